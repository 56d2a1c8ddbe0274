/*
 * Single-method callback that receives the index of the selected item.
 */
package sdy.com.longjiangtravel.timePicker;

@SuppressWarnings({"UnusedDeclaration"})
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
