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

// Static helpers that convert rows and form data into entities, read variable stores, and build criteria trees.
public class ExecutionUtil {
	
	private static final Logger LOGGER = Logger.getLogger(ExecutionUtil.class.getName());
	
	public static String getGeneratedJS(Resultant resultant, Long appID, String fcName, String sfcName, int actionType,Map<String,Object> formDetails) throws Exception{
		return DelugeCommonUtil.getGeneratedJS(resultant, appID, fcName, sfcName, actionType, formDetails);
	}
	
	public static ApplicationVariableStore getAppVariableStore(Long fileId,int actionType){
		return AppVariableUtil.getVariableStoreForExec(fileId,DelugeUtil.isUpdateRestrictedActions(actionType));
	}
	
	public static VariableFactory getVariableFactory(Long fileId,int actionType){
		return VariableFactory.getExecutionInstance(getAppVariableStore(fileId, actionType));
	}
	
	public static VariableFactory getVariableFactory(List<Long> variableIds, int actionType) {
		return VariableFactory.getExecutionInstance(AppVariableUtil.getVariableStoreForExec(variableIds,DelugeUtil.isUpdateRestrictedActions(actionType)));
	}
	
	public static VariableStore getVariableStoreByType(Resultant resultant,VariableUtil.VariableType variableType){
		SpecialVariableFactory variableFactory = resultant.getSpecialVariableFactory();
		VariableStore variableStore = VariableStore.getInstance(variableType);
		variableStore.addVariablesForConsumer(variableFactory.getVariablesbyVariableType(variableType.getType()));
		return variableStore;
	}
	
	/**
	 * Only traces that carry an "errorKey" are turned into a localized connection error; any other
	 * exception is returned unchanged.
	 */
	public static  ExecutionException getConnectionException(ExecutionException eex,int compType){
		JSONObject object = eex.getTrace();
		if(object.has("errorKey")){
			// The remove calls change the trace of the incoming exception, so errorKey, arguments
			// and appId are left out of the object that is logged below.
			ValidationException.ValidationErrorKey errorKey = (ValidationException.ValidationErrorKey) object.remove("errorKey");
			ValidationException validationException = new ValidationException(errorKey);
			validationException.setArguments((String[]) object.remove("arguments"));
			validationException.setAppId((Long) object.remove("appId"));
			// The returned exception carries the message built with the true flag, while the log
			// entry gets the one built with false.
			String errorMsg = validationException.getI18nMessage(compType, true);
			object.put("errorMsg", validationException.getI18nMessage(compType, false));
			AppLogsUtil.integrationLog(validationException.getAppId(), object);
			ExecutionException exException = ExecutionException.getInstance(123, errorMsg, errorMsg, eex.getLine());
			JSONObject traceObj  = new JSONObject();
			// The new trace holds only connectionId, and getString throws if the old trace has no
			// such key.
			traceObj.put("connectionId", object.getString("connectionId"));
			exException.setTrace(traceObj);
			return exException;
		}
		return eex;
	}
	
	public static DelugeAppBean getAppBean(FormRecordContext formrecordContext) throws Exception{
		LiveUpdateContext mainContext = formrecordContext.getMainContext();
		String adminUser = mainContext.getSharedBy();
		return BeanCreationUtil.getAppBean(adminUser, mainContext.getApplication().getApplicationLinkName());
	}
	
	public static EntitySet getOldEntitySet(FormRecordContext formrecordContext,LiveAppData runTimeApp) throws Exception{
		boolean isThirdPartyForm = formrecordContext.getMainContext().getForm().isThirdpartyForm();
		return isThirdPartyForm ? getOldEntitySetForThirdPartyForm(formrecordContext) : getOldEntitySetForCreatorForm(formrecordContext, runTimeApp);
		
	}
	
