package com.zoho.creator.deluge.execute;
import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.deluge.util.DelugeCommonUtil;
import com.zoho.creator.deluge.util.ErrorUtil;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.util.Util;
import com.zoho.workengine.parser.symbolTable.NViewComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONException;

public class ExecutionUtil {
	private static final Logger LOGGER = Logger.getLogger(ExecutionUtil.class.getName());

	/**
	 * Builds the user-facing message for a failed field script, with the header derived from the
	 * action type and subform name.
	 */
	public static String addFieldScriptLog(int actionType, String subformCompName, boolean isAdminUser, ExecutionException e) throws JSONException {
		String errorHdr = DelugeCommonUtil.getHeaderMsg(actionType, subformCompName, Boolean.FALSE);
		String errorMsg = ErrorUtil.generateErrorMessage(e, isAdminUser, errorHdr);
		return errorMsg;
	}

	/**
	 * The context's shared-by value is passed in the admin ZUID position; the other values map one
	 * to one onto getSystemProps.
	 */
	public static HashMap<String, Object> getSystemPropertiesMap(BaseContext baseContext,String appLinkName) throws DataAccessException, MissingMetaObjectException
	{
		return getSystemProps(baseContext.getSharedBy(),baseContext.getLoginUserZuid(),baseContext.getSharedByDisp(),baseContext.getAdminUserMailId(),baseContext.getLoginUserName(),baseContext.getLoginUserMailId(),appLinkName,baseContext.getIpAddress());
	}
	/**
	 * Each value is taken from the first non-null key in priority order, ending with the
	 * lower-cased legacy key. The app name is resolved last but follows the same rule.
	 */
	public static HashMap<String,Object> getSystemPropertiesMap(Hashtable workflowTempHash) throws DataAccessException, MissingMetaObjectException
	{
		
		// ZUIDs may be stored as any type, so they are parsed from toString(). A non-numeric value
		// throws NumberFormatException.
		Long adminZUID=workflowTempHash.get("System.adminZUID")!=null ? Long.valueOf(workflowTempHash.get("System.adminZUID").toString()) : null;
		Long loginUserZUID=workflowTempHash.get("System.loginZUID")!=null ? Long.valueOf(workflowTempHash.get("System.loginZUID").toString()) : null;
		String appLinkName=(String) workflowTempHash.get("System.appname");
		String sharedByDisp=(String) workflowTempHash.get("MICKEY_ADMIN");
		if(sharedByDisp==null) {
			   sharedByDisp=(String) workflowTempHash.get("System.adminuser");
			sharedByDisp=sharedByDisp==null? (String) workflowTempHash.get("ZOHO.adminuser".toLowerCase()) :sharedByDisp;
		}
		String adminMail=(String) workflowTempHash.get("MICKEY_ADMINMAILID");
		if(adminMail==null) {
			adminMail=(String) workflowTempHash.get("System.adminuserid");
			adminMail= adminMail==null?(String) workflowTempHash.get("System.adminmailid") :adminMail;
			adminMail=adminMail==null? (String) workflowTempHash.get("ZOHO.adminuserid".toLowerCase()) :adminMail;
		}
		String loginUserDisp=(String) workflowTempHash.get("MICKEY_USER");
		if(loginUserDisp==null)
		{
			loginUserDisp=(String) workflowTempHash.get("System.loginuser");
			loginUserDisp=loginUserDisp==null? (String) workflowTempHash.get("ZOHO.loginuser".toLowerCase()) :loginUserDisp;
		}
		String loginMail=(String) workflowTempHash.get("MICKEY_USERMAILID");
		if(loginMail==null)
		{
			loginMail=(String) workflowTempHash.get("System.loginuserid");
			loginMail=loginMail==null?(String) workflowTempHash.get("System.loginmailid") :loginMail;
			loginMail= loginMail==null? (String) workflowTempHash.get("ZOHO.loginuserid".toLowerCase()) : loginMail;
		}
		String ipAddress=(String) workflowTempHash.get("CURRENT_IP_ADDRESS");
		if(ipAddress==null)
		{
			ipAddress=(String) workflowTempHash.get("System.ipaddress");
			ipAddress=ipAddress==null? (String) workflowTempHash.get("ZOHO.ipaddress".toLowerCase()) : ipAddress;
		}
		if(appLinkName==null)
		{
			appLinkName=(String) workflowTempHash.get("ZOHO.appname".toLowerCase());
		}
		return getSystemProps(adminZUID, loginUserZUID, sharedByDisp, adminMail, loginUserDisp, loginMail, appLinkName, ipAddress);
	}
	/**
	 * Keys stay present with a null value when their input is null. The exceptions are loginuserid
	 * and loginusermobno, which can be absent.
	 */
	public static HashMap<String,Object> getSystemProps(Long adminZUID,Long loginUserZUID,String sharedByDisp,String adminMail,String loginUserDisp,String loginMail,String appLink,String ipAddress) throws DataAccessException, MissingMetaObjectException {
		
		HashMap<String,Object> systemProps = new HashMap<String,Object>();
		systemProps.put("System.adminZUID", adminZUID);
		systemProps.put("System.loginZUID", loginUserZUID);
		systemProps.put("System.adminuser",sharedByDisp);
		systemProps.put("System.adminuserid",adminMail);
		systemProps.put("System.loginuser",loginUserDisp);
		if (loginMail != null) {
			systemProps.put("System.loginuserid", loginMail);
		}
		// The mobile number key exists only while feature 557 is on. Users who are not mobile
		// portal users get an empty string rather than null.
		if(FeatureUtil.isFeatureEnabled(557)) {
			String loginUserMobNo="";
			if(loginUserZUID != null && ClientPortalUtil.isMobilePortalUser(loginUserZUID)) {
				loginUserMobNo = ClientPortalUtil.getMobileNumber(loginUserZUID);
			}
			systemProps.put("System.loginusermobno", loginUserMobNo);
		}
		// Date and time come from two separate clock reads, so they can differ by a few
		// milliseconds.
		systemProps.put("System.currentdate",new java.sql.Date(System.currentTimeMillis()));
		systemProps.put("System.currenttime",new java.sql.Timestamp(System.currentTimeMillis()));
		try {
			if(appLink != null && !appLink.isEmpty()) {
				// For an environment app under the new sandbox, appname reports the production
				// link name. Any failure here surfaces as MissingMetaObjectException.
				String appEnvLinkName = (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isEnvironmentApp(appLink))?(EnvironmentUtil.getProductionAppLinkName(appLink)):appLink;
				systemProps.put("System.appname",appEnvLinkName);
			} else {
				LOGGER.log(Level.SEVERE, "Error Occurred ::: App Link Name is null");
			}
		}catch(Exception e) {
			throw new MissingMetaObjectException("Error Occurred while fetching App Environment LinkName", "ExecutionUtil", appLink);
		}
		systemProps.put("System.ipaddress",ipAddress);
		try {
			if(appLink != null && !appLink.isEmpty()) {
				// Unlike appname, appuri uses the environment's live URL. For example, owner
				// "acme" with link "crm" gives "/acme/crm/".
				String appEnvironmentLink = (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isEnvironmentApp(appLink))?(EnvironmentUtil.getAppLiveUrl(appLink)):appLink;
				String appURI = "/" + sharedByDisp + "/" + appEnvironmentLink + "/";
				systemProps.put("System.appuri",appURI);
			} else {
				LOGGER.log(Level.SEVERE, "Error Occurred ::: App Link Name is null");
			}
		}catch(Exception e) {
			throw new MissingMetaObjectException("Error Occurred while fetching App Environment LinkName", "ExecutionUtil", appLink);
		}
		String appLang=(String)TranslationUtil.appLanguage.get();
		systemProps.put("App.Language", appLang);
		// Missing inputs are only logged, never rejected.
		try {
			if(adminZUID == null) {
				LOGGER.log(Level.INFO, "getSystemProps null value for adminZUID");
			}

			if(loginUserZUID == null) {
				LOGGER.log(Level.INFO, "getSystemProps null value for loginUserZUID");
			}

			if(sharedByDisp == null) {
				LOGGER.log(Level.INFO, "getSystemProps null value for sharedByDisp");
			}

			if(adminMail == null) {
				LOGGER.log(Level.INFO, "getSystemProps null value for adminMail");
			}

			if(loginUserDisp == null) {
				LOGGER.log(Level.INFO, "getSystemProps null value for loginUserDisp");
			}

			if(loginMail == null) {
				LOGGER.log(Level.INFO, "getSystemProps null value for loginMail");
			}

			if(appLink == null) {
				LOGGER.log(Level.INFO, "getSystemProps null value for appLink");
			}

			if(ipAddress == null) {
				LOGGER.log(Level.INFO, "getSystemProps null value for ipAddress");
			}

			if(appLang == null) {
				LOGGER.log(Level.INFO, "getSystemProps null value for appLang");
			}

		}catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception captured while gettimg system props ::::", e);
		}
		

