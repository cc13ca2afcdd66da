/*
 * Routes a tap in the offers list to the GainDialogFragment opener that matches the chosen offer's
 * source string; sources it does not match are ignored.
 */
package com.torvavel.wfmx.ui;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.torvavel.wfmx.net.response.AdsResponse;

class AdPlatformClickListener implements MaterialDialog.ListCallback {
    final GainDialogFragment owner;

    AdPlatformClickListener(GainDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
        // which is used directly as an index into owner.offers, so the list shown in the dialog
        // must be in the same order as that list.
        AdsResponse.Ad offer = owner.offers.get(which);
        String source = offer.getSource();
        if (source.equals("dianjoy")) {
            GainDialogFragment.openDianleOffer(owner, offer);
        } else if (source.equals("youmi")) {
            GainDialogFragment.openSsbOffer(owner, offer);
        } else if (source.equals("beiduo")) {
            GainDialogFragment.openBeiduoOffer(owner, offer);
        } else if (source.equals("waps")) {
            GainDialogFragment.openAdOffer(owner, offer);
        }
    }
}
