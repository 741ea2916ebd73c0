/*
 * Represents one row of the GApps_Domain table as an in-memory entity identified solely by
 * SPACE_ID_CREATOR_USER_ID, holding four more column values plus links to a Spaceids and a
 * ZC_Account entity. Values arrive through update from a persistence Row or a positional
 * EntityRow, or through readExternal from a stream written by writeExternal. updateRelations then
 * resolves the two foreign ids against the owning EntityDataSet and records the links there.
 * evaluate answers column-and-operator tests using the same numeric operator codes that the static
 * predicate factories put into BeanPredicate objects, and the static Join builders describe the
 * same two foreign-key relations for queries. Equality, hashing and the EntityKey all rest on the
 * single key column.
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

/**
 * Implements Externalizable, so deserialization goes through the public no-argument constructor
 * and readExternal; only the five column values travel in the stream, while parentDataSet and both
 * relation beans do not.
 */
public class GApps_Domain implements Entity, Externalizable {
   static final long serialVersionUID = -1734979074L;
   /**
    * Cached hash where -1 means not yet computed; hashCode fills it from the key and never resets
    * it, so the key should be set before the entity is placed in a hash-based collection.
    */
   private int hashCode = -1;
   /**
    * Dataset this entity belongs to; updateRelations looks up related entities in it and registers
    * links with it, so it must be set before that call whenever either foreign id is non-null.
    */
   private EntityDataSet parentDataSet;

   /**
    * Public no-argument constructor required by Externalizable; parentDataSet stays null until
    * setParentDataSet is called.
    */
   public GApps_Domain() {
      this.hashCode = -1;
   }

   public GApps_Domain(EntityDataSet parentDataSet) {
      this.parentDataSet = parentDataSet;
      this.hashCode = -1;
   }

   /**
    * Copies the five column values from entity into a new instance owned by parentDataSet. The
    * relation beans and the cached hash are not copied, so the copy has no links until
    * updateRelations runs on it.
    */
   public GApps_Domain(EntityDataSet parentDataSet, GApps_Domain entity) {
      this.parentDataSet = parentDataSet;
      this.hashCode = -1;
      this.spaceIdCreatorUserId = entity.getSpaceIdCreatorUserId();
      this.domainName = entity.getDomainName();
      this.status = entity.getStatus();
      this.domainType = entity.getDomainType();
      this.zcAccountId = entity.getZcAccountId();
   }

   /**
    * Delegates to the copying constructor, so the result shares column values but not relation
    * beans with this entity.
    */
   public Entity getCopy(EntityDataSet parentDataSet) {
      return new GApps_Domain(parentDataSet, this);
   }

   public String getTableNameInDataBase() {
      return "GApps_Domain";
   }

   public EntityDataSet getParentDataSet() {
      return this.parentDataSet;
   }

   public void setParentDataSet(EntityDataSet parentDataSet) {
      this.parentDataSet = parentDataSet;
   }

   /**
    * Value key built from the key column alone, used for keyed lookups of this entity. The hash is
    * computed once with Long.hashCode, so for id 5 hashCode returns 5 and toString returns [5].
    */
   public static class GAppsDomainEntityKey implements EntityKey {
      private final long spaceIdCreatorUserId;
      private final int hashCode;

      public GAppsDomainEntityKey(long spaceIdCreatorUserId) {
         this.hashCode = Long.valueOf(spaceIdCreatorUserId).hashCode();
         this.spaceIdCreatorUserId = spaceIdCreatorUserId;
      }

      /**
       * Compares the exact runtime class, so a key of a subclass never equals a key of this class
       * even when the ids match.
       */
      public boolean equals(Object object) {
         if (this == object) {
            return true;
         } else if (object != null && this.getClass() == object.getClass()) {
            GAppsDomainEntityKey passedEntityKey = (GAppsDomainEntityKey)object;
            if (this.spaceIdCreatorUserId != passedEntityKey.spaceIdCreatorUserId) {
               return false;
            } else {
               return true;
            }
         } else {
            return false;
         }
      }

      public int hashCode() {
         return this.hashCode;
      }

      public String toString() {
         return "[" + this.spaceIdCreatorUserId + "]";
      }
   }

   /**
    * The key constructor takes a primitive long, so the Long id is unboxed here and a null id
    * throws NullPointerException.
    */
   public EntityKey getPrimaryKey() {
      return new GAppsDomainEntityKey(this.spaceIdCreatorUserId);
   }

   /**
    * Builds a Row holding only the key column, enough to address this row without carrying its
    * other values.
    */
   public Row getRowWithPK() {
      Row row = new Row("GApps_Domain");
      row.set("SPACE_ID_CREATOR_USER_ID", this.spaceIdCreatorUserId);
      return row;
   }

