package com.adventnet.appcreator.wel.execute;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.iam.IAMUtil;
import com.adventnet.workengine.message.ClientInterface;
import com.zoho.accounts.AccountsConstants;
import com.zoho.conf.Configuration;
import com.zoho.creator.ai.AIConnectionUtil;
import com.zoho.creator.ai.meta.AIServiceAccountProperty;
import com.zoho.creator.ai.meta.AIServiceMeta;
import com.zoho.creator.deluge.execute.CreatorUserExecutionDetailsImpl;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.live.CreatorDelugeFileSource;
import com.zoho.creator.deluge.livedata.DelugeFileSource;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.ipaas.processor.zeptomail.ZeptoMailProcessor;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.recordsummary.util.FormFieldElementUtil;
import com.zoho.creator.service.util.GeneralSettingsUtil;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.creator.util.CoreUtils;
import com.zoho.deluge.collectionobject.TSHashMap;
import com.zoho.deluge.error.ErrorConstants;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.limitation.UserExecutionDetails;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.workengine.parser.symbolTable.SymbolTable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * Supplies settings, files, mail checks, Blueprint lookups and shell-script execution to the
 * script engine. Many hooks here return fixed null, false or empty values.
 */
public class ClientInterfaceImpl implements ClientInterface {

	private static final Logger out = Logger.getLogger(ClientInterfaceImpl.class.getName());

	private Long appid = null;

	private Long adminZUID = null;

	private static final String CUSTOM_OP_SCRIPTS_FOLDER_PATH = ConfigUtil.getContextHome() + File.separator + "custom_scripts" + File.separator;

	private static final int CUSTOM_OP_SCRIPTS_TIMEOUT_MILLISECONDS = Configuration.getInteger("com.zoho.dre.statement.executeshellscript.maxTimeout.millis", 10000);

	UserExecutionDetails userExecutionDetails = null;

	SystemProperties systemProps;

	private DelugeFileSource delugeDataSource;

	public Long  getAdminScope() {
		// Always 0 for this client.
		return 0L;
	}

	public Map<String, String> getIntegrationExtraDetails() {
		Map<String, String> authorizationDetail = new HashMap<>();
		return authorizationDetail;
	}

	public Map<String, HashMap<String, HashMap<String, Map>>> getIntegrationActionDetails() {
		return null;
	}

	
	public String getRemoteUserIP() {
		return null;
	}

	public String getRemoteServiceIP() {
		return null;
	}
	
	public List<Map<String, String>> getWhitelistedURLs() throws ExecutionException
	{
		return null;
	}
	
	public Map<String, Map> getServiceTeamIntegrationDetails(){
		return null;
		
	}

	public SystemProperties getSystemProperties() {

		return systemProps;

	}

	public String getUserEmailId() {

		return null;

	}

	public boolean isInvokeUrlPostFormDataEnabled() {
		return false;
	}

	public boolean isNewLinePropertyEnabled() {
		return ExecutionUtil.isNewLinePropertyEnabled();
	}

	public boolean isTryCatchMapEnabled() {
		return false;
	}

	public Boolean isMapToStrConversionEnabled() {
		return false;
	}

	public boolean isParseEscapeCharactersPropertyEnabled() {
		return ExecutionUtil.isParseEscapeCharactersPropertyEnabled();
	}

	public boolean isInsertResetBehaviorEnabled() {
		return false;
	}

    public String getFilePath() {
		// A blank setting falls back to <contextHome>/custom_scripts/.
		String filePath = Configuration.getString("com.zoho.dre.statement.executeshellscript.folder", CUSTOM_OP_SCRIPTS_FOLDER_PATH);
		if (StringUtils.isEmpty(filePath)) {
			return CUSTOM_OP_SCRIPTS_FOLDER_PATH;
		} else {
			// A relative setting such as "scripts" resolves to <contextHome>/scripts. Both
			// relative and absolute forms are normalized, so "." and ".." segments are removed.
			return (!Paths.get(filePath).isAbsolute()) ? Paths.get(ConfigUtil.getContextHome()).resolve(filePath).normalize().toString() : Paths.get(filePath).normalize().toString();
		}
    }

