package com.ice.simplelib.net.bean;

/**
 * 广告配置
 */
public class ADConfig {

//    "in_review": true

    public boolean in_review;


}
