/*
 * Serves the administrator setup actions of an on-premise install: SAML single sign-on through the
 * IAM org API, primary and secondary SMTP settings, proxy settings, mail to support, account
 * backup and restore, and a few notice actions. Struts injects the request and response through
 * the two Aware setters before any action method runs. The show methods put values into one map on
 * the Struts value stack through addToValueStack and return a result name for a view. The other
 * actions write a short plain-text answer, usually "success" or "error", straight to the response
 * through writeResponse. Mail settings are kept in three places at once: the Mail_Server_Settings
 * table, the SMTPProperties cache and, for the primary server only, property and configuration
 * files.
 */
package com.zoho.creator.onpremise.setup;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.util.ServerSettings;
import com.adventnet.appcreator.wel.execute.ServiceDetailsImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.Org;
import com.adventnet.iam.OrgAPI;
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
import com.zoho.creator.cert.CertificateUtil;
import com.zoho.creator.dmo.backup.AccountBackupSingleTaskJob;
import com.zoho.creator.dmo.download.DownloadAccountParams;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.restore.RestoreAccountParams;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.home.dashboard.ApplicationInfo;
import com.zoho.creator.home.dashboard.DashboardApps;
import com.zoho.creator.license.LicenseImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.onpremise.banner.OpNotificationBanner;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.service.mail.SMTPProperties;
import com.zoho.creator.util.CoreUtils;
import com.zoho.deluge.mail.Mail;
import com.zoho.me.security.alert.common.Constants;
import com.zoho.me.security.alert.common.ContactUpdate;
import com.zoho.servicelauncher.util.RebrandHandler;
import com.zoho.servicelauncher.util.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.json.JSONObject;

public class AccountSetup extends ActionSupport implements ServletRequestAware, ServletResponseAware
{
	private static final long serialVersionUID = -3718703801125286119L;
	private static Logger logger = Logger.getLogger(AccountSetup.class.getName());
	
	/**
	 * Ids of the two mail server rows. addMailSettingsToValueStack treats any id that isn't
	 * PRIMARY_SETTINGS_ID as secondary.
	 */
	public static final Integer PRIMARY_SETTINGS_ID = 1;
	public static final Integer SECONDARY_SETTINGS_ID = 2;

	/**
	 * Result names returned by showSaml and showMailServerSettings, which Struts maps to views.
	 */
	private static final String SAML_SUCCESS = "samlsuccess";
	private static final String MAIL_SUCCESS = "mailsuccess";
	
	/**
	 * Prefixes for request parameter names and value stack keys, so both servers can share one
	 * form, e.g. "primary_serverAddress" and "secondary_serverAddress".
	 */
	private static final String PRIMARY_MAIL_SERVER_PREFIX = "primary_";
	private static final String SECONDARY_MAIL_SERVER_PREFIX = "secondary_";

	private static final String SHOW_PROXY = "proxy";

	/**
	 * Keys of the map that getFileFromRequest returns.
	 */
	private static final String FILE_NAME = "fileName";
	private static final String FILE_CONTENT = "fileContent";
	private static final String FILE_PATH = "filePath";

	/**
	 * Each of these is used as a ServerSettings property key, a request parameter name and a value
	 * stack key, so the three always match.
	 */
	public static final String SET_PROXY = "setProxyValue";
	public static final String PROXY_HOST = "proxyHost";
	public static final String PROXY_PORT = "proxyPort";
	public static final String PROXY_USERNAME = "proxyUsername";
	public static final String PROXY_PASSWORD = "proxyPassword";
	public static final String NO_PROXY = "proxyDisabledFor";
    /**
     * Appended to the support mail subject when the current plan number equals the default trial
     * plan.
     */
    public static final String TRIAL_MESSAGE = " - Trial";
    /**
     * Passed unchanged to the backup job's setRetentionPeriod.
     */
    private static final Long BACKUP_RETENSION_PERIOD = 1440L;
	/**
	 * Written as the response body by updateContact when the connectivity check fails.
	 */
	public static final String CONNECTION_MESSAGE = "No internet connectivity";
	/**
	 * Filled through the setters, which Struts parameter binding calls, and read only by
	 * updateSaml.
	 */
	private String loginUrl = null;
	private String logoutUrl = null;
	private String changePwUrl = null;
	private String algorithm = null;
	private String isLogoutEnabled = null;
	private String isSamlEnabled = null;
	
	protected HttpServletRequest request;
	protected HttpServletResponse response;

	/**
	 * Both are set lazily by addToValueStack. One map is pushed once for each action instance, so
	 * every later key goes into the same map.
	 */
	private ValueStack stack = null;
	private HashMap<String, Object> context = null;
	
	public HttpServletRequest getServletRequest() 
	{
		return request;
	}

	@Override
	public void setServletRequest(HttpServletRequest request) 
	{
		this.request = request;
	}

	public HttpServletResponse getServletResponse() 
	{
		return response;
	}

