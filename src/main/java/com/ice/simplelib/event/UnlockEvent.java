package com.ice.simplelib.event;

/**
 * 全局广播消息 广播更新
 */
public class UnlockEvent {
}
