package com.zoho.creator.deluge.execute;

import com.adventnet.appcreator.applogs.AppLogsEnums;
import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.newGenerateJS.ClientTaskJSONConstructor;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.deluge.util.ComponentUtil;
import com.zoho.creator.deluge.util.ErrorUtil;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.EvalFunction;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.RunTimeApp;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.deluge.util.Util;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class ExecutionUtil {

	/**
	 * Messages from this class appear under EvalFunction's logger name.
	 */
	static Logger logger = Logger.getLogger(EvalFunction.class.getName());

	public static Resultant executeDelugeScriptOnValidateOrSuccess(FormRecordContext formrecordContext, int actionTypeInt, Long fileID, String script) throws Exception {

		Long zuid = formrecordContext.getMainContext().getAdminUser().getZuid();
		Long appID = formrecordContext.getMainContext().getApplicationId();
		ZCForm form = formrecordContext.getMainContext().getForm();
		String applink = formrecordContext.getMainContext().getApplication().getApplicationLinkName();
		DelugeExecution executeInstance = DelugeExecution.getInstance(zuid, applink);

		RecordContextResult recordContextResult = formrecordContext.getRecordContextResult();
		ExecutionReferencer referencer = getReferencerObject(formrecordContext, null, actionTypeInt);
		// With neither a file ID nor a script given, the form's own script for this action type is
		// looked up. For validate-type actions, Zia field values are computed first so the script
		// can see them.
		if (fileID == null && script == null) {
			if (BasicExecutionUtil.isValidateTypeExecution(actionTypeInt)) {
				DelugeExecution.calculateZiaFieldValues(form, formrecordContext.getWorkflowTemplateVars()); 
			} else if (BasicExecutionUtil.isSuccessTypeExecution(actionTypeInt)) {
			}
			fileID = executeInstance.getFormActionScript(form.getFormLinkName(), actionTypeInt);
			script = DelugeExecution.getScript(fileID, zuid);
		}
		referencer.setFileID(fileID);
		// When the new limit is on, the resultant is seeded with the statements already counted
		// for this action type, so the count it returns is already cumulative and is stored as is
		// below. Otherwise only this run's count comes back and is added to the stored total.
		// Seeding must happen before executeScript.
		if (WorkflowUtil.isNewWorkflowLimitEnabled()) {
			referencer.getResultant().setTotalStatements(formrecordContext.getTotalDelugeLineExecuted(actionTypeInt));
		}
		Long startTime = System.currentTimeMillis();
		Resultant resultant = executeInstance.executeScript(formrecordContext, referencer, script, null, actionTypeInt);
		if (WorkflowUtil.isNewWorkflowLimitEnabled()) {
			formrecordContext.setTotalDelugeLineExeucted(actionTypeInt, resultant.getTotalStatements());
		} else {
			formrecordContext.setTotalDelugeLineExeucted(actionTypeInt, formrecordContext.getTotalDelugeLineExecuted(actionTypeInt) + resultant.getTotalStatements());
		}
		try {
			// Elapsed milliseconds are turned into whole minutes with truncation, so 59,999 ms
			// adds 0 and 125,000 ms adds 2 to the running total for this action type.
			Long totalTimeTaken = ((System.currentTimeMillis()-startTime) / 60000L);
			formrecordContext.setTotalExecutionTimeTaken(actionTypeInt, formrecordContext.getTotalExecutionTimeTaken(actionTypeInt)+totalTimeTaken);
			WorkflowUtil.printLoggerFileIDTimeTaken(totalTimeTaken, fileID);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "ERROR IN WORKFLOW TIMETAKEN");
		}
		if (resultant.isFailure()) {
			ExecutionException eex = resultant.getExecException(); 
			String headerMsg = DelugeExecution.getHeaderMsg(actionTypeInt, Boolean.FALSE);
			boolean isAdminUser = BasicExecutionUtil.isAdminUser((SystemProperties)resultant.getSystemProps(), appID);
			String errorMsg = ErrorUtil.generateErrorMessage(eex, isAdminUser, headerMsg);
			// exactError is always built with the admin view for the log entry, while errorMsg
			// depends on whether the user is an admin and is what gets shown.
			String exactError = ErrorUtil.generateErrorMessage(eex, Boolean.TRUE, headerMsg);
			// Terminate errors on submit actions are not written into the validate results. Commit
			// actions record the error whatever its kind.
			if (BasicExecutionUtil.isSubmitAction(actionTypeInt) && !BasicExecutionUtil.isTerminateError(eex)) {
				recordContextResult.getOnValidateResults().setErrorMsg(errorMsg);
				BasicExecutionUtil.getLogDetail(headerMsg, eex.getMessage(), exactError, formrecordContext.getWorkflowTemplateVars());
			} else if (BasicExecutionUtil.isCommitAction(actionTypeInt)) {
				recordContextResult.getOnCommitResults().setErrorMsg(errorMsg);
				BasicExecutionUtil.getLogDetail(headerMsg, eex.getMessage(), exactError, formrecordContext.getWorkflowTemplateVars());
			}
			JSONArray resultantArray = new JSONArray();
			if (resultant.getLoggers() != null) {
				ClientTaskJSONConstructor.getJSONArray(resultantArray, resultant.getLoggers(), actionTypeInt, resultant.getRunTimeApp().getAppID());
			}
			// Only the "infoValue" of each logger entry is kept under "Log". A later entry
			// overwrites an earlier one, so the map ends up holding the last one found.
			HashMap ErrorMap = new HashMap<>();
			for (int i = 0; i < resultantArray.length(); i++) {
				JSONObject json = resultantArray.getJSONObject(i);
				Iterator<String> keys = json.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					if (key.equals("infoValue")) {
						ErrorMap.put("Log", json.get(key));
						break;
					}
				}
			}
			AppLogsEnums.ActionType action = AppLogsEnums.ActionType.fromIntValue(actionTypeInt);
			AppLogsUtil.formActionLog(form.getApplicationId(), form.getFormId(), action, eex/* exception (or) error */, ErrorMap/* logs */);

		} else {
			// Action type 1 clears any alert on success. Types 12 and 5 keep a non-empty alert and
			// only log it.
			if (actionTypeInt == 1) {
				recordContextResult.getOnValidateResults().setAlertMessage(null);
			} else if ((actionTypeInt == 12 || actionTypeInt == 5) && (recordContextResult.getOnValidateResults().getAlertMessage() != null && recordContextResult.getOnValidateResults().getAlertMessage().length() > 0)) {
				logger.log(Level.SEVERE, "Alert without Cancel Submit in OnEdit-OnValidate");
			}
			RunTimeApp runTimeApp = resultant.getRunTimeApp();
			// On success, the entities changed by the script are copied back into the record
			// context.
			ComponentUtil.convertEntityToHash(formrecordContext, form, runTimeApp, actionTypeInt);
		}
		return resultant;
	}
	
	public static HashMap<String, Object> getSystemPropertiesMap(BaseContext baseContext, String appLinkName) throws DataAccessException, MissingMetaObjectException {
		return getSystemProps(Long.valueOf(baseContext.getSharedBy()), Long.valueOf(baseContext.getLoginUserZuid()), baseContext.getSharedByDisp(), baseContext.getAdminUserMailId(), baseContext.getLoginUserName(), baseContext.getLoginUserMailId(), appLinkName,
				baseContext.getIpAddress());
	}
	
