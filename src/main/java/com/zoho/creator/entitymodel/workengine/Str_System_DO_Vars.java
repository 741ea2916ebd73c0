/*
 * Maps one row of the Str_System_DO_Vars table to an entity that lives in an EntityDataSet. The
 * row is keyed by STRING_EXPRESSION_ID and also carries DATAOBJ_EXPRESSION_ID, TABLE_NAME,
 * COLUMN_NAME and TYPE. Values are loaded through update, from either a persistence Row or a
 * positional EntityRow. After that, updateRelations uses the parent data set to attach the
 * matching String_Expressions and DataObj_Expressions beans, so parentDataSet must be set before
 * that call. The same five columns, in one fixed order, drive get, evaluate, toString and the
 * marker-byte serialization, while static factories build BeanPredicate filters and query Joins
 * against the two referenced tables.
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
 * Every column field is a boxed, nullable value that stays null until a setter, update or
 * readExternal fills it. Identity, equals and hashCode rest on STRING_EXPRESSION_ID alone.
 */
public class Str_System_DO_Vars implements Entity, Externalizable {

  /**
   * Fixed stream identifier for the class; changing it makes instances serialized under the old
   * value unreadable.
   */
  static final long serialVersionUID = -1838829750L;

  /**
   * Cached hash where -1 means not yet computed; see hashCode for how the cached value is built
   * from the id.
   */
  private int hashCode = -1;
  /**
   * Owning data set; updateRelations looks related entities up through it, so it must be non-null
   * before that call whenever either foreign key is set.
   */
  private EntityDataSet parentDataSet = null;

  /**
   * Leaves parentDataSet null, so setParentDataSet must run before updateRelations. Externalizable
   * deserialization also creates instances through this public no-arg constructor.
   */
  public Str_System_DO_Vars () {
    hashCode = -1;
  }

  public Str_System_DO_Vars (EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }

  public Str_System_DO_Vars (EntityDataSet parentDataSet, Str_System_DO_Vars e) {
    // Copies only the five column values. The related beans and the cached hash are not carried
    // over, so the copy must run updateRelations against its new data set to get its links back.
    Str_System_DO_Vars str_System_DO_Vars = e;
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    stringExpressionId = str_System_DO_Vars.getStringExpressionId();
    dataobjExpressionId = str_System_DO_Vars.getDataobjExpressionId();
    tableName = str_System_DO_Vars.getTableName();
    columnName = str_System_DO_Vars.getColumnName();
    type = str_System_DO_Vars.getType();
  }

  /**
   * Value key for data set lookups. Equality and hash depend only on stringExpressionId, so two
   * entities with the same id map to the same key whatever their other columns hold.
   */
  public static class StrSystemDOVarsEntityKey implements EntityKey {
    private final int hashCode;
    private final long stringExpressionId;

    public StrSystemDOVarsEntityKey(long stringExpressionId) {
      this.stringExpressionId = stringExpressionId;
      // The hash is computed once because the id is final; for example, Long.hashCode(5L) gives 5.
      hashCode = Long.hashCode(stringExpressionId);
    }

    @Override
    public boolean equals(Object object) {
      if (this == object)
        return true;
      // The exact class comparison stops an instance of any subclass from equalling this key.
      if (object == null || getClass() != object.getClass())
        return false;
      StrSystemDOVarsEntityKey passedEntityKey = (StrSystemDOVarsEntityKey) object;

      if (stringExpressionId != passedEntityKey.stringExpressionId)
        return false;
      return true;
    }

    @Override
    public int hashCode() {
      return hashCode;
    }

    @Override
    public String toString() {
      // Prints just the id in brackets, so an id of 42 prints as [42].
      return "[" + stringExpressionId + "]";
    }
  }

  /**
   * Returns a new copy of this entity that belongs to the given DataSet.
   */
  @Override
  public Entity getCopy(EntityDataSet parentDataSet) {
    return new Str_System_DO_Vars(parentDataSet, this);
  }

  /**
   * Get the Table name to which this bean is mapped in database.
   */
  public String getTableNameInDataBase() {
    // Constant compared by both update methods to reject rows that come from another table.
    return "Str_System_DO_Vars";
  }

  /**
   * Get the reference to the DataSet to which this Entity belongs.
   */
  public EntityDataSet getParentDataSet() {
    return parentDataSet;
  }

  /**
   * Set the reference to the DataSet to which this Entity belongs.
   * Used internally to have a reference of the Parent when this Entity is part of a DataSet.
   * @param parentDataSet
   */
  public void setParentDataSet(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
  }

  /**
   * Get the PrimaryKey for this Entity instance.
   * This key may be used to compare two instances.
   * @return EntityKey Object
   */
  public EntityKey getPrimaryKey() {
    // The key constructor takes a primitive long, so stringExpressionId is unboxed here and must
    // be non-null, or a NullPointerException is thrown.
    return new StrSystemDOVarsEntityKey(stringExpressionId);
  }

  /**
   * Get the adventnet primary key Row for this entity instance
   */
  public Row getRowWithPK() {
    Row row = new Row("Str_System_DO_Vars");
    // Only the key column is set; the other four columns are left unset in the returned Row.
    row.set("STRING_EXPRESSION_ID",stringExpressionId);
    return row;
  }

