/*
 * Builds a table with fixed headers inside a RelativeLayout from the static
 * CeragemApplication.headers and amModel1List. A corner cell and the first header (tableS1,
 * tableA) stay put, the other headers (tableB) scroll sideways, the row numbers and entity names
 * (tableS2, tableC) scroll vertically, and the value body (tableD) scrolls both ways. The
 * constructor places the views in scroll containers and positions them by generated IDs. It then
 * builds rows and runs measuring passes that copy the larger height or width of paired rows onto
 * the smaller one. Two scroll-view subclasses copy each scroll onto a partner, keeping B in line
 * with D horizontally and C in line with D vertically.
 */
package com.RENLENEX.Utility;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.RENLENEX.AMLogin.Model.AmModel1;
import com.RENLENEX.CeragemApplication;
import com.RENLENEX.R;

import java.util.ArrayList;

/**
 * Every size here comes from measure(0,0), so cells are sized from their content before any real
 * layout pass. The widths of date, average and value cells are multiples of the measured width of
 * the single NO cell.
 */
public class TableMainLayout extends RelativeLayout {

    /****************
     * Components
     ********************/

    TableLayout tableA, tableB, tableC,tableD,tableS1,tableS2;
    Context context;

    /**
     * scrollViewD holds horizontalScrollViewD, so the body can be moved along both axes while each
     * header strip moves along only one.
     */
    HorizontalScrollView horizontalScrollViewB,horizontalScrollViewD;
    ScrollView scrollViewC,scrollViewD;
    /**
     * linearLayout_horizontal holds tableB inside horizontalScrollViewB; linearLayout_vertical
     * holds tableS2 and tableC inside scrollViewC.
     */
    LinearLayout linearLayout_horizontal, linearLayout_vertical;
    /**
     * Longest entity name found by checkHighestString; bodyRowHeight measures a cell holding it to
     * size every body row.
     */
    String highestString="";
    /**
     * Position of highestString in amModel1List, set by checkHighestString; stays 0 when the first
     * entry is the longest.
     */
    int index = 0;
    /**
     * Sized at object creation, before the constructor body runs, so CeragemApplication.headers
     * must already be set.
     */
    int[] headerCellsWidth = new int[CeragemApplication.headers.length];
    /**
     * Callback for taps on an entity-name cell in tableC; it receives the model that built that
     * row.
     */
    public interface onRowClickedListener {
        void rowClicked(AmModel1 sampleObject);
    }

    /**
     * Read once per name cell when it is built, to decide the underline, and again on every tap.
     */
    onRowClickedListener rowClickedListener;


    /**
     * Builds the table without a click listener, so name cells are not underlined and taps do
     * nothing.
     */
    public TableMainLayout(Context context) {
        super(context);
        this.context = context;
        initComponents();
        setComponentsId();
        setScrollViewAndHorizontalScrollViewTag();
        // tableD is wrapped twice, horizontal scroll inside vertical scroll, while tableB and the
        // S2/C pair each get a single scroll direction.
        linearLayout_horizontal.addView(tableB);
        horizontalScrollViewB.addView(linearLayout_horizontal);
        linearLayout_vertical.addView(tableS2);
        linearLayout_vertical.addView(tableC);
        scrollViewC.addView(linearLayout_vertical);
        scrollViewD.addView(horizontalScrollViewD);
        horizontalScrollViewD.addView(tableD);
        addComponentToMainLayout();
        setBackgroundColor(context.getResources().getColor(R.color.grey));

        // Order matters. Table S1's "NO" cell must exist before table B's headers, whose widths
        // are multiples of it. Table A's header must come before checkHighestString and the body
        // rows, since bodyRowHeight measures against it. Table B's header must come before table D's
        // rows, because its cell count sets the number of D cells. All tables must exist before
        // the resize passes.
        addComponentSNO();
        addTableRowToTableA();
        checkHighestString();
        addTableRowToTableB();
        resizeHeaderHeight();
        getTableRowHeaderCellWidth();
        generateTableC_AndTable_D();
        resizeBodyTableRowHeight();
        resizesnowidth();
        resizeAandc();

    }

