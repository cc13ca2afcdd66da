/*
 * Frameless dialog that shows a title and a list of help entries, and closes when the title is
 * tapped. Callers set the title and items on the instance before it is shown. onCreateView then
 * builds an inner adapter that reads the fragment's items list directly, so each row mirrors the
 * map at its position.
 */
package com.torvavel.wfmx.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torvavel.wm.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HelpFragment extends DialogFragment implements View.OnClickListener {
    private TextView titleView = null;
    private ListView listView = null;
    /**
     * Each map is read by key: "title", where an empty string hides the row heading, and
     * "content". The list starts empty, so a dialog shown without setItems lists nothing.
     */
    private List<Map<String, String>> items = new ArrayList<Map<String, String>>();
    private HelpAdapter adapter = null;
    private String title = null;

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list are what the adapter
     * reads.
     */
    public void setItems(List<Map<String, String>> items) {
        this.items = items;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Black_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_help, container, false);

        titleView = (TextView) rootView.findViewById(R.id.fragment_help_title);
        titleView.setOnClickListener(this);

        // Created here because the constructor calls getActivity().getSystemService, so getActivity() must be non-null
        // at this point.
        adapter = new HelpAdapter();
        listView = (ListView) rootView.findViewById(R.id.fragment_help_list_view);
        listView.setAdapter(adapter);

        // Without setTitle, the title view keeps the text from the layout.
        if (title != null) {
            titleView.setText(title);
        }

        if (items != null) {
            adapter.notifyDataSetChanged();
        }

        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_help_title:
                dismiss();
                break;
        }
    }

    /**
     * Adapter over the outer fragment's items field; it sees whatever list is assigned there.
     */
    class HelpAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater = null;

        public HelpAdapter() {
            layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused.
            View rootView = layoutInflater.inflate(R.layout.fragment_help_list_item, null);

            Map<String, String> item = items.get(position);

            String titleItem = item.get("title");
            TextView titleItemView = (TextView) rootView.findViewById(R.id.fragment_help_list_item_title);
            // A "title" value must be present: equals is called on it, so a missing key throws
            // NullPointerException.
            if (titleItem.equals("")) {
                titleItemView.setVisibility(View.GONE);
            } else {
                titleItemView.setText(titleItem);
            }

            ((TextView) rootView.findViewById(R.id.fragment_help_list_item_content)).setText(item.get("content"));

            return rootView;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id.
            return position;
        }
    }
}
