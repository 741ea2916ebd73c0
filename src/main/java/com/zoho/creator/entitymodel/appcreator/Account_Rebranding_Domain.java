/*
 * Holds one row of the Account_Rebranding_Domain table in memory: seven nullable column values
 * keyed by ZC_ACCOUNT_ID, plus links to the ZC_Account, Account_Custom_Domain and MyUsers entities
 * that those columns reference. Values arrive from a persistence Row or an EntityRow through
 * update. updateRelations then resolves the four foreign keys against the owning EntityDataSet, so
 * that set must be attached first. Static factories build BeanPredicate objects whose integer
 * codes evaluate later maps back to comparisons, and static join builders describe the same
 * foreign keys for queries. Equality, hashing and the entity key use only ZC_ACCOUNT_ID, while
 * writeExternal and readExternal carry just the seven column values in a fixed order.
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
import org.apache.commons.lang3.ArrayUtils;

/**
 * Instances are mutable. Identity for equals, hashCode and getPrimaryKey rests on zcAccountId
 * alone, so the other six columns may change while the entity sits in a hashed collection without
 * moving it.
 */
public class Account_Rebranding_Domain implements Entity, Externalizable {
      /**
       * Java serialization checks this value when a stream is read back. Changing it makes streams
       * written under the old value fail to load into this class.
       */
      static final long serialVersionUID = -1784989361L;

      /**
       * -1 marks the hash as not yet computed. hashCode fills it lazily, and no setter or other
       * method resets it afterwards.
       */
      private int hashCode = -1;
      /**
       * Owning data set. It is never written by writeExternal. updateRelations dereferences it
       * whenever a foreign-key column is non-null.
       */
      private EntityDataSet parentDataSet;
      /**
       * Public no-argument constructor that Externalizable needs. readExternal runs on an instance
       * built here, so parentDataSet starts null and must be attached with setParentDataSet before
       * updateRelations.
       */
      public Account_Rebranding_Domain() {
          this.hashCode = -1;
      }

      /**
       * Attaches the owner up front. Column values stay null until a setter or update fills them.
       */
      public Account_Rebranding_Domain(EntityDataSet parentDataSet) {
          this.parentDataSet = parentDataSet;
          this.hashCode = -1;
      }

      /**
       * Copies the seven column values from source into a new entity owned by the given data set.
       * The four bean links and the cached hash are not carried over, so the copy must resolve its
       * own relations through updateRelations in the new set. source must be non-null, because its
       * getters are called directly.
       */
      public Account_Rebranding_Domain(EntityDataSet parentDataSet, Account_Rebranding_Domain source) {
          this.parentDataSet = parentDataSet;
          this.hashCode = -1;
          this.zcAccountId = source.getZcAccountId();
          this.domainId = source.getDomainId();
          this.status = source.getStatus();
          this.createdDatetime = source.getCreatedDatetime();
          this.modifiedDatetime = source.getModifiedDatetime();
          this.createdBy = source.getCreatedBy();
          this.modifiedBy = source.getModifiedBy();
      }

      /**
       * Lookup key for the data set. It wraps the single primary-key column as a primitive long,
       * so two keys are equal exactly when their account ids match.
       */
      public static class AccountRebrandingDomainEntityKey implements Entity.EntityKey {
          /**
           * Computed once in the constructor. The cache cannot go stale because the key's only
           * field is final.
           */
          private final int hashCode;

          private final long zcAccountId;

          public AccountRebrandingDomainEntityKey(		long zcAccountId) {
                  this.zcAccountId = zcAccountId;
                  // Example: id 42 gives Long.hashCode(42) = 42, because the upper 32 bits that
                  // are folded in are all zero.
                  this.hashCode = Long.hashCode(this.zcAccountId);
          }

          @Override
          public boolean equals(Object object) {
              if (this == object) {
                  return true;
              }
              // The getClass comparison rejects subclasses as well as other key types, so a key of
              // another entity never matches, even when it holds the same number.
              if (object == null || getClass() != object.getClass()) {
                  return false;
              }
              AccountRebrandingDomainEntityKey passedEntityKey = (AccountRebrandingDomainEntityKey) object;
              if (this.zcAccountId != passedEntityKey.zcAccountId) {
                    return false;
              }
              return true;
          }

          @Override
          public int hashCode() {
              return this.hashCode;
          }

          /**
           * Renders as the id in brackets, for example [42].
           */
          public String toString() {
              return "[" + this.zcAccountId + "]";
          }
      }

      /**
       * Delegates to the copy constructor; that constructor documents what is carried over and
       * what is not.
       */
      @Override
      public Entity getCopy(EntityDataSet parentDataSet) {
          return new Account_Rebranding_Domain(parentDataSet, this);
      }

      /**
       * Name that both update methods check incoming rows against, and that toString prints as its
       * prefix.
       */
      @Override
      public String getTableNameInDataBase() {
              return "Account_Rebranding_Domain";
      }

      @Override
      public EntityDataSet getParentDataSet() {
          return this.parentDataSet;
      }

      @Override
      public void setParentDataSet(EntityDataSet parentDataSet) {
              this.parentDataSet = parentDataSet;
      }

      /**
       * The key's constructor takes a primitive long, so zcAccountId is unboxed here and a null id
       * throws NullPointerException. Set the id before asking for the key.
       */
      @Override
      public EntityKey getPrimaryKey() {
              return new AccountRebrandingDomainEntityKey(zcAccountId);
      }

      /**
       * Builds a Row naming this table with only ZC_ACCOUNT_ID set. That is enough to identify the
       * record without carrying the other six columns.
       */
      @Override
      public Row getRowWithPK() {
              Row row = new Row("Account_Rebranding_Domain");
              row.set("ZC_ACCOUNT_ID", zcAccountId);
              return row;
      }

      /**
       * Returns a single-column criterion on ZC_ACCOUNT_ID with the current value. The Column
       * carries the table name too, so the criterion refers to this table's column even inside a
       * joined query.
       */
      @Override
      public Criteria getPrimaryKeyCriteria() {
              Criteria pkCriteria = null;
                  Column ZC_ACCOUNT_IDColumn = new Column("Account_Rebranding_Domain", "ZC_ACCOUNT_ID");
                  pkCriteria = new Criteria(ZC_ACCOUNT_IDColumn, zcAccountId, 0);
              return pkCriteria;
      }

