/*
 * Rejects a request when no workspace has been created for the given space id, putting the id in
 * the error info, and otherwise returns false so the chain continues. The space id is fixed at
 * construction, and the context is not read.
 */
package com.zoho.creator.authz.internal.chain.commons.command.validator;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.helper.PublicUserHelper;
import com.zoho.creator.authz.internal.chain.commons.Error.GeneralErrorCode;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ValidateOrg implements Command {

	private final Long spaceId;
	private final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();

	public ValidateOrg(Long spaceId) {
		this.spaceId = spaceId;
	}

	@Override
	public boolean execute(Context context) throws Exception {
		if (!publicUserHelper.isWorkspaceCreated(spaceId)) {
			Map<String, Object> errorInfo = new HashMap<>();
			errorInfo.put("Space ID", spaceId);
			throw new UserException(GeneralErrorCode.WORKSPACE_NOT_CREATED, "Workspace not created for space",
					errorInfo);
		}
		return false;
	}

}
