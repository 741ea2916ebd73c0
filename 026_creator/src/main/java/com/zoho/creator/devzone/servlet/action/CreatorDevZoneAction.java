/*
 * Two servlet actions render invitation pages from an encrypted "digest" request parameter. The
 * first handles a developer's invitation to a client. The second handles a client's invitation to
 * install a developer's app. Each checks that the logged-in user is a super admin, decodes the
 * digest, and rejects stale invitations by throwing DevZoneException with custom attributes. On
 * success it copies the digest and display values into request attributes and returns "success".
 * Both catch blocks map expired, not-found and invalid-digest errors to request attributes and
 * "error"; any other exception goes to handleExceptionUsingRequestDispatcher, and the method
 * returns null.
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
	 * Returns "success" only when the digest decodes, has not expired, and the developer space
	 * still holds a client row for the decoded client id whose STATUS is INVITED; a missing row or
	 * any other status gives NOT_FOUND.
	 */
	public String showDevZoneDeveloperInvite() throws ServletException, IOException {
		try {
			long loginUserId = DevZoneUserUtil.getLoginUserId();
			DevZonePermissionUtil.validateSuperAdminPermission(loginUserId);
			String digest = request.getParameter("digest");
			PrivateShareClientInvitation invitation = DevZoneEncryptionUtil.getPrivateShareClientInvitationFromDigest(digest);
			long developerSpaceId = invitation.getDeveloperSpaceId();
			long clientId = invitation.getClientId();
			if (invitation.getExpireDateTime().isBefore(Instant.now())) {
				// The developer's screen name is attached to the exception so the error view can
				// still name the developer although the invitation is rejected.
				throw new DevZoneException(DevZoneException.DevZoneErrorCode.DIGEST_EXPIRED).addCustomAttribute("isDigestExpired", true).addCustomAttribute("developerScreenName", SpaceUtil.getScreenNameFromZid(developerSpaceId));
			}
			PrivateShareBean privateShareBean = DevZonePersistenceUtil.getPrivateShareBean(developerSpaceId, TransactionType._SUPPORTS);
			Row clientDetails = privateShareBean.getPrivateShareClientDetailsRow(clientId);
			if(Objects.isNull(clientDetails) || !PrivateShareDataModelConstants.PrivateShareClientStatus.INVITED.equalsToValue(clientDetails.getString("STATUS"))) {
				throw new DevZoneException(DevZoneException.DevZoneErrorCode.NOT_FOUND).addCustomAttribute("isInvalidRequest", true);
			}
			// The original encrypted digest, not the decoded ids, is what the view receives.
			request.setAttribute("digest", digest);
			request.setAttribute("developerScreenName", SpaceUtil.getScreenNameFromZid(developerSpaceId));
			return "success";
		} catch (Exception exception) {
			if (exception instanceof DevZoneException) {
				DevZoneException devZoneException = (DevZoneException) exception;
				ErrorCode errorCode = devZoneException.getErrorCode();
				// Only these three codes render the error view. INVALID_DIGEST gets
				// isInvalidRequest added here because it is not raised in this method with that
				// attribute, while the other two already carry their flags.
				if (errorCode == DevZoneException.DevZoneErrorCode.DIGEST_EXPIRED || errorCode == DevZoneException.DevZoneErrorCode.NOT_FOUND || errorCode == DevZoneException.DevZoneErrorCode.INVALID_DIGEST) {
					if(errorCode == DevZoneException.DevZoneErrorCode.INVALID_DIGEST) {
						devZoneException.addCustomAttribute("isInvalidRequest", true);
					}
					// Every custom attribute of the exception becomes a request attribute; for an
					// expired digest that is isDigestExpired=true plus developerScreenName.
					devZoneException.getCustomAttribute().forEach(request::setAttribute);
					return "error";
				}
			}
			// Other failures, including DevZoneException with any other code, are passed to the
			// superclass handler, after which the method falls through and returns null.
			handleExceptionUsingRequestDispatcher(exception);
		}
		return null;
	}

	/**
	 * Returns "success" only when the digest decodes and is not expired, names the client
	 * registered for the current space, the app is not yet installed there, and a matching
	 * deployment request row exists.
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

			// A null expiry time skips the expiry check, so such an invitation is treated as never
			// expiring.
			if (Objects.nonNull(invitation.getExpireDateTime()) && invitation.getExpireDateTime().isBefore(Instant.now())) {
				throw new DevZoneException(DevZoneException.DevZoneErrorCode.DIGEST_EXPIRED).addCustomAttribute("isDigestExpired", true).addCustomAttribute("developerScreenName", SpaceUtil.getScreenNameFromZid(developerSpaceId));
			}
			long spaceId = AppCreatorUtil.getZohoSpaceId();
			PrivateShareBean privateShareBean = DevZonePersistenceUtil.getPrivateShareBean(developerSpaceId, TransactionType._SUPPORTS);
			// The client id in the digest must equal the private share client id mapped to the
			// logged-in user's space. A digest issued for a different client is therefore reported
			// as NOT_FOUND with isInvalidRequest.
			if(!Objects.equals(clientId, privateShareBean.getPrivateShareClientIdBySpaceId(spaceId))) {
				throw new DevZoneException(DevZoneException.DevZoneErrorCode.NOT_FOUND).addCustomAttribute("isInvalidRequest", true);
			}
			PrivateShareAppDeploymentRequestSearchTerms deploymentRequestSearchTerms = PrivateShareUtil.getPrivateShareAppInstallationDeploymentRequestSearchTerms(developerAppId, clientId);
			
			// An app already installed in this space is reported as DIGEST_EXPIRED rather than
			// NOT_FOUND, so the view treats the invitation as used up.
			if(DevZoneWebAppUtil.hasInstalledApplication(spaceId, developerAppId)) {
				throw new DevZoneException(DevZoneException.DevZoneErrorCode.DIGEST_EXPIRED).addCustomAttribute("isInvalidRequest", true);
			}
			
			// The search terms built from the developer app id and client id select the deployment
			// request. If the returned DataObject has no row of that table, there is no request to
			// honour and NOT_FOUND is thrown.
			DataObject dataObject = privateShareBean.getPrivateShareAppDeploymentRequestDO(deploymentRequestSearchTerms, false, null);
			Row privateShareAppDeploymentRequestRow = dataObject.getRow("Private_Share_App_Deployment_Request");
			if(Objects.isNull(privateShareAppDeploymentRequestRow)) {
				throw new DevZoneException(DevZoneException.DevZoneErrorCode.NOT_FOUND).addCustomAttribute("isInvalidRequest", true);
			}
			// Both lookups use the developer's space, not the current one: the super admin email
			// of that space and its application for the developer app id.
			String developerEmail = DevZonePersistenceUtil.getZohoCreatorBean(developerSpaceId, TransactionType._SUPPORTS).getSuperAdminEmail();
			ZCApplication zcApp = DevZonePersistenceUtil.getDevZoneBean(developerSpaceId, TransactionType._SUPPORTS).getZCApplicationByDeveloperAppId(developerAppId);
			request.setAttribute("digest", digest);
			request.setAttribute("appName", zcApp.getWebApplicationEntity().getApplicationName());
			request.setAttribute("developerEmail", developerEmail);
			return "success";
		} catch (Exception exception) {
			if (exception instanceof DevZoneException) {
				DevZoneException devZoneException = (DevZoneException) exception;
				ErrorCode errorCode = devZoneException.getErrorCode();
				if (errorCode == DevZoneException.DevZoneErrorCode.DIGEST_EXPIRED || errorCode == DevZoneException.DevZoneErrorCode.NOT_FOUND || errorCode == DevZoneException.DevZoneErrorCode.INVALID_DIGEST) {
					if(errorCode == DevZoneException.DevZoneErrorCode.INVALID_DIGEST) {
						devZoneException.addCustomAttribute("isInvalidRequest", true);
					}
					devZoneException.getCustomAttribute().forEach(request::setAttribute);
					return "error";
				}
			}
			handleExceptionUsingRequestDispatcher(exception);
		}
		return null;

	}

}
