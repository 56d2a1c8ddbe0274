package sdy.com.longjiangtravel.activity;

/**
 * 出境游线路详情: the route detail screen on the outbound trips' page, with its own reload hook.
 */
public class CjyDetailsActivity extends WebYunkanDetialActivity {
    public static OnR onR;

    @Override
    protected void setOnR(OnR reload) {
        onR = reload;
    }

    @Override
    protected String page() {
        return "Cjy";
    }
}
