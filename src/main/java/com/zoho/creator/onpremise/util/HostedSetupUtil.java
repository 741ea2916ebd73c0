/*
 * Detects from the hostedIn system property whether the server runs on an AWS or Azure instance,
 * and adapts the installation to that cloud at startup. doHostedSetupChanges dispatches on
 * CURRENT_SETUP_TYPE. For AWS it first gets a metadata session token, then uses that token both to
 * reset the Admin password to the instance id and to read the public hostname. For Azure it reads
 * the public IP, falling back to the load balancer's frontend IP. The resolved name is compared
 * with the host in the configured server URL and, if they differ, is written back through
 * updateHostName; main records the setup type in the wrapper conf so later JVM starts see
 * hostedIn.
 */
package com.zoho.creator.onpremise.util;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.UserAPI;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.cert.CertificateUtil;
import com.zoho.creator.configuration.CreatorOPConfJson;
import com.zoho.creator.configuration.InstallationSettings;
import com.zoho.creator.configuration.OPConstants;
import com.zoho.servicelauncher.util.Util;
import com.zoho.creator.deluge.httpclient.DoHttpRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HostedSetupUtil {
	
	private static final Logger LOGGER = Logger.getLogger(HostedSetupUtil.class.getName());
	
    public static final String AWS_IMDS_BASE_URL = "http://169.254.169.254/latest";
	public static final String AZURE_IMDS_BASE_URL = "http://169.254.169.254/metadata";
	
	/**
	 * Setup type is passed in the installation if the product is installed using hosted configurations Type of setups: AWS, Azure
	 */
	public static final SetupType CURRENT_SETUP_TYPE = System.getProperty("hostedIn")!=null? SetupType.getType(System.getProperty("hostedIn")): SetupType.NORMAL_SETUP;
	
	/**
	 * NORMAL_SETUP is the only other constant, so this is true exactly when hostedIn named one of
	 * the two clouds.
	 */
	public static boolean isHostedSetup() {
		return CURRENT_SETUP_TYPE == SetupType.AWS || CURRENT_SETUP_TYPE == SetupType.AZURE;
	}

	/**
	 * Each constant carries the exact string that getType matches against the hostedIn value, and
	 * the match is case-sensitive, so "AWS" is accepted but "aws" is rejected.
	 */
	public static enum SetupType {
		
	    AWS("AWS"),
	    AZURE("Azure"),
	    NORMAL_SETUP("null");

	    private final String type;

	    SetupType(String type) {
	        this.type = type;
	    }

	    /**
	     * AWS and Azure print their stored string, which is what main writes into the wrapper
	     * conf, so the value read back through getType round-trips; NORMAL_SETUP prints as Normal
	     * Setup instead.
	     */
	    public String toString() {
	        return this == NORMAL_SETUP ? "Normal Setup" : type;
	    }
	    
	    /**
	     * A null or unmatched value throws IllegalArgumentException rather than defaulting, so an
	     * unrecognised hostedIn property makes initialisation of CURRENT_SETUP_TYPE throw.
	     */
	    public static SetupType getType(String  type) {
	    	if(type != null) {
	    		for(SetupType t : SetupType.values()) {
	    			if(t.type.equals(type)) return t;
	    		}
	    	}
	    	throw new IllegalArgumentException("Invalid Setup Type: "+type);
	    }
	}
	
	/**
	 * Call this main method with parameters: To update the hosted setup specific configurations
	 * [
	 * HostedSetupUtil hostedIn <setup-type>
	 * ]
	 */
	public static void main(String[] args) throws Exception {
		// Declared final and set from a literal so that it is a compile-time constant and can
		// serve as a switch case label.
		final String key = "hostedIn";
		String text = "\nPass the arguments in the below order for the respective operations:";
		text += String.format("\n1. To update hosted setup conf files: %s <setup-type>\t// where <setup-type> is %s or %s",key, SetupType.AWS, SetupType.AZURE);
		String invaErrorMessage = "\nInvalid arguments !!!"+text;
		if(args.length<1) throw new IllegalArgumentException(invaErrorMessage);
		switch(args[0]) {
			case key : {
				// The hostedIn operation needs exactly two arguments: the keyword and the setup
				// type.
				if(args.length!=2) throw new IllegalArgumentException(invaErrorMessage);
				SetupType type = SetupType.getType(args[1]);
				// getType also accepts NORMAL_SETUP's string, so this second check limits main to
				// the two cloud types.
				if(type!=SetupType.AWS && type!=SetupType.AZURE) throw new IllegalArgumentException(String.format("Invalid argument !!! Pass the setup type as %s or %s !!!", SetupType.AWS, SetupType.AZURE));
				// Stores the type's display string against the -DhostedIn wrapper entry, so the
				// next launch sets the property that CURRENT_SETUP_TYPE reads.
				Util.updateConf(OPConstants.WRAPPER_CONF, "wrapper.java.additional.16=-DhostedIn", type.toString());
				// Resets the server and IAM URLs to localhost while keeping the existing port.
				updateHostName("localhost");
				break;
			}
			default : {
				throw new IllegalArgumentException(invaErrorMessage);
			}
		}
	}

	/**
	 * Applies the hosted setup changes for the current setup type
	 * @return restart requirement
	 */
	public static boolean doHostedSetupChanges() {
		try {
			String hostnameToUpdate = "";
			switch (CURRENT_SETUP_TYPE) {
				case AWS:
					// The token is requested with a 600-second lifetime and reused for both later
					// metadata reads.
					String metadataToken = HostedSetupUtil.getAWSMetadataToken(600); // fetchToken from AWS
					// changeAWSPass catches its own exceptions, so a failed password change does
					// not stop the hostname update.
					HostedSetupUtil.changeAWSPass(metadataToken);
					hostnameToUpdate = getHostNameForAWSSetup(metadataToken);
					break;
			
				case AZURE:
					hostnameToUpdate = getHostnameForAzureSetup();
					break;
			
				case NORMAL_SETUP:
					return false;
			}
			//Compare and update hostname
			boolean restart = false;
			// Only the host part is compared. If the configured URL's host differs from the
			// resolved name, updateHostName rebuilds the URL with the new host and the old port,
			// and true tells the caller a restart is needed.
			String creatorHostName = Util.getHostFromURL(CreatorOPConfJson.getInstance().getCreatorServerURL(), false);
			if(!creatorHostName.equals(hostnameToUpdate)) {
				updateHostName(hostnameToUpdate);
				LOGGER.log(Level.INFO, "Successfully changed server hostname to {0}", hostnameToUpdate);
                restart = true;
			} else {
				LOGGER.log(Level.INFO, "Hostname is same - ignoring domain changes");
			}
			return restart;

		} catch (Exception e) {
			// Any failure, including a metadata read that throws, is logged and reported as no
			// restart.
			LOGGER.log(Level.SEVERE, "Exception occurred while handling hosted setup changes: {0}", e.getMessage());
			return false;
		}
	}

	/*
	*	Modifying the default admin pwd in the org XML with the instance-id and updating it in I18NResources_<locale>.properties so that the pwd shown in the login page also changes
	*/
	private static void changeAWSPass(String token) {
		try {
			
			// Resolves the directory of the IAM localisation bundles under SERVER_HOME.
			String resourcePath =new File(OPConstants.SERVER_HOME).getAbsolutePath()+File.separator+"lib"+File.separator+"iam"+File.separator+"iam"+File.separator+"resources";
			String url = AWS_IMDS_BASE_URL+"/meta-data/instance-id";
			Map<String, String> header = new HashMap<>();
			header.put("X-aws-ec2-metadata-token", token);
			Map<String, String> result = Util.getHTTPResponseAsMap(url, header);
			String resultText = result.get("response-text");

			// Only a 200 response is treated as an instance id; any other status leaves the
			// password and the resource files unchanged.
			if(Integer.parseInt(result.get("status-code")) == 200) {
				LOGGER.log(Level.INFO, "AWS changes -- Instance ID is {0}", resultText);
				// The instance id becomes the Admin password. The properties files are edited only
				// when the org XML update reports success.
				boolean passwordUpdatedInOrgXML =  Util.changeUserPasswordInOrgXml("Admin", resultText, "true");
				if(passwordUpdatedInOrgXML) {
					//Updating the default pwd to be displayed in the login page
					String[] locales =  {"ar", "de", "en", "es", "fr", "ja", "pt", "zh"};
					for (String locale : locales) {
						Properties prop = new Properties();
						String key = "IAM.NEW.SIGNIN.CREATOR.INFO.CREDENTIALS";
						String resourceName =  resourcePath+File.separator+"I18NResources_"+locale+".properties";
						try (FileInputStream in = new FileInputStream(resourceName)) {
							prop.load(in);
						}
						String value = (String) prop.get(key);
						// Only the literal admin/admin text in the sign-in hint is replaced, so
						// running this again finds nothing to replace and leaves the value as it
						// is.
						value = value.replaceAll("admin/admin", "admin/&lt;Your EC2 instance id&gt;");
						prop.put(key, value);
						// Properties.store rewrites the whole file from the loaded entries with a
						// new comment header, so the file's original ordering and comments are not
						// kept.
						try (FileOutputStream out = new FileOutputStream(resourceName)) {
							prop.store(out, "");
						}
					}
					LOGGER.log(Level.INFO, "AWS changes -- Successfully modified default password display in UI");
				}
			} else {
				LOGGER.log(Level.SEVERE, "Cannot update password, error fetching instance id: {0}", resultText);
			}
		} catch (Exception e) {
			// Errors are logged here and never reach doHostedSetupChanges.
			LOGGER.log(Level.SEVERE, "modifyDefaultPwdForAWSHostedSetup failed ----- {0} ", e.getMessage());
		}
	}

	private static String getHostNameForAWSSetup(String metadataToken) throws Exception {
		// Fetch Hostname
		String url = AWS_IMDS_BASE_URL+"/meta-data/public-hostname";
		Map<String, String> header = new HashMap<>();
		header.put("X-aws-ec2-metadata-token", metadataToken);
		Map<String, String> result = Util.getHTTPResponseAsMap(url, header);
		// A non-200 status throws with the response text as the message, which aborts the hostname
		// update in doHostedSetupChanges.
		if(Integer.parseInt(result.get("status-code")) == 200) {
			return result.get("response-text");
		} else {
			throw new Exception(result.get("response-text"));
		}
	}

	private static String getHostnameForAzureSetup() throws Exception {
		String ip = "";
		// Asks for the first interface's public IP in plain-text format.
		String privateIpUrl = AZURE_IMDS_BASE_URL+"/instance/network/interface/0/ipv4/ipAddress/0/publicIpAddress?api-version=2021-12-13&format=text";
		Map<String, String> header = new HashMap<>();
		header.put("Metadata", "true");
		Map<String, String> result = Util.getHTTPResponseAsMap(privateIpUrl, header);
		if(Integer.parseInt(result.get("status-code")) == 200) {
			ip = result.get("response-text");
			// A 200 response with empty text means the instance has no public IP.
			if(ip.equals("")) {									//we fetch LB IP only if instance does not have an associated public IP
				String lbIpUrl = AZURE_IMDS_BASE_URL+"/loadbalancer?api-version=2021-12-13";		//standard
				result = Util.getHTTPResponseAsMap(lbIpUrl, header);
				if(Integer.parseInt(result.get("status-code")) == 200) {
					// Takes the frontend address of the first public IP entry; a missing key or
					// entry throws a JSONException, which propagates to the caller.
					ip = new JSONObject(result.get("response-text")).getJSONObject("loadbalancer")
					.getJSONArray("publicIpAddresses")
					.getJSONObject(0)
					.getString("frontendIpAddress");
					
				} else {
					LOGGER.log(Level.INFO, "Error accessing load balancer endpoint: {0}", result.get("response-text"));
				}
			}
		} else {
			LOGGER.log(Level.INFO, "Error accessing instance endpoint: {0}", result.get("response-text"));
		}
		// If neither lookup produced an address, throws with the last response text.
		if(ip.equals("")) {
			throw new Exception(result.get("response-text"));
		}
		return ip;
	}

	/**
	 * Change admin primary email with the given email address
	 * @param request - servlet request
	 * @param email - new primary email address to set
	 */
	public static void changeAdminEmailForHostedSetup(HttpServletRequest request, String email) {
		try {
			long zuid = CreatorIAMUtil.getCurrentZuid();
			// The old address is read before the change so it can be deleted once the new one has
			// been added as primary and confirmed.
			String oldEmail = CreatorIAMUtil.getCurrentUser().getPrimaryEmail();

			UserAPI userApi = IAMProxy.getInstance().getUserAPI();
			userApi.addEmail(zuid, email, true, true);
			userApi.confirmEmailAddress(zuid, email);
			userApi.deleteEmail(oldEmail);

			// Drops the cached current user and the ticket cache so later lookups reload the
			// account instead of reusing the old email.
			AppScriptUtil.currentUser.remove();
			IAMUtil.clearTicketCache(request, "ZohoCreator");

			LOGGER.log(Level.INFO, "Successfully updated admin primary email to {0}", email);
		} catch (Exception e) {
			// Failures are only logged, and the caller gets no signal.
			LOGGER.log(Level.SEVERE, "Error updating admin primary email !!!: {0}", e.getMessage());
		}
	}
	
	/**
	 * Route lead to install response form - and inturn to webmaster
	 * @param email - email address of the lead
	 */
	public static void sendLeadToWebmaster(String email) {
		CloseableHttpResponse response = null;
		try
		{
			// installationtype uses the enum's toString, giving for example "AWS Marketplace
			// install" or "Azure Marketplace install".
			HashMap<Object, Object> paraMap = new HashMap<Object, Object>();
			paraMap.put("emailid", email);
			paraMap.put("consent", "no");
			paraMap.put("productname", OPConstants.TRIMMED_PRODUCT_NAME);
			paraMap.put("leadsource", "Installation");
			paraMap.put("installationtype", (CURRENT_SETUP_TYPE+" Marketplace install"));
			DoHttpRequest request = new DoHttpRequest("https://forms.vendor.example/form_new.do", DoHttpRequest.HttpMethod.POST, paraMap, null);
			// The form post goes through the configured proxy.
			request.setProxy(true);
			request.setHeaders(java.util.Collections.singletonMap("Referer", "www.vendor.example"));
			// The response body is never read; the response is only closed in the finally block.
			response = request.execute();
		}
		catch (Exception exception)
		{
			LOGGER.log(Level.SEVERE, "Exception sending lead to webmaster {0}", exception);
		}
		finally {
			try {
				if(response != null) response.close();
			} catch (IOException e) {
				LOGGER.log(Level.INFO, "Error while closing response object !!!: {0}", e);
			}
		}
	}

	/**
	 * Update hostname in the installation settings
	 * @param hostnameToUpdate
	 * @throws IOException
	 */
	public static void updateHostName(String hostnameToUpdate) throws IOException {
		String oldURL = CreatorOPConfJson.getInstance().getCreatorServerURL();
		String port = Util.getPortFromURL(oldURL);
		// A null or empty name keeps the current host, so the call only rebuilds the URL with a
		// secured scheme.
		if(hostnameToUpdate==null || hostnameToUpdate.isEmpty()) hostnameToUpdate = Util.getHostFromURL(oldURL, false);
		// The port is carried over only when the old URL had one.
		String url = Util.getCreatorUrl(true, hostnameToUpdate, (port != null), port);
		// Makes sure the server certificate covers the new URL before it is saved.
		CertificateUtil.ensureURLIsSecuredWithServerCert(url);
		// The server URL and the IAM URL are set to the same value, then saved once.
		InstallationSettings.configureCreatorUrl(url);
		InstallationSettings.configureIAMUrl(url);
		InstallationSettings.save();
	}
	
	public static String getAWSMetadataToken(final int durationInSec) throws IOException {
		// Each call creates a new client, and the finally block closes it even when the request
		// fails.
		CloseableHttpClient client = HttpClients.createDefault();
		HttpPut req = new HttpPut(AWS_IMDS_BASE_URL + "/api/token");
		req.addHeader("X-aws-ec2-metadata-token-ttl-seconds", String.valueOf(durationInSec));
		ResponseHandler<String> customResHandler = new ResponseHandler<String>() {
			@Override
			public String handleResponse(HttpResponse res) throws ClientProtocolException, IOException {
				// A non-200 status throws ClientProtocolException, an IOException, which
				// propagates to the caller; in doHostedSetupChanges that means no restart.
				if(res.getStatusLine().getStatusCode()==200) {
					return EntityUtils.toString(res.getEntity());
				} else {
					throw new ClientProtocolException("Error while fetching AWS IMDS metadata token !!!");
				}
			}
		};
		String response = null;
		try {
			// Executing with a handler lets the client consume and release the response entity
			// itself.
			response = client.execute(req, customResHandler);
		} finally {
			try {
				client.close();
			} catch (IOException e) {
				LOGGER.log(Level.INFO, "Error while closing http client: {0}", e);
			}
		}
		return response;
	}
}
