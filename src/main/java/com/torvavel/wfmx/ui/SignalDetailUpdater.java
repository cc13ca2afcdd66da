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
     * Icon and text both use the sum of level, base and bonus; for example, 20, 4 and 8 show 32.
     * There is no owner.getActivity() check here.
     */
    @Override
    public void run() {
        owner.signalIcon.setImageDrawable(owner.getSignalIcon(stats.signalLevel+
                stats.raiseBase+ stats.raiseBonus));
        owner.descriptionText.setText(
                owner.getString(R.string.FRAGMENT_WIFI_CONNECTION_DETAIL,
                        stats.signalLevel+ stats.raiseBase+ stats.raiseBonus));

        YoYo.with(Techniques.Landing)
                .duration(1000)
                .playOn(owner.descriptionText);
    }
}