  /**
   * Get the criteria for primary key to be used against the database.
   * @return Criteria
   */
  public Criteria getPrimaryKeyCriteria() {
    Criteria pkCriteria = null;
    Column STRING_EXPRESSION_IDColumn = new Column("Str_System_DO_Vars", "STRING_EXPRESSION_ID");
    // Built from the id as it is now; a later setStringExpressionId does not change a criteria
    // that was already returned.
    pkCriteria = new Criteria(STRING_EXPRESSION_IDColumn, stringExpressionId, 0);
    return pkCriteria;
  }

  /**
   * Read by isPrimaryKey and returned as-is by getPKColumnDetails, so writing into that returned
   * array changes what isPrimaryKey accepts.
   */
  private static String pkColumns[] = { "STRING_EXPRESSION_ID" };
  private Long stringExpressionId;
  private Long dataobjExpressionId;
  private String tableName;
  private String columnName;
  private Long type;
  /**
   * Related beans filled by updateRelations from parentDataSet. They are not serialized, copied or
   * compared by equals.
   */
  private String_Expressions stringExpressionIdBean;
  private DataObj_Expressions dataobjExpressionIdBean;

  /**
   * Get a string array of all primary key column names.
   * This method returns String array object containing all field names,
   * that are part of primary key for the Entity.
   */
  public static String[] getPKColumnDetails() {
    return pkColumns;
  }

  /**
   * Check if one or more fields are part of this Entity's primary key
   * Returns true if all the passed field names are primary key columns of this entity.
   * @param keys
   * @return boolean
   */
  public static boolean isPrimaryKey(String... keys) {
    // Every passed name must be a key column. With no arguments the loop never runs and the result
    // is true. Example: ("STRING_EXPRESSION_ID") gives true, while ("STRING_EXPRESSION_ID",
    // "TYPE") stops at TYPE and gives false.
    for(int i=0;i<keys.length;i++) {
      if(!ArrayUtils.contains(pkColumns, keys[i])) {
        return false;
      }
    }
    return true;
  }

  /**
   * Get value for any one field of this Entity instance.
   * This method accepts field name as a parameter and returns the associated value.
   * @param columnName field name whose value is to be obtained
   */
  public Object get(String columnName) {
    // Names are matched case-sensitively against the database column names, not the Java field
    // names, so the table name is fetched with "TABLE_NAME", not "tableName".
    if("STRING_EXPRESSION_ID".equals(columnName)){ return getStringExpressionId();} else if("DATAOBJ_EXPRESSION_ID".equals(columnName)){ return getDataobjExpressionId();} else if("TABLE_NAME".equals(columnName)){ return getTableName();} else if("COLUMN_NAME".equals(columnName)){ return getColumnName();} else if("TYPE".equals(columnName)){ return getType();}
    // An unknown or null name returns null, which looks the same as a column whose value is null.
    return null;
  }

  /**
   * Set value for STRING_EXPRESSION_ID.
   */
  public void setStringExpressionId(Long stringExpressionId) {
    this.stringExpressionId = stringExpressionId;
  }

  /**
   * Get value for STRING_EXPRESSION_ID.
   */
  public Long getStringExpressionId() {
    return stringExpressionId;
  }

  /**
   * Set value for DATAOBJ_EXPRESSION_ID.
   */
  public void setDataobjExpressionId(Long dataobjExpressionId) {
    this.dataobjExpressionId = dataobjExpressionId;
  }

  /**
   * Get value for DATAOBJ_EXPRESSION_ID.
   */
  public Long getDataobjExpressionId() {
    return dataobjExpressionId;
  }

  /**
   * Set value for TABLE_NAME.
   */
  public void setTableName(String tableName) {
    this.tableName = tableName;
  }

  /**
   * Get value for TABLE_NAME.
   */
  public String getTableName() {
    return tableName;
  }

  /**
   * Set value for COLUMN_NAME.
   */
  public void setColumnName(String columnName) {
    this.columnName = columnName;
  }

  /**
   * Get value for COLUMN_NAME.
   */
  public String getColumnName() {
    return columnName;
  }

  /**
   * Set value for TYPE.
   */
  public void setType(Long type) {
    this.type = type;
  }

  /**
   * Get value for TYPE.
   */
  public Long getType() {
    return type;
  }

  /**
   * Set parent bean for stringExpressionId
   */
  public void setStringExpressionIdBean(String_Expressions stringExpressionIdBean) {
    this.stringExpressionIdBean = stringExpressionIdBean;
  }

  /**
   * Get parent bean for stringExpressionId
   */
  public String_Expressions getStringExpressionIdBean() {
    return stringExpressionIdBean;
  }

  /**
   * Set parent bean for dataobjExpressionId
   */
  public void setDataobjExpressionIdBean(DataObj_Expressions dataobjExpressionIdBean) {
    this.dataobjExpressionIdBean = dataobjExpressionIdBean;
  }

  /**
   * Get parent bean for dataobjExpressionId
   */
  public DataObj_Expressions getDataobjExpressionIdBean() {
    return dataobjExpressionIdBean;
  }

