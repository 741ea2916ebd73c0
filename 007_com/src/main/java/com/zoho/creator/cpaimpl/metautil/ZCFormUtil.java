/*
 * Static helpers over form metadata: they fetch a form by id or from one of its fields, derive its
 * table and primary-key column names, and classify it by form type and category. A missing form is
 * reported as a DataValidationException that carries the form id, so callers handle a validation
 * error instead of a metadata lookup error. For nested forms, a database query joins array fields
 * to their components to find the owning parent form, which is then loaded through the same
 * metadata bean that getForm uses.
 */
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

public class ZCFormUtil
{
	public static ZCForm getForm(Long formId) throws DataAccessException, DataValidationException
	{
		try
		{
			ZCForm zcForm = (ZCForm)CPAImplUtil.MMB.getForm(formId);
			return zcForm;
		}
		catch (MissingMetaObjectException e)
		{
			// Converts the metadata miss into a validation error with a "formId" entry, so callers
			// see only DataValidationException or DataAccessException.
			throw new DataValidationException(DataValidationException.InternalErrorCode.FORM_META_NOT_FOUND, ErrorCodeUtil.constructErrorInfo(new Object[]{"formId",formId}));
		}
	}
	
	public static ZCForm getForm(ZCFormField zcFormField) throws DataValidationException, MissingMetaObjectException, DataAccessException
	{
		ZCForm zcForm = zcFormField.getForm();
		if(zcForm == null)
		{
			// The form object is null here, so the id for the error info has to be worked out from
			// the field itself.
			throw new DataValidationException(DataValidationException.InternalErrorCode.FORM_META_NOT_FOUND, ErrorCodeUtil.constructErrorInfo(new Object[]{"formId",ZCFormFieldUtil.getFormId(zcFormField)}));
		}
		return zcForm;
	}
	
	public static String getTableName(ZCForm zcForm)
	{
		return zcForm.getFormEntity().getTableName();
	}
	
	public static String getPKColumnName(ZCForm zcForm)
	{
		// The primary-key column name is the table name plus a suffix: a table named "t_orders"
		// gives "t_orders_PK".
		return getTableName(zcForm)+"_PK";
	}
	
	public static boolean isStatelessForm(ZCForm zcForm)
	{
		return zcForm.getFormEntity().getFormType() == 2;
	}
	
	public static boolean isNormalForm(ZCForm zcForm)
	{
		return FormEnums.FormCategory.isNormalForm(zcForm.getFormEntity().getCategory());
	}
	
	public static boolean isListHiddenForm(ZCForm zcForm)
	{
		return FormEnums.FormCategory.isListHiddenForm(zcForm.getFormEntity().getCategory());
	}

	public static boolean isNestedForm(ZCForm zcForm)
	{
		return FormEnums.FormCategory.isNestedForm(zcForm.getFormEntity().getCategory());
	}
	
	/**
	 * Returns null when the form is not nested, or when no array field points at its value field;
	 * otherwise it returns the form that owns that array field.
	 */
	public static ZCForm getParentFormForNestedForm(ZCForm nestedForm) throws Exception
	{
		if(isNestedForm(nestedForm))
		{
			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Form_Array_Field"));
			selectQuery.addJoin(new Join("Form_Array_Field", "Form_Component", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, Join.INNER_JOIN));
			// Selects the array fields whose value component is the nested form's value field;
			// this lookup runs before the query executes and can throw.
			selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Form_Array_Field", "VALUE_FORM_COMPONENT_ID"), ZCFormFieldUtil.getValueFieldForNestedForm(nestedForm).getFormComponentId(), 0));
			selectQuery.addSelectColumn(Column.getColumn("Form_Component", "FORM_ID"));
			// try-with-resources closes the data set on every path, including the early return
			// inside it.
			try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
			{
				if(zcDataSet.next())
				{
					// Only the first matching row is read; FORM_ID comes from the joined
					// Form_Component row and is then loaded as full form metadata.
					return (ZCForm)CPAImplUtil.MMB.getForm((Long)zcDataSet.getValue("FORM_ID"));
				}
			}
		}
		return null;
	}
	
	public static boolean hasRecordTypeColumn(ZCForm zcForm)
	{
		// True for any form that is neither list-hidden nor nested, so a normal form has the
		// column and a nested form does not.
		return !isListHiddenForm(zcForm) && !isNestedForm(zcForm);
	}
	
	public static Set<Long> getBarcodeComponentIds(ZCForm zcForm) throws Exception
	{
		// Delegates to the same-named utility in the form metautil package, filtering its fields
		// to components of the BARCODE type.
		return com.zoho.creator.form.metautil.ZCFormUtil.getFormFieldsSet(zcForm, Form_Component.componentTypeEqual(ZCDBFormField.ComponentType.BARCODE.getIntValue()));
	}
}
