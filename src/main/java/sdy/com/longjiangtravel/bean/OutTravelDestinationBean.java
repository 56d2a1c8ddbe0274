/*
 * Holds one outbound destination's row id, name and image.
 */
package sdy.com.longjiangtravel.bean;

/**
 * 出境游目的地
 */
public class OutTravelDestinationBean {
    public String row_id;
    public String name;
    public String image;
}
