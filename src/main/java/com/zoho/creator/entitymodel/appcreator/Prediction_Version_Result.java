/*
 * Maps one row of the Prediction_Version_Result table to an in-memory entity that lives inside an
 * EntityDataSet. The row is keyed by ZIA_MODEL_VERSION_ID and also holds ACCURACY and
 * TRAINED_RECORDS_COUNT. Values arrive through update, from either a persistence Row or a
 * positional EntityRow, and updateRelations then uses the owning data set to link the matching
 * Zia_Model_Version entity. Filtering uses the static BeanPredicate factories, whose numeric
 * operator codes are the same ones evaluate switches on, so the two sets of codes must stay in
 * step. Identity rests on the key column alone, and the Externalizable methods write and read the
 * three column values in a fixed order, leaving out the data set and the linked bean.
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
 * Because the class is Externalizable, deserialization goes through the public no-argument
 * constructor, which leaves parentDataSet null until setParentDataSet is called.
 */
public class Prediction_Version_Result implements Entity, Externalizable {

   static final long serialVersionUID = 1816711744L;
   /**
    * Cache for hashCode(), where -1 means not yet computed. writeExternal does not write it, so a
    * deserialized instance starts again at -1.
    */
   private int hashCode = -1;
   private EntityDataSet parentDataSet;
   
   public Prediction_Version_Result()
   {
      super();
      this.hashCode = -1;
   }
   
   /**
    * Usual constructor for an entity held in a data set; updateRelations relies on parentDataSet
    * being set here or through setParentDataSet.
    */
   public Prediction_Version_Result(EntityDataSet parentDataSet)
   {
      super();
      this.parentDataSet = parentDataSet;
      this.hashCode = -1;
   }
   
   /**
    * Copies only the three column values and not the linked Zia_Model_Version bean, so the copy
    * needs updateRelations against its new data set before it is linked again.
    */
   public Prediction_Version_Result(EntityDataSet parentDataSet, Prediction_Version_Result source)
   {
      super();
      this.parentDataSet = parentDataSet;
      this.hashCode = -1;
      this.setZiaModelVersionId(source.getZiaModelVersionId());
      this.setAccuracy(source.getAccuracy());
      this.setTrainedRecordsCount(source.getTrainedRecordsCount());
   }

   /**
    * Creates a copy that points at the given data set, while this instance keeps its own.
    */
   public Entity getCopy(EntityDataSet parentDataSet)
   {
      return new Prediction_Version_Result(parentDataSet,this);
   }
   
   public String getTableNameInDataBase()
   {
      return "Prediction_Version_Result";
   }
   
   public EntityDataSet getParentDataSet()
   {
      return this.parentDataSet;
   }
   
   public void setParentDataSet(EntityDataSet parentDataSet)
   {
      this.parentDataSet = parentDataSet;
   }

   /**
    * Hashable key the data set can use to look this entity up by ZIA_MODEL_VERSION_ID. The hash is
    * computed once in the constructor, which works because the id field is final.
    */
   public static class PredictionVersionResultEntityKey implements EntityKey {

      private final long ziaModelVersionId;
      
      private final int hashCode;
      
      public PredictionVersionResultEntityKey(long ziaModelVersionId)
      {
         this.ziaModelVersionId = ziaModelVersionId;
         // Long.hashCode folds the high and low 32 bits together, so ids that differ only above
         // bit 31 still get different hashes.
         this.hashCode = Long.hashCode(ziaModelVersionId);
      }

      @Override
      public boolean equals(Object object)
      {
         if(this == object){
            return true;
         }
         // Compares with getClass rather than instanceof, so a subclass key with the same id is
         // not equal.
         if (object == null || getClass() != object.getClass()) {
            return false;
         }
         PredictionVersionResultEntityKey passedEntityKey = (PredictionVersionResultEntityKey) object;
         if(this.ziaModelVersionId != passedEntityKey.ziaModelVersionId)
         {
            return false;
         }
         return true;
      }

