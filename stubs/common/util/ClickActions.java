/*
 * Stand-in for a small helper library (not served by any registry): the screen-change animation
 * run after a menu click, a fade between the screens.
 */
package common.util;

import android.app.Activity;
import android.content.Context;

public class ClickActions {
    /** When context is an activity, the screen change it has just started fades in and out. */
    public static void afterClick(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
