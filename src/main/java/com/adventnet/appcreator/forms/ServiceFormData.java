package com.adventnet.appcreator.forms;

import java.util.ArrayList;
import java.util.List;

import org.apache.struts.action.ActionForm;

/**
 * Struts form bean for picking a database, a table and its fields. The two name lists start empty,
 * so their getters return an empty list rather than null until a setter stores null.
 */
public class ServiceFormData extends ActionForm
{
    private String databaseName;
    private String tableName;
    /**
     * The field-name arrays start null and stay null until set, so readers must check before
     * iterating.
     */
    private String[] selectedfieldNames = null;
    private String[] fieldNamesforTable = null;
    private List databaseNames = new ArrayList();
    private List tableNames = new ArrayList();
    /**
     * @return the databaseName
     */
    public String getDatabaseName() {
        return databaseName;
    }

    /**
     * @param databaseName the databaseName to set
     */
    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }

    /**
     * @return the tableName
     */
    public String getTableName() {
        return tableName;
    }

    /**
     * @param tableName the tableName to set
     */
    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    /**
     * @return the selectedfieldNames
     */
    public String[] getSelectedfieldNames() {
        return selectedfieldNames;
    }

    /**
     * @param selectedfieldNames the selectedfieldNames to set
     */
    public void setSelectedfieldNames(String[] selectedfieldNames) {
        this.selectedfieldNames = selectedfieldNames;
    }

    /**
     * @return the fieldNamesforTable
     */
    public String[] getFieldNamesforTable() {
        return fieldNamesforTable;
    }

    /**
     * @param fieldNamesforTable the fieldNamesforTable to set
     */
    public void setFieldNamesforTable(String[] fieldNamesforTable) {
        this.fieldNamesforTable = fieldNamesforTable;
    }

    /**
     * @return the databaseNames
     */
    public List getDatabaseNames() {
        return databaseNames;
    }

    /**
     * @param databaseNames the databaseNames to set
     */
    public void setDatabaseNames(List databaseNames) {
        this.databaseNames = databaseNames;
    }

    /**
     * @return the tableNames
     */
    public List getTableNames() {
        return tableNames;
    }

    /**
     * @param tableNames the tableNames to set
     */
    public void setTableNames(List tableNames) {
        this.tableNames = tableNames;
    }

    
}
