package com.adventnet.ds.query;

import java.util.List;
import java.util.Map;

// Stand-in for the maker's select query contract.
public interface SelectQuery extends Query {
    /** The parts of a select an index hint can be for. */
    enum Clause {
        JOIN, GROUPBY, ORDERBY
    }

    void addSelectColumn(Column column);

    void addSelectColumn(Column column, int index);

    void addSelectColumns(List columns);

    List<Column> getSelectColumns();

    void removeSelectColumn(Column column);

    void removeSelectColumn(int index);

    void setCriteria(Criteria criteria);

    Criteria getCriteria();

    void addJoin(Join join);

    List<Join> getJoins();

    void addSortColumn(SortColumn sortColumn);

    void addSortColumn(SortColumn sortColumn, int index);

    void addSortColumns(List sortColumns);

    List<SortColumn> getSortColumns();

    void removeSortColumn(SortColumn sortColumn);

    void setRange(Range range);

    Range getRange();

    void setGroupByClause(GroupByClause groupByClause);

    GroupByClause getGroupByClause();

    void addGroupByColumn(Column column);

    void addGroupByColumn(Column column, int index);

    void removeGroupByColumn(Column column);

    List<Column> getGroupByColumns();

    void setDistinct(boolean distinct);

    boolean isDistinct();

    void setLock(boolean lock);

    boolean isLock();

    String getTableNameForTableAlias(String alias);

    void addIndexHint(Table table, IndexHintClause hint);

    Map<Table, List<IndexHintClause>> getIndexHintMap();
}
