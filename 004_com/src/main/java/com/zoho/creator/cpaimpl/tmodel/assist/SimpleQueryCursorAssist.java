/*
 * Builds the next page of primary keys for a cursor over a single form. setPKFetchCriteriaInfo
 * loads the last primary key recorded in the cache for a batch number. getPKFetchCriteria compares
 * the form's primary key column against that stored key, and getPKFetchLimit sizes the fetch
 * against any query limit.
 */
package com.zoho.creator.cpaimpl.tmodel.assist;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.params.CursorParams;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpaimpl.cursor.CRCacheApi;
import com.zoho.creator.cpaimpl.cursor.CRPKFetchCriteriaInfo;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.Optional;

public class SimpleQueryCursorAssist extends BulkDataCursorAssist {

	public SimpleQueryCursorAssist(RecordQuery recordQuery, CursorParams params) throws Exception {
		super(recordQuery, params);
	}

	@Override
	protected void setPKFetchCriteriaInfo(int cacheBatchNumber) throws Exception {
		// If the cache holds nothing for this batch number, lastRecordPKValue keeps whatever value
		// it already had.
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
		
		ZCForm zcForm = (ZCForm)CPAImplUtil.MMB.getForm(formId);
		String tableName = zcForm.getTableName();
		String pkColumnName = zcForm.getPKColumnName();
		
		// One of two operator codes is chosen from whether the DB sort order is ascending, and the
		// column is compared with lastRecordPKValue.
		return ZCCriteria.get(new Column(tableName, pkColumnName), lastRecordPKValue, (recQuery.isDBSortOrderAsc()) ? 5 : 7);
	}
	
	@Override
	protected int getPKFetchLimit() {
		// The default fetch is one more than batchSize, so a batchSize of 100 gives 101.
		int pksToFetch = batchSize + 1;
		
		RecordQuery recQuery = this.recQuery;
		Integer queryLimit = recQuery.getLimit();
		if(queryLimit != null) {
			// For example, with limit 250, batchSize 100 and cursorStartBatchNum 3, remaining is
			// 250 - 200 = 50. That is below 101, so this becomes the last fetch and returns 50.
			// Past the limit, the result can be zero or negative and is returned unchanged.
			int remainingLimit = queryLimit - ((cursorStartBatchNum - 1) * batchSize);
			if(remainingLimit < pksToFetch) {
				isLastPKFetch = true;
				pksToFetch = remainingLimit;
			}
		}
		
		return pksToFetch;
	}
	
}
