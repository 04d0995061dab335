/*
 * Gson maps the banner response onto these public fields by name; ADUtils also writes it back to
 * JSON as its cache.
 */
package com.ice.simplelib.net.bean;

import java.util.List;

/**
 * BannerEntity:
 * {
 * "image": "1111",
 * "link": "2222"
 * }
 */

public class BannerList {

    public BannerEntity top_banner;
    public BannerEntity guide_banner;
    public BannerEntity bottom_banner;
    public BannerEntity hint_banner;

    public List<BannerEntity> banner_list;

    public String download_link;

    public static class BannerEntity {
        public String image;
        public String link;

    }
}
