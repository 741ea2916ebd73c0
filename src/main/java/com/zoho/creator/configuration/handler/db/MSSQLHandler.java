/*
 * Sets up the product for Microsoft SQL Server. configure picks the auth mode, fills the params
 * tree with an extra iam.url, turns on offset-and-fetch range queries, sets StartDBServer to
 * false, adds the MDS entries, swaps two bean classes for MSSQL versions and finally writes the
 * params conf. update only recomputes the auth mode and rewrites the params conf. revert undoes
 * the property, the MDS entries and the bean swap but leaves the params conf as it is.
 */
package com.zoho.creator.configuration.handler.db;

import com.zoho.conf.tree.ConfTree;
import com.zoho.conf.tree.ConfTreeBuilder;
import com.zoho.creator.configuration.CreatorOPConfJson;
import com.zoho.creator.configuration.OPConstants;
import com.zoho.creator.configuration.info.DBConf;
import com.zoho.creator.op.db.variant.MSSQLVariant;
import com.zoho.servicelauncher.util.Util;

import java.io.IOException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class MSSQLHandler extends DBConfigurationHandler<MSSQLVariant> {

    private static final Logger LOGGER = Logger.getLogger(MSSQLHandler.class.getName());

    public MSSQLHandler() {
        super(new MSSQLVariant());
    }

    @Override
    public void configure() throws IOException, ParserConfigurationException, SAXException
    {
        LOGGER.log(Level.INFO, "Starting MSSQL configuration");
        DBConf dbConf = CreatorOPConfJson.getInstance().getDBConf();
        // Runs before updateDBParamsConfTree, so the variant's auth param is already set when both
        // URLs are built.
        updateAuthParams(dbConf);
        ConfTree dbConfTree = ConfTreeBuilder.confTree().fromConfFile(dbVariant.dbParamsConf).build();
        updateDBParamsConfTree(dbConf, dbConfTree);
	Util.updateKeyValuePair(OPConstants.CONF_PROPS, "use.offsetandfetch.for.range", "true");
	boolean START_DB_SERVER=false;
	updateProductConf(START_DB_SERVER);
	configureMDS();
	updateDataSourceBean(OPConstants.ACCOUNTS_BEAN_XML, "DataSourceBean", "com.zoho.accounts.onprem.util.IAMMSSQLDataSourceBeanImpl");
	updateDataSourceBean(OPConstants.SAS_UTILS_BEAN_XML, "SlaveDataSource", "com.zoho.accounts.onprem.util.IAMMSSQLSlaveDataSourceImpl");
        // The params conf is written last, after every XML and property edit has finished.
        writeIntoConfUsingConfTree(dbVariant.dbParamsConf, dbConfTree);
	LOGGER.log(Level.INFO, "MSSQL configuration success");
    }

    @Override
    protected void updateDBParamsConfTree(DBConf dbConf, ConfTree dbConfTree) throws IOException
    {
        super.updateDBParamsConfTree(dbConf, dbConfTree);
        // Adds a second URL built from the same host, port and name plus the selectMethod=cursor
        // argument, alongside the url set by the base method.
        dbConfTree.put("iam.url", dbVariant.getJdbcURL(
                dbConf.getDBHost(),
                String.valueOf(dbConf.getDBPort()),
                dbConf.getDBName(),
                "selectMethod=cursor"
        ));
    }

    @Override
    public void update() throws IOException
    {
        // Unlike configure, this leaves the product XML, conf props and bean files untouched.
        DBConf dbConf = CreatorOPConfJson.getInstance().getDBConf();
        ConfTree dbConfTree = ConfTreeBuilder.confTree().fromConfFile(dbVariant.dbParamsConf).build();
        updateAuthParams(dbConf);
        updateDBParamsConfTree(dbConf, dbConfTree);
        writeIntoConfUsingConfTree(dbVariant.dbParamsConf, dbConfTree);
        LOGGER.log(Level.INFO, "MSSQL configuration updated.");
    }

    @Override
    public void revert() throws ParserConfigurationException, IOException, SAXException
    {
	LOGGER.log(Level.INFO, "MSSQL configuration revert started");
	Util.removeKey(OPConstants.CONF_PROPS, "use.offsetandfetch.for.range");
	revertMDSConfiguration();
	updateDataSourceBean(OPConstants.SAS_UTILS_BEAN_XML, "SlaveDataSource", "com.zoho.accounts.onprem.util.SlaveDataSourceImpl");
	updateDataSourceBean(OPConstants.ACCOUNTS_BEAN_XML,"DataSourceBean", "com.adventnet.ds.DataSourceBeanImpl");
	LOGGER.log(Level.INFO, "MSSQL configuration has been successfully reverted.");
    }

    @Override
    public boolean isConfigured()
    {
        // Also counts as configured when both username and password are null, which is the
        // integrated-security case chosen in updateAuthParams.
        return (CreatorOPConfJson.getInstance().getDBConf().getUsername() == null && CreatorOPConfJson.getInstance().getDBConf().getPassword() == null) || super.isConfigured();
    }

    /**
     * Sets the classname attribute of the Bean element under beans whose bean_name equals the
     * given value, so configure and revert can swap implementations in place.
     */
    private void updateDataSourceBean(String filePath, String conditionalAttributeValue, String beanClass) throws ParserConfigurationException, IOException, SAXException {
        HashMap<String, String> attr = new HashMap<>(2);
        attr.put("classname", beanClass);
        Util.updateXMLElement(filePath, "beans", "Bean", "bean_name", conditionalAttributeValue, attr);

    }

    private void updateAuthParams(DBConf dbConf)
    {
        // Integrated security is chosen only when both credentials are null; username "sa" with a
        // null password gives an empty auth param.
        if(dbConf.getPassword() == null && dbConf.getUsername() == null) dbVariant.setAuthParam("integratedSecurity=true");
        else dbVariant.setAuthParam("");
    }
}
