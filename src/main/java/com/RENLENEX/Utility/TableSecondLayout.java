/*
 * Builds a spreadsheet-style grid with frozen headers and a frozen first column from
 * CeragemApplication.headers_2 and amModel2List. RelativeLayout rules place four parts: a fixed
 * corner (tableS1 "NO" beside tableA), a header strip that scrolls sideways (tableB titles over
 * tableE V3/RL1/Man sub-headers), a left column that scrolls vertically (tableS2 serials beside
 * tableC names) and a body that scrolls both ways (tableD values). Paired scroll views copy each
 * other's offsets. The constructor's call order matters: widths derive from tableA's measured
 * header cell, and rows can only be matched in height or width after the rows they compare exist.
 */
package com.RENLENEX.Utility;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.RENLENEX.AMLogin.Model.AmModel2;
import com.RENLENEX.CeragemApplication;
import com.RENLENEX.R;

public class TableSecondLayout extends RelativeLayout {
  Context context;
  TableLayout tableA;
  TableLayout tableB;
  TableLayout tableC;
  TableLayout tableD;
  TableLayout tableE;
  TableLayout tableS1;
  TableLayout tableS2;
  LinearLayout linear1;
  HorizontalScrollView horizontalScrollViewB, horizontalScrollViewD;
  ScrollView scrollViewC, scrollViewD;
  /**
   * Longest entity name in the list; bodyRowHeight() lays it out in a fixed-width cell to get one
   * height shared by every body and serial row.
   */
  String highestString = "";

  LinearLayout linearLayout_horizontal;
  /**
   * Sized to headers_2.length, which equals tableA's one header cell plus tableB's length - 1
   * cells, so getTableRowHeaderCellWidth fills every slot exactly.
   */
  int[] headerCellsWidth = new int[CeragemApplication.headers_2.length];
  /**
   * Null when built with the one-argument constructor; then names are not underlined and taps on
   * them do nothing.
   */
  onRowClickedListener rowClickedListener;

  public TableSecondLayout(Context context) {
    super(context);
    this.context = context;
    initComponents();
    setComponentsId();
    setScrollViewAndHorizontalScrollViewTag();
    // Must run before any row is built, because bodyRowHeight() measures highestString to size every
    // body row. The list must not be empty.
    checkHighestString();
    // B and E are stacked in one vertical LinearLayout inside the horizontal scroller, so both
    // header rows scroll sideways together. S2 and C sit side by side, so serials scroll with
    // names. D is wrapped in a horizontal scroller inside a vertical one, so the body scrolls both
    // ways.
    linear1.addView(tableB);
    linear1.addView(tableE);
    horizontalScrollViewB.addView(linear1);
    linearLayout_horizontal.addView(tableS2);
    linearLayout_horizontal.addView(tableC);
    scrollViewC.addView(linearLayout_horizontal);
    scrollViewD.addView(horizontalScrollViewD);
    horizontalScrollViewD.addView(tableD);

    // The RIGHT_OF and BELOW rules here refer to the ids from setComponentsId, which therefore
    // must already be assigned.
    addComponentToMainLayout();
    this.setBackgroundColor(getResources().getColor(R.color.grey));
    horizontalScrollViewB.setBackgroundColor(Color.BLACK);

    // tableA's row must be built before B and E, because their cell widths are computed from its
    // measured width. The resize steps come after the rows they compare. resizesnowidth and
    // resizeAandc read the first rows of S2 and C, so they must follow generateTableC_AndTable_D.
    addComponentSNO();
    addTableRowToTableA();
    addTableRowToTableB();
    addTableRowToTableE();
    resizeHeaderHeight();
    getTableRowHeaderCellWidth();
    generateTableC_AndTable_D();
    resizeBodyTableRowHeight();
    resizesnowidth();
    resizeAandc();

  }

