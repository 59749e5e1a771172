/*
 * Shows the logged-in center's installed-product records from a web service and lets the user add
 * a new record through an input card. initialize finds the views, fills in today's date, hides the
 * card and requests the list with request code 0. save posts a new record with request code 1, and
 * getWebServiceResponse sends each reply to the parser for that code. OneAdapter calls
 * getAdapterView to bind each row, and the last entry is drawn as an averages row. The floating
 * button shows and hides the card, and its tag, "add" or "sub", records which icon it shows.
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
import org.json.JSONObject;

/**
 * Acts as the web-service callback, the click listener for the date field, the button and the save
 * button, and the row binder for OneAdapter.
 */
public class InstalledProduct extends BaseActivity implements GetWebServiceData, View.OnClickListener, OneAdapter.ReturnView {
    ListView list;
    /**
     * Filled only by parseInstalledList, and the adapter reads this same list, so clearing or
     * refilling it changes what the ListView shows.
     */
    List<CenterInstalledProductModel> installedProductList = new ArrayList<>();
    EditText editText1, editText2, editText3, editText4;
    Button login_btn_login;
    /**
     * The date sent to the server, as year-month-day without zero padding: day 5 of month index 2
     * shows as "5/3/<year>" in editText1 and is stored as "<year>-3-5". save reads this field, not
     * the text box.
     */
    String date_for_server = "";
    FloatingActionButton fab;
    CardView input_card;
    LinearLayout table_view;
    /**
     * The slide offsets in both animations come from this value. At 0 the card moves between 10
     * and -50 and the table between 20 and 0.
     */
    int cardwidth = 0;
    /**
     * Cleared when firstAnimation finishes and set again when secondAnimation finishes, so it
     * tells which of the two slides ran last.
     */
    boolean animationboolean = true;


    @Override
    public void initialize() {
        setTitle(AppPref.getInstance().getUserName());
        list = findViewById(R.id.list);
        editText1 = findViewById(R.id.editText1);
        editText2 = findViewById(R.id.editText2);
        editText3 = findViewById(R.id.editText3);
        editText4 = findViewById(R.id.editText4);

        login_btn_login = findViewById(R.id.login_btn_login);
        fab = findViewById(R.id.fab);
        input_card = findViewById(R.id.input_card);
        table_view = findViewById(R.id.table_view);

        editText1.setOnClickListener(this);
        // The date must be filled in before any save, because save rejects an empty
        // date_for_server.
        fillup();

        fab.setOnClickListener(this);
        login_btn_login.setOnClickListener(this);
        input_card.setVisibility(View.GONE);

        // Shows a progress indicator on first load. The reload after a save passes false instead.
        getInstalledProduct(true);
    }

    @Override
    public void hideKeyBoard() {
        // Hides the keyboard only when some view has focus, because its window token is needed to
        // close the soft input.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void fillup() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int date = cal.get(Calendar.DATE);
        // Calendar.MONTH counts from 0, so one is added for display and for the server value.
        editText1.setText(date + "/" + (month + 1) + "/" + year);
        date_for_server = year + "-" + (month + 1) + "-" + date;
    }

