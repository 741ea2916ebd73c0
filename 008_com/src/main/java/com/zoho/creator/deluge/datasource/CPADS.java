/*
 * Serves Deluge record operations (insert, delete, fetch, aggregate, update, primary-key lookup)
 * for forms described by NView metadata, through a DataManager and, for single-column lookups,
 * directly through Persistence. Failures from the data layer are rethrown as ExecutionException
 * with a numeric code and message key, so script errors stay uniform. Each fetch wraps its
 * FetchSet in a FetchDetails that is registered in a shared set, and the returned value objects
 * read lazily through it. close() must therefore run only after every value object handed out is
 * no longer read, because it closes those details and then the data manager. Both update paths
 * switch the data manager to the locale-aware form sanitizer before writing.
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

/**
 * An instance keeps state across calls until close(): registered fetch details, current form
 * entity values and the active data manager.
 */
public class CPADS implements DataSource
{
  DelugeAppBean appBean = null;
  DelugeImpl external = null;
  DataManager dataManager = null;
  ExecutionReferencer reference = null;
  /**
   * Filled by fetchRecordData and fetchRecords; being a HashSet, registering the same FetchDetails
   * twice keeps one entry.
   */
  Set<FetchDetails> activeFetchdetails = new HashSet<FetchDetails>();
  private static Logger logger = Logger.getLogger(CPADS.class.getName());
  /**
   * A later put with the same key replaces the earlier value; an unknown key reads back as null.
   */
  Map<String, ValueInterface> currentFormEntity = new HashMap<String, ValueInterface>();
  /**
   * Built from the current request's locale; nothing in this class switches the data manager back
   * after an update installs it.
   */
  DelugeDataSanitizer formDataSanitizer = null;
  
  public CPADS(DelugeAppBean appBean , DelugeImpl external)
  {
    this.appBean = appBean;
    this.external = external;
    formDataSanitizer = new DelugeFormDataSanitizer(AppCreatorUtil.getLocale(CreatorIAMUtil.getCurrentRequest()));
    // The initial manager uses a plain DelugeDataSanitizer and allows selection values outside the
    // defined options; the form sanitizer is only swapped in by the update methods.
    dataManager = new DataManager(new DataModerator(new SimpleDataFormatter(), new DelugeDataSanitizer(), new PersistenceOption[]{PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION}));
  }
  
  @Override
  public void setReferencer(ExecutionReferencer reference)
  {
    this.reference = reference;
  }
  
  public void setDataManager(DataModerator dataManager)
  {
    // Replaces the constructor-built manager; calls made afterwards use the new one, and close()
    // closes only this latest manager.
    this.dataManager = new DataManager(dataManager);
  }
  
  public void markFetchDetails(FetchDetails fetchdet)
  {
    activeFetchdetails.add(fetchdet);
  }
  
  @Override
  public void addCurrentFormEntity(String entryKey, ValueInterface entryValue)
  {
    currentFormEntity.put(entryKey, entryValue);
  }
  
  public ValueInterface getCurrentFormEntity(String entryKey)
  {
    return currentFormEntity.get(entryKey);
  }
  
  @Override
  public Long insertRecords(Long formID, HashMap<Long, Object> formComps) throws Exception
  {
    try
    {
      // Component values from formComps are copied onto a blank entity, which is inserted; the
      // record-link component is then read back from the same entity as the result.
      DelugeEntity freshEntity = dataManager.getNewEntity(formID);
      NView formNview = appBean.getNView(formID);
      InsertCPAUtil.fillRecord(freshEntity, formNview, formComps, external, reference);
      dataManager.insert(freshEntity);
      return (Long) freshEntity.getValue(formNview.getNViewCompDetail(DataModelConstants.LABEL_RECORDLINKID).getComponentID());
    }
    catch (CPAException cpaEx)
    {
      // CPA failures become code 109 carrying the CPA error code and message, with the original
      // kept as cause; any other exception is logged at INFO and rethrown unchanged.
      ExecutionException ex = ExecutionException.getInstance(109,cpaEx.getErrorCode().getCode(),cpaEx.getMessage(),-1,cpaEx);
      throw ex;
    }
    catch (Exception ex)
    {
      logger.log(Level.INFO, "Error while insert record cpa", ex.getMessage());
      throw ex;
    }
  }

