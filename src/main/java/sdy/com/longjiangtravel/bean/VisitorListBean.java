package sdy.com.longjiangtravel.bean;

public class VisitorListBean {
    /*"id": 1,
            "name": "null条新增数26",
            "type": 1,
            "telphone": null,
            "type_num": "1111",
            "other_num": "11111"*/

    public String id;
    public String name;
    public String type;
    /**
     * May be null, as the sample above shows for telphone.
     */
    public String telphone;
    public String type_num;
    public String other_num;
}
