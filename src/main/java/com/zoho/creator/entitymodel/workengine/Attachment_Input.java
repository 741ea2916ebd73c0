/*
 * Holds one row of the Attachment_Input table, identified by the pair INPUT_ID and FILE_PATH, with
 * FILE_TYPE as the only other column. Persistence rows fill the fields through the update methods.
 * updateRelations then links the entity to its Email_Task_Input parent, looked up by INPUT_ID in
 * parentDataSet, so the data set must be set before that call. The key is exposed as a key object,
 * a Row, a Criteria and a predicate. evaluate tests fields in memory against the integer operator
 * codes that the static BeanPredicate factories produce, the Join builders connect the two tables
 * on INPUT_ID, and the Externalizable methods stream the three column values.
 */
package com.zoho.creator.entitymodel.workengine;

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
import java.util.Objects;

import org.apache.commons.lang.ArrayUtils;

public class Attachment_Input implements Entity, Externalizable
{
   static final long serialVersionUID = -1133074310L;
   /**
    * Cached hash, where -1 means not yet computed. hashCode() fills it from inputId and filePath
    * on first use, and only the constructors set it back to -1.
    */
   private int hashCode = -1;
   /**
    * Data set this entity belongs to. updateRelations finds the parent entity here and registers
    * the relation in its index.
    */
   private EntityDataSet parentDataSet;

   /**
    * Externalization creates the object through this public no-arg constructor and then calls
    * readExternal to fill its fields.
    */
   public Attachment_Input()
   {
      super();
      hashCode = -1;
   }

   public Attachment_Input(EntityDataSet parentDataSet)
   {
      super();
      this.parentDataSet = parentDataSet;
      hashCode = -1;
   }

   /**
    * Copies only the three column values into an entity owned by the given data set. inputIdBean
    * stays null until updateRelations runs against the new set.
    */
   public Attachment_Input(EntityDataSet parentDataSet, Attachment_Input source)
   {
      this.parentDataSet = parentDataSet;
      hashCode = -1;
      this.inputId = source.getInputId();
      this.filePath = source.getFilePath();
      this.fileType = source.getFileType();
   }

   /**
    * Immutable key on INPUT_ID and FILE_PATH whose hash is fixed at construction, so it can serve
    * as a lookup key in the data set.
    */
   public static class AttachmentInputEntityKey implements Entity.EntityKey
   {
      private final int hashcode;
      private final long inputId;
      private final String filePath;

      /**
       * Takes exactly two values in the order of pkColumns. The first is cast to long, so a null
       * there, or a null path at the hashCode call, throws NullPointerException. Hash example for
       * inputId 5 and path "a": -1 + 5 + 97 = 101.
       */
      protected AttachmentInputEntityKey(Object ... pkColArray)
      {
         if(pkColArray.length != 2)
         {
            throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
         }
         this.inputId=(long) pkColArray[0];
         this.filePath=(String) pkColArray[1];
         int hashValue = -1;
         hashValue += Long.hashCode(inputId);
         hashValue += filePath.hashCode();
         hashcode = hashValue;
      }

      public AttachmentInputEntityKey(long inputId,String filePath)
      {
         this.inputId=inputId;
         this.filePath=filePath;
         int hashValue = -1;
         hashValue += Long.hashCode(inputId);
         hashValue += filePath.hashCode();
         hashcode = hashValue;
      }

      /**
       * Compares inputId by value and filePath with Objects.equals, the same two fields the hash
       * uses, so equal keys share a hash.
       */
      @Override
      public boolean equals(Object object)
      {
         if(object== null)
         {
            return false;
         }
         if(this == object)
         {
            return true;
         }
         if(!(object instanceof AttachmentInputEntityKey))
         {
            return false;
         }
         AttachmentInputEntityKey passedEntityKey=(AttachmentInputEntityKey)object;
         if(this.inputId!=passedEntityKey.inputId){
            return false;
         }
         if(!Objects.equals(this.filePath,passedEntityKey.filePath)){
            return false;
         }
         return true;
      }

      @Override
      public int hashCode()
      {
         return hashcode;
      }