	public DelugeFileSource getDelugeDataSource() {
		// Built once per instance from the file map returned at the first call. Later changes to
		// that map's contents are not picked up.
		if(delugeDataSource==null) {
			Map<String, JSONObject> fileDetailsMap = AppScriptUtil.OLD_POPULATION_FILES.get();
			delugeDataSource = CreatorDelugeFileSource.getInstance(fileDetailsMap);
		}
		return delugeDataSource;
	}

	public String uploadTempFileToZFS(String filePath, int compType) throws Exception {
		String oldFilePath = filePath;
		// For compType 20 the lookup key is the image name derived from the path, not the path
		// itself.
		if(compType==20)
			oldFilePath = FormFieldElementUtil.getImageName(oldFilePath);
		// Only paths found in OLD_POPULATION_FILES are uploaded and replaced by the upload result.
		// Any other path comes back unchanged.
		filePath =  AppScriptUtil.OLD_POPULATION_FILES.get().containsKey(oldFilePath) ? AppCreatorUtil.uploadFile(AppScriptUtil.OLD_POPULATION_FILES.get().get(oldFilePath)) : filePath;
		return filePath;
	}

	public String getSignedRemoteUserIP() throws Exception {
		return IAMUtil.generateRemoteUserIPSignature(IAMUtil.getCurrentRequest());
	}

	public Map<String, String> getServiceAuthorization(int serviceId) {
		return null;
	}

	public HashMap getAuthorizationDetails(int serviceOperator) {
		return null;
	}

	public Map<String, String> getAuthorizationDetailsFromServiceID(int serviceId) {
		return null;
	}

	public boolean isBlueprintV2Enabled(SymbolTable appBean) throws Exception {
		return BlueprintUtil.isBlueprintV2Enabled((DelugeAppBean)appBean);
	}
	
	public boolean isValidFormName(SymbolTable appBean, String formLinkName) throws Exception {
		return BlueprintUtil.isValidFormName((DelugeAppBean)appBean, formLinkName);
	}

	public boolean isValidBlueprintWfName(SymbolTable appBean, String formLinkName, String blueprintLinkName) throws Exception {
		return BlueprintUtil.isValidBlueprintWfName((DelugeAppBean) appBean, formLinkName, blueprintLinkName);
	}

	public boolean isValidStageName(SymbolTable appBean, String formLinkName, String blueprintLinkName, String stageName) throws Exception {
		return BlueprintUtil.isValidStageName((DelugeAppBean) appBean, formLinkName, blueprintLinkName, stageName);
	}

	public boolean isValidTransitionName(SymbolTable appBean, String formLinkName, String blueprintLinkName, String transitionName) throws Exception {
		return BlueprintUtil.isValidTransitionName((DelugeAppBean) appBean, formLinkName, blueprintLinkName, transitionName);
	}

	public Long getBlueprintID(SymbolTable appBean, String formLinkName, String blueprintLinkName) throws Exception {
		return BlueprintUtil.getBlueprintID((DelugeAppBean)appBean, formLinkName, blueprintLinkName);
	}

	public Long getStageID(SymbolTable appBean, String formLinkName, String blueprintLinkName, String stageName) throws Exception {
		return BlueprintUtil.getStageID((DelugeAppBean)appBean, formLinkName, blueprintLinkName, stageName);
	}

	public Long getTransitionID(SymbolTable appBean, String formLinkName, String blueprintLinkName, String transitionLinkName) throws Exception {
		return BlueprintUtil.getTransitionID((DelugeAppBean)appBean, formLinkName, blueprintLinkName, transitionLinkName);
	}

    public UserExecutionDetails getUserExecutionDetails() {
	// Cached after the first call, so every later call returns the same instance.
	userExecutionDetails = (userExecutionDetails == null) ? CreatorUserExecutionDetailsImpl.getInstance() : userExecutionDetails;
	return userExecutionDetails;
    }

	public String getUserEmailId(Long zuid) {
		return null;
	}

	public JSONObject getServiceTeamHeaders() {
		return null;
	}

	public Hashtable getFileContent(String filePath, String adminUser) throws Exception {
        return null;
	}

    public boolean isZeptomailEnabled() {
	try {
	    // Any failure from this check is logged and rethrown as an ExecutionException.
	    return ZeptoMailProcessor.getInstance().isZemIntegrated();
	} catch (Exception ex) {
	    out.log(Level.SEVERE, "Error while checking ZemIntegrated case <-> " + ex.getMessage(), ex);
	    throw ExecutionException.getInstance(119, "invalidAddrExcep", "invalidAddrDetails", new String[]{""}, -1, ex);
	}
    }
    
