/*
 * Holds one row of the Patch database table as an in-memory entity and gives a data set what it
 * needs to work with it: loading from Row and EntityRow objects, a primary-key view, links to the
 * referenced Package_Versions and MyUsers entities, in-memory filtering, and a compact stream
 * form. Values enter through the setters, usually via one of the update methods. updateRelations
 * then reads PACKAGE_VERSION_ID and CREATED_BY and asks the owning EntityDataSet for the matching
 * entities, so it must run after the ids are loaded and after a data set is attached. The static
 * BeanPredicate factories and evaluate share one set of integer operator codes, and the static
 * Join builders describe the same two foreign keys for queries. equals, hashCode and
 * PatchEntityKey rest on PATCH_ID alone.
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
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Patch implements Entity, Externalizable {
   /**
    * Checked against the class when a serialized Patch is read back. The field layout itself is
    * fixed by writeExternal and readExternal, which must change together.
    */
   static final long serialVersionUID = -443380428L;
   /**
    * Cache for hashCode(), with -1 meaning not yet computed. Every constructor sets it to -1, and
    * readExternal leaves it at -1 because the stream does not carry it.
    */
   private int hashCode = -1;
   /**
    * Owning data set, used by updateRelations to look up referenced entities and record relation
    * indexes. writeExternal does not write it, so a deserialized Patch has none until
    * setParentDataSet is called.
    */
   private EntityDataSet parentDataSet;

   /**
    * Public no-argument constructor, which Externalizable needs so the stream reader can build an
    * empty Patch before readExternal fills it.
    */
   public Patch() {
      this.hashCode = -1;
   }

   /**
    * Creates an empty Patch tied to a data set. Fields stay null until the setters or update fill
    * them.
    */
   public Patch(EntityDataSet parentDatasetArg) {
      this.parentDataSet = parentDatasetArg;
      this.hashCode = -1;
   }

   /**
    * Copies the thirteen column values from another Patch into a new one bound to
    * parentDatasetArg. The related beans are not copied and stay null until updateRelations runs
    * on the copy. String and Timestamp values are copied by reference, so both instances share the
    * same Timestamp objects. A null beanInstanceObject throws NullPointerException at the first
    * getter.
    */
   public Patch(EntityDataSet parentDatasetArg, Patch beanInstanceObject) {
      Patch sourceObject = beanInstanceObject;
      this.parentDataSet = parentDatasetArg;
      this.hashCode = -1;
      // The id is copied, so the copy equals the source under equals and yields an equal
      // PatchEntityKey.
      this.patchId = sourceObject.getPatchId();
      this.title = sourceObject.getTitle();
      this.description = sourceObject.getDescription();
      this.packageVersionId = sourceObject.getPackageVersionId();
      this.status = sourceObject.getStatus();
      this.clientId = sourceObject.getClientId();
      this.clientApplicationId = sourceObject.getClientApplicationId();
      this.clientApplicationName = sourceObject.getClientApplicationName();
      this.creationDate = sourceObject.getCreationDate();
      this.deployedDate = sourceObject.getDeployedDate();
      this.createdBy = sourceObject.getCreatedBy();
      this.deployedBy = sourceObject.getDeployedBy();
      this.log = sourceObject.getLog();
   }

   /**
    * Hashable key built from a primitive patch id, returned by getPrimaryKey. Two keys are equal
    * only when both are exactly this class and hold the same id.
    */
   public static class PatchEntityKey implements EntityKey {
      private final long patchId;
      private final int hashCode;

      public PatchEntityKey(long primaryKeyObject) {
         this.patchId = primaryKeyObject;
         // The hash is fixed at construction from the boxed long. For id 5 the Long hash is 5; for
         // ids that need more than 32 bits it mixes the high and low halves.
         this.hashCode = (new Long(this.patchId)).hashCode();
      }

      public boolean equals(Object otherObject) {
         if(this == otherObject) {
            return true;
         } else if(otherObject != null && this.getClass() == otherObject.getClass()) {
            PatchEntityKey passedEntityKey = (PatchEntityKey)otherObject;
            return this.patchId != passedEntityKey.patchId?false:true;
         } else {
            return false;
         }
      }

      public int hashCode() {
         return this.hashCode;
      }

      public String toString() {
         // Renders the id in brackets, for example [5] for id 5.
         return "[" + this.patchId + "]";
      }
   }

   /**
    * Moves this entity into another data set. The copy constructor skips the beans, so
    * updateRelations must run on the copy against contextDataSet to restore them.
    */
   public Entity getCopy(EntityDataSet contextDataSet) {
      return new Patch(contextDataSet, this);
   }

   /**
    * Table name that both update methods compare with the incoming row's table, and that every
    * predicate and join in this class uses.
    */
   public String getTableNameInDataBase() {
      return "Patch";
   }

   public EntityDataSet getParentDataSet() {
      return this.parentDataSet;
   }

   /**
    * Replaces the data set without touching the beans or any relation index. updateRelations must
    * run again to register the links in the new set.
    */
   public void setParentDataSet(EntityDataSet dataSet) {
      this.parentDataSet = dataSet;
   }

   /**
    * Builds a new key on every call from patchId. patchId must be set, because unboxing a null
    * Long throws NullPointerException.
    */
   public EntityKey getPrimaryKey() {
      PatchEntityKey key = new PatchEntityKey(this.patchId.longValue());
      return key;
   }

   /**
    * Returns a Row with only PATCH_ID set. That is enough to identify this record without carrying
    * the other columns.
    */
   public Row getRowWithPK() {
      Row row = new Row("Patch");
      row.set("PATCH_ID", this.patchId);
      return row;
   }

   /**
    * Builds a criteria on Patch.PATCH_ID with comparison code 0, the same code patchIdEqual uses.
    * The current patchId is passed straight through, null included.
    */
   public Criteria getPrimaryKeyCriteria() {
      Criteria pkCriteria = null;
      Column c = new Column("Patch", "PATCH_ID");
      pkCriteria = new Criteria(c, this.patchId, 0);
      return pkCriteria;
   }

   /**
    * Single primary-key column. getPKColumnDetails returns this very array, so a caller that
    * writes into it changes what isPrimaryKey answers for every Patch.
    */
   private static String[] pkColumns = new String[]{"PATCH_ID"};
   /**
    * PATCH_ID is the only basis of equals, hashCode and the entity key.
    */
   private Long patchId;
   private String title;
   private String description;
   /**
    * Foreign key that updateRelations uses to find the Package_Versions entity, and that the
    * PACKAGE_VERSION_ID joins match on.
    */
   private Long packageVersionId;
   private String status;
   private Long clientId;
   private Long clientApplicationId;
   private String clientApplicationName;
   /**
    * Creation and deployment times are java.sql.Timestamp values. The stream form writes them as
    * whole objects rather than as longs.
    */
   private Timestamp creationDate;
   private Timestamp deployedDate;
   /**
    * Foreign key matched against MyUsers.USER_ID, both in updateRelations and in the CREATED_BY
    * joins.
    */
   private Long createdBy;
   private Long deployedBy;
   private String log;
   /**
    * Resolved Package_Versions entity for packageVersionId. It is set only by updateRelations or
    * its setter, and neither serialization nor the copy constructor carries it.
    */
   private Package_Versions packageVersionIdBean;
   /**
    * Resolved MyUsers entity for createdBy, with the same lifetime rules as packageVersionIdBean.
    */
   private MyUsers createdByBean;

   public static String[] getPKColumnDetails() {
      return pkColumns;
   }

   /**
    * Returns true only if every given name is in pkColumns. For example, ("PATCH_ID") gives true
    * and ("PATCH_ID", "TITLE") gives false. With no names the loop does not run and the result is
    * true; a null array throws NullPointerException on length.
    */
   public static boolean isPrimaryKey(String... columnNamesList) {
      for(int i = 0; i < columnNamesList.length; ++i) {
         if(!ArrayUtils.contains(pkColumns, columnNamesList[i])) {
            return false;
         }
      }

      return true;
   }

   /**
    * Looks up a column by its database name and returns its value through the getter. An unknown
    * or null name returns null, which cannot be told apart from a column whose value is null.
    */
   public Object get(String columnNameObject) {
      return "PATCH_ID".equals(columnNameObject)?this.getPatchId():("TITLE".equals(columnNameObject)?this.getTitle():("DESCRIPTION".equals(columnNameObject)?this.getDescription():("PACKAGE_VERSION_ID".equals(columnNameObject)?this.getPackageVersionId():("STATUS".equals(columnNameObject)?this.getStatus():("CLIENT_ID".equals(columnNameObject)?this.getClientId():("CLIENT_APPLICATION_ID".equals(columnNameObject)?this.getClientApplicationId():("CLIENT_APPLICATION_NAME".equals(columnNameObject)?this.getClientApplicationName():("CREATION_DATE".equals(columnNameObject)?this.getCreationDate():("DEPLOYED_DATE".equals(columnNameObject)?this.getDeployedDate():("CREATED_BY".equals(columnNameObject)?this.getCreatedBy():("DEPLOYED_BY".equals(columnNameObject)?this.getDeployedBy():("LOG".equals(columnNameObject)?this.getLog():null))))))))))));
   }

   /**
    * Does not reset the cached hash. Once hashCode() has been computed, later changes to the id
    * leave the cached value in place.
    */
   public void setPatchId(Long patchIdParam) {
      this.patchId = patchIdParam;
   }

   public Long getPatchId() {
      return this.patchId;
   }

   public void setTitle(String titleParam) {
      this.title = titleParam;
   }

   public String getTitle() {
      return this.title;
   }

   public void setDescription(String descriptionParam) {
      this.description = descriptionParam;
   }

   public String getDescription() {
      return this.description;
   }

   public void setPackageVersionId(Long packageVersionIdParam) {
      this.packageVersionId = packageVersionIdParam;
   }

   public Long getPackageVersionId() {
      return this.packageVersionId;
   }

   public void setStatus(String statusParam) {
      this.status = statusParam;
   }

   public String getStatus() {
      return this.status;
   }

   public void setClientId(Long clientIdParam) {
      this.clientId = clientIdParam;
   }

   public Long getClientId() {
      return this.clientId;
   }

   public void setClientApplicationId(Long clientApplicationIdParam) {
      this.clientApplicationId = clientApplicationIdParam;
   }

   public Long getClientApplicationId() {
      return this.clientApplicationId;
   }

   public void setClientApplicationName(String clientApplicationNameParam) {
      this.clientApplicationName = clientApplicationNameParam;
   }

   public String getClientApplicationName() {
      return this.clientApplicationName;
   }

   public void setCreationDate(Timestamp creationDateParam) {
      this.creationDate = creationDateParam;
   }

   public Timestamp getCreationDate() {
      return this.creationDate;
   }

   public void setDeployedDate(Timestamp deployedDateParam) {
      this.deployedDate = deployedDateParam;
   }

   public Timestamp getDeployedDate() {
      return this.deployedDate;
   }

   public void setCreatedBy(Long createdByParam) {
      this.createdBy = createdByParam;
   }

   public Long getCreatedBy() {
      return this.createdBy;
   }

   public void setDeployedBy(Long deployedByParam) {
      this.deployedBy = deployedByParam;
   }

   public Long getDeployedBy() {
      return this.deployedBy;
   }

   public void setLog(String logParam) {
      this.log = logParam;
   }

   public String getLog() {
      return this.log;
   }

   /**
    * Stores the entity without checking it against packageVersionId. updateRelations only passes
    * an entity found by that id.
    */
   public void setPackageVersionIdBean(Package_Versions bean) {
      this.packageVersionIdBean = bean;
   }

   public Package_Versions getPackageVersionIdBean() {
      return this.packageVersionIdBean;
   }

   /**
    * Stores the entity without checking it against createdBy; updateRelations only passes one
    * found by that id.
    */
   public void setCreatedByBean(MyUsers bean) {
      this.createdByBean = bean;
   }

   public MyUsers getCreatedByBean() {
      return this.createdByBean;
   }

   /**
    * Wraps the single PATCH_ID equality predicate in an all-of predicate, which is true exactly
    * when that one predicate is true.
    */
   public static Predicate getPKPredicate(Long patchIdParam) {
      return PredicateUtils.allPredicate(new Predicate[]{patchIdEqual(patchIdParam)});
   }

   /**
    * Copies all thirteen columns from a persistence Row by column name, overwriting every field
    * even when the row value is null. A null row is ignored. A row from another table throws
    * IllegalArgumentException before any field changes. Each value is cast to its field's type, so
    * a column of an unexpected type throws ClassCastException partway through, after the earlier
    * fields have already been updated.
    */
   public void update(Row rowObject) throws DataAccessException, IllegalArgumentException {
      if(rowObject != null) {
         if(!rowObject.getOriginalTableName().equals(this.getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
         } else {
            this.setPatchId((Long)rowObject.get("PATCH_ID"));
            this.setTitle((String)rowObject.get("TITLE"));
            this.setDescription((String)rowObject.get("DESCRIPTION"));
            this.setPackageVersionId((Long)rowObject.get("PACKAGE_VERSION_ID"));
            this.setStatus((String)rowObject.get("STATUS"));
            this.setClientId((Long)rowObject.get("CLIENT_ID"));
            this.setClientApplicationId((Long)rowObject.get("CLIENT_APPLICATION_ID"));
            this.setClientApplicationName((String)rowObject.get("CLIENT_APPLICATION_NAME"));
            this.setCreationDate((Timestamp)rowObject.get("CREATION_DATE"));
            this.setDeployedDate((Timestamp)rowObject.get("DEPLOYED_DATE"));
            this.setCreatedBy((Long)rowObject.get("CREATED_BY"));
            this.setDeployedBy((Long)rowObject.get("DEPLOYED_BY"));
            this.setLog((String)rowObject.get("LOG"));
         }
      }
   }

   /**
    * Copies values by position rather than by name: index 0 is PATCH_ID and index 12 is LOG, in
    * the same order as get and toString. A null row is ignored, and a row for another table throws
    * IllegalArgumentException.
    */
   public void update(EntityRow rowObject) throws SQLException {
      if(rowObject != null) {
         if(!rowObject.getTableName().equals(this.getTableNameInDataBase())) {
            throw new IllegalArgumentException("Table names do not match");
         } else if(rowObject.allColumnValuesPresent()) {
            this.setPatchId((Long)rowObject.get(0));
            this.setTitle((String)rowObject.get(1));
            this.setDescription((String)rowObject.get(2));
            this.setPackageVersionId((Long)rowObject.get(3));
            this.setStatus((String)rowObject.get(4));
            this.setClientId((Long)rowObject.get(5));
            this.setClientApplicationId((Long)rowObject.get(6));
            this.setClientApplicationName((String)rowObject.get(7));
            this.setCreationDate((Timestamp)rowObject.get(8));
            this.setDeployedDate((Timestamp)rowObject.get(9));
            this.setCreatedBy((Long)rowObject.get(10));
            this.setDeployedBy((Long)rowObject.get(11));
            this.setLog((String)rowObject.get(12));
         } else {
            if(rowObject.isColumnValuePresent(0)) {
               this.setPatchId((Long)rowObject.get(0));
            }

            if(rowObject.isColumnValuePresent(1)) {
               this.setTitle((String)rowObject.get(1));
            }

            if(rowObject.isColumnValuePresent(2)) {
               this.setDescription((String)rowObject.get(2));
            }

            if(rowObject.isColumnValuePresent(3)) {
               this.setPackageVersionId((Long)rowObject.get(3));
            }

            if(rowObject.isColumnValuePresent(4)) {
               this.setStatus((String)rowObject.get(4));
            }

            if(rowObject.isColumnValuePresent(5)) {
               this.setClientId((Long)rowObject.get(5));
            }

            if(rowObject.isColumnValuePresent(6)) {
               this.setClientApplicationId((Long)rowObject.get(6));
            }

            if(rowObject.isColumnValuePresent(7)) {
               this.setClientApplicationName((String)rowObject.get(7));
            }

            if(rowObject.isColumnValuePresent(8)) {
               this.setCreationDate((Timestamp)rowObject.get(8));
            }

            if(rowObject.isColumnValuePresent(9)) {
               this.setDeployedDate((Timestamp)rowObject.get(9));
            }

            if(rowObject.isColumnValuePresent(10)) {
               this.setCreatedBy((Long)rowObject.get(10));
            }

            if(rowObject.isColumnValuePresent(11)) {
               this.setDeployedBy((Long)rowObject.get(11));
            }

            if(rowObject.isColumnValuePresent(12)) {
               this.setLog((String)rowObject.get(12));
            }
         }
      }

   }

   /**
    * Resolves the two foreign keys into entity references through parentDataSet and registers each
    * link in the data set's relation index. It must run after the ids are loaded and while a data
    * set is attached. If an id is set and parentDataSet is null, the lookup throws
    * NullPointerException.
    */
   public void updateRelations() {
      Package_Versions patchFkEntity = null;
      // A null id skips the lookup. If no target is found, the previous bean and the index are
      // left untouched.
      if(this.packageVersionId != null) {
         // If PACKAGE_VERSION_ID is the primary key of Package_Versions, the lookup goes by entity
         // key; otherwise it falls back to a predicate search over the data set.
         if(Package_Versions.isPrimaryKey(new String[]{"PACKAGE_VERSION_ID"})) {
            Package_Versions.PackageVersionsEntityKey key = new Package_Versions.PackageVersionsEntityKey(this.packageVersionId.longValue());
            patchFkEntity = (Package_Versions)this.parentDataSet.getEntity("Package_Versions", key);
         } else {
            BeanPredicate patchFkPredicate = Package_Versions.packageVersionIdEqual(this.packageVersionId);
            patchFkEntity = (Package_Versions)this.parentDataSet.getEntity(patchFkPredicate);
         }
      }

      if(patchFkEntity != null) {
         this.setPackageVersionIdBean(patchFkEntity);
         // Records in the data set's index that this Patch refers to the found entity through
         // PACKAGE_VERSION_ID.
         this.parentDataSet.updateRelationIndex(patchFkEntity, this, "PACKAGE_VERSION_ID");
      }

      MyUsers patchFk1Entity = null;
      if(this.createdBy != null) {
         // Makes the same choice between key lookup and predicate search for the creator, matching
         // CREATED_BY to MyUsers.USER_ID.
         if(MyUsers.isPrimaryKey(new String[]{"USER_ID"})) {
            MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.createdBy.longValue());
            patchFk1Entity = (MyUsers)this.parentDataSet.getEntity("MyUsers", key);
         } else {
            BeanPredicate patchFk1Predicate = MyUsers.userIdEqual(this.createdBy);
            patchFk1Entity = (MyUsers)this.parentDataSet.getEntity(patchFk1Predicate);
         }
      }

      if(patchFk1Entity != null) {
         this.setCreatedByBean(patchFk1Entity);
         // Indexes the creator link under CREATED_BY, after the bean is set, so both describe the
         // same entity.
         this.parentDataSet.updateRelationIndex(patchFk1Entity, this, "CREATED_BY");
      }

   }

   /**
    * Tests one column of this Patch against filterObject using the operator codes the static
    * factories produce: 0 equal, 1 notEqual, 4 greaterThanOrEqual, 5 greaterThan, 6
    * lessThanOrEqual, 7 lessThan, 8 in and 9 notIn. Text columns also take 10 startsWith, 11
    * endsWith, 12 contains and 13 notContains. An unknown column name or an unlisted code falls
    * through to false.
    */
   public boolean evaluate(String fieldName, Object filterObject, int filterOption) {
      if("PATCH_ID".equals(fieldName)) {
         switch(filterOption) {
         case 0:
            // Codes 0 and 1 pass filterObject uncast. The ordering codes cast it to Long and codes
            // 8 and 9 cast it to Collection, so a non-null filter of the wrong type throws
            // ClassCastException instead of returning false.
            return BeanPredicateUtil.equal(this.getPatchId(), filterObject);
         case 1:
            return BeanPredicateUtil.notEqual(this.getPatchId(), filterObject);
         case 4:
            return BeanPredicateUtil.greaterThanOrEqual(this.getPatchId(), (Long)filterObject);
         case 5:
            return BeanPredicateUtil.greaterThan(this.getPatchId(), (Long)filterObject);
         case 6:
            return BeanPredicateUtil.lessThanOrEqual(this.getPatchId(), (Long)filterObject);
         case 7:
            return BeanPredicateUtil.lessThan(this.getPatchId(), (Long)filterObject);
         case 8:
            return BeanPredicateUtil.in(this.getPatchId(), (Collection)filterObject);
         case 9:
            return BeanPredicateUtil.notIn(this.getPatchId(), (Collection)filterObject);
         }
      } else if("TITLE".equals(fieldName)) {
         // Text columns cast ordering and substring filters to String and accept the four extra
         // codes 10 to 13.
         switch(filterOption) {
         case 0:
            return BeanPredicateUtil.equal(this.getTitle(), filterObject);
         case 1:
            return BeanPredicateUtil.notEqual(this.getTitle(), filterObject);
         case 4:
            return BeanPredicateUtil.greaterThanOrEqual(this.getTitle(), (String)filterObject);
         case 5:
            return BeanPredicateUtil.greaterThan(this.getTitle(), (String)filterObject);
         case 6:
            return BeanPredicateUtil.lessThanOrEqual(this.getTitle(), (String)filterObject);
         case 7:
            return BeanPredicateUtil.lessThan(this.getTitle(), (String)filterObject);
         case 8:
            return BeanPredicateUtil.in(this.getTitle(), (Collection)filterObject);
         case 9:
            return BeanPredicateUtil.notIn(this.getTitle(), (Collection)filterObject);
         case 10:
            return BeanPredicateUtil.startsWith(this.getTitle(), (String)filterObject);
         case 11:
            return BeanPredicateUtil.endsWith(this.getTitle(), (String)filterObject);
         case 12:
            return BeanPredicateUtil.contains(this.getTitle(), (String)filterObject);
         case 13:
            return BeanPredicateUtil.notContains(this.getTitle(), (String)filterObject);
         }
      } else if("DESCRIPTION".equals(fieldName)) {
         switch(filterOption) {
         case 0:
            return BeanPredicateUtil.equal(this.getDescription(), filterObject);
         case 1:
            return BeanPredicateUtil.notEqual(this.getDescription(), filterObject);
         case 4:
            return BeanPredicateUtil.greaterThanOrEqual(this.getDescription(), (String)filterObject);
         case 5:
            return BeanPredicateUtil.greaterThan(this.getDescription(), (String)filterObject);
         case 6:
            return BeanPredicateUtil.lessThanOrEqual(this.getDescription(), (String)filterObject);
         case 7:
            return BeanPredicateUtil.lessThan(this.getDescription(), (String)filterObject);
         case 8:
            return BeanPredicateUtil.in(this.getDescription(), (Collection)filterObject);
         case 9:
            return BeanPredicateUtil.notIn(this.getDescription(), (Collection)filterObject);
         case 10:
            return BeanPredicateUtil.startsWith(this.getDescription(), (String)filterObject);
         case 11:
            return BeanPredicateUtil.endsWith(this.getDescription(), (String)filterObject);
         case 12:
            return BeanPredicateUtil.contains(this.getDescription(), (String)filterObject);
         case 13:
            return BeanPredicateUtil.notContains(this.getDescription(), (String)filterObject);
         }
      } else if("PACKAGE_VERSION_ID".equals(fieldName)) {
         // Foreign-key ids compare as Long values. Codes 10 to 13 fall through to false for them.
         switch(filterOption) {
         case 0:
            return BeanPredicateUtil.equal(this.getPackageVersionId(), filterObject);
         case 1:
            return BeanPredicateUtil.notEqual(this.getPackageVersionId(), filterObject);
         case 4:
            return BeanPredicateUtil.greaterThanOrEqual(this.getPackageVersionId(), (Long)filterObject);
         case 5:
            return BeanPredicateUtil.greaterThan(this.getPackageVersionId(), (Long)filterObject);
         case 6:
            return BeanPredicateUtil.lessThanOrEqual(this.getPackageVersionId(), (Long)filterObject);
         case 7:
            return BeanPredicateUtil.lessThan(this.getPackageVersionId(), (Long)filterObject);
         case 8:
            return BeanPredicateUtil.in(this.getPackageVersionId(), (Collection)filterObject);
         case 9:
            return BeanPredicateUtil.notIn(this.getPackageVersionId(), (Collection)filterObject);
         }
      } else if("STATUS".equals(fieldName)) {
         // STATUS accepts the same twelve codes as TITLE.
         switch(filterOption) {
         case 0:
            return BeanPredicateUtil.equal(this.getStatus(), filterObject);
         case 1:
            return BeanPredicateUtil.notEqual(this.getStatus(), filterObject);
         case 4:
            return BeanPredicateUtil.greaterThanOrEqual(this.getStatus(), (String)filterObject);
         case 5:
            return BeanPredicateUtil.greaterThan(this.getStatus(), (String)filterObject);
         case 6:
            return BeanPredicateUtil.lessThanOrEqual(this.getStatus(), (String)filterObject);
         case 7:
            return BeanPredicateUtil.lessThan(this.getStatus(), (String)filterObject);
         case 8:
            return BeanPredicateUtil.in(this.getStatus(), (Collection)filterObject);
         case 9:
            return BeanPredicateUtil.notIn(this.getStatus(), (Collection)filterObject);
         case 10:
            return BeanPredicateUtil.startsWith(this.getStatus(), (String)filterObject);
         case 11:
            return BeanPredicateUtil.endsWith(this.getStatus(), (String)filterObject);
         case 12:
            return BeanPredicateUtil.contains(this.getStatus(), (String)filterObject);
         case 13:
            return BeanPredicateUtil.notContains(this.getStatus(), (String)filterObject);
         }
      } else if("CLIENT_ID".equals(fieldName)) {
         // CLIENT_ID is a Long column and only serves filtering; no relation lookup or join in
         // this class touches it.
         switch(filterOption) {
         case 0:
            return BeanPredicateUtil.equal(this.getClientId(), filterObject);
         case 1:
            return BeanPredicateUtil.notEqual(this.getClientId(), filterObject);
         case 4:
            return BeanPredicateUtil.greaterThanOrEqual(this.getClientId(), (Long)filterObject);
         case 5:
            return BeanPredicateUtil.greaterThan(this.getClientId(), (Long)filterObject);
         case 6:
            return BeanPredicateUtil.lessThanOrEqual(this.getClientId(), (Long)filterObject);
         case 7:
            return BeanPredicateUtil.lessThan(this.getClientId(), (Long)filterObject);
         case 8:
            return BeanPredicateUtil.in(this.getClientId(), (Collection)filterObject);
         case 9:
            return BeanPredicateUtil.notIn(this.getClientId(), (Collection)filterObject);
         }
      } else if("CLIENT_APPLICATION_ID".equals(fieldName)) {
         switch(filterOption) {
         case 0:
            return BeanPredicateUtil.equal(this.getClientApplicationId(), filterObject);
         case 1:
            return BeanPredicateUtil.notEqual(this.getClientApplicationId(), filterObject);
         case 4:
            return BeanPredicateUtil.greaterThanOrEqual(this.getClientApplicationId(), (Long)filterObject);
         case 5:
            return BeanPredicateUtil.greaterThan(this.getClientApplicationId(), (Long)filterObject);
         case 6:
            return BeanPredicateUtil.lessThanOrEqual(this.getClientApplicationId(), (Long)filterObject);
         case 7:
            return BeanPredicateUtil.lessThan(this.getClientApplicationId(), (Long)filterObject);
         case 8:
            return BeanPredicateUtil.in(this.getClientApplicationId(), (Collection)filterObject);
         case 9:
            return BeanPredicateUtil.notIn(this.getClientApplicationId(), (Collection)filterObject);
         }
      } else if("CLIENT_APPLICATION_NAME".equals(fieldName)) {
         switch(filterOption) {
         case 0:
            return BeanPredicateUtil.equal(this.getClientApplicationName(), filterObject);
         case 1:
            return BeanPredicateUtil.notEqual(this.getClientApplicationName(), filterObject);
         case 4:
            return BeanPredicateUtil.greaterThanOrEqual(this.getClientApplicationName(), (String)filterObject);
         case 5:
            return BeanPredicateUtil.greaterThan(this.getClientApplicationName(), (String)filterObject);
         case 6:
            return BeanPredicateUtil.lessThanOrEqual(this.getClientApplicationName(), (String)filterObject);
         case 7:
            return BeanPredicateUtil.lessThan(this.getClientApplicationName(), (String)filterObject);
         case 8:
            return BeanPredicateUtil.in(this.getClientApplicationName(), (Collection)filterObject);
         case 9:
            return BeanPredicateUtil.notIn(this.getClientApplicationName(), (Collection)filterObject);
         case 10:
            return BeanPredicateUtil.startsWith(this.getClientApplicationName(), (String)filterObject);
         case 11:
            return BeanPredicateUtil.endsWith(this.getClientApplicationName(), (String)filterObject);
         case 12:
            return BeanPredicateUtil.contains(this.getClientApplicationName(), (String)filterObject);
         case 13:
            return BeanPredicateUtil.notContains(this.getClientApplicationName(), (String)filterObject);
         }
      } else if("CREATION_DATE".equals(fieldName)) {
         // Date columns cast ordering filters to Timestamp and accept no substring codes, so code
         // 12 on CREATION_DATE returns false.
         switch(filterOption) {
         case 0:
            return BeanPredicateUtil.equal(this.getCreationDate(), filterObject);
         case 1:
            return BeanPredicateUtil.notEqual(this.getCreationDate(), filterObject);
         case 4:
            return BeanPredicateUtil.greaterThanOrEqual(this.getCreationDate(), (Timestamp)filterObject);
         case 5:
            return BeanPredicateUtil.greaterThan(this.getCreationDate(), (Timestamp)filterObject);
         case 6:
            return BeanPredicateUtil.lessThanOrEqual(this.getCreationDate(), (Timestamp)filterObject);
         case 7:
            return BeanPredicateUtil.lessThan(this.getCreationDate(), (Timestamp)filterObject);
         case 8:
            return BeanPredicateUtil.in(this.getCreationDate(), (Collection)filterObject);
         case 9:
            return BeanPredicateUtil.notIn(this.getCreationDate(), (Collection)filterObject);
         }
      } else if("DEPLOYED_DATE".equals(fieldName)) {
         switch(filterOption) {
         case 0:
            return BeanPredicateUtil.equal(this.getDeployedDate(), filterObject);
         case 1:
            return BeanPredicateUtil.notEqual(this.getDeployedDate(), filterObject);
         case 4:
            return BeanPredicateUtil.greaterThanOrEqual(this.getDeployedDate(), (Timestamp)filterObject);
         case 5:
            return BeanPredicateUtil.greaterThan(this.getDeployedDate(), (Timestamp)filterObject);
         case 6:
            return BeanPredicateUtil.lessThanOrEqual(this.getDeployedDate(), (Timestamp)filterObject);
         case 7:
            return BeanPredicateUtil.lessThan(this.getDeployedDate(), (Timestamp)filterObject);
         case 8:
            return BeanPredicateUtil.in(this.getDeployedDate(), (Collection)filterObject);
         case 9:
            return BeanPredicateUtil.notIn(this.getDeployedDate(), (Collection)filterObject);
         }
      } else if("CREATED_BY".equals(fieldName)) {
         switch(filterOption) {
         case 0:
            return BeanPredicateUtil.equal(this.getCreatedBy(), filterObject);
         case 1:
            return BeanPredicateUtil.notEqual(this.getCreatedBy(), filterObject);
         case 4:
            return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedBy(), (Long)filterObject);
         case 5:
            return BeanPredicateUtil.greaterThan(this.getCreatedBy(), (Long)filterObject);
         case 6:
            return BeanPredicateUtil.lessThanOrEqual(this.getCreatedBy(), (Long)filterObject);
         case 7:
            return BeanPredicateUtil.lessThan(this.getCreatedBy(), (Long)filterObject);
         case 8:
            return BeanPredicateUtil.in(this.getCreatedBy(), (Collection)filterObject);
         case 9:
            return BeanPredicateUtil.notIn(this.getCreatedBy(), (Collection)filterObject);
         }
      } else if("DEPLOYED_BY".equals(fieldName)) {
         switch(filterOption) {
         case 0:
            return BeanPredicateUtil.equal(this.getDeployedBy(), filterObject);
         case 1:
            return BeanPredicateUtil.notEqual(this.getDeployedBy(), filterObject);
         case 4:
            return BeanPredicateUtil.greaterThanOrEqual(this.getDeployedBy(), (Long)filterObject);
         case 5:
            return BeanPredicateUtil.greaterThan(this.getDeployedBy(), (Long)filterObject);
         case 6:
            return BeanPredicateUtil.lessThanOrEqual(this.getDeployedBy(), (Long)filterObject);
         case 7:
            return BeanPredicateUtil.lessThan(this.getDeployedBy(), (Long)filterObject);
         case 8:
            return BeanPredicateUtil.in(this.getDeployedBy(), (Collection)filterObject);
         case 9:
            return BeanPredicateUtil.notIn(this.getDeployedBy(), (Collection)filterObject);
         }
      } else if("LOG".equals(fieldName)) {
         // LOG is a text column and handles the same codes as TITLE.
         switch(filterOption) {
         case 0:
            return BeanPredicateUtil.equal(this.getLog(), filterObject);
         case 1:
            return BeanPredicateUtil.notEqual(this.getLog(), filterObject);
         case 4:
            return BeanPredicateUtil.greaterThanOrEqual(this.getLog(), (String)filterObject);
         case 5:
            return BeanPredicateUtil.greaterThan(this.getLog(), (String)filterObject);
         case 6:
            return BeanPredicateUtil.lessThanOrEqual(this.getLog(), (String)filterObject);
         case 7:
            return BeanPredicateUtil.lessThan(this.getLog(), (String)filterObject);
         case 8:
            return BeanPredicateUtil.in(this.getLog(), (Collection)filterObject);
         case 9:
            return BeanPredicateUtil.notIn(this.getLog(), (Collection)filterObject);
         case 10:
            return BeanPredicateUtil.startsWith(this.getLog(), (String)filterObject);
         case 11:
            return BeanPredicateUtil.endsWith(this.getLog(), (String)filterObject);
         case 12:
            return BeanPredicateUtil.contains(this.getLog(), (String)filterObject);
         case 13:
            return BeanPredicateUtil.notContains(this.getLog(), (String)filterObject);
         }
      }

      // Reached for an unknown field name, or for a code the column does not handle, such as 2 or
      // 3 for any column.
      return false;
   }

   /**
    * Two Patch objects are equal when their PATCH_ID values are equal or both null; all other
    * columns are ignored. The instanceof test accepts subclasses, unlike PatchEntityKey's exact
    * class test.
    */
   public boolean equals(Object obj) {
      if(obj == null) {
         return false;
      } else if(this == obj) {
         return true;
      } else if(!(obj instanceof Patch)) {
         return false;
      } else {
         Patch passedPatch = (Patch)obj;
         boolean isPassedPatchIdNull = passedPatch.getPatchId() == null;
         boolean isThisPatchIdNull = this.patchId == null;
         // If both ids are set, they are compared with Long.equals. If exactly one is null, the
         // objects are unequal. If both are null, they are equal, so two patches without ids count
         // as the same.
         if(!isPassedPatchIdNull && !isThisPatchIdNull) {
            if(!passedPatch.getPatchId().equals(this.patchId)) {
               return false;
            }
         } else if(isPassedPatchIdNull != isThisPatchIdNull) {
            return false;
         }

         return true;
      }
   }

   /**
    * Computes the hash once and caches it. Starting from -1, it adds the Long hash of patchId, so
    * id 5 yields -1 + 5 = 4. With a null id, or an id whose hash is 0, the field stays -1; the
    * check then repeats on each call and still returns -1.
    */
   public int hashCode() {
      if(this.hashCode == -1) {
         if(this.patchId != null) {
            this.hashCode += this.patchId.hashCode();
         }
      }

      return this.hashCode;
   }

   /**
    * Produces text such as Patch={PATCH_ID=5,TITLE=...,LOG=...}. Null values print as the word
    * null, and commas or braces inside values are not escaped.
    */
   public String toString() {
      String equal = "=";
      String comma = ",";
      StringBuilder sb = new StringBuilder();
      sb.append(this.getTableNameInDataBase());
      sb.append(equal);
      sb.append("{");
      sb.append("PATCH_ID").append(equal).append(this.getPatchId());
      sb.append(comma);
      sb.append("TITLE").append(equal).append(this.getTitle());
      sb.append(comma);
      sb.append("DESCRIPTION").append(equal).append(this.getDescription());
      sb.append(comma);
      sb.append("PACKAGE_VERSION_ID").append(equal).append(this.getPackageVersionId());
      sb.append(comma);
      sb.append("STATUS").append(equal).append(this.getStatus());
      sb.append(comma);
      sb.append("CLIENT_ID").append(equal).append(this.getClientId());
      sb.append(comma);
      sb.append("CLIENT_APPLICATION_ID").append(equal).append(this.getClientApplicationId());
      sb.append(comma);
      sb.append("CLIENT_APPLICATION_NAME").append(equal).append(this.getClientApplicationName());
      sb.append(comma);
      sb.append("CREATION_DATE").append(equal).append(this.getCreationDate());
      sb.append(comma);
      sb.append("DEPLOYED_DATE").append(equal).append(this.getDeployedDate());
      sb.append(comma);
      sb.append("CREATED_BY").append(equal).append(this.getCreatedBy());
      sb.append(comma);
      sb.append("DEPLOYED_BY").append(equal).append(this.getDeployedBy());
      sb.append(comma);
      sb.append("LOG").append(equal).append(this.getLog());
      sb.append("}");
      return sb.toString();
   }

   /**
    * Writes the thirteen columns in a fixed order, each as a marker byte and then its value: 112
    * alone for null, or 115 followed by the value. Longs go through writeLong, Strings through
    * writeUTF and Timestamps through writeObject. parentDataSet, the beans and the hash cache are
    * not written. readExternal reads the same order, so a column change needs both methods changed
    * in step.
    */
   public void writeExternal(ObjectOutput objectOutput) throws IOException {
      if(this.patchId == null) {
         objectOutput.writeByte(112);
      } else {
         objectOutput.writeByte(115);
         objectOutput.writeLong(this.patchId.longValue());
      }

      if(this.title == null) {
         objectOutput.writeByte(112);
      } else {
         objectOutput.writeByte(115);
         // writeUTF throws UTFDataFormatException when the encoded string exceeds 65535 bytes,
         // which bounds every text column sent this way.
         objectOutput.writeUTF(this.title);
      }

      if(this.description == null) {
         objectOutput.writeByte(112);
      } else {
         objectOutput.writeByte(115);
         objectOutput.writeUTF(this.description);
      }

      if(this.packageVersionId == null) {
         objectOutput.writeByte(112);
      } else {
         objectOutput.writeByte(115);
         objectOutput.writeLong(this.packageVersionId.longValue());
      }

      if(this.status == null) {
         objectOutput.writeByte(112);
      } else {
         objectOutput.writeByte(115);
         objectOutput.writeUTF(this.status);
      }

      if(this.clientId == null) {
         objectOutput.writeByte(112);
      } else {
         objectOutput.writeByte(115);
         objectOutput.writeLong(this.clientId.longValue());
      }

      if(this.clientApplicationId == null) {
         objectOutput.writeByte(112);
      } else {
         objectOutput.writeByte(115);
         objectOutput.writeLong(this.clientApplicationId.longValue());
      }

      if(this.clientApplicationName == null) {
         objectOutput.writeByte(112);
      } else {
         objectOutput.writeByte(115);
         objectOutput.writeUTF(this.clientApplicationName);
      }

      if(this.creationDate == null) {
         objectOutput.writeByte(112);
      } else {
         objectOutput.writeByte(115);
         // The Timestamp goes through the object stream as a whole object, so reading it back
         // needs readObject and a cast.
         objectOutput.writeObject(this.creationDate);
      }

      if(this.deployedDate == null) {
         objectOutput.writeByte(112);
      } else {
         objectOutput.writeByte(115);
         objectOutput.writeObject(this.deployedDate);
      }

      if(this.createdBy == null) {
         objectOutput.writeByte(112);
      } else {
         objectOutput.writeByte(115);
         objectOutput.writeLong(this.createdBy.longValue());
      }

      if(this.deployedBy == null) {
         objectOutput.writeByte(112);
      } else {
         objectOutput.writeByte(115);
         objectOutput.writeLong(this.deployedBy.longValue());
      }

      if(this.log == null) {
         objectOutput.writeByte(112);
      } else {
         objectOutput.writeByte(115);
         objectOutput.writeUTF(this.log);
      }

   }

   /**
    * Reads the layout that writeExternal produces, in the same order. Any marker other than 112
    * counts as a present value, so only 112 means null. A null field keeps the value it had, which
    * is null for an instance built by the no-argument constructor.
    */
   public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
      byte checkFlag = objectInput.readByte();
      if(checkFlag != 112) {
         this.patchId = Long.valueOf(objectInput.readLong());
      }

      checkFlag = objectInput.readByte();
      // Each read must consume exactly what the matching write produced; otherwise every later
      // field is read from the wrong bytes.
      if(checkFlag != 112) {
         this.title = objectInput.readUTF();
      }

      checkFlag = objectInput.readByte();
      if(checkFlag != 112) {
         this.description = objectInput.readUTF();
      }

      checkFlag = objectInput.readByte();
      if(checkFlag != 112) {
         this.packageVersionId = Long.valueOf(objectInput.readLong());
      }

      checkFlag = objectInput.readByte();
      if(checkFlag != 112) {
         this.status = objectInput.readUTF();
      }

      checkFlag = objectInput.readByte();
      if(checkFlag != 112) {
         this.clientId = Long.valueOf(objectInput.readLong());
      }

      checkFlag = objectInput.readByte();
      if(checkFlag != 112) {
         this.clientApplicationId = Long.valueOf(objectInput.readLong());
      }

      checkFlag = objectInput.readByte();
      if(checkFlag != 112) {
         this.clientApplicationName = objectInput.readUTF();
      }

      checkFlag = objectInput.readByte();
      if(checkFlag != 112) {
         // readObject may throw ClassNotFoundException, which this method declares. The result is
         // cast to Timestamp.
         this.creationDate = (Timestamp)objectInput.readObject();
      }

      checkFlag = objectInput.readByte();
      if(checkFlag != 112) {
         this.deployedDate = (Timestamp)objectInput.readObject();
      }

      checkFlag = objectInput.readByte();
      if(checkFlag != 112) {
         this.createdBy = Long.valueOf(objectInput.readLong());
      }

      checkFlag = objectInput.readByte();
      if(checkFlag != 112) {
         this.deployedBy = Long.valueOf(objectInput.readLong());
      }

      checkFlag = objectInput.readByte();
      if(checkFlag != 112) {
         this.log = objectInput.readUTF();
      }

   }

   /**
    * Each factory pairs the table, a column and an operator code into a BeanPredicate. Code 0 here
    * is the one evaluate treats as equality, so a predicate built here and evaluate agree on its
    * meaning.
    */
   public static BeanPredicate patchIdEqual(Long patchId) {
      return new BeanPredicate("Patch", "PATCH_ID", patchId, 0);
   }

   public static BeanPredicate patchIdGreaterThanOrEqual(Long patchId) {
      return new BeanPredicate("Patch", "PATCH_ID", patchId, 4);
   }

   public static BeanPredicate patchIdGreaterThan(Long patchId) {
      return new BeanPredicate("Patch", "PATCH_ID", patchId, 5);
   }

   /**
    * In-list factories take a List with code 8. evaluate casts the filter to Collection for codes
    * 8 and 9, and a List passes that cast.
    */
   public static BeanPredicate patchIdIn(List<Long> patchId) {
      return new BeanPredicate("Patch", "PATCH_ID", patchId, 8);
   }

   public static BeanPredicate patchIdLessThanOrEqual(Long patchId) {
      return new BeanPredicate("Patch", "PATCH_ID", patchId, 6);
   }

   public static BeanPredicate patchIdLessThan(Long patchId) {
      return new BeanPredicate("Patch", "PATCH_ID", patchId, 7);
   }

   public static BeanPredicate patchIdNotEqual(Long patchId) {
      return new BeanPredicate("Patch", "PATCH_ID", patchId, 1);
   }

   public static BeanPredicate patchIdNotIn(List<Long> patchId) {
      return new BeanPredicate("Patch", "PATCH_ID", patchId, 9);
   }

   /**
    * Text columns get the substring codes 12 contains, 11 endsWith, 13 notContains and 10
    * startsWith. The numeric and date columns have no such factories.
    */
   public static BeanPredicate titleContains(String title) {
      return new BeanPredicate("Patch", "TITLE", title, 12);
   }

   public static BeanPredicate titleEndsWith(String title) {
      return new BeanPredicate("Patch", "TITLE", title, 11);
   }

   public static BeanPredicate titleNotContains(String title) {
      return new BeanPredicate("Patch", "TITLE", title, 13);
   }

   public static BeanPredicate titleStartsWith(String title) {
      return new BeanPredicate("Patch", "TITLE", title, 10);
   }

   public static BeanPredicate titleEqual(String title) {
      return new BeanPredicate("Patch", "TITLE", title, 0);
   }

   public static BeanPredicate titleIn(List<String> title) {
      return new BeanPredicate("Patch", "TITLE", title, 8);
   }

   public static BeanPredicate titleNotEqual(String title) {
      return new BeanPredicate("Patch", "TITLE", title, 1);
   }

   public static BeanPredicate titleNotIn(List<String> title) {
      return new BeanPredicate("Patch", "TITLE", title, 9);
   }

   public static BeanPredicate descriptionContains(String description) {
      return new BeanPredicate("Patch", "DESCRIPTION", description, 12);
   }

   public static BeanPredicate descriptionEndsWith(String description) {
      return new BeanPredicate("Patch", "DESCRIPTION", description, 11);
   }

   public static BeanPredicate descriptionNotContains(String description) {
      return new BeanPredicate("Patch", "DESCRIPTION", description, 13);
   }

   public static BeanPredicate descriptionStartsWith(String description) {
      return new BeanPredicate("Patch", "DESCRIPTION", description, 10);
   }

   public static BeanPredicate descriptionEqual(String description) {
      return new BeanPredicate("Patch", "DESCRIPTION", description, 0);
   }

   public static BeanPredicate descriptionIn(List<String> description) {
      return new BeanPredicate("Patch", "DESCRIPTION", description, 8);
   }

   public static BeanPredicate descriptionNotEqual(String description) {
      return new BeanPredicate("Patch", "DESCRIPTION", description, 1);
   }

   public static BeanPredicate descriptionNotIn(List<String> description) {
      return new BeanPredicate("Patch", "DESCRIPTION", description, 9);
   }

   /**
    * These PACKAGE_VERSION_ID filters compare the stored id only, not the resolved
    * packageVersionIdBean.
    */
   public static BeanPredicate packageVersionIdEqual(Long packageVersionId) {
      return new BeanPredicate("Patch", "PACKAGE_VERSION_ID", packageVersionId, 0);
   }

   public static BeanPredicate packageVersionIdGreaterThanOrEqual(Long packageVersionId) {
      return new BeanPredicate("Patch", "PACKAGE_VERSION_ID", packageVersionId, 4);
   }

   public static BeanPredicate packageVersionIdGreaterThan(Long packageVersionId) {
      return new BeanPredicate("Patch", "PACKAGE_VERSION_ID", packageVersionId, 5);
   }

   public static BeanPredicate packageVersionIdIn(List<Long> packageVersionId) {
      return new BeanPredicate("Patch", "PACKAGE_VERSION_ID", packageVersionId, 8);
   }

   public static BeanPredicate packageVersionIdLessThanOrEqual(Long packageVersionId) {
      return new BeanPredicate("Patch", "PACKAGE_VERSION_ID", packageVersionId, 6);
   }

   public static BeanPredicate packageVersionIdLessThan(Long packageVersionId) {
      return new BeanPredicate("Patch", "PACKAGE_VERSION_ID", packageVersionId, 7);
   }

   public static BeanPredicate packageVersionIdNotEqual(Long packageVersionId) {
      return new BeanPredicate("Patch", "PACKAGE_VERSION_ID", packageVersionId, 1);
   }

   public static BeanPredicate packageVersionIdNotIn(List<Long> packageVersionId) {
      return new BeanPredicate("Patch", "PACKAGE_VERSION_ID", packageVersionId, 9);
   }

   public static BeanPredicate statusContains(String status) {
      return new BeanPredicate("Patch", "STATUS", status, 12);
   }

   public static BeanPredicate statusEndsWith(String status) {
      return new BeanPredicate("Patch", "STATUS", status, 11);
   }

   public static BeanPredicate statusNotContains(String status) {
      return new BeanPredicate("Patch", "STATUS", status, 13);
   }

   public static BeanPredicate statusStartsWith(String status) {
      return new BeanPredicate("Patch", "STATUS", status, 10);
   }

   public static BeanPredicate statusEqual(String status) {
      return new BeanPredicate("Patch", "STATUS", status, 0);
   }

   public static BeanPredicate statusIn(List<String> status) {
      return new BeanPredicate("Patch", "STATUS", status, 8);
   }

   public static BeanPredicate statusNotEqual(String status) {
      return new BeanPredicate("Patch", "STATUS", status, 1);
   }

   public static BeanPredicate statusNotIn(List<String> status) {
      return new BeanPredicate("Patch", "STATUS", status, 9);
   }

   /**
    * CLIENT_ID factories only feed filtering; no join builder below covers this column.
    */
   public static BeanPredicate clientIdEqual(Long clientId) {
      return new BeanPredicate("Patch", "CLIENT_ID", clientId, 0);
   }

   public static BeanPredicate clientIdGreaterThanOrEqual(Long clientId) {
      return new BeanPredicate("Patch", "CLIENT_ID", clientId, 4);
   }

   public static BeanPredicate clientIdGreaterThan(Long clientId) {
      return new BeanPredicate("Patch", "CLIENT_ID", clientId, 5);
   }

   public static BeanPredicate clientIdIn(List<Long> clientId) {
      return new BeanPredicate("Patch", "CLIENT_ID", clientId, 8);
   }

   public static BeanPredicate clientIdLessThanOrEqual(Long clientId) {
      return new BeanPredicate("Patch", "CLIENT_ID", clientId, 6);
   }

   public static BeanPredicate clientIdLessThan(Long clientId) {
      return new BeanPredicate("Patch", "CLIENT_ID", clientId, 7);
   }

   public static BeanPredicate clientIdNotEqual(Long clientId) {
      return new BeanPredicate("Patch", "CLIENT_ID", clientId, 1);
   }

   public static BeanPredicate clientIdNotIn(List<Long> clientId) {
      return new BeanPredicate("Patch", "CLIENT_ID", clientId, 9);
   }

   /**
    * The client application is stored both as an id and as a name, in separate columns with
    * separate filters.
    */
   public static BeanPredicate clientApplicationIdEqual(Long clientApplicationId) {
      return new BeanPredicate("Patch", "CLIENT_APPLICATION_ID", clientApplicationId, 0);
   }

   public static BeanPredicate clientApplicationIdGreaterThanOrEqual(Long clientApplicationId) {
      return new BeanPredicate("Patch", "CLIENT_APPLICATION_ID", clientApplicationId, 4);
   }

   public static BeanPredicate clientApplicationIdGreaterThan(Long clientApplicationId) {
      return new BeanPredicate("Patch", "CLIENT_APPLICATION_ID", clientApplicationId, 5);
   }

   public static BeanPredicate clientApplicationIdIn(List<Long> clientApplicationId) {
      return new BeanPredicate("Patch", "CLIENT_APPLICATION_ID", clientApplicationId, 8);
   }

   public static BeanPredicate clientApplicationIdLessThanOrEqual(Long clientApplicationId) {
      return new BeanPredicate("Patch", "CLIENT_APPLICATION_ID", clientApplicationId, 6);
   }

   public static BeanPredicate clientApplicationIdLessThan(Long clientApplicationId) {
      return new BeanPredicate("Patch", "CLIENT_APPLICATION_ID", clientApplicationId, 7);
   }

   public static BeanPredicate clientApplicationIdNotEqual(Long clientApplicationId) {
      return new BeanPredicate("Patch", "CLIENT_APPLICATION_ID", clientApplicationId, 1);
   }

   public static BeanPredicate clientApplicationIdNotIn(List<Long> clientApplicationId) {
      return new BeanPredicate("Patch", "CLIENT_APPLICATION_ID", clientApplicationId, 9);
   }

   /**
    * Name filters work on the stored CLIENT_APPLICATION_NAME text alone, with the full set of
    * eight text operators.
    */
   public static BeanPredicate clientApplicationNameContains(String clientApplicationName) {
      return new BeanPredicate("Patch", "CLIENT_APPLICATION_NAME", clientApplicationName, 12);
   }

   public static BeanPredicate clientApplicationNameEndsWith(String clientApplicationName) {
      return new BeanPredicate("Patch", "CLIENT_APPLICATION_NAME", clientApplicationName, 11);
   }

   public static BeanPredicate clientApplicationNameNotContains(String clientApplicationName) {
      return new BeanPredicate("Patch", "CLIENT_APPLICATION_NAME", clientApplicationName, 13);
   }

   public static BeanPredicate clientApplicationNameStartsWith(String clientApplicationName) {
      return new BeanPredicate("Patch", "CLIENT_APPLICATION_NAME", clientApplicationName, 10);
   }

   public static BeanPredicate clientApplicationNameEqual(String clientApplicationName) {
      return new BeanPredicate("Patch", "CLIENT_APPLICATION_NAME", clientApplicationName, 0);
   }

   public static BeanPredicate clientApplicationNameIn(List<String> clientApplicationName) {
      return new BeanPredicate("Patch", "CLIENT_APPLICATION_NAME", clientApplicationName, 8);
   }

   public static BeanPredicate clientApplicationNameNotEqual(String clientApplicationName) {
      return new BeanPredicate("Patch", "CLIENT_APPLICATION_NAME", clientApplicationName, 1);
   }

   public static BeanPredicate clientApplicationNameNotIn(List<String> clientApplicationName) {
      return new BeanPredicate("Patch", "CLIENT_APPLICATION_NAME", clientApplicationName, 9);
   }

   /**
    * Date factories take java.sql.Timestamp values, matching the cast evaluate applies for codes 4
    * to 7.
    */
   public static BeanPredicate creationDateEqual(Timestamp creationDate) {
      return new BeanPredicate("Patch", "CREATION_DATE", creationDate, 0);
   }

   public static BeanPredicate creationDateGreaterThanOrEqual(Timestamp creationDate) {
      return new BeanPredicate("Patch", "CREATION_DATE", creationDate, 4);
   }

   public static BeanPredicate creationDateGreaterThan(Timestamp creationDate) {
      return new BeanPredicate("Patch", "CREATION_DATE", creationDate, 5);
   }

   public static BeanPredicate creationDateIn(List<Timestamp> creationDate) {
      return new BeanPredicate("Patch", "CREATION_DATE", creationDate, 8);
   }

   public static BeanPredicate creationDateLessThanOrEqual(Timestamp creationDate) {
      return new BeanPredicate("Patch", "CREATION_DATE", creationDate, 6);
   }

   public static BeanPredicate creationDateLessThan(Timestamp creationDate) {
      return new BeanPredicate("Patch", "CREATION_DATE", creationDate, 7);
   }

   public static BeanPredicate creationDateNotEqual(Timestamp creationDate) {
      return new BeanPredicate("Patch", "CREATION_DATE", creationDate, 1);
   }

   public static BeanPredicate creationDateNotIn(List<Timestamp> creationDate) {
      return new BeanPredicate("Patch", "CREATION_DATE", creationDate, 9);
   }

   /**
    * DEPLOYED_DATE has the same eight operators as CREATION_DATE.
    */
   public static BeanPredicate deployedDateEqual(Timestamp deployedDate) {
      return new BeanPredicate("Patch", "DEPLOYED_DATE", deployedDate, 0);
   }

   public static BeanPredicate deployedDateGreaterThanOrEqual(Timestamp deployedDate) {
      return new BeanPredicate("Patch", "DEPLOYED_DATE", deployedDate, 4);
   }

   public static BeanPredicate deployedDateGreaterThan(Timestamp deployedDate) {
      return new BeanPredicate("Patch", "DEPLOYED_DATE", deployedDate, 5);
   }

   public static BeanPredicate deployedDateIn(List<Timestamp> deployedDate) {
      return new BeanPredicate("Patch", "DEPLOYED_DATE", deployedDate, 8);
   }

   public static BeanPredicate deployedDateLessThanOrEqual(Timestamp deployedDate) {
      return new BeanPredicate("Patch", "DEPLOYED_DATE", deployedDate, 6);
   }

   public static BeanPredicate deployedDateLessThan(Timestamp deployedDate) {
      return new BeanPredicate("Patch", "DEPLOYED_DATE", deployedDate, 7);
   }

   public static BeanPredicate deployedDateNotEqual(Timestamp deployedDate) {
      return new BeanPredicate("Patch", "DEPLOYED_DATE", deployedDate, 1);
   }

   public static BeanPredicate deployedDateNotIn(List<Timestamp> deployedDate) {
      return new BeanPredicate("Patch", "DEPLOYED_DATE", deployedDate, 9);
   }

   /**
    * CREATED_BY filters compare the stored user id, not the resolved createdByBean.
    */
   public static BeanPredicate createdByEqual(Long createdBy) {
      return new BeanPredicate("Patch", "CREATED_BY", createdBy, 0);
   }

   public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy) {
      return new BeanPredicate("Patch", "CREATED_BY", createdBy, 4);
   }

   public static BeanPredicate createdByGreaterThan(Long createdBy) {
      return new BeanPredicate("Patch", "CREATED_BY", createdBy, 5);
   }

   public static BeanPredicate createdByIn(List<Long> createdBy) {
      return new BeanPredicate("Patch", "CREATED_BY", createdBy, 8);
   }

   public static BeanPredicate createdByLessThanOrEqual(Long createdBy) {
      return new BeanPredicate("Patch", "CREATED_BY", createdBy, 6);
   }

   public static BeanPredicate createdByLessThan(Long createdBy) {
      return new BeanPredicate("Patch", "CREATED_BY", createdBy, 7);
   }

   public static BeanPredicate createdByNotEqual(Long createdBy) {
      return new BeanPredicate("Patch", "CREATED_BY", createdBy, 1);
   }

   public static BeanPredicate createdByNotIn(List<Long> createdBy) {
      return new BeanPredicate("Patch", "CREATED_BY", createdBy, 9);
   }

   /**
    * DEPLOYED_BY is filtered by id alone; updateRelations resolves no entity for it.
    */
   public static BeanPredicate deployedByEqual(Long deployedBy) {
      return new BeanPredicate("Patch", "DEPLOYED_BY", deployedBy, 0);
   }

   public static BeanPredicate deployedByGreaterThanOrEqual(Long deployedBy) {
      return new BeanPredicate("Patch", "DEPLOYED_BY", deployedBy, 4);
   }

   public static BeanPredicate deployedByGreaterThan(Long deployedBy) {
      return new BeanPredicate("Patch", "DEPLOYED_BY", deployedBy, 5);
   }

   public static BeanPredicate deployedByIn(List<Long> deployedBy) {
      return new BeanPredicate("Patch", "DEPLOYED_BY", deployedBy, 8);
   }

   public static BeanPredicate deployedByLessThanOrEqual(Long deployedBy) {
      return new BeanPredicate("Patch", "DEPLOYED_BY", deployedBy, 6);
   }

   public static BeanPredicate deployedByLessThan(Long deployedBy) {
      return new BeanPredicate("Patch", "DEPLOYED_BY", deployedBy, 7);
   }

   public static BeanPredicate deployedByNotEqual(Long deployedBy) {
      return new BeanPredicate("Patch", "DEPLOYED_BY", deployedBy, 1);
   }

   public static BeanPredicate deployedByNotIn(List<Long> deployedBy) {
      return new BeanPredicate("Patch", "DEPLOYED_BY", deployedBy, 9);
   }

   /**
    * LOG is a text column like TITLE, so it has the full set of eight text operators.
    */
   public static BeanPredicate logContains(String log) {
      return new BeanPredicate("Patch", "LOG", log, 12);
   }

   public static BeanPredicate logEndsWith(String log) {
      return new BeanPredicate("Patch", "LOG", log, 11);
   }

   public static BeanPredicate logNotContains(String log) {
      return new BeanPredicate("Patch", "LOG", log, 13);
   }

   public static BeanPredicate logStartsWith(String log) {
      return new BeanPredicate("Patch", "LOG", log, 10);
   }

   public static BeanPredicate logEqual(String log) {
      return new BeanPredicate("Patch", "LOG", log, 0);
   }

   public static BeanPredicate logIn(List<String> log) {
      return new BeanPredicate("Patch", "LOG", log, 8);
   }

   public static BeanPredicate logNotEqual(String log) {
      return new BeanPredicate("Patch", "LOG", log, 1);
   }

   public static BeanPredicate logNotIn(List<String> log) {
      return new BeanPredicate("Patch", "LOG", log, 9);
   }

   /**
    * Join with Package_Versions as the base table and Patch as the referencing table, matching
    * PACKAGE_VERSION_ID on both sides. joinType is passed through unchanged.
    */
   public static Join getPackageVersionIdJoin(int joinType) {
      String[] baseColumns = new String[]{"PACKAGE_VERSION_ID"};
      String[] refColumns = new String[]{"PACKAGE_VERSION_ID"};
      return new Join("Package_Versions", "Patch", baseColumns, refColumns, joinType);
   }

   /**
    * Same column pair with the roles swapped, so Patch is the base table.
    */
   public static Join getReversedPackageVersionIdJoin(int joinType) {
      String[] refColumns = new String[]{"PACKAGE_VERSION_ID"};
      String[] baseColumns = new String[]{"PACKAGE_VERSION_ID"};
      return new Join("Patch", "Package_Versions", baseColumns, refColumns, joinType);
   }

   /**
    * Aliased form of the join. A null or empty alias falls back to the bare table name, so passing
    * "" for both gives the same tables as the unaliased overload.
    */
   public static Join getPackageVersionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
      String[] baseColumns = new String[]{"PACKAGE_VERSION_ID"};
      String[] refColumns = new String[]{"PACKAGE_VERSION_ID"};
      Table baseTable = null;
      Table refTable = null;
      baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("Package_Versions", baseTableAlias):new Table("Package_Versions");
      refTable = refTableAlias != null && !refTableAlias.isEmpty()?new Table("Patch", refTableAlias):new Table("Patch");
      return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
   }

   /**
    * Here baseTableAlias names the Patch side and refTableAlias the Package_Versions side, the
    * opposite of the unreversed overload.
    */
   public static Join getReversedPackageVersionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
      String[] refColumns = new String[]{"PACKAGE_VERSION_ID"};
      String[] baseColumns = new String[]{"PACKAGE_VERSION_ID"};
      Table refTable = null;
      Table baseTable = null;
      refTable = refTableAlias != null && !refTableAlias.isEmpty()?new Table("Package_Versions", refTableAlias):new Table("Package_Versions");
      baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("Patch", baseTableAlias):new Table("Patch");
      return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
   }

   /**
    * Links MyUsers.USER_ID to Patch.CREATED_BY, the same pairing updateRelations uses to resolve
    * createdByBean. Unlike the package version join, the column names on the two sides differ.
    */
   public static Join getCreatedByJoin(int joinType) {
      String[] baseColumns = new String[]{"USER_ID"};
      String[] refColumns = new String[]{"CREATED_BY"};
      return new Join("MyUsers", "Patch", baseColumns, refColumns, joinType);
   }

   /**
    * Reversed form: Patch.CREATED_BY is the base column and MyUsers.USER_ID the referenced one.
    */
   public static Join getReversedCreatedByJoin(int joinType) {
      String[] refColumns = new String[]{"USER_ID"};
      String[] baseColumns = new String[]{"CREATED_BY"};
      return new Join("Patch", "MyUsers", baseColumns, refColumns, joinType);
   }

   /**
    * Aliases follow the same rule as the package version overload: null or empty means the bare
    * table, with baseTableAlias on MyUsers.
    */
   public static Join getCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias) {
      String[] baseColumns = new String[]{"USER_ID"};
      String[] refColumns = new String[]{"CREATED_BY"};
      Table baseTable = null;
      Table refTable = null;
      baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("MyUsers", baseTableAlias):new Table("MyUsers");
      refTable = refTableAlias != null && !refTableAlias.isEmpty()?new Table("Patch", refTableAlias):new Table("Patch");
      return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
   }

   /**
    * baseTableAlias applies to Patch and refTableAlias to MyUsers, matching the swapped roles of
    * the reversed join.
    */
   public static Join getReversedCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias) {
      String[] refColumns = new String[]{"USER_ID"};
      String[] baseColumns = new String[]{"CREATED_BY"};
      Table refTable = null;
      Table baseTable = null;
      refTable = refTableAlias != null && !refTableAlias.isEmpty()?new Table("MyUsers", refTableAlias):new Table("MyUsers");
      baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("Patch", baseTableAlias):new Table("Patch");
      return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
   }
}