    /**
     * Builds the old record as one entity and copies each referenced composite-field row into its
     * group form under a new temporary key.
     */
    private static EntitySet getOldEntitySetForCreatorForm(FormRecordContext formrecordContext,LiveAppData runTimeApp) throws Exception{
		
		DelugeAppBean appBean = getAppBean(formrecordContext);

		ZCForm form = formrecordContext.getMainContext().getForm();

		EntitySet updatedEntitySet = EntitySet.getInstance();
		
		Row updatedRow = formrecordContext.getUpdatedRow();

		Entity entity = Util.convertRowToEntity(updatedRow, form.getPKColumnName());

		DelugeFormBean formBean = (DelugeFormBean) appBean.getFormBean(form.getFormLinkName());

		for (ZCFormField field : form.getCompositeFields()) {

			if (field != null) {
				String compName = field.getLabelName();
				LOGGER.log(Level.INFO, "---compName--- {0}", compName);
				NViewComponent groupField = formBean.getNViewCompDetail(compName);
				Object altPK = entity.getValue(groupField.getColumnName());
				LOGGER.log(Level.INFO, "---altPK--- {0}", altPK);
				String groupTableName = groupField.getRefNViewTableName();
				String groupTablePk = groupField.getRefNViewPK();
				// Fields with no stored reference value are left as they are in the entity.
				if(altPK != null){
					SelectQuery qry = new SelectQueryImpl(new Table(groupTableName));
					qry.addSelectColumn(new Column(null, "*"));
					qry.setCriteria(ZCCriteria.get(new Column(groupTableName, groupTablePk), altPK, 0));
					DataObject dataObject = PopulationUtil.getPersistence().get(qry);
					try {
						LOGGER.log(Level.INFO, "---refTable--- {0}", groupTableName);
						LOGGER.log(Level.INFO, "---dataObject--- {0}", dataObject);
					} catch(Exception e) {
						LOGGER.log(Level.SEVERE, "---Exception caught--- ::::", e);
					}
					Iterator<Row> records = dataObject.getRows(groupTableName);
					// Only the first matching row of the group table is used.
					if (records.hasNext()) {
						Row eachRecord = records.next();
						Entity newEntity = Util.convertRowToEntity(eachRecord, groupTablePk);
						Long altPKNew = getNextTemporaryPK(runTimeApp,(DelugeFormComponentBean)groupField);
						// The main entity's reference column and the group entity's key are set to
						// the same new value, so the link between them survives the key change.
						entity.addOrUpdateColumn(groupField.getColumnName(), altPKNew);
						newEntity.addOrUpdateColumn(groupTablePk, altPKNew);
						runTimeApp.getForm(groupField.getGroupFormId()).getEntitySet().addEntity(newEntity);
					}
				}
			}
		}
		
		updatedEntitySet.addEntity(entity, Boolean.TRUE.booleanValue());
		
		return updatedEntitySet;
		
	}
    
    
    private static EntitySet getOldEntitySetForThirdPartyForm(FormRecordContext formrecordContext) throws Exception{
    	EntitySet oldEntitySet = EntitySet.getInstance();
    	ZCForm form = formrecordContext.getMainContext().getForm();
    	Map<String, Object> fieldValueMap = IntegrationUtil.getThirdPartyRecordForDelugeExecution(form,formrecordContext.getRecordLinkId().toString());
    	oldEntitySet.addEntity(Util.convertValuesToEntity(form.getTableName(), form.getPKColumnName(), fieldValueMap), Boolean.TRUE.booleanValue());
    	return oldEntitySet;
    }
	
    /**
     * Returns the first collected key, or null when nothing was collected.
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
    
    public static void getValueFromGroupTableRows(Iterator<Row> dataRows, LiveAppData runTimeApp, RunTimeForm runTimeForm, DelugeFormBean nview ){
    	// Entities go into the app that owns the form bean, which may differ from the app passed
    	// in.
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
        	// If the form is not yet in the app, a new form holding this entity is added.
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
     * Shortcut that always sets subFormEntity to true.
     */
    public static Object getValueFromRows(Iterator<Row> dataRows,LiveAppData runTimeApp, DelugeFormBean formBean, DelugeFormComponentBean formField,List<String> selectColumns){
    	return getValueFromRows(dataRows, runTimeApp, formBean, formField, true, selectColumns);
    }
    
    /**
     * Collects one entity per distinct value of formField's column and returns the key values of
     * those rows in input order.
     */
    public static Object getValueFromRows(Iterator<Row> dataRows,LiveAppData runTimeApp, DelugeFormBean formBean, DelugeFormComponentBean formField,boolean subFormEntity, List<String> selectColumns) {
		List<Object> value = new ArrayList<Object>();
		String tableName = formBean.getTableName();
		List valList = new ArrayList();
		while(dataRows.hasNext()) {			
			Row dataRow = dataRows.next();
			// A row is skipped when its formField value was already seen. This includes null, so
			// only the first row with a null value is kept.
			if(valList.contains(dataRow.get(formField.getColumnName()))) {
				continue;
			}
			valList.add(dataRow.get(formField.getColumnName())); 
			// A negative number taken from the clock, used as the key of a subform row whose key
			// column is not a Long.
			long pk = System.currentTimeMillis() * (-1);
			Entity entity = new Entity(formBean.getTableName(), formBean.getPk());
			com.zoho.deluge.query.Table table = new com.zoho.deluge.query.Table(tableName);
			for (String selectColumn : selectColumns) {
				Object refValue = dataRow.get(selectColumn);
				if(formField.isSubForm() && selectColumn.equals(formBean.getPk()) && !(refValue instanceof Long)) {
					refValue = pk;
				}
				entity.addColumn(Util.convertToColumnValObj(table, selectColumn, refValue));
			}
			boolean isSameApp = false;
			boolean isFormExist = false;
			// A bean with no app ID counts as the current app. For another app, isFormExist stays
			// false.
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
    
    public static void loadAppAndPageVariables(ExecutionReferencer referencer, ApplicationVariableStore appVariableStore, PageVariableStore pageVariableStore){
    	// When executing by id, the page store goes into the variable factory. Otherwise only app
    	// variables do, and each page variable is copied into the workflow result as a local
    	// value.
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
	 * Loads the saved criteria text, strips the field prefixes, and parses it.
	 */
	public  static CommonTree getCriteriaTree(Long criteriaFileID) throws Exception {
		String criteriaString =  FilePopulationUtil.generateFileContent(criteriaFileID,AppCreatorUtil.getZohoSpaceId());
		// Both replacements are literal and apply everywhere in the text, including inside quoted
		// values. For example, input.Status == "Open" becomes Status == "Open". They are
		// case-sensitive, so the "input." pass does not touch "ZC_INPUT.".
		criteriaString = criteriaString.replace("input.", "");
		criteriaString = criteriaString.replace("ZC_INPUT.", "");
		criteriaString = WorkFlowInfoImpl.removeTagsForOnPremise(criteriaString);
		return ParserUtil.parseCriteria(criteriaString);
	}

}
