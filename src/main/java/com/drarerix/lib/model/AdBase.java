package com.drarerix.lib.model;

/**
 * Name of the network or source of an ad and its type.
 */
public class AdBase {
    /**
     * Null until set.
     */
    public String name;
    public String type;
}
