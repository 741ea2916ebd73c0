/*
 * Wraps the stored metadata of a select-type form component (single, multi and inline single
 * select) and answers field queries from its child entities. The constructor reads the first
 * single-select, inline-select, multi-select and properties child once and keeps them in fields;
 * most other lookups re-read child entities on each call. getInstance chooses the concrete class
 * from the component type, so callers should create instances through it rather than the
 * constructor. Option maps and the limited picklist are built lazily on first request with
 * double-checked locking and then reused for the object's lifetime. Group methods treat this field
 * as a member of at most one component group.
 */
package com.zoho.creator.metaobject.instance;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.entitymodel.appcreator.Form_Inline_Select_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Integ_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Link_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Multi_Select;
import com.zoho.creator.entitymodel.appcreator.Form_Picklist_Value;
import com.zoho.creator.entitymodel.appcreator.Form_Select;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Criteria;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Criteria_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Option;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Pass_Parameter;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Properties;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Single_Select;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.form.FormMeta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Select-field view over a Form_Select entity; subclasses reached from getInstance handle related
 * and link fields.
 */
public class ZCSelectField extends ZCFormField{
	private static Logger out = Logger.getLogger(ZCSelectField.class.getName());
	/**
	 * The four child entities below are set only in the constructor and stay null when the
	 * matching child row is absent or formSelect is null.
	 */
	private Form_Select formSelect;
	private Form_Single_Select formSingleSelect;
	private Form_Multi_Select formMultiSelect;
	private Form_Inline_Select_Field formInlineSelectField;
	private volatile Form_Select_Properties formSelectProperties;
    /**
     * Built once by getLimitedPicklistValues; volatile so the unlocked first null check sees a
     * fully constructed object.
     */
    private volatile LimitedPicklistValues limitedPicklistValues;
	/**
	 * Filled once by getOptions; volatile for the same double-checked read as
	 * limitedPicklistValues.
	 */
	protected volatile SortedMap<Object,String> optionMap;
	/**
	 * Maximum number of option values kept by getLimitedPicklistValues; the query asks for one row
	 * more to detect overflow.
	 */
	private static final int LIMITED_OPTIONS_SIZE = 200;

	/**
	 * Only the first child of each kind is kept, and the inline-select child is looked up only
	 * beneath a single-select child, so a component without a single-select row never gets an
	 * inline-select entity.
	 */
	protected ZCSelectField(FormMeta formMeta,Form_Component formComponent,Form_Select formSelect) {
		super(formMeta, formComponent);
		Iterator<Entity> iterator;
		if(formSelect != null) {
			this.formSelect = formSelect;
			if((iterator =this.formSelect.getChildEntities("Form_Single_Select", new String[] {"FORM_COMPONENT_ID"})).hasNext()) {
				this.formSingleSelect = (Form_Single_Select) iterator.next();
				if((iterator =this.formSingleSelect.getChildEntities("Form_Inline_Select_Field", new String[] {"FORM_COMPONENT_ID"})).hasNext()) {//No I18N
					this.formInlineSelectField = (Form_Inline_Select_Field) iterator.next();
				}
			}
			if((iterator = this.formSelect.getChildEntities("Form_Multi_Select", new String[] {"FORM_COMPONENT_ID"})).hasNext()) {//No I18N
				this.formMultiSelect = (Form_Multi_Select) iterator.next();
			}
			if((iterator =this.formSelect.getChildEntities("Form_Select_Properties",  new String[] {"FORM_COMPONENT_ID"})).hasNext()) {
				this.formSelectProperties = ((Form_Select_Properties)iterator.next());
			}
		}
	}

