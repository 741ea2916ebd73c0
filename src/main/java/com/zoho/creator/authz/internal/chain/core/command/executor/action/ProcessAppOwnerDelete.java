/*
 * Hands a deleted user's applications over to the super admin when the org is on version CREATOR_5
 * or the configuration asks for transfer on delete; otherwise it does nothing.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.action;

import com.zoho.creator.authz.dao.userdb.ApplicationOwnerDao;
import com.zoho.creator.authz.functionbean.config.Configuration;
import com.zoho.creator.authz.internal.dao.userdb.ApplicationOwnerDaoImpl;
import com.zoho.creator.authz.internal.processor.MyUsersProcessorImpl;
import com.zoho.creator.authz.manager.AppOwnerTransferManager;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.authorization.OrgConstants;

import java.util.List;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ProcessAppOwnerDelete implements Command {
	private MyUsersProcessor.UserBean userToBeDeleted;
	private CreatorOrg creatorOrg;
	private Configuration configuration;
	private MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();
	private ApplicationOwnerDao applicationOwnerDao = ApplicationOwnerDaoImpl.getInstance();

	public ProcessAppOwnerDelete(MyUsersProcessor.UserBean userToBeDeleted, Configuration configuration, CreatorOrg creatorOrg)
	{
		this.userToBeDeleted = userToBeDeleted;
		this.configuration = configuration;
		this.creatorOrg = creatorOrg;
	}
	@Override
	public boolean execute(Context context) throws Exception {
		// Either condition alone is enough to transfer. Example: a CREATOR_5 org with the setting
		// off still transfers, while an org on another version with the setting off skips the
		// block.
		if(creatorOrg.getVersion() == OrgConstants.Version.CREATOR_5 || configuration.transferAppOwnerOnUserDelete())
		{
			MyUsersProcessor.UserBean superAdminUserBean = myUsersProcessor.getSuperAdminUserBean();
			// Owned apps are looked up by the deleted user's userId and handed to the CREATOR_5
			// transfer manager whatever the org version, with the super admin's userId as the new
			// owner.
			List<Long> ownedAppList = applicationOwnerDao.getUserOwnedAppsList(userToBeDeleted.getUserId());
			AppOwnerTransferManager appOwnerTransferManager = AppOwnerTransferManager.getInstance(Workspace.CreatorVersion.CREATOR_5);
			appOwnerTransferManager.transferAppOwnership(ownedAppList, superAdminUserBean.getUserId());
		}

		return false;
	}
}
