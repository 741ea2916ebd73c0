/*
 * Describes PostgreSQL for the database layer: its driver and adapter class names, the shared
 * database_params.conf file, and a URL that fixes the charset to UTF-8.
 */
package com.zoho.creator.op.db.variant;

import com.zoho.creator.configuration.OPConstants;

import java.io.File;
import java.text.MessageFormat;

public class PGSQLVariant extends MickeyLiteDBVariant {

    public PGSQLVariant() {
        super("org.postgresql.Driver", "postgres",
                "com.adventnet.db.adapter.postgres.PostgresDBAdapter",
                "com.adventnet.db.adapter.postgres.PostgresSQLGenerator",
                "com.adventnet.db.adapter.postgres.PostgresExceptionSorter",
                OPConstants.CONF_PATH+ File.separator+"database_params.conf"
        );
    }

    @Override
    public String getJdbcURL(String host, String port, String dataBaseName, String... additionalProps) {
        return MessageFormat.format(
                "jdbc:postgresql://{0}{1}/{2}?charSet=UTF-8", // NOSONAR
                host,
                getJDBCPort(port), // add port only if the value is configured
                dataBaseName
        );
    }
}
