/*
 * Video entry holding a row id, type name and file path.
 */
package sdy.com.longjiangtravel.bean;

public class LongjiangVideoBean {

    /**
     * row_id : 1
     * type_name : 武夷山视频
     */

    public String row_id;
    public String type_name;
    public String file_path;
}