    /**
     * Same build sequence as the one-argument constructor, with the listener stored before any
     * rows exist.
     */
    public TableMainLayout(Context context, onRowClickedListener rowClickedListener) {
        super(context);
        this.context = context;
        initComponents();
        setComponentsId();
        setScrollViewAndHorizontalScrollViewTag();
        // Must come before generateTableC_AndTable_D, because bodyTextViewName checks this field
        // once to underline names; a later assignment would still reach the click handlers but
        // leave names plain.
        this.rowClickedListener = rowClickedListener;
        linearLayout_horizontal.addView(tableB);
        horizontalScrollViewB.addView(linearLayout_horizontal);
        linearLayout_vertical.addView(tableS2);
        linearLayout_vertical.addView(tableC);
        scrollViewC.addView(linearLayout_vertical);
        scrollViewD.addView(horizontalScrollViewD);
        horizontalScrollViewD.addView(tableD);
        addComponentToMainLayout();
        setBackgroundColor(context.getResources().getColor(R.color.grey));

        addComponentSNO();
        addTableRowToTableA();
        checkHighestString();
        addTableRowToTableB();
        resizeHeaderHeight();
        getTableRowHeaderCellWidth();
        generateTableC_AndTable_D();
        resizeBodyTableRowHeight();
        resizesnowidth();
        resizeAandc();
    }
    /**
     * The NO corner cell; its measured width later scales every date, average and value cell.
     */
    private void addComponentSNO() {
        tableS1.addView(componentS1TableRow());
    }

    private void checkHighestString() {
        // Needs amModel1List to be non-empty. Keeps the first of the longest entity names
        // (strict <, so ties keep the earlier one) and stores its position in index.
        highestString = CeragemApplication.amModel1List.get(0).getEntityName();
        // Example: names AB, ABCD, WXYZ give highestString ABCD and index 1, since WXYZ is not
        // strictly longer.
        for (int i=1;i<CeragemApplication.amModel1List.size();i++){
            if (highestString.length()<CeragemApplication.amModel1List.get(i).getEntityName().length()){
                highestString = CeragemApplication.amModel1List.get(i).getEntityName();
                index =i;

            }
        }
        Log.w("higheststring",highestString);
        bodyRowHeight();



    }

    /**
     * The scroll views are created as the inner subclasses so that their scrolls are copied to
     * their partners.
     */
    private void initComponents() {
        /********** initialize table and linear layout ************/
        tableA = new TableLayout(context);
        tableB = new TableLayout(context);
        tableC = new TableLayout(context);
        tableD = new TableLayout(context);
        tableS1 = new TableLayout(context);
        tableS2 = new TableLayout(context);
        linearLayout_horizontal = new LinearLayout(context);
        linearLayout_horizontal.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout_vertical = new LinearLayout(context);
        // Set to horizontal, so the row-number column of tableS2 sits to the left of the names in
        // tableC.
        linearLayout_vertical.setOrientation(LinearLayout.HORIZONTAL);
        /********** initialize horizontal scroll view ************/
        horizontalScrollViewB = new MyHorizontalScrollView(context);
        horizontalScrollViewD = new MyHorizontalScrollView(context);
        /********** initialize scroll view ************/
        scrollViewC = new MyScrollView(context);
        scrollViewD = new MyScrollView(context);

        tableA.setBackgroundColor(context.getResources().getColor(R.color.grey));
        // Black table backgrounds show through the 2-pixel cell margins used below, drawing the
        // grid lines.
        tableB.setBackgroundColor(Color.BLACK);
        tableS1.setBackgroundColor(Color.BLACK);
        tableC.setBackgroundColor(Color.BLACK);

        horizontalScrollViewB.setBackgroundColor(Color.BLACK);

    }

    /**
     * Only views that RelativeLayout rules point at need IDs; horizontalScrollViewD and the tables
     * inside scroll views are placed by their containers.
     */
    private void setComponentsId() {
        tableA.setId(View.generateViewId());
        tableS1.setId(View.generateViewId());
        horizontalScrollViewB.setId(View.generateViewId());
        scrollViewC.setId(View.generateViewId());
        scrollViewD.setId(View.generateViewId());
    }

