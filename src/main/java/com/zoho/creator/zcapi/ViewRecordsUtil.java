/*
 * Turns report view metadata and request-scoped view attributes into the JSON pieces a records API
 * returns: calendar settings, custom action descriptors, auto-filter options, permissions,
 * conditional formatting, custom filters, search criteria, a map distance expression and kanban
 * category columns. Every method is static and no state is shared beyond the logger. Many methods
 * catch exceptions, log them and return whatever JSON was built so far. Kanban columns come from
 * getDistinctValuesForQuery, which hands off to a lookup builder or to a selection builder that
 * uses getPositionedKanbanCategory. getKanbanFieldCriteria turns a chosen column key back into a
 * record criteria. customActionMap leaves per-action record lists in the ViewRecordsBean for
 * callers to read afterwards.
 */
package com.zoho.creator.zcapi;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.HtmlParser;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.api.ApiUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.assist.fieldoption.SelectionOption;
import com.zoho.creator.cpa.assist.fieldoption.collection.SelectionFieldOptions;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.params.expressionfield.GreatCircleDistanceParams;
import com.zoho.creator.cpa.params.fieldoptions.FormSelectionFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.KanbanSelectionFieldParams;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.formatter.SimpleDataFormatter;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.view.layout.ActionMessage;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.entitymodel.appcreator.Calendar_View_Conf;
import com.zoho.creator.entitymodel.appcreator.CustomAction_Criteria;
import com.zoho.creator.entitymodel.appcreator.CustomAction_Criteria_Workflow;
import com.zoho.creator.entitymodel.appcreator.CustomAction_Group_Config;
import com.zoho.creator.entitymodel.appcreator.CustomAction_Row_Config;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.entitymodel.appcreator.Form_Picklist_Value;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Option;
import com.zoho.creator.entitymodel.appcreator.Kanban_View_Conf;
import com.zoho.creator.entitymodel.appcreator.Maps_View_Conf;
import com.zoho.creator.entitymodel.appcreator.SubView_Components;
import com.zoho.creator.entitymodel.appcreator.View_Function;
import com.zoho.creator.entitymodel.appcreator.View_Sorting;
import com.zoho.creator.entitymodel.appcreator.View_Sorting_Custom_Config;
import com.zoho.creator.entitymodel.appcreator.View_To_Criteria;
import com.zoho.creator.entitymodel.appcreator.View_To_Criteria_Workflow;
import com.zoho.creator.featureprop.KanbanProperty;
import com.zoho.creator.live.form.LookupData;
import com.zoho.creator.live.report.LiveViewConstants;
import com.zoho.creator.live.report.ReportsUtil;
import com.zoho.creator.live.report.data.APIFormatter;
import com.zoho.creator.live.report.data.Finder;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.live.util.LiveFormUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCSharedForm;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ua.UAView;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static helpers and constants. Callers pass in all view, form and request objects, so
 * no state is carried between calls apart from the shared logger.
 */
public class ViewRecordsUtil {
    /**
     * The logger is registered under ViewRecordsApi's class name, so every message logged from
     * these helpers appears under that class's logger and its configured level.
     */
    private static Logger logger =   Logger.getLogger(ViewRecordsApi.class.getName());
    
    /**
     * Target pattern for calendar event dates: four-digit year, two-digit month, two-digit day.
     * switchDateFormat and getStandardDateFormatForCalendar emit this pattern when the source
     * field has no time part.
     */
    public static final String RETURN_DATE_FORMAT = "yyyy-MM-dd";
    /**
     * Same date pattern followed by a space and a 24-hour time with seconds. It is chosen whenever
     * a non-empty time suffix is passed in, meaning the calendar field is a date-time field.
     */
    public static final String RETURN_DATE_TIME_FORMAT = RETURN_DATE_FORMAT+" HH:mm:ss";
    /**
     * Time pattern of hour, minute and second followed by a dot and an AM/PM marker. In
     * SimpleDateFormat, HH is the 0-23 hour, so the marker is added next to a 24-hour value rather
     * than replacing it.
     */
    public static final String CPA_TIME_FORMAT = "HH:mm:ss.a";
    
    /**
     * The three calendar roles that getCalendarEntity resolves, in declaration order. Their names
     * become keys in the calendar JSON, because an enum's toString returns its name. The event
     * loops then read those keys back as start_date, end_date and title.
     */
    private enum calVariables {
        start_date,
    	end_date,
    	title
    }
    
    /**
     * Returns a time pattern with a leading space for DATE_TIME fields and "" for anything else.
     * The space lets switchDateFormat append the result directly after the app's date pattern. The
     * empty string tells it to produce date-only output.
     */
    private static String getReturnTimeFormat(ZCFormField field) {
        String timeFormat = "";
        if(field.getComponentType() ==  ZCDBFormField.ComponentType.DATE_TIME) {
            timeFormat = " "+DateTimeUtil.getTimeFormat(field.is24HourFormat(), field.isShowSecondsEnabled());
        }
        return timeFormat;
    }
    
    /**
     * Resolves which form fields act as the start, end and title of a calendar, from the saved
     * calendar config or from ids in calProps. It records their labels, week start, allowed views
     * and default view. In the legacy mode it also converts each record, or each group's records,
     * into event objects. Any exception is logged and the partly filled object is returned.
     */
    public static JSONObject getCalendarEntity(ZCView view, Calendar_View_Conf calConfig, Object datavalues, JSONObject calProps, ViewAttribute viewAttr, boolean newCalendarFormatting) {
    	// In legacy mode there is nothing to build without record data, so an empty object is
    	// returned. In the new formatting mode the configuration part is still produced with null
    	// data, because it returns before the data is read.
    	if(datavalues == null && !newCalendarFormatting)
    		return new JSONObject();
    	JSONObject calConf = new JSONObject();
    	// A null calProps means the saved Calendar_View_Conf drives every choice below. A non-null
    	// calProps means the form was switched, and the field ids and view type come from calProps
    	// and the view attributes instead.
    	boolean notswitched = calProps == null;
    	try {
    		String appDF = view.getDateFormat();
    		HashMap<String, String> lableColumnMap = new HashMap<String, String>();
    		ZCForm form = view.getBaseForm();
    		// Time suffixes for the start and end fields, filled inside the loop from
    		// getReturnTimeFormat. They are used later to parse each record's date values. The
    		// title is not a date, so it has no suffix.
    		String startTime = "";
    		String endTime = "";
    		// Runs once per role in enum order: start_date, end_date, title. Each pass resolves at
    		// most one form component id for its role.
    		for (calVariables calVariable : calVariables.values() )
        	{
    			SubView_Components subViewComp = null;
    			long formswitchedid = 0;
    			// In saved-config mode each role points to a subview component id, which is
    			// resolved to its SubView_Components entity. A null id leaves subViewComp null,
    			// and that role is left out of calConf entirely.
    			if(notswitched) {
    				if(calVariable.equals(calVariables.start_date))
    					subViewComp = calConfig.getSubviewComponentId() != null ? view.getSubViewComponentEntity(calConfig.getSubviewComponentId()) : null;
    				else if(calVariable.equals(calVariables.end_date))
    					subViewComp = calConfig.getEnddateComponentId() != null ? view.getSubViewComponentEntity(calConfig.getEnddateComponentId()) : null;
    				else if(calVariable.equals(calVariables.title))
    					subViewComp = calConfig.getDisplayComponentId() != null ? view.getSubViewComponentEntity(calConfig.getDisplayComponentId()) : null;
    			} else {
    				// In switched mode, calProps must contain startDateVal, endDateVal and
    				// dispField, each holding a numeric form component id. JSONObject.get throws
    				// on a missing key and parseLong throws on non-digits. Either failure jumps to
    				// the catch and returns the partial calConf.
    				if(calVariable.equals(calVariables.start_date))
    					formswitchedid = Long.parseLong(calProps.get("startDateVal").toString());
    				else if(calVariable.equals(calVariables.end_date))
    					formswitchedid = Long.parseLong(calProps.get("endDateVal").toString());
    				else if(calVariable.equals(calVariables.title))
    					formswitchedid = Long.parseLong(calProps.get("dispField").toString());
    			}
    			// A role is handled only if it was resolved. In switched mode an id of 0 counts as
    			// not configured, the same as a missing subview component in saved mode.
    			if(subViewComp != null || formswitchedid != 0)
    			{
    				Long formCompId = 0L;
    				if(notswitched)
    					formCompId = subViewComp.getFormComponentId();
    				else
    					formCompId = formswitchedid;
	                // The id is looked up on the view's base form. If no component with that id
	                // exists there, the role is skipped silently.
	                Form_Component formComponent = form.getFormComponentEntity(formCompId);
    				if(formComponent != null) 
    				{
    				    ZCFormField field = form.getFormField(formCompId);
    	                if(calVariable.equals(calVariables.start_date)) {
    	                    startTime = getReturnTimeFormat(field);
    	                } else if(calVariable.equals(calVariables.end_date)) {
    	                    endTime = getReturnTimeFormat(field);
    	                }
	                    // The stored value is a label name, and it later serves as the key for
	                    // reading each record JSON. A sub field of a composite field is keyed by
	                    // its parent group's label. When no ZCFormField is found, the raw
	                    // component label is used instead.
	                    calConf.put( calVariable.toString(), field != null ? (field.isCompositeComponent() ? (field.getGroupField().getLabelName()) : field.getLabelName()) : formComponent.getLabelName());
    				    lableColumnMap.put(formComponent.getLabelName(), formComponent.getColumnName());
    				}
    			}
        	}
    		// The week start comes from the saved config. A switched form always starts the week
    		// on ViewConstants.SUNDAY_INT.
    		calConf.put("calWeekStartsOn", notswitched ? calConfig.getWeekStartsOn() : ViewConstants.SUNDAY_INT);
    		Integer allowedViews = null;
    		if(notswitched) {
    			// allowedViews is only read from the saved config. A switched form always falls
    			// through to the default list below.
    			allowedViews = calConfig.getAllowedViews() != null ? calConfig.getAllowedViews() : null;
    		}
    		//Checking the Calendar View of day week and month is allowed or not.
    		JSONArray allowedViewsList = new JSONArray();
    		// allowedViews is a bit mask. Bit 4 allows month, bit 8 week and bit 16 day. For
    		// example, 12 (4|8) gives ["month","week"] and 28 gives all three. Other bits are
    		// ignored, so a mask of 3 yields an empty list.
    		if(allowedViews != null) {
    			if((allowedViews & 4) == 4) {
            		allowedViewsList.put("month");
    			}
    			if((allowedViews & 8) == 8) {
    				allowedViewsList.put("week");
    			}
    			if((allowedViews & 16) == 16) {
    				allowedViewsList.put("day");
    			}
    		} else {//Without a configured set of allowed views, week and day are allowed, plus month for view type 2.
    			if(view.getType() == 2) {
    				allowedViewsList.put("month");
    			}
    			allowedViewsList.put("week");
    			allowedViewsList.put("day");
    		}
    		calConf.put("allowedViews", allowedViewsList);
    		// Picks a numeric default view. In switched mode a viewType attribute of 2 maps to 1
    		// and any other value maps to 5; the attribute must be a non-null Integer. The next
    		// line maps 1 or 4 to month, 2 or 5 to week, and anything else to day. So a switched
    		// view of type 2 opens on month and other types open on week.
    		int displayViewType = notswitched ? calConfig.getDisplayViewType():((Integer)viewAttr.getAttrVal("viewType")) == 2 ? 1 : 5;
    		String displayView = displayViewType == 1 || displayViewType == 4 ? "month" : displayViewType == 2 || displayViewType == 5 ? "week" : "day";
    		calConf.put("defaultViewType", displayView);
    		// New formatting returns only the configuration, without event_configs. The datavalues
    		// argument is not read on this path.
    		if(newCalendarFormatting) {
    			return calConf;
    		}
    		// From here datavalues must be a JSONArray. Any other type throws ClassCastException,
    		// which lands in the catch and returns the configuration without events.
    		JSONArray datavaluesmani =  (JSONArray)datavalues;
    		// Grouping decides the input shape. Ungrouped data is a flat array of record objects.
    		// Grouped data is an array of group objects, each holding a "records" array and a
    		// "title" object.
    		Iterator isgroup = view.getGrouping();
    		if(!isgroup.hasNext())
    		{
    			JSONArray events = new JSONArray();
    			for( int i = 0; i < datavaluesmani.length(); i ++)
    			{
    				JSONObject event = new JSONObject();
    				JSONObject dataVal = (JSONObject)datavaluesmani.get(i);
    				// Every record must carry a string "ID". A missing key or a non-string value
    				// throws, which stops event building for all remaining records.
    				String recLinkId = (String)dataVal.get("ID");
    				event.put("ID", recLinkId);
    				String st = "";
    				// The stored label is used as the key into the record. dataVal.get throws if
    				// the record lacks that field, so every record must contain every configured
    				// calendar field.
    				if(calConf.has("start_date") && calConf.get("start_date") != null) {
    					 st = (String)calConf.get("start_date");
    					 // Reformats the record's display date into the return pattern.
    					 // switchDateFormat yields "" when parsing fails, so an unparseable date
    					 // produces an event with an empty start rather than an error.
    					 String sdate = switchDateFormat(startTime, dataVal.get(st), appDF);
    					 event.put("start", sdate);
    				}
    				if(calConf.has("end_date") && calConf.get("end_date") != null) {
    					 st = (String)calConf.get("end_date");
    					 String endate = switchDateFormat(endTime, dataVal.get(st), appDF);
    					 event.put("end", endate);
    				}
    				if(calConf.has("title") && calConf.get("title") != null) {
    					st = (String)calConf.get("title");
    					event.put("event_title", dataVal.get(st));
    				}
    				events.put(event);
    			}
    			calConf.put("event_configs", events);
    		} 
    		else 
    		{
	    		// For grouped data, each group becomes {"group": events, "title": title}. The
	    		// events inside a group are built exactly like the ungrouped ones, so both paths
	    		// must change together.
	    		JSONArray groupEvents = new JSONArray();
	    		for( int i = 0; i < datavaluesmani.length(); i ++)
	        	{
	    			JSONObject dataVal = (JSONObject)datavaluesmani.get(i);
	    			JSONArray groupRecs = dataVal.getJSONArray("records");
	    			JSONArray events = new JSONArray();
	    			for(int j = 0; j < groupRecs.length(); j ++)
	    			{
	        			JSONObject event = new JSONObject();
	        			JSONObject eachRec = (JSONObject)groupRecs.get(j);
	        			String recLinkId = (String)eachRec.get("ID");
	        			event.put("ID", recLinkId);
	        			String st = "";
	        			if(calConf.has("start_date") && calConf.get("start_date") != null) {
	        				 st = (String)calConf.get("start_date");
	        				 String sdate = switchDateFormat(startTime, eachRec.get(st), appDF);
	        				 event.put("start", sdate);
	        			}
	        			if(calConf.has("end_date") && calConf.get("end_date") != null) {
	        				 st = (String)calConf.get("end_date");
	        				 String endate = switchDateFormat(endTime, eachRec.get(st), appDF);
	        				 event.put("end", endate);
	        			}
	        			if(calConf.has("title") && calConf.get("title") != null) {
	        				st = (String)calConf.get("title");
	        				event.put("event_title", eachRec.get(st));
	        			}
	        			events.put(event);
        			}
	    			JSONObject groupJson = new JSONObject();
	    			groupJson.put("group", events);
	    			// getJSONObject throws if a group's title is missing or is not a JSON object.
	    			// That aborts the remaining groups.
	    			groupJson.put("title", dataVal.getJSONObject("title") );
	    			groupEvents.put(groupJson);
	    		}
	    		calConf.put("event_configs", groupEvents);
    		}
    	} catch (Exception e) {
    	
    		logger.log(Level.SEVERE, "Error in Calendar events handlings :" + e.getMessage(), e);
    	}
    	return calConf;
    }
    
