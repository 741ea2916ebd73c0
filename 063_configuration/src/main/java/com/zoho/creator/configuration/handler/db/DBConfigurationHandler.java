package com.zoho.creator.configuration.handler.db;

import com.zoho.creator.configuration.CreatorOPConfJson;
import com.zoho.creator.configuration.OPConstants;
import com.zoho.creator.configuration.handler.Configurer;
import com.zoho.creator.configuration.info.DBConf;
import com.zoho.creator.op.db.variant.MickeyLiteDBVariant;
import com.zoho.servicelauncher.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * <p>
 * DBConfigurationHandler class is a specialized configuration handler that handles all major
 * configuration files required for a product to run and connect to the configured database parameters.
 * </p>
 * <p>
 * DBConfigurationHandler class should be inherited by all database specific handlers.
 * </p>
 */
public class DBConfigurationHandler<T extends MickeyLiteDBVariant> implements Configurer {
    /**
     * Subclasses read dbVariant for the driver, URL format, adapters and SQL generator; it is
     * fixed at construction.
     */
    private static final Logger LOGGER = Logger.getLogger(DBConfigurationHandler.class.getName());
    public final T dbVariant;

    public DBConfigurationHandler(T dbVariant) {
        this.dbVariant = dbVariant;
    }

    /**
     * <p>
     * Following are configured:
     * <ol>
     * <li>{@link DBConfigurationHandler#updateDBParamsConf(String, String, String, String, String)}</li>
     * <li>{@link DBConfigurationHandler#updateProductConf(boolean)}</li>
     * </ol>
     *
     * @throws ParserConfigurationException ParserConfigurationException
     * @throws IOException                  IOException
     * @throws SAXException                 SAXException
     */
    @Override
    public void configure() throws ParserConfigurationException, IOException, SAXException {
        // configure() writes the connection parameters first and then the product config. Both
        // read the same DBConf singleton.
        DBConf dbConf = CreatorOPConfJson.getInstance().getDBConf();
        LOGGER.log(Level.INFO, "DBConfigurationHandler initialized with DBConf{0}", dbConf);
        // The port is passed on as text, so it goes into the JDBC URL unchanged.
        updateDBParamsConf(dbConf.getDBHost(), String.valueOf(dbConf.getDBPort()), dbConf.getDBName(),
                dbConf.getUsername(), dbConf.getPassword());
        updateProductConf(CreatorOPConfJson.getInstance().usingBundledDBFromThisServer());
    }

    /**
     * Checks if the Launcher is already configured against the database
     *
     * @return true if a non-blank database password is configured
     */
    @Override
    public boolean isConfigured() {
        // A null or blank password counts as not configured, even if host, port and name are set.
        return CreatorOPConfJson.getInstance().getDBConf().getPassword() != null && !CreatorOPConfJson.getInstance().getDBConf().getPassword().isBlank();
    }

    /**
     * <p>
     * Updates the database connection parameters conf to point the database provided by the user.
     * </p>
     * <p>
     * The following configuration files are updated:
     * <ol>
     * <li>{@link DBConfigurationHandler#updateProductConf(boolean)}</li>
     * <li>{@link Util#findAndReplaceInFile(String, String, String)} on DB_PARAMS_CONF {@link OPConstants#DB_PARAMS_CONF}</li>
     * </ol>
     * </p>
     * <p>
     * User provided persistence variables are fetched from {@link CreatorOPConfJson#getInstance()}
     * </p>
     *
     * @throws ParserConfigurationException ParserConfigurationException
     * @throws IOException                  IOException
     * @throws SAXException                 SAXException
     */
    public void update() throws ParserConfigurationException, IOException, SAXException {
        // This is dynamic dispatch, so a subclass that overrides configure() gets its own version
        // here. MSSQLHandler overrides update() and calls super.configure() directly instead.
        configure();
    }

    @Override
    public void revert() throws Exception {

    }

    @Override
    public void initialize(Map<String, Object> initializationMap) {

    }

    /**
     * <p>
     * Sets the database connection parameters in database_params.conf
     * <p>
     * Following properties combinedly change the database or schema against which the product will work
     * </p>
     * <ol>
     *     <li>URL</li>
     *     <li>PORT</li>
     *     <li>DB_NAME</li>
     * </ol>
     *
     * @param host     - The host of the database
     * @param port     - The Port of the database
     * @param dbName   - The schema name, that the products will connect to during runtime
     * @param username - The user ID which will be used by the products for connecting to database
     * @param pass     - The password which will be used by the products for connecting to database
     */
    private void updateDBParamsConf(String host, String port, String dbName, String username, String pass) {
        LOGGER.log(Level.INFO, "Updating database_params.conf");
        // The built pattern is ^(key=\s*)(.*)$, for example ^(url=\s*)(.*)$. The key must start
        // the line with nothing before '=', and the whole value is replaced. The key is put in
        // unescaped, so any regex characters in it keep their regex meaning.
        String patternPrefix = "^(";
        String patternSuffix = "=\\s*)(.*)$";
        String equals = "=";

        Util.findAndReplaceInFile(OPConstants.DB_PARAMS_CONF, patternPrefix + "drivername" + patternSuffix, "drivername" + equals + dbVariant.jdbcDriver);
        Util.findAndReplaceInFile(OPConstants.DB_PARAMS_CONF, patternPrefix + "username" + patternSuffix, "username" + equals + username);
        Util.findAndReplaceInFile(OPConstants.DB_PARAMS_CONF, patternPrefix + "password" + patternSuffix, "password" + equals + pass);
        // The JDBC URL is built by the variant from host, port and dbName, so its format differs
        // per database.
        Util.findAndReplaceInFile(OPConstants.DB_PARAMS_CONF, patternPrefix + "url" + patternSuffix, "url" + equals + dbVariant.getJdbcURL(host, port, dbName));
        Util.findAndReplaceInFile(OPConstants.DB_PARAMS_CONF, patternPrefix + "exceptionsorterclassname" + patternSuffix, "exceptionsorterclassname" + equals + dbVariant.exceptionSorter);
        LOGGER.log(Level.INFO, "Updated database_params.conf");
    }

