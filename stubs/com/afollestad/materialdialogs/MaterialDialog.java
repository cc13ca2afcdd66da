package com.afollestad.materialdialogs;

// Stand-in for material-dialogs' MaterialDialog (+ Builder, callbacks), the members the code
// calls: a framework Dialog with a title, content, spinner, custom view, list and up to
// three buttons, all built by the Builder before the dialog is shown. A button or list item runs
// its callback and closes the dialog.

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

public class MaterialDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    private final Builder builder;
    private View customView = null;
    private final Button positiveButton;
    private final Button neutralButton;
    private final Button negativeButton;

    MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        Context context = builder.context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(context, 24);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 3);
        if (builder.title != null) {
            TextView title = new TextView(context);
            title.setText(builder.title);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            // Zero counts as no color here, so a fully transparent title color is dropped, while
            // the library applies any color given.
            if (builder.titleColor != 0) {
                title.setTextColor(builder.titleColor);
            }
            root.addView(title);
        }
        if (builder.content != null) {
            TextView content = new TextView(context);
            content.setText(builder.content);
            content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            content.setPadding(0, pad / 2, 0, 0);
            root.addView(content);
        }
        if (builder.progress) {
            // The default ProgressBar style is indeterminate only, so progress(false, max) still
            // shows a spinner here, not the library's horizontal bar.
            ProgressBar bar = new ProgressBar(context);
            bar.setIndeterminate(builder.indeterminate);
            bar.setMax(builder.progressMax);
            root.addView(bar);
        }
        if (builder.customViewRes != 0) {
            customView = LayoutInflater.from(context).inflate(builder.customViewRes, root, false);
            if (builder.wrapInScrollView) {
                ScrollView scroll = new ScrollView(context);
                scroll.addView(customView);
                root.addView(scroll);
            } else {
                root.addView(customView);
            }
        }
        if (builder.items != null) {
            ListView list = new ListView(context);
            list.setAdapter(new ArrayAdapter<CharSequence>(context, android.R.layout.simple_list_item_1, builder.items));
            list.setOnItemClickListener(this);
            root.addView(list);
        }
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(android.view.Gravity.END);
        neutralButton = addButton(buttons, builder.neutralText);
        negativeButton = addButton(buttons, builder.negativeText);
        positiveButton = addButton(buttons, builder.positiveText);
        root.addView(buttons);
        setContentView(root);
        setCancelable(builder.cancelable);
        if (builder.keyListener != null) {
            setOnKeyListener(builder.keyListener);
        }
    }

    private Button addButton(LinearLayout row, CharSequence text) {
        Button button = new Button(getContext(), null, android.R.attr.borderlessButtonStyle);
        button.setText(text);
        button.setVisibility(text == null ? View.GONE : View.VISIBLE);
        button.setOnClickListener(this);
        row.addView(button);
        return button;
    }

    private static int dp(Context context, int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }

    public View getActionButton(DialogAction action) {
        switch (action) {
            case POSITIVE:
                return positiveButton;
            case NEUTRAL:
                return neutralButton;
            default:
                return negativeButton;
        }
    }

    public View getCustomView() {
        return customView;
    }

    @Override
    public void onClick(View v) {
        ButtonCallback callback = builder.callback;
        if (callback != null) {
            if (v == positiveButton) {
                callback.onPositive(this);
            } else if (v == negativeButton) {
                callback.onNegative(this);
            } else if (v == neutralButton) {
                callback.onNeutral(this);
            }
        }
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (builder.listCallback != null) {
            builder.listCallback.onSelection(this, view, position, builder.items[position]);
        }
        dismiss();
    }

    public static abstract class ButtonCallback {
        public ButtonCallback() {
        }

        public void onPositive(MaterialDialog dialog) {
        }

        public void onNegative(MaterialDialog dialog) {
        }

        public void onNeutral(MaterialDialog dialog) {
        }
    }

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    public static class Builder {
        final Context context;
        CharSequence title = null;
        int titleColor = 0;
        CharSequence content = null;
        CharSequence positiveText = null;
        CharSequence neutralText = null;
        CharSequence negativeText = null;
        boolean cancelable = true;
        boolean progress = false;
        boolean indeterminate = false;
        int progressMax = 0;
        int customViewRes = 0;
        boolean wrapInScrollView = false;
        CharSequence[] items = null;
        ButtonCallback callback = null;
        ListCallback listCallback = null;
        DialogInterface.OnKeyListener keyListener = null;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder titleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder neutralText(CharSequence text) {
            this.neutralText = text;
            return this;
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        /** progress(indeterminate, max) */
        public Builder progress(boolean indeterminate, int max) {
            this.progress = true;
            this.indeterminate = indeterminate;
            this.progressMax = max;
            return this;
        }

        /** customView(layoutRes, wrapInScrollView) */
        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            this.customViewRes = layoutRes;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        public Builder items(CharSequence... items) {
            this.items = items;
            return this;
        }

        public Builder itemsCallback(ListCallback callback) {
            this.listCallback = callback;
            return this;
        }

        public Builder callback(ButtonCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder keyListener(DialogInterface.OnKeyListener listener) {
            this.keyListener = listener;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
