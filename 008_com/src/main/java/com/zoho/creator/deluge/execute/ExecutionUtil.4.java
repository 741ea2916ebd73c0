package com.zoho.creator.deluge.execute;

import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.DelugeImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.message.ClientInterface;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.deluge.datasource.DataSourceImpl;
import com.zoho.creator.deluge.datasource.SpecialVariableFactoryImpl;
import com.zoho.creator.deluge.live.CreatorDelugeDataSource;
import com.zoho.creator.deluge.live.CreatorDelugeFileSource;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.deluge.live.LiveFormData;
import com.zoho.creator.deluge.livedata.DelugeFileSource;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.util.ComponentUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.deluge.AppVariableUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.application.deluge.VariableStore;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.entitymodel.appcreator.Form_SubForm_Field;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.datasource.DataSource;
import com.zoho.deluge.execute.EvalFunction;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.RunTimeForm;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.deluge.query.MickyImpl;
import com.zoho.deluge.query.RelatedQuery;
import com.zoho.deluge.query.SelectColumn;
import com.zoho.deluge.query.SelectQuery;
import com.zoho.deluge.util.Util;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Static helpers that turn submitted form values into a Deluge Entity and build execution
 * referencers for lookup scripts.
 */
public class ExecutionUtil
{
    /**
     * The logger is named after EvalFunction, so these messages are filed under that class's
     * logger name.
     */
    static Logger logger = Logger.getLogger(EvalFunction.class.getName());
    
