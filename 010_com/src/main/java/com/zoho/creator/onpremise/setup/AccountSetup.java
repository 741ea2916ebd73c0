/*
 * Serves the administrator setup screens of a Struts action: SAML sign-on settings, primary and
 * secondary SMTP servers, proxy settings, support mail, account backup and restore, certificate
 * signing requests and server SSL certificate import. The framework injects the request and
 * response through the two with... methods before any action method runs, and every action method
 * reads parameters and uploads from them. Methods that return a String are page actions: they push
 * values into one map on the value stack and return a result name. Void methods reply directly
 * with a short plain-text word or a JSON object. A static flag records, for every instance in the
 * JVM, that an SSL import needs a server restart.
 */
package com.zoho.creator.onpremise.setup;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.wel.execute.ServiceDetailsImpl;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.Org;
import com.adventnet.iam.OrgAPI;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.security.UploadedFileItem;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.util.ValueStack;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.cert.CertificateChain;
import com.zoho.creator.cert.CertificateSigningRequest;
import com.zoho.creator.cert.CertificateUtil;
import com.zoho.creator.cert.SSLCertificateException;
import com.zoho.creator.cert.SSLCertificateHandler;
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
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.onpremise.banner.BannerManager;
import com.zoho.creator.onpremise.cache.object.SMTPCO;
import com.zoho.creator.onpremise.sync.OPServerSynchronizer;
import com.zoho.creator.onpremise.util.HostedSetupUtil;
import com.zoho.creator.onpremise.utils.ProxyUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.service.mail.SMTPManager;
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
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.TimeUnit;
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
 * One instance serves one request, so the request, response and value-stack map fields are per
 * request, while serverRestartRequired is static and shared.
 */
public class AccountSetup extends ActionSupport implements ServletRequestAware,ServletResponseAware
{
	private static final long serialVersionUID = -3718703801125286119L;
	private static final Logger LOGGER = Logger.getLogger(AccountSetup.class.getName());
	private static final String SHOW_PROXY="proxy";
	private static final String FILE_NAME="fileName";
	private static final String FILE_CONTENT="fileContent";
	/**
	 * Passed unchanged to each account backup job as its retention period.
	 */
	private static final Long BACKUP_RETENSION_PERIOD = 1440L;
	public static final String CONNECTION_MESSAGE = "No internet connectivity";
	private static final String REDIRECT="redirect";
	/**
	 * Static, so one successful SSL import sets it for every later request until
	 * setServerRestartRequired clears it.
	 */
	private static boolean serverRestartRequired=Boolean.FALSE;
	/**
	 * SAML form values read by updateSaml through their getters; they stay null unless the
	 * matching setter is called.
	 */
	private String loginUrl=null;
	private String logoutUrl=null;
	private String changePwUrl=null;
	private String algorithm=null;
	private String isLogoutEnabled=null;
	private String isSamlEnabled=null;
	
	@Override
	public HttpServletRequest getServletRequest()
	{
		return request;
	}

	@Override
	public void withServletRequest(HttpServletRequest request)
	{
		this.request = request;
	}

	@Override
	public HttpServletResponse getServletResponse()
	{
		return response;
	}

	@Override
	public void withServletResponse(HttpServletResponse response)
	{
		this.response = response;
	}
	
	protected HttpServletRequest request;
	protected HttpServletResponse response;
	
	/**
	 * Both fields are filled lazily by addToValueStack and then reused for the rest of this
	 * action's request.
	 */
	private ValueStack stack = null;
	private HashMap<String, Object> context = null;
	
