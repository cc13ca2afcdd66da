package android.support.v4.app;

// Stand-in for the support library's FragmentActivity: a framework Activity whose fragment
// manager is handed out under the support name.

import android.app.Activity;

public class FragmentActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