  @Override
  public int deleteRecords(Long formID, CriteriaFormer criteriaformer) throws Exception
  {
    try
    {
      NView formNview = appBean.getNView(formID);
      // The script's criteria are translated against the form's metadata into a CPA FieldCriteria;
      // the count returned by the manager is passed straight through, and CPA failures map to code
      // 117.
      FieldCriteria cri = CPACriteriaBuilder.getCPACriteria(formNview, criteriaformer, appBean, external);
      return dataManager.delete(formID, cri);
    }
    catch (CPAException cpaEx)
    {
      ExecutionException ex = ExecutionException.getInstance(117,cpaEx.getErrorCode().getCode(),cpaEx.getMessage(),-1,cpaEx);
      throw ex;
    }
    catch (Exception ex)
    {
      logger.log(Level.INFO, "Error while delete record cpa", ex.getMessage());
      throw ex;
    }
  }

  @Override
  public Object fetchRecordData(QueryFormer qryformer, FCIDContainer fcidcontainer, boolean isList) throws Exception
  {
    // The fetch set and field sets cover the whole fcid chain, and the details are registered so
    // close() releases them.
    NView refForm = qryformer.getForm();
    NViewComponent refComp = null;
    FetchSet fetchset = FetchCPAUtil.getFetchSet(qryformer, dataManager, appBean, external);
    List<Object> fcids = fcidcontainer.getFcids();
    List<FormFieldSet> formFieldSetlist = FetchCPAUtil.getFormFields(refForm, fcids);
    FetchDetails fetchdetails = new FetchDetails(fetchset, formFieldSetlist, dataManager);
    markFetchDetails(fetchdetails);
    Object fetchedData = new CreatorValueObjectImpl(refForm,fetchdetails);
    // Walks the chain one step at a time: each step reloads the current object's referenced form,
    // remembers the component for that ID and replaces the value with that field's value. For
    // fcids [A, B], step one yields the value object behind A and step two reads B from A's
    // referenced form, leaving refComp as B's component. An empty chain skips the loop, so the
    // whole value object is returned.
    for (int i=0; i<fcids.size(); i++)
    {
      refForm = ((CreatorValueObjectImpl)fetchedData).getReferenceForm();
      refForm.loadNViewCompDetails();
      refComp = refForm.getNViewCompDetail((Long)fcids.get(i));
      fetchedData = ((CreatorValueObjectImpl)fetchedData).getValue((Long)fcids.get(i));
    }
    Object returnVal = fetchedData;
    // For chains longer than one, a non-group value object is reduced to its raw value; the check
    // below still tests fetchedData, so such an unwrapped value is returned without further
    // handling.
    if(fcids.size() > 1 && returnVal instanceof CreatorValueObjectImpl && !((CreatorValueObjectImpl)returnVal).isGroupFieldValObj())
    {
      returnVal = ((CreatorValueObjectImpl)returnVal).getValue();
    }
    if(!(fetchedData instanceof ValueInterface))
    {
      // Plain values are converted using the last component reached in the chain.
      return FetchCPAUtil.getHandledValueforCPA(refComp, returnVal, external);
    }
    return returnVal;
  }
  
  @Override
  public Object fetchRecordValue(ValueInterface valObj, List<Object> fcids, boolean isList) throws Exception
  {
    Object fetchvalue = null;
    NViewComponent nviewComp = null;
    fetchvalue = valObj;
    for(Object fcid : fcids)
    {
      if(fcid instanceof Long)
      {
        ValueInterface valueInterface = (ValueInterface)fetchvalue;
        // Group-field value objects resolve the ID among the group's sub-components; others
        // resolve it in their referenced form. An empty list leaves valObj itself as the result.
        nviewComp = valueInterface.isGroupFieldValObj() ? valueInterface.getNViewComponent().getGroupComponent((Long)fcid) : valueInterface.getReferenceForm().getNViewCompDetail((Long)fcid);
        fetchvalue = valueInterface.getValue((Long)fcid);
      }
      else
      {
        // Only Long IDs are walked; any other element stops the walk with code 111.
        throw ExecutionException.getInstance(111, "userFieldunderDev", "userFieldunderDev", -1);
      }
    }
    if(!(fetchvalue instanceof ValueInterface))
    {
      fetchvalue = FetchCPAUtil.getHandledValueforCPA(nviewComp, fetchvalue, external);
    }
    return fetchvalue;
  }
  
