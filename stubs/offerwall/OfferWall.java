// Stand-in for the third-party offer-wall SDKs (youmi, beiduo, waps): instead of the wall it
// shows a plain screen naming it.
package offerwall;

import android.app.Activity;
import android.app.AlertDialog;

public final class OfferWall {

    private OfferWall() {
    }

    /** Opens the offer wall called name. */
    public static void open(Activity activity, String name) {
        new AlertDialog.Builder(activity)
                .setTitle(name)
                .setMessage(name + " offer wall")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
