package com.zoho.creator.deluge.execute;

import com.adventnet.appcreator.applogs.AppLogsEnums;
import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.DelugeImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.message.ClientInterface;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.deluge.datasource.DataSourceImpl;
import com.zoho.creator.deluge.live.CreatorDelugeDataSource;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.deluge.livedata.DelugeFileSource;
import com.zoho.creator.deluge.util.DelugeConstants;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.deluge.analyzer.WorkflowAnalyzer;
import com.zoho.deluge.bean.ExecutionBean;
import com.zoho.deluge.datasource.DataSource;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.EvalExpression;
import com.zoho.deluge.execute.EvalFunction;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.RunTimeApp;
import com.zoho.deluge.livedata.RunTimeForm;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.deluge.query.MickyImpl;
import com.zoho.deluge.query.SelectQuery;
import com.zoho.deluge.util.ParserUtil;
import com.zoho.deluge.util.Util;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;

public class ExecutionUtil {

	static Logger logger = Logger.getLogger(EvalFunction.class.getName());

	public static Resultant executeLookupCriteria(ExecutionReferencer referencer, String script,
			NView refNView, List columns, SelectQuery qryObj, Map<Long,Long> fieldsMap) throws Exception {
		try {
			ExecutionBean executionBean = (ExecutionBean) BeanUtil.lookup("ExecutionBean");
			Resultant resultant = executionBean.executeLookupCriteria(referencer, script,refNView,columns,qryObj,fieldsMap);
			return resultant;
		} catch (ExecutionException eex) {
			throw eex;
		} catch (Exception ex) {
            // This inner try keeps a failure while building the log message from hiding the
            // original exception, which is still logged and rethrown below.
            try {
    			String errorMessage = "AppOwner: ";
    			errorMessage += referencer.getExternal().getSystemProperties().getAdminZuID();
    			errorMessage += " \n ApplicationID: " + referencer.getRunTimeApp().getAppID();
    			errorMessage += " \n script : " + script;
    			errorMessage += "\n Error Trace: ";
    			errorMessage += AppCreatorUtil.getTrace(ex);
    			logger.log(Level.SEVERE, "{0} FILE: Error while executing script : {1}",
    					new Object[] { CreatorExceptionTag.ERROR_IN_LOOKUP_CRITERIA.toString(),
    			errorMessage });
    			logger.log(Level.SEVERE, "Exception captured ::::", ex);
            }catch(Exception e){
                logger.log(Level.SEVERE,"Error while populating app definition. Exception captured ::::",e);
            }
			AppLogsUtil.formActionLog(referencer.getRunTimeApp().getAppID(), referencer.getRunTimeForm().getFormID(),
					AppLogsEnums.ActionType.fromIntValue(referencer.getExternal().getSystemProperties().getActionType()), ex, new HashMap<String, Object>());
			throw ex;
		}
	}

	public static DelugeAppBean getAppBean(FormRecordContext formrecordContext) throws Exception {
		LiveUpdateContext mainContext = formrecordContext.getMainContext();
		// The app bean is looked up under the user who shared the app, not the user currently
		// acting.
		String adminUser = mainContext.getSharedBy();
    	return BasicExecutionUtil.getAppBean(adminUser,mainContext.getApplication().getApplicationLinkName() );
	}
	
	public static DelugeAppBean getAppBean(String sharedBy, String appLinkName) throws Exception {
		return BasicExecutionUtil.getAppBean(sharedBy, appLinkName);
	}
	

