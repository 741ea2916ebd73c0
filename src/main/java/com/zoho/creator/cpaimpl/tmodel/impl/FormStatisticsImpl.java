/*
 * Returns a form's record count, taken from a cache when present; otherwise it is counted in the
 * database and then cached. Instances hold only the form id and are made through getInstance.
 */
package com.zoho.creator.cpaimpl.tmodel.impl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.interfaces.FormStatistics;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.CacheUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.logging.Logger;

public class FormStatisticsImpl implements FormStatistics {
	
	private static final Logger LOGGER = Logger.getLogger(FormStatisticsImpl.class.getName());
	
	private Long formId;

	

	private FormStatisticsImpl(Long formId) {
		this.formId = formId;
	}
	
	public static FormStatisticsImpl getInstance(Long formId) {
		return new FormStatisticsImpl(formId);
	}


	@Override
	public int getRecordCount(boolean allowThirdPartyForm) throws Exception {
		
		ZCForm form = CPAImplUtil.MMB.getForm(formId);
		
		// Third party forms are refused unless allowThirdPartyForm is true, and this check runs
		// before the cache lookup, so a refused form never gets a cached count.
		if(!allowThirdPartyForm && form.isThirdpartyForm()) {
			throw new LimitationException("FormStatistics is not supported on third party form: ", formId);
		}
		
		Integer recordCount = CacheUtil.getRecordCount(formId);
		if(recordCount != null) {
			return recordCount;
		}
		
		Table table = Table.getTable(form.getTableName());
		SelectQuery countQuery = new SelectQueryImpl(table);
		// Builds a SELECT COUNT(*) over the form's table; the result has one row, and its first
		// column is the count.
		Column column = Column.getColumn(null, "*").count();
		countQuery.addSelectColumn(column);
		// Try-with-resources closes the data set even when reading fails, and in that case nothing
		// is cached.
		try (ZCDataSet zcDataSet=  CPADataAccess.getZCDataSet(countQuery)) {
			zcDataSet.next();
			recordCount = (Integer) zcDataSet.getValue(1);
		}
		CacheUtil.putRecordCount(formId, recordCount);
		return recordCount;
	}

}
