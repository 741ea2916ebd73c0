/*
 * Uses the common database setup unchanged, with the PostgreSQL variant supplying driver values.
 */
package com.zoho.creator.configuration.handler.db;

import com.zoho.creator.op.db.variant.PGSQLVariant;

public class PGSQLHandler extends DBConfigurationHandler<PGSQLVariant> {
    public PGSQLHandler() {
        super(new PGSQLVariant());
    }
}