	/**
	 * Dispatches on the component's type code: single and multi select become related fields built
	 * with their first Form_Select_Option child, link-like types become link fields built with
	 * their first Form_Link_Field child, and every other type becomes a plain ZCSelectField. Both
	 * special branches call next() directly, so they expect that child row to exist.
	 */
	public static ZCSelectField getInstance(FormMeta formMeta,Form_Select formSelect) {
		Form_Component formComponent = formSelect.getFormComponentIdBean();
		ZCDBFormField.ComponentType componentType = ZCDBFormField.ComponentType.fromValue(formComponent.getComponentType().intValue());
		switch (componentType) {
			case SINGLE_SELECT:
			case MULTI_SELECT:
				return ZCRelatedField.getInstance(formMeta, formComponent, formSelect, (Form_Select_Option)formSelect.getChildEntities("Form_Select_Option", new String[]{"FORM_COMPONENT_ID"}).next());
			case LINK_FIELD:
			case AR:
			case BLUEPRINT_STAGE:
			case BLUEPRINT:
			case DATASOURCE_OPTIONS:
				return ZCLinkField.getInstance(formMeta, formComponent, formSelect, (Form_Link_Field)formComponent.getChildEntities("Form_Link_Field", new String[]{"FORM_COMPONENT_ID"}).next());
			default:
				return new ZCSelectField(formMeta, formComponent, formSelect);
		}
	}

    /**
     * Immutable result of getLimitedPicklistValues: option values mapped to sequence numbers in
     * the order the map was filled, plus whether rows beyond the cap were found.
     */
    public static class LimitedPicklistValues
    {
        private final Map<String, Integer> picklistValuesMap;
        private final boolean             hasMoreOptions;

        LimitedPicklistValues(Map<String, Integer> picklistValuesMap, boolean hasMoreOptions)
        {
            this.picklistValuesMap = picklistValuesMap;
            this.hasMoreOptions = hasMoreOptions;
        }

        public Iterator<String> getValuesIterator()
        {
            return picklistValuesMap.keySet().iterator();
        }

        /**
         * Returns a read-only view of the entries, so callers can read sequence numbers but cannot
         * add or remove options through it.
         */
        public Set<Map.Entry<String, Integer>> getValuesWithSeqNoIterator()
        {
            return Collections.unmodifiableSet(picklistValuesMap.entrySet());
        }

        public boolean hasMoreOptions()
        {
            return hasMoreOptions;
        }
    }

	@Override
	public Form_Select getFormSelectEntity() {
		return this.formSelect;
	}

	@Override
	public Form_Single_Select getFormSingleSelectEntity() {
		return this.formSingleSelect;
	}

	@Override
	public Form_Select_Properties getFormSelectPropertiesEntity() {
		return this.formSelectProperties;
	}

	@Override
	public Form_Inline_Select_Field getFormInlineSelectFieldEntity() {
		return this.formInlineSelectField;
	}

	@Override
	public boolean isInlineSingleSelct() {
        return ZCDBFormField.ComponentType.INLINE_SINGLE_SELECT == getComponentType();
	}

	@Override
	public boolean isNewField() {
		// Treated as new when it carries the same sequence number isCompositeComponent tests for,
		// or when it is a Zia field.
		return this.getSequenceNumber() == -2104 || isZiaField();
	}

	@Override
	public Integer getMaxLength(){
		// Only inline single selects store their own length; all other select types report a fixed
		// 255.
		ZCDBFormField.ComponentType compType = getComponentType();
		if( compType == ZCDBFormField.ComponentType.INLINE_SINGLE_SELECT ) {
			return getInlineSelectFieldMaxLength();
		}
		return 255; 
	}
	
	@Override
	public Object getDefaultValue(){
		// Only single and inline single selects expose the Form_Select default; multi select and
		// other types return null.
		switch (getComponentType()) {
		case INLINE_SINGLE_SELECT:
		case SINGLE_SELECT:
			return this.formSelect.getDefaultValue();
		default:
			break;
		}
		return null;
	}
	
