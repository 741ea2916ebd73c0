/*
 * Ties the MySQL variant to the base handler; configure, update and revert are empty, so only
 * inherited isConfigured and helpers act.
 */
package com.zoho.creator.configuration.handler.db;

import com.zoho.creator.op.db.variant.MySQLVariant;

public class MySQLHandler extends DBConfigurationHandler<MySQLVariant> {

    public MySQLHandler() {
        super(new MySQLVariant());
    }

    @Override
    public void configure()
    {

    }

    @Override
    public void update() throws Exception
    {

    }

    @Override
    public void revert() {

    }
}