      @Override
      public int hashCode()
      {
         return this.hashCode;
      }

      /**
       * Prints the id in brackets, for example [42].
       */
      public String toString()
      {
         return "["+this.ziaModelVersionId+"]";
      }
   }

   /**
    * Unboxes ziaModelVersionId into the key's primitive long, so the id must be set first; a null
    * id throws NullPointerException here.
    */
   public EntityKey getPrimaryKey()
   {
      return new PredictionVersionResultEntityKey(this.ziaModelVersionId);
   }
   
   public Row getRowWithPK()
   {
      Row row = new Row("Prediction_Version_Result");
      row.set("ZIA_MODEL_VERSION_ID", this.ziaModelVersionId);
      return row;
   }
   
   public Criteria getPrimaryKeyCriteria()
   {
      Criteria pkCriteria = null;
      Column ZIA_MODEL_VERSION_IDColumn = new Column("Prediction_Version_Result", "ZIA_MODEL_VERSION_ID");
      // Operator 0 is the equality code, the same one ziaModelVersionIdEqual passes and evaluate
      // maps to BeanPredicateUtil.equal.
      pkCriteria = new Criteria(ZIA_MODEL_VERSION_IDColumn,this.ziaModelVersionId,0);
      return pkCriteria;
   }
   
   /**
    * Lists the key columns. isPrimaryKey and getPKColumnDetails both read this one shared array.
    */
   private static String[] pkColumns = {"ZIA_MODEL_VERSION_ID",};
   /**
    * Column values are boxed so that an unset value stays null; writeExternal records such a null
    * with a marker byte.
    */
   private Long ziaModelVersionId;
   private Integer accuracy;
   private Integer trainedRecordsCount;
   /**
    * Linked parent entity, filled only by updateRelations or the setter. It is neither copied by
    * the copy constructor nor serialized.
    */
   private Zia_Model_Version ziaModelVersionIdBean;

   /**
    * Returns the shared array itself rather than a copy, and isPrimaryKey reads that same array.
    */
   public static String[] getPKColumnDetails()
   {
      return pkColumns;
   }
   
   /**
    * Returns true only when every given name is a key column. For example,
    * ("ZIA_MODEL_VERSION_ID", "ACCURACY") returns false at the second name. With no arguments the
    * loop never runs and the result is true.
    */
   public static boolean isPrimaryKey(String... keys)
   {
      for(int i=0; i<keys.length; i++)
      {
         if(!ArrayUtils.contains(pkColumns, keys[i]))
         {
            return false;
         }
      }
      return true;
   }
   
   /**
    * Returns null both for an unknown column name and for a known column whose value is unset, so
    * a caller cannot tell the two apart from the result alone.
    */
   public Object get(String columnName)
   {
      if("ZIA_MODEL_VERSION_ID".equals(columnName))
      {
         return this.getZiaModelVersionId();
      } 
      else if("ACCURACY".equals(columnName))
      {
         return this.getAccuracy();
      } 
      else if("TRAINED_RECORDS_COUNT".equals(columnName))
      {
         return this.getTrainedRecordsCount();
      } 
      return null;
   }
   
   public void setZiaModelVersionId(Long ziaModelVersionId)
   {
      this.ziaModelVersionId = ziaModelVersionId;
   }

   public Long getZiaModelVersionId()
   {
      return this.ziaModelVersionId;
   }

   public void setAccuracy(Integer accuracy)
   {
      this.accuracy = accuracy;
   }

   public Integer getAccuracy()
   {
      return this.accuracy;
   }

   public void setTrainedRecordsCount(Integer trainedRecordsCount)
   {
      this.trainedRecordsCount = trainedRecordsCount;
   }

   public Integer getTrainedRecordsCount()
   {
      return this.trainedRecordsCount;
   }

   public void setZiaModelVersionIdBean(Zia_Model_Version ziaModelVersionIdBean)
   {
      this.ziaModelVersionIdBean = ziaModelVersionIdBean;
   }

