/*
 * Routes record reads, cursor reads, aggregate queries, primary-key lookups, persistence and bulk
 * deletes against forms, using the QueryParams captured at construction. Most public methods first
 * refuse stateless or nested forms, then branch on the data origin. A third-party origin is served
 * by the integ package classes for record and cursor reads, and is refused for aggregates, key
 * lookups, persistence and deletes. Local reads run a two-phase assist: phase one yields primary
 * keys, then phase two and ReadHelper.constructRecordSet load the rows. Cursor reads store the
 * batch just served in CRCacheApi, and later cursor tokens are validated against that status.
 */
package com.zoho.creator.cpaimpl.tmodel.process;

import com.adventnet.ds.query.Criteria;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.assist.CursorInfo;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.joinassist.QueryJoinAssist;
import com.zoho.creator.cpa.params.CursorParams;
import com.zoho.creator.cpa.params.QueryParams;
import com.zoho.creator.cpa.persistence.PersistenceBean;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.cursor.CRCacheApi;
import com.zoho.creator.cpaimpl.cursor.CRCurrentStatus;
import com.zoho.creator.cpaimpl.cursor.CRIntegBatchInfo;
import com.zoho.creator.cpaimpl.cursor.CRQueryDetails;
import com.zoho.creator.cpaimpl.cursor.QueryComponents;
import com.zoho.creator.cpaimpl.cursor.RecordCursorTokenizer;
import com.zoho.creator.cpaimpl.integ.assist.CursorAssist;
import com.zoho.creator.cpaimpl.integ.assist.RecordQueryAssist;
import com.zoho.creator.cpaimpl.integ.impl.CursorRecordSet;
import com.zoho.creator.cpaimpl.integ.impl.RecordSetImpl;
import com.zoho.creator.cpaimpl.integ.validator.RecordQueryValidator;
import com.zoho.creator.cpaimpl.metautil.ZCFormUtil;
import com.zoho.creator.cpaimpl.tmodel.assist.AggregateQueryAssist;
import com.zoho.creator.cpaimpl.tmodel.assist.QueryMetaData;
import com.zoho.creator.cpaimpl.tmodel.criteriatransformer.CriteriaTransformer;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FormNode;
import com.zoho.creator.cpaimpl.tmodel.impl.BatchedRecordSet;
import com.zoho.creator.cpaimpl.tmodel.impl.QueryJoinAssistImpl;
import com.zoho.creator.cpaimpl.tracking.ReadUsageCode;
import com.zoho.creator.cpaimpl.tracking.UsageLogger;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.CPAValidator;
import com.zoho.creator.cpaimpl.validator.Validator;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds no state besides the QueryParams, whose data origin selects the processing path and whose
 * data context feeds validators and usage tracking; instances come from getInstance.
 */
public class ReadWriteHandler {
	
	private static final Logger LOGGER=Logger.getLogger(ReadWriteHandler.class.getName());
	/**
	 * Wraps LOGGER and is used here only to track resumed cursor reads that reach 100000 records.
	 */
	private static final UsageLogger USAGE_LOGGER = new UsageLogger(LOGGER);
	
	/**
	 * Must carry a non-null data origin, because most methods call equals on the value
	 * getDataOrigin returns.
	 */
	private final QueryParams queryParams;
	
	private ReadWriteHandler(QueryParams queryParams)
	{
		this.queryParams=queryParams;
	}
	
	public static ReadWriteHandler getInstance(QueryParams queryParams)
	{
		return new ReadWriteHandler(queryParams);
	}
	
