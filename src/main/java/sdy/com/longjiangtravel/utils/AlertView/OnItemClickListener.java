package sdy.com.longjiangtravel.utils.AlertView;

public interface OnItemClickListener {
    /**
     * @param position -1 for the cancel button, else the index among destructive then other buttons
     */
    void onItemClick(Object o, int position);
}
