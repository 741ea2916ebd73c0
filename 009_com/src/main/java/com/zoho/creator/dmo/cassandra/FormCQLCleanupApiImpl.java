/*
 * Removes stored data tied to one form: record audits, export audits, payment callback details,
 * deleted-record entries and the report deletion log. Each step calls a separate API keyed by the
 * form id, and some also use the scope id. Payment callbacks are fetched 200 at a time and deleted
 * until a fetch returns nothing. Export audit deletion first looks up the form's sub-view ids.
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

    /**
     * Set once by the constructor and read by every clean method, so one instance serves exactly
     * one scope and form pair.
     */
    private Long scopeId;
    private Long formId;

    public FormCQLCleanupApiImpl(Long scopeId, Long formId){
        this.scopeId = scopeId;
        this.formId = formId;
    }

    @Override
    public void cleanAudits() throws Exception {
        RecordAuditApi.getInstance().deleteRecordAudit(formId);
        // getSubViewIds runs before the export audit call, and an empty list is passed if the form
        // has no matching sub-views.
        ExportAuditAPI.getInstance().deleteExportAudit(formId, getSubViewIds());
    }

    @Override
    public void cleanPaymentCallBack() throws Exception{
        CassandraOperations paymentCallBackApi = CassandraOperations.getInstance();
        Integer limit = 200;
        List<UUID> paymentIds = paymentCallBackApi.getPaymentIds(scopeId,formId,limit);
        // Each pass asks getPaymentIds for up to 200 ids from the start again rather than
        // advancing an offset, so the loop ends only once deleting the fetched ids leaves a later
        // fetch empty.
        while(paymentIds.isEmpty() == false) {
            for (UUID paymentId : paymentIds) {
                paymentCallBackApi.deletePaymentCallBackDetails(scopeId, paymentId);
            }
            paymentIds = paymentCallBackApi.getPaymentIds(scopeId,formId,limit);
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
     * Selects VIEW_ID from Sub_View rows whose FORM_ID matches formId and whose VIEW_ORDER matches
     * 1, returning an empty list when no row matches.
     */
    private List<Long> getSubViewIds() throws ZCLSQLException{
        Integer viewOrder = 1;
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Sub_View"));
        selectQuery.addSelectColumn(new Column("Sub_View","VIEW_ID"));
        Criteria criteria =  ZCCriteria.get(new Column("Sub_View","FORM_ID"), formId, 0);
        criteria = criteria.and(ZCCriteria.get(new Column("Sub_View","VIEW_ORDER"), viewOrder, 0));
        selectQuery.setCriteria(criteria);
        List<Long> localSubViews = new ArrayList<>();
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            while (zcDataSet.next()) {
                // Index 1 is the only selected column, VIEW_ID, and the cast requires the driver
                // to return it as a Long.
                Long viewId = (Long) zcDataSet.getValue(1);
                localSubViews.add(viewId);
            }
        }
        return localSubViews;
    }

}
