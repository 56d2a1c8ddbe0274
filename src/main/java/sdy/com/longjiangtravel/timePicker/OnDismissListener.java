/*
 * Single-method callback invoked with an arbitrary object on dismissal.
 */
package sdy.com.longjiangtravel.timePicker;

@SuppressWarnings({"UnusedDeclaration"})
public interface OnDismissListener {
    /**
     * OptionsPicker/TimerPicker 关闭时的回掉监听
     */
    void onDismiss(Object o);
}
