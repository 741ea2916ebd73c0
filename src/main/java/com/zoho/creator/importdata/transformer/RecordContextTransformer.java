/*
 * Turns every row of an import CSV into a FormRecordContext as soon as the transformer is
 * constructed, and keeps the results in read order for getRecordContext. Each row gets its own
 * RecordContext, which creates fresh error, value and multi-value tables, passes itself to
 * ImportDataTransformer.transformRow to fill them, and then attaches them and the raw row to a new
 * FormRecordContext. Data that does not depend on the row is built on first request and then
 * shared by all rows through the outer instance: date and date-time formatters, inline select
 * options and related-field choice maps.
 */
package com.zoho.creator.importdata.transformer;

import com.adventnet.appcreator.util.DateTimeUtil;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.importdata.assist.ImportAssist;
import com.zoho.creator.importdata.wrapper.csv.CustomCSVReader;
import com.zoho.creator.live.util.SelectOptionsHandler;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

class RecordContextTransformer {
	private ImportAssist importAssist;
	private CustomCSVReader csvReader;
	private LiveUpdateContext chainContext;
	private SimpleDateFormat appDateFormatter , appDateTimeFormatter;
	
	/**
	 * Inline select options keyed by form component id; the map and each set are created only when
	 * a field's choices are first requested.
	 */
	private Map <Long ,Set<String>> inLineFieldChoices;
	/**
	 * Per-field cache from choice text to its Long id, keyed by form component id;
	 * initRelatedField creates an empty inner map for a field on first lookup.
	 */
	private Map <Long , /* Form ComponnentID */
					 Map <
					 	   String , // field choice
					 	   Long > >
	lazyRelatedFieldChoices;
	
	/**
	 * One entry per CSV row, in the order the reader returned them.
	 */
	private final List<FormRecordContext> recordContextList = new ArrayList<FormRecordContext>();
	/**
	 * Built once from the import date format list by prepareLikeDateFormats and
	 * prepareLikeDateTimeFormats.
	 */
	private List<SimpleDateFormat> dateFormatterList , dateTimeFormatterList;
	
	/**
	 * The fields are assigned before transformCSV because building each row reads them; the whole
	 * CSV is consumed here, and an exception from any row aborts construction.
	 */
	public RecordContextTransformer(LiveUpdateContext chainContext , 
			ImportAssist importAssist ,	CustomCSVReader csvReader) throws Exception {
		
		
		this.csvReader = csvReader;
		this.importAssist = importAssist;
		this.chainContext = chainContext;
		transformCSV();
	}
	
	/**
	 * Reads until readNext returns null, so an input with no rows leaves the list empty.
	 */
	private void transformCSV() throws Exception {
		String[] row = csvReader.readNext();
		while (row != null) {
			recordContextList.add(transform(row));
			row = csvReader.readNext();
		}
	}
	
	ImportAssist getImportAssist() {
		return importAssist;
	}
	
	SimpleDateFormat getAppDateFormatter(){
		prepareDateFormatter();
		return appDateFormatter;
	}
	
	SimpleDateFormat getAppDateTimeFormatter(){
		prepareDateTimeFormatter();
		return appDateTimeFormatter;
	}
	
	Iterator<SimpleDateFormat> getLikeDateFormatIterator(){
		prepareLikeDateFormats();
		return dateFormatterList.iterator();
	}

	Iterator<SimpleDateFormat> getLikeDateTimeFormatIterator(){
		prepareLikeDateTimeFormats();
		return dateTimeFormatterList.iterator();
	}

	Set<String> getInLineFieldChoices(ZCFormField field){
		final long fieldID = field.getFormComponentId();
		prepareInlinefieldChoices(fieldID);
		return inLineFieldChoices.get(fieldID);		
	}
	
