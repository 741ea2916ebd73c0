/*
 * Holds one User_Workspaces row, whose two Long key columns also point at the CREATOR_USER_ID
 * column of Zuids and of Spaceids. Values arrive through either update method, and updateRelations
 * then looks up the linked Zuids and Spaceids entities in the parent data set and records each
 * link there, so a parent data set must be set before that call. The static predicate factories
 * tag each BeanPredicate with the same numeric operation codes that evaluate switches on. The Join
 * builders produce the query joins in both directions. equals and hashCode use only the two key
 * values, and the Externalizable methods write and read just those values.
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
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

@SuppressWarnings({"unused", "unchecked"})
public class User_Workspaces implements Entity, Externalizable {
  static final long serialVersionUID = 608462206L;
  // Cache for hashCode; -1 marks "not yet computed" and is also the starting value that the field
  // hashes are added to.
  private int hashCode = -1;
  // Data set this entity belongs to; updateRelations resolves foreign-key entities through it and
  // registers relation links in it.
  private EntityDataSet parentDataSet;

  public User_Workspaces() {
    hashCode = -1;
  }

  public User_Workspaces(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
  }

  // Copies only the two key values into an entity owned by the given data set; the resolved Zuids
  // and Spaceids beans are not carried over, so updateRelations must run again on the copy to
  // restore them.
  public User_Workspaces(EntityDataSet parentDataSet, User_Workspaces e) {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
    this.zuidCreatorUserId = e.getZuidCreatorUserId();
    this.spaceIdCreatorUserId = e.getSpaceIdCreatorUserId();
  }

  public Entity getCopy(EntityDataSet parentDataSet) {
    return new User_Workspaces(parentDataSet, this);
  }

  public String getTableNameInDataBase() {
    return "User_Workspaces";
  }

  public EntityDataSet getParentDataSet() {
    return parentDataSet;
  }

  public void setParentDataSet(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
  }

  public EntityKey getPrimaryKey() {
    // Key values are placed in the same order as pkColumns, ZUID_CREATOR_USER_ID first, so
    // index-based key handling stays aligned with update(EntityRow).
    Object[] pkObjectArray = { zuidCreatorUserId, spaceIdCreatorUserId };
    return new com.zoho.creator.entitymodel.EntityKey(pkObjectArray);
  }

  public Row getRowWithPK() {
    Row row = new Row("User_Workspaces");
    row.set("ZUID_CREATOR_USER_ID", zuidCreatorUserId);
    row.set("SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId);
    return row;
  }

  // Builds an equality criterion (comparison code 0) for each key column and ANDs the two,
  // matching exactly this row's key values, including null ones as they stand.
  public Criteria getPrimaryKeyCriteria() {
    Criteria pkCriteria = null;
    Predicate[] predicateArr = new Predicate[2];
    Column columnObj = null;
    columnObj = new Column("User_Workspaces", "ZUID_CREATOR_USER_ID");
    pkCriteria = new Criteria(columnObj, zuidCreatorUserId, 0);
    columnObj = new Column("User_Workspaces", "SPACE_ID_CREATOR_USER_ID");
    pkCriteria = pkCriteria.and(new Criteria(columnObj, spaceIdCreatorUserId, 0));
    return pkCriteria;
  }

  // Order matters: it matches the key order in getPrimaryKey and the column indexes 0 and 1 used
  // by update(EntityRow).
  private static String[] pkColumns = { "ZUID_CREATOR_USER_ID", "SPACE_ID_CREATOR_USER_ID"};
  private Long zuidCreatorUserId;
  private Long spaceIdCreatorUserId;
  private Zuids zuidCreatorUserIdBean;
  private Spaceids spaceIdCreatorUserIdBean;

  public static String[] getPKColumnDetails() {
    return pkColumns;
  }

  // Returns true only if every name passed is one of the two key columns, so a subset counts:
  // ("ZUID_CREATOR_USER_ID") gives true, ("ZUID_CREATOR_USER_ID", "X") gives false, and an empty
  // argument list gives true.
  public static boolean isPrimaryKey(String... colArr) {
    for(int i=0; i<colArr.length; i++){
      if(!ArrayUtils.contains(pkColumns, colArr[i])){
        return false;
      }
    }
    return true;
  }

  // Unknown column names and unset values both yield null, so a null result does not tell the
  // caller which case occurred.
  public Object get(String column) {
    if ("ZUID_CREATOR_USER_ID".equals(column)) {
      return getZuidCreatorUserId();
    }
    else if ("SPACE_ID_CREATOR_USER_ID".equals(column)) {
      return getSpaceIdCreatorUserId();
    }
    return null;
  }

  public void setZuidCreatorUserId(Long zuidCreatorUserId) {
    this.zuidCreatorUserId = zuidCreatorUserId;
  }

  public Long getZuidCreatorUserId() {
    return this.zuidCreatorUserId;
  }

  public void setSpaceIdCreatorUserId(Long spaceIdCreatorUserId) {
    this.spaceIdCreatorUserId = spaceIdCreatorUserId;
  }

  public Long getSpaceIdCreatorUserId() {
    return this.spaceIdCreatorUserId;
  }

  public void setZuidCreatorUserIdBean(Zuids zuidCreatorUserIdBean) {
    this.zuidCreatorUserIdBean = zuidCreatorUserIdBean;
  }

  public Zuids getZuidCreatorUserIdBean() {
    return this.zuidCreatorUserIdBean;
  }

  public void setSpaceIdCreatorUserIdBean(Spaceids spaceIdCreatorUserIdBean) {
    this.spaceIdCreatorUserIdBean = spaceIdCreatorUserIdBean;
  }

  public Spaceids getSpaceIdCreatorUserIdBean() {
    return this.spaceIdCreatorUserIdBean;
  }

  // Combines the two equality predicates with allPredicate, so a bean matches only when both key
  // values are equal to the given ones.
  public static Predicate getPKPredicate(Long zuidCreatorUserId, Long spaceIdCreatorUserId) {
    return PredicateUtils.allPredicate(new Predicate[] {zuidCreatorUserIdEqual(zuidCreatorUserId), spaceIdCreatorUserIdEqual(spaceIdCreatorUserId)});
  }

  // A null row is ignored. A row from another table is rejected by comparing its original table
  // name. Both columns are then overwritten, and each value must be a Long or the cast fails.
  public void update(Row row) throws DataAccessException, IllegalArgumentException {
    if(row == null) {
      return;
    }
    if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    this.setZuidCreatorUserId((Long)row.get("ZUID_CREATOR_USER_ID"));
    this.setSpaceIdCreatorUserId((Long)row.get("SPACE_ID_CREATOR_USER_ID"));
  }

  // Index 0 is ZUID_CREATOR_USER_ID and index 1 is SPACE_ID_CREATOR_USER_ID, following pkColumns.
  // When the row is partial, only the columns it carries are overwritten and the others keep their
  // current values.
  public void update(EntityRow row) throws java.sql.SQLException {
    if(row == null) {
      return;
    }
    if(!row.getTableName().equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Table names do not match");
    }
    if(row.allColumnValuesPresent()) {
      this.setZuidCreatorUserId((Long)row.get(0));
      this.setSpaceIdCreatorUserId((Long)row.get(1));
    }
    else {
      if (row.isColumnValuePresent(0)){
        this.setZuidCreatorUserId((Long)row.get(0));
      }
      if (row.isColumnValuePresent(1)){
        this.setSpaceIdCreatorUserId((Long)row.get(1));
      }
    }
  }

  // For each non-null key value, finds the referenced entity. If CREATOR_USER_ID is a primary-key
  // column of the target table, it uses a direct key lookup; otherwise it searches the data set
  // with an equality predicate. A found entity becomes this bean's reference and is indexed in the
  // data set under this entity's column name. When nothing is found, the previously set bean is
  // left as it was.
  public void updateRelations() {
    Zuids userWorkspacesFkEntity = null;
    if (zuidCreatorUserId != null) {
      if (Zuids.isPrimaryKey("CREATOR_USER_ID")) {
        EntityKey zuidCreatorUserIdkey = new com.zoho.creator.entitymodel.EntityKey(zuidCreatorUserId);
        userWorkspacesFkEntity = (Zuids)parentDataSet.getEntity("Zuids", zuidCreatorUserIdkey);
      }
      else {
        BeanPredicate userWorkspacesFkPredicate = Zuids.creatorUserIdEqual(zuidCreatorUserId);
        userWorkspacesFkEntity = (Zuids)parentDataSet.getEntity(userWorkspacesFkPredicate);
      }
    }
    if (userWorkspacesFkEntity != null) {
      this.setZuidCreatorUserIdBean(userWorkspacesFkEntity);
      parentDataSet.updateRelationIndex(userWorkspacesFkEntity, this, "ZUID_CREATOR_USER_ID");
    }
    // Same resolution as above for Spaceids; its result is kept in a separate local variable so
    // that a miss here cannot reuse the Zuids result.
    Spaceids userWorkspacesFk2Entity = null;
    if (spaceIdCreatorUserId != null) {
      if (Spaceids.isPrimaryKey("CREATOR_USER_ID")) {
        EntityKey spaceIdCreatorUserIdkey = new com.zoho.creator.entitymodel.EntityKey(spaceIdCreatorUserId);
        userWorkspacesFk2Entity = (Spaceids)parentDataSet.getEntity("Spaceids", spaceIdCreatorUserIdkey);
      }
      else {
        BeanPredicate userWorkspacesFk2Predicate = Spaceids.creatorUserIdEqual(spaceIdCreatorUserId);
        userWorkspacesFk2Entity = (Spaceids)parentDataSet.getEntity(userWorkspacesFk2Predicate);
      }
    }
    if (userWorkspacesFk2Entity != null) {
      this.setSpaceIdCreatorUserIdBean(userWorkspacesFk2Entity);
      parentDataSet.updateRelationIndex(userWorkspacesFk2Entity, this, "SPACE_ID_CREATOR_USER_ID");
    }
  }

  // Applies one comparison to one key column, using the operation codes the static factories
  // assign: 0 equal, 1 not equal, 4 to 7 the ordered comparisons, 8 in and 9 not in. Codes 4 to 7
  // cast the value to Long and 8 and 9 cast it to Collection. Any other code, or an unknown
  // column, returns false.
  public boolean evaluate(String column, Object value, int op) {
    if ("ZUID_CREATOR_USER_ID".equals(column)) {
      switch(op) {
        case 0:
          return BeanPredicateUtil.equal(this.getZuidCreatorUserId(), value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getZuidCreatorUserId(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(this.getZuidCreatorUserId(), (Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(this.getZuidCreatorUserId(), (Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getZuidCreatorUserId(), (Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(this.getZuidCreatorUserId(), (Long)value);
        case 8:
          return BeanPredicateUtil.in(this.getZuidCreatorUserId(), (java.util.Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(this.getZuidCreatorUserId(), (java.util.Collection)value);
        default:
          break;
      }
    }
    else if ("SPACE_ID_CREATOR_USER_ID".equals(column)) {
      switch(op) {
        case 0:
          return BeanPredicateUtil.equal(this.getSpaceIdCreatorUserId(), value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getSpaceIdCreatorUserId(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(this.getSpaceIdCreatorUserId(), (Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(this.getSpaceIdCreatorUserId(), (Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getSpaceIdCreatorUserId(), (Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(this.getSpaceIdCreatorUserId(), (Long)value);
        case 8:
          return BeanPredicateUtil.in(this.getSpaceIdCreatorUserId(), (java.util.Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(this.getSpaceIdCreatorUserId(), (java.util.Collection)value);
        default:
          break;
      }
    }
    return false;
  }

  // Two entities are equal when each key column is either equal in both or null in both. The
  // parent data set and the resolved beans are not compared.
  public boolean equals(Object object) {
    if(object == null) {
      return false;
    }
    if (this == object) {
      return true;
    }
    if(!(object instanceof User_Workspaces)) {
      return false;
    }

    User_Workspaces passedUser_Workspaces = (User_Workspaces) object;
    boolean isPassedZuidCreatorUserIdNull = (passedUser_Workspaces.getZuidCreatorUserId()==null);
    boolean isThisZuidCreatorUserIdNull = (this.zuidCreatorUserId==null);
    // Compare the values only when neither side is null; otherwise the pair matches only if both
    // are null.
    if( !(isPassedZuidCreatorUserIdNull || isThisZuidCreatorUserIdNull) ) {
      if(!passedUser_Workspaces.getZuidCreatorUserId().equals(this.zuidCreatorUserId)) {
        return false;
      }
    }
    else if(isPassedZuidCreatorUserIdNull != isThisZuidCreatorUserIdNull){
      return false;
    }
    boolean isPassedSpaceIdCreatorUserIdNull = (passedUser_Workspaces.getSpaceIdCreatorUserId()==null);
    boolean isThisSpaceIdCreatorUserIdNull = (this.spaceIdCreatorUserId==null);
    if( !(isPassedSpaceIdCreatorUserIdNull || isThisSpaceIdCreatorUserIdNull) ) {
      if(!passedUser_Workspaces.getSpaceIdCreatorUserId().equals(this.spaceIdCreatorUserId)) {
        return false;
      }
    }
    else if(isPassedSpaceIdCreatorUserIdNull != isThisSpaceIdCreatorUserIdNull){
      return false;
    }
    return true;
  }

  // Computed on the first call by adding the field hashes to the -1 start value, then returned
  // from the cache. For example, keys 5 and 7 give -1 + 5 + 7 = 11. With both keys null the result
  // stays -1, so it is recomputed each time and still returns -1.
  public int hashCode() {
    if(this.hashCode == -1) {
      if(this.zuidCreatorUserId != null) {
        this.hashCode += this.zuidCreatorUserId.hashCode();
      }
      if(this.spaceIdCreatorUserId != null) {
        this.hashCode += this.spaceIdCreatorUserId.hashCode();
      }
    }
    return this.hashCode;
  }

  // Produces, for example,
  // "User_Workspaces={ZUID_CREATOR_USER_ID=5,SPACE_ID_CREATOR_USER_ID=null}".
  public String toString() {
    final String equal = "=";
    final String comma = ",";

    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("ZUID_CREATOR_USER_ID");
    sb.append(equal);
    sb.append(getZuidCreatorUserId());
    sb.append(comma);
    sb.append("SPACE_ID_CREATOR_USER_ID");
    sb.append(equal);
    sb.append(getSpaceIdCreatorUserId());
    sb.append("}");
    return sb.toString();
  }

  // Each key is written as a marker byte, 'p' for null or 's' followed by the 8-byte long. Keys 5
  // and null therefore take 1 + 8 + 1 = 10 bytes. The field order must match readExternal.
  public void writeExternal(ObjectOutput out) throws IOException {
    if (this.zuidCreatorUserId==null) {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      out.writeLong(this.zuidCreatorUserId);
    }
    if (this.spaceIdCreatorUserId==null) {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      out.writeLong(this.spaceIdCreatorUserId);
    }
  }

  // Reads the fields in the order writeExternal wrote them. Any marker other than 'p' is taken to
  // mean that a long follows. A null field is simply not assigned. The parent data set is not
  // restored and must be set afterwards.
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    if (in.readByte() != 'p') {
      this.zuidCreatorUserId = in.readLong();
    }
    if (in.readByte() != 'p') {
      this.spaceIdCreatorUserId = in.readLong();
    }
  }

  // Each factory below wraps one column, a value and an operation code in a BeanPredicate; the
  // codes are the ones evaluate interprets for this column.
  public static BeanPredicate zuidCreatorUserIdEqual(Long zuidCreatorUserId) {
    return new BeanPredicate("User_Workspaces", "ZUID_CREATOR_USER_ID", zuidCreatorUserId, 0);
  }

  public static BeanPredicate zuidCreatorUserIdGreaterThanOrEqual(Long zuidCreatorUserId) {
    return new BeanPredicate("User_Workspaces", "ZUID_CREATOR_USER_ID", zuidCreatorUserId, 4);
  }

  public static BeanPredicate zuidCreatorUserIdGreaterThan(Long zuidCreatorUserId) {
    return new BeanPredicate("User_Workspaces", "ZUID_CREATOR_USER_ID", zuidCreatorUserId, 5);
  }

  // The in and not-in variants take a List, which evaluate reads as a Collection under codes 8 and
  // 9.
  public static BeanPredicate zuidCreatorUserIdIn(java.util.List<Long> zuidCreatorUserId) {
    return new BeanPredicate("User_Workspaces", "ZUID_CREATOR_USER_ID", zuidCreatorUserId, 8);
  }

  public static BeanPredicate zuidCreatorUserIdLessThanOrEqual(Long zuidCreatorUserId) {
    return new BeanPredicate("User_Workspaces", "ZUID_CREATOR_USER_ID", zuidCreatorUserId, 6);
  }

  public static BeanPredicate zuidCreatorUserIdLessThan(Long zuidCreatorUserId) {
    return new BeanPredicate("User_Workspaces", "ZUID_CREATOR_USER_ID", zuidCreatorUserId, 7);
  }

  public static BeanPredicate zuidCreatorUserIdNotEqual(Long zuidCreatorUserId) {
    return new BeanPredicate("User_Workspaces", "ZUID_CREATOR_USER_ID", zuidCreatorUserId, 1);
  }

  public static BeanPredicate zuidCreatorUserIdNotIn(java.util.List<Long> zuidCreatorUserId) {
    return new BeanPredicate("User_Workspaces", "ZUID_CREATOR_USER_ID", zuidCreatorUserId, 9);
  }

  // Same set of factories for SPACE_ID_CREATOR_USER_ID, using the same operation codes.
  public static BeanPredicate spaceIdCreatorUserIdEqual(Long spaceIdCreatorUserId) {
    return new BeanPredicate("User_Workspaces", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 0);
  }

  public static BeanPredicate spaceIdCreatorUserIdGreaterThanOrEqual(Long spaceIdCreatorUserId) {
    return new BeanPredicate("User_Workspaces", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 4);
  }

  public static BeanPredicate spaceIdCreatorUserIdGreaterThan(Long spaceIdCreatorUserId) {
    return new BeanPredicate("User_Workspaces", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 5);
  }

  public static BeanPredicate spaceIdCreatorUserIdIn(java.util.List<Long> spaceIdCreatorUserId) {
    return new BeanPredicate("User_Workspaces", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 8);
  }

  public static BeanPredicate spaceIdCreatorUserIdLessThanOrEqual(Long spaceIdCreatorUserId) {
    return new BeanPredicate("User_Workspaces", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 6);
  }

  public static BeanPredicate spaceIdCreatorUserIdLessThan(Long spaceIdCreatorUserId) {
    return new BeanPredicate("User_Workspaces", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 7);
  }

  public static BeanPredicate spaceIdCreatorUserIdNotEqual(Long spaceIdCreatorUserId) {
    return new BeanPredicate("User_Workspaces", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 1);
  }

  public static BeanPredicate spaceIdCreatorUserIdNotIn(java.util.List<Long> spaceIdCreatorUserId) {
    return new BeanPredicate("User_Workspaces", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 9);
  }

  // Join from Zuids as the base table to User_Workspaces, matching Zuids.CREATOR_USER_ID to
  // ZUID_CREATOR_USER_ID. The type argument is passed through to Join unchanged.
  public static Join getZuidCreatorUserIdJoin(int type) {
    String[] baseColumns = { "CREATOR_USER_ID" };
    String[] referencedColumns = { "ZUID_CREATOR_USER_ID" };
    return new Join("Zuids", "User_Workspaces", baseColumns, referencedColumns, type);
  }

  // Swaps the direction: User_Workspaces is the base table and Zuids is the referenced table, with
  // the column arrays swapped to match.
  public static Join getReversedZuidCreatorUserIdJoin(int type) {
    String[] baseColumns =  { "ZUID_CREATOR_USER_ID"};
    String[] referencedColumns =  { "CREATOR_USER_ID"};
    return new Join("User_Workspaces", "Zuids", baseColumns, referencedColumns, type);
  }

  // A null or empty alias falls back to the plain table name. Otherwise the table is aliased, so
  // the same table can appear more than once in a query.
  public static Join getZuidCreatorUserIdJoin(int type, String baseTableAlias, String referencedTableAlias) {
    String[] baseColumns = { "CREATOR_USER_ID" };
    String[] referencedColumns = { "ZUID_CREATOR_USER_ID" };
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Zuids") : new Table("Zuids", baseTableAlias);
    Table referencedTable = (referencedTableAlias == null || referencedTableAlias.isEmpty()) ? new Table("User_Workspaces") : new Table("User_Workspaces", referencedTableAlias);
    return new Join(baseTable, referencedTable, baseColumns, referencedColumns, type);
  }

  // In the reversed form, baseTableAlias applies to User_Workspaces and referencedTableAlias
  // applies to Zuids.
  public static Join getReversedZuidCreatorUserIdJoin(int type, String baseTableAlias, String referencedTableAlias) {
    String[] baseColumns =  { "ZUID_CREATOR_USER_ID"};
    String[] referencedColumns =  { "CREATOR_USER_ID"};
    Table referencedTable = (referencedTableAlias == null || referencedTableAlias.isEmpty()) ? new Table("Zuids") : new Table("Zuids", referencedTableAlias);
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("User_Workspaces") : new Table("User_Workspaces", baseTableAlias);
    return new Join(baseTable, referencedTable, baseColumns, referencedColumns, type);
  }

  // Same join shape as the Zuids variant, from Spaceids.CREATOR_USER_ID to
  // SPACE_ID_CREATOR_USER_ID.
  public static Join getSpaceIdCreatorUserIdJoin(int type) {
    String[] baseColumns = { "CREATOR_USER_ID" };
    String[] referencedColumns = { "SPACE_ID_CREATOR_USER_ID" };
    return new Join("Spaceids", "User_Workspaces", baseColumns, referencedColumns, type);
  }

  public static Join getReversedSpaceIdCreatorUserIdJoin(int type) {
    String[] baseColumns =  { "SPACE_ID_CREATOR_USER_ID"};
    String[] referencedColumns =  { "CREATOR_USER_ID"};
    return new Join("User_Workspaces", "Spaceids", baseColumns, referencedColumns, type);
  }

  // Alias handling matches the Zuids variant: a null or empty alias means the table is used
  // unaliased.
  public static Join getSpaceIdCreatorUserIdJoin(int type, String baseTableAlias, String referencedTableAlias) {
    String[] baseColumns = { "CREATOR_USER_ID" };
    String[] referencedColumns = { "SPACE_ID_CREATOR_USER_ID" };
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Spaceids") : new Table("Spaceids", baseTableAlias);
    Table referencedTable = (referencedTableAlias == null || referencedTableAlias.isEmpty()) ? new Table("User_Workspaces") : new Table("User_Workspaces", referencedTableAlias);
    return new Join(baseTable, referencedTable, baseColumns, referencedColumns, type);
  }

  // In the reversed form, baseTableAlias applies to User_Workspaces and referencedTableAlias
  // applies to Spaceids.
  public static Join getReversedSpaceIdCreatorUserIdJoin(int type, String baseTableAlias, String referencedTableAlias) {
    String[] baseColumns =  { "SPACE_ID_CREATOR_USER_ID"};
    String[] referencedColumns =  { "CREATOR_USER_ID"};
    Table referencedTable = (referencedTableAlias == null || referencedTableAlias.isEmpty()) ? new Table("Spaceids") : new Table("Spaceids", referencedTableAlias);
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("User_Workspaces") : new Table("User_Workspaces", baseTableAlias);
    return new Join(baseTable, referencedTable, baseColumns, referencedColumns, type);
  }

}
