/*
 * Cleans up one form in one scope: record and export audits, payment callbacks, deleted-record
 * entries and report-deletion logs, through the FormCQLCleanupApi methods. Each method delegates
 * to another API, and exceptions from those calls propagate to the caller. The two ids are fixed
 * at construction and shared by every method.
 */
package com.zoho.creator.dmo.cassandra;

import com.adventnet.appcreator.forms.FormDeletedRecordsApi;
import com.adventnet.appcreator.recordaudit.RecordAuditApi;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cassandra.common.CassandraOperations;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.audittrial.exportaudit.ExportAuditAPI;
import com.zoho.creator.edit.view.util.ReportDeletionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

class FormCQLCleanupApiImpl implements FormCQLCleanupApi {
	
	private Long scopeId;
	private Long formId;
	
	public FormCQLCleanupApiImpl(Long scopeId, Long formId) {
		this.scopeId = scopeId;
		this.formId  = formId;
	}

	@Override
	public void cleanAudits() throws Exception {
		// Record audit is removed first; the export audit delete is then given the form's order-1
		// sub-view ids, looked up from the relational Sub_View table.
		RecordAuditApi.getInstance().deleteRecordAudit(formId);
		ExportAuditAPI.getInstance().deleteExportAudit(formId, getSubViewIds());
	}
	
	@Override
	public void cleanPaymentCallBack() throws Exception {
		CassandraOperations paymentCallBackApi = CassandraOperations.getInstance();
		// Payment ids are fetched 200 at a time; each round deletes the fetched callbacks and
		// queries again, and the loop ends once a fetch returns an empty list. For example, 450
		// ids take fetches returning 200, 200, 50 and then 0.
		Integer limit = 200;
		List<UUID> paymentIds = paymentCallBackApi.getPaymentIds(scopeId, formId, limit);
		while (!paymentIds.isEmpty()) {
			for (UUID paymentId : paymentIds) {
				paymentCallBackApi.deletePaymentCallBackDetails(scopeId, paymentId);
			}
			paymentIds = paymentCallBackApi.getPaymentIds(scopeId, formId, limit);
		}
	}

	@Override
	public void cleanFormDeletedRecords() throws Exception {
		FormDeletedRecordsApi.getInstance().deleteFormDeletedRecords(scopeId, formId);
	}
	
	@Override
	public void cleanDeletedReports() throws Exception {
		ReportDeletionUtil.deleteReportDeletionLog(formId);
	}
	
	/**
	 * Selects VIEW_ID from Sub_View filtered on this form's FORM_ID and VIEW_ORDER 1, and returns
	 * the ids in result order, or an empty list when no row matches.
	 */
	private List<Long> getSubViewIds() throws ZCLSQLException {
		Integer viewOrder =1;
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Sub_View"));
		selectQuery.addSelectColumn(new Column("Sub_View","VIEW_ID"));
		Criteria criteria = ZCCriteria.get(new Column("Sub_View", "FORM_ID"),formId,0);
		criteria = criteria.and(ZCCriteria.get(new Column("Sub_View","VIEW_ORDER"),viewOrder,0));
		selectQuery.setCriteria(criteria);
		List<Long> localSubViews = new ArrayList<Long>();
		// try-with-resources closes the dataset even if a cast fails; getValue(1) reads the single
		// selected column.
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
			while (zcDataSet.next()) {
				Long viewId = (Long)zcDataSet.getValue(1);
				localSubViews.add(viewId);
			}
		}
		return localSubViews;
	}

		
}
