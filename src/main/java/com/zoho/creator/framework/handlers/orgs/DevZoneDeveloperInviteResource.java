/*
 * Handles a REST update on an invitation by mapping the submitted status to a private-share client
 * status, passing it with the identifier to the acceptance service, and echoing the identifier
 * back.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.zoho.creator.customapp.rest.service.PrivateShareClientService;
import com.zoho.creator.devzone.constant.db.DevZoneDataModelConstant;
import com.zoho.creator.devzone.constant.db.PrivateShareDataModelConstants;
import com.zoho.creator.devzone.icrest.DevZoneICRESTUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

public class DevZoneDeveloperInviteResource extends ICRESTResourceHandler {

	public WriteResourceObject update(ICRESTUri uri, String identifier, ResourceObject resourceObject) throws ICRESTException {
		try {
			
			// The "status" field is cast to String, so a non-string value fails here and is
			// handled by the catch below.
			PrivateShareDataModelConstants.PrivateShareClientStatus status = DevZoneDataModelConstant.fromValue(PrivateShareDataModelConstants.PrivateShareClientStatus.VALUES, (String)resourceObject.get("status"));
			PrivateShareClientService.acceptPrivateShareClientInvitation(identifier, status);
			// The response holds only the URI and identifier, not the updated status.
			return new WriteResourceObject(uri, identifier);
		} catch(Exception e) {
			// Every failure, whether from parsing or the service, is rethrown as an
			// ICRESTException.
			throw DevZoneICRESTUtil.getICRESTException(e);
		}
	}
}
