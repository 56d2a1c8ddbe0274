/*
 * Holds one popular-list entry; VideoEveryBodyWatchAdapter displays every field except row_id,
 * which getRow_id returns.
 */
package sdy.com.longjiangtravel.bean;

/**
 * 大家都在看
 */
public class VideoEveryBodyWatchBean {

    public String row_id;
    public String thumbnails;
    public String scenicname;
    public String address;
    public String opentime;
    public String price;

    public String getRow_id() {
        return row_id;
    }
}
