/*
 * Maps one row of the Group_Workspaces table, keyed by the three Long columns ZC_ACCOUNT_ID,
 * ZOHO_GROUP_ID and SPACE_ID, to an in-memory entity held in an EntityDataSet. Values come in
 * through the update methods from a persistence Row or an EntityRow. They go out as a key-only
 * Row, a Criteria, an EntityKey or a compact Externalizable byte form. After loading,
 * updateRelations uses the parent data set to attach the ZC_Account and Spaceids entities that the
 * account and space ids point at, so a parent data set must be set before it runs. Static
 * factories build BeanPredicate filters and Join definitions over the same columns, using the
 * operator codes that evaluate interprets.
 */
package com.zoho.creator.entitymodel.appcreatoruk;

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
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.EntityRow;
import com.zoho.creator.entitymodel.appcreator.Spaceids;
import com.zoho.creator.entitymodel.appcreator.ZC_Account;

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
 * Identity rests only on the three id fields: equals, hashCode, getPrimaryKey,
 * getPrimaryKeyCriteria and the serialized form all ignore the parent data set and the two related
 * beans.
 */
@SuppressWarnings("all")
public class Group_Workspaces implements Entity, Externalizable {
  /**
   * Fixed stream version for Java serialization; the instance content itself is written by
   * writeExternal and read back by readExternal, so a change to that layout needs both methods
   * kept in step.
   */
  static final long serialVersionUID = -687068516L;
  
  /**
   * -1 marks the hash as not yet computed; hashCode adds the key hashes onto this starting value
   * and keeps the result.
   */
  private int hashCode = -1;
  
  /**
   * Owning data set, used by updateRelations to look up referenced entities and record relation
   * links; a copy made through getCopy gets the set passed in, not this one.
   */
  private EntityDataSet parentDataSet;
  
  public Group_Workspaces() {
    this.hashCode = -1;
  }
  
  public Group_Workspaces(final EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
  }
  
  /**
   * Copies only the three key ids from the given entity; the related beans are left null and the
   * hash starts uncomputed, so updateRelations would need to run against the new data set to
   * restore the beans.
   */
  public Group_Workspaces(final EntityDataSet parentDataSet, final Group_Workspaces group_Workspaces) {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
    this.zcAccountId = group_Workspaces.getZcAccountId();
    this.zohoGroupId = group_Workspaces.getZohoGroupId();
    this.spaceId = group_Workspaces.getSpaceId();
  }
  
  /**
   * Produces a duplicate bound to the given data set, built through the copy constructor above.
   */
  public Entity getCopy(final EntityDataSet parentDataSet) {
    Group_Workspaces group_Workspaces = new Group_Workspaces(parentDataSet, this);
    return group_Workspaces;
  }
  
  public String getTableNameInDataBase() {
    return "Group_Workspaces";
  }
  
  public EntityDataSet getParentDataSet() {
    return this.parentDataSet;
  }
  
  public void setParentDataSet(final EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
  }
  
  /**
   * Key values are placed in the same order as pkColumns; a null id is kept as a null element.
   */
  public EntityKey getPrimaryKey() {
    Object[] pkValues = {this.zcAccountId,this.zohoGroupId,this.spaceId};
    EntityKey entityKey = new com.zoho.creator.entitymodel.EntityKey(pkValues);
    return entityKey;
  }
  
  /**
   * Builds a Row for this table with only the three key columns set, one per id, in pkColumns
   * order.
   */
  public Row getRowWithPK() {
    Row row = new Row("Group_Workspaces");
    row.set("ZC_ACCOUNT_ID", this.zcAccountId);
    row.set("ZOHO_GROUP_ID", this.zohoGroupId);
    row.set("SPACE_ID", this.spaceId);
    return row;
  }
  
  /**
   * Chains one Criteria per key column with and, in pkColumns order, each with comparator code 0,
   * so the result is meant to match the single row whose three ids equal this entity's.
   */
  public Criteria getPrimaryKeyCriteria() {
    Criteria pkCriteria = null;
    final Predicate[] pkPredicates = new Predicate[3];
    Column ZC_ACCOUNT_IDColumn = new Column("Group_Workspaces", "ZC_ACCOUNT_ID"); 
    pkCriteria = new Criteria(ZC_ACCOUNT_IDColumn, this.zcAccountId, 0);
    Column ZOHO_GROUP_IDColumn = new Column("Group_Workspaces", "ZOHO_GROUP_ID"); 
    pkCriteria = pkCriteria.and(new Criteria(ZOHO_GROUP_IDColumn, this.zohoGroupId, 0));
    Column SPACE_IDColumn = new Column("Group_Workspaces", "SPACE_ID"); 
    pkCriteria = pkCriteria.and(new Criteria(SPACE_IDColumn, this.spaceId, 0));
    return pkCriteria;
  }
  
