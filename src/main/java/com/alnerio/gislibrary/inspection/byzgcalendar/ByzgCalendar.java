/*
 * Shows a swipeable 6-by-7 month grid that can mark days and color day backgrounds. Construction
 * builds two identical month pages inside the flipper and fills the first with the current month.
 * Each later redraw (setCalendarDate) fills the page held in currentCalendar from calendarday,
 * marksMap and dayBgColorMap, and records each cell's yyyy-MM-dd string in the dates array. Month
 * changes alternate between the two pages so the page that slides in is filled before it is shown.
 * A cell tap reports that cell's row, column and stored date string, and a month change reports
 * the new year and 1-based month.
 */
package com.alnerio.gislibrary.inspection.byzgcalendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alnerio.gislibrary.R;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own gesture listener so that horizontal flings can drive month changes.
 */
public class ByzgCalendar extends ViewFlipper implements GestureDetector.OnGestureListener{
	/**
	 * COLOR_TX_THIS_MONTH_DAY is used only when the shown month is thisday's month, and
	 * COLOR_TX_THIS_DAY is used on in-month and trailing days that have an entry in dayBgColorMap.
	 */
	public static final int COLOR_TX_THIS_MONTH_DAY = Color.parseColor("#FFFFFF");
	public static final int COLOR_TX_OTHER_MONTH_DAY = Color.parseColor("#B7C3F9");
	public static final int COLOR_TX_THIS_DAY = Color.parseColor("#5F7CE3");

	private OnCalendarClickListener onCalendarClickListener;					//回调监听
	private OnCalendarDateChangedListener onCalendarDateChangedListener;		//回调监听
	
	
	/**
	 * Six rows of seven columns always leave room for the leading and trailing days of any month,
	 * and they must match the fixed 6x7 size of dates.
	 */
	private int ROWS_TOTAL = 6;
	private int COLS_TOTAL = 7;
	
	private GestureDetector gd;

	/**
	 * Points at whichever of the two pages the next redraw writes into and getDateView reads from.
	 */
	private LinearLayout currentCalendar;
	private LinearLayout firstCalendar;
	private LinearLayout secondCalendar;
	
	/**
	 * calendarYear is a full year and calendarMonth is 0-based, while calendarday is a
	 * java.util.Date for the first of that month, whose year is offset by 1900.
	 */
	private int calendarYear;
	private int calendarMonth;
	private Date calendarday;
	
	// 当前日历中每格的日期
	private String[][] dates= new String[6][7];;
	// 周日～周六
	private String[] weekday= {"日","一","二","三","四","五","六"};
	/**
	 * Sets which month gets the this-month text color, and defaults to construction time.
	 */
	private Date thisday = new Date();

	/**
	 * The left pair animates nextMonth and the right pair animates lastMonth.
	 */
	private Animation push_left_in;
	private Animation push_left_out;
	private Animation push_right_in;
	private Animation push_right_out;
	
	// 标记的日期, 精确到天
	private Map<String, Integer> marksMap = new HashMap<String, Integer>();
	// 自定义背景
	private Map<String, Integer> dayBgColorMap = new HashMap<String, Integer>();


	public ByzgCalendar(Context context) {
		super(context);
		init();
	}

	public ByzgCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		gd = new GestureDetector(getContext(), this);

