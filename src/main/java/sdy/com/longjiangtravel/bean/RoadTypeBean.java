/*
 * Type node with id, category, typename and fatherid; its ZiRoadTypeBean child list starts empty,
 * never null.
 */
package sdy.com.longjiangtravel.bean;

import java.util.ArrayList;
import java.util.List;

public class RoadTypeBean {
    public String id;
    public String category;
    public String typename;
    public String fatherid;
    public List<ZiRoadTypeBean> ziRoadTypeBeanList = new ArrayList<>();
}
