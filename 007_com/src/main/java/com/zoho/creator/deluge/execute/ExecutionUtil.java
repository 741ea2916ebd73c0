/*
 * Static helpers that prepare a form's input for a script run and turn the run's outcome back into
 * records, client tasks and logs. Before a run, label-keyed form values become an Entity for the
 * form's table, and lookup, subform, group and file fields are resolved into related entities
 * filed into a LiveAppData tree. Rows that are not stored yet get temporary keys. System
 * properties such as admin and login user, app name and app URI are gathered into one map. After a
 * run, app variables are saved and, when the run did not fail, touched record ids are pushed to
 * change tracking, table timestamps, schedules, geocoding, blueprint and approval sync.
 * getResponse and fillJsonValue turn collected client tasks into JSON, and generateJs turns one
 * task into a JavaScript statement.
 */
package com.zoho.creator.deluge.execute;

import com.adventnet.appcreator.applogs.AppLogsEnums;
import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.newGenerateJS.ClientTaskJSONConstructor;
import com.adventnet.appcreator.scheduler.populate.PopulateFormEvent;
import com.adventnet.appcreator.scheduler.utils.CommonScheduleUtil;
import com.adventnet.appcreator.scheduler.utils.ScheduleIntegrationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.CreatorQueryUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.wel.execute.DelugeImpl;
import com.adventnet.appcreator.wel.util.DOUpdationHandler;
import com.adventnet.cache.exception.CacheException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.executionlimit.ExecutionLimit;
import com.adventnet.workengine.message.FieldDetails;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.api.ApiUtil;
import com.zoho.creator.ar.ARDetails;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.EARInternalUtil;
import com.zoho.creator.datachangetracker.DataChangeTracker;
import com.zoho.creator.datacontract.FieldKey;
import com.zoho.creator.deluge.datasource.CPADS;
import com.zoho.creator.deluge.datasource.VariableFactory;
import com.zoho.creator.deluge.live.CreatorDelugeDataSource;
import com.zoho.creator.deluge.live.CreatorDelugeFileSource;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.deluge.live.LiveFormData;
import com.zoho.creator.deluge.util.ComponentUtil;
import com.zoho.creator.deluge.util.DelugeCommonUtil;
import com.zoho.creator.deluge.util.DelugeScriptHandler;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.deluge.util.ErrorUtil;
import com.zoho.creator.edit.application.deluge.AppVariableUtil;
import com.zoho.creator.edit.application.deluge.ApplicationVariableStore;
import com.zoho.creator.edit.application.deluge.VariableStore;
import com.zoho.creator.edit.application.deluge.VariableUtil;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.util.ReferenceUtil;
import com.zoho.creator.edit.util.AppWorkflowLogUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Form_Events;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.form.recordmodel.FormEntity;
import com.zoho.creator.iengine.exception.ValidationException;
import com.zoho.creator.integration.IntegrationUtil;
import com.zoho.creator.integration.geocode.GeoCodeScheduler;
import com.zoho.creator.live.approval.operation.ApprovalSync;
import com.zoho.creator.live.blueprint.operation.BlueprintSync;
import com.zoho.creator.live.util.LiveFormUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.formfield.FormFieldMetaImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.page.object.PageVariableStore;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.scheduler.workflow.ScheduleJobProcessor;
import com.zoho.creator.scheduler.workflow.ScheduleWorkflowUtil;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.datasource.DataSource;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.RecordInfoHolder;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.LocalValueObject;
import com.zoho.deluge.livedata.RunTimeApp;
import com.zoho.deluge.livedata.RunTimeForm;
import com.zoho.deluge.livedata.SpecialVariable;
import com.zoho.deluge.livedata.SpecialVariableFactory;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.deluge.livedata.WorkflowResult;
import com.zoho.deluge.logger.DebugLogger;
import com.zoho.deluge.query.CPAImpl;
import com.zoho.deluge.query.MickyImpl;
import com.zoho.deluge.query.QueryInterface;
import com.zoho.deluge.statements.ClientTaskConstructor;
import com.zoho.deluge.syntax.DelugeSyntaxes;
import com.zoho.deluge.util.DataTypesUtil;
import com.zoho.deluge.util.ParserUtil;
import com.zoho.deluge.util.Util;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.antlr.runtime.tree.CommonTree;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

public class ExecutionUtil {

    private static final Logger LOGGER = Logger.getLogger(ExecutionUtil.class.getName());
    /**
     * Key under which columnValues may carry a map from "<subform link name>.<record link id>" to
     * the row number shown on the client. convertValuesToEntity reads it, and getSubFormRelValue
     * uses it to tag each subform entity with rowNo.
     */
    public static final String SUBFORMROWHASH = "subformrowhash";

    /**
     * Thin delegate to the shared getGeneratedJS helper, which builds the JavaScript for a
     * finished run's client tasks.
     */
    public static String getGeneratedJS(Resultant resultant, Long appID, String fcName, String sfcName, int actionType, Map<String, Object> formDetails) throws Exception {
        return DelugeCommonUtil.getGeneratedJS(resultant, appID, fcName, sfcName, actionType, formDetails);
    }

    /**
     * The action type is reduced to one flag, whether it is an update-restricted action, before
     * the store for the script file is loaded. The getVariableFactory overloads below build on
     * this.
     */
    public static ApplicationVariableStore getAppVariableStore(Long fileId, int actionType) {
        return AppVariableUtil.getVariableStoreForExec(fileId, DelugeUtil.isUpdateRestrictedActions(actionType));
    }

    /**
     * Wraps the app variable store of one script file in an execution-time variable factory.
     */
    public static VariableFactory getVariableFactory(Long fileId, int actionType) {
        return VariableFactory.getExecutionInstance(getAppVariableStore(fileId, actionType));
    }

    /**
     * Same as the file-based overload, but the store is built from an explicit list of variable
     * ids.
     */
    public static VariableFactory getVariableFactory(List<Long> variableIds, int actionType) {
        return VariableFactory.getExecutionInstance(AppVariableUtil.getVariableStoreForExec(variableIds, DelugeUtil.isUpdateRestrictedActions(actionType)));
    }

    /**
     * Builds a fresh store of the given variable type and fills it only with the variables of that
     * type already held by the result's special variable factory. Callers get one category of
     * variable from a finished run.
     */
    public static VariableStore getVariableStoreByType(Resultant resultant,VariableUtil.VariableType variableType){
        SpecialVariableFactory variableFactory = resultant.getSpecialVariableFactory();
        VariableStore variableStore = VariableStore.getInstance(variableType);
        variableStore.addVariablesForConsumer(variableFactory.getVariablesbyVariableType(variableType.getType()));
        return variableStore;
    }

    /**
     * Rewrites a connection error that carries a validation error key in its trace into a new
     * localized error with code 123. The new error keeps only connectionId in its trace. Any error
     * without errorKey is returned unchanged.
     */
    public static ExecutionException getConnectionException(ExecutionException eex, int compType) {
        JSONObject object = eex.getTrace();
        if (object.has("errorKey")) {
            // remove() both reads and strips errorKey, arguments and appId. What is left in the
            // trace object is what gets written to the integration log below.
            ValidationException.ValidationErrorKey errorKey = (ValidationException.ValidationErrorKey) object.remove("errorKey");
            ValidationException validationException = new ValidationException(errorKey);
            validationException.setArguments((String[]) object.remove("arguments"));
            validationException.setAppId((Long) object.remove("appId"));
            // Two texts are built from the same key: the one for flag true becomes the thrown
            // message, and the one for flag false is stored as errorMsg in the logged trace.
            String errorMsg = validationException.getI18nMessage(compType, true);
            object.put("errorMsg", validationException.getI18nMessage(compType, false));
            AppLogsUtil.integrationLog(validationException.getAppId(), object);
            ExecutionException exException = ExecutionException.getInstance(123, errorMsg, errorMsg, eex.getLine());
            JSONObject traceObj = new JSONObject();
            // getString throws JSONException when the trace has no connectionId, so a trace
            // carrying errorKey must also carry a connection id.
            traceObj.put("connectionId", object.getString("connectionId"));
            exException.setTrace(traceObj);
            return exException;
        }
        return eex;
    }

    /**
     * The app bean comes from the cache, keyed by the main context's application and its sharedBy
     * id. Long.valueOf throws NumberFormatException if sharedBy is not numeric text.
     */
    public static ZCDelugeApp getAppBean(FormRecordContext formrecordContext) throws Exception {
        LiveUpdateContext mainContext = formrecordContext.getMainContext();
        return DelugeCacheUtil.getApp(mainContext.getApplication(), Long.valueOf(mainContext.getSharedBy()));
    }

    /**
     * Builds the entity set for the record as it stood before the change. Third-party forms fetch
     * it through the integration layer by record link id. Other forms take it from the context's
     * updated row.
     */
    public static EntitySet getOldEntitySet(FormRecordContext formrecordContext, LiveAppData runTimeApp) throws Exception {
        boolean isThirdPartyForm = formrecordContext.getMainContext().getForm().isThirdpartyForm();
        return isThirdPartyForm ? getOldEntitySetForThirdPartyForm(formrecordContext) : getOldEntitySetForCreatorForm(formrecordContext, runTimeApp);
    }

