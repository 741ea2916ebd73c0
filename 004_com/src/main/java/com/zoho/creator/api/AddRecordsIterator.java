/*
 * Walks the records of an add request one at a time, turning each into a FormRecordContext for the
 * given form. Records come either from an XML NodeList, whose elements are parsed by the
 * processor's parseFields, or from a list of maps that already hold a parsed "recMap" and an
 * optional "nodeElement". The list is used only when no NodeList was given. Each call to next also
 * hands the processor a response model holding the action, the record context and the source
 * element. This happens even when parsing fails, in which case next returns null.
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
	
	List<Map<String, Object>> recDetailsList = null;
	Boolean addOrUpdate = false;
	
	/**
	 * The position in whichever source is active; next advances it before parsing, so a record
	 * that fails is still passed over.
	 */
	int index = 0;
	
	public AddRecordsIterator(XMLRPCApiProcessor processor,LiveUpdateContext mainContext,ZCForm form,NodeList nodeList){
		this.processor = processor;
		this.mainContext = mainContext;
		this.form = form;
		this.nodeList = nodeList;
	}

	public AddRecordsIterator(XMLRPCApiProcessor processor,LiveUpdateContext mainContext,ZCForm form,List<Map<String, Object>> recDetailsList, Boolean addOrUpdate){
		this.processor = processor;
		this.mainContext = mainContext;
		this.form = form;
		this.recDetailsList = recDetailsList;
		this.addOrUpdate = addOrUpdate;
	}
	
	private FormRecordContext.Action getRecordAction() {
		// Only the list constructor can set addOrUpdate; when true, every record reports
		// ADDORUPDATE, otherwise the main context's action is used.
		return addOrUpdate ? FormRecordContext.Action.ADDORUPDATE : mainContext.getRecordAction();
	}	
	
	private boolean isValuefromMap() {
		return nodeList==null && recDetailsList!=null;
	}
	
	@Override
	public boolean hasNext() {
		if( isValuefromMap() ) {
			// Iteration also stops at a null entry, so the list [m1, null, m2] yields only m1.
			return index<recDetailsList.size()?recDetailsList.get(index)!=null:false;
		}	
		else {
			return index<nodeList.getLength()?nodeList.item(index)!=null:false;
		}	
	}
	
	LiveUpdateContext getMainContext() {
		return mainContext;
	}
	
	@Override
	public FormRecordContext next() {
		LiveUpdateContext mainContext = getMainContext();
		// The context is made before parsing so that the error path can still put it in the
		// response model.
		FormRecordContext recordContext = new FormRecordContext(mainContext,null);
		Element nodeElement = null;
		Map<String, Hashtable>  recMap = null;
		try {
			if( isValuefromMap() ) {
				Map<String, Object> recDetailsMap = (HashMap<String, Object>) recDetailsList.get(index++);
				recMap = (HashMap<String, Hashtable >) recDetailsMap.get("recMap");
				nodeElement = recDetailsMap.get("nodeElement") != null ? (Element) recDetailsMap.get("nodeElement") : null;
			}
			else {
				nodeElement=(Element) nodeList.item(index++);
				recMap = processor.parseFields(mainContext, form, nodeElement.getChildNodes(), null);
			}	
			// Locale, time zone and date format from the main context are added to the value table
			// before updateCompositedata is called in "add" mode, and before the table is set on
			// the record context.
			Hashtable valueTable = (Hashtable) recMap.get("htbl");
			valueTable.put("locale", mainContext.getLocale());
			valueTable.put("timeZone", mainContext.getTimeZone());
			valueTable.put("dateFormat", mainContext.getDateFormat());
			ApiUtil.updateCompositedata(valueTable, form,"add", null,false);
			recordContext.setValueTable(valueTable);
			recordContext.setMultiValueTable((Hashtable) recMap.get("mulhtbl"));
			recordContext.setErrorValueTable((Hashtable) recMap.get("errortbl"));
			Map<String, Object> responseModel = new HashMap<String, Object>();
			responseModel.put("action", getRecordAction());
			responseModel.put("recordContext", recordContext);
			responseModel.put("nodeElement", nodeElement);
			this.processor.putResponseModel(responseModel);
			return recordContext;
		} catch (Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
			Map<String, Object> responseModel = new HashMap<String, Object>();
			try {
				responseModel.put("action", getRecordAction());
				responseModel.put("nodeElement", nodeElement);
				responseModel.put("recordContext", recordContext);
			} catch (Exception je) {
				out.log(Level.SEVERE, e.getMessage(), e);
			}
			this.processor.putResponseModel(responseModel);
			return null;
		}
		
	}

	/**
	 * remove does nothing; records cannot be removed through this iterator.
	 */
	@Override
	public void remove() {
	}
	
}
