package android.support.v7.app;

// Stand-in for appcompat's AppCompatActivity: a FragmentActivity whose action bar
// is the given toolbar, through the framework's own toolbar action bar.

import android.app.ActionBar;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends FragmentActivity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public Bar getSupportActionBar() {
        ActionBar bar = getActionBar();
        return bar == null ? null : new Bar(bar);
    }

    /** the support ActionBar, over the framework's */
    public static class Bar {
        private final ActionBar bar;

        Bar(ActionBar bar) {
            this.bar = bar;
        }

        public void setDisplayHomeAsUpEnabled(boolean enabled) {
            bar.setDisplayHomeAsUpEnabled(enabled);
        }

        public void setDisplayShowTitleEnabled(boolean enabled) {
            bar.setDisplayShowTitleEnabled(enabled);
        }
    }
}