	@Override
	public void setServletResponse(HttpServletResponse response)
	{
		this.response = response;
	}
	
	/**
	 * Takes the value stack from the current ActionContext on first use and pushes a fresh map
	 * only once. Later calls just add to that map, so a key written twice keeps its last value.
	 */
	protected void addToValueStack(String key, Object value)
	{
		stack = (stack == null) ? ActionContext.getContext().getValueStack() : stack;
		if(context == null)
		{
			context = new HashMap<String, Object>();
			stack.push(context);
		}
		context.put(key, value);
	}

	public String getLoginUrl() 
	{
		return loginUrl;
	}

	public void setLoginUrl(String loginUrl)
	{
		this.loginUrl = loginUrl;
	}

	public String getLogoutUrl()
	{
		return logoutUrl;
	}

	public void setLogoutUrl(String logoutUrl)
	{
		this.logoutUrl = logoutUrl;
	}

	public void setChangePwUrl(String changePwUrl) 
	{
		this.changePwUrl = changePwUrl;
	}

	public String getChangePwUrl() 
	{
		return changePwUrl;
	}
	
	public String getAlgorithm()
	{
		return algorithm;
	}

	public void setAlgorithm(String algorithm) 
	{
		this.algorithm = algorithm;
	}

	public String getIsLogoutEnabled() 
	{
		return isLogoutEnabled;
	}

	public void setIsLogoutEnabled(String isLogoutEnabled) 
	{
		this.isLogoutEnabled = isLogoutEnabled;
	}

	public String getIsSamlEnabled() 
	{
		return isSamlEnabled;
	}

	public void setIsSamlEnabled(String isSamlEnabled) 
	{
		this.isSamlEnabled = isSamlEnabled;
	}

	/**
	 * Looks up the org of the current user's ZOID and exposes its SAML settings to the view. The
	 * keys are pushed only when a login URL is set, so an unconfigured org still gets SAML_SUCCESS
	 * but no saml keys. ERROR is returned only when the IAM lookup throws.
	 */
	public String showSaml()
	{
		long zoid = CreatorIAMUtil.getCurrentUser().getZOID();
		Org org;
		try 
		{
			org = IAMProxy.getInstance().getOrgAPI().getOrg(zoid);
		}
		catch (IAMException e) 
		{
			logger.log(Level.SEVERE, e.getErrorMessage());
			return ERROR;
		}
		if (org != null && StringUtils.isEmpty(org.getSamlLoginURL()) == false)
		{
			addToValueStack("samlLoginUrl", org.getSamlLoginURL());
			addToValueStack("samlLogoutUrl", org.getSamlLogoutURL());
			addToValueStack("samlAlgorithmType", org.getAlgorithm());
			addToValueStack("samlChangePasswordUrl", org.getChangePasswordURL());
			addToValueStack("isLogoutEnabled", org.getIsSamlLogoutEnabled());
			addToValueStack("isSamlEnabled", org.getIsSamlEnabled());
		}
		return SAML_SUCCESS;
	}

	/**
	 * Saves the SAML settings bound by Struts together with the uploaded certificate, and writes
	 * "success" or "error". The certificate text is the first uploaded file. When there is no
	 * upload, or it can't be read, an empty string is sent instead. The domainless flag is always
	 * true here.
	 */
	public void updateSaml()
	{
		long zoid = CreatorIAMUtil.getCurrentUser().getZOID();
		String loginurl = getLoginUrl();
		String logouturl = getLogoutUrl();
		String algotype = getAlgorithm();
		String changepwurl = getChangePwUrl();
		String isLogoutEnabled = getIsLogoutEnabled();
		// An empty or missing flag counts as enabled. Otherwise only a value of "true", in any
		// case, counts as enabled.
		boolean isSamlEnabled = StringUtils.isEmpty(this.getIsSamlEnabled()) ? true : Boolean.parseBoolean(this.getIsSamlEnabled());
		boolean isDomainless = true;
		Map<String, String> attachedCertificate = getFileFromRequest();
		String fileContent = attachedCertificate != null ? attachedCertificate.get(FILE_CONTENT) : "";
		boolean result;
		OrgAPI orgApi = IAMProxy.getInstance().getOrgAPI();
		// Logged before the update is tried, so the entry appears even when the update fails.
		logger.log(Level.WARNING, "SAML CERTIFICATE UPLOADED :: TO : {0} :: BY : {1}", new Object[] { zoid, CreatorIAMUtil.getCurrentUser().getZUID() });
		result = false;
		try 
		{
			isSamlEnabled = StringUtils.isEmpty(orgApi.getOrg(zoid).getSamlLoginURL()) ? true : isSamlEnabled; //SAML not configured yet, so it is enabled by default
			// isLogoutEnabled is parsed the same way, so null or any text other than "true" gives
			// false. An IAMException leaves result false, so "error" is written.
			result = orgApi.updateOrgSAMLAuth(zoid, loginurl, logouturl, changepwurl, fileContent, algotype,
					Boolean.parseBoolean(isLogoutEnabled),isSamlEnabled,isDomainless);
		}
		catch(IAMException e)
		{
			logger.log(Level.SEVERE, e.getErrorMessage());
		}
		if(result)
		{
			writeResponse("success");
		}
		else
		{
			writeResponse("error");
		}
	}