    /**
     * Converts the updated row into the main entity. Then, for each composite group field, it
     * loads the stored group row, gives it a fresh temporary key and points the main entity at
     * that key, so the script works on an in-memory copy of the group values. The main entity
     * alone goes into the returned set, and the group copies go into the group forms in
     * runTimeApp.
     */
    private static EntitySet getOldEntitySetForCreatorForm(FormRecordContext formrecordContext, LiveAppData runTimeApp) throws Exception {
        ZCDelugeApp appBean = getAppBean(formrecordContext);
        ZCForm form = formrecordContext.getMainContext().getForm();
        EntitySet updatedEntitySet = EntitySet.getInstance();
        Row updatedRow = formrecordContext.getUpdatedRow();
        Entity entity = Util.convertRowToEntity(updatedRow, form.getPKColumnName());
        ZCDelugeForm formBean = appBean.getForm(form.getFormId());
        //FETCH RECORDS FOR GROUP FIELDS
        for (ZCFormField field : form.getCompositeFields()) {
            if (field != null) {
                String compName = field.getLabelName();
                LOGGER.log(Level.INFO, "---compName--- {0}", compName);
                ZCDelugeField groupField = formBean.getFormField(compName);
                // altPK is the stored key of the group row. A null value means the record has no
                // saved group row, and the field is skipped.
                Object altPK = entity.getValue(groupField.getColumnName());
                LOGGER.log(Level.INFO, "---altPK--- {0}", altPK);
                String groupTableName = groupField.getRefNViewTableName();
                String groupTablePk = groupField.getRefNViewPK();
                if (altPK != null) {
                    SelectQuery qry = new SelectQueryImpl(new Table(groupTableName));
                    qry.addSelectColumn(new Column(null, "*"));
                    qry.setCriteria(ZCCriteria.get(new Column(groupTableName, groupTablePk), altPK, 0));
                    // Fetches every column of the group row whose key equals altPK.
                    DataObject dataObject = PopulationUtil.getPersistence().get(qry);
                    // These calls only log the fetched data. A failure here is logged and does not
                    // stop the copy.
                    try {
                        LOGGER.log(Level.INFO, "---refTable--- {0}", groupTableName);
                        LOGGER.log(Level.INFO, "---dataObject--- {0}", dataObject);
                    } catch (Exception e) {
                        LOGGER.log(Level.SEVERE, "---Exception caught--- ::::", e);
                    }
                    Iterator<Row> records = dataObject.getRows(groupTableName);
                    // Only the first matching row is used.
                    if (records.hasNext()) {
                        Row eachRecord = records.next();
                        Entity newEntity = Util.convertRowToEntity(eachRecord, groupTablePk);
                        // The new key is written to the main entity's group column and to the
                        // group entity's key column, so the two stay linked by the temporary key
                        // rather than the stored one. getNextTemporaryPK reads the group form's
                        // entity set from runTimeApp.
                        Long altPKNew = getNextTemporaryPK(runTimeApp, groupField);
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

    /**
     * Third-party records are not in local tables. The values come from the integration layer by
     * record link id and are turned into a single entity keyed by the form's table and key column.
     */
    private static EntitySet getOldEntitySetForThirdPartyForm(FormRecordContext formrecordContext) throws Exception{
        EntitySet oldEntitySet = EntitySet.getInstance();
        ZCForm form =  formrecordContext.getMainContext().getForm();
        Map<String,Object> fieldValueMap = IntegrationUtil.getThirdPartyRecordForDelugeExecution(form, formrecordContext.getRecordLinkId().toString());
        oldEntitySet.addEntity(Util.convertValuesToEntity(form.getTableName(),form.getPKColumnName(),fieldValueMap), Boolean.TRUE);
        return oldEntitySet;
    }

    /**
     * Single-row form of getValueFromRows. It wraps the row in a one-element iterator and returns
     * the first collected key value, or null when the row was not kept.
     */
    public static Long getValueFromRow(Row dataRow, LiveAppData runTimeApp, ZCDelugeForm formBean, ZCDelugeField formField, List<String> selectColumns) {
        List<Row> dataRows = new ArrayList<>();
        dataRows.add(dataRow);
        List<Long> value = (List<Long>) getValueFromRows(dataRows.iterator(), runTimeApp, formBean, formField, selectColumns);
        if (!value.isEmpty()) {
            return value.get(0);
        }
        return null;
    }
    
    /**
     * Copies every column of each group-table row into an Entity and adds it to the run-time form
     * with runTimeForm's id. The key column name is the table name plus _PK.
     */
    public static void getValueFromGroupTableRows(Iterator<Row> dataRows, LiveAppData runTimeApp, LiveFormData runTimeForm, ZCDelugeForm form) {
        // The parameter is reassigned to the sub-app that owns the form, so all adds below go into
        // that app's forms rather than the caller's top-level app.
        runTimeApp = runTimeApp.getApp(form.getAppID());
        String tableName = runTimeForm.getTableName();
        com.zoho.deluge.query.Table table = new com.zoho.deluge.query.Table(tableName);
        while (dataRows.hasNext()) {
            Row dataRow = dataRows.next();
            List<String> columns = dataRow.getColumns();
            Entity entity = new Entity(runTimeForm.getTableName(),getTablePK(runTimeForm.getTableName()));
            for (String refCol : columns) {
                Object refValue = dataRow.get(refCol);
                entity.addColumn(Util.convertToColumnValObj(table, refCol, refValue));
            }
            // Containment is checked per row. The first row creates the form with a one-entity
            // set, and later rows join that same set through getForm.
            boolean isFormExist = runTimeApp.containsForm(runTimeForm.getFormID());
            if (isFormExist) {
                runTimeApp.getForm(runTimeForm.getFormID()).getEntitySet().addEntity(entity);
            } else {
                EntitySet refEntitySet = EntitySet.getInstance();
                refEntitySet.addEntity(entity);
                LiveFormData refRunTimeForm = LiveFormData.getInstance(runTimeForm.getFormID(), runTimeForm.getTableName(), refEntitySet);
                runTimeApp.addForm(refRunTimeForm);
            }
        }
    }

    /**
     * Defaults subFormEntity to true, so rows are filed as to-be-merged and no cloned current
     * entity is made.
     */
    public static Object getValueFromRows(Iterator<Row> dataRows, LiveAppData runTimeApp, ZCDelugeForm formBean, ZCDelugeField formField, List<String> selectColumns) {
        return getValueFromRows(dataRows, runTimeApp, formBean, formField, true, selectColumns);
    }

    /**
     * Turns query rows of a referenced form into entities and files each one under that form, in
     * runTimeApp or in a participating app, through addEntityToForm. It returns the key values of
     * the kept rows, in row order. subFormEntity is passed on as the tobeMerged flag.
     */
    public static Object getValueFromRows(Iterator<Row> dataRows, LiveAppData runTimeApp, ZCDelugeForm formBean, ZCDelugeField formField, boolean subFormEntity, List<String> selectColumns) {
        List<Object> value = new ArrayList<>();
        String tableName = formBean.getTableName();
        List valList = new ArrayList();
        // Temporary keys for subform rows start at the negated current time in milliseconds and
        // count down, so they are negative and distinct within one call. For example,
        // 1700000000000 ms gives -1700000000000, then -1700000000001.
        long nextTempPk = System.currentTimeMillis() * -1;
        while (dataRows.hasNext()) {
            boolean isSameApp = false;
            boolean isFormExist = false;
            Row dataRow = dataRows.next();
            // Rows are deduplicated on the value of formField's column, not on the key. A later
            // row with an already seen value is dropped entirely.
            if (valList.contains(dataRow.get(formField.getColumnName()))) {
                continue;
            }
            valList.add(dataRow.get(formField.getColumnName()));
            long pk = nextTempPk--;
            Entity entity = new Entity(formBean.getTableName(), formBean.getPk());
            com.zoho.deluge.query.Table table = new com.zoho.deluge.query.Table(tableName);
            for (String selectColumn : selectColumns) {
                Object refValue = dataRow.get(selectColumn);
                // For subform fields, a key column value that is not a Long is replaced on the
                // entity by the temporary key.
                if ((formField.isSubForm()) && (selectColumn.equals(formBean.getPk())) && (!(refValue instanceof Long))) {
                    refValue = pk;
                }
                entity.addColumn(Util.convertToColumnValObj(table, selectColumn, refValue));
            }

            // A form bean with no app id counts as same-app. Form existence is only checked here
            // for the same app, because other apps are checked inside addEntityToForm.
            if (formBean.getAppID() == null || runTimeApp.getAppID().equals(formBean.getAppID()) ){
                isSameApp = true;
                isFormExist = runTimeApp.containsForm(formBean.getFormID());
            }

            addEntityToForm(formField, entity, runTimeApp, isFormExist, isSameApp, subFormEntity);
            // The returned list holds the key as read from the row, not the temporary key that may
            // have been set on the entity.
            value.add(dataRow.get(formBean.getPk()));
        }
        return value;
    }

    /**
     * When the page store executes by id, app and page variables share one factory. Otherwise only
     * app variables go into the factory, and each page variable is copied into the workflow result
     * as a local value under its special name.
     */
    public static void loadAppAndPageVariables(ExecutionReferencer referencer,ApplicationVariableStore appVariableStore,PageVariableStore pageVariableStore){

        if(pageVariableStore.isExecutionById()){
            referencer.setSpecialVariableFactory(VariableFactory.getExecutionInstance(appVariableStore,pageVariableStore));
        }else{
            referencer.setSpecialVariableFactory(VariableFactory.getExecutionInstance(appVariableStore));
            WorkflowResult wfResult = referencer.getWfResult();
            for(SpecialVariable variable : pageVariableStore.getVariables()){
                wfResult.addVariable(variable.getSpecialVariableName(),new LocalValueObject(variable.getSpecialValue()));
            }
        }
    }

    /**
     * Loads the executable criteria script stored for the file id and parses it into an ANTLR
     * tree.
     */
    public static CommonTree getCriteriaTree(Long criteriaFileID) throws Exception {

        String criteriaString = DelugeScriptHandler.getExecuteScriptForCriteria(criteriaFileID).getScript();
        return ParserUtil.parseCriteria(criteriaString);
    }

    /**
     * Builds the entity for one form record from label-keyed columnValues, field by field.
     * Relation fields become keys of related entities, and those entities are added to runTimeApp
     * as a side effect. Group and multi-file fields become rows of their own forms, and plain
     * values are stored under the field's column. Any exception is logged with the label being
     * handled and rethrown unchanged.
     */
    public static Entity convertValuesToEntity(ZCDelugeForm form, Map<String, Object> columnValues, Long ownerZUID, int actionType, LiveAppData runTimeApp, CreatorDelugeFileSource delugeFileSource) throws Exception {
        // Holds the label currently being handled, so the catch block can name the field that
        // failed.
        String logstring_ = "";
        try {
            Entity entity = new Entity(form.getTableName(), form.getPk());
            com.zoho.deluge.query.Table entitytable = new com.zoho.deluge.query.Table(form.getTableName());
            for (ZCDelugeField field : form.getFormFields()) {
                // Section and notes components hold no data and are skipped.
                if (isNoDataField(field)) {
                    continue;
                }
                String lableName = field.getLabelName();
                logstring_ = lableName;
                ZCFormField formField = field.getZCField();
                // containsKey, not a null check, decides the fallback. A label present with a null
                // value stays null, and only an absent label gets the action type's default value.
                Object value = columnValues.containsKey(lableName) ? columnValues.get(lableName) : ComponentUtil.getColumnDefaultValueForExecution(actionType, formField);
                try {
                    if (lableName.equals("ID")) {
                        LOGGER.log(Level.SEVERE, "Record Link ID from workflowtempvars----{0}-----{1}", new Object[]{lableName, value});
                    }
                } catch (Exception e) {
                    LOGGER.log(Level.INFO, "Exception occured in record logger");
                }
                LOGGER.log(Level.INFO, "convert vals to lableName----{0}-----{1,e}", new Object[]{lableName, value});
                // When both the record link id label and the record link id column key are given,
                // the value under the column key wins.
                if (lableName.equals(DataModelConstants.LABEL_RECORDLINKID) && columnValues.containsKey(DataModelConstants.COLUMN_RECORDLINKID)) {
                    value = columnValues.get(DataModelConstants.COLUMN_RECORDLINKID);
                }
                String columnName = field.getColumnName();
                // Fields without a column are logged and skipped, so nothing is stored for them.
                if (columnName == null) {
                    LOGGER.log(Level.SEVERE, "columnName is null for componentType: {0}", field.getComponentType());
                    continue;
                }
                // For relation components with a relation table, the entity column becomes the
                // relation table name, and the value is replaced by keys of related rows.
                if (DelugeUtil.isRelComponent(field) && field.getRelTableName() != null) {
                    // The payment subform is read from its DataObject into a separate payment app
                    // through getPaymentDetail. A value that is not a DataObject is stored as
                    // given.
                    if (field.isSubForm() && field.getLabelName().equals(DataModelConstants.LABEL_ZC_PAYMENT)) {
                        columnName = field.getRelTableName();
                        if (value instanceof DataObject) {
                            value = getPaymentDetail(ownerZUID, runTimeApp, field, (DataObject) value);
                        }
                    } else if (field.isSubForm()) {
                        columnName = field.getRelTableName();
                        // Subform rows arrive as a DataObject. getSubFormRelValue turns each row
                        // into an entity with a stored or temporary key and tags it with the row
                        // number from the optional row hash.
                        if (value instanceof DataObject) {
                            HashMap<String, String> subFormRowHash = new HashMap<>();
                            if (columnValues.containsKey(SUBFORMROWHASH)) {
                                subFormRowHash = (HashMap<String, String>) columnValues.get(SUBFORMROWHASH);
                            }
                            value = getSubFormRelValue(runTimeApp, field, (DataObject) value, actionType, subFormRowHash, delugeFileSource);
                        }
                    } else {
                        columnName = field.getRelTableName();
                        // Because && binds tighter than ||, this reads as (non-null and not "" and
                        // not "-Select-") or (a non-empty ArrayList). Empty and placeholder values
                        // skip the lookup and are stored as given.
                        if (value != null && !value.equals("") && !value.equals("-Select-") || (value instanceof ArrayList && !((List) value).isEmpty())) {
                            Object orginalValue = value;
                            Object workflowValue = new ArrayList();
                            // getRelObject looks the given values up in the referenced form and
                            // returns keys and matched values in the caller's order. Null means a
                            // single-value field found no row and is not an integration field.
                            HashMap valueHash = getRelObject(runTimeApp, field, value, false, columnValues);
                            if (valueHash != null) {
                                value = valueHash.get("pks");
                                workflowValue = valueHash.get("values");
                            } else if (field.isSingleSelectComponent() && !field.isLookup()) {
                                value = null;
                                List newList = new ArrayList();
                                newList.add(orginalValue);
                                orginalValue = newList;
                            }

                            // Runs when some values did not resolve: no keys at all, an empty key
                            // list, or fewer keys than given values. For example, values [a, b, c]
                            // with only a and c stored give 2 keys against 3 values.
                            if ((value == null || (value instanceof ArrayList && (((List) value).isEmpty() || ((List) value).size() != ((List) orginalValue).size())))) {
                                // For non-lookup fields outside success-type actions, matched
                                // values reuse their stored key and unmatched ones become new
                                // in-memory rows of the referenced form with keys -1, -2, … in the
                                // order met. For example, [a, b, c] with a stored as 55 gives [55,
                                // -1, -2].
                                if (!(DelugeUtil.isSuccessTypeExecution(actionType)) && (!field.isLookup())) {
                                    List orginalVal = (List) orginalValue;
                                    List workflowValueList = (List) workflowValue;
                                    ZCDelugeForm referencedForm = field.getReferencedForm();
                                    List<Object> pks = new ArrayList<>();
                                    long pkVal = 0L;
                                    for (Object actValue : orginalVal) {
                                        if (workflowValueList.contains(actValue)) {
                                            int wfValueIndex = workflowValueList.indexOf(actValue);
                                            pks.add(((List) value).get(wfValueIndex));
                                        } else {
                                            --pkVal;
                                            Row pickListRow = new Row(referencedForm.getTableName());
                                            pickListRow.set(referencedForm.getPk(), pkVal);
                                            pickListRow.set(field.getColumnName(), actValue);
                                            Entity refEntity = Util.convertRowToEntity(pickListRow, referencedForm.getPk());
                                            pks.add(refEntity.getValue(referencedForm.getPk()));
                                            // The new option row is filed into the referenced form
                                            // as same-app with an existing form, and with
                                            // tobeMerged false.
                                            addEntityToForm(field, refEntity, runTimeApp, true, true, false);
                                        }
                                    }
                                    // A non-lookup single-select keeps one key, the first. Every
                                    // other case keeps the whole list.
                                    value = (field.isSingleSelectComponent() && !field.isLookup() && (!pks.isEmpty())) ? pks.get(0) : pks;
                                }
                            }
                        } else if (field.isLookup() && field.isMultiSelectComponent() && "".equals(value)) {
                            value = new ArrayList();
                        }
                    }
                }
                // Component type 29 takes its value by column name, or else from the "othersVal"
                // key with the component id appended. Either one overrides the label value.
                if (field.getComponentType() == 29) {
                    if (columnValues.containsKey(columnName)) {
                        value = columnValues.get(columnName);
                    } else if (columnValues.containsKey("othersVal" + field.getComponentID())) {
                        value = columnValues.get("othersVal" + field.getComponentID());
                    }
                }
                // Multi-select user fields always end up as a list. A String[] is copied, a string
                // is trimmed and split on commas, and a blank string or null gives an empty list.
                // For example, " a,b " becomes [a, b].
                if (field.isMultiSelectUsersField()) {
                    if (value != null) {
                        if (value instanceof String[]) {
                            value = new ArrayList<>(Arrays.asList((String[]) value));
                        } else if (!(value instanceof ArrayList)) {
                            String[] userNames = ((String) value).trim().isEmpty() ? new String[]{} : ((String) value).trim().split(",");
                            value = new ArrayList<>(Arrays.asList(userNames));
                        }
                    } else {
                        value = new ArrayList<>();
                    }
                }

                // Group fields store only a key to a row of the group table. The composite map's
                // recID is reused when usable, and otherwise a temporary key is drawn. The group
                // entity then joins the group form's entity set as its current entity.
                if (field.isGroupField()) {
                    Long pkValue = null;
                    if (value instanceof Long) {
                        LOGGER.log(Level.SEVERE, "LONG VAL----{0}---{1,e}----{2}", new Object[]{columnName, value, actionType});
                    }
                    if (value != null) {
                        // A non-null group value is cast to CompositeData, so any other type
                        // throws ClassCastException here.
                        CompositeData compositeData = (CompositeData) value;
                        if (!compositeData.isValEmpty()) {
                            String tableName = field.getRefNViewTableName();
                            com.zoho.deluge.query.Table table = new com.zoho.deluge.query.Table(tableName);
                            HashMap compositeMap = compositeData.getRecordMap();
                            Entity groupEntity = new Entity(tableName, field.getRefNViewPK());
                            // recID counts only when present, non-empty and not the text "null".
                            // It is read as a String and parsed with Long.valueOf, so it must be
                            // numeric text.
                            if (compositeMap.get("recID") != null && !compositeMap.get("recID").toString().isEmpty() && !"null".equalsIgnoreCase(compositeMap.get("recID").toString())) {
                                pkValue = Long.valueOf((String) compositeMap.get("recID"));
                            } else {
                                pkValue = getNextTemporaryPK(runTimeApp, field);
                            }
                            groupEntity.addColumn(Util.convertToColumnValObj(table, getTablePK(tableName), pkValue));
                            for (ZCDelugeField groupComponent : (Iterable<? extends ZCDelugeField>) field.getGroupComponents()) {
                                groupEntity.addColumn(Util.convertToColumnValObj(table, groupComponent.getColumnName(), compositeMap.get(groupComponent.getLabelName())));
                            }
                            Long formID = field.getGroupFormId();
                            boolean isDualRecordInvolvedAction = DelugeUtil.isDualRecordInvolvedAction(actionType);
                            if (runTimeApp.containsForm(formID)) {
                                EntitySet existingEntitySet = runTimeApp.getForm(formID).getEntitySet();
                                // For a temporary key, the entity is only made current, with the
                                // dual-record flag false. A stored key is also added to the set
                                // and made current with the action type's dual-record flag.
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
                    // The main entity keeps only the group key, which is null when the group value
                    // was null or empty.
                    entity.addColumn(Util.convertToColumnValObj(entitytable, columnName, pkValue));
                } else if (field.isSingleFileComponent()) {
                    // Single-file values are normalized by getProperFilePath with this run's file
                    // source. The last argument is false for main-form fields, while subform
                    // handling passes true.
                    int compType = field.getComponentType();
                    value = DelugeUtil.getProperFilePath(value, delugeFileSource, compType, false);
                    entity.addColumn(Util.convertToColumnValObj(entitytable, columnName, value));
                } else if (field.isMultiFileComponent()) {
                    // Each path of a multi-file field becomes a row of the nested form with its
                    // own temporary key, and the main entity stores the list of those keys. An
                    // empty array stores an empty list. The value is cast to String[], so other
                    // types throw.
                    List<Long> pkList = new ArrayList<>();
                    if (((String[]) value).length > 0) {
                        ZCDelugeForm nestedForm = field.getNestedFormCompBean().getForm();
                        com.zoho.deluge.query.Table nestedFormTable = new com.zoho.deluge.query.Table(nestedForm.getTableName());
                        EntitySet nestedFormEntitySet = EntitySet.getInstance();
                        boolean isDualRecordInvolvedAction = DelugeUtil.isDualRecordInvolvedAction(actionType);
                        for (String fileValue : (String[]) value) {
                            Long pk = getNextTemporaryPK(runTimeApp, field);
                            Entity nestedFormEntity = new Entity(nestedForm.getTableName(), nestedForm.getPk());
                            nestedFormEntity.addColumn(Util.convertToColumnValObj(nestedFormTable, field.getNestedFormCompBean().getColumnName(), fileValue));
                            nestedFormEntity.addColumn(Util.convertToColumnValObj(nestedFormTable, nestedForm.getPk(), pk));
                            nestedFormEntity.setPK(pk);
                            pkList.add(pk);
                            nestedFormEntitySet.addEntity(nestedFormEntity);
                            nestedFormEntitySet.addCurrentEntity(nestedFormEntity, isDualRecordInvolvedAction);
                        }
                        // A new nested form with this field's rows is added to runTimeApp each
                        // time the field has files.
                        LiveFormData runTimeForm = LiveFormData.getInstance(nestedForm.getFormID(), nestedForm.getTableName(), nestedFormEntitySet);
                        runTimeApp.addForm(runTimeForm);
                    }
                    entity.addColumn(Util.convertToColumnValObj(entitytable, columnName, pkList));
                } else if (((columnName.equals(form.getBasedIDColumn()) && (value != null)) || (!columnName.equals(form.getBasedIDColumn())))) {

                    if (field.isLookup() && field.getReferencedForm() != null) { //For Lookups,It is necessary to get ref nview comp details
                        // From here on, field may be the referenced form's display field, so the
                        // date-time check below uses that field's type and its app's time zone.
                        field = field.getReferencedForm().getFormField(field.getRefNViewComp());
                    }
                    // A Date value of a date-time field goes through convertTimeZone with the
                    // app's zone and the default zone. A plain Date is first wrapped as a
                    // Timestamp, and a Timestamp is passed as it is.
                    if (field != null && field.isDateTimeComponent() && value instanceof Date) {
                        value = DataTypes.convertTimeZone((value instanceof Timestamp) ? (Timestamp) value : new Timestamp(((Date) value).getTime()), field.getForm().getApp().getTimeZone(), DataModelConstants.DEFAULTTIMEZONE);
                    }
                    entity.addColumn(Util.convertToColumnValObj(entitytable, columnName, value));
                }
            } // END FORM FIELD FOR
            // IF THIS IS ROW ACTION THEN ADD "ROWNO"
            if (DelugeUtil.isSubFormRowAction(actionType)) {
                entity.addColumn(Util.convertToColumnValObj(entitytable, "rowNo", columnValues.get("rowNo")));
            }
            // ADD EXISTING PK ID IN ENTITY IF EXISTS
            if (!form.isStatelessForm() && columnValues.containsKey(form.getPk())) {
                entity.addColumn(Util.convertToColumnValObj(entitytable, form.getPk(), columnValues.get(form.getPk())));
            }
            return entity;
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "error thrown {0}.", logstring_);
            LOGGER.log(Level.SEVERE, "Exception captured ::::", ex);
            throw ex;
        }
    }

    private static boolean isNoDataField(ZCDelugeField field) {
        return field.isSectionComponent() || field.isNotesComponent();
    }

    /**
     * Turns one client-task map into a single JavaScript statement for the doaction(recType)
     * wrapper. FUNCTION_NAME picks the call, and IS_SUBFORM switches hide, show, enable, disable,
     * clear, append and setvariable to subFormFieldJSTask. A missing name gives an empty string,
     * and an unknown one gives null.
     */
    public static String generateJs(Map<String, Object> clientAction, Map<String, Object> formDetails) {
        String functionName = (String) clientAction.get("FUNCTION_NAME");
        String qu = "\"";

        String squ = "'";
        String comma = ",";
        // IS_SUBFORM, when present, must be a Boolean, because it is cast before unboxing.
        boolean isSubform = clientAction.containsKey("IS_SUBFORM") ? ((Boolean) clientAction.get("IS_SUBFORM")).booleanValue() : false;
        Object value = clientAction.getOrDefault("fieldValue", null);
        // Only fieldValue is JavaScript-encoded, into jsValue. Form, field and subform names are
        // placed between double quotes as given.
        String jsValue = encodeJavaScriptValue(value);
        String formLinkName = clientAction.containsKey("formName") ? (String) clientAction.get("formName") : "";
        String fieldLinkName = clientAction.containsKey("fieldName") ? (String) clientAction.get("fieldName") : "";
        String subformField = clientAction.containsKey("subFormName") ? (String) clientAction.get("subFormName") : "";
        // rowCnt is read only for subform tasks with formDetails. Otherwise it is null and prints
        // as the text null inside quotes in append and setvariable.
        String rowCnt = (isSubform && formDetails != null) ? ((String) formDetails.get("rowCnt")) : null;
        if (functionName == null) {
            return "";
        }
        switch (functionName) {
            case ("hide"): {
                if (isSubform) {
                    return "subFormFieldJSTask(10," + qu + formLinkName + qu + comma + qu + subformField + qu + comma + qu + qu + comma + " null," + qu + fieldLinkName + qu + ", 10, 99, recType);\n";
                }
                return "hideComponent(" + qu + formLinkName + qu + comma + qu + fieldLinkName + qu + ", recType);\n";
            }
            case ("show"): {
                if (isSubform) {
                    return "subFormFieldJSTask(11," + qu + formLinkName + qu + comma + qu + subformField + qu + comma + qu + qu + comma + " null, " + qu + fieldLinkName + qu + ", 10, 99, recType);\n";
                }
                return "showComponent(" + qu + formLinkName + qu + comma + qu + fieldLinkName + qu + ", recType);\n";
            }
            case ("enable"): {
                if (isSubform) {
                    return "subFormFieldJSTask(14," + qu + formLinkName + qu + comma + qu + subformField + qu + comma + qu + qu + comma + " null ," + qu + fieldLinkName + qu + ", 10, 99, recType);\n";
                }
                return "enableComponent(" + qu + formLinkName + qu + comma + qu + fieldLinkName + qu + ", recType);\n";
            }
            case ("disable"): {
                if (isSubform) {
                    return "subFormFieldJSTask(15, " + qu + formLinkName + qu + comma + qu + subformField + qu + comma + qu + qu + comma + " null, " + qu + fieldLinkName + qu + ", 10, 99, recType);\n";
                }
                return "disableComponent(" + qu + formLinkName + qu + comma + qu + fieldLinkName + qu + ", recType);\n";
            }
            case ("select"): {
                return "selectValue(" + qu + formLinkName + qu + comma + qu + fieldLinkName + qu + comma + value + ", recType);\n";
            }
            case ("deselect"): {
                return "deSelectValue(" + qu + formLinkName + qu + comma + qu + fieldLinkName + qu + comma + value + ",recType);\n";
            }
            case ("selectall"): {
                return "selectAllValue(" + qu + formLinkName + qu + comma + qu + fieldLinkName + qu + ", recType);\n";
            }
            case ("deselectall"): {
                return "deSelectAllValue(" + qu + formLinkName + qu + comma + qu + fieldLinkName + qu + ", recType);\n";
            }
            case ("clear"): {
                if (isSubform) {
                    // In the subform clear call, fieldLinkName comes second and subformField
                    // fifth, the reverse of the other subform tasks, and the trailing code is 29
                    // instead of 10.
                    return "subFormFieldJSTask(9," + qu + formLinkName + qu + comma + qu + fieldLinkName + qu + comma + qu + qu + comma + " null, " + qu + subformField + qu + ", 29, 99, recType);\n";
                }
                return "clearComponent(" + qu + formLinkName + qu + comma + qu + fieldLinkName + qu + ", recType);\n";
            }
            case ("add"): {
                return "addValueToTheFieldElem(" + qu + formLinkName + qu + comma + qu + fieldLinkName + qu + comma + qu + jsValue + qu + ",recType);\n";
            }
            case ("append"): {
                if (isSubform) {
                    return "subFormFieldJSTask(1005, " + qu + formLinkName + qu + comma + qu + subformField + qu + comma + qu + jsValue + qu + comma + qu + rowCnt + qu + comma + qu + fieldLinkName + qu + ", 29, 99, recType);\n";
                }
                return "addValueToTheFieldElem(" + qu + formLinkName + qu + comma + qu + fieldLinkName + qu + comma + qu + jsValue + qu + ",recType);\n";
            }
            case ("alert"): {
                return "jsalert(" + qu + jsValue + qu + ");\n";
            }
            case ("setvariable"): {
                if (isSubform) {
                    // Unlike the other statements, this one has no trailing newline.
                    return "subFormFieldJSTask(12, " + qu + formLinkName + qu + comma + qu + subformField + qu + comma + qu + jsValue + qu + comma + qu + rowCnt + qu + comma + qu + fieldLinkName + qu + ", 1, 99, recType);";
                }
                return "setValue(" + qu + formLinkName + qu + comma + qu + fieldLinkName + qu + comma + qu + jsValue + qu + ", recType);\n";
            }
            case ("reload"): {
                return "reloadForm(" + qu + formLinkName + qu + ", recType);\n";
            }
            // URL, window type and argument are wrapped in single quotes. They are
            // JavaScript-encoded only when the request is neither a v1 API call nor, per the
            // thread-local auth variables, a v2 API call.
            case ("openUrl"): {
                String urlString = (String) clientAction.get("urlString");
                String windowType = (String) clientAction.get("windowType");
                String param = (String) clientAction.get("windowSpecificArgument");
                // API requests get the values unencoded
                if (!ApiUtil.isV1Api() && (AuthUtil.variables.get() == null || !AuthUtil.variables.get().isV2Api())) {
                    urlString = IAMEncoder.encodeJavaScript(urlString);
                    windowType =  IAMEncoder.encodeJavaScript(windowType);
                    param = IAMEncoder.encodeJavaScript(param);
                }
                return  "openWindowTask(" + squ + urlString + squ + comma + squ + windowType + squ + comma + squ + param + squ + ");";
            }
            default:
                return null;
        }
    }

    /**
     * Null stays null, so a missing fieldValue prints as the text null inside the generated
     * script. Anything else is turned into a string and JavaScript-encoded.
     */
    private static String encodeJavaScriptValue(Object value) {
        return value == null ? null : IAMEncoder.encodeJavaScript(String.valueOf(value));
    }

    /**
     * Gives the system properties a fresh ExecutionLimit. doAllSynchronization later calls
     * persistTaskExecLimit on whatever limit the properties hold.
     */
    public static void updateExecutionLimit(DelugeSystemProps sysProp) throws Exception {
        ExecutionLimit limit = new ExecutionLimit();
        sysProp.setExecutionLimit(limit);
    }

    /**
     * The header is built from the action type and the subform component name. The error text
     * below it is more or less detailed depending on isAdminUser.
     */
    public static String addFieldScriptLog(int actionType, String subformCompName, boolean isAdminUser, ExecutionException e) throws JSONException {
        String errorHdr = DelugeCommonUtil.getHeaderMsg(actionType, subformCompName, Boolean.FALSE);
        return ErrorUtil.generateErrorMessage(e, isAdminUser, errorHdr);
    }

    /**
     * Reads admin and login user details and the IP address from the context and passes them to
     * getSystemProps. sharedBy and the login user id are parsed with Long.valueOf, so both must be
     * numeric text.
     */
    public static HashMap<String, Object> getSystemPropertiesMap(BaseContext baseContext, String appLinkName) throws DataAccessException, MissingMetaObjectException {
        return getSystemProps(Long.valueOf(baseContext.getSharedBy()),
                Long.valueOf(baseContext.getLoginUserZuid()),
                baseContext.getSharedByDisp(), baseContext.getAdminUserMailId(),
                baseContext.getLoginUserName(), baseContext.getLoginUserMailId(),
                appLinkName, baseContext.getIpAddress());
    }

    /**
     * Resolves each property from several possible keys, and the first non-null one wins. For
     * example, the admin display name comes from MICKEY_ADMIN, else System.adminuser, else a
     * lower-cased third key. Ids are parsed from their string form, so a Long or numeric text both
     * work, and a missing id becomes null.
     */
    public static HashMap<String, Object> getSystemPropertiesMap(Hashtable workflowTempHash) throws DataAccessException, MissingMetaObjectException {
        //Admin Props
        Object adminZUIDObj = workflowTempHash.get("System.adminZUID");
        Long adminZUID = adminZUIDObj != null ? Long.valueOf(adminZUIDObj.toString()) : null;
        //Login User Props
        Object loginZUIDObj = workflowTempHash.get("System.loginZUID");
        Long loginUserZUID = loginZUIDObj != null ? Long.valueOf(loginZUIDObj.toString()) : null;
        String appLinkName = (String) workflowTempHash.get("System.appname");
        String sharedByDisp = (String) workflowTempHash.get("MICKEY_ADMIN");
        if (sharedByDisp == null) {
            sharedByDisp = (String) workflowTempHash.get("System.adminuser");
            sharedByDisp = (sharedByDisp == null) ? (String) workflowTempHash.get("ZOHO.adminuser".toLowerCase()) : sharedByDisp;
        }
        String adminMail = (String) workflowTempHash.get("MICKEY_ADMINMAILID");
        if (adminMail == null) {
            adminMail = (String) workflowTempHash.get("System.adminuserid");
            adminMail = (adminMail == null) ? (String) workflowTempHash.get("System.adminmailid") : adminMail;
            adminMail = (adminMail == null) ? (String) workflowTempHash.get("ZOHO.adminuserid".toLowerCase()) : adminMail;
        }
        String loginUserDisp = (String) workflowTempHash.get("MICKEY_USER");
        if (loginUserDisp == null) {
            loginUserDisp = (String) workflowTempHash.get("System.loginuser");
            loginUserDisp = (loginUserDisp == null) ? (String) workflowTempHash.get("ZOHO.loginuser".toLowerCase()) : loginUserDisp;
        }
        String loginMail = (String) workflowTempHash.get("MICKEY_USERMAILID");
        if (loginMail == null) {
            loginMail = (String) workflowTempHash.get("System.loginuserid");
            loginMail = (loginMail == null) ? (String) workflowTempHash.get("System.loginmailid") : loginMail;
            loginMail = (loginMail == null) ? (String) workflowTempHash.get("ZOHO.loginuserid".toLowerCase()) : loginMail;
        }
        String ipAddress = (String) workflowTempHash.get("CURRENT_IP_ADDRESS");
        if (ipAddress == null) {
            ipAddress = (String) workflowTempHash.get("System.ipaddress");
            ipAddress = (ipAddress == null) ? (String) workflowTempHash.get("ZOHO.ipaddress".toLowerCase()) : ipAddress;
        }
        // The app link name falls back to a lower-cased key only when System.appname is absent.
        if(appLinkName == null){
            appLinkName = (String) workflowTempHash.get("ZOHO.appname".toLowerCase());
        }
        return getSystemProps(adminZUID, loginUserZUID, sharedByDisp, adminMail, loginUserDisp, loginMail, appLinkName, ipAddress);
    }

    /**
     * Builds the System.* map handed to a script run. Admin and login ids, user names, admin mail,
     * IP address, date, time and language are always put, possibly as null. System.loginuserid is
     * put only when present. The app name and URI are put only for a non-empty link.
     */
    public static HashMap<String, Object> getSystemProps(Long adminZUID, Long loginUserZUID, String sharedByDisp, String adminMail, String loginUserDisp, String loginMail, String appLink, String ipAddress) throws DataAccessException, MissingMetaObjectException {
        HashMap<String, Object> systemProps = new HashMap<>();
        systemProps.put("System.adminZUID", adminZUID);
        systemProps.put("System.loginZUID", loginUserZUID);
        systemProps.put("System.adminuser", sharedByDisp);
        systemProps.put("System.adminuserid", adminMail);
        systemProps.put("System.loginuser", loginUserDisp);
        if (loginMail != null) {
            systemProps.put("System.loginuserid", loginMail);
        }
        if (FeatureUtil.isFeatureEnabled(557)) { //Client portal user's mobile
            // With feature 557 on, the key is always present. A null login id, or a user that is
            // not a mobile portal user, gets an empty string.
            String loginUserMobNo = (loginUserZUID != null && ClientPortalUtil.isMobilePortalUser(loginUserZUID)) ? ClientPortalUtil.getMobileNumber(loginUserZUID) : "";
            systemProps.put("System.loginusermobno", loginUserMobNo);
        }
        // Date and time come from two separate clock reads, so they can differ by a few
        // milliseconds.
        systemProps.put("System.currentdate", new java.sql.Date(System.currentTimeMillis()));
        systemProps.put("System.currenttime", new Timestamp(System.currentTimeMillis()));
        try {
            // For an environment app with the new sandbox on, the production link name replaces
            // the app link. Any exception in that check becomes MissingMetaObjectException, and an
            // empty or null link only logs and leaves System.appname out.
            if(appLink != null && !appLink.isEmpty()) {
                systemProps.put("System.appname", (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isEnvironmentApp(appLink)) ? EnvironmentUtil.getProductionAppLinkName(appLink) : appLink);
            } else {
                LOGGER.log(Level.SEVERE, "Error Occurred ::: App Link Name is null");
            }
        }catch(Exception e){
            throw new MissingMetaObjectException("Error Occurred while fetching App Environment LinkName", "ExecutionUtil", appLink);
        }
        systemProps.put("System.ipaddress", ipAddress);
        try{
            if(appLink != null && !appLink.isEmpty()) {
                // The URI is "/" + admin display name + "/" + app link + "/", or uses the live URL
                // for environment apps. For example, admin "owner" and link "myapp" give
                // /owner/myapp/.
                String appURI = "/" + sharedByDisp + "/" + ((FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isEnvironmentApp(appLink)) ? EnvironmentUtil.getAppLiveUrl(appLink) : appLink) + "/";
                systemProps.put("System.appuri", appURI);
            } else {
                LOGGER.log(Level.SEVERE, "Error Occurred ::: App Link Name is null");
            }
        }catch(Exception e){
            throw new MissingMetaObjectException("Error Occurred while fetching App Environment LinkName", "ExecutionUtil", appLink);
        }
        // The language is read from the thread-local appLanguage.
        String appLang = (String) TranslationUtil.appLanguage.get();
        systemProps.put("App.Language", appLang);
        // This block only logs missing values at INFO and never changes the map.
        try {
            if (adminZUID == null)
                LOGGER.log(Level.INFO, "getSystemProps null value for adminZUID");
            if (loginUserZUID  == null)
                LOGGER.log(Level.INFO, "getSystemProps null value for loginUserZUID");
            if (sharedByDisp  == null)
                LOGGER.log(Level.INFO, "getSystemProps null value for sharedByDisp");
            if (adminMail  == null)
                LOGGER.log(Level.INFO, "getSystemProps null value for adminMail");
            if (loginUserDisp  == null)
                LOGGER.log(Level.INFO, "getSystemProps null value for loginUserDisp");
            if (loginMail  == null)
                LOGGER.log(Level.INFO, "getSystemProps null value for loginMail");
            if (appLink  == null)
                LOGGER.log(Level.INFO, "getSystemProps null value for appLink");
            if (ipAddress  == null)
                LOGGER.log(Level.INFO, "getSystemProps null value for ipAddress");
            if (appLang  == null)
                LOGGER.log(Level.INFO, "getSystemProps null value for appLang");
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception captured while gettimg system props ::::",e);
        }
        return systemProps;
    }

    /**
     * Resolves a relation field's values (or keys when isPK) to rows of its referenced form, adds
     * each found row to runTimeApp, and returns a map with "pks" and "values". Multi-select lists
     * follow the input order and drop values with no row. A single value uses the first row. An
     * integration field with no row gets a temporary row, and otherwise null is returned.
     */
    public static HashMap getRelObject(LiveAppData runTimeApp, ZCDelugeField formField, Object pkValue, boolean isPK, Map<String, Object> columnValues) throws Exception {
        ZCDelugeForm referencedForm = formField.getReferencedForm();

        // Lookups compare the referenced form's app id with the run's app id. Non-lookup fields
        // count as same-app only when they are select components.
        boolean isSameApp = formField.isLookup() ? referencedForm.getAppID().equals(runTimeApp.getAppID()) : formField.isSelectComponent();
        String pkColumn = referencedForm.getPk();
        List<Object> pkValues = new ArrayList<>();
        ZCDelugeField refComp = referencedForm.getFormField(formField.getRefNViewComp());
        if (pkValue instanceof List) {
            // When the display field is date-time, Timestamp values go through convertTimeZone
            // with the referenced form's zone and the default zone before querying. For a list,
            // only the type of the first element decides.
            if (refComp != null && refComp.isDateTimeComponent()) {
                if (!((List) pkValue).isEmpty() && ((List) pkValue).get(0) instanceof Timestamp) {
                    for (Object value : (List<Object>) pkValue) {
                        pkValues.add(DataTypes.convertTimeZone((Timestamp) value, referencedForm.getSymbolTable().getTimeZone(), DataModelConstants.DEFAULTTIMEZONE));
                    }
                } else {
                    pkValues = (List<Object>) pkValue;
                }
            } else {
                pkValues = (List<Object>) pkValue;
            }
        } else {
            if (refComp != null && refComp.isDateTimeComponent() && pkValue instanceof Timestamp) {
                pkValue = DataTypes.convertTimeZone((Timestamp) pkValue, referencedForm.getSymbolTable().getTimeZone(), DataModelConstants.DEFAULTTIMEZONE);
            }
            pkValues.add(pkValue);
        }
        // Query columns are the key, the based-id column, the field's column and any integration
        // display columns. selectColumnsForEntity mirrors them by name for building the entities.
        List<Column> selectColumns = new ArrayList<>();
        selectColumns.add(new Column(referencedForm.getTableName(), referencedForm.getPk()));
        selectColumns.add(new Column(referencedForm.getTableName(), referencedForm.getBasedIDColumn()));
        selectColumns.add(new Column(referencedForm.getTableName(), formField.getColumnName()));
        List<String> selectColumnsForEntity = new ArrayList<>();
        selectColumnsForEntity.add(referencedForm.getPk());
        selectColumnsForEntity.add(referencedForm.getBasedIDColumn());
        selectColumnsForEntity.add(formField.getColumnName());
        if (formField.isIntegrationComponent()) {
            for (String columnName : formField.getIntegDisplayColumnName()) {
                selectColumns.add(new Column(referencedForm.getTableName(), columnName));
                selectColumnsForEntity.add(columnName);
            }
        }
        Iterator<Row> dataRows = getRecordBasedOnField(referencedForm, formField, pkValues, isPK, selectColumns);

        if (formField.isMultiSelectComponent()) {
            HashMap valueHash = new HashMap();
            List<Object> pks = new ArrayList<>();
            List<Object> exactValues = new ArrayList<>();
            List<Object> orderedPks = new ArrayList<>();
            List<Object> orderExactValues = new ArrayList<>();
            while (dataRows.hasNext()) {
                Row dataRow = dataRows.next();
                Entity refEntity = Util.convertSelectedColumnsToEntity(dataRow, pkColumn, selectColumnsForEntity);
                pks.add(refEntity.getValue(referencedForm.getPk()));
                exactValues.add(refEntity.getValue(formField.getColumnName()));
                addEntityToForm(formField, refEntity, runTimeApp, (isSameApp && runTimeApp.containsForm(referencedForm.getFormID())), isSameApp, false);
            }
            // Reorders by input. Each input value that was found contributes itself and the key at
            // the same index among the rows. For example, input [b, a, x] with rows a→7 and b→9
            // gives pks [9, 7] and values [b, a].
            for (int totalPks = 0; totalPks < pkValues.size(); totalPks++) {
                if (exactValues.contains(pkValues.get(totalPks))) {
                    orderExactValues.add(pkValues.get(totalPks));
                    orderedPks.add(pks.get(exactValues.indexOf(pkValues.get(totalPks))));
                }
            }
            valueHash.put("pks", orderedPks);
            valueHash.put("values", orderExactValues);
            return valueHash;
        } else {
            HashMap valueHash = new HashMap();
            if (dataRows.hasNext()) {
                Row dataRow = dataRows.next();
                Entity refEntity = Util.convertSelectedColumnsToEntity(dataRow, pkColumn, selectColumnsForEntity);
                addEntityToForm(formField, refEntity, runTimeApp, (isSameApp && runTimeApp.containsForm(referencedForm.getFormID())), isSameApp, true);

                valueHash.put("pks", refEntity.getValue(referencedForm.getPk()));
                valueHash.put("values", refEntity.getValue(formField.getColumnName()));
                return valueHash;
            } else if (formField.isIntegrationComponent()) {
                Entity refEntity = new Entity(referencedForm.getTableName());
                Long tempID = getNextTemporaryPK(runTimeApp, formField);
                com.zoho.deluge.query.Table table = new com.zoho.deluge.query.Table(referencedForm.getTableName());
                refEntity.setPK(tempID);
                refEntity.addColumn(Util.convertToColumnValObj(table, referencedForm.getPk(), tempID));
                refEntity.addColumn(Util.convertToColumnValObj(table, formField.getColumnName(), pkValue));
                String dispColumn = "integ_" + formField.getLabelName();
                if (columnValues.get(dispColumn) != null) {
                    String[] combinedValues = columnValues.get(dispColumn).toString().split(DataModelConstants.FILTER_COMMA_CONSTANT);
                    for (int i = 0; i < combinedValues.length; i++) {
                        // Split parts pair with display columns by position, so the split must not
                        // give more parts than there are display columns.
                        String columnName = (String) formField.getIntegDisplayColumnName().get(i);
                        refEntity.addColumn(Util.convertToColumnValObj(table, columnName, combinedValues[i]));
                    }
                }
                addEntityToForm(formField, refEntity, runTimeApp, (isSameApp && runTimeApp.containsForm(referencedForm.getFormID())), isSameApp, true);

                valueHash.put("pks", refEntity.getValue(referencedForm.getPk()));
                valueHash.put("values", refEntity.getValue(formField.getColumnName()));
                return valueHash;
            }
        }
        return null;
    }

    /**
     * Rebuilds a group field's CompositeData from the current entity under pkValue in its group
     * form, or returns null when no current entity has that key. A temporary key gives status add
     * with no recID, and a stored key gives status edit with the key as recID.
     */
    public static CompositeData convertEntityToCompositeData(ZCDelugeField groupField, LiveAppData runTimeApp, Long pkValue) {
        EntitySet entitySet = runTimeApp.getForm(groupField.getGroupFormId()).getEntitySet();
        Entity refEntity = entitySet.getCurrentEntity(pkValue);
        if (refEntity == null) {
            LOGGER.log(Level.SEVERE, "convertEntityToCompositeData null value for refEntity with pkValue = {0} ::: groupFormId = {1} ::: linkname = {2}", new Object[]{pkValue, groupField.getGroupFormId(), groupField.getLinkName()});
            return null;
        }
        CompositeData cd = new CompositeData();
        if (entitySet.getTemporaryPKs().contains(pkValue)) {
            cd.setCD("status", CompositeData.Status.add.toString());
        } else {
            cd.setCD("status", CompositeData.Status.edit.toString());
            cd.setCD("recID", refEntity.getValue(groupField.getRefNViewPK()).toString());
        }
        for (ZCDelugeField groupComponent : (Iterable<? extends ZCDelugeField>) groupField.getGroupComponents()) {
            Object val = refEntity.getValue(groupComponent.getColumnName());
            // Each sub-value is cast to String, so a column holding another type throws
            // ClassCastException.
            cd.setCD(groupComponent.getLabelName(), (String) val);
        }
        return cd;
    }

    /**
     * Converts each subform row of the DataObject into an entity of the referenced form. The row's
     * own relation, group and file columns are resolved from other tables in the same DataObject.
     * Each entity is then filed into runTimeApp, and the row keys are returned in row order. A row
     * whose key is not a Long gets a temporary key from the form's entity set, and the original
     * key is recorded against it.
     */
    public static Object getSubFormRelValue(LiveAppData runTimeApp, ZCDelugeField formField, DataObject dataObject, int actionType, HashMap<String, String> subFormRowHash, CreatorDelugeFileSource delugeFileSource) throws Exception {
        ZCDelugeForm referencedForm = formField.getReferencedForm();

        boolean isFormExist = false;
        boolean isSameApp = formField.isSelectComponent();
        if (formField.isLookup()) {
            isSameApp = referencedForm.getAppID().equals(runTimeApp.getAppID());
        }
        String pkColumn = referencedForm.getPk();
        List<Object> value = new ArrayList<>();
        String tableName = referencedForm.getTableName();
        Iterator<Row> subformRows = dataObject.getRows(tableName);
        int rowCnt = 0;
        while (subformRows.hasNext()) {
            Row subFormRow = subformRows.next();
            Entity refEntity = Util.convertRowToEntity(subFormRow, pkColumn);
            ZCDelugeForm subform = formField.getReferencedForm();
            for (ZCDelugeField field : (Iterable<? extends ZCDelugeField>) subform.getFormFields()) {
                // Lookups, single-selects with a relation table and multi-selects take their value
                // from the relation table. When the DataObject lacks that table, the column is set
                // to null.
                if (field.isLookup() || (field.isSingleSelectComponent() && field.getRelTableName() != null) || field.isMultiSelectComponent()) {
                    Object val = null;
                    if (dataObject.containsTable(field.getRelTableName())) {
                        // Relation rows are matched to this subform row by the subform key column
                        // inside the relation table.
                        Iterator<Row> relRows = dataObject.getRows(field.getRelTableName(), ZCCriteria.get(new Column(field.getRelTableName(), pkColumn), subFormRow.get(pkColumn), 0));
                        List<Long> valList = new ArrayList<>();
                        while (relRows.hasNext()) {
                            Row eachRelRow = relRows.next();
                            // Self lookups keep the referenced key under a different column name
                            // than other lookups.
                            String refNViewPK = field.isSelfLookUp() ? field.getSelfLookUpRelPK() : field.getRefNViewPK();
                            valList.add((Long) eachRelRow.get(refNViewPK));
                            if (field.isMultiSelectComponent()) {
                                ZCDelugeForm multiCompRefNView = field.getReferencedForm();
                                boolean isRefFieldSameApp = true;
                                boolean isRefFieldFormExist = false;
                                String multiCompRefNViewPK = multiCompRefNView.getPk();
                                // The referenced option row is looked up first in its own table,
                                // then in a table named with the component id, an underscore and
                                // the table name. If neither holds the row, only a log entry is
                                // written.
                                Row multiCompRefRow = dataObject.getRow(multiCompRefNView.getTableName(), new Criteria(new Column(multiCompRefNView.getTableName(), multiCompRefNViewPK), eachRelRow.get(multiCompRefNViewPK), 0));
                                if (multiCompRefRow == null) {
                                    multiCompRefRow = dataObject.getRow(field.getComponentID() + "_" + multiCompRefNView.getTableName(), ZCCriteria.get(new Column(field.getComponentID() + "_" + multiCompRefNView.getTableName(), multiCompRefNViewPK), eachRelRow.get(multiCompRefNViewPK), 0));
                                }
                                if (multiCompRefRow == null) {
                                    String refTable = field.getComponentID() + "_" + multiCompRefNView.getTableName();
                                    LOGGER.log(Level.SEVERE, "MultiComponent Ref row Not Loaded::tableName::{0}::refTableName::::{1}", new Object[]{multiCompRefNView.getTableName(), refTable});
                                } else {
                                    Entity multiCompRefEntity = Util.convertRowToEntity(multiCompRefRow, multiCompRefNViewPK);
                                    if (field.isLookup()) {
                                        isRefFieldSameApp = multiCompRefNView.getAppID().equals(runTimeApp.getAppID());
                                    }
                                    if (isRefFieldSameApp) {
                                        isRefFieldFormExist = runTimeApp.containsForm(multiCompRefNView.getFormID());
                                    }
                                    addEntityToForm(field, multiCompRefEntity, runTimeApp, isRefFieldFormExist, isRefFieldSameApp, false);
                                }
                            }
                        }
                        // Multi-selects keep every key, and others keep the first key or null.
                        if (field.isMultiSelectComponent()) {
                            val = valList;
                        } else {
                            val = !valList.isEmpty() ? (Long) valList.get(0) : null;
                        }
                    }
                    refEntity.addOrUpdateColumn(field.getRelTableName(), val);
                } else if (field.isGroupField()) {
                    Object val = null;
                    String groupTableName = field.getRefNViewTableName();
                    if (dataObject.containsTable(groupTableName)) {
                        String groupTablePk = field.getRefNViewPK();
                        // The group row is matched on the subform row's group column. A key that
                        // is not a Long is swapped for a temporary key before the entity is filed
                        // with addEntityToGroupForm.
                        Criteria cri = ZCCriteria.get(new Column(groupTableName, groupTablePk), subFormRow.get(field.getColumnName()), 0);
                        Iterator<Row> relRows = dataObject.getRows(groupTableName, cri);
                        if (relRows.hasNext()) {
                            Row eachRelRow = relRows.next();

                            val = eachRelRow.get(groupTablePk);
                            if (!(val instanceof Long)) //make temporary
                            {
                                val = getNextTemporaryPK(runTimeApp, field);
                            }
                            Entity entity_GroupFields = Util.convertRowToEntity(eachRelRow, groupTablePk);
                            entity_GroupFields.setPK((Long) val);
                            isFormExist = runTimeApp.containsForm(field.getGroupFormId());
                            addEntityToGroupForm(field, entity_GroupFields, runTimeApp, isFormExist, actionType, false);
                        }
                    }
                    refEntity.addOrUpdateColumn(field.getColumnName(), val);
                } else if (field.isSingleFileComponent()) {
                    String columnName = field.getColumnName();
                    Object colValue = subFormRow.get(columnName);
                    int compType = field.getComponentType();
                    // The subform flag true is passed, unlike the main-form call in
                    // convertValuesToEntity.
                    String filePath = (String) DelugeUtil.getProperFilePath(colValue, delugeFileSource, compType, true);
                    refEntity.addOrUpdateColumn(columnName, filePath);
                } else if (field.isMultiFileComponent()) {
                    ZCDelugeForm nestedForm = field.getNestedFormCompBean().getForm();
                    String nestedFormTableName = nestedForm.getTableName();
                    if (dataObject.containsTable(nestedFormTableName)) {
                        // Nested file rows are matched on the subform key column. Each gets a
                        // fresh temporary key and joins the nested form's set, which is reused
                        // when runTimeApp already holds the form.
                        Iterator<Row> relRows = dataObject.getRows(nestedFormTableName, new Criteria(new Column(nestedFormTableName, pkColumn), subFormRow.get(pkColumn), 0));
                        List<Long> pkList = new ArrayList<>();
                        EntitySet nestedFormEntitySet;
                        if (runTimeApp.containsForm(nestedForm.getFormID())) {
                            nestedFormEntitySet = runTimeApp.getForm(nestedForm.getFormID()).getEntitySet();
                        } else {
                            nestedFormEntitySet = EntitySet.getInstance();
                            LiveFormData runTimeForm = LiveFormData.getInstance(nestedForm.getFormID(), nestedForm.getTableName(), nestedFormEntitySet);
                            runTimeApp.addForm(runTimeForm);
                        }
                        boolean isDualRecordInvolvedAction = DelugeUtil.isDualRecordInvolvedAction(actionType);
                        while (relRows.hasNext()) {
                            Row eachRelRow = relRows.next();
                            Long pk = getNextTemporaryPK(runTimeApp, field);
                            // The entity is built with the field's column as its key column, then
                            // its key is overwritten with the temporary one.
                            Entity nestedFormEntity = Util.convertRowToEntity(eachRelRow, field.getColumnName());
                            nestedFormEntity.setPK(pk);
                            pkList.add(pk);
                            nestedFormEntitySet.addEntity(nestedFormEntity);
                            nestedFormEntitySet.addCurrentEntity(nestedFormEntity, isDualRecordInvolvedAction);
                        }
                        refEntity.addOrUpdateColumn(field.getColumnName(), pkList);
                    }
                }
            }
            rowCnt++;
            EntitySet eset = runTimeApp.getApp(referencedForm.getAppID()).getForm(referencedForm.getFormID()).getEntitySet();
            // RECORD_LINK_ID is read from every subform row and turned into a string to build the
            // row-hash key.
            Object recID = subFormRow.get("RECORD_LINK_ID");
            if (refEntity.getValue(referencedForm.getPk()) instanceof Long) {
                Long pk = (Long) refEntity.getValue(referencedForm.getPk());
                value.add(pk);
                // The row number comes from subFormRowHash under "<link name>.<record link id>",
                // for example "items.3001". A missing entry sets rowNo to null.
                refEntity.addOrUpdateColumn("rowNo", subFormRowHash.get(formField.getLinkName() + "." + recID.toString()));
            } else {
                String rowNo = subFormRowHash.get(formField.getLinkName() + "." + recID.toString());
                // A non-Long key is replaced by a temporary key of the form's set. addPkVsHash
                // keeps the pairing of the temporary key with the original value.
                Long pkid = eset.getTemporaryPK();
                eset.addPkVsHash(pkid, refEntity.getValue(referencedForm.getPk()));
                refEntity.setPK(pkid);
                value.add(pkid);
                refEntity.addOrUpdateColumn("rowNo", rowNo);
            }
            if (isSameApp) {
                isFormExist = runTimeApp.containsForm(referencedForm.getFormID());
            }

            addEntityToForm(formField, refEntity, runTimeApp, isFormExist, isSameApp, false);
        }
        return value;
    }

    /**
     * Queries the form's table for rows whose match column takes one of the values and returns the
     * row iterator. Select components with isPK match on the referenced key column. Lookups on
     * RECORD_LINK_ID given strings first turn them into record link ids.
     */
    public static Iterator<Row> getRecordBasedOnField(ZCDelugeForm form, ZCDelugeField formField, List<Object> values, boolean isPK, List<Column> selectColumns) throws Exception {
        String tableName = form.getTableName();
        String columnName = formField.getColumnName();
        if (isPK && formField.isSelectComponent()) {
            columnName = formField.getRefNViewPK();
        } else {
            if (formField.isLookup()) {
                // Only the type of the first value is checked before the whole list is treated as
                // strings.
                if (!values.isEmpty() && values.get(0) instanceof String && columnName.equalsIgnoreCase("RECORD_LINK_ID")) {
                    // When the display field is ID, the first string is parsed as a long id, and
                    // any further values are dropped.
                    if (formField.getRefNViewComp().equals("ID")) {
                        List<Object> pkList = new ArrayList<>();
                        pkList.add(Long.parseLong(values.get(0).toString()));
                        values = pkList;
                    } else {// Based on selected name get record id
                        LOGGER.log(Level.INFO, "Lookup  Value  is String Value  for  the  field  : {0}", formField.getLabelName());
                        List pkList=new ArrayList<>();
                        // Otherwise the strings are matched against the column of the first
                        // combined-lookup field, and the record link ids found replace values.
                        // Strings with no match drop out.
                        String combinedLookupLabel = ((Map) formField.getCombinedLookupProp().get(0)).get("LABELNAME").toString();
                        ZCDelugeForm referencedForm = formField.getReferencedForm();
                        ZCDelugeField nviewCompBean = referencedForm.getFormField(combinedLookupLabel);
                        SelectQuery query = new SelectQueryImpl(Table.getTable(tableName));
                        Criteria cri = ZCCriteria.get(new Column(tableName, nviewCompBean.getColumnName()), values, 8);
                        query.setCriteria(cri);
                        query.addSelectColumn(new Column(tableName, form.getPk()));
                        query.addSelectColumn(new Column(tableName, columnName));
                        DataObject recordTableDataObject = PopulationUtil.getPersistence().get(query);
                        Iterator<Row> iter = recordTableDataObject.getRows(tableName);
                        while (iter.hasNext()) {
                            Row row = iter.next();
                            Long recLinkId = (Long) row.get(columnName);
                            pkList.add((Object) recLinkId);
                        }
                        values = pkList;
                    }
                }
                columnName = formField.getColumnName();

            }
           
        }
        
        // Null values are handled by transformCriteriaForNullColumns, which also strips them from
        // values in place.
        Criteria criteria = transformCriteriaForNullColumns(tableName, columnName, values);

        return getRecords(tableName, criteria, selectColumns).getRows(tableName);

    }

    /**
     * Loads one stored record by record link id into a one-entity set. A null id or a missing row
     * gives an empty set. Group fields also get their key copied under their label. Encrypted
     * components of types 10 and 22 are replaced by what getActualValue returns.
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
     * An empty key list gives an empty set without a query. Otherwise the keys are queried, but
     * only the first row returned is added.
     */
    public static EntitySet getScheduleEntitySet(ZCDelugeForm form, List pks) throws DataAccessException {

        if (pks.isEmpty()) {
            return EntitySet.getInstance();
        }
        EntitySet entitySet = EntitySet.getInstance();
        Iterator<Row> dataRows = getRecords(form.getTableName(), form.getPk(), pks.toArray(), null);
        if (dataRows.hasNext()) {
            Entity refEntity = Util.convertRowToEntity(dataRows.next(), form.getPk());
            entitySet.addEntity(refEntity, Boolean.TRUE);
        }
        return entitySet;
    }

    /**
     * Single-row fetch on one column with comparator 0. Callers such as getEntitySet check the
     * returned row for null.
     */
    public static Row getRecord(String tableName, String columnName, Long recordLinkId, List<Column> selectColumns) throws DataAccessException {
        DataObject recordTableDataObject = getRecords(tableName, new Criteria(new Column(tableName, columnName), recordLinkId, 0), selectColumns);
        return recordTableDataObject.getRow(tableName);
    }

    /**
     * Fetches rows of tableName where columnName is compared with the whole key array using
     * comparator 8.
     */
    public static Iterator<Row> getRecords(String tableName, String columnName, Object[] pkValues, List<Column> selectColumns) throws DataAccessException {
        DataObject recordTableDataObject = getRecords(tableName, new Criteria(new Column(tableName, columnName), pkValues, 8), selectColumns);
        return recordTableDataObject.getRows(tableName);
    }

    /**
     * Null selectColumns selects every column through "*".
     */
    public static DataObject getRecords(String tableName, Criteria cri, List<Column> selectColumns) throws DataAccessException {
        SelectQuery query = new SelectQueryImpl(new Table(tableName));
        if (selectColumns != null) {
            for (Column selectColumn : selectColumns) {
                query.addSelectColumn(selectColumn);
            }
        } else {
            query.addSelectColumn(new Column(null, "*"));
        }
        query.setCriteria(cri);
        return PopulationUtil.getPersistence().get(query);
    }
    
    /**
     * Fetches the rows whose column matches values. Unless isLookup is true, it then adds one new
     * in-memory row to the returned DataObject for each value not found. SEQUENCE_NUMBER counts up
     * from the highest stored one, and RECORD_LINK_ID and the key count up from 101. The rows are
     * only added to the DataObject, with no persistence call for them here.
     */
    public static DataObject getOrAddRecord(String tableName, String columnName, Object[] values, List<Column> selectColumns, Boolean isLookup) throws DataAccessException {
        SelectQuery fetRecord = new SelectQueryImpl(new Table(tableName));
        if (selectColumns != null) {
            for (Column selectColumn : selectColumns) {
                fetRecord.addSelectColumn(selectColumn);
            }
        } else {
            fetRecord.addSelectColumn(new Column(null, "*"));
        }
        fetRecord.setCriteria(ZCCriteria.get(new Column(tableName, columnName), values, 8));
        Persistence pers = PopulationUtil.getPersistence();
        DataObject dObj = pers.get(fetRecord);
        Iterator<Row> optionsRow = dObj.getRows(tableName);
        List abstracList = Arrays.asList(values);
        // valList is a mutable copy. remove drops the first equal element per found row, so what
        // remains are values with no stored row.
        List valList = new ArrayList(abstracList);
        while(optionsRow.hasNext()){
            Row eachRow = optionsRow.next();
            Object val = eachRow.get(columnName);
            valList.remove(val);
        }
        if (!isLookup && !valList.isEmpty()) {
            long recordLinkID = 100L;
            long pkColumnValue =100L; 
            String pKColumnName = getTablePK(tableName);
            SelectQuery sequenceQry = new SelectQueryImpl(new Table(tableName));
            sequenceQry.addSelectColumn(new Column(null, "*"));
            // The sequence number is taken from a single row, fetched in a query sorted on the
            // sequence number column with the ascending flag false. The table needs at least one
            // row, or optionRow is null.
            sequenceQry.addSortColumn(new SortColumn(tableName, "SEQUENCE_NUMBER", false));
            sequenceQry.setRange(new Range(0, 1));
            DataObject dobj = pers.get(sequenceQry);
            Row optionRow = dobj.getRow(tableName);
            long seqNo = (Long) optionRow.get("SEQUENCE_NUMBER");
            // For example, with a top SEQUENCE_NUMBER of 40 and two missing values, the new rows
            // get sequence 41 and 42, and record link id and key 101 and 102.
            for (Object eachVal : valList) {
                seqNo++;
                recordLinkID += 1;
                pkColumnValue += 1;
                Row eachRow = new Row(tableName);
                eachRow.set(columnName, eachVal);
                eachRow.set("SEQUENCE_NUMBER", seqNo);
                eachRow.set("RECORD_LINK_ID", recordLinkID);
                eachRow.set(pKColumnName,pkColumnValue);
                dObj.addRow(eachRow);
            }
        }
        return dObj;
    }

    /**
     * Entry point for filing a related entity. It wraps the entity in a one-entity set, which
     * becomes the form's set if the form must be created, and routes by app. isFormExist matters
     * only for the same app, because for another app existence is checked inside that app.
     */
    public static void addEntityToForm(ZCDelugeField formField, Entity refEntity, LiveAppData runTimeApp, boolean isFormExist, boolean isSameApp, boolean tobeMerged) {
        EntitySet refEntitySet = EntitySet.getInstance();
        refEntitySet.addEntity(refEntity);
        //CHECK CURRENT APP
        if (isSameApp) {
            addEntityToRunTimeApp(formField, refEntity, runTimeApp, isFormExist, refEntitySet, tobeMerged);
        } else {
            addEntityForOtherApp(formField, refEntity, runTimeApp, refEntitySet, tobeMerged);
        }
    }

    /**
     * Files a group-table entity under the field's referenced-view form id. An existing form
     * merges it unless its key is temporary, and a missing form is created with it. Unless
     * tobeMerged, it is also made current, with the action's dual-record flag only for stored
     * keys.
     */
    public static void addEntityToGroupForm(ZCDelugeField formField, Entity refEntity, LiveAppData runTimeApp, boolean isFormExist, int actionType, boolean tobeMerged) {
        Long formID = formField.getRefNViewID();
        String tableName = formField.getRefNViewTableName();
        RunTimeForm refRunTimeForm;
        if (isFormExist) {
            refRunTimeForm = runTimeApp.getForm(formID);
            EntitySet existingEntitySet = refRunTimeForm.getEntitySet();
            if (!existingEntitySet.isTemporaryPK(refEntity.getPK())) {
                mergeOrAddEntity(refEntity, existingEntitySet);
            }
        } else {
            EntitySet refEntitySet = EntitySet.getInstance();
            refEntitySet.addEntity(refEntity);
            refRunTimeForm = LiveFormData.getInstance(formID, tableName, refEntitySet);
            runTimeApp.addForm(refRunTimeForm);
        }
        if (!tobeMerged) {
            EntitySet entitySet = refRunTimeForm.getEntitySet();
            if (entitySet.isTemporaryPK(refEntity.getPK())) {
                entitySet.addCurrentEntity(refEntity, false);
            } else {
                entitySet.addCurrentEntity(refEntity, DelugeUtil.isDualRecordInvolvedAction(actionType));
            }
        }
    }

    /**
     * Merges the entity into an existing form's set, or creates the form with refEntitySet.
     * Subform fields not marked tobeMerged also get a cloned copy added as current entity.
     */
    private static void addEntityToRunTimeApp(ZCDelugeField formField, Entity refEntity, LiveAppData runTimeApp, boolean isFormExist, EntitySet refEntitySet, boolean tobeMerged) {
        ZCDelugeForm refForm = formField.getReferencedForm();
        String tableName = refForm.getTableName();
        Long formID = refForm.getFormID();
        RunTimeForm refRunTimeForm;
        if (isFormExist) {
            refRunTimeForm = runTimeApp.getForm(formID);
            EntitySet existingEntitySet = refRunTimeForm.getEntitySet();
            mergeOrAddEntity(refEntity, existingEntitySet);
        } else {
            refRunTimeForm = LiveFormData.getInstance(formID, tableName, refEntitySet);
            runTimeApp.addForm(refRunTimeForm);
        }
        if (formField.isSubForm() && !tobeMerged) {
            refRunTimeForm.getEntitySet().addClonedCurrentEntity(refEntity);
        }
    }

    /**
     * Finds, or creates and registers, the participating app for the referenced form's app id,
     * scoped by the field's sharedBy. The entity is filed there, and form existence is checked in
     * that app.
     */
    private static void addEntityForOtherApp(ZCDelugeField formField, Entity refEntity, LiveAppData runTimeApp, EntitySet refEntitySet, boolean tobeMerged) {
        Long otherAppId = formField.getReferencedForm().getAppID();
        Long formID = formField.getRefNViewID();
        LiveAppData refRunTimeApp;
        if (runTimeApp.containsApp(otherAppId)) {
            refRunTimeApp = runTimeApp.getApp(otherAppId);
        } else {
            refRunTimeApp = LiveAppData.getInstance("" + formField.getSharedBy(), otherAppId);
            runTimeApp.addParticipatingApp(refRunTimeApp);
        }
        addEntityToRunTimeApp(formField, refEntity, refRunTimeApp, refRunTimeApp.containsForm(formID), refEntitySet, tobeMerged);
    }
    
    /**
     * An entity with the same key already in the set absorbs the new one through mergeEntity.
     * Otherwise the new entity is added.
     */
    private static void mergeOrAddEntity(Entity entity, EntitySet entitySet) {
        Long pk = entity.getPK();
        if (entitySet.getEntity(pk) != null) {
            entitySet.getEntity(pk).mergeEntity(entity);
        } else {
            entitySet.addEntity(entity);
        }
    }

    /**
     * Copies the payment row from paymentObj into an entity of the payment form in the owner's
     * payment app, found by a fixed link name. That app is added to runTimeApp as a participating
     * app, and the entity's key is returned. With no payment row, null is returned and nothing is
     * added.
     */
    public static Object getPaymentDetail(Long ownerZUID, LiveAppData runTimeApp, ZCDelugeField compBean, DataObject paymentObj) throws Exception {
        ZCApplication paymentZCAPP = DelugeCacheUtil.getZCAppByName("zc-payment-tracking-app", ownerZUID);
        LiveAppData paymentLiveApp = LiveAppData.getInstance(String.valueOf(ownerZUID), paymentZCAPP.getApplicationId());
        ZCForm paymentZCForm = paymentZCAPP.getForm(compBean.getRefNViewID());
        String tableName = paymentZCForm.getTableName();
        com.zoho.deluge.query.Table table = new com.zoho.deluge.query.Table(tableName);
        String pkColumnName = paymentZCForm.getPKColumnName();
        Long value = null;
        EntitySet entitySet = EntitySet.getInstance();
        Entity entity = new Entity(tableName, paymentZCForm.getPKColumnName());
        Row paymentDetRow = paymentObj.getRow(tableName);
        if (paymentDetRow != null) {
            Object eachColvalue = paymentDetRow.get(pkColumnName);
            entity.addColumn(Util.convertToColumnValObj(table, pkColumnName, eachColvalue));
            Iterator<ZCFormField> formFields = paymentZCForm.getFormFields();
            while (formFields.hasNext()) {
                ZCFormField eachField = formFields.next();
                if (!eachField.isCompositeComponent()) {
                    String columnName = eachField.getColumnName();
                    if (columnName != null) {
                        eachColvalue = paymentDetRow.get(columnName);
                        // For component type 34, the stored value is used as a key into the table
                        // named by getALTableName(34), and the fetched DataObject replaces the
                        // value.
                        if (eachField.getComponentType().getIntValue() == 34 && eachColvalue != null) {
                            String altTableName = AppCreatorUtil.getALTableName(34);
                            eachColvalue = PopulationUtil.getPersistence().get(altTableName, ZCCriteria.get(Column.getColumn(altTableName, getTablePK(altTableName)), eachColvalue, 0));
                        }
                        entity.addColumn(Util.convertToColumnValObj(table, columnName, eachColvalue));
                    }
                }
            }
            value = entity.getPK();
            entitySet.addEntity(entity);
            LiveFormData paymentLiveForm = LiveFormData.getInstance(paymentZCForm.getFormId(), paymentZCForm.getFormLinkName(), entitySet);
            paymentLiveForm.getEntitySet().addClonedCurrentEntity(entity);
            paymentLiveApp.addForm(paymentLiveForm);
            runTimeApp.addParticipatingApp(paymentLiveApp);
        }
        return value;
    }

    /**
     * Temporary keys per form start at 1001 and then follow the last issued one by one. For
     * example, after 1001 and 1002 the next is 1003. The form is the nested form for multi-file
     * fields and the referenced-view form otherwise, and its entity set is read from app.
     */
    public static Long getNextTemporaryPK(LiveAppData app, ZCDelugeField field) {
        long formID = field.isMultiFileComponent() ? field.getNestedFormCompBean().getForm().getFormID() : field.getRefNViewID();
        EntitySet entitySet = app.getForm(formID).getEntitySet();
        List<Long> temporaryPKs = entitySet.getTemporaryPKs();
        long nextPK = temporaryPKs.isEmpty() ? 1001L : (temporaryPKs.get(temporaryPKs.size() - 1) + 1L);
        entitySet.addTemporaryPK(nextPK);
        return nextPK;
    }

    /**
     * Creates a fresh LiveAppData for the app's owner scope and app id and converts columnValues
     * into the form's entity. The conversion also files related forms into the app. The entity is
     * added to the form's set, and the app and file source are wrapped in a data source.
     */
    public static CreatorDelugeDataSource loadColumnValuesToDelugeSource(ZCDelugeForm form, Map<String,Object> columnValues,ZCDelugeApp app,int actionType) throws Exception {
        long time = System.currentTimeMillis();
        Long scopeId = app.getSharedBy();
        CreatorDelugeFileSource delugeFileSource = CreatorDelugeFileSource.getInstance();
        LiveAppData runTimeApp = LiveAppData.getInstance("" + scopeId, app.getAppID());
        Entity entity = convertValuesToEntity(form, columnValues, scopeId, actionType, runTimeApp, delugeFileSource);
        // An entity with null elements is not added, but related forms filed during conversion
        // stay in runTimeApp.
        if( entity.getEntityElements() != null){
            Long formID = form.getFormID();
            if(runTimeApp.containsForm(formID)){
                runTimeApp.getForm(formID).getEntitySet().addEntity(entity,true);
            }else{
                EntitySet entitySet = EntitySet.getInstance();
                entitySet.addEntity(entity, Boolean.TRUE);
                RunTimeForm runTimeForm = LiveFormData.getInstance(formID,form.getTableName(),entitySet);
                runTimeApp.addForm(runTimeForm);
            }
        }


        long timeTaken = System.currentTimeMillis() - time;
        LOGGER.log(Level.FINE, "convert values to entity time taken :: {0}", new Object[]{timeTaken});

        return CreatorDelugeDataSource.getInstance(runTimeApp, delugeFileSource);
    }

    /**
     * App variable values are saved first, and only for a run that did not fail. Synchronization
     * then runs, because isCPAWrite returns false. Criteria usage counts are logged last.
     */
    public static void doPostScriptOperations(Resultant resultant) throws Exception {
        updateAppVarCurrentValues(resultant);
        if(!isCPAWrite()){
            doAllSynchronization(resultant);
        }
        logCriteriaUsageCount(resultant);
    }

    /**
     * Each criteria usage count gathered by the run's external object is logged at SEVERE, one
     * line per key.
     */
    private static void logCriteriaUsageCount(Resultant resultant) {

        DelugeImpl external = (DelugeImpl) resultant.getExecutionReferencer().getExternal();
        Map<String, Integer> criteriaUsageCounter = external.getCriteriaUsageCounter();
        if(criteriaUsageCounter.isEmpty()){
            return;
        }
        for (Map.Entry<String, Integer> entry : criteriaUsageCounter.entrySet()) {
            LOGGER.log(Level.SEVERE, "{0} : {1}", new Object[]{entry.getKey(),entry.getValue()});
        }

    }

    /**
     * Sync runs only when record info exists and either the run did not fail or the thread's
     * rollback-missing flag is true. The execution limit is persisted in every case.
     */
    public  static void doAllSynchronization(Resultant resultant) throws Exception {
        Hashtable<String, RecordInfoHolder> recordInfo = resultant.getRecordInfo();
        if(((WorkflowContext.TXN_ROLLBACK_MISSING.get() != null && WorkflowContext.TXN_ROLLBACK_MISSING.get()) || !resultant.isFailure()) && recordInfo != null) {
            // convertHolderAsHash also refreshes table modified times for each touched form.
            Hashtable recordInfoHash = convertHolderAsHash(recordInfo);
            syncToReports(recordInfoHash);
            Long appID = resultant.getRunTimeApp().getAppID();
            // Schedule handling is skipped when the app's schedule proxy is on or schedules are
            // forcefully disabled.
            if( !ScheduleWorkflowUtil.isScheduleWfProxyOn(appID) && !ScheduleWorkflowUtil.isSchedWfForcefullyDisabled(appID)) {
                doScheduleAction(recordInfo);
            }
            scheduleGeoCode(recordInfoHash);
            if(BlueprintUtil.isBlueprintV2Enabled(appID)) {
                doBlueprintSync(recordInfo);
            }
            if(FeatureUtil.isFeatureEnabled(627)){
                doApprovalSync(recordInfo);
            }
        }
        DelugeSystemProps delugeSystemProps = (DelugeSystemProps) resultant.getSystemProps();
        delugeSystemProps.getExecutionLimit().persistTaskExecLimit();
    }

    public static void updateAppVarCurrentValues(Resultant resultant) {
        if(!resultant.isFailure()) {
            AppVariableUtil.updateAppVarCurrentValues(resultant);
        }
    }

    /**
     * Regroups record info from type → holder into formID → (type → {RECORD_ID: keys, record link
     * column: ids}). For example, ADDRECORD and EDITRECORD both on form 5 give {5: {ADDRECORD: …,
     * EDITRECORD: …}}.
     */
    private static Hashtable convertHolderAsHash(Hashtable<String, RecordInfoHolder> recordInfo) throws CacheException, MissingMetaObjectException, DataAccessException {
        Hashtable reportHash = new Hashtable();
        for (String recordType : recordInfo.keySet()) {

            RecordInfoHolder holder = (RecordInfoHolder) recordInfo.get(recordType);
            List<Long> formIDs = holder.getFormIDs();
            for (Long formID : formIDs) {
                HashMap<String, List> idHash = new HashMap();
                HashMap<String, HashMap> recordDetail = new HashMap();
                idHash.put("RECORD_ID", holder.getPKIDList(formID));
                idHash.put(DataModelConstants.COLUMN_RECORDLINKID, holder.getRecordIdList(formID));
                // A form seen under an earlier type keeps its earlier entries, and the new type is
                // added to the same inner map.
                if (reportHash.containsKey(formID)) {
                    HashMap old = (HashMap) reportHash.get(formID);
                    old.put(recordType, idHash);
                    recordDetail = old;
                } else {
                    recordDetail.put(recordType, idHash);
                }
                reportHash.put(formID, recordDetail);
            }
            // Modified times are updated once per record type, so a form touched by two types is
            // updated twice.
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
     * Each record type goes to its own change-tracker call: inserts and updates take key sets, and
     * deletes take a key-to-record-link-id map. Each call's failure is logged and does not stop
     * the others.
     */
    private static void syncToReports(Hashtable recordInfoHash) {
        for (Long formID : (Set<Long>) recordInfoHash.keySet()) {
            HashMap<String, HashMap> recordDetail = (HashMap) recordInfoHash.get(formID);
            for (String recordType : recordDetail.keySet()) {

                HashMap idHash = (HashMap) recordDetail.get(recordType);
                List<Long> pks = (List) idHash.get("RECORD_ID");
                if (recordType.equals("ADDRECORD")) {
                    try {
                        // Duplicate keys collapse in the set.
                        Set<Long> pkSet = new HashSet(pks);
                        DataChangeTracker.trackInserts(formID, pkSet);
                    } catch (Exception e) {
                        LOGGER.log(Level.SEVERE, "Error on addToInsertSet. Exception captured ::::", e);
                    }
                }
                if (recordType.equals("EDITRECORD")) {
                    try {
                        Set<Long> pkSet = new HashSet(pks);
                        DataChangeTracker.trackUpdates(formID, pkSet);
                    } catch (Exception e) {
                        LOGGER.log(Level.SEVERE, "Error on retriving data from form table. Exception captured ::::", e);
                    }
                }
                if (recordType.equals("DELETERECORD")) {
                    List<Long> ids = (List) idHash.get(DataModelConstants.COLUMN_RECORDLINKID);
                    try {
                        DataChangeTracker.trackDeletes(formID, getPksVsRecordId(pks, ids), false, false);
                    } catch (Exception e) {
                        LOGGER.log(Level.SEVERE, "Error on retriving data from form table. Exception captured ::::", e);
                    }
                }
            }

        }
    }

    /**
     * Pairs keys with ids by position, so ids must be at least as long as pks. Null input gives
     * null, which is passed on as it is.
     */
    private static Map<Long, Long> getPksVsRecordId(List<Long> pks, List<Long> ids) {
        if(pks == null || ids == null) {
            return null;
        }
        Map<Long,Long> pk_vs_recordId  = new HashMap<>();
        for(int i =0 ;i < pks.size() ; i++){
            pk_vs_recordId.put(pks.get(i), ids.get(i));
        }
        return pk_vs_recordId;
    }

    /**
     * Collects the table name of each form and stamps all of them as modified in one call.
     */
    private static void updateCache(List<Long> formIds) throws CacheException, MissingMetaObjectException, DataAccessException {
        List<String> tableNames = new ArrayList<String>();
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        for(Long formId : formIds) {
            tableNames.add(mmb.getForm(formId).getTableName());
        }
        TableUpdateManager.getInstance().updateTablesModifiedTime(tableNames);
    }

    /**
     * Updates schedules for records the run touched, by record type.
     */
    private static void doScheduleAction(Hashtable<String, RecordInfoHolder> recordInfo) throws Exception {
        for (String recordType : recordInfo.keySet()) {
            // For adds, record ids go to the form's enabled schedules. Outside the platform, the
            // keys also go to the form-event schedule sync.
            if (recordType.equals("ADDRECORD")) {
                RecordInfoHolder holder = (RecordInfoHolder) recordInfo.get(recordType);
                List<Long> formIDs = holder.getFormIDs();
                for (Long formID : formIDs) {
                    List<Long> newScheduleList = ScheduleWorkflowUtil.getEnabledSchedules(formID);
                    if (!newScheduleList.isEmpty()) {
                        ScheduleWorkflowUtil.addRecordsScheduleSync(formID, holder.getRecordIdList(formID));
                    }
                    if (!AuthUtil.isPlatform()) {
                        ScheduleIntegrationUtil.createFEScheduleSync(formID, holder.getPKIDList(formID));
                    }
                }
            } else if (recordType.equals("EDITRECORD") || recordType.equals("DELETERECORD")) {
                RecordInfoHolder holder = (RecordInfoHolder) recordInfo.get(recordType);
                List<Long> formIDs = holder.getFormIDs();
                Map<Long, Set<Long>> scheduleMap = new HashMap<>();
                for (Long formID : formIDs) {
                    Hashtable<Long, Set<Long>> compsVsPks = holder.getUsedCompIDS(formID);
                    Set<Long> formCompIDsAffSchedule = new HashSet<>();
                    if (compsVsPks != null && !compsVsPks.isEmpty()) {
                        Set<Long> compArray = compsVsPks.keySet();
                        // Components used by the run, plus formula fields referring to them, are
                        // checked for schedule-affecting fields. The keys changed under each
                        // affected field are collected per form into scheduleMap.
                        Set<Long> formScriptFieldIDs = DelugeUtil.getReferredFieldsInFormula(compArray);
                        formCompIDsAffSchedule.addAll(compArray);
                        formCompIDsAffSchedule.addAll(formScriptFieldIDs);
                        Set<Long> scheduleFCID = CreatorQueryUtil.getAffectedFormFieldID(formCompIDsAffSchedule);
                        boolean needReSchedule = scheduleFCID.size() > 0;
                        if (needReSchedule) {
                            for (Long affectedSFCID : scheduleFCID) {
                                if (affectedSFCID != null && compsVsPks.get(affectedSFCID) != null) {
                                    addToScheduleMap(formID, compsVsPks.get(affectedSFCID), scheduleMap);
                                }
                            }
                        }
                    }
                }
                LOGGER.log(Level.SEVERE, "::::scheduleMap::::" + scheduleMap);
                DOUpdationHandler.reschedule(scheduleMap);
                // For deletes, data-event schedules of the form are dropped for the deleted record
                // ids, and then every enabled schedule syncs with those ids using code 8.
                if (recordType.equals("DELETERECORD")) {
                    for (Long formID : formIDs) {
                        DataObject dataObject = CommonScheduleUtil.getFormEventDetailsForFormID(formID, 3);
                        if (dataObject != null && dataObject.containsTable("ZC_Data_Event")) {
                            PopulateFormEvent.deleteAffectedSchedules(dataObject, formID, holder.getRecordIdList(formID));
                        }
                    }
                }
                if (recordType.equals("DELETERECORD")) {
                    for (Long formID : formIDs) {
                        for (Long scheduleId : ScheduleWorkflowUtil.getEnabledSchedules(formID)) {
                            ScheduleJobProcessor schedJobProcessor = new ScheduleJobProcessor(scheduleId);
                            schedJobProcessor.setModifiedRecords(holder.getRecordIdList(formID));
                            schedJobProcessor.syncSchedules(8);
                        }
                    }
                } else {
                    // For edits, each enabled schedule that is a record event and whose criteria
                    // or fields cover a changed component gets the record link ids of the changed
                    // entities and syncs with code 7.
                    for (Long formId : formIDs) {
                        Hashtable<Long, Set<Long>> compsVsPks = holder.getUsedCompIDS(formId);
                        if (compsVsPks != null && !compsVsPks.isEmpty()) {
                            for (Long scheduleId : ScheduleWorkflowUtil.getEnabledSchedules(formId)) {
                                Set recordIdSet = new HashSet();
                                ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(scheduleId);
                                App_Workflow_Form_Events formEventEntity = workflow.getFormEventEntity();
                                for (Map.Entry<Long, Set<Long>> comp : compsVsPks.entrySet()) {
                                    List<Long> criCompIds = null;
                                    // The criteria component ids depend only on the workflow but
                                    // are fetched again for every changed component.
                                    if (formEventEntity.getCriteriaId() != null) {
                                        criCompIds = ReferenceUtil.getCompsBasedOnFileId(formEventEntity.getCriteriaId());
                                    }
                                    if (
                                            workflow.isRecordEvent() &&
                                            ScheduleWorkflowUtil.isSchedCompModified(formEventEntity, criCompIds, comp.getKey())
                                    ) {
                                        List<Entity> entityList = holder.getEntitSet(formId).getEntity(new ArrayList(comp.getValue()));
                                        recordIdSet.addAll(getRecordIdFromEntity(entityList));
                                    }
                                }
                                if (recordIdSet.size() > 0) {
                                    ArrayList recIdList = new ArrayList(recordIdSet);
                                    ScheduleJobProcessor schedJobProcessor = new ScheduleJobProcessor(workflow);
                                    // When present, the thread-local schedule execution details
                                    // give the job the record id and schedule id currently
                                    // running.
                                    Map<String, Long> scheduleExecDetails = AppScriptUtil.SCHEDULE_EXEC_DETAILS.get();
                                    if( scheduleExecDetails != null && !scheduleExecDetails.isEmpty()) {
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
     * Each entity's record link id is cast to Long, so entities without one add null.
     */
    public static List<Long> getRecordIdFromEntity(List<Entity> entityList) {

        List<Long> recordIdList  = new ArrayList<>();
        for(Entity entity : entityList) {
            recordIdList.add((Long) entity.getRecordLinkID());
        }
        return recordIdList;
    }

    /**
     * Merges keys into the form's existing set in place. A form seen for the first time stores the
     * caller's set itself, so later merges for that form also change the caller's set.
     */
    public static void addToScheduleMap(Long formID, Set<Long> pks, Map<Long, Set<Long>> scheduleMap){

        if(scheduleMap.containsKey(formID)) {
            Set<Long> existingPKs = scheduleMap.get(formID);
            existingPKs.addAll(pks);
            scheduleMap.put(formID, existingPKs);
        } else {
            scheduleMap.put(formID, pks);
        }
    }
    /**
     * Only the key column is selected, so each entity holds just its key.
     */
    public static EntitySet getEntitySetBasedRecordLinkID(Long formId, Long[] recIDs) throws Exception{
        ZCForm form = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(formId);
        List<String> columns = new ArrayList<String>(); 
        columns.add(form.getPKColumnName());
        return getEntitySet(form, ZCCriteria.get(new Column(form.getTableName(), DataModelConstants.COLUMN_RECORDLINKID), recIDs, 8), columns);
    }

    /**
     * Runs the query and adds each row as an entity with the flag true. Null columns selects every
     * column.
     */
    public static EntitySet getEntitySet(ZCForm form, Criteria cri,List<String> columns) throws Exception
    {
        String tableName = form.getTableName();
        String pkColumn = form.getPKColumnName();
        SelectQuery qry = new SelectQueryImpl(new Table(form.getTableName()));
        if(columns != null ){
            for(String eachColumn : columns){
                qry.addSelectColumn(new Column(tableName,eachColumn));
            }
        }else{
            qry.addSelectColumn(new Column(null, "*"));
        }
        qry.setCriteria(cri);
        Persistence pers = PopulationUtil.getPersistence();
        DataObject dobj = pers.get(qry);
        Iterator<Row> records = dobj.getRows(tableName);
        EntitySet entitySet = EntitySet.getInstance();
        while (records.hasNext()) {
            Row eachRecord = records.next();
            Entity entity = Util.convertRowToEntity(eachRecord, pkColumn);
            entitySet.addEntity(entity, Boolean.TRUE);
        }
        return entitySet;

    }

    /**
     * Fills onCommitMsgs for the action type 2 run. A failure gives "errors". Otherwise an openUrl
     * entry gives "generatedJs", a SUCCESSMESSAGE entry gives "successMsg", and existing loggers
     * give "infoMsg". An exception is only logged, leaving what was already put.
     */
    public static void addCommitDetailsToJSON(Resultant resultant, JSONObject onCommitMsgs) {
        String headerMsg = DelugeCommonUtil.getHeaderMsg(2, Boolean.FALSE);
        try {
            // getResponse is called with isNewVersion true and without logger tasks, so only
            // client tasks come back. The null form arguments are not used on that path.
            JSONArray jsonArray = getResponse(resultant, null, null, null, null, 2, false, false, true);
            if (resultant.isFailure()) {
                ExecutionException eex = resultant.getExecException();
                boolean isAdminUser = isAdminUser((SystemProperties) resultant.getSystemProps(), resultant.getRunTimeApp().getAppID());
                String errorMsg = ErrorUtil.generateErrorMessage(eex, isAdminUser, headerMsg);
                onCommitMsgs.put("errors", errorMsg);
            } else {

                for (int ind = 0; ind < jsonArray.length(); ind++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(ind);
                    if (jsonObject.has("task") && jsonObject.getInt("task") == 280) {
                        // openUrl entries carry task 280 in getResponse. Each one overwrites the
                        // previous generatedJs, so the last one is kept, wrapped in a
                        // doaction(recType) function.
                        onCommitMsgs.put("generatedJs", "function doaction(recType)\n{\n" + ExecutionUtil.generateJs(DelugeCommonUtil.convertJSONAsMap(jsonObject), null) + "\n}");
                    } else if (jsonObject.has("FUNCTION_NAME") && jsonObject.get("FUNCTION_NAME").equals("SUCCESSMESSAGE")) {
                        JSONObject successJSON = (JSONObject) jsonObject.get("fieldValue");
                        if (successJSON.has("MESSAGE")) {
                            onCommitMsgs.put("successMsg", String.valueOf((Object) successJSON.get("MESSAGE")));
                        }
                    }
                }
                List<DebugLogger> loggers = resultant.getDebugLoggers();
                if (loggers != null && !loggers.isEmpty()) {
                    String infoMsg = ErrorUtil.generateMessage(resultant, headerMsg);
                    onCommitMsgs.put("infoMsg", infoMsg);
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Problem while filling onCommitMsgs json. Exception captured ::::", e);
        }
    }
    public static void addSpecialFormComponentsValueIntoTemplateHash(FormRecordContext formrecordContext, Hashtable workflowTemplateVars) throws Exception {

        LiveUpdateContext mainContext = formrecordContext.getMainContext();
        Row tableRow = formrecordContext.getUpdatedRow();
        // Copies the value of every component of type 31 from the updated row into the template
        // variables, under its label.
        Iterator<Form_Component> autonumberCompList = mainContext.getForm().getComponents(31);
        while (autonumberCompList.hasNext()) {
            Form_Component autonumberComp = autonumberCompList.next();
            workflowTemplateVars.put(autonumberComp.getLabelName(), tableRow.get(autonumberComp.getColumnName()));
        }
    }

    /**
     * For one subform field, loads the relation rows joined to the referenced table for every key
     * in currentFormEntitySet in one query. Each referenced row is filed into the subform form,
     * and each entity gets its list of referenced keys, as does the current entity when keys
     * match. Group-field keys of the subform rows are then gathered per group form, and those
     * group rows are loaded.
     */
    public static void addSubFormEntities(RunTimeApp runTimeApp, ZCDelugeField field, EntitySet currentFormEntitySet) throws Exception {
        ZCDelugeForm subform = field.getReferencedForm();
        SelectQueryImpl sqlQuery = new SelectQueryImpl(Table.getTable(field.getRelTableName()));
        sqlQuery.addSelectColumns(Arrays.asList(Column.getColumn(field.getRefNViewTableName(), "*"), Column.getColumn(field.getRelTableName(), "*")));
        sqlQuery.addJoin(new Join(field.getRelTableName(), field.getRefNViewTableName(), new String[]{field.getRefNViewPK()}, new String[]{field.getRefNViewPK()}, 2));
        sqlQuery.setCriteria(ZCCriteria.get(Column.getColumn(field.getRelTableName(), field.getNView().getPk()), currentFormEntitySet.getPKs().toArray(), 8));
        DataObject dObj = PopulationUtil.getPersistence().get(sqlQuery);
        Iterator<Entity> entities = currentFormEntitySet.getEntities();
        while (entities.hasNext()) {
            Entity entity = entities.next(); // SUBFORM ENTITY
            Long pk = (Long) entity.getPK();
            List<Long> pks = new ArrayList<>();
            // The joined result is filtered per entity by that entity's key in the relation table.
            Iterator<Row> refRecords = dObj.getRows(field.getRefNViewTableName(), ZCCriteria.get(Column.getColumn(field.getRelTableName(), field.getNView().getPk()), pk, 0));
            boolean isSameApp = subform.getAppID().equals(runTimeApp.getAppID());
            while (refRecords.hasNext()) {
            	Entity relEntity = Util.convertRowToEntity(refRecords.next(), field.getRefNViewPK());
                addEntityToForm(field, relEntity, (LiveAppData) runTimeApp, isSameApp && ((LiveAppData) runTimeApp).containsForm(subform.getFormID()), isSameApp,false);
                pks.add((Long) relEntity.getPK());
            }
            RunTimeApp nviewBasedRuntimeApp = runTimeApp.getApp(subform.getAppID());
            
            if(!((LiveAppData)nviewBasedRuntimeApp).containsForm(subform.getFormID())){
                LOGGER.log(Level.SEVERE, "NOT CONTAINING FORM--");
            }
            // The key list is written only when the subform form is present in the app that owns
            // it.
            if (((LiveAppData)nviewBasedRuntimeApp).containsForm(subform.getFormID())) {
                entity.addOrUpdateColumn(field.getRelTableName(), pks);
                if (entity.getPK().equals(currentFormEntitySet.getCurrentEntityPK())) {
                    currentFormEntitySet.getCurrentEntity().addOrUpdateColumn(field.getRelTableName(), pks);
                }
            }
        }
        HashMap<Long, Object> groupFieldPks = new HashMap<>();
        // Keys from group fields sharing a group form are combined. The first list stored for a
        // form is the one returned by getValues, and later fields append to it in place.
        for (ZCDelugeField groupField : subform.getGroupFields()) {
            Long groupFormID = groupField.getGroupFormId();
            EntitySet subformRefNviewSet = runTimeApp.getForm(subform.getFormID()).getEntitySet();
            List pks = subformRefNviewSet.getValues(groupField.getColumnName());


            if (!pks.isEmpty()) {
                if (groupFieldPks.containsKey(groupFormID)) {
                    List groupPks = (List) groupFieldPks.get(groupFormID);
                    groupPks.addAll(pks);
                } else {
                    groupFieldPks.put(groupFormID, pks);
                }
            }
        }
        
        for (Long groupFormID : groupFieldPks.keySet()) {
            List pks = (List) groupFieldPks.get(groupFormID);
            addGroupEntityToFormData(runTimeApp, pks, groupFormID);
        }
    }
    
    /**
     * Null keys are removed from pks in place, and an empty list returns without a query. Rows
     * come from alt_<id> with key column alt_<id>_PK, and each becomes a current entity with the
     * flag false.
     */
    public static void addGroupEntityToFormData(RunTimeApp runTimeApp, List pks, Long groupFormId) throws DataAccessException {
        pks.removeIf(Objects::isNull);
        if(pks.isEmpty()) {
            return;
        }
        String altTableName = getAltTableName(groupFormId);
        String altPk = getTablePK(altTableName);

        Iterator<Row> altDataRows = getRecords(altTableName, altPk, pks.toArray(), null);
        while (altDataRows.hasNext()) {
            Entity groupEntity = Util.convertRowToEntity(altDataRows.next(), altPk);
            boolean isFormExist = ((LiveAppData) runTimeApp).containsForm(groupFormId);
            if (isFormExist) {
                EntitySet entitySet = runTimeApp.getForm(groupFormId).getEntitySet();
                entitySet.addEntity(groupEntity);
                entitySet.addCurrentEntity(groupEntity, false);
            } else {
                EntitySet groupEntitySet = EntitySet.getInstance();
                groupEntitySet.addEntity(groupEntity);
                groupEntitySet.addCurrentEntity(groupEntity, false);
                RunTimeForm groupForm = LiveFormData.getInstance(groupFormId, altTableName, groupEntitySet);
                runTimeApp.addForm(groupForm);
            }
        }
    }
    
    /**
     * The key column name is the table name plus _PK, for example alt_12 → alt_12_PK.
     */
    public static String getTablePK(String tableName) {
        return tableName + "_PK";
    }

    /**
     * Group rows live in alt_<group form id>, for example form 12 → alt_12.
     */
    public static String getAltTableName(Long groupFormId) {
        return "alt_" + groupFormId;
    }

    /**
     * Turns the run's client tasks into a JSON array in a fixed order: hide, show, enable,
     * disable, clear, add, append, select all, deselect all, select, old selects and deselects,
     * deselect, insert row (new version only), set value, open URL, reload, success message and
     * focus. Logger alerts and, on failure, the error message come last. An exception while
     * building sets error 105 on the result and keeps the tasks built so far.
     */
    public static JSONArray getResponse(Resultant resultantObj, ZCForm form, ZCFormField zcFormField, ZCFormField zcSubFormField, Form_Button formButton, Integer wftype, Boolean isApi,boolean isLoggerNeeded,boolean isNewVersion ) throws Exception {
        LOGGER.log(Level.INFO, "getResponse");
        JSONArray resultJSONArray = new JSONArray();
        if (resultantObj != null) {
            ExecutionReferencer referencer = resultantObj.getExecutionReferencer();
            LOGGER.log(Level.INFO, "getResponse referencer" + referencer);
            ClientTaskConstructor clientHolder = resultantObj.getClientHolder();
            LOGGER.log(Level.INFO, "getResponse isApi" + isApi);
            JSONArray alertAndInfoTasks = new JSONArray();
            // errorLine follows the task being built, for the error 105 report. Map-based tasks
            // reset it to 0, so their failures are reported without a line.
            int errorLine = 0;
            try {
                LOGGER.log(Level.INFO, "getResponse try block");
                if(isLoggerNeeded){
                    constructAlertandInfoTasks(alertAndInfoTasks, resultantObj, zcFormField, wftype);
                }
                LOGGER.log(Level.INFO, "getResponse try block22");
                JSONObject json;

                //To generate Client Tasks
                LOGGER.log(Level.INFO, "getResponse try clientHolder ELSE" + clientHolder);
                for (FieldDetails field : clientHolder.getHideComponent()) {
                    LOGGER.log(Level.INFO, "getResponse try clientHolder hide");
                    errorLine = field.getErrorLine();
                    json = new JSONObject();
                    fillFieldDetails(json, field, referencer, "hide");
                    resultJSONArray.put(json);
                }

                for (FieldDetails field : clientHolder.getShowComponent()) {
                    LOGGER.log(Level.INFO, "getResponse try clientHolder show");
                    errorLine = field.getErrorLine();
                    json = new JSONObject();
                    fillFieldDetails(json, field, referencer, "show");
                    resultJSONArray.put(json);
                }

                for (FieldDetails field : clientHolder.getEnableComponent()) {
                    LOGGER.log(Level.INFO, "getResponse try clientHolder enable");
                    errorLine = field.getErrorLine();
                    json = new JSONObject();
                    fillFieldDetails(json, field, referencer, "enable");
                    resultJSONArray.put(json);
                }

                for (FieldDetails field : clientHolder.getDisableComponent()) {
                    LOGGER.log(Level.INFO, "getResponse try clientHolder disable");
                    errorLine = field.getErrorLine();
                    json = new JSONObject();
                    fillFieldDetails(json, field, referencer, "disable");
                    resultJSONArray.put(json);
                }
                for (FieldDetails field : clientHolder.getClearComponent()) {
                    LOGGER.log(Level.INFO, "getResponse try clientHolder clear");
                    errorLine = field.getErrorLine();
                    json = new JSONObject();
                    fillFieldDetails(json, field, referencer, "clear");
                    resultJSONArray.put(json);
                }
                // Add is sent as two entries: a clear entry, then an append entry carrying the new
                // value.
                for (FieldDetails field : (Set<FieldDetails>) (clientHolder.getAddValue()).keySet()) {
                    LOGGER.log(Level.INFO, "getResponse try clientHolder getAdd");
                    errorLine = 0;
                    json = new JSONObject();
                    fillFieldDetails(json, field, referencer, "clear");
                    resultJSONArray.put(json);
                    json = new JSONObject();
                    Object val = (Object) (clientHolder.getAddValue()).get(field);
                    ZCDelugeField nviewComp = getFieldDetails(field, referencer);
                    fillFieldDetails(json, field, referencer, "append");
                    fillJsonValue(json, nviewComp, val, errorLine, "append", referencer, form, false);
                    resultJSONArray.put(json);
                }
                for (FieldDetails field : (Set<FieldDetails>) (clientHolder.getAppendValue()).keySet()) {
                    LOGGER.log(Level.INFO, "getResponse try clientHolder getAppend");
                    errorLine = 0;
                    json = new JSONObject();
                    Object val = (Object) (clientHolder.getAppendValue()).get(field);
                    ZCDelugeField nviewComp = getFieldDetails(field, referencer);
                    fillFieldDetails(json, field, referencer, "append");
                    fillJsonValue(json, nviewComp, val, errorLine, "append", referencer, form, false);
                    resultJSONArray.put(json);
                }
                for (FieldDetails field : clientHolder.getSelectAll()) {
                    LOGGER.log(Level.INFO, "getResponse try clientHolder getSelectall");
                    errorLine = field.getErrorLine();
                    json = new JSONObject();
                    fillFieldDetails(json, field, referencer, "selectall");
                    resultJSONArray.put(json);
                }
                for (FieldDetails field : clientHolder.getDeSelectAll()) {
                    LOGGER.log(Level.INFO, "getResponse try clientHolder getDeSelectall");
                    errorLine = field.getErrorLine();
                    json = new JSONObject();
                    fillFieldDetails(json, field, referencer, "deselectall");
                    resultJSONArray.put(json);
                }
                for (FieldDetails field : (Set<FieldDetails>) (clientHolder.getSelect()).keySet()) {
                    LOGGER.log(Level.INFO, "getResponse try clientHolder getSelect");
                    errorLine = 0;
                    json = new JSONObject();
                    Object val = (Object) clientHolder.getSelect().get(field);
                    ZCDelugeField nviewComp = getFieldDetails(field, referencer);
                    fillFieldDetails(json, field, referencer, "select");
                    fillJsonValue(json, nviewComp, val, errorLine, "select", referencer, form, false);
                    resultJSONArray.put(json);
                }
                List<FieldDetails> selectOldFields = new ArrayList<FieldDetails>();
                // Old select maps may name a field more than once. A repeat is logged but still
                // sent.
                for (Map<FieldDetails, Object> temp : clientHolder.getSelectOld()) {
                    errorLine = 0;
                    for (FieldDetails field : temp.keySet()) {
                        if (selectOldFields.contains(field)) {
                            LOGGER.log(Level.SEVERE, "Client Select Task LOGGER--SELECT--" + referencer.getRunTimeApp().getAppID());
                        } else {
                            selectOldFields.add(field);
                        }
                        json = new JSONObject();
                        Object val = (Object) temp.get(field);
                        ZCDelugeField nviewComp = getFieldDetails(field, referencer);
                        fillFieldDetails(json, field, referencer, "select");
                        fillJsonValue(json, nviewComp, val, errorLine, "select", referencer, form, false);
                        resultJSONArray.put(json);
                    }
                }
                List<FieldDetails> deSelectOldFields = new ArrayList<FieldDetails>();
                for (Map<FieldDetails, Object> temp : clientHolder.getDeSelectOld()) {
                    errorLine = 0;
                    for (FieldDetails field : temp.keySet()) {
                        if (deSelectOldFields.contains(field)) {
                            LOGGER.log(Level.SEVERE, "Client Select Task LOGGER--DESELECT--" + referencer.getRunTimeApp().getAppID());
                        } else {
                            deSelectOldFields.add(field);
                        }
                        json = new JSONObject();
                        Object val = (Object) temp.get(field);
                        ZCDelugeField nviewComp = getFieldDetails(field, referencer);
                        fillFieldDetails(json, field, referencer, "deselect");
                        fillJsonValue(json, nviewComp, val, errorLine, "deselect", referencer, form, false);
                        resultJSONArray.put(json);
                    }
                }
                for (FieldDetails field : (Set<FieldDetails>) (clientHolder.getDeSelect()).keySet()) {
                    LOGGER.log(Level.INFO, "getResponse try clientHolder getDeselect");
                    errorLine = 0;
                    json = new JSONObject();
                    Object val = (Object) (clientHolder.getDeSelect()).get(field);
                    ZCDelugeField nviewComp = getFieldDetails(field, referencer);
                    fillFieldDetails(json, field, referencer, "deselect");
                    fillJsonValue(json, nviewComp, val, errorLine, "deselect", referencer, form, false);
                    resultJSONArray.put(json);
                }
                //New Version Client Tasks
                if (isNewVersion) {
                    for (FieldDetails field : (Set<FieldDetails>) (clientHolder.getInsertRow()).keySet()) {
                        LOGGER.log(Level.INFO, "getResponse try clientHolder getSetVal");
                        errorLine = field.getErrorLine();
                        json = new JSONObject();
                        Object val = (Object) (clientHolder.getInsertRow()).get(field);
                        ZCDelugeField nviewComp = getFieldDetails(field, referencer);
                        fillFieldDetails(json, field, referencer, "insertrow");
                        // isPk is true unless the field is a subform or its resolved component is
                        // an integration field.
                        fillJsonValue(json, nviewComp, val, errorLine, "insertrow", referencer, form, !(field.isSubForm() || nviewComp.isIntegrationComponent()));
                        resultJSONArray.put(json);
                    }
                }
                for (FieldDetails field : (Set<FieldDetails>) (clientHolder.getSetValue()).keySet()) {
                    LOGGER.log(Level.INFO, "getResponse try clientHolder getSetVal");
                    errorLine = field.getErrorLine();
                    json = new JSONObject();
                    Object val = (Object) (clientHolder.getSetValue()).get(field);
                    ZCDelugeField nviewComp = getFieldDetails(field, referencer);
                    fillFieldDetails(json, field, referencer, "setvariable");
                    fillJsonValue(json, nviewComp, val, errorLine, "setvariable", referencer, form, !(field.isSubForm() || nviewComp.isIntegrationComponent()));
                    resultJSONArray.put(json);
                }
                for (Map<String, String> temp : clientHolder.getOpenUrl()) {
                    json = new JSONObject();
                    // The URL's domain is rewritten when present. The entry carries task 280,
                    // which addCommitDetailsToJSON looks for.
                    String urlString = (temp.get("urlString") != null)? LiveUtil.replaceWithCreatorAppDomain(temp.get("urlString")) : temp.get("urlString");
                    json.put("urlString", urlString);
                    json.put("windowType", temp.get("windowType"));
                    json.put("windowSpecificArgument", temp.get("windowSpecificArgument"));
                    json.put("FUNCTION_NAME", "openUrl");
                    json.put("task", 280);
                    resultJSONArray.put(json);
                }
                if (clientHolder.hasReload()) {
                    json = new JSONObject();
                    json.put("formName", (String) clientHolder.getReloadFormName());
                    json.put("task", DelugeSyntaxes.getClientTaskType("reload"));
                    resultJSONArray.put(json);
                }
                if (clientHolder.hasSuccessMessage()) {
                    json = new JSONObject();
                    // Upper-casing gives SUCCESSMESSAGE, the name addCommitDetailsToJSON matches.
                    json.put("FUNCTION_NAME", "SuccessMessage".toUpperCase());
                    JSONObject successDetail = new JSONObject();
                    successDetail.put("MESSAGE", clientHolder.getSuccessMessage());
                    json.put("fieldValue", successDetail);
                    resultJSONArray.put(json);
                }
                for (FieldDetails field : clientHolder.getFocusComponent()) {
                    LOGGER.log(Level.INFO, "getResponse try clientHolder focus");
                    errorLine = field.getErrorLine();
                    json = new JSONObject();
                    fillFieldDetails(json, field, referencer, "focus");
                    resultJSONArray.put(json);
                }
            } catch (Exception ex) {
                LOGGER.log(Level.SEVERE, "getResponse try clientHolder Exception ::::", ex);
                // A positive errorLine chooses the message key that includes the line.
                referencer.getResultant().setExecException(
                        ExecutionException.getInstance(105, "invalidStatementCause", errorLine > 0 ? "invalidClientStateDet" : "invalidClientStateDetWoLine", errorLine, ex));
            }
            // If failure joining ErrorMessage and loggers as ALERT
            if(isLoggerNeeded && resultantObj.isFailure()){
                constructErrorLogs(alertAndInfoTasks, resultantObj, form, zcFormField, zcSubFormField, formButton, wftype, isApi, referencer);
            }
            for (int i = 0; i < alertAndInfoTasks.length(); i++) {
                resultJSONArray.put(alertAndInfoTasks.get(i));
            }
        }
        return resultJSONArray;
    }

    /**
     * Form-field and subform actions pass the field label to the logger conversion, and other
     * actions do not.
     */
    public static void constructAlertandInfoTasks(JSONArray alertAndInfoTasks, Resultant resultantObj, ZCFormField zcFormField, int wftype) throws Exception {
        if (resultantObj.getDebugLoggers() != null) {
            LOGGER.log(Level.INFO, "getResponse try clientHolder getLoggers");
            if (DelugeUtil.isFormCompAction(wftype) || DelugeUtil.isSubFormAction(wftype)) {
                ClientTaskJSONConstructor.getJSONArray(alertAndInfoTasks, resultantObj.getDebugLoggers(),zcFormField.getLabelName(), wftype, resultantObj.getRunTimeApp().getAppID());
            } else {
                ClientTaskJSONConstructor.getJSONArray(alertAndInfoTasks, resultantObj.getDebugLoggers(), wftype, resultantObj.getRunTimeApp().getAppID());
            }
        }
    }

    /**
     * Appends one entry with the error message, which is made plain text through Jsoup for API
     * calls. The failure is then uploaded to app logs, with the infoValue of the last alert or
     * info task, if any, as Log.
     */
    public static void constructErrorLogs(JSONArray alertAndInfoTasks, Resultant resultantObj, ZCForm form, ZCFormField zcFormField, ZCFormField zcSubFormField, Form_Button formButton, int wftype, Boolean isApi, ExecutionReferencer referencer) throws Exception {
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
        if (DelugeUtil.isFormCompAction(wftype) || DelugeUtil.isSubFormAction(wftype)) {
            headerMsg = DelugeCommonUtil.getHeaderMsg(wftype, zcFormField.getLabelName(), Boolean.FALSE);
        } else {
            headerMsg = DelugeCommonUtil.getHeaderMsg(wftype, Boolean.FALSE);
        }
        boolean isAdminUser = isAdminUser((SystemProperties)resultantObj.getSystemProps(), appID);
        String errorMsg = ErrorUtil.generateErrorMessage(eex, isAdminUser, headerMsg);
        JSONObject json = new JSONObject();
        // A null isApi counts as false and keeps the message's markup.
        errorMsg = ((isApi != null) && isApi.booleanValue()) ? Jsoup.parse(errorMsg).text() : errorMsg;
        json.put("message", errorMsg);
        alertAndInfoTasks.put(json);
        uploadLogs(wftype, appID, formID, zcFormField, zcSubFormField, formButton, eex, ErrorMap);
    }

    /**
     * Routes by action type to the matching app-log call: button click, field on-change, subform
     * add or delete row, subform field on-change, or otherwise a form action. Each branch reads
     * the component or button it needs, so that argument must be non-null for its action.
     */
    public static void uploadLogs(int wfType, Long appId, Long formId, ZCFormField formComponent, ZCFormField subFormComponent, Form_Button formButton, Throwable eex, HashMap<String, Object> errorMap) {
        AppLogsEnums.ActionType action = AppLogsEnums.ActionType.fromIntValue(wfType);
        switch (action) {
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
     * Subform, row and group sub-field keys are added only when a field name is set. compType
     * comes from getFieldDetails, so the field must exist in the running form.
     */
    public static void fillFieldDetails(JSONObject json, FieldDetails field, ExecutionReferencer referencer, String functionName) throws Exception {
        json.put("formName", field.getFormName());
        if (field.getFieldName() != null) {
            json.put("fieldName", field.getFieldName());
            if (field.isSubForm()) {
                json.put("subFormName", field.getSubFormName());
                json.put("IS_SUBFORM", true);
            }
            if (field.getRecId() != null) {
                json.put("rowNo", (Object) field.getRecId());
            }
            if ((field.isGroupField()) && (field.getsubFieldName() != null)) {
                json.put("subFieldName", field.getsubFieldName());
            }
            json.put("compType", getFieldDetails(field, referencer).getComponentType());
        }
        json.put("FUNCTION_NAME", functionName);
        json.put("task", DelugeSyntaxes.getClientTaskType(functionName));
    }

    /**
     * Turns one subform row map of field name → value into an array of per-field entries, all in
     * the setvariable shape. Group fields expand to one entry per sub-field, carrying
     * subFieldName. Every name must exist in the referenced form.
     */
    public static JSONArray fillSubFormData(ZCDelugeField field, Map valueMap, int errorLine, ExecutionReferencer referencer, ZCForm form) throws Exception {
        JSONArray subFormRow = new JSONArray();
        Iterator fieldIter = valueMap.keySet().iterator();
        JSONObject eachFieldJSON;
        ZCDelugeForm referencedForm = field.getReferencedForm();
        while (fieldIter.hasNext()) {
            String fieldName = (String) fieldIter.next();
            ZCDelugeField comp = referencedForm.getFormField(fieldName);
            Object subCompValue = valueMap.get(fieldName);
            if (comp.isGroupField()) {
                Map groupMap = (Map) subCompValue;
                for (Object subFieldNameObj : groupMap.keySet()) {
                    String subFieldName = (String) subFieldNameObj;
                    ZCDelugeField groupComponent = comp.getGroupComponent(subFieldName);
                    Object subFieldValue = groupMap.get(subFieldName);
                    eachFieldJSON = new JSONObject();
                    eachFieldJSON.put("fieldName", fieldName);
                    eachFieldJSON.put("subFieldName", subFieldName);
                    eachFieldJSON.put("compType", groupComponent.getComponentType());
                    fillJsonValue(eachFieldJSON, groupComponent, subFieldValue, errorLine, "setvariable", referencer, form, false);
                    subFormRow.put(eachFieldJSON);
                }
            } else {
                eachFieldJSON = new JSONObject();
                eachFieldJSON.put("fieldName", fieldName);
                eachFieldJSON.put("compType", comp.getComponentType());
                fillJsonValue(eachFieldJSON, comp, subCompValue, errorLine, "setvariable", referencer, form, false);
                subFormRow.put(eachFieldJSON);
            }
        }
        return subFormRow;
    }
    
    /**
     * Replaces each element in place with its string form passed through
     * AppScriptUtil.filterXssContent with a fixed policy name.
     */
    public static void filterXssContent(JSONArray json) throws Exception {
        for (int i = 0; i < json.length(); i++) {
            json.put(i, AppScriptUtil.filterXssContent(json.get(i).toString(), "antisamyfilter_creator"));
        }
    }

    /**
     * Puts a task's client value into json in the shape the field needs. Integration and lookup
     * fields get ids plus display text, and subforms get an object of rowNo → row array.
     * Multi-value fields get a JSON array, AR fields model details, and others a string, wrapped
     * in an array except for setvariable.
     */
    public static void fillJsonValue(JSONObject json, ZCDelugeField field, Object value, int errorLine, String functionName, ExecutionReferencer referencer, ZCForm form, boolean isPk) throws Exception {
        if (field.isIntegrationComponent()) {
            JSONObject fieldvalue = Util.getCombinedIntegValue(field, value, referencer, null, isPk);
            json.put("FIELDVALUE", fieldvalue);
            if (fieldvalue != null) {
                json.put("fieldValue", fieldvalue.get("id"));
                json.put("combinedValue", fieldvalue.get("text"));
            }
        } else if (field.isSubForm() && value != null) {
            JSONObject eachRowObject = new JSONObject();
            List<Map> subDataValues = (List) value;
            ZCForm refForm = form.getFormField(field.getComponentID()).getRefForm();
            for (Map valueMap : subDataValues) {
                // rowNo is removed from each map before the remaining keys become fields, so the
                // caller's maps lose that key. A map without rowNo throws.
                String rowNo = valueMap.remove("rowNo").toString();
                JSONArray eachRow = fillSubFormData(field, valueMap, errorLine, referencer, refForm);
                eachRowObject.put(rowNo, eachRow);
            }
            json.put("fieldValue", eachRowObject);
        } else if (field.isLookup()) {
            JSONObject retObj = Util.getCombinedValue(field, value, referencer, null, isPk);
            Object recIds = retObj.getJSONArray("recIds");
            Object combinedValue = retObj.getJSONArray("combinedValue");
            Object individualValue = retObj.getJSONArray("individual_field_value");
            String adminZUID = referencer.getExternal().getSystemProperties().getAdminZuID().toString();
            // On the older live path, add and append filter the ids. Otherwise a non-multi-select
            // lookup keeps one id: the first for setvariable, or an empty string when there is
            // none, and the last for select or deselect. For example, ids [4, 9] under select
            // become [9].
            if (!DelugeUtil.isNewLive() && !FeatureStatusUtil.isNewLiveEnabled(adminZUID) && (functionName.equals("add") || functionName.equals("append"))) { //new liveupdate will return json objects without antisamy filter
                filterXssContent((JSONArray) recIds);
            }
            else if (recIds != null && !field.isMultiSelectComponent()) 
            {
                if(functionName.equals("setvariable"))
                {
                    if(!((JSONArray)recIds).isEmpty())
                    {
                        recIds = ((JSONArray)recIds).get(0);
                        combinedValue = ((JSONArray)combinedValue).get(0);
                    }
                    else
                    {
                        recIds = "";
                        combinedValue = "";
                    }
                }
                else if(functionName.equals("select") || functionName.equals("deselect"))
                {
                    JSONArray recArray = (JSONArray)recIds;
                    JSONArray combinedArray =  (JSONArray)combinedValue;
                    if(!recArray.isEmpty()) {
                        recIds = new JSONArray();
                        combinedValue = new JSONArray();
                        ((JSONArray)recIds).put(recArray.get(recArray.length()-1));
                        ((JSONArray)combinedValue).put(combinedArray.get(recArray.length()-1));
                    }
                }
            }
            json.put("fieldValue", recIds);
            json.put("combinedValue", combinedValue);
            json.put("individual_field_value", individualValue);
        } 
        else if (field.isMultiSelectUsersField() || field.isMultiSelectComponent() && !field.isSubForm() || functionName.equals("add") || functionName.equals("append")) { //Multiple Values handling 
            JSONArray clientVal;
            if (value instanceof List) {
                if (field.isUsersField()) {
                    List valueList = new ArrayList();
                    for (int i = 0; i < ((List) value).size(); i++) {
                        // User ids are turned into display values for combinedValue, while
                        // fieldValue keeps the ids.
                        valueList.add(getUserFieldDisplayValue(form.getFormField(field.getComponentID()), (String) DataTypesUtil.typeCast(((List) value).get(i), DataTypes.DelugeType.STRING, referencer)));
                    }
                    json.put("combinedValue", DataTypes.convertListToJSONArray(valueList, false, true));
                    clientVal = DataTypes.convertListToJSONArray(value, false, true);
                } else if (field.isARField()) {
                    ARDetails arDetails = ARDetails.getInstance();
                    clientVal = arDetails.getARModelDetails((List) value);
                } else {
                    clientVal = DataTypes.convertListToJSONArray(value, false, true);
                }
            } else {
                JSONArray temp = new JSONArray();
                if (value != null) {
                    temp.put((Object) DataTypesUtil.typeCast(value, DataTypes.DelugeType.STRING, referencer));
                }
                clientVal = temp;
            }
            String adminZUID = referencer.getExternal().getSystemProperties().getAdminZuID().toString();
            // Reads as add, or append on a field that is not an AR field, on the older live path.
            if (!DelugeUtil.isNewLive() && !FeatureStatusUtil.isNewLiveEnabled(adminZUID) && (functionName.equals("add") || functionName.equals("append") && !field.isARField())) //new liveupdate will return json objects without antisamy filter
            {
                filterXssContent(clientVal);
            }
            json.put("fieldValue", clientVal);
        } else if (field.isARField()) {
            List valueList;
            if (value instanceof List) {
                valueList = (List) value;
            } else {
                valueList = new ArrayList();
                if (value != null && !value.toString().isEmpty()) {
                    valueList.add(value);
                }
            }
            ARDetails arDetails = ARDetails.getInstance();
            JSONArray clientVal = arDetails.getARModelDetails(valueList);
            json.put("fieldValue", clientVal);
        } else {
            // For inline fields, select and deselect with a list keep only its last element.
            if (field.isInlineComponent() && value instanceof List && (functionName.equals("select") || functionName.equals("deselect"))) {
                List val = (List) value;
                value = val.get(val.size() - 1);
            }
            else if(field.isScriptComponent() && functionName.equals("setvariable")) {
                value = LiveFormUtil.formatFormulaValue(field.getZCField(), value);
            }
            String clientVal = (String) DataTypesUtil.typeCast(value, DataTypes.DelugeType.STRING, referencer);
            clientVal = field.isNotesComponent() && clientVal != null ? LiveUtil.replaceWithCreatorAppDomain(clientVal) : clientVal;
            
            if (functionName.equals("select") || functionName.equals("setvariable") || functionName.equals("selectall") || functionName.equals("deselectall") || functionName.equals("deselect")) { // To get field's display value for "SELECT" task
                // Values of types 14 and 24 are passed through the content filter for these tasks.
                if ((json.getInt("compType") == 14) || (json.getInt("compType") == 24)) {
                    clientVal = AppScriptUtil.filterXssContent(clientVal, "antisamyfilter_creator");
                }
                if (json.getInt("compType") == 30) { //to get the display value for the User field
                    // For a subform task, the display value is looked up in the subform's
                    // referenced form instead of the main form.
                    if (json.has("IS_SUBFORM") && json.get("IS_SUBFORM").equals(Boolean.TRUE)) {
                        ZCFormField zcSubFormAsField = form.getFormField(String.valueOf((Object) json.get("subFormName")));
                        form = zcSubFormAsField.getRefForm();
                    }
                    json.put("combinedValue", getUserFieldDisplayValue(form.getFormField(field.getComponentID()), clientVal));
                }
            }
            // Every task except setvariable sends the value wrapped in a one-element array.
            if (!functionName.equals("setvariable")) {
                JSONArray temp = new JSONArray();
                temp.put(clientVal);
                json.put("fieldValue", temp);
            } else {
                json.put("fieldValue", clientVal);
            }
        }
    }

    /**
     * A null or empty id gives an empty string. Otherwise the id must parse as a long and is shown
     * through the field's system lookup template.
     */
    public static String getUserFieldDisplayValue(ZCFormField zcFormField, String userID) throws Exception {
        if (userID != null && !userID.isEmpty()) {
            return CPAImplUtil.getSystemLookupDisplayValue(Long.valueOf(Long.parseLong(userID)), zcFormField.getSystemLookupTemplate());
        }
        return "";
    }

    /**
     * Resolves the task's field in the running form. Subform entries are looked up in the
     * subform's referenced form. Group entries use the group component when a sub-field is named,
     * and the group field itself when not. All others are looked up by name.
     */
    public static ZCDelugeField getFieldDetails(FieldDetails fieldDetails, ExecutionReferencer referencer) throws Exception {
        Long formID = referencer.getRunTimeForm().getFormID();
        ZCDelugeApp app = (ZCDelugeApp) referencer.getSymbolTable();
        ZCDelugeForm formBean = app.getForm(formID);
        ZCDelugeField returnComp;
        if (fieldDetails.isSubForm()) {
            String fieldName = fieldDetails.getSubFormName();
            ZCDelugeField field = formBean.getFormField(fieldName);
            ZCDelugeForm referencedForm = field.getReferencedForm();
            returnComp = referencedForm.getFormField(fieldDetails.getFieldName());
        } else if (fieldDetails.isGroupField()) {
            String fieldName = fieldDetails.getFieldName();
            ZCDelugeField field = formBean.getFormField(fieldName);
            returnComp = fieldDetails.getsubFieldName() != null ? field.getGroupComponent(fieldDetails.getsubFieldName()) : field;
        } else {
            returnComp = formBean.getFormField(fieldDetails.getFieldName());
        }
        return returnComp;
    }

    /**
     * Composite components and component types 31, 35, 40 and 50 are left out of the returned
     * component ids.
     */
    public static List<Long> getSubformDisplayableFields(Long subformReferenceFormID) throws DataAccessException, MissingMetaObjectException {
        ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(subformReferenceFormID);
        return form.getFormFieldsList().stream()
                .filter(fld -> {
                    int compType = fld.getComponentType().getIntValue();
                    return !fld.isCompositeComponent() && compType != 31 && compType != 35 && compType != 40 && compType != 50;
                })
                .map(FormFieldMetaImpl::getFormComponentId)
                .collect(Collectors.toList());
    }
    /**
     * Closes the referencer's data source when both the referencer and its data source are
     * present.
     */
    public static void closeDependencies(ExecutionReferencer referencer) throws Exception {
        if(referencer != null && referencer.getDatasource() != null){
            referencer.getDatasource().close();
        }
    }
    
    /**
     * Copies counters into the destination result, including the function depth.
     */
    public static void copyLimits(Resultant srcResultant, Resultant destnResultant) {
        copyLimits(srcResultant, destnResultant, false);
    }

    /**
     * Carries statement counters from one result to another, so that a nested run and its parent
     * count against shared limits. Logger size and the logger-limit flag are copied only when the
     * source has loggers. The function depth is skipped when copying to a parent.
     */
    public static void copyLimits(Resultant srcResultant, Resultant destnResultant, boolean isCopyToParent) {
        destnResultant.setTotalStatements(srcResultant.getTotalStatements());
        destnResultant.setFaasFunctionCount(srcResultant.getFaasFunctionCallCount());
        destnResultant.setFunctionCallStatements(srcResultant.getFunctionCallStatements());
        destnResultant.setBlueprintFunctionStatementCount(srcResultant.getBlueprintFunctionStatementCount());
        destnResultant.setAsyncStatements(srcResultant.getAsyncStatements());

        List<DebugLogger> loggers = srcResultant.getDebugLoggers();
        if (loggers != null && !loggers.isEmpty()) {
            destnResultant.getExecutionReferencer().getWfResult().setCurrentLoggerSize(srcResultant.getExecutionReferencer().getWfResult().getCurrentLoggerSize());
            destnResultant.getExecutionReferencer().getWfResult().setLoggerLimitExceeded(srcResultant.getExecutionReferencer().getWfResult().getLoggerLimitExceeded());
        }
        if (!isCopyToParent) {
            destnResultant.setBlueprintFuncDepthCount(srcResultant.getBlueprintFuncDepthCount());
        }
    }

    /**
     * Merges a nested result into the main one. It copies counters, function details (key → app
     * link → list), record info, the failure, loggers and client tasks. The new result's error,
     * when present, replaces the main one's.
     */
    public static void mergeResultants(Resultant mainResultant, Resultant newResultant, boolean isCopyToParent) {
        copyLimits(newResultant, mainResultant, isCopyToParent);
        HashMap<String, HashMap<String, List<String>>> orgfunc = mainResultant.getOrgFunctionDetails();
        if (orgfunc.isEmpty()) {
            orgfunc.putAll(newResultant.getOrgFunctionDetails());
        } else {
            HashMap<String, HashMap<String, List<String>>> orgfuncdets = newResultant.getOrgFunctionDetails();
            for (String eachKey : orgfuncdets.keySet()) {
                if (orgfunc.containsKey(eachKey)) {
                    for (String appLinkName : orgfuncdets.get(eachKey).keySet()) {
                        if (orgfunc.get(eachKey).containsKey(appLinkName)) {
                            // addAll appends into the main map's list, while entries put directly
                            // share the list objects of newResultant.
                            orgfunc.get(eachKey).get(appLinkName).addAll(orgfuncdets.get(eachKey).get(appLinkName));
                        } else {
                            orgfunc.get(eachKey).put(appLinkName, orgfuncdets.get(eachKey).get(appLinkName));
                        }
                    }
                } else {
                    orgfunc.put(eachKey, orgfuncdets.get(eachKey));
                }
            }
        }
        Hashtable<String, RecordInfoHolder> recInfo = newResultant.getRecordInfo();
        if (recInfo != null) {
            mainResultant.mergeRecordInfoHolder(recInfo);
        }
        if (newResultant.isFailure()) {
            mainResultant.setExecException(newResultant.getExecException());
        }
        mainResultant.mergeLoggers(newResultant, "function name");
        mainResultant.getClientHolder().mergeClientHolder(newResultant.getClientHolder());
    }

    /**
     * Fixed to false for every caller.
     */
    public static boolean isParseEscapeCharactersPropertyEnabled() {
        return Boolean.FALSE;
    }

    /**
     * Fixed to true for every caller.
     */
    public static boolean isNewLinePropertyEnabled() {
        return Boolean.TRUE;
    }

    /**
     * Turns the context's template variables, changed in place, into column values and builds the
     * data source. ID becomes the record link id. For a form that is not third-party, on commit,
     * delete, action 10 or action 5 during an update, the context's record link id and key
     * overwrite them. Defaults are an empty record link id and key -1. On commit, non-empty
     * composite values get the stored group key as recID.
     */
    public static CreatorDelugeDataSource getInputValuesEntity(FormRecordContext formrecordContext, int actionType) throws Exception {
        LiveUpdateContext mainContext = formrecordContext.getMainContext();
        ZCForm form = mainContext.getForm();
        Map<String, Object> columnValues = formrecordContext.getWorkflowTemplateVars();
        if (columnValues.containsKey("ID")) {
            columnValues.put(DataModelConstants.COLUMN_RECORDLINKID, columnValues.get("ID"));
        }
        if (!form.isThirdpartyForm() && (DelugeUtil.isCommitAction(actionType) || DelugeUtil.isDeleteAction(actionType) || actionType == 10 || (mainContext.isUpdate() && actionType == 5))) {
            columnValues.put(DataModelConstants.COLUMN_RECORDLINKID, formrecordContext.getRecordLinkId());
            columnValues.put(form.getPKColumnName(),formrecordContext.getRecordPKId());
        }
        if (!columnValues.containsKey(DataModelConstants.COLUMN_RECORDLINKID)) {
            columnValues.put(DataModelConstants.COLUMN_RECORDLINKID, "");
        }
        if (!columnValues.containsKey(form.getPKColumnName())) {
            columnValues.put(form.getPKColumnName(), -1L);
        }
        if (DelugeUtil.isCommitAction(actionType)) {
            Row updatedRow = formrecordContext.getUpdatedRow();
            for (ZCFormField field : form.getCompositeFields()) {
                String columnName = field.getColumnName();
                String labelName = field.getLabelName();
                CompositeData val = (CompositeData) columnValues.get(labelName);
                Long recId = (Long) updatedRow.get(columnName);
                if (recId != null && (val != null && !val.isValEmpty() )) {
                    val.setCD("recID", recId.toString());
                    columnValues.put(labelName, val);
                }
            }
        }
        ZCDelugeApp app = getAppBean(formrecordContext);
        ZCDelugeForm formBean = app.getForm(form.getFormId());
        return loadColumnValuesToDelugeSource(formBean, columnValues, app, actionType);
    }

    /**
     * Same preparation for a plain hashtable, changed in place, without the context's ids or group
     * keys. System.adminZUID is required, because its text picks the cached app bean.
     */
    public static CreatorDelugeDataSource getInputValuesEntity(ZCForm form, Hashtable columnValues, int actionType) throws Exception {
        if (columnValues.containsKey("ID")) {
            columnValues.put(DataModelConstants.COLUMN_RECORDLINKID, columnValues.get("ID"));
        }
        if (DelugeUtil.isCommitAction(actionType) || DelugeUtil.isDeleteAction(actionType) || actionType == 10 ) {
            columnValues.put(DataModelConstants.COLUMN_RECORDLINKID, columnValues.get("ID"));
        }
        if (!columnValues.containsKey(DataModelConstants.COLUMN_RECORDLINKID)) {
            columnValues.put(DataModelConstants.COLUMN_RECORDLINKID, "");
        }
        if (!columnValues.containsKey(form.getPKColumnName())) {
            columnValues.put(form.getPKColumnName(), -1L);
        }
        ZCDelugeApp appBean = DelugeCacheUtil.getApp(form.getApplication(), Long.valueOf( columnValues.get("System.adminZUID").toString()));
        ZCDelugeForm formBean = appBean.getForm(form.getFormId());
        return loadColumnValuesToDelugeSource(formBean, columnValues, appBean,actionType);
    }

    /**
     * Always false, so getQueryInterface returns the MickyImpl instance and doPostScriptOperations
     * always synchronizes.
     */
    public static boolean isCPAWrite(){ return false;}

    /**
     * Builds the data source for the app bean and the execution's external object.
     */
    public static DataSource getDataSource(ZCDelugeApp appBean, DelugeImpl external){
       return CPADS.getInstance(appBean, external);
    }

    /**
     * Walks the file fields of the form and of every subform row, and passes each value with a new
     * file source to getProperFilePath, ignoring the returned path. The flag is true for subform
     * values. A subform field's value must be a list of row entities.
     */
    public static CreatorDelugeFileSource loadDelugeFileSource(ZCDelugeForm form, FormEntity formEntity) throws Exception {
        CreatorDelugeFileSource creatorDelugeFileSource = CreatorDelugeFileSource.getInstance();
        for(ZCDelugeField fc : form.getFormFields()){
            if(fc.isFileBasedComponent()){
                Object filePath = formEntity.getValue(new FieldKey(fc.getLabelName()));
                DelugeUtil.getProperFilePath(filePath, creatorDelugeFileSource, fc.getComponentType(), false);
            }else if(fc.isSubForm()){
                ZCDelugeForm subForm = fc.getReferencedForm();
                List<ZCDelugeField> fileFields = subForm.getFormFields().stream().filter(sfc -> sfc.isFileBasedComponent()).collect(Collectors.toList());
                List<FormEntity> subformRows = (List<FormEntity>) formEntity.getValue( new FieldKey(fc.getLabelName()));
                for(FormEntity row : subformRows){
                    for(ZCDelugeField fileField : fileFields) {
                        Object filePath = row.getValue( new FieldKey(fileField.getLabelName()));
                        DelugeUtil.getProperFilePath(filePath, creatorDelugeFileSource, fileField.getComponentType(), true);
                    }
                }
            }
        }
        return creatorDelugeFileSource;
    }

    /**
     * Stateless forms use the key name t_<link name>_pk, for example t_orders_pk. Other forms use
     * their key column.
     */
    public static String getFormPk(ZCDelugeForm form){
        return form.isStatelessForm()?"t_" + form.getFormLinkName() + "_pk" : form.getPk();
    }

    /**
     * Keys match getStatementCountMap: 0 total, 15 cloud functions, 16 blueprint functions, 20
     * blueprint depth and 5 async. Missing keys give 0, and the total is taken only under the new
     * workflow limit.
     */
    public static void setStatementCounts(HashMap<Integer, Integer> statementCounts, Resultant resultant) {
        if (WorkflowUtil.isNewWorkflowLimitEnabled()) {
            resultant.setTotalStatements(statementCounts.getOrDefault(0, 0));
        }
        resultant.setFaasFunctionCount(statementCounts.getOrDefault(15, 0));
        resultant.setBlueprintFunctionStatementCount(statementCounts.getOrDefault(16, 0));
        resultant.setBlueprintFuncDepthCount(statementCounts.getOrDefault(20, 0));
        resultant.setAsyncStatements(statementCounts.getOrDefault(5, 0));
    }
    /**
     * Packs the five counters under the keys that setStatementCounts reads.
     */
    public static HashMap<Integer, Integer> getStatementCountMap(int totalStatements, int cloudFnStatements, int blueprintFnStatements, int blueprintFnDepth, int asyncFnStatements) {
        HashMap<Integer, Integer> statementCounts = new HashMap<>();
        statementCounts.put(0, totalStatements);
        statementCounts.put(15, cloudFnStatements);
        statementCounts.put(16, blueprintFnStatements);
        statementCounts.put(20, blueprintFnDepth);
        statementCounts.put(5, asyncFnStatements);
        return statementCounts;
    }
    /**
     * Finds the subform row the script targets. The current entity's key list under the relation
     * table name is read, and the key of the first subform entity whose rowNo text equals
     * workflowTempHash's rowNo is returned. Otherwise null is returned.
     */
    public static Long getCurrentRowPK(RunTimeApp runTimeApp, ZCDelugeField field, Map<String, Object> workflowTempHash) {
        EntitySet subFormEntitySet;
        if (Objects.equals(runTimeApp.getAppID(), field.getReferencedForm().getAppID())) {
            subFormEntitySet = runTimeApp.getForm(field.getRefNViewID()).getEntitySet();
        } else {
            subFormEntitySet = runTimeApp.getApp(field.getReferencedForm().getAppID()).getForm(field.getRefNViewID()).getEntitySet();
        }
        Entity currentEntity = runTimeApp.getForm(field.getForm().getFormID()).getCurrentEntity();
        List<Long> pks = (List<Long>) currentEntity.getValue(field.getRelTableName());
        if (!pks.isEmpty()) {
            List<Entity> currSubFormEntities = subFormEntitySet.getEntity(pks);
            for (Entity subFormRowEntity : currSubFormEntities) {
                String rowNo = (String) subFormRowEntity.getValue("rowNo");
                if (rowNo.equals(workflowTempHash.get("rowNo").toString())) {
                    return subFormRowEntity.getPK();
                }
            }
        }
        return null;
    }
    /**
     * Only fills gaps: an empty record link id and key -1, under the stateless key name where it
     * applies.
     */
    public static void initWorkflowTempHashPKs(Map<String, Object> workflowTempHash, ZCDelugeForm form) {
        workflowTempHash.putIfAbsent(DataModelConstants.COLUMN_RECORDLINKID, "");
        workflowTempHash.putIfAbsent(getFormPk(form), -1L);
    }
    /**
     * Admin means the login id equals the admin id as text, or the login user maintains the app.
     */
    public static boolean isAdminUser(SystemProperties sysProps, Long appId) {
        return isAdminUser((DelugeSystemProps) sysProps, appId);
    }
    private static boolean isAdminUser(DelugeSystemProps sysProps, Long appId) {
        return isAdminUser(sysProps.getAdminZuID().toString(), sysProps.getLoginZUID().toString()) || sysProps.isAppMaintainer(appId);
    }

    private static boolean isAdminUser(String adminUser, String loginUser) {
        return adminUser.equals(loginUser);
    }
    /**
     * Under the new workflow limit, the result's count replaces the stored one, and otherwise it
     * is added. Elapsed time is added in whole minutes by integer division: 119,999 ms adds 1, and
     * 59,999 ms adds 0.
     */
    public static void setAfterStatementCountAndExecutionTime(FormRecordContext formRecordContext, Resultant resultant, int actionType, long startTime) {
        if (WorkflowUtil.isNewWorkflowLimitEnabled()) {
            formRecordContext.setTotalDelugeLineExeucted(actionType, resultant.getTotalStatements());
        } else {
            formRecordContext.setTotalDelugeLineExeucted(actionType, formRecordContext.getTotalDelugeLineExecuted(actionType) + resultant.getTotalStatements());
        }
        formRecordContext.setBlueprintFunctionStatementCount(resultant.getBlueprintFunctionStatementCount());
        formRecordContext.setAsyncStatementCount(resultant.getAsyncStatements());
        try {
            Long totalTimeTaken = ((System.currentTimeMillis() - startTime) / (60* 1000));
            formRecordContext.setTotalExecutionTimeTaken(actionType, formRecordContext.getTotalExecutionTimeTaken(actionType) + totalTimeTaken);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "ERROR IN WORKFLOW TIME TAKEN");
        }
    }
    /**
     * Under the new workflow limit the result's count replaces the stored one, and otherwise it is
     * added.
     */
    public static void setAfterStatementCount(WorkflowContext workflowContext, Resultant resultant) {
        if (WorkflowUtil.isNewWorkflowLimitEnabled()) {
            workflowContext.setTotalDelugeLineExeucted(resultant.getTotalStatements());
        } else {
            workflowContext.setTotalDelugeLineExeucted(resultant.getTotalStatements() + workflowContext.getTotalDelugeLineExecuted());
        }
        workflowContext.setBlueprintFunctionStatementCount(resultant.getBlueprintFunctionStatementCount());
    }

    /**
     * Action 1 clears any alert message. Actions 12 or 5 with a non-empty alert only log. The
     * run's entities are then written back into the context.
     */
    public static void handlePostExecutionSuccess(Resultant resultant, FormRecordContext formRecordContext, ZCForm form, int actionType) throws Exception {
        RecordContextResult recordContextResult = formRecordContext.getRecordContextResult();
        if (actionType == 1) {
            recordContextResult.getOnValidateResults().setAlertMessage(null);
        } else if ((actionType == 12 || actionType == 5) && (recordContextResult.getOnValidateResults().getAlertMessage() != null && !recordContextResult.getOnValidateResults().getAlertMessage().isEmpty())) {
            LOGGER.log(Level.SEVERE, "Alert without Cancel Submit in OnEdit-OnValidate");
        }

        LiveAppData runTimeApp = (LiveAppData) resultant.getRunTimeApp();
        ComponentUtil.convertEntityToHash(formRecordContext, form, runTimeApp, actionType);
    }

    /**
     * Error code 999 on a field action is rethrown unchanged. Otherwise the message goes to the
     * field's update results, to the validate results for a submit whose error is not a terminate
     * error, or to the commit results, and then the failure is logged.
     */
    public static void handlePostExecutionFailure(Resultant resultant, FormRecordContext formRecordContext, ZCForm form, ZCFormField formComp, int actionType) throws Exception {
        Long appId = form.getApplicationId();
        ExecutionException eex = resultant.getExecException();

        if (formComp != null && (eex.getErrorCode() == 999)) {
            throw eex;
        }
        String headerMsg;

        if (formComp != null && (DelugeUtil.isFormCompAction(actionType) || DelugeUtil.isSubFormAction(actionType))) {
            headerMsg = DelugeCommonUtil.getHeaderMsg(actionType, formComp.getLabelName(), Boolean.FALSE);
        } else {
            headerMsg = DelugeCommonUtil.getHeaderMsg(actionType, false);
        }
        boolean isAdminUser = isAdminUser((SystemProperties) resultant.getSystemProps(), appId);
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
     * Unlike constructErrorLogs, the first logger entry with infoValue supplies Log. A field
     * component selects the field-action log, and otherwise the form-action log is used.
     */
    public static void handleFailureLogs(Resultant resultant, ZCForm form, ZCFormField formComp, int actionType) throws Exception {
        Long appId = form.getApplicationId();
        Long formId = form.getFormId();

        JSONArray resultantArray = new JSONArray();
        if (resultant.getDebugLoggers() != null) {
            String fieldLinkName = (formComp != null) ? formComp.getLabelName() : null;
            ClientTaskJSONConstructor.getJSONArray(resultantArray, resultant.getDebugLoggers(), fieldLinkName, actionType, appId);
        }

        HashMap errorMap = new HashMap();
        for (int i = 0; i < resultantArray.length(); i++) {
            JSONObject json = (JSONObject) resultantArray.getJSONObject(i);
            if (json.has("infoValue")) {
                errorMap.put("Log", json.get("infoValue"));
                break;
            }
        }

        AppLogsEnums.ActionType action = AppLogsEnums.ActionType.fromIntValue(actionType);
        if (formComp != null) {
            AppLogsUtil.formFieldActionLog(form.getApplicationId(), form.getFormId(), formComp.getFormComponentId(), action, resultant.getExecException(), errorMap);
        } else {
            AppLogsUtil.formActionLog(appId, formId, action, resultant.getExecException(), errorMap);
        }
    }

    public static QueryInterface getQueryInterface() {
        return isCPAWrite() ? CPAImpl.getInstance() : MickyImpl.getInstance();
    }

    /**
     * nameSpace sets the parent names only when present and not blank. functionName is required,
     * and functionID must be a Long.
     */
    public static TriggerComponentMetaInfo getTriggerComponentMetaInfoForFunction(Hashtable<String, Object> functionDetail) {
        TriggerComponentMetaInfo instance = new TriggerComponentMetaInfo();
        if(functionDetail.containsKey("nameSpace") && !functionDetail.get("nameSpace").toString().isBlank() ){
            instance.setParentComponentDisplayName(functionDetail.get("nameSpace").toString());
            instance.setParentComponentLinkName(functionDetail.get("nameSpace").toString());
        }
        instance.setComponentDisplayName(functionDetail.get("functionName").toString());
        instance.setComponentLinkName(functionDetail.get("functionName").toString());
        instance.setComponentType(PackageConstants.CreatorComponentType.FUNCTION.getIntValue());
        instance.setWorkflowID((Long) functionDetail.get("functionID"));
        return instance;
    }

    /**
     * Builds criteria for values that may contain null. A null in the list, or an empty list, adds
     * a column check against null with comparator 0. Non-null values form one comparator-8
     * criterion combined with it by or. The list loses its nulls in place. For example, [5, null]
     * gives (col, [5], 8) or (col, null, 0), and [] gives only the null check.
     */
    public static Criteria transformCriteriaForNullColumns(String tableName, String columnName, List values) {
        boolean containsNull = values.contains(null);
        values.removeIf(Objects::isNull);

        Criteria criteria = (values.isEmpty() || containsNull) ?
                ZCCriteria.get(new Column(tableName, columnName), null, 0) : null;
        if (!values.isEmpty()) {
            criteria = ZCCriteria.get(new Column(tableName, columnName), values.toArray(), 8).or(criteria);
        }
        return criteria;
    }
}