    /**
     * Decides whether a column is hidden. It is hidden when its label is in the hide-columns list.
     * When the view keeps per-user column choices, it is also hidden if neither the sharing user's
     * nor a non-admin login user's choice covers it and the show list lacks its deluge name.
     * Errors are logged and the value reached so far is returned.
     */
    public static boolean isHidden(ViewAttribute viewAttr, ZCView view, ZCViewField viewcomponent, ViewRecordsBean viewUser, JSONObject viewcomponentjson)
    {
        boolean ishidden = false;
        try
        {
	        // The hide list is matched against the component JSON's "labelname", not the deluge
	        // name used in the show-list check further down.
	        List<String> hiddencol = viewAttr.getHideColumnsList();
	        ishidden = hiddencol.contains(viewcomponentjson.get("labelname"));
	        
	        if(view.hasUserViewComps())
	        {
	            Boolean adminUserViewComps = viewcomponent.getUserViewCompsEntity(viewAttr.getSharedById(), view.getViewId());
	            Boolean loginUserViewComps = false;
	            // For admins the login user's own column choice is not consulted. Only the sharing
	            // user's choice can keep the field visible.
	            if(!viewUser.isAdmin())
	                loginUserViewComps = viewcomponent.getUserViewCompsEntity(viewAttr.getLoginUserId(), view.getViewId());
	            List<String> showFields = viewAttr.getShowColumnsList();
	            
	            // All four conditions must hold to hide the column. A null show list never hides
	            // it here, so only the hide-list result above applies.
	            if(!adminUserViewComps && !loginUserViewComps && showFields != null && !showFields.contains(viewcomponent.getFormField().getDelugeName()))
	            {
	                ishidden = true;
	            }
	        }
        }
        catch(Exception e)
        {
        	logger.log(Level.SEVERE, "Error in isHidden: " + e.getMessage(), e);
        }
        return ishidden;
    }
    
    /**
     * Parses a record's display date with the app's date pattern plus the time suffix, then
     * reformats it to the return pattern. For example, with app pattern "dd-MM-yyyy" and an empty
     * suffix, the value is read day-first and written year-first. Both formatters use the JVM
     * default time zone, so no zone shift happens. Any parse error or null value yields "".
     */
    private static String switchDateFormat(String timeFormat, Object stdate, String appDateFormat)
    {
    	String opdate = "";
    	try {    		
    		// A non-empty time suffix selects date-time output; otherwise only the date part is
    		// written.
    		String toFormat = !"".equals(timeFormat) ? ViewRecordsUtil.RETURN_DATE_TIME_FORMAT : ViewRecordsUtil.RETURN_DATE_FORMAT;
    		SimpleDateFormat toSDF = new SimpleDateFormat(toFormat);
            // The formatters are created per call. SimpleDateFormat instances are not thread-safe,
            // so this static helper cannot share one across concurrent requests.
            SimpleDateFormat appSDF = new SimpleDateFormat(appDateFormat+timeFormat);
    		Date parsedDate = appSDF.parse(stdate.toString());
    		opdate = toSDF.format(parsedDate);
    	} catch(Exception e) {
    		logger.log(Level.SEVERE, "Swithcing Error :: {0}", new Object[]{e.getMessage()});
    	}
    	return opdate;
    }
    
    /**
     * Formats an already parsed value, which must be a Date or a Number of epoch milliseconds for
     * DateFormat.format, into the return pattern. The target time zone is applied only when a time
     * suffix is present. Date-only output therefore uses the JVM default zone. Other value types
     * or formatting errors are logged and give "".
     */
    public static String getStandardDateFormatForCalendar(String timeFormat, Object stdate, String appDateFormat,String timezone)
    {
    	String opdate = "";
    	try {    		
    		String toFormat = !"".equals(timeFormat) ? ViewRecordsUtil.RETURN_DATE_TIME_FORMAT : ViewRecordsUtil.RETURN_DATE_FORMAT;
    		SimpleDateFormat toSDF = new SimpleDateFormat(toFormat);
    		if (!"".equals(timeFormat)){
    			toSDF.setTimeZone(TimeZone.getTimeZone(timezone));
    		}
    		opdate = toSDF.format(stdate);
    	} catch(Exception e) {
    	    logger.log(Level.SEVERE, "Swithcing Error :: {0}", e.getMessage());
    	}
    	return opdate;
    }
    