    public static Object evalExpression(Integer actionType,ZCForm form,HashMap<String, Object> systemProps,HashMap<String,Object> workflowTempHash,String script) throws Exception
    { 
    	SystemProperties sysProp = DelugeSystemProps.getInstance(systemProps);
		String adminZuid = sysProp.getAdminZuID().toString();
		String appLink = form.getApplication().getApplicationLinkName();

		// If building the referencer throws, reference is still null when the finally block runs.
		DelugeExecution execution = DelugeExecution.getInstance(Long.valueOf(adminZuid), appLink);
    	ExecutionReferencer reference = null;
    	try {
    		reference = execution.getReferencerBasedForm(actionType, form.getLinkName(), systemProps,workflowTempHash);
			Resultant result = executeScript(reference, script);
			return result;

    	} finally {
    		closeDependencies(reference);
    	}
    }
    
    
	public static ExecutionReferencer getReferencerObject(FormRecordContext formrecordContext, Row tableRow,int actionTypeInt) throws Exception
	{
		LiveUpdateContext mainContext = formrecordContext.getMainContext();
		ZCForm form = mainContext.getForm();
		DelugeAppBean appBean = getAppBean(formrecordContext);
		CreatorDelugeDataSource liveDataObj = DelugeExecution.getInputValuesEntity(formrecordContext,actionTypeInt);
		LiveAppData runTimeApp = (LiveAppData)liveDataObj.getRunTimeApp();
		DelugeFileSource delugeFileSource = liveDataObj.getDelugFileSource();
		SystemProperties sysProp = DelugeSystemProps.getInstance(actionTypeInt, getSystemPropertiesMap(mainContext.getBaseContext(), appBean.getAppLinkName()));
		// The execution limit is applied to the system properties before DelugeImpl and
		// ClientInterfaceImpl are built from them.
		updateExecutionLimit((DelugeSystemProps) sysProp);
		DelugeImpl external = DelugeImpl.getInstance(sysProp,delugeFileSource);
		ExecutionReferencer referencer = null;
		ClientInterface clientinterface = new ClientInterfaceImpl(appBean.getAppID(), form.getFormId(),sysProp.getAdminZuID(),sysProp);
		MickyImpl qryInterface = new MickyImpl();
		DataSource datasource = new DataSourceImpl(appBean, external);
		// The data source needs the external instance, and the external instance needs the data
		// source, so it is attached after both exist.
		external.setDataSource(datasource);
		// Only action type 12 builds the referencer with an old entity set taken from the updated
		// row. Every other action type uses the overload without one.
		if(actionTypeInt==12)
		{
			EntitySet oldEntitySet = getOldEntitySet(formrecordContext, runTimeApp);
			referencer = ExecutionReferencer.getInstance(appBean, runTimeApp,
					runTimeApp.getForm(form.getFormId()), external,
					clientinterface, qryInterface,oldEntitySet, datasource, new ConnectionInterfaceImpl(clientinterface.getAppId()),DelugeExecutionRestriction.getInstance(actionTypeInt));

		}
		else
		{
			referencer = ExecutionReferencer.getInstance(appBean, runTimeApp,
					runTimeApp.getForm(form.getFormId()), external,
					clientinterface, qryInterface,datasource, new ConnectionInterfaceImpl(clientinterface.getAppId()),DelugeExecutionRestriction.getInstance(actionTypeInt));

		}
		// Script and barcode fields are added only after the referencer exists, because both calls
		// work on its entities.
		CalculateFormula.addScriptFieldsToEntity(referencer, tableRow, mainContext.getForm(),formrecordContext.getWorkflowTemplateVars());
		CalculateFields.addBarcodeFieldsToEntity(referencer, tableRow, mainContext.getForm(),formrecordContext.getWorkflowTemplateVars());
		
		return referencer;
	}
	
