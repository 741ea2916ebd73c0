/*
 * Maps one Org_Group table row to a Java object with eight boxed column fields. The fields are
 * filled from a persistence Row by column name or from an EntityRow by position, and written back
 * only as a primary-key Row or Criteria on GROUP_ID. Identity rests on GROUP_ID alone: equals,
 * hashCode and the nested key class all compare that one value. Within an owning EntityDataSet,
 * updateRelations resolves the three foreign-key columns to the referenced ZC_Account and MyUsers
 * entities and records each link in the data set's relation index. Static factories build
 * BeanPredicate filters and query Joins, evaluate applies the same comparator codes to a loaded
 * instance, and the Externalizable methods stream the column values with a marker byte per field.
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

import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

/**
 * Implements Entity so an EntityDataSet can hold, look up and relink it, and Externalizable so its
 * column values are streamed in a hand-written format. The public no-argument constructor is the
 * one Java serialization calls before readExternal.
 */
public class Org_Group implements Entity, Externalizable {
 
   static final long serialVersionUID = 737178672;
   /**
    * Cache for hashCode(). The value -1 means not yet computed, and every constructor resets it so
    * each new or copied instance computes its own.
    */
   private int hashCode = -1;
   /**
    * Owning data set, which updateRelations searches for referenced entities. writeExternal does
    * not write it, so after deserialization it stays null until setParentDataSet is called.
    */
   private EntityDataSet parentDataSet;

   public Org_Group() {
      hashCode = -1;
   }

   /**
    * The column fields stay null until update, a setter or readExternal fills them.
    */
   public Org_Group(EntityDataSet parentDataSet) {
      this.parentDataSet = parentDataSet;
      hashCode = -1;
   }

   /**
    * Copies the eight column values from e but not the three linked beans, so the copy has no
    * resolved relations until updateRelations runs against the new parentDataSet. e must not be
    * null, because its getters are called directly.
    */
   public Org_Group(EntityDataSet parentDataSet, Org_Group e) {
      Org_Group org_Group = e;
      this.parentDataSet = parentDataSet;
      hashCode = -1;
      groupId = org_Group.getGroupId();
      zcAccountId = org_Group.getZcAccountId();
      groupName = org_Group.getGroupName();
      type = org_Group.getType();
      createdByUserId = org_Group.getCreatedByUserId();
      modifiedByUserId = org_Group.getModifiedByUserId();
      createdDatetime = org_Group.getCreatedDatetime();
      modifiedDatetime = org_Group.getModifiedDatetime();
   }

   /**
    * Lookup key for an Org_Group in an EntityDataSet, built from GROUP_ID alone. Two keys are
    * equal exactly when their groupId values match.
    */
   public static class OrgGroupEntityKey implements EntityKey {

      private final int hashCode;
      private final long groupId;

      public OrgGroupEntityKey(long groupId) {
          this.groupId = groupId;
          // The fields are final, so the hash is computed once here with Long.hashCode and never
          // changes.
          hashCode = Long.hashCode(groupId);
      }

      @Override
      public boolean equals(Object object) {
         if(this == object){
            return true;
         }
         // Because this is an exact-class test, a subclass key with the same groupId is not equal.
         if (object == null || getClass() != object.getClass()) {
             return false;
         }
         OrgGroupEntityKey passedEntityKey = (OrgGroupEntityKey) object;
         if(groupId != passedEntityKey.groupId){
            return false;
         }
         return true;
      }

      @Override
      public int hashCode(){
         return hashCode;
      }

      @Override
      public String toString(){
         // Shows the id in brackets; for example, groupId 42 gives "[42]".
         return "["+groupId+"]";
      }
   }

   @Override
   public Entity getCopy(EntityDataSet parentDataSet){
      // Delegates to the copy constructor, so the copy carries column values only and its bean
      // links start empty.
      return new Org_Group(parentDataSet, this);
   }

   public String getTableNameInDataBase(){
      return "Org_Group";
   }

   public EntityDataSet getParentDataSet(){
      return parentDataSet;
   }

   public void setParentDataSet(EntityDataSet parentDataSet){
      this.parentDataSet = parentDataSet;
   }

   @Override
   public EntityKey getPrimaryKey(){
      EntityKey key = new OrgGroupEntityKey(groupId);
      return key;
   }

   /**
    * Builds a Row that carries only the GROUP_ID column: enough to identify this record, but none
    * of its other values.
    */
   public Row getRowWithPK(){
      Row row = new Row("Org_Group");
      row.set("GROUP_ID",groupId);
      return row;	
   }

   /**
    * Builds new Criteria on Org_Group.GROUP_ID from the current groupId on every call, so a later
    * change to groupId does not alter a Criteria returned earlier.
    */
   public Criteria getPrimaryKeyCriteria(){
      Criteria pkCriteria = null;
      Column GROUP_IDColumn = new Column("Org_Group","GROUP_ID");
      pkCriteria = new Criteria(GROUP_IDColumn,groupId,0);
      return pkCriteria;	
   }

   /**
    * The only primary-key column. Both isPrimaryKey and getPKColumnDetails read this array.
    */
   private static String[] pkColumns = {"GROUP_ID"};
   private Long groupId;
   private Long zcAccountId;
   private String groupName;
   private Integer type;
   private Long createdByUserId;
   private Long modifiedByUserId;
   private Long createdDatetime;
   private Long modifiedDatetime;
   /**
    * The three bean fields are filled only by updateRelations or their setters. update,
    * readExternal and the copy constructor leave them as they are.
    */
   private ZC_Account zcAccountIdBean;
   private MyUsers createdByUserIdBean;
   private MyUsers modifiedByUserIdBean;

   /**
    * Returns the same array that isPrimaryKey checks against, not a copy, so writing into it
    * changes what isPrimaryKey accepts.
    */
   public static String[] getPKColumnDetails(){
      return pkColumns;
   }

