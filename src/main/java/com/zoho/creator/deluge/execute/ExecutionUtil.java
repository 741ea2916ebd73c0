/*
 * Runs Deluge scripts against Creator forms: submitted values and database rows become Entity
 * objects in a LiveAppData runtime app, an ExecutionReferencer is built around the app bean, a
 * DelugeImpl and a DataSourceImpl, and the script goes to the ExecutionBean looked up by name.
 * Entities are shared by reference and merged into per-form EntitySets, with temporary pks (1001
 * upward, or negative) for rows not stored yet. Afterwards the Resultant becomes client JSON or
 * JavaScript, error text and app logs, and changed records are synchronised to reports, schedules,
 * geocoding and blueprints. A referencer owning a DataSourceImpl is released through
 * closeDependencies or try-with-resources.
 */
package com.zoho.creator.deluge.execute;

import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.deluge.datasource.VariableFactory;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.deluge.live.LiveFormData;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.util.DelugeCommonUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.deluge.AppVariableUtil;
import com.zoho.creator.edit.application.deluge.ApplicationVariableStore;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.application.deluge.VariableStore;
import com.zoho.creator.edit.application.deluge.VariableUtil;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.iengine.exception.ValidationException;
import com.zoho.creator.integration.IntegrationUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.page.object.PageVariableStore;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.LocalValueObject;
import com.zoho.deluge.livedata.RunTimeForm;
import com.zoho.deluge.livedata.SpecialVariable;
import com.zoho.deluge.livedata.SpecialVariableFactory;
import com.zoho.deluge.livedata.WorkflowResult;
import com.zoho.deluge.util.ParserUtil;
import com.zoho.deluge.util.Util;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;
import org.json.JSONObject;
import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.deluge.util.ErrorUtil;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.deluge.DataTypes;
import java.util.HashMap;
import java.util.Hashtable;
import org.json.JSONException;
import com.adventnet.ds.query.Criteria;
import com.zoho.creator.cpaimpl.util.EARInternalUtil;
import com.zoho.creator.deluge.live.CreatorDelugeFileSource;
import com.zoho.creator.deluge.util.ComponentUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.cache.exception.CacheException;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.persistence.Persistence;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.datachangetracker.DataChangeTracker;
import com.zoho.creator.deluge.live.CreatorDelugeDataSource;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.integration.geocode.GeoCodeScheduler;
import com.zoho.creator.live.approval.operation.ApprovalSync;
import com.zoho.creator.live.blueprint.operation.BlueprintSync;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.scheduler.workflow.ScheduleWorkflowUtil;
import com.zoho.deluge.execute.RecordInfoHolder;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import com.adventnet.appcreator.scheduler.populate.PopulateFormEvent;
import com.adventnet.appcreator.scheduler.utils.CommonScheduleUtil;
import com.adventnet.appcreator.scheduler.utils.ScheduleIntegrationUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.CreatorQueryUtil;
import com.adventnet.appcreator.wel.util.DOUpdationHandler;
import com.adventnet.ds.query.Join;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.ReferenceUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Form_Events;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.scheduler.workflow.ScheduleJobProcessor;
import com.zoho.deluge.livedata.RunTimeApp;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.deluge.logger.DebugLogger;
import java.util.Objects;
import org.json.JSONArray;
import com.adventnet.appcreator.applogs.AppLogsEnums;
import com.adventnet.appcreator.newGenerateJS.ClientTaskJSONConstructor;
import com.adventnet.workengine.message.FieldDetails;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.deluge.statements.ClientTaskConstructor;
import com.zoho.deluge.syntax.DelugeSyntaxes;
import org.jsoup.Jsoup;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.wel.execute.DelugeImpl;
import com.zoho.creator.ar.ARDetails;
import com.zoho.creator.deluge.datasource.CPADS;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.datacontract.FieldKey;
import com.zoho.creator.form.recordmodel.FormEntity;
import com.zoho.creator.live.util.LiveFormUtil;
import com.zoho.creator.metaobject.formfield.FormFieldMetaImpl;
import com.zoho.deluge.datasource.DataSource;
import com.zoho.deluge.util.DataTypesUtil;
import java.util.stream.Collectors;
import com.zoho.creator.cframework.zlquery.logs.context.LogContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.edit.util.AppWorkflowLogUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.logs.LogsUtil;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.zlquery.entity.applog.AppLog;
import com.zoho.creator.zlquery.entity.applog.AppTaskLog;
import com.zoho.deluge.logger.LoggerStoreQueue;
import com.zoho.deluge.logger.SendMailLogger;
import com.zoho.deluge.logger.WebhookLogger;
import com.zoho.deluge.query.CPAImpl;
import com.zoho.deluge.query.MickyImpl;
import com.zoho.deluge.query.QueryInterface;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.workengine.executionlimit.ExecutionLimit;
import com.zoho.creator.api.ApiUtil;
import com.zoho.creator.entitymodel.appcreator.Form_SubForm_Field;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.appcreator.persistence.CCDIUtil;
import com.adventnet.workengine.message.ClientInterface;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.zoho.creator.deluge.datasource.DataSourceImpl;
import com.zoho.creator.deluge.livedata.DelugeFileSource;
import com.zoho.deluge.execute.EvalExpression;
import com.zoho.deluge.execute.EvalFunction;
import com.zoho.deluge.bean.ExecutionBean;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.deluge.query.RelatedQuery;
import com.zoho.deluge.query.SelectColumn;
import com.zoho.creator.deluge.datasource.SpecialVariableFactoryImpl;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.deluge.analyzer.WorkflowAnalyzer;
import com.adventnet.appcreator.objects.ZCUser;

// Static helpers that convert rows and form data into entities, read variable stores, and build criteria trees.
public class ExecutionUtil {
	
	private static final Logger LOGGER = Logger.getLogger(ExecutionUtil.class.getName());
	
	/**
	 * Passes every argument straight to DelugeCommonUtil.getGeneratedJS and returns its result
	 * unchanged.
	 */
	public static String getGeneratedJS(Resultant resultant, Long appID, String fcName, String sfcName, int actionType,Map<String,Object> formDetails) throws Exception{
		return DelugeCommonUtil.getGeneratedJS(resultant, appID, fcName, sfcName, actionType, formDetails);
	}
	
	/**
	 * The action type only decides the second argument:
	 * DelugeUtil.isUpdateRestrictedActions(actionType) tells AppVariableUtil whether the store is
	 * loaded for an update-restricted action.
	 */
	public static ApplicationVariableStore getAppVariableStore(Long fileId,int actionType){
		return AppVariableUtil.getVariableStoreForExec(fileId,DelugeUtil.isUpdateRestrictedActions(actionType));
	}
	
	/**
	 * Wraps the app variable store of the given file in an execution VariableFactory;
	 * getEmptyReferencer builds its factory differently, through SpecialVariableFactoryImpl.
	 */
	public static VariableFactory getVariableFactory(Long fileId,int actionType){
		return VariableFactory.getExecutionInstance(getAppVariableStore(fileId, actionType));
	}
	
	/**
	 * Same as the file-based overload, but the store is built from the listed variable ids, again
	 * in update-restricted mode when the action type calls for it.
	 */
	public static VariableFactory getVariableFactory(List<Long> variableIds, int actionType) {
		return VariableFactory.getExecutionInstance(AppVariableUtil.getVariableStoreForExec(variableIds,DelugeUtil.isUpdateRestrictedActions(actionType)));
	}
	
	/**
	 * Builds a new store of the requested type and fills it with whatever the resultant's
	 * special-variable factory returns for that type's code (variableType.getType()).
	 */
	public static VariableStore getVariableStoreByType(Resultant resultant,VariableUtil.VariableType variableType){
		SpecialVariableFactory variableFactory = resultant.getSpecialVariableFactory();
		VariableStore variableStore = VariableStore.getInstance(variableType);
		variableStore.addVariablesForConsumer(variableFactory.getVariablesbyVariableType(variableType.getType()));
		return variableStore;
	}
	
	/**
	 * A connection validation failure carries errorKey, arguments and appId in the trace; those
	 * three entries are removed, a ValidationException is rebuilt from them, and its in-app
	 * localized message becomes both texts of a new code-123 ExecutionException on the same line.
	 * The log variant of the message is written back as errorMsg and the trimmed trace goes to the
	 * integration log. The new exception's trace holds only connectionId, which the original trace
	 * must contain or getString throws. A trace without errorKey returns the exception unchanged.
	 */
	public static  ExecutionException getConnectionException(ExecutionException eex,int compType){
		JSONObject object = eex.getTrace();
		if(object.has("errorKey")){
			ValidationException.ValidationErrorKey errorKey = (ValidationException.ValidationErrorKey) object.remove("errorKey");
			ValidationException validationException = new ValidationException(errorKey);
			validationException.setArguments((String[]) object.remove("arguments"));
			validationException.setAppId((Long) object.remove("appId"));
			String errorMsg = validationException.getI18nMessage(compType, true);
			object.put("errorMsg", validationException.getI18nMessage(compType, false));
			AppLogsUtil.integrationLog(validationException.getAppId(), object);
			ExecutionException exException = ExecutionException.getInstance(123, errorMsg, errorMsg, eex.getLine());
			JSONObject traceObj  = new JSONObject();
			traceObj.put("connectionId", object.getString("connectionId"));
			exException.setTrace(traceObj);
			return exException;
		}
		return eex;
	}
	
	/**
	 * The main context's sharedBy value names the app owner whose bean is loaded with the
	 * application link name; the old-record loaders below resolve their form beans through this
	 * bean.
	 */
	public static DelugeAppBean getAppBean(FormRecordContext formrecordContext) throws Exception{
		LiveUpdateContext mainContext = formrecordContext.getMainContext();
		String adminUser = mainContext.getSharedBy();
		return BeanCreationUtil.getAppBean(adminUser, mainContext.getApplication().getApplicationLinkName());
	}
	
	/**
	 * Third-party forms have no local row, so their current record is fetched through
	 * IntegrationUtil; Creator forms are rebuilt from the context's updated row, which also copies
	 * their group-field records into runTimeApp.
	 */
	public static EntitySet getOldEntitySet(FormRecordContext formrecordContext,LiveAppData runTimeApp) throws Exception{
		boolean isThirdPartyForm = formrecordContext.getMainContext().getForm().isThirdpartyForm();
		return isThirdPartyForm ? getOldEntitySetForThirdPartyForm(formrecordContext) : getOldEntitySetForCreatorForm(formrecordContext, runTimeApp);
		
	}
	
    /**
     * The result holds one entity, the updated row keyed by the form's pk column. For every
     * composite field the alternate-table pk stored in the row is replaced: the group record is
     * read from its table, given a fresh temporary pk from getNextTemporaryPK, and appended to the
     * group form's entity set in runTimeApp, so the main entity and the group record point at the
     * same temporary pk. runTimeApp must already contain each group form, since getForm is called
     * without a check.
     */
    private static EntitySet getOldEntitySetForCreatorForm(FormRecordContext formrecordContext,LiveAppData runTimeApp) throws Exception{
		
		DelugeAppBean appBean = getAppBean(formrecordContext);

		ZCForm form = formrecordContext.getMainContext().getForm();

		EntitySet updatedEntitySet = EntitySet.getInstance();
		
		Row updatedRow = formrecordContext.getUpdatedRow();

		Entity entity = Util.convertRowToEntity(updatedRow, form.getPKColumnName());

		DelugeFormBean formBean = (DelugeFormBean) appBean.getFormBean(form.getFormLinkName());

		for (ZCFormField field : form.getCompositeFields()) {

			// Null entries in the composite field list are skipped.
			if (field != null) {
				String compName = field.getLabelName();
				LOGGER.log(Level.INFO, "---compName--- {0}", compName);
				// The group field is looked up in the form bean by its label; its column in the
				// main row holds the pk of the group record, and its referenced table and pk
				// column say where that record is stored.
				NViewComponent groupField = formBean.getNViewCompDetail(compName);
				Object altPK = entity.getValue(groupField.getColumnName());
				LOGGER.log(Level.INFO, "---altPK--- {0}", altPK);
				String groupTableName = groupField.getRefNViewTableName();
				String groupTablePk = groupField.getRefNViewPK();
				// A null column means no group record was saved for this field, so nothing is
				// loaded and the entity keeps null.
				if(altPK != null){
					SelectQuery qry = new SelectQueryImpl(new Table(groupTableName));
					qry.addSelectColumn(new Column(null, "*"));
					// Selects all columns of the group table whose pk matches the stored value,
					// using ZCCriteria with comparator 0 on a single value.
					qry.setCriteria(ZCCriteria.get(new Column(groupTableName, groupTablePk), altPK, 0));
					DataObject dataObject = PopulationUtil.getPersistence().get(qry);
					// The try only wraps the two log calls; a failure while logging is recorded at
					// SEVERE and the method carries on.
					try {
						LOGGER.log(Level.INFO, "---refTable--- {0}", groupTableName);
						LOGGER.log(Level.INFO, "---dataObject--- {0}", dataObject);
					} catch(Exception e) {
						LOGGER.log(Level.SEVERE, "---Exception caught--- ::::", e);
					}
					Iterator<Row> records = dataObject.getRows(groupTableName);
					// Only the first matching row is used; with no match the entity keeps the
					// original stored pk.
					if (records.hasNext()) {
						Row eachRecord = records.next();
						Entity newEntity = Util.convertRowToEntity(eachRecord, groupTablePk);
						// Example: with no temporary pks yet for the group form,
						// getNextTemporaryPK returns 1001; both the main entity's group column and
						// the group entity's pk column are set to 1001, which links them inside
						// the runtime app.
						Long altPKNew = getNextTemporaryPK(runTimeApp,(DelugeFormComponentBean)groupField);
						entity.addOrUpdateColumn(groupField.getColumnName(), altPKNew);
						newEntity.addOrUpdateColumn(groupTablePk, altPKNew);
						runTimeApp.getForm(groupField.getGroupFormId()).getEntitySet().addEntity(newEntity);
					}
				}
			}
		}
		
		// The main entity is added with the flag argument true, as the other single-record loaders
		// in this class do, while group entities above go in through the one-argument addEntity.
		updatedEntitySet.addEntity(entity, Boolean.TRUE.booleanValue());
		
		return updatedEntitySet;
		
	}
    
    
    /**
     * The record link id from the context identifies the remote record; its field-value map
     * becomes one entity of the form's table keyed by the form's pk column and is the only member
     * of the returned set.
     */
    private static EntitySet getOldEntitySetForThirdPartyForm(FormRecordContext formrecordContext) throws Exception{
    	EntitySet oldEntitySet = EntitySet.getInstance();
    	ZCForm form = formrecordContext.getMainContext().getForm();
    	Map<String, Object> fieldValueMap = IntegrationUtil.getThirdPartyRecordForDelugeExecution(form,formrecordContext.getRecordLinkId().toString());
    	oldEntitySet.addEntity(Util.convertValuesToEntity(form.getTableName(), form.getPKColumnName(), fieldValueMap), Boolean.TRUE.booleanValue());
    	return oldEntitySet;
    }
	
    /**
     * Single-row form of getValueFromRows with subFormEntity true: the row is converted and
     * registered in runTimeApp, and the first collected pk value is returned, or null when the
     * list comes back empty.
     */
    public static Long getValueFromRow(Row dataRow,LiveAppData runTimeApp, DelugeFormBean formBean, DelugeFormComponentBean formField,List<String> selectColumns){
    	List<Row> dataRows = new ArrayList<Row>();
    	dataRows.add(dataRow);
    	@SuppressWarnings("unchecked")
		List<Long> value = (List<Long>)getValueFromRows(dataRows.iterator(),runTimeApp,formBean,formField,selectColumns);
    	if(!value.isEmpty()){
    		return value.get(0);
    	}
    	return null;
    }
    
    /**
     * Copies every column of every row, not a chosen subset, into entities keyed by the table name
     * and its "<table>_PK" column (see getTablePK), and stores them in the form's entity set of
     * the app that owns nview. The runTimeApp parameter is reassigned to that app first, so forms
     * of another app land in that participating app.
     */
    public static void getValueFromGroupTableRows(Iterator<Row> dataRows, LiveAppData runTimeApp, RunTimeForm runTimeForm, DelugeFormBean nview ){
    	runTimeApp = runTimeApp.getApp(nview.getAppID());
    	String tableName = runTimeForm.getTableName();
    	com.zoho.deluge.query.Table table = new com.zoho.deluge.query.Table(tableName);
    	while(dataRows.hasNext()){
    		Row dataRow = dataRows.next();
        	List<String> columns = dataRow.getColumns();
        	Entity entity  = new Entity(runTimeForm.getTableName(), getTablePK(runTimeForm.getTableName()));
        	for (String refCol : columns) {
    			Object refValue = dataRow.get(refCol);
    			entity.addColumn(Util.convertToColumnValObj(table, refCol, refValue));
    		}
        	// Checked per row: the first row creates the LiveFormData for the form, later rows are
        	// appended to that existing set.
        	boolean isFormExist = runTimeApp.containsForm(runTimeForm.getFormID());
        	if(isFormExist){
        		runTimeApp.getForm(runTimeForm.getFormID()).getEntitySet().addEntity(entity);
        	}else{
        		EntitySet refEntitySet = EntitySet.getInstance();
        		refEntitySet.addEntity(entity);
        		LiveFormData refRunTimeForm = LiveFormData.getInstance(runTimeForm.getFormID(), runTimeForm.getTableName(), refEntitySet);
        		runTimeApp.addForm(refRunTimeForm);
        	}
    	}
    }
    
    /**
     * Defaults subFormEntity to true, which addEntityToForm receives as tobeMerged, so subform
     * rows loaded this way get no cloned current entity.
     */
    public static Object getValueFromRows(Iterator<Row> dataRows,LiveAppData runTimeApp, DelugeFormBean formBean, DelugeFormComponentBean formField,List<String> selectColumns){
    	return getValueFromRows(dataRows, runTimeApp, formBean, formField, true, selectColumns);
    }
    
    /**
     * Converts each row into an entity of formBean's table holding only the selectColumns,
     * registers it in runTimeApp through addEntityToForm, and returns the list of pk column values
     * read from the rows. Rows are de-duplicated on formField's column: a later row whose value
     * was already seen is skipped entirely, so it is neither registered nor returned.
     */
    public static Object getValueFromRows(Iterator<Row> dataRows,LiveAppData runTimeApp, DelugeFormBean formBean, DelugeFormComponentBean formField,boolean subFormEntity, List<String> selectColumns) {
		List<Object> value = new ArrayList<Object>();
		String tableName = formBean.getTableName();
		List valList = new ArrayList();
		// Negative temporary pks count down from minus the current time in milliseconds, one per
		// accepted row; example: a clock reading of 5000 gives -5000, then -5001. They are used
		// only for subform rows whose pk column is not a Long.
		long nextTempPk = System.currentTimeMillis() * (-1);
		while(dataRows.hasNext()) {			
			Row dataRow = dataRows.next();
			// valList uses List.contains, that is equals(), so two nulls count as duplicates and
			// only the first null-valued row is kept.
			if(valList.contains(dataRow.get(formField.getColumnName()))) {
				continue;
			}
			valList.add(dataRow.get(formField.getColumnName())); 
			long pk = nextTempPk--;
			Entity entity = new Entity(formBean.getTableName(), formBean.getPk());
			com.zoho.deluge.query.Table table = new com.zoho.deluge.query.Table(tableName);
			for (String selectColumn : selectColumns) {
				Object refValue = dataRow.get(selectColumn);
				// A subform row whose pk is missing or not a Long gets the negative temporary pk
				// instead, so its entity has a Long pk; the list returned below still holds the
				// row's original value.
				if(formField.isSubForm() && selectColumn.equals(formBean.getPk()) && !(refValue instanceof Long)) {
					refValue = pk;
				}
				entity.addColumn(Util.convertToColumnValObj(table, selectColumn, refValue));
			}
			boolean isSameApp = false;
			boolean isFormExist = false;
			// A form bean without an app id is treated as belonging to the running app.
			// isFormExist is computed only for the same app; for another app addEntityForOtherApp
			// checks the form in that app itself.
			if(formBean.getAppID() == null || runTimeApp.getAppID().equals(formBean.getAppID())) {
				isSameApp = true;
				isFormExist = runTimeApp.containsForm(formBean.getFormID());
			}
			addEntityToForm(formField, entity, runTimeApp,isFormExist,isSameApp,subFormEntity);
			//We are adding each row pk in the list
			//formBean.getPk() is table pk name
			value.add(dataRow.get(formBean.getPk()));
		}	
		return value;
	}
    
    /**
     * Execution by id keeps page variables inside the special-variable factory next to the app
     * variables. Otherwise only app variables go into the factory, and each page variable is
     * copied into the workflow result as a local value under its special name with the value it
     * holds at this point.
     */
    public static void loadAppAndPageVariables(ExecutionReferencer referencer, ApplicationVariableStore appVariableStore, PageVariableStore pageVariableStore){
    	if(pageVariableStore.isExecutionById()){
    		referencer.setSpecialVariableFactory(VariableFactory.getExecutionInstance(appVariableStore, pageVariableStore));
    	}else{
    		referencer.setSpecialVariableFactory(VariableFactory.getExecutionInstance(appVariableStore));
    		WorkflowResult wfResult = referencer.getWfResult();
            for(SpecialVariable variable : pageVariableStore.getVariables()){
                wfResult.addVariable(variable.getSpecialVariableName(), new LocalValueObject(variable.getSpecialValue()));
            }
    	}
    }
    
	/**
	 * Loads the criteria script of the given file in the Zoho space, strips the record prefixes so
	 * field names stand alone, removes on-premise tags and parses it. String.replace is literal
	 * and case-sensitive, so "input.Amount > 5" becomes "Amount > 5", while "ZC_INPUT." is
	 * untouched by the first replace and removed by the second.
	 */
	public  static CommonTree getCriteriaTree(Long criteriaFileID) throws Exception {
		String criteriaString =  FilePopulationUtil.generateFileContent(criteriaFileID,AppCreatorUtil.getZohoSpaceId());
		criteriaString = criteriaString.replace("input.", "");
		criteriaString = criteriaString.replace("ZC_INPUT.", "");
		criteriaString = WorkFlowInfoImpl.removeTagsForOnPremise(criteriaString);
		return ParserUtil.parseCriteria(criteriaString);
	}

	/**
	 * Builds the header for the action, with the subform name when given, and returns the text
	 * ErrorUtil formats for the exception; nothing is logged here, unlike the longer overload
	 * further down, which also records the full-detail message in the template hash.
	 */
	public static String addFieldScriptLog(int actionType, String subformCompName, boolean isAdminUser, ExecutionException e) throws JSONException {
		String errorHdr = DelugeCommonUtil.getHeaderMsg(actionType, subformCompName, Boolean.FALSE);
		String errorMsg = ErrorUtil.generateErrorMessage(e, isAdminUser, errorHdr);
		return errorMsg;
	}