  @Override
  public ValueInterface fetchRecords(QueryFormer qryFormer) throws Exception
  {
    NView refNView = qryFormer.getForm();
    List<FormFieldSet> formdfieldlist = new ArrayList<FormFieldSet>();
    // With no column referencers the field list stays empty; otherwise the field sets of every
    // referencer are merged, all resolved against the query's form.
    HashMap<NView,ColumnReferencer> colrefmap = qryFormer.getcolRefMap();
    if(colrefmap != null)
    {
      for(NView nview : colrefmap.keySet())
      {
        ColumnReferencer colref = colrefmap.get(nview);
        List<FormFieldSet> formfields = FetchCPAUtil.getFormFields(refNView, colref,new ArrayList<Object>());
        formdfieldlist.addAll(formfields);
      }
    }
    FetchSet fetchset = FetchCPAUtil.getFetchSet(qryFormer, dataManager, appBean, external);
    FetchDetails fetchdetails = new FetchDetails(fetchset, formdfieldlist, dataManager);
    markFetchDetails(fetchdetails);
    // The returned value object reads through the registered details, so it is usable only until
    // close().
    return new CreatorValueObjectImpl(refNView, fetchdetails);
  }
  
  @Override
  public Object getAggregateValue(ValueInterface valob, String functionName, Long nviewCompID) throws Exception
  {
    NView aggForm = valob.getReferenceForm();
    // Without a component ID the form's "ID" component is used; component details are loaded first
    // so the lookup by label can succeed.
    if(nviewCompID == null)
    {
      aggForm.loadNViewCompDetails();
      nviewCompID = aggForm.getNViewCompDetail("ID").getComponentID();
    }
    NViewComponent aggComp = aggForm.getNViewCompDetail(nviewCompID);
    Object returnVal = valob.getAggregateValue(functionName, nviewCompID);
    // The raw aggregate is post-processed with the aggregated component and the function name.
    return FetchCPAUtil.postprocessValue(returnVal, aggComp, functionName, external, appBean);
  }
  
  @Override
  public Long updateRecord(QueryFormer qryFormer, Long formID, List<Object> fcids, HashMap<Long, Object> formComps) throws Exception
  {
    try
    {
      // Installed before any entity is read, so values filled below are sanitized with the request
      // locale.
      dataManager.setDelugeDataSanitizer(formDataSanitizer);
      NView refForm = qryFormer.getForm();
      FetchSet fetchset = FetchCPAUtil.getFetchSet(qryFormer, dataManager, appBean, external);
      // May be null; then -1 is passed as the record key when filling values.
      List<Long> pks = fetchset.getRecordPks();
      List<FormFieldSet> formdfieldlist = FetchCPAUtil.getUpdateFormFields(refForm, fcids);
      NView formNview = appBean.getNView(formID);

      // Both the entity set and the entity are closed on every exit path. Only the first entity is
      // filled, even when the fetch set matches several records; no entity, or an empty Optional,
      // yields null.
      try (DelugeEntitySet entitySet = dataManager.getEntitySet(fetchset, formdfieldlist)) 
      {
        Iterator<Optional<DelugeEntity>> iterator = entitySet.getEntities();
        if(iterator.hasNext())
        {
          Optional<DelugeEntity> optionalEntity = iterator.next();
          if(optionalEntity.isPresent())
          {
            try (DelugeEntity entity = optionalEntity.get()) 
            {
              List<Long> filledColumns = new ArrayList<Long>();
              InsertCPAUtil.fillUserValues(entity, formNview, formComps, filledColumns, external, reference, (pks != null ? pks.get(0).longValue() : -1L));
              UpdateCPAUtil.fillSystemFields(formNview, entity, filledColumns, external);
              // The result is the entity's record-link component value, read after user and system
              // fields have been filled.
              return (Long) entity.getValue(formNview.getNViewCompDetail(DataModelConstants.LABEL_RECORDLINKID).getComponentID());
            }
          }
          else
          {
            return null;
          }
        }
        else
        {
          return null;
        }
      }
    }
    catch (Exception ex)
    {
      // Error mapping: a FormValidateException cause gives code 140 with the validation message; a
      // CPASQLException whose error code text is "DUPLICATE_VALUE" names the field from the
      // "labelName" error info; other CPA failures give a generic update error; anything else is
      // rethrown as is.
      if(ex.getCause() instanceof FormValidateException) 
      {
        throw ExecutionException.getInstance(140, "updateStatementErrorCause", ((FormValidateException) ex.getCause()).getErrorObject().getErrorMessage() ,-1);
      }
      else if(ex instanceof CPAException)
      {  
        if(ex instanceof CPASQLException && (((CPASQLException) ex).getErrorCode() != null && ((Object) ((CPASQLException) ex).getErrorCode()).toString().equals("DUPLICATE_VALUE")))
        {
          throw ExecutionException.getInstance(140, "updateStatementErrorCause", "ErrorWhileUpdateDuplicateValue",new String[] { ((CPASQLException) ex).getErrorInfo().get("labelName").toString()} ,-1);
        }
        throw ExecutionException.getInstance(140, "updateTaskError", "updateStatementErrorCause",-1);
      }
      else
      {
        throw ex;
      }
    }
  }

