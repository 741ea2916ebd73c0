/*
 * Struts actions that render two invitation landing pages opened from a digest link: one to accept
 * a developer's invitation and one to install a privately shared app. Each action checks that the
 * login user is a super admin and decodes the "digest" request parameter into an invitation. It
 * then rejects the invitation if it has expired or no longer matches the stored private-share
 * data. Otherwise it puts the page's values on the request and returns SUCCESS. Expected failures
 * become request attributes plus ERROR, and any other failure is forwarded to an error page by the
 * base class.
 */
package com.zoho.creator.devzone.servlet.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.creator.customapp.pojo.PrivateShareClientInvitation;
import com.zoho.creator.customapp.pojo.search.PrivateShareAppDeploymentRequestSearchTerms;
import com.zoho.creator.customapp.util.PrivateShareUtil;
import com.zoho.creator.devzone.constant.db.PrivateShareDataModelConstants;
import com.zoho.creator.devzone.exception.DevZoneException;
import com.zoho.creator.devzone.exception.ErrorCode;
import com.zoho.creator.devzone.persistence.DevZonePersistenceUtil;
import com.zoho.creator.devzone.persistence.bean.PrivateShareBean;
import com.zoho.creator.devzone.pojo.search.DevZoneAppDeploymentInvitation;
import com.zoho.creator.devzone.util.DevZoneEncryptionUtil;
import com.zoho.creator.devzone.util.DevZonePermissionUtil;
import com.zoho.creator.devzone.util.DevZoneUserUtil;
import com.zoho.creator.devzone.util.DevZoneWebAppUtil;
import com.zoho.creator.metaobject.ZCApplication;

import java.io.IOException;
import java.time.Instant;
import java.util.Objects;

import javax.servlet.ServletException;

public class CreatorDevZoneAction extends DevZoneActionSupport {
	
	/**
	 * Developer invitation page: the digest must decode, must not be expired, and must refer to a
	 * client row in the developer space whose STATUS is still INVITED, so once that row leaves
	 * INVITED the same digest shows as invalid.
	 */
	public String showDevZoneDeveloperInvite() throws ServletException, IOException {

		try {
			long loginUserId = DevZoneUserUtil.getLoginUserId();
			DevZonePermissionUtil.validateSuperAdminPermission(loginUserId);
			String digest = request.getParameter("digest");
			PrivateShareClientInvitation invitation = DevZoneEncryptionUtil.getPrivateShareClientInvitationFromDigest(digest);
			long developerSpaceId = invitation.getDeveloperSpaceId();
			long clientId = invitation.getClientId();

			// The exception carries the developer's screen name so the expired-link view can still
			// show which developer the invitation came from.
			if (invitation.getExpireDateTime().isBefore(Instant.now())) {
				throw new DevZoneException(DevZoneException.DevZoneErrorCode.DIGEST_EXPIRED)
					.addCustomAttribute("isDigestExpired", true)
					.addCustomAttribute("developerScreenName", SpaceUtil.getScreenNameFromZid(developerSpaceId));
			}

			// Client rows are read from the developer's space, not from the login user's space.
			PrivateShareBean privateShareBean = DevZonePersistenceUtil.getPrivateShareBean(developerSpaceId, TransactionType._SUPPORTS);
			Row clientDetails = privateShareBean.getPrivateShareClientDetailsRow(clientId);

			// A missing row and any status other than INVITED are both reported as NOT_FOUND with
			// isInvalidRequest set.
			if (Objects.isNull(clientDetails) || !PrivateShareDataModelConstants.PrivateShareClientStatus.INVITED.equalsToValue(clientDetails.getString("STATUS"))) {
				throw new DevZoneException(DevZoneException.DevZoneErrorCode.NOT_FOUND)
					.addCustomAttribute("isInvalidRequest", true);
			}

			// The digest is passed back to the view along with the screen name shown on the
			// success page.
			request.setAttribute("digest", digest);
			request.setAttribute("developerScreenName", SpaceUtil.getScreenNameFromZid(developerSpaceId));
		}
		catch(Exception exception) {
			if (exception instanceof DevZoneException) {
				DevZoneException devZoneException = (DevZoneException) exception;
				ErrorCode errorCode = devZoneException.getErrorCode();

				// Only these three codes render through the action's ERROR result; any other
				// DevZoneException, and every other exception type, goes to
				// handleExceptionUsingRequestDispatcher.
				if (errorCode == DevZoneException.DevZoneErrorCode.DIGEST_EXPIRED || errorCode == DevZoneException.DevZoneErrorCode.NOT_FOUND || errorCode == DevZoneException.DevZoneErrorCode.INVALID_DIGEST) {
					// INVALID_DIGEST is never thrown by this method itself, so the
					// isInvalidRequest flag is added here to give it the same view as the
					// NOT_FOUND case.
					if (errorCode == DevZoneException.DevZoneErrorCode.INVALID_DIGEST) {
						devZoneException.addCustomAttribute("isInvalidRequest", true);
					}

					// Each custom attribute, for example isDigestExpired=true plus
					// developerScreenName, becomes a request attribute of the same name for the
					// error view.
					devZoneException.getCustomAttribute().forEach(request::setAttribute);
					return ERROR;
				}
			}

			handleExceptionUsingRequestDispatcher(exception);
			// The request has already been forwarded to an error page, so null tells Struts not to
			// render any result.
			return null;
		}

		return SUCCESS;
	}
	
