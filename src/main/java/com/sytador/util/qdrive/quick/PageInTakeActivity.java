/*
 * Shows a list of pickup entries fetched from the download helper as an expandable list, with a
 * time-slot spinner, a sort spinner, a search box and a refresh button. onActivityCreated wires
 * the views and fills the time-slot entries from the current clock. onResume rebuilds those
 * entries, checks sign-in and requests the list with the chosen sort position and slot; both
 * spinners and the refresh button also call onResume directly. A successful download becomes one
 * group row per entry, each with a single detail child, is handed to the adapter, and its group
 * count goes to the hosting activity, which must implement OnCountListener. Calls that come within
 * 500 ms of the last load are ignored.
 */
package com.sytador.util.qdrive.quick;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.Spinner;

import com.sytador.util.qdrive.barcodescanner.QuickAssignResult;
import com.sytador.util.qdrive.util.DatabaseHelper;
import com.sytador.util.qdrive.util.QuickTakeServerDownloadHelper;
import com.sytador.util.qdrive.util.SharedPreferencesHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * Implements the drag and drop callbacks, which reorder rowItems, and the SearchView callbacks,
 * which pass the query text to the adapter's filter.
 */
public class PageInTakeActivity extends ListFragment implements NativeListView.DragListener, NativeListView.DropListener, SearchView.OnQueryTextListener, SearchView.OnCloseListener {
    /**
     * Rows given to the adapter at creation and reordered by drop; a download passes a fresh list
     * to setSorting and does not assign this field.
     */
    private ArrayList<TakeRowItem> rowItems;
    /**
     * Holds the row most recently taken out by drop or onActivityResult.
     */
    private TakeRowItem moveItems;

    private CustomTakeExpandableAdapter adapter;
    private SearchView search;

    DatabaseHelper dbHelper;
    private ExpandableListView ExpandList;
    private ArrayList<ChildItem> childItems;

    /**
     * Sign-in values are read from SharedPreferencesHelper in onActivityCreated and again on every
     * load, so a change in stored sign-in is picked up on the next refresh.
     */
    private String opID;
    private String officeCode;
    private String deviceID;

    Fragment fragment;
    Spinner sortSpinner;

    /**
     * Set by the first drag callback and cleared by a drop that moves a row; drop does nothing
     * unless it is set, and a drop onto the same position leaves it set.
     */
    private boolean isDnd = false;
    private boolean isFirstCustomOrder = true;
    /**
     * True while a group is expanded; the expand listener keeps at most one group open.
     */
    private boolean isOpen = false;

    /**
     * Row index that onActivityResult removes; only a value above zero causes a removal.
     */
    private int list_position;
    private ArrayList<TakeRowItem> sortedItems;
    private ArrayList<String> spinnerlist;
    Spinner timeSlotSpinner;

    /**
     * Created in onActivityCreated over timeArrayList itself, so clearing and refilling that list
     * and then calling notifyDataSetChanged updates the spinner.
     */
    ArrayAdapter<String> timsSlotAdapter = null;
    ArrayList<String> timeArrayList = new ArrayList<String>();


    /**
     * Order clause for the sort position chosen in onActivityCreated.
     */
    private String orderby = "zip_code asc";
    int timeslotIntType = 0;

    /**
     * Sort position sent with each download, as text; onActivityCreated resets it to "0" and the
     * sort spinner overwrites it with the picked position.
     */
    private String orderby_type = "10";
    /**
     * Text of the selected time-slot entry, for example "All" or "12:00~14:00", sent with each
     * download.
     */
    private String timeslot_type = "All";

    /**
     * Time in ms when the last load was started; because it starts at 0, the first onResume always
     * loads.
     */
    long lastCallTime = 0;
    long elapsedTime = 0;

    Context mContext;
    /**
     * Hosting activity, cast in onAttach; it receives the group count after each successful
     * download.
     */
    OnCountListener mCountCallback;

