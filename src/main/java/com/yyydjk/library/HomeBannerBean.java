/*
 * Plain data holder for a home banner's id, path and title.
 */
package com.yyydjk.library;

public class HomeBannerBean {

    public String id;
    public String path;
    public String title;
}