	/**
	 * A form store is checked for stateless and nested forms, and a third-party origin is then
	 * served by the integ classes. Any other store skips these checks and goes straight to the
	 * local two-phase path.
	 */
	public  RecordSet getRecordSet(RecordQuery recQuery) throws Exception
	{	
		RecordStore recordStore=recQuery.getRecordStore();
		CPAEnums.BatchSize batchSize=recQuery.getBatchSize();
		
		if(recordStore instanceof FormRecordStore) 
		{
			ZCForm zcForm=(ZCForm) CPAImplUtil.MMB.getForm(recordStore.getId());
			if(zcForm.isStatelessForm())
			{
				throw new LimitationException("Trying to query stateless form in getRecordSet",ErrorCodeUtil.constructErrorInfo(new Object[] {"recordStore",recordStore}));
			}
			if(ZCFormUtil.isNestedForm(zcForm))
			{
				throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_FORM,Map.of("formId",recordStore.getId()),new Object[] {"Nested","getRecordSet()"});
			}
			
			
			// Third-party reads need a third-party form and use the integ validator with a false
			// flag. They skip the batch-range check and return a RecordSetImpl filled by the integ
			// ReadHelper.
			if(queryParams.getDataOrigin().equals(CPAEnums.DataOrigin.THIRD_PARTY)) 
			{
				if(!zcForm.isThirdpartyForm()) 
				{
					throw new DataValidationException("Trying to query non Third party Form using ThirdParty data origin",ErrorCodeUtil.constructErrorInfo(new Object[] {"recordStore",recordStore}));
				}
				RecordQueryValidator validator=new RecordQueryValidator(recQuery,false);
				validator.validate();
				RecordQueryAssist rqAssist=RecordQueryAssist.getInstance(recQuery);
				RecordSetImpl recSetImpl=new RecordSetImpl(recordStore);
				recSetImpl.setQueryAssist(rqAssist);
				com.zoho.creator.cpaimpl.integ.process.ReadHelper.constructRecordSet(recSetImpl);
				return recSetImpl;
			}
			
			
		}
		 