   public Zia_Model_Version getZiaModelVersionIdBean()
   {
      return this.ziaModelVersionIdBean;
   }

   /**
    * Wraps the single equality predicate in an all-predicate. With only one key column, the result
    * accepts the same objects that ziaModelVersionIdEqual would.
    */
   public static Predicate getPKPredicate(
         Long ziaModelVersionId
      )
   {
      return (PredicateUtils.allPredicate(new Predicate[]{
            ziaModelVersionIdEqual(ziaModelVersionId)}));
   }
   
   /**
    * A null row is ignored. Otherwise every field is overwritten with whatever row.get returns,
    * null included. The casts throw ClassCastException if the stored values are not Long and
    * Integer.
    */
   public void update(Row row) throws DataAccessException, IllegalArgumentException
   {
      if(row == null)
      {
         return;
      }
      
      // Checks the row's original table name first, so a row from another table is refused before
      // any field changes.
      if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
      {
         throw new IllegalArgumentException("Tablenames do not match");
      }

      this.setZiaModelVersionId((Long) row.get("ZIA_MODEL_VERSION_ID"));
      this.setAccuracy((Integer) row.get("ACCURACY"));
      this.setTrainedRecordsCount((Integer) row.get("TRAINED_RECORDS_COUNT"));
   }
   
   /**
    * Reads by position: index 0 is ZIA_MODEL_VERSION_ID, 1 is ACCURACY and 2 is
    * TRAINED_RECORDS_COUNT, the same order that get, toString and the serialization use.
    */
   public void update(EntityRow row) throws SQLException
   {
      if(row != null)
      {
         if(!row.getTableName().equals(this.getTableNameInDataBase()))
         {
            throw new IllegalArgumentException("Table names do not match");
         }
         
         // When the row is complete, all three fields are set. Otherwise only the columns that are
         // present are copied and the rest keep their current values, so a partial row acts as a
         // patch.
         if(row.allColumnValuesPresent())
         {
            this.setZiaModelVersionId((Long) row.get(0));
            this.setAccuracy((Integer) row.get(1));
            this.setTrainedRecordsCount((Integer) row.get(2));
         }
         else
         {
            if(row.isColumnValuePresent(0))
            {
               this.setZiaModelVersionId((Long) row.get(0));
            }
            if(row.isColumnValuePresent(1))
            {
               this.setAccuracy((Integer) row.get(1));
            }
            if(row.isColumnValuePresent(2))
            {
               this.setTrainedRecordsCount((Integer) row.get(2));
            }
         }
      }
   }
   
   /**
    * parentDataSet must be set whenever ziaModelVersionId is non-null, because both lookups go
    * through it. If no Zia_Model_Version is found, the existing bean is left as it is rather than
    * cleared.
    */
   public void updateRelations()
   {
      Zia_Model_Version predictionVersionResultFk1Entity = null;
      if(ziaModelVersionId != null)
      {
         // When ZIA_MODEL_VERSION_ID is the referenced entity's key, a direct key lookup is used;
         // otherwise the data set is searched with an equality predicate on that column.
         if(Zia_Model_Version.isPrimaryKey("ZIA_MODEL_VERSION_ID"))
         {
            Zia_Model_Version.ZiaModelVersionEntityKey key = new Zia_Model_Version.ZiaModelVersionEntityKey(this.ziaModelVersionId);
            predictionVersionResultFk1Entity = (Zia_Model_Version)parentDataSet.getEntity("Zia_Model_Version", key);
         }
         else
         {
            BeanPredicate predictionVersionResultFk1Predicate = Zia_Model_Version.ziaModelVersionIdEqual(ziaModelVersionId);
            predictionVersionResultFk1Entity = (Zia_Model_Version)parentDataSet.getEntity(predictionVersionResultFk1Predicate);
         }
      }
      if(predictionVersionResultFk1Entity!=null)
      {
         this.setZiaModelVersionIdBean(predictionVersionResultFk1Entity);
         // Registers the pair in the data set's relation index under the column name
         // ZIA_MODEL_VERSION_ID.
         this.parentDataSet.updateRelationIndex(predictionVersionResultFk1Entity, this, "ZIA_MODEL_VERSION_ID");
      }
   }
   
