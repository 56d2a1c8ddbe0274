package sdy.com.longjiangtravel.timePicker;

/**
 * Wheel adapter interface
 */
public interface WheelAdapter<T> {

    /**
     * Gets items count
     *
     * @return the count of wheel items
     */
    public int getItemsCount();

    /**
     * Gets a wheel item by index.
     *
     * @param index the item index
     * @return the wheel item text or null
     */
    public T getItem(int index);

    /**
     * 返回集合中的索引，参阅 {@link java.util.List#indexOf} 方法
     *
     * @param o
     * @return
     */
     int indexOf(T o);
}
