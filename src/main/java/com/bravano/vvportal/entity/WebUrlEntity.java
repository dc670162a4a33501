package com.bravano.vvportal.entity;

/** The share parameters that a web page carries. */
public class WebUrlEntity {
    public int serviceId;
    public int serviceType;
    public int type;
    public String summary;
    public String imgUrl;
    public String title;
    public String accessUrl;
    /** The name of the source, shared as the summary of a special column. */
    public String from;
}
