// Stand-in for the support library's AppCompatActivity, which no registry reachable here serves:
// a plain Activity with only the member the app calls, handing on to the platform's action bar.
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;

public class AppCompatActivity extends Activity {
    /**
     * Returns the platform ActionBar, not the support library's own ActionBar class.
     */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
