/*
 * Region record with ids, sort number, names and file path; its ZiYunKanRegion child list starts
 * empty, so children can be added directly.
 */
package sdy.com.longjiangtravel.bean;

import java.util.ArrayList;
import java.util.List;

public class YunKanRegion {

    /**
     * row_id : 1
     * sort_number : 1
     * type_name : 龙岩
     * typename :
     * id :
     */

    public String row_id;
    public String sort_number;
    public String type_name;
    public String file_path;
    public String typename;
    public String id;

    public List<ZiYunKanRegion> ziYunKanRegionArrayList =new ArrayList<>();

}