	public static ExecutionReferencer getReferencerObjectForFormula(ZCForm form, Row tableRow, Hashtable workflowTempVars,int actionTypeInt) throws Exception
	{
		// workflowTempVars must contain System.adminZUID, because its value is converted with
		// toString.
		DelugeAppBean appBean = getAppBean(workflowTempVars.get("System.adminZUID").toString(),form.getApplication().getApplicationLinkName());
		CreatorDelugeDataSource liveDataObj = DelugeExecution.getInputValuesEntity(form, workflowTempVars,actionTypeInt);
		LiveAppData runTimeApp = (LiveAppData)liveDataObj.getRunTimeApp();
		DelugeFileSource delugeFileSource = liveDataObj.getDelugFileSource();
		SystemProperties sysProp =DelugeSystemProps.getInstance(actionTypeInt, ExecutionUtil.getSystemPropertiesMap(workflowTempVars));
		updateExecutionLimit((DelugeSystemProps) sysProp);

		DelugeImpl external = DelugeImpl.getInstance(sysProp,delugeFileSource);
		ExecutionReferencer referencer = null;
		ClientInterface clientinterface = new ClientInterfaceImpl(appBean.getAppID(), form.getFormId(),sysProp.getAdminZuID(),sysProp);
		MickyImpl qryInterface = new MickyImpl();
		DataSource datasource = new DataSourceImpl(appBean, external);
		external.setDataSource(datasource);
		referencer = ExecutionReferencer.getInstance(appBean, runTimeApp,runTimeApp.getForm(form.getFormId()), external,clientinterface, qryInterface,datasource, new ConnectionInterfaceImpl(clientinterface.getAppId()),DelugeExecutionRestriction.getInstance(actionTypeInt));
		CalculateFormula.addScriptFieldsToEntity(referencer, tableRow, form,workflowTempVars);
		return referencer;
	}

	
	/**
	 * Builds the old entity set from the updated row. For each composite field whose referred key
	 * is set, the referred record is loaded and renumbered with a temporary key.
	 */
	private static EntitySet getOldEntitySet(FormRecordContext formrecordContext,LiveAppData runTimeApp) throws Exception {
		DelugeAppBean appBean = getAppBean(formrecordContext);
		ZCForm form = formrecordContext.getMainContext().getForm();

		EntitySet updatedEntitySet = EntitySet.getInstance();
		Row updatedRow = formrecordContext.getUpdatedRow();
		Entity entity = Util.convertRowToEntity(updatedRow, form.getPKColumnName());
		NView nview = (DelugeFormBean) appBean.getFormBean(form.getFormLinkName());
		
		for(ZCFormField compositeField : form.getCompositeFields()) {

			if (compositeField != null) {
				String compName = compositeField.getLabelName();
				logger.log(Level.INFO, "---compName--- {0}",compName);

				// Fetching pk value of referred record from main form
				NViewComponent groupField = nview.getNViewCompDetail(compName);
				Object altPK = entity.getValue(groupField.getColumnName());
				logger.log(Level.INFO, "---altPK--- {0}",altPK);
				String groupTableName = groupField.getRefNViewTableName();
				String groupTablePk = groupField.getRefNViewPK();
				if (altPK != null) {
					// Selects every column of the referred record whose key equals altPK.
					com.adventnet.ds.query.SelectQuery qry = new SelectQueryImpl(new Table(groupTableName));
					qry.addSelectColumn(new Column(null, "*"));
					qry.setCriteria(
							ZCCriteria.get(new Column(groupTableName, groupTablePk), altPK, 0));
					DataObject dataObject = PopulationUtil.getPersistence().get(qry);
					try {
						logger.log(Level.INFO, "---refTable--- {0}",groupTableName);
						logger.log(Level.INFO, "---dataObject--- {0}",dataObject);
					} catch (Exception e) {
						logger.log(Level.SEVERE, "---Exception caught--- ::::",e);
					}
					Iterator<Row> records = dataObject.getRows(groupTableName);
					// Only the first matching record is used; if none is found, the main entity
					// keeps its original reference value.
					if (records.hasNext()) {
						Row eachRecord = records.next();
						Entity newEntity = Util.convertRowToEntity(eachRecord, groupTablePk);
						Long altPKNew = ExecutionUtil.getNextTemporaryPK(runTimeApp, (DelugeFormComponentBean)groupField);
						// The main entity's reference column and the referred entity's key get the
						// same temporary key, so the two stay linked in the runtime app.
						entity.addOrUpdateColumn(groupField.getColumnName(), altPKNew);
						newEntity.addOrUpdateColumn(groupTablePk, altPKNew);
						runTimeApp.getForm(groupField.getGroupFormId()).getEntitySet().addEntity(newEntity);
					}

				}

			}
		}

		updatedEntitySet.addEntity(entity, Boolean.TRUE);
		return updatedEntitySet;
	}
	
	public static Long getValueFromRow(Row dataRow,LiveAppData runTimeApp,NView formBean, NViewComponent formField ,List<String> selectColumns)
	{
		List<Row> dataRows = new ArrayList<Row>();
		dataRows.add(dataRow);
		// A single row is wrapped in a list and passed with subFormEntity set to true. The key of
		// that row is returned, or null if the list comes back empty.
		List<Long> value = (List<Long>)ExecutionUtil.getValueFromRows(dataRows.iterator(),runTimeApp,formBean,formField,selectColumns);
		if(!value.isEmpty())
		{
			return 	value.get(0);
		}
		return null;
	}

