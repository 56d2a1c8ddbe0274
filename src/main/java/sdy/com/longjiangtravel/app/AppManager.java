package sdy.com.longjiangtravel.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The stack of the app's screens; the base activity adds and removes each one.
 */
public class AppManager {
    private static final Stack<Activity> activityStack = new Stack<>();
    private static final AppManager instance = new AppManager();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /** Finishes every open screen of the given class. */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                activity.finish();
                activityStack.remove(activity);
            }
        }
    }
}
