/*
 * Normalizes and checks each portal user's identifier before the user list is processed further.
 * Identifiers are lowercased and de-duplicated across the list. Email or mobile identifiers are
 * then checked for format and against the signup types the portal allows. Failures are recorded on
 * each bean as an error code plus FAILURE status instead of being thrown, and the context's
 * processUserList decides the command's result.
 */
package com.zoho.creator.authz.internal.chain.core.command.validator;

import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.functionbean.config.portal.Configuration;
import com.zoho.creator.authz.internal.chain.commons.Error.PortalUserErrorCode;
import com.zoho.creator.authz.internal.context.portal.PortalUserContext;
import com.zoho.creator.authz.portal.PortalConstants;
import com.zoho.creator.authz.portal.bean.PortalUserBean;
import com.zoho.creator.authz.portal.bean.PortalUserBean.AdditionStatus;
import com.zoho.creator.authz.portal.bean.PortalUserBean.IdentifierType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ValidateIdentifiers implements Command {

	@Override
	public boolean execute(Context context) throws Exception {
		Set<String> identifiers = new HashSet<>();
		PortalUserContext portalUserContext = (PortalUserContext) context;
		List<PortalUserBean> portalUsers = portalUserContext.getPortalUsers();

		Configuration configuration = portalUserContext.getConfiguration();
		Integer allowedIdentifierType = configuration.getPortalConfig().getPortal().getAllowedSignupTypes();
		Boolean isEmailAllowed = PortalConstants.Allowed_User_Types.fromValue(allowedIdentifierType).isEmailAllowed();
		Boolean isMobileAllowed = PortalConstants.Allowed_User_Types.fromValue(allowedIdentifierType).isMobileAllowed();

		portalUsers.forEach(portalUser -> {
			String identifier = portalUser.getIdentifier().toLowerCase();
			if (!identifiers.add(identifier)) {
				portalUser.setErrorCode(PortalUserErrorCode.DUPLICATES_IN_LIST);
				portalUser.setAdditionStatus(AdditionStatus.FAILURE);
				return;
			}
			portalUser.setIdentifier(identifier);
			IdentifierType identifierType = portalUser.getIdentifierType();
			switch (identifierType) {
			case EMAILID:
				// validateEmailAddress reads getEmail, so the lowercased identifier must be copied
				// there first.
				portalUser.setEmail(identifier);
				validateEmailAddress(portalUser, isEmailAllowed);
				break;
			case MOBILE_NUMBER:
				// The format check reads getMobileNumber, not the identifier, and this loop never
				// sets that field.
				validateMobileNumber(portalUser, isMobileAllowed);
				break;
			default:
				break;
			}
		});
		// In commons-chain a true result ends the chain, so later commands run only when
		// processUserList returns false.
		return portalUserContext.processUserList();
	}

	private void validateEmailAddress(PortalUserBean portalUserBean, boolean isEmailAllowed) {
		if (!CreatorIAMUtil.isValidEmail(portalUserBean.getEmail())) {
			portalUserBean.setErrorCode(PortalUserErrorCode.INVALID_EMAIL_ID);
			portalUserBean.setAdditionStatus(AdditionStatus.FAILURE);
		}
		// Runs after the format check, so when both fail, IDENTIFIER_TYPE_NOT_ALLOWED overwrites
		// INVALID_EMAIL_ID.
		if (!isEmailAllowed) {
			portalUserBean.setErrorCode(PortalUserErrorCode.IDENTIFIER_TYPE_NOT_ALLOWED);
			portalUserBean.setAdditionStatus(AdditionStatus.FAILURE);
		}
	}

	private void validateMobileNumber(PortalUserBean portalUserBean, boolean isMobileAllowed) {
		if (!CreatorIAMUtil.isValidMobileNumber(portalUserBean.getMobileNumber())) {
			portalUserBean.setErrorCode(PortalUserErrorCode.INVALID_MOBILE_NUMBER);
			portalUserBean.setAdditionStatus(AdditionStatus.FAILURE);
		}
		// As with email, the not-allowed code replaces INVALID_MOBILE_NUMBER when both checks
		// fail.
		if (!isMobileAllowed) {
			portalUserBean.setErrorCode(PortalUserErrorCode.IDENTIFIER_TYPE_NOT_ALLOWED);
			portalUserBean.setAdditionStatus(AdditionStatus.FAILURE);
		}
	}
}
