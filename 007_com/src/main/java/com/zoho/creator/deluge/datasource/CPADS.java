/*
 * Connects Deluge record statements to the data layer: it fetches, inserts, updates, deletes and
 * aggregates form records through a DataManager. Query formers and criteria formers arrive from
 * the script side and become fetch sets or field criteria using the app bean and the DelugeImpl
 * handle. Fetches return CreatorValueObjectImpl objects that read lazily through FetchDetails.
 * Those FetchDetails are registered in a shared set, and close() releases them before closing the
 * DataManager. Data-layer exceptions are turned into ExecutionException values carrying an error
 * number and message keys.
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
import com.zoho.creator.datacontract.Entity;
import com.zoho.creator.deluge.cpa.CPACriteriaBuilder;
import com.zoho.creator.deluge.crudoperations.FetchCPAUtil;
import com.zoho.creator.deluge.crudoperations.FetchDetails;
import com.zoho.creator.deluge.crudoperations.InsertCPAUtil;
import com.zoho.creator.deluge.crudoperations.UpdateCPAUtil;
import com.zoho.creator.deluge.execute.ZCDelugeApp;
import com.zoho.creator.deluge.execute.ZCDelugeField;
import com.zoho.creator.deluge.execute.ZCDelugeForm;
import com.zoho.creator.deluge.live.CreatorValueObjectImpl;
import com.zoho.creator.deluge.util.DelugeConstants;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.delugecpa.interfaces.DelugeEntity;
import com.zoho.creator.delugecpa.interfaces.DelugeEntitySet;
import com.zoho.creator.edit.util.PopulationUtil;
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

/**
 * Value objects returned by the fetch methods keep reading through FetchDetails that close()
 * closes. Call close only after those objects are no longer read.
 */
public class CPADS implements DataSource
{

  private static final Logger LOGGER = Logger.getLogger(CPADS.class.getName());
  ZCDelugeApp appBean;
  DelugeImpl external;
  DataManager dataManager;
  ExecutionReferencer reference = null;
  /**
   * Holds every FetchDetails passed to markFetchDetails so that close() can release them. Whether
   * two entries count as duplicates depends on FetchDetails.equals.
   */
  Set<FetchDetails> activeFetchDetails = new HashSet<FetchDetails>();
  /**
   * Holds one entity per keyword. A later addCurrentEntity call with the same keyword replaces the
   * earlier entity, and an unknown keyword reads back as null.
   */
  Map<String,Entity> keywordVsCurrentEntity =new HashMap<String, Entity>();

  /**
   * Built from the current request's locale. It is installed into the data manager at the start of
   * both update methods, while insert and delete run with whatever sanitizer the manager already
   * holds.
   */
  DelugeDataSanitizer formDataSanitizer;

  private CPADS(ZCDelugeApp appBean,DelugeImpl external)
  {
    this.appBean = appBean;
    this.external = external;
    formDataSanitizer = new DelugeFormDataSanitizer(AppCreatorUtil.getLocale(CreatorIAMUtil.getCurrentRequest()));
    // The default manager formats with SimpleDataFormatter and accepts values outside a selection
    // field's listed choices (ALLOW_OTHER_OPTION).
    dataManager = new DataManager(new DataModerator(new SimpleDataFormatter(), new DelugeDataSanitizer(), new PersistenceOption[]{PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION}));
  }

  public static CPADS getInstance(ZCDelugeApp appBean,DelugeImpl external)
  {
    return new CPADS(appBean,external);
  }

  public void setReferencer(ExecutionReferencer reference)
  {
    this.reference = reference;
  }
  /**
   * Replaces the whole DataManager with one wrapping the given moderator, so later calls,
   * including close(), use the new one.
   */
  public void setDataManager(DataModerator dataManager)
  {
    this.dataManager = new DataManager(dataManager);
  }

