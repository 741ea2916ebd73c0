/*
 * Patches an on-premise installation in place. main takes the install home, the core modules path
 * and a "yes"/other flag, and applies four steps in a fixed order. It merges extra Bean elements
 * into bean.xml, edits product-config.xml, replaces the sign-in template and merges locale
 * strings, then copies the product logo. Every step overwrites its target files directly, and
 * nothing is rolled back if a later step fails.
 */
package com.zoho.creator.filechanges;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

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
	public static void main(String[] args) throws Exception {
		String beanPath = args[0]+File.separator+"conf"+File.separator+"appcreator"+File.separator+"bean.xml";
		String opBeanXmlPath = args[1]+File.separator+"product_package"+File.separator+"conf"+File.separator+"appcreator"+File.separator+"onpremise-bean.xml";
		String IAMResourcePath = args[1]+File.separator+"product_package"+File.separator+"webapps"+File.separator+"iam";
		String loginPageDestPath = args[0]+File.separator+"webapps"+File.separator+"iam"+File.separator+"v2"+File.separator+"ui"+File.separator+"templates"+File.separator+"Unauth"+File.separator+"signin.tpl";
		String i18NPath = args[0]+File.separator+"lib"+File.separator+"iam"+File.separator+"iam"+File.separator+"resources";
		// "yes" picks the IAMAppCreator_ locale files; any other value picks IAMCreator_.
		String i18nFilePrefix = args[2].equals("yes")?"IAMAppCreator_":"IAMCreator_";
		String prodConfPath = args[0]+File.separator+"conf"+File.separator+"product-config.xml";
		mergeBeanXMLFiles(beanPath, opBeanXmlPath);
		handleProdConfigChanges(prodConfPath);
		loginPageChanges(IAMResourcePath,loginPageDestPath,i18NPath,i18nFilePrefix);
		productLogoChanges(args[1],args[0]);
	}
	/**
	 * The first argument is the core modules path and the second the install home, so main passes
	 * args[1] then args[0]. The same logo overwrites two IAM image locations.
	 */
	public static void productLogoChanges(String core_modules_path, String iam_path) throws Exception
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
	private static void loginPageChanges(String resourcePath,String destPath,String i18nPath,String i18nFilePrefix) throws Exception {
		Path from = Paths.get(resourcePath+File.separator+"signin.tpl");
		Path to = Paths.get(destPath);
		Files.copy(from,to,StandardCopyOption.REPLACE_EXISTING);
		
		// Each of these eight locales must have both an IAM file and an extra file. A missing one
		// throws, leaving the earlier locales already rewritten.
		String[] locales = new String[]{"ar","de","en","es","fr","ja","pt","zh"};
		for (int i=0; i<locales.length; i++) {
			Properties iamKeys = new Properties();
			try (FileInputStream iamIn = new FileInputStream(i18nPath+File.separator+"I18NResources_"+locales[i]+".properties")) {
				iamKeys.load(iamIn);
			}
			Properties extraKeys = new Properties();
			try (FileInputStream extraIn = new FileInputStream(resourcePath+File.separator+i18nFilePrefix+locales[i]+".properties")) {
				extraKeys.load(extraIn);
			}
			// On a duplicate key the extra file's value wins over the IAM value.
			iamKeys.putAll(extraKeys);
			try (FileOutputStream iamOut = new FileOutputStream(i18nPath+File.separator+"I18NResources_"+locales[i]+".properties")) {
				// store rewrites the whole file in Properties format, so the original key order,
				// comments and formatting are not kept.
				iamKeys.store(iamOut,"");
			}
		}		
	}
	private static void handleProdConfigChanges(String filePath) throws Exception {
		DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		Document doc = docBuilder.parse(filePath);
		NodeList confList = doc.getElementsByTagName("configuration");
		int length = confList.getLength();
		for (int i=0; i<length; i++) {
			Element element = (Element)confList.item(i);
			// Only the first configuration named CacheRepository is removed. The break also stops
			// the loop from indexing a live NodeList that shrinks after the removal.
			if (element.getAttribute("name").equals("CacheRepository")) {
				Node parent = element.getParentNode();
				parent.removeChild(element);
				break;
			}
		}
		// The new elements go under the first extended-configurations element. With none present,
		// item(0) is null and appendChild throws a NullPointerException. Nothing checks for
		// earlier entries, so running this twice appends a second set of all five configurations.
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
		Element postgresChildElem1 = doc.createElement("property");
		postgresChildElem1.setAttribute("name", "dbinitializer");
		postgresChildElem1.setAttribute("value", "com.zoho.mickey.ha.db.postgres.HAPostgresDBInitializer");
		Element postgresPatterns = doc.createElement("sql_function_pattern_files");
		postgresPatterns.setAttribute("value", "conf/Persistence/creator_pgsqlfunctionpatterns.txt");
		
		Element earElem = doc.createElement("configuration");
		earElem.setAttribute("name", "auth.interface");
		earElem.setAttribute("value", "com.zoho.authentication.IAMAuth");
		
		// Inside the postgres configuration the pattern-file element comes first, then the
		// sqlgenerator and dbinitializer properties.
		postgreElem.appendChild(postgresPatterns);
		postgreElem.appendChild(postgresChildElem);
		postgreElem.appendChild(postgresChildElem1);
		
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
		haElem.setAttribute("value", "com.zoho.creator.onpremise.ha.AppCreatorVersionHandler");
		
		
		Node parentNode = nList.item(0);
		parentNode.appendChild(serverElem);
		parentNode.appendChild(postgreElem);
		parentNode.appendChild(earElem);
		parentNode.appendChild(sanityElem);
		parentNode.appendChild(haElem);
		doc.setXmlStandalone(true);
		applyXMLChanges(doc, filePath, true);
	}

	/**
	 * Merges into the first file and overwrites it. The getElementsByTagName call matches Bean
	 * elements at any depth in the second file and appends each one directly under the first
	 * file's root, with no check for duplicates.
	 */
	public static void mergeBeanXMLFiles(String filename1, String filename2)	throws Exception {
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();

		Document doc1 = documentBuilder.parse(filename1);
		Document doc2 = documentBuilder.parse(filename2);

		Element documentElement = doc1.getDocumentElement();
		NodeList nList = doc2.getElementsByTagName("Bean");
		for (int temp = 0; temp < nList.getLength(); temp++) {
			// A shallow import (deep = false) copies each Bean element with its attributes but
			// none of its child nodes.
			Node nNode = doc1.importNode(nList.item(temp), false);
			documentElement.appendChild(nNode);
		}
		
		applyXMLChanges(doc1, filename1, true);
	}

	/**
	 * Serializes the whole DOM over filePath with an identity transform. Both callers pass true,
	 * so the output is always indented.
	 */
	private static void applyXMLChanges(Document doc, String filePath, boolean indent) throws Exception {
		TransformerFactory transformerFactory = TransformerFactory.newInstance();
		Transformer transformer = transformerFactory.newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, (indent) ? "yes" : "no");
		DOMSource source = new DOMSource(doc);
		StreamResult result = new StreamResult(filePath);
		transformer.transform(source, result);
	}
	
}
