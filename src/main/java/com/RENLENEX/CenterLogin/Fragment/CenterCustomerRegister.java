/*
 * A fragment for a center user to view a register of customer visits from a web service and to add
 * entries of date, total visits and new visits. initialize fills in today's date, registers a
 * receiver for the "fab" broadcast that shows or hides the input card, and loads the list under
 * request code 0. save posts a new entry under request code 1. getWebServiceResponse routes both
 * replies, and a successful save clears the inputs and reloads the list without a loader.
 * getAdapterView draws each row for OneAdapter and treats the last entry as an averages row, and
 * the receiver registered in initialize is unregistered in onDestroyView.
 */
package com.RENLENEX.CenterLogin.Fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.RENLENEX.CenterLogin.CenterDrawerActivity;
import com.RENLENEX.CenterLogin.Model.CustomerRegisterModel;
import com.RENLENEX.R;
import com.RENLENEX.Utility.AppPref;
import com.RENLENEX.Utility.BaseFragment;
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

public class CenterCustomerRegister extends BaseFragment implements GetWebServiceData, View.OnClickListener, OneAdapter.ReturnView {

    TextView customer_style;
    EditText editText1;
    EditText editText2;
    EditText editText3;
    ListView list;
    CardView input_card;
    /**
     * Vertical offset base for the slide animations; nothing shown assigns it, so at 0 the table
     * slides between Y 20 and 0.
     */
    int cardwidth = 0;
    LinearLayout table_view;
    private Animation animShow,animHide;
    Button login_btn_login;
    /**
     * Server form of the chosen date, year-month-day without zero padding: month index 2 and day 5
     * give a string ending "-3-5". save rejects it when empty, but fillup sets it during
     * initialize.
     */
    String date_for_server = "";
    /**
     * Rebuilt on each list reply; its last entry is drawn as the averages row.
     */
    List<CustomerRegisterModel> customerRegisterModelList = new ArrayList<>();
    /**
     * Set false when firstAnimation ends and true when secondAnimation ends.
     */
    boolean animationboolean = true;
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    @Override
    public int getActivityLayout() {
        return R.layout.center_customer_register;
    }

    /**
     * The views must be looked up before fillup, which writes into editText1. The input card
     * starts hidden until a "fab" broadcast shows it.
     */
    @Override
    public void initialize(View view) {
        getActivity().setTitle(AppPref.getInstance().getUserName());
        getActivity().registerReceiver(broadcastReceiver, new IntentFilter("fab"));
        table_view = view.findViewById(R.id.table_view);
        animShow = AnimationUtils.loadAnimation( getActivity(), R.anim.anim_up);
        animHide = AnimationUtils.loadAnimation( getActivity(), R.anim.anim_down);
        customer_style = view.findViewById(R.id.customer_style);
        editText1 = view.findViewById(R.id.editText1);
        editText2 = view.findViewById(R.id.editText2);
        editText3 = view.findViewById(R.id.editText3);
        list = view.findViewById(R.id.list);
        input_card = view.findViewById(R.id.input_card);
        login_btn_login = view.findViewById(R.id.login_btn_login);
        login_btn_login.setOnClickListener(this);
        editText1.setOnClickListener(this);
        fillup();
        input_card.setVisibility(View.GONE);
        // auto run
        getCustomerRegister(true);
    }
    /**
     * Calendar.MONTH is zero-based, hence the +1 in both the shown d/m/y text and the server y-m-d
     * string.
     */
    private void fillup() {
        Calendar thisDay = Calendar.getInstance();
        int year = thisDay.get(Calendar.YEAR);
        int month = thisDay.get(Calendar.MONTH);
        int day = thisDay.get(Calendar.DAY_OF_MONTH);

        editText1.setText(day + "/" + (month + 1) + "/" + year);
        date_for_server = (year + "-" + (month + 1) + "-" + day);
    }

