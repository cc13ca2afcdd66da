/*
 * Shows a frameless dialog that lists point records fetched from the server for this device.
 * show() replaces any copy already open, and onCreateView binds the views and sends a request.
 * ScoreLoadCallback later swaps in the new scores list and notifies the adapter, which reads that
 * field on every call. While the list has no rows the list view shows the empty view with its
 * spinner; tapping the empty text asks again, but only when the spinner is hidden.
 */
package com.torvavel.wfmx.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvavel.wfmx.WFMX;
import com.torvavel.wfmx.net.PointRecord;
import com.torvavel.wfmx.net.ServerApi;
import com.torvavel.wm.R;

import java.util.ArrayList;
import java.util.List;

public class ScoreFragment extends DialogFragment implements View.OnClickListener {

    private TextView titleView = null;
    private ImageButton backButton = null;
    private ListView listView = null;

    /**
     * The adapter reads this field on every call and ScoreLoadCallback replaces it whole, so each
     * new list must be followed by notifyDataSetChanged.
     */
    List<PointRecord> scores = new ArrayList<>();

    ScoreAdapter adapter = null;

    private View emptyView = null;
    ProgressBar emptyProgress = null;
    TextView emptyText = null;
    private WFMX app = null;

    /**
     * Removes any dialog already shown under this class-name tag in the same transaction and adds
     * that transaction to the back stack; show(ft, tag) then commits it.
     */
    public static void show(FragmentActivity me) {
        FragmentTransaction ft = me.getSupportFragmentManager().beginTransaction();
        Fragment prev = me.getSupportFragmentManager().findFragmentByTag(ScoreFragment.class.getName());
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        DialogFragment newFragment = new ScoreFragment();
        newFragment.show(ft, ScoreFragment.class.getName());
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the dialog frame and applies a light app-compat theme without an action bar.
        setStyle(STYLE_NO_FRAME, R.style.Theme_AppCompat_Light_NoActionBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        app = (WFMX) getActivity().getApplicationContext();
        View rootView = inflater.inflate(R.layout.fragment_score, container, false);

        titleView = (TextView) rootView.findViewById(R.id.fragment_score_title);
        titleView.setOnClickListener(this);
        backButton = (ImageButton) rootView.findViewById(R.id.fragment_score_back_ib);
        backButton.setOnClickListener(this);

        emptyView = rootView.findViewById(R.id.fragment_score_list_empty_view);
        emptyProgress = (ProgressBar) rootView.findViewById(R.id.fragment_score_list_empty_progress);
        emptyText = (TextView) rootView.findViewById(R.id.fragment_score_list_empty_text);
        emptyText.setOnClickListener(this);
        adapter = new ScoreAdapter();
        listView = (ListView) rootView.findViewById(R.id.fragment_score_list_view);
        listView.setAdapter(adapter);
        // With the empty view set, the list shows emptyView whenever the adapter count is 0, which
        // covers a pending request as well as an empty or failed one.
        listView.setEmptyView(emptyView);
        // A fresh request is sent every time the view is created.
        loadScores();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_score_back_ib:
                dismiss();
                break;
            case R.id.fragment_score_title:
                dismiss();
                break;
            case R.id.fragment_score_list_empty_text:
                reloadScores();
                break;
        }
    }

    public void loadScores() {

        ServerApi.requestScores(com.alib.DeviceInfo.getDeviceId(), new ScoreLoadCallback(this));
    }

    /**
     * A visible spinner is taken to mean a request is still pending, so taps then do nothing;
     * otherwise the spinner and loading text come back and a new request is sent.
     */
    private void reloadScores() {

        if (emptyProgress.getVisibility() != View.VISIBLE) {
            emptyProgress.setVisibility(View.VISIBLE);
            emptyText.setText("正在加载列表");
            loadScores();
        }

    }

    /**
     * Each row is inflated anew, without reusing convertView, and its six text fields are filled
     * from one PointRecord.
     */
    class ScoreAdapter extends BaseAdapter {

        private LayoutInflater inflater = null;

        public ScoreAdapter() {
            // Calls getActivity(), so the adapter must be built while the fragment is attached, as
            // onCreateView does.
            inflater = (LayoutInflater) getActivity().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return scores.size();
        }

        @Override
        public Object getItem(int position) {
            return scores.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change whenever the list is replaced.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = inflater.inflate(R.layout.fragment_score_list_item, null);

            // Rows alternate by parity: position 0 is white, 1 light grey, 2 white, 3 light grey.
            if (position % 2 == 1) {
                convertView.setBackgroundColor(0xfff5f5f5);
            } else {
                convertView.setBackgroundColor(0xffffffff);
            }

            PointRecord score = scores.get(position);

            TextView itemView = (TextView) convertView.findViewById(R.id.fragment_score_list_item_detail);
            itemView.setText(score.getDetail());

            itemView = (TextView) convertView.findViewById(R.id.fragment_score_list_item_point);
            itemView.setText(score.getPoint());

            itemView = (TextView) convertView.findViewById(R.id.fragment_score_list_item_balance);
            itemView.setText(score.getBalance());

            itemView = (TextView) convertView.findViewById(R.id.fragment_score_list_item_type);
            itemView.setText(score.getType());

            itemView = (TextView) convertView.findViewById(R.id.fragment_score_list_item_datetime);
            itemView.setText(score.getDatetime());

            itemView = (TextView) convertView.findViewById(R.id.fragment_score_list_item_model);
            itemView.setText(score.getModel());

            return convertView;
        }
    }

}
