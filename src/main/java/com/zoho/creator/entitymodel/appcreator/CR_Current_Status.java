/*
 * Maps one row of the CR_Current_Status table, which has a primary key CR_QUERY_DETAILS_ID and an
 * integer LAST_BATCH_PROCESSED, to a bean. Values come in through update, from either a Row or a
 * positional EntityRow. They are read by column name through get and tested against numeric
 * operator codes in evaluate, and the static factories build BeanPredicates that use the same
 * codes. updateRelations links the bean to the CR_Query_Details row with the same id through the
 * parent EntityDataSet, so that data set must be set first. Equality and hashing use the key
 * alone, and writeExternal and readExternal must keep the same column order.
 */
package com.zoho.creator.entitymodel.appcreator;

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

public class CR_Current_Status implements Entity, Externalizable {

  static final long serialVersionUID = 42345108L;
  /**
   * Cached hash, where -1 means not yet computed; every constructor resets it but the setters do
   * not, so the key must be set before the bean is first hashed.
   */
  private int hashCode = -1;

  /**
   * Data set this bean belongs to; the no-arg constructor leaves it null, and updateRelations
   * dereferences it whenever the id is non-null.
   */
  private EntityDataSet parentDataSet;

  public CR_Current_Status() {
    super();
    hashCode = -1;
  }

  public CR_Current_Status(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }

  /**
   * Copies only the two column values; the resolved crQueryDetailsIdBean is not carried over, so
   * the copy needs updateRelations against its new data set to regain the link.
   */
  public CR_Current_Status(EntityDataSet parentDataSet,
    CR_Current_Status other) {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    this.crQueryDetailsId = other.getCrQueryDetailsId();
    this.lastBatchProcessed = other.getLastBatchProcessed();

  }

  /**
   * Value key over the primitive id, with its hash fixed at construction; two keys are equal
   * exactly when both are this exact class and their ids match.
   */
  public static class CRCurrentStatusEntityKey implements Entity.EntityKey {

    private final int hashCode;
    private final long crQueryDetailsId;

    public CRCurrentStatusEntityKey(long crQueryDetailsId) {
      this.crQueryDetailsId = crQueryDetailsId;
      this.hashCode = Long.hashCode(crQueryDetailsId);
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }

      if ((object == null) || (getClass() != object.getClass())) {
        return false;
      }
      CRCurrentStatusEntityKey passedEntityKey = (CRCurrentStatusEntityKey) object;
      if (this.crQueryDetailsId != passedEntityKey.crQueryDetailsId) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      return hashCode;
    }

