/*
 * Base class for the activity tests. Each test runs with Picasso's provider registered, starts a
 * screen from an intent built from key/value extras, and then polls the main looper until network
 * answers have filled the views. Helpers click views by their text, press Search and read the
 * results line, and list row names. Every wait is bounded, so a stalled server fails the test
 * instead of hanging it.
 */
package developer.doublea.opport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Starts the activities as Android does, against stubs/server.py (started by mvn test).
@RunWith(RobolectricTestRunner.class)
public abstract class ActivityTest {
    /**
     * Base URL that the tests pass to screens; the stub server must answer requests made under it.
     */
    static final String SERVER = "http://www.listings.example/annuaire/";

    @Before
    public void startProviders() {
        // Robolectric does not start content providers by itself, so this registers Picasso's
        // provider under the app-prefixed authority before each test, letting Picasso start when
        // rows load images.
        Robolectric.setupContentProvider(PicassoProvider.class, "developer.doublea.opport.com.squareup.picasso");
    }

    /**
     * Extras are read as key/value pairs: ("id","7","top","P") puts id=7 and top=P. An odd count
     * throws ArrayIndexOutOfBoundsException on the last key.
     */
    static Intent intent(Class<?> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    static <T extends Activity> T start(Class<T> type, String... extras) {
        // setup() drives the activity through create, start, postCreate, resume and visible, so
        // the returned screen has already sent its first requests.
        return Robolectric.buildActivity(type, intent(type, extras)).setup().get();
    }

    // Waits until the list and both spinners have had the server's answers.
    static void loaded(Activity activity) throws InterruptedException {
        ListView list = activity.findViewById(R.id.list);
        Spinner region = activity.findViewById(R.id.region);
        Spinner ville = activity.findViewById(R.id.ville);
        waitFor(() -> list.getAdapter() != null && region.getCount() > 0 && ville.getCount() > 0);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms for up to 10 s, idling the main looper each time so that callbacks
        // posted from background threads run and can change the views.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more after the loop, so a timeout fails with "timed out"
        // rather than returning with half-loaded views.
        assertTrue("timed out", condition.getAsBoolean());
    }

    static void click(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first view whose text matches; if none matches, get(0) throws
        // IndexOutOfBoundsException.
        found.get(0).performClick();
    }

    // Presses the search button and gives the "Found : N opports" line that its answer sets.
    static String search(Activity activity) throws InterruptedException {
        click(activity, "Search");
        TextView results = activity.findViewById(R.id.results);
        // Relies on the results line being empty before the search; if it already held text, this
        // wait would return at once with the old value.
        waitFor(() -> results.getText().length() > 0);
        return results.getText().toString();
    }

    static String names(ListView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every adapter item must be a BeanforOpp; each name is followed by ';', e.g. "Villa
            // Bastos;Studio Mvog-Mbi;".
            names.append(((BeanforOpp) list.getAdapter().getItem(i)).getName()).append(';');
        }
        return names.toString();
    }

    // The first row, once Picasso has put the downloaded picture into it.
    static View firstRow(ListView list) throws InterruptedException {
        // A null convertView makes the adapter inflate a fresh row; its image arrives
        // asynchronously, so the wait below lasts until Picasso has set a bitmap.
        View row = list.getAdapter().getView(0, null, list);
        ImageView img = row.findViewById(R.id.img);
        waitFor(() -> img.getDrawable() instanceof BitmapDrawable);
        return row;
    }
}
