/*
 * Shows a center's product bookings in a list and lets the user add a booking through a
 * collapsible entry card that holds a date and three quantities. initialize wires the views, fills
 * the date field with today's date and fetches the list with request code 0. save posts a new
 * booking with request code 1. Both replies come back through getWebServiceResponse, which routes
 * code 0 to parseBookingList and code 1 to parseSaveResult. A successful save clears the quantity
 * fields and fetches the list again, and getAdapterView draws each row with the last entry as a
 * totals row.
 */
package com.RENLENEX.CenterLogin;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.RENLENEX.CenterLogin.Model.CenterInstalledProductModel;
import com.RENLENEX.R;
import com.RENLENEX.Utility.AppPref;
import com.RENLENEX.Utility.BaseActivity;
import com.RENLENEX.Utility.GetDataUsingWService;
import com.RENLENEX.Utility.GetWebServiceData;
import com.RENLENEX.Utility.OneAdapter;
import com.RENLENEX.Utility.Vars;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookingProduct extends BaseActivity implements GetWebServiceData,View.OnClickListener,OneAdapter.ReturnView {


    EditText                  editText1,editText2,editText3,editText4;
    Button                    login_btn_login;
    ListView                  list;
    FloatingActionButton      fab;
    LinearLayout              table_view;
    CardView                  input_card;
    /**
     * Date in year-month-day form that save sends as BookingDate; fillup and the date picker keep
     * it in step with the day/month/year text in editText1, and save treats an empty value as no
     * date.
     */
    String                    date_for_server="";
    /**
     * Rows of the latest reply, replaced on each parse; getAdapterView reads them by position and
     * draws the last one as the totals row.
     */
    List<CenterInstalledProductModel> productbookinglist=new ArrayList<>();
    /**
     * Offset read by firstAnimation and secondAnimation; nothing in this class assigns it, so with
     * 0 the card moves between 10 and -50 and the table between 20 and 0.
     */
    int cardwidth=0;
    /**
     * Set to false when firstAnimation ends and back to true when secondAnimation ends.
     */
    boolean animationboolean=true;
    @Override
    public void initialize() {

        setTitle(AppPref.getInstance().getUserName());

        login_btn_login = findViewById( R.id.login_btn_login );
        fab             = findViewById(R.id.fab);

        editText1       = findViewById(R.id.editText1);
        editText2       = findViewById(R.id.editText2);
        editText3       = findViewById(R.id.editText3);
        editText4       = findViewById(R.id.editText4);

        table_view      = findViewById(R.id.table_view);
        input_card      = findViewById(R.id.input_card);
        list            = findViewById(R.id.list);

        login_btn_login.setOnClickListener( this );
        fab.setOnClickListener(this);

        // Tapping the date field opens the picker through onClick.
        editText1.setOnClickListener(this);

        // Pre-fills today's date, so save has a date even if the picker is never opened.
        fillup();

        // The entry card starts hidden. parseBookingList hides it again and sets the fab tag to
        // "add", which keeps the tag and the card in step.
        input_card.setVisibility(View.GONE);
        // true shows the loading indicator; the reload after a successful save passes false.
        getProductBooking(true);

    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    @Override
    public int getActivityLayout() {
        return R.layout.center_product_booking;
    }

    @Override
    public void hideKeyBoard() {
        // The focused view's window token is needed to close the keyboard, so nothing happens when
        // no view has focus.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void fillup()
    {
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        // Calendar months count from 0, hence the +1; neither string pads single digits, so day 5
        // of the third month shows as 5/3/ plus the year and goes to the server as the year
        // followed by -3-5.
        editText1.setText(mDay+"/"+(mMonth+1)+"/"+mYear);
        date_for_server=mYear+"-"+(mMonth+1)+"-"+mDay;
    }
    private void openDatePicker()
    {
        int   mYear;
        int   mMonth;
        int   mDay;
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // Built the same way as the picked date below: Date counts years from 1900 and months from 0.
        final Date today = new Date();
        today.setYear(mYear - 1900);
        today.setMonth(mMonth);
        today.setDate(mDay);

        try {
            DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {

                            // The picked day at midnight: the constructor already sets year, month
                            // and day, and the time fields are cleared so that only the date takes
                            // part in the comparison.
                            Date date = new Date(year - 1900, monthOfYear, dayOfMonth);
                            date.setYear(year - 1900);

                            date.setMonth(monthOfYear);

                            date.setDate(dayOfMonth);
                            date.setHours(0);
                            date.setMinutes(0);
                            date.setSeconds(0);
                            System.out.println("Date1: "+today.toString()+"Date2: "+date.toString());
                            // today keeps the current time of day while date sits at midnight, so
                            // picking today gives an earlier instant and is accepted, while
                            // picking tomorrow gives a later one and is rejected with a toast,
                            // leaving the field and date_for_server unchanged.
                            if (date.after(today)){
                                toastMessage("Future Date Cannot be Selected.");
                            }else{
                                editText1.setText(dayOfMonth + "/" + (monthOfYear + 1)+ "/" + year);

                                date_for_server = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                            }
                        }
                    }, mYear, mMonth, mDay);

            datePickerDialog.show();

        }catch (Exception e)
        {

        }


    }
    private void getProductBooking(boolean isLoaderNeeded){
        try
        {
            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("CenterCode", AppPref.getInstance().getUserCode());

            String jsonData = jsonObject.toString();
            // Request code 0 makes getWebServiceResponse hand the reply to parseBookingList.
            new GetDataUsingWService(this, Vars.CENTER_GET_PRODUCT_BOOKING, 0, jsonData, isLoaderNeeded, "Loading ...", this).execute();

        }catch (JSONException e){

        }

    }

    @Override
    public void getWebServiceResponse(String response, int requestCode) {
        // Codes match those passed to GetDataUsingWService: 0 from getProductBooking and 1 from
        // save; any other code is ignored.
        switch (requestCode)
        {
            case 0: parseBookingList(response);
                break;
            case 1: parseSaveResult(response);
                break;
        }
    }

    private void parseBookingList(String responseData){
        try {
            Log.w("responseData", responseData);
            // Cleared first, so a reply that fails part way leaves only the rows read before the
            // failure.
            productbookinglist.clear();

            JSONObject jsonObject1=new JSONObject(responseData).getJSONObject("ResponseData");
            JSONArray jsonArray=jsonObject1.getJSONArray("ProductBooking");

            for (int x = 0; x < jsonArray.length(); x++) {
                JSONObject nestedobj = jsonArray.getJSONObject(x);

                String bookingdate = nestedobj.getString("ProductBookingDate");
                String v3 = nestedobj.getString("V3");
                String rl1 = nestedobj.getString("RL1");
                String mal = nestedobj.getString("Manual");
                String checkedid = nestedobj.getString("CheckedID");

                // The serial number is the 1-based position in the reply, so the third entry gets
                // 3.
                productbookinglist.add(new CenterInstalledProductModel(""+(x+1),bookingdate,v3,rl1,mal,checkedid));
            }

            // The adapter is attached only when there are two or more entries; with zero or one
            // the list keeps whatever adapter it already had.
            if (productbookinglist.size()>1){

                list.setAdapter(new OneAdapter(this,R.layout.layout_center_installed_single_item,productbookinglist,this));

            }

            // Each successful parse closes the entry card and resets the button to its add state,
            // so the reload after a save also collapses the form.
            input_card.setVisibility(View.GONE);
            fab.setImageDrawable(ContextCompat.getDrawable(this, android.R.drawable.ic_input_add));
            fab.setTag("add");


        }catch (Exception e){
            // Refreshes an existing adapter so it reflects the cleared or partly filled list.
            if (list.getAdapter() != null) ((OneAdapter) list.getAdapter()).notifyDataSetChanged();
            toastMessage("List not loaded.");

        }
    }


    private void parseSaveResult(String responseData){
        try {
            Log.w("responseData", responseData);

            JSONObject jsonObject=new JSONObject(responseData);

            String status=jsonObject.getString("Status");

            // Only an OK status is read further; any other status shows the server's Message text.
            if (status.equalsIgnoreCase("OK")){

                JSONObject jsonObject1=jsonObject.getJSONObject("ResponseData");
                JSONArray jsonArray=jsonObject1.getJSONArray("ProductBookingAdded");

                for (int x = 0; x < jsonArray.length(); x++) {
                    JSONObject nestedobj = jsonArray.getJSONObject(x);


                    String result = nestedobj.getString("Result");

                    // Each entry reporting Success clears the quantity fields, reloads the list
                    // without the loading indicator and shows a toast; entries with other results
                    // are skipped without notice.
                    if (result.equalsIgnoreCase("Success")) {

                        clearFields();
                        getProductBooking(false);
                        Toast.makeText(this, "Added SuccessFully", Toast.LENGTH_LONG).show();

                    }
                }
            }else{
                toastMessage(jsonObject.getString("Message"));
            }

        }catch (Exception e){

        }
    }

    /**
     * Only the quantity fields are cleared; the date text and date_for_server keep their values
     * for the next booking.
     */
    private void clearFields(){

        editText2.setText("");
        editText3.setText("");
        editText4.setText("");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.login_btn_login:save();
                break;
            case R.id.fab:show();
                break;
            case R.id.editText1:openDatePicker();
                break;

        }
    }

    /**
     * The tag and the card visibility are flipped separately, so they stay matched only because
     * both start matched, with the tag set to add and the card hidden.
     */
    private void show(){

        hideKeyBoard();

        // The tag is first set to "add" by parseBookingList.
        if (fab.getTag().toString().equalsIgnoreCase("add")) {
            fab.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.minus));
            fab.setTag("sub");

        }else{

            fab.setImageDrawable(ContextCompat.getDrawable(this, android.R.drawable.ic_input_add));
            fab.setTag("add");
        }

        if (input_card.getVisibility()==View.VISIBLE){

            input_card.setVisibility(View.GONE);

        }else{

            input_card.setVisibility(View.VISIBLE);

        }

    }

    private void save(){

        String date = date_for_server;
        String v3   = editText2.getText().toString();
        String rl1  = editText3.getText().toString();
        String mal  = editText4.getText().toString();

        // Checks run in field order and only the first empty field is reported; nothing is sent
        // until all four are non-empty, and the quantities go out as the typed text.
        if (date.equalsIgnoreCase("")){
            Toast.makeText(this, "Please Provide Date", Toast.LENGTH_LONG).show();
        }else if (v3.equalsIgnoreCase("")){

            Toast.makeText(this, "Please Provide V3", Toast.LENGTH_LONG).show();

        }else if (rl1.equalsIgnoreCase("")){

            Toast.makeText(this, "Please Provide RL1", Toast.LENGTH_LONG).show();

        }else if (mal.equalsIgnoreCase("")){

            Toast.makeText(this, "Please Provide Manual", Toast.LENGTH_LONG).show();

        }else{

            try {

                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("CenterCode", AppPref.getInstance().getUserCode());
                jsonObject.accumulate("V3Quantity", v3);
                jsonObject.accumulate("RL1Quantity", rl1);
                jsonObject.accumulate("ManualQuantity", mal);
                jsonObject.accumulate("BookingDate", date);
                jsonObject.accumulate("UserID", AppPref.getInstance().getUserID());

                final String content = jsonObject.toString();
                Log.w("json", content);

                // Request code 1 routes the reply to parseSaveResult.
                new GetDataUsingWService(this, Vars.SAVE_PRODUCT_BOOKING, 1, content, true, "Saving ...", this).execute();

            } catch (JSONException e) {

            }
        }
    }


    private void firstAnimation(){
        // Moves the card from Y 10 up to -(cardwidth+50) while the table rises from cardwidth+20
        // to 0, both over one second; secondAnimation plays the same moves in reverse.
        ObjectAnimator objectA1=ObjectAnimator.ofFloat(input_card,"Y",10,-(cardwidth+50));
        objectA1.setDuration(1000);

        ObjectAnimator objectA2=ObjectAnimator.ofFloat(table_view,"Y",(cardwidth+20),0);
        objectA2.setDuration(1000);

        AnimatorSet animatorSet=new AnimatorSet();
        animatorSet.playTogether(objectA1,objectA2);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animationboolean=false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();

    }


    private void secondAnimation(){
        ObjectAnimator objectA1=ObjectAnimator.ofFloat(input_card,"Y",-(cardwidth+50),10);
        objectA1.setDuration(1000);

        ObjectAnimator objectA2=ObjectAnimator.ofFloat(table_view,"Y",0,(cardwidth+20));
        objectA2.setDuration(1000);

        AnimatorSet animatorSet=new AnimatorSet();
        animatorSet.playTogether(objectA1,objectA2);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animationboolean=true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();

    }

    @Override
    public void getAdapterView(View view, int position) {

        TextView     sno  = view.findViewById(R.id.sno);
        TextView     date = view.findViewById(R.id.date);
        TextView v3       = view.findViewById(R.id.v3);
        TextView rl1      = view.findViewById(R.id.rl1);
        TextView mal      = view.findViewById(R.id.mal);

        View viewss=view.findViewById(R.id.view1);
        LinearLayout linearLayout=view.findViewById(R.id.linear1);

        CenterInstalledProductModel centerInstalledProductModel=productbookinglist.get(position);

        // The last entry is drawn as the totals row, with no serial number, the label Total,
        // primary-colored text, a grey background and the divider hidden.
        if (position==productbookinglist.size()-1){

            sno.setText("");
            date.setText("Total");
            v3.setText(centerInstalledProductModel.getV3());
            rl1.setText(centerInstalledProductModel.getRL1());
            mal.setText(centerInstalledProductModel.getMal());

            viewss.setVisibility(View.GONE);

            v3.setTextColor(getResources().getColor(R.color.colorPrimary));
            rl1.setTextColor(getResources().getColor(R.color.colorPrimary));
            mal.setTextColor(getResources().getColor(R.color.colorPrimary));
            date.setTextColor(getResources().getColor(R.color.colorPrimary));

            linearLayout.setBackgroundColor(getResources().getColor(R.color.grey));

        }else{

            // A JSON null CheckedID reads back from getString as the text null, so any other value
            // marks the row as checked and gives it the highlight background.
            if (!centerInstalledProductModel.getCheckedId().equalsIgnoreCase("null")){
                linearLayout.setBackgroundColor(getResources().getColor(R.color.lightcolor_selected));
            }

            sno.setText(centerInstalledProductModel.getSno());
            date.setText(centerInstalledProductModel.getDate());
            v3.setText(centerInstalledProductModel.getV3());
            rl1.setText(centerInstalledProductModel.getRL1());
            mal.setText(centerInstalledProductModel.getMal());
        }

    }
}
