/*
 * Manages the sender address for portal emails of the application named by the "portals" URI
 * segment. createAll stores one address through PortalSettingsManager.updateFromAndReplyToEmail,
 * and fetchAll lists the portal's sender addresses from PortalSettingsHelper. search reports one
 * address's domain status from SenderEmailProcessor. Each operation logs its failures and rethrows
 * them as GENERAL_ERROR with a retry message.
 */
package com.zoho.creator.framework.handlers.orgs.portals;

import com.adventnet.iam.security.SecurityUtil;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zoho.creator.authz.portal.PortalConstants;
import com.zoho.creator.authz.portal.bean.PortalSenderEmail;
import com.zoho.creator.authz.portal.helper.PortalSettingsHelper;
import com.zoho.creator.authz.portal.manager.PortalSettingsManager;
import com.zoho.creator.operation.emailmanagement.SenderEmailProcessor;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class PortalSenderMailResource extends ICRESTResourceHandler{
	private static final Logger LOGGER = Logger.getLogger(ImportCustomersResource.class.getName());
	
	/**
	 * These singleton collaborators are fetched once per handler instance and shared by the three
	 * operations.
	 */
	PortalSettingsManager portalSettingsManager = PortalSettingsManager.getInstance();
	SenderEmailProcessor senderEmailProcessor = SenderEmailProcessor.getInstance();
	PortalSettingsHelper portalSettingsHelper = PortalSettingsHelper.getInstance();
	
	@Override
	public List<WriteResourceObject> createAll(ICRESTUri uri, List<ResourceObject> resourceObjects)
			throws ICRESTException {
		try {
			// A non-numeric portals id throws NumberFormatException, which becomes GENERAL_ERROR
			// below.
			long appId = Long.parseLong((String) uri.getResourceIdentifer("portals"));
			String email = "";

			// Only the last resource object's emailId survives this loop, and with an empty list
			// the empty string is passed on.
			for (ResourceObject resourceObject : resourceObjects) {
				email = (String) resourceObject.get("emailId");
			}

			// The current request is passed along with the app id and the chosen address.
			portalSettingsManager.updateFromAndReplyToEmail(appId, email, SecurityUtil.getCurrentRequest());

			List<WriteResourceObject> wroList = new ArrayList<>();
			// The result uses the stored email as its identifier.
			wroList.add(new WriteResourceObject(uri, email));
			return wroList;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while Updating Portal Sender Email Address", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
			throw icrestException;
		}
	}

	@Override
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
		List<ResourceObject> senderEmailResourceObjectList = new ArrayList<>();
		try {
			long appId = Long.parseLong((String) uri.getResourceIdentifer("portals"));
			// Each address in the returned set becomes one resource object: a
			// PortalSenderEmail(address, null, false) is serialised with Jackson, and the text is
			// reparsed as a JSONObject.
			Set<String> verifiedEmailsList = portalSettingsHelper.getPortalSenderEmails(appId);
			for (String verifiedEmail : verifiedEmailsList) {
				JSONObject portalSenderEmailJson = new JSONObject(new ObjectMapper().
						writeValueAsString(new PortalSenderEmail(verifiedEmail, null, false)));
				ResourceObject senderEmailResourceObject = new DefaultResourceObject(portalSenderEmailJson);
				senderEmailResourceObjectList.add(senderEmailResourceObject);
			}
			// An empty set still yields a one-element list whose object was built from a null
			// JSONObject, so this method never returns an empty list.
			if(verifiedEmailsList.isEmpty()) {
				ResourceObject senderEmailResourceObject = new DefaultResourceObject((JSONObject) null);
				senderEmailResourceObjectList.add(senderEmailResourceObject);
			}
			return senderEmailResourceObjectList;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while Fetching Sender Email Details", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
			throw icrestException;
		}
	}
	
	@Override
	public List<ResourceObject> search(ICRESTUri uri) throws ICRESTException {
		try {
			List<ResourceObject> senderEmailResourceObjectList = new ArrayList<>();
			// A missing search value becomes the empty string, which is still passed to
			// getEmailDomainStatus.
			String email = uri.getSearchValue() != null ? uri.getSearchValue() : "";
			PortalConstants.EmailDomainStatus emailDomainStatus = senderEmailProcessor.getEmailDomainStatus(email);
			JSONObject domainStatusObject = new JSONObject();
			domainStatusObject.put("email", email);
			// The status enum is put into the JSONObject as is, and on success the list holds one
			// object pairing the searched email with that status.
			domainStatusObject.put("domainStatus", emailDomainStatus);
			ResourceObject senderEmailResourceObject = new DefaultResourceObject(domainStatusObject);
			senderEmailResourceObjectList.add(senderEmailResourceObject);
			
			return senderEmailResourceObjectList;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while Fetching Email Domain Status", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
			throw icrestException;
		}
	}

}