  /**
   * Shared key column list; its order (account, group, space) matches getPrimaryKey, getRowWithPK
   * and the positions 0, 1 and 2 read from an EntityRow.
   */
  private static String[] pkColumns = {"ZC_ACCOUNT_ID","ZOHO_GROUP_ID","SPACE_ID"};
  
  private Long zcAccountId;
  
  private Long zohoGroupId;
  
  private Long spaceId;
  
  /**
   * Related ZC_Account entity, filled in by updateRelations from zcAccountId; it is not
   * serialized, compared or copied.
   */
  private ZC_Account zcAccountIdBean;
  
  /**
   * Related Spaceids entity, found in updateRelations by matching spaceId against the Spaceids
   * CREATOR_USER_ID column.
   */
  private Spaceids spaceIdBean;
  
  /**
   * Returns the static array itself, so every caller sees the same instance.
   */
  public static String[] getPKColumnDetails() {
    return Group_Workspaces.pkColumns;
  }
  
  /**
   * True when every given name is one of the key columns; only membership is checked, so a subset,
   * a repeated name or an empty argument list also passes. Example: ("SPACE_ID") gives true, while
   * ("SPACE_ID", "NAME") gives false at the second name.
   */
  public static boolean isPrimaryKey(final String... columnNames) {
    int inputPkFieldCount = columnNames.length;
    for (int j = 0; j < inputPkFieldCount; j++) {
      if (!ArrayUtils.contains(Group_Workspaces.pkColumns, columnNames[j])) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * Reads a key column by its database name; any other name, including null, yields null rather
   * than an error.
   */
  public Object get(final String columnName) {
    if ("ZC_ACCOUNT_ID".equals(columnName)) {
      return this.getZcAccountId();
    }
    else if ("ZOHO_GROUP_ID".equals(columnName)) {
      return this.getZohoGroupId();
    }
    else if ("SPACE_ID".equals(columnName)) {
      return this.getSpaceId();
    }
    return null;
  }
  
  public void setZcAccountId(final Long zcAccountId) {
    this.zcAccountId = zcAccountId;
  }
  
  public Long getZcAccountId() {
    return this.zcAccountId;
  }
  
  public void setZohoGroupId(final Long zohoGroupId) {
    this.zohoGroupId = zohoGroupId;
  }
  
  public Long getZohoGroupId() {
    return this.zohoGroupId;
  }
  
  public void setSpaceId(final Long spaceId) {
    this.spaceId = spaceId;
  }
  
  public Long getSpaceId() {
    return this.spaceId;
  }
  
  public void setZcAccountIdBean(final ZC_Account zcAccountIdBean) {
    this.zcAccountIdBean = zcAccountIdBean;
  }
  
  public ZC_Account getZcAccountIdBean() {
    return this.zcAccountIdBean;
  }
  
  public void setSpaceIdBean(final Spaceids spaceIdBean) {
    this.spaceIdBean = spaceIdBean;
  }
  
  public Spaceids getSpaceIdBean() {
    return this.spaceIdBean;
  }
  
  /**
   * Combines the three equality predicates so that an entity matches only when its account, group
   * and space ids all equal the given values.
   */
  public static Predicate getPKPredicate(final Long zcAccountId, final Long zohoGroupId, final Long spaceId) {
    final Predicate[] predicateArr = new Predicate[3];
    predicateArr[0] = zcAccountIdEqual(zcAccountId);
    predicateArr[1] = zohoGroupIdEqual(zohoGroupId);
    predicateArr[2] = spaceIdEqual(spaceId);
    return PredicateUtils.allPredicate(predicateArr);
  }
  
  /**
   * A null row is ignored and nothing changes. Each key column is cast to Long and written
   * unconditionally, so a null value clears the field and a value of another type throws
   * ClassCastException.
   */
  public void update(final Row row) throws DataAccessException, IllegalArgumentException {
    if (row == null) {
      return;
    }
    // Compares against the row's original table name, so a row for another table is rejected
    // before any field changes.
    if (!(row.getOriginalTableName().equals(getTableNameInDataBase()))) {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    setZcAccountId(((Long)row.get("ZC_ACCOUNT_ID")));
    setZohoGroupId(((Long)row.get("ZOHO_GROUP_ID")));
    setSpaceId(((Long)row.get("SPACE_ID")));
  }
  
  /**
   * Reads by column position 0, 1 and 2, in pkColumns order; a null row is ignored.
   */
  public void update(final EntityRow row) throws SQLException {
    if (row == null) {
      return;
    }
    if (!(row.getTableName().equals(getTableNameInDataBase()))) {
      throw new IllegalArgumentException("Table names do not match");
    }
    // With a full row all three fields are overwritten; otherwise only positions reported present
    // are applied and the rest keep their current values, which lets a partial row patch an
    // existing entity.
    if (row.allColumnValuesPresent()) {
      setZcAccountId(((Long)row.get(0)));
      setZohoGroupId(((Long)row.get(1)));
      setSpaceId(((Long)row.get(2)));
    }
    else {
      if (row.isColumnValuePresent(0)) {
        setZcAccountId(((Long)row.get(0)));
      }
      if (row.isColumnValuePresent(1)) {
        setZohoGroupId(((Long)row.get(1)));
      }
      if (row.isColumnValuePresent(2)) {
        setSpaceId(((Long)row.get(2)));
      }
    }
  }
  
  /**
   * Resolves foreign keys to beans for the account and space ids; zohoGroupId has no related bean
   * here. parentDataSet must be non-null whenever either id is non-null, since both lookups go
   * through it.
   */
  public void updateRelations() {
    ZC_Account groupWorkspacesFkEntity = null;
    if (this.zcAccountId != null) {
      // When ZC_ACCOUNT_ID is a key column of ZC_Account, a direct lookup is made with a key built
      // from the single id; otherwise the data set is searched with an equality predicate on that
      // column.
      if (ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID")) {
        EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.zcAccountId);
        groupWorkspacesFkEntity = (ZC_Account) this.parentDataSet.getEntity("ZC_Account", key);
      } else {
        BeanPredicate groupWorkspacesFkPredicate =  ZC_Account.zcAccountIdEqual(this.zcAccountId);
        groupWorkspacesFkEntity = (ZC_Account) this.parentDataSet.getEntity(groupWorkspacesFkPredicate);
      }
    }
    // If no target is found, the current bean is left as is, not cleared; when one is found, the
    // data set's relation index also records this entity under the ZC_ACCOUNT_ID link.
    if (groupWorkspacesFkEntity != null) {
      setZcAccountIdBean(groupWorkspacesFkEntity);
      this.parentDataSet.updateRelationIndex(groupWorkspacesFkEntity, this,"ZC_ACCOUNT_ID");
    }
    Spaceids groupWorkspacesFk2Entity = null;
    if (this.spaceId != null) {
      // Same choice as for the account: a key lookup when CREATOR_USER_ID is a key of Spaceids,
      // else a predicate search for an entity whose CREATOR_USER_ID equals spaceId.
      if (Spaceids.isPrimaryKey("CREATOR_USER_ID")) {
        EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.spaceId);
        groupWorkspacesFk2Entity = (Spaceids) this.parentDataSet.getEntity("Spaceids", key);
      } else {
        BeanPredicate groupWorkspacesFk2Predicate =  Spaceids.creatorUserIdEqual(this.spaceId);
        groupWorkspacesFk2Entity = (Spaceids) this.parentDataSet.getEntity(groupWorkspacesFk2Predicate);
      }
    }
    // The link is recorded under SPACE_ID, the column on this side of the relation, not under
    // CREATOR_USER_ID.
    if (groupWorkspacesFk2Entity != null) {
      setSpaceIdBean(groupWorkspacesFk2Entity);
      this.parentDataSet.updateRelationIndex(groupWorkspacesFk2Entity, this,"SPACE_ID");
    }
  }
  
  // Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
  public boolean evaluate(final String columnName, final Object value, final int operator) {
    // Dispatches first on column, then on operator code; a column or code not listed, such as 2 or
    // 3, falls through to false. Codes 4 to 7 cast the value to Long and codes 8 and 9 cast it to
    // Collection, so a value of the wrong type throws ClassCastException. Example: with spaceId 7,
    // evaluate("SPACE_ID", 5L, 5) returns BeanPredicateUtil.greaterThan(7, 5).
    if ("ZC_ACCOUNT_ID".equals(columnName)) {
      switch(operator) {
        case 0: return BeanPredicateUtil.equal(this.getZcAccountId(), value);
        case 1: return BeanPredicateUtil.notEqual(this.getZcAccountId(), value);
        case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getZcAccountId(), ((Long)value));
        case 5: return BeanPredicateUtil.greaterThan(this.getZcAccountId(), ((Long)value));
        case 6: return BeanPredicateUtil.lessThanOrEqual(this.getZcAccountId(), ((Long)value));
        case 7: return BeanPredicateUtil.lessThan(this.getZcAccountId(), ((Long)value));
        case 8: return BeanPredicateUtil.in(this.getZcAccountId(), ((Collection)value));
        case 9: return BeanPredicateUtil.notIn(this.getZcAccountId(), ((Collection)value));
      }
    }
    else if ("ZOHO_GROUP_ID".equals(columnName)) {
      switch(operator) {
        case 0: return BeanPredicateUtil.equal(this.getZohoGroupId(), value);
        case 1: return BeanPredicateUtil.notEqual(this.getZohoGroupId(), value);
        case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getZohoGroupId(), ((Long)value));
        case 5: return BeanPredicateUtil.greaterThan(this.getZohoGroupId(), ((Long)value));
        case 6: return BeanPredicateUtil.lessThanOrEqual(this.getZohoGroupId(), ((Long)value));
        case 7: return BeanPredicateUtil.lessThan(this.getZohoGroupId(), ((Long)value));
        case 8: return BeanPredicateUtil.in(this.getZohoGroupId(), ((Collection)value));
        case 9: return BeanPredicateUtil.notIn(this.getZohoGroupId(), ((Collection)value));
      }
    }
    else if ("SPACE_ID".equals(columnName)) {
      switch(operator) {
        case 0: return BeanPredicateUtil.equal(this.getSpaceId(), value);
        case 1: return BeanPredicateUtil.notEqual(this.getSpaceId(), value);
        case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getSpaceId(), ((Long)value));
        case 5: return BeanPredicateUtil.greaterThan(this.getSpaceId(), ((Long)value));
        case 6: return BeanPredicateUtil.lessThanOrEqual(this.getSpaceId(), ((Long)value));
        case 7: return BeanPredicateUtil.lessThan(this.getSpaceId(), ((Long)value));
        case 8: return BeanPredicateUtil.in(this.getSpaceId(), ((Collection)value));
        case 9: return BeanPredicateUtil.notIn(this.getSpaceId(), ((Collection)value));
      }
    }
    return false;
  }
  
  /**
   * Compares only the three ids, field by field: two nulls count as equal, a null against a value
   * is unequal, and two values are compared with Long.equals.
   */
  public boolean equals(final Object object) {
    if (object == null) {
      return false;
    }
    if (this == object) {
      return true;
    }
    if (!(object instanceof Group_Workspaces)) {
      return false;
    }
    Group_Workspaces passedGroup_Workspaces = (Group_Workspaces) object;
    boolean isPassedZcAccountIdNull = (passedGroup_Workspaces.getZcAccountId() == null);
    boolean isThisZcAccountIdNull = (this.zcAccountId == null);
    if (!(isPassedZcAccountIdNull || isThisZcAccountIdNull)) {
      if (!passedGroup_Workspaces.getZcAccountId().equals(this.zcAccountId)) {
        return false;
      }
    }
    else if (isPassedZcAccountIdNull != isThisZcAccountIdNull) {
      return false;
    }
    
    boolean isPassedZohoGroupIdNull = (passedGroup_Workspaces.getZohoGroupId() == null);
    boolean isThisZohoGroupIdNull = (this.zohoGroupId == null);
    if (!(isPassedZohoGroupIdNull || isThisZohoGroupIdNull)) {
      if (!passedGroup_Workspaces.getZohoGroupId().equals(this.zohoGroupId)) {
        return false;
      }
    }
    else if (isPassedZohoGroupIdNull != isThisZohoGroupIdNull) {
      return false;
    }
    
    boolean isPassedSpaceIdNull = (passedGroup_Workspaces.getSpaceId() == null);
    boolean isThisSpaceIdNull = (this.spaceId == null);
    if (!(isPassedSpaceIdNull || isThisSpaceIdNull)) {
      if (!passedGroup_Workspaces.getSpaceId().equals(this.spaceId)) {
        return false;
      }
    }
    else if (isPassedSpaceIdNull != isThisSpaceIdNull) {
      return false;
    }
    
    return true;
  }
  
  /**
   * Computed lazily: starting from -1, it adds the Long hash of each non-null id and skips nulls;
   * the int sum may wrap without error. Example: ids 1, 2 and 3 hash to themselves, giving -1 + 1
   * + 2 + 3 = 5, which is stored and returned on later calls. A sum that comes out as -1 is
   * computed again on the next call.
   */
  public int hashCode() {
    if (this.hashCode == -1) {
      if (this.zcAccountId != null) {
        this.hashCode += this.zcAccountId.hashCode();
      }
      if (this.zohoGroupId != null) {
        this.hashCode += this.zohoGroupId.hashCode();
      }
      if (this.spaceId != null) {
        this.hashCode += this.spaceId.hashCode();
      }
    }
    return this.hashCode;
  }
  
  /**
   * Example output with the group id unset:
   * Group_Workspaces={ZC_ACCOUNT_ID=1,ZOHO_GROUP_ID=null,SPACE_ID=3}.
   */
  public String toString() {
    final String equal = "=";
    final String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("ZC_ACCOUNT_ID");
    sb.append(equal);
    sb.append(getZcAccountId());
    sb.append(comma);
    sb.append("ZOHO_GROUP_ID");
    sb.append(equal);
    sb.append(getZohoGroupId());
    sb.append(comma);
    sb.append("SPACE_ID");
    sb.append(equal);
    sb.append(getSpaceId());
    sb.append("}");
    return sb.toString();
  }
  
  // Each field is preceded by a marker byte: 'p' for null, 's' followed by the value
  public void writeExternal(final ObjectOutput out) throws IOException {
    // Fields go out in the fixed order account, group, space. A set field takes 9 bytes, a marker
    // plus an 8-byte long, while a null takes 1, so three set ids give 27 bytes. The parent data
    // set and beans are not written.
    if (this.zcAccountId == null) {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      out.writeLong(this.zcAccountId);
    }
    
    if (this.zohoGroupId == null) {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      out.writeLong(this.zohoGroupId);
    }
    
    if (this.spaceId == null) {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      out.writeLong(this.spaceId);
    }
    
  }
  
  /**
   * Must read in the same order that writeExternal writes. Any marker other than 'p' counts as a
   * value marker and is followed by an 8-byte read. On a 'p' the field keeps whatever it held,
   * which is null on an instance made by the no-arg constructor. Beans and the parent data set
   * stay unset until assigned.
   */
  public void readExternal(final ObjectInput in) throws IOException, ClassNotFoundException {
    if (in.readByte() != 'p') {
      this.zcAccountId = ((Long)in.readLong());
    }
    
    if (in.readByte() != 'p') {
      this.zohoGroupId = ((Long)in.readLong());
    }
    
    if (in.readByte() != 'p') {
      this.spaceId = ((Long)in.readLong());
    }
    
  }
  
  /**
   * Each factory pairs table, column and value with the operator code that evaluate uses, here 0
   * for equality.
   */
  public static BeanPredicate zcAccountIdEqual(final Long zcAccountId) {
    return new BeanPredicate("Group_Workspaces","ZC_ACCOUNT_ID",zcAccountId,0);
  }
  
  public static BeanPredicate zcAccountIdGreaterThanOrEqual(final Long zcAccountId) {
    return new BeanPredicate("Group_Workspaces","ZC_ACCOUNT_ID",zcAccountId,4);
  }
  
  public static BeanPredicate zcAccountIdGreaterThan(final Long zcAccountId) {
    return new BeanPredicate("Group_Workspaces","ZC_ACCOUNT_ID",zcAccountId,5);
  }
  
  /**
   * The In and NotIn forms carry a List, matching the Collection cast that evaluate applies for
   * codes 8 and 9.
   */
  public static BeanPredicate zcAccountIdIn(final List<Long> zcAccountId) {
    return new BeanPredicate("Group_Workspaces","ZC_ACCOUNT_ID",zcAccountId,8);
  }
  
  public static BeanPredicate zcAccountIdLessThanOrEqual(final Long zcAccountId) {
    return new BeanPredicate("Group_Workspaces","ZC_ACCOUNT_ID",zcAccountId,6);
  }
  
  public static BeanPredicate zcAccountIdLessThan(final Long zcAccountId) {
    return new BeanPredicate("Group_Workspaces","ZC_ACCOUNT_ID",zcAccountId,7);
  }
  
  public static BeanPredicate zcAccountIdNotEqual(final Long zcAccountId) {
    return new BeanPredicate("Group_Workspaces","ZC_ACCOUNT_ID",zcAccountId,1);
  }
  
  public static BeanPredicate zcAccountIdNotIn(final List<Long> zcAccountId) {
    return new BeanPredicate("Group_Workspaces","ZC_ACCOUNT_ID",zcAccountId,9);
  }
  
  /**
   * The same eight factories as for the account id, applied to ZOHO_GROUP_ID.
   */
  public static BeanPredicate zohoGroupIdEqual(final Long zohoGroupId) {
    return new BeanPredicate("Group_Workspaces","ZOHO_GROUP_ID",zohoGroupId,0);
  }
  
  public static BeanPredicate zohoGroupIdGreaterThanOrEqual(final Long zohoGroupId) {
    return new BeanPredicate("Group_Workspaces","ZOHO_GROUP_ID",zohoGroupId,4);
  }
  
  public static BeanPredicate zohoGroupIdGreaterThan(final Long zohoGroupId) {
    return new BeanPredicate("Group_Workspaces","ZOHO_GROUP_ID",zohoGroupId,5);
  }
  
  public static BeanPredicate zohoGroupIdIn(final List<Long> zohoGroupId) {
    return new BeanPredicate("Group_Workspaces","ZOHO_GROUP_ID",zohoGroupId,8);
  }
  
  public static BeanPredicate zohoGroupIdLessThanOrEqual(final Long zohoGroupId) {
    return new BeanPredicate("Group_Workspaces","ZOHO_GROUP_ID",zohoGroupId,6);
  }
  
  public static BeanPredicate zohoGroupIdLessThan(final Long zohoGroupId) {
    return new BeanPredicate("Group_Workspaces","ZOHO_GROUP_ID",zohoGroupId,7);
  }
  
  public static BeanPredicate zohoGroupIdNotEqual(final Long zohoGroupId) {
    return new BeanPredicate("Group_Workspaces","ZOHO_GROUP_ID",zohoGroupId,1);
  }
  
  public static BeanPredicate zohoGroupIdNotIn(final List<Long> zohoGroupId) {
    return new BeanPredicate("Group_Workspaces","ZOHO_GROUP_ID",zohoGroupId,9);
  }
  
  /**
   * The same pattern over SPACE_ID; getPKPredicate combines spaceIdEqual with the other two Equal
   * factories.
   */
  public static BeanPredicate spaceIdEqual(final Long spaceId) {
    return new BeanPredicate("Group_Workspaces","SPACE_ID",spaceId,0);
  }
  
  public static BeanPredicate spaceIdGreaterThanOrEqual(final Long spaceId) {
    return new BeanPredicate("Group_Workspaces","SPACE_ID",spaceId,4);
  }
  
  public static BeanPredicate spaceIdGreaterThan(final Long spaceId) {
    return new BeanPredicate("Group_Workspaces","SPACE_ID",spaceId,5);
  }
  
  public static BeanPredicate spaceIdIn(final List<Long> spaceId) {
    return new BeanPredicate("Group_Workspaces","SPACE_ID",spaceId,8);
  }
  
  public static BeanPredicate spaceIdLessThanOrEqual(final Long spaceId) {
    return new BeanPredicate("Group_Workspaces","SPACE_ID",spaceId,6);
  }
  
  public static BeanPredicate spaceIdLessThan(final Long spaceId) {
    return new BeanPredicate("Group_Workspaces","SPACE_ID",spaceId,7);
  }
  
  public static BeanPredicate spaceIdNotEqual(final Long spaceId) {
    return new BeanPredicate("Group_Workspaces","SPACE_ID",spaceId,1);
  }
  
  public static BeanPredicate spaceIdNotIn(final List<Long> spaceId) {
    return new BeanPredicate("Group_Workspaces","SPACE_ID",spaceId,9);
  }
  
  /**
   * Join from ZC_Account as base to Group_Workspaces as referenced table, pairing ZC_ACCOUNT_ID on
   * both sides; joinType is passed through untouched.
   */
  public static Join getZcAccountIdJoin(final int joinType) {
    final String[] baseColumns = {"ZC_ACCOUNT_ID"};
    final String[] refColumns = {"ZC_ACCOUNT_ID"};
    final Join join = new Join("ZC_Account", "Group_Workspaces",baseColumns, refColumns, joinType);
    return join;
  }
  
  /**
   * Swaps the two tables so Group_Workspaces is the base; the column names are the same on both
   * sides, so only the direction changes.
   */
  public static Join getReversedZcAccountIdJoin(final int joinType) {
    final String[] refColumns = {"ZC_ACCOUNT_ID"};
    final String[] baseColumns = {"ZC_ACCOUNT_ID"};
    final Join join = new Join("Group_Workspaces", "ZC_Account",baseColumns, refColumns, joinType);
    return join;
  }
  
  /**
   * A null or empty alias falls back to the plain table name; any other alias is applied to that
   * side only.
   */
  public static Join getZcAccountIdJoin(final int joinType, final String baseTableAlias, final String refTableAlias) {
    final String[] baseColumns = {"ZC_ACCOUNT_ID"};
    final String[] refColumns = {"ZC_ACCOUNT_ID"};
    final Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("ZC_Account", baseTableAlias):new Table("ZC_Account");
    final Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("Group_Workspaces", refTableAlias):new Table("Group_Workspaces");
    final Join join = new Join(baseTable, refTable,baseColumns, refColumns, joinType);
    return join;
  }
  
  /**
   * Here baseTableAlias applies to Group_Workspaces and refTableAlias to ZC_Account, the reverse
   * of the unreversed form.
   */
  public static Join getReversedZcAccountIdJoin(final int joinType, final String baseTableAlias, final String refTableAlias) {
    final String[] refColumns = {"ZC_ACCOUNT_ID"};
    final String[] baseColumns = {"ZC_ACCOUNT_ID"};
    final Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("ZC_Account", refTableAlias):new Table("ZC_Account");
    final Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("Group_Workspaces", baseTableAlias):new Table("Group_Workspaces");
    final Join join = new Join(baseTable, refTable,baseColumns, refColumns, joinType);
    return join;
  }
  
  /**
   * Links Spaceids.CREATOR_USER_ID to Group_Workspaces.SPACE_ID, the same pairing updateRelations
   * uses to find the Spaceids bean.
   */
  public static Join getSpaceIdJoin(final int joinType) {
    final String[] baseColumns = {"CREATOR_USER_ID"};
    final String[] refColumns = {"SPACE_ID"};
    final Join join = new Join("Spaceids", "Group_Workspaces",baseColumns, refColumns, joinType);
    return join;
  }
  
  /**
   * Reversed form: Group_Workspaces is the base on SPACE_ID, and Spaceids is referenced on
   * CREATOR_USER_ID.
   */
  public static Join getReversedSpaceIdJoin(final int joinType) {
    final String[] refColumns = {"CREATOR_USER_ID"};
    final String[] baseColumns = {"SPACE_ID"};
    final Join join = new Join("Group_Workspaces", "Spaceids",baseColumns, refColumns, joinType);
    return join;
  }
  
  /**
   * Alias rules as in the account join: a null or empty alias falls back to the unaliased table.
   */
  public static Join getSpaceIdJoin(final int joinType, final String baseTableAlias, final String refTableAlias) {
    final String[] baseColumns = {"CREATOR_USER_ID"};
    final String[] refColumns = {"SPACE_ID"};
    final Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("Spaceids", baseTableAlias):new Table("Spaceids");
    final Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("Group_Workspaces", refTableAlias):new Table("Group_Workspaces");
    final Join join = new Join(baseTable, refTable,baseColumns, refColumns, joinType);
    return join;
  }
  
  /**
   * baseTableAlias names Group_Workspaces and refTableAlias names Spaceids in this reversed form.
   */
  public static Join getReversedSpaceIdJoin(final int joinType, final String baseTableAlias, final String refTableAlias) {
    final String[] refColumns = {"CREATOR_USER_ID"};
    final String[] baseColumns = {"SPACE_ID"};
    final Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("Spaceids", refTableAlias):new Table("Spaceids");
    final Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("Group_Workspaces", baseTableAlias):new Table("Group_Workspaces");
    final Join join = new Join(baseTable, refTable,baseColumns, refColumns, joinType);
    return join;
  }
  
  
}
