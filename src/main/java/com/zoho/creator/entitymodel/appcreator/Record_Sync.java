/*
 * Represents one row of the Record_Sync table as an entity with five nullable columns, of which
 * ACCOUNT_ID, TIME and RANDOM_VALUE form the composite primary key. Values come in through the
 * setters, the two update methods or readExternal. They go out through get, toString, the
 * primary-key Row and Criteria builders, and writeExternal, which writes them in the fixed column
 * order that readExternal expects. Identity rests on the key alone: equals, hashCode, the nested
 * RecordSyncEntityKey and getPKPredicate all use only those three columns. The static factory
 * methods build BeanPredicate objects whose integer operation codes are the same ones evaluate
 * dispatches on when it tests a row in memory.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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
 * Implements Externalizable, so serialization writes only what writeExternal writes; neither
 * parentDataSet nor the cached hash is part of the stream.
 */
public class Record_Sync implements Entity, Externalizable {

  /**
   * Explicit stream version for serialized instances; the byte layout itself is defined by
   * writeExternal and readExternal.
   */
  static final long serialVersionUID = 1064301013L;
    
  /**
   * Cached result of hashCode, where -1 marks it as not yet computed; every constructor sets it to
   * -1, so a copy computes its own.
   */
  private int hashCode = -1;

  /**
   * Owning data set; after deserialization it stays null until setParentDataSet is called.
   */
  private EntityDataSet parentDataSet;

  /**
   * Public no-argument constructor, which Externalizable deserialization uses to create the
   * instance before readExternal fills in the fields; all columns start as null.
   */
  public Record_Sync() {
    this.hashCode = -1;
  }

  /**
   * Creates an empty entity attached to the given data set; its columns stay null until they are
   * set or updated.
   */
  public Record_Sync(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
  }

  /**
   * Copies all five column values from record into a new entity owned by parentDataSet. The Long,
   * Integer and String values are immutable, so sharing the references gives an independent copy.
   * The cached hash code is not copied.
   */
  public Record_Sync(EntityDataSet parentDataSet, Record_Sync record) {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
    this.accountId = record.getAccountId();
    this.time = record.getTime();
    this.randomValue = record.getRandomValue();
    this.changeType = record.getChangeType();
    this.recordDetails = record.getRecordDetails();
  }

  @Override
  public Entity getCopy(EntityDataSet parentDataSet) {
    // Delegates to the copy constructor, so the copy belongs to the given data set rather than to
    // this entity's parent.
    return new Record_Sync(parentDataSet, this);
  }

  @Override
  public String getTableNameInDataBase() {
    // Both update methods compare against this name, so a Row or EntityRow from another table is
    // rejected.
    return "Record_Sync";
  }

  @Override
  public EntityDataSet getParentDataSet() {
    return parentDataSet;
  }

  @Override
  public void setParentDataSet(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
  }

  /**
   * Immutable value form of the composite key, usable as a map key. Equality and hash use only the
   * three primitive key values. The hash is computed once in the constructor with the same
   * sum-from-minus-one rule as Record_Sync.hashCode, so equal non-null key values give the same
   * number in both.
   */
  public static class RecordSyncEntityKey implements EntityKey {

    private final int hashcode;

    private final long accountId;
    private final long time;
    private final int randomValue;

    /**
     * Takes the key values in column order ACCOUNT_ID, TIME, RANDOM_VALUE. Any count other than
     * three throws RuntimeException. An element of another type throws ClassCastException, and a
     * null element throws NullPointerException when it is unboxed into the primitive fields.
     */
    protected RecordSyncEntityKey(Object... pkColArray) {
      if (pkColArray.length != 3) {
        throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
      }

      this.accountId = (Long) pkColArray[0];
      this.time = (Long) pkColArray[1];
      this.randomValue = (Integer) pkColArray[2];

      // The hash is -1 plus the hash of each part. For example, account 5, time 10 and random
      // value 2 give -1 + 5 + 10 + 2 = 16, because Long.hashCode of a small non-negative long is
      // the value itself.
      int hashValue = -1;
      hashValue += Long.hashCode(accountId);
      hashValue += Long.hashCode(time);
      hashValue += Integer.hashCode(randomValue);

      this.hashcode = hashValue;
    }

