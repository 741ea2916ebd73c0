/*
 * Maps one row of the Account_Restore_Job_Status table onto a Java object keyed by JOB_ID and
 * carrying four more columns, so the surrounding entity framework can load, match, link and ship
 * it. Values come in through update from a persistence Row or an EntityRow. They are matched in
 * memory by evaluate against the BeanPredicate objects that the static factories build with the
 * same operator codes, and they are written and read by writeExternal and readExternal in one
 * fixed field order. updateRelations uses the shared parent data set to find the Split_Job_Status
 * row with the same JOB_ID and keeps it as jobIdBean. Identity, equality and hashing rest on
 * JOB_ID alone, and the static Join builders link the two tables on that same column.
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
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Implementing Externalizable means Java serialization creates the object through the public
 * no-argument constructor and then calls readExternal, so the byte layout is fully decided by the
 * two methods below rather than by default field serialization.
 */
public class Account_Restore_Job_Status implements Entity ,Externalizable
   {
   /**
    * Still written into the serialized class description even for an Externalizable class, so
    * changing it makes streams written with the old value fail to deserialize with an
    * InvalidClassException.
    */
   static final long serialVersionUID =-75972789;
   /**
    * Cached hash, where -1 means not yet computed; every constructor sets it to -1 so a new or
    * copied object computes it from its own jobId.
    */
   private int hashCode =-1;
   /**
    * Data set this entity belongs to; updateRelations looks up the related entity in it and
    * registers the link there, so it must be set before that call whenever jobId is non-null.
    */
   private EntityDataSet parentDataSet;
   /**
    * Used by Externalizable deserialization, which builds the object here before readExternal
    * fills the fields; parentDataSet stays null until setParentDataSet is called.
    */
   public Account_Restore_Job_Status()
      {
      hashCode =-1;
      }

   public Account_Restore_Job_Status(EntityDataSet parentDataSet)
      {
      this.parentDataSet = parentDataSet;
      hashCode =-1;
      }

   /**
    * Copies the five column values from e and attaches the copy to the given data set. jobIdBean
    * is not copied, so the copy has no linked Split_Job_Status until updateRelations runs against
    * its own data set.
    */
   public Account_Restore_Job_Status(EntityDataSet parentDataSet, Account_Restore_Job_Status e)
      {
      this.parentDataSet = parentDataSet;
      hashCode =-1;
      jobId = e.getJobId();
      accountUnitId = e.getAccountUnitId();
      accountUnitType = e.getAccountUnitType();
      contentType = e.getContentType();
      lastWriteDetails = e.getLastWriteDetails();
      }

   public Entity getCopy(EntityDataSet parentDataSet)
      {
      return new Account_Restore_Job_Status(parentDataSet,this);
      }

   public String getTableNameInDataBase()
      {
      return "Account_Restore_Job_Status";
      }

   public EntityDataSet getParentDataSet()
      {
      return this.parentDataSet;
      }

   /**
    * Replaces the data set without touching jobIdBean, which keeps whatever entity it held until
    * updateRelations runs again.
    */
   public void setParentDataSet(EntityDataSet parentDataSet)
      {
      this.parentDataSet = parentDataSet;
      }

   /**
    * Wraps jobId alone, null included, as the key the data set uses to index this entity.
    */
   public EntityKey getPrimaryKey()
      {
      Object pkValue =jobId;
      return new com.zoho.creator.entitymodel.EntityKey(pkValue);
      }

   /**
    * The row carries only JOB_ID, the single column that identifies the record.
    */
   public Row getRowWithPK()
      {
      Row row =new Row("Account_Restore_Job_Status");
      row.set("JOB_ID",jobId);
      return row;
      }

   /**
    * Builds a JOB_ID condition against the current jobId with comparison code 0, the same code
    * jobIdEqual uses for equality.
    */
   public Criteria getPrimaryKeyCriteria()
      {
      Criteria pkCriteria =null;
      Column JOB_IDColumn =new Column("Account_Restore_Job_Status","JOB_ID");
      pkCriteria =new Criteria(JOB_IDColumn,jobId,0);
      return pkCriteria;
      }

   /**
    * JOB_ID is the only key column; getPKColumnDetails returns this same array and isPrimaryKey
    * checks names against it.
    */
   private static String[] pkColumns ={"JOB_ID"};private Long jobId;
   private Long accountUnitId;
   private Integer accountUnitType;
   private Integer contentType;
   private String lastWriteDetails;
   /**
    * Linked Split_Job_Status with the same JOB_ID, filled only by setJobIdBean or updateRelations,
    * and left out of copies, equals, hashCode, toString and serialization.
    */
   private Split_Job_Status jobIdBean;
   public static String[] getPKColumnDetails()
      {
      return pkColumns;
      }

   /**
    * Returns true only when every given name is a key column. ("JOB_ID") gives true,
    * ("JOB_ID","CONTENT_TYPE") stops at the second name with false, and no names at all gives true
    * because the loop never runs. Names must match exactly, since ArrayUtils.contains compares
    * with equals.
    */
   public static boolean isPrimaryKey(String... keys)
      {
      for(int i=0;i < keys.length;i=i+1)
         {
         if(!ArrayUtils.contains(pkColumns,keys[i]))
            {
            return false;
            }
         }
      return true;
      }

   /**
    * Names must match the column names exactly. An unknown name returns null, which cannot be told
    * apart from a column whose value is null.
    */
   public Object get(String columnName)
      {
      if("JOB_ID".equals(columnName))
         {
         return getJobId();
         }
      if("ACCOUNT_UNIT_ID".equals(columnName))
         {
         return getAccountUnitId();
         }
      if("ACCOUNT_UNIT_TYPE".equals(columnName))
         {
         return getAccountUnitType();
         }
      if("CONTENT_TYPE".equals(columnName))
         {
         return getContentType();
         }
      if("LAST_WRITE_DETAILS".equals(columnName))
         {
         return getLastWriteDetails();
         }
      return null;
      }

   public void setJobId(Long jobId)
      {
      this.jobId = jobId;
      }

   public Long getJobId()
      {
      return this.jobId;
      }

   public void setAccountUnitId(Long accountUnitId)
      {
      this.accountUnitId = accountUnitId;
      }

   public Long getAccountUnitId()
      {
      return this.accountUnitId;
      }

   public void setAccountUnitType(Integer accountUnitType)
      {
      this.accountUnitType = accountUnitType;
      }

   public Integer getAccountUnitType()
      {
      return this.accountUnitType;
      }

   public void setContentType(Integer contentType)
      {
      this.contentType = contentType;
      }

   public Integer getContentType()
      {
      return this.contentType;
      }

   public void setLastWriteDetails(String lastWriteDetails)
      {
      this.lastWriteDetails = lastWriteDetails;
      }

   public String getLastWriteDetails()
      {
      return this.lastWriteDetails;
      }

   /**
    * Stored as given; nothing here checks that the entity's JOB_ID matches this jobId.
    */
   public void setJobIdBean(Split_Job_Status jobIdBean)
      {
      this.jobIdBean = jobIdBean;
      }

   public Split_Job_Status getJobIdBean()
      {
      return this.jobIdBean;
      }

   /**
    * Wraps the single equality test in an all-of predicate from Commons Collections, so it matches
    * exactly when jobIdEqual(jobId) matches.
    */
   public static Predicate getPKPredicate(Long jobId)
      {
      return PredicateUtils.allPredicate(new Predicate[]{jobIdEqual(jobId)});
      }

   /**
    * A null row is ignored and leaves every field as it is. A row from another table throws before
    * any field changes. Otherwise all five fields are overwritten from the named columns, and a
    * value of another type fails its cast with ClassCastException, leaving the fields before it
    * already set.
    */
   public void update(Row row) throws DataAccessException,IllegalArgumentException
      {
      if(row == null)
         {
         return;
         }
      if(!(row.getOriginalTableName().equals(getTableNameInDataBase())))
         {
         throw new IllegalArgumentException("Tablenames do not match");
         }
      setJobId((Long)row.get("JOB_ID"));
      setAccountUnitId((Long)row.get("ACCOUNT_UNIT_ID"));
      setAccountUnitType((Integer)row.get("ACCOUNT_UNIT_TYPE"));
      setContentType((Integer)row.get("CONTENT_TYPE"));
      setLastWriteDetails((String)row.get("LAST_WRITE_DETAILS"));
      }

   /**
    * Positions 0 to 4 stand for JOB_ID, ACCOUNT_UNIT_ID, ACCOUNT_UNIT_TYPE, CONTENT_TYPE and
    * LAST_WRITE_DETAILS in that order, so the EntityRow must list its columns the same way.
    */
   public void update(EntityRow row) throws SQLException
      {
      if(row == null)
         {
         return;
         }
      if(!(row.getTableName().equals(getTableNameInDataBase())))
         {
         throw new IllegalArgumentException("Table names do not match");
         }
      // With every column present, all five fields are set at once. Otherwise only the present
      // positions are written and the rest keep their current values; a row carrying only position
      // 3, for example, changes contentType alone.
      if(row.allColumnValuesPresent())
         {
         setJobId((Long)row.get(0));
         setAccountUnitId((Long)row.get(1));
         setAccountUnitType((Integer)row.get(2));
         setContentType((Integer)row.get(3));
         setLastWriteDetails((String)row.get(4));
         }
      else
         {
         if(row.isColumnValuePresent(0))
            {
            setJobId((Long)row.get(0));
            }
         if(row.isColumnValuePresent(1))
            {
            setAccountUnitId((Long)row.get(1));
            }
         if(row.isColumnValuePresent(2))
            {
            setAccountUnitType((Integer)row.get(2));
            }
         if(row.isColumnValuePresent(3))
            {
            setContentType((Integer)row.get(3));
            }
         if(row.isColumnValuePresent(4))
            {
            setLastWriteDetails((String)row.get(4));
            }
         }
      }

   /**
    * Finds the Split_Job_Status sharing this jobId and records the link both in jobIdBean and in
    * the data set's relation index under JOB_ID. With a null jobId or no match nothing is changed,
    * so an earlier jobIdBean stays in place.
    */
   public void updateRelations()
      {
      Split_Job_Status accountRestoreJobStatusFkEntity =null;
      if(jobId != null )
         {
         // When Split_Job_Status reports JOB_ID as its key, a direct key lookup is used; otherwise
         // the data set is searched with an equality predicate on that column.
         if(Split_Job_Status.isPrimaryKey("JOB_ID"))
            {
            EntityKey key =new com.zoho.creator.entitymodel.EntityKey(jobId);
            accountRestoreJobStatusFkEntity =(Split_Job_Status)parentDataSet.getEntity("Split_Job_Status",key);
            }
         else
            {
            BeanPredicate accountRestoreJobStatusFkPredicate =Split_Job_Status.jobIdEqual(jobId);
            accountRestoreJobStatusFkEntity =(Split_Job_Status)parentDataSet.getEntity(accountRestoreJobStatusFkPredicate);
            }
         }
      if(accountRestoreJobStatusFkEntity != null)
         {
         setJobIdBean(accountRestoreJobStatusFkEntity);
         parentDataSet.updateRelationIndex( accountRestoreJobStatusFkEntity,this,"JOB_ID");
         }
      }

   // operator codes: 0 equal, 1 not equal, 4-7 range comparisons, 8/9 in and not in, 10-13 string matches
   public boolean evaluate(String columnName, Object value, int operator)
      {
      // Each column block switches on the operator. An operator that a column does not list, such
      // as 10 on JOB_ID or 2 and 3 on any column, falls out of its switch, no later name matches,
      // and the method returns false, as it does for an unknown column. Example: with jobId 7,
      // evaluate("JOB_ID", 5L, 5) calls greaterThan(7, 5) and returns true.
      if("JOB_ID".equals(columnName))
         {
         switch(operator)
            {
            case 0:return BeanPredicateUtil.equal(this.getJobId(),value);
            case 1:return BeanPredicateUtil.notEqual(this.getJobId(),value);
            // Range operators cast value to Long and codes 8 and 9 cast it to a Collection, so a
            // value of another type throws ClassCastException instead of returning false.
            case 4:return BeanPredicateUtil.greaterThanOrEqual(this.getJobId(),(Long)value);
            case 5:return BeanPredicateUtil.greaterThan(this.getJobId(),(Long)value);
            case 6:return BeanPredicateUtil.lessThanOrEqual(this.getJobId(),(Long)value);
            case 7:return BeanPredicateUtil.lessThan(this.getJobId(),(Long)value);
            case 8 : return BeanPredicateUtil.in(this.getJobId(),(java.util.Collection)value);
            case 9 : return BeanPredicateUtil.notIn(this.getJobId(),(java.util.Collection)value);
            }
         }
      if("ACCOUNT_UNIT_ID".equals(columnName))
         {
         switch(operator)
            {
            case 0:return BeanPredicateUtil.equal(this.getAccountUnitId(),value);
            case 1:return BeanPredicateUtil.notEqual(this.getAccountUnitId(),value);
            case 4:return BeanPredicateUtil.greaterThanOrEqual(this.getAccountUnitId(),(Long)value);
            case 5:return BeanPredicateUtil.greaterThan(this.getAccountUnitId(),(Long)value);
            case 6:return BeanPredicateUtil.lessThanOrEqual(this.getAccountUnitId(),(Long)value);
            case 7:return BeanPredicateUtil.lessThan(this.getAccountUnitId(),(Long)value);
            case 8 : return BeanPredicateUtil.in(this.getAccountUnitId(),(java.util.Collection)value);
            case 9 : return BeanPredicateUtil.notIn(this.getAccountUnitId(),(java.util.Collection)value);
            }
         }
      // Integer columns cast range values to Integer, so passing 3L for ACCOUNT_UNIT_TYPE with
      // operator 4 throws ClassCastException.
      if("ACCOUNT_UNIT_TYPE".equals(columnName))
         {
         switch(operator)
            {
            case 0:return BeanPredicateUtil.equal(this.getAccountUnitType(),value);
            case 1:return BeanPredicateUtil.notEqual(this.getAccountUnitType(),value);
            case 4:return BeanPredicateUtil.greaterThanOrEqual(this.getAccountUnitType(),(Integer)value);
            case 5:return BeanPredicateUtil.greaterThan(this.getAccountUnitType(),(Integer)value);
            case 6:return BeanPredicateUtil.lessThanOrEqual(this.getAccountUnitType(),(Integer)value);
            case 7:return BeanPredicateUtil.lessThan(this.getAccountUnitType(),(Integer)value);
            case 8 : return BeanPredicateUtil.in(this.getAccountUnitType(),(java.util.Collection)value);
            case 9 : return BeanPredicateUtil.notIn(this.getAccountUnitType(),(java.util.Collection)value);
            }
         }
      if("CONTENT_TYPE".equals(columnName))
         {
         switch(operator)
            {
            case 0:return BeanPredicateUtil.equal(this.getContentType(),value);
            case 1:return BeanPredicateUtil.notEqual(this.getContentType(),value);
            case 4:return BeanPredicateUtil.greaterThanOrEqual(this.getContentType(),(Integer)value);
            case 5:return BeanPredicateUtil.greaterThan(this.getContentType(),(Integer)value);
            case 6:return BeanPredicateUtil.lessThanOrEqual(this.getContentType(),(Integer)value);
            case 7:return BeanPredicateUtil.lessThan(this.getContentType(),(Integer)value);
            case 8 : return BeanPredicateUtil.in(this.getContentType(),(java.util.Collection)value);
            case 9 : return BeanPredicateUtil.notIn(this.getContentType(),(java.util.Collection)value);
            }
         }
      // LAST_WRITE_DETAILS is the only column that also accepts the string-match codes 10 to 13,
      // each casting value to String.
      if("LAST_WRITE_DETAILS".equals(columnName))
         {
         switch(operator)
            {
            case 0:return BeanPredicateUtil.equal(this.getLastWriteDetails(),value);
            case 1:return BeanPredicateUtil.notEqual(this.getLastWriteDetails(),value);
            case 4:return BeanPredicateUtil.greaterThanOrEqual(this.getLastWriteDetails(),(String)value);
            case 5:return BeanPredicateUtil.greaterThan(this.getLastWriteDetails(),(String)value);
            case 6:return BeanPredicateUtil.lessThanOrEqual(this.getLastWriteDetails(),(String)value);
            case 7:return BeanPredicateUtil.lessThan(this.getLastWriteDetails(),(String)value);
            case 8 : return BeanPredicateUtil.in(this.getLastWriteDetails(),(java.util.Collection)value);
            case 9 : return BeanPredicateUtil.notIn(this.getLastWriteDetails(),(java.util.Collection)value);
            case 10 : return BeanPredicateUtil.startsWith(this.getLastWriteDetails(),(String)value);
            case 11 : return BeanPredicateUtil.endsWith(this.getLastWriteDetails(),(String)value);
            case 12 : return BeanPredicateUtil.contains(this.getLastWriteDetails(),(String)value);
            case 13 : return BeanPredicateUtil.notContains(this.getLastWriteDetails(),(String)value);
            }
         }
      return false;
      }

   /**
    * Only jobId is compared. Two objects with the same jobId but different other columns are
    * equal, and two objects whose jobIds are both null are equal too; null and objects of other
    * classes are unequal.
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
      if(!(object instanceof Account_Restore_Job_Status))
         {
         return false;
         }
      Account_Restore_Job_Status passedAccount_Restore_Job_Status = (Account_Restore_Job_Status)object;
      boolean isPassedJobIdNull=(passedAccount_Restore_Job_Status.getJobId() == null);
      boolean isThisJobIdNull=(jobId == null);
      if(isPassedJobIdNull || isThisJobIdNull)
         {
         if(isPassedJobIdNull != isThisJobIdNull)
            {
            return false;
            }
         }
         else
         {
         if(!passedAccount_Restore_Job_Status.getJobId().equals(jobId))
            {
            return false;
            }
         }
      return true;
      }

   /**
    * Computes -1 plus jobId.hashCode() and caches the sum. jobId 5 gives -1 + 5 = 4, which is
    * stored and returned on later calls without reading jobId again. A null jobId, or one whose
    * hash is 0 such as jobId 0, yields -1, which is never treated as cached and is worked out to
    * -1 again on every call.
    */
   public int hashCode()
      {
      if(hashCode != -1)
         {
         return hashCode;
         }
      if(jobId != null )
         {
         hashCode +=jobId.hashCode();
         }
      return hashCode;
      }

   /**
    * Produces, for example,
    * Account_Restore_Job_Status={JOB_ID=7,ACCOUNT_UNIT_ID=12,ACCOUNT_UNIT_TYPE=1,CONTENT_TYPE=null,LAST_WRITE_DETAILS=null},
    * printing null for unset columns.
    */
   public String toString()
      {
      String equal ="=";
      String comma =",";
      StringBuilder sb =new StringBuilder();
      sb.append(getTableNameInDataBase()).append(equal).append("{");
      sb.append("JOB_ID").append(equal).append(getJobId());
      sb.append(comma);
      sb.append("ACCOUNT_UNIT_ID").append(equal).append(getAccountUnitId());
      sb.append(comma);
      sb.append("ACCOUNT_UNIT_TYPE").append(equal).append(getAccountUnitType());
      sb.append(comma);
      sb.append("CONTENT_TYPE").append(equal).append(getContentType());
      sb.append(comma);
      sb.append("LAST_WRITE_DETAILS").append(equal).append(getLastWriteDetails());
      sb.append("}");
      return sb.toString();
      }

   // each field is preceded by a marker byte: 'p' for null, 's' for a value that follows
   public void writeExternal(ObjectOutput out) throws IOException
      {
      // The field order JOB_ID, ACCOUNT_UNIT_ID, ACCOUNT_UNIT_TYPE, CONTENT_TYPE,
      // LAST_WRITE_DETAILS must match readExternal exactly, since the stream carries no names.
      // parentDataSet and jobIdBean are not written, so a received object must be attached to a
      // data set and relinked.
      if(jobId == null)
         {
         out.writeByte('p');
         }
      else
         {
         out.writeByte('s');
         // The Long unboxes to a fixed 8 bytes here, and the Integer columns below to 4 bytes
         // each.
         out.writeLong(jobId);
         }
      if(accountUnitId == null)
         {
         out.writeByte('p');
         }
      else
         {
         out.writeByte('s');
         out.writeLong(accountUnitId);
         }
      if(accountUnitType == null)
         {
         out.writeByte('p');
         }
      else
         {
         out.writeByte('s');
         out.writeInt(accountUnitType);
         }
      if(contentType == null)
         {
         out.writeByte('p');
         }
      else
         {
         out.writeByte('s');
         out.writeInt(contentType);
         }
      if(lastWriteDetails == null)
         {
         out.writeByte('p');
         }
      else
         {
         out.writeByte('s');
         // writeUTF stores a 2-byte length followed by modified UTF-8, and throws
         // UTFDataFormatException when the encoded text exceeds 65535 bytes.
         out.writeUTF(lastWriteDetails);
         }
      }

   public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
      {
      // Any marker other than 'p' counts as a present value. A 'p' leaves the field untouched
      // instead of setting null, so absent fields are null only because the no-argument
      // constructor starts them that way. Example: 's', the 8 bytes of 7, then four 'p' bytes give
      // jobId 7 and four nulls.
      if(in.readByte() != 'p')
         {
         jobId = in.readLong();
         }
      if(in.readByte() != 'p')
         {
         accountUnitId = in.readLong();
         }
      if(in.readByte() != 'p')
         {
         accountUnitType = in.readInt();
         }
      if(in.readByte() != 'p')
         {
         contentType = in.readInt();
         }
      if(in.readByte() != 'p')
         {
         lastWriteDetails = in.readUTF();
         }
      }

   /**
    * Each factory pairs this table, one column and an operator code that evaluate reads the same
    * way, with 4 meaning greater or equal, 5 greater, 6 less or equal and 7 less.
    */
   public static BeanPredicate jobIdEqual(Long jobId)
      {
      return new BeanPredicate("Account_Restore_Job_Status","JOB_ID",jobId,0);
      }

   public static BeanPredicate jobIdGreaterThanOrEqual(Long jobId)
      {
      return new BeanPredicate("Account_Restore_Job_Status","JOB_ID",jobId,4);
      }

   public static BeanPredicate jobIdGreaterThan(Long jobId)
      {
      return new BeanPredicate("Account_Restore_Job_Status","JOB_ID",jobId,5);
      }

   /**
    * In and not-in take a List, which evaluate reads through a Collection cast.
    */
   public static BeanPredicate jobIdIn(List<Long> jobId)
      {
      return new BeanPredicate("Account_Restore_Job_Status","JOB_ID",jobId,8);
      }

   public static BeanPredicate jobIdLessThanOrEqual(Long jobId)
      {
      return new BeanPredicate("Account_Restore_Job_Status","JOB_ID",jobId,6);
      }

   public static BeanPredicate jobIdLessThan(Long jobId)
      {
      return new BeanPredicate("Account_Restore_Job_Status","JOB_ID",jobId,7);
      }

   public static BeanPredicate jobIdNotEqual(Long jobId)
      {
      return new BeanPredicate("Account_Restore_Job_Status","JOB_ID",jobId,1);
      }

   public static BeanPredicate jobIdNotIn(List<Long> jobId)
      {
      return new BeanPredicate("Account_Restore_Job_Status","JOB_ID",jobId,9);
      }

   public static BeanPredicate accountUnitIdEqual(Long accountUnitId)
      {
      return new BeanPredicate("Account_Restore_Job_Status","ACCOUNT_UNIT_ID",accountUnitId,0);
      }

   public static BeanPredicate accountUnitIdGreaterThanOrEqual(Long accountUnitId)
      {
      return new BeanPredicate("Account_Restore_Job_Status","ACCOUNT_UNIT_ID",accountUnitId,4);
      }

   public static BeanPredicate accountUnitIdGreaterThan(Long accountUnitId)
      {
      return new BeanPredicate("Account_Restore_Job_Status","ACCOUNT_UNIT_ID",accountUnitId,5);
      }

   public static BeanPredicate accountUnitIdIn(List<Long> accountUnitId)
      {
      return new BeanPredicate("Account_Restore_Job_Status","ACCOUNT_UNIT_ID",accountUnitId,8);
      }

   public static BeanPredicate accountUnitIdLessThanOrEqual(Long accountUnitId)
      {
      return new BeanPredicate("Account_Restore_Job_Status","ACCOUNT_UNIT_ID",accountUnitId,6);
      }

   public static BeanPredicate accountUnitIdLessThan(Long accountUnitId)
      {
      return new BeanPredicate("Account_Restore_Job_Status","ACCOUNT_UNIT_ID",accountUnitId,7);
      }

   public static BeanPredicate accountUnitIdNotEqual(Long accountUnitId)
      {
      return new BeanPredicate("Account_Restore_Job_Status","ACCOUNT_UNIT_ID",accountUnitId,1);
      }

   public static BeanPredicate accountUnitIdNotIn(List<Long> accountUnitId)
      {
      return new BeanPredicate("Account_Restore_Job_Status","ACCOUNT_UNIT_ID",accountUnitId,9);
      }

   /**
    * Integer columns take Integer arguments, matching the Integer cast that evaluate applies for
    * the range codes.
    */
   public static BeanPredicate accountUnitTypeEqual(Integer accountUnitType)
      {
      return new BeanPredicate("Account_Restore_Job_Status","ACCOUNT_UNIT_TYPE",accountUnitType,0);
      }

   public static BeanPredicate accountUnitTypeGreaterThanOrEqual(Integer accountUnitType)
      {
      return new BeanPredicate("Account_Restore_Job_Status","ACCOUNT_UNIT_TYPE",accountUnitType,4);
      }

   public static BeanPredicate accountUnitTypeGreaterThan(Integer accountUnitType)
      {
      return new BeanPredicate("Account_Restore_Job_Status","ACCOUNT_UNIT_TYPE",accountUnitType,5);
      }

   public static BeanPredicate accountUnitTypeIn(List<Integer> accountUnitType)
      {
      return new BeanPredicate("Account_Restore_Job_Status","ACCOUNT_UNIT_TYPE",accountUnitType,8);
      }

   public static BeanPredicate accountUnitTypeLessThanOrEqual(Integer accountUnitType)
      {
      return new BeanPredicate("Account_Restore_Job_Status","ACCOUNT_UNIT_TYPE",accountUnitType,6);
      }

   public static BeanPredicate accountUnitTypeLessThan(Integer accountUnitType)
      {
      return new BeanPredicate("Account_Restore_Job_Status","ACCOUNT_UNIT_TYPE",accountUnitType,7);
      }

   public static BeanPredicate accountUnitTypeNotEqual(Integer accountUnitType)
      {
      return new BeanPredicate("Account_Restore_Job_Status","ACCOUNT_UNIT_TYPE",accountUnitType,1);
      }

   public static BeanPredicate accountUnitTypeNotIn(List<Integer> accountUnitType)
      {
      return new BeanPredicate("Account_Restore_Job_Status","ACCOUNT_UNIT_TYPE",accountUnitType,9);
      }

   public static BeanPredicate contentTypeEqual(Integer contentType)
      {
      return new BeanPredicate("Account_Restore_Job_Status","CONTENT_TYPE",contentType,0);
      }

   public static BeanPredicate contentTypeGreaterThanOrEqual(Integer contentType)
      {
      return new BeanPredicate("Account_Restore_Job_Status","CONTENT_TYPE",contentType,4);
      }

   public static BeanPredicate contentTypeGreaterThan(Integer contentType)
      {
      return new BeanPredicate("Account_Restore_Job_Status","CONTENT_TYPE",contentType,5);
      }

   public static BeanPredicate contentTypeIn(List<Integer> contentType)
      {
      return new BeanPredicate("Account_Restore_Job_Status","CONTENT_TYPE",contentType,8);
      }

   public static BeanPredicate contentTypeLessThanOrEqual(Integer contentType)
      {
      return new BeanPredicate("Account_Restore_Job_Status","CONTENT_TYPE",contentType,6);
      }

   public static BeanPredicate contentTypeLessThan(Integer contentType)
      {
      return new BeanPredicate("Account_Restore_Job_Status","CONTENT_TYPE",contentType,7);
      }

   public static BeanPredicate contentTypeNotEqual(Integer contentType)
      {
      return new BeanPredicate("Account_Restore_Job_Status","CONTENT_TYPE",contentType,1);
      }

   public static BeanPredicate contentTypeNotIn(List<Integer> contentType)
      {
      return new BeanPredicate("Account_Restore_Job_Status","CONTENT_TYPE",contentType,9);
      }

   /**
    * The string-match factories use 10 starts-with, 11 ends-with, 12 contains and 13 not-contains,
    * codes that evaluate accepts only for LAST_WRITE_DETAILS.
    */
   public static BeanPredicate lastWriteDetailsContains(String lastWriteDetails)
      {
      return new BeanPredicate("Account_Restore_Job_Status","LAST_WRITE_DETAILS",lastWriteDetails,12);
      }

   public static BeanPredicate lastWriteDetailsEndsWith(String lastWriteDetails)
      {
      return new BeanPredicate("Account_Restore_Job_Status","LAST_WRITE_DETAILS",lastWriteDetails,11);
      }

   public static BeanPredicate lastWriteDetailsNotContains(String lastWriteDetails)
      {
      return new BeanPredicate("Account_Restore_Job_Status","LAST_WRITE_DETAILS",lastWriteDetails,13);
      }

   public static BeanPredicate lastWriteDetailsStartsWith(String lastWriteDetails)
      {
      return new BeanPredicate("Account_Restore_Job_Status","LAST_WRITE_DETAILS",lastWriteDetails,10);
      }

   public static BeanPredicate lastWriteDetailsEqual(String lastWriteDetails)
      {
      return new BeanPredicate("Account_Restore_Job_Status","LAST_WRITE_DETAILS",lastWriteDetails,0);
      }

   public static BeanPredicate lastWriteDetailsIn(List<String> lastWriteDetails)
      {
      return new BeanPredicate("Account_Restore_Job_Status","LAST_WRITE_DETAILS",lastWriteDetails,8);
      }

   public static BeanPredicate lastWriteDetailsNotEqual(String lastWriteDetails)
      {
      return new BeanPredicate("Account_Restore_Job_Status","LAST_WRITE_DETAILS",lastWriteDetails,1);
      }

   public static BeanPredicate lastWriteDetailsNotIn(List<String> lastWriteDetails)
      {
      return new BeanPredicate("Account_Restore_Job_Status","LAST_WRITE_DETAILS",lastWriteDetails,9);
      }

   /**
    * Joins Split_Job_Status as the base table to Account_Restore_Job_Status as the referenced
    * table on JOB_ID equal to JOB_ID; joinType is passed through unchanged.
    */
   public static Join getJobIdJoin(int joinType)
      {
      String[] baseColumns={"JOB_ID"};String[] refColumns={"JOB_ID"};
      return new Join("Split_Job_Status","Account_Restore_Job_Status",baseColumns,refColumns,joinType);
      }

   /**
    * Uses the same column pair with the roles swapped, so Account_Restore_Job_Status becomes the
    * base table.
    */
   public static Join getReversedJobIdJoin(int joinType)
      {
      String[] refColumns={"JOB_ID"};String[] baseColumns={"JOB_ID"};
      return new Join("Account_Restore_Job_Status","Split_Job_Status",baseColumns,refColumns,joinType);
      }

   /**
    * A null or empty alias means the table is used under its own name; any other value is passed
    * as that table's alias.
    */
   public static Join getJobIdJoin(int joinType,String baseTableAlias,String refTableAlias)
      {
      String[] baseColumns={"JOB_ID"};String[] refColumns={"JOB_ID"};
      Table baseTable =(baseTableAlias == null || baseTableAlias.isEmpty()? new Table("Split_Job_Status") : new Table("Split_Job_Status",baseTableAlias));
      Table refTable =(refTableAlias == null || refTableAlias.isEmpty() ? new Table("Account_Restore_Job_Status") : new Table("Account_Restore_Job_Status",refTableAlias));
      return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
      }

   /**
    * Aliases follow the same null-or-empty rule, with baseTableAlias now naming
    * Account_Restore_Job_Status and refTableAlias naming Split_Job_Status.
    */
   public static Join getReversedJobIdJoin(int joinType,String baseTableAlias,String refTableAlias)
      {
      String[] refColumns={"JOB_ID"};String[] baseColumns={"JOB_ID"};
      Table refTable =(refTableAlias == null || refTableAlias.isEmpty()? new Table("Split_Job_Status") : new Table("Split_Job_Status",refTableAlias));
      Table baseTable =(baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Account_Restore_Job_Status") : new Table("Account_Restore_Job_Status",baseTableAlias));
      return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
      }

   }
