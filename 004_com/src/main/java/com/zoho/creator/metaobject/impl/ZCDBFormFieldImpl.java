/*
 * Implements the per-field metadata object for a form. Each instance wraps one Form_Component
 * entity and the ZCForm it belongs to, and answers questions about the field: its type, options,
 * lookup target, composite group members, workflows, formulas, prediction links and value
 * formatting. getInstances builds all fields of a form through the static factory, which
 * loadMetaFactory must create first. Many derived values are computed on first use from database
 * queries or child entities and then kept in instance fields, most behind a synchronized double
 * check on the instance. The workflow getters share state: getWorkflowActions fills
 * actionWorkflows, and the criteria and payment lookups read it to skip workflows already found.
 */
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
import com.zoho.creator.edit.form.FieldEnums.SystemLookUpTemplate;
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
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.google.common.collect.Lists;
import com.zoho.creator.ar.ARUtil;
import com.zoho.creator.criteriabuilder.object.CriteriaObject;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.edit.util.ReferenceUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Action_Fields;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Form_Events;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups;
import com.zoho.creator.entitymodel.appcreator.FormCompAction;
import com.zoho.creator.entitymodel.appcreator.FormCompFileAction;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.entitymodel.appcreator.Form_Image_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Media_Field;
import com.zoho.creator.entitymodel.appcreator.Payment_Config;
import com.zoho.creator.entitymodel.appcreator.SubFormCompFileAction;
import com.zoho.creator.entitymodel.appcreator.ZC_Event;
import com.zoho.creator.featureprop.FieldProperty;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;
import java.util.LinkedList;
import java.util.Objects;
import java.util.TreeMap;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Properties;
import com.zoho.creator.entitymodel.appcreator.Form_Currency;
import com.zoho.creator.entitymodel.appcreator.Form_Date_Field;
import com.zoho.creator.entitymodel.appcreator.Form_External_Link_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Inline_Select_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Integ_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Multi_Select;
import com.zoho.creator.entitymodel.appcreator.Form_Number_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Phone_Field;
import com.zoho.creator.entitymodel.appcreator.Form_RichTextEditor_Options;
import com.zoho.creator.entitymodel.appcreator.Form_Section_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Select;
import com.zoho.creator.entitymodel.appcreator.Form_SubForm_Field;
import com.zoho.creator.entitymodel.appcreator.Form_System_Select;
import com.zoho.creator.entitymodel.appcreator.Form_Text_Field;
import com.zoho.creator.entitymodel.appcreator.Form_TimeField;
import com.zoho.creator.entitymodel.appcreator.Form_User_Input;
import com.zoho.creator.entitymodel.appcreator.SubFormComp_CompAction;
import com.adventnet.ds.query.SortColumn;
import com.zoho.creator.entitymodel.appcreator.Field_Zia_Model;
import com.zoho.creator.entitymodel.appcreator.Form_Picklist_Option;
import com.zoho.creator.entitymodel.appcreator.Form_Script_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Script_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Criteria_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Option;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Properties;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Workflow;
import com.zoho.creator.entitymodel.appcreator.Mc_Camera_Properties;
import com.zoho.creator.entitymodel.appcreator.SubView_Components;
import com.zoho.creator.entitymodel.appcreator.System_Lookup_Template;
import com.zoho.creator.entitymodel.appcreator.View_Component;
import com.zoho.creator.entitymodel.appcreator.Zia_Field;
import com.zoho.creator.entitymodel.appcreator.Zia_Input_Field;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.keyconstraint.KeyConstraintMeta;
import com.zoho.creator.metaobject.keyconstraint.KeyMeta;
import com.zoho.creator.metaobject.keyconstraint.UniqueConstraintMeta;
import org.apache.commons.collections.IteratorUtils;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Check_Box;
import com.zoho.creator.entitymodel.appcreator.Form_Email_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Simple_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Single_Select;
import com.zoho.creator.entitymodel.appcreator.Form_Url_Field;
import com.zoho.creator.entitymodel.appcreator.System_Lookup_Values;
import com.zoho.creator.entitymodel.appcreator.Unique_Resources;
import com.zoho.creator.metaobject.ZCViewField;
import java.text.ParseException;
import org.apache.commons.lang.StringUtils;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.persistence.DataAccess;
import com.zoho.creator.edit.util.FormFieldPropertiesUtil;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.edit.util.ShareUtil;
import com.zoho.creator.entitymodel.appcreator.MyAppGroup;
import com.zoho.creator.entitymodel.appcreator.Search_Layout_Component;
import com.zoho.creator.live.transformers.ClientActionDataTransformer;
import com.zoho.creator.live.transformers.DataTransformerSetting;
import com.zoho.creator.live.transformers.SearchContentDataTransformer;
import com.zoho.creator.live.transformers.SearchLayoutDataTransformer;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import org.apache.commons.collections.Transformer;
import com.adventnet.appcreator.gensrc.GenerateForm;
import com.adventnet.appcreator.gensrc.GenerateWorkFlow;
import com.adventnet.ds.query.GroupByClause;
import com.zoho.commons.db.rdbms.enums.DBType;
import com.zoho.commons.util.PropertiesUtil;
import com.zoho.creator.edit.form.action.FieldOperations;
import com.zoho.creator.edit.util.BeanCreationUtil;
import java.util.LinkedHashMap;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Events;
import com.zoho.creator.entitymodel.appcreator.FormField_Workflows;
import com.zoho.creator.entitymodel.appcreator.Form_External_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Picklist_Value;
import com.zoho.creator.entitymodel.appcreator.SubFormField_Workflows;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Entity accessors such as getFormComponentEntity and the formComponent field read by the group
 * and picklist methods near the end come from the parent class. This class adds the cached lookups
 * and the many deprecated convenience getters layered on top of them.
 */
public class ZCDBFormFieldImpl extends ZCDBFormField {
    private static Logger out = Logger.getLogger(ZCDBFormFieldImpl.class.getName());
    /**
     * Shared by every instance. It stays null until loadMetaFactory runs, and getInstances
     * dereferences it without a check, so the load must happen before any form's fields are built.
     */
    private static MetaFactory formFieldMetaFactory;
    /**
     * Cached enum form of the entity's integer component type. getComponentType fills it once
     * under the instance lock, and most type tests in this class go through that getter.
     */
    private ZCDBFormField.ComponentType componentType;
    private ZCForm zcForm;
    /**
     * Sanitised HTML of the field's text. Null means either not yet computed or the component type
     * is not 14. An empty string means it was computed and no stored text exists.
     */
    private String plainTextValue;
    /**
     * Three-state cache for isAutoFilterCritField: null means the View_To_AutoCriteria table has
     * not been queried yet for this instance.
     */
    private Boolean isAutoFilterCriteriaField;
    private Set<Long> referringMapViewIds;
    /**
     * Declared volatile so a thread that reads it outside the lock in getFormulaDependentFields
     * sees either null or the fully built list, never a partly filled one.
     */
    private volatile List<ZCFormField> formulaDependentFields;
    /**
     * Filled by getPosition only when a position can be derived. A field with no stored position
     * and a non-positive sequence number leaves it null, so that case is recomputed on every call.
     */
    private FieldPosition fieldPosition;
    /**
     * Component ids of the fields the prediction model depends on, held in model order as an
     * unmodifiable list.
     */
    private List<Long> predictionDependentFieldIds;
    /**
     * Ids of fields whose prediction model uses this field as its base. An empty set here is what
     * makes isPredictionBaseField false.
     */
    private Set<Long> derivedPredictionFieldIds;

