/*
 * Applies and undoes MSSQL-specific settings for an on-premise setup. configure enables
 * offset/fetch range queries, appends an extra "iam" datasource block to the database params file,
 * sets up MDS and points two data source beans at MSSQL classes. update rewrites only the iam.url
 * line. revert removes the property and the appended block, undoes MDS and restores the default
 * bean classes. Each of these reads host, port and database name from the shared CreatorOPConfJson
 * instance, and revert relies on the block keeping the layout that configure writes.
 */
package com.zoho.creator.configuration.handler.db;

import com.zoho.creator.configuration.CreatorOPConfJson;
import com.zoho.creator.configuration.OPConstants;
import com.zoho.creator.configuration.info.DBConf;
import com.zoho.creator.op.db.variant.MSSQLVariant;
import com.zoho.servicelauncher.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.io.FileUtils;
import org.xml.sax.SAXException;

public class MSSQLHandler extends DBConfigurationHandler<MSSQLVariant> {
    private static final Logger LOGGER = Logger.getLogger(MSSQLHandler.class.getName());

    public MSSQLHandler() {
        super(new MSSQLVariant());
    }

    /**
     * <ol>
     * <li>Calls {@link DBConfigurationHandler#configure()}</li>
     * <li>Sets use.offsetandfetch.for.range=true in {@link OPConstants#CONF_PROPS}</li>
     * <li>Appends the below values to {@link OPConstants#DB_PARAMS_CONF}:<br>
     *          dstypes=additional<br>
     *          additional.datasources=iam<br>
     *          iam.url=JDBC URL with selectMethod=cursor;<br>
     *          iam.minsize=1<br>
     *          iam.maxsize=20<br>
     *          iam.transaction_isolation=TRANSACTION_READ_COMMITTED<br>
     * </li>
     * <li>Configures MDS and the MSSQL specific data source beans</li>
     * </ol>
     */
    @Override
    public void configure() throws IOException, ParserConfigurationException, SAXException {
        super.configure();

        Util.updateKeyValuePair(OPConstants.CONF_PROPS, "use.offsetandfetch.for.range", "true");

        LOGGER.log(Level.INFO, "Configuring MDS for MSSQL");

        // The port is turned into a string because getJdbcURL takes string parts, and
        // "selectMethod=cursor;" goes in as the extra URL parameter; update builds the same URL so
        // the two stay in step.
        DBConf dbConf = CreatorOPConfJson.getInstance().getDBConf();
        // The block is appended, not merged, so calling configure twice leaves two copies; revert
        // then cuts from the first "dstypes" to the last isolation line, which covers both.
        Util.appendLinesToFile(OPConstants.DB_PARAMS_CONF,
                "dstypes=additional\nadditional.datasources=iam\niam.url=" + dbVariant.getJdbcURL(dbConf.getDBHost(), String.valueOf(dbConf.getDBPort()), dbConf.getDBName(), "selectMethod=cursor;")
                        + "\niam.minsize=1\niam.maxsize=20\niam.transaction_isolation=TRANSACTION_READ_COMMITTED");

        configureMDS();

        updateDataSourceBean(OPConstants.ACCOUNTS_BEAN_XML, "DataSourceBean", "com.zoho.accounts.onprem.util.IAMMSSQLDataSourceBeanImpl");
        updateDataSourceBean(OPConstants.SAS_UTILS_BEAN_XML, "SlaveDataSource", "com.zoho.accounts.onprem.util.IAMMSSQLSlaveDataSourceImpl");
    }

    /**
     * Updates the database connection parameters conf
     *
     * @throws ParserConfigurationException ParserConfigurationException
     * @throws IOException                  IOException
     * @throws SAXException                 SAXException
     */
    @Override
    public void update() throws ParserConfigurationException, IOException, SAXException {
        super.configure();

        LOGGER.log(Level.INFO, "Updating DB Params conf for MSSQL");
        // Together with the key these form ^(iam.url\s*=\s*)(.*)$, which matches a whole line such
        // as "iam.url = jdbc:old" whatever the spacing around '='; that line becomes "iam.url="
        // plus the new URL.
        String patternPrefix = "^(";
        String patternSuffix = "\\s*=\\s*)(.*)$";

        DBConf dbConf = CreatorOPConfJson.getInstance().getDBConf();
        Util.findAndReplaceInFile(OPConstants.DB_PARAMS_CONF, patternPrefix + "iam.url" + patternSuffix, "iam.url=" + dbVariant.getJdbcURL(dbConf.getDBHost(), String.valueOf(dbConf.getDBPort()), dbConf.getDBName(), "selectMethod=cursor;"));
    }

    @Override
    public void revert() throws ParserConfigurationException, IOException, SAXException {
        Util.removeKey(OPConstants.CONF_PROPS, "use.offsetandfetch.for.range");

        LOGGER.log(Level.INFO, "Reverting MDS configured for MSSQL");

        try {
            File file = new File(OPConstants.DB_PARAMS_CONF);
            String content = FileUtils.readFileToString(file, "UTF-8");
            int initialIndex = content.indexOf("dstypes");
            int finalIndex = content.lastIndexOf("iam.transaction_isolation=TRANSACTION_READ_COMMITTED");
            // If either marker is missing, nothing is cut and the file is written back unchanged.
            if (initialIndex != -1 && finalIndex != -1) {
                // 52 is the length of "iam.transaction_isolation=TRANSACTION_READ_COMMITTED", so
                // the cut ends at the end of that line. The -1 also removes the character just
                // before "dstypes". The substring is passed to replaceFirst as a literal pattern.
                content = content.replaceFirst(Pattern.quote(content.substring(initialIndex - 1, finalIndex + 52)), "");
            }
            FileUtils.writeStringToFile(file, content, "UTF-8");
            LOGGER.log(Level.INFO, "Deleted additional Datasource settings from database_params.conf");
        } catch (IOException e) {
            LOGGER.log(Level.SEVERE, "Exception while deleting additional Datasource settings from database_params.conf", e);
            // Rethrowing stops revert here, so MDS and the bean classes are left as they were when
            // the params file cannot be read or written.
            throw e;
        }

        revertMDSConfiguration();

        // These restore the default classes in the reverse order from configure.
        updateDataSourceBean(OPConstants.SAS_UTILS_BEAN_XML, "SlaveDataSource", "com.zoho.accounts.onprem.util.SlaveDataSourceImpl");
        updateDataSourceBean(OPConstants.ACCOUNTS_BEAN_XML, "DataSourceBean", "com.adventnet.ds.DataSourceBeanImpl");
    }

    /**
     * Puts beanClass into a one-entry map under "classname" and passes it to
     * Util.updateXMLElement, together with the "beans" and "Bean" element names and the bean_name
     * value that picks the entry to change.
     */
    private void updateDataSourceBean(String filePath, String conditionalAttributeValue, String beanClass) throws ParserConfigurationException, IOException, SAXException {
        HashMap<String, String> attr = new HashMap<>();
        attr.put("classname", beanClass);
        Util.updateXMLElement(filePath, "beans", "Bean", "bean_name", conditionalAttributeValue, attr);
    }
}
