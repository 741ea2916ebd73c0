/*
 * Blocks a bulk privilege update from changing apps that a user owns. For each given OrgUser whose
 * ZUID is in the owner map from AppOwnerProcessor, it intersects the owned app IDs with the app
 * IDs in the requested privileges. Any overlap either throws a UserException at once or, with the
 * skip flag set, adds an Error to the UserContextBase and moves on. If nothing is thrown, the
 * chain continues.
 */
package com.zoho.creator.authz.internal.chain.core.command.validator;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.internal.chain.commons.Error;
import com.zoho.creator.authz.internal.chain.commons.Error.AppUserErrorCode;
import com.zoho.creator.authz.internal.chain.commons.Error.ErrorCode;
import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase;
import com.zoho.creator.authz.internal.processor.AppOwnerProcessorImpl;
import com.zoho.creator.authz.processor.AppOwnerProcessor;
import com.zoho.creator.authz.user.OrgUser;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class RestrictAppOwnerUpdateForBulkUsers implements Command{
	
	private final AppOwnerProcessor appOwnerProcessor = AppOwnerProcessorImpl.getInstance();
	private final List<OrgUser> orgUsers;
	/**
	 * When true, an overlap becomes a recorded error instead of an exception.
	 */
	private final boolean skipAppOwnerUpdateError;
	
	public RestrictAppOwnerUpdateForBulkUsers(List<OrgUser> orgUsers, boolean skipAppOwnerUpdateError) {
		this.orgUsers = orgUsers;
		this.skipAppOwnerUpdateError = skipAppOwnerUpdateError;
	}

	@Override
	public boolean execute(Context context) throws Exception {
		UserContextBase userContextBase = (UserContextBase) context;
		// Maps a user ZUID to the app IDs that user owns; it is fetched once per execution.
		Map<Long, Set<Long>> userOwnerApps = appOwnerProcessor.getUserOwnerApps();
		for(OrgUser orgUser : orgUsers) {
			Long zuid = orgUser.getZuid();
			// Users who own nothing in the map, or who request no app privileges, are skipped.
			if(userOwnerApps.containsKey(zuid) && orgUser.getCreatorAppPrivileges() != null) {
				Set<Long> appIdsToBeUpdated = orgUser.getCreatorAppPrivileges().keySet();
				Set<Long> appIdsAsOwner = userOwnerApps.get(zuid);
				Set<Long> appIdsToBeRemoved = new HashSet<>();
				// For example, if the user owns apps {1, 2} and the request touches {2, 3}, then
				// {2} is reported.
				for(Long ownedAppId : appIdsAsOwner) {
					if(appIdsToBeUpdated.contains(ownedAppId)) {
						appIdsToBeRemoved.add(ownedAppId);
					}
				}
				if(!appIdsToBeRemoved.isEmpty()) {
					ErrorCode restrictedOperationOnAppOwnerErrorCode = AppUserErrorCode.OPERATION_RESTRICTED_ON_APP_OWNER;
					Map<String, Object> errorInfo = new HashMap<>();
					errorInfo.put("User ZUID", zuid);
					errorInfo.put("Owned Apps", appIdsToBeRemoved);
					if(!skipAppOwnerUpdateError) {
						// Throwing stops at the first offending user, so later users are never
						// checked.
						throw new UserException(restrictedOperationOnAppOwnerErrorCode, " This privilege update is restricted on app owner.", errorInfo);
					}
					else {
						Error error = new Error.Builder(restrictedOperationOnAppOwnerErrorCode)
							.withErrorInfo(errorInfo)
							.build();
						// Each offending user gets its own Error carrying the ZUID and the
						// overlapping apps.
						userContextBase.addApplicationErrorCodes(error);
					}
				}
			}
		}
		// Recorded errors do not stop the chain.
		return CONTINUE_PROCESSING;
	}

}
