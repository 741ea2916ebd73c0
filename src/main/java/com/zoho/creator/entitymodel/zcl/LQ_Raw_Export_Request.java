/*
 * Maps one row of the LQ_Raw_Export_Request table, keyed by LQ_EXPORT_REQUEST_ID, to a bean with
 * nine nullable column fields, and supplies the helpers a surrounding entity data set uses to
 * load, match, link and serialize it. Values come in from a named-column Row through update(Row)
 * or from a positional EntityRow through update(EntityRow). They go out through get, toString and
 * the marker-byte stream that writeExternal writes and readExternal reads back in the same field
 * order. Identity rests on the primary key alone: equals, hashCode, getPrimaryKey, getRowWithPK
 * and getPrimaryKeyCriteria all derive from lqExportRequestId. updateRelations resolves
 * ASSOCIATION_ID into an LQ_Log_Type_Association bean through the shared parentDataSet, while
 * static factories build BeanPredicate filters and Join objects over the same column names.
 */
package com.zoho.creator.entitymodel.zcl;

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
import org.apache.commons.lang3.ArrayUtils;

/**
 * Implements Entity so a data set can hold, key and relate it, and Externalizable so that only the
 * nine column values cross a serialization boundary, not the data set or the related bean.
 */
public class LQ_Raw_Export_Request implements Entity, Externalizable {

  /**
   * Fixed stream identifier; Java serialization compares it when reading, so changing it makes
   * streams already written for this class unreadable.
   */
  static final long serialVersionUID = 1857844443L;


  /**
   * Cached result of hashCode; -1 is the "not yet computed" sentinel, and every constructor starts
   * from it.
   */
  private int hashCode = -1;
  /**
   * Data set this bean belongs to; updateRelations looks up related beans through it. The copy
   * constructor takes a new one rather than the source's, and writeExternal skips it, so a
   * deserialized bean has none until setParentDataSet is called.
   */
  private EntityDataSet parentDataSet;

  /**
   * Public no-argument constructor required by Externalizable: deserialization creates the bean
   * here and then fills it through readExternal.
   */
  public LQ_Raw_Export_Request() {
    hashCode = -1;
  }

  /**
   * Creates an empty bean bound to a data set; all column fields stay null until an update method
   * or a setter fills them.
   */
  public LQ_Raw_Export_Request(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }

  /**
   * Copies the nine column values from source into a bean bound to the given data set.
   * associationIdBean is not carried over, so the copy has no related bean until updateRelations
   * resolves it against the new data set. A null source throws NullPointerException on the first
   * getter call.
   */
  public LQ_Raw_Export_Request(EntityDataSet parentDataSet, LQ_Raw_Export_Request source) {
    LQ_Raw_Export_Request copy = source;
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
    this.lqExportRequestId = copy.getLqExportRequestId();
    this.associationId = copy.getAssociationId();
    this.externalRequestId = copy.getExternalRequestId();
    this.status = copy.getStatus();
    this.createdDatetime = copy.getCreatedDatetime();
    this.modifiedDatetime = copy.getModifiedDatetime();
    this.expiryDateTime = copy.getExpiryDateTime();
    this.queryInfo = copy.getQueryInfo();
    this.resultUdFileMeta = copy.getResultUdFileMeta();
  }

  /**
   * Value key that wraps the primary-key id for data-set lookups; equality compares the id only,
   * and the hash is computed once in the constructor.
   */
  public static class LQRawExportRequestEntityKey implements Entity.EntityKey {

    private final int hashCode;

    /**
     * Held as a primitive, so a key can never carry a null id.
     */
    private final long lqExportRequestId;

    public LQRawExportRequestEntityKey(long lqExportRequestId) {
      this.lqExportRequestId = lqExportRequestId;
      // Long.hashCode XORs the high and low 32 bits, so id 42 gives hash 42, and ids that differ
      // only in bits that cancel out can share a hash.
      this.hashCode = Long.hashCode(lqExportRequestId);
    }

    @Override
    public boolean equals(Object object) {
      if(this == object)  {
        return true;
      }
      // Exact class comparison rather than instanceof, so a subclass key with the same id is never
      // equal to this one.
      if(object == null || getClass() != object.getClass()) {
        return false;
      }

      LQRawExportRequestEntityKey passedEntityKey = (LQRawExportRequestEntityKey) object;
      if(lqExportRequestId != passedEntityKey.lqExportRequestId) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      return hashCode;
    }

    @Override
    public String toString()  {
      // Renders the id in brackets; id 42 prints as [42].
      return "[" + lqExportRequestId + "]";
    }
  }

  @Override
  public Entity getCopy(EntityDataSet parentDataSet) {
    return new LQ_Raw_Export_Request(parentDataSet,this);
  }

  @Override
  public String getTableNameInDataBase() {
    // Checked by both update methods and used as the prefix in toString; it must match the table
    // name literals used in the predicates, criteria and joins below.
    return "LQ_Raw_Export_Request";
  }

  @Override
  public EntityDataSet getParentDataSet() {
    return parentDataSet;
  }

  @Override
  public void setParentDataSet(EntityDataSet parentDataSet) {
    // Rebinds the bean without touching associationIdBean, so a relation resolved against the old
    // data set remains until updateRelations runs again.
    this.parentDataSet = parentDataSet;
  }
  @Override
  public Entity.EntityKey getPrimaryKey() {
    // Builds a new key on each call from the current id; the id is unboxed into the key's
    // primitive field, so it must be set first, and a null id throws NullPointerException here.
    return new LQRawExportRequestEntityKey(lqExportRequestId);

  }

  @Override
  public Row getRowWithPK() {
    // The returned Row carries only LQ_EXPORT_REQUEST_ID, which is enough to identify the record;
    // no other column is set in it.
    Row row = new Row("LQ_Raw_Export_Request");
    row.set("LQ_EXPORT_REQUEST_ID", lqExportRequestId);

    return row;
  }

