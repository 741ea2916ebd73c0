/*
 * Implements the generic behaviour of a form field on top of its Form_Component entity and the
 * ZCForm that owns it, and gives fixed defaults (false, null, -1 or empty collections) for most
 * type-specific questions. The larger members find how other metadata refers to this field:
 * workflow actions, criteria, payment and schedule workflows, rules, view components, prediction
 * models and formula scripts. They read this through queries or through the application's workflow
 * metadata. Many of these lookups are computed once per instance and cached in fields, several
 * behind double-checked locking on the instance. getWorkflowActions fills both
 * fieldWorkflowActions and actionWorkflows; getWorkflowsWithFieldInCriteria reads actionWorkflows,
 * and getWorkflowsWithFieldInPayment reads both actionWorkflows and criteriaWorkflows, so they
 * need to run in that order. getInstances builds a form's fields by handing its component rows to
 * FormFieldGenerator.
 */
package com.zoho.creator.metaobject.impl;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.google.common.collect.Lists;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.criteriabuilder.object.CriteriaObject;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.action.FieldOperations;
import com.zoho.creator.edit.util.ReferenceUtil;
import com.zoho.creator.edit.util.FieldPosition;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.FormFieldPropertiesUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.edit.util.ShareUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Action_Fields;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Events;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Form_Events;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Field_Zia_Model;
import com.zoho.creator.entitymodel.appcreator.FormCompAction;
import com.zoho.creator.entitymodel.appcreator.FormCompFileAction;
import com.zoho.creator.entitymodel.appcreator.FormField_Workflows;
import com.zoho.creator.entitymodel.appcreator.Form_AR_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Array_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Properties;
import com.zoho.creator.entitymodel.appcreator.Form_Currency;
import com.zoho.creator.entitymodel.appcreator.Form_Email_Field;
import com.zoho.creator.entitymodel.appcreator.Form_External_Field;
import com.zoho.creator.entitymodel.appcreator.Form_External_Link_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Image_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Inline_Select_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Integ_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Link_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Media_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Multi_Select;
import com.zoho.creator.entitymodel.appcreator.Form_Number_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Picklist_Option;
import com.zoho.creator.entitymodel.appcreator.Form_Picklist_Value;
import com.zoho.creator.entitymodel.appcreator.Form_RichTextEditor_Options;
import com.zoho.creator.entitymodel.appcreator.Form_Script_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Select;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Criteria;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Criteria_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Option;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Pass_Parameter;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Properties;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Simple_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Single_Select;
import com.zoho.creator.entitymodel.appcreator.Form_SubForm_Field;
import com.zoho.creator.entitymodel.appcreator.Form_System_Select;
import com.zoho.creator.entitymodel.appcreator.Form_Text_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Url_Field;
import com.zoho.creator.entitymodel.appcreator.Form_User_Input;
import com.zoho.creator.entitymodel.appcreator.Mc_Camera_Properties;
import com.zoho.creator.entitymodel.appcreator.MyAppGroup;
import com.zoho.creator.entitymodel.appcreator.Payment_Config;
import com.zoho.creator.entitymodel.appcreator.Search_Layout_Component;
import com.zoho.creator.entitymodel.appcreator.SubFormCompFileAction;
import com.zoho.creator.entitymodel.appcreator.SubFormComp_CompAction;
import com.zoho.creator.entitymodel.appcreator.SubFormField_Workflows;
import com.zoho.creator.entitymodel.appcreator.SubForm_Sorting_Field;
import com.zoho.creator.entitymodel.appcreator.SubView_Components;
import com.zoho.creator.entitymodel.appcreator.System_Lookup_Template;
import com.zoho.creator.entitymodel.appcreator.ZC_Event;
import com.zoho.creator.entitymodel.appcreator.Zia_Field;
import com.zoho.creator.entitymodel.appcreator.Zia_Input_Field;
import com.zoho.creator.featureprop.FieldProperty;
import com.zoho.creator.live.transformers.ClientActionDataTransformer;
import com.zoho.creator.live.transformers.DataTransformerSetting;
import com.zoho.creator.live.transformers.SearchContentDataTransformer;
import com.zoho.creator.live.transformers.SearchLayoutDataTransformer;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaFactory;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.form.FormMeta;
import com.zoho.creator.metaobject.instance.FormFieldGenerator;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.instance.ZCLinkField;
import com.zoho.creator.metaobject.instance.ZCSelectField;
import com.zoho.creator.metaobject.keyconstraint.KeyConstraintMeta;
import com.zoho.creator.metaobject.keyconstraint.KeyMeta;
import com.zoho.creator.metaobject.keyconstraint.UniqueConstraintMeta;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.ml.consumer.prediction.ZiaPredictionManager;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.Transformer;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class ZCDBFormFieldImpl extends ZCDBFormField
{
    /**
     * Shared logger. Most failures below are logged here at SEVERE and then either replaced by a
     * fallback value or rethrown wrapped.
     */
    private static Logger out = Logger.getLogger(ZCDBFormFieldImpl.class.getName());
    /**
     * Set only by loadMetaFactory through reflection, and stays null until that has run.
     */
    private static MetaFactory formFieldMetaFactory;
    
    /**
     * Resolved once in the constructor from the entity's integer type. getComponentType and
     * getGenericCompTypeForCustAction return this cached value without reading the entity again.
     */
    private ComponentType componentType;
    /**
     * The owning form passed to the constructor, cast to ZCForm. getForm, getParentForm,
     * getTableName and the workflow lookups reach the application through it.
     */
    private ZCForm zcForm;
    /**
     * Cache for getLabelName. It is volatile so that a thread seeing it non-null outside the lock
     * also sees the finished string.
     */
    private volatile String labelName;
    /**
     * Cache for getPlainTextValue. Null means not yet loaded, and an empty string records that the
     * component had no stored text.
     */
    private String plainTextValue;
    /**
     * Cache for isAutoFilterCritField with three states: null until the View_To_AutoCriteria
     * lookup has run, then TRUE or FALSE for the life of the instance.
     */
    private Boolean isAutoFilterCriteriaField;
    /**
     * Built lazily by getPosition. It stays null when the entity has neither a stored position nor
     * a positive sequence number, so getPosition recomputes it on every such call.
     */
    private FieldPosition fieldPosition;
    /**
     * Component IDs of the fields the prediction model depends on. getPredictionDependentFieldIds
     * builds it once and stores it as an unmodifiable list.
     */
    private volatile List<Long> predictionDependentFieldIds;
    /**
     * Component IDs of the fields whose prediction model takes this field as its base.
     * getDerivedPredictionFields fills it and isPredictionBaseField reads it.
     */
    private Set<Long> derivedPredictionFieldIds;
    /**
     * Cache for getTargetFormulaFields: the IDs of formula fields whose script file references
     * this component. When none do, the shared empty set is stored.
     */
    private volatile Set<Long> dependentFormulaFields;
    /**
     * Creates the ZCFormField.ZCFormFieldFactory instance through its declared no-argument
     * constructor and stores it in formFieldMetaFactory. setAccessible is called first so that a
     * non-public constructor can still be invoked. Any reflective failure is rethrown as an
     * unchecked RuntimeException, so start-up fails at once instead of leaving the factory null.
     */
    public static void loadMetaFactory() {
        try {
            Class klass = ZCFormField.ZCFormFieldFactory.class;
            Constructor constructor = klass.getDeclaredConstructor();
            constructor.setAccessible(true);
            formFieldMetaFactory = (MetaFactory) constructor.newInstance();
        } catch (NoSuchMethodException | InstantiationException | IllegalAccessException | InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * Cached answer of hasCustomProcess(1, 11), used by hasOnUserInputScript for ADD. Null until
     * first asked.
     */
    private Boolean hasOnAddOnUserInput = null;
    /**
     * Cached answer of hasCustomProcess(2, 11), used by hasOnUserInputScript for EDIT. Null until
     * first asked.
     */
    private Boolean hasOnEditOnUserInput = null;
    /**
     * Subform component IDs from getSubFormCompActionList(1), used by hasSubFormCompOnUserInput
     * for ADD. Held as an unmodifiable list once loaded.
     */
    private List<Long> hasOnAdd_SubFormOnUserInputList = null;
    /**
     * The EDIT counterpart, loaded with event code 2.
     */
    private List<Long> hasOnEdit_SubFormOnUserInputList = null;
    /**
     * Actions that involve this field, cached by getWorkflowActions. Once computed it holds an
     * empty list rather than null when nothing matched.
     */
    private List<App_Workflow_Actions> fieldWorkflowActions;
    /**
     * Maps workflow ID to workflow for every workflow that owns an action in fieldWorkflowActions,
     * and is written in the same pass. The action, criteria and payment lookups read it so that a
     * workflow is not listed under two headings.
     */
    private Map<Long, App_Workflows> actionWorkflows;
    /**
     * Workflows whose group criteria mention this field, leaving out those already in
     * actionWorkflows. getWorkflowsWithFieldInPayment reads it to apply the same exclusion.
     */
    private List<App_Workflows> criteriaWorkflows;
    /**
     * Workflows reached through this form's payment configurations for this field, minus those
     * already listed for actions or criteria.
     */
    private List<App_Workflows> paymentWorkflows;
    /**
     * Type 3 workflows whose form event is keyed on this field, cached by
     * getWorkflowsWithFieldInSchedule.
     */
    private List<App_Workflows> scheduleWorkflows;
    /**
     * Cache for getRules. It is only assigned once a matching rule is found, so it stays null for
     * a field that no rule mentions.
     */
    private List<App_Workflows> fieldRulesList;
    /**
     * Cache for getFormulaDependentFields. It is volatile so that the list built inside the lock
     * is seen complete by readers outside it.
     */
    private volatile List<ZCFormField> formulaDependentFields;
    /**
     * Maps event to file ID for this component's SubFormCompFileAction children. It is null when
     * the component has none (see getSubformActionsInFile).
     */
    private Map<Integer,Long> allSubformFileActions;
    /**
     * Maps action type to workflow ID from the FormCompAction children. hasScriptActions treats a
     * null map as having no actions.
     */
    private Map<Integer,Long> allScriptActions;
    /**
     * Maps event to file ID from the FormCompFileAction children. hasScriptActionInFile treats a
     * null map as having none.
     */
    private Map<Integer,Long> allScriptFileActions;

    /**
     * Component types for which isAuditableField always answers false. The set is filled once by
     * an instance initializer of an anonymous HashSet and wrapped unmodifiable, so it cannot
     * change at run time.
     */
    private static final Set<ComponentType> NON_AUDITABLE_FIELDS = Collections.unmodifiableSet(new HashSet<ComponentType>() {{
            add(ComponentType.RICH_TEXT_AREA);
            add(ComponentType.PLAIN_TEXT); 
            add(ComponentType.SECTION);
            add(ComponentType.URL); 
            add(ComponentType.SCRIPT);
            add(ComponentType.SIGNATURE); 
            add(ComponentType.IMAGE);
            add(ComponentType.TEXT_AREA); 
            add(ComponentType.FILE_UPLOAD);
            add(ComponentType.AUTO_NUMBER); 
            add(ComponentType.SUB_FORM);
            add(ComponentType.AUDIO);
            add(ComponentType.VIDEO);
            add(ComponentType.MULTI_FILE_UPLOAD);
            add(ComponentType.MULTI_IMAGE);
        }});
    
    /**
     * Hands the entity to ZCDBFormField and keeps the form. The integer component type is mapped
     * to ComponentType once here, and every later type check reads that cached value.
     */
    protected ZCDBFormFieldImpl(FormMeta zcForm, Form_Component formComponent) {
        super(formComponent);
        this.zcForm = (ZCForm)zcForm;
        this.componentType = ComponentType.fromValue(formComponent.getComponentType().intValue());
    }
    
    /**
     * Loads all field rows of the form as one EntityDataSet, choosing the data shape by
     * BusinessUtil.isNewPopulation, and lets FormFieldGenerator turn them into field instances
     * keyed by Long. Checked failures from either step are wrapped in RuntimeException, so callers
     * see loading errors as unchecked.
     */
    protected static Map<Long,ZCFormField> getInstances(FormMeta formMeta) {
        try {
            EntityDataSet eds = fetchAllFieldsEds(formMeta.getFormId(), BusinessUtil.isNewPopulation());
            return FormFieldGenerator.generateZCFormFieldsInstances(formMeta, eds);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
    
    /**
     * Only PLAIN_TEXT components load anything; for any other type the cache stays null and null
     * is returned. The stored text is read as UTF-8 and passed through
     * AppScriptUtil.filterXssContent. It is then parsed with Jsoup so that every anchor opening a
     * new tab gets rel set to noopener noreferrer. A missing stream caches an empty string, so the
     * stream is not requested again.
     */
    @Override
    public String getPlainTextValue() throws Exception {
        if (this.plainTextValue == null && this.getComponentType() == ComponentType.PLAIN_TEXT) {
            synchronized (this) {
                // Checked again inside the lock because another thread may have loaded the text
                // while this one waited. Without this check the stream would be read and filtered
                // twice.
                if (this.plainTextValue == null) {
                    ByteArrayInputStream stream = getFormPlainText();
                    if (stream != null) {
                        String plainText = IOUtils.toString(stream, "UTF8");
                        plainText = AppScriptUtil.filterXssContent(plainText, "antisamyfilter_creator");
                        Document doc = Jsoup.parse(plainText);
                        Elements element = doc.select("a[target=_blank]");
                        // Setting the attribute on the Elements collection updates every matched
                        // anchor at once. The body is re-serialized only when at least one anchor
                        // matched; otherwise the filtered text is kept exactly as returned by the
                        // filter.
                        if (!element.isEmpty()) {
                            element.attr("rel", "noopener noreferrer");
                            plainText = doc.body().html();
                        }
                        this.plainTextValue = plainText;
                    }
                    else {
                        this.plainTextValue = "";
                    }
                }
            }
        }
        return this.plainTextValue;
    }
    
    /**
     * Answers whether any View_To_AutoCriteria row names this component, running the query once
     * and caching the result. A row that is found still counts as false when its FORM_COMPONENT_ID
     * comes back null. A query failure propagates and leaves the cache null, so the next call
     * tries again.
     */
    @Override
    public boolean isAutoFilterCritField() throws Exception {
        if (this.isAutoFilterCriteriaField == null) {
            synchronized (this) {
                if (this.isAutoFilterCriteriaField == null) {
                    SelectQuery selectQuery = new SelectQueryImpl(new Table("View_To_AutoCriteria"));
                    selectQuery.addSelectColumn(new Column("View_To_AutoCriteria", "*"));
                    // The criteria selects rows for this component only. Only whether a first row
                    // exists matters; further rows are never read.
                    selectQuery.setCriteria(ZCCriteria.get(new Column("View_To_AutoCriteria", "FORM_COMPONENT_ID"), this.getFormComponentId(), 0));
                    try (ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
                        if (ds.next()) {
                            this.isAutoFilterCriteriaField = (ds.getValue("FORM_COMPONENT_ID") != null);
                        }
                        else {
                            this.isAutoFilterCriteriaField = false;
                        }
                    }
                }
            }
        }
        return this.isAutoFilterCriteriaField;
    }

    /**
     * Returns a fixed immutable empty set, so callers cannot add to it.
     */
    @Override
    public Set<Long> getReferingMapViewIds() throws Exception {
        return Set.of();
    }

    /**
     * Returns a fixed immutable empty list of formula inputs.
     */
    @Override
    public List<ZCFormField> getInputFieldsForFormula() throws Exception {
        return List.of();
    }

    /**
     * Builds the layout position lazily. A position string stored on the entity takes precedence.
     * Otherwise a positive sequence number yields a position built from a size, the sequence
     * number, 1 and the display column. For example, sequence 4 with no stored width gives
     * FieldPosition(2, 4, 1, displayColumn). A field with neither gets null, and
     * getParentSectionField then reports no section.
     */
    @Override
    public FieldPosition getPosition() {
        if(fieldPosition == null){
            Form_Component formComponent = this.getFormComponentEntity();
            if(formComponent.getPosition() != null){
                fieldPosition =  new FieldPosition(formComponent.getPosition());
            }else if(formComponent.getSequenceNumber() > 0){
                // A stored width is converted to a size name and then to its integer form. Without
                // a width, size 2 is used.
                if(formComponent.getWidth() != null){
                    fieldPosition = new FieldPosition(ZohoCreatorUtil.getFieldSizeInt(ZohoCreatorUtil.getFieldSize(formComponent.getWidth())), formComponent.getSequenceNumber(), 1,formComponent.getDisplayColumn());
                }else{
                    fieldPosition = new FieldPosition(2, formComponent.getSequenceNumber(), 1,formComponent.getDisplayColumn());
                }
            }
        }
        return fieldPosition;
    }

    /**
     * Asks ZiaPredictionManager for the model named by getZiaModelID and keeps only the component
     * IDs of its dependent fields, in the model's order. The result is stored once, under the
     * instance lock, as an unmodifiable list.
     */
    @Override
    public List<Long> getPredictionDependentFieldIds(){
        if(predictionDependentFieldIds == null){
            synchronized(this){
                if(predictionDependentFieldIds == null){
                    List<Long> tempList = new ArrayList<>();
                    for(ZCFormField field: ZiaPredictionManager.getPredictionModel(this.getZiaModelID()).getDependentFields()){
                        tempList.add(field.getFormComponentId());
                    }
                    predictionDependentFieldIds = Collections.unmodifiableList(tempList);
                }
            }
        }
        return predictionDependentFieldIds;
    }

    /**
     * Finds the fields predicted from this one. Prediction models whose BASE_FIELD_ID is this
     * component are joined to Field_Zia_Model, and CPAUtil.getFirstIndexValueSetForQuery gathers
     * the linked FORM_COMPONENT_IDs into a set. A query failure is logged and rethrown unchecked,
     * and the cache stays null for a later retry.
     */
    @Override
    public Set<Long> getDerivedPredictionFields() {
        if(derivedPredictionFieldIds == null){
            synchronized(this){
                if(derivedPredictionFieldIds == null){
                    try {                        
                        SelectQuery query = new SelectQueryImpl(Table.getTable("Field_Zia_Model"));
                        Join join = new Join("Field_Zia_Model","Zia_Prediction_Models", new String[]{"MODEL_ID"},new String[]{"ZIA_PREDICTION_MODEL_ID"},2);
                        query.addJoin(join);
                        query.addSelectColumn(new Column("Field_Zia_Model","FORM_COMPONENT_ID"));
                        Criteria criteria = ZCCriteria.get(new Column("Zia_Prediction_Models", "BASE_FIELD_ID"),this.getFormComponentId(),0);
                        query.setCriteria(criteria);
                        derivedPredictionFieldIds = Collections.unmodifiableSet(CPAUtil.getFirstIndexValueSetForQuery(query));
                    } catch (Exception e) {
                        out.log(Level.SEVERE, "EXCEPTION", e);
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        return derivedPredictionFieldIds;
    }
    
    /**
     * Checks, once per operation, whether an active workflow has a custom-process action of type
     * 11 attached to this component. It passes event code 1 for ADD and 2 for EDIT to
     * hasCustomProcess. Any other operation, including null, answers false without a query.
     */
    @Override
    public boolean hasOnUserInputScript(LiveUtil.Operation operation) {
        if(operation == LiveUtil.Operation.ADD){
            if(hasOnAddOnUserInput == null ){
                hasOnAddOnUserInput = (hasCustomProcess(1,11));
            }
            return hasOnAddOnUserInput;
        }else if (operation == LiveUtil.Operation.EDIT) {
            if(hasOnEditOnUserInput == null ){
                hasOnEditOnUserInput =(hasCustomProcess(2,11));
            }
            return hasOnEditOnUserInput;
        }
        return false;
    }

    /**
     * Always false for every operation. By contrast, the deprecated hasSubFormOnAddRow consults
     * the component's FormCompAction of type 23.
     */
    @Override
    public boolean hasOnAddRow(LiveUtil.Operation operation) {
        return false;  
    }

    @Override
    public boolean hasOnDeleteRow(LiveUtil.Operation operation){
        return false;
    }
    
    /**
     * Collects the subform component IDs named by active workflow actions attached to this
     * component. The query joins action fields to their actions, groups and workflows. It keeps
     * rows for this component whose CUSTOM_PROCESS_TYPE is among the script types for the given
     * event code and type 21, and whose workflow STATUS is 1. The actions' CONFIG JSON supplies
     * the IDs.
     */
    private List<Long> getSubFormCompActionList(int eventType) {
        List<Long> fieldListIDs = new ArrayList();
        List scriptTypes = ZohoCreatorUtil.getCustomProcessTypes(eventType, 21);
        SelectQuery fieldsQuery = new SelectQueryImpl(new Table("App_Workflow_Action_Fields"));
        fieldsQuery.addSelectColumn(new Column("App_Workflow_Action_Fields", "ACTION_ID"));
        fieldsQuery.addSelectColumn(new Column("App_Workflow_Action_Fields", "FORM_COMPONENT_ID"));
        fieldsQuery.addSelectColumn(new Column("App_Workflow_Actions", "ACTION_ID"));
        fieldsQuery.addSelectColumn(new Column("App_Workflow_Actions", "CONFIG"));
        fieldsQuery.addJoin(new Join("App_Workflow_Action_Fields", "App_Workflow_Actions", new String[]{"ACTION_ID"}, new String[]{"ACTION_ID"}, 1));
        fieldsQuery.addJoin(new Join("App_Workflow_Actions", "App_Workflow_Groups", new String[]{"GROUP_ID"}, new String[]{"GROUP_ID"}, 1));
        fieldsQuery.addJoin(new Join("App_Workflow_Groups", "App_Workflows", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
        Criteria criteria = ZCCriteria.get(new Column("App_Workflow_Action_Fields", "FORM_COMPONENT_ID"), this.getFormComponentId(), 0);
        // CUSTOM_PROCESS_TYPE is compared with the whole array of script types that
        // ZohoCreatorUtil.getCustomProcessTypes returned for this event code.
        criteria = criteria.and(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_TYPE"), scriptTypes.toArray(), 8);
        criteria = criteria.and(new Column("App_Workflows", "STATUS"), Integer.valueOf(1), 0);
        fieldsQuery.setCriteria(criteria);
        try {
            DataObject dob = ZohoCreatorUtil.getCachedPer().get(fieldsQuery);
            Iterator<Row> actionFieldsRow = dob.getRows("App_Workflow_Action_Fields");
            while (actionFieldsRow.hasNext()) {
                Row actionFieldRow = (Row) actionFieldsRow.next();
                Row actionRow = dob.getRow("App_Workflow_Actions", actionFieldRow);
                String actionConfigStr = (String) actionRow.get("CONFIG");
                JSONObject actionConfig = new JSONObject(actionConfigStr);
                // Only the first entry of SUBFORMCOMPONENT is used, and it is parsed from a
                // string. For example, {"SUBFORMCOMPONENT":["42"]} contributes 42. Actions without
                // that key contribute nothing.
                if (actionConfig.has("SUBFORMCOMPONENT")) {
                    Long subformComponentId = Long.parseLong((String) actionConfig.getJSONArray("SUBFORMCOMPONENT").get(0));
                    fieldListIDs.add(subformComponentId);
                }
            }
        } catch (Exception e) {
            // A query or parse failure is only logged. The IDs gathered before it are still
            // returned, so the caller caches a possibly partial list.
            out.log(Level.SEVERE, e.getMessage(), e);
        }
        return fieldListIDs;
    }
    
    /**
     * Lazily loads, per operation, the subform component IDs from getSubFormCompActionList (event
     * code 1 for ADD, 2 for EDIT) and checks whether the given ID is among them. List.contains
     * compares with equals, so a different Long object with the same value still matches. Other
     * operations answer false.
     */
    @Override
    public boolean hasSubFormCompOnUserInput(LiveUtil.Operation operation, Long subFormCompID) {
        if (operation == LiveUtil.Operation.ADD) {
            if (this.hasOnAdd_SubFormOnUserInputList == null ) {
                this.hasOnAdd_SubFormOnUserInputList = Collections.unmodifiableList(this.getSubFormCompActionList(1));
            }
            return this.hasOnAdd_SubFormOnUserInputList.contains(subFormCompID);
        }
        if (operation == LiveUtil.Operation.EDIT) {
            if (this.hasOnEdit_SubFormOnUserInputList == null) {
                this.hasOnEdit_SubFormOnUserInputList = Collections.unmodifiableList(this.getSubFormCompActionList(2));
            }
            return this.hasOnEdit_SubFormOnUserInputList.contains(subFormCompID);
        }
        return false;
    }
    
    
    /**
     * Finds the workflow actions that involve this field and, in the same pass, the workflows that
     * own them, and caches both. actionWorkflows is filled only here, so the criteria and payment
     * lookups depend on this method having run. Each action of every workflow in the application
     * is tested against this component's ID, plus the grouped IDs for a composite field, or
     * against the file IDs tied to this component. Without an application both caches are set
     * empty after logging.
     */
    @Override
    public List<App_Workflow_Actions> getWorkflowActions() throws Exception {
        if(fieldWorkflowActions == null){
            synchronized (this) {
                if(fieldWorkflowActions == null){
                    // IDs an action field may name for the action to count as touching this field.
                    // With this class's isCompositeField (false), it holds only this component's
                    // own ID.
                    List fieldsToCheck = new ArrayList();
                    fieldsToCheck.add(this.getFormComponentId());
                    if (this.isCompositeField()) {
                        Iterator<Form_Component_Group> formCompGrpItr = getFormComponentGroupEntities();
                        while (formCompGrpItr.hasNext()) {
                            Form_Component_Group formCompGrp = formCompGrpItr.next();
                            fieldsToCheck.add(formCompGrp.getGroupedFormComponentId());
                        }
                    }
                    ZCForm zcForm = this.getForm();
                    ZCApplication app = zcForm.getApplicationMeta();
                    if(app != null){
                        Iterator<App_Workflows> workflows = app.getWorkflows();
                        List<App_Workflow_Actions> thisFieldActions = new LinkedList<>();
                        Map<Long, App_Workflows> thisFieldWorkflows = new HashMap<>();
                        // File IDs that ReferenceUtil.getFileIDBasedComp returns for this
                        // component. Type 17 actions are matched against this list by custom
                        // process ID, and type 21 or 22 actions by CRITERIAID.
                        List<Long> fileIDList = ReferenceUtil.getFileIDBasedComp(this.getFormComponentId());
                        while(workflows.hasNext()){
                            App_Workflows oneWorkflowEntity = workflows.next();
                            ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(oneWorkflowEntity.getWorkflowId());
                            Iterator<App_Workflow_Actions> actions = workflow.getActions();
                            while(actions.hasNext()){
                                App_Workflow_Actions currentAction = actions.next();
                                // Type 17 actions count only when the app check here and
                                // BusinessUtil.isNewPopulation both pass. They never go through
                                // the action-field test used for the other types.
                                if(currentAction.getType().intValue() == 17 && ZohoCreatorUtil.isCreator5App(app)){
                                    if(BusinessUtil.isNewPopulation()){
                                        Long workflowId = currentAction.getCustomProcessId(); 
                                        if (fileIDList.contains(workflowId)){
                                            thisFieldActions.add(currentAction);
                                            if (!thisFieldWorkflows.containsKey(oneWorkflowEntity.getWorkflowId())) {
                                                thisFieldWorkflows.put(oneWorkflowEntity.getWorkflowId(), oneWorkflowEntity);
                                            }
                                            // This break leaves the action loop, so once one type
                                            // 17 action matches, the workflow's remaining actions
                                            // are not examined.
                                            break;
                                        }
                                    }
                                }else if(currentAction.getType().intValue() != 17){
                                    Iterator<App_Workflow_Action_Fields> fieldsInAction = currentAction.getChildEntities("App_Workflow_Action_Fields", new String[]{"ACTION_ID"});
                                    while(fieldsInAction.hasNext()){
                                        App_Workflow_Action_Fields fieldInAction = fieldsInAction.next();
                                        Long formCompId = fieldInAction.getFormComponentId();
                                        // Field rows for other components are skipped. The first
                                        // matching row adds the action, and the break below stops
                                        // reading further rows of the same action.
                                        if(!fieldsToCheck.contains(formCompId)){
                                            continue;
                                        }
                                        thisFieldActions.add(currentAction);
                                        // The map keeps one entry per workflow ID even when
                                        // several of its actions match.
                                        if(!thisFieldWorkflows.containsKey(oneWorkflowEntity.getWorkflowId())){
                                            thisFieldWorkflows.put(oneWorkflowEntity.getWorkflowId(), oneWorkflowEntity);
                                        }
                                        break;
                                    }
                                    // also match actions whose criteria file references this field
                                    if ((((currentAction.getType().intValue() == 21) 
                                            || currentAction.getType().intValue() == 22)) 
                                            && !currentAction.getConfig().equals("{}")) {
                                        // CONFIG is parsed only when it is not the literal {}.
                                        JSONObject obj = new JSONObject(currentAction.getConfig());
                                        if (obj.has("CRITERIAID") && obj.get("CRITERIAID") != null) {
                                            // CRITERIAID goes through toString before parsing, so
                                            // a stored number and a numeric string are both
                                            // accepted: 77 and "77" both give 77L.
                                            Long criteriaId = Long.parseLong(obj.get("CRITERIAID").toString());
                                            if (fileIDList.contains(criteriaId)) {
                                                thisFieldActions.add(currentAction);
                                                if (!thisFieldWorkflows.containsKey(oneWorkflowEntity.getWorkflowId())) {
                                                    thisFieldWorkflows.put(oneWorkflowEntity.getWorkflowId(), oneWorkflowEntity);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Empty results share the immutable empty list and map. A non-empty action
                        // list is wrapped unmodifiable and keeps the order of workflow iteration,
                        // then action order.
                        this.fieldWorkflowActions = thisFieldActions.size() == 0 ? Collections.emptyList() : Collections.unmodifiableList(thisFieldActions);
                        this.actionWorkflows = thisFieldWorkflows.size() == 0 ? Collections.emptyMap() : thisFieldWorkflows ;
                    }
                    else {
                        out.log(Level.SEVERE, " Application is NULL for the form with ID {0}", this.getFormId());
                        this.fieldWorkflowActions = Collections.emptyList();
                        this.actionWorkflows = Collections.emptyMap();
                    } 
                }
            }
        }
        return fieldWorkflowActions;
    }
    
    /**
     * Makes sure getWorkflowActions has filled actionWorkflows, then returns a fresh unmodifiable
     * copy of its values. Each workflow appears once, in HashMap order rather than workflow order.
     */
    @Override
    public List<App_Workflows> getWorkflowsWithFieldInAction() throws Exception {
        if(actionWorkflows == null)
            this.getWorkflowActions();
        return Collections.unmodifiableList(Lists.newArrayList(actionWorkflows.values()));
    }

    /**
     * Lists workflows whose group criteria mention this field but that own no action on it. It
     * reads actionWorkflows to exclude those, so getWorkflowActions or
     * getWorkflowsWithFieldInAction must have run first. The groups of each remaining workflow are
     * checked in order, and the first matching group adds the workflow once.
     */
    @Override
    public List<App_Workflows> getWorkflowsWithFieldInCriteria() throws Exception {
        if(criteriaWorkflows == null){
            synchronized (this){
                if(criteriaWorkflows == null){
                    ZCApplication app = this.getForm().getApplication();
                    if(app != null){
                        Iterator<App_Workflows> workflows = app.getWorkflows();
                        List<App_Workflows> workflowsList = new LinkedList<>();
                        while(workflows.hasNext()){
                            App_Workflows oneWorkflowEntity = workflows.next();
                            // Workflows already counted through an action are skipped, so a
                            // workflow never appears in both the action list and the criteria
                            // list.
                            if(!(actionWorkflows.containsKey(oneWorkflowEntity.getWorkflowId()))){
                                ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(oneWorkflowEntity.getWorkflowId());
                                Iterator<App_Workflow_Groups> groups = workflow.getGroups();
                                while(groups.hasNext()){
                                    App_Workflow_Groups currentGroup = groups.next();
                                    if(currentGroup.getCriteriaId() != null){
                                        // The file ID list is fetched again for each group that
                                        // has criteria. Under new population, a hit ends the group
                                        // scan for this workflow at once.
                                        List<Long> fileIDList = ReferenceUtil.getFileIDBasedComp(this.getFormComponentId());
                                        if(BusinessUtil.isNewPopulation() && fileIDList.contains(currentGroup.getCriteriaId())){
                                            workflowsList.add(oneWorkflowEntity);
                                            break;
                                        }
                                        String conditionString = FilePopulationUtil.generateScript(currentGroup.getCriteriaId(), AppCreatorUtil.getZohoSpaceId(), app.getApplicationId());
                                        CriteriaObject cobj = new CriteriaObject(conditionString);
                                        // A group that was not matched by file ID falls through to
                                        // the script test. The criteria script is regenerated and
                                        // parsed, and the field matches by its getLabelName value.
                                        // For a composite component, that value is the part after
                                        // the first dot.
                                        if(cobj.getCriteriaComponentList().contains(this.getLabelName())){
                                            // A label match counts only when the workflow belongs
                                            // to this field's own form, so a field with the same
                                            // label in another form does not match.
                                            if(workflow.getForm().getFormId() == this.getForm().getFormId()){
                                                workflowsList.add(oneWorkflowEntity);
                                                break;
                                            }
                                        }   
                                    }
                                }
                            }
                        }
                        if(workflowsList.size() == 0){
                            criteriaWorkflows = Collections.emptyList();
                        }else {
                            criteriaWorkflows = Collections.unmodifiableList(workflowsList); 
                        }
                    }
                    else {
                        out.log(Level.SEVERE, " Application is NULL for the form with ID {0}", this.getFormId());
                        criteriaWorkflows = Collections.emptyList();
                    }      
                }
            }
        }
        return criteriaWorkflows;
    }

    /**
     * Lists workflows tied to this field through the form's Payment_Config rows. Each config whose
     * component is this field contributes its workflow, unless that workflow already appears in
     * actionWorkflows or criteriaWorkflows. Both caches are read directly, so getWorkflowActions
     * and then getWorkflowsWithFieldInCriteria must have filled them first.
     */
    @Override
    public List<App_Workflows> getWorkflowsWithFieldInPayment() throws Exception {
        if(paymentWorkflows == null){
            synchronized (this){
                if(paymentWorkflows == null){
                    ZCApplication app = this.getForm().getApplication();
                    List<App_Workflows> workflowsList = new LinkedList<>();
                    Iterator<Payment_Config> pmtConfigs = this.getForm().getPaymentConfigEntities();
                    while(pmtConfigs.hasNext()){
                        Payment_Config config = pmtConfigs.next();
                        Long workflowId = config.getWorkflowId();
                        // skip workflows already listed for this field's actions or criteria
                        if(config.getFormComponentId().equals(this.getFormComponentId())){
                            // criteriaWorkflows is a list of entities, so membership is tested by
                            // comparing workflow IDs through a stream.
                            if(!actionWorkflows.containsKey(workflowId) && criteriaWorkflows.stream().noneMatch(criteriaWorkflow -> workflowId.equals(criteriaWorkflow.getWorkflowId()))){
                                workflowsList.add(app.getWorkflowtEntity(workflowId));
                            }
                        }
                    }
                    if(workflowsList.size() == 0){
                        paymentWorkflows = Collections.emptyList();
                    }else {
                        paymentWorkflows = Collections.unmodifiableList(workflowsList);
                    }     
                }
            }
        }
        return paymentWorkflows;
    }

    /**
     * Lists type 3 workflows whose form event is keyed on this field and that have no ZC_Event
     * entity. With no application the cache holds an empty list. Each result is fetched again by
     * ID through getWorkflowtEntity.
     */
    @Override
    public List<App_Workflows> getWorkflowsWithFieldInSchedule() throws Exception {
        if(scheduleWorkflows == null){
            synchronized (this){
                if(scheduleWorkflows == null){
                    if(this.getForm().getApplication() == null){
                        scheduleWorkflows = Collections.emptyList();
                    }else{
                        ZCApplication app = this.getForm().getApplication();
                        List<App_Workflows> workflowsList = new LinkedList<>();
                        Long formComponentId = this.getFormComponentId();
                        Iterator<App_Workflows> appWorkflowsIterator = app.getWorkflowsFromType(3);
                        while(appWorkflowsIterator.hasNext()){
                            App_Workflows appWorkflow = appWorkflowsIterator.next();
                            ZCWorkflows workflow = app.getWorkflow(appWorkflow.getWorkflowId());
                            App_Workflow_Form_Events formEvent = workflow.getFormEventEntity();
                            // The field matches as the event's main component, its end date
                            // component or its lapse-time field. equals is called on this field's
                            // ID, so a null end date or lapse field on the event simply does not
                            // match.
                            if(formComponentId.equals(formEvent.getFormComponentId()) || formComponentId.equals(formEvent.getEndDateComponentId()) || formComponentId.equals(formEvent.getLapseTimeField())){
                                 ZC_Event eventEntity = workflow.getZCEventEntity();
                                 // Workflows that do carry a ZC_Event entity are left out even
                                 // when the field matches.
                                 if(eventEntity == null){
                                     workflowsList.add(app.getWorkflowtEntity(appWorkflow.getWorkflowId()));
                                 }
                            }
                        }
                        if(workflowsList.size() == 0){
                            this.scheduleWorkflows = Collections.emptyList();
                        }else {
                            this.scheduleWorkflows =  Collections.unmodifiableList(workflowsList);
                        }     
                    }   
                }
            }
        }
        return this.scheduleWorkflows;
    }
    
    /**
     * Collects the workflows of this form whose group criteria mention this field by label name.
     * The method is synchronized, and a non-null cache returns at once. The query runs outside the
     * try, so its failure propagates to the caller. A failure while reading the criteria is logged
     * and ends the scan, keeping whatever was already found.
     */
    @Override
    public synchronized Iterator<App_Workflows> getRules() throws Exception {
        // The cache is only created on the first match, so a field that no rule mentions runs the
        // query again on every call.
        if(fieldRulesList != null){
            return fieldRulesList.iterator();
        }
        ZCApplication app = getForm().getApplication();
        SelectQuery query = new SelectQueryImpl(new Table("App_Workflows"));
        query.addSelectColumn(new Column(null, "*"));
        query.addJoin(new Join("App_Workflows", "App_Workflow_Groups", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
        query.addJoin(new Join("App_Workflows", "App_Workflow_Events", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
        Criteria cirteria = ZCCriteria.get(new Column("App_Workflow_Events", "FORM_ID"), getForm().getFormId(), 0);
        query.setCriteria(cirteria);
        DataObject appWorkflowObj = ZohoCreatorUtil.getPersistence().get(query);
        try 
        {
            Iterator<Row> groupRows = appWorkflowObj.getRows("App_Workflow_Groups");
            while (groupRows.hasNext()) 
            {
                Row groupRow = groupRows.next();
                if (groupRow.get("CRITERIA_ID") != null) 
                {
                    // CRITERIA_ID is read through toString and parsed, so numeric and string
                    // column values are both accepted.
                    Long criteriaId = Long.parseLong(groupRow.get("CRITERIA_ID").toString());
                    String criteriaStr = FilePopulationUtil.generateScript(criteriaId, AppCreatorUtil.getZohoSpaceId(), app.getApplicationId());
                    CriteriaObject cobj = new CriteriaObject(criteriaStr);
                    // Each group whose criteria names the label adds its workflow. A workflow with
                    // two matching groups is therefore added twice.
                    if(cobj.getCriteriaComponentList().contains(getLabelName()))
                    {
                        Long workflowId = Long.parseLong(groupRow.get("WORKFLOW_ID").toString());
                        if(fieldRulesList == null){
                            fieldRulesList = new ArrayList();
                        }
                        fieldRulesList.add(app.getWorkflowtEntity(workflowId));
                    }
                }
            }
        } catch (Exception e) {
            out.log(Level.SEVERE, e.getMessage(), e);
        }
        // When nothing matched, a fresh empty iterator is returned and nothing is cached.
        if(fieldRulesList == null){
            return Collections.emptyIterator();
        }
        // getWorkflowtEntity can yield null for IDs the application cannot resolve. Those entries
        // are removed from the cached list itself before iterating.
        fieldRulesList.removeAll(Collections.singleton(null)); //remove any nulls from the workflow list
        return fieldRulesList.iterator();
    }
    
    /**
     * Maps each SubFormCompFileAction event of this component to its file ID; a later row for the
     * same event replaces an earlier one. The map is created only when at least one child exists.
     * A component with none therefore gets null, and because null also marks "not yet loaded", the
     * children are read again on every such call.
     */
    @Override
    public Map<Integer,Long> getSubformActionsInFile() {
        if(allSubformFileActions == null){
            Iterator<SubFormCompFileAction> actions = getFormComponentEntity().getChildEntities("SubFormCompFileAction",new String[]{"FORM_COMPONENT_ID"});
            if(actions.hasNext()){
                allSubformFileActions = new HashMap();
            }
            while(actions.hasNext()){
                SubFormCompFileAction action = actions.next();
                allSubformFileActions.put(action.getEvent(), action.getFileId());
            }
        }
        return allSubformFileActions;
    }
    
    /**
     * Returns a new empty TreeMap on each call, so a caller can add to it without affecting later
     * calls.
     */
    @Override
    public SortedMap<Object, String> getOptions() {
        return new TreeMap();
    }

    /**
     * Maps each FormCompAction type to its workflow ID, keeping the last row for a type. The map
     * is left null when there are no children, and hasScriptActions relies on that null to mean
     * "none".
     */
    @Override
    public Map<Integer,Long> getAllScriptActions() {
        if(allScriptActions == null){
            Iterator<FormCompAction> actions = getFormComponentEntity().getChildEntities("FormCompAction",new String[]{"FORM_COMPONENT_ID"});
            if(actions.hasNext()){
                allScriptActions = new HashMap();
            }
            while(actions.hasNext()){
                FormCompAction action = actions.next();
                allScriptActions.put(action.getType(), action.getWorkflowId());
            }
        }
        return allScriptActions;
    }
    
    /**
     * Maps each FormCompFileAction event to its file ID, left null when there are none.
     * hasScriptActionInFile and getActionFileID rely on the null to mean "no file actions".
     */
    @Override
    public Map<Integer,Long> getAllScriptActionsInFile() {
        if(allScriptFileActions == null){
            Iterator<FormCompFileAction> actions = getFormComponentEntity().getChildEntities("FormCompFileAction",new String[]{"FORM_COMPONENT_ID"});
            if(actions.hasNext()){
                allScriptFileActions = new HashMap();
            }
            while(actions.hasNext()){
                FormCompFileAction action = actions.next();
                allScriptFileActions.put(action.getEvent(), action.getFileId());
            }
        }
        return allScriptFileActions;
    }

   /********************************************************************************************************************\
    !*                                                                                                                  *!
    !*                                                                                                                  *!
    !*                                      @Methods to be deprecated                                                   *!
    !*                                                                                                                  *!
    !*                                                                                                                  *!
   /********************************************************************************************************************/
    
    @Override
    @Deprecated
    public boolean isAuditableField() {
        // A field is auditable when its type is not in NON_AUDITABLE_FIELDS, it is not a subform,
        // and its sequence number is positive. For example, a field at sequence 3 of a type
        // outside the set is audited, while the same field at sequence 0 is not.
        ComponentType componentType = getComponentType();
        return !NON_AUDITABLE_FIELDS.contains(componentType) && !this.isSubForm() && getSequenceNumber() > 0;
    }
    
    @Override
    @Deprecated
    public String getColumnName() {
        return this.getFormComponentEntity().getColumnName();
    }
    
    @Override
    public String getDisplayName() {
        return this.getFormComponentEntity().getDisplayName();
    }
    
    @Override
    @Deprecated
    public String getLabelName() {
        // Caches the entity's label name. When isCompositeComponent holds, which needs an override
        // because this class returns false, only the part after the first dot is kept:
        // "group.part" becomes "part". A label without a dot is kept whole.
        // getWorkflowsWithFieldInCriteria and getRules match this cached name against criteria
        // scripts.
        if (this.labelName == null) {
            synchronized (this) {
                if (this.labelName == null) {
                    Form_Component formComponent = this.getFormComponentEntity();
                    if (this.isCompositeComponent()) {
                        int index = formComponent.getLabelName().indexOf(".");
                        if (index != -1) {
                            this.labelName = formComponent.getLabelName().substring(index + 1);
                            // Returning from inside the lock skips the plain assignment below, so
                            // the trimmed name is the one kept.
                            return this.labelName;
                        }
                    }
                    this.labelName = formComponent.getLabelName();
                }
            }
        }
        return this.labelName;
    }
    
    @Override
    @Deprecated
    public String getDelugeName() {
        return this.getLabelName();
    }
    
    @Override
    @Deprecated
    public int getSequenceNumber() {
        return this.getFormComponentEntity().getSequenceNumber();
    }
    
    @Override
    @Deprecated
    public ZCForm getForm() throws DataAccessException, MissingMetaObjectException {
        // Returns the form passed to the constructor without any lookup, so the declared
        // exceptions are never thrown here.
        return this.zcForm;
    }
    
    @Override
    @Deprecated
    public Integer getDisplayColumn() {
        return this.getFormComponentEntity().getDisplayColumn();
    }
    
    @Override
    @Deprecated
    public Long getFormId() {
        return this.getFormComponentEntity().getFormId();
    }
    
    @Override
    @Deprecated
    public boolean isEncrypted() {
        return this.getFormComponentEntity().getIsEncrypted();
    }
    
    @Override
    @Deprecated
    public boolean isMandatory() {
        return this.getFormComponentEntity().getIsMandatory();
    }
    
    @Override
    @Deprecated
    public boolean isUnique() {
        return this.getFormComponentEntity().getIsUnique();
    }
    
    @Override
    @Deprecated
    public boolean isPii() {
        return this.getFormComponentEntity().getIsPii();
    }
    
    @Override
    @Deprecated
    public boolean isEphi() {
        // Tests the EPHI flag against the component's PROPERTIES value through
        // FieldProperty.isFeatureEnabled. longValue unboxes that value, so the entity must have
        // its properties set.
        return FieldProperty.isFeatureEnabled(FieldProperty.PROPERTY.EPHI.getStringValue(), this.getFormComponentEntity().getProperties().longValue());
    }
    
    @Override
    @Deprecated
    public int getVisiblityType() {
        return this.getFormComponentEntity().getVisibilityType();
    }
    
    @Override
    @Deprecated
    public int getDescriptionType() {
        return this.getFormComponentEntity().getDescriptionType();
    }
    
    @Override
    @Deprecated
    public ZCDBFormField.ComponentType getComponentType()
    {
        // Returns the type fixed at construction; the entity's current type is not consulted.
        return componentType;
    }
    
    @Override
    @Deprecated
    public int getMediaDuration() {
        return -1;
    }
    
    @Override
    @Deprecated
    public int getImageDimension() {
        return 1;
    }
    
    @Override
    @Deprecated
    public boolean isAliasedField() throws DataAccessException, MissingMetaObjectException {
        // True only when the parent form lists this component among its aliased components. A
        // missing form or a null alias list both answer false.
        ZCForm form = this.getParentForm();
        if (form != null) {
            List<Long> aliasedFormComponents = form.getAliasedFormComponents();
            if (aliasedFormComponents != null) {
                return aliasedFormComponents.contains(this.getFormComponentId());
            }
        }
        return false;
    }
    
    @Override
    @Deprecated
    public boolean isRelatedField() {
        return false;
    }
    
    @Override
    @Deprecated
    public int getSystemDisplayType() {
        return 100;
    }
    
    @Override
    @Deprecated
    public boolean isCompositeField() {
        // Fixed false in this class, so getWorkflowActions matches only this component's own ID.
        return false;
    }
    
    @Override
    @Deprecated
    public boolean isNewField() {
        // Any field with a Zia_Field child counts as new. isNewField keeps such fields out of the
        // content index and the search layout.
        return this.isZiaField();
    }
    
    @Override
    @Deprecated
    public boolean isNewSystemField() {
        return false;
    }
    
    @Override
    @Deprecated
    public int getDecimalLength() {
        return 0;
    }
    
    @Override
    @Deprecated
    public boolean isIPAddressField() {
        return false;
    }
    
    @Override
    @Deprecated
    public boolean isAutoNumberField() {
        return false;
    }
        
    @Override
    @Deprecated
    public boolean isInlineSingleSelct() {
        return false;
    }
    
    @Override
    @Deprecated
    public boolean isAllowOtherOptionEnabled() {
        return false;
    }
    
    @Override
    @Deprecated
    public boolean isUsersField() {
        return false;
    }
    
    @Override
    @Deprecated
    public Integer getTextFieldMaxLength() {
        return 255;
    }
    
    @Override
    @Deprecated
    public Integer getNumberFieldMaxLength() {
        return 200;
    }
    
    @Override
    @Deprecated
    public Integer getInlineSelectFieldMaxLength() {
        return 255;
    }
    
    @Override
    @Deprecated
    public boolean getIsPaymentSubForm() {
        // Requires a subform with multi-select display type 97 whose label is exactly ZC_Payment.
        // The single & evaluates both sides even when isSubForm is false. With this class's
        // isSubForm (false) and getMultiSelectDisplayType (-1), the result is false.
        return (this.isSubForm() & this.getMultiSelectDisplayType() == 97) && "ZC_Payment".equals(this.getLabelName());
    }
    
    @Override
    @Deprecated
    public ZCFormField getOtherSideComponent() throws DataAccessException, MissingMetaObjectException {
        return null;
    }
    
    @Override
    @Deprecated
    public int getOtherSideDisplayType() throws Exception {
        return 0;
    }
    
    @Override
    @Deprecated
    public Object getDefaultEmptyValue() {
        // Unique fields get null as their empty value.
        Form_Component formComponent = this.getFormComponentEntity();
        if (formComponent.getIsUnique()) {
            return null;
        }
        else {
            // Otherwise the entity's raw integer type, not the cached ComponentType, is looked up
            // in Fields.nullableFields. Types listed there get null and all others an empty
            // string.
            return Fields.nullableFields.contains(formComponent.getComponentType()) ? null : "";
        }
    }
    
     @Deprecated
    private boolean hasScriptActions() {
        // getAllScriptActions only builds a map when at least one FormCompAction child exists, so
        // a non-null map is never empty.
        return this.getAllScriptActions() != null;
    }
    
    @Deprecated
    private boolean hasScriptAction(final Integer actionType) {
        // For example, hasOnUpdate asks for type 10, which is true only when a FormCompAction of
        // type 10 exists for this component.
        return this.hasScriptActions() && this.getAllScriptActions().containsKey(actionType);
    }
    
    @Override
    @Deprecated
    public boolean hasScriptActionInFile() {
        // getAllScriptActionsInFile only builds a map when file actions exist, so non-null means
        // at least one is present.
        return this.getAllScriptActionsInFile() != null;
    }
    
    @Override
    @Deprecated
    public boolean hasScriptActionInFile(final Integer actionType) {
        return this.hasScriptActionInFile() && this.getAllScriptActionsInFile().containsKey(actionType);
    }
    
    @Override
    @Deprecated
    public boolean hasOnUserInput() {
        // Type 11 is looked up in the workflow map; hasOnUserInputFile checks the same type in the
        // file map.
        return this.hasScriptAction(11);
    }
    
    @Override
    @Deprecated
    public boolean hasOnUserInputFile() {
        return this.hasScriptActionInFile(11);
    }
    
    @Override
    @Deprecated
    public boolean hasOnUpdate() {
        return this.hasScriptAction(10);
    }
    
    @Override
    @Deprecated
    public boolean hasOnUpdateFile() {
        return this.hasScriptActionInFile(10);
    }
    
    @Override
    @Deprecated
    public boolean hasSubFormOnAddRow() {
        // Types 23 and 24 are checked in the workflow map here and in the file map by the two File
        // variants below.
        return this.hasScriptAction(23);
    }
    
    @Override
    @Deprecated
    public boolean hasSubFormOnDeleteRow() {
        return this.hasScriptAction(24);
    }
    
    @Override
    @Deprecated
    public boolean hasSubFormOnAddRowFile() {
        return this.hasScriptActionInFile(23);
    }
    
    @Override
    @Deprecated
    public boolean hasSubFormOnDeleteRowFile() {
        return this.hasScriptActionInFile(24);
    }
    
    @Override
    @Deprecated
    public Long getActionFileID(int eventType) {
        // Returns the stored file ID for the event, or -1L when the component has no file action
        // for it. For example, event 11 gives -1 when only event 10 is stored.
        return this.hasScriptActionInFile(eventType) ? this.getAllScriptActionsInFile().get(eventType) : -1L;
    }

    @Override
    @Deprecated
    public SubFormComp_CompAction getSubFormCompCompAction(final Long subformCompID, final Integer actionType) {
        // All three predicates must hold: the given subform component, this component as owner,
        // and the given action type. The predicate overload performs the lookup.
        final BeanPredicate[] predicates = { SubFormComp_CompAction.subFormCompComponentIdEqual(subformCompID), SubFormComp_CompAction.subFormComponentIdEqual(this.getFormComponentId()), SubFormComp_CompAction.typeEqual(actionType) };
        return this.getSubFormCompCompAction(BeanPredicate.allPredicate(predicates));
    }
    
    @Override
    @Deprecated
    public String getFormCurrencySymbol() {
        return null;
    }
    
    @Override
    @Deprecated
    public boolean isSystemField() {
        // A field counts as a system field when its sequence number is zero or negative, except
        // -10 and -13. For a composite component the group field's sequence number is used
        // instead. Any exception while reading the numbers is logged and answers false.
        int seqNo;
        try {
            seqNo = this.getSequenceNumber();
            if (this.isCompositeComponent()) {
                seqNo = this.getGroupField().getSequenceNumber();
            }
        }
        catch (Exception e) {
            out.log(Level.SEVERE, "\n\n\nException in System Field Identification ", e);
            return false;
        }
        // Examples: 0 and -11 give true, while -10, -13 and 5 give false.
        return seqNo <= 0 && seqNo != -10 && seqNo != -13;
    }
    
    @Override
    @Deprecated
    public boolean isUserInputField() {
        // Accepts positive sequence numbers and -10, the one non-positive value allowed, then
        // rules out PLAIN_TEXT and fields for which isZiaField holds. A field at -13 is therefore
        // neither a system field nor a user input field.
        final int seqNo = this.getSequenceNumber();
        final ComponentType componentType = this.getComponentType();
        return (seqNo > 0 || seqNo == -10) && ComponentType.PLAIN_TEXT != componentType && !this.isZiaField();
    }
    
    @Override
    @Deprecated
    public boolean isFileUploadField() {
        return false;
    }
    
    @Override
    @Deprecated
    public boolean isSelectField() {
        return false;
    }
    
    @Override
    @Deprecated
    public boolean isNumberField() {
        return false;
    }
    
    @Override
    @Deprecated
    public boolean isPicklist() {
        return false;
    }
    
    @Override
    @Deprecated
    public boolean hasPrefixField() {
        return false;
    }
    
    @Override
    @Deprecated
    public List<Integer> getRichTextEditorOptions() {
        return Collections.emptyList();
    }
    
    @Override
    @Deprecated
    public boolean isSectionField() {
        return false;
    }
    
    @Override
    @Deprecated
    public Form_SubForm_Field getFormSubFormFieldEntity() {
        // Every call logs the component ID at SEVERE before returning null.
        out.log(Level.SEVERE, "META-FETCH FORM_SUBFORM_FIELD is null formFieldDetails :::: {0}", new Object[] { this.getFormComponentId() });
        return null;
    }
    
    @Override
    @Deprecated
    public int getImageType() {
        return 1;
    }
    
    @Override
    @Deprecated
    public Form_Component getExternalLinkFormComponent() throws DataAccessException, MissingMetaObjectException {
        // Follows this component's external field to its link child, then returns the entity of
        // the form field that the link names in the same form. Returns null when either step finds
        // no child.
        final Form_External_Link_Field formExternalLinkField = this.getFormExternalLinkFieldEntity();
        if (formExternalLinkField != null) {
            return this.getForm().getFormField(formExternalLinkField.getFormComponentId()).getFormComponentEntity();
        }
        return null;
    }
    
    @Override
    @Deprecated
    public Boolean getAddInContentIndex() {
        // PLAIN_TEXT components and fields marked new by isNewField stay out of the content index.
        return this.getComponentType() != ComponentType.PLAIN_TEXT && !this.isNewField();
    }
    
    @Override
    @Deprecated
    public Boolean getIsSearchLayoutShowable() {
        ComponentType componentType;
        // A field may appear in the search layout only when it is not related, not new, holds a
        // value and is not encrypted. Its type must also be none of PLAIN_TEXT, IMAGE, URL,
        // FILE_UPLOAD or SIGNATURE. The type is assigned inside the expression, so it is read only
        // when the earlier conditions pass.
        return !this.isRelatedField() && !this.isNewField() && this.isValueField() && (componentType = this.getComponentType()) != ComponentType.PLAIN_TEXT && componentType != ComponentType.IMAGE && componentType != ComponentType.URL && componentType != ComponentType.FILE_UPLOAD && componentType != ComponentType.SIGNATURE && !this.getFormComponentEntity().getIsEncrypted();
    }
    
    @Override
    @Deprecated
    public Boolean getIsSearchLayoutDefaultShowable() {
        // Adds a positive sequence number as a condition, so showable fields at sequence 0 or
        // below are not shown by default.
        return this.getIsSearchLayoutShowable() && this.getFormComponentEntity().getSequenceNumber() > 0;
    }
    
    @Override
    @Deprecated
    public ZCFormField getParentFieldForInlineSubformField() throws Exception {
        // A field of an inline subform returns the form's parent field; any other field stands as
        // its own parent.
        final ZCForm form = this.getForm();
        if (form.isInlineSubForm()) {
            return form.getParentFieldForInlineSubForm();
        }
        return (ZCFormField)this;
    }
    
    @Override
    @Deprecated
    public boolean isCompositeComponent() {
        return false;
    }
    
    @Override
    @Deprecated
    public String getPhoneDefaultCountry() {
        return null;
    }
    
    @Override
    @Deprecated
    public String getPhoneAllowedCountries() {
        return null;
    }
    
    @Override
    @Deprecated
    public boolean isValueField() {
        return this.getComponentType() != ComponentType.PLAIN_TEXT;
    }
    
    @Override
    @Deprecated
    public SubFormCompFileAction getSubFormCompCompActionFile(final Long subformCompID, final Integer actionType) {
        // Uses the same three-part match as getSubFormCompCompAction, against the file actions
        // instead.
        final BeanPredicate[] predicates = { SubFormCompFileAction.subformcomponentIdEqual(subformCompID), SubFormCompFileAction.formComponentIdEqual(this.getFormComponentId()), SubFormCompFileAction.eventEqual(actionType) };
        return this.getSubFormCompCompActionFile(BeanPredicate.allPredicate(predicates));
    }
    
    @Override
    @Deprecated
    public Long getSubFormCompActionFileID(final Long subformCompID, final Integer actionType) {
        // Yields that action's file ID, or null when there is none; hasSubformActionInFile turns
        // the null into false.
        final SubFormCompFileAction subformAction = this.getSubFormCompCompActionFile(subformCompID, actionType);
        if (subformAction != null) {
            return subformAction.getFileId();
        }
        return null;
    }
    
    @Override
    @Deprecated
    public boolean hasSubformActionInFile(final Long subformCompID, final Integer actionType) {
        return this.getSubFormCompActionFileID(subformCompID, actionType) != null;
    }
    
    @Override
    @Deprecated
    public Iterator<SubFormCompFileAction> getSubformCompActionsInFile() {
        // Returns the live iterator of SubFormCompFileAction children, or null rather than an
        // empty iterator when there are none, so callers must check for null.
        final Iterator<SubFormCompFileAction> actions = this.getFormComponentEntity().getChildEntities("SubFormCompFileAction", new String[] { "FORM_COMPONENT_ID" });
        if (actions.hasNext()) {
            return actions;
        }
        return null;
    }
    
    @Override
    @Deprecated
    public boolean isSectionFieldEnabled() {
        return false;
    }
    
    @Override
    @Deprecated
    public boolean isOldInlineSingleSelect() {
        return false;
    }
    
    @Override
    @Deprecated
    public boolean isAdminOnlyField() {
        // Composite components are never admin-only.
        if (this.isCompositeComponent()) {
            return false;
        }
        Form_Component formComponent = this.getFormComponentEntity();
        int visibilityType = formComponent.getVisibilityType();
        // An explicit visibility type decides when it is not -1, and only type 2 means admin-only.
        // At -1 the entity's hidden flag decides. For example, 2 gives true, 1 gives false, and -1
        // with hidden set gives true.
        if (visibilityType != -1) {
            return visibilityType == 2;
        }
        return formComponent.getIsHidden();
    }
    
    @Deprecated
    protected Iterator<Form_Component_Properties> getFormComponentPropertiesEntity() {
        return this.getFormComponentEntity().getChildEntities("Form_Component_Properties", new String[] { "FORM_COMPONENT_ID" });
    }
    
    @Override
    @Deprecated
    public boolean isShowSecondsEnabled() {
        // Seconds are shown for fields whose sequence number is below 1 and hidden for positive
        // ones. getFormattedTime and getTimeDisplayOptions both read this.
        return this.getSequenceNumber() < 1;
    }
    
    @Override
    @Deprecated
    public Boolean getUserInputDisableManual() {
        // Each of these three getters reads one flag from the Form_User_Input child and falls back
        // to FALSE when the component has none.
        final Form_User_Input formUserInput = this.getFormUserInputEntity();
        if (formUserInput != null) {
            return formUserInput.getDisableManual();
        }
        return Boolean.FALSE;
    }
    
    @Override
    @Deprecated
    public Boolean getUserInputIsQrcode() {
        final Form_User_Input formUserInput = this.getFormUserInputEntity();
        if (formUserInput != null) {
            return formUserInput.getIsQrcode();
        }
        return Boolean.FALSE;
    }
    
    @Override
    @Deprecated
    public Boolean getUserInputIsBarcode() {
        final Form_User_Input formUserInput = this.getFormUserInputEntity();
        if (formUserInput != null) {
            return formUserInput.getIsBarcode();
        }
        return Boolean.FALSE;
    }
    
    @Override
    @Deprecated
    public boolean isThirdpartyField() {
        try {
            // Mirrors the parent form's third-party flag. Any exception, including a missing form,
            // is logged and answers false.
            return this.getParentForm().isThirdpartyForm();
        }
        catch (Exception e) {
            out.log(Level.SEVERE, "EXCEPTION OCCURRED ::: ", e);
            return false;
        }
    }
    
    @Override
    @Deprecated
    public boolean isMappedIntegFormField() {
        try {
            // Requires a third-party form and an integration module mapping for this component. A
            // failure while checking is logged and answers false.
            return this.isThirdpartyField() && this.getIntegrationModuleFormComponentEntity() != null;
        }
        catch (Exception e) {
            out.log(Level.SEVERE, "EXCEPTION OCCURRED ::: ", e);
            return false;
        }
    }
    
    @Override
    @Deprecated
    public Long getIntegModuleFieldId() {
        // The module field ID is read only after isMappedIntegFormField confirmed that the mapping
        // entity exists; otherwise null is returned.
        return this.isMappedIntegFormField() ? this.getIntegrationModuleFormComponentEntity().getModuleFieldId() : null;
    }
    
    @Override
    @Deprecated
    public boolean isIntegField() {
        // Because getFormIntegFieldEntity returns null in this class, this is false unless that
        // accessor is overridden.
        return this.getFormIntegFieldEntity() != null;
    }
    
    @Override
    @Deprecated
    public boolean isIntegrationField() {
        return false;
    }
    
    @Override
    @Deprecated
    public Long getServiceModuleId() {
        return null;
    }
    
    @Override
    @Deprecated
    public Form_Integ_Field getFormIntegFieldEntity() {
        return null;
    }
    
    @Override
    @Deprecated
    public int getSelectType() {
        return -1;
    }
    
    @Override
    @Deprecated
    public boolean getIsSearchableLookup() {
        // With this class's getFormSelectEntity (null) the answer is always false; the checks
        // below apply only when a Form_Select entity exists.
        Form_Select formSelect = this.getFormSelectEntity();
        if (formSelect != null) {
            int displayType = getDisplayType();
            // For display types 101 and 103, both ENABLE_SEARCH and ADVANCED_SEARCH make the
            // lookup searchable. For any other display type only ENABLE_SEARCH does.
            if (displayType == 101 || displayType == 103) {
                return formSelect.getSearchOption().intValue() == DataModelConstants.ENABLE_SEARCH || formSelect.getSearchOption().intValue() == DataModelConstants.ADVANCED_SEARCH;
            }
            return formSelect.getSearchOption().intValue() == DataModelConstants.ENABLE_SEARCH;
        }
        return false;
    }
    
    @Override
    @Deprecated
    public int getSystemSelectType() {
        return 1;
    }
    
    @Override
    @Deprecated
    public Form_System_Select getFormSystemSelectEntity() {
        return null;
    }
    
    @Override
    @Deprecated
    public boolean isSingleSelectField() {
        return false;
    }
    
    @Override
    @Deprecated
    public boolean isMultiSelectField() {
        return false;
    }
    
    @Override
    @Deprecated
    public Form_Multi_Select getFormMultiSelectEntity() {
        return null;
    }
    
    @Override
    @Deprecated
    public int getMultiSelectDisplayType() {
        return -1;
    }
    
    @Override
    @Deprecated
    public boolean isSubForm() {
        return false;
    }
    
    @Override
    @Deprecated
    public String getMappingTableName() {
        return null;
    }
    
    @Override
    @Deprecated
    public boolean isSystemLookupField() {
        return false;
    }

    @Override
    @Deprecated
    public boolean isSingleSelectSystemLookupField() {
        return false;
    }
    
    @Override
    @Deprecated
    public boolean isMultiSelectSystemLookupField() {
        return false;
    }
    
    @Override
    @Deprecated
    public boolean isLookupField() {
        return false;
    }
    
    @Override
    @Deprecated
    public boolean isSelfLookupField() throws DataAccessException, MissingMetaObjectException {
        return false;
    }
    
    @Override
    @Deprecated
    public boolean isLookupToMainForm() throws Exception {
        return false;
    }
    
    @Override
    @Deprecated
    public boolean isDynamicLookupField() {
        return Boolean.FALSE;
    }
    
    @Override
    @Deprecated
    public boolean isDynamicLookupCriteriaField() {
        return Boolean.FALSE;
    }
    
    @Override
    @Deprecated
    public List<Form_Select_Fields> getCombinedLookupComponents() {
        return List.of();
    }
    
    @Override
    @Deprecated
    public boolean isCombinedLookupField() {
        return false;
    }
    
    @Override
    @Deprecated
    public String getSysDisplayTemplate() {
        return null;
    }
    
    @Override
    @Deprecated
    public Boolean isBidirectionalLookup() throws Exception {
        return false;
    }
    
    @Override
    @Deprecated
    public Long getRefFormComponentId() {
        return null;
    }
    
    @Override
    @Deprecated
    public String getSystemLookupTableName() {
        return null;
    }
    
    @Override
    @Deprecated
    public Form_Select_Properties getFormSelectPropertiesEntity() {
        return null;
    }
    
    @Override
    @Deprecated
    public Form_Select_Criteria_Workflow getFormSelectCriteriaWorkflowEntity() {
        return null;
    }
    
    @Override
    @Deprecated
    public boolean isLookupFilterCritField() throws Exception {
        return false;
    }
    
    @Override
    @Deprecated
    public Long getLookupCriteriaWorkflowId() throws Exception {
        return null;
    }
    
    @Override
    @Deprecated
    public boolean hasLookupCriteria() {
        return false;
    }
    
    @Override
    @Deprecated
    public boolean doesLookupCriteriaHaveLiveVariables() {
        return false;
    }
    
    @Override
    @Deprecated
    public boolean getIsLookupExcludedField() {
        // Checks the integer value of the cached component type against
        // Fields.lookupExcludedFieldsList.
        return Fields.lookupExcludedFieldsList.contains(this.getComponentType().getIntValue());
    }
    
    @Override
    @Deprecated
    public boolean isPrimaryGroupField() throws DataAccessException, MissingMetaObjectException {
        return false;
    }
    
    @Override
    @Deprecated
    public ZCFormField getPrimaryField() throws DataAccessException, MissingMetaObjectException {
        return null;
    }
    
    @Override
    @Deprecated
    public ZCFormField getGroupField() throws DataAccessException, MissingMetaObjectException {
        // Delegates to getParentGroupField, which is null in this class. For composite components,
        // isSystemField reads the group field's sequence number through this call.
        return this.getParentGroupField();
    }
    
    @Override
    @Deprecated
    public ZCFormField getParentGroupField() throws DataAccessException, MissingMetaObjectException {
        return null;
    }
    
    @Override
    @Deprecated
    public boolean isFormulaField() {
        return false;
    }
    
    @Override
    @Deprecated
    public boolean isFormulaVisible() {
        return Boolean.FALSE;
    }
    
    @Override
    @Deprecated
    public Long getFormulaWorkflowId() throws Exception {
        return null;
    }
    
    @Override
    @Deprecated
    public Long getFormulaFileWorkflowId() throws Exception {
        return null;
    }
    
    @Override
    @Deprecated
    public String getFormulaCharDisplayType() {
        // Logs at SEVERE on every call and returns an empty string, since this field class has no
        // formula display type.
        out.log(Level.SEVERE, "THIS METHOD SHOULD NOT BE CALLED FOR NON FORMULA FIELD");
        return "";
    }
    
    @Override
    @Deprecated
    public boolean hasFormCompPropertiesForFormulaDisp() {
        out.log(Level.SEVERE, "THIS METHOD SHOULD NOT BE CALLED FOR NON FORMULA FIELD");
        return Boolean.FALSE;
    }
    
    @Deprecated
    public LinkedHashMap<String, String> getFormulaCharDisplayTypes() {
        // Rebuilds the map from FormFieldPropertiesUtil.FieldProperty for property 1 on each call.
        return FormFieldPropertiesUtil.FieldProperty.getMapFromProperty(1);
    }
    
    @Override
    @Deprecated
    public String getExpDataType() {
        return "";
    }
    
    @Override
    @Deprecated
    public Boolean getIsShownOnload() {
        // Each camera getter in this group reads one value from the Mc_Camera_Properties entity.
        // When none exists it falls back to a fixed default: false for the flags, camera 1, and
        // preview duration -1.
        Mc_Camera_Properties codeScanCamProp = getCameraPropertyEntity();
        if (codeScanCamProp != null) {
            return codeScanCamProp.getShowOnload();
        }
        return false;
    }
    
    @Override
    @Deprecated
    public Integer getDefaultCamera() {
        Mc_Camera_Properties codeScanCamProp = getCameraPropertyEntity();
        if (codeScanCamProp != null) {
            return codeScanCamProp.getDefaultCamera();
        }
        return 1;
    }
    
    @Override
    @Deprecated
    public Integer getPreviewDuration() {
        Mc_Camera_Properties codeScanCamProp = getCameraPropertyEntity();
        if (codeScanCamProp != null) {
            return codeScanCamProp.getPreviewDuration();
        }
        return -1;
    }
    
    @Override
    @Deprecated
    public Boolean getTimer() {
        Mc_Camera_Properties codeScanCamProp = getCameraPropertyEntity();
        if (codeScanCamProp != null) {
            return codeScanCamProp.getTimer();
        }
        return false;
    }
    
    @Override
    @Deprecated
    public Boolean getShowGallery() {
        Mc_Camera_Properties codeScanCamProp = getCameraPropertyEntity();
        if (codeScanCamProp != null) {
            return codeScanCamProp.getShowGallery();
        }
        return false;
    }
    
    @Override
    @Deprecated
    public Boolean getAllowSwitchCamera() {
        Mc_Camera_Properties codeScanCamProp = getCameraPropertyEntity();
        if (codeScanCamProp != null) {
            return codeScanCamProp.getSwitchCamera();
        }
        return false;
    }
    
    @Override
    @Deprecated
    public boolean isZiaField() {
        // The presence of a Zia_Field child decides this. isNewField, isUserInputField and
        // isPredictionField all depend on it.
        return this.getZiaFieldEntity() != null;
    }
    
    @Override
    @Deprecated
    public Integer getZiaType() {
        Zia_Field ziaField = getZiaFieldEntity();
        if (ziaField != null) {
            return ziaField.getType();
        }
        return null;
    }
    
    @Override
    @Deprecated
    public Long getBaseFieldId() {
        Zia_Input_Field ziaInputField = getZiaInputFieldEntity();
        if (ziaInputField != null) {
            return ziaInputField.getInputFieldId();
        }
        return null;
    }

    @Override
    @Deprecated
    public boolean isPredictionField() {
        // Order matters: getZiaType returns null without a Zia_Field child, so isZiaField must
        // pass before intValue is called. Type 1 is the value this method counts as a prediction
        // field.
        return this.isZiaField() && this.getZiaType().intValue() == 1;
    }
    
    @Override
    @Deprecated
    public Long getZiaModelID() {
        // Returns null without a Field_Zia_Model child. getPredictionDependentFieldIds,
        // getPredictionCriteriaWorkflowId and getPredictionBaseField all look up the model through
        // this ID.
        Field_Zia_Model fieldZiaModel = getFieldZiaModelEntity();
        if (fieldZiaModel != null) {
            return fieldZiaModel.getModelId();
        }
        return null;
    }
    
    @Override
    @Deprecated 
    public boolean isPredictionBaseField() {
        // True when getDerivedPredictionFields finds at least one field predicted from this one.
        // That lookup is cached, so repeated calls run no further query.
        Set<Long> derivedPredictionFields = this.getDerivedPredictionFields();
        return derivedPredictionFields != null && !derivedPredictionFields.isEmpty();
    }

    @Override
    @Deprecated
    public boolean isLinkField() {
        return false;
    }
    
    @Override
    @Deprecated
    public boolean isBlueprintStageField() {
        return false;
    }
    
    @Override
    @Deprecated
    public boolean isBlueprintJobLookupfield() {
        return false;
    }
    
    @Override
    @Deprecated
    public boolean isSystemBluePrintStageField() {
        // Both blueprint system checks compare the sequence number with one fixed value: -11 here
        // and -12 below.
        return getSequenceNumber() == -11;
    }
    
    @Override
    @Deprecated
    public boolean isSystemLookupFieldToBluePrint() {
        return getSequenceNumber() == -12;
    }
    
    @Override
    @Deprecated
    public String getOptionValueFromOptionId(Long optionId) {
        return null;
    }

    @Override
    @Deprecated
    public Long getOptionIdFromOptionValue(String optionValue) {
        return null;
    }

    @Override
    @Deprecated
    public Iterator<KeyMeta> getDrivingIndexes() throws Exception {
        // Fetches the form again by form ID through MetaManagerBeanImpl instead of using the
        // cached zcForm. It then asks the form's key constraints which key names this component
        // drives.
        ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(this.getFormId());
        KeyConstraintMeta keyConstraintMeta = zcForm.getKeyConstraintDetails();
        Set<String> indexNames = keyConstraintMeta.getDrivingKeyNames(this.getFormComponentId());
        // Each name is mapped to its KeyMeta lazily, only as the caller advances the iterator.
        return indexNames.stream().map(keyConstraintMeta::getKey).iterator();
    }

    @Override
    @Deprecated
    public Iterator<UniqueConstraintMeta> getDrivingUniqueConstraints() throws Exception {
        ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(this.getFormId());
        KeyConstraintMeta keyConstraintMeta = zcForm.getKeyConstraintDetails();
        Set<String> indexNames = keyConstraintMeta.getDrivingKeyNames(this.getFormComponentId());
        // Uses the same name lookup, but names without a unique constraint are dropped before
        // mapping, so getUniqueConstraint is only called for names that have one.
        return indexNames.stream()
                .filter(keyConstraintMeta::hasUniqueConstraint)
                .map(keyConstraintMeta::getUniqueConstraint)
                .iterator();
    }

    @Override
    @Deprecated
    public Long getViewCompIdForFormCompId(Long viewId) throws DataAccessException, MissingMetaObjectException {
        try {
            // Resolves the view and then its field for this component, returning null when the
            // view is missing. Any failure is rethrown as RuntimeException.
            ZCViewField viewField = getViewField(viewId);
            return viewField != null ? viewField.getViewComponentId() : null;
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }
    
    @Override
    @Deprecated
    public Long getViewCompIdForSubViewId(Long subViewId) {
        try {
            // Looks up the SubView_Components row that pairs this component with the given
            // subview. Only the first row is read. Null means the field is not in that subview,
            // which is what chkFormCompPresentInView tests.
            SelectQuery selectQuery = new SelectQueryImpl(new Table("SubView_Components"));
            selectQuery.addSelectColumn(new Column("SubView_Components", "VIEW_COMPONENT_ID"));
            Criteria criteria = ZCCriteria.get(new Column("SubView_Components", "FORM_COMPONENT_ID"), this.getFormComponentId(), 0);
            criteria = criteria.and(ZCCriteria.get(new Column("SubView_Components", "SUBVIEW_ID"), subViewId, 0));
            selectQuery.setCriteria(criteria);
            try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
                if (dataSet.next()) {
                    return (Long)dataSet.getValue("VIEW_COMPONENT_ID");
                }
            }
        } catch (ZCLSQLException exception) {
            throw new RuntimeException(exception);
        }
        return null;
    }
    
    @Override
    @Deprecated
    public boolean chkFormCompPresentInView(Long subViewId){
        return this.getViewCompIdForSubViewId(subViewId) != null;
    }
    
    @Override
    @Deprecated
    public List<Long> getViewIds() throws DataAccessException, MissingMetaObjectException {
        try {
            SelectQuery selectQuery = new SelectQueryImpl(new Table("SubView_Components"));
            // Joins each SubView_Components row for this component to its Sub_View to get the
            // owning view ID.
            selectQuery.addJoin(SubView_Components.getReversedSubviewIdJoin(2));
            selectQuery.addSelectColumn(new Column("Sub_View", "VIEW_ID"));
            selectQuery.setCriteria(ZCCriteria.get(new Column("SubView_Components", "FORM_COMPONENT_ID"), this.getFormComponentId(), 0));
            try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
                if (dataSet.next()) {
                    List<Long> viewIds = new ArrayList<>();
                    do {
                        Long viewId = (Long)dataSet.getValue("VIEW_ID");
                        // Repeated view IDs are dropped while first-seen order is kept. For
                        // example, rows for views 7, 9 and 7 give [7, 9].
                        if (!viewIds.contains(viewId)) {
                            viewIds.add(viewId);
                        }
                    } while (dataSet.next());
                    return viewIds;
                }
            }
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
        // With no rows an immutable empty list is returned; any failure above is rethrown
        // unchecked.
        return List.of();
    }

    @Override
    @Deprecated
    public ZCViewField getViewField(Long viewId) throws Exception {
        ZCView view = MetaManagerBeanImpl.getInstance().getView(viewId);
        return view != null ? view.getViewField(this.getFormComponentId()) : null;
    }
    
    @Override
    @Deprecated
    public List<Long> getViewComponentIds() throws Exception {
        // Unlike getViewIds, every row is kept without removing duplicates, and query failures
        // propagate unchanged.
        SelectQuery selectQuery = new SelectQueryImpl(new Table("SubView_Components"));
        selectQuery.addSelectColumn(new Column("SubView_Components", "VIEW_COMPONENT_ID"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("SubView_Components", "FORM_COMPONENT_ID"), this.getFormComponentId(), 0));
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (dataSet.next()) {
                List<Long> viewCompIds = new ArrayList<>();
                do {
                    viewCompIds.add((Long)dataSet.getValue("VIEW_COMPONENT_ID"));
                } while (dataSet.next());
                return viewCompIds;
            }
        }
        return List.of();
    }

    @Override
    @Deprecated
    public String getColumnDataType() throws DataAccessException, MetaDataException, MissingMetaObjectException {
        // Reads the column definition from table metadata, using the form's table name and this
        // field's column name.
        return MetaDataUtil.getTableDefinitionByName(this.getTableName()).getColumnDefinitionByName(this.getColumnName()).getDataType();
    }
    
    @Override
    @Deprecated
    public ComponentType getGenericComponentType() throws DataAccessException, MissingMetaObjectException {
        return this.getComponentType();
    }
    
    @Override
    @Deprecated
    public ComponentType getGenericCompTypeForCustAction() throws DataAccessException, MissingMetaObjectException {
        return this.componentType;
    }
    
    @Override
    @Deprecated
    public int getDisplayType() {
        return 0;
    }
    
    @Override
    @Deprecated
    public String getRefFormTableAlias() throws DataAccessException, MissingMetaObjectException {
        return null;
    }
    
    @Override
    @Deprecated
    public Object getDefaultValue() {
        return null;
    }
    
    @Override
    @Deprecated
    public Object getInitialValue() {
        return null;
    }
    
    @Override
    @Deprecated
    public Object getFormattedInitialValue() throws Exception {
        return this.getFormattedInitialValue(new JSONObject());
    }
    
    @Override
    @Deprecated
    public String getFormattedInitialValue(JSONObject configValues) throws Exception {
        return null;
    }

    @Override
    @Deprecated
    public ZCFormField getParentSectionField() throws Exception {
        // Scans the fields in the row this field occupies and returns the first one that reports
        // isSectionField. A field without a position has no section.
        if(this.getPosition() != null){
            for(ZCFormField field : this.getForm().getRowFieldsList(this.getPosition().getRow())){
                if(field.isSectionField()){
                    return field;
                }
            }
        }
        return null;
    }
    
    @Override
    @Deprecated
    public String getChangedDateTimeFormat(String dateValue, String appDateFormat, String appTimeZone) throws ParseException {
        // Delegates with formatTime set to true, so non-DATE values also go through
        // getFormattedTime.
        return this.getChangedDateTimeFormat(dateValue, appDateFormat, appTimeZone, true);
    }
    
    @Override
    @Deprecated
    public String getChangedDateTimeFormat(String dateValue, String appDateFormat, String appTimeZone, boolean formatTime) throws ParseException {
        // Converts a stored value into the application's date format. The stored form is
        // dd-MMM-yyyy, followed by HH:mm:ss for DATE_TIME. Blank input gives an empty string, and
        // a system-variable initial value is returned unchanged. Any failure, including a parse
        // error, is logged and gives an empty string, so ParseException never reaches the caller.
        try {
            if (!StringUtils.isNotBlank(dateValue)) {
                return "";
            }
            ComponentType componentType = this.getComponentType();
            // System-variable values are not dates, so they must bypass parsing, which would
            // otherwise fail and turn them into an empty string.
            if (PopulationUtil.isInitialValSystemField(dateValue, componentType.getIntValue())) {
                return dateValue;
            }
            // Only DATE_TIME values carry a time part. Every other type is parsed and formatted
            // with the date pattern alone.
            String timeFormat = (componentType == ComponentType.DATE_TIME) ? " HH:mm:ss" : "";
            final String parseFormat = "dd-MMM-yyyy";
            SimpleDateFormat defformat = new SimpleDateFormat(parseFormat + timeFormat);
            Date defdate = defformat.parse(dateValue);
            if (componentType == ComponentType.DATE_TIME) {
                // DATE_TIME values are moved from DataModelConstants.DEFAULTTIMEZONE into
                // appTimeZone before formatting; DATE values are not shifted.
                defdate = DateTimeUtil.convertTimeZone(new Timestamp(defdate.getTime()), DataModelConstants.DEFAULTTIMEZONE, appTimeZone);
            }
            // The output pattern reuses the same time suffix. For appDateFormat MM/dd/yyyy, a
            // DATE_TIME field formats with MM/dd/yyyy HH:mm:ss and a DATE field with MM/dd/yyyy.
            SimpleDateFormat appformat = new SimpleDateFormat(appDateFormat + timeFormat);
            // Every type except DATE, when formatTime is true, passes the formatted text through
            // getFormattedTime for the 24-hour and seconds settings.
            return (componentType != ComponentType.DATE && formatTime) ? this.getFormattedTime(appformat.format(defdate)) : appformat.format(defdate);
        }
        catch (Exception e) {
            out.log(Level.SEVERE, e.getMessage(), e);
            return "";
        }
        
    }
    
    @Override
    @Deprecated
    public boolean isOtherSideCompSingleSelect() {
        return false;
    }
    
    @Override
    @Deprecated
    public Boolean isInvolvedRelatedList() throws Exception {
        // Stateless forms are reported as not involved without a query. Otherwise, any
        // Internal_Related_List row naming this component makes the answer true.
        if (!getForm().isStatelessForm()) {
            SelectQuery sq = new SelectQueryImpl(new Table("Internal_Related_List"));
            sq.addSelectColumn(new Column(null, "*"));
            Criteria crit = ZCCriteria.get(new Column("Internal_Related_List", "FORM_COMPONENT_ID"), getFormComponentId(), 0);
            sq.setCriteria(crit);
            DataObject relatedListDo = MetaManagerBeanImpl.getPersistence().get(sq);
            return !relatedListDo.isEmpty();
        }
        return false;
    }
    
    @Override
    @Deprecated
    public String getFieldSizeStr() {
        // Maps the position's size code to a style name: 1 gives nSmall, 2 nMedium, 3 nLarge and 0
        // custom. A size without an entry falls back to nMedium. The map is rebuilt on each call.
        HashMap<Byte, String> fieldClass = new HashMap();
        fieldClass.put((byte)1, "nSmall");
        fieldClass.put((byte)2, "nMedium");
        fieldClass.put((byte)3, "nLarge");
        // custom width
        fieldClass.put((byte)0, "custom");
        if (fieldClass.get(this.getPosition().getSize()) != null) {
            return fieldClass.get(this.getPosition().getSize());
        }else {
            return "nMedium";
        }
    }
    
    @Override
    @Deprecated
    public boolean isBidirectionPropertySupported() throws Exception {
        // Only lookup fields outside inline subforms that are not prediction base fields qualify.
        // With this class's isLookupField (false), the answer is false.
        if(this.isLookupField() && !this.getForm().isInlineSubForm() && !this.isPredictionBaseField()) {
            ZCApplication curApp = this.getForm().getApplicationMeta();
            // In a sandbox application the property is supported only when the referenced form has
            // no application or belongs to the same application. Outside a sandbox, any qualifying
            // field is supported.
            if(curApp != null && SandboxUtil.isSandboxApp(curApp)){
                ZCApplication refApp = this.getRefForm().getApplicationMeta();
                return refApp == null || curApp.getApplicationId().equals(refApp.getApplicationId());
            }
            return true;
        }
        return false;
    }
    
    @Override
    @Deprecated
    public Integer getFieldMaxLengthInDataTable() {
        return 0;
    }
    
    @Override
    @Deprecated
    public Integer getMaxLength() {
        return 255;
    }
    
    @Deprecated
    private DataObject getCustomProcess(int eventType,int customProcessType){
        // Uses the same query shape as getSubFormCompActionList but selects CUSTOM_PROCESS_ID. It
        // covers the script types of the given event code and custom-process type, in active
        // workflows (STATUS 1) only. The query goes through the cached persistence layer.
        List scriptTypes = ZohoCreatorUtil.getCustomProcessTypes(eventType, customProcessType);
        SelectQuery fieldsQuery = new SelectQueryImpl(new Table("App_Workflow_Action_Fields"));
        fieldsQuery.addSelectColumn(new Column("App_Workflow_Action_Fields", "ACTION_ID"));
        fieldsQuery.addSelectColumn(new Column("App_Workflow_Action_Fields", "FORM_COMPONENT_ID"));
        fieldsQuery.addSelectColumn(new Column("App_Workflow_Actions", "ACTION_ID"));
        fieldsQuery.addSelectColumn(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_ID"));
        fieldsQuery.addJoin(new Join("App_Workflow_Action_Fields", "App_Workflow_Actions", new String[]{"ACTION_ID"}, new String[]{"ACTION_ID"}, 1));
        fieldsQuery.addJoin(new Join("App_Workflow_Actions", "App_Workflow_Groups", new String[]{"GROUP_ID"}, new String[]{"GROUP_ID"}, 1));
        fieldsQuery.addJoin(new Join("App_Workflow_Groups", "App_Workflows", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
        Criteria criteria = ZCCriteria.get(new Column("App_Workflow_Action_Fields", "FORM_COMPONENT_ID"), this.getFormComponentId(), 0);
        criteria = criteria.and(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_TYPE"), scriptTypes.toArray(), 8);
        criteria = criteria.and(new Column("App_Workflows", "STATUS"), Integer.valueOf(1), 0);
        fieldsQuery.setCriteria(criteria);
        // Stays null when the query fails. hasCustomProcess and hasZiaInOnUserInput both treat
        // null as "no matching action".
        DataObject dob = null;
        try
        {
            dob = ZohoCreatorUtil.getCachedPer().get(fieldsQuery);
        }
        catch (Exception e)
        {
            out.log(Level.SEVERE, e.getMessage(), e);
        }
        return dob;
    }
    
    @Deprecated
    protected boolean hasCustomProcess(int eventType,int customProcessType){
        // True when the query returned at least one action-field row. A null DataObject, or any
        // exception while reading it, answers false.
        DataObject dob = getCustomProcess(eventType,customProcessType);
        try
        {
            if ((dob != null)&&(dob.getRows("App_Workflow_Action_Fields").hasNext()))
            {
                return true;
            }
            return false;
        }
        catch (Exception e)
        {
            out.log(Level.SEVERE, e.getMessage(), e);
        }
        return false;
    }
    
    @Override
    @Deprecated
    public boolean hasZiaInOnUserInput(LiveUtil.Operation operation) throws Exception {
        // Only fields for which isZiaBaseField holds can qualify. The IDs of matching actions are
        // compared with the file workflow IDs that each field from getDependentZiaVerticalFields
        // refers to, and the first shared ID answers true. For example, actions with IDs {5, 9}
        // and a dependent field referring to {9} give true.
        if(isZiaBaseField()) {
            // Any operation other than ADD, including null, is treated as event code 2.
            int eventType = (operation == LiveUtil.Operation.ADD) ? 1 : 2;
            // Inside an inline subform the custom-process type is 21; otherwise it is 11, the same
            // type hasOnUserInputScript uses.
            int processType = (getForm().isInlineSubForm())?21:11;
            DataObject dob = getCustomProcess(eventType, processType);
            if(dob != null) {
                Iterator<Row> workflowActions = dob.getRows("App_Workflow_Actions");
                if(!workflowActions.hasNext()){
                    return false;
                }
                Set<Long> workflowIds = new HashSet<>();
                while(workflowActions.hasNext()){
                    Row action = workflowActions.next();
                    Long workflowId = (Long) action.get("CUSTOM_PROCESS_ID");
                    workflowIds.add(workflowId);
                }
                // A dependent field whose referring set is null is skipped rather than failing the
                // check.
                for(ZCFormField ziafield : this.getDependentZiaVerticalFields()) {
                    Set<Long> refWorkflowIds = ziafield.getReferingFileWorkflowIDs();
                    if(refWorkflowIds != null) {
                        for(Long refworkflowId : refWorkflowIds) {
                            if(workflowIds.contains(refworkflowId)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }
    
    @Override
    @Deprecated
    public List<String> getInitialValues() {
        return List.of();
    }
    
    @Override
    @Deprecated
    public Boolean getHasSystemVariable() {
        // A null initial value is tested as an empty string, so PopulationUtil always receives a
        // string.
        String value = (this.getInitialValue() != null) ? this.getInitialValue().toString() : "";
        return PopulationUtil.isInitialValSystemField(value, this.getComponentType().getIntValue());
    }
    
    @Override
    @Deprecated
    public boolean retainOthersOptValue() {
        return false;
    }
    
    @Override
    @Deprecated
    public SortedMap<Integer, String> getCurrenctTypes() {
        return ZCDBFormField.CurrencyTypes.getCurrencyMap();
    }
    
    @Override
    @Deprecated
    public SortedMap<Integer, String> getSeparatorFormatDisplayValues() {
        return FormFieldPropertiesUtil.SeparatorFormats.getSeparatorFormatDisplayValueMap();
    }
    
    @Override
    @Deprecated
    public boolean isPermitted(Long loginZuid, Long loginGroupId, ZCFormField parentField) throws Exception
    {
        // Works out which profile governs the login. It uses the user's own profile when the user
        // is in the application, or else the profile of the login group. Failing both, for a login
        // whose ZUID is not -100, it uses the profile of the user for ZUID -101. That fallback
        // applies only when that user is in the application and the super admin's email shares the
        // login email's domain.
        boolean isAllFieldPermitted = true;
        ZCAppResource zcAppResource = MetaManagerBeanImpl.getInstance().getApplication(this.getForm().getApplicationMeta().getApplicationId()).getResource();
        Long userID = ZCAccountUsers.getInstance().getUserIdFromZuid(loginZuid);
        boolean isUserPresent=false;
        Long profileId = null;
        if(zcAppResource.isUserPresent(userID))
        {
            isUserPresent=true;
            profileId = zcAppResource.getProfileId(userID);
        }
        else if(zcAppResource.isMyAppGroupExists(loginGroupId))
        {
            isUserPresent=true;
            MyAppGroup group = zcAppResource.getMyAppGroupEntity(loginGroupId);
            profileId = group.getProfileId();
        }
        if(!isUserPresent)
        {
            Long domainUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(-101L);
            String adminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
            String loginEmail = AppCreatorUtil.getLoginUserEmail();
            if(!loginZuid.equals(-100L)&&zcAppResource.isUserPresent(domainUserId)&&      
                ShareUtil.isSameDomain(adminEmail, loginEmail))
            {
                isUserPresent = true;
                profileId = zcAppResource.getProfileId(domainUserId);
            }
        }
        
        // Users in the Administrator, Member or User profiles see all fields. Any other profile
        // sees all fields only when its permissions allow full field visibility for this form.
        if(isUserPresent)
        {
            isAllFieldPermitted = zcAppResource.isUserInProfiles(userID, Arrays.asList(new String[] { "Administrator", "Member", "User" }));
            if(!isAllFieldPermitted) {
                isAllFieldPermitted = zcAppResource.getProfilePermissions(profileId).isAllFieldVisiblityAllowed(this.getFormId());
            }
        }
        zcAppResource.getProfilePermissions(profileId);
        // When not all fields are visible, the profile's FIELD_VISIBILITY permission for this
        // component decides, with the subform flag taken from the parent field. A null parentField
        // counts as not a subform.
        boolean isSubForm = parentField != null && parentField.isSubForm();
        return isAllFieldPermitted || zcAppResource.getProfilePermissions(profileId).isFieldPermitted(this.getFormComponentId(), ProfileConstants.FIELD_VISIBILITY, isSubForm);
    }
    
    @Override
    @Deprecated
    public String getDisplayFieldsString() throws DataAccessException, MissingMetaObjectException {
        return "";
    }
    
    @Override
    @Deprecated
    public boolean isSubFormSelectedInView(Long subViewId) throws Exception {
        return false;
    }
    
    
    @Override
    @Deprecated
    public ZCFormField getFirstRelatedField() throws Exception {
        return null;
    }
    
    @Override
    @Deprecated
    public String getSearchLayoutDisplayName() throws DataAccessException, MissingMetaObjectException {
        // A display name set on the form's search layout entry for this component takes precedence
        // over the field's own display name.
        final Search_Layout_Component searchLayoutComp = this.getForm().getSearchLayoutCompEntity(this.getFormComponentId());
        return (searchLayoutComp != null) ? searchLayoutComp.getDisplayName() : this.getDisplayName();
    }
    
    @Override
    @Deprecated
    public Boolean isInvolvedCondfrmt() throws Exception {
        // Stateless forms answer false without a query. Otherwise the field is involved when a
        // criteria component naming it belongs to the criteria expression of any conditional
        // formatting rule. Unlike isInvolvedRelatedList, this query goes through DataAccess
        // directly.
        if (!getForm().isStatelessForm()) {
            SelectQuery sq = new SelectQueryImpl(new Table("Conditional_Formatting_Rule"));
            sq.addSelectColumn(new Column(null, "*"));
            sq.addJoin(new Join("Conditional_Formatting_Rule", "Criteria_Components", new String[]{"CRITERIA_EXPRESSION_ID"}, new String[]{"BOOLEAN_EXPRESSION_ID"}, 2));
            Criteria crit = ZCCriteria.get(new Column("Criteria_Components", "FORM_COMPONENT_ID"), getFormComponentId(), 0);
            sq.setCriteria(crit);
            DataObject condFormDo = DataAccess.get(sq);
            return !condFormDo.isEmpty();
        }
        return false;
    }

    @Override
    @Deprecated
    public String getRefFormFieldLinkName(SubFormCompFileAction subformAction) throws DataAccessException, MissingMetaObjectException {
        return "";
    }
    
    @Override
    @Deprecated
    public boolean isPermitted(final Long loginZuid, final Long loginGroupId) throws Exception {
        // Passes no parent field, so the permission check treats the field as outside a subform.
        return this.isPermitted(loginZuid, loginGroupId, null);
    }
    
    @Override
    @Deprecated
    public String getTableAlias() throws DataAccessException, MissingMetaObjectException {
        // The alias is the form's table name, the same value getTableName returns.
        return this.getForm().getTableName();
    }
    
    @Override
    @Deprecated
    public Transformer getClientActionDataTransformer(DataTransformerSetting setting) {
        // Each of these three transformer getters builds a new transformer, bound to this field
        // and the given setting, on every call.
        return new ClientActionDataTransformer((ZCFormField)this, setting);
    }
    
    @Override
    @Deprecated
    public Transformer getSearchContentDataTransformer(DataTransformerSetting setting) {
        return new SearchContentDataTransformer((ZCFormField)this, setting);
    }
    
    @Override
    @Deprecated
    public Transformer getSearchLayoutDataTransformer(DataTransformerSetting setting) {
        return new SearchLayoutDataTransformer((ZCFormField)this, setting);
    }
    
    @Override
    @Deprecated
    public List<Map<String, Object>> getFormSelectFields() throws DataAccessException, MissingMetaObjectException {
        return List.of();
    }
    
    @Override
    @Deprecated
    public System_Lookup_Template getSysteLookupDisplayEntity() {
        return null;
    }
    
    @Override
    @Deprecated
    public FieldEnums.SystemLookUpTemplate getSystemLookupTemplate() {
        return null;
    }
    
    @Override
    @Deprecated
    public ZCFormField getRefFormField() throws DataAccessException, MissingMetaObjectException {
        return null;
    }
    
    @Override
    @Deprecated
    public String getRefFormName() throws Exception {
        return null;
    }
    
    @Override
    @Deprecated
    public String getRefFormLinkName() throws Exception {
        return null;
    }
    
    @Override
    @Deprecated
    public Long getRefFormID() throws Exception {
        return null;
    }
    
    @Override
    @Deprecated
    public String getRefFormPKColumnName() throws MetaDataException, DataAccessException, MissingMetaObjectException {
        return null;
    }
    
    @Override
    @Deprecated
    public String getRelRefPkColumnName() throws MetaDataException, DataAccessException, MissingMetaObjectException {
        return null;
    }
    
    @Override
    @Deprecated
    public String getRefFieldColumnName() throws DataAccessException, MissingMetaObjectException {
        return null;
    }
    
    @Override
    @Deprecated
    public Integer getRefFieldType() throws DataAccessException, MissingMetaObjectException {
        return null;
    }
    
    @Override
    @Deprecated
    public String getSystemLookupEntries() {
        // Delegates to FieldOperations.getSelectedUsers with this field.
        return FieldOperations.getSelectedUsers((ZCFormField)this);
    }
    
    @Override
    @Deprecated
    public ZCForm getRefForm() throws DataAccessException, MissingMetaObjectException {
        return null;
    }
    
    @Override
    @Deprecated
    public Iterator<ZCFormField> getCombinedLookupFormFields() throws DataAccessException {
        return Collections.emptyIterator();
    }
    
    @Override
    @Deprecated
    public String getCombinedLookupTemplate() {
        return "";
    }
    
    @Override
    @Deprecated
    public String getLookupCriteriaString() throws Exception {
        return null;
    }
    
    @Override
    @Deprecated
    public String getGroupComponentDisplayName() {
        // Splits the label name on underscores, capitalizes the first letter of each part and
        // joins the parts with spaces. For example, postal_code gives Postal Code. Empty parts
        // from doubled underscores leave extra spaces inside the result, because trim only removes
        // those at the ends.
        String[] names = this.getLabelName().split("_"); //NO I18N
        String componentName = "";
        for (String name : names) {
            componentName = componentName + StringUtils.capitalize(name) + " ";
        }
        return componentName.trim();
    }
    
    @Override
    @Deprecated
    public SortedMap<Integer, ZCFormField> getGroupFields() throws DataAccessException, MissingMetaObjectException {
        return Collections.emptySortedMap();
    }
    
    @Override
    @Deprecated
    public SortedMap<Integer, ZCFormField> getCompositeGroupFields() throws DataAccessException, MissingMetaObjectException {
        return Collections.emptySortedMap();
    }
    
    @Override
    @Deprecated
    public List<ZCFormField> getVisibleGroupFields() throws DataAccessException, MissingMetaObjectException {
        return List.of();
    }
    
    @Override
    @Deprecated
    public Map<String, ZCFormField> getGroupFieldsByColName() throws DataAccessException, MissingMetaObjectException {
        return Map.of();
    }
    
    @Override
    @Deprecated
    public Map<String, ZCFormField> getGroupFieldsByColNameInOrder() throws DataAccessException, MissingMetaObjectException {
        return Map.of();
    }
    
    @Override
    @Deprecated
    public Map<String, ZCFormField> getGroupFieldsByLabelName() throws DataAccessException, MissingMetaObjectException {
        return Map.of();
    }
    
    @Override
    @Deprecated
    public SortedMap<Integer, ZCFormField> getEntireGroupFields() throws DataAccessException, MissingMetaObjectException {
        // Delegates to getCompositeGroupFields, so it is empty here as well.
        return this.getCompositeGroupFields();
    }
    
    @Override
    @Deprecated
    public SortedMap<Integer, Form_Component> getEntireGroupFieldsEntity() throws DataAccessException, MissingMetaObjectException {
        return Collections.emptySortedMap();
    }
    
    @Override
    @Deprecated
    public SortedMap<Integer,ZCFormField> getGroupFieldsByPrimaryField() throws DataAccessException, MissingMetaObjectException {
        return new TreeMap();
    }
    
    @Override
    @Deprecated
    public boolean isOldSystemLocationField() throws DataAccessException, MissingMetaObjectException {
        // Recognized by a group field whose column name is ADDRESS_LINE_1. This class's
        // getGroupFieldsByColName is empty, so the answer is false here.
        return this.getGroupFieldsByColName().containsKey("ADDRESS_LINE_1");
    }
    
    @Override
    @Deprecated
    public boolean hasLocationFields() {
        return false;
    }
    
    @Override
    @Deprecated
    public SelectQuery getLookupQuery() throws DataAccessException, MissingMetaObjectException, MetaDataException {
        return null;
    }
    
    @Override
    @Deprecated
    public SelectQuery getLookupQueryWithSorting() throws DataAccessException, MissingMetaObjectException, MetaDataException {
        return null;
    }
    
    @Override
    @Deprecated
    public boolean isVisibleFormulaField() {
        return this.isFormulaVisible();
    }
    
    @Override
    @Deprecated
    public String getFormulaString() throws Exception {
        return null;
    }
    
    /**
     * @deprecated use {@link #getFormScriptFieldEntity() }
     **/
    @Override
    @Deprecated
    public Form_Script_Field getFormScripFieldEntity() {
        return this.getFormScriptFieldEntity();
    }
    
    @Override
    @Deprecated
    public boolean is24HourFormat() {
        // Uses the application's 24-hour setting. With no application, or when reading the setting
        // fails, the answer is true.
        try {
            ZCApplication application = this.getForm().getApplicationMeta();
            if (application != null) {
                return application.is24HourFormat();
            }
        }
        catch (Exception e) {
            out.log(Level.SEVERE, e.getMessage(), e);
        }
        return Boolean.TRUE;
    }

    @Deprecated
    protected String getDateFormat() {
        // Falls back to dd-MMM-yyyy when there is no application, the same pattern
        // getChangedDateTimeFormat parses stored values with.
        try {
            ZCApplication application = this.getForm().getApplicationMeta();
            if (application == null)
            {
                return "dd-MMM-yyyy";
            }
            else
            {
                return application.getDateFormat();
            }
        }
        catch (Exception e) {
            out.log(Level.SEVERE, e.getMessage(), e);
            return "dd-MMM-yyyy"; // If any exception is thrown, default format is returned
        }
    }
    
    @Override
    @Deprecated
    public String getFormulaFormattedTime(String value) throws Exception {
        // Throws unconditionally, so callers must check isFormulaField before asking for formula
        // time formatting.
        throw new RuntimeException("THIS METHOD SHOULD BE CALLED ONLY FOR FORMULA FIELDS");
    }
    
    @Override
    @Deprecated
    public String getFormattedTime(String value) throws Exception {
        // Empty or null input is returned unchanged. Otherwise DateTimeUtil formats the value with
        // the component type, the 24-hour setting, the isShowSecondsEnabled choice and the
        // application date format.
        if (StringUtils.isEmpty(value)) {
            return value;
        }
        return DateTimeUtil.getFormattedTime(value, this.getComponentType().getIntValue(), this.is24HourFormat(), this.isShowSecondsEnabled(), this.getDateFormat());
    }
    
    @Override
    @Deprecated
    public String getFormattedTimeWithSeconds(String value) throws Exception {
        // Same as getFormattedTime, except that seconds are always shown regardless of the
        // sequence number.
        if (StringUtils.isEmpty(value)) {
            return value;
        }
        return DateTimeUtil.getFormattedTime(value, this.getComponentType().getIntValue(), this.is24HourFormat(), true, this.getDateFormat());
    }
    
    @Override
    @Deprecated
    public String getFormattedTimeWithoutSeconds(String value) throws Exception {
        if (StringUtils.isEmpty(value)) {
            return value;
        }
        // Parses the value as a Time and formats it as HH_MM in 24-hour mode, otherwise as
        // HH_MM_XM. This path ignores the date format entirely.
        return Time.from(value).format(this.is24HourFormat() ? Time.TimeFormat.HH_MM : Time.TimeFormat.HH_MM_XM);
    }
    
    @Override
    @Deprecated
    public String getTimeDisplayOptions() {
        // Seconds appear in the pattern exactly when isShowSecondsEnabled holds, that is, for
        // sequence numbers below 1.
        return this.isShowSecondsEnabled() ? "hh:mm:ss" : "hh:mm";
    }
    
    @Override
    @Deprecated
    public JSONArray getTimeDurationAllowedRanges() throws JSONException {
        return new JSONArray();
    }

    @Override
    @Deprecated
    public Set<Long> getDependentZiaVerticalFieldIds() {
        try {
            // The form holds this dependency data. Any failure is logged and rethrown unchecked,
            // so isZiaBaseField and hasZiaInOnUserInput get an exception instead of an empty set.
            return this.getForm().getDependentZiaVerticalFieldIds(this.getFormComponentId());
        } catch (Exception e) {
            out.log(Level.SEVERE, "EXCEPTION", e);
            throw new RuntimeException(e);
        }
    }
    
    @Deprecated
    private List<ZCFormField> getFields(Set<Long> compIds){
        // Resolves each ID through the form, in the set's iteration order. On failure it logs and
        // returns only the fields resolved so far, so the list may be shorter than the ID set.
        List<ZCFormField> fields = new ArrayList();
        try {
            ZCForm form = this.getForm();
            for(Long compId : compIds){
                fields.add(form.getFormField(compId));
            }
        } catch (Exception e) {
            out.log(Level.SEVERE, "EXCEPTION", e);
        }
        return fields;
    }
    
    @Override
    @Deprecated
    public List<ZCFormField> getDependentZiaVerticalFields(){
        return getFields(this.getDependentZiaVerticalFieldIds());
    }

    @Override
    @Deprecated
    public boolean isZiaBaseField(){
        // True when at least one field from getDependentZiaVerticalFieldIds depends on this one;
        // it propagates that method's unchecked failure.
        return !(this.getDependentZiaVerticalFieldIds().isEmpty());
    }

    @Override
    @Deprecated
    public Set<Long> getDependentPredictionFieldIds() {
        try {
            return this.getForm().getDependentPredictionFieldIds(this.getFormComponentId());
        } catch (Exception e) {
            out.log(Level.SEVERE, "EXCEPTION", e);
            throw new RuntimeException(e);
        }
    }

    @Override
    @Deprecated
    public List<ZCFormField> getDependentZiaFields() {
        // Fields from getDependentZiaVerticalFields come first, followed by those from
        // getDependentPredictionFields.
        List<ZCFormField> ziaFieldsList = new ArrayList<>();
        ziaFieldsList.addAll(getDependentZiaVerticalFields());
        ziaFieldsList.addAll(getDependentPredictionFields());
        return ziaFieldsList;
    }

    @Override
    @Deprecated
    public boolean isPredictionDependentField(){
        Set<Long> dependentPredictionFields = this.getDependentPredictionFieldIds();
        return dependentPredictionFields!= null && !dependentPredictionFields.isEmpty();
    }

    @Override
    @Deprecated
    public Long getPredictionCriteriaWorkflowId() throws Exception {
        // Reads TRAINING_CRITERIA_ID of this field's prediction model. Returns null when the field
        // has no model or the model row is missing.
        Long modelId = this.getZiaModelID();
        if(modelId != null) {
            SelectQuery selectQuery = new SelectQueryImpl(new Table("Zia_Prediction_Models"));
            selectQuery.addSelectColumn(new Column("Zia_Prediction_Models", "TRAINING_CRITERIA_ID"));
            selectQuery.setCriteria(ZCCriteria.get(new Column("Zia_Prediction_Models","ZIA_PREDICTION_MODEL_ID"), modelId, 0));
            try (ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
                if (ds.next()) {
                    return (Long) ds.getValue("TRAINING_CRITERIA_ID");
                }
            }
        }
        return null;
    }

    @Override
    @Deprecated
    public List<ZCFormField> getDependentPredictionFields() {
        // The IDs are copied into a new HashSet before they are resolved into fields.
        return getFields(new HashSet(this.getDependentPredictionFieldIds()));
    }

    @Override
    @Deprecated
    public ZCFormField getZiaBaseField() throws DataAccessException, MissingMetaObjectException {
        Long baseFieldId =  this.getBaseFieldId();
        if (baseFieldId != null) {
            // Logs the base field ID at INFO on every call before the form lookup.
            out.log(Level.INFO,"IN getZiaBaseField for baseField Id {0}",baseFieldId);
            return this.getForm().getFormField(baseFieldId);
        }
        return null;
    }

    @Override
    @Deprecated
    public ZCFormField getPredictionBaseField() {
        // Asks this field's prediction model for its base field; the model is looked up again
        // through getZiaModelID on every call.
        return ZiaPredictionManager.getPredictionModel(this.getZiaModelID()).getBaseField();
    }

    @Override
    @Deprecated
    public Set<Long> getReferingWorkflowIDs() {
        try{
            // This lookup and the two below delegate to the form by component ID. Each logs any
            // failure and rethrows it as RuntimeException.
            return this.getForm().getReferingWorkflowIDs(this.getFormComponentId());
        }
        catch (Exception e) {
            out.log(Level.SEVERE, "EXCEPTION", e);
            throw new RuntimeException(e);
        }
    }
    
    @Override
    @Deprecated
    public Set<Long> getReferingFileWorkflowIDs() {
        try{
            return this.getForm().getReferingFileWorkflowIDs(this.getFormComponentId());
        }
        catch (Exception e) {
            out.log(Level.SEVERE, "EXCEPTION", e);
            throw new RuntimeException(e);
        }
    }

    @Override
    @Deprecated
    public Set<Long> getReferingFormulaFileWorkflowIDs() {
        try{
            return this.getForm().getReferingFormulaFileWorkflowIDs(this.getFormComponentId());
        }
        catch (Exception e) {
            out.log(Level.SEVERE, "EXCEPTION", e);
            throw new RuntimeException(e);
        }
    }

    @Deprecated
    private List<App_Workflows> getAppWorkflows(int eventType, int subEventType, Long subFormComp) throws Exception
    {
        // Picks this component's workflow links for the given sub-event type. When a subform
        // component is passed, the links are the SubFormField_Workflows rows for it; otherwise
        // they are the FormField_Workflows rows. A linked workflow is kept only when its workflow
        // event type equals eventType. The kept IDs are then ordered by getWorkflowsInSortedOrder
        // with argument 1.
        List<App_Workflows> sortedWfs = new ArrayList<>();
        List<Long> workflowIds = null;
        Iterator wfEvents = null;
        Form_Component formComponent = this.getFormComponentEntity();
        if(subFormComp != null)
        {
            wfEvents = formComponent.getChildEntities("SubFormField_Workflows", "FORM_COMPONENT_ID",    //NO I18N
                                                      BeanPredicate.allPredicate(new BeanPredicate[]{
                SubFormField_Workflows.eventTypeEqual(subEventType),
                SubFormField_Workflows.subFormComponentIdEqual(subFormComp)}));
        }
        else
        {
            wfEvents = formComponent.getChildEntities("FormField_Workflows", "FORM_COMPONENT_ID", //NO I18N
            FormField_Workflows.eventTypeEqual(subEventType));
        }
        ZCApplication app = this.getForm().getApplicationMeta();
        while(wfEvents.hasNext())
        {
            Long workflowId;
            // The iterator's element type depends on the branch taken above, so the same
            // subFormComp test picks the matching cast.
            if(subFormComp != null)
            {
                workflowId = ((SubFormField_Workflows)wfEvents.next()).getWorkflowId();
            }
            else
            {
                workflowId = ((FormField_Workflows)wfEvents.next()).getWorkflowId();
            }

            App_Workflow_Events wfe = app.getWorkflowEventEntity(workflowId);
            // Links whose workflow event has a different event type are ignored, so one sub-event
            // can feed several event codes separately.
            if(eventType == wfe.getEventType())
            {
                if(workflowIds == null)
                {
                    workflowIds = new ArrayList<>();
                }
                workflowIds.add(wfe.getWorkflowId());
            }
        }

        if(workflowIds != null)
        {
            // Reached only when at least one ID matched; otherwise the empty list created at the
            // start is returned.
            Iterator<App_Workflows> wfs = app.getWorkflowsInSortedOrder(workflowIds, 1);        
            sortedWfs = new ArrayList();
            while(wfs.hasNext())
            {
                sortedWfs.add(wfs.next());
            }
        }
        return sortedWfs;
    }

    @Deprecated
    private java.util.Iterator<App_Workflows> getFormComponentWorkflows(int eventType, int subEventType, Long subFormComp) throws Exception
    {
        List<App_Workflows> eventWorkflows = getAppWorkflows(eventType, subEventType, subFormComp);
        // For event codes 1 and 2, the workflows of event code 4 with the same sub-event are
        // appended after the main list. For example, getOnUpdateWorkflows asks for (2, 6) and gets
        // the event-2 workflows followed by the event-4 workflows of sub-event 6.
        if(eventType == 1 || eventType == 2)
        {
            eventWorkflows.addAll(getAppWorkflows(4, subEventType, subFormComp));
        }
        return eventWorkflows.iterator();
    }

    @Override
    @Deprecated
    public java.util.Iterator<App_Workflows> getOnUserInputdWorkflows(int eventType) throws Exception  
    {
        // Uses sub-event 5 with no subform component. getOnSubCompUserInputdWorkflows uses the
        // same sub-event for a given subform component.
        return getFormComponentWorkflows(eventType, 5 ,null);
    }

    @Override
    @Deprecated
    public java.util.Iterator<App_Workflows> getOnUpdateWorkflows() throws Exception  
    {
        // Event code 2 is fixed here, so the update workflows always include the appended event-4
        // list.
        return getFormComponentWorkflows(2, 6, null);
    }

    @Override
    @Deprecated
    public java.util.Iterator<App_Workflows> getOnAddRowWorkflows(int eventType) throws Exception  
    {
        return getFormComponentWorkflows(eventType, 7, null);
    }

    @Override
    @Deprecated
    public java.util.Iterator<App_Workflows> getOnDeleteRowWorkflows(int eventType) throws Exception
    {
        return getFormComponentWorkflows(eventType, 8, null);
    }

    @Override
    @Deprecated
    public java.util.Iterator<App_Workflows> getOnSubCompUserInputdWorkflows(int eventType, Long subFormCompnent) throws Exception  
    {
        return getFormComponentWorkflows(eventType, 5, subFormCompnent);
    }

    @Override
    @Deprecated
    public ZCForm getParentForm() throws DataAccessException, MissingMetaObjectException
    {
        return getForm();
    }
    
    @Override
    @Deprecated
    public String getTableName() throws DataAccessException, MissingMetaObjectException
    {
        return this.getForm().getTableName();        
    }
    
    @Override
    @Deprecated
    public String getRefFormTableName() throws DataAccessException, MissingMetaObjectException
    {
        return null;
    }
    
    @Override
    @Deprecated
    public String getRelBasePkColumnName() throws Exception  
    {
        return this.getForm().getPKColumnName();
    }
    
    @Override
    @Deprecated
    public Iterator<Form_Component_Group> getFormComponentGroupEntities()
    {
        return Collections.emptyIterator();
    }
    
    @Override
    @Deprecated
    public Form_Component_Group getGroupComponentEntity()
    {
        return null;
    }
    
    @Override
    @Deprecated
    public Form_External_Field getFormExternalFieldEntity()
    {
        // Returns the first Form_External_Field child of the component, or null when there is
        // none. getFormExternalLinkFieldEntity builds on this.
        Iterator<Form_External_Field> formExternalFieldIterator = this.formComponent.getChildEntities("Form_External_Field",new String[] {"FORM_COMPONENT_ID"});

        if(formExternalFieldIterator.hasNext())
        {
            return formExternalFieldIterator.next();
        }
        return null;
    }
    
    @Override
    @Deprecated
    public Form_External_Link_Field getFormExternalLinkFieldEntity()
    {
        Form_External_Field formExternalField = getFormExternalFieldEntity();
        if(formExternalField != null)
        {
            // The link field is a child of the external field, matched through
            // LINK_FORM_COMPONENT_ID. Only the first match is returned.
            Iterator<Form_External_Link_Field> formExternalLinkFieldIterator = formExternalField.getChildEntities("Form_External_Link_Field",new String[] {"LINK_FORM_COMPONENT_ID"});
            if(formExternalLinkFieldIterator.hasNext())
            {
                return formExternalLinkFieldIterator.next();
            }
        }
        return null;
    }

	/*************************************************************************
	 *                                                                       *
	 *                                                                       *
	 * 	                	Form Field Child Entities                         *
	 *                                                                       *
	 *                                                                       *
	 *************************************************************************/

    @Override
    @Deprecated
    public Form_Media_Field getFormMediaFieldEntity()
    {
        return null;
    }

    @Override
    @Deprecated
    public Form_Image_Field getFormImageFieldEntity()
    {
        return null;
    }
    

    @Override
    @Deprecated
    public Form_SubForm_Field getFormSubFormField()
    {
        return null;
    }

    @Override
    @Deprecated
    public Form_Select_Workflow getFormSelectWorkflowEntity() 
    {    
        return null;
    }

    @Override
    @Deprecated
    public Iterator<Form_RichTextEditor_Options> getRichTextEditorOptions(BeanPredicate partialPredicate)
    {
        return Collections.emptyIterator();
    }

    @Override
    @Deprecated
    public Form_Currency getFormCurrencyEntity()
    {
        return null;
    }

    @Override
    @Deprecated
    public Form_Email_Field getFormEmailFieldEntity()
    {
        return null;
    }

    @Override
    @Deprecated
    public Form_Url_Field getFormUrlFieldEntity()
    {
        return null;
    }

    @Override
    @Deprecated
    public Form_Simple_Field getFormSimpleFieldEntity()
    {
        return null;
    }

    @Override
    @Deprecated
    public Form_Text_Field getFormTextFieldEntity()
    {
        return null;
    }

    @Override
    @Deprecated
    public Form_Select getFormSelectEntity()
    {
        return null;
    }

    @Override
    @Deprecated
    public Form_Inline_Select_Field getFormInlineSelectFieldEntity()
    {
        return null;
    }
    @Override
    @Deprecated
    public Form_Select_Option getFormSelectOptionEntity()
    {
        return null;
    }

    @Override
    @Deprecated
    public Form_Number_Field getFormNumberFieldEntity()
    {
        return null;
    }

    @Override
    @Deprecated
    public Form_Single_Select getFormSingleSelectEntity()
    {
        return null;
    }

    @Override
    @Deprecated
    public Iterator<Form_Picklist_Value> getNonNegativePickListValuesWithChoices( BeanPredicate partialPredicate, SortColumn sortColumn )
    {
        // Logs at SEVERE on each call and returns an empty iterator; the two methods below behave
        // the same way.
        out.log(Level.SEVERE, "THIS METHOD SHOULD NOT BE CALLED FOR NON-INLINE SELECT FIELD TYPE");
        return Collections.emptyIterator();
    }

    @Override
    @Deprecated
    public Iterator<Form_Picklist_Value> getNonNegativePickListValues( SortColumn sortColumn )
    {
        out.log(Level.SEVERE, "THIS METHOD SHOULD NOT BE CALLED FOR NON-INLINE SELECT FIELD TYPE");
        return Collections.emptyIterator();
    }

    @Override
    @Deprecated
    public Iterator<Form_Picklist_Value> getPickListValuesIterator( SortColumn sortColumn )
    {
        out.log(Level.SEVERE, "THIS METHOD SHOULD NOT BE CALLED FOR NON-INLINE SELECT FIELD TYPE");
        return Collections.emptyIterator();
    }

    @Override
    @Deprecated
    public Iterator<Form_Picklist_Option> getNonNegativePickListOptionsWithChoices( BeanPredicate partialPredicate,  SortColumn sortColumn )
    {
        return Collections.emptyIterator();
    }

    @Override
    @Deprecated
    public Iterator<Form_Picklist_Option> getNonNegativePickListOptions( SortColumn sortColumn )
    {
        return Collections.emptyIterator();
    }

    @Override
    @Deprecated
    public Iterator<Form_Picklist_Option> getPickListOptionsIterator( SortColumn sortColumn )
    {
        return Collections.emptyIterator();
    }

    @Override
    public Iterator<Form_Select_Fields> getFormSelectFieldsEntities() 
    {
        return Collections.emptyIterator();
    }

    @Override
    public SubForm_Sorting_Field getSubFormSortingFieldEntity() 
    {
        return null;
    }

    @Override
    public Form_Select_Criteria getFormSelectCriteriaEntity() 
    {
        return null;
    }

    @Override
    public Form_Select_Properties getFormSelectProperties() 
    {
        return null;
    }

    @Override
    public Iterator<Form_Select_Pass_Parameter> getFormSelectPassParameterEntities() 
    {
        return Collections.emptyIterator();
    }

    @Override
    public ZCSelectField.LimitedPicklistValues getLimitedPicklistValues() throws ZCLSQLException
    {
        return null;
    }

    @Override
    public Long getParentModuleId() 
    {
        return null;
    }

    @Override
    public String getParentModuleName() 
    {
        return null;
    }

    @Override
    public boolean isSingleSelectLinkField() 
    {
        return false;
    }

    @Override
    public boolean isMultiSelectLinkField() 
    {
        return false;
    }

    @Override
    public Form_Link_Field getFormLinkField() 
    {
        return null;
    }

    @Override
    public Iterator<ZCLinkField.JoinConstant> getJoinConstants() 
    {
       return Collections.emptyIterator();
    }

    @Override
    public Form_AR_Field getFormARFieldEntity() 
    {
        return null;
    }

    @Override
    public Iterator<Long> getModelSetIds() 
    {
        // Returns null, not an empty iterator, unlike the neighbouring iterator getters.
        return null;
    }
    
    @Override
    public Set<Long> getTargetFormulaFields() throws MetaException {
        // Finds formula fields whose script file references this component. Form_Script_Workflow
        // rows are joined by FILE_ID to WF_In_File_ModuleComp and kept where the module component
        // is this field. Any failure becomes a MetaException and leaves the cache null for a
        // retry.
        if(dependentFormulaFields == null){
            synchronized (this) {
                if(dependentFormulaFields == null){
                    SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Script_Workflow"));
                    selectQuery.addSelectColumn(new Column("Form_Script_Workflow", "FORM_COMPONENT_ID"));
                    selectQuery.addJoin(new Join("Form_Script_Workflow","WF_In_File_ModuleComp",new String[]{"FILE_ID"},new String[]{"FILE_ID"},2));
                    selectQuery.setCriteria(ZCCriteria.get(new Column("WF_In_File_ModuleComp", "MODULE_COMPONENT_ID"), this.getFormComponentId(), 0));
                    try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
                    // With at least one row, the IDs are collected into an unmodifiable set; a
                    // repeated ID is stored once.
                    if(dataSet.next()){
                        Set<Long> tempDependentFormulaFields = new HashSet<Long>();
                        do {
                            tempDependentFormulaFields.add((Long)dataSet.getValue("FORM_COMPONENT_ID"));
                        }while (dataSet.next());
                        dependentFormulaFields = Collections.unmodifiableSet(tempDependentFormulaFields);
                    }else{
                        // With no rows, the shared empty set is cached, so the query is not
                        // repeated.
                        dependentFormulaFields = Collections.emptySet();
                    }
                    } catch(Exception exception){
                        throw new MetaException(exception);
                    }
                }
            }
        }
        return dependentFormulaFields;
    }

    @Override
    public Form_Array_Field getFormArrayFieldEntity() throws MetaException {
        // Throws unconditionally; only array field types are meant to answer.
        throw new MetaException("This method should not be called for non-array field type");
    }

    /**
     * Finds the fields that this field's formula reads, which is the opposite direction of
     * getTargetFormulaFields. Each FORM_COMPONENT_ID read is resolved into a field through
     * MetaManagerBeanImpl. A query failure propagates and leaves the cache null.
     */
    public List<ZCFormField> getFormulaDependentFields() throws Exception {
        if (this.formulaDependentFields == null) {
            synchronized (this) {
                if (this.formulaDependentFields == null) {
                    SelectQuery formulaDependentQuery = new SelectQueryImpl(new Table("Form_Component"));
                    // Under new population, components are joined by file through
                    // WF_In_File_ModuleComp to Form_Script_Workflow and kept where the script
                    // workflow's component is this field.
                    if (BusinessUtil.isNewPopulation()) {
                        formulaDependentQuery.addSelectColumn(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"));
                        formulaDependentQuery.addSelectColumn(Column.getColumn("WF_In_File_ModuleComp", "FILE_ID"));
                        formulaDependentQuery.addSelectColumn(Column.getColumn("WF_In_File_ModuleComp", "MODULE_COMPONENT_ID"));
                        formulaDependentQuery.addSelectColumn(Column.getColumn("Form_Script_Workflow", "FORM_COMPONENT_ID"));
                        formulaDependentQuery.addJoin(new Join("Form_Component", "WF_In_File_ModuleComp", new String[]{"FORM_COMPONENT_ID"}, new String[]{"MODULE_COMPONENT_ID"}, 2));
                        formulaDependentQuery.addJoin(new Join("WF_In_File_ModuleComp", "Form_Script_Workflow", new String[]{"FILE_ID"}, new String[]{"FILE_ID"}, 2));
                        formulaDependentQuery.setCriteria(ZCCriteria.get(Column.getColumn("Form_Script_Workflow", "FORM_COMPONENT_ID"), this.getFormComponentId(), 0));
                    } else {
                        // Otherwise Workflow_FormComponents is joined by workflow ID to
                        // Form_Script_Field, with this field as the script field's component.
                        formulaDependentQuery.addSelectColumn(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"));
                        formulaDependentQuery.addSelectColumn(Column.getColumn("Workflow_FormComponents", "FORM_COMPONENT_ID"));
                        formulaDependentQuery.addSelectColumn(Column.getColumn("Workflow_FormComponents", "WORKFLOW_ID"));
                        formulaDependentQuery.addSelectColumn(Column.getColumn("Form_Script_Field", "FORM_COMPONENT_ID"));
                        formulaDependentQuery.addSelectColumn(Column.getColumn("Form_Script_Field", "WORKFLOW_ID"));
                        formulaDependentQuery.addJoin(new Join("Form_Component", "Workflow_FormComponents", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));
                        formulaDependentQuery.addJoin(new Join("Workflow_FormComponents", "Form_Script_Field", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 2));
                        formulaDependentQuery.setCriteria(ZCCriteria.get(Column.getColumn("Form_Script_Field", "FORM_COMPONENT_ID"), this.getFormComponentId(), 0));
                    }
                    try (ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(formulaDependentQuery)) {
                        // Filled completely before it is published to the cached field.
                        List<ZCFormField> dependentFields = new ArrayList<ZCFormField>();
                        while (ds.next()) {
                            Long formCompId = (Long) ds.getValue("FORM_COMPONENT_ID");
                            dependentFields.add((ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formCompId));
                        }
                        this.formulaDependentFields = dependentFields;
                    }
                }
            }
        }
        return formulaDependentFields;
    }

    // Resource id -> display name and resource id -> user/role/group id of a system lookup field
    public List<Map> getUserFieldResourceDetails() throws Exception {
        return com.adventnet.appcreator.util.FormUtil.getUserFieldResourceDetails((ZCFormField) this);
    }

}
