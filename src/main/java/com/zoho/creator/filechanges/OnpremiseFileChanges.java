/*
 * Applies a fixed set of edits to an installed server tree, taking the install root as args[0], a
 * packaging root as args[1] and a yes/no flag as args[2]. main builds every path from these roots
 * and runs the steps in order: merging Bean entries into bean.xml, editing product-config.xml,
 * replacing the sign-in template and merging extra i18n keys, copying the logo twice, and
 * appending JVM options to two wrapper configs. Both XML steps parse with DOM and write back over
 * the same file through applyXMLChanges. Rerunning repeats every append, so the Bean elements, the
 * new configuration elements and the wrapper lines are added again each time.
 */
package com.zoho.creator.filechanges;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.Properties;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OnpremiseFileChanges {

	private static Logger logger = Logger.getLogger(OnpremiseFileChanges.class.getName());

	public static void main(String []args) throws Exception{
		// args[0] is the install root whose files are rewritten in place; args[1] holds the
		// product_package tree that new content is read from.
		String beanPath = args[0] + File.separator  + "conf" + File.separator + "appcreator" + File.separator + "bean.xml";
		String onpremiseBeanPath = args[1] + File.separator  + "product_package" + File.separator + "conf" + File.separator + "appcreator" + File.separator + "onpremise-bean.xml";

		String IAMResourcePath = args[1] + File.separator + "product_package" + File.separator + "webapps" + File.separator + "iam";
		String loginPageDestPath = args[0] + File.separator + "webapps"+File.separator+"iam"+ File.separator +"v2"+File.separator+"ui" + File.separator + "templates" + File.separator + "Unauth" + File.separator + "signin.tpl";
		String i18NPath = args[0] + File.separator + "lib" + File.separator + "iam"+File.separator+"iam" + File.separator+"resources";
		// Only the exact string "yes" selects the IAMAppCreator_ prefix; any other value,
		// including "Yes", picks IAMCreator_.
		String i18nFilePrefix = args[2].equals("yes") ? "IAMAppCreator_" : "IAMCreator_";
		String prodConfPath= args[0]+File.separator+"conf"+File.separator+"product-config.xml";
		// The two lines are joined by a newline but carry no leading or trailing newline, and
		// insertIntoWrapperConf writes this text byte for byte.
		String ipv4Lines = "wrapper.java.additional.11=-Djava.net.preferIPv4Addresses=true" + "\n" + "wrapper.java.additional.12=-Djava.net.preferIPv4Stack=true";
		
		// Steps run in sequence and any exception stops the rest, leaving files from earlier steps
		// already rewritten.
		mergeBeanXMLFiles(beanPath,onpremiseBeanPath);
		handleProdConfigChanges(prodConfPath);
		loginPagechanges(IAMResourcePath,loginPageDestPath,i18NPath,i18nFilePrefix);
		productLogoChanges(args[1], args[0]);
		insertIntoWrapperConf(args[0], ipv4Lines);
	}

	/**
	 * Copies one logo from the package tree over two image locations in the install tree,
	 * replacing either file if present; main passes args[1] as the first parameter and args[0] as
	 * the second, and each destination folder must already exist or Files.copy throws.
	 */
	public static void productLogoChanges(String core_modules_path, String iam_path) throws Exception {
		String originPath = core_modules_path + File.separator + "product_package" + File.separator + "webapps" + File.separator + "iam" + File.separator + "product-logo.png";
		String destinationPathOne = iam_path + File.separator + "webapps" + File.separator + "iam" + File.separator + "images" + File.separator + "product-logo.png";
		String destinationPathTwo = iam_path + File.separator + "webapps" + File.separator + "iam" + File.separator + "v2" + File.separator + "components" + File.separator + "images" + File.separator + "product-logo.png";
		Path from = Paths.get(originPath);
		Path toPathOne = Paths.get(destinationPathOne);
		Path toPathTwo = Paths.get(destinationPathTwo);
		Files.copy(from, toPathOne, StandardCopyOption.REPLACE_EXISTING);
		Files.copy(from, toPathTwo, StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * Overwrites the install's sign-in template with the packaged one, then for each of eight
	 * locales loads the install's I18NResources_<locale>.properties, overlays the packaged
	 * <prefix><locale>.properties and stores the result back over the first file. Packaged keys
	 * win because putAll runs last, while keys found only in the install file are kept. store
	 * rewrites the whole file, so its original key order and comments are not kept, and a missing
	 * file for any locale throws and stops the loop.
	 */
	private static void loginPagechanges(String resourcePath, String destPath, String i18nPath, String i18nFilePrefix) throws Exception {
		Path from = Paths.get(resourcePath + File.separator + "signin.tpl");
		Path to = Paths.get(destPath);
		Files.copy(from,to,StandardCopyOption.REPLACE_EXISTING);

		String[] locales = {"ar", "de", "en", "es", "fr", "ja", "pt", "zh"};
		for(int i=0;i<locales.length;i++)
		{
			Properties IAMKeys = new Properties();
			try (FileInputStream iamIn = new FileInputStream(i18nPath + File.separator+"I18NResources_"+locales[i] + ".properties")) {
				IAMKeys.load(iamIn);
			}
			Properties ExtraKeys = new Properties();
			try (FileInputStream extraIn = new FileInputStream(resourcePath + File.separator+ i18nFilePrefix + locales[i] + ".properties")) {
				ExtraKeys.load(extraIn);
			}
			IAMKeys.putAll(ExtraKeys);
			try (FileOutputStream iamOut = new FileOutputStream(i18nPath + File.separator+"I18NResources_"+locales[i] + ".properties")) {
				IAMKeys.store(iamOut, "");
			}

		}

	}

	/**
	 * Removes the first configuration element whose name attribute is CacheRepository, if there is
	 * one, then appends four new configuration elements to the first extended-configurations
	 * element and writes the file back.
	 */
	private static void handleProdConfigChanges(String filePath) throws Exception{
		DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		Document doc = docBuilder.parse(filePath);

		NodeList confList = doc.getElementsByTagName("configuration");
		int length = confList.getLength();
		// The break right after the removal means only the first match is removed;
		// getElementsByTagName returns a live list that changes as nodes are removed.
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
		serverElem.setAttribute("name","ServerStartupHook");
		serverElem.setAttribute("value", "com.zoho.creator.license.LicensePostProcess");
		Element postgreElem = doc.createElement("configuration");
		postgreElem.setAttribute("name","postgres");
		postgreElem.setAttribute("value", "");
		Element postgresChildElem = doc.createElement("property");
		postgresChildElem.setAttribute("name", "sqlgenerator");
		postgresChildElem.setAttribute("value", "com.adventnet.db.adapter.postgres.CreatorPostgresSQLGenerator");
		Element postgresPatterns = doc.createElement("sql_function_pattern_files");
		postgresPatterns.setAttribute("value", "conf/Persistence/creator_pgsqlfunctionpatterns.txt");
		Element earElem = doc.createElement("configuration");
		earElem.setAttribute("name", "auth.interface");
		earElem.setAttribute("value", "com.zoho.authentication.IAMAuth");
		// Children are written in append order, so the pattern-file element comes before the
		// sqlgenerator property.
		postgreElem.appendChild(postgresPatterns);
		postgreElem.appendChild(postgresChildElem);
		Element sanityElem = doc.createElement("configuration");
		sanityElem.setAttribute("name","BackupRestore");
		sanityElem.setAttribute("value", "");
		Element sanityProp1 = doc.createElement("property");
		sanityProp1.setAttribute("name", "BackupRestoreListener");
		sanityProp1.setAttribute("value", "");
		Element sanityProp2 = doc.createElement("property");
		sanityProp2.setAttribute("name", "BackupRestoreSanityChecker");
		sanityProp2.setAttribute("value", "com.zoho.creator.onpremise.backuprestore.CreatorBackupRestoreImpl");
		sanityElem.appendChild(sanityProp1);
		sanityElem.appendChild(sanityProp2);



		// Only the first extended-configurations element in the document receives the new entries.
		Node parentNode = nList.item(0);
		parentNode.appendChild(serverElem);
		parentNode.appendChild(postgreElem);
		parentNode.appendChild(earElem);
		parentNode.appendChild(sanityElem);

		doc.setXmlStandalone(true);
		applyXMLChanges(doc, filePath);
	}

	/**
	 * Appends a deep copy of every Bean element found at any depth in the second file as a direct
	 * child of the first file's root, then rewrites the first file; the second file is only read.
	 * Beans already present in the first file are not compared, so entries that exist in both
	 * files end up listed twice.
	 */
	public static void mergeBeanXMLFiles(String filename1, String filename2) throws Exception {
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();

		//Get Document
		Document doc1 = documentBuilder.parse(filename1);
		Document doc2 = documentBuilder.parse(filename2);
		Element documentElement = doc1.getDocumentElement();

		//Get list of nodes that should be added to the first file.
		NodeList nList = doc2.getElementsByTagName("Bean");

		for(int temp = 0; temp < nList.getLength(); temp++) {
			// A deep import copies the Bean element with its attributes and all of its child
			// nodes.
			Node nNode = doc1.importNode(nList.item(temp), true);
			documentElement.appendChild(nNode);
		}
		applyXMLChanges(doc1, filename1);
	}

	/**
	 * Serializes the whole DOM with indentation to filePath, replacing the file's previous
	 * contents.
	 */
	private static void applyXMLChanges(Document doc, String filePath) throws Exception{
		TransformerFactory transformerFactory = TransformerFactory.newInstance();
		Transformer transformer = transformerFactory.newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		DOMSource source = new DOMSource(doc);
		StreamResult result = new StreamResult(filePath);
		transformer.transform(source, result);
	}

	/**
	 * Appends the same text to wrapper.conf and wrapper_linux.conf under rootDir/conf. APPEND
	 * without CREATE means each file must already exist, and getBytes encodes with the platform
	 * default charset.
	 */
	private static void insertIntoWrapperConf(String rootDir, String contentToBeInserted) throws Exception {
		Files.write(Paths.get(rootDir+File.separator+"conf"+File.separator+"wrapper.conf"), contentToBeInserted.getBytes(),StandardOpenOption.APPEND);
		Files.write(Paths.get(rootDir+File.separator+"conf"+File.separator+"wrapper_linux.conf"), contentToBeInserted.getBytes(),StandardOpenOption.APPEND);
	}


}
