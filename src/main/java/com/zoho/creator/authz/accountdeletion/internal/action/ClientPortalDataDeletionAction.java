/*
 * Removes a workspace's client portals. For CREATOR and CREATOR_PLATFORM_BOOKINGS accounts that
 * pass the parent check, execute pages through Customer_Portals 100 rows at a time and deletes
 * each portal's IAM entry through creatorIAMIntegrator. After the last page it calls
 * publicDBOperations.deletePortalDomain for the workspace. Any exception along the way is wrapped
 * with the client-portal deletion code.
 */
package com.zoho.creator.authz.accountdeletion.internal.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.creator.authz.accountdeletion.action.CreatorIAMDataDeletionAction;
import com.zoho.creator.authz.accountdeletion.context.WorkspaceDeletionContext;
import com.zoho.creator.authz.accountdeletion.db.operations.PublicDBOperations;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.accountdeletion.workspaces.DeletionStateWorkspaceInfo;
import com.zoho.creator.authz.common.counter.BatchLimitCounter;
import com.zoho.creator.authz.common.counter.Counter;
import com.zoho.creator.authz.common.precondition.PreConditionResult;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.cda.CreatorDataAccess;

import java.util.ArrayList;
import java.util.List;

public class ClientPortalDataDeletionAction extends CreatorIAMDataDeletionAction {

    /**
     * Only these account types have client portals; any other type fails the precondition with
     * CLIENT_PORTAL_DOES_NOT_EXIST.
     */
    private static final List<Workspace.AccountType> ACCOUNT_TYPES_WITH_CLIENT_PORTAL = List.of(
            Workspace.AccountType.CREATOR,
            Workspace.AccountType.CREATOR_PLATFORM_BOOKINGS
    );
    protected final PublicDBOperations publicDBOperations = PublicDBOperations.getInstance();


    public ClientPortalDataDeletionAction(AccountDeletionAuditLogger accountDeletionAuditLogger) {
        super(accountDeletionAuditLogger);
    }

    @Override
    public PreConditionResult preConditionCheck(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException {
        PreConditionResult superResult = super.preConditionCheck(workspaceDeletionContext);
        if (!superResult.isPreConditionMet()) {
            return superResult;
        }
        if (ACCOUNT_TYPES_WITH_CLIENT_PORTAL.contains(workspaceDeletionContext.getWorkspaceInfo().getAccountType())) {
            return PreConditionResult.SUCCESS;
        }
        return PreConditionResult.failed(PreConditionResult.InternalErrorCode.CLIENT_PORTAL_DOES_NOT_EXIST);
    }

    @Override
    public void execute(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException {
        try {
            // No criteria is set, so every Customer_Portals row visible through CreatorDataAccess
            // is read; sorting by PORTAL_ID gives the offset pages a fixed order.
            SelectQuery query = new SelectQueryImpl(Table.getTable("Customer_Portals"));
            query.addSelectColumn(Column.getColumn("Customer_Portals", "IAM_PORTAL_ID"));
            query.addSortColumn(new SortColumn(Column.getColumn("Customer_Portals", "PORTAL_ID"), true));
            int startIndex = 1;
            // The counter starts at 0, and its upper limit of 100 also serves as the page length
            // of every Range.
            BatchLimitCounter batchLimitCounter = Counter.newBatchLimitCounter(0, 100);
            query.setRange(new Range(startIndex, batchLimitCounter.getUpperLimit()));
            boolean isSaturated = true;

            // With 250 rows, pages start at 1, 101 and 201: the first two fill the limit and move
            // startIndex on, and the third returns 50 rows and ends the loop. With exactly 200
            // rows, a third, empty page is fetched and processed before the loop stops.
            do {

                List<Long> portalIds = new ArrayList<>();
                // try-with-resources closes the data set before the batch is handed to the IAM
                // deletes.
                try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {

                    while (zcDataSet.next()) {
                        portalIds.add((Long)zcDataSet.getValue("IAM_PORTAL_ID"));
                        batchLimitCounter.increment();
                    }
                }

                if (batchLimitCounter.isUpperLimitReached()) {
                    startIndex += batchLimitCounter.getUpperLimit();
                    query.setRange(new Range(startIndex, batchLimitCounter.getUpperLimit()));
                } else {
                    isSaturated = false;
                }
                // Each batch, full or not, is deleted before the counter is reset for the next
                // page.
                execute(portalIds, workspaceDeletionContext.getWorkspaceInfo());
                batchLimitCounter.reset();
            } while (isSaturated);

            // The domain delete runs only after every page of portals has been handled.
            MangoBean.newBiter("Public", TransactionType._REQUIRES)
                    .sourBite(this.publicDBOperations::deletePortalDomain,
                            workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId());

        } catch (Exception exception) {
            throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.CLIENT_PORTAL_DATA_DELETION_EXCEPTION, exception);
        }
    }


    /**
     * Deletes one IAM portal per id in list order. This method declares no checked exception, so a
     * failure here is unchecked, skips the remaining ids and reaches the outer catch.
     */
    private void execute(List<Long> portalIds, DeletionStateWorkspaceInfo workspaceInfo) {
        portalIds.forEach(portalId -> this.creatorIAMIntegrator.deleteClientPortal(portalId, workspaceInfo.getWorkspaceId()));
    }
}
