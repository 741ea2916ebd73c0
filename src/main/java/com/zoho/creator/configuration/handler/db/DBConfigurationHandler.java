/*
 * Base for database handlers that rewrite the product's configuration files for one database
 * variant held in dbVariant. Subclasses read database details from the CreatorOPConfJson
 * singleton, load the variant's params conf into a ConfTree, fill it with updateDBParamsConfTree
 * and save it with writeIntoConfUsingConfTree. updateProductConf and configureMDS each read
 * PRODUCT_CONFIG_XML, edit the DOM and write the whole file back, so each call works on the file
 * as the previous call left it. revertMDSConfiguration targets the two configuration names that
 * configureMDS adds.
 */
package com.zoho.creator.configuration.handler.db;

import com.zoho.conf.tree.ConfTree;
import com.zoho.creator.configuration.CreatorOPConfJson;
import com.zoho.creator.configuration.OPConstants;
import com.zoho.creator.configuration.handler.Configurer;
import com.zoho.creator.configuration.info.DBConf;
import com.zoho.creator.op.db.variant.MickeyLiteDBVariant;
import com.zoho.servicelauncher.util.Util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public abstract class DBConfigurationHandler<T extends MickeyLiteDBVariant> implements Configurer
{
    private String xmlPropConfiguration = "configuration";
    private String xmlPropName = "name";
    private String xmlPropValue = "value";

    /**
     * Public and final, so subclasses and callers share the one variant instance; its adapter, SQL
     * generator and JDBC URL builder supply every database-specific value below.
     */
    public final T dbVariant;

    protected DBConfigurationHandler(T dbVariant)
    {
        this.dbVariant = dbVariant;
    }

    public abstract void configure() throws Exception;

    /**
     * Counts as configured only when a password is present and not blank, so a null or
     * whitespace-only password reads as unconfigured.
     */
    public boolean isConfigured() {
        return CreatorOPConfJson.getInstance().getDBConf().getPassword() != null
                && !CreatorOPConfJson.getInstance().getDBConf().getPassword().isBlank();
    }

    public abstract void update() throws Exception;

    public abstract void revert() throws Exception;

    /**
     * Does nothing, so the map given by any caller is ignored by these handlers.
     */
    public void initialize(Map<String, Object> initializationMap)
    {

    }

    /**
     * Overwrites username, password and url in the given tree; the port is turned into a string
     * before it goes into the variant's URL builder, and null values stay in the tree until the
     * write step drops them.
     */
    protected void updateDBParamsConfTree(DBConf dbConf, ConfTree dbConfTree) throws IOException
    {
        dbConfTree.put("username", dbConf.getUsername());
        dbConfTree.put("password", dbConf.getPassword());
        dbConfTree.put("url", dbVariant.getJdbcURL(dbConf.getDBHost(), String.valueOf(dbConf.getDBPort()), dbConf.getDBName()));
    }

    protected void updateProductConf(boolean startDB) throws ParserConfigurationException, IOException, SAXException {
        final String startDBServerKey = "StartDBServer";
        final String dsAdapterKey = "DSAdapter";
        final String dbNameKey = "DBName";
        // Reads the XML fresh from disk on every call, so changes made by an earlier call in the
        // same run are kept.
        Document doc = Util.readXMLFile(OPConstants.PRODUCT_CONFIG_XML);
        // Marks the document standalone before it is written back to the same file.
        doc.setXmlStandalone(true);
        NodeList nodeList = doc.getElementsByTagName(xmlPropConfiguration);

        boolean startDBServerExists = false;
        boolean dSAdapterExists = false;
        boolean dBNameExists = false;

        // Every configuration element whose name matches a key gets its value attribute
        // overwritten, duplicates included; the arrow-form switch does not fall through, and
        // unmatched names are left alone.
        for(int i = 0; i < nodeList.getLength(); i++)
        {
            Element configurationElement = (Element) nodeList.item(i);
            String configurationName = configurationElement.getAttribute(xmlPropName);
            switch (configurationName) {
                case startDBServerKey ->{
                    startDBServerExists = true;
                    configurationElement.setAttribute(xmlPropValue,String.valueOf(startDB));}
		case dsAdapterKey -> {
		    dSAdapterExists = true;
		    configurationElement.setAttribute(xmlPropValue, dbVariant.dsAdapter);
		}
		case dbNameKey -> {
		    dBNameExists = true;
		    configurationElement.setAttribute(xmlPropValue, dbVariant.dsAdapter);
		}
            }
        }
        // A key not seen in the loop is appended under extended-configurations, so after this step
        // each key exists at least once.
        if(!startDBServerExists) addExtendedConfiguration(doc, newElement(doc, xmlPropConfiguration, startDBServerKey, String.valueOf(startDB)));
        if(!dSAdapterExists) addExtendedConfiguration(doc, newElement(doc, xmlPropConfiguration, dsAdapterKey, dbVariant.dsAdapter));
        if(!dBNameExists) addExtendedConfiguration(doc, newElement(doc, xmlPropConfiguration, dbNameKey, dbVariant.dsAdapter));
        Util.writeIntoXMLFile(doc, OPConstants.PRODUCT_CONFIG_XML);
    }

    /**
     * Each call appends an mds configuration with dbadapter and sqlgenerator properties and a
     * DataSourcePlugIn configuration with a DefaultDSAdapter property, without checking whether
     * these already exist.
     */
    protected void configureMDS() throws IOException, ParserConfigurationException, SAXException {
        String mds = "mds";
        String dataSourcePlugIn = "DataSourcePlugIn";
        String sqlGenerator = "sqlgenerator";
        String property = "property";
        String dbAdapter = "dbadapter";
        String mdsDSPlugin = "com.adventnet.ds.adapter.mds.MDSDataSourcePlugIn";
        Document doc = Util.readXMLFile(OPConstants.PRODUCT_CONFIG_XML);
        doc.setXmlStandalone(true);
        Element  mdsDBAdapter = newElement(doc, property, dbAdapter, dbVariant.dbAdapter);
        Element  mdsSQLGenerator = newElement(doc, property, sqlGenerator, dbVariant.sqlGenerator);
        Element element = newElement(doc, xmlPropConfiguration, mds, "");
        element.appendChild(mdsDBAdapter);
        element.appendChild(mdsSQLGenerator);
        addExtendedConfiguration(doc, element);

        Element defaultDSAdapter = newElement(doc, property, "DefaultDSAdapter", dbVariant.dsAdapter);
        Element dataSourcePluginElement = newElement(doc, xmlPropConfiguration, dataSourcePlugIn, mdsDSPlugin);
        dataSourcePluginElement.appendChild(defaultDSAdapter);
        addExtendedConfiguration(doc, dataSourcePluginElement);
        Util.writeIntoXMLFile(doc, OPConstants.PRODUCT_CONFIG_XML);
    }

    /**
     * Passes the mds and DataSourcePlugIn names, matched on the name attribute of configuration
     * elements under extended-configurations, to Util.updateXMLElement with a null attribute map.
     */
    protected void revertMDSConfiguration() throws ParserConfigurationException, IOException, SAXException {
        Util.updateXMLElement(OPConstants.PRODUCT_CONFIG_XML, "extended-configurations", xmlPropConfiguration,
                xmlPropName, new ArrayList<>(List.of("mds", "DataSourcePlugIn")), null);
    }

    /**
     * Builds an element of the given tag with name and value attributes; configureMDS passes an
     * empty value for the mds element.
     */
    private Element newElement(Document doc, String type, String name, String value){
        Element element = doc.createElement(type);
        element.setAttribute(xmlPropName, name);
        element.setAttribute(xmlPropValue, value);
        return element;
    }

    /**
     * Appends to the first extended-configurations element only; if the document has none, item(0)
     * is null and the call throws a NullPointerException.
     */
    private void addExtendedConfiguration(Document doc, Element element) {
        doc.getElementsByTagName("extended-configurations").item(0).appendChild(element);
    }

    /**
     * Replaces the file with one key=value line per entry, skipping null or blank values, in
     * keySet order and with no trailing newline. Example: username=sa, password blank, url=u gives
     * the text "username=sa\nurl=u". An empty tree writes an empty file.
     */
    protected static void writeIntoConfUsingConfTree(String path, ConfTree confTree) throws IOException
    {
	String dataBaseParams = confTree.keySet().stream()
                .filter(entry -> confTree.get(entry) != null && !confTree.get(entry).isBlank())
                .map(entry -> entry + "=" + confTree.get(entry))
                .collect(Collectors.joining("\n"));
	Files.write(Path.of(path), dataBaseParams.getBytes(StandardCharsets.UTF_8));
    }
}