	/**
	 * Pushes a single map onto the value stack the first time it is called and puts every later
	 * key into that same map, so all values set by one action are in one place on the stack for
	 * the view; a repeated key replaces the earlier value.
	 */
	protected void addToValueStack(String key, Object value) {
		stack = stack == null ? ActionContext.getContext().getValueStack() : stack;
		if(context == null) {
			context = new HashMap<>();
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
	 * Reads the SAML settings of the current user's organisation and exposes them to the page.
	 * When the organisation has no SAML login URL, nothing is pushed and the page gets the same
	 * result name with empty fields; only a failed lookup returns "error".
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
		if (org != null && !StringUtils.isEmpty(org.getSamlLoginURL())) {
			addToValueStack("samlLoginUrl",org.getSamlLoginURL());
			addToValueStack("samlLogoutUrl",org.getSamlLogoutURL()); 
			addToValueStack("samlAlgorithmType",org.getAlgorithm()); 
			addToValueStack("samlChangePasswordUrl",org.getChangePasswordURL()); 
			addToValueStack("isLogoutEnabled", org.getIsSamlLogoutEnabled());
			addToValueStack("isSamlEnabled", org.getIsSamlEnabled());
		}
		return "samlsuccess";
	}
	
	/**
	 * Replies "success" or "error" as plain text; an IAMException is logged and leads to "error",
	 * because result stays false.
	 */
	public void updateSaml() {
		long zoid = CreatorIAMUtil.getCurrentUser().getZoid(); // No I18N
		String loginurl = getLoginUrl();
		String logouturl = getLogoutUrl();
		String algotype = getAlgorithm();
		String changepwurl = getChangePwUrl();
		String isLogoutEnabled = getIsLogoutEnabled();
		// An empty or missing flag counts as enabled; otherwise "true" enables and any other text
		// disables.
		boolean isSamlEnabled =  StringUtils.isEmpty(getIsSamlEnabled())?Boolean.TRUE:Boolean.parseBoolean(getIsSamlEnabled());
		boolean isDomainless = true;
		
		Map<String, String> attachedCertificate = getFileFromRequest(); 
		// With no uploaded certificate the empty string is sent as the certificate content.
		String fileContent = attachedCertificate != null ? attachedCertificate.get(FILE_CONTENT) : ""; // NO I18N
		OrgAPI orgApi = IAMProxy.getInstance().getOrgAPI();
		boolean result = false;
		LOGGER.log(Level.WARNING, "SAML CERTIFICATE UPLOADED :: TO : {0} :: BY : {1}", new Object[] {zoid, CreatorIAMUtil.getCurrentUser().getZuid()});
		try {
			// When the organisation has no SAML login URL yet, SAML is forced on whatever the form
			// asked, so a first configuration is always enabled.
			isSamlEnabled = StringUtils.isEmpty(orgApi.getOrg(zoid).getSamlLoginURL())?Boolean.TRUE:isSamlEnabled;
			result = orgApi.updateOrgSAMLAuth(zoid,loginurl,logouturl,changepwurl,fileContent,algotype, Boolean.parseBoolean(isLogoutEnabled),isSamlEnabled, isDomainless);
		} catch (IAMException e) {
			LOGGER.log(Level.SEVERE, "Error while updating SAML Config :: ", e);
		}
		if (result) {
			writeResponse("success"); //No I18N
		} else {
			writeResponse("error"); //No I18N
		}
	}

	/**
	 * The reply is written in the finally block, so exactly one word is sent whether the delete
	 * returns or throws IAMException.
	 */
	public void deleteSaml() {
		OrgAPI orgApi = IAMProxy.getInstance().getOrgAPI();
		long zoid = CreatorIAMUtil.getCurrentUser().getZoid();
		
		boolean result = false;
		try {
			result = orgApi.deleteOrgSAMLAuth(String.valueOf(zoid));
		} catch (IAMException e) {
			LOGGER.log(Level.SEVERE, "Error while deleting SAML Config :: ", e);
		} finally {
			if (result) {
				writeResponse("success"); //No I18N
			} else {
				writeResponse("error"); //No I18N
			}
		}
	} 
	
	//////////// SMTP S E T T I N G S /////////////////////////
	
	public String showMailServerSettings() {
		SMTPManager smtpManager =	SMTPManager.getInstance();
		SMTPServerInfo props = smtpManager.get().getPrimary();
		if (props != null) {
			addMailSettingsToValueStack("primary_", 1, props.getServerAddress(), props.getPort(), props.getTimeout(), props.getFromEmailAddress(),props.getToEmailAddress(), props.getUsername(), props.getSecureConnectionProtocol());
			props = smtpManager.get().getSecondary();
			if (props != null ) {
				addMailSettingsToValueStack("secondary_", 2, props.getServerAddress(), props.getPort(), props.getTimeout(), props.getFromEmailAddress(),props.getToEmailAddress(), props.getUsername(), props.getSecureConnectionProtocol()) ;
			}
		}
		return "mailsuccess"; //No I18N
	}

	/**
	 * Keys are prefixed ("primary_" or "secondary_") so both servers share one value-stack map
	 * without clashing.
	 */
	private void addMailSettingsToValueStack(String prefix, Integer mailServerSettingsId, String serverAddress, String portNumber, String timeout, String fromEmailAddress, String toEmailAddress, String username, String secureConnectionProtocol) {
		addToValueStack(prefix + "mailServerSettingsId", mailServerSettingsId);// No I18N
		addToValueStack(prefix +"serverAddress", serverAddress);// No I18N
		addToValueStack(prefix +"portNumber", portNumber);// No I18N
		// The stored timeout is in milliseconds and the form shows seconds: "30000" becomes 30.
		// Long.parseLong throws on a null or non-numeric value.
		addToValueStack(prefix + "timeout", TimeUnit.MILLISECONDS.toSeconds(Long.parseLong(timeout)));// No I18N
		addToValueStack(prefix + "secureConnectionProtocol", secureConnectionProtocol);// No I18N
		addToValueStack(prefix+"username", username);// No I18N
		// The stored password is never sent to the page; the field is always blank.
		addToValueStack(prefix+"password", "");// No I18N
		addToValueStack(prefix +"fromEmailAddress", fromEmailAddress);// No I18N
		addToValueStack(prefix +"toEmailAddress", toEmailAddress);// No I18N
	}

	/**
	 * Checks the submitted settings without saving them; any exception, whatever its cause,
	 * becomes the single reply "error".
	 */
	public void testMailServerSettings() {
		String serverAddress = request.getParameter("serverAddress");// No I18N
		String portNumber = request.getParameter("portNumber");// No I18N
		String fromEmailAddress = request.getParameter("fromEmailAddress");// No I18N
		String toEmailAddress = request.getParameter("toEmailAddress");// No I18N
		String username = request.getParameter("username");// No I18N
		String password = request.getParameter("password");// No I18N
		String timeout = request.getParameter("timeout");// No I18N
		String secureConnectionProtocol = request.getParameter("secureConnectionProtocol");// No I18N
		try {
			SMTPManager.testMailServerConfig(serverAddress,portNumber,timeout,fromEmailAddress,toEmailAddress,username,password,secureConnectionProtocol);
			writeResponse("success"); //No I18N
		} catch(Exception e) {
			writeResponse("error");//No I18N
		}
		
	}
	
	/**
	 * Uploaded certificates are imported first, and a failure there stops the save before any SMTP
	 * setting is touched.
	 */
	public void saveMailServerSettings() {
		if(!saveSSLCertificates()){
			writeResponse("error");
			return;
		}
		SMTPCO smtpCO = new SMTPCO();
		smtpCO.setPrimary(getSMTPServerInfo("primary_"));// No I18N
		String secondaryMailServerSettingsId = request.getParameter("secondary_mailServerSettingsId");// No I18N
		// A secondary server is saved only when the form carries a non-empty secondary id;
		// otherwise the new SMTPCO has no secondary set.
		if (!StringUtils.isEmpty(secondaryMailServerSettingsId)) {
			smtpCO.setSecondary(getSMTPServerInfo("secondary_"));// No I18N
		}
		try {
			SMTPManager.getInstance().save(smtpCO);
			// On a hosted setup whose current user has no space, the primary sender address is
			// also passed to the hosted-setup helpers, after the save has succeeded.
			if(DashboardUtil.homePageInfo.get().isNoSpaceUser() && HostedSetupUtil.isHostedSetup()) {
				HostedSetupUtil.sendLeadToWebmaster(smtpCO.getPrimary().getFromEmailAddress());
			 	HostedSetupUtil.changeAdminEmailForHostedSetup(SecurityUtil.getCurrentRequest(), smtpCO.getPrimary().getFromEmailAddress());	
			}
			writeResponse("success"); //No I18N
		} catch (Exception e) {
			writeResponse("error"); //No I18N
		}
	}

	/**
	 * Builds server details from parameters with the given prefix. Missing username or password
	 * become "", while the other fields stay null when absent.
	 */
	private SMTPServerInfo getSMTPServerInfo(String prefix) {
		String serverAddress = request.getParameter(prefix+"serverAddress");// No I18N
		String portNumber = request.getParameter(prefix +"portNumber");// No I18N
		String timeout = request.getParameter(prefix + "timeout");// No I18N
		String fromEmailAddress = request.getParameter(prefix +"fromEmailAddress");// No I18N
		String toEmailAddress = request.getParameter(prefix +"toEmailAddress");// No I18N	
		String username = request.getParameter(prefix+ "username") == null ? "" : request.getParameter(prefix + "username");// No I18N
		String password = request.getParameter(prefix +"password") == null ? "" : request.getParameter(prefix + "password");// No I18N
		String secureConnectionProtocol = request.getParameter(prefix +"secureConnectionProtocol");// No I18N
		return new SMTPServerInfo(serverAddress, portNumber, timeout, fromEmailAddress, toEmailAddress, username, password, secureConnectionProtocol);
	}
	
	public void deleteMailServerSettings() {
		try {
			SMTPManager.getInstance().delete();
			writeResponse("success");//No I18N
		} catch (Exception e) {
			writeResponse("error");//No I18N
		}
	}

	/**
	 * The try-with-resources closes the response writer, so each action writes its reply through
	 * this method once, as its final output.
	 */
	public void writeResponse(String message) {
		try (PrintWriter writer = response.getWriter()) {
			writer.write(message);
		} catch (IOException e) {
			LOGGER.log(Level.SEVERE, "Exception while writing response ", e); //No I18N
		}
	}
	//////////////////////////////////////////////////////////////
	
	//SSL CERTIFICATE
	public boolean saveSSLCertificates(){
		SecurityRequestWrapper wrapper = SecurityRequestWrapper.getInstance(request);
		if(!wrapper.getMultipartFiles().isEmpty()){
			for(UploadedFileItem item: wrapper.getMultipartFiles()){
				File file = item.getUploadedFile();
				try {
					CertificateUtil.importCertChainToTrustStore(CertificateUtil.generateX509CertificateFromFile(file));
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "Error while saving SMTP Certs to Truststore", e);//No I18N
					return false;
				} 
			 }
			// Runs once after every upload has been imported, not once per file.
			OPServerSynchronizer.INSTANCE.syncTrustStore();
		 }
		return true;
	}	
	//PROXY
	
