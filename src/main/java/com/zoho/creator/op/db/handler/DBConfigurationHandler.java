/*
 * Rewrites database settings for a given database variant in two product files: key=value lines in
 * the DB params conf, and configuration elements in the product configuration XML. `configure`,
 * and `update` which only delegates to it, reads host, port, name and credentials from the
 * OPConfJson singleton. It writes the params file first and the XML second. `configureMDS` and
 * `revertMDSConfiguration` add and target the mds and DataSourcePlugIn entries in the same XML.
 * Every new element goes under the first extended-configurations node.
 */
package com.zoho.creator.op.db.handler;

import com.zoho.creator.op.db.variant.MickeyLiteDBVariant;
import com.zoho.servicelauncher.util.OPConfJson;
import com.zoho.servicelauncher.util.OPConstants;
import com.zoho.servicelauncher.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DBConfigurationHandler<T extends MickeyLiteDBVariant> {

	private static final Logger LOGGER = Logger.getLogger(DBConfigurationHandler.class.getName());

	/**
	 * Supplies the driver, URL builder, exception sorter, adapters and SQL generator that the two
	 * files are filled from.
	 */
	public final T dbVariant;

	public DBConfigurationHandler(T dbVariant) {
		this.dbVariant = dbVariant;
	}

	public void configure() throws ParserConfigurationException, IOException, SAXException {
		OPConfJson json = OPConfJson.getInstance();
		updateDBParamsConf(json.getDBHost(),
				json.getDBPort(),
				json.getDBName(),
				json.getDBUserName(),
				json.getDBPassword());
		updateProductConf(json.usingBundledDBFromThisServer());
	}

	public void update() throws ParserConfigurationException, IOException, SAXException {
		configure();
	}

	public void revert() throws Exception {

	}

	/**
	 * For the username key the pattern is ^(username=\s*)(.*)$ and the replacement text is
	 * "username=" plus the value, so only lines that start with the key are targeted.
	 */
	private void updateDBParamsConf(String host, String port, String dbName, String username, String pass) {
		LOGGER.log(Level.INFO, "Updating database_params.conf");
		final String patternPrefix = "^(";
		final String patternSuffix = "=\\s*)(.*)$";
		final String equals = "=";
		Util.findAndReplaceInFile(OPConstants.DB_PARAMS_CONF,
				patternPrefix + "drivername" + patternSuffix,
				"drivername" + equals + dbVariant.jdbcDriver);
		Util.findAndReplaceInFile(OPConstants.DB_PARAMS_CONF,
				patternPrefix + "username" + patternSuffix,
				"username" + equals + username);
		Util.findAndReplaceInFile(OPConstants.DB_PARAMS_CONF,
				patternPrefix + "password" + patternSuffix,
				"password" + equals + pass);
		Util.findAndReplaceInFile(OPConstants.DB_PARAMS_CONF,
				patternPrefix + "url" + patternSuffix,
				"url" + equals + dbVariant.getJdbcURL(host, port, dbName));
		Util.findAndReplaceInFile(OPConstants.DB_PARAMS_CONF,
				patternPrefix + "exceptionsorterclassname" + patternSuffix,
				"exceptionsorterclassname" + equals + dbVariant.exceptionSorter);
		LOGGER.log(Level.INFO, "Updated database_params.conf");
	}

	private void updateProductConf(boolean startDB) throws ParserConfigurationException, IOException, SAXException {
		final String name = "name";
		final String value = "value";
		final String configuration = "configuration";
		final String startDBServerKey = "StartDBServer";
		final String dsAdapterKey = "DSAdapter";
		final String dbNameKey = "DBName";

		// The whole file is parsed, edited in memory and written back once at the end, so a
		// failure before the write leaves the file untouched.
		Document doc = Util.readXMLFile(OPConstants.PRODUCT_CONFIG_XML);
		doc.setXmlStandalone(true);
		NodeList nodeList = doc.getElementsByTagName(configuration);

		// These flags record which of the three names were found; each missing name is appended
		// afterwards, and a name present more than once has every occurrence updated.
		boolean startDBServerExists = false, dSAdapterExists = false, dBNameExists = false;
		for (int i = 0; i < nodeList.getLength(); i++) {
			Element configurationElement = (Element) nodeList.item(i);
			// getAttribute returns an empty string, not null, when the attribute is absent, so
			// such elements fall through the switch unchanged.
			String configurationName = configurationElement.getAttribute(name);

			// Final local Strings with constant initialisers are compile-time constants, which
			// lets them serve as case labels.
			switch (configurationName) {

				case startDBServerKey:
					startDBServerExists = true;
					configurationElement.setAttribute(value, String.valueOf(startDB));
					break;

				case dsAdapterKey:
					dSAdapterExists = true;
					configurationElement.setAttribute(value, dbVariant.dsAdapter);
					break;

				case dbNameKey:
					dBNameExists = true;
					configurationElement.setAttribute(value, dbVariant.dsAdapter);
					break;
			}
		}
		if (!startDBServerExists) {
			addExtendedConfiguration(doc, newElement(doc, configuration, startDBServerKey, String.valueOf(startDB)));
		}
		if (!dSAdapterExists) {
			addExtendedConfiguration(doc, newElement(doc, configuration, dsAdapterKey, dbVariant.dsAdapter));
		}
		if (!dBNameExists) {
			addExtendedConfiguration(doc, newElement(doc, configuration, dbNameKey, dbVariant.dsAdapter));
		}
		Util.writeIntoXMLFile(doc, OPConstants.PRODUCT_CONFIG_XML);

		LOGGER.log(Level.INFO, "Updated Product Conf with StartDBServer:{0}, DSAdapter:{1}", new Object[] { String.valueOf(startDB), dbVariant.dsAdapter });
	}

	/**
	 * Entries are appended without checking for existing ones, so each call adds another mds and
	 * DataSourcePlugIn configuration.
	 */
	protected void configureMDS() throws IOException, ParserConfigurationException, SAXException {
		// Change Extended Configurations in productconf
		final String mds = "mds";
		final String dataSourcePlugIn = "DataSourcePlugIn";
		final String sqlGenerator = "sqlgenerator";
		final String property = "property";
		final String dbadapter = "dbadapter";
		final String mdsDSPlugin = "com.adventnet.ds.adapter.mds.MDSDataSourcePlugIn";
		Document doc = Util.readXMLFile(OPConstants.PRODUCT_CONFIG_XML);
		doc.setXmlStandalone(true);
		Element mdsDBAdapter = newElement(doc, property, dbadapter, dbVariant.dbAdapter);
		Element mdsSQLGenerator = newElement(doc, property, sqlGenerator, dbVariant.sqlGenerator);
		// The mds configuration carries an empty value; its dbadapter and sqlgenerator settings
		// live in child property elements.
		Element element = newElement(doc, "configuration", mds, "");
		element.appendChild(mdsDBAdapter);
		element.appendChild(mdsSQLGenerator);
		addExtendedConfiguration(doc, element);
		Element defaultDSAdapter = newElement(doc, property, "DefaultDSAdapter", dbVariant.dsAdapter);
		Element dataSourcePluginElement = newElement(doc, "configuration", dataSourcePlugIn, mdsDSPlugin);
		dataSourcePluginElement.appendChild(defaultDSAdapter);
		addExtendedConfiguration(doc, dataSourcePluginElement);

		Util.writeIntoXMLFile(doc, OPConstants.PRODUCT_CONFIG_XML);
	}

	protected void revertMDSConfiguration() throws ParserConfigurationException, IOException, SAXException {
		// Targets configuration elements named mds and DataSourcePlugIn under
		// extended-configurations, which are the two names configureMDS adds.
		Util.updateXMLElement(OPConstants.PRODUCT_CONFIG_XML, "extended-configurations", "configuration",
				"name", new ArrayList<>(List.of("mds", "DataSourcePlugIn")), null);
	}

	/**
	 * Creates the element with name and value attributes but does not attach it; the caller
	 * decides where it goes.
	 */
	private static Element newElement(Document doc, String type, String name, String value) {
		Element element = doc.createElement(type);
		element.setAttribute("name", name);
		element.setAttribute("value", value);
		return element;
	}

	/**
	 * If the document has no extended-configurations element, item(0) is null and this throws
	 * NullPointerException.
	 */
	private static void addExtendedConfiguration(Document doc, Element element) {
		doc.getElementsByTagName("extended-configurations").item(0).appendChild(element);
	}
}