	/**
	 * App install invitation page: besides the expiry check, the current space must be the client
	 * the invitation was for, the app must not be installed there yet, and a matching deployment
	 * request row must exist.
	 */
	public String showPrivateShareAppInstallInvite() throws ServletException, IOException {

		try {
			long loginUserId = DevZoneUserUtil.getLoginUserId();
			DevZonePermissionUtil.validateSuperAdminPermission(loginUserId);
			String digest = request.getParameter("digest");
			DevZoneAppDeploymentInvitation invitation = DevZoneEncryptionUtil.getDevZoneAppInstallationInviteFromDigest(digest);
			long developerSpaceId = invitation.getDeveloperSpaceId();
			long developerAppId = invitation.getDeveloperAppId();
			long clientId = invitation.getPrivateShareClientId();

			// A null expiry date skips this check, so such an invitation has no time limit.
			if (invitation.getExpireDateTime() != null && invitation.getExpireDateTime().isBefore(Instant.now())) {
				throw new DevZoneException(DevZoneException.DevZoneErrorCode.DIGEST_EXPIRED)
					.addCustomAttribute("isDigestExpired", true)
					.addCustomAttribute("developerScreenName", SpaceUtil.getScreenNameFromZid(developerSpaceId));
			}

			// spaceId is the current space, and it must map to the invited client id in the
			// developer's private-share data.
			long spaceId = AppCreatorUtil.getZohoSpaceId();
			PrivateShareBean privateShareBean = DevZonePersistenceUtil.getPrivateShareBean(developerSpaceId, TransactionType._SUPPORTS);

			// Objects.equals boxes the long client id, so a null lookup result never matches and
			// is rejected as NOT_FOUND.
			if (!Objects.equals(clientId, privateShareBean.getPrivateShareClientIdBySpaceId(spaceId))) {
				throw new DevZoneException(DevZoneException.DevZoneErrorCode.NOT_FOUND)
					.addCustomAttribute("isInvalidRequest", true);
			}

			// An app that is already installed in this space makes the link unusable; this raises
			// DIGEST_EXPIRED but sets isInvalidRequest rather than isDigestExpired.
			if (DevZoneWebAppUtil.hasInstalledApplication(spaceId, developerAppId)) {
				throw new DevZoneException(DevZoneException.DevZoneErrorCode.DIGEST_EXPIRED)
					.addCustomAttribute("isInvalidRequest", true);
			}

			// The search terms select the installation deployment request for this app and client;
			// the row is null when no such request exists.
			PrivateShareAppDeploymentRequestSearchTerms deploymentRequestSearchTerms = PrivateShareUtil.getPrivateShareAppInstallationDeploymentRequestSearchTerms(developerAppId, clientId);
			DataObject dataObject = privateShareBean.getPrivateShareAppDeploymentRequestDO(deploymentRequestSearchTerms, false, null);
			Row privateShareAppDeploymentRequestRow = dataObject.getRow("Private_Share_App_Deployment_Request");

			if (privateShareAppDeploymentRequestRow == null) {
				throw new DevZoneException(DevZoneException.DevZoneErrorCode.NOT_FOUND)
					.addCustomAttribute("isInvalidRequest", true);
			}

			// The developer's email and the app name shown on the page are both read from the
			// developer's space.
			String developerEmail = DevZonePersistenceUtil.getZohoCreatorBean(developerSpaceId, TransactionType._SUPPORTS).getSuperAdminEmail();
			ZCApplication zcApp = DevZonePersistenceUtil.getDevZoneBean(developerSpaceId, TransactionType._SUPPORTS)
				.getZCApplicationByDeveloperAppId(developerAppId);
			request.setAttribute("digest", digest);
			request.setAttribute("appName", zcApp.getWebApplicationEntity().getApplicationName());
			request.setAttribute("developerEmail", developerEmail);
		}
		catch(Exception exception) {
			if (exception instanceof DevZoneException) {
				DevZoneException devZoneException = (DevZoneException) exception;
				ErrorCode errorCode = devZoneException.getErrorCode();

				// Same mapping as the developer invitation: these three codes render ERROR with
				// the exception's attributes, and anything else is forwarded to an error page.
				if (errorCode == DevZoneException.DevZoneErrorCode.DIGEST_EXPIRED || errorCode == DevZoneException.DevZoneErrorCode.NOT_FOUND || errorCode == DevZoneException.DevZoneErrorCode.INVALID_DIGEST) {
					if (errorCode == DevZoneException.DevZoneErrorCode.INVALID_DIGEST) {
						devZoneException.addCustomAttribute("isInvalidRequest", true);
					}

					devZoneException.getCustomAttribute().forEach(request::setAttribute);
					return ERROR;
				}
			}

			handleExceptionUsingRequestDispatcher(exception);
			return null;
		}

		return SUCCESS;
	}
}