   /**
    * Returns true only when every given name is in pkColumns. isPrimaryKey("GROUP_ID") is true and
    * isPrimaryKey("GROUP_ID","TYPE") is false. A call with no names returns true, because the loop
    * never runs.
    */
   public static boolean isPrimaryKey(String... column){
      for(int i=0; i<column.length; i++){
         if(! (ArrayUtils.contains(pkColumns, column[i]))){
            return false;
         }
      }
      return true;
   }

   /**
    * Maps a database column name to its getter, matching names exactly and case-sensitively. An
    * unknown name returns null, which a caller cannot tell apart from a column whose value is
    * null.
    */
   @Override
   public Object get(String columnName){
      if("GROUP_ID".equals(columnName)){
         return getGroupId();
      }
      if("ZC_ACCOUNT_ID".equals(columnName)){
         return getZcAccountId();
      }
      if("GROUP_NAME".equals(columnName)){
         return getGroupName();
      }
      if("TYPE".equals(columnName)){
         return getType();
      }
      if("CREATED_BY_USER_ID".equals(columnName)){
         return getCreatedByUserId();
      }
      if("MODIFIED_BY_USER_ID".equals(columnName)){
         return getModifiedByUserId();
      }
      if("CREATED_DATETIME".equals(columnName)){
         return getCreatedDatetime();
      }
      if("MODIFIED_DATETIME".equals(columnName)){
         return getModifiedDatetime();
      }
      return null;
   }

   /**
    * hashCode() keeps its first computed result, so a hash taken before this call still reflects
    * the earlier groupId.
    */
   public void setGroupId(Long groupId){
      this.groupId = groupId;
   }
	
   public Long getGroupId(){
      return groupId;
   }
   public void setZcAccountId(Long zcAccountId){
      this.zcAccountId = zcAccountId;
   }
	
   public Long getZcAccountId(){
      return zcAccountId;
   }
   public void setGroupName(String groupName){
      this.groupName = groupName;
   }
	
   public String getGroupName(){
      return groupName;
   }
   public void setType(Integer type){
      this.type = type;
   }
	
   public Integer getType(){
      return type;
   }
   public void setCreatedByUserId(Long createdByUserId){
      this.createdByUserId = createdByUserId;
   }
	
   public Long getCreatedByUserId(){
      return createdByUserId;
   }
   public void setModifiedByUserId(Long modifiedByUserId){
      this.modifiedByUserId = modifiedByUserId;
   }
	
   public Long getModifiedByUserId(){
      return modifiedByUserId;
   }
   public void setCreatedDatetime(Long createdDatetime){
      this.createdDatetime = createdDatetime;
   }
	
   public Long getCreatedDatetime(){
      return createdDatetime;
   }
   public void setModifiedDatetime(Long modifiedDatetime){
      this.modifiedDatetime = modifiedDatetime;
   }
	
   public Long getModifiedDatetime(){
      return modifiedDatetime;
   }
   /**
    * Normally set by updateRelations. Setting it by hand changes neither zcAccountId nor the data
    * set's relation index.
    */
   public void setZcAccountIdBean(ZC_Account zcAccountIdBean){
      this.zcAccountIdBean = zcAccountIdBean;
   }
	
   public ZC_Account getZcAccountIdBean(){
      return zcAccountIdBean;
   }
   public void setCreatedByUserIdBean(MyUsers createdByUserIdBean){
      this.createdByUserIdBean = createdByUserIdBean;
   }
	
   public MyUsers getCreatedByUserIdBean(){
      return createdByUserIdBean;
   }
   public void setModifiedByUserIdBean(MyUsers modifiedByUserIdBean){
      this.modifiedByUserIdBean = modifiedByUserIdBean;
   }
	
   public MyUsers getModifiedByUserIdBean(){
      return modifiedByUserIdBean;
   }
   /**
    * Wraps groupIdEqual in an all-of predicate with a single member, so it matches exactly when
    * that GROUP_ID equality matches.
    */
   public static Predicate getPKPredicate(Long groupId)
   {
      Predicate pkPredicate = PredicateUtils.allPredicate(new Predicate[]{groupIdEqual(groupId)});
      return pkPredicate;
   }

   /**
    * Assigns every column field from the row by column name, overwriting earlier values with
    * whatever the row returns, including null. A null row is a no-op.
    */
   public void update(Row row)throws DataAccessException, IllegalArgumentException{
      if(row == null){
         return;
      }
      // getOriginalTableName must equal "Org_Group" exactly. A row from another table is refused
      // before any field is touched, so the object stays unchanged.
      if(! row.getOriginalTableName().equals(getTableNameInDataBase())){
         throw new IllegalArgumentException("Tablenames do not match");
      }
      // Each cast assumes the row holds the column's Java type (Long, String or Integer). A
      // different type throws ClassCastException partway through, leaving the fields assigned
      // before it already changed.
      setGroupId((Long)row.get("GROUP_ID"));
      setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
      setGroupName((String)row.get("GROUP_NAME"));
      setType((Integer)row.get("TYPE"));
      setCreatedByUserId((Long)row.get("CREATED_BY_USER_ID"));
      setModifiedByUserId((Long)row.get("MODIFIED_BY_USER_ID"));
      setCreatedDatetime((Long)row.get("CREATED_DATETIME"));
      setModifiedDatetime((Long)row.get("MODIFIED_DATETIME"));
   }

   
   /**
    * Reads columns by position, 0 to 7 in field order: GROUP_ID, ZC_ACCOUNT_ID, GROUP_NAME, TYPE,
    * CREATED_BY_USER_ID, MODIFIED_BY_USER_ID, CREATED_DATETIME, MODIFIED_DATETIME. A null row is a
    * no-op, and a row from another table throws IllegalArgumentException.
    */
   public void update(EntityRow row)throws SQLException{
      if(row == null){
         return;
      }
      if(! row.getTableName().equals(getTableNameInDataBase())){
         throw new IllegalArgumentException("Table names do not match");
      }
      // When the row carries every column, all eight fields are assigned without checking each
      // one. Otherwise the branch below assigns only the positions present and keeps the rest, so
      // a partial row acts as a patch.
      if (row.allColumnValuesPresent()) {
         setGroupId((Long)row.get(0));
         setZcAccountId((Long)row.get(1));
         setGroupName((String)row.get(2));
         setType((Integer)row.get(3));
         setCreatedByUserId((Long)row.get(4));
         setModifiedByUserId((Long)row.get(5));
         setCreatedDatetime((Long)row.get(6));
         setModifiedDatetime((Long)row.get(7));
      }
      else{
         // For example, a row holding only positions 0 and 2 updates groupId and groupName and
         // keeps zcAccountId, type and the four audit fields as they were.
         if(row.isColumnValuePresent(0)){
            setGroupId((Long)row.get(0));
         }
         if(row.isColumnValuePresent(1)){
            setZcAccountId((Long)row.get(1));
         }
         if(row.isColumnValuePresent(2)){
            setGroupName((String)row.get(2));
         }
         if(row.isColumnValuePresent(3)){
            setType((Integer)row.get(3));
         }
         if(row.isColumnValuePresent(4)){
            setCreatedByUserId((Long)row.get(4));
         }
         if(row.isColumnValuePresent(5)){
            setModifiedByUserId((Long)row.get(5));
         }
         if(row.isColumnValuePresent(6)){
            setCreatedDatetime((Long)row.get(6));
         }
         if(row.isColumnValuePresent(7)){
            setModifiedDatetime((Long)row.get(7));
         }
      }
   }

