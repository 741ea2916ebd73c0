package com.adventnet.appcreator.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class contains Form specific utilities
 *
 */
public class FormUtil
{

	private static Logger logger = Logger.getLogger(FormUtil.class.getName());

	public static List<String> getOptionList(String tableName,String columnName)throws Exception
	{
		List<String> optionsList = new ArrayList<String>();

		SelectQuery formCompQuery = new SelectQueryImpl(new Table(tableName));
		formCompQuery.addSelectColumn(new Column(tableName, "*"));
		// Rows come back in ascending SEQUENCE_NUMBER, so the table must have that column. The
		// chosen column must hold strings, and nulls are kept in the list.
		formCompQuery.addSortColumn(new SortColumn(new Column(tableName,"SEQUENCE_NUMBER"),Boolean.TRUE));
		DataObject formCompOptDobj = AppCreatorUtil.getPersistence().get(formCompQuery);

		Iterator<Row> formCompOptItr = formCompOptDobj.getRows(tableName);

		while(formCompOptItr.hasNext())
		{
			Row formCompOptRow = formCompOptItr.next();
			optionsList.add((String)formCompOptRow.get(columnName));
		}

		return optionsList;
	}

	public static DataObject getViewComponentDetails(Long viewId) throws Exception
	{
		// The result holds View_Component, SubView_Components, SubView_Path and View_Properties
		// rows; callers read them by these table names.
		SelectQuery viewQuery = new SelectQueryImpl(new Table("View_Component"));
		viewQuery.addSelectColumn(new Column(null, "*"));
		viewQuery.addJoin(new Join("View_Component","SubView_Components", new String[]{"VIEW_COMPONENT_ID"},new String[]{"VIEW_COMPONENT_ID"},2));
    	viewQuery.addJoin(new Join("SubView_Components","SubView_Path", new String[]{"SUBVIEW_ID"},new String[]{"REFERENCE_SUBVIEW_ID"},1));
		viewQuery.addJoin(new Join("View_Component","View_Properties", new String[]{"VIEW_ID"},new String[]{"VIEW_ID"},1));
    	Criteria viewCrit = new Criteria(new Column("View_Component","VIEW_ID"),viewId , 0);
        viewCrit = viewCrit.and(new Criteria(new Column("View_Properties", "PROPERTY"),15, 0));
		viewQuery.setCriteria(viewCrit);
		return AppCreatorUtil.getPersistence().get(viewQuery);
	}

