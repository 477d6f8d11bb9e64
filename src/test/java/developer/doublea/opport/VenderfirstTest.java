package developer.doublea.opport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Tests Venderfirst, which asks for its list twice: once on create and again on start or resume. A
 * top of P leaves the keyword box enabled, while C disables it, and OK then opens VenderSec with
 * the same id. Refresh narrows by spinner picks, and truncated JSON parses to an empty list.
 */
public class VenderfirstTest extends ActivityTest {
    // Opens the screen, then starts it, waiting for the list that each of the two asks for.
    static Venderfirst open(String id, String top) throws InterruptedException {
        // Only create() runs here, so loaded waits for the answer to the request sent on create
        // alone.
        ActivityController<Venderfirst> controller =
                Robolectric.buildActivity(Venderfirst.class, intent(Venderfirst.class, "id", id, "top", top)).create();
        Venderfirst activity = controller.get();
        loaded(activity);
        // The adapter from the first answer is saved so the wait below can tell when the second
        // answer has replaced it.
        ListAdapter fromCreate = activity.listView.getAdapter();
        controller.start().postCreate(null).resume().visible();
        waitFor(() -> activity.listView.getAdapter() != fromCreate);
        return activity;
    }

    @Test
    public void opensWithTheVendorsOwnOpportunities() throws InterruptedException {
        Venderfirst activity = open("1", "P");
        ListView list = activity.findViewById(R.id.list);
        // For id 1 the stub returns three listings in this order; the first row's state view shows
        // the name.
        assertEquals("Villa Bastos;Toyota Corolla;Studio Mvog-Mbi;", names(list));
        assertTrue(activity.findViewById(R.id.autocomplete).isEnabled());

        View row = firstRow(list);
        assertEquals("Villa Bastos", ((TextView) row.findViewById(R.id.state)).getText().toString());
    }

    @Test
    public void refreshNarrowsByCategoryAndTown() throws InterruptedException {
        Venderfirst activity = open("1", "P");
        ((Spinner) activity.findViewById(R.id.region)).setSelection(0);
        ((Spinner) activity.findViewById(R.id.ville)).setSelection(0);

        // With both spinners at position 0, the search keeps two of the three listings.
        assertEquals("Found : 2 opports", search(activity));
        assertEquals("Villa Bastos;Studio Mvog-Mbi;", names(activity.findViewById(R.id.list)));
    }

    @Test
    public void topCDisablesTheSearchAndOkOpensVenderSec() throws InterruptedException {
        Venderfirst activity = open("2", "C");
        assertFalse(activity.findViewById(R.id.autocomplete).isEnabled());

        click(activity, "OK");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VenderSec.class.getName(), started.getComponent().getClassName());
        // The vendor id received in the extras is passed on unchanged to VenderSec.
        assertEquals("2", started.getStringExtra("id"));
    }

    @Test
    public void aMalformedAnswerGivesAnEmptyList() throws InterruptedException {
        Venderfirst activity = open("1", "P");
        // A cut-off JSON string yields an empty list rather than an exception escaping parseData.
        assertEquals(0, activity.parseData("[{\"name\": ").size());
    }
}