  /**
   * Builds an in-memory key filter from this class's own stringExpressionIdEqual, using code 0,
   * which evaluate sends to BeanPredicateUtil.equal.
   */
  public static Predicate getPKPredicate(Long stringExpressionId) {
    // allPredicate over a one-element array matches exactly when that single predicate matches.
    return PredicateUtils.allPredicate(new Predicate[]{stringExpressionIdEqual(stringExpressionId)});
  }

  /**
   * Update the bean values from Row;
   * @param row
   * @throws DataAccessException, IllegalArgumentException
   */
  public void update(Row row) throws DataAccessException,IllegalArgumentException {
    // A null row is ignored and leaves the entity unchanged rather than clearing it.
    if(row == null){
      return;
    }
    // The check runs before any setter, so a row from another table throws without touching a
    // field.
    if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // Each value is cast directly. A column held as another Java type fails with
    // ClassCastException partway through, and the fields set before it stay overwritten.
    setStringExpressionId((Long) row.get("STRING_EXPRESSION_ID"));
    setDataobjExpressionId((Long) row.get("DATAOBJ_EXPRESSION_ID"));
    setTableName((String) row.get("TABLE_NAME"));
    setColumnName((String) row.get("COLUMN_NAME"));
    setType((Long) row.get("TYPE"));
  }

  /**
   * Update the bean values from EntityRow;
   * @param row
   * @throws SQLException, IllegalArgumentException
   */
  public void update(EntityRow row) throws SQLException {
    // As in the Row overload, null is a no-op, and a wrong table name throws before any field
    // changes.
    if(row == null){
      return;
    }
    if(!row.getTableName().equals(getTableNameInDataBase())){
      throw new IllegalArgumentException("Table names do not match");
    }
    // When every column is present, all five are copied, nulls included. Otherwise only the
    // present columns are copied and the rest keep their current values, so a partial row patches
    // the entity.
    if(row.allColumnValuesPresent()){
      // Positions 0 to 4 follow the order STRING_EXPRESSION_ID, DATAOBJ_EXPRESSION_ID, TABLE_NAME,
      // COLUMN_NAME, TYPE, the same order used by get, toString and the serialized form.
      setStringExpressionId((Long) row.get(0));
      setDataobjExpressionId((Long) row.get(1));
      setTableName((String) row.get(2));
      setColumnName((String) row.get(3));
      setType((Long) row.get(4));

    } else {
      // Example: for a row holding only positions 0 and 4, just the id and TYPE are replaced, and
      // the three middle fields stay as they were.
      if(row.isColumnValuePresent(0)) {
        setStringExpressionId((Long) row.get(0));
      }
      if(row.isColumnValuePresent(1)) {
        setDataobjExpressionId((Long) row.get(1));
      }
      if(row.isColumnValuePresent(2)) {
        setTableName((String) row.get(2));
      }
      if(row.isColumnValuePresent(3)) {
        setColumnName((String) row.get(3));
      }
      if(row.isColumnValuePresent(4)) {
        setType((Long) row.get(4));
      }
    }
  }

  /**
   * Called internally to update relations
   */
  public void updateRelations() {

  { // Unnamed block for stringExpressionId.
    // Each relation sits in its own block, so its lookup variable is local and the two foreign-key
    // passes stay independent.
    String_Expressions strSystemDoVarsFkEntity = null;

    // A null foreign key skips the lookup entirely. Any bean set earlier is left in place, because
    // the setter runs only on a hit.
    if(stringExpressionId != null) {// No I18N
      // If STRING_EXPRESSION_ID is the key column of String_Expressions, a direct key lookup is
      // used; otherwise the data set is searched with an equality predicate on that column.
      if(String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID")) {// No I18N
        String_Expressions.StringExpressionsEntityKey key = new String_Expressions.StringExpressionsEntityKey(stringExpressionId);
        strSystemDoVarsFkEntity = (String_Expressions) parentDataSet.getEntity("String_Expressions", key);
      } else {
        BeanPredicate strSystemDoVarsFkPredicate = String_Expressions.stringExpressionIdEqual(stringExpressionId);
        strSystemDoVarsFkEntity = (String_Expressions) parentDataSet.getEntity(strSystemDoVarsFkPredicate);
      }
    }

    // On a miss, both the bean and the relation index stay untouched. On a hit, the bean is linked
    // and the parent records this entity under the STRING_EXPRESSION_ID relation.
    if(strSystemDoVarsFkEntity != null) {
      setStringExpressionIdBean(strSystemDoVarsFkEntity);
      parentDataSet.updateRelationIndex(strSystemDoVarsFkEntity, this, "STRING_EXPRESSION_ID");// No I18N
    }
  }

  { // Unnamed block for dataobjExpressionId.
    DataObj_Expressions strSystemDoVarsFk1Entity = null;

    // Follows the same steps as the block above, this time for DATAOBJ_EXPRESSION_ID against
    // DataObj_Expressions.
    if(dataobjExpressionId != null) {// No I18N
      // A key lookup is used when DATAOBJ_EXPRESSION_ID is that table's key; otherwise the data
      // set is searched with DataObj_Expressions' equality predicate.
      if(DataObj_Expressions.isPrimaryKey("DATAOBJ_EXPRESSION_ID")) {// No I18N
        DataObj_Expressions.DataObjExpressionsEntityKey key = new DataObj_Expressions.DataObjExpressionsEntityKey(dataobjExpressionId);
        strSystemDoVarsFk1Entity = (DataObj_Expressions) parentDataSet.getEntity("DataObj_Expressions", key);
      } else {
        BeanPredicate strSystemDoVarsFk1Predicate = DataObj_Expressions.dataobjExpressionIdEqual(dataobjExpressionId);
        strSystemDoVarsFk1Entity = (DataObj_Expressions) parentDataSet.getEntity(strSystemDoVarsFk1Predicate);
      }
    }

    // Only a found entity is linked and recorded under the DATAOBJ_EXPRESSION_ID relation; a miss
    // changes nothing.
    if(strSystemDoVarsFk1Entity != null) {
      setDataobjExpressionIdBean(strSystemDoVarsFk1Entity);
      parentDataSet.updateRelationIndex(strSystemDoVarsFk1Entity, this, "DATAOBJ_EXPRESSION_ID");// No I18N
    }
  }
  }

