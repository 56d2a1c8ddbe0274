package sdy.com.longjiangtravel.update;

/**
 * 执行方法，回调
 */
public abstract class DialogCallBack {
    /**
     * 执行的方法
     */
    public abstract void execution();
}
