/*
 * Supplies the database-backed meta object for one form: it lazily loads the form's fields, lookup
 * relations, workflow and Zia dependencies and report mappings, and answers questions about the
 * form's configuration. Most lookups go through getFormFieldsMap, which builds the field map once;
 * the many field helpers then filter and sort that map by Form_Component attributes such as
 * component type and sequence number. Derived results are cached in instance fields, usually with
 * a null check, a lock on the instance and a second check, so those queries run once per instance,
 * while a few flags cache only some of their answers. Static helpers read and write form start and
 * end times and entry restrictions in a caller's DataObject and fill a FormBean from stored
 * restrictions. getFormDataQuery and prepareJoinQuery build select queries that join lookup
 * mapping tables.
 */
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
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Select;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Lookup_Conf;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Option;
import com.zoho.creator.entitymodel.appcreator.Zia_Input_Field;
import com.zoho.creator.form.query.FormDBQueryUtil;
import java.util.HashSet;
import org.json.JSONException;
import org.json.JSONObject;
import com.adventnet.appcreator.util.CreatorQueryUtil;
import com.adventnet.ds.query.SortColumn;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Approval;
import com.zoho.creator.entitymodel.appcreator.ButtonFileAction;
import com.zoho.creator.entitymodel.appcreator.Button_Config;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.FormFileAction;
import com.zoho.creator.entitymodel.appcreator.FormPreAction;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Form_Restriction;
import com.zoho.creator.entitymodel.appcreator.Form_To_View;
import com.zoho.creator.entitymodel.appcreator.GeoFencing;
import com.zoho.creator.entitymodel.appcreator.Payment_Config;
import com.zoho.creator.entitymodel.appcreator.Search_Layout_Component;
import com.zoho.creator.entitymodel.appcreator.Template_Config;
import com.zoho.creator.metaobject.ZCApplication;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Objects;
import org.apache.commons.collections.Transformer;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.entitymodel.appcreator.Form_Device_Config;
import com.zoho.creator.entitymodel.appcreator.Form_Layout_Mapping;
import com.zoho.creator.entitymodel.appcreator.Search_Layout;
import com.zoho.creator.pricing.util.FeatureUtil;
import java.util.Collection;
import java.util.Comparator;
import java.util.SortedMap;
import java.util.TreeMap;
import org.apache.commons.collections.CollectionUtils;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.entitymodel.appcreator.FormAction;
import com.zoho.creator.entitymodel.appcreator.Form_Button_WFlow;
import com.zoho.creator.entitymodel.appcreator.Form_Button_Workflow;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import java.util.Arrays;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.PaymentFeatureUtil;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Events;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Component_Settings;
import com.zoho.creator.entitymodel.appcreator.Form_Workflows;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Page_Component_Link;
import com.zoho.creator.entitymodel.appcreator.Sub_View;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.approval.ZCApproval;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.PersistenceWrapper;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.google.common.collect.Lists;
import com.zoho.creator.deluge.validate.ValidateTree;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.util.SystemColumnOperationUtil;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Nearly all state here is lazily filled caches tied to the form id given to the constructor. No
 * method in this class clears a cache, so once an answer is cached it stays for the life of the
 * instance.
 */
public class ZCDBFormImpl extends ZCDBForm {
    /**
     * Cached hash that starts at -1. hashCode() adds the form id's hash once, so a form with id
     * 100 ends up with 99.
     */
    private int hashCode = -1;
    private static final Logger LOGGER = Logger.getLogger(ZCDBFormImpl.class.getName());
    /**
     * Field cache built from ZCDBFormFieldImpl.getInstances and read without a lock by
     * getFormFieldsMap. It is volatile so that a thread seeing it non-null also sees the finished
     * read-only map it refers to.
     */
    private volatile Map<Long, ZCFormField> formFieldsMap;
    /**
     * Component id of the field on the parent form that holds this form as an inline subform.
     * getParentFieldForInlineSubForm fills it; for any other form it stays null.
     */
    private Long parentFormCompIdForSubForm;
    /**
     * Lookup and link field ids reported as aliased by TableGenerationUtil.
     * getAliasedFormComponents fills it once and stores it read-only.
     */
    private List<Long> aliasedFormComponentIds;
    /**
     * Formula component ids in the order FormUtil computes, or in their fetched order when that
     * computed order fails its consistency check.
     */
    private List<Long> formulaCompIdsInDependantOrder;
    /**
     * Ids taken from the select workflow entities of lookup fields. Whether these are workflow ids
     * or file ids depends on the population mode at the time of the first call.
     */
    private List<Long> formSelectWorkflowIDs;
    /**
     * Ids taken from the script entities of formula fields, one for each formula field that has
     * such an entity.
     */
    private List<Long> formulaWorkflowIDs;
    /**
     * This form's id followed by each form referenced by one of its fields, with no repeats.
     */
    private List<Long> relatedFormIds;
    /**
     * Component ids that the system-component predicate leaves out; see getExcludedSystemFieldIds
     * for how they are chosen.
     */
    private List<Long> excludedSystemFields;
    /**
     * Push notification rows for this form's views. It holds an empty list when there are none, so
     * the query is not repeated.
     */
    private List<ZC_PushNotification> zcPushNotifications;
    /**
     * Only ever set to true. A false answer is therefore worked out again on every call to
     * hasOnUpdateScript.
     */
    private boolean hasOnUpdateScript;
    /**
     * Set to true by hasOnUserInputScript once any field has a user-input handler, and never
     * reset.
     */
    private boolean hasOnUserInput;
    /**
     * Null until the Creator 5 add on-load query has run in hasOnLoad; after that it holds that
     * query's answer.
     */
    private Boolean hasOnAddOnLoad = null;
    /**
     * Null until the Creator 5 edit on-load query has run in hasOnLoad; after that it holds that
     * query's answer.
     */
    private Boolean hasOnEditOnLoad = null;
    /**
     * Null until getIsSearchIndexable first runs.
     */
    private Boolean searchIndexable = null;
    /**
     * Null until hasC4ScheduledWorkFlows has run its one-row query.
     */
    private Boolean hasC4ScheduledWorkflowEvents;
    /**
     * Null until canTrackRecordUsage first evaluates its four conditions.
     */
    private Boolean canTrackRecordUsage = null;
    /**
     * The first FormEmailAlias row of this form, kept only when one exists.
     */
    private Row formEmailAliasRow;
    /**
     * Lookup reference entries built by getRelatedListFields. Entries from other forms' fields
     * come first, then entries for this form's own fields.
     */
    private JSONArray relatedListReferences;
    /**
     * Maps each lookup component of this form to the component paired with it in
     * Form_Select_Lookup_Conf. It is empty and immutable when there is nothing to pair.
     */
    private Map<Long, Long> biDirectionalRelationPairCompIds;
    /**
     * Maps a component id to the workflow file ids linked to it through WF_In_File_ModuleComp.
     */
    private Map<Long, Set<Long>> formCompIdVsReferringFileWorkflowIds;
    /**
     * Maps a component id to the workflow ids linked to it through Workflow_FormComponents.
     */
    private Map<Long, Set<Long>> formCompIdVsReferringWorkflowIds;
    /**
     * Maps a component used inside a formula workflow file to the ids of those formula files.
     */
    private Map<Long, Set<Long>> formCompIdVsReferringFormulaWorkflowIds;
    /**
     * Maps an input component to the Zia fields that list it in Zia_Input_Field.
     */
    private Map<Long, Set<Long>> formCompIdVsDependentZiaVerticalFieldIds;
    /**
     * Maps a predictor component to the prediction fields that depend on it.
     */
    private Map<Long, Set<Long>> formCompIdVsDependentZiaPredictionFieldIds;
    /**
     * Maps a component referred to by a field template placeholder to the components whose
     * templates refer to it.
     */
    private Map<Long, Set<Long>> formCompIdVsDependentBarcodeFieldIds;
    /**
     * Maps each view id of this form to its reports table id.
     */
    private Map<Long, Long> viewIdReportTableIdMap;
    /**
     * Maps each component id of this form to the schedule event ids affected through it or through
     * the formula fields it feeds.
     */
    private HashMap<Long, Set<Long>> formCompIdVsAffScheduleIds;
    
    /**
     * Both arguments go to ZCDBForm. Every cache in this class starts empty and fills on first
     * use.
     */
    protected ZCDBFormImpl(Long formId, boolean isNewPopulation) throws Exception {
        super(formId, isNewPopulation);
    }
    /**
     * Builds the field map with double-checked locking. The unlocked first check keeps the common
     * path free of locks, and the second check inside the lock stops two threads that both saw
     * null from building the map twice. The map is wrapped read-only, so code iterating
     * getFormFields cannot change the shared cache.
     */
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
    