  /**
   * The operation codes are the ones the static factories below pass. For example,
   * tableNameStartsWith uses 10, which lands in the startsWith branch of the TABLE_NAME block.
   */
  public boolean evaluate(String predicateColumn, Object predicateValue, int operation) {
    // Column names are compared exactly; a name matching none of the five falls to the else branch
    // and returns false.
    if("STRING_EXPRESSION_ID".equals(predicateColumn)) {
      switch(operation) {
        case 0 :
        {
          return BeanPredicateUtil.equal(getStringExpressionId(), predicateValue);
        }
        case 1 :
        {
          return BeanPredicateUtil.notEqual(getStringExpressionId(), predicateValue);
        }
        case 4 :
        {
          // Ordering codes cast the value to the column's type, so a value of another type throws
          // ClassCastException instead of returning false. Only codes 0 and 1 take any Object
          // unchanged.
          return BeanPredicateUtil.greaterThanOrEqual(getStringExpressionId(), (Long)predicateValue);
        }
        case 5 :
        {
          return BeanPredicateUtil.greaterThan(getStringExpressionId(), (Long)predicateValue);
        }
        case 6 :
        {
          return BeanPredicateUtil.lessThanOrEqual(getStringExpressionId(), (Long)predicateValue);
        }
        case 7 :
        {
          return BeanPredicateUtil.lessThan(getStringExpressionId(), (Long)predicateValue);
        }
        case 8 :
        {
          // Codes 8 and 9 expect a Collection; the List built by the In and NotIn factories
          // satisfies this cast.
          return BeanPredicateUtil.in(getStringExpressionId(), ((Collection<Long>)predicateValue));
        }
        case 9 :
        {
          return BeanPredicateUtil.notIn(getStringExpressionId(), ((Collection<Long>)predicateValue));
        }
      }
    } else if("DATAOBJ_EXPRESSION_ID".equals(predicateColumn)) {
      switch(operation) {
        case 0 :
        {
          return BeanPredicateUtil.equal(getDataobjExpressionId(), predicateValue);
        }
        case 1 :
        {
          return BeanPredicateUtil.notEqual(getDataobjExpressionId(), predicateValue);
        }
        case 4 :
        {
          return BeanPredicateUtil.greaterThanOrEqual(getDataobjExpressionId(), (Long)predicateValue);
        }
        case 5 :
        {
          return BeanPredicateUtil.greaterThan(getDataobjExpressionId(), (Long)predicateValue);
        }
        case 6 :
        {
          return BeanPredicateUtil.lessThanOrEqual(getDataobjExpressionId(), (Long)predicateValue);
        }
        case 7 :
        {
          return BeanPredicateUtil.lessThan(getDataobjExpressionId(), (Long)predicateValue);
        }
        case 8 :
        {
          return BeanPredicateUtil.in(getDataobjExpressionId(), ((Collection<Long>)predicateValue));
        }
        case 9 :
        {
          return BeanPredicateUtil.notIn(getDataobjExpressionId(), ((Collection<Long>)predicateValue));
        }
      }
    } else if("TABLE_NAME".equals(predicateColumn)) {
      // Only the two text columns add codes 10 to 13: starts with, ends with, contains and does
      // not contain. The three Long columns have no branch for those codes.
      switch(operation) {
        case 0 :
        {
          return BeanPredicateUtil.equal(getTableName(), predicateValue);
        }
        case 1 :
        {
          return BeanPredicateUtil.notEqual(getTableName(), predicateValue);
        }
        case 4 :
        {
          // Text ordering passes the value as a String to BeanPredicateUtil, so a non-String value
          // throws ClassCastException here.
          return BeanPredicateUtil.greaterThanOrEqual(getTableName(), (String)predicateValue);
        }
        case 5 :
        {
          return BeanPredicateUtil.greaterThan(getTableName(), (String)predicateValue);
        }
        case 6 :
        {
          return BeanPredicateUtil.lessThanOrEqual(getTableName(), (String)predicateValue);
        }
        case 7 :
        {
          return BeanPredicateUtil.lessThan(getTableName(), (String)predicateValue);
        }
        case 8 :
        {
          return BeanPredicateUtil.in(getTableName(), ((Collection<String>)predicateValue));
        }
        case 9 :
        {
          return BeanPredicateUtil.notIn(getTableName(), ((Collection<String>)predicateValue));
        }
        case 10 :
        {
          return BeanPredicateUtil.startsWith(getTableName(), (String)predicateValue);
        }
        case 11 :
        {
          return BeanPredicateUtil.endsWith(getTableName(), (String)predicateValue);
        }
        case 12 :
        {
          return BeanPredicateUtil.contains(getTableName(), (String)predicateValue);
        }
        case 13 :
        {
          return BeanPredicateUtil.notContains(getTableName(), (String)predicateValue);
        }
      }
    } else if("COLUMN_NAME".equals(predicateColumn)) {
      // COLUMN_NAME supports the same twelve codes as TABLE_NAME, with the same casts.
      switch(operation) {
        case 0 :
        {
          return BeanPredicateUtil.equal(getColumnName(), predicateValue);
        }
        case 1 :
        {
          return BeanPredicateUtil.notEqual(getColumnName(), predicateValue);
        }
        case 4 :
        {
          return BeanPredicateUtil.greaterThanOrEqual(getColumnName(), (String)predicateValue);
        }
        case 5 :
        {
          return BeanPredicateUtil.greaterThan(getColumnName(), (String)predicateValue);
        }
        case 6 :
        {
          return BeanPredicateUtil.lessThanOrEqual(getColumnName(), (String)predicateValue);
        }
        case 7 :
        {
          return BeanPredicateUtil.lessThan(getColumnName(), (String)predicateValue);
        }
        case 8 :
        {
          return BeanPredicateUtil.in(getColumnName(), ((Collection<String>)predicateValue));
        }
        case 9 :
        {
          return BeanPredicateUtil.notIn(getColumnName(), ((Collection<String>)predicateValue));
        }
        case 10 :
        {
          return BeanPredicateUtil.startsWith(getColumnName(), (String)predicateValue);
        }
        case 11 :
        {
          return BeanPredicateUtil.endsWith(getColumnName(), (String)predicateValue);
        }
        case 12 :
        {
          return BeanPredicateUtil.contains(getColumnName(), (String)predicateValue);
        }
        case 13 :
        {
          return BeanPredicateUtil.notContains(getColumnName(), (String)predicateValue);
        }
      }
    } else if("TYPE".equals(predicateColumn)) {
      // TYPE supports the same eight codes as the two id columns.
      switch(operation) {
        case 0 :
        {
          return BeanPredicateUtil.equal(getType(), predicateValue);
        }
        case 1 :
        {
          return BeanPredicateUtil.notEqual(getType(), predicateValue);
        }
        case 4 :
        {
          return BeanPredicateUtil.greaterThanOrEqual(getType(), (Long)predicateValue);
        }
        case 5 :
        {
          return BeanPredicateUtil.greaterThan(getType(), (Long)predicateValue);
        }
        case 6 :
        {
          return BeanPredicateUtil.lessThanOrEqual(getType(), (Long)predicateValue);
        }
        case 7 :
        {
          return BeanPredicateUtil.lessThan(getType(), (Long)predicateValue);
        }
        case 8 :
        {
          return BeanPredicateUtil.in(getType(), ((Collection<Long>)predicateValue));
        }
        case 9 :
        {
          return BeanPredicateUtil.notIn(getType(), ((Collection<Long>)predicateValue));
        }
      }
    } else {
      return false;
    }
    // Reached when the column is known but the code has no case, such as 2 on any column or 10 on
    // TYPE; the result is false rather than an exception.
    return false;
  }

