/*
 * Runnable that redraws the signal icon and the detail text from a RaisePlan, using level plus
 * base, and then plays a one-second landing animation on the text.
 */
package com.torvavel.wfmx.ui;

import com.torvavel.wm.R;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

class SignalUpdater implements Runnable {

    final WifiFragment owner;
    final WifiFragment.RaisePlan stats;

    SignalUpdater(WifiFragment f, WifiFragment.RaisePlan stats) {
        owner = f;
        this.stats = stats;
    }

    @Override
    public void run() {
        // Skips all updates when owner.getActivity() is null. The bonus is left out, so level 20 and base 4
        // show 24.
        if (owner.getActivity() != null) {
            owner.signalIcon.setImageDrawable(owner.getSignalIcon(stats.signalLevel+ stats.raiseBase));
            owner.descriptionText.setText(
                    owner.getString(R.string.FRAGMENT_WIFI_CONNECTION_DETAIL,
                            stats.signalLevel + stats.raiseBase));
            // The animation plays again on each run, so every posted update animates the text
            // afresh.
            YoYo.with(Techniques.Landing)
                    .duration(1000)
                    .playOn(owner.descriptionText);
        }
    }
}
