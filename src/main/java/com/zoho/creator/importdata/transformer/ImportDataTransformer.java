/*
 * Base for turning one imported row, or one subform cell, into form values held on a shared
 * RecordContext. A parent instance takes its form from the main chain context, while a child
 * instance is given a subform's form. transform walks the form's fields and sends each one to a
 * CellDataTransformer routine picked by its component type; those routines read and write the row
 * through this class's delegating accessors. A parent then stores the time zone, action form and
 * date format on the record context once every field is done.
 */
package com.zoho.creator.importdata.transformer;

import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.forms.FormData;
import com.adventnet.appcreator.forms.RecordActionForm;
import com.adventnet.appcreator.forms.SubFormData;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.importdata.assist.ImportAssist;
import com.zoho.creator.importdata.assist.ImportAssist.ImportProperties;
import com.zoho.creator.importdata.transformer.RecordContextTransformer.RecordContext;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCDBFormField.ComponentType;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public abstract class ImportDataTransformer {

	private ZCForm zcForm;
	private boolean isParent;
	/**
	 * Shared with every transformer working on the same row; all reads, writes and errors go
	 * through it.
	 */
	private RecordContext recordContext;
	private static final String TIME_ZONE = "time_zone";
	private static final String DATE_FORMAT = "dateFormat";
	private static final String ACTION_FORM_KEY = "ZCGridActionForm";
	/**
	 * One per transformer; only a parent publishes it on the record context under ACTION_FORM_KEY.
	 */
	private RecordActionForm recordActionForm = new RecordActionForm();
	
	/**
	 * Parent constructor: the form is taken from the main context the record context belongs to.
	 */
	ImportDataTransformer(RecordContext recordContext) throws Exception {
		isParent = Boolean.TRUE;
		this.recordContext = recordContext;
		zcForm = recordContext.getRecordContext().getMainContext().getForm();
	}
	
	/**
	 * Child constructor for subform rows, so transform will not descend into further subforms and
	 * skips the parent-only setup.
	 */
	ImportDataTransformer(ZCForm zcForm, RecordContext recordContext) throws Exception {
		this.zcForm = zcForm;
		isParent = Boolean.FALSE;
		this.recordContext = recordContext;
	}
	
	protected String getRowData(ZCFormField formField) throws Exception {
		return recordContext.getRowData(formField);
	}
	
	void transform() throws Exception {
		
		// Only fields with a sequence number above zero are imported.
		Iterator<ZCFormField> fieldsItr = getForm().getFormFields(Form_Component.sequenceNumberGreaterThan(0));
		
		while (fieldsItr.hasNext()) {
			ZCFormField formField = fieldsItr.next();
			ComponentType type = formField.getComponentType();
			// Composite fields are handled before the type switch, whatever their component type.
			if (formField.isCompositeComponent()) {
				CellDataTransformer.transformCompositeComponent(formField, this);
				continue;
			}
			switch (type) {
				// Name and address fields get no separate handling here.
				case NAME:
				case ADDRESS:
					break;
				case DATE:
					CellDataTransformer.transformDateField(formField, this);
					break;
				case DATE_TIME:
					CellDataTransformer.transformDateTimeField(formField, this);
					break;
				case SINGLE_SELECT:
					if (formField.isLookupField()) {
						CellDataTransformer.transformSingleSelectLookup(formField, this);
					} else if (formField.isIntegField()) {
						CellDataTransformer.transformIntegField(formField, this);
					} else {
						CellDataTransformer.transformSingleSelect(formField, this);
					}
					break;
				case MULTI_SELECT:
					if (formField.isLookupField()) {
						CellDataTransformer.transformMultiSelectLookup(formField, this);
					} else if (!formField.isSubForm()) {
						CellDataTransformer.transformMultiSelect(formField, this);
					} else if (formField.isSubForm() && isParent()) {
						CellDataTransformer.transformSubform(formField, this);
						break;
					}
					break;
				case EXTERNAL_FIELD:
				case EXTERNAL_LINK_FIELD:
					CellDataTransformer.transformExternalField(formField, this);
					break;
				case SYSTEM_LOOKUP:
					CellDataTransformer.transformSystemLookup(formField, this);
					break;
				default : CellDataTransformer.transformDefault(formField, this);
			}
		}
		
		// Runs after the field loop, so the time zone, action form and date format are stored only
		// once every field of the row has been handled.
		if (isParent) {
			prerequisites();
		}
	}
	
	Iterator<SimpleDateFormat> getLikeDateFormatIterator() {
		return recordContext.getLikeDateFormatIterator();
	}
	
	Iterator<SimpleDateFormat> getLikeDateTimeFormatIterator() {
		return recordContext.getLikeDateTimeFormatIterator();
	}
	
	SimpleDateFormat getAppDateFormatter() {
		return recordContext.getAppDateFormatter();
	}
	
	SimpleDateFormat getAppDateTimeFormatter() {
		return recordContext.getAppDateTimeFormatter();
	}
	
	RecordContext getRecordContext() {
		return recordContext;
	}
	
	boolean isParent() {
		return isParent;
	}
	
	Object getValue(String key) {
		return recordContext.getValue(key);
	}
	
	void setValue(String key, Object value) {
		recordContext.setValue(key, value);
	}
	
	void setMultiValue(String key, Object value) {
		recordContext.setMultiValue(key, value);
	}
	
	void setError(String labelName, String value) {
		recordContext.setError(labelName, value);
	}
	
	Set<String> getInLineFieldChoices(ZCFormField field) {
		return recordContext.getInLineFieldChoices(field);
	}
	
	Map<String, Long> getMatchedChoices(ZCFormField field, List<String> values) {
		return recordContext.getMatchedChoices(field, values);
	}
	
	ImportAssist getImportAssist() {
		return recordContext.getImportAssist();
	}
	
	ImportProperties getImportProperties() {
		return recordContext.getImportProperties();
	}
	
	private void prerequisites() throws Exception {
		ZCApplication zcApp = zcForm.getApplication();
		String timeZone = zcApp.getTimeZone();
		// application property 14: use the login user's time zone
		boolean loginUserTimeZone = Boolean.valueOf((String)zcApp.getApplicationPropertyValue(14));
		if(loginUserTimeZone){
			// Replaces the application time zone with the login user's zone, looked up from the
			// login user's ZUID.
			timeZone = AppScriptUtil.getUserTimeZoneFromIAM(ZCAccountUsers.getInstance().getMyUserEntity(recordContext.getImportProperties().getLoginUserID()).getZuid().toString());
		}
		recordContext.setValue(TIME_ZONE, timeZone);
		recordContext.setValue(ACTION_FORM_KEY, recordActionForm);
		recordContext.setValue(DATE_FORMAT, zcApp.getDateFormat());
	}
	
	protected abstract void setSD(String key, SubFormData sdData);
	
	protected abstract void setCD(String key, CompositeData cd);
	
	protected abstract JSONObject getImportFieldProperties(ZCFormField field);
	
	protected ZCForm getForm() {
		return zcForm;
	}
	
	protected RecordActionForm getRecordActionForm() {
		return recordActionForm;
	}
	
	/**
	 * Builds a child transformer for one subform cell's row and returns the form data it produces.
	 */
	public static FormData transformSubFormCell(String[] row, ZCFormField formField, RecordContext recordContext) throws Exception {
		return new SubCellDataTransformer(row, formField, recordContext).getFormData();
	}
	
	/**
	 * Entry point for one main row: builds a RowDataTransformer over the record context and
	 * transforms the row.
	 */
	public static void transformRow(RecordContext recordContext) throws Exception {
		new RowDataTransformer(recordContext).transform();
	}
}
