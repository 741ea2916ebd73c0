/*
 * Represents one row of the Hotfix_Stacked_Version_Merge_Progress table as a mutable bean: a Long
 * primary key, two Long foreign keys pointing at Deployment_App_Version and Hotfix_App_Version
 * rows, and two Integer columns. Values arrive through update, from either a persistence Row read
 * by column name or a positional EntityRow, after which updateRelations uses the owning
 * EntityDataSet to turn the two foreign keys into bean references and record them in its relation
 * index. Identity in equals, hashCode, getPrimaryKey and the key criteria and predicate rests on
 * the primary key alone. Static factories build BeanPredicate filters and Join descriptions whose
 * operator codes match the ones evaluate applies in memory, and writeExternal/readExternal give a
 * compact null-aware binary form of the five column values.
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
 * Only the five column fields travel through copying and serialization; the cached hash, the
 * parent data set and the two resolved beans are per-instance state that must be rebuilt (hashCode
 * recomputes lazily, updateRelations re-resolves beans once a parent data set is set).
 */
public class Hotfix_Stacked_Version_Merge_Progress implements Entity, Externalizable
{
   /**
    * Java serialization compares this value when reading a stream, so streams written under a
    * different value are rejected before readExternal runs.
    */
   static final long serialVersionUID = 1787769494L;
   /**
    * Lazy hash cache; -1 means not yet computed, and every constructor resets it so a copy never
    * inherits a stale value.
    */
   private int hashCode = -1;
   /**
    * Owning data set used by updateRelations for both foreign-key lookups; it is not serialized,
    * so an object built by readExternal has none until setParentDataSet is called.
    */
   private EntityDataSet parentDataSet;
   
   /**
    * Public no-arg constructor needed by Externalizable: deserialization creates the object here
    * and readExternal then fills the fields, which start as null.
    */
   public Hotfix_Stacked_Version_Merge_Progress()
   {
      this.hashCode = -1;
   }
   
   /**
    * Binds the new, empty bean to its data set; columns stay null until update or the setters fill
    * them.
    */
   public Hotfix_Stacked_Version_Merge_Progress(EntityDataSet parentDataSet)
   {
      this.parentDataSet = parentDataSet;
      this.hashCode = -1;
   }
   
   /**
    * Copies the five column values from source but not its resolved beans, so the copy needs its
    * own updateRelations call against the new data set before getStackedVersionIdBean or
    * getHotfixVersionIdBean return anything.
    */
   public Hotfix_Stacked_Version_Merge_Progress(EntityDataSet parentDataSet, Hotfix_Stacked_Version_Merge_Progress source)
   {
      this.parentDataSet = parentDataSet;
      this.hashCode = -1;
      this.hotfixStackedVersionMergeId = source.getHotfixStackedVersionMergeId();
      this.stackedVersionId = source.getStackedVersionId();
      this.hotfixVersionId = source.getHotfixVersionId();
      this.conflictType = source.getConflictType();
      this.status = source.getStatus();
   }
   
   /**
    * Lightweight lookup key holding only the primary-key value, used with
    * EntityDataSet.getEntity(tableName, key) so a row can be found without a full bean.
    */
   public static class HotfixStackedVersionMergeProgressEntityKey implements EntityKey
   {
      private final int hashCode;
      private final long hotfixStackedVersionMergeId;
      /**
       * Takes a primitive long, so callers passing a Long unbox it here; the hash is computed once
       * because the field is final.
       */
      public HotfixStackedVersionMergeProgressEntityKey(long hotfixStackedVersionMergeId)
      {
         this.hotfixStackedVersionMergeId = hotfixStackedVersionMergeId;
         // Long.hashCode of the id, e.g. 5 for id 5L; note this differs from the entity's own
         // hashCode, which for the same id returns 4.
         this.hashCode = Long.hashCode(this.hotfixStackedVersionMergeId);
      }
      @Override
      public boolean equals(Object object)
      {
         if(this == object){
            return true;
         }

         // Uses an exact class comparison, so a key of any other class, subclasses included, is
         // never equal even with the same id.
         if((object == null) || (getClass() != object.getClass())){
            return false;
         }

         HotfixStackedVersionMergeProgressEntityKey passedEntityKey = (HotfixStackedVersionMergeProgressEntityKey)object;
         // Primitive comparison of the ids; two keys with the same id are equal and share the same
         // hash, keeping the equals/hashCode contract.
         if(this.hotfixStackedVersionMergeId != passedEntityKey.hotfixStackedVersionMergeId){
            return false;
         }

         return true;
      }

      @Override
      public int hashCode()
      {
         return this.hashCode;
      }

      @Override
      public String toString()
      {
         // Renders the key as the id in brackets, e.g. "[5]".
         return "["+this.hotfixStackedVersionMergeId+"]";
      }
   }
   
   /**
    * Produces a detached copy bound to the given data set through the copy constructor; the source
    * object is left unchanged.
    */
   public Entity getCopy(EntityDataSet parentDataSet) {
      return new Hotfix_Stacked_Version_Merge_Progress(parentDataSet, this);
   }
   
   /**
    * Fixed table name that update(Row) and update(EntityRow) compare against before accepting any
    * values.
    */
   public String getTableNameInDataBase() {
      return "Hotfix_Stacked_Version_Merge_Progress";
   }
   
   public EntityDataSet getParentDataSet() {
      return this.parentDataSet;
   }
   
   public void setParentDataSet(EntityDataSet parentDataSet) {
      this.parentDataSet = parentDataSet;
   }
   
   /**
    * Builds the key from the boxed id; because the key constructor takes a primitive long, a null
    * id throws NullPointerException during unboxing here.
    */
   public EntityKey getPrimaryKey()
   {
      return new HotfixStackedVersionMergeProgressEntityKey(this.hotfixStackedVersionMergeId);
   }
   
   /**
    * Returns a Row naming only the primary-key column, enough to identify this record without
    * carrying the other four values.
    */
   public Row getRowWithPK()
   {
      Row row = new Row("Hotfix_Stacked_Version_Merge_Progress");
      row.set("HOTFIX_STACKED_VERSION_MERGE_ID", this.hotfixStackedVersionMergeId);
      return row;
   }
   
