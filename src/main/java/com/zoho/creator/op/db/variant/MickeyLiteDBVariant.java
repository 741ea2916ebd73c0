/*
 * Base type for the supported databases. Each subclass passes its JDBC driver, adapter, SQL
 * generator and exception sorter class names plus its params conf path to the constructor, and
 * implements getJdbcURL for its URL syntax. The fields are final, so a variant's values are fixed
 * once it is built.
 */
package com.zoho.creator.op.db.variant;

import java.util.Objects;

public abstract class MickeyLiteDBVariant {

    public final String jdbcDriver;
    public final String dsAdapter;
    public final String dbAdapter;
    public final String sqlGenerator;
    public final String exceptionSorter;

    public final String dbParamsConf;

    protected MickeyLiteDBVariant(
            String jdbcDriver,
            String dsAdapter,
            String dbAdapter,
            String sqlGenerator,
            String exceptionSorter, String dbParamsConf
    ) {
        this.jdbcDriver = jdbcDriver;
        this.dsAdapter = dsAdapter;
        this.dbAdapter = dbAdapter;
        this.sqlGenerator = sqlGenerator;
        this.exceptionSorter = exceptionSorter;
        this.dbParamsConf = dbParamsConf;
    }

    public abstract String getJdbcURL(
            String host,
            String port,
            String dataBaseName,
            String... additionalProps
    );

    /**
     * Shared by the subclasses' URL builders. A null port leaves the port out entirely, so the
     * driver falls back to its default. Any non-null value, even an empty string, is prefixed with
     * a colon.
     */
    protected String getJDBCPort(String port) {
        return port != null ? ":" + port : "";
    }

    @Override
    public int hashCode() {
        return Objects.hash(jdbcDriver, dsAdapter, sqlGenerator, exceptionSorter, dbParamsConf);
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) return true;
        // Equality needs the same runtime class, so variants of different subclasses are never
        // equal. Beyond that, it compares the five class-name fields listed below.
        if(o == null || getClass() != o.getClass()) return false;
        MickeyLiteDBVariant obj = ((MickeyLiteDBVariant) o);
        return Objects.equals(jdbcDriver, obj.jdbcDriver) &&
                Objects.equals(dsAdapter, obj.dsAdapter) &&
                Objects.equals(dbAdapter, obj.dbAdapter) &&
                Objects.equals(sqlGenerator, obj.sqlGenerator) &&
                Objects.equals(exceptionSorter, obj.exceptionSorter);
    }

    @Override
    public String toString() {
        return "MickeyLiteDBVariant {" +
                "jdbcDriver = '" + jdbcDriver + '\'' +
                "dsAdapter = '" + dsAdapter + '\'' +
                "dbAdapter = '" + dbAdapter + '\'' +
                "sqlGenerator = '" + sqlGenerator + '\'' +
                "exceptionSorter = '" + exceptionSorter + '\'' +
                '}';
    }
}
