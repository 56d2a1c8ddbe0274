package sdy.com.longjiangtravel.bean;

/**
 * Order row. money, adult and childrennum are text such as 60.0, 1 and 0, so parse them before
 * summing.
 */
public class ShoppongCarBean {

    /**
     * productid : 87
     * departtime : 2018-01-18
     * money : 60.0
     * status : 已预订
     * adult : 1
     * orderid : 125
     * creatime : 2018-01-17
     * productname : ”星星故乡有约，一路风行英语路线“闽北五日行
     * routetype : 行程单
     * childrennum : 0
     * type : 跟团游
     * ordercoder : TD2018011704212640
     */

    public String productid;
    public String departtime;
    public String money;
    public String status;
    /**
     * img and userid are absent from the sample above.
     */
    public String img;
    public String adult;
    public String orderid;
    public String creatime;
    public String productname;
    public String routetype;
    public String childrennum;
    public String type;
    public String userid;
    public String ordercoder;
}