  public TableSecondLayout(Context context, onRowClickedListener rowClickedListener) {
    super(context);
    this.context = context;
    initComponents();
    setComponentsId();
    setScrollViewAndHorizontalScrollViewTag();
    checkHighestString();
    // Set before the body rows are generated so that bodyTextViewName sees it and underlines the
    // names; the click handlers read the field only when tapped.
    this.rowClickedListener = rowClickedListener;

    linear1.addView(tableB);
    linear1.addView(tableE);
    horizontalScrollViewB.addView(linear1);
    linearLayout_horizontal.addView(tableS2);
    linearLayout_horizontal.addView(tableC);
    scrollViewC.addView(linearLayout_horizontal);
    scrollViewD.addView(horizontalScrollViewD);
    horizontalScrollViewD.addView(tableD);

    addComponentToMainLayout();
    this.setBackgroundColor(getResources().getColor(R.color.grey));

    addComponentSNO();
    addTableRowToTableA();
    addTableRowToTableB();
    addTableRowToTableE();
    resizeHeaderHeight();
    getTableRowHeaderCellWidth();
    generateTableC_AndTable_D();
    resizeBodyTableRowHeight();
    resizesnowidth();
    resizeAandc();

  }

  private void addComponentSNO() {
    tableS1.addView(componentS1TableRow());
  }