      /**
       * Renders as "[5,a]" for inputId 5 and path "a".
       */
      @Override
      public String toString()
      {
         StringBuilder sb=new StringBuilder();
         final String leftBrace="[";
         final String rightBrace="]";
         final String comma=",";
         sb.append(leftBrace);
         sb.append(inputId);
         sb.append(comma);
         sb.append(filePath);
         sb.append(rightBrace);
         return sb.toString();
      }

   }

   /**
    * Delegates to the copy constructor, so the copy carries column values but no parent link.
    */
   public Entity getCopy(EntityDataSet parentDataSet)
   {
      return new Attachment_Input(parentDataSet,this);
   }

   public String getTableNameInDataBase()
   {
      return "Attachment_Input";
   }

   public EntityDataSet getParentDataSet()
   {
      return parentDataSet;
   }

   public void setParentDataSet(EntityDataSet parentDataSet)
   {
      this.parentDataSet = parentDataSet;
   }

   /**
    * Packs the key fields in pkColumns order for the varargs key constructor. Both fields must be
    * non-null or that constructor throws NullPointerException.
    */
   public Entity.EntityKey getPrimaryKey()
   {
      Object[] pkValues={inputId,filePath};
      return  new AttachmentInputEntityKey(pkValues);
   }

   /**
    * Only the key columns are set, which is enough to identify the stored row. FILE_TYPE is left
    * out.
    */
   public Row getRowWithPK()
   {
      Row row = new Row("Attachment_Input");
      row.set("INPUT_ID",inputId);
      row.set("FILE_PATH",filePath);
      return row;
   }

   /**
    * Builds an INPUT_ID criterion with operator 0 and ANDs it with a FILE_PATH criterion of the
    * same operator, so the result matches one row.
    */
   public Criteria getPrimaryKeyCriteria()
   {
      Criteria pkCriteria=null;
      org.apache.commons.collections.Predicate[] pkPredicates=new org.apache.commons.collections.Predicate[2];
      Column INPUT_IDColumn = new Column("Attachment_Input","INPUT_ID");
      pkCriteria =new Criteria(INPUT_IDColumn,inputId,0);
      Column FILE_PATHColumn = new Column("Attachment_Input","FILE_PATH");
      pkCriteria =pkCriteria.and(new Criteria(FILE_PATHColumn,filePath,0));
      return pkCriteria;
   }

   /**
    * The order here, INPUT_ID then FILE_PATH, is the order getPrimaryKey and the key constructor
    * rely on.
    */
   private static String pkColumns[]={"INPUT_ID","FILE_PATH"};
   private Long inputId;
   private String filePath;
   private String fileType;
   /**
    * Parent Email_Task_Input entity, set by updateRelations when a match is found.
    */
   private Email_Task_Input inputIdBean;

   public static String[] getPKColumnDetails()
   {
      return pkColumns;
   }

   /**
    * Returns true only when every given name is a key column. For example, ("INPUT_ID") gives
    * true, ("INPUT_ID","FILE_TYPE") gives false, and no arguments gives true.
    */
   public static boolean isPrimaryKey(String... keys)
   {
      for(int i=0;i<keys.length;i++)
      {
         if(!ArrayUtils.contains(pkColumns,keys[i])) return false;
      }
      return true;
   }

   /**
    * Returns null both for an unknown column name and for a column whose value is null.
    */
   public Object get(String columnName)
   {
      if("INPUT_ID".equals(columnName))
      {
         return this.getInputId();
      }
      if("FILE_PATH".equals(columnName))
      {
         return this.getFilePath();
      }
      if("FILE_TYPE".equals(columnName))
      {
         return this.getFileType();
      }
      return null;
   }

   public void setInputId(Long inputId)
   {
      this.inputId=inputId;
   }

   public Long getInputId()
   {
      return this.inputId;
   }

   public void setFilePath(String filePath)
   {
      this.filePath=filePath;
   }

   public String getFilePath()
   {
      return this.filePath;
   }

   public void setFileType(String fileType)
   {
      this.fileType=fileType;
   }

   public String getFileType()
   {
      return this.fileType;
   }

   public void setInputIdBean(Email_Task_Input inputIdBean)
   {
      this.inputIdBean=inputIdBean;
   }

   public Email_Task_Input getInputIdBean()
   {
      return this.inputIdBean;
   }

