/*
 * Implements the record-save steps for forms that keep data. Each step reads the field list from
 * the form, asks the LiveUpdateContext held by the FormRecordContext for each field's
 * FieldDataUpdate instance, and delegates to it. The context's field-value map is the working
 * state shared by all steps. The steps set system values, turn request parameters into field
 * values, fill in existing values, validate, compute formulas and write to the row, and the load,
 * submit and commit hooks are left empty.
 */
package com.zoho.creator.form;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.util.DelugeScriptUtil;
import com.zoho.creator.formfield.FieldDataUpdate;
import com.zoho.creator.formfield.FormulaField;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatefulForm extends CreatorForm implements StatefulFormAction {
	
	public StatefulForm(ZCForm form) {
		super(form);
	}

	@Override
	public void executeOnLoad() {
		
	}

	@Override
	public void executeOnSubmit() {
		
	}

	@Override
	public void executeOnCommit() {
		
	}

	/**
	 * Each formula field's instance is cast to FormulaField, so an instance of another type makes
	 * this throw ClassCastException. Unlike the other steps, the form comes from this wrapper's
	 * getForm rather than from the context. The admin user's ZUID as a string and the shared
	 * values map are passed to each field.
	 */
	@Override
	public void calculateFormula(FormRecordContext formRecContext) throws DataAccessException, MissingMetaObjectException {
		ZCForm form = getForm();
		Iterator<ZCFormField> formulaFields = form.getFormulaFields();
		LiveUpdateContext liveUpdateContext = formRecContext.getMainContext();
		while(formulaFields.hasNext()) {
			ZCFormField formField = formulaFields.next();
			FormulaField formulaField = (FormulaField) liveUpdateContext.getFormFieldInstance(formField);
			formulaField.calculateFormula(liveUpdateContext.getAdminUser().getZuidAsString(), formRecContext.getFieldValues());
		}
	}

	/**
	 * Walks every field from getFormFields, not only the user-updatable ones. Each field gets the
	 * global DataObject, the row being updated, the values map and the context's record action, so
	 * that it can write itself into that row.
	 */
	@Override
	public void updateDataToRow(FormRecordContext formRecContext) throws DataAccessException, MissingMetaObjectException, JSONException {
		ZCForm form = formRecContext.getMainContext().getForm();
		Iterator<ZCFormField> userUpdatableFields = form.getFormFields();
		while (userUpdatableFields.hasNext()) {
			ZCFormField formField = (ZCFormField) userUpdatableFields.next();
			FieldDataUpdate fieldDataUpdate = formRecContext.getMainContext().getFormFieldInstance(formField);
			fieldDataUpdate.updateDataToRow(formRecContext, formRecContext.getGlobalDO(), formRecContext.getUpdatedRow(), formRecContext.getFieldValues(), formRecContext.getMainContext().getRecordAction());
		}
	}
	
	/**
	 * Returns an empty JSONObject when no field reports an error. Otherwise the result has one
	 * entry per failing user-updatable field, keyed by its label name.
	 */
	public JSONObject validate(FormRecordContext formRecContext) throws DataAccessException, MissingMetaObjectException, JSONException {
		ZCForm form = formRecContext.getMainContext().getForm();
		Iterator<ZCFormField> userUpdatableFields = form.getUserUpdatableFields();
		JSONObject errorJson = new JSONObject();
		while (userUpdatableFields.hasNext()) {
			ZCFormField formField = userUpdatableFields.next();
			FieldDataUpdate fieldDataUpdate = formRecContext.getMainContext().getFormFieldInstance(formField);
			JSONObject fieldError = fieldDataUpdate.validate(formRecContext, formRecContext.getFieldValues());
			if (fieldError != null) {
				// A subform's error object holds its errors under the subform's own label, and
				// that inner value is lifted out so the result is not nested twice. Example: a
				// field Items returning {Items: {...}} yields errorJson.Items = {...} rather than
				// {Items: {Items: {...}}}.
				if (formField.isSubForm() && fieldError.get(formField.getLabelName()) != null) {
					errorJson.put(formField.getLabelName(), fieldError.get(formField.getLabelName()));
				} else {
					errorJson.put(formField.getLabelName(), fieldError);
				}
			}
		}
		return errorJson;
	}

	/**
	 * Visits only the user-updatable fields. Each field's transformRequestParam is handed the
	 * shared values map.
	 */
	@Override
	public void transformRequestParams(FormRecordContext formRecContext) throws DataAccessException, MissingMetaObjectException {
		ZCForm form = formRecContext.getMainContext().getForm();
		Iterator<ZCFormField> userUpdatableFields = form.getUserUpdatableFields();
		while (userUpdatableFields.hasNext()) {
			ZCFormField formField = userUpdatableFields.next();
			FieldDataUpdate fieldDataUpdate = formRecContext.getMainContext().getFormFieldInstance(formField);
			fieldDataUpdate.transformRequestParam(formRecContext, formRecContext.getFieldValues());
		}
	}
	
	/**
	 * Same walk as transformRequestParams, but each field reads its current value from the global
	 * DataObject and the updated row into the map. PaymentForm relies on this same call for its
	 * payment field on edits.
	 */
	public void fillExistingValues(FormRecordContext formRecContext) throws DataAccessException, MissingMetaObjectException {
		ZCForm form = formRecContext.getMainContext().getForm();
		Iterator<ZCFormField> userUpdatableFields = form.getUserUpdatableFields();
		while (userUpdatableFields.hasNext()) {
			ZCFormField formField = userUpdatableFields.next();
			FieldDataUpdate fieldDataUpdate = formRecContext.getMainContext().getFormFieldInstance(formField);
			fieldDataUpdate.fillExistingValue(formRecContext, formRecContext.getGlobalDO(), formRecContext.getUpdatedRow(), formRecContext.getFieldValues());
		}
	}
	
	/**
	 * An add sets both the added and the modified details, an edit sets only the modified pair,
	 * and a delete sets neither. Admin and login details are written in every case. Example: isAdd
	 * true and isDelete false puts the added user and time, RECORD_TYPE, and the modified user and
	 * time.
	 */
	public void setSystemFieldValues(FormRecordContext formRecContext) throws DataAccessException, MissingMetaObjectException {
		LiveUpdateContext context = formRecContext.getMainContext();
		Map<String, Object> fieldValuesMap = formRecContext.getFieldValues();
		if (context.isAdd()) {
			fieldValuesMap.put(DataModelConstants.LABEL_ADDEDUSER, context.getLoginUserName());
			fieldValuesMap.put(DataModelConstants.LABEL_ADDEDTIME,formRecContext.getAddedTime());
			fieldValuesMap.put("RECORD_TYPE", context.getRecordType());
		}
		if (!context.isDelete()) {
			fieldValuesMap.put(DataModelConstants.LABEL_MODIFIEDUSER, context.getLoginUserName());
			fieldValuesMap.put(DataModelConstants.LABEL_MODIFIEDTIME,formRecContext.getModifiedTime());
		}
		DelugeScriptUtil.setAdminAndLoginDetails(fieldValuesMap, context);
	}

}
