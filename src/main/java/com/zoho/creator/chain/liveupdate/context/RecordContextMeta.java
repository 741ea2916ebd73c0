/*
 * Supplies form metadata and record values for live updates, all taken from the form that the
 * LiveUpdateContext returns at construction. Four methods walk the form's formula fields and each
 * builds one list: column names, label names, form component ids, or workflow and file ids.
 * getRecordsBasedOnview reads one record's values for a report view from the context's cloned
 * global DataObject and the record's updated row. It hands single-select lookups to
 * getSingleSelectLookupValue, which goes from the mapping table row to the referenced form's row.
 */
package com.zoho.creator.chain.liveupdate.context;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Script_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Script_Workflow;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordContextMeta {


	private static final Logger LOGGER = Logger.getLogger(RecordContextMeta.class.getName());
	private LiveUpdateContext mainContext;
	/**
	 * Cached once in the constructor, so every method works on the form the context held at that
	 * moment.
	 */
	private ZCForm form;



	public RecordContextMeta(LiveUpdateContext mainContext){
		this.mainContext = mainContext;
		this.form = mainContext.getForm();

	}

	private ZCForm getForm() {
		return form;

	}

	/**
	 * Takes a fresh iterator from getFormulaFields on each call and collects one column name per
	 * formula field. With no formula fields it returns the shared immutable
	 * Collections.EMPTY_LIST, so callers must not add to the result.
	 */
	public List getColumnNamesList() throws DataAccessException, MissingMetaObjectException, JSONException {
		ZCForm form  = this.getForm();
		Iterator<ZCFormField> formulaFields = form.getFormulaFields();
		if(formulaFields.hasNext()) {
			List columnNamesList = new ArrayList();
			while(formulaFields.hasNext()) {
				ZCFormField formulaField = formulaFields.next();
				columnNamesList.add(formulaField.getColumnName());
			}
			return columnNamesList;

		}
		return Collections.EMPTY_LIST;
	}

	public List getLabelNamesList() throws DataAccessException, JSONException, MissingMetaObjectException {
		ZCForm form = this.getForm();
		Iterator<ZCFormField> formulaFields = form.getFormulaFields();
		if(formulaFields.hasNext()) {
			List labelNamesList = new ArrayList();
			while(formulaFields.hasNext()) {
				ZCFormField formulaField = formulaFields.next();
				labelNamesList.add(formulaField.getLabelName());
			}
			return labelNamesList;

		}
		return Collections.EMPTY_LIST;
	}

	public List getFormComponentList() throws DataAccessException, MissingMetaObjectException, JSONException {
		ZCForm form = this.getForm();
		Iterator<ZCFormField> formulaFields = form.getFormulaFields();
		if(formulaFields.hasNext()) {
			List labelNamesList = new ArrayList();
			while(formulaFields.hasNext()) {
				ZCFormField formulaField = formulaFields.next();
				labelNamesList.add(formulaField.getFormComponentId());
			}
			return labelNamesList;

		}
		return Collections.EMPTY_LIST;
	}

	/**
	 * Each formula field adds one entry: the workflow id from its script-field entity when there
	 * is one, or else the file id of its script-workflow entity.
	 */
	public List getWorkflowIDList() throws DataAccessException, MissingMetaObjectException, JSONException {
		ZCForm form = this.getForm();
		Iterator<ZCFormField> formulaFields = form.getFormulaFields();
		if(formulaFields.hasNext()) {
			List workflowIDList = new ArrayList();
			while(formulaFields.hasNext()) {
				ZCFormField formulaField = formulaFields.next();
				Form_Script_Field formScriptField = formulaField.getFormScripFieldEntity();
				if(formScriptField != null) {
					workflowIDList.add(formScriptField.getWorkflowId());
				}
				else {
					Form_Script_Workflow formScriptWorkflow = formulaField.getFormScriptWorkflowEntity();
					workflowIDList.add(formScriptWorkflow.getFileId());
				}
			}
			return workflowIDList;

		}
		return Collections.EMPTY_LIST;
	}

	public Iterator<ZCFormField> getZCFormFields() throws DataAccessException, MissingMetaObjectException {
		return this.getForm().getFormFields();
	}

	public String getTableName() {
		return this.getForm().getTableName();
	}

	/**
	 * Returns one value per qualifying view field, in view order. Subform fields and view fields
	 * with no form field are skipped.
	 */
	public List<Object> getRecordsBasedOnview(List<ZCViewField> viewFields,FormRecordContext formRecordContext) throws Exception {

		LiveUpdateContext mainContext = formRecordContext.getMainContext();
		Long formId = mainContext.getFormId();

		List<Object> recordDetails = new ArrayList<Object>();

		DataObject dObj = mainContext.getCloneGlobalDO();
		Row tableRow = formRecordContext.getUpdatedRow();
		for(int i=0;i<viewFields.size();i++) {
			ZCViewField viewField = viewFields.get(i);
			ZCFormField field = viewField.getFormField();
			if(field != null  && !field.isSubForm()) {
				// Since && binds tighter than ||, a field qualifies when it belongs to this form,
				// or when it belongs to another form and is a single-select or multi-select field.
				// For example, a plain text field from another form is skipped.
				if(formId.equals(field.getFormId()) || !formId.equals(field.getFormId()) && (field.isSingleSelectField() || field.isMultiSelectField())) {

					// Single-select fields that are not integration fields are resolved through
					// the lookup tables. Every other field is read by component type, and the
					// final true asks for the display value.
					Object value = (field.isSingleSelectField() && !field.isIntegrationField()) ? getSingleSelectLookupValue(dObj ,tableRow ,field ,mainContext.getTimeZone() ,mainContext.getDateFormat() ,true): CommonUtil.getValueFromRowBasedOnCompType( dObj ,tableRow ,field ,mainContext.getTimeZone() ,mainContext.getDateFormat() ,true);

					// A null value becomes "", so each qualifying field still fills its slot in
					// the list.
					value = value!=null? value : "";

					recordDetails.add(value);
				}

			}
		}

		return recordDetails;

	}

	private String getSingleSelectLookupValue(DataObject dObj, Row tableRow, ZCFormField refField, String timeZone, String dateFormat, boolean isDisplayvalue) throws MissingMetaObjectException, DataAccessException {

		String relTableName = refField.getMappingTableName();
		String refTableAlias = refField.getRefFormTableAlias();
		// Finds the mapping table row joined to the record row. The referenced form's row is then
		// found by joining on that mapping row under the form's table alias.
		Row relTableRow =  dObj.getRow(relTableName, tableRow);

		String value = "";
		Row dataRow = null != relTableRow ? dObj.getRow(refTableAlias, relTableRow) : null;
		if(null != dataRow) {
			JSONObject jsonObj = CommonUtil.getRelationFieldValue(refField, dataRow, dObj, timeZone, dateFormat);
			// The JSON key is chosen by the flag: "displayValue" when it is true, otherwise
			// "referFieldValue".
			value = (String) (isDisplayvalue ? jsonObj.get("displayValue") : jsonObj.get("referFieldValue"));
		}
		else if(null != relTableRow) {
			// This branch means a mapping row exists but its referenced row is gone. It only logs,
			// and the method returns "".
			LOGGER.log(Level.SEVERE, "NULL DATA ROW while deleting record.Form contains subform with aliased bidirection lookup and aliased bidirection lookup is used as primary view field for subform in this report.Bidirection lookup field comp ID : {0},reftablealias: {1}", new String[] {refField.getFormComponentId().toString(), refTableAlias});
		}

		return value;
	
	}
	
}
