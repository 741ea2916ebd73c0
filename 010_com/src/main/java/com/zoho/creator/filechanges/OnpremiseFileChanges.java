/*
 * Adjusts an installed server tree for an on-premise setup by editing XML, properties, template
 * and list files in place and by copying images and templates over existing ones. main builds
 * every path from its arguments and then runs the steps in a fixed sequence. Each step reads its
 * target file, changes it and writes it back, so the files on disk are the only state passed
 * between steps. All XML edits go through applyXMLChanges, which overwrites the file that was
 * parsed. An exception from any step ends main and skips the later steps, except that
 * createJarsList prints its write errors and returns normally.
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
	 * Expects at least five arguments: args[0] is the installation home, args[1] the directory
	 * holding product_package, args[2] and args[3] are "yes" flags, and args[4] is the base for
	 * the jars list location. With fewer than five, the path building throws
	 * ArrayIndexOutOfBoundsException before any file is touched.
	 */
	public static void main(String[] args) throws Exception {
		String beanPath = args[0]+File.separator + "conf" + File.separator + "appcreator" + File.separator + "bean.xml";
		
		String libDirectoryPath = args[0] + File.separator + "lib";

		
		String opBeanXmlPath = args[1] + File.separator+"product_package" + File.separator + "conf" + File.separator + "appcreator"+ File.separator + "onpremise-bean.xml";
		
		String IAMResourcePath = args[1]+File.separator+"product_package"+File.separator + "webapps"+File.separator+"iam";
		//IAM sign-in page
		String loginPageDestPath = args[0]+File.separator+"webapps"+File.separator+"iam"+File.separator+"v2"+File.separator+"ui"+File.separator+"templates"+File.separator+"Unauth"+File.separator+"signin.tpl";
		
		//IAMAppCreator text changes
		String i18NPath = args[0]+File.separator+"lib"+File.separator+"iam"+File.separator+"iam"+File.separator+"resources";
		// Selects which set of extra sign-in texts is merged: for "yes" the German file read is
		// IAMAppCreator_de.properties, otherwise IAMCreator_de.properties. The comparison is
		// case-sensitive, so "YES" counts as no, and the same flag later becomes isME.
		String i18nFilePrefix = args[2].equals("yes") ? "IAMAppCreator_" : "IAMCreator_";
		String prodConfPath = args[0]+File.separator+"conf"+File.separator+"product-config.xml";
		String securityZohoCreatorPropertiesXMLPath = args[0]+File.separator+"webapps"+File.separator+"ROOT"+File.separator+"WEB-INF"+File.separator+"security-zohocreator-properties.xml";
		
		String accountsFilesListPath = args[0]+ File.separator + "conf" + File.separator + "Accounts" + File.separator + "data" + File.separator + "system"+File.separator+"files.list";
		
		// The ".." is resolved against args[4], so the JSON lands in a customer_resources folder
		// beside args[4] rather than under the installation home.
		String jarListJsonFilePath = args[4] + File.separator + ".." + File.separator + "customer_resources" + File.separator + "Patch" + File.separator + "build" + File.separator + "conf" + File.separator + "jars_list.json";
		
		String confPropsPath = args[0] + File.separator + "conf" + File.separator + "configuration.properties";
		String zcPropsPath = args[0] + File.separator + "conf" + File.separator + "appcreator" + File.separator + "zohocreator.properties";
		// On a rerun, addCreatorOrgXMLToIAM skips its write when its entry exists, while this
		// merge and handleProdConfigChanges append their elements again.
		mergeBeanXMLFiles(beanPath, opBeanXmlPath);
		handleProdConfigChanges(prodConfPath);
		loginPageChanges(IAMResourcePath, loginPageDestPath, i18NPath, i18nFilePrefix);
		productLogoChanges(args[1],args[0]);
		handleSecurityZohoCreatorPropChages(securityZohoCreatorPropertiesXMLPath);
		handleStaticProps(confPropsPath, zcPropsPath, args[2].equals("yes"), args[3].equals("yes"));
		addCreatorOrgXMLToIAM(accountsFilesListPath);
		replaceIAMClientPortalTemplates(args[0]);
		createJarsList(libDirectoryPath, jarListJsonFilePath);
		handleCommonsJarVersion(args[0] + File.separator + "conf" + File.separator);
	}
	
	/**
	 * Copies one logo from the product package into two image folders of the iam webapp, replacing
	 * existing files. main passes args[1] first and args[0] second. Files.copy throws
	 * NoSuchFileException if the source or a target's parent folder is missing.
	 */
	public static void productLogoChanges(String core_modules_path,String iam_path) throws Exception
	{
		String originPath = core_modules_path+File.separator+"product_package"+File.separator+"webapps"+File.separator+"iam"+File.separator+"product-logo.png";
		String destinationPathOne = iam_path+File.separator+"webapps"+File.separator+"iam"+File.separator+"images"+File.separator+"product-logo.png";
		String destinationPathTwo = iam_path+File.separator+"webapps"+File.separator+"iam"+File.separator+"v2"+File.separator+"components"+File.separator+"images"+File.separator+"product-logo.png";

		Path from = Paths.get(originPath);
		Path toPathOne = Paths.get(destinationPathOne);
		Path toPathTwo = Paths.get(destinationPathTwo);

		Files.copy(from, toPathOne, StandardCopyOption.REPLACE_EXISTING);
		Files.copy(from, toPathTwo, StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * Replaces the sign-in template, then merges extra text keys into the iam resource file of
	 * each listed locale.
	 */
	private static void loginPageChanges(String resourcePath, String destPath, String i18nPath, String i18nFilePrefix) throws Exception {
		Path from = Paths.get(resourcePath+File.separator+"signin.tpl");
		Path to = Paths.get(destPath);
		Files.copy(from, to, StandardCopyOption.REPLACE_EXISTING);

		// Each locale needs both a base file and an extra file. A missing one throws
		// FileNotFoundException, which leaves later locales unmerged while earlier ones are
		// already rewritten.
		String[] locales = {"ar", "de", "en", "es", "fr", "ja", "pt", "zh"};
		for (int i = 0; i < locales.length; i++) {

			Properties iamKeys = new Properties();
			try (FileInputStream in = new FileInputStream(i18nPath+File.separator+"I18NResources_"+locales[i]+".properties")) {
				iamKeys.load(in);
			}

			Properties extraKeys = new Properties();
			try (FileInputStream in = new FileInputStream(resourcePath+File.separator+i18nFilePrefix+locales[i]+".properties")) {
				extraKeys.load(in);
			}

			// Keys from the extra file win on clashes: if both files define the same key, the base
			// value is replaced, and keys found only in the base file stay.
			iamKeys.putAll(extraKeys);
			try (FileOutputStream out = new FileOutputStream(i18nPath+File.separator+"I18NResources_"+locales[i]+".properties")) {
				iamKeys.store(out, "");
			}
			
		}
	}

	/**
	 * Removes the first CacheRepository configuration and appends six new configuration elements
	 * under the first extended-configurations element, then rewrites the file.
	 */
	private static void handleProdConfigChanges(String filePath) throws Exception {
		 DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		 Document doc = docBuilder.parse(filePath);
		 // getElementsByTagName returns a live list that shrinks when an element is removed, so
		 // the loop stops at the first match. Any further CacheRepository entries stay.
		 NodeList confList = doc.getElementsByTagName("configuration");
		 int length = confList.getLength();
		 for (int i = 0; i < length; i++) {
		 	Element element = (Element) confList.item(i);
			if (element.getAttribute("name").equals("CacheRepository")) {
				Node parent = element.getParentNode();
				parent.removeChild(element);
				break;
			}
		 }

		 // If the file has no extended-configurations element, item(0) is null and the later
		 // appendChild calls throw NullPointerException before anything is written.
		 NodeList nList = doc.getElementsByTagName("extended-configurations");

		 Element serverElem =  doc.createElement("configuration");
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
		 earElem.setAttribute("value", "com.zoho.authentication.IAMAuth");

		 // Children are written in append order: here the pattern file comes before the
		 // sqlgenerator property, and below the conf/Persistence pattern file comes before the
		 // conf/appcreator one.
		 postgreElem.appendChild(postgresPatterns);
		 postgreElem.appendChild(postgresChildElem);


		 Element sanityElem = doc.createElement("configuration");
		 sanityElem.setAttribute("name", "BackupRestore");
		 sanityElem.setAttribute("value", "");


		 Element sanityProp1 = doc.createElement("property");
		 sanityProp1.setAttribute("name", "BackupRestoreListener");
		 sanityProp1.setAttribute("value", "");

		 Element sanityProp2 = doc.createElement("property");
		 sanityProp2.setAttribute("name", "BackupRestoreSanityChecker");
		 sanityProp2.setAttribute("value", "com.zoho.creator.onpremise.backuprestore.CreatorBackupRestoreImpl");

		 sanityElem.appendChild(sanityProp1);
		 sanityElem.appendChild(sanityProp2);


		 Element haElem = doc.createElement("configuration");
		 haElem.setAttribute("name", "VersionHandler");
		 haElem.setAttribute("value", "com.zoho.creator.onpremise.ha.CreatorVersionHandler");


		 Element mssqlElem = doc.createElement("configuration");
		 mssqlElem.setAttribute("name", "mssql");
		 mssqlElem.setAttribute("value", "");	

		 Element mssqlChildElem = doc.createElement("property");
		 mssqlChildElem.setAttribute("name", "treat.char.as.nchar");
		 mssqlChildElem.setAttribute("value", "true");


		 Element mssqlCreatorPatterns = doc.createElement("sql_function_pattern_files");
		 mssqlCreatorPatterns.setAttribute("value", "conf/appcreator/creator_mssql_functionpatterns.txt");


		 Element mssqlMickeyPatterns = doc.createElement("sql_function_pattern_files");
		 mssqlMickeyPatterns.setAttribute("value", "conf/Persistence/mssql_functionpatterns.txt");

		 mssqlElem.appendChild(mssqlChildElem);
		 mssqlElem.appendChild(mssqlMickeyPatterns);
		 mssqlElem.appendChild(mssqlCreatorPatterns);


		 // The elements are appended after the existing children, with no check for an entry of
		 // the same name already being present.
		 Node parentNode = nList.item(0);
		 parentNode.appendChild(serverElem);
		 parentNode.appendChild(postgreElem);
		 parentNode.appendChild(earElem);
		 parentNode.appendChild(sanityElem);
		 parentNode.appendChild(haElem);
		 parentNode.appendChild(mssqlElem);

		 // The standalone flag is set on the document before applyXMLChanges serialises it, so it
		 // becomes part of what the transformer writes.
		 doc.setXmlStandalone(true);
	 	 applyXMLChanges(doc, filePath,true);
	}

	/**
	 * Appends the Bean elements of the second file to the root of the first and rewrites the first
	 * file. The second file is only read.
	 */
	public static void mergeBeanXMLFiles(String filename1, String filename2)throws Exception {

		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
		Document doc1 = documentBuilder.parse(filename1);
		Document doc2 = documentBuilder.parse(filename2);

		Element documentElement = doc1.getDocumentElement();
		// Matches Bean elements at any depth of doc2, in document order, so nested Beans become
		// direct children of doc1's root.
		NodeList nList = doc2.getElementsByTagName("Bean");

		for (int temp = 0; temp < nList.getLength(); temp++) {
			// A node owned by doc2 cannot be appended to doc1 directly, hence the import. With
			// deep set to false, each Bean element is copied with its attributes but without any
			// child nodes.
			Node nNode = doc1.importNode(nList.item(temp), false);
			documentElement.appendChild(nNode);
		}
		applyXMLChanges(doc1, filename1, true);
	}

	/**
	 * Points the iam handler property at a different class, deletes every ediscovery handler
	 * property, and rewrites the file.
	 */
	public static void handleSecurityZohoCreatorPropChages(String filePath) throws Exception
	{
		//security-zohocreator-properties.xml
		DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		Document secAppCreatorPropXML = docBuilder.parse(filePath);
		// normalize merges adjacent text nodes. Matching below reads attributes only, so
		// normalizing does not change which properties match.
		secAppCreatorPropXML.getDocumentElement().normalize();
		NodeList properties = secAppCreatorPropXML.getElementsByTagName("property");
		for (int i=0;i<properties.getLength();i++)
		{
			Element property = (Element) properties.item(i);
			String elemName = property.getAttribute("name");
			// Both checks run on every property element and match the exact attribute value, so
			// every matching property is changed, not only the first.
			if("com.adventnet.iam.handler".equals(elemName))
			{
				property.setAttribute("value", "com.zoho.creator.authz.internal.iam.CreatorOPIAMHandler");
			}
			if("com.zoho.ediscovery.handler".equals(elemName))
			{
				property.getParentNode().removeChild(property);
				// the node list is live, so the next property now sits at this index
				i--;
			}
		}
		applyXMLChanges(secAppCreatorPropXML, filePath,true);
	}

	/**
	 * Serialises the in-memory document through an identity transformer straight over filePath.
	 * The indent flag maps to the INDENT output property, and every caller here passes true.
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
	 * Adds creator-org.xml as a line of the files list unless it is already there; a missing list
	 * file makes FileReader throw FileNotFoundException.
	 */
	public static void addCreatorOrgXMLToIAM(String filesListPath) throws IOException
	{
		File file = new File(filesListPath);
        StringBuilder content = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are compared after trimming, so an existing entry with surrounding spaces
                // still counts, and the method returns without writing.
                if (line.trim().equals("creator-org.xml".trim())) {
                    return;
                }
                // The whole file is buffered because the FileWriter below truncates it. Lines are
                // rejoined with the platform separator. For example, lines a and b become a, b,
                // creator-org.xml, and an empty file ends up holding only the entry.
                content.append(line).append(System.lineSeparator());
            }
        }
        content.append("creator-org.xml").append(System.lineSeparator());
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
            writer.write(content.toString());
        }
	}

	/**
	 * Copies custom client portal templates from classes/template/clientportal over the templates
	 * of the iam webapps.
	 */
	private static void replaceIAMClientPortalTemplates(String home_Path) throws Exception {

		String customTemplatePath = home_Path + File.separator+ "classes" + File.separator+"template"+File.separator+"clientportal" +File.separator;
		String[] iamPaths = {home_Path + File.separator+ "webapps" + File.separator+"iam" +File.separator, home_Path + File.separator+ "webapps" + File.separator+"iamportal" +File.separator };
		String existingTemplatePath = "WEB-INF" +File.separator+"conf" + File.separator+"Accounts" +File.separator+"data" + File.separator+"system"+File.separator+"screen"+File.separator;
		String[] templateNames = new String[] {"za_signin","za_add_password", "za_forgotpwd","za_reset_password", "reset_password_mail"};
		String templateExtension = ".tpl";

		// Five templates go into the screen folders of both iam and iamportal, giving ten copies,
		// each keeping its source name.
		for(String iamPath : iamPaths) {
			for(String templateName : templateNames) {
				Util.copyFile(customTemplatePath + templateName +templateExtension, iamPath+existingTemplatePath+templateName+templateExtension);
			}
		}

		//CreatePassword
		String createPasswordTemplatePath = home_Path + "/webapps/iam/v2/ui/templates/Unauth/client_confirm_new.tpl";
		// These five copies target only the iam webapp and rename as they go; for example,
		// client_TFA_ENFORCEMENT.tpl is written as client_mfa-enforcement.tpl.
		Util.copyFile(customTemplatePath + "client_confirm_new.tpl", createPasswordTemplatePath);

		String mfaEnforcementTemplatePath = home_Path + "/webapps/iam/v2/ui/templates/Announcements/client_mfa-enforcement.tpl";
		Util.copyFile(customTemplatePath+"client_TFA_ENFORCEMENT.tpl", mfaEnforcementTemplatePath);

		String clientReAuthPageTemplatePath = home_Path + "/webapps/iam/v2/ui/templates/client_reauth.tpl";
		Util.copyFile(customTemplatePath+"client_REAUTH_PAGE.tpl", clientReAuthPageTemplatePath);

		String mfaStatusMailTemplatePath = home_Path + "/webapps/iam/WEB-INF/conf/Accounts/data/system/screen/mfa_status_mail.tpl";
		Util.copyFile(customTemplatePath+"client_mfa_status_mail.tpl", mfaStatusMailTemplatePath);

		String clientReAuthOtpMailTemplatePath = home_Path + "/webapps/iam/WEB-INF/conf/Accounts/data/system/screen/relogin_using_email_otp_mail.tpl";
		Util.copyFile(customTemplatePath+"client_reauth_otp_mail.tpl", clientReAuthOtpMailTemplatePath);

	}

	/**
	 * Builds a JSON object that maps "root" to the jar names directly in lib, and the name of each
	 * immediate subdirectory to the jar names directly inside it.
	 */
	public static void createJarsList(String libDirPath, String jsonFilePath) {
        File libDir = new File(libDirPath);

        // listFiles returns null if lib is not a directory or cannot be read; the check below
        // skips subdirectories then, and the file is still written with an empty root array.
        File[] subDirs = libDir.listFiles(File::isDirectory);

        JSONObject jsonObject = new JSONObject();

        jsonObject.put("root", new JSONArray(addJarsToList(libDir.getAbsolutePath())));

        if (subDirs != null) {
            for (File subDir : subDirs) {
                // Only one level is scanned. With lib/a.jar, lib/x/b.jar and lib/x/y/c.jar, the
                // output is {"root":["a.jar"],"x":["b.jar"]}. Array order follows listFiles, which
                // guarantees no order.
                List<String> jarFiles = addJarsToList(subDir.getAbsolutePath());
                jsonObject.put(subDir.getName(), new JSONArray(jarFiles));
            }
        }

        // FileWriter fails if the target folders do not exist. The exception is printed and not
        // rethrown, so main goes on to the next step.
        try (FileWriter file = new FileWriter(jsonFilePath)) {
            file.write(jsonObject.toString(4));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns bare file names, not paths, of regular files ending in ".jar"; the match is
     * case-sensitive, so "X.JAR" is skipped. A missing directory gives an empty list.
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
     * Sets the same two classpath entries in both wrapper conf files. path must end with a
     * separator, as main supplies it.
     */
    private static void handleCommonsJarVersion(String path) throws IOException {
		Util.updateConf(path + "framework_wrapper.conf","wrapper.java.classpath.1001", "../lib/commons-text-1.10.0.jar");
		Util.updateConf(path + "framework_wrapper.conf","wrapper.java.classpath.1003", "../lib/commons-lang3-3.18.0.jar");
		Util.updateConf(path + "framework_wrapper_linux.conf","wrapper.java.classpath.1001", "../lib/commons-text-1.10.0.jar");
		Util.updateConf(path + "framework_wrapper_linux.conf","wrapper.java.classpath.1003", "../lib/commons-lang3-3.18.0.jar");
	}

	/**
	 * Writes fixed startup settings into configuration.properties and then rewrites the product
	 * properties file with keys removed and values set according to the two flags.
	 */
	private static void handleStaticProps(String confPropsPath, String zcPropsPath, boolean isME, boolean isProductionBuild) throws IOException
	{
		// Removing a key that is absent does nothing, so this list may name keys the file does not
		// contain.
		String[] zcPropsToRemove = new String[] {"sdpodUrl", "sdpodSearchUrl", "micsTipEngineUrl", "livedeskurllink", "salesiqurllink", "zohodocurl", "zohositesurl", "crmplatformsuffix", "crmplatformbuilderprefix", "crmplatformliveprefix", "scheduleProxyServerNames", "enableStandAlone", "serviceUrl", "reportAbuseForm", "EmaildataNotificationEmailIDList", "crmUrl", "integrationSupportUrl","integrationBooksUrl","integrationDocsUrl","integrationSubscriptionsUrl","integrationCRMUrl","integrationCRMSandboxUrl","integrationMeetingsUrl","integrationZohoOneUrl","integrationZohoAdminOneUrl","integrationWriterUrl","integrationInvoiceUrl","integrationProjectsUrl","integrationTransmailUrl","integrationRecruitUrl","integrationChatUrl","integrationPlatformUrl","integrationCreatorUrl","integrationInventoryUrl","integrationGadgetsUrl","integrationPeopleUrl","integrationCalendarUrl","integrationSheetUrl","integrationSheet2AppUrl","integrationMailUrl","integrationZohoSignUrl","integrationSigmaUrl","integrationZAppsHostUrl","integrationDreUrl","integrationWorkDriveUrl","integrationNotebookUrl","integratfionWriterUrl", "integrationZohoAPIDomain", "integrationMLUrl", "integrationDLUrl", "mlAdminAccountZUID", "macserverurl", "mdmServerUrl", "downgradeFormMailId", "crmSalesAdminScope", "crmSalesRecordOwner", "pmSiqPortalName", "pmSiqUrl", "pmCRMAuth", "enableMessageBoard", "enableMandatoryMarketingForm", "isCreateAccountValidationNeeded", "mobileHomeLogo", "poweredByLogo", "importLogo", "mobileLogo", "tabLayoutLogo", "otherLayoutLogo", "service", "logohomeSRC", "mailApiSignature", "nEditModedashboardLogo", "techsoupNotificationEmail", "micsCreatorServiceId", "trackResource", "throwResourceLeakException", "transmailDomainKey", "tm_productmailfrom", "tm_teammailfrom", "tm_usermailfrom", "transmail_authtoken", "creatorDomainKey", "isPublicDBReservationNeeded", "slowQueryLogThresholdTime", "priorityTrackingMailId", "ultimateUserTrackingId", "udServerDownloadUrl", "udServerUploadUrl", "labelAdded", "pmSiqAuthUrl", "systemschedulethreadpoolname", "userschedulethreadpoolname", "user.data.sync.threadpool", "batch.process.threadpool", "backup.restore.threadpool", "account.cleanup.threadpool", "wikiUrl", "discussionsUrl", "useGoogleAnalytics", "integrationMarketplaceUrl", "internalSupportMailId", "marketplacePublishTrackerMailId", "account.cleanup.inactive.threshold", "account.cleanup.inactive.reminder.one.threshold", "account.cleanup.inactive.reminder.two.threshold", "account.cleanup.inactive.reminder.three.threshold", "account.cleanup.inactive.final.reminder.threshold", "account.cleanup.data.deletion.threshold", "account.cleanup.inactive.deletion.threshold", "reviewMarketPlaceMailId", "apikey", "zfgalleryzuid", "delugeScriptLogo", "blogsUrl", "logohomeClass", "logoImageURL", "newHomePageLogo", "skydeskHelpLink", "previewengineserverprefix", "useStaticServerForCompression", "staticSuffixDomainName", "enableAppGallery", "communityManager", "pricingTrackingMailId", "previewEngineServiceId", "previewEngineCallbackTopic", "cnameCreatorPlatformDomainName", "secondaryuserschedulethreadpool", "enableShareMigrationConsole", "creator.inactiveThresholdDays", "creator.reminderTwoEmailThresholdDays", "creator.finalReminderEmailThresholdDays", "bookings.inactiveThresholdDays", "bookings.deletionThresholdDays", "bookings.reminderOneEmailThresholdDays", "bookings.reminderTwoEmailThresholdDays", "bookings.finalReminderEmailThresholdDays", "accountDeletionSupportEmail", "accountDeletionSupportAddress", "accountDeletionSupportPhoneNumber", "isPlatformServer", "bookingssubdomain", "reviewCreatorAppMailId", "platformMailId", "platformErrorMailId", "platformReviewMailId", "bookingsEMMailId", "partnerSupportMailId", "bookingsNoReplyMailId", "creatorPlatformDomain", "growthTrackingMailId", "creator.serverteam.email", "servermonitoring.cluster.stats.tracking.email", "instrument.exclude.uris", "bookingsDeveloperScopeId", "antifraud.recruit.internal.accesskey", "CNStratusCDNDomain", "log.query.zqueue.topic", "log.query.public.project", "creator.deletionThresholdDays", "creator.reminderOneEmailThresholdDays", "iamurl", "domainhosthtmlpath", "domainAutoVerified", "reportsServiceName", "enableSupportPage", "hasMultipleHelpLinks", "feedBackImgUrl", "joinOrCreatePageLogoClass", "push.notification.topic", "record.audit.topic", "formula.calculation.topic", "zia.calculation.topic", "barcode.computation.topic", "homeLogo", "exportPdfLogo", "mailApiEmail", "loginPage" , "sendMailServer", "mailServerPort", "validateUrl", "integrationConnectUrl", "drop.table.topic", "async.function.execution.topic", "integration.analytics.custom.connector.uuid", "form.email.data.topic"};
		Properties confProps = new Properties();
		confProps.put("server.class", "com.zoho.mickey.startup.MEServer");
		confProps.put("password.strength.threshold", "50");
		confProps.put("haltjvm.on.dbcrash", "true");
		confProps.put("check.tomcatport", "true");
		confProps.put("com.adventnet.db.persistence.metadata.util.TableListProvider", "com.zoho.creator.meta.ZCreatorTableListProvider");
		confProps.put("LocalMetaData", "com.zoho.creator.onpremise.util.CreatorOPMetaDataInfo");
		confProps.put("sys.props.migrated", "true");
		confProps.put("nodatatype.throw.exception", "false");
		confProps.put("only.full.groupby.in.select", "false");
		confProps.put("conf.provider", "com.zoho.conf.DummyConfProvider");
		confProps.put("do.iterator.exception.type", "false");
		confProps.put("transform.udt.criteria.value", "false");
		// Set only when args[3] is "yes"; otherwise the key is simply left out of confProps.
		if(isProductionBuild) {
			confProps.put("onpremiseProduction", "true");
		}
		Util.writeIntoPropertyFile(confPropsPath, confProps, true);

		// Read-modify-write: every key not named in the removal list or set below keeps its value
		// from the file.
		Properties zcProps = Util.readPropertiesFile(zcPropsPath);
		for(String propKey :  zcPropsToRemove) {
			zcProps.remove(propKey);
		}
		// The puts run after the removals, so a value set here is always written even if the key
		// also appeared in the removal list.
		zcProps.put("enablegappsintegration", "false");
		zcProps.put("isCreator5Server", "true");
		zcProps.put("zohoCorpZoid", "123");
		zcProps.put("isEnableEmailData", "false");
		zcProps.put("zohoIntranetMailId", "dummy@mail.com");
		zcProps.put("adventnetWebmasterMailId", "dummy@mail.com");
		zcProps.put("creatorsuffixdomainname", "");
		zcProps.put("creatorpublicserversuffix", "");
		// isME picks the contact and product name values; it is the same args[2] flag that chose
		// the sign-in text prefix.
		zcProps.put("UsageLimitReplyTo", isME ? "sales@vendor-a.example" : "onprem-sales@vendor-b.example");
		zcProps.put("supportEmailId", isME ? "appcreator-support@vendor-a.example" : "onprem-support@vendor-b.example");
		zcProps.put("productName", isME ? "AppCreator" : "Zoho Creator");
		zcProps.put("fullProductName", isME ? "AppCreator" : "Zoho Creator On-Premise");
		zcProps.put("globalSearchEnabled", "false");
		zcProps.put("on-premise", "true");
		zcProps.put("integrationZohoMapsUrl", "maps.zoho.com");
		zcProps.put("enableSandboxForOnpremise", "false");
		zcProps.put("productMailId", "dummy@mail.com");
		zcProps.put("errorMailId", "dummy@mail.com");
		zcProps.put("fbBannerEmailIds", "abc@zylker.com");
		zcProps.put("abuseCcEmailAddr", "abc@zylker.com");
		zcProps.put("abuseKeyWord", "^$");
		// opLite is "false" with isME and "true" otherwise. The three branding keys are set only
		// with isME; otherwise they keep whatever value was read from the file.
		if(isME) {
			zcProps.put("favIcon", "/images/MEcreator-favicon.ico");
			zcProps.put("creatorLogo", "MEcreator-logo.svg");
			zcProps.put("creatorLogoLive", "MEcreator-logo-live.svg");
			zcProps.put("opLite", "false");
		}
		else {
			zcProps.put("opLite", "true");
		}
		Util.writeIntoPropertyFile(zcPropsPath, zcProps, true);
	}
}