    /**
     * Typed primitive form of the varargs constructor, so it needs no count check, cast or
     * unboxing.
     */
    public RecordSyncEntityKey(long accountId, long time, int randomValue) {
      this.accountId = accountId;
      this.time = time;
      this.randomValue = randomValue;

      int hashValue = -1;
      hashValue += Long.hashCode(accountId);
      hashValue += Long.hashCode(time);
      hashValue += Integer.hashCode(randomValue);

      this.hashcode = hashValue;
    }

    /**
     * Equal only to another RecordSyncEntityKey whose three parts all match; the cached hash is
     * not compared.
     */
    @Override
    public boolean equals(Object object) {
      if (object == null) {
        return false;
      }

      if (this == object) {
        return true;
      }

      if (!(object instanceof RecordSyncEntityKey)) {
        return false;
      }

      RecordSyncEntityKey passedEntityKey = (RecordSyncEntityKey) object;

      if (this.accountId != passedEntityKey.accountId) {
        return false;
      }
      if (this.time != passedEntityKey.time) {
        return false;
      }
      if (this.randomValue != passedEntityKey.randomValue) {
        return false;
      }

      return true;
    }

    @Override
    public int hashCode() {
      return hashcode;
    }
    
    @Override
    public String toString() {
      // Renders the parts in key order, for example [5,10,2].
      StringBuilder sb = new StringBuilder();
      String leftBrace = "[";
      String rightBrace = "]";
      String comma = ",";
      sb.append(leftBrace).append(this.accountId);
      sb.append(comma).append(this.time);
      sb.append(comma).append(this.randomValue);
      sb.append(rightBrace);
      return sb.toString();
    }

  }

  @Override
  public EntityKey getPrimaryKey() {
    // Boxes the three key fields into an array for the varargs key constructor, so all three must
    // be set; a null key field makes key construction fail when it is unboxed.
    Object[] pkValues = new Object[3];
    pkValues[0] = this.accountId;
    pkValues[1] = this.time;
    pkValues[2] = this.randomValue;

    return new RecordSyncEntityKey(pkValues);
  }

  @Override
  public Row getRowWithPK() {
    // Builds a Record_Sync Row that carries only the primary key columns, leaving CHANGE_TYPE and
    // RECORD_DETAILS unset, so the row identifies this record without its data.
    Row row = new Row("Record_Sync");
    row.set("ACCOUNT_ID", accountId);
    row.set("TIME", time);
    row.set("RANDOM_VALUE", randomValue);
    return row;
  }

  @Override
  public Criteria getPrimaryKeyCriteria() {
    Criteria pkCriteria = null;

    Predicate[] pkPredicates = new Predicate[3];

    Column ACCOUNT_IDColumn = new Column("Record_Sync", "ACCOUNT_ID");
    // Starts from the ACCOUNT_ID condition and joins the TIME and RANDOM_VALUE conditions with
    // and, so the criteria matches only this exact key.
    pkCriteria = new Criteria(ACCOUNT_IDColumn, accountId, 0);
    Column TIMEColumn = new Column("Record_Sync", "TIME");
    pkCriteria = pkCriteria.and(new Criteria(TIMEColumn, time, 0));
    Column RANDOM_VALUEColumn = new Column("Record_Sync", "RANDOM_VALUE");
    pkCriteria = pkCriteria.and(new Criteria(RANDOM_VALUEColumn, randomValue, 0));
    return pkCriteria;
  }

  /**
   * Primary key column names in key order; isPrimaryKey checks names against this array and
   * getPKColumnDetails returns it.
   */
  private static String[] pkColumns = new String[] {"ACCOUNT_ID", "TIME", "RANDOM_VALUE"};


  /**
   * Gets the primary key column names for this DataSet
   * @return pkColumns The String array that specifies the primary key column names for this DataSet
   */
  public static String[] getPKColumnDetails() {
    return pkColumns;
  }

  public static boolean isPrimaryKey(String... keys){
    // Returns true only when every given name is one of the three key columns, matched
    // case-sensitively. For example, ("TIME", "ACCOUNT_ID") gives true and ("TIME", "CHANGE_TYPE")
    // gives false. With no arguments the loop never runs and the result is true.
    for(int i=0;i<keys.length;i++) {
      if(!ArrayUtils.contains(pkColumns,keys[i])) {
        return false;
      }
    }
    return true;
  }