   /**
    * Builds a criteria on the primary-key column alone, using operator code 0, the same code
    * evaluate treats as equality.
    */
   public Criteria getPrimaryKeyCriteria()
   {
      Criteria pkCriteria = null;
      Column HOTFIX_STACKED_VERSION_MERGE_IDColumn = new Column("Hotfix_Stacked_Version_Merge_Progress", "HOTFIX_STACKED_VERSION_MERGE_ID");
      pkCriteria = new Criteria(HOTFIX_STACKED_VERSION_MERGE_IDColumn, this.hotfixStackedVersionMergeId, 0);
      return pkCriteria;
   }
   /**
    * Single-element list of primary-key column names; getPKColumnDetails returns this shared array
    * itself, so writing into it changes what isPrimaryKey accepts.
    */
   private static String[] pkColumns  = {"HOTFIX_STACKED_VERSION_MERGE_ID"};
   private Long hotfixStackedVersionMergeId;
   private Long stackedVersionId;
   private Long hotfixVersionId;
   private Integer conflictType;
   private Integer status;
   private Deployment_App_Version stackedVersionIdBean;
   private Hotfix_App_Version hotfixVersionIdBean;


   /**
    * Exposes the primary-key column names for callers building lookups generically across entity
    * classes.
    */
   public static String[] getPKColumnDetails()
   {
      return pkColumns;
   }

   /**
    * True only when every given name is a primary-key column;
    * isPrimaryKey("HOTFIX_STACKED_VERSION_MERGE_ID") is true, isPrimaryKey("STATUS") is false, and
    * a call with no arguments is true because the loop never runs.
    */
   public static boolean isPrimaryKey(String... keys)
   {
      for(int i=0; i<keys.length; i++) {
         // ArrayUtils.contains compares with equals, so the match is case-sensitive and a null
         // name returns false.
         if(ArrayUtils.contains(pkColumns, keys[i]) == false) {
            return false;
         }
      }

      return true;
   }

   /**
    * Maps a column name to its current value by string comparison; an unknown name and a known
    * column holding null both return null, so callers cannot tell them apart from the result
    * alone.
    */
   public Object get(String columnName)
   {
      if("HOTFIX_STACKED_VERSION_MERGE_ID".equals(columnName)) {
         return getHotfixStackedVersionMergeId();
      }
      if("STACKED_VERSION_ID".equals(columnName)) {
         return getStackedVersionId();
      }
      if("HOTFIX_VERSION_ID".equals(columnName)) {
         return getHotfixVersionId();
      }
      if("CONFLICT_TYPE".equals(columnName)) {
         return getConflictType();
      }
      if("STATUS".equals(columnName)) {
         return getStatus();
      }
      return null;
   }

   /**
    * The cached hashCode is not cleared here, so once hashCode has been computed a later id change
    * leaves the old hash in place; set the id before putting the object in a hash-based
    * collection.
    */
   public void setHotfixStackedVersionMergeId(Long hotfixStackedVersionMergeId) 
   {
      this.hotfixStackedVersionMergeId = hotfixStackedVersionMergeId;
   }

   public Long getHotfixStackedVersionMergeId() 
   {
      return this.hotfixStackedVersionMergeId;
   }

   public void setStackedVersionId(Long stackedVersionId) 
   {
      this.stackedVersionId = stackedVersionId;
   }

   public Long getStackedVersionId() 
   {
      return this.stackedVersionId;
   }

   public void setHotfixVersionId(Long hotfixVersionId) 
   {
      this.hotfixVersionId = hotfixVersionId;
   }

   public Long getHotfixVersionId() 
   {
      return this.hotfixVersionId;
   }

   public void setConflictType(Integer conflictType) 
   {
      this.conflictType = conflictType;
   }

   public Integer getConflictType() 
   {
      return this.conflictType;
   }

   public void setStatus(Integer status) 
   {
      this.status = status;
   }

   public Integer getStatus() 
   {
      return this.status;
   }

   /**
    * Stores the resolved referenced bean as given; no check is made that its id matches
    * stackedVersionId, which updateRelations keeps consistent when it is the caller.
    */
   public void setStackedVersionIdBean(Deployment_App_Version stackedVersionIdBean)
   {
      this.stackedVersionIdBean = stackedVersionIdBean;
   }

   public Deployment_App_Version getStackedVersionIdBean() {
      return this.stackedVersionIdBean;
   }

   /**
    * Same as the stacked-version bean setter: the reference is stored without comparing it to
    * hotfixVersionId.
    */
   public void setHotfixVersionIdBean(Hotfix_App_Version hotfixVersionIdBean)
   {
      this.hotfixVersionIdBean = hotfixVersionIdBean;
   }

   public Hotfix_App_Version getHotfixVersionIdBean() {
      return this.hotfixVersionIdBean;
   }

   /**
    * Wraps the single equality predicate in an all-of combination, so the result matches exactly
    * when the primary-key equality does and can be extended the same way as multi-column keys.
    */
   public static Predicate getPKPredicate(Long hotfixStackedVersionMergeId)
   {
      return PredicateUtils.allPredicate(hotfixStackedVersionMergeIdEqual(hotfixStackedVersionMergeId));
   }