	/**
	 * Method to get combined values as string for lookup columns
	 * @param refFormID   - Parent form Id
	 * @param formDetailsDO - Database details for Form
	 */
	public static String getCombinedValueForLookup(Long refFormID, DataObject formDetailsDO, Row formSelOptRow, Row valueRow, String dateFormat, String toTZone, DataObject editRecDO)
	{
		// Returns "" when valueRow is null. On any exception the error is logged and the text
		// built so far is returned.
		String combinedVal = "";
		try
		{
			if(valueRow != null)
			{
				DataObject relFormCompsDO = PersistenceUtil.getFormComponentDetailsForFormId(refFormID, true);
				// The referenced form's components are merged into the caller's DataObject, so
				// Form_Component lookups by id below can find them.
				formDetailsDO.merge(relFormCompsDO);
				// Each select field appends its separator, then its trailing spaces, then its
				// value. For example, "A", then separator "-" with TRAILING_SPACE 1 and value "B",
				// gives "A- B".
				Iterator formSelFldsRowItr = formDetailsDO.getRows("Form_Select_Fields", formSelOptRow);

				while(formSelFldsRowItr.hasNext())
				{
					Row currFormSelFldsRow = (Row)formSelFldsRowItr.next();
					String fldSeperator = (String)currFormSelFldsRow.get("SEPARATOR");
					// TRAILING_SPACE must not be null; unboxing would throw, and the remaining
					// fields would be dropped.
					int trailingSpaceCount = (Integer)currFormSelFldsRow.get("TRAILING_SPACE");

					Long formSelFldsFCID = (Long)currFormSelFldsRow.get("FORM_COMPONENT_ID");

					if(fldSeperator != null)
					{
						combinedVal += fldSeperator;
					}
					for(int i = 0; i < trailingSpaceCount; i++)
					{
						combinedVal += " ";
					}
					Row refFormFCRow = formDetailsDO.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formSelFldsFCID, 0));
					int formSelFldFCType = (Integer)refFormFCRow.get("COMPONENT_TYPE");
					int formSelFldSeqNo = (Integer)refFormFCRow.get("SEQUENCE_NUMBER");
					Object currFieldValue = null;
					if(formSelFldSeqNo == -2104)
					{
						// Field inside a group: its value is read from the grouped field's own table row
						Row formCompGroupRow = formDetailsDO.getRow("Form_Component_Group", new Criteria(new Column("Form_Component_Group", "GROUPED_FORM_COMPONENT_ID"), formSelFldsFCID, 0));
						if(formCompGroupRow != null)
						{
							Row parentFCRow = formDetailsDO.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompGroupRow.get("FORM_COMPONENT_ID"), 0));
							if(parentFCRow != null)
							{
								// The parent column's value is the key of the grouped row. The
								// alias must match the one used when editRecDO was built; ids 11
								// and 22 give "11_22_" followed by the table name.
								if(valueRow.get((String)parentFCRow.get("COLUMN_NAME")) != null)
								{
									String alTableName = AppCreatorUtil.getALTableName((Integer)parentFCRow.get("COMPONENT_TYPE"));
									String alTableAlias = formSelOptRow.get("FORM_COMPONENT_ID") + "_" +parentFCRow.get("FORM_COMPONENT_ID")+"_"+alTableName;
									Row alTableRow = editRecDO.getRow(alTableAlias, new Criteria(new Column(alTableAlias, alTableName+"_PK"),valueRow.get((String)parentFCRow.get("COLUMN_NAME")), 0));
									currFieldValue = alTableRow.get((String)refFormFCRow.get("COLUMN_NAME"));
								}
							}
						}
					}
					else
					{
						currFieldValue = valueRow.get((String)refFormFCRow.get("COLUMN_NAME"));
					}
					// Null becomes "" so that nothing, rather than "null", is appended. Blank
					// values skip formatting and are appended unchanged.
					if(currFieldValue == null)
					{
						currFieldValue = "";
					}
					if((currFieldValue != null) && !("".equals(currFieldValue.toString().trim())))
					{
						if((formSelFldFCType == 10) || (formSelFldFCType == 22))
						{
							// Type 22 is parsed with a time part and type 10 as a date only. Both
							// are then shown in dateFormat and toTZone.
							String dateFormatFSF = (formSelFldFCType == 22) ? 
									"yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
									currFieldValue = DateTimeUtil.formatDateString(currFieldValue, dateFormatFSF);

									currFieldValue = DateTimeUtil.getDisplayDateValue(""+currFieldValue,
											formSelFldFCType, dateFormat, toTZone, "yyyy-MM-dd");
						}
						else if(formSelFldFCType == 5 || 
								formSelFldFCType == 6 || 
								formSelFldFCType == 7)
							{
								Row tempRow = new Row("Form_Number_Field");
								tempRow.set("FORM_COMPONENT_ID", formSelFldsFCID);
								Row numRow = formDetailsDO.getRow("Form_Number_Field", tempRow);
								// Rounding to the decimal length happens only when the component
								// has a Form_Number_Field row; otherwise the raw value is used.
								if(numRow != null)
								{
									int decimalLength = (Integer)numRow.get("DECIMAL_LENGTH");
									currFieldValue = AppCreatorUtil.getCurrValuesCorrectedToDecimal(currFieldValue, decimalLength);
									currFieldValue = trimDecimalValues(currFieldValue, decimalLength);
								}
							}
						else if(formSelFldFCType == 30)
						{
							// The value must parse as a long. Otherwise NumberFormatException ends
							// the loop through the catch below.
							currFieldValue = ZCAccountUsers.getInstance().getUserName(Long.parseLong(currFieldValue.toString()));
						}
					}
					combinedVal += currFieldValue;
				}
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,"Exception",e);
		}
		return combinedVal;
	}


	public static boolean isNewForm(Long viewId, boolean isView) {
		SelectQuery query = new SelectQueryImpl(new Table("Form"));
		query.addSelectColumn( new Column(null,"*"));
		// The form is the one on the view's first sub view (VIEW_ORDER 1). A missing row or any
		// error yields false.
		query.addJoin(new Join("Form", "Sub_View", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 1));
		Criteria crit = new Criteria(new Column("Sub_View", "VIEW_ID"), viewId, 0);
		crit = crit.and(new Criteria(new Column("Sub_View", "VIEW_ORDER"), 1, 0));
		query.setCriteria(crit);
		try {
			DataObject dobj  =AppCreatorUtil.getPersistence().get(query);
			Row row = dobj.getRow("Form");
			if(row != null && (int)row.get("STRUCTURE_TYPE") == 1) {
				return true;
			}
		}catch(Exception e) {
			logger.log(Level.SEVERE,"Exception",e);
		}
		return false;
	}

	public static boolean isMigratedForm(Long viewId, boolean isView) {
		SelectQuery query = new SelectQueryImpl(new Table("Form"));
		query.addSelectColumn( new Column(null,"*"));
		query.addJoin(new Join("Form", "Sub_View", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 1));
		Criteria crit = new Criteria(new Column("Sub_View", "VIEW_ID"), viewId, 0);
		crit = crit.and(new Criteria(new Column("Sub_View", "VIEW_ORDER"), 1, 0));
		query.setCriteria(crit);
		try {
			DataObject dobj  =AppCreatorUtil.getPersistence().get(query);
			Row row = dobj.getRow("Form");
			// Same query as isNewForm, but matches STRUCTURE_TYPE 2.
			if(row != null && (int)row.get("STRUCTURE_TYPE") == 2) {
				return true;
			}
		}catch(Exception e) {
			logger.log(Level.SEVERE,"Exception",e);
		}
		return false;
	}

	public static boolean isNewForm(Long formId) {
		try {
			// Decided by the form's metadata flag rather than STRUCTURE_TYPE; false if the form
			// cannot be loaded.
			ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
			return zcForm.isAddedUserIDBased();
		}catch(Exception e) {
			logger.log(Level.SEVERE,"Exception",e);
		}
		return false;
	}

	public static boolean isMigratedForm(String tableName) {
		SelectQuery query = new SelectQueryImpl(new Table("Form"));
		query.addSelectColumn( new Column(null,"*"));
		Criteria crit = new Criteria(new Column("Form", "TABLE_NAME"), tableName, 0);
		query.setCriteria(crit);

		try {
			// Reads through the cached persistence, unlike the view-based variants.
			DataObject dobj  =AppCreatorUtil.getCachedPer().get(query);
			Row row = dobj.getRow("Form");
			if(row != null && (int)row.get("STRUCTURE_TYPE") == 2) {
				return true;
			}
		}catch(Exception e) {
			logger.log(Level.SEVERE,"Exception",e);
		}
		return false;
	}

	public static boolean isNewForm(String tableName) {
		SelectQuery query = new SelectQueryImpl(new Table("Form"));
		query.addSelectColumn( new Column(null,"*"));
		Criteria crit = new Criteria(new Column("Form", "TABLE_NAME"), tableName, 0);
		query.setCriteria(crit);

		try {
			DataObject dobj  =AppCreatorUtil.getCachedPer().get(query);
			Row row = dobj.getRow("Form");
			if(row != null && (int)row.get("STRUCTURE_TYPE") == 1) {
				return true;
			}
		}catch(Exception e) {
			logger.log(Level.SEVERE,"Exception",e);
		}
		return false;
	}
	public static List<Long> getFormCompUsingInFormula(Long formId) throws Exception {
		SelectQuery formulaQuery = new SelectQueryImpl(new Table("Form_Component"));
		formulaQuery.addSelectColumn(new Column(null, "*"));
		Criteria formulaCrit = new Criteria(new Column("Form_Component", "FORM_ID"), formId, 0);
		formulaCrit = formulaCrit.and(new Criteria(new Column("Form_Component", "COMPONENT_TYPE"), 15, 0));
		formulaQuery.setCriteria(formulaCrit);
		formulaQuery.addJoin(new Join("Form_Component", "Form_Script_Field", new String[] {"FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, 1));
		// Collects every component referenced by the workflows of the form's type-15 fields. The
		// list may contain duplicates and is empty when there are none.
		formulaQuery.addJoin(new Join("Form_Script_Field", "Workflow_FormComponents", new String[] {"WORKFLOW_ID"}, new String[] {"WORKFLOW_ID"}, 1));
		DataObject formulaDobj = AppCreatorUtil.getPersistence().get(formulaQuery);
		List<Long> compsInFormula = new ArrayList<Long>();
		Iterator formulaCompRowItr = formulaDobj.getRows("Workflow_FormComponents");
		while(formulaCompRowItr.hasNext()) {
			Row formulaCompRow = (Row)formulaCompRowItr.next();
			compsInFormula.add((Long)formulaCompRow.get("FORM_COMPONENT_ID"));
		}
		return compsInFormula;
	}

	public static String getRestrictionMsg(Long formID, Locale locale) throws Exception {
		String formLockMsg ="";
		String startTimeMsg = AppCreatorUtil.getMessage(locale,"zc.formlive.starttimemsg");
		String endTimeMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.endtimemsg");
		// Both bounds default to -1 ms. With no start row, the current time is never before it, so
		// no start message is shown. With no end row, the current time is after it, but endMsg is
		// still "" and so "" is returned.
		Timestamp startTime = new Timestamp(-1),endTime = new Timestamp(-1);
		String startMsg = "";
		String endMsg = "";
		List<Row> restrictionRowList = new ArrayList<Row>();
		SelectQuery restrictionsQuery = new SelectQueryImpl(new Table("Form_Restriction"));
		restrictionsQuery.addSelectColumn(new Column(null, "*"));
		Criteria restrictionCri = new Criteria(new Column("Form_Restriction","FORM_ID"), formID, 0);
		restrictionsQuery.setCriteria(restrictionCri);
		DataObject restrictionsDO = AppCreatorUtil.getPersistence().get(restrictionsQuery);
		Iterator restrictionsItr = restrictionsDO.getRows("Form_Restriction");
		while(restrictionsItr.hasNext()) {
			Row restrictionRow = (Row)restrictionsItr.next();
			// Type 1 sets the start and type 2 sets the end; other types are ignored. A later row
			// of the same type overwrites an earlier one.
			Long restrictionType = (Long)restrictionRow.get("RESTRICTION_TYPE");
			Timestamp restrictionValue = new Timestamp((Long)restrictionRow.get("RESTRICTION_VALUE"));
			String restrictionMsg ="";
			if(restrictionRow.get("RESTRICTION_MESSAGE")!=null) {
				restrictionMsg = (String) restrictionRow.get("RESTRICTION_MESSAGE");
			}
			if(1==restrictionType) {
				startTime = restrictionValue;
				// A null or empty stored message falls back to the localized default.
				startMsg = !"".equals(restrictionMsg)?restrictionMsg:startTimeMsg;
			}else if(2==restrictionType){
				endTime = restrictionValue;
				endMsg = !"".equals(restrictionMsg)?restrictionMsg:endTimeMsg;
			}
		}
		Timestamp curTime = new Timestamp(System.currentTimeMillis()); 
		// The start check runs first, so a time before the start wins over an end restriction.
		// Inside the window the result is "".
		if(curTime.before(startTime)) {
			formLockMsg=startMsg;
		}else if(curTime.after(endTime)) {
			formLockMsg = endMsg;
		}
		return formLockMsg;
	}
	public static boolean isMigratedForm(Long formId) {
		try {
			ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
			return zcForm.isBothAddedUserIDNameBased();
		}catch(Exception e) {
			logger.log(Level.SEVERE,"Exception",e);
		}
		return false;
	}

	@Deprecated
	public static Map validateAddRecord (BaseContext baseContext,LiveUpdateContext mainContext,ZCApplication app,ZCForm form)
	{
		Map addRecordValidationsErrorMap = new HashMap();
		String errorMsg = null;
		String user = baseContext.getLoginUserZuid();
		String owner = baseContext.getAdminUser().getZuid().toString();
		Long loginUserId = baseContext.getLoginUserId();
		int appstatus = app.getWebApplicationEntity().getStatus();
		int evalappstatus = app.getWebApplicationEntity().getEvaluationStatus();
		int formAccessType = mainContext.getFormAccessType();
		Integer structureType = form.getFormEntity().getStructureType();
		String dataTableName = form.getTableName();
		String ipAddress = mainContext.getIpAddress();
		String loginUser = baseContext.getLoginUserName();
		Locale locale = mainContext.getLocale();
		Long formID = form.getFormId();
		String latlon = mainContext.getLatLon();
		boolean isFromNativeApp = mainContext.getIsFromNativeApp();

		// The owner comparison is the default. It is replaced by the super-admin check only when
		// an account exists, and it stands if that check fails.
		boolean isAdmin = owner.equals(user);
		try {
		ZCAccount zcAccount = MetaManagerBeanImpl.getInstance().getAccount();
		if(zcAccount != null) {
			isAdmin = ZCAccountUsers.getInstance().isSuperAdmin(loginUserId);
		}  
		}catch(Exception e) {
			logger.log(Level.SEVERE,"EXCEPTION IN ADMIN USER CHECK",e);
		}
		// Checks run in order: disabled app, then evaluation status, then per-form validations.
		// Only the first matching case applies.
		if(appstatus==DataModelConstants.WebApplicationStatus.DISABLE.getIntValue())
		{
			errorMsg = isAdmin ? "This application is disabled. You cannot add any records.\nPlease enable this application in the Home Page and then add record." : 
				"This application is disabled. Please contact the owner of this application.";
		}
		else if(evalappstatus==2)
		{
			errorMsg = isAdmin ? "This application is disabled. You cannot add any records.\nPlease upgrade this application and then add record." :
				"This application is disabled. Please contact the owner of this application.";
		}
		else if(formAccessType != -1)
		{
			Map userConfiguredValidationsErrorMap = validateUserConfiguredValidations(user, formID, dataTableName, ipAddress, loginUser, locale,formAccessType,structureType,loginUserId);
			Map geofencingValidationsErrorMap = new HashMap();
			// Geofencing is skipped only for API calls whose agent type is in the creator agents
			// list.
			if(!mainContext.isApi() || (!DataModelConstants.CreatorAgentsUserAgent.USERAGENTS.contains(baseContext.getAgentType()))) {
				geofencingValidationsErrorMap = validateGeofencing(formID, locale, latlon, isFromNativeApp,app);
			}
			// User-configured errors take precedence and are returned without the geofencing
			// errors.
			if(!userConfiguredValidationsErrorMap.isEmpty()) {
				return userConfiguredValidationsErrorMap;
			}
			else if(!geofencingValidationsErrorMap.isEmpty()) {
				return geofencingValidationsErrorMap;	
			}
		}
		// errorMsg is set only by the status branches.
		if(errorMsg != null)
		{
			addRecordValidationsErrorMap.put("errorMsg", errorMsg);
		}
		return addRecordValidationsErrorMap;
	}
	@Deprecated
	public static Map validateUpdateRecord(BaseContext baseContext, LiveUpdateContext mainContext,ZCForm form,ZCApplication app) 
	{
		Locale locale = mainContext.getLocale();
		Long formID = form.getFormId();
		String latlon = mainContext.getLatLon();
		boolean isFromNativeApp = mainContext.getIsFromNativeApp();
		Map addRecordValidationsErrorMap = new HashMap();
		Map geofencingValidationsErrorMap = new HashMap();
		// Updates are checked only for geofencing, with the same API agent exemption as adds.
		if(!mainContext.isApi() || (!DataModelConstants.CreatorAgentsUserAgent.USERAGENTS.contains(baseContext.getAgentType()))) {
			geofencingValidationsErrorMap = validateGeofencing(formID, locale, latlon, isFromNativeApp,app);
		}
	    if(!geofencingValidationsErrorMap.isEmpty()) {
        	addRecordValidationsErrorMap = geofencingValidationsErrorMap;
        }
		return addRecordValidationsErrorMap;

	}



}