  /**
   * Column values, boxed so that null can stand for a column with no value; the first three are
   * the primary key and the last two are data columns.
   */
  private Long accountId;
  private Long time;
  private Integer randomValue;
  private Integer changeType;
  private String recordDetails;

  /**
   * Gets the field value for the specified column
   * @param columnName The column name for the field
   * @return value for the column
   */
  @Override
  public Object get(String columnName) {

    // Matches the exact upper-case column name. Any other name, including null, falls through to
    // null, which callers cannot tell apart from a column whose value is null.
    if ("ACCOUNT_ID".equals(columnName)) {
      return getAccountId();
    }
    if ("TIME".equals(columnName)) {
      return getTime();
    }
    if ("RANDOM_VALUE".equals(columnName)) {
      return getRandomValue();
    }
    if ("CHANGE_TYPE".equals(columnName)) {
      return getChangeType();
    }
    if ("RECORD_DETAILS".equals(columnName)) {
      return getRecordDetails();
    }

    return null;
  }

  public void setAccountId(Long accountId) {
    this.accountId = accountId;
  }

  public Long getAccountId() {
    return this.accountId;
  }

  public void setTime(Long time) {
    this.time = time;
  }

  public Long getTime() {
    return this.time;
  }

  public void setRandomValue(Integer randomValue) {
    this.randomValue = randomValue;
  }

  public Integer getRandomValue() {
    return this.randomValue;
  }

  public void setChangeType(Integer changeType) {
    this.changeType = changeType;
  }

  public Integer getChangeType() {
    return this.changeType;
  }

  public void setRecordDetails(String recordDetails) {
    this.recordDetails = recordDetails;
  }

  public String getRecordDetails() {
    return this.recordDetails;
  }

  /**
   * Gets the Predicate matching the specified primary key values
   * @param accountId The ACCOUNT_ID value
   * @param time The TIME value
   * @param randomValue The RANDOM_VALUE value
   * @return The Predicate object
   */
  public static Predicate getPKPredicate(Long accountId, Long time, Integer randomValue) {
    // Combines the three equality predicates with allPredicate, so the result is true only when
    // all three key columns match.
    Predicate[] predicates = new Predicate[3];
    predicates[0] = accountIdEqual(accountId);
    predicates[1] = timeEqual(time);
    predicates[2] = randomValueEqual(randomValue);

    return PredicateUtils.allPredicate(predicates);
  }

  /**
   * Updates this DataObject with specified data
   * @param row the Row having the values
   */
  @Override
  public void update(Row row) throws DataAccessException, IllegalArgumentException {
    // A null row leaves the entity unchanged rather than failing.
    if (row == null) {
      return;
    }
    // Rejects rows of any other table before any field is touched, so a mismatched row changes
    // nothing.
    if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Tablenames do not match");
    }

