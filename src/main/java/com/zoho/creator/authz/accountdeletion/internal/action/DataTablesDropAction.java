/*
 * Queues a drop task for every data table of the workspace. It reads all TABLE_NAME values from
 * TableDetails, orders them with PersistenceUtil.sortTables, and pushes them onto the
 * DropTableProducer queue in reverse of that order. It then logs how many tables were found and
 * how many were pushed. The action itself only enqueues tasks and drops nothing directly.
 */
package com.zoho.creator.authz.accountdeletion.internal.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.PersistenceUtil;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.async.zqueue.producer.DropTableProducer;
import com.zoho.creator.authz.accountdeletion.action.InternalServiceDataDeletionAction;
import com.zoho.creator.authz.accountdeletion.context.WorkspaceDeletionContext;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.common.counter.Counter;
import com.zoho.creator.authz.common.counter.StatsCounter;
import com.zoho.creator.cda.CreatorDataAccess;

import java.util.ArrayList;
import java.util.List;

public class DataTablesDropAction extends InternalServiceDataDeletionAction
{
	private final DropTableProducer dropTableProducer;

	public DataTablesDropAction(AccountDeletionAuditLogger accountDeletionAuditLogger)
	{
		super(accountDeletionAuditLogger);

		dropTableProducer = DropTableProducer.getInstance();
	}

	@Override
	public void execute(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException
	{
		try 
		{
			// No filter is added, so every row of TableDetails reached through CreatorDataAccess
			// is read.
			SelectQuery selectQuery = new SelectQueryImpl(new Table("TableDetails"));
			selectQuery.addSelectColumn(new Column("TableDetails", "TABLE_NAME"));

			List<String> tables = new ArrayList<>();

			// try-with-resources closes the data set before sorting starts, even if reading a row
			// throws.
			try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
			{
				while(dataSet.next())
				{
					tables.add((String) dataSet.getValue("TABLE_NAME"));
				}
			}

			List<String> orderedTables = PersistenceUtil.sortTables(tables);

			// This is counted separately from tables.size(), so the log shows how far pushing got.
			Counter noOfTablesPushedToTheDropQueue = StatsCounter.newStatsCounter(0);

			try 
			{
				// push in reverse of the sorted order
				for(int i = orderedTables.size() -1;i>=0;i--)
				{
					dropTableProducer.pushDropTableTaskIntoQueue(orderedTables.get(i));
					noOfTablesPushedToTheDropQueue.increment();
				}
			} 
			finally 
			{
				// Placing the log in finally means counts are written even when a push fails. For
				// example, 5 tables with the third push throwing logs 5 found and 2 pushed, and
				// then the exception propagates.
				accountDeletionAuditLogger.log("[DataTablesDropAction] - workspaceId: {0}, no of data tables found in the workspace: {1}, no of data tables pushed to the drop queue: {2}", 
						new Object[]{workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId(), tables.size(), noOfTablesPushedToTheDropQueue.getCurrentValue()});
			}
		} 
		catch (IllegalArgumentException e) 
		{
			// An IllegalArgumentException from anywhere in the try block, including the sort or a
			// push, is split by its message. One containing this data-type text gets the known
			// error code, and any other gets the general data-deletion code.
			if(e.getMessage() != null && e.getMessage().contains("Unknown data type:CIPHERTEXT_CEK"))
			{
				throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.DATA_TABLES_DROP_ACTION_KNOWN_EXCEPTION, e);
			}
			else
			{
				throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.ACCOUNT_DATA_DELETION_EXCEPTION, e);
			}
		}
		catch (Exception exception) 
		{
			throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.ACCOUNT_DATA_DELETION_EXCEPTION, exception);
		}
	}
}
