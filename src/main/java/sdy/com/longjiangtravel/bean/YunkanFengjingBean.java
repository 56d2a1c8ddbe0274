package sdy.com.longjiangtravel.bean;

public class YunkanFengjingBean {

    /**
     * sale : 1
     * scenicname : 冠豸山
     * price : 0
     * discounttype :
     * brief : )
     * scenicid : 1
     * discount :
     * opentime : ff
     */

    public String sale;
    public String scenicname;
    public String price;
    public String discounttype;
    public String brief;
    public String filepath;
    public String scenicid;
    public String discount;
    /**
     * opentime is free text, as the sample value ff shows. No format is checked.
     */
    public String opentime;
}