    /**
     * Updates {@link OPConstants#PRODUCT_CONFIG_XML} with the StartDBServer, DSAdapter and DBName configurations
     * depending on underlying DB selected.
     *
     * @param startDB - whether the bundled DB server should be started
     * @throws ParserConfigurationException
     * @throws IOException
     * @throws SAXException
     */
    private void updateProductConf(boolean startDB) throws ParserConfigurationException, IOException, SAXException {
        String name = "name";
        String value = "value";
        String configuration = "configuration";
        // These three are final so they are compile-time constants and can be used as case labels
        // below.
        final String startDBServerKey = "StartDBServer";
        final String dsAdapterKey = "DSAdapter";
        final String dbNameKey = "DBName";

        Document doc = Util.readXMLFile(OPConstants.PRODUCT_CONFIG_XML);
        doc.setXmlStandalone(true);
        // This matches configuration elements at any depth, not only those under
        // extended-configurations. Every element with a matching name is updated, including
        // duplicates.
        NodeList nodeList = doc.getElementsByTagName(configuration);

        boolean startDBServerExists = false;
        boolean dSAdapterExists = false;
        boolean dBNameExists = false;

        for (int i = 0; i < nodeList.getLength(); i++) {
            Element configurationElement = (Element) nodeList.item(i);
            String configurationName = configurationElement.getAttribute(name);
            // getAttribute returns "" when the attribute is absent, so elements without a name
            // fall through without a match and never cause a null switch.
            switch (configurationName) {
                case startDBServerKey: {
                    startDBServerExists = true;
                    configurationElement.setAttribute(value, String.valueOf(startDB));
                }
                break;
                case dsAdapterKey: {
                    dSAdapterExists = true;
                    configurationElement.setAttribute(value, dbVariant.dsAdapter);
                }
                break;
                case dbNameKey: {
                    dBNameExists = true;
                    // DBName gets the same value as DSAdapter.
                    configurationElement.setAttribute(value, dbVariant.dsAdapter);
                }
                break;
            }
        }

        // Only keys not found above are added, so running this again updates the entries instead
        // of duplicating them.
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
        LOGGER.log(Level.INFO, "Updated Product Conf with StartDBServer:{0}, DSAdapter:{1}", new Object[]{String.valueOf(startDB), dbVariant.dsAdapter});
    }

    /**
     * This appends both entries with no check for ones already present, so each call adds another
     * copy. revertMDSConfiguration removes them by name. The result looks like <configuration
     * name="mds" value=""><property name="dbadapter" .../><property name="sqlgenerator"
     * .../></configuration>.
     */
    protected void configureMDS() throws IOException, ParserConfigurationException, SAXException {
        String mds = "mds";
        String dataSourcePlugIn = "DataSourcePlugIn";
        String sqlGenerator = "sqlgenerator";
        String property = "property";
        String dbadapter = "dbadapter";
        String defaultDSAdapter = "DefaultDSAdapter";
        String configuration = "configuration";

        String mdsDSPlugin = "com.adventnet.ds.adapter.mds.MDSDataSourcePlugIn";

        Document doc = Util.readXMLFile(OPConstants.PRODUCT_CONFIG_XML);
        doc.setXmlStandalone(true);

        Element mdsDBAdapter = newElement(doc, property, dbadapter, dbVariant.dbAdapter);
        Element mdsSQLGenerator = newElement(doc, property, sqlGenerator, dbVariant.sqlGenerator);

        Element element = newElement(doc, configuration, mds, "");
        element.appendChild(mdsDBAdapter);
        element.appendChild(mdsSQLGenerator);

        addExtendedConfiguration(doc, element);

        Element dsAdapterEl = newElement(doc, property, defaultDSAdapter, dbVariant.dsAdapter);
        Element dataSourcePluginElement = newElement(doc, configuration, dataSourcePlugIn, mdsDSPlugin);
        dataSourcePluginElement.appendChild(dsAdapterEl);

        addExtendedConfiguration(doc, dataSourcePluginElement);

        Util.writeIntoXMLFile(doc, OPConstants.PRODUCT_CONFIG_XML);
    }

    /**
     * This targets the two configuration names that configureMDS adds under
     * extended-configurations.
     */
    protected void revertMDSConfiguration() throws ParserConfigurationException, IOException, SAXException {
        Util.updateXMLElement(OPConstants.PRODUCT_CONFIG_XML, "extended-configurations", "configuration", "name", new
                ArrayList(List.of("mds", "DataSourcePlugIn")), null);
    }

    private static Element newElement(Document doc, String type, String name, String value) {
        Element element = doc.createElement(type);
        element.setAttribute("name", name);
        element.setAttribute("value", value);
        return element;
    }

    private static void addExtendedConfiguration(Document doc, Element element) {
        // Only the first extended-configurations element is used. If the document has none,
        // item(0) is null and this throws NullPointerException.
        doc.getElementsByTagName("extended-configurations").item(0).appendChild(element);
    }
}
