package com.adventnet.ds.query;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the maker's GROUP BY clause with an optional HAVING criteria.
public class GroupByClause implements Cloneable {
    private final List<GroupByColumn> columns = new ArrayList<>();
    private Criteria havingCriteria;

    public GroupByClause(List columns) {
        this(columns, null);
    }

    public GroupByClause(List columns, Criteria havingCriteria) {
        if (columns != null) {
            for (Object o : columns) {
                columns().add(o instanceof GroupByColumn ? (GroupByColumn) o : new GroupByColumn((Column) o, true));
            }
        }
        this.havingCriteria = havingCriteria;
    }

    private List<GroupByColumn> columns() {
        return columns;
    }

    public List<GroupByColumn> getGroupByColumns() {
        return columns;
    }

    public List<Column> getColumns() {
        List<Column> l = new ArrayList<>();
        for (GroupByColumn g : columns) {
            l.add(g.getColumn());
        }
        return l;
    }

    public Criteria getCriteriaForHavingClause() {
        return havingCriteria;
    }

    public void setCriteriaForHavingClause(Criteria havingCriteria) {
        this.havingCriteria = havingCriteria;
    }

    @Override
    public Object clone() {
        return new GroupByClause(new ArrayList<>(columns), havingCriteria);
    }
}