    @Override
    public String toString() {
      return "[" + crQueryDetailsId + "]";
    }
  }

  public Entity getCopy(EntityDataSet parentDataSet) {
    return new CR_Current_Status(parentDataSet, this);
  }

  public String getTableNameInDataBase() {
    return "CR_Current_Status";
  }

  public EntityDataSet getParentDataSet() {
    return parentDataSet;
  }

  public void setParentDataSet(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
  }

  /**
   * Unboxes crQueryDetailsId into the key's long parameter, so calling this while the id is null
   * throws NullPointerException.
   */
  public Entity.EntityKey getPrimaryKey() {
    return new CRCurrentStatusEntityKey(crQueryDetailsId);
  }

  public Row getRowWithPK() {
    Row row = new Row("CR_Current_Status");
    row.set("CR_QUERY_DETAILS_ID", crQueryDetailsId);
    return row;
  }

  /**
   * Builds an equality criterion on the key column; 0 is the same operator code that
   * crQueryDetailsIdEqual passes to its BeanPredicate.
   */
  public Criteria getPrimaryKeyCriteria() {
    Criteria pkCriteria = null;
    Column CR_QUERY_DETAILS_IDColumn = new Column( "CR_Current_Status", "CR_QUERY_DETAILS_ID");
    pkCriteria = new Criteria( CR_QUERY_DETAILS_IDColumn, (Object) crQueryDetailsId, 0);

    return pkCriteria;
  }

  /**
   * Single-column key list shared by getPKColumnDetails and isPrimaryKey.
   */
  private static String[] pkColumns = {
      "CR_QUERY_DETAILS_ID" };

  private Long crQueryDetailsId; /* PRIMARYKEY */
  private Integer lastBatchProcessed;

  /**
   * Referenced CR_Query_Details bean, set only by updateRelations or its setter; it is not copied,
   * compared, hashed or serialized.
   */
  private CR_Query_Details crQueryDetailsIdBean;

  public static String[] getPKColumnDetails() {
    return pkColumns;
  }

  /**
   * Returns true only when every given name is in pkColumns, matched case-sensitively; an empty
   * argument list returns true because the loop never runs.
   */
  public static boolean isPrimaryKey(String... keys) {
    for (int i = 0; i < keys.length; i++) {
      if (!ArrayUtils.contains(pkColumns, keys[i])) {
        return false;
      }
    }
    return true;
  }

  /**
   * Unknown names, including a different letter case, return null, the same result as a known
   * column whose value is null.
   */
  public Object get(String columnName) {
    if ("CR_QUERY_DETAILS_ID".equals(columnName)) {
      return getCrQueryDetailsId();
    } else if ("LAST_BATCH_PROCESSED".equals(columnName)) {
      return getLastBatchProcessed();
    }
    return null;
  }

  public void setCrQueryDetailsId(Long crQueryDetailsId) {
    this.crQueryDetailsId = crQueryDetailsId;
  }

  public Long getCrQueryDetailsId() {
    return crQueryDetailsId;
  }

  public void setLastBatchProcessed(Integer lastBatchProcessed) {
    this.lastBatchProcessed = lastBatchProcessed;
  }

  public Integer getLastBatchProcessed() {
    return lastBatchProcessed;
  }

  public void setCrQueryDetailsIdBean(
    CR_Query_Details crQueryDetailsIdBean) {
    this.crQueryDetailsIdBean = crQueryDetailsIdBean;
  }

  public CR_Query_Details getCrQueryDetailsIdBean() {
    return crQueryDetailsIdBean;
  }

  /**
   * Combines the key-column predicates with PredicateUtils.allPredicate; with one key column the
   * array holds only the id equality predicate.
   */
  public static Predicate getPKPredicate(Long crQueryDetailsId) {
    return PredicateUtils.allPredicate(new Predicate[] {
        crQueryDetailsIdEqual(crQueryDetailsId) });
  }

  /**
   * A null row is ignored; otherwise both columns are overwritten with whatever row.get returns,
   * and the casts throw ClassCastException if the row holds types other than Long and Integer.
   */
  public void update(Row row) throws DataAccessException,
    IllegalArgumentException {
    if (row == null) {
      return;
    }
    // The table check runs before any field changes, so a rejected row leaves the bean untouched.
    if (!row.getOriginalTableName()
      .equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    setCrQueryDetailsId((Long) row.get("CR_QUERY_DETAILS_ID"));
    setLastBatchProcessed((Integer) row.get("LAST_BATCH_PROCESSED"));
  }

  /**
   * Reads columns by position: index 0 is CR_QUERY_DETAILS_ID and index 1 is LAST_BATCH_PROCESSED.
   */
  public void update(EntityRow row) throws SQLException {
    if (row == null) {
      return;
    }
    if (!row.getTableName()
      .equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Table names do not match");
    }
    if (row.allColumnValuesPresent()) {
      setCrQueryDetailsId((Long) row.get(0));
      setLastBatchProcessed((Integer) row.get(1));
    } else {
      if (row.isColumnValuePresent(0)) {
        setCrQueryDetailsId((Long) row.get(0));
      }
      if (row.isColumnValuePresent(1)) {
        setLastBatchProcessed((Integer) row.get(1));
      }
    }
  }

  /**
   * Looks up the CR_Query_Details bean with the same id in parentDataSet and records the link in
   * the data set's relation index; with a null id or no match nothing changes, so any earlier bean
   * stays attached.
   */
  public void updateRelations() {
    CR_Query_Details crCurrentStatusFkEntity = null;
    if (crQueryDetailsId != null) {
      // When the column is the referenced table's primary key a direct key lookup is used;
      // otherwise the data set is searched with an equality predicate.
      if (CR_Query_Details.isPrimaryKey("CR_QUERY_DETAILS_ID")) {
        CR_Query_Details.CRQueryDetailsEntityKey key = new CR_Query_Details.CRQueryDetailsEntityKey(
          crQueryDetailsId);
        crCurrentStatusFkEntity = (CR_Query_Details) parentDataSet.getEntity(
          "CR_Query_Details", key);
      } else {
        BeanPredicate crCurrentStatusFkPredicate = CR_Query_Details.crQueryDetailsIdEqual(
          crQueryDetailsId);
        crCurrentStatusFkEntity = (CR_Query_Details) parentDataSet.getEntity(
          crCurrentStatusFkPredicate);
      }
    }
    if (crCurrentStatusFkEntity != null) {
      setCrQueryDetailsIdBean(crCurrentStatusFkEntity);
      parentDataSet.updateRelationIndex(crCurrentStatusFkEntity, this,
        "CR_QUERY_DETAILS_ID");
    }
  }

  /**
   * Operator codes map to BeanPredicateUtil as 0 equal, 1 notEqual, 4 greaterThanOrEqual, 5
   * greaterThan, 6 lessThanOrEqual, 7 lessThan, 8 in and 9 notIn, matching the static factories.
   * Any other code or column name yields false. For codes 4 to 9 the value must be the column's
   * type or a Collection, or the cast throws ClassCastException.
   */
  public boolean evaluate(String columnName, Object value, int operator) {

    if ("CR_QUERY_DETAILS_ID".equals(columnName)) {
      switch (operator) {
        case 0:
          return BeanPredicateUtil.equal(getCrQueryDetailsId(), value);
        case 1:
          return BeanPredicateUtil.notEqual(getCrQueryDetailsId(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getCrQueryDetailsId(), (Long) value);
        case 5:
          return BeanPredicateUtil.greaterThan(getCrQueryDetailsId(), (Long) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getCrQueryDetailsId(), (Long) value);
        case 7:
          return BeanPredicateUtil.lessThan(getCrQueryDetailsId(), (Long) value);
        case 8:
          return BeanPredicateUtil.in(getCrQueryDetailsId(), (Collection) value);
        case 9:
          return BeanPredicateUtil.notIn(getCrQueryDetailsId(), (Collection) value);
        default:
          break;
      }
    } else if ("LAST_BATCH_PROCESSED".equals(columnName)) {
      switch (operator) {
        case 0:
          return BeanPredicateUtil.equal(getLastBatchProcessed(), value);
        case 1:
          return BeanPredicateUtil.notEqual(getLastBatchProcessed(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getLastBatchProcessed(), (Integer) value);
        case 5:
          return BeanPredicateUtil.greaterThan(getLastBatchProcessed(), (Integer) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getLastBatchProcessed(), (Integer) value);
        case 7:
          return BeanPredicateUtil.lessThan(getLastBatchProcessed(), (Integer) value);
        case 8:
          return BeanPredicateUtil.in(getLastBatchProcessed(), (Collection) value);
        case 9:
          return BeanPredicateUtil.notIn(getLastBatchProcessed(), (Collection) value);
        default:
          break;
      }
    }
    return false;
  }

  /**
   * Compares only crQueryDetailsId: beans with the same id but different lastBatchProcessed are
   * equal, and so are two beans whose ids are both null.
   */
  public boolean equals(Object object) {
    if (object == null) {
      return false;
    }

    if (this == object) {
      return true;
    }

    if (!(object instanceof CR_Current_Status)) {
      return false;
    }

    CR_Current_Status passedCR_Current_Status = (CR_Current_Status) object;
    boolean isPassedCrQueryDetailsIdNull = (passedCR_Current_Status.getCrQueryDetailsId() == null);
    boolean isThisCrQueryDetailsIdNull = (this.crQueryDetailsId == null);
    if ((!isPassedCrQueryDetailsIdNull) && (!isThisCrQueryDetailsIdNull)) {
      if (!(passedCR_Current_Status.getCrQueryDetailsId()
        .equals(this.crQueryDetailsId))) {
        return false;
      }
    } else if (isPassedCrQueryDetailsIdNull != isThisCrQueryDetailsIdNull) {
      return false;
    }

    return true;
  }

  /**
   * Adds the id's hash to the starting -1 and keeps the result, so id 5 gives -1 + 5 = 4; a null
   * id leaves it at -1, consistent with all null-id beans being equal.
   */
  public int hashCode() {
    if (hashCode == -1) {
      if (crQueryDetailsId != null) {
        hashCode += crQueryDetailsId.hashCode();
      }
    }
    return hashCode;
  }

  /**
   * Produces e.g. CR_Current_Status={CR_QUERY_DETAILS_ID=7,LAST_BATCH_PROCESSED=3}, with null
   * printed for an unset column.
   */
  public String toString() {
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");

    sb.append("CR_QUERY_DETAILS_ID");
    sb.append(equal);
    sb.append(getCrQueryDetailsId());
    sb.append(comma);

    sb.append("LAST_BATCH_PROCESSED");
    sb.append(equal);
    sb.append(getLastBatchProcessed());

    sb.append("}");
    return sb.toString();
  }

  /**
   * Writes each column as a marker byte, 'p' for null or 's' followed by the value; id 12 with a
   * null batch gives 's', the 8-byte long 12, then 'p'.
   */
  public void writeExternal(ObjectOutput out) throws IOException {
    if (crQueryDetailsId == null) {
      out.writeByte('p');
    } else {
      out.writeByte('s');
      out.writeLong(crQueryDetailsId);
    }

    if (lastBatchProcessed == null) {
      out.writeByte('p');
    } else {
      out.writeByte('s');
      out.writeInt(lastBatchProcessed);
    }
  }

  /**
   * Any marker other than 'p' is taken to be followed by a value, and null columns are left as
   * they are. Neither parentDataSet nor the related bean is restored, so both must be set again
   * before updateRelations.
   */
  public void readExternal(ObjectInput in) throws IOException,
    ClassNotFoundException {
    if (in.readByte() != 'p') {
      this.crQueryDetailsId = in.readLong();
    }

    if (in.readByte() != 'p') {
      this.lastBatchProcessed = in.readInt();
    }

  }

  /**
   * Each factory below fixes the table and column and passes the operator code that evaluate
   * handles; the In and NotIn forms take a List as the Collection.
   */
  public static BeanPredicate crQueryDetailsIdEqual(Long crQueryDetailsId) {
    return new BeanPredicate("CR_Current_Status", "CR_QUERY_DETAILS_ID",
      crQueryDetailsId, 0);
  }

  public static BeanPredicate crQueryDetailsIdGreaterThanOrEqual(
    Long crQueryDetailsId) {
    return new BeanPredicate("CR_Current_Status", "CR_QUERY_DETAILS_ID",
      crQueryDetailsId, 4);
  }

  public static BeanPredicate crQueryDetailsIdGreaterThan(
    Long crQueryDetailsId) {
    return new BeanPredicate("CR_Current_Status", "CR_QUERY_DETAILS_ID",
      crQueryDetailsId, 5);
  }

  public static BeanPredicate crQueryDetailsIdIn(List<Long> crQueryDetailsId) {
    return new BeanPredicate("CR_Current_Status", "CR_QUERY_DETAILS_ID",
      crQueryDetailsId, 8);
  }

  public static BeanPredicate crQueryDetailsIdLessThanOrEqual(
    Long crQueryDetailsId) {
    return new BeanPredicate("CR_Current_Status", "CR_QUERY_DETAILS_ID",
      crQueryDetailsId, 6);
  }

  public static BeanPredicate crQueryDetailsIdLessThan(Long crQueryDetailsId) {
    return new BeanPredicate("CR_Current_Status", "CR_QUERY_DETAILS_ID",
      crQueryDetailsId, 7);
  }

  public static BeanPredicate crQueryDetailsIdNotEqual(Long crQueryDetailsId) {
    return new BeanPredicate("CR_Current_Status", "CR_QUERY_DETAILS_ID",
      crQueryDetailsId, 1);
  }

  public static BeanPredicate crQueryDetailsIdNotIn(List<Long> crQueryDetailsId) {
    return new BeanPredicate("CR_Current_Status", "CR_QUERY_DETAILS_ID",
      crQueryDetailsId, 9);
  }

  public static BeanPredicate lastBatchProcessedEqual(Integer lastBatchProcessed) {
    return new BeanPredicate("CR_Current_Status", "LAST_BATCH_PROCESSED",
      lastBatchProcessed, 0);
  }

  public static BeanPredicate lastBatchProcessedGreaterThanOrEqual(
    Integer lastBatchProcessed) {
    return new BeanPredicate("CR_Current_Status", "LAST_BATCH_PROCESSED",
      lastBatchProcessed, 4);
  }

  public static BeanPredicate lastBatchProcessedGreaterThan(
    Integer lastBatchProcessed) {
    return new BeanPredicate("CR_Current_Status", "LAST_BATCH_PROCESSED",
      lastBatchProcessed, 5);
  }

  public static BeanPredicate lastBatchProcessedIn(List<Integer> lastBatchProcessed) {
    return new BeanPredicate("CR_Current_Status", "LAST_BATCH_PROCESSED",
      lastBatchProcessed, 8);
  }

  public static BeanPredicate lastBatchProcessedLessThanOrEqual(
    Integer lastBatchProcessed) {
    return new BeanPredicate("CR_Current_Status", "LAST_BATCH_PROCESSED",
      lastBatchProcessed, 6);
  }

  public static BeanPredicate lastBatchProcessedLessThan(
    Integer lastBatchProcessed) {
    return new BeanPredicate("CR_Current_Status", "LAST_BATCH_PROCESSED",
      lastBatchProcessed, 7);
  }

  public static BeanPredicate lastBatchProcessedNotEqual(
    Integer lastBatchProcessed) {
    return new BeanPredicate("CR_Current_Status", "LAST_BATCH_PROCESSED",
      lastBatchProcessed, 1);
  }

  public static BeanPredicate lastBatchProcessedNotIn(List<Integer> lastBatchProcessed) {
    return new BeanPredicate("CR_Current_Status", "LAST_BATCH_PROCESSED",
      lastBatchProcessed, 9);
  }

  /**
   * Makes CR_Query_Details the base table and CR_Current_Status the referenced table, matched on
   * CR_QUERY_DETAILS_ID; the reversed form swaps the two tables.
   */
  public static Join getCrQueryDetailsIdJoin(int joinType) {
    String[] baseColumns = {
        "CR_QUERY_DETAILS_ID" };
    String[] refColumns = {
        "CR_QUERY_DETAILS_ID" };
    return new Join("CR_Query_Details", "CR_Current_Status", baseColumns,
      refColumns, joinType);
  }

  public static Join getReversedCrQueryDetailsIdJoin(int joinType) {
    String[] refColumns = {
        "CR_QUERY_DETAILS_ID" };
    String[] baseColumns = {
        "CR_QUERY_DETAILS_ID" };
    return new Join("CR_Current_Status", "CR_Query_Details", baseColumns,
      refColumns, joinType);
  }

  /**
   * A null or empty alias falls back to the bare table name.
   */
  public static Join getCrQueryDetailsIdJoin(int joinType, String baseTableAlias,
      String refTableAlias) {
    String[] baseColumns = {
        "CR_QUERY_DETAILS_ID" };
    String[] refColumns = {
        "CR_QUERY_DETAILS_ID" };

    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("CR_Query_Details") : new Table("CR_Query_Details", baseTableAlias);
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("CR_Current_Status") : new Table("CR_Current_Status", refTableAlias);

    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  /**
   * Here baseTableAlias names CR_Current_Status and refTableAlias names CR_Query_Details, so each
   * alias follows its join role, not a fixed table.
   */
  public static Join getReversedCrQueryDetailsIdJoin(int joinType,
      String baseTableAlias, String refTableAlias) {
    String[] refColumns = {
        "CR_QUERY_DETAILS_ID" };
    String[] baseColumns = {
        "CR_QUERY_DETAILS_ID" };

    Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("CR_Query_Details") : new Table("CR_Query_Details", refTableAlias);
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("CR_Current_Status") : new Table("CR_Current_Status", baseTableAlias);

    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

}
