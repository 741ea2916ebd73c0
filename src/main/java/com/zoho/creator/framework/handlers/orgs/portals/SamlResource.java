/*
 * Manages SAML single sign-on for an app's customer portal, with the app id taken from the
 * "portals" URI segment. fetchAll reads the portal's SAML config through the IAM integrator, using
 * the portal's IAM id and the current space id, and reports isEnabled plus the URLs and algorithm.
 * create and update pass the posted fields and an optional certificate file to
 * ClientPortalUtil.setupPortalSAML in "add" or "update" mode. deleteAll removes the setup through
 * PortalSettingsHelper. A result of "INVALID_CERTIFICATE" maps to UNSUPPORTED_OPERATION with
 * custom code 452; any result other than "success", and most thrown failures, become a logged
 * general error.
 */
package com.zoho.creator.framework.handlers.orgs.portals;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.security.UploadedFileItem;
import com.zoho.accounts.AccountsProto;
import com.zoho.creator.authz.internal.integrator.iam.IAMIntegratorImpl;
import com.zoho.creator.authz.portal.helper.PortalSettingsHelper;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class SamlResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(SamlResource.class.getName());

	@Override
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
		try {
			List<ResourceObject> listWRO = new ArrayList<>();
			JSONObject respObj = new JSONObject();
			Long appId = Long.valueOf((String) uri.getResourceIdentifer("portals"));
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
			Customer_Portals portalObj = app.getCustomerPortalEntity();
			// If the app has no portal entity, this dereference throws and the catch turns it into
			// a general error.
			Long portalZid = portalObj.getIamPortalId();
			AccountsProto.Account.AuthDomain.Saml samlConfig = IAMIntegratorImpl.getInstance()
					.getClientPortal(portalZid, AppCreatorUtil.getZohoSpaceId()).getPortalSAMLConfig();
			// A missing or disabled config yields only "isEnabled": false, with no URLs or
			// algorithm.
			if (samlConfig != null && samlConfig.getIsSamlEnabled() == true) {
				respObj.put("isEnabled", true);
				respObj.put("loginUrl", samlConfig.getSamlLoginUrl());
				respObj.put("logoutUrl", samlConfig.getSamlLogoutUrl());
				respObj.put("algorithm", samlConfig.getAlgorithm());
			} else {
				respObj.put("isEnabled", false);
			}
			ResourceObject response = new DefaultResourceObject(respObj);
			listWRO.add(response);
			return listWRO;

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while setting up saml", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
			throw icrestException;
		}
	}

	@Override
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		try {
			Long appId = Long.valueOf((String) uri.getResourceIdentifer("portals"));
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
			// Fields are read with String casts, so a non-string value throws ClassCastException
			// and ends as a general error.
			String loginUrl = (String) resourceObject.get("loginUrl");
			String logoutUrl = (String) resourceObject.get("logoutUrl");
			String publicKey = (String) resourceObject.get("publicKey");
			String algorithm = (String) resourceObject.get("algorithm");
			// The certificate file is optional; null is passed on when nothing was uploaded.
			UploadedFileItem uploadedFileItem = (UploadedFileItem) resourceObject.get("certFile");
			File certFile = null;
			if(uploadedFileItem != null) {
				certFile = uploadedFileItem.getUploadedFile();
			}
			String result = ClientPortalUtil.setupPortalSAML(app.getApplicationLinkName(), loginUrl, logoutUrl,
					publicKey, algorithm, "add", certFile);
			// The invalid-certificate case is checked first so it gets its own error code 452 and
			// the raw result string as its message.
			if (result.equals("INVALID_CERTIFICATE")) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				icrestException.setCustomErrorCode("452");
				icrestException.setCustomErrorMessage(result);
				throw icrestException;
			} else if (!result.equals("success")) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
				icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
				throw icrestException;
			} else {
				// Success returns a write object with no payload.
				WriteResourceObject wro = new WriteResourceObject(uri, null);
				return wro;
			}
		} catch (ICRESTException e) {
			LOGGER.log(Level.SEVERE, "Exception while setting up saml", e);
			throw e;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while setting up saml", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
			throw icrestException;
		}
	}

	@Override
	public WriteResourceObject update(ICRESTUri uri, String identifier, ResourceObject resourceObject)
			throws ICRESTException {
		try {
			// The portal is located from the portals segment, exactly as in create; only the mode
			// passed at setup differs.
			Long appId = Long.valueOf((String) uri.getResourceIdentifer("portals"));
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
			String loginUrl = (String) resourceObject.get("loginUrl");
			String logoutUrl = (String) resourceObject.get("logoutUrl");
			String publicKey = (String) resourceObject.get("publicKey");
			String algorithm = (String) resourceObject.get("algorithm");
			UploadedFileItem uploadedFileItem = (UploadedFileItem) resourceObject.get("certFile");
			File certFile = null;
			if(uploadedFileItem != null) {
				certFile = uploadedFileItem.getUploadedFile();
			}
			String result = ClientPortalUtil.setupPortalSAML(app.getApplicationLinkName(), loginUrl, logoutUrl,
					publicKey, algorithm, "update", certFile);
			// Result handling mirrors create: 452 for an invalid certificate, a general error for
			// anything other than "success".
			if (result.equals("INVALID_CERTIFICATE")) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				icrestException.setCustomErrorCode("452");
				icrestException.setCustomErrorMessage(result);
				throw icrestException;
			} else if (!result.equals("success")) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
				icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
				throw icrestException;
			}
			else {
				WriteResourceObject wro = new WriteResourceObject(uri, null);
				return wro;
			}
		} catch (ICRESTException e) {
			LOGGER.log(Level.SEVERE, "Exception while setting up saml", e);
			throw e;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while setting up saml", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
			throw icrestException;
		}
	}

	@Override
	public boolean deleteAll(ICRESTUri uri) throws ICRESTException {
		// Parsing happens outside the try, so a non-numeric id escapes as NumberFormatException
		// instead of a general error.
		Long appId = Long.valueOf((String) uri.getResourceIdentifer("portals"));
		try {
			Customer_Portals portalEntity = MetaManagerBeanImpl.getInstance().getApplication(appId)
					.getCustomerPortalEntity();
			// A null portal is turned into a RuntimeException so the catch below reports it as a
			// general error.
			if (portalEntity == null) {
				throw new RuntimeException("Portal Entity is null");
			}
			// The delete needs both the internal portal id and the IAM portal id, the latter
			// passed as a string.
			long portalId = portalEntity.getPortalId();
			String iamPortalId = String.valueOf(portalEntity.getIamPortalId());
			PortalSettingsHelper.getInstance().deletePortalSAML(portalId, appId, iamPortalId);
			// True is returned only after deletePortalSAML returns without throwing.
			return true;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while deleting saml setup", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
			throw icrestException;
		}
	}
}
