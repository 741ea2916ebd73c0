/*
 * Serves an administrator's setup screens: SAML sign-in, primary and secondary SMTP servers, an
 * outbound proxy, mail to support, account backup and restore, certificate signing requests and
 * SSL certificate import. The show methods push values onto the Struts value stack through
 * addToValueStack and return a result name for a view. The other handlers write a plain word or a
 * JSON object straight to the response and return nothing. Every handler reads the injected
 * request and response fields, so both injection methods must run first. Multipart uploads are
 * found through the MULTIPART_FORM_REQUEST request attribute and read through
 * SecurityRequestWrapper. A successful SSL import sets the static serverRestartRequired flag,
 * which is shared by all instances.
 */
package com.zoho.creator.onpremise.setup;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.util.ServerSettings;
import com.adventnet.appcreator.wel.execute.ServiceDetailsImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.OnpremiseIAMProxy;
import com.adventnet.iam.Org;
import com.adventnet.iam.OrgAPI;
import com.adventnet.iam.VOMap;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.util.ValueStack;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.cert.CertFileChainBuilder;
import com.zoho.creator.cert.CertStoreChainBuilder;
import com.zoho.creator.cert.CertificateChain;
import com.zoho.creator.cert.CertificateChainBuilder;
import com.zoho.creator.cert.CertificateSigningRequest;
import com.zoho.creator.cert.CertificateUtil;
import com.zoho.creator.cert.SSLCertificateException;
import com.zoho.creator.dmo.backup.AccountBackupSingleTaskJob;
import com.zoho.creator.dmo.download.BackupDownloadParams;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.restore.AccountRestoreSingleTaskJob;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.home.dashboard.ApplicationInfo;
import com.zoho.creator.home.dashboard.DashboardApps;
import com.zoho.creator.home.util.DashboardUtil;
import com.zoho.creator.license.LicenseImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.metaobject.zcproperties.ZCProperties;
import com.zoho.creator.onpremise.banner.BannerManager;
import com.zoho.creator.onpremise.sync.OPServerSynchronizer;
import com.zoho.creator.onpremise.util.HostedSetupUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.service.mail.SMTPManager;
import com.zoho.creator.service.mail.SMTPProperties;
import com.zoho.creator.service.mail.SMTPServerInfo;
import com.zoho.creator.util.CoreUtils;
import com.zoho.deluge.mail.Mail;
import com.zoho.me.security.alert.common.Constants;
import com.zoho.me.security.alert.common.ContactUpdate;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.struts2.ServletActionContext;
import org.apache.struts2.action.ServletRequestAware;
import org.apache.struts2.action.ServletResponseAware;
import org.json.JSONObject;

/**
 * A handler returns a result name only when a view follows. A handler that returns void answers
 * through writeResponse or its own writer, for example "success", "error", a status code or a JSON
 * object.
 */
public class AccountSetup extends ActionSupport implements ServletRequestAware, ServletResponseAware {
	private static final long serialVersionUID = -3718703801125286119L;

	private static final Logger LOGGER = Logger.getLogger(AccountSetup.class.getName());

	/**
	 * These are prepended to request parameter names and value-stack keys. For example, "primary_"
	 * plus "serverAddress" gives "primary_serverAddress". Settings id 1 selects the primary prefix
	 * and any other id selects the secondary one.
	 */
	private static final String PRIMARY_MAIL_SERVER_PREFIX = "primary_";
	private static final String SECONDARY_MAIL_SERVER_PREFIX = "secondary_";

	/**
	 * Result name returned by showProxyServerSettings whether or not a proxy is configured.
	 */
	private static final String SHOW_PROXY = "proxy";
	/**
	 * These are the two keys of the map built by getFileFromRequest, one for the uploaded file's
	 * name and one for its text.
	 */
	private static final String FILE_NAME = "fileName";
	private static final String FILE_CONTENT = "fileContent";
	/**
	 * Each string is used both as a ServerSettings property key and as a request parameter name.
	 * The value read from the form is therefore stored under the same name.
	 */
	public static final String SET_PROXY = "setProxyValue";
	public static final String PROXY_HOST = "proxyHost";
	public static final String PROXY_PORT = "proxyPort";
	public static final String PROXY_USERNAME = "proxyUsername";
	public static final String PROXY_PASSWORD = "proxyPassword";
	public static final String NO_PROXY = "proxyDisabledFor";

	/**
	 * Evaluates to 24 * 60 = 1440. It is the retention period set on every account backup job this
	 * class creates.
	 */
	private static final Long BACKUP_RETENSION_PERIOD = 24*60L;
	/**
	 * Written as the whole response by updateContact when the connection check fails.
	 */
	public static final String CONNECTION_MESSAGE = "No internet connectivity";
	/**
	 * Result name that showImportSSL returns when the request carries any showPage value.
	 */
	private static final String REDIRECT = "redirect";
	/**
	 * Static, so it is shared across every instance of this action. importSSLCertificate sets it
	 * to true after a successful import. Nothing in this class sets it back except a call to the
	 * public setter.
	 */
	private static boolean serverRestartRequired = false;
	
	/**
	 * These six values are filled through the setters from request parameters and read only by
	 * updateSaml.
	 */
	private String loginUrl = null;
	private String logoutUrl = null;
	private String changePwUrl = null;
	private String algorithm = null;
	private String isLogoutEnabled = null;
	private String isSamlEnabled = null;
	/**
	 * Set by withServletRequest. Most handlers read this field directly, while getFileFromRequest,
	 * the SSL handlers and sendMailToSupport's attachment step fetch the request or response again
	 * through SecurityUtil or ServletActionContext.
	 */
	protected HttpServletRequest request;
	protected HttpServletResponse response;
	/**
	 * Both start null and are filled on the first addToValueStack call. They then live as long as
	 * this action instance.
	 */
	private ValueStack stack = null;
	private HashMap<String, Object> context = null;
	
	public HttpServletRequest getServletRequest() {
		return this.request;
	}

	@Override
	public void withServletRequest(HttpServletRequest request) {
		this.request = request;
	}
	
	public HttpServletResponse getServletResponse() {
		return this.response;
	}

	@Override
	public void withServletResponse(HttpServletResponse response) {
		this.response = response;
	}

	/**
	 * The first call caches the current ActionContext's value stack and pushes one new map onto
	 * it. Later calls only add to that map, so all keys set by one handler sit in a single stack
	 * entry. Putting the same key twice keeps the last value.
	 */
	protected void addToValueStack(String key, Object value) {
		stack = stack == null ? ActionContext.getContext().getValueStack() : stack;
		if (context == null) {
			context = new HashMap<String, Object>();
			stack.push(context);
		}
		context.put(key, value);
	}
	
	public String getLoginUrl() {
		return loginUrl;
	}
	
	public void setLoginUrl(String loginUrl) {
		this.loginUrl = loginUrl;
	}
	
	public String getLogoutUrl() {
		return logoutUrl;
	}
	
	public void setLogoutUrl(String logoutUrl) {
		this.logoutUrl = logoutUrl;
	}
	
	public void setChangePwUrl(String changePwUrl) {
		this.changePwUrl = changePwUrl;
	}
	
	public String getChangePwUrl() {
		return changePwUrl;
	}
	
	public String getAlgorithm() {
	    return algorithm;
	}
	    
	public void setAlgorithm(String algorithm) {
	    this.algorithm = algorithm;
	}
	
	public String getIsLogoutEnabled() {
	    return isLogoutEnabled;
	}
	    
	public void setIsLogoutEnabled(String isLogoutEnabled) {
	    this.isLogoutEnabled = isLogoutEnabled;
	}
	
