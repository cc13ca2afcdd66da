/*
 * Non-cancelable, untitled dialog with exit and help buttons that report to a
 * PermissionDialogListener. newInstance stores the listener in a package-private field.
 * PermissionExitClickListener and PermissionHelpClickListener read that field on each click and
 * skip the call when it is null.
 */
package com.torvavel.wfmx.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.torvavel.wm.R;

public class PermissionDialogFragment extends DialogFragment {
    PermissionDialogListener listener = null;

    public static PermissionDialogFragment newInstance(PermissionDialogListener listener) {
        PermissionDialogFragment fragment = new PermissionDialogFragment();
        // Not cancelable, so Back or an outside tap cannot close it; the exit button is the only
        // close path shown here.
        fragment.setCancelable(false);
        fragment.listener = listener;

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Base_Theme_AppCompat_Dialog_FixedSize);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_permission, container, false);

        Button exitButton = (Button) view.findViewById(R.id.permission_dialog_fragment_exit);
        exitButton.setOnClickListener(new PermissionExitClickListener(this));

        Button helpButton = (Button) view.findViewById(R.id.permission_dialog_fragment_help);
        helpButton.setOnClickListener(new PermissionHelpClickListener(this));

        return view;
    }

    /**
     * 权限对话框监听器
     *
     */
    public interface PermissionDialogListener {
        /**
         * Called after the exit button has dismissed the dialog.
         */
        void onExit();

        /**
         * Called from the help button; the dialog stays open.
         */
        void onHelp();
    }
}
