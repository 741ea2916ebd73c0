/*
 * Base for per-field cell converters in an import: each subclass turns one field's raw row text
 * into the value stored for that field. The work happens inside the constructor, which reads the
 * cell through the shared ImportDataTransformer and calls transformCell only when the cell is
 * non-empty. Because of that, the static transform* helpers just construct the matching subclass
 * and drop the instance. Every read and write (values, errors, composite and subform data,
 * properties, record context) is delegated to that transformer and keyed by the field's label
 * name, so converters for different fields of one row share its state.
 */
package com.zoho.creator.importdata.transformer;

import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.forms.SubFormData;
import com.zoho.creator.importdata.assist.ImportAssist;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collection;
import java.util.Iterator;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public abstract class CellDataTransformer {
	
	/**
	 * Field this instance converts; its label name is the key for every value, error and
	 * multi-value written through the helpers below.
	 */
	protected ZCFormField formField;
	
	/**
	 * Row-level transformer that owns the cell text, the converted values and the import settings;
	 * the accessors below forward to it.
	 */
	protected ImportDataTransformer importTransformer;
	
	protected static final Logger LOGGER = Logger.getLogger(CellDataTransformer.class.getName());
	
	protected CellDataTransformer(ZCFormField formField,ImportDataTransformer importTransformer) throws Exception {
		this.formField = formField;
		this.importTransformer = importTransformer;
		// getRowData is overridable, so a subclass's version decides whether transformCell runs; a
		// null or zero-length cell means nothing is written for the field here.
		if(StringUtils.isNotEmpty(getRowData())) {//Column may be missing in IMPORT columns
			this.transformCell();
		}
	}
	
	protected ZCFormField getField() {
		return formField;
	}
	
	protected RecordContextTransformer.RecordContext getRecordContext() {
		return importTransformer.getRecordContext();
	}
	
	protected boolean isParent() {
		return importTransformer.isParent();
	}
	
	//To get form details
	protected ZCForm getForm() {
		return importTransformer.getForm();
	}
	
	protected JSONObject getImportFieldProperties() {
		return importTransformer.getImportFieldProperties(getField());
	}
	
	protected void setSF(SubFormData sd) throws Exception{
		importTransformer.setSD(formField.getLabelName(),sd);
	}
	
	protected void setCF(String labelName,CompositeData cd) throws Exception {
		importTransformer.setCD(labelName,cd);
	}
	
	protected Object getValue() throws Exception {
		return importTransformer.getValue(formField.getLabelName());
	}
	
	protected Object getValue(String labelName) throws Exception {
		return importTransformer.getValue(labelName);
	}
	
	protected void setValue(Object value) throws Exception {
		importTransformer.setValue(formField.getLabelName(),value);
	}
	
	/**
	 * Writes the same object twice under the field's label, first as the ordinary value and then
	 * as the multi-value.
	 */
	protected void setMultiValue(Object value) throws Exception {
		setValue(value);
		importTransformer.setMultiValue(formField.getLabelName(), value);
	}
	
	protected void setError(String value) {
		importTransformer.setError(formField.getLabelName(),value);
	}
	
	protected void setValue(String key, Object value) throws Exception {
		importTransformer.setValue(key, value);
	}
	
	ImportAssist.ImportProperties getImportProperties() {
		return importTransformer.getImportProperties();
	}
	
	/**
	 * Implemented per field type; it runs from the base constructor, so it executes before any
	 * subclass constructor body and at most once per instance.
	 */
	protected abstract void transformCell() throws Exception;
	
	
	/**
	 * Each factory below builds the converter for one field type; the constructor performs the
	 * conversion, so the new object is not kept.
	 */
	static void transformDefault(ZCFormField formField,ImportDataTransformer importTransformer) throws Exception{
		new DefaultTransfomer(formField, importTransformer);
	}
	static void transformSubform(ZCFormField formField,ImportDataTransformer importTransformer) throws Exception{
		new SubformTransfomer(formField, importTransformer);
	}
	static void transformDateField(ZCFormField formField,ImportDataTransformer importTransformer) throws Exception{
		new DateTransfomer(formField, importTransformer);
	}
	static void transformIntegField(ZCFormField formField,ImportDataTransformer importTransformer) throws Exception{
		new IntegFieldTransformer(formField, importTransformer);
	}
	static void transformMultiSelect(ZCFormField formField,ImportDataTransformer importTransformer) throws Exception{
		new MultiSelectTransformer(formField, importTransformer);
	}
	static void transformSingleSelect(ZCFormField formField,ImportDataTransformer importTransformer) throws Exception{
		new SingleSelectTransformer(formField, importTransformer);
	}
	static void transformSystemLookup(ZCFormField formField,ImportDataTransformer importTransformer) throws Exception{
		new SystemLookupTransformer(formField, importTransformer);
	}
	static void transformExternalField(ZCFormField formField,ImportDataTransformer importTransformer) throws Exception{
		new ExternalFieldTransformer(formField, importTransformer);
	}
	static void transformDateTimeField(ZCFormField formField,ImportDataTransformer importTransformer) throws Exception{
		new DateTimeTransfomer(formField, importTransformer);
	}
	
	static void transformMultiSelectLookup(ZCFormField formField,ImportDataTransformer importTransformer) throws Exception{
		new MultiSelectLookupTransfomer(formField, importTransformer);
	}
	
	static void transformSingleSelectLookup(ZCFormField formField,ImportDataTransformer importTransformer) throws Exception{
		new SingleSelectLookupTransfomer(formField, importTransformer);
	}
	
	static void transformCompositeComponent(ZCFormField formField,ImportDataTransformer importTransformer) throws Exception{
		new CompositeComponentTransformer(formField, importTransformer);
	}
	
	/**
	 * Decodes URL-style escapes as UTF-8, so a%20b+c becomes a b c; a malformed escape makes
	 * URLDecoder throw IllegalArgumentException.
	 */
	protected static String decodeData(String value) throws UnsupportedEncodingException{
		return URLDecoder.decode(value, "UTF-8");
	}
	
	protected static String trim(String columnValue) {
		return columnValue.trim();
	}
	
	/**
	 * Returns a new array with each element trimmed and leaves the input untouched; a null element
	 * throws NullPointerException.
	 */
	protected static String[] trim(String[] columnValues) {
		String[] values = new String[columnValues.length];
		for(int index =0 ; index < columnValues.length;index++) {
			values[index]  = columnValues[index].trim();
		}
		return values;
	}
	
	/**
	 * Joins values in iteration order with a comma only between items, so a, b, c gives a,b,c and
	 * a single item gives no comma.
	 */
	protected static String getAsCommaSeperated(Collection<String> values) {
		StringBuilder builder = new StringBuilder();
		Iterator<String> iterator = values.iterator();
		while(iterator.hasNext()) {
			builder.append(iterator.next());
			if(iterator.hasNext()) {
				builder.append(",");	
			}
		}
		return builder.toString();
	}
	
	/**
	 * Raw cell text for this field as supplied by the row transformer; subclasses may override it
	 * to normalise the text, and that version then feeds both the emptiness check and the
	 * conversion.
	 */
	protected String getRowData() throws Exception{
		return importTransformer.getRowData(formField);
	}
	
	
}