	// Collects the pk values of the given rows
	private static Object getValueFromRows(Iterator<Row> dataRows,NView formBean)
	{
		List<Object> value = new ArrayList<Object>();
		String pkColumnName = formBean.getPk();
		while(dataRows.hasNext())
		{
			Row dataRow = dataRows.next();
			Long pkValue = (Long) dataRow.get(pkColumnName);
			value.add(pkValue);
		}
		return value;
	}

	public static void getValueFromGroupTableRows(Iterator<Row> dataRows,LiveAppData runTimeApp,RunTimeForm runTimeForm,NView nview)
	{
		// Entities go into the runtime app for nview's app, which may differ from the app passed
		// in.
		runTimeApp = (LiveAppData) runTimeApp.getApp(nview.getAppID());
		String tableName = runTimeForm.getTableName();
		com.zoho.deluge.query.Table table = new com.zoho.deluge.query.Table(tableName);
		while(dataRows.hasNext())
		{
			Row dataRow = dataRows.next();
			List<String> columns = dataRow.getColumns();
			Entity entity = new Entity(runTimeForm.getTableName(),getTablePK(runTimeForm.getTableName()));
			for(int i = 0; i < columns.size(); i++)
			{
				String refCol = columns.get(i);
				Object refValue = dataRow.get(refCol);
				entity.addColumn(Util.convertToColumnValObj(table, refCol, refValue));
			}
			// This is checked for every row. The first row for a missing form creates the form,
			// and later rows are added to it.
			boolean isFormExist = runTimeApp.containsForm(runTimeForm.getFormID());
			if(isFormExist)
			{
				runTimeApp.getForm(runTimeForm.getFormID()).getEntitySet().addEntity(entity);
				continue;
			}
			// Form not yet loaded in the runtime app, so add it with this entity
			EntitySet refEntitySet = EntitySet.getInstance();
			refEntitySet.addEntity(entity);
			RunTimeForm refRunTimeForm = BasicExecutionUtil.getRunTimeForm(runTimeForm.getFormID(),runTimeForm.getTableName(),refEntitySet);
			runTimeApp.addForm(refRunTimeForm);
		}
	}

	public static Object getValueFromRows(Iterator<Row> dataRows,LiveAppData runTimeApp,NView formBean, NViewComponent formField ,List<String> selectColumns)
	{
		return getValueFromRows(dataRows, runTimeApp, formBean, formField, true, selectColumns);
	}

	public static Object getValueFromRows(Iterator<Row> dataRows,LiveAppData runTimeApp,NView formBean, NViewComponent formField , boolean subFormEntity,List<String> selectColumns)
	{
		List<Object> value = new ArrayList<Object>();
		String tableName = formBean.getTableName();
		List valList = new ArrayList();
		while(dataRows.hasNext())
		{
			Row dataRow = dataRows.next();
			// Rows are deduplicated on the value of formField's column. Only the first row for
			// each distinct value becomes an entity and adds an entry to the returned list, so the
			// list can be shorter than the input.
			if(!valList.contains(dataRow.get(formField.getColumnName()))) {
				valList.add(dataRow.get(formField.getColumnName()));
				String refCol = null;
				// One temporary key is taken per distinct row, as the negative of the current time
				// in milliseconds; a clock reading of 1000 gives -1000. It is used only when the
				// subform check below replaces the key.
				long pk = System.currentTimeMillis()*-1;
				Entity entity = new Entity(formBean.getTableName(),formBean.getPk()); 
				com.zoho.deluge.query.Table table = new com.zoho.deluge.query.Table(tableName);
				for(int i = 0; i < selectColumns.size(); i++)
				{
					refCol = selectColumns.get(i);
					Object refValue = dataRow.get(refCol);
					// Only for subform fields, a key column whose value is not a Long is treated
					// as not yet saved and gets the temporary key above.
					if(formField.isSubForm() && refCol.equals(formBean.getPk()) && !(refValue instanceof Long)) {//checking pk value is temporary or permanent one
						refValue = pk;
					}
					entity.addColumn(Util.convertToColumnValObj(table, refCol, refValue));
				}
				boolean isSameApp = false;
				boolean isFormExist = false;
				// A form bean with no app ID counts as the same app. Form existence is only
				// checked in that case; otherwise isFormExist stays false.
				if(formBean.getAppID() == null || runTimeApp.getAppID().equals(formBean.getAppID()))
				{
					isSameApp = true;
					isFormExist = runTimeApp.containsForm(formBean.getFormID());
				}
				addEntityToForm((DelugeFormComponentBean) formField, entity, runTimeApp, isFormExist, isSameApp,subFormEntity);
				// The returned entry is the row's own key value, not the temporary key written
				// into the entity.
				value.add(dataRow.get(formBean.getPk()));
			}
		}
		return value;
	}
	
