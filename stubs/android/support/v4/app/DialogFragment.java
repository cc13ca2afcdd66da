package android.support.v4.app;

// Stand-in for the support library's DialogFragment: the framework DialogFragment under the
// support names (dismiss, setCancelable, getDialog, setStyle and show as the code calls them).

import android.app.Dialog;

public class DialogFragment extends Fragment {

    /** setStyle(style, theme) */
    public void a(int style, int theme) {
        setStyle(style, theme);
    }

    /** setCancelable */
    public void b(boolean cancelable) {
        setCancelable(cancelable);
    }

    public int show(FragmentTransaction transaction, String tag) {
        return show(transaction.transaction, tag);
    }

    /** show(transaction, tag) */
    public int a(FragmentTransaction transaction, String tag) {
        return show(transaction, tag);
    }

    /** dismiss() */
    public void a() {
        dismiss();
    }

    /** getDialog() */
    public Dialog c() {
        return getDialog();
    }
}