	/**
	 * Looks up each value in the field's cached choices; hits go into the result and misses are
	 * collected and passed with the cache to validateAgainstDB. Because the result is a HashMap,
	 * duplicate values collapse to one key. Example: cache {"A"->5}, values ["A","B"] gives
	 * {"A"->5}, and "B" is passed on as unmatched.
	 */
	Map<String , Long> getMatchedChoices(ZCFormField field , List<String> values){
		Map<String ,Long> matchedChoices = new HashMap<String, Long>();
		List<String> unmatached = new LinkedList<String>();
		initRelatedField(field.getFormComponentId());
		Iterator<String> iterator = values.iterator();
		Map<String , Long> fieldChoices = lazyRelatedFieldChoices.get(field.getFormComponentId());		
		// With an empty cache there is nothing to compare against, so every value counts as
		// unmatched.
		if(fieldChoices.size() > 0){
			while (iterator.hasNext()) {
				String value = (String) iterator.next();
				if(fieldChoices.get(value) != null){
					matchedChoices.put(value, fieldChoices.get(value));					
				}
				else{
					unmatached.add(value);
				}
			}
		}
		else{
			unmatached.addAll(values);
		}
		
		if(unmatached.size() > 0){
			validateAgainstDB(field, fieldChoices, unmatached);
		}
		// Only the cache hits are returned.
		return matchedChoices;
	}
	
	private void validateAgainstDB(ZCFormField field, Map<String, Long> localCache,	List<String> unmatachedChoices) {
	}

	private String[] getLikeDateFormats(){
		return DateTimeUtil.getDateFormatList(importAssist.getImportProperties().getDateFormat());
	}

	private void  prepareLikeDateFormats(){
		if(dateFormatterList == null){
			dateFormatterList = new LinkedList<SimpleDateFormat>();
			String [] formats = getLikeDateFormats();
			if(formats != null){
				for(int i = 0 ; i < formats.length ; i++){
					dateFormatterList.add(new SimpleDateFormat(formats[i]));
				}
			}
		}		
	}
	
	/**
	 * Each like-date pattern gets a space and the time pattern appended; for example a pattern
	 * "dd-MM-yyyy" becomes "dd-MM-yyyy HH:mm:ss".
	 */
	private void  prepareLikeDateTimeFormats(){
		if(dateTimeFormatterList == null){
			dateTimeFormatterList = new LinkedList<SimpleDateFormat>();
			String [] formats = getLikeDateFormats();
			if(formats != null){
				for(int i = 0 ; i < formats.length ; i++){
					dateTimeFormatterList.add(new SimpleDateFormat(formats[i] + " HH:mm:ss"));
				}
			}
		}		
	}
	
	private void prepareDateFormatter(){
		if (appDateFormatter == null) {
			appDateFormatter = new SimpleDateFormat(
					chainContext.getDateFormat());
		}
	}
	
	/**
	 * Built once from the chain context's date format with "HH:mm:ss" appended directly.
	 */
	private void prepareDateTimeFormatter(){
		if (appDateTimeFormatter == null) {
			appDateTimeFormatter = new SimpleDateFormat(
					chainContext.getDateFormat()+"HH:mm:ss");
		}
	}	
	
	private void prepareInlinefieldChoices(long fieldID){
		if(inLineFieldChoices == null){			
			inLineFieldChoices = new HashMap<Long, Set<String>>();
		}
		
		// The options are copied into a HashSet, so later membership checks do not depend on the
		// list returned by SelectOptionsHandler.
		if(inLineFieldChoices.get(fieldID) == null){
			inLineFieldChoices.put(
					fieldID,new HashSet<String>(SelectOptionsHandler
					.getInstance(fieldID).getInlineSelectOptions()));								
		}
		
	}
	
	private void initRelatedField(long fieldID){
		if(lazyRelatedFieldChoices == null){			
			lazyRelatedFieldChoices = new HashMap<Long , Map<String,Long> >();						
		}
		if(lazyRelatedFieldChoices.get(fieldID) == null){
			lazyRelatedFieldChoices.put(fieldID, new HashMap<String, Long>());
		}
	}
	
	private FormRecordContext transform(String[] row) throws Exception {
		return new RecordContext(chainContext , this ,row).getRecordContext();
	}

