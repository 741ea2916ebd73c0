/*
 * Manages proxy server settings through ProxyUtil as a REST resource: create saves host, port,
 * credentials and excluded hosts, deleteAll removes them, and fetchAll returns what is stored.
 * After each successful save or delete, the ProxyUtil cache is invalidated so later reads see the
 * change.
 */
package com.zoho.creator.framework.handlers.onpremise.setup;

import com.zoho.creator.onpremise.utils.ProxyUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ICRESTErrorObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ProxySettingsResource extends ICRESTResourceHandler { 
	
	@Override
	public WriteResourceObject create(ICRESTUri restURI, ResourceObject resourceObject) throws ICRESTException {
		String host = (String) resourceObject.get("proxyHost");
		// toString lets the port arrive as either a number or a string.
		String port = resourceObject.get("proxyPort").toString();
		String username= (String) resourceObject.get("proxyUsername");
		String password = (String) resourceObject.get("proxyPassword");
		String hostsToExclude = (String) resourceObject.get("proxyDisabledFor");
		if(ProxyUtil.saveProxySettings(host,port,username,password,hostsToExclude)) {
			ProxyUtil.invalidateCache();
			return new WriteResourceObject(restURI, "sucsess", "ProxyServerSettings saved successfully");
		}
		// A false result from saveProxySettings is reported as GENERAL_ERROR.
		ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		throw icrestException;
	}

	@Override
	public boolean deleteAll(ICRESTUri uri) throws ICRESTException {
		if(ProxyUtil.deleteProxySettings()) {
			ProxyUtil.invalidateCache();
			return true;
		}
		// A failed delete is reported through the false return, not an exception, and the cache is
		// left alone.
		return false;
		
	}

	@Override
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
		JSONObject proxySettings = ProxyUtil.fetchServerSettings();
		List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
		if(proxySettings != null) {
			resultObjList.add(new DefaultResourceObject(proxySettings));
		}else{
			// No stored settings gives an empty list with RESOURCE_NOT_FOUND attached to the
			// representation, rather than a thrown exception.
			ICRESTErrorObject error = new ICRESTErrorObject(ICRESTErrorCode.RESOURCE_NOT_FOUND);
			uri.getRESTRepresentation().addError(error);
		}
		return resultObjList;
		
	}
}