/**
 * Each value prefers its MICKEY_* key and falls back to the System.* key. The admin mail tries
 * MICKEY_ADMINMAILID, then System.adminuserid, then System.adminmailid, and the login mail follows
 * the same pattern. A ZUID entry that is not numeric text throws NumberFormatException.
 */
public static HashMap<String, Object> getSystemPropertiesMap(Hashtable workflowTempHash) throws DataAccessException, MissingMetaObjectException {
		
		Object temp = workflowTempHash.get("System.adminZUID");
		Long adminZUID = temp != null ? Long.valueOf(temp.toString()) : null;
		
		temp = workflowTempHash.get("System.loginZUID");
		Long loginUserZUID = temp != null ? Long.valueOf(temp.toString()) : null;
		
		String appLinkName = (String) workflowTempHash.get("System.appname");
		
		String sharedByDisp = (String) workflowTempHash.get("MICKEY_ADMIN");
		if(sharedByDisp == null){
			sharedByDisp = (String) workflowTempHash.get("System.adminuser");
		}
		
		String adminMail = (String) workflowTempHash.get("MICKEY_ADMINMAILID");
		if(adminMail == null){
			adminMail = (String) workflowTempHash.get("System.adminuserid");
			adminMail = (adminMail != null ? adminMail : (String) workflowTempHash.get("System.adminmailid"));
		}
		
		String loginUserDisp = (String) workflowTempHash.get("MICKEY_USER");
		if(loginUserDisp == null){
			loginUserDisp = (String) workflowTempHash.get("System.loginuser");
		}
		
		String loginMail = (String) workflowTempHash.get("MICKEY_USERMAILID");
		if(loginMail == null){
			loginMail = (String) workflowTempHash.get("System.loginuserid");
			loginMail = (loginMail != null ? loginMail : (String) workflowTempHash.get("System.loginmailid"));
		}
		
		String ipAddress = (String) workflowTempHash.get("CURRENT_IP_ADDRESS");
		if(ipAddress == null){
			ipAddress = (String) workflowTempHash.get("System.ipaddress");
		}
		
		return getSystemProps(adminZUID, loginUserZUID, sharedByDisp, adminMail, loginUserDisp, loginMail, appLinkName, ipAddress);
	}

