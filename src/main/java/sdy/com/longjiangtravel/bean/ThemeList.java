/*
 * Theme entry with a row id, thumbnail and display name.
 */
package sdy.com.longjiangtravel.bean;

public class ThemeList {

    /**
     * row_id : 1
     * name : 户外运动
     */

    public String row_id;
    public String thumbnails;
    public String name;
}