  public void markFetchDetails(FetchDetails fetchDetails)
  {
    this.activeFetchDetails.add(fetchDetails);
  }
  /**
   * Kept as a no-op: entries passed here are dropped, and getCurrentFormEntity always answers
   * null.
   */
  @Deprecated
  public void addCurrentFormEntity(String entryKey,ValueInterface entryValue)
  {

  }
  public void addCurrentEntity(String keyword,Entity entity)
  {
    this.keywordVsCurrentEntity.put(keyword,entity);
  }
  public Entity getCurrentEntity(String keyword)
  {
    return this.keywordVsCurrentEntity.get(keyword);
  }

  @Deprecated
  public ValueInterface getCurrentFormEntity(String entryKey)
  {
    return null;
  }

  /**
   * Copies the fetch set's record ids into a new list. Any exception is logged at INFO and the
   * method returns null, so callers must tell null (failure) apart from an empty list (no
   * matches). Only the message goes to the log, as a parameter, so no stack trace is recorded.
   */
  @Override
  public List<Long> getRecordValues(QueryFormer qryFormer, FieldCriteria fieldCriteria)
  {
    try {
      FetchSet fetchset = FetchCPAUtil.getFetchSet(qryFormer,fieldCriteria,this.dataManager,this.appBean,this.external);
      return new ArrayList<>(fetchset.getRecordIds());
    } catch (Exception ex) {
      LOGGER.log(Level.INFO,"Error while fetch record cpa", ex.getMessage());
    }
    return null;
  }

  /**
   * Creates an empty entity for the form and fills it from formComps, which are keyed by component
   * id. After inserting it, the method reads the new record's id from the form's record-link field
   * on the same entity. A CPAException becomes ExecutionException 109 carrying the CPA error code
   * and message; any other exception is logged and rethrown unchanged.
   */
  @Override
  public Long insertRecords(Long formID,HashMap<Long,Object> formComps) throws Exception
  {
    try {
      DelugeEntity freshEntity = dataManager.getNewEntity(formID);
      ZCDelugeForm form = appBean.getForm(formID);
      InsertCPAUtil.fillRecord(freshEntity,form,formComps,this.external,reference);
      dataManager.insert(freshEntity);
      return (Long) freshEntity.getValue(form.getFormField(DataModelConstants.LABEL_RECORDLINKID).getComponentID());
    }
    catch (CPAException cpaEx)
    {
      throw ExecutionException.getInstance(109,cpaEx.getErrorCode().getCode(),cpaEx.getMessage(),-1, cpaEx);
    }
    catch (Exception ex) {
      LOGGER.log(Level.INFO,"Error while insert record cpa", ex.getMessage());
      throw ex;
    }
  }

  /**
   * Converts the script criteria into a FieldCriteria for this form and returns the count reported
   * by dataManager.delete. A CPAException is wrapped as error 117.
   */
  public int deleteRecords(Long formID,CriteriaFormer criteriaformer) throws Exception
  {
    try
    {
      ZCDelugeForm form = appBean.getForm(formID);
      FieldCriteria cri = CPACriteriaBuilder.getCPACriteria(form, criteriaformer, appBean, this.external);
      return dataManager.delete(formID, cri);
    }
    catch (CPAException cpaEx)
    {
      throw ExecutionException.getInstance(117, cpaEx.getErrorCode().getCode(), cpaEx.getMessage(), -1, cpaEx);
    }
    catch (Exception ex)
    {
      LOGGER.log(Level.INFO, "Error while delete record cpa", ex.getMessage());
      throw ex;
    }
  }

