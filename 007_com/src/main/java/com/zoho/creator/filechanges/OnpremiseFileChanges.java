/*
 * Turns an installed server tree into its on-premise form by editing files in place, in a fixed
 * sequence driven from main. main derives every file path from its arguments and then calls each
 * step once; the steps share no fields and pass work on only through the files they rewrite. XML
 * steps parse a file into a DOM, change it and hand it to applyXMLChanges, which serializes the
 * tree back over the same path; property steps load, merge and store key/value files; the rest
 * copy templates and images or list jars. An exception that reaches main stops the sequence, and
 * files already rewritten by earlier steps stay changed.
 */
package com.zoho.creator.filechanges;

import com.zoho.servicelauncher.util.Util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OnpremiseFileChanges {

	/**
	 * Expects at least five arguments: args[0] is the installed home, args[1] the directory
	 * holding product_package, args[2] and args[3] flags that count as set only when exactly equal
	 * to "yes" (case-sensitive), and args[4] a directory from which the jar list path climbs one
	 * level with "..". With fewer arguments an ArrayIndexOutOfBoundsException is thrown while the
	 * paths are built, before any file is touched.
	 */
	public static void main(String[] args) throws Exception {
		String beanPath = args[0] + File.separator + "conf" + File.separator + "appcreator" + File.separator + "bean.xml";
		String libDirectoryPath = args[0]+ File.separator + "lib";
		String opBeanXmlPath = args[1] + File.separator + "product_package" + File.separator + "conf" + File.separator + "appcreator" + File.separator + "onpremise-bean.xml";
		String IAMResourcePath= args[1] + File.separator + "product_package" + File.separator + "webapps" + File.separator + "iam";
		String loginPageDestPath=args[0] + File.separator + "webapps" + File.separator + "iam" + File.separator + "v2" + File.separator + "ui" + File.separator + "templates" + File.separator + "Unauth" + File.separator + "signin.tpl";
		String i18NPath=args[0]+File.separator+"lib"+File.separator+"iam"+File.separator+"iam"+File.separator+"resources";
		// The first flag picks which bundle family is overlaid on the login resources: with
		// args[2] equal to "yes" the English overlay is the first prefix plus "en.properties" in
		// the product package iam directory, otherwise the second prefix is used.
		String i18nFilePrefix = args[2].equals("yes") ? "IAMAppCreator_" : "IAMCreator_";
		String prodConfPath =  args[0] + File.separator + "conf"+File.separator+"product-config.xml";
		String securityZohoCreatorPropertiesXMLPath = args[0] + File.separator + "webapps"+File.separator+"ROOT" + File.separator + "WEB-INF" + File.separator + "security-zohocreator-properties.xml";
		String accountsFilesListPath = args[0] + File.separator + "conf" + File.separator + "Accounts" + File.separator + "data" + File.separator + "system" + File.separator + "files.list";
		String jarListJsonFilePath =  args[4] + File.separator + ".." + File.separator + "customer_resources" + File.separator + "Patch" + File.separator + "build" + File.separator + "conf" + File.separator + "jars_list.json";
		String confPropsPath =  args[0] + File.separator + "conf"+File.separator+"configuration.properties";
		String zcPropsPath =  args[0] + File.separator + "conf"+File.separator+"appcreator" + File.separator + "zohocreator.properties";
		mergeBeanXMLFiles(beanPath, opBeanXmlPath);
		handleProdConfigChanges(prodConfPath);
		loginPageChanges(IAMResourcePath,loginPageDestPath,i18NPath, i18nFilePrefix);
		// The argument order is deliberate: the product package root goes first and the installed
		// home second, matching productLogoChanges' parameter order.
		productLogoChanges(args[1],args[0]);
		handleSecurityZohoCreatorPropChages(securityZohoCreatorPropertiesXMLPath);
		// Both flags are reduced to booleans here; only args[3] decides whether the production
		// marker is passed on.
		handleStaticProps(confPropsPath,zcPropsPath, args[2].equals("yes"),args[3].equals("yes") );
	    addCreatorOrgXMLToIAM(accountsFilesListPath);
	    replaceIAMClientPortalTemplates(args[0]);
	    createJarsList(libDirectoryPath,jarListJsonFilePath);
		// The trailing separator is required because handleCommonsJarVersion appends file names to
		// this path without adding one.
		handleCommonsJarVersion(args[0]+File.separator+"conf"+File.separator);
	}

	/**
	 * Copies one logo image from the product package over both logo locations inside the installed
	 * iam web app, replacing any existing file. The destination directories must already exist,
	 * otherwise Files.copy throws NoSuchFileException; if the second copy fails, the first has
	 * already been made.
	 */
	public static void productLogoChanges(String core_modules_path, String iam_path) throws Exception {
		String originPath= core_modules_path + File.separator + "product_package" + File.separator + "webapps" + File.separator + "iam" + File.separator + "product-logo.png";
		String destinationPathOne= iam_path + File.separator + "webapps" + File.separator + "iam" + File.separator + "images" + File.separator + "product-logo.png";
		String destinationPathTwo = iam_path + File.separator + "webapps" + File.separator + "iam" + File.separator + "v2" + File.separator + "components" + File.separator + "images" +  File.separator + "product-logo.png";
		Path from = Paths.get(originPath);
		Path toPathOne = Paths.get(destinationPathOne);
		Path toPathTwo = Paths.get(destinationPathTwo);
		Files.copy(from,toPathOne,StandardCopyOption.REPLACE_EXISTING);
		Files.copy(from,toPathTwo,StandardCopyOption.REPLACE_EXISTING);
	}
	/**
	 * Replaces the sign-in template, then for each locale overlays the product bundle onto the
	 * matching I18NResources file. A key present in both files takes the product value, and keys
	 * found only in the IAM file survive. A missing bundle throws FileNotFoundException, leaving
	 * earlier locales already rewritten; running the method twice yields the same key set.
	 */
	private static void loginPageChanges(String resourcePath, String destPath, String i18nPath, String i18nFilePrefix) throws Exception {
		Path from = Paths.get(resourcePath + File.separator + "signin.tpl");
		Path to= Paths.get(destPath);
		Files.copy(from,to,StandardCopyOption.REPLACE_EXISTING);
		// Both files must exist for every code listed; for example "ja" needs
		// I18NResources_ja.properties in the lib resources and the prefixed ja bundle in the
		// product package.
		String[] locales={"ar","de","en","es","fr","ja","pt","zh"};
		// Merge the product specific keys into each IAM resource bundle
		for(int i=0;i<locales.length;i++) {
			Properties iamKeys=new Properties();
			try (FileInputStream iamIn = new FileInputStream(i18nPath+File.separator+"I18NResources_"+locales[i]+".properties")) {
				iamKeys.load(iamIn);
			}
			Properties extraKeys = new Properties();
			try (FileInputStream extraIn = new FileInputStream(resourcePath+  File.separator +i18nFilePrefix + locales[i] +".properties")) {
				extraKeys.load(extraIn);
			}
			// putAll copies every product entry over the IAM map, so for a key defined in both
			// files the IAM text is lost.
			iamKeys.putAll(extraKeys);
			try (FileOutputStream iamOut = new FileOutputStream(i18nPath+File.separator+"I18NResources_"+locales[i]+".properties")) {
				iamKeys.store(iamOut, "");
			}
		}
	}
	/**
	 * Removes the first configuration element named CacheRepository and appends six new
	 * configuration elements, with their nested children, to the first extended-configurations
	 * element. If the document has no extended-configurations element, item(0) returns null and
	 * appendChild throws NullPointerException before anything is written. Nothing checks for
	 * entries already present, so each run appends another set.
	 */
	private static void handleProdConfigChanges(String filePath) throws Exception {
		DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		Document doc = docBuilder.parse(filePath);
		NodeList confList = doc.getElementsByTagName("configuration");
		int length =confList.getLength();
		// The loop stops at the first match; removing a node shrinks the live list, so only one
		// CacheRepository entry is taken out per run.
		for(int i=0;i<length;i++) {
			Element element = (Element)confList.item(i);
			if(element.getAttribute("name").equals("CacheRepository")) {
				Node parent = element.getParentNode();
				parent.removeChild(element);
				break;
			}
		}
		NodeList nList = doc.getElementsByTagName("extended-configurations");
		Element serverElem = doc.createElement("configuration");
		serverElem.setAttribute("name", "ServerStartupHook");
		serverElem.setAttribute("value", "com.zoho.creator.onpremise.CreatorServerStartupHook");
		Element postgreElem = doc.createElement("configuration");
		postgreElem.setAttribute("name", "postgres");
		postgreElem.setAttribute("value", "");

		Element postgresChildElem = doc.createElement("property");
		postgresChildElem.setAttribute("name", "sqlgenerator");
		postgresChildElem.setAttribute("value", "com.adventnet.db.adapter.postgres.CreatorPostgresSQLGenerator");
		Element postgresPatterns = doc.createElement("sql_function_pattern_files");
		postgresPatterns.setAttribute("value", "conf/Persistence/creator_pgsqlfunctionpatterns.txt");
		Element earElem = doc.createElement("configuration");
		earElem.setAttribute("name", "auth.interface");
		earElem.setAttribute("value", "com.zoho.creator.onpremise.mickey.iam.IAMAuthImpl");
		// The order of appendChild calls fixes the order in the written file: under postgres the
		// pattern-file element precedes the sqlgenerator property.
		postgreElem.appendChild(postgresPatterns);
		postgreElem.appendChild(postgresChildElem);
		Element sanityElem=doc.createElement("configuration");
		sanityElem.setAttribute("name", "BackupRestore");
		sanityElem.setAttribute("value", "");
		Element sanityProp1 = doc.createElement("property");
		sanityProp1.setAttribute("name", "BackupRestoreListener");
		sanityProp1.setAttribute("value","");
		Element sanityProp2 = doc.createElement("property");
		sanityProp2.setAttribute("name", "BackupRestoreSanityChecker");
		sanityProp2.setAttribute("value","com.zoho.creator.onpremise.backuprestore.CreatorBackupRestoreImpl");
		sanityElem.appendChild(sanityProp1);
		sanityElem.appendChild(sanityProp2);
		Element haElem=doc.createElement("configuration");
		haElem.setAttribute("name", "VersionHandler");
		haElem.setAttribute("value", "com.zoho.creator.onpremise.ha.CreatorVersionHandler");
		Element mssqlElem=doc.createElement("configuration");
		mssqlElem.setAttribute("name", "mssql");
		mssqlElem.setAttribute("value", "");
		Element mssqlChildElem=doc.createElement("property");
		mssqlChildElem.setAttribute("name", "treat.char.as.nchar");
		mssqlChildElem.setAttribute("value", "true");
		Element mssqlCreatorPatterns=doc.createElement("sql_function_pattern_files");
		mssqlCreatorPatterns.setAttribute("value", "conf/appcreator/creator_mssql_functionpatterns.txt");
		Element mssqlMickeyPatterns = doc.createElement("sql_function_pattern_files");
		mssqlMickeyPatterns.setAttribute("value", "conf/Persistence/mssql_functionpatterns.txt");
		// Under mssql the property comes first, then the conf/Persistence pattern file, then the
		// conf/appcreator pattern file.
		mssqlElem.appendChild(mssqlChildElem);
		mssqlElem.appendChild(mssqlMickeyPatterns);
		mssqlElem.appendChild(mssqlCreatorPatterns);
		// New children go after the existing ones, in the order server startup hook, postgres,
		// auth interface, BackupRestore, VersionHandler, mssql.
		Node parentNode = nList.item(0);
		parentNode.appendChild(serverElem);
		parentNode.appendChild(postgreElem);
		parentNode.appendChild(earElem);
		parentNode.appendChild(sanityElem);
		parentNode.appendChild(haElem);
		parentNode.appendChild(mssqlElem);
		doc.setXmlStandalone(true);
		applyXMLChanges(doc,filePath, true);
	}

	/**
	 * Appends every Bean element found anywhere in filename2 to the root element of filename1 and
	 * writes the result back to filename1; filename2 is only read. Beans land after the root's
	 * existing children in document order, and repeating the merge appends them again.
	 */
	public static void mergeBeanXMLFiles(String filename1, String filename2) throws Exception {
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();

		Document doc1 = documentBuilder.parse(filename1);
		Document doc2 = documentBuilder.parse(filename2);

		Element documentElement = doc1.getDocumentElement();
		// nList comes from doc2, so appending imported copies to doc1 does not change its length
		// during the loop.
		NodeList nList = doc2.getElementsByTagName("Bean");
		// Shallow import: only the Bean elements with their attributes are copied
		for (int temp = 0; temp < nList.getLength(); temp++) {
			Node nNode = doc1.importNode(nList.item(temp), false);
			documentElement.appendChild(nNode);
		}
		applyXMLChanges(doc1, filename1, true);
	}

	/**
	 * Rewrites security property entries by name: the IAM handler and the payload encryption key
	 * manager get fixed class names, and every ediscovery handler property is deleted. The loop
	 * scans the whole list, so all properties sharing one of these names are handled before the
	 * file is written back.
	 */
	public static void handleSecurityZohoCreatorPropChages(String filePath) throws Exception {
		DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		Document secAppCreatorPropXML = docBuilder.parse(filePath);
		secAppCreatorPropXML.getDocumentElement().normalize();

		NodeList properties = secAppCreatorPropXML.getElementsByTagName("property");
		for (int i = 0; i < properties.getLength(); ++i) {
			// An absent name attribute comes back as an empty string, so unnamed properties match
			// none of the three names.
			Element property = (Element) properties.item(i);
			String elemName = property.getAttribute("name");
			if ("com.adventnet.iam.handler".equals(elemName)) {
				property.setAttribute("value", "com.zoho.creator.authz.internal.iam.CreatorOPIAMHandler");
			}
			if ("com.zoho.ediscovery.handler".equals(elemName)) {
				property.getParentNode().removeChild(property);
				// The node list is live, so the next property now sits at this index
				i--;
			}
			// After a removal this check still reads elemName from the detached node, which cannot
			// equal this name, so nothing else happens to it.
			if ("payload.encryption.key.manager".equals(elemName)) {
				property.setAttribute("value", "com.zoho.creator.security.ZCOWAFPayloadEncryptionKeyManagerImpl");
			}
		}
		applyXMLChanges(secAppCreatorPropXML, filePath, true);
	}

	/**
	 * Serializes the whole DOM over filePath with a default identity Transformer, which writes an
	 * XML declaration and UTF-8 by default. Every caller in this class passes true, so the output
	 * is always indented.
	 */
	private static void applyXMLChanges(Document doc, String filePath, boolean indent) throws Exception {
		TransformerFactory transformerFactory = TransformerFactory.newInstance();
		Transformer transformer = transformerFactory.newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, indent ? "yes" : "no");
		DOMSource source = new DOMSource(doc);
		StreamResult result = new StreamResult(filePath);
		transformer.transform(source, result);
	}

	/**
	 * Adds the line creator-org.xml to the files list unless a line with that text, ignoring
	 * surrounding whitespace, already exists. When adding, the whole file is rewritten from the
	 * lines read plus the new one, each ended with the platform line separator, so the original
	 * line endings are normalized. A missing file makes FileReader throw FileNotFoundException; an
	 * empty file ends up holding just the new entry.
	 */
	public static void addCreatorOrgXMLToIAM(String filesListPath) throws IOException {

		File file = new File(filesListPath);
		StringBuilder content = new StringBuilder();

		// Leave the file untouched if the entry is already listed
		try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
			String line;
			while ((line = reader.readLine()) != null) {
				content.append(line).append(System.lineSeparator());
				if (line.trim().equals("creator-org.xml".trim())) {
					return;
				}
			}
		}
		// Reached only when no line matched; the reader is already closed by try-with-resources
		// before the file is reopened for writing.
		content.append("creator-org.xml").append(System.lineSeparator());

		try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
			writer.write(content.toString());
		}
	}

	/**
	 * Copies client portal templates from classes/template/clientportal in the home into two IAM
	 * web apps and a few fixed IAM locations. The nested loops make ten copies, five templates
	 * into each of iam and iamportal, keeping the file names; the seven copies after them go only
	 * to the iam web app, and several rename the file, e.g. client_TFA_ENFORCEMENT.tpl becomes
	 * Announcements/client_mfa-enforcement.tpl.
	 */
	private static void replaceIAMClientPortalTemplates(String homePath) throws Exception {
		String customTemplatePath = homePath + File.separator + "classes" + File.separator + "template" + File.separator + "clientportal" + File.separator ;
		String[] iamPaths = {homePath + File.separator + "webapps" + File.separator + "iam" + File.separator, homePath + File.separator + "webapps" + File.separator + "iamportal" + File.separator};
		// This relative part is appended to each web app path; for za_signin and the portal app
		// the target is
		// home/webapps/iamportal/WEB-INF/conf/Accounts/data/system/screen/za_signin.tpl.
		String existingTemplatePath = "WEB-INF"+ File.separator + "conf" + File.separator + "Accounts" + File.separator + "data" + File.separator + "system" + File.separator + "screen" + File.separator;
		String[] templateNames = {"za_signin", "za_add_password", "za_forgotpwd", "za_reset_password", "reset_password_mail"};
		String templateExtension = ".tpl";
		for(String iamPath : iamPaths) {
			for(String templateName : templateNames) {
				Util.copyFile(customTemplatePath + templateName + templateExtension, iamPath + existingTemplatePath + templateName + templateExtension);
			}
		}

		String portalUserProfileTemplatePath = homePath + "/webapps/iam/v2/ui/templates/client_index.tpl";
		Util.copyFile(customTemplatePath + "client_index.tpl", portalUserProfileTemplatePath);

		String createPasswordTemplatePath = homePath + "/webapps/iam/v2/ui/templates/Unauth/client_confirm_new.tpl";
		Util.copyFile(customTemplatePath + "client_confirm_new.tpl", createPasswordTemplatePath);

		String mfaEnforcementTemplatePath = homePath + "/webapps/iam/v2/ui/templates/Announcements/client_mfa-enforcement.tpl";
		Util.copyFile(customTemplatePath + "client_TFA_ENFORCEMENT.tpl", mfaEnforcementTemplatePath);

		String unConfirmedClientPortalPage = homePath + "/webapps/iam/v2/ui/templates/Announcements/client_block-unconfirmed.tpl";
		Util.copyFile(customTemplatePath + "client_block-unconfirmed.tpl",unConfirmedClientPortalPage);

		String clientReAuthPageTemplatePath = homePath + "/webapps/iam/v2/ui/templates/client_reauth.tpl";
		Util.copyFile(customTemplatePath + "client_REAUTH_PAGE.tpl",clientReAuthPageTemplatePath);

		String mfaStatusMailTemplatePath = homePath + "/webapps/iam/WEB-INF/conf/Accounts/data/system/screen/mfa_status_mail.tpl";
		Util.copyFile(customTemplatePath + "client_mfa_status_default_mail.tpl",mfaStatusMailTemplatePath);

		String clientReAuthOtpMailTemplatePath = homePath + "/webapps/iam/WEB-INF/conf/Accounts/data/system/screen/relogin_using_email_otp_mail.tpl";
		Util.copyFile(customTemplatePath + "client_reauth_otp_mail.tpl",clientReAuthOtpMailTemplatePath);
	}

	/**
	 * Writes a JSON object mapping "root" to the jar names directly inside the lib directory and
	 * each immediate subdirectory name to the jar names directly inside it; deeper levels are not
	 * scanned. A subdirectory named root would replace the root entry, since put overwrites a key.
	 * If the lib directory is missing, listFiles returns null and the output holds only root with
	 * an empty array.
	 */
	public static void createJarsList(String libDirPath,String jsonFilePath) {
		File libDir = new File(libDirPath);
		// Subdirectories come in the order listFiles returns them, which the platform does not
		// guarantee.
		File[] subDirs = libDir.listFiles(File::isDirectory);
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("root", new JSONArray(addJarsToList(libDir.getAbsolutePath())));

		if (subDirs != null) {
			for (File subDir : subDirs) {
				List<String> jarFiles = addJarsToList(subDir.getAbsolutePath());
				jsonObject.put(subDir.getName(), new JSONArray(jarFiles));
			}
		}

		try (FileWriter file = new FileWriter(jsonFilePath)) {
			// toString(4) pretty-prints the object with four-space indentation.
			file.write(jsonObject.toString(4));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns bare file names, not paths, of regular files whose names end in ".jar"; the suffix
	 * check is case-sensitive, so a file ending in ".JAR" is skipped. A missing path, or one that
	 * is not a directory, gives an empty list.
	 */
	private static List<String> addJarsToList(String libDirPath) {
		List<String> jarList = new ArrayList<>();
		File libDir = new File(libDirPath);
		if (libDir.exists() && libDir.isDirectory()) {
			File[] files = libDir.listFiles();
			if (files != null) {
				for (File file : files) {
					if (file.isFile() && file.getName().endsWith(".jar")) {
						jarList.add(file.getName());
					}
				}
			}
		}

		return jarList;
	}

	/**
	 * Sets classpath entries 1001 and 1003 to fixed commons jar paths in both the default and the
	 * Linux wrapper conf file; path must end with a separator because the file names are appended
	 * directly.
	 */
	private static void handleCommonsJarVersion(String path) throws IOException {
		Util.updateConf(path+"framework_wrapper.conf","wrapper.java.classpath.1001","../lib/commons-text-1.10.0.jar");
		Util.updateConf(path+"framework_wrapper.conf","wrapper.java.classpath.1003","../lib/commons-lang3-3.18.0.jar");

		Util.updateConf(path+"framework_wrapper_linux.conf","wrapper.java.classpath.1001","../lib/commons-text-1.10.0.jar");
		Util.updateConf(path+"framework_wrapper_linux.conf","wrapper.java.classpath.1003","../lib/commons-lang3-3.18.0.jar");

	}

	/**
	 * Passes fixed settings for configuration.properties to Util.writeIntoPropertyFile, including
	 * onpremiseProduction only for production builds, then edits the zc properties file: every key
	 * in the removal list is dropped and a fixed set of on-premise values is put. isME picks
	 * between two sets of contact addresses and product names, and in its branch also sets favicon
	 * and logo entries.
	 */
	private static void handleStaticProps(String confPropsPath, String zcPropsPath, boolean isME,boolean isProductionBuild) throws IOException {
		// Keys that are absent are ignored by Properties.remove, so the list can name entries that
		// some installations never had.
		String[] zcPropsToRemove = new String[] { "sdpodUrl", "sdpodSearchUrl", "micsTipEngineUrl", "livedeskurllink",
				"salesiqurllink", "zohodocurl", "zohositesurl", "crmplatformsuffix", "crmplatformbuilderprefix",
				"crmplatformliveprefix", "scheduleProxyServerNames", "enableStandAlone", "serviceUrl",
				"reportAbuseForm", "EmaildataNotificationEmailIDList", "crmUrl", "integrationSupportUrl",
				"integrationBooksUrl", "integrationDocsUrl", "integrationSubscriptionsUrl", "integrationCRMUrl",
				"integrationCRMSandboxUrl", "integrationMeetingsUrl", "integrationZohoOneUrl",
				"integrationZohoAdminOneUrl", "integrationWriterUrl", "integrationInvoiceUrl", "integrationProjectsUrl",
				"integrationTransmailUrl", "integrationRecruitUrl", "integrationChatUrl", "integrationPlatformUrl",
				"integrationCreatorUrl", "integrationInventoryUrl", "integrationGadgetsUrl", "integrationPeopleUrl",
				"integrationCalendarUrl", "integrationSheetUrl", "integrationSheet2AppUrl", "integrationMailUrl",
				"integrationZohoSignUrl", "integrationSigmaUrl", "integrationZAppsHostUrl", "integrationDreUrl",
				"integrationWorkDriveUrl", "integrationNotebookUrl", "integratfionWriterUrl",
				"integrationZohoAPIDomain", "integrationMLUrl", "integrationDLUrl", "mlAdminAccountZUID",
				"macserverurl", "mdmServerUrl", "downgradeFormMailId", "crmSalesAdminScope", "crmSalesRecordOwner",
				"pmSiqPortalName", "pmSiqUrl", "pmCRMAuth", "enableMessageBoard","enableMandatoryMarketingForm","isCreateAccountValidationNeeded","mobileHomeLogo","poweredByLogo",
				"importLogo","mobileLogo","tabLayoutLogo","otherLayoutLogo","service","logohomeSRC","mailApiSignature","nEditModedashboardLogo","techsoupNotificationEmail",
				"micsCreatorServiceId","trackResource","throwResourceLeakException","transmailDomainKey","tm_productmailfrom","tm_teammailfrom","tm_usermailfrom","transmail_authtoken",
				"creatorDomainKey","isPublicDBReservationNeeded","slowQueryLogThresholdTime","priorityTrackingMailId","ultimateUserTrackingId","udServerDownloadUrl","udServerUploadUrl",
				"labelAdded","pmSiqAuthUrl", "systemschedulethreadpoolname","userschedulethreadpoolname", "user.data.sync.threadpool", "batch.process.threadpool", "backup.restore.threadpool","account.cleanup.threadpool",
				"wikiUrl", "discussionsUrl", "useGoogleAnalytics","integrationMarketplaceUrl", "internalSupportMailId", "marketplacePublishTrackerMailId",
				"account.cleanup.inactive.threshold", "account.cleanup.inactive.reminder.one.threshold", "account.cleanup.inactive.reminder.two.threshold", "account.cleanup.inactive.reminder.three.threshold",
				"account.cleanup.inactive.final.reminder.threshold", "account.cleanup.data.deletion.threshold", "account.cleanup.inactive.deletion.threshold",
				"reviewMarketPlaceMailId","apikey","zfgalleryzuid","delugeScriptLogo","blogsUrl","logohomeClass","logoImageURL","newHomePageLogo","skydeskHelpLink","previewengineserverprefix","useStaticServerForCompression",
				"staticSuffixDomainName", "enableAppGallery", "communityManager", "pricingTrackingMailId", "previewEngineServiceId", "previewEngineCallbackTopic", "cnameCreatorPlatformDomainName", "secondaryuserschedulethreadpool",
				"enableShareMigrationConsole", "creator.inactiveThresholdDays", "creator.reminderTwoEmailThresholdDays", "creator.finalReminderEmailThresholdDays", "bookings.inactiveThresholdDays",
				"bookings.deletionThresholdDays", "bookings.reminderOneEmailThresholdDays", "bookings.reminderTwoEmailThresholdDays", "bookings.finalReminderEmailThresholdDays",
				"accountDeletionSupportEmail","accountDeletionSupportAddress", "accountDeletionSupportPhoneNumber", "isPlatformServer","bookingssubdomain",
				"reviewCreatorAppMailId", "platformMailId", "platformErrorMailId", "platformReviewMailId","bookingsEMMailId", "partnerSupportMailId", "bookingsNoReplyMailId","creatorPlatformDomain",
				"growthTrackingMailId","creator.serverteam.email","servermonitoring.cluster.stats.tracking.email","instrument.exclude.uris","bookingsDeveloperScopeId","antifraud.recruit.internal.accesskey",
				"CNStratusCDNDomain","log.query.zqueue.topic","log.query.public.project","creator.deletionThresholdDays","creator.reminderOneEmailThresholdDays", "iamurl","domainhosthtmlpath",
				"domainAutoVerified","reportsServiceName","enableSupportPage","hasMultipleHelpLinks","feedBackImgUrl","joinOrCreatePageLogoClass","push.notification.topic",
				"record.audit.topic","formula.calculation.topic","zia.calculation.topic","barcode.computation.topic","homeLogo","exportPdfLogo", "mailApiEmail", "loginPage", "sendMailServer",
				"mailServerPort", "validateUrl", "integrationConnectUrl", "drop.table.topic", "async.function.execution.topic", "integration.analytics.custom.connector.uuid","form.email.data.topic"};
		// Only these keys are handed over; what becomes of other keys already in the file is up to
		// Util.writeIntoPropertyFile.
		Properties confProps = new Properties();
	    confProps.put("server.class", "com.zoho.mickey.startup.MEServer");
		confProps.put("password.strength.threshold", "50");
		confProps.put("haltjvm.on.dbcrash", "true");
		confProps.put("check.tomcatport", "true");
		confProps.put("com.adventnet.db.persistence.metadata.util.TableListProvider","com.zoho.creator.meta.ZCreatorTableListProvider");
		confProps.put("LocalMetaData","com.zoho.creator.onpremise.util.CreatorOPMetaDataInfo");
		confProps.put("sys.props.migrated", "true");
		confProps.put("nodatatype.throw.exception", "false");
		confProps.put("only.full.groupby.in.select", "false");
		confProps.put("conf.provider", "com.zoho.conf.DummyConfProvider");
		confProps.put("do.iterator.exception.type","false");
		confProps.put("transform.udt.criteria.value","false");
		// Without the flag the key is simply not passed, so an existing onpremiseProduction value
		// is neither set nor cleared here.
		if(isProductionBuild) {
			confProps.put("onpremiseProduction", "true");
		}
		Util.writeIntoPropertyFile(confPropsPath, confProps, true);

		Properties zcProps=Util.readPropertiesFile(zcPropsPath);
		// Removal runs before the puts, so a key named both here and below would still end up with
		// the value set below.
		for(String propKey:zcPropsToRemove) {
			zcProps.remove(propKey);
		}
		zcProps.put("enablegappsintegration","false");
		zcProps.put("isCreator5Server","true");
		zcProps.put("zohoCorpZoid","123");
		zcProps.put("isEnableEmailData","false");
		zcProps.put("zohoIntranetMailId","dummy@mail.com");
		zcProps.put("adventnetWebmasterMailId","dummy@mail.com");
		zcProps.put("creatorsuffixdomainname","");
		zcProps.put("creatorpublicserversuffix","");
		zcProps.put("UsageLimitReplyTo", isME ? "sales@vendor-one.example" : "onprem-sales@vendor-two.example");
		zcProps.put("supportEmailId", isME ? "support@vendor-one.example" : "onprem-support@vendor-two.example");
		zcProps.put("productName",isME ? "AppCreator" : "Zoho Creator");
		zcProps.put("fullProductName",isME ? "AppCreator" : "Zoho Creator On-Premise");
		zcProps.put("globalSearchEnabled","false");
		zcProps.put("on-premise","true");
		zcProps.put("integrationZohoMapsUrl", "maps.zoho.com");
		zcProps.put("enableSandboxForOnpremise","false");
		zcProps.put("productMailId","dummy@mail.com");
		zcProps.put("errorMailId","dummy@mail.com");
		zcProps.put("fbBannerEmailIds","abc@zylker.com");
		zcProps.put("abuseCcEmailAddr","abc@zylker.com");
		zcProps.put("abuseKeyWord","^$");
		// With isME false, favIcon and the two logo keys are left as read from the file, and
		// opLite becomes true instead of false.
		if(isME) {
			zcProps.put("favIcon","/images/MEcreator-favicon.ico");
			zcProps.put("creatorLogo","MEcreator-logo.svg");
			zcProps.put("creatorLogoLive","MEcreator-logo-live.svg");
			zcProps.put("opLite","false");
		} else {
			zcProps.put("opLite","true");
		}

		// The edited map is written back to the same path it was read from.
		Util.writeIntoPropertyFile(zcPropsPath, zcProps, true);
	}
}
