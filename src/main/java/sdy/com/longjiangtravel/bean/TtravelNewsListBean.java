/*
 * News list item with title, introduction, creation time, row id and thumbnail.
 */
package sdy.com.longjiangtravel.bean;

public class TtravelNewsListBean{
    public String introduce;
    public String title;
    public String createtime;
    public String row_id;
    public String thumbnails;
}