    public interface OnCountListener {
        void onCountRefresh(int groupCount);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails here with a clearer message when the host does not implement
            // OnCountListener, rather than later at the first count refresh.
            mCountCallback = (OnCountListener) activity;

        } catch (ClassCastException ex) {
            throw new ClassCastException(activity.toString() + " must implement OnCountListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Because spinners and the refresh button call onResume directly, this gap guards against
        // repeated loads: a call less than 500 ms after the last load started only logs. Example:
        // a load at 1000 ms and a call at 1300 ms give 300, so the call is skipped.
        elapsedTime = System.currentTimeMillis() - lastCallTime;

        Log.e("eylee", "PageInTakeActivity onResume()");

        if (elapsedTime < 500) {
            Log.d("eylee", String.valueOf(elapsedTime));

            Log.e("eylee", "elapsedTime ::  " + String.valueOf(elapsedTime) + "\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605");

        } else {


            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            Date today = new Date();


            // Builds today's boundaries at 10, 12, 14, 17 and 20 o'clock; tomorrowStart adds one
            // day, and the Date constructor rolls an overflowing day into the next month.
            Date todayEnd = new Date(today.getYear(), today.getMonth(), today.getDate(), 20, 0, 0);
            Date tomorrowStart = new Date(today.getYear(), today.getMonth(), today.getDate() + 1, 10, 0, 0);
            Date today_timeslot_1 = new Date(today.getYear(), today.getMonth(), today.getDate(), 10, 0, 0);
            Date today_timeslot_2 = new Date(today.getYear(), today.getMonth(), today.getDate(), 12, 0, 0);
            Date today_timeslot_3 = new Date(today.getYear(), today.getMonth(), today.getDate(), 14, 0, 0);
            Date today_timeslot_4 = new Date(today.getYear(), today.getMonth(), today.getDate(), 17, 0, 0);
            Date today_timeslot_5 = new Date(today.getYear(), today.getMonth(), today.getDate(), 20, 0, 0);

            // Date.compareTo returns -1, 0 or 1 here, so "== 1" means already past a boundary and
            // "< 1" means at it or before it.
            int todayEndCompare = today.compareTo(todayEnd);
            int tomorrowStartCompare = today.compareTo(tomorrowStart);

            int today_timeslot_1_Compare = today.compareTo(today_timeslot_1);
            int today_timeslot_2_Compare = today.compareTo(today_timeslot_2);
            int today_timeslot_3_Compare = today.compareTo(today_timeslot_3);
            int today_timeslot_4_Compare = today.compareTo(today_timeslot_4);
            int today_timeslot_5_Compare = today.compareTo(today_timeslot_5);

            if ( timeArrayList != null ) {
                // The branches pick the entries offered at the current time, always with All
                // first. The first branch matches after 20:00, since the present is always before
                // 10:00 tomorrow; otherwise the first boundary not yet passed decides. Example: at
                // 13:00 the 10 and 12 o'clock boundaries give 1 and the 14 o'clock one gives -1,
                // so the list becomes All, 12:00~14:00, 14:00~17:00, 17:00~20:00. At exactly 20:00
                // the last branch applies.
                if (todayEndCompare == 1 && tomorrowStartCompare == -1) {
                    // The list is cleared before refilling, because add at fixed indexes would
                    // otherwise insert ahead of the previous entries.
                    removeTimeArrayList();

                    timeArrayList.add(0, "All");
                    timeArrayList.add(1, "10:00~12:00");
                    timeArrayList.add(2, "12:00~14:00");
                } else if (today_timeslot_1_Compare < 1) {
                    removeTimeArrayList();

                    timeArrayList.add(0, "All");
                    timeArrayList.add(1, "10:00~12:00");
                    timeArrayList.add(2, "12:00~14:00");
                } else if (today_timeslot_2_Compare < 1) {
                    removeTimeArrayList();

                    timeArrayList.add(0, "All");
                    timeArrayList.add(1, "10:00~12:00");
                    timeArrayList.add(2, "12:00~14:00");
                    timeArrayList.add(3, "14:00~17:00");
                } else if (today_timeslot_3_Compare < 1) {
                    removeTimeArrayList();

                    timeArrayList.add(0, "All");
                    timeArrayList.add(1, "12:00~14:00");
                    timeArrayList.add(2, "14:00~17:00");
                    timeArrayList.add(3, "17:00~20:00");
                } else if (today_timeslot_4_Compare < 1) {
                    removeTimeArrayList();

                    timeArrayList.add(0, "All");
                    timeArrayList.add(1, "14:00~17:00");
                    timeArrayList.add(2, "17:00~20:00");
                    timeArrayList.add(3, "10:00~12:00");
                } else if (today_timeslot_5_Compare < 1) {
                    removeTimeArrayList();

                    timeArrayList.add(0, "All");
                    timeArrayList.add(1, "17:00~20:00");
                    timeArrayList.add(2, "10:00~12:00");
                    timeArrayList.add(3, "12:00~14:00");
                }

                timsSlotAdapter.notifyDataSetChanged();
                // A selection past the end of a shorter list (from 20:00 on) falls back to All.
                if (timeSlotSpinner.getSelectedItemPosition() >= timeArrayList.size()) {
                    timeSlotSpinner.setSelection(0);
                }

            }

            // The selection is read after the rebuild, so the slot sent is whatever entry now sits
            // at the kept position: position 1 is 10:00~12:00 before 12:00 but 12:00~14:00 between
            // 12:00 and 14:00.
            timeslot_type = timeSlotSpinner.getSelectedItem().toString();

            try {
                // When the user is not signed in, this opens LoginActivity, finishes the host and
                // returns without recording lastCallTime; an exception from the check is only
                // printed, and loading goes on.
                if (!SharedPreferencesHelper.getSigninState(getActivity())) {
                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(loginIntent);
                    getActivity().finish();

                    return;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


            Log.i("eylee", "onResume....");
            opID = SharedPreferencesHelper.getSigninOpID(getActivity());
            officeCode = SharedPreferencesHelper.getSigninOfficeCode(getActivity());
            deviceID = SharedPreferencesHelper.getSigninDeviceID(getActivity());

            Log.i("log", "OPID=" + opID);
            dbHelper = DatabaseHelper.getInstance(getActivity());

            // Requests the list with the current sort position and slot; the listener below
            // handles the outcome, and its fail-list callback does nothing.
            new QuickTakeServerDownloadHelper.Builder(getActivity(), opID, officeCode, deviceID, orderby_type, timeslot_type).setOnQuickTakeServerDownloadEventListener(new QuickTakeServerDownloadHelper.OnQuickTakeServerDownloadEventListener() {
                @Override
                public void onTakeDownloadResult(ArrayList<Object> objects) {
                    // objects[0] carries the result code as text and objects[2] the
                    // QuickAssignResult; only code 0 changes the list, and any other code leaves
                    // the rows already shown.
                    int resultCode = Integer.parseInt((String) objects.get(0));

                    if (resultCode == 0) {
                        QuickAssignResult quickAssignResult = (QuickAssignResult) objects.get(2);

                        ArrayList<TakeRowItem> temp_rowItems = new ArrayList<TakeRowItem>();

                        for (QuickAssignResult.QuickPickupList quickDeliveryListInfo : quickAssignResult.getResultObject()) {
                            // Each entry becomes one group row with a single detail child built
                            // from its phone numbers, status, memo, fail reason and secret-number
                            // fields; the childItems field ends up holding the last row's child.
                            childItems = new ArrayList<ChildItem>();

                            ChildItem child = new ChildItem();

                            child.setHp(quickDeliveryListInfo.getHpNo());
                            child.setTel(quickDeliveryListInfo.getTelNo());
                            child.setStat(quickDeliveryListInfo.getStat());
                            child.setStatMsg(quickDeliveryListInfo.getDriverMemo());
                            child.setStatReason(quickDeliveryListInfo.getFailReason());
                            child.setSecretNoType(quickDeliveryListInfo.getSecretNoType());
                            child.setSecretNo(quickDeliveryListInfo.getSecretNo());


                            childItems.add(child);

                            // rcv Name 넣기
                            String deliveryReq = "P";
                            String rcv_name = "";

                            // deliveryReq is fixed to "P", so the row name is always the value
                            // from getReqName.
                            if (deliveryReq.equals("P")) {
                                rcv_name = quickDeliveryListInfo.getReqName();
                            }

                            // dateDiff stays 0, so the second field of every row is "D+0".
                            long dateDiff = 0;
                            // rowItem 넣기
                            TakeRowItem rowitem = new TakeRowItem(
                                    quickDeliveryListInfo.getContrNo(),
                                    "D+" + String.valueOf(dateDiff),
                                    quickDeliveryListInfo.getInvoiceNo(),
                                    rcv_name,
                                    "(" + quickDeliveryListInfo.getZipCode() + ") " + quickDeliveryListInfo.getAddress(),
                                    quickDeliveryListInfo.getDelMemo(),
                                    deliveryReq,
                                    quickDeliveryListInfo.getRoute(),
                                    "",
                                    quickDeliveryListInfo.getPickupHopeDay(),
                                    quickDeliveryListInfo.getQty(),
                                    "",
                                    0.0,
                                    0.0,
                                    quickDeliveryListInfo.getStat(),
                                    quickDeliveryListInfo.getCustNo(),
                                    quickDeliveryListInfo.getPartnerID(),
                                    "N",
                                    quickDeliveryListInfo.getPartnerRefNo(),
                                    "",
                                    "",
                                    quickDeliveryListInfo.getDelRecvNm(),
                                    quickDeliveryListInfo.getDelAddress(),
                                    quickDeliveryListInfo.getDelFrontAddress(),
                                    quickDeliveryListInfo.getDelBackAddress(),
                                    quickDeliveryListInfo.getDelZipcode(),
                                    quickDeliveryListInfo.getDelHpNo(),
                                    quickDeliveryListInfo.getDelTelNo(),
                                    quickDeliveryListInfo.getDesiredShippingDt(),
                                    quickDeliveryListInfo.getDesiredShippingTime(),
                                    quickDeliveryListInfo.getDelRecvMemo(),
                                    quickDeliveryListInfo.getDelExpectedDt(),
                                    quickDeliveryListInfo.getDelDistance(),
                                    quickDeliveryListInfo.getPickupDistance(),
                                    "",
                                    "",
                                    "",
                                    "");

                            rowitem.setItems(childItems);

                            temp_rowItems.add(rowitem);
                        }

                        // The group count is read from the adapter after setSorting, so the
                        // reported number is whatever the adapter holds once the new rows are in.
                        adapter.setSorting(temp_rowItems);

                        int groupCount = adapter.getGroupCount();

                        // Collapses every group so no row stays open across a reload, where group
                        // positions may now point at different entries.
                        for (int i = 0; i < groupCount; i++) {
                            ExpandList.collapseGroup(i);
                        }

                        mCountCallback.onCountRefresh(groupCount);
                    }

                }
                @Override
                public void onTakeDownloadFailList(ArrayList<Object> objects) {

                }
            }).build().excute();

            // Stamped after excute() returns, so the 500 ms window counts from when the request
            // was started.
            lastCallTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Log.i("eylee", "onActivityCreated...");

        // Views are looked up through getView(), so this relies on onCreateView having returned
        // the inflated layout.
        LinearLayout timeSlotLayout = (LinearLayout) getView().findViewById(R.id.line_timeslot);
        timeSlotLayout.setVisibility(View.VISIBLE);

        timeSlotSpinner = (Spinner) getView().findViewById(R.id.timeslot_spinner);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date today = new Date();


        Date todayEnd = new Date(today.getYear(), today.getMonth(), today.getDate(), 20, 0, 0);
        Date tomorrowStart = new Date(today.getYear(), today.getMonth(), today.getDate() + 1, 10, 0, 0);
        Date today_timeslot_1 = new Date(today.getYear(), today.getMonth(), today.getDate(), 10, 0, 0);
        Date today_timeslot_2 = new Date(today.getYear(), today.getMonth(), today.getDate(), 12, 0, 0);
        Date today_timeslot_3 = new Date(today.getYear(), today.getMonth(), today.getDate(), 14, 0, 0);
        Date today_timeslot_4 = new Date(today.getYear(), today.getMonth(), today.getDate(), 17, 0, 0);
        Date today_timeslot_5 = new Date(today.getYear(), today.getMonth(), today.getDate(), 20, 0, 0);

        int todayEndCompare = today.compareTo(todayEnd);
        int tomorrowStartCompare = today.compareTo(tomorrowStart);

        int today_timeslot_1_Compare = today.compareTo(today_timeslot_1);
        int today_timeslot_2_Compare = today.compareTo(today_timeslot_2);
        int today_timeslot_3_Compare = today.compareTo(today_timeslot_3);
        int today_timeslot_4_Compare = today.compareTo(today_timeslot_4);
        int today_timeslot_5_Compare = today.compareTo(today_timeslot_5);

        // The adapter is built over the empty list first; the branches below then fill it in
        // place, as onResume does, so the initial entries match the current time.
        timsSlotAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, timeArrayList);

        if(todayEndCompare == 1 && tomorrowStartCompare == -1){

            removeTimeArrayList();

            timeArrayList.add(0, "All");
            timeArrayList.add(1, "10:00~12:00");
            timeArrayList.add(2, "12:00~14:00");

        }else if (today_timeslot_1_Compare < 1) {
            removeTimeArrayList();

            timeArrayList.add(0, "All");
            timeArrayList.add(1, "10:00~12:00");
            timeArrayList.add(2, "12:00~14:00");
        }else if(today_timeslot_2_Compare < 1){
            removeTimeArrayList();

            timeArrayList.add(0,"All");
            timeArrayList.add(1,"10:00~12:00");
            timeArrayList.add(2,"12:00~14:00");
            timeArrayList.add(3,"14:00~17:00");
        }else if(today_timeslot_3_Compare < 1){
            removeTimeArrayList();

            timeArrayList.add(0, "All");
            timeArrayList.add(1, "12:00~14:00");
            timeArrayList.add(2, "14:00~17:00");
            timeArrayList.add(3, "17:00~20:00");

        }else if (today_timeslot_4_Compare < 1){
            removeTimeArrayList();

            timeArrayList.add(0,"All");
            timeArrayList.add(1,"14:00~17:00");
            timeArrayList.add(2,"17:00~20:00");
            timeArrayList.add(3,"10:00~12:00");

        }else if (today_timeslot_5_Compare < 1){
            removeTimeArrayList();

            timeArrayList.add(0,"All");
            timeArrayList.add(1,"17:00~20:00");
            timeArrayList.add(2,"10:00~12:00");
            timeArrayList.add(3,"12:00~14:00");

        }

        timsSlotAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        timeSlotSpinner.setAdapter(timsSlotAdapter);
        timeslot_type = timeSlotSpinner.getSelectedItem().toString();

        //Quick Dropdown Item Click
        timeSlotSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                Log.e("TAG", "onItemClick: " + position);
                // Reloads through onResume, which rebuilds the entries and reads the selection
                // again; the reload is skipped if it comes within 500 ms of the last load.
                timeslot_type = timeSlotSpinner.getSelectedItem().toString();
                timsSlotAdapter.notifyDataSetChanged();
                PageInTakeActivity.this.onResume();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        sortSpinner = (Spinner) getView().findViewById(R.id.sort_spinner);

        opID = SharedPreferencesHelper.getSigninOpID(getActivity());
        officeCode = SharedPreferencesHelper.getSigninOfficeCode(getActivity());
        deviceID = SharedPreferencesHelper.getSigninDeviceID(getActivity());

        Log.i("log", "OPID=" + opID);

        rowItems = new ArrayList<TakeRowItem>();

        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        search = (SearchView) getView().findViewById(R.id.search);

        search.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        search.setQueryHint("Search ");
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);

        dbHelper = DatabaseHelper.getInstance(getActivity());


        //Quick Sord Dropdown Item 추가
        String[] sortList = new String[6];
        sortList[0] = "Postal Code : Low to High";
        sortList[1] = "Postal Code : High to Low";
        sortList[2] = "Tracking No : Low to High";
        sortList[3] = "Tracking No : High to Low";
        sortList[4] = "Name : Low to High";
        sortList[5] = "Name : High to Low";

        // Order clauses pair with the labels by index; for example, position 3 is "Tracking No :
        // High to Low" and "invoice_no desc".
        String[] orderbyQuery = new String[7];
        orderbyQuery[0] = "zip_code asc";
        orderbyQuery[1] = "zip_code desc";
        orderbyQuery[2] = "invoice_no asc";
        orderbyQuery[3] = "invoice_no desc";
        orderbyQuery[4] = "rcv_nm asc";
        orderbyQuery[5] = "rcv_nm desc";
        orderbyQuery[6] = "seq_orderby asc";
        spinnerlist = new ArrayList<String>();
        for (int i = 0; i < sortList.length; i++) {
            spinnerlist.add(sortList[i]);
        }

        int OrderBySeq = 0;

        // orderby_type is the sort position as a string, for example "2" for tracking number
        // ascending. It starts at the position selected below, as the spinner has no adapter yet.
        orderby_type = String.valueOf(OrderBySeq);
        ImageView sort_img = (ImageView) getView().findViewById(R.id.img_sort);
        sort_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortSpinner.performClick();
            }
        });

