/*
 * Collects one table's schema pieces under a fixed table name and form id: its columns, its index
 * or constraint actions and an optional primary key. Columns are kept in a map keyed by name that
 * preserves insertion order, so getColumns yields them in the order they were first added. Both
 * add methods drop duplicates rather than replacing them, so the first entry for a name wins. The
 * getters return views of the internal collections, so entries added later show up in results
 * already handed out.
 */
package com.zoho.creator.cpa.ddl.process.imobject;

import com.zoho.creator.cpa.ddl.impl.IMPrimaryKey;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class IMTable {

    private final String tableName;
    private final Long formId;
    private Map<String, SColumn> columnMap;

    private List<IndexConstraintAction> indexConstraintActions;

    private IMPrimaryKey imPrimaryKey;

    public IMTable(String tableName, Long formId) {
        this.tableName = tableName;
        this.formId = formId;
        this.columnMap = new LinkedHashMap<>();
        this.indexConstraintActions = new ArrayList<>();
    }
    public void addColumn(SColumn sColumn) {
        // Keyed by the exact name string, so "ID" added after "Id" is stored separately, even
        // though SColumn.equals treats the two as equal.
        if (!this.columnMap.containsKey(sColumn.getName())) {
            this.columnMap.put(sColumn.getName(), sColumn);
        }
    }
    public void addIndexConstraintAction(IndexConstraintAction indexConstraintAction) {
        // Actions without a key name are always appended; a named action is appended only if no
        // stored action has the same name, compared case-sensitively.
        if (indexConstraintAction.getKeyName() == null || this.indexConstraintActions.stream().noneMatch(action -> Objects.equals(action.getKeyName(), indexConstraintAction.getKeyName()))) {
            this.indexConstraintActions.add(indexConstraintAction);
        }
    }

    public void setImPrimaryKey(IMPrimaryKey imPrimaryKey) {
        this.imPrimaryKey = imPrimaryKey;
    }
    public String getTableName() {
        return tableName;
    }

    public Long getFormId() {
        return formId;
    }

    public Iterable<SColumn> getColumns() {
        return this.columnMap.values();
    }

    public List<IndexConstraintAction> getIndexConstraintActions() {
        return Collections.unmodifiableList(this.indexConstraintActions);
    }

    public IMPrimaryKey getImPrimaryKey() {
        return imPrimaryKey;
    }
}
