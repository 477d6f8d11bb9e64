package developer.doublea.opport;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives Category with id=7 and top=P against the stub server. It checks the first list and the
 * spinner contents, the text of the first row, a search by category, town and keyword, the toast
 * refusing a keyword that contains a space, and that parseData drops a whole answer when any field
 * is missing.
 */
public class CategoryTest extends ActivityTest {
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void opensWithTheImmoOpportunitiesOfYaoundeAndTheSpinners() throws InterruptedException {
        // Same extras in every test here, so every test starts from the same first list.
        Category activity = start(Category.class, "id", "7", "top", "P");
        loaded(activity);
        ListView list = activity.findViewById(R.id.list);
        assertEquals("Villa Bastos;Studio Mvog-Mbi;", names(list));
        Spinner region = activity.findViewById(R.id.region);
        Spinner ville = activity.findViewById(R.id.ville);
        // Spinner order matters to the other tests: position 1 is Auto in region and Douala in
        // ville.
        assertEquals("Immo Auto Services", region.getItemAtPosition(0) + " " + region.getItemAtPosition(1) + " " + region.getItemAtPosition(2));
        assertEquals("Yaounde Douala Bafoussam", ville.getItemAtPosition(0) + " " + ville.getItemAtPosition(1) + " " + ville.getItemAtPosition(2));

        View row = firstRow(list);
        // Row fields in this order: phone, name (shown in the state view), description, category,
        // city, date.
        assertEquals("690000001 Villa Bastos Four room villa with garden and car park Immo Yaounde 2026-11-02",
                text(row, R.id.no) + " " + text(row, R.id.state) + " " + text(row, R.id.descrip) + " "
                        + text(row, R.id.cat) + " " + text(row, R.id.city) + " " + text(row, R.id.time));
    }

    @Test
    public void refreshSearchesByCategoryTownAndKeyword() throws InterruptedException {
        Category activity = start(Category.class, "id", "7", "top", "P");
        loaded(activity);
        ((Spinner) activity.findViewById(R.id.region)).setSelection(1);
        ((Spinner) activity.findViewById(R.id.ville)).setSelection(1);
        ((EditText) activity.findViewById(R.id.autocomplete)).setText("car");

        // With Auto, Douala and "car" selected, the stub answers one match; the results line
        // reports it as "Found : 1 opports".
        assertEquals("Found : 1 opports", search(activity));
        assertEquals("Toyota Corolla;", names(activity.findViewById(R.id.list)));
    }

    @Test
    public void aKeywordWithASpaceIsRefused() throws InterruptedException {
        Category activity = start(Category.class, "id", "7", "top", "P");
        loaded(activity);
        ((EditText) activity.findViewById(R.id.autocomplete)).setText("car park");

        // No wait follows: the refusal happens before any request, so the toast is already there
        // after the click.
        click(activity, "Search");

        assertEquals("Sorry Keyword Can not contain Space", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAnswerLackingAFieldGivesAnEmptyList() throws InterruptedException {
        Category activity = start(Category.class, "id", "7", "top", "P");
        loaded(activity);
        // One object with only a name yields an empty list, not a partial item, so a single
        // missing field drops the whole answer.
        assertEquals(0, activity.parseData("[{\"name\": \"Villa Bastos\"}]").size());
    }
}
