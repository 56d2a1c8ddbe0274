/*
 * Binds a list of TtravelNewsListBean items to a cn.lemon RecyclerAdapter, creating a
 * CardRecordHolder for every view type; that holder does all the binding and click handling.
 */
package sdy.com.longjiangtravel.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.lemon.view.adapter.BaseViewHolder;
import cn.lemon.view.adapter.RecyclerAdapter;

import sdy.com.longjiangtravel.bean.TtravelNewsListBean;

public class CardRecordAdapter extends RecyclerAdapter<TtravelNewsListBean> {
    public CardRecordAdapter(Context _context) {
        super(_context);
    }
    @Override
    public BaseViewHolder<TtravelNewsListBean> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new CardRecordHolder(parent);
    }
}