    /**
     * The onScrollChanged methods of both scroll subclasses compare against these exact strings to
     * pick a partner, so the tags must be set before any scrolling.
     */
    private void setScrollViewAndHorizontalScrollViewTag() {
        horizontalScrollViewB.setTag("horizontal scroll view b");
        horizontalScrollViewD.setTag("horizontal scroll view d");
        scrollViewC.setTag("scroll view c");
        scrollViewD.setTag("scroll view d");
    }

    /**
     * Resulting grid: tableS1 top-left, tableA right of it, horizontalScrollViewB right of tableA;
     * scrollViewC below tableS1; scrollViewD right of scrollViewC and below horizontalScrollViewB.
     * The rules need the IDs from setComponentsId.
     */
    private void addComponentToMainLayout() {
        /*
         * Here we will add all the components(tableA,TableB) and horizontalScrollView
         * Into Main Relative layout.
         * */


        LayoutParams paramsHscrollB = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsHscrollB.addRule(RelativeLayout.RIGHT_OF, tableA.getId());

        LayoutParams paramsTableA = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsTableA.addRule(RelativeLayout.RIGHT_OF, tableS1.getId());

        LayoutParams paramsScrollC = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsScrollC.addRule(RelativeLayout.BELOW, tableS1.getId());

        LayoutParams paramsScrollD = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsScrollD.addRule(RelativeLayout.RIGHT_OF, scrollViewC.getId());
        paramsScrollD.addRule(RelativeLayout.BELOW, horizontalScrollViewB.getId());


        // Added with default params, which in a RelativeLayout carry no rules and place it at the
        // top-left corner.
        this.addView(tableS1);
        this.addView(tableA, paramsTableA);
        this.addView(horizontalScrollViewB, paramsHscrollB);
        this.addView(scrollViewC, paramsScrollC);
        this.addView(scrollViewD, paramsScrollD);

    }

    private void addTableRowToTableA() {
        tableA.addView(componentATableRow());
    }

    private void addTableRowToTableB() {
        tableB.addView(componentBTableRow());
    }

    /**
     * Corner cell; its 2-pixel right margin exposes tableS1's black background as a line before
     * tableA.
     */
    TableRow componentS1TableRow(){

        TableRow tableRow = new TableRow(context);

        /*
         * main param to set margins
         * */
        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
        params.setMargins(0,0,2,0);

            TextView textView = headerTextView("NO");
            textView.setLayoutParams(params);
            textView.setPadding(20, 10, 20, 10);
            textView.setTextColor(Color.RED);
            tableRow.addView(textView);


        return tableRow;
    }
    /**
     * One header cell taken from headers[0]; its measured width sets the name column through
     * tableRowForTableC and bodyRowHeight.
     */
    TableRow componentATableRow() {

        TableRow tableRow = new TableRow(context);

        /*
         * main param to set margins
         * */
        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
        params.setMargins(0,0,0,0);

        TextView textView = headerTextView(CeragemApplication.headers[0]);
        textView.setLayoutParams(params);
        textView.setPadding(20, 10, 20, 10);
        textView.setTextColor(Color.RED);
        tableRow.addView(textView);


        return tableRow;

    }