  @Override
  public boolean equals(Object object) {
    if(object == null) {
      return false;
    }
    if(this == object) {
      return true;
    }
    // Unlike the exact class check in the key's equals, instanceof lets a subclass instance
    // compare equal here.
    if(!(object instanceof Str_System_DO_Vars)) {
      return false;
    }
    Str_System_DO_Vars passedStr_System_DO_Vars = (Str_System_DO_Vars)object;

    {
      // Only STRING_EXPRESSION_ID is compared. Two entities with the same id are equal even if
      // TABLE_NAME or TYPE differ, and two entities with null ids are also equal.
      boolean isPassedStringExpressionIdNull = passedStr_System_DO_Vars.getStringExpressionId() == null;
      boolean isThisStringExpressionIdNull = this.stringExpressionId == null;

      if (!isPassedStringExpressionIdNull && !isThisStringExpressionIdNull) {
        if (!passedStr_System_DO_Vars.getStringExpressionId().equals(this.stringExpressionId)) {
          return false;
        }
      } else if (isPassedStringExpressionIdNull != isThisStringExpressionIdNull) {
        return false;
      }
    }
    return true;
  }

  @Override
  public int hashCode() {
    // -1 marks an uncomputed hash, and the id's hash is added to it. Example: id 5L gives -1 + 5 =
    // 4, which later calls return without recomputing. With a null id the value stays -1 and this
    // branch runs again on each call.
    if(hashCode == -1) {
      // Because the result is cached, the id should be set before the entity goes into a
      // hash-based collection; a later setStringExpressionId does not change the returned value.
      if(stringExpressionId != null) {// No I18N
        hashCode += stringExpressionId.hashCode();
      }
    }
    return hashCode;
  }