   /**
    * The commons-collections allPredicate matches only when both equality predicates hold.
    */
   public static org.apache.commons.collections.Predicate getPKPredicate(Long inputId,String filePath)
   {
      org.apache.commons.collections.Predicate predicate=org.apache.commons.collections.PredicateUtils.allPredicate(new org.apache.commons.collections.Predicate[]{inputIdEqual(inputId),filePathEqual(filePath)});
      return predicate;
   }

   /**
    * A null row is ignored. The name check uses the row's original table name, and each column
    * value is cast, so a non-Long INPUT_ID throws ClassCastException.
    */
   public void update(Row row)throws DataAccessException,IllegalArgumentException
   {
      if(row==null)
      {
         return;
      }
      if(!((Row)row).getOriginalTableName().equals(this.getTableNameInDataBase()))
      {
         throw new IllegalArgumentException("Tablenames do not match");
      }
      setInputId(((Long) row.get("INPUT_ID")));
      setFilePath(((String) row.get("FILE_PATH")));
      setFileType(((String) row.get("FILE_TYPE")));
   }

   /**
    * Reads by position: 0 is INPUT_ID, 1 is FILE_PATH and 2 is FILE_TYPE. For a partial row, only
    * the columns present are copied and the rest keep their current values, which lets partial
    * rows merge in.
    */
   public void update(EntityRow row)throws SQLException
   {
      if(row != null)
      {
         if (!(row.getTableName()).equals(this.getTableNameInDataBase()))
         {
            // A table mismatch throws the unchecked IllegalArgumentException, not the declared
            // SQLException.
            throw new IllegalArgumentException("Table names do not match");
         }
         if(row.allColumnValuesPresent()){
            this.setInputId((Long) row.get(0));
            this.setFilePath((String) row.get(1));
            this.setFileType((String) row.get(2));
         }else{
            if(row.isColumnValuePresent(0))
            {
               this.setInputId((Long) row.get(0));
            }
            if(row.isColumnValuePresent(1))
            {
               this.setFilePath((String) row.get(1));
            }
            if(row.isColumnValuePresent(2))
            {
               this.setFileType((String) row.get(2));
            }
         }
      }
   }

   /**
    * With inputId set, parentDataSet must be non-null. When INPUT_ID alone is the key of
    * Email_Task_Input, the parent is fetched by key. Otherwise it is fetched by an INPUT_ID
    * equality predicate. If no parent is found, inputIdBean is left unchanged.
    */
   public void updateRelations()
   {
      Email_Task_Input attachmentInputFkEntity = null;
      if(inputId !=null )
      {
         if(Email_Task_Input.isPrimaryKey("INPUT_ID"))
         {
            Email_Task_Input.EmailTaskInputEntityKey key = new Email_Task_Input.EmailTaskInputEntityKey(inputId);
            attachmentInputFkEntity = (Email_Task_Input) parentDataSet.getEntity("Email_Task_Input", key);
         }
         else
         {
            BeanPredicate attachmentInputFkPredicate = Email_Task_Input.inputIdEqual(inputId);
            attachmentInputFkEntity = (Email_Task_Input) parentDataSet.getEntity(attachmentInputFkPredicate);
         }
      }
      if(attachmentInputFkEntity != null)
      {
         setInputIdBean(attachmentInputFkEntity);
         // Records the parent-child pair under INPUT_ID in the data set's relation index.
         parentDataSet.updateRelationIndex(attachmentInputFkEntity, this, "INPUT_ID");
      }
   }

