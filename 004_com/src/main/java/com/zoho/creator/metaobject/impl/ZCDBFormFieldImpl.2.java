package com.zoho.creator.metaobject.impl;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.google.common.collect.Lists;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.ar.ARUtil;
import com.zoho.creator.criteriabuilder.object.CriteriaObject;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.edit.util.ReferenceUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Action_Fields;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Form_Events;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.FormCompAction;
import com.zoho.creator.entitymodel.appcreator.FormCompFileAction;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.entitymodel.appcreator.Form_Image_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Media_Field;
import com.zoho.creator.entitymodel.appcreator.Payment_Config;
import com.zoho.creator.entitymodel.appcreator.SubFormCompFileAction;
import com.zoho.creator.entitymodel.appcreator.ZC_Event;
import com.zoho.creator.featureprop.FieldProperty;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

/**
 * Field metadata that lazily builds and caches lookups of the workflows, options and script
 * actions tied to one form component. Each cache is built on first use and kept for the life of
 * the object, so later metadata changes are not seen.
 */
public class ZCDBFormFieldImpl extends ZCDBFormField {
    private static Logger out = Logger.getLogger(ZCDBFormFieldImpl.class.getName());

    private ComponentType componentType;

    private ZCForm zcForm;
    private List<App_Workflow_Actions> fieldWorkflowActions;
    private Map<Long, App_Workflows> actionWorkflows;
    private List<App_Workflows> criteriaWorkflows;
    private List<App_Workflows> paymentWorkflows;
    private List<App_Workflows> scheduleWorkflows;
    private List<App_Workflows> fieldRulesList;
    private Map<Integer, Long> allSubformFileActions;
    private SortedMap<Object, String> optionMap;
    private Map<Integer, Long> allScriptActions;
    private Map<Integer, Long> allScriptFileActions;