  @Override
  public Long updateRecord(ValueInterface valObj, List<Object> fcids, HashMap<Long, Object> formComps) throws Exception
  {
    try
    {
      dataManager.setDelugeDataSanitizer(formDataSanitizer);
      List<Long> recordId = new ArrayList<Long>();
      // The record to update is taken from the value object. For a non-CreatorValueObjectImpl, its
      // value is treated as a list of IDs: for [1001, 1002] only 1001 is updated. A
      // CreatorValueObjectImpl supplies its first primary key instead. An empty or missing source
      // raises code 140; that exception passes through the catch below unchanged.
      if(!(valObj instanceof CreatorValueObjectImpl)) 
      {
        if(valObj.getValue() != null && ((List)valObj.getValue()).size() > 0) 
        {
          recordId.add((Long)((List)valObj.getValue()).get(0));
        }
        else 
        {
          throw ExecutionException.getInstance(140, "updateStatementErrorCause", "updateMultiColumnEmptyRecord",-1);
        }
      }
      else 
      {
        if(valObj.getPKs() != null && valObj.getPKs().size() > 0) 
        {
          recordId.add((Long)valObj.getPKs().get(0));
        }
        else 
        {
          throw ExecutionException.getInstance(140, "updateStatementErrorCause", "updateMultiColumnEmptyRecord",-1);
        }
      }
      // A fresh fetch set limited to the chosen record is built and rewrapped with the update
      // field sets, so the caller's value object is not read for the write.
      FetchSet fsToUpdate = dataManager.getFetchSet(valObj.getReferenceForm().getFormID(), recordId);
      List<Long> pks = fsToUpdate.getRecordPks();
      List<FormFieldSet> formFieldSetlist = FetchCPAUtil.getUpdateFormFields(valObj.getReferenceForm(), fcids);
      FetchDetails fetchdetails = new FetchDetails(fsToUpdate, formFieldSetlist, dataManager);
      valObj = new CreatorValueObjectImpl(valObj.getReferenceForm(),fetchdetails);

      try (DelugeEntitySet entitySet = ((CreatorValueObjectImpl)valObj).getEntitySet())
      {
        Iterator<Optional<DelugeEntity>> iterator = entitySet.getEntities();
        if(iterator.hasNext())
        {
          Optional<DelugeEntity> optionalEntity = iterator.next();
          if(optionalEntity.isPresent())
          {
            try (DelugeEntity entity = optionalEntity.get()) 
            {
              List<Long> filledColumns = new ArrayList<Long>();
              // The key passed to the fill comes from the fetch set when it has keys, otherwise
              // the requested record ID.
              InsertCPAUtil.fillUserValues(entity, valObj.getReferenceForm(), formComps, filledColumns, external, reference, (pks != null ? pks.get(0) : recordId.get(0)));
              UpdateCPAUtil.fillSystemFields(valObj.getReferenceForm(), entity, filledColumns, external);
              // Returns the requested record ID rather than a value read from the entity.
              return recordId.get(0);
            }
          }
          else
          {
            return null;
          }
        }
        else
        {
          return null;
        }
      }
    }
    catch (Exception ex)
    {
      // Same error mapping as the query-based update.
      if(ex.getCause() instanceof FormValidateException) 
      {
        throw ExecutionException.getInstance(140, "updateStatementErrorCause", ((FormValidateException) ex.getCause()).getErrorObject().getErrorMessage() ,-1);
      }
      else if(ex instanceof CPAException)
      {
        if(ex instanceof CPASQLException && (((CPASQLException) ex).getErrorCode() != null && ((Object) ((CPASQLException) ex).getErrorCode()).toString().equals("DUPLICATE_VALUE")))
        {
          throw ExecutionException.getInstance(140, "updateStatementErrorCause", "ErrorWhileUpdateDuplicateValue",new String[] { ((CPASQLException) ex).getErrorInfo().get("labelName").toString()} ,-1);
        }
        throw ExecutionException.getInstance(140, "updateTaskError", "updateStatementErrorCause",-1);
      }
      else
      {
        throw ex;
      }
    }
  }

