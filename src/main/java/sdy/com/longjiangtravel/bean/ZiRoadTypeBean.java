/*
 * Holds one road sub-type; ZiRoadTypeAdapter shows typename and checks rows whose type is "1".
 */
package sdy.com.longjiangtravel.bean;

/**
 * 线路子分类
 */
public class ZiRoadTypeBean {
    public String id;
    public String typename;
    public String fatherid;
    public String category;
    // type是判断当前item是否被选中 0未选中 1选中
    public String type = "0";
}