  @Override
  public Criteria getPrimaryKeyCriteria() {
    Criteria pkCriteria = null;
      Column LQ_EXPORT_REQUEST_IDColumn = new Column("LQ_Raw_Export_Request", "LQ_EXPORT_REQUEST_ID");
      // Operator 0 is the equality code listed above evaluate, so this criteria matches the row
      // whose LQ_EXPORT_REQUEST_ID equals the current id.
      pkCriteria = new Criteria(LQ_EXPORT_REQUEST_IDColumn, lqExportRequestId, 0);

    return pkCriteria;

  }

  /**
   * Primary-key column names; this table's key consists of one column.
   */
  private static String[] pkColumns= new String[]{"LQ_EXPORT_REQUEST_ID"};

  /**
   * Column fields in the fixed order used by positions 0 to 8 in update(EntityRow), by
   * writeExternal and by toString; all are boxed, so null marks a missing value.
   */
  private Long lqExportRequestId;
  private Long associationId;
  private Long externalRequestId;
  private Integer status;
  private Long createdDatetime;
  private Long modifiedDatetime;
  private Long expiryDateTime;
  private String queryInfo;
  private String resultUdFileMeta;
  /**
   * Related bean filled by updateRelations from associationId; neither update method sets it, the
   * copy constructor drops it and writeExternal does not write it.
   */
  private LQ_Log_Type_Association associationIdBean;

  /**
   * Returns the shared static array itself, not a copy, so writing into it changes what
   * isPrimaryKey accepts for every caller.
   */
  public static String[] getPKColumnDetails()	{
    return pkColumns;
  }

  /**
   * True only when every name given is a primary-key column, compared case-sensitively. With no
   * arguments the loop never runs and the result is true; isPrimaryKey("LQ_EXPORT_REQUEST_ID",
   * "STATUS") is false because the second name fails.
   */
  public static boolean isPrimaryKey(String...keys)	{
    for(int i = 0; i < keys.length; i++) {
      if(!(ArrayUtils.contains(pkColumns, keys[i])))	{
        return false;
      }
    }
    return true;
  }

  /**
   * Looks up a field by its exact, case-sensitive database column name. An unknown or null name
   * returns null, the same as a known column whose value is null, so the result alone cannot tell
   * the two cases apart. associationIdBean has no column name and cannot be reached here.
   */
  public Object get(String columnName)	{
     if("LQ_EXPORT_REQUEST_ID".equals(columnName)) {
      return getLqExportRequestId();
     }
     if("ASSOCIATION_ID".equals(columnName)) {
      return getAssociationId();
     }
     if("EXTERNAL_REQUEST_ID".equals(columnName)) {
      return getExternalRequestId();
     }
     if("STATUS".equals(columnName)) {
      return getStatus();
     }
     if("CREATED_DATETIME".equals(columnName)) {
      return getCreatedDatetime();
     }
     if("MODIFIED_DATETIME".equals(columnName)) {
      return getModifiedDatetime();
     }
     if("EXPIRY_DATE_TIME".equals(columnName)) {
      return getExpiryDateTime();
     }
     if("QUERY_INFO".equals(columnName)) {
      return getQueryInfo();
     }
     if("RESULT_UD_FILE_META".equals(columnName)) {
      return getResultUdFileMeta();
     }
    return null;
  }
  /**
   * Does not reset the cached hash, so a bean already hashed keeps its old hash after its id
   * changes; keep the id fixed while the bean sits in a hash-based collection.
   */
  public void setLqExportRequestId(Long lqExportRequestId ) {
    this.lqExportRequestId = lqExportRequestId;
  }

  public Long getLqExportRequestId() {
    return lqExportRequestId;
  }
  /**
   * Changing associationId leaves associationIdBean as it was; call updateRelations afterwards to
   * resolve the related bean again.
   */
  public void setAssociationId(Long associationId ) {
    this.associationId = associationId;
  }

  public Long getAssociationId() {
    return associationId;
  }
  public void setExternalRequestId(Long externalRequestId ) {
    this.externalRequestId = externalRequestId;
  }

  public Long getExternalRequestId() {
    return externalRequestId;
  }
  public void setStatus(Integer status ) {
    this.status = status;
  }

  public Integer getStatus() {
    return status;
  }
  public void setCreatedDatetime(Long createdDatetime ) {
    this.createdDatetime = createdDatetime;
  }

  public Long getCreatedDatetime() {
    return createdDatetime;
  }
  public void setModifiedDatetime(Long modifiedDatetime ) {
    this.modifiedDatetime = modifiedDatetime;
  }

  public Long getModifiedDatetime() {
    return modifiedDatetime;
  }
  public void setExpiryDateTime(Long expiryDateTime ) {
    this.expiryDateTime = expiryDateTime;
  }

  public Long getExpiryDateTime() {
    return expiryDateTime;
  }
  public void setQueryInfo(String queryInfo ) {
    this.queryInfo = queryInfo;
  }

  public String getQueryInfo() {
    return queryInfo;
  }
  public void setResultUdFileMeta(String resultUdFileMeta ) {
    this.resultUdFileMeta = resultUdFileMeta;
  }

  public String getResultUdFileMeta() {
    return resultUdFileMeta;
  }
  /**
   * Normally set by updateRelations; setting it directly does not record the link in the data
   * set's relation index.
   */
  public void setAssociationIdBean(LQ_Log_Type_Association associationIdBean ) {
    this.associationIdBean = associationIdBean;
  }

  public LQ_Log_Type_Association getAssociationIdBean() {
    return associationIdBean;
  }

  /**
   * Wraps the single equality predicate on the key in a Commons Collections all-of predicate; with
   * one member it matches exactly when that predicate matches.
   */
  public static Predicate getPKPredicate(Long lqExportRequestId) {
    return PredicateUtils.allPredicate(new Predicate[]{lqExportRequestIdEqual(lqExportRequestId)});
  }

