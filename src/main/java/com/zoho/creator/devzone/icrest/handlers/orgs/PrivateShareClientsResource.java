/*
 * REST handler for private share clients: counting, single and list fetch, search, create,
 * re-invite through update, and delete. count and fetchAll build client and app search terms from
 * the same URI filters. Both switch to app-scoped service queries when filter_app_id is present.
 * Exceptions inside each try block are mapped through getICRESTException.
 */
package com.zoho.creator.devzone.icrest.handlers.orgs;

import com.fasterxml.jackson.core.type.TypeReference;
import com.zoho.creator.customapp.pojo.search.PrivateShareAppSearchTerms;
import com.zoho.creator.customapp.pojo.search.PrivateShareClientSearchTerms;
import com.zoho.creator.customapp.rest.dto.PrivateShareApplicationDTO;
import com.zoho.creator.customapp.rest.dto.PrivateShareClientDTO;
import com.zoho.creator.customapp.rest.service.PrivateShareApplicationService;
import com.zoho.creator.customapp.rest.service.PrivateShareClientService;
import com.zoho.creator.devzone.icrest.DevZoneICRESTConstants;
import com.zoho.creator.devzone.icrest.DevZoneICRESTUtil;
import com.zoho.creator.devzone.rest.util.JacksonUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.HashSet;
import java.util.List;

public class PrivateShareClientsResource extends ICRESTResourceHandler {
	
	/**
	 * Builds the client terms without paging so the total is not capped at one page. The int count
	 * is widened to long on return.
	 */
	public long count(ICRESTUri uri) throws ICRESTException {
		int totalCount;

		try {
			PrivateShareClientSearchTerms privateShareClientSearchTerms = DevZoneICRESTUtil.getPrivateShareClientSearchTermsBuilder(uri, false).build();
			PrivateShareAppSearchTerms privateShareAppSearchTerms = DevZoneICRESTUtil.getPrivateShareAppSearchTermsBuilder(uri).build(); 

			// With an app id, the count is limited to clients of that app and also honors the
			// version status and version filters. Without one, all clients matching the client
			// filters are counted.
			if (privateShareAppSearchTerms.getAppId() != null) {
				totalCount = PrivateShareClientService.getPrivateShareClientsCountByApplication(privateShareClientSearchTerms, privateShareAppSearchTerms);
				
				// Only computed when an app id is present; added as a custom property next to the
				// count.
				if (uri.isIncluded(DevZoneICRESTConstants.MANDATORY_UPDATE_ELIGIBLE_CLIENT_COUNT)) {
				    int eligibleClientCount = PrivateShareClientService.getEligibleClientCountForMandatoryDeployment(privateShareAppSearchTerms.getAppId());
				    uri.getRESTRepresentation().addCustomProperty(DevZoneICRESTConstants.MANDATORY_UPDATE_ELIGIBLE_CLIENT_COUNT, eligibleClientCount);
				}
			}
			else {
				totalCount = PrivateShareClientService.getPrivateShareClientsTotalCount(privateShareClientSearchTerms);
			}
		}
		catch (Exception ex) {
			throw DevZoneICRESTUtil.getICRESTException(ex);
		}

		return totalCount;
	}

	/**
	 * The id from the path must be numeric or parseLong fails and an internal error is returned.
	 */
	public ResourceObject fetch(ICRESTUri uri, String clientId) throws ICRESTException {
		try {
			PrivateShareClientDTO client = PrivateShareClientService.getPrivateShareClient(Long.parseLong(clientId));

			// Attaches the client's private share apps only when the include value is requested,
			// avoiding the extra lookup otherwise.
			if (uri.isIncluded(DevZoneICRESTConstants.PRIVATESHAREAPPS)) {
				List<PrivateShareApplicationDTO> privateShareApps = PrivateShareApplicationService.getPrivateShareApplicationsByClient(Long.parseLong(clientId));
				client.setPrivateShareApps(privateShareApps);
			}

			return JacksonUtil.convertValue(client, DefaultResourceObject.class);
		}
		catch (Exception ex) {
			throw DevZoneICRESTUtil.getICRESTException(ex);
		}
	}

	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
		try {
			// Paging is on here, so at most 50 clients come back per call.
			PrivateShareClientSearchTerms privateShareClientSearchTerms = DevZoneICRESTUtil.getPrivateShareClientSearchTermsBuilder(uri, true).build();
			PrivateShareAppSearchTerms privateShareAppSearchTerms = DevZoneICRESTUtil.getPrivateShareAppSearchTermsBuilder(uri).build(); 

			List<PrivateShareClientDTO> privateShareClients;

			if (privateShareAppSearchTerms.getAppId() != null) {
				privateShareClients = PrivateShareClientService.getPrivateShareClientsByApplication(privateShareClientSearchTerms, privateShareAppSearchTerms);
			}
			else {
				privateShareClients = PrivateShareClientService.getPrivateShareClients(privateShareClientSearchTerms);
			}

			List<? extends ResourceObject> resourceObjects = JacksonUtil.convertValue(privateShareClients, new TypeReference<List<DefaultResourceObject>>() {});
			return (List<ResourceObject>) resourceObjects;
		}
		catch (Exception ex) {
			throw DevZoneICRESTUtil.getICRESTException(ex);
		}
	}
	
	/**
	 * Search shares fetchAll's path; the search value is applied as an email-contains match in the
	 * client terms builder.
	 */
	public List<ResourceObject> search(ICRESTUri uri) throws ICRESTException {
		return this.fetchAll(uri);
	}

	/**
	 * Reads email_id from the request body and creates the client with an empty set as the second
	 * argument. The new client id is returned.
	 */
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		try {
			String clientEmailId = (String) resourceObject.get("email_id");
			
			long clientId = PrivateShareClientService.createPrivateShareClient(clientEmailId, new HashSet<>());
			
			return new WriteResourceObject(uri, Long.valueOf(clientId));
		}
		catch (Exception ex) {
			throw DevZoneICRESTUtil.getICRESTException(ex);
		}
	}
	
	@Override
	public WriteResourceObject update(ICRESTUri uri, String id, ResourceObject resourceObject) throws ICRESTException {
		try {
			// Only a true resent_invite triggers a re-invite. Otherwise the call falls through to
			// the parent update, whose exceptions are outside this try block and are not mapped.
			if (resourceObject.getBoolean("resent_invite")) {
				PrivateShareClientService.reInvitePrivateShareClient(Long.parseLong(id));
				return new WriteResourceObject(uri, id);
			}
		}
		catch (Exception ex) {
			throw DevZoneICRESTUtil.getICRESTException(ex);
		}

		return super.update(uri, id, resourceObject);
	}

	public boolean delete(ICRESTUri uri, String clientId) throws ICRESTException {
		try {
			int rowsDeleted = PrivateShareClientService.deletePrivateShareClient(Long.parseLong(clientId));
			// Returns false when no row matched the id, and true when at least one row was
			// deleted.
			return rowsDeleted > 0;
		}
		catch (Exception ex) {
			throw DevZoneICRESTUtil.getICRESTException(ex);
		}
	}

}