    // Overwrites all five fields with whatever row.get returns, null included. The casts require
    // ACCOUNT_ID and TIME to be Long, RANDOM_VALUE and CHANGE_TYPE to be Integer, and
    // RECORD_DETAILS to be String.
    this.setAccountId((Long) row.get("ACCOUNT_ID"));
    this.setTime((Long) row.get("TIME"));
    this.setRandomValue((Integer) row.get("RANDOM_VALUE"));
    this.setChangeType((Integer) row.get("CHANGE_TYPE"));
    this.setRecordDetails((String) row.get("RECORD_DETAILS"));
  }

  /**
   * Updates this DataObject with specified data
   * @param row the EntityRow with the values
   */
  @Override
  public void update(EntityRow row) throws SQLException {
    // A null row is a no-op, and a row of another table throws IllegalArgumentException before any
    // field changes.
    if (row == null) {
      return;
    }
    if (!row.getTableName().equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Table names do not match");
    }

    // Reads columns by position in table order: 0 ACCOUNT_ID, 1 TIME, 2 RANDOM_VALUE, 3
    // CHANGE_TYPE, 4 RECORD_DETAILS. When every value is present, all five are copied at once.
    if (row.allColumnValuesPresent()) {
      this.setAccountId((Long) row.get(0));
      this.setTime((Long) row.get(1));
      this.setRandomValue((Integer) row.get(2));
      this.setChangeType((Integer) row.get(3));
      this.setRecordDetails((String) row.get(4));
    }
    else {
      // For a partial row, only the positions reported present are copied and the other fields
      // keep their current values. For example, a row carrying only position 3 changes CHANGE_TYPE
      // and leaves the key untouched.
      if (row.isColumnValuePresent(0)) {
        this.setAccountId((Long) row.get(0));
      }
      if (row.isColumnValuePresent(1)) {
        this.setTime((Long) row.get(1));
      }
      if (row.isColumnValuePresent(2)) {
        this.setRandomValue((Integer) row.get(2));
      }
      if (row.isColumnValuePresent(3)) {
        this.setChangeType((Integer) row.get(3));
      }
      if (row.isColumnValuePresent(4)) {
        this.setRecordDetails((String) row.get(4));
      }
    }
  }

  /**
   * Replaces the references between parent and child Entities
   */
  @Override
  public void updateRelations() {
  }

  /**
   * Evaluates the condition using the comparisonValue
   * @param operation The Predicate comparison condition of {@link BeanPredicate}
   * @return true if the condition is satisfied
   */
  @Override
  public boolean evaluate(String columnName, Object comparedValue, int operation) {

    // Tests one column against comparedValue by operation code: 0 equal, 1 not equal, 4 greater or
    // equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. The range codes cast
    // comparedValue to the column's type and the membership codes cast it to Collection, so a
    // value of the wrong type throws ClassCastException.
    if ("ACCOUNT_ID".equals(columnName)) {

      switch (operation) {

        case 0: {
          return BeanPredicateUtil.equal(this.getAccountId(), comparedValue);
        }
        case 1: {
          return BeanPredicateUtil.notEqual(this.getAccountId(), comparedValue);
        }
        case 4: {
          return BeanPredicateUtil.greaterThanOrEqual(this.getAccountId(), (Long) comparedValue);
        }
        case 5: {
          return BeanPredicateUtil.greaterThan(this.getAccountId(), (Long) comparedValue);
        }
        case 6: {
          return BeanPredicateUtil.lessThanOrEqual(this.getAccountId(), (Long) comparedValue);
        }
        case 7: {
          return BeanPredicateUtil.lessThan(this.getAccountId(), (Long) comparedValue);
        }
        case 8: {
          return BeanPredicateUtil.in(this.getAccountId(), (Collection) comparedValue);
        }
        case 9: {
          return BeanPredicateUtil.notIn(this.getAccountId(), (Collection) comparedValue);
        }
      }

    } else if ("TIME".equals(columnName)) {

      // TIME takes Long comparison values for codes 4 to 7, the same as ACCOUNT_ID.
      switch (operation) {

        case 0: {
          return BeanPredicateUtil.equal(this.getTime(), comparedValue);
        }
        case 1: {
          return BeanPredicateUtil.notEqual(this.getTime(), comparedValue);
        }
        case 4: {
          return BeanPredicateUtil.greaterThanOrEqual(this.getTime(), (Long) comparedValue);
        }
        case 5: {
          return BeanPredicateUtil.greaterThan(this.getTime(), (Long) comparedValue);
        }
        case 6: {
          return BeanPredicateUtil.lessThanOrEqual(this.getTime(), (Long) comparedValue);
        }
        case 7: {
          return BeanPredicateUtil.lessThan(this.getTime(), (Long) comparedValue);
        }
        case 8: {
          return BeanPredicateUtil.in(this.getTime(), (Collection) comparedValue);
        }
        case 9: {
          return BeanPredicateUtil.notIn(this.getTime(), (Collection) comparedValue);
        }
      }

    } else if ("RANDOM_VALUE".equals(columnName)) {

      // RANDOM_VALUE takes Integer comparison values for the range codes, so passing a Long there
      // throws ClassCastException.
      switch (operation) {

        case 0: {
          return BeanPredicateUtil.equal(this.getRandomValue(), comparedValue);
        }
        case 1: {
          return BeanPredicateUtil.notEqual(this.getRandomValue(), comparedValue);
        }
        case 4: {
          return BeanPredicateUtil.greaterThanOrEqual(this.getRandomValue(), (Integer) comparedValue);
        }
        case 5: {
          return BeanPredicateUtil.greaterThan(this.getRandomValue(), (Integer) comparedValue);
        }
        case 6: {
          return BeanPredicateUtil.lessThanOrEqual(this.getRandomValue(), (Integer) comparedValue);
        }
        case 7: {
          return BeanPredicateUtil.lessThan(this.getRandomValue(), (Integer) comparedValue);
        }
        case 8: {
          return BeanPredicateUtil.in(this.getRandomValue(), (Collection) comparedValue);
        }
        case 9: {
          return BeanPredicateUtil.notIn(this.getRandomValue(), (Collection) comparedValue);
        }
      }

    } else if ("CHANGE_TYPE".equals(columnName)) {

      // CHANGE_TYPE supports the same eight codes as the key columns, with Integer comparison
      // values.
      switch (operation) {

        case 0: {
          return BeanPredicateUtil.equal(this.getChangeType(), comparedValue);
        }
        case 1: {
          return BeanPredicateUtil.notEqual(this.getChangeType(), comparedValue);
        }
        case 4: {
          return BeanPredicateUtil.greaterThanOrEqual(this.getChangeType(), (Integer) comparedValue);
        }
        case 5: {
          return BeanPredicateUtil.greaterThan(this.getChangeType(), (Integer) comparedValue);
        }
        case 6: {
          return BeanPredicateUtil.lessThanOrEqual(this.getChangeType(), (Integer) comparedValue);
        }
        case 7: {
          return BeanPredicateUtil.lessThan(this.getChangeType(), (Integer) comparedValue);
        }
        case 8: {
          return BeanPredicateUtil.in(this.getChangeType(), (Collection) comparedValue);
        }
        case 9: {
          return BeanPredicateUtil.notIn(this.getChangeType(), (Collection) comparedValue);
        }
      }

    } else if ("RECORD_DETAILS".equals(columnName)) {

      // RECORD_DETAILS is the only column that also accepts the text codes 10 starts with, 11 ends
      // with, 12 contains and 13 not contains, each taking a String.
      switch (operation) {

        case 0: {
          return BeanPredicateUtil.equal(this.getRecordDetails(), comparedValue);
        }
        case 1: {
          return BeanPredicateUtil.notEqual(this.getRecordDetails(), comparedValue);
        }
        case 4: {
          return BeanPredicateUtil.greaterThanOrEqual(this.getRecordDetails(), (String) comparedValue);
        }
        case 5: {
          return BeanPredicateUtil.greaterThan(this.getRecordDetails(), (String) comparedValue);
        }
        case 6: {
          return BeanPredicateUtil.lessThanOrEqual(this.getRecordDetails(), (String) comparedValue);
        }
        case 7: {
          return BeanPredicateUtil.lessThan(this.getRecordDetails(), (String) comparedValue);
        }
        case 8: {
          return BeanPredicateUtil.in(this.getRecordDetails(), (Collection) comparedValue);
        }
        case 9: {
          return BeanPredicateUtil.notIn(this.getRecordDetails(), (Collection) comparedValue);
        }
        case 10: {
          return BeanPredicateUtil.startsWith(this.getRecordDetails(), (String) comparedValue);
        }
        case 11: {
          return BeanPredicateUtil.endsWith(this.getRecordDetails(), (String) comparedValue);
        }
        case 12: {
          return BeanPredicateUtil.contains(this.getRecordDetails(), (String) comparedValue);
        }
        case 13: {
          return BeanPredicateUtil.notContains(this.getRecordDetails(), (String) comparedValue);
        }
      }

    }
    // Reached for an unknown column name or for a code the column does not handle, such as 2, 3 or
    // a text code on a numeric column; these evaluate to false rather than failing.
    return false;
  }

  /**
   * Compares the primary key fields of this DataObject with those of the specified DataObject
   */
  @Override
  public boolean equals(Object object) {
    // Compares only the three primary key fields, so two entities with the same key but different
    // CHANGE_TYPE or RECORD_DETAILS are equal; hashCode likewise uses only the key.
    if (object == null) {
      return false;
    }
    if (this == object) {
      return true;
    }
    if (!(object instanceof Record_Sync)) {
      return false;
    }

    Record_Sync passedRecord_Sync = (Record_Sync) object;

    // Two null values count as equal, and a null against a non-null value counts as different; the
    // same pattern repeats for TIME and RANDOM_VALUE.
    boolean isPassedAccountIdNull = passedRecord_Sync.getAccountId()== null;
    boolean isThisAccountIdNull = this.accountId == null;

    if (!isPassedAccountIdNull && !isThisAccountIdNull) {
      if (!passedRecord_Sync.getAccountId().equals(this.accountId)) {
        return false;
      }
    }
    else if (isPassedAccountIdNull != isThisAccountIdNull) {
      return false;
    }
    boolean isPassedTimeNull = passedRecord_Sync.getTime()== null;
    boolean isThisTimeNull = this.time == null;

    if (!isPassedTimeNull && !isThisTimeNull) {
      if (!passedRecord_Sync.getTime().equals(this.time)) {
        return false;
      }
    }
    else if (isPassedTimeNull != isThisTimeNull) {
      return false;
    }
    boolean isPassedRandomValueNull = passedRecord_Sync.getRandomValue()== null;
    boolean isThisRandomValueNull = this.randomValue == null;

    if (!isPassedRandomValueNull && !isThisRandomValueNull) {
      if (!passedRecord_Sync.getRandomValue().equals(this.randomValue)) {
        return false;
      }
    }
    else if (isPassedRandomValueNull != isThisRandomValueNull) {
      return false;
    }

    return true;
  }

  /**
   * Gets the hashCode of this DataObject
   */
  @Override
  public int hashCode() {
    // Computes the hash once and caches it. Starting from -1, it adds the hash of each non-null
    // key field, so account 5, time null and random value 2 give -1 + 5 + 2 = 6. Because the value
    // is cached, it reflects the key fields as they were at the first call.
    if (hashCode == -1) {
      if (accountId != null) {
        hashCode += accountId.hashCode();
      }
      if (time != null) {
        hashCode += time.hashCode();
      }
      if (randomValue != null) {
        hashCode += randomValue.hashCode();
      }
    }
    return hashCode;
  }

  /**
   * Returns the String representation of this DataObject
   * @return The string representation of this DataObject
   */
  @Override
  public String toString() {
    // Lists all five columns in table order and prints null for unset values, for example
    // Record_Sync={ACCOUNT_ID=5,TIME=10,RANDOM_VALUE=2,CHANGE_TYPE=null,RECORD_DETAILS=null}.
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase()).append(equal).append("{");
    sb.append("ACCOUNT_ID").append(equal).append(getAccountId()).append(comma);
    sb.append("TIME").append(equal).append(getTime()).append(comma);
    sb.append("RANDOM_VALUE").append(equal).append(getRandomValue()).append(comma);
    sb.append("CHANGE_TYPE").append(equal).append(getChangeType()).append(comma);
    sb.append("RECORD_DETAILS").append(equal).append(getRecordDetails());
    sb.append("}");
    return sb.toString();
  }

  /**
   * Externalizes this object.
   * Each field is preceded by a marker byte: 112 for null, 115 for a present value.
   * @param out the ObjectOutput stream with which this object is to be written
   * @exception IOException if an I/O error occurs.
   */
  @Override
  public void writeExternal(ObjectOutput out) throws IOException {
    // Externalizing ACCOUNT_ID
    if (accountId == null) {
      out.writeByte(112);
    }
    else {
      out.writeByte(115);
      // Unboxes the value into a fixed-width eight-byte long. Fields follow in table order, each
      // as a marker and then the value, and readExternal must read them back in exactly this
      // order.
      out.writeLong(this.accountId);
    }
    // Externalizing TIME
    if (time == null) {
      out.writeByte(112);
    }
    else {
      out.writeByte(115);
      out.writeLong(this.time);
    }
    // Externalizing RANDOM_VALUE
    if (randomValue == null) {
      out.writeByte(112);
    }
    else {
      out.writeByte(115);
      out.writeInt(this.randomValue);
    }
    // Externalizing CHANGE_TYPE
    if (changeType == null) {
      out.writeByte(112);
    }
    else {
      out.writeByte(115);
      out.writeInt(this.changeType);
    }
    // Externalizing RECORD_DETAILS
    if (recordDetails == null) {
      out.writeByte(112);
    }
    else {
      out.writeByte(115);
      // writeUTF writes modified UTF-8 with a two-byte length prefix, so a RECORD_DETAILS value
      // longer than 65535 encoded bytes makes it throw UTFDataFormatException.
      out.writeUTF(this.recordDetails);
    }

  }

  /**
   * Invoked to restore this object's state from the specified ObjectInput stream.
   * @param oi the ObjectInput stream from which the data is read
   * @exception IOException if an I/O error occurs
   * @exception ClassNotFoundException the class is not found
   */
  @Override
  public void readExternal(ObjectInput oi) throws IOException, ClassNotFoundException {
    // Reading the externalized object for accountId
    if (112 != oi.readByte()) {
      // Any marker other than 112 is taken as present. A null marker leaves the field untouched
      // rather than assigning null, which on an instance from the no-argument constructor means
      // the field stays null. Reads must follow the write order exactly, or every later field is
      // misread.
      this.accountId = oi.readLong();
    }
    // Reading the externalized object for time
    if (112 != oi.readByte()) {
      this.time = oi.readLong();
    }
    // Reading the externalized object for randomValue
    if (112 != oi.readByte()) {
      this.randomValue = oi.readInt();
    }
    // Reading the externalized object for changeType
    if (112 != oi.readByte()) {
      this.changeType = oi.readInt();
    }
    // Reading the externalized object for recordDetails
    if (112 != oi.readByte()) {
      // readUTF is the counterpart of writeUTF: it reads the length prefix and then the text.
      this.recordDetails = oi.readUTF();
    }

  }
  
  public static BeanPredicate accountIdEqual(Long accountId) {
    // Each factory builds a BeanPredicate on one Record_Sync column with a fixed operation code,
    // the same codes that evaluate switches on. This one uses 0, equality, and getPKPredicate uses
    // it for the key.
    return new BeanPredicate("Record_Sync", "ACCOUNT_ID", accountId, 0);
  }

  public static BeanPredicate accountIdGreaterThanOrEqual(Long accountId) {
    return new BeanPredicate("Record_Sync", "ACCOUNT_ID", accountId, 4);
  }

  public static BeanPredicate accountIdGreaterThan(Long accountId) {
    return new BeanPredicate("Record_Sync", "ACCOUNT_ID", accountId, 5);
  }

  public static BeanPredicate accountIdIn(List<Long> accountId ) {
    // Codes 8 and 9 take a List of values, which evaluate treats as a Collection when it checks
    // membership.
    return new BeanPredicate("Record_Sync", "ACCOUNT_ID", accountId, 8);
  }

  public static BeanPredicate accountIdLessThanOrEqual(Long accountId) {
    return new BeanPredicate("Record_Sync", "ACCOUNT_ID", accountId, 6);
  }
  
  public static BeanPredicate accountIdLessThan(Long accountId) {
    return new BeanPredicate("Record_Sync", "ACCOUNT_ID", accountId, 7);
  }

  public static BeanPredicate accountIdNotEqual(Long accountId) {
    return new BeanPredicate("Record_Sync", "ACCOUNT_ID", accountId, 1);
  }

  public static BeanPredicate accountIdNotIn(List<Long> accountId ) {
    return new BeanPredicate("Record_Sync", "ACCOUNT_ID", accountId, 9);
  }

  public static BeanPredicate timeEqual(Long time) {
    // TIME factories mirror the ACCOUNT_ID ones, with the same codes and Long values.
    return new BeanPredicate("Record_Sync", "TIME", time, 0);
  }

  public static BeanPredicate timeGreaterThanOrEqual(Long time) {
    return new BeanPredicate("Record_Sync", "TIME", time, 4);
  }

  public static BeanPredicate timeGreaterThan(Long time) {
    return new BeanPredicate("Record_Sync", "TIME", time, 5);
  }

  public static BeanPredicate timeIn(List<Long> time ) {
    return new BeanPredicate("Record_Sync", "TIME", time, 8);
  }

  public static BeanPredicate timeLessThanOrEqual(Long time) {
    return new BeanPredicate("Record_Sync", "TIME", time, 6);
  }
  
  public static BeanPredicate timeLessThan(Long time) {
    return new BeanPredicate("Record_Sync", "TIME", time, 7);
  }

  public static BeanPredicate timeNotEqual(Long time) {
    return new BeanPredicate("Record_Sync", "TIME", time, 1);
  }

  public static BeanPredicate timeNotIn(List<Long> time ) {
    return new BeanPredicate("Record_Sync", "TIME", time, 9);
  }

  public static BeanPredicate randomValueEqual(Integer randomValue) {
    // RANDOM_VALUE factories take Integer values, which match the Integer casts that evaluate
    // applies for the range codes.
    return new BeanPredicate("Record_Sync", "RANDOM_VALUE", randomValue, 0);
  }

  public static BeanPredicate randomValueGreaterThanOrEqual(Integer randomValue) {
    return new BeanPredicate("Record_Sync", "RANDOM_VALUE", randomValue, 4);
  }

  public static BeanPredicate randomValueGreaterThan(Integer randomValue) {
    return new BeanPredicate("Record_Sync", "RANDOM_VALUE", randomValue, 5);
  }

  public static BeanPredicate randomValueIn(List<Integer> randomValue ) {
    return new BeanPredicate("Record_Sync", "RANDOM_VALUE", randomValue, 8);
  }

  public static BeanPredicate randomValueLessThanOrEqual(Integer randomValue) {
    return new BeanPredicate("Record_Sync", "RANDOM_VALUE", randomValue, 6);
  }
  
  public static BeanPredicate randomValueLessThan(Integer randomValue) {
    return new BeanPredicate("Record_Sync", "RANDOM_VALUE", randomValue, 7);
  }

  public static BeanPredicate randomValueNotEqual(Integer randomValue) {
    return new BeanPredicate("Record_Sync", "RANDOM_VALUE", randomValue, 1);
  }

  public static BeanPredicate randomValueNotIn(List<Integer> randomValue ) {
    return new BeanPredicate("Record_Sync", "RANDOM_VALUE", randomValue, 9);
  }

  public static BeanPredicate changeTypeEqual(Integer changeType) {
    // CHANGE_TYPE factories take Integer values and use the same eight codes as the key columns.
    return new BeanPredicate("Record_Sync", "CHANGE_TYPE", changeType, 0);
  }

  public static BeanPredicate changeTypeGreaterThanOrEqual(Integer changeType) {
    return new BeanPredicate("Record_Sync", "CHANGE_TYPE", changeType, 4);
  }

  public static BeanPredicate changeTypeGreaterThan(Integer changeType) {
    return new BeanPredicate("Record_Sync", "CHANGE_TYPE", changeType, 5);
  }

  public static BeanPredicate changeTypeIn(List<Integer> changeType ) {
    return new BeanPredicate("Record_Sync", "CHANGE_TYPE", changeType, 8);
  }

  public static BeanPredicate changeTypeLessThanOrEqual(Integer changeType) {
    return new BeanPredicate("Record_Sync", "CHANGE_TYPE", changeType, 6);
  }
  
  public static BeanPredicate changeTypeLessThan(Integer changeType) {
    return new BeanPredicate("Record_Sync", "CHANGE_TYPE", changeType, 7);
  }

  public static BeanPredicate changeTypeNotEqual(Integer changeType) {
    return new BeanPredicate("Record_Sync", "CHANGE_TYPE", changeType, 1);
  }

  public static BeanPredicate changeTypeNotIn(List<Integer> changeType ) {
    return new BeanPredicate("Record_Sync", "CHANGE_TYPE", changeType, 9);
  }

  public static BeanPredicate recordDetailsContains(String recordDetails) {
    // Text codes 10 to 13 exist only for RECORD_DETAILS; evaluate returns false if one of them is
    // used on any other column.
    return new BeanPredicate("Record_Sync", "RECORD_DETAILS", recordDetails, 12);
  }

  public static BeanPredicate recordDetailsEndsWith(String recordDetails) {
    return new BeanPredicate("Record_Sync", "RECORD_DETAILS", recordDetails, 11);
  }

  public static BeanPredicate recordDetailsNotContains(String recordDetails) {
    return new BeanPredicate("Record_Sync", "RECORD_DETAILS", recordDetails, 13);
  }

  public static BeanPredicate recordDetailsStartsWith(String recordDetails) {
    return new BeanPredicate("Record_Sync", "RECORD_DETAILS", recordDetails, 10);
  }
                      
  public static BeanPredicate recordDetailsEqual(String recordDetails) {
    return new BeanPredicate("Record_Sync", "RECORD_DETAILS", recordDetails, 0);
  }

  public static BeanPredicate recordDetailsIn(List<String> recordDetails ) {
    return new BeanPredicate("Record_Sync", "RECORD_DETAILS", recordDetails, 8);
  }

  public static BeanPredicate recordDetailsNotEqual(String recordDetails) {
    return new BeanPredicate("Record_Sync", "RECORD_DETAILS", recordDetails, 1);
  }

  public static BeanPredicate recordDetailsNotIn(List<String> recordDetails ) {
    return new BeanPredicate("Record_Sync", "RECORD_DETAILS", recordDetails, 9);
  }

}
