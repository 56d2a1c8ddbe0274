/*
 * Reads a keyword and opens the results screen chosen by the "type" extra, passing both the
 * keyword and the type on.
 */
package sdy.com.longjiangtravel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.base.BaseSwipeBackCompatActivity;
import sdy.com.longjiangtravel.utils.GetToast;

/**
 * 搜索入口: type "3" 出境游, "4" 云看龙江, "1" 或无 全站搜索
 */
public class HistorySearchActivity extends BaseSwipeBackCompatActivity {

    @BindView(R.id.hs_ed_keyword)
    EditText edKeyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hs_activity_history_search);
        ButterKnife.bind(this);
        setTitle("搜索");
    }

    @OnClick(R.id.hs_btn_search)
    public void onSearch() {
        String keywords = edKeyword.getText().toString();
        // Only an empty string is refused; a keyword made of spaces is sent as typed.
        if (keywords.equals("")) {
            GetToast.useString(cnt, "请输入搜索内容");
            return;
        }
        String type = getIntent().getStringExtra("type");
        Intent intent = new Intent(cnt, SearchResultActivity.class);
        // Calling equals on the constant copes with a missing type, which falls through to
        // SearchResultActivity.
        if ("3".equals(type)) {
            intent = new Intent(cnt, OutTradeListActivity.class);
        } else if ("4".equals(type)) {
            intent = new Intent(cnt, YunKanListActivity.class);
        }
        startActivity(intent.putExtra("keywords", keywords).putExtra("type", type));
        // Closed so that going back from the results skips this entry screen.
        finish();
    }
}
