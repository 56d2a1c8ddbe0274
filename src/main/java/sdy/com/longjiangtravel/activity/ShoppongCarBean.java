package sdy.com.longjiangtravel.activity;

public class ShoppongCarBean {

    public String ordercoder;
    public String creatime;
    public String orderid;
    public String departtime;
    public String userid;
    public String childrennum;
    public String adult;
    public String status;
    public String money;
    public String img;
    public String productid;
    public String productname;
    public String type;
    public String routetype;


}
