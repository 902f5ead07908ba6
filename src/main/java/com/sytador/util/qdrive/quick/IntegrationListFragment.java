/*
 * A subclass passes in its SQL condition and its two layouts, and gets back the order count
 * through onCount and each bound child through onBindChild. On every resume, refresh runs one
 * query for the groups. The adapter then asks for each group's children by that row's rowid, so
 * each group has exactly one child, the same row, whose phones fill the child layout. count runs
 * the same condition as a count query, so MyHomeActivity can show totals without building the
 * page.
 */
package com.sytador.util.qdrive.quick;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.SimpleCursorTreeAdapter;

import com.sytador.util.qdrive.util.DatabaseHelper;
import com.sytador.util.qdrive.util.SharedPreferencesHelper;

/**
 * A page of the List tab: the signed-in driver's INTEGRATION_LIST rows that meet the page's
 * condition, one group per order (number, state, name, address) with its phones as the child.
 * The rows are read again on every resume.
 */
abstract class IntegrationListFragment extends ListFragment {

    /**
     * The column and view arrays pair by index, e.g. invoice_no goes to R.id.shipping and hp_no
     * goes to R.id.txt_child_hp_no, so each pair must keep the same length and order.
     */
    private static final String[] GROUP_COLUMNS = { "invoice_no", "stat", "rcv_nm", "address" };
    private static final int[] GROUP_VIEWS = { R.id.shipping, R.id.stat, R.id.name, R.id.address };
    private static final String[] CHILD_COLUMNS = { "tel_no", "hp_no" };
    private static final int[] CHILD_VIEWS = { R.id.txt_child_tel_no, R.id.txt_child_hp_no };

    /**
     * Appended after "reg_id = ? and" as raw SQL, so it must be one whole boolean expression over
     * INTEGRATION_LIST columns.
     */
    private final String condition;
    private final int groupLayout;
    private final int childLayout;

    ExpandableListView expandableList;
    SimpleCursorTreeAdapter adapter;

    IntegrationListFragment(String condition, int groupLayout, int childLayout) {
        this.condition = condition;
        this.groupLayout = groupLayout;
        this.childLayout = childLayout;
    }

    /**
     * Tells the host how many orders the page shows.
     */
    abstract void onCount(int count);

    /**
     * The number of the signed-in driver's rows that meet the condition.
     */
    static int count(Context context, String condition) {
        Cursor c = DatabaseHelper.getInstance(context).query("select count(*) from INTEGRATION_LIST where reg_id = ? and " + condition,
                new String[] { SharedPreferencesHelper.getSigninOpID(context) });
        // count(*) returns one row; the 0 covers a cursor with no row at all.
        int count = c.moveToFirst() ? c.getInt(0) : 0;
        c.close();
        return count;
    }

    /**
     * Sets up a shown child view (the order's actions) for its row.
     */
    void onBindChild(View child, ContentValues row) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inprogress, container, false);
        // The shared layout has a search line that these pages do not use.
        view.findViewById(R.id.line_search).setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs before onResume, so expandableList is set by the time refresh
        // first needs it.
        expandableList = (ExpandableListView) getView().findViewById(android.R.id.list);
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    void refresh() {
        final DatabaseHelper dbHelper = DatabaseHelper.getInstance(getActivity());
        // The cursor adapter needs an _id column, so rowid is given that alias; the rows are
        // sorted by type, then by order number.
        Cursor rows = dbHelper.query("select rowid as _id, * from INTEGRATION_LIST where reg_id = ? and " + condition + " order by type, invoice_no",
                new String[] { SharedPreferencesHelper.getSigninOpID(getActivity()) });

        // The first refresh builds the adapter. Later ones swap in the new cursor with
        // changeCursor, which also closes the previous one.
        if (adapter == null) {
            adapter = new SimpleCursorTreeAdapter(getActivity(), rows, groupLayout, GROUP_COLUMNS, GROUP_VIEWS,
                    childLayout, CHILD_COLUMNS, CHILD_VIEWS) {
                @Override
                protected Cursor getChildrenCursor(Cursor groupCursor) {
                    return dbHelper.query("select rowid as _id, * from INTEGRATION_LIST where rowid = ?",
                            new String[] { groupCursor.getString(groupCursor.getColumnIndex("_id")) });
                }

                @Override
                protected void bindChildView(View view, Context context, Cursor cursor, boolean isLastChild) {
                    super.bindChildView(view, context, cursor, isLastChild);
                    // The child row is copied into ContentValues, so onBindChild reads column
                    // values by name and does not touch the cursor.
                    ContentValues row = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(cursor, row);
                    onBindChild(view, row);
                }
            };
            expandableList.setAdapter(adapter);
        } else {
            adapter.changeCursor(rows);
        }
        // The cursor's row count is the number of groups, the same number count would return for
        // this condition.
        onCount(rows.getCount());
    }
}
