package com.zoho.creator.metaobject.impl;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.TableGenerationUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Script_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Script_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Criteria_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Workflow;
import com.zoho.creator.entitymodel.appcreator.ZC_Form_Event;
import com.zoho.creator.entitymodel.appcreator.ZC_PushNotification;
import com.zoho.creator.featureprop.FormProperty;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCDBForm;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.collections.Predicate;
import org.json.JSONArray;

/**
 * Form metadata whose derived lists and flags are computed on first use and then cached for the
 * life of the object. Cached lists are wrapped unmodifiable so callers cannot alter the shared
 * copy.
 */
public class ZCDBFormImpl extends ZCDBForm {
    private int hashCode = -1;
    private static final Logger LOGGER = Logger.getLogger(ZCDBFormImpl.class.getName());
    /**
     * volatile is what lets the double-checked lock in getFormFieldsMap publish the fully built
     * map to threads that skip the synchronized block.
     */
    private volatile Map<Long, ZCFormField> formFieldsMap;
    private Long parentFormCompIdForSubForm;
    private List<Long> aliasedFormComponentIds;
    private List<Long> formulaCompIdsInDependantOrder;
    private List<Long> formSelectWorkflowIDs;
    private List<Long> formulaWorkflowIDs;
    private List<Long> relatedFormIds;
    private List<Long> excludedSystemFields;
    private List<ZC_PushNotification> zcPushNotifications;
    private boolean hasOnUpdateScript;
    private boolean hasOnUserInput;
    private Boolean hasOnAddOnLoad = null;
    private Boolean hasOnEditOnLoad = null;
    private Boolean searchIndexable = null;
    private Boolean hasC4ScheduledWorkflowEvents;
    private Boolean canTrackRecordUsage = null;
    private Row formEmailAliasRow;
    private JSONArray relatedListReferences;
    private Map<Long, Long> biDirectionalRelationPairCompIds;
    private Map<Long, Set<Long>> formCompIdVsReferringFileWorkflowIds;
    private Map<Long, Set<Long>> formCompIdVsReferringWorkflowIds;
    private Map<Long, Set<Long>> formCompIdVsReferringFormulaWorkflowIds;
    private Map<Long, Set<Long>> formCompIdVsDependentZiaVerticalFieldIds;
    private Map<Long, Set<Long>> formCompIdVsDependentZiaPredictionFieldIds;
    private Map<Long, Set<Long>> formCompIdVsDependentBarcodeFieldIds;
    private Map<Long, Long> viewIdReportTableIdMap;
    private HashMap<Long, Set<Long>> formCompIdVsAffScheduleIds;
    
    protected ZCDBFormImpl(Long formId, boolean isNewPopulation) throws Exception {
        super(formId, isNewPopulation);
    }
    @Override
    public Map<Long, ZCFormField> getFormFieldsMap() {
        if(formFieldsMap == null) {
            synchronized (this) {
                if(formFieldsMap == null ) {
                    formFieldsMap = Collections.unmodifiableMap(ZCDBFormFieldImpl.getInstances(this));
                }
            }
        }
        return formFieldsMap;
    }
    
