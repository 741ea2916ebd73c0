/*
 * Runs Deluge script record operations (fetch, insert, update, delete, aggregate, primary-key
 * lookup) through a DataManager built on a DataModerator. Fetch methods build a FetchSet with
 * FetchCPAUtil, wrap it in FetchDetails and then in CreatorValueObjectImpl, and register the
 * FetchDetails in activeFetchDetails so that close() can release them before closing dataManager.
 * The updateRecord overloads swap dataManager's sanitizer for the locale-aware formDataSanitizer,
 * and that setting stays for later calls on the same instance. The ExecutionReferencer given to
 * setReferencer is passed to the insert and update fill helpers, so it should be set before those
 * calls. CPA-layer failures are turned into ExecutionException codes, mostly 109, 111, 117 and
 * 140.
 */
package com.zoho.creator.deluge.datasource;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.wel.execute.DelugeImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.cpa.exception.CPAException;
import com.zoho.creator.cpa.exception.CPASQLException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.moderator.DataModerator;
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
import com.zoho.creator.deluge.crudoperations.UpdateCPAUtil;
import com.zoho.creator.deluge.live.CreatorValueObjectImpl;
import com.zoho.creator.deluge.util.DelugeConstants;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.delugecpa.interfaces.DelugeEntity;
import com.zoho.creator.delugecpa.interfaces.DelugeEntitySet;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.datacontract.Entity;
import com.zoho.creator.form.recordmodel.sanitizer.common.DelugeFormDataSanitizer;
import com.zoho.creator.form.validation.error.FormValidateException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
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
import java.util.Optional;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CPADS implements DataSource
{
	private static final Logger LOGGER = Logger.getLogger(CPADS.class.getName());
	DelugeAppBean appBean;
	DelugeImpl external;
	DataManager dataManager;
	/**
	 * Stays null until setReferencer is called; insertRecords and both updateRecord overloads pass
	 * it on as it is.
	 */
	ExecutionReferencer reference = null;
	/**
	 * Holds every FetchDetails opened by the fetch methods so close() can release them together;
	 * adding the same instance twice keeps a single entry.
	 */
	Set<FetchDetails> activeFetchDetails = new HashSet<>();
	
	/**
	 * Maps each keyword to its current entity; registering a keyword again replaces the earlier
	 * entity.
	 */
	Map<String,Entity> keywordVsCurrentEntity = new HashMap<>();
	/**
	 * Built with the current request's locale, but only the updateRecord overloads install it into
	 * dataManager.
	 */
	DelugeDataSanitizer formDataSanitizer;

	private CPADS(DelugeAppBean appBean,DelugeImpl external)
	{
		this.appBean=appBean;
		this.external = external;
		formDataSanitizer = new DelugeFormDataSanitizer(AppCreatorUtil.getLocale(CreatorIAMUtil.getCurrentRequest()));
		// The initial manager uses a plain DelugeDataSanitizer and allows values outside a
		// selection field's options.
		dataManager = new DataManager(new DataModerator(new SimpleDataFormatter(), new DelugeDataSanitizer(),new PersistenceOption[] {PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION}));
	}

	public static CPADS getInstance(DelugeAppBean appBean,DelugeImpl external)
	{
		// Each call builds a new instance, so fetch state and the current-entity map are not
		// shared between callers.
		return new CPADS(appBean,external);
	}
	
	public void setReferencer(ExecutionReferencer reference)
	{
		this.reference=reference;
	}
	
	public void setDataManager(DataModerator dataManager)
	{
		// Wraps the given moderator in a new DataManager, which all later calls use, including
		// close().
		this.dataManager = new DataManager(dataManager);
	}
	
	public void markFetchDetails(FetchDetails fetchDetails)
	{
		activeFetchDetails.add(fetchDetails);
	}

	@Deprecated
	public void addCurrentFormEntity(String entryKey, ValueInterface entryValue) 
	{
	}


	@Deprecated
	public ValueInterface getCurrentFormEntity(String entryKey) 
	{
		// Returns null for every key; current entities are held through addCurrentEntity and
		// getCurrentEntity.
		return null;
	}

	public void addCurrentEntity(String keyword,Entity entity)
	{
		keywordVsCurrentEntity.put(keyword, entity);
	}

	public Entity getCurrentEntity(String keyword)
	{
		// Null when the keyword was never registered.
		return keywordVsCurrentEntity.get(keyword);
	}



	@Override
	public List<Long> getRecordValues(QueryFormer qryFormer) throws Exception
	{
		try 
		{
			FetchSet fetchset =  FetchCPAUtil.getFetchSet(qryFormer, dataManager, appBean, external);
			return fetchset.getRecordIds();
		} 
		catch (Exception ex) 
		{
			// Any failure is logged at INFO with only its message and turned into a null result,
			// so callers must handle null instead of an exception.
			LOGGER.log(Level.INFO, "Error while fetch record cpa",ex.getMessage());
			return null;
		} 
	}

	
	@Override
	public Long insertRecords(Long formID, HashMap<Long,Object> formComps) throws Exception
	{	
		try
		{
			DelugeEntity freshEntity = dataManager.getNewEntity(formID);
			NView formNview = appBean.getNView(formID);
			// The entity is filled from the component-ID-to-value map before insert; the
			// referencer supplies the script context to the fill step.
			InsertCPAUtil.fillRecord(freshEntity, formNview, formComps, external, reference);
			dataManager.insert(freshEntity);
			// The new record's ID is read back from the entity after insert, through the form's
			// record-link-ID component.
			return (Long) freshEntity.getValue(formNview.getNViewCompDetail(DataModelConstants.LABEL_RECORDLINKID).getComponentID());
		}
		catch (CPAException cpaEx)
		 {
			// CPA failures become ExecutionException 109 carrying the CPA error code; other
			// exceptions are logged and rethrown unchanged.
			throw ExecutionException.getInstance(109, cpaEx.getErrorCode().getCode(),cpaEx.getMessage(),-1,cpaEx);
		}
		catch (Exception ex) 
		{
			LOGGER.log(Level.INFO, "Error while insert record cpa",ex.getMessage());
			throw ex;
		}
	}
	
	public int deleteRecords(Long formID, CriteriaFormer criteriaformer) throws Exception
	{
		try 
		{
			NView formNview = appBean.getNView(formID);
			// Converts the Deluge criteria into a CPA FieldCriteria for this form; the count from
			// dataManager.delete is returned.
			FieldCriteria cri = CPACriteriaBuilder.getCPACriteria(formNview,criteriaformer, appBean, external);
				return dataManager.delete(formID,cri);
		}
		catch (CPAException cpaEx)
		 {
			// Same translation as insert, but under code 117.
			throw ExecutionException.getInstance(117, cpaEx.getErrorCode().getCode(),cpaEx.getMessage(),-1,cpaEx);
		}
		catch (Exception ex) 
		{
			LOGGER.log(Level.INFO, "Error while delete record cpa",ex.getMessage());
			throw ex;
		}
	}
	
	public Object fetchRecordData(QueryFormer queryFormer, FCIDContainer fcidcontainer, boolean isList) throws Exception 
	{
		NView refForm = queryFormer.getForm();
		NViewComponent refComp = null;
		
		// The fetch runs once; the field path in fcids then only navigates the wrapped results.
		FetchSet fetchset =  FetchCPAUtil.getFetchSet(queryFormer, dataManager, appBean, external);
		List<Object> fcids = fcidcontainer.getFcids();
		List<FormFieldSet> formFieldSetlist = FetchCPAUtil.getFormFields(refForm, fcids);
		FetchDetails fetchdetails = new FetchDetails(fetchset, formFieldSetlist, dataManager);
		markFetchDetails(fetchdetails);
		Object fetchedData = new CreatorValueObjectImpl(refForm, fetchdetails);
		// Each step reads the current object's reference form, loads its component details,
		// remembers the component and steps into its value. For fcids [A, B] with A a lookup, step
		// one yields A's related record object and step two yields B's value. Every value before
		// the last step must be a CreatorValueObjectImpl, or the cast fails.
		for(Object fcid:fcids)
		{
			refForm = ((CreatorValueObjectImpl)fetchedData).getReferenceForm();
			refForm.loadNViewCompDetails();
			refComp = refForm.getNViewCompDetail((Long) fcid);
			fetchedData = ((CreatorValueObjectImpl)fetchedData).getValue((Long) fcid);
		}
		Object returnVal=fetchedData;
		// For paths of more than one field that end on a non-group value object, the plain value
		// is returned instead of the object.
		if(fcids.size()>1 && returnVal instanceof CreatorValueObjectImpl && !((CreatorValueObjectImpl)returnVal).isGroupFieldValObj())
		{
			returnVal = ((CreatorValueObjectImpl)returnVal).getValue();
		}
		// The test is on fetchedData, not returnVal: raw values are post-processed using the last
		// component seen. With empty fcids the value object itself is returned.
		if(!(fetchedData instanceof ValueInterface)) 
		{
			return FetchCPAUtil.getHandledValueforCPA(refComp,returnVal,external); 
		}
		return returnVal;
	}

	
	public Object fetchRecordValue(ValueInterface valObj,List<Object> fcids, boolean isList)throws Exception
	{
		NViewComponent nviewComp = null;
		Object fetchvalue=valObj;
		// Starts from an existing value object rather than a query; group fields resolve the
		// component within the group, other fields through the reference form.
		for(Object fcid:fcids) 
		{
			if(fcid instanceof Long)
			{
				ValueInterface valueInterface = (ValueInterface)fetchvalue;
				nviewComp = valueInterface.isGroupFieldValObj()?
							valueInterface.getNViewComponent().getGroupComponent((Long) fcid) : 
							valueInterface.getReferenceForm().getNViewCompDetail((Long) fcid);
							fetchvalue=valueInterface.getValue((Long) fcid);
			}
			else
			{
				// Only Long component IDs can be navigated; any other path element fails with code
				// 111.
				throw ExecutionException.getInstance(111,"userFieldunderDev","userFieldunderDev",-1);
			}
		}
		if(!(fetchvalue instanceof ValueInterface)) 
		{
			fetchvalue = FetchCPAUtil.getHandledValueforCPA(nviewComp, fetchvalue, external);
		}
		return fetchvalue;
	}
	
	
	public ValueInterface fetchRecords(QueryFormer qryFormer) throws Exception
	{
		NView refNView= qryFormer.getForm();
		List<FormFieldSet> formdfieldlist = new ArrayList<>();
		HashMap<NView,ColumnReferencer> colrefmap = qryFormer.getcolRefMap();
		// A null column map leaves the field list empty, so the fetch selects no extra fields.
		if(colrefmap!=null) 
		{
			for(NView nview:colrefmap.keySet()) 
			{
				ColumnReferencer colref = colrefmap.get(nview);
				// Every ColumnReferencer is resolved against the query's own form, whichever form
				// it is keyed under.
				List<FormFieldSet> formfields = FetchCPAUtil.getFormFields(refNView, colref, new ArrayList());
				formdfieldlist.addAll(formfields);
			}
		}
		FetchSet fetchset =  FetchCPAUtil.getFetchSet(qryFormer, dataManager, appBean, external);
		FetchDetails fetchdetails = new FetchDetails(fetchset, formdfieldlist, dataManager);
		markFetchDetails(fetchdetails);
		return new CreatorValueObjectImpl(refNView, fetchdetails);
	}
	
	public Object getAggregateValue(ValueInterface valob,String functionName,Long nviewCompID) throws Exception
	{
			NView aggForm = valob.getReferenceForm();
			// Without a component ID the aggregate runs on the form's "ID" component, for example
			// a count of records.
			if(nviewCompID == null) 
			{
				aggForm.loadNViewCompDetails();
				nviewCompID = aggForm.getNViewCompDetail("ID").getComponentID();
			}
			NViewComponent aggComp = aggForm.getNViewCompDetail(nviewCompID);
			Object returnVal = valob.getAggregateValue(functionName,nviewCompID);
			return FetchCPAUtil.postprocessValue(returnVal,aggComp,functionName,external,appBean);
	}
		
	public Long updateRecord(QueryFormer qryFormer,Long formID, List<Object> fcids,HashMap<Long,Object> formComps)throws Exception
	{
		try 
		{
			// The form sanitizer stays installed on dataManager after this call returns.
			dataManager.setDelugeDataSanitizer(formDataSanitizer);
			NView refForm = qryFormer.getForm();
			FetchSet fetchset =  FetchCPAUtil.getFetchSet(qryFormer, dataManager, appBean, external);
			List<Long> pks = fetchset.getRecordPks();
			List<FormFieldSet> formdfieldlist = FetchCPAUtil.getUpdateFormFields(refForm, fcids);
			NView formNview = appBean.getNView(formID);
			// Only the first entity of the fetch set is updated; the entity and then the set are
			// closed even on return.
			try(DelugeEntitySet entitySet = dataManager.getEntitySet(fetchset, formdfieldlist))
			{
				Iterator<Optional<DelugeEntity>> iterator = entitySet.getEntities();
				if (iterator.hasNext()) 
				{
					Optional<DelugeEntity> optionalEntity = iterator.next();
					if (optionalEntity.isPresent()) 
					{
						try(DelugeEntity entity = optionalEntity.get())
						{
							List<Long> filledColumns = new ArrayList<>();
							// The first primary key identifies the record to the fill step, with
							// -1 when the fetch set has no key list.
							InsertCPAUtil.fillUserValues(entity, formNview, formComps, filledColumns, external, reference, pks!=null?pks.get(0):-1l);
							UpdateCPAUtil.fillSystemFields(formNview, entity, filledColumns, external);
							return pks.get(0);	
						}
					}
				}
			}
		}
		catch (Exception ex) 
		{
			updateRecordExceptionHandling(ex,formComps,formID);
		}
		// Reached only when no entity was found, because updateRecordExceptionHandling throws on
		// every path.
		return null;
	}

	
	public Long updateRecord(ValueInterface valObj,List<Object> fcids,HashMap<Long, Object> formComps) throws Exception
	{
		try
		{
			dataManager.setDelugeDataSanitizer(formDataSanitizer);
			List<Long> recordId= new ArrayList<>();
			// Plain values are expected to hold a list of record IDs, value objects a list of PKs;
			// in both cases only the first entry is updated.
			if(!(valObj instanceof CreatorValueObjectImpl))
			{
				if(valObj.getValue()==null || ((List)valObj.getValue()).isEmpty())
				{
					// An empty or missing record list fails with code 140 instead of updating
					// nothing.
					throw ExecutionException.getInstance(140,"updateStatementErrorCause","updateMultiColumnEmptyRecord",-1);
				}
				recordId.add((Long) ((List)valObj.getValue()).get(0));
			}
			else
			{
				if(valObj.getPKs()==null || valObj.getPKs().isEmpty())
				{
					throw ExecutionException.getInstance(140,"updateStatementErrorCause","updateMultiColumnEmptyRecord",-1);
				}
				recordId.add((Long) valObj.getPKs().get(0));
			}
			// Fetches that single record again, limited to the fields being updated, so the entity
			// reflects current stored data.
			FetchSet fsToUpdate = dataManager.getFetchSet(valObj.getReferenceForm().getFormID(), recordId);
			List<Long> pks = fsToUpdate.getRecordPks();
			List<FormFieldSet> formFieldSetlist = FetchCPAUtil.getUpdateFormFields(valObj.getReferenceForm(),fcids);
			FetchDetails fetchdetails = new FetchDetails(fsToUpdate, formFieldSetlist, dataManager);
			valObj = new CreatorValueObjectImpl(valObj.getReferenceForm(), fetchdetails);
			try(DelugeEntitySet entitySet = ((CreatorValueObjectImpl)valObj).getEntitySet())
			{
				Iterator<Optional<DelugeEntity>> iterator = entitySet.getEntities();
				if (iterator.hasNext()) 
				{
					Optional<DelugeEntity> optionalEntity = iterator.next();
					if (optionalEntity.isPresent()) 
					{
						try(DelugeEntity entity = optionalEntity.get())
						{
							List<Long> filledColumns = new ArrayList<>();
							InsertCPAUtil.fillUserValues(entity, valObj.getReferenceForm(), formComps, filledColumns,external,reference,pks!=null?pks.get(0):recordId.get(0));
							UpdateCPAUtil.fillSystemFields(valObj.getReferenceForm(), entity, filledColumns, external);
							return recordId.get(0);
						}
					}
				}
			}	
		}
		catch (Exception ex) 
		{
			// valObj now refers to the rebuilt object, whose reference form is the same as the
			// input's.
			updateRecordExceptionHandling(ex,formComps,valObj.getReferenceForm().getFormID());
		}
		return null;
	}
	
	
	@Override
	public void close() throws Exception 
	{
		// FetchDetails are closed before dataManager, which they were built with.
		if(activeFetchDetails!=null && !activeFetchDetails.isEmpty())
		{
			for(FetchDetails fetchDetails : activeFetchDetails)
			{
				fetchDetails.close();
			}
		}
		if(dataManager != null) 
		{
			dataManager.close();
		}
	}

	public List<Long> getPKValues(Long formId,FieldCriteria fieldCriteria,SortField[] sortFields,Range range) throws Exception
	{
		try
		{						
			return QueryManager.getInstance(CPAEnums.DataContext.DELUGE).getPKValues(formId, fieldCriteria, sortFields, range);
		}
		catch(LimitationException limitEx)
		{
			Map<String, Object> errorInfo  = limitEx.getErrorInfo();
			// Only a HAS_ALL multi-select criterion whose value list exceeds the field limit gets
			// a script-level message; other limitation errors are rethrown unchanged.
			if(errorInfo != null && errorInfo.get("operator") != null && errorInfo.get("operator").equals(MultiSelectOperator.HAS_ALL) && limitEx.getErrorCode().equals(LimitationException.InternalErrorCode.MULTI_SELECT_COLLECTION_SIZE_EXCEEDED_MAX_LIMIT_IN_FIELD_CRITERIA))
			{
				throw ExecutionException.getInstance(111,"invalidCriteriaDet","containsInsideFetchCriteriaLimit",-1,limitEx);
			}
			throw limitEx;
		}
	}
	
	
	
	
    public Object getValueForColumn(String tableName,Criteria criteria,Column selectColumn, NViewComponent nviewComp ) throws Exception
    {
    	// only comparators 8 (a list of values) and 0 (a single value) are handled
    	if(criteria == null || (criteria.getComparator() != 8 && criteria.getComparator() != 0))
    	{
    		return null;
    	}
    	String columnName = criteria.getColumn().getColumnName();
    	SelectQuery selQry = new SelectQueryImpl(new Table(tableName));
    	selQry.addSelectColumn(new Column(tableName, selectColumn.getColumnName()));
    	// The criteria column is selected too so that rows can be matched back to each requested
    	// value below.
    	selQry.addSelectColumn(new Column(tableName, columnName));
    	if(criteria.getComparator() == 0)
    	{
    		// For a single-value match the table's primary key is also selected.
    		selQry.addSelectColumn(new Column(tableName,nviewComp.getNView().getPk()));
    	}
    	selQry.setCriteria(criteria);
    	DataObject resultantObject = PopulationUtil.getPersistence().get(selQry);
    	List values = new ArrayList<>();
    	if(criteria.getComparator() == 8)	{
    		Object valList[] = (Object[]) criteria.getValue();
    		// Results follow the order of the criteria values, with duplicates dropped. For values
    		// {3, 9, 3} where rows 3 and 9 both hold "a", the result is ["a"]. Values with no row
    		// are skipped.
    		for(Object value : valList)	{
    			Criteria valCriteria = ZCCriteria.get(new Column(tableName,columnName),value,0);
    			Row valRow = resultantObject.getRow(tableName,valCriteria);
    			if(valRow != null && !values.contains(valRow.get(selectColumn.getColumnName())) )
    			{
    				values.add(valRow.get(selectColumn.getColumnName()));
    			}
    		}
    	}
    	else    	{
    		// Only the first row is used even if the criteria matches several.
    		Row valRow = resultantObject.getRow(tableName);
    		if(valRow != null)
    		{
    			values.add(valRow.get(selectColumn.getColumnName()));
    		}
    	}
    	// The result is a list, possibly empty, even for a single-value match.
    	return values;
    }
    
    
    private void updateRecordExceptionHandling(Exception ex,HashMap<Long, Object> formComps,long formID) throws Exception
    {
    	// The full exception is logged at SEVERE before translation.
    	LOGGER.log(Level.SEVERE, "Error while updating record cpa", ex);
    	// The cause is checked first, so a validation failure wrapped in a CPA exception reports
    	// the validation message.
    	if(ex.getCause() instanceof FormValidateException)
    	{
    		throw ExecutionException.getInstance(140,"updateStatementErrorCause",((FormValidateException)ex.getCause()).getErrorObject().getErrorMessage(),-1);
    	}
    	if(ex instanceof CPAException)
    	{
    		if(ex instanceof CPASQLException && ((CPASQLException)ex).getErrorCode() !=null && ((CPASQLException)ex).getErrorCode().toString().equals("DUPLICATE_VALUE"))
    		{
    			CPASQLException exception = (CPASQLException)ex;
    			// Reports the duplicated field's label and the value the script supplied for it,
    			// found in formComps by the component ID behind that label.
    			throw ExecutionException.getInstance(140,"updateStatementErrorCause","errorWhileUpdateDuplicateValue",new String[] {exception.getErrorInfo().get("labelName").toString(),DelugeUtil.getInputValue(null, formComps, DelugeConstants.WriteType.UPDATE, formComps.get(MetaManagerBeanImpl.getInstance().getForm(Long.valueOf(formID)).getFormComponentByLabelName(exception.getErrorInfo().get("labelName").toString()).getFormComponentId()), null)},-1);
    		}
    		else
    		{
    			// Any other CPA failure becomes a generic update error; non-CPA exceptions are
    			// rethrown as they are.
    			throw ExecutionException.getInstance(140,"updateTaskError","updateStatementErrorCause",-1);
    		}
    	}
    	else
		{
    		throw ex;
		}
    }


}