   /**
    * Operator codes: 0 is equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in, 9
    * not in, and 10 to 13 are startsWith, endsWith, contains and notContains for the string
    * columns only. Range operators cast value to the column type, and 8 and 9 cast it to
    * Collection, so a wrong type throws ClassCastException.
    */
   public boolean evaluate(String columnName, Object value, int operator)
   {
      if("INPUT_ID".equals(columnName))
      {
         switch (operator)
         {
            case 0:
               return BeanPredicateUtil.equal(getInputId(),value);
            case 1:
               return BeanPredicateUtil.notEqual(getInputId(),value);
            case 4:
               return BeanPredicateUtil.greaterThanOrEqual(getInputId(),(Long)value);
            case 5:
               return BeanPredicateUtil.greaterThan(getInputId(),(Long)value);
            case 6:
               return BeanPredicateUtil.lessThanOrEqual(getInputId(),(Long)value);
            case 7:
               return BeanPredicateUtil.lessThan(getInputId(),(Long)value);
            case 8:
               return BeanPredicateUtil.in(getInputId(),(Collection)value);
            case 9:
               return BeanPredicateUtil.notIn(getInputId(),(Collection)value);
         }
      }
      else if("FILE_PATH".equals(columnName))
      {
         switch (operator)
         {
            case 0:
               return BeanPredicateUtil.equal(getFilePath(),value);
            case 1:
               return BeanPredicateUtil.notEqual(getFilePath(),value);
            case 4:
               return BeanPredicateUtil.greaterThanOrEqual(getFilePath(),(String)value);
            case 5:
               return BeanPredicateUtil.greaterThan(getFilePath(),(String)value);
            case 6:
               return BeanPredicateUtil.lessThanOrEqual(getFilePath(),(String)value);
            case 7:
               return BeanPredicateUtil.lessThan(getFilePath(),(String)value);
            case 8:
               return BeanPredicateUtil.in(getFilePath(),(Collection)value);
            case 9:
               return BeanPredicateUtil.notIn(getFilePath(),(Collection)value);
            case 10:
               return BeanPredicateUtil.startsWith(getFilePath(),(String)value);
            case 11:
               return BeanPredicateUtil.endsWith(getFilePath(),(String)value);
            case 12:
               return BeanPredicateUtil.contains(getFilePath(),(String)value);
            case 13:
               return BeanPredicateUtil.notContains(getFilePath(),(String)value);
         }
      }
      else if("FILE_TYPE".equals(columnName))
      {
         switch (operator)
         {
            case 0:
               return BeanPredicateUtil.equal(getFileType(),value);
            case 1:
               return BeanPredicateUtil.notEqual(getFileType(),value);
            case 4:
               return BeanPredicateUtil.greaterThanOrEqual(getFileType(),(String)value);
            case 5:
               return BeanPredicateUtil.greaterThan(getFileType(),(String)value);
            case 6:
               return BeanPredicateUtil.lessThanOrEqual(getFileType(),(String)value);
            case 7:
               return BeanPredicateUtil.lessThan(getFileType(),(String)value);
            case 8:
               return BeanPredicateUtil.in(getFileType(),(Collection)value);
            case 9:
               return BeanPredicateUtil.notIn(getFileType(),(Collection)value);
            case 10:
               return BeanPredicateUtil.startsWith(getFileType(),(String)value);
            case 11:
               return BeanPredicateUtil.endsWith(getFileType(),(String)value);
            case 12:
               return BeanPredicateUtil.contains(getFileType(),(String)value);
            case 13:
               return BeanPredicateUtil.notContains(getFileType(),(String)value);
         }
      }
      // Reached for an unknown column, for codes 2 and 3, and for string codes on INPUT_ID, each
      // of which yields false.
      return false;
   }

   /**
    * Compares only the key fields, treating two nulls as equal, so entities that differ only in
    * FILE_TYPE are equal.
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
      if(!(object instanceof Attachment_Input ))
      {
         return false;
      }
      Attachment_Input passedAttachment_Input=(Attachment_Input)object;
      boolean isPassedInputIdNull = passedAttachment_Input.getInputId() == null;
      boolean isThisInputIdNull = this.inputId == null;
      if(isPassedInputIdNull || isThisInputIdNull) 
      {
         if(isPassedInputIdNull != isThisInputIdNull) 
         {
            return false;
         }
      }
      else
      {
         if(!passedAttachment_Input.getInputId().equals(this.inputId)) 
         {
            return false;
         }
      }
      boolean isPassedFilePathNull = passedAttachment_Input.getFilePath() == null;
      boolean isThisFilePathNull = this.filePath == null;
      if(isPassedFilePathNull || isThisFilePathNull) 
      {
         if(isPassedFilePathNull != isThisFilePathNull) 
         {
            return false;
         }
      }
      else
      {
         if(!passedAttachment_Input.getFilePath().equals(this.filePath)) 
         {
            return false;
         }
      }
      return true;
   }

   /**
    * Starts from the -1 sentinel and adds the hash of each non-null key field. For inputId 5 and
    * path "a" this gives -1 + 5 + 97 = 101, the same value AttachmentInputEntityKey yields. When
    * both fields are null the result stays -1 and is recomputed on every call.
    */
   public int hashCode()
   {
      if(this.hashCode == -1) 
      {
         if(inputId != null) 
         {
            this.hashCode = this.hashCode + (this.inputId.hashCode());
         }
         if(filePath != null) 
         {
            this.hashCode = this.hashCode + (this.filePath.hashCode());
         }
      }
      return this.hashCode;
   }

