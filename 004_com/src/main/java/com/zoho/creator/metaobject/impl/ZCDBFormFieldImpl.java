package com.zoho.creator.metaobject.impl;
import com.adventnet.appcreator.util.AppScriptUtil;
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
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.edit.util.FieldPosition;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaFactory;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.form.FormMeta;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.ml.consumer.prediction.ZiaPredictionManager;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.io.IOUtils;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * Field metadata built from one Form_Component entity. Most derived values are loaded on first
 * request and then kept for the life of the instance, so later changes in the database are not
 * seen by this object.
 */
public class ZCDBFormFieldImpl extends ZCDBFormField {
    private static Logger out = Logger.getLogger(ZCDBFormFieldImpl.class.getName());
    private static MetaFactory formFieldMetaFactory;
    private ZCDBFormField.ComponentType componentType;
    private ZCForm zcForm;
    private String plainTextValue;
    private Boolean isAutoFilterCriteriaField;
    private Set<Long> referringMapViewIds;
    private List<ZCFormField> formulaDependentFields;
    private FieldPosition fieldPosition;
    private List<Long> predictionDependentFieldIds;
    private Set<Long> derivedPredictionFieldIds;

    // The form field factory is created through its non-public constructor.
    public static void loadMetaFactory() {
        // Any reflection failure is rethrown unchecked and the factory stays unset.
        try {
            Class<?> klass = ZCFormField.ZCFormFieldFactory.class;
            Constructor<?> constructor = klass.getDeclaredConstructor();
            constructor.setAccessible(true);
            formFieldMetaFactory = (MetaFactory) constructor.newInstance();
        } catch (NoSuchMethodException | InstantiationException | IllegalAccessException | InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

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

    /**
     * Fixed set of component types. It is wrapped unmodifiable so nothing can add to it at run
     * time.
     */
    private static final java.util.Set<ZCDBFormField.ComponentType> NON_AUDITABLE_FIELDS = java.util.Collections.unmodifiableSet(new java.util.HashSet<ZCDBFormField.ComponentType>() {
        {
            this.add(ZCDBFormField.ComponentType.RICH_TEXT_AREA);
            this.add(ZCDBFormField.ComponentType.URL);
            this.add(ZCDBFormField.ComponentType.SCRIPT);
            this.add(ZCDBFormField.ComponentType.SIGNATURE);
            this.add(ZCDBFormField.ComponentType.IMAGE);
            this.add(ZCDBFormField.ComponentType.TEXT_AREA);
            this.add(ZCDBFormField.ComponentType.FILE_UPLOAD);
            this.add(ZCDBFormField.ComponentType.AUTO_NUMBER);
            this.add(ZCDBFormField.ComponentType.SUB_FORM);
            this.add(ZCDBFormField.ComponentType.AUDIO);
            this.add(ZCDBFormField.ComponentType.VIDEO);
        }
    });

    /**
     * The FormMeta must be a ZCForm. Any other implementation fails the cast here.
     */
    protected ZCDBFormFieldImpl(FormMeta zcForm, Form_Component formComponent) {
        super(formComponent);
        this.zcForm = (ZCForm) zcForm;
    }

    /**
     * Returns one instance per Form_Component row, keyed by form component id. If an id repeats,
     * the later row replaces the earlier one.
     */
    protected static Map<Long, ZCFormField> getInstances(FormMeta formMeta) {
        try {
            Map<Long, ZCFormField> zcFormFields = new HashMap<>();
            // formFieldMetaFactory is assigned only by loadMetaFactory, so that must have run
            // before this call.
            EntityDataSet eds = fetchAllFieldsEds(formMeta.getFormId(), BusinessUtil.isNewPopulation());
            Iterator<Form_Component> formComponentIterator = eds.getEntities("Form_Component");
            while (formComponentIterator.hasNext()) {
                Form_Component formComponent = formComponentIterator.next();
                zcFormFields.put(formComponent.getFormComponentId(),
                        (ZCFormField) formFieldMetaFactory.getInstance(formMeta, formComponent));
            }
            return zcFormFields;
        } catch (EntityConstructionException | MissingMetaObjectException | DataAccessException ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    public String getPlainTextValue() throws Exception {
        if (this.plainTextValue == null) {
            // Only component type 14 loads text. For any other type the field stays null, so every
            // call repeats this check and returns null.
            if (this.getFormComponentEntity().getComponentType().intValue() == 14) {
                synchronized (this) {
                    if (this.plainTextValue == null) {
                        ByteArrayInputStream bais = this.getFormPlainText();
                        if (bais != null) {
                            String text;
                            text = IOUtils.toString(bais, "UTF8");
                            // The text is filtered before parsing, so the link rewrite below works
                            // on content that has already been filtered.
                            text = AppScriptUtil.filterXssContent(text, "antisamyfilter_creator");
                            Document doc = Jsoup.parse(text);
                            Elements element = doc.select("a[target=_blank]");
                            // The text is re-serialized only when such links exist. When it is,
                            // only the body's inner HTML is kept. Otherwise the filtered text is
                            // stored unchanged.
                            if (!element.isEmpty()) {
                                element.attr("rel", "noopener noreferrer");
                                text = doc.body().html();
                            }
                            this.plainTextValue = text;
                        } else {
                            // An empty string is stored when there is no stored text, so the load
                            // is not attempted again.
                            this.plainTextValue = "";
                        }
                    }
                }
            }
        }
        return this.plainTextValue;
    }

    @Override
    public boolean isAutoFilterCritField() throws Exception {
        if (this.isAutoFilterCriteriaField == null) {
            synchronized (this) {
                if (this.isAutoFilterCriteriaField == null) {
                    SelectQuery selectQuery = new SelectQueryImpl(new Table("View_To_AutoCriteria"));
                    selectQuery.addSelectColumn(new Column("View_To_AutoCriteria", "*"));
                    selectQuery.setCriteria(ZCCriteria.get(new Column("View_To_AutoCriteria", "FORM_COMPONENT_ID"), this.getFormComponentId(), 0));
                    try (ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
                        if (ds.next()) {
                            // A matching row yields true unless its FORM_COMPONENT_ID is null. No
                            // row yields false.
                            this.isAutoFilterCriteriaField = ds.getValue("FORM_COMPONENT_ID") != null;
                        } else {
                            this.isAutoFilterCriteriaField = false;
                        }
                    }
                }
            }
        }
        return this.isAutoFilterCriteriaField;
    }

    @Override
    public Set<Long> getReferingMapViewIds() throws Exception {
        if (this.referringMapViewIds == null) {
            synchronized (this) {
                if (this.referringMapViewIds == null) {
                    final Set<Long> tempSet = new java.util.HashSet<>();
                    // Only ADDRESS fields are looked up. Every other type caches an empty set.
                    if (this.getFormComponentEntity().getComponentType().intValue() == ZCDBFormField.ComponentType.ADDRESS.getIntValue()) {
                        SelectQuery selectQuery = new SelectQueryImpl(new Table("Maps_View_Conf"));
                        selectQuery.addSelectColumn(new Column("Maps_View_Conf", "VIEW_ID"));
                        selectQuery.setCriteria(ZCCriteria.get(new Column("Maps_View_Conf", "MAPPING_COMPONENT_ID"), this.getFormComponentId(), 0));
                        try (ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
                            while (ds.next()) {
                                tempSet.add((Long) ds.getValue("VIEW_ID"));
                            }
                        }
                    }
                    // The set is cached unmodifiable so callers cannot change the shared copy.
                    this.referringMapViewIds = java.util.Collections.unmodifiableSet(tempSet);
                }
            }
        }
        return referringMapViewIds;
    }

    @Override
    public List<ZCFormField> getFormulaDependentFields() throws Exception {
        if (this.formulaDependentFields == null) {
            synchronized (this) {
                if (this.formulaDependentFields == null) {
                    SelectQuery formulaDependentQuery = new SelectQueryImpl(new Table("Form_Component"));
                    // The two branches reach the same result through different tables: components
                    // linked by a shared file id or a shared workflow id to scripts whose
                    // FORM_COMPONENT_ID is this field.
                    if (BusinessUtil.isNewPopulation()) {
                        formulaDependentQuery.addSelectColumn(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"));
                        formulaDependentQuery.addSelectColumn(Column.getColumn("WF_In_File_ModuleComp", "FILE_ID"));
                        formulaDependentQuery.addSelectColumn(Column.getColumn("WF_In_File_ModuleComp", "MODULE_COMPONENT_ID"));
                        formulaDependentQuery.addSelectColumn(Column.getColumn("Form_Script_Workflow", "FORM_COMPONENT_ID"));
                        formulaDependentQuery.addJoin(new Join("Form_Component", "WF_In_File_ModuleComp", new String[]{"FORM_COMPONENT_ID"}, new String[]{"MODULE_COMPONENT_ID"}, 2));
                        formulaDependentQuery.addJoin(new Join("WF_In_File_ModuleComp", "Form_Script_Workflow", new String[]{"FILE_ID"}, new String[]{"FILE_ID"}, 2));
                        formulaDependentQuery.setCriteria(ZCCriteria.get(Column.getColumn("Form_Script_Workflow", "FORM_COMPONENT_ID"), this.getFormComponentId(), 0));
                    } else {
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
                        // The list is created after the query has run and is filled row by row. It
                        // stays modifiable, unlike the other cached collections here.
                        this.formulaDependentFields = new ArrayList<ZCFormField>();
                        while (ds.next()) {
                            Long formCompId = (Long) ds.getValue("FORM_COMPONENT_ID");
                            this.formulaDependentFields.add((ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formCompId));
                        }
                    }
                }
            }
        }
        return formulaDependentFields;
    }

    @Override
    public FieldPosition getPosition() {
        // This getter does not synchronize. When there is neither a stored position nor a positive
        // sequence number, null is returned and nothing is cached, so the next call computes
        // again.
        if (this.fieldPosition == null) {
            if (this.getFormComponentEntity().getPosition() != null) {
                this.fieldPosition = new FieldPosition(this.getFormComponentEntity().getPosition());
            } else if (this.getFormComponentEntity().getSequenceNumber().intValue() > 0) {
                if (this.getFormComponentEntity().getWidth() != null) {
                    this.fieldPosition = new FieldPosition(ZohoCreatorUtil.getFieldSizeInt(ZohoCreatorUtil.getFieldSize(this.getFormComponentEntity().getWidth())), this.getFormComponentEntity().getSequenceNumber(), 1, this.getFormComponentEntity().getDisplayColumn());
                } else {
                    // Without a width the size argument defaults to 2. For example, sequence
                    // number 3 with no width gives new FieldPosition(2, 3, 1, displayColumn).
                    this.fieldPosition = new FieldPosition(2, this.getFormComponentEntity().getSequenceNumber(), 1, this.getFormComponentEntity().getDisplayColumn());
                }
            } else {
                return null;
            }
        }
        return this.fieldPosition;
    }

    @Override
    public List<Long> getPredictionDependentFieldIds() {
        if (this.predictionDependentFieldIds == null) {
            synchronized (this) {
                if (this.predictionDependentFieldIds == null) {
                    List<Long> tempList = new ArrayList<Long>();
                    // Only the component ids of the model's dependent fields are kept, not the
                    // field objects.
                    for (ZCFormField zcFormField : ZiaPredictionManager.getPredictionModel(this.getZiaModelID()).getDependentFields()) {
                        tempList.add(zcFormField.getFormComponentId());
                    }
                    this.predictionDependentFieldIds = java.util.Collections.unmodifiableList(tempList);
                }
            }
        }
        return this.predictionDependentFieldIds;
    }

    @Override
    public Set<Long> getDerivedPredictionFields() {
        if (this.derivedPredictionFieldIds == null) {
            synchronized (this) {
                if (this.derivedPredictionFieldIds == null) {
                    try {
                        SelectQuery query = new SelectQueryImpl(Table.getTable("Field_Zia_Model"));
                        Join join = new Join("Field_Zia_Model", "Zia_Prediction_Models", new String[]{"MODEL_ID"}, new String[]{"ZIA_PREDICTION_MODEL_ID"}, 2);
                        query.addJoin(join);
                        query.addSelectColumn(new Column("Field_Zia_Model", "FORM_COMPONENT_ID"));
                        Criteria criteria = ZCCriteria.get(new Column("Zia_Prediction_Models", "BASE_FIELD_ID"), this.getFormComponentId(), 0);
                        query.setCriteria(criteria);
                        // The set is assigned only if the query succeeds.
                        this.derivedPredictionFieldIds = java.util.Collections.unmodifiableSet(CPAUtil.getFirstIndexValueSetForQuery(query));
                    }
                    catch (Exception ex) {
                        out.log(Level.SEVERE, "EXCEPTION", ex);
                        throw new RuntimeException(ex);
                    }
                }
            }
        }
        return this.derivedPredictionFieldIds;
    }


    /**
     * Null means not yet computed. Each flag is filled by the first call for its operation and
     * reused afterwards.
     */
    private Boolean hasOnAddOnUserInput = null;
    private Boolean hasOnEditOnUserInput = null;
    private Boolean hasOnAdd_OnAddRow = null;
    private Boolean hasOnEdit_OnAddRow = null;
    private Boolean hasOnAdd_OnDeleteRow = null;
    private Boolean hasOnEdit_OnDeleteRow = null;



    /**
     * Only ADD and EDIT are looked up and cached. Any other operation returns false without a
     * query. The first argument to hasCustomProcess is 1 for ADD and 2 for EDIT, the same pairing
     * used for getSubFormCompActionList.
     */
    @Override
    public boolean hasOnUserInputScript(LiveUtil.Operation operation) {
        if (operation == LiveUtil.Operation.ADD) {
            if (this.hasOnAddOnUserInput == null) {
                // The check is not synchronized, so concurrent first calls may each compute it.
                // The last result is kept.
                this.hasOnAddOnUserInput = this.hasCustomProcess(1, 11);
            }
            return this.hasOnAddOnUserInput;
        } else if (operation == LiveUtil.Operation.EDIT) {
            if (this.hasOnEditOnUserInput == null) {
                this.hasOnEditOnUserInput = this.hasCustomProcess(2, 11);
            }
            return this.hasOnEditOnUserInput;
        }
        return false;
    }

    @Override
    public boolean hasOnAddRow(LiveUtil.Operation operation) {
        if (operation == LiveUtil.Operation.ADD) {
            if (this.hasOnAdd_OnAddRow == null) {
                this.hasOnAdd_OnAddRow = this.hasCustomProcess(1, 23);
            }
            return this.hasOnAdd_OnAddRow;
        } else if (operation == LiveUtil.Operation.EDIT) {
            if (this.hasOnEdit_OnAddRow == null) {
                this.hasOnEdit_OnAddRow = this.hasCustomProcess(2, 23);
            }
            return this.hasOnEdit_OnAddRow;
        }
        return false;
    }

    @Override
    public boolean hasOnDeleteRow(LiveUtil.Operation operation) {
        if (operation == LiveUtil.Operation.ADD) {
            if (this.hasOnAdd_OnDeleteRow == null) {
                this.hasOnAdd_OnDeleteRow = this.hasCustomProcess(1, 24);
            }
            return this.hasOnAdd_OnDeleteRow;
        } else if (operation == LiveUtil.Operation.EDIT) {
            if (this.hasOnEdit_OnDeleteRow == null) {
                this.hasOnEdit_OnDeleteRow = this.hasCustomProcess(2, 24);
            }
            return this.hasOnEdit_OnDeleteRow;
        }
        return false;
    }

    private List<Long> hasOnAdd_SubFormOnUserInputList = null;
    private List<Long> hasOnEdit_SubFormOnUserInputList = null;

    // Collects the subform component ids configured on active workflow actions of this field.
    private List<Long> getSubFormCompActionList(int eventType) {
        List<Long> fieldListIDs = new ArrayList<>();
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
        criteria = criteria.and(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_TYPE"), scriptTypes.toArray(), 8);
        criteria = criteria.and(new Column("App_Workflows", "STATUS"), 1, 0);
        fieldsQuery.setCriteria(criteria);
        try {
            DataObject dob = ZohoCreatorUtil.getCachedPer().get(fieldsQuery);
            Iterator<Row> actionFieldsRow = dob.getRows("App_Workflow_Action_Fields");
            while (actionFieldsRow.hasNext()) {
                Row actionFieldRow = actionFieldsRow.next();
                // The action row is looked up from the joined DataObject, so each field row maps
                // to its own action's CONFIG.
                Row actionRow = dob.getRow("App_Workflow_Actions", actionFieldRow);
                String actionConfigStr = (String) actionRow.get("CONFIG");
                JSONObject actionConfig = new JSONObject(actionConfigStr);
                // Only the first entry of the SUBFORMCOMPONENT array is used. It must be a JSON
                // string holding a decimal number. A numeric JSON value or non-numeric text
                // throws.
                if (actionConfig.has("SUBFORMCOMPONENT")) {
                    Long subformComponentId = Long.parseLong((String) actionConfig.getJSONArray("SUBFORMCOMPONENT").get(0));
                    fieldListIDs.add(subformComponentId);
                }
            }
        }
        catch (Exception e) {
            out.log(Level.SEVERE, e.getMessage(), e);
        }
        return fieldListIDs;
    }

    @Override
    public boolean hasSubFormCompOnUserInput(LiveUtil.Operation operation, Long subFormCompID) {
        // Each list is loaded once per operation and cached unmodifiable. Lookup uses equals, so a
        // null id, or an id absent from the list, gives false.
        if (operation == LiveUtil.Operation.ADD) {
            if (this.hasOnAdd_SubFormOnUserInputList == null) {
                this.hasOnAdd_SubFormOnUserInputList = java.util.Collections.unmodifiableList(this.getSubFormCompActionList(1));
            }
            return this.hasOnAdd_SubFormOnUserInputList.contains(subFormCompID);
        } else if (operation == LiveUtil.Operation.EDIT) {
            // The list is cached even when it is empty, so an empty result does not trigger a new
            // query.
            if (this.hasOnEdit_SubFormOnUserInputList == null) {
                this.hasOnEdit_SubFormOnUserInputList = java.util.Collections.unmodifiableList(this.getSubFormCompActionList(2));
            }
            return this.hasOnEdit_SubFormOnUserInputList.contains(subFormCompID);
        }
        return false;
    }
}
