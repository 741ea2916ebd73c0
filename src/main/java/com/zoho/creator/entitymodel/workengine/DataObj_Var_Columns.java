/*
 * Holds one row of the DataObj_Var_Columns table in memory: a column id, the id of the owning
 * DataObj_Var_Tables row, and a column name. Values come in from a persistence Row or an EntityRow
 * through the two update methods. Once the entity sits in an EntityDataSet, updateRelations looks
 * up the owning DataObj_Var_Tables entity and records the link in that data set. The static
 * factories build BeanPredicate filters, which the data set checks by calling evaluate with a
 * column name and an operator code, and they also build Join objects for queries linking the two
 * tables. Equality, hashing and the EntityKey all rest on the column id alone, and writeExternal
 * and readExternal carry only the three column values.
 */
package com.zoho.creator.entitymodel.workengine;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Only the three column fields make up the row's data. parentDataSet and dataobjVarTableIdBean are
 * links held in memory and are neither serialized nor compared.
 */
public class DataObj_Var_Columns implements Entity, Externalizable {

  /**
   * Kept fixed so that serialized streams stay readable by this class.
   */
  static final long serialVersionUID = 791518151L;
  /**
   * Cached result of hashCode(). The value -1 means it has not been computed yet.
   */
  private int hashCode = -1;
  private EntityDataSet parentDataSet;

  /**
   * Public no-argument constructor, which Externalizable needs in order to build the object before
   * readExternal fills it.
   */
  public DataObj_Var_Columns () {
    hashCode = -1;
  }

  public DataObj_Var_Columns (EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }

  /**
   * Copies the three column values from source but not its linked DataObj_Var_Tables bean, so a
   * copy has no relation until updateRelations runs against the new parentDataSet.
   */
  public DataObj_Var_Columns (EntityDataSet parentDataSet, DataObj_Var_Columns source) {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    this.dataobjVarColumnId = source.getDataobjVarColumnId();
    this.dataobjVarTableId = source.getDataobjVarTableId();
    this.columnName = source.getColumnName();
  }

  /**
   * Value-type key over the column id alone, used to find this entity in an EntityDataSet.
   */
  public static class DataObjVarColumnsEntityKey implements EntityKey {

    /**
     * Worked out once in the constructor because the id is final. For id 42 it is
     * Long.hashCode(42) = 42.
     */
    private final int hashCode;
    private final long dataobjVarColumnId;

    public DataObjVarColumnsEntityKey (long dataobjVarColumnId) {
      this.dataobjVarColumnId = dataobjVarColumnId;
      hashCode = Long.hashCode(dataobjVarColumnId);
    }

    @Override
    public boolean equals (Object object) {
      if (this == object) {
        return true;
      }
      // Uses an exact class match rather than instanceof, so a subclass key never equals this key.
      if ((object == null) || (getClass() != object.getClass())) {
        return false;
      }
      DataObjVarColumnsEntityKey passedEntityKey = (DataObjVarColumnsEntityKey) object;
      if (this.dataobjVarColumnId != passedEntityKey.dataobjVarColumnId) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode () {
      return hashCode;
    }

    @Override
    public String toString () {
      // For id 42 this prints "[42]".
      return "[" + this.dataobjVarColumnId + "]";
    }
  }

  @Override
  public Entity getCopy (EntityDataSet parentDataSet) {
    // Delegates to the copy constructor, so the copy belongs to the given data set and starts
    // without a related bean.
    return new DataObj_Var_Columns(parentDataSet, this);
  }

  @Override
  public String getTableNameInDataBase () {
    return "DataObj_Var_Columns";
  }

  @Override
  public EntityDataSet getParentDataSet () {
    return this.parentDataSet;
  }

  @Override
  public void setParentDataSet (EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
  }

  @Override
  public EntityKey getPrimaryKey () {
    // dataobjVarColumnId is unboxed into the key's long, so this needs the id to be set. A null id
    // throws NullPointerException.
    return new DataObjVarColumnsEntityKey(this.dataobjVarColumnId);
  }