   /**
    * Operator codes are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
    * less, 8 in and 9 not in. Any other code, or an unknown column, falls through to false. Codes
    * 0 and 1 pass value uncast. The ordering codes cast value to the column's type, and codes 8
    * and 9 cast it to a Collection, so a value of the wrong type throws ClassCastException.
    */
   public boolean evaluate(String columnName, Object value, int operator)
   {
      boolean result = false;
      if("ZIA_MODEL_VERSION_ID".equals(columnName))
      {
         switch(operator)
         {
            case 0:
               return BeanPredicateUtil.equal(this.getZiaModelVersionId(),value);
            case 1:
               return BeanPredicateUtil.notEqual(this.getZiaModelVersionId(),value);
            case 4:
               return BeanPredicateUtil.greaterThanOrEqual(this.getZiaModelVersionId(),(Long) value);
            case 5:
               return BeanPredicateUtil.greaterThan(this.getZiaModelVersionId(),(Long) value);
            case 6:
               return BeanPredicateUtil.lessThanOrEqual(this.getZiaModelVersionId(),(Long) value);
            case 7:
               return BeanPredicateUtil.lessThan(this.getZiaModelVersionId(),(Long) value);
            case 8:
               return BeanPredicateUtil.in(this.getZiaModelVersionId(), (Collection) value);
            case 9:
               return BeanPredicateUtil.notIn(this.getZiaModelVersionId(), (Collection)value);
         }
      }
      else if("ACCURACY".equals(columnName))
      {
         switch(operator)
         {
            case 0:
               return BeanPredicateUtil.equal(this.getAccuracy(),value);
            case 1:
               return BeanPredicateUtil.notEqual(this.getAccuracy(),value);
            case 4:
               return BeanPredicateUtil.greaterThanOrEqual(this.getAccuracy(),(Integer) value);
            case 5:
               return BeanPredicateUtil.greaterThan(this.getAccuracy(),(Integer) value);
            case 6:
               return BeanPredicateUtil.lessThanOrEqual(this.getAccuracy(),(Integer) value);
            case 7:
               return BeanPredicateUtil.lessThan(this.getAccuracy(),(Integer) value);
            case 8:
               return BeanPredicateUtil.in(this.getAccuracy(), (Collection) value);
            case 9:
               return BeanPredicateUtil.notIn(this.getAccuracy(), (Collection)value);
         }
      }
      else if("TRAINED_RECORDS_COUNT".equals(columnName))
      {
         switch(operator)
         {
            case 0:
               return BeanPredicateUtil.equal(this.getTrainedRecordsCount(),value);
            case 1:
               return BeanPredicateUtil.notEqual(this.getTrainedRecordsCount(),value);
            case 4:
               return BeanPredicateUtil.greaterThanOrEqual(this.getTrainedRecordsCount(),(Integer) value);
            case 5:
               return BeanPredicateUtil.greaterThan(this.getTrainedRecordsCount(),(Integer) value);
            case 6:
               return BeanPredicateUtil.lessThanOrEqual(this.getTrainedRecordsCount(),(Integer) value);
            case 7:
               return BeanPredicateUtil.lessThan(this.getTrainedRecordsCount(),(Integer) value);
            case 8:
               return BeanPredicateUtil.in(this.getTrainedRecordsCount(), (Collection) value);
            case 9:
               return BeanPredicateUtil.notIn(this.getTrainedRecordsCount(), (Collection)value);
         }
      }
      return result;
   }

