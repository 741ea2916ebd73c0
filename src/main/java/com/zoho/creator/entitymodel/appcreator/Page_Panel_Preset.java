/*
 * Maps one record of the Page_Panel_Preset table to an in-memory entity with nine nullable column
 * fields. The fields are filled from a Row or an EntityRow by update and read back by get,
 * evaluate and toString. Identity rests on PRESET_ID alone: equals, hashCode, the nested key, the
 * primary-key criteria and the primary-key predicate all look only at presetId. After the columns
 * are filled, updateRelations uses the owning EntityDataSet to turn APPLICATION_ID, CREATED_BY and
 * MODIFIED_BY into linked WebApplication and MyUsers objects, so the data set must be attached
 * first. Static factories build BeanPredicate filters and Join descriptions over the same columns,
 * and writeExternal/readExternal stream the nine columns with a one-byte null marker before each.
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
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Externalizable needs the public no-arg constructor below, which deserialization calls before
 * readExternal fills the columns. An object made that way has no data set and no linked beans
 * until a caller supplies them.
 */
public class Page_Panel_Preset implements Entity, Externalizable {

   /**
    * Java serialization checks this against the value stored in a stream and rejects a mismatch
    * with InvalidClassException, so changing it makes earlier streams unreadable.
    */
   static final long serialVersionUID = -723329962L;
   /**
    * Cached hash, where -1 means not yet computed. Every constructor resets it to -1, so copies
    * and deserialized objects recompute it from their own presetId.
    */
   private int hashCode = -1;
   /**
    * Owning data set, through which updateRelations finds referenced entities and records links.
    * The no-arg constructor leaves it null, so it must be set before updateRelations runs with any
    * non-null foreign-key id, or the lookup call throws NullPointerException.
    */
   private EntityDataSet parentDataSet;
   
   /**
    * All column fields start null, and only the hash marker is set.
    */
   public Page_Panel_Preset()
   {
      this.hashCode = -1;
   }
   /**
    * Binds the entity to a data set without filling any column; update or the setters supply the
    * values afterwards.
    */
   public Page_Panel_Preset(EntityDataSet parentDataSet)
   {
      this.parentDataSet = parentDataSet;
      this.hashCode = -1;
   }
   
   /**
    * Takes the nine column values from e but not e's linked beans or cached hash. A copy placed in
    * another data set therefore has no links until its own updateRelations runs. The Long, Integer
    * and String values are immutable, so sharing the references with e does not tie the two
    * objects together.
    */
   public Page_Panel_Preset(EntityDataSet parentDataSet, Page_Panel_Preset e)
   {
      this.parentDataSet = parentDataSet;
      this.hashCode = -1;
      this.presetId = e.getPresetId();
      this.applicationId = e.getApplicationId();
      this.presetName = e.getPresetName();
      this.presetType = e.getPresetType();
      this.createdDatetime = e.getCreatedDatetime();
      this.modifiedDatetime = e.getModifiedDatetime();
      this.createdBy = e.getCreatedBy();
      this.modifiedBy = e.getModifiedBy();
      this.linkName = e.getLinkName();
   }
   
   /**
    * Immutable lookup key built by getPrimaryKey and holding only the primary-key value. Two keys
    * with the same presetId are equal and hash alike, so either one finds the same entry in a
    * hash-based map.
    */
   static public class PagePanelPresetEntityKey implements Entity.EntityKey
   {
      /**
       * Computed once in the constructor because presetId never changes afterwards. Long.hashCode
       * XORs the high and low 32 bits, so presetId 5 gives 5.
       */
      private final int hashCode;
      private final long presetId;
      
      /**
       * The parameter is a primitive long, so a caller holding a Long must pass a non-null value;
       * unboxing null throws NullPointerException before the constructor body runs.
       */
      public PagePanelPresetEntityKey(long presetId)
      {
         this.presetId = presetId;
         hashCode = Long.hashCode(presetId);
      }
      
      /**
       * Uses an exact-class check rather than instanceof, so an instance of a subclass never
       * equals a key of this class.
       */
      public boolean equals(Object object)
      {
         if (this == object)
         {
            return true;
         }
         else if (object == null || getClass() != object.getClass())
            return false;
         else
         {
            PagePanelPresetEntityKey passedEntityKey =  (PagePanelPresetEntityKey) object;
            
            // presetId is the only field compared, because it is the whole key.
            if (this.presetId != passedEntityKey.presetId)
            {
               return false;
            }
            
         }
         return true;
      }

      public int hashCode()
      {
         return hashCode;
      }
      
      /**
       * Renders as the id in brackets, for example [42].
       */
      public String toString()
      {
         return "["+presetId+"]";
      }
   }
   
   /**
    * Returns a new entity bound to the given data set; the copy constructor decides which state is
    * carried over.
    */
   public Entity getCopy(EntityDataSet parentDataSet)
   {
      return new Page_Panel_Preset(parentDataSet, this);
   }
 
   /**
    * The same literal is hard-coded as the table name in every Row, Criteria, BeanPredicate and
    * Join built in this class. Both update methods compare incoming rows against it.
    */
   @Override
   public String getTableNameInDataBase()
   {
      return "Page_Panel_Preset";
   }
   
   @Override
   public EntityDataSet getParentDataSet()
   {
      return parentDataSet;
   }

   /**
    * Only rebinds the reference; links already resolved against the previous data set stay in the
    * bean fields until updateRelations runs again.
    */
   @Override
   public void setParentDataSet(EntityDataSet parentDataSet)
   {
      this.parentDataSet = parentDataSet;
   }
   
   /**
    * Builds a fresh key on each call. presetId must be non-null here, because the key constructor
    * takes a primitive long and unboxing null throws NullPointerException.
    */
   @Override
   public EntityKey getPrimaryKey()
   {
      return new PagePanelPresetEntityKey(presetId);
   }

   /**
    * A row carrying only the primary-key column, which is enough to identify this record without
    * its other values.
    */
   @Override
   public Row getRowWithPK()
   {
      Row row = new Row("Page_Panel_Preset");
      row.set("PRESET_ID",presetId);
      return row;
   }

   /**
    * Criterion matching Page_Panel_Preset.PRESET_ID against this entity's id, using operator code
    * 0.
    */
   @Override
   public Criteria getPrimaryKeyCriteria()
   {
      Criteria pkCriteria = null;
      Column PRESET_IDColumn = new Column("Page_Panel_Preset","PRESET_ID");
      // The cast to Object passes the Long reference as it is, with no unboxing, so a null
      // presetId goes into the criterion as null.
      pkCriteria = new Criteria(PRESET_IDColumn,(Object)(presetId),0);
      return pkCriteria;
   }
   
   /**
    * PRESET_ID is the only primary-key column; isPrimaryKey checks names against this array.
    */
   private static String[] pkColumns = {"PRESET_ID"};
   
   /**
    * Returns the shared static array itself. A caller that writes into it changes what
    * isPrimaryKey accepts for every later caller.
    */
   public static String[] getPKColumnDetails()
   {
      return pkColumns;
   }
   
