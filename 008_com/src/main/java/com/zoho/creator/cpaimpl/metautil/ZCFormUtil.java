/*
 * Static helpers over a form's metadata. They fetch a field's owning form, throwing
 * DataValidationException instead of returning null, read the table name from the form entity and
 * derive the primary-key column name from it. They also classify the form by its type and category
 * and gather the component ids of its barcode fields.
 */
package com.zoho.creator.cpaimpl.metautil;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Set;

public class ZCFormUtil {

	/**
	 * Uses the form already attached to the field, unlike ZCFormFieldUtil.getTableName. When that
	 * form is null, the error reports the form id read from the field's component entity.
	 */
	public static ZCForm getForm(ZCFormField zcFormField) throws DataValidationException, MissingMetaObjectException, DataAccessException {
		ZCForm zcForm = zcFormField.getForm();
		if(zcForm == null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.FORM_META_NOT_FOUND, ErrorCodeUtil.constructErrorInfo(new Object[] {"formId", ZCFormFieldUtil.getFormId(zcFormField)}));//No I18N
		}
		return zcForm;
	}

	public static String getTableName(ZCForm zcForm) {
		return zcForm.getFormEntity().getTableName();
	}

	/**
	 * The key column is the table name plus the _PK suffix, so a form stored in table T_ORDERS
	 * gets T_ORDERS_PK.
	 */
	public static String getPKColumnName(ZCForm zcForm) {
		return getTableName(zcForm) + "_PK";//No I18N
	}

	public static boolean isStatelessForm(ZCForm zcForm) {
		// Form type 2 denotes a stateless form
		return zcForm.getFormEntity().getFormType().intValue() == 2;
	}

	public static boolean isNormalForm(ZCForm zcForm) {
		return FormEnums.FormCategory.isNormalForm(zcForm.getFormEntity().getCategory());
	}

	public static boolean isListHiddenForm(ZCForm zcForm) {
		return FormEnums.FormCategory.isListHiddenForm(zcForm.getFormEntity().getCategory());
	}

	/**
	 * Defined as the negation of isListHiddenForm, so only list-hidden forms are treated as
	 * lacking the record type column.
	 */
	public static boolean hasRecordTypeColumn(ZCForm zcForm) {
		return !FormEnums.FormCategory.isListHiddenForm(zcForm.getFormEntity().getCategory());
	}
	
	/**
	 * Delegates to the same-named utility in the form metautil package, filtering components by
	 * the BARCODE component type.
	 */
	public static Set<Long> getBarcodeComponentIds(ZCForm zcForm) throws Exception {
		return com.zoho.creator.form.metautil.ZCFormUtil.getFormFieldsSet(zcForm, Form_Component.componentTypeEqual(ZCDBFormField.ComponentType.BARCODE.getIntValue()));
	}

}
