/*
 * Adds the network's id to AdBase. The constructor sets name and type and leaves adId and page
 * null.
 */
package com.peldera.stgm.ads.model;

/**
 * One ad unit's data: its network (name), its kind (type) and its id in that network.
 */
public class AdData extends AdBase {
    public String adId;

    public AdData(String name, String type) {
        this.name = name;
        this.type = type;
    }
}