    /**
     * today keeps the current time of day while the picked date is set to midnight, so picking
     * today is not after today and is accepted. Any later day shows a toast and leaves both the
     * field and date_for_server unchanged.
     */
    private void openDatePicker() {

        // Use the current date as the default date in the picker
        final Calendar min = Calendar.getInstance();
        final int year = min.get(Calendar.YEAR);
        final int month = min.get(Calendar.MONTH);
        final int day = min.get(Calendar.DAY_OF_MONTH);


        final Date today = new Date();
        // The deprecated Date setters count years from 1900, so the year is offset the same way as
        // in the picker callback.
        today.setYear(year - 1900);
        today.setMonth(month);
        today.setDate(day);


        // Create a new instance of DatePickerDialog and show it
        try {
            // The picker opens on today's date; any exception raised while building or showing it
            // is swallowed.
            new DatePickerDialog(getActivity(),new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    Date date = new Date(year - 1900, month, day);

                    date.setYear(year - 1900);
                    date.setMonth(month);
                    date.setDate(day);
                    date.setHours(0);
                    date.setMinutes(0);
                    date.setSeconds(0);
                    System.out.println("Date1: " + today.toString() + "Date2: " + date.toString());
                    if (date.after(today)) {
                        Toast.makeText(getActivity(), "Future Date Cannot be Selected.", Toast.LENGTH_LONG).show();
                    } else {
                        editText1.setText(day + "/" + (month + 1) + "/" + year);
                        date_for_server = (year + "-" + (month + 1) + "-" + day);
                    }
                }
            }, year, month, day).show();
        } catch (Exception e ) {

        }
    }
    /**
     * Asks for the center's list with empty From/To dates. Request code 0 routes the reply to
     * parseCustomerList. showLoader is true on the first load and false for the reload after a
     * save.
     */
    private void getCustomerRegister(boolean showLoader) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("CenterCode",AppPref.getInstance().getUserCode());
            jsonObject.accumulate("FromDate","");
            jsonObject.accumulate("ToDate","");
            String content = jsonObject.toString();
            Log.w("content",content);
            new GetDataUsingWService(getActivity(), Vars.CENTER_CUSTOMER_LIST,0,content,showLoader,"Loading ...",this).execute();
        } catch (JSONException e) {
        }
    }

    /**
     * requestCode is the value given to GetDataUsingWService: 0 for the list and 1 for a save; any
     * other code is ignored.
     */
    @Override
    public void getWebServiceResponse(String response, int requestCode) {
        switch (requestCode) {
            case 0:
                parseCustomerList(response);
                break;
            case 1:
                parseSaveResult(response);
                break;
            default:
                break;
        }
    }

    /**
     * Status is compared case-insensitively. Each "Success" entry in CustomerRegisterAdded clears
     * the inputs, reloads the list and shows a toast, so several such entries repeat this once per
     * entry. Any other status shows the server's Message. A parse error is swallowed with no
     * feedback.
     */
    private void parseSaveResult(String response) {
        try {
            Log.w("responseData",response);
            JSONObject jsonPart = new JSONObject(response);
            if (jsonPart.getString("Status").equalsIgnoreCase("OK")) {

                // Bind Data
                JSONArray responseArray = jsonPart.getJSONObject("ResponseData").getJSONArray("CustomerRegisterAdded");
                for (int i = 0; i < responseArray.length(); i++) {
                    JSONObject selected = responseArray.getJSONObject(i);
                    String result = selected.getString("Result");
                    if (result.equalsIgnoreCase("Success")) {
                        clearFields();
                        getCustomerRegister(false);
                        Toast.makeText(getActivity(), "Added SuccessFully", Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                String message = jsonPart.getString("Message");
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
        }
    }
    /**
     * The date is kept so that several entries can be added for the same day.
     */
    private void clearFields() {
        editText2.setText("");
        editText3.setText("");
    }
    /**
     * The model list is cleared before parsing, so a failed parse leaves it empty. The serial
     * number is the one-based index as text, so i = 0 gives "1". After a good parse the card is
     * hidden and the shared fab goes back to the add icon with tag "add", keeping it in step with
     * the card.
     */
    private void parseCustomerList(String response) {
        try {
            Log.w("responseData",response);
            customerRegisterModelList.clear();
            JSONObject jsonPart = new JSONObject(response);
            JSONArray responseArray = jsonPart.getJSONObject("ResponseData").getJSONArray("CustomerList");
            for (int i = 0; i < responseArray.length(); i++) {
                JSONObject selected = responseArray.getJSONObject(i);
                String date = selected.getString("Date");
                String total = selected.getString("Total");
                String news = selected.getString("New");
                String checkedId = selected.getString("CheckedID");
                customerRegisterModelList.add(new CustomerRegisterModel(""+(i+1),date,total,news,checkedId));
            }
            input_card.setVisibility(View.GONE);
            CenterDrawerActivity.fab.setImageDrawable( ContextCompat.getDrawable( getActivity(), android.R.drawable.ic_input_add ));
            CenterDrawerActivity.fab.setTag("add");
            // An adapter is set only when there is at least one row besides the trailing averages
            // entry.
            if (customerRegisterModelList.size()>1) {
                list.setAdapter(new OneAdapter(getActivity(), R.layout.layout_center_list_single_item, customerRegisterModelList, this));
            }
        } catch (Exception e) {
            // Notifies any existing adapter so it redraws from the now-cleared list.
            if (list.getAdapter() != null) ((OneAdapter) list.getAdapter()).notifyDataSetChanged();
            Toast.makeText(getActivity(), "List not loaded.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editText1:
                openDatePicker();
                break;
            case R.id.login_btn_login:
                save();
                break;
        }
    }

    /**
     * Fields are checked in order: date, then total, then new. The first empty one shows its toast
     * and stops the save. Only emptiness is checked, not whether the text is a number. Request
     * code 1 routes the reply to parseSaveResult.
     */
    private void save() {
        String date = date_for_server;
        String total = editText2.getText().toString();
        String news = editText3.getText().toString();
        if (date.equalsIgnoreCase("")) {
            Toast.makeText(getActivity(),"Please Provide Date",Toast.LENGTH_LONG).show();
        } else if (total.equalsIgnoreCase("")) {
            Toast.makeText(getActivity(),"Please Provide Total Visit",Toast.LENGTH_LONG).show();
        } else if (news.equalsIgnoreCase("")) {
            Toast.makeText(getActivity(),"Please Provide New Visit",Toast.LENGTH_LONG).show();
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("CenterCode",AppPref.getInstance().getUserCode());
                jsonObject.accumulate("RecordDate",date);
                jsonObject.accumulate("TotalVisit",total);
                jsonObject.accumulate("NewVisit",news);
                jsonObject.accumulate("UserID",AppPref.getInstance().getUserID());
                String content = jsonObject.toString();
                Log.w("content",content);
                new GetDataUsingWService(getActivity(), Vars.CENTER_SAVE_CUSTOMER_REGISTER,1,content,true,"Saving ...",this).execute();
            } catch (JSONException e) {
            }
        }
    }

    @Override
    public void getAdapterView(View view, int position) {
        CustomerRegisterModel customerRegisterModel = customerRegisterModelList.get(position);
        TextView tv_one = view.findViewById(R.id.sno);
        TextView tv_two = view.findViewById(R.id.date);
        TextView tv_three = view.findViewById(R.id.total);
        TextView tv_four = view.findViewById(R.id.news);
        View view1 = view.findViewById(R.id.view1);
        LinearLayout linear_1 = view.findViewById(R.id.linear_1);
        // the last row holds the averages
        if (position == customerRegisterModelList.size()-1) {
            tv_one.setText("");
            tv_two.setText("Average");
            tv_three.setText(customerRegisterModel.getTotal());
            tv_four.setText(customerRegisterModel.getNews());
            view1.setVisibility(View.GONE);

            tv_two.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
            tv_three.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
            tv_four.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
            linear_1.setBackgroundColor(getActivity().getResources().getColor(R.color.grey));
        } else {
            // set selected
            if (!customerRegisterModel.getCheckedID().equalsIgnoreCase("null")) {
                linear_1.setBackgroundColor(getActivity().getResources().getColor(R.color.lightcolor_selected));
            }

            tv_one.setText(customerRegisterModel.getSno());
            tv_two.setText(customerRegisterModel.getDate());
            tv_three.setText(customerRegisterModel.getTotal());
            tv_four.setText(customerRegisterModel.getNews());
        }
    }

    /*Toggles the input card on the "fab" broadcast*/
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (input_card.getVisibility() == View.VISIBLE)
                input_card.setVisibility( View.GONE );
            else
                input_card.setVisibility( View.VISIBLE );
        }
    };


    /**
     * Slides input_card from Y 10 up to -500 while table_view moves from cardwidth+20 to 0. Both
     * animations run together for 1000 ms.
     */
    private void firstAnimation() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(input_card, "Y", 10,  -500);
        animator.setDuration(1000);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(table_view, "Y",  cardwidth+20,0);
        animator1.setDuration(1000);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator, animator1);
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

    /**
     * Reverse of firstAnimation: the card returns to Y 10 and the table drops to cardwidth+20 over
     * the same 1000 ms.
     */
    private void secondAnimation() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(input_card, "Y",  -500,10);
        animator.setDuration(1000);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(table_view, "Y",  0,cardwidth+20);
        animator1.setDuration(1000);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator, animator1);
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
}
