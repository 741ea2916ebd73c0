/*
 * Base for record operations. Each static entry point builds an operation and calls execute.
 * execute first runs the subclass's executeBean to apply the change, then passes the resulting
 * LiveUpdateContext to the subclass's getStatusHandler to build the response. Both steps are timed
 * in milliseconds and logged. Subclasses share the request and form fields and can call
 * transformDataTable to prepare submitted values before updating.
 */
package com.zoho.creator.live.record;

import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.live.form.FormDataTransformer;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public abstract class Record {

	protected HttpServletRequest request;
	/**
	 * Stays null when the request-only constructor is used; transformDataTable dereferences it, so
	 * only operations built with a form can call it.
	 */
	protected ZCForm form;
	private static Logger logger = Logger.getLogger(Record.class.getName());
	public Record(HttpServletRequest request, ZCForm form) {
		this.request = request;
		this.form = form;
	}
	
	public Record(HttpServletRequest request) {
		this.request = request;
	}
	
	protected abstract LiveUpdateContext executeBean() throws Exception;
	
	protected abstract StatusHandler getStatusHandler(LiveUpdateContext mainContext) throws Exception;
	
	/**
	 * If executeBean throws, the exception propagates and no status handler is built.
	 */
	StatusHandler execute() throws Exception  {
		long start = System.currentTimeMillis();
		LiveUpdateContext context = executeBean();
		logger.log(Level.INFO,"\n BeanExecution STSTST "+(System.currentTimeMillis()-start));
		start = System.currentTimeMillis();
		StatusHandler st = getStatusHandler(context);
		logger.log(Level.INFO,"\n StatusHandler STSTST "+(System.currentTimeMillis()-start));
		return st;
	}
	
	/**
	 * Runs the form-level transformer on datatable1 first, then copies into datatable2, keyed by
	 * label name, the values of multi-select fields that are present and are not subforms.
	 */
	protected void transformDataTable(Hashtable datatable1,Hashtable datatable2) throws Exception{

		FormDataTransformer.transformData(form, datatable1);
		Iterator<ZCFormField> fieldsItr = form.getMultiSelectFields();
		ZCFormField field;
		while(fieldsItr.hasNext()){
				field = fieldsItr.next();
				if(datatable1.get(field.getLabelName()) == null ){
					continue;
				}
				if(!field.isSubForm()){
					if(datatable1.get(field.getLabelName()) != null)
					{
					 datatable2.put(field.getLabelName(),datatable1.get(field.getLabelName()));
					}
				}
			
		}
		
		fieldsItr = form.getSingleSelectFields();
		while(fieldsItr.hasNext()){
			field = fieldsItr.next();
			// For an integration single-select field that has a value, the companion UserName_ and
			// EmailID_ entries for its form component id are copied as well; with component 42
			// these are "UserName_42" and "EmailID_42". Both must exist in datatable1, because
			// Hashtable.put rejects null values.
			if(field.isIntegField()){
				Long formCompId = field.getFormComponentId();
				if(datatable1.get(field.getLabelName()) !=null)
				{    
				datatable2.put(field.getLabelName(),datatable1.get(field.getLabelName()));
				datatable2.put("UserName_" + formCompId,datatable1.get("UserName_" + formCompId));
				datatable2.put("EmailID_" + formCompId,datatable1.get("EmailID_" + formCompId));
				}
			}
		}
	}
	
	/**
	 * Each factory creates a new operation per call and returns the handler produced by execute.
	 */
	public static StatusHandler add(HttpServletRequest request, ZCForm form) throws Exception{
		return new AddOperation(request,form).execute();
	}
	
	public static StatusHandler edit(HttpServletRequest request, ZCForm form) throws Exception{
		return new EditOperation(request,form).execute();
	}
	
	public static StatusHandler duplicate(HttpServletRequest request) throws Exception{
		return new DuplicateOperation(request).execute();
	}
	public static StatusHandler bulkedit(HttpServletRequest request, ZCForm form) throws Exception{
		return new BulkEditOperation(request,form).execute();
	}
	
	public static StatusHandler delete(HttpServletRequest request) throws Exception{
		return new DeleteOperation(request).execute();
	}
	
	public static StatusHandler save(HttpServletRequest request) throws Exception{
		return new SaveOperation(request).execute();
	}
	
	public static StatusHandler update(HttpServletRequest request) throws Exception{
		return new UpdateRecordEvent(request).execute();
	}
	
	public static StatusHandler updateKanban(HttpServletRequest request) throws Exception{
		return new UpdateKanbanRecordEvent(request).execute();
	}
	
}
