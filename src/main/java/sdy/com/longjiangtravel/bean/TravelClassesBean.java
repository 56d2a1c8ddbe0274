/*
 * Travel category record holding a row id, theme text and image.
 */
package sdy.com.longjiangtravel.bean;

public class TravelClassesBean {
    public String row_id;
    public String theme;
    public String image;
}