    // The form field factory is created through its non-public constructor.
    public static void loadMetaFactory() {
        // Reflection reaches the factory's no-argument constructor. Any reflective failure is
        // wrapped in a RuntimeException, so callers see an unchecked error instead of a factory
        // left null without notice.
        try {
            Class<?> klass = ZCFormField.ZCFormFieldFactory.class;
            Constructor<?> constructor = klass.getDeclaredConstructor();
            constructor.setAccessible(true);
            // Replaces the static factory. Calling the method again swaps in a fresh factory for
            // all later getInstances calls.
            formFieldMetaFactory = (MetaFactory) constructor.newInstance();
        } catch (NoSuchMethodException | InstantiationException | IllegalAccessException | InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Every workflow action that references this field, directly or through its composite members
     * or file ids. It is written together with actionWorkflows inside getWorkflowActions and is
     * never reset afterwards.
     */
    private List<App_Workflow_Actions> fieldWorkflowActions;
    /**
     * Workflow id to workflow entity for each workflow contributing at least one action to
     * fieldWorkflowActions. The criteria and payment lookups read it without a null check to
     * exclude those workflows.
     */
    private Map<Long, App_Workflows> actionWorkflows;
    /**
     * Workflows whose group criteria mention this field but which have no action on it.
     * getWorkflowsWithFieldInPayment reads it directly, so it must be filled before the payment
     * lookup runs.
     */
    private List<App_Workflows> criteriaWorkflows;
    /**
     * Workflows tied to this field through the form's payment configuration, excluding any already
     * in the action or criteria lists.
     */
    private List<App_Workflows> paymentWorkflows;
    /**
     * Type-3 workflows whose form event uses this field as the date, end date or lapse time
     * component, keeping only those with no event entity.
     */
    private List<App_Workflows> scheduleWorkflows;
    /**
     * Workflows whose group criteria mention this field's label. getRules creates it lazily on the
     * first match, so it stays null when nothing matches.
     */
    private List<App_Workflows> fieldRulesList;
    /**
     * Event number to file id for the component's SubFormCompFileAction children. It remains null
     * when there are none, and callers must read null as no actions.
     */
    private Map<Integer, Long> allSubformFileActions;
    /**
     * Option values for select-like fields, keyed by option and sorted. getOptions fills it once
     * and keeps it even when it is empty.
     */
    private SortedMap<Object, String> optionMap;
    private Map<Integer, Long> allScriptActions;
    private Map<Integer, Long> allScriptFileActions;

    /**
     * Component types that isAuditableField rejects, in addition to plain text, section, subform
     * display and non-positive sequence numbers. The anonymous HashSet subclass fills itself in an
     * instance initializer, and the unmodifiable wrapper prevents later changes.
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
     * The FormMeta is cast to ZCForm at once, so only ZCForm instances may be passed. Any other
     * implementation fails here with a ClassCastException rather than later in getForm.
     */
    protected ZCDBFormFieldImpl(FormMeta zcForm, Form_Component formComponent) {
        super(formComponent);
        this.zcForm = (ZCForm) zcForm;
    }

    /**
     * Builds one field object per component of the form, keyed by component id. The fetch mode
     * follows BusinessUtil.isNewPopulation. Checked failures during loading or factory creation
     * are rethrown as RuntimeException, so no partial map is returned.
     */
    protected static Map<Long, ZCFormField> getInstances(FormMeta formMeta) {
        try {
            Map<Long, ZCFormField> zcFormFields = new HashMap<>();
            EntityDataSet eds = fetchAllFieldsEds(formMeta.getFormId(), BusinessUtil.isNewPopulation());
            Iterator<Form_Component> formComponentIterator = eds.getEntities("Form_Component");
            while (formComponentIterator.hasNext()) {
                Form_Component formComponent = formComponentIterator.next();
                // Each component goes through the shared factory rather than this class's
                // constructor. If two components had the same id, HashMap.put would keep the later
                // one.
                zcFormFields.put(formComponent.getFormComponentId(),
                        (ZCFormField) formFieldMetaFactory.getInstance(formMeta, formComponent));
            }
            return zcFormFields;
        } catch (EntityConstructionException | MissingMetaObjectException | DataAccessException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Lazily loads, sanitises and caches the field's text. It is computed only for component type
     * 14; for every other type nothing is stored, so each call returns null.
     */
    @Override
    public String getPlainTextValue() throws Exception {
        if (this.plainTextValue == null) {
            // The type check sits outside the lock, so fields of other types never take the lock.
            // For type 14 the second null check inside the lock makes sure only one thread reads
            // the stream.
            if (this.getFormComponentEntity().getComponentType().intValue() == 14) {
                synchronized (this) {
                    if (this.plainTextValue == null) {
                        ByteArrayInputStream bais = this.getFormPlainText();
                        if (bais != null) {
                            String text;
                            // The stored bytes are decoded as UTF-8, then passed through the XSS
                            // filter with the named policy before any HTML parsing takes place.
                            text = IOUtils.toString(bais, "UTF8");
                            text = AppScriptUtil.filterXssContent(text, "antisamyfilter_creator");
                            // Jsoup wraps the filtered fragment in a full document. Every anchor
                            // opening a new tab gets rel set to noopener noreferrer, and the body
                            // HTML is re-serialised only when at least one such anchor exists.
                            // Text without such links keeps exactly the form the filter returned.
                            Document doc = Jsoup.parse(text);
                            Elements element = doc.select("a[target=_blank]");
                            if (!element.isEmpty()) {
                                element.attr("rel", "noopener noreferrer");
                                text = doc.body().html();
                            }
                            this.plainTextValue = text;
                        } else {
                            // Storing an empty string rather than null marks the missing blob as
                            // already handled, so later calls skip getFormPlainText.
                            this.plainTextValue = "";
                        }
                    }
                }
            }
        }
        return this.plainTextValue;
    }

    /**
     * Reports whether some view uses this field in its auto criteria, querying
     * View_To_AutoCriteria once per instance and caching the Boolean.
     */
    @Override
    public boolean isAutoFilterCritField() throws Exception {
        if (this.isAutoFilterCriteriaField == null) {
            synchronized (this) {
                if (this.isAutoFilterCriteriaField == null) {
                    SelectQuery selectQuery = new SelectQueryImpl(new Table("View_To_AutoCriteria"));
                    selectQuery.addSelectColumn(new Column("View_To_AutoCriteria", "*"));
                    // The criteria already restricts rows to this component id. A returned row
                    // therefore yields true unless its FORM_COMPONENT_ID value is null, and no row
                    // yields false.
                    selectQuery.setCriteria(ZCCriteria.get(new Column("View_To_AutoCriteria", "FORM_COMPONENT_ID"), this.getFormComponentId(), 0));
                    try (ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
                        if (ds.next()) {
                            // Only the first row is inspected. Several views using the same field
                            // still give a single true.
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

    /**
     * Lists the map views that use this field as their mapping component. Only address-type fields
     * query Maps_View_Conf; every other type caches an empty set, so the query runs at most once
     * per instance.
     */
    @Override
    public Set<Long> getReferingMapViewIds() throws Exception {
        if (this.referringMapViewIds == null) {
            synchronized (this) {
                if (this.referringMapViewIds == null) {
                    final Set<Long> tempSet = new java.util.HashSet<>();
                    if (this.getFormComponentEntity().getComponentType().intValue() == ZCDBFormField.ComponentType.ADDRESS.getIntValue()) {
                        SelectQuery selectQuery = new SelectQueryImpl(new Table("Maps_View_Conf"));
                        selectQuery.addSelectColumn(new Column("Maps_View_Conf", "VIEW_ID"));
                        selectQuery.setCriteria(ZCCriteria.get(new Column("Maps_View_Conf", "MAPPING_COMPONENT_ID"), this.getFormComponentId(), 0));
                        try (ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
                            while (ds.next()) {
                                // Collecting into a set collapses duplicate view ids when several
                                // configuration rows point at the same view.
                                tempSet.add((Long) ds.getValue("VIEW_ID"));
                            }
                        }
                    }
                    // The unmodifiable wrapper is published only after the set is complete, and
                    // callers receive that read-only view.
                    this.referringMapViewIds = java.util.Collections.unmodifiableSet(tempSet);
                }
            }
        }
        return referringMapViewIds;
    }

    /**
     * Finds the fields that this field's own formula refers to. The query starts from the script
     * entry owned by this component and walks to the components listed for that script, so for a
     * non-formula field it returns an empty list.
     */
    @Override
    public List<ZCFormField> getFormulaDependentFields() throws Exception {
        if (this.formulaDependentFields == null) {
            synchronized (this) {
                if (this.formulaDependentFields == null) {
                    SelectQuery formulaDependentQuery = new SelectQueryImpl(new Table("Form_Component"));
                    // New population: this field's Form_Script_Workflow gives a FILE_ID, and
                    // WF_In_File_ModuleComp maps that file to its MODULE_COMPONENT_IDs, which are
                    // joined back to Form_Component.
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
                    // The data set is closed by try-with-resources even when resolving a component
                    // through the meta manager throws. In that case the cache stays null and the
                    // next call runs the query again.
                    try (ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(formulaDependentQuery)) {
                        List<ZCFormField> tempList = new ArrayList<ZCFormField>();
                        while (ds.next()) {
                            Long formCompId = (Long) ds.getValue("FORM_COMPONENT_ID");
                            // Ids are resolved through the shared meta manager rather than this
                            // field's form, so the lookup does not depend on which form holds each
                            // component.
                            tempList.add((ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formCompId));
                        }
                        // The volatile field is assigned once, after the loop, so unlocked readers
                        // in the outer check never see a partly filled list.
                        this.formulaDependentFields = tempList;
                    }
                }
            }
        }
        return formulaDependentFields;
    }

    /**
     * Derives the layout position from the entity and caches it. The method is not synchronized,
     * so two first callers may each build a FieldPosition; both are built from the same entity
     * values.
     */
    @Override
    public FieldPosition getPosition() {
        if (this.fieldPosition == null) {
            // A stored position string takes priority over the older sequence, width and display
            // column columns.
            if (this.getFormComponentEntity().getPosition() != null) {
                this.fieldPosition = new FieldPosition(this.getFormComponentEntity().getPosition());
            } else if (this.getFormComponentEntity().getSequenceNumber().intValue() > 0) {
                if (this.getFormComponentEntity().getWidth() != null) {
                    this.fieldPosition = new FieldPosition(ZohoCreatorUtil.getFieldSizeInt(ZohoCreatorUtil.getFieldSize(this.getFormComponentEntity().getWidth())), this.getFormComponentEntity().getSequenceNumber(), 1, this.getFormComponentEntity().getDisplayColumn());
                } else {
                    // Without a width, size 2 is used. Example: sequence 4, display column 1 and
                    // no width give FieldPosition(2, 4, 1, 1).
                    this.fieldPosition = new FieldPosition(2, this.getFormComponentEntity().getSequenceNumber(), 1, this.getFormComponentEntity().getDisplayColumn());
                }
            } else {
                // Returned without caching, so a field with a non-positive sequence and no
                // position string is recomputed on each call, and callers must handle null.
                return null;
            }
        }
        return this.fieldPosition;
    }

    /**
     * Caches, in model order, the component ids of the fields the prediction model for
     * getZiaModelID depends on, wrapped as an unmodifiable list.
     */
    @Override
    public List<Long> getPredictionDependentFieldIds() {
        if (this.predictionDependentFieldIds == null) {
            synchronized (this) {
                if (this.predictionDependentFieldIds == null) {
                    List<Long> tempList = new ArrayList<Long>();
                    // The model is fetched through ZiaPredictionManager on first use only. Later
                    // calls return the cached list even if the model's dependencies change.
                    for (ZCFormField zcFormField : ZiaPredictionManager.getPredictionModel(this.getZiaModelID()).getDependentFields()) {
                        tempList.add(zcFormField.getFormComponentId());
                    }
                    this.predictionDependentFieldIds = java.util.Collections.unmodifiableList(tempList);
                }
            }
        }
        return this.predictionDependentFieldIds;
    }

    /**
     * Finds the fields whose prediction model uses this field as its base. It joins
     * Field_Zia_Model to Zia_Prediction_Models on the model id and filters on BASE_FIELD_ID equal
     * to this component.
     */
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
                        // CPAUtil returns the first selected column of each row as a set. That set
                        // is wrapped unmodifiable and cached.
                        this.derivedPredictionFieldIds = java.util.Collections.unmodifiableSet(CPAUtil.getFirstIndexValueSetForQuery(query));
                    }
                    catch (Exception ex) {
                        // The failure is logged and rethrown unchecked. The cache stays null, so
                        // the next call retries the query.
                        out.log(Level.SEVERE, "EXCEPTION", ex);
                        throw new RuntimeException(ex);
                    }
                }
            }
        }
        return this.derivedPredictionFieldIds;
    }


    /**
     * Per-operation caches for hasCustomProcess results, where null means not yet checked. They
     * are filled without the instance lock, so concurrent first calls may each run the query.
     */
    private Boolean hasOnAddOnUserInput = null;
    private Boolean hasOnEditOnUserInput = null;
    private Boolean hasOnAdd_OnAddRow = null;
    private Boolean hasOnEdit_OnAddRow = null;
    private Boolean hasOnAdd_OnDeleteRow = null;
    private Boolean hasOnEdit_OnDeleteRow = null;



    /**
     * ADD is checked with event type 1 and EDIT with event type 2, both with custom process type
     * 11. Any other operation returns false without querying or caching.
     */
    @Override
    public boolean hasOnUserInputScript(LiveUtil.Operation operation) {
        if (operation == LiveUtil.Operation.ADD) {
            if (this.hasOnAddOnUserInput == null) {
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

    /**
     * Same scheme as hasOnUserInputScript with custom process type 23: event 1 for ADD, event 2
     * for EDIT, false for any other operation.
     */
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

    /**
     * Same scheme with custom process type 24, keeping separate caches for ADD and EDIT.
     */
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

    /**
     * Subform component ids with active on-user-input actions for ADD and EDIT. They are filled
     * lazily by hasSubFormCompOnUserInput and are null until then.
     */
    private List<Long> hasOnAdd_SubFormOnUserInputList = null;
    private List<Long> hasOnEdit_SubFormOnUserInputList = null;

    // Collects the subform component ids configured on active workflow actions of this field.
    private List<Long> getSubFormCompActionList(int eventType) {
        List<Long> fieldListIDs = new ArrayList<>();
        // Process type 21 is fixed here. The list of matching process types comes from
        // getCustomProcessTypes for the event type and is passed as an array to the criteria with
        // operator code 8.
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
        // Only workflows whose STATUS equals 1 take part. The three joins take each action field
        // row up through its action and group to its workflow.
        criteria = criteria.and(new Column("App_Workflows", "STATUS"), 1, 0);
        fieldsQuery.setCriteria(criteria);
        try {
            // The query goes through the cached persistence layer, so repeated calls with the same
            // query may be answered without reaching the database.
            DataObject dob = ZohoCreatorUtil.getCachedPer().get(fieldsQuery);
            Iterator<Row> actionFieldsRow = dob.getRows("App_Workflow_Action_Fields");
            while (actionFieldsRow.hasNext()) {
                Row actionFieldRow = actionFieldsRow.next();
                // getRow with the action field row returns the joined App_Workflow_Actions row for
                // that action, which holds the CONFIG JSON.
                Row actionRow = dob.getRow("App_Workflow_Actions", actionFieldRow);
                String actionConfigStr = (String) actionRow.get("CONFIG");
                JSONObject actionConfig = new JSONObject(actionConfigStr);
                // A config without SUBFORMCOMPONENT adds nothing. With it, only the first array
                // element is used, parsed from a string to a long.
                if (actionConfig.has("SUBFORMCOMPONENT")) {
                    // A non-numeric element throws NumberFormatException. The catch below logs it
                    // and ends the scan, and the ids gathered so far are still returned.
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
        if (operation == LiveUtil.Operation.ADD) {
            if (this.hasOnAdd_SubFormOnUserInputList == null) {
                // The list is computed once per operation and wrapped unmodifiable. Parsed ids are
                // never null, so a null subFormCompID always gives false.
                this.hasOnAdd_SubFormOnUserInputList = java.util.Collections.unmodifiableList(this.getSubFormCompActionList(1));
            }
            return this.hasOnAdd_SubFormOnUserInputList.contains(subFormCompID);
        } else if (operation == LiveUtil.Operation.EDIT) {
            if (this.hasOnEdit_SubFormOnUserInputList == null) {
                this.hasOnEdit_SubFormOnUserInputList = java.util.Collections.unmodifiableList(this.getSubFormCompActionList(2));
            }
            return this.hasOnEdit_SubFormOnUserInputList.contains(subFormCompID);
        }
        return false;
    }

    /**
     * Scans every workflow of the owning application and collects the actions that touch this
     * field, together with the map from workflow id to workflow. Both caches are set in the same
     * locked block, and getWorkflowsWithFieldInAction relies on that.
     */
    @Override
    public List<App_Workflow_Actions> getWorkflowActions() throws Exception {
        if (fieldWorkflowActions == null) {
            synchronized (this) {
                if (fieldWorkflowActions == null) {
                    // A raw list holding this field's id and, for composite fields, each grouped
                    // member id. An action that names any member counts as touching the composite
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

                    // Uses the form given to the constructor. getApplicationMeta may return null,
                    // and that case is handled in the else branch below.
                    ZCForm zcForm = getForm();
                    ZCApplication app = zcForm.getApplicationMeta();
                    if (app != null) {
                        Iterator<App_Workflows> workflows = app.getWorkflows();
                        List<App_Workflow_Actions> thisFieldActions =  new LinkedList();
                        Map<Long, App_Workflows> thisFieldWorkflows = new HashMap();
                        // File ids linked to this component are matched against type-17 custom
                        // process ids and against the CRITERIAID in the config of type 21 and 22
                        // actions.
                        List<Long> fileIDList = ReferenceUtil.getFileIDBasedComp(getFormComponentId());
                        while (workflows.hasNext()) {
                            App_Workflows oneWorkflowEntity = workflows.next();
                            ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(oneWorkflowEntity.getWorkflowId());
                            Iterator<App_Workflow_Actions> actions = workflow.getActions();
                            while (actions.hasNext()) {
                                App_Workflow_Actions currentAction = actions.next();
                                // type 17 actions are matched by their custom process id
                                if (currentAction.getType() == 17 && ZohoCreatorUtil.isCreator5App(app)) {
                                    // Type-17 actions count only under new population and only in
                                    // apps that pass isCreator5App; otherwise they are ignored.
                                    if (BusinessUtil.isNewPopulation()) {
                                        Long workflowId = currentAction.getCustomProcessId();
                                        if (fileIDList.contains(workflowId)) {
                                            thisFieldActions.add(currentAction);
                                            if(!thisFieldWorkflows.containsKey(oneWorkflowEntity.getWorkflowId())) {
                                                thisFieldWorkflows.put(oneWorkflowEntity.getWorkflowId(), oneWorkflowEntity);
                                            }
                                            // This break leaves the actions loop for the current
                                            // workflow, so once a type-17 action matches, that
                                            // workflow's remaining actions are not examined.
                                            break;
                                        }
                                    }
                                } else if (currentAction.getType() != 17) {
                                    // field present in action
                                    Iterator<App_Workflow_Action_Fields> fieldsInAction = currentAction.getChildEntities("App_Workflow_Action_Fields", new String[]{"ACTION_ID"});
                                    // The first action field that names a checked id adds the
                                    // action and records its workflow. The break below ends only
                                    // this inner loop.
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
                                            break;
                                        }
                                    }
                                    // type 21 and 22 actions are matched by the CRITERIAID in their config
                                    if (currentAction.getType() == 21 || currentAction.getType() == 22) {
                                        // A config equal to the literal "{}" is skipped before
                                        // parsing. Other configs are parsed, and only a non-null
                                        // CRITERIAID is compared with the file ids.
                                        if (!currentAction.getConfig().equals("{}")) {
                                            JSONObject obj = new JSONObject(currentAction.getConfig());
                                            if (obj.has("CRITERIAID") && obj.get("CRITERIAID") != null) {
                                                // The value is converted with toString before
                                                // parsing, so both numeric and string CRITERIAID
                                                // values are accepted.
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
                        // Empty results share the library's empty list and map constants. Only the
                        // action list is wrapped unmodifiable, while the workflow map is stored as
                        // built.
                        fieldWorkflowActions = thisFieldActions.size() == 0 ? Collections.EMPTY_LIST : Collections.unmodifiableList(thisFieldActions);
                        actionWorkflows = thisFieldWorkflows.size() == 0 ? Collections.EMPTY_MAP : thisFieldWorkflows;
                    } else {
                        // Both caches are still set to empty values, so later callers, including
                        // the criteria lookup that reads actionWorkflows, find non-null fields.
                        out.log(Level.SEVERE, " Application is NULL for the form with ID {0}", getFormId());
                        fieldWorkflowActions = Collections.EMPTY_LIST;
                        actionWorkflows = Collections.EMPTY_MAP;
                    }
                }
            }
        }
        return fieldWorkflowActions;
    }

    /**
     * getWorkflowActions is triggered when needed because it is the only place actionWorkflows is
     * filled. Each call returns a fresh unmodifiable copy of the map's values in map iteration
     * order.
     */
    @Override
    public List<App_Workflows> getWorkflowsWithFieldInAction() throws Exception {
        if (actionWorkflows == null) {
            getWorkflowActions();
        }
        return Collections.unmodifiableList(Lists.newArrayList(actionWorkflows.values()));
    }

    /**
     * Finds workflows whose group criteria mention this field, skipping workflows already found
     * through actions. actionWorkflows is read without a null check, so getWorkflowActions or
     * getWorkflowsWithFieldInAction must have run first on this instance.
     */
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
                            // Skipping workflows already in actionWorkflows keeps the action list
                            // and this criteria list from overlapping.
                            if (!actionWorkflows.containsKey(oneWorkflowEntity.getWorkflowId())) {
                                ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(oneWorkflowEntity.getWorkflowId());
                                Iterator<App_Workflow_Groups> groups = workflow.getGroups();
                                while (groups.hasNext()) {
                                    App_Workflow_Groups currentGroup = groups.next();
                                    if (currentGroup.getCriteriaId() != null) {
                                        List<Long> fileIDList = ReferenceUtil.getFileIDBasedComp(getFormComponentId());
                                        // Under new population, a criteria id found among this
                                        // component's file ids matches directly. In every other
                                        // case the criteria script is regenerated, and the field
                                        // matches when its label name appears in the criteria
                                        // component list and the workflow belongs to this field's
                                        // form.
                                        if (BusinessUtil.isNewPopulation() && fileIDList.contains(currentGroup.getCriteriaId())) {
                                            workflowsList.add(oneWorkflowEntity);
                                            // The first matching group is enough. The break moves
                                            // on to the next workflow so it is added only once.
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

    /**
     * Collects workflows from the form's payment configuration that name this field. It reads
     * actionWorkflows and criteriaWorkflows directly, so both earlier lookups must have run on
     * this instance.
     */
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
                            // A workflow is skipped when it is already in the action map or in the
                            // criteria list. The criteria test ignores null entries and compares
                            // ids by value with Objects.equals.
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

    /**
     * Looks at type-3 workflows and keeps those whose form event uses this field as the date, end
     * date or lapse time component. Workflows that also have an event entity are left out.
     */
    @Override
    public List<App_Workflows> getWorkflowsWithFieldInSchedule() throws Exception{
        if (scheduleWorkflows == null) {
            synchronized (this) {
                if (scheduleWorkflows == null) {
                    // An application-less form caches the shared empty list, so the type-3
                    // workflows are never examined for it.
                    if(getForm().getApplication()==null) {
                        scheduleWorkflows = Collections.EMPTY_LIST;
                    } else {
                        ZCApplication app = getForm().getApplication();

                        List<App_Workflows> workflowsList = new LinkedList();
                        Long formComponentId = getFormComponentId();
                        Iterator<App_Workflows> appWorkflowsIterator = app.getWorkflowsFromType(3);
                        while(appWorkflowsIterator.hasNext()) {
                            App_Workflows appWorkflow = appWorkflowsIterator.next();
                            ZCWorkflows workflow = app.getWorkflow(appWorkflow.getWorkflowId());
                            App_Workflow_Form_Events formEvent =  workflow.getFormEventEntity();
                            // equals is called on this field's id, which is not null, so null
                            // component ids in the event entity simply do not match.
                            if(formComponentId.equals(formEvent.getFormComponentId()) || formComponentId.equals(formEvent.getEndDateComponentId()) || formComponentId.equals(formEvent.getLapseTimeField())) {
                                ZC_Event eventEntity = workflow.getZCEventEntity();//this will be not null, if the worklow is associated with EVENTS 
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

    /**
     * The whole method is synchronized. It queries the workflows, groups and events of this form
     * and keeps workflows whose group criteria script lists this field's label name.
     */
    @Override
    public synchronized Iterator<App_Workflows> getRules() throws Exception {
        if (fieldRulesList != null) {
            return fieldRulesList.iterator();
        } else {
            ZCApplication app = getForm().getApplication();
            SelectQuery query = new SelectQueryImpl(new Table("App_Workflows"));
            // The null table name with "*" selects every column of the joined tables, which later
            // supplies the CRITERIA_ID and WORKFLOW_ID of each group row.
            query.addSelectColumn(new Column(null, "*"));
            query.addJoin(new Join("App_Workflows", "App_Workflow_Groups", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
            query.addJoin(new Join("App_Workflows", "App_Workflow_Events", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
            // Only events of this field's form are considered, so rules defined in other forms are
            // not returned.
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
                            // The list is created on the first match. With no match it stays null,
                            // and the query runs again on the next call.
                            if (fieldRulesList == null) {
                                fieldRulesList = new ArrayList();
                            }
                            fieldRulesList.add(app.getWorkflowtEntity(workflowId));
                        }
                    }
                }
            } catch (Exception e) {
                // A failure part-way is logged, and any matches already added stay in the cache.
                out.log(Level.SEVERE, e.getMessage(), e);
            }

            if (fieldRulesList == null) {
                return Collections.emptyIterator();
            } else {
                // Null entries from getWorkflowtEntity are removed before iterating. The iterator
                // runs over the cached list itself.
                fieldRulesList.removeAll(Collections.singleton(null));
                return fieldRulesList.iterator();
            }
        }
    }

    /**
     * Builds an event to file id map from SubFormCompFileAction children. With no children the map
     * stays null, so the scan repeats on each call, and a later row with the same event replaces
     * the earlier one.
     */
    @Override
    public Map<Integer, Long> getSubformActionsInFile() {
        if (allSubformFileActions == null) {
            Form_Component formComponent = getFormComponentEntity();
            Iterator<SubFormCompFileAction> actions = formComponent.getChildEntities("SubFormCompFileAction", new String[]{"FORM_COMPONENT_ID"});
            if (actions.hasNext()) {
                allSubformFileActions = new HashMap();
            }
            while (actions.hasNext()) {
                SubFormCompFileAction action = actions.next();
                allSubformFileActions.put(action.getEvent(), action.getFileId());
            }
        }
        return allSubformFileActions;
    }

    /**
     * Chooses the option source by component type. Type 29 uses inline single-select options. Type
     * 39 with a select entity uses AR options or picklist link options. Types 12 and 13 use select
     * options when the select type is 1, and type 33 uses its PREFIX member. Any other case caches
     * an empty TreeMap, so a type 13 field with select type 4 gets an empty map.
     */
    @Override
    public SortedMap<Object, String> getOptions() {
        if (optionMap == null) {
            synchronized (this) {
                if (optionMap == null) {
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
                            ffield = (ZCFormField) getGroupFieldsByColName().get("PREFIX");
                            optionMap = ZohoCreatorUtil.getInlineSingleSelectOptions(ffield);
                        } catch (Exception e) {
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

    /**
     * Builds a type to workflow id map from FormCompAction children. It stays null when there are
     * none, and hasScriptActions treats that null as no actions.
     */
    @Override
    public Map<Integer, Long> getAllScriptActions() {
        if (allScriptActions == null) {
            Form_Component form = getFormComponentEntity();
            Iterator<FormCompAction> actions = form.getChildEntities("FormCompAction", new String[]{"FORM_COMPONENT_ID"});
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

    /**
     * Builds an event to file id map from FormCompFileAction children. A null result means no file
     * actions, and a later row for the same event overwrites an earlier one.
     */
    @Override
    public Map<Integer, Long> getAllScriptActionsInFile() {
        if (allScriptFileActions == null) {
            Form_Component formComponent = getFormComponentEntity();
            Iterator<FormCompFileAction> actions = formComponent.getChildEntities("FormCompFileAction", new String[]{"FORM_COMPONENT_ID"});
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

    /**
     * A field is auditable only when its type is not plain text, not section and not in
     * NON_AUDITABLE_FIELDS, it is not shown as a subform, and its sequence number is positive.
     * System fields with sequence 0 or below therefore never qualify.
     */
    @Deprecated
    @Override
    public boolean isAuditableField() {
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

    /**
     * Returns the ZCForm passed to the constructor. The declared exceptions are never thrown by
     * this body.
     */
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
                    componentType = ComponentType.fromValue(getFormComponentEntity().getComponentType().intValue());
                }
            }
        }
        return componentType;
    }

    /**
     * Returns -1 when the text field meta has no media entity, so callers can tell "no duration"
     * from a real one.
     */
    @Deprecated
    @Override
    public int getMediaDuration() {
        Form_Media_Field mediaField = getFormMediaFieldEntity();
        if (mediaField != null) {
            return mediaField.getDuration();
        }
        return -1;
    }

    /**
     * Returns 1 when no image entity exists.
     */
    @Deprecated
    @Override
    public int getImageDimension() {
        Form_Image_Field imageField = getFormImageFieldEntity();
        if (imageField != null) {
            return imageField.getDimension();
        }
        return 1;
    }

    /**
     * True only when this component id is in the parent form's aliased list. A missing form or
     * list gives false.
     */
    @Deprecated
    @Override
    public boolean isAliasedField() throws DataAccessException, MissingMetaObjectException {
        ZCForm form = getParentForm();
        if (form != null) {
            List<Long> aliasedFormComponents = form.getAliasedFormComponents();
            if (aliasedFormComponents != null) {
                return aliasedFormComponents.contains(getFormComponentId());
            }
        }
        return false;
    }

    /**
     * A field counts as related when a select option entity exists, which is the same entity that
     * supplies the referenced component id.
     */
    @Deprecated
    @Override
    public boolean isRelatedField() {
        return getFormSelectOptionEntity() != null;
    }

  @Override
  @Deprecated
  public int getSystemDisplayType() 
  {
    // Defaults to 100 when the component has no Form_System_Select child.
    int type = 100;
    Form_System_Select formSystemSelect = getFormSystemSelectEntity();
    if(formSystemSelect != null)
    {
      type = formSystemSelect.getDisplayType();
    }
    return type;
  }

  @Override
  @Deprecated
  public boolean isCompositeField()
  {
    int componentType = getFormComponentEntity().getComponentType();
    return (componentType == 33 || componentType == 34);
  }

  /**
   * True for composite types 33 and 34, types 35 and 8, composite members (sequence -2104), and
   * fields that carry a Zia_Field entity.
   */
  @Override
  @Deprecated
  public boolean isNewField()
  {
    int componentType = this.getComponentType().toValue();

    // -2104 is the sequence number of a composite component
    if((this.isCompositeField()) || componentType == 35 || componentType == 8
        || this.getSequenceNumber() == -2104 || this.isZiaField())
    {
      return true;
    }
    else
    {
      return false;
    }
  }
  
  /**
   * Requires both that the field is a system field by sequence number and that its type is 34 or
   * 38.
   */
  @Override
  @Deprecated
  public boolean isNewSystemField()
  {
    int componentType = this.getComponentType().toValue();

    if((this.isSystemField()) && (componentType == 34 || componentType == 38) )
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  @Override
  @Deprecated
  public int getDecimalLength()
  {
    Form_Number_Field formNumberField = getFormNumberFieldEntity();
    if(formNumberField != null)
    {
      return formNumberField.getDecimalLength();
    }
    return 0;
  }

  /**
   * Only sequence numbers -5 and -6 count, and the component type is not consulted.
   */
  @Override
  @Deprecated
  public boolean isIPAddressField()
  {
    int seqNo = this.getSequenceNumber();
    return (seqNo == -5 || seqNo == -6);
  }

  @Override
  @Deprecated
  public boolean isAutoNumberField()
  {
    return ComponentType.AUTO_NUMBER.equals(getComponentType());
  }

  @Override
  @Deprecated
  public boolean isInlineSingleSelct() 
  {
    return ComponentType.INLINE_SINGLE_SELECT.equals(getComponentType());
  }

  /**
   * Applies only to inline single-select fields. There the select entity's others option must
   * equal 1.
   */
  @Override
  @Deprecated
  public boolean isAllowOtherOptionEnabled()
  {
    if (isInlineSingleSelct()) 
    {
      return getFormSelectEntity().getOthersOption().equals(1);
    }
    return false;
  }
  
  @Override
  @Deprecated
  public boolean isUsersField()
  {
    String labelName = this.getLabelName();
    // The added-user and modified-user system labels are excluded first. Every other label is a
    // users field when its type is SYSTEM_LOOKUP.
    if(!labelName.equals(DataModelConstants.LABEL_ADDEDUSER) && !labelName.equals(DataModelConstants.LABEL_MODIFIEDUSER))
    {
      return ComponentType.SYSTEM_LOOKUP.equals(getComponentType());
    }
    else
    {
      return false;
    }
  }

  /**
   * These three getters fall back to 255, 200 and 255 when the matching entity is absent.
   */
  @Override
  @Deprecated
  public Integer getTextFieldMaxLength()
  {
    Form_Text_Field formTextField = getFormTextFieldEntity();
    if(formTextField != null)
    {
      return formTextField.getMaxLength();
    }
    return 255;
  }

  @Override
  @Deprecated
  public Integer getNumberFieldMaxLength()
  {
    Form_Number_Field formNumberField = getFormNumberFieldEntity();
    if(formNumberField != null)
    {
      return formNumberField.getMaxLength();
    }
    return 200;
  }

  @Override
  @Deprecated
  public Integer getInlineSelectFieldMaxLength()
  {
    Form_Inline_Select_Field formInlineSelectField = getFormInlineSelectFieldEntity();
    if(formInlineSelectField != null)
    {
      return formInlineSelectField.getMaxLength();
    }
    return 255;
  }

  @Override
  @Deprecated
  public boolean getIsPaymentSubForm() {
    // The single & is not short-circuit, so getMultiSelectDisplayType runs even when isSubForm is
    // false. The result is true only for display type 97 subforms labelled ZC_Payment.
    return this.isSubForm() & this.getMultiSelectDisplayType() == 97 && "ZC_Payment".equals(this.getLabelName());
  }

  @Override
  @Deprecated
  public ZCFormField getOtherSideComponent() throws DataAccessException, MissingMetaObjectException
  {
    // The form is asked for the other-side component id of this field, and that id is resolved in
    // the referenced form. With no other side the result is null.
    Long otherSideFormComponent = this.getForm().getOtherSideFormCompId(getFormComponentId());
    if(otherSideFormComponent != null)
    {
      return getRefForm().getFormField(otherSideFormComponent);
    }
    return null;
  }
  @Override
  @Deprecated
  public int getOtherSideDisplayType() throws Exception 
  {
    ZCFormField otherSideField = this.getOtherSideComponent();
    if(otherSideField != null)
    {
    	return otherSideField.getDisplayType();
    }
    // Zero is returned when there is no other-side component.
    return 0;
  }

  @Override
  @Deprecated
  public Object getDefaultEmptyValue() 
  {
    Form_Component formComponent = this.getFormComponentEntity();
    // Unique fields always get null. Otherwise types in Fields.nullableFields get null and all
    // others get an empty string, so a non-unique type outside that list yields "".
    if(formComponent.getIsUnique())
    {
      return null;
    }
    return Fields.nullableFields.contains(formComponent.getComponentType()) ? null : "";
  }

  @Deprecated
  private boolean hasScriptActions() 
  {
    // A null map, meaning no FormCompAction children, is read as having no script actions.
    return getAllScriptActions() != null;
  }
  
  @Deprecated
  private boolean hasScriptAction(Integer actionType) 
  {
    // The presence check runs before containsKey, so a field with no actions never dereferences a
    // null map.
    return hasScriptActions() && getAllScriptActions().containsKey(actionType);
  }
  
  @Override
  @Deprecated
  public boolean hasScriptActionInFile() 
  {
    return getAllScriptActionsInFile() != null;
  }
  
  @Override
  @Deprecated
  public boolean hasScriptActionInFile(Integer actionType) 
  {
    return hasScriptActionInFile() && getAllScriptActionsInFile().containsKey(actionType);
  }
  
  /**
   * Type 11 is the on-user-input action, 10 on-update, and 23 and 24 the subform add-row and
   * delete-row actions. The File variants check the same numbers as events in FormCompFileAction.
   */
  @Override
  @Deprecated
  public boolean hasOnUserInput() {
    return hasScriptAction(11);
  }

  @Override
  @Deprecated
  public boolean hasOnUserInputFile() {
    return hasScriptActionInFile(Integer.valueOf(11));
  }
  
  @Override
  @Deprecated
  public boolean hasOnUpdate() {
    return hasScriptAction(10);
  }
  
  @Override
  @Deprecated
  public boolean hasOnUpdateFile() {
    return hasScriptActionInFile(Integer.valueOf(10));
  }

  @Override
  @Deprecated
  public boolean hasSubFormOnAddRow() {
    return hasScriptAction(23);
  }

  @Override
  @Deprecated
  public boolean hasSubFormOnDeleteRow() {
    return hasScriptAction(24);
  }
  
  @Override
  @Deprecated
  public boolean hasSubFormOnAddRowFile() {
    return hasScriptActionInFile(Integer.valueOf(23));
  }

  @Override
  @Deprecated
  public boolean hasSubFormOnDeleteRowFile() {
    return hasScriptActionInFile(Integer.valueOf(24));
  }

  @Override
  @Deprecated
  public Long getActionFileID(int eventType)
  {
    // The conditional mixes a Long and an int, so the result is unboxed to long and boxed again. A
    // missing action gives -1L.
    return hasScriptActionInFile(eventType) ? getAllScriptActionsInFile().get(eventType) : -1;
  }

  @Override
  @Deprecated
  public SubFormComp_CompAction getSubFormCompCompAction(Long subformCompID, Integer actionType) 
  {
    // All three predicates must match: the subform member, this field as the subform component,
    // and the action type.
    BeanPredicate[] predicates = 
      {
        SubFormComp_CompAction.subFormCompComponentIdEqual(subformCompID), 
        SubFormComp_CompAction.subFormComponentIdEqual(this.getFormComponentId()), 
        SubFormComp_CompAction.typeEqual(actionType)
      };
    return getSubFormCompCompAction(BeanPredicate.allPredicate(predicates));
  }

  @Override
  @Deprecated
  public String getFormCurrencySymbol()
  {
    Form_Currency formCurrency = this.getFormCurrencyEntity();
    if(formCurrency != null)
    {
      // Takes the first three characters of the currency type's string value, looked up from the
      // stored integer currency type.
      return ZCDBFormField.CurrencyTypes.fromIntValue(formCurrency.getCurrencyType()).getStringValue().substring(0,3);
    }
    return null;
  }

  /**
   * Returns true if the field is a system generated field
   */
  @Override
  @Deprecated
  public boolean isSystemField()
  {
    // Composite members use the sequence number of their group field. A field is a system field
    // when the sequence is 0 or below, except -10 and -13; so -5 is a system field, while -10 and
    // 3 are not. Any lookup failure is logged and treated as not a system field.
    int seqNo;
    try 
    {
      seqNo = this.getSequenceNumber();
      if(isCompositeComponent())
      {
        seqNo = getGroupField().getSequenceNumber();
      }
    } 
    catch (Exception e)
    {
      out.log(Level.SEVERE, "\n\n\nException in System Field Identification ",e);
      return false;
    }
    return (seqNo <= 0 && seqNo != -10 && seqNo != -13);
  }

  /**
   * @return true if the given field is a user input field
   */
  @Override
  @Deprecated
  public boolean isUserInputField() {
    // A positive sequence or -10 qualifies. Plain text, script, section and fields with a
    // Zia_Field entity are then excluded.
    int seqNo = this.getSequenceNumber();
    return (seqNo > 0 || seqNo == -10) && !ComponentType.PLAIN_TEXT.equals(getComponentType()) 
        && !ComponentType.SCRIPT.equals(getComponentType()) && !ComponentType.SECTION.equals(getComponentType()) && !this.isZiaField();
  }

  /**
   * @return true if it is a file upload field
   */
  @Override
  @Deprecated
  public boolean isFileUploadField() {
    return ComponentType.FILE_UPLOAD.equals(getComponentType());
  }

  /**
   * @return true if it is a single select or multi select field
   */
  @Override
  @Deprecated
  public boolean isSelectField() {
    // Types 12 and 13 are the single and multi select types here, read straight from the entity
    // rather than from the cached enum.
    return 12 == getFormComponentEntity().getComponentType().intValue() || 13 == getFormComponentEntity().getComponentType().intValue();
  }

  @Override
  @Deprecated
  public boolean isNumberField()
  {
    return this.getFormNumberFieldEntity() != null;
  }

  /**
   * @return true if it is a picklist
   */
  @Override
  @Deprecated
  public boolean isPicklist() {
    // A select field is a picklist when its select entity's select type is 1; a missing select
    // entity gives false.
    if (this.isSelectField()) {
      Form_Select formSelect = this.getFormSelectEntity();
      if(formSelect != null)
      {
        return formSelect.getSelectType().intValue() == 1;
      }
    }
    return false;
  }

  @Override
  @Deprecated
  public boolean hasPrefixField()
  {
      try
      {
        // Only NAME-type fields can qualify. The grouped PREFIX member decides: not hidden gives
        // true. A missing member, or any other error, is logged at INFO and gives false.
        if (this.getComponentType().getIntValue()==ComponentType.NAME.toValue()){
          ZCFormField prefixField = (ZCFormField) this.getGroupFieldsByColName().get("PREFIX");
          if (!(prefixField.getFormComponentEntity().getIsHidden()))
          {
            return true;
          }
          return false;
        }
        return false;
      }
      catch(Exception e)
      {
        out.log(Level.INFO, e.getMessage(), e);
        return false;
      }

  }

  @Override
  @Deprecated
  public List<Integer> getRichTextEditorOptions() 
  {
    List<Integer> list = new ArrayList<Integer>();
    // Only rich-text options flagged enabled are collected, keeping their tool values in iteration
    // order.
    for (Iterator<Form_RichTextEditor_Options> richTextEditorOptions = this.getRichTextEditorOptions(Form_RichTextEditor_Options.isEnabledEqual(true)); richTextEditorOptions.hasNext();) 
    {
      Form_RichTextEditor_Options richTextEditorOption = richTextEditorOptions.next();
      list.add(richTextEditorOption.getToolValue());
    }
    return list;
  }

  @Override
  @Deprecated
  public boolean isSectionField()
  {
    return getComponentType().toValue() == ComponentType.SECTION.getIntValue();
  }

  @Override
  @Deprecated
  public Form_SubForm_Field getFormSubFormFieldEntity() {
    // A null entity is logged with the component id, but null is still returned to the caller.
    Form_SubForm_Field formSubFormField = this.getFormSubFormField();
    if (formSubFormField == null) 
    {
      out.log(Level.SEVERE, "META-FETCH FORM_SUBFORM_FIELD is null formFieldDetails :::: {0}", this.getFormComponentId());
    }
    return formSubFormField;
  }

  @Override
  @Deprecated
  public int getImageType()
  {
    Form_Image_Field formImageField = getFormImageFieldEntity();
    // Image type defaults to 1 when there is no image entity, matching getImageDimension's
    // default.
    return formImageField != null ? formImageField.getType() : 1;
  }

  @Override
  @Deprecated
  public Form_Component getExternalLinkFormComponent() throws DataAccessException, MissingMetaObjectException
  {
    Form_External_Link_Field formExternalLinkField = getFormExternalLinkFieldEntity();
    if(formExternalLinkField != null)
    {
      // The external link's component id is resolved inside this field's own form.
      return this.getForm().getFormField(formExternalLinkField.getFormComponentId()).getFormComponentEntity();
    }
    return null;
  }

  @Override
  @Deprecated
  public Boolean getAddInContentIndex()
  {
    Form_Component formComp = getFormComponentEntity();
    // Related fields, type 14 fields and fields that isNewField accepts are left out of the
    // content index.
    return (!isRelatedField() && formComp.getComponentType().intValue() != 14 && ! isNewField());
  }
  @Override
  @Deprecated
  public Boolean getIsSearchLayoutShowable(){

    // Requires a value field that is neither related nor new, whose type is not 14, 20, 21, 18 or
    // 36, and which is not encrypted.
    return ( !isRelatedField() &&
                !isNewField() && isValueField()  &&
                getFormComponentEntity().getComponentType().intValue() != 14 &&
                getFormComponentEntity().getComponentType().intValue() != 20 &&
                getFormComponentEntity().getComponentType().intValue() != 21 &&
                getFormComponentEntity().getComponentType().intValue() != 18&&
                getFormComponentEntity().getComponentType().intValue() != 36 &&
                !getFormComponentEntity().getIsEncrypted());
  }

  @Override
  @Deprecated
  public Boolean getIsSearchLayoutDefaultShowable()
  {
    // Adds one condition to getIsSearchLayoutShowable: the sequence number must be positive, which
    // leaves out system fields.
    return this.getIsSearchLayoutShowable() && getFormComponentEntity().getSequenceNumber().intValue() > 0 ;
  }

  @Override
  @Deprecated
  public ZCFormField getParentFieldForInlineSubformField() throws Exception
  {
    ZCForm form = getForm();
    // For an inline subform form this returns the parent form's field that hosts the subform;
    // otherwise it returns this field.
    if (form.isInlineSubForm())
    {
      return form.getParentFieldForInlineSubForm();
    }
    return (ZCFormField) this;
  }

  /**
   * Sequence number -2104 marks a composite member; the same marker appears in isNewField.
   */
  @Override
  @Deprecated
  public boolean isCompositeComponent() {
    return this.getSequenceNumber() == -2104;
  }

  @Override
  @Deprecated
  public String getPhoneDefaultCountry() 
  {
    Form_Phone_Field formPhoneNumber = getFormPhoneFieldEntity();
    if(formPhoneNumber != null)
    {
      return formPhoneNumber.getDefaultCountry();
    }
    return null;
  }

  @Override
  @Deprecated
  public String getPhoneAllowedCountries() 
  {
    Form_Phone_Field formPhoneNumber = getFormPhoneFieldEntity();
    if(formPhoneNumber != null)
    {
      return formPhoneNumber.getAllowedCountries();
    }
    return null;
  }

  @Override
  @Deprecated
  public boolean isValueField()
  {
    // Plain text, section and composite parent fields carry no value of their own.
    return getComponentType() != ComponentType.PLAIN_TEXT && getComponentType() != ComponentType.SECTION && !this.isCompositeField();
  }

  @Override
  @Deprecated
  public SubFormCompFileAction getSubFormCompCompActionFile(Long subformCompID, Integer actionType) {
    // Same three-way match as getSubFormCompCompAction, but against SubFormCompFileAction rows
    // keyed by event.
    BeanPredicate[] predicates = 
      {
        SubFormCompFileAction.subformcomponentIdEqual(subformCompID), 
        SubFormCompFileAction.formComponentIdEqual(this.getFormComponentId()), 
        SubFormCompFileAction.eventEqual(actionType)
      };
    return getSubFormCompCompActionFile(BeanPredicate.allPredicate(predicates));
  }

  @Override
  @Deprecated
  public Long getSubFormCompActionFileID(Long subformCompID, Integer actionType)
  {
    SubFormCompFileAction subformAction = getSubFormCompCompActionFile(subformCompID, actionType);
    if(subformAction != null)
    {
      return subformAction.getFileId();
    }
    return null;
  }
  
  @Override
  @Deprecated
  public boolean hasSubformActionInFile(Long subformCompID, Integer actionType)
  {
    return getSubFormCompActionFileID(subformCompID, actionType) != null;
  }

  @Override
  @Deprecated
  public Iterator<SubFormCompFileAction> getSubformCompActionsInFile() 
  {
    Form_Component formComponent = this.getFormComponentEntity();
    // Returns null rather than an empty iterator when there are no rows, so callers must
    // null-check.
    Iterator<SubFormCompFileAction> actions = formComponent.getChildEntities("SubFormCompFileAction",new String[]{"FORM_COMPONENT_ID"});
    if(actions.hasNext())
    {
      return actions;
    }
    return null;
  }

  @Override
  @Deprecated
  public boolean isSectionFieldEnabled() 
  {
    // Without a section entity, false is returned.
    Form_Section_Field formSectionField = getFormSectionFieldEntity();
    if(formSectionField != null)
    {
      return formSectionField.getIsEnabled();
    }
    return false;
  }
  
  @Override
  @Deprecated
  public boolean isOldInlineSingleSelect()
  {
    // Only type 12 picklists with display type 100 or 101 count as old-style inline single
    // selects.
    if(getComponentType().getIntValue() == 12)
    {
      return isPicklist() && (getDisplayType()== 101 || getDisplayType()== 100);
    }
    return false;
  }

  @Override
  @Deprecated
  public boolean isAdminOnlyField()
  {
    // Composite members are never admin-only. Otherwise a visibility type other than -1 decides,
    // with 2 meaning admin-only; -1 falls back to the hidden flag. For example, visibility -1 with
    // hidden true gives true.
    if(isCompositeComponent())
    {
      return false;
    }
    int visibilityType = getFormComponentEntity().getVisibilityType();
    if(visibilityType != -1)
    {
      return visibilityType == 2;
    }
    return getFormComponentEntity().getIsHidden();
  }

  @Deprecated
  protected Iterator<Form_Component_Properties> getFormComponentPropertiesEntity()
  {
    // Returns null when there is no component entity, rather than an empty iterator.
    Form_Component formComponent = this.getFormComponentEntity();
    if(formComponent != null)
    {
    	return formComponent.getChildEntities("Form_Component_Properties", new String[]{"FORM_COMPONENT_ID"});
    }
    return null;
  }

  @Override
  @Deprecated
  public boolean isShowSecondsEnabled()
  {
    // Fields with a sequence below 1 always show seconds. Date-time and time fields read their
    // display option, and only option 7 enables seconds; other types keep -1 and return false.
    if (this.getSequenceNumber() < 1)
    {
      return true;
    }
    ComponentType type = getComponentType();
    int displayOption = -1;
    if (type == ComponentType.DATE_TIME) 
    {
      Form_Date_Field formDateField = getFormDateFieldEntity();
      displayOption = formDateField.getDisplayOption();
    }
    else if(type == ComponentType.TIME)
    {
      Form_TimeField formTimeField = getFormTimeFieldEntity();
      displayOption = formTimeField.getDisplayOption();
    }
    return displayOption == 7;
  }
  
  @Override
  @Deprecated
  public Boolean getUserInputDisableManual()
  {
    Form_User_Input formUserInput = getFormUserInputEntity();
    if(formUserInput != null)
    {
      return formUserInput.getDisableManual();
    }
    return Boolean.FALSE;
  }

  @Override
  @Deprecated
  public Boolean getUserInputIsQrcode()
  {
    Form_User_Input formUserInput = getFormUserInputEntity();
    if(formUserInput != null)
    {
      return formUserInput.getIsQrcode();
    }
    return Boolean.FALSE;
  }

  @Override
  @Deprecated
  public Boolean getUserInputIsBarcode()
  {
    Form_User_Input formUserInput = getFormUserInputEntity();
    if(formUserInput != null)
    {
      return formUserInput.getIsBarcode();
    }
    return Boolean.FALSE;
  }
  
  @Override
  @Deprecated
  public boolean isThirdpartyField()
  {
    try
    {
      // Any failure to reach the parent form is logged and treated as not third party.
      return this.getParentForm().isThirdpartyForm();
    }
    catch(Exception e)
    {
      out.log(Level.SEVERE, "EXCEPTION OCCURRED ::: ", e);
      return false;
    }
  }
  
  @Override
  @Deprecated
  public boolean isMappedIntegFormField()
  {
    try
    {
      // A field is mapped only when its form is third party and an integration module component
      // entity exists.
      return this.isThirdpartyField() && getIntegrationModuleFormComponentEntity() != null;
    }
    catch(Exception e)
    {
      out.log(Level.SEVERE, "EXCEPTION OCCURRED ::: ", e);
      return false;
    }
  }
  
  @Override
  @Deprecated
  public Long getIntegModuleFieldId()
  {
    // Gives a module field id only for mapped fields; otherwise null.
    return isMappedIntegFormField() ? (Long) getIntegrationModuleFormComponentEntity().getModuleFieldId() : null;
  }

  @Override
  @Deprecated
  public boolean isIntegField()
  {
    return getFormIntegFieldEntity() != null;
  }
  
  @Override
  @Deprecated
  public boolean isIntegrationField() 
  {
    return this.getFormIntegrationFieldEntity() != null;
  }

  @Override
  @Deprecated
  public Long getServiceModuleId() 
  {
    // The service module id comes only from an integration field entity; otherwise null.
    if(this.isIntegrationField()) 
    {
      return this.getFormIntegrationFieldEntity().getServiceModuleId();
    }
    return null;
  }

  @Override
  @Deprecated
  public Form_Integ_Field getFormIntegFieldEntity()
  {
    // Only select fields can have one. The first Form_Integ_Field child of the select entity is
    // returned.
    if(this.isSelectField())
    {
      Form_Select formSelect = this.getFormSelectEntity();
      if(formSelect != null)
      {
        Iterator<Form_Integ_Field> integFields = formSelect.getChildEntities("Form_Integ_Field", new String[]{"FORM_COMPONENT_ID"});
        if(integFields.hasNext())
        {
          return integFields.next();
        }
      }
    }
    return null;
  }

  @Override
  @Deprecated
  public int getSelectType() 
  {
    // -1 means not a select field or no select entity.
    int type = -1;
    if(this.isSelectField()) 
    {
      Form_Select formSelect = this.getFormSelectEntity();
      if(formSelect != null)
      {
        type = formSelect.getSelectType();
      }
    }
    return type;
  }

  @Override
  @Deprecated
  public boolean getIsSearchableLookup()
  {
    // For display types 101 and 103, search options 1 and 2 both enable searching; for other
    // display types only 1 does. So display type 100 with search option 2 gives false.
    Form_Select formSelect = getFormSelectEntity();
    if(formSelect != null)
    {
      int displayType = getDisplayType();
      if( displayType == 101 || displayType == 103)
      {
        return formSelect.getSearchOption() == 1 || formSelect.getSearchOption() == 2;
      }
      return formSelect.getSearchOption() == 1;
    }
    return false;
  }

  @Override
  @Deprecated
  public int getSystemSelectType()
  {
    // Defaults to 1 when there is no system select entity.
    int type = 1;
    Form_System_Select formSystemSelect = getFormSystemSelectEntity();
    if(formSystemSelect != null)
    {
      type = formSystemSelect.getSelectType();
    }
    return type;
  }
  
  @Override
  @Deprecated
  public Form_System_Select getFormSystemSelectEntity() 
  {
    Form_Component formComponent = this.getFormComponentEntity();
    if(formComponent != null)
    {
      // Only the first Form_System_Select child is used.
      Iterator<Form_System_Select> formSystemSelects = formComponent.getChildEntities("Form_System_Select", new String[]{"FORM_COMPONENT_ID"});
      if(formSystemSelects.hasNext())
      {
        return formSystemSelects.next();
      }
    }
    return null;
  }
  
  @Override
  @Deprecated
  public boolean isSingleSelectField()
  {
    return 12 == this.getFormComponentEntity().getComponentType().intValue();
  }
  
  @Override
  @Deprecated
  public boolean isMultiSelectField()
  {
    return 13 == this.getFormComponentEntity().getComponentType().intValue();
  }
  
  @Override
  @Deprecated
  public Form_Multi_Select getFormMultiSelectEntity()
  {
    // Only multi-select fields are checked, and the first Form_Multi_Select child of the select
    // entity is returned.
    if(this.isMultiSelectField())
    {
      Form_Select formSelect = this.getFormSelectEntity();
      if(formSelect != null)
      {
        Iterator<Form_Multi_Select> formMultiSelects = formSelect.getChildEntities("Form_Multi_Select", new String[]{"FORM_COMPONENT_ID"});
        if(formMultiSelects.hasNext())
        {
          return formMultiSelects.next();
        }
      }
    }
    return null;
  }

  @Override
  @Deprecated
  public int getMultiSelectDisplayType()
  {
    Form_Multi_Select formMultiSelect = getFormMultiSelectEntity();
    if(formMultiSelect != null)
    {
      return formMultiSelect.getDisplayType();
    }
    return -1;
  }

  @Override
  @Deprecated
  public boolean isSubForm()
  {
    int displayType = getMultiSelectDisplayType();
    // multi-select display types that are shown as a subform
    switch(displayType)
    {
      // Only display types 97 and 99 count. The -1 returned when there is no multi-select entity
      // falls to the default and gives false.
      case 97 : 
      case 99 : return true;
      default : return false;
    }
  }

  @Override
  @Deprecated
  public String getMappingTableName()
  {
    Form_Select_Option formSelectOption = getFormSelectOptionEntity();
    if(formSelectOption != null)
    {
      return formSelectOption.getTableName();
    }
    return null;
  }

  @Override
  @Deprecated
  public boolean isSystemLookupField()
  {
    // Type 30 identifies system lookup fields. The single and multi variants below then need
    // display type 100 or 101.
    return 30 == getFormComponentEntity().getComponentType().intValue();
  }

  @Override
  @Deprecated
  public boolean isSingleSelectSystemLookupField()
  {
    if(isSystemLookupField())
    {
      Form_System_Select formSystemSelect = getFormSystemSelectEntity();
      if(formSystemSelect != null)
      {
        return formSystemSelect.getDisplayType().intValue() == 100;
      }
    }
    return false;
  }

  @Override
  @Deprecated
  public boolean isMultiSelectSystemLookupField()
  {
    if(isSystemLookupField())
    {
      Form_System_Select formSystemSelect = getFormSystemSelectEntity();
      if(formSystemSelect != null)
      {
        return formSystemSelect.getDisplayType().intValue() == 101;
      }
    }
    return false;
  }

  @Override
  @Deprecated
  public boolean isLookupField()
  {
    // A lookup is a select field whose select type is 4. Errors are logged and give false.
    try
    {
      if(!isSelectField())
      {
        return false;
      }
      Form_Select formSelect = getFormSelectEntity();
      if(formSelect == null)
      {
        return false;
      }
      return formSelect.getSelectType().intValue() == 4;
    }
    catch(Exception e)
    {
      out.log(Level.SEVERE,"Exception",e);
      return false;
    }
  }

  @Override
  @Deprecated
  public boolean isSelfLookupField() throws DataAccessException, MissingMetaObjectException
  {
    // A self lookup is one whose referenced form equals this field's form.
    return isLookupField() && getForm().equals(getRefForm());
  }

  @Override
  @Deprecated
  public boolean isLookupToMainForm() throws Exception
  {
    // Self lookups qualify at once. For a lookup on an inline subform form, the referenced form is
    // compared with the form of the field that hosts the subform.
    if (this.isSelfLookupField())
    {
      return true;
    }
    if (this.isLookupField() && this.getForm().isInlineSubForm())
    {
      return this.getParentFieldForInlineSubformField().getForm().equals(this.getRefForm());
    }
    return false;
  }

  @Override
  @Deprecated
  public boolean isDynamicLookupField()
  {
    Form_Select formSelect = getFormSelectEntity();
    if(formSelect != null)
    {
      // The first Form_Select_Workflow child's dynamic flag decides. Without one, Boolean.FALSE is
      // unboxed to false.
      Iterator<Form_Select_Workflow> iter = formSelect.getChildEntities("Form_Select_Workflow", new String[]{"FORM_COMPONENT_ID"});
      if(iter.hasNext())
      {
        return iter.next().getIsDynamic();
      }
    }
    return Boolean.FALSE;
  }

  @Override
  @Deprecated
  public boolean isDynamicLookupCriteriaField()
  {
    Form_Select formSelect = getFormSelectEntity();
    if(formSelect != null)
    {
      Iterator<Form_Select_Criteria_Workflow> iter = formSelect.getChildEntities("Form_Select_Criteria_Workflow", new String[]{"FORM_COMPONENT_ID"});
      if(iter.hasNext())
      {
        return iter.next().getIsDynamic();
      }
    }
    return Boolean.FALSE;
  }

  @Override
  @Deprecated
  public List<Form_Select_Fields> getCombinedLookupComponents()
  {
    Form_Select_Option formSelectOption = getFormSelectOptionEntity();
    if(formSelectOption != null)
    {
      // Members are sorted by DISPLAY_ORDER ascending. With no select option entity the result is
      // an immutable empty list.
      return IteratorUtils.toList(formSelectOption.getChildEntities("Form_Select_Fields", "OPTION_ID", new SortColumn(Column.getColumn("Form_Select_Fields", "DISPLAY_ORDER"), true)));
    }
    return Collections.emptyList();
  }

  @Override
  @Deprecated
  public boolean isCombinedLookupField()
  {
    return getCombinedLookupComponents().size() > 0;
  }

  @Override
  @Deprecated
  public String getSysDisplayTemplate()
  {
    System_Lookup_Template systeLookupDisplayEntity = getSysteLookupDisplayEntity();
    if(systeLookupDisplayEntity != null)
    {
      return getSysteLookupDisplayEntity().getTemplate();
    }
    return null;
  }

  @Override
  @Deprecated
  public Boolean isBidirectionalLookup() throws Exception
  {
    // The form is fetched again through the meta manager by form id rather than taken from the
    // stored reference. A non-null other-side id means the lookup is bidirectional.
    return MetaManagerBeanImpl.getInstance().getForm(this.getFormId()).getOtherSideFormCompId(this.getFormComponentId()) != null;
  }

  @Override
  @Deprecated
  public Long getRefFormComponentId()
  {
    Form_Select_Option formSelectOption = getFormSelectOptionEntity();
    if(formSelectOption != null)
    {
      return formSelectOption.getRefFormComponentId();
    }
    return null;
  }

  @Override
  @Deprecated
  public String getSystemLookupTableName()
  {
    Form_System_Select formSystemSelect = getFormSystemSelectEntity();
    if(formSystemSelect != null)
    {
      return formSystemSelect.getTableName();
    }
    return null;
  }

  @Override
  @Deprecated
  public Form_Select_Properties getFormSelectPropertiesEntity()
  {
    Form_Select formSelect = getFormSelectEntity();
    if(formSelect != null)
    {
      Iterator<Form_Select_Properties> formSelectProperties = formSelect.getChildEntities("Form_Select_Properties", new String[]{"FORM_COMPONENT_ID"});
      if(formSelectProperties.hasNext())
      {
        return formSelectProperties.next();
      }
    }
    return null;
  }

  @Override
  @Deprecated
  public Form_Select_Criteria_Workflow getFormSelectCriteriaWorkflowEntity()
  {
    Form_Select formSelect = getFormSelectEntity();
    if(formSelect != null)
    {
      Iterator<Form_Select_Criteria_Workflow> formSelects = formSelect.getChildEntities("Form_Select_Criteria_Workflow", new String[]{"FORM_COMPONENT_ID"});
      if(formSelects.hasNext())
      {
        return formSelects.next();
      }
    }
    return null;
  }

  @Override
  @Deprecated
  public boolean isLookupFilterCritField() throws Exception
  {
    // Reads Form_Select_Criteria_Workflow children directly from the component entity, not through
    // the select entity as getFormSelectCriteriaWorkflowEntity does.
    Form_Component formComponent = getFormComponentEntity();
    Iterator<Form_Select_Criteria_Workflow> formSelCritWf = formComponent.getChildEntities("Form_Select_Criteria_Workflow", new String[]{"FORM_COMPONENT_ID"});
    return formSelCritWf.hasNext();
  }

  @Override
  @Deprecated
  public Long getLookupCriteriaWorkflowId() throws Exception
  {
      // Under new population this returns the criteria workflow's file id; otherwise it returns
      // the select workflow's workflow id. Null comes back when the relevant entity is missing.
      if (BusinessUtil.isNewPopulation())
      {
        Form_Select_Criteria_Workflow formSelectCriteriaWF = getFormSelectCriteriaWorkflowEntity();
        if(formSelectCriteriaWF != null)
        {
          return formSelectCriteriaWF.getFileId();
        }
      }
      else 
      {
        Form_Select_Workflow formSelectWorkflow = getFormSelectWorkflowEntity();
        if(formSelectWorkflow != null)
        {
          return formSelectWorkflow.getWorkflowId();
        }
      }
      return null;
  }

  @Override
  @Deprecated
  public boolean hasLookupCriteria()
  {
    // Either a criteria workflow or a select workflow entity counts, whatever the population mode.
    // Non-lookups return false.
    if(isLookupField())
    {
      Form_Select_Criteria_Workflow formSelectCriteriaWF = getFormSelectCriteriaWorkflowEntity();
      if(formSelectCriteriaWF != null)
      {
        return true;
      } 
      else
      {
        return getFormSelectWorkflowEntity() != null;
      }
    }
    return false;
  }

  @Override
  @Deprecated
  public boolean doesLookupCriteriaHaveLiveVariables()
  {
    // The criteria workflow entity is preferred. The select workflow's flag is used only when
    // there is no criteria entity.
    if (isLookupField() )
    {
      Form_Select_Criteria_Workflow formSelectCriteriaWF = getFormSelectCriteriaWorkflowEntity();
      if(formSelectCriteriaWF != null)
      {
        return formSelectCriteriaWF.getHasLiveVariable();
      }
      else 
      {
        Form_Select_Workflow formSelectCriteria = getFormSelectWorkflowEntity();
        if(formSelectCriteria != null)
        {
          return formSelectCriteria.getHasLiveVariable();
        }
      }
    }
    return false;
  }

  @Override
  @Deprecated
  public boolean getIsLookupExcludedField()
  {
    return Fields.lookupExcludedFieldsList.contains(getFormComponentEntity().getComponentType());
  }

  @Override
  @Deprecated
  public boolean isPrimaryGroupField() throws DataAccessException, MissingMetaObjectException
  {
    // A composite member is primary when its column is FIRST_NAME or ADDRESS_LINE_1, or
    // DISTRICT_CITY when its group is not an old-style location field. The group field is loaded
    // before the DISTRICT_CITY test, so it is fetched for every other member too.
    return isCompositeComponent() && ("FIRST_NAME".equals(getColumnName()) || "ADDRESS_LINE_1".equals(getColumnName()) || (!this.getGroupField().isOldSystemLocationField() && "DISTRICT_CITY".equals(getColumnName())));
    }
  
  @Override
  @Deprecated
  public ZCFormField getPrimaryField() throws DataAccessException, MissingMetaObjectException
  {
    // Walks the group members in sequence order and returns the first one that reports itself
    // primary; null when none does.
    Iterator<Form_Component_Group> formComponentGroupItr = getFormComponentGroupEntities();
    while (formComponentGroupItr.hasNext())
    {
      Form_Component_Group formComponentGroup = formComponentGroupItr.next();
      final ZCFormField field = getForm().getFormField(formComponentGroup.getGroupedFormComponentId());
      if (field.isPrimaryGroupField())
      {
        return field;
      }
    }
    return null;
    }


  @Override
  @Deprecated
  public ZCFormField getGroupField() throws DataAccessException, MissingMetaObjectException
  {
    // Uses the group row's FORM_COMPONENT_ID. For a member that is the group parent; when this
    // field is itself the parent, the fallback in getGroupComponentEntity makes the result this
    // field's own record.
    Form_Component_Group formComponentGroup = getGroupComponentEntity();
    if(formComponentGroup != null)
    {
      return getForm().getFormField(formComponentGroup.getFormComponentId());
    }
    return null;
  }

  @Override
  @Deprecated
  public ZCFormField getParentGroupField() throws DataAccessException, MissingMetaObjectException
  {
    Form_Component_Group formComponentGroup = getGroupComponentEntity();
    if(formComponentGroup != null)
    {
      return getForm().getFormField(formComponentGroup.getFormComponentId());
    }
    return null;
  }

  @Override
  @Deprecated
  public boolean isFormulaField()
  {
    return getComponentType() == ComponentType.SCRIPT;
  }

  @Override
  @Deprecated
  public boolean isFormulaVisible()
  {
    // New population reads the visibility flag from Form_Script_Workflow, old population from
    // Form_Script_Field. A missing entity is logged and false is returned.
    if(BusinessUtil.isNewPopulation())
    {
      Form_Script_Workflow formScript = getFormScriptWorkflowEntity();
      if(formScript != null)
      {
        return formScript.getIsVisible();
      } 
      else
      {
        out.log(Level.SEVERE,"Formula Visibility Exception in NewPopulation");
      }
    }
    else
    {
      Form_Script_Field formScript = getFormScriptFieldEntity();
      if(formScript != null)
      {
        return formScript.getIsVisible();
      }
      else
      {
        out.log(Level.SEVERE,"Formula Visibility Exception in OldPopulation");
      }
    }
    return Boolean.FALSE;
        }

  @Override
  @Deprecated
  public Long getFormulaWorkflowId() throws Exception
  {
    // Old-population workflow id from Form_Script_Field; getFormulaFileWorkflowId below gives the
    // new-population file id instead.
    Form_Script_Field formScriptField = getFormScripFieldEntity();
    if(formScriptField != null)
    {
      return formScriptField.getWorkflowId();
    }
    return null;
      }


  @Override
  @Deprecated
  public Long getFormulaFileWorkflowId() throws Exception
  {
    Form_Script_Workflow formScriptWorkflow = getFormScriptWorkflowEntity();
    if(formScriptWorkflow != null)
    {
      return formScriptWorkflow.getFileId();
    }
    return null;
      }


  @Override
  @Deprecated
  public String getFormulaCharDisplayType()
  {
    // Returns the VALUE of the first property row whose PROPERTY is 1, and an empty string when
    // there is none.
    Iterator<Form_Component_Properties> formCompProps = getFormComponentPropertiesEntity();
    while(formCompProps.hasNext())
    {
      Form_Component_Properties formCompProp = formCompProps.next();
      if (1 == (int) formCompProp.get("PROPERTY"))
      {
        return formCompProp.get("VALUE").toString();
      }
    }
    return "";
  }

  @Override
  @Deprecated
  public boolean hasFormCompPropertiesForFormulaDisp()
  {
    // Checks for the same property 1 row as getFormulaCharDisplayType, but only reports whether it
    // exists.
    Iterator<Form_Component_Properties> formCompProps = getFormComponentPropertiesEntity();
    while(formCompProps.hasNext())
    {
      Form_Component_Properties formCompProp = formCompProps.next();
      if (1 == (int) formCompProp.get("PROPERTY"))
      {
        return Boolean.TRUE;
      }
    }
    return Boolean.FALSE;
  }

  @Override
  @Deprecated
  public String getExpDataType()
  {
    // The old script field's expression type is preferred, then the script workflow's, and an
    // empty string is returned when neither exists.
    Form_Script_Field formScriptField = getFormScriptFieldEntity();
    if(formScriptField != null)
    {
      return formScriptField.getExpDatatype();
    }
    Form_Script_Workflow formScriptWorkflow = getFormScriptWorkflowEntity();
    if(formScriptWorkflow != null)
    {
      return formScriptWorkflow.getExpDatatype();
    }
    return "";
  }

  @Override
  @Deprecated
  public Boolean getIsShownOnload()
  {
    // These camera getters read Mc_Camera_Properties and fall back to fixed defaults when it is
    // absent: false, 1, -1, false, false and false, in the order the methods appear.
    Mc_Camera_Properties codeScanCamProp = this.getCameraPropertyEntity();
    if(codeScanCamProp != null)
    {
      return codeScanCamProp.getShowOnload();
    }
    return false;
  }

  @Override
  @Deprecated
  public Integer getDefaultCamera()
  {
    Mc_Camera_Properties codeScanCamProp = this.getCameraPropertyEntity();
    if(codeScanCamProp != null)
    {
      return codeScanCamProp.getDefaultCamera();
    }
    return 1;
  }

  @Override
  @Deprecated
  public Integer getPreviewDuration()
  {
    Mc_Camera_Properties codeScanCamProp = this.getCameraPropertyEntity();
    if(codeScanCamProp != null)
    {
      return codeScanCamProp.getPreviewDuration();
    }
    return -1;
  }

  @Override
  @Deprecated
  public Boolean getTimer()
  {
    Mc_Camera_Properties codeScanCamProp = this.getCameraPropertyEntity();
    if(codeScanCamProp != null)
    {
      return codeScanCamProp.getTimer();
    }
    return false;
  }

  @Override
  @Deprecated
  public Boolean getShowGallery()
  {
    Mc_Camera_Properties codeScanCamProp = this.getCameraPropertyEntity();
    if(codeScanCamProp != null)
    {
      return codeScanCamProp.getShowGallery();
    }
    return false;
  }

  @Override
  @Deprecated
  public Boolean getAllowSwitchCamera()
  {
    Mc_Camera_Properties codeScanCamProp = this.getCameraPropertyEntity();
    if(codeScanCamProp != null)
    {
      return codeScanCamProp.getSwitchCamera();
    }
    return false;
  }

  @Override
  @Deprecated
  public boolean isZiaField()
  {
    // Field kind is decided by the presence of the Zia_Field entity; its type value 1 is what
    // isPredictionField tests.
    return getZiaFieldEntity() != null;
  }

  @Override
  @Deprecated
  public Integer getZiaType()
  {
    Zia_Field ziaField = getZiaFieldEntity();
    if(ziaField != null)
    {
      return ziaField.getType();
    }
    return null;
  }

  @Override
  @Deprecated
  public Long getBaseFieldId()
  {
    // The base field id is the input field id held by the Zia_Input_Field entity.
    Zia_Input_Field ziaInputField = getZiaInputFieldEntity();
    if(ziaInputField != null)
    {
      return ziaInputField.getInputFieldId();
    }
    return null;
  }

  @Override
  @Deprecated
  public boolean isPredictionField()
  {
    return isZiaField() && getZiaType() == 1;
  }

  @Override
  @Deprecated
  public Long getZiaModelID()
  {
    Field_Zia_Model fieldZiaModel = getFieldZiaModelEntity();
    if(fieldZiaModel != null)
    {
      return fieldZiaModel.getModelId();
    }
    return null;
  }

  @Override
  @Deprecated
  public boolean isPredictionBaseField()
  {
    // A field is a prediction base when at least one field's model names it as base field, which
    // is what getDerivedPredictionFields collects.
    Set<Long> derivedPredictionFields = getDerivedPredictionFields();
    return (derivedPredictionFields != null && !derivedPredictionFields.isEmpty());
  }

  @Override
  @Deprecated
  public boolean isLinkField()
  {
    return getLinkFieldMeta() != null;
  }

  // sequence number -11 marks the blueprint stage field, -12 the blueprint lookup field
  @Override
  @Deprecated
  public boolean isBlueprintStageField()
  {
    // Both the sequence marker and a link field meta are required; the isSystem variants below
    // check the sequence only.
    return this.getSequenceNumber() == -11 && this.isLinkField();
  }

  @Override
  @Deprecated
  public boolean isBlueprintJobLookupfield()
  {
    return this.getSequenceNumber() == -12 && this.isLookupField();
  }

  @Override
  @Deprecated
  public boolean isSystemBluePrintStageField()
  {
    return this.getSequenceNumber() == -11;
  }

  @Override
  @Deprecated
  public boolean isSystemLookupFieldToBluePrint()
  {
    return this.getSequenceNumber() == -12;
  }

  @Override
  @Deprecated
  public String getOptionValueFromOptionId(Long optionId)
  {
    // Option lookups by id and by value return null when no picklist option entity matches.
    Form_Picklist_Option formPicklistOptionEntity = getFormPicklistOptionEntity(optionId);
    return formPicklistOptionEntity != null ? formPicklistOptionEntity.getOptionValue() : null;
 }

 
  @Override
  @Deprecated
    public Long getOptionIdFromOptionValue(String optionValue)
    {
    Form_Picklist_Option formPicklistOptionEntity = getFormPicklistOptionEntity(optionValue);
    return formPicklistOptionEntity != null ? formPicklistOptionEntity.getOptionId() : null;
    }

  @Override
  @Deprecated
  public Iterator<KeyMeta> getDrivingIndexes () throws Exception {
      // The form is reloaded through the meta manager and its key constraint metadata lists the
      // key names this component drives. The stream is lazy, so getKey runs as the iterator is
      // consumed.
      ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(this.getFormId());
      KeyConstraintMeta keyConstraintMeta = zcForm.getKeyConstraintDetails();
      Set<String> indexNames = keyConstraintMeta.getDrivingKeyNames(this.getFormComponentId());
      return indexNames.stream().map(keyConstraintMeta::getKey).iterator();
  }

  @Override
  @Deprecated
  public Iterator<UniqueConstraintMeta> getDrivingUniqueConstraints () throws Exception {
      ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(this.getFormId());
      KeyConstraintMeta keyConstraintMeta = zcForm.getKeyConstraintDetails();
      Set<String> indexNames = keyConstraintMeta.getDrivingKeyNames(this.getFormComponentId());
      // Only names that have a unique constraint pass the filter, and each is mapped to its
      // constraint lazily during iteration.
      return indexNames.stream().filter(keyConstraintMeta::hasUniqueConstraint).map(keyConstraintMeta::getUniqueConstraint).iterator();
  }

  @Override
  @Deprecated
  public Long getViewCompIdForFormCompId(Long viewId) throws DataAccessException, MissingMetaObjectException
  {
    // Returns the first view component of this field whose view id equals viewId. equals is called
    // on viewId, so it must not be null.
    Iterator<SubView_Components> subViewComponentsIterator = getFormComponentEntity().getChildEntities("SubView_Components", new String[]{"FORM_COMPONENT_ID"});
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    while(subViewComponentsIterator.hasNext())
    {
      SubView_Components subViewComponents = subViewComponentsIterator.next();
      if(viewId.equals(mmb.getViewField(subViewComponents.getViewComponentId()).getViewId()))
      {
        return subViewComponents.getViewComponentId();
      }
    }
    return null;
  }

  @Override
  @Deprecated
  public Long getViewCompIdForSubViewId(Long subViewId)
  {
    // The subview filter is applied by predicate on the child rows, and only the first match is
    // returned.
    Iterator<SubView_Components> subViewComponentsIterator = getFormComponentEntity().getChildEntities("SubView_Components", "FORM_COMPONENT_ID", SubView_Components.subviewIdEqual(subViewId));
    if(subViewComponentsIterator.hasNext())
    {
      return subViewComponentsIterator.next().getViewComponentId();
    }
    return null;
  }

  @Override
  @Deprecated
  public boolean chkFormCompPresentInView(Long subViewId)
  {
    return getFormComponentEntity().getChildEntities("SubView_Components", "FORM_COMPONENT_ID", SubView_Components.subviewIdEqual(subViewId)).hasNext();
  }

  @Override
  @Deprecated
  public List<Long> getViewIds() throws DataAccessException, MissingMetaObjectException
  {
    // Collects distinct view ids in first-seen order, using a list contains check for
    // deduplication. Without subview rows an immutable empty list is returned.
    Form_Component formComponent = getFormComponentEntity();
    Iterator<SubView_Components> subViewComponents = formComponent.getChildEntities("SubView_Components", new String[]{"FORM_COMPONENT_ID"});
    if (subViewComponents.hasNext())
    {
      List<Long> viewIds = new ArrayList<>();
      while(subViewComponents.hasNext())
      {
        SubView_Components subViewComponent = subViewComponents.next();
        View_Component viewComponent = MetaManagerBeanImpl.getInstance().getViewField(subViewComponent.getViewComponentId()).getViewComponentEntity();
        Long viewId = viewComponent.getViewId();
        if(!(viewIds.contains(viewId)))
        {
          viewIds.add(viewComponent.getViewId());
        }
      }
      return viewIds;
    }
    return Collections.emptyList();
      }

	@Deprecated
	public ZCViewField getViewField(Long viewId) throws Exception {
		// Each subview component is resolved through the meta manager until one belongs to the
		// requested view.
		Form_Component formComponent = getFormComponentEntity();
		Iterator<SubView_Components> subViewComponents = formComponent
				.getChildEntities("SubView_Components", new String[] { "FORM_COMPONENT_ID" });
		while (subViewComponents.hasNext()) {
			SubView_Components subViewComponent = subViewComponents.next();
			ZCViewField viewField = MetaManagerBeanImpl.getInstance()
					.getViewField(subViewComponent.getViewComponentId());
			if (viewField.getViewId().equals(viewId)) {
				return viewField;
			}
		}
		return null;
	}

	@Deprecated
	public List<Long> getViewComponentIds() throws Exception {

		// Unlike getViewIds, this keeps every view component id, with no deduplication.
		List<Long> viewCompIds = new ArrayList<Long>();
		MetaManagerBeanImpl.getInstance();
		Form_Component formComponent = getFormComponentEntity();
		Iterator<SubView_Components> subViewComponents = formComponent
				.getChildEntities("SubView_Components", new String[] { "FORM_COMPONENT_ID" });
		ZCViewField viewField = null;
		if (subViewComponents.hasNext()) {
			while (subViewComponents.hasNext()) {
				SubView_Components subViewComponent = subViewComponents.next();
				Long eachViewCompId = subViewComponent.getViewComponentId();
				viewCompIds.add(eachViewCompId);
			}
		}
		return viewCompIds;
	}

	@Deprecated
	public String getColumnDataType() throws DataAccessException, MetaDataException, MissingMetaObjectException {

		// Composite members read their column from the account-level table for the parent group's
		// component type; other fields use the form's table. The data type comes from that table
		// definition's column named after this field. A failure in the composite path is logged
		// and gives null.
		String tableName;
		if (isCompositeComponent()) {
			try {
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				tableName = mmb.getAccount().getAccountLevelTableName(getParentGroupField().getComponentType().getIntValue());

			} catch (Exception e) {
				out.log(Level.SEVERE, e.getMessage(), e);
				return null;
			}
		}
		else {
			tableName = getTableName();
		}
		return MetaDataUtil.getTableDefinitionByName(tableName).getColumnDefinitionByName(getColumnName()).getDataType();
	}
	
	@Deprecated
	public ComponentType getGenericComponentType() throws DataAccessException, MissingMetaObjectException {

		// Normalises the type. Numbers with decimals become DECIMAL. Selects become TEXT_AREA when
		// combined, or take the referenced field's generic type. Script fields map from their
		// expression data type. For example, NUMBER with decimal length 2 gives DECIMAL.
		ComponentType componentType = getComponentType();
		if (componentType == ComponentType.NUMBER) {
			if (getDecimalLength() > 0) {
				return ComponentType.DECIMAL;
			}
		}
		else if ((componentType == ComponentType.SINGLE_SELECT)
				|| (componentType == ComponentType.MULTI_SELECT)) {
			if (isCombinedLookupField()) {
				return ComponentType.TEXT_AREA;
			}
			// The call repeats on the referenced field, so a lookup to a lookup follows the chain
			// until a field without a referenced field is reached.
			ZCFormField refFormField = getRefFormField();
			if (refFormField != null) {
				return refFormField.getGenericComponentType();
			}
		}
		else if (componentType == ComponentType.SCRIPT) {
			return getComponentTypeForExprType(getExpDataType());
		}
		return componentType;
	}

	@Deprecated
	public ComponentType getGenericCompTypeForCustAction() throws DataAccessException, MissingMetaObjectException {

		// Like getGenericComponentType, but only SINGLE_SELECT follows the reference, there is no
		// combined check, and the referenced field is asked for its ordinary generic type.
		ComponentType componentType = getComponentType();
		if (componentType == ComponentType.NUMBER) {
			if (getDecimalLength() > 0) {
				return ComponentType.DECIMAL;
			}
		}
		else if (componentType == ComponentType.SINGLE_SELECT) {
			ZCFormField refFormField = getRefFormField();
			if (refFormField != null) {
				return refFormField.getGenericComponentType();
			}
		}
		else if (componentType == ComponentType.SCRIPT) {
			return getComponentTypeForExprType(getExpDataType());
		}
		return componentType;
	}

	@Deprecated
	private static ComponentType getComponentTypeForExprType(String expDataType) {
		// TEXT is the fallback for any expression type not matched below, including an unknown
		// one. The time case compares against the literal "time".
		ComponentType formCompType = ComponentType.TEXT;
		String delDataType = DataModelConstants.getDataType(expDataType);
		if (delDataType.equals(DataModelConstants.NUMBER_TYPE)) {
			formCompType = ComponentType.NUMBER;
		}
		else if (delDataType.equals(DataModelConstants.DECIMAL_TYPE)) {
			formCompType = ComponentType.DECIMAL;
		}
		else if (delDataType.equals(DataModelConstants.BOOLEAN_TYPE)) {
			formCompType = ComponentType.CHECK_BOX;
		}
		else if (delDataType.equals(DataModelConstants.DATETIME_TYPE)) {
			formCompType = ComponentType.DATE_TIME;
		}
		else if (delDataType.equals("time")) {
			formCompType = ComponentType.TIME;
		}
		return formCompType;
	}

	@Deprecated
	public int getDisplayType() {
		// Select-like fields take their display type from the single-select entity (also used for
		// composite, picklist link and AR fields) or from the multi-select entity. Other fields
		// map a number entity's NUMBER or Simple to 5 and DECIMAL to 19. Anything unmatched
		// returns 0.
		if (isSelectField() || isInlineSingleSelct() || ZCFormFieldWrapper.isPickListLinkField((ZCFormField) this) || ZCFormFieldWrapper.getInstance((ZCFormField) this).isARField()) {
			if (isSingleSelectField() || isInlineSingleSelct() || isCompositeField() || ZCFormFieldWrapper.isPickListLinkField((ZCFormField) this) || ZCFormFieldWrapper.getInstance((ZCFormField) this).isARField()) {
				Form_Single_Select formSingleSelectComp = getFormSingleSelectEntity();
				if (formSingleSelectComp != null) {
					return formSingleSelectComp.getDisplayType();
				}
			}
			else if (isMultiSelectField()) {
				Form_Multi_Select formMultiSelectComp = getFormMultiSelectEntity();
				if (formMultiSelectComp != null) {
					return formMultiSelectComp.getDisplayType();
				}
			}
		}
		else {
			Form_Number_Field formNumberField = getFormNumberFieldEntity();
			if (formNumberField != null) {
				String displayType = formNumberField.getDisplayType();
				if (displayType.equals("NUMBER") || displayType.equals("Simple")) {
					return 5;
				}
				if (displayType.equals("DECIMAL")) {
					return 19; 
				}
			}
		}
		return 0;
	}

	@Deprecated
	public String getRefFormTableAlias() throws DataAccessException, MissingMetaObjectException {
		// An aliased lookup prefixes the referenced table name with this component id and an
		// underscore, so id 42 and table T give "42_T". Otherwise the plain table name is
		// returned, and null when there is no form or referenced form.
		ZCForm form = getParentForm();
		if (form != null) {
			ZCForm refForm = getRefForm();
			if (refForm != null) {
				if (isAliasedField()) {
					return new StringBuffer().append(getFormComponentId()).append("_").append(refForm.getTableName()).toString();
				}
				return refForm.getTableName();
			}
		}
		return null;
	}

	@Deprecated
	public Object getDefaultValue() {
		Form_Component formComponent = getFormComponentEntity();
		// Each type reads its default from a different child entity. Text defaults sit two levels
		// down, under Form_Text_Field then Form_Simple_Field; email defaults are under
		// Form_Email_Field.
		switch (getComponentType()) {
			case TEXT :
				Iterator<Form_Text_Field> textFields = formComponent
						.getChildEntities("Form_Text_Field", new String[] { "FORM_COMPONENT_ID" });
				if (textFields.hasNext()) {
					Form_Text_Field textField = textFields.next();
					Iterator<Form_Simple_Field> simpleFields = textField
							.getChildEntities("Form_Simple_Field", new String[] { "FORM_COMPONENT_ID" });
					return simpleFields.hasNext() ? simpleFields.next().getDefaultValue() : null;
				}
				return null;
			case EMAIL_ADDRESS :
				Iterator<Form_Text_Field> textEmailFields = formComponent
						.getChildEntities("Form_Text_Field", new String[] { "FORM_COMPONENT_ID" });
				if (textEmailFields.hasNext()) {
					Form_Text_Field textField = textEmailFields.next();
					Iterator<Form_Email_Field> emailFields = textField
							.getChildEntities("Form_Email_Field", new String[] { "FORM_COMPONENT_ID" });
					return emailFields.hasNext() ? emailFields.next().getDefaultValue() : null;
				}
				return null;
			case NUMBER :
			case CURRENCY :
				Iterator<Form_Number_Field> numberFields = formComponent
						.getChildEntities("Form_Number_Field", new String[] { "FORM_COMPONENT_ID" });
				// Number and currency share Form_Number_Field; URL, date and select types each
				// read their own entity, and other types return null.
				return numberFields.hasNext() ? numberFields.next().getDefaultValue() : null;
			case DATE :
			case DATE_TIME :
				Iterator<Form_Date_Field> dateFields = formComponent
						.getChildEntities("Form_Date_Field", new String[] { "FORM_COMPONENT_ID" });
				return dateFields.hasNext() ? dateFields.next().getDefaultValue() : null;
			case URL :
				Iterator<Form_Url_Field> urlFields = formComponent
						.getChildEntities("Form_Url_Field", new String[] { "FORM_COMPONENT_ID" });
				return urlFields.hasNext() ? urlFields.next().getDefaultValue() : null;
			case SINGLE_SELECT :
			case INLINE_SINGLE_SELECT :
				Iterator<Form_Select> selectFields = formComponent
						.getChildEntities("Form_Select", new String[] { "FORM_COMPONENT_ID" });
				return selectFields.hasNext() ? selectFields.next().getDefaultValue() : null;
			default :
				return null;
		}
	}

	@Deprecated
	public Object getInitialValue() {
		Form_Component formComponent = getFormComponentEntity();
		// Mirrors getDefaultValue but reads initial values. Date, date-time and time fields still
		// return their stored default value.
		switch (getComponentType()) {
			case TEXT :
				Iterator<Form_Text_Field> textFields = formComponent
						.getChildEntities("Form_Text_Field", new String[] { "FORM_COMPONENT_ID" });
				if (textFields.hasNext()) {
					Form_Text_Field textField = textFields.next();
					Iterator<Form_Simple_Field> simpleFields = textField
							.getChildEntities("Form_Simple_Field", new String[] { "FORM_COMPONENT_ID" });
					return simpleFields.hasNext() ? simpleFields.next().getInitialValue() : null;
				}
				return null;
			case EMAIL_ADDRESS :
				Iterator<Form_Text_Field> textEmailFields = formComponent
						.getChildEntities("Form_Text_Field", new String[] { "FORM_COMPONENT_ID" });
				if (textEmailFields.hasNext()) {
					Form_Text_Field textField = textEmailFields.next();
					Iterator<Form_Email_Field> emailFields = textField
							.getChildEntities("Form_Email_Field", new String[] { "FORM_COMPONENT_ID" });
					return emailFields.hasNext() ? emailFields.next().getInitialValue() : null;
				}
				return null;
			case NUMBER :
			case CURRENCY :
			case PERCENTAGE :
				Iterator<Form_Number_Field> numberFields = formComponent
						.getChildEntities("Form_Number_Field", new String[] { "FORM_COMPONENT_ID" });
				return numberFields.hasNext() ? numberFields.next().getInitialValue() : null;
			case DATE :
			case DATE_TIME :
				Iterator<Form_Date_Field> dateFields = formComponent
						.getChildEntities("Form_Date_Field", new String[] { "FORM_COMPONENT_ID" });
				return dateFields.hasNext() ? dateFields.next().getDefaultValue() : null;
			case TIME :
				Iterator<Form_TimeField> timeFields = formComponent
						.getChildEntities("Form_TimeField", new String[] { "FORM_COMPONENT_ID" });
				return timeFields.hasNext() ? timeFields.next().getDefaultValue() : null;
			// With no phone entity there is no return, so execution continues into the
			// MULTI_SELECT case below.
			case PHONE_NUMBER:
				Form_Phone_Field formPhoneNumber = getFormPhoneFieldEntity();
				if (formPhoneNumber != null) {
					return formPhoneNumber.getInitialValue();
				}
			case MULTI_SELECT:
				// subform and lookup fields fall through to the check box lookup
				if (!isSubForm() && !isLookupField()) {
					// Reads the referenced table's rows flagged IS_INITIAL_VALUE that meet the
					// SEQUENCE_NUMBER condition on 0, and returns their display column values as a
					// String array.
					try {
						String columnName = getRefFormField().getColumnName();
						String tableName = getRefFormTableName();
						// Tables without the initial value column give null without running a
						// query.
						if(!ZohoCreatorUtil.isListInitialValueColumnPresent(tableName)) {
							return null;
						}
						List<String> option = new ArrayList<String>();
						SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(tableName));
						selectQuery.addSelectColumn(new Column(tableName,tableName+"_PK"));
						selectQuery.addSelectColumn(new Column(tableName, columnName));
						Criteria criteria = ZCCriteria.get(new Column(tableName, "IS_INITIAL_VALUE"), true, 0);
						criteria= criteria.and(ZCCriteria.get(new Column(tableName, "SEQUENCE_NUMBER"), 0, 4));
						selectQuery.setCriteria(criteria);
						DataObject dataObject = AppCreatorUtil.getPersistenceLite().get(selectQuery);
						Iterator<Row> rows = dataObject.getRows(tableName);
						while (rows.hasNext()) {
							Row row=rows.next();
							option.add((String)row.get(columnName));
						}
						return option.toArray(new String[0]);
					}
					catch (Exception e) {
						out.log(Level.SEVERE, e.getMessage(), e);
						return null;
					}
				}
			// A checkbox gives 1 or 0 from its checked flag. With no checkbox entity, control
			// continues into FILE_UPLOAD and "" is returned.
			case CHECK_BOX :
				Iterator<Form_Check_Box> checkBoxFields = formComponent
						.getChildEntities("Form_Check_Box", new String[] { "FORM_COMPONENT_ID" });
				if (checkBoxFields.hasNext()) {
					return checkBoxFields.next().getIsChecked() ? 1 : 0;
				}
			case FILE_UPLOAD :
			case IMAGE :
				return "";
			default :
				return null;
		}
	}

	@Deprecated
	public Object getFormattedInitialValue() throws Exception {
		// Uses a fresh empty JSONObject, so the app, format and time-zone fallbacks in the
		// overload apply.
		return getFormattedInitialValue(new JSONObject());
	}

    @Deprecated
    public String getFormattedInitialValue(JSONObject configValues) throws Exception{
        // Text and email values that are system variables are replaced through PopulationUtil;
        // other values are returned as strings, and null becomes "". Date and time values are
        // reformatted, and any other type returns null.
        switch (getComponentType()) {
            case TEXT : 
            case EMAIL_ADDRESS : {
                Object initialVal = getInitialValue();
                if(initialVal!=null && PopulationUtil.isInitialValSystemField(initialVal.toString(), getComponentType().getIntValue())==true){
                    // The caller's configValues object is changed in place and afterwards holds
                    // the field, val and regex keys.
                    configValues.put("field", this);
                    configValues.put("val", initialVal);
                    configValues.put("regex", PopulationUtil.regexForSysemValue(getComponentType().getIntValue()));
                    initialVal = PopulationUtil.getReplacedSystemValue(configValues);
                }
                return (initialVal!=null)?initialVal.toString():"" ;
            }
            case TIME:
            case DATE :
            case DATE_TIME :{
                Object initialValue= getInitialValue();
                if(initialValue!=null && StringUtils.isNotBlank(initialValue.toString())){
                    int componentType = getComponentType().getIntValue();
                    String val= initialValue.toString();
                    if(PopulationUtil.isInitialValSystemField(val, componentType)){
                        configValues.put("regex",PopulationUtil.regexForSysemValue(componentType));
                        configValues.put("val",val);
                        configValues.put("field",this);
                        return PopulationUtil.getReplacedSystemValue(configValues);
                    }
                    else if(componentType==10 || componentType==22){
                        ZCApplication app = configValues.has("app")?(ZCApplication)configValues.get("app"):null;
                        String dateFormat = app!=null?app.getDateFormat():configValues.optString("dateFormat","dd-MMM-yyyy");
                        String timeZone = app!=null?app.getTimeZone():configValues.optString("timeZone",DataModelConstants.DEFAULTTIMEZONE);
                        return getChangedDateTimeFormat(val,dateFormat,timeZone);
                    }
                    else{
                        return getFormattedTime(val);
                    }
                }
                else{
                    return "";
                }
            }
            default : {
                return null;
            }
        }
    }

	@Deprecated
	public List<Map> getUserFieldResourceDetails() throws Exception {
		// Returns a two-element list: resource id to display name first, then resource id to the
		// user, role or group id. For non-system-lookup fields both maps stay empty.
		Map<Long, String> resourceIdVsResourceName = new HashMap<Long, String>();
		Map<Long, Long> resourceIdVsActualResourceId = new HashMap<Long, Long>();
		List<Map> list = new ArrayList<Map>();

		if (getFormComponentEntity().getComponentType().intValue() == ComponentType.SYSTEM_LOOKUP.getIntValue()) {

			SelectQuery selectQuery = new SelectQueryImpl(new Table("System_Lookup_Values"));
			selectQuery.addSelectColumn(new Column("Unique_Resources", "RESOURCE_ID"));
			selectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
			selectQuery.addSelectColumn(new Column("MyUsers", "USER_NAME"));
			selectQuery.addSelectColumn(new Column("Roles", "ROLE_ID"));
			selectQuery.addSelectColumn(new Column("Roles", "NAME"));
			selectQuery.addSelectColumn(new Column("Groups", "GROUP_ID"));
			selectQuery.addSelectColumn(new Column("Groups", "GROUP_NAME"));
			selectQuery.addSelectColumn(new Column("MyUsers", "FIRST_NAME"));
			selectQuery.addSelectColumn(new Column("MyUsers", "LAST_NAME"));
			selectQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
			selectQuery.addJoin(System_Lookup_Values.getReversedResourceIdJoin(2));
			selectQuery.addJoin(Unique_Resources.getReversedUserIdJoin(1));
			selectQuery.addJoin(Unique_Resources.getReversedRoleIdJoin(1));
			selectQuery.addJoin(Unique_Resources.getReversedGroupIdJoin(1));
			selectQuery.setCriteria(
					ZCCriteria.get(new Column("System_Lookup_Values", "FORM_COMPONENT_ID"), getFormComponentId(), 0));

			try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				while (dataSet.next()) {
					// Columns are read by 1-based position in select order: 1 resource, 2 user id,
					// 3 user name, 4 role id, 5 role name, 6 group id, 7 group name, 8 first name,
					// 9 last name, 10 email.
					Long resourceId = (Long) dataSet.getValue(1);
					if (dataSet.getValue(2) != null) {
						// On isCreator5Server the name joins first name, last name and email with
						// spaces, skipping null parts; first name F with no last name and email E
						// gives "F E".
						if (ZohoCreatorUtil.isCreator5Server()) {
							StringBuilder str = new StringBuilder();
							if(dataSet.getValue(8) != null){
								str.append((String) dataSet.getValue(8)).append(" "); 
							}//FIRST_NAME
							if(dataSet.getValue(9) != null){
								str.append((String) dataSet.getValue(9)).append(" "); 
							}//LAST_NAME
							str.append((String) dataSet.getValue(10));//EMAIL_ID
							resourceIdVsResourceName.put(resourceId, str.toString());
						} else {
							resourceIdVsResourceName.put(resourceId, (String)dataSet.getValue(3));
						}
						resourceIdVsActualResourceId.put(resourceId, (Long) dataSet.getValue(2));
					} 
					else if (dataSet.getValue(4) != null) {
						resourceIdVsResourceName.put(resourceId, (String) dataSet.getValue(5));
						resourceIdVsActualResourceId.put(resourceId, (Long) dataSet.getValue(4));
					} 
					else if (dataSet.getValue(6) != null) {
						resourceIdVsResourceName.put(resourceId, (String) dataSet.getValue(7));
						resourceIdVsActualResourceId.put(resourceId, (Long) dataSet.getValue(6));
					}
				}
			}
		}

		list.add(resourceIdVsResourceName);
		list.add(resourceIdVsActualResourceId);
		return list;
	}

	@Deprecated
	public ZCFormField getParentSectionField() throws Exception {
		// Returns the first section field in the same row as this field. Section fields
		// themselves, and fields with no position, give null.
		if (isSectionField() == false && getPosition() != null) {
			for (ZCFormField field : getForm().getRowFieldsList(getPosition().getRow())) {
				if (field.isSectionField() == true) {
					return field;
				}
			}
		}
		return null;
	}

	@Deprecated
	public String getChangedDateTimeFormat(String dateValue, String appDateFormat, String appTimeZone) throws ParseException {
		// Delegates with formatTime true, so non-date types also go through getFormattedTime.
		return getChangedDateTimeFormat(dateValue, appDateFormat, appTimeZone,true);
	}

	@Override
	@Deprecated
	public String getChangedDateTimeFormat(String dateValue, String appDateFormat, 
			String appTimeZone, boolean formatTime) throws ParseException{
		// Parses dd-MMM-yyyy, plus HH:mm:ss for date-time, and moves date-time values from the
		// default zone to the app zone. It then formats with the app format and the same time
		// suffix, and reformats the time for non-date types when asked. System-variable values
		// pass through unchanged; blank input or any failure gives "".
		String converted = "";
		try{
			if(StringUtils.isNotBlank(dateValue)){
				if (PopulationUtil.isInitialValSystemField(dateValue, getComponentType().getIntValue())) {
					return dateValue;
				}
				String timeFormat = getComponentType().equals(ComponentType.DATE_TIME) ? " HH:mm:ss" : "";
				String parseFormat = "dd-MMM-yyyy";
				SimpleDateFormat defformat = new SimpleDateFormat(parseFormat + timeFormat);
				Date defdate = defformat.parse(dateValue);
				if(getComponentType().equals(ComponentType.DATE_TIME)){
					defdate = DateTimeUtil.convertTimeZone(new Timestamp(defdate.getTime()), 
							DataModelConstants.DEFAULTTIMEZONE, appTimeZone);
				}
				SimpleDateFormat appformat = null;
	            appformat = new SimpleDateFormat(appDateFormat + timeFormat);

				converted = appformat.format(defdate);
				
				if(!getComponentType().equals(ComponentType.DATE) && formatTime){
					converted = getFormattedTime(converted);
				}
			}
		}catch (Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
			converted = "";
		}
		
		return converted;
	}

	@Override
	@Deprecated
	public boolean isOtherSideCompSingleSelect() {
		return false;
	}

	@Override
	@Deprecated
	public Boolean isInvolvedRelatedList() throws Exception {
		// Stateless forms always give false. Otherwise any Internal_Related_List row for this
		// component means involved.
		if(!getForm().isStatelessForm()) {
			SelectQuery sq = new SelectQueryImpl(new Table("Internal_Related_List")); 
			sq.addSelectColumn(new Column(null,"*"));
			
			Criteria crit = ZCCriteria.get(new Column("Internal_Related_List","FORM_COMPONENT_ID"), getFormComponentId(), 0);
			sq.setCriteria(crit);
			DataObject relatedListDo = MetaManagerBeanImpl.getPersistence().get(sq);
			return relatedListDo.isEmpty() ? false : true;
		}
		return false;
	}
	
	@Override
	@Deprecated
	public String getFieldSizeStr(){
		// Position size bytes 1, 2, 3 and 0 map to class names, and any other size gives nMedium.
		// getPosition must return a position here, since its size is read directly.
		HashMap<Byte, String> fieldClass=new HashMap<Byte, String>();
		fieldClass.put((byte)1, "nSmall");
		fieldClass.put((byte)2, "nMedium");
		fieldClass.put((byte)3, "nLarge");
		fieldClass.put((byte)0, "custom");
		if(fieldClass.get(getPosition().getSize())!=null){
			return fieldClass.get(getPosition().getSize());
		}else{
			return "nMedium";
		}

	}
	
	@Override
	@Deprecated
	public boolean isBidirectionPropertySupported() throws Exception{
		// Only lookups that are not on inline subform forms and are not prediction base fields
		// qualify. In sandbox apps the referenced form must also have no application or belong to
		// the same one.
		if(!(this.isLookupField() && !getForm().isInlineSubForm() && !this.isPredictionBaseField())){
			return false;
		}
		ZCApplication curApp = getForm().getApplicationMeta();
		if(curApp !=null && SandboxUtil.isSandboxApp(curApp)){
			ZCApplication refApp = getRefForm().getApplicationMeta();
			if(refApp==null){
				return true;
			}
			return curApp.getApplicationId().equals(refApp.getApplicationId()) ? true : false;
		}
		return true;
	}
	
	@Override
	@Deprecated
	public Integer getFieldMaxLengthInDataTable(){
		// IP address fields give 50. Types 1 and 4 use the text length, type 8 gives 50, and
		// everything else gives 0.
		if(isIPAddressField()) {
			return 50;
		}
		switch(getComponentType().toValue()) {
			case 1 :
			case 4 : return getTextFieldMaxLength();
			case 8 : return 50;
		}
		return 0;
	}
	
	@Override
	@Deprecated
	public Integer getMaxLength(){
		// Types 1 and 4 use the text length, types 5, 19, 7 and 6 the number length, and 29 the
		// inline select length; every other type gets 255.
		int compType = getComponentType().getIntValue();
		if(compType == 1 || compType == 4){
			return getTextFieldMaxLength();
		}else if(compType == 5 || compType == 19 || 
				compType == 7 || compType == 6){
			return getNumberFieldMaxLength();
		}else if(compType == 29){
			return getInlineSelectFieldMaxLength();
		}
		return 255;
	}
	
	@Deprecated
	private DataObject getCustomProcess(int eventType, int customProcessType) {
		// Joins action fields up through actions and groups to workflows, restricted to this
		// component, the process types for the event, and STATUS 1. Returns null when the query
		// fails, which callers treat as no match.
		List scriptTypes = ZohoCreatorUtil.getCustomProcessTypes(eventType, customProcessType);
		SelectQuery fieldsQuery = new SelectQueryImpl(new Table("App_Workflow_Action_Fields"));
		fieldsQuery.addSelectColumn(new Column("App_Workflow_Action_Fields","ACTION_ID"));
		fieldsQuery.addSelectColumn(new Column("App_Workflow_Action_Fields","FORM_COMPONENT_ID"));
		fieldsQuery.addSelectColumn(new Column("App_Workflow_Actions","ACTION_ID"));
		fieldsQuery.addSelectColumn(new Column("App_Workflow_Actions","CUSTOM_PROCESS_ID"));
		fieldsQuery.addJoin(new Join("App_Workflow_Action_Fields", "App_Workflow_Actions", new String[] {"ACTION_ID"}, new String[] {"ACTION_ID"}, 1));
		fieldsQuery.addJoin(new Join("App_Workflow_Actions", "App_Workflow_Groups", new String[] {"GROUP_ID"}, new String[] {"GROUP_ID"}, 1));
		fieldsQuery.addJoin(new Join("App_Workflow_Groups", "App_Workflows", new String[] {"WORKFLOW_ID"}, new String[] {"WORKFLOW_ID"}, 1));
		Criteria criteria = ZCCriteria.get(new Column("App_Workflow_Action_Fields","FORM_COMPONENT_ID"), 
				this.getFormComponentId(), 0);
		criteria = criteria.and(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_TYPE"), scriptTypes.toArray(), 8);
		criteria = criteria.and(new Column("App_Workflows", "STATUS"), Integer.valueOf(1), 0);
		fieldsQuery.setCriteria(criteria);
		DataObject dob=null;
		try {
			dob = ZohoCreatorUtil.getCachedPer().get(fieldsQuery);
		} catch (Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
		}	
		return dob;
	}

	@Deprecated
	protected boolean hasCustomProcess(int eventType, int customProcessType) {
		// Any row in App_Workflow_Action_Fields means an active action of the requested kind
		// exists; a null result or an error gives false.
		DataObject dob = this.getCustomProcess(eventType, customProcessType);
		try {
			if(dob !=null && dob.getRows("App_Workflow_Action_Fields").hasNext()){
				return true;
			}
		} catch (Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
		}
		return false;
	}
	
	@Override
	@Deprecated
	public boolean hasZiaInOnUserInput(LiveUtil.Operation operation) throws Exception {
		// Applies only to base fields with dependent vertical fields. ADD uses event 1, any other
		// operation 2; the process type is 21 on inline subform forms, else 11. The result is true
		// when a dependent field's referring file workflow id matches a custom process id.
		if(this.isZiaBaseField()) {
			int eventType = (operation == LiveUtil.Operation.ADD) ? 1 : 2;
			int processType = this.getForm().isInlineSubForm() ? 21 : 11;
			DataObject dob = this.getCustomProcess(eventType, processType);
			if(dob != null) {
				Iterator<Row> workflowActions = dob.getRows("App_Workflow_Actions");
				if(!workflowActions.hasNext()) {
					return false;
				}
				
				Set<Long> workflowIds = new HashSet<Long>();
				while(workflowActions.hasNext()) {
					Row action = workflowActions.next();
					Long workflowId = (Long) action.get("CUSTOM_PROCESS_ID");
					workflowIds.add(workflowId);
				}
				
				for(ZCFormField ziafield : getDependentZiaVerticalFields()){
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
	public List<String> getInitialValues(){
		List<String> initialArr = new ArrayList<String>();
		int componentType = getComponentType().toValue();
		// Only types 9 and 13 have an initial value list; others get an empty list.
		if(componentType == 9 || componentType == 13){
			initialArr = ZohoCreatorUtil.getInitialValueArr((ZCFormField) this);
		}
		return initialArr;
	}
	
	@Override
	@Deprecated
	public Boolean getHasSystemVariable() {
		// A null initial value is tested as an empty string.
		String value = getInitialValue()!=null?getInitialValue().toString():"";
		return PopulationUtil.isInitialValSystemField(value, getComponentType().getIntValue());
	}
	
	@Override
	@Deprecated
	public boolean retainOthersOptValue() {
		return false;
	}
	
	@Override
	@Deprecated
	public SortedMap<Integer, String> getCurrenctTypes() {
		return CurrencyTypes.getCurrencyMap();
	}
	
	@Override
	@Deprecated
	public SortedMap<Integer, String> getSeparatorFormatDisplayValues() {
		return FormFieldPropertiesUtil.SeparatorFormats.getSeparatorFormatDisplayValueMap();
	}

	@Override
	@Deprecated
	@SuppressWarnings("null")
	public boolean isPermitted(Long loginZuid, Long loginGroupId, ZCFormField parentField) throws Exception {
		// Resolves the profile from the user's own membership, then the login group, then the zuid
		// -101 entry when the login zuid is not -100 and the login email shares the super admin's
		// domain. Recognised users in the Administrator, Member or User profiles see all fields.
		// Others see all fields only when their profile allows it for this form.
		boolean isAllFieldPermitted = true;
		
		ZCAppResource zcAppResource = MetaManagerBeanImpl.getInstance().getResource(getForm().getApplicationMeta().getApplicationId());
		
		Long userID = ZCAccountUsers.getInstance().getUserIdFromZuid(loginZuid);
		boolean isUserPresent = false;
		Long profileId = null;
		
		if(zcAppResource.isUserPresent(userID)) {
			isUserPresent = true;
			profileId = zcAppResource.getProfileId(userID);
		} else if(zcAppResource.isMyAppGroupExists(loginGroupId)){
			isUserPresent = true;
			MyAppGroup group = zcAppResource.getMyAppGroupEntity(loginGroupId);
			profileId = group.getProfileId();
		} 
        if(!isUserPresent) {
        	Long domainUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(-101L);
        	String adminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
        	String loginEmail = AppCreatorUtil.getLoginUserEmail();
        	if(!loginZuid.equals(-100L) && zcAppResource.isUserPresent(domainUserId) && ShareUtil.isSameDomain(adminEmail, loginEmail)) {
        		isUserPresent = true;
        		profileId = zcAppResource.getProfileId(domainUserId);
        	}
        }
        if(isUserPresent) {
        	isAllFieldPermitted = zcAppResource.isUserInProfiles(userID, Arrays.asList(new String[]{"Administrator", "Member", "User"}));
        	if(!isAllFieldPermitted) {
        		if(!zcAppResource.getProfilePermissions(profileId).isAllFieldVisiblityAllowed(this.getFormId())) {
        			isAllFieldPermitted = false;
        		} else {
        			isAllFieldPermitted = true;
        		}
        	}
        	
        }
		
		zcAppResource.getProfilePermissions(profileId);
		boolean isSubForm = parentField != null && parentField.isSubForm();
		// When no user was recognised, isAllFieldPermitted keeps its initial true, so the
		// expression short-circuits to true. Otherwise the profile's per-field visibility decides,
		// using the parent field's subform flag.
		return isAllFieldPermitted || zcAppResource.getProfilePermissions(profileId).isFieldPermitted(getFormComponentId(), ProfileConstants.FIELD_VISIBILITY, isSubForm);
	}
	
	@Override
	@Deprecated
	public String getDisplayFieldsString() throws DataAccessException, MissingMetaObjectException{
		// Concatenates separator then display name for each combined member, in display order.
		StringBuffer sb = new StringBuffer();
		for(Map<String,Object> fieldsMap : getFormSelectFields()){
			sb.append(fieldsMap.get("SEPARATOR"));
			sb.append(fieldsMap.get("DISPLAYNAME"));
		}
		return sb.toString();
	}

	@Override
	@Deprecated
	public boolean isSubFormSelectedInView(Long subViewId) throws Exception {
		// Only subform fields are checked. A SubView_Path row linking this component to the
		// subview means it is selected.
		if(isSubForm()){
			SelectQuery selectQuery = new SelectQueryImpl(new Table("SubView_Path"));
			selectQuery.addSelectColumn(new Column("SubView_Path","LOCAL_SUBVIEW_ID"));
			selectQuery.setCriteria(ZCCriteria.get(new Column("SubView_Path","MAPPING_SELECT_COMPONENT"),getFormComponentId(), 0).
					and(ZCCriteria.get(new Column("SubView_Path","LOCAL_SUBVIEW_ID"),subViewId, 0)));
			try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				return dataSet.next();
			}
		}
		return false;
	}
	
	@Override
	@Deprecated
	public ZCFormField getFirstRelatedField() throws Exception {
		// Returns the first field of the referenced form, by sequence, that is not a section or
		// plain text. Composite fields yield their key-1 member from getGroupFieldsByPrimaryField.
		// If every field is section or plain text, the first field is returned, which requires a
		// non-empty list.
		ZCFormField refField;
		ZCForm refForm = getRefForm();
		List<ZCFormField> zcformFields = refForm.getFormFieldsSortBySeqNoAsList();
		
		for (ZCFormField zcFormField : zcformFields) {
			int compType = zcFormField.getComponentType().getIntValue();
			if(compType != ComponentType.SECTION.getIntValue() && compType != ComponentType.PLAIN_TEXT.getIntValue()) {
				if(zcFormField.isCompositeField()){
					refField = (ZCFormField) zcFormField.getGroupFieldsByPrimaryField().get(1);
					return refField;
				}
				else{
					return zcFormField;
				}
					
			}
		}
		
		
		return zcformFields.get(0);//If no refField found, return default field i.e. the first field
	}
	
	@Override
	@Deprecated
	public String getSearchLayoutDisplayName()throws DataAccessException, MissingMetaObjectException{
		Search_Layout_Component searchLayoutComp = getForm().getSearchLayoutCompEntity(getFormComponentId());
		return (searchLayoutComp!=null) ? searchLayoutComp.getDisplayName() : getDisplayName();
	}

	@Override
	@Deprecated
	public Boolean isInvolvedCondfrmt() throws Exception {
		// Stateless forms give false. Otherwise rules are joined to criteria components on the
		// expression id, and any component naming this field means involved.
		if(!getForm().isStatelessForm()) {
			SelectQuery sq = new SelectQueryImpl(new Table("Conditional_Formatting_Rule")); 
			sq.addSelectColumn(new Column(null,"*"));
			
			sq.addJoin(new Join("Conditional_Formatting_Rule","Criteria_Components",new String[] {"CRITERIA_EXPRESSION_ID"},new String[] {"BOOLEAN_EXPRESSION_ID"} ,2));   
			Criteria crit = ZCCriteria.get(new Column("Criteria_Components","FORM_COMPONENT_ID"), getFormComponentId(), 0);
			sq.setCriteria(crit);
			
			DataObject condFormDo = DataAccess.get(sq);
			return condFormDo.isEmpty() ? false : true;
		}
		return false;
	}

	@Override
	@Deprecated
 	public String getRefFormFieldLinkName(SubFormCompFileAction action) throws DataAccessException, MissingMetaObjectException {
        return getRefForm().getFormField(action.getSubformcomponentId()).getLabelName();
 	}

	@Override
	@Deprecated
	public boolean isPermitted(Long loginZuid, Long loginGroupId)throws Exception{
		return isPermitted(loginZuid, loginGroupId, null);
	}

	@Override
	@Deprecated
	public String getTableAlias() throws DataAccessException, MissingMetaObjectException{	
		return getForm().getTableName();
	}
	
	@Override
	@Deprecated
	public Transformer getClientActionDataTransformer(DataTransformerSetting setting) {
		return new ClientActionDataTransformer((ZCFormField) this,setting);
	}
	
	@Override
	@Deprecated
	public Transformer getSearchContentDataTransformer(DataTransformerSetting setting) {
		return new SearchContentDataTransformer((ZCFormField) this,setting);
	}
	
	@Override
	@Deprecated
	public Transformer getSearchLayoutDataTransformer(DataTransformerSetting setting) {
		return new SearchLayoutDataTransformer((ZCFormField) this,setting);
	}
	
	@Override
	@Deprecated
	public List<Map<String,Object>> getFormSelectFields() throws DataAccessException, MissingMetaObjectException{
		// Each combined member becomes a map holding its padded separator, display and label
		// names, and component id. Composite members' names are prefixed with the group parent's
		// names and a dot, and integration fields also carry the member's module field id.
		List<Map<String,Object>> formSelectFieldList = new ArrayList<>();
		for(Form_Select_Fields form_select_fields : getCombinedLookupComponents()) {
			StringBuilder seperator = new StringBuilder();
			Map<String,Object> formSelectFieldMap = new HashMap<>();
			// The separator is right-padded to its own length plus the trailing space count, so
			// "-" with 2 trailing spaces becomes "-  ".
			seperator.append(StringUtils.rightPad(form_select_fields.getSeparator(), form_select_fields.getTrailingSpace().intValue()+form_select_fields.getSeparator().length()));
			ZCFormField field = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(form_select_fields.getFormComponentId());
			String fieldDispName = field.getDisplayName();
			String fieldLabelName = field.getLabelName();
			
			if (field.isCompositeComponent()) {
				ZCFormField groupField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(field.getGroupComponentEntity().getFormComponentId());
				fieldDispName = groupField.getDisplayName() + "." + field.getDisplayName();
				fieldLabelName = groupField.getLabelName() + "." + field.getLabelName();
			}
			
			formSelectFieldMap.put("SEPARATOR", seperator.toString());
			formSelectFieldMap.put("DISPLAYNAME", fieldDispName);
			formSelectFieldMap.put("LABELNAME", fieldLabelName);
			formSelectFieldMap.put("FORM_COMPONEMT_ID", field.getFormComponentId());
			if(this.isIntegrationField()){
				formSelectFieldMap.put("DATASOURCE_FIELD_ID", field.getIntegModuleFieldId());
			}
			formSelectFieldList.add(formSelectFieldMap);
		}
		return formSelectFieldList;
	}

	@Override
	@Deprecated
	public System_Lookup_Template getSysteLookupDisplayEntity() {
		return this.getSysLookupTemplateEntity();
	}
	
	@Override
	@Deprecated
	public SystemLookUpTemplate getSystemLookupTemplate() {
		// Template codes $1 to $6 map to the enum constants in order. A missing template means
		// USERNAME and any other code throws. Fields that are not system lookups get null.
		if(isSystemLookupField()) {
			String template = getSysteLookupDisplayEntity() != null ? getSysteLookupDisplayEntity().getTemplate() : null;
			if(template!=null) {
				switch(template) { 
				  case "$1":
				    return SystemLookUpTemplate.USERNAME;
				  case "$2":
				    return SystemLookUpTemplate.EMAILID;
				  case "$3":
				    return SystemLookUpTemplate.FIRSTNAME;
				  case "$4":
				    return SystemLookUpTemplate.LASTNAME;
				  case "$5":
				    return SystemLookUpTemplate.NAME;
				  case "$6":
				    return SystemLookUpTemplate.LASTNAME_FIRSTNAME;
				  default:
				    throw new RuntimeException("Invalid template was given for SystemLookupField | TEMPLATE :"+template);
				}
			}else {
				return SystemLookUpTemplate.USERNAME;
			}
		}
			
		return null;
	}
	
	@Override
	@Deprecated
	public ZCFormField getRefFormField() throws DataAccessException, MissingMetaObjectException {
		// The referenced component is resolved globally through the meta manager, so it may belong
		// to another form.
		Form_Select_Option formSelectOption = getFormSelectOptionEntity();
		if(formSelectOption!=null) {
			return (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formSelectOption.getRefFormComponentId());
		}
		return null;
	}

	@Override
	@Deprecated
	public String getRefFormName() throws Exception{
		ZCForm refForm = getRefForm();
		if(refForm != null) {
			return refForm.getDisplayName();
		}
		return null;
	}

	@Override
	@Deprecated
	public String getRefFormLinkName() throws Exception{
		ZCForm refForm = getRefForm();
		if(refForm != null) {
			return refForm.getFormLinkName();
		}
		return null;
	}

	@Override
	@Deprecated
	public Long getRefFormID() throws Exception{
		ZCForm refForm = getRefForm();
		if(refForm != null) {
			return refForm.getFormId();
		}
		return null;
	}

	@Override
	@Deprecated
	public String getRefFormPKColumnName() throws MetaDataException, DataAccessException, MissingMetaObjectException {
		ZCForm refForm = getRefForm();
		if(refForm != null) {
			return refForm.getPKColumnName();
		}
		return null;
	}

  @Override
  @Deprecated
  public String getRelRefPkColumnName()
    throws MetaDataException, DataAccessException, MissingMetaObjectException
  {
    String refPkColumnName = getRefFormPKColumnName();
    if (refPkColumnName != null) {
      // Self lookups prefix "ref_", so a key column "T_PK" becomes "ref_T_PK"; other lookups
      // return the name as is, and null stays null.
      return isSelfLookupField() ? "ref_" + refPkColumnName : refPkColumnName;
    }
    return refPkColumnName;
  }

  @Override
  @Deprecated
  public String getRefFieldColumnName() throws DataAccessException, MissingMetaObjectException {
    ZCFormField refField = getRefFormField();
    if (refField != null) {
      return refField.getColumnName();
    }
    return null;
  }

  @Override
  @Deprecated
  public Integer getRefFieldType() throws DataAccessException, MissingMetaObjectException {
    ZCFormField refField = getRefFormField();
    if (refField != null) {
      return refField.getComponentType().getIntValue();
    }
    return null;
  }

  @Override
  @Deprecated
  public String getSystemLookupEntries()
  {
    return FieldOperations.getSelectedUsers((ZCFormField) this);
  }

  @Override
  @Deprecated
  public ZCForm getRefForm()
    throws DataAccessException, MissingMetaObjectException
  {
    // The referenced form is found from the form of the referenced component, not stored on the
    // field.
    Long refFormComponentId = getRefFormComponentId();
    if (refFormComponentId != null) {
      ZCFormField refFormField = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(refFormComponentId);
      if (refFormField != null) {
        return (ZCForm)MetaManagerBeanImpl.getInstance().getForm(refFormField.getFormId());
      }
    }
    return null;
  }

  @Override
  @Deprecated
  public Iterator<ZCFormField> getCombinedLookupFormFields()
    throws DataAccessException
  {
    List<Form_Select_Fields> formSelectFields = getCombinedLookupComponents();

    // The transformed iterator is lazy: each member is resolved only when next is called, and a
    // failed lookup is logged and yields a null element.
    return IteratorUtils.transformedIterator(formSelectFields.iterator(), new Transformer()
    {
      @Override
      public Object transform(Object paramObject) {
        Form_Select_Fields formSelectField = (Form_Select_Fields)paramObject;
        try {
          return MetaManagerBeanImpl.getInstance().getFormField(formSelectField.getFormComponentId());
        }
        catch (DataAccessException e) {
          ZCDBFormFieldImpl.out.log(Level.SEVERE, e.getMessage(), e);
        } catch (MissingMetaObjectException e) {
          ZCDBFormFieldImpl.out.log(Level.SEVERE, e.getMessage(), e);
        }return null;
      }
    });
  }

  @Override
  @Deprecated
  public String getCombinedLookupTemplate() {
    // For each member, appends the padded separator in single quotes (nothing when empty) and then
    // {displayOrder - 1}. Members of order 1 with no separator and order 2 with ", " give "{0}',
    // '{1}".
    Iterator<Form_Select_Fields> combinedLookupComponents = getCombinedLookupComponents().iterator();
    StringBuilder sb = new StringBuilder();
    while (combinedLookupComponents.hasNext()) {
      Form_Select_Fields formSelectField = (Form_Select_Fields)combinedLookupComponents.next();
      String separatorString = StringUtils.rightPad(formSelectField.getSeparator(), formSelectField.getTrailingSpace().intValue() + formSelectField.getSeparator().length());
      if (!separatorString.equals("")) {
        sb.append("'" + separatorString + "'");
      }
      else {
        sb.append(separatorString);
      }
      sb.append("{" + (formSelectField.getDisplayOrder().intValue() - 1) + "}");
    }
    return sb.toString();
  }

  @Override
  @Deprecated
  public String getLookupCriteriaString() throws Exception {
    // Old population always regenerates the criteria from the select workflow's id. New population
    // uses the criteria workflow's file id, taking the app from the inline subform helper when the
    // form has none. Non-lookups return null.
    String criteriaString = null;
    if (isLookupField()) {
      Form_Select_Criteria_Workflow formSelectCriteriaWF = getFormSelectCriteriaWorkflowEntity();
      if (!BusinessUtil.isNewPopulation()) {
        GenerateWorkFlow generateWF = new GenerateWorkFlow();
        criteriaString = generateWF.generateCriteriaWorkflow(getRefFormID(), getFormSelectWorkflowEntity().getWorkflowId());
        return criteriaString;
      }if (formSelectCriteriaWF != null) {
        ZCApplication app = getForm().getApplication();
        if (app == null) {
          app = BeanCreationUtil.getInlineSubFormApp(getForm());
        }
        Long fileID = formSelectCriteriaWF.getFileId();
        criteriaString = FilePopulationUtil.generateScript(fileID, MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId(), app.getApplicationId());
      }
    }
    return criteriaString;
  }

 @Override
 @Deprecated
  public String getGroupComponentDisplayName() {
    String[] names = getLabelName().split("_");
    String componentName = "";
    for (String name : names) {
      componentName = componentName + StringUtils.capitalize(name) + " ";
    }
    return componentName.trim();
  }

  @Override
  @Deprecated
  public SortedMap<Integer, ZCFormField> getGroupFields() throws DataAccessException, MissingMetaObjectException
  {
    // Members are keyed by group sequence number in a sorted map, with latitude and longitude
    // members skipped. Fields come from the form-wide map, and a repeated sequence keeps the later
    // member.
    SortedMap<Integer, ZCFormField> groupFields = new TreeMap<Integer, ZCFormField>();
    Iterator<Form_Component_Group> formComponentGroupItr = getFormComponentGroupEntities();
    Map<Long, ZCFormField> formFieldsMap = MetaManagerBeanImpl.getInstance().getFormFieldsMap(getFormId());
    while (formComponentGroupItr.hasNext()) {
      Form_Component_Group formComponentGroup = (Form_Component_Group)formComponentGroupItr.next();
      ZCFormField field = (ZCFormField)formFieldsMap.get(formComponentGroup.getGroupedFormComponentId());
      if (("latitude".equals(field.getColumnName())) || ("longitude".equals(field.getColumnName()))) {
        continue;
      }
      groupFields.put(formComponentGroup.getSequenceNumber(), field);
    }
    return groupFields;
  }
  @Override
  @Deprecated
  public SortedMap<Integer, ZCFormField> getCompositeGroupFields() throws DataAccessException, MissingMetaObjectException {
    // Keeps every member, including location columns, resolved through this field's form.
    SortedMap<Integer, ZCFormField> groupFields = new TreeMap<Integer, ZCFormField>();
    Iterator<Form_Component_Group> formComponentGroupItr = getFormComponentGroupEntities();
    while (formComponentGroupItr.hasNext()) {
      Form_Component_Group formComponentGroup = (Form_Component_Group)formComponentGroupItr.next();
      ZCFormField field = getForm().getFormField(formComponentGroup.getGroupedFormComponentId());
      groupFields.put(formComponentGroup.getSequenceNumber(), field);
    }
    return groupFields;
  }

    @Override
    @Deprecated
    public List<ZCFormField> getVisibleGroupFields() throws DataAccessException, MissingMetaObjectException {
      // Hidden members are dropped, and the rest keep group sequence order.
      List<ZCFormField> groupFields = new ArrayList<ZCFormField>();
      Iterator<Form_Component_Group> formComponentGroupItr = getFormComponentGroupEntities();
      while (formComponentGroupItr.hasNext()) {
        Form_Component_Group formComponentGroup = (Form_Component_Group)formComponentGroupItr.next();
        ZCFormField field = getForm().getFormField(formComponentGroup.getGroupedFormComponentId());
        if (!field.getFormComponentEntity().getIsHidden()) {
          groupFields.add(field);
        }
      }
      return groupFields;
    }

    @Override
    @Deprecated
    public Map<String, ZCFormField> getGroupFieldsByColName()
      throws DataAccessException, MissingMetaObjectException
    {
      // Keyed by column name; members sharing a column name keep the last one seen.
      Map<String, ZCFormField> groupFields = new HashMap<String, ZCFormField>();
      Iterator<Form_Component_Group> formComponentGroupItr = getFormComponentGroupEntities();
      while (formComponentGroupItr.hasNext()) {
        Form_Component_Group formComponentGroup = (Form_Component_Group)formComponentGroupItr.next();
        ZCFormField field = getForm().getFormField(formComponentGroup.getGroupedFormComponentId());
        groupFields.put(field.getColumnName(), field);
      }
      return groupFields;
    }

    @Override
    @Deprecated
    public Map<String, ZCFormField> getGroupFieldsByColNameInOrder() throws DataAccessException, MissingMetaObjectException
    {
      // The LinkedHashMap keeps the group sequence order in which members were read.
      Map<String, ZCFormField> groupFields = new LinkedHashMap<String, ZCFormField>();
      Iterator<Form_Component_Group> formComponentGroupItr = getFormComponentGroupEntities();
      while (formComponentGroupItr.hasNext()) {
        Form_Component_Group formComponentGroup = (Form_Component_Group)formComponentGroupItr.next();
        ZCFormField field = getForm().getFormField(formComponentGroup.getGroupedFormComponentId());
        groupFields.put(field.getColumnName(), field);
      }
      return groupFields;
    }

    @Override
    @Deprecated
    public Map<String, ZCFormField> getGroupFieldsByLabelName() throws DataAccessException, MissingMetaObjectException {
      Map<String, ZCFormField> groupFields = new HashMap<String, ZCFormField>();
      Iterator<Form_Component_Group> formComponentGroupItr = getFormComponentGroupEntities();
      while (formComponentGroupItr.hasNext()) {
        Form_Component_Group formComponentGroup = (Form_Component_Group)formComponentGroupItr.next();
        ZCFormField field = getForm().getFormField(formComponentGroup.getGroupedFormComponentId());
        groupFields.put(field.getLabelName(), field);
      }
      return groupFields;
    }

    @Override
    @Deprecated
    public SortedMap<Integer, ZCFormField> getEntireGroupFields() throws DataAccessException, MissingMetaObjectException {
      // Unlike getGroupFields, this keeps latitude and longitude members.
      SortedMap<Integer, ZCFormField> groupFields = new TreeMap<Integer, ZCFormField>();
      Iterator<Form_Component_Group> formComponentGroupItr = getFormComponentGroupEntities();
      Map<Long, ZCFormField> formFieldsMap = MetaManagerBeanImpl.getInstance().getFormFieldsMap(getFormId());
      while (formComponentGroupItr.hasNext()) {
        Form_Component_Group formComponentGroup = (Form_Component_Group)formComponentGroupItr.next();
        ZCFormField field = (ZCFormField)formFieldsMap.get(formComponentGroup.getGroupedFormComponentId());
        groupFields.put(formComponentGroup.getSequenceNumber(), field);
      }
      return groupFields;
    }

    @Override
    @Deprecated
    public SortedMap<Integer, Form_Component> getEntireGroupFieldsEntity() throws DataAccessException, MissingMetaObjectException {
      SortedMap<Integer, Form_Component> groupFieldsEntity = new TreeMap<Integer, Form_Component>();
      Iterator<Form_Component_Group> formComponentGroupItr = getFormComponentGroupEntities();
      ZCForm form = getForm();
      while (formComponentGroupItr.hasNext()) {
        Form_Component_Group formComponentGroup = (Form_Component_Group)formComponentGroupItr.next();
        Form_Component fieldEntity = form.getFormComponentEntity(formComponentGroup.getGroupedFormComponentId());
        groupFieldsEntity.put(formComponentGroup.getSequenceNumber(), fieldEntity);
      }
      return groupFieldsEntity;
    }

    @Override
    @Deprecated
    public SortedMap<Integer, ZCFormField> getGroupFieldsByPrimaryField() throws DataAccessException, MissingMetaObjectException {
      SortedMap<Integer, ZCFormField> groupFields = new TreeMap<Integer, ZCFormField>();
      Iterator<Form_Component_Group> formComponentGroupItr = getFormComponentGroupEntities();
      while (formComponentGroupItr.hasNext()) {
        Form_Component_Group formComponentGroup = (Form_Component_Group)formComponentGroupItr.next();
        ZCFormField field = getForm().getFormField(formComponentGroup.getGroupedFormComponentId());
        // Keys are the sequence number plus one so that the primary member can take key 1. A
        // non-primary member with sequence 3 gets key 4, and the primary member always gets 1.
        int key = formComponentGroup.getSequenceNumber().intValue() + 1;
        if (field.isPrimaryGroupField()) {
          key = 1;
        }
        groupFields.put(key, field);
      }
      return groupFields;
    }

    @Override
    @Deprecated
    public boolean isOldSystemLocationField()
      throws DataAccessException, MissingMetaObjectException
    {
      // An old-style location group is recognised by an ADDRESS_LINE_1 member.
      return getGroupFieldsByColName().containsKey("ADDRESS_LINE_1");
    }

    @Override
    @Deprecated
    public boolean hasLocationFields() {
      try {
        // Any latitude or longitude member counts. Errors are logged at INFO and give false.
        for (ZCFormField field : getEntireGroupFields().values())
          if (("latitude".equals(field.getColumnName())) || ("longitude".equals(field.getColumnName())))
            return true;
      }
      catch (Exception e)
      {
        out.log(Level.INFO, e.getMessage(), e);
      }
      return false;
    }

  @Override
  @Deprecated
  public SelectQuery getLookupQuery()
    throws DataAccessException, MissingMetaObjectException, MetaDataException
  {
    // Only related fields get a query. It selects the referenced table's key, display column and
    // record link id. For combined lookups it also joins each related member's mapping and
    // referenced tables, and each composite member's account-level table once per parent alias.
    if (isRelatedField()) {
      Table table = new Table(getRefFormTableName());
      String tablePk = getRefFormPKColumnName();
      SelectQuery lookupQuery = new SelectQueryImpl(table);

      List<Column> selColumns = new ArrayList<Column>();
      selColumns.add(new Column(table.getTableAlias(), tablePk));
      selColumns.add(new Column(table.getTableAlias(), getRefFieldColumnName()));
      selColumns.add(new Column(table.getTableAlias(), DataModelConstants.COLUMN_RECORDLINKID));

      if (isCombinedLookupField()) {
        List<String> aliasTableName = new ArrayList<String>();
        Iterator<ZCFormField> iter = getCombinedLookupFormFields();
        while (iter.hasNext()) {
          ZCFormField displayFormField = (ZCFormField)iter.next();
          if (displayFormField.isRelatedField()) {
            Table relTable = new Table(displayFormField.getMappingTableName());
            Table refTable = new Table(displayFormField.getRefFormTableName(), displayFormField.getRefFormTableAlias());
            String refTablePK = displayFormField.getRefFormPKColumnName();

            lookupQuery.addJoin(new Join(table, relTable, new String[] { tablePk }, new String[] { tablePk }, 1));
            lookupQuery.addJoin(new Join(relTable, refTable, new String[] { refTablePK }, new String[] { refTablePK }, 1));

            selColumns.add(new Column(relTable.getTableAlias(), "*"));
            selColumns.add(new Column(refTable.getTableAlias(), refTablePK));
            selColumns.add(new Column(refTable.getTableAlias(), displayFormField.getRefFieldColumnName()));
          }
          else if (displayFormField.isCompositeComponent()) {
            ZCFormField parentField = displayFormField.getParentGroupField();

            String alTableName = AppCreatorUtil.getALTableName(parentField.getComponentType().toValue());
            String alTableAlias = parentField.getFormComponentId() + "_" + alTableName;
            // Join each composite parent's table only once
            if (!aliasTableName.contains(alTableAlias)) {
              // The aliased join links this table's parent column to the account-level table's
              // key, so several composite groups can use the same table under different aliases.
              Join compositeJoin = new Join(table.getTableAlias(), alTableName, new String[] { parentField.getColumnName() }, new String[] { alTableName + "_PK" }, table.getTableAlias(), alTableAlias, 1);
              lookupQuery.addJoin(compositeJoin);

              // The key column is aliased with the table alias prefix, so keys from different
              // composite groups stay distinguishable in results.
              Column alTablePKColumn = new Column(alTableAlias, alTableName + "_PK", alTableAlias + "_" + alTableName + "_PK");
              lookupQuery.addSelectColumn(alTablePKColumn);

              selColumns.add(new Column(table.getTableAlias(), parentField.getColumnName()));
              aliasTableName.add(alTableAlias);
            }
            selColumns.add(new Column(alTableAlias, displayFormField.getColumnName(), alTableAlias + "_" + displayFormField.getColumnName()));
          }
          else {
            selColumns.add(new Column(table.getTableAlias(), displayFormField.getColumnName()));
          }
        }
      }

      // On Postgres every selected column is grouped; otherwise only the primary key
      List<Column> groupByColumnList = new ArrayList<Column>();
      // On POSTGRES every selected column goes into the group-by list; on other databases only the
      // referenced table's key is used.
      boolean isPostgresDbType = PropertiesUtil.DB_TYPE.equals(DBType.POSTGRES);
      for (Iterator<Column> columnItr = selColumns.iterator(); columnItr.hasNext(); ) { Column column = (Column)columnItr.next();
        lookupQuery.addSelectColumn(column);
        if (isPostgresDbType)
          groupByColumnList.add(column);
      }

      if (!isPostgresDbType) {
        groupByColumnList.add(new Column(table.getTableAlias(), tablePk));
      }
      lookupQuery.setGroupByClause(new GroupByClause(groupByColumnList));
      return lookupQuery;
    }
    return null;
  }

  @Override
  @Deprecated
  public SelectQuery getLookupQueryWithSorting() throws DataAccessException, MissingMetaObjectException, MetaDataException
  {
    // Ascending sort columns are added only when sorting is enabled on the select entity, using
    // the same aliases as getLookupQuery. Combined lookups sort by each member in display order.
    SelectQuery lookupQuery = getLookupQuery();
    Form_Select formSelect = getFormSelectEntity();
    if (formSelect.getSortEnabled())
      if (isCombinedLookupField()) {
        Iterator<ZCFormField> iter = getCombinedLookupFormFields();
        while (iter.hasNext()) {
          ZCFormField displayFormField = (ZCFormField)iter.next();
          if (displayFormField.isRelatedField()) {
            Table refTable = new Table(displayFormField.getRefFormTableName(), displayFormField.getRefFormTableAlias());
            lookupQuery.addSortColumn(new SortColumn(Column.getColumn(refTable.getTableAlias(), displayFormField.getRefFieldColumnName()), Boolean.TRUE.booleanValue()));
          }
          else if (displayFormField.isCompositeComponent()) {
            ZCFormField parentField = displayFormField.getParentGroupField();
            String alTableName = AppCreatorUtil.getALTableName(parentField.getComponentType().toValue());
            String alTableAlias = parentField.getFormComponentId() + "_" + alTableName;
            lookupQuery.addSortColumn(new SortColumn(Column.getColumn(alTableAlias, displayFormField.getColumnName(), alTableAlias + "_" + displayFormField.getColumnName()), Boolean.TRUE.booleanValue()));
          }
          else {
            lookupQuery.addSortColumn(new SortColumn(Column.getColumn(getRefFormTableName(), displayFormField.getColumnName()), Boolean.TRUE.booleanValue()));
          }
        }
      }
      else {
        // Non-combined lookups sort by the referenced field's column in the referenced table.
        lookupQuery.addSortColumn(new SortColumn(Column.getColumn(getRefFormTableName(), getRefFormField().getColumnName()), Boolean.TRUE.booleanValue()));
      }
    return lookupQuery;
  }
  @Override
  @Deprecated
  public boolean isVisibleFormulaField() {
    return isFormulaVisible();
  }

  @Override
  @Deprecated
  public String getFormulaString() throws Exception {
    String formula;
    Form_Script_Workflow formScriptWorkflow;
    Form_Script_Field formScriptField = getFormScripFieldEntity();
     // Old-population script fields regenerate the formula from their workflow. Otherwise the
     // file-based formula is read, which needs a script workflow entity.
     if ((formScriptField != null) && (!BusinessUtil.isNewPopulation()))
      formula = GenerateForm.generateScriptFormCompWorkflowStringWithAppId(getForm().getApplicationId(), getFormComponentId(), formScriptField.getWorkflowId(), getForm().getFormLinkName());
     else {
      formScriptWorkflow = getFormScriptWorkflowEntity();
      formula = FilePopulationUtil.getFormulaString(formScriptWorkflow.getFileId(), MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId(), getForm().getApplicationId());
    }

    return formula;
  }

  @Override
  @Deprecated
  public Form_Script_Field getFormScripFieldEntity()
  {
    return getFormScriptFieldEntity();
  }

  @Override
  @Deprecated
  public LinkedHashMap<String, String> getFormulaCharDisplayTypes() {
    return FormFieldPropertiesUtil.FieldProperty.getMapFromProperty(1);
  }
  @Override
  @Deprecated
  public boolean is24HourFormat() {
    // Defaults to 24-hour format when the form has no application or the lookup fails.
    try {
      ZCApplication application = getForm().getApplicationMeta();
      if (application != null) {
        return application.is24HourFormat();
      }
    }
    catch (Exception e) {
      out.log(Level.SEVERE, e.getMessage(), e);
    }
    return Boolean.TRUE.booleanValue();
  }

  @Deprecated
  protected String getDateFormat() {
    // Falls back to dd-MMM-yyyy when there is no application; an error also keeps that value after
    // logging.
    String dateformat = "dd-MMM-yyyy";
    try {
      ZCApplication application = getForm().getApplicationMeta();
      if (application == null) {
        return dateformat;
      }
      dateformat = application.getDateFormat();
    }
    catch (Exception e)
    {
      out.log(Level.SEVERE, e.getMessage(), e);
    }
    return dateformat;
  }

  @Override
  @Deprecated
  public Timestamp getTimeStamp(String value) throws ParseException {
    ZCDBFormField.ComponentType componentType = getComponentType();
    String dateformat = getDateFormat();
    // Date-time fields append " HH:mm:ss", so an app format dd-MM-yyyy parses with "dd-MM-yyyy
    // HH:mm:ss".
    String tempDateFormat = componentType == ZCDBFormField.ComponentType.DATE_TIME ? dateformat + " HH:mm:ss" : dateformat;
    return DateTimeUtil.getTimestamp(value, tempDateFormat);
  }

  @Override
  @Deprecated
  public String getFormulaFormattedTime(String value) throws Exception {
    if (StringUtils.isEmpty(value)) {
      return value;
    }
    // The column data type picks the formatting type: DATETIME gives 22, TIME gives 11, anything
    // else 15. Seconds are always shown.
    int componentType = 15;
    switch (getColumnDataType()) {
     case "DATETIME":
        componentType = 22;
        break;
      case "TIME":
        componentType = 11;
        break;
      default:
        componentType = 15;
        break;
    }
    return DateTimeUtil.getFormattedTime(value, componentType, is24HourFormat(), true, getDateFormat());
  }

  @Override
  @Deprecated
  public String getFormattedTime(String value) throws Exception
  {
    if (StringUtils.isEmpty(value)) {
      return value;
    }
    // Unlike the formula variant, this uses the field's own component type and its seconds display
    // setting.
    String formattedTime = DateTimeUtil.getFormattedTime(value, getComponentType().getIntValue(), is24HourFormat(), isShowSecondsEnabled(), getDateFormat());
    return formattedTime;
  }

	@Deprecated
	@Override
	public String getFormattedTimeWithSeconds(String value) throws Exception {
		if(StringUtils.isEmpty(value)) {
			return value;
		}
		return DateTimeUtil.getFormattedTime(value, getComponentType().getIntValue(), is24HourFormat(), true, getDateFormat());
	}

	@Deprecated
	@Override
	public String getFormattedTimeWithoutSeconds(String value) throws Exception {
		if (StringUtils.isEmpty(value)) {
			return value;
		}
		// Time.from parses the value, which is then formatted as hours and minutes, with an AM/PM
		// form when the app is not in 24-hour mode.
		Time time = Time.from(value);
		return time.format(is24HourFormat() ? Time.TimeFormat.HH_MM: Time.TimeFormat.HH_MM_XM);
	}

	@Deprecated
	@Override
	public String getTimeDisplayOptions() {
		return isShowSecondsEnabled() ? "hh:mm:ss" : "hh:mm";
	}

	@Deprecated
	@Override
	public JSONArray getTimeDurationAllowedRanges() throws JSONException {
		// The duration range is stored as a JSON array string; none gives an empty array.
		Form_TimeField formTimeField = getFormTimeFieldEntity();
		String durationString = formTimeField.getDurationRange();
		if (durationString != null) {
			return new JSONArray(durationString);
		}
		return new JSONArray();
	}
	
	@Deprecated
	@Override
	public Set<Long> getDependentZiaVerticalFieldIds() {
		// The form is asked for this component's dependent ids; any failure is logged and rethrown
		// unchecked.
		try {
			return getForm().getDependentZiaVerticalFieldIds(getFormComponentId());
		} catch (Exception e) {
			out.log(Level.SEVERE, "EXCEPTION", e);
			throw new RuntimeException(e);
		}
	}

	@Deprecated
	private List<ZCFormField> getFields(Set<Long> compIds) {
		// A failure part-way is logged and the fields collected so far are returned.
		List<ZCFormField> fields = new ArrayList<>();
		try {
			ZCForm form = getForm();
			for(Long compId:compIds) {
				fields.add(form.getFormField(compId));
			}
		} catch (Exception e) {
			out.log(Level.SEVERE, "EXCEPTION", e);
		}
		return fields;
	}
	
	@Deprecated
	@Override
	public List<ZCFormField> getDependentZiaVerticalFields() {
		return getFields(getDependentZiaVerticalFieldIds());
	}

	@Deprecated
	@Override
	public boolean isZiaBaseField() {
		return !getDependentZiaVerticalFieldIds().isEmpty();
	}

	@Deprecated
	@Override
	public Set<Long> getDependentPredictionFieldIds() {
		try {
			return getForm().getDependentPredictionFieldIds(getFormComponentId());
		} catch (Exception e) {
			out.log(Level.SEVERE, "EXCEPTION", e);
			throw new RuntimeException(e);
		}
	}

	@Deprecated
	@Override
	public List<ZCFormField> getDependentZiaFields(){
		List<ZCFormField> ziaFieldsList = new ArrayList<>();
		// Vertical dependents come first, followed by prediction dependents.
		ziaFieldsList.addAll(getDependentZiaVerticalFields());
		ziaFieldsList.addAll(getDependentPredictionFields());
		return ziaFieldsList;
	}

	@Deprecated
	@Override
	public boolean isPredictionDependentField() {
		Set<Long> dependentPredictionFields = getDependentPredictionFieldIds();
		return dependentPredictionFields != null && !dependentPredictionFields.isEmpty();
	}

	@Deprecated
	@Override
	public Long getPredictionCriteriaWorkflowId() throws Exception {
		// Null model ids give null; otherwise the model's training criteria id, or null when no
		// row exists.
		Long modelId = getZiaModelID();
		if (modelId != null) {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Zia_Prediction_Models"));
			selectQuery.addSelectColumn(new Column("Zia_Prediction_Models", "TRAINING_CRITERIA_ID"));
			selectQuery.setCriteria(ZCCriteria.get(new Column("Zia_Prediction_Models", "ZIA_PREDICTION_MODEL_ID"),
					modelId, 0));
			try (ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				if (ds.next()) {
					return ((Long) ds.getValue("TRAINING_CRITERIA_ID"));
				}
			}
		}
		return null;
	}

	@Deprecated
	@Override
	public List<ZCFormField> getDependentPredictionFields() {
		// Copying into a HashSet means the returned list's order is not defined.
		return getFields(new HashSet<>(getDependentPredictionFieldIds()));
	}

	@Deprecated
	@Override
	public ZCFormField getZiaBaseField() throws DataAccessException, MissingMetaObjectException {
		Long baseFieldId = getBaseFieldId();
		if(baseFieldId != null) {
			out.log(Level.INFO, "IN getZiaBaseField for baseField Id {0}", baseFieldId);
			return getForm().getFormField(baseFieldId);
		}
		return null;
	}

	@Deprecated
	@Override
	public ZCFormField getPredictionBaseField() {
		return ZiaPredictionManager.getPredictionModel(getZiaModelID()).getBaseField();
	}

	@Deprecated
	@Override
	public Set<Long> getReferingWorkflowIDs() {
		try {
			return getForm().getReferingWorkflowIDs(getFormComponentId());
		} catch (Exception e) {
			out.log(Level.SEVERE, "EXCEPTION", e);
			throw new RuntimeException(e);
		}
	}

	@Deprecated
	@Override
	public Set<Long> getReferingFileWorkflowIDs() {
		try {
			return getForm().getReferingFileWorkflowIDs(getFormComponentId());
		} catch (Exception e) {
			out.log(Level.SEVERE, "EXCEPTION", e);
			throw new RuntimeException(e);
		}
	}

	@Deprecated
	@Override
	public Set<Long> getReferingFormulaFileWorkflowIDs() {
		try {
			return getForm().getReferingFormulaFileWorkflowIDs(getFormComponentId());
		} catch (Exception e) {
			out.log(Level.SEVERE, "EXCEPTION", e);
			throw new RuntimeException(e);
		}
	}
	
	@Deprecated
	private List<App_Workflows> getAppWorkflows(int eventType, int subEventType, Long subFormComp) throws Exception {
		// Picks this component's workflow links for the sub event, limited to one subform member
		// when given. It keeps those whose workflow event type equals eventType and returns them
		// sorted through getWorkflowsInSortedOrder.
		List<App_Workflows> sortedWfs = new ArrayList<App_Workflows>();
		Iterator wfEvents;
		List<Long> workflowIds = null;
		if (subFormComp != null) {
			wfEvents = getFormComponentEntity().getChildEntities("SubFormField_Workflows",
					"FORM_COMPONENT_ID",
					BeanPredicate.allPredicate(SubFormField_Workflows.eventTypeEqual(subEventType), SubFormField_Workflows.subFormComponentIdEqual(subFormComp)));
		} else {
			wfEvents = getFormComponentEntity().getChildEntities("FormField_Workflows",
					"FORM_COMPONENT_ID", FormField_Workflows.eventTypeEqual(subEventType));
		}
		ZCApplication app = getForm().getApplicationMeta();
		while (wfEvents.hasNext()) {
			Long workflowId;
			if (subFormComp != null) {
				SubFormField_Workflows sfwfRel = (SubFormField_Workflows) wfEvents.next();
				workflowId = sfwfRel.getWorkflowId();
			} else {
				FormField_Workflows fwfRel = (FormField_Workflows) wfEvents.next();
				workflowId = fwfRel.getWorkflowId();
			}
			App_Workflow_Events wfe = app.getWorkflowEventEntity(workflowId);
			if (eventType == wfe.getEventType()) {
				if (workflowIds == null) {
					workflowIds = new ArrayList<Long>();
				}
				workflowIds.add(wfe.getWorkflowId());
			}
		}
		if (workflowIds != null) {
			Iterator<App_Workflows> wfs = app.getWorkflowsInSortedOrder(workflowIds, 1);
			sortedWfs = new ArrayList<App_Workflows>();
			while (wfs.hasNext()) {
				App_Workflows firedWF = wfs.next();
				sortedWfs.add(firedWF);
			}
		}
		return sortedWfs;
	}
	
	@Deprecated
	private Iterator<App_Workflows> getFormComponentWorkflows(int eventType, int subEventType, Long subFormComp)
			throws Exception {
		List<App_Workflows> eventWorkflows = getAppWorkflows(eventType, subEventType, subFormComp);
		// event types 1 and 2 also pick up the workflows of event type 4
		if (eventType == 1 || eventType == 2) {
			// Event type 4 workflows are appended after the event-specific ones for events 1 and
			// 2, keeping each group's own order.
			List<App_Workflows> allEventWorkflows = (getAppWorkflows(4, subEventType, subFormComp));
			eventWorkflows.addAll(allEventWorkflows);
		}
		return eventWorkflows.iterator();
	}

	@Deprecated
	@Override
	public Iterator<App_Workflows> getOnUserInputdWorkflows(int eventType) throws Exception {
		// Sub event 5 is user input, 6 update (always event 2), 7 add row and 8 delete row.
		return getFormComponentWorkflows(eventType, 5, null);
	}

	@Deprecated
	@Override
	public Iterator<App_Workflows> getOnUpdateWorkflows() throws Exception {
		return getFormComponentWorkflows(2, 6, null);
	}

	@Deprecated
	@Override
	public Iterator<App_Workflows> getOnAddRowWorkflows(int eventType) throws Exception {
		return getFormComponentWorkflows(eventType, 7, null);
	}

	@Deprecated
	@Override
	public Iterator<App_Workflows> getOnDeleteRowWorkflows(int eventType) throws Exception {
		return getFormComponentWorkflows(eventType, 8, null);
	}

	@Deprecated
	@Override
	public Iterator<App_Workflows> getOnSubCompUserInputdWorkflows(int eventType, Long subFormCompnent) throws Exception {
		return getFormComponentWorkflows(eventType, 5, subFormCompnent);
	}


	@Deprecated
	@Override
	public ZCForm getParentForm() throws DataAccessException, MissingMetaObjectException {
		return getForm();
	}

	@Deprecated
	@Override
	public String getTableName() throws DataAccessException, MissingMetaObjectException {
		return getForm().getTableName();
	}
	
	@Deprecated
	@Override
	public String getRefFormTableName() throws DataAccessException, MissingMetaObjectException {
		ZCForm refForm = getRefForm();
		// getRefForm returns null for non-lookup fields, so this must only be called on fields
		// with a referenced form.
		return refForm.getTableName();
	}
	
	@Deprecated
	@Override
	public String getRelBasePkColumnName() throws Exception {
		return getForm().getPKColumnName();
	}

	@Deprecated
	@Override
	public Iterator<Form_Component_Group> getFormComponentGroupEntities() {
		// Rows where this field is the group parent are returned in sequence order. When there are
		// none, the rows where it is a member are returned, so for a member the iterator gives its
		// own group link rather than its siblings.
		Iterator<Form_Component_Group> parentFieldIterator = formComponent.getChildEntities("Form_Component_Group",
				"FORM_COMPONENT_ID",
				new SortColumn(new Column("Form_Component_Group",
						"SEQUENCE_NUMBER"), true));
		if (parentFieldIterator.hasNext()) {
			return parentFieldIterator;
		} else {
			return formComponent.getChildEntities("Form_Component_Group",
					"GROUPED_FORM_COMPONENT_ID",
					new SortColumn(new Column("Form_Component_Group",
							"SEQUENCE_NUMBER"), true));
		}
	}

	@Deprecated
	@Override
	public Form_Component_Group getGroupComponentEntity() {
		// The member link is tried first, then the parent link; null when the field is in no
		// group.
		Iterator<Form_Component_Group> iterator = formComponent.getChildEntities("Form_Component_Group", new String[] { "GROUPED_FORM_COMPONENT_ID" });
		if (iterator.hasNext()) {
			return iterator.next();
		} else {
			iterator = formComponent.getChildEntities("Form_Component_Group",
					new String[] { "FORM_COMPONENT_ID" });

			if (iterator.hasNext()) {
				return iterator.next();
			} else {
				return null;
			}
		}

	}

	@Deprecated
	@Override
	public Form_External_Field getFormExternalFieldEntity() {
		// These entity getters delegate to the matching meta object and return null when that meta
		// is absent.
		return getExternalFieldMeta() != null ? getExternalFieldMeta().getFormExternalFieldEntity() : null;
	}

	@Deprecated
	@Override
	public Form_External_Link_Field getFormExternalLinkFieldEntity() {
		return getExternalFieldMeta() != null ? getExternalFieldMeta().getFormExternalLinkFieldEntity() : null;
	}

	@Deprecated
	@Override
	public Form_Media_Field getFormMediaFieldEntity() {
		return getTextFieldMeta() != null ? getTextFieldMeta().getFormMediaFieldEntity() : null;
	}

	@Deprecated
	@Override
	public Form_Image_Field getFormImageFieldEntity() {
		return getTextFieldMeta() != null ? getTextFieldMeta().getFormImageFieldEntity() : null;
	}

	@Deprecated
	@Override
	public Form_SubForm_Field getFormSubFormField() {
		return getSelectFieldMeta() != null ? getSelectFieldMeta().getFormSubFormFieldEntity() : null;
	}

	@Deprecated
	@Override
	public Form_Select_Workflow getFormSelectWorkflowEntity() {
		return getSelectFieldMeta() != null ? getSelectFieldMeta().getFormSelectWorkflowEntity() : null;
	}

	@Deprecated
	@Override
	public Iterator<Form_RichTextEditor_Options> getRichTextEditorOptions(BeanPredicate predicate) {
		return getRichTextFieldMeta() != null ? getRichTextFieldMeta().getRichTextEditorOptions(predicate) : Collections.emptyIterator();
	}

	@Deprecated
	@Override
	public Form_Currency getFormCurrencyEntity() {
		return getNumberFieldMeta() != null ? getNumberFieldMeta().getFormCurrencyEntity() : null;
	}

	@Deprecated
	@Override
	public Form_Email_Field getFormEmailFieldEntity() {
		return getTextFieldMeta() != null ? getTextFieldMeta().getFormEmailFieldEntity() : null;
	}

	@Deprecated
	@Override
	public Form_Url_Field getFormUrlFieldEntity() {
		return getTextFieldMeta() != null ? getTextFieldMeta().getFormUrlFieldEntity() : null;
	}
 
	@Deprecated
	@Override
	public Form_Simple_Field getFormSimpleFieldEntity() {
		return getTextFieldMeta() != null ? getTextFieldMeta().getFormSimpleFieldEntity() : null;
	}

	@Deprecated
	@Override
	public Form_Text_Field getFormTextFieldEntity() {
		return getTextFieldMeta() != null ? getTextFieldMeta().getFormTextFieldEntity() : null;
	}

	@Deprecated
	@Override
	public Form_Select getFormSelectEntity() {
		return getSelectFieldMeta() != null ? getSelectFieldMeta().getFormSelectEntity() : null;
	}

	@Deprecated
	@Override
	public Form_Inline_Select_Field getFormInlineSelectFieldEntity() {
		return getSelectFieldMeta() != null ? getSelectFieldMeta().getFormInlineSelectFieldEntity() : null;
	}

	@Deprecated
	@Override
	public Form_Select_Option getFormSelectOptionEntity() {
		return getSelectFieldMeta() != null ? getSelectFieldMeta().getFormSelectOptionEntity() : null;
	}

	@Deprecated
	@Override
	public Form_Number_Field getFormNumberFieldEntity() {
		return getNumberFieldMeta() != null ? getNumberFieldMeta().getFormNumberFieldEntity() : null;
	}

	@Deprecated
	@Override
	public Form_Single_Select getFormSingleSelectEntity() {
		return getSelectFieldMeta() != null ? getSelectFieldMeta().getFormSingleSelectEntity() : null;
	}

	@Deprecated
	@Override
	public Iterator<Form_Picklist_Value> getNonNegativePickListValuesWithChoices(BeanPredicate predicate,
			com.adventnet.ds.query.SortColumn sortColumn) {
		return formComponent.getChildEntities("Form_Picklist_Value",
				"FORM_COMPONENT_ID", predicate, sortColumn);
	}

	@Deprecated
	@Override
	public Iterator<Form_Picklist_Value> getNonNegativePickListValues(com.adventnet.ds.query.SortColumn sortColumn) {
		// Only picklist values with a sequence number above 0 are included; the option variant
		// below uses the same rule.
		BeanPredicate predicate = BeanPredicate
				.allPredicate(Form_Picklist_Value.sequenceNumberGreaterThan(0));
		return formComponent.getChildEntities("Form_Picklist_Value",
				"FORM_COMPONENT_ID", predicate, sortColumn);
	}

	@Deprecated
	@Override
	public Iterator<Form_Picklist_Value> getPickListValuesIterator(com.adventnet.ds.query.SortColumn sortColumn) {
		// A null sortColumn returns rows in the entity's own order without sorting.
		if (sortColumn != null) {
			return formComponent.getChildEntities("Form_Picklist_Value",
					"FORM_COMPONENT_ID", sortColumn);
		} else {
			return formComponent.getChildEntities("Form_Picklist_Value", new String[] {
					"FORM_COMPONENT_ID" });
		}
	}

	@Deprecated
	@Override
	public Iterator<Form_Picklist_Option> getNonNegativePickListOptionsWithChoices(BeanPredicate predicate,
			com.adventnet.ds.query.SortColumn sortColumn) {
		return formComponent.getChildEntities("Form_Picklist_Option",
				"FORM_COMPONENT_ID", predicate, sortColumn);
	}

	@Deprecated
	@Override
	public Iterator<Form_Picklist_Option> getNonNegativePickListOptions(com.adventnet.ds.query.SortColumn sortColumn) {
		BeanPredicate predicate = BeanPredicate
				.allPredicate(Form_Picklist_Option.sequenceNumberGreaterThan(0));
		return formComponent.getChildEntities("Form_Picklist_Option",
				"FORM_COMPONENT_ID", predicate, sortColumn);
	}

	@Deprecated
	@Override
	public Iterator<Form_Picklist_Option> getPickListOptionsIterator(com.adventnet.ds.query.SortColumn sortColumn) {
		if (sortColumn != null) {
			return formComponent.getChildEntities("Form_Picklist_Option",
					"FORM_COMPONENT_ID", sortColumn);
		} else {
			return formComponent.getChildEntities("Form_Picklist_Option", new String[] {
					"FORM_COMPONENT_ID" });
		}
	}
}
