package com.adventnet.appcreator.action;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.GetRow;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.live.report.ReportsUtil;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import javax.servlet.http.HttpServletRequest;
import org.json.JSONObject;

public class LiveViewHeader extends LiveViewInterceptor {

    /**
     * Puts calendar settings into viewPropsMap, viewParamsMap and request attributes, and narrows
     * viewCrit to the dates the visible grid covers. Throws when no start field can be resolved,
     * and on malformed numeric, JSON or date parameters.
     */
    private static void handleForCalendarView(HttpServletRequest request, DataObject viewDetailsDO, Long viewID, DataObject formDetailsDO, Long formID, List formCompTypeList, List formCompIDList, List svcIDList, HashMap viewPropsMap, HashMap viewParamsMap, Boolean isLinkedView) throws Exception {

        Long calSVCID = null;
        Long endSVCID = null;
        Long displaySVCID = null;
        boolean disableDragging = false;
        boolean disableResizing = false;

        int calViewType = DataModelConstants.MONTH;
        int calWeekStartsOn = 0;
        boolean allDay = true;
        boolean needToSetDate = (request.getParameter("needDate") != null) ? Boolean.valueOf(request.getParameter("needDate")) : false;
        boolean skipTrim = false;
        String sharedBy = null;
        if(request != null &&  request.getAttribute("sharedBy") != null){
            sharedBy = (String)request.getAttribute("sharedBy");
        }
        ZohoCreatorBean zcBean =  (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean",sharedBy);
        // Feature 53 changes the range bounds and the criteria built below.
        boolean isNewReportQuery = zcBean.getIsFeatureEnabled(53);


        Row calViewConfigRow = viewDetailsDO.getRow("Calendar_View_Conf");

        Row calViewDeviceMapping = viewDetailsDO.getRow("Calendar_View_Device_Mapping");
        if (calViewConfigRow != null) {
            calSVCID = (Long) calViewConfigRow.get("SUBVIEW_COMPONENT_ID");
            endSVCID = (Long) calViewConfigRow.get("ENDDATE_COMPONENT_ID");
            displaySVCID = (Long) calViewConfigRow.get("DISPLAY_COMPONENT_ID");
            // A device mapping row overrides the configured view type.
            calViewType = (calViewDeviceMapping == null) ? (Integer) calViewConfigRow.get("DISPLAY_VIEW_TYPE") : (Integer) calViewDeviceMapping.get("DISPLAY_VIEW_TYPE");
            calWeekStartsOn = (Integer) calViewConfigRow.get("WEEK_STARTS_ON");

        } else {
            // Without a configuration row, the first form component of type 10 is used, otherwise
            // the first of type 22. If neither exists, indexOf gives -1 and svcIDList.get throws.
            int calFCIDX = formCompTypeList.indexOf(10);
            if (calFCIDX == -1) {
                calFCIDX = formCompTypeList.indexOf(22);
            }
            calSVCID = (Long) svcIDList.get(calFCIDX);
        }

        if (calSVCID == null) {
            throw new RuntimeException();
        }

        HashMap calConfigMap = new HashMap();
        // The request parameter overrides the stored type. A non-numeric value throws
        // NumberFormatException.
        calViewType = request.getParameter("calViewType") != null ? Integer.parseInt(request.getParameter("calViewType")) : calViewType;

        Row subViewCompRow = GetRow.subViewComponents(viewDetailsDO, calSVCID);
        Row formCompRow = GetRow.formComponent(formDetailsDO, subViewCompRow);
        Row frmDateFieldRow = GetRow.get(formDetailsDO, "Form_Date_Field", "FORM_COMPONENT_ID", formCompRow);

        calConfigMap.put("start", formCompRow.get("LABEL_NAME"));
        // allDay is true unless the start field is type 22. An end field that is not type 22 sets
        // it back to true.
        allDay = (Integer) formCompRow.get("COMPONENT_TYPE") != 22;

        Row endFrmCompRow = null;
        Row displayFrmCompRow = null;
        String endColumnName=null;

        Long calDispFCID = null;

        if (endSVCID != null) {
            Row endSVRow = GetRow.subViewComponents(viewDetailsDO, endSVCID);
            endFrmCompRow = GetRow.formComponent(formDetailsDO, endSVRow);
            endColumnName = (String) endFrmCompRow.get("COLUMN_NAME");
            allDay = allDay || ((Integer) endFrmCompRow.get("COMPONENT_TYPE") != 22);
            calConfigMap.put("end", endFrmCompRow.get("LABEL_NAME"));
        }
        List viewCompPropsList = (List) viewPropsMap.get("viewCompPropsList");

        // Without a configured display field, the first type-1 view column that ReportsUtil does
        // not exclude is used. If none qualifies, calDispFCID stays null and no "title" entry is
        // set.
        if (displaySVCID == null) {
            Iterator viewCompPropsItr = viewCompPropsList.iterator();
            while (viewCompPropsItr.hasNext()) {
                HashMap viewComp = (HashMap) viewCompPropsItr.next();
                if ((Integer) viewComp.get("VIEW_COMP_TYPE") == 1) {
                    int viewCompType = (Integer) viewComp.get("COMPONENT_TYPE");
                    if (ReportsUtil.isExcludeField(viewCompType)) {
                        continue;
                    } else {
                        calDispFCID = (Long) viewComp.get("FORM_COMPONENT_ID");
                        break;
                    }
                }
            }
        } else {
            Row displaySVRow = GetRow.subViewComponents(viewDetailsDO, displaySVCID);
            displayFrmCompRow = GetRow.formComponent(formDetailsDO, displaySVRow);
            calConfigMap.put("title", displayFrmCompRow.get("LABEL_NAME"));
            calDispFCID = (Long) displayFrmCompRow.get("FORM_COMPONENT_ID");
        }
        String calTypeStr = "month";
        // Only 2 and 3 have their own view type. Every other value falls back to month.
        if (calViewType == 2) {
            calTypeStr = "agendaWeek";
        } else if (calViewType == 3) {
            calTypeStr = "agendaDay";
        }
		if (calViewConfigRow != null) {
			// ALLOWED_VIEWS is a bit mask: 4 is month, 8 is agendaWeek and 16 is agendaDay. For
			// example, 12 gives [month, agendaWeek]. A mask with none of these bits gives an empty
			// list, and a null column allows all three.
			Integer allowedViews = (calViewConfigRow.get("ALLOWED_VIEWS") !=null)?(Integer) calViewConfigRow.get("ALLOWED_VIEWS"):null;
			List<String> allowedViewsList = new ArrayList<String>();
			if (allowedViews != null) {
				if ((allowedViews & 4) == 4) {
					allowedViewsList.add("month");
				}
				if ((allowedViews & 8) == 8) {
					allowedViewsList.add("agendaWeek");
				}
				if ((allowedViews & 16) == 16) {

					allowedViewsList.add("agendaDay");
				}
			} else {
				allowedViewsList.add("month");
				allowedViewsList.add("agendaWeek");
				allowedViewsList.add("agendaDay");
			}
			calConfigMap.put("allowedViews", allowedViewsList);
            calConfigMap.put("calWeekStartsOn",calViewConfigRow.get("WEEK_STARTS_ON"));
		}
        calConfigMap.put("defaultViewType", calTypeStr);
        // allowedViews and calWeekStartsOn are present in this map only when a configuration row
        // exists.
        request.setAttribute("calConfigMap", calConfigMap);

        Row calFormRow = GetRow.form(formDetailsDO, formCompRow);
        Long calCompFCID = (Long) formCompRow.get("FORM_COMPONENT_ID");
        // A negative sequence number on the start field disables dragging. The end field gets the
        // same check further down.
        disableDragging = (Integer) formCompRow.get("SEQUENCE_NUMBER") < 0 ? true : disableDragging;

        String calColumnName = (String) formCompRow.get("COLUMN_NAME");
        String calTableName = (String) calFormRow.get("TABLE_NAME");
        int calCompType = (Integer) formCompRow.get("COMPONENT_TYPE");


        String appTimeZoneStr = (String) request.getAttribute("timeZone");

        String dateFormatStr = (request.getAttribute("dateFormat") != null) ? (String) request.getAttribute("dateFormat") : "dd-MMM-yyyy";
        // Separators become spaces so that one list covers every spelling. "dd-MMM-yyyy" becomes
        // "dd MMM yyyy", which is day-first, so the result is "dd/MM". "MM/dd/yyyy" is not listed,
        // so it gives "MM/dd".
        dateFormatStr = dateFormatStr.replaceAll("/", " ").replaceAll(",", " ").replaceAll("-", " ").replaceAll("\\.", " ");
        List<String> dateFormat = new ArrayList();
        dateFormat.add("dd MMM yy");
        dateFormat.add("dd MMM yyyy");
        dateFormat.add("dd MMMM yy");
        dateFormat.add("dd MMMM yyyy");
        dateFormat.add("dd MM yy");
        dateFormat.add("dd MM yyyy");
        String columnFormat = dateFormat.contains(dateFormatStr) ? "dd/MM" : "MM/dd";


        Calendar gregCal = new GregorianCalendar();

        // The calendar starts in the JVM default time zone. Today's date moves to the app time
        // zone only when one is set.
        if (appTimeZoneStr != null) {
            gregCal.setTimeZone(TimeZone.getTimeZone(appTimeZoneStr));
            gregCal.setTimeInMillis(System.currentTimeMillis());
        }

        Boolean isStaticDate = (request.getParameter("isStaticDate")!= null) ? Boolean.valueOf(request.getParameter("isStaticDate")) : false ;

        // The static default date applies only with a calendar configuration and
        // isStaticDate=true. Type 2 takes the stored value as is. Any other type reads the value
        // as a relative code: year 1/2/3, month 5/6/7 and day 9/10/11 mean previous/current/next.
        // An unknown code keeps today's value.
        if (calViewConfigRow != null && isStaticDate) {
            Integer defaultYearType = (calViewConfigRow.get("DEFAULT_YEAR_TYPE") != null) ? (Integer) calViewConfigRow.get("DEFAULT_YEAR_TYPE") : null;
            Integer defaultYearValue = (calViewConfigRow.get("DEFAULT_YEAR_VALUE") != null) ? (Integer) calViewConfigRow.get("DEFAULT_YEAR_VALUE") : null;
            Integer defaultMonthType = (calViewConfigRow.get("DEFAULT_MONTH_TYPE") != null) ? (Integer) calViewConfigRow.get("DEFAULT_MONTH_TYPE") : null;
            Integer defaultMonthValue = (calViewConfigRow.get("DEFAULT_MONTH_VALUE") != null) ? (Integer) calViewConfigRow.get("DEFAULT_MONTH_VALUE") : null;
            Integer defaultDayType = (calViewConfigRow.get("DEFAULT_DAY_TYPE") != null) ? (Integer) calViewConfigRow.get("DEFAULT_DAY_TYPE") : null;
            Integer defaultDayValue = (calViewConfigRow.get("DEFAULT_DAY_VALUE") != null) ? (Integer) calViewConfigRow.get("DEFAULT_DAY_VALUE") : null;

            int defaultYear = gregCal.get(Calendar.YEAR);
            int defaultMonth = gregCal.get(Calendar.MONTH);
            int defaultDay = gregCal.get(Calendar.DAY_OF_MONTH);

            if (defaultYearType != null && defaultYearValue != null) {
                if(defaultYearType == 2){
                    defaultYear = defaultYearValue;
                }else{
                    if(defaultYearValue == 1){
                        defaultYear = gregCal.get(Calendar.YEAR) - 1;
                    }else if(defaultYearValue == 2){
                        defaultYear = gregCal.get(Calendar.YEAR);
                    }else if(defaultYearValue == 3){
                        defaultYear = gregCal.get(Calendar.YEAR) + 1;
                    }
                }
            }

            if(defaultMonthType != null && defaultMonthValue != null){
                if(defaultMonthType == 2){
                    defaultMonth = defaultMonthValue;
                }else{
                    if(defaultMonthValue == 5){
                        defaultMonth = gregCal.get(Calendar.MONTH) - 1;
                    }else if(defaultMonthValue == 6){
                        defaultMonth = gregCal.get(Calendar.MONTH);
                    }else if(defaultMonthValue == 7){
                        defaultMonth = gregCal.get(Calendar.MONTH) + 1;
                    }
                }
            }

            if(defaultDayType != null && defaultDayValue != null){
                if(defaultDayType == 2){
                    defaultDay = defaultDayValue;
                }else{
                    if(defaultDayValue == 9){
                        defaultDay = gregCal.get(Calendar.DAY_OF_MONTH) - 1;
                    }else if(defaultDayValue == 10){
                        defaultDay = gregCal.get(Calendar.DAY_OF_MONTH);
                    }else if(defaultDayValue == 11){
                        defaultDay = gregCal.get(Calendar.DAY_OF_MONTH) + 1;
                    }
                }
            }
            // GregorianCalendar is lenient, so a month of -1 or 12, or a day of 0, rolls into the
            // adjacent month or year.
            gregCal = new GregorianCalendar(defaultYear, defaultMonth, defaultDay);
        }


        // Init.
        int month = (request.getParameter("month") != null) ? Integer.parseInt(request.getParameter("month")) : gregCal.get(Calendar.MONTH);
        int year = (request.getParameter("year") != null) ? Integer.parseInt(request.getParameter("year")) : gregCal.get(Calendar.YEAR);

        // The day is reset to the 1st, so only the year and month of a static or requested date
        // survive. Reading the fields back normalizes out-of-range months, e.g. month 12 of year Y
        // becomes month 0 of Y + 1.
        gregCal = new GregorianCalendar(year, month, 1);

        int currMonth = gregCal.get(Calendar.MONTH);
        int currYear = gregCal.get(Calendar.YEAR);

        // Derived
        int prevYear = currYear - 1;
        int nextYear = currYear + 1;

        int prevMonth = ViewUtil.getPrevNextMonth(currMonth, false);
        int nextMonth = ViewUtil.getPrevNextMonth(currMonth, true);

        int yearOfPrevMonth = ViewUtil.getYearOfPrevNextMonth(currMonth, currYear, false);
        int yearOfNextMonth = ViewUtil.getYearOfPrevNextMonth(currMonth, currYear, true);

        int daysInMonth = gregCal.getActualMaximum(Calendar.DATE);
        int weeksInMonth = gregCal.getActualMaximum(Calendar.WEEK_OF_MONTH);
        // 1 is Sunday and 7 is Saturday. The grid arithmetic below puts dayOfWeekForFirst - 1
        // cells before the 1st.
        int dayOfWeekForFirst = gregCal.get(Calendar.DAY_OF_WEEK);
        int displayDateVal = daysInMonth;

        String[] monthNames = new DateFormatSymbols(request.getLocale()).getMonths();
        String currMonthName = monthNames[currMonth];
        // Holds the form component IDs of non-merged type-1 view columns, in column order.
        // Positions in this list become the *SeqNo values below, or -1 when a component is absent.
        List FCIDListExeMergeAndCustomCols = new ArrayList();

        Iterator itr = viewCompPropsList.iterator();
        while (itr.hasNext()) {
            HashMap viewCompPropsMap = (HashMap) itr.next();
            int columnType = (Integer) viewCompPropsMap.get("VIEW_COMP_TYPE");
            // A missing flag becomes the string "null", so it reads as false.
            boolean isMergeCol = Boolean.valueOf("" + viewCompPropsMap.get("IS_TO_BE_MERGED"));
            if (columnType == 1 && !isMergeCol) {
                FCIDListExeMergeAndCustomCols.add(viewCompPropsMap.get("FORM_COMPONENT_ID"));
            }
            String displayCompColName = (displayFrmCompRow != null) ? (String) displayFrmCompRow.get("COLUMN_NAME") : null;
            String displayCompLabelName = (displayFrmCompRow != null) ? (String) displayFrmCompRow.get("LABEL_NAME") : null;
            String compColName = (String) viewCompPropsMap.get("COLUMN_NAME");
            if(compColName == displayCompColName){
                String encrColDispType = (String) viewCompPropsMap.get("ENCR_COL_DISP_TYPE");
                Integer nValue = (Integer) viewCompPropsMap.get("N_VAL");
                Boolean onDemVal = (Boolean) viewCompPropsMap.get("DISPLAY_ENCRYPTED_VALUE");
                viewPropsMap.put("displayCompEncrColType" ,encrColDispType);
                viewPropsMap.put("displayCompNVal",nValue);
                viewPropsMap.put("displayCompOnDemVal",onDemVal);

            }
        }

        // In week and day views, an explicit startDate is passed through, and a missing endDate is
        // stored as the string "null". Without startDate, the day comes from
        // dateJsonObject.startDate.day and needToSetDate is forced on.
        if (calViewType != DataModelConstants.MONTH && request.getParameter("dateJsonObject") != null) {
            String startDate = request.getParameter("startDate");
            String endDate = request.getParameter("endDate");
            if (startDate != null) {
                viewPropsMap.put("startDate", startDate);
                endDate = (endDate != null) ? endDate : "null";
                viewPropsMap.put("endDate",endDate);
            } else {
                String jsonObject = request.getParameter("dateJsonObject");
                JSONObject jsonObj = new JSONObject(jsonObject);
                JSONObject startDateObject = (JSONObject) jsonObj.get("startDate");
                displayDateVal = (Integer) startDateObject.get("day");
                needToSetDate = true;
            }

        }


        viewParamsMap.put("month", currMonth);
        viewParamsMap.put("year", currYear);
        viewParamsMap.put("prevMonth", prevMonth);
        viewParamsMap.put("nextMonth", nextMonth);
        viewParamsMap.put("prevYear", prevYear);
        viewParamsMap.put("nextYear", nextYear);
        viewParamsMap.put("currYear", currYear);
        viewParamsMap.put("zc_calBasedOn", calCompFCID);
        viewParamsMap.put("allowAdd", viewPropsMap.get("allowAdd"));

        viewPropsMap.put("zc_calFormCompID", calCompFCID);
        viewPropsMap.put("zc_calDispCompID", calDispFCID);

        viewPropsMap.put("currYear", currYear);
        viewPropsMap.put("prevYear", prevYear);
        viewPropsMap.put("nextYear", nextYear);
        viewPropsMap.put("currMonth", currMonth);
        viewPropsMap.put("prevMonth", prevMonth);
        viewPropsMap.put("nextMonth", nextMonth);
        viewPropsMap.put("needToSetDate", needToSetDate);

        viewPropsMap.put("daysInMonth", daysInMonth);
        viewPropsMap.put("weeksInMonth", weeksInMonth);
        viewPropsMap.put("currMonthName", currMonthName);

        viewPropsMap.put("yearOfPrevMonth", yearOfPrevMonth);
        viewPropsMap.put("yearOfNextMonth", yearOfNextMonth);
        viewPropsMap.put("dayOfWeekForFirst", dayOfWeekForFirst);
        viewPropsMap.put("dateCompSeqNo", FCIDListExeMergeAndCustomCols.indexOf(calCompFCID));
        viewPropsMap.put("displayDateVal", displayDateVal);
        viewPropsMap.put("columnFormat", columnFormat);



        String workWeekStr = (String) frmDateFieldRow.get("WORK_WEEK");
        String wHStr = (String) frmDateFieldRow.get("WHSTART");
        String wHEnd = (String) frmDateFieldRow.get("WHEND");
        int whStart = 0;
        // The default span is 0 to 48. Only the hour part is kept, so "09:30" gives 9. Both the
        // start and the end must be set for either to be read.
        int whEnd = 24 * 2;
        if (wHStr != null && wHEnd != null) {
            whStart = Integer.parseInt(wHStr.split(":")[0]);
            whEnd = Integer.parseInt(wHEnd.split(":")[0]);
        }
        viewPropsMap.put("whStart", whStart);
        viewPropsMap.put("whEnd", whEnd);

        // WORK_WEEK lists working days as indexes from 0 (Sunday) to 6 (Saturday). The selectors
        // that remain are the non-working days, e.g. "1,2,3,4,5" gives ".fc-sun,.fc-sat". An index
        // outside 0-6 throws IndexOutOfBoundsException.
        if (workWeekStr != null) {
            List dayList = new ArrayList();
            dayList.add(".fc-sun");
            dayList.add(".fc-mon");
            dayList.add(".fc-tue");
            dayList.add(".fc-wed");
            dayList.add(".fc-thu");
            dayList.add(".fc-fri");
            dayList.add(".fc-sat");
            String[] workWeekArr = workWeekStr.split(",");
            List removeList = new ArrayList();
            for (int j = 0; j < workWeekArr.length; j++) {
                removeList.add(dayList.get(Integer.parseInt(workWeekArr[j])));
            }
            dayList.removeAll(removeList);
            String workWeek = "";
            for (int i = 0; i < dayList.size(); i++) {
                workWeek += dayList.get(i) + ",";
            }
            // Drops the trailing comma. A full seven-day working week leaves an empty string.
            workWeek = workWeek.replaceAll(",$", "");
            viewPropsMap.put("workWeek", workWeek);
        }


        Calendar prevMonthCal = new GregorianCalendar(year, prevMonth, 1);
        int dayOfMonth = prevMonthCal.getActualMaximum(Calendar.DATE);
        int otherMonthDays = 42 - daysInMonth; //(TOTAL CELLS=42) : cells needed to be filled from prev and next month for the current month.
        // The month is shown as a 42-cell grid (six weeks of seven days), padded with days from
        // the neighbouring months. Example: a 31-day month that starts on a Wednesday
        // (dayOfWeekForFirst 4) and follows a 31-day month gives prevMonthDay = 31 - 3 = 28 and
        // nextMonthDay = 42 - 31 - 3 = 8.
        int prevMonthDay = dayOfMonth - (dayOfWeekForFirst - 1);
        int nextMonthDay = otherMonthDays - (dayOfWeekForFirst - 1);

        // Months are written 1-based and days unpadded, e.g. "-3-5". The yyyy-MM-dd parse below
        // accepts single-digit fields.
        String startDateStr = yearOfPrevMonth + "-" + (prevMonth + 1) + "-" + prevMonthDay;
        String endDateStr = yearOfNextMonth + "-" + (nextMonth + 1) + "-" + nextMonthDay;

        // With feature 53 the range starts at prevMonthDay + 1 (29 in the example above). When the
        // month begins on a Sunday (dayOfWeekForFirst 1) there are no leading cells, so the range
        // starts on the 1st.
        if(isNewReportQuery) {
            if (dayOfWeekForFirst == 1) {
                int currYearTemp = currYear;
                int currMonthTemp = currMonth + 1;
                startDateStr = currYearTemp + "-" + currMonthTemp + "-1";
            } else {
                int currYearTemp = currYear;
                int prevMonthTemp = prevMonth + 1;
                // A 1-based previous month of 12 is December, which belongs to the year before.
                if (prevMonthTemp == 12) {
                    currYearTemp = currYearTemp - 1;
                }
                startDateStr = currYearTemp + "-" + prevMonthTemp + "-" + (prevMonthDay + 1);
            }
            if (nextMonthDay > 0) {
                int currYearTemp = currYear;
                // currMonth is 0-based, so adding 2 gives the 1-based next month. 13 wraps to
                // January of the following year.
                int currMonthTemp = currMonth + 2;
                if (currMonthTemp == 13) {
                    currYearTemp = currYearTemp + 1;
                    currMonthTemp = 1;
                }
                endDateStr = currYearTemp + "-" + currMonthTemp + "-" + nextMonthDay;
            } else {
                int currYearTemp = currYear;
                int currMonthTemp = currMonth + 1;
                endDateStr = currYearTemp + "-" + currMonthTemp + "-" + daysInMonth;
            }
        }

        // The computed range is replaced only when both parameters are present. They must fit the
        // parse pattern below, or parsing throws.
        if (request.getParameter("startDateStr") != null && request.getParameter("endDateStr") != null) {
            startDateStr = request.getParameter("startDateStr");
            endDateStr = request.getParameter("endDateStr");
        }

        if (endFrmCompRow != null) {
            Long endCompFCID = (Long) endFrmCompRow.get("FORM_COMPONENT_ID");
            disableDragging = (Integer) endFrmCompRow.get("SEQUENCE_NUMBER") < 0 ? true : disableDragging;
            viewParamsMap.put("zc_endDateCompID", endCompFCID);
            viewPropsMap.put("endDateCompSeqNo", FCIDListExeMergeAndCustomCols.indexOf(endCompFCID));
        }

        // This picks the display column with the same rule used for calDispFCID. If no column
        // qualifies, displayCompSeqNo is not set.
        if (displayFrmCompRow == null) {
            List viewCompList = (List) viewPropsMap.get("viewCompPropsList");
            Iterator viewCompPropsItr = viewCompList.iterator();
            while (viewCompPropsItr.hasNext()) {
                HashMap viewComp = (HashMap) viewCompPropsItr.next();
                if ((Integer) viewComp.get("VIEW_COMP_TYPE") == 1) {
                    int viewCompType = (Integer) viewComp.get("COMPONENT_TYPE");
                    if (ReportsUtil.isExcludeField(viewCompType)) {
                        continue;
                    } else {
                        viewPropsMap.put("displayCompSeqNo", FCIDListExeMergeAndCustomCols.indexOf(viewComp.get("FORM_COMPONENT_ID")));
                        break;
                    }
                }
            }
        } else {
            Long displayCompFCID = (Long) displayFrmCompRow.get("FORM_COMPONENT_ID");
            Integer disCompType = (Integer) displayFrmCompRow.get("COMPONENT_TYPE");
            String columnName = (String) displayFrmCompRow.get("COLUMN_NAME");
            String labelName = (String) displayFrmCompRow.get("LABEL_NAME");
            Boolean isEncrypted = (Boolean) displayFrmCompRow.get("IS_ENCRYPTED");

            skipTrim = (disCompType == 15 || disCompType == 22 || disCompType == 10) ? true : false;

            viewPropsMap.put("displayCompColName", columnName);
            viewPropsMap.put("displayCompLabelName", labelName);
            viewPropsMap.put("displayCompIsEncrypted", isEncrypted);
            viewPropsMap.put("displayCompSeqNo", FCIDListExeMergeAndCustomCols.indexOf(displayCompFCID));
        }

        // Resizing needs a separate end field and requires dragging to be allowed.
        if (endSVCID == null || calSVCID.equals(endSVCID) || disableDragging) {
            disableResizing = true;
        }

        viewPropsMap.put("skipTrim", skipTrim);
        viewPropsMap.put("disableDragging", disableDragging);
        viewPropsMap.put("disableResizing", disableResizing);
        viewPropsMap.put("allDay", allDay);
        viewPropsMap.put("calViewType", calTypeStr);
        viewPropsMap.put("calWeekStartsOn", calWeekStartsOn);

        Date startDateValue = null;
        Date endDateValue = null;

        // Date-time fields (type 22) get whole-day bounds and are parsed in the app time zone.
        // Date fields (type 10) are parsed in the JVM default time zone. For any other type both
        // values stay null.
        if (calCompType == 22) {
            startDateStr += " 00:00:00";
            endDateStr += " 23:59:59";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone(appTimeZoneStr));
            // Non-lenient parsing rejects out-of-range fields, such as day 30 of month 2, with a
            // ParseException instead of rolling them over.
            simpleDateFormat.setLenient(false);
            startDateValue = simpleDateFormat.parse(startDateStr);
            endDateValue = simpleDateFormat.parse(endDateStr);
        } else if (calCompType == 10) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            simpleDateFormat.setLenient(false);
            startDateValue = simpleDateFormat.parse(startDateStr);
            endDateValue = simpleDateFormat.parse(endDateStr);
        }
        Criteria viewCrit = (Criteria) viewPropsMap.get("viewCrit");
        Criteria tempCrit = null;
        // Feature 53 uses one bound per column. The start column is checked against endDateValue,
        // and the end column against startDateValue. When there is no end field, the start column
        // is used for both checks.
        if(isNewReportQuery) {
            tempCrit = new Criteria(new Column(calTableName, calColumnName), endDateValue, 6);
            if(endFrmCompRow != null && endColumnName != null) {
                tempCrit = tempCrit.and(new Criteria(new Column(calTableName, endColumnName), startDateValue, 4));
            }else{
                tempCrit = tempCrit.and(new Criteria(new Column(calTableName, calColumnName), startDateValue, 4));
            }
        }else{
            // Here the start column must fall between both bounds. When an end field exists, a
            // record also matches if its end column falls between them.
            tempCrit = new Criteria(new Column(calTableName, calColumnName), startDateValue, 4);
            tempCrit = tempCrit.and(new Criteria(new Column(calTableName, calColumnName), endDateValue, 6));
            if(endFrmCompRow != null && endColumnName != null){
                Criteria endCriteria = new Criteria(new Column(calTableName, endColumnName), startDateValue, 4);
                endCriteria = endCriteria.and(new Criteria(new Column(calTableName, endColumnName), endDateValue, 6));
                tempCrit = tempCrit.or(endCriteria);
            }
        }

        boolean isMobileList = (request.getAttribute("isMobileList") == null) ? false : (Boolean) request.getAttribute("isMobileList");

        // Linked views are not narrowed to the visible range. viewCrit is still written back
        // either way.
        if (!isLinkedView){
            viewCrit = viewCrit == null ? tempCrit : viewCrit.and(tempCrit);
        }

        viewPropsMap.put("viewCrit", viewCrit);
    }

}