	@Override
	public int getDisplayType() {
		// Inline single selects read the single-select child; external select fields try
		// single-select first, then multi-select. Any case with no matching child falls through to
		// 0.
		if(isInlineSingleSelct()) {
			if(this.formSingleSelect != null) {
				return this.formSingleSelect.getDisplayType();
			}
		}else if(ZCFormFieldWrapper.isExternalSelectField(this)) {
			Form_Single_Select formSingleSelectComp = this.getFormSingleSelectEntity();
			if(formSingleSelectComp != null) {
				return formSingleSelectComp.getDisplayType();
			}else {
				Form_Multi_Select formMultiSelectComp = this.getFormMultiSelectEntity();
				if(formMultiSelectComp != null) {
					return formMultiSelectComp.getDisplayType();
				}
			}
		}
		return 0;
	}
	
	@Override
	public Form_Select_Properties getFormSelectProperties() {
		return this.formSelectProperties;//Entity fetched in constructor itself.
	}
	
	@Override
	public Integer getInlineSelectFieldMaxLength() {
		if(this.formInlineSelectField != null) {
			return this.formInlineSelectField.getMaxLength();
		}
		return 255;
	}
	
	@Override
	public boolean isAllowOtherOptionEnabled() {
		if(isInlineSingleSelct()) {
			return this.formSelect.getOthersOption().equals(1);
		}
		return false;
	}
	
	@Override
	public boolean getIsSearchableLookup() {
		// Example: display type 101 with ADVANCED_SEARCH returns true, while display type 0 with
		// ADVANCED_SEARCH returns false because only ENABLE_SEARCH counts there.
		int displayType = getDisplayType();
		// Advanced search is honoured only for display types 101 and 103
		if(displayType != 101 && displayType != 103) {
			return this.formSelect.getSearchOption().intValue() == DataModelConstants.ENABLE_SEARCH;
		}
		return this.formSelect.getSearchOption().intValue() == DataModelConstants.ENABLE_SEARCH || this.formSelect.getSearchOption().intValue() == DataModelConstants.ADVANCED_SEARCH; 
	}

	@Override
	public Iterator<Form_Select_Pass_Parameter> getFormSelectPassParameterEntities() {
		// With no properties row an empty iterator is returned, so callers can loop without a null
		// check.
		if(this.formSelectProperties!=null){
			return this.formSelectProperties.getChildEntities("Form_Select_Pass_Parameter", new String[] {"FORM_COMPONENT_ID"});
		}
		return Collections.emptyIterator();
	}
	
	@Override
	public String getColumnDataType() throws DataAccessException, MetaDataException, MissingMetaObjectException {
		// Composite components keep their data in an account-level table chosen by the parent
		// group's component type; any failure resolving it is logged and yields null. Other fields
		// use their own table, and the column type comes from the table definition by this field's
		// column name.
		String tableName=null;
		if(isCompositeComponent()) {
			try {
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				tableName = mmb.getAccount().getAccountLevelTableName(getParentGroupField().getComponentType().getIntValue());
			} catch (Exception e) {
				out.log(Level.SEVERE, e.getMessage(), e);
				return null;
			}
		}else {
			tableName = getTableName();
		}
		return MetaDataUtil.getTableDefinitionByName(tableName).getColumnDefinitionByName(getColumnName()).getDataType();
	}
	
	@Override
	public Form_Select_Workflow getFormSelectWorkflowEntity() {
		Iterator<Form_Select_Workflow> itr = this.formSelect.getChildEntities("Form_Select_Workflow", new String[] {"FORM_COMPONENT_ID"});
		if(itr.hasNext()) {
			return itr.next();
		}
		return null;
	}
		
	@Override
	public boolean isDynamicLookupField() {
		Form_Select_Workflow formSelectWorkflow = getFormSelectWorkflowEntity();
		// A missing workflow row counts as not dynamic.
		return formSelectWorkflow != null ? formSelectWorkflow.getIsDynamic() : false;
	}
	
