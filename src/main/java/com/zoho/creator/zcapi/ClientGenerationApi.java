/*
 * Returns an OAuth client id for a client portal, creating and storing one when none is
 * configured. generateClient reads the request parameters and looks up a stored id under a config
 * name chosen by the individual-app flag. Only when that lookup yields null does it resolve the
 * owning space and its admin, register a new OAuth client through the IAM client portal API, and
 * save the returned id under the same config name. The private helpers turn exceptions from the
 * portal API into null or false, and printop writes the resulting id as the response body.
 */
package com.zoho.creator.zcapi;

import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.ClientPortalAPI;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.VOMap;
import com.zoho.creator.ServiceConfigSupplier;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.zcapi.v2.actions.ApiActionBean;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

public class ClientGenerationApi extends ApiActionBean {
	private static final ServiceConfigSupplier SERVICE_CONFIG_SUPPLIER = ServiceConfigSupplier.getInstance();
	public void generateClient() throws IAMException {
		boolean isindividualapp = Boolean.parseBoolean(request.getParameter("isindividualapp"));
		String configName = isindividualapp ? "ZOHOCREATOR_INDIVIDUAL_APP_CLIENTID" : "ZOHOCREATOR_PORTAL_CLIENTID";
		String zaid = request.getParameter("zaid") != null ? request.getParameter("zaid") : "";
		String clientName = request.getParameter("clientName") != null ? request.getParameter("clientName") : "";
		String domain = request.getParameter("domain")!= null ? request.getParameter("domain") : "";
		String redirecturl = request.getParameter("redirectURL") != null ? request.getParameter("redirectURL") : "";
		String scope = request.getParameter("scope") != null ? request.getParameter("scope") : "";
		// zc_type is parsed as an int, so a non-numeric value throws out of generateClient before
		// any portal call. When the parameter is absent, the type defaults to 10.
		int type= request.getParameter("zc_type") != null ? Integer.parseInt(request.getParameter("zc_type").toString()) : 10; 
		ClientPortalAPI clientPortal  = IAMProxy.getInstance().getClientPortalAPI(zaid);
		String clientId = getClientPortalConfig(clientPortal, zaid, configName);
		
		if(clientId == null) {
			// The comma-separated parameters become arrays. An empty parameter yields a
			// one-element array holding an empty string, because String.split keeps a lone empty
			// token.
			String[] scopes = scope.split(",");
			String[] redirectURL = redirecturl.split(",");
		 
		try {
			List<String> userDetails = ClientPortalUtil.getUserDetailsFromSubDomain(domain);
			Long scopeid = 0L;
				// The space id comes from the first entry of the subdomain lookup. If that lookup
				// is empty, it comes from the SHAREDBY value of the custom-domain details, and
				// otherwise it stays 0. For example, a subdomain lookup returning ["123"] gives
				// scopeid 123.
				if(userDetails.size() > 0) {
					scopeid = userDetails.get(0)!= null?  Long.parseLong(userDetails.get(0)) : 0L;
				}else {
					HashMap<String, String> domainMap = DomainUtil.getCustomDomainDetailsFromURL(domain);
					scopeid = domainMap.size() > 0 && domainMap.get("SHAREDBY") != null ? Long.parseLong(domainMap.get("SHAREDBY")) : 0L;
				}
			// The admin lookup runs twice, once for the null check and once for the value. A null
			// result becomes an empty admin zuid string.
			String adminZuid = SpaceUtil.getAdminZuidForSpaceId(scopeid)!=null?Long.toString(SpaceUtil.getAdminZuidForSpaceId(scopeid)):"";
		
			VOMap<String> clientDetails = clientPortal.addNewOAuthClient(SERVICE_CONFIG_SUPPLIER.getIAMOrgType().getType(), zaid, adminZuid, clientName, domain, null, redirectURL, scopes, null, type, false, false);
			
			if(clientDetails!=null && !clientDetails.isEmpty()) {
				logger.log(Level.SEVERE, "Client Detail map received");
				Map<String,String> dataMap = clientDetails.getData();
				if(dataMap != null) {
					// The new client id is read from the DATA_MAP entry and stored under
					// configName. clientId takes that id only when registration reports success,
					// so a failed save leaves clientId null in the response.
					if(dataMap.containsKey("DATA_MAP")) {
						String op = (String) dataMap.get("DATA_MAP");
						boolean isClientIDRegistered = registerClientPortalConfig(clientPortal, zaid, configName, op);
						if(isClientIDRegistered) {
							clientId = op;
						}
						logger.log(Level.SEVERE, "client id Added with the config name "+configName+" ::: "+isClientIDRegistered);
					}
				}
			}

		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "Problem in generation",e);
		}
		}
		printop(clientId);
	}
		
	/**
	 * Returns the portal API's result, or false when the call throws, so generateClient sees
	 * failure as a value rather than an exception.
	 */
	private Boolean registerClientPortalConfig(ClientPortalAPI clientPortal,String zaid,String configName,String configValue)
	{
		try
		{
			return clientPortal.addClientPortalConfiguration(SERVICE_CONFIG_SUPPLIER.getIAMOrgType().getType(), zaid, configName, configValue);
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE, "Exception putClientPortalConfig zaid : " + zaid,e);
			return Boolean.FALSE;
		}
	}
	
	/**
	 * A null return covers both "no stored config" and "lookup failed". generateClient treats the
	 * two cases the same way and goes on to create a client.
	 */
	private String getClientPortalConfig(ClientPortalAPI clientPortal,String zaid,String configName)
	{
		try
		{
			return clientPortal.getClientPortalConfiguration(zaid, configName);
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE, "Exception getClientPortalConfig zaid : " + zaid,e);
			return null;
		}
	}
	/**
	 * Writes the value's toString, encoded in the platform default charset, as a JSON body and
	 * then closes the stream. Errors are logged and not rethrown.
	 */
	public void printop(Object outResp) {
		try {
			OutputStream outstream;
			outstream = response.getOutputStream();
			
			response.setContentType("application/json");
			outstream.write(outResp.toString().getBytes());
			outstream.close();
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error Printing Resp",e);
		}
	}
	

}
