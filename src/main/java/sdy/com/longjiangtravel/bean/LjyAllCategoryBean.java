/*
 * Parent category whose child list starts empty, so children can be added without a null check.
 */
package sdy.com.longjiangtravel.bean;

import java.util.ArrayList;
import java.util.List;

public class LjyAllCategoryBean {
    public String id;
    public String category;
    public String typename;
    public String fatherid;

    public List<LjyChildCategoryBean> zi_LjyChildCategoryBeans = new ArrayList<>();
}
