package com.drarerix.lib.model;

/**
 * One image of a self ad; shape is "l" (landscape), "p" (portrait) or "s" (square).
 */
public class SelfImageInfo {
    /**
     * Null when the JSON omits it, as AdSerializer reads it.
     */
    public String imagePath;
    public String shape;
}
