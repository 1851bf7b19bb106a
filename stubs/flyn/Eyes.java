// Stand-in for flyn's Eyes: makes the status bar translucent.
package flyn;

import android.app.Activity;
import android.view.WindowManager;

public class Eyes {
    public static void translucentStatusBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
