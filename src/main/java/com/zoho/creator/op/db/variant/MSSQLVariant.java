/*
 * Describes SQL Server for the database layer: the driver and adapter class names, a params file
 * of its own, and a JDBC URL. The URL can carry one extra property string and an optional
 * authentication parameter set through setAuthParam.
 */
package com.zoho.creator.op.db.variant;

import com.zoho.creator.configuration.OPConstants;

import java.io.File;
import java.text.MessageFormat;

public class MSSQLVariant extends MickeyLiteDBVariant {

    private String authParam;

    public MSSQLVariant() {
        super("com.microsoft.sqlserver.jdbc.SQLServerDriver", "mssql",
                "com.adventnet.db.adapter.mssql.MssqlDBAdapter",
                "com.adventnet.db.adapter.mssql.MssqlSQLGenerator",
                "com.adventnet.db.adapter.mssql.MssqlExceptionSorter",
                OPConstants.CONF_PATH+ File.separator+"mssql_database_params.conf"
        );
    }

    @Override
    public String getJdbcURL(String host, String port, String dataBaseName, String... additionalProps) {
        return MessageFormat.format(
                "jdbc:sqlserver://{0}{1};databaseName={2};{3}{4}", // NOSONAR
                host,
                getJDBCPort(port), // add port only if the value is configured
                dataBaseName,
                additionalProps.length != 0 ? additionalProps[0] + ";" : "",
                authParam != null && !authParam.isBlank() ? authParam +";" : ""
        );
    }

    public void setAuthParam(String authParam) {
        this.authParam = authParam;
    }
}
