/*
 * Drill-down report screen: init reads a report type (to), two codes and a date range from the
 * intent, and each md method posts them as JSON to one of four services with request codes 0 to 3.
 * getWebServiceResponse routes each code to a parser that refills static lists on
 * CeragemApplication. showTable or showSecondTable then writes header and name arrays there and
 * adds a TableMainLayout or TableSecondLayout to linear, passing this activity as the row-click
 * listener. rowClicked opens CommonCenter for the chosen entity with the same dates and the report
 * type renamed from md to zm.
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

public class CommonAM extends BaseActivity implements GetWebServiceData, TableSecondLayout.onRowClickedListener, TableMainLayout.onRowClickedListener {
    LinearLayout linear;
    /**
     * mdcode is sent as MDCode in every request and forwarded on row clicks; to selects the report
     * and is reused, renamed, for the next screen.
     */
    String mdcode = "", to;
    /**
     * entitycode is this screen's own code, sent as UserCode and forwarded as zmcode; date1 and
     * date2 are sent as FromDate and ToDate.
     */
    String entitycode = "", date1, date2;

    @Override
    public void initialize() {
        linear = findViewById(R.id.linear);

    }

    @Override
    public void init(Bundle savedInstanceState) {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            entitycode = b.getString("entitycode");
            mdcode = b.getString("mdcode");
            date1 = b.getString("date1");
            date2 = b.getString("date2");
            to = b.getString("to");
            setTitle(b.getString("title"));
            // The intent must carry a non-null to, since switching on a null String throws
            // NullPointerException; any value outside the four cases sends no request and leaves
            // the screen empty.
            switch (to) {
                case "mdinstall":
                    mdinstall(entitycode, date1, date2);
                    break;
                case "mdtotal":
                    mdtotal(entitycode, date1, date2);
                    break;
                case "mdproduct":
                    mdproduct(entitycode, date1, date2);
                    break;
                case "mdnew":
                    mdnew(entitycode, date1, date2);
                    break;
            }
        }
    }

    /**
     * Requests the new-customer list with code 3, which getWebServiceResponse maps to
     * parseNewCustomerList; if building the body throws JSONException, the exception is swallowed
     * and nothing is sent.
     */
    public void mdnew(String entitycode, String date1, String date2) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("UserCode", entitycode);
            jsonObject.accumulate("MDCode", mdcode);
            jsonObject.accumulate("FromDate", date1);
            jsonObject.accumulate("ToDate", date2);
            String content = jsonObject.toString();
            new GetDataUsingWService(CommonAM.this, Vars.ZM_GETAMWISENEWCUSTOMERLIST, 3, content, true, "Loading ...", CommonAM.this).execute();

        } catch (JSONException e) {
        }
    }


    /**
     * Code 0 leads to parseInstalledProductList and the date-grouped second table.
     */
    public void mdinstall(String entitycode, String date1, String date2) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("UserCode", entitycode);
            jsonObject.accumulate("MDCode", mdcode);
            jsonObject.accumulate("FromDate", date1);
            jsonObject.accumulate("ToDate", date2);
            String content = jsonObject.toString();
            new GetDataUsingWService(CommonAM.this, Vars.ZM_GETAMWISEINSTALLEDPRODUCTLIST, 0, content, true, "Loading ...", CommonAM.this).execute();

        } catch (JSONException e) {
        }
    }


    /**
     * Code 1 leads to parseTotalCustomerList; the keys are added in a different order here, which
     * does not change the JSON object's contents.
     */
    public void mdtotal(String entitycode, String date1, String date2) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("UserCode", entitycode);
            jsonObject.accumulate("FromDate", date1);
            jsonObject.accumulate("MDCode", mdcode);
            jsonObject.accumulate("ToDate", date2);
            String content = jsonObject.toString();
            new GetDataUsingWService(CommonAM.this, Vars.ZM_GETAMWISETOTALCUSTOMERLIST, 1, content, true, "Loading ...", CommonAM.this).execute();

        } catch (JSONException e) {
        }
    }


    /**
     * Code 2 leads to parseProductBookingList; the body is also logged before sending.
     */
    public void mdproduct(String entitycode, String date1, String date2) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("UserCode", entitycode);
            jsonObject.accumulate("MDCode", mdcode);
            jsonObject.accumulate("FromDate", date1);
            jsonObject.accumulate("ToDate", date2);
            String content = jsonObject.toString();
            Log.w("content",content);
            new GetDataUsingWService(CommonAM.this, Vars.ZM_GETAMWISEPRODUCTBOOKINGLIST, 2, content, true, "Loading ...", CommonAM.this).execute();
        } catch (JSONException e) {
        }
    }


    @Override
    public int getActivityLayout() {
        return R.layout.layout_common_center;
    }

    @Override
    public void getWebServiceResponse(String responseResult, int requestCode) {
        // Cases match the codes passed by the four md methods; an unknown code is ignored.
        switch (requestCode) {
            case 0:
                parseInstalledProductList(responseResult);
                break;
            case 1:
                parseTotalCustomerList(responseResult);
                break;
            case 2:
                parseProductBookingList(responseResult);
                break;
            case 3:
                parseNewCustomerList(responseResult);
                break;
        }
    }

    /**
     * Builds one AmModel1 per entity with one value per DateList entry, read from keys numbered
     * from 1 (three dates give Date1, Date2, Date3). Here showTable runs inside the try, so any
     * parse error leaves the cleared layout with no table.
     */
    private void parseNewCustomerList(String responseResult) {
        try {
            Log.w("responseData", responseResult);
            // Clearing the shared list and the layout first keeps a reload from stacking old rows
            // or a second table.
            CeragemApplication.amModel1List.clear();
            linear.removeAllViews();
            JSONObject responseObject = new JSONObject(responseResult);
            JSONObject responseData = responseObject.getJSONObject("ResponseData");
            JSONArray dateList = responseData.getJSONArray("DateList");
            JSONArray newCustomerList = responseData.getJSONArray("AMWiseNewCustomerList");
            for (int i = 0; i < newCustomerList.length(); i++) {
                AmModel1 amModel1 = new AmModel1();
                JSONObject jObj = newCustomerList.getJSONObject(i);
                amModel1.setEntityName(jObj.getString("EntityName"));
                amModel1.setEntityCode(jObj.getString("EntityCode"));
                ArrayList<String> arrayList = new ArrayList<>();
                for (int j = 0; j < dateList.length(); j++) {
                    String date = jObj.getString("Date" + (j + 1));
                    arrayList.add(date);
                }
                amModel1.setSubModelArrayList(arrayList);
                CeragemApplication.amModel1List.add(amModel1);
            }
            showTable();
        } catch (Exception e) {
            Log.w("Exception ", e.toString());
        }
    }

    /**
     * Copies each column date into CeragemApplication.dateList, then flattens three values per
     * date for each entity in V3, RL1, Manual order. Keys are indexed from 0, so two dates give
     * V30, RL10, Manual0, V31, RL11, Manual1: six entries per row.
     */
    private void parseInstalledProductList(String responseResult) {
        try {
            Log.w("responseData", responseResult);
            CeragemApplication.amModel2List.clear();
            CeragemApplication.dateList.clear();
            linear.removeAllViews();
            JSONObject responseObject = new JSONObject(responseResult);
            JSONObject responseData = responseObject.getJSONObject("ResponseData");
            JSONArray dateList = responseData.getJSONArray("DateList");
            JSONArray installedProductList = responseData.getJSONArray("AMWiseInstalledProductList");
            for (int i = 0; i < dateList.length(); i++) {
                JSONObject jObj = dateList.getJSONObject(i);
                String date = jObj.getString("Date");
                CeragemApplication.dateList.add(date);
            }
            for (int i = 0; i < installedProductList.length(); i++) {
                AmModel2 amModel = new AmModel2();
                JSONObject jObj = installedProductList.getJSONObject(i);
                amModel.setEntityName(jObj.getString("EntityName"));
                amModel.setEntityCode(jObj.getString("EntityCode"));
                ArrayList<String> array = new ArrayList<>();
                for (int j = 0; j < dateList.length(); j++) {
                    String V3 = jObj.getString("V3" + j);
                    String RL1 = jObj.getString("RL1" + j);
                    String Mal = jObj.getString("Manual" + j);
                    array.add(V3);
                    array.add(RL1);
                    array.add(Mal);
                }
                amModel.setSubModelArrayList(array);
                CeragemApplication.amModel2List.add(amModel);
            }
        } catch (Exception e) {
            Log.w("Exception ", e.toString());
        }
        // Outside the try, so after a parse failure the table is still rebuilt from whatever the
        // lists hold at that point.
        showSecondTable();
    }

    /**
     * Same parsing as parseNewCustomerList, but reads the AMWiseTotalCustomerList array.
     */
    private void parseTotalCustomerList(String responseResult) {
        try {
            Log.w("responseData", responseResult);
            CeragemApplication.amModel1List.clear();
            linear.removeAllViews();
            JSONObject responseObject = new JSONObject(responseResult);
            JSONObject responseData = responseObject.getJSONObject("ResponseData");
            JSONArray dateList = responseData.getJSONArray("DateList");
            JSONArray totalCustomerList = responseData.getJSONArray("AMWiseTotalCustomerList");
            for (int i = 0; i < totalCustomerList.length(); i++) {
                AmModel1 amModel1 = new AmModel1();
                JSONObject jObj = totalCustomerList.getJSONObject(i);
                amModel1.setEntityName(jObj.getString("EntityName"));
                amModel1.setEntityCode(jObj.getString("EntityCode"));
                ArrayList<String> arrayList = new ArrayList<>();
                for (int j = 0; j < dateList.length(); j++) {
                    String date = jObj.getString("Date" + (j + 1));
                    arrayList.add(date);
                }
                amModel1.setSubModelArrayList(arrayList);
                CeragemApplication.amModel1List.add(amModel1);
            }
        } catch (Exception e) {
            Log.w("Exception ", e.toString());
        }
        // Outside the try, so a partly parsed list is still shown; showTable returns early when no
        // row was parsed.
        showTable();
    }

    /**
     * Same parsing as parseInstalledProductList, but reads the AMWiseProductBookingList array.
     */
    private void parseProductBookingList(String responseResult) {
        try {
            Log.w("responseData", responseResult);
            CeragemApplication.amModel2List.clear();
            CeragemApplication.dateList.clear();
            linear.removeAllViews();
            JSONObject responseObject = new JSONObject(responseResult);
            JSONObject responseData = responseObject.getJSONObject("ResponseData");
            JSONArray dateList = responseData.getJSONArray("DateList");
            JSONArray productBookingList = responseData.getJSONArray("AMWiseProductBookingList");
            for (int i = 0; i < dateList.length(); i++) {
                JSONObject jObj = dateList.getJSONObject(i);
                String date = jObj.getString("Date");
                CeragemApplication.dateList.add(date);
            }
            for (int i = 0; i < productBookingList.length(); i++) {
                AmModel2 amModel = new AmModel2();
                JSONObject jObj = productBookingList.getJSONObject(i);
                amModel.setEntityName(jObj.getString("EntityName"));
                amModel.setEntityCode(jObj.getString("EntityCode"));
                ArrayList<String> array = new ArrayList<>();
                for (int j = 0; j < dateList.length(); j++) {
                    String V3 = jObj.getString("V3" + j);
                    String RL1 = jObj.getString("RL1" + j);
                    String Mal = jObj.getString("Manual" + j);
                    array.add(V3);
                    array.add(RL1);
                    array.add(Mal);
                }
                amModel.setSubModelArrayList(array);
                CeragemApplication.amModel2List.add(amModel);
            }
        } catch (Exception e) {
            Log.w("Exception ", e.toString());
        }
        showSecondTable();
    }

    private void showTable() {
        // Headers are taken from the first row, so there is nothing to show without rows
        if (CeragemApplication.amModel1List.isEmpty()) {
            return;
        }
        // Length is the first row's value count plus one for the name column; three values give
        // four entries.
        CeragemApplication.headers = new String[CeragemApplication.amModel1List.get(0).getSubModelArrayList().size() + 1];
        CeragemApplication.headers[0] = "ADName";
        ArrayList<String> detail = CeragemApplication.amModel1List.get(0).getSubModelArrayList();
        for (int j = 0; j < detail.size(); j++) {
            CeragemApplication.headers[j + 1] = detail.get(j);
        }
        CeragemApplication.centers = new String[CeragemApplication.amModel1List.size()];
        for (int i = 1; i < CeragemApplication.amModel1List.size(); i++) {
            CeragemApplication.centers[i] = CeragemApplication.amModel1List.get(i).getEntityName();
        }
        // This activity is passed as the table's row-click listener, so taps come back to a
        // rowClicked method here.
        linear.addView(new TableMainLayout(CommonAM.this, this));
    }

    private void showSecondTable() {
        // One header per date plus the name column, while each amModel2List row holds three values
        // per date; two dates give three headers against six values.
        CeragemApplication.headers_2 = new String[CeragemApplication.dateList.size() + 1];
        CeragemApplication.headers_2[0] = "AD Name";
        for (int i = 0; i < CeragemApplication.dateList.size(); i++) {
            CeragemApplication.headers_2[i + 1] = CeragemApplication.dateList.get(i);
        }
        // Names fill centers_2 in list order, index for index with amModel2List.
        CeragemApplication.centers_2 = new String[CeragemApplication.amModel2List.size()];
        for (int i = 0; i < CeragemApplication.amModel2List.size(); i++) {
            CeragemApplication.centers_2[i] = CeragemApplication.amModel2List.get(i).getEntityName();
        }
        // The header and name arrays are rewritten even when the list is empty, but then no table
        // is added.
        if (CeragemApplication.amModel2List.size() > 0) {
            linear.addView(new TableSecondLayout(this, this));
        }
    }

    /**
     * Opens CommonCenter for the chosen entity, forwarding this screen's code as zmcode along with
     * mdcode and the date range. to has every "md" replaced by "zm", so mdinstall becomes
     * zminstall.
     */
    @Override
    public void rowClicked(AmModel2 amModel2) {
        Intent intent = new Intent(this, CommonCenter.class);
        intent.putExtra("entitycode", amModel2.getEntityCode());
        intent.putExtra("zmcode", entitycode);
        intent.putExtra("mdcode", mdcode);
        intent.putExtra("date1", date1);
        intent.putExtra("date2", date2);
        intent.putExtra("to", to.replace("md", "zm"));
        intent.putExtra("title", amModel2.getEntityName());
        startActivity(intent);
    }

    /**
     * Same hand-off as the AmModel2 variant, taking the code and title from an AmModel1 row.
     */
    @Override
    public void rowClicked(AmModel1 amModel1) {
        Intent intent = new Intent(this, CommonCenter.class);
        intent.putExtra("entitycode", amModel1.getEntityCode());
        intent.putExtra("zmcode", entitycode);
        intent.putExtra("mdcode", mdcode);
        intent.putExtra("date1", date1);
        intent.putExtra("date2", date2);
        intent.putExtra("to", to.replace("md", "zm"));
        intent.putExtra("title", amModel1.getEntityName());
        startActivity(intent);
    }
}