      /**
       * Primary-key column names. getPKColumnDetails hands out this same array rather than a copy,
       * so callers must not write into it, or later isPrimaryKey answers would change.
       */
      private static String[] pkColumns = { "ZC_ACCOUNT_ID" , };

      private Long zcAccountId ;
      private Long domainId ;
      private Integer status ;
      private Long createdDatetime ;
      private Long modifiedDatetime ;
      private Long createdBy ;
      private Long modifiedBy ;

      /**
       * Referenced entities, filled only by updateRelations or the bean setters. The copy
       * constructor does not copy them, and writeExternal does not write them.
       */
      private ZC_Account zcAccountIdBean;
      private Account_Custom_Domain domainIdBean;
      private MyUsers createdByBean;
      private MyUsers modifiedByBean;

      public static String[] getPKColumnDetails() {
          return pkColumns;
      }

      /**
       * Answers whether every given name is a primary-key column. Example: ("ZC_ACCOUNT_ID") gives
       * true; ("ZC_ACCOUNT_ID", "DOMAIN_ID") returns false at the second name; an empty call gives
       * true because the loop never runs. updateRelations consults the other entities' versions of
       * this method.
       */
      public static boolean isPrimaryKey(String... columnDetails) {
          for(int i = 0; i<columnDetails.length; i++) {
              // ArrayUtils.contains compares with equals, so names must match exactly, including
              // case.
              if(!ArrayUtils.contains(pkColumns, columnDetails[i])) {
                       return false;
              }
          }
          return true;
      }

      /**
       * Maps a database column name to its getter; names must match exactly, in upper case. An
       * unknown name returns null, which cannot be told apart from a column whose value is null.
       */
      @Override
      public Object get(String columnName) {

              if("ZC_ACCOUNT_ID".equals(columnName)) {
                  return getZcAccountId();
              }
              if("DOMAIN_ID".equals(columnName)) {
                  return getDomainId();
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
              if("CREATED_BY".equals(columnName)) {
                  return getCreatedBy();
              }
              if("MODIFIED_BY".equals(columnName)) {
                  return getModifiedBy();
              }
              return null;
      }

      /**
       * Set the id before the entity is first hashed. hashCode computes its cached value from the
       * id once and does not recompute it after later changes.
       */
      public void setZcAccountId(Long zcAccountId){
              this.zcAccountId = zcAccountId;
      }
      public Long getZcAccountId(){
              return this.zcAccountId ;
      }
      public void setDomainId(Long domainId){
              this.domainId = domainId;
      }
      public Long getDomainId(){
              return this.domainId ;
      }
      public void setStatus(Integer status){
              this.status = status;
      }
      public Integer getStatus(){
              return this.status ;
      }
      public void setCreatedDatetime(Long createdDatetime){
              this.createdDatetime = createdDatetime;
      }
      public Long getCreatedDatetime(){
              return this.createdDatetime ;
      }
      public void setModifiedDatetime(Long modifiedDatetime){
              this.modifiedDatetime = modifiedDatetime;
      }
      public Long getModifiedDatetime(){
              return this.modifiedDatetime ;
      }
      public void setCreatedBy(Long createdBy){
              this.createdBy = createdBy;
      }
      public Long getCreatedBy(){
              return this.createdBy ;
      }
      public void setModifiedBy(Long modifiedBy){
              this.modifiedBy = modifiedBy;
      }
      public Long getModifiedBy(){
              return this.modifiedBy ;
      }

      /**
       * Stores the link only. It changes neither zcAccountId nor the data set's relation index,
       * which updateRelations maintains.
       */
      public void setZcAccountIdBean(ZC_Account zcAccountIdBean){
              this.zcAccountIdBean = zcAccountIdBean;
      }

      public ZC_Account getZcAccountIdBean(){
              return this.zcAccountIdBean ;
      }
      public void setDomainIdBean(Account_Custom_Domain domainIdBean){
              this.domainIdBean = domainIdBean;
      }

      public Account_Custom_Domain getDomainIdBean(){
              return this.domainIdBean ;
      }
      public void setCreatedByBean(MyUsers createdByBean){
              this.createdByBean = createdByBean;
      }

      public MyUsers getCreatedByBean(){
              return this.createdByBean ;
      }
      public void setModifiedByBean(MyUsers modifiedByBean){
              this.modifiedByBean = modifiedByBean;
      }

      public MyUsers getModifiedByBean(){
              return this.modifiedByBean ;
      }
      /**
       * Wraps the equality predicate on ZC_ACCOUNT_ID in an all-of predicate. With a single
       * member, an entity matches exactly when that one test passes.
       */
      public static Predicate getPKPredicate(Long zcAccountId) {

              Predicate primaryPredicate = PredicateUtils.allPredicate(
                      new Predicate[]{zcAccountIdEqual(zcAccountId)});

              return primaryPredicate;
      }

      /**
       * Copies all seven columns from a persistence Row by name. A null row is ignored, and a row
       * from another table raises IllegalArgumentException before any field changes. Each value is
       * cast to the field's type, so a column holding a different Java type fails with
       * ClassCastException, while fields set before that point keep their new values.
       */
      @Override
      public void update(Row row) throws DataAccessException, IllegalArgumentException {
              if(row == null) {
                      return;
              }
              // The names are compared with String.equals, so the case must match exactly.
              if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
                      throw new IllegalArgumentException("Tablenames do not match");
              }
              setZcAccountId ((Long) row.get("ZC_ACCOUNT_ID"));
              setDomainId ((Long) row.get("DOMAIN_ID"));
              setStatus ((Integer) row.get("STATUS"));
              setCreatedDatetime ((Long) row.get("CREATED_DATETIME"));
              setModifiedDatetime ((Long) row.get("MODIFIED_DATETIME"));
              setCreatedBy ((Long) row.get("CREATED_BY"));
              setModifiedBy ((Long) row.get("MODIFIED_BY"));
      }

