/*
 * Builds per-form metadata lists and view rows for live-update processing from the form taken out
 * of the LiveUpdateContext at construction. The four list getters each walk the form's formula
 * fields again and collect one attribute per field: column name, label, form component id, or
 * workflow or file id. The lists line up by index only if the form yields its formula fields in
 * the same order on each call. When there are no formula fields, each getter returns an immutable
 * empty list. getRecordsBasedOnview instead reads one record's values for a set of view fields
 * from a FormRecordContext.
 */
package com.zoho.creator.chain.liveupdate.context;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Script_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Script_Workflow;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCViewField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import org.json.JSONException;

public class RecordContextMeta{
	private static final Logger LOGGER = Logger.getLogger(RecordContextMeta.class.getName());

	/**
	 * Kept only for the constructor, which reads the form from it once.
	 */
	private LiveUpdateContext mainContext;
	/**
	 * Fixed for this object's life, so every getter works on the same form, even if the context's
	 * form is later replaced.
	 */
	private ZCForm form;

	public RecordContextMeta(LiveUpdateContext mainContext)
	{
		this.mainContext = mainContext;
		form = mainContext.getForm();
	}

	private ZCForm getForm()
	{
		return form;
	}

	/**
	 * Column names follow iterator order. With no formula fields this returns
	 * Collections.emptyList(), which throws on add, so callers must copy it before changing it.
	 */
	public List getColumnNamesList() throws DataAccessException, MissingMetaObjectException, JSONException{

		ZCForm form = getForm();
		
		Iterator<ZCFormField> formulaFields = form.getFormulaFields();

		// The hasNext check skips allocating a list when the form has no formula fields.
		if(formulaFields.hasNext())
		{
			List columnNamesList = new ArrayList();

			while(formulaFields.hasNext())
			{
				columnNamesList.add(formulaFields.next().getColumnName());
			}

			return columnNamesList;
		}

		return Collections.emptyList();

	}

	public List getLabelNamesList() throws DataAccessException, JSONException, MissingMetaObjectException{

		ZCForm form = getForm();

		Iterator<ZCFormField> formulaFields = form.getFormulaFields();

		if(formulaFields.hasNext())
		{
			List labelNamesList = new ArrayList();

			while(formulaFields.hasNext())
			{
				labelNamesList.add(formulaFields.next().getLabelName());
			}

			return labelNamesList;
		}

		return Collections.emptyList();

	}
	
	/**
	 * Despite the local variable's name, the list holds form component ids, one per formula field.
	 */
	public List getFormComponentList() throws DataAccessException, MissingMetaObjectException, JSONException{

		ZCForm form = getForm();
		
		Iterator<ZCFormField> formulaFields = form.getFormulaFields();

		if(formulaFields.hasNext())
		{
			List labelNamesList = new ArrayList();

			while(formulaFields.hasNext())
			{
				labelNamesList.add(formulaFields.next().getFormComponentId());
			}

			return labelNamesList;
		}

		return Collections.emptyList();

	}


	/**
	 * Adds exactly one id per formula field. The workflow id comes from the field's script-field
	 * entity when it has one; otherwise the file id comes from its script-workflow entity.
	 */
	public List getWorkflowIDList() throws DataAccessException, MissingMetaObjectException, JSONException{

		ZCForm form = getForm();

		Iterator<ZCFormField> formulaFields = form.getFormulaFields();

		if(formulaFields.hasNext())
		{
			List workflowIDList = new ArrayList();

			while(formulaFields.hasNext())
			{
				ZCFormField formulaField = formulaFields.next();

				Form_Script_Field formScriptField = formulaField.getFormScripFieldEntity();

				if (formScriptField != null) 
				{
				    workflowIDList.add(formScriptField.getWorkflowId());
				}
				else
				{
					Form_Script_Workflow formScriptWorkflow = formulaField.getFormScriptWorkflowEntity();
					workflowIDList.add(formScriptWorkflow.getFileId());
				}
				
			}
			return workflowIDList;
		}

		return Collections.emptyList();

	}

	public Iterator<ZCFormField> getZCFormFields() throws DataAccessException, MissingMetaObjectException
	{
		return getForm().getFormFields();
	}

	public String getTableName()
	{
		return getForm().getTableName();
	}

	/**
	 * Keeps a view field only if it is a non-subform field of this form, or a single- or
	 * multi-select field of another form. With fields [own text, subform, other-form text], only
	 * one value is returned, so the result does not line up by index with viewFields.
	 */
	public List<Object> getRecordsBasedOnview(List<ZCViewField> viewFields,FormRecordContext formRecordContext) throws Exception
	{
		LiveUpdateContext mainContext = formRecordContext.getMainContext();
		Long formId = mainContext.getFormId();
		 List<Object> recordDetails = new ArrayList<>();
	        // Values are read from the cloned global DataObject and the context's updated row.
	        // They are formatted with the main context's time zone and date format.
	        DataObject dObj = mainContext.getCloneGlobalDO();
	        Row tableRow = formRecordContext.getUpdatedRow();
        for (int i = 0; i < viewFields.size(); i++) {
            ZCViewField viewField = viewFields.get(i);
            ZCFormField field = viewField.getFormField();
            if(field != null  && !field.isSubForm() && (formId.equals(field.getFormId()) || (!formId.equals(field.getFormId()) && (field.isSingleSelectField() || field.isMultiSelectField())))) {
                Object value = CommonUtil.getValueFromRowBasedOnCompType(dObj, tableRow, field, mainContext.getTimeZone(), mainContext.getDateFormat(), true);
                // Null values become empty strings, so the list never holds null.
                value = value != null ? value :"";
                recordDetails.add(value);
            }
        }
        return recordDetails;
	}
}
