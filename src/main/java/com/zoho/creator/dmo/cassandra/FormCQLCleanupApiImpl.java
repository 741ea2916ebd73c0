/*
 * Removes stored data for a single form within one scope: record and export audits, payment
 * callback details, deleted-record entries and the report deletion log. The scope and form ids are
 * set once in the constructor. Each public method is an independent cleanup step that delegates to
 * another API. Only cleanAudits queries the relational Sub_View table first, to find the view ids
 * it must pass on.
 */
package com.zoho.creator.dmo.cassandra;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cassandra.common.CassandraOperations;
import com.zoho.creator.cassandra.deletedRecords.FormDeletedRecordsApi;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.audittrial.exportaudit.ExportAuditAPI;
import com.zoho.creator.edit.view.util.ReportDeletionUtil;
import com.zoho.creator.framework.feature.recordaudit.RecordAuditApi;
import com.zoho.creator.framework.manager.KassandraManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

class FormCQLCleanupApiImpl implements FormCQLCleanupApi
{
    private Long scopeId;
    private Long formId;

    public FormCQLCleanupApiImpl(Long scopeId,Long formId)
    {
        this.scopeId = scopeId;
        this.formId = formId;
    }

    @Override
    public void cleanAudits() throws Exception
    {
        RecordAuditApi recordAuditApi = KassandraManager.getInstance().getRecordAuditInstance();
        recordAuditApi.deleteRecordAudit(formId);
        ExportAuditAPI.getInstance().deleteExportAudit(formId, getSubViewIds());
    }

    @Override
    public void cleanPaymentCallBack() throws Exception
    {
        CassandraOperations paymentCallBackApi = CassandraOperations.getInstance();
        Integer limit = 200;
        List<UUID> paymentIds = paymentCallBackApi.getPaymentIds(scopeId,formId,limit);

        while(! paymentIds.isEmpty())
        {
            for(UUID paymentId : paymentIds)
            {
                paymentCallBackApi.deletePaymentCallBackDetails(scopeId,paymentId);
            }
            paymentIds = paymentCallBackApi.getPaymentIds(scopeId,formId,limit);
        }
    }

    @Override
    public void cleanFormDeletedRecords() throws Exception
    {
        FormDeletedRecordsApi.getInstance().delete(scopeId,formId);
    }

    @Override
    public void cleanDeletedReports() throws Exception
    {
        ReportDeletionUtil.deleteReportDeletionLog(formId);
    }

    /**
     * Selects VIEW_ID from Sub_View rows matching this form with VIEW_ORDER 1. It returns an empty
     * list when none match. The data set is closed by try-with-resources even if reading fails.
     */
    private List<Long> getSubViewIds() throws ZCLSQLException
    {
        Integer viewOrder = 1;

        SelectQuery selectQuery = new SelectQueryImpl(new Table("Sub_View"));
        selectQuery.addSelectColumn(new Column("Sub_View", "VIEW_ID"));
        Criteria criteria = ZCCriteria.get(new Column("Sub_View", "FORM_ID"), formId, 0);
        criteria = criteria.and(ZCCriteria.get(new Column("Sub_View", "VIEW_ORDER"),viewOrder, 0));
        selectQuery.setCriteria(criteria);

        List<Long> localSubViews = new ArrayList<>();
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            while (zcDataSet.next()) {
                // Column index 1 is the only selected column, VIEW_ID. The cast assumes the driver
                // returns it as a Long.
                Long viewId = (Long) zcDataSet.getValue(1);
                localSubViews.add(viewId);
            }
        }
        return localSubViews;
    }
}
