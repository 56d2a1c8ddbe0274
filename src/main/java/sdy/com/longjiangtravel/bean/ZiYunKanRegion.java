package sdy.com.longjiangtravel.bean;

public class ZiYunKanRegion {

    /**
     * row_id : 1
     * type : 0
     * type_name : 新罗区
     * typename : 1
     * id : 龙岩
     */

    public String row_id;
    /**
     * Defaults to "0", matching the sample, so type is non-null before assignment.
     */
    public String type = "0";
    public String type_name;
    public String file_path;
    public String typename;
    public String id;
    public String sort_number;

}
