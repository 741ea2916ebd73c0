/*
 * Supplies the primary-key paging pieces for a bulk data cursor over a simple record query. The
 * parent class drives the cursor. These overrides restore the last primary key seen for a cached
 * batch and turn it into a criteria on the form's PK column: after that key when the sort is
 * ascending, before it otherwise. They also cap how many keys the next fetch asks for against the
 * query's limit.
 */
package com.zoho.creator.cpaimpl.tmodel.assist;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.params.CursorParams;
import com.zoho.creator.cpa.params.QueryParams;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpaimpl.cursor.CRCacheApi;
import com.zoho.creator.cpaimpl.cursor.CRPKFetchCriteriaInfo;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.Optional;

public class SimpleQueryCursorAssist extends BulkDataCursorAssist {

  public SimpleQueryCursorAssist(RecordQuery recordQuery, CursorParams cursorParams, QueryParams queryParams) {
    super(recordQuery, cursorParams, queryParams);
  }

  @Override
  protected void setPKFetchCriteriaInfo(int cacheBatchNumber) throws Exception {
    // If the cache holds no entry for this batch, lastRecordPKValue keeps whatever value it
    // already had.
    Optional<CRPKFetchCriteriaInfo> optPKFetchCriteriaInfo = CRCacheApi.getInstance().getCRPKFetchCriteriaInfo(queryIdentifier, cacheBatchNumber);
    if(optPKFetchCriteriaInfo.isPresent()) {
      CRPKFetchCriteriaInfo pkFetchCriteriaInfo = optPKFetchCriteriaInfo.get();
      lastRecordPKValue = pkFetchCriteriaInfo.getLastRecordPK();
    }
  }

  @Override
  protected Criteria getPKFetchCriteria() throws Exception {

    RecordQuery recordQuery = recQuery;
    Long formId = recordQuery.getRecordStore().getId();
    ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formId);
    String tableName = zcForm.getTableName();
    String pkColumnName = zcForm.getPKColumnName();
    // 5 = greater than, 7 = less than
    return ZCCriteria.get(new Column(tableName, pkColumnName), lastRecordPKValue, (recQuery.isDBSortOrderAsc() ? 5 : 7));
  }

  @Override
  protected int getPKFetchLimit() {
    // Example: a limit of 250, a batch size of 100 and a start batch of 3 give a remainder of 250
    // - 200 = 50, which is below 101, so this fetch is marked last and asks for 50 keys; at start
    // batch 1 it asks for 101.
    int pksToFetch = batchSize + 1;
    RecordQuery recQuery = this.recQuery;
    Integer queryLimit = recQuery.getLimit();
    if(queryLimit != null) {
      int remainingLimit = queryLimit - ((cursorStartBatchNum - 1) * batchSize);
      if(remainingLimit < pksToFetch) {
        isLastPKFetch = true;
        pksToFetch = remainingLimit;
      }
    }
    return pksToFetch;
  }
}