      /**
       * Fills fields from an EntityRow by position, in the order ZC_ACCOUNT_ID, DOMAIN_ID, STATUS,
       * CREATED_DATETIME, MODIFIED_DATETIME, CREATED_BY, MODIFIED_BY. The row's column order must
       * match. A null row is ignored, and a row naming another table raises
       * IllegalArgumentException.
       */
      @Override
      public void update(EntityRow row) throws SQLException {
              if(row == null) {
                      return;
              }
              if(!row.getTableName().equals(getTableNameInDataBase())) {
                      throw new IllegalArgumentException("Table names do not match");
              }
              // A full row overwrites every field, null values included.
              if(row.allColumnValuesPresent()) {
                      setZcAccountId((Long)row.get(0));
                      setDomainId((Long)row.get(1));
                      setStatus((Integer)row.get(2));
                      setCreatedDatetime((Long)row.get(3));
                      setModifiedDatetime((Long)row.get(4));
                      setCreatedBy((Long)row.get(5));
                      setModifiedBy((Long)row.get(6));
              } else {
                      // A partial row changes only the positions it reports as present; every
                      // other field keeps its current value. Example: a row with only positions 0
                      // and 2 present sets zcAccountId and status and leaves domainId and the rest
                      // untouched.
                      if(row.isColumnValuePresent(0)) {
                              setZcAccountId((Long)row.get(0));
                      }
                      if(row.isColumnValuePresent(1)) {
                              setDomainId((Long)row.get(1));
                      }
                      if(row.isColumnValuePresent(2)) {
                              setStatus((Integer)row.get(2));
                      }
                      if(row.isColumnValuePresent(3)) {
                              setCreatedDatetime((Long)row.get(3));
                      }
                      if(row.isColumnValuePresent(4)) {
                              setModifiedDatetime((Long)row.get(4));
                      }
                      if(row.isColumnValuePresent(5)) {
                              setCreatedBy((Long)row.get(5));
                      }
                      if(row.isColumnValuePresent(6)) {
                              setModifiedBy((Long)row.get(6));
                      }
              }
      }

