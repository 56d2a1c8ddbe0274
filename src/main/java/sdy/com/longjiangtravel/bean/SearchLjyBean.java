/*
 * Route search result carrying both id and row_id, with name, description, destination, type,
 * price and thumbnail.
 */
package sdy.com.longjiangtravel.bean;

public class SearchLjyBean {
    //处理搜索结果 返回数据
    public String id;
    public String routename;
    public String routeabout;
    public String row_id;
    public String destination;
    public String routetype;
    public String price;//钱
    public String route_special;
    public String thumbnails;
}