   /**
    * True when every given name is in pkColumns, so any subset of the key counts.
    * isPrimaryKey("PRESET_ID") is true, and isPrimaryKey("PRESET_ID", "LINK_NAME") is false at the
    * second name. A call with no names returns true because the loop never runs.
    */
   public static boolean isPrimaryKey(String... columns)
   {
      for(int i = 0;i < columns.length;i++)
      {
         // ArrayUtils.contains compares with equals, so matching is case-sensitive and "preset_id"
         // fails.
         if (!ArrayUtils.contains(pkColumns,columns[i]))
         {
            return false;
         }
      }
      return true;
   }
   
   /**
    * One boxed field per column, so null can stand for an absent value. The order PRESET_ID,
    * APPLICATION_ID, PRESET_NAME, PRESET_TYPE, CREATED_DATETIME, MODIFIED_DATETIME, CREATED_BY,
    * MODIFIED_BY, LINK_NAME is the index order that update(EntityRow) reads. It is also the field
    * order of writeExternal, readExternal and toString.
    */
   private Long presetId;
   private Long applicationId;
   private String presetName;
   private Integer presetType;
   private Long createdDatetime;
   private Long modifiedDatetime;
   private Long createdBy;
   private Long modifiedBy;
   private String linkName;
   
   /**
    * Linked entities for APPLICATION_ID, CREATED_BY and MODIFIED_BY. They are filled only by
    * updateRelations or their own setters; update, copying and deserialization never touch them.
    */
   private WebApplication applicationIdBean;
   private MyUsers createdByBean;
   private MyUsers modifiedByBean;
     
   /**
    * Exact, case-sensitive lookup by column name. An unknown name returns null, the same result as
    * a known column whose value is null, so a caller cannot tell the two cases apart.
    */
   public Object get(String columnName)
   {
      if ("PRESET_ID".equals(columnName)) 
         return getPresetId();
      else if ("APPLICATION_ID".equals(columnName)) 
         return getApplicationId();
      else if ("PRESET_NAME".equals(columnName)) 
         return getPresetName();
      else if ("PRESET_TYPE".equals(columnName)) 
         return getPresetType();
      else if ("CREATED_DATETIME".equals(columnName)) 
         return getCreatedDatetime();
      else if ("MODIFIED_DATETIME".equals(columnName)) 
         return getModifiedDatetime();
      else if ("CREATED_BY".equals(columnName)) 
         return getCreatedBy();
      else if ("MODIFIED_BY".equals(columnName)) 
         return getModifiedBy();
      else if ("LINK_NAME".equals(columnName)) 
         return getLinkName();
      return null;
   }
   
   /**
    * Does not reset the cached hash. Once hashCode has cached a value, changing presetId leaves
    * hashCode returning the old one, so the id should be settled before the object goes into a
    * hash-based collection.
    */
   public void setPresetId(Long presetId)
   {
      this.presetId = presetId;
   }
   
   public Long getPresetId()
   {
      return presetId;
   }

   /**
    * Changing the id leaves applicationIdBean as it was; updateRelations must run to resolve the
    * new link.
    */
   public void setApplicationId(Long applicationId)
   {
      this.applicationId = applicationId;
   }
   
   public Long getApplicationId()
   {
      return applicationId;
   }

   public void setPresetName(String presetName)
   {
      this.presetName = presetName;
   }
   
   public String getPresetName()
   {
      return presetName;
   }

   public void setPresetType(Integer presetType)
   {
      this.presetType = presetType;
   }
   
   public Integer getPresetType()
   {
      return presetType;
   }

   public void setCreatedDatetime(Long createdDatetime)
   {
      this.createdDatetime = createdDatetime;
   }
   
   public Long getCreatedDatetime()
   {
      return createdDatetime;
   }

   public void setModifiedDatetime(Long modifiedDatetime)
   {
      this.modifiedDatetime = modifiedDatetime;
   }
   
   public Long getModifiedDatetime()
   {
      return modifiedDatetime;
   }

   /**
    * As with applicationId, changing this id does not touch createdByBean until updateRelations
    * runs.
    */
   public void setCreatedBy(Long createdBy)
   {
      this.createdBy = createdBy;
   }
   
   public Long getCreatedBy()
   {
      return createdBy;
   }

   /**
    * Changing this id does not touch modifiedByBean until updateRelations runs.
    */
   public void setModifiedBy(Long modifiedBy)
   {
      this.modifiedBy = modifiedBy;
   }
   
   public Long getModifiedBy()
   {
      return modifiedBy;
   }

   public void setLinkName(String linkName)
   {
      this.linkName = linkName;
   }
   
   public String getLinkName()
   {
      return linkName;
   }

   /**
    * Sets the link field only. It neither changes applicationId nor records the link in the data
    * set's relation index; updateRelations does both.
    */
   public void setApplicationIdBean(WebApplication applicationIdBean)
   {
      this.applicationIdBean = applicationIdBean;
   }
   
   public WebApplication getApplicationIdBean()
   {
      return applicationIdBean;
   }

   /**
    * Sets the field only, with no relation-index update.
    */
   public void setCreatedByBean(MyUsers createdByBean)
   {
      this.createdByBean = createdByBean;
   }
   
   public MyUsers getCreatedByBean()
   {
      return createdByBean;
   }

   public void setModifiedByBean(MyUsers modifiedByBean)
   {
      this.modifiedByBean = modifiedByBean;
   }
   
   public MyUsers getModifiedByBean()
   {
      return modifiedByBean;
   }
   
   /**
    * Wraps the single presetIdEqual predicate in Commons Collections allPredicate, which is true
    * only when every member is true. With one member it gives the same answer as presetIdEqual
    * alone.
    */
   static public Predicate getPKPredicate(Long presetId)
   {
      return PredicateUtils.allPredicate(new Predicate[]
            {
               presetIdEqual(presetId)
            });
   }

   /**
    * Overwrites all nine columns from a persistence Row in field order. A null row is ignored, and
    * a row from another table is rejected before any field changes. Each cast throws
    * ClassCastException if the row holds another type, such as an Integer under PRESET_ID. Fields
    * set before the failing cast keep their new values.
    */
   @Override
   public void update(Row row) throws DataAccessException,
      IllegalArgumentException
   {
      if(row == null)
      {
         return;
      }
      
      // Runs before any setter, so a mismatched table leaves the entity unchanged.
      if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
         throw new IllegalArgumentException("Tablenames do not match");
      
      // Goes through the setter, which does not refresh the cached hash or the linked beans.
      this.setPresetId((Long)row.get("PRESET_ID"));
      this.setApplicationId((Long)row.get("APPLICATION_ID"));
      this.setPresetName((String)row.get("PRESET_NAME"));
      this.setPresetType((Integer)row.get("PRESET_TYPE"));
      this.setCreatedDatetime((Long)row.get("CREATED_DATETIME"));
      this.setModifiedDatetime((Long)row.get("MODIFIED_DATETIME"));
      this.setCreatedBy((Long)row.get("CREATED_BY"));
      this.setModifiedBy((Long)row.get("MODIFIED_BY"));
      this.setLinkName((String)row.get("LINK_NAME"));
   }

