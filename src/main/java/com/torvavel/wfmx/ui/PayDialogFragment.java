/*
 * Full-screen, frameless dialog that lists pay items. The static show replaces any earlier copy
 * found by its tag and adds the transaction to the back stack. Creating the view inflates the
 * layout, keeps its pay container and starts a server request. The success callback then appends
 * one row per item, while the error callback does nothing.
 */
package com.torvavel.wfmx.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvavel.wfmx.net.ServerApi;
import com.torvavel.wm.R;

public class PayDialogFragment extends DialogFragment {

    /**
     * Container that PayItemsCallback adds rows to. It is assigned in onCreateView before the
     * request starts.
     */
    LinearLayout payLayout = null;

    public static void show(FragmentActivity activity) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        // look the previous instance up by the same tag it is shown with
        Fragment previous = activity.getSupportFragmentManager().findFragmentByTag(PayDialogFragment.class.toString());
        if (previous != null) {
            ft.remove(previous);
        }
        // Adding to the back stack lets the back key reverse the transaction and remove the
        // dialog.
        ft.addToBackStack(null);
        PayDialogFragment dialog = new PayDialogFragment();
        dialog.setCancelable(true);
        // The tag here must match the findFragmentByTag lookup above, or a second call would stack
        // another dialog.
        dialog.show(ft, PayDialogFragment.class.toString());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No frame together with a no-title light theme makes the dialog fill the window without a
        // title bar.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Light_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_test, container, false);

        payLayout = (LinearLayout) view.findViewById(R.id.fragment_dialog_test_pay_layout);
        // Called after payLayout is assigned, because the response callback adds its rows there.
        loadPayItems();
        return view;
    }

    View createItemView(String title, String desc) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflating with a null parent leaves the row unattached, so the caller adds it; the XML
        // root's layout params are not applied.
        View view = inflater.inflate(R.layout.list_item_layout, null);
        ImageView icon = (ImageView) view.findViewById(R.id.list_item_layout_img);
        ImageView state = (ImageView) view.findViewById(R.id.list_item_layout_hint);

        TextView titleTv = (TextView) view.findViewById(R.id.list_item_layout_title);
        titleTv.setText(title);

        TextView descTv = (TextView) view.findViewById(R.id.list_item_layout_desc);
        descTv.setText(desc);

        return view;
    }

    private void loadPayItems() {
        ServerApi.requestAlipayList(new PayItemsCallback(this), new PayErrorCallback(this));
    }
}
