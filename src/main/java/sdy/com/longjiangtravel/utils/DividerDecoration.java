package sdy.com.longjiangtravel.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A 1px grey line below each item of a vertical list.
 */
public class DividerDecoration extends DividerItemDecoration {

    public DividerDecoration(Context context) {
        super(context, LinearLayoutManager.VERTICAL);
    }
}
