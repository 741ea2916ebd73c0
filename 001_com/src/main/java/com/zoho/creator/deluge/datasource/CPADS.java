/*
 * Carries out record operations on forms (insert, delete, fetch, aggregate and primary-key
 * queries) by turning them into calls on a DataManager built in the constructor, or on the
 * DELUGE-context QueryManager for key lookups. Form metadata comes from appBean as NView objects.
 * Helper utilities turn criteria and query formers into field criteria and fetch sets. Each fetch
 * registers its FetchDetails in a shared set so that close() can release them before the
 * DataManager itself. A CPAException from an insert or delete is rethrown as an ExecutionException
 * that carries the CPA error code.
 */
package com.zoho.creator.deluge.datasource;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.wel.execute.DelugeImpl;
import com.zoho.creator.cpa.exception.CPAException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.moderator.PersistenceOption;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.formatter.SimpleDataFormatter;
import com.zoho.creator.cpaimpl.sanitizer.DelugeDataSanitizer;
import com.zoho.creator.deluge.cpa.CPACriteriaBuilder;
import com.zoho.creator.deluge.crudoperations.FetchCPAUtil;
import com.zoho.creator.deluge.crudoperations.FetchDetails;
import com.zoho.creator.deluge.crudoperations.InsertCPAUtil;
import com.zoho.creator.deluge.live.CreatorValueObjectImpl;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.delugecpa.interfaces.DelugeEntity;
import com.zoho.creator.delugecpa.moderator.DelugeDataModerator;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.deluge.analyzer.ColumnReferencer;
import com.zoho.deluge.datasource.DataSource;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.livedata.ValueInterface;
import com.zoho.deluge.query.CriteriaFormer;
import com.zoho.deluge.query.FCIDContainer;
import com.zoho.deluge.query.QueryFormer;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CPADS implements DataSource{
	DelugeAppBean appBean=null;
	DelugeImpl external=null;
	DataManager dataMaganer=null;
	ExecutionReferencer reference=null;
	/**
	 * Every FetchDetails created by fetchRecordData and fetchRecords is added here and kept until
	 * close(), which closes each one; nothing removes entries from the set.
	 */
	Set<FetchDetails> activeFetchdetails = new HashSet<FetchDetails>();
	private static Logger logger = Logger.getLogger(CPADS.class.getName());
	/**
	 * Filled by addCurrentFormEntity; a later put under the same key replaces the earlier value,
	 * and an unknown key reads back as null.
	 */
	Map<String,ValueInterface> currentFormEntity = new HashMap();
	
	public CPADS(DelugeAppBean appBean,DelugeImpl external){
		this.appBean=appBean;
		this.external=external;
		dataMaganer=new DataManager(new DelugeDataModerator(new SimpleDataFormatter(),new DelugeDataSanitizer()
				,PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION));
	}
	
	@Override
	public void setReferencer(ExecutionReferencer reference){
		this.reference = reference;
	}
	
	public void markFetchDetails(FetchDetails fetchdet){
		activeFetchdetails.add(fetchdet);
	}
	@Override
	public void addCurrentFormEntity(String entryKey,ValueInterface entryValue){
		currentFormEntity.put(entryKey, entryValue);
	}
	public ValueInterface getCurrentFormEntity(String entryKey){
		return currentFormEntity.get(entryKey);
	}
	@Override
	public Long insertRecords(Long formID, HashMap<Long, Object> formComps) throws Exception {
		try{
			// The entity starts empty for the form, is filled from formComps (component ID to
			// value) and then inserted; the returned ID is read from that same entity only after
			// the insert.
			DelugeEntity freshEntity = dataMaganer.getNewEntity(formID);
					NView formNview=appBean.getNView(formID);
			InsertCPAUtil.fillRecord(freshEntity, formNview, formComps, external,reference);
			dataMaganer.insert(freshEntity);
			return (Long) freshEntity.getValue(formNview.getNViewCompDetail(DataModelConstants.LABEL_RECORDLINKID).getComponentID());
		}
		catch(CPAException cpaEx){
			// Maps CPA failures to execution error 109, carrying the CPA error code and message;
			// other exceptions are logged at INFO and rethrown unchanged.
			ExecutionException executionEx=ExecutionException.getInstance(109,cpaEx.getErrorCode().getCode(),cpaEx.getMessage(),-1);
			throw executionEx;
		}
		catch(Exception ex){
			logger.log(Level.INFO, "Error while insert record cpa", ex.getMessage());
			throw ex;
		}
	}

	@Override
	public int deleteRecords(Long formID, CriteriaFormer criteriaformer) throws Exception {
		try{
			NView formNview=appBean.getNView(formID);
			// The script criteria are converted against this form's NView, and the int returned is
			// what DataManager.delete returns; CPA failures here become error 117.
			FieldCriteria cri = CPACriteriaBuilder.getCPACriteria(formNview, criteriaformer, appBean, external);
			return dataMaganer.delete(formID, cri);
		}
		catch(CPAException cpaEx){
			ExecutionException executionEx=ExecutionException.getInstance(117,cpaEx.getErrorCode().getCode(),cpaEx.getMessage(),-1);
			throw executionEx;
		}
		catch(Exception ex){
			logger.log(Level.INFO, "Error while delete record cpa", ex.getMessage());
			throw ex;
		}
	}

	@Override
	public Object fetchRecordData(QueryFormer qryformer, FCIDContainer fcidcontainer, boolean isList) throws Exception {
		NView refForm=qryformer.getForm();
		NViewComponent refComp = null;
		// The fetch set and the field sets for the fcid path are built first and bundled into a
		// FetchDetails, which is registered for close() before any value is read.
		FetchSet fetchset = FetchCPAUtil.getFetchSet(qryformer, dataMaganer,appBean,external);
		List<Object> fcids = fcidcontainer.getFcids();
		List<FormFieldSet> formFieldSetlist = FetchCPAUtil.getFormFields(refForm, fcids);
		FetchDetails fetchdetails = new FetchDetails(fetchset, formFieldSetlist,dataMaganer);
		markFetchDetails(fetchdetails);
		Object fetchedData = new CreatorValueObjectImpl(refForm, fetchdetails);
		// Walks the fcid path one step at a time: for fcids [A, B] it reads A from the top-level
		// result, then B from the record A points to, and keeps refComp as the last step's
		// component. Each fcid must be a Long and each intermediate value a
		// CreatorValueObjectImpl, or the casts fail; with an empty list refComp stays null and the
		// wrapper itself is returned.
		for(int i=0;i<fcids.size();i++){
			refForm = ((CreatorValueObjectImpl) fetchedData).getReferenceForm();
			refForm.loadNViewCompDetails();
			refComp = refForm.getNViewCompDetail((Long)fcids.get(i));
			fetchedData=((CreatorValueObjectImpl) fetchedData).getValue((Long)fcids.get(i));
		}
		Object returnVal = fetchedData;
		
		// For a path of two or more steps, a non-group result object is unwrapped to its plain
		// value.
		if(fcids.size()>1 && returnVal instanceof CreatorValueObjectImpl &&!((CreatorValueObjectImpl) returnVal).isgroupfield()){
			returnVal = ((CreatorValueObjectImpl) returnVal).getValue();
		}
		
		// The test is on fetchedData, not returnVal, so a value unwrapped just above is returned
		// as it is; only a plain final value goes through conversion with the last step's
		// component.
		if(!(fetchedData instanceof ValueInterface)){
			return FetchCPAUtil.getHandledValueforCPA(refComp, returnVal,external);
		}
		
		return returnVal;
	}

	@Override
	public Object fetchRecordValue(ValueInterface valObj, List<Object> fcids, boolean isList) throws Exception {
		
		Object fetchvalue = null;
		NViewComponent nviewComp = null;
		
		// Starts from an existing value object instead of running a query and follows fcids as
		// fetchRecordData does; an empty list returns valObj itself.
		fetchvalue = valObj;
		Iterator fcidIter = fcids.iterator();
		while(fcidIter.hasNext()){
			Object fcid = fcidIter.next(); 
			if(fcid instanceof Long){
				nviewComp = ((ValueInterface) fetchvalue).getReferenceForm().getNViewCompDetail((Long) fcid);
				fetchvalue  = ((ValueInterface) fetchvalue).getValue(((Long)fcid));
			}
			else{
				// Only Long field IDs are accepted; any other entry stops the walk with execution
				// error 111.
				throw ExecutionException.getInstance(111, "userFieldunderDev", "userFieldunderDev", -1);
			}
		}
		
		// A plain final value is converted using the component of the last fcid; a value object is
		// returned unchanged.
		if(!(fetchvalue instanceof ValueInterface)){
			fetchvalue = FetchCPAUtil.getHandledValueforCPA(nviewComp, fetchvalue,external);
		}
		return fetchvalue;
	}

	@Override
	public ValueInterface fetchRecords(QueryFormer qryFormer) throws Exception {
		NView refNView=qryFormer.getForm();
		List<FormFieldSet> formdfieldlist = new ArrayList<FormFieldSet>();
		// Gathers field sets from every column referencer in the map, each resolved against the
		// query's own form refNView rather than the map key; a null map leaves the list empty.
		HashMap<NView, ColumnReferencer> colrefmap=qryFormer.getcolRefMap();
		if(colrefmap!=null){			
			for (NView nview : colrefmap.keySet()) {
				ColumnReferencer colref = colrefmap.get(nview);
				List<FormFieldSet> formfields = FetchCPAUtil.getFormFields(refNView, colref,new ArrayList());
				formdfieldlist.addAll(formfields);
			}
		}
		FetchSet fetchset = FetchCPAUtil.getFetchSet(qryFormer, dataMaganer,appBean,external);
		FetchDetails fetchdetails = new FetchDetails(fetchset, formdfieldlist,dataMaganer);
		markFetchDetails(fetchdetails);
		return new CreatorValueObjectImpl(refNView, fetchdetails);
	}

	@Override
	public Object getAggregateValue(ValueInterface valob, String functionName, Long nviewCompID) throws Exception {
		
		NView aggForm = valob.getReferenceForm();
		// A null component ID falls back to the form's component labelled "ID", after its
		// component details are loaded so the lookup by label can run.
		if(nviewCompID==null){
			aggForm.loadNViewCompDetails();
			nviewCompID = aggForm.getNViewCompDetail("ID").getComponentID();
		}
		NViewComponent aggComp = aggForm.getNViewCompDetail(nviewCompID);
		Object returnVal = valob.getAggregateValue(functionName, nviewCompID);
		return FetchCPAUtil.postprocessValue(returnVal,aggComp,functionName,external, appBean);
	}
	
	@Override
	public void close() throws Exception{
		// Fetch details are closed before the DataManager they were built with.
		if(activeFetchdetails!=null && !activeFetchdetails.isEmpty()){
			for(FetchDetails fetchdet:activeFetchdetails){
				fetchdet.close();
			}
		}
		if(dataMaganer!=null){
			dataMaganer.close();
		}
	}

	@Override
	public List<Long> getPKValues(Long formId, FieldCriteria fieldCriteria,SortField[] sortFields,Range range) throws Exception
	{
		try{
			// Goes through the DELUGE-context QueryManager, not through this instance's
			// DataManager.
			return QueryManager.getInstance(CPAEnums.DataContext.DELUGE).getPKValues(formId, fieldCriteria,sortFields,range);
			
		
		}
		catch(LimitationException limitEx)
		{
			Map<String,Object> errorInfo = limitEx.getErrorInfo();
			// Only a HAS_ALL criterion whose multi-select collection goes over the field-criteria
			// limit becomes execution error 111 with key containsInsideFetchCriteriaLimit; every
			// other LimitationException, including one with no error info, is rethrown as it is.
			if(errorInfo != null && errorInfo.get("operator") != null && errorInfo.get("operator").equals(MultiSelectOperator.HAS_ALL) && limitEx.getErrorCode().equals(LimitationException.InternalErrorCode.MULTI_SELECT_COLLECTION_SIZE_EXCEEDED_MAX_LIMIT_IN_FIELD_CRITERIA))
			{
				throw ExecutionException.getInstance(111, "invalidCriteriaDet", "containsInsideFetchCriteriaLimit", -1);
			}
			else
			{
				throw limitEx;
			}
		}
		catch(Exception ex)
		{
			throw ex;
		}
	}
}
