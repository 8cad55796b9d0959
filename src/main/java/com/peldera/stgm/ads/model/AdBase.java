/*
 * A plain holder of three public fields that callers set; nothing here fills or checks them.
 */
package com.peldera.stgm.ads.model;

/**
 * What AdListener's callbacks receive of an ad unit: its network, its kind and the page it was
 * shown for.
 */
public class AdBase {
    public String name;
    public String type;
    public String page;
}
