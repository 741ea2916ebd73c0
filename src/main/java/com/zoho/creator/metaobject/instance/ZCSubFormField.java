/*
 * Represents a subform component, built on the related-field model with an extra
 * Form_SubForm_Field row. The row-add and row-delete checks call hasCustomProcess once per
 * operation and cache the answer in four nullable Booleans, so repeated checks on one instance
 * skip the lookup. Several overrides return constant answers, such as not auditable and not a
 * picklist. Others read the sorting row, compare forms for inline subforms, and query SubView_Path
 * to see whether a subview includes this subform.
 */
package com.zoho.creator.metaobject.instance;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Select;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Option;
import com.zoho.creator.entitymodel.appcreator.Form_SubForm_Field;
import com.zoho.creator.entitymodel.appcreator.SubForm_Sorting_Field;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.form.FormMeta;

import java.util.Iterator;

public class ZCSubFormField extends ZCRelatedField {

	private final Form_SubForm_Field formSubformField;
	
	/**
	 * Lazily filled caches, one per operation and row event, where null means not yet computed.
	 * Nothing here resets them, so an instance keeps its first answer.
	 */
	private Boolean hasOnAdd_OnAddRow = null;
	private Boolean hasOnEdit_OnAddRow = null;
	private Boolean hasOnAdd_OnDeleteRow = null;
	private Boolean hasOnEdit_OnDeleteRow = null;
	
	private ZCSubFormField(FormMeta formMeta, Form_Component formComponent, Form_Select formSelect, Form_Select_Option formSelectOption, Form_SubForm_Field formSubformField) {
		super(formMeta, formComponent, formSelect, formSelectOption);
		this.formSubformField = formSubformField;
	}

	public static ZCSubFormField getInstance(FormMeta formMeta, Form_Component formComponent, Form_Select formSelect, Form_Select_Option formSelectOption, Form_SubForm_Field formSubformField) {
		return new ZCSubFormField(formMeta, formComponent, formSelect, formSelectOption, formSubformField);
	}
	
	@Override
	public Form_SubForm_Field getFormSubFormFieldEntity() {
		return formSubformField;
	}
	@Override
	public Form_SubForm_Field getFormSubFormField() {
		return formSubformField;
	}
	@Override
	@Deprecated
	public boolean isSubForm() {
		return true; 
	}
	
	@Override
	public boolean isAuditableField() {
		return false;
	}
	
	@Override
	public SubForm_Sorting_Field getSubFormSortingFieldEntity() {
		Iterator<SubForm_Sorting_Field> itr = formSubformField.getChildEntities("SubForm_Sorting_Field", new String[]{"SUB_FORM_COMPONENT_ID"});
		// First sorting row under SUB_FORM_COMPONENT_ID, or null when none exists.
		return itr.hasNext() ? itr.next() : null;
	}
	
	@Override
	public boolean hasOnAddRow(LiveUtil.Operation operation){
		// ADD passes 1 and EDIT passes 2, each with event code 23. Any other operation, null
		// included, returns false without a lookup.
		if(operation == LiveUtil.Operation.ADD){
			if(hasOnAdd_OnAddRow == null){
				hasOnAdd_OnAddRow = hasCustomProcess(1,23);
			}
			return hasOnAdd_OnAddRow;
		}else if(operation == LiveUtil.Operation.EDIT){
			if(hasOnEdit_OnAddRow == null){
				hasOnEdit_OnAddRow = hasCustomProcess(2,23);
			}
			return hasOnEdit_OnAddRow;
		}
		return false;
	}
	
	@Override
	public boolean hasOnDeleteRow(LiveUtil.Operation operation){
		// Same caching scheme as hasOnAddRow, with event code 24.
		if(operation == LiveUtil.Operation.ADD){
			if(hasOnAdd_OnDeleteRow == null){
				hasOnAdd_OnDeleteRow = hasCustomProcess(1,24);
			}
			return hasOnAdd_OnDeleteRow;
		}else if(operation == LiveUtil.Operation.EDIT){
			if(hasOnEdit_OnDeleteRow == null){
				hasOnEdit_OnDeleteRow = hasCustomProcess(2,24);
			}
			return hasOnEdit_OnDeleteRow;
		}
		return false;
	}
	
	@Override
	public boolean getIsPaymentSubForm() {
		// A payment subform needs both multi-select display type 97 and the exact label
		// ZC_Payment.
		return getMultiSelectDisplayType() == 97 && "ZC_Payment".equals(getLabelName());  //NO I18N
	}
	
	@Override
	public boolean isOldInlineSingleSelect() {
		return false;
	}
	
	@Override
	@Deprecated
	public ZCDBFormField.ComponentType getGenericCompTypeForCustAction() throws DataAccessException, MissingMetaObjectException {
		return getComponentType();
	}
	
	@Override
	public boolean isPicklist() {
		return false;
	}
	@Override
	public boolean isLookupToMainForm() throws Exception {
		// Only a field on an inline subform can look up to the main form: it does when the parent
		// field's form equals this field's referenced form.
		if(getForm().isInlineSubForm()){
			return getParentFieldForInlineSubformField().getForm().equals(getRefForm());
		}
		return false;
	}
	
	@Override
	public boolean isSubFormSelectedInView(Long subViewId) throws Exception{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("SubView_Path"));
		selectQuery.addSelectColumn(new Column("SubView_Path","LOCAL_SUBVIEW_ID"));
		// Matches rows whose MAPPING_SELECT_COMPONENT is this component id and whose
		// LOCAL_SUBVIEW_ID is the given subview.
		selectQuery.setCriteria(ZCCriteria.get(new Column("SubView_Path","MAPPING_SELECT_COMPONENT"),getFormComponentId(),0).and(ZCCriteria.get(new Column("SubView_Path","LOCAL_SUBVIEW_ID"),subViewId,0)));
		// try-with-resources closes the data set; any single matching row means the subform is
		// selected.
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
			return dataSet.next();
		}
	}
}