    @Override
    public List<App_Workflow_Actions> getWorkflowActions() throws Exception {
        // The action list and the actionWorkflows map are built together in one pass. Other
        // lookups read actionWorkflows, so it must be filled by this method first.
        if (fieldWorkflowActions == null) {
            synchronized (this) {
                if (fieldWorkflowActions == null) {
                    // Besides the field itself, a composite field also checks each grouped
                    // sub-component, so an action on any part counts as an action on the whole
                    // field.
                    List fieldsToCheck = new ArrayList();
                    fieldsToCheck.add(getFormComponentId());
                    if (isCompositeField()) {
                        Iterator<Form_Component_Group> formCompGrpItr = getFormComponentGroupEntities();
                        while (formCompGrpItr.hasNext()) {
                            Form_Component_Group formCompGrp = formCompGrpItr.next();
                            fieldsToCheck.add(formCompGrp.getGroupedFormComponentId());
                        }
                    }

                    ZCForm zcForm = getForm();
                    ZCApplication app = zcForm.getApplicationMeta();
                    if (app != null) {
                        Iterator<App_Workflows> workflows = app.getWorkflows();
                        List<App_Workflow_Actions> thisFieldActions =  new LinkedList();
                        Map<Long, App_Workflows> thisFieldWorkflows = new HashMap();
                        List<Long> fileIDList = ReferenceUtil.getFileIDBasedComp(getFormComponentId());
                        while (workflows.hasNext()) {
                            App_Workflows oneWorkflowEntity = workflows.next();
                            ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(oneWorkflowEntity.getWorkflowId());
                            Iterator<App_Workflow_Actions> actions = workflow.getActions();
                            while (actions.hasNext()) {
                                App_Workflow_Actions currentAction = actions.next();
                                // type 17 actions are matched by their custom process id
                                if (currentAction.getType() == 17 && ZohoCreatorUtil.isCreator5App(app)) {
                                    if (BusinessUtil.isNewPopulation()) {
                                        Long workflowId = currentAction.getCustomProcessId();
                                        if (fileIDList.contains(workflowId)) {
                                            thisFieldActions.add(currentAction);
                                            if(!thisFieldWorkflows.containsKey(oneWorkflowEntity.getWorkflowId())) {
                                                thisFieldWorkflows.put(oneWorkflowEntity.getWorkflowId(), oneWorkflowEntity);
                                            }
                                            // Only one type 17 action per workflow is recorded;
                                            // the break leaves this workflow's action loop.
                                            break;
                                        }
                                    }
                                } else if (currentAction.getType() != 17) {
                                    // field present in action
                                    Iterator<App_Workflow_Action_Fields> fieldsInAction = currentAction.getChildEntities("App_Workflow_Action_Fields", new String[]{"ACTION_ID"});
                                    while (fieldsInAction.hasNext()) {
                                        App_Workflow_Action_Fields fieldInAction = fieldsInAction.next();
                                        Long formCompId = fieldInAction.getFormComponentId();
                                        if (!fieldsToCheck.contains(formCompId)) {
                                            continue;
                                        } else {
                                            thisFieldActions.add(currentAction);
                                            if(!thisFieldWorkflows.containsKey(oneWorkflowEntity.getWorkflowId())) {
                                                thisFieldWorkflows.put(oneWorkflowEntity.getWorkflowId(), oneWorkflowEntity);
                                            }
                                            // Leaves only the field loop, so an action naming
                                            // several of the checked components is added once by
                                            // this check.
                                            break;
                                        }
                                    }
                                    // type 21 and 22 actions are matched by the CRITERIAID in their config
                                    if (currentAction.getType() == 21 || currentAction.getType() == 22) {
                                        // A config of exactly "{}" is skipped without parsing. The
                                        // CRITERIAID value is read through toString, so both
                                        // numeric and string JSON values parse; a non-numeric
                                        // value throws NumberFormatException out of this method.
                                        if (!currentAction.getConfig().equals("{}")) {
                                            JSONObject obj = new JSONObject(currentAction.getConfig());
                                            if (obj.has("CRITERIAID") && obj.get("CRITERIAID") != null) {
                                                Long criteriaId = Long.parseLong(obj.get("CRITERIAID").toString());
                                                if (fileIDList.contains(criteriaId)) {
                                                    thisFieldActions.add(currentAction);
                                                    if(!thisFieldWorkflows.containsKey(oneWorkflowEntity.getWorkflowId())) {
                                                        thisFieldWorkflows.put(oneWorkflowEntity.getWorkflowId(), oneWorkflowEntity);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // An empty result becomes the shared empty list. A non-empty one is
                        // wrapped read-only, so callers cannot change the cache.
                        fieldWorkflowActions = thisFieldActions.size() == 0 ? Collections.EMPTY_LIST : Collections.unmodifiableList(thisFieldActions);
                        actionWorkflows = thisFieldWorkflows.size() == 0 ? Collections.EMPTY_MAP : thisFieldWorkflows;
                    } else {
                        // With no application the caches are still set to empty, so this lookup
                        // and its log entry happen only once.
                        out.log(Level.SEVERE, " Application is NULL for the form with ID {0}", getFormId());
                        fieldWorkflowActions = Collections.EMPTY_LIST;
                        actionWorkflows = Collections.EMPTY_MAP;
                    }
                }
            }
        }
        return fieldWorkflowActions;
    }

    @Override
    public List<App_Workflows> getWorkflowsWithFieldInAction() throws Exception {
        if (actionWorkflows == null) {
            getWorkflowActions();
        }
        return Collections.unmodifiableList(Lists.newArrayList(actionWorkflows.values()));
    }

    @Override
    public List<App_Workflows> getWorkflowsWithFieldInCriteria() throws Exception {
        if (criteriaWorkflows == null) {
            synchronized (this) {
                if (criteriaWorkflows == null) {
                    ZCApplication app = getForm().getApplication();

                    if (app != null) {
                        Iterator<App_Workflows> workflows = app.getWorkflows();
                        List<App_Workflows>  workflowsList = new LinkedList();
                        while (workflows.hasNext()) {
                            App_Workflows oneWorkflowEntity = workflows.next();
                            // Relies on actionWorkflows already being filled by
                            // getWorkflowActions; workflows already found through an action are
                            // skipped so they are not listed twice.
                            if (!actionWorkflows.containsKey(oneWorkflowEntity.getWorkflowId())) {
                                ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(oneWorkflowEntity.getWorkflowId());
                                Iterator<App_Workflow_Groups> groups = workflow.getGroups();
                                while (groups.hasNext()) {
                                    App_Workflow_Groups currentGroup = groups.next();
                                    if (currentGroup.getCriteriaId() != null) {
                                        List<Long> fileIDList = ReferenceUtil.getFileIDBasedComp(getFormComponentId());
                                        // With new population on, a group whose criteria id is in
                                        // the field's file id list matches directly. Otherwise the
                                        // criteria script is generated and checked for this
                                        // field's label name.
                                        if (BusinessUtil.isNewPopulation() && fileIDList.contains(currentGroup.getCriteriaId())) {
                                            workflowsList.add(oneWorkflowEntity);
                                            break;
                                        } else {
                                            String conditionString = FilePopulationUtil.generateScript(currentGroup.getCriteriaId(), AppCreatorUtil.getZohoSpaceId(), app.getApplicationId());
                                            CriteriaObject cobj = new CriteriaObject(conditionString);
                                            if (cobj.getCriteriaComponentList().contains(getLabelName())) {
                                                if (workflow.getForm().getFormId() == getForm().getFormId()) {
                                                    workflowsList.add(oneWorkflowEntity);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if(workflowsList.size() == 0) {
                            criteriaWorkflows = Collections.EMPTY_LIST;
                        } else {
                            criteriaWorkflows = Collections.unmodifiableList(workflowsList);
                        }
                    } else {
                        out.log(Level.SEVERE, " Application is NULL for the form with ID {0}", getFormId());
                        criteriaWorkflows = Collections.EMPTY_LIST;
                    }
                }
            }
        }
        return criteriaWorkflows;
    }

    @Override
    public List<App_Workflows> getWorkflowsWithFieldInPayment() throws Exception {
        if (paymentWorkflows == null) {
            synchronized (this) {
                if (paymentWorkflows == null) {
                    ZCApplication app = getForm().getApplication();
                    List<App_Workflows> workflowsList = new LinkedList();
                    Iterator<Payment_Config> pmtConfigs = getForm().getPaymentConfigEntities();
                    while (pmtConfigs.hasNext()) {
                        Payment_Config config = pmtConfigs.next();
                        Long workflowId = config.getWorkflowId();
                        if (config.getFormComponentId().equals(getFormComponentId())) { //This field is used in payment section
                            // Keeps the payment list apart from the action and criteria lists: a
                            // workflow already in either of them is not added again. Both caches
                            // must be filled before this runs.
                            if(!actionWorkflows.containsKey(workflowId)
                                    && criteriaWorkflows.stream().noneMatch(wf -> wf != null && Objects.equals(wf.getWorkflowId(), workflowId))) {
                                workflowsList.add(app.getWorkflowtEntity(workflowId));
                            }
                        }
                    }
                    if(workflowsList.size() == 0) {
                        paymentWorkflows = Collections.EMPTY_LIST;
                    } else {
                        paymentWorkflows = Collections.unmodifiableList(workflowsList);
                    }
                }
            }
        }
        return paymentWorkflows;
    }

    @Override
    public List<App_Workflows> getWorkflowsWithFieldInSchedule() throws Exception{
        if (scheduleWorkflows == null) {
            synchronized (this) {
                if (scheduleWorkflows == null) {
                    if(getForm().getApplication()==null) {
                        scheduleWorkflows = Collections.EMPTY_LIST;
                    } else {
                        ZCApplication app = getForm().getApplication();

                        List<App_Workflows> workflowsList = new LinkedList();
                        Long formComponentId = getFormComponentId();
                        // Only workflows of type 3 are scanned. A workflow matches when this field
                        // is its start field, end date field or lapse time field.
                        Iterator<App_Workflows> appWorkflowsIterator = app.getWorkflowsFromType(3);
                        while(appWorkflowsIterator.hasNext()) {
                            App_Workflows appWorkflow = appWorkflowsIterator.next();
                            ZCWorkflows workflow = app.getWorkflow(appWorkflow.getWorkflowId());
                            App_Workflow_Form_Events formEvent =  workflow.getFormEventEntity();
                            if(formComponentId.equals(formEvent.getFormComponentId()) || formComponentId.equals(formEvent.getEndDateComponentId()) || formComponentId.equals(formEvent.getLapseTimeField())) {
                                ZC_Event eventEntity = workflow.getZCEventEntity();//this will be not null, if the worklow is associated with EVENTS 
                                // Workflows tied to an event are left out; only those without an
                                // event entity are listed.
                                if (eventEntity == null) {
                                    workflowsList.add(app.getWorkflowtEntity(appWorkflow.getWorkflowId()));
                                }
                            }
                        }
                        if(workflowsList.size()==0) {
                            scheduleWorkflows = Collections.EMPTY_LIST;
                        } else {
                            scheduleWorkflows = Collections.unmodifiableList(workflowsList);
                        }
                    }
                }
            }
        }
        return scheduleWorkflows;
    }

    @Override
    public synchronized Iterator<App_Workflows> getRules() throws Exception {
        // When no rule matched, fieldRulesList stays null, so the query and criteria scripts run
        // again on every call.
        if (fieldRulesList != null) {
            return fieldRulesList.iterator();
        } else {
            ZCApplication app = getForm().getApplication();
            SelectQuery query = new SelectQueryImpl(new Table("App_Workflows"));
            query.addSelectColumn(new Column(null, "*"));
            query.addJoin(new Join("App_Workflows", "App_Workflow_Groups", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
            query.addJoin(new Join("App_Workflows", "App_Workflow_Events", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
            // Selects workflows whose events belong to this field's form. Each group row with a
            // criteria is then checked for this field's label name.
            Criteria cirteria = ZCCriteria.get(new Column("App_Workflow_Events", "FORM_ID"), getForm().getFormId(), 0);
            query.setCriteria(cirteria);
            DataObject appWorkflowObj = ZohoCreatorUtil.getPersistence().get(query);
            try {
                Iterator<Row> groupRows = appWorkflowObj.getRows("App_Workflow_Groups");
                while (groupRows.hasNext()) {
                    Row groupRow = groupRows.next();
                    if (groupRow.get("CRITERIA_ID") != null) {
                        Long criteriaId = Long.parseLong(groupRow.get("CRITERIA_ID").toString());
                        String criteriaStr = FilePopulationUtil.generateScript(criteriaId, AppCreatorUtil.getZohoSpaceId(), app.getApplicationId());
                        CriteriaObject cobj = new CriteriaObject(criteriaStr);
                        if (cobj.getCriteriaComponentList().contains(getLabelName())) {
                            Long workflowId = Long.parseLong(groupRow.get("WORKFLOW_ID").toString());
                            if (fieldRulesList == null) {
                                fieldRulesList = new ArrayList();
                            }
                            // One entry is added per matching group row, so a workflow with
                            // several matching groups appears more than once.
                            fieldRulesList.add(app.getWorkflowtEntity(workflowId));
                        }
                    }
                }
            } catch (Exception e) {
                out.log(Level.SEVERE, e.getMessage(), e);
            }

            if (fieldRulesList == null) {
                return Collections.emptyIterator();
            } else {
                // Drops entries for workflow ids the application could not resolve.
                fieldRulesList.removeAll(Collections.singleton(null));
                return fieldRulesList.iterator();
            }
        }
    }

    @Override
    public Map<Integer, Long> getSubformActionsInFile() {
        if (allSubformFileActions == null) {
            Form_Component formComponent = getFormComponentEntity();
            Iterator<SubFormCompFileAction> actions = formComponent.getChildEntities("SubFormCompFileAction", new String[]{"FORM_COMPONENT_ID"});
            // The map is created only when at least one row exists, so this returns null, not an
            // empty map, for a component without subform file actions. The null is not cached, so
            // the rows are read again next time.
            if (actions.hasNext()) {
                allSubformFileActions = new HashMap();
            }
            while (actions.hasNext()) {
                SubFormCompFileAction action = actions.next();
                // Keyed by event; a later row with the same event replaces the earlier file id.
                allSubformFileActions.put(action.getEvent(), action.getFileId());
            }
        }
        return allSubformFileActions;
    }

    @Override
    public SortedMap<Object, String> getOptions() {
        if (optionMap == null) {
            synchronized (this) {
                if (optionMap == null) {
                    // The option source depends on the component type code. Types with no source,
                    // including 12 or 13 whose select type is not 1, get an empty map.
                    int componentType = getComponentType().toValue();
                    if (componentType == 29) {
                        optionMap = ZohoCreatorUtil.getInlineSingleSelectOptions((ZCFormField) this);
                    } else if (componentType == 39 && getFormSelectEntity() != null) {
                        if (ZCFormFieldWrapper.getInstance((ZCFormField) this).isARField()) {
                            optionMap = ARUtil.getARFieldOptions((ZCFormField) this);
                        } else {
                            optionMap = ZohoCreatorUtil.getPicklistLinkfieldOptions((ZCFormField) this);
                        }
                    } else if ((componentType == 12 || componentType == 13) && getSelectType() == 1) {
                        optionMap = ZohoCreatorUtil.getSingleMultiSelectOptions((ZCFormField) this);
                    } else if (componentType == 33) {
                        // options come from the grouped PREFIX field
                        try {
                            ZCFormField ffield;
                            // Type 33 takes its options from the grouped sub-field whose column
                            // name is PREFIX.
                            ffield = (ZCFormField) getGroupFieldsByColName().get("PREFIX");
                            optionMap = ZohoCreatorUtil.getInlineSingleSelectOptions(ffield);
                        } catch (Exception e) {
                            // On failure an empty map is cached, so later calls also see no
                            // options and do not retry.
                            optionMap = new TreeMap();
                            out.log(Level.SEVERE, e.getMessage(), e);
                        }
                    } else {
                        optionMap = new TreeMap();
                    }
                }
            }
        }
        return optionMap;
    }

    @Override
    public Map<Integer, Long> getAllScriptActions() {
        if (allScriptActions == null) {
            Form_Component form = getFormComponentEntity();
            Iterator<FormCompAction> actions = form.getChildEntities("FormCompAction", new String[]{"FORM_COMPONENT_ID"});
            // As with subform file actions, this stays null when the component has no rows. Keys
            // are action types; a repeated type keeps the last workflow id.
            if (actions.hasNext()) {
                allScriptActions = new HashMap();
            }
            while (actions.hasNext()) {
                FormCompAction action = actions.next();
                allScriptActions.put(action.getType(), action.getWorkflowId());
            }
        }
        return allScriptActions;
    }

    @Override
    public Map<Integer, Long> getAllScriptActionsInFile() {
        if (allScriptFileActions == null) {
            Form_Component formComponent = getFormComponentEntity();
            Iterator<FormCompFileAction> actions = formComponent.getChildEntities("FormCompFileAction", new String[]{"FORM_COMPONENT_ID"});
            // Stays null when the component has no file action rows. Keys are events; a repeated
            // event keeps the last file id.
            if (actions.hasNext()) {
                allScriptFileActions = new HashMap();
            }
            while (actions.hasNext()) {
                FormCompFileAction action = actions.next();
                allScriptFileActions.put(action.getEvent(), action.getFileId());
            }
        }
        return allScriptFileActions;
    }

    @Deprecated
    @Override
    public boolean isAuditableField() {
        // Plain text, section, the NON_AUDITABLE_FIELDS types and subforms are never audited, nor
        // is a field whose sequence number is zero or negative.
        return getComponentType() != ComponentType.PLAIN_TEXT && getComponentType() != ComponentType.SECTION && !NON_AUDITABLE_FIELDS.contains(getComponentType()) && !isSubForm() && getSequenceNumber() > 0;
    }

    /**
     * @deprecated Use {@link #getFormComponentEntity()} to play around.
     */
    @Deprecated
    @Override
    public String getColumnName() {
        return (getFormComponentEntity().getColumnName());
    }

    @Override
    public String getDisplayName() {
        Form_Component formComponent = getFormComponentEntity();
        if (formComponent != null) {
            return formComponent.getDisplayName();
        }
        return null;
    }

    /**
     * @deprecated Use {@link #getFormComponentEntity()} to play around.
     */
    @Deprecated
    @Override
    public String getLabelName() {
        Form_Component formComponent = getFormComponentEntity();
        if (formComponent != null) {
            // Composite sub-components store a dotted label; only the part after the first dot is
            // returned. For example "Name.first" gives "first" and "a.b.c" gives "b.c". A label
            // without a dot is returned unchanged.
            if (isCompositeComponent() && formComponent.getLabelName().indexOf(".") != -1) {
                return formComponent.getLabelName().substring(formComponent.getLabelName().indexOf(".") + 1);
            }
            return formComponent.getLabelName();
        }
        return null;
    }

    /**
     * @deprecated Use {@link #getFormComponentEntity()} to play around.
     */
    @Deprecated
    @Override
    public String getDelugeName() {
        Form_Component formComponent = getFormComponentEntity();
        if (formComponent != null) {
            // Same rule as getLabelName: a composite label of "Name.first" gives "first".
            if (isCompositeComponent() && formComponent.getLabelName().indexOf(".") != -1) {
                return formComponent.getLabelName().substring(formComponent.getLabelName().indexOf(".") + 1);
            }
            return formComponent.getLabelName();
        }
        return null;
    }

    /**
     * @deprecated Use {@link #getFormComponentEntity()} to play around.
     */
    @Deprecated
    @Override
    public int getSequenceNumber() {
        return getFormComponentEntity().getSequenceNumber();
    }

    @Deprecated
    @Override
    public ZCForm getForm() throws DataAccessException, MissingMetaObjectException {
        return zcForm;
    }

    /**
     * @deprecated Use {@link #getFormComponentEntity()} to play around.
     */
    @Deprecated
    @Override
    public Integer getDisplayColumn() {
        return getFormComponentEntity().getDisplayColumn();
    }

    /**
     * @deprecated Use {@link #getFormComponentEntity()} to play around.
     */
    @Deprecated
    @Override
    public Long getFormId() {
        return getFormComponentEntity().getFormId();
    }

    /**
     * @deprecated Use {@link #getFormComponentEntity()} to play around.
     */
    @Deprecated
    @Override
    public boolean isEncrypted() {
        return getFormComponentEntity().getIsEncrypted();
    }

    /**
     * @deprecated Use {@link #getFormComponentEntity()} to play around.
     */
    @Deprecated
    @Override
    public boolean isMandatory() {
        return getFormComponentEntity().getIsMandatory();
    }

    /**
     * @deprecated Use {@link #getFormComponentEntity()} to play around.
     */
    @Deprecated
    @Override
    public boolean isUnique() {
        return getFormComponentEntity().getIsUnique();
    }

    /**
     * @deprecated Use {@link #getFormComponentEntity()} to play around.
     */
    @Deprecated
    @Override
    public boolean isPii() {
        return getFormComponentEntity().getIsPii();
    }

    /**
     * @deprecated Use {@link #getFormComponentEntity()} to play around.
     */
    @Deprecated
    @Override
    public boolean isEphi() {
        Long prop = getFormComponentEntity().getProperties();
        // EPHI is one feature flag inside the component's properties value.
        return FieldProperty.isFeatureEnabled(FieldProperty.PROPERTY.EPHI.getStringValue(), prop.longValue());
    }

    /**
     * @deprecated Use {@link #getFormComponentEntity()} to play around.
     */
    @Deprecated
    @Override
    public int getVisiblityType() {
        return getFormComponentEntity().getVisibilityType();
    }

    /**
     * @deprecated Use {@link #getFormComponentEntity()} to play around.
     */
    @Deprecated
    @Override
    public int getDescriptionType() {
        return getFormComponentEntity().getDescriptionType();
    }

    /**
     * @deprecated Use {@link #getFormComponentEntity()} to play around.
     */
    @Deprecated
    @Override
    public ComponentType getComponentType() {
        if (componentType == null) {
            synchronized (this) {
                if (componentType == null) {
                    // Computed once and cached; later changes to the entity's component type are
                    // not picked up.
                    componentType = ComponentType.fromValue(getFormComponentEntity().getComponentType().intValue());
                }
            }
        }
        return componentType;
    }

    @Deprecated
    @Override
    public int getMediaDuration() {
        Form_Media_Field mediaField = getFormMediaFieldEntity();
        if (mediaField != null) {
            return mediaField.getDuration();
        }
        // -1 means the field has no media entity.
        return -1;
    }

    @Deprecated
    @Override
    public int getImageDimension() {
        Form_Image_Field imageField = getFormImageFieldEntity();
        if (imageField != null) {
            return imageField.getDimension();
        }
        // Falls back to 1 when the field has no image entity.
        return 1;
    }

    @Deprecated
    @Override
    public boolean isAliasedField() throws DataAccessException, MissingMetaObjectException {
        // False when there is no parent form or the form has no alias list.
        ZCForm form = getParentForm();
        if (form != null) {
            List<Long> aliasedFormComponents = form.getAliasedFormComponents();
            if (aliasedFormComponents != null) {
                return aliasedFormComponents.contains(getFormComponentId());
            }
        }
        return false;
    }

    @Deprecated
    @Override
    public boolean isRelatedField() {
        // A field counts as related exactly when it has a select option entity.
        return getFormSelectOptionEntity() != null;
    }
}
