/*
 * Checks the take-order list screen against the server's seed data. setUp empties the device,
 * signs driver D001 of office OF01 in, opens TakeListActivity and waits until the tab button
 * counts four orders, then keeps the list adapter that names() and every assert read. The tests
 * drive the sort spinner, the time-slot spinner and the search box, and check the order names left
 * in the adapter. choose and the 8 pm test sleep 600 ms of wall-clock time before acting, so each
 * spinner pick or refresh lands after the page's half-second guard. The 8 pm test also shifts the
 * JVM default time zone to set the clock the screen reads, and restores it in finally.
 */
package com.sytador.util.qdrive.quick;

import static org.junit.Assert.assertEquals;
import android.widget.ExpandableListView;
import android.widget.SearchView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class TakeTabTest {

    /**
     * The screen under test, rebuilt by setUp before each test.
     */
    TakeListActivity take;
    /**
     * The adapter, taken only after setUp's wait has seen four orders; each group is one order
     * whose name, reference and time slot the tests read.
     */
    CustomTakeExpandableAdapter rows;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshStart();
        TestSupport.signIn("D001", "OF01", "Y");
        take = Robolectric.buildActivity(TakeListActivity.class).setup().get();
        // Orders load in the background, so the main looper is idled until the tab button reports
        // all four.
        TestSupport.waitFor(() -> HomeTest.text(take, R.id.TakePage1Btn).equals("In Take Order List (4)"));
        rows = (CustomTakeExpandableAdapter) ((ExpandableListView) take.findViewById(android.R.id.list)).getExpandableListAdapter();
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getGroupCount(); i++) {
            names.add(rows.getGroup(i).getName());
        }
        return names;
    }

    /** Past the page's half-second guard (on the wall clock), then picks the spinner's item. */
    private void choose(int spinnerId, int position) throws Exception {
        Thread.sleep(600);
        ((Spinner) take.findViewById(spinnerId)).setSelection(position);
    }

    @Test
    public void listsTheOfficesUntakenOpenQuickPickups() {
        // Sorted here: on a slow run the spinners' first callbacks come after the page's guard and sort the list again.
        List<String> names = names();
        names.sort(null);
        assertEquals(List.of("Chloe Ng", "Daniel Goh", "Erin Koh", "Farid Ali"), names);
        // The index comes from a fresh names() call, in the adapter's own order, because the
        // sorted copy above need not match the adapter.
        assertEquals("QR2003", rows.getGroup(names().indexOf("Chloe Ng")).getPartnerRefNo());
    }

    @Test
    public void theSortSpinnerOrdersTheList() throws Exception {
        choose(R.id.sort_spinner, 5);
        // Waiting on the first name gives the re-sort time to land; position 5 yields the names in
        // descending order.
        TestSupport.waitFor(() -> names().get(0).equals("Farid Ali"));
        assertEquals(List.of("Farid Ali", "Erin Koh", "Daniel Goh", "Chloe Ng"), names());

        choose(R.id.sort_spinner, 0);
        // Position 0 brings back a different, non-alphabetical order, so both picks are shown to
        // re-sort the same four rows.
        TestSupport.waitFor(() -> names().get(0).equals("Daniel Goh"));
        assertEquals(List.of("Daniel Goh", "Farid Ali", "Erin Koh", "Chloe Ng"), names());
    }

    @Test
    public void theTimeSlotSpinnerKeepsThatSlotsOrders() throws Exception {
        Spinner slots = (Spinner) take.findViewById(R.id.timeslot_spinner);
        // The label is read before choosing, so the one remaining order's desired shipping time
        // can be compared with the exact slot text.
        String slot = slots.getItemAtPosition(1).toString();
        choose(R.id.timeslot_spinner, 1);
        TestSupport.waitFor(() -> rows.getGroupCount() == 1);
        assertEquals(slot, rows.getGroup(0).getDesiredShippingTime());
        assertEquals("In Take Order List (1)", HomeTest.text(take, R.id.TakePage1Btn));
    }

    /** A time zone whose clock now shows this many minutes past midnight. */
    private static TimeZone zoneAt(int minutes) {
        // With the UTC clock at 10:00 (600 minutes), a target of 930 gives floorMod(330, 1440) =
        // 330, so GMT+05:30 shows 15:30; floorMod keeps the result in 0 to 1439 even when the
        // target is earlier than now.
        long offset = Math.floorMod(minutes - System.currentTimeMillis() / 60000, 1440);
        return TimeZone.getTimeZone(String.format("GMT+%02d:%02d", offset / 60, offset % 60));
    }

    @Test
    public void theLastTimeSlotFallsBackToAllWhenTheSlotsShrinkAt8Pm() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(zoneAt(15 * 60 + 30));
            // Waits out the same guard as choose before the refresh click.
            Thread.sleep(600);
            take.findViewById(R.id.btn_take_refresh).performClick();
            choose(R.id.timeslot_spinner, 3);
            TestSupport.waitFor(() -> rows.getGroupCount() == 1);

            // At 21:30 the refreshed slot list is shorter, so the earlier pick at position 3 can't
            // stay selected; the test expects the spinner to fall back to All with all four
            // orders.
            TimeZone.setDefault(zoneAt(21 * 60 + 30));
            Thread.sleep(600);
            take.findViewById(R.id.btn_take_refresh).performClick();
            TestSupport.waitFor(() -> rows.getGroupCount() == 4);
            assertEquals("All", ((Spinner) take.findViewById(R.id.timeslot_spinner)).getSelectedItem());
        } finally {
            // The default zone is JVM-wide, so it is restored even when an assert fails.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void theSearchBoxNarrowsTheList() {
        SearchView search = (SearchView) take.findViewById(R.id.search);
        // No wait is needed here because the filter applies at once; lower-case "erin" matching
        // "Erin Koh" shows the match ignores case.
        search.setQuery("erin", false);
        assertEquals(List.of("Erin Koh"), names());
        search.setQuery("", false);
        assertEquals(4, rows.getGroupCount());
    }
}