	/**
	 * Removes the org's SAML configuration. The answer is written in the finally block, so an
	 * IAMException still produces "error".
	 */
	public void deleteSaml() 
	{
		OrgAPI orgApi = IAMProxy.getInstance().getOrgAPI();
		long zoid = CreatorIAMUtil.getCurrentUser().getZOID();
		boolean result = false;
		try
		{
			result = orgApi.deleteOrgSAMLAuth(zoid);
		}
		catch (IAMException e)
		{
			result = false;
			logger.log(Level.SEVERE, e.getMessage());
		}
		finally
		{
			if(result)
			{
				writeResponse("success");
			}
			else
			{
				writeResponse("error");
			}
		}
	}
	
	/**
	 * Pushes each cached server's settings under the prefix chosen from its id. When the cache map
	 * is null, no keys are pushed and the view renders blank fields.
	 */
	public String showMailServerSettings()
	{
		ConcurrentHashMap<Integer, SMTPProperties> settingsMap = SMTPProperties.getMailServerSettingsMap();
		SMTPProperties temp = null;
		if(settingsMap != null)
		{
			for(Map.Entry<Integer, SMTPProperties> entry : settingsMap.entrySet())
			{
				temp = entry.getValue();
				// The password is always sent to the view as an empty string, so the stored
				// password never reaches the page.
				addMailSettingsToValueStack(entry.getKey(), temp.getServerAddress(), temp.getPort(), temp.getTimeout(), temp.getFromEmailAddress(), temp.getToEmailAddress(), temp.getUsername(), "", temp.getSecureConnectionProtocol());	
			}		
		}
		return MAIL_SUCCESS;
	}
	
	/**
	 * Runs the steps in order: store uploaded certificates, save the primary server, then save the
	 * secondary server only if the primary succeeded. The response is the secondary's result when
	 * a secondary id is given. A non-numeric id makes Integer.parseInt throw a
	 * NumberFormatException out of the action.
	 */
	public void saveMailServerSettings()
	{
		String primaryMailServerSettingsId = request.getParameter(PRIMARY_MAIL_SERVER_PREFIX + "mailServerSettingsId");
		String secondaryMailServerSettingsId = request.getParameter(SECONDARY_MAIL_SERVER_PREFIX + "mailServerSettingsId");
		if(saveSSLCertificates() == false)
		{
			writeResponse("error");
			return;
		}
		
		// Existing mail settings are cleared from the cache and the table once the primary settings
		// pass validation, before the new rows are added. This only happens after certificates were
		// stored, so a certificate failure leaves the old settings in place.
		
		if(!StringUtils.isEmpty(primaryMailServerSettingsId) && saveMailServerSettings(Integer.parseInt(primaryMailServerSettingsId), PRIMARY_MAIL_SERVER_PREFIX).equals("success"))
		{
			if(!StringUtils.isEmpty(secondaryMailServerSettingsId))
			{
				writeResponse(saveMailServerSettings(Integer.parseInt(secondaryMailServerSettingsId), SECONDARY_MAIL_SERVER_PREFIX));
			}
			else
			{
				writeResponse("success");
			}
		}
		else
		{
			writeResponse("error");
		}
	}
	
	/**
	 * Reads one server's fields using the given prefix, validates them, and stores them in the
	 * table, the cache and, for the primary server, the configuration files. It returns "success"
	 * or "error". Server address, both mail addresses and protocol must be present as parameters,
	 * because .equals is called on them. Empty values become null and fail validation.
	 */
	private String saveMailServerSettings(int mailServerSettingsId, String prefix)
	{
		String serverAddress =  !request.getParameter(prefix + "serverAddress").equals("") ? request.getParameter(prefix + "serverAddress") : null;
		// An empty port or timeout becomes 0, and 0 fails the check below, so both are required.
		// Username and password may be empty.
		int portNumber =  !StringUtils.isEmpty(request.getParameter(prefix + "portNumber")) ? Integer.parseInt(request.getParameter(prefix + "portNumber")) : 0;
		long timeout = !StringUtils.isEmpty(request.getParameter(prefix + "timeout")) ? (Long.parseLong(request.getParameter(prefix + "timeout"))) : 0;
		String fromEmailAddress =  !request.getParameter(prefix + "fromEmailAddress").equals("") ? request.getParameter(prefix + "fromEmailAddress") : null;
		String toEmailAddress =  !request.getParameter(prefix + "toEmailAddress").equals("") ? request.getParameter(prefix + "toEmailAddress") : null;
		String username = request.getParameter(prefix + "username") == null ? "" : request.getParameter(prefix + "username");
		String password = request.getParameter(prefix + "password") == null ? "" : request.getParameter(prefix + "password");
		String secureConnectionProtocol =  !request.getParameter(prefix + "secureConnectionProtocol").equals("") ? request.getParameter(prefix + "secureConnectionProtocol") : null;
		
		if( serverAddress != null && portNumber != 0 && timeout != 0 && fromEmailAddress != null && toEmailAddress != null && secureConnectionProtocol != null)
		{
			String encryptedPassword = null;
			try
			{
				// Encryption runs before anything is cleared, so an encryption failure leaves the
				// previous settings untouched.
				encryptedPassword = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY, password, 1);
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, "Encrypting password failed {0}", e.getMessage());
				return "error";
			}
			if(prefix == PRIMARY_MAIL_SERVER_PREFIX)
			{
				clearMailServerSettings();
			}
			
