package android.support.v7.app;

// Stand-in for appcompat's AppCompatActivity (obfuscated as m): a FragmentActivity whose action bar
// is the given toolbar, through the framework's own toolbar action bar.

import android.app.ActionBar;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class m extends FragmentActivity {

    /** setSupportActionBar */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** getSupportActionBar */
    public Bar k() {
        ActionBar bar = getActionBar();
        return bar == null ? null : new Bar(bar);
    }

    /** the support ActionBar, over the framework's */
    public static class Bar {
        private final ActionBar bar;

        Bar(ActionBar bar) {
            this.bar = bar;
        }

        /** setDisplayHomeAsUpEnabled */
        public void c(boolean enabled) {
            bar.setDisplayHomeAsUpEnabled(enabled);
        }

        /** setDisplayShowTitleEnabled */
        public void d(boolean enabled) {
            bar.setDisplayShowTitleEnabled(enabled);
        }
    }
}
