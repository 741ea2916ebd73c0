/*
 * Models a form field that links to records of another module, adding link-specific metadata on
 * top of the select-field behaviour it inherits. Select mode and parent module come from the
 * Form_Link_Field entity. Options, picklist lookups and AR data come from child entities of the
 * form component. The option map is built lazily, once, under a lock, from either the AR source or
 * the picklist source. The AR entity lookup is cached after its first call, and join constants are
 * converted from stored strings to typed values one at a time as the caller iterates.
 */
package com.zoho.creator.metaobject.instance;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SortColumn;
import com.zoho.creator.ar.ARUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.EntityKey;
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

public class ZCLinkField extends ZCSelectField {
	
	/**
	 * The logger is keyed to ZCSelectField's class name, so messages from this class appear under
	 * the parent class's logger.
	 */
	private static Logger out = Logger.getLogger(ZCSelectField.class.getName());
	private Form_Link_Field formLinkField;
	private Form_AR_Field formArField;
	/**
	 * Tri-state cache: null means the AR child query has not run yet, and TRUE or FALSE records
	 * its result so later calls skip the query.
	 */
	private Boolean isARField;

	public ZCLinkField(FormMeta formMeta, Form_Component formComponent, Form_Select formSelect, Form_Link_Field formLinkField) {
		super(formMeta, formComponent, formSelect);
		this.formLinkField = formLinkField;
	}
	
	public static ZCLinkField getInstance(FormMeta formMeta, Form_Component formComponent, Form_Select formSelect, Form_Link_Field formLinkField) {
		return new ZCLinkField(formMeta, formComponent, formSelect, formLinkField);
	}
	
	/**
	 * Codes stored as the link field's select type: 1 means single select and 2 means multi
	 * select.
	 */
	public static enum SelectType {
		SINGLE_SELECT(1), //NO I18N
		MULTI_SELECT(2); //NO I18N
		
		private int type;
		
		private SelectType(int type) {
			this.type = type;
		}
		
		public int getType() {
			return type;
		}
	}
	
	/**
	 * Codes stored with each join constant that decide how its string value is parsed in
	 * getJoinConstants.
	 */
	enum ModuleFieldType{
		STRING(1),
		LONG(2),
		INTEGER(3),
		BOOLEAN(4);
		
		private int type;
		
		private ModuleFieldType(int type) {
			this.type= type;
		}
		
		public int getType() {
			return type;
		}
		
		/**
		 * Linear scan over the four codes; an unknown code such as 5 throws
		 * IllegalArgumentException, which escapes from the join-constant iterator's next().
		 */
		public static ModuleFieldType getJavaType(int type) {
			for(ModuleFieldType moduleFieldType : ModuleFieldType.values()) {
				if(moduleFieldType.type == type) {
					return moduleFieldType;
				}
			}
			throw new IllegalArgumentException("Illegal type specified");
		}
		
		
	}
	
	/**
	 * Pairs a module field name with its value already converted to the Java type named by its
	 * ModuleFieldType.
	 */
	public static class JoinConstant {
		String moduleFieldName;
		Object moduleFieldValue;
		
