/*
 * Turns a batch of records into FormRecordContext objects one at a time. The records come either
 * as XML elements in a NodeList, parsed through processor.parseFields, or as maps that already
 * hold a parsed "recMap" and an optional "nodeElement". Each next() fills the record context's
 * value, multi-value and error tables and adds locale, time zone and date format from the main
 * context. It also registers a response model with the processor, so each outcome can be reported
 * against its source element. next() advances a shared index, so hasNext() must be checked before
 * each call.
 */
package com.zoho.creator.api;

import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class AddRecordsIterator implements Iterator<FormRecordContext> {
	private static Logger out = Logger.getLogger(AddRecordsIterator.class.getName());
	ZCForm form;
	NodeList nodeList;
	XMLRPCApiProcessor processor;
	LiveUpdateContext mainContext;
	/**
	 * Set only by the second constructor; the map source is used when this is non-null and
	 * nodeList is null.
	 */
	List<Map<String, Object>> recDetailsList = null;
	/**
	 * When true, every record gets ADDORUPDATE, whatever action the main context carries.
	 */
	Boolean addOrUpdate = false;
	int index = 0;
	
	public AddRecordsIterator(XMLRPCApiProcessor processor, LiveUpdateContext mainContext, ZCForm form, NodeList nodeList) 
	{
		this.processor = processor;
		this.mainContext = mainContext;
		this.form = form;
		this.nodeList = nodeList;
	}
	
	public AddRecordsIterator(XMLRPCApiProcessor processor, LiveUpdateContext mainContext, ZCForm form, List<Map<String, Object>> recDetailsList, Boolean addOrUpdate) 
	{
		this.processor = processor;
		this.mainContext = mainContext;
		this.form = form;
		this.recDetailsList = recDetailsList;
		this.addOrUpdate = addOrUpdate;
	}
	
	private FormRecordContext.Action getRecordAction() {
		return addOrUpdate ? FormRecordContext.Action.ADDORUPDATE : mainContext.getRecordAction();
	}
	
	private boolean isValuefromMap() {
		return this.nodeList == null && this.recDetailsList != null;
	}
	
	public boolean hasNext() 
	{
		if(isValuefromMap()) 
		{
			// Iteration stops at the first null entry as well as at the end, so a list [a, null,
			// b] yields only a.
			return index < recDetailsList.size() ? recDetailsList.get(index) != null : false;
		}
		return index < nodeList.getLength() ? nodeList.item(index) != null : false;
	}

	LiveUpdateContext getMainContext(){
		return mainContext;
	}
	
	public FormRecordContext next() 
	{
		LiveUpdateContext mainContext = getMainContext();
		FormRecordContext recordContext = new FormRecordContext(mainContext,null);
		Element nodeElement = null;
		Map<String, Hashtable> recMap = null;
		try
		{
			if(isValuefromMap()) { // records already parsed into maps
				
				// index advances before the record is parsed, so a record that fails is skipped
				// rather than retried on the next call.
				Map<String, Object> recDetailsMap = (HashMap)recDetailsList.get(index++);
				recMap = (HashMap)recDetailsMap.get("recMap");
				nodeElement = recDetailsMap.get("nodeElement") != null ? (Element)recDetailsMap.get("nodeElement") : null;
			} 
			else {
				nodeElement = (Element) nodeList.item(index++);
				recMap = processor.parseFields(mainContext, form, nodeElement.getChildNodes(), null);
			}
			// The parsed map is expected to hold "htbl", "mulhtbl" and "errortbl". Without "htbl",
			// the put below throws and control passes to the catch block.
			Hashtable valueTable = recMap.get("htbl"); 
			valueTable.put("locale", mainContext.getLocale());
			valueTable.put("timeZone", mainContext.getTimeZone());
			valueTable.put("dateFormat", mainContext.getDateFormat());
			ApiUtil.updateCompositedata(valueTable, form, "add", null, false);
			recordContext.setValueTable(valueTable);
			recordContext.setMultiValueTable(recMap.get("mulhtbl"));
			recordContext.setErrorValueTable(recMap.get("errortbl"));
			Map<String, Object> responseModel = new HashMap<String, Object>();
			responseModel.put("action", getRecordAction());
			responseModel.put("recordContext", recordContext);
			responseModel.put("nodeElement", nodeElement);
			processor.putResponseModel(responseModel);
		}	
		catch(Exception e)
		{
			out.log(Level.SEVERE, e.getMessage(), e);
			Map<String, Object> responseModel = new HashMap<String, Object>();
			try {
				responseModel.put("action", getRecordAction());
				responseModel.put("nodeElement", nodeElement);
				responseModel.put("recordContext", recordContext);
			}
			catch(Exception je) {
				out.log(Level.SEVERE, e.getMessage(), e);
			}
			processor.putResponseModel(responseModel);
			return null;
		}
		return(recordContext);
	}
	 
	
	/**
	 * Does nothing, so records cannot be removed through this iterator.
	 */
	public void remove() 
	{
		
	}
}
