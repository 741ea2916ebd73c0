/*
 * Maps one row of the Paypal_Account_Config table, an account id and an email, to a Java object
 * held by an EntityDataSet. Rows come in through the two update methods, by column name from a Row
 * or by position from an EntityRow. The primary key can be rebuilt as an EntityKey, a Row or a
 * Criteria. In-memory filtering goes through evaluate, which uses the same numeric operator codes
 * that the static BeanPredicate factories at the end of the class pass on. Identity, as used by
 * equals and hashCode, rests on the id alone, and instances serialize their two fields by hand
 * through Externalizable.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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

public class Paypal_Account_Config
                        implements Entity, Externalizable
{
   static final long serialVersionUID = 1716801932L;
   /**
    * Caches the hash, with -1 meaning it has not been computed yet. It is neither serialized nor
    * copied, so every new or deserialized instance starts at -1.
    */
   private int hashCode = -1;
   /**
    * The data set that owns this entity. It is not written by writeExternal and not compared by
    * equals, so it is null after deserialization until setParentDataSet runs.
    */
   private EntityDataSet parentDataSet;
   public Paypal_Account_Config()
   {
      hashCode = -1;
   }
   
   public Paypal_Account_Config(EntityDataSet parentDataSet)
   {
      this.parentDataSet = parentDataSet;
      hashCode = -1;
   }
   
   /**
    * Copies both column values from entity but attaches the copy to the given data set rather than
    * the source's. getCopy relies on this constructor.
    */
   public Paypal_Account_Config(EntityDataSet parentDataSet, Paypal_Account_Config entity)
   {
      Paypal_Account_Config paypal_Account_Config = (Paypal_Account_Config)entity;
      this.parentDataSet = parentDataSet;
      hashCode = -1;
      this.paypalAccountId = paypal_Account_Config.getPaypalAccountId();
      this.paypalAccountEmail = paypal_Account_Config.getPaypalAccountEmail();
   }
   
   /**
    * An immutable key holding the id as a primitive long, with its hash precomputed once through
    * Long.hashCode. Two keys are equal only when both have exactly this class and the same id.
    */
   public static class PaypalAccountConfigEntityKey
                           implements EntityKey
   {
      private final long paypalAccountId;
      private final int hashCode;
      
      public PaypalAccountConfigEntityKey(long paypalAccountId)
      {
         this.paypalAccountId = paypalAccountId;
         this.hashCode = Long.hashCode(paypalAccountId);
      }
      
      public boolean equals(Object o)
      {
         if (this == o)
         {
            return true;
         }
         if (o == null || getClass() != o.getClass())
         {
            return false;
         }
         PaypalAccountConfigEntityKey passedEntityKey = (PaypalAccountConfigEntityKey) o;
         if (paypalAccountId != passedEntityKey.paypalAccountId)
         {
            return false;
         }
         return true;
      }
      
      public int hashCode()
      {
         return hashCode;
      }
      
      public String toString()
      {
         // For id 5 this prints "[5]".
         return "["+paypalAccountId+"]";
      }
   }
   
   public Entity getCopy(EntityDataSet parentDataSet)
   {
      return new Paypal_Account_Config(parentDataSet,this);
   }
   
   public String getTableNameInDataBase()
   {
      return "Paypal_Account_Config";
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
    * The Long id is unboxed into the key's long constructor, so a null id throws
    * NullPointerException here.
    */
   public EntityKey getPrimaryKey()
   {
      return new PaypalAccountConfigEntityKey(this.paypalAccountId);
   }
   
   public Row getRowWithPK()
   {
      Row row = new Row("Paypal_Account_Config");
      row.set("PAYPAL_ACCOUNT_ID",this.paypalAccountId);
      return row;
   }
   
   public Criteria getPrimaryKeyCriteria()
   {
      Criteria pkCriteria = null;
      Column PAYPAL_ACCOUNT_IDColumn = new Column("Paypal_Account_Config","PAYPAL_ACCOUNT_ID");
      // Builds a Criteria on the PAYPAL_ACCOUNT_ID column with comparison code 0 and the current
      // id as its value.
      pkCriteria = new Criteria(PAYPAL_ACCOUNT_IDColumn,paypalAccountId, 0);
      return pkCriteria;
   }
   
   private static String[] pkColumns = {"PAYPAL_ACCOUNT_ID"};
   /**
    * To get the pk column details 
    * 
    */
   public static String[] getPKColumnDetails()
   {
      return pkColumns;
   }
   
   /**
    * To check whether the given set of columns are primary key or not.
    * @param columns
    * 
    */
   public static boolean isPrimaryKey(String... columns)
   {
      // Every name passed must be in pkColumns, with a case-sensitive match. For example,
      // ("PAYPAL_ACCOUNT_ID") gives true and ("PAYPAL_ACCOUNT_ID", "PAYPAL_ACCOUNT_EMAIL") gives
      // false. A call with no arguments skips the loop and gives true.
      for(int i=0;i<columns.length;i++)
      {
         if(!ArrayUtils.contains(pkColumns,columns[i]))
         {
            return false;
         }
      }
      return true;
   }
   
   private Long paypalAccountId;
   private String paypalAccountEmail;
   
   /**
    * Returns a column's value by its database name. An unknown name returns null, the same as a
    * column whose value is null, so callers cannot tell the two apart.
    */
   public Object get(String columnName)
   {
      if("PAYPAL_ACCOUNT_ID".equals(columnName))
      {
         return getPaypalAccountId();
      }
      else if("PAYPAL_ACCOUNT_EMAIL".equals(columnName))
      {
         return getPaypalAccountEmail();
      }
      return null;
   }
   
   public void setPaypalAccountId(Long paypalAccountId)
   {
      this.paypalAccountId = paypalAccountId;
   }
   
   public Long getPaypalAccountId()
   {
      return this.paypalAccountId;
   }
   
   public void setPaypalAccountEmail(String paypalAccountEmail)
   {
      this.paypalAccountEmail = paypalAccountEmail;
   }
   
   public String getPaypalAccountEmail()
   {
      return this.paypalAccountEmail;
   }
   
   
   public static Predicate getPKPredicate(Long paypalAccountId)
   {
      // Combines the single id-equality predicate through commons-collections allPredicate, so it
      // matches what paypalAccountIdEqual matches.
      return PredicateUtils.allPredicate(new Predicate[]{paypalAccountIdEqual(paypalAccountId)});
   }
   
   /**
    * A null row is ignored. Otherwise the row's original table name must equal this entity's table
    * name exactly, or IllegalArgumentException is thrown before any field changes.
    */
   public void update(Row row)throws DataAccessException,IllegalArgumentException
   {
      if(row==null)
      {
         return;
      }
      if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
      {
         throw new IllegalArgumentException("Tablenames do not match");
      }
      
      // Both fields are overwritten from the row by column name. The casts throw
      // ClassCastException if a column holds a value of another type.
      setPaypalAccountId((Long)row.get("PAYPAL_ACCOUNT_ID"));
      setPaypalAccountEmail((String)row.get("PAYPAL_ACCOUNT_EMAIL"));
   }
   
   /**
    * Reads columns by position, which assumes index 0 is PAYPAL_ACCOUNT_ID and index 1 is
    * PAYPAL_ACCOUNT_EMAIL, the same order as get and toString.
    */
   public void update(EntityRow row)throws SQLException
   {
      if(row!=null)
      {
         if(!row.getTableName().equals(getTableNameInDataBase()))
         {
            throw new IllegalArgumentException("Table names do not match");
         }
         
         // A complete row overwrites both fields. A partial row updates only the columns it
         // reports as present and leaves the others as they were, so one row can patch a single
         // field.
         if(row.allColumnValuesPresent())
         {
            setPaypalAccountId((Long)row.get(0));
            setPaypalAccountEmail((String)row.get(1));
         }
         else
         {
            if(row.isColumnValuePresent(0))
            {
               setPaypalAccountId((Long)row.get(0));
            }
            if(row.isColumnValuePresent(1))
            {
               setPaypalAccountEmail((String)row.get(1));
            }
         }
      }
   }
   
   public void updateRelations()
   {
   }
   
   /**
    * Dispatches on the column name and then on the operator code. The id supports codes 0, 1 and 4
    * to 9, and the email also supports 10 to 13. Any other name or code falls through to false.
    * For example, ("PAYPAL_ACCOUNT_ID", 7L, 5) calls BeanPredicateUtil.greaterThan with the
    * current id and 7L.
    */
   public boolean evaluate(String fieldName, Object fieldValue, int operator)
   {
      if("PAYPAL_ACCOUNT_ID".equals(fieldName))
      {
         switch(operator)
         {
            case 0:
               return BeanPredicateUtil.equal(getPaypalAccountId(),fieldValue);
            case 1:
               return BeanPredicateUtil.notEqual(getPaypalAccountId(),fieldValue);
            case 4:
               // The casts mean a fieldValue of the wrong type throws ClassCastException instead
               // of returning false. This matters for codes 4 to 7, which need a Long here, and
               // codes 8 and 9, which need a Collection.
               return BeanPredicateUtil.greaterThanOrEqual(getPaypalAccountId(),(Long)fieldValue);
            case 5:
               return BeanPredicateUtil.greaterThan(getPaypalAccountId(),(Long)fieldValue);
            case 6:
               return BeanPredicateUtil.lessThanOrEqual(getPaypalAccountId(),(Long)fieldValue);
            case 7:
               return BeanPredicateUtil.lessThan(getPaypalAccountId(),(Long)fieldValue);
            case 8:
               return BeanPredicateUtil.in(getPaypalAccountId(),(Collection)fieldValue);
            case 9:
               return BeanPredicateUtil.notIn(getPaypalAccountId(),(Collection)fieldValue);
         }
      }
      else if("PAYPAL_ACCOUNT_EMAIL".equals(fieldName))
      {
         switch(operator)
         {
            case 0:
               return BeanPredicateUtil.equal(getPaypalAccountEmail(),fieldValue);
            case 1:
               return BeanPredicateUtil.notEqual(getPaypalAccountEmail(),fieldValue);
            case 4:
               return BeanPredicateUtil.greaterThanOrEqual(getPaypalAccountEmail(),(String)fieldValue);
            case 5:
               return BeanPredicateUtil.greaterThan(getPaypalAccountEmail(),(String)fieldValue);
            case 6:
               return BeanPredicateUtil.lessThanOrEqual(getPaypalAccountEmail(),(String)fieldValue);
            case 7:
               return BeanPredicateUtil.lessThan(getPaypalAccountEmail(),(String)fieldValue);
            case 8:
               return BeanPredicateUtil.in(getPaypalAccountEmail(),(Collection)fieldValue);
            case 9:
               return BeanPredicateUtil.notIn(getPaypalAccountEmail(),(Collection)fieldValue);
            case 10:
               return BeanPredicateUtil.startsWith(getPaypalAccountEmail(),(String)fieldValue);
            case 11:
               return BeanPredicateUtil.endsWith(getPaypalAccountEmail(),(String)fieldValue);
            case 12:
               return BeanPredicateUtil.contains(getPaypalAccountEmail(),(String)fieldValue);
            case 13:
               return BeanPredicateUtil.notContains(getPaypalAccountEmail(),(String)fieldValue);
         }
      }
      return false;
   }
   
   /**
    * To check whether the passed object is equal to this or not.
    * 
    */
   public boolean equals(Object entity)
   {
      if(entity == null)
      {
         return false;
      }
      if(this == entity)
      {
         return true;
      }
      if(!(entity instanceof Paypal_Account_Config))
      {
         return false;
      }
      Paypal_Account_Config passedPaypal_Account_Config = (Paypal_Account_Config) entity;
      boolean isPassedPaypalAccountIdNull = passedPaypal_Account_Config.getPaypalAccountId() == null;
      boolean isThisPaypalAccountIdNull = this.paypalAccountId == null;
      // Both ids are set, so equality is decided by Long.equals.
      if(!isPassedPaypalAccountIdNull && !isThisPaypalAccountIdNull)
      {
         if(!passedPaypal_Account_Config.getPaypalAccountId().equals(this.paypalAccountId))
         {
            return false;
         }
      }
      else if(isPassedPaypalAccountIdNull != isThisPaypalAccountIdNull)
      {
         return false;
      }
      return true;
   }
   
   /**
    * The hash starts from the -1 sentinel and adds the id's hash, so id 5 caches 4. With a null id
    * it stays -1 and is recomputed on each call. It stays consistent with equals because both use
    * only the id.
    */
   public int hashCode()
   {
      if(hashCode != -1)
      {
         return hashCode;
      }
      if(paypalAccountId != null)
      {
         hashCode += paypalAccountId.hashCode();
      }
      return hashCode;
   }
   
   public String toString()
   {
      // For id 5 and no email this yields
      // "Paypal_Account_Config={PAYPAL_ACCOUNT_ID=5,PAYPAL_ACCOUNT_EMAIL=null}", since
      // StringBuilder appends null as the text "null".
      String equal = "=";
      String comma = ",";
      StringBuilder sb = new StringBuilder();
      sb.append(getTableNameInDataBase());
      sb.append(equal);
      sb.append("{");
      sb.append("PAYPAL_ACCOUNT_ID");
      sb.append(equal);
      sb.append(getPaypalAccountId());
      sb.append(comma);
      sb.append("PAYPAL_ACCOUNT_EMAIL");
      sb.append(equal);
      sb.append(getPaypalAccountEmail());
      sb.append("}");
      return sb.toString();
   }
   
   /**
    * Writes the id first and then the email. Each field is preceded by a marker byte: 112 when the
    * value is null, or 115 followed by the value. readExternal must read in exactly this order.
    */
   public void writeExternal(ObjectOutput out)throws IOException
   {
      if(paypalAccountId == null)
      {
         out.writeByte(112);
      }
      else
      {
         out.writeByte(115);
         out.writeLong(paypalAccountId);
      }
      if(paypalAccountEmail == null)
      {
         out.writeByte(112);
      }
      else
      {
         out.writeByte(115);
         // writeUTF throws UTFDataFormatException if the email's modified UTF-8 encoding exceeds
         // 65535 bytes.
         out.writeUTF(paypalAccountEmail);
      }
   }
   
   /**
    * Runs on an instance made by the public no-arg constructor, which Externalizable requires. Any
    * marker other than 112 is read as "value follows". On a 112 marker the field is simply not
    * assigned, so it keeps its null default.
    */
   public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException
   {
      if(in.readByte() != 112)
      {
         paypalAccountId = in.readLong();
      }
      if(in.readByte() != 112)
      {
         paypalAccountEmail = in.readUTF();
      }
   }
   
   /**
    * Each factory from here to the end builds a BeanPredicate from the table name, the column
    * name, the given value and an operator code. The codes match the cases in evaluate: 0 and 1
    * are equal and not equal, 4 to 7 are ordered comparisons, and 8 and 9 are in and not in.
    */
   public static BeanPredicate paypalAccountIdEqual(Long paypalAccountId)
   {
      return new BeanPredicate("Paypal_Account_Config","PAYPAL_ACCOUNT_ID",paypalAccountId, 0);
   }
   
   public static BeanPredicate paypalAccountIdGreaterThanOrEqual(Long paypalAccountId)
   {
      return new BeanPredicate("Paypal_Account_Config","PAYPAL_ACCOUNT_ID",paypalAccountId, 4);
   }
   
   public static BeanPredicate paypalAccountIdGreaterThan(Long paypalAccountId)
   {
      return new BeanPredicate("Paypal_Account_Config","PAYPAL_ACCOUNT_ID",paypalAccountId, 5);
   }
   
   /**
    * The in and not-in factories take a List, which evaluate receives as a Collection under codes
    * 8 and 9.
    */
   public static BeanPredicate paypalAccountIdIn(List<Long> paypalAccountId)
   {
      return new BeanPredicate("Paypal_Account_Config","PAYPAL_ACCOUNT_ID",paypalAccountId, 8);
   }
   
   public static BeanPredicate paypalAccountIdLessThanOrEqual(Long paypalAccountId)
   {
      return new BeanPredicate("Paypal_Account_Config","PAYPAL_ACCOUNT_ID",paypalAccountId, 6);
   }
   
   public static BeanPredicate paypalAccountIdLessThan(Long paypalAccountId)
   {
      return new BeanPredicate("Paypal_Account_Config","PAYPAL_ACCOUNT_ID",paypalAccountId, 7);
   }
   
   public static BeanPredicate paypalAccountIdNotEqual(Long paypalAccountId)
   {
      return new BeanPredicate("Paypal_Account_Config","PAYPAL_ACCOUNT_ID",paypalAccountId, 1);
   }
   
   public static BeanPredicate paypalAccountIdNotIn(List<Long> paypalAccountId)
   {
      return new BeanPredicate("Paypal_Account_Config","PAYPAL_ACCOUNT_ID",paypalAccountId, 9);
   }
   
   /**
    * Codes 10 to 13, covering contains, ends with, does not contain and starts with, are offered
    * only for the email, since evaluate handles them only for that column.
    */
   public static BeanPredicate paypalAccountEmailContains(String paypalAccountEmail)
   {
      return new BeanPredicate("Paypal_Account_Config","PAYPAL_ACCOUNT_EMAIL",paypalAccountEmail, 12);
   }
   
   public static BeanPredicate paypalAccountEmailEndsWith(String paypalAccountEmail)
   {
      return new BeanPredicate("Paypal_Account_Config","PAYPAL_ACCOUNT_EMAIL",paypalAccountEmail, 11);
   }
   
   public static BeanPredicate paypalAccountEmailNotContains(String paypalAccountEmail)
   {
      return new BeanPredicate("Paypal_Account_Config","PAYPAL_ACCOUNT_EMAIL",paypalAccountEmail, 13);
   }
   
   public static BeanPredicate paypalAccountEmailStartsWith(String paypalAccountEmail)
   {
      return new BeanPredicate("Paypal_Account_Config","PAYPAL_ACCOUNT_EMAIL",paypalAccountEmail, 10);
   }
   
   public static BeanPredicate paypalAccountEmailEqual(String paypalAccountEmail)
   {
      return new BeanPredicate("Paypal_Account_Config","PAYPAL_ACCOUNT_EMAIL",paypalAccountEmail, 0);
   }
   
   public static BeanPredicate paypalAccountEmailIn(List<String> paypalAccountEmail)
   {
      return new BeanPredicate("Paypal_Account_Config","PAYPAL_ACCOUNT_EMAIL",paypalAccountEmail, 8);
   }
   
   public static BeanPredicate paypalAccountEmailNotEqual(String paypalAccountEmail)
   {
      return new BeanPredicate("Paypal_Account_Config","PAYPAL_ACCOUNT_EMAIL",paypalAccountEmail, 1);
   }
   
   public static BeanPredicate paypalAccountEmailNotIn(List<String> paypalAccountEmail)
   {
      // Code 9 is the same code evaluate routes to BeanPredicateUtil.notIn.
      return new BeanPredicate("Paypal_Account_Config","PAYPAL_ACCOUNT_EMAIL",paypalAccountEmail, 9);
   }
}