	@Override
	public Form_Select_Criteria_Workflow getFormSelectCriteriaWorkflowEntity() {
		Iterator<Form_Select_Criteria_Workflow> formSelectCriteriaIterator = this.formSelect.getChildEntities("Form_Select_Criteria_Workflow", new String[] {"FORM_COMPONENT_ID"});
		if(formSelectCriteriaIterator.hasNext()) {
			return formSelectCriteriaIterator.next();
		}
		return null;
	}

	@Override
	public boolean isLookupFilterCritField() throws Exception {
		// Only checks that a criteria-workflow row exists; isDynamicLookupCriteriaField also reads
		// its dynamic flag.
		Iterator<Form_Select_Criteria_Workflow> formSelCritWf = ((Form_Select)getFormSelectEntity()).getChildEntities("Form_Select_Criteria_Workflow", new String[] {"FORM_COMPONENT_ID"});
		return formSelCritWf.hasNext()?true:false;
	}
	
	@Override
	public boolean isDynamicLookupCriteriaField() {
		Iterator<Form_Select_Criteria_Workflow> iter =  this.formSelect.getChildEntities("Form_Select_Criteria_Workflow", new String[] {"FORM_COMPONENT_ID"});//No I18N
		if(iter.hasNext()) {
			return iter.next().getIsDynamic();
		}
		return false;
	}
	
	@Override
	public Form_Select_Criteria getFormSelectCriteriaEntity() {
		Iterator<Form_Select_Criteria> itr = this.formSelect.getChildEntities("Form_Select_Criteria", new String[] {"FORM_COMPONENT_ID"});
		if(itr.hasNext()) {
			return itr.next();
		}
		return null;
	}
	
	@Override
	public Long getLookupCriteriaWorkflowId() throws Exception {
		// The id returned depends on the population mode: the criteria workflow's file id in new
		// population, otherwise the select workflow's id. Null when the matching row is absent.
		if(BusinessUtil.isNewPopulation()) {
			Form_Select_Criteria_Workflow formSelectCriteriaWF = getFormSelectCriteriaWorkflowEntity();
			if(formSelectCriteriaWF != null) {
				return formSelectCriteriaWF.getFileId();
			}
		}else{
			Form_Select_Workflow formSelectWorkflow = getFormSelectWorkflowEntity();
			if(formSelectWorkflow != null) {
				return formSelectWorkflow.getWorkflowId();
			}
		}
		return null;
	}
	
	@Override
	public SortedMap<Object, String> getOptions() {
		// Double-checked locking builds the map once per instance. Only inline single selects load
		// real options; every other type logs and caches an empty TreeMap, and later changes to
		// stored options are not seen by this object.
		if(this.optionMap == null) {
			synchronized (this) {
				if(this.optionMap == null) {
					if(this.getComponentType() == ZCDBFormField.ComponentType.INLINE_SINGLE_SELECT) {
						this.optionMap = ZohoCreatorUtil.getInlineSingleSelectOptions(this);
					}else {
						out.log(Level.SEVERE, "Empty Option Map Returned");
						this.optionMap = new TreeMap<Object, String>();
					}
				}
			}
		}
		return this.optionMap;
	}
	
	@Override
	public Iterator<Form_Picklist_Value> getPickListValuesIterator(SortColumn sortColumn) {
		// A null sort column falls back to the plain child lookup without an explicit sort.
		if(sortColumn != null) {
			return formComponent.getChildEntities("Form_Picklist_Value", "FORM_COMPONENT_ID",  sortColumn);
		}
		return formComponent.getChildEntities("Form_Picklist_Value", new String[] {"FORM_COMPONENT_ID"});
	}
	
	@Override
	public Iterator<Form_Picklist_Value> getNonNegativePickListValuesWithChoices(BeanPredicate predicate, SortColumn sortColumn) {
		return formComponent.getChildEntities("Form_Picklist_Value", "FORM_COMPONENT_ID", predicate, sortColumn);
	}
	