    /**
     * The whole method runs under the instance lock, so the query and the cache write happen
     * together. Only inline subforms run the query. For any other form the field stays null and
     * the method returns null on every call.
     */
    @Override
    public synchronized ZCFormField getParentFieldForInlineSubForm () throws Exception {
        if (parentFormCompIdForSubForm == null) {
            if (this.isInlineSubForm()) {
                // The query starts from this form's ID component. It joins to Form_Select_Option
                // rows whose REF_FORM_COMPONENT_ID is that component, then to the Form_Component
                // that owns each option, aliased REF_FORM_COMPONENT. That owning component is the
                // parent form's field that embeds this form.
                SelectQuery inlineSubFormComp = new SelectQueryImpl(new Table("Form_Component"));
                inlineSubFormComp.addSelectColumn(new Column("Form_Select_Option", "OPTION_ID"));
                inlineSubFormComp.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
                inlineSubFormComp.addSelectColumn(new Column("REF_FORM_COMPONENT", "FORM_COMPONENT_ID"));
                Join formSelectJoin = new Join("Form_Component", "Form_Select_Option", new String[] {"FORM_COMPONENT_ID"}, new String[] {"REF_FORM_COMPONENT_ID"}, 2);
                inlineSubFormComp.addJoin(formSelectJoin);
                Join formCompJoin = new Join(new Table("Form_Select_Option"), new Table("Form_Component","REF_FORM_COMPONENT"), new String[] {"FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, 2);
                inlineSubFormComp.addJoin(formCompJoin);
                // The criteria pin the starting Form_Component row to this form's component
                // labelled ID. The lookup therefore needs that component to exist.
                inlineSubFormComp.setCriteria(ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"), getFormComponentByLabelName("ID").getFormComponentId(), 0));
                DataObject dobj = PopulationUtil.getPersistence().get(inlineSubFormComp);
                // Only the REF_FORM_COMPONENT row that getRow returns is used, so a single parent
                // field is assumed.
                Row formCompRow = dobj.getRow("REF_FORM_COMPONENT");
                parentFormCompIdForSubForm = ((Long) formCompRow.get("FORM_COMPONENT_ID"));
            }
        }    
        // The cached id is resolved through MetaManagerBeanImpl on every call. The field comes
        // from the meta manager, not from this form's own field map.
        return parentFormCompIdForSubForm == null ? null : (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(parentFormCompIdForSubForm);
    }


    /**
     * Lookup field ids are fetched first. The same list is then handed to fillAliasedLinkFields
     * for link fields, and only after that is it frozen and published. The double check runs both
     * utility calls once.
     */
    @Override
    public List<Long> getAliasedFormComponents() throws DataAccessException {
        if (aliasedFormComponentIds == null) {
            synchronized (this) {
                if (aliasedFormComponentIds == null) {
                    List<Long> aliasedFormCompIds = TableGenerationUtil.getAliasedLookupFields(this.getFormId());
                    TableGenerationUtil.fillAliasedLinkFields(this.getFormId(), aliasedFormCompIds);
                    aliasedFormComponentIds = Collections.unmodifiableList(aliasedFormCompIds);
                }
            }
        }
        return aliasedFormComponentIds;
    }

    /**
     * Method-level locking: the first caller computes the order, and later callers wait for it and
     * then reuse the cached list.
     */
    @Override
    public synchronized List<Long> getFormulaCompIdsInDependantOrder() throws DataAccessException, MissingMetaObjectException {
        if(this.formulaCompIdsInDependantOrder == null) {
            // SCRIPT components come from getFormComponents(predicate), which sorts them
            // case-insensitively by display name, so fcIDList is in name order.
            Iterator<Form_Component> itr = this.getFormComponents(Form_Component.componentTypeEqual(ZCDBFormField.ComponentType.SCRIPT.toValue()));
            List<Long> fcIDList = new ArrayList<Long>();
            while(itr.hasNext()) {
                fcIDList.add(itr.next().getFormComponentId());
            }
            List<Long> reorderedList = FormUtil.getFormulaCompIds_in_DependantOrder(fcIDList.toArray(new Long[fcIDList.size()]), this.getFormId());
            // The reordered list is accepted only if it has the same size and holds every original
            // id. For example, fcIDList [5, 7] with reorderedList [7, 5] passes and [7, 5] is
            // cached. A reorderedList of [7] fails the size test, the mismatch is logged, and [5,
            // 7] is cached instead.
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
            formulaCompIdsInDependantOrder = isValid ? Collections.unmodifiableList(reorderedList):Collections.unmodifiableList(fcIDList);
        }
        return formulaCompIdsInDependantOrder;
    }
    
    /**
     * Method-level locking. The list is filled into the field directly and wrapped read-only
     * before the lock is released, so no other caller sees it half built.
     */
    @Override
    public synchronized List<Long> getFormSelectWorkflowIDs() throws DataAccessException, MissingMetaObjectException {
        if(this.formSelectWorkflowIDs == null) {
            formSelectWorkflowIDs = new ArrayList<Long>();
            // Only lookup fields are examined.
            Iterator<ZCFormField> fieldItr = IteratorUtils.filteredIterator(this.getFormFields(), new Predicate() {
                @Override
                public boolean evaluate(Object paramObject) {
                    ZCFormField formField = (ZCFormField) paramObject;
                    return formField.isLookupField();
                }
            });
            while(fieldItr.hasNext()) {
                ZCFormField formulaField = (ZCFormField)fieldItr.next();
                // The population mode is read again for each field. In old mode the
                // Form_Select_Workflow workflow id is stored; in new mode the
                // Form_Select_Criteria_Workflow file id is stored. Lookups without the matching
                // entity add nothing.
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
    /**
     * Double-checked build of the formula workflow list. The mode test here is the reverse of
     * getFormSelectWorkflowIDs: new population reads the Form_Script_Workflow file id, and old
     * population reads the Form_Script_Field workflow id.
     */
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
                    // The population mode is read once, so every field in this pass is treated the
                    // same way. Formula fields without the matching entity add nothing, so the
                    // list can be shorter than the number of formula fields.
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
    
    /**
     * Method-level locking. This form's id goes in first, so a self lookup adds nothing.
     * Referenced forms follow in field-map order, and contains() keeps each one once. For example,
     * two fields referring to form 9 and one referring to form 12 give [this form, 9, 12].
     */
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
    
    /**
     * Lists system component ids to hide. In Creator 5 apps nothing is excluded here. In other
     * apps every type 38 component and every system composite field together with its subfields is
     * excluded.
     */
    @Override
    public List<Long> getExcludedSystemFieldIds() throws Exception {
        if(this.excludedSystemFields == null) {
            synchronized (this) {
                if(this.excludedSystemFields == null) {
                    List<Long> fcIds = new ArrayList<Long>();
                    // The GEO_LOCATION flag is read from this form's feature property. It only
                    // matters on the Creator 5 path.
                    boolean isGeoLocationEnabled = getIsFeatureEnabled(FormProperty.PROPERTY.GEO_LOCATION.getStringValue());
                    boolean isC5Enabled = Boolean.FALSE;
                    if(this.isInlineSubForm()) {
                        // An inline subform resolves its application through BeanCreationUtil. If
                        // that fails, the error is logged, isC5Enabled stays false, and the
                        // non-Creator 5 exclusions apply.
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
                        // A system composite is a type 34 component whose sequence number is zero
                        // or less but not -10. For example, seq -3 with type 34 qualifies, while
                        // seq -10 or seq 5 with type 34 do not.
                        boolean isSystemCompositeField = (seqNo <= 0 && seqNo != -10 && compType == 34);
                        boolean skipProcess = true;
                        // skipProcess is always set, so Creator 5 apps exclude no system fields here
                        if (isC5Enabled) {
                            if (!skipProcess && isGeoLocationEnabled == false && isSystemCompositeField) {
                                getCompositeSystemComponentIds(fcIds, formComponent);
                            }
                            continue;
                        }
                        // Outside Creator 5 apps, a type 38 component is excluded on its own. A
                        // system composite is excluded together with all of its subfields through
                        // getCompositeSystemComponentIds, which appends to fcIds.
                        if (38 == compType) {
                            fcIds.add(formComponent.getFormComponentId());
                        } else if (isSystemCompositeField) {
                            getCompositeSystemComponentIds(fcIds, formComponent);
                        }
                    }
                    // The read-only list is published only after the loop ends, so a caller
                    // passing the first null check never sees it half filled.
                    excludedSystemFields = Collections.unmodifiableList(fcIds);
                }
            }
        }
        return excludedSystemFields;
    }

    /**
     * One query loads the push notification rows for all of this form's views. Each row is copied
     * into a new ZC_PushNotification entity through update(). An empty result still caches an
     * empty list.
     */
    @Override
    public List<ZC_PushNotification> getZCPushNotifications() throws DataAccessException {
        if(zcPushNotifications == null) {
            synchronized (this) {
                if(zcPushNotifications == null) {
                    List<ZC_PushNotification> tempList = new ArrayList<>();
                    SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_PushNotification"));
                    selectQuery.addSelectColumn(new Column("ZC_PushNotification", "*"));
                    // The view ids come from getViewIds, which reads the local Sub_View entities;
                    // they are turned into an array for the criteria.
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


    /**
     * Scans fields until one has an on-update handler. Each field checks either the script or the
     * file variant, depending on the population mode read for that field. A true result is stored
     * and skips the scan on later calls; a false result is not stored. The method is not
     * synchronized.
     */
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

    /**
     * Without Creator 5 deluge execution, a field counts if it has the old-style or file-based
     * user-input handler, depending on the population mode. With it, a field counts if it has a
     * user-input script for ADD or for EDIT. The Creator 5 test calls getApplication once per
     * field visited.
     */
    @Override
    public boolean hasOnUserInputScript() throws Exception {
        Iterator<ZCFormField> zcFormFieldItr = this.getFormFields(); 
        while (zcFormFieldItr.hasNext()) {
            ZCFormField field = zcFormFieldItr.next();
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
        // Returns the field rather than a local result. A true found by an earlier call is
        // returned even when this scan finds nothing.
        return hasOnUserInput;
    }

    /**
     * Asks whether any workflow of this form with STATUS 1 has an action whose custom process type
     * is one of those ZohoCreatorUtil lists for the given type. hasOnLoad passes 3 for add on-load
     * and 14 for edit on-load.
     */
    private Boolean hasOnLoadExists(int customProcessType) {
        List scriptTypes = ZohoCreatorUtil.getCustomProcessTypes(-1, customProcessType);
        SelectQuery fieldsQuery = new SelectQueryImpl(new Table("App_Workflow_Actions"));
        fieldsQuery.addSelectColumn(new Column("App_Workflow_Actions", "ACTION_ID"));
        // The join chain runs from actions to groups, workflows and events. It lets the criteria
        // filter on the event's FORM_ID and the workflow's STATUS, while only ACTION_ID is
        // selected.
        fieldsQuery.addJoin(new Join("App_Workflow_Actions", "App_Workflow_Groups", new String[]{"GROUP_ID"}, new String[]{"GROUP_ID"}, 1));
        fieldsQuery.addJoin(new Join("App_Workflow_Groups", "App_Workflows", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
        fieldsQuery.addJoin(new Join("App_Workflows", "App_Workflow_Events", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 2));
        Criteria criteria = ZCCriteria.get(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_TYPE"), scriptTypes.toArray(), 8);
        criteria = criteria.and(new Column("App_Workflow_Events", "FORM_ID"), getFormId(), 0);
        criteria = criteria.and(new Column("App_Workflows", "STATUS"), Integer.valueOf(1), 0);
        fieldsQuery.setCriteria(criteria);
        try {
            // The cached persistence from ZohoCreatorUtil serves the query. Any failure is logged
            // and reported as false, so callers never see an exception from here.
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
    /**
     * Has two paths. Without Creator 5 deluge execution, type 3 maps to add on-load and 14 to edit
     * on-load. The file-based check is used in new population mode and the script-action check
     * otherwise, and the result is not cached. With Creator 5 execution, the workflow query runs
     * once per type and its answer is cached in hasOnAddOnLoad or hasOnEditOnLoad. Any other type
     * returns false on both paths.
     */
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

    /**
     * A form counts as search indexable when it has a component labelled Added_Time. The answer is
     * cached after the first call.
     */
    @Override
    public Boolean getIsSearchIndexable() throws DataAccessException, MissingMetaObjectException {
        if(searchIndexable == null) {
            searchIndexable = getFormComponentByLabelName("Added_Time") != null;
        }
        return searchIndexable;
    }

    /**
     * Looks for one ZC_Event of this form with ACTIVE_STATUS 1 whose IS_SCHEDULE_MIGRATED is
     * false. Range(0, 1) limits the fetch to a single row, and ds.next() turns "a row exists" into
     * the cached flag. The data set is closed by try-with-resources even when next() throws.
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
                    selectQuery.setRange(new Range(0, 1));
                    try (ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
                        hasC4ScheduledWorkflowEvents = ds.next();
                    }
                }
            }
        }
        return hasC4ScheduledWorkflowEvents;
    }

		/**
		 * Looks up FormEmailAlias by this form's FORM_LINK_ID and caches the first row. When no
		 * row exists nothing is cached, so every later call queries again and returns null.
		 */
		@Override
		public String getFormEmailAliasId() throws DataAccessException 
		{
			if(formEmailAliasRow==null)
			{
				DataObject dObj = MetaManagerBeanImpl.getPersistence().get("FormEmailAlias", ZCCriteria.get(new Column("FormEmailAlias", "FORM_LINK_ID"), getFormEntity().getFormLinkId(), 0));
				if(dObj != null && dObj.size("FormEmailAlias")>0)
				{
					formEmailAliasRow = dObj.getFirstRow("FormEmailAlias");
					if(formEmailAliasRow!=null)
					{
						return (String)formEmailAliasRow.get("ALIAS_EMAIL_ID");
					}
				}
				return null;
			}
			else
			{
				return (String)formEmailAliasRow.get("ALIAS_EMAIL_ID");
			}
		}
	
		/**
		 * Builds the related-list JSON in two passes under the method lock and caches it. The
		 * first pass adds, with isSameFormRelation false, fields whose select option points at one
		 * of this form's components. The second pass adds, with isSameFormRelation true, this
		 * form's own lookup and subform fields. Every false entry therefore comes before every
		 * true entry, which getDependentForms and getDependentLookupFields rely on.
		 */
		@Override
		public synchronized JSONArray getRelatedListFields() throws DataAccessException, MissingMetaObjectException
		{
			if(relatedListReferences==null)
			{
				List<Long> formComponentIds = getFormComponentIds();
				SelectQuery sq = new SelectQueryImpl(new Table("Form_Component"));
				sq.addJoin(Form_Select.getFormComponentIdJoin(1));
				sq.addJoin(Form_Select_Option.getFormComponentIdJoin(1));
				sq.addSelectColumn(new Column("Form_Component","FORM_COMPONENT_ID"));
				sq.addSelectColumn(new Column("Form_Component","FORM_ID"));
				sq.addSelectColumn(new Column("Form_Select","FORM_COMPONENT_ID"));
				sq.addSelectColumn(new Column("Form_Select_Option","OPTION_ID"));
				sq.addSelectColumn(new Column("Form_Select_Option","FORM_COMPONENT_ID"));
				sq.addSelectColumn(new Column("Form_Select_Option","REF_FORM_COMPONENT_ID"));
				// Option rows are kept when their REF_FORM_COMPONENT_ID is one of this form's
				// component ids, passed as a primitive long array.
				sq.setCriteria(ZCCriteria.get(new Column("Form_Select_Option","REF_FORM_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(formComponentIds), 8));
				DataObject refFieldDetailsDO = MetaManagerBeanImpl.getPersistence().get(sq);
				relatedListReferences = new JSONArray();
				Iterator<Row> dependentFormComponents = refFieldDetailsDO.getRows("Form_Component");
				while(dependentFormComponents.hasNext())
				{
					Row dependentFormComponent = dependentFormComponents.next();
					// Components that belong to the form reached through the blueprint job lookup
					// field are left out. That form is found again for each row, which means
					// walking this form's fields each time.
					if(getRefBlueprintJobForm()==null || !dependentFormComponent.get("FORM_ID").equals(getRefBlueprintJobForm().getFormId()) )
					{
						// Walks from the dependent component to its Form_Select row and on to the
						// option row; the option's REF_FORM_COMPONENT_ID is this form's field
						// being referred to. For example, field 900 on form B whose option refers
						// to this form's component 101 gives {baseFormComponentId:101,
						// dependentFormComponentId:900, dependentFormId:B,
						// isSameFormRelation:false}.
						Row formSelectRow = refFieldDetailsDO.getRow("Form_Select", dependentFormComponent);
						Row baseFormComponent = refFieldDetailsDO.getRow("Form_Select_Option",formSelectRow);
						JSONObject lookupReference = new JSONObject();
						try
						{
							lookupReference.put("baseFormComponentId",baseFormComponent.get("REF_FORM_COMPONENT_ID"));
							lookupReference.put("dependentFormComponentId",dependentFormComponent.get("FORM_COMPONENT_ID"));
							lookupReference.put("dependentFormId",dependentFormComponent.get("FORM_ID"));
							lookupReference.put("isSameFormRelation",false);
							relatedListReferences.put(lookupReference);
						} 
						catch (JSONException e) 
						{
							// A JSON failure drops only this entry; the loop goes on with the next
							// component.
							LOGGER.log(Level.SEVERE,e.getMessage(),e);
						}
					}
				}
				// In this pass the base is this form's own field and the dependent is the field it
				// refers to on its referenced form. Blueprint stage and blueprint job lookup
				// fields are left out. Any exception ends the pass early but keeps the entries
				// already added.
				try
				{
					Iterator<ZCFormField> selectedFields = getSelectFormFields();
					while(selectedFields.hasNext())
					{
						ZCFormField zcFormField = selectedFields.next();
						if((zcFormField.isLookupField() || zcFormField.isSubForm()) && !zcFormField.isBlueprintStageField() && !zcFormField.isBlueprintJobLookupfield())
						{
							JSONObject lookupReference = new JSONObject();
							lookupReference.put("baseFormComponentId",zcFormField.getFormComponentId());
							lookupReference.put("dependentFormComponentId",zcFormField.getRefFormComponentId());
							lookupReference.put("dependentFormId",zcFormField.getRefForm().getFormId());
							lookupReference.put("isSameFormRelation",true);
							relatedListReferences.put(lookupReference);
						} 
					}
				}
				catch(Exception e)
				{
					LOGGER.log(Level.SEVERE,e.getMessage(),e);
				}
			}
			return relatedListReferences;
		}
	
		/**
		 * Builds, once, a map from each of this form's lookup component ids to the component at
		 * the other end of its pairing, then answers by map lookup. Unpaired or unknown ids give
		 * null.
		 */
		@Override
		public Long getOtherSideFormCompId(Long lookupFormCompId) throws DataAccessException, MissingMetaObjectException 
		{
			if(biDirectionalRelationPairCompIds==null)
			{
				synchronized(this)
				{
					if(biDirectionalRelationPairCompIds==null)
					{
						List<Long> lookupFormComponents = getLookupFormComponents();
						Map<Long,Long> tempMap;
						if( !lookupFormComponents.isEmpty() )
						{
							// Each option is joined to Form_Select_Lookup_Conf both as its left
							// side and, through the alias rightFSLC, as its right side. Each conf
							// row is then joined to the option at the opposite end, aliased
							// rightFSO or leftFSO.
							SelectQuery selectQuery = new SelectQueryImpl( new Table( "Form_Select_Option" ) );
							selectQuery.addSelectColumn( new Column( null , "*" ) );
							selectQuery.addJoin( Form_Select_Lookup_Conf.getLeftOptionIdJoin( 1 , null, null) );
							selectQuery.addJoin( Form_Select_Lookup_Conf.getReversedRightOptionIdJoin( 1 , null, "rightFSO") );
							selectQuery.addJoin( Form_Select_Lookup_Conf.getRightOptionIdJoin( 1 , null, "rightFSLC") );
							selectQuery.addJoin( Form_Select_Lookup_Conf.getReversedLeftOptionIdJoin( 1 , "rightFSLC", "leftFSO") );
							selectQuery.setCriteria( ZCCriteria.get( new Column( "Form_Select_Option" , "FORM_COMPONENT_ID" ) ,lookupFormComponents.toArray() , 8 ) );
							DataObject dataObject = DataAccess.get( selectQuery );
							if( !dataObject.isEmpty() )
							{
								tempMap = new HashMap<>();
								Iterator<Row> formSelectOptions = dataObject.getRows( "Form_Select_Option" );
								while( formSelectOptions.hasNext() )
								{
									Row formSelectOption = formSelectOptions.next();
									Long currentFormsFormCompId = (Long)formSelectOption.get( "FORM_COMPONENT_ID" );	
									// A left-side pairing takes precedence, and the right-side
									// conf is used only when the option has no left-side row. For
									// example, if component 10's option is the left of a conf
									// whose right option belongs to component 20, then 10 maps to
									// 20.
									Row leftOptionFSLCRow = dataObject.getRow( "Form_Select_Lookup_Conf" , formSelectOption );
									if( leftOptionFSLCRow != null )
									{
										Row rightOption = dataObject.getRow( "rightFSO" , leftOptionFSLCRow );
										if( rightOption != null )
										{
											Long otherForm_FormCompId = (Long)rightOption.get( "FORM_COMPONENT_ID" );
											tempMap.put( currentFormsFormCompId , otherForm_FormCompId );
										}
									}
									else
									{
										Row rightOptionFSLCRow = dataObject.getRow( "rightFSLC" , formSelectOption );
										if( rightOptionFSLCRow != null )
										{
											Row leftOption = dataObject.getRow( "leftFSO" , rightOptionFSLCRow );
											if( leftOption != null )
											{
												Long mappedFormFormCompId = (Long)leftOption.get( "FORM_COMPONENT_ID" );
												tempMap.put( currentFormsFormCompId ,mappedFormFormCompId );
											}
										}
									}
								}
							}
							else
							{
								// Map.of() is empty and immutable. Caching it means a form with no
								// lookups, or with lookups but no pairs, never queries again.
								tempMap = Map.of();
							}
						}
						else
						{
							tempMap = Map.of();
						}
						// The map is published only once fully built, so the unlocked first check
						// never exposes a map that is still being filled.
						biDirectionalRelationPairCompIds = tempMap;
					}
				}
			}
			return biDirectionalRelationPairCompIds.get( lookupFormCompId );
		}
	
		/**
		 * Groups WF_In_File_ModuleComp rows for this form's components by component id. For
		 * example, rows (101, f1), (101, f2) and (102, f1) give {101:{f1, f2}, 102:{f1}}.
		 * Components with no rows get no key. The cached HashMap itself is returned, so callers
		 * share it.
		 */
		@Override
		public Map<Long,Set<Long>> getFormCompIdVsReferringFileWorkflowIdsMap() throws Exception
		{
			if( formCompIdVsReferringFileWorkflowIds == null )
			{
				synchronized(this)
				{
					if(formCompIdVsReferringFileWorkflowIds==null)
					{
						SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Component"));
						selectQuery.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
						selectQuery.addSelectColumn(new Column("WF_In_File_ModuleComp", "FILE_ID"));
						selectQuery.addJoin(new Join("Form_Component", "WF_In_File_ModuleComp", new String[]{"FORM_COMPONENT_ID"}, new String[]{"MODULE_COMPONENT_ID"}, 2));
						selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Component", "FORM_ID"), getFormId(), 0));
						Map<Long,Set<Long>> tempMap = new HashMap<>();
						try (ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
						{
							while(ds.next())
							{
								Long formComponentId = (Long)ds.getValue("FORM_COMPONENT_ID");
								Long wfFileId =  (Long)ds.getValue("FILE_ID");
								Set<Long> referringWorkflowIds = tempMap.get(formComponentId);
								if(referringWorkflowIds==null)
								{
									referringWorkflowIds = new HashSet<Long>();
									tempMap.put(formComponentId, referringWorkflowIds);
								}
								referringWorkflowIds.add(wfFileId);
							}
						}
						formCompIdVsReferringFileWorkflowIds = tempMap;
					}
				}
			}
			return formCompIdVsReferringFileWorkflowIds;
		}
	
		/**
		 * A component that no workflow file refers to gets an empty set. Otherwise the caller gets
		 * a read-only view of the cached set, so the shared map cannot be changed through it.
		 */
		@Override
		public Set<Long> getReferingFileWorkflowIDs(Long formComponentId) throws Exception
		{
			Set<Long> referingFileWorkflowIDs = getFormCompIdVsReferringFileWorkflowIdsMap().get(formComponentId);
			if(referingFileWorkflowIDs==null)
			{
				return Collections.EMPTY_SET;
			}
			else
			{
				return Collections.unmodifiableSet(referingFileWorkflowIDs);
			}
		}
	
		/**
		 * Same grouping as the file map, but built from Workflow_FormComponents, so the values are
		 * workflow ids rather than file ids.
		 */
		@Override
		public Map<Long,Set<Long>> getFormCompIdVsReferringWorkflowIdsMap() throws Exception
		{
			if( formCompIdVsReferringWorkflowIds == null )
			{
				synchronized(this)
				{
					if(formCompIdVsReferringWorkflowIds==null)
					{
						SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Component"));
						selectQuery.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
						selectQuery.addSelectColumn(new Column("Workflow_FormComponents", "WORKFLOW_ID"));
						selectQuery.addJoin(new Join("Form_Component", "Workflow_FormComponents", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));
						selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Component", "FORM_ID"), getFormId(), 0));
						Map<Long,Set<Long>> tempMap = new HashMap<>();
						try (ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
						{
							while(ds.next())
							{
								Long formComponentId = (Long)ds.getValue("FORM_COMPONENT_ID");
								Long wfFileId =  (Long)ds.getValue("WORKFLOW_ID");
								Set<Long> referringWorkflowIds = tempMap.get(formComponentId);
								if(referringWorkflowIds==null)
								{
									referringWorkflowIds = new HashSet<Long>();
									tempMap.put(formComponentId, referringWorkflowIds);
								}
								referringWorkflowIds.add(wfFileId);
							}
						}
						formCompIdVsReferringWorkflowIds = tempMap;
					}
				}
			}
			return formCompIdVsReferringWorkflowIds;
		}
	
		/**
		 * Empty set for an unreferenced component; otherwise a read-only view of the cached set.
		 */
		@Override
		public Set<Long> getReferingWorkflowIDs(Long formComponentId) throws Exception
		{
			Set<Long> referingWorkflowIDs = getFormCompIdVsReferringWorkflowIdsMap().get(formComponentId);
			if(referingWorkflowIDs==null)
			{
				return Collections.EMPTY_SET;
			}
			else
			{
				return Collections.unmodifiableSet(referingWorkflowIDs);
			}
		}
	
		/**
		 * Limited to the formula workflow files of this form's formula fields.
		 * Form_Script_Workflow rows for those fields join WF_In_File_ModuleComp on FILE_ID, and
		 * the rows are grouped by MODULE_COMPONENT_ID. The key is a component used inside a
		 * formula's file, not the formula field. For example, formula file f9 using components 101
		 * and 102 gives {101:{f9}, 102:{f9}}.
		 */
		@Override
		public Map<Long,Set<Long>> getFormCompIdVsReferringFormulaWorkflowIdsMap() throws Exception
		{
			if(formCompIdVsReferringFormulaWorkflowIds==null)
			{
				synchronized(this)
				{
					if(formCompIdVsReferringFormulaWorkflowIds==null)
					{
						SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Script_Workflow"));
						selectQuery.addSelectColumn(new Column("WF_In_File_ModuleComp", "FILE_ID"));
						selectQuery.addSelectColumn(new Column("WF_In_File_ModuleComp", "MODULE_COMPONENT_ID"));
						selectQuery.addJoin(new Join("Form_Script_Workflow", "WF_In_File_ModuleComp", new String[]{"FILE_ID"}, new String[]{"FILE_ID"}, 2));
						selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Script_Workflow", "FORM_COMPONENT_ID"), getFormulaComponentIds().toArray(), 8));
						Map<Long,Set<Long>> tempMap = new HashMap<>();
						try (ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
						{
							while(ds.next())
							{
								Long formComponentId = (Long)ds.getValue("MODULE_COMPONENT_ID");
								Long wfFileId =  (Long)ds.getValue("FILE_ID");
								Set<Long> referringFormulaWorkflowIds = tempMap.get(formComponentId);
								if(referringFormulaWorkflowIds==null)
								{
									referringFormulaWorkflowIds = new HashSet<Long>();
									tempMap.put(formComponentId, referringFormulaWorkflowIds);
								}
								referringFormulaWorkflowIds.add(wfFileId);
							}
						}
						formCompIdVsReferringFormulaWorkflowIds = tempMap;
					}
				}
			}
			return formCompIdVsReferringFormulaWorkflowIds;
		}
	
		/**
		 * Empty set when no formula file uses the component; otherwise a read-only view of the
		 * cached set.
		 */
		@Override
		public Set<Long> getReferingFormulaFileWorkflowIDs(Long formComponentId) throws Exception
		{
			Set<Long> referringFormulaFielWorkflowIds = getFormCompIdVsReferringFormulaWorkflowIdsMap().get(formComponentId);
			if(referringFormulaFielWorkflowIds==null)
			{
				return Collections.EMPTY_SET;
			}
			else
			{
				return Collections.unmodifiableSet(referringFormulaFielWorkflowIds);
			}
		}
	
		/**
		 * Maps each of this form's components to the Zia fields that take it as input, using
		 * Zia_Input_Field joined on the input field id.
		 */
		@Override
		public Map<Long,Set<Long>> getFormCompIdVsDependentZiaVerticalFieldIdsMap() throws Exception
		{
			if(formCompIdVsDependentZiaVerticalFieldIds==null)
			{
				synchronized(this)
				{
					if(formCompIdVsDependentZiaVerticalFieldIds==null)
					{
						SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Component"));
						selectQuery.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
						selectQuery.addSelectColumn(new Column("Zia_Input_Field", "FORM_COMPONENT_ID"));
						selectQuery.addJoin(Zia_Input_Field.getInputFieldIdJoin(2));
						selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Component", "FORM_ID"), getFormId(), 0));
						Map<Long,Set<Long>> tempMap = new HashMap<>();
						try (ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
						{
							while(ds.next())
							{
								// Values are read by position because both select columns are
								// named FORM_COMPONENT_ID. The first is the input component and
								// the second is the Zia field, so swapping the addSelectColumn
								// calls would swap key and value.
								Long formComponentId = (Long)ds.getValue(1);
								Long ziaFormComponentId =  (Long)ds.getValue(2);
								Set<Long> dependentZiaVerticalFieldIds = tempMap.get(formComponentId);
								if(dependentZiaVerticalFieldIds==null)
								{
									dependentZiaVerticalFieldIds = new HashSet<Long>();
									tempMap.put(formComponentId, dependentZiaVerticalFieldIds);
								}
								dependentZiaVerticalFieldIds.add(ziaFormComponentId);
							}
						}
						formCompIdVsDependentZiaVerticalFieldIds = tempMap;
					}
				}
			}
			return formCompIdVsDependentZiaVerticalFieldIds;
		}
	
		/**
		 * Empty set when no Zia field uses the component as input; otherwise a read-only view.
		 */
		@Override
		public Set<Long> getDependentZiaVerticalFieldIds(Long formComponentId) throws Exception
		{
			Set<Long> dependentZiaFieldIds = getFormCompIdVsDependentZiaVerticalFieldIdsMap().get(formComponentId);
			if(dependentZiaFieldIds==null)
			{
				return Collections.EMPTY_SET;
			}
			else
			{
				return Collections.unmodifiableSet(dependentZiaFieldIds);
			}
		}
	
		/**
		 * predictionCompIds starts with every prediction field, and each one the newer query
		 * reports is removed from it. When the form has no prediction fields, neither query runs
		 * and an empty map is cached.
		 */
		@Override
		public Map<Long,Set<Long>> getFormCompIdVsDependentZiaPredictionFieldIdsMap() throws Exception
		{
			if(formCompIdVsDependentZiaPredictionFieldIds==null)
			{
				synchronized(this)
				{
					if(formCompIdVsDependentZiaPredictionFieldIds==null)
					{
						Map<Long,Set<Long>> tempMap = new HashMap<>();
						Set<Long> predictionCompIds = new HashSet<>();
						for(ZCFormField ziaField:getZiaComponents())
						{
							// Zia type 1 marks a prediction field
							if(ziaField.getZiaType().intValue()==1)
							{
								predictionCompIds.add(ziaField.getFormComponentId());
							}
						}
						if(!predictionCompIds.isEmpty())
						{
							try (ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(FormDBQueryUtil.getPredictionDependentFieldsQuery(getFormId())))
							{
								while(ds.next())
								{
									Long formComponentId = (Long)ds.getValue("PREDICTOR_FORM_COMPONENT_ID");
									Long ziaPredictionFormCompId =  (Long)ds.getValue("FORM_COMPONENT_ID");
									Set<Long> dependentZiaPredictionFieldIds = tempMap.get(formComponentId);
									if(dependentZiaPredictionFieldIds==null)
									{
										dependentZiaPredictionFieldIds = new HashSet<Long>();
										tempMap.put(formComponentId, dependentZiaPredictionFieldIds);
									}
									dependentZiaPredictionFieldIds.add(ziaPredictionFormCompId);
									// For example, with prediction fields 500 and 600, if the
									// newer query returns rows only for 500, then 600 is left over
									// and the older query runs too. Every row that older query
									// returns is added, not only the rows for 600.
									if(predictionCompIds.contains(ziaPredictionFormCompId))
									{
										predictionCompIds.remove(ziaPredictionFormCompId);
									}
								}
							}
							// Prediction fields not covered above fall back to the old dependency storage
							if(!predictionCompIds.isEmpty())
							{
								try (ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(FormDBQueryUtil.getOldPredictionDependentFieldsQuery(getFormId())))
								{
									while(ds.next())
									{
										Long formComponentId = (Long)ds.getValue("DEPENDENT_FIELD_ID");
										Long ziaPredictionFormCompId =  (Long)ds.getValue("FORM_COMPONENT_ID");
										Set<Long> dependentZiaPredictionFieldIds = tempMap.get(formComponentId);
										if(dependentZiaPredictionFieldIds==null)
										{
											dependentZiaPredictionFieldIds = new HashSet<Long>();
											tempMap.put(formComponentId, dependentZiaPredictionFieldIds);
										}
										dependentZiaPredictionFieldIds.add(ziaPredictionFormCompId);
									}
								}
							}
						}
						formCompIdVsDependentZiaPredictionFieldIds = tempMap;
					}
				}
			}
			return formCompIdVsDependentZiaPredictionFieldIds;
		}

	/**
	 * Placeholder rows record which component's template refers to which component. The keys are
	 * this form's referred components and the values are the components that own the placeholders.
	 * For example, barcode field 700 whose template uses 101 and 102 gives {101:{700}, 102:{700}}.
	 * Each call returns a new read-only wrapper around the cached map.
	 */
	@Override
	public Map<Long, Set<Long>> getFormCompIdVsDependentBarcodeFieldIdsMap() throws Exception{
		if(formCompIdVsDependentBarcodeFieldIds == null){
			synchronized (this) {
				if(formCompIdVsDependentBarcodeFieldIds == null){
					SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Form_Field_Template_PlaceHolders"));
					selectQuery.addSelectColumn(Column.getColumn("Form_Field_Template_PlaceHolders", "FORM_COMPONENT_ID"));
					selectQuery.addSelectColumn(Column.getColumn("Form_Field_Template_PlaceHolders", "REFERRED_FORM_COMPONENT_ID"));
					selectQuery.addJoin(new Join("Form_Field_Template_PlaceHolders", "Form_Component", new String[]{"REFERRED_FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));
					selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Form_Component", "FORM_ID"), getFormId(), 0));
					Map<Long, Set<Long>> tempMap = new HashMap<>();
					try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);){
						while(zcDataSet.next()){
							Long formComponentId = (Long) zcDataSet.getValue("REFERRED_FORM_COMPONENT_ID");
							Long barcodeFieldId = (Long) zcDataSet.getValue("FORM_COMPONENT_ID");
							tempMap.computeIfAbsent(formComponentId, k -> new HashSet<>()).add(barcodeFieldId);
						}
					}
					formCompIdVsDependentBarcodeFieldIds = tempMap;
				}
			}
		}
		return Collections.unmodifiableMap(formCompIdVsDependentBarcodeFieldIds);
	}

	/**
	 * Empty set when no prediction field depends on the component; otherwise a read-only view of
	 * the cached set.
	 */
	@Override
	public Set<Long> getDependentPredictionFieldIds(Long formComponentId) throws Exception {
		Set<Long> dependentPredictionFields = getFormCompIdVsDependentZiaPredictionFieldIdsMap().get(formComponentId);
		if(dependentPredictionFields == null){
			return Collections.EMPTY_SET;
		}
		return Collections.unmodifiableSet(dependentPredictionFields);
	}

	/**
	 * On the first call, each component of this form is combined with the formula fields it
	 * affects, and CreatorQueryUtil reports the schedule events touched by any of them. That is
	 * two utility calls per component, all made while holding the instance lock. An id that is not
	 * a component of this form returns null rather than an empty set.
	 */
	@Override
	public Set<Long> getAffectedScheduleIdsForFormComp(Long formCompId) throws Exception {
		if(formCompIdVsAffScheduleIds == null){
			synchronized(this){
				if(formCompIdVsAffScheduleIds == null){
					List<Long> formComponentIds = getFormComponentIds();
					HashMap<Long, Set<Long>> tempMap = new HashMap<Long, Set<Long>>();
					for(Long formComponentId : formComponentIds){
						Set<Long> scriptFieldIds = CreatorQueryUtil.getAffectedFormScriptFieldID(getFormId(), formComponentId);
						scriptFieldIds.add(formComponentId);
						Set<Long> formCompIdsAffSchedule = CreatorQueryUtil.getAffectedScheduleEventID(scriptFieldIds);
						tempMap.put(formComponentId, formCompIdsAffSchedule);
					}
					formCompIdVsAffScheduleIds = tempMap;
				}
			}
		}
		return formCompIdVsAffScheduleIds.get(formCompId);
	}

	/**
	 * Maps each view of this form to its ZC_TABLE_ID in ZCComp_Vs_ReportsTable. A form without
	 * views skips the query and caches an empty read-only map.
	 */
	@Override
	public synchronized Map<Long, Long> getViewIdReportTableIdMap() throws DataAccessException{
		if(viewIdReportTableIdMap == null){
			synchronized(this){
				if(viewIdReportTableIdMap == null){
					Map<Long, Long> tempMap = new HashMap<Long, Long>();
					Iterator<Long> viewIdIterator = getViewIds();
					if(viewIdIterator.hasNext()){
						SelectQuery selectQuery = new SelectQueryImpl(new Table("ZCComp_Vs_ReportsTable"));
						selectQuery.addSelectColumn(new Column("ZCComp_Vs_ReportsTable", "ZC_TABLE_ID"));
						selectQuery.addSelectColumn(new Column("ZCComp_Vs_ReportsTable", "PAGE_COMPONENT_ID"));
						selectQuery.setCriteria(ZCCriteria.get(new Column("ZCComp_Vs_ReportsTable", "PAGE_COMPONENT_ID"), IteratorUtils.toArray(viewIdIterator), 8));
						DataObject dataObject = DataAccess.get(selectQuery);
						if(!dataObject.isEmpty()){
							Iterator<Row> rows = dataObject.getRows("ZCComp_Vs_ReportsTable");
							while(rows.hasNext()){
								Row row = rows.next();
								tempMap.put((Long)row.get("PAGE_COMPONENT_ID"), (Long)row.get("ZC_TABLE_ID"));
							}
						}
					}
					viewIdReportTableIdMap = Collections.unmodifiableMap(tempMap);
				}
			}
		}
		return viewIdReportTableIdMap;
	}

	/**
	 * Always returns null, whatever name is passed.
	 */
	@Override
	@Deprecated
	public ZCFormField getChildFormRelField(String childRelationShipName) {
		return null;
	}

	/**
	 * True only for a form that is not a system component, is stateful (form type 1), is not third
	 * party, and whose application meta has an app type other than 4. The answer is cached after
	 * the first call.
	 */
	@Override
	public boolean canTrackRecordUsage() throws Exception{
		if(Objects.isNull(canTrackRecordUsage)){
			canTrackRecordUsage = !getPageComponentEntity().getIsSystemComponent() && !isStatelessForm() && !isThirdpartyForm() && getApplicationMeta().getAppType() != 4;
		}
		return canTrackRecordUsage;
	}

	/**
	 * Any form type other than 1 counts as stateless.
	 */
	@Override
	@Deprecated
	public boolean isStatelessForm(){
		return getFormEntity().getFormType() != 1;
	}

	/**
	 * Structure type 1 only; type 2 is reported separately by isBothAddedUserIDNameBased, so a
	 * form matches at most one of the two.
	 */
	@Override
	@Deprecated
	public boolean isAddedUserIDBased(){
		return getFormEntity().getStructureType() == 1;
	}

	@Override
	@Deprecated
	public boolean isBothAddedUserIDNameBased(){
		return getFormEntity().getStructureType() == 2;
	}

	@Override
	@Deprecated
	public String getTableName(){
		return getFormEntity().getTableName();
	}

	@Override
	@Deprecated
	public int getFormStatus(){
		return getFormEntity().getStatus();
	}

	/**
	 * Counts only subform fields among the user fields (sequence above zero, visibility not 3),
	 * because getSubformFields draws from getUserFields.
	 */
	@Override
	@Deprecated
	public Boolean hasSubform() throws Exception{
		return getSubformFields().size()>0;
	}

	@Override
	@Deprecated
	public boolean isThirdpartyForm(){
		return getThirdPartyFormEntity() != null;
	}

	/**
	 * Ordinary forms report false; third-party forms report the entity's user-added flag.
	 */
	@Override
	@Deprecated
	public boolean isUserAddedIntegrationForm(){
		if(isThirdpartyForm()){
			return getThirdPartyFormEntity().getIsUserAdded();
		}
		return false;
	}

	/**
	 * Null for ordinary forms; otherwise the third-party entity's service module id.
	 */
	@Override
	@Deprecated
	public Long getServiceModuleId(){
		if(isThirdpartyForm()){
			return getThirdPartyFormEntity().getServiceModuleId();
		}
		return null;
	}

	@Override
	@Deprecated
	public String getLinkName(){
		return getPageComponentEntity().getComponentName();
	}

	@Override
	@Deprecated
	public Long getFormLinkID(){
		return getFormEntity().getFormLinkId();
	}

	@Override
	public boolean isKeyConstraintSynced(){
		return getFormEntity().getIsKeyConstraintSynced();	
	}

	@Override
	@Deprecated
	public String getDisplayName(){
		return getPageComponentEntity().getDisplayName();
	}

	@Override
	@Deprecated
	public FormAlignment getAlignment(){
		return FormAlignment.fromIntValue(getFormEntity().getFormAlignment());
	}

	@Override
	@Deprecated
	public String getSuccessMessage(){
		return getFormEntity().getSuccessMsg();
	}

	@Override
	@Deprecated
	public boolean getCaptchaOption() {
		return getFormEntity().getCaptchaOption();
	}

	@Override
	@Deprecated
	public boolean allowbulksubmit(){
		return getFormEntity().getAllowBulkSubmit();
	}

	/**
	 * True when the form has a Form_Restriction of type 6, the type that updateFormValidation
	 * writes for geofencing.
	 */
	@Override
	@Deprecated
	public Boolean getFencingStatus() {
		return getFormRestrictionEntities(Form_Restriction.restrictionTypeEqual(6l)).hasNext();
	}

	/**
	 * Returns the form's first geofencing entity, or null when it has none. The latitude,
	 * longitude, radius, unit and message getters below read from it.
	 */
	@Deprecated
	private GeoFencing getGeoFencingEntity(){
		Iterator<GeoFencing> geoFencing = getGeoFencingEntities();
		return geoFencing.hasNext() ? geoFencing.next() : null;
	}

	/**
	 * next() is called without hasNext(), so the given restriction id must have a geofencing
	 * entity.
	 */
	@Override
	@Deprecated
	public GeoFencing getGeoFencingEntity(Long formRestrictionId) {
		return (GeoFencing) getGeoFencingEntities(GeoFencing.formRestrictionIdEqual(formRestrictionId)).next();
	}

	/**
	 * Based on geofencing entities existing, not on the type 6 restriction that getFencingStatus
	 * checks.
	 */
	@Override
	@Deprecated
	public boolean isGeoFenced(){
		return getGeoFencingEntities().hasNext();
	}

	@Override
	@Deprecated
	public Double getLatitude(){
		return getGeoFencingEntity().getLatitude();
	}

	@Override
	@Deprecated
	public Double getLongitude(){
		return getGeoFencingEntity().getLongitude();
	}

	@Override
	@Deprecated
	public Double getRadius(){
		return getGeoFencingEntity().getRadius();
	}

	@Override
	@Deprecated
	public String getUnits(){
		return getGeoFencingEntity().getUnits();
	}

	/**
	 * The message belongs to the restriction that owns the first geofencing entity. A null message
	 * means no custom text was stored.
	 */
	@Override
	@Deprecated
	public boolean hasGeoFencingMessage(){
		if(isGeoFenced()){
			return getGeoFencingEntity().getFormRestrictionIdBean().getRestrictionMessage() != null;
		}
		return false;
	}

	@Override
	@Deprecated
	public String getGeoFencingMessage(){
		if(isGeoFenced()){
			return getGeoFencingEntity().getFormRestrictionIdBean().getRestrictionMessage();
		}
		return null;

	}

	@Override
	@Deprecated
	public Long getPageId(){
		return getPageComponentEntity().getPageId();
	}

	public boolean isSystemComponent(){
		return getPageComponentEntity().getIsSystemComponent();
	}

	/**
	 * Decided only by the form category stored on the Form entity.
	 */
	@Override
	@Deprecated
	public Boolean isInlineSubForm() {
		return FormEnums.FormCategory.isInlineForm(getFormEntity().getCategory());
	}
	@Deprecated
	public Boolean isListHiddenForm() {
		return FormEnums.FormCategory.isListHiddenForm(getFormEntity().getCategory());
	}

	/**
	 * View ids come from the form's Form_To_View child entities. They are turned into ids lazily
	 * as the caller iterates, and a form with no such children gets an empty iterator.
	 */
	@Override
	@Deprecated
	public Iterator<Long> getAutoViewIds(){
		Form form = getFormEntity();
		Iterator<Form_To_View> formToViewItr = (Iterator<Form_To_View>) (Iterator<?>) form.getChildEntities("Form_To_View", new String[]{"FORM_ID"});
		if(formToViewItr.hasNext()){
			return (Iterator<Long>)IteratorUtils.transformedIterator(formToViewItr,new Transformer() {

				@Override
				public Object transform(Object arg0) {
					Form_To_View formToView = (Form_To_View) arg0;
					return (Long) formToView.getViewId();
				}
			});

		}
		else{
			return IteratorUtils.emptyIterator();
		}
	}

	/**
	 * Uses the cached check for active, unmigrated scheduled events.
	 */
	@Override
	@Deprecated
	public boolean hasFormSchedules() throws Exception{
		return hasC4ScheduledWorkFlows();
	}

	/**
	 * Only the first FormPreAction for this form id is read; null when there is none.
	 */
	@Override
	@Deprecated
	public String getFormPreSubmit() throws DataAccessException{
		Iterator<FormPreAction> formPreAction =  getFormEventsDetails().getFormPreActionEntities(getFormId());
		if(formPreAction.hasNext()){
			String xmlString= formPreAction.next().getContent();
			return xmlString;
		}
		return null;
	}

	@Override
	@Deprecated
	public boolean hasPreOnCommitXml() throws DataAccessException{
		return getFormEventsDetails().getFormPreActionEntities(getFormId()).hasNext();
	}

	/**
	 * The first pre-action's content is encoded as UTF-8 and wrapped in an in-memory stream; null
	 * when there is none.
	 */
	@Override
	@Deprecated
	public InputStream getPreOnCommitXMLContent() throws Exception {
		Iterator<FormPreAction> formPreAction =  getFormEventsDetails().getFormPreActionEntities(getFormId());
		if(formPreAction.hasNext()){
			return new ByteArrayInputStream(formPreAction.next().getContent().getBytes("UTF-8"));
		}
		return null;
	}

	@Override
	@Deprecated
	public FormFileAction getFormFileAction(int event) throws DataAccessException{
		return getFormEventsDetails().getFormFileAction(new FormFileAction.FormFileActionEntityKey(getFormId(), event));
	}

	/**
	 * Returns null, not an empty map, when the form has no file actions. Otherwise each event maps
	 * to its file id, and a later action for the same event replaces an earlier one.
	 */
	@Override
	@Deprecated
	public Map<Integer, Long> getAllScriptActionsBasedOnFile() throws DataAccessException {
		Map<Integer, Long> allScriptActionsFiles = null;
		Iterator<FormFileAction> fileActions = getFormEventsDetails().getFormFileActionEntities();
		if(fileActions.hasNext()) {
		 allScriptActionsFiles = new HashMap<>();  
		}
		while(fileActions.hasNext()){
			FormFileAction fileAction = fileActions.next();
			allScriptActionsFiles.put(fileAction.getEvent(), fileAction.getFileId());
		}
		return allScriptActionsFiles;
	}

	@Deprecated
	private boolean hasScriptActionsFile() throws DataAccessException{
		return getFormEventsDetails().getFormFileActionEntities().hasNext();
	}

	/**
	 * True when the form has any file action and one exists for this event. The has...File checks
	 * and getActionFileID all rely on it.
	 */
	@Deprecated
	private boolean hasScriptActionFile(Integer actionType) throws DataAccessException{
		return hasScriptActionsFile() && getFormFileAction(actionType) != null;
	}

	@Deprecated
	private boolean hasScriptActions() throws DataAccessException{
		return getAllScriptActions() != null;
	}

	/**
	 * True when the script action map contains the event. The map is rebuilt from the form action
	 * entities on each call.
	 */
	@Deprecated
	private boolean hasScriptAction(Integer actionType) throws DataAccessException{
		return hasScriptActions() && getAllScriptActions().containsKey(actionType);
	}

	/**
	 * First Payment_Config with the given id, or null.
	 */
	@Override
	@Deprecated
	public Payment_Config getPaymentConfigEntity(Long pmtConfigId) throws DataAccessException{
		Iterator<Payment_Config> itr = getFormEventsDetails().getPaymentConfigEntities(Payment_Config.paymentConfigIdEqual(pmtConfigId));
		return itr.hasNext() ? itr.next():null;
	}

	/**
	 * Any Payment_Config entity marks a Creator 5 payment form.
	 */
	@Override
	@Deprecated
	public boolean isC5PaymentForm() throws DataAccessException{
		Iterator<Payment_Config> pmtConfig = getPaymentConfigEntities();
		return (pmtConfig != null && pmtConfig.hasNext());
	}

	/**
	 * A stateless form is never a payment form. For other forms the answer is whether a payment
	 * form config entity exists, and any exception is logged and read as false.
	 */
	@Override
	@Deprecated
	public boolean isPaymentForm(){
		try{
			boolean isStatelessForm = isStatelessForm();
			if(isStatelessForm){
				return false;
			}
			return (getFormEventsDetails().getPmtFormConfigEntity() != null);
		}catch(Exception e){
			LOGGER.log(Level.SEVERE, "Form not found", e);
		}
		return false;
	}

	/**
	 * First button with this label name, or null.
	 */
	@Override
	@Deprecated
	public Form_Button getButton(String labelName){
		Iterator<Form_Button> formButtons = getFormButtonEntities(Form_Button.labelNameEqual(labelName));
		if(formButtons.hasNext())
		{
			return formButtons.next();
		}
		return null;
	}

	/**
	 * First button with this id, or null.
	 */
	@Override
	@Deprecated
	public Form_Button getButton(Long buttonId){
		Iterator<Form_Button> formButtons = getFormButtonEntities(Form_Button.buttonIdEqual(buttonId));
		if(formButtons.hasNext())
		{
			return formButtons.next();
		}
		return null;
	}

	/**
	 * Null when the button has no Button_Config.
	 */
	@Override
	@Deprecated
	public Integer getButtonType(Long buttonId){
		Iterator<Button_Config> formButtons = getButtonConfigEntities(Button_Config.buttonIdEqual(buttonId));
		if(formButtons.hasNext())
		{
			return formButtons.next().getButtonType();
		}
		return null;
	}

	/**
	 * Looks up the ButtonFileAction for event 51 of the button. A null id returns null without any
	 * lookup.
	 */
	@Override
	@Deprecated
	public ButtonFileAction getButtonOnClick(Long buttonId) throws DataAccessException{
		
		return buttonId !=null ? getFormEventsDetails().getButtonFileActionEntity(new ButtonFileAction.ButtonFileActionEntityKey(buttonId, 51)):null;
	
	}

	/**
	 * An inline subform takes its application from the form of its parent field. That call
	 * recurses when the parent form is itself an inline subform.
	 */
	@Override
	@Deprecated
	public ZCApplication getApplicationMeta() throws Exception{
		if(isInlineSubForm()){
			return getParentFieldForInlineSubForm().getForm().getApplicationMeta();
		}else{
			return  getApplication();
		}
	}

	/**
	 * True when the form has at least one template configuration of any type.
	 */
	@Override
	@Deprecated
	public Boolean hasTemplates() throws Exception{
		return getTemplates().hasNext();
	}

	@Override
	@Deprecated
	public Boolean hasPrintTemplates() throws Exception{
		return getPrintTemplates().hasNext();
	}

	/**
	 * Only template configurations of type 0 count as print templates.
	 */
	@Override
	@Deprecated
	public Iterator<Template_Config> getPrintTemplates() throws Exception{
		BeanPredicate predicate=BeanPredicate.allPredicate(new BeanPredicate[]{Template_Config.templateTypeEqual(0)});
		return getFormLayoutDetails().getTemplateConfigEntities(predicate);
	}

	/**
	 * All approvals in ascending SEQUENCE_NUMBER order.
	 */
	@Override
	@Deprecated
	public Iterator<Approval> getApproval() throws DataAccessException{
		return getFormEventsDetails().getApprovalEntities(new SortColumn(new Column("Approval", "SEQUENCE_NUMBER"), true));
	}

	@Override
	@Deprecated
	public Iterator<Approval> getActiveApprovals() throws DataAccessException{
		return getFormEventsDetails().getApprovalEntities(Approval.isActiveEqual(true),new SortColumn(new Column("Approval", "SEQUENCE_NUMBER"), true));
	}

	/**
	 * Ids of active approvals, in ascending sequence order, as a new list.
	 */
	@Override
	@Deprecated
	public List<Long> getActiveApprovalIds() throws DataAccessException {
		List<Long> approvalIds = new ArrayList<>();
		Iterator<Approval>iter=getActiveApprovals();
		while(iter.hasNext())
		{
			approvalIds.add(iter.next().getApprovalId());
		}
		return approvalIds;
	}


	@Override
	@Deprecated
	public Boolean isActiveApprovalExist() throws DataAccessException{
		return getActiveApprovalIds().isEmpty();
	}

	/**
	 * Approvals after the given sequence number, nearest first. getFormerApprovalProcess returns
	 * those before it, also nearest first. For example, with sequences 1 to 4 and sequenceNo 3,
	 * this gives [4] and the other gives [2, 1].
	 */
	@Override
	@Deprecated
	public Iterator<Approval> getSubsequentApprovalProcess(int sequenceNo) throws DataAccessException{
		return getFormEventsDetails().getApprovalEntities(Approval.sequenceNumberGreaterThan(sequenceNo),new SortColumn(new Column("Approval", "SEQUENCE_NUMBER"), true));

	}

	@Override
	@Deprecated
	public Iterator<Approval> getFormerApprovalProcess(int sequenceNo) throws DataAccessException{
		return getFormEventsDetails().getApprovalEntities(Approval.sequenceNumberLessThan(sequenceNo),new SortColumn(new Column("Approval", "SEQUENCE_NUMBER"), false));

	}

	/**
	 * First approval with this id among this form's approvals, or null.
	 */
	@Override
	@Deprecated
	public Approval getApprovalEntity(Long approvalId) throws DataAccessException {
		Iterator<Approval> approvals=getFormEventsDetails().getApprovalEntities(Approval.approvalIdEqual(approvalId));
		if(approvals.hasNext())
		{
			return approvals.next();
		}
		return null;
	}

	/**
	 * First approval with this link name among this form's approvals, or null.
	 */
	@Override
	@Deprecated
	public Approval getApprovalEntity(String approvalLinkName) throws DataAccessException {
		Iterator<Approval> approvals=getFormEventsDetails().getApprovalEntities(Approval.approvalLinkNameEqual(approvalLinkName));
		if(approvals.hasNext())
		{
			return approvals.next();
		}
		return null;
	}

	/**
	 * First search layout component for the given form component, or null.
	 */
	@Override
	@Deprecated
	public Search_Layout_Component getSearchLayoutCompEntity(Long formComponentId) throws DataAccessException{
		Iterator<Search_Layout_Component> iter = getFormSearchDetails().getSearchLayoutComponentEntities(Search_Layout_Component.formComponentIdEqual(formComponentId));
		if(iter.hasNext()){
			return iter.next();
		}
		return null;
	}

	@Deprecated
	@Override
	public Search_Layout getSearchLayoutEntity() throws DataAccessException {
		Iterator<Search_Layout> iter = getFormSearchDetails().getSearchLayoutEntities();
		return iter.hasNext() ? iter.next() : null;
	}
	
	/**
	 * Returns the layout type of the first layout mapping of the first device config for this
	 * device type. It falls back to FORM_LAYOUT.AUTO when there is no such config or the config
	 * has no mapping.
	 */
	@Deprecated
	@Override
	public Integer getLayout(int deviceType) throws DataAccessException {
		Iterator<Form_Device_Config> iter = getFormLayoutDetails().getFormDeviceConfigEntities(Form_Device_Config.deviceTypeEqual(deviceType));
		if(iter.hasNext()){
			Form_Device_Config config = iter.next();
			Iterator<Form_Layout_Mapping> iter1 = config.getChildEntities("Form_Layout_Mapping", new String[] {"FORM_DEVICE_CONFIG_ID"});
			if(iter1.hasNext()){
				return iter1.next().getLayoutType();
			}
		}
		return DataModelConstants.FORM_LAYOUT.AUTO.getValue();
	}
	
	/**
	 * Collects the distinct dependentFormId values from getRelatedListFields. That array lists
	 * every entry from the first pass before any isSameFormRelation entry, so returning at the
	 * first same-form entry yields the forms from the first pass only. A malformed entry is logged
	 * and skipped.
	 */
	@Deprecated
	@Override
	public List<Long> getDependentForms() throws DataAccessException, MissingMetaObjectException {
		JSONArray lookupReferences = getRelatedListFields();
		if(lookupReferences == null || lookupReferences.length() <= 0) {
			return Collections.emptyList();
		}
		List<Long> dependentForms = new ArrayList<>();
		for(int i = 0 ; i < lookupReferences.length() ; i++) {
			try {
				JSONObject lookupReference = lookupReferences.getJSONObject(i);
				if(lookupReference.getBoolean("isSameFormRelation")) {
					return dependentForms;
				}
				Long dependentFormId = lookupReference.getLong("dependentFormId");
				if(!dependentForms.contains(dependentFormId)) {
					dependentForms.add(dependentFormId);
				}
			}
			catch(JSONException e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
			}
		}
		return dependentForms;
	}
	
	/**
	 * Same walk as getDependentForms, keeping the dependent component ids of entries whose
	 * dependentFormId equals the given form id, without repeats, and stopping at the first
	 * same-form entry.
	 */
	@Deprecated
	@Override
	public List<Long> getDependentLookupFields(Long formId) throws DataAccessException, MissingMetaObjectException {
		JSONArray lookupReferences = getRelatedListFields();
		if(lookupReferences == null || lookupReferences.length() <= 0) {
			return Collections.emptyList();
		}
		List<Long> dependentLookupFields = new ArrayList<>();
		for(int i = 0 ; i < lookupReferences.length() ; i++) {
			try {
				JSONObject lookupReference = lookupReferences.getJSONObject(i);
				if(lookupReference.getBoolean("isSameFormRelation")) {
					return dependentLookupFields;
				}
				Long dependentLookupField = lookupReference.getLong("dependentFormComponentId");
				Long dependentFormId = lookupReference.getLong("dependentFormId");
				if(dependentFormId.equals(formId) && !dependentLookupFields.contains(dependentLookupField)) {
					dependentLookupFields.add(dependentLookupField);
				}
			}
			catch(JSONException e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
			}
		}
		return dependentLookupFields;
	}
	
	/**
	 * False when the view map is empty, which includes a form without views.
	 */
	@Deprecated
	@Override
	public boolean hasReportTableIdMap() throws DataAccessException {
		Map<Long, Long> map = getViewIdReportTableIdMap();
		return map != null && !map.isEmpty();
	}
	
	/**
	 * First restriction of the given type, or null. Types used in this class are 1 and 2 for start
	 * and end time, and 3 to 6 for the entry validations.
	 */
	@Deprecated
	@Override
	public Form_Restriction getFormRestriction(long restrictionType) {
		Iterator<Form_Restriction> formRestriction = getFormRestrictionEntities(Form_Restriction.restrictionTypeEqual(restrictionType));
		if(formRestriction.hasNext()) {
			return formRestriction.next();
		}
		return null;
	}
	
	/**
	 * Two forms are equal when their form ids match, whatever their concrete class, as long as the
	 * other object is a ZCForm.
	 */
	@Override
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof ZCForm)) {
			return false;
		}
		ZCForm passedForm = (ZCForm) object;
		if (!passedForm.getFormId().equals(getFormId())) {
			return false;
		}
		return true;
	}

	/**
	 * Computed once from the form id as described at the field. While the form id is null the
	 * value stays -1 and is tried again on the next call. Equal forms share an id and therefore a
	 * hash.
	 */
	@Override
	public int hashCode() {
		if (hashCode == -1 && getFormId() != null) {
			hashCode += getFormId().hashCode();
		}
		return hashCode;
	}

	/**
	 * Iterates the values of the cached read-only map, in that map's order. Calling remove() on
	 * this iterator throws UnsupportedOperationException.
	 */
	@Deprecated
	@Override
	public Iterator<ZCFormField> getFormFields() throws DataAccessException, MissingMetaObjectException {
		return getFormFieldsMap().values().iterator();
	}
	
	/**
	 * Builds a new list of component ids on each call, in field-map order.
	 */
	@Deprecated
	@Override
	public List<Long> getFormComponentIds() throws DataAccessException, MissingMetaObjectException {
		List<Long> formComponentIds = new ArrayList<Long>();
		Iterator<ZCFormField> allFields = getFormFields();
		while (allFields.hasNext()) {
			formComponentIds.add(allFields.next().getFormComponentId());
		}
		return formComponentIds;
	}

	@Deprecated
	@Override
	public List<Form_Component> getFormComponentEntitiesList() throws DataAccessException, MissingMetaObjectException {
		List<Form_Component> formComponents = new ArrayList<Form_Component>();
		Iterator<ZCFormField> allFields = getFormFields();
		while (allFields.hasNext()) {
			formComponents.add(allFields.next().getFormComponentEntity());
		}
		return formComponents;
	}
	
	/**
	 * Same contents as getFormComponentEntitiesList, returned as an iterator.
	 */
	@Deprecated
	@Override
	public Iterator<Form_Component> getFormComponentEntities() throws DataAccessException, MissingMetaObjectException {
		List<Form_Component> formComponents = new ArrayList<Form_Component>();
		Iterator<ZCFormField> allFields = getFormFields();
		while (allFields.hasNext()) {
			formComponents.add(allFields.next().getFormComponentEntity());
		}
		return formComponents.iterator();
	}
	
	/**
	 * Sorts by display name, case-sensitively, so "Zip" comes before "address".
	 */
	@Deprecated
	@Override
	public List<Form_Component> getSortedFormComponentsByCompName() throws DataAccessException, MissingMetaObjectException {
		List<Form_Component> formComponentsList = getFormComponentEntitiesList();
		Collections.sort(formComponentsList, new Comparator<Form_Component>() {
			@Override
			public int compare(Form_Component fc1, Form_Component fc2) {
				return fc1.getDisplayName().compareTo(fc2.getDisplayName());
			}
		});
		return formComponentsList;
	}

	/**
	 * Also sorted by display name with case counted. The predicate overload below ignores case
	 * instead.
	 */
	@Deprecated
	@Override
	public Iterator<Form_Component> getFormComponents() throws DataAccessException, MissingMetaObjectException {
		List<Form_Component> formComponents = new ArrayList<Form_Component>();
		Iterator<ZCFormField> formFieldIterator = getFormFields();
		while (formFieldIterator.hasNext()) {
			formComponents.add(formFieldIterator.next().getFormComponentEntity());
		}
		Collections.sort(formComponents, new Comparator<Form_Component>() {
			@Override
			public int compare(Form_Component f1, Form_Component f2) {
				return f1.getDisplayName().compareTo(f2.getDisplayName());
			}
		});
		return formComponents.iterator();
	}

	/**
	 * A lazy filter: the predicate is applied to each field's Form_Component entity only as the
	 * caller advances the iterator.
	 */
	@Deprecated
	@Override
	public  Iterator<ZCFormField> getFormFields(final BeanPredicate predicate) throws DataAccessException, MissingMetaObjectException {
		Iterator<ZCFormField> formFieldIterator = getFormFields();
		return IteratorUtils.filteredIterator(formFieldIterator, new Predicate() {
			public boolean evaluate(Object o) {
				ZCFormField formField = (ZCFormField) o;
				return predicate.evaluate(formField.getFormComponentEntity());
			}
		});
	}
	
	/**
	 * Components passing the predicate, kept in field-map order.
	 */
	@Deprecated
	@Override
	public Iterator<Form_Component> getFormComponentsWithoutSort(final BeanPredicate predicate) throws DataAccessException, MissingMetaObjectException {
		List<Form_Component> formComponents = new ArrayList<Form_Component>();
		Iterator<ZCFormField> formFieldIterator = getFormFields(predicate);
		while (formFieldIterator.hasNext()) {
			formComponents.add(formFieldIterator.next().getFormComponentEntity());
		}
		return formComponents.iterator();
	}
	
	/**
	 * Copies all components, then filters them lazily, without sorting.
	 */
	@Deprecated
	@Override
	public Iterator<Form_Component> getFormComponentEntities(BeanPredicate predicate) throws DataAccessException, MissingMetaObjectException {
		List<Form_Component> formComponents = new ArrayList<Form_Component>();
		Iterator<ZCFormField> allFields = getFormFields();
		while (allFields.hasNext()) {
			formComponents.add(allFields.next().getFormComponentEntity());
		}
		return IteratorUtils.filteredIterator(formComponents.iterator(), predicate);
	}
	
	/**
	 * Sorted case-insensitively through toLowerCase, so "address" comes before "Zip" here.
	 */
	@Deprecated
	@Override
	public Iterator<Form_Component> getFormComponents(BeanPredicate predicate) throws DataAccessException, MissingMetaObjectException {
		List<Form_Component> formComponents = new ArrayList<Form_Component>();
		Iterator<ZCFormField> formFieldIterator = getFormFields(predicate);
		while (formFieldIterator.hasNext()) {
			formComponents.add(formFieldIterator.next().getFormComponentEntity());
		}
		Collections.sort(formComponents, new Comparator<Form_Component>() {
			@Override
			public int compare(Form_Component f1, Form_Component f2) {
				return f1.getDisplayName().toLowerCase().compareTo(f2.getDisplayName().toLowerCase());
			}
		});
		return formComponents.iterator();
	}

	/**
	 * Fields passing the predicate in ascending sequence number order.
	 */
	@Deprecated
	@Override
	public Iterator<ZCFormField> getFormFieldsSortBySeqNo(BeanPredicate predicate) throws DataAccessException, MissingMetaObjectException {
		return getFormFields(predicate, new Comparator<ZCFormField>() {
			@Override
			public int compare(ZCFormField f1, ZCFormField f2) {
				return (f1.getFormComponentEntity().getSequenceNumber()).compareTo(f2.getFormComponentEntity().getSequenceNumber());
			}
		});
	}
	
	/**
	 * Takes fields from the meta manager's list for this form id rather than from this instance's
	 * map. It filters them, copies them into a list and sorts that list with the given comparator.
	 */
	@Deprecated
	@Override
	public  Iterator<ZCFormField> getFormFields(final BeanPredicate predicate, Comparator<ZCFormField> comparator) throws DataAccessException, MissingMetaObjectException {
		Iterator<ZCFormField> formFieldIterator = MetaManagerBeanImpl.getInstance().getFormFields(getFormId()).iterator();
		Iterator<ZCFormField> filteredIterator = IteratorUtils.filteredIterator(formFieldIterator, new Predicate() {
			public boolean evaluate(Object o) {
				ZCFormField formField = (ZCFormField) o;
				return predicate.evaluate(formField.getFormComponentEntity());
			}
		});
		List<ZCFormField> filterList = IteratorUtils.toList(filteredIterator);
		Collections.sort(filterList, comparator);
		return filterList.iterator();
	}

	/**
	 * Keeps only components with a positive sequence number, so those numbered zero or below are
	 * left out. The result is sorted in ascending sequence order.
	 */
	@Deprecated
	@Override
	public Iterator<ZCFormField> getFormFieldsSortBySeqNo() throws DataAccessException, MissingMetaObjectException {
		BeanPredicate predicate;
		if(isThirdpartyForm()) {
			// third party forms also leave out fields of visibility type 3
			predicate = BeanPredicate.allPredicate(new BeanPredicate[] {Form_Component.sequenceNumberGreaterThan(0), Form_Component.sequenceNumberNotEqual(0),Form_Component.visibilityTypeNotEqual(3)});
		}
		else {
			predicate = BeanPredicate.allPredicate(new BeanPredicate[] {Form_Component.sequenceNumberGreaterThan(0), Form_Component.sequenceNumberNotEqual(0)});
		}
		List<ZCFormField> formFields = IteratorUtils.toList(getFormFields(predicate));
		Collections.sort(formFields, new Comparator<ZCFormField>() {
			@Override
			public int compare(ZCFormField f1, ZCFormField f2) {
				return (f1.getFormComponentEntity().getSequenceNumber()).compareTo(f2.getFormComponentEntity().getSequenceNumber());
			}
		});
		return formFields.iterator();
	}

	/**
	 * Walks the sequence-ordered fields and keeps those whose position row equals rowNo, so the
	 * result stays in sequence order. Fields without a position are skipped.
	 */
	@Deprecated
	@Override
	public List<ZCFormField> getRowFieldsList(Short rowNo) throws DataAccessException, MissingMetaObjectException {
		List<ZCFormField> fields = new ArrayList<>();
		Iterator<ZCFormField> formFields = getFormFieldsSortBySeqNo();
		while(formFields.hasNext()) {
			ZCFormField field = formFields.next();
			if(field.getPosition() != null && field.getPosition().getRow() == rowNo) {
				fields.add(field);
			}
		}
		return fields;
	}

	/**
	 * All fields except system fields, in field-map order.
	 */
	@Deprecated
	@Override
	public List<ZCFormField> getFormFieldsList() throws DataAccessException, MissingMetaObjectException {
		List<ZCFormField> fields = new ArrayList<>();
		Iterator<ZCFormField> formFields = getFormFields();
		while(formFields.hasNext()) {
			ZCFormField field = formFields.next();
			if(!field.isSystemField()) {
				fields.add(field);
			}
		}
		return fields;
	}
	
	/**
	 * Components of one type, sorted case-insensitively by display name.
	 */
	@Deprecated
	@Override
	public Iterator<Form_Component> getComponents(int fctype) throws DataAccessException, MissingMetaObjectException {
		return getFormComponents(Form_Component.componentTypeEqual(fctype));
	}

	/**
	 * Resolves the id through the meta manager, so a component of another loaded form is found
	 * too. Returns null when the id is unknown.
	 */
	@Deprecated
	@Override
	public Form_Component getFormComponentEntity(Long formComponentId) throws DataAccessException, MissingMetaObjectException {
		ZCFormField field = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
		return field != null ? (Form_Component) field.getFormComponentEntity() : null;
	}
	
	/**
	 * Components passing the predicate, in ascending sequence number order.
	 */
	@Deprecated
	@Override
	public List<Form_Component> getSeqNumSortedFormComp(BeanPredicate predicate) throws DataAccessException, MissingMetaObjectException {
		List<Form_Component> formComponents = new ArrayList<Form_Component>();
		Iterator<ZCFormField> allFields = getFormFields(predicate);
		while (allFields.hasNext()) {
			formComponents.add(allFields.next().getFormComponentEntity());
		}
		Collections.sort(formComponents, new Comparator<Form_Component>() {
			public int compare(Form_Component o1, Form_Component o2) {
				return o1.getSequenceNumber().compareTo(o2.getSequenceNumber());
			}   
		} );
		return formComponents;
	}

	/**
	 * First component whose label name matches exactly, in field-map order; null when there is
	 * none.
	 */
	@Deprecated
	@Override
	public Form_Component getFormComponentEntity(String formComponentDelugeName) throws DataAccessException, MissingMetaObjectException {
		Iterator<ZCFormField> formFieldIterator = getFormFields();
		while (formFieldIterator.hasNext()){
			Form_Component formComponent = formFieldIterator.next().getFormComponentEntity();
			if (formComponent.getLabelName().equals(formComponentDelugeName)){
				return formComponent;
			}
		}
		return null;
	}
	
	/**
	 * Fields from the meta manager's list that pass the predicate, sorted case-insensitively by
	 * display name.
	 */
	@Deprecated
	@Override
	public Iterator<ZCFormField> getFormFieldsSortByName(BeanPredicate predicate) throws DataAccessException, MissingMetaObjectException {
		return getFormFields(predicate, new Comparator<ZCFormField>() {
			@Override
			public int compare(ZCFormField f1, ZCFormField f2) {
				return f1.getFormComponentEntity().getDisplayName().toLowerCase().compareTo(f2.getFormComponentEntity().getDisplayName().toLowerCase());
			}
		});
	}
	
	/**
	 * User components (sequence 1 and above) come first, then system components; each part is in
	 * display-name order.
	 */
	@Deprecated
	@Override
	public Iterator<Form_Component> getSplitFormComponents() throws Exception {
		List<Form_Component> splitFormComps = new ArrayList<Form_Component>();
		CollectionUtils.addAll(splitFormComps, getUserFormComponents());
		CollectionUtils.addAll(splitFormComps, getSystemFormComponents());
		
		return splitFormComps.iterator();
	}

	/**
	 * Components with sequence number 1 or above, in display-name order.
	 */
	@Deprecated
	@Override
	public Iterator<Form_Component> getUserFormComponents() throws DataAccessException, MissingMetaObjectException {
		return IteratorUtils.filteredIterator(getFormComponents(),Form_Component.sequenceNumberGreaterThanOrEqual(1));
	}

	/**
	 * Same filter and order as getUserFormComponents.
	 */
	@Deprecated
	@Override
	public Iterator<Form_Component> getAllFormComponent() throws DataAccessException, MissingMetaObjectException {
		return IteratorUtils.filteredIterator(getFormComponents(),Form_Component.sequenceNumberGreaterThanOrEqual(1));
	}

	/**
	 * System components per getPredicateForSystemFormComponents, which drops composite subfields
	 * (sequence -2104) and the excluded system ids.
	 */
	@Deprecated
	@Override
	public Iterator<Form_Component> getSystemFormComponents() throws Exception{
		return IteratorUtils.filteredIterator(getFormComponents(), getPredicateForSystemFormComponents());
	}

	/**
	 * Ids of the components that pass the system predicate, in field-map order.
	 */
	@Deprecated
	@Override
	public List<Long> getSystemFormComponentIds() throws Exception{
		List<Long> systemFormComponentIds = new ArrayList<Long>();
		BeanPredicate predicate = getPredicateForSystemFormComponents();
		Iterator<Form_Component> formComponents = getFormComponentEntities(predicate);
		while (formComponents.hasNext()) {
			Form_Component formComponent = formComponents.next();
			systemFormComponentIds.add(formComponent.getFormComponentId());
		}
		return systemFormComponentIds;
	}
	
	/**
	 * System fields sorted case-insensitively by display name.
	 */
	@Deprecated
	@Override
	public Iterator<ZCFormField> getSystemFormCompsSortedByName() throws Exception {
		return getFormFieldsSortByName(getPredicateForSystemFormComponents());
	}

	/**
	 * Keyed by sequence number. Fields are inserted in display-name order, so when two system
	 * fields share a sequence number, the one later by name replaces the earlier one.
	 */
	@Deprecated
	@Override
	public SortedMap<Integer, ZCFormField> getSystemFields() throws Exception {
		SortedMap<Integer, ZCFormField> fields = new TreeMap<Integer, ZCFormField>();
		Iterator<ZCFormField> formFields = getFormFieldsSortByName(getPredicateForSystemFormComponents());
		while(formFields.hasNext()) {
			ZCFormField formField = formFields.next();
			Form_Component formComponent = formField.getFormComponentEntity();
			fields.put(formComponent.getSequenceNumber(), formField);
		}
		return fields;
	}
	
	/**
	 * Positive-sequence fields other than plain text and sections, sorted case-insensitively by
	 * display name.
	 */
	@Deprecated
	@Override
	public Iterator<ZCFormField> getUserFormCompsSortedByName() throws DataAccessException,MissingMetaObjectException {
		List<Integer> excludeList = new ArrayList<>();
		excludeList.add(ZCDBFormField.ComponentType.PLAIN_TEXT.getIntValue());
		excludeList.add(ZCDBFormField.ComponentType.SECTION.getIntValue());
		BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[] {Form_Component.componentTypeNotIn(excludeList), Form_Component.sequenceNumberGreaterThan(0)});
		return getFormFieldsSortByName(predicate);
	}
	
	/**
	 * Ids of components with a positive sequence number, in field-map order.
	 */
	@Deprecated
	@Override
	public List<Long> getUserDefinedFormComponentIds() throws DataAccessException, MissingMetaObjectException {
		List<Long> userDefinedFormComponentIds = new ArrayList<Long>();
		Iterator<Form_Component> formComponents = getFormComponentEntities(Form_Component.sequenceNumberGreaterThan(0));
		while (formComponents.hasNext()) {
			Form_Component formComponent = formComponents.next();
			userDefinedFormComponentIds.add(formComponent.getFormComponentId());
		}
		return userDefinedFormComponentIds;
	}
	
	/**
	 * Same filter as getUserFormCompsSortedByName, but ordered by sequence number.
	 */
	@Deprecated
	@Override
	public Iterator<ZCFormField> getUserFormCompsSortedBySeqNo() throws DataAccessException,MissingMetaObjectException {
		List<Integer> excludeList = new ArrayList<>();
		excludeList.add(ZCDBFormField.ComponentType.PLAIN_TEXT.getIntValue());
		excludeList.add(ZCDBFormField.ComponentType.SECTION.getIntValue());
		BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[] {Form_Component.componentTypeNotIn(excludeList), Form_Component.sequenceNumberGreaterThan(0)});
		return getFormFieldsSortBySeqNo(predicate);
	}
	
	/**
	 * The sequence-ordered fields copied into a list.
	 */
	@Deprecated
	@Override
	public List<ZCFormField> getFormFieldsSortBySeqNoAsList() throws DataAccessException, MissingMetaObjectException {
		return this.getFormFieldsSortBySeqNo() != null ? IteratorUtils.toList(this.getFormFieldsSortBySeqNo()) : new ArrayList<ZCFormField>();
	}

	/**
	 * Finds a field by scanning for its label name. A match with sequence -2104, a composite
	 * subfield, logs an error with a stack trace. When feature 70 is enabled and the label
	 * contains a dot, an IllegalArgumentException is thrown instead of returning the field.
	 */
	@Deprecated
	@Override
	public ZCFormField getFormField(String labelName) throws DataAccessException, MissingMetaObjectException {
		Collection<ZCFormField> formFieldSet = getFormFieldsMap().values();
		for(ZCFormField formField : formFieldSet) {
			if(formField.getFormComponentEntity().getLabelName().equals(labelName)) {
				if (formField.getFormComponentEntity().getSequenceNumber() == -2104) {
					LOGGER.log(Level.SEVERE, "Direct usage of Composite subfield meta found.", new Exception(
							"Direct usage of Composite subfield meta found"));
					if (FeatureUtil.isFeatureEnabled(70) && labelName.contains(".")) {
						LOGGER.log(Level.SEVERE, "Getting subfield by label name from Meta is restricted");
						throw new IllegalArgumentException("Getting subfield by label name from Meta is restricted");
					}
				}
				return formField;
			}
		}
		return null;
	}

	/**
	 * First component with this column name, resolved to its field through the meta manager; null
	 * when there is none.
	 */
	@Override
	@Deprecated
	public ZCFormField getFormFieldByColumnName(String columnName) throws DataAccessException, MissingMetaObjectException {
		Iterator<Form_Component> formComponents = getFormComponentEntities(Form_Component.columnNameEqual(columnName));
		if(formComponents.hasNext()) {
			return (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponents.next().getFormComponentId());
		}
		return null;
	}

	/**
	 * Scans every component, skips those without a column name, and returns the first exact match
	 * through the meta manager; null otherwise.
	 */
	@Override
	@Deprecated
	public ZCFormField getFormFieldBasedOnColumnName(String columnName) throws DataAccessException, MissingMetaObjectException {
		Iterator<Form_Component> formComponents = getFormComponentEntities();
		while (formComponents.hasNext()) {
			Form_Component form_Component = formComponents.next();
			if (form_Component.getColumnName() != null && columnName.equals(form_Component.getColumnName())) {
				return (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(form_Component.getFormComponentId());
			}
		}
		return null;
	}

	/**
	 * A null id returns null. Other ids are looked up in the cached field map, and any failure
	 * while building that map is logged and yields null.
	 */
	@Override
	@Deprecated
	public ZCFormField getFormField(Long formComponentId) {
		if(formComponentId != null) {
			try {
				return getFormFieldsMap().get(formComponentId);
			} 
			catch (Exception e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
				return null;
			}
		}
		return null;
	}

	/**
	 * First field whose sequence number equals seqNo, in field-map order.
	 */
	@Override
	@Deprecated
	public ZCFormField getFormField(int seqNo) throws DataAccessException, MissingMetaObjectException {
		Iterator<ZCFormField> formFields = getFormFields(Form_Component.sequenceNumberEqual(seqNo));
		if(formFields.hasNext()) {
			return formFields.next();
		}
		return null;
	}

	/**
	 * Fields of one display column with a positive sequence number, in ascending sequence order.
	 * Third-party forms also drop visibility type 3.
	 */
	@Override
	@Deprecated
	public List<ZCFormField> getColumnFormFieldSortBySeqNo(Integer columnIndex) throws DataAccessException, MissingMetaObjectException {
		BeanPredicate predicate = null;
		if( isThirdpartyForm() ) {
			predicate = BeanPredicate.allPredicate( Form_Component.sequenceNumberGreaterThan(0),
													Form_Component.sequenceNumberNotEqual(0),
													Form_Component.displayColumnEqual(columnIndex),
													Form_Component.visibilityTypeNotEqual(3)
													);
		}
		else {
			predicate = BeanPredicate.allPredicate( Form_Component.sequenceNumberGreaterThan(0),
													Form_Component.sequenceNumberNotEqual(0),
													Form_Component.displayColumnEqual(columnIndex)
													);
		}
		List<ZCFormField> formFields = IteratorUtils.toList( getFormFields(predicate) );
		Collections.sort( formFields , new Comparator<ZCFormField>() {
			@Override
			public int compare(ZCFormField f1, ZCFormField f2) {
				return f1.getFormComponentEntity().getSequenceNumber().compareTo(f2.getFormComponentEntity().getSequenceNumber());
			}
		});
		return formFields;
	}

	@Override
	@Deprecated
	public Iterator<Form_Component> getUploadComponents() throws DataAccessException, MissingMetaObjectException {
		// component type codes of upload-style fields
		List<Integer> uploadCompTypes = new ArrayList<Integer>();
		uploadCompTypes.add(18);
		uploadCompTypes.add(20);
		uploadCompTypes.add(36);
		uploadCompTypes.add(137);
		uploadCompTypes.add(138);
		// The anonymous predicate gets the type list through setFcType, which returns the
		// predicate itself so it can be configured inside the call. Matching components keep
		// getFormComponents' display-name order.
		return IteratorUtils.filteredIterator( getFormComponents() , new Predicate() {
			private List uctypes;
			public Predicate setFcType(List uctypes){
				this.uctypes = uctypes;
				return this;
			}
			@Override
			public boolean evaluate(Object paramObject) {
				Form_Component formComp = (Form_Component) paramObject;
				return uctypes.contains(formComp.getComponentType());
			}
		}.setFcType(uploadCompTypes));
	}


	/**
	 * Positive-sequence components whose type is not in the excluded list, in display-name order.
	 */
	@Override
	@Deprecated
	public Iterator<Form_Component> getCalendarFormComponents() throws DataAccessException, MissingMetaObjectException {
		List<Integer> excludeList = new ArrayList<Integer>();
		excludeList.add(ZCDBFormField.ComponentType.MULTI_SELECT.getIntValue());
		excludeList.add(ZCDBFormField.ComponentType.CHECK_BOX.getIntValue());
		excludeList.add(ZCDBFormField.ComponentType.IMAGE.getIntValue());
		excludeList.add(ZCDBFormField.ComponentType.SUB_FORM.getIntValue());
		excludeList.add(ZCDBFormField.ComponentType.SIGNATURE.getIntValue());
		excludeList.add(ZCDBFormField.ComponentType.FILE_UPLOAD.getIntValue());
		excludeList.add(ZCDBFormField.ComponentType.AUDIO.getIntValue());
		excludeList.add(ZCDBFormField.ComponentType.VIDEO.getIntValue());
		excludeList.add(ZCDBFormField.ComponentType.SECTION.getIntValue());
		excludeList.add(ZCDBFormField.ComponentType.PLAIN_TEXT.getIntValue());
		excludeList.add(ZCDBFormField.ComponentType.LINK_FIELD.getIntValue());
		excludeList.add(ZCDBFormField.ComponentType.AR.getIntValue());
		excludeList.add(ZCDBFormField.ComponentType.BLUEPRINT_STAGE.getIntValue());
		excludeList.add(ZCDBFormField.ComponentType.BLUEPRINT.getIntValue());
		excludeList.add(ZCDBFormField.ComponentType.DATASOURCE_OPTIONS.getIntValue());
		excludeList.add(ZCDBFormField.ComponentType.URL.getIntValue());
		excludeList.add(ZCDBFormField.ComponentType.MULTI_FILE_UPLOAD.getIntValue());
		excludeList.add(ZCDBFormField.ComponentType.MULTI_IMAGE.getIntValue());
		excludeList.add(ZCDBFormField.ComponentType.BARCODE.getIntValue());
		BeanPredicate predicate =  BeanPredicate.allPredicate( Form_Component.componentTypeNotIn(excludeList),Form_Component.sequenceNumberGreaterThan(0));

		return IteratorUtils.filteredIterator(getFormComponents(), predicate);
	}

	/**
	 * Date and date-time components that are neither Zia fields nor encrypted, in display-name
	 * order.
	 */
	@Override
	@Deprecated
	public Iterator<Form_Component> getAllDateFormComponent() throws Exception {
		List<Long> ziaList = getZiaComponentIds();
		List<Integer> componentTypeList = new ArrayList<Integer>();
		componentTypeList.add(ZCDBFormField.ComponentType.DATE.toValue());
		componentTypeList.add(ZCDBFormField.ComponentType.DATE_TIME.toValue());
		BeanPredicate datePredicate = BeanPredicate.allPredicate(Form_Component.componentTypeIn( componentTypeList ),Form_Component.formComponentIdNotIn(ziaList),Form_Component.isEncryptedNotEqual(true));
		return IteratorUtils.filteredIterator( getFormComponents(),  datePredicate);
	}

	/**
	 * A lazy filter over all fields that keeps select fields.
	 */
	@Override
	@Deprecated
	public Iterator<ZCFormField> getSelectFormFields() throws DataAccessException, MissingMetaObjectException {
		return IteratorUtils.filteredIterator(getFormFields(), new Predicate() {
			@Override
			public boolean evaluate(Object paramObject) {
				ZCFormField formField = (ZCFormField) paramObject;
				return formField.isSelectField();
			}
		});
	}

	/**
	 * Null fields, and fields whose check throws, are treated as not auto-number; the exception is
	 * logged.
	 */
	@Override
	@Deprecated
	public Iterator<ZCFormField> getAutoNumberFields() throws Exception {
		return IteratorUtils.filteredIterator(getFormFields(), new org.apache.commons.collections.Predicate() {
			public boolean evaluate(Object obj) {
				ZCFormField field = (ZCFormField) obj;
				if(field != null)
				{
					try {
						return field.isAutoNumberField();
					} catch (Exception e) {
						LOGGER.log(Level.SEVERE, e.getMessage(), e);
						return false;
					}	
				}
				else {
					return false;
				}
			}
		});
	}

	/**
	 * Image and URL components with a positive sequence number, sorted case-insensitively by
	 * display name.
	 */
	@Override
	@Deprecated
	public Iterator<ZCFormField> getImageFormCompsSortedByName() throws DataAccessException, MissingMetaObjectException {
		List<Integer> List1 = new ArrayList<Integer>();
		List1.add(ZCDBFormField.ComponentType.IMAGE.getIntValue());
		List1.add(ZCDBFormField.ComponentType.URL.getIntValue());
		BeanPredicate predicate = BeanPredicate.allPredicate(Form_Component.componentTypeIn(List1), Form_Component.sequenceNumberGreaterThan(0));
		return getFormFieldsSortByName(predicate);
	}

	@Override
	@Deprecated
	public ZCFormField resolveField(String columnName) throws DataAccessException, MissingMetaObjectException {
		Iterator<ZCFormField> formFields = getFormFields();
		while(formFields.hasNext()){
			ZCFormField formField = formFields.next();
			// select fields and component types 44, 43, 14 and 35 are never matched by column name
			if(formField.isSelectField() || formField.getComponentType().toValue() == 44 ||
					formField.getComponentType().toValue() == 43 || formField.getComponentType().toValue() == 14 ||
					formField.getComponentType().toValue() == 35) {
				continue;
			} 
			else {
				if(formField.getColumnName().equals(columnName)){
					return formField;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the components that follow seqNo up to the next section. For example, with seqNo 4,
	 * sections at 4 and 9 and fields at 5 to 8, the first query finds the section at 9, and the
	 * result is the components with sequence 5 to 8. With no later section, everything after seqNo
	 * is returned.
	 */
	@Override
	@Deprecated
	public List<Long> getSectionComponents(int seqNo) throws DataAccessException, MissingMetaObjectException {
		List<Long> sectionCompList = new ArrayList<Long>();
		BeanPredicate	predicate= BeanPredicate.allPredicate(Form_Component.componentTypeEqual(35), Form_Component.sequenceNumberGreaterThan(seqNo));
		Iterator<Form_Component> formCompItr = getSeqNumSortedFormComp(predicate).iterator();
		if(formCompItr.hasNext()) {
			predicate = BeanPredicate.allPredicate(Form_Component.sequenceNumberGreaterThan(seqNo), Form_Component.sequenceNumberLessThan(formCompItr.next().getSequenceNumber()));
		}
		else {
			predicate = Form_Component.sequenceNumberGreaterThan(seqNo);
		}
		for(Form_Component form_component:getSeqNumSortedFormComp(predicate)) {
			sectionCompList.add(form_component.getFormComponentId());
		}
		return sectionCompList;
	}




	/**
	 * Resolves ids against the meta manager's field map for this form, keeping the input order. An
	 * id missing from that map adds a null entry.
	 */
	@Deprecated
	private Collection<ZCFormField> getFormFields(Collection<Long> formCompIds) throws DataAccessException, MissingMetaObjectException {
		List<ZCFormField> formFields = new ArrayList<ZCFormField>();
		Map<Long, ZCFormField> formFieldsMap = MetaManagerBeanImpl.getInstance().getFormFieldsMap(getFormId());
		for(Long formComponentId : formCompIds) {
			formFields.add(formFieldsMap.get(formComponentId));
		}
		return formFields;
	}


	/**
	 * Positive-sequence components that are not auto number, formula or plain text, kept in
	 * display-name order. A form with no components returns an empty iterator.
	 */
	@Override
	@Deprecated
	public Iterator<ZCFormField> getUserUpdatableFields() throws DataAccessException, MissingMetaObjectException {
		Iterator<Form_Component> formComponents = getFormComponents();
		if( formComponents.hasNext() ) {
			List<Long> userUpdatableFormComponentIds = new ArrayList<Long>();
			while( formComponents.hasNext() ) {
				Form_Component formComponent = formComponents.next();
				ZCDBFormField.ComponentType componentType = ZCDBFormField.ComponentType.fromValue(formComponent.getComponentType().intValue());
				switch(componentType) {
					case AUTO_NUMBER:
					case SCRIPT:
					case PLAIN_TEXT:
						break;
					default :
						if( formComponent.getSequenceNumber() > 0 ) {
							userUpdatableFormComponentIds.add(formComponent.getFormComponentId());
						}
				}
			}
			return getFormFields(userUpdatableFormComponentIds).iterator();
		}
		return Collections.emptyIterator();
	}

	/**
	 * Composite fields in field-map order, including system composites.
	 */
	@Override
	@Deprecated
	public List<ZCFormField> getAllCompositeFields() throws DataAccessException, MissingMetaObjectException {
		List<ZCFormField> fieldsList = new ArrayList<ZCFormField>();
		Iterator<ZCFormField> fieldsItr = getFormFields();
		while(fieldsItr.hasNext()) {
			ZCFormField field = fieldsItr.next();
			if(field.isCompositeField()){
				fieldsList.add(field);
			}
		}
		return fieldsList;

	}

	/**
	 * An empty list returns null at once. Otherwise the first component whose label is any of the
	 * names is resolved through the meta manager.
	 */
	@Override
	public ZCFormField getCompositeSubFieldByLabelName(List<String> labelNames) throws DataAccessException, MissingMetaObjectException {
		if(!labelNames.isEmpty()) {
			Iterator<Form_Component> formComponents = getFormComponentEntities(Form_Component.labelNameIn(labelNames));
			if(formComponents.hasNext()) {
				return (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponents.next().getFormComponentId());
			}
		}
		return null;
	}
	
	/**
	 * Positive-sequence fields, leaving out component types 13, 14, 18, 20, 21 and 36 and
	 * multi-select system lookups.
	 */
	@Override
	@Deprecated
	public Iterator<ZCFormField> getCalDisplayFields() throws DataAccessException, MissingMetaObjectException {
		return IteratorUtils.filteredIterator(getFormFields(), new Predicate() {
			@Override
			public boolean evaluate(Object obj) {
				ZCFormField field = (ZCFormField) obj;
				int compType = field.getComponentType().getIntValue();
				return (field.getSequenceNumber() > 0 && compType != 13 && compType != 14 && compType != 18 && compType != 21 && compType!= 20 && compType != 36&& !field.isMultiSelectSystemLookupField());			
			}    
		});
	}

	/**
	 * Composite fields that are not on the excluded system list. That list is cached, so each
	 * check costs one contains().
	 */
	@Override
	@Deprecated
	public List<ZCFormField> getCompositeFields() throws Exception {
		List<ZCFormField> fieldsList = new ArrayList<ZCFormField>();
		Iterator<ZCFormField> fieldsItr = getFormFields();
		while(fieldsItr.hasNext()) {
			ZCFormField field = fieldsItr.next();
			if(field.isCompositeField() && !getExcludedSystemFieldIds().contains(field.getFormComponentId())){
				fieldsList.add(field);
			}
		}
		return fieldsList;
	}

	/**
	 * An IP field is recognised by both its sequence number and its label: -5 with
	 * Added_User_IP_Address, or -6 with Modified_User_IP_Address.
	 */
	@Override
	@Deprecated
	public List<ZCFormField> getIPAddressFields() throws DataAccessException, MissingMetaObjectException {
		List<ZCFormField> ipAddressFields = new ArrayList<>();
		Iterator<ZCFormField> formFields = getFormFields();
		while (formFields.hasNext()) {
			ZCFormField field = formFields.next();
			if((field.getSequenceNumber() == -5 && 
					"Added_User_IP_Address".equals(field.getLabelName())) || 
					(field.getSequenceNumber() == -6 && 
					"Modified_User_IP_Address".equals(field.getLabelName()))){
				ipAddressFields.add(field);
			}
		}
		return ipAddressFields;
	}

	/**
	 * True only when both IP fields exist and both are encrypted. A form with just one of them
	 * returns false.
	 */
	@Override
	@Deprecated
	public boolean isIPEncrypted() throws DataAccessException, MissingMetaObjectException {
		List<ZCFormField> ipAddressFields = getIPAddressFields();
		if( ipAddressFields.size() == 2 ) {
			return ipAddressFields.get(0).isEncrypted() && ipAddressFields.get(1).isEncrypted();
		}
		return false;
	}

	/**
	 * A lazy filter keeping SCRIPT fields.
	 */
	@Override
	@Deprecated
	public Iterator<ZCFormField> getFormulaFields() throws DataAccessException, MissingMetaObjectException {
		return IteratorUtils.filteredIterator( getFormFields(),  new Predicate() {
			@Override
			public boolean evaluate(Object paramObject) {
				ZCFormField formField = (ZCFormField) paramObject;
				return formField.getComponentType().equals( ZCDBFormField.ComponentType.SCRIPT );
			}
		});
	}
	
	@Override
	@Deprecated
	public boolean hasFormulaFields() throws DataAccessException, MissingMetaObjectException {
		return getFormulaFields().hasNext();
	}

	/**
	 * Ids of SCRIPT components in field-map order, unsorted.
	 */
	@Override
	@Deprecated
	public List<Long> getFormulaComponentIds() throws DataAccessException, MissingMetaObjectException {
		Iterator<ZCFormField> formulaFieldIterator = getFormFields(Form_Component.componentTypeEqual(ZCDBFormField.ComponentType.SCRIPT.toValue()));
		List<Long> formulaCompIds = new ArrayList<Long>();
		while (formulaFieldIterator.hasNext()) {
			formulaCompIds.add(formulaFieldIterator.next().getFormComponentId());
		}
		return formulaCompIds;
	}

	/**
	 * A null field is logged with the form id and skipped. An exception from the check counts as
	 * not single-select.
	 */
	@Override
	@Deprecated
	public Iterator<ZCFormField> getSingleSelectFields() throws DataAccessException, MissingMetaObjectException {
		return IteratorUtils.filteredIterator(getFormFields(), new org.apache.commons.collections.Predicate() {
			public boolean evaluate(Object obj) {
				ZCFormField field = (ZCFormField) obj;
				if(field != null) {
					try {
						return field.isSingleSelectField();
					} catch (Exception e) {
						LOGGER.log(Level.SEVERE, e.getMessage(), e);
						return false;
					}	
				}
				else {
					LOGGER.log(Level.SEVERE,"field is null 1281 : "+getFormId());
					return false;
				}
			}
		});
	}

	/**
	 * A lazy filter keeping multi-select fields.
	 */
	@Override
	@Deprecated
	public Iterator<ZCFormField> getMultiSelectFields() throws DataAccessException, MissingMetaObjectException {
		return IteratorUtils.filteredIterator(getFormFields(), new org.apache.commons.collections.Predicate() {
			public boolean evaluate(Object obj) {
				ZCFormField field = (ZCFormField) obj;
				return field.isMultiSelectField();
			}
		});
	}

	/**
	 * A null field is logged with the form id; it and any field whose check throws count as not a
	 * system lookup.
	 */
	@Override
	@Deprecated
	public Iterator<ZCFormField> getSystemLookupFields() throws DataAccessException, MissingMetaObjectException {
		return IteratorUtils.filteredIterator(getFormFields(), new org.apache.commons.collections.Predicate() {
			public boolean evaluate(Object obj) {
				ZCFormField field = (ZCFormField) obj;
				if(field != null) {
					try {
						return field.isSystemLookupField();
					} catch (Exception e) {
						LOGGER.log(Level.SEVERE, e.getMessage(), e);
						return false;
					}	
				}
				else {
					LOGGER.log(Level.SEVERE,"field is null 2600 : "+getFormId());
				}
				return false;
			}
		});
	}

	/**
	 * Resolves a dotted name through one lookup. "Customer.Name" finds the field Customer on this
	 * form, then Name on Customer's referenced form. Only the first dot splits, so "A.B.C" looks
	 * up "B.C" on A's referenced form.
	 */
	@Override
	@Deprecated
	public ZCFormField getFromFieldForRelatedField(String delugeName) throws DataAccessException, MissingMetaObjectException {
		ZCFormField formField;
		if(delugeName.contains(".")) {
			String mappingCompName = delugeName.substring(0, delugeName.indexOf("."));
			delugeName = delugeName.substring(delugeName.indexOf(".")+1);
			ZCFormField mappingFormField = getFormField(mappingCompName);
			ZCForm refForm = mappingFormField.getRefForm();
			formField = refForm.getFormField(delugeName);
		} 
		else {
			formField = getFormField(delugeName);
		}
		return formField;

	}

	/**
	 * Positive-sequence fields keyed by sequence number, including visibility type 3, unlike
	 * getUserFields.
	 */
	@Override
	@Deprecated
	public SortedMap<Integer, ZCFormField> getTpFormUserFields() throws DataAccessException, MissingMetaObjectException {
		SortedMap<Integer,ZCFormField> fields = new TreeMap<Integer, ZCFormField>();
		Iterator<ZCFormField> formFields = getFormFields();
		while(formFields.hasNext()) {
			ZCFormField formField = formFields.next();
			Form_Component formComponent = formField.getFormComponentEntity();
			if(formComponent.getSequenceNumber() > 0) {
				fields.put(formComponent.getSequenceNumber(), formField);
			}
		}
		return fields;
	}

	/**
	 * Positive-sequence fields with visibility other than 3, keyed and ordered by sequence number.
	 * If two fields share a number, the later one in field-map order wins.
	 */
	@Override
	@Deprecated
	public SortedMap<Integer, ZCFormField> getUserFields() throws DataAccessException, MissingMetaObjectException {
		SortedMap<Integer,ZCFormField> fields = new TreeMap<Integer, ZCFormField>();
		Iterator<ZCFormField> formFields = getFormFields();
		while(formFields.hasNext()) {
			ZCFormField formField = formFields.next();
			Form_Component formComponent = formField.getFormComponentEntity();
			if(formComponent.getSequenceNumber() > 0 && formComponent.getVisibilityType() != 3) {
				fields.put(formComponent.getSequenceNumber(), formField);
			}
		}
		return fields;
	}

  /**
   * @deprecated This method shouldn't be used.
   */
  @Override
  @Deprecated
  public SortedMap<Integer, SortedMap<Integer, ZCFormField>> getColumnUserFields()
      throws DataAccessException, MissingMetaObjectException {
    // Outer key is the display column from the field's position, inner key the sequence number;
    // fields without a position are skipped. For example, fields at column 1 with sequences 2 and
    // 5, and at column 2 with sequence 3, give {1:{2, 5}, 2:{3}}.
    SortedMap<Integer, SortedMap<Integer, ZCFormField>> colFormFields = new TreeMap<Integer, SortedMap<Integer, ZCFormField>>();
    SortedMap<Integer, ZCFormField> fieldMap;
    for (ZCFormField field : getUserFields().values()) {
      if (field.getPosition() != null) {
        // prepare column formfield map
        Integer col = (int) field.getPosition().getColumn();
        if (colFormFields.containsKey(col)) {
          fieldMap = colFormFields.get(col);
        } else {
          fieldMap = new TreeMap<Integer, ZCFormField>();
        }
        fieldMap.put(field.getSequenceNumber(), field);
        colFormFields.put(col, fieldMap);
      }
    }
    return colFormFields;
  }

  /**
   * @deprecated This method shouldn't be used.
   */
  @Override
  @Deprecated
  public List<ZCFormField> getSubformFields() throws DataAccessException, MissingMetaObjectException {
    // Subform fields among the user fields, in sequence order.
    Iterator<ZCFormField> subformLookupFields = IteratorUtils.filteredIterator(getUserFields().values().iterator(), new Predicate() {
      @Override
      public boolean evaluate(Object object) {
        ZCFormField formField = (ZCFormField) object;
        if (formField.isSubForm()) {
          return true;
        }
        return false;
      }
    });
    List<ZCFormField> subformFieldList = new ArrayList<ZCFormField>();
    CollectionUtils.addAll(subformFieldList, subformLookupFields);
    return subformFieldList;
  }

  /**
   * @deprecated This method shouldn't be used.
   */
  @Override
  @Deprecated
  public int getColumnLayout() throws DataAccessException, MissingMetaObjectException {
    // Highest display column among the user fields, never below 1. For example, columns 1, 2 and 1
    // give 2, and no user fields give 1.
    int colLayout = 1;
    for (ZCFormField field : getUserFields().values()) {
      if (((field.getDisplayColumn() != null) && (field.getDisplayColumn() > colLayout))) {
        colLayout = field.getDisplayColumn();
      }
    }
    return colLayout;
  }

  /**
   * @deprecated This method shouldn't be used.
   */
  @Override
  @Deprecated
  public boolean hasSubformFormulaFields() throws DataAccessException, MissingMetaObjectException {
    // True as soon as one subform's referenced form has a formula field.
    List<ZCFormField> subformFieldList = getSubformFields();
    for (ZCFormField subformField : subformFieldList) {
      if (subformField.getRefForm().hasFormulaFields()) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * @deprecated This method shouldn't be used.
   */
  @Override
  @Deprecated
  public Iterator<ZCFormField> getUserFieldsWithStyle() throws DataAccessException, MissingMetaObjectException {

    // Leaves out component types in this list and display types 101, 1101, 103 and 99. The
    // remaining user fields come back in sequence order.
    final List<Integer> fieldsWithoutStlye = Arrays.asList(new Integer[] { 14, 9, 34, 33, 31, 36, 35, 30, 42 });

    Iterator<ZCFormField> fieldsWithStlye = IteratorUtils.filteredIterator(getUserFields().values().iterator(), new Predicate() {
      @Override
      public boolean evaluate(Object object) {
        ZCFormField formField = (ZCFormField) object;
        Integer compType = formField.getComponentType().toValue();
        int displayType = formField.getDisplayType();
        return !fieldsWithoutStlye.contains(compType) && displayType != 101 && displayType != 1101 && displayType != 103 && displayType != 99;
      }
    });
    List<ZCFormField> fieldsWithStlyeList = new ArrayList<ZCFormField>();
    CollectionUtils.addAll(fieldsWithStlyeList, fieldsWithStlye);

    return fieldsWithStlyeList.iterator();
  }
  /**
   * @deprecated This method shouldn't be used.
   */
  @Override
  @Deprecated
  public List<ZCFormField> getLookupFields() throws DataAccessException, MissingMetaObjectException {
    // Lookup fields among the user fields, in sequence order.
    Iterator<ZCFormField> formLookupFields = IteratorUtils.filteredIterator(getUserFields().values().iterator(), new Predicate() {
      @Override
      public boolean evaluate(Object object) {
        ZCFormField formField = (ZCFormField) object;
        if (formField.isLookupField()) {
          return true;
        }
        return false;
      }
    });
    List<ZCFormField> formLookupFieldList = new ArrayList<ZCFormField>();
    CollectionUtils.addAll(formLookupFieldList, formLookupFields);
    return formLookupFieldList;
  }

  /**
   * @deprecated This method shouldn't be used.
   */
  @Deprecated
  private List<Long> getLookupFormComponents() throws DataAccessException, MissingMetaObjectException {
    // Component ids of the user lookup fields. getOtherSideFormCompId uses them to restrict its
    // pairing query.
    List<Long> lookupFormComps = new ArrayList<Long>();
    List<ZCFormField> lookupFields = getLookupFields();
    for (ZCFormField field : lookupFields) {
      lookupFormComps.add(field.getFormComponentId());
    }
    return lookupFormComps;
  }
  
  /**
   * @deprecated This method shouldn't be used.
   */
  @Override
  @Deprecated
  public boolean hasLookupCriteria() throws Exception
  {
    // True as soon as one user lookup field has lookup criteria.
    for(ZCFormField lookupField : getLookupFields())
    {
      if(lookupField.hasLookupCriteria())
      {
        return true;
      }
    }
    return false;
  }
  
  /**
   * @deprecated This method shouldn't be used.
   */
  @Override
  @Deprecated
  public List<ZCFormField> getKanbanFormComps() throws DataAccessException, MissingMetaObjectException {
    // && binds tighter than ||, so a field qualifies in two ways. It can be a non-subform single
    // select that is neither an integration nor a Zia field. Or it can be an inline single select
    // that is neither composite nor Zia.
    Iterator<ZCFormField> kanbanFields = IteratorUtils.filteredIterator(getUserFields().values().iterator(), new Predicate() {
      @Override
      public boolean evaluate(Object object) {
        ZCFormField formField = (ZCFormField) object;
        if (!formField.isSubForm() && formField.isSingleSelectField() && !formField.isIntegrationField() && !formField.isZiaField() || formField.isInlineSingleSelct() && !formField.isCompositeField() 
          && !formField.isZiaField()){
          return true;                   
        }
        return false;
      }
    });
    List<ZCFormField> kanbanFieldList = new ArrayList<ZCFormField>();
    CollectionUtils.addAll(kanbanFieldList, kanbanFields); 
    return kanbanFieldList;
  }
  
  /**
   * @deprecated This method shouldn't be used.
   */
  @Override
  @Deprecated
  public Map<String, String> getFormCompIdToNameParamMap() throws Exception
  {
    // Maps component ids to placeholders. For example, lookup 10 labelled Customer gives "10" →
    // "${Customer}". Its referenced form's field 20 labelled Name adds "10.20" →
    // "${Customer.Name}". Composite components use WorkflowUtil's field name inside the
    // placeholder instead of the label.
    Iterator<ZCFormField> formFields = getFormFields();
    Map<String, String>  formFieldsMap = new HashMap<String,String>();
    while(formFields.hasNext())  
    {
      ZCFormField formField = formFields.next();
      if(formField.isCompositeComponent()){
        formFieldsMap.put(formField.getFormComponentId().toString(), "${" + WorkflowUtil.getFieldName(formField.getFormComponentId(), formField.getForm())+"}");
      }
      else{
        formFieldsMap.put(formField.getFormComponentId().toString(), "${"+formField.getLabelName()+"}");
      }
      if(formField.isLookupField())
      {
        Iterator<ZCFormField> lookupFields = formField.getRefForm().getFormFields();
        while(lookupFields.hasNext())
        {
          ZCFormField  lookupField = lookupFields.next();
          formFieldsMap.put(formField.getFormComponentId()+"."+lookupField.getFormComponentId(),"${"+formField.getLabelName()+"."+lookupField.getLabelName()+"}");
        }
      }
    }
    return formFieldsMap;
  }
  /**
   * @deprecated This method shouldn't be used.
  */
  @Override
  @Deprecated
  public Map<String, String> getNameToFormCompIdParamMap() throws Exception
  {
  // get the field name to component id mapping        
    Iterator<ZCFormField> formFields = getFormFields();
    // The reverse direction. For example, composite subfield 31 labelled City under Address gets
    // both "Address.City" and "City" → "${31}". The short key can be overwritten by a later field
    // with the same label. Lookup sub-keys follow the same "label.label" → "${id.id}" pattern.
    Map<String, String>  formFieldsMap = new HashMap<String,String>();
    while(formFields.hasNext())  
    {
      ZCFormField formField = formFields.next();
      if(formField.isCompositeComponent()){
        formFieldsMap.put(formField.getParentGroupField().getLabelName() + "." + formField.getLabelName(), "${"+formField.getFormComponentId()+"}");
        formFieldsMap.put(formField.getLabelName(), "${"+formField.getFormComponentId()+"}");
      }
      else{
        formFieldsMap.put(formField.getLabelName(), "${"+formField.getFormComponentId()+"}");
      }
      
      if(formField.isLookupField())
      {
          Iterator<ZCFormField> lookupFields = formField.getRefForm().getFormFields();
          while(lookupFields.hasNext())
          {
            ZCFormField  lookupField = lookupFields.next();
            formFieldsMap.put(formField.getLabelName()+"."+lookupField.getLabelName(),"${"+formField.getFormComponentId()+"."+lookupField.getFormComponentId()+"}");
          }
      }
    }
    return formFieldsMap;
  }
  
  /**
   * @deprecated This method shouldn't be used.
   */
  @Override
  @Deprecated
  public boolean hasFileUploadComponents() throws DataAccessException, MissingMetaObjectException {
    
    // Checks upload types 18, 20, 36, 137 and 138 in turn, in this form first and then in each
    // subform's referenced form. A subform hit returns true at once. Once a type is found on this
    // form, the remaining types and subform scans are skipped. For example, no type 18 here but
    // one in a subform returns true at the first loop.
    boolean hasFileUploadComponent = getComponents(18).hasNext();
    if(!hasFileUploadComponent)
    {
      List<ZCFormField> subformFieldList = getSubformFields();
      for(ZCFormField subFormField : subformFieldList)
      {
        if(subFormField.getRefForm().getComponents(18).hasNext())
        {
          return true;
        }
      }
    }
    
    hasFileUploadComponent = hasFileUploadComponent ? hasFileUploadComponent : getComponents(20).hasNext();
    if(!hasFileUploadComponent)
    {
      List<ZCFormField> subformFieldList = getSubformFields();
      for(ZCFormField subFormField : subformFieldList)
      {
        if(subFormField.getRefForm().getComponents(20).hasNext())
        {
          return true;
        }
      }
    }
    hasFileUploadComponent = hasFileUploadComponent ? hasFileUploadComponent : getComponents(36).hasNext();
    if(!hasFileUploadComponent)
    {
      List<ZCFormField> subformFieldList = getSubformFields();
      for(ZCFormField subFormField : subformFieldList)
      {
        if(subFormField.getRefForm().getComponents(36).hasNext())
        {
          return true;
        }
      }
    }
    hasFileUploadComponent = hasFileUploadComponent ? hasFileUploadComponent : getComponents(137).hasNext();
    if(!hasFileUploadComponent)
    {
      List<ZCFormField> subformFieldList = getSubformFields();
      for(ZCFormField subFormField : subformFieldList)
      {
        if(subFormField.getRefForm().getComponents(137).hasNext())
        {
          return true;
        }
      }
    }
    hasFileUploadComponent = hasFileUploadComponent ? hasFileUploadComponent : getComponents(138).hasNext();
    if(!hasFileUploadComponent)
    {
      List<ZCFormField> subformFieldList = getSubformFields();
      for(ZCFormField subFormField : subformFieldList)
      {
        if(subFormField.getRefForm().getComponents(138).hasNext())
        {
          return true;
        }
      }
    }
    return hasFileUploadComponent;
  }
  
  /**
   * @deprecated This method shouldn't be used.
   */
  @Override
  @Deprecated
  public HashMap<String, List> getMapForCriteria() throws Exception {
    // Maps each label name with sequence 1 or above to [display name, component type]. A repeated
    // label keeps the last one in display-name order.
    HashMap<String, List> criteriaMap = new HashMap<String, List>();
    Iterator<Form_Component> formFields = getFormComponents(Form_Component.sequenceNumberGreaterThanOrEqual(1));
    while (formFields.hasNext()) {
      Form_Component formField = formFields.next();
      String displayName = formField.getDisplayName();
      String delugeName = formField.getLabelName();
      int fcType = formField.getComponentType();
      List fieldDetailsList = new ArrayList();
      fieldDetailsList.add(displayName);
      fieldDetailsList.add(fcType);
      criteriaMap.put(delugeName, fieldDetailsList);
    }
    return criteriaMap;
  }
  
  /**
   * First blueprint stage field in field-map order, or null.
   */
  @Override
  @Deprecated
  public ZCFormField getBlueprintStageField() throws DataAccessException, MissingMetaObjectException {
    Iterator<ZCFormField> allFields = getFormFields();
    while(allFields.hasNext()) {
      ZCFormField field = allFields.next();
      if(field.isBlueprintStageField()) {
        return field;
      }
    }
    return null;
  }
  
  /**
   * First blueprint job lookup field in field-map order, or null.
   */
  @Override
  @Deprecated
  public ZCFormField getBlueprintJobLookupField() throws DataAccessException, MissingMetaObjectException {
    Iterator<ZCFormField> allFields = getFormFields();
    while(allFields.hasNext()) {
      ZCFormField field = allFields.next();
      if(field.isBlueprintJobLookupfield()) {
        return field;
      }
    }
    return null;
  }
  
  /**
   * The form referred to by the blueprint job lookup field, or null when the form has none.
   */
  @Override
  @Deprecated
  public ZCForm getRefBlueprintJobForm() throws DataAccessException, MissingMetaObjectException {
    ZCFormField blueprintJobLookupField = getBlueprintJobLookupField();
    if(blueprintJobLookupField != null) {
      return blueprintJobLookupField.getRefForm();
    }
    return null;
  }
  
  /**
   * Ids of Zia fields in field-map order.
   */
  @Override
  @Deprecated
  public List<Long> getZiaComponentIds() throws DataAccessException, MissingMetaObjectException
  {
    Iterator<ZCFormField> fields = getFormFields();
    List<Long> ziaComponentIds = new ArrayList<Long>();
    while(fields.hasNext())
    {
      ZCFormField field = fields.next();
      if(field.isZiaField())
      {
        ziaComponentIds.add(field.getFormComponentId());
      }
    }
    return ziaComponentIds;
  }
  
  /**
   * The Zia fields themselves, in field-map order.
   */
  @Override
  @Deprecated
  public List<ZCFormField> getZiaComponents() throws DataAccessException, MissingMetaObjectException
  {
    Iterator<ZCFormField> fields = getFormFields();
    List<ZCFormField> ziaComponents = new ArrayList<ZCFormField>();
    while(fields.hasNext())
    {
      ZCFormField field = fields.next();
      if(field.isZiaField())
      {
        ziaComponents.add(field);
      }
    }
    return ziaComponents;
  }
  
  @Override
  @Deprecated
  public boolean hasZiaFields() throws DataAccessException, MissingMetaObjectException
  {
    return !getZiaComponentIds().isEmpty();
  }
  
  /**
   * True as soon as one subform's referenced form has a Zia field.
   */
  @Override
  @Deprecated
  public boolean hasSubformZiaFields() throws DataAccessException, MissingMetaObjectException
  {
    List<ZCFormField> subformFieldList = getSubformFields();
    Iterator<ZCFormField> subformFields = subformFieldList.iterator();
    while(subformFields.hasNext())
    {
      ZCFormField subformField = subformFields.next();
      if(subformField.getRefForm().hasZiaFields())
      {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Rebuilt from the form action entities on every call. Each event maps to its workflow id, and a
   * later action for the same event replaces an earlier one.
   */
  @Override
  @Deprecated
  public Map<Integer,Long> getAllScriptActions() throws DataAccessException {
    Map<Integer,Long> allScriptActions = new HashMap<Integer,Long>();
    Iterator<FormAction> actions =  getFormEventsDetails().getFormActionEntities();
    while(actions.hasNext())
    {
      FormAction action = actions.next();
      allScriptActions.put(action.getEvent(), action.getWorkflowId());
    }
    return allScriptActions;
  }
  
  /**
   * Event 3 is the same code that hasOnLoad uses for add on-load.
   */
  @Override
  @Deprecated
  public boolean hasAddOnLoad() throws DataAccessException {
    return hasScriptAction(3);
  }
  
  /**
   * Event 14 is the same code that hasOnLoad uses for edit on-load.
   */
  @Override
  @Deprecated
  public boolean hasEditOnLoad() throws DataAccessException
  {
    return hasScriptAction(14);
  }

  @Override
  @Deprecated
  public boolean hasAddOnValidate() throws DataAccessException {
    return hasScriptAction(1);
  }

  @Override
  @Deprecated
  public boolean hasEditOnValidate() throws DataAccessException {
    return hasScriptAction(12);
  }

  @Override
  @Deprecated
  public boolean hasDeleteOnValidate() throws DataAccessException {
    return hasScriptAction(15);
  }

  @Override
  @Deprecated
  public boolean hasPreOnCommit() throws DataAccessException {
    return hasScriptAction(22);
  }

  @Override
  @Deprecated
  public boolean hasAddOnSuccess() throws DataAccessException {
    return hasScriptAction(2);
  }

  @Override
  @Deprecated
  public boolean hasEditOnSuccess() throws DataAccessException {
    return hasScriptAction(13);
  }

  @Override
  @Deprecated
  public boolean hasDeleteOnSuccess() throws DataAccessException {
    return hasScriptAction(16);
  }
  
  /**
   * Returns -1 when the event has no script action.
   */
  @Override
  @Deprecated
  public Long getWorkflowId(int scriptAction) throws DataAccessException{
    return hasScriptAction(scriptAction) ? getAllScriptActions().get(scriptAction) : -1;
  }
  
  /**
   * Event 22, the same event hasAddOnPreSuccessFile checks.
   */
  @Override
  @Deprecated
  public boolean hasPreOnCommitFile() throws DataAccessException {
    return  hasScriptActionFile(22);
  }

  @Override
  @Deprecated
  public boolean hasAddOnLoadFile() throws DataAccessException {
    return hasScriptActionFile(3);
  }
  
  /**
   * Returns -1 when the event has no file action.
   */
  @Override
  @Deprecated
  public Long getActionFileID(int eventType) throws DataAccessException {
    return hasScriptActionFile(eventType) ? getFormFileAction(eventType).getFileId() : -1;
  }
  
  @Override
  @Deprecated
  public boolean hasAddOnValidateFile() throws DataAccessException {
    return hasScriptActionFile(1);
  }
  
  @Override
  @Deprecated
  public boolean hasEditOnLoadFile() throws DataAccessException {
    return hasScriptActionFile(14);
  }
  
  @Override
  @Deprecated
  public boolean hasEditOnValidateFile() throws DataAccessException {
    return hasScriptActionFile(12);
  }
  
  @Override
  @Deprecated
  public boolean hasDeleteOnValidateFile() throws DataAccessException {
    return hasScriptActionFile(15);
  }
  
  @Override
  @Deprecated
  public boolean hasAddOnSuccessFile() throws DataAccessException {
    return hasScriptActionFile(2);
  }
  
  @Override
  @Deprecated
  public boolean hasAddOnPreSuccessFile() throws DataAccessException {
    return hasScriptActionFile(22);
  }
  
  @Override
  @Deprecated
  public boolean hasEditOnSuccessFile() throws DataAccessException {
    return hasScriptActionFile(13);
  }
  
  @Override
  @Deprecated
  public boolean hasDeleteOnSuccessFile() throws DataAccessException {
    return hasScriptActionFile(16);
  }
  
  @Override
  @Deprecated
  public Iterator<Payment_Config> getPaymentConfigEntities() throws DataAccessException {
    return getFormEventsDetails().getPaymentConfigEntities();
  }
  
  /**
   * The table name is the form id with a "PH_" prefix, for example "PH_42" for form 42.
   */
  @Override
  @Deprecated
  public String getPaymentHistoryTable() {
    return "PH_" + getFormId();
  }
  
  /**
   * Buttons with the given action type, as a new list.
   */
  @Override
  @Deprecated
  public List<Form_Button> getButtons(int actionType) {
    return IteratorUtils.toList(getFormButtonEntities(Form_Button.actionTypeEqual(actionType)));
  }

  @Override
  @Deprecated
  public List<Form_Button> getButtonsList() {
    return IteratorUtils.toList(getButtons());
  }
  
  /**
   * Workflow ids linked to the button, in entity order; empty when there are none.
   */
  @Override
  @Deprecated
  public List<Long> getButtonWorkflowIds(Long buttonId) throws DataAccessException {
    List<Long> workflowIds = new ArrayList<Long>();
    Iterator<Form_Button_Workflow> wfButtons = getFormEventsDetails().getFormButtonWorkflowEntities(Form_Button_Workflow.buttonIdEqual(buttonId));
    while(wfButtons.hasNext()){
      workflowIds.add(wfButtons.next().getWorkflowId());
    }
    return workflowIds;
  }
  
  /**
   * Maps the button type to a name: 61 Button, 62 Submit, 63 Reset and 64 Cancel. Any other type
   * gives null.
   */
  @Override
  @Deprecated
  public String getButtonComponentType(Long buttonId) {
    int buttonType = getButtonType(buttonId);
    String componentType = null;
    switch (buttonType) {
     case 61:
       componentType = "Button";
      break;
     case 62:
       componentType = "Submit";
      break;
     case 63:
       componentType = "Reset";
      break;
     case 64:
       componentType = "Cancel";
      break;
     default:
      break;
    }
    return componentType;
  }
  
  /**
   * Reads the button event from one of three stores. Creator 5 apps use Form_Button_Workflow, new
   * population mode uses ButtonFileAction, and otherwise Form_Button_WFlow is used. Null when the
   * chosen store has no entry for the button.
   */
  @Override
  @Deprecated
  public Integer getButtonEvent(Long buttonId) throws Exception 
  {
    // Fetches this form again through the meta manager to reach its application for the Creator 5
    // test.
    if(ZohoCreatorUtil.isCreator5App(MetaManagerBeanImpl.getInstance().getForm(getFormId()).getApplication())){
      Form_Button_Workflow form_button_workflow = getFormEventsDetails().getFormButtonWorkflowEntity(Form_Button_Workflow.buttonIdEqual(buttonId));
      if(form_button_workflow!=null){
        return form_button_workflow.getEvent();
      }
    }
    else if(BusinessUtil.isNewPopulation()){
      ButtonFileAction buttonFileAction = getFormEventsDetails().getButtonFileActionEntity(ButtonFileAction.buttonIdEqual(buttonId));
      if(buttonFileAction != null)
      {
        return buttonFileAction.getEvent();
      }
    }
    else{
      Form_Button_WFlow formButtonWflow = getFormEventsDetails().getFormButtonWflowEntity(Form_Button_WFlow.buttonIdEqual(buttonId));
      if(formButtonWflow!=null){
        return formButtonWflow.getEvent();
      }
    }
    return null;
  }

  /**
   * Null when the form has no application id.
   */
  @Override
  @Deprecated
  public WebApplication getWebApplicationEntity() throws Exception {
    Long appId = getApplicationId();
    return appId != null ? MetaManagerBeanImpl.getInstance().getApplication(appId).getWebApplicationEntity() : null;
  }

  /**
   * Null when the form has no application id; otherwise the meta manager's application object.
   */
  @Override
  @Deprecated
  public ZCApplication getApplication() throws Exception {
    Long appId = getApplicationId();
    return appId != null ? MetaManagerBeanImpl.getInstance().getApplication(appId) : null;
  }

  /**
   * Uses getApplicationMeta, so an inline subform reports its parent form's application id.
   */
  @Override
  @Deprecated
  public Long getApplicationMetaId() throws Exception {
    ZCApplication application = getApplicationMeta();
    if (application != null) {
      return application.getApplicationId();
    }
    return null;
  }

/**
 * The template is loaded only when a template config with that id belongs to this form; otherwise
 * null.
 */
@Override
@Deprecated
public ZCRecordTemplate getTemplate(Long templateId) throws Exception{
	Iterator<Template_Config> templateIterator=getFormLayoutDetails().getTemplateConfigEntities(Template_Config.templateIdEqual(templateId));
	if(templateIterator.hasNext()){
		return MetaManagerBeanImpl.getInstance().getTemplate(templateIterator.next().getTemplateId());
	}
	return null;
}

/**
 * Same lookup as getTemplate(Long).
 */
@Override
@Deprecated
public ZCRecordTemplate getTemplateFromTemplateId(Long templateId) throws Exception{
	Iterator<Template_Config> templateIterator=getFormLayoutDetails().getTemplateConfigEntities(Template_Config.templateIdEqual(templateId));
	if(templateIterator.hasNext()){
		return MetaManagerBeanImpl.getInstance().getTemplate(templateIterator.next().getTemplateId());
	}
	return null;
}

/**
 * Looks up this form's template config by link name, then loads the template through the meta
 * manager; null when none matches.
 */
@Override
@Deprecated
public ZCRecordTemplate getTemplate(String templateLinkName) throws Exception{
	Iterator<Template_Config> templateIterator=getFormLayoutDetails().getTemplateConfigEntities(Template_Config.linkNameEqual(templateLinkName));
	if(templateIterator.hasNext()){
		return MetaManagerBeanImpl.getInstance().getTemplate(templateIterator.next().getTemplateId());
	}
	return null;
}

@Override
@Deprecated
public Iterator<Template_Config> getTemplates() throws Exception{
	return getFormLayoutDetails().getTemplateConfigEntities();
}

/**
 * Print templates in the reverse of the order getPrintTemplates returns them.
 */
@Override
@Deprecated
public Iterator<Template_Config> getPrintTemplatesInReverseOrder() throws Exception{
	Iterator<Template_Config> templateConfigEntities=getPrintTemplates();
	List<Template_Config> templatesList= new ArrayList<Template_Config>();
	templateConfigEntities.forEachRemaining(templatesList::add);
	Collections.reverse(templatesList);
	return templatesList.iterator();
}

/**
 * Lazy iterator: each next() loads one template through the meta manager. A checked failure is
 * rethrown as a RuntimeException, and remove() always throws.
 */
@Override
@Deprecated
public  Iterator<ZCRecordTemplate> getZCTemplates() throws Exception{
	final Iterator<Template_Config> templateConfigIter=getPrintTemplates();
	return  new Iterator<ZCRecordTemplate>() {

		@Override
		public void remove() {
			throw new RuntimeException("Operation not allowed!");
			
		}

		@Override
		public ZCRecordTemplate next() {
			Template_Config templateConfig=templateConfigIter.next();
			try {
				return MetaManagerBeanImpl.getInstance().getTemplate(templateConfig.getTemplateId());
			} catch (Exception e) {
				throw new RuntimeException(e);
			} 
		}

		@Override
		public boolean hasNext() {
			return templateConfigIter.hasNext();
		}
	};
}

/**
 * Views of this form fetched through the application. An empty list is returned when the form has
 * no application.
 */
@Override
@Deprecated
public List<AppCreator_Views> getViews() throws Exception{
	ZCApplication app=getApplication();
	if(app!=null){
		Iterator<AppCreator_Views> viewIterator=app.getAppComponentsDetails().getViews(IteratorUtils.toList(getViewIds()));
		return IteratorUtils.toList(viewIterator);
	}
	return Collections.emptyList();
}

/**
 * View ids taken lazily from the form's local Sub_View entities.
 */
@Override
@Deprecated
public Iterator<Long> getViewIds(){
	Iterator<Sub_View> localSubViews=getLocalSubViews();
	return IteratorUtils.transformedIterator(localSubViews, new Transformer() {
		public Object transform(Object arg0) {
			Sub_View subView =(Sub_View)arg0;
			return subView.getViewId();
		}
	});
}

@Override
@Deprecated
public ZCView getView(Long viewId) throws Exception{
	return  MetaManagerBeanImpl.getInstance().getView(viewId);
}



@Override
@Deprecated
public  List<Long> getViewIdsList(){
	return IteratorUtils.toList(getViewIds());
}

/**
 * Keeps this form's workflows whose sub-event type matches and whose App_Workflow_Events event
 * type equals eventType, then orders them through getWorkflowsInSortedOrder. Both paths return a
 * new ArrayList, so getFormWorkflows can append to it.
 */
@Deprecated
private List<App_Workflows>  getAppWorkflows(int eventType,int subEventType) throws Exception{ 
	List<App_Workflows> sortedWfs=new ArrayList<App_Workflows>();
	List<Long> workflowIds=null;
	Iterator<Form_Workflows> wfEvents= this.getFormEventsDetails().getFormWorkflowsEntities(Form_Workflows.eventTypeEqual(subEventType));
	while(wfEvents.hasNext()){
		App_Workflow_Events wfe= getApplicationMeta().getWorkflowEventEntity(wfEvents.next().getWorkflowId());
		if(eventType==wfe.getEventType().intValue()){
			if(workflowIds==null){
				workflowIds=new ArrayList<Long>();
			}
			workflowIds.add(wfe.getWorkflowId());
		}
	}
	if(workflowIds!=null){
		Iterator<App_Workflows> wfs=getApplicationMeta().getWorkflowsInSortedOrder(workflowIds,1);
		sortedWfs=new ArrayList<App_Workflows>();
		while(wfs.hasNext()){
			sortedWfs.add(wfs.next());
		}
	}
	return sortedWfs;
}

@Deprecated
private Iterator<App_Workflows>  getFormWorkflows(int eventType,int subEventType) throws Exception{ 
	List<App_Workflows> workflowList=getAppWorkflows(eventType, subEventType);
	// event types 1 and 2 also include the workflows of event type 4
	if(eventType == 1 || eventType == 2) {
		workflowList.addAll(getAppWorkflows(4, subEventType));
	}
	return workflowList.iterator();
}

/**
 * Sub-event 1.
 */
@Override
@Deprecated
public Iterator<App_Workflows> getAutomationRules(int eventType)  throws Exception{
	return getFormWorkflows(eventType, 1);
}

/**
 * Sub-event 2.
 */
@Override
@Deprecated
public Iterator<App_Workflows>  getOnLoadWorkflows(int eventType)  throws Exception{
	return getFormWorkflows(eventType, 2);
}

/**
 * Sub-event 3.
 */
@Override
@Deprecated
public Iterator<App_Workflows>  getOnValidateWorkflows(int eventType)  throws Exception{
	return getFormWorkflows(eventType, 3);
}

/**
 * Sub-event 4.
 */
@Override
@Deprecated
public Iterator<App_Workflows>  getOnSuccessWorkflows(int eventType)  throws Exception{
	return getFormWorkflows(eventType, 4);
}

/**
 * Sub-event 6.
 */
@Override
@Deprecated
public Iterator<App_Workflows>  getOnUpdateWorkflows(int eventType)  throws Exception{
	return getFormWorkflows(eventType, 6);
}

/**
 * Named only when the form has an approval. For example, form 42 gives "A_42", and a form without
 * approvals gives null.
 */
@Override
@Deprecated
public String getApprovalActionTableName() throws Exception {
	if(getFormEventsDetails().getAllApproval().hasNext()){
		return "A_"+getFormId();
	}
	return null;
}

/**
 * Built whether or not approvals exist, for example "A_42_PK".
 */
@Override
@Deprecated
public String getApprovalActionTablePKColumnName()  {
	return "A_"+getFormId()+"_PK";
	}

/**
 * Built whether or not approvals exist, for example "AH_42_PK".
 */
@Override
@Deprecated
public String getApprovalHistoryTablePKColumnName() {
	return "AH_"+getFormId()+"_PK";
		}

/**
 * Named only when the form has an approval, for example "AH_42"; otherwise null.
 */
@Override
@Deprecated
public String getApprovalHistoryTableName() throws Exception {
	if(getFormEventsDetails().getAllApproval().hasNext()){
		return "AH_"+getFormId();
	}
	return null;
}

/**
 * Loads the approval through the meta manager only when it belongs to this form; otherwise null.
 */
@Override
@Deprecated
public ZCApproval getApproval(Long approvalId) throws Exception {
	Approval approvalEntity=getApprovalEntity(approvalId);
	if(approvalEntity!=null){
        	return MetaManagerBeanImpl.getInstance().getApproval(approvalEntity.getApprovalId());
	}
	return null;
}

/**
 * First approval with this sequence number, loaded through the meta manager; null when none.
 */
@Override
@Deprecated
public ZCApproval getApproval(int sequenceNumber) throws Exception {
	Iterator<Approval> iter= getFormEventsDetails().getApprovalEntities(Approval.sequenceNumberEqual(sequenceNumber));
	if(iter.hasNext()){
		Approval approval= iter.next();
		return MetaManagerBeanImpl.getInstance().getApproval(approval.getApprovalId());
	}
	return null;
}

/**
 * A missing link name is logged together with the form entity before null is returned.
 */
@Override
@Deprecated
public ZCApproval getApproval(String approvalLinkName) throws Exception {
	Approval approvalEntity=getApprovalEntity(approvalLinkName);
	if(approvalEntity!=null){
		return MetaManagerBeanImpl.getInstance().getApproval(approvalEntity.getApprovalId());
	}
	LOGGER.log(Level.SEVERE, "APPROVAL IS NULL FOR LINK NAME {0} Form Entity : {1}", new Object[]{approvalLinkName,this.getFormEntity().toString()});
	return null;
}

 /**
  * Approvals in ascending sequence order, each loaded again by id.
  */
 @Override
 @Deprecated
 public List<ZCApproval> getAllZCApproval() throws Exception {
   List approvalList =  new ArrayList();
   Iterator<Approval> iter = getApproval();
    while(iter.hasNext())
    {
      Approval approval =  iter.next();
      approvalList.add(getApproval(approval.getApprovalId()));
    }
    return approvalList;
  }
  
  /**
   * Active approvals in ascending sequence order, each loaded by id.
   */
  @Override
  @Deprecated
  public Iterator<ZCApproval> getAllActiveApprovalProcess() throws Exception
  {
    List<Long> activeApprovalId =  getActiveApprovalIds();
    List<ZCApproval> zcApprovalList = new ArrayList<ZCApproval>();
    
    for(Long approvalId:activeApprovalId)
    {
      zcApprovalList.add(getApproval(approvalId));
    }
    return zcApprovalList.iterator();
  }

/**
 * With a search layout, fields are ordered by the layout's own seqNo. Without one, the fields
 * marked default-showable are ordered by their form sequence number. A repeated key keeps the last
 * field put under it.
 */
@Override
@Deprecated
public List<ZCFormField> getSearchLayoutFields() throws DataAccessException, MissingMetaObjectException{
	SortedMap<Integer, ZCFormField> map = new TreeMap<Integer, ZCFormField>();

	if(this.getSearchLayoutEntity() != null ){
		Iterator<Search_Layout_Component> layoutComps=getFormSearchDetails().getSearchLayoutComponentEntities();
		while(layoutComps.hasNext()) {
			Search_Layout_Component layoutComp = layoutComps.next();
			map.put(layoutComp.getSeqNo(), this.getFormField(layoutComp.getFormComponentId()));
		}
	}else{
		Iterator<ZCFormField> iter = getFormFields();
		while(iter.hasNext()){
			ZCFormField zcFormField = iter.next();
			if(zcFormField.getIsSearchLayoutDefaultShowable()){
				map.put(zcFormField.getSequenceNumber(), zcFormField);
			}
		}
	}
	List<ZCFormField> layoutFields = new ArrayList<ZCFormField>();
	layoutFields.addAll(map.values());
	return layoutFields;
}

  @Override
  @Deprecated
  public Map<Integer, String> getAlignmentsMap(){
    return FormAlignment.getAlignmentsMap();
  }

  /**
   * Null when the form has no web application or page component. A failure while reading the link
   * is rethrown as a RuntimeException.
   */
  @Override
  @Deprecated
  public Page_Component_Link getPageComponentLinkEntities () throws Exception {
	    WebApplication webApplication = this.getWebApplicationEntity();
	    Page_Component page_Component = this.getPageComponentEntity();
	    if(webApplication != null && page_Component != null){
			try {
				return MetaManagerBeanImpl.getInstance().getApplication(webApplication.getApplicationId()).getPageComponentLinks(page_Component.getPageComponentId());
			} catch (Exception e) {
				throw new RuntimeException (e);
			}
	    }
	    return null;
  }
  
  /**
   * The link text, or null when there is no link entity.
   */
  @Override
  @Deprecated
  public String getPrivateLink() throws Exception{
		Page_Component_Link pageComponentLink =getPageComponentLinkEntities();
		if(pageComponentLink != null ){
			return pageComponentLink.getLink();
		}
	  return null;
  }

  /**
   * The config bytes are decoded with AppScriptUtil and trimmed. Null when there is no link, no
   * config, or only blank text.
   */
  @Override
  @Deprecated
  public JSONObject getPrivateLinkConfig() throws Exception {
		Page_Component_Link pageComponentLink =getPageComponentLinkEntities();
		if(pageComponentLink != null && pageComponentLink.getConfig()!=null){
			String jsonString=AppScriptUtil.byteToStringUTFSupport(pageComponentLink.getConfig()).trim();
			if(!jsonString.isEmpty()){
				return new JSONObject(jsonString);
			}
		}
	return null;
  }
  
/**
 * Converted from the Form entity's integer form type.
 */
@Override
@Deprecated
public FormType getFormType() {
	return FormType.fromValue(getFormEntity().getFormType());
}

	/**
	 * Tests one named feature against the Form entity's feature property value.
	 */
	@Override
	@Deprecated
	public Boolean getIsFeatureEnabled(String featureName){
		FormProperty formProp=new FormProperty(featureName,getFormEntity().getFeatureProperty());
		return formProp.isFeatureEnabled();
	}
	
	@Override
	@Deprecated
	public String getFormLinkName(){
		return getPageComponentEntity().getComponentName();
	}
	
    /**
     * True when the form has no device config for device type 1 and none for device type 2.
     */
    @Override
    @Deprecated
    public boolean isFormLayoutNull()throws Exception{
  	  Iterator<Form_Device_Config> iter= getFormLayoutDetails().getFormDeviceConfigEntities(Form_Device_Config.deviceTypeEqual(1));
  	  Iterator<Form_Device_Config> iter1= getFormLayoutDetails().getFormDeviceConfigEntities(Form_Device_Config.deviceTypeEqual(2));
  	  return (!iter.hasNext() && !iter1.hasNext());
    }
	
	
	/**
	 * Returns an empty string, not null, when the component is unknown.
	 */
	@Override
	@Deprecated
	public String getFormComponentDisplayName(Long formComponentId) throws DataAccessException, MissingMetaObjectException{
		Form_Component formComponent = getFormComponentEntity(formComponentId);
		if(formComponent != null){
			return formComponent.getDisplayName();
		}
		return "";
	}
	
	/**
	 * First field with this label name in field-map order; null when none.
	 */
	@Override
	@Deprecated
	public Form_Component getFormComponentByLabelName(String labelName) throws DataAccessException, MissingMetaObjectException{
		Iterator<ZCFormField> formFieldIterator = getFormFields(Form_Component.labelNameEqual(labelName));
		return formFieldIterator.hasNext() ? formFieldIterator.next().getFormComponentEntity() : null;
	}
	
	/**
	 * For example, a -2104 component labelled "Address.City" gives "City". Unknown components give
	 * an empty string.
	 */
	@Override
	@Deprecated
	public String getFormComponentLabelName(Long formComponentId) throws DataAccessException, MissingMetaObjectException {
		Form_Component formComponent = getFormComponentEntity(formComponentId);
		if(formComponent != null){
			// for sequence number -2104 the label name is returned without its prefix up to the first "."
			if(formComponent.getSequenceNumber().intValue() == -2104 && formComponent.getLabelName().indexOf(".") != -1) {
				return formComponent.getLabelName().substring(formComponent.getLabelName().indexOf(".")+1);
			}
			return formComponent.getLabelName();
		}
		return "";
	}

	/**
	 * Null when the component is unknown.
	 */
	@Override
	@Deprecated
	public Integer getFormComponentComponentType(Long formComponentId) throws DataAccessException, MissingMetaObjectException {
		Form_Component formComponent = getFormComponentEntity(formComponentId);
		if(formComponent != null){
			return formComponent.getComponentType();
		}
		return null;
	}
	
	/**
	 * True as soon as any field sits in display column 2.
	 */
	@Override
	@Deprecated
	public boolean isSecondColumnAvailable() throws Exception{
		Iterator<ZCFormField> formFields = getFormFields();
		while(formFields.hasNext()){
			ZCFormField formField = formFields.next();
			if(formField.getFormComponentEntity().getDisplayColumn().intValue() == 2){
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * A select field of this form returns its own mapping table name. A select field of another
	 * form builds an alias from the mapping field, the field and its referenced field; for
	 * example, 10, 20 and 30 give "10_20_Vs_30". Null when the field is not a select field or the
	 * mapping field is unknown.
	 */
	@Override
	@Deprecated
	public String getMappingTableAlias(Long formComponentId, Long mappingFormComponentId) throws DataAccessException, MissingMetaObjectException{
		ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
		if(formField != null && formField.isSelectField()){
			if(formField.getForm().getFormId().equals(this.getFormId())){
				return formField.getMappingTableName();
			}else{
				ZCFormField mappingFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(mappingFormComponentId);
				ZCFormField refFormField = formField.getRefFormField();
				if(mappingFormField != null){
					
					return new StringBuffer().append(mappingFormField.getFormComponentId()).append("_").append(formField.getFormComponentId()).append("_Vs_").append(refFormField.getFormComponentId()).toString();
				}
			}
		}
		return null;
	}
	
	/**
	 * Group fields of the given field, in that group map's order.
	 */
	@Override
	@Deprecated
	public Iterator<ZCFormField> getGroupFields(Long formComponentId) throws DataAccessException, MissingMetaObjectException {
		return getFormField(formComponentId).getGroupFields().values().iterator();
	}

	@Override
	@Deprecated
	public Iterator<ZCFormField> getCompositeGroupFields(Long formComponentId) throws DataAccessException, MissingMetaObjectException {
		return getFormField(formComponentId).getCompositeGroupFields().values().iterator();
	}
	
	@Override
	@Deprecated
	public java.util.HashMap getPaymentSettings() throws Exception{
		return PaymentFeatureUtil.getPaymentSettings(getFormId());
	}
	
    /**
     * A failure while loading the component is rethrown as a RuntimeException.
     */
    @Override
    @Deprecated
    public Component_Settings  getComponentSettingsEntity(){
    	try {
			return MetaManagerBeanImpl.getInstance().getComponent(getFormId(),Boolean.TRUE).getComponentSettingEntity();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
    }
    
    /**
     * The record owner component id from the component settings; null when there are none.
     */
    @Override
    @Deprecated
    public Long getRecordOwnerField(){
    	Component_Settings componentSetting=getComponentSettingsEntity();
    	if(componentSetting!=null){
    		return componentSetting.getRecordOwner();
    	}
    	return null;
    }
    
    /**
     * Falls back to "Added_User" when no record owner field is set.
     */
    @Override
    @Deprecated
    public String getRecordOwnerFieldName(){
        if(getRecordOwnerField()!=null){
        	return getFormField(getRecordOwnerField()).getLabelName();
        }
        return "Added_User";
    }
    
    /**
     * On the main form, the first subform field met decides the answer by recursing into its
     * referenced form, and the rest of the main form is not checked. Otherwise the answer is true
     * for the listed component types, for a self lookup or Zia field, or once a second
     * positive-sequence section is seen.
     */
    @Override
    @Deprecated
    public boolean isNewFieldsPresent(boolean isMainForm)throws Exception{
    	Iterator<ZCFormField> formFields = getFormFields();
    	int noOfSections=0;
    	while(formFields.hasNext()) {
    		ZCFormField formField = formFields.next();
            Form_Component formComponent=formField.getFormComponentEntity();
    		int cType = formComponent.getComponentType();
    		if(isMainForm && formField.isSubForm()) {
    			return formField.getRefForm().isNewFieldsPresent(false);
    		}
    		else if(cType == 30 && MetaManagerBeanImpl.getInstance().getFormField(formComponent.getFormComponentId()).getSystemDisplayType() == 101) {
    			return true;
    		}
    		else if(cType == 34 && formComponent.getSequenceNumber().intValue() > 0){
    			return true;
    		}
    		else if(cType == 33 || cType == 8 || cType == 137 || cType == 138 || cType == 11) {
    			return true;
    		}
    		else if(cType == 35 && formComponent.getSequenceNumber().intValue() > 0) {
    			noOfSections++;
    			if(noOfSections > 1) return true;
    		}
    		if(formField.isSelfLookupField()||formField.isZiaField()) {
    			return true;
    		}
         }
    	return false;
    }
    
    /**
     * A new map with the form's id, application id, link name and display name.
     */
    @Override
    @Deprecated
    public Map<String,Object> getFormDetailsMap() throws Exception{
    	Map<String,Object> formDetailsMap = new HashMap<String,Object>();
        formDetailsMap.put("FORM_ID", getFormId());
        formDetailsMap.put("APPLICATION_ID", getApplicationId());
        formDetailsMap.put("COMPONENT_NAME", getFormLinkName());
        formDetailsMap.put("DISPLAY_NAME", getDisplayName());
        return formDetailsMap;
    }
    

	/**
	 * Adds the composite's own id and then the ids of all its subfields to the caller's list, and
	 * returns that same list. If the subfields cannot be fetched, the error is logged and only the
	 * composite's id has been added.
	 */
	@Override
	@Deprecated
	public List<Long> getCompositeSystemComponentIds(List<Long> fcIds,Form_Component fComponent) {
		fcIds.add(fComponent.getFormComponentId());
		try {
			ZCFormField zcformfield = getFormField(fComponent.getFormComponentId());
			Map<?, ? extends Form_Component> fieldsCompositeSequence =  zcformfield.getEntireGroupFieldsEntity();
			for(Form_Component subfieldComponent:fieldsCompositeSequence.values())
			{
				fcIds.add(subfieldComponent.getFormComponentId());
			}
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, "Fetching Subfields of Systemfields",e.getMessage());
		} catch (MissingMetaObjectException e) {
			LOGGER.log(Level.SEVERE, "Fetching Subfields of Systemfields",e.getMessage());
		}
		return fcIds;
	}
	
	/**
	 * A field of this form gives this form's table name. A field of another form gives the mapping
	 * field's referenced-form table alias. Null when either field is unknown.
	 */
	@Override
	@Deprecated
	public String getTableAlias(Long formComponentId, Long mappingFormComponentId) throws DataAccessException, MissingMetaObjectException {
		ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
		if(formField != null){
			if(formField.getForm().getFormId().equals(this.getFormId())){
				return this.getTableName();
			}else{
				ZCFormField mappingFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(mappingFormComponentId);
				if(mappingFormField != null){
					return mappingFormField.getRefFormTableAlias();
				}
			}
		}
		return null;
	}

	/**
	 * A select field of this form returns its own referenced-form alias. For a select field of
	 * another form, the mapping field's id is prefixed, so mapping id 10 with alias R gives
	 * "10_R".
	 */
	@Deprecated
	@Override
	public String getRefFormTableAlias(Long formComponentId, Long mappingFormComponentId) throws DataAccessException, MissingMetaObjectException {
		ZCFormField formField = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
		if(formField != null && formField.isSelectField()) {
			if(formField.getForm().getFormId().equals(getFormId())) {
				return formField.getRefFormTableAlias();
			}
			else {
				ZCFormField mappingFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(mappingFormComponentId);
				if(mappingFormField != null) {
					return new StringBuffer().append(mappingFormField.getFormComponentId()).append("_").append(formField.getRefFormTableAlias()).toString();
				}
			}
		}
		return null;
	}
	/**
	 * True when a component labelled Added_Location has a negative sequence number.
	 */
	@Deprecated
	@Override
	public boolean hasSystemLocationField() throws DataAccessException, MissingMetaObjectException {
		boolean flag = false;
		Iterator<Form_Component> it = IteratorUtils.filteredIterator(getFormComponents(), Form_Component.sequenceNumberLessThan(1));
		while(it.hasNext()) {
		Form_Component fc = it.next();
		if(fc.getLabelName().equals("Added_Location") && fc.getSequenceNumber().intValue() < 0) {
			flag = true;
			break;
		}
		}
		return flag;
	}
	/**
	 * The form's table name with "_PK" appended.
	 */
	@Deprecated
	@Override
	public String getPKColumnName() throws MetaDataException {
		return getTableName()+"_PK";
	}
	
	/**
	 * System components are those with sequence number below 1, not composite subfields (-2104),
	 * and not on the excluded system list, all three required together.
	 */
	@Deprecated
	@Override
	public BeanPredicate getPredicateForSystemFormComponents() throws Exception {
		List<BeanPredicate> criteria = Lists.newArrayListWithExpectedSize(3);
		criteria.add(Form_Component.sequenceNumberNotEqual(-2104));
		criteria.add(Form_Component.sequenceNumberLessThan(1));
		criteria.add(Form_Component.formComponentIdNotIn(getExcludedSystemFieldIds()));
		return BeanPredicate.allPredicate(criteria.toArray(new BeanPredicate[criteria.size()]));
	}
	
	/**
	 * Writes the form's start (restriction type 1) and end (type 2) times into the caller's
	 * DataObject, adding, updating or deleting Form_Restriction rows. Nothing is persisted here.
	 */
	@Deprecated
	 public static DataObject updateFormActivities(DataObject dataObject, Object formId, String formStartTime, String formEndTime, String formStartMsg, String formEndMsg, String appTimeZone, String appDateFormat, Locale locale) {
		try {
			String startTimeMsg = "";
			String endTimeMsg = "";
			// Default messages are looked up only when a locale is given. Without a locale they
			// stay empty, so any non-blank message is stored.
			if( locale != null ) {
				startTimeMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.starttimemsg");
				endTimeMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.endtimemsg");
			}
			// Input times use the app's date format followed by a 24-hour time; for example,
			// "dd-MM-yyyy" becomes "dd-MM-yyyy HH:mm:ss".
			String appDateTimeFormat = appDateFormat + " HH:mm:ss";
			// restriction type 1 holds the form start time
			int formStartRestrictionType = 1;
			Long formNewStartTime = null;
			Timestamp formNewStartTimestamp = null;
			// A null or empty start time leaves formNewStartTime null, and an existing start
			// restriction is then deleted below.
			if(formStartTime != null && !"".equals(formStartTime)) {
				// The input is first normalised to the common format. If that fails, it is logged
				// and the original string is checked as it is. A string matching the app format
				// becomes a timestamp in the app's time zone, and its epoch milliseconds are the
				// new value.
				try {
					formStartTime = DateTimeUtil.formatTimeToCommonFormat(formStartTime, 22, appDateFormat);
				}
				catch(Exception ex) {
					LOGGER.log(Level.INFO, ex.getMessage(), ex);
				}
				if(DateTimeUtil.isValidFormat(formStartTime, appDateTimeFormat)){
					formNewStartTimestamp = DateTimeUtil.getTimestampInAppTimezone(formStartTime, appDateTimeFormat, appTimeZone);
				}
				formNewStartTime = formNewStartTimestamp.getTime();			
			}
			Long formOldStartTime = null;
			// The existing restriction is looked up in the caller's DataObject, not the database,
			// so the DataObject must already hold this form's Form_Restriction rows.
			Criteria restrictionCri = ZCCriteria.get(new Column("Form_Restriction", "FORM_ID"), formId, 0);
			restrictionCri = restrictionCri.and(ZCCriteria.get(new Column("Form_Restriction", "RESTRICTION_TYPE"), formStartRestrictionType, 0));
			Row restrictionRow = dataObject.getRow("Form_Restriction", restrictionCri);
			if(restrictionRow != null) {
				formOldStartTime =(Long) restrictionRow.get("RESTRICTION_VALUE");
			}
			if(formNewStartTime != formOldStartTime) {
				// If no row exists, one is added when there is a new time. If a row exists, its
				// value and message are overwritten when there is a new time; otherwise the row is
				// deleted.
				if(formOldStartTime == null) {
					if(formNewStartTime != null) {
						restrictionRow = new Row("Form_Restriction");
						restrictionRow.set("FORM_ID", formId);
						restrictionRow.set("RESTRICTION_TYPE", formStartRestrictionType);
						restrictionRow.set("RESTRICTION_VALUE", formNewStartTime);
						// A message is stored only when it is non-blank and differs from the
						// locale default. An update that keeps the default text leaves the row's
						// old message in place.
						if(formStartMsg != null &&  !"".equals(formStartMsg.trim()) && !startTimeMsg.equals(formStartMsg)) {
							restrictionRow.set("RESTRICTION_MESSAGE", ValidateTree.replaceEscapeCharacters(formStartMsg));
						}
						dataObject.addRow(restrictionRow);
					}
				}
				else {
					if(formNewStartTime != null) {
						restrictionRow.set("RESTRICTION_VALUE", formNewStartTime);
						if(formStartMsg != null &&  !"".equals(formStartMsg.trim()) && !startTimeMsg.equals(formStartMsg)) {
							restrictionRow.set("RESTRICTION_MESSAGE", ValidateTree.replaceEscapeCharacters(formStartMsg));
						}
						dataObject.updateRow(restrictionRow);
					}
					else {
						dataObject.deleteRow(restrictionRow);
					}
				}
			}
			// restriction type 2 holds the form end time
			int formEndRestrictionType = 2;
			Long formNewEndTime = null;
			Timestamp formNewEndTimestamp = null;
			// The end time goes through the same conversion, lookup and add, update or delete
			// steps as the start time, using restriction type 2.
			if(formEndTime != null && !"".equals(formEndTime)) {
				try {
					formEndTime = DateTimeUtil.formatTimeToCommonFormat(formEndTime, 22, appDateFormat);
				}
				catch (Exception ex) {
					LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
				}
				if(DateTimeUtil.isValidFormat(formEndTime, appDateTimeFormat)){
					formNewEndTimestamp = DateTimeUtil.getTimestampInAppTimezone(formEndTime, appDateTimeFormat, appTimeZone);
				}
				formNewEndTime = formNewEndTimestamp.getTime();
			}
			Long formOldEndTime = null;
			restrictionCri = ZCCriteria.get(new Column("Form_Restriction", "FORM_ID"), formId, 0);
			restrictionCri = restrictionCri.and(ZCCriteria.get(new Column("Form_Restriction", "RESTRICTION_TYPE"), formEndRestrictionType, 0));
			restrictionRow = dataObject.getRow("Form_Restriction", restrictionCri);
			if(restrictionRow != null) {
				formOldEndTime = (Long)restrictionRow.get("RESTRICTION_VALUE");
			}
			if(formNewEndTime != formOldEndTime) {
				if(formOldEndTime == null) {
					if(formNewEndTime != null) {
						restrictionRow = new Row("Form_Restriction");
						restrictionRow.set("FORM_ID", formId);
						restrictionRow.set("RESTRICTION_TYPE", formEndRestrictionType);
						restrictionRow.set("RESTRICTION_VALUE", formNewEndTime);
						if(formEndMsg != null && !"".equals(formEndMsg.trim()) && !endTimeMsg.equals(formEndMsg)) {
							restrictionRow.set("RESTRICTION_MESSAGE", ValidateTree.replaceEscapeCharacters(formEndMsg));
						}
						dataObject.addRow(restrictionRow);
					}
				}
				else {
					if(formNewEndTime != null) {
						restrictionRow.set("RESTRICTION_VALUE", formNewEndTime);
						if(formEndMsg != null && !"".equals(formEndMsg.trim()) && !endTimeMsg.equals(formEndMsg)) {
							restrictionRow.set("RESTRICTION_MESSAGE", ValidateTree.replaceEscapeCharacters(formEndMsg));
						}
						dataObject.updateRow(restrictionRow);
					}
					else {
						dataObject.deleteRow(restrictionRow);
					}
				}
			}
		}
		catch(Exception ex) {
			// Any exception is logged, and the DataObject is returned with whatever changes were
			// made before it.
			LOGGER.log(Level.SEVERE, "EXCEPTION WHILE UPDATE FORM ACTIVITIES " + ex.getMessage(), ex);
		}
		return dataObject;
	}
	
	/**
	 * Reads the stored start and end restrictions back into display strings and messages keyed for
	 * the form settings.
	 */
	@Deprecated
	public static Map<String,String> getFormActivities(ZCApplication app, ZCForm form, Locale locale) {
		String startTimeMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.starttimemsg");
		String endTimeMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.endtimemsg");
		Map<String,String> formActivitiesMap = new HashMap<String,String>();
		try {
			// The format is the app's date format, a space, then a time format. Creator 5 apps
			// follow the app's 24-hour setting; other apps always use
			// DateTimeUtil.getTimeFormat(true, true).
			String dateFormat = app.getDateFormat() + " ";
			dateFormat += (ZohoCreatorUtil.isCreator5App(app))? DateTimeUtil.getTimeFormat(app.is24HourFormat(), true):DateTimeUtil.getTimeFormat(true, true);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
			// Stored restriction values are epoch milliseconds and are formatted in the app's time
			// zone.
			simpleDateFormat.setTimeZone(TimeZone.getTimeZone(app.getTimeZone()));
			Form_Restriction formStartRestRow = form.getFormRestriction(1L);
			Form_Restriction formEndRestRow = form.getFormRestriction(2L);
			String formStartTime = null;
			String formStartMsg = startTimeMsg;
			// formStartTime is set only when a start restriction exists. formStartMsg is always
			// set, falling back to the locale default.
			if(formStartRestRow != null) {
				Long restrictionValue = formStartRestRow.getRestrictionValue();
				formStartTime = simpleDateFormat.format(new Date(restrictionValue.longValue()));
				if(formStartRestRow.getRestrictionMessage() != null) {
					formStartMsg = formStartRestRow.getRestrictionMessage();
				}
				formActivitiesMap.put("formStartTime", formStartTime);
			}
			formActivitiesMap.put("formStartMsg", ValidateTree.replaceEscapeCharacters(formStartMsg));
			String formEndTime = null;
			String formEndMsg = endTimeMsg;
			// Same handling for the end restriction: formEndTime only when stored, and formEndMsg
			// always.
			if(formEndRestRow != null) {
				Long restrictionValue = formEndRestRow.getRestrictionValue();
				formEndTime = simpleDateFormat.format(new Date(restrictionValue.longValue())).toString();
				if(formEndRestRow.getRestrictionMessage() != null) {
					formEndMsg = formEndRestRow.getRestrictionMessage();
				}
				formActivitiesMap.put("formEndTime", formEndTime);
			}
			formActivitiesMap.put("formEndMsg", ValidateTree.replaceEscapeCharacters(formEndMsg));
		}
		catch (Exception e) {
			// On failure the map keeps whatever keys were already filled.
			LOGGER.log(Level.SEVERE, "EXCEPTION WHILE FETCHING FORM'S ACTIVITIES " + e.getMessage(), e);
		}
		return formActivitiesMap;
	}
	@Deprecated
	public static void updateFormValidation(DataObject dataObject,Object formId, FormBean formBean,Locale locale) throws DataAccessException {
		// Each restriction value is -1 when the option is off and positive when it is on (1, or
		// the allowed entry count). The write loop adds or updates rows for positive values and
		// deletes existing rows for -1.
		int oneEntryPerIP = -1;
		if(formBean.isOneEntryPerIP()) {
			oneEntryPerIP = 1;
			Row formRow = dataObject.getRow("Form");
		      // one entry per IP needs the IP address system column; add it when it is not captured yet
		      if (!new FormProperty(FormProperty.PROPERTY.IP_ADDRESS_CAPTURE.getStringValue(), (Long)formRow.get("FEATURE_PROPERTY")).isFeatureEnabled()) {
		        SystemColumnOperationUtil obj = new SystemColumnOperationUtil();
		        formBean.setFormID((Long)formId);
		        SystemColumnOperationUtil.SystemColumnOperation opr = obj.getOperation(formBean,SystemColumnOperationUtil.ColType.IP_ADDRESS, SystemColumnOperationUtil.OperationType.ADD, false);
		        // validate() must return "valid" before execute() runs. Any result other than
		        // "success", whether a failed validation's text or a failed execute, returns
		        // before any restriction row is written.
		        String result = opr.validate();
		        result = 
		          result.equals("valid") ? 
		          opr.execute() : result;
		        if (!result.equals("success")) {
		          return;
		        }
		      }
		    }
		int oneEntryPerUser = -1;
		if(formBean.isOneEntryPerUser()) {
			oneEntryPerUser = 1;
		}
		int geoFencingEnabled = -1;
		if(formBean.isGeoFencingEnabled()) {
			geoFencingEnabled = 1;		
		}
		int noOfAllowedEntries = -1;
		// For example, 5 allowed entries gives value 5, while null or 0 gives -1, which deletes an
		// existing type 5 row.
		if(formBean.getNoOfAllowedEntries() != null && formBean.getNoOfAllowedEntries() > 0L){
			noOfAllowedEntries = (int)formBean.getNoOfAllowedEntries().longValue();
		}
		// restriction types: 3 one entry per IP, 4 one entry per user, 6 geofencing, 5 number of allowed entries
		List validationList = new ArrayList();
		Map validationMap = new HashMap();
		validationMap.put("type", Integer.valueOf(3));
		validationMap.put("value", oneEntryPerIP);
		String oneEntryPerIPMsg = formBean.getOneEntryPerIPMsg();
		// For each validation a custom message is kept only when it is non-blank and, when a
		// locale is given, different from that validation's default text. Without a locale, every
		// non-blank message is kept.
		if(oneEntryPerIPMsg != null && !"".equals(oneEntryPerIPMsg.trim())){
			if(locale != null) {
				String oneEntryPerIPDefaultMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.validationmsg.oneentryperip");
				if(!oneEntryPerIPDefaultMsg.equals(oneEntryPerIPMsg)){
					validationMap.put("msg", ValidateTree.replaceEscapeCharacters(oneEntryPerIPMsg));
				}
			}
			else {
				validationMap.put("msg", ValidateTree.replaceEscapeCharacters(oneEntryPerIPMsg));
			}
		}
		validationList.add(validationMap);
		validationMap = new HashMap();
		validationMap.put("type", Integer.valueOf(4));
		validationMap.put("value", oneEntryPerUser);
		String oneEntryPerUserMsg = formBean.getOneEntryPerUserMsg();
		if(oneEntryPerUserMsg != null && !"".equals(oneEntryPerUserMsg.trim())){
			if(locale != null) {
				String oneEntryPerUserDefaultMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.validationmsg.oneentryperuser");
				if(!oneEntryPerUserDefaultMsg.equals(oneEntryPerUserMsg)){
					validationMap.put("msg", ValidateTree.replaceEscapeCharacters(oneEntryPerUserMsg));
				}
			}
			else {
				validationMap.put("msg", ValidateTree.replaceEscapeCharacters(oneEntryPerUserMsg));
			}
		}
		validationList.add(validationMap);
		validationMap = new HashMap();
		validationMap.put("type", Integer.valueOf(6));
		validationMap.put("value", geoFencingEnabled);
		String geoFencingEnabledMsg = formBean.getGeoFencingEnabledMsg();
		if(geoFencingEnabledMsg != null && !"".equals(geoFencingEnabledMsg.trim())){
			if(locale != null) {
				String geoFencingEnabledDefaultMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.validationmsg.geofencing");
				if(!geoFencingEnabledDefaultMsg.equals(geoFencingEnabledMsg)){
					validationMap.put("msg", ValidateTree.replaceEscapeCharacters(geoFencingEnabledMsg));
				}
			}
			else {
				validationMap.put("msg", ValidateTree.replaceEscapeCharacters(geoFencingEnabledMsg));
			}
		}
		validationList.add(validationMap);
		validationMap = new HashMap();
		validationMap.put("type", Integer.valueOf(5));
		validationMap.put("value", noOfAllowedEntries);
		String allowedEntriesMsg = formBean.getAllowedEntriesMsg();
		if(allowedEntriesMsg != null && !"".equals(allowedEntriesMsg.trim())){
			if(locale != null) {
				String allowedEntriesDefaultMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.validationmsg.noofallowedentries");
				if(!allowedEntriesDefaultMsg.equals(allowedEntriesMsg)){
					validationMap.put("msg", ValidateTree.replaceEscapeCharacters(allowedEntriesMsg));
				}
			}
			else {
				validationMap.put("msg", ValidateTree.replaceEscapeCharacters(allowedEntriesMsg));
			}
		}
		validationList.add(validationMap);
		// All four restrictions are matched in the caller's DataObject by form id plus restriction
		// type.
		Criteria formIdCri = ZCCriteria.get(new Column("Form_Restriction", "FORM_ID"), formId, 0);
		for(int i=0; i<validationList.size(); i++) {
			validationMap = (Map)validationList.get(i);
			Integer restrictionType = (Integer)validationMap.get("type");
			Integer restrictionValue = (Integer)validationMap.get("value");
			Criteria restrictionCri = formIdCri.and(new Column("Form_Restriction", "RESTRICTION_TYPE"), restrictionType, 0);
			Row restrictionRow = dataObject.getRow("Form_Restriction", restrictionCri);
			if(restrictionValue != 0) {
				// A missing row is created only for a positive value, carrying the message when
				// one was kept.
				if(restrictionRow == null) {
					if(restrictionValue > 0) {
						restrictionRow = new Row("Form_Restriction");
						restrictionRow.set("FORM_ID", formId);
						restrictionRow.set("RESTRICTION_TYPE", restrictionType);
						restrictionRow.set("RESTRICTION_VALUE", restrictionValue);
						if(validationMap.get("msg") != null) {
							restrictionRow.set("RESTRICTION_MESSAGE",ValidateTree.replaceEscapeCharacters((String )validationMap.get("msg")));
						}
						dataObject.addRow(restrictionRow);
						// A new geofencing restriction also gets a GeoFencing row. It is linked
						// through the new restriction row's FORM_RESTRICTION_ID and filled from
						// the bean's latitude, longitude and radius strings parsed as doubles.
						if(restrictionType.intValue() == 6) {
							Row geoFencingRow = new Row("GeoFencing");
							geoFencingRow.set("FORM_RESTRICTION_ID", restrictionRow.get("FORM_RESTRICTION_ID"));
							geoFencingRow.set("LATITUDE", Double.parseDouble(formBean.getLatitude()));
							geoFencingRow.set("LONGITUDE", Double.parseDouble(formBean.getLongitude()));
							geoFencingRow.set("RADIUS", Double.parseDouble(formBean.getRadius()));
							geoFencingRow.set("UNITS", formBean.getUnit());
							dataObject.addRow(geoFencingRow);
						}
					}
				}
				else {
					// An existing row is updated for a positive value and deleted for -1.
					if(restrictionValue > 0) {
						restrictionRow.set("RESTRICTION_VALUE", restrictionValue);
						if(validationMap.get("msg") != null) {
							restrictionRow.set("RESTRICTION_MESSAGE", ValidateTree.replaceEscapeCharacters((String)validationMap.get("msg")));
						}
						dataObject.updateRow(restrictionRow);
						// An updated geofencing restriction loads its GeoFencing row from the
						// database and writes it at once through AppCreatorUtil's persistence,
						// outside the caller's DataObject.
						if(restrictionType.intValue() == 6) {
							Table geoFencingTable = new Table("GeoFencing");
							SelectQuery selectQuery = new SelectQueryImpl(geoFencingTable);
							selectQuery.addSelectColumn(new Column("GeoFencing", "*"));
							Criteria geoFencingCri = ZCCriteria.get(new Column("GeoFencing", "FORM_RESTRICTION_ID"), restrictionRow.get("FORM_RESTRICTION_ID"), 0);
							selectQuery.setCriteria(geoFencingCri);
							DataObject geoObj = PersistenceWrapper.get(selectQuery);
							Row geoFencingRow = geoObj.getRow("GeoFencing");
							geoFencingRow.set("LATITUDE", Double.parseDouble(formBean.getLatitude()));
							geoFencingRow.set("LONGITUDE", Double.parseDouble(formBean.getLongitude()));
							geoFencingRow.set("RADIUS", Double.parseDouble(formBean.getRadius()));
							geoFencingRow.set("UNITS", formBean.getUnit());
							geoObj.updateRow(geoFencingRow);
							AppCreatorUtil.getPersistence().update(geoObj);
						}
					}
					else {
						// Only the Form_Restriction row is deleted here.
						dataObject.deleteRow(restrictionRow);
					}
				}
			}
		}
	}

	/**
	 * Fills a FormBean from the form's stored restrictions and feature flags so the settings can
	 * be shown and edited.
	 */
	@Deprecated
	public static void setFormValidations(FormBean formBean,ZCForm form,Locale locale) throws DataAccessException, MissingMetaObjectException{
		// Defaults apply to any restriction the form lacks: every check off, the built-in
		// coordinates, radius "10.0", miles, no entry limit, and the locale's default messages.
		boolean oneEntryPerIP  = false;
		boolean oneEntryPerUser = false;
		boolean geoFencingEnabled = false;
		String latitude="13.022305";
		String longitude="80.175649";
		String radius="10.0";
		String unit=DataModelConstants.GEOFENCING_UNIT_MILE.toString();
		Long noOfAllowedEntries = -1L;
		String oneEntryPerIPMsg=AppCreatorUtil.getMessage(locale, "zc.formlive.validationmsg.oneentryperip");
		String oneEntryPerUserMsg=AppCreatorUtil.getMessage(locale, "zc.formlive.validationmsg.oneentryperuser");
		String allowedEntriesMsg=AppCreatorUtil.getMessage(locale, "zc.formlive.validationmsg.noofallowedentries");
		String geoFencingEnabledMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.validationmsg.geofencing");
		List<Integer> validationList = new ArrayList<Integer>();
		validationList.add(3);
		validationList.add(4);
		validationList.add(5);
		validationList.add(6);
		
		try{
			// Types 3, 4, 5 and 6 are read in turn. For 3, 4 and 6 a stored value of 1 switches
			// the check on. For 5 the stored value is the entry limit.
			for(Integer restrictionType : validationList) {
				Form_Restriction formRestRow = form.getFormRestriction(restrictionType);
				if(formRestRow != null) {
					Long restrictionValue = (Long) formRestRow.getRestrictionValue();
					if(3 == restrictionType){
						if(restrictionValue == 1L){
							oneEntryPerIP = true;
						}
						String restrictionMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.validationmsg.oneentryperip");
						if(formRestRow.getRestrictionMessage() != null){
							restrictionMsg = formRestRow.getRestrictionMessage();
						}
						oneEntryPerIPMsg = restrictionMsg;
					}
					if(4 == restrictionType){
						if(restrictionValue == 1L){
							oneEntryPerUser = true;
						}
						String restrictionMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.validationmsg.oneentryperuser");
						if(formRestRow.getRestrictionMessage() != null){
							restrictionMsg = formRestRow.getRestrictionMessage();
						}
						oneEntryPerUserMsg = restrictionMsg;
					}
					if(6 == restrictionType){
						Long restrictionID = (Long) formRestRow.getFormRestrictionId();
						// The GeoFencing row is read from the database by restriction id. Without
						// one, the default coordinates, radius and unit stay.
						SelectQuery sq = new com.adventnet.ds.query.SelectQueryImpl(new com.adventnet.ds.query.Table("GeoFencing"));
						sq.addSelectColumn(new com.adventnet.ds.query.Column(null,"*"));
						Criteria geoFencingRestrictionCri = ZCCriteria.get(new Column("GeoFencing", "FORM_RESTRICTION_ID"), restrictionID, 0);
						sq.setCriteria(geoFencingRestrictionCri);
						DataObject dobj = AppCreatorUtil.getPersistence().get(sq);
						Row geoFencingRow = dobj.getRow("GeoFencing");
						if(restrictionValue == 1L){
							geoFencingEnabled = true;
						}
						if(geoFencingRow != null){
							latitude = String.valueOf(geoFencingRow.get("LATITUDE"));
							longitude = String.valueOf(geoFencingRow.get("LONGITUDE"));
							radius=String.valueOf(geoFencingRow.get("RADIUS"));
							unit=(String) geoFencingRow.get("UNITS");
						}
						String restrictionMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.validationmsg.geofencing");
						if(formRestRow.getRestrictionMessage() != null){
							restrictionMsg = formRestRow.getRestrictionMessage();
						}
						geoFencingEnabledMsg = restrictionMsg;
					}
					if(5 == restrictionType){
						noOfAllowedEntries = restrictionValue;
						String restrictionMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.validationmsg.noofallowedentries");
						if(formRestRow.getRestrictionMessage() != null){
							restrictionMsg = formRestRow.getRestrictionMessage();
						}
						allowedEntriesMsg = restrictionMsg;
					}
				}
			}
		}
		catch (Exception e) {
			// A failure part-way keeps what was read so far, and the bean is still filled below.
			LOGGER.log(Level.SEVERE, "EXCEPTION WHILE FETCHING FORM'S USER CONFIGURED VALIDATIONS "+e.getMessage(), e);//No I18N
		}
		
		// Feature flags come from the form's feature property, not from restrictions.
		formBean.setGeoLocationEnabled(form.getIsFeatureEnabled(FormProperty.PROPERTY.GEO_LOCATION.getStringValue()));
		formBean.setSaveAsDraftEnabled(form.getIsFeatureEnabled(FormProperty.PROPERTY.SAVE_DRAFT.getStringValue()));
		formBean.setPreventEnterSubmitEnabled(form.getIsFeatureEnabled(FormProperty.PROPERTY.PREVENT_SUBMIT_ON_ENTER_KEY.getStringValue()));
		formBean.setFocusNavigation(form.getIsFeatureEnabled(FormProperty.PROPERTY.FOCUS_NAVIGATION.getStringValue()));
		formBean.setIpAddressTrackingEnabled(form.getIsFeatureEnabled(FormProperty.PROPERTY.IP_ADDRESS_CAPTURE.getStringValue()));
		formBean.setCustomSectionAlignmentEnabled(form.getIsFeatureEnabled(FormProperty.PROPERTY.CUSTOM_ALIGNMENT.getStringValue()));
		formBean.setEncryptIP(form.isIPEncrypted());
		formBean.setOneEntryPerIP(oneEntryPerIP);
		formBean.setOneEntryPerIPMsg(oneEntryPerIPMsg);
		formBean.setOneEntryPerUser(oneEntryPerUser);
		formBean.setOneEntryPerUserMsg(oneEntryPerUserMsg);
		formBean.setGeoFencingEnabled(geoFencingEnabled);
		formBean.setGeoFencingEnabledMsg(geoFencingEnabledMsg);
		formBean.setLatitude(latitude);
		formBean.setLongitude(longitude);
		formBean.setRadius(radius);
		// The bean takes only the first character of the unit string.
		formBean.setUnit(unit.charAt(0));
		// The limit is set only when positive, so otherwise the bean keeps its own value.
		if(noOfAllowedEntries > 0){
			formBean.setNoOfAllowedEntries(noOfAllowedEntries);
		}
		formBean.setAllowedEntriesMsg(allowedEntriesMsg);
	}
	
	/**
	 * Turns a JSON field list into component ids plus related-field ids per component, then
	 * delegates to the list overload.
	 */
	@Override
	@Deprecated
	public Map<String, List<SelectQuery>> getFormDataQuery(JSONArray fieldsArray, Criteria additionalCriteria) {
		List<Long> selectColumns = new ArrayList<Long>();
		Map<Long,List<Long>> selectFieldVsRelFieldMap = new HashMap<Long,List<Long>>();
		JSONObject fieldObj = null;
		try {
			// Repeated entries merge their related fields without duplicates. For example,
			// [{formCompId:10, relFields:[11,12]}, {formCompId:10, relFields:[12,13]}] gives
			// select columns [10, 10] and 10 → [11, 12, 13].
			for (int i = 0; i < fieldsArray.length(); i++) {
				fieldObj = (JSONObject) fieldsArray.getJSONObject(i);
				// This IllegalArgumentException is caught below with every other failure, so a
				// missing formCompId logs an error and returns null.
				if(!fieldObj.has("formCompId")){
					throw new IllegalArgumentException("Please provide formCompId for each field");
				}
				Long fcid = Long.valueOf(String.valueOf(fieldObj.get("formCompId")));
				selectColumns.add(fcid);
				if(fieldObj.has("relFields")){
					List<Long> previousSelCols = selectFieldVsRelFieldMap.get(fcid);
					JSONArray relArray = fieldObj.getJSONArray("relFields");
					List<Long> relFields = new ArrayList<Long>(); 
					if(previousSelCols != null){
						relFields.addAll(previousSelCols);
					}
					for(int j=0;j<relArray.length();j++){
						// Related ids may be numbers or strings; both are parsed through their
						// string form.
						Long relFcid = Long.valueOf(""+relArray.get(j));
						if(!relFields.contains(relFcid)){
							relFields.add(relFcid);
						}
					}
					selectFieldVsRelFieldMap.put(fcid, relFields);
				}
			}
			return getFormDataQuery(selectColumns, selectFieldVsRelFieldMap, additionalCriteria);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Error occurred while preparing the selectQuery Object",e);//No I18N
		}
		return null;
	}

	/**
	 * Returns "singleSelQuery" and "multiSelQuery" lists. Plain columns share one query,
	 * single-select fields share join queries up to a join limit, and each multi-select field gets
	 * its own query.
	 */
	@Override
	@Deprecated
	public Map<String, List<SelectQuery>> getFormDataQuery(List<Long> selectColIDs, Map<Long, List<Long>> selectColVSrelFields, Criteria criteriaStr) throws DataAccessException, MissingMetaObjectException, MetaDataException {
		
		//form's basic details
		SelectQuery singleSelectQuery = new com.adventnet.ds.query.SelectQueryImpl(new com.adventnet.ds.query.Table(getTableName()));
		// The plain query always selects RECORD_LINK_ID and the primary key column of this form's
		// table.
		singleSelectQuery.addSelectColumn(new com.adventnet.ds.query.Column(getTableName(), "RECORD_LINK_ID"));
		singleSelectQuery.addSelectColumn(new com.adventnet.ds.query.Column(getTableName(), this.getPKColumnName()));
		
		SelectQuery singleSelectJoinQuery = new com.adventnet.ds.query.SelectQueryImpl(new com.adventnet.ds.query.Table(getTableName()));
		SelectQuery multiSelectQuery = new com.adventnet.ds.query.SelectQueryImpl(new com.adventnet.ds.query.Table(getTableName()));
		multiSelectQuery.addSelectColumn(new com.adventnet.ds.query.Column(getTableName(), "RECORD_LINK_ID"));
		multiSelectQuery.addSelectColumn(new com.adventnet.ds.query.Column(getTableName(), this.getPKColumnName()));

		// Counts joins in the current single-select join query so it can be closed at the limit.
		AtomicInteger singleSelJoinCnt = new AtomicInteger(0);
		AtomicInteger multiSelJoinCnt = new AtomicInteger(0);
		Map<String,List<SelectQuery>> queryMap = new Hashtable<String, List<SelectQuery>>();
		List<SelectQuery> singleSeletQuerys = new ArrayList<SelectQuery>();
		List<SelectQuery> multiSelectQuerys = new ArrayList<SelectQuery>();
		// The criteria are copied onto each query, including the fresh ones made later.
		if(criteriaStr!=null){
			singleSelectQuery.setCriteria(criteriaStr);
			singleSelectJoinQuery.setCriteria(criteriaStr);
			multiSelectQuery.setCriteria(criteriaStr);
		}
		Iterator<Long> fieldFcIds = selectColIDs.iterator();
		List<String> addedAliasedTables = new ArrayList<String>();
		while (fieldFcIds.hasNext()) {
			ZCFormField field = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(fieldFcIds.next());
			if(field != null){
				if (field.isSelectField()) {
					// Each multi-select field gets its own query, built with an empty alias list
					// so its joins are always added. A fresh query with the same criteria then
					// replaces it for the next field.
					if(field.isMultiSelectField() ){
						multiSelectQuery = prepareJoinQuery(new ArrayList<String>(),multiSelectQuery,field,selectColVSrelFields,multiSelJoinCnt);
						multiSelectQuerys.add(multiSelectQuery);
						multiSelectQuery = new com.adventnet.ds.query.SelectQueryImpl(new com.adventnet.ds.query.Table(getTableName()));
						if(criteriaStr!=null){
							multiSelectQuery.setCriteria(criteriaStr);
						}
					}else{
						singleSelectJoinQuery = prepareJoinQuery(addedAliasedTables,singleSelectJoinQuery,field,selectColVSrelFields,singleSelJoinCnt);
						// A single-select field whose referenced table is new adds 2 in
						// prepareJoinQuery and 1 here, so nine such fields reach 27. A field
						// reusing an alias adds 1, and a related select field adds 2 more. At the
						// limit the query is closed, and a new query, alias list and counter take
						// over.
						singleSelJoinCnt.getAndIncrement();
						if(singleSelJoinCnt.get()>=27){ // start a new join query once the join count reaches the limit
							singleSeletQuerys.add(singleSelectJoinQuery);
							singleSelectJoinQuery = new com.adventnet.ds.query.SelectQueryImpl(new com.adventnet.ds.query.Table(getTableName()));
							addedAliasedTables = new ArrayList<String>();
							if(criteriaStr!=null){
								singleSelectJoinQuery.setCriteria(criteriaStr);
							}
							singleSelJoinCnt.set(0);
						}
					}
				}else{
					LOGGER.log(Level.SEVERE,"the fcid : {0}, field''s form: id {1} the base form id :{2}, ",new String[]{String.valueOf(field.getFormComponentId()),String.valueOf(field.getFormId()),String.valueOf(getFormId())});
					// Non-select fields are read as plain columns from the alias getTableAlias
					// gives; for this form's own fields that is its table name.
					singleSelectQuery.addSelectColumn(new com.adventnet.ds.query.Column(this.getTableAlias(field.getFormComponentId(), null), field.getColumnName()));
				}
			}
		}
		// The list holds any join queries closed at the limit, then the plain query, then the last
		// join query if its counter is above zero.
		singleSeletQuerys.add(singleSelectQuery);
		if(singleSelJoinCnt.get() > 0){
			singleSeletQuerys.add(singleSelectJoinQuery);
		}
		queryMap.put("singleSelQuery", singleSeletQuerys);
		queryMap.put("multiSelQuery", multiSelectQuerys);
		return queryMap;
	}
	
	/**
	 * Adds to viewQuery the joins and columns needed to read one select field and its related
	 * fields. addedAliasedTables and counter are shared with the caller across fields.
	 */
	@Override
	@Deprecated
	public SelectQuery prepareJoinQuery(List<String> addedAliasedTables,SelectQuery viewQuery,ZCFormField field,Map<Long,List<Long>> selectColVSrelFields,AtomicInteger counter) throws DataAccessException, MissingMetaObjectException, MetaDataException{
		
		// The referenced table's alias also records which joins the query already has. A second
		// field using the same alias skips the joins and only adds its column.
		String refFormTableAlias =  getRefFormTableAlias(field.getFormComponentId(),null);
		if(!addedAliasedTables.contains(refFormTableAlias)){
			viewQuery.addSelectColumn(new com.adventnet.ds.query.Column(getMappingTableAlias(field.getFormComponentId(),null), "*"));
			viewQuery.addSelectColumn(new com.adventnet.ds.query.Column(refFormTableAlias, "*"));
			// Adding joins to the mapping table and the referenced form's table
			viewQuery.addJoin(new Join(new com.adventnet.ds.query.Table(getTableName(),getTableAlias(field.getFormComponentId(),null)), 
					new com.adventnet.ds.query.Table(field.getMappingTableName(),getMappingTableAlias(field.getFormComponentId(),null)),
					new String[] { this.getPKColumnName() }, new String[] { this.getPKColumnName() }, 1));
			
			viewQuery.addJoin(new Join(new com.adventnet.ds.query.Table(field.getMappingTableName(),getMappingTableAlias(field.getFormComponentId(),null)), 
					new com.adventnet.ds.query.Table(field.getRefFormTableName(),refFormTableAlias),
					new String[] { field.getRefFormPKColumnName() }, new String[] { field.getRefFormPKColumnName() }, 1));
         
			// The two joins count as 2 toward the caller's limit.
			counter.addAndGet(2);
			addedAliasedTables.add(refFormTableAlias);
		}
		// The referenced field's own column is always selected, even when the joins were already
		// present.
		viewQuery.addSelectColumn(new com.adventnet.ds.query.Column(refFormTableAlias, field.getRefFieldColumnName()));
		List<Long> refSelColumns = selectColVSrelFields.get(field.getFormComponentId());
		if(refSelColumns != null){
			// Related ids unknown to the meta manager are skipped. Related select fields add a
			// second hop keyed by this field as the mapping field.
			for(Long refFormCompID : refSelColumns){
				ZCFormField refField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(refFormCompID);
				if(refField == null) {
					continue;
				}
				if(refField.isSelectField()){
					String related_refFormTableAlias = getRefFormTableAlias(refField.getFormComponentId(), field.getFormComponentId());
					if(!addedAliasedTables.contains(related_refFormTableAlias)){
						viewQuery.addSelectColumn(new com.adventnet.ds.query.Column(this.getMappingTableAlias(refField.getFormComponentId(),field.getFormComponentId()), "*"));
						viewQuery.addSelectColumn(new com.adventnet.ds.query.Column(related_refFormTableAlias,"*"));
						// Adding joins to the related field's mapping table and referenced form's table
						viewQuery.addJoin(new Join(new com.adventnet.ds.query.Table(getTableName(),getTableAlias(refField.getFormComponentId(),field.getFormComponentId())), 
								new com.adventnet.ds.query.Table(refField.getMappingTableName(),getMappingTableAlias(refField.getFormComponentId(),field.getFormComponentId())),
								new String[] { refField.getForm().getPKColumnName() }, new String[] { refField.getForm().getPKColumnName()}, 1));
						
						viewQuery.addJoin(new Join(new com.adventnet.ds.query.Table(refField.getMappingTableName(),getMappingTableAlias(refField.getFormComponentId(),field.getFormComponentId())), 
								new com.adventnet.ds.query.Table(refField.getRefFormTableName(), related_refFormTableAlias),
								new String[] { refField.getRefFormPKColumnName() }, new String[] { refField.getRefFormPKColumnName() }, 1));
						
						addedAliasedTables.add(related_refFormTableAlias);
						counter.addAndGet(2);
					}
				}
				else{
					// Related non-select fields are read straight from the first referenced
					// table's alias.
					viewQuery.addSelectColumn(new com.adventnet.ds.query.Column(refFormTableAlias, refField.getColumnName()));
				}
			}
		}
		return viewQuery;
	}
}
