/*
 * Builds in-memory indexes over the rows of a DataObject so rows can be found by a column value
 * without scanning the table. The constructor walks each table that has at least one row and looks
 * up the metadata of that row's original table. It then indexes every foreign key and primary key
 * column, plus any extra columns the caller names; addIndex can add more columns later. All
 * indexes live in one nested map that every value lookup reads. The table-only getters skip that
 * map and go straight to the wrapped DataObject.
 */
package com.adventnet.appcreator.indexdo;

import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.apache.commons.collections.MultiHashMap;
import org.apache.commons.collections.MultiMap;

public class IndexedDO {

  private static final Logger LOGGER = Logger.getLogger(IndexedDO.class.getName());

  /**
   * Table name, then column name, then a MultiMap from a column value to every row holding that
   * value; addIndex fills it and the value lookups read it.
   */
  private Map<String, Map<String, MultiMap>> indexMap = new HashMap<String, Map<String, MultiMap>>();

  private DataObject dataObj;

  public IndexedDO(DataObject dataObj) throws DataAccessException, MetaDataException {
    // Passing an empty map means only the key columns found in table metadata get indexed.
    this(dataObj, new HashMap<String, Set<String>>());
  }

  public IndexedDO(DataObject dataObj, Map<String, Set<String>> otherColNeedToBeIndexed) throws DataAccessException,
      MetaDataException {
    this.dataObj = dataObj;
    List<String> tableList = dataObj.getTableNames();
    for (int i = 0; i < tableList.size(); i++) {
      String tableName = tableList.get(i);
      // The single row serves only to test whether the table has any rows; empty tables get no
      // index entry, so value lookups on them return nothing.
      Row row = dataObj.getRow(tableName);
      Set<String> indexCols = otherColNeedToBeIndexed.get(tableName);
      // The key columns are merged into the set taken from the caller's map, so that same set also
      // gains them.
      indexCols = (indexCols == null) ? new HashSet<String>() : indexCols;
      if (row != null) {
        // Metadata is looked up by the row's original table name, not by the name the table has in
        // the DataObject.
        String originalTableName = row.getOriginalTableName();
        indexCols.addAll(getIndexColums(originalTableName));
        for (Iterator<String> colIter = indexCols.iterator(); colIter.hasNext();) {
          addIndex(tableName, colIter.next());
        }
      }
    }
  }

  /**
   * Returns the union of all foreign key columns and all primary key columns of the table; a
   * column that is in both appears once, since the result is a set.
   */
  private Set<String> getIndexColums(String orgTableName) throws MetaDataException {
    Set<String> returnSet = new HashSet<String>();
    TableDefinition td = MetaDataUtil.getTableDefinitionByName(orgTableName);

    ForeignKeyDefinition fkDef;
    for (final Iterator<ForeignKeyDefinition> fkDefIter = td.getForeignKeyList().iterator(); fkDefIter
        .hasNext();) {
      fkDef = fkDefIter.next();
      for (final Iterator<String> fkColsIter = fkDef.getFkColumns().iterator(); fkColsIter.hasNext();) {
        returnSet.add(fkColsIter.next());
      }
    }

    final PrimaryKeyDefinition pkDef = td.getPrimaryKey();
    for (final Iterator<String> pkColsIter = pkDef.getColumnList().iterator(); pkColsIter.hasNext();) {
      returnSet.add(pkColsIter.next());
    }
    return returnSet;
  }

  /**
   * Creates the nested maps on first use, then files every row now in the table under its value
   * for the column; the index holds only rows present at the time of the call.
   */
  public void addIndex(final String tableName, final String columnName) throws DataAccessException {
    Map<String, MultiMap> tableMap = this.indexMap.get(tableName);
    if (tableMap == null) {
      tableMap = new HashMap<String, MultiMap>();
      this.indexMap.put(tableName, tableMap);
    }
    MultiMap o = tableMap.get(columnName);
    if (o == null) {
      o = new MultiHashMap();
      tableMap.put(columnName, o);
    }

    Iterator<Row> iter = this.dataObj.getRows(tableName);
    while (iter.hasNext()) {
      Row row = iter.next();
      o.put(row.get(columnName), row);
    }
  }

  public Iterator<Row> getRows(final String tableName, final String columnName, Object value) {
    // A BigDecimal argument is turned into a Double before the lookup, so for example new
    // BigDecimal("5") searches for the key 5.0.
    value = (value instanceof BigDecimal ? ((BigDecimal) value).doubleValue() : value);
    Map<String, MultiMap> tableMap = this.indexMap.get(tableName);
    if (tableMap != null) {
      MultiMap colMap = tableMap.get(columnName);
      if (colMap != null) {
        List<Row> valueList = (List<Row>) colMap.get(value);
        if (valueList != null) {
          return valueList.iterator();
        }
      }
    }
    // An unindexed table or column, or a value with no rows, all give an empty iterator rather
    // than null.
    return Collections.<Row>emptyList().iterator();
  }

  public Row getRow(final String tableName, final String columnName, Object value) {
    value = (value instanceof BigDecimal ? ((BigDecimal) value).doubleValue() : value);
    Map<String, MultiMap> tableMap = this.indexMap.get(tableName);
    if (tableMap != null) {
      MultiMap colMap = tableMap.get(columnName);
      if (colMap != null) {
        List<Row> rowList = (List<Row>) colMap.get(value);
        if (rowList != null && rowList.size() > 0) {
          // The first row filed under the value wins, which follows the order in which the
          // DataObject returned its rows when addIndex ran.
          return rowList.get(0);
        }
      }
    }
    return null;
  }

  /**
   * Reads straight from the DataObject; the index plays no part.
   */
  public Iterator<Row> getRows(final String tableName) throws DataAccessException {
    return this.dataObj.getRows(tableName);
  }

  public Row getRow(final String tableName) throws DataAccessException {
    return this.dataObj.getRow(tableName);
  }

  public DataObject getDataObject() {
    return this.dataObj;
  }

  @Override
  public String toString() {
    return this.indexMap.toString();
  }

}
