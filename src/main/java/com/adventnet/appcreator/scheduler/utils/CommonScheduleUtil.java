/*
 * Static helpers behind an application's scheduled events. They read, toggle and delete rows of
 * ZC_Event and its form, data, custom and scheduler-component tables, keep the matching scheduler
 * jobs and linked workflows in step, and shape the results into lists, maps and small XML
 * fragments for the editor. Most reads follow one path: load the event rows, collect the ids that
 * their foreign-key columns hold for ZC_Scheduler_Components, then merge in those component rows
 * with getFormEventCompObjects. State changes edit rows inside a DataObject, set the repeat flag
 * on ZCScheduler's job config before each job call, and then persist the DataObject in one update.
 * fillSummaryList drives the schedule list page, building one map per schedule and ordering groups
 * through a TreeMap. Shared state is limited to the logger and the constant collections filled by
 * the static blocks.
 */
package com.adventnet.appcreator.scheduler.utils;

import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.ConstrainedPopulation;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.FormFieldJSONUtil;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.ActionInfo;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.OperationInfo;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.scheduler.common.ZCScheduler;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonScheduleUtil
{
	private static Logger out = Logger.getLogger(CommonScheduleUtil.class.getName());

	/**
	 * Event kinds as the list page sees them. Report schedules get their own value 3 here,
	 * although in the tables they are custom events whose ZC_Custom_Event.TYPE is
	 * CUSTOM_REPORT_EVENT; fillSummaryList and c4schedules map the stored types onto these values.
	 */
	public static final int CLIENT_CUSTOM_EVENT = 1;
	public static final int CLIENT_FORM_EVENT = 2;
	public static final int CLIENT_REPORT_EVENT = 3;

	/**
	 * Values stored in ZC_Event.TYPE. The queries filter on these constants, and changeEventStatus
	 * tests for the literal 2 directly.
	 */
	public static final int CUSTOM_EVENT = 1;
	public static final int FORM_EVENT = 2;

	/**
	 * Values stored in ZC_Custom_Event.TYPE, which tells an ordinary custom schedule from a report
	 * schedule; getCustomEvents and getReport_ExecutionHash filter on them.
	 */
	public static final int CUSTOM_NORMAL_EVENT = 1;
	public static final int CUSTOM_REPORT_EVENT = 2;

	//List of String which are the short month/long month
	public static List monthDayList = new ArrayList();

	/**
	 * Adds the twelve long month names followed by the twelve short ones, 24 entries in all, in
	 * calendar order within each half. The field is then replaced by an unmodifiable view, so any
	 * later add or remove throws UnsupportedOperationException.
	 */
	static
	{
		monthDayList.add("january");
		monthDayList.add("febuary");
		monthDayList.add("march");
		monthDayList.add("april");
		monthDayList.add("may");
		monthDayList.add("june");
		monthDayList.add("july");
		monthDayList.add("auguest");
		monthDayList.add("september");
		monthDayList.add("october");
		monthDayList.add("november");
		monthDayList.add("december");
		monthDayList.add("jan");
		monthDayList.add("feb");
		monthDayList.add("mar");
		monthDayList.add("apr");
		monthDayList.add("may");
		monthDayList.add("jun");
		monthDayList.add("jul");
		monthDayList.add("aug");
		monthDayList.add("sep");
		monthDayList.add("oct");
		monthDayList.add("nov");
		monthDayList.add("dec");

		monthDayList = Collections.unmodifiableList(monthDayList);
	}

	/***************** WEEK DAYS *****************/
	public static final String WEEKDAY_SUNDAY = "sunday";
	public static final String WEEKDAY_MONDAY = "monday";
	public static final String WEEKDAY_THURSDAY = "thursday";
	public static final String WEEKDAY_WEDNESDAY = "wednesday";
	public static final String WEEKDAY_TUESDAY = "tuesday";
	public static final String WEEKDAY_FRIDAY = "friday";
	public static final String WEEKDAY_SATURDAY = "saturday";

	/***************** LONG MONTHS *****************/
	public static final String LONG_MONTH_JAN = "january";
	public static final String LONG_MONTH_FEB = "febuary";
	public static final String LONG_MONTH_MAR = "march";
	public static final String LONG_MONTH_APR = "april";
	public static final String LONG_MONTH_MAY = "may";
	public static final String LONG_MONTH_JUN = "june";
	public static final String LONG_MONTH_JULY = "july";
	public static final String LONG_MONTH_AUG = "auguest";
	public static final String LONG_MONTH_SEP = "september";
	public static final String LONG_MONTH_OCT = "october";
	public static final String LONG_MONTH_NOV = "november";
	public static final String LONG_MONTH_DEC = "december";

	/***************** SHORT MONTHS *****************/
	public static final String SHORT_MONTH_JAN = "jan";
	public static final String SHORT_MONTH_FEB = "feb";
	public static final String SHORT_MONTH_MAR = "mar";
	public static final String SHORT_MONTH_APR = "apr";
	public static final String SHORT_MONTH_MAY = "may";
	public static final String SHORT_MONTH_JUN = "jun";
	public static final String SHORT_MONTH_JULY = "jul";
	public static final String SHORT_MONTH_AUG = "aug";
	public static final String SHORT_MONTH_SEP = "sep";
	public static final String SHORT_MONTH_OCT = "oct";
	public static final String SHORT_MONTH_NOV = "nov";
	public static final String SHORT_MONTH_DEC = "dec";

	public static final int UPDATE = 1;
	public static final int MIGRATE = 2;
	public static final int DELETE = 3;

	/**
	 * Name-to-value lookups, so a constant can be resolved from its name string. Both are filled
	 * once in the static block below and are read-only afterwards.
	 */
	public static Map zCCommonScheduleUtilConstants = null;
	public static Map zCScheduleConstants = null;
	static{
		// Each map is filled and then swapped for an unmodifiable view. The second map takes its
		// values from ScheduleConstants, the same enable and disable values that
		// changeEventStatus, enableEvent and disableEvent write.
		zCCommonScheduleUtilConstants = new HashMap(); 
		zCCommonScheduleUtilConstants.put("CLIENT_CUSTOM_EVENT", CLIENT_CUSTOM_EVENT);
		zCCommonScheduleUtilConstants.put("CLIENT_FORM_EVENT", CLIENT_FORM_EVENT);
		zCCommonScheduleUtilConstants.put("CLIENT_REPORT_EVENT", CLIENT_REPORT_EVENT);
		zCCommonScheduleUtilConstants = Collections.unmodifiableMap(zCCommonScheduleUtilConstants);
		zCScheduleConstants = new HashMap();
		zCScheduleConstants.put("ENABLE_SCHEDULE_OP", ScheduleConstants.ENABLE_SCHEDULE_OP);
		zCScheduleConstants.put("DISABLE_SCHEDULE_OP", ScheduleConstants.DISABLE_SCHEDULE_OP);
		zCScheduleConstants = Collections.unmodifiableMap(zCScheduleConstants);
	}

	public static List getDateFieldsList(Long formID)
	{
		return null;
	}

	/******************
	 * Gets all the char fields.
	 ******************/
	public static DataObject getTextFieldsDataObject(Long formID) throws DataAccessException
	{
		// Runs the text-field query from getTextVariablesQuery through the cached persistence and
		// returns its DataObject without copying it. Only Form_Component columns are selected, so
		// the joined tables serve as filters.
		return AppCreatorUtil.getCachedPer().get(getTextVariablesQuery(formID));
	}

	/******************
	 * Gets the date fields , places any date fields with name = addedtime or modifiedtime in the last .
	 *******************/
	public static List getDateFieldsRowList(Long formID ) throws DataAccessException
	{
		// Works on a clone of the cached result, so the row lists built below come from a copy
		// rather than from the object the cached persistence returned.
		DataObject dataObject = (DataObject)AppCreatorUtil.getCachedPer().get(getDateVariablesQuery(formID)).clone();

		List rowList = new ArrayList();

		// variable names , which needs to be added to the last in drop down list.
		List systemRowList = new ArrayList();

		// Splits the rows so that fields whose COLUMN_NAME is the added-time or modified-time
		// column go last. For rows [Added time, Due, Modified time, Start] the result is [Due,
		// Start, Added time, Modified time], each group keeping its fetch order.
		for(Iterator itr = dataObject.getRows("Form_Component");itr.hasNext();)
		{
			Row row = (Row) itr.next();

			Object tempColName = row.get("COLUMN_NAME");

			// A null COLUMN_NAME fails the first test, so the second read of COLUMN_NAME is
			// reached only for non-null values. Rows without a column name land in the main list.
			if(tempColName != null
					&& ( tempColName.equals(DataModelConstants.COLUMN_ADDEDTIME) || row.get("COLUMN_NAME" ).equals(DataModelConstants.COLUMN_MODIFIEDTIME)))
			{
				systemRowList.add(row);
				continue;
			}

			rowList.add(row);
		}

		rowList.addAll(systemRowList);
		return rowList;
	}

	public static String getDateAndTextFieldsXml(Long formID) throws DataAccessException, MetaDataException
	{
		return FormFieldJSONUtil.getVariablesXml(formID,2);
	}

	public static Hashtable getAliasedLookupHash(Long formId) throws DataAccessException
	{
		return AppScriptUtil.getAliasedLookupHash(formId);
	}

	/******************
	 * Gets all the char fields and all the lookup , user lookup , parent link fields which are char , that is posiible via script
	 *****************/
	public static SelectQuery getTextVariablesQuery(Long formID) throws DataAccessException
	{
		// The "ref" prefix gives second copies of Form_Component and Form_Script_Field their own
		// aliases, refForm_Component and refForm_Script_Field. That lets the criteria tell a field
		// apart from the field its select options point at.
		String REF = "ref";
		SelectQuery query = new SelectQueryImpl(Table.getTable("Form_Component"));
		query.addSelectColumn(new Column("Form_Component","*"));

		Join join = null;
		Table baseTable = Table.getTable("Form_Component");
		Table refTable = Table.getTable("Form_Script_Field");
		String baseCol[] = {"FORM_COMPONENT_ID"};
		String refCol[] = {"FORM_COMPONENT_ID"};
		// Five joins build the path: field to its script-field row; field to Form_Select to
		// Form_Select_Option; option to the referenced field through REF_FORM_COMPONENT_ID;
		// referenced field to its own script-field row. Every hop except the option-to-field one
		// matches on FORM_COMPONENT_ID.
		join = new Join(baseTable,refTable,baseCol,refCol,1);
		query.addJoin(join);

		baseTable = Table.getTable("Form_Component");
		refTable = Table.getTable("Form_Select");
		baseCol = new String[]{"FORM_COMPONENT_ID"};
		refCol = new String[]{"FORM_COMPONENT_ID"};
		join = new Join(baseTable,refTable,baseCol,refCol,1);
		query.addJoin(join);

		baseTable = Table.getTable("Form_Select");
		refTable = Table.getTable("Form_Select_Option");
		baseCol = new String[]{"FORM_COMPONENT_ID"};
		refCol = new String[]{"FORM_COMPONENT_ID"};
		join = new Join(baseTable,refTable,baseCol,refCol,1);
		query.addJoin(join);

		baseTable = Table.getTable("Form_Select_Option");
		refTable = Table.getTable("Form_Component",REF+"Form_Component");
		baseCol = new String[]{"REF_FORM_COMPONENT_ID"};
		refCol = new String[]{"FORM_COMPONENT_ID"};
		join = new Join(baseTable,refTable,baseCol,refCol,1);
		query.addJoin(join);

		baseTable = Table.getTable("Form_Component",REF+"Form_Component");
		refTable = Table.getTable("Form_Script_Field",REF+"Form_Script_Field");
		baseCol = new String[]{"FORM_COMPONENT_ID"};
		refCol = new String[]{"FORM_COMPONENT_ID"};
		join = new Join(baseTable,refTable,baseCol,refCol,1);
		query.addJoin(join);

		// A field qualifies when it belongs to formID and any of four tests holds. It has
		// COMPONENT_TYPE 1 and a label outside ignoreComps, or its script-field type is CHAR, or
		// the same two tests hold for the field its select options reference.
		Criteria mainCr1  = new Criteria(new Column("Form_Component", "FORM_ID"), formID, 0);
		// discard Added user , Modified user , and IP address
		// labels.
		String[] ignoreComps = {DataModelConstants.LABEL_ADDEDUSER,DataModelConstants.LABEL_MODIFIEDUSER ,
				DataModelConstants.LABEL_ADDED_IP_ADDRESS , DataModelConstants.LABEL_MODIFIED_IP_ADDRESS};

		Criteria subCr1_1 = new Criteria(new Column("Form_Component", "COMPONENT_TYPE"),Integer.valueOf(1),0);
		Criteria subCr1_2 = new Criteria(new Column("Form_Component", "LABEL_NAME"),ignoreComps,9);
		Criteria subCr1 = subCr1_1.and(subCr1_2);

		Criteria subCr2 = new Criteria(new Column("Form_Script_Field","EXP_DATATYPE"),"CHAR",0);

		Criteria subCr3_1 = new Criteria(new Column(REF+"Form_Component", "COMPONENT_TYPE"),Integer.valueOf(1),0);
		Criteria subCr3_2 = new Criteria(new Column(REF+"Form_Component", "LABEL_NAME"),ignoreComps,9);
		Criteria subCr3 = subCr3_1.and(subCr3_2);

		Criteria subCr4 = new Criteria(new Column(REF+"Form_Script_Field","EXP_DATATYPE"),"CHAR",0);

		// The four alternatives are OR-ed together and the group is AND-ed with the form filter,
		// so the form restriction applies to every branch.
		Criteria mainCr2 = subCr1.or(subCr2).or(subCr3).or(subCr4);
		query.setCriteria(mainCr1.and(mainCr2));
		return query;
	}

	public static SelectQuery getDateVariablesQuery(Long formID) throws DataAccessException
	{
		String REF = "ref";
		SelectQuery query = new SelectQueryImpl(Table.getTable("Form_Component"));
		query.addSelectColumn(new Column("Form_Component","*"));

		// Builds the same five-join path as getTextVariablesQuery, with the same aliases; only the
		// criteria below differ.
		Join join = null;
		Table baseTable = Table.getTable("Form_Component");
		Table refTable = Table.getTable("Form_Script_Field");
		String baseCol[] = {"FORM_COMPONENT_ID"};
		String refCol[] = {"FORM_COMPONENT_ID"};
		join = new Join(baseTable,refTable,baseCol,refCol,1);
		query.addJoin(join);

		baseTable = Table.getTable("Form_Component");
		refTable = Table.getTable("Form_Select");
		baseCol = new String[]{"FORM_COMPONENT_ID"};
		refCol = new String[]{"FORM_COMPONENT_ID"};
		join = new Join(baseTable,refTable,baseCol,refCol,1);
		query.addJoin(join);

		baseTable = Table.getTable("Form_Select");
		refTable = Table.getTable("Form_Select_Option");
		baseCol = new String[]{"FORM_COMPONENT_ID"};
		refCol = new String[]{"FORM_COMPONENT_ID"};
		join = new Join(baseTable,refTable,baseCol,refCol,1);
		query.addJoin(join);

		baseTable = Table.getTable("Form_Select_Option");
		refTable = Table.getTable("Form_Component",REF+"Form_Component");
		baseCol = new String[]{"REF_FORM_COMPONENT_ID"};
		refCol = new String[]{"FORM_COMPONENT_ID"};
		join = new Join(baseTable,refTable,baseCol,refCol,1);
		query.addJoin(join);

		baseTable = Table.getTable("Form_Component",REF+"Form_Component");
		refTable = Table.getTable("Form_Script_Field",REF+"Form_Script_Field");
		baseCol = new String[]{"FORM_COMPONENT_ID"};
		refCol = new String[]{"FORM_COMPONENT_ID"};
		join = new Join(baseTable,refTable,baseCol,refCol,1);
		query.addJoin(join);

		Criteria mainCr1  = new Criteria(new Column("Form_Component", "FORM_ID"), formID, 0);

		// A field qualifies when its COMPONENT_TYPE is tested against the type values 10 and 22,
		// or its script-field type is DATETIME, or either test holds for the field its select
		// options reference. No labels are excluded here, unlike the text query.
		int[] typeValues = {10,22};
		Criteria subCr1 = new Criteria(new Column("Form_Component", "COMPONENT_TYPE"),typeValues,8);

		Criteria subCr2 = new Criteria(new Column("Form_Script_Field","EXP_DATATYPE"),"DATETIME",0);

		Criteria subCr3 = new Criteria(new Column(REF+"Form_Component", "COMPONENT_TYPE"),typeValues,8);

		Criteria subCr4 = new Criteria(new Column(REF+"Form_Script_Field","EXP_DATATYPE"),"DATETIME",0);

		Criteria mainCr2 = subCr1.or(subCr2).or(subCr3).or(subCr4);
		query.setCriteria(mainCr1.and(mainCr2));
		return query;
	}

	/*************
	 * @param constant ( based on user selection )
	 *******************/
	public static int getDelayConstant(String constant)
	{
		// Maps the four user choices to 1 through 4; any other value, null included, gives 0.
		// getDelayString is the reverse mapping, so "after_field" round-trips to itself while an
		// unknown input comes back as "none".
		if("before".equals(constant))
		{
			return 1;
		}
		else if("after".equals(constant))
		{
			return 2;
		}
		else if("before_field".equals(constant))
		{
			return 3;
		}
		else if("after_field".equals(constant))
		{
			return 4;
		}
		else
		{
			return 0;
		}
	}

	public static String getDelayString(Integer constant)
	{
		// Null and every value outside 1 to 4, such as 0 or 7, both give "none".
		if(constant == null)
		{
			return "none";
		}

		if(1 == constant.intValue())
		{
			return "before";
		}
		else if(2 == constant.intValue())
		{
			return "after";
		}
		else if(3 == constant.intValue())
		{
			return "before_field";
		}
		else if(4 == constant.intValue())
		{
			return "after_field";
		}
		else
		{
			return "none";
		}
	}

	/********************************
	 * Fetches all the ZC_Event details and the related schedule information
	 *****************************/
	public static DataObject getEvents(Long appID) throws DataAccessException
	{
		// Loads the events of one application with their form, data, periodic, calendar, page,
		// custom and scheduler rows. The second list repeats every table except ZC_Event, and
		// QueryConstructor receives both lists.
		List tableList = new ArrayList();
		tableList.add("ZC_Event");
		tableList.add("ZC_Form_Event");
		tableList.add("ZC_Data_Event");
		tableList.add("ZC_Periodic_DEvent");
		tableList.add("ZC_Calendar_DEvent");
		tableList.add("Form");
		tableList.add("Page_Component");
		tableList.add("ZC_Custom_Event");
		tableList.add("Scheduler_Task_Input");
		tableList.add("Scheduler_Calendar");

		List optTableList = new ArrayList();
		optTableList.add("ZC_Form_Event");
		optTableList.add("ZC_Data_Event");
		optTableList.add("ZC_Periodic_DEvent");
		optTableList.add("ZC_Calendar_DEvent");
		optTableList.add("Form");
		optTableList.add("Page_Component");
		optTableList.add("ZC_Custom_Event");
		optTableList.add("Scheduler_Task_Input");
		optTableList.add("Scheduler_Calendar");

		Criteria cr = new Criteria(new Column("ZC_Event","APPLICATION_ID"),appID,0);
		// Adds a condition on ACTIVE_STATUS against the value 5, the same condition used by
		// isSchedules and getFormEventMeta.
		cr = cr.and(new Criteria(new Column("ZC_Event", "ACTIVE_STATUS"), Integer.valueOf(5), 1));
		SelectQuery sq = QueryConstructor.get(tableList,optTableList,cr);
		SortColumn sc = new SortColumn("ZC_Event","EVENT_NAME",true);
		sq.addSortColumn(sc);
		DataObject dataObject = null;

		// Clones the cached result, so the merge below changes only the copy and not the object
		// the cached persistence returned.
		dataObject = (DataObject)AppCreatorUtil.getCachedPer().get(sq).clone();
		// Each calendar event's REPEAT_FREQUENCY holds a ZC_Scheduler_Components id. Those ids are
		// collected and their component rows merged in, which is what fillSummaryList and
		// c4schedules later read through ZCScheduleCompHandler.getClientValue.
		Iterator itr = dataObject.getRows("ZC_Calendar_DEvent");
		List componentList = new ArrayList();
		while(itr.hasNext())
		{
			Row row = (Row) itr.next();
			componentList.add(row.get("REPEAT_FREQUENCY"));
		}

		// The merge is skipped when there are no calendar events, so getFormEventCompObjects is
		// not called with an empty id list from here.
		if(componentList.size() > 0)
		{
			dataObject.merge(getFormEventCompObjects(componentList));
		}

		return dataObject;
	}

	/********************************
	 * get all the form related events
	 *********************************/
	public static List getFormEvents(Long appID) throws DataAccessException
	{
		// Returns one three-element list per form event, [EVENT_ID, EVENT_NAME, ACTIVE_STATUS], in
		// ascending name order. An application with no form events gives an empty list.
		Criteria cr = new Criteria(new Column("ZC_Event", "APPLICATION_ID"), appID, 0);
		cr = cr.and(new Criteria(new Column("ZC_Event", "TYPE"), FORM_EVENT, 0));
		SortColumn sc = new SortColumn("ZC_Event", "EVENT_NAME", true);

		SelectQuery sq = QueryConstructor.get("ZC_Event", cr);
		sq.addSortColumn(sc);
		DataObject dataObject = AppCreatorUtil.getCachedPer().get(sq);

		Iterator itr = dataObject.getRows("ZC_Event");
		List returnList = new ArrayList();
		while(itr.hasNext())
		{
			Row row = (Row) itr.next();
			List valueList = new ArrayList();
			valueList.add(row.get("EVENT_ID"));
			valueList.add(row.get("EVENT_NAME"));
			valueList.add((Integer)row.get("ACTIVE_STATUS"));
			returnList.add(valueList);
		}
		return returnList;
	}

	/*****************************
	 * get all the custom events. ( either static events or Custom report events , depends on type)
	 */
	public static List getCustomEvents(Long appID , int type) throws DataAccessException
	{
		// Filters on type twice: ZC_Event.TYPE must be CUSTOM_EVENT and ZC_Custom_Event.TYPE must
		// equal the argument, so passing CUSTOM_REPORT_EVENT lists only report schedules. Each
		// entry is [EVENT_ID, EVENT_NAME, ACTIVE_STATUS], sorted by name.
		Criteria cr = new Criteria(new Column("ZC_Event", "APPLICATION_ID"), appID, 0);
		cr = cr.and(new Criteria(new Column("ZC_Event", "TYPE"), CUSTOM_EVENT, 0));
		cr = cr.and(new Criteria(new Column("ZC_Custom_Event", "TYPE"), type, 0));

		List tableList = new ArrayList();
		tableList.add("ZC_Event");
		tableList.add("ZC_Custom_Event");

		SortColumn sc = new SortColumn("ZC_Event", "EVENT_NAME", true);

		SelectQuery sq = QueryConstructor.get(tableList, cr);
		sq.addSortColumn(sc);
		DataObject dataObject = AppCreatorUtil.getCachedPer().get(sq);
		Iterator itr = dataObject.getRows("ZC_Event");
		List returnList = new ArrayList();
		while(itr.hasNext())
		{
			Row row = (Row) itr.next();
			List valueList = new ArrayList();
			valueList.add(row.get("EVENT_ID"));
			valueList.add(row.get("EVENT_NAME"));
			valueList.add((Integer)row.get("ACTIVE_STATUS"));
			returnList.add(valueList);
		}
		return returnList;
	}

	/**************************************
	 * @param time
	 * @return  ( Xml code )
	 **************************************/
	public static String splitTimeForXml(String time)
	{
		// Expects "h:m:s" with at least three parts, each a number or "-" for unset; fewer parts
		// make the array access throw. One-digit parts are zero-padded and "-" becomes empty, so
		// "9:5:-" yields hours 09, minutes 05 and empty seconds. Null or "NONE" returns the bare
		// string "NONE" rather than XML.
		if(time == null || time.equals("NONE"))
		{
			return "NONE";
		}

		String[] comps = time.split(":");

		String hour = comps[0].equals("-") ? "" : (comps[0].length() < 2 ? "0"+comps[0] : comps[0]);
		String minutes = comps[1].equals("-") ? "" : (comps[1].length() < 2 ? "0"+comps[1] : comps[1]);
		String second = comps[2].equals("-") ? "" : (comps[2].length() < 2 ? "0"+comps[2] : comps[2]);

		String xml = "<"+"hours"+">"+hour+"</"+"hours"+">";
		xml = xml + "<"+"minutes"+">"+minutes+"</"+"minutes"+">";
		xml = xml + "<"+"seconds"+">"+second+"</"+"seconds"+">";

		return xml;
	}

	/**************************************
	 * @param time
	 * @return ( Hashtable )
	 **************************************/
	public static Hashtable splitTimeForHash(String time)
	{
		// Takes the same input as splitTimeForXml. A null or "NONE" time gives Integer zeros for
		// all three keys, while a parsed time stores the raw String parts without padding and
		// omits keys whose part is "-". For example, "9:5:-" gives hours "9", minutes "5" and no
		// seconds key, so readers must handle both value types and missing keys.
		Hashtable returnHash = new Hashtable();

		if(time == null || time.equals("NONE"))
		{
			returnHash.put("hours" ,0);
			returnHash.put("minutes" ,0);
			returnHash.put("seconds" ,0);
			return returnHash;
		}

		String[] comps = time.split(":");

		if(!comps[0].equals("-"))
		{
			returnHash.put("hours" ,comps[0]);
		}

		if(!comps[1].equals("-"))
		{
			returnHash.put("minutes" ,comps[1]);
		}

		if(!comps[2].equals("-"))
		{
			returnHash.put("seconds" ,comps[2]);
		}

		return returnHash;
	}

	/*************************************
	 * @param time ( difference b/w 2 components )
	 * @return ( no of days )
	 *************************************/
	public static Integer getDelayTimeDay(String time)
	{
		// Reads comma-separated "value:unit" parts and returns the number before ":days" from the
		// first part that contains "days". For example, "3:days,2:hours" gives 3, while null or a
		// string without "days" gives 0. A non-numeric value makes Integer.parseInt throw
		// NumberFormatException.
		int hours=0;
		if(time != null && time.contains("days"))
		{
			String[] comps = time.split(",");
			for(int i=0 ; i<comps.length ; i++)
			{
				if(comps[i].contains("days"))
				{
					return Integer.parseInt(comps[i].substring(0, comps[i].indexOf(":days")));
				}
			}
		}

		return hours;
	}

	/*************************************
	 * @param time ( comma separated "value:unit" parts )
	 * @return ( new format :  Unit : Days , Time : 5)
	 *************************************/
	public static String splitDelayTimeForXml(String time)
	{
		// Null input yields a Days unit with time 0, both padded with spaces inside the tags, the
		// same padding the unit branches below use.
		if(time == null)
		{
			String xml = "<"+"unit"+"> Days </"+"unit"+">";
			xml = xml + "<"+"time"+"> 0 </"+"time"+">";
			return xml;
		}

		// Each part overwrites xml rather than appending to it, so only the last part counts:
		// "3:days,2:hours" gives unit Hours with time 2. An empty string splits into one part with
		// no unit, which yields empty unit and time tags.
		String[] comps = time.split(",");

		String xml = "";

		for(int i=0 ; i<comps.length ; i++)
		{
			if(comps[i].contains("days"))
			{
				Integer days = Integer.parseInt(comps[i].substring(0, comps[i].indexOf(":days")));

				// Whole weeks are reported as weeks: 14 days gives Weeks 2 and 10 days gives Days
				// 10. Zero days also satisfies days%7 == 0 and comes out as Weeks 0.
				if(days%7 == 0)
				{
					xml = "<"+"unit"+"> Weeks </"+"unit"+">";
					xml = xml + "<"+"time"+ ">" +( new Integer(days/7)).toString()+"</"+"time"+">";
				}
				else
				{
					xml = "<"+"unit"+"> Days </"+"unit"+">";
					xml = xml + "<"+"time"+ ">" +days+"</"+"time"+">";
				}
			}

			else if(comps[i].contains("hours"))
			{
				// The hours, minutes and seconds branches copy the text before the unit marker
				// without parsing it, so "02:hours" keeps its leading zero.
				String hours = comps[i].substring(0 , comps[i].indexOf(":hours"));
				xml = "<"+"unit"+"> Hours </"+"unit"+">";
				xml = xml + "<"+"time"+">"+hours+"</"+"time"+">";
			}

			else if(comps[i].contains("minutes"))
			{
				String mins = comps[i].substring(0 , comps[i].indexOf(":minutes"));
				xml = "<"+"unit"+"> Mins </"+"unit"+">";
				xml = xml + "<"+"time"+">"+mins+"</"+"time"+">";
			}
			else if(comps[i].contains("seconds"))
			{
			    String secs = comps[i].substring(0 , comps[i].indexOf(":seconds"));
			    xml = "<"+"unit"+"> Secs </"+"unit"+">";
			    xml = xml + "<"+"time"+">"+secs+"</"+"time"+">";
			}
			else
			{
				// A part with no known unit blanks the result, even if an earlier part matched.
				xml = "<"+"unit"+"> </"+"unit"+">";
				xml = xml + "<"+"time"+"> </"+"time"+">";
			}

		}

		return xml;
	}

	/*************************************
	 * @param days
	 * @return ( xml string )
	 *************************************/
	public static String splitDaysStructure(List days)
	{
		// Matches capitalised day names exactly, so ["Monday","Friday"] sets monday and friday to
		// 1 and the other five tags to 0, while a lower-case "monday" counts as absent. The seven
		// tags always appear in Sunday-to-Saturday order.
		String xml = "";
		xml = xml + "<"+"sunday"+">" + (days.contains("Sunday")?"1":"0") + "</"+"sunday"+">";
		xml = xml + "<"+"monday"+">" + (days.contains("Monday")?"1":"0")+ "</monday"+">";
		xml = xml + "<"+"tuesday"+">" + (days.contains("Tuesday")?"1":"0") + "</tuesday"+">";
		xml = xml + "<"+"wednesday"+">" + (days.contains("Wednesday")?"1":"0") + "</wednesday"+">";
		xml = xml + "<"+"thursday"+">" + (days.contains("Thursday")?"1":"0")+ "</thursday"+">";
		xml = xml + "<"+"friday"+">" + (days.contains("Friday")?"1":"0") + "</friday"+">";
		xml = xml + "<"+"saturday"+">" + (days.contains("Saturday")?"1":"0") + "</saturday"+">";

		return xml;
	}

	/***************************************
	 * @param days
	 * @return ( hashtable made )
	 ***************************************/
	public static Hashtable splitDaysStructureAsHash(List days)
	{
		// Uses the same matching as splitDaysStructure, but the flags are Integer 1 or 0 under
		// lower-case keys.
		Hashtable daysHash = new Hashtable();
		daysHash.put("sunday" , (days.contains("Sunday")?1:0));
		daysHash.put("monday" , (days.contains("Monday")?1:0));
		daysHash.put("tuesday" , (days.contains("Tuesday")?1:0));
		daysHash.put("wednesday" , (days.contains("Wednesday")?1:0));
		daysHash.put("thursday" , (days.contains("Thursday")?1:0));
		daysHash.put("friday" , (days.contains("Friday")?1:0));
		daysHash.put("saturday" , (days.contains("Saturday")?1:0));
		return daysHash;
	}

	public static Long getZCSchedulerComp_FC(DataObject compObject, Long componentID) throws DataAccessException
	{
		// Looks up the component's ZC_Scheduler_Comp_FC row in an already loaded DataObject and
		// returns the form field id it stores; no query is run. A null componentID returns null at
		// once.
		if(componentID == null){return null;}
		Criteria cr = new Criteria(new Column("ZC_Scheduler_Comp_FC", "COMPONENT_ID"), componentID, 0);
		Row compFCRow = compObject.getRow("ZC_Scheduler_Comp_FC", cr);
		return (Long)compFCRow.get("FORM_COMPONENT_ID");
	}

	public static Row getCDateRow(DataObject dataObject, Long componentID) throws DataAccessException
	{
		// Reads only from the given DataObject. It returns null for a null id, and otherwise
		// whatever getRow yields for that component's ZC_Scheduler_CDate row.
		if(componentID == null){return null;}

		Criteria compCr = new Criteria(new Column("ZC_Scheduler_CDate", "COMPONENT_ID"), componentID,0);
		Row zcCDateRow = dataObject.getRow("ZC_Scheduler_CDate", compCr);
		return zcCDateRow;
	}

	public static List<DataObject> getFormEventMeta( Long eventID ) throws DataAccessException, MetaDataException
	{
		// Loads one event with its form, data, periodic and calendar rows under the same
		// ACTIVE_STATUS condition on 5 as getEvents. It then collects the scheduler component ids
		// those rows point at and loads the components. The result always has two elements: index
		// 0 holds the event DataObject and index 1 the component DataObject.
		List tableList = new ArrayList();
		tableList.add("ZC_Event");
		tableList.add("ZC_Form_Event");
		tableList.add("Form_Event_Workflow");
		tableList.add("ZC_Data_Event");
		tableList.add("ZC_Periodic_DEvent");
		tableList.add("ZC_Calendar_DEvent");
		tableList.add("Form");
		tableList.add("Page_Component");

		List optTableList = new ArrayList();
		optTableList.add("ZC_Periodic_DEvent");
		optTableList.add("ZC_Calendar_DEvent");
		optTableList.add("Form_Event_Workflow");
		optTableList.add("Form");
		optTableList.add("Page_Component");

		Criteria cr = new Criteria(new Column("ZC_Event", "EVENT_ID"), eventID, 0);
		cr = cr.and( new Criteria(new Column("ZC_Event", "ACTIVE_STATUS"),Integer.valueOf(5), 1) );

		DataObject dataObject = AppCreatorUtil.getCachedPer().get(tableList,optTableList, cr);

		Row dataEventRow = dataObject.getRow("ZC_Data_Event");
		Row periodicRow = dataObject.getRow("ZC_Periodic_DEvent");
		Row calendarRow = dataObject.getRow("ZC_Calendar_DEvent");

		// The foreign keys from ZC_Data_Event to ZC_Scheduler_Components decide which columns hold
		// component ids, so a new component column on that table is picked up without changing
		// this code. Only the first column of each key is read.
		List<ForeignKeyDefinition> fkList = MetaDataUtil.getForeignKeys("ZC_Data_Event" , "ZC_Scheduler_Components");
		List componentList = new ArrayList();

		// Column values are added as they are, so a null reference becomes a null entry in
		// componentList.
		if(dataEventRow != null)
		{
			for(int i=0 ; i<fkList.size() ; i++)
			{
				ForeignKeyDefinition fkd = fkList.get(i);
				componentList.add(dataEventRow.get((String)fkd.getFkColumns().get(0)));
			}
		}

		// Periodic and calendar rows may be absent; their foreign keys are looked up only when the
		// row exists.
		if(periodicRow != null)
		{
			fkList = MetaDataUtil.getForeignKeys("ZC_Periodic_DEvent" , "ZC_Scheduler_Components");
			for(int i=0 ; i<fkList.size() ; i++)
			{
				ForeignKeyDefinition fkd = fkList.get(i);
				componentList.add(periodicRow.get((String)fkd.getFkColumns().get(0)));
			}
		}

		if(calendarRow != null)
		{
			fkList = MetaDataUtil.getForeignKeys("ZC_Calendar_DEvent" , "ZC_Scheduler_Components");
			for(int i=0 ; i<fkList.size() ; i++)
			{
				ForeignKeyDefinition fkd = fkList.get(i);
				componentList.add(calendarRow.get((String)fkd.getFkColumns().get(0)));
			}
		}

		DataObject compObject = getFormEventCompObjects(componentList);
		List<DataObject> returnList = new ArrayList<DataObject>();
		returnList.add(dataObject);
		returnList.add(compObject);

		return returnList;
	}

	public static List getFormEventDetails( Long eventID, boolean fetchExecutionObjects ) throws DataAccessException, MetaDataException
	{
		// Loads the same data as getFormEventMeta but without the ACTIVE_STATUS condition. The
		// returned list has the event DataObject at index 0 and the components at index 1.
		List tableList = new ArrayList();
		tableList.add("ZC_Event");
		tableList.add("ZC_Form_Event");
		tableList.add("Form_Event_Workflow");
		tableList.add("ZC_Data_Event");
		tableList.add("ZC_Periodic_DEvent");
		tableList.add("ZC_Calendar_DEvent");
		tableList.add("Form");
		tableList.add("Page_Component");

		List optTableList = new ArrayList();
		optTableList.add("ZC_Periodic_DEvent");
		optTableList.add("ZC_Calendar_DEvent");
		optTableList.add("Form_Event_Workflow");
		optTableList.add("Form");
		optTableList.add("Page_Component");

		Criteria cr = new Criteria(new Column("ZC_Event","EVENT_ID"),eventID,0);
		DataObject dataObject = AppCreatorUtil.getCachedPer().get(tableList, optTableList, cr);

		DataObject execObject = null;

		// When fetchExecutionObjects is true and the read returns an object, a third element with
		// the ZC_DEvent_ExecParams1 and ZC_DEvent_ExecParams2 rows is appended. Callers read index
		// 2 only after asking for it.
		if(fetchExecutionObjects)
		{
			List execTableList = new ArrayList();
			execTableList.add("ZC_Data_Event");
			execTableList.add("ZC_DEvent_ExecParams1");
			execTableList.add("ZC_DEvent_ExecParams2");

			List optExecTableList = new ArrayList();
			optExecTableList.add("ZC_DEvent_ExecParams1");
			optExecTableList.add("ZC_DEvent_ExecParams2");

			Criteria execCr = new Criteria(new Column("ZC_Form_Event","EVENT_ID"),eventID,0);

			execObject = AppCreatorUtil.getCachedPer().get(execTableList,optExecTableList, execCr);
		}

		Row dataEventRow = dataObject.getRow("ZC_Data_Event");
		Row periodicRow = dataObject.getRow("ZC_Periodic_DEvent");
		Row calendarRow = dataObject.getRow("ZC_Calendar_DEvent");

		List<ForeignKeyDefinition> fkList = MetaDataUtil.getForeignKeys("ZC_Data_Event" , "ZC_Scheduler_Components");
		List componentList = new ArrayList();

		if(dataEventRow != null)
		{
			for(int i=0 ; i<fkList.size() ; i++)
			{
				ForeignKeyDefinition fkd = fkList.get(i);
				componentList.add(dataEventRow.get((String)fkd.getFkColumns().get(0)));
			}
		}

		if(periodicRow != null)
		{
			fkList = MetaDataUtil.getForeignKeys("ZC_Periodic_DEvent" , "ZC_Scheduler_Components");
			for(int i=0 ; i<fkList.size() ; i++)
			{
				ForeignKeyDefinition fkd = fkList.get(i);
				componentList.add(periodicRow.get((String)fkd.getFkColumns().get(0)));
			}
		}

		if(calendarRow != null)
		{
			fkList = MetaDataUtil.getForeignKeys("ZC_Calendar_DEvent" , "ZC_Scheduler_Components");
			for(int i=0 ; i<fkList.size() ; i++)
			{
				ForeignKeyDefinition fkd = fkList.get(i);
				componentList.add(calendarRow.get((String)fkd.getFkColumns().get(0)));
			}
		}

		DataObject compObject = getFormEventCompObjects(componentList);
		List returnList = new ArrayList();
		returnList.add(dataObject);
		returnList.add(compObject);

		if(execObject != null)
		{
			returnList.add(execObject);
		}
		
		return returnList;
	}

	/**************************
	 * Gets the form event details of the not yet migrated schedules of the form.
	 *************************/
	public static DataObject getFormEventDetailsForFormID(Long formID , int eventType) throws DataAccessException, MetaDataException
	{
		// Returns the form's events that have IS_SCHEDULE_MIGRATED false and the given
		// EVENT_EXECUTION_TYPE, together with their ZC_Form_Event and ZC_Data_Event rows. The
		// conditions are built with ZCCriteria, and no component rows are loaded.
		List tableList = new ArrayList();
		tableList.add("ZC_Event");
		tableList.add("ZC_Form_Event");
		tableList.add("ZC_Data_Event");

		Criteria cr = ZCCriteria.get(new Column("ZC_Event","IS_SCHEDULE_MIGRATED"), false,0);
		cr = cr.and( ZCCriteria.get(new Column("ZC_Form_Event","FORM_ID") , formID ,0));
		cr = cr.and( ZCCriteria.get(new Column("ZC_Data_Event","EVENT_EXECUTION_TYPE") , Integer.valueOf(eventType) ,0));

		DataObject dataObject = AppCreatorUtil.getCachedPer().get(tableList, cr);
		return dataObject;
	}

	public static List getFormEventDetailsForFormID(Long formID , Long eventID , int eventType) throws DataAccessException, MetaDataException
	{
		// Unlike the two-argument overload, this one narrows to a single event and does not look
		// at IS_SCHEDULE_MIGRATED. It walks every data, periodic and calendar row returned,
		// collecting component ids per row, and returns [event DataObject, component DataObject].
		List tableList = new ArrayList();
		tableList.add("ZC_Event");
		tableList.add("ZC_Form_Event");
		tableList.add("Form_Event_Workflow");
		tableList.add("ZC_Data_Event");
		tableList.add("ZC_Periodic_DEvent");
		tableList.add("ZC_Calendar_DEvent");
		tableList.add("Form");

		List optTableList = new ArrayList();
		optTableList.add("ZC_Periodic_DEvent");
		optTableList.add("ZC_Calendar_DEvent");
		optTableList.add("Form_Event_Workflow");
		optTableList.add("Form");

		Criteria cr = new Criteria(new Column("ZC_Form_Event","FORM_ID") , formID ,0);
		cr = cr.and(new Criteria(new Column("ZC_Form_Event","EVENT_ID")  , eventID ,0));
		cr = cr.and(new Criteria(new Column("ZC_Data_Event","EVENT_EXECUTION_TYPE"), Integer.valueOf(eventType) , 0));

		DataObject dataObject = AppCreatorUtil.getCachedPer().get(tableList, optTableList, cr);

		List componentList = new ArrayList();
		for(Iterator formEventRowItr = dataObject.getRows("ZC_Data_Event"); formEventRowItr.hasNext();)
		{
			Row formEventRow = (Row) formEventRowItr.next();

			// The foreign-key list is fetched again for each row, although it is the same each
			// time.
			List<ForeignKeyDefinition> fkList = MetaDataUtil.getForeignKeys("ZC_Data_Event" , "ZC_Scheduler_Components");

			for(int i=0 ; i<fkList.size() ; i++)
			{
				ForeignKeyDefinition fkd = fkList.get(i);
				componentList.add(formEventRow.get((String)fkd.getFkColumns().get(0)));
			}
		}

		for(Iterator rowItr = dataObject.getRows("ZC_Periodic_DEvent"); rowItr.hasNext();)
		{
			Row periodicRow = (Row) rowItr.next();

			List<ForeignKeyDefinition> fkList = MetaDataUtil.getForeignKeys("ZC_Periodic_DEvent" , "ZC_Scheduler_Components");

			for(int i=0 ; i<fkList.size() ; i++)
			{
				ForeignKeyDefinition fkd = fkList.get(i);
				componentList.add(periodicRow.get((String)fkd.getFkColumns().get(0)));
			}
		}

		for(Iterator rowItr1 = dataObject.getRows("ZC_Calendar_DEvent"); rowItr1.hasNext();)
		{
			Row calendarRow = (Row) rowItr1.next();

			List<ForeignKeyDefinition> fkList = MetaDataUtil.getForeignKeys("ZC_Calendar_DEvent" , "ZC_Scheduler_Components");

			for(int i=0 ; i<fkList.size() ; i++)
			{
				ForeignKeyDefinition fkd = fkList.get(i);
				componentList.add(calendarRow.get((String)fkd.getFkColumns().get(0)));
			}
		}

		DataObject compObject = getFormEventCompObjects(componentList);

		List returnList = new ArrayList();
		returnList.add(dataObject);
		returnList.add(compObject);

		return returnList;
	}

	public static DataObject getFormEventCompObjects(List componentList) throws DataAccessException
	{
		// Loads every scheduler component whose id is in componentList, with its sequence-number
		// rows and any constant, date and form-field rows. The rows are merged into a fresh
		// DataObject, so the caller's own objects are untouched until the caller merges the
		// result.
		Criteria compCr = new Criteria(new Column("ZC_Scheduler_Components", "COMPONENT_ID"), componentList.toArray(), 8);

		List tableList = new ArrayList();
		tableList.add("ZC_Scheduler_Components");
		tableList.add("ZC_Scheduler_Comp_SeqNo");
		tableList.add("ZC_Scheduler_Comp_Const");
		tableList.add("ZC_Scheduler_CDate");
		tableList.add("Form_Component");

		List optTableList = new ArrayList();
		optTableList.add("ZC_Scheduler_Comp_Const");
		optTableList.add("ZC_Scheduler_CDate");
		optTableList.add("Form_Component");

		// combinedObject starts empty and collects the component rows plus the separately fetched
		// form fields below.
		DataObject combinedObject = DataAccess.constructDataObject();
		DataObject compObject = AppCreatorUtil.getCachedPer().get(tableList, optTableList, compCr);
		combinedObject.merge(compObject);

		// Date components name form fields in DATE and LAPSE_TIME_FIELD. Those fields are fetched
		// in a second query and merged in, so the referenced Form_Component rows sit in the same
		// object; the query runs only when at least one date row exists.
		Iterator itr = compObject.getRows("ZC_Scheduler_CDate");

		if(itr.hasNext())
		{
			List formComponentList = new ArrayList();
			while(itr.hasNext())
			{
				Row row = (Row) itr.next();
				formComponentList.add(row.get("DATE"));
				formComponentList.add(row.get("LAPSE_TIME_FIELD"));
			}

			Criteria cr = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formComponentList.toArray(),8);
			combinedObject.merge(AppCreatorUtil.getCachedPer().get("Form_Component", cr));
		}

		return combinedObject;
	}

	public static List getCustomEventDetails(Long eventID) throws DataAccessException
	{
		// Returns a one-element list holding the custom event with its task input and any calendar
		// and workflow rows. Index 0 is read the same way as in the form-event detail lists.
		List returnList = new ArrayList();

		Criteria cr = new Criteria(new Column("ZC_Custom_Event", "EVENT_ID"), eventID, 0);

		List tableList = new ArrayList();
		tableList.add("ZC_Event");
		tableList.add("ZC_Custom_Event");
		tableList.add("Custom_Event_Workflow");
		tableList.add("Scheduler_Task_Input");
		tableList.add("Scheduler_Calendar");

		List optTableList = new ArrayList();
		optTableList.add("Scheduler_Calendar");
		optTableList.add("Custom_Event_Workflow");

		DataObject dataObject = AppCreatorUtil.getCachedPer().get(tableList, optTableList, cr);
		returnList.add(dataObject);

		return returnList;
	}

	/**********************************
	 * Gets the start date row of the form event.
	 *********************************/
	public static Row checkScheduleConf(Long eventID) throws DataAccessException, MetaDataException, ScheduleConfigureException
	{
		// Walks from the event to the form event, then the data event, and then from START_DATE to
		// ZC_Scheduler_CDate.COMPONENT_ID. It returns that start-date row, or whatever getRow
		// yields when no such row is loaded. All three joins use type 2, unlike the type 1 joins
		// elsewhere.
		SelectQuery query = new SelectQueryImpl(new Table("ZC_Event"));

		String[] baseCols0 = {"EVENT_ID"};
		String[] refCols0  = {"EVENT_ID"};
		Join j0 = new Join("ZC_Event","ZC_Form_Event",baseCols0,refCols0,2);
		query.addJoin(j0);

		String[] baseCols1 = {"DEVENT_ID"};
		String[] refCols1  = {"DEVENT_ID"};
		Join j1 = new Join("ZC_Form_Event","ZC_Data_Event",baseCols1,refCols1,2);
		query.addJoin(j1);

		String[] baseCols2 = {"START_DATE"};
		String[] refCols2  = {"COMPONENT_ID"};
		Join j2 = new Join("ZC_Data_Event","ZC_Scheduler_CDate",baseCols2,refCols2,2);
		query.addJoin(j2);

		Criteria cr = new Criteria(new Column("ZC_Event","EVENT_ID"),eventID, 0);

		query.setCriteria(cr);
		query.addSelectColumn(new Column(null,"*"));

		DataObject dataObject = AppCreatorUtil.getCachedPer().get(query);
		Row cDateRow = dataObject.getRow("ZC_Scheduler_CDate");
		return cDateRow;
	}

	/**
	 * Sets an event's ACTIVE_STATUS to status and brings its scheduler job in line. status is
	 * compared with ScheduleConstants.ENABLE_SCHEDULE_OP to decide between enable and disable.
	 * Returns true once a branch has stored its changes and false otherwise, including after any
	 * exception, since every exception is caught and logged here.
	 */
	public static boolean changeEventStatus(Long eventId , int status) throws Exception
	{
		out.log(Level.SEVERE,"[C4_FORM_SCHEDULE] - Change status EVENT_ID :: {0}, STATUS :: {1}",new Object[]{String.valueOf(eventId),Integer.valueOf(status)});

		try{
			SelectQuery sq = new SelectQueryImpl(new Table("ZC_Event"));
			sq.addSelectColumn(new Column(null,"*"));
			// Joins both the form and the custom event tables, so one query serves either kind;
			// the branches below read only the tables that match the event's TYPE.
			sq.addJoin(new Join("ZC_Event","ZC_Form_Event",new String[]{"EVENT_ID"},new String[]{"EVENT_ID"},1));
			sq.addJoin(new Join("ZC_Form_Event","ZC_Data_Event",new String[]{"DEVENT_ID"},new String[]{"DEVENT_ID"},1));
			sq.addJoin(new Join("ZC_Event","ZC_Custom_Event",new String[]{"EVENT_ID"},new String[]{"EVENT_ID"},1));
			sq.setCriteria(new Criteria(new Column("ZC_Event","EVENT_ID"),eventId,0));

			DataObject dob = ZohoCreatorUtil.getPersistence().get(sq);

			Row eventRow = dob.getRow("ZC_Event");
			int eventOldStatus = ((Integer)eventRow.get("ACTIVE_STATUS")).intValue();
			int zcEventType = ((Integer)eventRow.get("TYPE")).intValue();
			Long appId      = (Long) eventRow.get("APPLICATION_ID");
			Long workflowId = (Long) eventRow.get("WORKFLOW_ID");
			boolean isEnabled = (status == ScheduleConstants.ENABLE_SCHEDULE_OP.intValue());
			// TYPE 2 is the FORM_EVENT value; every other TYPE goes to the custom-event branch.
			if(zcEventType == 2)
			{
				Row dataEventRow = dob.getRow("ZC_Data_Event");
				int eventType    = ((Integer)dataEventRow.get("EVENT_EXECUTION_TYPE")).intValue();
				// Execution type 1 owns a single scheduler job, reached through
				// ZC_DEvent_ExecParams1. Other execution types are rescheduled through
				// WorkflowUtil.scheduleEventConfigJob instead.
				if(eventType == 1)
				{
					out.log(Level.SEVERE,"[C4 SCHEDULE] - Form Date Event Status update");
					Long dEventId = (Long) dataEventRow.get("DEVENT_ID");
					Criteria eventCriteria = new Criteria(new Column("ZC_DEvent_ExecParams1","DEVENT_ID"),dEventId,0);

					SelectQuery formSchedType1SQ = new SelectQueryImpl(new Table("ZC_DEvent_ExecParams1"));
					formSchedType1SQ.addSelectColumn(new Column(null,"*"));
					formSchedType1SQ.addJoin(new Join("ZC_DEvent_ExecParams1","Scheduler_Task_Input",new String[]{"SCHEDULE_ID"},new String[]{"SCHEDULE_ID"},2));
					formSchedType1SQ.setCriteria(eventCriteria);

					DataObject formEventType1DO = AppCreatorUtil.getPersistence().get(formSchedType1SQ);

					Row schedRow = formEventType1DO.getRow("Scheduler_Task_Input");
					// ADMIN_STATUS 3 is written when enabling and 4 when disabling, the same
					// values that enableEvent and disableEvent write.
					schedRow.set("ADMIN_STATUS", Integer.valueOf(isEnabled ? 3 : 4));
					formEventType1DO.updateRow(schedRow);
					Long jobId = (Long) schedRow.get("SCHEDULE_ID");
					String scheduleType  = (String) schedRow.get("SCHEDULE_TYPE");
					// A job whose SCHEDULE_TYPE is "OneTimeJob" gets repeat 0 and all others get
					// 1. The flag is set on the scheduler's job config before isExecTimeExpired,
					// delete or update runs.
					int repeat = (scheduleType.equals("OneTimeJob") ? 0 : 1);

					ZCScheduler userSchedObj = ZCScheduler.getInstance();
					userSchedObj.getJobConfig().setRepeat(repeat);
					// A job past its execution time is deleted rather than toggled, whichever
					// status was asked for.
					if(userSchedObj.isExecTimeExpired(jobId)){
						//***If ExecTime expired, just delete it. else disable it***//
						userSchedObj.delete(jobId);
					}
					else{
						userSchedObj.getJobConfig().setStatus(isEnabled);
						userSchedObj.update(jobId);
					}

					// Both DataObjects are written only after the scheduler call returns. If that
					// call throws, the catch below returns false and no row change is persisted.
					eventRow.set("ACTIVE_STATUS", Integer.valueOf(status));
					dob.updateRow(eventRow);

					AppCreatorUtil.getPersistence().update(dob);
					AppCreatorUtil.getPersistence().update(formEventType1DO);

					//Update the workflow schedule status.
					if(workflowId != null)
					{
						changeC5ScheduleWfStatus(workflowId, appId, status);
					}
					return true;
				}
				else if( !(eventOldStatus == 3 || eventOldStatus == 2) ){
					out.log(Level.SEVERE,"[C4 SCHEDULE] - Form Date_time Event Status update");
					eventRow.set("ACTIVE_STATUS", Integer.valueOf(status));
					dob.updateRow(eventRow);
					AppCreatorUtil.getPersistence().update(dob);
					WorkflowUtil.scheduleEventConfigJob(eventId,appId ,1, status);
					return true;
				}
			}
			else{
				// Custom events keep their job id in ZC_Custom_Event.SCHEDULE_ID. The task input
				// row is read separately and toggled with the same 3 and 4 values and the same
				// expiry check as the form branch.
				Row customEventRow = dob.getRow("ZC_Custom_Event");
				out.log(Level.SEVERE,"[C4 SCHEDULE] - Custom Event Status update");
				Long scheduleId = (Long) customEventRow.get("SCHEDULE_ID");

				SelectQuery schedQuery = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
				schedQuery.addSelectColumn(new Column("Scheduler_Task_Input","*"));
				Criteria cri = new Criteria(new Column("Scheduler_Task_Input","SCHEDULE_ID"), scheduleId, 0);
				schedQuery.setCriteria(cri);
				DataObject schedDO = AppCreatorUtil.getPersistence().get(schedQuery);

				Row schedRow = schedDO.getRow("Scheduler_Task_Input");
				schedRow.set("ADMIN_STATUS", Integer.valueOf(isEnabled ? 3 : 4));
				schedDO.updateRow(schedRow);
				String scheduleType = (String) schedRow.get("SCHEDULE_TYPE");
				int repeat = (scheduleType.equals("OneTimeJob") ? 0 : 1);

				ZCScheduler userSchedObj = ZCScheduler.getInstance();
				userSchedObj.getJobConfig().setRepeat(repeat);
				if(userSchedObj.isExecTimeExpired(scheduleId)){
					//*** If ExecTime expired, just delete it. else disable it ***//
					userSchedObj.delete(scheduleId);
				}
				else{
					userSchedObj.getJobConfig().setStatus(status == 1);
					userSchedObj.update(scheduleId);
				}

				eventRow.set("ACTIVE_STATUS", Integer.valueOf(status));
				dob.updateRow(eventRow);

				AppCreatorUtil.getPersistence().update(dob);
				AppCreatorUtil.getPersistence().update(schedDO);

				//Update the workflow schedule status.
				if(workflowId != null)
				{
					changeC5ScheduleWfStatus(workflowId, appId, status);
				}
				return true;
			}
		}
		catch (Exception e) {
			out.log(Level.SEVERE, "Error occurred while changing EVENT STATUS :: " + e.getMessage(),e);
		}
		return false;
	}

	public static void deleteFormEventMeta( Long eventId ) throws Exception
	{
		// Removes an event's form-event rows and the scheduler components they point at in one
		// write. Rows are fetched, component ids are collected as in getFormEventMeta, everything
		// is merged into one DataObject, marked for deletion table by table, and committed with a
		// single update. Scheduler jobs and Scheduler_Task_Input rows are not touched here.
		List tableList = new ArrayList();
		tableList.add("ZC_Event");
		tableList.add("ZC_Form_Event");
		tableList.add("Form_Event_Workflow");
		tableList.add("ZC_Data_Event");
		tableList.add("ZC_Periodic_DEvent");
		tableList.add("ZC_Calendar_DEvent");

		List optTableList = new ArrayList();
		optTableList.add("ZC_Periodic_DEvent");
		optTableList.add("ZC_Calendar_DEvent");
		optTableList.add("Form_Event_Workflow");

		Criteria cr = new Criteria(new Column("ZC_Event", "EVENT_ID"), eventId, 0);
		DataObject dataObject = AppCreatorUtil.getCachedPer().get(tableList, optTableList, cr);

		dataObject.getRow("ZC_Event");
		Row dataEventRow = dataObject.getRow("ZC_Data_Event");
		Row periodicRow = dataObject.getRow("ZC_Periodic_DEvent");
		Row calendarRow = dataObject.getRow("ZC_Calendar_DEvent");

		List<ForeignKeyDefinition> fkList = MetaDataUtil.getForeignKeys("ZC_Data_Event" , "ZC_Scheduler_Components");
		List componentList = new ArrayList();

		if(dataEventRow != null)
		{
			for(int i=0 ; i<fkList.size() ; i++)
			{
				ForeignKeyDefinition fkd = fkList.get(i);
				componentList.add(dataEventRow.get((String)fkd.getFkColumns().get(0)));
			}
		}

		if(periodicRow != null)
		{
			fkList = MetaDataUtil.getForeignKeys("ZC_Periodic_DEvent" , "ZC_Scheduler_Components");
			for(int i=0 ; i<fkList.size() ; i++)
			{
				ForeignKeyDefinition fkd = fkList.get(i);
				componentList.add(periodicRow.get((String)fkd.getFkColumns().get(0)));
			}
		}

		if(calendarRow != null)
		{
			fkList = MetaDataUtil.getForeignKeys("ZC_Calendar_DEvent" , "ZC_Scheduler_Components");
			for(int i=0 ; i<fkList.size() ; i++)
			{
				ForeignKeyDefinition fkd = fkList.get(i);
				componentList.add(calendarRow.get((String)fkd.getFkColumns().get(0)));
			}
		}

		DataObject compObject = getFormEventCompObjects(componentList);

		DataObject mainDO = DataAccess.constructDataObject();
		mainDO.merge(dataObject);
		mainDO.merge(compObject);

		// Each call marks the loaded rows of one table in mainDO. The single update at the end
		// then applies all the deletions together, components included.
		mainDO.deleteRows("ZC_Event" , (Criteria) null);
		mainDO.deleteRows("ZC_Form_Event" , (Criteria) null);
		mainDO.deleteRows("ZC_Data_Event" , (Criteria) null);
		mainDO.deleteRows("ZC_Periodic_DEvent" , (Criteria) null);
		mainDO.deleteRows("ZC_Calendar_DEvent" , (Criteria) null);
		mainDO.deleteRows("ZC_Scheduler_Components" , (Criteria) null);
		mainDO.deleteRows("ZC_Scheduler_Comp_FC" , (Criteria) null);
		mainDO.deleteRows("ZC_Scheduler_Comp_Const" , (Criteria) null);
		AppCreatorUtil.getPersistence().update(mainDO);
	}

	/**
	 * Deletes a form event. For execution type 1, the scheduler job goes first, then the meta
	 * rows, then its Scheduler_Task_Input row, then the linked workflow when WORKFLOW_ID is set.
	 * Other execution types hand the deletion to WorkflowUtil.scheduleEventConfigJob with
	 * operation 3 and status 5. In both cases the deletion is then recorded with AppUpdateManager.
	 */
	public static void deleteFormEvent( Long eventId ) throws Exception
	{
		try{
			SelectQuery sq = new SelectQueryImpl(new Table("ZC_Event"));
			sq.addSelectColumn(new Column(null,"*"));
			sq.addJoin(new Join("ZC_Event","ZC_Form_Event",new String[]{"EVENT_ID"},new String[]{"EVENT_ID"},1));
			sq.addJoin(new Join("ZC_Form_Event","ZC_Data_Event",new String[]{"DEVENT_ID"},new String[]{"DEVENT_ID"},1));
			sq.setCriteria(new Criteria(new Column("ZC_Event","EVENT_ID"),eventId,0));

			DataObject dob = ZohoCreatorUtil.getPersistence().get(sq);

			Row eventRow = dob.getRow("ZC_Event");
			((Integer)eventRow.get("TYPE")).intValue();
			Long appId      = (Long) eventRow.get("APPLICATION_ID");

			Row dataEventRow = dob.getRow("ZC_Data_Event");
			int eventType    = ((Integer)dataEventRow.get("EVENT_EXECUTION_TYPE")).intValue();
			if(eventType == 1)
			{
				out.log(Level.SEVERE,"[C4 SCHEDULE] - Form Date Event Status update");
				Long dEventId = (Long) dataEventRow.get("DEVENT_ID");
				Criteria eventCriteria = new Criteria(new Column("ZC_DEvent_ExecParams1","DEVENT_ID"),dEventId,0);

				SelectQuery formSchedQuery = new SelectQueryImpl(new Table("ZC_DEvent_ExecParams1"));
				formSchedQuery.addSelectColumn(new Column(null,"*"));
				formSchedQuery.addJoin(new Join("ZC_DEvent_ExecParams1","Scheduler_Task_Input",new String[]{"SCHEDULE_ID"},new String[]{"SCHEDULE_ID"},2));
				formSchedQuery.setCriteria(eventCriteria);
				DataObject formEventType1DO = AppCreatorUtil.getPersistence().get(formSchedQuery);
				Row schedRow = formEventType1DO.getRow("Scheduler_Task_Input");

				Long jobId = (Long) schedRow.get("SCHEDULE_ID");
				String scheduleType  = (String) schedRow.get("SCHEDULE_TYPE");
				// Repeat follows SCHEDULE_TYPE as in changeEventStatus, 0 for "OneTimeJob" and 1
				// otherwise, and is set before the delete.
				int repeat = (scheduleType.equals("OneTimeJob") ? 0 : 1);

				// delete the job
				ZCScheduler userSchedObj = ZCScheduler.getInstance();
				userSchedObj.getJobConfig().setRepeat(repeat);
				userSchedObj.delete(jobId);

				// delete all data about the formEvent and form-Event Meta..
				deleteFormEventMeta(eventId);
				// The task input row is deleted by its SCHEDULE_ID here because
				// deleteFormEventMeta leaves Scheduler_Task_Input alone; jobId was read before the
				// meta rows were removed.
				AppCreatorUtil.getPersistence().delete(new Criteria(new Column("Scheduler_Task_Input","SCHEDULE_ID"),jobId,0));

				deleteC5ScheduleWf((Long) eventRow.get("WORKFLOW_ID"));
			}
			else {
				out.log(Level.SEVERE,"[C4 SCHEDULE] - Form Date_time Event Status update");
				WorkflowUtil.scheduleEventConfigJob(eventId,appId,3, 5);
			}

			// The event name goes into the JSON as both display name and link name. A JSON failure
			// is only logged, and whatever the object holds at that point is sent.
			String displayName = (String)eventRow.get("EVENT_NAME");
			JSONObject moreInfo = new JSONObject();
			try {
				moreInfo.put("displayName", displayName);
				moreInfo.put("linkName", displayName);
			} catch (JSONException e) {
				out.log(Level.SEVERE, "Exception while forming jsonobject",e);
			}
			AppUpdateManager.getInstance((Long) eventRow.get("APPLICATION_ID")).updateModifiedTime(PackageConstants.PackageComponentType.SCHEDULEFORM, eventId, PackageConstants.PackageComponentStatus.DELETED.getStringValue(), null,moreInfo.toString());
		}
		catch (Exception e) {
			out.log(Level.SEVERE, "[C4 FORM_EVENT_DELETE] - Exception while deleting form event",e);
			// Every failure surfaces as ScheduleConfigureException carrying only the message; the
			// full stack trace is in the log line above.
			throw new ScheduleConfigureException(e.getMessage());
		}
	}

	public static DataObject getFormScheduleRows(Long eventID) throws DataAccessException
	{
		// Loads the event with its ZC_Form_Event and Form_Event_Workflow rows through
		// PopulationUtil's persistence rather than AppCreatorUtil's.
		SelectQuery sq = new SelectQueryImpl(new Table("ZC_Event"));
		sq.addSelectColumn(new Column(null,"*"));
		sq.setCriteria(new Criteria(new Column("ZC_Event","EVENT_ID"),eventID,0));

		Join j1 = new Join(new Table("ZC_Event"),new Table("ZC_Form_Event"),new String[]{"EVENT_ID"},new String[]{"EVENT_ID"},1);
		Join j2 = new Join(new Table("ZC_Event"),new Table("Form_Event_Workflow"),new String[]{"EVENT_ID"},new String[]{"EVENT_ID"},1);

		sq.addJoin(j1);
		sq.addJoin(j2);

		return PopulationUtil.getPersistence().get(sq);
	}

	/**************************************
	 * delete the custom schedule and also the custom event.
	 *************************************/
	public static void deleteCustomEvent(Long eventID) throws ScheduleConfigureException
	{
		// Steps run in order: the scheduler job is removed, then its Scheduler_Task_Input row,
		// then the ZC_Custom_Event and ZC_Event rows, then the linked workflow, and the package
		// change is recorded last. A failure at any step stops the rest and is rethrown as
		// ScheduleConfigureException, so the steps already done stay done.
		try
		{
			List tableList = new ArrayList();
			tableList.add("ZC_Event");
			tableList.add("ZC_Custom_Event");

			Criteria cr = new Criteria(new Column("ZC_Custom_Event", "EVENT_ID"), eventID, 0);
			DataObject dataObject = AppCreatorUtil.getPersistence().get(tableList, cr);

			if(dataObject!=null){

				Row zcCustomEventRow = dataObject.getRow("ZC_Custom_Event");

				Row zcEventRow = dataObject.getRow("ZC_Event");
				String displayName = (String)zcEventRow.get("EVENT_NAME");

				JSONObject moreInfo = new JSONObject();
				moreInfo.put("displayName", displayName);
				moreInfo.put("linkName", displayName);

				Long scheduleID  = (Long) zcCustomEventRow.get("SCHEDULE_ID");

				// delete the schedule assignment
				ZCScheduler zcUserSchedule = ZCScheduler.getInstance();

				//We have to check whether the job is a one time job or a repeating job
				zcUserSchedule.getJobConfig().setRepeat(1);
				zcUserSchedule.delete(scheduleID);

				Criteria crit = new Criteria(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleID, 0);
				AppCreatorUtil.getPersistence().delete(crit);

				// The fetched rows are marked for deletion in the same DataObject and committed by
				// one update.
				dataObject.deleteRows("ZC_Custom_Event",(Criteria) null);
				dataObject.deleteRows("ZC_Event",(Criteria) null);
				AppCreatorUtil.getPersistence().update(dataObject);

				//C5 SCHEDULE WORKFLOW DELETE
				deleteC5ScheduleWf((Long) zcEventRow.get("WORKFLOW_ID"));

				AppUpdateManager.getInstance((Long) zcEventRow.get("APPLICATION_ID")).updateModifiedTime(PackageConstants.PackageComponentType.SCHEDULECUSTOM, eventID, PackageConstants.PackageComponentStatus.DELETED.getStringValue(), null,moreInfo.toString());
			}

		}
		catch (Exception e)
		{
			out.log(Level.SEVERE,"Exception",e);
			throw new ScheduleConfigureException(e.getMessage());
		}
	}

	/**
	 * A null workflowId does nothing. Otherwise the workflow is looked up by id and deleted
	 * through the population bean.
	 */
	public static void deleteC5ScheduleWf(Long workflowId) throws Exception{
		if(workflowId!=null){
			ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(workflowId);
			PopulationBean populationBean = PopulationBeanImpl.getInstance();
			populationBean.deleteWorkflow(workflow);
		}
	}

	/**
	 * Finds the workflow through its application and passes its link name, the status and false to
	 * changeWorkflowStatus; a null workflowId returns at once. enableEvent passes 1 and
	 * disableEvent passes 0.
	 */
	public static void changeC5ScheduleWfStatus(Long workflowId, Long appId, int status) throws Exception
	{
		if(workflowId == null) return;
		ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appId);
		ZCWorkflows workflow = zcApp.getWorkflow(workflowId);
		PopulationBean populationBean = PopulationBeanImpl.getInstance();
		populationBean.changeWorkflowStatus(zcApp,workflow.getLinkName(), status , false);
	}
 
	/*****************************************
	 * Gets the custom schedule rows of the event.
	 *****************************************/
	public static DataObject getCustomScheduleRows(Long eventID) throws DataAccessException
	{
		// Mirrors getFormScheduleRows for custom events: ZC_Event plus ZC_Custom_Event and
		// Custom_Event_Workflow, read through PopulationUtil's persistence.
		SelectQuery sq = new SelectQueryImpl(new Table("ZC_Event"));
		sq.addSelectColumn(new Column(null,"*"));
		sq.setCriteria(new Criteria(new Column("ZC_Event","EVENT_ID"),eventID,0));

		Join j1 = new Join(new Table("ZC_Event"),new Table("ZC_Custom_Event"),new String[]{"EVENT_ID"},new String[]{"EVENT_ID"},1);
		Join j2 = new Join(new Table("ZC_Event"),new Table("Custom_Event_Workflow"),new String[]{"EVENT_ID"},new String[]{"EVENT_ID"},1);

		sq.addJoin(j1);
		sq.addJoin(j2);

		return PopulationUtil.getPersistence().get(sq);
	}

	/*******************************
	 * On deleteting a application , we need to delete all the schedules related to the application.
	 *****************************/
	public static void cleanUpSchedulingStuff(OperationInfo opInfo) throws DataAccessException
	{
		try
		{
			// Walks the pending operations of opInfo's DataObject. For each row of
			// ZC_Custom_Event, ZC_DEvent_ExecParams1 or ZC_DEvent_ExecParams2, it deletes the
			// scheduler job named by SCHEDULE_ID and the matching Scheduler_Task_Input rows; rows
			// of other tables are ignored. Repeat is set to 1 once, before the loop, and applies
			// to every job.
			ZCScheduler zcUserScheduler = ZCScheduler.getInstance();
			zcUserScheduler.getJobConfig().setRepeat(1);
			Long scheduleID;

			out.log(Level.INFO,"opInfo:{0}",opInfo);
			out.log(Level.INFO,"opInfo.getDataObject():{0}",opInfo.getDataObject());

			List actionInfoList = opInfo.getDataObject().getOperations();

			for ( Iterator it = actionInfoList.iterator();it.hasNext(); )
			{
				ActionInfo actionInfo = (ActionInfo) it.next();

				Row theRow = actionInfo.getValue();
				if(theRow.getTableName().equalsIgnoreCase("ZC_Custom_Event")){

					// Each row has its own try, so one failed delete is logged and the loop moves
					// on to the next row.
					try{
						scheduleID =  (Long) theRow.get("SCHEDULE_ID");

						zcUserScheduler.delete(scheduleID);
						Criteria crit = new Criteria(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleID, 0);
						AppCreatorUtil.getPersistence().delete(crit);
					}

					catch (Exception e) {
						out.log(Level.SEVERE,"Exception",e);
					}

				}

				else if(theRow.getTableName().equalsIgnoreCase("ZC_DEvent_ExecParams1")){

					try{
						scheduleID =  (Long) theRow.get("SCHEDULE_ID");
						zcUserScheduler.delete(scheduleID);
						Criteria crit = new Criteria(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleID, 0);
						AppCreatorUtil.getPersistence().delete(crit);
					}

					catch (Exception e) {
						out.log(Level.SEVERE,"Exception",e);
					}

				}

				else if(theRow.getTableName().equalsIgnoreCase("ZC_DEvent_ExecParams2")){

					try{
						scheduleID =  (Long) theRow.get("SCHEDULE_ID");
						zcUserScheduler.delete(scheduleID);
						Criteria crit = new Criteria(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleID, 0);
						AppCreatorUtil.getPersistence().delete(crit);
					}

					catch (Exception e) {
						out.log(Level.SEVERE,"Exception",e);
					}

				}

			}
		}

		catch (Exception e) {
			// Errors outside the per-row handlers, such as a failure while reading the operations,
			// come back as DataAccessException carrying only the message.
			throw new DataAccessException(e.getMessage());
        }
    }

	public static DataObject getCEScheduleExecutionObjects(Long appID , Long scheduleID) throws DataAccessException
	{
		List tableList = new ArrayList();
		tableList.add("ZC_Event");
		tableList.add("ZC_Custom_Event");
		tableList.add("Scheduler_Task_Input");
		tableList.add("Scheduler_Calendar");
		tableList.add("Custom_Event_Workflow");

		List optTableList = new ArrayList();
		optTableList.add("Scheduler_Calendar");
		optTableList.add("Custom_Event_Workflow");

		Criteria cr = null;

		// appID takes precedence when both arguments are set; scheduleID is used only when appID
		// is null. Rows are sorted by SCHEDULE_TIME ascending, so the earliest job comes first.
		if(appID != null)
		{
			cr = new Criteria(new Column("ZC_Event", "APPLICATION_ID"), appID, 0);
		}

		else if(scheduleID != null)
		{
			cr = new Criteria(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleID, 0);
		}

		SelectQuery query = QueryConstructor.get(tableList,optTableList, cr);

		query.addSortColumn(new SortColumn("Scheduler_Task_Input","SCHEDULE_TIME",true));

		DataObject dataObject = AppCreatorUtil.getCachedPer().get(query);
		return dataObject;
	}

	/**
	 * Upper-cases the first character and lower-cases the rest, so "mONTHLY" becomes "Monthly". An
	 * empty string makes substring(0, 1) throw StringIndexOutOfBoundsException.
	 */
	public static String toSentenceCase(String inputString){
		return inputString.substring(0, 1).toUpperCase()+inputString.substring(1).toLowerCase();
	}

	/****************************
	 * do a join on all possible tables
	 **************************/
	public static DataObject getFormEventDO(Long appid) throws DataAccessException
	{
		// Loads every form event of the application with its form, page component, data, calendar
		// and periodic rows in one query. It then gathers their component ids with
		// getZCSchedulerCompList and merges the component rows into the same object.
		Table table = new Table("ZC_Event");
		SelectQuery selQuery = new SelectQueryImpl(table);
		Column selectColumn = new Column(null,"*");

		Join join0 = new Join("ZC_Event","ZC_Form_Event",new String[]{"EVENT_ID"},new String[]{"EVENT_ID"},1);
		Join join1 = new Join("ZC_Form_Event" , "Form",new String[]{"FORM_ID"},new String[]{"FORM_ID"},1);
		// This join matches Form.FORM_ID against Page_Component.PAGE_COMPONENT_ID.
		Join join2 = new Join("Form" , "Page_Component",new String[]{"FORM_ID"},new String[]{"PAGE_COMPONENT_ID"},1);
		Join join3 = new Join("ZC_Form_Event", "ZC_Data_Event",new String[]{"DEVENT_ID"}, new String[]{"DEVENT_ID"},1);
		Join join4 = new Join("ZC_Data_Event" , "ZC_Calendar_DEvent",new String[]{"DEVENT_ID"},new String[]{"DEVENT_ID"},1);
		Join join5 = new Join("ZC_Data_Event" , "ZC_Periodic_DEvent",new String[]{"DEVENT_ID"},new String[]{"DEVENT_ID"},1);

		selQuery.addJoin(join0);
		selQuery.addJoin(join1);
		selQuery.addJoin(join2);
		selQuery.addJoin(join3);
		selQuery.addJoin(join4);
		selQuery.addJoin(join5);
		selQuery.setCriteria(new Criteria(new Column("ZC_Event","APPLICATION_ID"), appid,0));
		selQuery.addSelectColumn(selectColumn);

		DataObject dataObject = AppCreatorUtil.getPersistence().get(selQuery);
		List zcCompList = getZCSchedulerCompList(dataObject);
		DataObject zcCompDO = getFormEventCompObjects(zcCompList);
		dataObject.merge(zcCompDO);
		return dataObject;
	}

	public static DataObject getCustomEventDo(Long appid) throws DataAccessException
	{
		// Returns ZC_Event with its ZC_Custom_Event rows for the application; that join is the
		// only one added to the query.
		Table table = new Table("ZC_Event");
		SelectQuery selQuery = new SelectQueryImpl(table);
		Column selColumn = new Column(null,"*");
		selQuery.setCriteria(new Criteria(new Column("ZC_Event","APPLICATION_ID"),appid,0));
		selQuery.addSelectColumn(selColumn);
		Join join0 = new Join("ZC_Event","ZC_Custom_Event",new String[]{"EVENT_ID"},new String[]{"EVENT_ID"},1);
		new Join("ZC_Custom_Event" , "Scheduler_Task_Input",new String[]{"SCHEDULE_ID"},new String[]{"SCHEDULE_ID"},1);

		selQuery.addJoin(join0);

		DataObject dataObject = AppCreatorUtil.getPersistence().get(selQuery);
		return dataObject;
	}

	public static List getZCSchedulerCompList(DataObject dataObject) throws DataAccessException
	{
		// Collects component ids from rows already loaded rather than from foreign-key metadata.
		// Data events give START_DATE always, even when null, and END_DATE and IS_RECURRING when
		// set. Calendar events give REPEAT_FREQUENCY, and periodic events give TIME_PERIOD and
		// UNIT_OF_TIME. An id appears twice when two rows share a component.
		List zcCompList = new ArrayList();

		for (Iterator it = dataObject.getRows("ZC_Data_Event"); it.hasNext();)
		{
			Row zcFormEvent = (Row)it.next();
			zcCompList.add(zcFormEvent.get("START_DATE"));

			Object endDate = zcFormEvent.get("END_DATE");

			if(endDate != null)
			{
				zcCompList.add(endDate);
			}

			Object recurring = zcFormEvent.get("IS_RECURRING");

			if(recurring!=null)
			{
				zcCompList.add(recurring);
			}
		}

		for (Iterator it1 = dataObject.getRows("ZC_Calendar_DEvent"); it1.hasNext();)
		{
			Row zcCalendarRow = (Row)it1.next();
			Object obj = zcCalendarRow.get("REPEAT_FREQUENCY");

			if(obj!=null)
			{
				zcCompList.add(obj);
			}
		}

		for (Iterator it2 = dataObject.getRows("ZC_Periodic_DEvent"); it2.hasNext();)
		{
			Row zcPeriodicRow = (Row)it2.next();

			Object obj = zcPeriodicRow.get("TIME_PERIOD");
			if(obj!=null)
			{
				zcCompList.add(obj);
			}

			obj = zcPeriodicRow.get("UNIT_OF_TIME");
			if(obj!=null)
			{
				zcCompList.add(obj);
			}
		}

		return zcCompList;
	}	

	public static void checkCriteria(Long appID , Long formID , String crString, CreatorRequest populateRequest) throws Exception
	{
		// Resolves the form and its application bean and asks DelugePopulationUtil to parse
		// crString against that form. Any error it raises propagates to the caller.
		SymbolAliasImpl sym = new SymbolAliasImpl();

		ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formID);
		DelugePopulationUtil.populateCriteriaWorkflowString(crString, BeanCreationUtil.getAppBean(AppCreatorUtil.getZohoSpaceId().toString(), MetaManagerBeanImpl.getInstance().getApplication(appID)).getFormBean(form.getFormLinkName()));
	}

	public static Long getFormComponentID(Long formID , String formComponentName) throws DataAccessException
	{
		// Finds a field by form id and LABEL_NAME and returns its FORM_COMPONENT_ID, or null when
		// no field carries that label.
		Criteria cr = new Criteria(new Column("Form_Component","FORM_ID"),formID, 0);
		cr = cr.and(new Criteria(new Column("Form_Component","LABEL_NAME"),formComponentName, 0));

		DataObject dataObject = AppCreatorUtil.getPersistence().get("Form_Component" , cr);
		Row formComponentRow = dataObject.getRow("Form_Component");

		if(formComponentRow == null)
		{
			return null;
		}

		return (Long) formComponentRow.get("FORM_COMPONENT_ID");
	}

	public static DataObject  getDataSchedulesObject( Long appID ) throws DataAccessException, MetaDataException
	{
		// Loads all form events of the application with their data events and any
		// ZC_DEvent_ExecParams1 rows. It then merges in every scheduler component referenced by
		// the data events' foreign-key columns; periodic and calendar components are not loaded
		// here.
		List tableList = new ArrayList();
		tableList.add("ZC_Event");
		tableList.add("ZC_Form_Event");
		tableList.add("ZC_Data_Event");
		tableList.add("ZC_DEvent_ExecParams1");

		List optTableList = new ArrayList();
		optTableList.add("ZC_DEvent_ExecParams1");

		Criteria cr = new Criteria(new Column("ZC_Event", "APPLICATION_ID"), appID, 0);

		DataObject dataObject = AppCreatorUtil.getPersistence().get(tableList, optTableList, cr);

		List<ForeignKeyDefinition> fkList = MetaDataUtil.getForeignKeys("ZC_Data_Event" , "ZC_Scheduler_Components");
		List componentList = new ArrayList();

		for(Iterator dataEventRowItr = dataObject.getRows("ZC_Data_Event"); dataEventRowItr.hasNext();)
		{
			Row dataEventRow = (Row) dataEventRowItr.next();

			for(int i=0 ; i<fkList.size() ; i++)
			{
				ForeignKeyDefinition fkd = fkList.get(i);
				componentList.add(dataEventRow.get((String)fkd.getFkColumns().get(0)));
			}
		}

		DataObject compObject = getFormEventCompObjects(componentList);
		dataObject.merge(compObject);
		return  dataObject;
	}

	public static SortedMap getCE_ExecutionHash(Long appID) throws DataAccessException
	{
		// Builds a time-ordered map of custom schedules. Each key is the job's SCHEDULE_TIME
		// converted from the default zone to the application's zone, and each value is a list of
		// {eventName, actionTime} maps. Two events due at the same converted time share one key
		// and appear in fetch order within its list.
		SortedMap sortedMap = new TreeMap();

		List tableList = new ArrayList();
		tableList.add("ZC_Event");
		tableList.add("ZC_Custom_Event");
		tableList.add("Scheduler_Task_Input");

		Criteria cr = new Criteria(new Column("ZC_Event", "APPLICATION_ID"), appID, 0);
		cr = cr.and(new Criteria(new Column("ZC_Custom_Event", "TYPE"), CUSTOM_EVENT, 0));

		DataObject dataObject = AppCreatorUtil.getCachedPer().get(tableList, cr);
		Iterator itr = dataObject.getRows("ZC_Event");

		while(itr.hasNext())
		{
			Row eventRow = (Row) itr.next();
			Row customEventRow = dataObject.getRow("ZC_Custom_Event", eventRow);
			Row taskInputRow = dataObject.getRow("Scheduler_Task_Input", customEventRow);

			Timestamp timestamp = (Timestamp) taskInputRow.get("SCHEDULE_TIME");
			// The application time zone is looked up again for every event.
			String timeZone = AppScriptUtil.getAppTimeZone(appID);
			Timestamp time = DateTimeUtil.convertTimeZone(new Timestamp(timestamp.getTime()), DataModelConstants.DEFAULTTIMEZONE, timeZone);

			String eventName = (String) eventRow.get("EVENT_NAME");

			if(sortedMap.get(time) == null)
			{
				sortedMap.put(time,new ArrayList());
			}

			List list = (List) sortedMap.get(time);

			HashMap singleMap = new HashMap();
			singleMap.put("eventName",eventName);
			singleMap.put("actionTime",time);
			list.add(singleMap);
		}

		return sortedMap;
	}

	public static SortedMap getReport_ExecutionHash(Long appID) throws DataAccessException
	{
		// Built the same way as getCE_ExecutionHash, but limited to report schedules, those whose
		// ZC_Custom_Event.TYPE equals CUSTOM_REPORT_EVENT.
		SortedMap sortedMap = new TreeMap();

		List tableList = new ArrayList();
		tableList.add("ZC_Event");
		tableList.add("ZC_Custom_Event");
		tableList.add("Scheduler_Task_Input");

		Criteria cr = new Criteria(new Column("ZC_Event", "APPLICATION_ID"), appID, 0);
		cr = cr.and(new Criteria(new Column("ZC_Custom_Event", "TYPE"), CUSTOM_REPORT_EVENT, 0));

		DataObject dataObject = AppCreatorUtil.getCachedPer().get(tableList, cr);
		Iterator itr = dataObject.getRows("ZC_Event");

		while(itr.hasNext())
		{
			Row eventRow = (Row) itr.next();
			Row customEventRow = dataObject.getRow("ZC_Custom_Event", eventRow);
			Row taskInputRow = dataObject.getRow("Scheduler_Task_Input", customEventRow);

			Timestamp timestamp = (Timestamp) taskInputRow.get("SCHEDULE_TIME");
			String timeZone = AppScriptUtil.getAppTimeZone(appID);
			Timestamp time = DateTimeUtil.convertTimeZone(new Timestamp(timestamp.getTime()), DataModelConstants.DEFAULTTIMEZONE, timeZone);

			String eventName = (String) eventRow.get("EVENT_NAME");

			if(sortedMap.get(time) == null)
			{
				sortedMap.put(time,new ArrayList());
			}

			List list = (List) sortedMap.get(time);

			HashMap singleMap = new HashMap();
			singleMap.put("eventName",eventName);
			singleMap.put("actionTime",time);
			list.add(singleMap);
		}

		return sortedMap;
	}

	/***************************************************************
	 * Enables the schedule and its jobs.
	 **************************************************************/
	public static void enableEvent(Long eventID) throws DataAccessException, ScheduleConfigureException, Exception
    {
        Long scheduleID = null;
        boolean adminStatus = true;
        
        // The plan check runs before anything is read. On a plan without the scheduler feature
        // nothing changes and ScheduleConfigureException is thrown.
        if (!isSchedulesAllowed()) {
            throw new ScheduleConfigureException("Cannot enable the schedule. Kindly upgrade your plan");
        }

        Table tab = new Table("ZC_Event");
        SelectQuery query = new SelectQueryImpl(tab);

        Column col = new Column(null, "*");
        query.addSelectColumn(col);

        // One query pulls every job the event can own. Scheduler_Task_Input is joined three times:
        // directly from ZC_DEvent_ExecParams1, as alias Task_Input1 from ZC_DEvent_ExecParams2,
        // and as alias Task_Input2 from ZC_Custom_Event. Each source's rows therefore come back
        // under their own table name and are walked by their own loop below.
        Join join0 = new Join("ZC_Event", "ZC_Form_Event", new String[] { "EVENT_ID" }, new String[] { "EVENT_ID" }, 1);
        Join join1 = new Join("ZC_Form_Event", "ZC_Data_Event", new String[] { "DEVENT_ID" }, new String[] { "DEVENT_ID" }, 1);
        Join join2 = new Join("ZC_Data_Event", "ZC_DEvent_ExecParams1", new String[] { "DEVENT_ID" }, new String[] { "DEVENT_ID" },1);
        Join join3 = new Join("ZC_Data_Event", "ZC_DEvent_ExecParams2", new String[] { "DEVENT_ID" }, new String[] { "DEVENT_ID" },1);
        Join join4 = new Join("ZC_DEvent_ExecParams1", "Scheduler_Task_Input", new String[] { "SCHEDULE_ID" }, new String[] {"SCHEDULE_ID" }, 1);
        Join join5 = new Join("ZC_DEvent_ExecParams2", "Scheduler_Task_Input", new String[] { "SCHEDULE_ID" }, new String[] { "SCHEDULE_ID" }, "ZC_DEvent_ExecParams2", "Task_Input1", 1);
        Join join6 = new Join("ZC_Event", "ZC_Custom_Event", new String[] { "EVENT_ID" }, new String[] { "EVENT_ID" }, 1);
        Join join7 = new Join("ZC_Custom_Event", "Scheduler_Task_Input", new String[] { "SCHEDULE_ID" }, new String[] {"SCHEDULE_ID" }, "ZC_Custom_Event", "Task_Input2", 1);
        
        query.addJoin(join0);
        query.addJoin(join1);
        query.addJoin(join2);
        query.addJoin(join3);
        query.addJoin(join4);
        query.addJoin(join5);
        query.addJoin(join6);
        query.addJoin(join7);

        Criteria cri = new Criteria(new Column("ZC_Event", "EVENT_ID"), eventID, 0);
        
        query.setCriteria(cri);

        DataObject dataObject = AppCreatorUtil.getPersistence().get(query);

        Row zcEventRow = dataObject.getFirstRow("ZC_Event");
        // ACTIVE_STATUS changes only in memory here. It reaches the database either through the
        // update at the end or through the early return for migrated schedules.
        zcEventRow.set("ACTIVE_STATUS", ScheduleConstants.ENABLE_SCHEDULE_OP);
        dataObject.updateRow(zcEventRow);
        
        Long appID = (Long) zcEventRow.get("APPLICATION_ID");
        Long workflowID = (Long) zcEventRow.get("WORKFLOW_ID");//Check if the workflow exists in c5, enable it if it does.

        try{
        	// Migrated schedules get only the status change and return early, skipping the jobs
        	// and the workflow call. If the flag is null, unboxing throws NullPointerException,
        	// which is logged, and the method carries on as for an unmigrated schedule.
        	if((Boolean)zcEventRow.get("IS_SCHEDULE_MIGRATED")){
        		//Schedule migrated to c5 , no need to enable the schedule in c4 way.
        		AppCreatorUtil.getPersistence().update(dataObject);
        		return;
        	}
        }catch(Exception e){
        out.log(Level.SEVERE," Schedule Migration Check failed : "+e,e);
        }
        
        try {
             ZCScheduler zcUserScheduler = ZCScheduler.getInstance();

            int scheduleCount = 0;
            // Every 120 rows the loop sleeps one second and restarts its count, so 250 rows pause
            // after the 120th and the 240th. Each of the three loops keeps its own count.
            for (Iterator itr = dataObject.getRows("Scheduler_Task_Input"); itr.hasNext();) {
            	try {
            		// Reduce the load on the DB Server
                    ++scheduleCount;
                    if(scheduleCount==120){
                    	Thread.sleep(1000);
                    	scheduleCount = 0;
                    }

                    Row taskInputRow = (Row) itr.next();
                    scheduleID = (Long) taskInputRow.get("SCHEDULE_ID");
                    String scheduleType = (String) taskInputRow.get("SCHEDULE_TYPE");
                    taskInputRow.set("ADMIN_STATUS", new Integer(3));
                    dataObject.updateRow(taskInputRow);

                    int repeat = (scheduleType.equals("OneTimeJob") ? 0 : 1);
                    zcUserScheduler.getJobConfig().setRepeat(repeat);
                    zcUserScheduler.getJobConfig().setStatus(adminStatus);

                    // A failure on any row becomes ScheduleConfigureException, which the outer
                    // catch logs. The remaining rows and loops are then skipped, yet the update
                    // below still writes the rows changed so far.
                    zcUserScheduler.update(scheduleID);
                } catch (Exception se) {
                    throw new ScheduleConfigureException("Unable to enable the schedule");
                }
                
            }
            
            scheduleCount = 0;
            for (Iterator itr = dataObject.getRows("Task_Input1"); itr.hasNext();) {
                try {
                	// Reduce the load on the DB Server
                    ++scheduleCount;
                    if(scheduleCount==120){
                    	Thread.sleep(1000);
                    	scheduleCount = 0;
                    }

                    Row taskInputRow = (Row) itr.next();
                    scheduleID = (Long) taskInputRow.get("SCHEDULE_ID");
                    String scheduleType = (String) taskInputRow.get("SCHEDULE_TYPE");
                    taskInputRow.set("ADMIN_STATUS", new Integer(3));
                    dataObject.updateRow(taskInputRow);

                    int repeat = (scheduleType.equals("OneTimeJob") ? 0 : 1);
                    zcUserScheduler.getJobConfig().setRepeat(repeat);
                    zcUserScheduler.getJobConfig().setStatus(adminStatus);

                    zcUserScheduler.update(scheduleID);
                } catch (Exception se) {
                    throw new ScheduleConfigureException("Unable to enable the schedule");
                }
                
            }
            
            
            scheduleCount = 0;
            for (Iterator itr = dataObject.getRows("Task_Input2"); itr.hasNext();) {
                try {
                    // Reduce the load on the DB Server
                	++scheduleCount;
                    if(scheduleCount==120){
                    	Thread.sleep(1000);
                    	scheduleCount = 0;
                    }
                    
                    Row taskInputRow = (Row) itr.next();
                    scheduleID = (Long) taskInputRow.get("SCHEDULE_ID");
                    String scheduleType = (String) taskInputRow.get("SCHEDULE_TYPE");
                    taskInputRow.set("ADMIN_STATUS", new Integer(3));
                    dataObject.updateRow(taskInputRow);

                    int repeat = (scheduleType.equals("OneTimeJob") ? 0 : 1);
                    zcUserScheduler.getJobConfig().setRepeat(repeat);
                    zcUserScheduler.getJobConfig().setStatus(adminStatus);

                    zcUserScheduler.update(scheduleID);
                } catch (Exception se) {
                    throw new ScheduleConfigureException("Unable to enable the schedule");
                }
                
            }
            
        }
         catch (Exception e) {
            out.log(Level.SEVERE, "Exception",e);
        }
        
        // Writes the event row and every task input row marked above in one update, then enables
        // the linked workflow with status 1.
        AppCreatorUtil.getPersistence().update(dataObject);
        //Update the workflow schedule status.
		if(workflowID != null)
		{
			changeC5ScheduleWfStatus(workflowID, appID, 1);
		}
    }

	/*****************************************************************
	 * The disable method for c4 schedules.
	 *****************************************************************/
    public static void disableEvent(Long eventID) throws DataAccessException, Exception {
        // Uses the same query and flow as enableEvent, with these differences: there is no plan
        // check, ADMIN_STATUS is 4 and the job status is false, and the linked workflow gets
        // status 0. The loops have no per-row try, so the first failure leaves all loops through
        // the outer catch, and the update still runs.
        Table tab = new Table("ZC_Event");
        SelectQuery query = new SelectQueryImpl(tab);

        Column col = new Column(null, "*");
        query.addSelectColumn(col);

        
        Join join0 = new Join("ZC_Event", "ZC_Form_Event", new String[] { "EVENT_ID" }, new String[] { "EVENT_ID" }, 1);
        Join join1 = new Join("ZC_Form_Event", "ZC_Data_Event", new String[] { "DEVENT_ID" }, new String[] { "DEVENT_ID" }, 1);
        Join join2 = new Join("ZC_Data_Event", "ZC_DEvent_ExecParams1", new String[] { "DEVENT_ID" }, new String[] { "DEVENT_ID" }, 1);
        Join join3 = new Join("ZC_Data_Event", "ZC_DEvent_ExecParams2", new String[] { "DEVENT_ID" }, new String[] { "DEVENT_ID" }, 1);
        Join join4 = new Join("ZC_DEvent_ExecParams1", "Scheduler_Task_Input", new String[] { "SCHEDULE_ID" }, new String[] { "SCHEDULE_ID" }, 1);
        Join join5 = new Join("ZC_DEvent_ExecParams2", "Scheduler_Task_Input", new String[] { "SCHEDULE_ID" }, new String[] { "SCHEDULE_ID" }, "ZC_DEvent_ExecParams2", "Task_Input1", 1);
        Join join6 = new Join("ZC_Event", "ZC_Custom_Event", new String[] { "EVENT_ID" }, new String[] { "EVENT_ID" }, 1);
        Join join7 = new Join("ZC_Custom_Event", "Scheduler_Task_Input", new String[] { "SCHEDULE_ID" }, new String[] { "SCHEDULE_ID" }, "ZC_Custom_Event", "Task_Input2", 1);

        query.addJoin(join0);
        query.addJoin(join1);
        query.addJoin(join2);
        query.addJoin(join3);
        query.addJoin(join4);
        query.addJoin(join5);
        query.addJoin(join6);
        query.addJoin(join7);

        Criteria cri = new Criteria(new Column("ZC_Event", "EVENT_ID"), eventID, 0);
        query.setCriteria(cri);
        
        DataObject dataObject = AppCreatorUtil.getPersistence().get(query);
        
        Row zcEventRow = dataObject.getFirstRow("ZC_Event");
        zcEventRow.set("ACTIVE_STATUS", ScheduleConstants.DISABLE_SCHEDULE_OP);
        dataObject.updateRow(zcEventRow);
        
        Long appID = (Long) zcEventRow.get("APPLICATION_ID");
        Long workflowID = (Long) zcEventRow.get("WORKFLOW_ID");//Check if the workflow exists in c5, disable it if it does.

        try{
        	if((Boolean)zcEventRow.get("IS_SCHEDULE_MIGRATED")){
        		//Schedule migrated to c5 , no need to disable the schedule in c4 way.
        		AppCreatorUtil.getPersistence().update(dataObject);
        		return;
        	}
        }catch(Exception e){
        	out.log(Level.SEVERE," Schedule Migration Check failed : "+e,e);
        }
        
        try {
            ZCScheduler zcUserScheduler = ZCScheduler.getInstance();
            
            //******************* Task_Input Info **********************//			
            int scheduleCount = 0;
            // Throttles as enableEvent does, with a one-second sleep after every 120 rows in each
            // loop.
            for (Iterator itr = dataObject.getRows("Scheduler_Task_Input"); itr.hasNext();) {
                // Reduce the load on the DB Server
            	++scheduleCount;
                if(scheduleCount==120){
                	Thread.sleep(1000);
                	scheduleCount = 0;
                }

                Row taskInputRow = (Row) itr.next();
                taskInputRow.set("ADMIN_STATUS", new Integer(4));
                dataObject.updateRow(taskInputRow);
                Long scheduleID = (Long) taskInputRow.get("SCHEDULE_ID");
                String scheduleType = (String) taskInputRow.get("SCHEDULE_TYPE");

                int repeat = (scheduleType.equals("OneTimeJob") ? 0 : 1);
                zcUserScheduler.getJobConfig().setRepeat(repeat);
                zcUserScheduler.getJobConfig().setStatus(false);

                zcUserScheduler.update(scheduleID);
            }
            
            scheduleCount =0;
            for (Iterator itr = dataObject.getRows("Task_Input1"); itr.hasNext();) {
                // Reduce the load on the DB Server
            	++scheduleCount;
                if(scheduleCount==120){
                	Thread.sleep(1000);
                	scheduleCount = 0;
                }

                Row taskInputRow = (Row) itr.next();
                taskInputRow.set("ADMIN_STATUS", new Integer(4));
                dataObject.updateRow(taskInputRow);
                Long scheduleID = (Long) taskInputRow.get("SCHEDULE_ID");
                String scheduleType = (String) taskInputRow.get("SCHEDULE_TYPE");

                int repeat = (scheduleType.equals("OneTimeJob") ? 0 : 1);
                zcUserScheduler.getJobConfig().setRepeat(repeat);
                zcUserScheduler.getJobConfig().setStatus(false);

                zcUserScheduler.update(scheduleID);
            }
            
            scheduleCount =0;
            for (Iterator itr = dataObject.getRows("Task_Input2"); itr.hasNext();) {
                // Reduce the load on the DB Server
            	++scheduleCount;
                if(scheduleCount==120){
                	Thread.sleep(1000);
                	scheduleCount = 0;
                }

                Row taskInputRow = (Row) itr.next();
                taskInputRow.set("ADMIN_STATUS", new Integer(4));
                dataObject.updateRow(taskInputRow);
                Long scheduleID  = (Long) taskInputRow.get("SCHEDULE_ID");
                String scheduleType = (String) taskInputRow.get("SCHEDULE_TYPE");

                int repeat = (scheduleType.equals("OneTimeJob") ? 0 : 1);
                zcUserScheduler.getJobConfig().setRepeat(repeat);
                zcUserScheduler.getJobConfig().setStatus(false);

                zcUserScheduler.update(scheduleID);
            }
           
        }
        
        catch (Exception e) {
            out.log(Level.SEVERE, "Exception",e);
        }

        AppCreatorUtil.getPersistence().update(dataObject);

        //Update the workflow schedule status.
		if(workflowID != null)
		{
			changeC5ScheduleWfStatus(workflowID, appID, 0);
		}
        
    }

    public static Integer getSchedulerTabStatus() throws DataAccessException  
    {
	return null;
    }
   
    public static boolean hasRequiredPlan() 
    {
	return false;
    }

    public static boolean InScheduleTrial() 
    {
    	return false;
    }

    public static boolean hasAlreadyUsedTrial() 
    {
	return false;
    }

	public static String getCurrentDateStr(String dateFormat, String timeZone) throws Exception
	{
		// Converts the current time from DataModelConstants.DEFAULTTIMEZONE to timeZone before
		// formatting it with dateFormat.
		Timestamp time = DateTimeUtil.convertTimeZone(new Timestamp(System.currentTimeMillis()), DataModelConstants.DEFAULTTIMEZONE, timeZone);
		return DateTimeUtil.getDateString(time, dateFormat);
	}
	
	public static boolean isSchedulesAllowed() throws DataAccessException
	{
	    // Reads the plan's scheduler feature flag; enableEvent and fillPricingDetails both depend
	    // on it.
	    return ZCPlanMeta.getInstance().isFeatureEnabled(Feature.SCHEDULER_FEATURE);
	}

	/********************************
	 * Checks whether the application has any schedule that is not migrated.
	 *****************************/
	public static boolean isSchedules(Long appID) throws DataAccessException 	{
		// Returns true when at least one event of the application passes the ACTIVE_STATUS
		// condition on 5, judged by whether ZC_Event appears in the result at all.
		Table tab = new Table("ZC_Event");
		SelectQuery query = new SelectQueryImpl(tab);

		Column col = new Column(null, "*");
		query.addSelectColumn(col);

		Criteria cr = new Criteria(new Column("ZC_Event","APPLICATION_ID"),appID,0);
		cr = cr.and(new Criteria(new Column("ZC_Event", "ACTIVE_STATUS"), Integer.valueOf(5), 1));

		query.setCriteria(cr);

		DataObject dataObject = AppCreatorUtil.getCachedPer().get(query);

		if(dataObject.containsTable("ZC_Event"))
		{
			return true;
		}
		else
		{
			return false;
		}

	}

