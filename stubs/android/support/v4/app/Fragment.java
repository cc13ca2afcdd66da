package android.support.v4.app;

// Stand-in for the support library's Fragment, built on the framework's fragments: the lifecycle
// callbacks, getActivity, getResources, getString and getParentFragment are the framework's. It
// extends the framework's DialogFragment so that the support DialogFragment can be one of these; a
// plain Fragment never opens a dialog window.

import android.os.Bundle;

public class Fragment extends android.app.DialogFragment {

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!(this instanceof DialogFragment)) {
            setShowsDialog(false);
        }
    }

    /** getChildFragmentManager(), whose framework name is final and gives the framework's manager */
    public FragmentManager getSupportChildFragmentManager() {
        return new FragmentManager(getChildFragmentManager());
    }
}