  TableRow componentS1TableRow() {
    TableRow tableRow = new TableRow(context);
    TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
        TableRow.LayoutParams.MATCH_PARENT);
    // The 2-px right margin lets the black tableS1 background show as a divider next to the cell.
    layoutParams.setMargins(0, 0, 2, 0);
    TextView stringer = headerTextView("NO");
    stringer.setLayoutParams(layoutParams);
    stringer.setTextColor(Color.RED);
    tableRow.addView(stringer);
    return tableRow;
  }

  private void checkHighestString() {
    // get(0) throws on an empty list. The longest entity name by character count wins; on equal
    // lengths the earliest entry is kept.
    highestString = CeragemApplication.amModel2List.get(0).getEntityName();

    for (int i = 1; i < CeragemApplication.amModel2List.size(); i++) {
      if (highestString.length() < CeragemApplication.amModel2List.get(i).getEntityName().length()) {
        highestString = CeragemApplication.amModel2List.get(i).getEntityName();
      }
    }

    Log.w("higheststring", highestString);
    bodyRowHeight();
  }

  private void initComponents() {
    tableA = new TableLayout(this.context);
    tableB = new TableLayout(this.context);
    tableC = new TableLayout(this.context);
    tableD = new TableLayout(this.context);
    tableE = new TableLayout(this.context);
    tableS1 = new TableLayout(this.context);
    tableS2 = new TableLayout(this.context);
    linear1 = new LinearLayout(context);
    linear1.setOrientation(LinearLayout.VERTICAL);
    linearLayout_horizontal = new LinearLayout(this.context);
    linearLayout_horizontal.setOrientation(LinearLayout.HORIZONTAL);

    // These subclasses mirror scroll offsets to their partner and choose the partner by tag, so
    // setScrollViewAndHorizontalScrollViewTag must run before any scrolling happens.
    horizontalScrollViewB = new MyHorizontalScrollView(this.context);
    horizontalScrollViewD = new MyHorizontalScrollView(this.context);
    scrollViewC = new MyScrollView(this.context);
    scrollViewD = new MyScrollView(this.context);

    // Black backgrounds show through the cell margins and act as grid lines.
    tableA.setBackgroundColor(Color.BLACK);
    tableS1.setBackgroundColor(Color.BLACK);
    tableB.setBackgroundColor(Color.BLACK);
    tableE.setBackgroundColor(Color.BLACK);
    horizontalScrollViewB.setBackgroundColor(Color.BLACK);
  }

  /**
   * Only the views placed directly by RelativeLayout rules get ids; the tables nested inside the
   * scrollers are positioned by their containers.
   */
  private void setComponentsId() {
    tableA.setId(View.generateViewId());
    tableS1.setId(View.generateViewId());
    horizontalScrollViewB.setId(View.generateViewId());
    scrollViewC.setId(View.generateViewId());
    scrollViewD.setId(View.generateViewId());

  }

  /**
   * These strings must equal, ignoring case, the ones tested in onScrollChanged; any other tag
   * sends the scroll to the B or C partner.
   */
  private void setScrollViewAndHorizontalScrollViewTag() {
    this.horizontalScrollViewB.setTag("horizontal scroll view b");
    this.horizontalScrollViewD.setTag("horizontal scroll view d");
    this.scrollViewC.setTag("scroll view c");
    this.scrollViewD.setTag("scroll view d");
  }

  /**
   * Places tableS1 at the top left with no rules, tableA right of it, the header scroller right of
   * tableA, the name column below tableS1, and the body right of the name column and below the
   * header scroller. Each params object belongs to the view it is passed with in addView, not the
   * one its variable name suggests.
   */
  private void addComponentToMainLayout() {

    LayoutParams componentB_Params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    componentB_Params.addRule(RIGHT_OF, tableA.getId());

    RelativeLayout.LayoutParams componentC_Params = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);
    componentC_Params.addRule(RIGHT_OF, tableS1.getId());

    RelativeLayout.LayoutParams componentS_Params = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);
    componentS_Params.addRule(BELOW, tableS1.getId());

    RelativeLayout.LayoutParams componentD_Params = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);
    componentD_Params.addRule(RIGHT_OF, scrollViewC.getId());
    componentD_Params.addRule(BELOW, horizontalScrollViewB.getId());

    this.addView(tableS1);
    this.addView(tableA, componentC_Params);
    this.addView(horizontalScrollViewB, componentB_Params);
    this.addView(scrollViewC, componentS_Params);
    this.addView(scrollViewD, componentD_Params);

  }

  private void addTableRowToTableA() {
    tableA.addView(componentATableRow());
  }

  private void addTableRowToTableB() {
    tableB.addView(componentBTableRow());
  }

  private void addTableRowToTableE() {
    tableE.addView(componentETableRow());
  }

  /**
   * Generate a sample {@link TableRow} to add in tableLayout A.
   *
   * @return the table row
   */
  TableRow componentATableRow() {

    // The measured width of this single cell, padding included, becomes the unit for other widths:
    // B cells take 1.5 times it, E cells and bottom D cells half of it, and name cells 1.25 times
    // it.
    TableRow tableRow = new TableRow(this.context);

    TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
        TableRow.LayoutParams.MATCH_PARENT);

    TextView stringer = headerTextView(CeragemApplication.headers_2[0]);
    stringer.setPadding(20, 10, 20, 10);
    stringer.setTextColor(Color.RED);
    stringer.setLayoutParams(layoutParams);

    tableRow.addView(stringer);
    return tableRow;
  }

  /**
   * Generate a sample {@link TableRow} to add in tableLayout B.
   *
   * @return the table row
   */
  TableRow componentBTableRow() {
    TableRow tableRow = new TableRow(this.context);
    int column = CeragemApplication.headers_2.length;
    // Integer division runs first: an A width of 151 gives 75 * 3 = 225, equal to three E
    // sub-cells of 75 each, so each title spans its three sub-headers. Every B cell shares this
    // one params object, so a height later set on any cell applies to all of them.
    TableRow.LayoutParams layoutParams =
        new TableRow.LayoutParams(viewWidth(tableA.getChildAt(0)) / 2 * 3, TableRow.LayoutParams.MATCH_PARENT);
    layoutParams.setMargins(3, 0, 0, 0);
    TextView stringer;

    // Covers headers_2[1] to the last entry, but the last cell shows "Total" instead; with five
    // headers the titles are headers 1 to 3 and then "Total".
    for (int col = 0; col < column - 1; col++) {

      stringer = headerTextView(CeragemApplication.headers_2[col + 1]);
      if (col == column - 2) {
        stringer = headerTextView("Total");

      }
      stringer.setTextColor(Color.RED);
      stringer.setLayoutParams(layoutParams);
      tableRow.addView(stringer);
    }

    return tableRow;
  }

  TableRow componentETableRow() {

    TableRow tableRow = new TableRow(this.context);

    int column = CeragemApplication.headers_2.length;

    TableRow.LayoutParams layoutParams =
        new TableRow.LayoutParams(viewWidth(tableA.getChildAt(0)) / 2, TableRow.LayoutParams.MATCH_PARENT);
    layoutParams.setMargins(0, 0, 0, 0);

    TableRow.LayoutParams layoutParams2 =
        new TableRow.LayoutParams(viewWidth(tableA.getChildAt(0)) / 2, TableRow.LayoutParams.MATCH_PARENT);
    // Only the first sub-header of each group gets the 3-px left margin, matching the margin in
    // front of each B cell so the groups line up under their titles.
    layoutParams2.setMargins(3, 0, 0, 0);
    TextView stringer;

    for (int col = 0; col < column - 1; col++) {

      stringer = headerTextView("V3");
      stringer.setTextColor(Color.RED);
      stringer.setLayoutParams(layoutParams2);

      TextView stringer2 = headerTextView("RL1");
      stringer2.setTextColor(Color.RED);
      stringer2.setLayoutParams(layoutParams);

      TextView stringer3 = headerTextView("Man");
      stringer3.setTextColor(Color.RED);
      stringer3.setLayoutParams(layoutParams);

      tableRow.addView(stringer);
      tableRow.addView(stringer2);
      tableRow.addView(stringer3);
    }

    return tableRow;
  }

  /**
   * Rows of C, S2 and D are built from the same list in the same order, so row x in each table
   * belongs to the same entry, which resizeBodyTableRowHeight relies on.
   */
  private void generateTableC_AndTable_D() {
    AmModel2 sampleObject;
    for (int w = 0; w < headerCellsWidth.length; w++) {
      Log.v("TableMainLayout.java", headerCellsWidth[w] + "");
    }

    for (int currentRow = 0; currentRow < CeragemApplication.amModel2List.size(); currentRow++) {
      sampleObject = CeragemApplication.amModel2List.get(currentRow);

      // The last list entry becomes the totals row: its serial is blank and its name cell reads
      // "Total". With three entries the serials are "1", "2" and "", and the names are the first
      // two entity names followed by "Total".
      if (currentRow != CeragemApplication.amModel2List.size() - 1) {
        TableRow tableRowC = tableRowForTableC(sampleObject);
        tableRowC.setBackgroundColor(Color.BLACK);
        tableC.addView(tableRowC);

        TableRow tableRowS2 = componentS2TableRow((currentRow + 1) + "");
        tableRowS2.setBackgroundColor(Color.BLACK);
        tableS2.addView(tableRowS2);

      } else {
        TableRow tableRowS2 = componentS2TableRowBottom("");
        tableRowS2.setBackgroundColor(Color.BLACK);
        this.tableS2.addView(tableRowS2);

        TableRow tableRowC = tableRowForTableCBottom(sampleObject);
        tableRowC.setBackgroundColor(Color.BLACK);
        tableC.addView(tableRowC);
        break;
      }
    }
    // The same last entry gets tableRowForTableDBottom; every earlier one gets tableRowForTableD.
    for (int currentRow = 0; currentRow < CeragemApplication.amModel2List.size(); currentRow++) {
      sampleObject = CeragemApplication.amModel2List.get(currentRow);
      if (currentRow != CeragemApplication.amModel2List.size() - 1) {
        TableRow tableRowD = tableRowForTableD(sampleObject, tableD.getChildCount());
        tableRowD.setBackgroundColor(Color.BLACK);
        Log.w("childcount", tableD.getChildCount() + "");
        tableD.addView(tableRowD);
      } else {
        TableRow tableRowD = tableRowForTableDBottom(sampleObject, tableD.getChildCount());
        tableRowD.setBackgroundColor(Color.BLACK);
        Log.w("childcount", tableD.getChildCount() + "");
        tableD.addView(tableRowD);
        break;
      }
    }
  }

  /**
   * Grey blank serial cell for the totals row; its width wraps the empty text, and its vertical
   * margins of 2 close the grid at the bottom.
   */
  TableRow componentS2TableRowBottom(String data) {

    TableRow tableRow = new TableRow(this.context);
    TableRow.LayoutParams layoutParams =
        new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, bodyRowHeight());
    layoutParams.setMargins(0, 2, 0, 2);
    TextView stringer = headerTextView(data);
    stringer.setTextColor(Color.RED);
    stringer.setBackgroundColor(this.context.getResources().getColor(R.color.grey));
    stringer.setLayoutParams(layoutParams);
    tableRow.addView(stringer);
    return tableRow;
  }

  /**
   * Serial cells are 100 px wide and bodyRowHeight() tall, so each lines up with the name and
   * value rows beside it.
   */
  TableRow componentS2TableRow(String data) {

    TableRow tableRow = new TableRow(this.context);
    TableRow.LayoutParams layoutParams =
        new TableRow.LayoutParams(100, bodyRowHeight());
    layoutParams.setMargins(0, 2, 2, 0);
    TextView stringer = headerTextView(data);
    stringer.setTextColor(Color.RED);
    stringer.setBackgroundColor(Color.WHITE);
    stringer.setLayoutParams(layoutParams);
    tableRow.addView(stringer);
    return tableRow;
  }

  /**
   * Despite their names, heightA and heightB hold the measured widths of the corner row and the
   * first serial row. The narrower row's cell is widened to the wider width. TableLayout sizes a
   * column by its widest cell, so widening the first row widens the whole serial column. On equal
   * widths the S2 row is given its own width, which changes nothing.
   */
  private void resizesnowidth() {

    TableRow rowHeaderA = (TableRow) this.tableS1.getChildAt(0);
    TableRow rowHeaderB = (TableRow) this.tableS2.getChildAt(0);

    int heightA = viewWidth(rowHeaderA);
    int heightB = viewWidth(rowHeaderB);

    TableRow tableRow = (heightA < heightB) ? rowHeaderA : rowHeaderB;
    int finalWidth = (heightA > heightB) ? heightA : heightB;
    Log.w("final Height Header", "" + tableRow + "," + finalWidth);
    matchLayoutWidth(tableRow, finalWidth);
  }

  /**
   * Subtracts the horizontal margins so that cell plus margins fills finalWidth: a target of 120
   * with margins 0 and 2 gives a width of 118. With several cells it picks the first cell that is
   * not the tallest by height, as matchLayoutHeight does.
   */
  private void matchLayoutWidth(TableRow tableRow, int finalWidth) {

    int rowIndex = 0;
    int childCountOfTableRow = tableRow.getChildCount();
    boolean isTheHeighestLayoutInThisRow = false;
    TableRow.LayoutParams layoutParams;
    Log.w("tableRowChildCount", (tableRow.getChildCount() + ""));

    if (tableRow.getChildCount() == 1) {
      layoutParams =
          (TableRow.LayoutParams) tableRow.getChildAt(rowIndex).getLayoutParams();
      layoutParams.width = finalWidth - (layoutParams.rightMargin + layoutParams.leftMargin);
    } else {
      while (rowIndex < childCountOfTableRow) {
        layoutParams =
            (TableRow.LayoutParams) tableRow.getChildAt(rowIndex).getLayoutParams();

        isTheHeighestLayoutInThisRow = isTheHeighestLayout(tableRow, rowIndex);

        if (!isTheHeighestLayoutInThisRow) {
          layoutParams.width = finalWidth - (layoutParams.rightMargin + layoutParams.leftMargin);

          break;
        } else {
          rowIndex++;
        }
      }
    }
  }

  /**
   * Name-column cell for the totals row: a grey "Total" replaces the name, 1.25 times tableA's
   * cell width (200 gives 250), with margins of 2 above and below.
   */
  TableRow tableRowForTableCBottom(AmModel2 sampleObject) {
    int width = viewWidth(tableA.getChildAt(0));
    int height = bodyRowHeight();

    TableRow.LayoutParams layoutParams =
        new TableRow.LayoutParams((int) (width * 1.25), height);
    layoutParams.setMargins(0, 2, 0, 2);

    TableRow tableRow = new TableRow(this.context);

    TextView stringer = bodyTextView("Total");
    stringer.setBackgroundColor(this.context.getResources().getColor(R.color.grey));
    stringer.setTextColor(Color.RED);
    tableRow.addView(stringer, layoutParams);
    return tableRow;
  }

  /**
   * Generate a sample {@link TableRow} to add in tableLayout C.
   *
   * @return the table row
   */
  TableRow tableRowForTableC(final AmModel2 sampleObject) {

    int width = viewWidth(tableA.getChildAt(0));
    int height = bodyRowHeight();

    // The cast truncates: an A width of 150 gives 187. This matches the totals cell, and
    // resizeAandc later aligns the column with tableA.
    TableRow.LayoutParams layoutParams =
        new TableRow.LayoutParams((int) (width * 1.25), height);
    layoutParams.setMargins(0, 2, 0, 0);

    TableRow tableRow = new TableRow(this.context);

    TextView stringer = bodyTextViewName(sampleObject.getEntityName());
    stringer.setTextColor(Color.RED);

    // The listener is read at tap time, so a tap does nothing while it is null; the entry passed
    // is the one this row was built from.
    stringer.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (rowClickedListener != null) {
          rowClickedListener.rowClicked(sampleObject);
        }
      }
    });

    tableRow.addView(stringer, layoutParams);

    return tableRow;
  }

  /**
   * Fixed widths of half the tableA cell match the E sub-headers. All values except the last three
   * are shown on grey, then three blank white cells follow. With at least three values the cell
   * count equals the list size: nine values give six filled cells and three blanks.
   */
  TableRow tableRowForTableDBottom(AmModel2 sampleObject, int rowIndex) {
    TableRow tableRow = new TableRow(this.context);
    TableRow sampleRow = (TableRow) tableB.getChildAt(0);
    int lenOfRow = sampleRow.getChildCount();
    TableRow.LayoutParams layoutParams =
        new TableRow.LayoutParams(viewWidth(tableA.getChildAt(0)) / 2, bodyRowHeight());
    layoutParams.setMargins(0, 2, 0, 2);
    TableRow.LayoutParams layoutParams2 =
        new TableRow.LayoutParams(viewWidth(tableA.getChildAt(0)) / 2, bodyRowHeight());
    layoutParams2.setMargins(3, 2, 0, 2);

    // With fewer than three values the limit is zero or negative, so no value cell is added and
    // only the three blanks remain.
    for (int cellIndex = 0; cellIndex < sampleObject.getSubModelArrayList().size() - 3; cellIndex++) {

      if (cellIndex % 3 == 0) {
        TextView stringer = bodyTextView(Methods.changeString(sampleObject.getSubModelArrayList().get(cellIndex)));
        stringer.setBackgroundColor(this.context.getResources().getColor(R.color.grey));
        tableRow.addView(stringer, layoutParams2);
      } else {

        TextView stringer = bodyTextView(Methods.changeString(sampleObject.getSubModelArrayList().get(cellIndex)));
        stringer.setBackgroundColor(this.context.getResources().getColor(R.color.grey));
        tableRow.addView(stringer, layoutParams);
      }

    }
    for (int cellIndex = 0; cellIndex < 3; cellIndex++) {

      // Within this loop the condition holds only for the first blank, which gets the group's left
      // margin.
      if (cellIndex % 3 == 0) {
        TextView stringer = bodyTextView("");
        stringer.setBackgroundColor(this.context.getResources().getColor(R.color.colorWhite));
        tableRow.addView(stringer, layoutParams2);
      } else {

        TextView stringer = bodyTextView("");
        stringer.setBackgroundColor(this.context.getResources().getColor(R.color.colorWhite));
        tableRow.addView(stringer, layoutParams);
      }

    }

    return tableRow;
  }

  /**
   * Widths wrap each value instead of being fixed, so the TableLayout column takes the width of
   * its widest cell. The first cell of every group of three gets the 3-px left margin.
   */
  TableRow tableRowForTableD(AmModel2 sampleObject, int rowIndex) {
    TableRow tableRow = new TableRow(this.context);
    TableRow sampleRow = (TableRow) tableB.getChildAt(0);
    int lenOfRow = sampleRow.getChildCount();
    TableRow.LayoutParams layoutParams =
        new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, bodyRowHeight());
    layoutParams.setMargins(0, 2, 0, 0);
    TableRow.LayoutParams layoutParams2 =
        new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, bodyRowHeight());
    layoutParams2.setMargins(3, 2, 0, 0);

    for (int cellIndex = 0; cellIndex < sampleObject.getSubModelArrayList().size(); cellIndex++) {

      if (cellIndex % 3 == 0) {
        tableRow.addView(bodyTextView(Methods.changeString(sampleObject.getSubModelArrayList().get(cellIndex))), layoutParams2);
      } else {

        tableRow.addView(bodyTextView(Methods.changeString(sampleObject.getSubModelArrayList().get(cellIndex))), layoutParams);
      }

    }

    return tableRow;
  }

  TextView bodyTextViewName(String qns) {
    TextView bodyTextView = new TextView(this.context);
    bodyTextView.setBackgroundColor(Color.WHITE);
    bodyTextView.setText(qns);
    bodyTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    // The underline depends on whether a listener was present when the row was built, so it marks
    // the names as tappable.
    if (rowClickedListener != null) {
      bodyTextView.setPaintFlags(bodyTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }
    bodyTextView.setPadding(5, 5, 5, 5);
    return bodyTextView;
  }

  TextView bodyTextView(String qns) {
    TextView bodyTextView = new TextView(this.context);

    bodyTextView.setBackgroundColor(Color.WHITE);
    bodyTextView.setText(qns);
    bodyTextView.setGravity(Gravity.CENTER);
    bodyTextView.setPadding(5, 5, 5, 5);
    return bodyTextView;
  }

  TextView headerTextView(String qns) {
    TextView headerTextView = new TextView(this.context);
    headerTextView.setBackgroundColor(this.context.getResources().getColor(R.color.grey));
    headerTextView.setText(qns);
    headerTextView.setGravity(Gravity.CENTER);
    headerTextView.setPadding(5, 5, 5, 5);
    return headerTextView;
  }

  void resizeHeaderHeight() {

    TableRow rowHeaderA = (TableRow) tableA.getChildAt(0);
    TableRow rowHeaderB = (TableRow) tableB.getChildAt(0);

    int rowAHeight = viewHeight(rowHeaderA);
    int rowBHeight = viewHeight(rowHeaderB);
    int rowBHeight2 = rowBHeight * 2;

    // Twice B's height stands in for B plus the E row stacked under it. With A 60 and B 40, 80
    // wins and A's cell grows to 80. With A 100 and B 40, B's row is given 100 - 40 = 60. On a tie
    // nothing grows.
    TableRow tableRow = (rowAHeight < rowBHeight2) ? rowHeaderA : rowHeaderB;
    int finalHeight = (rowAHeight > rowBHeight2) ? rowAHeight : rowBHeight2;

    // B alone gets what A needs beyond the E row below it.
    matchLayoutHeight(tableRow, tableRow == rowHeaderA ? finalHeight : finalHeight - rowBHeight);
    // The corner "NO" row gets the same final height, so the corner matches the header beside it.
    TableRow rowHeaderA1 = (TableRow) tableS1.getChildAt(0);
    rowHeaderA1.setMinimumHeight(finalHeight);

  }

  void getTableRowHeaderCellWidth() {

    int rowAChildCount = ((TableRow) tableA.getChildAt(0)).getChildCount();
    int rowBChildCount = ((TableRow) tableB.getChildAt(0)).getChildCount();

    // Slot 0 takes tableA's cell width and slot x takes tableB's cell x - 1, so the slots follow
    // the header columns left to right.
    for (int x = 0; x < (rowAChildCount + rowBChildCount); x++) {

      if (x == 0) {
        headerCellsWidth[x] =
            viewWidth(((TableRow) tableA.getChildAt(0)).getChildAt(x));
      } else {
        headerCellsWidth[x] =
            viewWidth(((TableRow) tableB.getChildAt(0)).getChildAt(x - 1));
      }
    }
  }

  /**
   * As in resizesnowidth, the variables hold widths: the narrower of tableA's header row and the
   * first name row is widened, so the name column lines up under tableA.
   */
  private void resizeAandc() {
    TableRow rowHeaderA = (TableRow) this.tableA.getChildAt(0);
    TableRow rowHeaderB = (TableRow) this.tableC.getChildAt(0);

    int heightA = viewWidth(rowHeaderA);
    int heightB = viewWidth(rowHeaderB);

    TableRow tableRow = (heightA < heightB) ? rowHeaderA : rowHeaderB;
    int finalWidth = (heightA > heightB) ? heightA : heightB;
    Log.w("final Height Header", "" + tableRow + "," + finalWidth);
    matchLayoutWidth(tableRow, finalWidth);
  }

  void resizeBodyTableRowHeight() {
    int tableC_ChildCount = this.tableC.getChildCount();

    //  traverse through all rows and compare the heights of matching rows
    //  in both tables; the taller height is applied to the shorter row

    for (int x = 0; x < tableC_ChildCount; x++) {

      TableRow rowA = (TableRow) this.tableC.getChildAt(x);
      TableRow rowB = (TableRow) this.tableD.getChildAt(x);

      int rowAHeight = viewHeight(rowA);
      int rowBHeight = viewHeight(rowB);

      TableRow tableRow = (rowAHeight < rowBHeight) ? rowA : rowB;
      int finalHeight = (rowAHeight > rowBHeight) ? rowAHeight : rowBHeight;

      matchLayoutHeight(tableRow, finalHeight);
    }
  }

  /**
   * Apply the given height (minus vertical margins) to the layout params of the
   * only cell of the row, or of the first cell that is not the tallest one.
   *
   * @param tableRow    the table row
   * @param minimumHeight the height to apply
   */
  private void matchLayoutHeight(TableRow tableRow, int minimumHeight) {

    int tableRowChildCount = tableRow.getChildCount();

    // a single cell simply takes the height

    if (tableRow.getChildCount() == 1) {

      TableRow.LayoutParams params =
          (TableRow.LayoutParams) tableRow.getChildAt(0).getLayoutParams();
      params.height = minimumHeight - (params.bottomMargin + params.topMargin);

      return;
    }

    // With two or more cells one of the first two always qualifies, since only one index can be
    // the tallest: cell 0 gets the height unless it is the tallest, otherwise cell 1. When cells
    // share a params object, as in tableB and tableD rows, the new height reaches every cell using
    // it.
    for (int x = 0; x < tableRowChildCount; x++) {

      TableRow.LayoutParams params =
          (TableRow.LayoutParams) tableRow.getChildAt(x).getLayoutParams();

      if (!isTheHeighestLayout(tableRow, x)) {
        params.height = minimumHeight - (params.bottomMargin + params.topMargin);

        return;
      }
    }
  }

  /**
   * check if current view has the maximum height in its row or not ?
   *
   * @param tableRow     the table row
   * @param currentIndex the current index
   * @return true if current view has maximum height
   * otherwise false.
   */
  private boolean isTheHeighestLayout(TableRow tableRow, int currentIndex) {

    // The strict comparison keeps the first of equally tall cells, and when every height is 0
    // maxIndex stays -1, so no cell counts as tallest.
    int maxIndex = -1;
    int maxHeight = 0;
    int tableRowChildCount = tableRow.getChildCount();

    for (int i = 0; i < tableRowChildCount; i++) {

      View v = tableRow.getChildAt(i);
      int viewHeight = viewHeight(v);

      if (maxHeight < viewHeight) {
        maxIndex = i;
        maxHeight = viewHeight;
      }
    }
    return maxIndex == currentIndex;
  }

  private int viewHeight(View view) {
    // A spec of 0 is UNSPECIFIED with size 0, so the view reports the size its content wants
    // regardless of any parent; every call measures again.
    view.measure(0, 0);
    return view.getMeasuredHeight();
  }

  private int viewWidth(View view) {
    view.measure(0, 0);
    return view.getMeasuredWidth();
  }

  /**
   * Custom HorizontalScrollView and ScrollView that keep their paired
   * scroll view in sync: whenever one is scrolled, the corresponding
   * one scrolls to the same position.
   */
  class MyHorizontalScrollView extends HorizontalScrollView {

    public MyHorizontalScrollView(Context context) {
      super(context);
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
      // The header scroller's horizontal offset is copied to the body's horizontal scroller and
      // the other way round, keeping columns under their titles.
      if (((String) getTag()).equalsIgnoreCase("horizontal scroll view b")) {
        horizontalScrollViewD.scrollTo(left, 0);
      } else {
        horizontalScrollViewB.scrollTo(left, 0);
      }
    }
  }

  class MyScrollView extends ScrollView {

    public MyScrollView(Context context) {
      super(context);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

      // The name column's vertical offset is copied to the body and the other way round, keeping
      // each value row beside its name.
      if (((String) getTag()).equalsIgnoreCase("scroll view c")) {
        scrollViewD.scrollTo(0, t);
      } else {
        scrollViewC.scrollTo(0, t);
      }
    }
  }

  /**
   * Row height for all body and serial rows: the longest entity name measured in a 250-px cell,
   * never less than 100 px. For example, a 64-px measure gives 100, and a 140-px measure gives
   * 140.
   */
  private int bodyRowHeight() {
    TableRow.LayoutParams tableRowLayoutParam =
        new TableRow.LayoutParams(250, TableRow.LayoutParams.MATCH_PARENT);

    tableRowLayoutParam.setMargins(0, 2, 0, 0);

    TableRow tableRow = new TableRow(this.context);
    TextView bodyTextView = bodyTextView(highestString);
    bodyTextView.setLayoutParams(tableRowLayoutParam);
    bodyTextView.setTextColor(Color.RED);
    tableRow.addView(bodyTextView, tableRowLayoutParam);
    // Each call builds and measures a new throwaway row, and the row builders call it for every
    // row, twice per D row, so the work grows with the list.
    return viewHeight(tableRow) > 100 ? viewHeight(tableRow) : 100;

  }

  public interface onRowClickedListener {

    /**
     * Receives the entry behind a tapped name cell; the totals row has no click handler, so its
     * entry is never passed.
     */
    void rowClicked(AmModel2 model2);
  }

}
