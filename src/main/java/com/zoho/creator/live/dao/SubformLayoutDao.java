/*
 * Builds the data map and row processors for rendering one template row of a subform. getDataMap
 * fills the map only once and caches it. On that same first call it builds one FormRowProcessor
 * per top-level entry of the form's layout tree and stores the list under "SUBFORMROW_PROCESSORS".
 * The processor lookups read from that shared map, so they return null until getDataMap has run.
 */
package com.zoho.creator.live.dao;

import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.live.form.FormLayoutTree;
import com.zoho.creator.live.form.FormLiveContext;
import com.zoho.creator.live.processor.CreatorProcessor;
import com.zoho.creator.live.processor.CreatorProcessorHolder;
import com.zoho.creator.live.processor.FormRowProcessor;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SubformLayoutDao implements RendererDao,CreatorProcessorHolder {

	private ZCForm form=null;
	private FormLiveContext context=null;
	private DataMap dataMap=null;
	private Map<String,Object> processorMap=new HashMap<>();
	public SubformLayoutDao(FormLiveContext context){
		form=context.getForm();
		this.context=context;
	}
	/**
	 * Later calls return the cached map unchanged. Only the first call registers the row
	 * processors and reads the request.
	 */
	public DataMap getDataMap() throws Exception {
		if(dataMap!=null){
			return dataMap;
		}
		dataMap=new DataMap();
		String rowID = "t::row";
		int rowCount=0;
		// This must run before any caller asks getProcessorsList("SUBFORMROW_PROCESSORS"), which
		// finds nothing otherwise.
		processorMap.put("SUBFORMROW_PROCESSORS", constructRowProcessor());
		dataMap.put(RendererCons.FIELDLABELNAME, context.getParentFieldName());
		// Joins the row id and row number with an underscore, giving "t::row_0" for the template
		// row.
		dataMap.put(RendererCons.IDFIELD,rowID+'_'+rowCount);
		dataMap.put(RendererCons.ROWID, rowID);
		dataMap.put(RendererCons.SUBFORMROWNO, Integer.valueOf(rowCount));
		dataMap.put(RendererCons.RECSTATUS, "added");			
		// The mobile flag comes from the request held in the thread-local AuthUtil.variables, so
		// this must run on the request's own thread.
		dataMap.put(RendererCons.ISMOBILE,Boolean.valueOf(LiveUtil.isMobileOrTablet(
		((Variables) AuthUtil.variables.get()).getRequest())));
	return dataMap;
	}
	/**
	 * Builds the layout tree with the form and its access type, then wraps each tree entry's value
	 * in a FormRowProcessor that shares this context. The list follows the iteration order of
	 * getTreeMap().
	 */
	protected List<FormRowProcessor> constructRowProcessor()throws Exception{
		List<FormRowProcessor> processorList=new ArrayList<FormRowProcessor>();
		FormLayoutTree formLayoutTree=new FormLayoutTree(form, context.getFormAttr().getAccessType());
		for(Map.Entry<Integer,TreeMap<Integer,Map<Integer,Long>>> formLayoutEntry:formLayoutTree.getTreeMap().entrySet()){
			processorList.add(new FormRowProcessor(context,formLayoutEntry.getValue()));
		}
		return processorList;
	}
	public CreatorProcessor<?> getProcessor(String key) {
		return (CreatorProcessor<?>)processorMap.get(key);
	}
	/**
	 * The list is stored as Object and cast on the way out, so a key holding a non-list value
	 * fails here with a ClassCastException.
	 */
	public List<CreatorProcessor<?>> getProcessorsList(String processorType) {
		return (List<CreatorProcessor<?>>)processorMap.get(processorType);
	}	
}
