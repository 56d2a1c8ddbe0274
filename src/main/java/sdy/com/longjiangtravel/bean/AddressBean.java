/*
 * Holds one delivery address as strings: region, address, contact name and numbers, province, city
 * and county ids, setdefault and del.
 */
package sdy.com.longjiangtravel.bean;

/**
 * 收货地址
 */
public class AddressBean {
    public String id;
    public String region;
    public String address;
    public String name;
    public String phone;
    public String tel;
    public String setdefault;
    public String del;
    public String province_id;
    public String city_id;
    public String county_id;
}