   /**
    * Compares only ZIA_MODEL_VERSION_ID. Two results with the same id but different accuracy are
    * equal, and two results with null ids are equal too. This matches hashCode, which also reads
    * only the id.
    */
   @Override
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
      if(!(object instanceof Prediction_Version_Result))
      {
         return false;
      }
      
      Prediction_Version_Result passedPrediction_Version_Result = (Prediction_Version_Result) object;
      boolean isPassedZiaModelVersionIdNull =  passedPrediction_Version_Result.getZiaModelVersionId() == null;
      boolean isThisZiaModelVersionIdNull =  this.ziaModelVersionId == null;
      if(!isPassedZiaModelVersionIdNull && !isThisZiaModelVersionIdNull)
      {
         if(!passedPrediction_Version_Result.getZiaModelVersionId().equals(this.ziaModelVersionId))
         {
            return false;
         }
      }
      else if(isPassedZiaModelVersionIdNull != isThisZiaModelVersionIdNull)
      {
         return false;
      }
      return true;
   }
   
   /**
    * Computed lazily as -1 plus the id's hash, so an id of 5 gives -1 + 5 = 4. The value is cached
    * on the first call and is not recomputed if the id is set later; with a null id it stays -1.
    */
   @Override
   public int hashCode()
   {
      if(this.hashCode == -1)
      {
         if(ziaModelVersionId != null)
         {
            this.hashCode += ziaModelVersionId.hashCode();
         }
      }
      return this.hashCode;
   }

   /**
    * Builds a fixed layout, for example
    * Prediction_Version_Result={ZIA_MODEL_VERSION_ID=7,ACCURACY=90,TRAINED_RECORDS_COUNT=null},
    * where an unset value prints as null.
    */
   @Override
   public String toString()
   {
      String equal = "=";
      String comma = ",";
      StringBuilder sb = new StringBuilder();
      sb.append(getTableNameInDataBase());
      sb.append(equal);
      sb.append("{");
      sb.append("ZIA_MODEL_VERSION_ID");
      sb.append(equal);
      sb.append(this.getZiaModelVersionId());
      sb.append(comma);
      sb.append("ACCURACY");
      sb.append(equal);
      sb.append(this.getAccuracy());
      sb.append(comma);
      sb.append("TRAINED_RECORDS_COUNT");
      sb.append(equal);
      sb.append(this.getTrainedRecordsCount());
      sb.append("}");
      return sb.toString();
   }
   
   /**
    * Each column is written as a marker byte followed, when set, by its value: 'p' means null and
    * 's' means a value follows. The order is id, accuracy, then trained count, and readExternal
    * must read them back in that same order.
    */
   public void writeExternal(ObjectOutput out) throws IOException
   {

      if(this.ziaModelVersionId == null)
      {
         out.writeByte('p');
      }
      else
      {
         out.writeByte('s');
         
         out.writeLong((long)this.ziaModelVersionId);
      }

      if(this.accuracy == null)
      {
         out.writeByte('p');
      }
      else
      {
         out.writeByte('s');
         
         out.writeInt((int)this.accuracy);
      }

      if(this.trainedRecordsCount == null)
      {
         out.writeByte('p');
      }
      else
      {
         out.writeByte('s');
         
         out.writeInt((int)this.trainedRecordsCount);
      }
   }

   /**
    * Any marker other than 'p' is taken to mean a value follows. A null field is left untouched
    * rather than assigned null, which gives null on a fresh instance from the no-argument
    * constructor.
    */
   public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
   {
      if(in.readByte() != 'p')
      {
         this.ziaModelVersionId = in.readLong();
      }
      
      if(in.readByte() != 'p')
      {
         this.accuracy = in.readInt();
      }
      
      if(in.readByte() != 'p')
      {
         this.trainedRecordsCount = in.readInt();
      }
   }

   /**
    * The factories below build predicates on this table, and the trailing number is the operator
    * code evaluate switches on. The In and NotIn variants take a list, which evaluate handles as a
    * Collection.
    */
   public static BeanPredicate ziaModelVersionIdEqual( Long ziaModelVersionId)
   {
      return new BeanPredicate("Prediction_Version_Result","ZIA_MODEL_VERSION_ID", ziaModelVersionId,0);
   }

   public static BeanPredicate ziaModelVersionIdGreaterThanOrEqual( Long ziaModelVersionId)
   {
      return new BeanPredicate("Prediction_Version_Result","ZIA_MODEL_VERSION_ID", ziaModelVersionId,4);
   }

   public static BeanPredicate ziaModelVersionIdGreaterThan( Long ziaModelVersionId)
   {
      return new BeanPredicate("Prediction_Version_Result","ZIA_MODEL_VERSION_ID", ziaModelVersionId,5);
   }

   public static BeanPredicate ziaModelVersionIdIn( List<Long> ziaModelVersionId)
   {
      return new BeanPredicate("Prediction_Version_Result","ZIA_MODEL_VERSION_ID", ziaModelVersionId,8);
   }

   public static BeanPredicate ziaModelVersionIdLessThanOrEqual( Long ziaModelVersionId)
   {
      return new BeanPredicate("Prediction_Version_Result","ZIA_MODEL_VERSION_ID", ziaModelVersionId,6);
   }

   public static BeanPredicate ziaModelVersionIdLessThan( Long ziaModelVersionId)
   {
      return new BeanPredicate("Prediction_Version_Result","ZIA_MODEL_VERSION_ID", ziaModelVersionId,7);
   }

   public static BeanPredicate ziaModelVersionIdNotEqual( Long ziaModelVersionId)
   {
      return new BeanPredicate("Prediction_Version_Result","ZIA_MODEL_VERSION_ID", ziaModelVersionId,1);
   }

   public static BeanPredicate ziaModelVersionIdNotIn( List<Long> ziaModelVersionId)
   {
      return new BeanPredicate("Prediction_Version_Result","ZIA_MODEL_VERSION_ID", ziaModelVersionId,9);
   }

   public static BeanPredicate accuracyEqual( Integer accuracy)
   {
      return new BeanPredicate("Prediction_Version_Result","ACCURACY", accuracy,0);
   }

   public static BeanPredicate accuracyGreaterThanOrEqual( Integer accuracy)
   {
      return new BeanPredicate("Prediction_Version_Result","ACCURACY", accuracy,4);
   }

   public static BeanPredicate accuracyGreaterThan( Integer accuracy)
   {
      return new BeanPredicate("Prediction_Version_Result","ACCURACY", accuracy,5);
   }

   public static BeanPredicate accuracyIn( List<Integer> accuracy)
   {
      return new BeanPredicate("Prediction_Version_Result","ACCURACY", accuracy,8);
   }

   public static BeanPredicate accuracyLessThanOrEqual( Integer accuracy)
   {
      return new BeanPredicate("Prediction_Version_Result","ACCURACY", accuracy,6);
   }

   public static BeanPredicate accuracyLessThan( Integer accuracy)
   {
      return new BeanPredicate("Prediction_Version_Result","ACCURACY", accuracy,7);
   }

   public static BeanPredicate accuracyNotEqual( Integer accuracy)
   {
      return new BeanPredicate("Prediction_Version_Result","ACCURACY", accuracy,1);
   }

   public static BeanPredicate accuracyNotIn( List<Integer> accuracy)
   {
      return new BeanPredicate("Prediction_Version_Result","ACCURACY", accuracy,9);
   }

   public static BeanPredicate trainedRecordsCountEqual( Integer trainedRecordsCount)
   {
      return new BeanPredicate("Prediction_Version_Result","TRAINED_RECORDS_COUNT", trainedRecordsCount,0);
   }

   public static BeanPredicate trainedRecordsCountGreaterThanOrEqual( Integer trainedRecordsCount)
   {
      return new BeanPredicate("Prediction_Version_Result","TRAINED_RECORDS_COUNT", trainedRecordsCount,4);
   }

   public static BeanPredicate trainedRecordsCountGreaterThan( Integer trainedRecordsCount)
   {
      return new BeanPredicate("Prediction_Version_Result","TRAINED_RECORDS_COUNT", trainedRecordsCount,5);
   }

   public static BeanPredicate trainedRecordsCountIn( List<Integer> trainedRecordsCount)
   {
      return new BeanPredicate("Prediction_Version_Result","TRAINED_RECORDS_COUNT", trainedRecordsCount,8);
   }

   public static BeanPredicate trainedRecordsCountLessThanOrEqual( Integer trainedRecordsCount)
   {
      return new BeanPredicate("Prediction_Version_Result","TRAINED_RECORDS_COUNT", trainedRecordsCount,6);
   }

   public static BeanPredicate trainedRecordsCountLessThan( Integer trainedRecordsCount)
   {
      return new BeanPredicate("Prediction_Version_Result","TRAINED_RECORDS_COUNT", trainedRecordsCount,7);
   }

   public static BeanPredicate trainedRecordsCountNotEqual( Integer trainedRecordsCount)
   {
      return new BeanPredicate("Prediction_Version_Result","TRAINED_RECORDS_COUNT", trainedRecordsCount,1);
   }

   public static BeanPredicate trainedRecordsCountNotIn( List<Integer> trainedRecordsCount)
   {
      return new BeanPredicate("Prediction_Version_Result","TRAINED_RECORDS_COUNT", trainedRecordsCount,9);
   }

   /**
    * Joins Zia_Model_Version as the base table to Prediction_Version_Result as the reference table
    * on ZIA_MODEL_VERSION_ID in both. joinType is passed through unchanged.
    */
   public static Join getZiaModelVersionIdJoin(int joinType)
   {
      String[] baseColumns = {"ZIA_MODEL_VERSION_ID"};
      String[] refColumns = {"ZIA_MODEL_VERSION_ID"};
      return new Join("Zia_Model_Version","Prediction_Version_Result",baseColumns,refColumns,joinType);
   }
   /**
    * Uses the same columns with the tables swapped, so Prediction_Version_Result becomes the base
    * table.
    */
   public static Join getReversedZiaModelVersionIdJoin(int joinType) 
   {
      String[] refColumns = {"ZIA_MODEL_VERSION_ID"};
      String[] baseColumns = {"ZIA_MODEL_VERSION_ID"};
      return new Join("Prediction_Version_Result","Zia_Model_Version",baseColumns,refColumns,joinType);
   }
   /**
    * A null or empty alias gives the table under its own name; otherwise the alias is attached.
    * Here baseTableAlias applies to Zia_Model_Version and refTableAlias to
    * Prediction_Version_Result.
    */
   public static Join getZiaModelVersionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
   {
      String[] baseColumns = {"ZIA_MODEL_VERSION_ID"};
      String[] refColumns = {"ZIA_MODEL_VERSION_ID"};
      Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Zia_Model_Version") : new Table("Zia_Model_Version",baseTableAlias);
      Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Prediction_Version_Result") : new Table("Prediction_Version_Result",refTableAlias);
      return new Join(baseTable, refTable,baseColumns,refColumns,joinType);
   }
   /**
    * In the reversed form, baseTableAlias names Prediction_Version_Result and refTableAlias names
    * Zia_Model_Version, following the swapped roles.
    */
   public static Join getReversedZiaModelVersionIdJoin(int joinType, String baseTableAlias, String refTableAlias) 
   {
      String[] refColumns = {"ZIA_MODEL_VERSION_ID"};
      String[] baseColumns = {"ZIA_MODEL_VERSION_ID"};
      Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Zia_Model_Version") : new Table("Zia_Model_Version",refTableAlias);
      Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Prediction_Version_Result") : new Table("Prediction_Version_Result",baseTableAlias);
      return new Join(baseTable, refTable,baseColumns,refColumns,joinType);
   }

}
