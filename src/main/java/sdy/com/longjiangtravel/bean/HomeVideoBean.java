/*
 * Scenic item with name, price, discount fields, brief text and thumbnail, video and file paths.
 * Every field is a public String, so numeric values such as price stay unparsed text until a
 * caller converts them.
 */
package sdy.com.longjiangtravel.bean;

public class HomeVideoBean {

    /**
     * sale : 1
     * scenicname : 雅山生态旅游度假村
     * price : 0
     * discounttype :
     * brief : 雅山生态旅游度假村位于风景秀丽的尤溪县水美乡雅口村。是集农业旅游、生态休闲、餐饮娱乐、住宿体验等一体的山水生态休闲游览胜地；虽身处偏僻山村，却有着“周末度假天堂”的美称。休闲度假村内水美乡面积广袤，自然原生态，是夏天避暑，冬天避寒的理想所在....
     * scenicid : 1
     * discount :
     * filepath :
     */

    public String sale;
    public String scenicname;
    public String thumbnails;
    public String video;
    public String price;
    public String discounttype;
    public String brief;
    public String scenicid;
    public String discount;
    public String filepath;

}