  /**
   * Walks the fcids path one step at a time, starting from a value object over the fetched set.
   * With fcids [A, B], step A yields the value object for A, then refForm becomes that object's
   * reference form and B is read from it. Each intermediate value must be a CreatorValueObjectImpl
   * or the cast fails. refComp ends as the field of the last step. An empty fcids list returns the
   * top-level value object itself.
   */
  public Object fetchRecordData(QueryFormer qryformer,FCIDContainer fcidcontainer,boolean isGetAll) throws Exception
  {
    ZCDelugeForm refForm = appBean.getNView(qryformer.getFormID());
    ZCDelugeField refComp = null;
    FetchSet fetchset = FetchCPAUtil.getFetchSet(qryformer,dataManager,appBean,external);
    List<Object> fcids = fcidcontainer.getFcids();
    List<FormFieldSet> formFieldSetlist = FetchCPAUtil.getFormFields(refForm,fcids);
    FetchDetails fetchdetails = new FetchDetails(fetchset,formFieldSetlist,dataManager);
    markFetchDetails(fetchdetails);
    Object fetchedData = new CreatorValueObjectImpl(refForm,fetchdetails);
    for(Object fcid:fcids){
      refForm=(ZCDelugeForm)((CreatorValueObjectImpl)fetchedData).getReferenceForm();
      refComp=refForm.getNViewCompDetail((Long)fcid);
      fetchedData = ((CreatorValueObjectImpl)fetchedData).getValue((Long) fcid);
    }
    Object returnVal = fetchedData;
    // With a multi-step path ending on a non-group value object, its plain value is returned
    // instead of the object. A single-step path keeps the object.
    if(fcids.size() > 1 && (returnVal instanceof CreatorValueObjectImpl) && !((CreatorValueObjectImpl)returnVal).isGroupFieldValObj()) {
      returnVal = ((CreatorValueObjectImpl) returnVal).getValue();
    }
    // Only a final value that is not a ValueInterface is formatted for the field refComp.
    if(!(fetchedData instanceof ValueInterface)) {
      return FetchCPAUtil.getHandledValueforCPA(refComp,returnVal,external);
    }
    return returnVal;
  }

  /**
   * Runs the same path walk as fetchRecordData, but from a value object the caller already holds.
   * At a group-field value object the field is found among the group's components, otherwise in
   * the reference form. Any non-Long step raises error 111. An empty path returns valObj
   * untouched, because field stays null and valObj is a ValueInterface.
   */
  public Object fetchRecordValue(ValueInterface valObj,List<Object> fcids,boolean isList) throws Exception
  {
    ZCDelugeField field = null;
    Object fetchvalue = valObj;
    for(Object fcid:fcids)
    {
      if(fcid instanceof Long)
      {
        ValueInterface valueInterface = (ValueInterface) fetchvalue;
        field = (ZCDelugeField) (valueInterface.isGroupFieldValObj() ? valueInterface.getNViewComponent().getGroupComponent((Long)fcid) : valueInterface.getReferenceForm().getNViewCompDetail((Long)fcid));
        fetchvalue = valueInterface.getValue((Long)fcid);
      }
      else
      {
        throw ExecutionException.getInstance(111, "userFieldunderDev", "userFieldunderDev", -1);
      }
    }
    if(!(fetchvalue instanceof ValueInterface)) {
      fetchvalue = FetchCPAUtil.getHandledValueforCPA(field, fetchvalue, this.external);
    }
    return fetchvalue;
  }

  public ValueInterface fetchRecords(QueryFormer qryFormer) throws Exception
  {
    ZCDelugeForm refNView = appBean.getNView(qryFormer.getFormID());
    List<FormFieldSet> formdfieldlist = new ArrayList<>();
    HashMap<Long,ColumnReferencer> colrefmap = qryFormer.getcolRefMap();
    // A null column map leaves the field list empty. Every referencer is resolved against refNView
    // whatever form id it is keyed by.
    if(colrefmap != null){
      for(Long formID : colrefmap.keySet())
      {
        ColumnReferencer colref = colrefmap.get(formID);
        List<FormFieldSet> formfields = FetchCPAUtil.getFormFields(refNView,colref,new ArrayList());
        formdfieldlist.addAll(formfields);
      }
    }
    FetchSet fetchset = FetchCPAUtil.getFetchSet(qryFormer,dataManager,appBean,external);
    FetchDetails fetchdetails = new FetchDetails(fetchset,formdfieldlist,dataManager);
    markFetchDetails(fetchdetails);
    return new CreatorValueObjectImpl(refNView,fetchdetails);
  }