	@Override
	public Iterator<Form_Picklist_Value> getNonNegativePickListValues(SortColumn sortColumn) {
		// Keeps only values whose sequence number is greater than 0, so rows with zero or negative
		// sequence numbers are excluded.
		BeanPredicate predicate = BeanPredicate.allPredicate(Form_Picklist_Value.sequenceNumberGreaterThan(0));
		return formComponent.getChildEntities("Form_Picklist_Value", "FORM_COMPONENT_ID", predicate, sortColumn);
	}

	@Override
	public Iterator<Form_Picklist_Value> getSequenceSortedPickListValuesIterator() {
		return formComponent.getChildEntities("Form_Picklist_Value", new String[] {"FORM_COMPONENT_ID"});
	}
	
	@Override
	public Iterator<Form_Picklist_Value> getValueSortedPickListValuesIterator(boolean isAscending) {
		// Orders by the option text itself, ascending or descending as requested.
		return formComponent.getChildEntities("Form_Picklist_Value", "FORM_COMPONENT_ID", new SortColumn(new Column("Form_Picklist_Value","OPTION_VALUE"),isAscending));
	}
	
	@Override
	public Iterator<Form_Picklist_Value> getIdSortedPickListValuesIterator() {//No I18N
		return formComponent.getChildEntities("Form_Picklist_Value", "FORM_COMPONENT_ID", new SortColumn(new Column("Form_Picklist_Value","VALUE_ID"),true));//No I18N
	}
	
