/*
 * Maps one row of the Imported_Portal_Users table to an in-memory entity owned by an
 * EntityDataSet. The row is keyed by the pair IMPORT_REQUEST_ID and EMAIL_ID and also carries
 * USERNAME and STATUS. Values arrive through update, from a persistence Row or a positional
 * EntityRow, and the key pair feeds equals, hashCode, the nested key class, the key criteria and
 * the key-only row. updateRelations asks the owning data set for the matching
 * Portal_Users_Import_Request entity and registers the link, so the data set must be set before
 * that call. Static factories build BeanPredicates whose operator codes evaluate interprets, Join
 * builders link the two tables on IMPORT_REQUEST_ID, and the Externalizable methods write the four
 * columns with null markers.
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
import java.util.Objects;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Imported_Portal_Users implements Entity,Externalizable
{
   /**
    * Externalizable streams still carry and check serialVersionUID, so changing it makes
    * previously written streams fail to load.
    */
   static final long serialVersionUID=-950847812L;
   /**
    * Cached hash, where -1 means hashCode has not yet summed the key fields; every constructor
    * resets it, so a new or copied entity starts uncached.
    */
   private int hashCode=-1;
   /**
    * Data set that owns this entity; updateRelations looks up the referenced import request
    * through it, so it must be non-null before that call whenever importRequestId is set.
    */
   private EntityDataSet parentDataSet;

   /**
    * Externalizable deserialization needs a public no-argument constructor and calls it before
    * readExternal; all fields start null here.
    */
   public Imported_Portal_Users()
   {
      hashCode=-1;
   }

   /**
    * Binds a new empty entity to its data set; the fields stay null until update or the setters
    * fill them.
    */
   public Imported_Portal_Users(EntityDataSet parentDataSet)
   {
      this.parentDataSet=parentDataSet;
      hashCode=-1;
   }

   /**
    * Copies the four column values from other but not importRequestIdBean, so the copy has no
    * resolved parent until updateRelations runs against the new data set.
    */
   public Imported_Portal_Users(EntityDataSet parentDataSet,Imported_Portal_Users other)
   {
      this.parentDataSet=parentDataSet;
      hashCode=-1;
      this.importRequestId=other.getImportRequestId();
      this.emailId=other.getEmailId();
      this.username=other.getUsername();
      this.status=other.getStatus();
   }

   /**
    * Immutable value key over the two primary-key columns, letting a data set look an entity up
    * without holding it; its hash is computed once, at construction.
    */
   public static class ImportedPortalUsersEntityKey implements Entity.EntityKey
   {
      private final int hashcode;
      private final long importRequestId;
      private final String emailId;

      /**
       * Positional form used by getPrimaryKey: exactly two values in key order, a Long then a
       * String. A null first value fails on unboxing and a null second value fails when hashed,
       * both with NullPointerException; a value of another type fails the cast.
       */
      protected  ImportedPortalUsersEntityKey(Object... pkColArray)
      {
         int hashValue; 
         if(pkColArray.length!=2)
         {
            throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
         }
         this.importRequestId=(long)(Long)pkColArray[0];
         this.emailId=(String)pkColArray[1];
         // The hash starts at -1 and adds both parts, e.g. request 5 and email "a" give -1 + 5 +
         // 97 = 101, the same sum the entity's own hashCode yields for those values.
         hashValue=-1;
         hashValue+=Long.hashCode(this.importRequestId);
         hashValue+=this.emailId.hashCode();
         this.hashcode=hashValue;
      }

      /**
       * Hashes the same way as the positional form; emailId must not be null, or the hash step
       * throws.
       */
      public  ImportedPortalUsersEntityKey(long importRequestId,String emailId)
      {
         int hashValue; 
         this.importRequestId=importRequestId;
         this.emailId=emailId;
         hashValue=-1;
         hashValue+=Long.hashCode(this.importRequestId);
         hashValue+=this.emailId.hashCode();
         this.hashcode=hashValue;
      }

      @Override
      public boolean equals(Object object)
      {
         if(object==null)
         {
            return false;
         }
         if(this==object)
         {
            return true;
         }
         if(!(object instanceof ImportedPortalUsersEntityKey))
         {
            return false;
         }
         ImportedPortalUsersEntityKey passedEntityKey=(ImportedPortalUsersEntityKey)object;
         // Only the two key parts decide equality, the same parts that are summed into the hash,
         // so equal keys always share a hash.
         if(this.importRequestId!=passedEntityKey.importRequestId)
         {
            return false;
         }
         if(!Objects.equals(this.emailId,passedEntityKey.emailId))
         {
            return false;
         }
         return true;
      }

      @Override
      public int hashCode()
      {
         return this.hashcode;
      }

      @Override
      public String toString()
      {
         // Renders the key as [importRequestId,emailId], e.g. [5,x] for request 5 and email x.
         StringBuilder sb= new StringBuilder();
         String leftBrace="[";
         String rightBrace="]";
         String comma=",";
         sb.append(leftBrace);
         sb.append(this.importRequestId);
         sb.append(comma);
         sb.append(this.emailId);
         sb.append(rightBrace);
         return sb.toString();
      }
   }

   /**
    * Makes a value copy bound to the given data set; the original keeps its own data set and its
    * resolved bean.
    */
   @Override
   public Entity getCopy(EntityDataSet parentDataSet)
   {
      return new Imported_Portal_Users(parentDataSet,this);
   }

   @Override
   public String getTableNameInDataBase()
   {
      return "Imported_Portal_Users";
   }

   @Override
   public EntityDataSet getParentDataSet()
   {
      return this.parentDataSet;
   }

   @Override
   public void setParentDataSet(EntityDataSet parentDataSet)
   {
      this.parentDataSet=parentDataSet;
   }

   /**
    * Boxes the current key fields into a new key on each call; a null importRequestId makes the
    * key constructor throw on unboxing, so the key must be set first.
    */
   @Override
   public Entity.EntityKey getPrimaryKey()
   {
      Object[] pkValues={importRequestId,emailId};
      return new ImportedPortalUsersEntityKey(pkValues);
   }

   /**
    * The row carries only the two key columns, enough to identify the record, and leaves out
    * USERNAME and STATUS.
    */
   @Override
   public Row getRowWithPK()
   {
      Row row=new Row("Imported_Portal_Users");
      row.set("IMPORT_REQUEST_ID",importRequestId);
      row.set("EMAIL_ID",emailId);
      return row;
   }

   /**
    * Builds one Criteria per key column with comparator code 0 and ANDs them, so the result
    * selects the single row with this request id and this email.
    */
   @Override
   public Criteria getPrimaryKeyCriteria()
   {
      Predicate[] pkPredicates;
      Criteria pkCriteria=null;
      pkPredicates= new Predicate[2];
      Column IMPORT_REQUEST_IDColumn=new Column("Imported_Portal_Users","IMPORT_REQUEST_ID");
      pkCriteria=new Criteria(IMPORT_REQUEST_IDColumn,importRequestId,0);
      Column EMAIL_IDColumn=new Column("Imported_Portal_Users","EMAIL_ID");
      pkCriteria=pkCriteria.and(new Criteria(EMAIL_IDColumn,emailId,0));
      return pkCriteria;
   }

   /**
    * Key column names in key order, the same order that getPrimaryKey and the nested key's
    * positional constructor use.
    */
   private static String[] pkColumns={"IMPORT_REQUEST_ID","EMAIL_ID"};
   private Long importRequestId;
   private String emailId;
   private String username;
   private Integer status;
   /**
    * Parent import request resolved by updateRelations; neither the copy constructor nor
    * writeExternal carries it over.
    */
   private Portal_Users_Import_Request importRequestIdBean;

   /**
    * Returns the same array that isPrimaryKey reads, not a copy of it.
    */
   public static String[] getPKColumnDetails(){
      return pkColumns;
   }

   /**
    * True when every given name is one of the key columns. Both are not required, so "EMAIL_ID"
    * alone passes, and an empty argument list returns true.
    */
   public static boolean isPrimaryKey(String... keys){
      for(int i=0;i<keys.length;i++)
      {
         if(!ArrayUtils.contains(pkColumns, keys[i]))
         {
            return false;
         }
      }
      return true;
   }

   /**
    * Maps a column name to its getter; an unknown name returns null, which cannot be told apart
    * from a column whose value is null.
    */
   @Override
   public Object get(String columnName)
   {
      if("IMPORT_REQUEST_ID".equals(columnName))
      {
         return getImportRequestId();
      }
      if("EMAIL_ID".equals(columnName))
      {
         return getEmailId();
      }
      if("USERNAME".equals(columnName))
      {
         return getUsername();
      }
      if("STATUS".equals(columnName))
      {
         return getStatus();
      }
      return null;
   }

   /**
    * Key setter; equals, hashCode and getPrimaryKey all read this field.
    */
   public void setImportRequestId(Long importRequestId){
      this.importRequestId=importRequestId;
   }

   public Long getImportRequestId(){
      return this.importRequestId;
   }

   public void setEmailId(String emailId){
      this.emailId=emailId;
   }

   public String getEmailId(){
      return this.emailId;
   }

   public void setUsername(String username){
      this.username=username;
   }

   public String getUsername(){
      return this.username;
   }

   public void setStatus(Integer status){
      this.status=status;
   }

   public Integer getStatus(){
      return this.status;
   }

   public void setImportRequestIdBean(Portal_Users_Import_Request importRequestIdBean){
      this.importRequestIdBean=importRequestIdBean;
   }

   public Portal_Users_Import_Request getImportRequestIdBean(){
      return this.importRequestIdBean;
   }

   /**
    * Combines both key equality predicates with commons-collections allPredicate, which holds only
    * when every member holds, so it matches the same entity that getPrimaryKey identifies.
    */
   public static Predicate getPKPredicate(Long importRequestId, String emailId){
      return PredicateUtils.allPredicate(new Predicate[]{importRequestIdEqual(importRequestId),emailIdEqual(emailId)});
   }

   /**
    * A null row is ignored. The check uses the row's original table name and rejects a row of
    * another table before any field changes. All four fields are then overwritten from the row,
    * USERNAME and STATUS included, and a column holding another type fails its cast with
    * ClassCastException.
    */
   @Override
   public void update(Row row) throws DataAccessException,IllegalArgumentException
   {
      if(row==null)
      {
         return;
      }
      if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
      {
         throw new IllegalArgumentException("Tablenames do not match");
      }
      setImportRequestId((Long)row.get("IMPORT_REQUEST_ID"));
      setEmailId((String)row.get("EMAIL_ID"));
      setUsername((String)row.get("USERNAME"));
      setStatus((Integer)row.get("STATUS"));
   }

   /**
    * Reads columns by position, 0 to 3 in the order IMPORT_REQUEST_ID, EMAIL_ID, USERNAME, STATUS.
    * A full row overwrites every field, while a partial row overwrites only the positions it
    * carries; e.g. a row holding only position 3 changes STATUS and keeps the key and the
    * username.
    */
   @Override
   public void update(EntityRow row) throws SQLException
   {
      if(row==null)
      {
         return;
      }
      if(!row.getTableName().equals(this.getTableNameInDataBase()))
      {
         throw new IllegalArgumentException("Table names do not match");
      }
      if(row.allColumnValuesPresent())
      {
         setImportRequestId((Long)row.get(0));
         setEmailId((String)row.get(1));
         setUsername((String)row.get(2));
         setStatus((Integer)row.get(3));
      }
      else
      {
         if(row.isColumnValuePresent(0))
         {
            setImportRequestId((Long)row.get(0));
         }
         if(row.isColumnValuePresent(1))
         {
            setEmailId((String)row.get(1));
         }
         if(row.isColumnValuePresent(2))
         {
            setUsername((String)row.get(2));
         }
         if(row.isColumnValuePresent(3))
         {
            setStatus((Integer)row.get(3));
         }
      }
   }

   /**
    * Resolves IMPORT_REQUEST_ID to its Portal_Users_Import_Request entity in the parent data set.
    * With a null id, or when nothing matches, nothing changes and any bean set earlier stays in
    * place.
    */
   @Override
   public void updateRelations()
   {
      Portal_Users_Import_Request importedPortalUsersFkEntity=null;
      if(this.importRequestId!=null){
         // If that column alone is the referenced table's primary key, a direct key lookup is
         // used; otherwise the data set is searched with an equality predicate on the column.
         if(Portal_Users_Import_Request.isPrimaryKey("IMPORT_REQUEST_ID"))
         {
            Portal_Users_Import_Request.PortalUsersImportRequestEntityKey key=new Portal_Users_Import_Request.PortalUsersImportRequestEntityKey(importRequestId);
            importedPortalUsersFkEntity=(Portal_Users_Import_Request) this.parentDataSet.getEntity("Portal_Users_Import_Request",key);
         }
         else
         {
            // Predicate path, used when IMPORT_REQUEST_ID is not by itself that table's key; the
            // cast expects the data set to return a Portal_Users_Import_Request.
            BeanPredicate importedPortalUsersFkPredicate=Portal_Users_Import_Request.importRequestIdEqual(importRequestId);
            importedPortalUsersFkEntity=(Portal_Users_Import_Request)this.parentDataSet.getEntity(importedPortalUsersFkPredicate);
         }
      }
      if(importedPortalUsersFkEntity!=null)
      {
         setImportRequestIdBean(importedPortalUsersFkEntity);
         // Records the link under the column name so the data set can reach this entity from its
         // parent; it runs only after a parent was found and set as the bean.
         this.parentDataSet.updateRelationIndex(importedPortalUsersFkEntity,this,"IMPORT_REQUEST_ID");
      }
   }

   /**
    * Compares the named column's current value with value under the given operator.
    * IMPORT_REQUEST_ID and STATUS accept only the equality, ordering and in codes, while the two
    * text columns add codes 10 to 13. value must have the column's type, or be a Collection for
    * codes 8 and 9, or the cast throws.
    */
   @Override
   public boolean evaluate(String columnName,Object value,int operator)
   {
      // operator codes: 0 equal, 1 not equal, 4/5 greater (or equal), 6/7 less (or equal),
      // 8/9 (not) in, 10 starts with, 11 ends with, 12/13 (not) contains
      if("IMPORT_REQUEST_ID".equals(columnName))
      {
         switch(operator)
         {
            case 0:
               return BeanPredicateUtil.equal(this.getImportRequestId(),value);
            case 1:
               return BeanPredicateUtil.notEqual(this.getImportRequestId(),value);
            case 4:
               return BeanPredicateUtil.greaterThanOrEqual(this.getImportRequestId(),(Long)value);
            case 5:
               return BeanPredicateUtil.greaterThan(this.getImportRequestId(),(Long)value);
            case 6:
               return BeanPredicateUtil.lessThanOrEqual(this.getImportRequestId(),(Long)value);
            case 7:
               return BeanPredicateUtil.lessThan(this.getImportRequestId(),(Long)value);
            case 8:
               return BeanPredicateUtil.in(this.getImportRequestId(),(Collection)value);
            case 9:
               return BeanPredicateUtil.notIn(this.getImportRequestId(),(Collection)value);
         }
      }
      if("EMAIL_ID".equals(columnName))
      {
         switch(operator)
         {
            case 0:
               return BeanPredicateUtil.equal(this.getEmailId(),value);
            case 1:
               return BeanPredicateUtil.notEqual(this.getEmailId(),value);
            case 4:
               return BeanPredicateUtil.greaterThanOrEqual(this.getEmailId(),(String)value);
            case 5:
               return BeanPredicateUtil.greaterThan(this.getEmailId(),(String)value);
            case 6:
               return BeanPredicateUtil.lessThanOrEqual(this.getEmailId(),(String)value);
            case 7:
               return BeanPredicateUtil.lessThan(this.getEmailId(),(String)value);
            case 8:
               return BeanPredicateUtil.in(this.getEmailId(),(Collection)value);
            case 9:
               return BeanPredicateUtil.notIn(this.getEmailId(),(Collection)value);
            case 10:
               return BeanPredicateUtil.startsWith(this.getEmailId(),(String)value);
            case 11:
               return BeanPredicateUtil.endsWith(this.getEmailId(),(String)value);
            case 12:
               return BeanPredicateUtil.contains(this.getEmailId(),(String)value);
            case 13:
               return BeanPredicateUtil.notContains(this.getEmailId(),(String)value);
         }
      }
      if("USERNAME".equals(columnName))
      {
         switch(operator)
         {
            case 0:
               return BeanPredicateUtil.equal(this.getUsername(),value);
            case 1:
               return BeanPredicateUtil.notEqual(this.getUsername(),value);
            case 4:
               return BeanPredicateUtil.greaterThanOrEqual(this.getUsername(),(String)value);
            case 5:
               return BeanPredicateUtil.greaterThan(this.getUsername(),(String)value);
            case 6:
               return BeanPredicateUtil.lessThanOrEqual(this.getUsername(),(String)value);
            case 7:
               return BeanPredicateUtil.lessThan(this.getUsername(),(String)value);
            case 8:
               return BeanPredicateUtil.in(this.getUsername(),(Collection)value);
            case 9:
               return BeanPredicateUtil.notIn(this.getUsername(),(Collection)value);
            case 10:
               return BeanPredicateUtil.startsWith(this.getUsername(),(String)value);
            case 11:
               return BeanPredicateUtil.endsWith(this.getUsername(),(String)value);
            case 12:
               return BeanPredicateUtil.contains(this.getUsername(),(String)value);
            case 13:
               return BeanPredicateUtil.notContains(this.getUsername(),(String)value);
         }
      }
      if("STATUS".equals(columnName))
      {
         switch(operator)
         {
            case 0:
               return BeanPredicateUtil.equal(this.getStatus(),value);
            case 1:
               return BeanPredicateUtil.notEqual(this.getStatus(),value);
            case 4:
               return BeanPredicateUtil.greaterThanOrEqual(this.getStatus(),(Integer)value);
            case 5:
               return BeanPredicateUtil.greaterThan(this.getStatus(),(Integer)value);
            case 6:
               return BeanPredicateUtil.lessThanOrEqual(this.getStatus(),(Integer)value);
            case 7:
               return BeanPredicateUtil.lessThan(this.getStatus(),(Integer)value);
            case 8:
               return BeanPredicateUtil.in(this.getStatus(),(Collection)value);
            case 9:
               return BeanPredicateUtil.notIn(this.getStatus(),(Collection)value);
         }
      }
      // Reached for an unknown column and for any code that a column's switch does not handle,
      // e.g. STATUS with code 10, since the later name checks cannot match.
      return false;
   }

   /**
    * Equality uses only the two key fields and ignores USERNAME and STATUS; a null key field
    * equals only a null field on the other side.
    */
   @Override
   public boolean equals(Object object)
   {
      if(object==null)
      {
         return false;
      }
      if(this==object)
      {
         return true;
      }
      if(!(object instanceof Imported_Portal_Users))
      {
         return false;
      }
      Imported_Portal_Users passedImported_Portal_Users=(Imported_Portal_Users)object;
      boolean isPassedImportRequestIdNull=passedImported_Portal_Users.getImportRequestId()==null;
      boolean isThisImportRequestIdNull=this.importRequestId==null;
      if(isPassedImportRequestIdNull||isThisImportRequestIdNull)
      {
         if(isPassedImportRequestIdNull!=isThisImportRequestIdNull)
         {
            return false;
         }
      }
      else
      {
         if(!passedImported_Portal_Users.getImportRequestId().equals(this.importRequestId))
         {
            return false;
         }
      }
      boolean isPassedEmailIdNull=passedImported_Portal_Users.getEmailId()==null;
      boolean isThisEmailIdNull=this.emailId==null;
      if(isPassedEmailIdNull||isThisEmailIdNull)
      {
         if(isPassedEmailIdNull!=isThisEmailIdNull)
         {
            return false;
         }
      }
      else
      {
         if(!passedImported_Portal_Users.getEmailId().equals(this.emailId))
         {
            return false;
         }
      }
      return true;
   }

   /**
    * Adds the hashes of the non-null key fields to the -1 start and caches the sum, e.g. request 5
    * and email "a" give 101. With both fields null the result stays -1. The cached value reflects
    * the key fields as they were at the first call, so later key changes do not show in it.
    */
   @Override
   public int hashCode()
   {
      if(this.hashCode==-1)
      {
         if(this.importRequestId!=null)
         {
            this.hashCode+=importRequestId.hashCode();
         }
         if(this.emailId!=null)
         {
            this.hashCode+=emailId.hashCode();
         }
      }
      return this.hashCode;
   }

   /**
    * Lists all four columns, e.g.
    * Imported_Portal_Users={IMPORT_REQUEST_ID=5,EMAIL_ID=x,USERNAME=null,STATUS=1}, with null
    * values printed as null.
    */
   @Override
   public String toString()
   {
      String equal="=";
      String comma=",";
      StringBuilder sb=new StringBuilder();
      sb.append(this.getTableNameInDataBase());
      sb.append(equal);
      sb.append("{");
      sb.append("IMPORT_REQUEST_ID");
      sb.append(equal);
      sb.append(this.getImportRequestId());
      sb.append(comma);
      sb.append("EMAIL_ID");
      sb.append(equal);
      sb.append(this.getEmailId());
      sb.append(comma);
      sb.append("USERNAME");
      sb.append(equal);
      sb.append(this.getUsername());
      sb.append(comma);
      sb.append("STATUS");
      sb.append(equal);
      sb.append(this.getStatus());
      sb.append("}");
      return sb.toString();
   }

   /**
    * Writes the four columns in a fixed order, each behind a marker byte: 'p' for null, or 's'
    * followed by the value. readExternal must read them in the same order. Only column values are
    * written; the data set, the resolved bean and the cached hash are not.
    */
   @Override
   public void writeExternal(ObjectOutput out) throws IOException
   {
      if(this.importRequestId==null)
      {
         out.writeByte('p');
      }
      else
      {
         out.writeByte('s');
         out.writeLong(this.importRequestId);
      }
      if(this.emailId==null)
      {
         out.writeByte('p');
      }
      else
      {
         out.writeByte('s');
         // writeUTF throws UTFDataFormatException when the encoded string is longer than 65535
         // bytes; the same holds for username below.
         out.writeUTF(this.emailId);
      }
      if(this.username==null)
      {
         out.writeByte('p');
      }
      else
      {
         out.writeByte('s');
         out.writeUTF(this.username);
      }
      if(this.status==null)
      {
         out.writeByte('p');
      }
      else
      {
         out.writeByte('s');
         out.writeInt(this.status);
      }
   }

   /**
    * Any marker other than 'p' means a value follows. A 'p' leaves the field as it was, which is
    * null on a freshly constructed entity. parentDataSet stays unset, so setParentDataSet must run
    * before updateRelations.
    */
   @Override
   public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
   {
      if(in.readByte()!='p')
      {
         this.importRequestId=in.readLong();
      }
      if(in.readByte()!='p')
      {
         this.emailId=in.readUTF();
      }
      if(in.readByte()!='p')
      {
         this.username=in.readUTF();
      }
      if(in.readByte()!='p')
      {
         this.status=in.readInt();
      }
   }

   /**
    * Each factory pairs a column with an operator code that evaluate reads, this one 0; the In and
    * NotIn forms take a List, which evaluate casts to Collection.
    */
   public static BeanPredicate importRequestIdEqual(Long importRequestId)
   {
      return new BeanPredicate("Imported_Portal_Users","IMPORT_REQUEST_ID",importRequestId,0);
   }

   public static BeanPredicate importRequestIdGreaterThanOrEqual(Long importRequestId)
   {
      return new BeanPredicate("Imported_Portal_Users","IMPORT_REQUEST_ID",importRequestId,4);
   }

   public static BeanPredicate importRequestIdGreaterThan(Long importRequestId)
   {
      return new BeanPredicate("Imported_Portal_Users","IMPORT_REQUEST_ID",importRequestId,5);
   }

   public static BeanPredicate importRequestIdIn(List<Long> importRequestId)
   {
      return new BeanPredicate("Imported_Portal_Users","IMPORT_REQUEST_ID",importRequestId,8);
   }

   public static BeanPredicate importRequestIdLessThanOrEqual(Long importRequestId)
   {
      return new BeanPredicate("Imported_Portal_Users","IMPORT_REQUEST_ID",importRequestId,6);
   }

   public static BeanPredicate importRequestIdLessThan(Long importRequestId)
   {
      return new BeanPredicate("Imported_Portal_Users","IMPORT_REQUEST_ID",importRequestId,7);
   }

   public static BeanPredicate importRequestIdNotEqual(Long importRequestId)
   {
      return new BeanPredicate("Imported_Portal_Users","IMPORT_REQUEST_ID",importRequestId,1);
   }

   public static BeanPredicate importRequestIdNotIn(List<Long> importRequestId)
   {
      return new BeanPredicate("Imported_Portal_Users","IMPORT_REQUEST_ID",importRequestId,9);
   }

   /**
    * Text-match factories, codes 10 to 13, exist only for EMAIL_ID and USERNAME, the two columns
    * whose evaluate branches handle those codes.
    */
   public static BeanPredicate emailIdContains(String emailId)
   {
      return new BeanPredicate("Imported_Portal_Users","EMAIL_ID",emailId,12);
   }

   public static BeanPredicate emailIdEndsWith(String emailId)
   {
      return new BeanPredicate("Imported_Portal_Users","EMAIL_ID",emailId,11);
   }

   public static BeanPredicate emailIdNotContains(String emailId)
   {
      return new BeanPredicate("Imported_Portal_Users","EMAIL_ID",emailId,13);
   }

   public static BeanPredicate emailIdStartsWith(String emailId)
   {
      return new BeanPredicate("Imported_Portal_Users","EMAIL_ID",emailId,10);
   }

   public static BeanPredicate emailIdEqual(String emailId)
   {
      return new BeanPredicate("Imported_Portal_Users","EMAIL_ID",emailId,0);
   }

   public static BeanPredicate emailIdIn(List<String> emailId)
   {
      return new BeanPredicate("Imported_Portal_Users","EMAIL_ID",emailId,8);
   }

   public static BeanPredicate emailIdNotEqual(String emailId)
   {
      return new BeanPredicate("Imported_Portal_Users","EMAIL_ID",emailId,1);
   }

   public static BeanPredicate emailIdNotIn(List<String> emailId)
   {
      return new BeanPredicate("Imported_Portal_Users","EMAIL_ID",emailId,9);
   }

   public static BeanPredicate usernameContains(String username)
   {
      return new BeanPredicate("Imported_Portal_Users","USERNAME",username,12);
   }

   public static BeanPredicate usernameEndsWith(String username)
   {
      return new BeanPredicate("Imported_Portal_Users","USERNAME",username,11);
   }

   public static BeanPredicate usernameNotContains(String username)
   {
      return new BeanPredicate("Imported_Portal_Users","USERNAME",username,13);
   }

   public static BeanPredicate usernameStartsWith(String username)
   {
      return new BeanPredicate("Imported_Portal_Users","USERNAME",username,10);
   }

   public static BeanPredicate usernameEqual(String username)
   {
      return new BeanPredicate("Imported_Portal_Users","USERNAME",username,0);
   }

   public static BeanPredicate usernameIn(List<String> username)
   {
      return new BeanPredicate("Imported_Portal_Users","USERNAME",username,8);
   }

   public static BeanPredicate usernameNotEqual(String username)
   {
      return new BeanPredicate("Imported_Portal_Users","USERNAME",username,1);
   }

   public static BeanPredicate usernameNotIn(List<String> username)
   {
      return new BeanPredicate("Imported_Portal_Users","USERNAME",username,9);
   }

   /**
    * STATUS offers the same comparison set as IMPORT_REQUEST_ID and has no text-match factories.
    */
   public static BeanPredicate statusEqual(Integer status)
   {
      return new BeanPredicate("Imported_Portal_Users","STATUS",status,0);
   }

   public static BeanPredicate statusGreaterThanOrEqual(Integer status)
   {
      return new BeanPredicate("Imported_Portal_Users","STATUS",status,4);
   }

   public static BeanPredicate statusGreaterThan(Integer status)
   {
      return new BeanPredicate("Imported_Portal_Users","STATUS",status,5);
   }

   public static BeanPredicate statusIn(List<Integer> status)
   {
      return new BeanPredicate("Imported_Portal_Users","STATUS",status,8);
   }

   public static BeanPredicate statusLessThanOrEqual(Integer status)
   {
      return new BeanPredicate("Imported_Portal_Users","STATUS",status,6);
   }

   public static BeanPredicate statusLessThan(Integer status)
   {
      return new BeanPredicate("Imported_Portal_Users","STATUS",status,7);
   }

   public static BeanPredicate statusNotEqual(Integer status)
   {
      return new BeanPredicate("Imported_Portal_Users","STATUS",status,1);
   }

   public static BeanPredicate statusNotIn(List<Integer> status)
   {
      return new BeanPredicate("Imported_Portal_Users","STATUS",status,9);
   }

   /**
    * Joins base table Portal_Users_Import_Request to Imported_Portal_Users on IMPORT_REQUEST_ID on
    * both sides; joinType is passed through as given.
    */
   public static Join getImportRequestIdJoin(int joinType)
   {
      String[] baseColumns={"IMPORT_REQUEST_ID"};
      String[] refColumns={"IMPORT_REQUEST_ID"};
      return new Join("Portal_Users_Import_Request","Imported_Portal_Users",baseColumns,refColumns,joinType);
   }

   /**
    * Same column pair with the tables swapped, so Imported_Portal_Users is the base table.
    */
   public static Join getReversedImportRequestIdJoin(int joinType)
   {
      String[] refColumns={"IMPORT_REQUEST_ID"};
      String[] baseColumns={"IMPORT_REQUEST_ID"};
      return new Join("Imported_Portal_Users","Portal_Users_Import_Request",baseColumns,refColumns,joinType);
   }

   /**
    * A null or empty alias builds that table without an alias.
    */
   public static Join getImportRequestIdJoin(int joinType,String baseTableAlias,String refTableAlias)
   {
      String[] baseColumns={"IMPORT_REQUEST_ID"};
      String[] refColumns={"IMPORT_REQUEST_ID"};
      Table baseTable=baseTableAlias==null||baseTableAlias.isEmpty()?new Table("Portal_Users_Import_Request"):new Table("Portal_Users_Import_Request",baseTableAlias);
      Table refTable=refTableAlias==null||refTableAlias.isEmpty()?new Table("Imported_Portal_Users"):new Table("Imported_Portal_Users",refTableAlias);
      return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
   }

   /**
    * In this reversed form baseTableAlias names Imported_Portal_Users and refTableAlias names
    * Portal_Users_Import_Request.
    */
   public static Join getReversedImportRequestIdJoin(int joinType,String baseTableAlias,String refTableAlias)
   {
      String[] refColumns={"IMPORT_REQUEST_ID"};
      String[] baseColumns={"IMPORT_REQUEST_ID"};
      Table refTable=refTableAlias==null||refTableAlias.isEmpty()?new Table("Portal_Users_Import_Request"):new Table("Portal_Users_Import_Request",refTableAlias);
      Table baseTable=baseTableAlias==null||baseTableAlias.isEmpty()?new Table("Imported_Portal_Users"):new Table("Imported_Portal_Users",baseTableAlias);
      return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
   }
}
