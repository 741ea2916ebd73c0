/*
 * Implements the Deluge data source over the CPA data layer, inserting, deleting, fetching,
 * updating and aggregating records of forms described by NView metadata from the app bean. A
 * shared DataManager serves inserts, deletes, fetches and closing, while each update call builds
 * its own DataManager with a locale-aware form sanitizer and closes it before returning. Each
 * fetch registers its FetchDetails in activeFetchdetails so that close() can close them all, then
 * the shared manager, once the returned value objects are no longer read. CPA failures are
 * rethrown as ExecutionException with a per-operation numeric code, and the referencer set through
 * setReferencer is passed to the fill helpers on insert and update.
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
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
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
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.delugecpa.interfaces.DelugeEntity;
import com.zoho.creator.delugecpa.interfaces.DelugeEntitySet;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.form.recordmodel.sanitizer.common.DelugeFormDataSanitizer;
import com.zoho.creator.form.validation.error.FormValidateException;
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

public class CPADS implements DataSource{
  DelugeAppBean appBean = null;
  DelugeImpl external = null;
  DataManager dataManager = null;
  ExecutionReferencer reference = null;
  /**
   * Fetch handles opened by the fetch methods; a set, so registering the same FetchDetails twice
   * still closes it once in close().
   */
  Set<FetchDetails> activeFetchdetails = new HashSet<FetchDetails>();
  private static Logger logger = Logger.getLogger(CPADS.class.getName());
  /**
   * Entities keyed by a caller-chosen string; putting an existing key replaces the old value and a
   * missing key reads as null.
   */
  Map<String, ValueInterface> currentFormEntity = new HashMap<String, ValueInterface>();

  public CPADS(DelugeAppBean appBean, DelugeImpl external)
  {
    this.appBean = appBean;
    this.external = external;
    // Default manager: simple formatter, Deluge sanitizer and the ALLOW_OTHER_OPTION
    // selection-field option.
    this.dataManager = new DataManager(new DataModerator(new SimpleDataFormatter(), new DelugeDataSanitizer(), new PersistenceOption[] {PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION}));
  }

  public void setReferencer(ExecutionReferencer reference)
  {
    this.reference = reference;
  }

  public void setDataManager(DataModerator dataManager)
  {
    // Replaces the shared manager used by insert, delete, fetch and close; the update methods are
    // not affected because they build their own.
    this.dataManager = new DataManager(dataManager);
  }

  public void markFetchDetails(FetchDetails fetchdet )
  {
    activeFetchdetails.add(fetchdet);
  }

  public void addCurrentFormEntity(String entryKey, ValueInterface entryValue)
  {
    currentFormEntity.put(entryKey, entryValue);
  }

  public ValueInterface getCurrentFormEntity(String entryKey)
  {
    return currentFormEntity.get(entryKey);
  }

  /**
   * This function the FormComps contain all the information needed for insertion.
   */
  public Long insertRecords(Long formID, HashMap<Long,Object> formComps) throws Exception {
    // Creates a blank entity for the form, fills it from formComps, inserts it, then returns the
    // entity's value for the form's record-link-id component as a Long.
    try {
      DelugeEntity freshEntity = dataManager.getNewEntity(formID);
      NView formNview = appBean.getNView(formID);
      InsertCPAUtil.fillRecord(freshEntity, formNview, formComps, external, reference);
      dataManager.insert(freshEntity);
      return (Long) freshEntity.getValue(formNview.getNViewCompDetail(DataModelConstants.LABEL_RECORDLINKID).getComponentID());
    }
    catch(CPAException cpaEx)
    {
      // CPA failures become code 109 carrying the CPA error code and message; any other exception
      // is logged at INFO and rethrown unchanged.
      ExecutionException executionEx = ExecutionException.getInstance(109, cpaEx.getErrorCode().getCode(), cpaEx.getMessage(), -1, cpaEx);
      throw executionEx;
    }
    catch(Exception ex)
    {
      logger.log(Level.INFO, "Error while insert record cpa", ex.getMessage());
      throw ex;
    }
  }

  public int deleteRecords(Long formID, CriteriaFormer criteriaformer) throws Exception {
    try {
      NView formNview = appBean.getNView(formID);
      // Deluge criteria are translated into a FieldCriteria against this form's NView; the return
      // value is the count reported by dataManager.delete.
      FieldCriteria cri = CPACriteriaBuilder.getCPACriteria(formNview, criteriaformer, appBean, external);
      return dataManager.delete(formID, cri);
    }
    catch(CPAException cpaEx)
    {
      // CPA failures map to code 117 here, other exceptions are logged and rethrown as in insert.
      ExecutionException executionEx = ExecutionException.getInstance(117, cpaEx.getErrorCode().getCode(), cpaEx.getMessage(), -1, cpaEx);
      throw executionEx;
    }
    catch(Exception ex)
    {
      logger.log(Level.INFO, "Error while delete record cpa", ex.getMessage());
      throw ex;
    }
  }

  /**
   * Walks the field path in fcids from a value object over the whole fetch; each element must be a
   * Long or the cast fails. For fcids [A, B] with A a lookup, the first step reads A as a value
   * object over the looked-up form and the second reads B from it, while refComp tracks B's
   * component for formatting.
   */
  public Object fetchRecordData(QueryFormer qryformer, FCIDContainer fcidcontainer, boolean isList) throws Exception
  {
    NView refForm = qryformer.getForm();
    NViewComponent refComp = null;
    FetchSet fetchset = FetchCPAUtil.getFetchSet(qryformer, dataManager, appBean, external);
    List<Object> fcids = fcidcontainer.getFcids();
    List<FormFieldSet> formFieldSetlist = FetchCPAUtil.getFormFields(refForm, fcids);
    FetchDetails fetchdetails = new FetchDetails(fetchset, formFieldSetlist, dataManager);
    markFetchDetails(fetchdetails);
    Object fetchedData = new CreatorValueObjectImpl(refForm, fetchdetails);
    for(int i=0;i<fcids.size();i++)
    {
      refForm = ((CreatorValueObjectImpl)fetchedData).getReferenceForm();
      // Component details are loaded on each step's form before lookup by id, since each step may
      // land on a different form.
      refForm.loadNViewCompDetails();
      refComp = refForm.getNViewCompDetail((Long)fcids.get(i));
      fetchedData = ((CreatorValueObjectImpl)fetchedData).getValue((Long)fcids.get(i));
    }
    Object returnVal = fetchedData;
    // With a path longer than one step, a final non-group value object is unwrapped to its plain
    // value; a single-step result stays a value object.
    if(fcids.size()>1 && returnVal instanceof CreatorValueObjectImpl && !(((CreatorValueObjectImpl)returnVal).isgroupfield()))
    {
      returnVal = ((CreatorValueObjectImpl)returnVal).getValue();
    }
    // Formatting applies only when the walk itself ended on a plain value; a value object, even
    // one unwrapped above, is returned as is. Empty fcids return the value object over the fetch.
    if(!(fetchedData instanceof ValueInterface))
    {
      return FetchCPAUtil.getHandledValueforCPA(refComp, returnVal, external);
    }
    return returnVal;
  }

  /**
   * Same walk as fetchRecordData but starting from an existing value; a non-Long path element
   * throws code 111, and an empty path returns valObj unchanged.
   */
  public Object fetchRecordValue(ValueInterface valObj, List<Object> fcids, boolean isList) throws Exception
  {
    Object fetchvalue = null;
    NViewComponent nviewComp = null;
    fetchvalue = valObj;
    for(Object fcid : fcids){
      if(fcid instanceof Long){
        nviewComp = ((ValueInterface)fetchvalue).getReferenceForm().getNViewCompDetail((Long)fcid);
        fetchvalue = ((ValueInterface)fetchvalue).getValue((Long)fcid);
      }
      else {
        throw ExecutionException.getInstance(111, "userFieldunderDev","userFieldunderDev", -1);
      }
    }
    if(!(fetchvalue  instanceof ValueInterface))
    {
      fetchvalue = FetchCPAUtil.getHandledValueforCPA(nviewComp, fetchvalue, external);
    }
    return fetchvalue;
  }

  public ValueInterface fetchRecords(QueryFormer qryFormer) throws Exception
  {
    NView refNView = qryFormer.getForm();
    List<FormFieldSet> formdfieldlist=new ArrayList<FormFieldSet>();
    HashMap<NView,ColumnReferencer> colrefmap=qryFormer.getcolRefMap();
    // Field sets for every NView in the column map are resolved against the query's main form; a
    // null map leaves the list empty.
    if(colrefmap!=null){
      for(NView nview:colrefmap.keySet()){
        ColumnReferencer colref=(ColumnReferencer)colrefmap.get(nview);
        List<FormFieldSet> formfields=FetchCPAUtil.getFormFields(refNView,colref,new ArrayList<>());
        formdfieldlist.addAll(formfields);
      }
    }
    FetchSet fetchset = FetchCPAUtil.getFetchSet(qryFormer, dataManager, appBean, external);
    FetchDetails fetchdetails = new FetchDetails(fetchset, formdfieldlist, dataManager);
    markFetchDetails(fetchdetails);
    return new CreatorValueObjectImpl(refNView, fetchdetails);
  }

  public Object getAggregateValue(ValueInterface valob,String functionName,Long nviewCompID) throws Exception{
    NView aggForm = valob.getReferenceForm();
    // A null component id falls back to the form's "ID" component, loading component details first
    // so that name lookup works.
    if(nviewCompID==null){
      aggForm.loadNViewCompDetails();
      nviewCompID = aggForm.getNViewCompDetail("ID").getComponentID();
    }
    NViewComponent aggComp= aggForm.getNViewCompDetail(nviewCompID);
    Object returnVal = valob.getAggregateValue(functionName, nviewCompID);
    // The raw aggregate is post-processed using the component and function name.
    return FetchCPAUtil.postprocessValue(returnVal, aggComp, functionName, external, appBean);
  }

  /**
   * This function the FormComps contain all the information needed for updating.
   */
  @Override
  public Long updateRecord(QueryFormer qryFormer, Long formID, List<Object> fcids, HashMap<Long, Object> formComps) throws Exception {
    // Only the first matching entity is filled, with record id -1L; no entity, or an empty
    // Optional, falls through to return null.
    try{
      // Built per call with the current request's locale and closed by try-with-resources when the
      // call ends.
      try (
        DataManager datamanager = new DataManager(new DataModerator(new SimpleDataFormatter(), new DelugeFormDataSanitizer(AppCreatorUtil.getLocale(CreatorIAMUtil.getCurrentRequest())), new PersistenceOption[] {PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION}));
      )
      {
        NView refForm = qryFormer.getForm();
        FetchSet fetchset = FetchCPAUtil.getFetchSet(qryFormer, datamanager, appBean, external);
        List<FormFieldSet> formdfieldlist = FetchCPAUtil.getUpdateFormFields(refForm, fcids);
        NView formNview = appBean.getNView(formID);
        try (DelugeEntitySet entitySet = datamanager.getEntitySet(fetchset, formdfieldlist))
        {
          Iterator<Optional<DelugeEntity>> iterator = entitySet.getEntities();
          if(iterator.hasNext()){
            Optional<DelugeEntity> optionalEntity = iterator.next();
            if(optionalEntity.isPresent()){
              try (DelugeEntity entity = optionalEntity.get()){
                List<Long> filledColumns = new ArrayList<Long>();
                InsertCPAUtil.fillUserValues(entity, formNview, formComps, filledColumns, external, reference, -1L);
                UpdateCPAUtil.fillSystemFields(formNview, entity, filledColumns, external);
                return (Long) entity.getValue(formNview.getNViewCompDetail(DataModelConstants.LABEL_RECORDLINKID).getComponentID());
              }
            }
          }
        }
      }
    }
    catch(Exception ex)
    {
      // A FormValidateException cause is checked first, so its validation message wins over the
      // CPA mapping below; all mapped errors use code 140.
      if(ex.getCause() instanceof FormValidateException)
      {
        throw ExecutionException.getInstance(140, "updateStatementErrorCause",((FormValidateException) ex.getCause()).getErrorObject().getErrorMessage(), -1 );
      }
      else if(ex instanceof CPAException)
      {
        // A duplicate-value SQL error reports the field's labelName from the error info; other CPA
        // errors pass their message through.
        if(ex instanceof CPASQLException && ((CPASQLException) ex).getErrorCode()!=null && ((CPASQLException) ex).getErrorCode().toString().equals("DUPLICATE_VALUE")){
          throw ExecutionException.getInstance(140,"updateStatementErrorCause", "ErrorWhileUpdateDuplicateValue", new String[]{((CPASQLException) ex).getErrorInfo().get("labelName").toString()}, -1);
        }else{
          throw ExecutionException.getInstance(140,"updateStatementErrorCause", ((CPAException) ex).getMessage() , -1);
        }
      }else{
        throw ex;
      }
    }
    return null;
  }

  @Override
  public Long updateRecord(ValueInterface valObj, List<Object> fcids, HashMap<Long, Object> formComps) throws Exception
  {
    try{
      try (
        DataManager datamanager = new DataManager(new DataModerator(new SimpleDataFormatter(), new DelugeFormDataSanitizer(AppCreatorUtil.getLocale(CreatorIAMUtil.getCurrentRequest())), new PersistenceOption[] {PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION}));
      )
      {
        // Holds exactly one id: the first element of a list value, or the first PK of a value
        // object; an empty source throws code 140.
        List<Long> recordId = new ArrayList<Long>();
        if(!(valObj instanceof CreatorValueObjectImpl))
        {
          if(valObj.getValue() != null && ((List) valObj.getValue()).size() > 0)
          {
            recordId.add((Long)((List) valObj.getValue()).get(0));
          }
          else
          {
            throw ExecutionException.getInstance(140, "updateStatementErrorCause",
                "updateMultiColumnEmptyRecord", -1);
          }
        }
        else if(valObj.getPKs() != null && valObj.getPKs().size() > 0)
        {
          recordId.add((Long)valObj.getPKs().get(0));
        }
        else
        {
          throw ExecutionException.getInstance(140, "updateStatementErrorCause",
              "updateMultiColumnEmptyRecord", -1);
        }
        // A fresh fetch by that single id under the per-call manager replaces valObj, so only that
        // record is filled, with its real id passed to fillUserValues.
        FetchSet fsToUpdate = datamanager.getFetchSet(valObj.getReferenceForm().getFormID(), recordId);
        List<FormFieldSet> formFieldSetlist = FetchCPAUtil.getUpdateFormFields(valObj.getReferenceForm(), fcids);
        FetchDetails fetchdetails = new FetchDetails(fsToUpdate, formFieldSetlist, datamanager);
        valObj = new CreatorValueObjectImpl(valObj.getReferenceForm(), fetchdetails);
        try (DelugeEntitySet entitySet = ((CreatorValueObjectImpl) valObj).getEntitySet())
        {
          Iterator<Optional<DelugeEntity>> iterator = entitySet.getEntities();
          if(iterator.hasNext()){
            Optional<DelugeEntity> optionalEntity = iterator.next();
            if(optionalEntity.isPresent()){
              try (DelugeEntity entity = optionalEntity.get()){
                List<Long> filledColumns = new ArrayList<Long>();
                InsertCPAUtil.fillUserValues(entity, valObj.getReferenceForm(), formComps, filledColumns, external, reference, recordId.get(0));
                UpdateCPAUtil.fillSystemFields(valObj.getReferenceForm(), entity, filledColumns, external);
                return recordId.get(0);
              }
            }
          }
        }
      }
    }
    catch(Exception ex)
    {
      // Error mapping matches the query-based update: validation cause first, then duplicate
      // value, then other CPA errors, all code 140.
      if(ex.getCause() instanceof FormValidateException)
      {
        throw ExecutionException.getInstance(140, "updateStatementErrorCause",((FormValidateException) ex.getCause()).getErrorObject().getErrorMessage(), -1 );
      }
      else if(ex instanceof CPAException)
      {
        if(ex instanceof CPASQLException && ((CPASQLException) ex).getErrorCode()!=null && ((CPASQLException) ex).getErrorCode().toString().equals("DUPLICATE_VALUE")){
          throw ExecutionException.getInstance(140,"updateStatementErrorCause", "ErrorWhileUpdateDuplicateValue", new String[]{((CPASQLException) ex).getErrorInfo().get("labelName").toString()}, -1);
        }
        else
        {
          throw ExecutionException.getInstance(140,"updateStatementErrorCause", ((CPAException) ex).getMessage() , -1);
        }
      }
      else{
        throw ex;
      }
    }
    // Reached only when the fetch by id yields no entity or an empty Optional.
    return null;
  }

  @Override
  public void close() throws Exception
  {
    // Fetch handles are closed before the shared manager they were built with.
    if(activeFetchdetails != null && !activeFetchdetails.isEmpty())
    {
      for(FetchDetails fetchdet : activeFetchdetails)
      {
        fetchdet.close();
      }
    }
    if(dataManager != null)
    {
      dataManager.close();
    }
  }

  public List<Long> getPKValues(Long formId, FieldCriteria fieldCriteria, SortField[] sortFields, Range range) throws Exception
  {
    try
    {
      // PKs are read through the Deluge data context of QueryManager.
      return QueryManager.getInstance(CPAEnums.DataContext.DELUGE).getPKValues(formId, fieldCriteria, sortFields, range);
    }
    catch(LimitationException limitEx)
    {
      Map<String, Object> errorInfo = limitEx.getErrorInfo();
      // Only a HAS_ALL operator whose multi-select collection exceeds the criteria limit becomes
      // code 111; any other limitation is rethrown unchanged.
      if(errorInfo != null && errorInfo.get("operator") != null &&
          errorInfo.get("operator").equals(MultiSelectOperator.HAS_ALL) && 
          limitEx.getErrorCode().equals(LimitationException.InternalErrorCode.MULTI_SELECT_COLLECTION_SIZE_EXCEEDED_MAX_LIMIT_IN_FIELD_CRITERIA))
      {
        throw ExecutionException.getInstance(111, "invalidCriteriaDet", "containsInsideFetchCriteriaLimit", -1, limitEx);
      }
      throw limitEx;
    }
    catch(Exception ex)
    {
      throw ex;
    }
  }

  @Override
  public Object getValueForColumn(String tableName, Criteria criteria, Column selectColumn, NViewComponent nviewComp) throws Exception
  {
    // Any comparator other than 8, or a null criteria, returns null.
    Object returnValue = null;
    // comparator 8 carries an array of values to look up
    if(criteria != null && criteria.getComparator() == 8)
    {
      Persistence pers = PopulationUtil.getPersistence();
      String columnName = criteria.getColumn().getColumnName();
      SelectQuery selQry = new SelectQueryImpl(new Table(tableName));
      selQry.addSelectColumn(new Column(tableName, selectColumn.getColumnName()));
      // The criteria column is also selected so each input value can be matched back to its row
      // below.
      selQry.addSelectColumn(new Column(tableName, columnName));
      selQry.setCriteria(criteria);
      DataObject resultantObject = pers.get(selQry);
      List values = new ArrayList();
      Object[] valList = (Object[])criteria.getValue();
      // Input values are matched in order by equality (comparator 0); values without a row are
      // skipped and repeated results are kept once, e.g. inputs [5, 7, 9] with 5 and 7 both
      // mapping to "x" and 9 absent give ["x"].
      for(int valInd = 0; valInd < valList.length; valInd++)
      {
        Criteria valCriteria = new Criteria(new Column(tableName, columnName), valList[valInd], 0);
        Row valRow = resultantObject.getRow(tableName, valCriteria);
        if(valRow != null && !values.contains(valRow.get(selectColumn.getColumnName())))
        {
          values.add(valRow.get(selectColumn.getColumnName()));
        }
      }
      return values;
    }
    return returnValue;
  }

}
