/*
 * Serves as the singleton entry point for reading, paging, aggregating and bulk-deleting form
 * records. Record reads validate the query and run a first phase that yields primary keys. Only
 * when keys come back do they run a second phase and fill the record set; third-party forms go
 * instead to a separate integration read processor, capped at 200 rows. Cursor reads either open a
 * cursor from a query plus CursorParams, or resume one from an encoded cursor string. A resumed
 * cursor takes its query details and last processed batch from CRCacheApi and writes the new batch
 * back after serving it. Deletes turn criteria into a primary-key-to-record-ID map that a
 * persistence bean, looked up by name, deletes.
 */
package com.zoho.creator.cpaimpl.tmodel.process;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.assist.CursorInfo;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.interfaces.QueryJoinAssist;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.params.CursorParams;
import com.zoho.creator.cpa.persistence.PersistenceBean;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.FormRecordStore;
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
import com.zoho.creator.cpaimpl.tmodel.impl.BatchedRecordSet;
import com.zoho.creator.cpaimpl.tmodel.impl.CursorRecordSet;
import com.zoho.creator.cpaimpl.tmodel.impl.QueryJoinAssistImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.CPAValidator;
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

public class ReadWriteHandler {
  private static final Logger LOGGER = Logger.getLogger(ReadWriteHandler.class.getName());

  /**
   * Eagerly created shared instance; the class keeps no per-call fields, so every caller uses this
   * one object.
   */
  private static final ReadWriteHandler INSTANCE = new ReadWriteHandler();

  private ReadWriteHandler() {}

  public static ReadWriteHandler getInstance() {
    return INSTANCE;
  }

  /**
   * Only a FormRecordStore gets the stateless and third-party checks; any other record store goes
   * straight to the generic validate, phase one, phase two path below.
   */
  public RecordSet getRecordSet(RecordQuery recQuery) throws Exception {
    RecordStore recordStore = recQuery.getRecordStore();
    CPAEnums.BatchSize batchSize = recQuery.getBatchSize();
    if (recordStore instanceof FormRecordStore) {
      ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(recordStore.getId());
      if (zcForm.isStatelessForm()) {
        throw new LimitationException("Trying to query stateless form in getRecordSet", ErrorCodeUtil.constructErrorInfo(new Object[] { "recordStore", recordStore }));
      }
      if (zcForm.isThirdpartyForm()) {
        // Third-party forms page only through a Range, so a batch size or a limit is rejected
        // outright rather than ignored.
        if (batchSize != null) {
          throw new DataValidationException(DataValidationException.InternalErrorCode.UNSUPPORTED_ARGUMENT, new Object[] { "Batch Size" });
        }
        if (recQuery.getLimit() != null) {
          throw new DataValidationException(DataValidationException.InternalErrorCode.UNSUPPORTED_ARGUMENT, new Object[] { "Limit" });
        }
        Range range = recQuery.getRange();
        // A missing range defaults to rows 0 through 199. A range of 200 objects is accepted,
        // while 201 throws before the integration processor is called.
        if (range == null) {
          recQuery.setRange(0, 200);
        } else if (range.getNumberOfObjects() > 200) {
          throw new LimitationException("Number of objects in Range was exceeded the upper bound for Third Party Form's RecordSet; The upper bound is 200", ErrorCodeUtil.constructErrorInfo(new Object[] { "recordStore", recordStore }));
        }
        return com.zoho.creator.cpaimpl.integ.process.ReadProcessor.getInstance().getRecordSet(recQuery);
      }
    }
    try {
      RecordQueryAssist rqAssist = new RecordQueryAssist(recQuery);
      RecordQueryValidator validator = rqAssist.getValidator();
      // A null batch size stays null, so validateRange sees that no batching was asked for instead
      // of a zero size.
      Integer batchSizeInt = batchSize == null ? null : Integer.valueOf(batchSize.getIntValue());
      validator.validateRange(batchSizeInt);
      validator.validate();
      // Phase one resolves only the matching primary keys; the record set is created from them
      // before any row data is fetched.
      rqAssist.processPhaseOne();
      List<Long> pkValues = rqAssist.getPKValues();
      BatchedRecordSet recSetImpl = new BatchedRecordSet(recQuery.getRecordStore(), pkValues, batchSizeInt);
      // With no matching keys, the record set is returned holding an empty key list and no query
      // collection or data formatter, and phase two is skipped.
      if (!pkValues.isEmpty()) {
        rqAssist.processPhaseTwo();
        recSetImpl.setQueryCollection(rqAssist.getQueryCollection());
        ReadHelper.constructRecordSet(recSetImpl);
        recSetImpl.setDataFormatter(CPAImplUtil.getDefaultRecordSetDataFormatter());
      }
      return recSetImpl;
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Exception at ReadWriteHandler getRecordSet - RecordQuery: " + recQuery, e);
      throw e;
    }
  }

