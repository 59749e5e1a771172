/*
 * Shows center-wise report tables for a date range: it reads the launch extras, posts one of four
 * JSON requests, and turns the reply into a table inside a container layout. init picks the
 * request from the "to" extra, and each request builder sends a fixed API code (0 to 3).
 * getWebServiceResponse later switches on that code to reach the matching parser. Parsers fill
 * shared static lists and arrays on CeragemApplication, then call showTable or showSecondTable.
 * These add a TableMainLayout or TableSecondLayout to the container.
 */
package com.RENLENEX.Common;

import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import com.RENLENEX.AMLogin.Model.AmModel1;
import com.RENLENEX.AMLogin.Model.AmModel2;
import com.RENLENEX.CeragemApplication;
import com.RENLENEX.R;
import com.RENLENEX.Utility.BaseActivity;
import com.RENLENEX.Utility.GetDataUsingWService;
import com.RENLENEX.Utility.GetWebServiceData;
import com.RENLENEX.Utility.TableMainLayout;
import com.RENLENEX.Utility.TableSecondLayout;
import com.RENLENEX.Utility.Vars;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonCenter extends BaseActivity implements GetWebServiceData {
    /**
     * Container that each parser empties and each table method adds to, so it must be found before
     * any response arrives.
     */
    LinearLayout linear;
    /**
     * Kept from the launch extras so that all four request builders can send them as ZMCode and
     * MDCode.
     */
    String zmcode,mdcode;
    @Override
    public void initialize() {
        // Looks up the container used by the parsers and table methods.
        linear = findViewById(R.id.linear);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String entitycode = bundle.getString("entitycode");
            String date1 = bundle.getString("date1");
            String date2 = bundle.getString("date2");
            String to = bundle.getString("to");
            String title = bundle.getString("title");
             // Stored in fields rather than passed on, because the request builders read them
             // directly.
             zmcode = bundle.getString("zmcode");
             mdcode = bundle.getString("mdcode");

            setTitle(title);
            // Only these four values start a request; any other value leaves the screen with just
            // its title and an empty container.
            switch (to) {
                case "zminstall":
                    zminstall(entitycode,date1,date2);
                    break;
                case "zmtotal":
                    zmtotal(entitycode,date1,date2);
                    break;
                case "zmproduct":
                    zmproduct(entitycode,date1,date2);
                    break;
                case "zmnew":
                    zmnew(entitycode,date1,date2);
                    break;
            }
        }
    }

    /**
     * Requests new customers per center; API code 3 routes the reply to parseNewCustomerList.
     */
    private void zmnew(String entitycode, String date1, String date2) {

        try {
            // On a fresh object, accumulate stores each key once, so the body has five plain
            // fields: UserCode, ZMCode, MDCode, FromDate and ToDate.
            JSONObject jsonObject=new JSONObject();
            jsonObject.accumulate("UserCode",entitycode);
            jsonObject.accumulate("ZMCode",zmcode);
            jsonObject.accumulate("MDCode",mdcode);
            jsonObject.accumulate("FromDate",date1);
            jsonObject.accumulate("ToDate",date2);
            String json = jsonObject.toString();
            Log.w("content",json);
            String url = Vars.AM_GETCENTERWISENEWCUSTOMERLIST;
            new GetDataUsingWService(this, url, 3,json, true, "Loading ...", this).execute();
        } catch (JSONException e) {
        }
    }

    /**
     * Same body as the other builders, sent to the product-booking endpoint; code 2 routes the
     * reply to parseProductBookingList.
     */
    private void zmproduct(String entitycode, String date1, String date2) {

        try {
            JSONObject jsonObject=new JSONObject();
            jsonObject.accumulate("UserCode",entitycode);
            jsonObject.accumulate("ZMCode",zmcode);
            jsonObject.accumulate("MDCode",mdcode);
            jsonObject.accumulate("FromDate",date1);
            jsonObject.accumulate("ToDate",date2);
            String json = jsonObject.toString();
            Log.w("content",json);
            String url = Vars.AM_GETCENTERWISEPRODUCTBOOKINGLIST;
            new GetDataUsingWService(this, url, 2,json, true, "Loading ...", this).execute();
        } catch (JSONException e) {
        }

    }

    /**
     * Requests total customers per center; code 0 routes the reply to parseTotalCustomerList.
     */
    private void zmtotal(String entitycode, String date1, String date2) {

        try {
            JSONObject jsonObject=new JSONObject();
            jsonObject.accumulate("UserCode",entitycode);
            jsonObject.accumulate("ZMCode",zmcode);
            jsonObject.accumulate("MDCode",mdcode);
            jsonObject.accumulate("FromDate",date1);
            jsonObject.accumulate("ToDate",date2);
            String json = jsonObject.toString();
            String url = Vars.AM_GETCENTERWISETOTALCUSTOMERLIST;
            new GetDataUsingWService(this, url, 0,json, true, "Loading ...", this).execute();
        } catch (JSONException e) {
        }

    }

    /**
     * Requests installed products per center; code 1 routes the reply to
     * parseInstalledProductList.
     */
    private void zminstall(String entitycode, String date1, String date2) {
        try {
            JSONObject jsonObject=new JSONObject();
            jsonObject.accumulate("UserCode",entitycode);
            jsonObject.accumulate("ZMCode",zmcode);
            jsonObject.accumulate("MDCode",mdcode);
            jsonObject.accumulate("FromDate",date1);
            jsonObject.accumulate("ToDate",date2);
            String json = jsonObject.toString();
            String url = Vars.AM_GETCENTERWISEINSTALLEDPRODUCTLIST;
            new GetDataUsingWService(this, url, 1,json, true, "Loading ...", this).execute();
        } catch (JSONException e) {
        }
    }

    @Override
    public void getWebServiceResponse(String response, int apiCode) {
        // Each case must match the code passed by its request builder. An unmatched code is
        // ignored.
        switch (apiCode){
            case 0:
                parseTotalCustomerList(response);
                break;
            case 1:
                parseInstalledProductList(response);
                break;
            case 2:
                parseProductBookingList(response);
                break;
            case 3:
                parseNewCustomerList(response);
                break;
        }
    }

    /**
     * Fills amModel1List with one entry per center, each holding one value per date, then draws
     * the single-level table.
     */
    private void parseNewCustomerList(String response) {
        try {
            Log.w("responseData", response);
            // Clears the shared list and the old table first, so earlier results never mix into
            // this one.
            CeragemApplication.amModel1List.clear();
            linear.removeAllViews();

            JSONObject jsonObject11 = new JSONObject(response);
            JSONObject jsonObject = jsonObject11.getJSONObject("ResponseData");
            JSONArray jsonArray1 = jsonObject.getJSONArray("DateList");
            JSONArray jsonArray2 = jsonObject.getJSONArray("CenterWiseNewCustomerList");
            // The DateList length sets how many columns are read per center. For example, two
            // dates read keys "Date1" and "Date2", because the index is 1-based here.
            for (int i = 0; i < jsonArray2.length(); i++) {
                AmModel1 amModel = new AmModel1();
                JSONObject jobj2 = jsonArray2.getJSONObject(i);
                String entityName = jobj2.getString("EntityName");
                amModel.setEntityName(entityName);

                ArrayList<String> arrayList1 = new ArrayList<>();

                for (int j = 0; j < jsonArray1.length(); j++) {
                    // A missing key throws. The catch below logs it and draws no table, but the
                    // view has already been cleared.
                    String sccode = jobj2.getString("Date" + (j + 1));
                    arrayList1.add(sccode);

                }
                amModel.setSubModelArrayList(arrayList1);
                CeragemApplication.amModel1List.add(amModel);
            }
            showTable();
        } catch (Exception e) {
            Log.w("Exception ", e.toString());
        }

    }

    /**
     * Fills dateList with the date strings and amModel2List with three values per date for each
     * center, then draws the grouped table.
     */
    private void parseProductBookingList(String response) {
        try {
            Log.w("responseData", response);
            CeragemApplication.amModel2List.clear();
            CeragemApplication.dateList.clear();
            linear.removeAllViews();


            JSONObject jsonObject11 = new JSONObject(response);
            JSONObject jsonObject = jsonObject11.getJSONObject("ResponseData");
            JSONArray jsonArray1 = jsonObject.getJSONArray("DateList");
            JSONArray jsonArray2 = jsonObject.getJSONArray("CenterWiseProductBookingList");

            // Each DateList element must be an object with a "Date" field; these strings become
            // the second table's headers.
            for (int i = 0; i < jsonArray1.length(); i++) {
                JSONObject jObj0 = jsonArray1.getJSONObject(i);
                String Udate = jObj0.getString("Date");
                CeragemApplication.dateList.add(Udate);

            }
            for (int i = 0; i < jsonArray2.length(); i++) {
                AmModel2 amModel = new AmModel2();
                JSONObject jobj2 = jsonArray2.getJSONObject(i);
                String entityName = jobj2.getString("EntityName");

                amModel.setEntityName(entityName);

                ArrayList<String> arrayList1 = new ArrayList<>();

                // Keys here are 0-based and come in three per date. For two dates the order is
                // V30, RL10, Manual0, V31, RL11, Manual1, giving six entries.
                for (int j = 0; j < jsonArray1.length(); j++) {

                    String v3 = jobj2.getString("V3" + j);
                    String rl1 = jobj2.getString("RL1" + j);
                    String manual = jobj2.getString("Manual" + j);
                    arrayList1.add(v3);
                    arrayList1.add(rl1);
                    arrayList1.add(manual);

                }
                amModel.setSubModelArrayList(arrayList1);
                CeragemApplication.amModel2List.add(amModel);
            }

            showSecondTable();
        } catch (Exception e) {
            Log.w("Exception ", e.toString());
        }

    }

    /**
     * Same layout and key scheme as parseProductBookingList; only the list name inside
     * ResponseData differs.
     */
    private void parseInstalledProductList(String response) {
        try {
            Log.w("responseData", response);
            CeragemApplication.amModel2List.clear();
            CeragemApplication.dateList.clear();
            linear.removeAllViews();


            JSONObject jsonObject11 = new JSONObject(response);
            JSONObject jsonObject = jsonObject11.getJSONObject("ResponseData");
            JSONArray jsonArray1 = jsonObject.getJSONArray("DateList");
            JSONArray jsonArray2 = jsonObject.getJSONArray("CenterWiseInstalledProductList");

            // Dates are collected before the center rows, so the header count matches the
            // three-per-date groups.
            for (int i = 0; i < jsonArray1.length(); i++) {
                JSONObject jObj0 = jsonArray1.getJSONObject(i);
                String Udate = jObj0.getString("Date");
                CeragemApplication.dateList.add(Udate);

            }
            for (int i = 0; i < jsonArray2.length(); i++) {
                AmModel2 amModel = new AmModel2();
                JSONObject jobj2 = jsonArray2.getJSONObject(i);
                String entityName = jobj2.getString("EntityName");

                amModel.setEntityName(entityName);

                ArrayList<String> arrayList1 = new ArrayList<>();

                // Each center needs V3, RL1 and Manual keys for every date index, or the whole
                // parse stops at the catch.
                for (int j = 0; j < jsonArray1.length(); j++) {

                    String v3 = jobj2.getString("V3" + j);
                    String rl1 = jobj2.getString("RL1" + j);
                    String manual = jobj2.getString("Manual" + j);
                    arrayList1.add(v3);
                    arrayList1.add(rl1);
                    arrayList1.add(manual);

                }
                amModel.setSubModelArrayList(arrayList1);
                CeragemApplication.amModel2List.add(amModel);
            }

            showSecondTable();
        } catch (Exception e) {
            Log.w("Exception ", e.toString());
        }

    }

    /**
     * Same shape as parseNewCustomerList, read from CenterWiseTotalCustomerList with the same
     * 1-based "DateN" keys.
     */
    private void parseTotalCustomerList(String response) {
        try {
            Log.w("responseData", response);
            CeragemApplication.amModel1List.clear();
            linear.removeAllViews();

            JSONObject jsonObject11 = new JSONObject(response);
            JSONObject jsonObject = jsonObject11.getJSONObject("ResponseData");
            JSONArray jsonArray1 = jsonObject.getJSONArray("DateList");
            JSONArray jsonArray2 = jsonObject.getJSONArray("CenterWiseTotalCustomerList");
            // Each row's value count comes from DateList, not from the row itself, so extra DateN
            // keys are not read.
            for (int i = 0; i < jsonArray2.length(); i++) {
                AmModel1 amModel = new AmModel1();
                JSONObject jobj2 = jsonArray2.getJSONObject(i);
                String entityName = jobj2.getString("EntityName");
                amModel.setEntityName(entityName);

                ArrayList<String> arrayList1 = new ArrayList<>();

                for (int j = 0; j < jsonArray1.length(); j++) {
                    String sccode = jobj2.getString("Date" + (j + 1));
                    arrayList1.add(sccode);

                }
                amModel.setSubModelArrayList(arrayList1);
                CeragemApplication.amModel1List.add(amModel);
            }
            showTable();
        } catch (Exception e) {
            Log.w("Exception ", e.toString());
        }

    }
    /**
     * Fills the static headers and centers arrays from amModel1List, then adds a TableMainLayout
     * to the container.
     */
    private void showTable() {


        // The header array holds one more slot than the first entry's values, with slot 0 for the
        // name column. An empty list makes get(0) throw, which the calling parser's catch logs.
        CeragemApplication.headers = new String[CeragemApplication.amModel1List.get(0).getSubModelArrayList().size() + 1];
        CeragemApplication.headers[0] = "CenterName";
        // the first entry's values are used as the column headers
        ArrayList<String> firstRow = CeragemApplication.amModel1List.get(0).getSubModelArrayList();


        for (int i = 0; i < firstRow.size(); i++) {
            CeragemApplication.headers[i + 1] = firstRow.get(i);
        }

        // Sized to the number of centers, so the array indexes match amModel1List.
        CeragemApplication.centers = new String[CeragemApplication.amModel1List.size()];

        // The loop starts at 1, so index 0 is never set here.
        for (int i = 1; i < CeragemApplication.amModel1List.size(); i++) {
            CeragemApplication.centers[i] = CeragemApplication.amModel1List.get(i).getEntityName();
        }

           // Built after the static arrays are filled in this call.
           TableMainLayout tableMainLayout = new TableMainLayout(this);
            linear.addView(tableMainLayout);


    }


    /**
     * Builds headers_2 as "Center Name" followed by each date string. For dates A and B it gives
     * three headers.
     */
    private void showSecondTable() {

        CeragemApplication.headers_2 = new String[CeragemApplication.dateList.size() + 1];
        CeragemApplication.headers_2[0] = "Center Name";

        for (int i = 0; i < CeragemApplication.dateList.size(); i++) {
            CeragemApplication.headers_2[i + 1] = CeragemApplication.dateList.get(i);
        }

        // One name per center, in the same order as amModel2List.
        CeragemApplication.centers_2 = new String[CeragemApplication.amModel2List.size()];

        for (int i = 0; i < CeragemApplication.amModel2List.size(); i++) {
            CeragemApplication.centers_2[i] = CeragemApplication.amModel2List.get(i).getEntityName();
        }

        // The table is added only when at least one center was parsed, so an empty reply leaves
        // the container blank.
        if (CeragemApplication.amModel2List.size() > 0) {
            TableSecondLayout tableSecondLayout = new TableSecondLayout(this);
            linear.addView(tableSecondLayout);
        }

    }
    @Override
    public int getActivityLayout() {
        // Layout must contain the view with id linear that initialize looks up.
        return R.layout.layout_common_center;
    }
}
