/*
 * Represents a form select field whose options are linked to another module, wrapping its
 * Form_Link_Field entity and reading picklist options, join constants and AR field data as child
 * entities of the form component. getOptions builds the option map lazily, once, under a lock: AR
 * fields take their options from ARUtil, and other fields take them from ZohoCreatorUtil. The AR
 * lookup is also cached after its first call, and getModelSetIds and getOptions both depend on it.
 * Join constants are stored as string values with a numeric type code and are converted to Java
 * values through ModuleFieldType as they are iterated.
 */
package com.zoho.creator.metaobject.instance;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SortColumn;
import com.zoho.creator.ar.ARUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Form_AR_Field;
import com.zoho.creator.entitymodel.appcreator.Form_AR_Field_Model_Set;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Link_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Picklist_Option;
import com.zoho.creator.entitymodel.appcreator.Form_Select;
import com.zoho.creator.entitymodel.appcreator.Form_Single_Select;
import com.zoho.creator.entitymodel.appcreator.Link_Field_Join_Constant;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.metaobject.form.FormMeta;
import com.zoho.creator.metaobject.module.ZCModulesParser;

import java.util.Collections;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ZCLinkField extends ZCSelectField{
	/**
	 * The logger is created with ZCSelectField's class name, so messages from this class appear
	 * under the parent class's logger.
	 */
	private static Logger out = Logger.getLogger(ZCSelectField.class.getName());
	private Form_Link_Field formLinkField;
	private Form_AR_Field formArField;
	/**
	 * This field has three states: null means the AR lookup has not run yet, and true or false
	 * records its outcome.
	 */
	private Boolean isARField;
	
	public ZCLinkField(FormMeta formMeta, Form_Component formComponent, Form_Select formSelect, Form_Link_Field formLinkField ) {
		super(formMeta, formComponent, formSelect);
		this.formLinkField = formLinkField;
	}
	
	public static ZCLinkField getInstance(FormMeta formMeta, Form_Component formComponent, Form_Select formSelect,Form_Link_Field formLinkField) {
		return new ZCLinkField( formMeta, formComponent, formSelect, formLinkField);
	}
	
	enum ModuleFieldType {
		STRING (1),
		LONG (2),
		INTEGER (3),
		BOOLEAN (4);
		
		private int type;
		
		ModuleFieldType(int type){
			this.type = type;
		}
		
		public int getType() {
			return type;
		}
		
		/**
		 * This is a linear search over the four constants, so code 2 gives LONG, while an unknown
		 * code such as 5 throws IllegalArgumentException.
		 */
		public static ModuleFieldType getJavaType(int type) {
			for (ModuleFieldType  moduleFieldType :  ModuleFieldType.values()) {
				if(moduleFieldType.type == type) {
					return moduleFieldType;
				}
			}
			throw new IllegalArgumentException("Illegal type specified");
		}
	
	}
	/**
	 * These codes are compared with Form_Link_Field's stored select type, where 1 means single
	 * select and 2 means multi select.
	 */
	public enum SelectType {
		SINGLE_SELECT (1),
		MULTI_SELECT (2);
		
		private int type;
		
		SelectType(int type){
			this.type = type;
		}
		
		public int getType() {
			return type;
		}
	}
	
	/**
	 * Pairs a module field name with a value that has already been converted from its stored
	 * string to the Java type its code names.
	 */
	public static class JoinConstant{
		String moduleFieldName;
		Object moduleFieldValue;

		JoinConstant(String moduleFieldName, Object moduleFieldValue) {
			this.moduleFieldName = moduleFieldName;
			this.moduleFieldValue = moduleFieldValue;
		}
		
		public String getModuleFieldName() {
			return moduleFieldName;
		}
		
		public Object getModuleFieldValue() {
			return moduleFieldValue;
		}
	}	
	
	/* 
	 * Returns the display type of the single select backing this link field, or 0.
	 */
	@Override
	public int getDisplayType() {
		// The checks run in order and short-circuit, so the picklist test can skip the wrapper
		// lookup. A matching field with no single-select entity still falls through to 0.
		if ((ZCFormFieldWrapper.isPickListLinkField(this)) || 
				ZCFormFieldWrapper.getInstance(this).isARField() || 
				ZCFormFieldWrapper.isDatasourceOptionsLinkField(this)) {
			Form_Single_Select formSingleSelect = this.getFormSingleSelectEntity();
			if (formSingleSelect != null) {
				return formSingleSelect.getDisplayType();
			}
		}
		return 0;
	}
	
	@Override
	public Form_Link_Field getFormLinkField(){
		return this.formLinkField;
	}
	
	@Override
	public boolean isLinkField() {
		return true;
	}
	
	@Override
	public boolean isInlineSingleSelct() {
		return false;
	}
	
	@Override
	public Long getParentModuleId() {
		return ZCModulesParser.getModuleMeta(getParentModuleName()).getModuleId();
	}
	
	@Override
	public String getParentModuleName() {
		return formLinkField.getZcModuleName();
	}

	@Override
	public boolean isSingleSelectLinkField(){
		// A stored select type other than 1 or 2 makes both this method and isMultiSelectLinkField
		// return false.
		return formLinkField.getSelectType().equals(SelectType.SINGLE_SELECT.getType());
	}

	@Override
	public boolean isMultiSelectLinkField(){
		return formLinkField.getSelectType().equals(SelectType.MULTI_SELECT.getType());
	}

	@Override
	public String getMappingTableName() {
		// This type reports no mapping table or relation column names, so callers must handle null
		// from all three methods.
		return null;
	}

	@Override
	public String getRelBasePkColumnName() {
		return null;
	}

	@Override
	public String getRelRefPkColumnName() {
		return null;
	}

	/**
	 * This returns the form link field join constants
	 */
	private Iterator<Link_Field_Join_Constant> getLinkFieldJoinConstants(){
		// Join constants are the Link_Field_Join_Constant children fetched through the
		// FORM_COMPONENT_ID column.
		return formLinkField.getChildEntities("Link_Field_Join_Constant", new String[]{  "FORM_COMPONENT_ID" });
	}

	/**
	 * @usage This method for getting the link field constants.
	 */
	@Override
	public Iterator<JoinConstant> getJoinConstants(){
		return new Iterator<JoinConstant>() {
			// The underlying iterator is fetched when getJoinConstants is called, not on the first
			// hasNext.
			private Iterator<Link_Field_Join_Constant> iterator = getLinkFieldJoinConstants();
			
			@Override
			public boolean hasNext() {
				return iterator.hasNext();
			}
			
			@Override
			public JoinConstant next() {
				Link_Field_Join_Constant linkFieldJoinConstant = iterator.next();
				// Each value is converted only when it is reached. For example, type 2 with "15"
				// gives Long 15, while a non-numeric value throws NumberFormatException at that
				// element. For type 4, Boolean.parseBoolean gives false for any text other than
				// "true", ignoring case.
				ModuleFieldType moduleFieldType = ModuleFieldType.getJavaType(linkFieldJoinConstant.getZcModuleFieldType());
				JoinConstant joinConstant = null;
				switch (moduleFieldType) {
				case STRING:
					joinConstant = new JoinConstant(linkFieldJoinConstant.getZcModuleFieldName(),linkFieldJoinConstant.getZcModuleFieldValue());
					break;
				case LONG:
					joinConstant = new JoinConstant(linkFieldJoinConstant.getZcModuleFieldName(),Long.parseLong(linkFieldJoinConstant.getZcModuleFieldValue()));	
					break;
				case INTEGER:
					joinConstant = new JoinConstant(linkFieldJoinConstant.getZcModuleFieldName(),Integer.parseInt(linkFieldJoinConstant.getZcModuleFieldValue()));
					break;
				case BOOLEAN:
					joinConstant = new JoinConstant(linkFieldJoinConstant.getZcModuleFieldName(),Boolean.parseBoolean(linkFieldJoinConstant.getZcModuleFieldValue()));	
					break;
				}
				return joinConstant;
			}
		};
	}

	/**
	 * This method is used to get the  link field options based on its form select field.
	 */
	@Override
	public SortedMap<Object, String> getOptions() {
		// The first check avoids taking the lock once the map is built, and the second check,
		// inside the lock, stops two threads from both building it.
		if (optionMap == null) {
			synchronized (this) {
				if (optionMap == null) {
					if(getFormSelectEntity() != null) {
						// The AR check comes first, so an AR field never uses the picklist-link
						// path even if it also qualifies for it.
						if(ZCFormFieldWrapper.getInstance(this).isARField()){
								optionMap = ARUtil.getARFieldOptions(this);
						} else {
							optionMap = ZohoCreatorUtil.getPicklistLinkfieldOptions(this);
						}
					}
					else {
						// Storing an empty TreeMap means later calls return it without logging
						// again or retrying the build.
						out.log(Level.SEVERE, "Empty Option Map Returned");
						optionMap = new TreeMap<Object, String>();
					}
				}
			}
		}
		return optionMap;
	}
	
	/**
	 * This method is used to get the FormPicklistOption Entity based on option id.
	 * @param optionId
	 */
	public Form_Picklist_Option getFormPicklistOptionEntity(Long optionId) {
		if (optionId != null) {
			// The option is looked up by primary key in the form component's parent data set, not
			// among the component's child rows.
			return  (Form_Picklist_Option) formComponent.getParentDataSet().getEntity("Form_Picklist_Option", new Form_Picklist_Option.FormPicklistOptionEntityKey(optionId.longValue()));
		}
		return null;
	}
	
	/**
	 * This method is used to get the FormPicklistOption Entity based on option value.
	 * @param optionValue
	 */
	public Form_Picklist_Option getFormPicklistOptionEntity(String optionValue) {
		if (optionValue != null) {
			// A value with no matching option leaves the iterator empty and gives null.
			Iterator<?> iterator = formComponent.getChildEntities("Form_Picklist_Option", "FORM_COMPONENT_ID", Form_Picklist_Option.optionValueEqual(optionValue));
			return iterator.hasNext() ? (Form_Picklist_Option) iterator.next() : null;
		}
		return null;
	}
	
	@Override
	public String getOptionValueFromOptionId(Long optionId) {
		Form_Picklist_Option formPicklistOptionEntity = this.getFormPicklistOptionEntity(optionId);
		// A null id, or an id with no option entity, gives null.
		return formPicklistOptionEntity != null ? formPicklistOptionEntity.getOptionValue() : null;
	}
	
	@Override
	public Long getOptionIdFromOptionValue(String optionValue) {
		Form_Picklist_Option formPicklistOptionEntity = this.getFormPicklistOptionEntity(optionValue);
		return formPicklistOptionEntity != null ? formPicklistOptionEntity.getOptionId() : null;
	}

	/**
	 * @param sortColumn
	 *            -- SortColumn on the Form_PicklistOption Table
	 * @return -- Iterator of getChildEntities of option
	 * 
	 * @usage Gets the Iterator of Picklist Options
	 */
	@Override
	public Iterator<Form_Picklist_Option> getPickListOptionsIterator(SortColumn sortColumn) {
		// With a null sort column the result is the same as
		// getSequenceSortedPickListOptionsIterator.
		if(sortColumn != null) {
			return formComponent.getChildEntities(  "Form_Picklist_Option", "FORM_COMPONENT_ID", sortColumn);
		}
		else {
			return formComponent.getChildEntities(  "Form_Picklist_Option", new String[]{  "FORM_COMPONENT_ID" });
		}
	}

	public Iterator<Form_Picklist_Option> getIdSortedPickListOptionsIterator() {
		// The options are returned in ascending OPTION_ID order.
		return formComponent.getChildEntities(  "Form_Picklist_Option", "FORM_COMPONENT_ID", new SortColumn(new Column("Form_Picklist_Option", "OPTION_ID"), true));
	
	}

	public Iterator<Form_Picklist_Option> getValueSortedPickListOptionsIterator(boolean isAscending) {
		// The options are sorted by their OPTION_VALUE text, in the direction the caller passes.
		return formComponent.getChildEntities(  "Form_Picklist_Option", "FORM_COMPONENT_ID", new SortColumn(new Column("Form_Picklist_Option", "OPTION_VALUE"), isAscending));	
	}

	public Iterator<Form_Picklist_Option> getSequenceSortedPickListOptionsIterator() {
		return formComponent.getChildEntities(  "Form_Picklist_Option", new String[]{  "FORM_COMPONENT_ID" });
	}

	/**
	 * To get all the non-negative picklist options of the form field.
	 *  
	 * @param predicate	- BeanPredicate - for filter the result options.
	 * @param sortColumn - To sort the options.
	 * @return Iterator of Form_Picklist_Option.
	 */
	@Override
	public Iterator<Form_Picklist_Option> getNonNegativePickListOptionsWithChoices(BeanPredicate predicate, SortColumn sortColumn) {
		// Only the caller's predicate filters the options; unlike getNonNegativePickListOptions,
		// no sequence-number condition is added here.
		return formComponent.getChildEntities(  "Form_Picklist_Option", "FORM_COMPONENT_ID",  predicate, sortColumn);
	}

	/**
	 * To get all the non-negative picklist options of the form field.
	 *  
	 * @param sortColumn - To sort the options.
	 * @return Iterator of Form_Picklist_Option.
	 */
	@Override
	public Iterator<Form_Picklist_Option> getNonNegativePickListOptions(SortColumn sortColumn) {
		// Because the test is strictly greater than 0, options with sequence number 0 are excluded
		// along with negative ones.
		BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[]{Form_Picklist_Option.sequenceNumberGreaterThan(0)});
		//Sequence number greater than 0 is the positive picklist
		return formComponent.getChildEntities(  "Form_Picklist_Option", "FORM_COMPONENT_ID",  predicate, sortColumn);
	}

	/**
	 * Checking this field is introduced for blueprint stage in a workflow.
	 */
	@Override
	public boolean isBlueprintStageField(){
		// The decision rests on this field's own sequence number, not on any option's.
		return getSequenceNumber() == -11;
	}
	
	/**
	 * Returns the Form_AR_Field entity of this field; the lookup runs once and its outcome is kept in isARField.
	 */
	@Override
	public Form_AR_Field getFormARFieldEntity(){
		if(isARField == null) {
			// Only the first Form_AR_Field child is kept. When there is none, isARField becomes
			// false and formArField stays null, so later calls return null without querying again.
			Iterator<Form_AR_Field> iterator = formComponent.getChildEntities(  "Form_AR_Field", new String[]{  "FORM_COMPONENT_ID" });
			if (iterator.hasNext()) {
				this.isARField = true;
				this.formArField = iterator.next();
				return this.formArField;
			}
			this.isARField = false;
		}
		return this.formArField;
	}
	
	@Override
	public Iterator<Long> getModelSetIds() {
		// The second call to getFormARFieldEntity, inside the iterator, returns the cached entity.
		// Non-AR fields get an empty iterator.
		if(this.getFormARFieldEntity() != null) {
			return new Iterator<Long>() {
				// Model sets are read in ascending SEQUENCE_NUMBER order, so the ids come out in
				// that order.
				SortColumn sortColumn = new SortColumn("Form_AR_Field_Model_Set", "SEQUENCE_NUMBER", true);
				private Iterator<Form_AR_Field_Model_Set> iterator = getFormARFieldEntity().getChildEntities(  "Form_AR_Field_Model_Set", "FORM_COMPONENT_ID", sortColumn);

				@Override
				public boolean hasNext() {
					return iterator.hasNext();
				}

				@Override
				public Long next() {
					return iterator.next().getArModelSetId();
				}
			};
		}
		return Collections.emptyIterator();
	}
}