	public String getIsSamlEnabled() {
	    return isSamlEnabled;
	}
	    
	public void setIsSamlEnabled(String isSamlEnabled) {
	    this.isSamlEnabled = isSamlEnabled;
	}

	/**
	 * Looks up the organisation of the current user's zoid. The six SAML values are pushed only
	 * when a SAML login URL is already set, so an unconfigured organisation reaches the page with
	 * none of these keys. An IAMException returns "error" instead of "samlsuccess".
	 */
	public String showSaml() {
		long zoid = CreatorIAMUtil.getCurrentUser().getZoid();
	    Org org;
		try {
			org = IAMProxy.getInstance().getOrgAPI().getOrg(zoid);
		} catch (IAMException e) {
			LOGGER.log(Level.SEVERE, "Error while fetching OrgAPI :: ", e);
			return "error";
		}
	    
	    if(org!=null && !StringUtils.isEmpty(org.getSamlLoginURL())) {
	    	addToValueStack("samlLoginUrl", org.getSamlLoginURL());
	    	addToValueStack("samlLogoutUrl", org.getSamlLogoutURL());
	    	addToValueStack("samlAlgorithmType", org.getAlgorithm());
	    	addToValueStack("samlChangePasswordUrl", org.getChangePasswordURL());
	    	addToValueStack("isLogoutEnabled", org.getIsSamlLogoutEnabled());
	    	addToValueStack("isSamlEnabled", org.getIsSamlEnabled());
	    }
	    
		return "samlsuccess";
	}
	
	public void updateSaml() {
		long zoid = CreatorIAMUtil.getCurrentUser().getZoid();
		String loginurl = getLoginUrl();
		String logouturl = getLogoutUrl();
		String algotype = getAlgorithm();
		String changepwurl = getChangePwUrl();
		String isLogoutEnabled = getIsLogoutEnabled();
	    // A missing or empty flag counts as enabled. Any other text goes through parseBoolean, so
	    // "yes" gives false and only "true" in any case gives true.
	    boolean isSamlEnabled = StringUtils.isEmpty(getIsSamlEnabled())? Boolean.TRUE.booleanValue() : Boolean.parseBoolean(getIsSamlEnabled());
	    boolean isDomainless = true;
	    
	    // Only the first uploaded file is read. With no multipart body or no file, the map is null
	    // and an empty string is sent as the certificate.
	    Map<String,String> attachedCertificate = getFileFromRequest();
		String fileContent = attachedCertificate != null?attachedCertificate.get(FILE_CONTENT) : "";

		
		OrgAPI orgApi = IAMProxy.getInstance().getOrgAPI();
		
		// Logged on every call, even when no certificate file came with the request.
		LOGGER.log(Level.WARNING, "SAML CERTIFICATE UPLOADED :: TO : {0} :: BY : {1}",new Object[] {zoid,CreatorIAMUtil.getCurrentUser().getZuid()} );

		boolean result = false;
		try {
			// While the organisation has no SAML login URL yet, SAML is forced on whatever the
			// request said. A first-time setup is therefore always stored as enabled.
			isSamlEnabled = StringUtils.isEmpty(orgApi.getOrg(zoid).getSamlLoginURL())? true : isSamlEnabled;
		    // The logout flag is parsed with parseBoolean, so a missing value counts as false. If
		    // either IAM call throws, result stays false and the response is "error".
		    result = orgApi.updateOrgSAMLAuth(zoid, loginurl, logouturl, changepwurl, fileContent, algotype, Boolean.parseBoolean(isLogoutEnabled), isSamlEnabled, isDomainless);
		} catch (IAMException e) {
			LOGGER.log(Level.SEVERE, "Error while updating SAML Config :: ", e);
		}
		if (result) {
			writeResponse("success");
		} else {
			writeResponse("error");
		}
	}
	
	/**
	 * The response is written in the finally block, so exactly one word goes out. That word is
	 * "error" even when an unchecked exception escapes the delete call.
	 */
	public void deleteSaml() {
		boolean result = false;
		OrgAPI orgApi = IAMProxy.getInstance().getOrgAPI();
		long zoid = CreatorIAMUtil.getCurrentUser().getZoid();
		try {
		    result = orgApi.deleteOrgSAMLAuth(zoid);
		} catch (IAMException e) {
			LOGGER.log(Level.SEVERE, "Error while deleting SAML Config :: ", e);
		} finally {
			if (result) {
				writeResponse("success");
			} else {
				writeResponse("error");
			}
		}
	}

	/**
	 * Array index 0 becomes settings id 1 (primary) and index 1 becomes id 2 (secondary). Null
	 * entries are skipped and their keys are never pushed. The stored timeout is multiplied by
	 * 1000 here and divided by 1000 again in addMailSettingsToValueStack. For example, "30"
	 * becomes 30000 and then 30, so the page shows the stored number.
	 */
	public String showMailServerSettings() {
		SMTPServerInfo[] settings = { SMTPManager.getInstance().get().getPrimary(), SMTPManager.getInstance().get().getSecondary() };
		for (int i = 0; i < settings.length; i++) {
			SMTPServerInfo temp = settings[i];
			if (temp != null) {
				addMailSettingsToValueStack(i + 1, temp.getServerAddress(), Integer.parseInt(temp.getPort()), Long.parseLong(temp.getTimeout()) * 1000, temp.getFromEmailAddress(), temp.getToEmailAddress(), temp.getUsername(), temp.getSecureConnectionProtocol());
			}
		}
		return "mailsuccess";
	}

	/**
	 * The order matters. Uploaded trust certificates are imported first, and a failure there stops
	 * before anything is deleted. Then every existing mail configuration is removed from the table
	 * and from IAM, and only then is the primary saved. Because deletion comes first, a missing
	 * primary id or a failed primary save leaves no stored configuration.
	 */
	public void saveMailServerSettings() {
		String primaryMailServerSettingsId = request.getParameter("primary_mailServerSettingsId");
		String secondaryMailServerSettingsId = request.getParameter("secondary_mailServerSettingsId");
		
		if (!saveSSLCertificates()) {
			writeResponse("error");
			return;
		}
		deleteMailServerConfig();
		
		if (!StringUtils.isEmpty(primaryMailServerSettingsId)) {
			// The secondary is tried only after the primary saved successfully.
			if (saveMailServerSettings(Integer.parseInt(primaryMailServerSettingsId), PRIMARY_MAIL_SERVER_PREFIX).equals("success")) {
				if (!StringUtils.isEmpty(secondaryMailServerSettingsId)) {
					// The response is the secondary's own result. A failed secondary still leaves
					// the saved primary in place.
					writeResponse(saveMailServerSettings(Integer.parseInt(secondaryMailServerSettingsId), SECONDARY_MAIL_SERVER_PREFIX));
					return;
				} else {
					writeResponse("success");
					return;
				}
			}
		}
		writeResponse("error");
	}
	
