/*
 * Wraps one ZCFormField, given directly or loaded through MetaManagerBeanImpl, and answers
 * metadata questions about it, chiefly how a subform is sorted. getSubFormSortingFields turns the
 * field's SubForm_Sorting_Field entity and its direct or reference child into SubFormSortingField
 * objects. Each object carries the sort field, the direction and a dotted link name.
 */
package com.zoho.creator.form.util;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.SubForm_Sorting_Direct_Field;
import com.zoho.creator.entitymodel.appcreator.SubForm_Sorting_Field;
import com.zoho.creator.entitymodel.appcreator.SubForm_Sorting_Reference_Field;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

public class FormFieldMetaUtil {
	private static Logger logger = Logger.getLogger(FormFieldMetaUtil.class.getName());
	
	private ZCFormField formField;
	
	protected FormFieldMetaUtil(ZCFormField formField) {
		this.formField = formField;
	}
	
	public static FormFieldMetaUtil getInstance(Long formComponentId) throws Exception {
		return new FormFieldMetaUtil(MetaManagerBeanImpl.getInstance().getFormField(formComponentId));
	}
	
	public static FormFieldMetaUtil getInstance(ZCFormField formField) {
		return new FormFieldMetaUtil(formField);
	}
	
	public static FormFieldMetaUtil getInstance(Long formId, String labelName) throws Exception {
		return new FormFieldMetaUtil(MetaManagerBeanImpl.getInstance().getForm(formId).getFormField(labelName));
	}
	
	/**
	 * True when the field carries an AR (Form_AR_Field) configuration.
	 */
	public boolean isARField() {
		return formField.getFormARFieldEntity() != null;
	}
	
	/**
	 * Returns null for payment subforms and for fields without select metadata, so
	 * getSubFormSortingFields treats them as unsorted.
	 */
	public SubForm_Sorting_Field getSubFormSortingFieldEntity() {
		return formField.getSelectFieldMeta() != null && formField.getIsPaymentSubForm() != true ? 
									formField.getSelectFieldMeta().getSubFormSortingFieldEntity() : null;
	}
	
	/**
	 * The list holds at most one entry. A direct sorting field wins, and the reference child is
	 * read only when no direct child exists. If neither exists, the entry still carries the
	 * direction but no field.
	 */
	public List<SubFormSortingField> getSubFormSortingFields() throws DataAccessException, MissingMetaObjectException {
		List<SubFormSortingField> subFormSortingFields = new ArrayList<SubFormSortingField>();
		SubForm_Sorting_Field subFormSortingFieldEntity = getSubFormSortingFieldEntity();
		if(subFormSortingFieldEntity != null) {
			SubFormSortingField subFormSorting = new SubFormSortingField();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			Iterator<SubForm_Sorting_Direct_Field> subFormSortingDirectFieldIter= subFormSortingFieldEntity.getChildEntities("SubForm_Sorting_Direct_Field",new String[]{"SORTING_FIELD_ID"});
			if(subFormSortingDirectFieldIter.hasNext()) {
				ZCFormField sortingField = mmb.getFormField(subFormSortingDirectFieldIter.next().getSortingFormComponentId());
				subFormSorting.setSortingField(sortingField);
				if(sortingField.isCompositeComponent()) {
					subFormSorting.setCompositeComponent(true);
					// For a field inside a composite, the link name is parent.field, for example
					// Address.City.
					subFormSorting.setSortingFieldLinkName(sortingField.getParentGroupField().getLabelName()+"."+sortingField.getLabelName());
				} else {
					subFormSorting.setSortingFieldLinkName(sortingField.getLabelName());
				}
			} else {
				Iterator<SubForm_Sorting_Reference_Field> subFormSortingReferenceFieldIter= subFormSortingFieldEntity.getChildEntities("SubForm_Sorting_Reference_Field",new String[]{"SORTING_FIELD_ID"});
				if(subFormSortingReferenceFieldIter.hasNext()) {
					SubForm_Sorting_Reference_Field subFormSortingRefFieldEntity = subFormSortingReferenceFieldIter.next();
					subFormSorting.setSortingField(mmb.getFormField(subFormSortingRefFieldEntity.getRefFormComponentId()));
					subFormSorting.setRelatedSortingField(mmb.getFormField(subFormSortingRefFieldEntity.getRelatedFormComponentId()));
					subFormSorting.setIsLookupField(true);
					// For a lookup sort, the link name joins the related field and the sorting
					// field, for example Customer.Name.
					subFormSorting.setSortingFieldLinkName(subFormSorting.getRelatedSortingField().getLabelName()+"."+subFormSorting.getSortingField().getLabelName());
				}
			}
			subFormSorting.setIsAscending(subFormSortingFieldEntity.getIsAscending());
			subFormSortingFields.add(subFormSorting);
		}
		return subFormSortingFields;
	}
	
	/**
	 * Non-static inner class, so each instance belongs to a FormFieldMetaUtil. It defaults to
	 * ascending, not a lookup, and not composite.
	 */
	public class SubFormSortingField {
		private ZCFormField sortingField = null;
		private ZCFormField relatedSortingField = null;
		private boolean isAscending = true;
		private boolean isLookupField = false;
		private boolean isCompositeComponent = false;
		private String sortingFieldLinkName = null;
						
		public ZCFormField getSortingField() {
			return sortingField;
		}
		public void setSortingField(ZCFormField sortingField) {
			this.sortingField = sortingField;
		}
		public ZCFormField getRelatedSortingField() {
			return relatedSortingField;
		}
		public void setRelatedSortingField(ZCFormField relatedSortingField) {
			this.relatedSortingField = relatedSortingField;
		}
		public boolean getIsAscending() {
			return isAscending;
		}
		public void setIsAscending(boolean isAscending) {
			this.isAscending = isAscending;
		}
		public boolean isLookupField() {
			return isLookupField;
		}
		public void setIsLookupField(boolean isLookupField) {
			this.isLookupField = isLookupField;
		}
		
		public boolean isCompositeComponent() {
			return isCompositeComponent;
		}

		public void setCompositeComponent(boolean isCompositeComponent) {
			this.isCompositeComponent = isCompositeComponent;
		}

		public String getSortingFieldLinkName() {
			return sortingFieldLinkName;
		}

		public void setSortingFieldLinkName(String sortingFieldLinkName) {
			//sortingFieldLinkName is a concatenated string for the ease of querying the field value.
			this.sortingFieldLinkName = sortingFieldLinkName;
		}
	}	
}