      /**
       * Resolves each of the four foreign keys against parentDataSet. When a target is found, it
       * stores the bean and registers the link in the data set's relation index under the
       * referencing column's name. A null key skips the lookup. A key with no matching entity
       * leaves any earlier bean in place rather than clearing it.
       */
      @Override
      public void updateRelations() {
              ZC_Account accountRebrandingDomainFk1Entity = null;
              if(this.zcAccountId != null) {
                      // If ZC_ACCOUNT_ID alone is the primary key of ZC_Account, a direct key
                      // lookup is used. Otherwise the data set is searched with an equality
                      // predicate on that column.
                      if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID")) {
                              ZC_Account.ZCAccountEntityKey key = new ZC_Account.ZCAccountEntityKey(zcAccountId);
                              accountRebrandingDomainFk1Entity = (ZC_Account)parentDataSet.getEntity("ZC_Account", key);
                      }
                      else {
                              BeanPredicate accountRebrandingDomainFk1Predicate = ZC_Account.zcAccountIdEqual(zcAccountId);
                              accountRebrandingDomainFk1Entity = (ZC_Account)parentDataSet.getEntity(accountRebrandingDomainFk1Predicate);
                      }
              }
              if(accountRebrandingDomainFk1Entity != null) {
                      setZcAccountIdBean(accountRebrandingDomainFk1Entity);
                      // The column name passed here records which foreign key links the two
                      // entities, so the index can tell the four links apart.
                      parentDataSet.updateRelationIndex(accountRebrandingDomainFk1Entity, this, "ZC_ACCOUNT_ID");
              }
              Account_Custom_Domain accountRebrandingDomainFk2Entity = null;
              if(this.domainId != null) {
                      // Same two-way choice as above, for DOMAIN_ID in Account_Custom_Domain.
                      if(Account_Custom_Domain.isPrimaryKey("DOMAIN_ID")) {
                              Account_Custom_Domain.AccountCustomDomainEntityKey key = new Account_Custom_Domain.AccountCustomDomainEntityKey(domainId);
                              accountRebrandingDomainFk2Entity = (Account_Custom_Domain)parentDataSet.getEntity("Account_Custom_Domain", key);
                      }
                      else {
                              BeanPredicate accountRebrandingDomainFk2Predicate = Account_Custom_Domain.domainIdEqual(domainId);
                              accountRebrandingDomainFk2Entity = (Account_Custom_Domain)parentDataSet.getEntity(accountRebrandingDomainFk2Predicate);
                      }
              }
              if(accountRebrandingDomainFk2Entity != null) {
                      setDomainIdBean(accountRebrandingDomainFk2Entity);
                      parentDataSet.updateRelationIndex(accountRebrandingDomainFk2Entity, this, "DOMAIN_ID");
              }
              // CREATED_BY and MODIFIED_BY both point at MyUsers.USER_ID. When they hold the same
              // id, the same MyUsers entity is set on both beans and indexed twice, once under
              // each column name.
              MyUsers accountRebrandingDomainFk3Entity = null;
              if(this.createdBy != null) {
                      if(MyUsers.isPrimaryKey("USER_ID")) {
                              MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(createdBy);
                              accountRebrandingDomainFk3Entity = (MyUsers)parentDataSet.getEntity("MyUsers", key);
                      }
                      else {
                              BeanPredicate accountRebrandingDomainFk3Predicate = MyUsers.userIdEqual(createdBy);
                              accountRebrandingDomainFk3Entity = (MyUsers)parentDataSet.getEntity(accountRebrandingDomainFk3Predicate);
                      }
              }
              if(accountRebrandingDomainFk3Entity != null) {
                      setCreatedByBean(accountRebrandingDomainFk3Entity);
                      parentDataSet.updateRelationIndex(accountRebrandingDomainFk3Entity, this, "CREATED_BY");
              }
              MyUsers accountRebrandingDomainFk4Entity = null;
              if(this.modifiedBy != null) {
                      if(MyUsers.isPrimaryKey("USER_ID")) {
                              MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(modifiedBy);
                              accountRebrandingDomainFk4Entity = (MyUsers)parentDataSet.getEntity("MyUsers", key);
                      }
                      else {
                              BeanPredicate accountRebrandingDomainFk4Predicate = MyUsers.userIdEqual(modifiedBy);
                              accountRebrandingDomainFk4Entity = (MyUsers)parentDataSet.getEntity(accountRebrandingDomainFk4Predicate);
                      }
              }
              if(accountRebrandingDomainFk4Entity != null) {
                      setModifiedByBean(accountRebrandingDomainFk4Entity);
                      parentDataSet.updateRelationIndex(accountRebrandingDomainFk4Entity, this, "MODIFIED_BY");
              }
      }

      /**
       * Answers one comparison for a BeanPredicate. columnName selects the stored value and
       * predicateType selects the test, using the codes the static factories below pass: 0 equal,
       * 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in.
       * Example: with status 3, evaluate("STATUS", 2, 5) calls BeanPredicateUtil.greaterThan(3,
       * 2).
       */
      @Override
      public boolean evaluate(String columnName, Object value, int predicateType) {

              if("ZC_ACCOUNT_ID".equals(columnName)) {
                  switch(predicateType) {
                      case 0 :return BeanPredicateUtil.equal(getZcAccountId(), value);
                      case 1 :return BeanPredicateUtil.notEqual(getZcAccountId(), value);
                      // Range tests cast value to the column's type, so passing an Integer for a
                      // Long column throws ClassCastException. The equality tests pass value
                      // through uncast.
                      case 4 :return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(), (Long)value);
                      case 5 :return BeanPredicateUtil.greaterThan(getZcAccountId(), (Long)value);
                      case 6 :return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(), (Long)value);
                      case 7 :return BeanPredicateUtil.lessThan(getZcAccountId(), (Long)value);
                      // Codes 8 and 9 expect a Collection; the list factories below pass a List.
                      case 8 :return BeanPredicateUtil.in(getZcAccountId(), (Collection)value);
                      case 9 :return BeanPredicateUtil.notIn(getZcAccountId(), (Collection)value);
                  }
              }
              else if("DOMAIN_ID".equals(columnName)) {
                  switch(predicateType) {
                      case 0 :return BeanPredicateUtil.equal(getDomainId(), value);
                      case 1 :return BeanPredicateUtil.notEqual(getDomainId(), value);
                      case 4 :return BeanPredicateUtil.greaterThanOrEqual(getDomainId(), (Long)value);
                      case 5 :return BeanPredicateUtil.greaterThan(getDomainId(), (Long)value);
                      case 6 :return BeanPredicateUtil.lessThanOrEqual(getDomainId(), (Long)value);
                      case 7 :return BeanPredicateUtil.lessThan(getDomainId(), (Long)value);
                      case 8 :return BeanPredicateUtil.in(getDomainId(), (Collection)value);
                      case 9 :return BeanPredicateUtil.notIn(getDomainId(), (Collection)value);
                  }
              }
              else if("STATUS".equals(columnName)) {
                  switch(predicateType) {
                      case 0 :return BeanPredicateUtil.equal(getStatus(), value);
                      case 1 :return BeanPredicateUtil.notEqual(getStatus(), value);
                      // STATUS is the one Integer column, so its range tests cast to Integer
                      // instead of Long.
                      case 4 :return BeanPredicateUtil.greaterThanOrEqual(getStatus(), (Integer)value);
                      case 5 :return BeanPredicateUtil.greaterThan(getStatus(), (Integer)value);
                      case 6 :return BeanPredicateUtil.lessThanOrEqual(getStatus(), (Integer)value);
                      case 7 :return BeanPredicateUtil.lessThan(getStatus(), (Integer)value);
                      case 8 :return BeanPredicateUtil.in(getStatus(), (Collection)value);
                      case 9 :return BeanPredicateUtil.notIn(getStatus(), (Collection)value);
                  }
              }
              else if("CREATED_DATETIME".equals(columnName)) {
                  switch(predicateType) {
                      case 0 :return BeanPredicateUtil.equal(getCreatedDatetime(), value);
                      case 1 :return BeanPredicateUtil.notEqual(getCreatedDatetime(), value);
                      case 4 :return BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(), (Long)value);
                      case 5 :return BeanPredicateUtil.greaterThan(getCreatedDatetime(), (Long)value);
                      case 6 :return BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(), (Long)value);
                      case 7 :return BeanPredicateUtil.lessThan(getCreatedDatetime(), (Long)value);
                      case 8 :return BeanPredicateUtil.in(getCreatedDatetime(), (Collection)value);
                      case 9 :return BeanPredicateUtil.notIn(getCreatedDatetime(), (Collection)value);
                  }
              }
              else if("MODIFIED_DATETIME".equals(columnName)) {
                  switch(predicateType) {
                      case 0 :return BeanPredicateUtil.equal(getModifiedDatetime(), value);
                      case 1 :return BeanPredicateUtil.notEqual(getModifiedDatetime(), value);
                      case 4 :return BeanPredicateUtil.greaterThanOrEqual(getModifiedDatetime(), (Long)value);
                      case 5 :return BeanPredicateUtil.greaterThan(getModifiedDatetime(), (Long)value);
                      case 6 :return BeanPredicateUtil.lessThanOrEqual(getModifiedDatetime(), (Long)value);
                      case 7 :return BeanPredicateUtil.lessThan(getModifiedDatetime(), (Long)value);
                      case 8 :return BeanPredicateUtil.in(getModifiedDatetime(), (Collection)value);
                      case 9 :return BeanPredicateUtil.notIn(getModifiedDatetime(), (Collection)value);
                  }
              }
              else if("CREATED_BY".equals(columnName)) {
                  switch(predicateType) {
                      case 0 :return BeanPredicateUtil.equal(getCreatedBy(), value);
                      case 1 :return BeanPredicateUtil.notEqual(getCreatedBy(), value);
                      case 4 :return BeanPredicateUtil.greaterThanOrEqual(getCreatedBy(), (Long)value);
                      case 5 :return BeanPredicateUtil.greaterThan(getCreatedBy(), (Long)value);
                      case 6 :return BeanPredicateUtil.lessThanOrEqual(getCreatedBy(), (Long)value);
                      case 7 :return BeanPredicateUtil.lessThan(getCreatedBy(), (Long)value);
                      case 8 :return BeanPredicateUtil.in(getCreatedBy(), (Collection)value);
                      case 9 :return BeanPredicateUtil.notIn(getCreatedBy(), (Collection)value);
                  }
              }
              else if("MODIFIED_BY".equals(columnName)) {
                  switch(predicateType) {
                      case 0 :return BeanPredicateUtil.equal(getModifiedBy(), value);
                      case 1 :return BeanPredicateUtil.notEqual(getModifiedBy(), value);
                      case 4 :return BeanPredicateUtil.greaterThanOrEqual(getModifiedBy(), (Long)value);
                      case 5 :return BeanPredicateUtil.greaterThan(getModifiedBy(), (Long)value);
                      case 6 :return BeanPredicateUtil.lessThanOrEqual(getModifiedBy(), (Long)value);
                      case 7 :return BeanPredicateUtil.lessThan(getModifiedBy(), (Long)value);
                      case 8 :return BeanPredicateUtil.in(getModifiedBy(), (Collection)value);
                      case 9 :return BeanPredicateUtil.notIn(getModifiedBy(), (Collection)value);
                  }
              }
              // Reached for an unknown column name or for any code the switches do not list, such
              // as 2 or 3. Those cases evaluate to false rather than throwing.
              return false;

      }

      /**
       * Two entities are equal when both have a null zcAccountId or both hold equal ids; the other
       * columns are ignored. The instanceof test lets an instance of a subclass compare equal to
       * one of this class.
       */
      @Override
      public boolean equals(Object object) {
              if (object == null) {
                      return false;
              }
              if(this == object) {
                      return true;
              }
              if (!(object instanceof Account_Rebranding_Domain)) {
                      return false;
              }
                  Account_Rebranding_Domain passedAccount_Rebranding_Domain = (Account_Rebranding_Domain)object;
              boolean isPassedZcAccountIdNull = passedAccount_Rebranding_Domain.getZcAccountId() == null;
              boolean isThisZcAccountIdNull = this.zcAccountId == null;
              // Exactly one null id means unequal; two nulls fall through to true.
              if(isPassedZcAccountIdNull || isThisZcAccountIdNull) {
                      if(isPassedZcAccountIdNull != isThisZcAccountIdNull) {
                              return false;
                      }
              } else if(!passedAccount_Rebranding_Domain.getZcAccountId().equals(this.zcAccountId)) {
                          return false;
              }
              return true;
      }

      /**
       * Computed lazily, starting from -1 and adding the id's hash. Example: id 42 gives -1 + 42 =
       * 41, which is cached for later calls. A null id leaves -1, and an id whose hash is 0 also
       * sums to -1. In those two cases the check reruns on every call and returns -1 each time,
       * which still agrees with equals.
       */
      @Override
      public int hashCode() {
              if(this.hashCode == -1) {
                      if(zcAccountId != null) {
                              this.hashCode += this.zcAccountId.hashCode();
                      }
              }
              return this.hashCode;
      }

      /**
       * Builds a readable dump such as
       * Account_Rebranding_Domain={ZC_ACCOUNT_ID=42,DOMAIN_ID=7,STATUS=null,...}, with null values
       * printed as null. The column order matches get and the EntityRow positions.
       */
      public String toString() {

              String equal = "=";
              String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(this.getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
                sb.append("ZC_ACCOUNT_ID");
                sb.append(equal);
                sb.append(getZcAccountId());
                sb.append(comma);
                sb.append("DOMAIN_ID");
                sb.append(equal);
                sb.append(getDomainId());
                sb.append(comma);
                sb.append("STATUS");
                sb.append(equal);
                sb.append(getStatus());
                sb.append(comma);
                sb.append("CREATED_DATETIME");
                sb.append(equal);
                sb.append(getCreatedDatetime());
                sb.append(comma);
                sb.append("MODIFIED_DATETIME");
                sb.append(equal);
                sb.append(getModifiedDatetime());
                sb.append(comma);
                sb.append("CREATED_BY");
                sb.append(equal);
                sb.append(getCreatedBy());
                sb.append(comma);
                sb.append("MODIFIED_BY");
                sb.append(equal);
                sb.append(getModifiedBy());
                sb.append("}");
                return sb.toString();
      }

      // Each field is preceded by a marker byte: 'p' for null, 's' when a value follows.
      @Override
      public void writeExternal(ObjectOutput out) throws IOException {
              // Fields are written in a fixed order that readExternal follows step by step. STATUS
              // is written as a 4-byte int and the other six as 8-byte longs. Example: with only
              // zcAccountId set, the output is 9 bytes for it plus six 1-byte markers, 15 bytes in
              // all. parentDataSet, the beans and the cached hash are not written.
              if(zcAccountId == null) {
              out.writeByte('p');
              }
              else {
              out.writeByte('s');
              // The Long is unboxed here, which the null check above makes possible.
              out.writeLong(zcAccountId);
              }
              if(domainId == null) {
              out.writeByte('p');
              }
              else {
              out.writeByte('s');
              out.writeLong(domainId);
              }
              if(status == null) {
              out.writeByte('p');
              }
              else {
              out.writeByte('s');
              out.writeInt(status);
              }
              if(createdDatetime == null) {
              out.writeByte('p');
              }
              else {
              out.writeByte('s');
              out.writeLong(createdDatetime);
              }
              if(modifiedDatetime == null) {
              out.writeByte('p');
              }
              else {
              out.writeByte('s');
              out.writeLong(modifiedDatetime);
              }
              if(createdBy == null) {
              out.writeByte('p');
              }
              else {
              out.writeByte('s');
              out.writeLong(createdBy);
              }
              if(modifiedBy == null) {
              out.writeByte('p');
              }
              else {
              out.writeByte('s');
              out.writeLong(modifiedBy);
              }
      }

      /**
       * Reads the markers and values in writeExternal's order. Any marker other than 'p' is taken
       * to mean a value follows. A field whose marker is 'p' is left as it was, which is null on
       * an instance built by the no-argument constructor. Adding, removing or reordering a field
       * in one method but not the other misaligns every later read.
       */
      @Override
      public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
              if(in.readByte() != 'p') {
              zcAccountId = in.readLong();
              }
              if(in.readByte() != 'p') {
              domainId = in.readLong();
              }
              if(in.readByte() != 'p') {
              // STATUS must be read with readInt to match the 4 bytes writeExternal wrote;
              // readLong here would consume bytes belonging to the next marker.
              status = in.readInt();
              }
              if(in.readByte() != 'p') {
              createdDatetime = in.readLong();
              }
              if(in.readByte() != 'p') {
              modifiedDatetime = in.readLong();
              }
              if(in.readByte() != 'p') {
              createdBy = in.readLong();
              }
              if(in.readByte() != 'p') {
              modifiedBy = in.readLong();
              }
      }
      /**
       * These static factories build BeanPredicate objects naming this table, a column, a value
       * and a comparison code. evaluate interprets the same codes when the predicate is tested
       * against an entity. This one uses code 0, equality; updateRelations calls the matching
       * factories of ZC_Account, Account_Custom_Domain and MyUsers in the same way.
       */
      public static BeanPredicate zcAccountIdEqual(Long value) {

		return new BeanPredicate("Account_Rebranding_Domain", "ZC_ACCOUNT_ID", value, 0);
      }

      public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long value) {
              return new BeanPredicate("Account_Rebranding_Domain", "ZC_ACCOUNT_ID", value, 4);
      }

      public static BeanPredicate zcAccountIdGreaterThan(Long value) {
              return new BeanPredicate("Account_Rebranding_Domain", "ZC_ACCOUNT_ID", value, 5);
      }

      /**
       * The list-valued factories use codes 8 and 9, which evaluate casts to Collection before
       * testing membership.
       */
      public static BeanPredicate zcAccountIdIn(List<Long> values) {
              return new BeanPredicate("Account_Rebranding_Domain", "ZC_ACCOUNT_ID", values, 8);
      }

      public static BeanPredicate zcAccountIdLessThanOrEqual(Long value) {
              return new BeanPredicate("Account_Rebranding_Domain", "ZC_ACCOUNT_ID", value, 6);
      }

      public static BeanPredicate zcAccountIdLessThan(Long value) {
              return new BeanPredicate("Account_Rebranding_Domain", "ZC_ACCOUNT_ID", value, 7);
      }

      public static BeanPredicate zcAccountIdNotEqual(Long value) {
              return new BeanPredicate("Account_Rebranding_Domain", "ZC_ACCOUNT_ID", value, 1);
      }

      public static BeanPredicate zcAccountIdNotIn(List<Long> values) {
              return new BeanPredicate("Account_Rebranding_Domain", "ZC_ACCOUNT_ID", values, 9);
      }

      /**
       * The DOMAIN_ID factories mirror the ZC_ACCOUNT_ID set with the same codes: 0 equal, 1 not
       * equal, 4 to 7 the range tests, 8 and 9 list membership.
       */
      public static BeanPredicate domainIdEqual(Long value) {

		return new BeanPredicate("Account_Rebranding_Domain", "DOMAIN_ID", value, 0);
      }

      public static BeanPredicate domainIdGreaterThanOrEqual(Long value) {
              return new BeanPredicate("Account_Rebranding_Domain", "DOMAIN_ID", value, 4);
      }

      public static BeanPredicate domainIdGreaterThan(Long value) {
              return new BeanPredicate("Account_Rebranding_Domain", "DOMAIN_ID", value, 5);
      }

      public static BeanPredicate domainIdIn(List<Long> values) {
              return new BeanPredicate("Account_Rebranding_Domain", "DOMAIN_ID", values, 8);
      }

      public static BeanPredicate domainIdLessThanOrEqual(Long value) {
              return new BeanPredicate("Account_Rebranding_Domain", "DOMAIN_ID", value, 6);
      }

      public static BeanPredicate domainIdLessThan(Long value) {
              return new BeanPredicate("Account_Rebranding_Domain", "DOMAIN_ID", value, 7);
      }

      public static BeanPredicate domainIdNotEqual(Long value) {
              return new BeanPredicate("Account_Rebranding_Domain", "DOMAIN_ID", value, 1);
      }

      public static BeanPredicate domainIdNotIn(List<Long> values) {
              return new BeanPredicate("Account_Rebranding_Domain", "DOMAIN_ID", values, 9);
      }

      /**
       * The STATUS factories take Integer values, matching the Integer casts that evaluate applies
       * to this column's range tests.
       */
      public static BeanPredicate statusEqual(Integer value) {

		return new BeanPredicate("Account_Rebranding_Domain", "STATUS", value, 0);
      }

      public static BeanPredicate statusGreaterThanOrEqual(Integer value) {
              return new BeanPredicate("Account_Rebranding_Domain", "STATUS", value, 4);
      }

      public static BeanPredicate statusGreaterThan(Integer value) {
              return new BeanPredicate("Account_Rebranding_Domain", "STATUS", value, 5);
      }

      public static BeanPredicate statusIn(List<Integer> values) {
              return new BeanPredicate("Account_Rebranding_Domain", "STATUS", values, 8);
      }

      public static BeanPredicate statusLessThanOrEqual(Integer value) {
              return new BeanPredicate("Account_Rebranding_Domain", "STATUS", value, 6);
      }

      public static BeanPredicate statusLessThan(Integer value) {
              return new BeanPredicate("Account_Rebranding_Domain", "STATUS", value, 7);
      }

      public static BeanPredicate statusNotEqual(Integer value) {
              return new BeanPredicate("Account_Rebranding_Domain", "STATUS", value, 1);
      }

      public static BeanPredicate statusNotIn(List<Integer> values) {
              return new BeanPredicate("Account_Rebranding_Domain", "STATUS", values, 9);
      }

      /**
       * The datetime columns are held and passed as plain Long values, and no date type is
       * involved anywhere in this class.
       */
      public static BeanPredicate createdDatetimeEqual(Long value) {

		return new BeanPredicate("Account_Rebranding_Domain", "CREATED_DATETIME", value, 0);
      }

      public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long value) {
              return new BeanPredicate("Account_Rebranding_Domain", "CREATED_DATETIME", value, 4);
      }

      public static BeanPredicate createdDatetimeGreaterThan(Long value) {
              return new BeanPredicate("Account_Rebranding_Domain", "CREATED_DATETIME", value, 5);
      }

      public static BeanPredicate createdDatetimeIn(List<Long> values) {
              return new BeanPredicate("Account_Rebranding_Domain", "CREATED_DATETIME", values, 8);
      }

      public static BeanPredicate createdDatetimeLessThanOrEqual(Long value) {
              return new BeanPredicate("Account_Rebranding_Domain", "CREATED_DATETIME", value, 6);
      }

      public static BeanPredicate createdDatetimeLessThan(Long value) {
              return new BeanPredicate("Account_Rebranding_Domain", "CREATED_DATETIME", value, 7);
      }

      public static BeanPredicate createdDatetimeNotEqual(Long value) {
              return new BeanPredicate("Account_Rebranding_Domain", "CREATED_DATETIME", value, 1);
      }

      public static BeanPredicate createdDatetimeNotIn(List<Long> values) {
              return new BeanPredicate("Account_Rebranding_Domain", "CREATED_DATETIME", values, 9);
      }

      public static BeanPredicate modifiedDatetimeEqual(Long value) {

		return new BeanPredicate("Account_Rebranding_Domain", "MODIFIED_DATETIME", value, 0);
      }

      public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long value) {
              return new BeanPredicate("Account_Rebranding_Domain", "MODIFIED_DATETIME", value, 4);
      }

      public static BeanPredicate modifiedDatetimeGreaterThan(Long value) {
              return new BeanPredicate("Account_Rebranding_Domain", "MODIFIED_DATETIME", value, 5);
      }

      public static BeanPredicate modifiedDatetimeIn(List<Long> values) {
              return new BeanPredicate("Account_Rebranding_Domain", "MODIFIED_DATETIME", values, 8);
      }

      public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long value) {
              return new BeanPredicate("Account_Rebranding_Domain", "MODIFIED_DATETIME", value, 6);
      }

      public static BeanPredicate modifiedDatetimeLessThan(Long value) {
              return new BeanPredicate("Account_Rebranding_Domain", "MODIFIED_DATETIME", value, 7);
      }

      public static BeanPredicate modifiedDatetimeNotEqual(Long value) {
              return new BeanPredicate("Account_Rebranding_Domain", "MODIFIED_DATETIME", value, 1);
      }

      public static BeanPredicate modifiedDatetimeNotIn(List<Long> values) {
              return new BeanPredicate("Account_Rebranding_Domain", "MODIFIED_DATETIME", values, 9);
      }

      /**
       * The CREATED_BY and MODIFIED_BY predicates test the stored user id only; they never look at
       * the MyUsers bean.
       */
      public static BeanPredicate createdByEqual(Long value) {

		return new BeanPredicate("Account_Rebranding_Domain", "CREATED_BY", value, 0);
      }

      public static BeanPredicate createdByGreaterThanOrEqual(Long value) {
              return new BeanPredicate("Account_Rebranding_Domain", "CREATED_BY", value, 4);
      }

      public static BeanPredicate createdByGreaterThan(Long value) {
              return new BeanPredicate("Account_Rebranding_Domain", "CREATED_BY", value, 5);
      }

      public static BeanPredicate createdByIn(List<Long> values) {
              return new BeanPredicate("Account_Rebranding_Domain", "CREATED_BY", values, 8);
      }

      public static BeanPredicate createdByLessThanOrEqual(Long value) {
              return new BeanPredicate("Account_Rebranding_Domain", "CREATED_BY", value, 6);
      }

      public static BeanPredicate createdByLessThan(Long value) {
              return new BeanPredicate("Account_Rebranding_Domain", "CREATED_BY", value, 7);
      }

      public static BeanPredicate createdByNotEqual(Long value) {
              return new BeanPredicate("Account_Rebranding_Domain", "CREATED_BY", value, 1);
      }

      public static BeanPredicate createdByNotIn(List<Long> values) {
              return new BeanPredicate("Account_Rebranding_Domain", "CREATED_BY", values, 9);
      }

      public static BeanPredicate modifiedByEqual(Long value) {

		return new BeanPredicate("Account_Rebranding_Domain", "MODIFIED_BY", value, 0);
      }

      public static BeanPredicate modifiedByGreaterThanOrEqual(Long value) {
              return new BeanPredicate("Account_Rebranding_Domain", "MODIFIED_BY", value, 4);
      }

      public static BeanPredicate modifiedByGreaterThan(Long value) {
              return new BeanPredicate("Account_Rebranding_Domain", "MODIFIED_BY", value, 5);
      }

      public static BeanPredicate modifiedByIn(List<Long> values) {
              return new BeanPredicate("Account_Rebranding_Domain", "MODIFIED_BY", values, 8);
      }

      public static BeanPredicate modifiedByLessThanOrEqual(Long value) {
              return new BeanPredicate("Account_Rebranding_Domain", "MODIFIED_BY", value, 6);
      }

      public static BeanPredicate modifiedByLessThan(Long value) {
              return new BeanPredicate("Account_Rebranding_Domain", "MODIFIED_BY", value, 7);
      }

      public static BeanPredicate modifiedByNotEqual(Long value) {
              return new BeanPredicate("Account_Rebranding_Domain", "MODIFIED_BY", value, 1);
      }

      public static BeanPredicate modifiedByNotIn(List<Long> values) {
              return new BeanPredicate("Account_Rebranding_Domain", "MODIFIED_BY", values, 9);
      }

      /**
       * Join from ZC_Account as the base table to this table as the referenced table on
       * ZC_ACCOUNT_ID. baseColumns and refColumns pair by index, and joinType is passed through
       * unchanged.
       */
      public static Join getZcAccountIdJoin(int joinType) {
        String[] baseColumns = {"ZC_ACCOUNT_ID"};
        String[] refColumns = {"ZC_ACCOUNT_ID"};
        Join join = new Join("ZC_Account",
                                 "Account_Rebranding_Domain",
                                 baseColumns,
                                 refColumns,
                                                                 joinType);
        return join;
      }

      /**
       * Same link with the roles swapped: this table becomes the base and ZC_Account the
       * referenced table.
       */
      public static Join getReversedZcAccountIdJoin(int joinType) {
                String[] refColumns = {"ZC_ACCOUNT_ID"};
                String[] baseColumns = {"ZC_ACCOUNT_ID"};
                Join join = new Join("Account_Rebranding_Domain",
                                "ZC_Account",
                                 baseColumns,
                                 refColumns,
                                                                 joinType);
                return join;
      }

      /**
       * Aliased form: a null or empty alias falls back to the plain table. For example, (type,
       * null, "a") aliases only Account_Rebranding_Domain, as "a".
       */
      public static Join getZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
              String[] baseColumns = {"ZC_ACCOUNT_ID"};
              String[] refColumns = {"ZC_ACCOUNT_ID"};
              Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("ZC_Account") : new Table("ZC_Account", baseTableAlias);
              Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Account_Rebranding_Domain") : new Table("Account_Rebranding_Domain", refTableAlias);
              Join join = new Join(baseTable,
                              refTable,
                              baseColumns,
                              refColumns,
                                                              joinType);

              return join;
      }


      /**
       * In the reversed aliased form, baseTableAlias applies to Account_Rebranding_Domain and
       * refTableAlias to ZC_Account, following the swapped roles.
       */
      public static Join getReversedZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
              String[] refColumns = {"ZC_ACCOUNT_ID"};
              String[] baseColumns = {"ZC_ACCOUNT_ID"};
              Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("ZC_Account") : new Table("ZC_Account", refTableAlias);
              Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Account_Rebranding_Domain") : new Table("Account_Rebranding_Domain", baseTableAlias);
              Join join = new Join(baseTable,
                              refTable,
                              baseColumns,
                              refColumns,
                                                              joinType);

              return join;
      }

      /**
       * The DOMAIN_ID joins follow the ZC_ACCOUNT_ID pattern, with Account_Custom_Domain as the
       * other table and the same column name on both sides.
       */
      public static Join getDomainIdJoin(int joinType) {
        String[] baseColumns = {"DOMAIN_ID"};
        String[] refColumns = {"DOMAIN_ID"};
        Join join = new Join("Account_Custom_Domain",
                                 "Account_Rebranding_Domain",
                                 baseColumns,
                                 refColumns,
                                                                 joinType);
        return join;
      }

      public static Join getReversedDomainIdJoin(int joinType) {
                String[] refColumns = {"DOMAIN_ID"};
                String[] baseColumns = {"DOMAIN_ID"};
                Join join = new Join("Account_Rebranding_Domain",
                                "Account_Custom_Domain",
                                 baseColumns,
                                 refColumns,
                                                                 joinType);
                return join;
      }

      public static Join getDomainIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
              String[] baseColumns = {"DOMAIN_ID"};
              String[] refColumns = {"DOMAIN_ID"};
              Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Account_Custom_Domain") : new Table("Account_Custom_Domain", baseTableAlias);
              Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Account_Rebranding_Domain") : new Table("Account_Rebranding_Domain", refTableAlias);
              Join join = new Join(baseTable,
                              refTable,
                              baseColumns,
                              refColumns,
                                                              joinType);

              return join;
      }


      /**
       * Here baseTableAlias goes to this table and refTableAlias to Account_Custom_Domain.
       */
      public static Join getReversedDomainIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
              String[] refColumns = {"DOMAIN_ID"};
              String[] baseColumns = {"DOMAIN_ID"};
              Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Account_Custom_Domain") : new Table("Account_Custom_Domain", refTableAlias);
              Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Account_Rebranding_Domain") : new Table("Account_Rebranding_Domain", baseTableAlias);
              Join join = new Join(baseTable,
                              refTable,
                              baseColumns,
                              refColumns,
                                                              joinType);

              return join;
      }

      /**
       * Here the column names differ by side: MyUsers.USER_ID on the base is paired with
       * CREATED_BY on this table.
       */
      public static Join getCreatedByJoin(int joinType) {
        String[] baseColumns = {"USER_ID"};
        String[] refColumns = {"CREATED_BY"};
        Join join = new Join("MyUsers",
                                 "Account_Rebranding_Domain",
                                 baseColumns,
                                 refColumns,
                                                                 joinType);
        return join;
      }

      /**
       * The arrays are declared in the other order, but they still pair this table's CREATED_BY,
       * now on the base side, with MyUsers.USER_ID.
       */
      public static Join getReversedCreatedByJoin(int joinType) {
                String[] refColumns = {"USER_ID"};
                String[] baseColumns = {"CREATED_BY"};
                Join join = new Join("Account_Rebranding_Domain",
                                "MyUsers",
                                 baseColumns,
                                 refColumns,
                                                                 joinType);
                return join;
      }

      /**
       * Aliases fall back as in the other aliased joins: a null or empty alias means the unaliased
       * table.
       */
      public static Join getCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias) {
              String[] baseColumns = {"USER_ID"};
              String[] refColumns = {"CREATED_BY"};
              Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("MyUsers") : new Table("MyUsers", baseTableAlias);
              Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Account_Rebranding_Domain") : new Table("Account_Rebranding_Domain", refTableAlias);
              Join join = new Join(baseTable,
                              refTable,
                              baseColumns,
                              refColumns,
                                                              joinType);

              return join;
      }


      public static Join getReversedCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias) {
              String[] refColumns = {"USER_ID"};
              String[] baseColumns = {"CREATED_BY"};
              Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("MyUsers") : new Table("MyUsers", refTableAlias);
              Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Account_Rebranding_Domain") : new Table("Account_Rebranding_Domain", baseTableAlias);
              Join join = new Join(baseTable,
                              refTable,
                              baseColumns,
                              refColumns,
                                                              joinType);

              return join;
      }

      /**
       * Same shape as the CREATED_BY joins, pairing MyUsers.USER_ID with MODIFIED_BY. A query that
       * joins MyUsers through both columns needs a distinct alias for each, which the aliased
       * overloads provide.
       */
      public static Join getModifiedByJoin(int joinType) {
        String[] baseColumns = {"USER_ID"};
        String[] refColumns = {"MODIFIED_BY"};
        Join join = new Join("MyUsers",
                                 "Account_Rebranding_Domain",
                                 baseColumns,
                                 refColumns,
                                                                 joinType);
        return join;
      }

      public static Join getReversedModifiedByJoin(int joinType) {
                String[] refColumns = {"USER_ID"};
                String[] baseColumns = {"MODIFIED_BY"};
                Join join = new Join("Account_Rebranding_Domain",
                                "MyUsers",
                                 baseColumns,
                                 refColumns,
                                                                 joinType);
                return join;
      }

      public static Join getModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias) {
              String[] baseColumns = {"USER_ID"};
              String[] refColumns = {"MODIFIED_BY"};
              Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("MyUsers") : new Table("MyUsers", baseTableAlias);
              Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Account_Rebranding_Domain") : new Table("Account_Rebranding_Domain", refTableAlias);
              Join join = new Join(baseTable,
                              refTable,
                              baseColumns,
                              refColumns,
                                                              joinType);

              return join;
      }


      /**
       * Reversed MODIFIED_BY join: baseTableAlias goes to this table and refTableAlias to MyUsers.
       */
      public static Join getReversedModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias) {
              String[] refColumns = {"USER_ID"};
              String[] baseColumns = {"MODIFIED_BY"};
              Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("MyUsers") : new Table("MyUsers", refTableAlias);
              Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Account_Rebranding_Domain") : new Table("Account_Rebranding_Domain", baseTableAlias);
              Join join = new Join(baseTable,
                              refTable,
                              baseColumns,
                              refColumns,
                                                              joinType);

              return join;
      }

}