		try 
		{	
			// Local path: the assist owns the validator, so the range check on the batch size and
			// the general validation both run against the same query before phase one starts.
			com.zoho.creator.cpaimpl.tmodel.assist.RecordQueryAssist rqAssist=new com.zoho.creator.cpaimpl.tmodel.assist.RecordQueryAssist(recQuery,queryParams);
			com.zoho.creator.cpaimpl.validator.RecordQueryValidator validator=rqAssist.getValidator();
			
			// A missing batch size is passed on as null rather than a default, both to
			// validateRange and to BatchedRecordSet.
			Integer batchSizeInt=batchSize==null ? null: batchSize.getIntValue();
			validator.validateRange(batchSizeInt);
			validator.validate();
			
			rqAssist.processPhaseOne();
			// The key list decides whether rows are loaded. An empty list yields an empty
			// BatchedRecordSet, and phase two and record construction are skipped.
			List<Long> pkValues=rqAssist.getPKValues(true);
			
			BatchedRecordSet recSetImpl=new BatchedRecordSet(recordStore,pkValues,batchSizeInt);
			recSetImpl.setQueryAssist(rqAssist);
			if(!pkValues.isEmpty()) 
			{
				rqAssist.processPhaseTwo();
				recSetImpl.setQueryCollection(rqAssist.getQueryCollection());
				ReadHelper.constructRecordSet(recSetImpl);
			}	
			return recSetImpl;
			
		}
		catch (Exception e) 
		{
			// The query is logged with its stack trace and the same exception is rethrown, so
			// callers still see the original type.
			LOGGER.log(Level.SEVERE,"Exception at ReadWriteHandler getRecordSet - RecordQuery: "+recQuery,e);
			throw e;
		}
	}
	
	/**
	 * Starts a cursor at batch 1. The record store must be a FormRecordStore because the cast runs
	 * before any check. The form must be neither stateless nor nested.
	 */
	public  RecordSet getCursorRecordSet(RecordQuery recQuery,CursorParams cursorParams) throws Exception
	{
		FormRecordStore formRecordStore =(FormRecordStore) recQuery.getRecordStore();
		
		ZCForm zcForm=(ZCForm) CPAImplUtil.MMB.getForm(recQuery.getRecordStore().getId());
		if(zcForm.isStatelessForm())
		{
			throw new LimitationException("Trying to query stateless form in Cursor RecordSet",ErrorCodeUtil.constructErrorInfo(new Object[] {"formRecordStore",formRecordStore}));
		}
		if(ZCFormUtil.isNestedForm(zcForm))
		{
			throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_FORM,Map.of("formId",zcForm.getFormId()),new Object[] {"Nested","getCursorRecordSet()"});			
		}
		if(queryParams.getDataOrigin().equals(CPAEnums.DataOrigin.THIRD_PARTY)) 
		{
			if(!zcForm.isThirdpartyForm()) 
			{
				throw new DataValidationException("Trying to query non Third party Form using ThirdParty data origin",ErrorCodeUtil.constructErrorInfo(new Object[] {"recordStore",formRecordStore}));
			}
			// The integ validator gets a true flag here, unlike the false used for plain record
			// sets, and the integ cursor always starts at batch number 1.
			RecordQueryValidator validator=new RecordQueryValidator(recQuery,true);
			validator.validate();
			CursorAssist cursorAssist=CursorAssist.getInstance(recQuery);
			cursorAssist.setCurrentBatchNumber(1);
			cursorAssist.setCursorParams(cursorParams);
			CursorRecordSet cursorRecordSet=new CursorRecordSet(formRecordStore);
            cursorRecordSet.setQueryAssist(cursorAssist);
            com.zoho.creator.cpaimpl.integ.process.ReadHelper.constructRecordSet(cursorRecordSet);
			return cursorRecordSet;
		}
		
		// The local cursor assist builds its own validator, so every check below runs against the
		// same query and cursor parameters.
		com.zoho.creator.cpaimpl.tmodel.assist.CursorAssist cursorAssist = com.zoho.creator.cpaimpl.tmodel.assist.CursorAssist.getInstance(recQuery,cursorParams,queryParams);
		com.zoho.creator.cpaimpl.validator.RecordQueryValidator validator = cursorAssist.getValidator();	
		
		//validations
		{
			validator.validate();
			// The range is validated against the cursor context, not the batch size, and request
			// data is checked before the query is changed.
			validator.validateRange(cursorParams.getCursorContext());
			CPAValidator.getInstance().validateRequestData(cursorParams.getRequestData());// validating requestDataBytes
			// The switch mutates the caller's query after validation. Bulk processing sets the DB
			// sort order to false only when none is set. A live report always overrides the limit
			// with 5000. Any other context is rejected.
			switch(cursorParams.getCursorContext())
			{
				case BULK_DATA_PROCESSING:
					if(Objects.isNull(recQuery.isDBSortOrderAsc())) 
					{
						recQuery.setDBSortOrder(false);					
					}
					break;
				case LIVE_REPORT:
					recQuery.setLimit(5000);
					break;
					
				default:
					throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,new Object[] {"instance of Cursor Context",cursorParams.getCursorContext()});
			}
		}
		
		// The start batch number is set on both the assist and the record set, so the first page
		// is treated as batch 1. Resumed cursors set the number from the token instead.
		cursorAssist.setCursorStartBatchNum(1);
		cursorAssist.processPhaseOne();
		List<Long> pkValues = cursorAssist.getPKValues(true);
		com.zoho.creator.cpaimpl.tmodel.impl.CursorRecordSet recordSetImpl = com.zoho.creator.cpaimpl.tmodel.impl.CursorRecordSet.getInstance(cursorAssist,pkValues);
		recordSetImpl.setQueryAssist(cursorAssist);
		
		recordSetImpl.setCursorStartBatchNum(1);
		// As in getRecordSet, an empty key list returns a cursor set without running phase two.
		if(!pkValues.isEmpty())
		{
			cursorAssist.processPhaseTwo();
			recordSetImpl.setQueryCollection(cursorAssist.getQueryCollection());
			
			ReadHelper.constructRecordSet(recordSetImpl);
		}
		return recordSetImpl;
	}
	
	/**
	 * Resumes a cursor from its encoded token. The steps run in order: check expiry from the token
	 * times, load cached query details and current status, match the access token, then validate
	 * the requested batch against the last one served.
	 */
	public  RecordSet getCursorRecordSet(String recordCursorEnc,AccessToken accessToken) throws Exception
	{
		RecordCursorTokenizer tokenizer=new RecordCursorTokenizer(recordCursorEnc);
		Long queryIdentifierElapsedTime=tokenizer.getQueryIdentifierElapsedTime();
		tokenizer.getQueryIdentifierRandomInt();
		Long recCursorElapsedTimeInMins=tokenizer.getRecordCursorElapsedTimeInMins();
		int batchNumber=tokenizer.getBatchNo();
		String queryIdentifier=tokenizer.getQueryIdentifier();
		
		CPAValidator validator=CPAValidator.getInstance();
		validator.validateRecordCursorExpiry(queryIdentifierElapsedTime,recCursorElapsedTimeInMins);
		
		CRCacheApi cursorCacheApi=CRCacheApi.getInstance();
		CRQueryDetails queryDetails=cursorCacheApi.getCRQueryDetails(queryIdentifier);
		QueryComponents queryComps=queryDetails.getQueryComponents();
		RecordQuery recordQuery=queryComps.getRecordQuery();
		
		CRCurrentStatus crCurrentStatus=cursorCacheApi.getCRCurrentStatus(queryIdentifier);
		
		validator.validateAccessToken(accessToken,queryDetails.getAccessToken());//validating access token
		int lastProcessedBatchNum=crCurrentStatus.getLastBatchProcessed();
		Integer batchSize=recordQuery.getBatchSize()!=null ?recordQuery.getBatchSize().getIntValue() : null;
		
		validator.validateCursorBatchNumber(batchNumber,lastProcessedBatchNum,batchSize,recordQuery.getLimit());//validating batchnumber
		// Re-fetching an older batch is allowed once validated, but it is logged. For example,
		// with last batch 3, a token for batch 2 gives 2 < 4 and is logged, while batch 4 is not.
		if(batchNumber<(lastProcessedBatchNum+1))//When batchNum is less than lastProcessedBatchNumber previous batch is re-fetching
		{
			LOGGER.log(Level.SEVERE, "Request with OldRecordCursor , batch number in record cursor : {0} , last batch processed : {1}", new Object[]{batchNumber, lastProcessedBatchNum});
		}
		// The cursor context and request data come from the cache, not the caller, so a resumed
		// read keeps the context of the original query. Only the access token is the caller's.
		CursorParams cursorParams=new CursorParams(queryComps.getCursorContext(),accessToken,queryDetails.getRequestData());
		if(queryParams.getDataOrigin().equals(CPAEnums.DataOrigin.THIRD_PARTY)) 
		{
			ZCForm zcForm=(ZCForm) CPAImplUtil.MMB.getForm(recordQuery.getRecordStore().getId());
			if(!zcForm.isThirdpartyForm()) 
			{
				throw new DataValidationException("Trying to query non Third party Form using ThirdParty data origin",ErrorCodeUtil.constructErrorInfo(new Object[] {"recordStore",recordQuery.getRecordStore()}));
			}
			
			// Third-party batches are identified by the batch identifier cached for this query and
			// batch number, which is handed to the integ assist.
			CRIntegBatchInfo integBatchInfo=cursorCacheApi.getCRIntegBatchInfo(queryIdentifier,batchNumber);
			
			CursorAssist cursorAssist=CursorAssist.getInstance(recordQuery);
			cursorAssist.setQueryIdentifier(queryIdentifier);
			cursorAssist.setCurrentBatchNumber(batchNumber);
			cursorAssist.setCurrentBatchIdentifier(integBatchInfo.getBatchIdentifier());
			cursorAssist.setCursorParams(cursorParams);
			CursorRecordSet cursorRecordSet=new CursorRecordSet(recordQuery.getRecordStore());
			cursorRecordSet.setQueryAssist(cursorAssist);
			com.zoho.creator.cpaimpl.integ.process.ReadHelper.constructRecordSet(cursorRecordSet);
			// The requested batch number is written as the new status only after the set is built,
			// so the next token is checked against it.
			cursorCacheApi.updateCRCurrentStatus(queryIdentifier,new CRCurrentStatus(batchNumber));
			return cursorRecordSet;
		}
		
		
		
		// This is a worked estimate, not a count. With batch 200 and batch size 500, 200 × 500 =
		// 100000, which is tracked with 100000/100000 = 1. With batch 250, 125000 also gives 1,
		// because integer division truncates.
		int recordCount=batchNumber*recordQuery.getBatchSize().getIntValue();// may exceed the actual count if the last batch holds fewer records
		if(recordCount>=100000) 
		{
			USAGE_LOGGER.track(ReadUsageCode.CURSOR_RECORD_SET_GT_1L,queryParams.getDataContext(),recordQuery.getRecordStore().getId(),(recordCount/100000),recordQuery.getBatchSize().getIntValue());
		}
		
		// The assist starts at the token's batch number and reuses the cached query identifier, so
		// this page continues the original query rather than starting a new one.
		com.zoho.creator.cpaimpl.tmodel.assist.CursorAssist cursorAssist=com.zoho.creator.cpaimpl.tmodel.assist.CursorAssist.getInstance(recordQuery,cursorParams,queryParams);
		cursorAssist.setCursorStartBatchNum(batchNumber);
		cursorAssist.setQueryIdentifier(queryIdentifier);
		cursorAssist.processPhaseOne();
		List<Long> pkValues=cursorAssist.getPKValues(true);
		
		com.zoho.creator.cpaimpl.tmodel.impl.CursorRecordSet recordSetImpl=com.zoho.creator.cpaimpl.tmodel.impl.CursorRecordSet.getInstance(cursorAssist,pkValues);
		recordSetImpl.setCursorStartBatchNum(batchNumber);
		
		recordSetImpl.setQueryAssist(cursorAssist);
		
		// Unlike the first-page path, phase two and record construction run even when the key list
		// is empty.
		cursorAssist.processPhaseTwo();
		recordSetImpl.setQueryCollection(cursorAssist.getQueryCollection());
			
		ReadHelper.constructRecordSet(recordSetImpl);
		
		// The status is updated only after construction succeeds, so an exception leaves the
		// cached last batch unchanged.
		cursorCacheApi.updateCRCurrentStatus(queryIdentifier,new CRCurrentStatus(batchNumber));
		
		return recordSetImpl;
	}
	
	/**
	 * Only the access token is validated here; token expiry and batch number are not checked.
	 * Select fields, expression fields and the stored request data are returned from the cached
	 * query.
	 */
	public CursorInfo getCursorInfo(String recordCursorEnc,AccessToken accessToken) throws Exception 
	{
		RecordCursorTokenizer tokenizer=new RecordCursorTokenizer(recordCursorEnc);
		String queryIdentifier=tokenizer.getQueryIdentifier();
		CRCacheApi cursorCacheApi=CRCacheApi.getInstance();
		CRQueryDetails queryDetails=cursorCacheApi.getCRQueryDetails(queryIdentifier);
		CPAValidator.getInstance().validateAccessToken(accessToken,queryDetails.getAccessToken());//validating access token
		QueryComponents queryComps=queryDetails.getQueryComponents();
		RecordQuery recordQuery=queryComps.getRecordQuery();
		byte[] requestData=queryDetails.getRequestData();
		return new CursorInfo(recordQuery.getSelectFields(),recordQuery.getExpressionFields(),requestData);
	}
	
	/**
	 * A third-party origin is refused before the form is loaded. The assist must be validated,
	 * then processed, then handed to ReadProcessor in that order.
	 */
	public  AggregateSet getAggregateSet(AggregateQuery aggQuery) throws Exception
	{	
		if(this.queryParams.getDataOrigin().equals(CPAEnums.DataOrigin.THIRD_PARTY)) 
		{
			throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_DATA_ORIGIN,new Object[] {this.queryParams.getDataOrigin(),"getAggregateSet()"});
		}
		ZCForm form=(ZCForm) CPAImplUtil.MMB.getForm(aggQuery.getFormId());
		if(form.isStatelessForm())
		{
			throw new DataValidationException("Trying to query stateless form. Given FormID :"+form.getFormId());
		}
		if(ZCFormUtil.isNestedForm(form))
		{
			throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_FORM,Map.of("formId",form.getFormId()),new Object[] {"Nested","getAggregateSet()"});
		}
		try 
		{	
			AggregateQueryAssist aggQueryAssist=new AggregateQueryAssist(aggQuery,queryParams);
			aggQueryAssist.validate();
			aggQueryAssist.process();
			return ReadProcessor.getInstance().processAggregateQuery(aggQueryAssist);
		}
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE,"AggregateQuery - Exception at QueryManagerImpl - AggregateQuery: "+aggQuery, e);
			throw e;
		}
	}
	
	/**
	 * Checks run in this order: null form id, data origin, stateless form, nested form. A
	 * third-party form returns a new empty list before the criteria check, so a null criteria is
	 * accepted for such forms.
	 */
	public List<Long> getPKValues(Long formId,FieldCriteria criteria,SortField[] sortFields,Range range) throws Exception
	{
		
		if(formId==null) 
		{
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN,new Object[] {"Form ID"});
		}
		if(this.queryParams.getDataOrigin().equals(CPAEnums.DataOrigin.THIRD_PARTY)) 
		{
			throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_DATA_ORIGIN,new Object[] {this.queryParams.getDataOrigin(),"getPKValues()"});
		}
		ZCForm form=(ZCForm) CPAImplUtil.MMB.getForm(formId);
		if(form.isStatelessForm())
		{
			throw new DataValidationException("Trying to query stateless form. Given FormID :"+formId);
		}
		if(ZCFormUtil.isNestedForm(form))
		{
			throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_FORM,Map.of("formId",formId),new Object[] {"Nested","getPKValues()"});
		}
		if(form.isThirdpartyForm()) 
		{
			return new ArrayList<>();//the form may contain records, but an empty list is returned
		}
		if(criteria==null) 
		{
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN,new Object[] {"MickeyCriteria/ FieldCriteria"});
		}
		// A fresh query on the form's store is built here, so the caller's criteria, sort fields
		// and range are the only inputs.
		RecordQuery recQuery=new RecordQuery(new FormRecordStore(formId));
		recQuery.setCriteria(criteria);
		if(sortFields!=null && sortFields.length!=0) 
		{
			// Sort fields keep their given order. The first one whose field is not a FormField
			// aborts the whole call.
			for(SortField sortField:sortFields) 
			{
				if(!(sortField.getField() instanceof FormField)) 
				{
					throw new DataValidationException("Field in SortField can not be other than Form Field. Given FieldID :"+sortField.getField());
				}
				recQuery.addSortField(sortField);
			}
		}
		// Without a range, no start index or count is set on the query.
		if(range!=null) 
		{
			recQuery.setRange(range.getStartIndex(), range.getNumberOfObjects());
		}
		com.zoho.creator.cpaimpl.tmodel.assist.RecordQueryAssist rqAssist=new com.zoho.creator.cpaimpl.tmodel.assist.RecordQueryAssist(recQuery,this.queryParams);
		com.zoho.creator.cpaimpl.validator.RecordQueryValidator validator=rqAssist.getValidator();
		
		validator.validate();
		
		// Only phase one runs, because keys alone are needed. The false argument differs from the
		// true used when building record sets.
		rqAssist.processPhaseOne();
		return rqAssist.getPKValues(false);
	}
	
	/**
	 * Refuses a third-party origin and nested forms, with no stateless check, and then hands the
	 * whole set to the bean registered as CPAPersistenceBean.
	 */
	public void persistRecordSet(RecordSet recordSet) throws Exception
	{
		if(this.queryParams.getDataOrigin().equals(CPAEnums.DataOrigin.THIRD_PARTY)) 
		{
			throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_DATA_ORIGIN,new Object[] {this.queryParams.getDataOrigin(),"persistRecordSet()"});
		}
		Long formId=recordSet.getRecordStore().getId();
		ZCForm form= (ZCForm) CPAImplUtil.MMB.getForm(formId);
		if(ZCFormUtil.isNestedForm(form))
		{
			throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_FORM,Map.of("formId",form.getFormId()),new Object[] {"Nested","persistRecordSet()"});
		}
		
		PersistenceBean bean = (PersistenceBean) BeanUtil.lookup("CPAPersistenceBean");
		bean.persistRecordSet(recordSet);
	}
	
	/**
	 * Bulk delete with a ready-made Criteria. The field tree built from the criteria decides the
	 * mapping flag. A null tree or a tree without one-to-many relations counts as one-to-one.
	 */
	public List<Long> delete(Long formId,Criteria criteria) throws Exception
	{
		if(this.queryParams.getDataOrigin().equals(CPAEnums.DataOrigin.THIRD_PARTY)) 
		{
			throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_DATA_ORIGIN,new Object[] {this.queryParams.getDataOrigin(),"delete()"});
		}
		ZCForm form=(ZCForm) CPAImplUtil.MMB.getForm(formId);
		if(form.isStatelessForm())
		{
			throw new DataValidationException("Trying to query stateless form. Given FormID :"+formId);
		}
		if(ZCFormUtil.isNestedForm(form))
		{
			throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_FORM,Map.of("formId",formId),new Object[] {"Nested","delete()"});
		}
		
		if(criteria==null) 
		{
			throw new DataValidationException("Criteria can not be null for BulkDelete Operation. Given FormID :"+formId);
		}
		
		try 
		{
			FormNode criteriaFieldsTree=new FieldProcessor(new QueryJoinAssistImpl()).getCriteriaFieldsTree(formId,criteria);
			Boolean isOneToOneCritMapping=(criteriaFieldsTree==null || !TreeProcessor.getInstance().isOneToManyRelationship(criteriaFieldsTree));
			return doDelete(formId, criteria,criteriaFieldsTree,isOneToOneCritMapping);
			
		}
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "doBulkDelete with Criteria- Exception at QueryManagerImpl",e);
			throw e;
		}
		
	}
	
	/**
	 * Bulk delete with FieldCriteria. The criteria is validated as a WHERE clause and then
	 * transformed into a Criteria, its field tree and its one-to-one flag, which feed the same
	 * doDelete as the other overload.
	 */
	public List<Long> delete(Long formId,FieldCriteria fieldCriteria) throws Exception
	{
		if(this.queryParams.getDataOrigin().equals(CPAEnums.DataOrigin.THIRD_PARTY)) 
		{
			throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_DATA_ORIGIN,new Object[] {this.queryParams.getDataOrigin(),"delete()"});
		}
		ZCForm form=(ZCForm) CPAImplUtil.MMB.getForm(formId);
		if(form.isStatelessForm())
		{
			throw new DataValidationException("Trying to query stateless form. Given FormID :"+formId);
		}
		if(ZCFormUtil.isNestedForm(form))
		{
			throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_FORM,Map.of("formId",formId),new Object[] {"Nested","delete()"});
		}
		
		if(fieldCriteria==null) 
		{
			throw new DataValidationException("FieldCriteria can not be null for BulkDelete Operation. Given FormID :"+formId);
		}
		try 
		{
			
			RecordStore recordStore=new FormRecordStore(formId);
			QueryJoinAssist queryJoinAssist=new QueryJoinAssistImpl();
			// The validator and the transformer receive the same join assist and metadata
			// instances.
			QueryMetaData queryMetaData=new QueryMetaData();
			Validator validator=new Validator(recordStore,queryParams.getDataContext() ,queryJoinAssist,queryMetaData);
			validator.validateCriteria(fieldCriteria, CPAEnums.CriteriaType.WHERE);
			
			CriteriaTransformer criteriaTransformer=new CriteriaTransformer(recordStore,fieldCriteria,queryJoinAssist,queryMetaData);
			// The multi-select flag comes from the validator, so validateCriteria must run before
			// this call.
			criteriaTransformer.setIsMSFieldInvolved(validator.hasMSOperator());
			criteriaTransformer.doTransform();
			
			return doDelete(formId,criteriaTransformer.getMickeyCriteria(),(FormNode) criteriaTransformer.getCriteriaFieldsTree(),criteriaTransformer.isOneToOne());
			
		}
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "doBulkDelete with FieldCriteria - Exception at QueryManagerImpl",e);
			throw e;
		}
		
		
	}
	
	
	/**
	 * Resolves matching records to a map from key to record id. The persistence bean is called
	 * only when the map is not empty. The deleted record ids are returned, and an empty map gives
	 * an empty list.
	 */
	private List<Long> doDelete(Long formId,Criteria criteria,FormNode criteriaFieldsTree,Boolean isOneToOneCritMapping) throws Exception
	{
		Map<Long,Long> pkVsRecordIdMap=ReadProcessor.getInstance().getKeyValuesFromCriteria(formId,criteria,criteriaFieldsTree,isOneToOneCritMapping);
		if(!pkVsRecordIdMap.isEmpty())
		{
			PersistenceBean bean = (PersistenceBean) BeanUtil.lookup("CPAPersistenceBean");
			bean.delete(formId,pkVsRecordIdMap);
		}
		// The list order follows the map's iteration order, which ReadProcessor determines.
		return new ArrayList<>(pkVsRecordIdMap.values());
	}	
		
}
