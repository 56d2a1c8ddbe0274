/*
 * Simple record of an id, title, picture and price, all Strings.
 */
package sdy.com.longjiangtravel.bean;

public class PlaylongjiangBean {
    public String id;
    public String title;
    public String pic;//图片
    public String price;//价格
}
