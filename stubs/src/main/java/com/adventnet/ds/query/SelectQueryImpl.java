package com.adventnet.ds.query;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// Stand-in for the maker's select query: tables, joins, columns, criteria, order, range, group by.
public class SelectQueryImpl implements SelectQuery {
    private List<Table> tables = new ArrayList<>();
    private List<Column> selectColumns = new ArrayList<>();
    private List<Join> joins = new ArrayList<>();
    private List<SortColumn> sortColumns = new ArrayList<>();
    private Map<Table, List<IndexHintClause>> indexHints = new LinkedHashMap<>();
    private Criteria criteria;
    private Range range;
    private GroupByClause groupByClause;
    private boolean distinct;
    private boolean lock;

    public SelectQueryImpl(Table table) {
        tables.add(table);
    }

    @Override
    public List<Table> getTableList() {
        return tables;
    }

    @Override
    public void addSelectColumn(Column column) {
        selectColumns.add(column);
    }

    @Override
    public void addSelectColumn(Column column, int index) {
        selectColumns.add(index, column);
    }

    @Override
    public void addSelectColumns(List columns) {
        for (Object c : columns) {
            selectColumns.add((Column) c);
        }
    }

    @Override
    public List<Column> getSelectColumns() {
        // a copy: the callers remove and add columns while they go through it
        return new ArrayList<>(selectColumns);
    }

    @Override
    public void removeSelectColumn(Column column) {
        selectColumns.remove(column);
    }

    @Override
    public void removeSelectColumn(int index) {
        selectColumns.remove(index);
    }

    @Override
    public void setCriteria(Criteria criteria) {
        this.criteria = criteria;
    }

    @Override
    public Criteria getCriteria() {
        return criteria;
    }

    @Override
    public void addJoin(Join join) {
        joins.add(join);
        Table ref = join.getReferencedTable();
        Table base = join.getBaseTable();
        if (!hasAlias(base.getTableAlias())) {
            tables.add(base);
        }
        if (!hasAlias(ref.getTableAlias())) {
            tables.add(ref);
        }
    }

    private boolean hasAlias(String alias) {
        for (Table t : tables) {
            if (t.getTableAlias().equals(alias)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public List<Join> getJoins() {
        return joins;
    }

    @Override
    public void addSortColumn(SortColumn sortColumn) {
        sortColumns.add(sortColumn);
    }

    @Override
    public void addSortColumn(SortColumn sortColumn, int index) {
        sortColumns.add(index, sortColumn);
    }

    @Override
    public void addSortColumns(List sortColumns) {
        for (Object s : sortColumns) {
            this.sortColumns.add((SortColumn) s);
        }
    }

    @Override
    public List<SortColumn> getSortColumns() {
        return new ArrayList<>(sortColumns);
    }

    @Override
    public void removeSortColumn(SortColumn sortColumn) {
        sortColumns.remove(sortColumn);
    }

    @Override
    public void setRange(Range range) {
        this.range = range;
    }

    @Override
    public Range getRange() {
        return range;
    }

    @Override
    public void setGroupByClause(GroupByClause groupByClause) {
        this.groupByClause = groupByClause;
    }

    @Override
    public GroupByClause getGroupByClause() {
        return groupByClause;
    }

    @Override
    public void addGroupByColumn(Column column) {
        if (groupByClause == null) {
            groupByClause = new GroupByClause(new ArrayList<Column>());
        }
        groupByClause.getGroupByColumns().add(new GroupByColumn(column, true));
    }

    @Override
    public void addGroupByColumn(Column column, int index) {
        if (groupByClause == null) {
            groupByClause = new GroupByClause(new ArrayList<Column>());
        }
        groupByClause.getGroupByColumns().add(index, new GroupByColumn(column, true));
    }

    @Override
    public void removeGroupByColumn(Column column) {
        if (groupByClause != null) {
            groupByClause.getGroupByColumns().removeIf(g -> g.getColumn().equals(column));
        }
    }

    @Override
    public List<Column> getGroupByColumns() {
        return groupByClause == null ? new ArrayList<>() : groupByClause.getColumns();
    }

    @Override
    public void setDistinct(boolean distinct) {
        this.distinct = distinct;
    }

    @Override
    public boolean isDistinct() {
        return distinct;
    }

    @Override
    public void setLock(boolean lock) {
        this.lock = lock;
    }

    @Override
    public boolean isLock() {
        return lock;
    }

    @Override
    public String getTableNameForTableAlias(String alias) {
        for (Table t : tables) {
            if (t.getTableAlias().equals(alias)) {
                return t.getTableName();
            }
        }
        return null;
    }

    @Override
    public void addIndexHint(Table table, IndexHintClause hint) {
        indexHints.computeIfAbsent(table, k -> new ArrayList<>()).add(hint);
    }

    @Override
    public Map<Table, List<IndexHintClause>> getIndexHintMap() {
        return indexHints;
    }

    @Override
    public Object clone() {
        SelectQueryImpl q = new SelectQueryImpl(tables.get(0));
        q.tables = new ArrayList<>(tables);
        q.selectColumns = new ArrayList<>(selectColumns);
        q.joins = new ArrayList<>(joins);
        q.sortColumns = new ArrayList<>(sortColumns);
        q.indexHints = new LinkedHashMap<>(indexHints);
        q.criteria = criteria == null ? null : (Criteria) criteria.clone();
        q.range = range;
        q.groupByClause = groupByClause == null ? null : (GroupByClause) groupByClause.clone();
        q.distinct = distinct;
        q.lock = lock;
        return q;
    }

    @Override
    public String toString() {
        return SqlWriter.select(this).toString();
    }
}
