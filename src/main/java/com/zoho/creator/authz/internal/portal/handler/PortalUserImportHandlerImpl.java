package com.zoho.creator.authz.internal.portal.handler;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.DataAccessException;
import com.google.common.base.Preconditions;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.internal.helper.ScreenNameGeneratorImpl;
import com.zoho.creator.authz.portal.bean.NewPortalUser;
import com.zoho.creator.authz.portal.bean.PortalUserImportRequestBean;
import com.zoho.creator.authz.portal.enums.NewPortalUserStatusCode;
import com.zoho.creator.authz.portal.handler.PortalUserImportHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Finishes a bulk portal-user import once IAM has run the job: the users IAM added are stored as
 * portal users with the request's profile, a summary mail goes to the user who started the import,
 * and the import request is removed.
 *
 * Result layout read here (one entry per user sent to IAM):
 * {"added_users": [{"email_id": "...", "zuid": 123}, ...],
 *  "failed_users": [{"email_id": "...", "error_code": "Z102"}, ...]}
 */
public class PortalUserImportHandlerImpl extends PortalUserImportHandler
{
	private static final Logger LOGGER = Logger.getLogger(PortalUserImportHandlerImpl.class.getName());

	private static final String ADDED_USERS = "added_users";
	private static final String FAILED_USERS = "failed_users";
	private static final String EMAIL_ID = "email_id";
	private static final String ZUID = "zuid";
	private static final String ERROR_CODE = "error_code";

	/**
	 * jobResult is the IAM scheduled-job result, iamJobId the job the request was stored with and
	 * iamZAID the IAM portal id (used for logging only).
	 */
	@Override
	public void handle(JSONObject jobResult, String iamJobId, String iamZAID) throws DataAccessException, UserException, ZCLSQLException
	{
		Preconditions.checkNotNull(iamJobId, "IAM_JOB_ID is null");
		Preconditions.checkArgument(!iamJobId.isEmpty(), "IAM_JOB_ID is empty");
		if (jobResult == null)
		{
			throw new UserException("No result for IAM job " + iamJobId);
		}

		PortalUserImportRequestBean importRequest = portalUsersImportRequestDao.get(iamJobId);
		if (importRequest == null)
		{
			throw new UserException("No portal user import request for IAM job " + iamJobId);
		}
		long importRequestId = importRequest.getImportRequestId();
		long portalId = importRequest.getPortalId();
		// Status messages use English, as when the import was submitted.
		Locale locale = new Locale("en");

		List<NewPortalUser> addedUsers = new ArrayList<>();
		JSONArray added = jobResult.optJSONArray(ADDED_USERS);
		for (int i = 0; added != null && i < added.length(); i++)
		{
			JSONObject user = added.getJSONObject(i);
			// Emails were lowercased before they were sent to IAM and stored with the request.
			String email = user.getString(EMAIL_ID).toLowerCase();
			String name = importedPortalUsersDao.getImportedUserDisplayName(importRequestId, email);
			if (name == null || name.isBlank())
			{
				name = ScreenNameGeneratorImpl.getInstance().generatePersonalizedUserName(email);
			}
			addedUsers.add(new NewPortalUser(email, name, user.getLong(ZUID), NewPortalUserStatusCode.StatusCodes.PORTAL_USER_ADDED, locale));
		}

		List<NewPortalUser> portalUserList = new ArrayList<>(addedUsers);
		JSONArray failed = jobResult.optJSONArray(FAILED_USERS);
		for (int i = 0; failed != null && i < failed.length(); i++)
		{
			JSONObject user = failed.getJSONObject(i);
			String email = user.getString(EMAIL_ID).toLowerCase();
			String iamCode = user.optString(ERROR_CODE, null);
			NewPortalUserStatusCode.StatusCodes status = NewPortalUserStatusCode.StatusCodes.getStatusCodeObjectFromIAMCode(iamCode);
			if (status == null)
			{
				LOGGER.log(Level.SEVERE, "IAM job {0} : user not added, IAM code {1}", new Object[] {iamJobId, iamCode});
				status = NewPortalUserStatusCode.StatusCodes.GENERAL_IAM_EXCEPTION;
			}
			portalUserList.add(new NewPortalUser(email, status, locale));
		}

		int successCount = 0;
		if (!addedUsers.isEmpty())
		{
			long profileId = importRequest.getProfileId();
			try
			{
				successCount = MangoBean.newBiter(String.valueOf(AppCreatorUtil.getZohoSpaceId()), TransactionType._REQUIRES)
						.bite(LuckyLambdas.rethrow(() -> helper.persistPortalUsers(addedUsers, portalId, profileId)));
			}
			catch (Exception e)
			{
				throw new UserException("Exception while storing imported portal users", e);
			}
		}

		// Emails rejected before the job was submitted (invalid, domain restricted) are taken from
		// the stored request so that the report covers the whole import.
		if (!portalUserList.isEmpty())
		{
			portalUserList = importedPortalUsersDao.addInvalidImportEmails(importRequestId, portalUserList);
		}
		LOGGER.log(Level.INFO, "IAM ZAID : {0}, IAM job {1} : {2} of {3} users added",
				new Object[] {iamZAID, iamJobId, successCount, portalUserList.size()});

		Long applicationId = customerPortalsDao.getApplicationIdFromPortalId(portalId);
		if (applicationId == null)
		{
			throw new UserException("No application for portal " + portalId);
		}
		helper.prepareReportMailForImport(importRequest.getAddedByUserId(), portalUserList, String.valueOf(successCount), applicationId);

		portalUsersImportRequestDao.delete(importRequestId);
	}
}