    @Override
    public synchronized ZCFormField getParentFieldForInlineSubForm () throws Exception {
        if (parentFormCompIdForSubForm == null) {
            if (this.isInlineSubForm()) {
                SelectQuery inlineSubFormComp = new SelectQueryImpl(new Table("Form_Component"));
                inlineSubFormComp.addSelectColumn(new Column("Form_Select_Option", "OPTION_ID"));
                inlineSubFormComp.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
                inlineSubFormComp.addSelectColumn(new Column("REF_FORM_COMPONENT", "FORM_COMPONENT_ID"));
                Join formSelectJoin = new Join("Form_Component", "Form_Select_Option", new String[] {"FORM_COMPONENT_ID"}, new String[] {"REF_FORM_COMPONENT_ID"}, 2);
                inlineSubFormComp.addJoin(formSelectJoin);
                Join formCompJoin = new Join(new Table("Form_Select_Option"), new Table("Form_Component","REF_FORM_COMPONENT"), new String[] {"FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, 2);
                inlineSubFormComp.addJoin(formCompJoin);
                inlineSubFormComp.setCriteria(ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"), getFormComponentByLabelName("ID").getFormComponentId(), 0));
                DataObject dobj = PopulationUtil.getPersistence().get(inlineSubFormComp);
                Row formCompRow = dobj.getRow("REF_FORM_COMPONENT");
                parentFormCompIdForSubForm = ((Long) formCompRow.get("FORM_COMPONENT_ID"));
            }
        }    
        // The field object is resolved through MetaManagerBeanImpl on every call, not cached here.
        return parentFormCompIdForSubForm == null ? null : (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(parentFormCompIdForSubForm);
    }


    @Override
    public List<Long> getAliasedFormComponents() throws DataAccessException {
        if (aliasedFormComponentIds == null) {
            synchronized (this) {
                if (aliasedFormComponentIds == null) {
                    // Lookup fields come first; the same list is then handed to
                    // fillAliasedLinkFields before wrapping, so anything it adds is part of the
                    // cached result.
                    List<Long> aliasedFormCompIds = TableGenerationUtil.getAliasedLookupFields(this.getFormId());
                    TableGenerationUtil.fillAliasedLinkFields(this.getFormId(), aliasedFormCompIds);
                    aliasedFormComponentIds = Collections.unmodifiableList(aliasedFormCompIds);
                }
            }
        }
        return aliasedFormComponentIds;
    }

    @Override
    public synchronized List<Long> getFormulaCompIdsInDependantOrder() throws DataAccessException, MissingMetaObjectException {
        if(this.formulaCompIdsInDependantOrder == null) {
            Iterator<Form_Component> itr = this.getFormComponents(Form_Component.componentTypeEqual(ZCDBFormField.ComponentType.SCRIPT.toValue()));
            List<Long> fcIDList = new ArrayList<Long>();
            while(itr.hasNext()) {
                fcIDList.add(itr.next().getFormComponentId());
            }
            List<Long> reorderedList = FormUtil.getFormulaCompIds_in_DependantOrder(fcIDList.toArray(new Long[fcIDList.size()]), this.getFormId());
            // The dependency order is used only if it has the same size as the input and holds
            // every input id. For example, input [5,7,9] with result [9,5] fails the size check,
            // and [5,7,7] fails because 9 is absent.
            boolean isValid = fcIDList.size() == reorderedList.size();
            if (isValid) {
                for(Long id : fcIDList) {
                    if(reorderedList.contains(id) == false) {
                        isValid = false;
                        break;
                    }
                }
            }
            if(!isValid) {
                LOGGER.log(Level.SEVERE, "MISMATCH IN FORMULA ORDERED LIST ---- fcIDList - {0} ----- reorderedList - {1}", new Object[]{fcIDList,reorderedList});
            }
            // On mismatch the unordered script component ids are cached instead. Callers then get
            // every formula, but not necessarily in dependency order.
            formulaCompIdsInDependantOrder = isValid ? Collections.unmodifiableList(reorderedList):Collections.unmodifiableList(fcIDList);
        }
        return formulaCompIdsInDependantOrder;
    }
    
    @Override
    public synchronized List<Long> getFormSelectWorkflowIDs() throws DataAccessException, MissingMetaObjectException {
        if(this.formSelectWorkflowIDs == null) {
            formSelectWorkflowIDs = new ArrayList<Long>();
            Iterator<ZCFormField> fieldItr = IteratorUtils.filteredIterator(this.getFormFields(), new Predicate() {
                @Override
                public boolean evaluate(Object paramObject) {
                    ZCFormField formField = (ZCFormField) paramObject;
                    return formField.isLookupField();
                }
            });
            while(fieldItr.hasNext()) {
                ZCFormField formulaField = (ZCFormField)fieldItr.next();
                // Old population reads the workflow id from Form_Select_Workflow; new population
                // reads the file id from Form_Select_Criteria_Workflow. The mode is re-read for
                // each field.
                if(BusinessUtil.isNewPopulation() == false) {
                    Form_Select_Workflow formSelectWorkflow = formulaField.getFormSelectWorkflowEntity();
                    if(formSelectWorkflow != null) {
                        formSelectWorkflowIDs.add(formSelectWorkflow.getWorkflowId());
                    }
                }
                else {
                    Form_Select_Criteria_Workflow formSelectCriteria = formulaField.getFormSelectCriteriaWorkflowEntity();
                    if(formSelectCriteria != null) {
                        formSelectWorkflowIDs.add(formSelectCriteria.getFileId());
                    }
                }
            }
            formSelectWorkflowIDs = Collections.unmodifiableList(formSelectWorkflowIDs);
        }
        return formSelectWorkflowIDs;    
        
    }
    @Override
    public List<Long> getFormulaWorkflowIDs() throws DataAccessException, MissingMetaObjectException {
        if(this.formulaWorkflowIDs == null) {
            synchronized (this) {
                if(this.formulaWorkflowIDs == null) {
                    List<Long> workflowIds = new ArrayList<Long>();
                    Iterator<ZCFormField> fieldItr = IteratorUtils.filteredIterator(this.getFormFields(), new Predicate() {
                        @Override
                        public boolean evaluate(Object paramObject) {
                            ZCFormField formField = (ZCFormField) paramObject;
                            return formField.getComponentType().equals(ZCDBFormField.ComponentType.SCRIPT);
                        }
                    });
                    // Read once, so every field in this build takes its id from the same kind of
                    // entity.
                    boolean isNewPopulation = BusinessUtil.isNewPopulation();
                    while(fieldItr.hasNext()) {
                        ZCFormField formulaField = (ZCFormField)fieldItr.next();
                        if(isNewPopulation) {
                            Form_Script_Workflow formScriptWorkflow = formulaField.getFormScriptWorkflowEntity();
                            if(formScriptWorkflow != null) {
                                workflowIds.add(formScriptWorkflow.getFileId());
                            }
                        }
                        else {
                            Form_Script_Field formScriptField = formulaField.getFormScripFieldEntity();
                            if(formScriptField != null) {
                                workflowIds.add(formScriptField.getWorkflowId());
                            }   
                        }
                    }
                    formulaWorkflowIDs = Collections.unmodifiableList(workflowIds);
                }
            }
        }
        return formulaWorkflowIDs;
    }
    
    @Override
    public synchronized List<Long> getAllDependentForms() throws Exception {
        if(this.relatedFormIds == null) {
            this.relatedFormIds = new ArrayList<Long>();
            this.relatedFormIds.add(getFormId());
            Iterator<ZCFormField> formFields = getFormFields();
            while (formFields.hasNext()) {
                ZCFormField field = formFields.next();
                ZCForm refForm =  field.getRefForm();
                if( refForm != null && !this.relatedFormIds.contains(refForm.getFormId())) {
                    this.relatedFormIds.add(refForm.getFormId());
                }
            }
            this.relatedFormIds =  Collections.unmodifiableList(this.relatedFormIds);
        }
        return relatedFormIds;
    }
    
    @Override
    public List<Long> getExcludedSystemFieldIds() throws Exception {
        if(this.excludedSystemFields == null) {
            synchronized (this) {
                if(this.excludedSystemFields == null) {
                    List<Long> fcIds = new ArrayList<Long>();
                    // Creator 5 detection for an inline subform goes through its owning app. If
                    // that lookup throws, the error is logged and the form is treated as non-C5,
                    // so the classic exclusions below apply.
                    boolean isGeoLocationEnabled = getIsFeatureEnabled(FormProperty.PROPERTY.GEO_LOCATION.getStringValue());
                    boolean isC5Enabled = Boolean.FALSE;
                    if(this.isInlineSubForm()) {
                        try {
                            isC5Enabled = ZohoCreatorUtil.isCreator5App(BeanCreationUtil.getInlineSubFormApp((ZCForm) this));
                        } catch (Exception e) {
                            String excepMsg = "Exception Occurred While Fetching ZCApp for isCreator5 Check :: "+e.getMessage();
                            LOGGER.log(Level.SEVERE, excepMsg, e);
                        }
                    }  else {
                        isC5Enabled = ZohoCreatorUtil.isCreator5App(this.getWebApplicationEntity().getApplicationId());
                    }
                    Iterator<ZCFormField> itr = this.getFormFieldsMap().values().iterator();
                    while (itr.hasNext()) {
                        ZCFormField zcFormField = itr.next();
                        Form_Component formComponent = zcFormField.getFormComponentEntity();
                        int seqNo = formComponent.getSequenceNumber();
                        int compType = formComponent.getComponentType();
                        // For example, sequence numbers 0 and -3 qualify, while -10 and any
                        // positive number do not.
                        boolean isSystemCompositeField = (seqNo <= 0 && seqNo != -10 && compType == 34);
                        boolean skipProcess = true;
                        // skipProcess is always set, so Creator 5 apps exclude no system fields here
                        if (isC5Enabled) {
                            if (!skipProcess && isGeoLocationEnabled == false && isSystemCompositeField) {
                                getCompositeSystemComponentIds(fcIds, formComponent);
                            }
                            continue;
                        }
                        // Outside Creator 5, type 38 components are excluded by their own id.
                        // System composite fields hand the shared list to
                        // getCompositeSystemComponentIds to add their parts.
                        if (38 == compType) {
                            fcIds.add(formComponent.getFormComponentId());
                        } else if (isSystemCompositeField) {
                            getCompositeSystemComponentIds(fcIds, formComponent);
                        }
                    }
                    excludedSystemFields = Collections.unmodifiableList(fcIds);
                }
            }
        }
        return excludedSystemFields;
    }

    @Override
    public List<ZC_PushNotification> getZCPushNotifications() throws DataAccessException {
        if(zcPushNotifications == null) {
            synchronized (this) {
                if(zcPushNotifications == null) {
                    List<ZC_PushNotification> tempList = new ArrayList<>();
                    SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_PushNotification"));
                    selectQuery.addSelectColumn(new Column("ZC_PushNotification", "*"));
                    selectQuery.setCriteria(ZCCriteria.get(new Column("ZC_PushNotification", "VIEW_ID"), IteratorUtils.toArray(this.getViewIds()), 8));
                    DataObject dObj = DataAccess.get(selectQuery);
                    if (!dObj.isEmpty()) {
                        Iterator<Row> zcPushNotificationRows = dObj.getRows("ZC_PushNotification");
                        while (zcPushNotificationRows.hasNext()) {
                            ZC_PushNotification zcPushNotificationEntity = new ZC_PushNotification();
                            zcPushNotificationEntity.update(zcPushNotificationRows.next());
                            tempList.add(zcPushNotificationEntity);
                        }
                    }
                    zcPushNotifications = Collections.unmodifiableList(tempList);
                }
            }
        }
        return zcPushNotifications;
    }


    @Override
    public boolean hasOnUpdateScript() throws DataAccessException, MissingMetaObjectException {
        if(hasOnUpdateScript == false) {
            Iterator<ZCFormField> zcFormFieldItr = this.getFormFields();
            while (zcFormFieldItr.hasNext()) {
                ZCFormField field = zcFormFieldItr.next();
                if (BusinessUtil.isNewPopulation() == false) {
                    if (field.hasOnUpdate()) {
                        hasOnUpdateScript = true;
                        break;
                    }
                }
                else {
                    if (field.hasOnUpdateFile()) {
                        hasOnUpdateScript = true;
                        break;
                    }
                }
            }
        }
        return hasOnUpdateScript;
    }

    @Override
    public boolean hasOnUserInputScript() throws Exception {
        Iterator<ZCFormField> zcFormFieldItr = this.getFormFields(); 
        while (zcFormFieldItr.hasNext()) {
            ZCFormField field = zcFormFieldItr.next();
            // The C5 check is repeated per field. In C5 mode a field counts if it has an
            // on-user-input script for either ADD or EDIT.
            if(CommonUtil.isC5DelugeExecution(getApplication()) == false) {
                if(BusinessUtil.isNewPopulation() == false) {
                    if(field.hasOnUserInput()) {
                        hasOnUserInput = true;
                        break;
                    }
                }
                else {
                    if(field.hasOnUserInputFile()) {
                        hasOnUserInput = true;
                        break;
                    }
                }
            }
            else {
                if(field.hasOnUserInputScript(LiveUtil.Operation.ADD)) {
                    hasOnUserInput = true;
                    break;
                }
                else if (field.hasOnUserInputScript(LiveUtil.Operation.EDIT)) {
                    hasOnUserInput = true;
                    break;
                }
            }
        }
        return hasOnUserInput;
    }

    /**
     * True when at least one workflow action of the given custom process types belongs to an
     * active workflow with an event on this form. Any exception is logged and reported as false
     * rather than thrown.
     */
    private Boolean hasOnLoadExists(int customProcessType) {
        List scriptTypes = ZohoCreatorUtil.getCustomProcessTypes(-1, customProcessType);
        SelectQuery fieldsQuery = new SelectQueryImpl(new Table("App_Workflow_Actions"));
        fieldsQuery.addSelectColumn(new Column("App_Workflow_Actions", "ACTION_ID"));
        fieldsQuery.addJoin(new Join("App_Workflow_Actions", "App_Workflow_Groups", new String[]{"GROUP_ID"}, new String[]{"GROUP_ID"}, 1));
        fieldsQuery.addJoin(new Join("App_Workflow_Groups", "App_Workflows", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
        fieldsQuery.addJoin(new Join("App_Workflows", "App_Workflow_Events", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 2));
        Criteria criteria = ZCCriteria.get(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_TYPE"), scriptTypes.toArray(), 8);
        criteria = criteria.and(new Column("App_Workflow_Events", "FORM_ID"), getFormId(), 0);
        criteria = criteria.and(new Column("App_Workflows", "STATUS"), Integer.valueOf(1), 0);
        fieldsQuery.setCriteria(criteria);
        try {
            DataObject dob = ZohoCreatorUtil.getCachedPer().get(fieldsQuery);
            if (!dob.getRows("App_Workflow_Actions").hasNext()) {
                return false;
            }
            else {
                return true;
            }
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(),e);
            return false;
        }
    }
    @Override
    public boolean hasOnLoad(int customProcessType) throws Exception {
        if(CommonUtil.isC5DelugeExecution(getApplication()) == false) {
            boolean flag = false;
            if(customProcessType == 3) {
                flag = BusinessUtil.isNewPopulation() ? this.hasAddOnLoadFile() : this.hasAddOnLoad();
            }
            else if (customProcessType == 14) {
                flag = BusinessUtil.isNewPopulation() ? this.hasEditOnLoadFile() : this.hasEditOnLoad();
            }
            return flag;
        }
        
        // In the C5 path the first answer is cached in a Boolean field. This includes a false
        // caused by a query failure in hasOnLoadExists, which then sticks for the life of this
        // object.
        if(customProcessType == 3) {
            if(hasOnAddOnLoad == null) {
                hasOnAddOnLoad = hasOnLoadExists(customProcessType);
            }
            return hasOnAddOnLoad;
        }
        else if (customProcessType == 14) {
            if(hasOnEditOnLoad == null) {
                hasOnEditOnLoad = hasOnLoadExists(customProcessType);
            }
            return hasOnEditOnLoad;
        }
        return false;
    }

    @Override
    public Boolean getIsSearchIndexable() throws DataAccessException, MissingMetaObjectException {
        if(searchIndexable == null) {
            // Computed once: indexable exactly when the form has a component labelled
            // "Added_Time".
            searchIndexable = getFormComponentByLabelName("Added_Time") != null;
        }
        return searchIndexable;
    }

    /**
     * True when this form has at least one active schedule event that is not yet
     * schedule-migrated. The answer is cached after the first query.
     */
    private Boolean hasC4ScheduledWorkFlows() throws Exception {
        if (hasC4ScheduledWorkflowEvents == null) {
            synchronized (this) {
                if (hasC4ScheduledWorkflowEvents == null) {
                    SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Event"));
                    selectQuery.addJoin(ZC_Form_Event.getEventIdJoin(2));
                    Criteria criteria = ZCCriteria.get(new Column("ZC_Event", "IS_SCHEDULE_MIGRATED"), false, 0);
                    criteria = criteria.and(ZCCriteria.get(new Column("ZC_Form_Event", "FORM_ID"), getFormId(), 0));
                    criteria = criteria.and(ZCCriteria.get(new Column("ZC_Event", "ACTIVE_STATUS"), Integer.valueOf(1), 0));
                    selectQuery.setCriteria(criteria);
                    selectQuery.addSelectColumn(new Column("ZC_Event", "EVENT_ID"));
                    // Only existence matters, so at most one row is fetched.
                    selectQuery.setRange(new Range(0, 1));
                    // try-with-resources closes the dataset even if next() throws, leaving the
                    // flag null so the next call queries again.
                    try (ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
                        hasC4ScheduledWorkflowEvents = ds.next();
                    }
                }
            }
        }
        return hasC4ScheduledWorkflowEvents;
    }

}