/**
 * Every key is present even when its value is null, except System.loginuserid, which is only added
 * when loginMail is not null. Null inputs are only logged at INFO and still returned.
 */
public static HashMap<String, Object> getSystemProps(Long adminZUID, Long loginUserZUID, String sharedByDisp, String adminMail, String loginUserDisp, String loginMail, String appLink, String ipAddress) throws DataAccessException, MissingMetaObjectException {
		
		HashMap<String, Object> systemProps = new HashMap<String, Object>();
		systemProps.put("System.adminZUID", adminZUID);
		systemProps.put("System.loginZUID", loginUserZUID);
		systemProps.put("System.adminuser", sharedByDisp);
		systemProps.put("System.adminuserid", adminMail);
		systemProps.put("System.loginuser", loginUserDisp);
		if (loginMail != null) {
			systemProps.put("System.loginuserid", loginMail);
		}
		// Date and time come from two separate clock reads, so they can differ by a few
		// milliseconds.
		systemProps.put("System.currentdate", new Date(System.currentTimeMillis()));
		systemProps.put("System.currenttime", new java.sql.Timestamp(System.currentTimeMillis()));
		try {
			// Environment apps report the production link name when the new sandbox is enabled.
			// Any failure here, or while building the URI, becomes a MissingMetaObjectException.
			systemProps.put("System.appname", FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isEnvironmentApp(appLink) ? EnvironmentUtil.getProductionAppLinkName(appLink) : appLink);
		} catch (Exception e) {
			throw new MissingMetaObjectException("Error Occurred while fetching App Environment LinkName", "ExecutionUtil", appLink);
		}
		systemProps.put("System.ipaddress", ipAddress);
		try {
			// The URI is slash-wrapped, so sharedByDisp "owner" and link "crm" give "/owner/crm/".
			String appURI = "/" + sharedByDisp + "/" + (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isEnvironmentApp(appLink) ? EnvironmentUtil.getAppLiveUrl(appLink) : appLink) + "/";
			systemProps.put("System.appuri", appURI);
		} catch (Exception e) {
			throw new MissingMetaObjectException("Error Occurred while fetching App Environment LinkName", "ExecutionUtil", appLink);
		}
		String appLang = (String) TranslationUtil.appLanguage.get();
		systemProps.put("App.Language", appLang);

		
		try {
			if (adminZUID == null)
				logger.log(Level.INFO, "getSystemProps null value for adminZUID");
			if (loginUserZUID == null)
				logger.log(Level.INFO, "getSystemProps null value for loginUserZUID");
			if (sharedByDisp == null)
				logger.log(Level.INFO, "getSystemProps null value for sharedByDisp");
			if (adminMail == null)
				logger.log(Level.INFO, "getSystemProps null value for adminMail");
			if (loginUserDisp == null)
				logger.log(Level.INFO, "getSystemProps null value for loginUserDisp");
			if (loginMail == null)
				logger.log(Level.INFO, "getSystemProps null value for loginMail");
			if (appLink == null)
				logger.log(Level.INFO, "getSystemProps null value for appLink");
			if (ipAddress == null)
				logger.log(Level.INFO, "getSystemProps null value for ipAddress");
			if (appLang == null)
				logger.log(Level.INFO, "getSystemProps null value for appLang");
		} catch (Exception e) {
		}

		return systemProps;
	}

	/**
	 * Returns true when at least one FormFileAction row matches both the form ID and the event.
	 */
	public static boolean containsFormFileActionRow(Long formId, int actionType) throws Exception {

		com.adventnet.ds.query.SelectQuery sq = new SelectQueryImpl(new Table("FormFileAction"));
		sq.addSelectColumn(new Column(null, "*"));
		Criteria cri = new Criteria(new Column("FormFileAction", "FORM_ID"), formId, 0);
		cri = cri.and(new Criteria(new Column("FormFileAction", "EVENT"), Integer.valueOf(actionType), 0));
		sq.setCriteria(cri);
		DataObject dataObj = PopulationUtil.getPersistence().get(sq);
		Row actionRow = dataObj.getRow("FormFileAction");
		if (actionRow != null) {
			return true;
		}
		return false;

	}

	/**
	 * Returns a map with "pks" and "values". Multi-select fields get lists in the order of the
	 * requested values. Other fields take only the first matching row. An integration field with
	 * no row gets a temporary entity. Anything else returns null.
	 */
	public static HashMap getRelObject(LiveAppData runTimeApp, DelugeFormComponentBean formField, Object pkValue, boolean isPK, Map<String, Object> columnValues) throws DataAccessException {
		
		DelugeFormBean refNView = formField.getRefNView();
		
		// A failure to load the components is only logged, and the lookup goes on with whatever
		// details are available.
		try {
			refNView.loadNViewCompDetails();
		} catch (Exception e) {
			logger.log(Level.INFO, "Could Not load nviewcomponents::::");
		}
		
		// Lookup fields count as same-app only when the referenced form's app ID matches; other
		// fields use isSelectComponent.
		boolean isSameApp = formField.isLookup() ? refNView.getAppID().equals(runTimeApp.getAppID()) : formField.isSelectComponent();
		String pkColumn = refNView.getPk();

		List<Object> pkValues = new ArrayList<Object>();
		NViewComponent refComp = refNView.getNViewCompDetail(formField.getRefNViewComp());
		if (pkValue instanceof List) {
			// A list is converted only when its first element is a Timestamp. Its elements are
			// moved from the referenced form's time zone to the default zone before querying.
			if (refComp != null && refComp.isDateTimeComponent() && !((List) pkValue).isEmpty() && ((List) pkValue).get(0) instanceof Timestamp) {
				for (Object object : (List<Object>) pkValue) {
					pkValues.add(DataTypes.convertTimeZone((Timestamp) object, refNView.getSymbolTable().getTimeZone(), DataModelConstants.DEFAULTTIMEZONE));
				}
			} else {
				// The caller's list is used directly, not copied.
				pkValues = (List<Object>) pkValue;
			}
		} else {
			if (refComp != null && refComp.isDateTimeComponent() && pkValue instanceof Timestamp) {
				pkValue = DataTypes.convertTimeZone((Timestamp) pkValue, refNView.getSymbolTable().getTimeZone(), DataModelConstants.DEFAULTTIMEZONE);
			}
			pkValues.add(pkValue);
		}
		List<Column> selectColumns = new ArrayList<Column>();
		selectColumns.add(new Column(refNView.getTableName(), refNView.getPk()));
		selectColumns.add(new Column(refNView.getTableName(), refNView.getBasedIDColumn()));
		selectColumns.add(new Column(refNView.getTableName(), formField.getColumnName()));
		List<String> selectColumnsForEntity = new ArrayList<String>();
		selectColumnsForEntity.add(refNView.getPk());
		selectColumnsForEntity.add(refNView.getBasedIDColumn());
		selectColumnsForEntity.add(formField.getColumnName());
		if (formField.isIntegrationComponent()) {
			for (String columnName : formField.getIntegDisplayColumnName()) {
				selectColumns.add(new Column(refNView.getTableName(), columnName));
				selectColumnsForEntity.add(columnName);
			}
		}

		Iterator<Row> dataRows = getRecordBasedOnField(refNView, formField, pkValues.toArray(), isPK, selectColumns);
		if (formField.isMultiSelectComponent()) {
			HashMap valueHash = new HashMap();
			List<Object> pks = new ArrayList<Object>();
			List<Object> exactValues = new ArrayList<Object>();
			List<Object> orderedPks = new ArrayList<Object>();
			List<Object> orderExactValues = new ArrayList<Object>();
			while (dataRows.hasNext()) {
				Entity refEntity = Util.convertSelectedColumnsToEntity(dataRows.next(), pkColumn, selectColumnsForEntity);
				pks.add((Long) refEntity.getValue(refNView.getPk()));
				exactValues.add(refEntity.getValue(formField.getColumnName()));
				addEntityToForm(formField, refEntity, runTimeApp, (isSameApp) && (runTimeApp.containsForm(refNView.getFormID())), isSameApp, false);
			}
			// keep the matched records in the order of the requested values
			for (int totalPks = 0; totalPks < pkValues.size(); totalPks++) {
				// Requested values with no matching row are dropped. For example, requesting [b,
				// a, c] when rows a and b exist gives values [b, a]. If a value appears twice
				// among the rows, indexOf picks the pk of the first one.
				if (exactValues.contains(pkValues.get(totalPks))) {
					orderExactValues.add(pkValues.get(totalPks));
					orderedPks.add(pks.get(exactValues.indexOf(pkValues.get(totalPks))));
				}
			}
			valueHash.put("pks", orderedPks);
			valueHash.put("values", orderExactValues);
			return valueHash;
		}
		HashMap valueHash = new HashMap();
		if (dataRows.hasNext()) {
			Entity refEntity = Util.convertSelectedColumnsToEntity(dataRows.next(), pkColumn, selectColumnsForEntity);
			addEntityToForm(formField, refEntity, runTimeApp, (isSameApp) && (runTimeApp.containsForm(refNView.getFormID())), isSameApp, true);
			valueHash.put("pks", refEntity.getValue(refNView.getPk()));
			valueHash.put("values", refEntity.getValue(formField.getColumnName()));
			return valueHash;
		} else if (formField.isIntegrationComponent()) {
			Entity refEntity = new Entity(refNView.getTableName());
			// With no stored row, the entity gets a generated group-field PK so it can still be
			// added to the form.
			Long tempID = getGroupFieldPK(runTimeApp, formField);
			refEntity.setPK(tempID);
			refEntity.addColumn(Util.convertToColumnValObj(refNView.getTableName(), refNView.getPk(), tempID));
			refEntity.addColumn(Util.convertToColumnValObj(refNView.getTableName(), formField.getColumnName(), pkValue));
			String dispColumn = "integ_" + formField.getLabelName();
			if (columnValues.get(dispColumn) != null) {
				// The i-th comma-separated part fills the i-th display column. The parts must not
				// outnumber the display columns.
				String[] combinedValues = columnValues.get(dispColumn).toString().split(DataModelConstants.FILTER_COMMA_CONSTANT);
				for (int i = 0; i < combinedValues.length; i++) {
					String columnName = (String) formField.getIntegDisplayColumnName().get(i);
					refEntity.addColumn(Util.convertToColumnValObj(refNView.getTableName(), columnName, combinedValues[i]));
				}
			}
			addEntityToForm(formField, refEntity, runTimeApp, (isSameApp) && (runTimeApp.containsForm(refNView.getFormID())), isSameApp, true);
			valueHash.put("pks", refEntity.getValue(refNView.getPk()));
			valueHash.put("values", refEntity.getValue(formField.getColumnName()));
			return valueHash;
		} else {
			return null;
		}
	}
	
	/**
	 * PKs that are still in the temporary set are marked add. Others are marked edit and carry the
	 * recID from the "<table>_PK" column.
	 */
	public static void convertEntityToCompositeData(DelugeFormComponentBean formComp, RunTimeApp runTimeApp, Long pkValue, CompositeData cd) throws DataAccessException {
		
		String tableName = AppCreatorUtil.getALTableName(formComp.getComponentType());

		EntitySet entitySet = runTimeApp.getForm(formComp.getRefNView().getGroupFormID()).getEntitySet();
		Entity refEntity = entitySet.getEntity(pkValue);
		
		NView refNView = formComp.getRefNView();
		
		if (entitySet.getTemporaryPKs().contains(pkValue)) {
			cd.setCD("status", CompositeData.Status.add.toString());
		} else {
			cd.setCD("status", CompositeData.Status.edit.toString());
			cd.setCD("recID", refEntity.getValue(tableName + "_PK").toString());
		}
		
		for (Object subFieldLinkName : refNView.getNViewComponents().keySet()) {
			NViewComponent nviewComp = refNView.getNViewCompDetail(subFieldLinkName.toString()); 
			Object val = refEntity.getValue(nviewComp.getColumnName());
			// Every subfield value is cast to String, so a value of any other type throws
			// ClassCastException.
			cd.setCD(nviewComp.getLinkName(), (String)val);
		}
	}
	
	/**
	 * A null value yields an empty WritableDataObject. Otherwise the value's text must parse as a
	 * Long, and the entity is looked up in the referenced form's own app.
	 */
	public static Object convertEntityToDataObject(DelugeFormComponentBean formComp, RunTimeApp runTimeApp, Entity entity, Object value) throws DataAccessException {
		
		String tableName = AppCreatorUtil.getALTableName(formComp.getComponentType());
		WritableDataObject dObj = new WritableDataObject();

		if (value != null) {
			Long pkValue = null; 
			Entity refEntity = null;
			Row row = new Row(tableName);
			pkValue = Long.valueOf(value.toString());
			refEntity = runTimeApp.getApp(formComp.getRefNView().getAppID()).getForm(formComp.getRefNView().getGroupFormID()).getEntitySet().getEntity(pkValue);
			NView refNView = formComp.getRefNView();
			Iterator<String> iter = refNView.getNViewComponents().keySet().iterator();
			while (iter.hasNext()) {
				NViewComponent nviewComp = refNView.getNViewCompDetail((String) iter.next());
				Object val = refEntity.getValue(nviewComp.getColumnName());
				row.set(nviewComp.getColumnName(), val);
			}
			
			dObj.addRow(row);
		} 
		
		return dObj;
	}
}