   /**
    * Reads columns by position 0 to 8 in field order. When the row reports every column present,
    * all nine are assigned. Otherwise only the positions it reports present are assigned and the
    * rest keep their current values. For example, a row with only positions 0 and 8 present
    * changes presetId and linkName and nothing else.
    */
   @Override
   public void update(EntityRow row) throws SQLException
   {
      if (row == null)
      {
         return;
      }
      // Rejected before any field changes, as in the Row variant, but compared using getTableName.
      if (!row.getTableName().equals(getTableNameInDataBase()))
      {
         throw new IllegalArgumentException("Table names do not match");
      }
      
      // When the row is complete, this skips the nine per-column checks; the result is the same as
      // if every check had passed.
      if (row.allColumnValuesPresent())
      {
         this.setPresetId((Long)row.get(0));
         this.setApplicationId((Long)row.get(1));
         this.setPresetName((String)row.get(2));
         this.setPresetType((Integer)row.get(3));
         this.setCreatedDatetime((Long)row.get(4));
         this.setModifiedDatetime((Long)row.get(5));
         this.setCreatedBy((Long)row.get(6));
         this.setModifiedBy((Long)row.get(7));
         this.setLinkName((String)row.get(8));
      }
      else
      {
         // A column the row does not report as present is skipped, which is how a partial row
         // leaves the other fields unchanged.
         if (row.isColumnValuePresent(0))
         {
            this.setPresetId((Long)row.get(0));
         }
         if (row.isColumnValuePresent(1))
         {
            this.setApplicationId((Long)row.get(1));
         }
         if (row.isColumnValuePresent(2))
         {
            this.setPresetName((String)row.get(2));
         }
         if (row.isColumnValuePresent(3))
         {
            this.setPresetType((Integer)row.get(3));
         }
         if (row.isColumnValuePresent(4))
         {
            this.setCreatedDatetime((Long)row.get(4));
         }
         if (row.isColumnValuePresent(5))
         {
            this.setModifiedDatetime((Long)row.get(5));
         }
         if (row.isColumnValuePresent(6))
         {
            this.setCreatedBy((Long)row.get(6));
         }
         if (row.isColumnValuePresent(7))
         {
            this.setModifiedBy((Long)row.get(7));
         }
         if (row.isColumnValuePresent(8))
         {
            this.setLinkName((String)row.get(8));
         }
      }
   }
    
   /**
    * Resolves each non-null foreign key in parentDataSet. For each entity found, it stores the
    * entity in the matching bean field and records the link in the data set's relation index under
    * the column name. A null id, or an id with no match, skips that link and leaves the bean field
    * as it was, so an older link is not cleared.
    */
   public void updateRelations()
   {
      WebApplication pagePanelPresetFk1Entity = null;
      // A null applicationId means there is nothing to look up, and the data set is not consulted.
      if (this.applicationId != null)
      {
         // Uses the key lookup when APPLICATION_ID is WebApplication's primary key; otherwise it
         // falls back to a predicate lookup on that column. The outcome is used only if it is
         // non-null.
         if(WebApplication.isPrimaryKey("APPLICATION_ID"))
         {
            WebApplication.WebApplicationEntityKey key = new WebApplication.WebApplicationEntityKey(this.applicationId);
            pagePanelPresetFk1Entity = (WebApplication)parentDataSet.getEntity("WebApplication", key);
         }
         else
         {
            BeanPredicate pagePanelPresetFk1Predicate = WebApplication.applicationIdEqual(this.applicationId);
            pagePanelPresetFk1Entity = (WebApplication)parentDataSet.getEntity(pagePanelPresetFk1Predicate);
         }
      }
      // Only a found entity is linked, so the bean and the index stay consistent with each other.
      if(pagePanelPresetFk1Entity != null)
      {
         this.setApplicationIdBean(pagePanelPresetFk1Entity);
         // The column name tells the index which of this entity's foreign keys the link belongs
         // to.
         parentDataSet.updateRelationIndex(pagePanelPresetFk1Entity, this, "APPLICATION_ID");
      }
      
      // CREATED_BY and MODIFIED_BY both refer to MyUsers through USER_ID, so one user can fill
      // both createdByBean and modifiedByBean. Each link is recorded under its own column name.
      MyUsers pagePanelPresetFk2Entity = null;
      if (this.createdBy != null)
      {
         if(MyUsers.isPrimaryKey("USER_ID"))
         {
            MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.createdBy);
            pagePanelPresetFk2Entity = (MyUsers)parentDataSet.getEntity("MyUsers", key);
         }
         else
         {
            BeanPredicate pagePanelPresetFk2Predicate = MyUsers.userIdEqual(this.createdBy);
            pagePanelPresetFk2Entity = (MyUsers)parentDataSet.getEntity(pagePanelPresetFk2Predicate);
         }
      }
      if(pagePanelPresetFk2Entity != null)
      {
         this.setCreatedByBean(pagePanelPresetFk2Entity);
         parentDataSet.updateRelationIndex(pagePanelPresetFk2Entity, this, "CREATED_BY");
      }
      