  /**
   * Builds a Row that carries only the primary key column, enough to identify this row in the
   * table.
   */
  @Override
  public Row getRowWithPK () {
    Row row = new Row("DataObj_Var_Columns");
    row.set("DATAOBJ_VAR_COLUMN_ID", dataobjVarColumnId);
    return row;
  }

  @Override
  public Criteria getPrimaryKeyCriteria () {
    Criteria pkCriteria = null;
    Column DATAOBJ_VAR_COLUMN_IDColumn = new Column("DataObj_Var_Columns", "DATAOBJ_VAR_COLUMN_ID");
    // Matches the table row whose DATAOBJ_VAR_COLUMN_ID equals this entity's id. Code 0 is the
    // same code the BeanPredicate factories below use for equality.
    pkCriteria = new Criteria(DATAOBJ_VAR_COLUMN_IDColumn, this.dataobjVarColumnId, 0);
    return pkCriteria;
  }

  //ColumnDetails
  private static String[] pkColumns = {"DATAOBJ_VAR_COLUMN_ID"};
  /**
   * Primary key column value. equals and hashCode depend only on this field.
   */
  private Long dataobjVarColumnId;
  /**
   * Foreign key pointing to DataObj_Var_Tables. updateRelations uses it to find
   * dataobjVarTableIdBean.
   */
  private Long dataobjVarTableId;
  private String columnName;
  /**
   * Related parent entity, filled in by updateRelations and not by the update methods.
   */
  private DataObj_Var_Tables dataobjVarTableIdBean;

  /**
   * To get the primary key column details for this entity.
   */
  public static String[] getPKColumnDetails () {
    return pkColumns;
  }

  /**
   * To check whether the given columns are part of primary key or not.
   */
  public static boolean isPrimaryKey (String... keys) {
    // Returns true only if every given name is in pkColumns. For example,
    // ("DATAOBJ_VAR_COLUMN_ID") gives true and ("DATAOBJ_VAR_COLUMN_ID", "COLUMN_NAME") gives
    // false. A call with no arguments gives true because the loop never runs.
    for (int i = 0; i < keys.length; i++) {
      if (!(ArrayUtils.contains(pkColumns, keys[i]))) {
        return false;
      }
    }
    return true;
  }

  /**
   * To get the value of column by passing the name of the column.
   */
  @Override
  public Object get (String columnName) {
    // Column names are matched exactly, case included. Any other name falls through and returns
    // null.
    if ("DATAOBJ_VAR_COLUMN_ID".equals(columnName)) {
      return getDataobjVarColumnId();
    }
    else if ("DATAOBJ_VAR_TABLE_ID".equals(columnName)) {
      return getDataobjVarTableId();
    }
    else if ("COLUMN_NAME".equals(columnName)) {
      return getColumnName();
    }
    return null;
  }

  /**
   * To set the value of DATAOBJ_VAR_COLUMN_ID column.
   */
  public void setDataobjVarColumnId (Long dataobjVarColumnId) {
    this.dataobjVarColumnId = dataobjVarColumnId;
  }

  public Long getDataobjVarColumnId () {
    return this.dataobjVarColumnId;
  }

  /**
   * To set the value of DATAOBJ_VAR_TABLE_ID column.
   */
  public void setDataobjVarTableId (Long dataobjVarTableId) {
    this.dataobjVarTableId = dataobjVarTableId;
  }

  public Long getDataobjVarTableId () {
    return this.dataobjVarTableId;
  }

  /**
   * To set the value of COLUMN_NAME column.
   */
  public void setColumnName (String columnName) {
    this.columnName = columnName;
  }

  public String getColumnName () {
    return this.columnName;
  }

  public void setDataobjVarTableIdBean (DataObj_Var_Tables dataobjVarTableIdBean) {
    this.dataobjVarTableIdBean = dataobjVarTableIdBean;
  }

  public DataObj_Var_Tables getDataobjVarTableIdBean () {
    return this.dataobjVarTableIdBean;
  }

  /**
   * To get the predicate required to check if the existing value in entity is equal to value passed for a particular column.
   *
   * @param dataobjVarColumnId
   */
  public static Predicate getPKPredicate (Long dataobjVarColumnId) {
    // Wraps the single id-equality predicate in an all-of predicate, which matches exactly when
    // the id matches.
    return PredicateUtils.allPredicate(new Predicate[]{dataobjVarColumnIdEqual(dataobjVarColumnId)});
  }