	public  String  showProxyServerSettings(){
		JSONObject serverSettings = ProxyUtil.fetchServerSettings();
		if(serverSettings != null){
			for(String key:serverSettings.keySet()){
				addToValueStack(key, serverSettings.getString(key));
			}
		}
		return SHOW_PROXY;
	}
	
	public void saveProxyServerSettings(){
		String host = request.getParameter("proxyHost"); //NO i18N
		String port = request.getParameter("proxyPort");
		String username = request.getParameter("proxyUsername");
		String password = request.getParameter("proxyPassword"); 
		String hostsToExclude = request.getParameter("proxyDisabledFor");
		// The cache is invalidated only after a successful save or delete, so later reads pick up
		// the new settings; a failed save leaves the cache untouched.
		if(ProxyUtil.saveProxySettings(host, port, username, password, hostsToExclude)){
			ProxyUtil.invalidateCache();
			writeResponse("success");
			return;
		}
		writeResponse("error");
	}
	
	public void deleteProxyServerSettings(){
		if(ProxyUtil.deleteProxySettings()){
			ProxyUtil.invalidateCache();
			writeResponse("success");
			return;
		}
		writeResponse("error");
	}
	
	//SUPPORT EMAIL
	
	private Map<String, String> getFileFromRequest() {
		HttpServletRequest request = SecurityUtil.getCurrentRequest();
		if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
			SecurityRequestWrapper wrapper = SecurityRequestWrapper.getInstance(request);
			List<UploadedFileItem> files = wrapper.getMultipartFiles();
			if (files.size() > 0) {
				UploadedFileItem fileItem = files.get(0);
				File certFile = fileItem.getUploadedFile();
				StringBuilder fileData = new StringBuilder(1100);
				// InputStreamReader is built without a charset, so the file is decoded with the
				// platform default charset.
				try(BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(certFile)));) {
					char[] buffer = new char[1024];
					int numRead = 0;
					while ((numRead = reader.read(buffer)) != -1) {
						String readData = String.valueOf(buffer, 0, numRead);
						fileData.append(readData);
						buffer = new char[1024];
					}
				} catch (IOException e) {
					LOGGER.log(Level.SEVERE, "Exception while fetching file from request", e); //NO I18N
					return null;
				}
				Map<String, String> fileDetails = new HashMap<String, String>();
				fileDetails.put(FILE_NAME, fileItem.getFileName());
				fileDetails.put(FILE_CONTENT, fileData.toString());
				return fileDetails;
			}
		}
		return null;
	}
	/**
	 * Replies "success" only when the mail service returns code 200; any other code, missing field
	 * or exception ends in "error".
	 */
	public void sendMailToSupport(){
		try {
			String fromEmailId = request.getParameter("fromEmail");
			String subject = request.getParameter("subject");
			String content = request.getParameter("content");
			if(StringUtils.isEmpty(fromEmailId) || StringUtils.isEmpty(subject)){
				LOGGER.log(Level.SEVERE, "Some data isn't available for sending Mail to Support");
				writeResponse("error");
				return;
			}
			// Line breaks in the subject become spaces, so "Login\r\nfails" is sent as "Login
			// fails".
			subject = subject.replaceAll("\\r\\n|\\r|\\n", " ");
			ZCPlanMeta planInfo = ZCPlanMeta.getInstance();
			// Mail sent while the default trial plan is current gets " - Trial" appended to the
			// subject.
			if(planInfo.getCurrentPlanNo() == planInfo.getDefaultTrial()){
				subject+= " - Trial";
			}
			// The recipient list depends on whether the license is a trial edition.
			Mail mail = ServiceDetailsImpl.getInstance().getMailInstance(fromEmailId, SendMailUtil.getListFromString(LicenseImpl.getInstance().isTrialEdition() ? "eval-team@mail.example" : DataModelConstants.SUPPORT_EMAILID), subject);
			mail.setMessage(content);
			Map<String, String> attachmentFile = getFileFromRequest();
			if(attachmentFile != null){
				String fileName = attachmentFile.get(FILE_NAME);
				String fileExtension = FilenameUtils.getExtension(fileName);
				// getExtension returns an empty string for a name without a dot, so "other" is
				// used only for a null file name. The attachment bytes are read straight from the
				// uploaded file.
				mail.setAttachment(fileName, Files.readAllBytes(SecurityRequestWrapper.getInstance(SecurityUtil.getCurrentRequest()).getMultipartFiles().get(0).getUploadedFile().toPath()), (fileExtension != null ? fileExtension : "other"));
			}
			JSONObject response1=mail.send();
			LOGGER.log(Level.INFO, "Response : {0}", response1);
			if(response1.getInt("code")==200){
				writeResponse("success");
				return;
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error occured while sending mail to support ", e); //NO I18N
		} 
		writeResponse("error");
	}
	
	
	//Check IS SMTP configured or not
	
	public void isSmtpConfigured(){
		if(!SMTPManager.getInstance().get().isEmpty()){
			writeResponse("success");
			return;
		}else{
			try{
				ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
				Long zuid = CreatorIAMUtil.getCurrentUser().getZuid();
				if(zcAccountUsers.isSetupPermitted(zcAccountUsers.getUserIdFromZuid(zuid))){
					writeResponse("2");		
				}else{
					writeResponse("4");
				}
				return;
			} catch(Exception e){
				LOGGER.log(Level.SEVERE, "Checking is setup enabled for current user error : ", e);
				writeResponse("error");
				return;
			}
		}
	}
	
	/**
	 * requiredApps must be "selectiveApplications" or "allApplications"; any other value, or a
	 * selective request with no names, is forwarded to the no-access page and nothing is backed
	 * up.
	 */
	public void backupAndDownloadAccount() throws Exception {
		String requiredApps = request.getParameter("requiredApps");
		Set<String> appLinkNames = null;
		AccountBackupSingleTaskJob accountBackupSingleTaskJob = new AccountBackupSingleTaskJob();
		accountBackupSingleTaskJob.setRetentionPeriod(BACKUP_RETENSION_PERIOD);
		if ("selectiveApplications".equals(requiredApps)) {
			String[] appLinkNamesArray = request.getParameterValues("appLinkNames");
			if (appLinkNamesArray == null || appLinkNamesArray.length == 0) {
				LOGGER.log(Level.SEVERE, "Empty AppLink name");
				request.getRequestDispatcher("/errorpage/jsp/edit/noaccess.jsp").forward(request, response);
				return;
			}

			// The set drops repeated names, so ["a","b","a"] becomes two names, and the order
			// given in the request is not kept.
			appLinkNames = new HashSet<String>();
			for (String appLinkName : appLinkNamesArray) {
				appLinkNames.add(appLinkName);
			}
			accountBackupSingleTaskJob.setRequiredAppLinkNames(new ArrayList<>(appLinkNames));
		}
		else if (!"allApplications".equals(requiredApps)) {
			LOGGER.log(Level.SEVERE, "Invalid Required apps Param value");
			request.getRequestDispatcher("/errorpage/jsp/edit/noaccess.jsp").forward(request, response);
			return;
		}
		try {
			accountBackupSingleTaskJob.setBackupMethod(AppBackupRestoreEnums.BackupMethod.V4_1);
			// The path returned by the backup is used as both the file path prefix and the
			// download name prefix, and the zip is streamed straight to the response output
			// stream.
			String acctMetaFilePath = BackupRestoreManager.backupAccount(accountBackupSingleTaskJob);
			BackupDownloadParams backupDownloadParams = new BackupDownloadParams();
			backupDownloadParams.setFilePathPrefix(acctMetaFilePath);
			backupDownloadParams.setStorageLocation(BackupRestoreUtil.getDefaultStorageLocation());
			backupDownloadParams.setDownloadZipNamePrefix(acctMetaFilePath);
			backupDownloadParams.setOutputStream(response.getOutputStream());
			backupDownloadParams.setBackupMethod(AppBackupRestoreEnums.BackupMethod.V4_1);
			backupDownloadParams.setContentTypes(AppBackupRestoreConstants.ALL_CONTENT_TYPE_SET);
			BackupRestoreManager.downloadAccountBackup(backupDownloadParams, response, true);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error while downloading backup apps", e);
			// On failure only the status code is changed; no error body is written.
			response.setStatus(AppBackupRestoreConstants.RESPONSE_ERROR_CODE);
		}
	}
	
	/**
	 * Needs exactly one uploaded file under the multipart attribute; zero or several files reply
	 * "error" with the error status.
	 */
	public void restoreAccount() throws Exception {
			UploadedFileItem fileItem = null;

			List<UploadedFileItem> uploadFieldItems = (ArrayList<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST");
			if (uploadFieldItems.size() != 1) {
				LOGGER.log(Level.SEVERE, "Restore failed. Backup file not found");
				response.setStatus(AppBackupRestoreConstants.RESPONSE_ERROR_CODE);
				writeResponse("error");
				return;
			}
			fileItem = uploadFieldItems.get(0);
			
			// The stream stays open for the whole restore and is closed by try-with-resources
			// after restoreAccount returns or throws.
			try (FileInputStream accountFileIS = new FileInputStream(fileItem.getUploadedFile())){
				AccountRestoreSingleTaskJob accountRestoreSingleTaskJob = new AccountRestoreSingleTaskJob();
				accountRestoreSingleTaskJob.setAcctFileInputStream(accountFileIS);
				// The restore asks for user details and the first and last names in the users
				// list, into the current space.
				Set<AccountBackupRestoreEnums.RestoreParam> restoreParams = new HashSet<AccountBackupRestoreEnums.RestoreParam>();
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
	 * Maps each application's display name to its link name; when two apps share a name, the one
	 * met later in the list wins.
	 */
	public String showAccountBackupOrRestore() {
		List<ApplicationInfo> allAppInfo = DashboardApps.getInstance(CreatorIAMUtil.getCurrentZuid()).getAllApps();
		Map<String, String> allAppNames = new HashMap<String, String>();
		for(ApplicationInfo info :allAppInfo) {
			allAppNames.put(info.getAppName(), info.getAppLinkName());
		}
		addToValueStack("allAppNames", allAppNames);
		return SUCCESS;
	}
	
	//BANNER
	public void disableOpBanner(){
		BannerManager.clear();
	}
	
	/**
	 * Hands the request and response to ContactUpdate only when the application URL can be
	 * reached; otherwise it replies with CONNECTION_MESSAGE.
	 */
	public void updateContact() throws Exception{
		if(CoreUtils.getInstance().getConnectionFromUrl(Constants.getAppUrl())) {
			ContactUpdate contact = new ContactUpdate();
			contact.doPost(request, response);
		} else {
			LOGGER.log(Level.INFO, "No internet connectivity.");
			writeResponse(CONNECTION_MESSAGE);
		}
	}
	
	public String showAdvisory(){
		LOGGER.log(Level.INFO, "Loading security Advisory Form");
		return "success";
	}
	
	//HighAvailability
	
	public String showHA(){
		LOGGER.log(Level.INFO, "Loading High Availability");
		return "highavailability";
	}
	
	public String showCertificateSigningRequest(){
		addToValueStack("countryList", CertificateUtil.getCountriesName());
		return "success";
	}
	
	/**
	 * The form gives a country name, which is turned into a country code before the request is
	 * built.
	 */
	public void generateCSR() throws Exception{
		CertificateSigningRequest csr=new CertificateSigningRequest();
		csr.setCommonName(request.getParameter("commonName"));
		csr.setSubjectAlternativeNames(request.getParameterValues("subjectAlternativeNames"));
		csr.setOrganization(request.getParameter("organization"));
		csr.setOrganizationUnit(request.getParameter("organizationUnit"));
		csr.setCity(request.getParameter("city"));
		csr.setState(request.getParameter("state"));
		String countryName=request.getParameter("country");
		csr.setCountry(CertificateUtil.getCountryCodeFromName(countryName));
		// The zip name comes from the current time: at 14:30 on 5 March it is "CSR_Mar-05_14-30",
		// sent as "CSR_Mar-05_14-30.zip". The month abbreviation follows the default locale.
		String timestamp = new SimpleDateFormat("MMM-dd_HH-mm").format(new Date());
		String zipFileName = "CSR_" + timestamp;
		try (
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ZipOutputStream zipOut = new ZipOutputStream(baos)) {
			// The zip is built fully in memory so its exact size is known and can be sent as
			// Content-Length before the bytes.
			CertificateUtil.generateCertificateSigningRequest(csr,zipOut,zipFileName);
			zipOut.finish(); // Determines end of zipping
			byte[] zipBytes = baos.toByteArray();
			String zipFileNameWithExtension = zipFileName + ".zip";
			response.setContentType("application/zip");											 //No I18N  
			response.setHeader("Content-Disposition", "attachment; filename=\"" + zipFileNameWithExtension + "\"");  //No I18N
			response.setContentLength(zipBytes.length);
			response.getOutputStream().write(zipBytes);
			response.getOutputStream().flush();
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Problem while generating certificate signing request: ", e);//No I18N
		}
	}	
	
	public static boolean isServerRestartRequired(){
		return serverRestartRequired;
	}
	
	public static void setServerRestartRequired(boolean value){
		serverRestartRequired=value;
	}
	
	/**
	 * isCreatorIssuedCert starts as true, so when the current certificate cannot be read or is
	 * null, the page treats it as issued and shows no details. Details are pushed only for a
	 * certificate that is not.
	 */
	public String showImportSSL(){	
		boolean isCreatorIssuedCert = true;
		String showPage = request.getParameter("showPage");
		Map<String, String> certificateDetails = new HashMap<String, String>();
		try {
			certificateDetails = CertificateUtil.getCreatorServerCert();
			if (certificateDetails != null) {
				isCreatorIssuedCert = CertificateUtil.isCreatorIssuedCert(certificateDetails);
				if(!isCreatorIssuedCert){
					addToValueStack("certificateDetails", certificateDetails);
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Showing Import SSL Page failed:: ", e);//No I18N
		}
		addToValueStack("isCreatorIssuedCert", isCreatorIssuedCert);
		// The presence of showPage, whatever its value, picks the redirect result.
		if(showPage != null){
			return REDIRECT;
		}
		return SUCCESS;
	}
	
	/**
	 * Replies with JSON: "success" with the alias list of the uploaded keystore, or "error" with a
	 * localised message. Only parts named serverCertificate are handled, and handling stops after
	 * the first one that raises no exception.
	 */
	public void fetchAliasFromKeystore() throws IOException {
		ResourceBundle resourceBundle = ResourceBundle.getBundle("BuilderMessages",SecurityUtil.getCurrentRequest().getLocale());//No I18N
		PrintWriter writer = ServletActionContext.getResponse().getWriter();
		JSONObject jsonObject = new JSONObject();
		String message = null;
		String status = null;
		if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
			SecurityRequestWrapper wrapper = SecurityRequestWrapper.getInstance(request);
			
			Enumeration<String> paramsList = wrapper.getParameterNames();
			String keystorePassword= null;
			// The password is found by scanning the parameter names; when several carry that name,
			// the last one read wins.
			while (paramsList.hasMoreElements()) {
				String paramName = paramsList.nextElement();
				if (paramName.equals("keystorePassword")) {//No I18N
					keystorePassword = wrapper.getParameter(paramName);
				}
			}
			for(UploadedFileItem item: wrapper.getMultipartFiles()){
				if(item.getFieldName().equals("serverCertificate")){
					String fileExtension = FilenameUtils.getExtension(item.getFileName());
					try {
						if(CertificateUtil.isKeystoreFileUpload(fileExtension)){
							File uploadedFile = item.getUploadedFile();
							String keystorePath = uploadedFile.getAbsolutePath();
							String keystoreType = CertificateUtil.getKeystoreType(fileExtension);
							List<Map<String, String>> aliasList = CertificateUtil.fetchAllAliasFromKeystore(keystorePath,keystorePassword,keystoreType);	
							if (aliasList != null && !aliasList.isEmpty()) { 
								jsonObject.put("status", "success"); //No I18N
								jsonObject.put("keystoreAliasList",aliasList);//No I18N
							}else{
								status = "error";//No I18N
								message = resourceBundle.getString("zc.accountsetup.builder.appcreator.ssl.error.noprivatekeys");//No I18N
								LOGGER.log(Level.SEVERE, "No private key entries in keystore");
							}
						}else{
							status = "error";//No I18N
							message = resourceBundle.getString("zc.accountsetup.builder.appcreator.ssl.error.invalidcer");//No I18N
							LOGGER.log(Level.SEVERE, "invalid server certificate type");
						}
						break;
					} catch (Exception e) {
						LOGGER.log(Level.SEVERE, "Fetch Alias From keystore failed ::", e);
						status = "error";//No I18N
						// For an SSLCertificateException the helper builds the reply object and
						// message stays null, so only the status is added below.
						if(e instanceof SSLCertificateException){
							jsonObject = CertificateUtil.getI18nErrorMessage(resourceBundle,(SSLCertificateException)e,jsonObject);
						}else{
							message = resourceBundle.getString("zc.accountsetup.builder.appcreator.ssl.error.aliasissue");//No I18N
							LOGGER.log(Level.SEVERE, "Exception Occured While Fetching Alias From Keystore:: ", e);
						}
					}
				}
			}
		}else{
			status = "error";//No I18N
			message = resourceBundle.getString("zc.accountsetup.builder.appcreator.ssl.error.selectagain");//No I18N
			LOGGER.log(Level.SEVERE,"No multipart file uploaded");
		}
		// status is only ever assigned the literal "error", and string literals are interned, so
		// this identity check holds exactly when an error path ran.
		if(status=="error"){
			jsonObject.put("status",status);//No I18N
			if(message!=null){
				jsonObject.put("message", message);//No I18N
			}
		}
		writer.print(jsonObject);
	}
	
	/**
	 * Handles every uploaded file in turn and writes into one JSON object, so a later file
	 * replaces an earlier one's details. Once any file sets status to "error", the final block
	 * writes "error" over a later "success".
	 */
	public void fetchCertificateDetails() throws IOException {
		ResourceBundle resourceBundle = ResourceBundle.getBundle("BuilderMessages",SecurityUtil.getCurrentRequest().getLocale());//No I18N
		PrintWriter writer = ServletActionContext.getResponse().getWriter();
		JSONObject jsonObject = new JSONObject();
		String message = null;
		String status = null;
		if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
			SecurityRequestWrapper wrapper = SecurityRequestWrapper.getInstance(request);
			for(UploadedFileItem item: wrapper.getMultipartFiles()){
				File file = item.getUploadedFile();
				String fileExtension = FilenameUtils.getExtension(item.getFileName());
				Map<String, String> certificateDetails = new HashMap<String, String>();
				try {
					// A keystore is opened with the password and alias from the form; a plain
					// certificate file is parsed directly.
					if(CertificateUtil.isKeystoreFileUpload(fileExtension)){
						String keystorePath = file.getAbsolutePath();
						Enumeration<String> paramsList = wrapper.getParameterNames();
						String keystorePassword = null;
						String aliasName = null;
						while (paramsList.hasMoreElements()) {
							String paramName = paramsList.nextElement();
							if (paramName.equals("keystorePassword")) {//No I18N
								keystorePassword = wrapper.getParameter(paramName);
							}else if(paramName.equals("keystoreAlias")){//No I18N
								aliasName = wrapper.getParameter(paramName);
							}
						}
						String keystoreType = CertificateUtil.getKeystoreType(fileExtension);
						certificateDetails = CertificateUtil.getCertificateFromKeystore(keystorePath, keystorePassword, aliasName, keystoreType);
					}else if(CertificateUtil.isCertFileUpload(fileExtension)){
						X509Certificate cert = CertificateUtil.generateX509CertificateFromFile(file);
						certificateDetails = CertificateUtil.getCertificateDetails(cert);
					}	
					// An extension that is neither keystore nor certificate leaves the empty map,
					// which is non-null, so the reply is "success" with no details.
					if(certificateDetails!=null){
						jsonObject.put("status","success");//No I18N
						jsonObject.put("certificateDetails", certificateDetails);//No I18N
					}else{
						status = "error";//NO I18N
						message = resourceBundle.getString("zc.accountsetup.builder.appcreator.ssl.error.cernote");//No I18N
					}
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "fetchCertificateDetails in accountsetup failed:: ", e);
					status = "error";//No I18N
					if(e instanceof SSLCertificateException){
						jsonObject = CertificateUtil.getI18nErrorMessage(resourceBundle,(SSLCertificateException)e,jsonObject);
					}else{
						message = resourceBundle.getString("zc.accountsetup.builder.appcreator.ssl.error.cerdetailsissue");//No I18N
						LOGGER.log(Level.SEVERE, "Exception Occured While Fetching Certificate Details ::", e);
					}
				} 
			}
		}else{
			status = "error";//No I18N
			message = resourceBundle.getString("zc.accountsetup.builder.appcreator.ssl.error.selectagain");//No I18N
			LOGGER.log(Level.SEVERE, "No multipart file uploaded");
		}
		if(status=="error"){
			jsonObject.put("status",status);//No I18N
			if(message!=null){
				jsonObject.put("message", message);//No I18N
			}
		}
		writer.print(jsonObject);
	}
	
	/**
	 * Collects the keystore password and alias and the uploaded file paths, checks that the inputs
	 * match the upload type, then processes and imports the certificate chain. On success it
	 * replies with the new certificate's details and marks that a server restart is needed.
	 */
	public void importSSLCertificate() throws IOException {
		ResourceBundle resourceBundle = ResourceBundle.getBundle("BuilderMessages",SecurityUtil.getCurrentRequest().getLocale());//No I18N
		PrintWriter writer = ServletActionContext.getResponse().getWriter();
		JSONObject jsonObject = new JSONObject();
		String message = null;
		String status = null;
		String certificateExtension = null;
		try{
			if(request.getAttribute("MULTIPART_FORM_REQUEST") != null){
				SecurityRequestWrapper wrapper = SecurityRequestWrapper.getInstance(request);
				Properties userconfig = new Properties();
				Enumeration<String> paramsList = wrapper.getParameterNames();
				while (paramsList.hasMoreElements()) {
					String paramName = paramsList.nextElement();
					if (paramName.equals("keystorePassword") || paramName.equals("keystoreAlias")) {// No I18N
						userconfig.setProperty(paramName, wrapper.getParameter(paramName));
					}
				}
				// Keys are form field names and values are absolute paths of the uploaded files; a
				// field name that repeats keeps only its last file.
				Map<String, String> uploadedFiles = new HashMap<String, String>();
				for(UploadedFileItem item: wrapper.getMultipartFiles()){
					File uploadedFile = item.getUploadedFile();
					if(item.getFieldName().equals("serverCertificate")){
						certificateExtension = FilenameUtils.getExtension(item.getFileName());
						userconfig.setProperty("certificateExtension", certificateExtension);//No I18N
					}
					uploadedFiles.put(item.getFieldName(), uploadedFile.getAbsolutePath());
				}
				String serverCertPath = uploadedFiles.get("serverCertificate");
				String certKeyFile = uploadedFiles.get("serverKey");
				String password = userconfig.getProperty("keystorePassword");
				List<String> errList = new ArrayList<String>();
				// Validation needs a server certificate in every case; a keystore also needs a
				// non-empty password, and a certificate file also needs a serverKey upload.
				if(serverCertPath == null) {
					errList.add("serverCert");
				}
				// An extension that is neither a keystore nor a certificate leaves uploadType null
				// and adds no type-specific check.
				String uploadType = null;
				if(CertificateUtil.isKeystoreFileUpload(certificateExtension)){
					if(password == null || password.isEmpty()){
						errList.add("filePassword");
					}
					uploadType = "certificateStore";//No I18N
				}else if(CertificateUtil.isCertFileUpload(certificateExtension)){
					if(certKeyFile == null){
						errList.add("certKeyFile");
					}
					uploadType = "certificateFile";
				}
				if(errList.isEmpty()){
					SSLCertificateHandler SSLCertificateHandlerobj = new SSLCertificateHandler();
					CertificateChain certData = SSLCertificateHandlerobj.processSSLCertificate(userconfig, uploadedFiles,uploadType);
					if(CertificateUtil.importProcessedCertificate(certData)){
						Map<String, String> certificateDetails = CertificateUtil.getCertificateDetails((X509Certificate)certData.getServerCertificate());
						jsonObject.put("status","success");//No I18N
						jsonObject.put("certificateDetails", certificateDetails);//No I18N
						// The restart flag is set and SSL is synchronised only after
						// importProcessedCertificate returns true.
						setServerRestartRequired(true);
						OPServerSynchronizer.INSTANCE.updateSSL();
					}else{
						status = "error";//No I18N
						LOGGER.log(Level.SEVERE, "Error Occured while Importing the Processed Certificates", errList);
						message = resourceBundle.getString("zc.accountsetup.builder.appcreator.ssl.error.unexpected");//No I18N
					}
				}else{
					LOGGER.log(Level.SEVERE, "Insufficient Input for Importing SSL Certificate.");
					status = "error";//No I18N
					message = resourceBundle.getString("zc.accountsetup.builder.appcreator.ssl.error.allfiles");//No I18N
				}
			}else{
				status = "error";//No I18N
				message = resourceBundle.getString("zc.accountsetup.builder.appcreator.ssl.error.selectagain");//No I18N
				LOGGER.log(Level.SEVERE, "No multipart file uploaded");
			}
		} catch (Exception e) { 
			LOGGER.log(Level.SEVERE, "Exception occured while importing SSL certificate :: ", e);//No I18N
			status = "error";//No I18N
			if(e instanceof SSLCertificateException){
				jsonObject = CertificateUtil.getI18nErrorMessage(resourceBundle,(SSLCertificateException)e,jsonObject);
			}else{
				message = resourceBundle.getString("zc.accountsetup.builder.appcreator.ssl.error.unexpected");//No I18N
				LOGGER.log(Level.SEVERE, "unencountered exception occured while importing ssl certificate :: ", e);//No I18N
			}
		}
		// Same identity check as in the other certificate replies: status is null unless an error
		// path assigned the literal "error".
		if(status=="error"){
			jsonObject.put("status",status);//No I18N
			if(message!=null){
				jsonObject.put("message", message);//No I18N
			}
		}
		writer.print(jsonObject);
	}
}