  /**
   * With no component id, the aggregate runs on the form's "ID" field. The raw result is then
   * post-processed according to the function name and the field.
   */
  public Object getAggregateValue(ValueInterface valob,String functionName,Long nviewCompID) throws Exception
  {
    ZCDelugeForm aggForm = (ZCDelugeForm) valob.getReferenceForm();
    if(nviewCompID == null) {
      nviewCompID = aggForm.getFormField("ID").getComponentID();
    }
    ZCDelugeField aggComp = aggForm.getNViewCompDetail(nviewCompID);
    Object returnVal = valob.getAggregateValue(functionName,nviewCompID);
    return FetchCPAUtil.postprocessValue(returnVal,aggComp,functionName,external,appBean);
  }

  /**
   * Updates only the first entity the query yields, because the method returns from inside the
   * loop. It returns the first primary key, or -1 when the fetch set has no pk list. It returns
   * null when no entity comes back. Every exception goes to updateRecordExceptionHandling, which
   * always throws.
   */
  public Long updateRecord(QueryFormer qryFormer, FieldCriteria fieldCriteria,Long formID, List<Object> fcids, HashMap<Long, Object> formComps) throws Exception
  {
    try
    {
      dataManager.setDelugeDataSanitizer(formDataSanitizer);
      ZCDelugeForm form = appBean.getNView(formID);
      FetchSet fetchset = FetchCPAUtil.getFetchSet(qryFormer, fieldCriteria, this.dataManager, this.appBean, this.external);
      List<Long> pks = fetchset.getRecordPks();
      List<FormFieldSet> formdfieldlist = FetchCPAUtil.getUpdateFormFields(form, fcids);
      // The entity set and each entity are closed by try-with-resources before the id is returned.
      try (DelugeEntitySet entitySet = dataManager.getEntitySet(fetchset, formdfieldlist))
      {
        Iterator<Optional<DelugeEntity>> iterator = entitySet.getEntities();
        while (iterator.hasNext()) {
          Optional<DelugeEntity> optionalEntity = iterator.next();
          if (!optionalEntity.isPresent())
          {
            break;
          }
          Long recordId;
          try (DelugeEntity entity = optionalEntity.get()) {
            List<Long> filledColumns = new ArrayList<>();
            // A non-null but empty pk list makes get(0) throw, and that exception reaches the
            // handler below.
            InsertCPAUtil.fillUserValues(entity, form, formComps, filledColumns, this.external, this.reference, pks !=null? pks.get(0):-1L);
            UpdateCPAUtil.fillSystemFields(form, entity, filledColumns, this.external);
            recordId = pks != null ? pks.get(0) : -1L;
          }
          return recordId;
        }
      }
    } catch (Exception ex){
      updateRecordExceptionHandling(ex, formComps, formID);
    }
    return null;
  }