	/**
	 * Reads the parameter set for one prefix and stores it as one Mail_Server_Settings row under
	 * the given id. For the primary, it then pushes the same settings to IAM and, if that fails,
	 * rolls back by deleting every mail configuration. It returns "success" or "error" for the
	 * caller to pass on.
	 */
	private String saveMailServerSettings(int mailServerSettingsId, String prefix) {
		
		String serverAddress = request.getParameter(prefix + "serverAddress");
		String portNumber = request.getParameter(prefix + "portNumber");
		String timeout = request.getParameter(prefix + "timeout");
		String fromEmailAddress = request.getParameter(prefix + "fromEmailAddress");
		String toEmailAddress = request.getParameter(prefix + "toEmailAddress");
		// A missing username or password becomes an empty string, so the later isEmpty checks and
		// the IAM call never get null for these two.
		String username = request.getParameter(prefix + "username") == null ? "" : request.getParameter(prefix + "username");
		String password = request.getParameter(prefix + "password") == null ? "" : request.getParameter(prefix + "password");
		String secureConnectionProtocol = request.getParameter(prefix + "secureConnectionProtocol");

		// Username and password are optional, and the other six values must be non-empty. A
		// non-numeric port or timeout passes this check and then throws NumberFormatException from
		// the parse calls below, which nothing in this method catches.
		if (StringUtils.isEmpty(serverAddress) || StringUtils.isEmpty(portNumber) || StringUtils.isEmpty(fromEmailAddress) || StringUtils.isEmpty(toEmailAddress) || StringUtils.isEmpty(timeout) || StringUtils.isEmpty(secureConnectionProtocol)) {
			LOGGER.log(Level.SEVERE, " :: Some given properties of mail server settings is not valid ::");
			return "error";
		}

		int port = Integer.parseInt(portNumber);
		// The form gives the timeout in units that are multiplied by 1000 before storage. For
		// example, "30" is stored as 30000, and showMailServerSettings reverses the step.
		long t = Long.parseLong(timeout)*1000;
		// The PASSWORD column gets whatever getSMTPPassword returns for the given text with the
		// flag true. The IAM call below still receives the text exactly as the form sent it.
		String encryptedPassword = SMTPProperties.getSMTPPassword(password, true);
		// Authentication counts as enabled only when both username and password are non-empty. It
		// is passed to IAM as the string "true" or "false".
		boolean isAuthEnabled = !(StringUtils.isEmpty(username) || StringUtils.isEmpty(password));

		Row row = new Row("Mail_Server_Settings");
		row.set("MAIL_SERVER_SETTINGS_ID", mailServerSettingsId);
		row.set("SERVER_ADDRESS", serverAddress);
		row.set("PORT_NUMBER", port);
		row.set("TIMEOUT", t);
		row.set("FROM_EMAIL_ADDRESS", fromEmailAddress);
		row.set("TO_EMAIL_ADDRESS", toEmailAddress);
		row.set("USERNAME", username);
		row.set("PASSWORD", encryptedPassword);
		row.set("SECURE_CONNECTION_PROTOCOL", secureConnectionProtocol);
		try {
			DataObject dataObject = new WritableDataObject();
			dataObject.addRow(row);
			Persistence persistence = (Persistence) BeanUtil.lookup("Persistence");
			persistence.add(dataObject);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error while saving mail server settings :: ", e);
			return "error";
		}
		// Reached only after the row was added. A failed add returns "error" before this point and
		// skips the IAM step.
		SMTPProperties.invalidate();

		// The primary mail server settings are also pushed to IAM.
		if (Objects.equals(prefix, PRIMARY_MAIL_SERVER_PREFIX)) {
			try {
				boolean res = OnpremiseIAMProxy.getIAMInstance().getOnpremiseAPI()
						.updateMailSystemConfigurations(serverAddress, portNumber, fromEmailAddress, username, password, String.valueOf(isAuthEnabled), secureConnectionProtocol);
				LOGGER.log(Level.INFO, "Updated Mail Config in IAM :: {0}", res);

				// Only for a no-space user on a hosted setup, the from address is also sent as a
				// lead, set as the admin email, and written into IAM under the five keys below.
				// The log records how many keys were sent against how many IAM reports as updated.
				if (DashboardUtil.homePageInfo.get().isNoSpaceUser() && HostedSetupUtil.isHostedSetup()) {
					HostedSetupUtil.sendLeadToWebmaster(fromEmailAddress);
					HostedSetupUtil.changeAdminEmailForHostedSetup(request, fromEmailAddress);

					Map<String, Object> sysConfigs = new HashMap<>();
					sysConfigs.put("admin.emailid", fromEmailAddress);
					sysConfigs.put("abuse.emailid", fromEmailAddress);
					sysConfigs.put("alert.picker", fromEmailAddress);
					sysConfigs.put("notify.email", fromEmailAddress);
					sysConfigs.put("replyto.emailid", fromEmailAddress);
					int responseCount = OnpremiseIAMProxy.getIAMInstance().getOnpremiseAPI().updateSystemConfigurations(new VOMap().putAll(sysConfigs));
					LOGGER.log(Level.INFO, "Updated email-IDs in IAM for hosted setup - sent:{0} updated:{1}", new Object[]{sysConfigs.size(), responseCount});
				}
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Saving mail_server_settings for IAM Error Exception :: ", e);
				// The rollback deletes every mail configuration, not only the row just added.
				// Because the primary is saved before the secondary, only the primary exists at
				// this point.
				deleteMailServerConfig();
				return "error";
			}
		}
		
		LOGGER.log(Level.INFO, "{0} MAIL_SERVER_SETTINGS SAVED SUCCESSFULLY!!!", prefix.toUpperCase());
		return "success";
	}
	
	/**
	 * Writes "success" or "error" from deleteMailServerConfig, which clears both the table rows
	 * and the IAM mail configuration.
	 */
	public void deleteMailServerSettings() {
		writeResponse(deleteMailServerConfig() ? "success": "error");
	}
	
	/**
	 * Deletes from the table first, then clears the IAM mail configuration. If the IAM step
	 * throws, the table rows are already gone but the method still returns false. The rows removed
	 * are those matching this Criteria on MAIL_SERVER_SETTINGS_ID against the value 1.
	 */
	private boolean deleteMailServerConfig() {
		try {
			Criteria criteria = new Criteria(new Column("Mail_Server_Settings","MAIL_SERVER_SETTINGS_ID"),1,4); 
			Persistence persistence = (Persistence) BeanUtil.lookup("Persistence");
			DataObject dataObject = persistence.get("Mail_Server_Settings", criteria);
			dataObject.deleteRows("Mail_Server_Settings", criteria);
			persistence.update(dataObject);
			
			SMTPProperties.invalidate();
			LOGGER.log(Level.INFO, "Mail Server Configs deleted");
			
			boolean res = OnpremiseIAMProxy.getIAMInstance().getOnpremiseAPI().deleteMailSystemConfigurations();
			LOGGER.log(Level.INFO, "Removed Mail Config in IAM :: {0}", res);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error While deleting mail server settings :: ", e);
			return false;
		}
		return true;
	}
	
	/**
	 * Id 1 maps to the primary prefix and any other id maps to the secondary one. The password key
	 * is always pushed as an empty string, so the stored value never reaches the page.
	 * String.valueOf on a long is never empty, so the timeout is always divided by 1000. A null id
	 * fails on unboxing with NullPointerException, which is only logged.
	 */
	private void addMailSettingsToValueStack(Integer mailServerSettingsId, String serverAddress,int portNumber, long timeout, String fromEmailAddress, String toEmailAddress, String username, String secureConnectionProtocol) {
		try {
			String prefix = (mailServerSettingsId == 1) ? PRIMARY_MAIL_SERVER_PREFIX : SECONDARY_MAIL_SERVER_PREFIX;
			String timeoutInString = String.valueOf(timeout);
			addToValueStack(prefix +"mailServerSettingsId", mailServerSettingsId);
			addToValueStack(prefix +"serverAddress", serverAddress);
			addToValueStack(prefix +"portNumber", portNumber);
			addToValueStack(prefix +"timeout", (!StringUtils.isEmpty(timeoutInString) ? (Long.parseLong(timeoutInString)/1000) : timeout));
			addToValueStack(prefix +"secureConnectionProtocol", secureConnectionProtocol);
			addToValueStack(prefix +"username", username);
			addToValueStack(prefix +"password", "");
			addToValueStack(prefix +"fromEmailAddress", fromEmailAddress);
			addToValueStack(prefix +"toEmailAddress", toEmailAddress);
		} catch (NullPointerException e) {
			LOGGER.log(Level.SEVERE, "Null values while adding to Stack ", e);
		}
	}
	