   /**
    * For each of the three foreign-key columns that is non-null, finds the referenced entity in
    * parentDataSet, stores it in the matching bean field and records the link in the relation
    * index under this entity's column name. parentDataSet must be set whenever any of those ids is
    * non-null.
    */
   public void updateRelations(){
      ZC_Account orgGroupFkEntity = null;
      // A null zcAccountId skips the lookup, and a lookup that finds nothing leaves
      // zcAccountIdBean as it was. Neither case clears an earlier link.
      if(zcAccountId != null){
         // If ZC_ACCOUNT_ID is the referenced table's primary key, a direct key lookup is used;
         // otherwise the data set is searched with an equality predicate on that column.
         if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID")){
            EntityKey orgGroupFk_key = new ZC_Account.ZCAccountEntityKey(zcAccountId);
            orgGroupFkEntity = (ZC_Account)parentDataSet.getEntity("ZC_Account", orgGroupFk_key);
         }
         else{
            BeanPredicate orgGroupFkPredicate = ZC_Account.zcAccountIdEqual(zcAccountId);
            orgGroupFkEntity = (ZC_Account)parentDataSet.getEntity(orgGroupFkPredicate);
         }
      }

      if(orgGroupFkEntity != null){
         setZcAccountIdBean(orgGroupFkEntity);
         // The column name passed here tells the index which of this entity's foreign keys the
         // link belongs to.
         parentDataSet.updateRelationIndex(orgGroupFkEntity,this,"ZC_ACCOUNT_ID");
      }
      MyUsers orgGroupFk1Entity = null;
      if(createdByUserId != null){
         // Both user links resolve against MyUsers.USER_ID but are looked up separately, so the
         // two beans can point at different users or at the same one.
         if(MyUsers.isPrimaryKey("USER_ID")){
            EntityKey orgGroupFk1_key = new MyUsers.MyUsersEntityKey(createdByUserId);
            orgGroupFk1Entity = (MyUsers)parentDataSet.getEntity("MyUsers", orgGroupFk1_key);
         }
         else{
            BeanPredicate orgGroupFk1Predicate = MyUsers.userIdEqual(createdByUserId);
            orgGroupFk1Entity = (MyUsers)parentDataSet.getEntity(orgGroupFk1Predicate);
         }
      }

      if(orgGroupFk1Entity != null){
         setCreatedByUserIdBean(orgGroupFk1Entity);
         parentDataSet.updateRelationIndex(orgGroupFk1Entity,this,"CREATED_BY_USER_ID");
      }
      MyUsers orgGroupFk2Entity = null;
      if(modifiedByUserId != null){
         if(MyUsers.isPrimaryKey("USER_ID")){
            EntityKey orgGroupFk2_key = new MyUsers.MyUsersEntityKey(modifiedByUserId);
            orgGroupFk2Entity = (MyUsers)parentDataSet.getEntity("MyUsers", orgGroupFk2_key);
         }
         else{
            BeanPredicate orgGroupFk2Predicate = MyUsers.userIdEqual(modifiedByUserId);
            orgGroupFk2Entity = (MyUsers)parentDataSet.getEntity(orgGroupFk2Predicate);
         }
      }

