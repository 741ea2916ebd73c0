/*
 * Forwards every DataSource call to a delegate obtained from CPADS.getInstance at construction,
 * passing arguments and results through unchanged. Callers thus work against the DataSource
 * interface while the CPA-backed source does the work. The only added logic is in
 * getCurrentFormEntity, which needs the concrete CPADS type.
 */
package com.zoho.creator.deluge.datasource;

import com.adventnet.appcreator.wel.execute.DelugeImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.deluge.datasource.DataSource;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.livedata.ValueInterface;
import com.zoho.deluge.query.CriteriaFormer;
import com.zoho.deluge.query.FCIDContainer;
import com.zoho.deluge.query.QueryFormer;
import com.zoho.workengine.parser.symbolTable.NViewComponent;

import java.util.HashMap;
import java.util.List;

public class DataSourceImpl implements DataSource{
  /**
   * The single delegate for this wrapper's lifetime; every method forwards to it.
   */
  DataSource datasourceInstance;

  public DataSourceImpl(DelugeAppBean appBean, DelugeImpl external)
  {
    // The app bean and executor go straight to the CPADS factory.
    this.datasourceInstance = CPADS.getInstance(appBean, external);
  }

  public void setReferencer(ExecutionReferencer reference)
  {
    datasourceInstance.setReferencer(reference);
  }

  public Long insertRecords(Long formID, HashMap<Long, Object> formComps) throws Exception
  {
    return datasourceInstance.insertRecords(formID, formComps);
  }

  public int deleteRecords(Long formID, CriteriaFormer criteriaformer) throws Exception
  {
    return datasourceInstance.deleteRecords(formID, criteriaformer);
  }

  public Object fetchRecordData(QueryFormer qryformer, FCIDContainer fcidcontainer, boolean isList) throws Exception
  {
    return datasourceInstance.fetchRecordData(qryformer, fcidcontainer, isList);
  }

  public Object fetchRecordValue(ValueInterface valob, List<Object> fcids, boolean isList) throws Exception
  {
    return datasourceInstance.fetchRecordValue(valob, fcids, isList);
  }

  public Object getAggregateValue(ValueInterface valob, String functionName, Long nviewCompID) throws Exception
  {
    return datasourceInstance.getAggregateValue(valob, functionName, nviewCompID);
  }

  public void close() throws Exception
  {
    // Closing the wrapper closes the delegate, which releases its open fetches.
    datasourceInstance.close();
  }

  public ValueInterface fetchRecords(QueryFormer qryFormer) throws Exception
  {
    return datasourceInstance.fetchRecords(qryFormer);
  }


  public void addCurrentFormEntity(String entryKey, ValueInterface entryValue)
  {
    datasourceInstance.addCurrentFormEntity(entryKey, entryValue);
  }

  public ValueInterface getCurrentFormEntity(String entryKey)
  {
    // The lookup is reached through the CPADS type, so any other kind of delegate yields null.
    if(datasourceInstance instanceof CPADS)
    {
      return ((CPADS) datasourceInstance).getCurrentFormEntity(entryKey);
    }
    return null;
  }

  public List<Long> getPKValues(Long formId, FieldCriteria fieldCriteria, SortField[] sortFields, Range range) throws Exception
  {
    return datasourceInstance.getPKValues(formId, fieldCriteria, sortFields, range);
  }

  @Override
  public Long updateRecord(QueryFormer qryFormer, Long formID, List<Object> fcids, HashMap<Long, Object> formComps)
      throws Exception
  {
    return datasourceInstance.updateRecord(qryFormer, formID, fcids, formComps);
  }

  @Override
  public Long updateRecord(ValueInterface valObj, List<Object> fcids, HashMap<Long, Object> usercomps) throws Exception
  {
    // The user component map is forwarded as the formComps argument of the value-based update.
    return datasourceInstance.updateRecord(valObj, fcids, usercomps);
  }

  @Override
  public Object getValueForColumn(String tableName, Criteria lookupCriteria, Column column, NViewComponent nviewComp)
      throws Exception
  {
    return datasourceInstance.getValueForColumn(tableName, lookupCriteria, column, nviewComp);
  } 
}