	@Override
	public LimitedPicklistValues getLimitedPicklistValues() throws ZCLSQLException {//No I18N
        // Runs one database query the first time it is called and caches the result. The query
        // selects option value and sequence number for this component's rows with sequence number
        // above 0, ordered by sequence number.
        if(this.limitedPicklistValues == null){
            synchronized(this){
                if(this.limitedPicklistValues == null){
                    SelectQuery     selectQuery     = new SelectQueryImpl(new Table("Form_Picklist_Value"));
                    selectQuery.addSelectColumn(new Column("Form_Picklist_Value","OPTION_VALUE"));
                    selectQuery.addSelectColumn(new Column("Form_Picklist_Value","SEQUENCE_NUMBER"));
                    // operator 0: equal, operator 5: greater than
                    Criteria                criteria        = ZCCriteria.get(new Column("Form_Picklist_Value","FORM_COMPONENT_ID"),this.getFormSelectEntity().getFormComponentId(),0);
                    criteria        = criteria.and(ZCCriteria.get(new Column("Form_Picklist_Value","SEQUENCE_NUMBER"),0,5));
                    selectQuery.setCriteria(criteria);
                    selectQuery.addSortColumn(new SortColumn(new Column("Form_Picklist_Value","SEQUENCE_NUMBER"),true));//No I18N
                    // one extra row tells whether more options exist
                    selectQuery.setRange(new Range(1,LIMITED_OPTIONS_SIZE+1));
                    Map<String, Integer> picklistValuesMap    = new LinkedHashMap<>();
                    boolean                 hasMoreOptions = false;
                    String optionValue  = null;
                    int rowCount = 0;

                    try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
                        while(zcDataSet.next()) {
                            optionValue = (String) zcDataSet.getValue(1);
                            // Rows past the cap are not stored but set the overflow flag. Example:
                            // 201 matching rows keep the first 200 and report more options; 150
                            // rows keep all 150 and report none.
                            if(++rowCount > LIMITED_OPTIONS_SIZE){
                                hasMoreOptions = true;
                            } else {
                                // A repeated option value keeps its first position in the
                                // LinkedHashMap but takes the later row's sequence number, so the
                                // map can hold fewer entries than rows read.
                                picklistValuesMap.put(optionValue,(Integer) zcDataSet.getValue(2));
                            }
                        }
                    }

                    if(picklistValuesMap.size() == LIMITED_OPTIONS_SIZE+1){
                        picklistValuesMap.remove( optionValue );
                        hasMoreOptions = true;
                    }
                    
                    // Assigned only after the map and flag are complete, so the volatile write
                    // publishes a finished object to other threads.
                    this.limitedPicklistValues = new LimitedPicklistValues(picklistValuesMap,hasMoreOptions);
                }
            }
        }
        return this.limitedPicklistValues;
	}

	@Override
	public Form_Integ_Field getFormIntegFieldEntity() {
		// First integration child of the Form_Select, or null when none exists.
		Iterator<Form_Integ_Field> integFields = formSelect.getChildEntities("Form_Integ_Field", new String[] {"FORM_COMPONENT_ID"});
		if(integFields.hasNext()) {
			return integFields.next();
		}
		return null;
	}

	@Override
	public Iterator<Form_Component_Group> getFormComponentGroupEntities(){
		// Group rows whose GROUPED_FORM_COMPONENT_ID is this component, in ascending sequence
		// order; the group methods below use this to decide whether the field is grouped.
		return formComponent.getChildEntities("Form_Component_Group","GROUPED_FORM_COMPONENT_ID",new SortColumn(new Column("Form_Component_Group","SEQUENCE_NUMBER"),true));
	}
	
	public Form_Component_Group getFormComponentGroupEntity(){
		Iterator<Form_Component_Group> iterator = formComponent.getChildEntities("Form_Component_Group", new String[] {"GROUPED_FORM_COMPONENT_ID"});
		// Takes the first matching group row without sorting, or null when the field is not
		// grouped.
		return iterator.hasNext() ? iterator.next() : null;
	}

	@Override
	public Form_Component_Group getGroupComponentEntity() {
		return getFormComponentGroupEntity();
	}

	@Override
	public boolean isCompositeComponent() {
		return this.getSequenceNumber()==-2104;
	}
	
	@Override
	public ZCFormField getParentGroupField() throws DataAccessException, MissingMetaObjectException {
		// The parent group field is the component named by the group row's FORM_COMPONENT_ID,
		// looked up through the owning form; ungrouped fields give null.
		Form_Component_Group formComponentGroup = getGroupComponentEntity();
		if(formComponentGroup!=null) {
			return this.getForm().getFormField(formComponentGroup.getFormComponentId());
		}
		return null;
	}
	
	@Override
	public SortedMap<Integer,ZCFormField> getGroupFieldsByPrimaryField() throws DataAccessException, MissingMetaObjectException {
		// Uses only the first group row. The key is that row's sequence number plus one, or 1 when
		// this is the primary group field; for example sequence 2 gives key 3. An ungrouped field
		// returns an empty map.
		SortedMap<Integer,ZCFormField> groupFields = new TreeMap<Integer,ZCFormField>();
		Iterator<Form_Component_Group> formComponentGroupItr = getFormComponentGroupEntities();	
		if(formComponentGroupItr.hasNext()){
			Form_Component_Group formComponentGroup = formComponentGroupItr.next();
			int key=formComponentGroup.getSequenceNumber()+1;
			if(isPrimaryGroupField()) {
				key=1;
			}
			groupFields.put(key, this);
		}
		return groupFields;
	}

	@Override
	public Map<String, ZCFormField> getGroupFieldsByColName() throws DataAccessException, MissingMetaObjectException {
		// Contains at most this field, keyed by its own column name, and only when it belongs to a
		// group.
		Map<String, ZCFormField> groupFields = new HashMap<String, ZCFormField>();
		Iterator<Form_Component_Group> formComponentGroupItr = getFormComponentGroupEntities();
		if(formComponentGroupItr.hasNext()){
			groupFields.put(getColumnName(), this);
		}
		return groupFields;
	}

	@Override
	public Map<String, ZCFormField> getGroupFieldsByColNameInOrder(){
		// Same content as getGroupFieldsByColName, held in a LinkedHashMap.
		Map<String, ZCFormField> groupFields = new LinkedHashMap<String, ZCFormField>();
		Iterator<Form_Component_Group> formComponentGroupItr = getFormComponentGroupEntities();
		if(formComponentGroupItr.hasNext()){
			groupFields.put(getColumnName(), this);
		}
		return groupFields;
	}
	
	@Override
	public SortedMap<Integer, ZCFormField> getCompositeGroupFields() throws DataAccessException, MissingMetaObjectException{
		// Keyed by this field's own sequence number rather than the group row's sequence number.
		SortedMap<Integer, ZCFormField> groupFields = new TreeMap<Integer, ZCFormField>();
		Iterator<Form_Component_Group> formComponentGroupItr = getFormComponentGroupEntities();
		if(formComponentGroupItr.hasNext()){
			groupFields.put(this.getSequenceNumber(), this);
		}
		return groupFields;
	}
	
	@Override
	public Map<String, ZCFormField> getGroupFieldsByLabelName() throws DataAccessException, MissingMetaObjectException {
		// Keyed by this field's label name; empty when the field is not grouped.
		Map<String, ZCFormField> groupFields = new HashMap<String, ZCFormField>();
		Iterator<Form_Component_Group> formComponentGroupItr = getFormComponentGroupEntities();
		if(formComponentGroupItr.hasNext()){
			groupFields.put(getLabelName(), this);
		}
		return groupFields;
	}

	@Override
	public List<ZCFormField> getVisibleGroupFields() throws DataAccessException, MissingMetaObjectException {
		// Adds this field only when it is grouped and its component is not hidden.
		List<ZCFormField> groupFields = new ArrayList<ZCFormField>();
		Iterator<Form_Component_Group> formComponentGroupItr = getFormComponentGroupEntities();
		if(formComponentGroupItr.hasNext()){
			if(!this.getFormComponentEntity().getIsHidden()){//Check for visibility
				groupFields.add(this);
			}
		}
		return groupFields;
	}
	
	@Override
	@Deprecated
	public SortedMap<Integer,Form_Component> getEntireGroupFieldsEntity() throws DataAccessException, MissingMetaObjectException {
		// Reads only the first group row and maps that row's sequence number to the component
		// entity for its grouped component id.
		SortedMap<Integer,Form_Component> groupFieldsEntity = new TreeMap<Integer,Form_Component>();
		Iterator<Form_Component_Group> formComponentGroupItr = getFormComponentGroupEntities();
		ZCForm form = getForm();
		if(formComponentGroupItr.hasNext()){
			Form_Component_Group formComponentGroup = formComponentGroupItr.next();
			Form_Component fieldEntity =form.getFormComponentEntity(formComponentGroup.getGroupedFormComponentId());
			groupFieldsEntity.put(formComponentGroup.getSequenceNumber(), fieldEntity);
		}
		return groupFieldsEntity;
	}
	
	@Override
	public SortedMap<Integer,ZCFormField> getGroupFields() throws DataAccessException, MissingMetaObjectException {
		// Walks every group row, resolves each grouped component id through the form's field map,
		// and expects every id to be present there. Fields whose column is latitude or longitude
		// are left out, and rows sharing a sequence number overwrite one another in the TreeMap.
		SortedMap<Integer,ZCFormField> groupFields = new TreeMap<Integer,ZCFormField>();
		Iterator<Form_Component_Group> formComponentGroupItr = getFormComponentGroupEntities();
		MetaManagerBean mmBean =  MetaManagerBeanImpl.getInstance();
		Map<Long,ZCFormField> formFieldsMap = mmBean.getFormFieldsMap(getFormId());
		while(formComponentGroupItr.hasNext()){
			Form_Component_Group formComponentGroup = formComponentGroupItr.next();
			ZCFormField field = formFieldsMap.get(formComponentGroup.getGroupedFormComponentId());
			String  fieldColumnName   = field.getColumnName();
			if( !"latitude".equals( fieldColumnName ) && !"longitude".equals( fieldColumnName ) ) {
				groupFields.put(formComponentGroup.getSequenceNumber(), field);
			}
		}
		return groupFields;
	}

	@Override
	public Form_Multi_Select getFormMultiSelectEntity() {
		return this.formMultiSelect;
	}
}
