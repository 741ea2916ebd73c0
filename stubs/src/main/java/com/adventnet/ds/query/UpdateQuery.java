package com.adventnet.ds.query;

import java.util.List;
import java.util.Map;

// Stand-in for the maker's update query contract.
public interface UpdateQuery {
    String getTableName();

    void setUpdateColumn(String columnName, Object value);

    Map<Column, Object> getUpdateColumns();

    void setCriteria(Criteria criteria);

    Criteria getCriteria();

    void addJoin(Join join);

    List<Join> getJoins();
}
