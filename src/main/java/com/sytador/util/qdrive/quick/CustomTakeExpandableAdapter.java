/*
 * Keeps two references. allRows is the full list from the constructor or setSorting, and rows is
 * the list the view shows. filterData always rebuilds rows from allRows, so narrowing never loses
 * rows, and every count, group and child lookup reads rows. Until a non-empty query, both names
 * point at the caller's own list object, so later changes to that list show here without a copy.
 */
package com.sytador.util.qdrive.quick;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The Take list: one group per order (take_activity_item), its details as children
 * (activity_child_item_take). The search box narrows the rows set by setSorting.
 */
public class CustomTakeExpandableAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private ArrayList<TakeRowItem> allRows;
    private ArrayList<TakeRowItem> rows;

    public CustomTakeExpandableAdapter(Context context, ArrayList<TakeRowItem> rowItems) {
        this.context = context;
        this.allRows = rowItems;
        this.rows = rowItems;
    }

    /**
     * Shows these rows, in their order.
     */
    public void setSorting(ArrayList<TakeRowItem> rowItems) {
        // Replacing both lists drops any active filter; the view shows every new row until
        // filterData runs again.
        allRows = rowItems;
        rows = rowItems;
        notifyDataSetChanged();
    }

    /**
     * Keeps the rows whose name, tracking number, order number or addresses contain the query,
     * ignoring case; "" shows them all.
     */
    public void filterData(String query) {
        // Locale.ROOT keeps the lowercasing the same whatever the device language is. The same
        // locale is used on the row text, so the match ignores case on both sides.
        String q = query.toLowerCase(Locale.ROOT);
        if (q.length() == 0) {
            rows = allRows;
        } else {
            rows = new ArrayList<TakeRowItem>();
            for (TakeRowItem row : allRows) {
                // The five fields are joined with spaces into one string, so the query is found in
                // any of them. For example, name "Kim" and order number "A12" give "kim a12 ...",
                // and the query "a1" keeps the row.
                String text = (row.getName() + " " + row.getInvoiceNo() + " " + row.getPartnerRefNo() + " "
                        + row.getAddress() + " " + row.getDelAddress()).toLowerCase(Locale.ROOT);
                if (text.contains(q)) {
                    rows.add(row);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return rows.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return rows.get(groupPosition).getItems().size();
    }

    @Override
    public TakeRowItem getGroup(int groupPosition) {
        return rows.get(groupPosition);
    }

    @Override
    public ChildItem getChild(int groupPosition, int childPosition) {
        return rows.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are list positions, and filtering changes positions; that is why hasStableIds
        // returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled view keeps its old text, but each setText below overwrites every field, so no
        // value is left over from another order.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.take_activity_item, parent, false);
        }
        TakeRowItem row = getGroup(groupPosition);
        ((TextView) convertView.findViewById(R.id.take_shipping)).setText(row.getPartnerRefNo());
        ((TextView) convertView.findViewById(R.id.take_stat)).setText(row.getDayLabel() + " " + row.getStat());
        ((TextView) convertView.findViewById(R.id.take_name)).setText(row.getName());
        ((TextView) convertView.findViewById(R.id.take_address)).setText(row.getAddress());
        ((TextView) convertView.findViewById(R.id.take_del_address))
                .setText(row.getDelRecvNm() + " (" + row.getDelZipcode() + ") " + row.getDelAddress());
        ((TextView) convertView.findViewById(R.id.txt_take_desired_date)).setText(row.getDesiredShippingDt());
        ((TextView) convertView.findViewById(R.id.txt_take_desired_time_slot)).setText(row.getDesiredShippingTime());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_child_item_take, parent, false);
        }
        ChildItem child = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.txt_child_tel_no)).setText(child.getTel());
        ((TextView) convertView.findViewById(R.id.txt_child_hp_no)).setText(child.getHp());
        ((TextView) convertView.findViewById(R.id.txt_stat_memo)).setText(child.getStatMsg());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are selectable, so taps on the detail rows reach the list's child-click
        // handling.
        return true;
    }
}