	private static List<Object> getPKValues(String relTableName, String columnName, Object[] value,String pkColumnName) throws DataAccessException
	{
		// Returns the key of every row whose columnName matches one of the given values; the
		// result is empty when nothing matches.
		Iterator<Row> relRows = getRecord(relTableName, columnName, value, null);
		List<Object> pks = new ArrayList<Object>();
		while(relRows.hasNext())
		{
			Row row = relRows.next();
			pks.add(row.get(pkColumnName));
		}
		return pks;
	}
	
	public static ExecutionReferencer getReferencerBasedApp(String ownerZUID, String appLinkName, HashMap<String, Object> systemProps) throws Exception {
		return getReferencerBasedApp(ownerZUID, appLinkName, systemProps, DelugeConstants.TimeLimit.DEFAULT);
	}

	public static ExecutionReferencer getReferencerBasedApp(String ownerZUID, String appLinkName, HashMap<String, Object> systemProps, DelugeConstants.TimeLimit timeLimit) throws Exception {
		// Without an action type, -1 is passed.
		return getReferencerBasedApp(ownerZUID, appLinkName, systemProps, timeLimit, -1);
	}

	public static ExecutionReferencer getReferencerBasedApp(String ownerZUID, String appLinkName, HashMap<String, Object> systemProps, DelugeConstants.TimeLimit timeLimit, int actionType) throws Exception {
		DelugeAppBean appBean = (DelugeAppBean) BeanCreationUtil.getAppBean(ownerZUID, appLinkName);
        RunTimeApp runTimeApp = new LiveAppData(ownerZUID, appBean.getAppID());
        SystemProperties sysProp = DelugeSystemProps.getInstance(actionType, systemProps, timeLimit);
		updateExecutionLimit((DelugeSystemProps) sysProp);
        DelugeImpl external = DelugeImpl.getInstance(sysProp);
        // This referencer is app-level, so there is no form ID here and no runtime form below.
        ClientInterface clientinterface = new ClientInterfaceImpl(appBean.getAppID(), null,sysProp.getAdminZuID(),sysProp);
        MickyImpl qryInterface = new MickyImpl();
		DataSource datasource = new DataSourceImpl(appBean, external);
		external.setDataSource(datasource);
        return ExecutionReferencer.getInstance(appBean, runTimeApp, null, external, clientinterface, qryInterface,datasource, new ConnectionInterfaceImpl(clientinterface.getAppId()),DelugeExecutionRestriction.getInstance(actionType));
    }

	public static Object evaluateBooleanCriteria(NView refNView, String criteria, ExecutionReferencer reference) throws ExecutionException, Exception {

		CommonTree criteriaTree = null;

		// Input prefixes are removed so that criteria field names are resolved directly against
		// refNView.
		criteria = criteria.replace("input.", "");
		criteria = criteria.replace("ZC_INPUT.", "");

		criteriaTree = ParserUtil.parseCriteria(criteria);

		WorkflowAnalyzer analyze = WorkflowAnalyzer.getInstance(reference);
		analyze.analyzeCriteria(refNView, criteriaTree);

		// An ExecutionException is stored on the resultant and null is returned. Any other
		// exception propagates. Dependencies are closed on both paths.
		try {
			EvalExpression booleanCriteriaExecution = EvalExpression.getInstance(reference);
			return booleanCriteriaExecution.evaluateCriteria(criteriaTree);

		} catch (ExecutionException eex) {
			logger.log(Level.SEVERE, "Error while evaluating boolean criteria ::::", eex);
			reference.getResultant().setExecException(eex);
			return null;
		} finally {
			closeDependencies(reference); 
		}

	}
}
