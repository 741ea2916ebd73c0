/*
 * Defines form-level helpers used by Deluge: per-form record counts, blueprint transition sync,
 * filling system fields for a write operation and pre-filled values for a form. Both factories
 * return a DelugeAdapterImpl. The no-argument factory builds a new DelugeCacheHolder on every
 * call, so adapters obtained from it share no cache holder.
 */
package com.zoho.creator.delugecpa.interfaces;

import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.datacontract.FieldKey;
import com.zoho.creator.delugecpa.DelugeAdapterImpl;
import com.zoho.creator.delugecpa.DelugeCacheHolder;

import java.util.List;
import java.util.Map;

public interface DelugeAdapter {

  static DelugeAdapter getInstance(DelugeCacheHolder delugeCacheHolder) {
    return new DelugeAdapterImpl(delugeCacheHolder);
  }

  static DelugeAdapter getInstance() {
    return getInstance(new DelugeCacheHolder());
  }

  void increaseCountForForm(long formId, int count);

  void decreaseCountForForm(long formId, int count);

  void doBlueprintSync(Map<Long, List<Long>> allowedTransitionsMap, Map<Long, List<Long>> decisionTransitionsMap, Map<Long, List<Long>> decisionBoxTransitionsMap) throws Exception;

  void fillSystemFieldValues(Long formId, List<Record> records, CPAEnums.WriteOperation operation) throws Exception;

  Map<FieldKey, Object> getPreFilledValues(Long formId) throws Exception;
}
