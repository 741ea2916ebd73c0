/*
 * Base for per-cell converters that turn one imported column value into form data for the current
 * record. Each static transformX method does its work only by constructing the matching subclass:
 * the constructor reads the cell through the shared ImportDataTransformer and, when it is
 * non-empty, calls the subclass's transformCell. The protected helpers delegate to that
 * ImportDataTransformer, keyed by the field's label name, so values, multi-values, errors, subform
 * and composite data all land in its current record context. The static helpers decode, trim and
 * join raw strings.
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

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public abstract class CellDataTransformer {

	protected ZCFormField formField;
	protected ImportDataTransformer importTransformer;
	protected static final Logger LOGGER = Logger.getLogger(CellDataTransformer.class.getName());

	/**
	 * The created object is discarded, because the conversion has already happened inside its
	 * constructor; these factories therefore return nothing.
	 */
	static void transformDefault(ZCFormField formField, ImportDataTransformer importTransformer) throws Exception 
	{
		new DefaultTransfomer(formField, importTransformer);
	}

	static void transformSubform(ZCFormField formField, ImportDataTransformer importTransformer) throws Exception 
	{
		new SubformTransfomer(formField, importTransformer);
	}

	static void transformDateField(ZCFormField formField, ImportDataTransformer importTransformer) throws Exception 
	{
		new DateTransfomer(formField, importTransformer);
	}

	static void transformIntegField(ZCFormField formField, ImportDataTransformer importTransformer) throws Exception 
	{
		new IntegFieldTransformer(formField, importTransformer);
	}

	static void transformMultiSelect(ZCFormField formField, ImportDataTransformer importTransformer) throws Exception 
	{
		new MultiSelectTransformer(formField, importTransformer);
	}

	static void transformSingleSelect(ZCFormField formField, ImportDataTransformer importTransformer) throws Exception 
	{
		new SingleSelectTransformer(formField, importTransformer);
	}

	static void transformSystemLookup(ZCFormField formField, ImportDataTransformer importTransformer) throws Exception 
	{
		new SystemLookupTransformer(formField, importTransformer);
	}
	static void transformExternalField(ZCFormField formField, ImportDataTransformer importTransformer) throws Exception 
	{
		new ExternalFieldTransformer(formField, importTransformer);
	}

	static void transformDateTimeField(ZCFormField formField, ImportDataTransformer importTransformer) throws Exception 
	{
		new DateTimeTransfomer(formField, importTransformer);
	}

	static void transformMultiSelectLookup(ZCFormField formField, ImportDataTransformer importTransformer) throws Exception 
	{
		new MultiSelectLookupTransfomer(formField, importTransformer);
	}

	static void transformSingleSelectLookup(ZCFormField formField, ImportDataTransformer importTransformer) throws Exception 
	{
		new SingleSelectLookupTransfomer(formField, importTransformer);
	}

	static void transformCompositeComponent(ZCFormField formField, ImportDataTransformer importTransformer) throws Exception 
	{
		new CompositeComponentTransformer(formField, importTransformer);
	}
	
	// transform is to just parse the values and set it into a context

	protected CellDataTransformer(ZCFormField formField, ImportDataTransformer importTransformer) throws Exception 
	{
		this.formField = formField;
		this.importTransformer = importTransformer;
		// An empty or null cell skips transformCell entirely, leaving the record with neither a
		// value nor an error for this field. transformCell runs before any subclass constructor
		// body or field initializer, so subclass instance fields are still at their defaults while
		// it runs.
		if(StringUtils.isNotEmpty(getRowData()))
			transformCell();
	}

	protected ZCFormField getField() 
	{
		return formField;
	}

	protected RecordContextTransformer.RecordContext getRecordContext() 
	{
		return importTransformer.getRecordContext();
	}

	protected boolean isParent() 
	{
		return importTransformer.isParent();
	}
	
	protected ZCForm getForm()
	{
		return importTransformer.getForm();
	}

	protected JSONObject getImportFieldProperties() 
	{
		return importTransformer.getImportFieldProperties(getField());
	}

	protected void setSF(SubFormData sd) throws Exception 
	{
		importTransformer.setSD(formField.getLabelName(), sd);
	}

	protected void setCF(String labelName, CompositeData cd) throws Exception 
	{
		importTransformer.setCD(labelName, cd);
	}

	protected Object getValue() throws Exception 
	{
		return importTransformer.getValue(formField.getLabelName());
	}

	protected Object getValue(String labelName) throws Exception 
	{
		return importTransformer.getValue(labelName);
	}

	protected void setValue(Object value) throws Exception 
	{
		importTransformer.setValue(formField.getLabelName(), value);
	}

	/**
	 * Writes the value twice under the field's label: once as the ordinary value and once as the
	 * multi-value entry.
	 */
	protected void setMultiValue(Object value) throws Exception 
	{
		setValue(value);
		importTransformer.setMultiValue(formField.getLabelName(), value);
	}

	protected void setError(String value) 
	{
		importTransformer.setError(formField.getLabelName(), value);
	}

	/**
	 * Unlike setValue(Object), the caller chooses the key here, so a subclass can write under a
	 * label other than its own field's.
	 */
	protected void setValue(String key, Object value) throws Exception 
	{
		importTransformer.setValue(key, value);
	}

	ImportAssist.ImportProperties getImportProperties() 
	{
		return importTransformer.getImportProperties();
	}

	protected abstract void transformCell() throws Exception;

	/**
	 * Decodes URL-encoded text as UTF-8, so "a%2Cb+c" becomes "a,b c"; a malformed percent
	 * sequence raises IllegalArgumentException.
	 */
	protected static String decodeData(final String value) throws UnsupportedEncodingException 
	{
		return URLDecoder.decode(value, "UTF-8");
	}

	protected static String trim(final String columnValue) 
	{
		return columnValue.trim();
	}

	/**
	 * Returns a new array and leaves the input unchanged. Every element must be non-null, since
	 * each one is trimmed directly.
	 */
	protected static String[] trim(final String[] columnValues)
	{
		String[] values = new String[columnValues.length];
		for(int index = 0; index < columnValues.length; index++)
		{
			values[index] = columnValues[index].trim();
		}
		return values;
	}
	
	/**
	 * Joins the items with a comma and no spaces, with none after the last item: ["a","b","c"]
	 * gives "a,b,c", and an empty collection gives an empty string.
	 */
	protected static String getAsCommaSeperated(Collection<String> values)
	{
		StringBuilder builder = new StringBuilder();
		Iterator<String> iterator = values.iterator();
		while(iterator.hasNext())
		{
			builder.append(iterator.next());
			if(iterator.hasNext())
				builder.append(",");
		}
		return builder.toString();
	}

	/**
	 * The ImportDataTransformer locates the cell for this field, and the constructor tests whether
	 * it is empty to decide whether to transform.
	 */
	protected String getRowData() throws Exception
	{
		return importTransformer.getRowData(formField);
	}
}