  /**
   * Updates a single record taken from valObj: the first element of its list value for plain
   * values, or its first PK for a CreatorValueObjectImpl. An empty source raises error 140. That
   * error is thrown inside the try, so it also passes through updateRecordExceptionHandling.
   */
  public Long updateRecord(ValueInterface valObj, List<Object> fcids, HashMap<Long, Object> formComps) throws Exception
  {
    try {
      dataManager.setDelugeDataSanitizer(formDataSanitizer);
      List<Long> recordId = new ArrayList<Long>();
      if (!(valObj instanceof CreatorValueObjectImpl)) {
        if(valObj.getValue() == null || ((List) valObj.getValue()).isEmpty())
        {
          throw ExecutionException.getInstance(140,"updateStatementErrorCause", "updateMultiColumnEmptyRecord",-1);
        }
        recordId.add((Long) ((List) valObj.getValue()).get(0));
      } else {
        if(valObj.getPKs() == null || valObj.getPKs().isEmpty()){
          throw ExecutionException.getInstance(140,"updateStatementErrorCause", "updateMultiColumnEmptyRecord",-1);
        }
        recordId.add((Long) valObj.getPKs().get(0));
      }
      // Refetches just that one record, limited to the fields named by fcids, and rebuilds valObj
      // over it. The entity set is therefore read fresh rather than from the caller's fetch state.
      FetchSet fsToUpdate = dataManager.getFetchSet(valObj.getReferenceForm().getFormID(), recordId);
      List<Long> pks = fsToUpdate.getRecordPks();
      List<FormFieldSet> formFieldSetlist = FetchCPAUtil.getUpdateFormFields((ZCDelugeForm) valObj.getReferenceForm(), fcids);
      FetchDetails fetchdetails = new FetchDetails(fsToUpdate, formFieldSetlist, this.dataManager);
      valObj = new CreatorValueObjectImpl((ZCDelugeForm) valObj.getReferenceForm(), fetchdetails);
      try (DelugeEntitySet entitySet = ((CreatorValueObjectImpl) valObj).getEntitySet()) {
        Iterator<Optional<DelugeEntity>> iterator = entitySet.getEntities();
        while (iterator.hasNext()) {
          Optional<DelugeEntity> optionalEntity = iterator.next();
          if (!optionalEntity.isPresent()) {
            break;
          }
          Long obj;
          try (DelugeEntity entity = optionalEntity.get()) {
            List<Long> filledColumns = new ArrayList<>();
            // When the refetched set has no pk list, this overload falls back to the chosen record
            // id rather than -1.
            InsertCPAUtil.fillUserValues(entity, (ZCDelugeForm) valObj.getReferenceForm(), formComps, filledColumns, this.external, this.reference, pks != null ? pks.get(0) : recordId.get(0));
            UpdateCPAUtil.fillSystemFields(valObj.getReferenceForm(), entity, filledColumns, this.external);
            obj = recordId.get(0);
          }
          return obj;
        }
      }
    } catch (Exception ex){
      updateRecordExceptionHandling(ex, formComps, valObj.getReferenceForm().getFormID());
    }
    return null;
  }
  /**
   * Closes each registered FetchDetails and then the data manager. An exception from one close()
   * stops the remaining ones. The set is not cleared, so a second call closes the same objects
   * again.
   */
  @Override
  public void close() throws Exception
  {
    if(activeFetchDetails != null && !activeFetchDetails.isEmpty())
    {
      for (FetchDetails fetchDetails : activeFetchDetails) {
        fetchDetails.close();
      }
    }
    if (dataManager != null) {
      dataManager.close();
    }
  }