			// Authentication counts as enabled only when both username and password are non-empty.
			boolean isAuthEnabled = StringUtils.isEmpty(username) || StringUtils.isEmpty(password) ? false : true;					
			Row row = new Row("Mail_Server_Settings");
			row.set("MAIL_SERVER_SETTINGS_ID", mailServerSettingsId);
			row.set("SERVER_ADDRESS", serverAddress);
			row.set("PORT_NUMBER", portNumber);
			// The form takes the timeout in seconds and stores milliseconds, e.g. 30 becomes
			// 30000. addMailSettingsToValueStack divides by 1000 again for display.
			row.set("TIMEOUT", timeout*1000);
			row.set("FROM_EMAIL_ADDRESS", fromEmailAddress);
			row.set("TO_EMAIL_ADDRESS", toEmailAddress);
			row.set("USERNAME", username);
			row.set("PASSWORD", encryptedPassword);
			row.set("SECURE_CONNECTION_PROTOCOL", secureConnectionProtocol);		
			
			try
			{
				DataObject dataObject = new WritableDataObject();
				dataObject.addRow(row);
				Persistence persistence = (Persistence) BeanUtil.lookup("Persistence");
				persistence.add(dataObject);
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, e.getMessage());
				return "error";
			}
			// The cache gets the plain password and the millisecond timeout, while the table holds
			// only the encrypted password.
			SMTPProperties.updateMailServerSettings(mailServerSettingsId, serverAddress, portNumber, timeout*1000, fromEmailAddress, toEmailAddress, username, password,secureConnectionProtocol);
			// Only the primary server is copied to the properties files, the system property and
			// the configuration YAML. If any of these writes fails, clearMailServerSettings runs
			// again and "error" is returned.
			if(prefix == PRIMARY_MAIL_SERVER_PREFIX)
			{
				try
				{
					Util.updateKeyValuePair(RebrandHandler.ZCPROPERTIES, "mailApiEmail", fromEmailAddress);
					Util.updateKeyValuePair(RebrandHandler.SYS_PROP, "secureConnectionProtocol", secureConnectionProtocol);
					System.setProperty("secureConnectionProtocol",secureConnectionProtocol);
					Map<String,String> primarySettings = new HashMap<>();
					primarySettings.put("mail.smtp.from",fromEmailAddress);
					primarySettings.put("mail.smtp.host",serverAddress);
					primarySettings.put("mail.smtp.port",String.valueOf(portNumber));
					primarySettings.put("smtp.auth.enable",String.valueOf(isAuthEnabled));
					if(isAuthEnabled == true)
					{
						primarySettings.put("smtp.username",username);
						// The configuration value is built as "opear_", then the SERVERPROPERTY
						// key's value, then "#", then the encrypted password, never the plain
						// text.
						primarySettings.put("smtp.password","opear_"+CreatorEncryptAgent.ServiceKey.SERVERPROPERTY.getValue()+"#"+encryptedPassword);
					}
					else{
						primarySettings.put("smtp.username","");
						primarySettings.put("smtp.password","");
					}
					RebrandHandler.writeIntoOPConfYml(primarySettings);
				}
				catch(Exception e)
				{
					logger.log(Level.SEVERE, "Saving mail_server_settings for IAM Error Exception is : {0}", e.getMessage());
					clearMailServerSettings();
					return "error";
				}
			}
			logger.log(Level.INFO, "{0} MAIL_SERVER_SETTINGS SAVED SUCCESSFULLY!!!", prefix.toUpperCase());
			return "success";
		}
		else
		{
			logger.log(Level.SEVERE, " :: Some given properties of mail server settings is not valid ::");
			return "error";
		}
	}
	
	/**
	 * Writes "success" or "error" from the result of clearing the cache and the table.
	 */
	public void deleteMailServerSettings()
	{
		writeResponse(clearMailServerSettings() ? "success" : "error");
	}

	/**
	 * Empties the SMTPProperties cache first and then deletes the table rows that match the
	 * criteria. Because of this order, the cache is empty even when the database delete fails and
	 * false is returned.
	 */
	private boolean clearMailServerSettings()
	{
		Criteria criteria = new Criteria(new Column("Mail_Server_Settings",
				"MAIL_SERVER_SETTINGS_ID"), PRIMARY_SETTINGS_ID, 4);
		SMTPProperties.clearSettings();

		try
		{	
			Persistence persistence = (Persistence) BeanUtil.lookup("Persistence");
			DataObject dataObject = persistence.get("Mail_Server_Settings", criteria);
			dataObject.deleteRows("Mail_Server_Settings", criteria);
			persistence.update(dataObject);
			logger.log(Level.INFO, " MAIL_SERVER_SETTINGS DELETED SUCCESSFULLY!!!");
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage());
			return false;
		}
		return true;
	}
	
	/**
	 * Chooses the key prefix from the id and converts the stored timeout from milliseconds back to
	 * seconds, e.g. 30000 becomes 30. A NullPointerException is logged and the remaining keys are
	 * not pushed.
	 */
	private void addMailSettingsToValueStack(Object mailServerSettingsId,Object serverAddress, Object portNumber, Object timeout, Object fromEmailAddress, Object toEmailAddress,Object username, Object password,Object secureConnectionProtocol)
	{
		try
		{
			String prefix = PRIMARY_SETTINGS_ID.equals(mailServerSettingsId) ? PRIMARY_MAIL_SERVER_PREFIX : SECONDARY_MAIL_SERVER_PREFIX;
			String timeoutInString = String.valueOf(timeout);
			addToValueStack(prefix + "mailServerSettingsId", mailServerSettingsId);
			addToValueStack(prefix + "serverAddress", serverAddress);
			addToValueStack(prefix + "portNumber", portNumber);
			addToValueStack(prefix + "timeout", !StringUtils.isEmpty(timeoutInString) ? Long.parseLong(timeoutInString)/1000 : timeout);
			addToValueStack(prefix + "secureConnectionProtocol", secureConnectionProtocol);
			addToValueStack(prefix + "username", username);
			addToValueStack(prefix + "password", password);
			addToValueStack(prefix + "fromEmailAddress", fromEmailAddress);
			addToValueStack(prefix + "toEmailAddress", toEmailAddress);
		}
		catch(NullPointerException e)
		{
			logger.log(Level.SEVERE, e.getMessage());
		}
	}
	
	/**
	 * Sends one real test mail with the unprefixed form values and persists nothing. Username and
	 * password may be empty, but every other field is required. The timeout is multiplied by 1000
	 * as on save, and a non-numeric timeout throws before the send is tried.
	 */
	public void testMailServerSettings()
	{
		String serverAddress = request.getParameter("serverAddress");
		String portNumber = request.getParameter("portNumber");
		String fromEmailAddress = request.getParameter("fromEmailAddress");
		String toEmailAddress = request.getParameter("toEmailAddress");
		String username = request.getParameter("username");
		String password = request.getParameter("password");
		String timeout = request.getParameter("timeout");
		String secureConnectionProtocol = request.getParameter("secureConnectionProtocol");
		if (StringUtils.isEmpty(serverAddress) || StringUtils.isEmpty(portNumber) || StringUtils.isEmpty(fromEmailAddress) || StringUtils.isEmpty(toEmailAddress)
				|| StringUtils.isEmpty(timeout) || StringUtils.isEmpty(secureConnectionProtocol))
		{
			logger.log(Level.SEVERE, ":: TEST MAIL SERVER SETTINGS ERROR :: SERVER_ADDRESS:{0} PORT_NUMBER:{1} FROM_EMAIL:{2} TO_EMAIL:{3} USERNAME:{4} TIMEOUT:{5}", new Object[] { serverAddress, portNumber, fromEmailAddress, toEmailAddress, username, timeout });
			writeResponse("error");
			return;
		}
		Properties properties = SMTPProperties.getAsProperties(serverAddress, portNumber, fromEmailAddress, username, password, Long.parseLong(timeout)*1000,secureConnectionProtocol);
		Session session = Session.getInstance(properties, SMTPProperties.getAuthenticator(username, password));
		MimeMessage message = new MimeMessage(session);
		try
		{
			message.setFrom(new InternetAddress(fromEmailAddress));
			message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(toEmailAddress));
			message.setSubject("Test Mail", "UTF-8");
			message.setContent("Hi. This is a test mail from " + DataModelConstants.PRODUCT_NAME + ". Please just ignore it. Thank you. ", "text/plain");
			Transport.send(message);
			logger.log(Level.INFO, ":: TEST MAIL SENT SUCCESSFULLY :: SERVER_ADDRESS : {0} PORT_NUMBER : {1} ::", new Object[] { serverAddress, portNumber });
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage());
			writeResponse("error");
			return;
		}
		writeResponse("success");
	}

	/**
	 * The writer is closed by try-with-resources, so the body is complete after this call. Every
	 * action that answers in plain text goes through here.
	 */
	public void writeResponse(String message)
	{
		try (PrintWriter writer = response.getWriter())
		{
			writer.write(message);
		}
		catch (IOException e)
		{
			logger.log(Level.SEVERE, e.getMessage());
		}
	}
	
	/**
	 * Looks through the uploads for the first file whose name CertificateUtil accepts as a trusted
	 * certificate. That file is added under its form field name, and its result is returned at
	 * once, so any later certificate files in the same request are ignored. A request that isn't
	 * multipart, or has no such file, returns true.
	 */
	public boolean saveSSLCertificates()
	{
		if(request.getAttribute("MULTIPART_FORM_REQUEST")!=null)
		{
			SecurityRequestWrapper wrapper=SecurityRequestWrapper.getInstance(request);
			List<UploadedFileItem> items=wrapper.getMultipartFiles();
			for(UploadedFileItem item: items)
			{
				File file=item.getUploadedFile();
				if(CertificateUtil.isTrustedCertificateFile(item.getFileName()))
				{
					try
					{
						Certificate cert=CertificateUtil.generateCertificateFromFile(file);
						return CertificateUtil.addTrustedCert(item.getFieldName(),cert);
					}
					catch(Exception e)
					{
						logger.log(Level.SEVERE, "Adding trusted certificate failed",e);
						return false;
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * Pushes the stored proxy values only while setProxyValue is "true". The password is always
	 * pushed empty.
	 */
	public String showProxyServerSettings()
	{
		if(Boolean.valueOf(ServerSettings.getProperty(SET_PROXY)))
		{
			addToValueStack(PROXY_HOST, ServerSettings.getProperty(PROXY_HOST));
			addToValueStack(PROXY_PORT, ServerSettings.getProperty(PROXY_PORT));
			addToValueStack(PROXY_USERNAME, ServerSettings.getProperty(PROXY_USERNAME));
			addToValueStack(PROXY_PASSWORD,""); //No I18N
			addToValueStack(NO_PROXY, ServerSettings.getProperty(NO_PROXY));
		}
		return SHOW_PROXY;
	}
	
	/**
	 * Host, port, username and password are required. The exclusion list may be missing and is
	 * then stored as null. The enable flag is written first, so a failure in a later setter can
	 * leave it true with only some values saved. The password is the only value stored through
	 * setIntegrationProperty.
	 */
	public void saveProxyServerSettings()
	{
		String host = request.getParameter(PROXY_HOST);
		String port = request.getParameter(PROXY_PORT);
		String username = request.getParameter(PROXY_USERNAME); 
		String password = request.getParameter(PROXY_PASSWORD); 
		String hostsToExclude = request.getParameter(NO_PROXY); 
		
		if(StringUtils.isEmpty(host) || StringUtils.isEmpty(port) || StringUtils.isEmpty(username) || StringUtils.isEmpty(password))
		{
			logger.log(Level.SEVERE, "Saving ProxyServerSettings Error :: host:{0}, port:{1}, username:{2}", new Object[] {host, port, username});
			writeResponse("error");
			return;
		}
		try
		{
			ServerSettings.setProperty(SET_PROXY, Boolean.toString(true));
			ServerSettings.setProperty(PROXY_HOST, host);
			ServerSettings.setProperty(PROXY_PORT, port);
			ServerSettings.setProperty(PROXY_USERNAME, username);
			ServerSettings.setIntegrationProperty(null,PROXY_PASSWORD,password,true);
			ServerSettings.setProperty(NO_PROXY, hostsToExclude);
			writeResponse("success");
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Saving ProxyServerSettings Error :: {0}", e.getMessage());
			writeResponse("error");
		}
	}
	
	/**
	 * Turns the flag off first and then removes each stored value. If a removal fails, proxy stays
	 * disabled and the answer is "error".
	 */
	public void deleteProxyServerSettings()
	{
		try
		{
			ServerSettings.setProperty(SET_PROXY, Boolean.toString(false));
			ServerSettings.removeProperty(null, PROXY_HOST, 0);
			ServerSettings.removeProperty(null, PROXY_PORT, 0);
			ServerSettings.removeProperty(null, PROXY_USERNAME, 0);
			ServerSettings.removeProperty(null, PROXY_PASSWORD, 0);
			ServerSettings.removeProperty(null, NO_PROXY, 0);
			writeResponse("success");
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Deleting ProxyServerSettings Error :: {0}", e.getMessage());
			writeResponse("error");
		}	
	}
	
	/**
	 * Uses the request from SecurityUtil rather than the injected field, and reads only the first
	 * uploaded file. The result holds the file name, its full text read with the platform default
	 * charset, and its absolute path. It returns null when the request isn't multipart, has no
	 * files, or the read fails.
	 */
	private Map<String, String> getFileFromRequest()
	{
		HttpServletRequest request = SecurityUtil.getCurrentRequest();
		if (request.getAttribute("MULTIPART_FORM_REQUEST") != null)
		{
			SecurityRequestWrapper wrapper = SecurityRequestWrapper.getInstance(request);
			List<UploadedFileItem> files = wrapper.getMultipartFiles();
			if (files.size() > 0)
			{
				UploadedFileItem fileItem = files.get(0);

				File certFile = fileItem.getUploadedFile();
				StringBuffer fileData = new StringBuffer(1100);
				try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(certFile)));)
				{
					char[] buffer = new char[1024];
					int numRead = 0;
					while ((numRead = reader.read(buffer)) != -1)
					{
						String readData = String.valueOf(buffer, 0, numRead);
						fileData.append(readData);
						buffer = new char[1024];
					}
				}
				catch (IOException e)
				{
					logger.log(Level.SEVERE, e.getMessage());
					return null;
				}
				Map<String, String> fileDetails = new HashMap<String, String>();
				fileDetails.put(FILE_NAME, fileItem.getFileName());
				fileDetails.put(FILE_CONTENT, fileData.toString());
				fileDetails.put(FILE_PATH, certFile.getAbsolutePath());
				return fileDetails;
			}
		}
		return null;
	}

	/**
	 * Sends the form's message to the support address, or to the trial address when the license is
	 * a trial edition. The sender and subject are required, while the content may be empty.
	 * "success" is written only when the mail service answers with code 200. Any other code or
	 * exception falls through to "error".
	 */
	public void sendMailToSupport()
	{
		try
		{
			String fromEmailId = request.getParameter("fromEmail");
			String subject = request.getParameter("subject");
			String content = request.getParameter("content");

			if (StringUtils.isEmpty(fromEmailId) == true || StringUtils.isEmpty(subject) == true)
			{

				logger.log(Level.SEVERE, "Some datas aren't available for sending Mail to Support");
				writeResponse("error");
				return;
			}
			// Each CRLF, CR or LF becomes one space, e.g. "Help\r\nneeded" becomes "Help needed",
			// so the subject stays on one header line.
			subject = subject.replaceAll("\\r\\n|\\r|\\n", " ");
			ZCPlanMeta planInfo = ZCPlanMeta.getInstance();
			if(planInfo.getCurrentPlanNo() == planInfo.getDefaultTrial())
	        {
				subject = subject +TRIAL_MESSAGE;
			}
			Mail mail = ServiceDetailsImpl.getInstance().getMailInstance(fromEmailId,
					SendMailUtil.getListFromString(LicenseImpl.getInstance().isTrialEdition() ? "trial-requests@mail.example" : DataModelConstants.SUPPORT_EMAILID), subject);
			mail.setMessage(content);

			Map<String, String> attachmentFile = getFileFromRequest();
			if (attachmentFile != null)
			{
				String fileName = attachmentFile.get(FILE_NAME);
				// getExtension returns "" for a name with no dot, e.g. "log". "other" is used only
				// when it returns null, as it does for a null name.
				String fileExtension = FilenameUtils.getExtension(fileName);
				// The attachment bytes are the raw uploaded bytes.
				mail.setAttachment(fileName,
						Files.readAllBytes(Paths.get(attachmentFile.get(FILE_PATH))),
						fileExtension != null ? fileExtension : "other");
			}

			JSONObject response = mail.send();
			logger.log(Level.INFO, "Response : {0}", response);
			if (response.getInt("code") == 200)
			{
				writeResponse("success");
				return;
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage());
		}
		writeResponse("error");
	}
	
	/**
	 * Writes "success" when the SMTP cache map exists. Otherwise it writes "2" if the current user
	 * is permitted to run setup and "4" if not, or "error" when that check throws.
	 */
	public void isSmtpConfigured()
	{
		Map<Integer, SMTPProperties> mailSettings = SMTPProperties.getMailServerSettingsMap();
		if(mailSettings != null)
		{
			writeResponse("success");
		}
		else
		{
			try
			{
				ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
				Long zuid = CreatorIAMUtil.getCurrentUser().getZUID();
				if(zcAccountUsers.isSetupPermitted(zcAccountUsers.getUserIdFromZuid(zuid)) == true)
				{
					writeResponse("2");
				}
				else
				{
					writeResponse("4");
				}
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, "Checking is setup enabled for current user error : {0}", new Object[] {e.getMessage()});
				writeResponse("error");
			}
		}
	}
	
	/**
	 * requiredApps must be "selectiveApplications" with at least one appLinkNames value, or
	 * "allApplications", which leaves the name set null. Any other value forwards to the no-access
	 * page. Duplicate names collapse in the set. The backup is built first, and its metadata path
	 * is then streamed to the response output stream. Any exception only sets the error status
	 * code.
	 */
	public void backupAndDownloadAccount() throws Exception
	{
		String requiredApps = request.getParameter("requiredApps");
		Set<String> appLinkNames = null;
		if("selectiveApplications".equals(requiredApps))
		{
			String appLinkNamesArray[] = request.getParameterValues("appLinkNames");
			if(appLinkNamesArray == null || appLinkNamesArray.length == 0)
			{
				logger.log(Level.SEVERE,"Empty AppLink name");
				request.getRequestDispatcher("/errorpage/jsp/edit/noaccess.jsp").forward(request, response);
				return;
			}
			appLinkNames = new HashSet<String>();
			for(String appLinkName:appLinkNamesArray)
			{
				appLinkNames.add(appLinkName);
			}
		}
		else if(!"allApplications".equals(requiredApps))
		{
			logger.log(Level.SEVERE,"Invalid Required apps Param value");
			request.getRequestDispatcher("/errorpage/jsp/edit/noaccess.jsp").forward(request, response);
			return;
		}
		try
		{
			AccountBackupSingleTaskJob accountBackupSingleTaskJob=new AccountBackupSingleTaskJob();
			accountBackupSingleTaskJob.setRetentionPeriod(BACKUP_RETENSION_PERIOD);
			accountBackupSingleTaskJob.setRequiredAppLinkNames(appLinkNames);
			accountBackupSingleTaskJob.setBackupMethod(BackupRestoreUtil.getCurrentBackupMethod());
			String acctMetaFilePath=BackupRestoreManager.backupAccount(accountBackupSingleTaskJob);
			DownloadAccountParams downloadAccountParams=new DownloadAccountParams();
			downloadAccountParams.setAcctDownloadPath(acctMetaFilePath);
			downloadAccountParams.setOutputStream(response.getOutputStream());
			downloadAccountParams.setBackupMethod(BackupRestoreUtil.getCurrentBackupMethod());
			BackupRestoreManager.downloadAccountBackup(downloadAccountParams,response,true);
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE,"Error while downloading backup apps",e);
			response.setStatus(AppBackupRestoreConstants.RESPONSE_ERROR_CODE);
		}
	}
	
	/**
	 * Takes the upload list straight from the MULTIPART_FORM_REQUEST attribute and requires
	 * exactly one file. Otherwise it sets the error status and writes "error". The restore
	 * includes user details only and targets the current space id. The file stream is closed by
	 * try-with-resources whether or not the restore succeeds.
	 */
	public void restoreAccount() throws Exception
	{
		UploadedFileItem fileItem = null;
		List<UploadedFileItem> uploadFieldItems = (ArrayList) request.getAttribute("MULTIPART_FORM_REQUEST");
		
		if(uploadFieldItems.size() != 1)
		{
			logger.log(Level.SEVERE, "Restore failed. Backup file not found");
			response.setStatus(AppBackupRestoreConstants.RESPONSE_ERROR_CODE);
			writeResponse("error");
			return;
		}
		fileItem = uploadFieldItems.get(0);

		Set<AppBackupRestoreEnums.Inclusion> inclusions = new HashSet<>();
		inclusions.add(AppBackupRestoreEnums.Inclusion.USER_DETAILS);

		try (FileInputStream accountFileIS =  new FileInputStream(fileItem.getUploadedFile()))
		{
				RestoreAccountParams restoreAccountParams=new RestoreAccountParams();
				restoreAccountParams.setAcctFileInputStream(accountFileIS);
				restoreAccountParams.setInclusions(inclusions);
				restoreAccountParams.setTargetScopeId(AppCreatorUtil.getZohoSpaceId());
				BackupRestoreManager.restoreAccount(restoreAccountParams);
				writeResponse("success");
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE, "Error while restoring backup account", ex);
			response.setStatus(AppBackupRestoreConstants.RESPONSE_ERROR_CODE);
			writeResponse("error");
		}
	}
	
	/**
	 * Maps each app's display name to its link name for the backup form. Two apps with the same
	 * display name keep only the one iterated last.
	 */
	public String showAccountBackupOrRestore()
	{
		 List<ApplicationInfo> allAppInfo = DashboardApps.getInstance(CreatorIAMUtil.getCurrentZuid()).getAllApps();
		 Map<String,String> allAppNames = new HashMap<String,String>();
		 for(ApplicationInfo info : allAppInfo)
		 {
			 allAppNames.put(info.getAppName(),info.getAppLinkName());
		 }
		 addToValueStack("allAppNames",allAppNames);
		 return "success";
	}
	
	/**
	 * Delegates entirely to OpNotificationBanner and writes nothing to the response.
	 */
	public void disableOpBanner()
	{
		OpNotificationBanner.disableBanner();
	}

	/**
	 * Hands the request to ContactUpdate only when the app URL can be reached, and that handler
	 * writes its own response. Otherwise CONNECTION_MESSAGE is written.
	 */
	public void updateContact() throws Exception
	{
		if(CoreUtils.getInstance().getConnectionFromUrl(Constants.getAppUrl()) == true) {
			ContactUpdate contact = new ContactUpdate();
			contact.doPost(request, response);
		}
		else
		{

			logger.log(Level.INFO, "No internet connectivity.");
			writeResponse(CONNECTION_MESSAGE);
		}
	}

	/**
	 * Only logs and returns SUCCESS, so the view for this action renders the form.
	 */
	public String showAdvisory() {
		logger.log(Level.INFO, "Loading security Advisory Form");
		return SUCCESS;
	}

}