    /**
     * Visits every component of formBean and adds one column per component that has a column name.
     * Related, subform and group components may also register extra entities in runTimeApp as a
     * side effect. Any exception is logged with the label being processed and then rethrown.
     */
    public static Entity convertValuesToEntity(DelugeFormBean formBean, Map<String, Object> columnValues, DelugeAppBean appBean,Long ownerZUID, int actionTypeInt, LiveAppData runTimeApp, DelugeFileSource delugeDataSource)
            throws Exception {
        // Holds the label currently being processed so the catch block can name the failing
        // component. It stays "" if the failure happens before the loop.
        String logstring_ = "";
        try {
            Entity entity = new Entity(formBean.getTableName(), formBean.getPk());
            com.zoho.deluge.query.Table entitytable = new com.zoho.deluge.query.Table(formBean.getTableName());
            int subFormCnt = 0;
            ZCForm form = com.zoho.creator.edit.util.BeanCreationUtil.getFormDetails("" + ownerZUID, appBean.getAppLinkName(), formBean.getFormLinkName());
            HashMap<String, FormComponentBean> formComps = formBean.getFormComponents();
            Iterator<String> compNames = formComps.keySet().iterator();
            // rowNo is never changed, so getSubFormRelValue always receives -1 from here.
            int rowNo = -1;
            while (compNames.hasNext()) {
                String lableName = compNames.next();
                logstring_ = lableName;
                DelugeFormComponentBean compBean = (DelugeFormComponentBean) formComps.get(lableName);
                ZCFormField formField = form.getFormField(compBean.getComponentID());
                // A label missing from columnValues falls back to the default for this action
                // type. A label that is present with a null value keeps null.
                Object value = columnValues.containsKey(lableName)?columnValues.get(lableName):ComponentUtil.getColumnDefaultValueForExecution(actionTypeInt, formField);
                logger.log(Level.INFO, "convert vals to lableName----{0}-----{1,e}", new Object[]{lableName, value});
                // For the record link id, a value stored under the column-name key overrides the
                // one stored under the label.
                if (lableName.equals(DataModelConstants.LABEL_RECORDLINKID) && columnValues.containsKey(DataModelConstants.COLUMN_RECORDLINKID)) {
                    value = columnValues.get(DataModelConstants.COLUMN_RECORDLINKID);
                }
                // Components without a column name add nothing to the entity.
                String columnName = compBean.getColumnName();
                if (columnName != null) {
                    if (DelugeUtil.isRelComponent(compBean) && compBean.getRelTableName() != null) {
                        // Payment subforms are checked before the general subform branch. Either
                        // way the column name becomes the related table name.
                        if (compBean.isSubForm() && compBean.getLabelName().equals(DataModelConstants.LABEL_ZC_PAYMENT)) {
                            columnName = compBean.getRelTableName();
                            if (value instanceof DataObject) {
                                value = getPaymentDetail(""+ownerZUID, runTimeApp, compBean, (DataObject) value);
                            }
                        } else if (compBean.isSubForm()) {
                            Form_SubForm_Field subFormField = formField.getFormSubFormFieldEntity();
                            // Once any subform has been seen, subFormCnt stays 1 for the rest of
                            // the loop.
                            subFormCnt = 1;
                            columnName = compBean.getRelTableName();
                            if (value instanceof DataObject) {
                                HashMap<String, String> subFormRowHash = new HashMap<>();
                                // The row hash is optional in columnValues. When it is absent, an
                                // empty map is passed on.
                                if(columnValues.containsKey("subformrowhash")) subFormRowHash = (HashMap)columnValues.get("subformrowhash");
                                value = getSubFormRelValue(runTimeApp, compBean, value, subFormCnt, subFormField.getDefRows(), actionTypeInt, rowNo,subFormRowHash, delugeDataSource);
                            }
                        } else {
                            columnName = compBean.getRelTableName();
                            // && binds tighter than ||. The first clause treats null, "" and
                            // "-Select-" as no selection; the second admits any non-empty
                            // ArrayList.
                            if (value != null && !value.equals("") && !value.equals("-Select-") || (value instanceof ArrayList && !((List) value).isEmpty())) {
                                Object orginalValue = value;
                                Object workflowValue = new ArrayList<>();
                                // When a map comes back, "pks" and "values" must be index-aligned,
                                // because the loop below uses a value's index in "values" to pick
                                // its key from "pks".
                                HashMap valueHash = getRelObject(runTimeApp, compBean, value, false, columnValues);
                                if (valueHash != null) {
                                    value = valueHash.get("pks");
                                    workflowValue = valueHash.get("values");
                                } else if (compBean.isSingleSelectComponent() && !compBean.isLookup()) {
                                    value = null;// Special handling needed as value will not be passed as List for single select Related form
                                    List newList = new ArrayList();
                                    newList.add(orginalValue);
                                    orginalValue = newList;
                                }
                                // Placeholder rows are created only when nothing matched or the
                                // match count differs from the input count, and only for
                                // non-lookup components in non-success actions.
                                if ((value == null || (value instanceof ArrayList && (((List) value).isEmpty() || ((List) value).size() != ((List) orginalValue).size()))) && !BasicExecutionUtil.isSuccessTypeExecution(actionTypeInt) && !compBean.isLookup()) {
                                    List orginalVal = (List) orginalValue;
                                    List workflowValueList = (List) workflowValue;
                                    DelugeFormBean refNView = compBean.getRefNView();
                                    HashMap pkValueHash = new HashMap();
                                    List<Object> pks = new ArrayList<>();
                                    // Placeholder keys count down from -1. With two unmatched
                                    // values, the first gets -1 and the second -2, so the keys
                                    // stay distinct within this call.
                                    long pkVal = 0;
                                    for (int eachInd = 0; eachInd < orginalVal.size(); eachInd++) {
                                        Object actValue = orginalVal.get(eachInd);
                                        if (workflowValueList.contains(actValue)) {
                                            int wfValueIndex = workflowValueList.indexOf(actValue);
                                            pks.add(((List) value).get(wfValueIndex));
                                        } else {
                                            pkVal -= 1;
                                            Row row = new Row(refNView.getTableName());
                                            Row pickListRow = row;
                                            pickListRow.set(refNView.getPk(), pkVal);
                                            pickListRow.set(compBean.getColumnName(), orginalVal.get(eachInd));
                                            Entity refEntity = Util.convertRowToEntity(pickListRow, refNView.getPk());
                                            pks.add(refEntity.getValue(refNView.getPk()));
                                            // Each placeholder entity is added to the referenced
                                            // form in runTimeApp so later steps can resolve its
                                            // negative key.
                                            addEntityToForm(compBean, refEntity, runTimeApp, true, true, false);
                                        }
                                    }
                                    // A single-select component keeps only the first key. When no
                                    // keys were produced, the (empty) list is kept.
                                    value = (compBean.isSingleSelectComponent() && !compBean.isLookup() && !pks.isEmpty()) ? pks.get(0) : pks;
                                }
                            } else if (compBean.isLookup() && compBean.isMultiSelectComponent() && "".equals(value)) {
                                value = new ArrayList();
                            }
                        }
                    }
                    // For this component type, a value under the column-name key wins first, then
                    // one under "othersVal" followed by the component ID.
                    if (compBean.getComponentType() == 29) {
                        if (columnValues.containsKey(columnName)) {
                            value = columnValues.get(columnName);
                        } else if (columnValues.containsKey("othersVal" + compBean.getComponentID())) {
                            value = columnValues.get("othersVal" + compBean.getComponentID());
                        }
                    }
                    // Multi-select user values always end up as an ArrayList. null and blank
                    // strings give an empty list. " a,b " gives [a, b], but "a, b" gives [a, "
                    // b"], because only the whole string is trimmed.
                    if (compBean.isMultiSelectUsersField()) {
                        if (value != null) {
                            if (value instanceof String[]) {
                                value = new ArrayList<>(Arrays.asList((String[]) value));
                            } else if (!(value instanceof ArrayList)) {
                                String[] userNames = (((String)value).trim().equals("")) ? new String[]{} : ((String)value).trim().split(",");
                                value = new ArrayList<>(Arrays.asList(userNames));
                            }
                        } else {
                            value = new ArrayList();
                        }
                    }
                    // A group field stores only the group entity's key in this column. The key is
                    // null when the value is null or its data is empty.
                    if (compBean.isGroupField()) {
                        Long pkValue = null;
                        if (value instanceof Long) {
                            // A Long value is only logged here. It is not converted before the
                            // CompositeData cast below.
                            logger.log(Level.SEVERE, "LONG VAL----{0}---{1,e}----{2}", new Object[]{columnName, value, actionTypeInt});
                        }
                        if (value != null) {
                            CompositeData compositeData = (CompositeData) value;
                            if(!compositeData.isValEmpty()) {
                                String tableName = compBean.getRefNViewTableName();
                                com.zoho.deluge.query.Table table = new com.zoho.deluge.query.Table(tableName);
                                HashMap compositeMap = compositeData.getRecordMap();
                                Entity groupEntity = new Entity(tableName, compBean.getRefNViewPK());
                                // recID is used only when it is non-null, non-empty and not the
                                // text "null". It must then be a String holding a long. Any other
                                // case gets a temporary key.
                                if(compositeMap.get("recID")!=null && !compositeMap.get("recID").toString().isEmpty() && !("null".equalsIgnoreCase(compositeMap.get("recID").toString()))) {
                                    pkValue = Long.valueOf((String) compositeMap.get("recID"));
                                } else {
                                    pkValue = getNextTemporaryPK(runTimeApp, compBean);
                                }
                                groupEntity.addColumn(Util.convertToColumnValObj(table, getTablePK(tableName), pkValue));
                                List<FormComponentBean> compList = compBean.getGroupComponents();
                                for (FormComponentBean groupComponent : compList) {
                                    groupEntity.addColumn(Util.convertToColumnValObj(table, groupComponent.getColumnName(), compositeMap.get(groupComponent.getLabelName())));
                                }
                                Long formID = compBean.getGroupFormId();
                                boolean isDualRecordInvolvedAction = DelugeUtil.isDualRecordInvolvedAction(actionTypeInt);
                                if (runTimeApp.containsForm(formID)) {
                                    RunTimeForm existingForm = runTimeApp.getForm(formID);
                                    EntitySet existingEntitySet = existingForm.getEntitySet();
                                    // An entity with a temporary key is only marked current. An
                                    // entity with a stored key is first added to the set, then
                                    // marked current.
                                    if (existingEntitySet.isTemporaryPK(pkValue)) {
                                        existingEntitySet.addCurrentEntity(groupEntity, false);
                                    } else {
                                        existingEntitySet.addEntity(groupEntity);
                                        existingEntitySet.addCurrentEntity(groupEntity, isDualRecordInvolvedAction);
                                    }
                                } else {
                                    // The first group entity for a form not yet in runTimeApp
                                    // creates that form's runtime data.
                                    EntitySet groupEntitySet = EntitySet.getInstance();
                                    groupEntitySet.addEntity(groupEntity);
                                    groupEntitySet.addCurrentEntity(groupEntity, isDualRecordInvolvedAction);
                                    RunTimeForm runTimeForm = BasicExecutionUtil.getRunTimeForm(formID, tableName, groupEntitySet);
                                    runTimeApp.addForm(runTimeForm);
                                }
                            }
                        }
                        entity.addColumn(Util.convertToColumnValObj(entitytable, columnName, pkValue));
                    } else {
                        // File components store the converted path. The continue skips the
                        // date-time handling below.
                        if (compBean.isFileBasedComponent()) {
                            int compType = compBean.getComponentType();
                            value = DelugeUtil.getProperFilePath(value, delugeDataSource, compType, false);
                            entity.addColumn(Util.convertToColumnValObj(entitytable, columnName, value));
                            continue;
                        } else if (columnName.equals(formBean.getBasedIDColumn()) && value != null || !columnName.equals(formBean.getBasedIDColumn())) {
                            NViewComponent nviewcomp = formBean.getNViewCompDetail(compBean.getLabelName());
                            // For a lookup, the referenced form's component decides whether the
                            // date-time conversion below applies.
                            if (nviewcomp.isLookup() && nviewcomp.getRefNView() != null) {
                                nviewcomp.getRefNView().loadNViewCompDetails();
                                nviewcomp = nviewcomp.getRefNView().getNViewCompDetail(nviewcomp.getRefNViewComp());
                            }
                            // Date and Timestamp values are shifted from the form's time zone to
                            // the default time zone. A Date is first wrapped in a Timestamp with
                            // the same milliseconds.
                            if (nviewcomp != null && nviewcomp.isDateTimeComponent() && value != null && (value instanceof Timestamp || value instanceof Date)) {
                                value = DataTypes.convertTimeZone((value instanceof Timestamp)?((Timestamp)value):new Timestamp(((Date)value).getTime()), nviewcomp.getNView().getSymbolTable().getTimeZone(), DataModelConstants.DEFAULTTIMEZONE);
                            }
                            entity.addColumn(Util.convertToColumnValObj(entitytable, columnName, value));
                        }
                    }
                }
            }
            // For subform row actions, "rowNo" must be a String in columnValues, or the cast
            // throws.
            if (DelugeUtil.isSubFormRowAction(actionTypeInt)) {
                entity.addColumn(Util.convertToColumnValObj(entitytable, "rowNo", (String) columnValues.get("rowNo")));
            }
            // The primary key is copied only for stateful forms, and only when the caller supplied
            // it.
            if (!formBean.isStatelessForm() && columnValues.containsKey(formBean.getPk()))
            {
               entity.addColumn(Util.convertToColumnValObj(entitytable, formBean.getPk(),columnValues.get(formBean.getPk())));
            }
            return entity;
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "error thrown {0}.", logstring_);
            logger.log(Level.SEVERE, "Exception captured ::::", ex);
            throw ex;
        }
    }
    
    /**
     * Builds a referencer over a fresh LiveAppData that holds a single empty runtime form for
     * formLinkName. The special variable factory is bound to fileID's variable store.
     */
    public static ExecutionReferencer getEmptyReferencer(String appLink, String formLinkName, HashMap<String, Object> systemProps, Long fileID) throws Exception {
    	SystemProperties sysProp = DelugeSystemProps.getInstance(Integer.valueOf(11), systemProps);
        String adminZuid = sysProp.getAdminZuID().toString();
        DelugeAppBean symbolTable = (DelugeAppBean) BeanCreationUtil.getAppBean(adminZuid, appLink);

        DelugeFileSource delugeDataSource = new CreatorDelugeFileSource();
        LiveAppData runTimeApp = new LiveAppData(adminZuid,symbolTable.getAppID());
        CreatorDelugeDataSource liveData = new CreatorDelugeDataSource(runTimeApp, delugeDataSource);
        DelugeImpl external = DelugeImpl.getInstance(sysProp, liveData.getDelugFileSource());
        ClientInterface clientinterface = new ClientInterfaceImpl(symbolTable.getAppID(), null, sysProp.getAdminZuID(), sysProp);
        MickyImpl qryInterface = new MickyImpl();
        DataSource datasource = new DataSourceImpl(symbolTable, external);
        // DataSourceImpl needs the DelugeImpl to exist first. It is then set back on it, so the
        // two refer to each other.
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
     * Runs the criteria script generated from fileID against the lookup's referenced form and
     * returns at most 200 records. The referencer is always closed in finally. It is still null
     * there if anything fails before it is assigned.
     */
    public static Resultant processLookup(ZCApplication app, ZCForm form, ZCFormField subFormField, HashMap<String, Object> systemProps, Map<String, Object> workflowTempHash, Long fileID, Long lookupCompID) throws Exception {
    	ExecutionReferencer referencer = null;
        try {
	        String formLinkName = form.getFormLinkName();
	        SystemProperties sysProp = DelugeSystemProps.getInstance(systemProps);
	        String appLink = app.getApplicationLinkName();
	        String adminZuid = sysProp.getAdminZuID().toString();
	        DelugeExecution execution = DelugeExecution.getInstance(Long.valueOf(adminZuid), appLink);
	        String script = FilePopulationUtil.generateFileContent(fileID, sysProp.getAdminZuID(),true, true);
	        DelugeAppBean symbolTable = (DelugeAppBean) BeanCreationUtil.getAppBean(adminZuid, appLink);
	        DelugeFormBean parentFormBean = (DelugeFormBean) symbolTable.getFormBean(formLinkName);
	        NView refNView;
	        
	        List<Long> columns = new ArrayList<>();
	        Map<Long, Long> fieldsMap = new HashMap<>();
	        SelectQuery qryObj = null;
	        DelugeFormBean lookupFormBean = null;
	        RelatedFormComponentBean lookupCompBean = null;
	        DelugeFormComponentBean formCompBean = null;
	        ZCFormField formField = null;
	
	        // With a subform, the lookup component is found inside the subform's referenced form.
	        // If loading the lookup form's fields fails, this is logged and the lookup still runs.
	        if (subFormField != null) {
	            DelugeFormComponentBean subformCompBean = (DelugeFormComponentBean) parentFormBean.getFormComponentBean(subFormField.getFormComponentId());
	            DelugeFormBean subformBean = subformCompBean.getRefNView();
	            subformBean.loadNViewCompDetails();
	            formCompBean = (DelugeFormComponentBean) subformBean.getFormComponentBean(lookupCompID);
	            lookupCompBean = (RelatedFormComponentBean) formCompBean;
	            lookupFormBean = lookupCompBean.getRefNView();
	            try {
	                lookupFormBean.loadNViewCompDetails();
	            } catch (Exception ex) {
	                logger.log(Level.SEVERE, "Unable to get form fields for inline subform : {0}", subformBean.getFormLinkName());
	                logger.log(Level.SEVERE, "Exception captured ::::", ex);
	            }
	            referencer = execution.getReferencerForInlineSubForm(11, subformBean, systemProps, workflowTempHash);
	            formField = form.getFormField(subFormField.getFormComponentId());
	            // The form field is resolved in two steps: first the subform field, then the
	            // lookup field inside the subform's referenced form.
	            formField = formField.getRefForm().getFormField(lookupCompID);
	        } else {
	            formCompBean = (DelugeFormComponentBean) parentFormBean.getFormComponentBean(lookupCompID);
	            lookupCompBean = (RelatedFormComponentBean) formCompBean;
	            lookupFormBean = lookupCompBean.getRefNView();
	            referencer = execution.getReferencerBasedForm(Integer.valueOf(11), formLinkName, systemProps, workflowTempHash);
	            formField = form.getFormField(lookupCompID);
	        }
	        
	        VariableStore variableStore = AppVariableUtil.getVariableStoreForExec(fileID, true);
	        referencer.setSpecialVariableFactory(SpecialVariableFactoryImpl.getExecutionInstance(variableStore));
	        // Lookup execution fetches at most 200 records
	        qryObj = new SelectQuery(new com.zoho.deluge.query.Table(lookupFormBean.getTableName()));
	        SelectQuery childQuery;
	        // The primary key and the based ID column are always selected, ahead of any display
	        // columns.
	        qryObj.addSelectColumn(new SelectColumn(qryObj.getTable(), lookupFormBean.getPk()));
	        qryObj.addSelectColumn(new SelectColumn(qryObj.getTable(), lookupFormBean.getBasedIDColumn()));
	        qryObj.setRange(new Range(1, 200));
	
	        NViewComponent recLinkIDComp = lookupFormBean.getNViewCompDetail(lookupCompBean.getRefNViewComp());
	        // columns lists the referenced display component first, then every combined lookup
	        // field in iterator order. Repeats are kept.
	        columns.add(recLinkIDComp.getComponentID());
	
	        Iterator<ZCFormField> combinedLookupItr = formField.getCombinedLookupFormFields();
	        while (combinedLookupItr.hasNext()) {
	            ZCFormField displayField = combinedLookupItr.next();
	            columns.add(displayField.getFormComponentId());
	            // fieldsMap keys are group member IDs. A display field that belongs to an
	            // already-added group gets no separate select column.
	            if (!fieldsMap.containsKey(displayField.getFormComponentId())) {
	                if (displayField.isCompositeComponent()) {// Composite fields are fetched through a separate related query
	                    // A composite field is replaced by its group field. The select column
	                    // added below therefore uses the group field's column.
	                    displayField = displayField.getGroupField();
	                    refNView = formCompBean.getRefNView();
	                    refNView.loadNViewCompDetails();
	                    NViewComponent groupField = refNView.getNViewCompDetail(displayField.getFormComponentId());
	                    String groupTableName = groupField.getRefNViewTableName();
	                    String groupTablePk = groupField.getRefNViewPK();
	                    childQuery = new SelectQuery(new com.zoho.deluge.query.Table(groupTableName));
	                    childQuery.addSelectColumn(new SelectColumn(new com.zoho.deluge.query.Table(groupTableName), groupTablePk));
	                    childQuery.addSelectColumn(new SelectColumn(new com.zoho.deluge.query.Table(refNView.getTableName(), refNView.getTableName()), refNView.getPk()));
	                    List<NViewComponent> compList = groupField.getGroupComponents();
	                    for (NViewComponent groupComponent : compList) {
	                        // Group columns are selected through an aliased table
	                        childQuery.addSelectColumn(new SelectColumn(new com.zoho.deluge.query.Table(groupTableName, groupTableName), groupComponent.getColumnName()));
	                        fieldsMap.put(groupComponent.getComponentID(), displayField.getFormComponentId());
	                    }
	                    childQuery.setCriteria(new Criteria(new Column(refNView.getTableName(), refNView.getPk()), null, 8));
	                    Join refJoin = new Join(new Table(refNView.getTableName()), new Table(groupTableName), new String[]{groupField.getColumnName()}, new String[]{groupTablePk}, 1);
	                    childQuery.addJoin(refJoin);
	                    // The related query ties each parent key to its group table row, so
	                    // composite values come back alongside the main rows.
	                    RelatedQuery relQuery = new RelatedQuery(new com.zoho.deluge.query.Table(refNView.getTableName()), groupField.getColumnName(), childQuery, groupTableName, new com.zoho.deluge.query.Column(new com.zoho.deluge.query.Table(refNView.getTableName()), refNView.getPk()), groupTablePk, true);
	                    qryObj.addSubQueries(relQuery);
	                }
	                qryObj.addSelectColumn(new SelectColumn(qryObj.getTable(), displayField.getColumnName()));
	            }
	        }
	        Resultant result = executeLookupCriteria(referencer, script, lookupFormBean, columns, qryObj, fieldsMap);
	        return result;
        } finally {
        	closeDependencies(referencer);
        }
    }
    
}
