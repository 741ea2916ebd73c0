package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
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
 * This class represents the entity for the Account_Dedicated_Topic table.
*/
public class Account_Dedicated_Topic implements Entity, Externalizable {
  
   /**
    * Changing this value makes streams written under the old value unreadable.
    */
   static final long serialVersionUID = -715655559L;
   
   private int hashCode = -1;
   private EntityDataSet parentDataSet;
   /**
    * This constructor creates an empty  entity instance.
    *
    */
   public Account_Dedicated_Topic() {
   
   }
   
   /**
    * This constructor creates an empty entity instance.
    *
    * @param parentDataSet - the Data set which would contain this entity
    */
   public Account_Dedicated_Topic(EntityDataSet parentDataSet) {
   
   
      this.parentDataSet = parentDataSet;
   }
   
   /**
    * This constructor creates a copy of the column values of the passed entity.
    * <br/><br/>
    * <b>WARNING</b>
    * <br/> Relation beans are not copied.
    * @param parentDataSet - the Data set which would contain this entity
    * @param account_Dedicated_Topic - the entity bean whose records are to be copied
    */
   public Account_Dedicated_Topic(EntityDataSet parentDataSet,Account_Dedicated_Topic account_Dedicated_Topic) {
   
   
      // Only column values are copied. The new instance starts with its own hashCode of -1 and no
      // relation bean.
      this.parentDataSet = parentDataSet;
      this.topicId = account_Dedicated_Topic.getTopicId();
      this.zcAccountId = account_Dedicated_Topic.getZcAccountId();
      this.topicName = account_Dedicated_Topic.getTopicName();
   }
   
   
   /**
    * The entity key of the entity bean, which can be used to compare 2 entity beans of the same type.
    * 
    */
   public static class AccountDedicatedTopicEntityKey	implements EntityKey
   {
      private final long topicId;
      private final int hashCode;
      
      /**
       * The hash is computed once, which is possible because the key cannot change.
       */
      public AccountDedicatedTopicEntityKey(long topicId)
      {
      		this.topicId = topicId;
     		hashCode = Long.hashCode(topicId);
      }
      
      @Override
      public boolean equals(Object object)
      {
   	 if (this == object) 
		{
			return true; 
		}
   	 // Only the exact class matches, so a subclass key is never equal to this one.
   	 if (object == null || getClass() != object.getClass()) 
		{
			return false; 
		}		
   	 AccountDedicatedTopicEntityKey passedEntityKey = (AccountDedicatedTopicEntityKey) object;
	 if(this.topicId != passedEntityKey.topicId)
	 {
		return false;
	 }
   	 return true;
      }
      
      @Override
      public int hashCode()
      {
         return hashCode;
      }
		
      @Override
      public String toString()
      {
         return "[" + topicId + "]";
      }
   }
   