		push_left_in = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_in);
		push_left_out = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_out);
		push_right_in = AnimationUtils.loadAnimation(getContext(), R.anim.push_right_in);
		push_right_out = AnimationUtils.loadAnimation(getContext(), R.anim.push_right_out);
		
		// 第一个日历
		firstCalendar = new LinearLayout(getContext());
		firstCalendar.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams firstCalendar_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 
				LinearLayout.LayoutParams.FILL_PARENT);
		firstCalendar.setLayoutParams(firstCalendar_params);

		// 第二个日历
		secondCalendar = new LinearLayout(getContext());
		secondCalendar.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams secondCalendar_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 
				LinearLayout.LayoutParams.FILL_PARENT);
		secondCalendar.setLayoutParams(secondCalendar_params);

		// This must be set before setCalendarDate runs, because getDateView reaches cells through
		// currentCalendar.
		currentCalendar = firstCalendar;
		this.addView(firstCalendar);
		this.addView(secondCalendar);
		
		// 初始化框架
		drawFrame(firstCalendar);
		drawFrame(secondCalendar);

		// Date.getYear counts from 1900, so 1900 is added here and taken off again when
		// calendarday is built.
		calendarYear = thisday.getYear() + 1900;
		calendarMonth = thisday.getMonth();
		calendarday = new Date(calendarYear - 1900, calendarMonth, 1);
		
		setCalendarDate();
	}

    /**
     * Read from resources on each drawFrame call and used only to size markers at twice this
     * value.
     */
    private float tb;

	/**
	 * Builds one page as a vertical layout: child 0 is a row of weekday labels and child 1 is a
	 * panel of six rows holding seven RelativeLayout cells each. getDateView and the click handler
	 * rely on this child order.
	 */
	private void drawFrame(LinearLayout calendar) {
		LinearLayout topbar = new LinearLayout(getContext());
		topbar.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT ,
				0.5f);
		tb = getResources().getDimension(R.dimen.historyscore_tb);

		topbar.setLayoutParams(layoutParams);

		calendar.addView(topbar);
		
		// The labels run Sunday to Saturday, matching Date.getDay, which returns 0 for Sunday, so
		// column 0 holds Sundays.
		for (int i = 0; i < COLS_TOTAL; i++) {
			TextView weekdaytx = new TextView(getContext());
			weekdaytx.setGravity(Gravity.CENTER);
			weekdaytx.setPadding(0, 0, 0, 0);
			weekdaytx.setText(weekday[i]);
			weekdaytx.setTextColor(0xFFFFFFFF);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.FILL_PARENT, 1.0f);
			weekdaytx.setLayoutParams(params);
			topbar.addView(weekdaytx);
		}

		LinearLayout contentpanel = new LinearLayout(getContext());
		contentpanel.setOrientation(LinearLayout.VERTICAL);
		// The height of 0 with weight 7 against the header's weight of 0.5 gives most of the page
		// to the day rows, and each row and cell below takes an equal weight-1 share.
		LinearLayout.LayoutParams contentPanelParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 
				0,
				7.0f);
		contentpanel.setLayoutParams(contentPanelParams);

		calendar.addView(contentpanel);
		
		// 初始化天的显示
		for (int j = 0; j < ROWS_TOTAL; j++) {
			LinearLayout weekPanel = new LinearLayout(getContext());
			weekPanel.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 
					0,
					1.0f);
			weekPanel.setLayoutParams(params);

			contentpanel.addView(weekPanel);
			
			for (int i = 0; i < COLS_TOTAL; i++) {
				RelativeLayout dateFrame = new RelativeLayout(getContext());

				LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
						0,
						LinearLayout.LayoutParams.FILL_PARENT, 
						1.0f);
				dateFrame.setLayoutParams(layoutParams2);
				// Android's setOnClickListener marks a view clickable again, so the cells do
				// respond to taps.
				dateFrame.setClickable(false);

				weekPanel.addView(dateFrame);

				// Finds the cell's column by its index in its row and the row by its index in the
				// content panel, then reports dates[row][col] with them.
				dateFrame.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						ViewGroup weekPanel = (ViewGroup)view.getParent();
						int col = 0;
						for (col = 0; col < weekPanel.getChildCount(); col ++) {
							if (view.equals(weekPanel.getChildAt(col))) break;
						}
						// If the view is not found among its parent's children, the index falls
						// back to 0 instead of running past the row.
						if (col >= weekPanel.getChildCount()) col = 0;
						ViewGroup contentPanel = (ViewGroup)weekPanel.getParent();
						int row = 0;
						for (row = 0; row < contentPanel.getChildCount(); row ++) {
							if (weekPanel.equals(contentPanel.getChildAt(row))) break;
						}
						if (row >= contentPanel.getChildCount()) row = 0;

						if (onCalendarClickListener != null) {
							// dates is shared by both pages and holds whatever the last redraw
							// wrote, which is the visible page after any redraw.
							onCalendarClickListener.onCalendarClick(row, col, dates[row][col]);
						}
					}
				});				
			}
		}
	}

	/**
	 * Walks all 42 cells of the current page in order: cells before the 1st show the previous
	 * month's last days, the next cells show days 1 to thismonthlen, and the rest show the next
	 * month from day 1. The TextViews are reused across redraws, and each cell then gets its
	 * marker updated.
	 */
	private void setCalendarDate() {
		int firaywk = calendarday.getDay();
		int thismonthlen = getDateNum(calendarday.getYear(), calendarday.getMonth());
		
		// 矩阵中第一天
		int firstY = calendarday.getYear();
		int firstM = calendarday.getMonth();
		int firstD = 1;
		
		int curD = 1;
		
		for (int i = 0; i < ROWS_TOTAL; i++) {
			for (int j = 0; j < COLS_TOTAL; j++) {
				// Example: if the 1st is a Wednesday, firaywk is 3, and with a 30-day previous
				// month lastMonthLastDay is 30-3+1=28. Cells (0,0) to (0,2) then show 28, 29 and
				// 30.
				if (i == 0 && j == 0 && firaywk != 0) { // 这个月的第一天不是星期日的话
					int lastMonthLastDay = 0;
					if (calendarday.getMonth() == 0) {
						// January takes its leading days from December of the year before, so the
						// year steps back as well as the month.
						lastMonthLastDay = getDateNum(calendarday.getYear() - 1, 11)
								- firaywk + 1;
						firstY = calendarday.getYear() - 1;
						firstM = 11;
					} else {
						lastMonthLastDay = getDateNum(calendarday.getYear(),
								calendarday.getMonth() - 1)
								- firaywk + 1;
						firstY = calendarday.getYear();
						firstM = calendarday.getMonth() - 1 ;
					}
					for (int m = lastMonthLastDay, n = 0; m < lastMonthLastDay
							+ firaywk; m++, n++) {
						int day = m;

						RelativeLayout dateView = getDateView(0, n);
						dateView.setGravity(Gravity.CENTER);
						TextView tx = null;
						if (dateView.getChildCount() > 0) {
							tx = (TextView) dateView.getChildAt(0);
							tx.setTextSize(17);
						} else {
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.FILL_PARENT,
                                    LinearLayout.LayoutParams.FILL_PARENT);
							tx = new TextView(getContext());
							tx.setLayoutParams(params);
							tx.setGravity(Gravity.CENTER);
							tx.setTextSize(17);
							dateView.addView(tx);
						}
						tx.setText(Integer.toString(day));
						tx.setTextColor(COLOR_TX_OTHER_MONTH_DAY);
						dates[0][n] = format(new Date(firstY, firstM , day));   //设置上个月的日期
						if (dayBgColorMap.get(dates[0][n]) != null) {
							tx.setBackgroundResource(dayBgColorMap.get(dates[0][n]));
						} else {
							tx.setBackgroundColor(0);
						}
						setMarker(dateView, 0, n);
					}
					// Skips past the leading cells already filled. With firaywk 3, j becomes 2 and
					// the loop's j++ starts the 1st in column 3, while curD stays 1.
					j += firaywk - 1;  //索引值定位到本月第一天
				} else if (curD <= thismonthlen) {
					RelativeLayout dateView = getDateView(i, j);
					TextView tx = null;
					dateView.setGravity(Gravity.CENTER);
					if (dateView.getChildCount() > 0) {
						tx = (TextView) dateView.getChildAt(0);
						tx.setTextSize(17);
					} else {
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.FILL_PARENT);
						tx = new TextView(getContext());
						tx.setLayoutParams(params);
						tx.setGravity(Gravity.CENTER);
						tx.setTextSize(17);
						dateView.addView(tx);
					}

					firstY = calendarday.getYear();
					firstM =  calendarday.getMonth();
					firstD = curD;
					
					curD = curD + 1;

					dates[i][j] = format(new Date(firstY, firstM, firstD));   //设置本月的日期
					tx.setText(Integer.toString(firstD));
					// In-month days are white only when this month is thisday's month, and use the
					// pale color otherwise.
					if((thisday.getMonth() == calendarday.getMonth()) && (thisday.getYear() == calendarday.getYear())){
					tx.setTextColor(COLOR_TX_THIS_MONTH_DAY);
					}else {
						tx.setTextColor(COLOR_TX_OTHER_MONTH_DAY);
					}

					// A custom background also switches the text to COLOR_TX_THIS_DAY, which
					// replaces the color chosen just above.
					if (dayBgColorMap.get(dates[i][j]) != null) {
						tx.setTextColor(COLOR_TX_THIS_DAY);
						tx.setBackgroundResource(dayBgColorMap.get(dates[i][j]));
					} else {
						tx.setBackgroundResource(0);
					}
					setMarker(dateView, i, j);

				} else {  //i,j定位到本月最后一天时，对下个月的计算
					// curD keeps counting past the month's end, so the day shown is curD -
					// thismonthlen. In a 31-day month, curD 32 shows 1.
					RelativeLayout dateView = getDateView(i, j);
					TextView tx = null;
					dateView.setGravity(Gravity.CENTER);
					if (dateView.getChildCount() > 0) {
						tx = (TextView) dateView.getChildAt(0);
						tx.setTextSize(17);
					} else {
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.FILL_PARENT);
						tx = new TextView(getContext());
						tx.setLayoutParams(params);
						tx.setGravity(Gravity.CENTER);
						tx.setTextSize(17);
						dateView.addView(tx);
					}

					// December's trailing days belong to January of the next year.
					if (calendarday.getMonth() == 11) {
						dates[i][j] = format(new Date(calendarday.getYear() + 1,
								0, curD - thismonthlen));
					} else {
						dates[i][j] = format(new Date(calendarday.getYear(),
								calendarday.getMonth() + 1, curD - thismonthlen));
					}

					tx.setText(Integer.toString(curD - thismonthlen));
					tx.setTextColor(COLOR_TX_OTHER_MONTH_DAY);

					if (dayBgColorMap.get(dates[i][j]) != null) {
						tx.setTextColor(COLOR_TX_THIS_DAY);
						tx.setBackgroundResource(dayBgColorMap.get(dates[i][j]));
					} else {
						tx.setBackgroundResource(0);
						tx.setBackgroundColor(0);
					}
					setMarker(dateView, i, j);
					curD = curD + 1;
				}
			}
		}
	}

	/**
	 * Takes a full year and a 1-based month and redraws the current page in place, with no page
	 * swap, animation or date-changed callback.
	 */
	public void showCalendar(int year,int month) {

		calendarYear = year;
		calendarMonth = month-1;
		calendarday = new Date(calendarYear - 1900, calendarMonth, 1);

		setCalendarDate();
	}

	/**
	 * Jumps back to the month of the present moment, not to thisday, without animation or
	 * callback.
	 */
	public void showCalendar() {
		Date date = new Date();
		calendarYear = date.getYear() + 1900;
		calendarMonth = date.getMonth();
		calendarday = new Date(calendarYear - 1900, calendarMonth, 1);

		setCalendarDate();
	}

	/**
	 * Swaps to the hidden page first so that setCalendarDate fills it, then showNext brings it in.
	 * December rolls over to January of the next year.
	 */
	public synchronized void nextMonth() {
		if (currentCalendar == firstCalendar) {
			currentCalendar = secondCalendar;
		} else {
			currentCalendar = firstCalendar;
		}
		
		setInAnimation(push_left_in);
		setOutAnimation(push_left_out);

		if (calendarMonth == 11) {
			calendarYear = calendarYear + 1;
			calendarMonth = 0;
		} else {
			calendarMonth = calendarMonth + 1;
		}

		calendarday = new Date(calendarYear - 1900, calendarMonth, 1);
		
		setCalendarDate();
		// The listener gets a 1-based month, matching showCalendar's argument.
		showNext();

		if (onCalendarDateChangedListener != null) {
			onCalendarDateChangedListener.onCalendarDateChanged(
					calendarYear, calendarMonth + 1);
		}
	}

	/**
	 * The mirror of nextMonth: January rolls back to December of the previous year, and
	 * showPrevious slides the filled page in from the other side.
	 */
	public synchronized void lastMonth() {
		if (currentCalendar == firstCalendar) {
			currentCalendar = secondCalendar;
		} else {
			currentCalendar = firstCalendar;
		}

		setInAnimation(push_right_in);
		setOutAnimation(push_right_out);

		if (calendarMonth == 0) {
			calendarYear = calendarYear - 1;
			calendarMonth = 11;
		} else {
			calendarMonth = calendarMonth - 1;
		}

		calendarday = new Date(calendarYear - 1900, calendarMonth, 1);

		setCalendarDate();
		showPrevious();

		if (onCalendarDateChangedListener != null) {
			onCalendarDateChangedListener.onCalendarDateChanged(
					calendarYear, calendarMonth + 1);
		}
	}

	
	/**
	 * Both getters read calendarday, so they return a full year and a 1-based month.
	 */
	public int getCalendarYear() {
		return calendarday.getYear() + 1900;
	}

	public int getCalendarMonth() {
		return calendarday.getMonth() + 1;
	}

	public void addMark(Date day, int markResId) {
		addMark(format(day), markResId);
	}

	/**
	 * A mark shows only if the key equals a cell's yyyy-MM-dd string as produced by format. An
	 * existing key has its resource replaced.
	 */
	public void addMark(String day, int markResId) {
		marksMap.put(day, markResId);
		setCalendarDate();
	}

	public void addMarks(Date[] day, int markResId) {
		for (int i = 0; i < day.length; i++) {
			marksMap.put(format(day[i]), markResId);
		}
		setCalendarDate();
	}

	private int originalIndex;		//非0时标记图标加背景

	/**
	 * originalIndex is one setting for the whole view, so it changes the background of every
	 * marker drawn afterwards, not just those in this list.
	 */
	public void addMarks(List<String> day, int markResId, int originalIndex){
		for (int i = 0; i < day.size(); i++){
			marksMap.put(day.get(i), markResId);
		}
		this.originalIndex = originalIndex;
		setCalendarDate();
	}

	
	public void removeMark(Date day) {
		removeMark(format(day));
	}

	public void removeMark(String day) {
		marksMap.remove(day);
		setCalendarDate();
	}

	public void removeAllMarks() {
		marksMap.clear();
		setCalendarDate();
	}
	
	/**
	 * The map is cleared first, so at most one day keeps a custom background after this call.
	 */
	public void setCalendarDayBgColor(String day, int bgColor) {
		dayBgColorMap.clear();
		dayBgColorMap.put(day, bgColor);
		setCalendarDate();
	}

	public void removeCalendarDayBgColor(String day) {
		dayBgColorMap.remove(day);
		setCalendarDate();
	}

	public void removeAllBgColor() {
		dayBgColorMap.clear();
		setCalendarDate();
	}

	/**
	 * row is 0-5 and column 0-6. Returns what the last redraw stored.
	 */
	public String getDate(int row, int column) {
		return dates[row][column];
	}

	/**
	 * Checks marksMap only. The day need not be in the shown month.
	 */
	public boolean hasMarked(String day) {
		if (marksMap.get(day) != null) return true;
		return false;
	}
	
	/**
	 * Nothing is redrawn here, so the grid keeps its old markers and backgrounds until the next
	 * redraw.
	 */
	public void clearAll() {
		marksMap.clear();
		dayBgColorMap.clear();
	}
	// ==========================================  private methods ===================================================

	private void setMarker(RelativeLayout dateFrame, int rowIndex, int colIndex) {
		// Child 0 of a cell is its day TextView and child 1, if present, is the marker image, so
		// fewer than two children means no marker yet. A cell that already has a marker gets its
		// image and background updated.
		int childNum = dateFrame.getChildCount();
		// Cells are reused across redraws and months, so an unmarked cell must also lose any
		// marker image left from an earlier date.
		if (marksMap.get(dates[rowIndex][colIndex]) != null) {
			if (childNum < 2) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)(2 * tb), (int)(2 * tb));
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				ImageView img = new ImageView(getContext());
				img.setImageResource(marksMap.get(dates[rowIndex][colIndex]));
				img.setLayoutParams(params);
				if (originalIndex != 0) {
					img.setBackgroundResource(R.mipmap.calendar_ym);
				}
				dateFrame.addView(img);
			} else {
				ImageView img = (ImageView) dateFrame.getChildAt(1);
				img.setImageResource(marksMap.get(dates[rowIndex][colIndex]));
				// A background of 0 removes the frame that a nonzero originalIndex added earlier.
				img.setBackgroundResource(originalIndex != 0 ? R.mipmap.calendar_ym : 0);
			}
		} else {
			if (childNum > 1) {
				dateFrame.removeView(dateFrame.getChildAt(1));
			}
		}
	}

	/**
	 * year is a Date-style year counted from 1900 and month is 0-based. For example, year 124 and
	 * month 1 is February 2024, which gives 29.
	 */
	private int getDateNum(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(Calendar.YEAR, 1900 + year);
		c.set(Calendar.MONTH, month);
		int thismonthlen = c.getActualMaximum(Calendar.DATE);
		return thismonthlen;
	}

	/**
	 * Child 1 of a page is the content panel (child 0 is the weekday header), then it goes down to
	 * row i and cell j.
	 */
	private RelativeLayout getDateView(int i, int j) {
		return (RelativeLayout) ((LinearLayout) ((LinearLayout) currentCalendar.getChildAt(1)).getChildAt(i)).getChildAt(j);
	}
	
	/**
	 * A date of the 5th of March 2024 becomes "2024-03-05", the key format that marksMap,
	 * dayBgColorMap and the click callback all share.
	 */
	private String format(Date date) {
		return addZero(date.getYear() + 1900, 4) + "-" + addZero(date.getMonth() + 1, 2) + "-" + addZero(date.getDate() , 2);
	}
	
	/**
	 * With 2 digits, 7 becomes "07", and with 4 digits, 5 becomes "0005". Any other width returns
	 * the number as it is.
	 */
	private static String addZero(int num, int dignum) {
		String ret = num + "";
		if (dignum == 2) {
			if (num < 10) {
				ret = "0" + num;
			} else {
				ret = num + "";
			}
		} else if (dignum == 4) {
			if (num < 10) {
				ret = "000" + num;
			} else if (num<100 && num>10) {
				ret = "00" + num;
			} else if (num<1000 && num>100) {
				ret = "0" + num;
			} else {
				ret = num + "";
			}
		}
		return ret;
	}




	/**
	 * Each event reaches the gesture detector before any child cell, so a fling that starts on a
	 * clickable cell still changes the month. The event is passed on to the children unless the
	 * detector reports it handled.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (gd != null) {
			if (gd.onTouchEvent(ev))
				return true;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gd.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * Moving the finger more than 20 pixels left goes to the next month, and more than 20 pixels
	 * right goes to the previous one. Returning false leaves the event unconsumed.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if ((e1.getX() - e2.getX()) > 20) {
			nextMonth();
		} else if ((e1.getX() - e2.getX()) < -20) {
			lastMonth();
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * row and col are 0-based grid positions, and dateFormat is the cell's yyyy-MM-dd string.
	 */
	public interface OnCalendarClickListener {
		public void onCalendarClick(int row, int col, String dateFormat);
	}
	
	public interface OnCalendarDateChangedListener {
		public void onCalendarDateChanged(int year, int month);
	}

	public OnCalendarClickListener getOnCalendarClickListener() {
		return onCalendarClickListener;
	}

	public void setOnCalendarClickListener(OnCalendarClickListener ocl) {
		this.onCalendarClickListener = ocl;
	}

	public OnCalendarDateChangedListener getOnCalendarDateChangedListener() {
		return onCalendarDateChangedListener;
	}
	
	public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener ocl) {
		this.onCalendarDateChangedListener = ocl;
	}

	public Date getThisday() {
		return thisday;
	}

	/**
	 * Only colors set in later redraws use the new value, because the grid is not redrawn here.
	 */
	public void setThisday(Date thisday) {
		this.thisday = thisday;
	}

	/**
	 * Returns the map the view itself reads, so changes through it show up at the next redraw.
	 */
	public Map<String, Integer> getDayBgColorMap() {
		return dayBgColorMap;
	}

	/**
	 * Replaces the map without redrawing. setCalendarDayBgColor then clears and fills the supplied
	 * map.
	 */
	public void setDayBgColorMap(Map<String, Integer> dayBgColorMap) {
		this.dayBgColorMap = dayBgColorMap;
	}
}
