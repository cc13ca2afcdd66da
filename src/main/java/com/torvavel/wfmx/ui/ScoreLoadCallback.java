/*
 * Handles the result of ScoreFragment's score request. A null list and an empty list are handled
 * the same way: the empty-view spinner stops and its text is blanked, which lets a tap ask again.
 * Any other list replaces the fragment's scores and refreshes the adapter.
 */
package com.torvavel.wfmx.ui;

import android.view.View;

import com.torvavel.wfmx.net.PointRecord;
import com.torvavel.wfmx.net.ServerApi;

import java.util.List;

class ScoreLoadCallback implements ServerApi.ScoresCallback {

    final ScoreFragment fragment;

    ScoreLoadCallback(ScoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScores(List<PointRecord> scores) {
        if (scores == null) {
            fragment.emptyProgress.setVisibility(View.GONE);
            fragment.emptyText.setText("");
        } else if (scores.size() == 0) {
            fragment.emptyProgress.setVisibility(View.GONE);
            fragment.emptyText.setText("");
        } else {
            fragment.scores = scores;
            fragment.adapter.notifyDataSetChanged();
        }
    }

}