  /**
   * Opens a new cursor at batch 1. The record store must be a FormRecordStore, because the cast on
   * the next line is unconditional.
   */
  public RecordSet getCursorRecordSet(RecordQuery recQuery, CursorParams cursorParams) throws Exception {
    FormRecordStore formRecordStore = (FormRecordStore) recQuery.getRecordStore();
    ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(recQuery.getRecordStore().getId());
    if (zcForm.isStatelessForm()) {
      throw new LimitationException("Trying to query stateless form in Cursor RecordSet", ErrorCodeUtil.constructErrorInfo(new Object[] { "formRecordStore", formRecordStore }));
    }
    if (zcForm.isThirdpartyForm()) {
      throw new LimitationException("Trying to query third party form in Cursor RecordSet", ErrorCodeUtil.constructErrorInfo(new Object[] { "formRecordStore", formRecordStore }));
    }
    CursorAssist cursorAssist = CursorAssist.getInstance(recQuery, cursorParams);
    RecordQueryValidator validator = cursorAssist.getValidator();
    // Validation runs before the context switch below, so it sees the caller's own limit and sort
    // order, not the values the switch forces.
    validator.validate();
    validator.validateRange(cursorParams.getCursorContext());
    CPAValidator.getInstance().validateRequestData(cursorParams.getRequestData());
    // For bulk processing, an unset sort flag is set to false and an explicit choice is kept. A
    // live report always gets limit 5000, overriding any caller limit. Any other context is
    // rejected.
    switch (cursorParams.getCursorContext()) {
      case BULK_DATA_PROCESSING:
        if (Objects.isNull(recQuery.isDBSortOrderAsc()))
          recQuery.setDBSortOrder(false);
        break;
      case LIVE_REPORT:
        recQuery.setLimit(5000);
        break;
      default:
        throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "instance of Cursor Context", cursorParams.getCursorContext() });
    }
    // The assist and the record set both start at batch 1, matching the batch numbering that
    // resumed cursors are checked against.
    cursorAssist.setCursorStartBatchNum(1);
    cursorAssist.processPhaseOne();
    List<Long> pkValues = cursorAssist.getPKValues();
    CursorRecordSet recordSetImpl = CursorRecordSet.getInstance(cursorAssist, pkValues);
    recordSetImpl.setQueryAssist(cursorAssist);
    recordSetImpl.setCursorStartBatchNum(1);
    if(!pkValues.isEmpty()) {
      cursorAssist.processPhaseTwo();
      recordSetImpl.setQueryCollection(cursorAssist.getQueryCollection());
      ReadHelper.constructRecordSet(recordSetImpl);
      recordSetImpl.setDataFormatter(CPAImplUtil.getDefaultRecordSetDataFormatter());
    }
    return recordSetImpl;
  }
  
  /**
   * Resumes a cursor from its encoded string. The string supplies the query identifier and batch
   * number; the cache supplies the original query, its access token, request data and the last
   * batch served.
   */
  public RecordSet getCursorRecordSet(String recordCursorEnc, AccessToken accessToken) throws Exception {
    RecordCursorTokenizer tokenizer = new RecordCursorTokenizer(recordCursorEnc);
    Long queryIdentifierElapsedTime = tokenizer.getQueryIdentifierElapsedTime();
    tokenizer.getQueryIdentifierRandomInt();
    Long recCursorElapsedTimeInMins = tokenizer.getRecordCursorElapsedTimeInMins();
    int batchNumber = tokenizer.getBatchNo();
    String queryIdentifier = tokenizer.getQueryIdentifier();
    CPAValidator validator = CPAValidator.getInstance();
    // Expiry is checked from the token's timings before any cache lookup, so an expired cursor
    // never touches the cache.
    validator.validateRecordCursorExpiry(queryIdentifierElapsedTime, recCursorElapsedTimeInMins);
    CRCacheApi cursorCacheApi = CRCacheApi.getInstance();
    CRQueryDetails queryDetails = cursorCacheApi.getCRQueryDetails(queryIdentifier);
    QueryComponents queryComps = queryDetails.getQueryComponents();
    RecordQuery recordQuery = queryComps.getRecordQuery();
    CRCurrentStatus crCurrentStatus = cursorCacheApi.getCRCurrentStatus(queryIdentifier);
    // The caller's token must match the one stored when the cursor was opened; a different caller
    // cannot resume someone else's cursor.
    validator.validateAccessToken(accessToken, queryDetails.getAccessToken());
    int lastProcessedBatchNum = crCurrentStatus.getLastBatchProcessed();
    // The requested batch is checked against the last processed batch, the stored batch size and
    // the stored limit.
    validator.validateCursorBatchNumber(batchNumber, lastProcessedBatchNum, recordQuery.getBatchSize().getIntValue(), recordQuery.getLimit());
    // An old cursor passes validation here and is served, only logged. For example, with last
    // batch 3, asking for batch 2 logs this line, while batch 4 is the normal next request.
    if (batchNumber < lastProcessedBatchNum + 1)
      LOGGER.log(Level.SEVERE, "Request with OldRecordCursor , batch number in record cursor : {0} , last batch processed : {1}", new Object[] { Integer.valueOf(batchNumber), Integer.valueOf(lastProcessedBatchNum) });
    // Parameters are rebuilt from the cached context and request data but carry the caller's
    // current token.
    CursorParams cursorParams = new CursorParams(queryComps.getCursorContext(), accessToken, queryDetails.getRequestData());
    CursorAssist cursorAssist = CursorAssist.getInstance(recordQuery, cursorParams);
    cursorAssist.setCursorStartBatchNum(batchNumber);
    cursorAssist.setQueryIdentifier(queryIdentifier);
    cursorAssist.processPhaseOne();
    List<Long> pkValues = cursorAssist.getPKValues();
    CursorRecordSet recordSetImpl = CursorRecordSet.getInstance(cursorAssist, pkValues);
    recordSetImpl.setCursorStartBatchNum(batchNumber);
    recordSetImpl.setQueryAssist(cursorAssist);
    // Unlike the opening call, phase two runs even when the key list is empty.
    cursorAssist.processPhaseTwo();
    recordSetImpl.setQueryCollection(cursorAssist.getQueryCollection());
    ReadHelper.constructRecordSet(recordSetImpl);
    recordSetImpl.setDataFormatter(CPAImplUtil.getDefaultRecordSetDataFormatter());
    // The status is written only after the record set is fully built, so a failure above leaves
    // the last processed batch unchanged.
    cursorCacheApi.updateCRCurrentStatus(queryIdentifier, new CRCurrentStatus(batchNumber));
    return recordSetImpl;
  }
  
  /**
   * Checks only the access token, with no expiry check, and reports the stored query's select and
   * expression fields plus its request data.
   */
  public CursorInfo getCursorInfo(String recordCursorEnc, AccessToken accessToken) throws Exception {
    RecordCursorTokenizer tokenizer = new RecordCursorTokenizer(recordCursorEnc);
    String queryIdentifier = tokenizer.getQueryIdentifier();
    CRQueryDetails queryDetails = CRCacheApi.getInstance().getCRQueryDetails(queryIdentifier);
    CPAValidator.getInstance().validateAccessToken(accessToken, queryDetails.getAccessToken());
    QueryComponents queryComps = queryDetails.getQueryComponents();
    RecordQuery recordQuery = queryComps.getRecordQuery();
    byte[] requestData = queryDetails.getRequestData();
    return new CursorInfo(recordQuery.getSelectFields(), recordQuery.getExpressionFields(), requestData);
  }

  /**
   * Only stateless forms are blocked here; third-party forms are not special-cased and go through
   * the same validate and process steps.
   */
  public AggregateSet getAggregateSet(AggregateQuery aggQuery) throws Exception {
    ZCForm form = (ZCForm) CPAImplUtil.MMB.getForm(aggQuery.getFormId());
    if (form.isStatelessForm()) {
      throw new DataValidationException("Trying to query stateless form. Given FormID :" + form.getFormId());
    }
    try {
      AggregateQueryAssist aggQueryAssist = new AggregateQueryAssist(aggQuery);
      AggregateQueryValidator validator = aggQueryAssist.getValidator();
      validator.validate();
      aggQueryAssist.process();
      // This is the same-package ReadProcessor, not the integration one used for third-party
      // record sets.
      return ReadProcessor.getInstance().processAggregateQuery(aggQueryAssist);
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "AggregateQuery - Exception at QueryManagerImpl" + " - AggregateQuery: " + aggQuery, e);
      throw e;
    }
  }

  public List<Long> getPKValues(Long formId, FieldCriteria fieldCriteria, SortField[] sortOrderArr, com.zoho.creator.cpa.query.Range range) throws Exception {
    // The cast to Object sends the call to the private overload; without it, overload resolution
    // would pick this same method and recurse endlessly.
    return getPKValues(formId, (Object) fieldCriteria, sortOrderArr, range);
  }

  @Deprecated
  public List<Long> getPKValues(Long formId, Criteria criteria, SortField[] sortOrderArr, com.zoho.creator.cpa.query.Range range) throws Exception {
    return getPKValues(formId, (Object) criteria, sortOrderArr, range);
  }

  /**
   * Checks run in this order: a stateless form throws, then a third-party form returns an empty
   * list with nothing deleted, even when criteria is null, and only then does null criteria throw.
   */
  public List<Long> delete(Long formId, Criteria criteria) throws Exception {
    ZCForm form = (ZCForm) CPAImplUtil.MMB.getForm(formId);
    if (form.isStatelessForm()) {
      throw new DataValidationException("Trying to query stateless form. Given FormID :" + formId);
    }
    
    if(form.isThirdpartyForm()) {
      return new ArrayList<>();
    }
    
    if (criteria == null) {
      throw new DataValidationException("Criteria can not be null for BulkDelete Operation. Given FormID :" + formId);
    }

    try {
      FormNode criteriaFieldsTree = new FieldProcessor(new QueryJoinAssistImpl()).getCriteriaFieldsTree(formId, criteria);
      // The mapping counts as one-to-one when the criteria touch no related fields (null tree) or
      // the tree has no one-to-many relationship.
      Boolean isOneToOneCritMapping = criteriaFieldsTree == null || !TreeProcessor.getInstance().isOneToManyRelationship(criteriaFieldsTree);
      return doDelete(formId, criteria, criteriaFieldsTree, isOneToOneCritMapping);
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "doBulkDelete with Criteria- Exception at QueryManagerImpl", e);
      throw e;
    }
  }

  public List<Long> delete(Long formId, FieldCriteria fieldCriteria) throws Exception {
    ZCForm form = (ZCForm) CPAImplUtil.MMB.getForm(formId);
    if (form.isStatelessForm()) {
      throw new DataValidationException("Trying to query stateless form. Given FormID :" + formId);
    }
    
    if(form.isThirdpartyForm()) {
      return new ArrayList<>();
    }
    
    if (fieldCriteria == null) {
      throw new DataValidationException("FieldCriteria can not be null for BulkDelete Operation. Given FormID :" + formId);
    }

    try {
      RecordStore recordStore = new FormRecordStore(formId);
      QueryJoinAssist queryJoinAssist = new QueryJoinAssistImpl();
      QueryMetaData queryMetaData = new QueryMetaData();
      Validator validator = new Validator(recordStore, queryJoinAssist, queryMetaData);
      // The field criteria are validated as a WHERE clause before being turned into a Criteria.
      // The multi-select flag has to be set on the transformer before doTransform runs.
      validator.validateCriteria(fieldCriteria, CPAEnums.CriteriaType.WHERE);
      CriteriaTransformer criteriaTransformer = new CriteriaTransformer(recordStore, fieldCriteria, queryJoinAssist, queryMetaData);
      criteriaTransformer.setIsMSFieldInvolved(validator.hasMSOperator());
      criteriaTransformer.doTransform();
      return doDelete(formId, criteriaTransformer.getMickeyCriteria(), (FormNode) criteriaTransformer.getCriteriaFieldsTree(), criteriaTransformer.isOneToOne());
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "doBulkDelete with FieldCriteria - Exception at QueryManagerImpl", e);
      throw e;
    }
  }

  /**
   * Returns the record IDs, the map's values, of the rows chosen for deletion, in the map's
   * iteration order. When nothing matches, the list is empty and the persistence bean is never
   * looked up.
   */
  private List<Long> doDelete(Long formId, Criteria criteria, FormNode criteriaFieldsTree, Boolean isOneToOneCritMapping) throws Exception {
    Map<Long, Long> pkVsRecordIdMap = ReadProcessor.getInstance().getKeyValuesFromCriteria(formId, criteria, criteriaFieldsTree, isOneToOneCritMapping);
    if (!pkVsRecordIdMap.isEmpty()) {
      PersistenceBean bean = (PersistenceBean) BeanUtil.lookup("CPAPersistenceBean");
      bean.delete(formId, pkVsRecordIdMap);
    }
    return new ArrayList<>(pkVsRecordIdMap.values());
  }

  /**
   * Shared by both public key lookups. The form ID must be non-null, stateless forms throw,
   * third-party forms yield an empty list, and criteria must be non-null, checked in that order.
   */
  private List<Long> getPKValues(Long formId, Object criteria, SortField[] sortOrderArr, com.zoho.creator.cpa.query.Range range) throws Exception {
    if (formId == null) {
      throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "Form ID" });
    }
    ZCForm form = (ZCForm) CPAImplUtil.MMB.getForm(formId);
    if (form.isStatelessForm()) {
      throw new DataValidationException("Trying to query stateless form. Given FormID :" + formId);
    }
    
    if(form.isThirdpartyForm()) {
      return new ArrayList<>();
    }
    
    if (criteria == null) {
      throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "MickeyCriteria/ FieldCriteria" });
    }
    RecordQuery recQuery = RecordQuery.getInstance(formId);
    if (criteria instanceof FieldCriteria) {
      recQuery.setCriteria((FieldCriteria) criteria);
    } else {
      recQuery.setCriteria((Criteria) criteria);
    }
    if (sortOrderArr != null && sortOrderArr.length != 0) {
      for (SortField sortField : sortOrderArr) {
        // Each sort field must wrap a FormField; the first one that does not aborts the whole
        // call.
        if (!(sortField.getField() instanceof FormField)) {
          throw new DataValidationException("Field in SortField can not be other than Form Field. Given FieldID :" + sortField.getField());
        }
        recQuery.addSortField(sortField);
      }
    }
    if (range != null) {
      recQuery.setRange(range.getStartIndex(), range.getNumberOfObjects());
    }
    // Only phase one runs, so the caller receives the ordered primary keys without any record data
    // being loaded.
    RecordQueryAssist rqAssist = new RecordQueryAssist(recQuery);
    RecordQueryValidator validator = rqAssist.getValidator();
    validator.validate();
    rqAssist.processPhaseOne();
    return rqAssist.getPKValues();
  }

}
