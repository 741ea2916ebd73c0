/*
 * Uses the common database setup unchanged, with the MySQL variant supplying driver values.
 */
package com.zoho.creator.configuration.handler.db;

import com.zoho.creator.op.db.variant.MySQLVariant;

public class MySQLHandler extends DBConfigurationHandler<MySQLVariant> {
    public MySQLHandler() {
        super(new MySQLVariant());
    }

}
