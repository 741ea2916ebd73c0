/*
 * Removes the SeqGenState rows behind auto-number fields. execute reads matching Form_Component
 * ids in pages of BATCH_SIZE, ordered by id. It maps each id to its sequence name through
 * ZohoCreatorUtil.getAutoNumberContext, deletes each page's names with one delete query, and at
 * the end logs the total.
 */
package com.zoho.creator.authz.accountdeletion.internal.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authz.accountdeletion.action.AccountDataDeletionAction;
import com.zoho.creator.authz.accountdeletion.context.WorkspaceDeletionContext;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

import java.util.ArrayList;
import java.util.List;

public class SQGenTableDeletionAction extends AccountDataDeletionAction {

    /**
     * Rows per Form_Component page, and so the most sequence names sent in one delete.
     */
    private static final int BATCH_SIZE = 10000;

    public SQGenTableDeletionAction(AccountDeletionAuditLogger accountDeletionAuditLogger) {
        super(accountDeletionAuditLogger);
    }

    @Override
    public void execute(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException {
        try {
            SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Form_Component"));
            selectQuery.addSelectColumn(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"));
            // Auto number fields
            selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Form_Component", "COMPONENT_TYPE"), 31, 0));
            selectQuery.addSortColumn(new SortColumn(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"), true));
            // Counts the names sent to the delete, not the rows the database reports as removed.
            int totalAutoNumberSequencesDeleted = 0;
            int startIndex = 1;
            List<String> sequenceNames = new ArrayList<>();
            while(true) {
                // For example, 25,000 matches give pages starting at 1, 10,001 and 20,001, holding
                // 10,000, 10,000 and 5,000 rows. The short last page ends the loop, and the total
                // logged is 25,000.
                selectQuery.setRange(new Range(startIndex, BATCH_SIZE));
                try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
                    while(zcDataSet.next()) {
                        sequenceNames.add(ZohoCreatorUtil.getAutoNumberContext((Long) zcDataSet.getValue("FORM_COMPONENT_ID")));
                    }
                }
                // Skipping an empty list means no delete runs with an empty SEQNAME list. That
                // case comes up when the match count is an exact multiple of BATCH_SIZE.
                if(!sequenceNames.isEmpty()) {
                    deleteFromSQGenTable(sequenceNames);
                    totalAutoNumberSequencesDeleted += sequenceNames.size();
                }
                if(sequenceNames.size() < BATCH_SIZE) {
                    break;
                }
                // Clearing only after the size check keeps that check on the page just read.
                // Without the clear, later pages would be added to earlier names and deleted
                // again.
                sequenceNames.clear();
                startIndex += BATCH_SIZE;
            }
            accountDeletionAuditLogger.log("[SQGenTableDeletionAction] - Total auto number sequences deleted: {0} for workspace {1}",
                    totalAutoNumberSequencesDeleted, workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId());
        } catch (Exception e) {
            // Nothing here reverts pages deleted before a failure. The failure is rewrapped under
            // ACCOUNT_DATA_DELETION_EXCEPTION.
            throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.ACCOUNT_DATA_DELETION_EXCEPTION, e);
        }
    }

    /**
     * Called only with a non-empty list; all names go into one criteria on SEQNAME, so each page
     * takes a single delete call.
     */
    private void deleteFromSQGenTable(List<String> sequenceNames) throws DataAccessException {
        DeleteQuery deleteQuery = new DeleteQueryImpl("SeqGenState");
        deleteQuery.setCriteria(ZCCriteria.get(Column.getColumn("SeqGenState", "SEQNAME"), sequenceNames.toArray(), 8));
        DataAccess.delete(deleteQuery);
    }
}
