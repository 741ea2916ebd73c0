/*
 * Holds one row of the Account_Temporary_Files table in memory: an account id, a file name, an
 * expiry time and the id of the user who added it. It converts that row to and from persistence
 * Row and EntityRow objects, and it builds Criteria, Join and BeanPredicate query parts for the
 * table. The pair of account id and file name is the row's identity and drives the nested key
 * class, equals, hashCode, the primary-key Criteria and the key-only Row. Rows are filled by
 * update, and then updateRelations resolves the two foreign-key ids into ZC_Account and MyUsers
 * beans through the parent EntityDataSet, which must already be set. evaluate tests a column
 * against the same numeric operation codes the static predicate factories use, and writeExternal
 * and readExternal stream only the four column values.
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
import java.util.Objects;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Entity for one row; its four column values are the only state that is serialized or copied by
 * the copy constructor, and equals compares only the two key columns.
 */
public class Account_Temporary_Files implements com.zoho.creator.entitymodel.Entity,Externalizable
{
static final long serialVersionUID=-627830109L;

 /**
  * Cached entity hash; -1 means not yet computed, and hashCode adds the key column hashes onto
  * this starting value.
  */
 private int hashCode=-1;
 /**
  * Data set this entity belongs to; updateRelations looks up related entities in it, so it must be
  * set through a constructor or setParentDataSet before that call whenever either foreign-key id
  * is non-null.
  */
 private EntityDataSet parentDataSet;
 /**
  * No-argument constructor, which Externalizable needs to rebuild an instance before readExternal
  * fills in its fields; the parent data set stays null.
  */
 public Account_Temporary_Files()
{
  this.hashCode=-1;
}
 public Account_Temporary_Files(EntityDataSet parentDataSet)
{
  this.parentDataSet=parentDataSet;
  this.hashCode=-1;
}
 /**
  * Copies the four column values from another entity into a new one attached to the given data
  * set; the resolved ZC_Account and MyUsers beans are not copied, so updateRelations must run
  * again on the copy to fill them.
  */
 public Account_Temporary_Files(EntityDataSet parentDataSet,Account_Temporary_Files entityToBeCopied)
{
  this.parentDataSet=parentDataSet;
  this.hashCode=-1;
  this.zcAccountId=entityToBeCopied.getZcAccountId();
  this.fileName=entityToBeCopied.getFileName();
  this.expiryTime=entityToBeCopied.getExpiryTime();
  this.addedUserId=entityToBeCopied.getAddedUserId();
}
 /**
  * Immutable identity of one row, made from the account id and file name; both fields are final
  * and the hash is fixed at construction.
  */
 public static class AccountTemporaryFilesEntityKey implements EntityKey
{
  private final long zcAccountId;
  private final String fileName;
  private final int hashcode;
   /**
    * Varargs form used by getPrimaryKey; it needs exactly two values in key-column order, a Long
    * then a String. A wrong count throws RuntimeException, a wrong type throws ClassCastException,
    * and a null account id throws NullPointerException on unboxing.
    */
   protected AccountTemporaryFilesEntityKey(Object... primaryKeyColumnsArray)
 {
  if(primaryKeyColumnsArray.length!=2)
  {
   throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
  }
  this.zcAccountId=(Long)primaryKeyColumnsArray[0];
  this.fileName=(String)primaryKeyColumnsArray[1];
    // The hash starts at -1 and adds both column hashes; for account id 5 and file name "a" it is
    // -1 + 5 + 97 = 101, the same value the entity's own hashCode gives for those columns.
    int hashValue=-1;
   hashValue+=Long.hashCode(zcAccountId);
   // A null file name throws NullPointerException here, so both key values must be present.
   hashValue+=fileName.hashCode();
   this.hashcode=hashValue;
 }
 /**
  * Typed form for callers that already have the two key values; the hash is computed exactly as in
  * the varargs constructor, so keys built either way compare and hash alike.
  */
 public AccountTemporaryFilesEntityKey(long zcAccountId,String fileName)
{
  this.zcAccountId=zcAccountId;
  this.fileName=fileName;
   int hashValue=-1;
   hashValue+=Long.hashCode(zcAccountId);
   hashValue+=fileName.hashCode();
   this.hashcode=hashValue;
}
 /**
  * Two keys are equal when the account ids match as primitives and the file names match by
  * Objects.equals.
  */
 @Override public boolean equals(Object compareObject)
{
  if(compareObject==null)
  {
   return false;
  }
  if(this == compareObject)
  {
   return true;
  }
  if(!(compareObject instanceof AccountTemporaryFilesEntityKey))
  {
   return false;
  }
 AccountTemporaryFilesEntityKey passedEntityKey=(AccountTemporaryFilesEntityKey)compareObject;
  if(this.zcAccountId!=passedEntityKey.zcAccountId)
  {
  return false;
  }
  if(!Objects.equals(this.fileName,passedEntityKey.fileName))
  {
  return false;
  }
  return true;

}
 @Override public int hashCode()
{
  return this.hashcode;
}
 /**
  * Prints the key as "[accountId,fileName]", for example "[5,a]".
  */
 @Override public String toString()
{
 StringBuilder sb=new StringBuilder();
 String leftBrace="[";
 String rightBrace="]";
 String comma=",";
 sb.append(leftBrace);
 sb.append(this.zcAccountId);
 sb.append(comma);
 sb.append(this.fileName);
 sb.append(rightBrace);
return sb.toString();
}
}
 public Entity getCopy(EntityDataSet parentDataSet)
{
  return new Account_Temporary_Files(parentDataSet,this);
}
 public String getTableNameInDataBase()
{
 return "Account_Temporary_Files";
}
 public EntityDataSet getParentDataSet()
{
  return this.parentDataSet;
}
 public void setParentDataSet(EntityDataSet parentDataSet)
{
  this.parentDataSet=parentDataSet;
}
 /**
  * Builds the key from the current account id and file name; both must be non-null, otherwise the
  * key constructor throws NullPointerException.
  */
 public EntityKey getPrimaryKey()
{
  Object[] valuearray=new Object[]{zcAccountId,fileName};
 return new AccountTemporaryFilesEntityKey(valuearray);
}
 /**
  * Returns a Row carrying only the two key columns, enough to identify this record; the expiry
  * time and user id are not set on it.
  */
 public Row getRowWithPK()
{
  Row accountTemporaryFilesRow=new Row("Account_Temporary_Files");
  accountTemporaryFilesRow.set("ZC_ACCOUNT_ID",zcAccountId);
  accountTemporaryFilesRow.set("FILE_NAME",fileName);
 return accountTemporaryFilesRow;
}
 /**
  * Joins an equality criterion on each key column with and; the code 0 passed to Criteria is the
  * same number evaluate treats as equal.
  */
 public Criteria getPrimaryKeyCriteria()
{
  Criteria pKCriteria = null;
 Predicate[] primaryKeyPredicates = new Predicate[2];
 Column ZC_ACCOUNT_IDColumn=new Column("Account_Temporary_Files","ZC_ACCOUNT_ID");
 pKCriteria =new Criteria(ZC_ACCOUNT_IDColumn,this.zcAccountId,0);
 Column FILE_NAMEColumn=new Column("Account_Temporary_Files","FILE_NAME");
 pKCriteria =pKCriteria.and(new Criteria(FILE_NAMEColumn,this.fileName,0));
 return pKCriteria;
}
 /**
  * Key columns in the order getPrimaryKey and the key constructor expect. getPKColumnDetails
  * returns this array itself, not a copy, so callers must not change it because isPrimaryKey reads
  * the same array.
  */
 private static String[] pkColumns = {"ZC_ACCOUNT_ID","FILE_NAME"};
 public static String[] getPKColumnDetails()
{
  return pkColumns;
}
 /**
  * Returns true when every passed name is a key column. A subset such as just "FILE_NAME" also
  * passes, and an empty argument list returns true because the loop never runs.
  */
 public static boolean isPrimaryKey(String... passedColumnsList)
{
  for(int i=0;i<passedColumnsList.length;i++)
  {
   if(!ArrayUtils.contains(pkColumns,passedColumnsList[i]))
   {
    return false;
   }
  }
 return true;
}
 /**
  * Looks up a column value by its database column name; an unknown name returns null, just as a
  * known column whose value is null does.
  */
 public Object get(String columnName)
{
  if("ZC_ACCOUNT_ID".equals(columnName))
  {
   return getZcAccountId();
  }
  if("FILE_NAME".equals(columnName))
  {
   return getFileName();
  }
  if("EXPIRY_TIME".equals(columnName))
  {
   return getExpiryTime();
  }
  if("ADDED_USER_ID".equals(columnName))
  {
   return getAddedUserId();
  }
 return null;
}
 /**
  * Column values, all nullable objects; the first two form the primary key.
  */
 private Long zcAccountId;
 private String fileName;
 private Long expiryTime;
 private Long addedUserId;
 /**
  * Related rows resolved by updateRelations from zcAccountId and addedUserId; they are not
  * serialized, copied or compared, and the id setters do not clear them.
  */
 private ZC_Account zcAccountIdBean;
 private MyUsers addedUserIdBean;
 public void setZcAccountId(Long zcAccountId)
{
  this.zcAccountId=zcAccountId;
}
 public Long getZcAccountId()
{
  return this.zcAccountId;
}
 public void setFileName(String fileName)
{
  this.fileName=fileName;
}
 public String getFileName()
{
  return this.fileName;
}
 public void setExpiryTime(Long expiryTime)
{
  this.expiryTime=expiryTime;
}
 public Long getExpiryTime()
{
  return this.expiryTime;
}
 public void setAddedUserId(Long addedUserId)
{
  this.addedUserId=addedUserId;
}
 public Long getAddedUserId()
{
  return this.addedUserId;
}
 public void setZcAccountIdBean(ZC_Account zcAccountIdBean)
{
  this.zcAccountIdBean=zcAccountIdBean;
}
 public ZC_Account getZcAccountIdBean()
{
 return this.zcAccountIdBean;
}
 public void setAddedUserIdBean(MyUsers addedUserIdBean)
{
  this.addedUserIdBean=addedUserIdBean;
}
 public MyUsers getAddedUserIdBean()
{
 return this.addedUserIdBean;
}
 /**
  * Static predicate that matches only when both key columns equal the given values; it combines
  * the two equality predicates with allPredicate.
  */
 public static Predicate getPKPredicate(Long zcAccountId,String fileName)
{
 return PredicateUtils.allPredicate(new Predicate[] {zcAccountIdEqual(zcAccountId), fileNameEqual(fileName)});
 }
 /**
  * Copies all four columns from a persistence Row. A null row is ignored, and a row from another
  * table throws IllegalArgumentException before any field changes. Each value is cast to its
  * column's Java type, so a value of another type throws ClassCastException.
  */
 public void update(Row accountTemporaryFilesRow) throws DataAccessException,IllegalArgumentException
{
  if(accountTemporaryFilesRow==null)
  {
    return;
  }
  if(!(accountTemporaryFilesRow.getOriginalTableName().equals(this.getTableNameInDataBase())))
  {
    throw new IllegalArgumentException("Tablenames do not match");
  }
  setZcAccountId((Long)accountTemporaryFilesRow.get("ZC_ACCOUNT_ID"));
  setFileName((String)accountTemporaryFilesRow.get("FILE_NAME"));
  setExpiryTime((Long)accountTemporaryFilesRow.get("EXPIRY_TIME"));
  setAddedUserId((Long)accountTemporaryFilesRow.get("ADDED_USER_ID"));
}
 /**
  * Copies from an EntityRow by position: index 0 is ZC_ACCOUNT_ID, 1 is FILE_NAME, 2 is
  * EXPIRY_TIME and 3 is ADDED_USER_ID, the same column order get and toString use.
  */
 public void update(EntityRow accountTemporaryFilesRow) throws SQLException
{
  if(accountTemporaryFilesRow==null)
  {
    return;
  }
  if(!(accountTemporaryFilesRow.getTableName().equals(this.getTableNameInDataBase())))
  {
    throw new IllegalArgumentException("Table names do not match");
  }
  // When every column is present all four fields are replaced; otherwise only the present
  // positions are set and the rest keep their current values, so a partial row merges into this
  // entity.
  if(accountTemporaryFilesRow.allColumnValuesPresent())
  {
  setZcAccountId((Long)accountTemporaryFilesRow.get(0));
  setFileName((String)accountTemporaryFilesRow.get(1));
  setExpiryTime((Long)accountTemporaryFilesRow.get(2));
  setAddedUserId((Long)accountTemporaryFilesRow.get(3));
  }
  else
  {
    if(accountTemporaryFilesRow.isColumnValuePresent(0))
    {
     setZcAccountId((Long)accountTemporaryFilesRow.get(0));
    }
    if(accountTemporaryFilesRow.isColumnValuePresent(1))
    {
     setFileName((String)accountTemporaryFilesRow.get(1));
    }
    if(accountTemporaryFilesRow.isColumnValuePresent(2))
    {
     setExpiryTime((Long)accountTemporaryFilesRow.get(2));
    }
    if(accountTemporaryFilesRow.isColumnValuePresent(3))
    {
     setAddedUserId((Long)accountTemporaryFilesRow.get(3));
    }
   }
}
 /**
  * Resolves the account and user ids into related entities from the parent data set and records
  * each link in the data set's relation index under this table's column name. An id that is null
  * or not found leaves the matching bean field as it was.
  */
 public void updateRelations()
{
  ZC_Account accountTemporaryFilesFkEntity=null;
  if(this.zcAccountId!=null)
  {
    // If ZC_ACCOUNT_ID is ZC_Account's primary key, the entity is fetched by key; otherwise the
    // data set is searched with an equality predicate on that column.
    if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID"))
    {
      ZC_Account.ZCAccountEntityKey zCAccountKey=new ZC_Account.ZCAccountEntityKey(this.zcAccountId);
      accountTemporaryFilesFkEntity=(ZC_Account)parentDataSet.getEntity("ZC_Account",zCAccountKey);
    }
    else
    {
      BeanPredicate accountTemporaryFilesFkPredicate=ZC_Account.zcAccountIdEqual(this.zcAccountId);
      accountTemporaryFilesFkEntity=(ZC_Account)parentDataSet.getEntity(accountTemporaryFilesFkPredicate);
    }
  }
  if(accountTemporaryFilesFkEntity!=null)
  {
   this.setZcAccountIdBean(accountTemporaryFilesFkEntity);
   parentDataSet.updateRelationIndex(accountTemporaryFilesFkEntity,this,"ZC_ACCOUNT_ID");
  }
  MyUsers accountTemporaryFilesFk1Entity=null;
  if(this.addedUserId!=null)
  {
    // ADDED_USER_ID refers to MyUsers.USER_ID, so the same choice between key lookup and predicate
    // search is made on that column.
    if(MyUsers.isPrimaryKey("USER_ID"))
    {
      MyUsers.MyUsersEntityKey myUsersKey=new MyUsers.MyUsersEntityKey(this.addedUserId);
      accountTemporaryFilesFk1Entity=(MyUsers)parentDataSet.getEntity("MyUsers",myUsersKey);
    }
    else
    {
      BeanPredicate accountTemporaryFilesFk1Predicate=MyUsers.userIdEqual(this.addedUserId);
      accountTemporaryFilesFk1Entity=(MyUsers)parentDataSet.getEntity(accountTemporaryFilesFk1Predicate);
    }
  }
  if(accountTemporaryFilesFk1Entity!=null)
  {
   this.setAddedUserIdBean(accountTemporaryFilesFk1Entity);
   // The link is registered under ADDED_USER_ID, the referring column in this table, not under
   // USER_ID.
   parentDataSet.updateRelationIndex(accountTemporaryFilesFk1Entity,this,"ADDED_USER_ID");
  }
}
 /**
  * Tests one column against matchObject using a numeric operation code: 0 equal, 1 not equal, 4
  * greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in, and for FILE_NAME also 10
  * starts with, 11 ends with, 12 contains, 13 not contains. An unknown column, or a code not
  * listed for that column such as 2 or 3, returns false.
  */
 public boolean evaluate(String columnName,Object matchObject,int operation)
{
  if("ZC_ACCOUNT_ID".equals(columnName))
  {
    switch(operation)
    {
      case 0 :
             return BeanPredicateUtil.equal(this.getZcAccountId(),matchObject);
      case 1 :
             return BeanPredicateUtil.notEqual(this.getZcAccountId(),matchObject);
      case 4 :
             // The ordering and text cases cast matchObject to the column type and the in and
             // not-in cases cast it to a Collection, so an argument of the wrong type throws
             // ClassCastException instead of returning false.
             return BeanPredicateUtil.greaterThanOrEqual(this.getZcAccountId(),(Long) matchObject);
      case 5 :
             return BeanPredicateUtil.greaterThan(this.getZcAccountId(),(Long) matchObject);
      case 6 :
             return BeanPredicateUtil.lessThanOrEqual(this.getZcAccountId(),(Long) matchObject);
      case 7 :
             return BeanPredicateUtil.lessThan(this.getZcAccountId(),(Long) matchObject);
      case 8 :
              return BeanPredicateUtil.in(this.getZcAccountId(),(java.util.Collection)matchObject);
      case 9 :
              return BeanPredicateUtil.notIn(this.getZcAccountId(),(java.util.Collection)matchObject);
    }
  }
  else if("FILE_NAME".equals(columnName))
  {
    switch(operation)
    {
      case 0 :
             return BeanPredicateUtil.equal(this.getFileName(),matchObject);
      case 1 :
             return BeanPredicateUtil.notEqual(this.getFileName(),matchObject);
      case 4 :
             return BeanPredicateUtil.greaterThanOrEqual(this.getFileName(),(String) matchObject);
      case 5 :
             return BeanPredicateUtil.greaterThan(this.getFileName(),(String) matchObject);
      case 6 :
             return BeanPredicateUtil.lessThanOrEqual(this.getFileName(),(String) matchObject);
      case 7 :
             return BeanPredicateUtil.lessThan(this.getFileName(),(String) matchObject);
      case 8 :
              return BeanPredicateUtil.in(this.getFileName(),(java.util.Collection)matchObject);
      case 9 :
              return BeanPredicateUtil.notIn(this.getFileName(),(java.util.Collection)matchObject);
      case 10 :
              // The text operations exist only for FILE_NAME; the Long columns fall through to
              // false for codes 10 to 13.
              return BeanPredicateUtil.startsWith(this.getFileName(),(String) matchObject);
      case 11 :
              return BeanPredicateUtil.endsWith(this.getFileName(),(String) matchObject);
      case 12 :
             return BeanPredicateUtil.contains(this.getFileName(),(String) matchObject);
      case 13 :
             return BeanPredicateUtil.notContains(this.getFileName(),(String) matchObject);
    }
  }
  else if("EXPIRY_TIME".equals(columnName))
  {
    switch(operation)
    {
      case 0 :
             return BeanPredicateUtil.equal(this.getExpiryTime(),matchObject);
      case 1 :
             return BeanPredicateUtil.notEqual(this.getExpiryTime(),matchObject);
      case 4 :
             return BeanPredicateUtil.greaterThanOrEqual(this.getExpiryTime(),(Long) matchObject);
      case 5 :
             return BeanPredicateUtil.greaterThan(this.getExpiryTime(),(Long) matchObject);
      case 6 :
             return BeanPredicateUtil.lessThanOrEqual(this.getExpiryTime(),(Long) matchObject);
      case 7 :
             return BeanPredicateUtil.lessThan(this.getExpiryTime(),(Long) matchObject);
      case 8 :
              return BeanPredicateUtil.in(this.getExpiryTime(),(java.util.Collection)matchObject);
      case 9 :
              return BeanPredicateUtil.notIn(this.getExpiryTime(),(java.util.Collection)matchObject);
    }
  }
  else if("ADDED_USER_ID".equals(columnName))
  {
    switch(operation)
    {
      case 0 :
             return BeanPredicateUtil.equal(this.getAddedUserId(),matchObject);
      case 1 :
             return BeanPredicateUtil.notEqual(this.getAddedUserId(),matchObject);
      case 4 :
             return BeanPredicateUtil.greaterThanOrEqual(this.getAddedUserId(),(Long) matchObject);
      case 5 :
             return BeanPredicateUtil.greaterThan(this.getAddedUserId(),(Long) matchObject);
      case 6 :
             return BeanPredicateUtil.lessThanOrEqual(this.getAddedUserId(),(Long) matchObject);
      case 7 :
             return BeanPredicateUtil.lessThan(this.getAddedUserId(),(Long) matchObject);
      case 8 :
              return BeanPredicateUtil.in(this.getAddedUserId(),(java.util.Collection)matchObject);
      case 9 :
              return BeanPredicateUtil.notIn(this.getAddedUserId(),(java.util.Collection)matchObject);
    }
  }
 return false;
}
 /**
  * Entities are equal when their account ids and file names match, with a null matching only a
  * null; expiry time and user id are ignored, in line with hashCode.
  */
 @Override public boolean equals(Object object)
{
 if(object==null)
 {
  return false;
 }
 if(this == object)
 {
  return true;
 }
 if(!(object instanceof Account_Temporary_Files))
 {
  return false;
 }
 Account_Temporary_Files passedAccount_Temporary_Files=(Account_Temporary_Files) object;
  boolean isPassedZcAccountIdNull=(passedAccount_Temporary_Files.getZcAccountId()==null);
  boolean isThisZcAccountIdNull=(this.zcAccountId==null);
  // If both values are non-null they are compared by value; if exactly one is null the entities
  // are unequal; if both are null the check moves on to the file name.
  if(!isPassedZcAccountIdNull &&( !isThisZcAccountIdNull))
  {
    if(!passedAccount_Temporary_Files.getZcAccountId().equals(this.zcAccountId))
    {
      return false;
    }
  }
  else if(isPassedZcAccountIdNull!=isThisZcAccountIdNull)
  {
  return false;
  }
  boolean isPassedFileNameNull=(passedAccount_Temporary_Files.getFileName()==null);
  boolean isThisFileNameNull=(this.fileName==null);
  if(!isPassedFileNameNull &&( !isThisFileNameNull))
  {
    if(!passedAccount_Temporary_Files.getFileName().equals(this.fileName))
    {
      return false;
    }
  }
  else if(isPassedFileNameNull!=isThisFileNameNull)
  {
  return false;
  }
 return true;
}
 /**
  * Computes the hash on the first call by adding the non-null key column hashes to -1 and keeps it
  * in the field; for account id 5 and file name "a" it is 101, the same value the key class gives.
  */
 @Override public int hashCode()
{
 if(this.hashCode==-1)
 {
 if(this.zcAccountId!=null)
 {
  this.hashCode+=this.zcAccountId.hashCode();
 }
 if(this.fileName!=null)
 {
  this.hashCode+=this.fileName.hashCode();
 }
 }
 return this.hashCode;
}
 /**
  * Prints all four columns, for example
  * "Account_Temporary_Files={ZC_ACCOUNT_ID=5,FILE_NAME=a,EXPIRY_TIME=null,ADDED_USER_ID=7}".
  */
 @Override public String toString()
{
  String equal="=";
  String comma=",";
  StringBuilder sb=new StringBuilder();
  sb.append(this.getTableNameInDataBase());
  sb.append(equal);
  sb.append("{");
  sb.append("ZC_ACCOUNT_ID");
  sb.append(equal);
  sb.append(this.getZcAccountId());
  sb.append(comma);
  sb.append("FILE_NAME");
  sb.append(equal);
  sb.append(this.getFileName());
  sb.append(comma);
  sb.append("EXPIRY_TIME");
  sb.append(equal);
  sb.append(this.getExpiryTime());
  sb.append(comma);
  sb.append("ADDED_USER_ID");
  sb.append(equal);
  sb.append(this.getAddedUserId());
  sb.append("}");
 return sb.toString();
}
 /**
  * Writes each column in a fixed order as a marker byte, 'p' for null or 's' followed by the
  * value, and readExternal must read in the same order. The parent data set, related beans and
  * cached hash are not written.
  */
 public void writeExternal(ObjectOutput objectoutput)throws IOException
{
  if(zcAccountId==null)
  {
    objectoutput.writeByte('p');
  }
  else
  {
    objectoutput.writeByte('s');
    objectoutput.writeLong(zcAccountId);
  }
  if(fileName==null)
  {
    objectoutput.writeByte('p');
  }
  else
  {
    objectoutput.writeByte('s');
    // writeUTF uses modified UTF-8 and throws UTFDataFormatException if the encoded name is longer
    // than 65535 bytes.
    objectoutput.writeUTF(fileName);
  }
  if(expiryTime==null)
  {
    objectoutput.writeByte('p');
  }
  else
  {
    objectoutput.writeByte('s');
    objectoutput.writeLong(expiryTime);
  }
  if(addedUserId==null)
  {
    objectoutput.writeByte('p');
  }
  else
  {
    objectoutput.writeByte('s');
    objectoutput.writeLong(addedUserId);
  }
}
 /**
  * Reads the four markers and values in the order they were written; any marker other than 'p'
  * means a value follows. A null column leaves its field unchanged, which is null on an instance
  * built by the no-argument constructor.
  */
 public void readExternal(ObjectInput objectinput)throws IOException,ClassNotFoundException
{
  if(objectinput.readByte()!='p')
  {
    zcAccountId=objectinput.readLong();
  }
  if(objectinput.readByte()!='p')
  {
    fileName=objectinput.readUTF();
  }
  if(objectinput.readByte()!='p')
  {
    expiryTime=objectinput.readLong();
  }
  if(objectinput.readByte()!='p')
  {
    addedUserId=objectinput.readLong();
  }
}
 /**
  * Static predicate factories; each pairs this table and one column with a value and the same
  * operation code evaluate uses, for example 0 for equal or 8 for in with a List.
  */
 public static com.zoho.creator.entitymodel.BeanPredicate zcAccountIdEqual(Long zcAccountId)
{
 return new com.zoho.creator.entitymodel.BeanPredicate("Account_Temporary_Files","ZC_ACCOUNT_ID",zcAccountId,0);
 }
 public static com.zoho.creator.entitymodel.BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId)
{
 return new com.zoho.creator.entitymodel.BeanPredicate("Account_Temporary_Files","ZC_ACCOUNT_ID",zcAccountId,4);
 }
 public static com.zoho.creator.entitymodel.BeanPredicate zcAccountIdGreaterThan(Long zcAccountId)
{
 return new com.zoho.creator.entitymodel.BeanPredicate("Account_Temporary_Files","ZC_ACCOUNT_ID",zcAccountId,5);
 }
 /**
  * The in and not-in factories take a List, which evaluate reads as a Collection.
  */
 public static com.zoho.creator.entitymodel.BeanPredicate zcAccountIdIn(List<Long> zcAccountId)
{
 return new com.zoho.creator.entitymodel.BeanPredicate("Account_Temporary_Files","ZC_ACCOUNT_ID",zcAccountId,8);
 }
 public static com.zoho.creator.entitymodel.BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId)
{
 return new com.zoho.creator.entitymodel.BeanPredicate("Account_Temporary_Files","ZC_ACCOUNT_ID",zcAccountId,6);
 }
 public static com.zoho.creator.entitymodel.BeanPredicate zcAccountIdLessThan(Long zcAccountId)
{
 return new com.zoho.creator.entitymodel.BeanPredicate("Account_Temporary_Files","ZC_ACCOUNT_ID",zcAccountId,7);
 }
 public static com.zoho.creator.entitymodel.BeanPredicate zcAccountIdNotEqual(Long zcAccountId)
{
 return new com.zoho.creator.entitymodel.BeanPredicate("Account_Temporary_Files","ZC_ACCOUNT_ID",zcAccountId,1);
 }
 public static com.zoho.creator.entitymodel.BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId)
{
 return new com.zoho.creator.entitymodel.BeanPredicate("Account_Temporary_Files","ZC_ACCOUNT_ID",zcAccountId,9);
 }
 /**
  * The contains, ends-with, not-contains and starts-with factories exist only for FILE_NAME, with
  * codes 12, 11, 13 and 10.
  */
 public static com.zoho.creator.entitymodel.BeanPredicate fileNameContains(String fileName)
{
 return new com.zoho.creator.entitymodel.BeanPredicate("Account_Temporary_Files","FILE_NAME",fileName,12);
 }
 public static com.zoho.creator.entitymodel.BeanPredicate fileNameEndsWith(String fileName)
{
 return new com.zoho.creator.entitymodel.BeanPredicate("Account_Temporary_Files","FILE_NAME",fileName,11);
 }
 public static com.zoho.creator.entitymodel.BeanPredicate fileNameNotContains(String fileName)
{
 return new com.zoho.creator.entitymodel.BeanPredicate("Account_Temporary_Files","FILE_NAME",fileName,13);
 }
 public static com.zoho.creator.entitymodel.BeanPredicate fileNameStartsWith(String fileName)
{
 return new com.zoho.creator.entitymodel.BeanPredicate("Account_Temporary_Files","FILE_NAME",fileName,10);
 }
 public static com.zoho.creator.entitymodel.BeanPredicate fileNameEqual(String fileName)
{
 return new com.zoho.creator.entitymodel.BeanPredicate("Account_Temporary_Files","FILE_NAME",fileName,0);
 }
 public static com.zoho.creator.entitymodel.BeanPredicate fileNameIn(List<String> fileName)
{
 return new com.zoho.creator.entitymodel.BeanPredicate("Account_Temporary_Files","FILE_NAME",fileName,8);
 }
 public static com.zoho.creator.entitymodel.BeanPredicate fileNameNotEqual(String fileName)
{
 return new com.zoho.creator.entitymodel.BeanPredicate("Account_Temporary_Files","FILE_NAME",fileName,1);
 }
 public static com.zoho.creator.entitymodel.BeanPredicate fileNameNotIn(List<String> fileName)
{
 return new com.zoho.creator.entitymodel.BeanPredicate("Account_Temporary_Files","FILE_NAME",fileName,9);
 }
 public static com.zoho.creator.entitymodel.BeanPredicate expiryTimeEqual(Long expiryTime)
{
 return new com.zoho.creator.entitymodel.BeanPredicate("Account_Temporary_Files","EXPIRY_TIME",expiryTime,0);
 }
 public static com.zoho.creator.entitymodel.BeanPredicate expiryTimeGreaterThanOrEqual(Long expiryTime)
{
 return new com.zoho.creator.entitymodel.BeanPredicate("Account_Temporary_Files","EXPIRY_TIME",expiryTime,4);
 }
 public static com.zoho.creator.entitymodel.BeanPredicate expiryTimeGreaterThan(Long expiryTime)
{
 return new com.zoho.creator.entitymodel.BeanPredicate("Account_Temporary_Files","EXPIRY_TIME",expiryTime,5);
 }
 public static com.zoho.creator.entitymodel.BeanPredicate expiryTimeIn(List<Long> expiryTime)
{
 return new com.zoho.creator.entitymodel.BeanPredicate("Account_Temporary_Files","EXPIRY_TIME",expiryTime,8);
 }
 public static com.zoho.creator.entitymodel.BeanPredicate expiryTimeLessThanOrEqual(Long expiryTime)
{
 return new com.zoho.creator.entitymodel.BeanPredicate("Account_Temporary_Files","EXPIRY_TIME",expiryTime,6);
 }
 public static com.zoho.creator.entitymodel.BeanPredicate expiryTimeLessThan(Long expiryTime)
{
 return new com.zoho.creator.entitymodel.BeanPredicate("Account_Temporary_Files","EXPIRY_TIME",expiryTime,7);
 }
 public static com.zoho.creator.entitymodel.BeanPredicate expiryTimeNotEqual(Long expiryTime)
{
 return new com.zoho.creator.entitymodel.BeanPredicate("Account_Temporary_Files","EXPIRY_TIME",expiryTime,1);
 }
 public static com.zoho.creator.entitymodel.BeanPredicate expiryTimeNotIn(List<Long> expiryTime)
{
 return new com.zoho.creator.entitymodel.BeanPredicate("Account_Temporary_Files","EXPIRY_TIME",expiryTime,9);
 }
 public static com.zoho.creator.entitymodel.BeanPredicate addedUserIdEqual(Long addedUserId)
{
 return new com.zoho.creator.entitymodel.BeanPredicate("Account_Temporary_Files","ADDED_USER_ID",addedUserId,0);
 }
 public static com.zoho.creator.entitymodel.BeanPredicate addedUserIdGreaterThanOrEqual(Long addedUserId)
{
 return new com.zoho.creator.entitymodel.BeanPredicate("Account_Temporary_Files","ADDED_USER_ID",addedUserId,4);
 }
 public static com.zoho.creator.entitymodel.BeanPredicate addedUserIdGreaterThan(Long addedUserId)
{
 return new com.zoho.creator.entitymodel.BeanPredicate("Account_Temporary_Files","ADDED_USER_ID",addedUserId,5);
 }
 public static com.zoho.creator.entitymodel.BeanPredicate addedUserIdIn(List<Long> addedUserId)
{
 return new com.zoho.creator.entitymodel.BeanPredicate("Account_Temporary_Files","ADDED_USER_ID",addedUserId,8);
 }
 public static com.zoho.creator.entitymodel.BeanPredicate addedUserIdLessThanOrEqual(Long addedUserId)
{
 return new com.zoho.creator.entitymodel.BeanPredicate("Account_Temporary_Files","ADDED_USER_ID",addedUserId,6);
 }
 public static com.zoho.creator.entitymodel.BeanPredicate addedUserIdLessThan(Long addedUserId)
{
 return new com.zoho.creator.entitymodel.BeanPredicate("Account_Temporary_Files","ADDED_USER_ID",addedUserId,7);
 }
 public static com.zoho.creator.entitymodel.BeanPredicate addedUserIdNotEqual(Long addedUserId)
{
 return new com.zoho.creator.entitymodel.BeanPredicate("Account_Temporary_Files","ADDED_USER_ID",addedUserId,1);
 }
 public static com.zoho.creator.entitymodel.BeanPredicate addedUserIdNotIn(List<Long> addedUserId)
{
 return new com.zoho.creator.entitymodel.BeanPredicate("Account_Temporary_Files","ADDED_USER_ID",addedUserId,9);
 }
 /**
  * Join with ZC_Account as the base table and this table as the referenced table, both sides on
  * ZC_ACCOUNT_ID.
  */
 public static Join getZcAccountIdJoin(int joinType)
{
   String[] baseColumn={"ZC_ACCOUNT_ID"};
   String[] refColumn={"ZC_ACCOUNT_ID"};
  return new Join("ZC_Account","Account_Temporary_Files",baseColumn,refColumn, joinType);
}
 /**
  * Same column pair with the table roles swapped: this table is the base and ZC_Account is the
  * referenced table.
  */
 public static Join getReversedZcAccountIdJoin(int joinType)
{
   String[] refColumn={"ZC_ACCOUNT_ID"};
   String[] baseColumn={"ZC_ACCOUNT_ID"};
  return new Join("Account_Temporary_Files","ZC_Account",baseColumn,refColumn, joinType);
}
 /**
  * Aliased form; a null or empty alias uses the plain table name for that side.
  */
 public static Join getZcAccountIdJoin(int joinType,String baseTableAlias,String referencedTableAlias)
{
   String[] baseColumn={"ZC_ACCOUNT_ID"};
   String[] refColumn={"ZC_ACCOUNT_ID"};
  Table baseTable=null;
  if((baseTableAlias==null) || (baseTableAlias.isEmpty()))
   baseTable=new Table("ZC_Account");
  else
   baseTable=new Table("ZC_Account",baseTableAlias);
  Table refTable=null;
  if((referencedTableAlias==null) || (referencedTableAlias.isEmpty()))
   refTable=new Table("Account_Temporary_Files");
  else
   refTable=new Table("Account_Temporary_Files",referencedTableAlias);
  return new Join(baseTable,refTable,baseColumn,refColumn, joinType);
}
 public static Join getReversedZcAccountIdJoin(int joinType,String baseTableAlias,String referencedTableAlias)
{
   String[] refColumn={"ZC_ACCOUNT_ID"};
   String[] baseColumn={"ZC_ACCOUNT_ID"};
  Table baseTable=null;
  if((baseTableAlias==null) || (baseTableAlias.isEmpty()))
   baseTable=new Table("Account_Temporary_Files");
  else
   baseTable=new Table("Account_Temporary_Files",baseTableAlias);
  Table refTable=null;
  if((referencedTableAlias==null) || (referencedTableAlias.isEmpty()))
   refTable=new Table("ZC_Account");
  else
   refTable=new Table("ZC_Account",referencedTableAlias);
  return new Join(baseTable,refTable,baseColumn,refColumn, joinType);
}
 /**
  * Join from MyUsers.USER_ID as the base column to this table's ADDED_USER_ID as the referenced
  * column.
  */
 public static Join getAddedUserIdJoin(int joinType)
{
   String[] baseColumn={"USER_ID"};
   String[] refColumn={"ADDED_USER_ID"};
  return new Join("MyUsers","Account_Temporary_Files",baseColumn,refColumn, joinType);
}
 /**
  * Swapped form: this table's ADDED_USER_ID is the base column and MyUsers.USER_ID is the
  * referenced one.
  */
 public static Join getReversedAddedUserIdJoin(int joinType)
{
   String[] refColumn={"USER_ID"};
   String[] baseColumn={"ADDED_USER_ID"};
  return new Join("Account_Temporary_Files","MyUsers",baseColumn,refColumn, joinType);
}
 public static Join getAddedUserIdJoin(int joinType,String baseTableAlias,String referencedTableAlias)
{
   String[] baseColumn={"USER_ID"};
   String[] refColumn={"ADDED_USER_ID"};
  Table baseTable=null;
  if((baseTableAlias==null) || (baseTableAlias.isEmpty()))
   baseTable=new Table("MyUsers");
  else
   baseTable=new Table("MyUsers",baseTableAlias);
  Table refTable=null;
  if((referencedTableAlias==null) || (referencedTableAlias.isEmpty()))
   refTable=new Table("Account_Temporary_Files");
  else
   refTable=new Table("Account_Temporary_Files",referencedTableAlias);
  return new Join(baseTable,refTable,baseColumn,refColumn, joinType);
}
 /**
  * Aliased swapped form; as in the other aliased joins, a null or empty alias leaves that table
  * unaliased.
  */
 public static Join getReversedAddedUserIdJoin(int joinType,String baseTableAlias,String referencedTableAlias)
{
   String[] refColumn={"USER_ID"};
   String[] baseColumn={"ADDED_USER_ID"};
  Table baseTable=null;
  if((baseTableAlias==null) || (baseTableAlias.isEmpty()))
   baseTable=new Table("Account_Temporary_Files");
  else
   baseTable=new Table("Account_Temporary_Files",baseTableAlias);
  Table refTable=null;
  if((referencedTableAlias==null) || (referencedTableAlias.isEmpty()))
   refTable=new Table("MyUsers");
  else
   refTable=new Table("MyUsers",referencedTableAlias);
  return new Join(baseTable,refTable,baseColumn,refColumn, joinType);
}
}
