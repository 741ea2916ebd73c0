/*
 * REST handler for one portal app's SAML sign-in settings. fetchAll reads the current
 * configuration through IAMProxy's client portal API. create and update send the request fields,
 * plus an optional uploaded certificate file, to ClientPortalUtil.setupPortalSAML in "add" or
 * "update" mode and turn its result string into a response or an error. deleteAll removes the
 * setup. Every method first resolves the application from the numeric "portals" URI identifier.
 * Failures are logged and rethrown as GENERAL_ERROR with a generic message, except for a rejected
 * certificate, which gets its own error code.
 */
package com.zoho.creator.framework.handlers.orgs.portals;

import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.security.UploadedFileItem;
import com.zoho.accounts.AccountsProto;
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

	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
		try {
			List<ResourceObject> listWRO = new ArrayList<ResourceObject>();
			JSONObject respObj=new JSONObject();
			// The "portals" identifier is treated as the application id, so a non-numeric value
			// throws NumberFormatException, which the catch below turns into a general error.
			Long appId = Long.valueOf((String) uri.getResourceIdentifer("portals"));
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
			Customer_Portals portalObj = app.getCustomerPortalEntity();
			// The portal's IAM portal id, as a string, serves both to pick the client portal API
			// and as the key for the SAML lookup.
			String clientZaid = portalObj.getIamPortalId().toString();
			AccountsProto.Account.AuthDomain.Saml samlConfig = IAMProxy.getInstance().getClientPortalAPI(clientZaid)
					.getClientSAMLAuthConfig(clientZaid);
			// A missing or disabled configuration both yield only {"isEnabled": false}, with no
			// URL or algorithm fields. Only an enabled configuration adds loginUrl, logoutUrl and
			// algorithm.
			if(samlConfig!=null && samlConfig.getIsSamlEnabled()){
                respObj.put("isEnabled", true);
                respObj.put("loginUrl", samlConfig.getSamlLoginUrl());
                respObj.put("logoutUrl", samlConfig.getSamlLogoutUrl());
                respObj.put("algorithm", samlConfig.getAlgorithm());
			}
			else{
                respObj.put("isEnabled", false);
			}
			// The returned list always holds exactly one object, whether or not SAML is enabled.
			ResourceObject response=new DefaultResourceObject(respObj);
			listWRO.add(response);
			return listWRO;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while setting up saml", e);
			ICRESTException icrestException =  new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong");
			throw icrestException;
		}
	}

	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		try {
			Long appId = Long.valueOf((String) uri.getResourceIdentifer("portals"));
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
			// The fields are read by key and cast, so a value of another type throws
			// ClassCastException and ends in the general error path.
			String loginUrl=(String)resourceObject.get("loginUrl");
			String logoutUrl=(String)resourceObject.get("logoutUrl");
			String publicKey=(String)resourceObject.get("publicKey");
			String algorithm=(String)resourceObject.get("algorithm");
			// The certificate upload is optional. certFile stays null when no file was sent, and
			// setupPortalSAML receives null.
			UploadedFileItem uploadedFileItem=(UploadedFileItem)resourceObject.get("certFile");
			File certFile=null;
			if(uploadedFileItem!=null){
				certFile=uploadedFileItem.getUploadedFile();  
			}
			String result=ClientPortalUtil.setupPortalSAML(app.getApplicationLinkName(), loginUrl, logoutUrl, publicKey, algorithm, "add", certFile);
			// This check comes before the success test so that a rejected certificate reports
			// UNSUPPORTED_OPERATION with custom code 452 and the result text as its message,
			// rather than the generic failure.
			if(result.equals("INVALID_CERTIFICATE")){
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				icrestException.setCustomErrorCode("452");
				icrestException.setCustomErrorMessage(result);
				throw icrestException;
			}
			if(!result.equals("success")){
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
				icrestException.setCustomErrorMessage("Something went wrong");
				throw icrestException;
			}
			// A successful write carries the request URI but no resource id.
			WriteResourceObject wro=new WriteResourceObject(uri, null);
			return wro;
		}
		catch(ICRESTException e){
			LOGGER.log(Level.SEVERE, "Exception while setting up saml", e);
			throw e;
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while setting up saml", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong");
			throw icrestException;

		}
	}

	/**
	 * Identical flow to create, except setupPortalSAML runs in "update" mode, with the same result
	 * mapping and error codes.
	 */
	public WriteResourceObject update(ICRESTUri uri, String identifier, ResourceObject resourceObject) throws ICRESTException {

		try {

			Long appId = Long.valueOf((String) uri.getResourceIdentifer("portals"));
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
			String loginUrl=(String)resourceObject.get("loginUrl");
			String logoutUrl=(String)resourceObject.get("logoutUrl");
			String publicKey=(String)resourceObject.get("publicKey");
			String algorithm=(String)resourceObject.get("algorithm");
			UploadedFileItem uploadedFileItem=(UploadedFileItem)resourceObject.get("certFile");
			File certFile=null;
			if(uploadedFileItem!=null){
				certFile=uploadedFileItem.getUploadedFile();  
			}
			String result=com.zoho.creator.edit.util.ClientPortalUtil.setupPortalSAML(app.getApplicationLinkName(), loginUrl, logoutUrl, publicKey, algorithm, "update", certFile);
			if(result.equals("INVALID_CERTIFICATE")){
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				icrestException.setCustomErrorCode("452");
				icrestException.setCustomErrorMessage(result);
				throw icrestException;
			}
			if(!result.equals("success")){
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
				icrestException.setCustomErrorMessage( "Something went wrong" );
				throw icrestException;
			}
			WriteResourceObject wro=new WriteResourceObject(uri, null);
			return wro;
		}
		catch(ICRESTException e){
			LOGGER.log(Level.SEVERE, "Exception while setting up saml", e);
			throw e;
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while setting up saml", e);
			ICRESTException icrestException =  new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage( "Something went wrong" );
			throw icrestException;
		}
	}

	public boolean deleteAll(ICRESTUri uri) throws ICRESTException {
		Long appId = Long.valueOf((String) uri.getResourceIdentifer("portals"));
		String appLinkName;
		try {
			appLinkName = MetaManagerBeanImpl.getInstance().getApplication(appId).getApplicationLinkName();
			// Deletion goes by the application's link name, not by the numeric id.
			ClientPortalUtil.deletePortalSAML(appLinkName);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while deleting saml setup", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong");
			throw icrestException;
		}
		// true is returned only when the lookup and the deletion both finish without throwing.
		return true;
	}

}