    /**
     * Reads dt as a wall-clock time in DataModelConstants.DEFAULTTIMEZONE and writes the same
     * instant in the form application's time zone, using one pattern for both. For instance, if
     * the application zone were two hours ahead of the default, "10:00" under pattern "HH:mm"
     * would become "12:00". Failures return "".
     */
    private static String switchTimeZone(ZCForm form, String dt, Object dateFormat)  
    {
        String dateformat = dateFormat.toString();
        String opdate = "";
        try{
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateformat);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone(DataModelConstants.DEFAULTTIMEZONE));
            Date date=(Date)simpleDateFormat.parse(dt);
            String timezone = form.getApplication().getTimeZone();
            SimpleDateFormat ToDateFormat = new SimpleDateFormat(dateformat);
            ToDateFormat.setTimeZone(TimeZone.getTimeZone(timezone));
            opdate = ToDateFormat.format(date);
         }catch(Exception e)
         {
            logger.log(Level.SEVERE, "TimeZone Switching {0}",new Object[]{e.getMessage()});
         }
        return opdate;
    }
    
    /**
     * Returns the keys of map entries whose list contains the value, either as the string itself
     * or as a Long. For value "42", an entry 7 → [42L] matches through the Long and an entry 8 →
     * ["42"] matches through the string. Values are cast to ArrayList, so any other List
     * implementation throws ClassCastException.
     */
    public static JSONArray getKeysByValue(Map<Long, List> map, String value) {
    	// StringUtils.isNumeric accepts digits only, so a value with a sign or a decimal point is
    	// looked up as the string alone, plus Long 0.
    	Long lnValue = StringUtils.isNumeric(value) ? Long.parseLong(value) : 0L;
    	JSONArray keys = new JSONArray();
        for (Map.Entry<Long, List> entry : map.entrySet()) {
        	ArrayList<String> values = (ArrayList)entry.getValue();
        	if(values.contains(value) || values.contains(lnValue))
        		keys.put((Long)entry.getKey());
        }
        return keys;
    }
    
    /**
     * Collects the filter operators, filter values, groupBy, sortBy and filterVal parameters a
     * request sends, keeping only entries whose names match fields of this view. It then saves
     * them as the view change log for the login user and this view. Any exception, including a
     * malformed pair, is logged and nothing is saved.
     */
    public static void setmobileCriteria(ViewAttribute viewAttr, ZCView view, BaseContext baseContext, HttpServletRequest request)
    {
        
        try{
            HashMap viewLog = new HashMap();
            Iterator<ZCViewField> comps = view.getViewFields().iterator();
            // groupBy arrives as "name:value" pairs separated by semicolons, for example
            // "Status:asc;Owner:desc". A pair without a colon throws an index error, which aborts
            // the whole method through the outer catch.
            String groupByViewLog = request.getParameter("groupBy")!=null?request.getParameter("groupBy"):"";
            String opGp= "";
            // LinkedHashMap keeps the client's pair order. The rebuild loops further down iterate
            // these maps, so the saved groupBy and sortBy strings keep that order.
            Map<String, String> gpHaspMap = new LinkedHashMap<String,String>(); 
            if(!groupByViewLog.equalsIgnoreCase("")){
                String[] groupByViewLogs = groupByViewLog.split(";");
                for (String groupByView : groupByViewLogs) {                    
                    String[] keyvalpair = groupByView.split(":");                         
                    gpHaspMap.put(keyvalpair[0],keyvalpair[1]);
                }
            }
            String sortByViewLog = request.getParameter("sortBy")!=null?request.getParameter("sortBy"):"";
            String opSt= "";
            Map<String, String> stHaspMap = new LinkedHashMap<String,String>(); 
            if(!sortByViewLog.equalsIgnoreCase("")){
                String[] sortByViewLogs = sortByViewLog.split(";");
                for (String sortByView : sortByViewLogs) {                    
                    String[] keyvalpair = sortByView.split(":");                         
                    stHaspMap.put(keyvalpair[0],keyvalpair[1]);
                }
            }            
            Map<String, String> opGpHMap = new HashMap<String, String>();
            Map<String,String> opStHMap = new HashMap<String,String>();
            while(comps.hasNext())
            {
                ZCViewField comp = comps.next();
                // Fields without a form component label have no request parameter name and are
                // skipped for operators, grouping and sorting.
                String delugename = comp.getFormComponentLabelName();
                if(delugename == null)
                    continue;
               // A field that comes from a related form is addressed as
               // "selectFieldLabel.fieldLabel", which is the name the request uses for such
               // fields.
               if(!comp.isInLocalSubView())
                    delugename =  comp.getMappingSelectField().getLabelName()+"."+comp.getFormField().getLabelName();
                
                // A field is considered for filtering only when a "<name>_op" parameter is
                // present. The operator is kept as the raw string sent.
                if(request.getParameter(delugename+"_op") != null)
                {
                    String optype = request.getParameter(delugename+"_op");
                    if(request.getParameter(delugename) != null)
                    {
                        String values = request.getParameter(delugename);
                        // In a bracketed list value the comma placeholder token is turned back
                        // into commas, and the value is kept. An unbracketed value that still
                        // holds the token is dropped along with its operator.
                        if(values.startsWith("[") && values.endsWith("]"))
                            values = values.replaceAll("@zohocomma@", ",");
                        if(!values.contains("@zohocomma@"))
                        {
                            viewLog.put(delugename, values);
                            viewLog.put(delugename+"_op", optype);
                        }
                    }
                    else if(comp.getComponentType().getIntValue() == 10 || comp.getComponentType().getIntValue() == 22)
                    {
                        viewLog.put(delugename+"_op", optype);
                    }
                    else if(optype.equalsIgnoreCase("29") || optype.equalsIgnoreCase("30")){
                            viewLog.put(delugename+"_op", optype);
                        }
                    else if(comp.getComponentType().getIntValue() == 9 && (optype.equalsIgnoreCase("49") || optype.equalsIgnoreCase("50"))){
                        viewLog.put(delugename+"_op", optype);
                        }
                }
               
               // A group key matches either the plain field name or "formLinkName.name". Either
               // way the stored fragment uses the plain name, so "Orders.Status:asc" is saved as
               // "Status:asc;" under the key "Orders.Status".
               if(!gpHaspMap.isEmpty()){
                   if(gpHaspMap.containsKey(delugename))
                           opGpHMap.put(delugename,delugename+":"+gpHaspMap.get(delugename)+";");
                       else if(gpHaspMap.containsKey(comp.getForm().getLinkName()+"."+delugename))
                           opGpHMap.put(comp.getForm().getLinkName()+"."+delugename,delugename+":"+gpHaspMap.get(comp.getForm().getLinkName()+"."+delugename)+";");
               }
               // Sort keys are matched exactly like the group keys above, into their own map.
               if(!stHaspMap.isEmpty()){
                   if(stHaspMap.containsKey(delugename))
                       opStHMap.put(delugename,delugename+":"+stHaspMap.get(delugename)+";");
                   else if(stHaspMap.containsKey(comp.getForm().getLinkName()+"."+delugename))
                       opStHMap.put(comp.getForm().getLinkName()+"."+delugename,delugename+":"+stHaspMap.get(comp.getForm().getLinkName()+"."+delugename)+";");
               }
            }
            // Rebuilds the string by walking the client's map, so order follows the request and
            // names not found in the view are left out. For example, "B:x;A:y" with both fields
            // present becomes "B:x;A:y;".
            if(!opGpHMap.isEmpty()){
                for (Map.Entry<String, String> eachEntity : gpHaspMap.entrySet()) {
                    if(opGpHMap.containsKey(eachEntity.getKey()))
                            opGp = opGp+opGpHMap.get(eachEntity.getKey());
                }
            }

            if(!opStHMap.isEmpty()){
                for (Map.Entry<String, String> eachEntity : stHaspMap.entrySet()) {
                    if(opStHMap.containsKey(eachEntity.getKey()))
                            opSt = opSt+opStHMap.get(eachEntity.getKey());
                }  
            }
            if(!"".equalsIgnoreCase(opGp))
                viewLog.put("groupBy",opGp);
            if(!"".equalsIgnoreCase(opSt))
                viewLog.put("sortBy",opSt);
            // filterVal uses the same "name:value;" format. Modified-time and added-time entries
            // are written first, then view fields in view order. Only plain labels are matched
            // here, with no form-link prefix.
            String filterVal = request.getParameter("filterVal")!=null?request.getParameter("filterVal"):"";
            if(!"".equals(filterVal))
            {
                // A new iterator is needed because the loop above already consumed the first one.
                comps = view.getViewFields().iterator();
                String[] filtervals = filterVal.split(";");
                String filterStr = "";
                Map<String, String> filterMap = new HashMap<String, String>();
                for(String filtervaleh: filtervals)
                {
                    String[] keyval = filtervaleh.split(":");
                    filterMap.put(keyval[0], keyval[1]);
                }
                if(filterMap.containsKey(DataModelConstants.LABEL_MODIFIEDTIME))
                {
                    filterStr +=  (DataModelConstants.LABEL_MODIFIEDTIME+":"+filterMap.get(DataModelConstants.LABEL_MODIFIEDTIME)+";");
                }
                if(filterMap.containsKey(DataModelConstants.LABEL_ADDEDTIME))
                {
                    filterStr +=  (DataModelConstants.LABEL_ADDEDTIME+":"+filterMap.get(DataModelConstants.LABEL_ADDEDTIME)+";");
                }
                while(comps.hasNext())
                {
                    ZCViewField comp = comps.next();
                    String delugename = comp.getFormComponentLabelName();
                    if(filterMap.containsKey(delugename))
                    {
                        filterStr +=  (delugename+":"+filterMap.get(delugename)+";");
                    }
                }
                if(!"".equals(filterStr))
                    viewLog.put("filterVal", filterStr);
            }
            // Runs even when viewLog is still empty, so a request carrying no recognised criteria
            // saves an empty log for this user and view.
            ViewUtil.updateViewChangeLogs(viewAttr.getScopeZuid().toString(), viewAttr.getLoginUserId(), view.getViewId(), viewLog);
        } catch(Exception e){
            logger.log(Level.SEVERE, "Problem In setMobileCriteria",e.getMessage());
        }
        
    }
    
    /**
     * Returns the custom action whose action id matches the given workflow id, or null if there is none.
     */
    public static Actions getCustomActionforWorkflowId(List<Actions> customActionList, Long workFlowId){
        Iterator<Actions> customActionItr = customActionList.iterator();
        while(customActionItr.hasNext()){
            Actions action = (Actions) customActionItr.next();
            // The comparison calls equals on workFlowId, so it must not be null. When several
            // actions share an id, the first one in list order is returned.
            if(workFlowId.equals(action.getActionId())){
                return action;
            }
        }
        return null;
    }
    
    public static JSONArray customActionMap(ZCView view, ZCApplication app, ViewAttribute viewAttr, ViewRecordsBean viewUser) throws Exception{
        // Passes a null finder, so the full overload builds and loads its own Finder for the view.
        return customActionMap(view, app, viewAttr, viewUser, null);
    }
    
    /**
     * Builds the custom action json of the report and stores, per function id, the records matching each action's criteria.
     */
    public static JSONArray customActionMap(ZCView view, ZCApplication app, ViewAttribute viewAttr, ViewRecordsBean viewUser, Finder finder) throws Exception
    {
        JSONArray customactionsValue = new JSONArray();
        Iterator<View_Function> cas = view.getCustomActionsValues();
        List<Actions> customActionList = view.getReportCustomActions();
        Map<Long, List> customAction = new HashMap<Long, List>();
        
        // Without a caller-supplied finder, one is created for the view and getData is run once
        // before any custom action query. Failures are logged at INFO only. A missing or unloaded
        // finder then fails later inside each action's criteria step, which logs and skips that
        // action's record list.
        if(finder == null)
        {
            try
            {
                finder = Finder.getInstance(view, view, viewAttr);
                finder.getData();
            }
            catch (Exception e)
            {
                logger.log(Level.INFO, "CA Finder Initialization Error.");
            }
        }
        while (cas.hasNext()) 
        {
            JSONObject customaction = new JSONObject();
            View_Function ca =  cas.next();
            // Actions with no workflow id get no JSON entry and no record list.
            if(ca.getAppWorkflowId() == null)
                continue;
            
            // SHOW_IN_RECORD_MENU is parsed from its string form. A missing value or anything
            // other than "true" (case-insensitive) gives false.
            boolean ismenuaction = ca.get("SHOW_IN_RECORD_MENU") != null ? Boolean.parseBoolean(ca.get("SHOW_IN_RECORD_MENU").toString()) : false;
            
            customaction.put("functionid", ca.get("FUNCTION_ID"));
            // This lookup sits outside any try block. A workflow id the application cannot resolve
            // makes the whole method throw to its caller instead of skipping the action.
            customaction.put("workflowlinkname", app.getWorkflow(ca.getAppWorkflowId()).getLinkName());
            customaction.put("successmessage", ca.get("SUCCESS_MSG"));
            customaction.put("ismenuaction", ismenuaction);
            String displayName = ca.getDisplayName();
            // When translations are active, the display name is looked up under
            // "CustomAction.<functionId>", with the stored name passed as the second argument.
            if(TranslationUtil.hasTranslation()) {
                displayName = TranslationUtil.getRebrandValue("CustomAction."+ca.getFunctionId(), displayName);
            }
            customaction.put("displayname", displayName);
            try{
                // Confirmation messages are added only when the report defines Actions and one of
                // them has the same id as this function's APP_WORKFLOW_ID.
                if(!customActionList.isEmpty()){
                    Long appWorkflowId = (Long)ca.get("APP_WORKFLOW_ID");
                    if(appWorkflowId != null){
                       Actions action = getCustomActionforWorkflowId(customActionList,appWorkflowId);
                       if(action != null){
                           if(action.getSingleRecConfirmMsg() != null){
                               ActionMessage singleRecConfirmMsg = action.getSingleRecConfirmMsg();
                               JSONObject msgJSON = new JSONObject();
                               // The single-record message uses the formatted content. The bulk
                               // message below uses the raw content with newlines restored first.
                               // Both are unescaped before they go into the JSON.
                               String msgTemplate = singleRecConfirmMsg.getUnescapedContent(singleRecConfirmMsg.getFormattedMessageContent());
                               JSONObject confirmMsgJson = new JSONObject();
                               confirmMsgJson.put("content", msgTemplate );
                               msgJSON.put("message", confirmMsgJson);
                               // The button array must hold at least two entries: index 0 is
                               // confirm and index 1 is cancel. Their labels are unescaped in
                               // place within this array, which is then attached as "buttons".
                               // Fewer entries throw, and the catch below drops the remaining
                               // messages for this action.
                               JSONArray buttonJson = singleRecConfirmMsg.getButtonDetails();
                               JSONObject confirmButton = buttonJson.getJSONObject(0);
                               confirmButton.put("label",singleRecConfirmMsg.getUnescapedContent(confirmButton.getString("label")));
                               
                               JSONObject cancelButton = buttonJson.getJSONObject(1);
                               cancelButton.put("label",singleRecConfirmMsg.getUnescapedContent(cancelButton.getString("label")));
                               msgJSON.put("buttons", buttonJson);
                               customaction.put("singlerecordconfirmmessage", msgJSON);
                           }
                           if(action.getBulkRecConfirmMsg() != null){
                               ActionMessage bulkRecConfirmMsg = action.getBulkRecConfirmMsg();
                               JSONObject msgJSON = new JSONObject();
                               JSONObject confirmMsgJson = new JSONObject();
                               String messageContent = bulkRecConfirmMsg.getMessageContent();
                               messageContent = bulkRecConfirmMsg.getUnescapedContent(HtmlParser.reverseReplaceNewline(messageContent));
                               confirmMsgJson.put("content", messageContent );
                               msgJSON.put("message", confirmMsgJson);
                               JSONArray buttonJson = bulkRecConfirmMsg.getButtonDetails();
                               JSONObject confirmButton = buttonJson.getJSONObject(0);
                               confirmButton.put("label",bulkRecConfirmMsg.getUnescapedContent(confirmButton.getString("label")));
                               
                               JSONObject cancelButton = buttonJson.getJSONObject(1);
                               cancelButton.put("label",bulkRecConfirmMsg.getUnescapedContent(cancelButton.getString("label")));
                               msgJSON.put("buttons", buttonJson);
                               customaction.put("bulkrecordconfirmmessage", msgJSON);
                               
                           }
                       }
                    }
                }
            }catch (Exception e) {
            	logger.log(Level.SEVERE, "Exception while constructing custom action confirm message json {0}",new Object[]{e.getMessage()});
            }
            
            
            Criteria criteria = null;
            boolean iscriteria = false;
            // isNewPopulation chooses where criteria come from: file-based rows keyed by file id,
            // or expression rows keyed by criteria expression id. All rows of an action are
            // combined with AND, so rows A and B give A.and(B).
            if(viewUser.isNewPopulation) 
            {
                Iterator<CustomAction_Criteria_Workflow> cacsNp  = ca.getChildEntities("CustomAction_Criteria_Workflow", new String[] {"FUNCTION_ID"});
                
                // iscriteria records only that at least one criteria row exists. It decides
                // whether a record list is computed for this action further down.
                if(cacsNp.hasNext())
                    iscriteria = true;
                while (cacsNp.hasNext()) 
                {
                    CustomAction_Criteria_Workflow cac = cacsNp.next();
                    if(criteria == null)
                        criteria =  ViewUtil.getCustomActionCriteria(app, view, cac.getFileId());
                    else
                        criteria = criteria.and(ViewUtil.getCustomActionCriteria(app, view, cac.getFileId()));
                }
            }
            else
            {
                Iterator<CustomAction_Criteria> cacs  = ca.getChildEntities("CustomAction_Criteria", new String[] {"FUNCTION_ID"});
                if(cacs.hasNext())
                    iscriteria = true;
                while (cacs.hasNext()) 
                {
                    CustomAction_Criteria cac = cacs.next();
                    if(criteria == null)
                        criteria =  ViewUtil.getCustomActionCriteria(app, view, cac.getCriteriaExpressionId());
                    else
                        criteria = criteria.and(ViewUtil.getCustomActionCriteria(app, view, cac.getCriteriaExpressionId()));
                    
                }
            }
            customaction.put("iscriteria", iscriteria);
            // These defaults are overwritten straight away. isreportheader is true when group
            // config rows exist, and iseachrecord is true when row config rows exist.
            customaction.put("isreportheader", false);
            customaction.put("iseachrecord", false);
            
            Iterator<CustomAction_Group_Config> caGroups = ca.getChildEntities("CustomAction_Group_Config", new String[] {"FUNCTION_ID"});
            customaction.put("isreportheader", caGroups.hasNext());
            Iterator<CustomAction_Row_Config> caRows = ca.getChildEntities("CustomAction_Row_Config", new String[] {"FUNCTION_ID"});
            if(caRows.hasNext())
                customaction.put("iseachrecord", true);
            
            //Storing RecIds Based on function Id
            try{
                
               // Only actions with criteria get a record list. It is stored under FUNCTION_ID and
               // holds the result of running the finder's custom action query with the combined
               // criteria. Errors are logged and leave that action without a list.
               if(iscriteria)
               {
                   RecordQuery customRecQuery = finder.generateCustomActionQuery();
                   customAction.put((Long)ca.get("FUNCTION_ID"), finder.getCustomActionRecList(customRecQuery, criteria));
               }
               
            }catch(Exception e){
                
                logger.log(Level.SEVERE, "Custom Action Header & menu action Criteria Exception", e);
            }
                // The same map object is handed to the bean after each action once it has any
                // entry. After the loop, the bean therefore holds the lists of every action that
                // had criteria.
                if(!customAction.isEmpty()){
                    viewUser.setCustomAction(customAction);
                }
            
            customactionsValue.put(customaction);
        }
        return customactionsValue;
    }
    
    /**
     * Repeats customActionMap's per-action steps for kanban reports, but returns nothing. Its
     * effect is the function-id to record-list map left in viewUser. The finder must be supplied
     * because none is created here. Actions without a workflow id are not skipped before the
     * workflow lookup.
     */
    public static void customActionMapforKanbanReport(ZCView view, ZCApplication app, ViewAttribute viewAttr, ViewRecordsBean viewUser, Finder finder) throws Exception
    {
        Iterator<View_Function> cas = view.getCustomActionsValues();
        List<Actions> customActionList = view.getReportCustomActions();
        Map<Long, List> customAction = new HashMap<Long, List>();
        
        while (cas.hasNext()) 
        {
            JSONObject customaction = new JSONObject();
            View_Function ca =  cas.next();
            
            boolean ismenuaction = ca.get("SHOW_IN_RECORD_MENU") != null ? Boolean.parseBoolean(ca.get("SHOW_IN_RECORD_MENU").toString()) : false;
            
            customaction.put("functionid", ca.get("FUNCTION_ID"));
            customaction.put("workflowlinkname", app.getWorkflow(ca.getAppWorkflowId()).getLinkName());
            customaction.put("successmessage", ca.get("SUCCESS_MSG"));
            customaction.put("ismenuaction", ismenuaction);
            String displayName = ca.getDisplayName();
            if(TranslationUtil.hasTranslation()) {
                displayName = TranslationUtil.getRebrandValue("CustomAction."+ca.getFunctionId(), displayName);
            }
            customaction.put("displayname", displayName);
            try{
                if(!customActionList.isEmpty()){
                    Long appWorkflowId = (Long)ca.get("APP_WORKFLOW_ID");
                    if(appWorkflowId != null){
                       Actions action = getCustomActionforWorkflowId(customActionList,appWorkflowId);
                       if(action != null){
                           if(action.getSingleRecConfirmMsg() != null){
                               ActionMessage singleRecConfirmMsg = action.getSingleRecConfirmMsg();
                               JSONObject msgJSON = new JSONObject();
                               String msgTemplate = singleRecConfirmMsg.getUnescapedContent(singleRecConfirmMsg.getFormattedMessageContent());
                               JSONObject confirmMsgJson = new JSONObject();
                               confirmMsgJson.put("content", msgTemplate );
                               msgJSON.put("message", confirmMsgJson);
                               
                               JSONArray buttonJson = singleRecConfirmMsg.getButtonDetails();
                               JSONObject confirmButton = buttonJson.getJSONObject(0);
                               confirmButton.put("label",singleRecConfirmMsg.getUnescapedContent(confirmButton.getString("label")));
                               
                               JSONObject cancelButton = buttonJson.getJSONObject(1);
                               
                               cancelButton.put("label",singleRecConfirmMsg.getUnescapedContent(cancelButton.getString("label")));
                               msgJSON.put("buttons", buttonJson);                              
                               customaction.put("singlerecordconfirmmessage", msgJSON);
                           }
                           if(action.getBulkRecConfirmMsg() != null){
                               ActionMessage bulkRecConfirmMsg = action.getBulkRecConfirmMsg();
                               JSONObject msgJSON = new JSONObject();
                               JSONObject confirmMsgJson = new JSONObject();
                               String messageContent = bulkRecConfirmMsg.getMessageContent();
                               messageContent = bulkRecConfirmMsg.getUnescapedContent(HtmlParser.reverseReplaceNewline(messageContent));
                               confirmMsgJson.put("content", messageContent );
                               msgJSON.put("message", confirmMsgJson);
                               JSONArray buttonJson = bulkRecConfirmMsg.getButtonDetails();
                               JSONObject confirmButton = buttonJson.getJSONObject(0);
                               confirmButton.put("label",bulkRecConfirmMsg.getUnescapedContent(confirmButton.getString("label")));
                               
                               JSONObject cancelButton = buttonJson.getJSONObject(1);
                               
                               cancelButton.put("label",bulkRecConfirmMsg.getUnescapedContent(cancelButton.getString("label")));
                               msgJSON.put("buttons", buttonJson);
                               customaction.put("bulkrecordconfirmmessage", msgJSON);
                               
                           }
                       }
                    }
                }
            }catch (Exception e) {
            	logger.log(Level.SEVERE, "Exception while constructing custom action confirm message json",e);
            }
            
            Criteria criteria = null;
            boolean iscriteria = false;
            if(viewUser.isNewPopulation) 
            {
                Iterator<CustomAction_Criteria_Workflow> cacsNp  = ca.getChildEntities("CustomAction_Criteria_Workflow", new String[] {"FUNCTION_ID"});
                // Here iscriteria is set directly from whether any row exists; the combining step
                // is the same AND chain as in customActionMap.
                iscriteria = cacsNp.hasNext();
                while (cacsNp.hasNext()) 
                {
                    CustomAction_Criteria_Workflow cac = cacsNp.next();
                    if(criteria == null)
                        criteria =  ViewUtil.getCustomActionCriteria(app, view, cac.getFileId());
                    else
                        criteria = criteria.and(ViewUtil.getCustomActionCriteria(app, view, cac.getFileId()));
                }
            }
            else
            {
                Iterator<CustomAction_Criteria> cacs  = ca.getChildEntities("CustomAction_Criteria", new String[] {"FUNCTION_ID"});
                iscriteria = cacs.hasNext();
                while (cacs.hasNext()) 
                {
                    CustomAction_Criteria cac = cacs.next();
                    if(criteria == null)
                        criteria =  ViewUtil.getCustomActionCriteria(app, view, cac.getCriteriaExpressionId());
                    else
                        criteria = criteria.and(ViewUtil.getCustomActionCriteria(app, view, cac.getCriteriaExpressionId()));
                    
                }
            }
            customaction.put("iscriteria", iscriteria);
            customaction.put("isreportheader", false);
            customaction.put("iseachrecord", false);
            
            Iterator<CustomAction_Group_Config> caGroups = ca.getChildEntities("CustomAction_Group_Config", new String[] {"FUNCTION_ID"});
            customaction.put("isreportheader", caGroups.hasNext());
            Iterator<CustomAction_Row_Config> caRows = ca.getChildEntities("CustomAction_Row_Config", new String[] {"FUNCTION_ID"});
            if(caRows.hasNext())
                customaction.put("iseachrecord", true);
            
            try{
                
                if(iscriteria)
                {
                    // A null finder throws here, and the catch only logs it. The kanban path
                    // therefore depends on the caller passing a loaded finder.
                    RecordQuery customRecQuery = finder.generateCustomActionQuery();
                    customAction.put((Long)ca.get("FUNCTION_ID"), finder.getCustomActionRecList(customRecQuery, criteria));
                }
                
             }catch(Exception e){
                 logger.log(Level.SEVERE, "Custom Action Header & menu action Criteria Exception", e);
             }
                if(!customAction.isEmpty()){
                    viewUser.setCustomAction(customAction);
                }
        }
    }
    
    /**
     * Runs a Finder over the view with the API formatter and the given criteria as a dynamic
     * filter. It collects the "ID" of every entry under each result block's "data" array. Errors
     * are logged and the ids gathered so far are returned.
     */
    public static ArrayList getRelatedRecords(ZCView view, ViewAttribute viewAttr, Criteria criteria)
    {
        ArrayList RecIds = new ArrayList();
		try {
			Finder caFinder = Finder.getInstance(view, view, viewAttr);
			caFinder.setFormatter(new APIFormatter());
            caFinder.setDynamicCriteira(criteria);
			// getData must return a JSONArray of objects that each hold a "data" array. Any other
			// shape throws and ends collection early.
			JSONArray CADataResponse = (JSONArray) caFinder.getData();
            for(int i = 0; i < CADataResponse.length(); i++){
                JSONObject CAData = (JSONObject)CADataResponse.get(i);
                JSONArray dataArray = CAData.getJSONArray("data");
                for(int j=0; j < dataArray.length(); j++){
                    JSONObject eachdata = (JSONObject) dataArray.get(j);
                    RecIds.add(eachdata.get("ID"));
                }
            }
		} catch (Exception e) {
			 logger.log(Level.SEVERE, "Error in get related Records", e.getMessage());
		}    
        return RecIds;
    }
    
    
    /**
     * Builds one entry per auto-filter field with its display name, label name and option values.
     * The option values are id/value pairs for lookups, display strings for other selection
     * fields, or month-year values for component types 10 and 22. Which options are sent depends
     * on comparing apiVersionType against "2.1" and "2.2". An exception stops the loop and returns
     * the filters built so far.
     */
    public static JSONArray getAutoFilter(ZCView view, String apiVersionType)
    {
        JSONArray autoFilters = new JSONArray();
        // A null or empty version is treated as "0", so it is compared with the thresholds as the
        // lowest version.
        apiVersionType = apiVersionType != null && !apiVersionType.isEmpty() ? apiVersionType : "0";
        try {
            for(ZCFormField formField : view.getAutoFilters())
            {
                JSONObject autoFilter = new JSONObject();
                // The view's own display name for the field replaces the form's display name when
                // the field is present in the view.
                ZCViewField viewField = view.getViewField(formField.getFormComponentId());
                String delugeName = formField.getLabelName();
                String displayName = formField.getDisplayName();
                
                if(formField.getSequenceNumber() == -2104)//If the filter field is grouped field then add the group field and sub field name to get auto filters...
                {
                    // A grouped sub field is named by joining the group and sub labels with an
                    // underscore. A group "Name" with sub field "First" gives "Name_First".
                    ZCFormField groupField = formField.getGroupField();
                    delugeName = groupField.getLabelName()+"_"+formField.getLabelName();
                }
                
                if(viewField != null)
                {
                    displayName = viewField.getDisplayName();
                }
                
                autoFilter.put("displayname", displayName );
                autoFilter.put("labelname", delugeName);
                
                JSONArray optionsList = new JSONArray();
                int componentType = formField.getComponentType().toValue();
                if(formField.isSelectField() || formField.isInlineSingleSelct())
                {
                    if(formField.isLookupField())
                    {
                        // When versionCompare against "2.1" returns 1, lookup filters are only
                        // flagged with islookupfield and carry an empty values array. Any other
                        // result builds the full option list here.
                        if(ApiUtil.versionCompare(apiVersionType, "2.1") == 1)
                        {
                            autoFilter.put("islookupfield", true);
                        }
                        else
                        {
                            LookupData lookupData = new LookupData(formField);
                            // The flags ask LookupData for parent-form choices with unencoded
                            // values and ids for old lookups. They request all choices except on
                            // on-premise installs, and skip the lookup's criteria when the lookup
                            // is dynamic.
                            Map<String, Object> configMap = new HashMap<String, Object>();
                            configMap.put("isParentForm", true);
                            if(!PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
                                configMap.put("getAllChoices", true);
                            }
                            
                            if(LiveFormUtil.isDynamicLookup(formField)) {
                                configMap.put("applyCriteria", false);
                            }
                            
                            configMap.put("getIdValueForOldLookup", true);//To get the id and value of old lookup field
                            configMap.put("encodeChoices", false);
                            HashMap<String, List<String>> choicesList = lookupData.getChoiceLists(configMap, null);
                            
                            List<String> optionsIdList =  choicesList.get(LookupData.optionIds);
                            List<String> optionsValuesList = choicesList.get(LookupData.combinedVal);
                            // Ids and combined values are paired by index up to the shorter list.
                            // Ids ["5","9"] with values ["A","B","C"] give
                            // [{id:5,value:"A"},{id:9,value:"B"}]. An id that does not parse as a
                            // long is logged, and its option object is left without those keys.
                            optionsList =  new JSONArray(IntStream.range(0, Math.min(optionsIdList.size(), optionsValuesList.size()))
                                                            .mapToObj(i -> {
                                                                JSONObject option = new JSONObject();
                                                                try
                                                                {
                                                                    option.put("id", Long.parseLong(optionsIdList.get(i)));
                                                                    option.put("value", optionsValuesList.get(i));
                                                                }
                                                                catch(Exception exp)
                                                                {
                                                                    logger.log(Level.SEVERE, "Exception while processing options for auto filter", exp);
                                                                }
                                                                return option;
                                                            }).collect(Collectors.toList()));
                        }
                    }
                    else if(ApiUtil.versionCompare(apiVersionType, "2.2") != 1)
                    {
                        // Non-lookup selection fields send only the display values, read through
                        // the cached field options, as plain strings.
                        SelectionFieldOptions selectionFieldOptions = 
                                (SelectionFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.API).getFieldOptions(new FormSelectionFieldParams(formField.getFormComponentId(), CPAEnums.CacheContext.USE_CACHE));
                        List<SelectionOption> fieldOptionList = selectionFieldOptions.getOptions();
                        for(SelectionOption options : fieldOptionList){
                            optionsList.put(options.getDisplayValue());
                        }
                    }
                }
                else if(componentType == 10 || componentType == 22) 
                {
                    if(ApiUtil.versionCompare(apiVersionType, "2.2") != 1)
                    {
                        int limit = 51;
                        // Distinct month-year values of the field are read from its form, up to
                        // the limit of 51 passed here.
                        optionsList = getMonthListForData(formField.getFormComponentEntity().getFormId(), formField.getFormComponentId(), limit);
                    }
                }
                autoFilter.put("values", optionsList);
                autoFilters.put(autoFilter);
            }
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, "Error in AutoFilter {0}", new Object[]{e.getMessage()});
        }	
        return autoFilters;
    }
    
    /**
     * Copies the distinct month-year values into a JSON array in the order returned. An empty list
     * gives an empty array, and a null list throws to the caller.
     */
    private static JSONArray getMonthListForData(Long formId, Long formCompId, int limit) throws Exception
    {
        List<String> monthList  = (List<String>)UtilityManager.getInstance().getDistinctMonthYearValues(formId, formCompId, limit);
        Iterator monthListItr = null;
        JSONArray optionList = new JSONArray();
        if(!monthList.isEmpty())
        {
            monthListItr = monthList.iterator();
            while(monthListItr.hasNext()){
                optionList.put(monthListItr.next());
            }
        }
        
        return optionList;
    }
    
    /**
     * Returns the record permissions as "true"/"false" strings. Permission-model apps read the six
     * flags from UAView and return at once, or return an empty object on error. Org requests
     * combine shared-form profiles with the view's component settings. Other requests grant five
     * flags to admins or copy the view's allow flags, and set no export key.
     */
    public static JSONObject getPermissionDetails(ZCApplication app, ZCView view, ViewAttribute viewAttr, ViewRecordsBean viewUser, HttpServletRequest request) throws DataAccessException
    {
        JSONObject permissions = new JSONObject();
        
        String add = "false";
        String edit = "false";
        String delete = "false";
        String bulkedit = "false";
        String duplicate = "false";
        String export = "false";
        if(app.isPermissionModelApp())
        {
            try
            {
                UAView uaView = UAView.getInstance(view.getViewId(), app.getApplicationId());
                permissions.put("add", "" + uaView.isAddRecordAllowed());
                permissions.put("edit", "" + uaView.isEditRecordAllowed());
                permissions.put("delete", "" + uaView.isDeleteRecordAllowed());
                permissions.put("duplicate", "" + uaView.isDuplicateRecordAllowed());
                permissions.put("bulkedit", "" + uaView.isBulkEditRecordAllowed());
                permissions.put("export", "" + uaView.isExportRecordAllowed());
            }
            catch(Exception e)
            {
            	logger.log(Level.SEVERE, "New Permisson Model Error. {0}", new Object[]{e.getMessage()});
            }
            
            return permissions;
        }
        
        try
        {
        
	        // The isOrg request attribute must be a Boolean when set. If it is absent, the org
	        // path is skipped.
	        boolean isOrg = request.getAttribute("isOrg") == null ? false : (boolean)request.getAttribute("isOrg");
	        if(isOrg) 
	        {
	        	MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
	        	// The shared form is looked up only when the view has an application id. Otherwise
	        	// it stays null and only the component settings below apply.
	        	ZCSharedForm sharedForm = (view.getApplicationId() != null) ? mmbi.getSharedForm(viewAttr.getLoginZuid(), view.getApplicationId(), view.getBaseForm().getFormId()): null;
	        	if(sharedForm != null && sharedForm.exists())
	        	{
	        		// Administrator or Member profiles get all six flags, and User gets add and
	        		// duplicate only. Any other profile takes add, edit, delete and export from
	        		// the individual permissions, with bulkedit following edit and duplicate
	        		// following add.
	        		if(sharedForm.isUserInProfiles(Arrays.asList(new String[] { "Administrator", "Member"}))) 
	        		{
	        			add = "true";
		                edit = "true";
		                delete = "true";
		                bulkedit = "true";
		                duplicate = "true";
		                export = "true";
		            } 
		        	else if(sharedForm.isUserInProfiles(Arrays.asList(new String[] { "User"}))) 
		        	{
		                add = "true";
		                edit = "false";
		                delete = "false";
		                bulkedit = "false";
		                duplicate = "true";
		                export = "false";
		            } 
		        	else 
		        	{
		                add = String.valueOf(sharedForm.isPermitted(ProfileConstants.ADD_RECORD));
		                edit = String.valueOf(sharedForm.isPermitted(ProfileConstants.EDIT_RECORD));
		                delete = String.valueOf(sharedForm.isPermitted(ProfileConstants.DELETE_RECORD));
		                bulkedit = edit;
		                duplicate = add;
		                export = String.valueOf(sharedForm.isPermitted(ProfileConstants.EXPORT_RECORDS));
		        	}
	        	}
	        	Long appOwnerUserId = app.getResource().getApplicationOwner().getUserId();
	        	String componentSettingsRow = view.getComponentSettingsEntity();
		        // Component settings restrict access when they exist and either there is no shared
		        // form or the user is neither the application owner nor in the Developer profile.
		        if(componentSettingsRow != null && (sharedForm == null || (sharedForm != null && !appOwnerUserId.equals(sharedForm.getUserId()) && 
		        		 !sharedForm.isUserInProfiles(Arrays.asList(new String[] { "Developer"}))))) 
		        {
		            String actions = componentSettingsRow;
		            Map<String, Integer> actionMap = ProfileConstants.getActionsMap();		            
		            // The settings are a hexadecimal bit mask, so "1F" parses to 31. They apply
		            // only when the mask lacks some bit of the "all" value or there is no shared
		            // form. With an existing shared form, each flag is recomputed only if the
		            // profile already granted it, so settings can revoke but not add. Without a
		            // shared form, the flags come from the mask alone.
		            if((Integer.parseInt(actions, 16) & actionMap.get("all")) != actionMap.get("all") || sharedForm == null || !sharedForm.exists()) 
		            {
		                if("true".equals(add) || sharedForm == null || !sharedForm.exists()) 
		                {
		                    // Add and duplicate are recomputed together, as are edit and bulkedit
		                    // below. Each one is true only when all of its own bits from
		                    // ProfileConstants.getActionsMap are set in the mask.
		                    add = String.valueOf((Integer.parseInt(actions, 16) & actionMap.get("add")) == actionMap.get("add"));
		                    duplicate = String.valueOf((Integer.parseInt(actions, 16) & actionMap.get("duplicate")) == actionMap.get("duplicate"));
		                }
		                if("true".equals(edit) || sharedForm == null || !sharedForm.exists()) 
		                {
		                    edit = String.valueOf((Integer.parseInt(actions, 16) & actionMap.get("edit")) == actionMap.get("edit"));
		                    bulkedit = String.valueOf((Integer.parseInt(actions, 16) & actionMap.get("bulkedit")) == actionMap.get("bulkedit"));
		                } 
		                if("true".equals(delete) || sharedForm == null || !sharedForm.exists()) 
		                {
		                    delete = String.valueOf((Integer.parseInt(actions, 16) & actionMap.get("delete")) == actionMap.get("delete"));
		                }
		                if("true".equals(export) || sharedForm == null || !sharedForm.exists()) 
		                {
		                    export = String.valueOf((Integer.parseInt(actions, 16) & actionMap.get("export")) == actionMap.get("export"));
		                }
		            }
		        }
		        
		        permissions.put("add", add);
		        permissions.put("edit", edit);
		        permissions.put("delete", delete);
		        permissions.put("duplicate", duplicate);
		        permissions.put("bulkedit", bulkedit);
		        permissions.put("export", export);
	        }
	        else
	        {
		        AppCreator_Views viewentity = view.getViewEntity();
                // Admins get add, edit, delete, duplicate and bulkedit. No export key is written
                // on this non-org path.
                if(viewUser.isAdmin)
                {
                    permissions.put("add", "true");
                    permissions.put("edit", "true");
                    permissions.put("delete", "true");
                    permissions.put("duplicate", "true");
                    permissions.put("bulkedit", "true");
                }
                else
                {
                    permissions.put("add", ""+viewentity.getAllowAdd());
                    permissions.put("edit", ""+viewentity.getAllowEdit());
                    permissions.put("delete", ""+viewentity.getAllowDelete());
                    permissions.put("duplicate", ""+viewentity.getAllowDuplicate());
                    permissions.put("bulkedit", ""+viewentity.getAllowBulkedit());
                }
	        }
        }
        catch (Exception e)
        {
            logger.log(Level.SEVERE,"Error in Permissions {0}",new Object[]{e.getMessage()});
        }
        
        return permissions;
    }
    
    /**
     * Converts each conditional formatting rule into JSON with its link names, parsed formatting
     * options, name, id, format type and whether it has criteria. Map-marker rules that have
     * criteria are moved after every other rule, keeping their relative order. An exception ends
     * the loop and returns the rules already added, without the deferred map-marker ones.
     */
    public static JSONArray getConditionalFormattingMap(ZCApplication app, ZCView view, ViewAttribute viewAttr, ViewRecordsBean viewUser) 
    {
       JSONArray condtionalFormat = new JSONArray();
       JSONArray mapMarkerFormatCrit = new JSONArray();
       try
       {
           Iterator<HashMap<String, Object>> conditionalFormatting = view.getConditionalFormatting().iterator();
           view.getViewFields();
         
           while(conditionalFormatting.hasNext())
           {    
               JSONObject condFormatOp = new JSONObject();
               HashMap<String, Object> condFormat = (HashMap<String, Object>)conditionalFormatting.next();
               condFormatOp.put("linkname", condFormat.get("viewCompLinkList").toString());
               String formattingOptions =  condFormat.get("formattingOptions") != null ? condFormat.get("formattingOptions").toString() : "";
               JSONObject formattingoptions = new JSONObject();
               // Options are "key:value" pairs separated by semicolons and are parsed only when a
               // colon appears at all. "bold:true;color:red" becomes
               // {"bold":"true","color":"red"}. A segment with no colon throws, which ends the
               // whole method.
               if(!"".equalsIgnoreCase(formattingOptions) && formattingOptions.contains(":"))
               {
                    String[] formattingOption =  formattingOptions.split(";");
                    for(int i=0; i<formattingOption.length; i++)
                    {
                        String[] formatparams = formattingOption[i].split(":");
                        formattingoptions.put(formatparams[0], formatparams[1]);
                    }
               }
               condFormatOp.put("formattingoptions",  formattingoptions);
               
               condFormatOp.put("rulename", condFormat.get("ruleName"));
               condFormatOp.put("ruleId", condFormat.get("ruleId"));
               condFormatOp.put("formattype", condFormat.get("formatType"));
               
               if(condFormat.containsKey("criteriaExpressionId") && condFormat.get("criteriaExpressionId") != "" && condFormat.get("criteriaExpressionId") != null)
               {
                   // iscriteria is set only when the stored criteria expression resolves to a
                   // non-null Criteria. Otherwise the key is absent, and optBoolean below reads it
                   // as false.
                   Criteria criteria = (Criteria) ViewUtil.getCondFormattingCriteria(app, view, Long.parseLong(condFormat.get("criteriaExpressionId").toString()));
                   
                   if(criteria != null){
                       condFormatOp.put("iscriteria", true);
                   }
               }
               if(condFormatOp.optBoolean("iscriteria") && (condFormatOp.optInt("formattype") == ViewConstants.ConditionalFormatType.MAPMARKER_FORMAT_TYPE.getIntValue())){
            	   mapMarkerFormatCrit.put(condFormatOp); // Map Marker format with criteria are moved to last of the array as it will have less perference compared with map marker without criteria.
                   
               } else {
                   condtionalFormat.put(condFormatOp);
               }
           }
           for(int i =0; i<mapMarkerFormatCrit.length(); i++){
               condtionalFormat.put(mapMarkerFormatCrit.getJSONObject(i));
           }
           
       } catch(Exception e) {
            logger.log(Level.SEVERE, "Exception in Conditional Formatting {0}",new Object[]{e.getMessage()});
       }
       
       return condtionalFormat;
    }
    
    /**
     * Lists the view's custom filters as criteriaid and criterianame pairs. Under new population
     * the id is the workflow FILE_ID; otherwise it is the CRITERIA_EXPRESSION_ID. Callers see the
     * same keys either way.
     */
    public static JSONArray getCustomFilter(ZCView view, ViewRecordsBean viewUser) 
    {
       JSONArray customfiltersop = new JSONArray();
       try {
            if(viewUser.isNewPopulation) 
            {
                Iterator<View_To_Criteria_Workflow> customFilters  = view.getCustomFiltersFromFile();
                while(customFilters.hasNext())
                {
                    View_To_Criteria_Workflow customFilter = customFilters.next();
                    JSONObject customfilterop = new JSONObject();
                    customfilterop.put("criteriaid", customFilter.get("FILE_ID"));
                    customfilterop.put("criterianame", customFilter.get("CRITERIA_NAME"));
                    customfiltersop.put(customfilterop);
                }
            }
            else
            {
                Iterator<View_To_Criteria> customFilters  = view.getCustomFilters();
                while(customFilters.hasNext())
                {
                    View_To_Criteria viewToCriteria = customFilters.next();
                    JSONObject customfilterop = new JSONObject();
                    customfilterop.put("criteriaid", viewToCriteria.get("CRITERIA_EXPRESSION_ID"));
                    customfilterop.put("criterianame", viewToCriteria.get("CRITERIA_NAME"));
                    customfiltersop.put(customfilterop);
                }
            }
        } catch(Exception e) {
            logger.log(Level.SEVERE, "Exception in Custom Filter {0}",new Object[]{e.getMessage()});
        }
        
        return customfiltersop;
    }
    
    /**
     * Rebuilds the active search as a JSON object from the view attributes. For every view field
     * with an operator set, it writes the operator under "<name>_op" and any non-empty value under
     * the name. Custom action and subform-merge columns are skipped.
     */
    public static JSONObject getSearchCriteria(ZCView view, ViewAttribute viewAttr)
    {
        JSONObject searchObj = new JSONObject();
        try
        {
            view.getBaseForm().getFormFields();
            Iterator<ZCViewField> viewFields = view.getViewFields().iterator();
            while(viewFields.hasNext())
            {
                ZCViewField viewcomponent = viewFields.next();
                int searchOper = -1;
                String searchVal = "";
                
                if(viewcomponent.isCustomAction() || viewcomponent.isSubformMergeField())
                    continue;
                
                ZCFormField field = viewcomponent.getFormField();
                String lablename = "";
                // Names follow the request convention. A local lookup uses its own label, and a
                // field from a related form uses "selectLabel.label". A local composite sub field
                // uses its group label, so all sub fields of a composite share one entry.
                if(field.isLookupField() && viewcomponent.isInLocalSubView())
                    lablename = field.getLabelName();
                else if(!viewcomponent.isInLocalSubView())
                    lablename = viewcomponent.getMappingSelectField().getLabelName()+"."+field.getLabelName();
                else
                    lablename = field.isCompositeComponent() ?  field.getGroupField().getLabelName() : field.getLabelName();
                
                // The operator is parsed from its string form. A non-numeric operator throws
                // NumberFormatException into the outer catch, which stops processing of the
                // remaining fields.
                if(viewAttr.getCriteriaOpVal(lablename+"_op") != null)
                    searchOper = Integer.parseInt(""+viewAttr.getCriteriaOpVal(lablename+"_op"));
                if(viewAttr.getCriteriaVal(lablename) != null)
                    searchVal = "" +viewAttr.getCriteriaVal(lablename);
                
                if(searchOper != -1)
                {
                    if(!"".equalsIgnoreCase(searchVal))
                    {
                        // A value that parses as a JSON array, such as ["a","b"], is stored as an
                        // array. Anything else is stored as the raw string. The operator is
                        // written even when the value is empty.
                        try
                        {
                            searchObj.put(lablename, new JSONArray(searchVal));
                        }
                        catch(Exception e)
                        {
                        	searchObj.put(lablename, searchVal);
                        }
                    }
                    searchObj.put(lablename+"_op", searchOper);
                }
            }
        } catch(Exception e) {
        	logger.log(Level.SEVERE, "Exception in Search criteria {0}",new Object[]{e.getMessage()});
        }
        return searchObj;
        
    }
    
    /**
     * Builds a great-circle distance expression, aliased "distance", from a centre point to each
     * record's latitude and longitude sub fields. The centre starts at the request's IP location.
     * Latitude and longitude view attributes override it; otherwise a map config with location
     * type 2 supplies its stored coordinates. The chosen distance is saved back into the view
     * attributes.
     */
    public static ExpressionField getMapExpressionField(ViewAttribute viewAttr, ZCView view) throws Exception
    {
        HttpServletRequest request = ((Variables)AuthUtil.variables.get()).getRequest();
        JSONObject locationJSON = BusinessUtil.ipDetailsNewJSON(request);
        String latitude =  String.valueOf(locationJSON.get("LATITUDE"));
        String longitude = String.valueOf(locationJSON.get("LONGITUDE"));
        // The distance starts at 100. It is replaced by the attribute value when the attributes
        // supply coordinates, or by the configured radius otherwise.
        Double distance = 100.0;
        
        Maps_View_Conf mapViewConf = view.getMapsViewConfEntity();
        
        if(viewAttr.getLatitude() != "0"  && viewAttr.getLongitude() != "0")
        {
            latitude =  viewAttr.getLatitude();
            longitude = viewAttr.getLongitude();
            if(viewAttr.getDistance() != "100")
                distance = Double.parseDouble(viewAttr.getDistance());
        }
        else
        {
            if(mapViewConf != null && mapViewConf.getLocationType() == 2)
            {
                latitude =  mapViewConf.getLatitude() != null ? mapViewConf.getLatitude().toString() : latitude;
                longitude = mapViewConf.getLongitude() != null ? mapViewConf.getLongitude().toString() : longitude;
            }
            // When the attributes supply no coordinates, the configured radius always replaces the
            // default. mapViewConf is also dereferenced below for units, so the view must have a
            // map configuration.
            distance = mapViewConf.getRadius();
        }
        
        viewAttr.setMapDistance(distance.toString());
        CPAEnums.RadiusOfEarthUnit unit  =  CPAEnums.RadiusOfEarthUnit.MILES;
        // Kilometres are used when the map config's units are 2. Otherwise a set units attribute
        // decides: 1 means miles and any other number means kilometres. With neither, miles is
        // kept.
        if(mapViewConf.getUnits() == 2)
            unit = CPAEnums.RadiusOfEarthUnit.KILOMETERS;
        else if(viewAttr.getUnits() != "0")
        {
            int units = Integer.parseInt(viewAttr.getUnits());
            if(units == 1)
                unit = CPAEnums.RadiusOfEarthUnit.MILES;
            else
                unit = CPAEnums.RadiusOfEarthUnit.KILOMETERS;
        }
        
        // Both sub fields must be found. If the address field has no latitude or longitude member,
        // the getFormComponentId calls below throw to the caller.
        HashMap<String, ZCFormField> mapFields = getMapFields(view.getBaseForm(), mapViewConf);
        ZCFormField latitudeField = (ZCFormField) mapFields.get("latitudeField");
        ZCFormField longitudeField = (ZCFormField) mapFields.get("longitudeField");
        
        FormField empLatitudeFF = FormField.getInstance(latitudeField.getFormComponentId());
        FormField empLongitudeFF = FormField.getInstance(longitudeField.getFormComponentId());
        
        GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(Double.parseDouble(latitude), Double.parseDouble(longitude), unit, empLatitudeFF, empLongitudeFF);
        ExpressionField expressionField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.GREAT_CIRCLE_DISTANCE, greatCircleDistanceParams);
        expressionField.setAlias("distance");
        return expressionField;
    }
    
    /**
     * Scans the grouped members of the map's address field and keeps those whose column names are
     * "latitude" and "longitude". The result holds zero, one or two entries. If two members share
     * a column name, the later one wins.
     */
    public static HashMap<String, ZCFormField> getMapFields(ZCForm form, Maps_View_Conf mapViewConf) throws Exception
    {
        HashMap<String, ZCFormField>  mapFields = new HashMap<String, ZCFormField>();
        ZCFormField addressField  = (ZCFormField) form.getFormField(mapViewConf.getMappingComponentId());
        Iterator<Form_Component_Group> formComponentGroupItr  = addressField.getFormComponentGroupEntities();
        while (formComponentGroupItr.hasNext())
        {
            Form_Component_Group formComponentGroup = (Form_Component_Group) formComponentGroupItr.next();
            ZCFormField field  = form.getFormField(formComponentGroup.getGroupedFormComponentId());
            if("latitude".equals(field.getColumnName()))
            {
                mapFields.put("latitudeField", field);
            }
            else if("longitude".equals(field.getColumnName()))
            {
                mapFields.put("longitudeField", field);
            }
        }
        return mapFields;
    }
    
    /**
     * Returns the kanban category values of the grouping field, taken from the view attributes when they are set.
     */
    public static JSONArray getDistinctValuesForQuery(ZCForm form, ZCView view, ViewAttribute viewAttr, ZCFormField kanbanGroupingField) throws Exception
    {
        JSONArray returnVal = new JSONArray();
        // Category values set in the view attributes take precedence. A single value such as Open
        // is wrapped into ["Open"]. A string already bracketed must be valid JSON, or
        // JSONException is thrown.
        if(viewAttr.getKanbanValList() !=  null){
            String critVal = viewAttr.getKanbanValList();
            if(!critVal.startsWith("[") || !critVal.endsWith("]"))
            {
                critVal = new JSONArray().put(critVal).toString();
            }
            returnVal = new JSONArray(critVal);
        }else{
            // Without attribute values, a single-select lookup uses the lookup builder and other
            // single-selects use the picklist builder. Inline single-selects use the inline
            // builder. Any other grouping field yields an empty array.
            if(kanbanGroupingField.isSingleSelectField()){
                if(kanbanGroupingField.isLookupField()){
                    returnVal = getKanbanLookupValues(form, view, kanbanGroupingField);
                }else{
                    returnVal = getKanbanOldDropDownValues(form, view, viewAttr, kanbanGroupingField);
                }
            }else if(kanbanGroupingField.isInlineSingleSelct()){
                returnVal = getKanbanDropDownValues(form, view, viewAttr, kanbanGroupingField);
            }
        }
        return returnVal;
    }
    
    /**
     * Returns the kanban category columns when the grouping field is a lookup field.
     */
    public static JSONArray getKanbanLookupValues(ZCForm form, ZCView view, ZCFormField kanbanGroupingField) throws Exception
    {
         ZCFormField idField   =   kanbanGroupingField.getRefFormField();
         ZCViewField viewField = kanbanGroupingField.getViewField(view.getViewId());
         Long viewCompId = viewField.getViewComponentId();
         // sortOrder 1 is ascending, 2 descending and 3 custom order. filterType 1 uses the
         // lookup's own filter, 2 the kanban custom filter, and 3 the manually selected category
         // keys.
         int sortOrder = view.getKanbanGroupFieldSorting();
         int filterType = view.getKanbanGroupFieldFilter();
         JSONArray returnVal = new JSONArray();
         List sortOrderList = new ArrayList();
         List lookupValList = new ArrayList();
         List<String> lookupDisplayList = new ArrayList<String>();
         HashMap<String, String> lookupCustomValMap = new HashMap<String, String>();
         HashMap<String, String> displayValCustomValList = new HashMap<String, String>();
         JSONArray customColumnConfig = new JSONArray();
         int kanbanCustomConfigLength = 0;
         int kanbanPropVal = view.getKanbanFeatureProperty();
         KanbanProperty emptyCategoryProp = new KanbanProperty(KanbanProperty.PROPERTY.SHOW_EMPTY_CATEGORY.getStringValue(), kanbanPropVal);
         boolean isEmptyColPresent = emptyCategoryProp.isFeatureEnabled();
         View_Sorting view_Sorting = view.getViewSortforViewComp(viewCompId);
         String customOrderValues=null;
         // The custom order fallback is read from the first custom config row of the grouping
         // column's sort settings, as a JSON array string of record ids.
         if(view_Sorting != null){
            Iterator<View_Sorting_Custom_Config> viewSortingConfigItr = view_Sorting.getChildEntities("View_Sorting_Custom_Config", new String[] { "VIEW_ID","VIEW_COMPONENT_ID"});
            if(viewSortingConfigItr.hasNext()){
                View_Sorting_Custom_Config viewSortingConfigRow = viewSortingConfigItr.next();
                customOrderValues = (String)viewSortingConfigRow.get("CUSTOM_ORDER_VALUES");
            }
         }
         Map kanbanEmptyOtherconfigMap = view.getKanbanEmptyOtherConf();
         JSONObject empColumnObj = new JSONObject();
         if(view.getKanbanCategoryConfig() != null){
             customColumnConfig = new JSONArray(view.getKanbanCategoryConfig());
             if(customColumnConfig.length() > 0){
                 kanbanCustomConfigLength = customColumnConfig.length();
                 JSONObject lastColumnConfig = new JSONObject(customColumnConfig.get(kanbanCustomConfigLength-1).toString());
                 if(lastColumnConfig.has("ZC_EMPTY") || lastColumnConfig.has("EMPTY_INDEX") || lastColumnConfig.has("ZC_OTHER") || lastColumnConfig.has("OTHER_INDEX")){ //The last entry holds the empty/other column settings, not a category
                     kanbanCustomConfigLength = kanbanCustomConfigLength-1;
                 }
                 
             }
         }
         
         // The empty column has key "" and takes its title from the "emptycolumn" setting. Its
         // valType is 0 for a mandatory grouping field and 1 otherwise.
         if(isEmptyColPresent){
             empColumnObj.put("title",kanbanEmptyOtherconfigMap.get("emptycolumn"));
             empColumnObj.put("key", "");
             empColumnObj.put("valType", kanbanGroupingField.isMandatory() ?  0 : 1);
         }
         // The custom order comes from the category config keys when the kanban config has a sort
         // order. Otherwise it comes from the view sorting's custom values. Both lists hold lookup
         // record ids as strings.
         if(sortOrder ==3){
             if(view.getKanbanConfEntity().getSortOrder() != null){
                  for(int i=0; i < kanbanCustomConfigLength; i++){
                      JSONObject eachObj = new JSONObject(customColumnConfig.get(i).toString());
                      sortOrderList.add(eachObj.get("key").toString());
                 }
             }else if(view_Sorting != null && customOrderValues != null){
                    JSONArray customSortList = new JSONArray(customOrderValues);
                    for(int i=0; i < customSortList.length(); i++){
                        sortOrderList.add(customSortList.get(i).toString());
                    }
             }
         }
         // Queries the referenced form and selects every combined display field. With ascending or
         // descending order, it adds a sort on each display field in turn. Custom order adds no
         // sort here and is applied after fetching.
         RecordQuery query = RecordQuery.getInstance(kanbanGroupingField.getRefFormID());
         List<Form_Select_Fields>fsfields = kanbanGroupingField.getCombinedLookupComponents();
         for (Form_Select_Fields fsf : fsfields) {
                query.addSelectField(FormFieldSet.getInstance(new Long[]{fsf.getFormComponentId()}));
                //setting the sorting order
                if(sortOrder == 1){ //ascending
                    SortField sortField = SortField.getInstance(FormField.getInstance(fsf.getFormComponentId()), Boolean.TRUE);
                    query.addSortField(sortField);
                }else if(sortOrder == 2){ //descending
                    SortField sortField = SortField.getInstance(FormField.getInstance(fsf.getFormComponentId()), Boolean.FALSE);
                    query.addSortField(sortField);
                }
            }
         
         //Setting filter based on the filter type(View Group Type)
         if(filterType == 1 && kanbanGroupingField.getFormSelectCriteriaWorkflowEntity() != null){
             Long kanbanLookupSetFilterFileId =  kanbanGroupingField.getFormSelectCriteriaWorkflowEntity().getFileId();
             Criteria criteria = ViewUtil.getKanbanGrpFieldLookupCriteria(view.getApplication(), view, kanbanGroupingField, kanbanLookupSetFilterFileId);
             // setCriteria replaces any earlier criteria, and filterType has a single value, so at
             // most one of these three filters applies to the query.
             query.setCriteria(criteria);
         }
         if(filterType == 2 && view.getKanbanCustomFilterCritFileId() != null ) {
             Long kanbanRefFilterFileId   = view.getKanbanCustomFilterCritFileId();
             Criteria criteria = ViewUtil.getKanbanGrpFieldLookupCriteria(view.getApplication(), view, kanbanGroupingField, kanbanRefFilterFileId);
             query.setCriteria(criteria);
         }
         if(filterType == 3 && view.getKanbanCategoryConfigKeys().size() >0){
             // Restricts the referenced records to ids among the manually selected category keys,
             // using comparator 8 on the id column.
             Criteria manuallySelectCrit = new Criteria(new Column(kanbanGroupingField.getRefFormTableName(), idField.getColumnName()), (Object)view.getKanbanCategoryConfigKeys().toArray(), 8);
             query.setCriteria(manuallySelectCrit);
         }
         
         
         query.addSelectField(FormFieldSet.getInstance(new Long[]{idField.getFormComponentId()}));
         // Only the first 50 referenced records are read, so a lookup kanban shows at most 50
         // value columns besides the empty one.
         query.setRange(0, 50);
         RecordSet recSet = QueryManager.getInstance(CPAEnums.DataContext.LIVE).getRecordSet(query);
         if(form.getApplication() != null) {
             ZCApplication app =  form.getApplication();
             // Display values are formatted with the application's date format, time zone and
             // 12/24-hour setting, so date parts of lookup titles look the same as elsewhere in
             // the app.
             SimpleDataFormatter dateFormatter = new SimpleDataFormatter(app.getDateFormat(), TimeZone.getTimeZone(app.getTimeZone()),app.is24HourFormat());
             recSet.setDataFormatter(dateFormatter);
         }
         Iterator<Optional<Record>> recIter = recSet.getRecords();
         while (recIter.hasNext())
         {
             Optional<Record> optRecord = recIter.next();
             if (optRecord.isPresent())
             {
                 Record rec = optRecord.get();
                 //Records without an id value are skipped
                 if(rec.getDisplayValue(idField.getFormComponentId()) != null) {
                     
                     // The title is built by appending, for each display field, its separator,
                     // then its trailing spaces, then its value. Fields of component type 30 use
                     // the display value and others the formatted value. With separators "" and
                     // "-", one trailing space on the second, and values A1 and B2, the title is
                     // "A1- B2".
                     StringBuffer displayValue = new StringBuffer();
                     for(Form_Select_Fields formSelField : fsfields){
                         ZCFormField formSelectField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formSelField.getFormComponentId());
                         displayValue.append(formSelField.getSeparator());
                         if(formSelField.getTrailingSpace() != null){
                             for(int i=0; i< formSelField.getTrailingSpace(); i++)
                                 displayValue.append(" ");
                         }
                         if(formSelectField.getComponentType().getIntValue() == 30){
                             displayValue.append((rec.getDisplayValue(formSelField.getFormComponentId()) == null ? "" : rec.getDisplayValue(formSelField.getFormComponentId())));
                         }else{
                             displayValue.append((rec.getFormattedValue(formSelField.getFormComponentId()) == null ? "" : rec.getFormattedValue(formSelField.getFormComponentId())));
                         }
                         
                     }
                     // Records whose title comes out empty are left out. Under custom order the
                     // titles go into a map keyed by id string; otherwise they are appended in
                     // query order.
                     if(displayValue.length() != 0){
                            if(sortOrder == 3){ //Custom Sort Order
                                lookupCustomValMap.put(rec.getDisplayValue(idField.getFormComponentId()).toString(), displayValue.toString());
                            }else{
                                lookupDisplayList.add(displayValue.toString());
                                lookupValList.add(rec.getDisplayValue(idField.getFormComponentId()));
                            }
                     }
                 }
             }
         }
         // Ids from the custom order list come first, in that order. Remaining records follow in
         // HashMap iteration order, which Java does not define. Ids in the custom list that were
         // not fetched are ignored.
         if(sortOrder ==3){
            //Custom Sort Order
             for(int i=0; i < sortOrderList.size(); i++){
                 String lookupIdField=sortOrderList.get(i).toString();
                 if(lookupCustomValMap.containsKey(lookupIdField)){
                     String title = lookupCustomValMap.get(lookupIdField);
                     lookupDisplayList.add(title);
                     lookupValList.add(lookupIdField);
                     lookupCustomValMap.remove(lookupIdField);
                 }
             }
             for(String key : lookupCustomValMap.keySet()){
                 lookupDisplayList.add(lookupCustomValMap.get(key));
                 lookupValList.add(key);
             }
         }
         //The empty column comes first for ascending order and last otherwise
         if(sortOrder != 3){
             if(isEmptyColPresent && sortOrder == 1){
                 returnVal.put(empColumnObj);
             }
             for(int i=0; i<lookupValList.size(); i++) //setting column name
             {
                 // An empty key gets the mandatory-based valType, 0 or 1, and any other column
                 // gets its one-based position. The third column gets valType 3.
                 int valType = "".equals(lookupValList.get(i)) ? (kanbanGroupingField.isMandatory() ? 0 : 1): i+1;
                 JSONObject categoryObj = new JSONObject();
                 categoryObj.put("title", (String)lookupDisplayList.get(i));
                 categoryObj.put("key", lookupValList.get(i));
                 categoryObj.put("valType", valType);
                 returnVal.put(categoryObj);
             }
             if(isEmptyColPresent && sortOrder != 1){
                 returnVal.put(empColumnObj);
             }
         }else{
             
             // Under custom order the empty column is inserted at its configured index. With three
             // values and index 1, the result is [v1, empty, v2, v3] with valTypes 1, 2, 3. An
             // index beyond the end is never reached in the loop, so the check after it appends
             // the column last.
             int emptyColIndex = isEmptyColPresent ? Integer.parseInt(kanbanEmptyOtherconfigMap.get("emptyColIndex").toString()) : -1;
             int previewDataLenth = lookupValList.size();
             previewDataLenth = (isEmptyColPresent && emptyColIndex !=  -1) ?  previewDataLenth+1 : previewDataLenth; 
             int fetchData = 0;
            for (int eachIndex = 0; eachIndex < previewDataLenth; eachIndex++) {
                boolean fecthDataBol = (!isEmptyColPresent || emptyColIndex != eachIndex) ? true : false;
                if (isEmptyColPresent && emptyColIndex == eachIndex) {
                     returnVal.put(empColumnObj);
                     isEmptyColPresent = false;
                }               
                if (fecthDataBol) {
                    JSONObject categoryObj = new JSONObject();
                    categoryObj.put("title", (String)lookupDisplayList.get(fetchData));
                    categoryObj.put("key", lookupValList.get(fetchData));
                    categoryObj.put("valType", fetchData+1);
                    returnVal.put(categoryObj);
                    fetchData++;
                }
            }
            if (isEmptyColPresent) {
                returnVal.put(empColumnObj);
            }
         }         
        
        return returnVal;
    }
    
    /**
     * Reports whether the record data links to linkedrecid. It first finds the view field for
     * subviewcompid and requires the referenced application's link name (for a lookup) or
     * parentapplinkname itself to equal parentapplinkname, ignoring case. It then searches the
     * first record for a "linkrecid" equal to linkedrecid. Errors are logged and give false.
     */
    public static boolean isRecordLinked(Object datavalues, String linkedrecid, Long subviewcompid, ZCView view, String parentapplinkname)
    {
        boolean isPermitted = false;
        try
        {
            Iterator<ZCViewField> viewFields = view.getViewFields().iterator();
            String svc = null;
            String rAppLinkName = parentapplinkname;
            while(viewFields.hasNext())
            {
                ZCViewField viewcomponent = viewFields.next();
                if(viewcomponent.isCustomAction() || viewcomponent.isSubformMergeField())
                    continue;
                
                svc = viewcomponent.getSubViewComponentId().toString();
                
                if(!svc.equalsIgnoreCase(""+subviewcompid))
                    continue;
                
                if(viewcomponent.getFormField().isLookupField()){
                    rAppLinkName = viewcomponent.getFormField().getRefForm().getApplication().getApplicationLinkName();
                }

                if(parentapplinkname != null && parentapplinkname.equalsIgnoreCase(rAppLinkName)){//comparing the field's ref-applinkname with parent applink name 
                    isPermitted = true;
                    break;
                }
            }
            
            if(isPermitted)
            {
                isPermitted = false;
                // Only the first record is examined, or the first entry of its "data" array when
                // the record is wrapped that way.
                JSONArray dataValues = new JSONArray(datavalues.toString());
                if(dataValues.length() > 0)
                {
                    JSONObject rec = dataValues.getJSONObject(0);
                    if(rec.has("data"))
                        rec = rec.getJSONArray("data").getJSONObject(0);
                    Iterator recKeys = rec.keys();
                    while(recKeys.hasNext())
                    {
                        String eachKey = (String)recKeys.next();
                        if(rec.get(eachKey) instanceof JSONObject)
                        {
                            JSONObject eleObj = rec.getJSONObject(eachKey); 
                            if(eleObj.has("linkrecid"))
                            {
                                // Only object values and arrays of objects are searched, and the
                                // first matching linkrecid returns true. An array holding a
                                // non-object element throws, and the catch returns false.
                                isPermitted = linkedrecid.equalsIgnoreCase(eleObj.get("linkrecid").toString());
                            }
                            if(isPermitted)
                                return isPermitted;
                        }
                        else if(rec.get(eachKey) instanceof JSONArray)
                        {
                            JSONArray eleObjArr = rec.getJSONArray(eachKey);
                            for(int i=0;i<eleObjArr.length();i++)
                            {
                                JSONObject eleObj = eleObjArr.getJSONObject(i);
                                if(eleObj.has("linkrecid"))
                                {
                                    isPermitted = linkedrecid.equalsIgnoreCase(eleObj.get("linkrecid").toString());
                                }
                                if(isPermitted)
                                    break;
                            }
                            if(isPermitted)
                                return isPermitted;
                        }
                    }
                }
            }
            
        }
        catch(Exception e)
        {
            logger.log(Level.SEVERE,"Error getlinkrecid "+e.getMessage(), e);
        }
        return isPermitted;
    }
    /**
     * Builds category columns for a picklist grouping field. It reads the field's limited option
     * list for this view, applies the custom order when sortOrder is 3, and keeps at most 50
     * values before getPositionedKanbanCategory places the empty and other columns.
     */
    public static JSONArray getKanbanOldDropDownValues(ZCForm form, ZCView view, ViewAttribute viewAttr, ZCFormField kanbanGroupingField) throws Exception
    {
         JSONArray returnVal = new JSONArray();
         List<String> customValuesList = new ArrayList<String>();
         Kanban_View_Conf kanbanView = view.getKanbanConfEntity();
         ZCViewField viewField = kanbanGroupingField.getViewField(view.getViewId());
         Long viewCompId = viewField.getViewComponentId();
         View_Sorting view_Sorting = view.getViewSortforViewComp(viewCompId);
         String customOrderValues = null;
         if(view_Sorting != null){
            Iterator<View_Sorting_Custom_Config> viewSortingConfigItr = view_Sorting.getChildEntities("View_Sorting_Custom_Config", new String[] { "VIEW_ID","VIEW_COMPONENT_ID"});
            if(viewSortingConfigItr.hasNext()){
                View_Sorting_Custom_Config viewSortingConfigRow = viewSortingConfigItr.next();
                customOrderValues = (String)viewSortingConfigRow.get("CUSTOM_ORDER_VALUES");
            }
         }
         int filterType = view.getKanbanGroupFieldFilter();
         int sortOrder = view.getKanbanGroupFieldSorting();
         int kanbanCustomConfigLength = 0;
         JSONArray customColumnConfig = new JSONArray();
         int kanbanPropVal = view.getKanbanFeatureProperty();
         KanbanProperty emptyCategoryProp = new KanbanProperty(KanbanProperty.PROPERTY.SHOW_EMPTY_CATEGORY.getStringValue(), kanbanPropVal);
         KanbanProperty otherCategoryProp = new KanbanProperty(KanbanProperty.PROPERTY.SHOW_OTHER_CATEGORY.getStringValue(), kanbanPropVal);
         boolean isEmptyColPresent = emptyCategoryProp.isFeatureEnabled();
         boolean isOtherColPresent = otherCategoryProp.isFeatureEnabled();
         
         // The category config may end with an entry holding the empty/other settings instead of a
         // category. In that case it is excluded from the key count used for custom order.
         if(view.getKanbanCategoryConfig() != null){
             customColumnConfig = new JSONArray(view.getKanbanCategoryConfig());
             kanbanCustomConfigLength = customColumnConfig.length();
             JSONObject lastColumnConfig = kanbanCustomConfigLength > 0 ? new JSONObject(customColumnConfig.get(kanbanCustomConfigLength-1).toString()) : new JSONObject();
             if(lastColumnConfig.has("ZC_EMPTY") || lastColumnConfig.has("ZC_OTHER") || lastColumnConfig.has("EMPTY_INDEX") || lastColumnConfig.has("OTHER_INDEX")){
                 kanbanCustomConfigLength = kanbanCustomConfigLength-1;
             }
         }
         
         if(sortOrder == 3){
             if(kanbanView.getSortOrder() != null){
                  for(int i=0; i< kanbanCustomConfigLength; i++){
                      JSONObject eachObj = new JSONObject(customColumnConfig.get(i).toString());
                      customValuesList.add(eachObj.get("key").toString());
                 }
             }else if(view_Sorting != null && customOrderValues != null){
                 String configStr = customOrderValues;
                 JSONArray sortOrderList = new JSONArray(configStr);
                 for(int i=0;i<sortOrderList.length();i++){
                     customValuesList.add(sortOrderList.get(i).toString());
                 }
            }
         }
         List<String> matchedChoicesList = new ArrayList<String>();
         List definedChoices = new ArrayList();
         boolean isAscSorted = sortOrder == 1;
         List<String> categoryConfigKeys = view.getKanbanCategoryConfigKeys();
         KanbanSelectionFieldParams  fieldParams =  new KanbanSelectionFieldParams(kanbanGroupingField.getFormComponentId(), view.getViewId(), CPAEnums.CacheContext.USE_CACHE);
         // The options are restricted to the manually chosen keys only when filter type 3 has
         // between 1 and 50 keys. With more keys, all options are requested.
         if(filterType == 3 && categoryConfigKeys.size() > 0 && categoryConfigKeys.size() <= 50)
         {
             Object[] inValues = categoryConfigKeys.toArray();
             fieldParams.setInValues(inValues);
         }
         SelectionFieldOptions resultFieldOptions = (SelectionFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.LIVE).getLimitedFieldOptions(fieldParams,CPAEnums.LimitedOptionsPhaseLimit.WEB);
         for(SelectionOption fieldOption: resultFieldOptions.getOptions()){
                 String option = fieldOption.getDisplayValue();
                 definedChoices.add(option);
         }
        List<Form_Picklist_Value> pickoptionDetailsList = new ArrayList();
        if(sortOrder == 3) //Setting the Custom Sorting Order for the records
        {
            // Custom-ordered keys that exist among the options move to the front. With custom
            // ["C","A"] and options ["A","B","C"], the result starts ["C","A"] and "B" follows.
            // Keys that are not current options are dropped.
            for(int i=0; i<customValuesList.size(); i++)
            {
                String eachKey=customValuesList.get(i).toString();
                if(definedChoices.contains(eachKey))
                {
                    matchedChoicesList.add(eachKey);
                    definedChoices.remove(eachKey);
                }
            }
        }
        for(int i=0; i<definedChoices.size();i++)
        {
            // The loop stops once the combined list reaches 50 entries, so options beyond that, in
            // their returned order, get no column.
            if(matchedChoicesList.size() == 50){
                break;
            }
            matchedChoicesList.add(definedChoices.get(i).toString());
        }
        returnVal = getPositionedKanbanCategory(view, kanbanGroupingField, matchedChoicesList, isEmptyColPresent, isOtherColPresent, sortOrder);
        
        return returnVal;
    }
    
    /**
     * Returns the kanban category columns when the grouping field is an inline single-select field.
     */
    
    public static JSONArray getKanbanDropDownValues(ZCForm form, ZCView view, ViewAttribute viewAttr, ZCFormField kanbanGroupingField) throws JSONException, Exception
    {
        // Follows the same steps as getKanbanOldDropDownValues, including the 50-key filter
        // restriction, custom-order promotion and the 50-column cap. Any change to one of the two
        // builders likely needs the same change in the other.
        JSONArray returnVal = new JSONArray();
        List<String> customValuesList = new ArrayList<String>();
        Kanban_View_Conf kanbanView = view.getKanbanConfEntity();
        ZCViewField viewField = kanbanGroupingField.getViewField(view.getViewId());
        Long viewCompId = viewField.getViewComponentId();
        View_Sorting view_Sorting = view.getViewSortforViewComp(viewCompId);
        String customOrderValues = null;
        if(view_Sorting != null){
           Iterator<View_Sorting_Custom_Config> viewSortingConfigItr = view_Sorting.getChildEntities("View_Sorting_Custom_Config", new String[] { "VIEW_ID","VIEW_COMPONENT_ID"});
           if(viewSortingConfigItr.hasNext()){
               View_Sorting_Custom_Config viewSortingConfigRow = viewSortingConfigItr.next();
               customOrderValues = (String)viewSortingConfigRow.get("CUSTOM_ORDER_VALUES");
           }
        }
        int filterType = view.getKanbanGroupFieldFilter();
        int sortOrder = view.getKanbanGroupFieldSorting();
        int kanbanCustomConfigLength = 0;
        JSONArray customColumnConfig = new JSONArray();
        int kanbanPropVal = view.getKanbanFeatureProperty();
        KanbanProperty emptyCategoryProp = new KanbanProperty(KanbanProperty.PROPERTY.SHOW_EMPTY_CATEGORY.getStringValue(), kanbanPropVal);
        KanbanProperty otherCategoryProp = new KanbanProperty(KanbanProperty.PROPERTY.SHOW_OTHER_CATEGORY.getStringValue(), kanbanPropVal);
        boolean isEmptyColPresent = emptyCategoryProp.isFeatureEnabled();
        boolean isOtherColPresent = otherCategoryProp.isFeatureEnabled();
       
        if(view.getKanbanCategoryConfig() != null){
            customColumnConfig = new JSONArray(view.getKanbanCategoryConfig());
            kanbanCustomConfigLength = customColumnConfig.length();
            JSONObject lastColumnConfig = kanbanCustomConfigLength > 0 ? new JSONObject(customColumnConfig.get(kanbanCustomConfigLength-1).toString()) : new JSONObject();
            if(lastColumnConfig.has("ZC_EMPTY") || lastColumnConfig.has("ZC_OTHER") || lastColumnConfig.has("EMPTY_INDEX") || lastColumnConfig.has("OTHER_INDEX") ){
                kanbanCustomConfigLength = kanbanCustomConfigLength-1;
            }
        }
        
        if(sortOrder == 3){
            if(kanbanView.getSortOrder() != null){
                 for(int i=0; i< kanbanCustomConfigLength; i++){
                     JSONObject eachObj = new JSONObject(customColumnConfig.get(i).toString());
                     customValuesList.add(eachObj.get("key").toString());
                }
            }else if(view_Sorting != null && customOrderValues != null){
                String configStr = customOrderValues;
                JSONArray sortOrderList = new JSONArray(configStr);
                for(int i=0;i<sortOrderList.length();i++){
                    customValuesList.add(sortOrderList.get(i).toString());
                }
            }
        }
        List<String> matchedChoicesList = new ArrayList<String>();
        List definedChoices = new ArrayList();
        boolean isAscSorted = sortOrder == 1;
        List<String> categoryConfigKeys = view.getKanbanCategoryConfigKeys();
        KanbanSelectionFieldParams  fieldParams =  new KanbanSelectionFieldParams(kanbanGroupingField.getFormComponentId(), view.getViewId(), CPAEnums.CacheContext.USE_CACHE);
        // As in the picklist builder, the in-values restriction applies only to filter type 3 with
        // 1 to 50 selected keys.
        if(filterType == 3 && categoryConfigKeys.size() > 0 && categoryConfigKeys.size() <= 50)
        {
            Object[] inValues = categoryConfigKeys.toArray();
            fieldParams.setInValues(inValues);
        }
        SelectionFieldOptions resultFieldOptions = (SelectionFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.LIVE).getLimitedFieldOptions(fieldParams,CPAEnums.LimitedOptionsPhaseLimit.WEB);
        for(SelectionOption fieldOption: resultFieldOptions.getOptions()){
                String option = fieldOption.getDisplayValue();
                definedChoices.add(option);
        }
       List<Form_Picklist_Value> pickoptionDetailsList = new ArrayList();
       if(sortOrder == 3) //Setting the Custom Sorting Order for the records
       {
           for(int i=0; i<customValuesList.size(); i++)
           {
               String eachKey=customValuesList.get(i).toString();
               // definedChoices.remove is called with a String, so it removes that element by
               // value rather than by index, and later positions shift down by one.
               if(definedChoices.contains(eachKey))
               {
                   matchedChoicesList.add(eachKey);
                   definedChoices.remove(eachKey);
               }
           }
       }
       for(int i=0; i<definedChoices.size();i++)
       {  
           if(matchedChoicesList.size() == 50){
               break;
           }
           matchedChoicesList.add(definedChoices.get(i).toString());
       }
        returnVal = getPositionedKanbanCategory(view, kanbanGroupingField, matchedChoicesList, isEmptyColPresent, isOtherColPresent, sortOrder);
                
        return returnVal;
    }
    
    /**
     * Builds the category columns and places the empty and other columns by the sort order, or by their configured index for custom order.
     * @param view
     * @param kanbanGroupingField
     * @param definedChoiceOrderedList
     * @param isEmptyColPresent
     * @param isOtherColPresent
     * @param sortOrder
     * @return
     * @throws Exception 
     */
    
    public static JSONArray getPositionedKanbanCategory(ZCView view, ZCFormField kanbanGroupingField, List definedChoiceOrderedList, boolean isEmptyColPresent, boolean isOtherColPresent, int sortOrder) throws Exception
    {
        JSONArray returnVal = new JSONArray();
        JSONObject categoryObj = new JSONObject();
        JSONObject emptyListObj = new JSONObject();
        JSONObject otherListObj = new JSONObject();
        Map emptyOtherConfigMap = view.getKanbanEmptyOtherConf();
        if(isEmptyColPresent)
        {
            String emptyKey = "";
            // The empty column's key is "-Select-" for display types 1100 and 100 and ""
            // otherwise. getKanbanFieldCriteria treats both keys as the empty value.
            if(kanbanGroupingField.getDisplayType() == 1100 || kanbanGroupingField.getDisplayType() == 100)
                emptyKey = "-Select-";
            int valueType =  kanbanGroupingField.isMandatory() ? 0 : 1;
            emptyListObj.put("title",emptyOtherConfigMap.get("emptycolumn"));
            emptyListObj.put("key", emptyKey);
            emptyListObj.put("valType", valueType); //0 for mandatory field
        }
        if(isOtherColPresent)
        {
            otherListObj.put("title",emptyOtherConfigMap.get("othercolumn"));
            // The other column always has key "ZC_OTHER" and valType -1. getKanbanFieldCriteria
            // recognises that key and builds the criteria from values outside the picklist.
            otherListObj.put("key", "ZC_OTHER");
            otherListObj.put("valType", -1); //-1 for other field
        }
            
        // Without custom order, the layout is: the empty column first for ascending order, then
        // the choices, then the empty column for other orders, then the other column last.
        if(sortOrder != 3)
        {
            if(isEmptyColPresent && sortOrder == 1){
                returnVal.put(emptyListObj);
            }
            for(int i=0; i<definedChoiceOrderedList.size(); i++) //setting column name
            {
                categoryObj = new JSONObject();
                categoryObj.put("title", (String)definedChoiceOrderedList.get(i));
                categoryObj.put("key", definedChoiceOrderedList.get(i));
                categoryObj.put("valType", i+1);//normal field display sequence starts with 1
                returnVal.put(categoryObj);
            }
            if(isEmptyColPresent && sortOrder != 1){
                returnVal.put(emptyListObj);
            }
            if(isOtherColPresent)
            {
                returnVal.put(otherListObj);
            }
        }
        else
        {
            // Under custom order the empty and other columns are placed at their configured
            // indexes. With choices [X,Y,Z], empty at 0 and other at 2, the result is [empty, X,
            // other, Y, Z], and X, Y, Z get valTypes 1, 2, 3.
            int emptyColIndex = isEmptyColPresent ? Integer.parseInt(emptyOtherConfigMap.get("emptyColIndex").toString()) : -1;
            int otherColIndex = isOtherColPresent ? Integer.parseInt(emptyOtherConfigMap.get("otherColIndex").toString()) : -1;
            int previewDataLenth = definedChoiceOrderedList.size();
            previewDataLenth = (isEmptyColPresent && emptyColIndex !=  -1) ?  previewDataLenth+1 : previewDataLenth; 
            previewDataLenth = (isOtherColPresent && otherColIndex != -1) ?  previewDataLenth+1 : previewDataLenth;
            int fetchData = 0;
            for(int eachIndex=0; eachIndex < previewDataLenth; eachIndex++)
            {
                boolean fecthDataBol = ((!isEmptyColPresent || emptyColIndex != eachIndex) && (!isOtherColPresent || otherColIndex != eachIndex)) ? true : false;
                if(isEmptyColPresent && emptyColIndex == eachIndex)
                {
                    returnVal.put(emptyListObj);
                    isEmptyColPresent = false;
                }
                if(isOtherColPresent && otherColIndex == eachIndex)
                {
                    returnVal.put(otherListObj);
                    isOtherColPresent = false;
                }
                if(fecthDataBol)
                {
                    categoryObj = new JSONObject();
                    categoryObj.put("title", (String)definedChoiceOrderedList.get(fetchData));
                    categoryObj.put("key", definedChoiceOrderedList.get(fetchData));
                    categoryObj.put("valType", fetchData+1);//normal field display sequence starts with 1
                    returnVal.put(categoryObj);
                    fetchData++;
                }
            }
            // A configured index past the end of the list is never reached in the loop, so the
            // column is appended here instead.
            if(isEmptyColPresent){
                returnVal.put(emptyListObj);
            }
            if(isOtherColPresent)
            {
                returnVal.put(otherListObj);
            }
        }
        return returnVal;
    }
    
    private static List getPickListValues(ZCFormField kanbanGroupingField)
    {
        List<Object> kanbanDataList = new ArrayList<Object>();
        // Option values are collected in the iterator's id-sorted order and are used by the
        // other-column query as the list of current picklist values.
        Iterator<Form_Picklist_Value> picklistValues = kanbanGroupingField.getIdSortedPickListValuesIterator();
        while (picklistValues.hasNext()) 
        {
            Form_Picklist_Value pickListValRow = picklistValues.next();
            kanbanDataList.add(pickListValRow.getOptionValue());
        }
        return kanbanDataList;
    }
    /**
     * Collects the grouping-field values of records matched by comparator 9 against the current
     * picklist values, ANDed with comparator 1 against both "" and null. The values are appended
     * into the caller's list, one per matching record, so repeats are possible.
     */
    private static List getKanbanDropDownOtherValue(ZCForm form, ZCFormField kanbanGroupingField, List otherChoiceList) throws Exception{
        
        RecordQuery recQuery1 = RecordQuery.getInstance(form.getFormId());
        recQuery1.addSelectField(FormFieldSet.getInstance(new Long[]{kanbanGroupingField.getFormComponentId()}));
        List kanbanDataList= getPickListValues(kanbanGroupingField);
        Criteria otherChoiceCrit = new Criteria(new Column(kanbanGroupingField.getTableName(),kanbanGroupingField.getColumnName()), kanbanDataList.toArray(),9);
        otherChoiceCrit = otherChoiceCrit.and(new Criteria(new Column(kanbanGroupingField.getTableName(),kanbanGroupingField.getColumnName()), "", 1));
        otherChoiceCrit = otherChoiceCrit.and(new Criteria(new Column(kanbanGroupingField.getTableName(),kanbanGroupingField.getColumnName()), null, 1));
        recQuery1.setCriteria(otherChoiceCrit); 
        // Third-party forms are queried with the THIRD_PARTY data origin; all others with CREATOR.
        RecordSet otherChoiceRecset = QueryManager.getInstance(CPAEnums.DataContext.LIVE,form.isThirdpartyForm()?CPAEnums.DataOrigin.THIRD_PARTY:CPAEnums.DataOrigin.CREATOR).getRecordSet(recQuery1);
        Iterator<Optional<Record>> otherChoiceRecords = otherChoiceRecset.getRecords();
        while(otherChoiceRecords.hasNext())
        {
            Optional<Record> optRecord =  otherChoiceRecords.next();
            if(optRecord.isPresent())
            {
                Record otherRec = optRecord.get();
                otherChoiceList.add(otherRec.getValue(kanbanGroupingField.getFormComponentId()));
            }
        }
        return otherChoiceList;
    }
    
    /**
     * For selection fields other than component type 29, returns the field's own id followed by
     * the FORM_COMPONEMT_ID of each of its select display fields. A field 5 with display fields 11
     * and 12 gives [5, 11, 12]. Every other field gives just its own id.
     */
    private static List<Long> getFormComponentIdList(ZCFormField formField) throws Exception{
        List<Long> critFCIDList = new ArrayList<Long>();
        int fcType     = formField.getComponentType().getIntValue();
        Long critFCID = formField.getFormComponentId();
        if(fcType != 29 && formField.isSelectField())
        {
            Form_Select_Option formSelectOption = formField.getFormSelectOptionEntity();
            critFCIDList.add(critFCID);
            critFCID=formSelectOption.getRefFormComponentId();
            List<Map<String, Object>> formSelectFields = formField.getFormSelectFields();
            for (Map<String, Object> map : formSelectFields) {
                Long refFCID=(Long)map.get("FORM_COMPONEMT_ID");
                critFCIDList.add(refFCID);
            }
        }
        if(critFCIDList.size() == 0)
            critFCIDList.add(critFCID);
           
        return critFCIDList;
    }
    
    /**
     * Builds the FieldCriteria for one field id under one operator and component type. Operators
     * 29 and 30 produce null/empty tests. Date-like types parse the value with the app's date
     * format. Type 9 maps operators 49 and 50 to true and false. Type 30 resolves user ids. All
     * other types fall back to equality.
     */
    private static FieldCriteria getCriteriaForOperator(String crittname, String critcolumnName, Object tempcritVal, int oper, int type, Long fcId, List<Long>fcIdList, ZCFormField formField, ZCApplication app ) throws DataAccessException , java.text.ParseException, Exception
    {
        int mapFcType = formField.getComponentType().getIntValue();
        // With several ids, the first is the selection field itself. It is skipped by returning
        // null, so only its display fields get criteria. The check matches because the caller
        // passes the very Long object taken from the list.
        if(fcId == fcIdList.get(0) && fcIdList.size() > 1)
            return null;
        
        int critOper = oper;
        Object value = tempcritVal;
        String toTZone = LiveViewConstants.DEFAULTTIMEZONE;
        FormField formComp = null;
                
        if(fcIdList.size() > 1)
        {
            try
            {    
                // For component type 12, each display field is reached through a relationship path
                // starting at the field's own id. Other multi-id fields address the display field
                // directly.
                if(mapFcType == 12) 
                {
                    formComp = FormField.getInstance(RelationshipPath.getInstance(new Long[] { fcIdList.get(0)}),fcId);
                }
                else
                {
                    formComp = FormField.getInstance(fcId);
                }
            } 
            catch(Exception e)
            {
                logger.log(Level.SEVERE, "\n\nException Msg {0}",new Object[]{e.getMessage()});
                throw e;
            }
        }
        else
        {
            formComp = FormField.getInstance(fcId);
        }
        
        Calendar cd, scd ;
        cd = Calendar.getInstance(TimeZone.getTimeZone(app.getTimeZone()));
        scd = Calendar.getInstance(TimeZone.getTimeZone(app.getTimeZone()));
        
        
        // Operator 29 matches null, or also "" except for types 22, 10, 5, 6, 7, 31 and 19.
        // Operator 30 requires null and, except for those same types, also "".
        if(type != 30 && critOper == 29) 
        {
            critOper = 18;
            FieldCriteria c=null;
            c = new FieldCriteria(formComp, null, BasicFieldOperator.EQUAL);
            
            if( type != 22 &&  type != 10 && type != 5 && type != 6 && type != 7 && type != 31 && type != 19) {
            c = c.or(new FieldCriteria(formComp, "", BasicFieldOperator.EQUAL));
            }
            return c;
            
        } 
        else if(type != 30 && critOper == 30) 
        {
            critOper = 19;
            FieldCriteria c1=null;
           
            c1 = new FieldCriteria(formComp, null, BasicFieldOperator.EQUAL);
            if( type != 22 && type != 10 && type != 5 && type != 6 && type != 7 && type != 31 && type != 19) {
                c1 = c1.and(new FieldCriteria(formComp, "", BasicFieldOperator.EQUAL));
            }
            return c1;
        } 
        
        else if(type == 10) 
        {
            Timestamp theDate=null;
            try
            {
                // An empty value gives no criteria. A value that does not parse with the app's
                // date format is logged at INFO and also gives null.
                if(value == null || "".equals(value)) 
                {
                    return null;
                }
                theDate = DateTimeUtil.getDateAndTimeObject(value.toString(), app.getDateFormat());                 
            }
            catch (Exception e)
            {
                logger.log(Level.INFO, "\n\n\nDate Exception Case {0}", new Object[]{e.getMessage()});
                return null;
            }
            if(theDate != null) 
            {
                Calendar cd1=Calendar.getInstance();
                cd1.setTime(theDate);
                
                java.sql.Date s = new java.sql.Date(cd1.getTimeInMillis());
                String logValue = BasicFieldOperator.EQUAL+" "+oper;
                logger.log(Level.INFO, "\n\n\nDate Exception Case {0}", new Object[]{logValue});
                return  new FieldCriteria(formComp, theDate, BasicFieldOperator.EQUAL);
                
            }
            else 
            {
                return null;
            }
        }
        
        else if(type == 22) 
        {
             Timestamp theDate=null;
                    try
                    {
                        if(value == null || "".equals(value)) 
                        {
                            return null;
                        }
                        // After parsing, the value is converted from the application's time zone
                        // to LiveViewConstants.DEFAULTTIMEZONE before the equality criteria is
                        // built.
                        theDate = DateTimeUtil.getDateAndTimeObject(value.toString(), app.getDateFormat());
                        theDate = DateTimeUtil.convertTimeZone(theDate, app.getTimeZone(), toTZone);
                         
                    }
                    catch (Exception pe) 
                    {
                        logger.log(Level.INFO, "\n\n\nDate Time Exception Case {0}",new Object[]{pe.getMessage()});
                        return null;
                    }
                    if(theDate != null) 
                    {
                        return new FieldCriteria(formComp, theDate, BasicFieldOperator.EQUAL);
                    }
                    else 
                    {
                        return null;
                    }
        }
        else if(type == 17)  
        {
            // The value is parsed as day, three-letter month and four-digit year. The criteria
            // requires the field to be at least and at most that date, that is, on that day.
            // Unparseable input returns null.
            SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
            FieldCriteria tempcrit = null;
                      
                try {
                    Date theDate = df.parse(value.toString());
                    cd = Calendar.getInstance();
                    cd.setTime(theDate);
                    java.sql.Date s = new java.sql.Date(cd.getTimeInMillis());
                    tempcrit = new FieldCriteria(FormField.getInstance(fcId), s, BasicFieldOperator.GREATER_EQUAL);
                    tempcrit = tempcrit.and(new FieldCriteria(formComp, s, BasicFieldOperator.LESS_EQUAL));
                    return tempcrit;
                } catch (ParseException pe) {
                    return null;
                }
        }
        
        else if(type == 9) 
        {
            FieldCriteria tempcrit = null; 
            // Operator 49 tests for true and 50 for false. Any other operator returns null.
            if ( oper == 49 )
            {
                tempcrit = new FieldCriteria(formComp ,true, BasicFieldOperator.EQUAL);
            }
            else if ( oper == 50 )
            {
                tempcrit = new FieldCriteria(formComp, false , BasicFieldOperator.EQUAL);
            }
            return tempcrit;
        }
        
        else if(type == 5 || type == 6 || type == 7 || type == 19 || type == 31) 
        {
                    try {
                        return new FieldCriteria(formComp, value, BasicFieldOperator.EQUAL);
                         
                    }catch(Exception pe) {
                        return null;
                    }
                    
         }
        
        else if(type == 30 && !formField.isMultiSelectSystemLookupField()){
            try{
                if(value != null)
                {
                    // Type 30 resolves the value into user ids for an IN test. A null value
                    // instead tests for 0 or null. The combination is AND only when the operator
                    // is 30.
                    List<Long> valueList = AppCreatorAuthUtil.getMyUserIdsForCriteria(value.toString(), oper, formField, false);
                    Long[] valueArray = valueList.toArray(new Long[valueList.size()]);
                    if(valueArray == null){
                    	return new FieldCriteria(formComp, 0, BasicFieldOperator.EQUAL).and(new FieldCriteria(formComp, null, BasicFieldOperator.EQUAL));
                    }
                    return new FieldCriteria(formComp, (Object)valueArray, BasicFieldOperator.IN); 
                }
                else
                {
                   if(critOper == 30)
                   {
                		return new FieldCriteria(formComp, 0, BasicFieldOperator.EQUAL).and(new FieldCriteria(formComp, null, BasicFieldOperator.EQUAL));
                    }
                    return new FieldCriteria(formComp, 0, BasicFieldOperator.EQUAL).or(new FieldCriteria(formComp, null, BasicFieldOperator.EQUAL));
                }
               
            } catch (Exception e) {
                return null;
            }
        }
        
        else 
        {
             return new FieldCriteria(formComp, value, BasicFieldOperator.EQUAL);
        }
        
    }
    
    private static FieldCriteria getKanbanSingleSelectEmptyValue(ZCFormField kanbanGroupingField, ZCForm form, ZCApplication app) throws Exception{
        // Builds the criteria for a lookup kanban's empty column by applying operator 29 with no
        // value to each id from getFormComponentIdList. With several ids the first is skipped, and
        // the display-field criteria are combined with AND.
        List<Long> critFCIDList = getFormComponentIdList(kanbanGroupingField);
        List<String>returnValList = new ArrayList<String>();
        FieldCriteria tempCrit=null;
        for(int i=0;i<critFCIDList.size();i++){
            List<String> genericValues = new ArrayList<String>();
            Long critFCID = critFCIDList.get(i);            
            MetaManagerBean mmb= MetaManagerBeanImpl.getInstance();
            ZCFormField formField = kanbanGroupingField;
            ZCFormField searchField = (ZCFormField)mmb.getFormField(critFCID);
            int fcType     = formField.getComponentType().getIntValue();
            boolean isEncrypted = formField.isEncrypted();
            Integer critFCType     = searchField.getComponentType().getIntValue();
            int oper     = 29;
            // Component type 5 is evaluated by its display type, and type 15 by its generic parent
            // type, before the operator is applied.
            if(critFCType.intValue() == 5){
                    critFCType = searchField.getDisplayType();
            }
            if(critFCType.intValue() == 15)
            {
                Integer parentType    = (Integer)searchField.getGenericComponentType().getIntValue();
                if(oper == 29) {
                    critFCType = parentType;
                }
            }
            String nViewName = AppCreatorUtil.getNViewName(form.getFormId());
            String delugeName = kanbanGroupingField.getDelugeName();
            // The table alias is resolved from the field's deluge name through the form's view
            // name, falling back to the search field's own alias.
            String tableAliasName = ReportsUtil.getTableAliasFromDelugeName(delugeName, nViewName, DataAccess.constructDataObject());
            String critTableName = (tableAliasName !=null ?tableAliasName : searchField.getTableAlias());
            FieldCriteria currCrit = null;
            String critVal=null;
            if(critVal == null)
            {
                currCrit = getCriteriaForOperator(critTableName, searchField.getColumnName(), critVal, oper, critFCType, critFCID, critFCIDList,formField, app);
                if(currCrit != null)
                {
                    if(critFCIDList.size() > 1 && (oper == 29 || oper == 27) ) {
                        tempCrit = (tempCrit == null) ? currCrit : tempCrit.and(currCrit);
                    }
                    else
                    {
                        tempCrit = (tempCrit == null) ? currCrit : tempCrit.or(currCrit);
                    }                            
                }
            }
        }
        return tempCrit;
    }
    
    /**
     * Turns a kanban column key into the criteria selecting that column's records. For a lookup,
     * "" means empty and any other key is an equality test. "ZC_OTHER" becomes an IN test over the
     * values outside the picklist, or null when there are none. Other keys are equality tests, and
     * "-Select-" or "" also match null and "".
     */
    public static FieldCriteria getKanbanFieldCriteria(ZCApplication app, ZCForm form, ZCFormField kanbanGroupingField, String key) throws Exception{
        Criteria filterCrit = null;
        FormField formField = FormField.getInstance(kanbanGroupingField.getFormComponentId());
        FieldCriteria fieldKanbanCrit = null;
        if(kanbanGroupingField.isLookupField()){
            if(key.equals("")){ //For the empty value(single select type)
                return getKanbanSingleSelectEmptyValue(kanbanGroupingField, form, app);  
            }
            else{
                String tableName = kanbanGroupingField.getRefFormTableName();
                // The Criteria object is built only to carry the key value. The returned
                // FieldCriteria compares the grouping field with that value.
                filterCrit = new Criteria(new Column(tableName, kanbanGroupingField.getRefFormField().getColumnName()), key,0);
                fieldKanbanCrit = new FieldCriteria(formField, filterCrit.getValue(), BasicFieldOperator.EQUAL);
            }
        }else if(key.equals("ZC_OTHER")){
            List<Object> otherChoiceList = new ArrayList<Object>();
            List otherAndDeletedChoices = getKanbanDropDownOtherValue(form, kanbanGroupingField, otherChoiceList);
            String tableName = form.getTableName();
            if(otherAndDeletedChoices.size() <= 0){   
                return null;
            }else{
                filterCrit = new Criteria(new Column(tableName,kanbanGroupingField.getColumnName()), otherAndDeletedChoices.toArray() , 8);
                fieldKanbanCrit = new FieldCriteria(formField, filterCrit.getValue(), BasicFieldOperator.IN);
            }
        }else{
            // "-Select-" and "" both become null, so the resulting criteria matches records whose
            // value is null or the empty string.
            key = ("-Select-".equals(key) || "".equals(key) ) ? null : key;
            String tableName = form.getTableName();
            filterCrit = new Criteria(new Column(tableName,kanbanGroupingField.getColumnName()), key, 0);
            fieldKanbanCrit = new FieldCriteria(formField, filterCrit.getValue(), BasicFieldOperator.EQUAL);
            if(key == null){
                fieldKanbanCrit = fieldKanbanCrit.or(new FieldCriteria(formField, "", BasicFieldOperator.EQUAL));
            }
        }
        return fieldKanbanCrit;
    }
    
}
