package com.zoho.creator.onpremise.util;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.UserAPI;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.servicelauncher.util.RebrandHandler;
import com.zoho.servicelauncher.util.Util;
import com.zoho.workengine.services.integration.DoHttpRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class HostedSetupUtil {

	private static final Logger LOGGER = Logger.getLogger(HostedSetupUtil.class.getName());
	/**AWS Instance metadata endpoint**/
	public static final String AWS_IMDS_BASE_URL = "http://169.254.169.254/latest/meta-data";
	/**Azure Instance metadata endpoint**/
	public static final String AZURE_IMDS_BASE_URL = "http://169.254.169.254/metadata";
	/**Name tag of the server**/
	public static final String SETUP_NAME = System.getProperty("hostedIn");
	
	/**
	 * Checks whether any special handling is needed for the hosted setup and applies it.
	 */
	public static void doHostedSetupChanges() {
		
		try {
			String publicHostname = "";

			// SETUP_NAME is read once from the "hostedIn" system property. If that property is
			// unset, the switch throws a NullPointerException, which the catch below only logs, so
			// no hosted changes are applied.
			switch(SETUP_NAME) {
				case "AWS":
					// changeAWSPass catches its own failures, so a failed password change does not
					// stop the hostname lookup that follows.
					changeAWSPass();
					publicHostname = getHostNameForAWSSetup();
					break;
				case "Azure":
					publicHostname = getHostnameForAzureSetup();
					break;
	
			}
	
			String opHostName = PropertiesUtil.ZCProperties.get("opHostName");
	
			// Domain changes and the restart happen only when the fetched hostname differs from
			// the stored opHostName. On later startups with the same hostname this does nothing.
			if(!opHostName.equals(publicHostname)) {
				
				RebrandHandler.handleDomainChanges(publicHostname);
				LOGGER.log(Level.INFO, "Successfully changed server hostname to {0}", publicHostname);
				Util.restartServer();
			}
			else {
				LOGGER.log(Level.INFO, "Hostname is same - ignoring domain changes");
			}
			
		} catch(Exception e) {
			
			// Every failure is only logged; callers of this method never see an exception.
			LOGGER.log(Level.SEVERE, "Exception occurred while handling hosted setup changes: {0}", e.getMessage());
		}
	}

	/**
	 * Modifies the admin password with the EC2 instance ID (Assumption: Preset Admin details available in Org.xml)
	 * and updates the default credentials hint shown in the sign-in page resources.
	 */
	private static void changeAWSPass() {
		
		try {
			
			String iamResource = new File(Util.SERVER_HOME).getAbsolutePath()
					+ File.separator + "lib" + File.separator + "iam" + File.separator + "iam" + File.separator + "resources";
			String fetchInstanceIdURL = AWS_IMDS_BASE_URL+"/instance-id";
			
			Map<String, String> responseMap = Util.getHTTPResponseAsMap(fetchInstanceIdURL, null);
			String responseString = responseMap.get("response-text");
			
			if(Integer.parseInt(responseMap.get("status-code")) == 200) {
				
				LOGGER.log(Level.INFO, "AWS changes -- Instance ID fetched");
				// The "Admin" password in Org.xml becomes the instance ID. The sign-in hint is
				// rewritten only when this update reports success, so the page never advertises a
				// password that was not set.
				boolean passwordUpdatedInXML = Util.changeUserPasswordInOrgXml("Admin", responseString, "true");
				
				if(passwordUpdatedInXML) {
							
					// Only these eight locale files are rewritten. A missing file or a missing
					// credentials key throws and skips the remaining locales, but files already
					// stored stay changed.
					String[] locales = new String[] { "ar", "de", "en", "es", "fr", "ja", "pt", "zh" };
					for (String locale : locales) {
						
						Properties iamKeys = new Properties();
						String credentialsKey = "IAM.NEW.SIGNIN.CREATOR.INFO.CREDENTIALS";
						String i18nResourcesFile = iamResource + File.separator + "I18NResources_" + locale + ".properties";
						try (FileInputStream in = new FileInputStream(i18nResourcesFile)) {
							iamKeys.load(in);
						}
						String value = (String) iamKeys.get(credentialsKey);
						// The pattern has no regex metacharacters, so it matches literally. Once
						// "admin/admin" is gone, running this again leaves the value unchanged.
						value = value.replaceAll("admin/admin", "admin/&lt;Your EC2 instance id&gt;");
						iamKeys.put(credentialsKey, value);
						// Properties.store rewrites the whole file with a comment header and a
						// date line, so existing comments and key order are not kept.
						try (FileOutputStream out = new FileOutputStream(i18nResourcesFile)) {
							iamKeys.store(out, "");
						}
					}
									
					LOGGER.log(Level.INFO, "AWS changes -- Successfully modified default password display in UI");
				}
			}
			else {
				
				LOGGER.log(Level.SEVERE, "Cannot update password, error fetching instance id: {0}", responseString);
			}
			
		} catch (Exception e) {
			
			LOGGER.log(Level.SEVERE, "modifyDefaultPwdForAWSHostedSetup failed ----- {0} ", e.getMessage());
		}
	}

	/**
	 * Extracts the public hostname of AWS hosted appliance instance.
	 * @return	String - Public hostname if available
	 * @throws Exception - Exception indicating failure in fetching the hostname
	 */
	private static String getHostNameForAWSSetup() throws Exception {
		
		String fetchHostnameURL = AWS_IMDS_BASE_URL+"/public-hostname";
		Map<String, String> responseMap = Util.getHTTPResponseAsMap(fetchHostnameURL, null);
		
		if(Integer.parseInt(responseMap.get("status-code")) == 200) {
			
			return responseMap.get("response-text");
		} else {
			
			// The caller catches this exception, so a failed lookup means no domain change and no
			// restart.
			throw new Exception(responseMap.get("response-text"));
		}
	}

	/**
	 * Extracts the public IP address of Azure hosted appliance instance.
	 * @return	String - Public IP address if available
	 * @throws Exception - Exception indicating failure in fetching the IP address
	 */
	private static String getHostnameForAzureSetup() throws Exception {
		
		String publicIp = "";	
		
		String fetchBasicIpURL = AZURE_IMDS_BASE_URL+"/instance/network/interface/0/ipv4/ipAddress/0/publicIpAddress?api-version=2021-12-13&format=text";
		String fetchStandardIpURL = AZURE_IMDS_BASE_URL+"/loadbalancer?api-version=2021-12-13";
		Map<String, String> requestHeader = new HashMap<String, String>();
		// The Azure instance metadata service rejects requests without the "Metadata: true"
		// header.
		requestHeader.put("Metadata", "true");
		
		// 1. Basic SKU - direct public IP on interface
		Map<String, String> responseMap = Util.getHTTPResponseAsMap(fetchBasicIpURL, requestHeader);
		
		if(Integer.parseInt(responseMap.get("status-code")) == 200) {
			
			publicIp = responseMap.get("response-text");
			// 2. Possibly standard SKU - public IP attached to loadbalancer
			if(publicIp.equals("")) {
				
				responseMap = Util.getHTTPResponseAsMap(fetchStandardIpURL, requestHeader);
				if(Integer.parseInt(responseMap.get("status-code")) == 200) {
					
					// Only the first frontendIpAddress is used. A body missing any of these keys
					// throws a JSONException out of this method.
					publicIp = new JSONObject(responseMap.get("response-text")).getJSONObject("loadbalancer").getJSONArray("publicIpAddresses").getJSONObject(0).getString("frontendIpAddress");
				} else {
					
					LOGGER.log(Level.INFO, "Error accessing load balancer endpoint: {0}", responseMap.get("response-text"));
				}
			}
		} else {
			
			LOGGER.log(Level.INFO, "Error accessing instance endpoint: {0}", responseMap.get("response-text"));
		}		
		
		if(publicIp.equals("")) {
			
			// When no IP was found, the message is the text of the last response received, from
			// either endpoint.
			throw new Exception(responseMap.get("response-text"));
		}
		else {
			
			return publicIp;
		}
	}

	/**
	 * Modifies the primary mail address of existing super admin or admin without deleting the current admin.
	 * @param request - HttpServletRequest object
	 * @param emailAddress - Email address which is to be set as the new primary email
	 */
	public static void changeAdminEmailForHostedSetup(HttpServletRequest request, String emailAddress) {
		
		try {
			
			long userZuid = CreatorIAMUtil.getCurrentZuid();
			String oldPrimaryEmail = CreatorIAMUtil.getCurrentUser().getPrimaryEmail();
		
			UserAPI userAPI = IAMProxy.getInstance().getUserAPI();
			userAPI.addEmail(userZuid, emailAddress, true, true);
			userAPI.confirmEmailAddress(userZuid, emailAddress);
			userAPI.deleteEmail(oldPrimaryEmail);
			AppScriptUtil.currentUser.remove();
			IAMUtil.clearTicketCache(request, "ZohoCreator");
			
			LOGGER.log(Level.INFO, "Successfully updated admin primary email to {0}", emailAddress);
		} catch(Exception e) {
			
			LOGGER.log(Level.SEVERE, "Error updating admin primary email !!!: {0}", e.getMessage());
		}
	}

	/**
	 * Send the configured lead email to Webmaster for notification purpose
	 * @param emailAddress - Configured lead email address
	 */
	public static void sendLeadToWebmaster(String emailAddress) {
		
		try {
			
			HashMap<Object, Object> queryParams = new HashMap<Object, Object>();
			queryParams.put("emailid", emailAddress);
			queryParams.put("consent", "no");
			queryParams.put("productname", Util.TRIMMED_PRODUCT_NAME);
			queryParams.put("leadsource", "Installation");
			queryParams.put("installationtype", SETUP_NAME + " Marketplace install");
			
			DoHttpRequest request = new DoHttpRequest("https://forms.vendor.example/form_new.do", DoHttpRequest.HttpMethod.POST, queryParams);
			request.setHeader("Referer", "www.vendor.example");
			request.execute();
		} catch (Exception e) {
			
			LOGGER.log(Level.SEVERE, "Exception sending lead to webmaster {0}", e.getMessage());
		}
	}
}
