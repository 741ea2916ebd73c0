/*
 * Holds one row of the Extension_App_Based table, which links an extension id to an application
 * id, as an in-memory entity. Values arrive through update from a Row or a positional EntityRow,
 * or through readExternal. They leave through get, toString and writeExternal, always in
 * EXTENSION_ID then APPLICATION_ID order. Identity rests on EXTENSION_ID alone: equals, hashCode,
 * getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria use only that column. Once the ids are
 * set, updateRelations uses the owning EntityDataSet to resolve the linked Extension and
 * WebApplication entities and register those links, and static helpers build BeanPredicate filters
 * and query Joins on either column.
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
 * Implements Entity so an EntityDataSet can hold, copy, match and relate it, and Externalizable so
 * that serialization writes only the two ids, not the data set or the resolved beans.
 */
public class Extension_App_Based implements Entity, Externalizable {
   static final long serialVersionUID = -1380943935L;
   /**
    * Cached hash, where -1 means not yet computed; every constructor sets it to -1, so a copy
    * computes its own value.
    */
   private int hashCode = -1;
   /**
    * Owning data set; updateRelations looks related entities up in it, so it must be non-null
    * whenever either id is set when that method runs.
    */
   private EntityDataSet parentDataSet;

   public Extension_App_Based() {
      this.hashCode = -1;
   }

   public Extension_App_Based(EntityDataSet parentDataSet) {
      this.parentDataSet = parentDataSet;
      this.hashCode = -1;
   }

   /**
    * Copies only the two ids and leaves the resolved beans null, so the copy needs its own
    * updateRelations call against its new parent.
    */
   public Extension_App_Based(EntityDataSet parentDataSet, Extension_App_Based source) {
      this.parentDataSet = parentDataSet;
      this.hashCode = -1;
      this.extensionId = source.getExtensionId();
      this.applicationId = source.getApplicationId();
   }

   @Override
   public Entity getCopy(EntityDataSet parentDataSet) {
      return new Extension_App_Based(parentDataSet, this);
   }

   @Override
   public String getTableNameInDataBase() {
      return "Extension_App_Based";
   }

   @Override
   public EntityDataSet getParentDataSet() {
      return this.parentDataSet;
   }

   @Override
   public void setParentDataSet(EntityDataSet parentDataSet) {
      this.parentDataSet = parentDataSet;
   }

   @Override
   public Entity.EntityKey getPrimaryKey() {
      // extensionId is unboxed into the key's primitive long, so calling this while it is null
      // throws NullPointerException.
      return new Extension_App_Based.ExtensionAppBasedEntityKey(this.extensionId);
   }

   @Override
   public Row getRowWithPK() {
      // The row carries only the primary key column; APPLICATION_ID is not set on it.
      Row row = new Row("Extension_App_Based");
      row.set("EXTENSION_ID", (Object)this.extensionId);
      return row;
   }

   @Override
   public Criteria getPrimaryKeyCriteria() {
      Criteria pkCriteria = null;
      Column EXTENSION_IDColumn = new Column("Extension_App_Based", "EXTENSION_ID");
      pkCriteria = new Criteria(EXTENSION_IDColumn, this.extensionId, 0);
      return pkCriteria;
   }

   /**
    * Primary key column names; EXTENSION_ID is the only entry, so APPLICATION_ID is used only as a
    * link to WebApplication.
    */
   private static String[] pkColumns = new String[]{"EXTENSION_ID"};
   private Long extensionId;
   private Long applicationId;
   /**
    * Both beans are filled only by updateRelations when the data set holds the matching entity;
    * otherwise they keep their previous value.
    */
   private Extension extensionIdBean;
   private WebApplication applicationIdBean;

   public static String[] getPKColumnDetails() {
      return pkColumns;
   }

   /**
    * Returns true only when every given name is a primary key column, e.g. ("EXTENSION_ID") gives
    * true and ("EXTENSION_ID", "APPLICATION_ID") gives false; with no names the loop never runs
    * and the result is true.
    */
   public static boolean isPrimaryKey(String... keys) {
      for(int i = 0; i < keys.length; ++i) {
         if (!ArrayUtils.contains(pkColumns, keys[i])) {
            return false;
         }
      }

      return true;
   }

   @Override
   public Object get(String columnName) {
      // Any other column name, including null, gives null rather than an error.
      if ("EXTENSION_ID".equals(columnName)) {
         return this.getExtensionId();
      } else {
         return "APPLICATION_ID".equals(columnName) ? this.getApplicationId() : null;
      }
   }