		return systemProps;
	}
	
	/**
	 * Returns "pks" and "values" for the referenced record(s). Multi-select gives lists in request
	 * order; otherwise single values. Returns null when nothing matches and the field is not an
	 * integration field.
	 */
	public static HashMap getRelObject(LiveAppData runTimeApp, DelugeFormComponentBean formField, Object pkValue,boolean isPK,Map<String,Object> columnValues) throws DataAccessException{
		DelugeFormBean refNView = formField.getRefNView();
		try{
			// A load failure is tolerated; refComp may then be null, which skips the time zone
			// conversion below.
			refNView.loadNViewCompDetails();
		}catch(Exception e){
			LOGGER.log(Level.INFO, "Could Not load nviewcomponents ::::", e);
		}
		// Lookups are same-app only when the app IDs match; for other fields the select-component
		// flag decides.
		boolean isSameApp = formField.isLookup()?refNView.getAppID().equals(runTimeApp.getAppID()):formField.isSelectComponent();
		String pkColumn = refNView.getPk();
		List<Object> pkValues =new ArrayList<Object>();
		NViewComponent refComp = refNView.getNViewCompDetail(formField.getRefNViewComp());
		if(pkValue instanceof java.util.List) {
			if(refComp!=null && refComp.isDateTimeComponent()) {
				// Only the first element's type is checked. When it is a Timestamp, every element
				// is cast and converted from the form's time zone to the default one.
				if(!((List)pkValue).isEmpty() && ((List)pkValue).get(0) instanceof java.sql.Timestamp) {
					List tempValues = (List)pkValue;
					for(Object value : tempValues) {
						java.sql.Timestamp tempValue = DataTypes.convertTimeZone((java.sql.Timestamp)value, refNView.getSymbolTable().getTimeZone(),DataModelConstants.DEFAULTTIMEZONE);
						pkValues.add(tempValue);
					}
				}
				else {
					pkValues=(List)pkValue;
				}
			}
			else {
				pkValues=(List)pkValue;
			}
		}
		else {
			if(refComp!=null && refComp.isDateTimeComponent()) {
				if(pkValue instanceof java.sql.Timestamp) {
					java.sql.Timestamp tempValue = DataTypes.convertTimeZone((java.sql.Timestamp)pkValue, refNView.getSymbolTable().getTimeZone(),DataModelConstants.DEFAULTTIMEZONE);
					pkValue=tempValue;
				}
			}
			pkValues.add(pkValue);
		}
		List<Column> selectColumns=new ArrayList<Column>();
		// Columns here and in selectColumnsForEntity must stay in the same order: pk, based-ID,
		// field column, then integration display columns.
		selectColumns.add(new Column(refNView.getTableName(), refNView.getPk()));
		selectColumns.add(new Column(refNView.getTableName(), refNView.getBasedIDColumn()));
		selectColumns.add(new Column(refNView.getTableName(), formField.getColumnName()));
		
		List<String> selectColumnsForEntity = new ArrayList<String>();
		selectColumnsForEntity.add(refNView.getPk());
		selectColumnsForEntity.add(refNView.getBasedIDColumn());
		selectColumnsForEntity.add(formField.getColumnName());
		
		if(formField.isIntegrationComponent()) {
			for(String columnName : formField.getIntegDisplayColumnName()) {
				selectColumns.add(new Column(refNView.getTableName(), columnName));
				selectColumnsForEntity.add(columnName);
			}
		}
		Iterator<Row> dataRows = getRecordBasedOnField(refNView, formField, pkValues, isPK,selectColumns);
		if(formField.isMultiSelectComponent()){
			HashMap valueHash = new HashMap();
			List pks = new ArrayList();
			List exactValues = new ArrayList();
			List orderedPks = new ArrayList();
			List orderExactValues = new ArrayList();
			while(dataRows.hasNext()){
				Row row = dataRows.next();
				Entity refEntity = Util.convertSelectedColumnsToEntity(row, pkColumn, selectColumnsForEntity);
				pks.add(refEntity.getValue(refNView.getPk()));
				exactValues.add(refEntity.getValue(formField.getColumnName()));
				addEntityToForm(formField, refEntity, runTimeApp, (isSameApp && runTimeApp.containsForm(refNView.getFormID())),  isSameApp,false);
			}
			// keep the order in which the values were requested
			for(int totalPks = 0; totalPks < pkValues.size(); totalPks++){
				if(exactValues.contains(pkValues.get(totalPks))){
					orderExactValues.add(pkValues.get(totalPks));
					orderedPks.add(pks.get(exactValues.indexOf(pkValues.get(totalPks))));
				}
			}
			valueHash.put("pks", orderedPks);
			valueHash.put("values", orderExactValues);
			return valueHash;
		}
		else{
			HashMap valueHash = new HashMap();
			// Only the first matching row is used for a single-value field.
			if(dataRows.hasNext()){
				Row row = dataRows.next();
				Entity refEntity = Util.convertSelectedColumnsToEntity(row, pkColumn, selectColumnsForEntity);
				addEntityToForm(formField, refEntity, runTimeApp,(isSameApp && runTimeApp.containsForm(refNView.getFormID())),isSameApp,true);
				valueHash.put("pks",refEntity.getValue(refNView.getPk()));
				valueHash.put("values", refEntity.getValue(formField.getColumnName()));
				return valueHash;
			}
			else {
				// An integration value with no stored row gets an in-memory entity under a
				// temporary PK, so it can still be referenced.
				if(formField.isIntegrationComponent()) {
					Entity refEntity =new Entity(refNView.getTableName());
					Long tempID = getNextTemporaryPK(runTimeApp, formField);
					com.zoho.deluge.query.Table table = new com.zoho.deluge.query.Table(refNView.getTableName());
					refEntity.setPK(tempID);
					refEntity.addColumn(Util.convertToColumnValObj(table, refNView.getPk(), tempID));
					refEntity.addColumn(Util.convertToColumnValObj(table, formField.getColumnName(), pkValue));
					String dispColumn = "integ_"+formField.getLabelName();
					if(columnValues.get(dispColumn)!=null) {
						String values = columnValues.get(dispColumn).toString();
						// Split pieces map by position onto the integration display columns. More
						// pieces than display columns throws IndexOutOfBoundsException.
						String[] combinedValues = values.split(DataModelConstants.FILTER_COMMA_CONSTANT);
						for(int i=0;i<combinedValues.length;i++) {
							String columnName= formField.getIntegDisplayColumnName().get(i);
							refEntity.addColumn(Util.convertToColumnValObj(table, columnName, combinedValues[i]));
						}
					}
					addEntityToForm(formField, refEntity, runTimeApp, (isSameApp && runTimeApp.containsForm(refNView.getFormID())),  isSameApp,true);
					valueHash.put("pks",refEntity.getValue(refNView.getPk()));
					valueHash.put("values", refEntity.getValue(formField.getColumnName()));
					return valueHash;
				}
				return null;
			}
		}
	}

	/**
	 * The group form must already be loaded in runTimeApp, and pkValue must exist in its entity
	 * set.
	 */
	public static CompositeData convertEntityToCompositeData(DelugeFormComponentBean groupField,LiveAppData runTimeApp,Long pkValue) {
		EntitySet entitySet=runTimeApp.getForm(groupField.getGroupFormId()).getEntitySet();
		Entity refEntity = entitySet.getCurrentEntity(pkValue);
		CompositeData cd = new CompositeData();
		// A temporary PK marks a record created during this run, so it is sent as "add" without a
		// recID.
		if(entitySet.getTemporaryPKs().contains(pkValue)){
			cd.setCD("status",CompositeData.Status.add.toString());
		}else{
			cd.setCD("status",CompositeData.Status.edit.toString());
			cd.setCD("recID",refEntity.getValue(groupField.getRefNViewPK()).toString());
		}
		List<FormComponentBean> groupComponents=groupField.getGroupComponents();
		for(FormComponentBean groupComponent:groupComponents) {
			Object val=refEntity.getValue(groupComponent.getColumnName());
			// Every group component value must be a String or null; any other type throws
			// ClassCastException.
			cd.setCD(groupComponent.getLabelName(), (String)val);
		}
		return cd;
	}

}
