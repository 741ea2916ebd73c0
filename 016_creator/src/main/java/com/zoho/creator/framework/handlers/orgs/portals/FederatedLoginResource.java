/*
 * Configures and removes federated sign-in for the portal of the application whose id comes from
 * the "portals" URI segment. create parses a JSON map from authentication mode to that mode's
 * settings and works out a client id and secret for each mode. For Apple it builds the client
 * secret from an inline private key or an uploaded certificate file. Each pair goes to
 * PortalSettingsHelper.configureFederatedLogin inside a MangoBean biter created with
 * TransactionType._REQUIRES, and delete does the same with deleteFederatedLogin for one mode.
 * Every failure reaches the caller as an ICRESTException carrying a generic retry message.
 */
package com.zoho.creator.framework.handlers.orgs.portals;

import com.adventnet.iam.security.UploadedFileItem;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authz.portal.PortalConstants;
import com.zoho.creator.authz.portal.helper.PortalSettingsHelper;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.io.File;
import java.lang.reflect.UndeclaredThrowableException;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * A class that provides resources for federated login
 */
public class FederatedLoginResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(FederatedLoginResource.class.getName());

	/**
	 * These keys are read from a mode's own settings object, except the certificate key, which is
	 * read from the request resource object as an uploaded file.
	 */
	public static final String CLIENTID = "clientId";
	public static final String CLIENTSECRET = "clientSecret";
	public static final String APPLE_APP_ID ="appleAppId";
	public static final String APPLE_SERVICES_ID ="appleServicesId";
	public static final String APPLE_KEY_ID ="appleKeyId";
	public static final String APPLE_PRIVATE_KEY ="applePrivateKey";
	public static final String APPLE_CERTIFICATE_FILE ="appleCertFile";
	/**
	 * Used inside the transactional lambdas, while the Apple branch fetches the same singleton
	 * again through getInstance().
	 */
	private PortalSettingsHelper portalSettingsHelper = PortalSettingsHelper.getInstance();

	/**
	 * Creates a WriteResourceObject that configures the  federated login for a portal
	 * 
	 * @param uri           The ICRESTUri object for the portal.
	 * @param resourceObject The resource object containing the federated login configurations.
	 * @return The WriteResourceObject for the given uri.
	 * @throws ICRESTException If there is an error while configuring the federated login.
	 */
	@Override
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		WriteResourceObject writeResourceObject = new WriteResourceObject(uri);
		
		try {
			// The portals identifier must parse as a decimal long; otherwise NumberFormatException
			// is thrown, and the generic catch turns it into GENERAL_ERROR.
			Long appId = Long.valueOf((String) uri.getResourceIdentifer("portals"));
			ZCApplication app = (ZCApplication) MetaManagerBeanImpl.getInstance().getApplication(appId);

			// configurations arrives as JSON text rather than an object: each top-level key names
			// a mode and maps to that mode's settings, for example a Google key whose value is
			// {"clientId": "a", "clientSecret": "b"}, which leads to configureFederatedLogin(app,
			// "a", "b", GOOGLE).
			String configurationsJsonString =  (String) resourceObject.get("configurations");
			JSONObject configurationsJson = new JSONObject(configurationsJsonString);

			Iterator<String> configurations = configurationsJson.keys();

			// These are declared outside the loop, so a mode that sets neither value, such as
			// ZOHO, passes whatever an earlier key left, or empty strings when it is the first key
			// the iterator yields.
			String clientId = "", clientSecret = "";

			while(configurations.hasNext()) {

				String configurationType = (String) configurations.next();
				// getJSONObject throws JSONException when a key's value is not an object, and that
				// ends the whole request with GENERAL_ERROR.
				JSONObject configuration = configurationsJson.getJSONObject(configurationType);

				PortalConstants.AuthenticationMode authenticationMode = PortalConstants.AuthenticationMode.getAuthenticationMode(configurationType);

				// Switching on a null mode throws NullPointerException, so a key that
				// getAuthenticationMode cannot map ends as GENERAL_ERROR; a mapped mode not listed
				// here reaches the default IllegalArgumentException.
				switch(authenticationMode) {
				   case APPLE:
					   String appleAppId = configuration.getString(APPLE_APP_ID);
					   String serviceId = configuration.getString(APPLE_SERVICES_ID); 
					   String keyId = configuration.getString(APPLE_KEY_ID);
					   
					   // An inline private key takes precedence; the uploaded certificate file is
					   // consulted only without one, and a missing file ends the request as
					   // GENERAL_ERROR.
					   if(configuration.has(APPLE_PRIVATE_KEY)) {
						   String applePrivateKey = configuration.getString(APPLE_PRIVATE_KEY);
						   clientSecret = PortalSettingsHelper.getInstance().generateAppleClientSecret(appleAppId, serviceId, keyId, applePrivateKey);
					   } else {
						   UploadedFileItem uploadedFileItem = (UploadedFileItem) resourceObject.get(APPLE_CERTIFICATE_FILE);
						   if(uploadedFileItem == null) {
							   throw new RuntimeException();
						   }
						   File certFile = (File) uploadedFileItem.getUploadedFile();
						   clientSecret = PortalSettingsHelper.getInstance().generateAppleClientSecret(appleAppId, serviceId, keyId, certFile);
					   }
					   // For Apple, the services id rather than the app id is stored as the client
					   // id.
					   clientId = serviceId;
					   
					   break; 
					   
				   // These three modes require both keys and then fall through to the ZOHO break,
				   // so ZOHO itself reads no settings.
				   case LINKEDIN:
				   case FACEBOOK:
				   case GOOGLE:
					   clientId = (String) configuration.getString(CLIENTID);
					   clientSecret = (String) configuration.getString(CLIENTSECRET);
				   
				   case ZOHO:
					   break;
					
				   default:
					   throw new IllegalArgumentException("Invalid authentication mode passed");
				}
				
				// These locals exist so the lambda can capture the values: clientId and
				// clientSecret are reassigned, so they are not effectively final.
				String finalClientId = clientId;
				String finalClientSecret = clientSecret;
				PortalConstants.AuthenticationMode finalAuthenticationMode = authenticationMode;
				
				// Each key gets its own biter call, so when a later key fails, this method does
				// not undo the configure calls already made for earlier keys.
				MangoBean.newBiter(TransactionType._REQUIRES)
						.bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingRunnable) () -> portalSettingsHelper.configureFederatedLogin(app, finalClientId, finalClientSecret, finalAuthenticationMode)));
	
			}			
			
		} catch (UndeclaredThrowableException e) {
			// Only a wrapped cause whose text contains the Zoho Login app-name message maps to
			// INVALID_APP_NAME; this branch and the one after it rethrow without logging.
			if(e.getUndeclaredThrowable().toString().contains("Invalid app name for Zoho Login")) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.INVALID_APP_NAME);
				icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
				throw icrestException;
			}
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
			throw icrestException;
		} catch (Exception e) {
			// Every other failure, including JSON errors, id parsing and the missing certificate
			// file, is logged and collapsed into GENERAL_ERROR.
			LOGGER.log(Level.SEVERE, "Exception while setting up federated login", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
			throw icrestException;
		}
		// The returned object carries only the URI, with no identifier.
		return writeResourceObject;
	}

	/**
	 * Deletes the federated login settings for  a portal.
	 * 
	 * @param uri             The ICRESTUri object for the portal.
	 * @param identifier      The authentication mode of the federated login.
	 * @return true if the deletion is successful.
	 * @throws ICRESTException If there is an error during the deletion.
	 */
	@Override
	public boolean delete(ICRESTUri uri, String identifier) throws ICRESTException {
		try {
			// identifier is the mode name taken from the URI and is mapped with the same
			// getAuthenticationMode call that create uses.
			String type = (String) identifier;
			Long appId = Long.valueOf((String) uri.getResourceIdentifer("portals"));
			ZCApplication app = (ZCApplication) MetaManagerBeanImpl.getInstance().getApplication(appId);
			
			PortalConstants.AuthenticationMode authenticationMode = PortalConstants.AuthenticationMode.getAuthenticationMode(type);
			
			// A name that cannot be mapped yields a null mode, which is handed to
			// deleteFederatedLogin unchanged; any failure, wrapped or not, becomes GENERAL_ERROR.
			MangoBean.newBiter(TransactionType._REQUIRES)
					.bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingRunnable) () -> portalSettingsHelper.deleteFederatedLogin(app, authenticationMode)));

		}  catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while deleting federated login", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
			throw icrestException;
		}
		// true is returned only after the delete call completes, since every failure throws
		// instead.
		return true;
	}

}
