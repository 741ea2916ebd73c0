package com.zoho.creator.cpaimpl.metautil;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Set;

/**
 * Util class having static methods to execute on {@link ZCForm}.
 *
 */
public class ZCFormUtil {
	
    /**
	 * Method to get ZCForm object for the given formId
	 * @param formId form id
	 * @return ZCForm
	 * @throws DataValidationException if the form is not found for the given formId
	 */
    public static ZCForm getForm(Long formId) throws DataAccessException, DataValidationException {
		// A missing form is reported as DataValidationException FORM_META_NOT_FOUND.
		// DataAccessException still propagates unchanged.
		try {
			return (ZCForm) CPAImplUtil.MMB.getForm(formId);
		} catch (MissingMetaObjectException e) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.FORM_META_NOT_FOUND, ErrorCodeUtil.constructErrorInfo(new Object[]{"formId", formId}));
		}
	}

	public static ZCForm getForm(ZCFormField zcFormField) throws DataValidationException, MissingMetaObjectException, DataAccessException {
		ZCForm zcForm = zcFormField.getForm();
		if(zcForm == null) {
			// The error reports the form id taken from the field's own component entity, since the
			// form object itself is unavailable.
			throw new DataValidationException(DataValidationException.InternalErrorCode.FORM_META_NOT_FOUND, ErrorCodeUtil.constructErrorInfo(new Object[]{"formId", ZCFormFieldUtil.getFormId(zcFormField)}));
		}
		return zcForm;
	}
	
	/**
	 * Method to get table name of the given form
	 * @param zcForm ZCForm object
	 * @return table name
	 */
	public static String getTableName(ZCForm zcForm) {
		return zcForm.getFormEntity().getTableName();
	}
	
	/**
	 * Method to get pk column name of the given form
	 * @param zcForm ZCForm object
	 * @return pk column name
	 */
	public static String getPKColumnName(ZCForm zcForm) {
		// The primary key column name is derived from the table name. For example, table "T1"
		// gives "T1_PK".
		return getTableName(zcForm)+"_PK";
	}
	
	/**
	 * Method to check whether the form is stateless form or not
	 * @param zcForm ZCForm object
	 * @return stateless form or not
	 */
	public static boolean isStatelessForm(ZCForm zcForm) {
		// Only a form type of exactly 2 counts as stateless.
		return zcForm.getFormEntity().getFormType().intValue() == 2;
	}
	
	/**
	 * Method to check whether the form is normal form or not
	 * @param zcForm ZCForm object
	 * @return normal form or not
	 */
	public static boolean isNormalForm(ZCForm zcForm) {
		return FormEnums.FormCategory.isNormalForm(zcForm.getFormEntity().getCategory());
	}
	
	/**
	 * Method to check whether the form is list hidden form or not
	 * @param zcForm ZCForm object
	 * @return list hidden form or not
	 */
	public static boolean isListHiddenForm(ZCForm zcForm) {
		return FormEnums.FormCategory.isListHiddenForm(zcForm.getFormEntity().getCategory());
	}

	/**
	 * Method to check whether the form is nested form or not
	 * @param zcForm ZCForm object
	 * @return nested form or not
	 */
	public static boolean isNestedForm(ZCForm zcForm) {
		return FormEnums.FormCategory.isNestedForm(zcForm.getFormEntity().getCategory());
	}

	public static ZCForm getParentFormForNestedForm(ZCForm nestedForm) throws Exception {
		if(ZCFormUtil.isNestedForm(nestedForm)) {
			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Form_Array_Field"));
			// The inner join with Form_Component supplies the FORM_ID of the array field that
			// holds this nested form.
			selectQuery.addJoin(new Join("Form_Array_Field", "Form_Component", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, Join.INNER_JOIN));
			selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Form_Array_Field", "VALUE_FORM_COMPONENT_ID"), ZCFormFieldUtil.getValueFieldForNestedForm(nestedForm).getFormComponentId(), 0));
			selectQuery.addSelectColumn(Column.getColumn("Form_Component","FORM_ID"));

			try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				if (zcDataSet.next()) {
					// Only the first match is used. No match leaves the method to return null, as
					// does a non-nested form.
					return (ZCForm) CPAImplUtil.MMB.getForm((Long) zcDataSet.getValue("FORM_ID"));
				}
			}
		}
		return null;
	}

	/**
	 * Method to check whether the form table has record_type column or not
	 * @param zcForm ZCForm object
	 * @return needs record_type column or not
	 */
	public static boolean hasRecordTypeColumn(ZCForm zcForm) {
		// Every form has a record_type column except list-hidden forms.
		return ! FormEnums.FormCategory.isListHiddenForm(zcForm.getFormEntity().getCategory());
	}
	
    /**
     * Returns a Set of Barcode field component ids in the form.
     * @param zcForm ZCForm object
     * @return Set of component ids of the barcode fields in the form
     * @throws Exception
     */
    public static Set<Long> getBarcodeComponentIds(ZCForm zcForm) throws Exception {
		// The fully qualified name is needed because the delegate class has the same simple name
		// as this one.
		return com.zoho.creator.form.metautil.ZCFormUtil.getFormFieldsSet(zcForm, Form_Component.componentTypeEqual(ZCDBFormField.ComponentType.BARCODE.getIntValue()));
	}
}
