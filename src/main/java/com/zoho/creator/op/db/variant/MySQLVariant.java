/*
 * Describes MySQL for the database layer: its driver and adapter class names, the shared
 * database_params.conf file, and a URL that always requests Unicode with UTF-8.
 */
package com.zoho.creator.op.db.variant;

import com.zoho.creator.configuration.OPConstants;

import java.io.File;
import java.text.MessageFormat;

public class MySQLVariant extends MickeyLiteDBVariant {

    public MySQLVariant() {
        super("com.mysql.jdbc.Driver", "mysql",
                "com.adventnet.db.adapter.mysql.MysqlDBAdapter",
                "com.adventnet.db.adapter.mysql.MysqlSQLGenerator",
                "com.adventnet.db.adapter.mysql.MysqlExceptionSorter",
                OPConstants.CONF_PATH+ File.separator+"database_params.conf"
        );
    }

    @Override
    public String getJdbcURL(String host, String port, String dataBaseName, String... additionalProps) {
        return MessageFormat.format(
                "jdbc:mysql://{0}{1}/{2}?useUnicode=true&characterEncoding=UTF-8", // NOSONAR
                host,
                getJDBCPort(port), // add port only if the value is configured
                dataBaseName
        );
    }
}