  @Override
  public void close() throws Exception
  {
    // Fetch details are closed before the data manager they were built with.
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

  @Override
  public List<Long> getPKValues(Long formId, FieldCriteria fieldCriteria, SortField[] sortFields, Range range) throws Exception
  {
    try {
         // Delegates to the query manager in the Deluge data context.
         return QueryManager.getInstance(CPAEnums.DataContext.DELUGE).getPKValues(formId,fieldCriteria,sortFields,range);
       }
    catch (LimitationException limitEx) {
      Map<String,Object> errorInfo = limitEx.getErrorInfo();
      // Only a HAS_ALL multi-select criterion whose value collection exceeds the field-criteria
      // limit becomes code 111; every other limitation error is rethrown unchanged.
      if(errorInfo != null && errorInfo.get("operator") != null && errorInfo.get("operator").equals(MultiSelectOperator.HAS_ALL) && ((Object) limitEx.getErrorCode()).equals(LimitationException.InternalErrorCode.MULTI_SELECT_COLLECTION_SIZE_EXCEEDED_MAX_LIMIT_IN_FIELD_CRITERIA)) {
        throw ExecutionException.getInstance(111, "invalidCriteriaDet", "containsInsideFetchCriteriaLimit", -1,limitEx);
      }
      else
      {
        throw limitEx;
      }
    }
    catch (Exception ex) {
      throw ex;
    }
  }

  @Override
  public Object getValueForColumn(String tableName, Criteria criteria, Column selectColumn, NViewComponent nviewComp) throws Exception
  {
    Object returnValue = null;
    // Only comparators 8 and 0 are handled; a null criteria or any other comparator returns null
    // rather than a list.
    if(criteria != null && (criteria.getComparator() == 8 || criteria.getComparator() == 0))
    {
      Persistence pers = PopulationUtil.getPersistence();
      String columnName = criteria.getColumn().getColumnName();
      SelectQuery selQry = new SelectQueryImpl(new Table(tableName));
      // The criterion's column is selected too, so rows can be matched per value in memory;
      // comparator 0 also selects the form's primary key column.
      selQry.addSelectColumn(new Column(tableName, selectColumn.getColumnName()));
      selQry.addSelectColumn(new Column(tableName, columnName));
      if(criteria.getComparator() == 0)
      {
        selQry.addSelectColumn(new Column(tableName, nviewComp.getNView().getPk()));
      }
      selQry.setCriteria(criteria);
      DataObject resultantObject = pers.get(selQry);
      List values = new ArrayList();
      if(criteria.getComparator() == 8)
      {
        // one lookup per criteria value, skipping duplicates
        Object[] valList = (Object[]) criteria.getValue();
        // The criterion value is cast to Object[]; each element is matched with comparator 0
        // against the fetched rows, keeping criteria order. For values [x, y, x] whose rows map x
        // to "A" and y to "A", the result is ["A"]; values with no matching row add nothing.
        for(int valInd = 0; valInd < valList.length; valInd++)
        {
          Criteria valCriteria = new Criteria(new Column(tableName, columnName), valList[valInd], 0);
          Row valRow = resultantObject.getRow(tableName, valCriteria);
          if(valRow != null && !values.contains(valRow.get(selectColumn.getColumnName())))
          {
            values.add(valRow.get(selectColumn.getColumnName()));
          }
        }
      }
      else
      {
        // Only the first row of the result is used, so the list holds at most one value; with no
        // rows it stays empty.
        Row valRow = resultantObject.getRow(tableName);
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
