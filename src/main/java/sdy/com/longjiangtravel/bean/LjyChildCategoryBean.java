/*
 * Entry of LjyAllCategoryBean's child list, adding an item field.
 */
package sdy.com.longjiangtravel.bean;

public class LjyChildCategoryBean {
    public String id;
    public String category;
    public String typename;
    public String fatherid;
    public String item;

}
