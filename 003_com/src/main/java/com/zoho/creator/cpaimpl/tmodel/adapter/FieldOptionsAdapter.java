package com.zoho.creator.cpaimpl.tmodel.adapter;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.List;
import java.util.Map;

/**
 * Supplies the filter criteria and joins that restrict which records a lookup field offers.
 */
public interface FieldOptionsAdapter
{

  /***Method to return Criteria and Join Details if available, of the Filter Criteria attached to the Lookup Field**/
  Pair<Criteria, List<Join>> getLookupFilterCriteriaAndJoins(ZCFormField openADDRecordComponentField, Map<String, Object> workFlowTempHash) throws Exception;
  
  /**
   * Kanban variant: the criteria file is taken from the view rather than from the field.
   */
  Pair<Criteria, List<Join>> getKanbanFilterCriteriaAndJoins(ZCFormField openADDRecordComponentField, ZCView zcView, Map<String, Object> workFlowTempHash) throws Exception;
 
  /***method to return an instance of FieldOptionsAdapter **/
  public static FieldOptionsAdapter getInstance()
  {
    return FieldOptionsAdapterImpl.getInstance();
  }

}
