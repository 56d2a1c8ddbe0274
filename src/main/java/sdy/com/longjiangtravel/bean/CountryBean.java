package sdy.com.longjiangtravel.bean;

/**
 * Every field is text, so ids like 0 compare as strings, not numbers.
 */
public class CountryBean {

    /**
     * id : 0
     * category : 0
     * typename : 全部
     * fatherid : 0
     */

    public String id;
    public String category;
    public String typename;
    public String fatherid;
}