    public int getIntegDownloadSize() {
    	return systemProps.getUserExecutionDetails().getIntegDownloadSize();
    }

	public boolean isVerifiedFromAddress(String emailId) throws Exception {
		// Platform developer and Bookings accounts may also send from the app's notification
		// address. All other accounts go through the from-address validation only.
		if (PlatformUtil.isPlatformDeveloperAccount(adminZUID) || PlatformUtil.isBookingsClient(adminZUID)) {
            String notificationMailId = GeneralSettingsUtil.getNotificationMailId(adminZUID, appid);
            return emailId.equals(notificationMailId) || SendMailUtil.isValidFromEmailAddress(emailId);
        }
		
        return SendMailUtil.isValidFromEmailAddress(emailId);
	}

	public boolean checkPath(String arg) {
		// Only letters, digits and _ . @ - : / \ are allowed. Spaces, quotes, semicolons, pipes
		// and redirects all fail, and so does an empty string, because of the "+".
		Pattern ps = Pattern.compile("^[A-Za-z0-9_.@\\-:/\\\\]+$");
		Matcher m = ps.matcher(arg);
		return m.matches();
	}

	/**
	 * Every argument is checked with checkPath. Failing arguments are logged, reported through
	 * fileError, and never passed to the consumer.
	 */
	public String checkShellScriptFileArguments(List<String> fileArguments, List<String> argumentsList, String cmd) {
		StringBuilder cmdBuilder = new StringBuilder(cmd);
		// On Windows each argument becomes its own list element after "cmd /c". Elsewhere
		// arguments are appended, space-separated, to the single string handed to "bash -c". That
		// is why the returned string only matters off Windows.
		Consumer<String> argumentConsumer = CoreUtils.getInstance().isWindowsOS() ? argumentsList::add : argument -> cmdBuilder.append(argument).append(" ");

		for (String fileArgument : fileArguments) {
			if (checkPath(fileArgument)) {
				argumentConsumer.accept(fileArgument);
			} else {
				out.log(Level.SEVERE, "ShellScriptExecution fileArgument check failed::{0}", fileArgument);
				ErrorConstants.fileError(102, "No symbols allowed", "No special symbols allowed", -1);
			}
		}
		return cmdBuilder.toString();
	}

