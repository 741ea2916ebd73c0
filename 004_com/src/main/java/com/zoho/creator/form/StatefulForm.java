/*
 * Implements per-record processing for forms that store records. Each step walks one of the form's
 * field iterators and gets each field's handler from the shared LiveUpdateContext. The handler
 * then reads or writes the FormRecordContext field-value map. Steps share that map, the global
 * data object and the updated row held by the context, so later steps see what earlier steps put
 * there. The load, submit and commit hooks have empty bodies.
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

	@Override
	public void calculateFormula(FormRecordContext context) throws DataAccessException, MissingMetaObjectException {
		ZCForm form = getForm();
		Iterator<ZCFormField> fields = form.getFormulaFields();
		LiveUpdateContext mainContext = context.getMainContext();
		while (fields.hasNext()) {
			ZCFormField field = fields.next();
			// Only formula fields are visited, and each handler is cast to FormulaField, so a
			// formula field's handler must be a FormulaField; values are computed with the admin
			// user's ZUID.
			FormulaField formulaField = (FormulaField) mainContext.getFormFieldInstance(field);
			formulaField.calculateFormula(mainContext.getAdminUser().getZuidAsString(), context.getFieldValues());
		}
	}

	@Override
	public void updateDataToRow(FormRecordContext context)
			throws DataAccessException, MissingMetaObjectException, JSONException {
		ZCForm form = context.getMainContext().getForm();
		// Unlike validation and transformation, this walks every form field, not just the
		// user-updatable ones. It writes each field into the updated row along with the record
		// action.
		Iterator<ZCFormField> fields = form.getFormFields();
		while (fields.hasNext()) {
			ZCFormField field = fields.next();
			FieldDataUpdate fieldDataUpdate = context.getMainContext().getFormFieldInstance(field);
			fieldDataUpdate.updateDataToRow(context, context.getGlobalDO(), context.getUpdatedRow(),
					context.getFieldValues(), context.getMainContext().getRecordAction());
		}
	}

	@Override
	public JSONObject validate(FormRecordContext context)
			throws DataAccessException, MissingMetaObjectException, JSONException {
		ZCForm form = context.getMainContext().getForm();
		Iterator<ZCFormField> fields = form.getUserUpdatableFields();
		// Holds one entry per field label that reported an error, so an empty object means every
		// user-updatable field passed.
		JSONObject errors = new JSONObject();
		while (fields.hasNext()) {
			ZCFormField field = fields.next();
			FieldDataUpdate fieldDataUpdate = context.getMainContext().getFormFieldInstance(field);
			JSONObject error = fieldDataUpdate.validate(context, context.getFieldValues());
			if (error != null) {
				// Subform errors are keyed by the subform's label; unwrap them when present
				if (field.isSubForm() && error.opt(field.getLabelName()) != null) {
					// For example, a subform labelled Items that returns {"Items": [...]} is
					// stored as errors.Items = [...] rather than nested as errors.Items.Items.
					errors.put(field.getLabelName(), error.get(field.getLabelName()));
				} else {
					// Errors from non-subform fields, and subform errors without that key, are
					// stored whole.
					errors.put(field.getLabelName(), error);
				}
			}
		}
		return errors;
	}

	@Override
	public void transformRequestParams(FormRecordContext context) throws DataAccessException, MissingMetaObjectException {
		ZCForm form = context.getMainContext().getForm();
		Iterator<ZCFormField> fields = form.getUserUpdatableFields();
		while (fields.hasNext()) {
			ZCFormField field = fields.next();
			FieldDataUpdate fieldDataUpdate = context.getMainContext().getFormFieldInstance(field);
			// Each user-updatable field's handler converts its request value through the shared
			// field-value map.
			fieldDataUpdate.transformRequestParam(context, context.getFieldValues());
		}
	}

	@Override
	public void fillExistingValues(FormRecordContext context) throws DataAccessException, MissingMetaObjectException {
		ZCForm form = context.getMainContext().getForm();
		Iterator<ZCFormField> fields = form.getUserUpdatableFields();
		while (fields.hasNext()) {
			ZCFormField field = fields.next();
			FieldDataUpdate fieldDataUpdate = context.getMainContext().getFormFieldInstance(field);
			// Passes the global data object, the updated row and the field map to each
			// user-updatable field's handler so it can fill in the existing value.
			fieldDataUpdate.fillExistingValue(context, context.getGlobalDO(), context.getUpdatedRow(),
					context.getFieldValues());
		}
	}

	@Override
	public void setSystemFieldValues(FormRecordContext context)
			throws DataAccessException, MissingMetaObjectException {
		LiveUpdateContext mainContext = context.getMainContext();
		Map<String, Object> fieldValuesMap = context.getFieldValues();
		// Added user, added time and record type are set only on add; modified user and modified
		// time are set on every action except delete.
		if (mainContext.isAdd()) {
			fieldValuesMap.put(DataModelConstants.LABEL_ADDEDUSER, mainContext.getLoginUserName());
			fieldValuesMap.put(DataModelConstants.LABEL_ADDEDTIME, context.getAddedTime());
			fieldValuesMap.put("RECORD_TYPE", mainContext.getRecordType());
		}
		if (!mainContext.isDelete()) {
			fieldValuesMap.put(DataModelConstants.LABEL_MODIFIEDUSER, mainContext.getLoginUserName());
			fieldValuesMap.put(DataModelConstants.LABEL_MODIFIEDTIME, context.getModifiedTime());
		}
		// Admin and login details are added on every action, including delete.
		DelugeScriptUtil.setAdminAndLoginDetails(fieldValuesMap, mainContext);
	}

}
