/*
 * Route record mixing upper-case supplier fields with lower-case ones, all Strings; any lookup by
 * name must match each field's exact casing.
 */
package sdy.com.longjiangtravel.bean;

public class ToWhereBean {
    public String SUPPLIERPRICE;
    public String routename;
    public String SUPPLIERSTOCKNOW;
    public String closingdate;
    public String recommendsort;
    public String days;
    public String thumbnails;
    public String recommend;
    public String routeid;
    public String type_id;
    public String route_special;
    public String shelves;
    public String cagegory;
}
