/*
 * Fetches one of four report lists for the entity code and the date range passed in the launching
 * intent, and shows the reply as a table inside the `linear` container. Each request method posts
 * the same JSON body with its own request code (0 to 3), and getWebServiceResponse uses that code
 * to pick the matching parser. The parsers fill static lists on CeragemApplication. showTable or
 * showSecondTable then builds the header and row-name arrays from those lists before it adds a
 * TableMainLayout or TableSecondLayout. Clicking a row opens CommonAM with that row's code plus
 * this screen's code, dates and selector.
 */
package com.RENLENEX.Common;

import android.content.Intent;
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

public class CommonZM extends BaseActivity implements GetWebServiceData, TableSecondLayout.onRowClickedListener, TableMainLayout.onRowClickedListener {

    /**
     * Each parser calls removeAllViews on this container before it adds a table, so a second
     * response replaces the first table rather than stacking under it.
     */
    LinearLayout linear;

    /**
     * entitycode starts as an empty string, while date1, date2 and to stay null until extras are
     * read. All four are forwarded unchanged to CommonAM when a row is clicked.
     */
    String entitycode = "",date1,date2,to;

    @Override
    public void initialize() {
        linear = findViewById(R.id.linear);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // With no extras, no request is sent and the screen stays empty.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            entitycode = b.getString("entitycode");
            date1 = b.getString("date1");
            date2 = b.getString("date2");
            to = b.getString("to");
            setTitle(b.getString("title"));

            // A selector value that matches none of these cases sends no request. Request codes
            // pair as mdinstall 0, mdtotal 1, mdproduct 2 and mdnew 3.
            switch (to) {
                case "mdinstall":
                    mdinstall(entitycode,date1,date2);
                    break;
                case "mdtotal":
                    mdtotal(entitycode,date1,date2);
                    break;
                case "mdproduct":
                    mdproduct(entitycode,date1,date2);
                    break;
                case "mdnew":
                    mdnew(entitycode,date1,date2);
                    break;
                
            }
        }

    }

    @Override
    public int getActivityLayout() {
        return R.layout.layout_common_center;
    }

    /**
     * Builds {"UserCode", "FromDate", "ToDate"} from the arguments and posts it with request code
     * 3, which routes the reply to parseNewCustomerList. A JSONException is swallowed, so nothing
     * is sent and no message is shown.
     */
    public void mdnew(String usercode, String fromdate, String todate) {
        try {
            JSONObject object = new JSONObject();
            object.accumulate("UserCode",usercode);
            object.accumulate("FromDate",fromdate);
            object.accumulate("ToDate", todate);
            final String content = object.toString();
            new GetDataUsingWService(this, Vars.MD_GETZMWISENEWCUSTOMERLIST, 3, content, true, "Loading ...", this).execute();

        } catch (JSONException e) {
        }
    }

    /**
     * Same body as mdnew, but it goes to the installed-product endpoint with request code 0, so
     * the reply is handled by parseInstalledProductList.
     */
    public void mdinstall(String usercode, String fromdate, String todate) {
        try {
            JSONObject object = new JSONObject();
            object.accumulate("UserCode",usercode);
            object.accumulate("FromDate",fromdate);
            object.accumulate("ToDate", todate);
            final String content = object.toString();
            new GetDataUsingWService(this, Vars.MD_GETZMWISEINSTALLEDPRODUCTLIST, 0, content, true, "Loading ...", this).execute();

        } catch (JSONException e) {
        }
    }

    /**
     * Same body as mdnew, but it goes to the total-customer endpoint with request code 1, so the
     * reply is handled by parseTotalCustomerList.
     */
    public void mdtotal(String usercode, String fromdate, String todate) {
        try {
            JSONObject object = new JSONObject();
            object.accumulate("UserCode",usercode);
            object.accumulate("FromDate",fromdate);
            object.accumulate("ToDate", todate);
            final String content = object.toString();
            new GetDataUsingWService(this, Vars.MD_GETZMWISETOTALCUSTOMERLIST, 1, content, true, "Loading ...", this).execute();

        } catch (JSONException e) {
        }
    }

    /**
     * Same body as mdnew, but it goes to the product-booking endpoint with request code 2, so the
     * reply is handled by parseProductBookingList. The body is also logged.
     */
    public void mdproduct(String usercode, String fromdate, String todate) {
        try {
            JSONObject object = new JSONObject();
            object.accumulate("UserCode",usercode);
            object.accumulate("FromDate",fromdate);
            object.accumulate("ToDate", todate);
            final String content = object.toString();
            Log.w("content",content);
            new GetDataUsingWService(this, Vars.MD_GETZMWISEPRODUCTBOOKINGLIST, 2, content, true, "Loading ...", this).execute();

        } catch (JSONException e) {
        }
    }


    /**
     * Codes 0 and 2 give rows with three cells per date, shown by showSecondTable. Codes 1 and 3
     * give rows with one cell per date, shown by showTable.
     */
    @Override
    public void getWebServiceResponse(String responseData, int requestCode) {

        switch (requestCode) {
            case 0:
                parseInstalledProductList(responseData);
                break;
            case 1:
                parseTotalCustomerList(responseData);
                break;
            case 2:
                parseProductBookingList(responseData);
                break;
            case 3:
                parseNewCustomerList(responseData);
                break;

        }

    }

    /**
     * Only the length of DateList is used here. Each row's cells are read from keys Date1 to
     * DateN, where N is that length; with three dates the keys are Date1, Date2 and Date3. A
     * missing key throws, and the exception is only logged. Because showTable sits inside the try,
     * a parse error leaves no table.
     */
    private void parseNewCustomerList(String responseData) {

        try {
            Log.w("responseData", responseData);
            // The shared list is cleared first so rows from an earlier response don't mix with
            // this one.
            CeragemApplication.amModel1List.clear();
            linear.removeAllViews();
            JSONObject object = new JSONObject(responseData);
            JSONObject object_main = object.getJSONObject("ResponseData");
            JSONArray dateList = object_main.getJSONArray("DateList");
            JSONArray emplist1 = object_main.getJSONArray("ZMWiseNewCustomerList");

            for (int i = 0; i < emplist1.length(); i++) {
                AmModel1 amModel1 = new AmModel1();
                JSONObject obj = emplist1.getJSONObject(i);
                amModel1.setEntityName(obj.getString("EntityName"));
                amModel1.setEntityCode(obj.getString("EntityCode"));

                ArrayList<String> alist1 = new ArrayList<String>();
                for (int j = 0; j < dateList.length(); j++) {
                    String date = obj.getString("Date" + (j + 1));
                    alist1.add(date);
                }
                amModel1.setSubModelArrayList(alist1);

                CeragemApplication.amModel1List.add(amModel1);
            }
            showTable();

        } catch (Exception e) {
            Log.w("Exception ", e.toString());
        }

    }


    /**
     * Each DateList entry's "Date" value goes into CeragemApplication.dateList to serve as a
     * column header. Each row then gets three cells per date from keys V3j, RL1j and Manualj,
     * where j starts at 0. With two dates the keys are V30, RL10, Manual0, V31, RL11 and Manual1,
     * giving six cells.
     */
    private void parseInstalledProductList(String responseData) {
        try {
            Log.w("responseData", responseData);
            CeragemApplication.amModel2List.clear();
            CeragemApplication.dateList.clear();
            linear.removeAllViews();
            JSONObject object = new JSONObject(responseData);
            JSONObject object_main = object.getJSONObject("ResponseData");
            JSONArray dateList = object_main.getJSONArray("DateList");
            JSONArray emplist1 = object_main.getJSONArray("ZMWiseInstalledProductList");
            for (int i = 0; i < dateList.length(); i++) {
                JSONObject obj = dateList.getJSONObject(i);
                String date = obj.getString("Date");
                CeragemApplication.dateList.add(date);
            }

            for (int i = 0; i < emplist1.length(); i++) {
                AmModel2 amModel2 = new AmModel2();
                JSONObject obj = emplist1.getJSONObject(i);
                amModel2.setEntityName(obj.getString("EntityName"));
                amModel2.setEntityCode(obj.getString("EntityCode"));

                ArrayList<String> alist1 = new ArrayList<String>();
                for (int j=0; j<dateList.length(); j++) {
                    String v3 = obj.getString("V3" + j);
                    String rl1 = obj.getString("RL1" + j);
                    String manual = obj.getString("Manual" + j);
                    alist1.add(v3);
                    alist1.add(rl1);
                    alist1.add(manual);
                }

                amModel2.setSubModelArrayList(alist1);
                CeragemApplication.amModel2List.add(amModel2);
            }

        } catch (Exception e) {
            Log.w("Exception ", e.toString());
        }

        // This call sits after the catch, so whatever rows were parsed before an error are still
        // shown.
        showSecondTable();
    }

    /**
     * Parses the reply the same way as parseNewCustomerList, but reads the ZMWiseTotalCustomerList
     * array. showTable runs after the catch here, so rows parsed before an error are still
     * displayed.
     */
    private void parseTotalCustomerList(String responseData) {

        try {
            Log.w("responseData", responseData);
            CeragemApplication.amModel1List.clear();
            linear.removeAllViews();
            JSONObject object = new JSONObject(responseData);
            JSONObject object_main = object.getJSONObject("ResponseData");
            JSONArray dateList = object_main.getJSONArray("DateList");
            JSONArray emplist1 = object_main.getJSONArray("ZMWiseTotalCustomerList");

            for (int i = 0; i < emplist1.length(); i++) {
                AmModel1 amModel1 = new AmModel1();
                JSONObject obj = emplist1.getJSONObject(i);
                amModel1.setEntityName(obj.getString("EntityName"));
                amModel1.setEntityCode(obj.getString("EntityCode"));

                ArrayList<String> alist1 = new ArrayList<String>();
                for (int j = 0; j < dateList.length(); j++) {
                    String date = obj.getString("Date" + (j + 1));
                    alist1.add(date);
                }
                amModel1.setSubModelArrayList(alist1);

                CeragemApplication.amModel1List.add(amModel1);
            }

        } catch (Exception e) {
            Log.w("Exception ", e.toString());
        }
        showTable();
    }


    /**
     * Parses the reply the same way as parseInstalledProductList, but reads the
     * ZMWiseProductBookingList array. The V3, RL1 and Manual cell keys also use 0-based date
     * indexes.
     */
    private void parseProductBookingList(String responseData) {
        try {
            Log.w("responseData", responseData);
            CeragemApplication.amModel2List.clear();
            CeragemApplication.dateList.clear();
            linear.removeAllViews();
            JSONObject object = new JSONObject(responseData);
            JSONObject object_main = object.getJSONObject("ResponseData");
            JSONArray dateList = object_main.getJSONArray("DateList");
            JSONArray emplist1 = object_main.getJSONArray("ZMWiseProductBookingList");
            for (int i = 0; i < dateList.length(); i++) {
                JSONObject obj = dateList.getJSONObject(i);
                String date = obj.getString("Date");
                CeragemApplication.dateList.add(date);
            }

            for (int i = 0; i < emplist1.length(); i++) {
                AmModel2 amModel2 = new AmModel2();
                JSONObject obj = emplist1.getJSONObject(i);
                amModel2.setEntityName(obj.getString("EntityName"));
                amModel2.setEntityCode(obj.getString("EntityCode"));

                ArrayList<String> alist1 = new ArrayList<String>();
                for (int j=0; j<dateList.length(); j++) {
                    String  v3 = obj.getString("V3" + j);
                    String rl1 = obj.getString("RL1" + j);
                    String manual = obj.getString("Manual" + j);
                    alist1.add(v3);
                    alist1.add(rl1);
                    alist1.add(manual);
                }

                amModel2.setSubModelArrayList(alist1);
                CeragemApplication.amModel2List.add(amModel2);
            }

        } catch (Exception e) {
            Log.w("Exception ", e.toString());
        }

        showSecondTable();
    }

    private void showTable() {
        // headers come from the first row, so nothing can be shown without rows
        if (CeragemApplication.amModel1List.isEmpty()) {
            return;
        }
        // The header array has one slot more than the first row's cell count, and the first row's
        // cell values become the column titles. For example, cells ["a","b"] give
        // {"ZMName","a","b"}.
        CeragemApplication.headers = new String[(CeragemApplication.amModel1List.get(0).getSubModelArrayList().size()) + 1];
        CeragemApplication.headers[0] = "ZMName";
        ArrayList<String> secondtitle = CeragemApplication.amModel1List.get(0).getSubModelArrayList();
        for (int i = 0; i < secondtitle.size(); i++) {
            CeragemApplication.headers[i+1] = secondtitle.get(i);
        }

        // The array is sized to the number of rows, but the loop starts at index 1, so centers[0]
        // stays null.
        CeragemApplication.centers = new String[CeragemApplication.amModel1List.size()];
        for (int i = 1; i < CeragemApplication.amModel1List.size(); i++) {
            CeragemApplication.centers[i] = CeragemApplication.amModel1List.get(i).getEntityName();
        }
        linear.addView(new TableMainLayout(this, this));
    }

    /**
     * There is one header per date plus the label column, so dates ["d1","d2"] give
     * {"ZMName","d1","d2"}, while each row carries three cells per date. The arrays are rebuilt
     * even when empty, but the view is added only when at least one row exists.
     */
    private void showSecondTable() {
        CeragemApplication.headers_2 = new String[CeragemApplication.dateList.size() + 1];
        CeragemApplication.headers_2[0] = "ZMName";
        for (int i = 0; i < CeragemApplication.dateList.size(); i++) {
            CeragemApplication.headers_2[i+1] = CeragemApplication.dateList.get(i);
        }

        CeragemApplication.centers_2 = new String[CeragemApplication.amModel2List.size()];
        for (int i = 0; i < CeragemApplication.amModel2List.size(); i++) {
            CeragemApplication.centers_2[i] = CeragemApplication.amModel2List.get(i).getEntityName();
        }
        if (CeragemApplication.amModel2List.size() > 0) {
            linear.addView(new TableSecondLayout(this, this));
        }

    }

    /**
     * Called for rows of the second table. The row's code becomes "entitycode" and this screen's
     * code is passed as "mdcode". The same "to" selector is passed so CommonAM gets the same
     * report kind and dates.
     */
    @Override
    public void rowClicked(AmModel2 row) {
        Intent in = new Intent(this,CommonAM.class);
        in.putExtra("entitycode",row.getEntityCode());
        in.putExtra("mdcode",entitycode);
        in.putExtra("date1",date1);
        in.putExtra("date2",date2);
        in.putExtra("to",to);
        in.putExtra("title",row.getEntityName());
        startActivity(in);
    }

    /**
     * Called for rows of the main table. It builds the same intent as the AmModel2 overload,
     * taking its values from the AmModel1 row.
     */
    @Override
    public void rowClicked(AmModel1 row) {
        Intent in = new Intent(this,CommonAM.class);
        in.putExtra("entitycode",row.getEntityCode());
        in.putExtra("mdcode",entitycode);
        in.putExtra("date1",date1);
        in.putExtra("date2",date2);
        in.putExtra("to",to);
        in.putExtra("title",row.getEntityName());
        startActivity(in);
    }
}