   /**
    * Produces, for example, Attachment_Input={INPUT_ID=5,FILE_PATH=a,FILE_TYPE=null}.
    */
   public String toString()
   {
      String equal="=";
      String comma=",";
      StringBuilder sb=new StringBuilder();
      sb.append(this.getTableNameInDataBase());
      sb.append(equal);
      sb.append("{");
      sb.append("INPUT_ID");
      sb.append(equal);
      sb.append(this.getInputId());
      sb.append(comma);
      sb.append("FILE_PATH");
      sb.append(equal);
      sb.append(this.getFilePath());
      sb.append(comma);
      sb.append("FILE_TYPE");
      sb.append(equal);
      sb.append(this.getFileType());
      sb.append("}");
      return sb.toString();
   }

   /**
    * For each column in a fixed order, it writes the marker byte 'p' for null, or 's' followed by
    * the value. readExternal must read in the same order. writeUTF fails with
    * UTFDataFormatException for strings above 65535 encoded bytes.
    */
   public void writeExternal(ObjectOutput out)throws IOException
   {
      if(this.inputId == null)
      {
         out.writeByte('p');
      }
      else
      {
         out.writeByte('s');
         out.writeLong(this.inputId);
      }
      if(this.filePath == null)
      {
         out.writeByte('p');
      }
      else
      {
         out.writeByte('s');
         out.writeUTF(this.filePath);
      }
      if(this.fileType == null)
      {
         out.writeByte('p');
      }
      else
      {
         out.writeByte('s');
         out.writeUTF(this.fileType);
      }
   }

   /**
    * Reads the fields in the same order as writeExternal. Any marker other than 'p' is taken as a
    * present value. parentDataSet and inputIdBean are not restored, and the hash cache stays -1.
    */
   public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException
   {
      if(in.readByte() != 'p') 
      {
         this.inputId = in.readLong();
      }
      if(in.readByte() != 'p') 
      {
         this.filePath = in.readUTF();
      }
      if(in.readByte() != 'p') 
      {
         this.fileType = in.readUTF();
      }
   }

   /**
    * Each factory tags its BeanPredicate with the same operator code that evaluate handles for
    * that column.
    */
   public static BeanPredicate inputIdEqual(Long inputId)
   {
      return new BeanPredicate("Attachment_Input","INPUT_ID",inputId,0);
   }

   public static BeanPredicate inputIdGreaterThanOrEqual(Long inputId)
   {
      return new BeanPredicate("Attachment_Input","INPUT_ID",inputId,4);
   }

   public static BeanPredicate inputIdGreaterThan(Long inputId)
   {
      return new BeanPredicate("Attachment_Input","INPUT_ID",inputId,5);
   }

   /**
    * The In and NotIn factories take a List, which evaluate reads through its Collection cast for
    * codes 8 and 9.
    */
   public static BeanPredicate inputIdIn(List<Long> inputId)
   {
      return new BeanPredicate("Attachment_Input","INPUT_ID",inputId,8);
   }

   public static BeanPredicate inputIdLessThanOrEqual(Long inputId)
   {
      return new BeanPredicate("Attachment_Input","INPUT_ID",inputId,6);
   }

   public static BeanPredicate inputIdLessThan(Long inputId)
   {
      return new BeanPredicate("Attachment_Input","INPUT_ID",inputId,7);
   }

   public static BeanPredicate inputIdNotEqual(Long inputId)
   {
      return new BeanPredicate("Attachment_Input","INPUT_ID",inputId,1);
   }

   public static BeanPredicate inputIdNotIn(List<Long> inputId)
   {
      return new BeanPredicate("Attachment_Input","INPUT_ID",inputId,9);
   }

   /**
    * The pattern factories for codes 10 to 13 exist only for FILE_PATH and FILE_TYPE, matching the
    * string cases in evaluate.
    */
   public static BeanPredicate filePathContains(String filePath)
   {
      return new BeanPredicate("Attachment_Input","FILE_PATH",filePath,12);
   }