	/**
	 * Non-static inner class: it reads importAssist from the enclosing transformer and forwards
	 * formatter and choice requests to it, so the caches are shared across rows.
	 */
	class RecordContext {
		private String[] row;
		private Hashtable<String, Object> error, value, multiValue;
		private LiveUpdateContext chainContext;
		private FormRecordContext recordContext;
		private RecordContextTransformer rowToContextTransformer;
		private ZCForm zcForm;

		RecordContext(LiveUpdateContext chainContext ,
				RecordContextTransformer rowToContextTransformer,String[] row) throws Exception {
			this.row = row;
			this.chainContext = chainContext;
			this.rowToContextTransformer = rowToContextTransformer;
			// The tables and the FormRecordContext have to exist before transformRow writes into
			// them.
			initPrerequisite();
			transformRow();
		}
		
		private void initPrerequisite() {
			error = new Hashtable<String, Object>();
			value = new Hashtable<String, Object>();
			multiValue = new Hashtable<String, Object>();
			zcForm = chainContext.getForm();
			recordContext = new FormRecordContext(chainContext, null);
		}

		private void transformRow() throws Exception{
  			ImportDataTransformer.transformRow(this);
			postProcess();
		}
		
		/**
		 * Attaches the filled tables and the raw row to the record context; the "locale" entry is
		 * written into the value table after it has been attached.
		 */
		private void postProcess(){
			recordContext.setValueTable(value);
			recordContext.setErrorValueTable(error);
			recordContext.setMultiValueTable(multiValue);
			recordContext.getRecordContextValObj().setValueArr(row);
			value.put("locale" , chainContext.getLocale());			
		}
		
		/**
		 * Compares the form id of the field's form with the id of the chain context's form.
		 */
		private boolean isParentFormField(ZCFormField zcFormField)throws Exception {
			return zcFormField.getForm().getFormId().equals(zcForm.getFormId());
		}

		void setError(String key, Object data) {
			error.put(key, data);
		}

		void setValue(String key, Object data) {
			value.put(key, data);
		}

		Object getValue(String key) {
			return value.get(key);
		}

		void setMultiValue(String key, Object data) {
			multiValue.put(key, data);
		}

		/*
		 * Each field will have the label name for referring values in CSV file.
		 * mainFieldIndex maintains the label name and its index of CSV. This
		 * method retrieves the value from CSV file using its label name (key of
		 * mainFieldIndex)
		 */
		String getRowData(ZCFormField zcFormField) throws Exception {
			// If the label has no mapped column the result is null; an index beyond the row's
			// length throws ArrayIndexOutOfBoundsException.
			String value = null;
			final Integer index = importAssist.getMainFieldIndex(zcFormField
					.getLabelName());
			if (index != null) {
				value = row[index];
			}
			return value;
		}
		
		Iterator<SimpleDateFormat> getLikeDateFormatIterator(){
			return rowToContextTransformer.getLikeDateFormatIterator();
		}
			
		Iterator<SimpleDateFormat> getLikeDateTimeFormatIterator(){
			return rowToContextTransformer.getLikeDateTimeFormatIterator();
		}
		
		SimpleDateFormat getAppDateFormatter(){
			return rowToContextTransformer.getAppDateFormatter();
		}
		
		SimpleDateFormat getAppDateTimeFormatter(){
			return rowToContextTransformer.getAppDateTimeFormatter();
		}
		
		public Set<String> getInLineFieldChoices(ZCFormField field){
			return rowToContextTransformer.getInLineFieldChoices(field);
		}
		
		Map<String , Long> getMatchedChoices(ZCFormField field , List<String> values){
			return rowToContextTransformer.getMatchedChoices(field, values);
		}
		
		ImportAssist getImportAssist() {
			return importAssist;
		}
		
		ImportAssist.ImportProperties getImportProperties() {
			return importAssist.getImportProperties();
		}

		FormRecordContext getRecordContext() {
			return recordContext;
		}
	}

	/**
	 * Iterates over the contexts built in the constructor, in CSV order.
	 */
	public Iterator<FormRecordContext> getRecordContext() {
		return recordContextList.iterator();
	}
}
