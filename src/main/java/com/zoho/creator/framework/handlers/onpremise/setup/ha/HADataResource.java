/*
 * Exposes high-availability settings over REST. fetchAll reports license and enablement status or
 * the current HA configuration. patch stores the web-server port and, on Windows, replication
 * credentials for either the primary or the standby server, and deleteAll removes the standby
 * server. Each method checks CreatorHAUtil.isHAEnabled but reacts differently when HA is off:
 * fetchAll returns a status code, patch returns null and deleteAll returns false. All persistence
 * goes through HAFilesHandler and CreatorHAUtil.
 */
package com.zoho.creator.framework.handlers.onpremise.setup.ha;

import com.zoho.creator.configuration.OPConstants;
import com.zoho.creator.onpremise.ha.CreatorHAUtil;
import com.zoho.creator.onpremise.ha.HAFilesHandler;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.framework.utils.crypto.CryptoUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class HADataResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(HADataResource.class.getName());


	@Override
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException
	{
		// The checks run license first, then enablement, so a missing license reports 202 even
		// when HA is also off. On success this object is replaced by the configuration JSON, and
		// code 200 is added to that. The result is always a one-element list.
		JSONObject resultObj = new JSONObject();
		if (!ZCPlanMeta.getInstance().isFeatureEnabled(Feature.HIGH_AVAILABILITY)) {
			resultObj.put("code", 202);
			resultObj.put("message", "Not having valid license");
		}
		else if(CreatorHAUtil.isHAEnabled() == false) {
			resultObj.put("code", 201);
			resultObj.put("message", "HA is not enabled");
		}
		else  {
			resultObj = CreatorHAUtil.getHAConfigJSON();
			resultObj.put("code", 200);
		}
		List<ResourceObject> resultObjList = new ArrayList<>();

		resultObjList.add(new DefaultResourceObject(resultObj));
		return resultObjList;
	}

	@Override
	public WriteResourceObject patch(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException 
	{
		if(CreatorHAUtil.isHAEnabled() == false) {
			return null;
		}

		// The server type selects the numbered key set that is read: standby uses webserverport2,
		// username2 and password2, and primary uses the keys ending in 1. Any other value is
		// rejected.
		String serverType = resourceObject.get("servertype").toString();
		JSONObject respJson = new JSONObject();
		Properties newHAProps = new Properties();
		try {
			if(serverType.equals("standby")) {
	
			    if (!resourceObject.has("webserverport2")) {
			    	LOGGER.log(Level.SEVERE, "[HA] Webserver port is not provided for standby server"); 
			        throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
				}
	
				newHAProps.put("http.poll.connectorport", resourceObject.get("webserverport2"));
	
				if (OPConstants.OSType.isWindows()) {
					if (resourceObject.has("username2")) {
			    		newHAProps.put("repl.username", resourceObject.get("username2"));
					}
					if (resourceObject.has("password2")) {
						// The password is stored only in encrypted form, under the same
						// repl.password key the primary branch uses.
						newHAProps.put("repl.password",CryptoUtil.encrypt(resourceObject.get("password2").toString()));
					}
				}
				respJson = HAFilesHandler.saveStandbyServerDetails(newHAProps);
	
			}
			else if(serverType.equals("primary")) {
	
			    if (!resourceObject.has("webserverport1")) {
			    	LOGGER.log(Level.SEVERE, "[HA] Webserver port is not provided for primary server"); 
			        throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
				}
	
				newHAProps.put("http.poll.connectorport", resourceObject.get("webserverport1"));
	
				if (OPConstants.OSType.isWindows()) {
					if (resourceObject.has("username1")) {
			    		newHAProps.put("repl.username", resourceObject.get("username1"));
					}
					if (resourceObject.has("password1")) {
						newHAProps.put("repl.password", CryptoUtil.encrypt(resourceObject.get("password1").toString()));
					}
				}

				respJson = HAFilesHandler.savePrimaryServerDetails(newHAProps);
			}
			else {
				LOGGER.log(Level.SEVERE, "[HA] Invalid server type provided :: {0}", serverType); 
		        throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			}
		} 
		catch (Exception exception) {
			// The ICRESTExceptions thrown above for a missing port or an unknown type are caught
			// here too, so each of these failures ends as a normal response with status error and
			// message 2 instead of a thrown exception. If saving itself failed, respJson is still
			// the empty object created above.
			LOGGER.log(Level.SEVERE, "[HA] Problem while saving server details, serverType :: {0} Exception :: {1} ", new Object[] {serverType, exception}); 
			respJson.put("status", "error");
			respJson.put("message", "2");
		}

		WriteResourceObject writeResourceObject = new WriteResourceObject(uri);
		writeResourceObject.setResourceObject(new DefaultResourceObject(respJson));
		return writeResourceObject;
	}
	
	@Override
	public boolean deleteAll(ICRESTUri uri) throws ICRESTException
	{
		if(CreatorHAUtil.isHAEnabled() == false) {
			LOGGER.log(Level.SEVERE, "[HA] High availability feature is not enabled");
			return false;
		}

		try 
		{
			// Returns true only when the deletion call completes; any exception is logged and
			// becomes a GENERAL_ERROR.
			CreatorHAUtil.deleteStandbyServer();
			return true;
		}
		catch (Exception exception) 
		{
			LOGGER.log(Level.SEVERE, "[HA] Error occured while deleting High availability", exception);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}
}