   /**
    * Overwrites all five fields from a Row keyed by column name, including with null when the Row
    * holds null; a null Row changes nothing.
    */
   public void update(Row row) throws DataAccessException,IllegalArgumentException
   {
      if(row == null) {
         return ;
      }
      // Rejects rows from another table with IllegalArgumentException before any field is touched,
      // so a mismatched row never leaves the bean half-updated.
      if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
         throw new IllegalArgumentException("Tablenames do not match");
      }
      // Casts assume the Row holds Long for the id columns and Integer for the other two; any
      // other stored type throws ClassCastException, and fields already set before it stay set.
      setHotfixStackedVersionMergeId((Long) row.get("HOTFIX_STACKED_VERSION_MERGE_ID"));
      setStackedVersionId((Long) row.get("STACKED_VERSION_ID"));
      setHotfixVersionId((Long) row.get("HOTFIX_VERSION_ID"));
      setConflictType((Integer) row.get("CONFLICT_TYPE"));
      setStatus((Integer) row.get("STATUS"));
   }

   /**
    * Reads an EntityRow by position: 0 is the merge id, 1 the stacked version id, 2 the hotfix
    * version id, 3 the conflict type and 4 the status, so this order must match the row's column
    * order.
    */
   public void update(EntityRow row) throws SQLException
   {
      if(row != null) {
         // The thrown IllegalArgumentException is unchecked, so it escapes even though only
         // SQLException is declared.
         if (!row.getTableName().equals(getTableNameInDataBase())){
            throw new IllegalArgumentException("Table names do not match");
         }
         // When every column is present all five are assigned in one pass; otherwise each column
         // is checked on its own.
         if(row.allColumnValuesPresent()) {
            setHotfixStackedVersionMergeId((Long) row.get(0));
            setStackedVersionId((Long) row.get(1));
            setHotfixVersionId((Long) row.get(2));
            setConflictType((Integer) row.get(3));
            setStatus((Integer) row.get(4));
         }
         else {
            // Partial rows update only the columns they carry: a row with only index 4 present
            // changes status and leaves the other four fields as they were.
            if(row.isColumnValuePresent(0)) {
               setHotfixStackedVersionMergeId((Long) row.get(0));
            }
            if(row.isColumnValuePresent(1)) {
               setStackedVersionId((Long) row.get(1));
            }
            if(row.isColumnValuePresent(2)) {
               setHotfixVersionId((Long) row.get(2));
            }
            if(row.isColumnValuePresent(3)) {
               setConflictType((Integer) row.get(3));
            }
            if(row.isColumnValuePresent(4)) {
               setStatus((Integer) row.get(4));
            }
         }
      }
   }

   /**
    * Resolves each non-null foreign key to its bean through parentDataSet, stores it and records
    * the link in the data set's relation index under the foreign-key column name; parentDataSet
    * must be set first or a non-null key throws NullPointerException.
    */
   public void updateRelations()
   {
      Deployment_App_Version hotfixStackedVersionMergeProgressFkEntity = null;
      // A null foreign key skips the lookup entirely, and a bean set earlier is left in place
      // rather than cleared.
      if(this.stackedVersionId != null)
      {
         // When the referenced class reports DEPLOYMENT_APP_VERSION_ID as its primary key the
         // lookup goes by entity key; otherwise it falls back to a predicate search on that
         // column.
         if(Deployment_App_Version.isPrimaryKey("DEPLOYMENT_APP_VERSION_ID")){
            Deployment_App_Version.DeploymentAppVersionEntityKey key = new Deployment_App_Version.DeploymentAppVersionEntityKey(this.stackedVersionId);
            hotfixStackedVersionMergeProgressFkEntity = (Deployment_App_Version)this.parentDataSet.getEntity("Deployment_App_Version", key);
         }
         else{
            BeanPredicate hotfixStackedVersionMergeProgressFkPredicate = Deployment_App_Version.deploymentAppVersionIdEqual(this.stackedVersionId);
            hotfixStackedVersionMergeProgressFkEntity = (Deployment_App_Version)this.parentDataSet.getEntity(hotfixStackedVersionMergeProgressFkPredicate);
         }

      }
      // Only a found bean is stored and indexed; when the lookup returns null nothing is changed,
      // so an unresolved key leaves any earlier bean untouched.
      if(hotfixStackedVersionMergeProgressFkEntity != null)
      {
         setStackedVersionIdBean(hotfixStackedVersionMergeProgressFkEntity);
         // Registers this object as a child of the referenced bean under STACKED_VERSION_ID, so
         // the data set can later reach this row from the Deployment_App_Version side.
         this.parentDataSet.updateRelationIndex(hotfixStackedVersionMergeProgressFkEntity, this, "STACKED_VERSION_ID");
      }

      // Second foreign key, resolved the same way: by entity key when VERSION_ID is the primary
      // key of the referenced class, by predicate otherwise.
      Hotfix_App_Version hotfixStackedVersionMergeProgressFk1Entity = null;
      if(this.hotfixVersionId != null)
      {
         if(Hotfix_App_Version.isPrimaryKey("VERSION_ID")){
            Hotfix_App_Version.HotfixAppVersionEntityKey key = new Hotfix_App_Version.HotfixAppVersionEntityKey(this.hotfixVersionId);
            hotfixStackedVersionMergeProgressFk1Entity = (Hotfix_App_Version)this.parentDataSet.getEntity("Hotfix_App_Version", key);
         }
         else{
            BeanPredicate hotfixStackedVersionMergeProgressFk1Predicate = Hotfix_App_Version.versionIdEqual(this.hotfixVersionId);
            hotfixStackedVersionMergeProgressFk1Entity = (Hotfix_App_Version)this.parentDataSet.getEntity(hotfixStackedVersionMergeProgressFk1Predicate);
         }

      }
      if(hotfixStackedVersionMergeProgressFk1Entity != null)
      {
         setHotfixVersionIdBean(hotfixStackedVersionMergeProgressFk1Entity);
         // Index entry is keyed by HOTFIX_VERSION_ID, kept separate from the STACKED_VERSION_ID
         // entry above so the two relations do not mix.
         this.parentDataSet.updateRelationIndex(hotfixStackedVersionMergeProgressFk1Entity, this, "HOTFIX_VERSION_ID");
      }

   }

   /**
    * In-memory check of one column against value with an operator code: 0 equal, 1 not equal, 4
    * greater-or-equal, 5 greater, 6 less-or-equal, 7 less, 8 in, 9 not in; the stored value is
    * passed first, and any other code or unknown column yields false.
    */
   public boolean evaluate(String columnName, Object value, int op)
   {
      if("HOTFIX_STACKED_VERSION_MERGE_ID".equals(columnName)) {
         switch(op) {
            case 0:
               // Equality and inequality take value as a plain Object, so these two codes accept
               // any type without a cast.
               return BeanPredicateUtil.equal(getHotfixStackedVersionMergeId(), value);
            case 1:
               return BeanPredicateUtil.notEqual(getHotfixStackedVersionMergeId(), value);
            case 4:
               // Ordered comparisons cast value to the column's type;
               // evaluate("HOTFIX_STACKED_VERSION_MERGE_ID", 5, 4) passes an Integer and throws
               // ClassCastException, so callers must pass 5L.
               return BeanPredicateUtil.greaterThanOrEqual(getHotfixStackedVersionMergeId(), (Long) value);
            case 5:
               return BeanPredicateUtil.greaterThan(getHotfixStackedVersionMergeId(), (Long) value);
            case 6:
               return BeanPredicateUtil.lessThanOrEqual(getHotfixStackedVersionMergeId(), (Long) value);
            case 7:
               return BeanPredicateUtil.lessThan(getHotfixStackedVersionMergeId(), (Long) value);
            case 8:
               // The in/not-in codes expect a Collection; the element type is not checked by the
               // cast, so mismatched elements only surface inside BeanPredicateUtil.
               return BeanPredicateUtil.in(getHotfixStackedVersionMergeId(), (Collection<Long>) value);
            case 9:
               return BeanPredicateUtil.notIn(getHotfixStackedVersionMergeId(), (Collection<Long>) value);
            // Codes 2 and 3, and anything beyond 9, fall here and return false rather than
            // throwing.
            default:
               return false;
         }
      }
      else if("STACKED_VERSION_ID".equals(columnName)) {
         switch(op) {
            case 0:
               return BeanPredicateUtil.equal(getStackedVersionId(), value);
            case 1:
               return BeanPredicateUtil.notEqual(getStackedVersionId(), value);
            case 4:
               return BeanPredicateUtil.greaterThanOrEqual(getStackedVersionId(), (Long) value);
            case 5:
               return BeanPredicateUtil.greaterThan(getStackedVersionId(), (Long) value);
            case 6:
               return BeanPredicateUtil.lessThanOrEqual(getStackedVersionId(), (Long) value);
            case 7:
               return BeanPredicateUtil.lessThan(getStackedVersionId(), (Long) value);
            case 8:
               return BeanPredicateUtil.in(getStackedVersionId(), (Collection<Long>) value);
            case 9:
               return BeanPredicateUtil.notIn(getStackedVersionId(), (Collection<Long>) value);
            default:
               return false;
         }
      }
      else if("HOTFIX_VERSION_ID".equals(columnName)) {
         switch(op) {
            case 0:
               return BeanPredicateUtil.equal(getHotfixVersionId(), value);
            case 1:
               return BeanPredicateUtil.notEqual(getHotfixVersionId(), value);
            case 4:
               return BeanPredicateUtil.greaterThanOrEqual(getHotfixVersionId(), (Long) value);
            case 5:
               return BeanPredicateUtil.greaterThan(getHotfixVersionId(), (Long) value);
            case 6:
               return BeanPredicateUtil.lessThanOrEqual(getHotfixVersionId(), (Long) value);
            case 7:
               return BeanPredicateUtil.lessThan(getHotfixVersionId(), (Long) value);
            case 8:
               return BeanPredicateUtil.in(getHotfixVersionId(), (Collection<Long>) value);
            case 9:
               return BeanPredicateUtil.notIn(getHotfixVersionId(), (Collection<Long>) value);
            default:
               return false;
         }
      }
      else if("CONFLICT_TYPE".equals(columnName)) {
         // Integer columns follow the same table of codes, but ordered comparisons cast to
         // Integer: evaluate("CONFLICT_TYPE", 3L, 5) throws ClassCastException, while
         // evaluate("CONFLICT_TYPE", 3, 5) compares normally.
         switch(op) {
            case 0:
               return BeanPredicateUtil.equal(getConflictType(), value);
            case 1:
               return BeanPredicateUtil.notEqual(getConflictType(), value);
            case 4:
               return BeanPredicateUtil.greaterThanOrEqual(getConflictType(), (Integer) value);
            case 5:
               return BeanPredicateUtil.greaterThan(getConflictType(), (Integer) value);
            case 6:
               return BeanPredicateUtil.lessThanOrEqual(getConflictType(), (Integer) value);
            case 7:
               return BeanPredicateUtil.lessThan(getConflictType(), (Integer) value);
            case 8:
               return BeanPredicateUtil.in(getConflictType(), (Collection<Integer>) value);
            case 9:
               return BeanPredicateUtil.notIn(getConflictType(), (Collection<Integer>) value);
            default:
               return false;
         }
      }
      else if("STATUS".equals(columnName)) {
         switch(op) {
            case 0:
               return BeanPredicateUtil.equal(getStatus(), value);
            case 1:
               return BeanPredicateUtil.notEqual(getStatus(), value);
            case 4:
               return BeanPredicateUtil.greaterThanOrEqual(getStatus(), (Integer) value);
            case 5:
               return BeanPredicateUtil.greaterThan(getStatus(), (Integer) value);
            case 6:
               return BeanPredicateUtil.lessThanOrEqual(getStatus(), (Integer) value);
            case 7:
               return BeanPredicateUtil.lessThan(getStatus(), (Integer) value);
            case 8:
               return BeanPredicateUtil.in(getStatus(), (Collection<Integer>) value);
            case 9:
               return BeanPredicateUtil.notIn(getStatus(), (Collection<Integer>) value);
            default:
               return false;
         }
      }

      // Reached only when the column name matches none of the five columns.
      return false;
   }

   /**
    * Equality rests on the primary key only: two beans with the same id are equal whatever their
    * other columns hold, and two beans whose ids are both null are also equal.
    */
   public boolean equals(Object object)
   {
      if(object == null) {
         return false;
      }
      if(this == object){
         return true;
      }
      if(object instanceof Hotfix_Stacked_Version_Merge_Progress == false){
         return false;
      }

      Hotfix_Stacked_Version_Merge_Progress passedHotfix_Stacked_Version_Merge_Progress = (Hotfix_Stacked_Version_Merge_Progress)object;
      boolean isPassedHotfixStackedVersionMergeIdNull = passedHotfix_Stacked_Version_Merge_Progress.getHotfixStackedVersionMergeId()== null;
      boolean isThisHotfixStackedVersionMergeIdNull = this.hotfixStackedVersionMergeId == null;
      // Both ids present: compared with Long.equals, so 5L and 5L match while differing values
      // return false.
      if(!isPassedHotfixStackedVersionMergeIdNull && !isThisHotfixStackedVersionMergeIdNull)
      {
         if(!passedHotfix_Stacked_Version_Merge_Progress.getHotfixStackedVersionMergeId().equals(this.hotfixStackedVersionMergeId)){
            return false;
         }
      }
      else if(isPassedHotfixStackedVersionMergeIdNull != isThisHotfixStackedVersionMergeIdNull){
            // Exactly one id is null, which is never equal; the both-null case falls through to
            // true.
            return false;
      }

      return true;
   }

   /**
    * Computes once and caches: for id 5L the cache goes from -1 to -1 + 5 = 4, and later calls
    * return 4; a null id leaves -1, which is returned on every call and matches equals treating
    * all null-id beans as equal.
    */
   public int hashCode()
   {
      if(this.hashCode == -1) {
         if(this.hotfixStackedVersionMergeId != null) {
            // Adds to the -1 sentinel rather than assigning, so id 1L gives 0 and id 0L leaves -1,
            // in which case the check above runs again on each call with the same result.
            this.hashCode += this.hotfixStackedVersionMergeId.hashCode();
         }
      }

      return this.hashCode;
   }

   /**
    * Produces a debug form listing all five columns in declaration order, e.g.
    * "Hotfix_Stacked_Version_Merge_Progress={HOTFIX_STACKED_VERSION_MERGE_ID=5,STACKED_VERSION_ID=null,...}",
    * with null values printed as the text null.
    */
   public String toString()
   {
      final String equal = "=";
      final String comma = ",";
      StringBuilder sb = new StringBuilder();
      sb.append(getTableNameInDataBase());
      sb.append(equal);
      sb.append("{");
      sb.append("HOTFIX_STACKED_VERSION_MERGE_ID");
      sb.append(equal);
      sb.append(this.getHotfixStackedVersionMergeId());
      sb.append(comma);
      sb.append("STACKED_VERSION_ID");
      sb.append(equal);
      sb.append(this.getStackedVersionId());
      sb.append(comma);
      sb.append("HOTFIX_VERSION_ID");
      sb.append(equal);
      sb.append(this.getHotfixVersionId());
      sb.append(comma);
      sb.append("CONFLICT_TYPE");
      sb.append(equal);
      sb.append(this.getConflictType());
      sb.append(comma);
      sb.append("STATUS");
      sb.append(equal);
      sb.append(this.getStatus());
      sb.append("}");

      return sb.toString();
   }

   /**
    * Writes the five columns in fixed order, each as a marker byte, 'p' for null or 's' followed
    * by the value; all present takes 5 markers + 3 longs of 8 bytes + 2 ints of 4 bytes = 37
    * bytes, all null takes 5 bytes.
    */
   public void writeExternal(ObjectOutput out) throws IOException
   {
      if(this.hotfixStackedVersionMergeId == null){
          // A null field writes only its marker, so the reader must not consume a value for it.
          out.writeByte('p');
      }
      else {
          // Values are unboxed to a primitive long after the null check above, so this write
          // cannot throw on a null field.
          out.writeByte('s');
          out.writeLong(this.hotfixStackedVersionMergeId);
      }
      if(this.stackedVersionId == null){
          out.writeByte('p');
      }
      else {
          out.writeByte('s');
          out.writeLong(this.stackedVersionId);
      }
      if(this.hotfixVersionId == null){
          out.writeByte('p');
      }
      else {
          out.writeByte('s');
          out.writeLong(this.hotfixVersionId);
      }
      // The two Integer columns use 4-byte ints, unlike the 8-byte longs above, and readExternal
      // must read them with the same widths.
      if(this.conflictType == null){
          out.writeByte('p');
      }
      else {
          out.writeByte('s');
          out.writeInt(this.conflictType);
      }
      if(this.status == null){
          out.writeByte('p');
      }
      else {
          out.writeByte('s');
          out.writeInt(this.status);
      }
   }

   /**
    * Must read the markers and values in exactly the order writeExternal wrote them; any marker
    * other than 'p' is read as present, and a 'p' leaves the field as it was, which is null on an
    * object built by the no-arg constructor.
    */
   public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
   {
      // Empty branch on purpose: the null case consumes only the marker byte and sets nothing.
      if(in.readByte() == 'p') {
      }
      else {
         this.hotfixStackedVersionMergeId = in.readLong();
      }
      if(in.readByte() == 'p') {
      }
      else {
         this.stackedVersionId = in.readLong();
      }
      if(in.readByte() == 'p') {
      }
      else {
         this.hotfixVersionId = in.readLong();
      }
      if(in.readByte() == 'p') {
      }
      else {
         // readInt matches the writeInt used for conflictType; reading it as a long would shift
         // every later field.
         this.conflictType = in.readInt();
      }
      if(in.readByte() == 'p') {
      }
      else {
         this.status = in.readInt();
      }
   }

   /**
    * Each factory returns a predicate on one column with the same operator codes evaluate uses, 0
    * here for equality, so it can be applied by the data set in memory.
    */
   public static BeanPredicate hotfixStackedVersionMergeIdEqual(Long hotfixStackedVersionMergeId)
   {
      BeanPredicate hotfixStackedVersionMergeIdBeanPredicate = new BeanPredicate("Hotfix_Stacked_Version_Merge_Progress", "HOTFIX_STACKED_VERSION_MERGE_ID", hotfixStackedVersionMergeId, 0);
      return hotfixStackedVersionMergeIdBeanPredicate;
   }

   public static BeanPredicate hotfixStackedVersionMergeIdGreaterThanOrEqual(Long hotfixStackedVersionMergeId)
   {
      BeanPredicate hotfixStackedVersionMergeIdBeanPredicate = new BeanPredicate("Hotfix_Stacked_Version_Merge_Progress", "HOTFIX_STACKED_VERSION_MERGE_ID", hotfixStackedVersionMergeId, 4);
      return hotfixStackedVersionMergeIdBeanPredicate;
   }

   public static BeanPredicate hotfixStackedVersionMergeIdGreaterThan(Long hotfixStackedVersionMergeId)
   {
      BeanPredicate hotfixStackedVersionMergeIdBeanPredicate = new BeanPredicate("Hotfix_Stacked_Version_Merge_Progress", "HOTFIX_STACKED_VERSION_MERGE_ID", hotfixStackedVersionMergeId, 5);
      return hotfixStackedVersionMergeIdBeanPredicate;
   }

   /**
    * The in and not-in factories take a List, matching the Collection cast that evaluate applies
    * for codes 8 and 9.
    */
   public static BeanPredicate hotfixStackedVersionMergeIdIn(List<Long> hotfixStackedVersionMergeId)
   {
      BeanPredicate hotfixStackedVersionMergeIdBeanPredicate = new BeanPredicate("Hotfix_Stacked_Version_Merge_Progress", "HOTFIX_STACKED_VERSION_MERGE_ID", hotfixStackedVersionMergeId, 8);
      return hotfixStackedVersionMergeIdBeanPredicate;
   }

   public static BeanPredicate hotfixStackedVersionMergeIdLessThanOrEqual(Long hotfixStackedVersionMergeId)
   {
      BeanPredicate hotfixStackedVersionMergeIdBeanPredicate = new BeanPredicate("Hotfix_Stacked_Version_Merge_Progress", "HOTFIX_STACKED_VERSION_MERGE_ID", hotfixStackedVersionMergeId, 6);
      return hotfixStackedVersionMergeIdBeanPredicate;
   }

   public static BeanPredicate hotfixStackedVersionMergeIdLessThan(Long hotfixStackedVersionMergeId)
   {
      BeanPredicate hotfixStackedVersionMergeIdBeanPredicate = new BeanPredicate("Hotfix_Stacked_Version_Merge_Progress", "HOTFIX_STACKED_VERSION_MERGE_ID", hotfixStackedVersionMergeId, 7);
      return hotfixStackedVersionMergeIdBeanPredicate;
   }

   /**
    * Code 1 for not-equal, which evaluate handles without casting the value.
    */
   public static BeanPredicate hotfixStackedVersionMergeIdNotEqual(Long hotfixStackedVersionMergeId)
   {
      BeanPredicate hotfixStackedVersionMergeIdBeanPredicate = new BeanPredicate("Hotfix_Stacked_Version_Merge_Progress", "HOTFIX_STACKED_VERSION_MERGE_ID", hotfixStackedVersionMergeId, 1);
      return hotfixStackedVersionMergeIdBeanPredicate;
   }

   public static BeanPredicate hotfixStackedVersionMergeIdNotIn(List<Long> hotfixStackedVersionMergeId)
   {
      BeanPredicate hotfixStackedVersionMergeIdBeanPredicate = new BeanPredicate("Hotfix_Stacked_Version_Merge_Progress", "HOTFIX_STACKED_VERSION_MERGE_ID", hotfixStackedVersionMergeId, 9);
      return hotfixStackedVersionMergeIdBeanPredicate;
   }

   /**
    * Predicates for the stacked version foreign key; the equal form is also what the referencing
    * side can use to find rows pointing at one Deployment_App_Version.
    */
   public static BeanPredicate stackedVersionIdEqual(Long stackedVersionId)
   {
      BeanPredicate stackedVersionIdBeanPredicate = new BeanPredicate("Hotfix_Stacked_Version_Merge_Progress", "STACKED_VERSION_ID", stackedVersionId, 0);
      return stackedVersionIdBeanPredicate;
   }

   public static BeanPredicate stackedVersionIdGreaterThanOrEqual(Long stackedVersionId)
   {
      BeanPredicate stackedVersionIdBeanPredicate = new BeanPredicate("Hotfix_Stacked_Version_Merge_Progress", "STACKED_VERSION_ID", stackedVersionId, 4);
      return stackedVersionIdBeanPredicate;
   }

   public static BeanPredicate stackedVersionIdGreaterThan(Long stackedVersionId)
   {
      BeanPredicate stackedVersionIdBeanPredicate = new BeanPredicate("Hotfix_Stacked_Version_Merge_Progress", "STACKED_VERSION_ID", stackedVersionId, 5);
      return stackedVersionIdBeanPredicate;
   }

   public static BeanPredicate stackedVersionIdIn(List<Long> stackedVersionId)
   {
      BeanPredicate stackedVersionIdBeanPredicate = new BeanPredicate("Hotfix_Stacked_Version_Merge_Progress", "STACKED_VERSION_ID", stackedVersionId, 8);
      return stackedVersionIdBeanPredicate;
   }

   public static BeanPredicate stackedVersionIdLessThanOrEqual(Long stackedVersionId)
   {
      BeanPredicate stackedVersionIdBeanPredicate = new BeanPredicate("Hotfix_Stacked_Version_Merge_Progress", "STACKED_VERSION_ID", stackedVersionId, 6);
      return stackedVersionIdBeanPredicate;
   }

   public static BeanPredicate stackedVersionIdLessThan(Long stackedVersionId)
   {
      BeanPredicate stackedVersionIdBeanPredicate = new BeanPredicate("Hotfix_Stacked_Version_Merge_Progress", "STACKED_VERSION_ID", stackedVersionId, 7);
      return stackedVersionIdBeanPredicate;
   }

   public static BeanPredicate stackedVersionIdNotEqual(Long stackedVersionId)
   {
      BeanPredicate stackedVersionIdBeanPredicate = new BeanPredicate("Hotfix_Stacked_Version_Merge_Progress", "STACKED_VERSION_ID", stackedVersionId, 1);
      return stackedVersionIdBeanPredicate;
   }

   public static BeanPredicate stackedVersionIdNotIn(List<Long> stackedVersionId)
   {
      BeanPredicate stackedVersionIdBeanPredicate = new BeanPredicate("Hotfix_Stacked_Version_Merge_Progress", "STACKED_VERSION_ID", stackedVersionId, 9);
      return stackedVersionIdBeanPredicate;
   }

   /**
    * Predicates for the hotfix version foreign key, built with the same codes as the other
    * columns.
    */
   public static BeanPredicate hotfixVersionIdEqual(Long hotfixVersionId)
   {
      BeanPredicate hotfixVersionIdBeanPredicate = new BeanPredicate("Hotfix_Stacked_Version_Merge_Progress", "HOTFIX_VERSION_ID", hotfixVersionId, 0);
      return hotfixVersionIdBeanPredicate;
   }

   public static BeanPredicate hotfixVersionIdGreaterThanOrEqual(Long hotfixVersionId)
   {
      BeanPredicate hotfixVersionIdBeanPredicate = new BeanPredicate("Hotfix_Stacked_Version_Merge_Progress", "HOTFIX_VERSION_ID", hotfixVersionId, 4);
      return hotfixVersionIdBeanPredicate;
   }

   public static BeanPredicate hotfixVersionIdGreaterThan(Long hotfixVersionId)
   {
      BeanPredicate hotfixVersionIdBeanPredicate = new BeanPredicate("Hotfix_Stacked_Version_Merge_Progress", "HOTFIX_VERSION_ID", hotfixVersionId, 5);
      return hotfixVersionIdBeanPredicate;
   }

   public static BeanPredicate hotfixVersionIdIn(List<Long> hotfixVersionId)
   {
      BeanPredicate hotfixVersionIdBeanPredicate = new BeanPredicate("Hotfix_Stacked_Version_Merge_Progress", "HOTFIX_VERSION_ID", hotfixVersionId, 8);
      return hotfixVersionIdBeanPredicate;
   }

   public static BeanPredicate hotfixVersionIdLessThanOrEqual(Long hotfixVersionId)
   {
      BeanPredicate hotfixVersionIdBeanPredicate = new BeanPredicate("Hotfix_Stacked_Version_Merge_Progress", "HOTFIX_VERSION_ID", hotfixVersionId, 6);
      return hotfixVersionIdBeanPredicate;
   }

   public static BeanPredicate hotfixVersionIdLessThan(Long hotfixVersionId)
   {
      BeanPredicate hotfixVersionIdBeanPredicate = new BeanPredicate("Hotfix_Stacked_Version_Merge_Progress", "HOTFIX_VERSION_ID", hotfixVersionId, 7);
      return hotfixVersionIdBeanPredicate;
   }

   public static BeanPredicate hotfixVersionIdNotEqual(Long hotfixVersionId)
   {
      BeanPredicate hotfixVersionIdBeanPredicate = new BeanPredicate("Hotfix_Stacked_Version_Merge_Progress", "HOTFIX_VERSION_ID", hotfixVersionId, 1);
      return hotfixVersionIdBeanPredicate;
   }

   public static BeanPredicate hotfixVersionIdNotIn(List<Long> hotfixVersionId)
   {
      BeanPredicate hotfixVersionIdBeanPredicate = new BeanPredicate("Hotfix_Stacked_Version_Merge_Progress", "HOTFIX_VERSION_ID", hotfixVersionId, 9);
      return hotfixVersionIdBeanPredicate;
   }

   /**
    * Integer-column factories take Integer, so values compared later by evaluate already have the
    * type its casts expect.
    */
   public static BeanPredicate conflictTypeEqual(Integer conflictType)
   {
      BeanPredicate conflictTypeBeanPredicate = new BeanPredicate("Hotfix_Stacked_Version_Merge_Progress", "CONFLICT_TYPE", conflictType, 0);
      return conflictTypeBeanPredicate;
   }

   public static BeanPredicate conflictTypeGreaterThanOrEqual(Integer conflictType)
   {
      BeanPredicate conflictTypeBeanPredicate = new BeanPredicate("Hotfix_Stacked_Version_Merge_Progress", "CONFLICT_TYPE", conflictType, 4);
      return conflictTypeBeanPredicate;
   }

   public static BeanPredicate conflictTypeGreaterThan(Integer conflictType)
   {
      BeanPredicate conflictTypeBeanPredicate = new BeanPredicate("Hotfix_Stacked_Version_Merge_Progress", "CONFLICT_TYPE", conflictType, 5);
      return conflictTypeBeanPredicate;
   }

   public static BeanPredicate conflictTypeIn(List<Integer> conflictType)
   {
      BeanPredicate conflictTypeBeanPredicate = new BeanPredicate("Hotfix_Stacked_Version_Merge_Progress", "CONFLICT_TYPE", conflictType, 8);
      return conflictTypeBeanPredicate;
   }

   public static BeanPredicate conflictTypeLessThanOrEqual(Integer conflictType)
   {
      BeanPredicate conflictTypeBeanPredicate = new BeanPredicate("Hotfix_Stacked_Version_Merge_Progress", "CONFLICT_TYPE", conflictType, 6);
      return conflictTypeBeanPredicate;
   }

   public static BeanPredicate conflictTypeLessThan(Integer conflictType)
   {
      BeanPredicate conflictTypeBeanPredicate = new BeanPredicate("Hotfix_Stacked_Version_Merge_Progress", "CONFLICT_TYPE", conflictType, 7);
      return conflictTypeBeanPredicate;
   }

   public static BeanPredicate conflictTypeNotEqual(Integer conflictType)
   {
      BeanPredicate conflictTypeBeanPredicate = new BeanPredicate("Hotfix_Stacked_Version_Merge_Progress", "CONFLICT_TYPE", conflictType, 1);
      return conflictTypeBeanPredicate;
   }

   public static BeanPredicate conflictTypeNotIn(List<Integer> conflictType)
   {
      BeanPredicate conflictTypeBeanPredicate = new BeanPredicate("Hotfix_Stacked_Version_Merge_Progress", "CONFLICT_TYPE", conflictType, 9);
      return conflictTypeBeanPredicate;
   }

   /**
    * Status predicates follow the same codes; statusIn takes a List of Integer for code 8.
    */
   public static BeanPredicate statusEqual(Integer status)
   {
      BeanPredicate statusBeanPredicate = new BeanPredicate("Hotfix_Stacked_Version_Merge_Progress", "STATUS", status, 0);
      return statusBeanPredicate;
   }

   public static BeanPredicate statusGreaterThanOrEqual(Integer status)
   {
      BeanPredicate statusBeanPredicate = new BeanPredicate("Hotfix_Stacked_Version_Merge_Progress", "STATUS", status, 4);
      return statusBeanPredicate;
   }

   public static BeanPredicate statusGreaterThan(Integer status)
   {
      BeanPredicate statusBeanPredicate = new BeanPredicate("Hotfix_Stacked_Version_Merge_Progress", "STATUS", status, 5);
      return statusBeanPredicate;
   }

   public static BeanPredicate statusIn(List<Integer> status)
   {
      BeanPredicate statusBeanPredicate = new BeanPredicate("Hotfix_Stacked_Version_Merge_Progress", "STATUS", status, 8);
      return statusBeanPredicate;
   }

   public static BeanPredicate statusLessThanOrEqual(Integer status)
   {
      BeanPredicate statusBeanPredicate = new BeanPredicate("Hotfix_Stacked_Version_Merge_Progress", "STATUS", status, 6);
      return statusBeanPredicate;
   }

   public static BeanPredicate statusLessThan(Integer status)
   {
      BeanPredicate statusBeanPredicate = new BeanPredicate("Hotfix_Stacked_Version_Merge_Progress", "STATUS", status, 7);
      return statusBeanPredicate;
   }

   public static BeanPredicate statusNotEqual(Integer status)
   {
      BeanPredicate statusBeanPredicate = new BeanPredicate("Hotfix_Stacked_Version_Merge_Progress", "STATUS", status, 1);
      return statusBeanPredicate;
   }

   public static BeanPredicate statusNotIn(List<Integer> status)
   {
      BeanPredicate statusBeanPredicate = new BeanPredicate("Hotfix_Stacked_Version_Merge_Progress", "STATUS", status, 9);
      return statusBeanPredicate;
   }

   /**
    * Join with Deployment_App_Version as base and this table as the referenced side, pairing
    * DEPLOYMENT_APP_VERSION_ID with STACKED_VERSION_ID by array position; joinType is passed
    * through unchanged.
    */
   public static Join getStackedVersionIdJoin(int joinType)
   {
      String[] baseColumns = {"DEPLOYMENT_APP_VERSION_ID"};
      String[] refColumns = {"STACKED_VERSION_ID"};
      Join stackedVersionIdJoin = new Join("Deployment_App_Version", "Hotfix_Stacked_Version_Merge_Progress", baseColumns, refColumns, joinType);
      return stackedVersionIdJoin;
   }

   /**
    * Same column pairing with the sides swapped, so this table is the base, for queries that start
    * from merge-progress rows.
    */
   public static Join getReversedStackedVersionIdJoin(int joinType)
   {
      String[] refColumns = {"DEPLOYMENT_APP_VERSION_ID"};
      String[] baseColumns = {"STACKED_VERSION_ID"};
      Join reversedStackedVersionIdJoin = new Join("Hotfix_Stacked_Version_Merge_Progress", "Deployment_App_Version", baseColumns, refColumns, joinType);
      return reversedStackedVersionIdJoin;
   }

   /**
    * Alias variant: baseTableAlias applies to Deployment_App_Version and refTableAlias to this
    * table, which lets the same table appear more than once in a query.
    */
   public static Join getStackedVersionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
   {
      String[] baseColumns = {"DEPLOYMENT_APP_VERSION_ID"};
      String[] refColumns = {"STACKED_VERSION_ID"};
      Table baseTable = null;
      // A null or empty alias falls back to the plain table name, so passing "" behaves like the
      // two-argument overload.
      if((baseTableAlias == null) || (baseTableAlias.isEmpty())) {
         baseTable = new Table("Deployment_App_Version");
      }
      else {
         baseTable = new Table("Deployment_App_Version", baseTableAlias);
      }
      Table refTable = null;
      if((refTableAlias == null) || (refTableAlias.isEmpty())) {
         refTable = new Table("Hotfix_Stacked_Version_Merge_Progress");
      }
      else {
         refTable = new Table("Hotfix_Stacked_Version_Merge_Progress", refTableAlias);
      }
      Join stackedVersionIdJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
      return stackedVersionIdJoin;
   }

   /**
    * In the reversed form the roles flip: baseTableAlias now names this table and refTableAlias
    * names Deployment_App_Version.
    */
   public static Join getReversedStackedVersionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
   {
      String[] refColumns = {"DEPLOYMENT_APP_VERSION_ID"};
      String[] baseColumns = {"STACKED_VERSION_ID"};
      Table refTable = null;
      if((refTableAlias == null) || (refTableAlias.isEmpty())) {
         refTable = new Table("Deployment_App_Version");
      }
      else {
         refTable = new Table("Deployment_App_Version", refTableAlias);
      }
      Table baseTable = null;
      if((baseTableAlias == null) || (baseTableAlias.isEmpty())) {
         baseTable = new Table("Hotfix_Stacked_Version_Merge_Progress");
      }
      else {
         baseTable = new Table("Hotfix_Stacked_Version_Merge_Progress", baseTableAlias);
      }
      Join reversedStackedVersionIdJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
      return reversedStackedVersionIdJoin;
   }

   /**
    * Join from Hotfix_App_Version to this table, pairing VERSION_ID with HOTFIX_VERSION_ID; the
    * referenced column name differs from the foreign-key name, unlike a same-name pairing.
    */
   public static Join getHotfixVersionIdJoin(int joinType)
   {
      String[] baseColumns = {"VERSION_ID"};
      String[] refColumns = {"HOTFIX_VERSION_ID"};
      Join hotfixVersionIdJoin = new Join("Hotfix_App_Version", "Hotfix_Stacked_Version_Merge_Progress", baseColumns, refColumns, joinType);
      return hotfixVersionIdJoin;
   }

   /**
    * Reversed hotfix join, starting from this table and matching HOTFIX_VERSION_ID against
    * VERSION_ID.
    */
   public static Join getReversedHotfixVersionIdJoin(int joinType)
   {
      String[] refColumns = {"VERSION_ID"};
      String[] baseColumns = {"HOTFIX_VERSION_ID"};
      Join reversedHotfixVersionIdJoin = new Join("Hotfix_Stacked_Version_Merge_Progress", "Hotfix_App_Version", baseColumns, refColumns, joinType);
      return reversedHotfixVersionIdJoin;
   }

   /**
    * Alias variant of the hotfix join; baseTableAlias names Hotfix_App_Version, and a null or
    * empty alias on either side uses the unaliased table.
    */
   public static Join getHotfixVersionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
   {
      String[] baseColumns = {"VERSION_ID"};
      String[] refColumns = {"HOTFIX_VERSION_ID"};
      Table baseTable = null;
      if((baseTableAlias == null) || (baseTableAlias.isEmpty())) {
         baseTable = new Table("Hotfix_App_Version");
      }
      else {
         baseTable = new Table("Hotfix_App_Version", baseTableAlias);
      }
      Table refTable = null;
      if((refTableAlias == null) || (refTableAlias.isEmpty())) {
         refTable = new Table("Hotfix_Stacked_Version_Merge_Progress");
      }
      else {
         refTable = new Table("Hotfix_Stacked_Version_Merge_Progress", refTableAlias);
      }
      Join hotfixVersionIdJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
      return hotfixVersionIdJoin;
   }

   /**
    * Reversed alias variant: baseTableAlias names this table and refTableAlias names
    * Hotfix_App_Version, mirroring the reversed stacked-version join.
    */
   public static Join getReversedHotfixVersionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
   {
      String[] refColumns = {"VERSION_ID"};
      String[] baseColumns = {"HOTFIX_VERSION_ID"};
      Table refTable = null;
      if((refTableAlias == null) || (refTableAlias.isEmpty())) {
         refTable = new Table("Hotfix_App_Version");
      }
      else {
         refTable = new Table("Hotfix_App_Version", refTableAlias);
      }
      Table baseTable = null;
      if((baseTableAlias == null) || (baseTableAlias.isEmpty())) {
         baseTable = new Table("Hotfix_Stacked_Version_Merge_Progress");
      }
      else {
         baseTable = new Table("Hotfix_Stacked_Version_Merge_Progress", baseTableAlias);
      }
      Join reversedHotfixVersionIdJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
      return reversedHotfixVersionIdJoin;
   }

}