    private void openDatePicker() {

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int date = calendar.get(Calendar.DATE);

        // Built from today's year, month and day but keeps the current time of day, because the
        // hours, minutes and seconds are never reset.
        final Date date1 = new Date();
        date1.setYear(year - 1900);
        date1.setMonth(month);
        date1.setDate(date);

        try {
            new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int date) {
                    // The deprecated Date constructor takes the year minus 1900. The setters that
                    // follow set the same values again and then zero the time.
                    Date date2 = new Date(year - 1900, month, date);
                    date2.setYear(year - 1900);
                    date2.setMonth(month);
                    date2.setDate(date);
                    date2.setHours(0);
                    date2.setMinutes(0);
                    date2.setSeconds(0);

                    System.out.println("Date1: " + date1.toString() + "Date2: " + date2.toString());
                    // The picked date is at midnight and date1 holds the present time. Picking
                    // today gives midnight, which is not after now, so it is accepted. Picking
                    // tomorrow is rejected and both stored dates stay as they were.
                    if (date2.after(date1)) {
                        toastMessage("Future Date Cannot be Selected.");
                    } else {
                        editText1.setText(date + "/" + (month + 1) + "/" + year);
                        date_for_server = year + "-" + (month + 1) + "-" + date;
                    }


                }
            }, year, month, date).show();
        } catch (Exception e) {
        }
    }


    private void getInstalledProduct(boolean show_progress) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("CenterCode", AppPref.getInstance().getUserCode());
            String json = jsonObject.toString();


            // Request code 0 makes getWebServiceResponse pass the reply to parseInstalledList.
            new GetDataUsingWService(this, Vars.CENTER_GET_PRODUCT_INSTALLED_LIST, 0, json, show_progress, "Loading ...", this).execute();
        } catch (Exception e) {
        }
    }


    @Override
    public void getWebServiceResponse(String data, int requestCode) {
        // Any request code other than 0 or 1 is ignored.
        switch (requestCode) {
            case 0:
                parseInstalledList(data);
                break;
            case 1:
                parseSaveResult(data);
                break;
        }
    }

    private void parseSaveResult(String data) {
        try {
            Log.w("responseData", data);

            JSONObject jsonObject1 = new JSONObject(data);

            // Only Status "OK" is read further. Any other status shows the server's Message.
            if (jsonObject1.getString("Status").equalsIgnoreCase("OK")) {

                JSONObject jsonObject2 = jsonObject1.getJSONObject("ResponseData");
                JSONArray jsonArray = jsonObject2.getJSONArray("ProductInstallAdded");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String message = jsonObject.getString("Result");
                    // Each "Success" entry clears the inputs, reloads the list without a progress
                    // dialog and shows a toast. Two such entries would therefore reload twice.
                    if (message.equalsIgnoreCase("Success")) {
                        clearFields();
                        getInstalledProduct(false);
                        Toast.makeText(InstalledProduct.this, "Added SuccessFully", Toast.LENGTH_LONG).show();
                    }

                }

            } else {
                toastMessage(jsonObject1.getString("Message"));
            }
        } catch (Exception e) {
        }
    }

    private void clearFields() {
        // The date is left as it is, so several records can be entered for the same day.
        editText2.setText("");
        editText3.setText("");
        editText4.setText("");
    }

    private void parseInstalledList(String data) {
        try {
            Log.w("responseData", data);
            // The list is cleared before parsing. If parsing fails partway, the list holds only
            // the rows read before the failure.
            installedProductList.clear();
            JSONObject jsonObject1 = new JSONObject(data);
            JSONObject jsonObject = jsonObject1.getJSONObject("ResponseData");
            JSONArray jsonArray = jsonObject.getJSONArray("ProductInstalled");
            int sno = 0;
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jsonObject2 = jsonArray.getJSONObject(j);

                String date = "" + jsonObject2.getString("InstallDate");
                String v3 = "" + jsonObject2.getString("V3");
                String rl1 = "" + jsonObject2.getString("RL1");
                String mal = "" + jsonObject2.getString("Manual");
                String CheckedID = "" + jsonObject2.getString("CheckedID");
                // The pre-increment numbers rows from 1, so three entries get "1", "2" and "3".
                // The "" prefixes turn each value into a String.
                installedProductList.add(new CenterInstalledProductModel("" + (++sno), date, v3, rl1, mal, "" + CheckedID));
            }


            // Each successful load, including the one after a save, closes the card and puts the
            // button back in its "add" state, so the tag and the card stay in step.
            input_card.setVisibility(View.GONE);
            fab.setImageDrawable(ContextCompat.getDrawable(this, android.R.drawable.ic_input_add));
            fab.setTag("add");

            // The last entry is the averages row, so a new adapter is attached only when there are
            // at least two entries. With zero or one entry the ListView keeps any adapter it
            // already had.
            if (installedProductList.size() > 1) {
                list.setAdapter(new OneAdapter(this, R.layout.layout_center_installed_single_item, installedProductList, this));
            }

        } catch (Exception e) {
            // On a parse failure, any existing adapter is refreshed so it shows the list as it
            // stands after the clear.
            if (list.getAdapter() != null) ((OneAdapter) list.getAdapter()).notifyDataSetChanged();
            toastMessage("List not loaded.");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.editText1:
                openDatePicker();
                break;
            case R.id.fab:
                show();
                break;

            case R.id.login_btn_login:
                save();
                break;
        }
    }

    private void show() {
        hideKeyBoard();

        // Reads the tag set in parseInstalledList to swap between the add and minus icons. The
        // card's visibility is toggled separately below.
        if (fab.getTag().toString().equalsIgnoreCase("add")) {
            fab.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.minus));
            fab.setTag("sub");
        } else {
            fab.setImageDrawable(ContextCompat.getDrawable(this, android.R.drawable.ic_input_add));
            fab.setTag("add");
        }

        if (input_card.getVisibility() == View.VISIBLE) {
            input_card.setVisibility(View.GONE);
        } else {
            input_card.setVisibility(View.VISIBLE);
        }

    }

    private void save() {
        // Fields are checked in order: date, V3, RL1, Manual. The first empty one stops the save
        // with its own toast.
        String date = date_for_server;
        String v3 = editText2.getText().toString();
        String rl1 = editText3.getText().toString();
        String mal = editText4.getText().toString();
        if (date.equalsIgnoreCase("")) {
            Toast.makeText(this, "Please Provide Date", Toast.LENGTH_LONG).show();
        } else if (v3.equalsIgnoreCase("")) {
            Toast.makeText(this, "Please Provide V3", Toast.LENGTH_LONG).show();
        } else if (rl1.equalsIgnoreCase("")) {
            Toast.makeText(this, "Please Provide RL1", Toast.LENGTH_LONG).show();
        } else if (mal.equalsIgnoreCase("")) {
            Toast.makeText(this, "Please Provide Manual", Toast.LENGTH_LONG).show();
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("CenterCode", AppPref.getInstance().getUserCode());
                jsonObject.accumulate("V3Quantity", "" + v3);
                jsonObject.accumulate("RL1Quantity", "" + rl1);
                jsonObject.accumulate("ManualQuantity", "" + mal);
                jsonObject.accumulate("InstallDate", "" + date);
                jsonObject.accumulate("UserID", AppPref.getInstance().getUserID());

                String json = jsonObject.toString();
                Log.w("json", json);

                // Request code 1 makes the reply go to parseSaveResult. A progress dialog is shown
                // while saving.
                new GetDataUsingWService(this, Vars.SAVE_PRODUCT_INSTALLED, 1, json, true, "Saving ...", this).execute();
            } catch (Exception e) {
            }

        }
    }

    @Override
    public void getAdapterView(View view, int i) {
        TextView sno = view.findViewById(R.id.sno);
        TextView date = view.findViewById(R.id.date);
        TextView v3 = view.findViewById(R.id.v3);
        TextView rl1 = view.findViewById(R.id.rl1);
        TextView mal = view.findViewById(R.id.mal);
        View v1 = view.findViewById(R.id.view1);
        LinearLayout linearLayout = view.findViewById(R.id.linear1);
        CenterInstalledProductModel centerInstalledProductModel = installedProductList.get(i);
        // the last row holds the averages
        if (i == installedProductList.size() - 1) {
            sno.setText("");
            date.setText("Average");
            v3.setText(centerInstalledProductModel.getV3());
            rl1.setText(centerInstalledProductModel.getRL1());
            mal.setText(centerInstalledProductModel.getMal());
            v1.setVisibility(View.GONE);

            v3.setTextColor(getResources().getColor(R.color.colorPrimary));
            rl1.setTextColor(getResources().getColor(R.color.colorPrimary));
            mal.setTextColor(getResources().getColor(R.color.colorPrimary));
            date.setTextColor(getResources().getColor(R.color.colorPrimary));
            linearLayout.setBackgroundColor(getResources().getColor(R.color.grey));
        } else {
            // getString returns the text "null" for a JSON null, so rows are highlighted only when
            // the server sent a real CheckedID.
            if (!centerInstalledProductModel.getCheckedId().equalsIgnoreCase("null")) {
                linearLayout.setBackgroundColor(getResources().getColor(R.color.lightcolor_selected));
            }
            sno.setText(centerInstalledProductModel.getSno());
            date.setText(centerInstalledProductModel.getDate());
            v3.setText(centerInstalledProductModel.getV3());
            rl1.setText(centerInstalledProductModel.getRL1());
            mal.setText(centerInstalledProductModel.getMal());
        }

    }


    private void firstAnimation() {
        // Slides the card up out of view while the table rises to the top. Both run for 1000 ms at
        // the same time.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(input_card, "Y", new float[] { 10, -(cardwidth + 50) });
        objectAnimator.setDuration(1000);
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(table_view, "Y", new float[] { cardwidth + 20, 0 });
        objectAnimator1.setDuration(1000);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimator, objectAnimator1);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animationboolean = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    private void secondAnimation() {
        // The reverse of firstAnimation: the card slides back down to 10 and the table moves below
        // it to cardwidth + 20.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(input_card, "Y", new float[] { -(cardwidth + 50), 10 });
        objectAnimator.setDuration(1000);
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(table_view, "Y", new float[] { 0, cardwidth + 20 });
        objectAnimator1.setDuration(1000);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimator, objectAnimator1);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animationboolean = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    @Override
    public int getActivityLayout() {
        return R.layout.center_installedproduct;
    }

    @Override
    public void init(Bundle b) {

    }
}