	private boolean isWithinScriptsFolder(String folderPath, String fileName) {
		try {
			Path basePath = Paths.get(folderPath).toAbsolutePath().normalize();
			Path scriptPath = basePath.resolve(fileName).normalize();
			// Both paths are normalized first, so "../x.sh" under /ctx/custom_scripts becomes
			// /ctx/x.sh and fails the prefix test. An absolute name outside the folder also fails,
			// because resolve returns it unchanged. An empty name or "." resolves to the folder
			// itself and is rejected by the equality test.
			return scriptPath.startsWith(basePath) && !scriptPath.equals(basePath);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Reads one stream to its end, decoding each chunk of up to 8192 bytes as UTF-8. The elapsed
	 * time is checked only after a chunk arrives, and the clock starts when this method is
	 * entered.
	 */
	private StringBuilder readStream(InputStream stream, Process process) throws IOException {
		byte[] buffer = new byte[8192];
		int bytesRead;
		StringBuilder output = new StringBuilder();
		long startTime = System.currentTimeMillis();
		try (BufferedInputStream bis = new BufferedInputStream(stream)) {
			while ((bytesRead = stream.read(buffer)) != -1) {
				output.append(new String(buffer, 0, bytesRead, StandardCharsets.UTF_8));
				// CUSTOM_OP_SCRIPTS_TIMEOUT_MILLISECONDS defaults to 10000 ms.
				if (System.currentTimeMillis() - startTime > CUSTOM_OP_SCRIPTS_TIMEOUT_MILLISECONDS) {
					out.log(Level.SEVERE, "ShellScriptExecution Aborted due to Output Time Limit MilliSeconds Exceeded::{0}", CUSTOM_OP_SCRIPTS_TIMEOUT_MILLISECONDS);
					process.destroy();  // Destroy process if time limit is exceeded
					// After a timeout, the output read so far is thrown away and replaced by this
					// marker text.
					return new StringBuilder("[SHELL SCRIPT EXECUTION OUTPUT LIMIT EXCEEDED - Max Time Allowed: ").append(CUSTOM_OP_SCRIPTS_TIMEOUT_MILLISECONDS).append(" MilliSeconds]");
				}
			}
		}
		return output;
	}

    public Map<String, Object> executeScript(String fileName, List<String> fileArguments) {
		// Script execution is switched off unless this flag is set, and then null is returned
		// instead of a response map.
		if (Configuration.getBoolean("com.zoho.dre.statement.executeshellscript.enable")) {
			List<String> argumentsList = new ArrayList<>();
			String filePath = getFilePath();

			// The name must pass the character check and also resolve inside the scripts folder.
			// Only then is the folder path replaced by the full script path.
			if (checkPath(fileName) && isWithinScriptsFolder(filePath, fileName)) {
				filePath = Paths.get(filePath, fileName).toString();
			} else {
				out.log(Level.SEVERE, "ShellScriptExecution fileName check failed::{0}", fileName);
				ErrorConstants.fileError(102, "No symbols allowed", "No special symbols allowed", -1);
			}

			if (CoreUtils.getInstance().isWindowsOS()) {
				argumentsList.add("cmd");
				argumentsList.add("/c");
				argumentsList.add(filePath);
				// The return value is ignored here because the arguments have already been added
				// to argumentsList.
				checkShellScriptFileArguments(fileArguments, argumentsList, "");
			} else {
				String username = Configuration.getString("com.zoho.dre.statement.executeshellscript.userName");
				String password = Configuration.getString("com.zoho.dre.statement.executeshellscript.password");

				String cmd = "sh " + filePath + " ";

				// The sudo form is used only when both settings are present and the password is
				// recognised as encrypted. If decryption fails, the exception is logged and the
				// plain "sh" command is kept.
				if (StringUtils.isNotEmpty(username) && StringUtils.isNotEmpty(password) && AppScriptUtil.isCLIScriptPasswordEncrypted(password)) {
					try {
						password = AppScriptUtil.decryptCLIScriptPassword(password);
						// "sudo -S" reads the password from standard input. Its "Password:" prompt
						// goes to the error stream and is filtered out further down.
						cmd = "echo " + password + " | sudo -u " + username + " -S  sh " + filePath + " ";
					} catch (Exception e) {
						out.log(Level.SEVERE, "Exception Occurred while Decrypting User Password for ShellScriptExecution from Configuration.Properties: ", e);
					}
				}

				argumentsList.add("bash");
				argumentsList.add("-c");
				cmd = checkShellScriptFileArguments(fileArguments, argumentsList, cmd);
				argumentsList.add(cmd);
			}

			Map responseMap = new TSHashMap();
			StringBuilder execLogs = new StringBuilder();
            StringBuilder errLogs = new StringBuilder();

            StringBuilder cleanedErrLog = new StringBuilder();
            String executionTime = null;

			try {
				ProcessBuilder processBuilder = new ProcessBuilder(argumentsList);
				long startTime = System.currentTimeMillis();
				Process process = processBuilder.start();

				out.log(Level.INFO, "ShellScriptExecution Started!");

				// Standard output is drained completely before the error stream is read.
				execLogs = readStream(process.getInputStream(), process);

				// Read error stream only if the process is still alive
				if (process.isAlive()) {
					errLogs = readStream(process.getErrorStream(), process);
				}

				// Once the streams are drained, the process gets at most one more second to exit
				// before it is killed.
				boolean finished = process.waitFor(1, TimeUnit.SECONDS);
				if (!finished) {
					process.destroyForcibly();
					out.log(Level.SEVERE, "ShellScriptExecution Process shutdown forcibly.");
				}

				// Covers start, stream reading and the final wait, for example "1234ms".
				executionTime = String.valueOf(System.currentTimeMillis() - startTime) + "ms";
				out.log(Level.INFO, "ShellScriptExecution Completed with execution time of {0}", executionTime);

				StringBuilder response = new StringBuilder();

				if (execLogs.length() > 0) {
					response.append("OUTPUT LOGS:\n").append(execLogs).append("\n");
				}

				if (errLogs.length() > 0) {
					// Splitting on "\r?\n" handles both Windows and Unix line endings.
					String[] lines = errLogs.toString().split("\\r?\\n");

                    // Drop the sudo password prompt from the error output
                    for (String line:lines)
                    {
                        if (!line.trim().equalsIgnoreCase("Password:")) {
                            cleanedErrLog.append(line).append(System.lineSeparator());
                        }
                    }

					response.append("ERROR LOGS:\n").append(cleanedErrLog).append("\n");
				}

				// The execution time is always appended, even when both logs are empty.
				response.append("EXECUTION TIME: ").append(executionTime);
				responseMap.put("responseText", response.toString());

				responseMap.put("outputLog", execLogs.toString());
				responseMap.put("errorLog", cleanedErrLog.toString());
				responseMap.put("executionTime", executionTime);
			} catch (Exception ex) {
				// On failure, only "responseText" is filled, and it holds the exception text.
				out.log(Level.SEVERE, "Exception occurred during ShellScriptExecution::", ex);
				responseMap.put("responseText", ex.toString());
			}
			return responseMap;
		} else {
			return null;
		}
	}


	
	public Map<String, Object> getZiaPortalInfo() throws Exception{
		JSONObject activeAIConfig = AIConnectionUtil.getActiveAIConfigurations();
		// A missing "activeAIService" key reads as 0 and is treated the same as having no active
		// service.
		int activeAIServiceId = activeAIConfig.optInt("activeAIService");
    	if (activeAIServiceId == 0) {
    		ErrorConstants.fileError(143, "ziaTaskNotEnabled", -1);
    	}
    	Integer featurePropertyValue = AIConnectionUtil.getFeaturePropertyForService(new AIServiceMeta(AIConnectionUtil.getAccountId()), activeAIServiceId);
    	JSONObject featureProperties = AIConnectionUtil.getFeatureProperties(featurePropertyValue);
    	if (!featureProperties.optBoolean(AIServiceAccountProperty.DELUGE_ZIA_TASK_PROPERTY.toString())) {
    		ErrorConstants.fileError(143, "ziaTaskNotEnabled", -1);
    	}
	    ZCConnection vendorConnection = null;
	    // Only service ids 1, 3 and 4 map to a vendor connection. Any other id leaves
	    // vendorConnection null, so "tokenId" is left out.
	    switch (activeAIServiceId) {
	    case 1:
	        vendorConnection = ZCConnection.getInstance(Connections.SystemService.OPENAI);
	        break;
	    case 3:
	        vendorConnection = ZCConnection.getInstance(Connections.SystemService.GOOGLE);
	        break;
	    case 4:
	        vendorConnection = ZCConnection.getInstance(Connections.SystemService.ANTHROPIC);
	        break;
	    default:
	        break;
	    }
	    Map<String, Object> platformAIInfo = new HashMap<>();
	    platformAIInfo.put("vendorId", activeAIServiceId);
	    ZCConnection platformAIConnection = ZCConnection.getInstance(Connections.SystemService.PLATFORM_AI);
	    if (platformAIConnection != null) {
	    	// Long.parseLong throws NumberFormatException if the portal id parameter is missing or
	    	// not numeric.
	    	platformAIInfo.put("portalId", Long.parseLong(platformAIConnection.getConfigParam(ConnectionConstants.ConfigParam.PORTAL_ID)));
	    	platformAIInfo.put("authToken", platformAIConnection.getAuthKey());
	    }
	    // The token reference is read twice. The null check only guards the first read.
	    if (vendorConnection != null && vendorConnection.getConfigParam(ConnectionConstants.ConfigParam.TOKEN_REF_ID) != null) {
	    	platformAIInfo.put("tokenId", Long.parseLong(vendorConnection.getConfigParam(ConnectionConstants.ConfigParam.TOKEN_REF_ID)));
	    }
	    return platformAIInfo;
	}
		
	public int getServiceConstant() throws Exception{
		return AccountsConstants.OrgType.CREATOR.getType();
	}

	@Override
	public Long getScopeId() throws Exception {
		return AppCreatorUtil.getZohoSpaceId();
	}

	public boolean isDebugDetail() {
		return FeatureUtil.isFeatureEnabled(630);
	}
}
