/*
 * Collects pending changes for one table tied to a form id. It holds columns to add or modify,
 * keyed by name, and names of columns to drop. It also holds index-constraint actions to apply or
 * drop, and form component ids whose constraints are to be dropped. The add and modify maps
 * replace same-name entries, while the lists keep duplicates and insertion order. The getters
 * differ in how much they expose: some give live collections, one a read-only view, and one a
 * copied array.
 */
package com.zoho.creator.cpa.ddl.process.imobject;

import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Intermediate holder for the column and constraint changes of one table.
 */
@Deprecated
public class IMAlterTable {
    
    private String tableName;
    private Long formId;
    /**
     * LinkedHashMap: a second column with the same name replaces the first but keeps its original
     * position.
     */
    private Map<String, IMColumn> addColumnMap;
    private Map<String, IMColumn> modifyColumnMap;
    /**
     * Plain list, so dropping the same name twice records it twice.
     */
    private List<String> dropColumnNames;
    private List<IndexConstraintAction> indexConstraintActions;
    private List<IndexConstraintAction> dropConstraintActions;
    private List<Long> dropConstraintsByFormCompId;
        
    public IMAlterTable(String tableName, Long formId) {

        this.tableName = tableName;
        this.formId = formId;
        addColumnMap = new LinkedHashMap<String, IMColumn>();
        modifyColumnMap = new LinkedHashMap<String, IMColumn>();
        dropColumnNames = new ArrayList<String>();
        indexConstraintActions = new ArrayList<IndexConstraintAction>();
        dropConstraintActions = new ArrayList<IndexConstraintAction>();
        dropConstraintsByFormCompId = new ArrayList<Long>();
    }
    public void addColumn(IMColumn imColumn) {
        addColumnMap.put(imColumn.getName(), imColumn);
    }
    
    public void modifyColumn(IMColumn imColumn){
        modifyColumnMap.put(imColumn.getName(), imColumn);
    }
    
    public void dropColumn(String columnName) {
        dropColumnNames.add(columnName);
    }
    
    public void addIndexConstraintAction(IndexConstraintAction indexConstraintAction) {
        indexConstraintActions.add(indexConstraintAction);
    }
    
    public void dropConstraintAction(IndexConstraintAction dropConstraint) {
        dropConstraintActions.add(dropConstraint);
    }

    public void dropConstraintByFormCompId(Long formCompId) {
            dropConstraintsByFormCompId.add(formCompId);
    }

    public String getTableName() {
        return tableName;
    }

    public Long getFormId() {
        return formId;
    }
    
    /**
     * Looks only at added columns: a name that was only modified or dropped gives null. The
     * IMColumn is returned under its SColumn type.
     */
    public SColumn getColumn(String columnName){
        return addColumnMap.get(columnName);
    }

    public Iterable<IMColumn> getColumns() {
        return addColumnMap.values();
    }

    public Iterable<IMColumn> getModifyColumns() {
        return modifyColumnMap.values();
    }

    public Iterable<String> getDropColumnNames() {
        return dropColumnNames;
    }
    
    /**
     * Returns the live list, so changes made through it alter this object.
     */
    public List<IndexConstraintAction> getDropConstraintActions() {
        return dropConstraintActions;
    }

    /**
     * Copies into a new array on each call, so later additions do not show up in an earlier
     * result.
     */
    public Long[] getDropConstraintsByFormCompId() {
        return dropConstraintsByFormCompId.toArray(new Long[0]);
    }

    /**
     * Read-only view: writing through it throws UnsupportedOperationException, while later
     * addIndexConstraintAction calls still show through.
     */
    public List<IndexConstraintAction> getIndexConstraintActions() {
        return Collections.unmodifiableList(indexConstraintActions);
    }
}