      MyUsers pagePanelPresetFk3Entity = null;
      if (this.modifiedBy != null)
      {
         if(MyUsers.isPrimaryKey("USER_ID"))
         {
            MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.modifiedBy);
            pagePanelPresetFk3Entity = (MyUsers)parentDataSet.getEntity("MyUsers", key);
         }
         else
         {
            BeanPredicate pagePanelPresetFk3Predicate = MyUsers.userIdEqual(this.modifiedBy);
            pagePanelPresetFk3Entity = (MyUsers)parentDataSet.getEntity(pagePanelPresetFk3Predicate);
         }
      }
      // Same pattern as the two links above, here for MODIFIED_BY.
      if(pagePanelPresetFk3Entity != null)
      {
         this.setModifiedByBean(pagePanelPresetFk3Entity);
         parentDataSet.updateRelationIndex(pagePanelPresetFk3Entity, this, "MODIFIED_BY");
      }
      
   }
   
   /**
    * Tests one column against value using a numeric operator code. The codes are 0 equal, 1 not
    * equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in and 9 not in for every column. The two
    * String columns also take 10 starts with, 11 ends with, 12 contains and 13 not contains. A
    * code without a case, such as 2 or 3, and any unknown column fall through to false, so
    * evaluate("PRESET_TYPE", 1, 12) returns false without calling BeanPredicateUtil.
    */
   public boolean evaluate(String columnName,Object value,int operator)
   {
      
      if ("PRESET_ID".equals(columnName))
      {
         switch(operator)
         {
            case 0 :
                // Equal and not-equal pass value uncast as an Object, so any type is accepted
                // here.
                return BeanPredicateUtil.equal(getPresetId(),value);
            case 1 :
                return BeanPredicateUtil.notEqual(getPresetId(),value);
            case 4 :
                // Ordering codes cast value to the column's type; for this Long column, anything
                // other than a Long, including an Integer, throws ClassCastException.
                return BeanPredicateUtil.greaterThanOrEqual(getPresetId(),(Long)value);
            case 5 :
                return BeanPredicateUtil.greaterThan(getPresetId(),(Long)value);
            case 6 :
                return BeanPredicateUtil.lessThanOrEqual(getPresetId(),(Long)value);
            case 7 :
                return BeanPredicateUtil.lessThan(getPresetId(),(Long)value);
            case 8 :
                // In and not-in cast value to a raw Collection, matching the List argument of
                // presetIdIn and presetIdNotIn.
                return BeanPredicateUtil.in(getPresetId(),(java.util.Collection)value);
            case 9 :
                return BeanPredicateUtil.notIn(getPresetId(),(java.util.Collection)value);
         }
      }
      else if ("APPLICATION_ID".equals(columnName))
      {
         switch(operator)
         {
            case 0 :
                return BeanPredicateUtil.equal(getApplicationId(),value);
            case 1 :
                return BeanPredicateUtil.notEqual(getApplicationId(),value);
            case 4 :
                return BeanPredicateUtil.greaterThanOrEqual(getApplicationId(),(Long)value);
            case 5 :
                return BeanPredicateUtil.greaterThan(getApplicationId(),(Long)value);
            case 6 :
                return BeanPredicateUtil.lessThanOrEqual(getApplicationId(),(Long)value);
            case 7 :
                return BeanPredicateUtil.lessThan(getApplicationId(),(Long)value);
            case 8 :
                return BeanPredicateUtil.in(getApplicationId(),(java.util.Collection)value);
            case 9 :
                return BeanPredicateUtil.notIn(getApplicationId(),(java.util.Collection)value);
         }
      }
      else if ("PRESET_NAME".equals(columnName))
      {
         switch(operator)
         {
            case 0 :
                return BeanPredicateUtil.equal(getPresetName(),value);
            case 1 :
                return BeanPredicateUtil.notEqual(getPresetName(),value);
            case 4 :
                // String ordering casts value to String, so only String values are accepted for
                // these codes.
                return BeanPredicateUtil.greaterThanOrEqual(getPresetName(),(String)value);
            case 5 :
                return BeanPredicateUtil.greaterThan(getPresetName(),(String)value);
            case 6 :
                return BeanPredicateUtil.lessThanOrEqual(getPresetName(),(String)value);
            case 7 :
                return BeanPredicateUtil.lessThan(getPresetName(),(String)value);
            case 8 :
                return BeanPredicateUtil.in(getPresetName(),(java.util.Collection)value);
            case 9 :
                return BeanPredicateUtil.notIn(getPresetName(),(java.util.Collection)value);
            case 10 :
                // Text-matching codes 10 to 13 appear only for PRESET_NAME and LINK_NAME; on the
                // other columns they reach the final return false.
                return BeanPredicateUtil.startsWith(getPresetName(),(String)value);
            case 11 :
                return BeanPredicateUtil.endsWith(getPresetName(),(String)value);
            case 12 :
                return BeanPredicateUtil.contains(getPresetName(),(String)value);
            case 13 :
                return BeanPredicateUtil.notContains(getPresetName(),(String)value);
         }
      }
      else if ("PRESET_TYPE".equals(columnName))
      {
         switch(operator)
         {
            case 0 :
                return BeanPredicateUtil.equal(getPresetType(),value);
            case 1 :
                return BeanPredicateUtil.notEqual(getPresetType(),value);
            case 4 :
                // PRESET_TYPE is the only Integer column, so its ordering comparisons need an
                // Integer; a Long such as 3L fails the cast.
                return BeanPredicateUtil.greaterThanOrEqual(getPresetType(),(Integer)value);
            case 5 :
                return BeanPredicateUtil.greaterThan(getPresetType(),(Integer)value);
            case 6 :
                return BeanPredicateUtil.lessThanOrEqual(getPresetType(),(Integer)value);
            case 7 :
                return BeanPredicateUtil.lessThan(getPresetType(),(Integer)value);
            case 8 :
                return BeanPredicateUtil.in(getPresetType(),(java.util.Collection)value);
            case 9 :
                return BeanPredicateUtil.notIn(getPresetType(),(java.util.Collection)value);
         }
      }
      else if ("CREATED_DATETIME".equals(columnName))
      {
         switch(operator)
         {
            case 0 :
                return BeanPredicateUtil.equal(getCreatedDatetime(),value);
            case 1 :
                return BeanPredicateUtil.notEqual(getCreatedDatetime(),value);
            case 4 :
                return BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(),(Long)value);
            case 5 :
                return BeanPredicateUtil.greaterThan(getCreatedDatetime(),(Long)value);
            case 6 :
                return BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(),(Long)value);
            case 7 :
                return BeanPredicateUtil.lessThan(getCreatedDatetime(),(Long)value);
            case 8 :
                return BeanPredicateUtil.in(getCreatedDatetime(),(java.util.Collection)value);
            case 9 :
                return BeanPredicateUtil.notIn(getCreatedDatetime(),(java.util.Collection)value);
         }
      }
      else if ("MODIFIED_DATETIME".equals(columnName))
      {
         switch(operator)
         {
            case 0 :
                return BeanPredicateUtil.equal(getModifiedDatetime(),value);
            case 1 :
                return BeanPredicateUtil.notEqual(getModifiedDatetime(),value);
            case 4 :
                return BeanPredicateUtil.greaterThanOrEqual(getModifiedDatetime(),(Long)value);
            case 5 :
                return BeanPredicateUtil.greaterThan(getModifiedDatetime(),(Long)value);
            case 6 :
                return BeanPredicateUtil.lessThanOrEqual(getModifiedDatetime(),(Long)value);
            case 7 :
                return BeanPredicateUtil.lessThan(getModifiedDatetime(),(Long)value);
            case 8 :
                return BeanPredicateUtil.in(getModifiedDatetime(),(java.util.Collection)value);
            case 9 :
                return BeanPredicateUtil.notIn(getModifiedDatetime(),(java.util.Collection)value);
         }
      }
      else if ("CREATED_BY".equals(columnName))
      {
         switch(operator)
         {
            case 0 :
                return BeanPredicateUtil.equal(getCreatedBy(),value);
            case 1 :
                return BeanPredicateUtil.notEqual(getCreatedBy(),value);
            case 4 :
                return BeanPredicateUtil.greaterThanOrEqual(getCreatedBy(),(Long)value);
            case 5 :
                return BeanPredicateUtil.greaterThan(getCreatedBy(),(Long)value);
            case 6 :
                return BeanPredicateUtil.lessThanOrEqual(getCreatedBy(),(Long)value);
            case 7 :
                return BeanPredicateUtil.lessThan(getCreatedBy(),(Long)value);
            case 8 :
                return BeanPredicateUtil.in(getCreatedBy(),(java.util.Collection)value);
            case 9 :
                return BeanPredicateUtil.notIn(getCreatedBy(),(java.util.Collection)value);
         }
      }
      else if ("MODIFIED_BY".equals(columnName))
      {
         switch(operator)
         {
            case 0 :
                return BeanPredicateUtil.equal(getModifiedBy(),value);
            case 1 :
                return BeanPredicateUtil.notEqual(getModifiedBy(),value);
            case 4 :
                return BeanPredicateUtil.greaterThanOrEqual(getModifiedBy(),(Long)value);
            case 5 :
                return BeanPredicateUtil.greaterThan(getModifiedBy(),(Long)value);
            case 6 :
                return BeanPredicateUtil.lessThanOrEqual(getModifiedBy(),(Long)value);
            case 7 :
                return BeanPredicateUtil.lessThan(getModifiedBy(),(Long)value);
            case 8 :
                return BeanPredicateUtil.in(getModifiedBy(),(java.util.Collection)value);
            case 9 :
                return BeanPredicateUtil.notIn(getModifiedBy(),(java.util.Collection)value);
         }
      }
      else if ("LINK_NAME".equals(columnName))
      {
         switch(operator)
         {
            case 0 :
                return BeanPredicateUtil.equal(getLinkName(),value);
            case 1 :
                return BeanPredicateUtil.notEqual(getLinkName(),value);
            case 4 :
                return BeanPredicateUtil.greaterThanOrEqual(getLinkName(),(String)value);
            case 5 :
                return BeanPredicateUtil.greaterThan(getLinkName(),(String)value);
            case 6 :
                return BeanPredicateUtil.lessThanOrEqual(getLinkName(),(String)value);
            case 7 :
                return BeanPredicateUtil.lessThan(getLinkName(),(String)value);
            case 8 :
                return BeanPredicateUtil.in(getLinkName(),(java.util.Collection)value);
            case 9 :
                return BeanPredicateUtil.notIn(getLinkName(),(java.util.Collection)value);
            case 10 :
                return BeanPredicateUtil.startsWith(getLinkName(),(String)value);
            case 11 :
                return BeanPredicateUtil.endsWith(getLinkName(),(String)value);
            case 12 :
                return BeanPredicateUtil.contains(getLinkName(),(String)value);
            case 13 :
                return BeanPredicateUtil.notContains(getLinkName(),(String)value);
         }
      }
      // Reached for an unknown column name and for any operator code that the column's switch does
      // not list.
      return false;
   }
   
   
   
   /**
    * Compares presetId only, so two presets with the same id but different names are equal, and
    * two presets with null ids are equal to each other. The instanceof check lets an instance of a
    * subclass compare equal too.
    */
   public boolean equals(Object object)
   {
      if(object == null)
      {
         return false;
      }
      if(this == object)
      {
         return true;
      }
      if(!(object instanceof Page_Panel_Preset))
      {
         return false;
      }
      Page_Panel_Preset passedPage_Panel_Preset = (Page_Panel_Preset)object;
      
      boolean isPassedPresetIdNull = passedPage_Panel_Preset.getPresetId() == null;
      boolean isThisPresetIdNull = this.presetId == null;
      // Both ids present means their values are compared; exactly one null means the objects are
      // unequal; both null falls through to true.
      if(!isPassedPresetIdNull && !isThisPresetIdNull)
      {
         if(!passedPage_Panel_Preset.getPresetId().equals(this.presetId))
         {
            return false;
         }
      }
      else if(isPassedPresetIdNull != isThisPresetIdNull)
      {
         return false;
      }
       return true;
   }
   
   /**
    * Computed lazily from presetId and cached in the hashCode field as -1 plus Long.hashCode, so
    * presetId 5 gives 4. A null presetId leaves -1, which is returned. A result that is itself -1
    * (presetId 0 gives -1 + 0) stays marked as not computed and is recomputed on each call with
    * the same answer.
    */
   public int hashCode()
   {
      if(this.hashCode == -1)
      {
         // Equal ids give equal hashes, which keeps hashCode consistent with equals, as long as
         // each hash was computed from the current id.
         if(this.presetId != null)
         {
            this.hashCode += this.presetId.hashCode();
         }
      }
      return this.hashCode;
   }

   /**
    * Produces text such as Page_Panel_Preset={PRESET_ID=5,APPLICATION_ID=null,...,LINK_NAME=x}.
    * StringBuilder prints a null field as the text null, and the linked beans and the data set are
    * left out.
    */
   public String toString()
   {
      String equal = "=";
      String comma = ",";
      StringBuilder sb = new StringBuilder();
      sb.append(this.getTableNameInDataBase());
      sb.append(equal);
      sb.append("{");
      sb.append("PRESET_ID");
      sb.append(equal);
      sb.append(this.getPresetId() );
      sb.append(comma);
      sb.append("APPLICATION_ID");
      sb.append(equal);
      sb.append(this.getApplicationId() );
      sb.append(comma);
      sb.append("PRESET_NAME");
      sb.append(equal);
      sb.append(this.getPresetName() );
      sb.append(comma);
      sb.append("PRESET_TYPE");
      sb.append(equal);
      sb.append(this.getPresetType() );
      sb.append(comma);
      sb.append("CREATED_DATETIME");
      sb.append(equal);
      sb.append(this.getCreatedDatetime() );
      sb.append(comma);
      sb.append("MODIFIED_DATETIME");
      sb.append(equal);
      sb.append(this.getModifiedDatetime() );
      sb.append(comma);
      sb.append("CREATED_BY");
      sb.append(equal);
      sb.append(this.getCreatedBy() );
      sb.append(comma);
      sb.append("MODIFIED_BY");
      sb.append(equal);
      sb.append(this.getModifiedBy() );
      sb.append(comma);
      sb.append("LINK_NAME");
      sb.append(equal);
      sb.append(this.getLinkName() );
      sb.append("}");
      return sb.toString();
   }
   
   /**
    * Writes the nine columns in field order, each as a marker byte: 'p' for null, or 's' followed
    * by the value. Long fields use writeLong, presetType uses writeInt and the two Strings use
    * writeUTF. For presetId 7 with all other fields null, the output is 1 + 8 bytes followed by
    * eight 'p' bytes, 17 bytes in all. The data set, the linked beans and the cached hash are not
    * written.
    */
   public void writeExternal(ObjectOutput out) throws IOException
   {
      if (presetId == null)
      {
    out.writeByte('p');
      }
      else
      {
    out.writeByte('s');
    // Unboxing happens only in the non-null branch, after the marker has been written.
    out.writeLong(presetId);
      }
      if (applicationId == null)
      {
    out.writeByte('p');
      }
      else
      {
    out.writeByte('s');
    out.writeLong(applicationId);
      }
      if (presetName == null)
      {
    out.writeByte('p');
      }
      else
      {
    out.writeByte('s');
    // writeUTF throws UTFDataFormatException when the modified UTF-8 form of the string exceeds
    // 65535 bytes.
    out.writeUTF(presetName);
      }
      if (presetType == null)
      {
    out.writeByte('p');
      }
      else
      {
    out.writeByte('s');
    // presetType is the one field written as a 4-byte int; readExternal must read it with readInt
    // to stay aligned.
    out.writeInt(presetType);
      }
      if (createdDatetime == null)
      {
    out.writeByte('p');
      }
      else
      {
    out.writeByte('s');
    out.writeLong(createdDatetime);
      }
      if (modifiedDatetime == null)
      {
    out.writeByte('p');
      }
      else
      {
    out.writeByte('s');
    out.writeLong(modifiedDatetime);
      }
      if (createdBy == null)
      {
    out.writeByte('p');
      }
      else
      {
    out.writeByte('s');
    out.writeLong(createdBy);
      }
      if (modifiedBy == null)
      {
    out.writeByte('p');
      }
      else
      {
    out.writeByte('s');
    out.writeLong(modifiedBy);
      }
      if (linkName == null)
      {
    out.writeByte('p');
      }
      else
      {
    out.writeByte('s');
    out.writeUTF(linkName);
      }
   }

   /**
    * Reads the nine markers in the same order writeExternal wrote them; any byte other than 'p'
    * means a value follows. Order and value types must stay in step with writeExternal, because
    * any mismatch shifts every later read. A field whose marker is 'p' keeps its constructor
    * value, which is null after the no-arg constructor. parentDataSet must then be set and
    * updateRelations run to restore the links.
    */
   public void readExternal(ObjectInput in) throws IOException,
            ClassNotFoundException
   {
      // Each check consumes exactly one marker byte, whether or not a value follows.
      if(in.readByte() != 'p')//To read PRESET_ID
      {
    this.presetId = in.readLong();
      }
      if(in.readByte() != 'p')//To read APPLICATION_ID
      {
    this.applicationId = in.readLong();
      }
      if(in.readByte() != 'p')//To read PRESET_NAME
      {
    this.presetName = in.readUTF();
      }
      if(in.readByte() != 'p')//To read PRESET_TYPE
      {
    this.presetType = in.readInt();
      }
      if(in.readByte() != 'p')//To read CREATED_DATETIME
      {
    this.createdDatetime = in.readLong();
      }
      if(in.readByte() != 'p')//To read MODIFIED_DATETIME
      {
    this.modifiedDatetime = in.readLong();
      }
      if(in.readByte() != 'p')//To read CREATED_BY
      {
    this.createdBy = in.readLong();
      }
      if(in.readByte() != 'p')//To read MODIFIED_BY
      {
    this.modifiedBy = in.readLong();
      }
      if(in.readByte() != 'p')//To read LINK_NAME
      {
    this.linkName = in.readUTF();
      }
   }
   /**
    * Each factory builds a BeanPredicate from the table name, column name, value and the operator
    * code that evaluate switches on; here the code is 0, for equality. This predicate is also the
    * only member of getPKPredicate.
    */
   static public BeanPredicate presetIdEqual(Long presetId)
   {
      return new BeanPredicate("Page_Panel_Preset", "PRESET_ID",presetId,0);
   }
   
   static public BeanPredicate presetIdGreaterThanOrEqual(Long presetId)
   {
      return new BeanPredicate("Page_Panel_Preset", "PRESET_ID",presetId,4);  
   }
    
   static public BeanPredicate presetIdGreaterThan (Long presetId)
   {
      return new BeanPredicate("Page_Panel_Preset", "PRESET_ID",presetId,5);  
   }
    
   /**
    * In and NotIn pass the whole List as the value, with codes 8 and 9; evaluate casts it to a
    * Collection.
    */
   static public BeanPredicate presetIdIn(List<Long> presetId)
   {
      return new BeanPredicate("Page_Panel_Preset", "PRESET_ID",presetId,8);  
   }

   static public BeanPredicate presetIdLessThanOrEqual(Long presetId)
   {
      return new BeanPredicate("Page_Panel_Preset", "PRESET_ID",presetId,6);  
   }
 
   static public BeanPredicate presetIdLessThan (Long presetId)
   {
      return new BeanPredicate("Page_Panel_Preset", "PRESET_ID",presetId,7);  
   }
   
   static public BeanPredicate presetIdNotEqual(Long presetId)
   {
      return new BeanPredicate("Page_Panel_Preset", "PRESET_ID",presetId,1);
   }
   
   static public BeanPredicate presetIdNotIn(List<Long> presetId)
   {
      return new BeanPredicate("Page_Panel_Preset", "PRESET_ID",presetId,9);  
   }

   static public BeanPredicate applicationIdEqual(Long applicationId)
   {
      return new BeanPredicate("Page_Panel_Preset", "APPLICATION_ID",applicationId,0);
   }
   
   static public BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId)
   {
      return new BeanPredicate("Page_Panel_Preset", "APPLICATION_ID",applicationId,4);  
   }
    
   static public BeanPredicate applicationIdGreaterThan (Long applicationId)
   {
      return new BeanPredicate("Page_Panel_Preset", "APPLICATION_ID",applicationId,5);  
   }
    
   static public BeanPredicate applicationIdIn(List<Long> applicationId)
   {
      return new BeanPredicate("Page_Panel_Preset", "APPLICATION_ID",applicationId,8);  
   }

   static public BeanPredicate applicationIdLessThanOrEqual(Long applicationId)
   {
      return new BeanPredicate("Page_Panel_Preset", "APPLICATION_ID",applicationId,6);  
   }
 
   static public BeanPredicate applicationIdLessThan (Long applicationId)
   {
      return new BeanPredicate("Page_Panel_Preset", "APPLICATION_ID",applicationId,7);  
   }
   
   static public BeanPredicate applicationIdNotEqual(Long applicationId)
   {
      return new BeanPredicate("Page_Panel_Preset", "APPLICATION_ID",applicationId,1);
   }
   
   static public BeanPredicate applicationIdNotIn(List<Long> applicationId)
   {
      return new BeanPredicate("Page_Panel_Preset", "APPLICATION_ID",applicationId,9);  
   }

   /**
    * PRESET_NAME has text-matching factories: 12 contains, 11 ends with, 13 not contains and 10
    * starts with.
    */
   static public BeanPredicate presetNameContains(String presetName)
   {
      return new BeanPredicate("Page_Panel_Preset", "PRESET_NAME",presetName,12);  
   }
   
   static public BeanPredicate presetNameEndsWith(String presetName)
   {
      return new BeanPredicate("Page_Panel_Preset", "PRESET_NAME",presetName,11);  
   }
   
   static public BeanPredicate presetNameNotContains(String presetName)
   {
      return new BeanPredicate("Page_Panel_Preset", "PRESET_NAME",presetName,13);  
   }
   
   static public BeanPredicate presetNameStartsWith(String presetName)
   {
      return new BeanPredicate("Page_Panel_Preset", "PRESET_NAME",presetName,10);  
   }

   static public BeanPredicate presetNameEqual(String presetName)
   {
      return new BeanPredicate("Page_Panel_Preset", "PRESET_NAME",presetName,0);
   }
   
   static public BeanPredicate presetNameIn(List<String> presetName)
   {
      return new BeanPredicate("Page_Panel_Preset", "PRESET_NAME",presetName,8);  
   }
   
   static public BeanPredicate presetNameNotEqual(String presetName)
   {
      return new BeanPredicate("Page_Panel_Preset", "PRESET_NAME",presetName,1);
   }
   
   static public BeanPredicate presetNameNotIn(List<String> presetName)
   {
      return new BeanPredicate("Page_Panel_Preset", "PRESET_NAME",presetName,9);  
   }

   /**
    * Takes an Integer, matching the Integer casts that evaluate applies to PRESET_TYPE.
    */
   static public BeanPredicate presetTypeEqual(Integer presetType)
   {
      return new BeanPredicate("Page_Panel_Preset", "PRESET_TYPE",presetType,0);
   }
   
   static public BeanPredicate presetTypeGreaterThanOrEqual(Integer presetType)
   {
      return new BeanPredicate("Page_Panel_Preset", "PRESET_TYPE",presetType,4);  
   }
    
   static public BeanPredicate presetTypeGreaterThan (Integer presetType)
   {
      return new BeanPredicate("Page_Panel_Preset", "PRESET_TYPE",presetType,5);  
   }
    
   static public BeanPredicate presetTypeIn(List<Integer> presetType)
   {
      return new BeanPredicate("Page_Panel_Preset", "PRESET_TYPE",presetType,8);  
   }

   static public BeanPredicate presetTypeLessThanOrEqual(Integer presetType)
   {
      return new BeanPredicate("Page_Panel_Preset", "PRESET_TYPE",presetType,6);  
   }
 
   static public BeanPredicate presetTypeLessThan (Integer presetType)
   {
      return new BeanPredicate("Page_Panel_Preset", "PRESET_TYPE",presetType,7);  
   }
   
   static public BeanPredicate presetTypeNotEqual(Integer presetType)
   {
      return new BeanPredicate("Page_Panel_Preset", "PRESET_TYPE",presetType,1);
   }
   
   static public BeanPredicate presetTypeNotIn(List<Integer> presetType)
   {
      return new BeanPredicate("Page_Panel_Preset", "PRESET_TYPE",presetType,9);  
   }

   /**
    * Long-valued timestamp column, with the same operator codes as the id columns.
    */
   static public BeanPredicate createdDatetimeEqual(Long createdDatetime)
   {
      return new BeanPredicate("Page_Panel_Preset", "CREATED_DATETIME",createdDatetime,0);
   }
   
   static public BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime)
   {
      return new BeanPredicate("Page_Panel_Preset", "CREATED_DATETIME",createdDatetime,4);  
   }
    
   static public BeanPredicate createdDatetimeGreaterThan (Long createdDatetime)
   {
      return new BeanPredicate("Page_Panel_Preset", "CREATED_DATETIME",createdDatetime,5);  
   }
    
   static public BeanPredicate createdDatetimeIn(List<Long> createdDatetime)
   {
      return new BeanPredicate("Page_Panel_Preset", "CREATED_DATETIME",createdDatetime,8);  
   }

   static public BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime)
   {
      return new BeanPredicate("Page_Panel_Preset", "CREATED_DATETIME",createdDatetime,6);  
   }
 
   static public BeanPredicate createdDatetimeLessThan (Long createdDatetime)
   {
      return new BeanPredicate("Page_Panel_Preset", "CREATED_DATETIME",createdDatetime,7);  
   }
   
   static public BeanPredicate createdDatetimeNotEqual(Long createdDatetime)
   {
      return new BeanPredicate("Page_Panel_Preset", "CREATED_DATETIME",createdDatetime,1);
   }
   
   static public BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime)
   {
      return new BeanPredicate("Page_Panel_Preset", "CREATED_DATETIME",createdDatetime,9);  
   }

   /**
    * Same code set as CREATED_DATETIME, applied to MODIFIED_DATETIME.
    */
   static public BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime)
   {
      return new BeanPredicate("Page_Panel_Preset", "MODIFIED_DATETIME",modifiedDatetime,0);
   }
   
   static public BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime)
   {
      return new BeanPredicate("Page_Panel_Preset", "MODIFIED_DATETIME",modifiedDatetime,4);  
   }
    
   static public BeanPredicate modifiedDatetimeGreaterThan (Long modifiedDatetime)
   {
      return new BeanPredicate("Page_Panel_Preset", "MODIFIED_DATETIME",modifiedDatetime,5);  
   }
    
   static public BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime)
   {
      return new BeanPredicate("Page_Panel_Preset", "MODIFIED_DATETIME",modifiedDatetime,8);  
   }

   static public BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime)
   {
      return new BeanPredicate("Page_Panel_Preset", "MODIFIED_DATETIME",modifiedDatetime,6);  
   }
 
   static public BeanPredicate modifiedDatetimeLessThan (Long modifiedDatetime)
   {
      return new BeanPredicate("Page_Panel_Preset", "MODIFIED_DATETIME",modifiedDatetime,7);  
   }
   
   static public BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime)
   {
      return new BeanPredicate("Page_Panel_Preset", "MODIFIED_DATETIME",modifiedDatetime,1);
   }
   
   static public BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime)
   {
      return new BeanPredicate("Page_Panel_Preset", "MODIFIED_DATETIME",modifiedDatetime,9);  
   }

   /**
    * Filters on the raw user id; matching on the linked MyUsers object needs getCreatedByJoin
    * instead.
    */
   static public BeanPredicate createdByEqual(Long createdBy)
   {
      return new BeanPredicate("Page_Panel_Preset", "CREATED_BY",createdBy,0);
   }
   
   static public BeanPredicate createdByGreaterThanOrEqual(Long createdBy)
   {
      return new BeanPredicate("Page_Panel_Preset", "CREATED_BY",createdBy,4);  
   }
    
   static public BeanPredicate createdByGreaterThan (Long createdBy)
   {
      return new BeanPredicate("Page_Panel_Preset", "CREATED_BY",createdBy,5);  
   }
    
   static public BeanPredicate createdByIn(List<Long> createdBy)
   {
      return new BeanPredicate("Page_Panel_Preset", "CREATED_BY",createdBy,8);  
   }

   static public BeanPredicate createdByLessThanOrEqual(Long createdBy)
   {
      return new BeanPredicate("Page_Panel_Preset", "CREATED_BY",createdBy,6);  
   }
 
   static public BeanPredicate createdByLessThan (Long createdBy)
   {
      return new BeanPredicate("Page_Panel_Preset", "CREATED_BY",createdBy,7);  
   }
   
   static public BeanPredicate createdByNotEqual(Long createdBy)
   {
      return new BeanPredicate("Page_Panel_Preset", "CREATED_BY",createdBy,1);
   }
   
   static public BeanPredicate createdByNotIn(List<Long> createdBy)
   {
      return new BeanPredicate("Page_Panel_Preset", "CREATED_BY",createdBy,9);  
   }

   /**
    * Filters on the raw MODIFIED_BY id with the same codes as CREATED_BY.
    */
   static public BeanPredicate modifiedByEqual(Long modifiedBy)
   {
      return new BeanPredicate("Page_Panel_Preset", "MODIFIED_BY",modifiedBy,0);
   }
   
   static public BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy)
   {
      return new BeanPredicate("Page_Panel_Preset", "MODIFIED_BY",modifiedBy,4);  
   }
    
   static public BeanPredicate modifiedByGreaterThan (Long modifiedBy)
   {
      return new BeanPredicate("Page_Panel_Preset", "MODIFIED_BY",modifiedBy,5);  
   }
    
   static public BeanPredicate modifiedByIn(List<Long> modifiedBy)
   {
      return new BeanPredicate("Page_Panel_Preset", "MODIFIED_BY",modifiedBy,8);  
   }

   static public BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy)
   {
      return new BeanPredicate("Page_Panel_Preset", "MODIFIED_BY",modifiedBy,6);  
   }
 
   static public BeanPredicate modifiedByLessThan (Long modifiedBy)
   {
      return new BeanPredicate("Page_Panel_Preset", "MODIFIED_BY",modifiedBy,7);  
   }
   
   static public BeanPredicate modifiedByNotEqual(Long modifiedBy)
   {
      return new BeanPredicate("Page_Panel_Preset", "MODIFIED_BY",modifiedBy,1);
   }
   
   static public BeanPredicate modifiedByNotIn(List<Long> modifiedBy)
   {
      return new BeanPredicate("Page_Panel_Preset", "MODIFIED_BY",modifiedBy,9);  
   }

   /**
    * LINK_NAME has the same text-matching codes 10 to 13 as PRESET_NAME.
    */
   static public BeanPredicate linkNameContains(String linkName)
   {
      return new BeanPredicate("Page_Panel_Preset", "LINK_NAME",linkName,12);  
   }
   
   static public BeanPredicate linkNameEndsWith(String linkName)
   {
      return new BeanPredicate("Page_Panel_Preset", "LINK_NAME",linkName,11);  
   }
   
   static public BeanPredicate linkNameNotContains(String linkName)
   {
      return new BeanPredicate("Page_Panel_Preset", "LINK_NAME",linkName,13);  
   }
   
   static public BeanPredicate linkNameStartsWith(String linkName)
   {
      return new BeanPredicate("Page_Panel_Preset", "LINK_NAME",linkName,10);  
   }

   static public BeanPredicate linkNameEqual(String linkName)
   {
      return new BeanPredicate("Page_Panel_Preset", "LINK_NAME",linkName,0);
   }
   
   static public BeanPredicate linkNameIn(List<String> linkName)
   {
      return new BeanPredicate("Page_Panel_Preset", "LINK_NAME",linkName,8);  
   }
   
   static public BeanPredicate linkNameNotEqual(String linkName)
   {
      return new BeanPredicate("Page_Panel_Preset", "LINK_NAME",linkName,1);
   }
   
   static public BeanPredicate linkNameNotIn(List<String> linkName)
   {
      return new BeanPredicate("Page_Panel_Preset", "LINK_NAME",linkName,9);  
   }
   
   /**
    * Joins WebApplication as the base table to Page_Panel_Preset on APPLICATION_ID in both tables.
    * joinType is passed to Join unchanged.
    */
   static public Join getApplicationIdJoin(int joinType)
   {
      String[] baseColumns = {"APPLICATION_ID"};
      String[] refColumns = {"APPLICATION_ID"};
      Join applicationIdJoin = new Join("WebApplication", "Page_Panel_Preset", baseColumns, refColumns, joinType);
      return applicationIdJoin;
   }
   
   /**
    * Same column pair with the tables swapped: Page_Panel_Preset is the base and WebApplication
    * the referenced table.
    */
   static public Join getReversedApplicationIdJoin(int joinType)
   {
      String[] refColumns = {"APPLICATION_ID"};
      String[] baseColumns = {"APPLICATION_ID"};
      Join applicationIdJoin = new Join("Page_Panel_Preset", "WebApplication", baseColumns, refColumns, joinType);
      return applicationIdJoin;
   }
   
   /**
    * A null or empty alias gives the table under its own name; any other alias names it, so
    * baseTableAlias "wa" yields WebApplication aliased as wa.
    */
   static public Join getApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias)
   {
      String[] baseColumns = {"APPLICATION_ID"};
      String[] refColumns = {"APPLICATION_ID"};
      Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("WebApplication", baseTableAlias) : new Table("WebApplication");
      Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Page_Panel_Preset", refTableAlias) : new Table("Page_Panel_Preset");
      Join applicationIdJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
      return applicationIdJoin;
   }
   
   /**
    * Here baseTableAlias names Page_Panel_Preset and refTableAlias names WebApplication, the
    * opposite of the unreversed variant.
    */
   static public Join getReversedApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias)
   {
      String[] refColumns = {"APPLICATION_ID"};
      String[] baseColumns = {"APPLICATION_ID"};
      Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("WebApplication", refTableAlias) : new Table("WebApplication");
      Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Page_Panel_Preset", baseTableAlias) : new Table("Page_Panel_Preset");
      Join applicationIdJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
      return applicationIdJoin;
   }
   
   /**
    * Matches MyUsers.USER_ID to Page_Panel_Preset.CREATED_BY; the columns pair by array position.
    */
   static public Join getCreatedByJoin(int joinType)
   {
      String[] baseColumns = {"USER_ID"};
      String[] refColumns = {"CREATED_BY"};
      Join createdByJoin = new Join("MyUsers", "Page_Panel_Preset", baseColumns, refColumns, joinType);
      return createdByJoin;
   }
   
   /**
    * Page_Panel_Preset with CREATED_BY becomes the base and MyUsers with USER_ID the referenced
    * table.
    */
   static public Join getReversedCreatedByJoin(int joinType)
   {
      String[] refColumns = {"USER_ID"};
      String[] baseColumns = {"CREATED_BY"};
      Join createdByJoin = new Join("Page_Panel_Preset", "MyUsers", baseColumns, refColumns, joinType);
      return createdByJoin;
   }
   
   /**
    * Aliases follow the same null-or-empty rule as the APPLICATION_ID variant, with MyUsers as the
    * base table.
    */
   static public Join getCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias)
   {
      String[] baseColumns = {"USER_ID"};
      String[] refColumns = {"CREATED_BY"};
      Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("MyUsers", baseTableAlias) : new Table("MyUsers");
      Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Page_Panel_Preset", refTableAlias) : new Table("Page_Panel_Preset");
      Join createdByJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
      return createdByJoin;
   }
   
   /**
    * baseTableAlias applies to Page_Panel_Preset and refTableAlias to MyUsers.
    */
   static public Join getReversedCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias)
   {
      String[] refColumns = {"USER_ID"};
      String[] baseColumns = {"CREATED_BY"};
      Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("MyUsers", refTableAlias) : new Table("MyUsers");
      Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Page_Panel_Preset", baseTableAlias) : new Table("Page_Panel_Preset");
      Join createdByJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
      return createdByJoin;
   }
   
   /**
    * Same shape as the CREATED_BY join, but on MODIFIED_BY. The alias variants let MyUsers appear
    * under a distinct alias for each of the two user joins.
    */
   static public Join getModifiedByJoin(int joinType)
   {
      String[] baseColumns = {"USER_ID"};
      String[] refColumns = {"MODIFIED_BY"};
      Join modifiedByJoin = new Join("MyUsers", "Page_Panel_Preset", baseColumns, refColumns, joinType);
      return modifiedByJoin;
   }
   
   static public Join getReversedModifiedByJoin(int joinType)
   {
      String[] refColumns = {"USER_ID"};
      String[] baseColumns = {"MODIFIED_BY"};
      Join modifiedByJoin = new Join("Page_Panel_Preset", "MyUsers", baseColumns, refColumns, joinType);
      return modifiedByJoin;
   }
   
   /**
    * Same alias rule, with MyUsers as the base table and Page_Panel_Preset as the referenced one.
    */
   static public Join getModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias)
   {
      String[] baseColumns = {"USER_ID"};
      String[] refColumns = {"MODIFIED_BY"};
      Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("MyUsers", baseTableAlias) : new Table("MyUsers");
      Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Page_Panel_Preset", refTableAlias) : new Table("Page_Panel_Preset");
      Join modifiedByJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
      return modifiedByJoin;
   }
   
   /**
    * Reversed alias variant, where baseTableAlias applies to Page_Panel_Preset and refTableAlias
    * to MyUsers.
    */
   static public Join getReversedModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias)
   {
      String[] refColumns = {"USER_ID"};
      String[] baseColumns = {"MODIFIED_BY"};
      Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("MyUsers", refTableAlias) : new Table("MyUsers");
      Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Page_Panel_Preset", baseTableAlias) : new Table("Page_Panel_Preset");
      Join modifiedByJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
      return modifiedByJoin;
   }
}