   public static BeanPredicate filePathEndsWith(String filePath)
   {
      return new BeanPredicate("Attachment_Input","FILE_PATH",filePath,11);
   }

   public static BeanPredicate filePathNotContains(String filePath)
   {
      return new BeanPredicate("Attachment_Input","FILE_PATH",filePath,13);
   }

   public static BeanPredicate filePathStartsWith(String filePath)
   {
      return new BeanPredicate("Attachment_Input","FILE_PATH",filePath,10);
   }

   public static BeanPredicate filePathEqual(String filePath)
   {
      return new BeanPredicate("Attachment_Input","FILE_PATH",filePath,0);
   }

   public static BeanPredicate filePathIn(List<String> filePath)
   {
      return new BeanPredicate("Attachment_Input","FILE_PATH",filePath,8);
   }

   public static BeanPredicate filePathNotEqual(String filePath)
   {
      return new BeanPredicate("Attachment_Input","FILE_PATH",filePath,1);
   }

   public static BeanPredicate filePathNotIn(List<String> filePath)
   {
      return new BeanPredicate("Attachment_Input","FILE_PATH",filePath,9);
   }

   public static BeanPredicate fileTypeContains(String fileType)
   {
      return new BeanPredicate("Attachment_Input","FILE_TYPE",fileType,12);
   }

   public static BeanPredicate fileTypeEndsWith(String fileType)
   {
      return new BeanPredicate("Attachment_Input","FILE_TYPE",fileType,11);
   }

   public static BeanPredicate fileTypeNotContains(String fileType)
   {
      return new BeanPredicate("Attachment_Input","FILE_TYPE",fileType,13);
   }

   public static BeanPredicate fileTypeStartsWith(String fileType)
   {
      return new BeanPredicate("Attachment_Input","FILE_TYPE",fileType,10);
   }

   public static BeanPredicate fileTypeEqual(String fileType)
   {
      return new BeanPredicate("Attachment_Input","FILE_TYPE",fileType,0);
   }

   public static BeanPredicate fileTypeIn(List<String> fileType)
   {
      return new BeanPredicate("Attachment_Input","FILE_TYPE",fileType,8);
   }

   public static BeanPredicate fileTypeNotEqual(String fileType)
   {
      return new BeanPredicate("Attachment_Input","FILE_TYPE",fileType,1);
   }

   public static BeanPredicate fileTypeNotIn(List<String> fileType)
   {
      return new BeanPredicate("Attachment_Input","FILE_TYPE",fileType,9);
   }

   /**
    * Email_Task_Input is the base table and Attachment_Input references it, with INPUT_ID on both
    * sides.
    */
   public static Join getInputIdJoin(int joinType)
   {
      String[] baseColumns = {"INPUT_ID"};
      String[] refColumns = {"INPUT_ID"};
      return new Join("Email_Task_Input","Attachment_Input",baseColumns,refColumns,joinType);
   }

   /**
    * Same column pair as getInputIdJoin, with Attachment_Input as the base table.
    */
   public static Join getReversedInputIdJoin(int joinType)
   {
      String[] refColumns = {"INPUT_ID"};
      String[] baseColumns = {"INPUT_ID"};
      return new Join("Attachment_Input","Email_Task_Input",baseColumns,refColumns,joinType);
   }

   /**
    * A null or empty alias falls back to the plain table name on that side.
    */
   public static Join getInputIdJoin(int joinType, String baseTableAlias,String refTableAlias)
   {
      String[] baseColumns = {"INPUT_ID"};
      String[] refColumns = {"INPUT_ID"};
      Table baseTable =  (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Email_Task_Input",baseTableAlias) : new Table("Email_Task_Input");
      Table refTable  = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Attachment_Input",refTableAlias) : new Table("Attachment_Input");
      return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
   }

   /**
    * Here baseTableAlias applies to Attachment_Input and refTableAlias to Email_Task_Input, the
    * reverse of the method above.
    */
   public static Join getReversedInputIdJoin(int joinType, String baseTableAlias,String refTableAlias)
   {
      String[] refColumns = {"INPUT_ID"};
      String[] baseColumns = {"INPUT_ID"};
      Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Email_Task_Input",refTableAlias) : new Table("Email_Task_Input");
      Table baseTable =  (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Attachment_Input",baseTableAlias) : new Table("Attachment_Input");
      return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
   }
}
