/*
 * Holds one scenic spot; ScenicAdapter shows all fields but scenicid and brief.
 */
package sdy.com.longjiangtravel.bean;

/**
 * 搜索结果中的景区
 */
public class ScenicBean {
    public String scenicname;
    public String address;
    public String opentime;
    public String filepath;
    public String scenicid;
    public String brief;
}