  @Override
  public String toString() {
    // Output looks like
    // Str_System_DO_Vars={STRING_EXPRESSION_ID=7,DATAOBJ_EXPRESSION_ID=3,TABLE_NAME=...,COLUMN_NAME=...,TYPE=1},
    // and null fields print as null.
    String equal = "=";//No I18N
    String comma = ",";//No I18N
    StringBuilder sb = new StringBuilder();
    sb.append(this.getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");//No I18N
    sb.append("STRING_EXPRESSION_ID");//No I18N
    sb.append(equal);
    sb.append(getStringExpressionId());
    sb.append(comma);
    sb.append("DATAOBJ_EXPRESSION_ID");//No I18N
    sb.append(equal);
    sb.append(getDataobjExpressionId());
    sb.append(comma);
    sb.append("TABLE_NAME");//No I18N
    sb.append(equal);
    sb.append(getTableName());
    sb.append(comma);
    sb.append("COLUMN_NAME");//No I18N
    sb.append(equal);
    sb.append(getColumnName());
    sb.append(comma);
    sb.append("TYPE");//No I18N
    sb.append(equal);
    sb.append(getType());
    sb.append("}");//No I18N
    return sb.toString();
  }

  public void writeExternal(ObjectOutput out)throws IOException {
    // Each field is preceded by a marker byte: 'p' for null, 's' for a present value
    if (stringExpressionId == null) {
      out.writeByte('p');
    } else {
      out.writeByte('s');
      // The fields go out in the same column order used elsewhere. readExternal reads them back in
      // that order, since the stream carries no names.
      out.writeLong(stringExpressionId);
    }
    if (dataobjExpressionId == null) {
      out.writeByte('p');
    } else {
      out.writeByte('s');
      out.writeLong(dataobjExpressionId);
    }
    if (tableName == null) {
      out.writeByte('p');
    } else {
      out.writeByte('s');
      // writeUTF uses modified UTF-8 and throws UTFDataFormatException for text whose encoded form
      // exceeds 65535 bytes; the same applies to columnName below.
      out.writeUTF(tableName);
    }
    if (columnName == null) {
      out.writeByte('p');
    } else {
      out.writeByte('s');
      out.writeUTF(columnName);
    }
    if (type == null) {
      out.writeByte('p');
    } else {
      out.writeByte('s');
      out.writeLong(type);
    }
  }

  /**
   * parentDataSet, the related beans and the cached hash are not in the stream. A deserialized
   * entity must therefore be given a data set before updateRelations.
   */
  public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException {
    // Any marker other than 'p' is read as a present value, so the reads depend on the stream
    // matching writeExternal byte for byte. A 'p' marker leaves the field as it was, which is null
    // on a freshly constructed instance.
    if (in.readByte() != 'p') {
      stringExpressionId = in.readLong();
    }
    if (in.readByte() != 'p') {
      dataobjExpressionId = in.readLong();
    }
    if (in.readByte() != 'p') {
      tableName = in.readUTF();
    }
    if (in.readByte() != 'p') {
      columnName = in.readUTF();
    }
    if (in.readByte() != 'p') {
      type = in.readLong();
    }
  }

  /**
   * Each factory below builds a BeanPredicate on one column of this table with the code that
   * evaluate maps to the matching comparison; code 0 here reaches BeanPredicateUtil.equal.
   */
  public static BeanPredicate stringExpressionIdEqual(Long stringExpressionId) {
    return new BeanPredicate("Str_System_DO_Vars","STRING_EXPRESSION_ID", stringExpressionId, 0);//NO I18N
  }

  public static BeanPredicate stringExpressionIdGreaterThanOrEqual(Long stringExpressionId) {
    return new BeanPredicate("Str_System_DO_Vars","STRING_EXPRESSION_ID", stringExpressionId, 4);//NO I18N
  }

  public static BeanPredicate stringExpressionIdGreaterThan(Long stringExpressionId) {
    return new BeanPredicate("Str_System_DO_Vars","STRING_EXPRESSION_ID", stringExpressionId, 5);//NO I18N
  }

  /**
   * List arguments feed codes 8 and 9, which evaluate handles as membership and non-membership
   * tests over a Collection.
   */
  public static BeanPredicate stringExpressionIdIn(List<Long> stringExpressionId) {
    return new BeanPredicate("Str_System_DO_Vars","STRING_EXPRESSION_ID", stringExpressionId, 8);//NO I18N
  }

  public static BeanPredicate stringExpressionIdLessThanOrEqual(Long stringExpressionId) {
    return new BeanPredicate("Str_System_DO_Vars","STRING_EXPRESSION_ID", stringExpressionId, 6);//NO I18N
  }

  public static BeanPredicate stringExpressionIdLessThan(Long stringExpressionId) {
    return new BeanPredicate("Str_System_DO_Vars","STRING_EXPRESSION_ID", stringExpressionId, 7);//NO I18N
  }

  public static BeanPredicate stringExpressionIdNotEqual(Long stringExpressionId) {
    return new BeanPredicate("Str_System_DO_Vars","STRING_EXPRESSION_ID", stringExpressionId, 1);//NO I18N
  }

  public static BeanPredicate stringExpressionIdNotIn(List<Long> stringExpressionId) {
    return new BeanPredicate("Str_System_DO_Vars","STRING_EXPRESSION_ID", stringExpressionId, 9);//NO I18N
  }

  public static BeanPredicate dataobjExpressionIdEqual(Long dataobjExpressionId) {
    return new BeanPredicate("Str_System_DO_Vars","DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 0);//NO I18N
  }

  public static BeanPredicate dataobjExpressionIdGreaterThanOrEqual(Long dataobjExpressionId) {
    return new BeanPredicate("Str_System_DO_Vars","DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 4);//NO I18N
  }

  public static BeanPredicate dataobjExpressionIdGreaterThan(Long dataobjExpressionId) {
    return new BeanPredicate("Str_System_DO_Vars","DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 5);//NO I18N
  }

  public static BeanPredicate dataobjExpressionIdIn(List<Long> dataobjExpressionId) {
    return new BeanPredicate("Str_System_DO_Vars","DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 8);//NO I18N
  }

  public static BeanPredicate dataobjExpressionIdLessThanOrEqual(Long dataobjExpressionId) {
    return new BeanPredicate("Str_System_DO_Vars","DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 6);//NO I18N
  }

  public static BeanPredicate dataobjExpressionIdLessThan(Long dataobjExpressionId) {
    return new BeanPredicate("Str_System_DO_Vars","DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 7);//NO I18N
  }

  public static BeanPredicate dataobjExpressionIdNotEqual(Long dataobjExpressionId) {
    return new BeanPredicate("Str_System_DO_Vars","DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 1);//NO I18N
  }

  public static BeanPredicate dataobjExpressionIdNotIn(List<Long> dataobjExpressionId) {
    return new BeanPredicate("Str_System_DO_Vars","DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 9);//NO I18N
  }

  /**
   * The text-match factories, codes 10 to 13, exist only for TABLE_NAME and COLUMN_NAME, matching
   * the extra branches in evaluate.
   */
  public static BeanPredicate tableNameContains(String tableName) {
    return new BeanPredicate("Str_System_DO_Vars","TABLE_NAME", tableName, 12);//NO I18N
  }

  public static BeanPredicate tableNameEndsWith(String tableName) {
    return new BeanPredicate("Str_System_DO_Vars","TABLE_NAME", tableName, 11);//NO I18N
  }

  public static BeanPredicate tableNameNotContains(String tableName) {
    return new BeanPredicate("Str_System_DO_Vars","TABLE_NAME", tableName, 13);//NO I18N
  }
  public static BeanPredicate tableNameStartsWith(String tableName) {
    return new BeanPredicate("Str_System_DO_Vars","TABLE_NAME", tableName, 10);//NO I18N
  }

  public static BeanPredicate tableNameEqual(String tableName) {
    return new BeanPredicate("Str_System_DO_Vars","TABLE_NAME", tableName, 0);//NO I18N
  }

  public static BeanPredicate tableNameIn(List<String> tableName) {
    return new BeanPredicate("Str_System_DO_Vars","TABLE_NAME", tableName, 8);//NO I18N
  }

  public static BeanPredicate tableNameNotEqual(String tableName) {
    return new BeanPredicate("Str_System_DO_Vars","TABLE_NAME", tableName, 1);//NO I18N
  }

  public static BeanPredicate tableNameNotIn(List<String> tableName) {
    return new BeanPredicate("Str_System_DO_Vars","TABLE_NAME", tableName, 9);//NO I18N
  }

  /**
   * These are the COLUMN_NAME counterparts of the TABLE_NAME factories, with the same codes.
   */
  public static BeanPredicate columnNameContains(String columnName) {
    return new BeanPredicate("Str_System_DO_Vars","COLUMN_NAME", columnName, 12);//NO I18N
  }

  public static BeanPredicate columnNameEndsWith(String columnName) {
    return new BeanPredicate("Str_System_DO_Vars","COLUMN_NAME", columnName, 11);//NO I18N
  }

  public static BeanPredicate columnNameNotContains(String columnName) {
    return new BeanPredicate("Str_System_DO_Vars","COLUMN_NAME", columnName, 13);//NO I18N
  }
  public static BeanPredicate columnNameStartsWith(String columnName) {
    return new BeanPredicate("Str_System_DO_Vars","COLUMN_NAME", columnName, 10);//NO I18N
  }

  public static BeanPredicate columnNameEqual(String columnName) {
    return new BeanPredicate("Str_System_DO_Vars","COLUMN_NAME", columnName, 0);//NO I18N
  }

  public static BeanPredicate columnNameIn(List<String> columnName) {
    return new BeanPredicate("Str_System_DO_Vars","COLUMN_NAME", columnName, 8);//NO I18N
  }

  public static BeanPredicate columnNameNotEqual(String columnName) {
    return new BeanPredicate("Str_System_DO_Vars","COLUMN_NAME", columnName, 1);//NO I18N
  }

  public static BeanPredicate columnNameNotIn(List<String> columnName) {
    return new BeanPredicate("Str_System_DO_Vars","COLUMN_NAME", columnName, 9);//NO I18N
  }

  /**
   * TYPE offers the same eight factories as the id columns and no text matches.
   */
  public static BeanPredicate typeEqual(Long type) {
    return new BeanPredicate("Str_System_DO_Vars","TYPE", type, 0);//NO I18N
  }

  public static BeanPredicate typeGreaterThanOrEqual(Long type) {
    return new BeanPredicate("Str_System_DO_Vars","TYPE", type, 4);//NO I18N
  }

  public static BeanPredicate typeGreaterThan(Long type) {
    return new BeanPredicate("Str_System_DO_Vars","TYPE", type, 5);//NO I18N
  }

  public static BeanPredicate typeIn(List<Long> type) {
    return new BeanPredicate("Str_System_DO_Vars","TYPE", type, 8);//NO I18N
  }

  public static BeanPredicate typeLessThanOrEqual(Long type) {
    return new BeanPredicate("Str_System_DO_Vars","TYPE", type, 6);//NO I18N
  }

  public static BeanPredicate typeLessThan(Long type) {
    return new BeanPredicate("Str_System_DO_Vars","TYPE", type, 7);//NO I18N
  }

  public static BeanPredicate typeNotEqual(Long type) {
    return new BeanPredicate("Str_System_DO_Vars","TYPE", type, 1);//NO I18N
  }

  public static BeanPredicate typeNotIn(List<Long> type) {
    return new BeanPredicate("Str_System_DO_Vars","TYPE", type, 9);//NO I18N
  }

  /**
   * String_Expressions is the base table and this table the referencing one, joined on
   * STRING_EXPRESSION_ID on both sides; joinType is passed through unchanged.
   */
  public static Join getStringExpressionIdJoin(int joinType) {
    String []baseColumns = {"STRING_EXPRESSION_ID"};
    String []refColumns = {"STRING_EXPRESSION_ID"};
    return new Join("String_Expressions", "Str_System_DO_Vars", baseColumns, refColumns, joinType);//NO I18N
  }

  /**
   * Swaps the two tables so this table becomes the base. Both column arrays hold the same name, so
   * only the table order changes.
   */
  public static Join getReversedStringExpressionIdJoin(int joinType) {
    String []refColumns = {"STRING_EXPRESSION_ID"};
    String []baseColumns = {"STRING_EXPRESSION_ID"};
    return new Join("Str_System_DO_Vars", "String_Expressions", baseColumns, refColumns, joinType);//NO I18N
  }

  public static Join getStringExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] baseColumns = {"STRING_EXPRESSION_ID"};
    String[] refColumns = {"STRING_EXPRESSION_ID"};
    // An alias is applied only when it is non-null and non-empty; otherwise the plain table name
    // is used.
    Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("String_Expressions", baseTableAlias) : new Table("String_Expressions");//NO I18N
    Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Str_System_DO_Vars", refTableAlias) : new Table("Str_System_DO_Vars");//NO I18N
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  public static Join getReversedStringExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] refColumns = {"STRING_EXPRESSION_ID"};
    String[] baseColumns = {"STRING_EXPRESSION_ID"};
    // In the reversed form, the reference alias goes to String_Expressions and the base alias goes
    // to this table.
    Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("String_Expressions", refTableAlias) : new Table("String_Expressions");//NO I18N
    Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Str_System_DO_Vars", baseTableAlias) : new Table("Str_System_DO_Vars");//NO I18N
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  /**
   * Same pairing as the STRING_EXPRESSION_ID join, for the DataObj_Expressions relation on
   * DATAOBJ_EXPRESSION_ID.
   */
  public static Join getDataobjExpressionIdJoin(int joinType) {
    String []baseColumns = {"DATAOBJ_EXPRESSION_ID"};
    String []refColumns = {"DATAOBJ_EXPRESSION_ID"};
    return new Join("DataObj_Expressions", "Str_System_DO_Vars", baseColumns, refColumns, joinType);//NO I18N
  }

  /**
   * The reversed form puts this table first, as the base, with DataObj_Expressions as the
   * reference.
   */
  public static Join getReversedDataobjExpressionIdJoin(int joinType) {
    String []refColumns = {"DATAOBJ_EXPRESSION_ID"};
    String []baseColumns = {"DATAOBJ_EXPRESSION_ID"};
    return new Join("Str_System_DO_Vars", "DataObj_Expressions", baseColumns, refColumns, joinType);//NO I18N
  }

  public static Join getDataobjExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] baseColumns = {"DATAOBJ_EXPRESSION_ID"};
    String[] refColumns = {"DATAOBJ_EXPRESSION_ID"};
    // Each alias is applied only when non-null and non-empty, as in the STRING_EXPRESSION_ID
    // variant.
    Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("DataObj_Expressions", baseTableAlias) : new Table("DataObj_Expressions");//NO I18N
    Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Str_System_DO_Vars", refTableAlias) : new Table("Str_System_DO_Vars");//NO I18N
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  public static Join getReversedDataobjExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] refColumns = {"DATAOBJ_EXPRESSION_ID"};
    String[] baseColumns = {"DATAOBJ_EXPRESSION_ID"};
    // The reference alias goes to DataObj_Expressions and the base alias to this table, mirroring
    // the reversed STRING_EXPRESSION_ID join.
    Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("DataObj_Expressions", refTableAlias) : new Table("DataObj_Expressions");//NO I18N
    Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Str_System_DO_Vars", baseTableAlias) : new Table("Str_System_DO_Vars");//NO I18N
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
}
