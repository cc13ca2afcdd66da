package com.torvavel.wfmx.ui;

import com.torvavel.wm.R;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

class SignalDetailUpdater implements Runnable {

    final WifiFragment owner;
    final WifiFragment.RaisePlan stats;

    SignalDetailUpdater(WifiFragment f, WifiFragment.RaisePlan stats) {
        owner = f;
        this.stats = stats;
    }

    /**
     * Icon and text both use the sum of strong, medium and weak counts; for example, 3, 2 and 1
     * show 6. There is no owner.q() check here.
     */
    @Override
    public void run() {
        owner.signalIcon.setImageDrawable(owner.getSignalIcon(stats.strongCount+
                stats.mediumCount+ stats.weakCount));
        owner.descriptionText.setText(
                owner.a(R.string.FRAGMENT_WIFI_CONNECTION_DETAIL,
                        stats.strongCount+ stats.mediumCount+ stats.weakCount));

        YoYo.with(Techniques.Landing)
                .duration(1000)
                .playOn(owner.descriptionText);
    }
}
