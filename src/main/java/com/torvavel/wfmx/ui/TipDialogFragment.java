/*
 * Non-cancelable tip dialog built from strings stored in its arguments. It shows a title, content,
 * an optional checkbox and an OK button. The OK listener reads checkBox, buttonText and
 * preferences to save a "don't show again" flag in the default shared preferences.
 */
package com.torvavel.wfmx.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torvavel.wm.R;

public class TipDialogFragment extends DialogFragment {

    private String content = null;
    private String title = null;
    private String checkboxText = null;
    private String okText = null;

    /** Names the "don't show again" preference the checkbox sets. */
    String buttonText = null;
    /**
     * Default SharedPreferences loaded in onCreate. The OK click listener writes the flag through
     * it.
     */
    SharedPreferences preferences = null;
    CheckBox checkBox = null;

    /**
     * Values are kept in the arguments Bundle, so a dialog that the system re-creates shows them
     * too.
     */
    public static TipDialogFragment newInstance(String buttonText, String title, String content, String checkboxText, String okText) {
        TipDialogFragment dialog = new TipDialogFragment();
        // Not cancelable, so back or an outside touch cannot close the dialog; only the OK button
        // dismisses it.
        dialog.setCancelable(false);
        Bundle args = new Bundle();
        args.putString("buttonText", buttonText);
        args.putString("title", title);
        args.putString("content", content);

        args.putString("checkboxText", checkboxText);
        args.putString("okText", okText);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Base_Theme_AppCompat_Dialog_FixedSize);

        // Loaded in onCreate so the preferences exist before the view and its OK listener are
        // built.
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Arguments are assumed set, so the dialog must be created through newInstance.
        Bundle args = getArguments();
        buttonText = args.getString("buttonText");
        title = args.getString("title");
        content = args.getString("content");
        checkboxText = args.getString("checkboxText");
        okText = args.getString("okText");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_tip, container, false);
        TextView titleView = (TextView) view.findViewById(R.id.tip_dialog_fragment_title);
        titleView.setText(title);

        TextView contentView = (TextView) view.findViewById(R.id.tip_dialog_fragment_content);
        contentView.setText(content);

        checkBox = (CheckBox) view.findViewById(R.id.tip_dialog_fragment_checkbox);
        // A null checkboxText hides the checkbox, so it cannot be ticked and no preference is
        // written.
        if (checkboxText != null) {
            checkBox.setText(checkboxText);
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }

        Button okButton = (Button) view.findViewById(R.id.tip_dialog_fragment_ok);
        // A null okText keeps the button label from the layout.
        if (okText != null) {
            okButton.setText(okText);
        }
        // The listener keeps this fragment and reads checkBox at click time, so checkBox must be
        // assigned above first.
        okButton.setOnClickListener(new TipOkClickListener(this));

        return view;
    }
}