   /**
    * Equality criterion on the key column; operator code 0 is the same code that evaluate and
    * spaceIdCreatorUserIdEqual use for equality.
    */
   public Criteria getPrimaryKeyCriteria() {
      Criteria pkCriteria = null;
      Column SPACE_ID_CREATOR_USER_IDColumn = new Column("GApps_Domain", "SPACE_ID_CREATOR_USER_ID");
      pkCriteria = new Criteria(SPACE_ID_CREATOR_USER_IDColumn, this.spaceIdCreatorUserId, 0);
      return pkCriteria;
   }

   /**
    * Names of the key columns; there is one entry, and isPrimaryKey checks names against this
    * array.
    */
   private static String[] pkColumns = new String[]{"SPACE_ID_CREATOR_USER_ID"};
   private Long spaceIdCreatorUserId;
   private String domainName;
   private Integer status;
   private Integer domainType;
   private Long zcAccountId;
   /**
    * Related Spaceids and ZC_Account entities, filled only by updateRelations or their setters and
    * never written by writeExternal.
    */
   private Spaceids spaceIdCreatorUserIdBean;
   private ZC_Account zcAccountIdBean;

   /**
    * Returns the static array itself, not a copy, so a caller that changes an element changes what
    * isPrimaryKey accepts.
    */
   public static String[] getPKColumnDetails() {
      return pkColumns;
   }

   /**
    * True only if every given name is a key column: ("SPACE_ID_CREATOR_USER_ID") gives true, while
    * ("SPACE_ID_CREATOR_USER_ID", "STATUS") gives false at the second name. With no arguments the
    * loop never runs and the result is true.
    */
   public static boolean isPrimaryKey(String... keys) {
      for(int i = 0; i < keys.length; ++i) {
         if (!ArrayUtils.contains(pkColumns, keys[i])) {
            return false;
         }
      }

      return true;
   }

   /**
    * Maps a column name to its current value by exact, case-sensitive match. An unknown name
    * returns null, which a caller cannot tell apart from a column whose value is null.
    */
   public Object get(String columnName) {
      if ("SPACE_ID_CREATOR_USER_ID".equals(columnName)) {
         return this.getSpaceIdCreatorUserId();
      }
      if ("DOMAIN_NAME".equals(columnName)) {
         return this.getDomainName();
      }
      if ("STATUS".equals(columnName)) {
         return this.getStatus();
      }
      if ("DOMAIN_TYPE".equals(columnName)) {
         return this.getDomainType();
      }
      if ("ZC_ACCOUNT_ID".equals(columnName)) {
         return this.getZcAccountId();
      }
      return null;
   }

   public void setSpaceIdCreatorUserId(Long spaceIdCreatorUserId) {
      this.spaceIdCreatorUserId = spaceIdCreatorUserId;
   }

   public Long getSpaceIdCreatorUserId() {
      return this.spaceIdCreatorUserId;
   }

   public void setDomainName(String domainName) {
      this.domainName = domainName;
   }

   public String getDomainName() {
      return this.domainName;
   }

   public void setStatus(Integer status) {
      this.status = status;
   }

   public Integer getStatus() {
      return this.status;
   }

   public void setDomainType(Integer domainType) {
      this.domainType = domainType;
   }

   public Integer getDomainType() {
      return this.domainType;
   }

   public void setZcAccountId(Long zcAccountId) {
      this.zcAccountId = zcAccountId;
   }

   public Long getZcAccountId() {
      return this.zcAccountId;
   }

   public void setSpaceIdCreatorUserIdBean(Spaceids spaceIdCreatorUserIdBean) {
      this.spaceIdCreatorUserIdBean = spaceIdCreatorUserIdBean;
   }

   public Spaceids getSpaceIdCreatorUserIdBean() {
      return this.spaceIdCreatorUserIdBean;
   }

   public void setZcAccountIdBean(ZC_Account zcAccountIdBean) {
      this.zcAccountIdBean = zcAccountIdBean;
   }

   public ZC_Account getZcAccountIdBean() {
      return this.zcAccountIdBean;
   }

   /**
    * Wraps the single key-equality predicate in an all-of predicate, so it matches exactly when
    * the key equals the given id.
    */
   public static Predicate getPKPredicate(Long spaceIdCreatorUserId) {
      return PredicateUtils.allPredicate(new Predicate[]{spaceIdCreatorUserIdEqual(spaceIdCreatorUserId)});
   }

