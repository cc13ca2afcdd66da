/*
 * Volley success listener that builds a row from each item's title and content and appends it to
 * payLayout in response order. An empty item list adds nothing.
 */
package com.torvavel.wfmx.ui;

import android.view.View;

import com.torvavel.wfmx.net.response.ListResponse;

class PayItemsCallback implements com.android.volley.Response.Listener<ListResponse> {

    final PayDialogFragment owner;

    PayItemsCallback(PayDialogFragment dialog) {
        this.owner = dialog;
    }

    @Override
    public void onResponse(ListResponse response) {
        for (ListResponse.Item item : response.getItems()) {
            View payItem = owner.createItemView(item.title, item.content);
            owner.payLayout.addView(payItem);
        }
    }
}
