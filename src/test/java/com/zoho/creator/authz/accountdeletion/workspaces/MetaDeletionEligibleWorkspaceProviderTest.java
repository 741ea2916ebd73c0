package com.zoho.creator.authz.accountdeletion.workspaces;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.ServiceConfigSupplier;
import com.zoho.creator.authz.accountdeletion.helper.AccountDeletionConstants;
import com.zoho.creator.authz.accountdeletion.internal.logger.AccountDeletionAuditLoggerImpl;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.mickey.launcher.Launcher;

/** The workspaces eligible for meta deletion, read from the public tables on PostgreSQL. */
class MetaDeletionEligibleWorkspaceProviderTest
{
	private static final long WORKSPACE_ID = 5550001L;
	private static final long WORKSPACE_CREATOR_USER_ID = 910000011L;
	private static final long SUPER_ADMIN_CREATOR_USER_ID = 910000012L;
	private static final long SCREEN_NAME_ID = 910000001L;

	@BeforeEach
	void inactiveWorkspaceNotYetMarkedForDeletion() throws Exception
	{
		Launcher.createSchema();
		try
		{
			ServiceConfigSupplier.getInstance();
		}
		catch(IllegalStateException notStarted)
		{
			ServiceConfigSupplier.initialize();
		}
		DataObject data = new WritableDataObject();
		data.addRow(row("Creator_ScreenNames", "SCREEN_NAME_ID", SCREEN_NAME_ID, "SCREEN_NAME", "idleworkspace"));
		data.addRow(row("Creator_Zids", "CREATOR_USER_ID", WORKSPACE_CREATOR_USER_ID, "ZID", WORKSPACE_ID, "SCREEN_NAME_ID", SCREEN_NAME_ID));
		data.addRow(row("Creator_Zids", "CREATOR_USER_ID", SUPER_ADMIN_CREATOR_USER_ID, "ZID", 5550002L, "SCREEN_NAME_ID", SCREEN_NAME_ID));
		data.addRow(row("Spaceids", "CREATOR_USER_ID", WORKSPACE_CREATOR_USER_ID, "STATUS", Workspace.ReservationStatus.DATASPACE_NOT_RESERVED.getIntValue(),
				"TYPE", Workspace.AccountType.CREATOR.getIntValue(), "ACCESS_STATUS", Workspace.AccessStatus.INACTIVE.getIntValue(),
				"VERSION", Workspace.CreatorVersion.CREATOR_6.getIntValue()));
		data.addRow(row("Account_Properties", "SPACE_ID_CREATOR_USER_ID", WORKSPACE_CREATOR_USER_ID, "IS_MIGRATED_ACCOUNT", false));
		data.addRow(row("Account_Deletion_Tracking", "SPACE_ID_CREATOR_USER_ID", WORKSPACE_CREATOR_USER_ID,
				"CURRENT_STAGE", AccountDeletionConstants.Stage.ACCOUNT_ELIGIBLE_FOR_META_DELETION.getIntValue(), "INACTIVE_FROM", 1000L));
		data.addRow(row("Zuid_Spaceid_Mapping", "ZUID_CREATOR_USER_ID", SUPER_ADMIN_CREATOR_USER_ID, "SPACE_ID_CREATOR_USER_ID", WORKSPACE_CREATOR_USER_ID));
		DataAccess.add(data);
	}

	@AfterEach
	void removeWorkspace() throws Exception
	{
		DataAccess.delete(new Criteria(Column.getColumn("Zuid_Spaceid_Mapping", "ZUID_CREATOR_USER_ID"), SUPER_ADMIN_CREATOR_USER_ID, 0));
		DataAccess.delete(new Criteria(Column.getColumn("Account_Deletion_Tracking", "SPACE_ID_CREATOR_USER_ID"), WORKSPACE_CREATOR_USER_ID, 0));
		DataAccess.delete(new Criteria(Column.getColumn("Account_Properties", "SPACE_ID_CREATOR_USER_ID"), WORKSPACE_CREATOR_USER_ID, 0));
		DataAccess.delete(new Criteria(Column.getColumn("Spaceids", "CREATOR_USER_ID"), WORKSPACE_CREATOR_USER_ID, 0));
		DataAccess.delete(new Criteria(Column.getColumn("Creator_Zids", "CREATOR_USER_ID"), new Long[] {WORKSPACE_CREATOR_USER_ID, SUPER_ADMIN_CREATOR_USER_ID}, 8));
		DataAccess.delete(new Criteria(Column.getColumn("Creator_ScreenNames", "SCREEN_NAME_ID"), SCREEN_NAME_ID, 0));
	}

	private static Row row(String table, Object... columnsAndValues)
	{
		Row row = new Row(table);
		for(int i = 0; i < columnsAndValues.length; i += 2)
		{
			row.set((String) columnsAndValues[i], columnsAndValues[i + 1]);
		}
		return row;
	}

	@Test
	void inactiveWorkspaceWithoutMarkedForDeletionTimeIsListed() throws Exception
	{
		List<DeletionStateWorkspaceInfo> workspaces = MetaDeletionEligibleWorkspaceProvider.getInstance().getWorkspaces(AccountDeletionAuditLoggerImpl.getInstance())
				.stream().filter(workspace -> workspace.getWorkspaceId() == WORKSPACE_ID).collect(Collectors.toList());

		assertEquals(1, workspaces.size());
		assertEquals(-1L, workspaces.get(0).getMarkedForDeletionTime());
		assertEquals(Workspace.CreatorVersion.CREATOR_6, workspaces.get(0).getCreatorVersion());
	}
}