		JoinConstant(String moduleFieldName, Object moduleFieldValue){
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
	
	@Override
	public int getDisplayType() {
		// Only picklist-link or AR fields take their display type from the single-select entity;
		// other link fields, or a missing entity, yield 0.
		if(ZCFormFieldWrapper.isPickListLinkField(this) || ZCFormFieldWrapper.getInstance(this).isARField()) {
			Form_Single_Select formSingleSelect = getFormSingleSelectEntity();
			if(formSingleSelect != null) {
				return formSingleSelect.getDisplayType();
			}
		}
		return 0;
	}

	@Override
	public Form_Link_Field getFormLinkField() {
		return formLinkField;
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
		// Resolves the module name stored on the link field to its module metadata and returns
		// that module's id.
		return ZCModulesParser.getModuleMeta(getParentModuleName()).getModuleId();
	}
	
	@Override
	public String getParentModuleName() {
		return formLinkField.getZcModuleName();
	}

	@Override
	public boolean isSingleSelectLinkField()
	{	
		// A stored code other than 1 or 2 makes both this method and isMultiSelectLinkField return
		// false.
		return formLinkField.getSelectType().equals(SelectType.SINGLE_SELECT.getType());
	}

	@Override
	public boolean isMultiSelectLinkField()
	{
		return formLinkField.getSelectType().equals(SelectType.MULTI_SELECT.getType());
	}

	/**
	 * Link fields have no mapping table, so this method and the two relation-column getters below
	 * all return null.
	 */
	@Override
	public String getMappingTableName() {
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
	
	private Iterator<Link_Field_Join_Constant> getLinkFieldJoinConstants(){
		// Fetches the join-constant rows that are children of this field, joined on
		// FORM_COMPONENT_ID.
		return formLinkField.getChildEntities("Link_Field_Join_Constant", new String[]{"FORM_COMPONENT_ID"});
	}
	
	@Override
	public Iterator<JoinConstant> getJoinConstants(){

		// Lazy adapter: each next() converts one stored row, so a bad row fails only when it is
		// reached; remove() keeps the Iterator default and throws UnsupportedOperationException.
		return new Iterator<JoinConstant>() {
			
			private Iterator<Link_Field_Join_Constant> iterator = getLinkFieldJoinConstants();
			
			@Override
			public boolean hasNext() {
				return iterator.hasNext();
			}

			@Override
			public JoinConstant next() {
				Link_Field_Join_Constant linkFieldJoinConstant = iterator.next();
				ModuleFieldType moduleFieldType = ModuleFieldType.getJavaType(linkFieldJoinConstant.getZcModuleFieldType());
				JoinConstant joinConstant = null;
				
				switch(moduleFieldType) {
					case STRING:{
						joinConstant = new JoinConstant(linkFieldJoinConstant.getZcModuleFieldName(), linkFieldJoinConstant.getZcModuleFieldValue());
						break;
					}
					case LONG:{
						// For example, code 2 with stored value "42" yields Long 42; a non-numeric
						// value throws NumberFormatException here and in the INTEGER case.
						joinConstant = new JoinConstant(linkFieldJoinConstant.getZcModuleFieldName(), Long.parseLong(linkFieldJoinConstant.getZcModuleFieldValue()));
						break;
					}
					case INTEGER:{
						joinConstant = new JoinConstant(linkFieldJoinConstant.getZcModuleFieldName(), Integer.parseInt(linkFieldJoinConstant.getZcModuleFieldValue()));
						break;
					}
					case BOOLEAN:{
						// Boolean.parseBoolean never throws: only "true", in any case, gives true,
						// and any other text gives false.
						joinConstant = new JoinConstant(linkFieldJoinConstant.getZcModuleFieldName(), Boolean.parseBoolean(linkFieldJoinConstant.getZcModuleFieldValue()));
						break;
					}
				}
				
				return joinConstant;
			}
		};
	}

	@Override
	public SortedMap<Object, String> getOptions() {
		// Double-checked: the second null test inside the lock stops concurrent first callers from
		// building the map twice.
		if(optionMap == null) {
			synchronized (this) {
				if(optionMap == null) {
					if(getFormSelectEntity() != null) {
						if(ZCFormFieldWrapper.getInstance(this).isARField()) {
							optionMap = ARUtil.getARFieldOptions(this);
						}
						else {
							optionMap = ZohoCreatorUtil.getPicklistLinkfieldOptions(this);
						}
					}
					else {
						// With no select entity, an empty map is cached, so later calls return it
						// without logging again.
						out.log(Level.SEVERE, "Empty Option Map Returned"); //NO I18N
						optionMap = new TreeMap<Object, String>();
					}

				}
			}
		}
		return optionMap;
	}
	
	public Form_Picklist_Option getFormPicklistOptionEntity(Long optionId) {
		if(optionId != null) {
			// Primary-key lookup in the component's parent data set; a null id returns null
			// without a lookup.
			return (Form_Picklist_Option) formComponent.getParentDataSet().getEntity("Form_Picklist_Option", new EntityKey(new Object[] {optionId}));
		}
		
		return null;
	}
	
	public Form_Picklist_Option getFormPicklistOptionEntity(String optionValue) {
		
		if(optionValue != null) {
			// Filters the component's options by value; if several share that value, the first one
			// the iterator yields is returned.
			Iterator<?> iterator = formComponent.getChildEntities("Form_Picklist_Option", "FORM_COMPONENT_ID", Form_Picklist_Option.optionValueEqual(optionValue));
			return iterator.hasNext() ? (Form_Picklist_Option) iterator.next() : null;
		}
		
		return null;
	}
	
	@Override
	public String getOptionValueFromOptionId(Long optionId) {
		Form_Picklist_Option formPicklistOptionEntity = getFormPicklistOptionEntity(optionId);
		
		return formPicklistOptionEntity != null ? formPicklistOptionEntity.getOptionValue() : null;
	}
	
	@Override
	public Long getOptionIdFromOptionValue(String optionValue) {
		Form_Picklist_Option formPicklistOptionEntity = getFormPicklistOptionEntity(optionValue);
		
		return formPicklistOptionEntity != null ? formPicklistOptionEntity.getOptionId() : null;
	}
	
	@Override
	public Iterator<Form_Picklist_Option> getPickListOptionsIterator(SortColumn sortColumn) {
		// A null sort column falls back to the same unsorted child fetch used by
		// getSequenceSortedPickListOptionsIterator.
		if (sortColumn != null) {
			return formComponent.getChildEntities("Form_Picklist_Option", "FORM_COMPONENT_ID", sortColumn);
		}
		return formComponent.getChildEntities("Form_Picklist_Option", new String[]{"FORM_COMPONENT_ID"});
	}

	public Iterator<Form_Picklist_Option> getIdSortedPickListOptionsIterator() {
		// Ascending by OPTION_ID.
		return formComponent.getChildEntities("Form_Picklist_Option", "FORM_COMPONENT_ID", //NO I18N
					new SortColumn(new Column("Form_Picklist_Option", "OPTION_ID"), true));
	}

	public Iterator<Form_Picklist_Option> getValueSortedPickListOptionsIterator(boolean isAscending) {
		return formComponent.getChildEntities("Form_Picklist_Option", "FORM_COMPONENT_ID", //NO I18N
				new SortColumn(new Column("Form_Picklist_Option", "OPTION_VALUE"), isAscending)); //NO I18N
	}
	
	public Iterator<Form_Picklist_Option> getSequenceSortedPickListOptionsIterator() {
		return formComponent.getChildEntities("Form_Picklist_Option", new String[]{"FORM_COMPONENT_ID"}); //NO I18N
	}

	@Override
	public Iterator<Form_Picklist_Option> getNonNegativePickListOptionsWithChoices(
			BeanPredicate predicate, SortColumn sortColumn) {
		 return formComponent.getChildEntities("Form_Picklist_Option", "FORM_COMPONENT_ID", predicate, sortColumn); //NO I18N
	}

	@Override
	public Iterator<Form_Picklist_Option> getNonNegativePickListOptions(SortColumn sortColumn) {
		// Keeps only options whose sequence number is above 0, so options numbered 0 or below are
		// left out.
		BeanPredicate predicate = BeanPredicate.allPredicate(Form_Picklist_Option.sequenceNumberGreaterThan(0));
		return formComponent.getChildEntities("Form_Picklist_Option", "FORM_COMPONENT_ID", predicate, sortColumn);  //NO I18N
	}
	
	@Override
	public boolean isBlueprintStageField() {
		// A sequence number of exactly -11 marks the blueprint stage field.
		return getSequenceNumber() == -11;
	}

	@Override
	public Form_AR_Field getFormARFieldEntity() {
		// Only the first call queries; the first AR child found is cached. Later calls return that
		// entity, or null when the first query found none.
		if(isARField == null) {
			Iterator<Form_AR_Field> iterator = (Iterator<Form_AR_Field>) formComponent.getChildEntities("Form_AR_Field", new String[] {"FORM_COMPONENT_ID"});
			if(iterator.hasNext()) {
				isARField = Boolean.TRUE;
				return formArField = iterator.next();
			}
			isARField = Boolean.FALSE;
		}
		return formArField;
	}

	@Override
	public Iterator<Long> getModelSetIds() {
		// The second getFormARFieldEntity call uses the cached entity. Model set ids come out in
		// ascending SEQUENCE_NUMBER order, and non-AR fields get an empty iterator.
		if(getFormARFieldEntity() != null) {
			return new Iterator<Long>() {
				SortColumn sortColumn = new SortColumn("Form_AR_Field_Model_Set", "SEQUENCE_NUMBER", true);
				private Iterator<Form_AR_Field_Model_Set> iterator = getFormARFieldEntity().getChildEntities("Form_AR_Field_Model_Set", "FORM_COMPONENT_ID", sortColumn); //NO I18N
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
