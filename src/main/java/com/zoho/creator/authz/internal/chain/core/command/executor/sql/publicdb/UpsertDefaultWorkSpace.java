/*
 * Inserts a default-workspace row for the user zuid when that user has none yet and the space's
 * account type is a native org account; an existing default is left unchanged. Both ids pass
 * through getCreatorUserId before the insert, and the command returns false so the chain
 * continues.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.sql.publicdb;

import com.zoho.creator.authz.dao.publicdb.DefaultWorkspaceDao;
import com.zoho.creator.authz.helper.PublicUserHelper;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class UpsertDefaultWorkSpace implements Command
{
	private final long spaceId;
	private final long zuid;
	private final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();
	private final DefaultWorkspaceDao defaultWorkspaceDao = DefaultWorkspaceDao.getInstance();

	/**
	 * spaceId is unboxed into a long field, so a null argument throws NullPointerException.
	 */
	public UpsertDefaultWorkSpace(Long spaceId, long zuid)
	{
		this.spaceId = spaceId;
		this.zuid = zuid;
	}

	@Override
	public boolean execute(Context context) throws Exception
	{
		Boolean isNativeOrg = publicUserHelper.getAccountType(spaceId).isNativeOrgAccount();
		
		if (publicUserHelper.getDefaultWorkspace(zuid)==null && isNativeOrg) 
		{
			Long zuidCreatorUserId = publicUserHelper.getCreatorUserId(zuid);
			Long spaceIdCreatorUserId = publicUserHelper.getCreatorUserId(spaceId);
			defaultWorkspaceDao.insert(zuidCreatorUserId, spaceIdCreatorUserId);
		}

		return false;
	}
}
