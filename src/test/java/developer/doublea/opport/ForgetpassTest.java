package developer.doublea.opport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Checks Forgetpass against the stub's forgotten-password endpoint. A known email makes a dialog
 * show the password; its copy button puts it on the clipboard and Close finishes the screen. An
 * empty email gets a field error and opens no dialog.
 */
public class ForgetpassTest extends ActivityTest {
    static final String URL = SERVER + "opp_forget_password.php";

    @Test
    public void anEmailOfTheDataShowsItsPasswordToCopy() throws InterruptedException {
        // The endpoint is handed in through the url extra, so the screen posts to the stub.
        Forgetpass activity = start(Forgetpass.class, "url", URL);
        ((EditText) activity.findViewById(R.id.email)).setText("bob@example.com");

        click(activity, "Send");
        // The dialog field already exists before the answer arrives, so its text view can be
        // looked up before the wait.
        TextView text = activity.dialoge.findViewById(R.id.copytext);
        waitFor(() -> activity.dialoge.isShowing());
        assertEquals("b0b-pass", text.getText().toString());

        activity.dialoge.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("b0b-pass", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(activity, "Close");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyEmailIsRefusedWithoutARequest() {
        Forgetpass activity = start(Forgetpass.class, "url", URL);

        click(activity, "Send");

        assertEquals("Please fill first", ((EditText) activity.findViewById(R.id.email)).getError().toString());
        // No dialog at all shows that the empty check happens before any request is sent.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
