package sdy.com.longjiangtravel.bean;

/**
 * days carries its unit, as in 2天, so strip the unit before any numeric use.
 */
public class YunkanLjListBean {

    /**
     * days : 2天
     * route_special : 0
     * price : 3.06
     * id : SE2012Q2738
     * tourismTheme : 周边周末游
     * routename : 生态寻龙虎陂头2日
     * routeabout : 周末2天
     */

    public String days;
    public String route_special;
    public String price;
    public String id;
    public String thumbnails;
    public String tourismtheme;
    public String routename;
    public String routeabout;

}
