/*
 * Robolectric tests of the order list screen ListActivity2 for the signed-in driver D001. Each
 * test starts clean, builds the activity and then polls with TestSupport.waitFor. It polls because
 * the page button counts and the list fill in only after the order download finishes. Results are
 * read from the button text, the INTEGRATION_LIST table and the shown ExpandableListView.
 */
package com.sytador.util.qdrive.quick;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.widget.ExpandableListView;

import com.sytador.util.qdrive.util.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListTabTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshStart();
        TestSupport.signIn("D001", "OF01", "Y");
    }

    @Test
    public void inProgressDownloadsTheDriversOpenOrdersAndListsThem() throws Exception {
        ListActivity2 list = Robolectric.buildActivity(ListActivity2.class).setup().get();

        // D001 has two open deliveries and two pickups at the server; the delivered one stays away.
        TestSupport.waitFor(() -> HomeTest.text(list, R.id.Page1Btn).equals("In Progress (4)"));
        // Ordering by invoice_no makes the first row predictable: of D001's four downloaded rows,
        // the pickup QP2001 sorts first. The reg_id filter keeps other drivers' rows out.
        Cursor rows = DatabaseHelper.getInstance(list).query(
                "select type, invoice_no, rcv_nm, punchOut_stat from INTEGRATION_LIST where reg_id = ? order by invoice_no", new String[] { "D001" });
        assertEquals(4, rows.getCount());
        rows.moveToFirst();
        assertEquals("P", rows.getString(0));
        assertEquals("QP2001", rows.getString(1));
        assertEquals("Alice Tan", rows.getString(2));
        assertEquals("N", rows.getString(3));
        rows.close();

        ExpandableListView shown = (ExpandableListView) list.findViewById(R.id.pager).findViewById(android.R.id.list);
        // One group per downloaded order, matching the four table rows and the "(4)" label.
        assertEquals(4, shown.getExpandableListAdapter().getGroupCount());

        // Download again: the missing order comes back, the others are not doubled.
        DatabaseHelper.getInstance(list).delete("INTEGRATION_LIST", "invoice_no = 'QX1001'");
        // The refresh button sits inside the pager's current page, so it is looked up there.
        list.findViewById(R.id.pager).findViewById(R.id.btn_list_refresh).performClick();
        // Both counts must get back to 4: the deleted QX1001 returns, and the three rows still
        // stored are not inserted again.
        TestSupport.waitFor(() -> IntegrationListFragment.count(list, PageInProgressActivity.CONDITION) == 4
                && shown.getExpandableListAdapter().getGroupCount() == 4);
    }

    @Test
    public void eachPageShowsItsRowsOfTheSignedInDriver() throws Exception {
        TestSupport.addOrder("D001", "D", "A1", "N", "2026-12-16 10:00:00");
        TestSupport.addOrder("D001", "P", "A2", "E", "2026-12-16 10:00:00");
        TestSupport.addOrder("D001", "D", "A3", "S", "2026-12-16 10:00:00");
        // B1 belongs to driver D002, so it must stay off the signed-in D001's pages.
        TestSupport.addOrder("D002", "D", "B1", "N", "2026-12-16 10:00:00");

        ListActivity2 list = Robolectric.buildActivity(ListActivity2.class).setup().get();
        TestSupport.waitFor(() -> HomeTest.text(list, R.id.Page2Btn).equals("Upload Failed (2)"));

        // The third page's label is polled after the click, as its count arrives asynchronously.
        list.findViewById(R.id.Page3Btn).performClick();
        TestSupport.waitFor(() -> HomeTest.text(list, R.id.Page3Btn).equals("Upload Done (1)"));
    }
}