	/**
	 * Tests a configuration without storing it, using unprefixed parameter names. Unlike the save
	 * path, username and password are passed on even when null. The timeout is multiplied by 1000
	 * in the same way as on save.
	 */
	public void testMailServerSettings() {
		String serverAddress = request.getParameter("serverAddress");
		String portNumber = request.getParameter("portNumber");
		String fromEmailAddress = request.getParameter("fromEmailAddress");
		String toEmailAddress = request.getParameter("toEmailAddress");
		String username = request.getParameter("username");
		String password = request.getParameter("password");
		String timeout = request.getParameter("timeout");
		String secureConnectionProtocol = request.getParameter("secureConnectionProtocol");

		if (StringUtils.isEmpty(serverAddress) || StringUtils.isEmpty(portNumber) || StringUtils.isEmpty(fromEmailAddress) || StringUtils.isEmpty(toEmailAddress) || StringUtils.isEmpty(timeout) || StringUtils.isEmpty(secureConnectionProtocol)) {
			LOGGER.log(Level.SEVERE, ":: TEST MAIL SERVER SETTINGS ERROR :: SERVER_ADDRESS:{0} PORT_NUMBER:{1} FROM_EMAIL:{2} TO_EMAIL:{3} USERNAME:{4} TIMEOUT:{5}",
					new Object[]{serverAddress, portNumber, fromEmailAddress, toEmailAddress, username, timeout});
			writeResponse("error");
			return;
		}

		boolean sent = SMTPProperties.testMailServerConfig(serverAddress, Integer.parseInt(portNumber), Long.parseLong(timeout)*1000,
				fromEmailAddress, toEmailAddress, username, password, secureConnectionProtocol);
		writeResponse(sent? "success": "error");
	}
	
	/**
	 * The writer is closed by try-with-resources after one write, so each handler sends a single
	 * message through this method. An IOException is only logged, and the client then gets
	 * whatever was already committed.
	 */
	public void writeResponse(String message) {
        try (PrintWriter writer = response.getWriter()) {
            writer.write(message);
        } catch (IOException e) {
            LOGGER.log(Level.SEVERE,"Exception while writing response ",e);
        }
	}

