/*
 * Holds the fields that Gson fills by name from the server's JSON, so the field names must match
 * the JSON keys. Only loaded has a setter; the other fields change only through parsing.
 */
package com.renravel.summer.twitter;

/**
 * One tweet as the server gives it. media_type is -1 without media and 1 for a video; size is the
 * media's "WxH".
 */
public class Twee {
    private String name;
    private String screen_name;
    private String created_at;
    private String profile_image_url;
    private String text;
    /**
     * A JSON object with no media_type keeps this -1, because Gson builds the object through its
     * no-argument constructor, which runs this initializer.
     */
    private int media_type = -1;
    private String size;
    private String media_preview;
    private String media_link;
    /**
     * Starts false; only setLoaded changes it.
     */
    private boolean loaded = false;

    public String getName() {
        return name;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }

    public String getText() {
        return text;
    }

    public int getMedia_type() {
        return media_type;
    }

    public String getSize() {
        return size;
    }

    public String getMedia_preview() {
        return media_preview;
    }

    public String getMedia_link() {
        return media_link;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