   /**
    * This method is used to create a copy of the bean
    */
   @Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Account_Dedicated_Topic(parentDataSet,this);
	}

   /**
    * This method returns the table name in DB.
    *
    */
   @Override
	public String getTableNameInDataBase()
	{
		return "Account_Dedicated_Topic";
	}
   
   /**
    * This method returns the parent entity data set.
    */
   
   public EntityDataSet getParentDataSet()
   {
    	return parentDataSet;
   }
   
   /**
    * This method sets the parent entity data set.
    */
   @Override
   public void setParentDataSet(EntityDataSet parentDataSet)
   {
    	this.parentDataSet = parentDataSet;
   }
   
   /**
    * This method returns the primary key an an entity key.
    */
   
   @Override
	public EntityKey getPrimaryKey()
	{
		// topicId is unboxed to long here, so a null TOPIC_ID throws NullPointerException.
		return new AccountDedicatedTopicEntityKey(topicId);
	}
   
   /**
    * This method returns a DB row with TableName and primary key.
    */
   @Override
   public Row getRowWithPK()
   {
      Row row = new Row("Account_Dedicated_Topic");
      row.set("TOPIC_ID",topicId);
      return row;
   }
   
   /**
    * @return Criteria matching the TOPIC_ID of this entity
    */
   @Override
   public Criteria getPrimaryKeyCriteria()
   {
      Criteria pkCriteria = null;
      Column TOPIC_IDColumn = new Column("Account_Dedicated_Topic","TOPIC_ID");
      // Operator 0 is equality, the same code the bean predicates use for Equal.
      pkCriteria = new Criteria(TOPIC_IDColumn,this.topicId,0);
      return pkCriteria;
   }
   
   /**
    * This array represents the primary column(s) of the entity.
    */
   private static String[] pkColumns = {"TOPIC_ID"};
   
   private Long	topicId;
   private Long	zcAccountId;
   private String	topicName;
   private ZC_Account zcAccountIdBean;
   
   /**
    * This method returns the primary key columns of the entity.
    */ 
   public static String[] getPKColumnDetails()
   {
      return Account_Dedicated_Topic.pkColumns;
   }
   
   /**
    * This method returns whether all the passed columns are primary columns.
    */ 
   public static boolean isPrimaryKey(String...keys)
   {
      // With no arguments the loop never runs and the result is true. isPrimaryKey("TOPIC_ID",
      // "TOPIC_NAME") is false because TOPIC_NAME is not a key column.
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
    * This method returns  the object by using the column name.
    * @param columnName the name of the column
    * @return Object
    */
   
   @Override
   public Object get(String columnName)
   {
   	if("TOPIC_ID".equals(columnName))
   	{
   		return getTopicId();
   	}
   	if("ZC_ACCOUNT_ID".equals(columnName))
   	{
   		return getZcAccountId();
   	}
   	if("TOPIC_NAME".equals(columnName))
   	{
   		return getTopicName();
   	}
   	return null;
   }
   
   /**
    * <div>This method is used to set the value for the column <b>Account_Dedicated_Topic.TOPIC_ID</b>.
    */
   public void setTopicId(Long topicId)
   {
      this.topicId = topicId;
   }
   
   /**
    * <div>This method is used to return the value of the column <b>Account_Dedicated_Topic.TOPIC_ID</b>.
    * @return Long
    */
   public Long getTopicId()
   {
      return this.topicId;
   }
   
   /**
    * <div>This method is used to set the value for the column <b>Account_Dedicated_Topic.ZC_ACCOUNT_ID</b>.
    */
   public void setZcAccountId(Long zcAccountId)
   {
      this.zcAccountId = zcAccountId;
   }
   
   /**
    * <div>This method is used to return the value of the column <b>Account_Dedicated_Topic.ZC_ACCOUNT_ID</b>.
    * @return Long
    */
   public Long getZcAccountId()
   {
      return this.zcAccountId;
   }
   
   /**
    * <div>This method is used to set the value for the column <b>Account_Dedicated_Topic.TOPIC_NAME</b>.
    */
   public void setTopicName(String topicName)
   {
      this.topicName = topicName;
   }
   
   /**
    * <div>This method is used to return the value of the column <b>Account_Dedicated_Topic.TOPIC_NAME</b>.
    * @return String
    */
   public String getTopicName()
   {
      return this.topicName;
   }
   
   public void setZcAccountIdBean(ZC_Account zcAccountIdBean)
   {
      this.zcAccountIdBean = zcAccountIdBean;
   }
   
   public ZC_Account getZcAccountIdBean()
   {
      return this.zcAccountIdBean;
   }
   
   
   /**
    * This method returns a Predicate for the primary key .
    */
   public static Predicate getPKPredicate(Long topicId) 
   {
         // With a single predicate this matches the same entities as topicIdEqual(topicId).
         return 
      		PredicateUtils.allPredicate(new Predicate[]{
					topicIdEqual(topicId)
				});	
   }
   
   /**
    * This method updates the values of the Entity from a DB row.
    */
   public void update(Row row) throws DataAccessException, IllegalArgumentException
   {
      // A null row leaves the entity unchanged. A row from another table is rejected before any
      // field is touched.
      if(row == null) 
      {
         return;
      }
      if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
	   {
			throw new IllegalArgumentException("Tablenames do not match");
		}
   	 // Every column is overwritten, so a column absent from the row sets its field to null. A
   	 // value of another type throws ClassCastException.
   	 this.setTopicId((Long)row.get("TOPIC_ID"));
   	 this.setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
   	 this.setTopicName((String)row.get("TOPIC_NAME"));
   }
   
   /**
    * This method updates the values of the Entity from an EntityRow.
    */
   public void update(EntityRow row) throws SQLException
	{
		// A null row is ignored. A row from another table throws before any field changes.
		if(row != null)
		{
			if(!row.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// Positions 0, 1 and 2 map to TOPIC_ID, ZC_ACCOUNT_ID and TOPIC_NAME. When only some
			// columns are present, just those fields change and the others keep their current
			// values.
			if(row.allColumnValuesPresent())
			{
				this.setTopicId((Long)row.get(0));
				this.setZcAccountId((Long)row.get(1));
				this.setTopicName((String)row.get(2));
			}
			else
			{
				if(row.isColumnValuePresent(0)) 
				{ 
					this.setTopicId((Long)row.get(0));
				} 
				if(row.isColumnValuePresent(1)) 
				{ 
					this.setZcAccountId((Long)row.get(1));
				} 
				if(row.isColumnValuePresent(2)) 
				{ 
					this.setTopicName((String)row.get(2));
				} 
			}
		}
	}
   
   /**
    * This method updates the relational reference in the entity bean.
    * <br/><br/>
    * The referenced ZC_Account entity is looked up in the parent EntityDataSet and, if found,
    * set as the relation bean and registered in the data set's relation index.
    */
   
   public void updateRelations()
   {
   	// The lookup runs only when ZC_ACCOUNT_ID is set, and then parentDataSet must not be null. If
   	// no matching ZC_Account is found, the relation bean and the relation index are left as they
   	// were, not cleared.
   	ZC_Account accountDedicatedTopicFk1Entity = null;
   	if(this.zcAccountId != null)
   	{
   		// When ZC_ACCOUNT_ID is the primary key of ZC_Account, the entity is fetched directly by
   		// key. Otherwise the data set is searched with a column predicate.
   		if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID"))
   		{
   			EntityKey keyAccountDedicatedTopicFk1 = new ZC_Account.ZCAccountEntityKey(this.zcAccountId);
   			accountDedicatedTopicFk1Entity = (ZC_Account)this.parentDataSet.getEntity("ZC_Account",keyAccountDedicatedTopicFk1);
   		}
   		else
   		{
   			BeanPredicate accountDedicatedTopicFk1Predicate = ZC_Account.zcAccountIdEqual(this.zcAccountId);
   			accountDedicatedTopicFk1Entity = (ZC_Account)this.parentDataSet.getEntity(accountDedicatedTopicFk1Predicate);
   		}
   	}
   	if(accountDedicatedTopicFk1Entity != null)
   	{
   		this.setZcAccountIdBean(accountDedicatedTopicFk1Entity);
   		// The index is updated only after the bean is set, so the two stay consistent for a found
   		// entity.
   		this.parentDataSet.updateRelationIndex(accountDedicatedTopicFk1Entity, this, "ZC_ACCOUNT_ID");
   	}
   	
   }
   
   /**
    * This method evaluates the value of the given column against the passed object using the given operator.
    * Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less,
    * 8 in, 9 not in, 10 starts with, 11 ends with, 12 contains, 13 not contains.
    * @param columnName, the name of the column
    * @param object, object to be compared with
    * @param operation, the type of operation
    * @return boolean
    */
   
   @Override
   public boolean evaluate(String columnName, Object object, int operation)
	{
      
   	 // An unknown column or an operator code not listed for that column returns false. TOPIC_ID
   	 // and ZC_ACCOUNT_ID support only codes 0, 1 and 4 to 9; the string operators 10 to 13 exist
   	 // only for TOPIC_NAME.
   	 if("TOPIC_ID".equals(columnName))
   	 {
   	 	switch(operation)
   	 	{
   	 		case 0:
   	 			return BeanPredicateUtil.equal(this.getTopicId(),object);
   	 		case 1:
   	 			return BeanPredicateUtil.notEqual(this.getTopicId(),object);
   	 		case 4:
   	 			// The ordering and membership cases cast the argument, so a value of the wrong
   	 			// type throws ClassCastException rather than returning false.
   	 			return BeanPredicateUtil.greaterThanOrEqual(this.getTopicId(),(Long)object);
   	 		case 5:
   	 			return BeanPredicateUtil.greaterThan(this.getTopicId(),(Long)object);
   	 		case 6:
   	 			return BeanPredicateUtil.lessThanOrEqual(this.getTopicId(),(Long)object);
   	 		case 7:
   	 			return BeanPredicateUtil.lessThan(this.getTopicId(),(Long)object);
   	 		case 8:
   	 			return BeanPredicateUtil.in(this.getTopicId(),(java.util.Collection)object);
   	 		case 9:
   	 			return BeanPredicateUtil.notIn(this.getTopicId(),(java.util.Collection)object);
   	 	}
   	 }
   	 if("ZC_ACCOUNT_ID".equals(columnName))
   	 {
   	 	switch(operation)
   	 	{
   	 		case 0:
   	 			return BeanPredicateUtil.equal(this.getZcAccountId(),object);
   	 		case 1:
   	 			return BeanPredicateUtil.notEqual(this.getZcAccountId(),object);
   	 		case 4:
   	 			return BeanPredicateUtil.greaterThanOrEqual(this.getZcAccountId(),(Long)object);
   	 		case 5:
   	 			return BeanPredicateUtil.greaterThan(this.getZcAccountId(),(Long)object);
   	 		case 6:
   	 			return BeanPredicateUtil.lessThanOrEqual(this.getZcAccountId(),(Long)object);
   	 		case 7:
   	 			return BeanPredicateUtil.lessThan(this.getZcAccountId(),(Long)object);
   	 		case 8:
   	 			return BeanPredicateUtil.in(this.getZcAccountId(),(java.util.Collection)object);
   	 		case 9:
   	 			return BeanPredicateUtil.notIn(this.getZcAccountId(),(java.util.Collection)object);
   	 	}
   	 }
   	 if("TOPIC_NAME".equals(columnName))
   	 {
   	 	switch(operation)
   	 	{
   	 		case 0:
   	 			return BeanPredicateUtil.equal(this.getTopicName(),object);
   	 		case 1:
   	 			return BeanPredicateUtil.notEqual(this.getTopicName(),object);
   	 		case 4:
   	 			return BeanPredicateUtil.greaterThanOrEqual(this.getTopicName(),(String)object);
   	 		case 5:
   	 			return BeanPredicateUtil.greaterThan(this.getTopicName(),(String)object);
   	 		case 6:
   	 			return BeanPredicateUtil.lessThanOrEqual(this.getTopicName(),(String)object);
   	 		case 7:
   	 			return BeanPredicateUtil.lessThan(this.getTopicName(),(String)object);
   	 		case 8:
   	 			return BeanPredicateUtil.in(this.getTopicName(),(java.util.Collection)object);
   	 		case 9:
   	 			return BeanPredicateUtil.notIn(this.getTopicName(),(java.util.Collection)object);
   	 		case 10:
   	 			return BeanPredicateUtil.startsWith(this.getTopicName(),(String)object);
   	 		case 11:
   	 			return BeanPredicateUtil.endsWith(this.getTopicName(),(String)object);
   	 		case 12:
   	 			return BeanPredicateUtil.contains(this.getTopicName(),(String)object);
   	 		case 13:
   	 			return BeanPredicateUtil.notContains(this.getTopicName(),(String)object);
   	 	}
   	 }
   	return false;
   }

	
   /**
    * This method compares the current entity bean with the passed object and returns true if they are equal.
    *
    * @param object the object that you want to compare with this entity bean
    * @return boolean
    */
   @Override
	public boolean equals(Object object)
	{
      if (object == null)
		{
			return false;
		}

		if (this == object)
		{
			return true;
		}

		if (!(object instanceof Account_Dedicated_Topic))
		{
			return false;
		}

      // Equality rests only on TOPIC_ID. ZC_ACCOUNT_ID and TOPIC_NAME are ignored, and two
      // entities whose TOPIC_ID are both null count as equal.
      Account_Dedicated_Topic  passedAccount_Dedicated_Topic = (Account_Dedicated_Topic) object;
      boolean isPassedTopicIdNull = (passedAccount_Dedicated_Topic.getTopicId() == null);
      boolean isThisTopicIdNull = (this.topicId == null);
	 if( !isPassedTopicIdNull && !isThisTopicIdNull)
	 {
	     	if(!passedAccount_Dedicated_Topic.getTopicId().equals(this.topicId))
	     	{
	     		return false;
	     	}
      }
      else if(isPassedTopicIdNull != isThisTopicIdNull)
      {
      	return false;
      }
      return true;
	}
   
   /**
    * This method generates the HashCode for this entity bean by using the primary key column values.
    * @return the generated hash code
    */
   @Override
   public int hashCode()
   {
      // The cached value starts at -1 and the key hash is added to it, so a TOPIC_ID of 10 caches
      // 9. A null TOPIC_ID leaves -1 in place, so the check runs again on every call.
      if(this.hashCode == -1)
      {
         if(topicId != null)
         {
            this.hashCode += this.topicId.hashCode();
         }
      }
      return hashCode;
   }
   
   /**
    * This method returns the table name and the values of all columns of this entity.
    * @return String representation of this entity.
    */
   @Override
    public String toString()
   {
      // Output looks like Account_Dedicated_Topic={TOPIC_ID=5,ZC_ACCOUNT_ID=7,TOPIC_NAME=abc}, and
      // a null column prints as null.
      final String equal = "=";
      final String comma = ",";
      StringBuilder sb = new StringBuilder();
      sb.append(this.getTableNameInDataBase());
      sb.append(equal);
      sb.append("{");
      sb.append("TOPIC_ID");
      sb.append(equal);
      sb.append(this.getTopicId());
      sb.append(comma);
      sb.append("ZC_ACCOUNT_ID");
      sb.append(equal);
      sb.append(this.getZcAccountId());
      sb.append(comma);
      sb.append("TOPIC_NAME");
      sb.append(equal);
      sb.append(this.getTopicName());
      sb.append("}");
      return sb.toString();
   }
   /**
    * This method writes this entity into the passed object output stream in a serialized form.
    *
    * @param  objectOutput the stream to write the entity
    * @exception IOException may throw an IOException when you try to write this entity to an object stream , generally this should be caught by the calling method.
    */
   public void writeExternal(ObjectOutput objectOutput) throws IOException
	{
		// Each field is written as a marker byte and then its value only when present: 112 for
		// null, 115 followed by the value. The order TOPIC_ID, ZC_ACCOUNT_ID, TOPIC_NAME must stay
		// in step with readExternal.
		if (topicId == null)
		{
			objectOutput.writeByte(112);
		}
		else
		{
			objectOutput.writeByte(115);
			objectOutput.writeLong(topicId);
		}
		if (zcAccountId == null)
		{
			objectOutput.writeByte(112);
		}
		else
		{
			objectOutput.writeByte(115);
			objectOutput.writeLong(zcAccountId);
		}
		if (topicName == null)
		{
			objectOutput.writeByte(112);
		}
		else
		{
			objectOutput.writeByte(115);
			// writeUTF throws UTFDataFormatException when the modified UTF-8 form of TOPIC_NAME is
			// longer than 65535 bytes.
			objectOutput.writeUTF(topicName);
		}

	}
   
   /**
    * This method rebuilds the entity bean from the ObjectInput stream that is given as the parameter.
    * 
    *
    * @param objectInput the serialized stream, to rebuild the entity
    */
   public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException
	{
		// Fields must be read in the same order writeExternal wrote them. A marker of 112 means
		// null and reads no value, which leaves the field as it was. Any other marker is followed
		// by the value.
		if (objectInput.readByte() == 112)
		{
		}
		else
		{
			topicId = objectInput.readLong();
		}
		if (objectInput.readByte() == 112)
		{
		}
		else
		{
			zcAccountId = objectInput.readLong();
		}
		if (objectInput.readByte() == 112)
		{
		}
		else
		{
			topicName = objectInput.readUTF();
		}

	}
   
   /**
    * <div> These methods return a BeanPredicate with the column name, value and operator.
    * <br/><br/>
    * The predicate restricts the records to those which satisfy the criteria passed as its arguments.
    *
    * @return {@link BeanPredicate} 
    *
    * </div>
    */
   
   public static BeanPredicate topicIdEqual(Long topicId)
	{
		// The last argument is the operator code, using the same numbering evaluate handles.
		return new BeanPredicate("Account_Dedicated_Topic", "TOPIC_ID", topicId, 0);
	}
	public static BeanPredicate topicIdGreaterThanOrEqual(Long topicId)
	{
		return new BeanPredicate("Account_Dedicated_Topic", "TOPIC_ID", topicId, 4);
	}
	public static BeanPredicate topicIdGreaterThan(Long topicId)
	{
		return new BeanPredicate("Account_Dedicated_Topic", "TOPIC_ID", topicId, 5);
	}
	/**
	 * The list is passed as the comparison value, and evaluate treats it as a Collection for codes
	 * 8 and 9.
	 */
	public static BeanPredicate topicIdIn(List<Long> topicId)
	{
		return new BeanPredicate("Account_Dedicated_Topic", "TOPIC_ID", topicId, 8);
	}
	public static BeanPredicate topicIdLessThanOrEqual(Long topicId)
	{
		return new BeanPredicate("Account_Dedicated_Topic", "TOPIC_ID", topicId, 6);
	}
	public static BeanPredicate topicIdLessThan(Long topicId)
	{
		return new BeanPredicate("Account_Dedicated_Topic", "TOPIC_ID", topicId, 7);
	}
	public static BeanPredicate topicIdNotEqual(Long topicId)
	{
		return new BeanPredicate("Account_Dedicated_Topic", "TOPIC_ID", topicId, 1);
	}
	public static BeanPredicate topicIdNotIn(List<Long> topicId)
	{
		return new BeanPredicate("Account_Dedicated_Topic", "TOPIC_ID", topicId, 9);
	}
	public static BeanPredicate zcAccountIdEqual(Long zcAccountId)
	{
		return new BeanPredicate("Account_Dedicated_Topic", "ZC_ACCOUNT_ID", zcAccountId, 0);
	}
	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("Account_Dedicated_Topic", "ZC_ACCOUNT_ID", zcAccountId, 4);
	}
	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId)
	{
		return new BeanPredicate("Account_Dedicated_Topic", "ZC_ACCOUNT_ID", zcAccountId, 5);
	}
	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId)
	{
		return new BeanPredicate("Account_Dedicated_Topic", "ZC_ACCOUNT_ID", zcAccountId, 8);
	}
	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("Account_Dedicated_Topic", "ZC_ACCOUNT_ID", zcAccountId, 6);
	}
	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId)
	{
		return new BeanPredicate("Account_Dedicated_Topic", "ZC_ACCOUNT_ID", zcAccountId, 7);
	}
	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId)
	{
		return new BeanPredicate("Account_Dedicated_Topic", "ZC_ACCOUNT_ID", zcAccountId, 1);
	}
	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId)
	{
		return new BeanPredicate("Account_Dedicated_Topic", "ZC_ACCOUNT_ID", zcAccountId, 9);
	}
	/**
	 * The string operators 10 to 13 are offered only for TOPIC_NAME, matching evaluate.
	 */
	public static BeanPredicate topicNameContains(String topicName)
	{
		return new BeanPredicate("Account_Dedicated_Topic", "TOPIC_NAME", topicName, 12);
	}
	public static BeanPredicate topicNameEndsWith(String topicName)
	{
		return new BeanPredicate("Account_Dedicated_Topic", "TOPIC_NAME", topicName, 11);
	}
	public static BeanPredicate topicNameNotContains(String topicName)
	{
		return new BeanPredicate("Account_Dedicated_Topic", "TOPIC_NAME", topicName, 13);
	}
	public static BeanPredicate topicNameStartsWith(String topicName)
	{
		return new BeanPredicate("Account_Dedicated_Topic", "TOPIC_NAME", topicName, 10);
	}
	public static BeanPredicate topicNameEqual(String topicName)
	{
		return new BeanPredicate("Account_Dedicated_Topic", "TOPIC_NAME", topicName, 0);
	}
	public static BeanPredicate topicNameIn(List<String> topicName)
	{
		return new BeanPredicate("Account_Dedicated_Topic", "TOPIC_NAME", topicName, 8);
	}
	public static BeanPredicate topicNameNotEqual(String topicName)
	{
		return new BeanPredicate("Account_Dedicated_Topic", "TOPIC_NAME", topicName, 1);
	}
	public static BeanPredicate topicNameNotIn(List<String> topicName)
	{
		return new BeanPredicate("Account_Dedicated_Topic", "TOPIC_NAME", topicName, 9);
	}
   
   /**
    * This method returns a join from ZC_Account to Account_Dedicated_Topic on ZC_ACCOUNT_ID.
    *
    * @param joinType the type of the join
    * @return Join
    */
   public static Join getZcAccountIdJoin(int joinType)
	{
		
		// ZC_Account is the base table and Account_Dedicated_Topic the referenced one. Both sides
		// join on the column of the same name.
		String[] baseColumns = new String[]{"ZC_ACCOUNT_ID"};
		String[] refColumns = new String[]{"ZC_ACCOUNT_ID"};
		return new Join("ZC_Account", "Account_Dedicated_Topic",
				baseColumns, refColumns, joinType);
	}
	
	/**
	 * This method returns a join from Account_Dedicated_Topic to ZC_Account on ZC_ACCOUNT_ID.
	 *
	 * @param joinType the type of the join
	 * @return Join
	 */
	
	public static Join getReversedZcAccountIdJoin(int joinType)
	{
		
		String[] refColumns1 = new String[]{"ZC_ACCOUNT_ID"};
		String[] baseColumns1 = new String[]{"ZC_ACCOUNT_ID"};
		
		// The tables are swapped relative to getZcAccountIdJoin, and the column arrays are
		// identical.
		return new Join("Account_Dedicated_Topic", "ZC_Account",
				baseColumns1, refColumns1, joinType);
	}
	
	/**
	 * This method returns a join from ZC_Account to Account_Dedicated_Topic on ZC_ACCOUNT_ID,
	 * using the given table aliases. A null or empty alias leaves the table unaliased.
	 * 
	 * @param joinType
	 * @param baseTabAlias
	 * @param refTabAlias
	 * @return Join
	 */
	public static Join getZcAccountIdJoin(int joinType, String baseTabAlias, String refTabAlias)
	{
		
		String[] baseColumns = new String[]{"ZC_ACCOUNT_ID"};
		String[] refColumns = new String[]{"ZC_ACCOUNT_ID"};
		com.adventnet.ds.query.Table baseTable;
		com.adventnet.ds.query.Table refTable;
		// A null alias and an empty alias are treated the same, giving the plain table name.
		if(baseTabAlias == null || baseTabAlias.isEmpty())
		{
			baseTable = new com.adventnet.ds.query.Table("ZC_Account");
		}
		else
		{
			baseTable = new com.adventnet.ds.query.Table("ZC_Account", baseTabAlias);
		}
		if(refTabAlias == null || refTabAlias.isEmpty())
		{
			refTable = new com.adventnet.ds.query.Table("Account_Dedicated_Topic");
		}
		else
		{
			refTable = new com.adventnet.ds.query.Table("Account_Dedicated_Topic", refTabAlias);
		}
		return new Join(baseTable, refTable,
				baseColumns, refColumns, joinType);
	}
	
	/**
	 * This method returns a join from Account_Dedicated_Topic to ZC_Account on ZC_ACCOUNT_ID,
	 * using the given table aliases. A null or empty alias leaves the table unaliased.
	 *
	 * @param joinType
	 * @param baseTabAlias
	 * @param refTabAlias
	 * @return Join
	 */
	
	public static Join getReversedZcAccountIdJoin(int joinType, String baseTabAlias, String refTabAlias)
	{
		
		String[] refColumns = new String[]{"ZC_ACCOUNT_ID"};
		String[] baseColumns = new String[]{"ZC_ACCOUNT_ID"};
		
		com.adventnet.ds.query.Table baseTable;
		com.adventnet.ds.query.Table refTable;
		// In the reversed form the alias roles follow the swapped tables: refTabAlias names
		// ZC_Account and baseTabAlias names Account_Dedicated_Topic.
		if(refTabAlias == null || refTabAlias.isEmpty())
		{
			refTable = new com.adventnet.ds.query.Table("ZC_Account");
		}
		else
		{
			refTable = new com.adventnet.ds.query.Table("ZC_Account", refTabAlias);
		}
		if(baseTabAlias == null || baseTabAlias.isEmpty())
		{
			baseTable = new com.adventnet.ds.query.Table("Account_Dedicated_Topic");
		}
		else
		{
			baseTable = new com.adventnet.ds.query.Table("Account_Dedicated_Topic", baseTabAlias);
		}
		
		return new Join(baseTable , refTable,
				baseColumns, refColumns, joinType);
	}
	

}
