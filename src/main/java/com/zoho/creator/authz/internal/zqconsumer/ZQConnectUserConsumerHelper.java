/*
 * Turns a raw queue message into a ZQV5UserPayload. Inherited validateAndGet methods read and
 * check each top-level field. The process methods turn the permission, upsert-application and
 * unassign-application sections into objects, and the builder joins them under the ZOHO_CONNECT
 * source. A ZQUserConsumerException from any step stops construction before the payload is logged
 * or returned.
 */
package com.zoho.creator.authz.internal.zqconsumer;

import com.zoho.creator.authz.exception.ZQUserConsumerException;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.zqconsumer.ApplicationInfo;
import com.zoho.creator.authz.zqconsumer.ZQUserConsumerConstants;
import com.zoho.creator.authz.zqconsumer.ZQUserConsumerHelper;
import com.zoho.creator.authz.zqconsumer.ZQUserPayload;
import com.zoho.creator.authz.zqconsumer.ZQUserPermissionInfo;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ZQConnectUserConsumerHelper extends ZQUserConsumerHelper {

	private final static Logger LOGGER = Logger.getLogger(ZQConnectUserConsumerHelper.class.getName());
	/**
	 * Returns a new helper on every call; no instance is shared.
	 */
	public static ZQConnectUserConsumerHelper getInstance() {
		return new ZQConnectUserConsumerHelper();
	}

	@Override
	public ZQUserPayload constructAndValidateV5ConsumeObject(long workspaceId, JSONObject inputJSON) throws ZQUserConsumerException {
		// The scalar fields are checked first, in this order, so a failure among them stops
		// processing before the permission and application sections are parsed.
		long loginUserZuid = validateAndGetLoginUserZUID(inputJSON);
		long sharedUserZuid = validateAndGetSharedUserZUID(inputJSON);
		ZQUserPayload.ZQUserOperation userOperation = validateAndGetUserOperation(inputJSON);
		User.InvitationStatus invitationStatus = validateAndGetConfirmationStatus(inputJSON);
		User.ActivityStatus activityStatus = validateAndGetActivityStatus(inputJSON);

		ZQUserPermissionInfo userPermissionInfo = processV5UserPermissionInfo(inputJSON);

		List<ApplicationInfo> upsertApplicationInfo = processUpsertV5ApplicationLinfoList(inputJSON);

		List<Long> unassignV5ApplicationLinfoList = processUnassignApplicationLinfoList(inputJSON);

		ZQV5UserPayload zqV5UserPayload = ZQV5UserPayload.newBuilder()
				.withActivityStatus(activityStatus)
				.withInvitationStatus(invitationStatus)
				.withLoginUserZuid(loginUserZuid)
				.withUserPermission(userPermissionInfo)
				.withUserUpsertApplicationInfo(upsertApplicationInfo)
				.withUnassignApplication(unassignV5ApplicationLinfoList)
				.build(sharedUserZuid, ZQUserConsumerConstants.ProducerSource.ZOHO_CONNECT, userOperation);

		// Logs only the scalar fields at SEVERE, not the permission or application lists.
		LOGGER.log(Level.SEVERE, "Creator User ZQueue :: UserData payload :: " +
				"loginUserZuid - {0} :: sharedUserZuid - {1} :: userOperation - {2} :: invitationStatus - {3} :: activityStatus - {4}", new Object[]{
						loginUserZuid, sharedUserZuid, userOperation, invitationStatus, activityStatus
		});

		return zqV5UserPayload;
	}

	@Override
	public void consumeUser(ZQUserPayload zqUserPayload) {

	}
}