  /**
   * To update the values of entity from the given table row.
   */
  @Override
  public void update (Row row) throws DataAccessException, IllegalArgumentException {
    // A null row is ignored and leaves every field as it was.
    if (row == null) {
      return;
    }
    // The row must come from the DataObj_Var_Columns table, or the casts below could pick up
    // another table's values.
    if (!(row.getOriginalTableName().equals(getTableNameInDataBase()))) {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // Sets all three fields from the row. The casts assume the columns hold a Long, a Long and a
    // String.
    setDataobjVarColumnId((Long) row.get("DATAOBJ_VAR_COLUMN_ID"));
    setDataobjVarTableId((Long) row.get("DATAOBJ_VAR_TABLE_ID"));
    setColumnName((String) row.get("COLUMN_NAME"));
  }

  @Override
  public void update (EntityRow row) throws SQLException {
    if (row != null) {
      if (!(row.getTableName().equals(getTableNameInDataBase()))) {
        throw new IllegalArgumentException("Table names do not match");
      }
      // EntityRow positions 0, 1 and 2 map to DATAOBJ_VAR_COLUMN_ID, DATAOBJ_VAR_TABLE_ID and
      // COLUMN_NAME. Any reordering must be made in both branches.
      if (row.allColumnValuesPresent()) {
        setDataobjVarColumnId((Long) row.get(0));
        setDataobjVarTableId((Long) row.get(1));
        setColumnName((String) row.get(2));
      }
      else {
        // In a partial row only the columns that are present get overwritten, so absent columns
        // keep their current values instead of becoming null.
        if (row.isColumnValuePresent(0)) {
          setDataobjVarColumnId((Long) row.get(0));
        }
        if (row.isColumnValuePresent(1)) {
          setDataobjVarTableId((Long) row.get(1));
        }
        if (row.isColumnValuePresent(2)) {
          setColumnName((String) row.get(2));
        }
      }
    }
  }

  /*
   * To update related entities for the entity.
   */
  @Override
  public void updateRelations () {
    // Needs parentDataSet to be set whenever dataobjVarTableId is non-null, since both lookups go
    // through it.
    DataObj_Var_Tables dataObjVarColumnsFkEntity = null;
    if (dataobjVarTableId != null) {
      // If DATAOBJ_VAR_TABLE_ID is the parent table's primary key, a direct key lookup is used.
      // Otherwise the parent is found by matching a predicate on that column.
      if (DataObj_Var_Tables.isPrimaryKey("DATAOBJ_VAR_TABLE_ID")) {
        DataObj_Var_Tables.DataObjVarTablesEntityKey key = new DataObj_Var_Tables.DataObjVarTablesEntityKey(dataobjVarTableId);
        dataObjVarColumnsFkEntity = (DataObj_Var_Tables) parentDataSet.getEntity("DataObj_Var_Tables", key);
      }
      else {
        BeanPredicate dataObjVarColumnsFkPredicate = DataObj_Var_Tables.dataobjVarTableIdEqual(this.dataobjVarTableId);
        dataObjVarColumnsFkEntity = (DataObj_Var_Tables) parentDataSet.getEntity(dataObjVarColumnsFkPredicate);
      }
    }
    // When no parent is found, the previous bean and index entry are left as they were rather than
    // cleared.
    if (dataObjVarColumnsFkEntity != null) {
      setDataobjVarTableIdBean(dataObjVarColumnsFkEntity);
      // Records in the data set that this row points to the found parent through
      // DATAOBJ_VAR_TABLE_ID.
      parentDataSet.updateRelationIndex(dataObjVarColumnsFkEntity, this, "DATAOBJ_VAR_TABLE_ID");
    }
  }

  /**
   * To evaluate the specified bean predicate conditions with the existing entities.
   *
   * @param columnName- column name to be evaluated
   * @param obj- value of the passed column name for comparison
   * @param operator- comparison type
   * @return true if the passed column type matches with value based on the operator and false for invalid column name or unmatched value
   */
  @Override
  public boolean evaluate (String columnName, Object obj, int operator) {
    // Operator codes map as follows: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less
    // or equal, 7 less, 8 in, 9 not in. The two id columns accept only these codes.
    if ("DATAOBJ_VAR_COLUMN_ID".equals(columnName)) {
      switch (operator) {
        case 0 :
          return BeanPredicateUtil.equal(this.getDataobjVarColumnId(), obj);
        case 1 :
          return BeanPredicateUtil.notEqual(this.getDataobjVarColumnId(), obj);
        case 4 :
          // Range operators cast obj to Long and in/notIn cast it to Collection, so a value of the
          // wrong type throws ClassCastException instead of returning false.
          return BeanPredicateUtil.greaterThanOrEqual(this.getDataobjVarColumnId(), (Long) obj);
        case 5 :
          return BeanPredicateUtil.greaterThan(this.getDataobjVarColumnId(), (Long) obj);
        case 6 :
          return BeanPredicateUtil.lessThanOrEqual(this.getDataobjVarColumnId(), (Long) obj);
        case 7 :
          return BeanPredicateUtil.lessThan(this.getDataobjVarColumnId(), (Long) obj);
        case 8 :
          return BeanPredicateUtil.in(this.getDataobjVarColumnId(), (Collection) obj);
        case 9 :
          return BeanPredicateUtil.notIn(this.getDataobjVarColumnId(), (Collection) obj);
      }
    }
    else if ("DATAOBJ_VAR_TABLE_ID".equals(columnName)) {
      switch (operator) {
        case 0 :
          return BeanPredicateUtil.equal(this.getDataobjVarTableId(), obj);
        case 1 :
          return BeanPredicateUtil.notEqual(this.getDataobjVarTableId(), obj);
        case 4 :
          return BeanPredicateUtil.greaterThanOrEqual(this.getDataobjVarTableId(), (Long) obj);
        case 5 :
          return BeanPredicateUtil.greaterThan(this.getDataobjVarTableId(), (Long) obj);
        case 6 :
          return BeanPredicateUtil.lessThanOrEqual(this.getDataobjVarTableId(), (Long) obj);
        case 7 :
          return BeanPredicateUtil.lessThan(this.getDataobjVarTableId(), (Long) obj);
        case 8 :
          return BeanPredicateUtil.in(this.getDataobjVarTableId(), (Collection) obj);
        case 9 :
          return BeanPredicateUtil.notIn(this.getDataobjVarTableId(), (Collection) obj);
      }
    }
    else if ("COLUMN_NAME".equals(columnName)) {
      // The string column also accepts codes 10 to 13: starts with, ends with, contains and does
      // not contain.
      switch (operator) {
        case 0 :
          return BeanPredicateUtil.equal(this.getColumnName(), obj);
        case 1 :
          return BeanPredicateUtil.notEqual(this.getColumnName(), obj);
        case 4 :
          return BeanPredicateUtil.greaterThanOrEqual(this.getColumnName(), (String) obj);
        case 5 :
          return BeanPredicateUtil.greaterThan(this.getColumnName(), (String) obj);
        case 6 :
          return BeanPredicateUtil.lessThanOrEqual(this.getColumnName(), (String) obj);
        case 7 :
          return BeanPredicateUtil.lessThan(this.getColumnName(), (String) obj);
        case 8 :
          return BeanPredicateUtil.in(this.getColumnName(), (Collection) obj);
        case 9 :
          return BeanPredicateUtil.notIn(this.getColumnName(), (Collection) obj);
        case 10 :
          return BeanPredicateUtil.startsWith(this.getColumnName(), (String) obj);
        case 11 :
          return BeanPredicateUtil.endsWith(this.getColumnName(), (String) obj);
        case 12 :
          return BeanPredicateUtil.contains(this.getColumnName(), (String) obj);
        case 13 :
          return BeanPredicateUtil.notContains(this.getColumnName(), (String) obj);
      }
    }
    // Reached for an unknown column name or for an operator code the column does not handle, such
    // as 2 or 3, or 10 on an id column.
    return false;
  }

  /**
   * To check if two beans are equal, by comparing the primary keys of both the entities.
   */
  @Override
  public boolean equals (Object object) {
    // Compares only DATAOBJ_VAR_COLUMN_ID. Two entities whose ids are both null count as equal,
    // and a null id never equals a non-null one.
    if (object == null) {
      return false;
    }
    if (this == object) {
      return true;
    }
    if (!(object instanceof DataObj_Var_Columns)) {
      return false;
    }
    DataObj_Var_Columns passedDataObj_Var_Columns = (DataObj_Var_Columns) object;
    boolean isPassedDataobjVarColumnIdNull = passedDataObj_Var_Columns.getDataobjVarColumnId() == null;
    boolean isThisDataobjVarColumnIdNull = this.dataobjVarColumnId == null;

    if ((isPassedDataobjVarColumnIdNull) || (isThisDataobjVarColumnIdNull)) {
      if (isPassedDataobjVarColumnIdNull != isThisDataobjVarColumnIdNull) {
        return false;
      }
    }
    else {
      if (!(passedDataObj_Var_Columns.getDataobjVarColumnId().equals(this.dataobjVarColumnId))) {
        return false;
      }
    }
    return true;
  }

  @Override
  public int hashCode () {
    // Computed once and cached. For id 5 it gives -1 + Long.hashCode(5) = 4. A null id returns -1
    // and is not cached, and an id whose hash is 0 also leaves -1. Once cached, the value stays
    // fixed even if setDataobjVarColumnId later changes the id.
    if ((hashCode == -1) && (dataobjVarColumnId != null)) {
      hashCode += this.dataobjVarColumnId.hashCode();
    }
    return hashCode;
  }

  /**
   * To get the string representation of the bean.
   */
  @Override
  public String toString () {
    // Produces text such as
    // DataObj_Var_Columns={DATAOBJ_VAR_COLUMN_ID=5,DATAOBJ_VAR_TABLE_ID=2,COLUMN_NAME=name}. A
    // null field prints as "null".
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("DATAOBJ_VAR_COLUMN_ID");
    sb.append(equal);
    sb.append(getDataobjVarColumnId());
    sb.append(comma);
    sb.append("DATAOBJ_VAR_TABLE_ID");
    sb.append(equal);
    sb.append(getDataobjVarTableId());
    sb.append(comma);
    sb.append("COLUMN_NAME");
    sb.append(equal);
    sb.append(getColumnName());
    sb.append("}");
    return sb.toString();
  }

  @Override
  public void writeExternal (ObjectOutput out) throws IOException {

    // Each field is written as a marker byte, 'p' for null or 's' for present, followed by the
    // value only when it is present. readExternal must read the fields in this same order.
    if (this.dataobjVarColumnId == null) {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      out.writeLong(this.dataobjVarColumnId);
    }
    if (this.dataobjVarTableId == null) {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      out.writeLong(this.dataobjVarTableId);
    }
    if (this.columnName == null) {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      // writeUTF uses modified UTF-8 with a two-byte length, so a name whose encoded form exceeds
      // 65535 bytes makes this throw.
      out.writeUTF(this.columnName);
    }
  }

  @Override
  public void readExternal (ObjectInput in) throws IOException, ClassNotFoundException {

    // The boxed Byte is unboxed when compared with 'p'. Any byte other than 'p' is taken to mean a
    // value follows.
    Byte controlByte = null;
    controlByte = in.readByte();
    // When the marker is 'p' the field is not assigned and keeps whatever value the object already
    // had.
    if (controlByte != 'p') {
      this.dataobjVarColumnId = in.readLong();
    }
    controlByte = in.readByte();
    if (controlByte != 'p') {
      this.dataobjVarTableId = in.readLong();
    }
    controlByte = in.readByte();
    if (controlByte != 'p') {
      this.columnName = in.readUTF();
    }
  }

  /**
   * Each factory below tags a value with the same operator code that evaluate switches on, so this
   * code and that switch must stay in step.
   */
  public static BeanPredicate dataobjVarColumnIdEqual (Long dataobjVarColumnId) {
    return new BeanPredicate("DataObj_Var_Columns", "DATAOBJ_VAR_COLUMN_ID", dataobjVarColumnId, 0);
  }

  public static BeanPredicate dataobjVarColumnIdGreaterThanOrEqual (Long dataobjVarColumnId) {
    return new BeanPredicate("DataObj_Var_Columns", "DATAOBJ_VAR_COLUMN_ID", dataobjVarColumnId, 4);
  }

  public static BeanPredicate dataobjVarColumnIdGreaterThan (Long dataobjVarColumnId) {
    return new BeanPredicate("DataObj_Var_Columns", "DATAOBJ_VAR_COLUMN_ID", dataobjVarColumnId, 5);
  }

  /**
   * The In and NotIn factories take a List, which evaluate receives as a Collection for codes 8
   * and 9.
   */
  public static BeanPredicate dataobjVarColumnIdIn (List<Long> dataobjVarColumnId) {
    return new BeanPredicate("DataObj_Var_Columns", "DATAOBJ_VAR_COLUMN_ID", dataobjVarColumnId, 8);
  }

  public static BeanPredicate dataobjVarColumnIdLessThanOrEqual (Long dataobjVarColumnId) {
    return new BeanPredicate("DataObj_Var_Columns", "DATAOBJ_VAR_COLUMN_ID", dataobjVarColumnId, 6);
  }

  public static BeanPredicate dataobjVarColumnIdLessThan (Long dataobjVarColumnId) {
    return new BeanPredicate("DataObj_Var_Columns", "DATAOBJ_VAR_COLUMN_ID", dataobjVarColumnId, 7);
  }

  public static BeanPredicate dataobjVarColumnIdNotEqual (Long dataobjVarColumnId) {
    return new BeanPredicate("DataObj_Var_Columns", "DATAOBJ_VAR_COLUMN_ID", dataobjVarColumnId, 1);
  }

  public static BeanPredicate dataobjVarColumnIdNotIn (List<Long> dataobjVarColumnId) {
    return new BeanPredicate("DataObj_Var_Columns", "DATAOBJ_VAR_COLUMN_ID", dataobjVarColumnId, 9);
  }

  public static BeanPredicate dataobjVarTableIdEqual (Long dataobjVarTableId) {
    return new BeanPredicate("DataObj_Var_Columns", "DATAOBJ_VAR_TABLE_ID", dataobjVarTableId, 0);
  }

  public static BeanPredicate dataobjVarTableIdGreaterThanOrEqual (Long dataobjVarTableId) {
    return new BeanPredicate("DataObj_Var_Columns", "DATAOBJ_VAR_TABLE_ID", dataobjVarTableId, 4);
  }

  public static BeanPredicate dataobjVarTableIdGreaterThan (Long dataobjVarTableId) {
    return new BeanPredicate("DataObj_Var_Columns", "DATAOBJ_VAR_TABLE_ID", dataobjVarTableId, 5);
  }

  public static BeanPredicate dataobjVarTableIdIn (List<Long> dataobjVarTableId) {
    return new BeanPredicate("DataObj_Var_Columns", "DATAOBJ_VAR_TABLE_ID", dataobjVarTableId, 8);
  }

  public static BeanPredicate dataobjVarTableIdLessThanOrEqual (Long dataobjVarTableId) {
    return new BeanPredicate("DataObj_Var_Columns", "DATAOBJ_VAR_TABLE_ID", dataobjVarTableId, 6);
  }

  public static BeanPredicate dataobjVarTableIdLessThan (Long dataobjVarTableId) {
    return new BeanPredicate("DataObj_Var_Columns", "DATAOBJ_VAR_TABLE_ID", dataobjVarTableId, 7);
  }

  public static BeanPredicate dataobjVarTableIdNotEqual (Long dataobjVarTableId) {
    return new BeanPredicate("DataObj_Var_Columns", "DATAOBJ_VAR_TABLE_ID", dataobjVarTableId, 1);
  }

  public static BeanPredicate dataobjVarTableIdNotIn (List<Long> dataobjVarTableId) {
    return new BeanPredicate("DataObj_Var_Columns", "DATAOBJ_VAR_TABLE_ID", dataobjVarTableId, 9);
  }

  /**
   * The four substring factories are defined only for COLUMN_NAME, matching codes 10 to 13 in
   * evaluate.
   */
  public static BeanPredicate columnNameContains (String columnName) {
    return new BeanPredicate("DataObj_Var_Columns", "COLUMN_NAME", columnName, 12);
  }

  public static BeanPredicate columnNameEndsWith (String columnName) {
    return new BeanPredicate("DataObj_Var_Columns", "COLUMN_NAME", columnName, 11);
  }

  public static BeanPredicate columnNameNotContains (String columnName) {
    return new BeanPredicate("DataObj_Var_Columns", "COLUMN_NAME", columnName, 13);
  }

  public static BeanPredicate columnNameStartsWith (String columnName) {
    return new BeanPredicate("DataObj_Var_Columns", "COLUMN_NAME", columnName, 10);
  }

  public static BeanPredicate columnNameEqual (String columnName) {
    return new BeanPredicate("DataObj_Var_Columns", "COLUMN_NAME", columnName, 0);
  }

  public static BeanPredicate columnNameIn (List<String> columnName) {
    return new BeanPredicate("DataObj_Var_Columns", "COLUMN_NAME", columnName, 8);
  }

  public static BeanPredicate columnNameNotEqual (String columnName) {
    return new BeanPredicate("DataObj_Var_Columns", "COLUMN_NAME", columnName, 1);
  }

  public static BeanPredicate columnNameNotIn (List<String> columnName) {
    return new BeanPredicate("DataObj_Var_Columns", "COLUMN_NAME", columnName, 9);
  }

  /**
   * Joins DataObj_Var_Tables as the base table to DataObj_Var_Columns as the referenced table, on
   * DATAOBJ_VAR_TABLE_ID on both sides.
   */
  public static Join getDataobjVarTableIdJoin (int joinType) {
    String[] baseColumns = {"DATAOBJ_VAR_TABLE_ID"};
    String[] refColumns = {"DATAOBJ_VAR_TABLE_ID"};
    Join join = new Join("DataObj_Var_Tables", "DataObj_Var_Columns", baseColumns, refColumns, joinType);
    return join;
  }

  /**
   * Same column pair as above, but with DataObj_Var_Columns as the base table and
   * DataObj_Var_Tables as the referenced one.
   */
  public static Join getReversedDataobjVarTableIdJoin (int joinType) {
    String[] refColumns = {"DATAOBJ_VAR_TABLE_ID"};
    String[] baseColumns = {"DATAOBJ_VAR_TABLE_ID"};
    Join join = new Join("DataObj_Var_Columns", "DataObj_Var_Tables", baseColumns, refColumns, joinType);
    return join;
  }

  public static Join getDataobjVarTableIdJoin (int joinType, String baseTableAlias, String refTableAlias) {
    String[] baseColumns = {"DATAOBJ_VAR_TABLE_ID"};
    String[] refColumns = {"DATAOBJ_VAR_TABLE_ID"};
    // A null or empty alias gives an unaliased Table, so callers may pass either one to mean no
    // alias.
    Table baseTable = ((baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("DataObj_Var_Tables") : new Table("DataObj_Var_Tables", baseTableAlias));
    Table refTable = ((refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("DataObj_Var_Columns") : new Table("DataObj_Var_Columns", refTableAlias));
    Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    return join;
  }

  public static Join getReversedDataobjVarTableIdJoin (int joinType, String baseTableAlias, String refTableAlias) {
    String[] refColumns = {"DATAOBJ_VAR_TABLE_ID"};
    String[] baseColumns = {"DATAOBJ_VAR_TABLE_ID"};
    // Here refTableAlias applies to DataObj_Var_Tables and baseTableAlias to DataObj_Var_Columns,
    // the reverse of the unreversed method.
    Table refTable = ((refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("DataObj_Var_Tables") : new Table("DataObj_Var_Tables", refTableAlias));
    Table baseTable = ((baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("DataObj_Var_Columns") : new Table("DataObj_Var_Columns", baseTableAlias));
    Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    return join;
  }
}
