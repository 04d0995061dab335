/*
 * Holds the free and vip lists as received from the server and merges them into one list, free
 * items first.
 */
package com.ice.babysleep.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌曲列表的基本实体，存在一个 free 的字段及其对应的List<SoundBean>,以及
 * 一个 vip 字段。
 * 其中 free 字段的对象SoundBean的 init 默认都需要设置为免费
 */
public class SoundListForServer {

    public List<SoundBean> free;
    public List<SoundBean> vip;

    /**
     * Free items are always marked free; vip items are free only when mIsVip is true. Beans are
     * changed in place, and a null list is skipped.
     */
    public List<SoundBean> getList(boolean mIsVip) {
        List<SoundBean> lst = new ArrayList<>();
        if (free != null) {
            for (SoundBean b : free) {
                b.init(true);
                lst.add(b);
            }
        }
        if (vip != null) {
            for (SoundBean b : vip) {
                b.init(mIsVip);
                lst.add(b);
            }
        }
        return lst;
    }
}