   /**
    * Overwrites all five fields from a persistence Row, including with null where the row holds
    * null. A null row is ignored, and a row from another table throws before any field changes.
    * Each value is cast to its field type, so a column stored with another type raises
    * ClassCastException partway through, with the earlier fields already set.
    */
   public void update(Row row) throws DataAccessException, IllegalArgumentException {
      if (row != null) {
         if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
         } else {
            this.setSpaceIdCreatorUserId((Long)row.get("SPACE_ID_CREATOR_USER_ID"));
            this.setDomainName((String)row.get("DOMAIN_NAME"));
            this.setStatus((Integer)row.get("STATUS"));
            this.setDomainType((Integer)row.get("DOMAIN_TYPE"));
            this.setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
         }
      }
   }

   /**
    * Fills fields from an EntityRow by position: 0 key, 1 DOMAIN_NAME, 2 STATUS, 3 DOMAIN_TYPE, 4
    * ZC_ACCOUNT_ID, the same order as the fields and as writeExternal. The table name check runs
    * first, so a mismatched row changes nothing.
    */
   public void update(EntityRow row) throws SQLException {
      if (row != null) {
         if (!row.getTableName().equals(this.getTableNameInDataBase())) {
            throw new IllegalArgumentException("Table names do not match");
         }

         // When every column is present all five are copied; otherwise only present positions are
         // copied and the rest keep their current values, so a row holding only position 1 changes
         // just the domain name.
         if (row.allColumnValuesPresent()) {
            this.setSpaceIdCreatorUserId((Long)row.get(0));
            this.setDomainName((String)row.get(1));
            this.setStatus((Integer)row.get(2));
            this.setDomainType((Integer)row.get(3));
            this.setZcAccountId((Long)row.get(4));
         } else {
            if (row.isColumnValuePresent(0)) {
               this.setSpaceIdCreatorUserId((Long)row.get(0));
            }

            if (row.isColumnValuePresent(1)) {
               this.setDomainName((String)row.get(1));
            }

            if (row.isColumnValuePresent(2)) {
               this.setStatus((Integer)row.get(2));
            }

            if (row.isColumnValuePresent(3)) {
               this.setDomainType((Integer)row.get(3));
            }

            if (row.isColumnValuePresent(4)) {
               this.setZcAccountId((Long)row.get(4));
            }
         }
      }

   }

   /**
    * Resolves both foreign ids to entities in parentDataSet. For each one, a direct key lookup is
    * used when the target's key columns include the referenced column, and a predicate search
    * otherwise. A found entity is stored as the bean and registered with the dataset's relation
    * index under this side's column name.
    */
   public void updateRelations() {
      Spaceids gappsDomainFkEntity = null;
      if (this.spaceIdCreatorUserId != null) {
         if (Spaceids.isPrimaryKey("CREATOR_USER_ID")) {
            Spaceids.SpaceidsEntityKey key = new Spaceids.SpaceidsEntityKey(this.spaceIdCreatorUserId);
            gappsDomainFkEntity = (Spaceids)this.parentDataSet.getEntity("Spaceids", key);
         } else {
            BeanPredicate gappsDomainFkPredicate = Spaceids.creatorUserIdEqual(this.spaceIdCreatorUserId);
            gappsDomainFkEntity = (Spaceids)this.parentDataSet.getEntity(gappsDomainFkPredicate);
         }
      }

      // When the id is null or nothing matches, the bean already held is left unchanged rather
      // than cleared.
      if (gappsDomainFkEntity != null) {
         this.setSpaceIdCreatorUserIdBean(gappsDomainFkEntity);
         this.parentDataSet.updateRelationIndex(gappsDomainFkEntity, this, "SPACE_ID_CREATOR_USER_ID");
      }

      // Same resolution for the ZC_ACCOUNT_ID link, run whether or not the first link was found.
      ZC_Account gappsDomainFk2Entity = null;
      if (this.zcAccountId != null) {
         if (ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID")) {
            ZC_Account.ZCAccountEntityKey key = new ZC_Account.ZCAccountEntityKey(this.zcAccountId);
            gappsDomainFk2Entity = (ZC_Account)this.parentDataSet.getEntity("ZC_Account", key);
         } else {
            BeanPredicate gappsDomainFk2Predicate = ZC_Account.zcAccountIdEqual(this.zcAccountId);
            gappsDomainFk2Entity = (ZC_Account)this.parentDataSet.getEntity(gappsDomainFk2Predicate);
         }
      }

      if (gappsDomainFk2Entity != null) {
         this.setZcAccountIdBean(gappsDomainFk2Entity);
         this.parentDataSet.updateRelationIndex(gappsDomainFk2Entity, this, "ZC_ACCOUNT_ID");
      }

   }

   /**
    * Tests one column against value by numeric operator code: 0 equal, 1 not equal, 4 at least, 5
    * greater, 6 at most, 7 less, 8 in and 9 not in a Collection. DOMAIN_NAME also takes 10 starts
    * with, 11 ends with, 12 contains and 13 does not contain. Any other code, or an unknown column
    * name, falls through to false.
    */
   public boolean evaluate(String columnName, Object value, int operator) {
      Integer intType;
      if ("SPACE_ID_CREATOR_USER_ID".equals(columnName)) {
         switch(operator) {
         case 0:
            return BeanPredicateUtil.equal(this.getSpaceIdCreatorUserId(), value);
         case 1:
            return BeanPredicateUtil.notEqual(this.getSpaceIdCreatorUserId(), value);
         case 4:
            // Range operators cast value to the column's type, so a value of another type throws
            // ClassCastException instead of returning false.
            return BeanPredicateUtil.greaterThanOrEqual(this.getSpaceIdCreatorUserId(), (Long)value);
         case 5:
            return BeanPredicateUtil.greaterThan(this.getSpaceIdCreatorUserId(), (Long)value);
         case 6:
            return BeanPredicateUtil.lessThanOrEqual(this.getSpaceIdCreatorUserId(), (Long)value);
         case 7:
            return BeanPredicateUtil.lessThan(this.getSpaceIdCreatorUserId(), (Long)value);
         case 8:
            // For codes 8 and 9 the value must be a Collection; the In and NotIn factories pass a
            // List.
            return BeanPredicateUtil.in(this.getSpaceIdCreatorUserId(), (Collection)value);
         case 9:
            return BeanPredicateUtil.notIn(this.getSpaceIdCreatorUserId(), (Collection)value);
         }
      } else if ("DOMAIN_NAME".equals(columnName)) {
         switch(operator) {
         case 0:
            return BeanPredicateUtil.equal(this.getDomainName(), value);
         case 1:
            return BeanPredicateUtil.notEqual(this.getDomainName(), value);
         case 4:
            return BeanPredicateUtil.greaterThanOrEqual(this.getDomainName(), (String)value);
         case 5:
            return BeanPredicateUtil.greaterThan(this.getDomainName(), (String)value);
         case 6:
            return BeanPredicateUtil.lessThanOrEqual(this.getDomainName(), (String)value);
         case 7:
            return BeanPredicateUtil.lessThan(this.getDomainName(), (String)value);
         case 8:
            return BeanPredicateUtil.in(this.getDomainName(), (Collection)value);
         case 9:
            return BeanPredicateUtil.notIn(this.getDomainName(), (Collection)value);
         case 10:
            // Text operators exist only for this column; for the other columns codes 10 to 13 fall
            // out of the switch and give false.
            return BeanPredicateUtil.startsWith(this.getDomainName(), (String)value);
         case 11:
            return BeanPredicateUtil.endsWith(this.getDomainName(), (String)value);
         case 12:
            return BeanPredicateUtil.contains(this.getDomainName(), (String)value);
         case 13:
            return BeanPredicateUtil.notContains(this.getDomainName(), (String)value);
         }
      } else if ("STATUS".equals(columnName)) {
         switch(operator) {
         case 0:
            return BeanPredicateUtil.equal(this.getStatus(), value);
         case 1:
            return BeanPredicateUtil.notEqual(this.getStatus(), value);
         case 4:
            // intType only carries the cast value for the Integer range tests; a non-Integer value
            // throws at the cast.
            intType = (Integer)value;
            return BeanPredicateUtil.greaterThanOrEqual(this.getStatus(), intType);
         case 5:
            intType = (Integer)value;
            return BeanPredicateUtil.greaterThan(this.getStatus(), intType);
         case 6:
            intType = (Integer)value;
            return BeanPredicateUtil.lessThanOrEqual(this.getStatus(), intType);
         case 7:
            intType = (Integer)value;
            return BeanPredicateUtil.lessThan(this.getStatus(), intType);
         case 8:
            return BeanPredicateUtil.in(this.getStatus(), (Collection)value);
         case 9:
            return BeanPredicateUtil.notIn(this.getStatus(), (Collection)value);
         }
      } else if ("DOMAIN_TYPE".equals(columnName)) {
         switch(operator) {
         case 0:
            return BeanPredicateUtil.equal(this.getDomainType(), value);
         case 1:
            return BeanPredicateUtil.notEqual(this.getDomainType(), value);
         case 4:
            intType = (Integer)value;
            return BeanPredicateUtil.greaterThanOrEqual(this.getDomainType(), intType);
         case 5:
            intType = (Integer)value;
            return BeanPredicateUtil.greaterThan(this.getDomainType(), intType);
         case 6:
            intType = (Integer)value;
            return BeanPredicateUtil.lessThanOrEqual(this.getDomainType(), intType);
         case 7:
            intType = (Integer)value;
            return BeanPredicateUtil.lessThan(this.getDomainType(), intType);
         case 8:
            return BeanPredicateUtil.in(this.getDomainType(), (Collection)value);
         case 9:
            return BeanPredicateUtil.notIn(this.getDomainType(), (Collection)value);
         }
      } else if ("ZC_ACCOUNT_ID".equals(columnName)) {
         switch(operator) {
         case 0:
            return BeanPredicateUtil.equal(this.getZcAccountId(), value);
         case 1:
            return BeanPredicateUtil.notEqual(this.getZcAccountId(), value);
         case 4:
            return BeanPredicateUtil.greaterThanOrEqual(this.getZcAccountId(), (Long)value);
         case 5:
            return BeanPredicateUtil.greaterThan(this.getZcAccountId(), (Long)value);
         case 6:
            return BeanPredicateUtil.lessThanOrEqual(this.getZcAccountId(), (Long)value);
         case 7:
            return BeanPredicateUtil.lessThan(this.getZcAccountId(), (Long)value);
         case 8:
            return BeanPredicateUtil.in(this.getZcAccountId(), (Collection)value);
         case 9:
            return BeanPredicateUtil.notIn(this.getZcAccountId(), (Collection)value);
         }
      }

      return false;
   }

   /**
    * Equality rests on the key column alone: two entities with equal ids are equal whatever their
    * other values, and two entities whose ids are both null are also equal. Null or any object
    * that is not a GApps_Domain gives false.
    */
   public boolean equals(Object object) {
      if (object == null) {
         return false;
      } else if (this == object) {
         return true;
      } else if (!(object instanceof GApps_Domain)) {
         return false;
      } else {
         GApps_Domain passedGApps_Domain = (GApps_Domain)object;
         boolean isPassedSpaceIdCreatorUserIdNull = passedGApps_Domain.getSpaceIdCreatorUserId() == null;
         boolean isThisSpaceIdCreatorUserIdNull = this.spaceIdCreatorUserId == null;
         if (isPassedSpaceIdCreatorUserIdNull || isThisSpaceIdCreatorUserIdNull) {
            if (isPassedSpaceIdCreatorUserIdNull != isThisSpaceIdCreatorUserIdNull) {
               return false;
            }
         } else if (!passedGApps_Domain.getSpaceIdCreatorUserId().equals(this.spaceIdCreatorUserId)) {
            return false;
         }

         return true;
      }
   }

   /**
    * Computes the hash lazily as -1 plus the key's hash, so id 5 gives 4 and a null id gives -1,
    * which keeps equal entities on equal hashes. Once cached, later key changes do not alter it.
    * Id 0 also yields -1, so that case is recomputed on each call to the same value.
    */
   public int hashCode() {
      if (this.hashCode == -1 && this.spaceIdCreatorUserId != null) {
         this.hashCode += this.spaceIdCreatorUserId.hashCode();
      }

      return this.hashCode;
   }

   /**
    * Produces the table name followed by every column as NAME=value, for example
    * GApps_Domain={SPACE_ID_CREATOR_USER_ID=5,DOMAIN_NAME=null,STATUS=1,DOMAIN_TYPE=2,ZC_ACCOUNT_ID=null},
    * with nulls printed as the word null.
    */
   public String toString() {
      String equal = "=";
      String comma = ",";
      StringBuilder sb = new StringBuilder();
      sb.append(this.getTableNameInDataBase());
      sb.append(equal);
      sb.append("{");
      sb.append("SPACE_ID_CREATOR_USER_ID");
      sb.append(equal);
      sb.append(this.getSpaceIdCreatorUserId());
      sb.append(comma);
      sb.append("DOMAIN_NAME");
      sb.append(equal);
      sb.append(this.getDomainName());
      sb.append(comma);
      sb.append("STATUS");
      sb.append(equal);
      sb.append(this.getStatus());
      sb.append(comma);
      sb.append("DOMAIN_TYPE");
      sb.append(equal);
      sb.append(this.getDomainType());
      sb.append(comma);
      sb.append("ZC_ACCOUNT_ID");
      sb.append(equal);
      sb.append(this.getZcAccountId());
      sb.append("}");
      return sb.toString();
   }

   // Each field is preceded by a marker byte: 112 for null, 115 when a value follows.
   public void writeExternal(ObjectOutput out) throws IOException {
      // Fields are written in the fixed order key, DOMAIN_NAME, STATUS, DOMAIN_TYPE,
      // ZC_ACCOUNT_ID, and readExternal reads them back in that same order, so adding or
      // reordering a field means changing both methods together.
      if (this.spaceIdCreatorUserId == null) {
         out.writeByte(112);
      } else {
         out.writeByte(115);
         out.writeLong(this.spaceIdCreatorUserId);
      }

      if (this.domainName == null) {
         out.writeByte(112);
      } else {
         out.writeByte(115);
         // writeUTF uses modified UTF-8 behind a two-byte length, so a name whose encoding exceeds
         // 65535 bytes throws UTFDataFormatException.
         out.writeUTF(this.domainName);
      }

      if (this.status == null) {
         out.writeByte(112);
      } else {
         out.writeByte(115);
         out.writeInt(this.status);
      }

      if (this.domainType == null) {
         out.writeByte(112);
      } else {
         out.writeByte(115);
         out.writeInt(this.domainType);
      }

      if (this.zcAccountId == null) {
         out.writeByte(112);
      } else {
         out.writeByte(115);
         out.writeLong(this.zcAccountId);
      }

   }

   /**
    * Reads the five fields in the order writeExternal wrote them. Any marker other than 112 is
    * taken to mean a value follows; on 112 the field is left as it is, which is null on an
    * instance made by the no-argument constructor. parentDataSet and the beans stay unset, so
    * setParentDataSet must precede updateRelations when either foreign id was read.
    */
   public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
      byte typeFlag = 0;
      typeFlag = in.readByte();
      if (typeFlag != 112) {
         this.spaceIdCreatorUserId = in.readLong();
      }

      typeFlag = in.readByte();
      if (typeFlag != 112) {
         this.domainName = in.readUTF();
      }

      typeFlag = in.readByte();
      if (typeFlag != 112) {
         this.status = in.readInt();
      }

      typeFlag = in.readByte();
      if (typeFlag != 112) {
         this.domainType = in.readInt();
      }

      typeFlag = in.readByte();
      if (typeFlag != 112) {
         this.zcAccountId = in.readLong();
      }

   }

   /**
    * Predicate factories each wrap the table name, a column name, the value and the operator code
    * that evaluate interprets; here 0 is equality on the key column.
    */
   public static BeanPredicate spaceIdCreatorUserIdEqual(Long spaceIdCreatorUserId) {
      return new BeanPredicate("GApps_Domain", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 0);
   }

   public static BeanPredicate spaceIdCreatorUserIdGreaterThanOrEqual(Long spaceIdCreatorUserId) {
      return new BeanPredicate("GApps_Domain", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 4);
   }

   public static BeanPredicate spaceIdCreatorUserIdGreaterThan(Long spaceIdCreatorUserId) {
      return new BeanPredicate("GApps_Domain", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 5);
   }

   /**
    * The In and NotIn factories take a List, which evaluate receives as the Collection for codes 8
    * and 9.
    */
   public static BeanPredicate spaceIdCreatorUserIdIn(List<Long> spaceIdCreatorUserId) {
      return new BeanPredicate("GApps_Domain", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 8);
   }

   public static BeanPredicate spaceIdCreatorUserIdLessThanOrEqual(Long spaceIdCreatorUserId) {
      return new BeanPredicate("GApps_Domain", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 6);
   }

   public static BeanPredicate spaceIdCreatorUserIdLessThan(Long spaceIdCreatorUserId) {
      return new BeanPredicate("GApps_Domain", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 7);
   }

   public static BeanPredicate spaceIdCreatorUserIdNotEqual(Long spaceIdCreatorUserId) {
      return new BeanPredicate("GApps_Domain", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 1);
   }

   public static BeanPredicate spaceIdCreatorUserIdNotIn(List<Long> spaceIdCreatorUserId) {
      return new BeanPredicate("GApps_Domain", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 9);
   }

   /**
    * Text predicates for DOMAIN_NAME use codes 10 to 13, which evaluate handles only for this
    * column.
    */
   public static BeanPredicate domainNameContains(String domainName) {
      return new BeanPredicate("GApps_Domain", "DOMAIN_NAME", domainName, 12);
   }

   public static BeanPredicate domainNameEndsWith(String domainName) {
      return new BeanPredicate("GApps_Domain", "DOMAIN_NAME", domainName, 11);
   }

   public static BeanPredicate domainNameNotContains(String domainName) {
      return new BeanPredicate("GApps_Domain", "DOMAIN_NAME", domainName, 13);
   }

   public static BeanPredicate domainNameStartsWith(String domainName) {
      return new BeanPredicate("GApps_Domain", "DOMAIN_NAME", domainName, 10);
   }

   public static BeanPredicate domainNameEqual(String domainName) {
      return new BeanPredicate("GApps_Domain", "DOMAIN_NAME", domainName, 0);
   }

   public static BeanPredicate domainNameIn(List<String> domainName) {
      return new BeanPredicate("GApps_Domain", "DOMAIN_NAME", domainName, 8);
   }

   public static BeanPredicate domainNameNotEqual(String domainName) {
      return new BeanPredicate("GApps_Domain", "DOMAIN_NAME", domainName, 1);
   }

   public static BeanPredicate domainNameNotIn(List<String> domainName) {
      return new BeanPredicate("GApps_Domain", "DOMAIN_NAME", domainName, 9);
   }

   /**
    * STATUS predicates carry an Integer, so evaluate's Integer casts for codes 4 to 7 succeed.
    */
   public static BeanPredicate statusEqual(Integer status) {
      return new BeanPredicate("GApps_Domain", "STATUS", status, 0);
   }

   public static BeanPredicate statusGreaterThanOrEqual(Integer status) {
      return new BeanPredicate("GApps_Domain", "STATUS", status, 4);
   }

   public static BeanPredicate statusGreaterThan(Integer status) {
      return new BeanPredicate("GApps_Domain", "STATUS", status, 5);
   }

   public static BeanPredicate statusIn(List<Integer> status) {
      return new BeanPredicate("GApps_Domain", "STATUS", status, 8);
   }

   public static BeanPredicate statusLessThanOrEqual(Integer status) {
      return new BeanPredicate("GApps_Domain", "STATUS", status, 6);
   }

   public static BeanPredicate statusLessThan(Integer status) {
      return new BeanPredicate("GApps_Domain", "STATUS", status, 7);
   }

   public static BeanPredicate statusNotEqual(Integer status) {
      return new BeanPredicate("GApps_Domain", "STATUS", status, 1);
   }

   public static BeanPredicate statusNotIn(List<Integer> status) {
      return new BeanPredicate("GApps_Domain", "STATUS", status, 9);
   }

   /**
    * DOMAIN_TYPE predicates use the same operator codes and Integer values as the STATUS ones.
    */
   public static BeanPredicate domainTypeEqual(Integer domainType) {
      return new BeanPredicate("GApps_Domain", "DOMAIN_TYPE", domainType, 0);
   }

   public static BeanPredicate domainTypeGreaterThanOrEqual(Integer domainType) {
      return new BeanPredicate("GApps_Domain", "DOMAIN_TYPE", domainType, 4);
   }

   public static BeanPredicate domainTypeGreaterThan(Integer domainType) {
      return new BeanPredicate("GApps_Domain", "DOMAIN_TYPE", domainType, 5);
   }

   public static BeanPredicate domainTypeIn(List<Integer> domainType) {
      return new BeanPredicate("GApps_Domain", "DOMAIN_TYPE", domainType, 8);
   }

   public static BeanPredicate domainTypeLessThanOrEqual(Integer domainType) {
      return new BeanPredicate("GApps_Domain", "DOMAIN_TYPE", domainType, 6);
   }

   public static BeanPredicate domainTypeLessThan(Integer domainType) {
      return new BeanPredicate("GApps_Domain", "DOMAIN_TYPE", domainType, 7);
   }

   public static BeanPredicate domainTypeNotEqual(Integer domainType) {
      return new BeanPredicate("GApps_Domain", "DOMAIN_TYPE", domainType, 1);
   }

   public static BeanPredicate domainTypeNotIn(List<Integer> domainType) {
      return new BeanPredicate("GApps_Domain", "DOMAIN_TYPE", domainType, 9);
   }

   /**
    * ZC_ACCOUNT_ID predicates carry a Long, matching the Long casts in evaluate's range cases.
    */
   public static BeanPredicate zcAccountIdEqual(Long zcAccountId) {
      return new BeanPredicate("GApps_Domain", "ZC_ACCOUNT_ID", zcAccountId, 0);
   }

   public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId) {
      return new BeanPredicate("GApps_Domain", "ZC_ACCOUNT_ID", zcAccountId, 4);
   }

   public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId) {
      return new BeanPredicate("GApps_Domain", "ZC_ACCOUNT_ID", zcAccountId, 5);
   }

   public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId) {
      return new BeanPredicate("GApps_Domain", "ZC_ACCOUNT_ID", zcAccountId, 8);
   }

   public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId) {
      return new BeanPredicate("GApps_Domain", "ZC_ACCOUNT_ID", zcAccountId, 6);
   }

   public static BeanPredicate zcAccountIdLessThan(Long zcAccountId) {
      return new BeanPredicate("GApps_Domain", "ZC_ACCOUNT_ID", zcAccountId, 7);
   }

   public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId) {
      return new BeanPredicate("GApps_Domain", "ZC_ACCOUNT_ID", zcAccountId, 1);
   }

   public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId) {
      return new BeanPredicate("GApps_Domain", "ZC_ACCOUNT_ID", zcAccountId, 9);
   }

   /**
    * Join with Spaceids as the base table on its CREATOR_USER_ID and GApps_Domain as the
    * referenced table on SPACE_ID_CREATOR_USER_ID; joinType is passed through unchanged.
    */
   public static Join getSpaceIdCreatorUserIdJoin(int joinType) {
      String[] baseColumns = new String[]{"CREATOR_USER_ID"};
      String[] refColumns = new String[]{"SPACE_ID_CREATOR_USER_ID"};
      return new Join("Spaceids", "GApps_Domain", baseColumns, refColumns, joinType);
   }

   /**
    * Same relation with the roles swapped: GApps_Domain is the base table and Spaceids the
    * referenced one.
    */
   public static Join getReversedSpaceIdCreatorUserIdJoin(int joinType) {
      String[] refColumns = new String[]{"CREATOR_USER_ID"};
      String[] baseColumns = new String[]{"SPACE_ID_CREATOR_USER_ID"};
      return new Join("GApps_Domain", "Spaceids", baseColumns, refColumns, joinType);
   }

   /**
    * Aliased form of the Spaceids join: baseTableAlias names the Spaceids table and refTableAlias
    * the GApps_Domain table. A null or empty alias leaves that table unaliased, so two nulls give
    * a join over the plain table names.
    */
   public static Join getSpaceIdCreatorUserIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
      String[] baseColumns = new String[]{"CREATOR_USER_ID"};
      String[] refColumns = new String[]{"SPACE_ID_CREATOR_USER_ID"};
      Table baseTable = null;
      if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
         baseTable = new Table("Spaceids", baseTableAlias);
      } else {
         baseTable = new Table("Spaceids");
      }

      Table refTable = null;
      if (refTableAlias != null && !refTableAlias.isEmpty()) {
         refTable = new Table("GApps_Domain", refTableAlias);
      } else {
         refTable = new Table("GApps_Domain");
      }

      return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
   }

   /**
    * In the reversed aliased join the alias roles follow the swap: baseTableAlias names
    * GApps_Domain and refTableAlias names Spaceids.
    */
   public static Join getReversedSpaceIdCreatorUserIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
      String[] refColumns = new String[]{"CREATOR_USER_ID"};
      String[] baseColumns = new String[]{"SPACE_ID_CREATOR_USER_ID"};
      Table refTable = null;
      if (refTableAlias != null && !refTableAlias.isEmpty()) {
         refTable = new Table("Spaceids", refTableAlias);
      } else {
         refTable = new Table("Spaceids");
      }

      Table baseTable = null;
      if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
         baseTable = new Table("GApps_Domain", baseTableAlias);
      } else {
         baseTable = new Table("GApps_Domain");
      }

      return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
   }

   /**
    * Join from ZC_Account to GApps_Domain on ZC_ACCOUNT_ID, a column name shared by both sides.
    */
   public static Join getZcAccountIdJoin(int joinType) {
      String[] baseColumns = new String[]{"ZC_ACCOUNT_ID"};
      String[] refColumns = new String[]{"ZC_ACCOUNT_ID"};
      return new Join("ZC_Account", "GApps_Domain", baseColumns, refColumns, joinType);
   }

   /**
    * Reversed ZC_Account join, with GApps_Domain as the base table.
    */
   public static Join getReversedZcAccountIdJoin(int joinType) {
      String[] refColumns = new String[]{"ZC_ACCOUNT_ID"};
      String[] baseColumns = new String[]{"ZC_ACCOUNT_ID"};
      return new Join("GApps_Domain", "ZC_Account", baseColumns, refColumns, joinType);
   }

   /**
    * Aliased ZC_Account join; baseTableAlias applies to ZC_Account and refTableAlias to
    * GApps_Domain, with null or empty meaning no alias.
    */
   public static Join getZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
      String[] baseColumns = new String[]{"ZC_ACCOUNT_ID"};
      String[] refColumns = new String[]{"ZC_ACCOUNT_ID"};
      Table baseTable = null;
      if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
         baseTable = new Table("ZC_Account", baseTableAlias);
      } else {
         baseTable = new Table("ZC_Account");
      }

      Table refTable = null;
      if (refTableAlias != null && !refTableAlias.isEmpty()) {
         refTable = new Table("GApps_Domain", refTableAlias);
      } else {
         refTable = new Table("GApps_Domain");
      }

      return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
   }

   /**
    * Reversed aliased ZC_Account join; baseTableAlias applies to GApps_Domain and refTableAlias to
    * ZC_Account.
    */
   public static Join getReversedZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
      String[] refColumns = new String[]{"ZC_ACCOUNT_ID"};
      String[] baseColumns = new String[]{"ZC_ACCOUNT_ID"};
      Table refTable = null;
      if (refTableAlias != null && !refTableAlias.isEmpty()) {
         refTable = new Table("ZC_Account", refTableAlias);
      } else {
         refTable = new Table("ZC_Account");
      }

      Table baseTable = null;
      if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
         baseTable = new Table("GApps_Domain", baseTableAlias);
      } else {
         baseTable = new Table("GApps_Domain");
      }

      return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
   }
}
