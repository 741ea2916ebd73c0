/*
 * Serves form reads, cursor paging, progressive batch identifiers, aggregates, primary-key lookups
 * and bulk deletes through one shared instance. Most read paths follow two phases. A query assist
 * validates the query, and phase one resolves the ordered primary keys. Phase two then builds the
 * query collection that ReadHelper uses to fill one batch of rows into the record set. Cursor
 * paths reload query details and progress from a cache keyed by the query identifier inside the
 * encoded cursor, check the access token and batch number, and record which batch was served.
 * Stateless forms are rejected by most entry points, and third-party forms are either routed to a
 * separate reader or answered with empty results.
 */
package com.zoho.creator.cpaimpl.tmodel.process;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.assist.CursorInfo;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.ComponentFieldSet;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.joinassist.QueryJoinAssist;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.params.CursorParams;
import com.zoho.creator.cpa.params.QueryParams;
import com.zoho.creator.cpa.persistence.PersistenceBean;
import com.zoho.creator.cpa.protobuf.IdentifierSetProto;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.ModuleRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.cursor.CRCacheApi;
import com.zoho.creator.cpaimpl.cursor.CRCurrentStatus;
import com.zoho.creator.cpaimpl.cursor.CRQueryDetails;
import com.zoho.creator.cpaimpl.cursor.QueryComponents;
import com.zoho.creator.cpaimpl.cursor.RecordCursorTokenizer;
import com.zoho.creator.cpaimpl.tmodel.assist.AggregateQueryAssist;
import com.zoho.creator.cpaimpl.tmodel.assist.CursorAssist;
import com.zoho.creator.cpaimpl.tmodel.assist.QueryMetaData;
import com.zoho.creator.cpaimpl.tmodel.assist.RecordQueryAssist;
import com.zoho.creator.cpaimpl.tmodel.criteriatransformer.CriteriaTransformer;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FormNode;
import com.zoho.creator.cpaimpl.tmodel.impl.CursorRecordSet;
import com.zoho.creator.cpaimpl.tmodel.impl.QueryJoinAssistImpl;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordSetImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.CPAValidator;
import com.zoho.creator.cpaimpl.util.IdentifierSetProtoBufUtil;
import com.zoho.creator.cpaimpl.util.externalcache.ExternalCacheEnums;
import com.zoho.creator.cpaimpl.util.externalcache.ExternalCachePool;
import com.zoho.creator.cpaimpl.validator.AggregateQueryValidator;
import com.zoho.creator.cpaimpl.validator.RecordQueryValidator;
import com.zoho.creator.cpaimpl.validator.Validator;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ReadWriteHandler
{
  private static final Logger LOGGER = Logger.getLogger(ReadWriteHandler.class.getName());
  
  /**
   * Eagerly created single instance. The class has no instance fields, so every caller shares it
   * without per-call state.
   */
  private static final ReadWriteHandler INSTANCE = new ReadWriteHandler();

  /**
   * The params of the LIVE context, the same as QueryManagerImpl.getInstance() uses.
   */
  private static final QueryParams QUERY_PARAMS = new QueryParams(CPAEnums.DataContext.LIVE, CPAEnums.DataOrigin.CREATOR, 30000L);
  
  /**
   * Private so that getInstance is the only way to obtain the handler.
   */
  private ReadWriteHandler(){};
  
  public static ReadWriteHandler getInstance()
  {
    return INSTANCE;
  }
  
  /**
   * Third-party forms bypass the two-phase path and go to the integration reader. There they must
   * have no batch size and no limit, and at most 200 objects in their range. All other stores are
   * validated, their keys are resolved, and the first batch (or the whole set when unbatched) is
   * filled.
   */
  public RecordSet getRecordSet(RecordQuery recQuery) throws Exception
  {
    RecordStore recordStore = recQuery.getRecordStore();
    CPAEnums.BatchSize batchSize = recQuery.getBatchSize();
    
    if(recordStore instanceof FormRecordStore)
    {
      ZCForm zcForm = CPAImplUtil.MMB.getForm(recordStore.getId());
      if(zcForm.isStatelessForm())
      {
        throw new LimitationException("Trying to query stateless form in getRecordSet",recordStore);
      }
      if(zcForm.isThirdpartyForm())
      {
        if(batchSize != null)
        {
          throw new LimitationException("Batch Size is not supported for Third Party Form",recordStore);
        }
        if(recQuery.getLimit() != null)
        {
          throw new LimitationException("Limit is not supported for Third Party Form",recordStore);
        }
        Range range = recQuery.getRange();
        // With no range, the third-party read is capped at start 0 with 200 objects. A supplied
        // range of 150 objects passes, while one of 201 is rejected below.
        if(range == null)
        {
          recQuery.setRange(0, 200);
        }
        else if(range.getNumberOfObjects() > 200)
        {
          throw new LimitationException("Number of objects in Range was exceeded the upper bound for Third Party Form's RecordSet; The upper bound is 200",recordStore);
        }
        return com.zoho.creator.cpaimpl.integ.process.ReadProcessor.getInstance().getRecordSet(recQuery);
      }
    }
    try
    {
      RecordQueryAssist rqAssist = new RecordQueryAssist(recQuery);
      RecordQueryValidator validator = rqAssist.getValidator();
      // A null batch size means the set is unbatched, and validateRange then receives null instead
      // of a size.
      Integer batchSizeInt = batchSize == null ? null:batchSize.getIntValue();
      validator.validateRange(batchSizeInt);
      validator.validate();
      // Phase one fills the key list that getPKValues returns, so it must run before that call and
      // before phase two.
      rqAssist.processPhaseOne();
      List<Long> pkValues = rqAssist.getPKValues();
      
      RecordSetImpl recSetImpl = new RecordSetImpl(recQuery.getRecordStore(),pkValues,batchSizeInt);
      // With no matching keys, phase two, row construction and the formatter are all skipped. The
      // caller gets an empty record set with no query collection.
      if(!pkValues.isEmpty())
      {
        rqAssist.processPhaseTwo();
        recSetImpl.setQueryCollection(rqAssist.getQueryCollection());
        recSetImpl.setSelectFields(recQuery.getSelectFields());
        recSetImpl.setExpressionFields(recQuery.getExpressionFields());
        // A batched set only has batch number 1 filled here. An unbatched set is filled in a
        // single call.
        if(recSetImpl.isBatched())
        {
          ReadHelper.constructRecordSet(recSetImpl,1);
        }
        else
        {
          ReadHelper.constructRecordSet(recSetImpl);
        }
        recSetImpl.setDataFormatter(CPAImplUtil.getDefaultRecordSetDataFormatter());
      }
      return recSetImpl;
    }
    catch(Exception e)
    {
      // Logged together with the query and rethrown unchanged, so callers still see the original
      // exception type.
      LOGGER.log(Level.SEVERE, "Exception at ReadWriteHandler getRecordSet - RecordQuery: "+recQuery,e);
      throw e;
    }
  }
  
  /**
   * Opens a cursor from a fresh query that must target a form store. The cast fails for any other
   * store type. Stateless and third-party forms are rejected, the query and request data are
   * validated, context-specific defaults are applied, and batch 1 is built.
   */
  public RecordSet getCursorRecordSet(RecordQuery recQuery, CursorParams cursorParams) throws Exception
  {
    FormRecordStore formRecordStore = (FormRecordStore) recQuery.getRecordStore();
    ZCForm zcForm = CPAImplUtil.MMB.getForm(recQuery.getRecordStore().getId());
    if(zcForm.isStatelessForm())
    {
      throw new LimitationException("Trying to query stateless form in Cursor RecordSet",formRecordStore);
    }
    if(zcForm.isThirdpartyForm())
    {
      throw new LimitationException("Trying to query third party form in Cursor RecordSet",formRecordStore);
    }
    CursorAssist cursorAssist = CursorAssist.getInstance(recQuery, cursorParams, QUERY_PARAMS);
    RecordQueryValidator validator = cursorAssist.getValidator();
    validator.validate();
    validator.validateRange(cursorParams.getCursorContext());
    
    CPAValidator.getInstance().validateRequestData(cursorParams.getRequestData());
    
    switch(cursorParams.getCursorContext())
    {
      case BULK_DATA_PROCESSING:
      {
        // A null ascending flag means the caller never chose an order. In that case it is set to
        // false, while an explicit choice is kept.
        if(Objects.isNull(recQuery.isDBSortOrderAsc()))
        {
          recQuery.setDBSortOrder(false);
        }
        break;
      } 
      case LIVE_REPORT:
      {
        // Live reports never page past 5000 records, whatever limit the caller gave.
        recQuery.setLimit(5000); //limiting RecordSet Size
        break;
      }
      // Reached only after both validators have already run against the unknown context.
      default:throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Unknown Cursor Context is given");
    }
    
    // The assist and the record set must agree on the starting batch. Both are set to 1 here for a
    // new cursor.
    cursorAssist.setCursorStartBatchNum(1); //Setting start batch number
    cursorAssist.processPhaseOne();
    List<Long> pkValues = cursorAssist.getPKValues();
    
    CursorRecordSet recordSetImpl = CursorRecordSet.getInstance(cursorAssist,pkValues);
    recordSetImpl.setQueryAssist(cursorAssist);
    recordSetImpl.setCursorStartBatchNum(1); //setting start batch number
    
    if(!pkValues.isEmpty())
    {
      // Select and expression fields are read from the assist's query, the same object phase two
      // works on.
      RecordQuery recordQuery = cursorAssist.getRecordQuery();
      cursorAssist.processPhaseTwo();
      recordSetImpl.setQueryCollection(cursorAssist.getQueryCollection());
      recordSetImpl.setSelectFields(recordQuery.getSelectFields());
      recordSetImpl.setExpressionFields(recordQuery.getExpressionFields());
      
      ReadHelper.constructRecordSet(recordSetImpl, 1); //filling first batch details.
      recordSetImpl.setDataFormatter(CPAImplUtil.getDefaultRecordSetDataFormatter());
    }
    return recordSetImpl;
  }
  
  /**
   * Resumes a cursor from its encoded form. It checks expiry from the elapsed times in the token,
   * then loads the cached query details and current status. The token must match the stored one
   * and the batch number must pass validation. The assist is rebuilt from the cached context and
   * request data, the requested batch is filled, and the status is saved. Unlike the first call,
   * phase two and construction run even when no keys come back.
   */
  public RecordSet getCursorRecordSet(String recordCursorEnc, AccessToken accessToken) throws Exception 
  {
    RecordCursorTokenizer tokenizer = new RecordCursorTokenizer(recordCursorEnc);
    Long queryIdentifierElapsedTime = tokenizer.getQueryIdentifierElapsedTime();
    tokenizer.getQueryIdentifierRandomInt();
    Long recCursorElapsedTimeInMins = tokenizer.getRecordCursorElapsedTimeInMins();
    int batchNumber = tokenizer.getBatchNo();
    String queryIdentifier = tokenizer.getQueryIdentifier();
    
    CPAValidator validator = CPAValidator.getInstance();
    validator.validateRecordCursorExpiry(queryIdentifierElapsedTime, recCursorElapsedTimeInMins);
    
    CRCacheApi cursorCacheApi = CRCacheApi.getInstance();
    
    CRQueryDetails queryDetails = cursorCacheApi.getCRQueryDetails(queryIdentifier);
    
    QueryComponents queryComps = queryDetails.getQueryComponents();
    RecordQuery recordQuery = queryComps.getRecordQuery();
    
    CRCurrentStatus crCurrentStatus = cursorCacheApi.getCRCurrentStatus(queryIdentifier);
    
    validator.validateAccessToken(accessToken, queryDetails.getAccessToken());
    
    int lastProcessedBatchNum = crCurrentStatus.getLastBatchProcessed();
    
    validator.validateCursorBatchNumber(batchNumber, lastProcessedBatchNum, recordQuery.getBatchSize().getIntValue(), recordQuery.getLimit());
    
    // Example: with last processed batch 3, a cursor for batch 3 or 2 is logged as old, since both
    // are below 4. A cursor for batch 4 is not logged. The request still continues if the
    // validator above allowed it.
    if(batchNumber < (lastProcessedBatchNum+1))
    {
      LOGGER.log(Level.SEVERE, "Request with OldRecordCursor , batch number in record cursor : {0} , last batch processed : {1}", new Object[]{batchNumber,lastProcessedBatchNum});
    }
    
    // Rebuilt from the cached context, the caller's token and the cached request data, not from
    // anything the caller supplies directly.
    CursorParams cursorParams = new CursorParams(queryComps.getCursorContext(),accessToken,queryDetails.getRequestData());
    CursorAssist cursorAssist = CursorAssist.getInstance(recordQuery,cursorParams,QUERY_PARAMS);
    cursorAssist.setCursorStartBatchNum(batchNumber); //setting start batch number
    cursorAssist.setQueryIdentifier(queryIdentifier);
    
    cursorAssist.processPhaseOne();
        
    List<Long> pkValues = cursorAssist.getPKValues();
    
    CursorRecordSet recordSetImpl = CursorRecordSet.getInstance(cursorAssist,pkValues);
    recordSetImpl.setCursorStartBatchNum(batchNumber);	//setting start batch number
    recordSetImpl.setQueryAssist(cursorAssist);
    
    cursorAssist.processPhaseTwo();
    
    recordSetImpl.setQueryCollection(cursorAssist.getQueryCollection());
    recordSetImpl.setSelectFields(recordQuery.getSelectFields());
    recordSetImpl.setExpressionFields(recordQuery.getExpressionFields());
    
    ReadHelper.constructRecordSet(recordSetImpl, 1);
    recordSetImpl.setDataFormatter(CPAImplUtil.getDefaultRecordSetDataFormatter());
    
    // Progress is written only after the record set is built. If construction throws, the stored
    // last batch stays unchanged.
    cursorCacheApi.updateCRCurrentStatus(queryIdentifier, new CRCurrentStatus(batchNumber));
    return recordSetImpl;
  }

  /**
   * Decodes only the query identifier and performs no expiry check. After the token matches the
   * cached one, it returns the stored select and expression fields along with the original request
   * data.
   */
  public CursorInfo getCursorInfo(String recordCursorEnc,AccessToken accessToken)throws Exception 
  {
    RecordCursorTokenizer tokenizer = new RecordCursorTokenizer(recordCursorEnc);
    String queryIdentifier = tokenizer.getQueryIdentifier();
    
    CRQueryDetails queryDetails = CRCacheApi.getInstance().getCRQueryDetails(queryIdentifier);
    CPAValidator.getInstance().validateAccessToken(accessToken, queryDetails.getAccessToken());
    QueryComponents queryComps = queryDetails.getQueryComponents();
    RecordQuery recordQuery = queryComps.getRecordQuery();
    byte[] requestData = queryDetails.getRequestData();
    
    return new CursorInfo(recordQuery.getSelectFields(), recordQuery.getExpressionFields(),requestData);
  }
  
  /**
   * Needs a non-null batch size and rejects stateless forms, third-party forms and module stores.
   * Only phase one runs, because just the key list is needed to split the result into batch
   * identifiers. With no keys it returns an empty array.
   */
  public String[] getProgressiveFetchIdentifiers(RecordQuery recQuery, CPAEnums.BatchSize batchSize,AccessToken accessToken) throws Exception
  {
    RecordStore recordStore = recQuery.getRecordStore();
    if(batchSize == null)
    {
      throw new DataValidationException("BatchSize can not be null in getProgressiveFetchIdentifiers",recordStore);
    }
    int batchSizeInt = batchSize.getIntValue();
    if(recordStore instanceof FormRecordStore)
    {
      ZCForm zcForm = CPAImplUtil.MMB.getForm(recordStore.getId());
      if(zcForm.isStatelessForm())
      {
        throw new LimitationException("Trying to query stateless form in getProgressiveFetchIdentifiers",recordStore);
      }
      if(zcForm.isThirdpartyForm())
      {
        throw new LimitationException("Trying to query third party form in getProgressiveFetchIdentifiers",recordStore);
      }
    }
    // Checked separately because the form checks above apply only to form stores.
    if(recordStore instanceof ModuleRecordStore)
    {
      throw new DataValidationException("Trying to query a module in getProgressiveFetchIdentifiers",recordStore);
    }
    
    try
    {
      RecordQueryAssist rqAssist = new RecordQueryAssist(recQuery);
      RecordQueryValidator validator = rqAssist.getValidator();
      validator.validateRange(Integer.valueOf(batchSizeInt));
      validator.validate();
      rqAssist.processPhaseOne();
      List<Long> pkValues = rqAssist.getPKValues();
      if(!pkValues.isEmpty())
      {
        // Built without a query collection or rows. The set exists here only to derive identifiers
        // from its keys, fields and batch size.
        RecordSetImpl recSetImpl = new RecordSetImpl(recQuery.getRecordStore(),pkValues,Integer.valueOf(batchSizeInt));
        recSetImpl.setSelectFields(recQuery.getSelectFields());
        recSetImpl.setExpressionFields(recQuery.getExpressionFields());
        return recSetImpl.getAllIdentifiers(accessToken);
      }
      return new String[]{};
    }
    catch(Exception e)
    {
      LOGGER.log(Level.SEVERE, "Exception at ReadWriteHandler getProgressiveFetchIdentifiers - RecordQuery: "+recQuery,e);
      throw e;
    }
  }
  
  /**
   * Rebuilds a stored record set from the identifier-set cache. The record set identifier is
   * checked against the token, the serialized protobuf is parsed into an initial record set, and
   * the batch identifier is checked against it. Phase one is not run, because the keys come from
   * the cached set. Only phase two runs, and only the requested batch is filled.
   */
  public RecordSet getRecordSet(String recordSetIdentifier, String batchIdentifier,AccessToken accessToken) throws Exception
  {
    CPAValidator.validateRecordSetIdentifier(recordSetIdentifier,accessToken);
    byte[] identifierSetSerialized = ExternalCachePool.getInstance(ExternalCacheEnums.CacheType.IDENTIFIER_SET).getFromCache(recordSetIdentifier);
    IdentifierSetProto.IdentifierSet identifierSet = IdentifierSetProto.IdentifierSet.parseFrom(identifierSetSerialized);
    RecordSetImpl recordSet = IdentifierSetProtoBufUtil.getInstance().buildInitialRecordSet(identifierSet);
    CPAValidator.validateBatchIdentifier(batchIdentifier, recordSet);
    // Element 1 of the decoded batch identifier info must hold the batch number as an Integer, or
    // this cast fails.
    int batchNumber = (Integer)CPAImplUtil.getBatchIdentifierInfo(batchIdentifier)[1];
    recordSet.setCurrentBatchNum(batchNumber);
    recordSet.setRecordSetIdentifier(recordSetIdentifier);
    try
    {
      // The new query carries no criteria or sorting. It only needs the stored fields so that
      // phase two can build the column queries for the cached keys.
      RecordQuery recordQuery = new RecordQuery(recordSet.getRecordStore());
      for(ComponentFieldSet compFieldSet:recordSet.getSelectFields())
      {
        recordQuery.addSelectField(compFieldSet);
      }
      for(ExpressionField expField:recordSet.getExpressionFields())
      {
        recordQuery.addExpressionField(expField);
      }
      RecordQueryAssist rqAssist = new RecordQueryAssist(recordQuery);
      List<Long> pkValues = recordSet.getPKValues();
      if(!pkValues.isEmpty())
      {
        rqAssist.processPhaseTwo();
        recordSet.setQueryCollection(rqAssist.getQueryCollection());
        ReadHelper.constructRecordSet(recordSet,recordSet.getCurrentBatchNum());        
        recordSet.setDataFormatter(CPAImplUtil.getDefaultRecordSetDataFormatter());
      }
      return recordSet;
    }
    catch(Exception e)
    {
      // The record set is logged instead of a query, since no caller query exists on this path.
      LOGGER.log(Level.SEVERE, "Exception at ReadWriteHandler <exception={0}> <RecordSetImpl={1}> ", new Object[]{e, recordSet});
      throw e;
    }
  }


  /**
   * Rejects only stateless forms, and does so with a DataValidationException rather than the
   * IllegalArgumentException used elsewhere. Third-party forms are not checked here. The assist
   * validates and processes the query, and the same-package ReadProcessor turns it into the result
   * set.
   */
  public AggregateSet getAggregateSet(AggregateQuery aggQuery) throws Exception 
  {
    ZCForm form = CPAImplUtil.MMB.getForm(aggQuery.getFormId());
    if(form.isStatelessForm())
    {
      throw new DataValidationException("Trying to query stateless form", form.getFormId());
    }
    try
    {
      AggregateQueryAssist aggQueryAssist = new AggregateQueryAssist(aggQuery, QUERY_PARAMS);
      AggregateQueryValidator validator = aggQueryAssist.getValidator();
      validator.validate();
      aggQueryAssist.process();
      return ReadProcessor.getInstance().processAggregateQuery(aggQueryAssist);
    }
    catch(Exception e)
    {
      LOGGER.log(Level.SEVERE, "AggregateQuery - Exception at QueryManagerImpl - AggregateQuery: "+aggQuery,e);
      throw e;
    }
  }

  /**
   * Both public overloads widen their criteria to Object so that one private method serves them.
   * That method then picks the matching setCriteria by type.
   */
  public List<Long> getPKValues(Long formId, FieldCriteria fieldCriteria, SortField[] sortFields, com.zoho.creator.cpa.query.Range range) throws Exception
  {
    return getPKValues(formId, (Object) fieldCriteria, sortFields, range);
  }

  @Deprecated
  public List<Long> getPKValues(Long formId, Criteria criteria, SortField[] sortFields, com.zoho.creator.cpa.query.Range range) throws Exception
  {
    return getPKValues(formId, (Object) criteria, sortFields, range);
  }
  
  /**
   * The third-party check comes before the null check. A null criteria on a third-party form
   * therefore returns an empty list and deletes nothing. The match is treated as one-to-one when
   * the criteria touch no related fields (a null tree) or when the tree holds no one-to-many
   * relationship.
   */
  public List<Long> delete(Long formId, Criteria criteria) throws Exception
  {
    ZCForm form = CPAImplUtil.MMB.getForm(formId);
    if(form.isStatelessForm())
    {
      throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Trying to query stateless form",formId);
    }
    if(form.isThirdpartyForm())
    {
      return new ArrayList<>();
    }
    if(criteria == null)
    {
      throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Criteria can not be null for BulkDelete Operation",formId);
    }
    try
    {
      FieldProcessor fieldProcessor = new FieldProcessor(new QueryJoinAssistImpl());
      FormNode criteriaFieldsTree = fieldProcessor.getCriteriaFieldsTree(formId,criteria);
      Boolean isOneToOneCritMapping = criteriaFieldsTree == null || !TreeProcessor.getInstance().isOneToManyRelationship(criteriaFieldsTree);
      return doDelete(formId, criteria, criteriaFieldsTree, isOneToOneCritMapping);
    }
    catch(Exception e)
    {
      LOGGER.log(Level.SEVERE, "doBulkDelete with Criteria- Exception at QueryManagerImpl",e);
      throw e;
    }
  }
  
  /**
   * The field criteria are validated as a WHERE clause and then transformed into a Criteria, a
   * field tree and a one-to-one flag. These feed the same deletion routine as the Criteria
   * overload.
   */
  public List<Long> delete(Long formId, FieldCriteria fieldCriteria) throws Exception
  {
    ZCForm form = CPAImplUtil.MMB.getForm(formId);
    if(form.isStatelessForm())
    {
      throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Trying to query stateless form",formId);
    }
    if(form.isThirdpartyForm())
    {
      return new ArrayList<>();
    }
    if(fieldCriteria == null)
    {
      throw new com.zoho.creator.cpa.exception.IllegalArgumentException("FieldCriteria can not be null for BulkDelete Operation",formId);
    }
    try
    {
      RecordStore recordStore = new FormRecordStore(formId);
      QueryJoinAssist queryJoinAssist = new QueryJoinAssistImpl();
      QueryMetaData queryMetaData = new QueryMetaData();
      
      Validator validator = new Validator(recordStore, QUERY_PARAMS.getDataContext(), queryJoinAssist, queryMetaData);
      validator.validateCriteria(fieldCriteria, CPAEnums.CriteriaType.WHERE);
      CriteriaTransformer criteriaTransformer = new CriteriaTransformer(recordStore, fieldCriteria, queryJoinAssist, queryMetaData);
      // Set before doTransform, using what the validator found while checking the criteria.
      criteriaTransformer.setIsMSFieldInvolved(validator.hasMSOperator());
      criteriaTransformer.doTransform();
      return doDelete(formId,criteriaTransformer.getMickeyCriteria(), (FormNode)criteriaTransformer.getCriteriaFieldsTree(), criteriaTransformer.isOneToOne());
    }
    catch(Exception e)
    {
      LOGGER.log(Level.SEVERE, "doBulkDelete with FieldCriteria - Exception at QueryManagerImpl", e);
      throw e;
    }
  }
  
  /**
   * Resolves a map from primary key to record id for the matching rows. The persistence bean is
   * looked up by name only when that map is non-empty. The map's values are returned, so an empty
   * match returns an empty list without touching persistence.
   */
  private List<Long> doDelete(Long formId,Criteria criteria,FormNode criteriaFieldsTree,Boolean isOneToOneCritMapping) throws Exception
  {
    Map<Long, Long> pkVsRecordIdMap = ReadProcessor.getInstance().getKeyValuesFromCriteria(formId,criteria,criteriaFieldsTree,isOneToOneCritMapping);
    if(!pkVsRecordIdMap.isEmpty())
    {
      PersistenceBean bean = (PersistenceBean)BeanUtil.lookup("CPAPersistenceBean");
      bean.delete(formId, pkVsRecordIdMap);
    }
    return new ArrayList<>(pkVsRecordIdMap.values());
  }

  /**
   * The form id is checked for null before any form lookup. Third-party forms then return an empty
   * list before the criteria are checked. A null criteria on any other form throws.
   */
  private List<Long> getPKValues(Long formId, Object criteria, SortField[] sortFields, com.zoho.creator.cpa.query.Range range) throws Exception
  {
    if(formId == null)
    {
      throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Form Id can not be null for getPKValues Operation",formId);
    }
    ZCForm form = CPAImplUtil.MMB.getForm(formId);
    if(form.isStatelessForm())
    {
      throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Trying to query stateless form",formId);
    }
    if(form.isThirdpartyForm())
    {
      return new ArrayList<>();
    }
    if(criteria == null)
    {
      throw new com.zoho.creator.cpa.exception.IllegalArgumentException("MickeyCriteria/ FieldCriteria can not be null for getPKValues Operation");
    }
    
    RecordQuery recQuery =  RecordQuery.getInstance(formId);
    if(criteria instanceof FieldCriteria)
    {
      recQuery.setCriteria((FieldCriteria) criteria);
    }
    else
    {
      recQuery.setCriteria((Criteria) criteria);
    }
    // A null or empty array adds no sorting. Each field is checked as it is added, so the first
    // non-form field throws and the partly built query is discarded.
    if(sortFields != null && sortFields.length != 0)
    {
      for(SortField sortField : sortFields)
      {
        if(!(sortField.getField() instanceof FormField))
        {
          throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Field in SortField can not be other than Form Field",sortField.getField());
        }
        recQuery.addSortField(sortField);
      }
    }
    // Only the start index and object count are copied into the query's own range.
    if(range != null)
    {
      recQuery.setRange(range.getStartIndex(), range.getNumberOfObjects());
    }
    // Phase one alone is enough here, since only the ordered keys are returned and no rows are
    // built.
    RecordQueryAssist rqAssist = new RecordQueryAssist(recQuery);
    RecordQueryValidator validator = rqAssist.getValidator();
    validator.validate();
    rqAssist.processPhaseOne();
    return rqAssist.getPKValues();
  }
}