   public void setExtensionId(Long extensionId) {
      this.extensionId = extensionId;
   }

   public Long getExtensionId() {
      return this.extensionId;
   }

   public void setApplicationId(Long applicationId) {
      this.applicationId = applicationId;
   }

   public Long getApplicationId() {
      return this.applicationId;
   }

   public void setExtensionIdBean(Extension extensionIdBean) {
      this.extensionIdBean = extensionIdBean;
   }

   public Extension getExtensionIdBean() {
      return this.extensionIdBean;
   }

   public void setApplicationIdBean(WebApplication applicationIdBean) {
      this.applicationIdBean = applicationIdBean;
   }

   public WebApplication getApplicationIdBean() {
      return this.applicationIdBean;
   }

   public static Predicate getPKPredicate(Long extensionId) {
      // Wraps the single key predicate in an all-of predicate, so it matches an entity only when
      // that entity's EXTENSION_ID equals the given id.
      return PredicateUtils.allPredicate(new Predicate[]{extensionIdEqual(extensionId)});
   }

   @Override
   public void update(Row row) throws DataAccessException, IllegalArgumentException {
      // A null row leaves the entity unchanged, and a row from another table is rejected before
      // any field is touched.
      if (row == null) {
         return;
      } else if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
         throw new IllegalArgumentException("Tablenames do not match");
      } else {
         // Values are cast to Long, so a row holding another type in these columns throws
         // ClassCastException.
         this.setExtensionId((Long)row.get("EXTENSION_ID"));
         this.setApplicationId((Long)row.get("APPLICATION_ID"));
      }
   }

   /**
    * Reads columns by position: index 0 is EXTENSION_ID and index 1 is APPLICATION_ID, the same
    * order that get, toString and writeExternal use.
    */
   @Override
   public void update(EntityRow row) throws SQLException {
      if (row != null) {
         if (!row.getTableName().equals(this.getTableNameInDataBase())) {
            throw new IllegalArgumentException("Table names do not match");
         } else {
            if (row.allColumnValuesPresent()) {
               this.setExtensionId((Long)row.get(0));
               this.setApplicationId((Long)row.get(1));
            } else {
               // A partial row sets only the columns it carries; e.g. a row with just index 1
               // present changes applicationId and keeps the current extensionId.
               if (row.isColumnValuePresent(0)) {
                  this.setExtensionId((Long)row.get(0));
               }

               if (row.isColumnValuePresent(1)) {
                  this.setApplicationId((Long)row.get(1));
               }
            }

         }
      }
   }

   /**
    * Resolves both foreign ids to entities already in the parent data set and records each link
    * with updateRelationIndex under the column name. An id that is null or not found leaves that
    * bean and index untouched.
    */
   @Override
   public void updateRelations() {
      Extension extensionAppBasedFk1Entity = null;
      if (this.extensionId != null) {
         // Uses a direct key lookup when EXTENSION_ID is Extension's primary key; otherwise it
         // searches the data set with an equality predicate on that column.
         if (Extension.isPrimaryKey("EXTENSION_ID")) {
            Extension.ExtensionEntityKey key = new Extension.ExtensionEntityKey(this.extensionId);
            extensionAppBasedFk1Entity = (Extension)this.parentDataSet.getEntity("Extension", key);
         } else {
            BeanPredicate extensionAppBasedFk1Predicate = Extension.extensionIdEqual(this.extensionId);
            extensionAppBasedFk1Entity = (Extension)this.parentDataSet.getEntity(extensionAppBasedFk1Predicate);
         }
      }

      if (extensionAppBasedFk1Entity != null) {
         this.setExtensionIdBean(extensionAppBasedFk1Entity);
         this.parentDataSet.updateRelationIndex(extensionAppBasedFk1Entity, this, "EXTENSION_ID");
      }

      WebApplication extensionAppBasedFk2Entity = null;
      if (this.applicationId != null) {
         // Makes the same choice for WebApplication: a keyed lookup when APPLICATION_ID is its
         // primary key, otherwise a predicate search.
         if (WebApplication.isPrimaryKey("APPLICATION_ID")) {
            WebApplication.WebApplicationEntityKey key = new WebApplication.WebApplicationEntityKey(this.applicationId);
            extensionAppBasedFk2Entity = (WebApplication)this.parentDataSet.getEntity("WebApplication", key);
         } else {
            BeanPredicate extensionAppBasedFk2Predicate = WebApplication.applicationIdEqual(this.applicationId);
            extensionAppBasedFk2Entity = (WebApplication)this.parentDataSet.getEntity(extensionAppBasedFk2Predicate);
         }
      }

      if (extensionAppBasedFk2Entity != null) {
         this.setApplicationIdBean(extensionAppBasedFk2Entity);
         this.parentDataSet.updateRelationIndex(extensionAppBasedFk2Entity, this, "APPLICATION_ID");
      }

   }

   /**
    * Tests one column against value using an operator code. The codes match those that the static
    * factories below pass to BeanPredicate; e.g. extensionIdEqual passes 0, and here case 0 calls
    * equal.
    */
   @Override
   public boolean evaluate(String columnName, Object value, int operator) {
      if ("EXTENSION_ID".equals(columnName)) {
         switch(operator) {
            case 0:
               return BeanPredicateUtil.equal(this.getExtensionId(), value);
            case 1:
               return BeanPredicateUtil.notEqual(this.getExtensionId(), value);
            case 4:
               // The range codes cast value to Long and codes 8 and 9 cast it to Collection, so a
               // value of another type throws ClassCastException.
               return BeanPredicateUtil.greaterThanOrEqual(this.getExtensionId(), (Long)value);
            case 5:
               return BeanPredicateUtil.greaterThan(this.getExtensionId(), (Long)value);
            case 6:
               return BeanPredicateUtil.lessThanOrEqual(this.getExtensionId(), (Long)value);
            case 7:
               return BeanPredicateUtil.lessThan(this.getExtensionId(), (Long)value);
            case 8:
               return BeanPredicateUtil.in(this.getExtensionId(), (Collection)value);
            case 9:
               return BeanPredicateUtil.notIn(this.getExtensionId(), (Collection)value);
         }
      } else if ("APPLICATION_ID".equals(columnName)) {
         switch(operator) {
            case 0:
               return BeanPredicateUtil.equal(this.getApplicationId(), value);
            case 1:
               return BeanPredicateUtil.notEqual(this.getApplicationId(), value);
            case 4:
               return BeanPredicateUtil.greaterThanOrEqual(this.getApplicationId(), (Long)value);
            case 5:
               return BeanPredicateUtil.greaterThan(this.getApplicationId(), (Long)value);
            case 6:
               return BeanPredicateUtil.lessThanOrEqual(this.getApplicationId(), (Long)value);
            case 7:
               return BeanPredicateUtil.lessThan(this.getApplicationId(), (Long)value);
            case 8:
               return BeanPredicateUtil.in(this.getApplicationId(), (Collection)value);
            case 9:
               return BeanPredicateUtil.notIn(this.getApplicationId(), (Collection)value);
         }
      }

      // Reached for an unknown column, or for a code with no case here such as 2 or 3, which gives
      // false.
      return false;
   }

   /**
    * Compares EXTENSION_ID only, in step with hashCode; applicationId is ignored, and two entities
    * whose ids are both null count as equal.
    */
   @Override
   public boolean equals(Object object) {
      if (object == null) {
         return false;
      } else if (this == object) {
         return true;
      } else if (!(object instanceof Extension_App_Based)) {
         return false;
      } else {
         Extension_App_Based passedExtension_App_Based = (Extension_App_Based)object;
         boolean isPassedExtensionIdNull = passedExtension_App_Based.getExtensionId() == null;
         boolean isThisExtensionIdNull = this.extensionId == null;
         if (!isPassedExtensionIdNull && !isThisExtensionIdNull) {
            if (!passedExtension_App_Based.getExtensionId().equals(this.extensionId)) {
               return false;
            }
         } else if (isPassedExtensionIdNull != isThisExtensionIdNull) {
            return false;
         }

         return true;
      }
   }

   /**
    * Computed lazily from extensionId: starting at -1, an id of 5 gives -1 + 5 = 4. Once the field
    * holds a value other than -1 it is returned as is, so it reflects the id at the first call. A
    * null id, or one whose hash is 0, leaves the field at -1, so each later call checks again.
    */
   @Override
   public int hashCode() {
      if (this.hashCode == -1) {
         if (this.extensionId != null) {
            this.hashCode += this.extensionId.hashCode();
         }
      }

      return this.hashCode;
   }

   /**
    * Produces text such as Extension_App_Based={EXTENSION_ID=7,APPLICATION_ID=null}; an unset id
    * prints as null.
    */
   @Override
   public String toString() {
      String equal = "=";
      String comma = ",";
      StringBuilder sb = new StringBuilder();
      sb.append(this.getTableNameInDataBase());
      sb.append(equal);
      sb.append("{");
      sb.append("EXTENSION_ID");
      sb.append(equal);
      sb.append(this.getExtensionId());
      sb.append(comma);
      sb.append("APPLICATION_ID");
      sb.append(equal);
      sb.append(this.getApplicationId());
      sb.append("}");
      return sb.toString();
   }

   /**
    * Writes each id as a marker byte, followed by its long value only when the id is non-null; 112
    * marks null and 115 marks present. The order must stay EXTENSION_ID then APPLICATION_ID to
    * match readExternal.
    */
   @Override
   public void writeExternal(ObjectOutput out) throws IOException {
      if (this.extensionId == null) {
         out.writeByte(112);
      } else {
         out.writeByte(115);
         out.writeLong(this.extensionId);
      }

      if (this.applicationId == null) {
         out.writeByte(112);
      } else {
         out.writeByte(115);
         out.writeLong(this.applicationId);
      }

   }

   /**
    * Mirrors writeExternal: any marker other than 112 is taken to mean a long follows. A null
    * marker leaves the field as it was, which is null on an instance built with the no-argument
    * constructor.
    */
   @Override
   public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
      if (in.readByte() != 112) {
         this.extensionId = in.readLong();
      }

      if (in.readByte() != 112) {
         this.applicationId = in.readLong();
      }

   }

   /**
    * Each factory builds a BeanPredicate on one column of this table, using the operator code that
    * evaluate applies for the same comparison; the In and NotIn forms take a List, which evaluate
    * handles as a Collection.
    */
   public static BeanPredicate extensionIdEqual(Long extensionId) {
      return new BeanPredicate("Extension_App_Based", "EXTENSION_ID", extensionId, 0);
   }

   public static BeanPredicate extensionIdGreaterThanOrEqual(Long extensionId) {
      return new BeanPredicate("Extension_App_Based", "EXTENSION_ID", extensionId, 4);
   }

   public static BeanPredicate extensionIdGreaterThan(Long extensionId) {
      return new BeanPredicate("Extension_App_Based", "EXTENSION_ID", extensionId, 5);
   }

   public static BeanPredicate extensionIdIn(List<Long> extensionId) {
      return new BeanPredicate("Extension_App_Based", "EXTENSION_ID", extensionId, 8);
   }

   public static BeanPredicate extensionIdLessThanOrEqual(Long extensionId) {
      return new BeanPredicate("Extension_App_Based", "EXTENSION_ID", extensionId, 6);
   }

   public static BeanPredicate extensionIdLessThan(Long extensionId) {
      return new BeanPredicate("Extension_App_Based", "EXTENSION_ID", extensionId, 7);
   }

   public static BeanPredicate extensionIdNotEqual(Long extensionId) {
      return new BeanPredicate("Extension_App_Based", "EXTENSION_ID", extensionId, 1);
   }

   public static BeanPredicate extensionIdNotIn(List<Long> extensionId) {
      return new BeanPredicate("Extension_App_Based", "EXTENSION_ID", extensionId, 9);
   }

   public static BeanPredicate applicationIdEqual(Long applicationId) {
      return new BeanPredicate("Extension_App_Based", "APPLICATION_ID", applicationId, 0);
   }

   public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId) {
      return new BeanPredicate("Extension_App_Based", "APPLICATION_ID", applicationId, 4);
   }

   public static BeanPredicate applicationIdGreaterThan(Long applicationId) {
      return new BeanPredicate("Extension_App_Based", "APPLICATION_ID", applicationId, 5);
   }

   public static BeanPredicate applicationIdIn(List<Long> applicationId) {
      return new BeanPredicate("Extension_App_Based", "APPLICATION_ID", applicationId, 8);
   }

   public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId) {
      return new BeanPredicate("Extension_App_Based", "APPLICATION_ID", applicationId, 6);
   }

   public static BeanPredicate applicationIdLessThan(Long applicationId) {
      return new BeanPredicate("Extension_App_Based", "APPLICATION_ID", applicationId, 7);
   }

   public static BeanPredicate applicationIdNotEqual(Long applicationId) {
      return new BeanPredicate("Extension_App_Based", "APPLICATION_ID", applicationId, 1);
   }

   public static BeanPredicate applicationIdNotIn(List<Long> applicationId) {
      return new BeanPredicate("Extension_App_Based", "APPLICATION_ID", applicationId, 9);
   }

   /**
    * Joins Extension as the base table to this table on EXTENSION_ID; the Reversed form makes this
    * table the base instead.
    */
   public static Join getExtensionIdJoin(int joinType) {
      String[] baseColumns = new String[]{"EXTENSION_ID"};
      String[] refColumns = new String[]{"EXTENSION_ID"};
      return new Join("Extension", "Extension_App_Based", baseColumns, refColumns, joinType);
   }

   public static Join getReversedExtensionIdJoin(int joinType) {
      String[] refColumns = new String[]{"EXTENSION_ID"};
      String[] baseColumns = new String[]{"EXTENSION_ID"};
      return new Join("Extension_App_Based", "Extension", baseColumns, refColumns, joinType);
   }

   public static Join getExtensionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
      String[] baseColumns = new String[]{"EXTENSION_ID"};
      String[] refColumns = new String[]{"EXTENSION_ID"};
      // A null or empty alias gives the plain table; e.g. alias "e" gives Extension aliased as e,
      // while null gives Extension unaliased.
      Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Extension", baseTableAlias) : new Table("Extension");
      Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Extension_App_Based", refTableAlias) : new Table("Extension_App_Based");
      return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
   }

   /**
    * In the reversed forms baseTableAlias names this table and refTableAlias names Extension,
    * following the swapped roles.
    */
   public static Join getReversedExtensionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
      String[] refColumns = new String[]{"EXTENSION_ID"};
      String[] baseColumns = new String[]{"EXTENSION_ID"};
      Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Extension", refTableAlias) : new Table("Extension");
      Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Extension_App_Based", baseTableAlias) : new Table("Extension_App_Based");
      return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
   }

   /**
    * The same four builders are repeated for APPLICATION_ID against WebApplication.
    */
   public static Join getApplicationIdJoin(int joinType) {
      String[] baseColumns = new String[]{"APPLICATION_ID"};
      String[] refColumns = new String[]{"APPLICATION_ID"};
      return new Join("WebApplication", "Extension_App_Based", baseColumns, refColumns, joinType);
   }

   public static Join getReversedApplicationIdJoin(int joinType) {
      String[] refColumns = new String[]{"APPLICATION_ID"};
      String[] baseColumns = new String[]{"APPLICATION_ID"};
      return new Join("Extension_App_Based", "WebApplication", baseColumns, refColumns, joinType);
   }

   public static Join getApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
      String[] baseColumns = new String[]{"APPLICATION_ID"};
      String[] refColumns = new String[]{"APPLICATION_ID"};
      Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("WebApplication", baseTableAlias) : new Table("WebApplication");
      Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Extension_App_Based", refTableAlias) : new Table("Extension_App_Based");
      return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
   }

   public static Join getReversedApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
      String[] refColumns = new String[]{"APPLICATION_ID"};
      String[] baseColumns = new String[]{"APPLICATION_ID"};
      Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("WebApplication", refTableAlias) : new Table("WebApplication");
      Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Extension_App_Based", baseTableAlias) : new Table("Extension_App_Based");
      return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
   }

   /**
    * Lookup key for the data set, built from a primitive long; its hash is fixed in the
    * constructor, e.g. id 7 gives Long.hashCode(7) = 7.
    */
   public static class ExtensionAppBasedEntityKey implements Entity.EntityKey {
      private final int hashCode;
      private final long extensionId;

      public ExtensionAppBasedEntityKey(long extensionId) {
         this.extensionId = extensionId;
         this.hashCode = Long.hashCode(extensionId);
      }

      @Override
      public boolean equals(Object object) {
         if (this == object) {
            return true;
         } else if (object != null && this.getClass() == object.getClass()) {
            Extension_App_Based.ExtensionAppBasedEntityKey passedEntityKey = (Extension_App_Based.ExtensionAppBasedEntityKey)object;
            if (this.extensionId != passedEntityKey.extensionId) {
               return false;
            } else {
               return true;
            }
         } else {
            return false;
         }
      }

      @Override
      public int hashCode() {
         return this.hashCode;
      }

      @Override
      public String toString() {
         // Prints the id in brackets, e.g. [7].
         return "[" + this.extensionId + "]";
      }
   }
}
