package sdy.com.longjiangtravel.bean;

/**
 * Region entry whose id and name are both text, and null until assigned.
 */
public class AddressRegion {

    /**
     * id : 0
     * name : 北京
     */

    public String id;
    public String name;
}
