/*
 * Scenic video item with name, price, discount fields, brief text, file path and scenic id. Every
 * value is a String, so a price such as 32 stays text and needs parsing before arithmetic.
 */
package sdy.com.longjiangtravel.bean;

public class YunkanLjVideoBean {
    /**
     * sale : 1
     * scenicname : 打铁花
     * price : 32
     * discounttype :
     * brief : （一）文化源流 打铁花在中国历史悠久。明睿宗朱升编《元刊杂剧三十种》中就有“好似打铁花的一般”，“未曾动手,先打一掌铁炭,烟焰张天”，“即便永不挨铲，也索死得我好”的记述。《中国俗文学史》提到，在宋元时期已有表演程式。到明末清初，中国社会上层流行，当时刘侗《帝京景物略》（夏之卷）中有非常详...
     * scenicid : 30
     * discount :
     */

    public String sale;
    public String scenicname;
    public String price;
    public String discounttype;
    public String brief;
    public String filepath;
    public String scenicid;
    public String discount;
}
