/*
 * Sets up the product for PostgreSQL. configure and update run the same steps: load the variant's
 * params conf, fill in username, password and url from the singleton's DBConf, set StartDBServer
 * from whether the bundled database runs from this server, then write the params conf. Neither
 * adds MDS entries, and revert is empty, so nothing written here is undone.
 */
package com.zoho.creator.configuration.handler.db;

import com.zoho.conf.tree.ConfTree;
import com.zoho.conf.tree.ConfTreeBuilder;
import com.zoho.creator.configuration.CreatorOPConfJson;
import com.zoho.creator.configuration.info.DBConf;
import com.zoho.creator.op.db.variant.PGSQLVariant;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class PGSQLHandler extends DBConfigurationHandler<PGSQLVariant> {

    private static final Logger LOGGER = Logger.getLogger(PGSQLHandler.class.getName());

    public PGSQLHandler() {
        super(new PGSQLVariant());
    }

    @Override
    public void configure() throws SAXException, ParserConfigurationException, IOException
    {
        LOGGER.log(Level.INFO, "Starting PGSQL configuration");
        DBConf dbConf = CreatorOPConfJson.getInstance().getDBConf();
        ConfTree dbConfTree = ConfTreeBuilder.confTree().fromConfFile(dbVariant.dbParamsConf).build();
        updateDBParamsConfTree(dbConf, dbConfTree);
        // StartDBServer is true only when the singleton reports the bundled database as used from
        // this server, so a remote PostgreSQL setup leaves the local server off.
        updateProductConf(CreatorOPConfJson.getInstance().usingBundledDBFromThisServer());
        writeIntoConfUsingConfTree(dbVariant.dbParamsConf, dbConfTree);
        LOGGER.log(Level.INFO, "PGSQL configuration success");
    }

    @Override
    public void update() throws Exception
    {
        LOGGER.log(Level.INFO, "Updating PGSQL configuration");
        DBConf dbConf = CreatorOPConfJson.getInstance().getDBConf();
        ConfTree dbConfTree = ConfTreeBuilder.confTree().fromConfFile(dbVariant.dbParamsConf).build();
        updateDBParamsConfTree(dbConf, dbConfTree);
        updateProductConf(CreatorOPConfJson.getInstance().usingBundledDBFromThisServer());
        writeIntoConfUsingConfTree(dbVariant.dbParamsConf, dbConfTree);
        LOGGER.log(Level.INFO, "Updated PGSQL configuration");
    }

    @Override
    public void revert() {

    }
}
