package android.support.v4.app;

// Stand-in for the support library's DialogFragment: the framework DialogFragment (dismiss,
// setCancelable, getDialog and setStyle are the framework's), shown through a support transaction.

public class DialogFragment extends Fragment {

    public int show(FragmentTransaction transaction, String tag) {
        return show(transaction.transaction, tag);
    }
}