  /**
   * Reads primary keys through the Deluge-context QueryManager. A LimitationException is rewritten
   * as error 111 only when the operator is HAS_ALL and the multi-select collection exceeded its
   * criteria limit; any other limitation is rethrown as is.
   */
  public List<Long> getPKValues(Long formId, FieldCriteria fieldCriteria, SortField[] sortFields, Range range)
      throws Exception {
    try {
      return QueryManager.getInstance(CPAEnums.DataContext.DELUGE).getPKValues(formId, fieldCriteria, sortFields, range);
    } catch (LimitationException limitEx) {
      Map<String, Object> errorInfo = limitEx.getErrorInfo();
      if (errorInfo != null && errorInfo.get("operator") != null &&
          errorInfo.get("operator").equals(MultiSelectOperator.HAS_ALL) && limitEx.getErrorCode().equals(LimitationException.InternalErrorCode.MULTI_SELECT_COLLECTION_SIZE_EXCEEDED_MAX_LIMIT_IN_FIELD_CRITERIA)) {
        throw ExecutionException.getInstance(111, "invalidCriteriaDet", "containsInsideFetchCriteriaLimit", -1, limitEx);
      }
      throw limitEx;
    }
  }
  public Object getValueForColumn(String tableName, Criteria criteria, Column selectColumn, NViewComponent nviewComp)
      throws Exception {
    // Handles only comparators 8 and 0. Any other comparator, or a null criteria, returns null.
    if(criteria != null && (criteria.getComparator() == 8 || criteria.getComparator() == 0)) {
      String columnName = criteria.getColumn().getColumnName();
      SelectQuery selQry = new SelectQueryImpl(new Table(tableName));
      selQry.addSelectColumn(new Column(tableName, selectColumn.getColumnName()));
      // The criteria column is selected too, because the comparator-8 branch matches result rows
      // back to each requested value.
      selQry.addSelectColumn(new Column(tableName, columnName));
      if(criteria.getComparator() == 0) {
        selQry.addSelectColumn(new Column(tableName, nviewComp.getNView().getPk()));
      }
      selQry.setCriteria(criteria);
      DataObject resultantObject = PopulationUtil.getPersistence().get(selQry);
      List values = new ArrayList();
      // Walks the criteria's value array in order and, for each value, takes one row whose
      // criteria column equals it. Values with no row are skipped, and a select value already in
      // the list is not added again. Example: requested values [5, 7, 5] with rows 5→x and 7→x
      // give [x].
      if(criteria.getComparator() == 8) {
        Object[] valList = (Object[])criteria.getValue();
        for (Object value : valList) {
          Criteria valCriteria = ZCCriteria.get(new Column(tableName, columnName), value, 0);
          Row valRow = resultantObject.getRow(tableName, valCriteria);
          if(valRow != null && !values.contains(valRow.get(selectColumn.getColumnName()))) {
            values.add(valRow.get(selectColumn.getColumnName()));
          }
          }
      } else {
        // In this branch only the first row of the table is read, so the list holds at most one
        // value and is empty when no row matched.
        Row valRow = resultantObject.getRow(tableName);
        if(valRow != null) {
          values.add(valRow.get(selectColumn.getColumnName()));
        }
      }
      return values;
    }
    return null;
  }

  /**
   * Always throws, after logging the full exception at SEVERE. A FormValidateException cause is
   * checked first, so its message is reported even when the outer exception is a CPAException.
   */
  private void updateRecordExceptionHandling(Exception ex, HashMap<Long, Object> formComps, long formID) throws Exception {
    LOGGER.log(Level.SEVERE, "Error while updating record cpa", ex);
    if(ex.getCause() instanceof FormValidateException){
      throw ExecutionException.getInstance(140,"updateStatementErrorCause", ((FormValidateException) ex.getCause()).getErrorObject().getErrorMessage(), -1);
    }
    else if(ex instanceof CPAException)
    {
      // For a DUPLICATE_VALUE SQL error, the field is found by the label name in the error info.
      // Its submitted value (the string "null" when formComps lacks it) is formatted for the
      // message.
      if((ex instanceof CPASQLException) && ((CPASQLException)ex).getErrorCode() != null && ((CPASQLException)ex).getErrorCode().toString().equals("DUPLICATE_VALUE")){
        CPASQLException exception = (CPASQLException) ex;
        Long formComponentId = MetaManagerBeanImpl.getInstance().getForm(formID).getFormComponentByLabelName(exception.getErrorInfo().get("labelName").toString()).getFormComponentId();
        Object formCompValue = formComps.getOrDefault(formComponentId, "null");
        throw ExecutionException.getInstance(140, "updateStatementErrorCause", "errorWhileUpdateDuplicateValue", new String[] {exception.getErrorInfo().get("labelName").toString(), DelugeUtil.getInputValue(null, formComps, DelugeConstants.WriteType.UPDATE, formCompValue, this.reference)}, -1);
      }
      // Any other data-layer error becomes a generic update error without the original cause.
      throw ExecutionException.getInstance(140, "updateTaskError", "updateStatementErrorCause", -1);
    }
    else {
      throw ex;
    }
  }
}
