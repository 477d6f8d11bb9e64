/*
 * Checks that AfterRegistered hides its action bar, colours the status bar, and opens Login then
 * finishes when Go is pressed. Also checks that the manifest's launch intent resolves to Login and
 * that Login stays open after setup.
 */
package developer.doublea.opport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AfterRegisteredTest extends ActivityTest {
    @Test
    public void goOpensLoginAndClosesTheScreen() {
        AfterRegistered activity = start(AfterRegistered.class);
        assertFalse(activity.getActionBar().isShowing());
        // Compares against the colour resource, so changing the statusBar colour value does not
        // break this test.
        assertEquals(activity.getResources().getColor(R.color.statusBar), activity.getWindow().getStatusBarColor());

        click(activity, "Go");

        // getNextStartedActivity takes the intent the activity passed to startActivity; it would
        // be null if Go started nothing.
        assertEquals(Login.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginIsTheLauncher() {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        // Resolved from the manifest's launcher entry, so this fails if another activity takes
        // that role.
        Intent launch = packageManager.getLaunchIntentForPackage("developer.doublea.opport");
        assertEquals(Login.class.getName(), launch.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(Login.class, launch).setup().get().isFinishing());
    }
}
