package com.drarerix.lib.model;

import java.util.List;
import java.util.Random;

/**
 * One self ad as the ad server delivers it. tasktype is "install" or "follow".
 */
public class SelfAdData {
    public String title;
    public String sdesc;
    public String ldesc;
    public String pkgname;
    public String tasktype;
    public String feature;
    public String socialid;
    public String iconurl;
    public String icon;
    public String res;
    public String offer_title;
    public String offer_sdesc;
    public String offer_ldesc;
    /**
     * 0 when the file omits it, as AdSerializer reads it.
     */
    public int coins;
    public List<SelfImageInfo> images;

    /**
     * A random image for the exit dialog, or null when the ad has none.
     */
    public SelfImageInfo getRandomImageByExit() {
        if (images == null || images.isEmpty()) {
            return null;
        }
        // A new Random per call; every image is equally likely.
        return images.get(new Random().nextInt(images.size()));
    }
}