/********************************
 * Gets the specific custom schedule and related information data object.
 *****************************/
	public static DataObject getCustomSchedule(Row eventRow , DataObject scheduleDO) throws DataAccessException
	{
		// Cuts out of an already loaded scheduleDO the event, custom event, task input and
		// calendar rows related to eventRow; no query is run.
		List tableList = new ArrayList();
		tableList.add("ZC_Event");
		tableList.add("ZC_Custom_Event");
		tableList.add("Scheduler_Task_Input");
		tableList.add("Scheduler_Calendar");

		return scheduleDO.getDataObject(tableList , eventRow);
	}
	
	public static void fillSummaryList(HttpServletRequest request,Long appID,String sharedBy,String zcSortBy,boolean zcSortAsc) throws Exception 
	{
		try
		{
			// Sets the request attributes for the schedule list: pricing flags, sort field and
			// direction, a free default name for each schedule kind, and finally scheduleHashList,
			// which holds one map per schedule in the chosen order.
			fillPricingDetails(request);
		    request.setAttribute("ZCSORTBY", zcSortBy);
			request.setAttribute("ZCSORTASC", zcSortAsc);
			// getEvents supplies the rows for the name checks below and, in the C4 path, every
			// schedule row.
			DataObject dataObject = CommonScheduleUtil.getEvents(appID);
			request.setAttribute("ZCNEWCUSTOMSCHEDULE", CommonScheduleUtil.generateScheduleName(dataObject,CommonScheduleUtil.CLIENT_CUSTOM_EVENT,request));
			request.setAttribute("ZCNEWFORMSCHEDULE", CommonScheduleUtil.generateScheduleName(dataObject,CommonScheduleUtil.CLIENT_FORM_EVENT,request));
			request.setAttribute("ZCNEWREPORTSCHEDULE", CommonScheduleUtil.generateScheduleName(dataObject,CommonScheduleUtil.CLIENT_REPORT_EVENT,request));
			// Report data (views and page components) is fetched once here and sliced per event by
			// getSendReportDataObject.
			DataObject reportObject = getSendReportDetails(dataObject);
			SortedMap<Object, List> sortedMap = new TreeMap();
			List scheduleHashList = new ArrayList();
			ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appID);
			// Workflow types 4 and 3 are fetched. The code below treats type 4 as a custom
			// schedule and any other type as a form schedule.
			Iterator<App_Workflows>  appWorkflows = zcApp.getWorkflows(Arrays.asList(new Integer[]{Integer.valueOf(4),Integer.valueOf(3)}));
			boolean isC5EvalMode = ZohoCreatorUtil.isC5EvalMode();
				// The workflow path runs only when the application has such workflows, new
				// population is on and C5 evaluation mode is on. Otherwise c4schedules builds the
				// list from the ZC_Event rows alone.
				if(appWorkflows.hasNext() && BusinessUtil.isNewPopulation() && isC5EvalMode){
					while (appWorkflows.hasNext()) {
						App_Workflows appWorkflow = appWorkflows.next();
						ZCWorkflows zcWorkflow = zcApp.getWorkflow(appWorkflow.getWorkflowId());
						// Workflows without an event entity, or whose event ACTIVE_STATUS is 5,
						// are left out of the list.
						if(zcWorkflow.getZCEventEntity() != null 
							&& zcWorkflow.getZCEventEntity().getActiveStatus().intValue() != 5){
							HashMap scheduleHash = new HashMap();
							
							scheduleHash.put("ZCEVENTID", zcWorkflow.getZCEventEntity().getEventId());
							String zc_eventName = appWorkflow.getName();
							// Undoes two HTML escapes in stored names. For example, "A &amp; B"
							// becomes "A & B" and "x &lt; y" becomes "x < y".
							zc_eventName = zc_eventName.replaceAll("&amp;","&");
							zc_eventName = zc_eventName.replaceAll("&lt;","<");
							scheduleHash.put("ZCEVENTDISPNAME", zc_eventName);
							scheduleHash.put("ZCACTIVESTATUS", appWorkflow.getStatus());
							// Migrated schedules are described from the workflow alone. Unmigrated
							// ones take their status, type, parent and repeat from the matching
							// ZC_Event row loaded by getEvents, and keep only the workflow fields
							// when that row is missing.
							if(zcWorkflow.isScheduleMigrated()){
								scheduleHash.put("ISSCHEDULEMIGRATED", true);
								// Workflow type 4 maps to CLIENT_CUSTOM_EVENT and anything else to
								// CLIENT_FORM_EVENT, for both the event type and the client type.
								scheduleHash.put("ZCEVENTTYPE", (appWorkflow.getType().intValue() == 4 ? CLIENT_CUSTOM_EVENT : CLIENT_FORM_EVENT));
								scheduleHash.put("ZCCLIENTEVENTTYPE", (appWorkflow.getType().intValue() == 4 ? CLIENT_CUSTOM_EVENT : CLIENT_FORM_EVENT));
							}else{
								scheduleHash.put("ISSCHEDULEMIGRATED", false);
								Row zcEventRow = dataObject.getRow("ZC_Event",ZCCriteria.get(new Column("ZC_Event","EVENT_ID"),zcWorkflow.getZCEventEntity().getEventId() ,0));
								if(zcEventRow != null){
									scheduleHash.put("ZCACTIVESTATUS", ((Integer)zcEventRow.get("ACTIVE_STATUS")).intValue());
									int mainType = ((Integer)zcEventRow.get("TYPE")).intValue();
									scheduleHash.put("ZCEVENTTYPE" , mainType);
									// "Monthly" is only the default. It is replaced by the
									// calendar or periodic setting, by NONE when neither exists,
									// or by the custom job's calendar repeat.
									scheduleHash.put("ZCEVENTREPEATTYPE" , "Monthly");

									if(CommonScheduleUtil.FORM_EVENT == mainType)
									{
										scheduleHash.put("ZCCLIENTEVENTTYPE", CommonScheduleUtil.CLIENT_FORM_EVENT);										
										
										Row zcFormEventRow = dataObject.getRow("ZC_Form_Event",zcEventRow);
										Row formRow = dataObject.getRow("Form", zcFormEventRow);
										Row pageCompRow = dataObject.getRow("Page_Component", formRow);
										
										scheduleHash.put("ZCEVENTPARENTID", pageCompRow.get("PAGE_COMPONENT_ID"));
										scheduleHash.put("ZCEVENTPARENTDISPNAME",pageCompRow.get("DISPLAY_NAME"));
										// Link format is "/" + sharedBy + "/form/" + FORM_LINK_ID
										// + "/edit/"; report schedules below use the same shape
										// with "/view/" and VIEW_LINK_ID.
										scheduleHash.put("ZCEVENTPARENTLINKNAME",("/"+sharedBy+"/form/"+formRow.get("FORM_LINK_ID")+"/edit/"));
										
										Row dataEventRow = dataObject.getRow("ZC_Data_Event", zcFormEventRow);										
										Row calEventRow = dataObject.getRow("ZC_Calendar_DEvent",dataEventRow);
										
										if(calEventRow == null)
										{
											Row periodicEventRow = dataObject.getRow("ZC_Periodic_DEvent", dataEventRow);
											if(periodicEventRow == null)
											{
												scheduleHash.put("ZCEVENTREPEATTYPE", "NONE");
											}
											else
											{
												// The repeat label is the client value of the
												// component referenced by UNIT_OF_TIME for periodic
												// events or by REPEAT_FREQUENCY for calendar events,
												// read from the components merged into dataObject.
												String repeatConf = (String)ZCScheduleCompHandler.getClientValue(dataObject,(Long)periodicEventRow.get("UNIT_OF_TIME"));
												scheduleHash.put("ZCEVENTREPEATTYPE", repeatConf);
											}
										}
										
										else
										{
											String repeatConf = (String)ZCScheduleCompHandler.getClientValue(dataObject,(Long)calEventRow.get("REPEAT_FREQUENCY"));
											scheduleHash.put("ZCEVENTREPEATTYPE", repeatConf);
										}
									}
									
									else if(CommonScheduleUtil.CUSTOM_EVENT == mainType)
									{										
										Row customEventRow = dataObject.getRow("ZC_Custom_Event",zcEventRow); 
										
										// A custom event without a ZC_Custom_Event row is dropped
										// from the list entirely.
										if(customEventRow == null)
										{
											continue;
										}
										
										Long scheduleID = (Long) customEventRow.get("SCHEDULE_ID");
										
										if(CommonScheduleUtil.CUSTOM_REPORT_EVENT == ((Integer)customEventRow.get("TYPE")).intValue())
										{
											scheduleHash.put("ZCCLIENTEVENTTYPE", CommonScheduleUtil.CLIENT_REPORT_EVENT);
											
											// A report whose view cannot be resolved keeps its
											// entry, just without a parent name and link.
											try
											{
												DataObject attachmentObject = getSendReportDataObject(reportObject, customEventRow);
												Row viewRow = attachmentObject.getRow("AppCreator_Views");
												Row pageCompRow = attachmentObject.getRow("Page_Component");
												scheduleHash.put("ZCEVENTPARENTDISPNAME", pageCompRow.get("DISPLAY_NAME"));
												scheduleHash.put("ZCEVENTPARENTLINKNAME", "/"+sharedBy+"/view/"+viewRow.get("VIEW_LINK_ID")+"/edit/");
											}
											
											catch(Exception e)
											{
												out.log(Level.INFO,"problem getting view name for the sendreport.can be ignored");
												out.log(Level.SEVERE,"Exception",e);
											}
										}
										
										else
										{
											scheduleHash.put("ZCCLIENTEVENTTYPE" , CommonScheduleUtil.CLIENT_CUSTOM_EVENT);
										}
										
										// The job row is found by SCHEDULE_ID among the
										// Scheduler_Task_Input rows that getEvents loaded.
										Row scheduleRow = dataObject.getRow("Scheduler_Task_Input", new Criteria(new Column("Scheduler_Task_Input","SCHEDULE_ID"),scheduleID, 0));
										String scheduleType = (String) scheduleRow.get("SCHEDULE_TYPE");

										// Only Calendar jobs carry a repeat frequency; other job
										// types show "None".
										if(scheduleType.equals("Calendar"))
										{
											Row calRow = dataObject.getRow("Scheduler_Calendar", new Criteria(new Column("Scheduler_Calendar","SCHEDULE_ID"),scheduleID, 0));
											scheduleHash.put("ZCEVENTREPEATTYPE", (String) calRow.get("REPEAT_FREQUENCY"));
										}
										else
										{
											scheduleHash.put("ZCEVENTREPEATTYPE", "None");
										}
									}
									// Normalises the repeat label to sentence case, so "MONTHLY"
									// and "NONE" become "Monthly" and "None"; one-character values
									// are left as they are.
									if(scheduleHash.get("ZCEVENTREPEATTYPE") != null){
									String repeat = ""+scheduleHash.get("ZCEVENTREPEATTYPE");
										if(repeat.length() > 1){
											repeat = repeat.substring(0, 1).toUpperCase()+repeat.substring(1).toLowerCase();
											scheduleHash.put("ZCEVENTREPEATTYPE", repeat);
										}
									}
								}
							}
							// Entries are grouped by the value of the sort field. When zcSortBy
							// matches none of the four names, grouping falls back to the migrated
							// flag here, but to the display name in c4schedules.
							List<Map> list = null;
							if("ZCCLIENTEVENTTYPE".equals(zcSortBy))
							{
								if(sortedMap.get(scheduleHash.get("ZCCLIENTEVENTTYPE")) == null)
								{
									list = new ArrayList<Map>();
									sortedMap.put(scheduleHash.get("ZCCLIENTEVENTTYPE"), list); 
								}

								else
								{
									list = sortedMap.get(scheduleHash.get("ZCCLIENTEVENTTYPE"));
								}
							}
							else if("ZCSCHEDULEBASEDON".equals(zcSortBy))
							{
								// Entries with no parent name group under "&nbsp;" so the key is
								// never null.
								String basedOn = scheduleHash.get("ZCEVENTPARENTDISPNAME") != null?(String) scheduleHash.get("ZCEVENTPARENTDISPNAME"):"&nbsp;";
								if(sortedMap.get(basedOn) == null)
								{
									list = new ArrayList<Map>();
									sortedMap.put(basedOn, list); 
								}

								else
								{
									list = sortedMap.get(basedOn);
								}							
							}
							else if("ZCEVENTSTATUS".equals(zcSortBy))
							{
								if(sortedMap.get(scheduleHash.get("ZCACTIVESTATUS")) == null)
								{
									list = new ArrayList<Map>();
									sortedMap.put(scheduleHash.get("ZCACTIVESTATUS"), list); 
								}
								else
								{
									list = sortedMap.get(scheduleHash.get("ZCACTIVESTATUS"));
								}
							}
							else if("ZCEVENTREPEATTYPE".equals(zcSortBy))
							{
								if(sortedMap.get(scheduleHash.get("ZCEVENTREPEATTYPE")) == null)
								{
									list = new ArrayList<Map>();
									sortedMap.put(scheduleHash.get("ZCEVENTREPEATTYPE"), list); 
								}
								else
								{
									list = sortedMap.get(scheduleHash.get("ZCEVENTREPEATTYPE"));
								}
							}
							else{
								if(sortedMap.get(scheduleHash.get("ISSCHEDULEMIGRATED")) == null)
								{
									list = new ArrayList<Map>();
									sortedMap.put(scheduleHash.get("ISSCHEDULEMIGRATED"), list); 
								}

								else
								{
									list = sortedMap.get(scheduleHash.get("ISSCHEDULEMIGRATED"));
								}
							}
							list.add(scheduleHash);
						}														
					}
					
				}
				else{
					c4schedules(sortedMap, dataObject, reportObject, zcSortBy, sharedBy);
				}
				
				// Drains the sorted map from the smallest key when ascending and from the largest
				// when descending, appending each group's entries in insertion order. With keys 1,
				// 2, 3 and zcSortAsc false, the groups come out as 3, 2, 1.
				while(sortedMap.size() > 0)
				{
					Object key= null;
					
					if(zcSortAsc)
					{
						key = sortedMap.firstKey();
					}
					
					else
					{
						key = sortedMap.lastKey();
					}
					
					List list = sortedMap.remove(key);
					
					for(int i=0 ; i<list.size() ; i++)
					{
						scheduleHashList.add(list.get(i));
					}
				}
				
				request.setAttribute("scheduleHashList", scheduleHashList);
				
			}
		catch(DataAccessException dae)
		{
			out.log(Level.SEVERE,"Exception",dae);
			throw dae;
		}
		catch(Exception e)
		{
			out.log(Level.SEVERE,"Exception",e);
			throw e;
		}
	}
	
	
	/**
	 * Builds one summary map per ZC_Event row of dataObject, with the same fields the workflow
	 * path in fillSummaryList produces, and files it into sortedMap under the value of the
	 * zcSortBy field. Every entry is marked as not migrated.
	 */
	private static void c4schedules(SortedMap<Object, List> sortedMap, DataObject dataObject , DataObject reportObject, String zcSortBy,
			String sharedBy) throws Exception {
		for(Iterator itr = dataObject.getRows("ZC_Event"); itr.hasNext();)
			{
				Row zcEventRow = (Row) itr.next();
				
				HashMap scheduleHash = new HashMap();
				scheduleHash.put("ZCEVENTID", zcEventRow.get("EVENT_ID"));
				String zc_eventName = (String) zcEventRow.get("EVENT_NAME");
				zc_eventName = zc_eventName.replaceAll("&amp;","&");
				zc_eventName = zc_eventName.replaceAll("&lt;","<");
				scheduleHash.put("ZCEVENTDISPNAME", zc_eventName);
				Integer mainType = (Integer)zcEventRow.get("TYPE");
				scheduleHash.put("ZCEVENTTYPE", mainType);
				scheduleHash.put("ZCACTIVESTATUS", zcEventRow.get("ACTIVE_STATUS"));
				scheduleHash.put("ZCEVENTREPEATTYPE", "Monthly");
				scheduleHash.put("ISSCHEDULEMIGRATED", false);
				
				// Form schedules take their parent from the form's page component and their repeat
				// label from the calendar component, or else the periodic one, or "NONE" when
				// neither exists.
				if(CommonScheduleUtil.FORM_EVENT == mainType.intValue())
				{
					scheduleHash.put("ZCCLIENTEVENTTYPE", CommonScheduleUtil.CLIENT_FORM_EVENT);										
					
					Row zcFormEventRow = dataObject.getRow("ZC_Form_Event",zcEventRow);
					Row formRow = dataObject.getRow("Form", zcFormEventRow);
					Row pageCompRow = dataObject.getRow("Page_Component", formRow);
					
					scheduleHash.put("ZCEVENTPARENTID", pageCompRow.get("PAGE_COMPONENT_ID"));
					scheduleHash.put("ZCEVENTPARENTDISPNAME",pageCompRow.get("DISPLAY_NAME"));
					scheduleHash.put("ZCEVENTPARENTLINKNAME",("/"+sharedBy+"/form/"+formRow.get("FORM_LINK_ID")+"/edit/"));
					
					Row dataEventRow = dataObject.getRow("ZC_Data_Event", zcFormEventRow);										
					Row calEventRow = dataObject.getRow("ZC_Calendar_DEvent",dataEventRow);
					
					if(calEventRow == null)
					{
						Row periodicEventRow = dataObject.getRow("ZC_Periodic_DEvent", dataEventRow);
						if(periodicEventRow == null)
						{
							scheduleHash.put("ZCEVENTREPEATTYPE", "NONE");
						}
						else
						{
							String repeatConf = (String)ZCScheduleCompHandler.getClientValue(dataObject,(Long)periodicEventRow.get("UNIT_OF_TIME"));
							scheduleHash.put("ZCEVENTREPEATTYPE", repeatConf);
						}
					}
					
					else
					{
						String repeatConf = (String)ZCScheduleCompHandler.getClientValue(dataObject,(Long)calEventRow.get("REPEAT_FREQUENCY"));
						scheduleHash.put("ZCEVENTREPEATTYPE", repeatConf);
					}
				}
				
				else if(CommonScheduleUtil.CUSTOM_EVENT == mainType.intValue())
				{										
					Row customEventRow = dataObject.getRow("ZC_Custom_Event",zcEventRow); 
					
					// Skipped entirely when the custom event row is missing, so the schedule does
					// not appear on the page.
					if(customEventRow == null)
					{
						continue;
					}
					
					Long scheduleID = (Long) customEventRow.get("SCHEDULE_ID");
					
					if(CommonScheduleUtil.CUSTOM_REPORT_EVENT == ((Integer)customEventRow.get("TYPE")).intValue())
					{
						scheduleHash.put("ZCCLIENTEVENTTYPE", CommonScheduleUtil.CLIENT_REPORT_EVENT);
						
						try
						{
							DataObject attachmentObject = getSendReportDataObject(reportObject, customEventRow);
							Row viewRow = attachmentObject.getRow("AppCreator_Views");
							Row pageCompRow = attachmentObject.getRow("Page_Component");
							scheduleHash.put("ZCEVENTPARENTDISPNAME", pageCompRow.get("DISPLAY_NAME"));
							scheduleHash.put("ZCEVENTPARENTLINKNAME", "/"+sharedBy+"/view/"+viewRow.get("VIEW_LINK_ID")+"/edit/");
						}
						
						catch(Exception e)
						{
							out.log(Level.INFO,"problem getting view name for the sendreport.can be ignored");
							out.log(Level.SEVERE,"Exception",e);
						}
					}
					
					else
					{
						scheduleHash.put("ZCCLIENTEVENTTYPE" , CommonScheduleUtil.CLIENT_CUSTOM_EVENT);
					}
					
					Row scheduleRow = dataObject.getRow("Scheduler_Task_Input", new Criteria(new Column("Scheduler_Task_Input","SCHEDULE_ID"),scheduleID, 0));
					String scheduleType = (String) scheduleRow.get("SCHEDULE_TYPE");

					if(scheduleType.equals("Calendar"))
					{
						Row calRow = dataObject.getRow("Scheduler_Calendar", new Criteria(new Column("Scheduler_Calendar","SCHEDULE_ID"),scheduleID, 0));
						scheduleHash.put("ZCEVENTREPEATTYPE", (String) calRow.get("REPEAT_FREQUENCY"));
					}
					else
					{
						scheduleHash.put("ZCEVENTREPEATTYPE", "None");
					}
				}
				if(scheduleHash.get("ZCEVENTREPEATTYPE") != null){
				String repeat = ""+scheduleHash.get("ZCEVENTREPEATTYPE");
					if(repeat.length() > 1){
						repeat = repeat.substring(0, 1).toUpperCase()+repeat.substring(1).toLowerCase();
						scheduleHash.put("ZCEVENTREPEATTYPE", repeat);
					}
				}
				List<Map> list = null;
				
				if("ZCCLIENTEVENTTYPE".equals(zcSortBy))
				{
					if(sortedMap.get(scheduleHash.get("ZCCLIENTEVENTTYPE")) == null)
					{
						list = new ArrayList<Map>();
						sortedMap.put(scheduleHash.get("ZCCLIENTEVENTTYPE"), list); 
					}

					else
					{
						list = sortedMap.get(scheduleHash.get("ZCCLIENTEVENTTYPE"));
					}
				}
				else if("ZCSCHEDULEBASEDON".equals(zcSortBy))
				{
					String basedOn = scheduleHash.get("ZCEVENTPARENTDISPNAME") != null?(String) scheduleHash.get("ZCEVENTPARENTDISPNAME"):"&nbsp;";
					if(sortedMap.get(basedOn) == null)
					{
						list = new ArrayList<Map>();
						sortedMap.put(basedOn, list); 
					}

					else
					{
						list = sortedMap.get(basedOn);
					}							
				}
				else if("ZCEVENTSTATUS".equals(zcSortBy))
				{
					if(sortedMap.get(scheduleHash.get("ZCACTIVESTATUS")) == null)
					{
						list = new ArrayList<Map>();
					sortedMap.put(scheduleHash.get("ZCACTIVESTATUS"), list); 
					}
					else
					{
						list = sortedMap.get(scheduleHash.get("ZCACTIVESTATUS"));
					}
				}
				else if("ZCEVENTREPEATTYPE".equals(zcSortBy))
				{
					if(sortedMap.get(scheduleHash.get("ZCEVENTREPEATTYPE")) == null)
					{
						list = new ArrayList<Map>();
					sortedMap.put(scheduleHash.get("ZCEVENTREPEATTYPE"), list); 
					}
					else
					{
						list = sortedMap.get(scheduleHash.get("ZCEVENTREPEATTYPE"));
					}
				}
				else{
						// The default grouping here is by display name, so schedules with the same
						// name share a group and keep fetch order within it.
						if(sortedMap.get(scheduleHash.get("ZCEVENTDISPNAME")) == null)
						{
							list = new ArrayList<Map>();
							sortedMap.put(scheduleHash.get("ZCEVENTDISPNAME"), list); 
						}
		
						else
						{
							list = sortedMap.get(scheduleHash.get("ZCEVENTDISPNAME"));
						}
					}
				
						list.add(scheduleHash);
			}
	}

	private static Hashtable getBusinessUtilHash()
	{
		// Published to the request next to ZC_USAGE_MODE, mapping mode names to 0, 1 and 2;
		// fillPricingDetails itself sets only 0 or 1.
		Hashtable returnHash = new Hashtable();
		returnHash.put("DENIED", 0);
		returnHash.put("ALLOWED",1);
		returnHash.put("EVALUATION_MODE",2);
		return returnHash;
	}
	
	private static void fillPricingDetails(HttpServletRequest request) throws Exception
	{
		// Usage mode is 1 when the plan allows schedules and 0 otherwise.
		int usageMode = isSchedulesAllowed() ? 1 : 0;
		request.setAttribute("ZC_USAGE_MODE", usageMode);
		request.setAttribute("BusinessUtil", getBusinessUtilHash());
	}
	
	public static DataObject getSendReportDetails(DataObject scheduleObject) throws DataAccessException
	{
		// Loads, for custom events of report type, the chain from ZC_Custom_Event through workflow
		// and task templates and email and view attachments to the view and its page component.
		Criteria cr = new Criteria(new Column("ZC_Custom_Event", "TYPE"), CommonScheduleUtil.CUSTOM_REPORT_EVENT, 0);
		Iterator itr = scheduleObject.getRows("ZC_Custom_Event", cr);
		List customActionIDList = new ArrayList();

		while(itr.hasNext())
		{
			Row customEventRow = (Row) itr.next();
			customActionIDList.add(customEventRow.get("EVENT_ID"));
		}

		List tableList = new ArrayList();
		tableList.add("ZC_Custom_Event");
		tableList.add("Workflow_Templates");
		tableList.add("Task_Templates");
		tableList.add("Email_Attachment");
		tableList.add("View_Attachment");
		tableList.add("AppCreator_Views");
		tableList.add("Page_Component");
		DataObject attachmentObject = AppCreatorUtil.getCachedPer().get(tableList, cr);

		return attachmentObject;
	}

	public static DataObject getSendReportDataObject(DataObject sendReportObject , Row customEventRow) throws DataAccessException
	{
		List tableList = new ArrayList();
		tableList.add("ZC_Custom_Event");
		tableList.add("Workflow_Templates");
		tableList.add("Task_Templates");
		tableList.add("Email_Attachment");
		tableList.add("View_Attachment");
		tableList.add("AppCreator_Views");
		tableList.add("Page_Component");

		// Slices from the loaded report data the rows related to one custom event; fillSummaryList
		// and c4schedules read AppCreator_Views and Page_Component from the result.
		return sendReportObject.getDataObject(tableList , customEventRow);
	}

	public static String getScheduleTypeString(int type)
	{
		// Maps a ZC_Event.TYPE value to a label: 1 gives "Custom schedule", 2 gives "Form
		// schedule", and anything else gives "Schedule".
		switch(type)
		{
		case CUSTOM_EVENT :
			return "Custom schedule";

		case FORM_EVENT :
			return "Form schedule";

		default :
			return "Schedule";
		}
	}

	public static Hashtable getWorkflowHash(Long adminUserZuid , String adminUserDisp)
	{
		// Fills a fresh Hashtable with the admin's display name and the mail address looked up
		// from the zuid, using both for the admin and the login fields alike.
		String adminMailID = AppCreatorUtil.getEmailFromZuid(adminUserZuid);
		Hashtable workflowTempHash = new Hashtable();
		AppScriptUtil.setAdminAndLoginDetails(workflowTempHash,adminUserDisp,adminMailID,adminUserDisp,adminMailID,"127.0.0.1");
		return workflowTempHash;
	}

	public static String generateScheduleName(DataObject dataObject,int type,HttpServletRequest request) throws DataAccessException
	{
		// Picks the message template by kind: report and form schedules have their own keys, and
		// every other type falls back to the custom one. It then looks for the first name that no
		// ZC_Event row in dataObject already uses.
		String template = null;
		if(type == CLIENT_FORM_EVENT){
			template = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.scheduleredit.newformevent");
		}
		else if(type == CLIENT_REPORT_EVENT){
			template = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.scheduleredit.subscription");
		}
		else{
			template = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.scheduleredit.newcustomevent");
		}
		String name = template;

		if(dataObject.containsTable("ZC_Event"))
		{
			// Tries the template itself, then the template with 2, 3 and so on up to 999 appended;
			// the suffix 1 is never used. If "New schedule" and "New schedule2" exist the result
			// is "New schedule3". When all 999 names are taken, the bare template is returned, as
			// it is when dataObject has no events.
			for(int i=1 ; i<1000 ; i++)
			{
				if(i==1)
				{
					name = template;
				}

				else
				{
					name = new String(template+i);
				}

				Criteria nameCr = new Criteria(new Column("ZC_Event","EVENT_NAME"), name, 0);

				if(dataObject.getRow("ZC_Event",nameCr) == null)
				{
					return name;
				}
			}

			return template;
		}

		return name;
	}

	public static String generateFormScheduleName1(Long formID) throws DataAccessException
	{
		// The base name is the form's display name plus " schedule", e.g. "Orders schedule".
		// Uniqueness is checked only against events attached to this form, since only those are
		// loaded, using the same suffix search as generateScheduleName.
		List tableList = new ArrayList();
		tableList.add("Form");
		tableList.add("Page_Component");
		tableList.add("ZC_Form_Event");
		tableList.add("ZC_Data_Event");
		tableList.add("ZC_Event");

		List optTableList = new ArrayList();
		optTableList.add("ZC_Form_Event");
		optTableList.add("ZC_Data_Event");
		optTableList.add("ZC_Event");

		Criteria cr = new Criteria(new Column("Form","FORM_ID"),formID, 0);

		DataObject dataObject = AppCreatorUtil.getCachedPer().get(tableList, optTableList, cr);

		Row pageCompRow = dataObject.getRow("Page_Component");
		String template = (String)pageCompRow.get("DISPLAY_NAME") + " schedule";
		String name = template;

		if(dataObject.containsTable("ZC_Event"))
		{
			for(int i=1 ; i<1000 ; i++)
			{
				if(i==1)
				{
					name = template;
				}

				else
				{
					name = new String(template+i);
				}

				Criteria nameCr = new Criteria(new Column("ZC_Event","EVENT_NAME"), name, 0);

				if(dataObject.getRow("ZC_Event",nameCr) == null)
				{
					return name;
				}
			}

			return template;
		}

		return name;
	}

	public static Integer getStatus(Long eventID)  throws DataAccessException 
	{

		// Reads ACTIVE_STATUS straight through AppCreatorUtil.getPersistence; when getFirstRow
		// gives null the result is -1.
		Table tab = new Table("ZC_Event");
		SelectQuery query = new SelectQueryImpl(tab);

		Column col = new Column(null, "*");
		query.addSelectColumn(col);

		Criteria cri = new Criteria(new Column("ZC_Event", "EVENT_ID"), eventID, 0);
		query.setCriteria(cri);

		DataObject dataObject = AppCreatorUtil.getPersistence().get(query);
		Row zcEventRow = dataObject.getFirstRow("ZC_Event");

		if(zcEventRow != null)
		{
			return (Integer) zcEventRow.get("ACTIVE_STATUS");
		}

		else
		{
			return -1;
		}

	}

	public static String generateFormScheduleName2(Long formCompID) throws DataAccessException
	{
		// Builds the name from a date field rather than a form. The path runs from the field's id
		// to ZC_Scheduler_CDate.DATE, then from that DATE to ZC_Data_Event.START_DATE, then to the
		// form event and the event. Uniqueness is checked only against the events reached this
		// way.
		SelectQuery query = new SelectQueryImpl(new Table("Form_Component"));
		String[] baseCols0 = {"FORM_COMPONENT_ID"};
		String[] refCols0  = {"DATE"};
		Join j0 = new Join("Form_Component","ZC_Scheduler_CDate",baseCols0,refCols0,1);
		query.addJoin(j0);

		String[] baseCols1 = {"DATE"};
		String[] refCols1  = {"START_DATE"};
		Join j1 = new Join("ZC_Scheduler_CDate","ZC_Data_Event",baseCols1,refCols1,1);
		query.addJoin(j1);

		String[] baseCols2 = {"DEVENT_ID"};
		String[] refCols2  = {"DEVENT_ID"};
		Join j2 = new Join("ZC_Data_Event","ZC_Form_Event",baseCols2,refCols2,1);
		query.addJoin(j2);

		String[] baseCols3 = {"EVENT_ID"};
		String[] refCols3  = {"EVENT_ID"};
		Join j3 = new Join("ZC_Form_Event","ZC_Event",baseCols3,refCols3,1);
		query.addJoin(j3);

		Criteria cr = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),formCompID,0);
		query.setCriteria(cr);
		query.addSelectColumn(new Column(null,"*"));

		DataObject dataObject = AppCreatorUtil.getCachedPer().get(query);

		Row formCompRow = dataObject.getRow("Form_Component");
		// The base is the field's display name plus " schedule", and the suffix search is the same
		// as generateScheduleName's.
		String template = (String)formCompRow.get("DISPLAY_NAME") + " schedule";
		String name = template;

		if(dataObject.containsTable("ZC_Event"))
		{
			for(int i=1 ; i<1000 ; i++)
			{
				if(i==1)
				{
					name = template;
				}

				else
				{
					name = new String(template+i);
				}

				Criteria nameCr = new Criteria(new Column("ZC_Event","EVENT_NAME"), name, 0);

				if(dataObject.getRow("ZC_Event",nameCr) == null)
				{
					return name;
				}
			}

			return template;
		}

		return name;
	}

	/*******************************************
	 * For zohocreator admin option
	 * for schedule Detaied information
	 ******************************************/
	public static DataObject zcAdminDetailedInfo(String userName, List scheduleIDS) throws DataAccessException{
		// Returns an empty DataObject for a null id list. Otherwise it merges three reads made
		// through userName's persistence: custom-event schedules found from Scheduler_Task_Input
		// by the given ids, then form events found through ZC_DEvent_ExecParams1, and then through
		// ZC_DEvent_ExecParams2, by the same ids.
		if(scheduleIDS != null){
			List tableList = new ArrayList();
			tableList.add("Scheduler_Calendar");
			tableList.add("Scheduler_Task_Input");
			tableList.add("ZC_Custom_Event");
			tableList.add("ZC_Event");

			Criteria cr = new Criteria(new Column("Scheduler_Task_Input","SCHEDULE_ID"), scheduleIDS.toArray(), 8);
			DataObject dataObject = AppCreatorUtil.getPersistence(userName).get(tableList, cr);

			Table tab = new Table("ZC_Event");
			SelectQuery query = new SelectQueryImpl(tab);

			Column col = new Column(null, "*");
			query.addSelectColumn(col);

			Join join0 = new Join("ZC_Event", "ZC_Form_Event", new String[] { "EVENT_ID" }, new String[] { "EVENT_ID" }, 1);
			Join join1 = new Join("ZC_Form_Event", "ZC_Data_Event", new String[] { "DEVENT_ID" }, new String[] { "DEVENT_ID" }, 1);
			Join join2 = new Join("ZC_Data_Event", "ZC_DEvent_ExecParams1", new String[] { "DEVENT_ID" }, new String[] { "DEVENT_ID" }, 1);
			Join join3 = new Join("ZC_Data_Event", "ZC_DEvent_ExecParams2", new String[] { "DEVENT_ID" }, new String[] { "DEVENT_ID" }, 1);

			query.addJoin(join0);
			query.addJoin(join1);	
			query.addJoin(join2);
			query.addJoin(join3);

			Criteria cri1 = new Criteria(new Column("ZC_DEvent_ExecParams1", "SCHEDULE_ID"), scheduleIDS.toArray(), 8);		

			// The same query object is reused; setting cri2 later replaces this criteria before
			// the second read.
			query.setCriteria(cri1);
			dataObject.merge(AppCreatorUtil.getPersistence(userName).get(query));

			Criteria cri2 = new Criteria(new Column("ZC_DEvent_ExecParams2", "SCHEDULE_ID"), scheduleIDS.toArray(), 8);		

			query.setCriteria(cri2);
			dataObject.merge(AppCreatorUtil.getPersistence(userName).get(query));		
			return dataObject;
		}
		else{
			return DataAccess.constructDataObject();
		}
	}

	/**
	 * Converts a time of day, given in seconds since midnight, from one zone to another. The
	 * seconds are placed on today's date, the instant is converted with
	 * DateTimeUtil.convertTimeZone, and the converted clock time is turned back into seconds, so
	 * the result stays within one day. For example, 3725 is 01:02:05; if the conversion moves the
	 * clock ahead 5h30m the result is 06:32:05, i.e. 23525. Equal zone names return the input
	 * unchanged.
	 */
	public static long modifyGivenSeconds(String fromTz,String toTz,long seconds){
		if(!fromTz.equals(toTz)){
			Calendar cal 	= new GregorianCalendar();
			cal.setTimeInMillis(System.currentTimeMillis());

			cal.set(Calendar.HOUR_OF_DAY,(int)seconds/3600);
			long mod	= seconds%(3600);

			cal.set(Calendar.MINUTE,(int)(mod/60));
			mod			= mod%(60);

			cal.set(Calendar.SECOND,(int)mod);

			Timestamp time = DateTimeUtil.convertTimeZone(new Timestamp(cal.getTimeInMillis()), fromTz, toTz);
			cal				= new GregorianCalendar();
			cal.setTimeInMillis(time.getTime());
			Long retValue = new Long((cal.get(Calendar.HOUR_OF_DAY)*60*60) + ((cal.get(Calendar.MINUTE)*60)) + (cal.get(Calendar.SECOND)));
			return retValue;
		}
		return seconds;

	}

	public static List zcAdminAppList(String userName) throws DataAccessException
	{
		// Returns one {APP_ID, APP_NAME} map per application row that passes the excludable-apps
		// filter and the APP_TYPE condition on the value 3, read through userName's persistence.
		SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));

		query.addSelectColumn(new Column(null, "*"));
		Criteria cr = AppCreatorUtil.filterAllExcludableAppsCriteria();
		cr = cr.and(new Criteria(new Column("WebApplication","APP_TYPE"), new Integer[]{Integer.valueOf(3)},9));
		query.setCriteria(cr);

		DataObject dobj = AppCreatorUtil.getPersistence(userName).get(query);
		List appList = new ArrayList();
		Long appID = null;
		String appName = null;

		for (Iterator<Row> itr = dobj.getRows("WebApplication"); itr.hasNext();) {

			HashMap valueMap = new HashMap();
			Row schRow = itr.next();
			appID = (Long) schRow.get("APPLICATION_ID");
			valueMap.put("APP_ID", appID);
			appName = (String) schRow.get("APPLICATION_NAME");
			valueMap.put("APP_NAME", appName);
			appList.add(valueMap);
		}
		
		return appList;
	}

	/****************************
	 * List all user schedules
	 ****************************/
	public static List userScheduleList(String userName,Long appID,List jobIdList) throws DataAccessException
	{
		// Collects scheduler job objects for one application in two passes. First come the C5
		// workflows: custom-event workflows (type 4) give CUSTOM_EVENT_ID as the job id, and
		// form-event workflows (type 3) give either FORM_EVENT_ID or the SCHEDULE_ID of each
		// record event. Then come the C4 events, through the same triple Scheduler_Task_Input join
		// as enableEvent. A job that cannot be fetched is logged and skipped.
		int cnt = 0, repCnt = 1;
		Long scheduleID = null;
		List jobList = new ArrayList();
		ZCScheduler zcUserScheduler=null;
		try{
			zcUserScheduler = ZCScheduler.getInstance();

			//Fetch the custom scheduled event schedules from workflows.
			Criteria cri = new Criteria(new Column("App_Workflows","APPLICATION_ID"),appID,0);
			Table tab = new Table("App_Workflows");
			SelectQuery customEventQuery = new SelectQueryImpl(tab);
			customEventQuery.addSelectColumn(new Column(null, "*"));

			Join join0 = new Join("App_Workflows", "App_Workflow_Custom_Events", new String[] { "WORKFLOW_ID" }, new String[] { "WORKFLOW_ID" }, 1);
			customEventQuery.addJoin(join0);

			Criteria customEventCri = cri.and(new Criteria(new Column("App_Workflows","TYPE"), Integer.valueOf(4), 0));
			customEventQuery.setCriteria(customEventCri);
			DataObject customEventDO = AppCreatorUtil.getPersistence().get(customEventQuery);
			for(Iterator itr = customEventDO.getRows("App_Workflow_Custom_Events"); itr.hasNext();)
			{
				Row schRow = (Row) itr.next();
				scheduleID = (Long) schRow.get("CUSTOM_EVENT_ID");
				try{
					jobList.add(zcUserScheduler.getJob(scheduleID));					
					cnt++;
					if(cnt == repCnt*150){//Thread Sleep for Every 150 schedule gets , in order to decrease schedule fetching time
						repCnt++;
						Thread.sleep(1000);
					}
				}catch(Exception e){
					//Skip the schedule if it is not present.
					out.log(Level.SEVERE,"[C5 Custom Schedule] - Custom Schedule Not Present - scheduleID :" + scheduleID);
				}						
			}
			//Fetch the Form schedule
			SelectQuery formEventQuery = new SelectQueryImpl(tab);
			formEventQuery.addSelectColumn(new Column(null, "*"));
			Join join1 = new Join("App_Workflows", "App_Workflow_Form_Events", new String[] { "WORKFLOW_ID" }, new String[] { "WORKFLOW_ID" }, 1);
			formEventQuery.addJoin(join1);
			Criteria formEventCri = cri.and(new Criteria(new Column("App_Workflows","TYPE"), Integer.valueOf(3), 0));

			formEventQuery.setCriteria(formEventCri);
			DataObject formEventDO = AppCreatorUtil.getPersistence().get(formEventQuery);
			for(Iterator itr1 = formEventDO.getRows("App_Workflow_Form_Events"); itr1.hasNext();)
			{
				Row schRow = (Row) itr1.next();
				scheduleID = (Long) schRow.get("FORM_EVENT_ID");
				//We have to handle the Date Schedule  & Date_Time Schedule differently.
				int formEventType = (Integer) schRow.get("TYPE");
				int repeat = (Integer) schRow.get("REPEAT");
				// A form event of TYPE 1 with REPEAT at most 1 uses its FORM_EVENT_ID directly as
				// the job id. Every other form event fans out into one job per row in
				// App_Workflow_Form_Record_Events.
				if(formEventType == 1 && ( repeat <= 1))
				{//Date Schedule
					try{
						jobList.add(zcUserScheduler.getJob(scheduleID));					
						cnt++;
						if(cnt == repCnt*150){//Thread Sleep for Every 150 schedule gets , in order to decrease schedule fetching time
							repCnt++;
							Thread.sleep(1000);
						}
					}catch(Exception e){
						//Skip the schedule if it is not present.
						out.log(Level.SEVERE,"[C5 Form Schedule] - Date Schedule Not Present - scheduleID :" + scheduleID);
					}
				}
				else //Date_Time Schedule
				{	
					//Fetch the form Record Events for this Form Event.
					//Collect the schedule Id's associated .
					SelectQuery formRecordEventQuery = new SelectQueryImpl(new Table("App_Workflow_Form_Record_Events"));
					formRecordEventQuery.addSelectColumn(new Column(null, "*"));
					Criteria formRecordEventCri = new Criteria(new Column("App_Workflow_Form_Record_Events","FORM_EVENT_ID"), scheduleID, 0);
					formRecordEventQuery.setCriteria(formRecordEventCri);
					DataObject formRecordEventDO = AppCreatorUtil.getPersistence().get(formRecordEventQuery);
					//Corresponding to every record, we have added a schedule.
					for(Iterator itr11 = formRecordEventDO.getRows("App_Workflow_Form_Record_Events"); itr11.hasNext();)
					{
						Row recordSchRow = (Row) itr11.next();
						scheduleID = (Long) recordSchRow.get("SCHEDULE_ID");
						try{							
							jobList.add(zcUserScheduler.getJob(scheduleID));					
							cnt++;
							if(cnt == repCnt*150){//Thread Sleep for Every 150 schedule gets , in order to decrease schedule fetching time
								repCnt++;
								Thread.sleep(1000);
							}
						}catch(Exception e){
							//Skip the schedule if it is not present.
							out.log(Level.SEVERE,"[C5 Form Schedule] - Date Time Schedule Not Present - scheduleID :" + scheduleID);
						}						
					}
				}
			}
		}catch(Exception e){
			// A failure outside the per-job handlers ends only the C5 pass; the C4 pass below
			// still runs.
			out.log(Level.SEVERE,"[C5 Schedule] -  Exception while fecthing job details",e);
		}
		//Get the C4 schedule.
		Table tab = new Table("ZC_Event");
		SelectQuery query = new SelectQueryImpl(tab);

		Column col = new Column(null, "*");
		query.addSelectColumn(col);
		Join join0 = new Join("ZC_Event", "ZC_Form_Event", new String[] { "EVENT_ID" }, new String[] { "EVENT_ID" }, 1);
		Join join1 = new Join("ZC_Form_Event", "ZC_Data_Event", new String[] { "DEVENT_ID" }, new String[] { "DEVENT_ID" }, 1);
		Join join2 = new Join("ZC_Data_Event", "ZC_DEvent_ExecParams1", new String[] { "DEVENT_ID" }, new String[] { "DEVENT_ID" }, 1);
		Join join3 = new Join("ZC_Data_Event", "ZC_DEvent_ExecParams2", new String[] { "DEVENT_ID" }, new String[] { "DEVENT_ID" }, 1);
		Join join4 = new Join("ZC_DEvent_ExecParams1", "Scheduler_Task_Input", new String[] { "SCHEDULE_ID" }, new String[] { "SCHEDULE_ID" }, 1);
		Join join5 = new Join("ZC_DEvent_ExecParams2", "Scheduler_Task_Input", new String[] { "SCHEDULE_ID" }, new String[] { "SCHEDULE_ID" }, "ZC_DEvent_ExecParams2", "Task_Input1", 1);

		Join join6 = new Join("ZC_Event", "ZC_Custom_Event", new String[] { "EVENT_ID" }, new String[] { "EVENT_ID" }, 1);
		Join join7 = new Join("ZC_Custom_Event", "Scheduler_Task_Input", new String[] { "SCHEDULE_ID" }, new String[] { "SCHEDULE_ID" }, "ZC_Custom_Event", "Task_Input2", 1);

		query.addJoin(join0);
		query.addJoin(join1);
		query.addJoin(join2);
		query.addJoin(join3);	
		query.addJoin(join4);
		query.addJoin(join5);
		query.addJoin(join6);
		query.addJoin(join7);

		Criteria cri = new Criteria(new Column("ZC_Event","APPLICATION_ID"),appID,0);
		query.setCriteria(cri);		
		DataObject dataObject = AppCreatorUtil.getPersistence().get(query);
		for(Iterator itr = dataObject.getRows("Scheduler_Task_Input"); itr.hasNext();)
		{
			Row schRow = (Row) itr.next();
			scheduleID = (Long) schRow.get("SCHEDULE_ID");
			try{
				jobList.add(zcUserScheduler.getJob(scheduleID));	
				cnt++;
				if(cnt == repCnt*150){//Thread Sleep for Every 150 schedule gets , in order to decrease schedule fetching time
					repCnt++;
					Thread.sleep(1000);
				}
			}catch(Exception e){
				//Skip the schedule if it is not present.
				out.log(Level.SEVERE,"[C4 Schedule] - Schedule Not Present - scheduleID :" + scheduleID,e);
			}
		}
		// cnt == repCnt*150 places the pauses at 150, 300, 450 and so on. The C5 loops and the
		// first C4 loop share one count, while this reset and the next one give each later C4 loop
		// its own.
		cnt = 0;
		repCnt = 1;
		for(Iterator itr1 = dataObject.getRows("Task_Input1"); itr1.hasNext();)
		{
			Row schRow = (Row) itr1.next();
			scheduleID = (Long) schRow.get("SCHEDULE_ID");
			try{
				jobList.add(zcUserScheduler.getJob(scheduleID));	
				cnt++;
				if(cnt == repCnt*150){//Thread Sleep for Every 150 schedule gets , in order to decrease schedule fetching time
					repCnt++;
					Thread.sleep(1000);
				}
			}catch(Exception e){
				//Skip the schedule if it is not present.
				out.log(Level.SEVERE,"[C4 Schedule] - Schedule Not Present - scheduleID :" + scheduleID,e);
			}
		}
		cnt = 0;
		repCnt = 1;
		for(Iterator itr2 = dataObject.getRows("Task_Input2"); itr2.hasNext();)
		{
			Row schRow = (Row) itr2.next();
			scheduleID = (Long) schRow.get("SCHEDULE_ID");
			try{
				jobList.add(zcUserScheduler.getJob(scheduleID));	
				cnt++;
				if(cnt == repCnt*150){//Thread Sleep for Every 150 schedule gets , in order to decrease schedule fetching time
					repCnt++;
					Thread.sleep(1000);
				}
			}catch(Exception e){
				out.log(Level.SEVERE,"[C4 Schedule] - Schedule Not Present - scheduleID :" + scheduleID, e);
			}
		}

		return jobList;
	}
	/****************************************
	 * ZOHO CREATOR SYSTEM SCHEDULES
	 ****************************************/
	public static List systemScheduleList(String userName,List jobIdList)throws DataAccessException{
		// Lists system scheduler jobs from Scheduler_Task_Input rows, filtered on TASK_NAME
		// against six executor names and, when jobIdList is given, on SCHEDULE_ID against its ids.
		// Each job is fetched from SystemScheduler with a one-second pause after every 150;
		// missing jobs are logged at INFO and skipped.
		int cnt = 0, repCnt = 1;

		new HashMap();
		Row schRow;
		List jobList = new ArrayList();
		Long scheduleID = null;

		Table tab = new Table("Scheduler_Task_Input");
		SelectQuery query = new SelectQueryImpl(tab);
		query.addSelectColumn(new Column(null, "*"));
		String[] strs = {"FormEventExecutorType1","FormEventExecutorType3","FormEventExecutor","CustomEventExecutor","CustomEventExecutorScheduler","FormEventExecutorScheduler"};
		Criteria cr = new Criteria(new Column("Scheduler_Task_Input","TASK_NAME"), strs, 9);
		if(jobIdList != null)
		{
			Criteria cri = new Criteria(new Column("Scheduler_Task_Input","SCHEDULE_ID"), jobIdList.toArray(), 8);
			cr = cr.and(cri);	
		}	
		query.setCriteria(cr);		
		DataObject dataObject = AppCreatorUtil.getPersistence(userName).get(query);

		for (Iterator itr = dataObject.getRows("Scheduler_Task_Input"); itr.hasNext();) {
			schRow = (Row) itr.next();
			scheduleID = (Long) schRow.get("SCHEDULE_ID");
			try{				
				SystemScheduler zcSystemScheduler = SystemScheduler.getInstance();
				jobList.add(zcSystemScheduler.getJob(scheduleID));
				cnt++;
				if(cnt == repCnt*150){//Thread Sleep for Every 150 schedule gets , in order to decrease schedule fetching time
					repCnt++;
					Thread.sleep(1000);
				}
			}catch(Exception e){
				//Skip the schedule if it is not present.
				out.log(Level.INFO,"Schedule Not Present - scheduleID :"+scheduleID);
			}
		}
		return jobList;
	}
	/*****************************************************
	 * This method expects repeating schedule
	 ****************************************************/
	public static void deleteOldSchedule(Long scheduleId){
		// Deletes a job as a repeating one, with repeat 1. scheduleId must not be null, because
		// toString runs in the log call before the try; a failed delete is logged at INFO and
		// swallowed.
		out.log(Level.SEVERE, "DELETING SCHEDULE ::: {0}",scheduleId.toString());
		try {
			ZCScheduler userSchedule = ZCScheduler.getInstance();
			userSchedule.getJobConfig().setRepeat(1);//We have to check whether the job is a one time job or a repeating job
			userSchedule.delete(scheduleId);
		} catch (Exception e) {
			out.log(Level.INFO,"REP JOB ALREADY DELETED");
		}
	}
}