      // As with the other links, if no MyUsers entity matches modifiedByUserId,
      // modifiedByUserIdBean keeps any earlier value.
      if(orgGroupFk2Entity != null){
         setModifiedByUserIdBean(orgGroupFk2Entity);
         parentDataSet.updateRelationIndex(orgGroupFk2Entity,this,"MODIFIED_BY_USER_ID");
      }
   }

   /**
    * Tests one column of this instance against value, using the comparator codes that the static
    * factories below pass to BeanPredicate: 0 equal, 1 not equal, 4 at least, 5 greater, 6 at
    * most, 7 less, 8 in, 9 not in. GROUP_NAME also handles 10 starts with, 11 ends with, 12
    * contains and 13 not contains. An unknown column or an unhandled code falls through to false.
    */
   public boolean evaluate(String columnName,Object value,int comparator){
      // For the ordering codes, value is cast to the column's type, and codes 8 and 9 need a
      // Collection; a mismatch throws ClassCastException. For example, evaluate("GROUP_ID", 10L,
      // 5) returns BeanPredicateUtil.greaterThan(groupId, 10L).
      if("GROUP_ID".equals(columnName)){
         switch(comparator){
            case 0:
               return BeanPredicateUtil.equal(getGroupId(),value);
            case 1:
               return BeanPredicateUtil.notEqual(getGroupId(),value);
            case 4:
               return BeanPredicateUtil.greaterThanOrEqual(getGroupId(),(Long)value);
            case 5:
               return BeanPredicateUtil.greaterThan(getGroupId(),(Long)value);
            case 6:
               return BeanPredicateUtil.lessThanOrEqual(getGroupId(),(Long)value);
            case 7:
               return BeanPredicateUtil.lessThan(getGroupId(),(Long)value);
            case 8:
               return BeanPredicateUtil.in(getGroupId(),(Collection)value);
            case 9:
               return BeanPredicateUtil.notIn(getGroupId(),(Collection)value);
         }
      }
      else if("ZC_ACCOUNT_ID".equals(columnName)){
         switch(comparator){
            case 0:
               return BeanPredicateUtil.equal(getZcAccountId(),value);
            case 1:
               return BeanPredicateUtil.notEqual(getZcAccountId(),value);
            case 4:
               return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(),(Long)value);
            case 5:
               return BeanPredicateUtil.greaterThan(getZcAccountId(),(Long)value);
            case 6:
               return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(),(Long)value);
            case 7:
               return BeanPredicateUtil.lessThan(getZcAccountId(),(Long)value);
            case 8:
               return BeanPredicateUtil.in(getZcAccountId(),(Collection)value);
            case 9:
               return BeanPredicateUtil.notIn(getZcAccountId(),(Collection)value);
         }
      }
      else if("GROUP_NAME".equals(columnName)){
         // Only GROUP_NAME handles the text codes 10 to 13. Passing one of those codes for any
         // other column returns false.
         switch(comparator){
            case 0:
               return BeanPredicateUtil.equal(getGroupName(),value);
            case 1:
               return BeanPredicateUtil.notEqual(getGroupName(),value);
            case 4:
               return BeanPredicateUtil.greaterThanOrEqual(getGroupName(),(String)value);
            case 5:
               return BeanPredicateUtil.greaterThan(getGroupName(),(String)value);
            case 6:
               return BeanPredicateUtil.lessThanOrEqual(getGroupName(),(String)value);
            case 7:
               return BeanPredicateUtil.lessThan(getGroupName(),(String)value);
            case 8:
               return BeanPredicateUtil.in(getGroupName(),(Collection)value);
            case 9:
               return BeanPredicateUtil.notIn(getGroupName(),(Collection)value);
            case 10:
               return BeanPredicateUtil.startsWith(getGroupName(),(String)value);
            case 11:
               return BeanPredicateUtil.endsWith(getGroupName(),(String)value);
            case 12:
               return BeanPredicateUtil.contains(getGroupName(),(String)value);
            case 13:
               return BeanPredicateUtil.notContains(getGroupName(),(String)value);
         }
      }
      else if("TYPE".equals(columnName)){
         // TYPE casts ordering values to Integer, so a Long argument such as 3L throws
         // ClassCastException here, although the other numeric columns expect Long.
         switch(comparator){
            case 0:
               return BeanPredicateUtil.equal(getType(),value);
            case 1:
               return BeanPredicateUtil.notEqual(getType(),value);
            case 4:
               return BeanPredicateUtil.greaterThanOrEqual(getType(),(Integer)value);
            case 5:
               return BeanPredicateUtil.greaterThan(getType(),(Integer)value);
            case 6:
               return BeanPredicateUtil.lessThanOrEqual(getType(),(Integer)value);
            case 7:
               return BeanPredicateUtil.lessThan(getType(),(Integer)value);
            case 8:
               return BeanPredicateUtil.in(getType(),(Collection)value);
            case 9:
               return BeanPredicateUtil.notIn(getType(),(Collection)value);
         }
      }
      else if("CREATED_BY_USER_ID".equals(columnName)){
         switch(comparator){
            case 0:
               return BeanPredicateUtil.equal(getCreatedByUserId(),value);
            case 1:
               return BeanPredicateUtil.notEqual(getCreatedByUserId(),value);
            case 4:
               return BeanPredicateUtil.greaterThanOrEqual(getCreatedByUserId(),(Long)value);
            case 5:
               return BeanPredicateUtil.greaterThan(getCreatedByUserId(),(Long)value);
            case 6:
               return BeanPredicateUtil.lessThanOrEqual(getCreatedByUserId(),(Long)value);
            case 7:
               return BeanPredicateUtil.lessThan(getCreatedByUserId(),(Long)value);
            case 8:
               return BeanPredicateUtil.in(getCreatedByUserId(),(Collection)value);
            case 9:
               return BeanPredicateUtil.notIn(getCreatedByUserId(),(Collection)value);
         }
      }
      else if("MODIFIED_BY_USER_ID".equals(columnName)){
         switch(comparator){
            case 0:
               return BeanPredicateUtil.equal(getModifiedByUserId(),value);
            case 1:
               return BeanPredicateUtil.notEqual(getModifiedByUserId(),value);
            case 4:
               return BeanPredicateUtil.greaterThanOrEqual(getModifiedByUserId(),(Long)value);
            case 5:
               return BeanPredicateUtil.greaterThan(getModifiedByUserId(),(Long)value);
            case 6:
               return BeanPredicateUtil.lessThanOrEqual(getModifiedByUserId(),(Long)value);
            case 7:
               return BeanPredicateUtil.lessThan(getModifiedByUserId(),(Long)value);
            case 8:
               return BeanPredicateUtil.in(getModifiedByUserId(),(Collection)value);
            case 9:
               return BeanPredicateUtil.notIn(getModifiedByUserId(),(Collection)value);
         }
      }
      else if("CREATED_DATETIME".equals(columnName)){
         switch(comparator){
            case 0:
               return BeanPredicateUtil.equal(getCreatedDatetime(),value);
            case 1:
               return BeanPredicateUtil.notEqual(getCreatedDatetime(),value);
            case 4:
               return BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(),(Long)value);
            case 5:
               return BeanPredicateUtil.greaterThan(getCreatedDatetime(),(Long)value);
            case 6:
               return BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(),(Long)value);
            case 7:
               return BeanPredicateUtil.lessThan(getCreatedDatetime(),(Long)value);
            case 8:
               return BeanPredicateUtil.in(getCreatedDatetime(),(Collection)value);
            case 9:
               return BeanPredicateUtil.notIn(getCreatedDatetime(),(Collection)value);
         }
      }
      else if("MODIFIED_DATETIME".equals(columnName)){
         switch(comparator){
            case 0:
               return BeanPredicateUtil.equal(getModifiedDatetime(),value);
            case 1:
               return BeanPredicateUtil.notEqual(getModifiedDatetime(),value);
            case 4:
               return BeanPredicateUtil.greaterThanOrEqual(getModifiedDatetime(),(Long)value);
            case 5:
               return BeanPredicateUtil.greaterThan(getModifiedDatetime(),(Long)value);
            case 6:
               return BeanPredicateUtil.lessThanOrEqual(getModifiedDatetime(),(Long)value);
            case 7:
               return BeanPredicateUtil.lessThan(getModifiedDatetime(),(Long)value);
            case 8:
               return BeanPredicateUtil.in(getModifiedDatetime(),(Collection)value);
            case 9:
               return BeanPredicateUtil.notIn(getModifiedDatetime(),(Collection)value);
         }
      }
      // Reached for an unknown column or a comparator with no case, including codes 2 and 3, which
      // no column handles.
      return false;
   }

   /**
    * Equality depends only on groupId. Two instances with the same id are equal whatever their
    * other columns hold, and two instances whose groupId is null in both are also equal.
    */
   public boolean equals(Object object){
      if(object==null){
          return false;
      }
      if(this == object){
          return true;
      }
      if(! (object instanceof Org_Group)){
          return false;
      }
      Org_Group passedOrg_Group = (Org_Group)object;
      boolean isPassedGroupIdNull = passedOrg_Group.getGroupId() == null;
      boolean isThisGroupIdNull = groupId == null;
      // If exactly one id is null, the instances differ. If both are null, control falls through
      // to true.
      if (isPassedGroupIdNull || isThisGroupIdNull)
      {
          if (isPassedGroupIdNull != isThisGroupIdNull)
          {
              return false;
          }
      }
      else
      {
          if (! (passedOrg_Group.getGroupId().equals(groupId)))
          {
              return false;
          }
      }
      return true;
   }

   /**
    * Computes -1 plus groupId's hash once and caches it; for example, groupId 5 has Long.hashCode
    * 5 and stores 4. A null groupId leaves -1, which matches equals treating all null-id instances
    * as equal. An id whose hash is 0 also gives -1, so the computation repeats on each call with
    * the same result.
    */
   public int hashCode(){
      if(hashCode == -1){
         if(groupId != null){
            hashCode += groupId.hashCode();
         }
      }
      return hashCode;
   }

   /**
    * Produces the table name and all eight columns in field order, for example
    * Org_Group={GROUP_ID=7,ZC_ACCOUNT_ID=null,GROUP_NAME=...}. Null values print as the text null,
    * and linked beans are not included.
    */
   public String toString(){
      String equal = "=";
      String comma = ",";
      StringBuilder sb = new StringBuilder();
      sb.append(getTableNameInDataBase()).append(equal);
      sb.append("{");
      sb.append("GROUP_ID").append(equal).append(getGroupId());
      sb.append(comma);
      sb.append("ZC_ACCOUNT_ID").append(equal).append(getZcAccountId());
      sb.append(comma);
      sb.append("GROUP_NAME").append(equal).append(getGroupName());
      sb.append(comma);
      sb.append("TYPE").append(equal).append(getType());
      sb.append(comma);
      sb.append("CREATED_BY_USER_ID").append(equal).append(getCreatedByUserId());
      sb.append(comma);
      sb.append("MODIFIED_BY_USER_ID").append(equal).append(getModifiedByUserId());
      sb.append(comma);
      sb.append("CREATED_DATETIME").append(equal).append(getCreatedDatetime());
      sb.append(comma);
      sb.append("MODIFIED_DATETIME").append(equal).append(getModifiedDatetime());
      sb.append("}");
      return sb.toString();
   }

   // Each field is preceded by a marker byte: 112 for null, 115 for a present value
   public void writeExternal(ObjectOutput out)throws IOException{
      // Fields are written in a fixed order that readExternal reads back in the same order.
      // Adding, removing or reordering a field here without the same change there misaligns every
      // later field. parentDataSet and the three beans are not written.
      if(groupId == null){
         out.writeByte(112);
      }
      else{
         out.writeByte(115);
         out.writeLong(groupId);
      }
      if(zcAccountId == null){
         out.writeByte(112);
      }
      else{
         out.writeByte(115);
         out.writeLong(zcAccountId);
      }
      if(groupName == null){
         out.writeByte(112);
      }
      else{
         out.writeByte(115);
         // writeUTF writes a length prefix followed by modified UTF-8. It throws
         // UTFDataFormatException if the encoded name exceeds 65535 bytes.
         out.writeUTF(groupName);
      }
      if(type == null){
         out.writeByte(112);
      }
      else{
         out.writeByte(115);
         // type is written as a 4-byte int, while the id and datetime fields are 8-byte longs, so
         // readExternal must use readInt for this field.
         out.writeInt(type);
      }
      if(createdByUserId == null){
         out.writeByte(112);
      }
      else{
         out.writeByte(115);
         out.writeLong(createdByUserId);
      }
      if(modifiedByUserId == null){
         out.writeByte(112);
      }
      else{
         out.writeByte(115);
         out.writeLong(modifiedByUserId);
      }
      if(createdDatetime == null){
         out.writeByte(112);
      }
      else{
         out.writeByte(115);
         out.writeLong(createdDatetime);
      }
      if(modifiedDatetime == null){
         out.writeByte(112);
      }
      else{
         out.writeByte(115);
         out.writeLong(modifiedDatetime);
      }
   }

   /**
    * Any marker other than 112 is taken as a present value, so the stream must come from
    * writeExternal with the same field order. An absent field is left unchanged, which is null on
    * an instance from the no-argument constructor. hashCode is not reset here; the method relies
    * on that constructor's -1.
    */
   public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException{
      if(in.readByte() != 112){
         groupId = in.readLong();
      }
      if(in.readByte() != 112){
         zcAccountId = in.readLong();
      }
      if(in.readByte() != 112){
         groupName = in.readUTF();
      }
      if(in.readByte() != 112){
         type = in.readInt();
      }
      if(in.readByte() != 112){
         createdByUserId = in.readLong();
      }
      if(in.readByte() != 112){
         modifiedByUserId = in.readLong();
      }
      if(in.readByte() != 112){
         createdDatetime = in.readLong();
      }
      if(in.readByte() != 112){
         modifiedDatetime = in.readLong();
      }
   }

   /**
    * Equality filter on GROUP_ID with code 0, the code evaluate treats as equal. getPKPredicate
    * wraps this filter.
    */
   public static BeanPredicate groupIdEqual(Long groupId) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "GROUP_ID", groupId,0);
      return pk;
   }

   public static BeanPredicate groupIdGreaterThanOrEqual(Long groupId) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "GROUP_ID", groupId,4);
      return pk;
   }

   public static BeanPredicate groupIdGreaterThan(Long groupId) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "GROUP_ID", groupId,5);
      return pk;
   }

   /**
    * Takes a list with code 8, which evaluate handles as membership of the column value in the
    * given collection.
    */
   public static BeanPredicate groupIdIn(List<Long> groupId) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "GROUP_ID", groupId,8);
      return pk;
   }

   public static BeanPredicate groupIdLessThanOrEqual(Long groupId) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "GROUP_ID", groupId,6);
      return pk;
   }

   public static BeanPredicate groupIdLessThan(Long groupId) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "GROUP_ID", groupId,7);
      return pk;
   }

   public static BeanPredicate groupIdNotEqual(Long groupId) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "GROUP_ID", groupId,1);
      return pk;
   }

   public static BeanPredicate groupIdNotIn(List<Long> groupId) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "GROUP_ID", groupId,9);
      return pk;
   }

   public static BeanPredicate zcAccountIdEqual(Long zcAccountId) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "ZC_ACCOUNT_ID", zcAccountId,0);
      return pk;
   }

   public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "ZC_ACCOUNT_ID", zcAccountId,4);
      return pk;
   }

   public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "ZC_ACCOUNT_ID", zcAccountId,5);
      return pk;
   }

   public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "ZC_ACCOUNT_ID", zcAccountId,8);
      return pk;
   }

   public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "ZC_ACCOUNT_ID", zcAccountId,6);
      return pk;
   }

   public static BeanPredicate zcAccountIdLessThan(Long zcAccountId) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "ZC_ACCOUNT_ID", zcAccountId,7);
      return pk;
   }

   public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "ZC_ACCOUNT_ID", zcAccountId,1);
      return pk;
   }

   public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "ZC_ACCOUNT_ID", zcAccountId,9);
      return pk;
   }

   /**
    * The text-match factories use codes 10 to 13, which evaluate handles only for GROUP_NAME.
    */
   public static BeanPredicate groupNameContains(String groupName) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "GROUP_NAME", groupName,12);
      return pk;
   }

   public static BeanPredicate groupNameEndsWith(String groupName) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "GROUP_NAME", groupName,11);
      return pk;
   }

   public static BeanPredicate groupNameNotContains(String groupName) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "GROUP_NAME", groupName,13);
      return pk;
   }

   public static BeanPredicate groupNameStartsWith(String groupName) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "GROUP_NAME", groupName,10);
      return pk;
   }

   public static BeanPredicate groupNameEqual(String groupName) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "GROUP_NAME", groupName,0);
      return pk;
   }

   public static BeanPredicate groupNameIn(List<String> groupName) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "GROUP_NAME", groupName,8);
      return pk;
   }

   public static BeanPredicate groupNameNotEqual(String groupName) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "GROUP_NAME", groupName,1);
      return pk;
   }

   public static BeanPredicate groupNameNotIn(List<String> groupName) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "GROUP_NAME", groupName,9);
      return pk;
   }

   /**
    * TYPE filters carry an Integer value, matching the Integer cast that evaluate applies for this
    * column.
    */
   public static BeanPredicate typeEqual(Integer type) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "TYPE", type,0);
      return pk;
   }

   public static BeanPredicate typeGreaterThanOrEqual(Integer type) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "TYPE", type,4);
      return pk;
   }

   public static BeanPredicate typeGreaterThan(Integer type) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "TYPE", type,5);
      return pk;
   }

   public static BeanPredicate typeIn(List<Integer> type) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "TYPE", type,8);
      return pk;
   }

   public static BeanPredicate typeLessThanOrEqual(Integer type) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "TYPE", type,6);
      return pk;
   }

   public static BeanPredicate typeLessThan(Integer type) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "TYPE", type,7);
      return pk;
   }

   public static BeanPredicate typeNotEqual(Integer type) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "TYPE", type,1);
      return pk;
   }

   public static BeanPredicate typeNotIn(List<Integer> type) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "TYPE", type,9);
      return pk;
   }

   public static BeanPredicate createdByUserIdEqual(Long createdByUserId) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "CREATED_BY_USER_ID", createdByUserId,0);
      return pk;
   }

   public static BeanPredicate createdByUserIdGreaterThanOrEqual(Long createdByUserId) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "CREATED_BY_USER_ID", createdByUserId,4);
      return pk;
   }

   public static BeanPredicate createdByUserIdGreaterThan(Long createdByUserId) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "CREATED_BY_USER_ID", createdByUserId,5);
      return pk;
   }

   public static BeanPredicate createdByUserIdIn(List<Long> createdByUserId) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "CREATED_BY_USER_ID", createdByUserId,8);
      return pk;
   }

   public static BeanPredicate createdByUserIdLessThanOrEqual(Long createdByUserId) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "CREATED_BY_USER_ID", createdByUserId,6);
      return pk;
   }

   public static BeanPredicate createdByUserIdLessThan(Long createdByUserId) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "CREATED_BY_USER_ID", createdByUserId,7);
      return pk;
   }

   public static BeanPredicate createdByUserIdNotEqual(Long createdByUserId) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "CREATED_BY_USER_ID", createdByUserId,1);
      return pk;
   }

   public static BeanPredicate createdByUserIdNotIn(List<Long> createdByUserId) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "CREATED_BY_USER_ID", createdByUserId,9);
      return pk;
   }

   public static BeanPredicate modifiedByUserIdEqual(Long modifiedByUserId) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "MODIFIED_BY_USER_ID", modifiedByUserId,0);
      return pk;
   }

   public static BeanPredicate modifiedByUserIdGreaterThanOrEqual(Long modifiedByUserId) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "MODIFIED_BY_USER_ID", modifiedByUserId,4);
      return pk;
   }

   public static BeanPredicate modifiedByUserIdGreaterThan(Long modifiedByUserId) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "MODIFIED_BY_USER_ID", modifiedByUserId,5);
      return pk;
   }

   public static BeanPredicate modifiedByUserIdIn(List<Long> modifiedByUserId) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "MODIFIED_BY_USER_ID", modifiedByUserId,8);
      return pk;
   }

   public static BeanPredicate modifiedByUserIdLessThanOrEqual(Long modifiedByUserId) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "MODIFIED_BY_USER_ID", modifiedByUserId,6);
      return pk;
   }

   public static BeanPredicate modifiedByUserIdLessThan(Long modifiedByUserId) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "MODIFIED_BY_USER_ID", modifiedByUserId,7);
      return pk;
   }

   public static BeanPredicate modifiedByUserIdNotEqual(Long modifiedByUserId) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "MODIFIED_BY_USER_ID", modifiedByUserId,1);
      return pk;
   }

   public static BeanPredicate modifiedByUserIdNotIn(List<Long> modifiedByUserId) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "MODIFIED_BY_USER_ID", modifiedByUserId,9);
      return pk;
   }

   /**
    * Datetime filters compare the stored Long as a plain number; these factories attach no unit or
    * conversion.
    */
   public static BeanPredicate createdDatetimeEqual(Long createdDatetime) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "CREATED_DATETIME", createdDatetime,0);
      return pk;
   }

   public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "CREATED_DATETIME", createdDatetime,4);
      return pk;
   }

   public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "CREATED_DATETIME", createdDatetime,5);
      return pk;
   }

   public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "CREATED_DATETIME", createdDatetime,8);
      return pk;
   }

   public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "CREATED_DATETIME", createdDatetime,6);
      return pk;
   }

   public static BeanPredicate createdDatetimeLessThan(Long createdDatetime) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "CREATED_DATETIME", createdDatetime,7);
      return pk;
   }

   public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "CREATED_DATETIME", createdDatetime,1);
      return pk;
   }

   public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "CREATED_DATETIME", createdDatetime,9);
      return pk;
   }

   public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "MODIFIED_DATETIME", modifiedDatetime,0);
      return pk;
   }

   public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "MODIFIED_DATETIME", modifiedDatetime,4);
      return pk;
   }

   public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "MODIFIED_DATETIME", modifiedDatetime,5);
      return pk;
   }

   public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "MODIFIED_DATETIME", modifiedDatetime,8);
      return pk;
   }

   public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "MODIFIED_DATETIME", modifiedDatetime,6);
      return pk;
   }

   public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "MODIFIED_DATETIME", modifiedDatetime,7);
      return pk;
   }

   public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "MODIFIED_DATETIME", modifiedDatetime,1);
      return pk;
   }

   public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime) {
      BeanPredicate pk = new BeanPredicate("Org_Group", "MODIFIED_DATETIME", modifiedDatetime,9);
      return pk;
   }

   /**
    * Join with ZC_Account as the base table and Org_Group as the referenced table, matched on
    * ZC_ACCOUNT_ID on both sides. joinType is passed through unchanged.
    */
   public static Join getZcAccountIdJoin(int joinType) {
      String[] baseColumns = {"ZC_ACCOUNT_ID"};
      String[] refColumns = {"ZC_ACCOUNT_ID"};
      Join zcAccountIdJoin = new Join("ZC_Account","Org_Group",baseColumns,refColumns,joinType);
      return zcAccountIdJoin;
   }

   /**
    * Same column pair with the roles swapped: Org_Group is the base and ZC_Account the reference.
    */
   public static Join getReversedZcAccountIdJoin(int joinType) {
      String[] refColumns = {"ZC_ACCOUNT_ID"};
      String[] baseColumns = {"ZC_ACCOUNT_ID"};
      Join zcAccountIdJoin = new Join("Org_Group","ZC_Account",baseColumns,refColumns,joinType);
      return zcAccountIdJoin;
   }

   /**
    * A null or empty alias yields an unaliased Table, so passing "" acts like passing null. Here
    * baseTableAlias names ZC_Account and referenceTableAlias names Org_Group.
    */
   public static Join getZcAccountIdJoin(int joinType, String baseTableAlias, String referenceTableAlias) {
      String[] baseColumns = {"ZC_ACCOUNT_ID"};
      String[] refColumns = {"ZC_ACCOUNT_ID"};
      Table baseTable = ((baseTableAlias == null) || (baseTableAlias.isEmpty())) ? new Table("ZC_Account") : new Table("ZC_Account", baseTableAlias);
      Table referenceTable = ((referenceTableAlias == null) || (referenceTableAlias.isEmpty())) ? new Table("Org_Group") : new Table("Org_Group", referenceTableAlias);
      Join zcAccountIdJoin = new Join(baseTable,referenceTable,baseColumns,refColumns,joinType);
      return zcAccountIdJoin;
   }

   /**
    * The aliases follow the swapped roles: baseTableAlias applies to Org_Group and
    * referenceTableAlias to ZC_Account.
    */
   public static Join getReversedZcAccountIdJoin(int joinType, String baseTableAlias, String referenceTableAlias) {
      String[] refColumns = {"ZC_ACCOUNT_ID"};
      String[] baseColumns = {"ZC_ACCOUNT_ID"};
      Table refTable = ((referenceTableAlias == null) || (referenceTableAlias.isEmpty())) ? new Table("ZC_Account") : new Table("ZC_Account", referenceTableAlias);
      Table baseTable = ((baseTableAlias == null) || (baseTableAlias.isEmpty())) ? new Table("Org_Group") : new Table("Org_Group", baseTableAlias);
      Join zcAccountIdJoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
      return zcAccountIdJoin;
   }

   /**
    * Links MyUsers.USER_ID on the base side to Org_Group.CREATED_BY_USER_ID on the reference side.
    * The column names differ, so the two arrays cannot be swapped.
    */
   public static Join getCreatedByUserIdJoin(int joinType) {
      String[] baseColumns = {"USER_ID"};
      String[] refColumns = {"CREATED_BY_USER_ID"};
      Join createdByUserIdJoin = new Join("MyUsers","Org_Group",baseColumns,refColumns,joinType);
      return createdByUserIdJoin;
   }

   /**
    * In the reversed form, Org_Group.CREATED_BY_USER_ID is the base column and MyUsers.USER_ID the
    * reference column.
    */
   public static Join getReversedCreatedByUserIdJoin(int joinType) {
      String[] refColumns = {"USER_ID"};
      String[] baseColumns = {"CREATED_BY_USER_ID"};
      Join createdByUserIdJoin = new Join("Org_Group","MyUsers",baseColumns,refColumns,joinType);
      return createdByUserIdJoin;
   }

   /**
    * baseTableAlias applies to MyUsers and referenceTableAlias to Org_Group; each is dropped when
    * null or empty.
    */
   public static Join getCreatedByUserIdJoin(int joinType, String baseTableAlias, String referenceTableAlias) {
      String[] baseColumns = {"USER_ID"};
      String[] refColumns = {"CREATED_BY_USER_ID"};
      Table baseTable = ((baseTableAlias == null) || (baseTableAlias.isEmpty())) ? new Table("MyUsers") : new Table("MyUsers", baseTableAlias);
      Table referenceTable = ((referenceTableAlias == null) || (referenceTableAlias.isEmpty())) ? new Table("Org_Group") : new Table("Org_Group", referenceTableAlias);
      Join createdByUserIdJoin = new Join(baseTable,referenceTable,baseColumns,refColumns,joinType);
      return createdByUserIdJoin;
   }

   public static Join getReversedCreatedByUserIdJoin(int joinType, String baseTableAlias, String referenceTableAlias) {
      String[] refColumns = {"USER_ID"};
      String[] baseColumns = {"CREATED_BY_USER_ID"};
      Table refTable = ((referenceTableAlias == null) || (referenceTableAlias.isEmpty())) ? new Table("MyUsers") : new Table("MyUsers", referenceTableAlias);
      Table baseTable = ((baseTableAlias == null) || (baseTableAlias.isEmpty())) ? new Table("Org_Group") : new Table("Org_Group", baseTableAlias);
      Join createdByUserIdJoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
      return createdByUserIdJoin;
   }

   /**
    * Same shape as the created-by join, but the Org_Group side uses MODIFIED_BY_USER_ID.
    */
   public static Join getModifiedByUserIdJoin(int joinType) {
      String[] baseColumns = {"USER_ID"};
      String[] refColumns = {"MODIFIED_BY_USER_ID"};
      Join modifiedByUserIdJoin = new Join("MyUsers","Org_Group",baseColumns,refColumns,joinType);
      return modifiedByUserIdJoin;
   }

   public static Join getReversedModifiedByUserIdJoin(int joinType) {
      String[] refColumns = {"USER_ID"};
      String[] baseColumns = {"MODIFIED_BY_USER_ID"};
      Join modifiedByUserIdJoin = new Join("Org_Group","MyUsers",baseColumns,refColumns,joinType);
      return modifiedByUserIdJoin;
   }

   /**
    * baseTableAlias applies to MyUsers and referenceTableAlias to Org_Group, following the same
    * null-or-empty rule as the other alias overloads.
    */
   public static Join getModifiedByUserIdJoin(int joinType, String baseTableAlias, String referenceTableAlias) {
      String[] baseColumns = {"USER_ID"};
      String[] refColumns = {"MODIFIED_BY_USER_ID"};
      Table baseTable = ((baseTableAlias == null) || (baseTableAlias.isEmpty())) ? new Table("MyUsers") : new Table("MyUsers", baseTableAlias);
      Table referenceTable = ((referenceTableAlias == null) || (referenceTableAlias.isEmpty())) ? new Table("Org_Group") : new Table("Org_Group", referenceTableAlias);
      Join modifiedByUserIdJoin = new Join(baseTable,referenceTable,baseColumns,refColumns,joinType);
      return modifiedByUserIdJoin;
   }

   /**
    * In the reversed alias form, baseTableAlias names Org_Group and referenceTableAlias names
    * MyUsers.
    */
   public static Join getReversedModifiedByUserIdJoin(int joinType, String baseTableAlias, String referenceTableAlias) {
      String[] refColumns = {"USER_ID"};
      String[] baseColumns = {"MODIFIED_BY_USER_ID"};
      Table refTable = ((referenceTableAlias == null) || (referenceTableAlias.isEmpty())) ? new Table("MyUsers") : new Table("MyUsers", referenceTableAlias);
      Table baseTable = ((baseTableAlias == null) || (baseTableAlias.isEmpty())) ? new Table("Org_Group") : new Table("Org_Group", baseTableAlias);
      Join modifiedByUserIdJoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
      return modifiedByUserIdJoin;
   }
}