    // Create a TableRow Component for Table B
    TableRow componentBTableRow() {

        // Builds headers.length - 1 cells from headers[1] onward. Each cell but the last shows
        // text from index 6 on, a line break, then the first five characters, so ABCDE_FGHI
        // becomes FGHI over ABCDE; those headers need at least 6 characters. The last cell shows
        // Average instead of its header text.
        TableRow tableRow = new TableRow(context);
        int count = CeragemApplication.headers.length;
        // One params object is shared by all date cells: 1.5 times the NO width, e.g. 120 for an
        // 80-pixel NO cell, while the Average cell gets 2 times, 160.
        TableRow.LayoutParams params = new TableRow.LayoutParams((int)(1.5*viewWidth(tableS1.getChildAt(0))), TableRow.LayoutParams.MATCH_PARENT);
        params.setMargins(2,0,0,0);

        for (int i = 0; i < count-1; i++) {
            TextView textView = headerTextView1(CeragemApplication.headers[i+1]);
            if ( i == count - 2 ) {
                params = new TableRow.LayoutParams(2*viewWidth(tableS1.getChildAt(0)), TableRow.LayoutParams.MATCH_PARENT);
                params.setMargins(2,0,0,0);
                TextView textView_ave = headerTextView("Average");
                textView_ave.setLayoutParams(params);
                textView_ave.setPadding(20, 10, 20, 10);
                textView_ave.setTextColor(Color.RED);
                tableRow.addView(textView_ave);
            }else {
                String storeDate = textView.getText().toString();
                TextView textView_date = headerTextView(storeDate.substring(6) + "\n" + storeDate.substring(0, 5));
                textView_date.setLayoutParams(params);
                textView_date.setPadding(20, 10, 20, 10);
                textView_date.setTextColor(Color.RED);
                tableRow.addView(textView_date);
            }

        }

        return tableRow;

    }

    /**
     * Builds one body row per model from index 1 on, so model 0 never gets a body row. The last
     * model becomes the Average row: a blank grey number cell, an Average label in tableC and a
     * grey value row in tableD. With four models, models 1 and 2 become rows 1 and 2 and model 3
     * the Average row, giving each of tableS2, tableC and tableD three rows.
     */
    private void generateTableC_AndTable_D() {
        for (int k =0;k<headerCellsWidth.length;k++){
            Log.v("TableMainLayout.java",""+headerCellsWidth[k]);
        }

        // Generate the rows of tables C, S2 and D
        ArrayList<AmModel1> subModels = new ArrayList<>();
        for (int i = 1; i < CeragemApplication.amModel1List.size(); i++) {
            subModels.add(CeragemApplication.amModel1List.get(i));
            // Row numbers are list positions, so the first shown row is numbered 1.
            if (CeragemApplication.amModel1List.size()-1!=i){
                TableRow tableRow = tableRowForTableC(CeragemApplication.amModel1List.get(i));
                tableRow.setBackgroundColor(Color.BLACK);
                tableC.addView(tableRow);

                TableRow tableRow1 = tableRowForTables2(""+i);
                tableRow1.setBackgroundColor(Color.BLACK);
                tableS2.addView(tableRow1);
            }else {

                TableRow tableRow1 = tableRowForTables2("");
                tableRow1.setBackgroundColor(Color.BLACK);
                tableS2.addView(tableRow1);
                TableRow tableRow = tableRowForTableC("Average");
                tableRow.setBackgroundColor(Color.BLACK);
                tableC.addView(tableRow);
                break;
            }

           }

        // Walks the same positions as the first loop, giving tableD one row per tableC row;
        // resizeBodyTableRowHeight pairs them by position.
        for (int j = 1; j < CeragemApplication.amModel1List.size(); j++) {

            if (CeragemApplication.amModel1List.size()-1==j) {
                TableRow tableRow = tableRowForTableDGrey(CeragemApplication.amModel1List.get(j));
                tableRow.setBackgroundColor(Color.BLACK);
                tableD.addView(tableRow);
                break;
            }else {
                TableRow tableRow = tableRowForTableD(CeragemApplication.amModel1List.get(j));
                tableRow.setBackgroundColor(Color.BLACK);
                tableD.addView(tableRow);
            }

        }
    }
    /**
     * Row-number cell with height bodyRowHeight, the same height as the name and value cells at
     * that position. Empty text marks the Average row.
     */
    TableRow tableRowForTables2(String  text){
        TableRow tableRow = new TableRow(context);

        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, bodyRowHeight());
        params.setMargins(0,2,2,0);
        TextView textView = headerTextView(text);
        textView.setLayoutParams(params);
        textView.setTextColor(Color.RED);
        textView.setBackgroundColor(Color.WHITE);
        // The margins become 0,2,0,2 and the params are applied again so the view picks up the
        // change.
        if (text.equalsIgnoreCase("")){
            params.setMargins(0,2,0,2);
            textView.setLayoutParams(params);
            textView.setBackgroundColor(context.getResources().getColor(R.color.grey));
        }
        tableRow.addView(textView);