	/**
	 * Returns true with no work when the request is not multipart. Only files whose extension
	 * passes isCertFileUpload are handled; others are skipped. The alias comes from the form field
	 * name, and a null alias skips the import. The first failure returns false, and certificates
	 * imported before it stay in the keystore.
	 */
	public boolean saveSSLCertificates() {
		if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
			SecurityRequestWrapper wrapper = SecurityRequestWrapper.getInstance(request);
			for (UploadedFileItem item : wrapper.getMultipartFiles()) {
				File file = item.getUploadedFile();
				if (CertificateUtil.isCertFileUpload(FilenameUtils.getExtension(item.getFileName()))) {
					try {
						Certificate cert =  CertificateUtil.generateX509CertificateFromFile(file);
						String alias = CertificateUtil.getCertAlias(item.getFieldName());
						if(alias != null) {
							CertificateUtil.importCertChainToKeystore(alias, null , cert);
						}
					} catch (Exception e) {
						LOGGER.log(Level.SEVERE, "Adding trusted certificate failed",e);
						return false;
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * Values are pushed only when the stored setProxyValue parses to true. parseBoolean gives
	 * false for null, so a never-saved proxy shows an empty form. The password is always pushed
	 * blank.
	 */
	public String showProxyServerSettings() {
		
		if(Boolean.parseBoolean(ServerSettings.getProperty(SET_PROXY))) {
			addToValueStack(PROXY_HOST,ServerSettings.getProperty(PROXY_HOST));
			addToValueStack(PROXY_PORT,ServerSettings.getProperty(PROXY_PORT));
			addToValueStack(PROXY_USERNAME,ServerSettings.getProperty(PROXY_USERNAME));
			addToValueStack(PROXY_PASSWORD,"");
			addToValueStack(NO_PROXY,ServerSettings.getProperty(NO_PROXY));
		}
		return SHOW_PROXY;
		
	}
	/**
	 * Host, port, username and password are all required. The excluded-hosts list is optional and
	 * may be stored as null. The properties are written one at a time, so an exception partway
	 * leaves the earlier ones written. The property segment is invalidated only after all six
	 * writes.
	 */
	public void saveProxyServerSettings() {
		
		String host = request.getParameter(PROXY_HOST);
		String port = request.getParameter(PROXY_PORT);
		String username = request.getParameter(PROXY_USERNAME);
		String password = request.getParameter(PROXY_PASSWORD);
		String hostsToExclude = request.getParameter(NO_PROXY);

		if (StringUtils.isEmpty(host) || StringUtils.isEmpty(port) || StringUtils.isEmpty(username) || StringUtils.isEmpty(password)) {
			LOGGER.log(Level.SEVERE, "Saving ProxyServerSettings Error :: host:{0}, port:{1}, username:{2}", new Object[]{host, port, username});
			writeResponse("error");
			return;
		}

		try{
			ServerSettings.setProperty(ZCProperties.Service.COMMON.getIntValue(),SET_PROXY, Boolean.toString(true), 0);
			ServerSettings.setProperty(ZCProperties.Service.COMMON.getIntValue(),PROXY_HOST, host, 0);
			ServerSettings.setProperty(ZCProperties.Service.COMMON.getIntValue(),PROXY_PORT, port, 0);
			ServerSettings.setProperty(ZCProperties.Service.COMMON.getIntValue(),PROXY_USERNAME, username, 0);
			// The password is the only proxy property written with the extra true argument.
			ServerSettings.setProperty(ZCProperties.Service.COMMON.getIntValue(),PROXY_PASSWORD, password, 0, true);
			ServerSettings.setProperty(ZCProperties.Service.COMMON.getIntValue(),NO_PROXY, hostsToExclude, 0);

			PublicUserMetaManagerBean publicUserMetaManagerBean = PublicUserMetaManagerBeanImpl.getInstance();
			publicUserMetaManagerBean.invalidateCreatorPropertySegment();
			writeResponse("success");
		} catch(Exception e){
			LOGGER.log(Level.SEVERE,"Saving ProxyServerSettings Error :: ",e);
			writeResponse("error");
		}
		
	}
	/**
	 * Turns the flag off first, which is what showProxyServerSettings checks, and then removes the
	 * five stored values. If a removal throws after the flag was cleared, the page already treats
	 * the proxy as unset.
	 */
	public void deleteProxyServerSettings() {
		
		try {
			ServerSettings.setProperty(ZCProperties.Service.COMMON.getIntValue(),SET_PROXY, Boolean.toString(false), 0);
			ServerSettings.removeProperty(ZCProperties.Service.COMMON.getIntValue(),PROXY_HOST);
			ServerSettings.removeProperty(ZCProperties.Service.COMMON.getIntValue(),PROXY_PORT);
			ServerSettings.removeProperty(ZCProperties.Service.COMMON.getIntValue(),PROXY_USERNAME);
			ServerSettings.removeProperty(ZCProperties.Service.COMMON.getIntValue(),PROXY_PASSWORD);
			ServerSettings.removeProperty(ZCProperties.Service.COMMON.getIntValue(),NO_PROXY);

    		PublicUserMetaManagerBean publicUserMetaManagerBean = PublicUserMetaManagerBeanImpl.getInstance();
    		publicUserMetaManagerBean.invalidateCreatorPropertySegment();
			writeResponse("success");
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Deleting ProxyServerSettings Error :: ",e);
			writeResponse("error"); 
		}
		
	}
	
	/**
	 * Uses the request from SecurityUtil rather than the injected field. Only the first uploaded
	 * file is read, and any others are ignored. Its bytes are decoded with InputStreamReader's
	 * default charset. The result is null when the request is not multipart, when it has no files,
	 * or when reading fails.
	 */
	private Map<String,String> getFileFromRequest() {
		
		HttpServletRequest request = SecurityUtil.getCurrentRequest();
		if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
			SecurityRequestWrapper wrapper = SecurityRequestWrapper.getInstance(request);
			List<UploadedFileItem> files = wrapper.getMultipartFiles();
			if (files.size() > 0) {
				
				UploadedFileItem fileItem = files.get(0);
				File certFile = fileItem.getUploadedFile ();
				StringBuilder fileData = new StringBuilder(1100);
				try(BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(certFile)));){
					char[] buffer = new char[1024];
					String readData = null;
					int numRead = 0;
					while ((numRead = reader.read(buffer)) != -1) {
						readData = String.valueOf(buffer, 0, numRead);
						fileData.append(readData);
						buffer=new char[1024];
					}
				} catch (IOException e) {
					LOGGER.log(Level.SEVERE, "Exception while fetching file from request",e);
					return null;
				}
				Map<String,String> fileDetails = new HashMap<String,String>();
				fileDetails.put(FILE_NAME,fileItem.getFileName());
				fileDetails.put(FILE_CONTENT,fileData.toString());
				return fileDetails;
			}
		}
		return null;
	}
	
	/**
	 * fromEmail and subject are required, while content may be null. Any exception from here on,
	 * including a response without an integer "code", ends in "error". Only a code of 200 gives
	 * "success".
	 */
	public void sendMailToSupport() {
		try {
			String fromEmailId = request.getParameter("fromEmail");
			String subject = request.getParameter("subject");
			String content = request.getParameter("content");

			if (StringUtils.isEmpty(fromEmailId) || StringUtils.isEmpty(subject)) {
				LOGGER.log(Level.SEVERE, "Some data isn't available for sending Mail to Support");
				writeResponse("error");
				return;
			}
			// Every line break is replaced by a single space. For example, "a\r\nb" becomes "a b",
			// because \r\n is matched before the single-character forms.
			subject = subject.replaceAll("\\r\\n|\\r|\\n", " ");    //No I18N
			ZCPlanMeta planInfo = ZCPlanMeta.getInstance();
			
			if (planInfo.getCurrentPlanNo() == planInfo.getDefaultTrial()) { // default trial
				subject += " - Trial";
			}
			
			// The recipient list comes from one of two addresses, chosen by whether the licence is
			// a trial edition. This choice is separate from the plan check above that only changes
			// the subject.
			Mail mail = ServiceDetailsImpl.getInstance().getMailInstance(fromEmailId, SendMailUtil.getListFromString(LicenseImpl.getInstance().isTrialEdition() ? "trial-support@vendor.example": DataModelConstants.SUPPORT_EMAILID), subject);
			mail.setMessage(content);

			// Only the file name comes from this map. The attachment bytes are read again from the
			// first uploaded file's path, without a charset step.
			Map<String,String> attachmentFile = getFileFromRequest();
			if(attachmentFile!=null) {
				String fileName = attachmentFile.get(FILE_NAME);
				String fileExtension = FilenameUtils.getExtension(fileName);
				// getExtension returns an empty string for a name without a dot and null only for
				// a null name, so "other" is used only in that case. The content is the bytes of
				// the uploaded file as they are.
				mail.setAttachment(fileName, Files.readAllBytes(SecurityRequestWrapper.getInstance(SecurityUtil.getCurrentRequest()).getMultipartFiles().get(0).getUploadedFile().toPath()), fileExtension!=null?fileExtension:"other");
			}

			JSONObject response = mail.send();
			LOGGER.log(Level.INFO, "Response : {0}", response);

			if (response.getInt("code") == 200) {
				writeResponse("success");
				return;
		}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error occured while sending mail to support ", e);
		}
		writeResponse("error");
	}
	
	/**
	 * Answers "success" when any SMTP configuration exists. Otherwise it answers "2" if the
	 * current user is permitted to run setup and "4" if not. Any exception during that check gives
	 * "error".
	 */
	public void isSmtpConfigured() {
		if(!SMTPManager.getInstance().get().isEmpty()){
			writeResponse("success");
		}
		else {
			try {
				ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
				Long zuid = CreatorIAMUtil.getCurrentUser().getZuid();
				if(zcAccountUsers.isSetupPermitted(zcAccountUsers.getUserIdFromZuid(zuid))){	//No I18N
					writeResponse("2");		//No I18N
				}else {
					writeResponse("4");		//No I18N
				}
			} catch(Exception e) {
				LOGGER.log(Level.SEVERE, "Checking is setup enabled for current user error : ",e);
				writeResponse("error");
			}
		}	
	}
	
	/*
    * Backs up the account, with all or only the selected applications, and downloads it.
 */
public void backupAndDownloadAccount() throws Exception {

	// Only "selectiveApplications" and "allApplications" are accepted. Any other value, including
	// a missing parameter, forwards to the no-access page without running a backup.
	String requiredApps = request.getParameter("requiredApps");
	Set<String> appLinkNames = null;

	AccountBackupSingleTaskJob accountBackupSingleTaskJob = new AccountBackupSingleTaskJob();

	accountBackupSingleTaskJob.setRetentionPeriod(BACKUP_RETENSION_PERIOD);

	if ("selectiveApplications".equals(requiredApps)) {
		String[] appLinkNamesArray = request.getParameterValues("appLinkNames");
		// A selective backup needs at least one appLinkNames value. An empty list is sent to the
		// no-access page rather than treated as a backup of everything.
		if (appLinkNamesArray == null || appLinkNamesArray.length == 0) {

			LOGGER.log(Level.SEVERE, "Empty AppLink name");
		request.getRequestDispatcher("/errorpage/jsp/edit/noaccess.jsp").forward(request, response);
		return;
		}
		// The set drops duplicate link names; the set passed on has no defined order.
		appLinkNames = new HashSet<>();
		for (String appLinkName : appLinkNamesArray) {
			appLinkNames.add(appLinkName);
		}
		accountBackupSingleTaskJob.setRequiredAppLinkNames(new HashSet<>(appLinkNames));
	} else if (!"allApplications".equals(requiredApps)) {

		LOGGER.log(Level.SEVERE, "Invalid Required apps Param value");
		request.getRequestDispatcher("/errorpage/jsp/edit/noaccess.jsp").forward(request, response);
		return;
	}

	// Only the selective path sets link names, so an all-applications job carries none. The same
	// backup method, V4_1, is set on both the job and the download parameters so that the two
	// match.
	try {
		
		accountBackupSingleTaskJob.setBackupMethod(AppBackupRestoreEnums.BackupMethod.V4_1);
		String acctMetaFilePath = BackupRestoreManager.backupAccount(accountBackupSingleTaskJob);

		BackupDownloadParams backupDownloadParams = new BackupDownloadParams();
		// The path returned by backupAccount is used both as the file-path prefix and as the
		// download zip name prefix.
		backupDownloadParams.setFilePathPrefix(acctMetaFilePath);
		backupDownloadParams.setStorageLocation(BackupRestoreUtil.getDefaultStorageLocation());
		backupDownloadParams.setDownloadZipNamePrefix(acctMetaFilePath);
		// The archive is written straight into the response stream. If an exception is caught,
		// only the error status is set and no message body is written here.
		backupDownloadParams.setOutputStream(response.getOutputStream());
		backupDownloadParams.setBackupMethod(AppBackupRestoreEnums.BackupMethod.V4_1);
		backupDownloadParams.setContentTypes(AppBackupRestoreConstants.ALL_CONTENT_TYPE_SET);

		BackupRestoreManager.downloadAccountBackup(backupDownloadParams, response, true);
	} catch (Exception e) {

		LOGGER.log(Level.SEVERE, "Error while downloading backup apps", e);
		response.setStatus(AppBackupRestoreConstants.RESPONSE_ERROR_CODE);
	}
}

public void restoreAccount() throws Exception {
	
	UploadedFileItem uploadedFileItem = null;
	// The attribute is expected to hold the list of uploaded items. Anything other than exactly
	// one item is refused with the error status and "error".
	List<UploadedFileItem> uploadFieldItems = (ArrayList<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST");
	
	if(uploadFieldItems.size() != 1) {
		LOGGER.log(Level.SEVERE, "Restore failed. Backup file not found");
		response.setStatus(AppBackupRestoreConstants.RESPONSE_ERROR_CODE);
		writeResponse("error");	
		return;
	}
	
	uploadedFileItem = uploadFieldItems.get(0);
	// The stream stays open only until this block ends. Because restoreAccount runs inside the
	// block, it must finish reading before it returns.
	try (FileInputStream accountFileIS = new FileInputStream(uploadedFileItem.getUploadedFile());)
	{
		AccountRestoreSingleTaskJob accountRestoreSingleTaskJob = new AccountRestoreSingleTaskJob();
		accountRestoreSingleTaskJob.setAcctFileInputStream(accountFileIS);

		// The restore brings back user details and the first and last names in the users list, and
		// targets the current space id.
		Set<AccountBackupRestoreEnums.RestoreParam> restoreParams = new HashSet<>();
		restoreParams.add(AccountBackupRestoreEnums.RestoreParam.USER_DETAILS);
		restoreParams.add(AccountBackupRestoreEnums.RestoreParam.FIRST_LAST_NAME_IN_MYUSERS);
		accountRestoreSingleTaskJob.setRestoreParams(restoreParams);

		accountRestoreSingleTaskJob.setTargetScopeId(AppCreatorUtil.getZohoSpaceId());
		BackupRestoreManager.restoreAccount(accountRestoreSingleTaskJob);
		writeResponse("success");	
	} catch (Exception ex) {
		LOGGER.log(Level.SEVERE, "Error while restoring backup account", ex);
		response.setStatus(AppBackupRestoreConstants.RESPONSE_ERROR_CODE);
		writeResponse("error");	
	}
}

	/**
	 * Maps each application's display name to its link name for the backup form. When two
	 * applications share a display name, only the link name of the later one in the list is kept.
	 */
	public String showAccountBackupOrRestore() {
		List<ApplicationInfo> allAppInfo = DashboardApps.getInstance(CreatorIAMUtil.getCurrentZuid()).getAllApps();

		Map<String, String> allAppNames = new HashMap<>();

		for (ApplicationInfo info : allAppInfo) {
			allAppNames.put(info.getAppName(), info.getAppLinkName());
		}
		addToValueStack("allAppNames", allAppNames);
		return "success";
	}
	
	/**
	 * Clears the banner and writes no response body.
	 */
	public void disableOpBanner() {
		BannerManager.clear();
	}

	/**
	 * Proceeds only when the connection check on the app URL returns true. ContactUpdate then
	 * answers through the same request and response; otherwise the fixed connectivity message is
	 * written.
	 */
	public void updateContact() throws Exception {
		if(CoreUtils.getInstance().getConnectionFromUrl(Constants.getAppUrl())) {
			ContactUpdate contact = new ContactUpdate();
			contact.doPost(request, response);
		} else {
			LOGGER.log(Level.INFO, "No internet connectivity.");
			writeResponse(CONNECTION_MESSAGE);
		}	
	}

	public String showAdvisory() {
		LOGGER.log(Level.INFO, "Loading security Advisory Form");
		return "success";
	}
	
	public String showHA() {
		LOGGER.log(Level.INFO, "Loading High Availability");
		return "highavailability";
	}

	/**
	 * The form shows country names. generateCSR later turns the chosen name back into a code
	 * through getCountryCodeFromName.
	 */
	public String showCertificateSigningRequest() {
		addToValueStack("countryList", CertificateUtil.getCountriesName());
		return "success";
	}

	/**
	 * Request values are passed to the CSR as received, and subjectAlternativeNames may carry
	 * several values. The zip is named CSR_ plus the current time in month-day_hour-minute form.
	 * Exceptions are only logged, so a failure sends no file and no error text.
	 */
	public void generateCSR() throws Exception {
		
		CertificateSigningRequest csr = new CertificateSigningRequest();
		csr.setCommonName(request.getParameter("commonName"));
		csr.setSubjectAlternativeNames(request.getParameterValues("subjectAlternativeNames"));
		csr.setOrganization(request.getParameter("organization"));
		csr.setOrganizationUnit(request.getParameter("organizationUnit"));
		csr.setCity(request.getParameter("city"));
		csr.setState(request.getParameter("state"));
		String countryName = request.getParameter("country");
		csr.setCountry(CertificateUtil.getCountryCodeFromName(countryName));

		String timestamp = new SimpleDateFormat("MMM-dd_HH-mm").format(new Date());
		
		String zipFileName = "CSR_" + timestamp;

		// The whole archive is built in memory so that its length is known before the
		// Content-Length header is set.
		try(ByteArrayOutputStream baos = new ByteArrayOutputStream();ZipOutputStream zipOut = new ZipOutputStream(baos)) {
			
			CertificateUtil.generateCertificateSigningRequest(csr, zipOut, zipFileName);

			// finish writes the zip's closing entries into the byte stream, which toByteArray
			// needs to produce a complete archive.
			zipOut.finish();
			byte[] zipBytes = baos.toByteArray();

			String zipFileNameWithExtension = zipFileName + ".zip";
			
			response.setContentType("application/zip");
			response.setHeader("Content-Disposition", "attachment; filename=\"" + zipFileNameWithExtension + "\"");
			response.setContentLength(zipBytes.length);

			response.getOutputStream().write(zipBytes);
			response.getOutputStream().flush();

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Problem while generating certificate signing request: ", e);
		}
	}
	
	/**
	 * isAppCreatorCert stays true when no details are found or when lookup throws. Certificate
	 * details are pushed only for a certificate that is not the default one. Any showPage value,
	 * even an empty one, returns the redirect result.
	 */
	public String showImportSSL() {
		boolean isAppCreatorCert = true;
		String showPage = request.getParameter("showPage");
		Map<String,String> certificateDetails = new HashMap<>();
		try {
			certificateDetails = CertificateUtil.getCreatorServerCert();
			if(certificateDetails!=null) {
				isAppCreatorCert = CertificateUtil.isDefaultCreatorCert(certificateDetails);
				if(!isAppCreatorCert) {
					addToValueStack("certificateDetails", certificateDetails);
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Showing Import SSL Page failed:: ",e); 
		}
		
		addToValueStack("isAppCreatorCert", isAppCreatorCert);
		
		if(showPage!=null) {
			return REDIRECT;
		}
		return "success";
		
	}

	/**
	 * Writes JSON listing the key aliases in an uploaded keystore. Only the file in the
	 * serverCertificate field is examined, and the loop stops at the first such file whether it
	 * succeeds or fails. If no file uses that field name, an empty JSON object is printed.
	 */
	public void fetchAliasFromKeystore() throws IOException {
		ResourceBundle resourceBundle = ResourceBundle.getBundle("BuilderMessages", SecurityUtil.getCurrentRequest().getLocale());
		PrintWriter writer = org.apache.struts2.ServletActionContext.getResponse().getWriter();
		JSONObject jsonObject = new JSONObject();
		String message = null;
		String status = null;
		if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
		  SecurityRequestWrapper wrapper = SecurityRequestWrapper.getInstance(request);
		  Enumeration<String> paramsList = wrapper.getParameterNames();
		  String keystorePassword = null;
		  // The password is found by scanning every parameter name. It stays null if the form did
		  // not send one.
		  while (paramsList.hasMoreElements()) {
			String paramName = paramsList.nextElement();
			if (paramName.equals("keystorePassword")) {
			  keystorePassword = wrapper.getParameter(paramName);
			}
		  }
		  for (UploadedFileItem item : wrapper.getMultipartFiles()) {
			if (item.getFieldName().equals("serverCertificate")) {
			  String fileExtension = FilenameUtils.getExtension(item.getFileName());
			  try {
				if (CertificateUtil.isKeystoreFileUpload(fileExtension)) {
				  File uploadedFile = item.getUploadedFile();
				  String keystorePath = uploadedFile.getAbsolutePath();
				  String keystoreType = CertificateUtil.getKeystoreType(fileExtension);
				  List<Map<String,String>> aliasList = CertificateUtil.fetchAllAliasFromKeystore(keystorePath,keystorePassword,keystoreType);
				  // Success puts the status and alias list inside the loop. A null or empty list
				  // is reported with the no-private-keys message instead.
				  if(aliasList != null && !aliasList.isEmpty()) {
					jsonObject.put("status", "success");
					jsonObject.put("keystoreAliasList", aliasList);
					break;
				  }
				else {
				status ="error";
		          message = resourceBundle.getString("zc.accountsetup.builder.appcreator.ssl.error.noprivatekeys");
	        	  LOGGER.log(Level.SEVERE, "No private key entries in keystore");
	        	  break;
		      }
		    }
			else {
			  status ="error";
			  message = resourceBundle.getString("zc.accountsetup.builder.appcreator.ssl.error.invalidcer");
			  LOGGER.log(Level.SEVERE, "invalid server certificate type");
			  break;
			}
		  }
		catch(Exception e) {
		    LOGGER.log(Level.SEVERE, "Fetch Alias From keystore failed ::",e);
			status = "error";
			// For an SSLCertificateException, getI18nErrorMessage fills the JSON and message stays
			// null. Only the status is then added below.
			if(e instanceof SSLCertificateException) {
				jsonObject = CertificateUtil.getI18nErrorMessage(resourceBundle, ((SSLCertificateException) e), jsonObject);
			}
			else {
				message = resourceBundle.getString("zc.accountsetup.builder.appcreator.ssl.error.aliasissue");
			    LOGGER.log(Level.SEVERE, "Exception Occured While Fetching Alias From Keystore:: ",e);
		    }
		  }
	    }
      }
	}
	else {
	  status ="error";
	  message = resourceBundle.getString("zc.accountsetup.builder.appcreator.ssl.error.selectagain");
	  LOGGER.log(Level.SEVERE, "No multipart file uploaded");
	}
   // The status and message are added only on error. On success they were already put inside the
   // loop.
   if(status == "error") {
	 jsonObject.put("status", status);
     if(message != null) {
	   jsonObject.put("message", message);
	     }
        }
      writer.print(jsonObject);
	}

	/**
	 * Every uploaded file is examined, not only serverCertificate, and each one writes its details
	 * into the same JSON object, so the last file wins. A file whose extension is neither keystore
	 * nor certificate keeps the empty map, which is not null, and is reported as success with
	 * empty details. An error from any file sets status, which the final block then writes over
	 * the status field.
	 */
	public void fetchCertificateDetails() throws IOException {
	  ResourceBundle resourceBundle = ResourceBundle.getBundle("BuilderMessages", SecurityUtil.getCurrentRequest().getLocale());
      PrintWriter writer = org.apache.struts2.ServletActionContext.getResponse().getWriter();
      JSONObject jsonObject = new JSONObject();
      String message = null;
      String status = null;
      if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
	    SecurityRequestWrapper wrapper = SecurityRequestWrapper.getInstance(request);
        for (UploadedFileItem item : wrapper.getMultipartFiles()) {
          File file = item.getUploadedFile();
          String fileExtension = FilenameUtils.getExtension(item.getFileName());
          Map<String,String> certificateDetails = new HashMap<>();
          try {
            if (CertificateUtil.isKeystoreFileUpload(fileExtension)) {
              String keystorePath = file.getAbsolutePath();
              Enumeration<String> paramsList = wrapper.getParameterNames();
              String keystorePassword = null;
              String aliasName = null;
              // The keystore password and alias are taken from the form parameters, and either may
              // stay null.
              while (paramsList.hasMoreElements()) {
                String paramName = paramsList.nextElement();
                if (paramName.equals("keystorePassword")) {
                  keystorePassword = wrapper.getParameter(paramName);
                }
                else if(paramName.equals("keystoreAlias")) {
					aliasName = wrapper.getParameter(paramName);
			    }
              }	
			  String keystoreType = CertificateUtil.getKeystoreType(fileExtension);   	  
              certificateDetails = CertificateUtil.getCertificateFromKeystore(keystorePath,keystorePassword, aliasName,keystoreType);
            }
            else if(CertificateUtil.isCertFileUpload(fileExtension)) {
              X509Certificate cert =  CertificateUtil.generateX509CertificateFromFile(file);
              certificateDetails = CertificateUtil.getCertificateDetails(cert);
            }
            if(certificateDetails != null) {
		      jsonObject.put("status", "success");
		      jsonObject.put("certificateDetails", certificateDetails);
		    }
		    else {
		      status ="error";
		      message = resourceBundle.getString("zc.accountsetup.builder.appcreator.ssl.error.cernote");
		    }
          } 
          catch(Exception e) {
            LOGGER.log(Level.SEVERE, "fetchCertificateDetails in accountsetup failed:: ",e);
		    status = "error";
			if(e instanceof SSLCertificateException) {
			  jsonObject = CertificateUtil.getI18nErrorMessage(resourceBundle, ((SSLCertificateException) e), jsonObject);
			}
			else {
			  message = resourceBundle.getString("zc.accountsetup.builder.appcreator.ssl.error.cerdetailsissue");
			  LOGGER.log(Level.SEVERE, "Exception Occured While Fetching Certificate Details ::",e);
			}
		  }
	    }
	 }
	 else {
	   status ="error";
	   message = resourceBundle.getString("zc.accountsetup.builder.appcreator.ssl.error.selectagain");
	   LOGGER.log(Level.SEVERE, "No multipart file uploaded");
	 }
	if(status == "error") {
	  jsonObject.put("status", status);
	  if(message != null) {
	    jsonObject.put("message", message);
	  }
     }
	 writer.print(jsonObject);
	}
	
	/**
	 * Collects the keystore password and alias into a Properties object and maps every uploaded
	 * file's field name to its path. It checks that the required inputs are present for the upload
	 * type, then builds and imports a certificate chain. It writes JSON with either the new
	 * certificate's details or an error message.
	 */
	public void importSSLCertificate() throws IOException {
	  ResourceBundle resourceBundle = ResourceBundle.getBundle("BuilderMessages", SecurityUtil.getCurrentRequest().getLocale());
	  PrintWriter writer = ServletActionContext.getResponse().getWriter();
	  JSONObject jsonObject = new JSONObject();
      String message = null;
	  String status = null;
	  String certificateExtension = null;
	  try {
	    if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
		  SecurityRequestWrapper wrapper = SecurityRequestWrapper.getInstance(request);
		  Properties userconfig = new Properties();
		  Enumeration<String> paramsList = wrapper.getParameterNames();
		  while (paramsList.hasMoreElements()) {
		    String paramName = paramsList.nextElement();
	        if (paramName.equals("keystorePassword")||paramName.equals("keystoreAlias")) {
	          userconfig.setProperty(paramName, wrapper.getParameter(paramName));
		    }
	      }
	      Map<String, String> uploadedFiles = new HashMap<String, String>();
	      for (UploadedFileItem item : wrapper.getMultipartFiles()) {
	        File uploadedFile = item.getUploadedFile();
	        // Only the serverCertificate field sets the extension. That extension decides between
	        // the keystore and the certificate-file checks below.
	        if (item.getFieldName().equals("serverCertificate")) {
	          certificateExtension = FilenameUtils.getExtension(item.getFileName());
	          userconfig.setProperty("certificateExtension", certificateExtension);
	        }
	        // Field names other than serverCertificate and serverKey stay in this map.
	        // processSSLCertificate later treats them as intermediate certificates.
	        uploadedFiles.put(item.getFieldName(), uploadedFile.getAbsolutePath());
          }
          String serverCertPath = uploadedFiles.get("serverCertificate");
          String certKeyFile = uploadedFiles.get("serverKey");
	      String password = userconfig.getProperty("keystorePassword");
	      List<String> errList = new ArrayList<String>();
	      if (serverCertPath == null) {
	        errList.add("serverCert");
	      }
	      String uploadType = null;
	      // A keystore needs a non-empty password, and a certificate file needs a separate
	      // serverKey upload. An extension that matches neither leaves uploadType null and adds no
	      // error of its own.
	      if (CertificateUtil.isKeystoreFileUpload(certificateExtension)) {
                if (password == null || password.isEmpty()) {
			 errList.add("filePassword");
		  }
		  uploadType = "certificateStore";
	      }
	      else if (CertificateUtil.isCertFileUpload(certificateExtension)) {
		    if (certKeyFile == null) {
			 errList.add("certKeyFile");
		  }
		  uploadType = "certificateFile";
	      }
	      if (!errList.isEmpty()) {
	        LOGGER.log(Level.SEVERE, "Insufficient Input for Importing SSL Certificate.");
	        status ="error";
	        message = resourceBundle.getString("zc.accountsetup.builder.appcreator.ssl.error.allfiles");
	      }
	      else {
		    CertificateChain certData = processSSLCertificate(userconfig,uploadedFiles,uploadType);
		    // On a successful import, the response carries the server certificate's details. The
		    // restart flag is then set, and only after that is the SSL change passed to
		    // OPServerSynchronizer.
		    if(CertificateUtil.importProcessedCertificate(certData)) {
		      Map<String, String> certificateDetails = CertificateUtil.getCertificateDetails((X509Certificate) certData.getServerCertificate());
		      jsonObject.put("status", "success");
		      jsonObject.put("certificateDetails", certificateDetails);
		      setServerRestartRequired(true);
		      OPServerSynchronizer.INSTANCE.updateSSL();
		    }
		    else
		    {
		      status ="error";
		      LOGGER.log(Level.SEVERE, "Error Occured while Importing the Processed Certificates",errList);
		      message = resourceBundle.getString("zc.accountsetup.builder.appcreator.ssl.error.unexpected");
		    }
	      }
	    }
	    else {
	      status ="error";
	      message = resourceBundle.getString("zc.accountsetup.builder.appcreator.ssl.error.selectagain");
	      LOGGER.log(Level.SEVERE, "No multipart file uploaded");
	    }
	  }
	  catch(Exception e) {
	    LOGGER.log(Level.SEVERE, "Exception occured while importing SSL certificate :: ", e);
	    status = "error";
		if(e instanceof SSLCertificateException) {
		  jsonObject = CertificateUtil.getI18nErrorMessage(resourceBundle, ((SSLCertificateException) e), jsonObject);
		}
		else {
		  message = resourceBundle.getString("zc.accountsetup.builder.appcreator.ssl.error.unexpected");
		  LOGGER.log(Level.SEVERE, "unencountered exception occured while importing ssl certificate :: ", e);
		}
	}
	if(status == "error") {
	  jsonObject.put("status", status);
	  if(message != null) {
	    jsonObject.put("message", message);
	  }
	}
	  writer.print(jsonObject);
	}

	/**
	 * Reads the static flag shared across all instances.
	 */
	public static boolean isServerRestartRequired() {
		return serverRestartRequired;
	}

	public static void setServerRestartRequired(boolean value) {
		serverRestartRequired = value;
	}

    	/**
    	 * Removes serverCertificate and serverKey from the caller's map, so that whatever remains
    	 * is the list of intermediate certificate paths. This means the caller's map is changed.
    	 * The builder is picked from the upload type and whether intermediates exist. For example,
    	 * certificateFile with fields serverCertificate, serverKey and inter1 gives a
    	 * CertFileChainBuilder with a one-path list.
    	 */
    	public CertificateChain processSSLCertificate(Properties userconfig, Map<String, String> uploadedFiles,
			String uploadType) throws Exception{
		Boolean isIntermediateManualUpload = false;	
		String serverCertPath = uploadedFiles.remove("serverCertificate");
		String certKeyFile = uploadedFiles.remove("serverKey");
	    String password = userconfig.getProperty("keystorePassword");
		// The order of this list follows HashMap iteration, so intermediates are not kept in
		// upload order.
		List<String> uploadedIntermediateCertificates = new ArrayList<String>(uploadedFiles.values());
	    if (uploadedIntermediateCertificates != null && !uploadedIntermediateCertificates.isEmpty()){
	      isIntermediateManualUpload = true;
	    }
	    // Records "true" or "false" in userconfig, which every builder constructor below receives.
	    userconfig.setProperty("isIntermediateManualUpload",Boolean.toString(isIntermediateManualUpload));
	    com.zoho.creator.cert.CertificateChainBuilder certChainBuilder = null;
	    if ("certificateStore".equals(uploadType)) {
	      if (isIntermediateManualUpload) {
	        certChainBuilder = new CertStoreChainBuilder(serverCertPath, password, uploadedIntermediateCertificates, userconfig);  
	      }
		  else {
		    certChainBuilder = new CertStoreChainBuilder(serverCertPath, password, userconfig);
	      }
	    } 
		else if ("certificateFile".equals(uploadType)) {
	      if (isIntermediateManualUpload) {
			certChainBuilder = new CertFileChainBuilder(serverCertPath, certKeyFile, uploadedIntermediateCertificates, userconfig);
		  }
		  else {
		    certChainBuilder = new CertFileChainBuilder(serverCertPath, certKeyFile, userconfig);
	      }
        }
	    CertificateChain certData = certChainBuilder.processRequest();
	    return certData;	
	}

}