	/**
	 * Takes the owner and login ZUIDs as strings from the context and parses them with
	 * Long.valueOf, so a non-numeric value throws NumberFormatException while null stays null. The
	 * other values are passed to getSystemProps as they are.
	 */
	public static HashMap<String, Object> getSystemPropertiesMap(BaseContext baseContext,String appLinkName) throws DataAccessException, MissingMetaObjectException
	{
		return getSystemProps(baseContext.getSharedBy() == null ? null : Long.valueOf(baseContext.getSharedBy()),baseContext.getLoginUserZuid() == null ? null : Long.valueOf(baseContext.getLoginUserZuid()),baseContext.getSharedByDisp(),baseContext.getAdminUserMailId(),baseContext.getLoginUserName(),baseContext.getLoginUserMailId(),appLinkName,baseContext.getIpAddress());
	}
	/**
	 * Reads the same eight values from a workflow template hash, trying several keys per value in
	 * a fixed order and taking the first one present. Example for the admin display name:
	 * MICKEY_ADMIN, then System.adminuser, then zoho.adminuser (the literal is lower-cased before
	 * lookup). A Hashtable cannot store null values, so get returns null only when a key is
	 * absent, which is what each fallback tests.
	 */
	public static HashMap<String,Object> getSystemPropertiesMap(Hashtable workflowTempHash) throws DataAccessException, MissingMetaObjectException
	{
		
		// ZUIDs may be stored as Long or as String; toString followed by Long.valueOf accepts
		// both, and a non-numeric string throws NumberFormatException.
		Long adminZUID=workflowTempHash.get("System.adminZUID")!=null ? Long.valueOf(workflowTempHash.get("System.adminZUID").toString()) : null;
		Long loginUserZUID=workflowTempHash.get("System.loginZUID")!=null ? Long.valueOf(workflowTempHash.get("System.loginZUID").toString()) : null;
		String appLinkName=(String) workflowTempHash.get("System.appname");
		String sharedByDisp=(String) workflowTempHash.get("MICKEY_ADMIN");
		if(sharedByDisp==null) {
			   sharedByDisp=(String) workflowTempHash.get("System.adminuser");
			sharedByDisp=sharedByDisp==null? (String) workflowTempHash.get("ZOHO.adminuser".toLowerCase()) :sharedByDisp;
		}
		// Admin mail falls back through four keys: MICKEY_ADMINMAILID, System.adminuserid,
		// System.adminmailid, then zoho.adminuserid.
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
		// Login mail falls back through MICKEY_USERMAILID, System.loginuserid, System.loginmailid,
		// then zoho.loginuserid.
		String loginMail=(String) workflowTempHash.get("MICKEY_USERMAILID");
		if(loginMail==null)
		{
			loginMail=(String) workflowTempHash.get("System.loginuserid");
			loginMail=loginMail==null?(String) workflowTempHash.get("System.loginmailid") :loginMail;
			loginMail= loginMail==null? (String) workflowTempHash.get("ZOHO.loginuserid".toLowerCase()) : loginMail;
		}
		// IP address: CURRENT_IP_ADDRESS, then System.ipaddress, then zoho.ipaddress.
		String ipAddress=(String) workflowTempHash.get("CURRENT_IP_ADDRESS");
		if(ipAddress==null)
		{
			ipAddress=(String) workflowTempHash.get("System.ipaddress");
			ipAddress=ipAddress==null? (String) workflowTempHash.get("ZOHO.ipaddress".toLowerCase()) : ipAddress;
		}
		// The app name has a single fallback, checked last because System.appname was read at the
		// start.
		if(appLinkName==null)
		{
			appLinkName=(String) workflowTempHash.get("ZOHO.appname".toLowerCase());
		}
		return getSystemProps(adminZUID, loginUserZUID, sharedByDisp, adminMail, loginUserDisp, loginMail, appLinkName, ipAddress);
	}
	/**
	 * Builds the map of System values a script can read. Any argument may be null; HashMap keeps
	 * null values, so missing ones appear as keys mapped to null, except System.loginuserid, which
	 * is put only when non-null. Current date and time come from two separate clock reads. The app
	 * name and URI use the production link name or live URL when the new sandbox is on and the
	 * link belongs to an environment app; any failure there is rethrown as
	 * MissingMetaObjectException, without the original exception attached.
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
		// Only when feature 557 is enabled is a login mobile number added; it stays an empty
		// string unless the login ZUID belongs to a mobile portal user.
		if(FeatureUtil.isFeatureEnabled(557)) {
			String loginUserMobNo="";
			if(loginUserZUID != null && ClientPortalUtil.isMobilePortalUser(loginUserZUID)) {
				loginUserMobNo = ClientPortalUtil.getMobileNumber(loginUserZUID);
			}
			systemProps.put("System.loginusermobno", loginUserMobNo);
		}
		systemProps.put("System.currentdate",new java.sql.Date(System.currentTimeMillis()));
		systemProps.put("System.currenttime",new java.sql.Timestamp(System.currentTimeMillis()));
		try {
			if(appLink != null && !appLink.isEmpty()) {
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
				String appEnvironmentLink = (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isEnvironmentApp(appLink))?(EnvironmentUtil.getAppLiveUrl(appLink)):appLink;
				// Example: sharedByDisp "owner1" and link "crm" give "/owner1/crm/"; a null
				// sharedByDisp is concatenated as the text "null".
				String appURI = "/" + sharedByDisp + "/" + appEnvironmentLink + "/";
				systemProps.put("System.appuri",appURI);
			} else {
				LOGGER.log(Level.SEVERE, "Error Occurred ::: App Link Name is null");
			}
		}catch(Exception e) {
			throw new MissingMetaObjectException("Error Occurred while fetching App Environment LinkName", "ExecutionUtil", appLink);
		}
		// The language comes from TranslationUtil.appLanguage, read with get() at call time, and
		// may be null; it is stored either way.
		String appLang=(String)TranslationUtil.appLanguage.get();
		systemProps.put("App.Language", appLang);
		// Diagnostics only: each null input is logged at INFO and the map is not changed; the
		// catch keeps a logging problem from failing the call.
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
	 * Resolves the value or values a relation field holds into referenced records and registers
	 * those records in runTimeApp. Returns a map with "pks" (record pks) and "values" (the field's
	 * column values): lists for multi-select fields, single objects otherwise, or null when a
	 * single-valued field finds nothing and is not an integration field. isPK chooses whether
	 * select fields are matched on the referenced pk column (see getRecordBasedOnField).
	 */
	public static HashMap getRelObject(LiveAppData runTimeApp, DelugeFormComponentBean formField, Object pkValue,boolean isPK,Map<String,Object> columnValues) throws DataAccessException{
		DelugeFormBean refNView = formField.getRefNView();
		try{
			// Component details must be loaded before getNViewCompDetail below; a load failure is
			// logged at INFO and the method continues with whatever details are present.
			refNView.loadNViewCompDetails();
		}catch(Exception e){
			LOGGER.log(Level.INFO, "Could Not load nviewcomponents ::::", e);
		}
		// For lookups the referenced form's app decides whether it is the same app; for other
		// relation fields the answer is isSelectComponent().
		boolean isSameApp = formField.isLookup()?refNView.getAppID().equals(runTimeApp.getAppID()):formField.isSelectComponent();
		String pkColumn = refNView.getPk();
		List<Object> pkValues =new ArrayList<Object>();
		NViewComponent refComp = refNView.getNViewCompDetail(formField.getRefNViewComp());
		// Date-time values are shifted from the referenced form's time zone to
		// DataModelConstants.DEFAULTTIMEZONE before matching. For a list only the first element is
		// checked; if it is a Timestamp every element is cast to Timestamp. Otherwise the caller's
		// list itself is passed on to transformCriteriaForNullColumns, which removes its nulls in
		// place.
		if(pkValue instanceof java.util.List) {
			if(refComp!=null && refComp.isDateTimeComponent()) {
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
		// Only the pk, the based-id column and the field's own column are read, plus the display
		// columns of an integration field; selectColumnsForEntity mirrors these names so
		// convertSelectedColumnsToEntity copies the same set.
		List<Column> selectColumns=new ArrayList<Column>();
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
		// Multi-select: every matching row is registered with tobeMerged false, and its pk and
		// value are collected in database order; the loop below then reorders them to the
		// requested order.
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
				// Requested values that were not found are dropped, and indexOf picks the first
				// row when a value occurs twice. Example: requested [B, A, C] with rows A (pk 7)
				// and B (pk 9) gives values [B, A] and pks [9, 7].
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
			// Single-valued fields use only the first matching row, registered with tobeMerged
			// true.
			if(dataRows.hasNext()){
				Row row = dataRows.next();
				Entity refEntity = Util.convertSelectedColumnsToEntity(row, pkColumn, selectColumnsForEntity);
				addEntityToForm(formField, refEntity, runTimeApp,(isSameApp && runTimeApp.containsForm(refNView.getFormID())),isSameApp,true);
				valueHash.put("pks",refEntity.getValue(refNView.getPk()));
				valueHash.put("values", refEntity.getValue(formField.getColumnName()));
				return valueHash;
			}
			else {
				// No row found for an integration field: a placeholder record is built with a
				// temporary pk and the requested value. Its display values come from the submitted
				// column "integ_<label>", split on DataModelConstants.FILTER_COMMA_CONSTANT, and
				// the pieces are assigned to the field's display columns by position.
				// getNextTemporaryPK needs the referenced form already present in runTimeApp.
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
	 * Rebuilds the CompositeData a group field submits from the group entity registered in
	 * runTimeApp, or returns null when no current entity has that pk. A pk registered as temporary
	 * yields status add; otherwise status edit plus recID from the group table's pk column. Each
	 * group component value is cast to String, so a non-string value throws ClassCastException.
	 */
	public static CompositeData convertEntityToCompositeData(DelugeFormComponentBean groupField,LiveAppData runTimeApp,Long pkValue) {
		EntitySet entitySet=runTimeApp.getForm(groupField.getGroupFormId()).getEntitySet();
		Entity refEntity = entitySet.getCurrentEntity(pkValue);
		if(refEntity == null) {
			return null;
		}
		CompositeData cd = new CompositeData();
		if(entitySet.getTemporaryPKs().contains(pkValue)){
			cd.setCD("status",CompositeData.Status.add.toString());
		}else{
			cd.setCD("status",CompositeData.Status.edit.toString());
			cd.setCD("recID",refEntity.getValue(groupField.getRefNViewPK()).toString());
		}
		List<FormComponentBean> groupComponents=groupField.getGroupComponents();
		for(FormComponentBean groupComponent:groupComponents) {
			Object val=refEntity.getValue(groupComponent.getColumnName());
			cd.setCD(groupComponent.getLabelName(), (String)val);
		}
		return cd;
	}

	/**
	 * Builds the subform rows of one relation field in runTimeApp and returns their pks. pkValue
	 * decides the path: a DataObject with the saved subform rows (and their relation, group and
	 * nested-file rows) is converted row by row; an ArrayList is returned as it is; null or an
	 * empty string produces defaultRows blank rows with default values. Rows get a "rowNo" column,
	 * which getCurrentRowPK later matches against the client's row number.
	 */
	public static Object getSubFormRelValue(LiveAppData runTimeApp, DelugeFormComponentBean formField, Object pkValue, int subFormCnt, int defaultRows, int actionType, int currentRowNo,HashMap<String, String> subFormRowHash, CreatorDelugeFileSource delugeFileSource) throws Exception {
		DelugeFormBean refNView = formField.getRefNView();
		boolean isFormExist = false;
		boolean isSameApp = formField.isSelectComponent();
		if(formField.isLookup()){
			isSameApp = refNView.getAppID().equals(runTimeApp.getAppID());
		}
		String pkColumn = refNView.getPk();
		List<Object> value = new ArrayList<Object>();// For SubForm Multiple Records; Collection is returned.
		String tableName = refNView.getTableName();
		com.zoho.deluge.query.Table table = new com.zoho.deluge.query.Table(tableName);
		if(pkValue != null && !pkValue.equals("")) 
		{
			if(pkValue instanceof DataObject){
				DataObject dataObject = (DataObject)pkValue; 
				Iterator<Row> subformRows = dataObject.getRows(tableName);
				int rowCnt = 0;
				while(subformRows.hasNext()){
					Row subFormRow = subformRows.next();
					Entity refEntity = Util.convertRowToEntity(subFormRow, pkColumn);
					DelugeFormBean subFormRefNView = formField.getRefNView();
					// Reloaded for every saved row; a failure is logged and the components already
					// loaded are used.
					try {
						subFormRefNView.loadNViewCompDetails();
					} catch (Exception ex) {
						LOGGER.log(Level.SEVERE,"Could Not load subForm nviewcomponents ::::",ex);
					}
					HashMap<String, FormComponentBean> subFormComponents = subFormRefNView.getFormComponents();
					if(subFormComponents != null){
						for (String eachCompName : subFormComponents.keySet()) {
							DelugeFormComponentBean eachNViewComp = (DelugeFormComponentBean)subFormComponents.get(eachCompName);
							// Relation components: the rows of their relation table that belong to
							// this subform row, matched on the subform pk column, give the
							// referenced pks. A multi-select keeps the whole list, others the
							// first pk or null. The value is stored under the relation table name,
							// not the column name, and is null when the DataObject has no such
							// table.
							if(eachNViewComp.isLookup()||(eachNViewComp.isSingleSelectComponent() && eachNViewComp.getRelTableName()!=null)||eachNViewComp.isMultiSelectComponent()){
								Object val = null;
								if(dataObject.containsTable(eachNViewComp.getRelTableName())){
									Iterator<Row> relRows = dataObject.getRows(eachNViewComp.getRelTableName(),ZCCriteria.get(new Column(eachNViewComp.getRelTableName(),pkColumn),subFormRow.get(pkColumn),0));
									List<Long> valList=new ArrayList<Long>();//For MultiSelect field
									while(relRows.hasNext()){
										Row eachRelRow = relRows.next();
										// Self lookups store the referenced pk in a separate
										// relation column, so the column to read depends on
										// isSelfLookUp.
										String refNViewPK = eachNViewComp.isSelfLookUp()?eachNViewComp.getSelfLookUpRelPK():eachNViewComp.getRefNViewPK();
										valList.add((Long)eachRelRow.get(refNViewPK));
										if(eachNViewComp.isMultiSelectComponent())
										{
											DelugeFormBean multiCompRefNView = eachNViewComp.getRefNView(); 
											boolean isRefFieldSameApp = true;
											boolean isRefFieldFormExist=false;
											String multiCompRefNViewPK = multiCompRefNView.getPk();
											// The referenced record may be loaded under its table
											// name or under "<componentId>_<table>"; both are
											// tried. If neither holds it, the miss is logged and
											// only the registration is skipped, because the pk was
											// already collected above.
											Row multiCompRefRow = dataObject.getRow(multiCompRefNView.getTableName(), new Criteria(new Column(multiCompRefNView.getTableName(),multiCompRefNViewPK),eachRelRow.get(multiCompRefNViewPK),0));
											if(multiCompRefRow == null){
												multiCompRefRow = dataObject.getRow(eachNViewComp.getComponentID()+"_"+multiCompRefNView.getTableName(), ZCCriteria.get(new Column(eachNViewComp.getComponentID()+"_"+multiCompRefNView.getTableName(),multiCompRefNViewPK),eachRelRow.get(multiCompRefNViewPK),0));
											}
											if(multiCompRefRow==null)
											{
												String refTable = eachNViewComp.getComponentID()+"_"+multiCompRefNView.getTableName();
												LOGGER.log(Level.SEVERE,"MultiComponent Ref row Not Loaded::tableName::{0}::refTableName::::{1}",new Object[] {multiCompRefNView.getTableName(), refTable });
												continue;
											}
											else
											{
												Entity multiCompRefEntity = Util.convertRowToEntity(multiCompRefRow, multiCompRefNViewPK);
												// For lookups the referenced form's app decides
												// isRefFieldSameApp; for other multi-select fields
												// it stays true. isRefFieldFormExist is looked up
												// only in the same app.
												if(eachNViewComp.isLookup()){
													isRefFieldSameApp = multiCompRefNView.getAppID().equals(runTimeApp.getAppID());
												}
												if(isRefFieldSameApp){
													isRefFieldFormExist = runTimeApp.containsForm(multiCompRefNView.getFormID());
												}
												addEntityToForm(eachNViewComp,multiCompRefEntity,runTimeApp,isRefFieldFormExist,isRefFieldSameApp,false);
											}
										}
									}
									if(eachNViewComp.isMultiSelectComponent())
									{
										val = valList;
									}
									else {
										val = !valList.isEmpty()?valList.get(0):null;
									}
								}
								refEntity.addOrUpdateColumn(eachNViewComp.getRelTableName(),val);
							}else if(eachNViewComp.isGroupField()){
								// Group field: the group row whose pk equals this subform row's
								// column value is registered in the group form through
								// addEntityToGroupForm; a pk that is not a Long is replaced by a
								// temporary one, and the subform entity's column is set to that
								// pk, or to null when no row matches.
								Object val = null;
								String groupTableName = eachNViewComp.getRefNViewTableName();
								if(dataObject.containsTable(groupTableName)){
									String groupTablePk = eachNViewComp.getRefNViewPK();
									Iterator<Row> relRows = dataObject.getRows(groupTableName,ZCCriteria.get(new Column(groupTableName,groupTablePk),subFormRow.get(eachNViewComp.getColumnName()),0));
									if(relRows.hasNext()){
										Row eachRelRow = relRows.next();
										val = eachRelRow.get(groupTablePk);
										if(!(val instanceof Long)){
											val = ExecutionUtil.getNextTemporaryPK(runTimeApp, eachNViewComp);
										}
										Entity entity_GroupFields = Util.convertRowToEntity(eachRelRow, groupTablePk);
										entity_GroupFields.setPK((Long)val);
										isFormExist = runTimeApp.containsForm(eachNViewComp.getGroupFormId());
										addEntityToGroupForm(eachNViewComp,entity_GroupFields,runTimeApp,isFormExist,actionType,false);
									}
								}
								refEntity.addOrUpdateColumn(eachNViewComp.getColumnName(),val);
							}else if(eachNViewComp.isSingleFileComponent()){
								// Single file field: the stored value is turned into the path the
								// script uses by DelugeUtil.getProperFilePath with the last
								// argument true; the same call for main-form files in
								// convertValuesToEntity passes false.
								String columnName = eachNViewComp.getColumnName();
								Object colValue = subFormRow.get(columnName);
								int compType = eachNViewComp.getComponentType();
								String filePath = (String)DelugeUtil.getProperFilePath(colValue, delugeFileSource, compType,true);
								refEntity.addOrUpdateColumn(columnName, filePath);
							}else if(eachNViewComp.isMultiFileComponent()){
								// Multi-file field: each nested-form row of this subform row
								// becomes an entity with a fresh temporary pk. The nested form is
								// registered in runTimeApp first because getNextTemporaryPK looks
								// the form up there; the subform column then holds the list of
								// these temporary pks.
								DelugeFormBean nestedNView = (DelugeFormBean)eachNViewComp.getNestedFormCompBean().getFormBean();
								String nestedFormTableName = nestedNView.getTableName();
								if(dataObject.containsTable(nestedFormTableName)){
									Iterator<Row> relRows = dataObject.getRows(nestedFormTableName,new Criteria(new Column(nestedFormTableName,pkColumn),subFormRow.get(pkColumn),0));
									List<Long> pkList = new ArrayList<>();
									EntitySet nestedFormEntitySet; 
									if(runTimeApp.containsForm(nestedNView.getFormID())){
										nestedFormEntitySet = runTimeApp.getForm(nestedNView.getFormID()).getEntitySet();
									}else{
										nestedFormEntitySet = EntitySet.getInstance();
										LiveFormData runTimeForm = LiveFormData.getInstance(nestedNView.getFormID(), nestedNView.getTableName(), nestedFormEntitySet);
										runTimeApp.addForm(runTimeForm);
									}
									boolean isDualRecordInvolvedAction = DelugeUtil.isDualRecordInvolvedAction(actionType);
									while(relRows.hasNext()){
										Row eachRelRow = relRows.next();
										Long pk = ExecutionUtil.getNextTemporaryPK(runTimeApp, eachNViewComp);
										Entity nestedFormEntity = Util.convertRowToEntity(eachRelRow, eachNViewComp.getColumnName());
										nestedFormEntity.setPK(pk);
										pkList.add(pk);
										nestedFormEntitySet.addEntity(nestedFormEntity);
										nestedFormEntitySet.addCurrentEntity(nestedFormEntity, isDualRecordInvolvedAction);
									}
									refEntity.addOrUpdateColumn(eachNViewComp.getColumnName(),pkList);
								}
							}
						}
					}
					rowCnt++;
					// The subform's entity set is taken from the app that owns the subform, which
					// must already hold that form.
					EntitySet eset=runTimeApp.getApp(refNView.getAppID()).getForm(refNView.getFormID()).getEntitySet();
					Object recID = subFormRow.get("RECORD_LINK_ID");
					// Saved rows keep their Long pk. Other pk values are replaced by a temporary
					// pk from the entity set, and addPkVsHash records the pair of temporary pk and
					// original value. Either way the row number comes from subFormRowHash under
					// "<field link name>.<record link id>", for example "items.5001";
					// RECORD_LINK_ID must be present or toString throws.
					if(refEntity.getValue(refNView.getPk()) instanceof Long)
					{
						Long pk=(Long)refEntity.getValue(refNView.getPk());
						value.add(pk);
						refEntity.addOrUpdateColumn("rowNo", subFormRowHash.get(formField.getLinkName()+"."+recID.toString()));
					}
					else{
						String rowNo=subFormRowHash.get(formField.getLinkName()+"."+recID.toString());
						Long pkid=eset.getTemporaryPK();
						eset.addPkVsHash(pkid,refEntity.getValue(refNView.getPk())); 
						refEntity.setPK(pkid);
						value.add(pkid);
						refEntity.addOrUpdateColumn("rowNo", rowNo);
					}
					// isFormExist is refreshed only for the same app; addEntityToForm does not
					// read it for another app, so a value left from the group-field branch is not
					// used there.
					if(isSameApp){
						isFormExist = runTimeApp.containsForm(refNView.getFormID());
					}
					addEntityToForm(formField, refEntity,runTimeApp,isFormExist,isSameApp,false);
				}
			}else if(pkValue instanceof ArrayList){
				value = (ArrayList)pkValue;
			}
		}else {
			// No saved rows: defaultRows blank rows are created, each with a negative pk from
			// getRowCnt that also serves as its rowNo, and every component column set to its
			// default for the action type.
			for(int i = 0; i < defaultRows; i++) {
				HashMap<String, FormComponentBean> subFormComponents = refNView.getFormComponents();
				Iterator<String> columnNames = subFormComponents.keySet().iterator();
				Entity refEntity = new Entity(tableName,pkColumn);
				Long pkid = getRowCnt(subFormCnt, i+1, currentRowNo);
				refEntity.setPK(pkid);
				value.add(pkid);
				refEntity.addColumn(Util.convertToColumnValObj(table, "rowNo", pkid ));
				while(columnNames.hasNext()){
					String columnName = columnNames.next();
					DelugeFormComponentBean eachComp  = (DelugeFormComponentBean)subFormComponents.get(columnName);
					Object defaultValue = ComponentUtil.getColumnDefaultValue(actionType, eachComp);
					refEntity.addOrUpdateColumn(columnName, defaultValue);
				}
				addEntityToForm(formField,refEntity,runTimeApp,isFormExist,isSameApp,false);
			}
		}
		return value;
	}

	/**
	 * Example without a current row (currentRowNo -1): subFormCnt 1 and rowCnt 2 give -(1*1000+2)
	 * = -1002. When currentRowNo is 0 or more it takes the place of rowCnt, so currentRowNo 3
	 * gives -1003 whatever rowCnt is. The 1000L literal makes the product a long.
	 */
	public static Long getRowCnt(int subFormCnt, int rowCnt, int currentRowNo) {
		long pkid = 0;
		if(currentRowNo > -1){
			pkid = subFormCnt*1000L+currentRowNo;
		}
		else{
			pkid = subFormCnt*1000L+rowCnt;
		}
		return pkid*(-1);
	}
	
	
	/**
	 * Reads the rows of formBean's table whose chosen column matches any of values, with nulls
	 * matched by a null check (transformCriteriaForNullColumns). The column is the referenced pk
	 * column for select fields when isPK is set, otherwise formField's own column; for lookups,
	 * string values on the record link id column are first converted to record link ids.
	 */
	public static Iterator<Row> getRecordBasedOnField(DelugeFormBean formBean, DelugeFormComponentBean formField, List<Object> values, boolean isPK, List<Column> selectColumns) throws DataAccessException {
		String tableName = formBean.getTableName();
		String columnName = formField.getColumnName();
		if(isPK && formField.isSelectComponent()){
			columnName = formField.getRefNViewPK();
		}else if(formField.isLookup()){
			
			// Lookup values given as strings are resolved to record link IDs
			if(!values.isEmpty() && values.get(0) instanceof String && columnName.equalsIgnoreCase("RECORD_LINK_ID"))
			{
				// Only the first value is inspected: if the lookup shows the referenced ID
				// component, that first string is parsed as a Long and becomes the only value, so
				// further strings are dropped and a non-numeric string throws
				// NumberFormatException.
				if (formField.getRefNViewComp().equals("ID"))
				{
					List<Object> pkList = new ArrayList<Object>(); 
					pkList.add(Long.parseLong(values.get(0).toString()));
					values = pkList;
				}
				else
				{ 
					// Other lookups display a combined label: the lookup form is searched for rows
					// whose first combined-lookup label column is in values, and their record link
					// ids replace values. No match leaves an empty list, which
					// transformCriteriaForNullColumns turns into a null check.
					LOGGER.log(Level.INFO,"Lookup  Value  is String Value  for  the  field  : {0}",formField.getLabelName());
					List<Object> pkList = new ArrayList<Object>(); 
					String combinedLookupLabel = ((Map)formField.getCombinedLookupProp().get(0)).get("LABELNAME").toString();
					DelugeFormBean lookupNView = formField.getRefNView();
					try {
						lookupNView.loadNViewCompDetails();
					}catch(Exception ex) {
						LOGGER.log(Level.SEVERE,"Unable to load Lookup Form : {0}",lookupNView.getFormLinkName());
						LOGGER.log(Level.SEVERE,"Exception captured ::::",ex);
					}
						
					DelugeFormComponentBean nviewCompBean = lookupNView.getNViewCompDetail(combinedLookupLabel);
					SelectQuery query = new SelectQueryImpl(Table.getTable(tableName));
					Criteria cri = ZCCriteria.get(new Column(tableName, nviewCompBean.getColumnName()), values, 8);
					query.setCriteria(cri);
					query.addSelectColumn(new Column(tableName, formBean.getPk()));
					query.addSelectColumn(new Column(tableName, columnName));
					DataObject recordTableDataObject = PopulationUtil.getPersistence().get(query);
					Iterator<Row> iter = recordTableDataObject.getRows(tableName);
					while(iter.hasNext())
					{
						Row row  = iter.next();
						Long recLinkId  = (Long) row.get(columnName);
						pkList.add(recLinkId);
					}
					values = pkList;
				}
			}
			columnName = formField.getColumnName();
		}
		// transformCriteriaForNullColumns removes nulls from values in place, and values can be
		// the caller's own list.
		Criteria criteria = transformCriteriaForNullColumns(tableName, columnName, values);
		return getRecords(tableName, criteria, selectColumns).getRows(tableName);
	}
	
	
	/**
	 * Loads one saved record by record link id as a one-entity set for execution. A null id or a
	 * missing row gives an empty set, the missing row logged at SEVERE. Group fields are also
	 * exposed under their label with the stored pk, and encrypted fields of type 10 or 22 are
	 * replaced by the value EARInternalUtil.getActualValue returns for the stored string.
	 */
	public static EntitySet getEntitySet(ZCDelugeForm form, Long recordLinkId) throws Exception {

		if (recordLinkId == null) {
			return EntitySet.getInstance();
		}
		Row row = getRecord(form.getTableName(), DataModelConstants.COLUMN_RECORDLINKID, recordLinkId, null);
		if (row == null) {
			LOGGER.log(Level.SEVERE, "getRecord return null for recordLinkId: {0}", recordLinkId);
			return EntitySet.getInstance();
		}
		Entity refEntity = Util.convertRowToEntity(row, form.getPk());
		//CHECK THE COMPONENT TYPE IS GROUP FIELD OR NOT
		for(ZCDelugeField field : form.getFormFields()){
			String columnName = field.getColumnName();
			if(field.isGroupField()){
				refEntity.addOrUpdateColumn(field.getLabelName(), refEntity.getValue(columnName));
			}
			if((field.getComponentType() == 10 || field.getComponentType() == 22) && (field.getIsEncrypted())){
				ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(field.getFormComponentId());
				refEntity.addOrUpdateColumn(columnName, EARInternalUtil.getActualValue(formField, (String) refEntity.getValue(columnName)));
			}  
		}
		EntitySet entitySet = EntitySet.getInstance();
		entitySet.addEntity(refEntity, true);
		return entitySet;
	}

	/**
	 * Same as the ZCDelugeForm overload, driven by the bean's form components instead of form
	 * fields; an empty component map leaves the raw row as it is.
	 */
	public static EntitySet getEntitySet(DelugeFormBean form, Long recordLinkId) throws Exception {
		if(recordLinkId == null){
			return EntitySet.getInstance();
		}
		Row row = getRecord(form.getTableName(), DataModelConstants.COLUMN_RECORDLINKID, recordLinkId,null);
		if(row == null){
			LOGGER.log(Level.SEVERE,"getRecord return null for recordLinkId: {0}",recordLinkId);
			return EntitySet.getInstance();
		}
		Entity refEntity = Util.convertRowToEntity(row, form.getPk());
		HashMap<String,FormComponentBean> components = form.getFormComponents();
		if(!(components.isEmpty())){
			for (String linkName : components.keySet()) {
				FormComponentBean nviewComp = (FormComponentBean)components.get(linkName);
				String columnName = nviewComp.getColumnName();
				if(nviewComp.isGroupField()){
					refEntity.addOrUpdateColumn(nviewComp.getLabelName(), refEntity.getValue(columnName));
				}
				if(((nviewComp.getComponentType() == 10) || (nviewComp.getComponentType() == 22)) && nviewComp.getIsEncrypted()){
					ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getFormComponentId());
					refEntity.addOrUpdateColumn(columnName, EARInternalUtil.getActualValue(formField, (String) refEntity.getValue(columnName)));
				}
			}
		}
		EntitySet entitySet = EntitySet.getInstance();
		entitySet.addEntity(refEntity,true);
		return entitySet;
	}
	
	/**
	 * Fetches all rows whose pk is in pks, but only the first row returned becomes an entity; an
	 * empty pk list returns an empty set without querying.
	 */
	public static EntitySet getScheduleEntitySet(DelugeFormBean form,List pks) throws DataAccessException{
		if(pks.isEmpty()){
			return EntitySet.getInstance();
		}
		EntitySet entitySet = EntitySet.getInstance();
		Iterator<Row> dataRows = getRecords(form.getTableName(), form.getPk(), pks.toArray(),null);
		if(dataRows.hasNext()){
			Entity refEntity = Util.convertRowToEntity(dataRows.next(), form.getPk());
			entitySet.addEntity(refEntity,Boolean.TRUE);
		}
		return entitySet;		
	}
	
	

	/**
	 * Comparator 0 with a single record link id; getRow returns the first row of the table in the
	 * result, or null when none matched.
	 */
	public static Row getRecord(String tableName, String columnName, Long recordLinkId,List<Column> selectColumns) throws DataAccessException{
		DataObject recordTableDataObject = getRecords(tableName, new Criteria(new Column(tableName, columnName), recordLinkId, 0), selectColumns);
		return recordTableDataObject.getRow(tableName);
	}
	
	/**
	 * Comparator 8 over the whole array, returning an iterator over the matched rows of the table.
	 */
	public static Iterator<Row> getRecords(String tableName, String columnName, Object[] pkValues,List<Column> selectColumns) throws DataAccessException{
		DataObject recordTableDataObject = getRecords(tableName, new Criteria(new Column(tableName, columnName), pkValues, 8), selectColumns);
		return recordTableDataObject.getRows(tableName);
	}
	
	/**
	 * Shared query builder: a null column list selects every column with "*", otherwise exactly
	 * the given columns are selected.
	 */
	public static DataObject getRecords(String tableName, Criteria cri,List<Column> selectColumns) throws DataAccessException{
		SelectQuery query = new SelectQueryImpl(new Table(tableName));
		if(selectColumns != null){
			for (Column selectColumn : selectColumns) {
				query.addSelectColumn(selectColumn);
			}					
		}
		else{
			query.addSelectColumn(new Column(null,"*"));
		}
		query.setCriteria(cri);
		return PopulationUtil.getPersistence().get(query);
	}

	/**
	 * Returns the rows of tableName whose columnName is in values; outside lookups, values with no
	 * row are added as new rows of the returned DataObject. No write is issued here, so those rows
	 * exist only in the returned object.
	 */
	public static DataObject getOrAddRecord(String tableName,String columnName,Object[] values,List<Column> selectColumns,Boolean isLookup) throws DataAccessException {
		
		SelectQuery fetRecord = new SelectQueryImpl(new Table(tableName));
		if(selectColumns != null)
		{
			for(Column selectColumn : selectColumns)
			{
				fetRecord.addSelectColumn(selectColumn);
			}
		}
		else
		{
			fetRecord.addSelectColumn(new Column(null,"*"));
		}
		
		fetRecord.setCriteria(ZCCriteria.get(new Column(tableName, columnName), values, 8));
		Persistence pers = PopulationUtil.getPersistence();
		
		DataObject dObj =  pers.get(fetRecord);
		
		Iterator<Row> optionsRow = dObj.getRows(tableName);
		
		// Each found row removes one occurrence of its value from a copy of values, leaving the
		// values without a row. A value given twice but stored once is therefore left once.
		List abstracList = Arrays.asList(values);
		List valList = new ArrayList(abstracList);
		while(optionsRow.hasNext())
		{
			Row eachRow = optionsRow.next();
			Object val = eachRow.get(columnName);
			valList.remove(val);
		}
		
		if(!isLookup && !valList.isEmpty())
		{
			// New rows get RECORD_LINK_ID and pk values counting up from 101, and SEQUENCE_NUMBER
			// counting up from the sequence number of the row that comes first when columnName is
			// sorted descending. Example: base sequence 7 and two missing values give rows (seq 8,
			// link 101, pk 101) and (seq 9, link 102, pk 102).
			long recordLinkID = 100;
			long pkColumnValue = 100;
			String pKColumnName = getTablePK(tableName);
			SelectQuery sequenceQry = new SelectQueryImpl(new Table(tableName));
			
			sequenceQry.addSelectColumn(new Column(null,"*"));
			sequenceQry.addSortColumn(new SortColumn(tableName,columnName,false));
			sequenceQry.setRange(new Range(0,1));
			DataObject dobj = pers.get(sequenceQry);
			Row optionRow = dobj.getRow(tableName);
			// The cast unboxes through Long, so SEQUENCE_NUMBER must come back as a Long. An empty
			// table gives a base of 1.
			long seqNo = optionRow != null ? (long) optionRow.get("SEQUENCE_NUMBER") : 1L;
			for(Object eachVal : valList)
			{
				seqNo = seqNo + 1;
				recordLinkID = recordLinkID + 1;
				pkColumnValue = pkColumnValue + 1;
				Row eachRow = new Row(tableName);
				eachRow.set(columnName,eachVal);
				eachRow.set("SEQUENCE_NUMBER",seqNo);
				eachRow.set("RECORD_LINK_ID",recordLinkID);
				eachRow.set(pKColumnName,pkColumnValue);
				dObj.addRow(eachRow);
			}
			
		}
		return dObj;
	}
	
	/**
	 * Registers a referenced record in the runtime app that owns the field's referenced form.
	 * refEntitySet is a one-entity set used only when that form has to be created; if the form
	 * exists, the entity is merged by pk instead. tobeMerged true suppresses the cloned current
	 * entity that subform rows otherwise get.
	 */
	public static void addEntityToForm(DelugeFormComponentBean formField, Entity refEntity, LiveAppData runTimeApp, boolean isFormExist, boolean isSameApp, boolean tobeMerged) {
		EntitySet refEntitySet = EntitySet.getInstance();
		refEntitySet.addEntity(refEntity);
		if(isSameApp) {
			addEntityToRunTimeApp(formField, refEntity, runTimeApp, isFormExist, refEntitySet, tobeMerged);
		}else {
			addEntityForOtherApp(formField, refEntity, runTimeApp, refEntitySet, tobeMerged);
		}
	}
	
	/**
	 * Registers a group record in the form the field refers to. In an existing form an entity with
	 * a temporary pk is not merged, other pks are merged or added; a missing form is created
	 * holding the entity. Unless tobeMerged, the entity also becomes a current entity, with flag
	 * false for temporary pks and the action type's dual-record flag for stored pks.
	 */
	public static void addEntityToGroupForm(DelugeFormComponentBean formField, Entity refEntity, LiveAppData runTimeApp, boolean isFormExist, int actionType, boolean tobeMerged) {
		Long formID = formField.getRefNViewID();
		String tableName = formField.getRefNViewTableName();
		RunTimeForm refRunTimeForm;
		if(isFormExist) {
			refRunTimeForm = runTimeApp.getForm(formID);
			EntitySet existingEntitySet = refRunTimeForm.getEntitySet();
			// Temporary pks are skipped here, unlike addEntityToRunTimeApp, which merges by pk
			// whatever the pk is.
			if(!existingEntitySet.isTemporaryPK(refEntity.getPK())) {
				mergeOrAddEntity(refEntity, existingEntitySet);
			}
		}else {
			EntitySet refEntitySet = EntitySet.getInstance();
			refEntitySet.addEntity(refEntity);
			refRunTimeForm = LiveFormData.getInstance(formID, tableName, refEntitySet);
			runTimeApp.addForm(refRunTimeForm);
		}
		if(!tobeMerged) {
			EntitySet entitySet = refRunTimeForm.getEntitySet();
			if(entitySet.isTemporaryPK(refEntity.getPK())) {
				entitySet.addCurrentEntity(refEntity,false);
			} else {
				entitySet.addCurrentEntity(refEntity,DelugeUtil.isDualRecordInvolvedAction(actionType));
			}			
		}
	}
	
	
	/**
	 * isFormExist comes from the caller and is not re-checked: true merges into the form's
	 * existing set by pk, false adds a new LiveFormData built from refEntitySet. Subform rows not
	 * marked tobeMerged also get a cloned current entity.
	 */
	private static void addEntityToRunTimeApp(DelugeFormComponentBean formField, Entity refEntity, LiveAppData runTimeApp, boolean isFormExist, EntitySet refEntitySet, boolean tobeMerged ) {
		RunTimeForm refRunTimeForm;
		DelugeFormBean refForm = formField.getRefNView();
		String tableName = refForm.getTableName();
		Long formID = refForm.getFormID();
		if(isFormExist) {
			refRunTimeForm = runTimeApp.getForm(formID);
			EntitySet existingEntitySet = refRunTimeForm.getEntitySet();	
			mergeOrAddEntity(refEntity, existingEntitySet);
		}else {
			refRunTimeForm = LiveFormData.getInstance(formID, tableName, refEntitySet);
			runTimeApp.addForm(refRunTimeForm);
		}
		if(formField.isSubForm() && !tobeMerged) {
			refRunTimeForm.getEntitySet().addClonedCurrentEntity(refEntity);
		}
	}

	/**
	 * A referenced form in another app goes into that app's LiveAppData, which is created for the
	 * field's owner ZUID and added as a participating app when runTimeApp does not hold it yet;
	 * the form check is then made against that app.
	 */
	private static void addEntityForOtherApp(DelugeFormComponentBean formField, Entity refEntity, LiveAppData runTimeApp, EntitySet refEntitySet, boolean tobeMerged) {
		LiveAppData refRunTimeApp;
		Long otherAppId = formField.getRefNView().getAppBean().getAppID();
		Long formID = formField.getRefNViewID();
		if(runTimeApp.containsApp(otherAppId)) {
			refRunTimeApp = runTimeApp.getApp(otherAppId);
		}else {
			refRunTimeApp = LiveAppData.getInstance("" + formField.getOwnerZUID(), otherAppId);
			runTimeApp.addParticipatingApp(refRunTimeApp);
		}
		addEntityToRunTimeApp(formField, refEntity, refRunTimeApp, refRunTimeApp.containsForm(formID), refEntitySet, tobeMerged);
	}

	/**
	 * An entity whose pk is already in the set is merged into the existing entity with
	 * mergeEntity; an entity with a new pk is added.
	 */
	private static void mergeOrAddEntity(Entity entity, EntitySet entitySet) {
		Long pk = entity.getPK();
		if(entitySet.getEntity(pk) != null) {
			entitySet.getEntity(pk).mergeEntity(entity);
		}else {
			entitySet.addEntity(entity);
		}
	}
	
	/**
	 * Builds the payment record of a payment subform field from the payment row in paymentObj: the
	 * owner's payment tracking app is loaded, the row becomes an entity and cloned current entity
	 * of its form, and that app is added to runTimeApp as a participating app. Returns the
	 * entity's pk, or null when paymentObj has no row for the payment form's table.
	 */
	public static Object getPaymentDetail(String ownerZUID, LiveAppData runTimeApp, DelugeFormComponentBean compBean, DataObject paymentObj) throws Exception {
		ZCApplication paymentZCAPP = BeanCreationUtil.getZCApplication(ownerZUID, "zc-payment-tracking-app");
		LiveAppData paymentLiveApp = LiveAppData.getInstance(ownerZUID, paymentZCAPP.getApplicationId());
		ZCForm paymentZCForm = paymentZCAPP.getForm(compBean.getRefNViewID());
		String tableName = paymentZCForm.getTableName();
		com.zoho.deluge.query.Table table=new com.zoho.deluge.query.Table(tableName);
		String pkColumnName = paymentZCForm.getPKColumnName();
		Long value = null;
		EntitySet entitySet = EntitySet.getInstance();
                Entity entity = new Entity(tableName,paymentZCForm.getPKColumnName());
		Row paymentDetRow = paymentObj.getRow(tableName);
		if(paymentDetRow != null) {
			Object eachColvalue = paymentDetRow.get(pkColumnName);
                        entity.addColumn(Util.convertToColumnValObj(table,pkColumnName,eachColvalue));
                        Iterator<ZCFormField> formFields = paymentZCForm.getFormFields();
                        while(formFields.hasNext()) {
                            ZCFormField eachField = formFields.next();
                            // Composite components are skipped; only fields with a column of their
                            // own are copied.
                            if(eachField.isCompositeComponent()) {
                                continue;
                            } 
                            String columnName = eachField.getColumnName();
                            if (columnName != null) {
                                eachColvalue = paymentDetRow.get(columnName);
                                // For component type 34 the stored pk is replaced by the
                                // DataObject fetched from that type's AL table (see
                                // AppCreatorUtil.getALTableName), so the column holds a DataObject
                                // rather than the pk.
                                if ( (eachField.getComponentType().getIntValue()==34)
                                        && eachColvalue != null) {
                                    String altTableName = AppCreatorUtil.getALTableName(34);
                                    eachColvalue = PopulationUtil.getPersistence().get
                                            (altTableName, ZCCriteria.get(Column.getColumn(altTableName, 
                                            ExecutionUtil.getTablePK(altTableName)), eachColvalue,
                                            0));
                                }
                                entity.addColumn(Util.convertToColumnValObj(table,columnName,eachColvalue));
                            }
                        }
                        value = entity.getPK();
                        entitySet.addEntity(entity);
			LiveFormData paymentLiveForm = LiveFormData.getInstance(paymentZCForm.getFormId(), paymentZCForm.getFormLinkName(), entitySet);
			// The entity is both added to the set and registered as the cloned current entity of
			// the payment form.
			paymentLiveForm.getEntitySet().addClonedCurrentEntity(entity);
			paymentLiveApp.addForm(paymentLiveForm);
			runTimeApp.addParticipatingApp(paymentLiveApp);
		}
		return value;
	}
	
	/**
	 * Hands out the next temporary pk for the form a field refers to (the nested form for
	 * multi-file fields) and registers it in that form's entity set. The sequence starts at 1001
	 * and continues from the last registered pk: with [1001, 1002] registered, 1003 is returned.
	 * The form must already be in the app, since getForm is called without a check.
	 */
	public static Long getNextTemporaryPK(LiveAppData app, DelugeFormComponentBean nviewComp) {
		long formID = nviewComp.isMultiFileComponent() ? nviewComp.getNestedFormCompBean().getFormBean().getFormID() : nviewComp.getRefNViewID();
		EntitySet entitySet = app.getForm(formID).getEntitySet();
		List<Long> temporaryPKs = entitySet.getTemporaryPKs();
		long nextPK = temporaryPKs.isEmpty() ? 1001 : (temporaryPKs.get(temporaryPKs.size() - 1) + 1);
		entitySet.addTemporaryPK(nextPK);
		return nextPK;
	}
	
	/**
	 * Used by both getInputValuesEntity overloads: creates a runtime app for the app owner,
	 * converts the submitted values with convertValuesToEntity (which can register related forms,
	 * group records and subform rows on the way), adds the entity to the form's set with flag
	 * true, and returns a data source over the runtime app and its file source. An entity with
	 * null elements is not added. Elapsed time is logged at FINE.
	 */
	public static CreatorDelugeDataSource loadColumnValuesToDelugeSource(DelugeFormBean formBean, Map<String, Object> columnValues, DelugeAppBean appBean, int actionType) throws Exception {
		long time = System.currentTimeMillis();
		Long scopeId = appBean.getOwnerZUID();
		CreatorDelugeFileSource delugeFileSource = CreatorDelugeFileSource.getInstance();
		LiveAppData runTimeApp = LiveAppData.getInstance("" + scopeId, appBean.getAppID());
		Entity entity = convertValuesToEntity(formBean, columnValues, appBean, scopeId, actionType, runTimeApp, delugeFileSource);
		if(entity.getEntityElements() != null) {
			Long formID = formBean.getFormID();
			if(runTimeApp.containsForm(formID)) {
				runTimeApp.getForm(formID).getEntitySet().addEntity(entity,true);
			} else {
				EntitySet entitySet = EntitySet.getInstance();
				entitySet.addEntity(entity,Boolean.TRUE);
				RunTimeForm runTimeForm = LiveFormData.getInstance(formID, formBean.getTableName(), entitySet);
				runTimeApp.addForm(runTimeForm);				
			}
		}
		long timeTaken = System.currentTimeMillis() - time;
		LOGGER.log(Level.FINE, "convert values to entity time taken :: {0}", timeTaken);
		return CreatorDelugeDataSource.getInstance(runTimeApp, delugeFileSource);
	}
	
	/**
	 * Updates app variable values first (only after a successful run), then synchronises records;
	 * isCPAWrite returns false, so synchronisation runs on every call.
	 */
	public static void doPostScriptOperations(Resultant resultant) throws Exception
	{
		updateAppVarCurrentValues(resultant);
		if(!isCPAWrite())
		{
			doAllSynchronization(resultant);
		}
	}

	/**
	 * Post-commit work runs only when record information exists and either the run succeeded or
	 * WorkflowContext.TXN_ROLLBACK_MISSING.get() is true. Order: convertHolderAsHash (which also
	 * refreshes table modified times), report change tracking, schedules unless proxied or
	 * disabled for the app, geocoding, blueprint sync when blueprint v2 is on, and approval sync
	 * under feature 627. The task execution limit is persisted in every case, also after a
	 * failure.
	 */
	public static void doAllSynchronization(Resultant resultant) throws Exception {
		Hashtable<String, RecordInfoHolder> recordInfo = resultant.getRecordInfo();
		if(((WorkflowContext.TXN_ROLLBACK_MISSING.get()!=null && WorkflowContext.TXN_ROLLBACK_MISSING.get()) || !resultant.isFailure()) && recordInfo != null) {
			Hashtable recordInfoHash = convertHolderAsHash(recordInfo);

			//doIntegrationActions
			syncToReports(recordInfoHash);
			Long appID = resultant.getRunTimeApp().getAppID();
			if(!ScheduleWorkflowUtil.isScheduleWfProxyOn(appID) && !ScheduleWorkflowUtil.isSchedWfForcefullyDisabled(appID)){
				doScheduleAction(recordInfo);
			}
			scheduleGeoCode(recordInfoHash);
			if(BlueprintUtil.isBlueprintV2Enabled(appID)) {
				doBlueprintSync(recordInfo);
			}
			if(FeatureUtil.isFeatureEnabled(627)) {
				doApprovalSync(recordInfo);
			}
		}
		DelugeSystemProps delugeSystemProps = (DelugeSystemProps) resultant.getSystemProps();
		delugeSystemProps.getExecutionLimit().persistTaskExecLimit();
	}
	
	public static void updateAppVarCurrentValues(Resultant resultant)
	{
		if(!resultant.isFailure())
		{
			AppVariableUtil.updateAppVarCurrentValues(resultant);
		}
	}

	/**
	 * Reshapes the holders into formID -> {record type -> {"RECORD_ID": pk list, RECORD_LINK_ID:
	 * record link id list}}. Example: an ADDRECORD and an EDITRECORD holder both touching form 7
	 * give {7: {ADDRECORD: {...}, EDITRECORD: {...}}}. updateCache runs once per record type for
	 * that type's forms, so a form changed under several record types has its table time refreshed
	 * each time.
	 */
	private static Hashtable convertHolderAsHash(Hashtable<String, RecordInfoHolder> recordInfo) throws CacheException, MissingMetaObjectException, DataAccessException {
		Hashtable reportHash = new Hashtable();
		for(String recordType : recordInfo.keySet()){
			RecordInfoHolder holder = recordInfo.get(recordType);
			List<Long> formIDs = holder.getFormIDs();
			for(Long formID : formIDs){
				HashMap<String, List> idHash = new HashMap<>();
				HashMap<String, HashMap> recordDetail = new HashMap<>();
				idHash.put("RECORD_ID",holder.getPKIDList(formID));
				idHash.put(DataModelConstants.COLUMN_RECORDLINKID,holder.getRecordIdList(formID));
				// A form already seen under another record type gets this type added to its
				// existing map, which is then put back.
				if(reportHash.containsKey(formID)){
					Object old = reportHash.get(formID);
					HashMap oldhash = (HashMap) old;
					oldhash.put(recordType,idHash);
					recordDetail = oldhash;
				}else{
					recordDetail.put(recordType, idHash);
				}
				reportHash.put(formID,recordDetail);
			}
			updateCache(formIDs);
		}
		return reportHash;
	}
	
	private static void scheduleGeoCode(Hashtable recordInfoHash) {
		GeoCodeScheduler.delugeScriptGeoCodeSchedular(recordInfoHash);
	}
	private static void doBlueprintSync(Hashtable recordInfoHash) throws Exception {
		BlueprintSync.delugeScriptRecordsSync(recordInfoHash);
	}
	
	private static void doApprovalSync(Hashtable recordInfoHash) throws Exception {
		ApprovalSync.getInstance().delugeRecordsSync(recordInfoHash);
	}

	/**
	 * Feeds DataChangeTracker per form and record type: added and edited pks as sets, deleted ones
	 * as a pk-to-record-link-id map. Each call has its own try, so one failure is logged and the
	 * rest still run. Other record types are ignored.
	 */
	private static void syncToReports(Hashtable recordInfoHash) {
		for (Iterator i = recordInfoHash.keySet().iterator(); i.hasNext();) {
			Long formID=(Long) i.next();
			HashMap<String, HashMap> recordDetail = (HashMap) recordInfoHash.get(formID);
			for( String recordType : recordDetail.keySet()){
				HashMap idHash = recordDetail.get(recordType);
				List<Long> pks = (List<Long>) idHash.get("RECORD_ID");
				if(recordType.equals("ADDRECORD")){
					try {
						Set<Long> pkSet = new HashSet<>(pks);
						DataChangeTracker.trackInserts(formID, pkSet);
					} catch (Exception e) {
						LOGGER.log(Level.SEVERE,"Error on addToInsertSet. Exception captured ::::",e);
					}
				}
				if(recordType.equals("EDITRECORD")){
					try{
						Set<Long> pkSet = new HashSet<>(pks);
						DataChangeTracker.trackUpdates(formID, pkSet);
					}catch (Exception e) {
						LOGGER.log(Level.SEVERE,"Error on retriving data from form table. Exception captured ::::",e);
					}
				}
				if(recordType.equals("DELETERECORD")){
					List<Long> ids = (List<Long>) idHash.get(DataModelConstants.COLUMN_RECORDLINKID);
					try{
						DataChangeTracker.trackDeletes(formID, getPksVsRecordId(pks, ids), false);
					}catch (Exception e) {
						LOGGER.log(Level.SEVERE,"Error on retriving data from form table. Exception captured ::::",e);
					}
				}
			}
		}
	}
	
	/**
	 * Pairs the two lists by position, pks.get(i) mapping to ids.get(i), so ids must be at least
	 * as long as pks. A repeated pk keeps the last id; either list null gives null.
	 */
	private static Map<Long, Long> getPksVsRecordId (List<Long> pks, List<Long> ids) {
		if(pks == null || ids == null)
		{
			return null;
		}
		
		Map<Long, Long> pk_vs_recordId = new HashMap<>();
		for(int i=0; i<pks.size(); i++) {
			pk_vs_recordId.put(pks.get(i), ids.get(i));
		}
		return pk_vs_recordId;
	}
	
	/**
	 * Collects the table name of every form and refreshes their modified times in one
	 * TableUpdateManager call; MetaManagerBeanImpl must know each form id.
	 */
	private static void updateCache(List<Long> formIds) throws CacheException,MissingMetaObjectException, DataAccessException {
		List<String> tableNames = new ArrayList<>();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		for (Long formId : formIds) {
			tableNames.add(mmb.getForm(formId).getTableName());
		}
		TableUpdateManager.getInstance().updateTablesModifiedTime(tableNames);
	}

  /**
   * Keeps schedules in step with the records the script touched. Added records go to record-level
   * schedule sync when the form has enabled schedules and, when AuthUtil.isPlatform() is false, to
   * form-event schedule sync by pk. For edited and deleted records the pks of changed fields that
   * affect schedules are rescheduled; deletes then remove data-event schedules of the deleted
   * records and resync every enabled schedule with them, while edits resync record-event schedules
   * whose watched fields changed.
   */
  private static void doScheduleAction(Hashtable<String, RecordInfoHolder> recordInfo) throws Exception{
	  for (String recordType : recordInfo.keySet() ) {
	  		if (recordType.equals("ADDRECORD")) {
	  			RecordInfoHolder holder = recordInfo.get(recordType);
	  			List<Long> formIDs = holder.getFormIDs();
	  			for (Long formID : formIDs) {
	  				List<Long> newScheduleList = ScheduleWorkflowUtil.getEnabledSchedules(formID);
	  				// Record-level sync uses record link ids, form-event sync the record pks.
	  				if(!newScheduleList.isEmpty()) {
	  					ScheduleWorkflowUtil.addRecordsScheduleSync(formID, holder.getRecordIdList(formID));
	  				}
	  				if (!AuthUtil.isPlatform()) {
	  					ScheduleIntegrationUtil.createFEScheduleSync(formID, holder.getPKIDList(formID));
	  				}
	  			}
	  		}
	  		else if(recordType.equals("EDITRECORD") || recordType.equals("DELETERECORD")) {
	  			RecordInfoHolder holder = recordInfo.get(recordType);
	  			List<Long> formIDs = holder.getFormIDs();
	  			Map<Long, Set<Long>> scheduleMap = new HashMap<>();
	  			for (Long formID : formIDs) {
	  				//record level
	  				Hashtable<Long, Set<Long>> compsVsPks = holder.getUsedCompIDS(formID);
	  				// compsVsPks maps each changed component id to the pks of records where it
	  				// changed. The ids DelugeUtil.getReferredFieldsInFormula returns for these
	  				// components are added, CreatorQueryUtil narrows the set to fields that affect
	  				// schedules, and only those with pks of their own go into scheduleMap.
	  				Set<Long> formCompIDsAffSchedule = new HashSet<>();
	  				if (compsVsPks != null && !compsVsPks.isEmpty()) { 
	  					Set<Long> compArray = compsVsPks.keySet();
	  					Set<Long> formScriptFieldIDs =  DelugeUtil.getReferredFieldsInFormula(compArray);
	  					formCompIDsAffSchedule.addAll(compArray);
	  					formCompIDsAffSchedule.addAll(formScriptFieldIDs);
	  					Set<Long> scheduleFCID = CreatorQueryUtil.getAffectedFormFieldID(formCompIDsAffSchedule);
	  					boolean needReSchedule = (scheduleFCID.size() > 0);
	  					if (needReSchedule) {
	  						for(Long affectedSFCID : scheduleFCID) {
	  							if (affectedSFCID != null && compsVsPks.get(affectedSFCID) != null) {
	  		  						addToScheduleMap(formID, compsVsPks.get(affectedSFCID),scheduleMap);
	  		  					}
	  		  				}
	  					}
	  				}
	  				
	  			}
	  			LOGGER.log(Level.SEVERE, "::::scheduleMap::::"+scheduleMap);
	  			// All affected pks per form are passed to DOUpdationHandler.reschedule in a single
	  			// call per record type.
	  			DOUpdationHandler.reschedule(scheduleMap);
	  			if (recordType.equals("DELETERECORD")) {
	  				for (Long formID : formIDs) {
	  					// Forms with data-event workflow details (a result holding ZC_Data_Event
	  					// rows) have the schedules of the deleted records removed.
	  					DataObject dataObject = CommonScheduleUtil.getFormEventDetailsForFormID(formID,3);//fetch data event workflow details
	  					if(dataObject != null && dataObject.containsTable("ZC_Data_Event")){
	  						PopulateFormEvent.deleteAffectedSchedules(dataObject,formID,holder.getRecordIdList(formID));
	  					}
	  				}
	  			}
	  			if (recordType.equals("DELETERECORD")) {
	  				for (Long formID : formIDs) {
	  					// Every enabled record-level schedule of the form is resynced with the
	  					// deleted record link ids through syncSchedules(8).
	  					for(Long scheduleId : ScheduleWorkflowUtil.getEnabledSchedules(formID)) {//record level
	  						ScheduleJobProcessor schedJobProcessor = new ScheduleJobProcessor(scheduleId);
			  				schedJobProcessor.setModifiedRecords(holder.getRecordIdList(formID));
			  				schedJobProcessor.syncSchedules(8); 
	  					}
	  				}		  		
	  			}else {
	  				for (Long formId : formIDs) {
        			  			ZCForm form =  (ZCForm)MetaManagerBeanImpl.getInstance().getForm(formId);
        			  			Hashtable<Long, Set<Long>> compsVsPks = holder.getUsedCompIDS(formId);
        			  			if (compsVsPks != null && !compsVsPks.isEmpty()) {
        			  				// For edits, a schedule is resynced only when it is a record
        			  				// event and ScheduleWorkflowUtil.isSchedCompModified accepts
        			  				// one of the changed components; the record link ids of the
        			  				// entities changed in those components are gathered into one
        			  				// set per schedule.
        			  				for(Long scheduleId : ScheduleWorkflowUtil.getEnabledSchedules(formId)) {//record level
        			  						Set recordIdSet = new HashSet<Long>();
        			  						ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(scheduleId);
        			  						App_Workflow_Form_Events  formEventEntity = workflow.getFormEventEntity();
        			  						for(Map.Entry<Long,Set<Long>> comp : compsVsPks.entrySet()) {
        			  							List<Long> criCompIds=null;
        			  							if(formEventEntity.getCriteriaId()!=null) {
        					  						criCompIds = ReferenceUtil.getCompsBasedOnFileId(formEventEntity.getCriteriaId());
        					  					}
        			  						if (workflow.isRecordEvent() && ScheduleWorkflowUtil.isSchedCompModified(formEventEntity, criCompIds, comp.getKey())) {
        			  								List<Entity> entityList = holder.getEntitSet(formId).getEntity(new ArrayList(comp.getValue()) );  				
        			  								recordIdSet.addAll(getRecordIdFromEntity(entityList));
        			  						 }
        			  						}
        			  						if(recordIdSet.size() > 0) {
        			  							ArrayList recIdList = new ArrayList(recordIdSet);
        			  							ScheduleJobProcessor schedJobProcessor = new ScheduleJobProcessor(workflow);
        			  							// The current execution record and schedule ids are
        			  							// taken from AppScriptUtil.SCHEDULE_EXEC_DETAILS
        			  							// when that map is present and non-empty, and handed
        			  							// to the processor before syncSchedules(7).
        			  							Map<String,Long> scheduleExecDetails = AppScriptUtil.SCHEDULE_EXEC_DETAILS.get();
        			  							if (scheduleExecDetails !=null && !scheduleExecDetails.isEmpty()) {
        			  								schedJobProcessor.setCrntExecRecordId(scheduleExecDetails.get("crntExecRecordId"));
        			  								schedJobProcessor.setCrntExecScheduleWFId(scheduleExecDetails.get("crntExecScheduleId"));
        			  							}
        			  							schedJobProcessor.setModifiedRecords(recIdList);
        			  							schedJobProcessor.syncSchedules(7);
        			  						}
        			  					}
        			  				} 
	  					
	  				}
	  			}
	  		}
	  	}
  }
  
  /**
   * Collects the record link id of each entity, cast to Long, in list order.
   */
  public static List<Long> getRecordIdFromEntity(List<Entity> entityList){
	  List<Long> recordIdList = new ArrayList<>();
	  for (Entity entity : entityList) {
		  recordIdList.add((Long)entity.getRecordLinkID());
	  }
	  return recordIdList;
  }
  
  /**
   * A form seen for the first time stores the caller's own set; later calls add into that same
   * set, so the set passed first grows with the pks of later calls.
   */
  public static void addToScheduleMap(Long formID, Set<Long> pks, Map<Long, Set<Long>> scheduleMap) {
      if(scheduleMap.containsKey(formID)) {
    	  Set<Long> existingPKs = scheduleMap.get(formID);
    	  existingPKs.addAll(pks);
    	  scheduleMap.put(formID, existingPKs);
      }
      else {
    	  scheduleMap.put(formID, pks); 
      }
  }
  
  /**
   * Queries only the pk column of records whose record link id is in recIDs, so the returned
   * entities carry just their pk.
   */
  public static EntitySet getEntitySetBasedRecordLinkID(Long formId,Long[] recIDs) throws Exception {
	  ZCForm form =  (ZCForm)MetaManagerBeanImpl.getInstance().getForm(formId);
	  List<String> columns = new ArrayList<>();
	  columns.add(form.getPKColumnName());
	  return getEntitySet(form, ZCCriteria.get(new Column(form.getTableName(),DataModelConstants.COLUMN_RECORDLINKID), recIDs, 8), columns);
  }
  
  /**
   * Each matched row becomes an entity added with flag true; a null column list selects all
   * columns, and no match gives an empty set.
   */
  public static EntitySet getEntitySet(ZCForm form,Criteria cri,List<String>columns) throws Exception {
	  String tableName = form.getTableName();
	  String pkColumn = form.getPKColumnName();
	  SelectQuery qry = new SelectQueryImpl(new Table(form.getTableName()));
	  if(columns!=null){
		  for(String eachColumn:columns){
			  qry.addSelectColumn(new Column(tableName,eachColumn));
		  }
	  }
	  else{
		  qry.addSelectColumn(new Column(null,"*"));//For all columns
	  }  
	  qry.setCriteria(cri);
	  Persistence pers = PopulationUtil.getPersistence();
	  DataObject dobj = pers.get(qry);
	  Iterator<Row> records = dobj.getRows(tableName);
	  EntitySet entitySet = EntitySet.getInstance();
	  while(records.hasNext()){
		  Row eachRecord = records.next();
		  Entity entity=Util.convertRowToEntity(eachRecord, pkColumn);
		  entitySet.addEntity(entity,Boolean.TRUE);
	  }
	  return entitySet;
  }

  /**
   * Fills onCommitMsgs for an on-commit run; the response is built with action type 2, no form, no
   * logger tasks and the new-version flag. A failure puts the formatted error under "errors". On
   * success, openUrl tasks become a JavaScript function doaction(recType) under "generatedJs", a
   * success message goes under "successMsg", and debug logs produce "infoMsg". Exceptions are
   * logged and not rethrown, so onCommitMsgs may be only partly filled.
   */
  public static void addCommitDetailsToJSON(Resultant resultant, JSONObject onCommitMsgs) 
  {
    String headerMsg = DelugeCommonUtil.getHeaderMsg(2, Boolean.FALSE);
    try
    {
      JSONArray jsonArray = getResponse(resultant,null, null, null,null,2, false,false,true);
      if(resultant.isFailure())
      {
        ExecutionException eex = resultant.getExecException();
        boolean isAdminUser = isAdminUser((SystemProperties)resultant.getSystemProps(), resultant.getRunTimeApp().getAppID());
        String errorMsg = ErrorUtil.generateErrorMessage(eex,isAdminUser,headerMsg);
        onCommitMsgs.put("errors", errorMsg);
      }
      else
      {
        for(int ind=0; ind<jsonArray.length(); ind++)
        {
          JSONObject jsonObject = jsonArray.getJSONObject(ind);
          
          // Task code 280 is the one getResponse writes for openUrl entries.
          if(jsonObject.has("task") && jsonObject.getInt("task") == 280 )
          {
            // put replaces the key, so with several openUrl tasks only the last one's script is
            // kept. Example value: "function
            // doaction(recType)\n{\nopenWindowTask('u','w','p');\n}".
            onCommitMsgs.put("generatedJs", "function doaction(recType)\n{\n" + generateJs(DelugeCommonUtil.convertJSONAsMap(jsonObject), null)+"\n}");
          }
          else if(jsonObject.has("FUNCTION_NAME") && jsonObject.get("FUNCTION_NAME").equals("SUCCESSMESSAGE"))
          {
            JSONObject successJSON = (JSONObject)jsonObject.get("fieldValue");
            if(successJSON.has("MESSAGE"))
            {
              onCommitMsgs.put("successMsg", String.valueOf(successJSON.get("MESSAGE")));
            }
          }          
        }
               
        List<DebugLogger> loggers = resultant.getDebugLoggers();
        if(loggers != null && !loggers.isEmpty()) {
        	String infoMsg = ErrorUtil.generateMessage(resultant, headerMsg); 
        	onCommitMsgs.put("infoMsg", infoMsg);
        }
      }
    }
    catch (Exception e) {
      LOGGER.log(Level.SEVERE,"Problem while filling onCommitMsgs json. Exception captured ::::",e);
    }
  }

  /**
   * Copies the values of the form's type-31 components (held in autonumberComp) from the updated
   * row into the template variables under each component's label. workflowTemplateVars is a
   * Hashtable, so a null column value makes put throw NullPointerException.
   */
  public static void addSpecialFormComponentsValueIntoTemplateHash( FormRecordContext formrecordContext, Hashtable workflowTemplateVars) throws Exception
  {
    LiveUpdateContext mainContext = formrecordContext.getMainContext();
    Row tableRow = formrecordContext.getUpdatedRow();
    
    Iterator<Form_Component> autonumberCompList = mainContext.getForm().getComponents(31);
    while(autonumberCompList.hasNext())
    {
      Form_Component autonumberComp = autonumberCompList.next();
      workflowTemplateVars.put(autonumberComp.getLabelName(), tableRow.get(autonumberComp.getColumnName()));
    }
    
  }
  
  /**
   * Loads the saved subform rows of every entity in currentFormEntitySet with one joined query
   * (relation table joined to the subform table on the subform pk), registers them in runTimeApp,
   * and stores each parent's list of subform pks under the relation table name, on the current
   * entity too when it is the same record. Afterwards the group records those subform rows refer
   * to are loaded per group form.
   */
  public static void addSubFormEntities(RunTimeApp  runTimeApp,DelugeFormComponentBean nviewComp, EntitySet currentFormEntitySet) throws Exception {
    //get nview of subform and fetch its related records
    DelugeFormBean nView = nviewComp.getRefNView();
    SelectQueryImpl sqlQuery = new SelectQueryImpl(Table.getTable(nviewComp.getRelTableName()));
    sqlQuery.addSelectColumns(Arrays.asList(new Column[] { Column.getColumn(nviewComp.getRefNViewTableName(), "*"), Column.getColumn(nviewComp.getRelTableName(), "*") }));
    sqlQuery.addJoin(new Join(nviewComp.getRelTableName(), nviewComp.getRefNViewTableName(), new String[] { nviewComp.getRefNViewPK() }, new String[] { nviewComp.getRefNViewPK() }, 2));
    sqlQuery.setCriteria(ZCCriteria.get(Column.getColumn(nviewComp.getRelTableName(), nviewComp.getNView().getPk()), currentFormEntitySet.getPKs().toArray(), 8));
    DataObject dObj = PopulationUtil.getPersistence().get(sqlQuery);
    for (Iterator<Entity> entities = currentFormEntitySet.getEntities(); entities.hasNext();) 
    {
      Entity entity = entities.next();
      Long pk = entity.getPK();
      List<Long> pks = new ArrayList<>();
      // Rows of this parent are picked from the joined result by the relation table's parent-pk
      // column with comparator 0.
      Iterator<Row> refRecords = dObj.getRows(nviewComp.getRefNViewTableName(), ZCCriteria.get(Column.getColumn(nviewComp.getRelTableName(), nviewComp.getNView().getPk()), pk, 0));
      boolean isSameApp = nView.getAppID().equals(runTimeApp.getAppID());
      while (refRecords.hasNext())
      {
        Entity relEntity = Util.convertRowToEntity(refRecords.next(), nviewComp.getRefNViewPK());
        addEntityToForm(nviewComp, relEntity, (LiveAppData)runTimeApp, (isSameApp && ((LiveAppData)runTimeApp).containsForm(nView.getFormID())), isSameApp,false);
        pks.add(relEntity.getPK());
      }
      RunTimeApp nviewBasedRuntimeApp = runTimeApp.getApp(nView.getAppID());
      if(!((LiveAppData)nviewBasedRuntimeApp).containsForm(nView.getFormID())){
        LOGGER.log(Level.SEVERE,"NOT CONTAINING FORM--");
      }

      // The pk list is stored only when the subform's form is present in its app's runtime data;
      // when it is absent, for example because no subform row has been registered for it yet, the
      // parent column is left as it was.
      if(((LiveAppData)nviewBasedRuntimeApp).containsForm(nView.getFormID()))
      {
        entity.addOrUpdateColumn(nviewComp.getRelTableName(), pks);
        if(entity.getPK().equals(currentFormEntitySet.getCurrentEntityPK()))
        {
          currentFormEntitySet.getCurrentEntity().addOrUpdateColumn(nviewComp.getRelTableName(), pks);
        }
      }
    }

    // Group-field pks are collected from the whole subform entity set, column by column, and
    // grouped by group form id, so one query per group form loads all of them.
    List<Long> groupFieldIDs = nView.getGroupFieldIDs();
    HashMap<Long, Object> groupFieldPks = new HashMap<Long, Object>();
    if(groupFieldIDs != null)
    {
      for (Long groupFieldId : groupFieldIDs) 
      {
        DelugeFormComponentBean compositeComponent = (DelugeFormComponentBean) nView.getFormComponentBean(groupFieldId);
        Long groupFormID = compositeComponent.getGroupFormId();
        EntitySet subformRefNviewSet = runTimeApp.getForm(nView.getFormID()).getEntitySet();
        List pks=subformRefNviewSet.getValues(compositeComponent.getColumnName());
        if(!(pks).isEmpty())
        {
          if (groupFieldPks.containsKey(groupFormID))
          {
            ((List) groupFieldPks.get(groupFormID)).addAll(pks);
          }
          else
          {
            groupFieldPks.put(groupFormID,pks);
          }
        }
      }
      for(Long groupFormID : groupFieldPks.keySet())
      {
        List pks = (List) groupFieldPks.get(groupFormID);
        addGroupEntityToFormData(runTimeApp,pks,groupFormID);
        
      }
    }
  }
  
  
  /**
   * Nulls are removed from pks in place, and an empty list returns without querying. Group records
   * live in "alt_<groupFormId>" with pk "alt_<groupFormId>_PK" (form 42 gives alt_42 and
   * alt_42_PK); each fetched row is added to the group form's entity set and made current with
   * flag false, the form being created on first use.
   */
  public static void addGroupEntityToFormData(RunTimeApp runTimeApp , List pks,Long groupFormId) throws DataAccessException
  {
    pks.removeIf(Objects::isNull);
    if(pks.isEmpty())
    {
      return;
    }
    String altTableName = getAltTableName(groupFormId);
    String altPk = getTablePK(altTableName);
    Iterator<Row> altDataRows = getRecords(altTableName, altPk, pks.toArray(), null);
    while (altDataRows.hasNext()) 
    {
      Entity groupEntity = Util.convertRowToEntity(altDataRows.next(), altPk);
      boolean isFormExist = ((LiveAppData) runTimeApp).containsForm(groupFormId);
      if (isFormExist) 
      {
        EntitySet entitySet = runTimeApp.getForm(groupFormId).getEntitySet();
        entitySet.addEntity(groupEntity);
        entitySet.addCurrentEntity(groupEntity, false);
      } 
      else 
      {
        EntitySet groupEntitySet = EntitySet.getInstance();
        groupEntitySet.addEntity(groupEntity);
        groupEntitySet.addCurrentEntity(groupEntity, false);
        RunTimeForm groupForm = LiveFormData.getInstance(groupFormId, altTableName, groupEntitySet);
        runTimeApp.addForm(groupForm);
      }
    }
  }
  /**
   * Pk column naming rule for group and alternate tables: "alt_42" gives "alt_42_PK".
   */
  public static String getTablePK(String tableName)
  {
    return tableName+"_PK";
  }
  /**
   * Group form 42 maps to table "alt_42"; getTablePK gives its pk column.
   */
  public static String getAltTableName(Long groupFormId)
  {
    return "alt_"+groupFormId;
  }  

	/**
	 * Turns the client tasks recorded during a run into the JSON array sent to the browser. Tasks
	 * are emitted by kind in a fixed order: hide, show, enable, disable, clear, add, append,
	 * select all, deselect all, select, the older select and deselect batches, deselect, insert
	 * row (only when isNewVersion), set value, open URL, reload, success message, focus; logger
	 * alerts and error entries come last. A null resultant gives an empty array.
	 */
	public static JSONArray getResponse(Resultant resultantObj, ZCForm form, ZCFormField zcFormField, ZCFormField zcSubFormField, Form_Button formButton, Integer wftype, Boolean isApi,boolean isLoggerNeeded, boolean isNewVersion) throws Exception {
		LOGGER.log(Level.INFO, "getResponse");
		JSONArray result_json_array = new JSONArray();
		if(resultantObj != null) {
	        ExecutionReferencer referencer = resultantObj.getExecutionReferencer();
	        LOGGER.log(Level.INFO, "getResponse referencer"+referencer);
			ClientTaskConstructor clientHolder = resultantObj.getClientHolder();
			LOGGER.log(Level.INFO, "getResponse isApi"+isApi);
			JSONArray alertAndInfoTasks = new JSONArray();
			// errorLine tracks the field being processed so a failure can report its script line;
			// value tasks reset it to 0, so their failures are reported without a line.
			int errorLine = 0;;
			try {
				LOGGER.log(Level.INFO, "getResponse try block");
				if (isLoggerNeeded) {
					constructAlertandInfoTasks(alertAndInfoTasks, resultantObj, zcFormField, wftype);
				}
				LOGGER.log(Level.INFO, "getResponse try block22");
				LOGGER.log(Level.INFO, "getResponse try clientHolder ELSE"+clientHolder);
				for( FieldDetails field : clientHolder.getHideComponent() ) 
				{
					LOGGER.log(Level.INFO, "getResponse try clientHolder hide");
					errorLine = field.getErrorLine();
					JSONObject json = new JSONObject();
					fillFieldDetails(json, field, referencer, "hide");
	                result_json_array.put(json);
				}
				for( FieldDetails field : clientHolder.getShowComponent() ) 
				{
					LOGGER.log(Level.INFO, "getResponse try clientHolder show");
					errorLine = field.getErrorLine();
					JSONObject json = new JSONObject();
					fillFieldDetails(json, field, referencer, "show");
	                result_json_array.put(json);
				}
				for( FieldDetails field : clientHolder.getEnableComponent() ) 
				{
					LOGGER.log(Level.INFO, "getResponse try clientHolder enable");
					errorLine = field.getErrorLine();
					JSONObject json = new JSONObject();
					fillFieldDetails(json, field, referencer, "enable");
	                result_json_array.put(json);
				}
				for( FieldDetails field : clientHolder.getDisableComponent() ) 
				{
					LOGGER.log(Level.INFO, "getResponse try clientHolder disable");
					errorLine = field.getErrorLine();
					JSONObject json = new JSONObject();
					fillFieldDetails(json, field, referencer, "disable");
	                result_json_array.put(json);
				}
				for( FieldDetails field : clientHolder.getClearComponent() ) 
				{
					LOGGER.log(Level.INFO, "getResponse try clientHolder clear");
					errorLine = field.getErrorLine();
					JSONObject json = new JSONObject();
					fillFieldDetails(json, field, referencer, "clear");
	                result_json_array.put(json);
				}
				// add is sent as a clear task followed by an append task for the same field.
				for( FieldDetails field : clientHolder.getAddValue().keySet() ) 
				{
					LOGGER.log(Level.INFO, "getResponse try clientHolder getAdd");
					errorLine = 0;
					JSONObject json = new JSONObject();
					fillFieldDetails(json, field, referencer, "clear");
					result_json_array.put(json);
					json = new JSONObject();
					Object val = (Object)clientHolder.getAddValue().get(field);
					NViewComponent nviewComp = (NViewComponent) getFieldDetails(field, false, referencer);
					fillFieldDetails(json, field, referencer, "append");

	                fillJsonValue(json, nviewComp, val, errorLine, "append", referencer, form, false);
	                result_json_array.put(json);
				}
				for( FieldDetails field : clientHolder.getAppendValue().keySet() ) 
				{
					LOGGER.log(Level.INFO, "getResponse try clientHolder getAppend");
					errorLine = 0;
					JSONObject json = new JSONObject();
					Object val = (Object)clientHolder.getAppendValue().get(field);
					NViewComponent nviewComp = (NViewComponent) getFieldDetails(field, false, referencer);
					fillFieldDetails(json, field, referencer, "append");

	                fillJsonValue(json, nviewComp, val, errorLine, "append", referencer, form, false);
	                result_json_array.put(json);
				}
				for( FieldDetails field : clientHolder.getSelectAll() ) 
				{
					LOGGER.log(Level.INFO, "getResponse try clientHolder getSelectall");
					errorLine = field.getErrorLine();
					JSONObject json = new JSONObject();
					fillFieldDetails(json, field, referencer, "selectall");
	                result_json_array.put(json);
				}
				for( FieldDetails field : clientHolder.getDeSelectAll() ) 
				{
					LOGGER.log(Level.INFO, "getResponse try clientHolder getDeSelectall");
					errorLine = field.getErrorLine();
					JSONObject json = new JSONObject();
					fillFieldDetails(json, field, referencer, "deselectall");
	                result_json_array.put(json);
				}
				for( FieldDetails field : clientHolder.getSelect().keySet() ) 
				{
					LOGGER.log(Level.INFO, "getResponse try clientHolder getSelect");
					errorLine = 0;
					JSONObject json = new JSONObject();
					Object val = (Object)clientHolder.getSelect().get(field);
					NViewComponent nviewComp = (NViewComponent) getFieldDetails(field, false, referencer);
					fillFieldDetails(json, field, referencer, "select");

	                fillJsonValue(json, nviewComp, val, errorLine, "select", referencer, form, false);
	                result_json_array.put(json);
				}
				
				List<FieldDetails> selectOldFields = new ArrayList<FieldDetails>();
				// A field repeated across select batches is logged at SEVERE but still emitted, so
				// the client receives every batch in order.
				for( Map<FieldDetails, Object> temp : clientHolder.getSelectOld()) {
						errorLine = 0;
						for( FieldDetails field : temp.keySet() ) 
						{
						    if(selectOldFields.contains(field)) {
		                        LOGGER.log(Level.SEVERE, "Client Select Task LOGGER--SELECT--" + referencer.getRunTimeApp().getAppID());
		                    } else {
		                        selectOldFields.add(field);
		                    }
							JSONObject json = new JSONObject();
							Object val = (Object)temp.get(field);
							NViewComponent nviewComp = (NViewComponent) getFieldDetails(field, false, referencer);
							fillFieldDetails(json, field, referencer, "select");
			                fillJsonValue(json, nviewComp, val, errorLine, "select", referencer, form, false);
			                result_json_array.put(json);
						}
				}
				List<FieldDetails> deSelectOldFields = new ArrayList<FieldDetails>();
				for( Map<FieldDetails, Object> temp : clientHolder.getDeSelectOld()) {
					errorLine = 0;
					for( FieldDetails field : temp.keySet() ) 
					{
                        if(deSelectOldFields.contains(field)) {
                            LOGGER.log(Level.SEVERE, "Client Select Task LOGGER--DESELECT--" + referencer.getRunTimeApp().getAppID());
                        } else {
                            deSelectOldFields.add(field);
                        }
						JSONObject json = new JSONObject();
						Object val = (Object)temp.get(field);
						NViewComponent nviewComp = (NViewComponent) getFieldDetails(field, false, referencer);
						fillFieldDetails(json, field, referencer, "deselect");
		                fillJsonValue(json, nviewComp, val, errorLine, "deselect", referencer, form, false);
		                result_json_array.put(json);
					}
				}
				for( FieldDetails field : clientHolder.getDeSelect().keySet() ) 
				{
					LOGGER.log(Level.INFO, "getResponse try clientHolder getDeselect");
					errorLine = 0;
					JSONObject json = new JSONObject();
					Object val = (Object)clientHolder.getDeSelect().get(field);
					NViewComponent nviewComp = (NViewComponent) getFieldDetails(field, false, referencer);
					fillFieldDetails(json, field, referencer, "deselect");
	                fillJsonValue(json, nviewComp, val, errorLine, "deselect", referencer, form, false);
	                result_json_array.put(json);
				}
				if(isNewVersion) {
					for( FieldDetails field : clientHolder.getInsertRow().keySet() ) 
		            {
		            	LOGGER.log(Level.INFO, "getResponse try clientHolder getSetVal");
		                errorLine = field.getErrorLine();
		                JSONObject json = new JSONObject();
		                Object val = (Object)clientHolder.getInsertRow().get(field);
		                NViewComponent nviewComp = (NViewComponent) getFieldDetails(field, false, referencer);
		                fillFieldDetails(json, field, referencer, "insertrow");
		                // fillJsonValue receives isPk true only for fields that are neither
		                // subform nor integration fields.
		                fillJsonValue(json, nviewComp, val, errorLine, "insertrow", referencer, form, !field.isSubForm() && !nviewComp.isIntegrationComponent());
		                result_json_array.put(json);
		            }
				}
				
				for( FieldDetails field : clientHolder.getSetValue().keySet() ) 
	            {
	                LOGGER.log(Level.INFO, "getResponse try clientHolder getSetVal");
	                errorLine = field.getErrorLine();
	                JSONObject json = new JSONObject();
	                Object val = (Object)clientHolder.getSetValue().get(field);
	                NViewComponent nviewComp = (NViewComponent) getFieldDetails(field, false, referencer);
	                fillFieldDetails(json, field, referencer, "setvariable");
	                fillJsonValue(json, nviewComp, val, errorLine, "setvariable", referencer, form, !field.isSubForm() && !nviewComp.isIntegrationComponent());
	                result_json_array.put(json);
	            }
				// Each open-URL task carries task code 280, which addCommitDetailsToJSON looks
				// for; a present URL has its domain rewritten by
				// LiveUtil.replaceWithCreatorAppDomain.
				for( Map<String,String> temp : clientHolder.getOpenUrl() ) 
				{
					JSONObject json = new JSONObject();
					String urlString = temp.get("urlString") != null ? LiveUtil.replaceWithCreatorAppDomain(temp.get("urlString")): temp.get("urlString");
					json.put("urlString", urlString);
	                json.put("windowType", temp.get("windowType"));
	                json.put("windowSpecificArgument",temp.get("windowSpecificArgument"));
	                json.put("FUNCTION_NAME", "openUrl");
	                json.put("task", 280);
	                result_json_array.put(json);
				}
				if(clientHolder.hasReload())
				{
					JSONObject json = new JSONObject();
					json.put("formName", clientHolder.getReloadFormName());
	                json.put("task", DelugeSyntaxes.getClientTaskType("reload"));
	                result_json_array.put(json);
				}
				if(clientHolder.hasSuccessMessage())
				{
					JSONObject json = new JSONObject();
					json.put("FUNCTION_NAME", "SuccessMessage".toUpperCase());
					JSONObject successDetail = new JSONObject();
					successDetail.put("MESSAGE",clientHolder.getSuccessMessage());
					json.put("fieldValue", successDetail);
					result_json_array.put(json);
				}
				for( FieldDetails field : clientHolder.getFocusComponent() ) 
				{
					LOGGER.log(Level.INFO, "getResponse try clientHolder focus");
					errorLine = field.getErrorLine();
					JSONObject json = new JSONObject();
					fillFieldDetails(json, field, referencer, "focus");
	                result_json_array.put(json);
				}
			}
			catch (Exception ex) {
				// A failure while building tasks is not thrown: it becomes the run's execution
				// exception with code 105, using the line-specific message key when errorLine is
				// positive, and the array built so far is still returned.
				LOGGER.log(Level.SEVERE, "getResponse try clientHolder Exception ::::", ex);
				referencer.getResultant().setExecException(ExecutionException.getInstance(105, "invalidStatementCause", (errorLine > 0) ? "invalidClientStateDet" : "invalidClientStateDetWoLine", errorLine, ex));
			}
			
			// Error entries are added only when loggers were requested; they go into
			// alertAndInfoTasks so they follow the client tasks in the result.
			if ((isLoggerNeeded) && resultantObj.isFailure()) {
				constructErrorLogs(alertAndInfoTasks, resultantObj, form, zcFormField, zcSubFormField, formButton, wftype, isApi, referencer);
			}

			for( int i=0; i < alertAndInfoTasks.length(); i++ ) 
			{
			      result_json_array.put( alertAndInfoTasks.get(i) );
			}

		}
		return result_json_array;
	}
	/**
	 * Form-field and subform actions pass the field's label to ClientTaskJSONConstructor, so
	 * zcFormField must then be non-null. Nothing is added when the resultant has no debug loggers.
	 */
	public static void constructAlertandInfoTasks(JSONArray alertAndInfoTasks, Resultant resultantObj, ZCFormField zcFormField, int wftype) throws Exception {
		if(resultantObj.getDebugLoggers() != null) {
			LOGGER.log(Level.INFO, "getResponse try clientHolder getLoggers");
			if (!DelugeUtil.isFormCompAction(wftype) && !DelugeUtil.isSubFormAction(wftype)) {
				ClientTaskJSONConstructor.getJSONArray(alertAndInfoTasks, resultantObj.getDebugLoggers(), wftype,resultantObj.getRunTimeApp().getAppID());
			}
			else {
				ClientTaskJSONConstructor.getJSONArray(alertAndInfoTasks, resultantObj.getDebugLoggers(), zcFormField.getLabelName(), wftype,resultantObj.getRunTimeApp().getAppID());
			}
		}
	}
	/**
	 * Appends one {"message": ...} entry for the run's exception and writes the app log. The last
	 * alert or info task's infoValue, if any, is sent as "Log". For API calls the message is
	 * reduced to plain text with Jsoup. form must be non-null because its application and form ids
	 * are read.
	 */
	public static void constructErrorLogs(JSONArray alertAndInfoTasks, Resultant resultantObj, ZCForm form, ZCFormField zcFormField, ZCFormField zcSubFormField, Form_Button formButton, int wftype, Boolean isApi, ExecutionReferencer referencer) throws Exception {
		String errorMsg;
		LOGGER.log(Level.INFO, "getResponse try clientHolder constructErrorLogs");
		int taskCount = alertAndInfoTasks.length();
		HashMap ErrorMap = new HashMap();
		if (taskCount > 0) {
			JSONObject lastTask = (JSONObject) alertAndInfoTasks.get(taskCount - 1);
			if (lastTask.has("infoValue")) {
				ErrorMap.put("Log", lastTask.get("infoValue"));
			}
		}
		Long appID = referencer.getRunTimeApp(form.getApplicationId()).getAppID();
		Long formID = form.getFormId();
		ExecutionException eex = resultantObj.getExecException();
		String headerMsg;
		if ((!DelugeUtil.isFormCompAction(wftype)) && !DelugeUtil.isSubFormAction(wftype)) {
			headerMsg = DelugeCommonUtil.getHeaderMsg(wftype, Boolean.FALSE);
		}
		else {
			headerMsg = DelugeCommonUtil.getHeaderMsg(wftype, zcFormField.getLabelName(), Boolean.FALSE);
		}
		boolean isAdminUser = isAdminUser((SystemProperties) resultantObj.getSystemProps(), appID);
		errorMsg = ErrorUtil.generateErrorMessage(eex, isAdminUser, headerMsg);
		JSONObject json = new JSONObject();
		errorMsg = (isApi != null) && isApi ? Jsoup.parse(errorMsg).text() : errorMsg;
		json.put("message", errorMsg);
		alertAndInfoTasks.put(json);
		uploadLogs(wftype, appID, formID, zcFormField, zcSubFormField, formButton, eex, ErrorMap);
	}
	/**
	 * Routes the failure to the app-log call for the action kind: button clicks need formButton,
	 * field and subform-row actions need formComponent, subform-field changes also need
	 * subFormComponent; every other action is logged at form level.
	 */
	public static void uploadLogs(int wfType, Long appId, Long formId, ZCFormField formComponent, ZCFormField subFormComponent, Form_Button formButton, Throwable eex, HashMap<String, Object> errorMap) {
		AppLogsEnums.ActionType action = AppLogsEnums.ActionType.fromIntValue(wfType);
		switch(action) {
	      case BUTTON_EVENT_ONCLICK:
	    	  AppLogsUtil.formButtonClickLog(appId, formId, formButton.getButtonId(), eex, errorMap);
	    	  break;
	      case FORM_COMPONENT_ON_CHANGE:
	      case ON_CREATE_FORM_COMPONENT_ON_CHANGE:
	      case ON_EDIT_FORM_COMPONENT_ON_CHANGE:
	    	  AppLogsUtil.formFieldActionLog(appId, formId, formComponent.getFormComponentId(), action, eex, errorMap);
	    	  break;
	      case FORM_COMPONENT_ON_ADD_ROW:
	      case ON_CREATE_FORM_COMPONENT_ON_ADD_ROW:
	      case ON_EDIT_FORM_COMPONENT_ON_ADD_ROW:
	      case FORM_COMPONENT_ON_DELETE_ROW:
	      case ON_CREATE_FORM_COMPONENT_ON_DELETE_ROW:
	      case ON_EDIT_FORM_COMPONENT_ON_DELETE_ROW:
	    	  AppLogsUtil.subformActionLog(appId, formId, formComponent.getFormComponentId(), action, eex, errorMap);
	    	  break;
		  case SUB_FORM_COMPONENT_ON_CHANGE:
		  case ON_CREATE_SUB_FORM_COMPONENT_ON_CHANGE:
		  case ON_EDIT_SUB_FORM_COMPONENT_ON_CHANGE:
		    AppLogsUtil.subformFieldActionLog(appId, formId, formComponent.getFormComponentId(), subFormComponent.getFormComponentId(), eex, errorMap);
			  break;
	      default:
	    	  AppLogsUtil.formActionLog(appId, formId, action, eex, errorMap);
	    	  break;
		}
	}
	/**
	 * Every task gets formName, FUNCTION_NAME and its task code. Field keys, including compType
	 * from getFieldDetails, are added only when the task names a field; fillJsonValue reads
	 * compType back for some functions, and form-level tasks lack it.
	 */
	public static void fillFieldDetails(JSONObject json, FieldDetails field, ExecutionReferencer referencer, String functionName) {
		json.put("formName", field.getFormName());
		if(field.getFieldName() != null) {
			json.put("fieldName", field.getFieldName());
    		if(field.isSubForm()) {
    			json.put("subFormName", field.getSubFormName());
    			json.put("IS_SUBFORM", true);
    		}
    		if(field.getRecId() != null) {
    			json.put("rowNo", (Object) field.getRecId());
			}
    		if(field.isGroupField() && (field.getsubFieldName() != null)) {
    			json.put("subFieldName", field.getsubFieldName());
    		} 
    		json.put("compType" , getFieldDetails(field, true, referencer));
		}
		json.put("FUNCTION_NAME",functionName);
		json.put("task", DelugeSyntaxes.getClientTaskType(functionName));
	}
	/**
	 * Converts one subform row (field name to value) into an array of per-field entries, all
	 * filled as setvariable with isPk false. Group fields expand into one entry per sub-field
	 * carrying both names, so a group with three sub-fields adds three entries.
	 */
	public static JSONArray fillSubFormData(NViewComponent nviewComp, Map valueMap, int errorLine, ExecutionReferencer referencer, ZCForm form) throws Exception {

		JSONArray subFormRow = new JSONArray();
		Iterator fieldIter = valueMap.keySet().iterator();
		DelugeFormBean formBean = (DelugeFormBean) nviewComp.getRefNView();
		while(fieldIter.hasNext()) {
			
			String fieldName = (String) fieldIter.next();
			NViewComponent comp = formBean.getNViewCompDetail(fieldName);
			Object subCompValue = valueMap.get(fieldName);
			if(comp.isGroupField()) {
				Map groupMap = (Map) subCompValue;
				for(Object subFieldNameObj : groupMap.keySet()) {
					String subFieldName = (String) subFieldNameObj;
					NViewComponent groupComponent = comp.getGroupComponent(subFieldName);
					Object subFieldValue = groupMap.get(subFieldName);
					JSONObject eachFieldJSON = new JSONObject();
					eachFieldJSON.put("fieldName", fieldName);
					eachFieldJSON.put("subFieldName", subFieldName);
					eachFieldJSON.put("compType", groupComponent.getComponentType());
					fillJsonValue(eachFieldJSON, groupComponent, subFieldValue, errorLine, "setvariable", referencer, form, false);
					subFormRow.put(eachFieldJSON);
				}
			} else{
				JSONObject eachFieldJSON = new JSONObject();
				eachFieldJSON.put("fieldName", fieldName);
				eachFieldJSON.put("compType", comp.getComponentType());
				fillJsonValue(eachFieldJSON, comp, subCompValue, errorLine, "setvariable", referencer, form, false);
				subFormRow.put(eachFieldJSON);
			}
		}
		return subFormRow;
	}
	/**
	 * Each element is replaced by the filtered text of its string form, so JSON objects in the
	 * array become strings.
	 */
	public static void filterXssContent(JSONArray json_array) throws Exception {
		for(int i=0; i < json_array.length(); i++) {
			json_array.put(i, AppScriptUtil.filterXssContent(json_array.get(i).toString(), "antisamyfilter_creator"));
		}
	}

	/**
	 * Keys and filter name used by fillJsonValue; COMBINED_VALUE and RECIDS are the keys read from
	 * the object Util.getCombinedValue returns.
	 */
	private final static String COMBINED_VALUE = "combinedValue";
	private final static String FILTER_NAME = "antisamyfilter_creator";
	private final static String RECIDS = "recIds";
//This method converts the values put by deluge to json array for client side usage
	@SuppressWarnings({ "rawtypes" })
	public static void fillJsonValue(JSONObject json, NViewComponent nviewComp, Object value, int errorLine, String functionName, ExecutionReferencer referencer,ZCForm form,boolean isPk) throws Exception{
		// Integration fields send the whole combined object under FIELDVALUE and its id and text
		// under fieldValue and combinedValue; when Util.getCombinedIntegValue returns null,
		// fieldValue and combinedValue are not set.
		if (nviewComp.isIntegrationComponent()) {
			JSONObject fieldvalue = Util.getCombinedIntegValue(nviewComp, value, referencer, null,isPk);
			json.put("FIELDVALUE", fieldvalue);
			if(fieldvalue != null) {
				json.put("fieldValue", fieldvalue.get("id"));
				json.put("combinedValue", fieldvalue.get("text"));
			}
		}
		else if(nviewComp.isSubForm() && value != null){
			JSONObject eachRowObject = new JSONObject();

			// Subform values are a list of row maps; each map's "rowNo" entry is removed (changing
			// the caller's map) and used as the key of that row's entry array, for example
			// {"-1001": [...]} for a default row.
			List<Map> subDataValues = (List<Map>) value;
		    ZCForm refForm =form.getFormField(nviewComp.getComponentID()).getRefForm();
			for(Map valueMap : subDataValues) {
				String rowNo = valueMap.remove("rowNo").toString();
				JSONArray eachRow = fillSubFormData(nviewComp,valueMap,errorLine,referencer,refForm);
				eachRowObject.put(rowNo,eachRow);
			}
			json.put("fieldValue",eachRowObject);
		}
		else if (nviewComp.isLookup()) {
			JSONObject retObj = Util.getCombinedValue(nviewComp, value, referencer, null,isPk);
			Object recIds = retObj.getJSONArray(RECIDS);
			Object combinedValue = retObj.getJSONArray(COMBINED_VALUE);
			Object individualValue = retObj.getJSONArray("individual_field_value");
			String adminZUID = referencer.getExternal().getSystemProperties().getAdminZuID().toString();

			// In old live (neither DelugeUtil.isNewLive nor the owner's new-live flag) record ids
			// are filtered for add and append. Otherwise a single-select lookup sends one value:
			// setvariable takes the first id and label, or empty strings when there are none,
			// while select and deselect keep only the last. Example: ids [5, 8] give 5 for
			// setvariable and [8] for select.
			if (!DelugeUtil.isNewLive() && !FeatureStatusUtil.isNewLiveEnabled(adminZUID) && (functionName.equals("add") || functionName.equals("append"))) {
				filterXssContent((JSONArray) recIds);
			}
			else if (recIds != null && !nviewComp.isMultiSelectComponent()) {
				if (functionName.equals("setvariable")) {
					if (!((JSONArray) recIds).isEmpty()) {
						recIds = ((JSONArray) recIds).get(0);
						combinedValue = ((JSONArray) combinedValue).get(0);
					}
					else {
						recIds = "";
						combinedValue = "";
					}
				}
				else if (functionName.equals("select") || functionName.equals("deselect")) {
					JSONArray recArray = (JSONArray) recIds;
					JSONArray combinedArray = (JSONArray) combinedValue;
					if (!recArray.isEmpty()) {
						recIds = new JSONArray();
						combinedValue = new JSONArray();
						((JSONArray) recIds).put(recArray.get(recArray.length() - 1));
						((JSONArray) combinedValue).put(combinedArray.get(recArray.length() - 1));
					}
				}
			}
			json.put("fieldValue", recIds);
			json.put("combinedValue", combinedValue);
			json.put("individual_field_value", individualValue);
		}

		else if (nviewComp.isMultiSelectUsersField() || (nviewComp.isMultiSelectComponent() && !nviewComp.isSubForm()) || functionName.equals("add") || functionName.equals("append"))
		{
			// List-valued path for multi-select users, other multi-selects, and any add or append.
			// A list is sent as a JSON array (users also get display names under combinedValue, AR
			// fields their model details); a single value becomes a one-element array of its
			// string form, and null an empty array.
			JSONArray clientVal;
			if (value instanceof List) {
				if(nviewComp.isUsersField()) {
					List valueList = new ArrayList();
					for (int i = 0; i < ((List) value).size(); i++) {
						valueList.add(getUserID(nviewComp, form, (String) DataTypesUtil.typeCast(((List) value).get(i), DataTypes.DelugeType.STRING, referencer)));
					}
					json.put(COMBINED_VALUE, DataTypes.convertListToJSONArray(valueList, false, true));
					clientVal = DataTypes.convertListToJSONArray((List) value, false, true);
				}
				else if(nviewComp.isARField()) {
					ARDetails arDetails = ARDetails.getInstance();
					clientVal = arDetails.getARModelDetails((List) value);
				}
				else {
					clientVal = DataTypes.convertListToJSONArray((List) value, false, true);
				}
			}
			else {
				JSONArray temp = new JSONArray();
				if (value != null) {
					temp.put(DataTypesUtil.typeCast(value, DataTypes.DelugeType.STRING, referencer));	
				}
				clientVal = temp;
			}

			String adminZUID = referencer.getExternal().getSystemProperties().getAdminZuID().toString();

			if (!DelugeUtil.isNewLive() && !FeatureStatusUtil.isNewLiveEnabled(adminZUID)) {
				// && binds tighter than ||, so in old live add is filtered for every field while
				// append is filtered only for non-AR fields.
				if (functionName.equals("add") || functionName.equals("append") && !nviewComp.isARField()) {
					filterXssContent(clientVal);
				}
			}
			json.put("fieldValue", clientVal);
		}
		else {
			// Scalar path. AR fields send a list of model details, wrapping a non-empty single
			// value. Other fields are converted to a string: inline fields reduce a list to its
			// last element for select and deselect, formula fields are formatted for setvariable,
			// and notes get their domain rewritten.
			String clientVal;
			if(nviewComp.isARField()) {
				List valueList;
				if(value instanceof List) {
					valueList = (List) value;
				}
				else {
					valueList = new ArrayList();
					if(value != null && !value.toString().isEmpty()) {
						valueList.add(value);
					}
				}
				ARDetails arDetails = ARDetails.getInstance();
				JSONArray arfieldvalue = arDetails.getARModelDetails(valueList);
				json.put("fieldValue", arfieldvalue);
			}
			else {
				if ((nviewComp.isInlineComponent() && (value instanceof List)) && (functionName.equals("select") || functionName.equals("deselect"))) {
					List val = (List) value;
					value = val.get(val.size() - 1);
				} else if (nviewComp.isScriptComponent() && functionName.equals("setvariable")) {
					value = LiveFormUtil.formatFormulaValue(nviewComp, value);
				}
				clientVal = (String) DataTypesUtil.typeCast(value, DataTypes.DelugeType.STRING, referencer);
				clientVal = nviewComp.isNotesComponent() && clientVal != null ? LiveUtil.replaceWithCreatorAppDomain(clientVal) : clientVal;
				// Select-type functions and setvariable read compType, which fillFieldDetails sets
				// only for named fields. Types 14 and 24 pass through the antisamy filter; for
				// type 30, combinedValue is the user name or email from getUserID, looked up on
				// the subform's form when the task targets a subform.
				if (functionName.equals("select") || functionName.equals("setvariable") || functionName.equals("selectall") || functionName.equals("deselectall") || functionName.equals("deselect")) {
					if (json.getInt("compType") == 14 || json.getInt("compType") == 24) {
						clientVal = AppScriptUtil.filterXssContent(clientVal, FILTER_NAME);
					}

					if (json.getInt("compType") == 30) {
						if (json.has("IS_SUBFORM") && json.get("IS_SUBFORM").equals(true)) {
							ZCFormField zcSubFormAsField = form.getFormField(String.valueOf(json.get("subFormName")));
							form = zcSubFormAsField.getRefForm();
						}
						json.put(COMBINED_VALUE, getUserID(nviewComp, form, clientVal));
					}
				}
				// setvariable sends a plain string; every other function sends a one-element
				// array.
				if (!functionName.equals("setvariable")) {
					JSONArray temp = new JSONArray();
					temp.put(clientVal);
					json.put("fieldValue", temp);
				}
				else {
					json.put("fieldValue", clientVal);
				}
			}
		}
	}
	
	/**
	 * Converts a user id string into the user's name or email, according to the field's system
	 * lookup template. Any other template, a non-numeric value or any lookup failure gives an
	 * empty string, the failure logged at SEVERE.
	 */
	public static String getUserID(NViewComponent nviewComp, ZCForm form, String clientVal)
	{
		try {
			ZCFormField zcFormField = form.getFormField(nviewComp.getLinkName());
			if (FieldEnums.SystemLookUpTemplate.USERNAME.equals(zcFormField.getSystemLookupTemplate())) {
				return AppCreatorAuthUtil.getUserName(Long.parseLong(clientVal));
			}
			if (FieldEnums.SystemLookUpTemplate.EMAILID.equals(zcFormField.getSystemLookupTemplate())) {
				return AppCreatorAuthUtil.getUserEmailId(Long.parseLong(clientVal));		
			}
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Error while getting userID ::::", ex);
		}
		return "";
	}
	
	
	/**
	 * Finds the component a client task refers to in the running form's bean: subform fields
	 * through the subform's referenced form, group fields through the sub-field when one is named.
	 * If the bean cannot be read, the failure is logged and the null bean makes the next access
	 * throw NullPointerException. Returns the component, or its type when isCompTypeNeeded.
	 */
	public static Object getFieldDetails(FieldDetails field,boolean isCompTypeNeeded,ExecutionReferencer referencer) {
		NViewComponent returnComp;
		Long formID = referencer.getRunTimeForm().getFormID();
		DelugeFormBean formBean = null;
		try {
			formBean = (DelugeFormBean) referencer.getSymbolTable().getNView(formID);
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Error while getting FieldDetails. Exception captured ::::", e);
		}
		if(field.isSubForm()){
			String fieldName = field.getSubFormName();
			NViewComponent nviewComp = formBean.getNViewCompDetail(fieldName);
			DelugeFormBean refForm = (DelugeFormBean)nviewComp.getRefNView();
			returnComp = refForm.getNViewCompDetail(field.getFieldName());
		}
		else if(field.isGroupField()){
			String fieldName = field.getFieldName();
			NViewComponent nviewComp = formBean.getNViewCompDetail(fieldName);
			returnComp = field.getsubFieldName() != null  ? nviewComp.getGroupComponent(field.getsubFieldName()) : nviewComp;
		}
		else {
			returnComp = formBean.getNViewCompDetail(field.getFieldName());
		}
		if(isCompTypeNeeded){
			return returnComp.getComponentType();
		}
		return returnComp;
	}
	
	/**
	 * Ids of the referenced form's fields that subform rows can show: composite components and
	 * types 31, 35 and 40 are left out.
	 */
	public static List getSubformDisplayableFields(Long subformReferenceFormID) throws DataAccessException, MissingMetaObjectException {
		ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(subformReferenceFormID);
		return form.getFormFieldsList().stream().filter(fld -> {
			int compType = fld.getComponentType().getIntValue();
			return !fld.isCompositeComponent() && (compType != 31 && compType != 35 && compType != 40);
		}).map(FormFieldMetaImpl::getFormComponentId).collect(Collectors.toList());
	}
	/**
	 * Accepts null or a referencer without data source; referencers built around a DataSourceImpl
	 * outside try-with-resources are released through this, normally in a finally block.
	 */
	public static void closeDependencies(ExecutionReferencer referencer) throws Exception{
		if(referencer != null) {
			if(referencer.getDatasource() != null) {
				referencer.getDatasource().close();
			}
		}
	}

	public static void copyLimits(Resultant srcResultant,Resultant destnResultant) {
		ExecutionUtil.copyLimits(srcResultant, destnResultant, false);
	}

	/**
	 * Copies the run counters from one resultant to another. Logger size and the limit-exceeded
	 * flag are copied only when the source has loggers; the blueprint function depth is copied
	 * only when not copying to the parent.
	 */
	public static void copyLimits(Resultant srcResultant,Resultant destnResultant, boolean isCopyToParent) {
		destnResultant.setTotalStatements(srcResultant.getTotalStatements());
		destnResultant.setFaasFunctionCount(srcResultant.getFaasFunctionCallCount());
		destnResultant.setFunctionCallStatements(srcResultant.getFunctionCallStatements());
		destnResultant.setBlueprintFunctionStatementCount(srcResultant.getBlueprintFunctionStatementCount());
		destnResultant.setAsyncStatements(srcResultant.getAsyncStatements());
		List<DebugLogger> loggers = srcResultant.getDebugLoggers();
		if(loggers != null && !loggers.isEmpty())
		{
			destnResultant.getExecutionReferencer().getWfResult().setCurrentLoggerSize(srcResultant.getExecutionReferencer().getWfResult().getCurrentLoggerSize());
			destnResultant.getExecutionReferencer().getWfResult().setLoggerLimitExceeded(srcResultant.getExecutionReferencer().getWfResult().getLoggerLimitExceeded());
		}
		if(!isCopyToParent)
			destnResultant.setBlueprintFuncDepthCount(srcResultant.getBlueprintFuncDepthCount());
	}

	/**
	 * Folds a finished sub-run into the main resultant: counters come from the new one, org
	 * function details are merged two levels deep, record info is merged, a failure of the new run
	 * replaces the main exception, and loggers and client tasks are merged.
	 */
	public static void mergeResultants(Resultant mainResultant, Resultant newResultant, boolean isCopyToParent) {
		ExecutionUtil.copyLimits(newResultant,mainResultant, isCopyToParent);
		HashMap<String, HashMap<String, List<String>>> orgfunc = mainResultant.getOrgFunctionDetails();
		if(orgfunc.isEmpty()) {
			orgfunc.putAll(newResultant.getOrgFunctionDetails());
		}
		else {
			HashMap<String, HashMap<String, List<String>>> orgfuncdets = newResultant.getOrgFunctionDetails();
			for (String eachKey : orgfuncdets.keySet()) {
				// Lists for the same function and app are appended to the main list; missing
				// entries take the new resultant's map or list. Example: main {F: {app1: [a]}} and
				// new {F: {app1: [b], app2: [c]}} give {F: {app1: [a, b], app2: [c]}}.
				if(orgfunc.containsKey(eachKey)) {
					for (String appLinkName : orgfuncdets.get(eachKey).keySet()) {
						if (orgfunc.get(eachKey).containsKey(appLinkName)) {
							orgfunc.get(eachKey).get(appLinkName).addAll(orgfuncdets.get(eachKey).get(appLinkName));
						} else {
							orgfunc.get(eachKey).put(appLinkName, orgfuncdets.get(eachKey).get(appLinkName));
						}
					}
				}
				else
				{
					orgfunc.put(eachKey, orgfuncdets.get(eachKey));	
				}
			}
		}

		Hashtable<String, RecordInfoHolder> recInfo = newResultant.getRecordInfo();
		if(recInfo != null)
		{
			mainResultant.mergeRecordInfoHolder(recInfo);
		}
		if(newResultant.isFailure()){
			mainResultant.setExecException(newResultant.getExecException());
		}

		//Add all the loggers into main Resultant
		mainResultant.setAllLoggers(newResultant, "function name");
		mainResultant.getClientHolder().mergeClientHolder(newResultant.getClientHolder());
	}
	
	public static boolean isParseEscapeCharactersPropertyEnabled(){
		return Boolean.FALSE;
	}

	public static boolean isNewLinePropertyEnabled(){
		return Boolean.TRUE;
	}

	/**
	 * Prepares the context's template values for execution and loads them with
	 * loadColumnValuesToDelugeSource. The map is the context's own and is changed in place: "ID"
	 * is copied to RECORD_LINK_ID, commit, delete, action 10 and update-time action 5 take record
	 * link id and pk from the context (not for third-party forms), and "" and -1L fill a missing
	 * link id or pk.
	 */
	public static CreatorDelugeDataSource getInputValuesEntity(final FormRecordContext formrecordContext, int actionType) throws Exception {
		final LiveUpdateContext mainContext = formrecordContext.getMainContext();
		final ZCForm form = mainContext.getForm();
		Map<String, Object> columnValues = formrecordContext.getWorkflowTemplateVars();
		if (columnValues.containsKey("ID")) {
			columnValues.put(DataModelConstants.COLUMN_RECORDLINKID, columnValues.get("ID"));
		}
		if (!form.isThirdpartyForm() && (DelugeUtil.isCommitAction(actionType) || DelugeUtil.isDeleteAction(actionType) || actionType == 10 || (mainContext.isUpdate() && actionType == 5))) {
			columnValues.put(DataModelConstants.COLUMN_RECORDLINKID, formrecordContext.getRecordLinkId());
			columnValues.put(form.getPKColumnName(), formrecordContext.getRecordPKId());
		}
		if (!columnValues.containsKey(DataModelConstants.COLUMN_RECORDLINKID)) {
			columnValues.put(DataModelConstants.COLUMN_RECORDLINKID, "");
		}
		if (!columnValues.containsKey(form.getPKColumnName())) {
			columnValues.put(form.getPKColumnName(), -1L);
		}
		// On commit, non-empty group values get the saved group record id from the updated row as
		// recID, so convertValuesToEntity uses that pk instead of a temporary one.
		if (DelugeUtil.isCommitAction(actionType)) {
			Row updatedRow = formrecordContext.getUpdatedRow();
			for (ZCFormField field : form.getCompositeFields()) {
				String columnName = field.getColumnName();
				String labelName = field.getLabelName();
				CompositeData val = (CompositeData) columnValues.get(labelName);
				Long recId = (Long) updatedRow.get(columnName);
				if (recId != null && val != null && !val.isValEmpty()) {
					val.setCD("recID", recId.toString());
					columnValues.put(labelName, val);
				}
			}
		}
		final DelugeAppBean appBean = getAppBean(formrecordContext);
		final DelugeFormBean formBean = (DelugeFormBean) appBean.getFormBean(form.getFormLinkName());
		return loadColumnValuesToDelugeSource(formBean, columnValues, appBean, actionType);
	}

	/**
	 * Hashtable form for callers without a record context. For commit, delete and action 10 the
	 * "ID" entry is copied again; a Hashtable rejects null, so "ID" must be present then.
	 * System.adminZUID must also be present, because it names the owner whose app bean is loaded.
	 */
	public static CreatorDelugeDataSource getInputValuesEntity(final ZCForm form, Hashtable columnValues, int actionType) throws Exception {

		if(columnValues.containsKey("ID")){
			columnValues.put(DataModelConstants.COLUMN_RECORDLINKID,columnValues.get("ID"));
		}

		if(DelugeUtil.isCommitAction(actionType) || DelugeUtil.isDeleteAction(actionType) || actionType == 10){
			columnValues.put(DataModelConstants.COLUMN_RECORDLINKID,columnValues.get("ID"));
		}
		if(!columnValues.containsKey(DataModelConstants.COLUMN_RECORDLINKID)){
			columnValues.put(DataModelConstants.COLUMN_RECORDLINKID,"");
		}
		if(!columnValues.containsKey(form.getPKColumnName())){
			columnValues.put(form.getPKColumnName(),-1L);
		}
		final DelugeAppBean appBean = BeanCreationUtil.getAppBean(columnValues.get("System.adminZUID").toString(), form.getApplication().getApplicationLinkName());
		final DelugeFormBean formBean = (DelugeFormBean) appBean.getFormBean(form.getFormLinkName());
		return loadColumnValuesToDelugeSource(formBean, columnValues, appBean, actionType);
	}

	/**
	 * Returns false, so getQueryInterface gives MickyImpl and doPostScriptOperations synchronises
	 * on every call.
	 */
	public static boolean isCPAWrite(){
		return Boolean.FALSE;
	}

	public static DataSource getDataSource(DelugeAppBean appBean, DelugeImpl external){
		return CPADS.getInstance(appBean, external);
	}

	/**
	 * Registers the files a record refers to in a fresh file source: each path is passed with
	 * creatorDelugeFileSource to DelugeUtil.getProperFilePath, whose returned path is not kept.
	 * Main-form file fields use the flag false, file fields inside subform rows true. A subform
	 * value must be a list of FormEntity rows, or the loop throws.
	 */
	public static CreatorDelugeFileSource loadDelugeFileSource(DelugeFormBean delugeFormBean, FormEntity formEntity) throws Exception {
		CreatorDelugeFileSource creatorDelugeFileSource = CreatorDelugeFileSource.getInstance();
		for(FormComponentBean fc : delugeFormBean.getFormComponents().values()){
			DelugeFormComponentBean dfc = (DelugeFormComponentBean) fc;
			if(dfc.isFileBasedComponent()){
				Object filePath = formEntity.getValue(new FieldKey(fc.getLabelName()));
				DelugeUtil.getProperFilePath(filePath,creatorDelugeFileSource,fc.getComponentType(),false);
			}else if(dfc.isSubForm()){
				DelugeFormBean subForm = (DelugeFormBean) dfc.getRefNView();
				List<FormComponentBean> fileFields = subForm.getFormComponents().values().stream().filter(sfc -> ((DelugeFormComponentBean)sfc).isFileBasedComponent()).collect(Collectors.toList());
				List<FormEntity> subformRows = (List<FormEntity>) formEntity.getValue(new FieldKey(fc.getLabelName()));
				for(FormEntity row : subformRows){
					for(FormComponentBean fileField : fileFields){
						Object filePath = row.getValue(new FieldKey(fileField.getLabelName()));
						DelugeUtil.getProperFilePath(filePath,creatorDelugeFileSource,fileField.getComponentType(),true);
					}
				}
			}
		}
		return creatorDelugeFileSource;
	}

/**
 * Stateless forms use the key "t_<form link>_pk" instead of the bean's pk, for example
 * "t_order_pk"; initWorkflowTempHashPKs seeds that key with -1L.
 */
public static String getFormPk(DelugeFormBean delugeFormBean) {
	return delugeFormBean.isStatelessForm() ? "t_" + delugeFormBean.getFormLinkName() + "_pk" :  delugeFormBean.getPk();
}

/**
 * Reads counts from a map keyed as getStatementCountMap builds it: 0 total statements (applied
 * only under the new workflow limit), 15 cloud function statements, 16 blueprint function
 * statements; missing keys count as 0.
 */
public static void setStatementCounts(HashMap<Integer, Integer> statementCounts, Resultant resultant) {
	
	if (WorkflowUtil.isNewWorkflowLimitEnabled()) {
		resultant.setTotalStatements(statementCounts.getOrDefault(0, 0));
	}
	
	resultant.setFaasFunctionCount(statementCounts.getOrDefault(15, 0));
	resultant.setBlueprintFunctionStatementCount(statementCounts.getOrDefault(16, 0));
	resultant.setBlueprintFuncDepthCount(statementCounts.getOrDefault(20, 0));
	resultant.setBlueprintFuncDepthCount(statementCounts.getOrDefault(5, 0));
}

/**
 * Key layout: 0 total, 15 cloud functions, 16 blueprint statements, 20 blueprint depth, 5 async
 * statements.
 */
public static HashMap<Integer, Integer> getStatementCountMap(int totalStatements, int cloudFnStatements, int blueprintFnStatements, int blueprintFnDepth, int asyncFnStatements) {
	HashMap<Integer, Integer> statementCounts = new HashMap();

	statementCounts.put(0, totalStatements);
	statementCounts.put(15, cloudFnStatements);
	statementCounts.put(16, blueprintFnStatements);
	statementCounts.put(20, blueprintFnDepth);
	statementCounts.put(5, asyncFnStatements);
	
	return statementCounts;
}

/**
 * Finds the subform row entity of the running row: the parent form's current entity lists its
 * subform pks under the relation table name, and the one whose "rowNo" equals workflowTempHash's
 * rowNo, compared as strings such as "2", is returned; null when none matches. The subform's
 * entity set is read from the referenced form's app when that app differs from runTimeApp.
 */
public static Long getCurrentRowPK(RunTimeApp runTimeApp, DelugeFormComponentBean compBean, Map<String, Object> workflowTempHash) {
	EntitySet subFormEntitySet;
	if (Objects.equals(runTimeApp.getAppID(), compBean.getRefNView().getAppID())) {
		subFormEntitySet = runTimeApp.getForm(compBean.getRefNViewID()).getEntitySet();
	}
	else {
		subFormEntitySet = runTimeApp.getApp(compBean.getRefNView().getAppID()).getForm(compBean.getRefNViewID()).getEntitySet();
	}

	Entity currentEntity = runTimeApp.getForm(compBean.getFormID1()).getCurrentEntity();
	List<Long> pks = (List)currentEntity.getValue(compBean.getRelTableName());

	// The parent's relation column must hold a list; an empty list returns null without searching.
	if (!pks.isEmpty()) {
		List<Entity> currSubFormEntities = subFormEntitySet.getEntity(pks);

		for (Entity subFormRowEntity : currSubFormEntities) {
			String rowNo = (String)subFormRowEntity.getValue("rowNo");
			if (rowNo.equals(workflowTempHash.get("rowNo").toString())) {
				return subFormRowEntity.getPK();
			}
		}
	}
	return null;
}

/**
 * Seeds the link id and form pk only when absent, with "" and -1L, the same defaults
 * getInputValuesEntity uses.
 */
public static void initWorkflowTempHashPKs(Map<String, Object> workflowTempHash, DelugeFormBean delugeFormBean) {	
	workflowTempHash.putIfAbsent(DataModelConstants.COLUMN_RECORDLINKID, "");
	workflowTempHash.putIfAbsent(getFormPk(delugeFormBean), -1L);
}

public static boolean isAdminUser(SystemProperties sysProps,Long appId) {
	return isAdminUser((DelugeSystemProps) sysProps,appId);
}

/**
 * Admin means the login ZUID equals the owner ZUID, compared as strings, or the user is a
 * developer of the app; both ZUIDs must be non-null.
 */
private static boolean isAdminUser(DelugeSystemProps sysProps,Long appId) {
	return isAdminUser(sysProps.getAdminZuID().toString(), 
			sysProps.getLoginZUID().toString()) || sysProps.isAppDeveloper(appId);
}

private static boolean isAdminUser(String adminUser,String loginUser) {
	return adminUser.equals(loginUser);
}

/**
 * Under the new workflow limit callers seed the resultant with the context's count (as
 * executeDelugeScriptOnValidateOrSuccess does), so the total is replaced; otherwise the run's
 * count is added. Time is added in whole minutes by integer division, so 59999 ms adds 0 and
 * 125000 ms adds 2.
 */
public static void setAfterStatementCountAndExecutionTime(FormRecordContext formRecordContext, Resultant resultant, int actionType, long startTime) {
	
	if (WorkflowUtil.isNewWorkflowLimitEnabled()) {
		formRecordContext.setTotalDelugeLineExeucted(actionType, resultant.getTotalStatements());		
	}
	else {
		formRecordContext.setTotalDelugeLineExeucted(actionType, formRecordContext.getTotalDelugeLineExecuted(actionType) + resultant.getTotalStatements());
	}
	
	formRecordContext.setBlueprintFunctionStatementCount(resultant.getBlueprintFunctionStatementCount());
        formRecordContext.setAsyncStatementCount(resultant.getAsyncStatements());
	
	try {
		Long totalTimeTaken = (System.currentTimeMillis() - startTime) / 60000;
		formRecordContext.setTotalExecutionTimeTaken(actionType, formRecordContext.getTotalExecutionTimeTaken(actionType) + totalTimeTaken);
	}
	catch (Exception e) {
		LOGGER.log(Level.SEVERE,"ERROR IN WORKFLOW TIME TAKEN");
	}	
}

/**
 * Same counting rule as the record-context version, without time tracking.
 */
public static void setAfterStatementCount(WorkflowContext workflowContext, Resultant resultant) {
	
	if (WorkflowUtil.isNewWorkflowLimitEnabled()) {
		workflowContext.setTotalDelugeLineExeucted(resultant.getTotalStatements());
	}
	else {
		workflowContext.setTotalDelugeLineExeucted(resultant.getTotalStatements() + workflowContext.getTotalDelugeLineExecuted());
	}
	
	workflowContext.setBlueprintFunctionStatementCount(resultant.getBlueprintFunctionStatementCount());
	
}

/**
 * After a successful run, action 1 clears any validate alert, actions 12 and 5 only log one that
 * is set, and the runtime entities are then written back into the record context through
 * ComponentUtil.convertEntityToHash.
 */
public static void handlePostExecutionSuccess(Resultant resultant, FormRecordContext formRecordContext, ZCForm form, int actionType) throws Exception {
	RecordContextResult recordContextResult = formRecordContext.getRecordContextResult();
	
	if (actionType == 1) {
		recordContextResult.getOnValidateResults().setAlertMessage(null);
	}
	else if (actionType == 12 || actionType == 5) {
		if ( recordContextResult.getOnValidateResults().getAlertMessage() != null &&
			     !recordContextResult.getOnValidateResults().getAlertMessage().isEmpty() ) {
			LOGGER.log(Level.SEVERE, "Alert without Cancel Submit in OnEdit-OnValidate");
		}
	}
	
	LiveAppData delugeApp = (LiveAppData)resultant.getRunTimeApp();
	ComponentUtil.convertEntityToHash(formRecordContext, form,delugeApp,actionType);
}

/**
 * For a form-field action an error with code 999 is rethrown instead of reported. Otherwise the
 * formatted message goes to the update results for field actions, the validate results for submit
 * actions whose error is not a terminate error, or the commit results; other cases get no message.
 * The failure is then logged through handleFailureLogs.
 */
public static void handlePostExecutionFailure(Resultant resultant, FormRecordContext formRecordContext, ZCForm form, ZCFormField formComp, int actionType) throws Exception {
	Long appId = form.getApplicationId();
	boolean isAdminUser = false;
	ExecutionException eex = resultant.getExecException();
	
	if (formComp != null && eex.getErrorCode() == 999) {
		throw eex;
	}

	String headerMsg;
	
	if (formComp != null && (DelugeUtil.isFormCompAction(actionType) || DelugeUtil.isSubFormAction(actionType))) {
		headerMsg = DelugeCommonUtil.getHeaderMsg(actionType, formComp.getLabelName(), Boolean.FALSE.booleanValue());
	}
	else {
		headerMsg = DelugeCommonUtil.getHeaderMsg(actionType , false);
	}
	isAdminUser = ExecutionUtil.isAdminUser((SystemProperties) resultant.getSystemProps(), appId);
	String errorMsg = ErrorUtil.generateErrorMessage(eex, isAdminUser, headerMsg);
	RecordContextResult recordContextResult = formRecordContext.getRecordContextResult();

	if (formComp != null) {
		recordContextResult.getOnUpdateResults().setErrorMsg(errorMsg);
		recordContextResult.getOnUpdateResults().setUnformattedErrorMessage(AppWorkflowLogUtil.getErrorMessage(eex));
	} else if (DelugeUtil.isSubmitAction(actionType) && !DelugeUtil.isTerminateError(eex)) {
		recordContextResult.getOnValidateResults().setErrorMsg(errorMsg);
	} else if (DelugeUtil.isCommitAction(actionType)) {
		recordContextResult.getOnCommitResults().setErrorMsg(errorMsg);
		recordContextResult.getOnCommitResults().setUnformattedErrorMessage(AppWorkflowLogUtil.getErrorMessage(eex));
	}
	
	handleFailureLogs(resultant, form, formComp, actionType);

}

/**
 * The first debug entry carrying infoValue becomes the "Log" entry; field actions are logged
 * against the field, others against the form.
 */
public static void handleFailureLogs(Resultant resultant, ZCForm form, ZCFormField formComp, int actionType) throws Exception {
	Long appId = form.getApplicationId();
	Long formId = form.getFormId();
	JSONArray resultantArray = new JSONArray();
	
	if(resultant.getDebugLoggers()!=null) {
		String fieldLinkName = formComp != null ? formComp.getLabelName() : null;
		ClientTaskJSONConstructor.getJSONArray(resultantArray,resultant.getDebugLoggers(),fieldLinkName,actionType,appId);
	}
	
	HashMap errorMap = new HashMap();
	for(int i=0;i<resultantArray.length();i++) {
		JSONObject json = resultantArray.getJSONObject(i);
		if(json.has("infoValue")) {
			errorMap.put("Log", json.get("infoValue"));
			break;
		}
		
	}
	
	AppLogsEnums.ActionType action =  AppLogsEnums.ActionType.fromIntValue(actionType);
	
	if (formComp != null) {
		AppLogsUtil.formFieldActionLog(form.getApplicationId(), form.getFormId(), formComp.getFormComponentId(), action, resultant.getExecException(), errorMap);
	} else {
		AppLogsUtil.formActionLog(appId, formId, action, resultant.getExecException(), errorMap);
	}
}

public static QueryInterface getQueryInterface() {
	return (isCPAWrite()) ? CPAImpl.getInstance() : MickyImpl.getInstance();
}

/**
 * A non-blank nameSpace becomes both parent display and link name; functionName serves as both
 * component names, and WFFILE_ID must be a Long.
 */
public static TriggerComponentMetaInfo getTriggerComponentMetaInfoForFunction(Hashtable<String, Object> functionDetail) {

	TriggerComponentMetaInfo instance = new TriggerComponentMetaInfo();
	if(functionDetail.containsKey("nameSpace") && !functionDetail.get("nameSpace").toString().isBlank()) {
		instance.setParentComponentDisplayName(functionDetail.get("nameSpace").toString());
		instance.setParentComponentLinkName(functionDetail.get("nameSpace").toString());
	}
	instance.setComponentDisplayName(functionDetail.get("functionName").toString());
	instance.setComponentLinkName(functionDetail.get("functionName").toString());
	instance.setComponentType(PackageConstants.CreatorComponentType.FUNCTION.getIntValue());
	instance.setWorkflowID((Long) functionDetail.get("WFFILE_ID"));
	return instance;
}

// Null values become a null-check criteria, the others an in-list criteria, joined with OR.
public static Criteria transformCriteriaForNullColumns(String tableName, String columnName, List values) {
	
	// values is changed in place: nulls are removed after noting whether one was present.
	// Examples: [null] or [] give only the null check; [1, null] gives the IN criteria for 1 ORed
	// with the null check; [1, 2] gives the IN criteria for 1 and 2.
	boolean containsNull = values.contains(null);
	values.removeIf(Objects::isNull);
	Criteria criteria = (values.isEmpty() || containsNull) ? ZCCriteria.get(new Column(tableName, columnName), null, 0) : null;
	if(!values.isEmpty()) {
		criteria = ZCCriteria.get(new Column(tableName, columnName), values.toArray(), 8).or(criteria);
	}
	return criteria;
}

/**
 * Writes one app task log per debug message, webhook call and sent mail of the run under the
 * current access log, only when an app-log parent sequence exists and the referencer has a
 * resultant. The DelugeImpl's trigger info, when present, supplies workflow type, form id and
 * workflow id. Any failure is logged and swallowed.
 */
public static void populateAppTaskLogs(ExecutionReferencer executionRef) {

	Resultant resultant = executionRef != null ? executionRef.getResultant() : null;
	if (LogContext.getAppLogParentSeqNo() != null && resultant != null) {
		try {
			Integer workflowType = null;
			Long formId = null;
			Long workflowId = null;
			Long appId = executionRef.getRunTimeApp().getAppID();
			DelugeImpl delugeImpl = (DelugeImpl) executionRef.getExternal();
			TriggerComponentMetaInfo triggerComponentMetaInfo = delugeImpl.getTriggerComponentMetaInfo();
			if (triggerComponentMetaInfo != null) {
				workflowType = triggerComponentMetaInfo.getComponentType();
				formId = triggerComponentMetaInfo.getFormId();
				workflowId = triggerComponentMetaInfo.getWorkflowID();
			}

			List<DebugLogger> loggers = resultant.getDebugLoggers();
			if (loggers != null && !loggers.isEmpty()) {
				for (DebugLogger logger : loggers) {
					AppTaskLog appTaskLog = new AppTaskLog(LogContext.getAccessLog().getAccessLogId(),
							LogContext.getAppLogCrntSeqNo(), AppLog.RecordType.TASK,
							logger.getLogTimeMilliseconds());
					appTaskLog.setMessage(String.valueOf(logger.getMessage()));
					appTaskLog.setAction(AppLog.Action.INFO);
					appTaskLog.setCategory(AppLog.Category.DEBUG);
					populateCommonAndWriteAppTaskLogs(appTaskLog, appId, LogsUtil.Status.SUCCESS.getCode(), workflowType,
                            formId, workflowId, 0l);
				}
			}

			LoggerStoreQueue<WebhookLogger> webHookLoggers = resultant.getWebhookLoggers();
			if (webHookLoggers != null && !webHookLoggers.getList().isEmpty()) {
				for (WebhookLogger webHookLogger : webHookLoggers.getList()) {
					AppTaskLog appTaskLog = new AppTaskLog(LogContext.getAccessLog().getAccessLogId(),
							LogContext.getAppLogCrntSeqNo(), AppLog.RecordType.TASK, webHookLogger.getStartTime());
					appTaskLog.setCategory(AppLog.Category.EXTERNAL_CALL);

					switch (webHookLogger.getCategory()) {
					case INTEGRATION_TASK:
						appTaskLog.setAction(AppLog.Action.INTEGRATION_TASK);
						appTaskLog.setServiceName(webHookLogger.getServiceName());
						break;
					case INVOKE_API:
						appTaskLog.setAction(AppLog.Action.INVOKE_API);
						appTaskLog.setServiceName(webHookLogger.getServiceName());
						break;
					case INVOKE_URL:
						appTaskLog.setAction(AppLog.Action.INVOKE_URL);
						appTaskLog.setServiceName(webHookLogger.getUrl());
						break;
					default:
					}

					// A webhook counts as success only when its status code equals the success
					// code; otherwise its response text and status go into the entry, and a
					// missing duration is recorded as 40000.
					if (webHookLogger.getStatusCode() != null && webHookLogger.getStatusCode().intValue() == LogsUtil.Status.SUCCESS.getCode()) {
						populateCommonAndWriteAppTaskLogs(appTaskLog, appId, LogsUtil.Status.SUCCESS.getCode(), workflowType,
                                formId, workflowId, webHookLogger.getTimeTaken());
					} else {
						appTaskLog.setMessage(webHookLogger.getValue() == null ? "" : webHookLogger.getValue());
						appTaskLog.setErrorCode(webHookLogger.getStatusCode() == null ? "" : String.valueOf(webHookLogger.getStatusCode()));
						populateCommonAndWriteAppTaskLogs(appTaskLog, appId, LogsUtil.Status.FAILURE.getCode(), workflowType, formId,
                                workflowId, webHookLogger.getTimeTaken() != null ? webHookLogger.getTimeTaken().longValue() : 40000L);
					}

				}
			}

			LoggerStoreQueue<SendMailLogger> sendMailLoggers = resultant.getSendMailLoggers();
			if (sendMailLoggers != null && !sendMailLoggers.getList().isEmpty()) {
				for (SendMailLogger sendMailLogger : sendMailLoggers.getList()) {
					AppTaskLog appTaskLog = new AppTaskLog(LogContext.getAccessLog().getAccessLogId(),
							LogContext.getAppLogCrntSeqNo(), AppLog.RecordType.TASK, sendMailLogger.getStartTime());
					appTaskLog.setAction(AppLog.Action.EMAIL);
					appTaskLog.setCategory(AppLog.Category.NOTIFICATION);
					populateCommonAndWriteAppTaskLogs(appTaskLog, appId, LogsUtil.Status.SUCCESS.getCode(), workflowType,
                            formId, workflowId, 0l);
				}
			}

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Failed to log tasks", e);
		}
	}
}

/**
 * Fields common to every task entry; the component id is set only for a positive form id, and the
 * entry is queued with LogContext.addAppLogs.
 */
private static void populateCommonAndWriteAppTaskLogs(AppTaskLog appTaskLog, Long appId, int statusCode,
                                                      Integer workflowType, Long formId, Long workflowId, Long timeTaken) {
	appTaskLog.setAppId(appId);
	appTaskLog.setParentSeqNo(LogContext.getAppLogParentSeqNo());
	appTaskLog.setStatusCode(statusCode);
	appTaskLog.setTimeTaken(timeTaken);

	if (workflowType != null) {
		appTaskLog.setWorkflowType(workflowType);
	}
	if (formId != null && formId > 0) {
		appTaskLog.setComponentId(formId);
	}
	if (workflowId != null) {
		appTaskLog.setWorkflowId(workflowId);
	}
	LogContext.addAppLogs(appTaskLog);
}

    /**
     * Converts submitted values into one entity of the form. Each form component is read from
     * columnValues by label or, when absent, gets its default for the action type. Relation fields
     * are resolved to referenced record pks, registering referenced records, subform rows, group
     * records and nested file rows in runTimeApp along the way; the entity itself is returned, not
     * added. Any exception is logged with the label being processed and rethrown.
     */
    public static Entity convertValuesToEntity(DelugeFormBean formBean, Map<String, Object> columnValues, DelugeAppBean appBean, Long ownerZUID, int actionType, LiveAppData runTimeApp, CreatorDelugeFileSource delugeFileSource) throws Exception {
        String logstring_ = "";
        try {
            Entity entity = new Entity(formBean.getTableName(), formBean.getPk());
            com.zoho.deluge.query.Table entitytable = new com.zoho.deluge.query.Table(formBean.getTableName());
            ZCForm form = BeanCreationUtil.getFormDetails("" + ownerZUID, appBean.getAppLinkName(), formBean.getFormLinkName());
            HashMap<String, FormComponentBean> formComps = formBean.getFormComponents();
            Iterator<String> compNames = formComps.keySet().iterator();
            // rowNo stays -1, so getSubFormRelValue numbers default rows by position (see
            // getRowCnt).
            int rowNo = -1;
            while (compNames.hasNext()) {
                String lableName = compNames.next();
                logstring_ = lableName;
                DelugeFormComponentBean compBean = (DelugeFormComponentBean) formComps.get(lableName);
                ZCFormField formField = form.getFormField(compBean.getComponentID());
                Object value = columnValues.containsKey(lableName) ? columnValues.get(lableName) : ComponentUtil.getColumnDefaultValueForExecution(actionType, formField);
                LOGGER.log(Level.INFO, "convert vals to lableName----{0}-----{1,e}", new Object[]{lableName, value});
                // The record link id label takes its value from the RECORD_LINK_ID entry, which
                // getInputValuesEntity fills.
                if (lableName.equals(DataModelConstants.LABEL_RECORDLINKID) && columnValues.containsKey(DataModelConstants.COLUMN_RECORDLINKID)) {
                    value = columnValues.get(DataModelConstants.COLUMN_RECORDLINKID);
                }
                String columnName = compBean.getColumnName();
                if (columnName != null) {
                    if (DelugeUtil.isRelComponent(compBean) && compBean.getRelTableName() != null) {
                        // Payment subforms hold the payment record's pk, loaded by
                        // getPaymentDetail, under the relation table name.
                        if (compBean.isSubForm() && (compBean.getLabelName().equals(DataModelConstants.LABEL_ZC_PAYMENT))) {
                            columnName = compBean.getRelTableName();
                            if (value instanceof DataObject) {
                                value = getPaymentDetail("" + ownerZUID, runTimeApp, compBean, (DataObject) value);
                            }
                        } else if (compBean.isSubForm()) {
                            // Other subforms given as a DataObject become lists of subform row pks
                            // through getSubFormRelValue; the row-number hash comes from the
                            // "subformrowhash" entry when present. subFormCnt is 1 here, so
                            // default rows get -1001, -1002 and so on.
                            Form_SubForm_Field subFormField = formField.getFormSubFormFieldEntity();
                            int subFormCnt = 1;
                            columnName = compBean.getRelTableName();
                            if (value instanceof DataObject) {
                                HashMap<String, String> subFormRowHash = new HashMap<String, String>();
                                if (columnValues.containsKey("subformrowhash")) {
                                    subFormRowHash = (HashMap) columnValues.get("subformrowhash");
                                }
                                value = getSubFormRelValue(runTimeApp, compBean, value, subFormCnt, subFormField.getDefRows(), actionType, rowNo, subFormRowHash, delugeFileSource);
                            }
                        } else {
                            columnName = compBean.getRelTableName();
                            // Lookups and selects with a value other than null, "" or "-Select-",
                            // or a non-empty list, are resolved with getRelObject; its "pks"
                            // replace the value and its "values" show which submitted values were
                            // found.
                            if ((value != null && (!value.equals("") && !value.equals("-Select-"))) || (value instanceof ArrayList && (!((List) value).isEmpty()))) {
                                Object orginalValue = value;
                                Object workflowValue = new ArrayList();
                                HashMap valueHash = getRelObject(runTimeApp, compBean, value, false, columnValues);
                                if (valueHash != null) {
                                    value = valueHash.get("pks");
                                    workflowValue = valueHash.get("values");
                                } else {
                                    // A single select that matched nothing has its value cleared
                                    // and its submitted value wrapped in a list for the creation
                                    // step below.
                                    if (compBean.isSingleSelectComponent() && !compBean.isLookup()) {
                                        value = null;
                                        List newList = new ArrayList();
                                        newList.add(orginalValue);
                                        orginalValue = newList;
                                    }
                                }
                                // The creation step runs when nothing, or fewer pks than submitted
                                // values, came back, but not for success-type actions or lookups.
                                if ((value == null || (value instanceof ArrayList && (((List) value).isEmpty() || ((List) value).size() != ((List) orginalValue).size()))) && !DelugeUtil.isSuccessTypeExecution(actionType) && !compBean.isLookup()) {
                                    //Values not found in the referenced form get new records created there.

                                    List orginalVal = (List) orginalValue;
                                    List workflowValueList = (List) workflowValue;
                                    DelugeFormBean refNView = compBean.getRefNView();
                                    List<Object> pks = new ArrayList<Object>();
                                    long pkVal = 0;
                                    // Found values keep their pk; each value not found gets an
                                    // in-memory record with pk -1, -2, ... in the referenced form.
                                    // Example: submitted [Red, Blue] with only Red stored as pk 55
                                    // gives [55, -1]. A single select keeps just the first pk.
                                    for (int eachInd = 0; eachInd < orginalVal.size(); eachInd++) {
                                        Object actValue = orginalVal.get(eachInd);
                                        if (workflowValueList.contains(actValue)) {
                                            int wfValueIndex = workflowValueList.indexOf(actValue);
                                            pks.add(((List) value).get(wfValueIndex));
                                        } else {
                                            //reference component record creation start
                                            pkVal--;
                                            Row pickListRow = new Row(refNView.getTableName());
                                            pickListRow.set(refNView.getPk(), pkVal);
                                            pickListRow.set(compBean.getColumnName(), orginalVal.get(eachInd));
                                            Entity refEntity = Util.convertRowToEntity(pickListRow, refNView.getPk());
                                            pks.add(refEntity.getValue(refNView.getPk()));
                                            addEntityToForm(compBean, refEntity, runTimeApp, true, true, false);
                                            //reference component record creation end
                                        }
                                    }
                                    value = ((compBean.isSingleSelectComponent() && !compBean.isLookup()) && (!pks.isEmpty()) ? pks.get(0) : pks);
                                }
                            }//an empty string for a multi-select lookup becomes an empty list
                            else if (compBean.isLookup() && compBean.isMultiSelectComponent() && "".equals(value)) {
                                value = new ArrayList();
                            }
                        }
                    }

                    // Component type 29 can carry its value under the column name or under
                    // "othersVal<component id>", checked in that order.
                    if (compBean.getComponentType().intValue() == 29) {
                        if (columnValues.containsKey(columnName)) {
                            value = columnValues.get(columnName);
                        } else if (columnValues.containsKey("othersVal" + compBean.getComponentID())) {
                            value = columnValues.get("othersVal" + compBean.getComponentID());
                        }
                    }
                    // Multi-select user fields end as a list: a String[] is copied, a
                    // comma-separated string is trimmed and split without trimming each name ("a,
                    // b" gives ["a", " b"]), and null or a blank string gives an empty list.
                    if (compBean.isMultiSelectUsersField()) {
                        if (value != null) {
                            if (value instanceof String[]) {
                                value = new ArrayList(Arrays.asList((String[]) value));
                            } else if (!(value instanceof ArrayList)) {
                                String[] userNames = ((String) value).trim().equals("") ? new String[0] : ((String) value).trim().split(",");
                                value = new ArrayList(Arrays.asList(userNames));
                            }
                        } else {
                            value = new ArrayList();
                        }
                    }
                    // Group fields store the pk of their group record in the main column: a
                    // CompositeData with content becomes a group entity (pk column "<table>_PK",
                    // one column per group component) registered in the group form; null or empty
                    // data leaves the column null. A Long value is only logged, and any other
                    // value that is not CompositeData fails the cast.
                    if (compBean.isGroupField()) {
                        Long pkValue = null;
                        if (value instanceof Long) {
                            LOGGER.log(Level.SEVERE, "LONG VAL----{0}---{1,e}----{2}", new Object[]{columnName, value, actionType});
                        }
                        if (value != null) {
                            CompositeData compositeData = (CompositeData) value;
                            if (!compositeData.isValEmpty()) {
                                String tableName = compBean.getRefNViewTableName();
                                com.zoho.deluge.query.Table table = new com.zoho.deluge.query.Table(tableName);
                                HashMap compositeMap = compositeData.getRecordMap();
                                Entity groupEntity = new Entity(tableName, compBean.getRefNViewPK());
                                if (compositeMap.get("recID") == null || compositeMap.get("recID").toString().isEmpty() || "null".equalsIgnoreCase(compositeMap.get("recID").toString())) {
                                    //No record id given: a temporary pk is used
                                    pkValue = getNextTemporaryPK(runTimeApp, compBean);
                                } else {
                                    pkValue = Long.valueOf((String)compositeMap.get("recID"));//the given record id is used as pk
                                }
                                groupEntity.addColumn(Util.convertToColumnValObj(table, getTablePK(tableName), pkValue));
                                for (FormComponentBean groupComponent : compBean.getGroupComponents()) {
                                    groupEntity.addColumn(Util.convertToColumnValObj(table, groupComponent.getColumnName(), compositeMap.get(groupComponent.getLabelName())));
                                }
                                Long formID = compBean.getGroupFormId();
                                boolean isDualRecordInvolvedAction = DelugeUtil.isDualRecordInvolvedAction(actionType);
                                // In an existing group form a temporary pk only becomes the
                                // current entity, while a stored pk is added and made current with
                                // the action's dual-record flag. A new group form is created with
                                // the entity both added and current.
                                if (runTimeApp.containsForm(formID)) {
                                    EntitySet existingEntitySet = runTimeApp.getForm(formID).getEntitySet();
                                    if (existingEntitySet.isTemporaryPK(pkValue)) {
                                        existingEntitySet.addCurrentEntity(groupEntity, false);
                                    } else {
                                        existingEntitySet.addEntity(groupEntity);
                                        existingEntitySet.addCurrentEntity(groupEntity, isDualRecordInvolvedAction);
                                    }
                                } else {
                                    EntitySet groupEntitySet = EntitySet.getInstance();
                                    groupEntitySet.addEntity(groupEntity);
                                    groupEntitySet.addCurrentEntity(groupEntity, isDualRecordInvolvedAction);
                                    LiveFormData runTimeForm = LiveFormData.getInstance(formID, tableName, groupEntitySet);
                                    runTimeApp.addForm(runTimeForm);
                                }
                            }
                        }
                        entity.addColumn(Util.convertToColumnValObj(entitytable, columnName, pkValue));
                    } else if (compBean.isSingleFileComponent()) {
                        int compType = compBean.getComponentType();
                        value = DelugeUtil.getProperFilePath(value, delugeFileSource, compType, false);
                        entity.addColumn(Util.convertToColumnValObj(entitytable, columnName, value));
                    } else if (compBean.isMultiFileComponent()) {
                        // Multi-file values must be a String[]; each file becomes a nested-form
                        // entity with a fresh temporary pk, and the nested form is added to
                        // runTimeApp as a new LiveFormData holding these entities. An empty array
                        // leaves an empty pk list.
                        List<Long> pkList = new ArrayList<Long>();
                        if (((String[]) value).length > 0) {
                            DelugeFormBean nestedNView = (DelugeFormBean) compBean.getNestedFormCompBean().getFormBean();
                            com.zoho.deluge.query.Table nestedFormTable = new com.zoho.deluge.query.Table(nestedNView.getTableName());
                            EntitySet nestedFormEntitySet = EntitySet.getInstance();
                            boolean isDualRecordInvolvedAction = DelugeUtil.isDualRecordInvolvedAction(actionType);
                            for (String fileValue : (String[]) value) {
                                Long pk = getNextTemporaryPK(runTimeApp, compBean);
                                Entity nestedFormEntity = new Entity(nestedNView.getTableName(), nestedNView.getPk());
                                nestedFormEntity.addColumn(Util.convertToColumnValObj(nestedFormTable, compBean.getNestedFormCompBean().getColumnName(), fileValue));
                                nestedFormEntity.addColumn(Util.convertToColumnValObj(nestedFormTable, nestedNView.getPk(), pk));
                                nestedFormEntity.setPK(pk);
                                pkList.add(pk);
                                nestedFormEntitySet.addEntity(nestedFormEntity);
                                nestedFormEntitySet.addCurrentEntity(nestedFormEntity, isDualRecordInvolvedAction);
                            }
                            LiveFormData runTimeForm = LiveFormData.getInstance(nestedNView.getFormID(), nestedNView.getTableName(), nestedFormEntitySet);
                            runTimeApp.addForm(runTimeForm);
                        }
                        entity.addColumn(Util.convertToColumnValObj(entitytable, columnName, pkList));
                    } else {
                        // The based-id column is skipped when its value is null; every other
                        // column is written, null included.
                        if ((columnName.equals(formBean.getBasedIDColumn()) && value != null) || (!columnName.equals(formBean.getBasedIDColumn()))) {
                            NViewComponent nviewcomp = formBean.getNViewCompDetail(compBean.getLabelName());
                            // For lookups the date-time check uses the component the lookup
                            // displays in its referenced form, whose details are loaded first.
                            if (nviewcomp.isLookup() && nviewcomp.getRefNView() != null) {
                                nviewcomp.getRefNView().loadNViewCompDetails();
                                nviewcomp = nviewcomp.getRefNView().getNViewCompDetail(nviewcomp.getRefNViewComp());
                            }
                            if (nviewcomp != null && nviewcomp.isDateTimeComponent() && value!=null && (value instanceof java.sql.Timestamp || value instanceof java.util.Date)) {
                                //date-time values are converted from the form's time zone to the default time zone
                                value = DataTypes.convertTimeZone((value instanceof java.sql.Timestamp ? (java.sql.Timestamp) value : new java.sql.Timestamp(((java.util.Date) value).getTime())), nviewcomp.getNView().getSymbolTable().getTimeZone(), DataModelConstants.DEFAULTTIMEZONE);
                            }
                            entity.addColumn(Util.convertToColumnValObj(entitytable, columnName, value));
                        }
                    }
                }
            }
            // Subform row actions also carry the client row number in a "rowNo" column.
            if (DelugeUtil.isSubFormRowAction(actionType)) {
                entity.addColumn(Util.convertToColumnValObj(entitytable, "rowNo", columnValues.get("rowNo")));

            }
            if (!formBean.isStatelessForm() && columnValues.containsKey(formBean.getPk())) {//the pk column is added only for forms that are not stateless
                entity.addColumn(Util.convertToColumnValObj(entitytable, formBean.getPk(), columnValues.get(formBean.getPk())));
            }
            return entity;
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "error thrown {0}.", logstring_);
            LOGGER.log(Level.SEVERE, "Exception captured ::::", ex);
            throw ex;
        }
    }

    /**
     * Builds the JavaScript call for one client task; for example {FUNCTION_NAME: hide, formName:
     * f, fieldName: a} gives hideComponent("f","a", recType);. Subform tasks go through
     * subFormFieldJSTask with a numeric task id and, for set value and append, the row count from
     * formDetails. Returns "" without a function name and null for an unknown one.
     */
    public static String generateJs(Map<String, Object> clientAction, Map<String, Object> formDetails) {
        String functionName = (String) clientAction.get("FUNCTION_NAME");
        String qu = "\"";
        String squ = "'";
        String comma = ",";
        boolean isSubform = clientAction.containsKey("IS_SUBFORM") ? (Boolean) clientAction.get("IS_SUBFORM") : false;//check if it is on subfields
        Object value = clientAction.getOrDefault("fieldValue", null);
        String formLinkName = clientAction.containsKey("formName") ? (String) clientAction.get("formName") : "";
        String fieldLinkName = clientAction.containsKey("fieldName") ? (String) clientAction.get("fieldName") : "";
        String subformField = clientAction.containsKey("subFormName") ? (String) clientAction.get("subFormName") : "";
        String rowCnt = isSubform && formDetails != null ? (String) formDetails.get("rowCnt") : null;
        if (functionName == null) {
            return "";
        }
        // Names and the text value are JavaScript-encoded with IAMEncoder, except for v1 API calls
        // and for threads whose AuthUtil variables mark a v2 API call.
        boolean encodeForScript = !ApiUtil.isV1Api() && (AuthUtil.variables.get() == null || !AuthUtil.variables.get().isV2Api());
        // String.valueOf turns a null value into the text "null".
        String textValue = String.valueOf(value);
        if (encodeForScript) {
            formLinkName = IAMEncoder.encodeJavaScript(formLinkName);
            fieldLinkName = IAMEncoder.encodeJavaScript(fieldLinkName);
            subformField = IAMEncoder.encodeJavaScript(subformField);
            rowCnt = rowCnt != null ? IAMEncoder.encodeJavaScript(rowCnt) : null;
            textValue = IAMEncoder.encodeJavaScript(textValue);
        }
        switch (functionName) {
            case ("hide"):
                if (isSubform) {
                    return "subFormFieldJSTask(10," + qu + formLinkName + qu + comma + qu + subformField + qu + comma + qu + qu + comma + " null," + qu + fieldLinkName + qu + ", 10, 99, recType);\n";
                } else {
                    return "hideComponent(" + qu + formLinkName + qu + comma + qu + fieldLinkName + qu + ", recType);\n";
                }
            case ("show"):
                if (isSubform) {
                    return "subFormFieldJSTask(11," + qu + formLinkName + qu + comma + qu + subformField + qu + comma + qu + qu + comma + " null, " + qu + fieldLinkName + qu + ", 10, 99, recType);\n";
                } else {
                    return "showComponent(" + qu + formLinkName + qu + comma + qu + fieldLinkName + qu + ", recType);\n";
                }
            case ("enable"):
                if (isSubform) {
                    return "subFormFieldJSTask(14," + qu + formLinkName + qu + comma + qu + subformField + qu + comma + qu + qu + comma + " null ," + qu + fieldLinkName + qu + ", 10, 99, recType);\n";
                } else {
                    return "enableComponent(" + qu + formLinkName + qu + comma + qu + fieldLinkName + qu + ", recType);\n";
                }
            case ("disable"):
                if (isSubform) {
                    return "subFormFieldJSTask(15, " + qu + formLinkName + qu + comma + qu + subformField + qu + comma + qu + qu + comma + " null, " + qu + fieldLinkName + qu + ", 10, 99, recType);\n";
                } else {
                    return "disableComponent(" + qu + formLinkName + qu + comma + qu + fieldLinkName + qu + ", recType);\n";
                }
            case ("select"):
                return "selectValue(" + qu + formLinkName + qu + comma + qu + fieldLinkName + qu + comma + value + ", recType);\n";
            case ("deselect"):
                return "deSelectValue(" + qu + formLinkName + qu + comma + qu + fieldLinkName + qu + comma + value + ",recType);\n";
            case ("selectall"):
                return "selectAllValue(" + qu + formLinkName + qu + comma + qu + fieldLinkName + qu + ", recType);\n";
            case ("deselectall"):
                return "deSelectAllValue(" + qu + formLinkName + qu + comma + qu + fieldLinkName + qu + ", recType);\n";
            case ("clear"):
                if (isSubform) {
                    return "subFormFieldJSTask(9," + qu + formLinkName + qu + comma + qu + fieldLinkName + qu + comma + qu + qu + comma + " null, " + qu + subformField + qu + ", 29, 99, recType);\n";
                } else {
                    return "clearComponent(" + qu + formLinkName + qu + comma + qu + fieldLinkName + qu + ", recType);\n";
                }
            case ("add"):
                return "addValueToTheFieldElem(" + qu + formLinkName + qu + comma + qu + fieldLinkName + qu + comma + qu + textValue + qu + ",recType);\n";
            case ("append"):
                if (isSubform) {
                    return "subFormFieldJSTask(1005, " + qu + formLinkName + qu + comma + qu + subformField + qu + comma + qu + textValue + qu + comma + qu + rowCnt + qu + comma + qu + fieldLinkName + qu + ", 29, 99, recType);\n";
                } else {
                    return "addValueToTheFieldElem(" + qu + formLinkName + qu + comma + qu + fieldLinkName + qu + comma + qu + textValue + qu + ",recType);\n";
                }
            case ("alert"):
                return "jsalert(" + qu + textValue + qu + ");\n";
            case ("setvariable"):
                if (isSubform) {
                    return "subFormFieldJSTask(12, " + qu + formLinkName + qu + comma + qu + subformField + qu + comma + qu + textValue + qu + comma + qu + rowCnt + qu + comma + qu + fieldLinkName + qu + ", 1, 99, recType);";
                } else {
                    return "setValue(" + qu + formLinkName + qu + comma + qu + fieldLinkName + qu + comma + qu + textValue + qu + ", recType);\n";
                }
            case ("reload"):
                return "reloadForm(" + qu + formLinkName + qu + ", recType);\n";
            case "openUrl":
                // openUrl values are read from their own keys, encoded under the same rule, and
                // quoted with single quotes.
                String urlString = (String) clientAction.get("urlString");
                String windowType = (String) clientAction.get("windowType");
                String param = (String) clientAction.get("windowSpecificArgument");
                if (encodeForScript) {
                    urlString = IAMEncoder.encodeJavaScript(urlString);
                    windowType = IAMEncoder.encodeJavaScript(windowType);
                    param = IAMEncoder.encodeJavaScript(param);
                }
                return "openWindowTask(" + squ + urlString + squ + comma + squ + windowType + squ + comma + squ + param + squ + ");";
            default:
                return null;
        }
    }

    /**
     * Installs a fresh ExecutionLimit on the properties, so limit counting for them starts anew.
     */
    public static void updateExecutionLimit(DelugeSystemProps sysProp) throws Exception {
        ExecutionLimit limit = new ExecutionLimit();
        sysProp.setExecutionLimit(limit);
    }

	/**
	 * Builds an app-level referencer with no running form: runtime app for the owner, fresh
	 * execution limit, DelugeImpl with a DataSourceImpl attached, and client and connection
	 * interfaces for the app. The data source stays open; callers release it with
	 * closeDependencies.
	 */
	public static ExecutionReferencer getReferencerBasedApp(String ownerZUID, String appLinkName, HashMap<String, Object> systemProps) throws Exception {
		DelugeAppBean appBean = (DelugeAppBean) BeanCreationUtil.getAppBean(ownerZUID, appLinkName);
		RunTimeApp runTimeApp = new LiveAppData(ownerZUID, appBean.getAppID());
		SystemProperties sysProp = DelugeSystemProps.getInstance(systemProps);
		updateExecutionLimit((DelugeSystemProps) sysProp, appBean);
		DelugeImpl external = DelugeImpl.getInstance(sysProp);
		ClientInterface clientinterface = new ClientInterfaceImpl(appBean.getAppID(), null , sysProp.getAdminZuID());
		MickyImpl qryInterface = new MickyImpl();
		DataSource datasource = new DataSourceImpl(appBean, external);
		external.setDataSource(datasource);
		ExecutionReferencer referencer =ExecutionReferencer.getInstance(appBean, runTimeApp, null, external, clientinterface, qryInterface,datasource,new ConnectionInterfaceImpl(clientinterface.getAppId()));
		return referencer;
	}

	public static Resultant executeDelugeScriptOnCustomFunction(Long zuid, String applink, Long functionid,HashMap<String, Object> systemProps, List<Object> argVals)throws ExecutionException, Exception {
		DelugeExecution execution = DelugeExecution.getInstance(zuid, applink);
		Resultant resultant = execution.executeFunction(functionid, systemProps, argVals);
		return resultant;
	}

	/**
	 * Runs a custom action workflow file for the owner and app named in systemProps; a mapped file
	 * id of 0 falls back to the given id. The data source is closed by try-with-resources before
	 * records are synchronised with doAllSyncronization.
	 */
	public static Resultant executeCustomActionWorkflow(Long fileId, HashMap<String, Object> systemProps, Map<String, Object> workflowTempHash, List<Object> argVals) throws Exception {
		Long sharedByZuid = (Long) systemProps.get("System.adminZUID");
		String appLinkName = (String) systemProps.get("System.appname");
		Long fileID = FilePopulationUtil.getFileID(fileId);
		if (fileID.equals(0L)) {
			fileID = fileId;
		}
		String script = FilePopulationUtil.generateFileContent(fileID, sharedByZuid, true, true);
		if (fileID.equals(0L)) {
			fileID = fileId;
		}
		DelugeAppBean symTable = (DelugeAppBean) BeanCreationUtil.getAppBean(sharedByZuid + "", appLinkName);	
		RunTimeApp runTimeApp = BasicExecutionUtil.getRunTimeApp(sharedByZuid + "", symTable);
		SystemProperties sysProp = DelugeSystemProps.getInstance(systemProps);
		ExternalInterface external = DelugeImpl.getInstance(sysProp);
		ClientInterface clientinterface = new ClientInterfaceImpl(symTable.getAppID(), null, sysProp.getAdminZuID());
		MickyImpl qryInterface = new MickyImpl();
		Resultant resultant = null;
		try(DataSource datasource = new DataSourceImpl(symTable, (DelugeImpl) external)){
			((DelugeImpl)external).setDataSource(datasource);
			ExecutionReferencer referencer = ExecutionReferencer.getInstance(symTable, runTimeApp, null, external, clientinterface, qryInterface, datasource, new ConnectionInterfaceImpl(clientinterface.getAppId()));
			resultant = executeCustomWorkflow(referencer, script, argVals);
		}
		doAllSyncronization(resultant);
		return resultant;
	}

  /*
  * Method to get newly added group table Row PrimaryKey Id's
  */
  public static Long getGroupFieldPK(LiveAppData app,DelugeFormComponentBean nviewComp){
    // Same sequence as getNextTemporaryPK (1001, then last plus 1), but the form is chosen
    // differently: a group component uses its referenced form's group form id, anything else the
    // referenced form id.
    RunTimeForm form = app.getForm(nviewComp.isGroupComponent() ? nviewComp.getRefNView().getGroupFormID() :nviewComp.getRefNViewID());
    EntitySet entitySet = form.getEntitySet();
    if(entitySet.getTemporaryPKs().size() == 0){
      entitySet.addTemporaryPK(1001L);
      return 1001L;  
    }
    else{
      List<Long> pks = entitySet.getTemporaryPKs();
      int lastIndex = pks.size()-1;
      Long nextPK = pks.get(lastIndex)+1;
      entitySet.addTemporaryPK(nextPK);
      return nextPK;
    }
  }

	/**
	 * Runs a function script with arguments on the given referencer. Execution errors are not
	 * thrown: connection errors (code 123) are rebuilt by getConnectionException for component
	 * type 16, others stored as they are, and the referencer's resultant is returned. Any other
	 * exception is logged with owner, app id and trace, written to the form action log and
	 * rethrown.
	 */
	public static Resultant executeCustomWorkflow(ExecutionReferencer referencer, String script, List<Object> argVals) throws Exception{
		try {
			((DelugeImpl)referencer.getExternal()).setCustomWorkflow(true);
			ExecutionBean executionBean = ((ExecutionBean) BeanUtil.lookup("ExecutionBean"));
			return executionBean.executeFunction(referencer, script,null,argVals);
		} catch (ExecutionException eex) {
			
			if (eex.getErrorType() != null && eex.getErrorType().getCode() == 123) {
				referencer.getResultant().setExecException(getConnectionException(eex,16,"Workflow Name"));
			}
			else {
				referencer.getResultant().setExecException(eex);
			}
			return referencer.getResultant();
		} catch (Exception ex) {
			try {
				String errorMessage = "AppOwner: ";
				errorMessage = errorMessage
						+ referencer.getExternal().getSystemProperties()
								.getAdminZuID();
				errorMessage = errorMessage + " \n ApplicationID: " + referencer.getRunTimeApp().getAppID();
				errorMessage = errorMessage + "\n Error Trace: ";
				errorMessage = errorMessage + AppCreatorUtil.getTrace(ex);
				logger.log(Level.SEVERE, CreatorExceptionTag.ERROR_WHILE_EXECUTING_FUNCTIONS.toString()
						+ " FILE: Error while executing functions" + errorMessage);
			} catch (Exception e) {
				logger.log(Level.INFO, "Error while populating app definition" + ex.getMessage());
			}
			AppLogsUtil.formActionLog(referencer.getRunTimeApp().getAppID(),
					referencer.getRunTimeForm().getFormID(),
					AppLogsEnums.ActionType.fromIntValue(referencer.getExternal().getSystemProperties().getActionType()), ex,
					new HashMap<String, Object>());
			throw ex;
		}
	}

	/**
	 * Post-run synchronisation for the direct-execution entry points. Unlike doAllSynchronization
	 * it runs only after success, with no rollback flag, runs schedule actions without the proxy
	 * checks, invalidates the CreatorUserData cache when records changed and feature 560 is off,
	 * has no approval sync, and after success deletes the portal users recorded under
	 * THISAPP.PORTAL.DELETEUSER. The execution limit is persisted either way.
	 */
	public static void doAllSyncronization(Resultant resultant) throws Exception {
		Hashtable<String, RecordInfoHolder> recordInfo = resultant.getRecordInfo();
		DelugeSystemProps delugeSystemProps = (DelugeSystemProps) resultant.getSystemProps();
		if (!(resultant.isFailure()) && recordInfo != null) {
			Hashtable recordInfoHash = convertHolderAsHash(recordInfo);
			if(!recordInfoHash.isEmpty() && !FeatureUtil.isFeatureEnabled(560)) {
				CCDIUtil.invalidate("CreatorUserData");
			}
			syncToReports(recordInfoHash);
			doScheduleAction(recordInfo);
			scheduleGeoCode(recordInfoHash);
			if(BlueprintUtil.isBlueprintV2Enabled(Long.valueOf(resultant.getRunTimeApp().getAppID().longValue())))
			{
			   doBlueprintSync(recordInfo);
			}
		}
		delugeSystemProps.getExecutionLimit().persistTaskExecLimit();
		if (!(resultant.isFailure())) {
			HashMap<String, HashMap<String, List<String>>> functionExecDetails = resultant.getOrgFunctionDetails();
			if (functionExecDetails.containsKey("THISAPP.PORTAL.DELETEUSER")) {
				HashMap<String, List<String>> emailDetails = functionExecDetails
						.get("THISAPP.PORTAL.DELETEUSER");
				CreatorIAMUtil.deleteClientUsersFromDeluge(emailDetails);
			}

		}
	}

	/**
	 * Runs a formula script for a form on a form referencer of action 11 built from the template
	 * values; nothing is synchronised, and the referencer is closed in finally.
	 */
	public static Resultant calculateFormula(String appLink, String formLinkName, HashMap<String, Object> systemProps, Hashtable<String, Object> workflowTemplateVars,  Long fileID) throws Exception {
		SystemProperties sysProp = DelugeSystemProps.getInstance(systemProps);
		String adminZuid = sysProp.getAdminZuID().toString();
		DelugeExecution execution = com.zoho.creator.deluge.execute.DelugeExecution.getInstance(Long.valueOf(adminZuid), appLink);
		ExecutionReferencer referencer = null;
		
		try {
			referencer = execution.getReferencerBasedForm(11, formLinkName, systemProps, workflowTemplateVars);
			String script = FilePopulationUtil.generateFileContent(fileID, sysProp.getAdminZuID(),true,true);
	
			Resultant result = executeScript(referencer, script);
			return result;
		}finally {
			closeDependencies(referencer);
		}
    }

	/**
	 * Runs a button script on a form referencer of action 51, synchronises changed records, and
	 * closes the referencer in finally.
	 */
	public static Resultant executeOnClick(String appLink, String formLink, HashMap<String, Object> systemProps,
			Map<String, Object> workflowTemplateVars,Long fileID) throws Exception {
		ExecutionReferencer referencer = null;
		SystemProperties sysProp = DelugeSystemProps.getInstance(systemProps);
        String adminZuid = sysProp.getAdminZuID().toString();
		DelugeExecution execution = DelugeExecution.getInstance(Long.valueOf(adminZuid), appLink);
		try {
			referencer = execution.getReferencerBasedForm(
					51,
					formLink, systemProps,
					workflowTemplateVars);
			String script = FilePopulationUtil.generateFileContent(fileID, sysProp.getAdminZuID(), true,
                    true);
			Resultant resultant = executeScript(referencer, script);
			doAllSyncronization(resultant);
			return resultant;
		}finally {
			closeDependencies(referencer);
		}
	}

	public static Resultant executeDelugeScriptOnUserInputC4(String zuid, String applink,String formLinkName,
			String fieldLinkName, String sfcLinkName, HashMap<String, Object> systemProps,
			Map<String, Object> workflowTempHash, int actionType) throws ExecutionException, Exception {
		DelugeExecution execution = DelugeExecution.getInstance(Long.valueOf(zuid), applink);
		Resultant resultant = execution.executeFormOrSubFormCompAction(formLinkName, fieldLinkName, sfcLinkName,
				systemProps, workflowTempHash, actionType);

		return resultant;
	}

	public static Resultant executeDelugeScriptOnLoadC4(String zuid, String applink,String formName, HashMap<String, Object> systemProps, Map<String, Object> workflowTempHash, int actionType) throws ExecutionException, Exception {

		DelugeExecution execution = DelugeExecution.getInstance(Long.valueOf(zuid), applink);

		Resultant resultant = execution.executeOnLoadAction(formName, actionType, systemProps, workflowTempHash);

		return resultant;
	}

	/**
	 * Strips record prefixes, analyses the criteria against refNView and evaluates it. The first
	 * pattern escapes its dot, the second does not, so its dot matches any character. Evaluation
	 * errors are stored on the resultant and null is returned. The finally block closes the
	 * caller's referencer even on success; parse and analysis errors are thrown before the try and
	 * leave it open.
	 */
	public static Object evaluateBooleanCriteria(NView refNView, String criteria, ExecutionReferencer reference) throws ExecutionException, Exception{
		CommonTree criteriaTree = null;
		criteria = criteria.replaceAll("input\\.", "");
		criteria = criteria.replaceAll("ZC_INPUT.", "");
		criteriaTree = ParserUtil.parseCriteria(criteria);
		WorkflowAnalyzer analyze = WorkflowAnalyzer.getInstance(reference);
		analyze.analyzeCriteria(refNView, criteriaTree);
		try{
			EvalExpression booleanCriteriaExecution = EvalExpression.getInstance(reference);
			return booleanCriteriaExecution.evaluateCriteria(criteriaTree);
		}catch (ExecutionException eex) {
			reference.getResultant().setExecException(eex);
			return null;
		}finally {
					closeDependencies(reference);
		}
	}

	/**
	 * Runs a lookup filter script and returns the matching lookup records: a query on the lookup
	 * form's table selects pk, based-id column and each combined-lookup display column, with
	 * Range(1, 200). In a subform the lookup field and referencer come from the inline subform's
	 * bean. columns lists the referenced component id first, then every display field id, and
	 * fieldsMap maps group sub-component ids to their group field.
	 */
	public static Resultant processLookup(ZCApplication app, ZCForm form, ZCFormField subFormField,
			HashMap<String, Object> systemProps, Map<String, Object> workflowTempHash, Long fileID, Long lookupCompID)
			throws Exception {
		ExecutionReferencer referencer = null;
		try {
			String formLinkName = form.getFormLinkName();
			SystemProperties sysProp = DelugeSystemProps.getInstance(systemProps);
			String appLink = app.getApplicationLinkName();
			String adminZuid = sysProp.getAdminZuID().toString();
			DelugeExecution execution = com.zoho.creator.deluge.execute.DelugeExecution.getInstance(Long.valueOf(adminZuid), appLink);
			String script = FilePopulationUtil.generateFileContent(fileID, sysProp.getAdminZuID(),true,true);
			DelugeAppBean symbolTable = (DelugeAppBean) BeanCreationUtil.getAppBean(adminZuid, appLink);
			DelugeFormBean parentFormBean=(DelugeFormBean) symbolTable.getFormBean(formLinkName);
			List<Long> columns = new ArrayList<Long>();
			Map<Long,Long> fieldsMap = new HashMap<Long,Long>();
			com.zoho.deluge.query.SelectQuery qryObj = null;
			DelugeFormBean lookupFormBean =null;
			RelatedFormComponentBean lookupCompBean=null;
			DelugeFormComponentBean formCompBean=null;
			ZCFormField formField = null;
			if(subFormField != null) {
				DelugeFormComponentBean subformCompBean = (DelugeFormComponentBean) parentFormBean.getFormComponentBean(subFormField.getFormComponentId()); 
				DelugeFormBean subformBean = subformCompBean.getRefNView();
				subformBean.loadNViewCompDetails();
				
				formCompBean = (DelugeFormComponentBean)subformBean.getFormComponentBean(lookupCompID); 
				lookupCompBean= (RelatedFormComponentBean)formCompBean;
				lookupFormBean = lookupCompBean.getRefNView();
				try {
					lookupFormBean.loadNViewCompDetails();	
				}
				catch (Exception ex) {
					logger.log(Level.INFO, "Unable to get form fields for inline subform : "+ subformBean.getFormLinkName() + "\n"+ ex.getMessage(), ex);
				}
				referencer = execution.getReferencerForInlineSubForm(11, subformBean, systemProps, workflowTempHash);

				formField = form.getFormField(subFormField.getFormComponentId());
				formField = formField.getRefForm().getFormField(lookupCompID);
			}else {
				formCompBean = (DelugeFormComponentBean)parentFormBean.getFormComponentBean(lookupCompID); 
				lookupCompBean= (RelatedFormComponentBean)formCompBean;
				lookupFormBean = lookupCompBean.getRefNView();
				referencer = execution.getReferencerBasedForm(11, formLinkName, systemProps, workflowTempHash);
				formField = form.getFormField(lookupCompID);
			}
			qryObj = new com.zoho.deluge.query.SelectQuery(new com.zoho.deluge.query.Table(lookupFormBean.getTableName()));
			qryObj.addSelectColumn(new SelectColumn(qryObj.getTable(),lookupFormBean.getPk()));
			qryObj.addSelectColumn(new SelectColumn(qryObj.getTable(),lookupFormBean.getBasedIDColumn()));
			qryObj.setRange(new Range(1, 200));
			NViewComponent recLinkIDComp=lookupFormBean.getNViewCompDetail(lookupCompBean.getRefNViewComp());
			columns.add(recLinkIDComp.getComponentID());
			Iterator<ZCFormField> combinedLookupItr = formField.getCombinedLookupFormFields();		
			while(combinedLookupItr.hasNext()) {
				ZCFormField displayField = combinedLookupItr.next();
				columns.add(displayField.getFormComponentId());
				if(!fieldsMap.containsKey(displayField.getFormComponentId())) {
					// Composite fields are fetched through a related sub-query on their group table
					if(displayField.isCompositeComponent()) {
						// The group field replaces the display field, so the main query selects
						// the group field's column, and its sub-components are read by a related
						// sub-query joined from the referenced form to the group table. Because
						// fieldsMap is keyed by sub-component ids, a later display field of a
						// group already expanded is skipped.
						ZCFormField groupField = displayField.getGroupField();
						displayField = groupField;
						NView refForm = (NView)formCompBean.getRefNView();
						refForm.loadNViewCompDetails();
						NViewComponent groupComp =refForm.getNViewCompDetail(groupField.getFormComponentId());
						NView refNView = groupComp.getRefNView();
						String groupTableName=refNView.getTableName();
						
						com.zoho.deluge.query.SelectQuery childQuery = new com.zoho.deluge.query.SelectQuery(new com.zoho.deluge.query.Table(groupTableName));
						childQuery.addSelectColumn(new SelectColumn(new com.zoho.deluge.query.Table(groupTableName, groupTableName), refNView.getPk()));
						childQuery.addSelectColumn(new SelectColumn(new com.zoho.deluge.query.Table(refForm.getTableName(), refForm.getTableName()), refForm.getPk()));
						Iterator<String> composSubCompLinkItr = refNView.getNViewComponents().keySet().iterator();
						while (composSubCompLinkItr.hasNext()) {
							String linkName = composSubCompLinkItr.next();
							NViewComponent subComp = refNView.getNViewCompDetail( linkName);
							childQuery.addSelectColumn(new SelectColumn(new com.zoho.deluge.query.Table(groupTableName, groupTableName), subComp.getColumnName()));
							fieldsMap.put(subComp.getComponentID(), groupField.getFormComponentId());
	                    }
						childQuery.setCriteria(new Criteria(new Column(refForm.getTableName(), refForm.getPk()), null, 8));
						Join refJoin = new Join(new Table(refForm.getTableName()),new Table(groupTableName),new String[]{groupComp.getColumnName()},new String[]{refNView.getPk()},1);
						childQuery.addJoin(refJoin);
						// The RelatedQuery ties each referenced-form row, through the group
						// column, to its group row via the group table's pk.
						RelatedQuery relQuery = new RelatedQuery(new com.zoho.deluge.query.Table(refForm.getTableName()),groupComp.getColumnName(),childQuery,groupTableName,new com.zoho.deluge.query.Column(new com.zoho.deluge.query.Table(refForm.getTableName()),refForm.getPk()), refNView.getPk(),true); 
						qryObj.addSubQueries(relQuery);
					}
					qryObj.addSelectColumn(new SelectColumn(qryObj.getTable(),displayField.getColumnName()));
				}
			}
			Resultant result = executeLookupCriteria(referencer, script, lookupFormBean, columns, qryObj, fieldsMap);
			return result;
		}finally {
			closeDependencies(referencer);
		}
	}

	/**
	 * Evaluates a stored criteria file into a query Criteria for formLinkName; a null file id
	 * returns null. Stateless forms get a form referencer from DelugeExecution, scoped by the
	 * thread's AuthUtil variables when set and otherwise by the context's sharedBy; other forms
	 * get a referencer built from the template values; without a form an app-level referencer is
	 * used. Errors are logged and rethrown, and the referencer is closed in finally.
	 */
	public static Criteria getCriteria(Long criteriaFileID,  Hashtable<String, Object> workflowTempHash, String appLinkName, String formLinkName,ZCForm zcForm, int actionType, BaseContext baseContext) throws Exception {
		String ownerZUID = (String)workflowTempHash.get("sharedBy");
		ExecutionReferencer referencer = null;
		Criteria ct = null;
		try
		{
			if(criteriaFileID == null)
			{
				return null;
			}
			if(zcForm != null) {
				if(zcForm.isStatelessForm()) {
					DelugeExecution execution = AuthUtil.variables.get() != null ? com.zoho.creator.deluge.execute.DelugeExecution.getInstance(AuthUtil.variables.get().getScope().getScopeId(), appLinkName) : com.zoho.creator.deluge.execute.DelugeExecution.getInstance(Long.parseLong(baseContext.getSharedBy()), appLinkName);
					referencer = execution.getReferencerBasedForm(actionType, zcForm.getFormLinkName(), getSystemPropertiesMap(workflowTempHash), workflowTempHash);
				}else {
					DelugeAppBean appBean = getAppBean(ownerZUID, zcForm.getApplication().getApplicationLinkName());
					CreatorDelugeDataSource liveDataObj = DelugeExecution.getInputValuesEntity(zcForm, workflowTempHash, actionType);
					LiveAppData runTimeApp = (LiveAppData) liveDataObj.getRunTimeApp();
					DelugeFileSource delugeFileSource = liveDataObj.getDelugFileSource();
					SystemProperties sysProp = DelugeSystemProps.getInstance(actionType, getSystemPropertiesMap(workflowTempHash));
					updateExecutionLimit((DelugeSystemProps)sysProp, appBean);
					DelugeImpl external = DelugeImpl.getInstance(sysProp, delugeFileSource);
					ClientInterface clientinterface = new ClientInterfaceImpl(appBean.getAppID(),  zcForm.getFormId(), sysProp.getAdminZuID());
					MickyImpl qryInterface = new MickyImpl();
					DataSource datasource = new DataSourceImpl(appBean, external);
					external.setDataSource(datasource); 
					referencer = ExecutionReferencer.getInstance( (SymbolTable)appBean, (RunTimeApp)runTimeApp, runTimeApp.getForm(zcForm.getFormId()), external, clientinterface, qryInterface, datasource, new ConnectionInterfaceImpl(clientinterface.getAppId()));
				}
			}
			if(referencer == null ) {
				HashMap<String, Object> systemProps = getSystemPropertiesMap(workflowTempHash);
				referencer = getReferencerBasedApp(ownerZUID, appLinkName, systemProps);
			}

			EvalExpression evalExpr = EvalExpression.getInstance(referencer);
			String criteriaString = FilePopulationUtil.generateFileContent(criteriaFileID, Long.valueOf(""+workflowTempHash.get("sharedBy")),true,true);
			ct = (Criteria) evalExpr.getCriteria( formLinkName, criteriaString);
			
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Unable to create view base criteria " + e.getMessage(), e);
			throw e;
		}finally {
			closeDependencies(referencer);
		}
		return ct;
	}

	public static Resultant executeWFPageScript(String zuid, String applink,String viewLinkName, HashMap<String, Object> systemProps, List<Object> argVals) throws ExecutionException, Exception{
		DelugeExecution execution = DelugeExecution.getInstance(Long.valueOf(zuid), applink);
		Resultant resultant = execution.executeWorkflowPage(viewLinkName, systemProps, argVals);
		return resultant;
	}

	public static Resultant executeWFPageScript(String zuid, String applink,Long workflowId, HashMap<String, Object> systemProps, List<Object> argVals, int noOfStatementsExecuted) throws ExecutionException, Exception{
		DelugeExecution execution = DelugeExecution.getInstance(Long.valueOf(zuid), applink);
		Resultant resultant = execution.executeWorkflowPage(workflowId, systemProps, argVals,noOfStatementsExecuted);
		return resultant;
	}

	/**
	 * Runs a validate or success script outside a record context, with the Zoho space's app bean
	 * and system properties built from the two users. After synchronisation the runtime entities
	 * are converted back and each subform entry of the result is copied into workflowTempVars;
	 * null entries are removed instead, because a Hashtable cannot hold null.
	 */
	public static Resultant executeDelugeScriptOnValidateOrSuccessC4(ZCUser adminUser, ZCUser loginUser,
			String appLink, String formLinkName, Long workflowID, Hashtable workflowTempVars, int actionTypeInt) throws Exception {
		DelugeAppBean appBean = (DelugeAppBean) BeanCreationUtil.getAppBean((AppCreatorUtil.getZohoSpaceId())+"", appLink);
		DelugeFormBean formBean = (DelugeFormBean) appBean.getFormBean(formLinkName);
		Long formID = formBean.getFormID();
		CreatorDelugeDataSource liveData = loadColumnValuesToDelugeSource(formBean, workflowTempVars, appBean, actionTypeInt);
		RunTimeApp runTimeApp = liveData.getRunTimeApp();
		DelugeFileSource delugeFileSource = liveData.getDelugFileSource();
		String ipAddress = (String) workflowTempVars.get("System.ipaddress");
		HashMap<String, Object> sysProps = getSystemProps(adminUser.getZUID(), loginUser.getZUID(), adminUser.getUserName(), adminUser.getEmailAddress(),
				loginUser.getUserName(), loginUser.getEmailAddress(), appLink, ipAddress);
		SystemProperties sysProp = DelugeSystemProps.getInstance(Integer.valueOf(actionTypeInt), sysProps);
		DelugeImpl external = DelugeImpl.getInstance(sysProp, delugeFileSource);
		ClientInterface clientinterface = new ClientInterfaceImpl(appBean.getAppID(), formID, sysProp.getAdminZuID());
		MickyImpl qryInterface = new MickyImpl();
		String script = FilePopulationUtil.generateFileContent(workflowID, AppCreatorUtil.getZohoSpaceId(), Boolean.valueOf(true), true);
		Resultant resultant = null;
		try (DataSource datasource = new DataSourceImpl(appBean, external)) {
			external.setDataSource(datasource);
			ExecutionReferencer referencer = ExecutionReferencer.getInstance(appBean, runTimeApp, runTimeApp.getForm(formID), external, clientinterface, qryInterface,
					datasource, new ConnectionInterfaceImpl(clientinterface.getAppId()));
			referencer.setFileID(workflowID);
			resultant = executeScript(referencer, script);
		}
		doAllSyncronization(resultant);
		ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formID);
		Map resultMap = ComponentUtil.convertEntityToMap(form, (LiveAppData) runTimeApp, appBean,
				workflowTempVars, actionTypeInt);
		// The converted map must contain "subformdata".
		Map<String, Object> subFormMap = (Map) resultMap.get("subformdata");
		if (!subFormMap.isEmpty()) {
			Iterator subFormData = subFormMap.keySet().iterator();
			while (subFormData.hasNext()) {
				String labelName = (String) subFormData.next();
				Object value = subFormMap.get(labelName);
				if (value != null) {
					workflowTempVars.put(labelName, value);
				} else {
					workflowTempVars.remove(labelName);
				}
			}
		}
		return resultant;
	}

	/**
	 * Chooses the referencer: with a space id, or with neither entity set nor form name, an
	 * app-level referencer marked as custom workflow; otherwise a form referencer of action 101
	 * over entitySet. Under the new workflow limit the resultant starts from
	 * totalDelugeLineExecuted.
	 */
	public static Resultant executeDelugeScriptOnScheduleApprovalOrCustomScript(Long zuid, 
			Long spaceId, String applink, HashMap<String, Object> systemProps,
			Long fileID, String script, String formLinkName,EntitySet entitySet,int totalDelugeLineExecuted) throws Exception 
	{
		DelugeExecution execution = DelugeExecution.getInstance(zuid,applink);
		ExecutionReferencer referencer = null;
		if(spaceId != null)
		{
			referencer = getReferencerBasedApp(spaceId+"", applink, systemProps);
			((DelugeImpl)referencer.getExternal()).setCustomWorkflow(true);
		}
		else if(entitySet == null && formLinkName == null)
		{
			referencer = getReferencerBasedApp(zuid + "", applink,systemProps);
			((DelugeImpl)referencer.getExternal()).setCustomWorkflow(true);
		}
		else
		{
			referencer = execution.getReferencerBasedForm(Integer.valueOf(101),formLinkName, systemProps,entitySet);
		}
		if(WorkflowUtil.isNewWorkflowLimitEnabled())
		{
			referencer.getResultant().setTotalStatements(totalDelugeLineExecuted);
		}
		referencer.setFileID(fileID);
		Resultant resultant = executeScript(referencer, script);
		doAllSyncronization(resultant);
		return resultant;

	}

	public static void executeDelugeScriptOnFieldUpdate(Long ownerZUID, String applink, App_Workflow_Actions wfAction, FormRecordContext formRecordContext, String formCompLink, ZCFormField formComp, int actionTypeInt) throws Exception{
		DelugeExecution execution = DelugeExecution.getInstance(ownerZUID, applink);
		execution.executeOnFormCompUpdate(wfAction, formRecordContext, formCompLink, formComp, actionTypeInt);
	}

	/**
	 * Runs a script for one saved record: the record is loaded by record link id as the entity set
	 * of a form referencer of action 101. With argVals the script runs as a function through
	 * executeCustomWorkflow, otherwise as a plain script; records are synchronised and the
	 * referencer is closed.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Resultant executeDelugeScriptOnExecuteFunctionScript(String applinkName, String formLinkName, Long recordId, Long fileId, HashMap<String, Object> systemProps, App_Workflow_Actions wfAction, List argVals, int totalDelgueStatementExecuted) throws Exception {
		Long spaceId = AppCreatorUtil.getZohoSpaceId();
		DelugeAppBean appBean = (DelugeAppBean) BeanCreationUtil.getAppBean(spaceId + "", applinkName);
		DelugeFormBean formBean = (DelugeFormBean) appBean.getFormBean(formLinkName);
		EntitySet entitySet = getEntitySet(formBean, new Long[]{recordId});
		
		DelugeExecution execution = DelugeExecution.getInstance(spaceId, applinkName);
		String script = FilePopulationUtil.generateFileContent(fileId, spaceId, Boolean.valueOf(true), true);
		ExecutionReferencer reference = null;
		try {
			reference = execution.getReferencerBasedForm(Integer.valueOf(101), formLinkName, systemProps, entitySet);
			reference.setFileID(fileId);
			if(WorkflowUtil.isNewWorkflowLimitEnabled()){
				reference.getResultant().setTotalStatements(totalDelgueStatementExecuted);
			}
			Resultant resultant = null;
			if(argVals!=null){
				resultant = executeCustomWorkflow(reference, script, argVals);
			}
			else{
				resultant = executeScript(reference, script);
			}
			doAllSyncronization(resultant);
			return resultant;
		} finally {
			closeDependencies(reference);
		}
	}

	/**
	 * Builds the form referencer for a record context: values come from the context, system
	 * properties from its base context, and a fresh execution limit is set. Action 12 also passes
	 * the set from getEntitySetBasedForm, the saved record with its group records under temporary
	 * pks. Script-field values are added to the entity before returning; the data source stays
	 * open for the caller to close.
	 */
	public static ExecutionReferencer getReferencerObject(FormRecordContext formrecordContext, Row tableRow, int actionTypeInt) throws Exception {
	
		LiveUpdateContext mainContext = formrecordContext.getMainContext();
		
		ZCForm form = mainContext.getForm();

		DelugeAppBean appBean = getAppBean(formrecordContext);

		CreatorDelugeDataSource liveDataObj = DelugeExecution.getInputValuesEntity(formrecordContext, actionTypeInt);

		LiveAppData runTimeApp = (LiveAppData) liveDataObj.getRunTimeApp();
		DelugeFileSource delugeFileSource = liveDataObj.getDelugFileSource();

		SystemProperties sysProp = DelugeSystemProps.getInstance(actionTypeInt, getSystemPropertiesMap(mainContext.getBaseContext(), appBean.getAppLinkName()));
		updateExecutionLimit((DelugeSystemProps) sysProp, appBean);

	
		DelugeImpl external = DelugeImpl.getInstance(sysProp, delugeFileSource);

		ExecutionReferencer referencer = null;
	
		ClientInterface clientinterface = new ClientInterfaceImpl(appBean.getAppID(), form.getFormId(),
				sysProp.getAdminZuID());

		MickyImpl qryInterface = new MickyImpl();
		DataSource datasource = new DataSourceImpl(appBean, external);
		external.setDataSource(datasource);

		if (actionTypeInt == 12) {
			EntitySet updatedEntitySet = getEntitySetBasedForm(formrecordContext, actionTypeInt,
					runTimeApp);
			referencer = ExecutionReferencer.getInstance(appBean, runTimeApp,
					runTimeApp.getForm(form.getFormId()), external, clientinterface, qryInterface,
					updatedEntitySet, datasource, new ConnectionInterfaceImpl(clientinterface.getAppId()));
		} else {
			referencer = ExecutionReferencer.getInstance(appBean, runTimeApp,
					runTimeApp.getForm(form.getFormId()), external, clientinterface, qryInterface,
					datasource, new ConnectionInterfaceImpl(clientinterface.getAppId()));
		}

		DelugeExecution.addScriptFieldsToEntity(referencer, tableRow, mainContext.getForm(),  formrecordContext.getWorkflowTemplateVars());
		
		return referencer;

	}

	/**
	 * Evaluates an advanced lookup filter into a FieldCriteria against the lookup's referenced
	 * form; a null file id returns null. Without a referencer one is built: for inline subforms,
	 * criteria using the ZC_CRI_INPUT. prefix are rejected with error 103, otherwise the subform
	 * or main form referencer of action 11 is used. The referencer, including one passed in, is
	 * closed in finally.
	 */
	public static FieldCriteria getCPALookupFilterCriteria(Long criteriaFileID, Hashtable<String, Object> workflowTempHash, String appLinkName, ZCForm mainform, ZCForm lookupRefForm, ExecutionReferencer referencer) throws Exception{
		String sharedBy = (String)workflowTempHash.get("sharedBy");
		try{
			if(criteriaFileID == null){
				return null;
			}
			String criteriaString =  FilePopulationUtil.generateFileContent(criteriaFileID, Long.valueOf(sharedBy), true, true);
			if (referencer == null) {
				HashMap<String, Object> systemProps = getSystemPropertiesMap(workflowTempHash);
				DelugeExecution delugeExec = new DelugeExecution(Long.parseLong(sharedBy),appLinkName);
				if(mainform.isInlineSubForm()){
					if(criteriaString.contains("ZC_CRI_INPUT.")){
						throw ExecutionException.getInstance(103, "dynamicCriteriaExcep", "inputPrefixInAdvLookup", -1);
					}
					DelugeAppBean symbolTable = (DelugeAppBean)BeanCreationUtil.getAppBean(sharedBy, appLinkName);
					DelugeFormBean mainFormBean =  (DelugeFormBean) symbolTable.getNView(mainform.getFormId());
					referencer = delugeExec.getReferencerForInlineSubForm(11, mainFormBean, systemProps,workflowTempHash);
				}
				else{
					referencer = delugeExec.getReferencerBasedForm(Integer.valueOf(11), mainform.getFormLinkName(), systemProps,workflowTempHash);
				}
				
			}
			EvalExpression evalExpr = EvalExpression.getInstance(referencer);
			DelugeFormBean lookupRefFormBean = (DelugeFormBean) BeanCreationUtil.getFormBean(sharedBy, lookupRefForm, true);
			FieldCriteria ct = (FieldCriteria) evalExpr.getCriteria(lookupRefFormBean,criteriaString,true);
			return ct;
		}
		catch(Exception e){
			logger.log(Level.SEVERE, "Unable to create view base criteria " + e.getMessage(), e);
			throw e;
		}
		finally{
			closeDependencies(referencer);
		}
	}

  /**
   * Runs a form's validate or success script for a record context and records the outcome in the
   * context. With no file id and no script the form's action script is loaded, after computing Zia
   * field values for validate-type actions. Statement counts and time follow the same rules as
   * setAfterStatementCountAndExecutionTime, the referencer is closed, failures become messages and
   * app logs, and successes write entities back.
   */
  public static Resultant executeDelugeScriptOnValidateOrSuccess(FormRecordContext formrecordContext, int actionTypeInt, Long fileID, String script) throws Exception {
	  
	  Long zuid = formrecordContext.getMainContext().getAdminUser().getZuid();
	  Long appID = formrecordContext.getMainContext().getApplicationId();
	  ZCForm form = formrecordContext.getMainContext().getForm();
	  String applink = formrecordContext.getMainContext().getApplication().getApplicationLinkName();
	  DelugeExecution execution = DelugeExecution.getInstance(zuid, applink);
	  RecordContextResult recordContextResult = formrecordContext.getRecordContextResult();
	  Resultant resultant = null;

      ExecutionReferencer referencer = null;
      try {
          referencer = ExecutionUtil.getReferencerObject(formrecordContext , null, actionTypeInt);
          if(fileID == null && script == null) {
        	  if (BasicExecutionUtil.isValidateTypeExecution(actionTypeInt)) {
        		  DelugeExecution.calculateZiaFieldValues(form, formrecordContext.getWorkflowTemplateVars());
        	  } else if(BasicExecutionUtil.isSuccessTypeExecution(actionTypeInt)) {
        		  
        	  }
        	  fileID = execution.getFormActionScript(form.getFormLinkName(), actionTypeInt);
        	  script = DelugeExecution.getScript(fileID, zuid);
          }
          referencer.setFileID(fileID);
          //This is used only if the new workflow limit enabled
          if(WorkflowUtil.isNewWorkflowLimitEnabled()) {
        	  referencer.getResultant().setTotalStatements(formrecordContext.getTotalDelugeLineExecuted(actionTypeInt));
          }
          referencer.getResultant().setBlueprintFunctionStatementCount(formrecordContext.getBlueprintFunctionStatementCount());
          Long startTime = System.currentTimeMillis();
          resultant = execution.executeScript(formrecordContext, referencer, script, null, actionTypeInt);
          if(WorkflowUtil.isNewWorkflowLimitEnabled()) {
        	  formrecordContext.setTotalDelugeLineExeucted(actionTypeInt,resultant.getTotalStatements());
          }else {
        	  formrecordContext.setTotalDelugeLineExeucted(actionTypeInt,formrecordContext.getTotalDelugeLineExecuted(actionTypeInt)+resultant.getTotalStatements());
          }
          formrecordContext.setBlueprintFunctionStatementCount(resultant.getBlueprintFunctionStatementCount());
          try {
            // Whole minutes by integer division, so runs shorter than a minute add 0.
            Long totalTimeTaken = (System.currentTimeMillis() - startTime)/(60*1000L);
            formrecordContext.setTotalExecutionTimeTaken(actionTypeInt,formrecordContext.getTotalExecutionTimeTaken(actionTypeInt)+totalTimeTaken);
            WorkflowUtil.printLoggerFileIDTimeTaken(totalTimeTaken, fileID);
          }
          catch (Exception e) {
            logger.log(Level.SEVERE, "ERROR IN WORKFLOW TIMETAKEN");
          } 
      }  
      finally
      {   
        closeDependencies(referencer);
      }
    if(resultant.isFailure()) {
    	ExecutionException eex = resultant.getExecException();
        String headerMsg = DelugeExecution.getHeaderMsg(actionTypeInt, Boolean.FALSE);
        boolean isAdminUser = BasicExecutionUtil.isAdminUser((SystemProperties) resultant.getSystemProps(), appID);
        String errorMsg = ErrorUtil.generateErrorMessage(eex, isAdminUser, headerMsg);
    	// Two messages are built: errorMsg at the user's detail level for display, and exactError
    	// with full detail for the log entry.
    	String exactError = ErrorUtil.generateErrorMessage(eex, Boolean.TRUE, headerMsg);
    	if (BasicExecutionUtil.isSubmitAction(actionTypeInt) && !BasicExecutionUtil.isTerminateError(eex)) {
            recordContextResult.getOnValidateResults().setErrorMsg(errorMsg);
            BasicExecutionUtil.getLogDetail(headerMsg, eex.getMessage(), exactError, formrecordContext.getWorkflowTemplateVars());
        } else if (BasicExecutionUtil.isCommitAction(actionTypeInt)){
        	recordContextResult.getOnCommitResults().setErrorMsg(errorMsg);
            BasicExecutionUtil.getLogDetail(headerMsg, eex.getMessage(), exactError, formrecordContext.getWorkflowTemplateVars());
        }
    	JSONArray resultantArray = new JSONArray();
  		if(resultant.getDebugLoggers() != null) 
  		{
  			ClientTaskJSONConstructor.getJSONArray(resultantArray, resultant.getDebugLoggers(), actionTypeInt, resultant.getRunTimeApp().getAppID());
  		}
  		HashMap ErrorMap = new HashMap();
  		for(int i = 0; i < resultantArray.length();i++) {
  			JSONObject json = resultantArray.getJSONObject(i);
  			Iterator<String> keys = json.keys();
  			while(keys.hasNext()) {
  				String key = keys.next();
  				if(key.equals("infoValue")) {
  					ErrorMap.put("Log", json.get(key));
  					break;
  				}
  			}
  		}
    	AppLogsEnums.ActionType action = AppLogsEnums.ActionType.fromIntValue(actionTypeInt);
		AppLogsUtil.formActionLog(form.getApplicationId(), form.getFormId(), action, eex,ErrorMap);
    }
    else {
       // Success: action 1 clears the validate alert, actions 12 and 5 only log a leftover alert,
       // and the entities are then written back into the context.
       if(actionTypeInt == 1) {
        	recordContextResult.getOnValidateResults().setAlertMessage(null);
       } 
       else if(actionTypeInt == 12 || actionTypeInt == 5) {
        	if(recordContextResult.getOnValidateResults().getAlertMessage() != null && recordContextResult.getOnValidateResults().getAlertMessage().length() > 0 ) {
        		logger.log(Level.SEVERE, "Alert without Cancel Submit in OnEdit-OnValidate");
        	}
       }
       RunTimeApp runTimeApp = resultant.getRunTimeApp();
       ComponentUtil.convertEntityToHash(formrecordContext, form, (LiveAppData) runTimeApp, actionTypeInt);
    }
    return resultant;
  }

	/**
	 * Runs an expression script on a form referencer and returns the Resultant as an Object; the
	 * referencer is closed afterwards.
	 */
	public static Object evalExpression(Integer actionType,ZCForm form,HashMap<String, Object> systemProps, HashMap<String, Object> workflowTempHash, String script) throws Exception {

		SystemProperties sysProp = DelugeSystemProps.getInstance(systemProps);
		String adminZuid = sysProp.getAdminZuID().toString();
		String appLink = form.getApplication().getApplicationLinkName();
		
		DelugeExecution execution = DelugeExecution.getInstance(Long.valueOf(adminZuid), appLink);
		ExecutionReferencer reference = null;
		try {
			reference = execution.getReferencerBasedForm(actionType, form.getLinkName(), systemProps, workflowTempHash);
			Resultant result = executeScript(reference, script);
			return result;
		}
		finally {
			closeDependencies(reference);
		}
	}

	/**
	 * Second logger, created under EvalFunction's class name and used by the script-running
	 * methods of this class, so their records appear under that name rather than this class's.
	 */
	static Logger logger = Logger.getLogger(EvalFunction.class.getName());

	/**
	 * Runs a script on the referencer through the ExecutionBean. Execution errors are stored, not
	 * thrown (connection errors rebuilt for component type 16), and the resultant is returned;
	 * other exceptions are logged with owner, app and file id, written to the form action log with
	 * a null form id when there is no running form, and rethrown.
	 */
	public static Resultant executeScript(ExecutionReferencer referencer, String script) throws Exception {

	
		try {
			ExecutionBean executionBean = ((ExecutionBean) BeanUtil.lookup("ExecutionBean"));
			Resultant resultant= executionBean.execute(referencer, script);
			return resultant;
		} catch (ExecutionException eex) {
			if (eex.getErrorType() != null && eex.getErrorType().getCode() == 123) {
				referencer.getResultant().setExecException(getConnectionException(eex, 16, "Workflow Name"));
			}
			else {
				referencer.getResultant().setExecException(eex);
			}
			return referencer.getResultant();
		} catch (Exception ex) {
			try {
				String errorMessage = "AppOwner : ";
				errorMessage = errorMessage + referencer.getExternal().getSystemProperties()
						.getAdminZuID();
				errorMessage = errorMessage + " \n ApplicationID : " + referencer.getRunTimeApp().getAppID();
				errorMessage = errorMessage + " \n File ID : " + referencer.getFileID();
				logger.log(Level.SEVERE,
						CreatorExceptionTag.ERROR_WHILE_EXECUTING_SCRIPT.toString()
								+ " FILE: Error while executing script :" + errorMessage,
						ex);
			} catch (Exception e) {
				logger.log(Level.INFO,
						"Error while executing script in " + referencer.getExternal().getSystemProperties().getActionType() + " action \n"
								+ ex.getMessage());
			}
			AppLogsUtil.formActionLog(referencer.getRunTimeApp().getAppID(),
					referencer.getRunTimeForm() != null ? referencer.getRunTimeForm().getFormID() : null,
					AppLogsEnums.ActionType.fromIntValue(referencer.getExternal().getSystemProperties().getActionType()), ex,
					new HashMap<String, Object>());
			throw ex;
		}
	}

	/**
	 * Builds the old-record set for action 12 in getReferencerObject: like
	 * getOldEntitySetForCreatorForm, but temporary pks come from getGroupFieldPK, the group table
	 * pk column is "<table>_PK", and group entities go into the referenced form's group form.
	 */
	private static EntitySet getEntitySetBasedForm(FormRecordContext formrecordContext, int actionTypeInt, LiveAppData runTimeApp) throws Exception {
		 DelugeAppBean appBean = getAppBean (formrecordContext);
		 ZCForm form = formrecordContext.getMainContext().getForm();
		 EntitySet updatedEntitySet = new EntitySet();
		 Row updatedRow =  formrecordContext.getUpdatedRow();
	    Entity entity =  Util.convertRowToEntity(updatedRow, form.getPKColumnName());
	    DelugeFormBean formBean = (DelugeFormBean)appBean.getFormBean(form.getFormLinkName());
	    NView nview = (NView) formBean;
	    Iterator<ZCFormField> comps = form.getCompositeFields().iterator();
	    while (comps.hasNext()) {
	    	ZCFormField field = comps.next();
	    	if (field != null) {
	    		String compName = field.getLabelName();
				logger.log(Level.INFO, "---compName--- {0}", compName);
	    		NViewComponent nviewComp = nview.getNViewCompDetail(compName);
	    		Object altPK = entity.getValue(nviewComp.getColumnName());
				logger.log(Level.INFO, "---altPK--- {0}", altPK);
	    		if(altPK!=null) {
	    		com.adventnet.ds.query.SelectQuery qry = new SelectQueryImpl(new Table(nviewComp.getRefNViewTableName()));
	    		qry.addSelectColumn(new Column(null,"*"));
	    		qry.setCriteria(new Criteria(new Column(nviewComp.getRefNViewTableName(), nviewComp.getRefNViewTableName()+"_PK"),altPK,0));
	    		Persistence pers = PopulationUtil.getPersistence();
	    		DataObject dobj = pers.get(qry);
				try {
					logger.log(Level.INFO, "---refTable--- {0}", nviewComp.getRefNViewTableName());
					logger.log(Level.INFO, "---dobj--- {0}", dobj);
				} catch (Exception e) {
					logger.log(Level.INFO, "---Exception caught---");
				}
				Iterator<Row> records = dobj.getRows(nviewComp.getRefNViewTableName());
	    		Entity newEntity = null;
				if (records.hasNext()) {
					Row eachRecord = records.next();
					newEntity = Util.convertRowToEntity(eachRecord, nviewComp.getRefNViewPK());
					Long altPKNew = getGroupFieldPK(runTimeApp, (DelugeFormComponentBean) nviewComp);
					entity.addOrUpdateColumn(nviewComp.getColumnName(), altPKNew);
					newEntity.addOrUpdateColumn(nviewComp.getRefNViewPK(), altPKNew);
					runTimeApp.getForm(nviewComp.getRefNView().getGroupFormID()).getEntitySet().addEntity(newEntity);
					}
	    		}
				
	    	}
	    }
	    updatedEntitySet.addEntity(entity, Boolean.TRUE);
	    return updatedEntitySet;
	}

	/**
	 * Unlike executeScript, execution errors are rethrown unchanged; other exceptions are logged
	 * with the script text, written to the form action log and rethrown.
	 */
	public static Resultant executeLookupCriteria(ExecutionReferencer referencer, String script,NView refNView,List columns,com.zoho.deluge.query.SelectQuery qryObj,Map<Long, Long> fieldsMap) throws Exception  {
		try {
			ExecutionBean executionBean = ((ExecutionBean) BeanUtil.lookup("ExecutionBean"));
			Resultant resultant= executionBean.executeLookupCriteria(referencer, script,refNView,columns,qryObj,fieldsMap);
			
			return resultant;
		} catch (ExecutionException eex) {
			throw eex;
		} catch (Exception ex) {
			try {
				String errorMessage = "AppOwner: ";
				errorMessage = errorMessage + referencer.getExternal().getSystemProperties().getAdminZuID();
				errorMessage = errorMessage + " \n ApplicationID: " + referencer.getRunTimeApp().getAppID();
				errorMessage = errorMessage + " \n script : " + script;
				errorMessage = errorMessage + "\n Error Trace: ";
				errorMessage = errorMessage + AppCreatorUtil.getTrace(ex);
				
				logger.log(Level.SEVERE, CreatorExceptionTag.ERROR_IN_LOOKUP_CRITERIA.toString() + " FILE: Error while executing lookup criteria" + errorMessage);
			}
			catch(Exception e) {
			logger.log(Level.INFO,"Error while populating app definition" + ex.getMessage());
			}

			AppLogsUtil.formActionLog(referencer.getRunTimeApp().getAppID(),referencer.getRunTimeForm().getFormID(),AppLogsEnums.ActionType.fromIntValue(referencer.getExternal().getSystemProperties().getActionType()), ex, new HashMap<String, Object>());
			throw ex;
		} 
	}

  /**
   * Installs a fresh ExecutionLimit on the properties, the same as the one-argument form.
   */
  public static void updateExecutionLimit(DelugeSystemProps sysProp,DelugeAppBean appBean) throws Exception
  {
		  ExecutionLimit limit=new ExecutionLimit();
		  sysProp.setExecutionLimit(limit);
  }

	/**
	 * Turns a connection validation error carried in the trace into an execution exception
	 * with the localized message; other exceptions are returned as they are.
	 */
	public static ExecutionException getConnectionException(ExecutionException eex, int compType, String compName) {
		JSONObject excepTrace = eex.getTrace();
		// The three entries are removed from the trace, so the integration log below receives the
		// trace without them.
		if(excepTrace.has("errorKey")){
		ValidationException.ValidationErrorKey key = (ValidationException.ValidationErrorKey) excepTrace.remove("errorKey");
		ValidationException validException = new ValidationException(key);
		validException.setArguments((String[])(excepTrace.remove("arguments")));
		validException.setAppId((Long) (excepTrace.remove("appId")));
		String inAppErrorMsg = validException.getI18nMessage(compType, true);
		
		//Adding the I18n log msg to excepTrace
		String logMsg = validException.getI18nMessage(compType, false);
		excepTrace.put("errorMsg", logMsg);
		AppLogsUtil.integrationLog(validException.getAppId(),excepTrace);
		ExecutionException exException = ExecutionException.getInstance(123,inAppErrorMsg,inAppErrorMsg, eex.getLine());

		JSONObject traceObj=new JSONObject();
		// connectionId must be in the trace, or getString throws JSONException.
		traceObj.put("connectionId", excepTrace.getString("connectionId"));
		exException.setTrace(traceObj);
		return exException;
		}else{
		return eex;
		}
    }

	public static DelugeAppBean getAppBean(String sharedBy, String appLinkName) throws Exception{
		return BasicExecutionUtil.getAppBean(sharedBy, appLinkName);
	}

  /**
   * Loads the first saved record whose record link id is in the array as a one-entity set; further
   * matches are ignored and no match gives an empty set. Group fields and encrypted fields are
   * handled as in the single-id overload.
   */
  public static EntitySet getEntitySet(DelugeFormBean form,Object[] recordLinkIds) throws Exception{
    HashMap<String,FormComponentBean> components = form.getFormComponents();
    Iterator<Row> dataRows = getRecord(form.getTableName(), DataModelConstants.COLUMN_RECORDLINKID, recordLinkIds,null);
    EntitySet entitySet = new EntitySet();
    if(dataRows.hasNext()){
      Entity refEntity=Util.convertRowToEntity(dataRows.next(),form.getPk());
      if(!components.keySet().isEmpty()){
        Iterator<String> linkNames = components.keySet().iterator();
        while(linkNames.hasNext()){
          String linkName = linkNames.next();
          FormComponentBean nviewComp = components.get(linkName);
          String columnName=nviewComp.getColumnName();
          if(nviewComp.isGroupField()){
            refEntity.addOrUpdateColumn(nviewComp.getLabelName(), refEntity.getValue(columnName));
          }
          // encrypted date (10) or date-time (22) fields are decrypted
          if((nviewComp.getComponentType().intValue() == 10 || nviewComp.getComponentType().intValue() == 22 ) && nviewComp.getIsEncrypted()){
            ZCFormField formField =  (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getFormComponentId());
            refEntity.addOrUpdateColumn(columnName, EARInternalUtil.getActualValue(formField, (String) refEntity.getValue(columnName)));
          }
        }
      }
      entitySet.addEntity(refEntity, Boolean.TRUE);
    }
    return entitySet;
  }

  public static Iterator<Row> getRecord(String tableName,String columnName,Object[] pkValues,List<Column> selectColumns) throws DataAccessException{
    // 8 = IN comparator
    DataObject recordTableDataObject = getRecordBasedOnPK(tableName,new Criteria(new Column(tableName, columnName), pkValues, 8),selectColumns);
    return recordTableDataObject.getRows(tableName);
  }

  /**
   * Same builder as getRecords: a null column list selects "*".
   */
  public static DataObject getRecordBasedOnPK(String tableName,Criteria cri,List<Column> selectColumns) throws DataAccessException{
    com.adventnet.ds.query.SelectQuery query = new SelectQueryImpl(new Table(tableName));
    if(selectColumns !=null){
      for(int colInd=0;colInd<selectColumns.size();colInd++){
        query.addSelectColumn(selectColumns.get(colInd));
      }
    }
    else{
      query.addSelectColumn(new Column(null,"*"));
    }
    query.setCriteria(cri);
    DataObject recordTableDataObject = (DataObject) PopulationUtil.getPersistence().get(query);
    return recordTableDataObject;
  }

	/**
	 * NView overload of getValueFromRow; formField must be a DelugeFormComponentBean because
	 * addEntityToForm casts it.
	 */
	public static Long getValueFromRow(Row dataRow, LiveAppData runTimeApp, NView formBean, NViewComponent formField, List<String> selectColumnsList) {
		List<Row> dataRows = new ArrayList();
		dataRows.add(dataRow);
		List<Long> value = (List) getValueFromRows(dataRows.iterator(), runTimeApp, formBean, formField, selectColumnsList);
		if (!value.isEmpty()) {
			return value.get(0);
		}
		return null;
	}

	/**
	 * NView overload of getValueFromGroupTableRows; a missing form is created through
	 * BasicExecutionUtil.getRunTimeForm instead of LiveFormData.getInstance.
	 */
	public static void getValueFromGroupTableRows(Iterator<Row> dataRows, LiveAppData runTimeApp, RunTimeForm runTimeForm, NView nview) {
		runTimeApp = (LiveAppData) runTimeApp.getApp(nview.getAppID());
		String tableName = runTimeForm.getTableName();
		while (dataRows.hasNext()) {
			Row dataRow = dataRows.next();
			List<String> columns = dataRow.getColumns();
			Entity entity = new Entity(runTimeForm.getTableName(), runTimeForm.getTableName()+"_PK");
			for (int i = 0; i < columns.size(); i++) {
				String refCol = (String) columns.get(i);
				Object refValue = dataRow.get(refCol);
				entity.addColumn(Util.convertToColumnValObj(new com.zoho.deluge.query.Table(tableName), refCol, refValue));
			}
			boolean isFormExist = runTimeApp.containsForm(runTimeForm.getFormID());
			if (isFormExist) {
				runTimeApp.getForm(runTimeForm.getFormID()).getEntitySet().addEntity(entity);
			} else {
				EntitySet refEntitySet = new EntitySet();
				refEntitySet.addEntity(entity);
				RunTimeForm refRunTimeForm = BasicExecutionUtil.getRunTimeForm(runTimeForm.getFormID(), runTimeForm.getTableName(), refEntitySet);
				runTimeApp.addForm(refRunTimeForm);
			}
		}
	}

	public static Object getValueFromRows(Iterator<Row> dataRows, LiveAppData runTimeApp, NView formBean, NViewComponent formField, List<String> selectColumns) {
		return getValueFromRows(dataRows, runTimeApp, formBean, formField, true, selectColumns);
	}

	/**
	 * NView overload with the same de-duplication and temporary-pk rules as the DelugeFormBean
	 * version above.
	 */
	public static Object getValueFromRows(Iterator<Row> dataRows, LiveAppData runTimeApp, NView formBean, NViewComponent formField, boolean subFormEntity, List<String> selectColumns) {
		List<Object> value = new ArrayList();
		String tableName = formBean.getTableName();
		List valList = new ArrayList();
		long nextTempPk = System.currentTimeMillis() * -1L;
		while (dataRows.hasNext()) {
			Row dataRow = (Row) dataRows.next();
			if (!valList.contains(dataRow.get(formField.getColumnName()))) {
				valList.add(dataRow.get(formField.getColumnName()));
				String refCol = null;
				long pk = nextTempPk--;
				Entity entity = new Entity(formBean.getTableName(), formBean.getPk());
				for (int i = 0; i < selectColumns.size(); i++) {
					refCol = (String) selectColumns.get(i);
					Object refValue = dataRow.get(refCol);
					if ((formField.isSubForm()) && (refCol.equals(formBean.getPk())) && (!(refValue instanceof Long))) {
						refValue = Long.valueOf(pk);
					}
					entity.addColumn(Util.convertToColumnValObj(new com.zoho.deluge.query.Table(tableName), refCol, refValue));
				}
				boolean isSameApp = false;
				boolean isFormExist = false;
				if ((formBean.getAppID() == null) || (runTimeApp.getAppID().equals(formBean.getAppID()))) {
					isSameApp = true;
					isFormExist = runTimeApp.containsForm(formBean.getFormID());
				}
				addEntityToForm((DelugeFormComponentBean) formField, entity, runTimeApp, isFormExist, isSameApp, subFormEntity);
				value.add(dataRow.get(formBean.getPk()));
			}
		}
		return value;
	}

  /**
   * Array form: only the first row whose pk is in pks becomes an entity; an empty array still
   * queries.
   */
  public static EntitySet getScheduleEntitySet(DelugeFormBean form,Object[] pks) throws DataAccessException{
    form.getFormComponents();
    Iterator<Row> dataRows = getRecord(form.getTableName(), form.getPk(), pks,null);
    EntitySet entitySet = new EntitySet();
    if(dataRows.hasNext()){
      Entity refEntity=Util.convertRowToEntity(dataRows.next(),form.getPk());
      entitySet.addEntity(refEntity, Boolean.TRUE);
    }
    return entitySet;
  }

	/**
	 * Schedule, approval and custom-script entry that also seeds the blueprint statement and depth
	 * counts, marks the external as a schedule run, synchronises after execution and closes the
	 * referencer in finally. Referencer selection matches the nine-argument overload.
	 */
	public static Resultant executeDelugeScriptOnScheduleApprovalOrCustomScript(Long zuid,Long spaceId,String applink, HashMap<String, Object> systemProps,  Long fileID, String customscript, String formName, EntitySet entitySet, int totalDelugeLineExecuted, int bpStatementCount, int bpFunctionDepthCount)throws ExecutionException, Exception {
		DelugeExecution execution = DelugeExecution.getInstance(zuid, applink);
		ExecutionReferencer referencer = null;
		try {	
			if (spaceId != null) {
				referencer = ExecutionUtil.getReferencerBasedApp(spaceId+"", applink, systemProps);
				((DelugeImpl)referencer.getExternal()).setCustomWorkflow(true);
			}else if(entitySet == null && formName == null) {
				referencer = ExecutionUtil.getReferencerBasedApp(zuid+"", applink, systemProps);
				((DelugeImpl)referencer.getExternal()).setCustomWorkflow(true);
			}
			else {
				referencer = execution.getReferencerBasedForm(101, formName, systemProps, entitySet);
			}
			if (WorkflowUtil.isNewWorkflowLimitEnabled()) {
				referencer.getResultant().setTotalStatements(totalDelugeLineExecuted);
			}
			referencer.getResultant().setBlueprintFunctionStatementCount(bpStatementCount);
			referencer.getResultant().setBlueprintFuncDepthCount(bpFunctionDepthCount);
			
			referencer.setFileID(fileID);
			((DelugeImpl)referencer.getExternal()).markAsSchedule();
			Resultant resultant = executeScript(referencer, customscript);
			doAllSyncronization(resultant);
			return resultant;
		}
		finally {
			closeDependencies(referencer);
		}

	}

	/**
	 * Runs an on-load, on-change or stateless-button script for a workflow context. On-change
	 * actions get a referencer tied to the field's label, on-load and stateless-button actions one
	 * for the form; script-field calculation errors are logged and execution continues. Statement
	 * counts follow the new-limit rule, and the elapsed whole minutes replace the context's time
	 * value. The referencer is closed in finally.
	 */
	public static Resultant executeDelugeScriptOnLoad(ZCForm form, HashMap<String, Object> systemProps, WorkflowContext workflowContext, App_Workflow_Actions wfAction, Long fileID, ZCFormField zcFormField) throws Exception{
		ExecutionReferencer referencer = null;
		try {
			Long scopeid = AppCreatorUtil.getZohoSpaceId();
			String appLinkname = form.getApplication().getApplicationLinkName();
			Resultant resultantObj = null;
			DelugeExecution execution = DelugeExecution.getInstance(scopeid, appLinkname);
			if (WorkflowUtil.isOnChangeAction(wfAction)) {
				referencer = execution.getReferencerBasedForm(wfAction.getCustomProcessType(), form.getLinkName(), zcFormField.getLabelName(), systemProps, workflowContext.getworkflowTempHash());
			} else if (WorkflowUtil.isOnLoadAction(wfAction) || WorkflowUtil.isSatelessButtonAction(wfAction)) {
				referencer = execution.getReferencerBasedForm(wfAction.getCustomProcessType(), form.getLinkName(), systemProps, workflowContext.getworkflowTempHash());
			}
			referencer.setFileID(wfAction.getCustomProcessId());
			try {
				DelugeExecution.addScriptFieldsToEntity(referencer, null, form, (Hashtable) workflowContext.getworkflowTempHash());
			} catch (Exception e) {
				logger.log(Level.SEVERE, "ERROR ON FORMULA CALCULATION ::::: ", e);
			}
			String script = FilePopulationUtil.generateFileContent(fileID, scopeid, Boolean.valueOf(true), true);
			if(WorkflowUtil.isNewWorkflowLimitEnabled()){
				referencer.getResultant().setTotalStatements(workflowContext.getTotalDelugeLineExecuted());
			}
			Long startTime = System.currentTimeMillis();
			resultantObj = execution.executeScript(null, referencer, script, null, wfAction.getType());
			if(WorkflowUtil.isNewWorkflowLimitEnabled()){
				workflowContext.setTotalDelugeLineExeucted(resultantObj.getTotalStatements());
			}
			else{
				workflowContext.setTotalDelugeLineExeucted(resultantObj.getTotalStatements() + workflowContext.getTotalDelugeLineExecuted());
			}
			workflowContext.setBlueprintFunctionStatementCount(resultantObj.getBlueprintFunctionStatementCount());
			
			try {
				// Whole minutes by integer division, as in the other runners.
				Long totalTimeTaken = (System.currentTimeMillis()-startTime)/60000;
				workflowContext.setTotaltimeTaken(  totalTimeTaken  ); 
				WorkflowUtil.printLoggerFileIDTimeTaken(totalTimeTaken,fileID);
			} catch (Exception e) {
				logger.log(Level.SEVERE, "ERROR IN WORKFLOW TIMETAKEN" );
			}
			return resultantObj;
		} finally {
			closeDependencies(referencer);
		}
	}

	/**
	 * Page-script counterpart of executeScript: connection errors are rebuilt for component type
	 * 15, other execution errors stored and the resultant returned; other exceptions are logged
	 * with the script and rethrown.
	 */
	public static Resultant executeWorkflowPageScript(ExecutionReferencer referencer, String script, List<Object> argVals)throws Exception{
		try {
			ExecutionBean executionBean = ((ExecutionBean) BeanUtil.lookup("ExecutionBean"));
			return executionBean.executeWorkflowPage(referencer, script,argVals);
		} catch (ExecutionException eex) {
			if (eex.getErrorType() != null && eex.getErrorType().getCode() == 123) {
				referencer.getResultant().setExecException(getConnectionException(eex, 15, "Page name"));
			}
			else {
				referencer.getResultant().setExecException(eex);
			}
			return referencer.getResultant();
		} catch (Exception ex) {
			try {
				String errorMessage = "AppOwner: ";
				errorMessage = errorMessage
						+ referencer.getExternal().getSystemProperties()
								.getAdminZuID();
				errorMessage = errorMessage + " \n ApplicationID: " + referencer.getRunTimeApp().getAppID();
				errorMessage = errorMessage + " \n script : " + script;
				errorMessage = errorMessage + "\n Error Trace: ";
				errorMessage = errorMessage + AppCreatorUtil.getTrace(ex);
				logger.log(Level.SEVERE, CreatorExceptionTag.ERROR_WHILE_EXECUTING_SCRIPT_PAGES.toString()
						+ " FILE: Error while executing script pages" + errorMessage);
			} catch (Exception e) {
				logger.log(Level.INFO, "Error while populating app definition" + ex.getMessage());
			}
			AppLogsUtil.formActionLog(referencer.getRunTimeApp().getAppID(),
					referencer.getRunTimeForm() != null ? referencer.getRunTimeForm().getFormID() : null,
					AppLogsEnums.ActionType.fromIntValue(referencer.getExternal().getSystemProperties().getActionType()), ex,
					new HashMap<String, Object>());
			throw ex;
		}
	
	}

	/**
	 * Runs a script with no app, form or client interface. Unlike executeScript, execution errors
	 * are thrown, connection errors after rebuilding with getConnectionException. The action log
	 * is written only when the referencer has a runtime app, and the data source is closed by
	 * try-with-resources.
	 */
	public static Resultant executeCustomScript(String script, HashMap<String, Object> systemProps) throws Exception {
		MickyImpl qryInterface = new MickyImpl();
		SystemProperties sysProp = DelugeSystemProps.getInstance(systemProps);
		DelugeImpl external = DelugeImpl.getInstance(sysProp);
		Resultant resultant=null;
		try (DataSource datasource = new DataSourceImpl(null, (DelugeImpl) external)) {
			external.setDataSource(datasource);
			ExecutionReferencer referencer = ExecutionReferencer.getInstance(null, null, null, external, null,
					qryInterface, datasource, new ConnectionInterfaceImpl(null));
			try {
				ExecutionBean executionBean = ((ExecutionBean) BeanUtil.lookup("ExecutionBean"));
				resultant= executionBean.executeCustomScript(referencer, script);
				
				
			} catch (ExecutionException eex) {
				if (eex.getErrorType() != null && eex.getErrorType().getCode() == 123) {
					throw getConnectionException(eex, 16, "Workflow Name");
				}
				throw eex;
			} catch (Exception ex) {
				
				try {
					String errorMessage = "AppOwner: ";
					errorMessage = errorMessage
							+ referencer.getExternal().getSystemProperties()
									.getAdminZuID();
					errorMessage = errorMessage + " \n ApplicationID: " + referencer.getRunTimeApp().getAppID();
					errorMessage = errorMessage + " \n script : " + script;
					errorMessage = errorMessage + "\n Error Trace: ";
					errorMessage = errorMessage + AppCreatorUtil.getTrace(ex);
					logger.log(Level.SEVERE, CreatorExceptionTag.ERROR_WHILE_EXECUTING_CUSTOM_SCRIPT.toString()
							+ " FILE: Error while executing custom script" + errorMessage);
				} catch (Exception e) {
					logger.log(Level.INFO, "Error while populating app definition" + ex.getMessage());
				}
				if (referencer.getRunTimeApp() != null) {
					AppLogsUtil.formActionLog(referencer.getRunTimeApp().getAppID(),
							referencer.getRunTimeForm() != null ? referencer.getRunTimeForm().getFormID() : null,
							AppLogsEnums.ActionType.fromIntValue(referencer.getExternal().getSystemProperties().getActionType()), ex,
							new HashMap<String, Object>());
				}
				throw ex;
			} 
		}
		return resultant;
	}

	/**
	 * Hashtable<String,String> variant: uses the given referencer or an app-level one for
	 * sharedBy, removes on-premise tags from the criteria text and evaluates it for formLinkName.
	 * The referencer is closed in finally, including one passed in.
	 */
	public static Criteria getCriteria(Long criteriaFileID, Hashtable<String, String> workflowTempHash, String appLinkName, String formLinkName,ExecutionReferencer referencer) throws Exception{
		String sharedBy = (String)workflowTempHash.get("sharedBy");
		try{
			if(criteriaFileID == null){
				return null;
			}
			if (referencer == null) {
				HashMap<String, Object> systemProps = getSystemPropertiesMap(workflowTempHash);
				referencer = getReferencerBasedApp(sharedBy, appLinkName,systemProps);
			}
			EvalExpression evalExpr = EvalExpression.getInstance(referencer);
			String criteriaString =  FilePopulationUtil.generateFileContent(criteriaFileID, Long.valueOf(workflowTempHash.get("sharedBy")));
			criteriaString = WorkFlowInfoImpl.removeTagsForOnPremise(criteriaString);
			Criteria ct = evalExpr.getCriteria(formLinkName, criteriaString);
			return ct;
		}
		catch(Exception e){
			logger.log(Level.SEVERE, "Unable to create view base criteria " + e.getMessage(), e);
			throw e;
		}
		finally{
			closeDependencies(referencer);
		}
	}

	/**
	 * Recomputes formulas for stored records: each row whose pk is in recPK is loaded as its own
	 * one-entity set and the formula script runs on it; the script text is regenerated for every
	 * record and the results are not returned.
	 */
	public static void calculateFormula(ZCApplication app, ZCForm form, SystemProperties sysProp, Long[] recPK, Long fileID) throws Exception {


		Persistence pers = PopulationUtil.getPersistence();
		com.adventnet.ds.query.SelectQuery  qry = new SelectQueryImpl(new Table(form.getTableName()));		
		qry.addSelectColumn(new Column(null,"*"));
		qry.setCriteria(new Criteria(new Column(form.getTableName(),form.getPKColumnName()),recPK,8));
		DataObject dobj = pers.get(qry);
		java.util.Iterator<Row> records = dobj.getRows(form.getTableName());
		while(records.hasNext()) {
			Row eachRecord = records.next();
			Entity entity = Util.convertRowToEntity(eachRecord, form.getPKColumnName());
			EntitySet entitySet = new EntitySet();
			entitySet.addEntity(entity, Boolean.TRUE);
			String script = FilePopulationUtil.generateFileContent(fileID, sysProp.getAdminZuID(),true,true);
			calculateFormula(app, form, sysProp, script, null, entitySet);
		}
	}

	/**
	 * Runs a formula script on the runtime app of creatorLiveData when it has one; otherwise,
	 * given an entity set, on a new runtime app holding only that form. With neither, the
	 * referencer gets no runtime app or form. The app bean is loaded for the Zoho space and the
	 * data source is closed by try-with-resources.
	 */
	public static Resultant calculateFormula(ZCApplication app, ZCForm form, SystemProperties sysProp, String script, CreatorDelugeDataSource creatorLiveData, EntitySet entitySet) throws Exception {	
		RunTimeForm runTimeForm = null;
		boolean hasRunTimeApp = (creatorLiveData != null && creatorLiveData.getRunTimeApp() != null);;
		RunTimeApp runTimeApp =  null;
		DelugeFileSource delugeFileSource = null;
		if( hasRunTimeApp) {
			runTimeApp = creatorLiveData.getRunTimeApp();
			delugeFileSource = creatorLiveData.getDelugFileSource();
			runTimeForm = runTimeApp.getForm(form.getFormId());
		}else if(entitySet != null) {
			runTimeApp = BasicExecutionUtil.getRunTimeApp(""+sysProp.getAdminZuID(), app.getApplicationId());
			runTimeForm = BasicExecutionUtil.getRunTimeForm(form, entitySet);
			runTimeApp.addForm(runTimeForm);
			delugeFileSource  = CreatorDelugeFileSource.getInstance();
		}
		
		ApplicationBean appBean = BeanCreationUtil.getAppBean(""+AppCreatorUtil.getZohoSpaceId(), app);
		DelugeImpl external = DelugeImpl.getInstance(sysProp, delugeFileSource);
		MickyImpl qryInterface = new MickyImpl();
		Resultant result = null;
        try ( DataSource datasource = new DataSourceImpl((DelugeAppBean) appBean, external) ) { 
			external.setDataSource(datasource);
			ExecutionReferencer referencer = ExecutionReferencer.getInstance( (SymbolTable)appBean, runTimeApp, runTimeForm, external, null, qryInterface, datasource, new ConnectionInterfaceImpl(null));
			result = executeScript(referencer, script);	
		}
		return result;
	}

	/**
	 * Only builds and closes a formula referencer; building it calls
	 * DelugeExecution.addScriptFieldsToEntity on the row and template values, which is the only
	 * work done. With a record context, its form and template values take the place of the
	 * arguments.
	 */
	public static void calculateFormula(FormRecordContext formRecordContext, Row tableRow, int actionTypeInt, ZCForm form, Hashtable workflowTempVars) throws Exception{
		ExecutionReferencer reference = null;
		try{
			if (formRecordContext != null) {
				LiveUpdateContext mainContext = formRecordContext.getMainContext();
				form = mainContext.getForm();
				reference = getReferencerObjectForFormula(form, tableRow, formRecordContext.getWorkflowTemplateVars(), actionTypeInt);
			} else {
				reference = getReferencerObjectForFormula(form, tableRow, workflowTempVars, actionTypeInt);
			}
		}finally{
			closeDependencies(reference);
		}
	}

	/**
	 * Same construction as getReferencerObject but from a template hash: System.adminZUID must be
	 * present, and script-field values are added to the entity before returning.
	 */
	private static ExecutionReferencer getReferencerObjectForFormula(ZCForm form, Row tableRow, Hashtable workflowTempVars,
			int actionTypeInt) throws Exception {
		DelugeAppBean appBean = getAppBean (workflowTempVars.get("System.adminZUID").toString(), form.getApplication().getApplicationLinkName());
		CreatorDelugeDataSource liveDataObj = DelugeExecution.getInputValuesEntity(form, workflowTempVars, Integer.valueOf(actionTypeInt));
		LiveAppData runTimeApp = (LiveAppData) liveDataObj.getRunTimeApp();
		DelugeFileSource delugeFileSource = liveDataObj.getDelugFileSource();
		SystemProperties sysProp = DelugeSystemProps.getInstance(Integer.valueOf(actionTypeInt), getSystemPropertiesMap(workflowTempVars));
		updateExecutionLimit((DelugeSystemProps) sysProp, appBean);
		DelugeImpl external = DelugeImpl.getInstance(sysProp, delugeFileSource);
		ExecutionReferencer referencer = null;
		ClientInterface clientinterface = new ClientInterfaceImpl(appBean.getAppID(), form.getFormId(),sysProp.getAdminZuID());
		MickyImpl qryInterface = new MickyImpl();
		DataSource datasource = new DataSourceImpl(appBean, external);
		external.setDataSource(datasource);
		referencer = ExecutionReferencer.getInstance(appBean, runTimeApp, runTimeApp.getForm(form.getFormId()), external, clientinterface,qryInterface,datasource,new ConnectionInterfaceImpl(clientinterface.getAppId()));
		DelugeExecution.addScriptFieldsToEntity(referencer,tableRow,form,workflowTempVars);
		return referencer;
	}

  /**
   * Returns the display message and records the full-detail message, with the header and raw
   * exception message, in workflowTempHash through BasicExecutionUtil.getLogDetail.
   */
  public static String addFieldScriptLog(int actionTypeInteger, String subformCompName, boolean isAdminUser, Hashtable workflowTempHash, Long appID, String sharedBy, String formLinkName, ExecutionException e) throws JSONException {
	  String errorHdr = DelugeExecution.getHeaderMsg(actionTypeInteger, subformCompName, Boolean.FALSE);
	  String forDisplay = ErrorUtil.generateErrorMessage(e, isAdminUser, errorHdr);
	  String exactError = ErrorUtil.generateErrorMessage(e, Boolean.TRUE, errorHdr);
	  BasicExecutionUtil.getLogDetail(errorHdr, e.getMessage(), exactError, workflowTempHash);
	  return forDisplay;
  }

    /**
     * Fills cd from the group entity with that pk in the referenced form's group form. Temporary
     * pks give status add; stored ones status edit with recID from the AL table pk column
     * "<table>_PK". Sub-field values are keyed by link name and cast to String.
     */
    public static void convertEntityToCompositeData(DelugeFormComponentBean formComp, RunTimeApp runTimeApp, Long pkValue, CompositeData cd) throws DataAccessException {
        String tableName = AppCreatorUtil.getALTableName(formComp.getComponentType());
        EntitySet entitySet = runTimeApp.getForm(formComp.getRefNView().getGroupFormID()).getEntitySet();
        Entity refEntity = entitySet.getEntity(pkValue); 
        NView refNView = formComp.getRefNView(); 
        if(entitySet.getTemporaryPKs().contains(pkValue)){
            cd.setCD("status", CompositeData.Status.add.toString());
        }
        else{
            cd.setCD("status", CompositeData.Status.edit.toString());
            cd.setCD("recID", refEntity.getValue(tableName+"_PK").toString());
        }
        Iterator iter = refNView.getNViewComponents().keySet().iterator();
        while (iter.hasNext()) {
            Object subFieldLinkName = iter.next();
            NViewComponent nviewComp = refNView.getNViewCompDetail(subFieldLinkName.toString());
            Object val = refEntity.getValue(nviewComp.getColumnName());
            cd.setCD(nviewComp.getLinkName(), (String)val);
        }
    }

    /**
     * Builds a form referencer with no record values: an empty runtime form, action 11 properties
     * and restriction, and a special-variable factory over the file's app variables loaded in
     * update-restricted mode. The data source stays open for the caller.
     */
    public static ExecutionReferencer getEmptyReferencer(String appLink, String formLinkName, HashMap<String, Object> systemProps, Long fileID) throws Exception {
    	SystemProperties sysProp = DelugeSystemProps.getInstance(Integer.valueOf(11), systemProps);
        String adminZuid = sysProp.getAdminZuID().toString();
        DelugeAppBean symbolTable = (DelugeAppBean) BeanCreationUtil.getAppBean(adminZuid, appLink);

        CreatorDelugeFileSource delugeDataSource = CreatorDelugeFileSource.getInstance();
        LiveAppData runTimeApp = new LiveAppData(adminZuid,symbolTable.getAppID());
        CreatorDelugeDataSource liveData = CreatorDelugeDataSource.getInstance(runTimeApp, delugeDataSource);
        DelugeImpl external = DelugeImpl.getInstance(sysProp, liveData.getDelugFileSource());
        ClientInterface clientinterface = new ClientInterfaceImpl(symbolTable.getAppID(), null, sysProp.getAdminZuID(), sysProp);
        MickyImpl qryInterface = new MickyImpl();
        DataSource datasource = new DataSourceImpl(symbolTable, external);
        external.setDataSource(datasource);
        DelugeFormBean formBean = (DelugeFormBean) symbolTable.getFormBean(formLinkName);
        RunTimeForm runTimeForm = LiveFormData.getInstance(formBean.getFormID(), formBean.getTableName());
        runTimeApp.addForm(runTimeForm);
        ExecutionReferencer referencer = ExecutionReferencer.getInstance(symbolTable, runTimeApp, runTimeForm, external, clientinterface, qryInterface, datasource, new ConnectionInterfaceImpl(clientinterface.getAppId()),DelugeExecutionRestriction.getInstance(11));
        VariableStore variableStore = AppVariableUtil.getVariableStoreForExec(fileID, true);
        referencer.setSpecialVariableFactory(SpecialVariableFactoryImpl.getExecutionInstance(variableStore));
        return referencer;
    }

	/**
	 * Form of loadColumnValuesToDelugeSource for callers that pass the owner (scope) id themselves:
	 * the values become an entity of the form in that owner's runtime app.
	 */
	public static CreatorDelugeDataSource convertValuesToEntity(DelugeFormBean formBean, Map<String, Object> columnValues, DelugeAppBean appBean, Long ownerZUID, int actionType) throws Exception {
		CreatorDelugeFileSource delugeFileSource = CreatorDelugeFileSource.getInstance();
		LiveAppData runTimeApp = LiveAppData.getInstance("" + ownerZUID, appBean.getAppID());
		Entity entity = convertValuesToEntity(formBean, columnValues, appBean, ownerZUID, actionType, runTimeApp, delugeFileSource);
		// Same registration as loadColumnValuesToDelugeSource: the entity is added with flag true
		// to the form's set, or to a new LiveFormData when the form is not yet present.
		if(entity.getEntityElements() != null) {
			Long formID = formBean.getFormID();
			if(runTimeApp.containsForm(formID)) {
				runTimeApp.getForm(formID).getEntitySet().addEntity(entity,true);
			} else {
				EntitySet entitySet = EntitySet.getInstance();
				entitySet.addEntity(entity,Boolean.TRUE);
				runTimeApp.addForm(LiveFormData.getInstance(formID, formBean.getTableName(), entitySet));
			}
		}
		return CreatorDelugeDataSource.getInstance(runTimeApp, delugeFileSource);
	}
}