        return tableRow;
    }
    /**
     * Label cell for the Average row, 1.25 times table A's header width, e.g. 125 when that header
     * measures 100.
     */
    TableRow tableRowForTableC(String  text) {

        TableRow tableRow = new TableRow(context);

        TableRow.LayoutParams params = new TableRow.LayoutParams((int)(1.25*viewWidth(tableA.getChildAt(0))), bodyRowHeight());
        params.setMargins(0, 2, 0, 2);
        TextView textView = bodyTextView(text);
        textView.setTextColor(Color.RED);
        textView.setBackgroundColor(context.getResources().getColor(R.color.grey));
        textView.setLayoutParams(params);
        tableRow.addView(textView);
        return tableRow;
    }

    /**
     * Name cell for one model, using the same 1.25 width factor as the Average label so the column
     * lines up.
     */
    TableRow tableRowForTableC(AmModel1 sampleObject) {
        TableRow tableRow = new TableRow(context);

        TableRow.LayoutParams params = new TableRow.LayoutParams((int)(1.25*viewWidth(tableA.getChildAt(0))), bodyRowHeight());
        params.setMargins(0, 2, 0, 0);
        TextView textView = bodyTextViewName(sampleObject.getEntityName());
        textView.setTextColor(Color.RED);
        // An entity name of "0" is shown as "Average" on grey; the click handler is still attached and
        // passes this model.
        if(sampleObject.getEntityName().equalsIgnoreCase("0")){
            textView.setBackgroundColor(context.getResources().getColor(R.color.grey));
            textView.setText("Average");
        }
        // The handler holds sampleObject and checks the listener on each tap.
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rowClickedListener != null) {
                    rowClickedListener.rowClicked(sampleObject);
                }
            }
        });
        textView.setLayoutParams(params);

        tableRow.addView(textView);
        return tableRow;
    }


    /**
     * One value cell per tableB header cell, taking element i of the model's sub-model list, so
     * that list needs at least as many entries as tableB has cells. With 5 headers, tableB has 4
     * cells and entries 0 to 3 are read.
     */
    TableRow tableRowForTableD(AmModel1 sampleObject){
        TableRow tableRow = new TableRow(context);

        TableRow tableRow1 = (TableRow)tableB.getChildAt(0);
        int count = tableRow1.getChildCount();
        for (int i =0;i<count;i++) {

            TableRow.LayoutParams params = new TableRow.LayoutParams((int)(1.5*viewWidth(tableS1.getChildAt(0))), bodyRowHeight());
            params.setMargins(2, 2, 0, 0);
            TextView textView = bodyTextViewRight(Methods.changeString(sampleObject.getSubModelArrayList().get(i)));
            tableRow.addView(textView, params);
        }
        return tableRow;
    }
    /**
     * Row for the last model: the first count - 1 values on grey, then a blank white cell under
     * the Average header. With 4 header cells it reads entries 0 to 2 and adds one empty cell.
     */
    TableRow tableRowForTableDGrey(AmModel1 sampleObject){
        TableRow tableRow = new TableRow(context);

        TableRow tableRow1 = (TableRow)tableB.getChildAt(0);
        int count = tableRow1.getChildCount();
        for (int i =0;i<count-1;i++) {

            TableRow.LayoutParams params = new TableRow.LayoutParams((int)(1.5*viewWidth(tableS1.getChildAt(0))), bodyRowHeight());
            params.setMargins(2, 2, 0, 2);
            TextView textView = bodyTextViewRight(Methods.changeString(sampleObject.getSubModelArrayList().get(i)));
            textView.setBackgroundColor(context.getResources().getColor(R.color.grey));
            tableRow.addView(textView, params);
        }
        TableRow.LayoutParams params = new TableRow.LayoutParams((int)(1.5*viewWidth(tableS1.getChildAt(0))), bodyRowHeight());
        params.setMargins(2, 2, 0, 2);
        TextView textView = bodyTextViewRight("");
        textView.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
        tableRow.addView(textView, params);
        return tableRow;
    }
    /**
     * The underline depends on whether a listener is set when the cell is built, not when it is
     * tapped.
     */
    TextView bodyTextViewName(String text) {
        TextView textView = new TextView(context);
        textView.setBackgroundColor(Color.WHITE);
        textView.setText(text);
        textView.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
        if ( rowClickedListener != null ) {
            textView.setPaintFlags(textView.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);
        }
        textView.setPadding(5,5,5,5);
        return textView;
    }


    /**
     * Centred white body cell, used for the Average label and for measuring highestString in
     * bodyRowHeight.
     */
    TextView bodyTextView(String text) {
        TextView textView = new TextView(context);
        textView.setBackgroundColor(Color.WHITE);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);

        textView.setPadding(5,5,5,5);
        return textView;
    }

    /**
     * Right-aligned white cell for tableD values; the grey row recolours it afterwards.
     */
    TextView bodyTextViewRight(String text) {
        TextView textView = new TextView(context);
        textView.setBackgroundColor(Color.WHITE);
        textView.setText(text);
        textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        textView.setPadding(5,5,5,5);
        return textView;
    }

    /**
     * Grey centred header cell; most callers replace the 5-pixel padding with 20,10.
     */
    TextView headerTextView(String text) {
        TextView textView = new TextView(context);
        textView.setBackgroundColor(context.getResources().getColor(R.color.grey));
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);

        textView.setPadding(5,5,5,5);
        return textView;
    }



    /**
     * Same as headerTextView but with no padding; componentBTableRow uses it only to read back a
     * header's text.
     */
    TextView headerTextView1(String text) {
        TextView textView = new TextView(context);
        textView.setBackgroundColor(context.getResources().getColor(R.color.grey));
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);

        return textView;
    }
    // Re-size header height.
    void resizeHeaderHeight() {

        // Targets the shorter header row and stretches a cell in it to the taller row's height. On
        // equal heights both tests pass, so tableB's row is targeted with that same height.
        // Example: A measures 60 and B 90, so A is targeted with 90.
        TableRow tableRow_A = (TableRow) tableA.getChildAt(0);
        TableRow tableRow_B = (TableRow) tableB.getChildAt(0);
        int heightA = viewHeight(tableRow_A);
        int heightB = viewHeight(tableRow_B);
        TableRow tableRow = tableRow_A;
        int finalHeight = 0;

        if (heightA >= heightB) {
            tableRow = tableRow_B;
            finalHeight = heightA;
        }
        if (heightA <= heightB) {
            finalHeight = heightB;
        }

        Log.w("final Height Header", tableRow.toString() + "," + finalHeight);
        matchLayoutHeight(tableRow, finalHeight);
        // Keeps the corner cell level with the header strip.
        tableS1.getChildAt(0).setMinimumHeight(finalHeight);

    }
    /**
     * Widens the narrower of the corner row and the first row-number row to the wider one. Both
     * hold one cell, so matchLayoutWidth takes its single-cell path. Example: NO row 84 and number
     * row 50 give the number cell 84 minus its right margin of 2, so 82. TableLayout gives a
     * column the width of its widest cell, so the whole number column follows.
     */
    private void resizesnowidth(){
        TableRow tableRow_A = (TableRow) tableS1.getChildAt(0);
        TableRow tableRow_B = (TableRow) tableS2.getChildAt(0);
        int heightA = viewWidth(tableRow_A);
        int heightB = viewWidth(tableRow_B);
        TableRow tableRow = tableRow_A;
        int finalHeight = 0;

        if (heightA >= heightB) {
            tableRow = tableRow_B;
            finalHeight = heightA;
        }
        if (heightA <= heightB) {
            finalHeight = heightB;
        }

        Log.w("final Height Header", tableRow.toString() + "," + finalHeight);
        matchLayoutWidth(tableRow, finalHeight);
    }
    /**
     * Same width matching between table A's header row and tableC's first row, so the name column
     * lines up under its header; the height variables hold widths here.
     */
    private void resizeAandc(){
        TableRow tableRow_A = (TableRow) tableA.getChildAt(0);
        TableRow tableRow_B = (TableRow) tableC.getChildAt(0);
        int heightA = viewWidth(tableRow_A);
        int heightB = viewWidth(tableRow_B);
        TableRow tableRow = tableRow_A;
        int finalHeight = 0;

        if (heightA >= heightB) {
            tableRow = tableRow_B;
            finalHeight = heightA;
        }
        if (heightA <= heightB) {
            finalHeight = heightB;
        }

        Log.w("final Height Header", tableRow.toString() + "," + finalHeight);
        matchLayoutWidth(tableRow, finalHeight);
    }
    /**
     * With one cell, its width becomes the target minus its left and right margins, so cell plus
     * margins fill the target. With several cells, only the first cell that isTheHeighestLayout
     * does not select is changed, and that choice is made by measured height.
     */
    private void matchLayoutWidth(TableRow tableRow, int finalHeight) {

        int count = tableRow.getChildCount();
        Log.w("tableRowChildCount", "" + count);

        if (tableRow.getChildCount() == 1) {
            View view = tableRow.getChildAt(0);
            TableRow.LayoutParams params = (TableRow.LayoutParams) view.getLayoutParams();
            params.width = finalHeight - (params.leftMargin + params.rightMargin);
            return;
        }
        for (int i = 0; i < count; i++) {
            View view = tableRow.getChildAt(i);
            TableRow.LayoutParams params = (TableRow.LayoutParams) view.getLayoutParams();
            if (!isTheHeighestLayout(tableRow, i)) {
                params.width = finalHeight - (params.leftMargin + params.rightMargin);
                return;
            }
        }
    }

    /**
     * tableA's row has one cell, so the integer division gives 0 and the loop runs once per tableB
     * cell: slot 0 takes table A's header width and later slots take tableB cells from 0. With 5
     * headers, slots 0 to 3 hold A, B0, B1 and B2, and slot 4 stays 0. The array is read only by
     * the log loop in generateTableC_AndTable_D.
     */
    void getTableRowHeaderCellWidth() {
        int tableA_childCount = ((TableRow) tableA.getChildAt(0)).getChildCount() / 2;
        int tableB_childCount = ((TableRow) tableB.getChildAt(0)).getChildCount();
        int k = 0;
        for (int i = 0; i < tableA_childCount + tableB_childCount; i++) {
            if (i == 0) {
                View view = ((TableRow) tableA.getChildAt(0)).getChildAt(i);
                headerCellsWidth[i] = viewWidth(view);
            } else {
                View view = ((TableRow) tableB.getChildAt(0)).getChildAt(k);
                headerCellsWidth[i] = viewWidth(view);
                k++;
            }
        }
    }
    // Resize body table row height
    void resizeBodyTableRowHeight() {

        // Pairs tableC row x with tableD row x and stretches the shorter to the taller, as
        // resizeHeaderHeight does for the headers. tableS2 rows keep bodyRowHeight. tableD must
        // have at least as many rows as tableC.
        int tableA_childCount = tableC.getChildCount();
        Log.w("table c child count", "" + tableA_childCount);

        for (int x = 0; x < tableA_childCount; x++) {

            TableRow tableRow_C = (TableRow) tableC.getChildAt(x);

            TableRow tableRow_D = (TableRow) tableD.getChildAt(x);

            int rowHeightA = viewHeight(tableRow_C);
            int rowHeightB = viewHeight(tableRow_D);



            Log.w("rowNameHeight", rowHeightA + "," + rowHeightB);

            TableRow tableRow = tableRow_C;
            int finalHeight = 0;

            if (rowHeightA >= rowHeightB) {
                tableRow = tableRow_D;
                finalHeight = rowHeightA;
            }
            if (rowHeightA <= rowHeightB) {
                finalHeight = rowHeightB;
            }
            Log.w("final Height body", tableRow.toString() + "," + finalHeight);
            matchLayoutHeight(tableRow, finalHeight);

        }

    }
    /**
     * With one cell, its height becomes the target minus its top and bottom margins. With several,
     * only the first cell that is not the tallest is set, then the method returns. Example: cells
     * of 40, 60 and 60 make cell 1 the tallest, so only cell 0 is set.
     */
    private void matchLayoutHeight(TableRow tableRow, int finalHeight) {

        int count = tableRow.getChildCount();
        Log.w("tableRowChildCount", "" + count);

        if (tableRow.getChildCount() == 1) {
            View view = tableRow.getChildAt(0);
            TableRow.LayoutParams params = (TableRow.LayoutParams) view.getLayoutParams();
            params.height = finalHeight - (params.bottomMargin + params.topMargin);
            return;
        }
        for (int i = 0; i < count; i++) {
            View view = tableRow.getChildAt(i);
            TableRow.LayoutParams params = (TableRow.LayoutParams) view.getLayoutParams();
            if (!isTheHeighestLayout(tableRow, i)) {
                params.height = finalHeight - (params.bottomMargin + params.topMargin);
                return;
            }
        }
    }


    /**
     * True only for the first cell with the greatest measured height; ties go to the earlier cell,
     * and if every cell measures 0 no cell qualifies.
     */
    private boolean isTheHeighestLayout(TableRow tableRow, int index) {
        int tableRowChildCount = tableRow.getChildCount();
        int layoutIndex = -1;
        int temp = 0;
        for (int j = 0; j < tableRowChildCount; j++) {
            View view = tableRow.getChildAt(j);
            int height = viewHeight(view);
            if (temp < height) {
                temp = height;
                layoutIndex = j;
            }
        }
        return layoutIndex == index;
    }

    // Get TableRow Height
    private int viewHeight(View view) {
        // measure(0, 0) passes an UNSPECIFIED MeasureSpec, so the result is the view's natural
        // size, free of parent limits and available before layout.
        view.measure(0, 0);
        return  view.getMeasuredHeight();

    }

    /**
     * Width counterpart of viewHeight, with the same unconstrained measure.
     */
    private int viewWidth(View view) {
        view.measure(0, 0);
        return  view.getMeasuredWidth();

    }

    // Height of a body row holding the longest entity name, at least 100
    private int bodyRowHeight(){
        int rowHeight = 0;
        TableRow.LayoutParams params = new TableRow.LayoutParams(viewWidth(tableA.getChildAt(0)), TableRow.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 2, 0, 0);
        // This row is only measured and never added to the layout; every body cell that calls
        // bodyRowHeight() rebuilds and remeasures it.
        TableRow tableRow = new TableRow(context);
        TextView textView = bodyTextView(highestString);
        textView.setLayoutParams(params);
        textView.setTextColor(Color.RED);
        tableRow.addView(textView, params);
         // Example: a measured 72 returns 100 and a measured 130 returns 130; a height above 100
         // is measured twice.
         rowHeight = (viewHeight(tableRow) > 100) ? viewHeight(tableRow) : 100;
         return rowHeight;
    }
    private int bigstringwidth(int width){
        return  width;
    }


    // Customized HorizontalScrollView to Synchronize Table B And Table D
    class MyHorizontalScrollView extends HorizontalScrollView {
        public MyHorizontalScrollView(Context context) {
            super(context);
        }

        @Override
        protected void onScrollChanged(int x, int y, int oldx, int oldy) {
            // Copies only the x offset to the partner. The partner's callback then scrolls back to
            // the same x, and View.scrollTo reports a change only when the position moves, so the
            // echo stops there.
            String tag = ("horizontal scroll view b");
            String thisTag = (String) this.getTag();
            if (thisTag.equalsIgnoreCase(tag)) {
                horizontalScrollViewD.scrollTo(x, 0);

            } else {

                horizontalScrollViewB.scrollTo(x, 0);
            }

        }
    }

    /**
     * Vertical counterpart that keeps the row-number and name columns scrolled with the body.
     */
    class MyScrollView extends ScrollView {
        public MyScrollView(Context context) {
            super(context);
        }

        @Override
        protected void onScrollChanged(int x, int y, int oldx, int oldy) {
            // Any tag other than scroll view c is treated as scrollViewD; a null tag would throw
            // here, which is why the tags are set in the constructor.
            String tag =(String) getTag();
            if (tag.equalsIgnoreCase("scroll view c")) {
                scrollViewD.scrollTo(0, y);
            } else {

                scrollViewC.scrollTo(0, y);
            }
        }
    }

}