        ArrayAdapter<String> sortAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, spinnerlist);
        sortSpinner.setPrompt("Sort by");
        sortSpinner.setAdapter(sortAdapter);
        // Selecting OrderBySeq keeps the spinner, orderby_type and orderby on the same position.
        sortSpinner.setSelection(OrderBySeq);
        orderby = orderbyQuery[OrderBySeq];


        //Quick Sord Dropdown Item Click
        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Only the position text reaches the download helper, through orderby_type; the
                // order clause is not passed on.
                orderby_type = String.valueOf(position);

                PageInTakeActivity.this.onResume();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Created over the still-empty rowItems; rows arrive later, when the download in onResume
        // calls setSorting.
        adapter = new CustomTakeExpandableAdapter(getActivity(), rowItems);

        ExpandList = (ExpandableListView) getView().findViewById(android.R.id.list);
        ExpandList.setAdapter(adapter);

        ExpandList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {
                isOpen = false;
            }
        });

        ExpandList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapsing every other group keeps at most one group expanded at a time.
                int groupCount = adapter.getGroupCount();
                for (int i = 0; i < groupCount; i++) {
                    if (i != groupPosition) {
                        ExpandList.collapseGroup(i);
                    }
                }
                isOpen = true;
            }
        });


        ExpandList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Returning false leaves child clicks to the list's default handling.
                return false;
            }
        });

        ExpandList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false lets the list expand or collapse the group as usual, which in
                // turn fires the listeners above.
                return false;
            }
        });
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {

        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for request code 1 is handled, and only when list_position is
        // above 0, so the first row is never removed here.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            if (list_position > 0) {

                dbHelper = DatabaseHelper.getInstance(getActivity());

                moveItems = rowItems.remove(list_position);
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Counts whole days from a yyyy-MM-dd date, read as midnight in the default time zone, up to
     * now; the division truncates toward zero. Example: a date two days back, checked at 15:00, is
     * 2 days 15 hours, giving 2; tomorrow's date at 15:00 is minus 9 hours, giving 0. A string
     * whose start does not parse throws.
     */
    @SuppressLint("SimpleDateFormat")
    public static long diffOfDate(String begin) throws Exception {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        Date beginDate = formatter.parse(begin);
        Date endDate = new Date();

        long diff = endDate.getTime() - beginDate.getTime();
        long diffDays = diff / (24 * 60 * 60 * 1000);

        return diffDays;
    }



    @Override
    public boolean onClose() {
        // Clears the filter when the search view closes; returning false lets the SearchView do
        // its own close handling.
        adapter.filterData("");
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves the SearchView's default submit action to run after filtering.
        adapter.filterData(query);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filters on every text change; any exception from filterData is swallowed here.
        try {
            adapter.filterData(newText);
        } catch (Exception e) {

        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_inprogress, container, false);

        // The refresh button reloads through onResume, so a tap within 500 ms of the last load
        // does nothing.
        Button btnTakeRefresh = (Button) view.findViewById(R.id.btn_take_refresh);

        btnTakeRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageInTakeActivity.this.onResume();
            }
        });

        return view;
    }

    @Override
    public void drag(int from, int to) {
        // Only the first drag callback of a gesture is logged; later ones are ignored until a drop
        // clears the flag.
        if (isDnd == false) {
            isDnd = true;

            Log.i("Drag and Drop : drag", "from : " + from + ", to : " + to);

        }
    }


    @Override
    public void drop(int from, int to) {
        if (isDnd) {
            Log.i("Drag and Drop : drop", "from : " + from + ", to : " + to);

            // Because of remove then add, "to" is an index in the shortened list. Example: rows A,
            // B, C, D with from 0 and to 2 become B, C, A, D.
            if (from != to) {
                moveItems = rowItems.remove(from);
                rowItems.add(to, moveItems);

                isDnd = false;
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Empties timeArrayList in place through its iterator, keeping the same list object the
     * spinner adapter was built over.
     */
    public void removeTimeArrayList(){
        Log.d("eylee","timeArrayList size before :: " + String.valueOf(timeArrayList.size()));

        Iterator<String> iter = timeArrayList.iterator();
        while (iter.hasNext()) {
            iter.next();

            iter.remove();
        }

        Log.d("eylee","timeArrayList size after :: " + String.valueOf(timeArrayList.size()));
    }



}