  /**
   * Loads all nine columns by name from a persistence Row. A null row is ignored, and a row from
   * another table throws IllegalArgumentException. Each value is cast to the field's type, so a
   * column holding another type throws ClassCastException. Every field is overwritten, nulls
   * included.
   */
  public void update(Row row) throws DataAccessException,IllegalArgumentException	{
    if(row == null) {
      return;
    }
    if(!row.getOriginalTableName().equals(getTableNameInDataBase()))	{
      throw new IllegalArgumentException("Tablenames do not match");
    }
      this.setLqExportRequestId((Long)row.get("LQ_EXPORT_REQUEST_ID"));
      this.setAssociationId((Long)row.get("ASSOCIATION_ID"));
      this.setExternalRequestId((Long)row.get("EXTERNAL_REQUEST_ID"));
      this.setStatus((Integer)row.get("STATUS"));
      this.setCreatedDatetime((Long)row.get("CREATED_DATETIME"));
      this.setModifiedDatetime((Long)row.get("MODIFIED_DATETIME"));
      this.setExpiryDateTime((Long)row.get("EXPIRY_DATE_TIME"));
      this.setQueryInfo((String)row.get("QUERY_INFO"));
      this.setResultUdFileMeta((String)row.get("RESULT_UD_FILE_META"));
      
  }

  @Override
  public void update(EntityRow row)throws SQLException	{
    if(row != null) {
      if(!row.getTableName().equals(getTableNameInDataBase())) {
        throw new IllegalArgumentException("Table names do not match");
      }
      // When the row carries every column, all nine fields are overwritten, nulls included.
      if(row.allColumnValuesPresent()) {
        this.setLqExportRequestId((Long)row.get(0));
        this.setAssociationId((Long)row.get(1));
        this.setExternalRequestId((Long)row.get(2));
        this.setStatus((Integer)row.get(3));
        this.setCreatedDatetime((Long)row.get(4));
        this.setModifiedDatetime((Long)row.get(5));
        this.setExpiryDateTime((Long)row.get(6));
        this.setQueryInfo((String)row.get(7));
        this.setResultUdFileMeta((String)row.get(8));
      }
      else {
        // For a partial row only positions marked present are copied and the rest keep their
        // current values; a row with only position 3 present changes status and leaves the other
        // eight fields as they were.
        if(row.isColumnValuePresent(0)) {
          this.setLqExportRequestId((Long)row.get(0));
        }
        if(row.isColumnValuePresent(1)) {
          this.setAssociationId((Long)row.get(1));
        }
        if(row.isColumnValuePresent(2)) {
          this.setExternalRequestId((Long)row.get(2));
        }
        if(row.isColumnValuePresent(3)) {
          this.setStatus((Integer)row.get(3));
        }
        if(row.isColumnValuePresent(4)) {
          this.setCreatedDatetime((Long)row.get(4));
        }
        if(row.isColumnValuePresent(5)) {
          this.setModifiedDatetime((Long)row.get(5));
        }
        if(row.isColumnValuePresent(6)) {
          this.setExpiryDateTime((Long)row.get(6));
        }
        if(row.isColumnValuePresent(7)) {
          this.setQueryInfo((String)row.get(7));
        }
        if(row.isColumnValuePresent(8)) {
          this.setResultUdFileMeta((String)row.get(8));
        }
      }
    }
  }

  @Override
  public void updateRelations()	{
    LQ_Log_Type_Association lqRawExportRequestFk1Entity = null;

    if(associationId != null)	{
      // If ASSOCIATION_ID is the related table's primary key, the lookup goes by key; otherwise
      // the data set is searched with an equality predicate on that column.
      if(LQ_Log_Type_Association.isPrimaryKey("ASSOCIATION_ID")) {
        LQ_Log_Type_Association.LQLogTypeAssociationEntityKey key = new LQ_Log_Type_Association.LQLogTypeAssociationEntityKey(associationId);
      lqRawExportRequestFk1Entity = (LQ_Log_Type_Association)parentDataSet.getEntity("LQ_Log_Type_Association", key);
      }
      else {
        BeanPredicate lqRawExportRequestFk1Predicate = LQ_Log_Type_Association.associationIdEqual(associationId);
        lqRawExportRequestFk1Entity = (LQ_Log_Type_Association)parentDataSet.getEntity(lqRawExportRequestFk1Predicate);
      }
    }
    if(lqRawExportRequestFk1Entity != null) {
      this.setAssociationIdBean(lqRawExportRequestFk1Entity);
      // Registers this bean against the related bean under the ASSOCIATION_ID column in the data
      // set's relation index.
      parentDataSet.updateRelationIndex(lqRawExportRequestFk1Entity, LQ_Raw_Export_Request.this, "ASSOCIATION_ID");
    }
  }

  // Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
  // 10 starts with, 11 ends with, 12 contains, 13 not contains
  @SuppressWarnings("unchecked")
  public boolean evaluate(String columnName, Object value, int operator) {

    // Tests one column against a value in memory, choosing the column by exact name. Equal and
    // not-equal pass the value as Object, while ordering and membership codes cast it first, so a
    // value of the wrong type, such as an Integer against a Long column, throws
    // ClassCastException.
    if("LQ_EXPORT_REQUEST_ID".equals(columnName)) {
      switch(operator) {
        case 0:
          return BeanPredicateUtil.equal(getLqExportRequestId(),value);
        case 1:
          return BeanPredicateUtil.notEqual(getLqExportRequestId(),value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getLqExportRequestId(), (Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getLqExportRequestId(), (Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getLqExportRequestId(), (Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(getLqExportRequestId(), (Long)value);
        case 8:
          return BeanPredicateUtil.in(getLqExportRequestId(), (Collection<Long>)value);
        case 9:
          return BeanPredicateUtil.notIn(getLqExportRequestId(), (Collection<Long>)value);
      }
    }
    else if("ASSOCIATION_ID".equals(columnName)) {
      switch(operator) {
        case 0:
          return BeanPredicateUtil.equal(getAssociationId(),value);
        case 1:
          return BeanPredicateUtil.notEqual(getAssociationId(),value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getAssociationId(), (Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getAssociationId(), (Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getAssociationId(), (Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(getAssociationId(), (Long)value);
        case 8:
          return BeanPredicateUtil.in(getAssociationId(), (Collection<Long>)value);
        case 9:
          return BeanPredicateUtil.notIn(getAssociationId(), (Collection<Long>)value);
      }
    }
    else if("EXTERNAL_REQUEST_ID".equals(columnName)) {
      switch(operator) {
        case 0:
          return BeanPredicateUtil.equal(getExternalRequestId(),value);
        case 1:
          return BeanPredicateUtil.notEqual(getExternalRequestId(),value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getExternalRequestId(), (Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getExternalRequestId(), (Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getExternalRequestId(), (Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(getExternalRequestId(), (Long)value);
        case 8:
          return BeanPredicateUtil.in(getExternalRequestId(), (Collection<Long>)value);
        case 9:
          return BeanPredicateUtil.notIn(getExternalRequestId(), (Collection<Long>)value);
      }
    }
    else if("STATUS".equals(columnName)) {
      // STATUS is the only Integer column, so its ordering and membership codes expect an Integer
      // or a Collection<Integer>.
      switch(operator) {
        case 0:
          return BeanPredicateUtil.equal(getStatus(),value);
        case 1:
          return BeanPredicateUtil.notEqual(getStatus(),value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getStatus(), (Integer)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getStatus(), (Integer)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getStatus(), (Integer)value);
        case 7:
          return BeanPredicateUtil.lessThan(getStatus(), (Integer)value);
        case 8:
          return BeanPredicateUtil.in(getStatus(), (Collection<Integer>)value);
        case 9:
          return BeanPredicateUtil.notIn(getStatus(), (Collection<Integer>)value);
      }
    }
    else if("CREATED_DATETIME".equals(columnName)) {
      switch(operator) {
        case 0:
          return BeanPredicateUtil.equal(getCreatedDatetime(),value);
        case 1:
          return BeanPredicateUtil.notEqual(getCreatedDatetime(),value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(), (Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getCreatedDatetime(), (Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(), (Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(getCreatedDatetime(), (Long)value);
        case 8:
          return BeanPredicateUtil.in(getCreatedDatetime(), (Collection<Long>)value);
        case 9:
          return BeanPredicateUtil.notIn(getCreatedDatetime(), (Collection<Long>)value);
      }
    }
    else if("MODIFIED_DATETIME".equals(columnName)) {
      switch(operator) {
        case 0:
          return BeanPredicateUtil.equal(getModifiedDatetime(),value);
        case 1:
          return BeanPredicateUtil.notEqual(getModifiedDatetime(),value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getModifiedDatetime(), (Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getModifiedDatetime(), (Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getModifiedDatetime(), (Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(getModifiedDatetime(), (Long)value);
        case 8:
          return BeanPredicateUtil.in(getModifiedDatetime(), (Collection<Long>)value);
        case 9:
          return BeanPredicateUtil.notIn(getModifiedDatetime(), (Collection<Long>)value);
      }
    }
    else if("EXPIRY_DATE_TIME".equals(columnName)) {
      switch(operator) {
        case 0:
          return BeanPredicateUtil.equal(getExpiryDateTime(),value);
        case 1:
          return BeanPredicateUtil.notEqual(getExpiryDateTime(),value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getExpiryDateTime(), (Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getExpiryDateTime(), (Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getExpiryDateTime(), (Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(getExpiryDateTime(), (Long)value);
        case 8:
          return BeanPredicateUtil.in(getExpiryDateTime(), (Collection<Long>)value);
        case 9:
          return BeanPredicateUtil.notIn(getExpiryDateTime(), (Collection<Long>)value);
      }
    }
    else if("QUERY_INFO".equals(columnName)) {
      // Text columns also accept codes 10 to 13; on the numeric columns above those codes match no
      // case and fall through to false, so evaluate("STATUS", 1, 12) is false whatever the status.
      switch(operator) {
        case 0:
          return BeanPredicateUtil.equal(getQueryInfo(),value);
        case 1:
          return BeanPredicateUtil.notEqual(getQueryInfo(),value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getQueryInfo(), (String)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getQueryInfo(), (String)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getQueryInfo(), (String)value);
        case 7:
          return BeanPredicateUtil.lessThan(getQueryInfo(), (String)value);
        case 8:
          return BeanPredicateUtil.in(getQueryInfo(), (Collection<String>)value);
        case 9:
          return BeanPredicateUtil.notIn(getQueryInfo(), (Collection<String>)value);
        case 10:
          return BeanPredicateUtil.startsWith(getQueryInfo(), (String)value);
        case 11:
          return BeanPredicateUtil.endsWith(getQueryInfo(), (String)value);
        case 12:
          return BeanPredicateUtil.contains(getQueryInfo(), (String)value);
        case 13:
          return BeanPredicateUtil.notContains(getQueryInfo(), (String)value);
      }
    }
    else if("RESULT_UD_FILE_META".equals(columnName)) {
      // Same fourteen-code set as QUERY_INFO, applied to resultUdFileMeta.
      switch(operator) {
        case 0:
          return BeanPredicateUtil.equal(getResultUdFileMeta(),value);
        case 1:
          return BeanPredicateUtil.notEqual(getResultUdFileMeta(),value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getResultUdFileMeta(), (String)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getResultUdFileMeta(), (String)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getResultUdFileMeta(), (String)value);
        case 7:
          return BeanPredicateUtil.lessThan(getResultUdFileMeta(), (String)value);
        case 8:
          return BeanPredicateUtil.in(getResultUdFileMeta(), (Collection<String>)value);
        case 9:
          return BeanPredicateUtil.notIn(getResultUdFileMeta(), (Collection<String>)value);
        case 10:
          return BeanPredicateUtil.startsWith(getResultUdFileMeta(), (String)value);
        case 11:
          return BeanPredicateUtil.endsWith(getResultUdFileMeta(), (String)value);
        case 12:
          return BeanPredicateUtil.contains(getResultUdFileMeta(), (String)value);
        case 13:
          return BeanPredicateUtil.notContains(getResultUdFileMeta(), (String)value);
      }
    }

    // Reached for an unknown column name, or for an operator code that has no case for that
    // column's type.
    return false;
  }

  /**
   * Equality rests on the primary key alone: beans with equal ids are equal whatever their other
   * fields, and two beans whose ids are both null are equal too. instanceof is used, so a subclass
   * instance can compare equal.
   */
  public boolean equals(Object object)	{
    if(object == null)  {
      return false;
    }
    if(this == object) {
      return true;
    }
    if(!(object instanceof LQ_Raw_Export_Request)) {
      return false;
    }

    LQ_Raw_Export_Request passedLQ_Raw_Export_Request = (LQ_Raw_Export_Request)object;

    boolean isPassedLqExportRequestIdNull = (passedLQ_Raw_Export_Request.getLqExportRequestId() == null);
    boolean isThisLqExportRequestIdNull = (this.lqExportRequestId == null);

    // Both ids present: compare by value. Exactly one null: not equal. Both null: falls through to
    // true.
    if(!isPassedLqExportRequestIdNull && !isThisLqExportRequestIdNull)  {
      if(!(passedLQ_Raw_Export_Request.getLqExportRequestId().equals(this.lqExportRequestId))) {
        return false;
      }
    }
    else if(isPassedLqExportRequestIdNull != isThisLqExportRequestIdNull) {
      return false;
    }

    return true;
  }

  /**
   * Computes lazily and caches in the hashCode field: starting from the -1 sentinel it adds the
   * id's hash once, so id 5 gives -1 + 5 = 4 and later calls return 4 directly. A null id returns
   * -1 and caches nothing. An id with hash 0 yields -1, equal to the sentinel, so it is recomputed
   * on each call with the same result.
   */
  public int hashCode()	{
    if(hashCode == -1 && lqExportRequestId != null) {
      hashCode+=lqExportRequestId.hashCode();
    }
    return hashCode;
  }

  @Override
  public String toString() {
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase()).append(equal).append("{");
    sb
    .append("LQ_EXPORT_REQUEST_ID").append(equal).append(getLqExportRequestId())
    .append(comma).append("ASSOCIATION_ID").append(equal).append(getAssociationId())
    .append(comma).append("EXTERNAL_REQUEST_ID").append(equal).append(getExternalRequestId())
    .append(comma).append("STATUS").append(equal).append(getStatus())
    .append(comma).append("CREATED_DATETIME").append(equal).append(getCreatedDatetime())
    .append(comma).append("MODIFIED_DATETIME").append(equal).append(getModifiedDatetime())
    .append(comma).append("EXPIRY_DATE_TIME").append(equal).append(getExpiryDateTime())
    .append(comma).append("QUERY_INFO").append(equal).append(getQueryInfo())
    .append(comma).append("RESULT_UD_FILE_META").append(equal).append(getResultUdFileMeta())
    .append("}");

    return sb.toString();
  }
  // Each field is preceded by a marker byte: 112 for null, 115 when a value follows
  public void writeExternal(ObjectOutput out)	throws IOException {
    // Writes the nine fields in the fixed order that readExternal must follow exactly: writeLong
    // for ids and datetimes, writeInt for status and writeUTF for the two text fields.
    // parentDataSet, associationIdBean and the cached hash are not written.
    if(lqExportRequestId == null) {
      out.writeByte(112);
    }
    else {
      out.writeByte(115);
        out.writeLong(lqExportRequestId);
    }

    if(associationId == null) {
      out.writeByte(112);
    }
    else {
      out.writeByte(115);
        out.writeLong(associationId);
    }

    if(externalRequestId == null) {
      out.writeByte(112);
    }
    else {
      out.writeByte(115);
        out.writeLong(externalRequestId);
    }

    if(status == null) {
      out.writeByte(112);
    }
    else {
      out.writeByte(115);
        out.writeInt(status);
    }

    if(createdDatetime == null) {
      out.writeByte(112);
    }
    else {
      out.writeByte(115);
        out.writeLong(createdDatetime);
    }

    if(modifiedDatetime == null) {
      out.writeByte(112);
    }
    else {
      out.writeByte(115);
        out.writeLong(modifiedDatetime);
    }

    if(expiryDateTime == null) {
      out.writeByte(112);
    }
    else {
      out.writeByte(115);
        out.writeLong(expiryDateTime);
    }

    if(queryInfo == null) {
      out.writeByte(112);
    }
    else {
      out.writeByte(115);
        // writeUTF uses modified UTF-8 with a two-byte length prefix, so a value whose encoded
        // form exceeds 65535 bytes throws UTFDataFormatException.
        out.writeUTF(queryInfo);
    }

    if(resultUdFileMeta == null) {
      out.writeByte(112);
    }
    else {
      out.writeByte(115);
        out.writeUTF(resultUdFileMeta);
    }

  }

  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

    // Reads in the same order writeExternal wrote. Any marker other than 112 is taken to mean a
    // value follows, not only 115. A null marker leaves the field as it was, which is null on an
    // instance made by the no-argument constructor.
    if(in.readByte() != 112) {
        lqExportRequestId = in.readLong();
    }

    if(in.readByte() != 112) {
        associationId = in.readLong();
    }

    if(in.readByte() != 112) {
        externalRequestId = in.readLong();
    }

    if(in.readByte() != 112) {
        // status was written with writeInt, so it is read with readInt; reading eight bytes here
        // would shift every later field.
        status = in.readInt();
    }

    if(in.readByte() != 112) {
        createdDatetime = in.readLong();
    }

    if(in.readByte() != 112) {
        modifiedDatetime = in.readLong();
    }

    if(in.readByte() != 112) {
        expiryDateTime = in.readLong();
    }

    if(in.readByte() != 112) {
        queryInfo = in.readUTF();
    }

    if(in.readByte() != 112) {
        resultUdFileMeta = in.readUTF();
    }

  }

  /**
   * Factories for BeanPredicate filters on this table, one per column and operator; each fixes the
   * table name, the column name, the value and an operator code from the list above evaluate. The
   * In and NotIn variants take a List as the value.
   */
  public static BeanPredicate lqExportRequestIdEqual(Long lqExportRequestId) {
    return new BeanPredicate("LQ_Raw_Export_Request","LQ_EXPORT_REQUEST_ID",lqExportRequestId, 0);
  }

  public static BeanPredicate lqExportRequestIdGreaterThanOrEqual(Long lqExportRequestId) {
    return new BeanPredicate("LQ_Raw_Export_Request","LQ_EXPORT_REQUEST_ID",lqExportRequestId, 4);
  }

  public static BeanPredicate lqExportRequestIdGreaterThan(Long lqExportRequestId) {
    return new BeanPredicate("LQ_Raw_Export_Request","LQ_EXPORT_REQUEST_ID",lqExportRequestId, 5);
  }

  public static BeanPredicate lqExportRequestIdIn(List<Long> lqExportRequestId) {
    return new BeanPredicate("LQ_Raw_Export_Request","LQ_EXPORT_REQUEST_ID",lqExportRequestId, 8);
  }

  public static BeanPredicate lqExportRequestIdLessThanOrEqual(Long lqExportRequestId) {
    return new BeanPredicate("LQ_Raw_Export_Request","LQ_EXPORT_REQUEST_ID",lqExportRequestId, 6);
  }

  public static BeanPredicate lqExportRequestIdLessThan(Long lqExportRequestId) {
    return new BeanPredicate("LQ_Raw_Export_Request","LQ_EXPORT_REQUEST_ID",lqExportRequestId, 7);
  }

  public static BeanPredicate lqExportRequestIdNotEqual(Long lqExportRequestId) {
    return new BeanPredicate("LQ_Raw_Export_Request","LQ_EXPORT_REQUEST_ID",lqExportRequestId, 1);
  }

  public static BeanPredicate lqExportRequestIdNotIn(List<Long> lqExportRequestId) {
    return new BeanPredicate("LQ_Raw_Export_Request","LQ_EXPORT_REQUEST_ID",lqExportRequestId, 9);
  }

  /**
   * The same eight operators for ASSOCIATION_ID, with Long values.
   */
  public static BeanPredicate associationIdEqual(Long associationId) {
    return new BeanPredicate("LQ_Raw_Export_Request","ASSOCIATION_ID",associationId, 0);
  }

  public static BeanPredicate associationIdGreaterThanOrEqual(Long associationId) {
    return new BeanPredicate("LQ_Raw_Export_Request","ASSOCIATION_ID",associationId, 4);
  }

  public static BeanPredicate associationIdGreaterThan(Long associationId) {
    return new BeanPredicate("LQ_Raw_Export_Request","ASSOCIATION_ID",associationId, 5);
  }

  public static BeanPredicate associationIdIn(List<Long> associationId) {
    return new BeanPredicate("LQ_Raw_Export_Request","ASSOCIATION_ID",associationId, 8);
  }

  public static BeanPredicate associationIdLessThanOrEqual(Long associationId) {
    return new BeanPredicate("LQ_Raw_Export_Request","ASSOCIATION_ID",associationId, 6);
  }

  public static BeanPredicate associationIdLessThan(Long associationId) {
    return new BeanPredicate("LQ_Raw_Export_Request","ASSOCIATION_ID",associationId, 7);
  }

  public static BeanPredicate associationIdNotEqual(Long associationId) {
    return new BeanPredicate("LQ_Raw_Export_Request","ASSOCIATION_ID",associationId, 1);
  }

  public static BeanPredicate associationIdNotIn(List<Long> associationId) {
    return new BeanPredicate("LQ_Raw_Export_Request","ASSOCIATION_ID",associationId, 9);
  }

  /**
   * The same eight operators for EXTERNAL_REQUEST_ID.
   */
  public static BeanPredicate externalRequestIdEqual(Long externalRequestId) {
    return new BeanPredicate("LQ_Raw_Export_Request","EXTERNAL_REQUEST_ID",externalRequestId, 0);
  }

  public static BeanPredicate externalRequestIdGreaterThanOrEqual(Long externalRequestId) {
    return new BeanPredicate("LQ_Raw_Export_Request","EXTERNAL_REQUEST_ID",externalRequestId, 4);
  }

  public static BeanPredicate externalRequestIdGreaterThan(Long externalRequestId) {
    return new BeanPredicate("LQ_Raw_Export_Request","EXTERNAL_REQUEST_ID",externalRequestId, 5);
  }

  public static BeanPredicate externalRequestIdIn(List<Long> externalRequestId) {
    return new BeanPredicate("LQ_Raw_Export_Request","EXTERNAL_REQUEST_ID",externalRequestId, 8);
  }

  public static BeanPredicate externalRequestIdLessThanOrEqual(Long externalRequestId) {
    return new BeanPredicate("LQ_Raw_Export_Request","EXTERNAL_REQUEST_ID",externalRequestId, 6);
  }

  public static BeanPredicate externalRequestIdLessThan(Long externalRequestId) {
    return new BeanPredicate("LQ_Raw_Export_Request","EXTERNAL_REQUEST_ID",externalRequestId, 7);
  }

  public static BeanPredicate externalRequestIdNotEqual(Long externalRequestId) {
    return new BeanPredicate("LQ_Raw_Export_Request","EXTERNAL_REQUEST_ID",externalRequestId, 1);
  }

  public static BeanPredicate externalRequestIdNotIn(List<Long> externalRequestId) {
    return new BeanPredicate("LQ_Raw_Export_Request","EXTERNAL_REQUEST_ID",externalRequestId, 9);
  }

  /**
   * STATUS factories take Integer values, matching the type evaluate casts to for this column.
   */
  public static BeanPredicate statusEqual(Integer status) {
    return new BeanPredicate("LQ_Raw_Export_Request","STATUS",status, 0);
  }

  public static BeanPredicate statusGreaterThanOrEqual(Integer status) {
    return new BeanPredicate("LQ_Raw_Export_Request","STATUS",status, 4);
  }

  public static BeanPredicate statusGreaterThan(Integer status) {
    return new BeanPredicate("LQ_Raw_Export_Request","STATUS",status, 5);
  }

  public static BeanPredicate statusIn(List<Integer> status) {
    return new BeanPredicate("LQ_Raw_Export_Request","STATUS",status, 8);
  }

  public static BeanPredicate statusLessThanOrEqual(Integer status) {
    return new BeanPredicate("LQ_Raw_Export_Request","STATUS",status, 6);
  }

  public static BeanPredicate statusLessThan(Integer status) {
    return new BeanPredicate("LQ_Raw_Export_Request","STATUS",status, 7);
  }

  public static BeanPredicate statusNotEqual(Integer status) {
    return new BeanPredicate("LQ_Raw_Export_Request","STATUS",status, 1);
  }

  public static BeanPredicate statusNotIn(List<Integer> status) {
    return new BeanPredicate("LQ_Raw_Export_Request","STATUS",status, 9);
  }

  /**
   * The same eight operators for CREATED_DATETIME, with Long values; there are no text-matching
   * factories for this column.
   */
  public static BeanPredicate createdDatetimeEqual(Long createdDatetime) {
    return new BeanPredicate("LQ_Raw_Export_Request","CREATED_DATETIME",createdDatetime, 0);
  }

  public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime) {
    return new BeanPredicate("LQ_Raw_Export_Request","CREATED_DATETIME",createdDatetime, 4);
  }

  public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime) {
    return new BeanPredicate("LQ_Raw_Export_Request","CREATED_DATETIME",createdDatetime, 5);
  }

  public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime) {
    return new BeanPredicate("LQ_Raw_Export_Request","CREATED_DATETIME",createdDatetime, 8);
  }

  public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime) {
    return new BeanPredicate("LQ_Raw_Export_Request","CREATED_DATETIME",createdDatetime, 6);
  }

  public static BeanPredicate createdDatetimeLessThan(Long createdDatetime) {
    return new BeanPredicate("LQ_Raw_Export_Request","CREATED_DATETIME",createdDatetime, 7);
  }

  public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime) {
    return new BeanPredicate("LQ_Raw_Export_Request","CREATED_DATETIME",createdDatetime, 1);
  }

  public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime) {
    return new BeanPredicate("LQ_Raw_Export_Request","CREATED_DATETIME",createdDatetime, 9);
  }

  public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime) {
    return new BeanPredicate("LQ_Raw_Export_Request","MODIFIED_DATETIME",modifiedDatetime, 0);
  }

  public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime) {
    return new BeanPredicate("LQ_Raw_Export_Request","MODIFIED_DATETIME",modifiedDatetime, 4);
  }

  public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime) {
    return new BeanPredicate("LQ_Raw_Export_Request","MODIFIED_DATETIME",modifiedDatetime, 5);
  }

  public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime) {
    return new BeanPredicate("LQ_Raw_Export_Request","MODIFIED_DATETIME",modifiedDatetime, 8);
  }

  public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime) {
    return new BeanPredicate("LQ_Raw_Export_Request","MODIFIED_DATETIME",modifiedDatetime, 6);
  }

  public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime) {
    return new BeanPredicate("LQ_Raw_Export_Request","MODIFIED_DATETIME",modifiedDatetime, 7);
  }

  public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime) {
    return new BeanPredicate("LQ_Raw_Export_Request","MODIFIED_DATETIME",modifiedDatetime, 1);
  }

  public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime) {
    return new BeanPredicate("LQ_Raw_Export_Request","MODIFIED_DATETIME",modifiedDatetime, 9);
  }

  /**
   * The same eight operators for EXPIRY_DATE_TIME.
   */
  public static BeanPredicate expiryDateTimeEqual(Long expiryDateTime) {
    return new BeanPredicate("LQ_Raw_Export_Request","EXPIRY_DATE_TIME",expiryDateTime, 0);
  }

  public static BeanPredicate expiryDateTimeGreaterThanOrEqual(Long expiryDateTime) {
    return new BeanPredicate("LQ_Raw_Export_Request","EXPIRY_DATE_TIME",expiryDateTime, 4);
  }

  public static BeanPredicate expiryDateTimeGreaterThan(Long expiryDateTime) {
    return new BeanPredicate("LQ_Raw_Export_Request","EXPIRY_DATE_TIME",expiryDateTime, 5);
  }

  public static BeanPredicate expiryDateTimeIn(List<Long> expiryDateTime) {
    return new BeanPredicate("LQ_Raw_Export_Request","EXPIRY_DATE_TIME",expiryDateTime, 8);
  }

  public static BeanPredicate expiryDateTimeLessThanOrEqual(Long expiryDateTime) {
    return new BeanPredicate("LQ_Raw_Export_Request","EXPIRY_DATE_TIME",expiryDateTime, 6);
  }

  public static BeanPredicate expiryDateTimeLessThan(Long expiryDateTime) {
    return new BeanPredicate("LQ_Raw_Export_Request","EXPIRY_DATE_TIME",expiryDateTime, 7);
  }

  public static BeanPredicate expiryDateTimeNotEqual(Long expiryDateTime) {
    return new BeanPredicate("LQ_Raw_Export_Request","EXPIRY_DATE_TIME",expiryDateTime, 1);
  }

  public static BeanPredicate expiryDateTimeNotIn(List<Long> expiryDateTime) {
    return new BeanPredicate("LQ_Raw_Export_Request","EXPIRY_DATE_TIME",expiryDateTime, 9);
  }

  /**
   * Each text column has eight factories: equal, not-equal, in, not-in and the text codes 10 to
   * 13. There are no ordering factories for text columns, although evaluate accepts codes 4 to 7
   * on them.
   */
  public static BeanPredicate queryInfoContains(String queryInfo) {
    return new BeanPredicate("LQ_Raw_Export_Request","QUERY_INFO",queryInfo, 12);
  }

  public static BeanPredicate queryInfoEndsWith(String queryInfo) {
    return new BeanPredicate("LQ_Raw_Export_Request","QUERY_INFO",queryInfo, 11);
  }

  public static BeanPredicate queryInfoNotContains(String queryInfo) {
    return new BeanPredicate("LQ_Raw_Export_Request","QUERY_INFO",queryInfo,13);
  }

  public static BeanPredicate queryInfoStartsWith(String queryInfo) {
    return new BeanPredicate("LQ_Raw_Export_Request","QUERY_INFO",queryInfo,10);
  }

  public static BeanPredicate queryInfoEqual(String queryInfo) {
    return new BeanPredicate("LQ_Raw_Export_Request","QUERY_INFO",queryInfo, 0);
  }

  public static BeanPredicate queryInfoIn(List<String> queryInfo) {
    return new BeanPredicate("LQ_Raw_Export_Request","QUERY_INFO",queryInfo, 8);
  }

  public static BeanPredicate queryInfoNotEqual(String queryInfo) {
    return new BeanPredicate("LQ_Raw_Export_Request","QUERY_INFO",queryInfo, 1);
  }

  public static BeanPredicate queryInfoNotIn(List<String> queryInfo) {
    return new BeanPredicate("LQ_Raw_Export_Request","QUERY_INFO",queryInfo, 9);
  }

  /**
   * The same eight text-column factories for RESULT_UD_FILE_META.
   */
  public static BeanPredicate resultUdFileMetaContains(String resultUdFileMeta) {
    return new BeanPredicate("LQ_Raw_Export_Request","RESULT_UD_FILE_META",resultUdFileMeta, 12);
  }

  public static BeanPredicate resultUdFileMetaEndsWith(String resultUdFileMeta) {
    return new BeanPredicate("LQ_Raw_Export_Request","RESULT_UD_FILE_META",resultUdFileMeta, 11);
  }

  public static BeanPredicate resultUdFileMetaNotContains(String resultUdFileMeta) {
    return new BeanPredicate("LQ_Raw_Export_Request","RESULT_UD_FILE_META",resultUdFileMeta,13);
  }

  public static BeanPredicate resultUdFileMetaStartsWith(String resultUdFileMeta) {
    return new BeanPredicate("LQ_Raw_Export_Request","RESULT_UD_FILE_META",resultUdFileMeta,10);
  }

  public static BeanPredicate resultUdFileMetaEqual(String resultUdFileMeta) {
    return new BeanPredicate("LQ_Raw_Export_Request","RESULT_UD_FILE_META",resultUdFileMeta, 0);
  }

  public static BeanPredicate resultUdFileMetaIn(List<String> resultUdFileMeta) {
    return new BeanPredicate("LQ_Raw_Export_Request","RESULT_UD_FILE_META",resultUdFileMeta, 8);
  }

  public static BeanPredicate resultUdFileMetaNotEqual(String resultUdFileMeta) {
    return new BeanPredicate("LQ_Raw_Export_Request","RESULT_UD_FILE_META",resultUdFileMeta, 1);
  }

  public static BeanPredicate resultUdFileMetaNotIn(List<String> resultUdFileMeta) {
    return new BeanPredicate("LQ_Raw_Export_Request","RESULT_UD_FILE_META",resultUdFileMeta, 9);
  }

  /**
   * Joins LQ_Log_Type_Association as the base table to this table as the reference on
   * ASSOCIATION_ID = ASSOCIATION_ID; joinType is passed to Join unchanged.
   */
  public static Join getAssociationIdJoin(int joinType) {
    String[] baseColumns = new String[]{"ASSOCIATION_ID"};
    String[] refColumns = new String[]{"ASSOCIATION_ID"};
    return new Join("LQ_Log_Type_Association", "LQ_Raw_Export_Request",baseColumns,refColumns,joinType);
  }

  /**
   * Same column pair with the table roles swapped, so this table is the base and
   * LQ_Log_Type_Association is the reference.
   */
  public static Join getReversedAssociationIdJoin(int joinType) {
    String[] refColumns = new String[]{"ASSOCIATION_ID"};
    String[] baseColumns = new String[]{"ASSOCIATION_ID"};
    return new Join("LQ_Raw_Export_Request", "LQ_Log_Type_Association",baseColumns,refColumns,joinType);
  }

  /**
   * Alias-aware form of the join above; a null or empty alias falls back to the plain table, so
   * passing null for both aliases gives the same tables as the one-argument form.
   */
  public static Join getAssociationIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] baseColumns = new String[]{"ASSOCIATION_ID"};
    String[] refColumns = new String[]{"ASSOCIATION_ID"};
    Table baseTable = (baseTableAlias != null && !(baseTableAlias.isEmpty())) ? new Table("LQ_Log_Type_Association",baseTableAlias) : new Table("LQ_Log_Type_Association");
    Table refTable = (refTableAlias != null && !(refTableAlias.isEmpty())) ? new Table("LQ_Raw_Export_Request",refTableAlias) : new Table("LQ_Raw_Export_Request");
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }

  /**
   * Reversed alias form: here baseTableAlias applies to this table and refTableAlias to
   * LQ_Log_Type_Association, the opposite of the method above.
   */
  public static Join getReversedAssociationIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] refColumns = new String[]{"ASSOCIATION_ID"};
    String[] baseColumns = new String[]{"ASSOCIATION_ID"};
    Table refTable = (refTableAlias != null && !(refTableAlias.isEmpty())) ? new Table("LQ_Log_Type_Association",refTableAlias) : new Table("LQ_Log_Type_Association");
    Table baseTable = (baseTableAlias != null && !(baseTableAlias.isEmpty())) ? new Table("LQ_Raw_Export_Request",baseTableAlias) : new Table("LQ_Raw_Export_Request");
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }
}
