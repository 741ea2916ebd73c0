/*
 * Holds one row of the Custom_Api_Authorized_Users table: a CUSTOM_API_ID and USER_ID pair that
 * together form its primary key. It converts that row to and from persistence rows, query
 * criteria, joins and a compact serialized form. Rows are loaded through the update methods, which
 * go through the setters so the cached hash is reset. updateRelations then resolves each id
 * against the owning EntityDataSet and links the matching Custom_Api_Authorization and MyUsers
 * entities. The nested key class gives a fixed, hashable identity for the same pair, and evaluate
 * and the static BeanPredicate factories use the same operation codes for in-memory filtering.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class Custom_Api_Authorized_Users implements Entity,Externalizable
{
	/**
	 * Data set this entity belongs to; updateRelations looks up referenced entities in it, so it
	 * must be set before that call whenever either id is non-null.
	 */
	private EntityDataSet parentDataSet;
	static final long serialVersionUID = 407908867L;
	/**
	 * Key for the id pair; unlike the entity it stores primitive longs, so both parts are always
	 * present and its hash is computed once in the constructor.
	 */
	public static class CustomApiAuthorizedUsersEntityKey implements Entity.EntityKey 
	{
		private final long customApiId;
		private final long userId;
		/**
		 * Expects exactly two values in pkColumns order, CUSTOM_API_ID then USER_ID, each a Long;
		 * any other count throws RuntimeException, a non-Long element throws ClassCastException
		 * and a null element throws NullPointerException on unboxing.
		 */
		protected CustomApiAuthorizedUsersEntityKey(Object... primaryKeyColumnValues)
		{
			if(primaryKeyColumnValues.length != 2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			else
			{
				customApiId = ((Long) primaryKeyColumnValues[0]).longValue();
				userId = ((Long) primaryKeyColumnValues[1]).longValue();
			}

			// The hash starts at -1 and adds each part's Long hash, so ids 3 and 5 give -1 + 3 + 5
			// = 7; the public constructor repeats the same sum so keys built either way hash
			// alike.
			int hashValue = -1;
			hashValue += new Long(customApiId).hashCode();
			hashValue += new Long(userId).hashCode();
			hashcode = hashValue;
		}

		private final int hashcode;
		public CustomApiAuthorizedUsersEntityKey(long customApiId, long userId)
		{

			this.customApiId = customApiId;
			this.userId = userId;
			int hashValue = -1;
			hashValue += new Long(customApiId).hashCode();
			hashValue += new Long(userId).hashCode();
			hashcode = hashValue;
		}

		/**
		 * Two keys are equal only when both longs match, which agrees with the precomputed hash
		 * since it is built from the same two values.
		 */
		public boolean equals(Object object)
		{
			if(object == null)
			{
				return false;
			}
			else if(this == object)
			{
				return true;
			}
			else if(!(object instanceof CustomApiAuthorizedUsersEntityKey))
			{
				return false;
			}
			else
			{
				CustomApiAuthorizedUsersEntityKey passedEntityKey = (CustomApiAuthorizedUsersEntityKey) object;
				
				if(this.customApiId != passedEntityKey.customApiId)
				{
					return false;
				}
				if(this.userId != passedEntityKey.userId)
				{
					return false;
				}
				return true;
			}
		}

		public int hashCode()
		{
			return hashcode;
		}

		/**
		 * Renders the key as [customApiId,userId], for example [3,5].
		 */
		public String toString()
		{
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(customApiId);
			sb.append(comma);
			sb.append(userId);
			sb.append(rightBrace);
			return sb.toString();
		}

	}

	/**
	 * Public no-arg constructor, which Externalizable needs to create an instance before
	 * readExternal fills the ids; -1 marks the hash as not yet computed.
	 */
	public Custom_Api_Authorized_Users()
	{
		this.hashCode = -1;
	}

	public Custom_Api_Authorized_Users(EntityDataSet entityDataSet)
	{
		this.parentDataSet = entityDataSet;
		this.hashCode = -1;
	}
	/**
	 * Copies only the two ids; the linked beans are not carried over and the hash starts
	 * uncomputed, so the copy has no linked beans until updateRelations runs against newDataSet.
	 */
	public Custom_Api_Authorized_Users(EntityDataSet entityDataSet,Custom_Api_Authorized_Users existingCustom_Api_Authorized_Users)
	{
		this.parentDataSet = entityDataSet;
		this.hashCode = -1;
		this.customApiId=existingCustom_Api_Authorized_Users.getCustomApiId();
		this.userId=existingCustom_Api_Authorized_Users.getUserId();
	}
	/**
	 * Moves the entity into another data set; see the copy constructor for what is carried over.
	 */
	public Entity getCopy(EntityDataSet newDataSet)
	{
		return new Custom_Api_Authorized_Users(newDataSet, this);
	}

	public String getTableNameInDataBase()
	{
		return "Custom_Api_Authorized_Users";
	}

	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet dataSet)
	{
		this.parentDataSet = dataSet;
	}

	/**
	 * Both ids must be non-null here, because the key constructor unboxes them; the array order
	 * matches pkColumns.
	 */
	public Entity.EntityKey getPrimaryKey()
	{
		Object[] pkValues = {customApiId,userId} ;
		return new CustomApiAuthorizedUsersEntityKey(pkValues);
	}

	/**
	 * Builds a Row holding only the two key columns, with names taken from pkColumns so they match
	 * getPKColumnDetails.
	 */
	public com.adventnet.persistence.Row getRowWithPK()
	{
		com.adventnet.persistence.Row customApiAuthorizedUsersRow = new com.adventnet.persistence.Row("Custom_Api_Authorized_Users");
		customApiAuthorizedUsersRow.set(pkColumns[0],customApiId);
		customApiAuthorizedUsersRow.set(pkColumns[1],userId);
		return customApiAuthorizedUsersRow;
	}

	/**
	 * Matches the stored row by ANDing one criterion per key column, each with comparator 0, the
	 * same code the equal BeanPredicate factories use.
	 */
	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria()
	{
		com.adventnet.ds.query.Criteria returnCriteria = null;
		org.apache.commons.collections.Predicate[] primaryKeyPredicates = new org.apache.commons.collections.Predicate[2];
		com.adventnet.ds.query.Column CUSTOM_API_IDColumn = new com.adventnet.ds.query.Column("Custom_Api_Authorized_Users", "CUSTOM_API_ID");
		returnCriteria = new com.adventnet.ds.query.Criteria(CUSTOM_API_IDColumn,this.getCustomApiId(), 0);
		com.adventnet.ds.query.Column USER_IDColumn = new com.adventnet.ds.query.Column("Custom_Api_Authorized_Users", "USER_ID");
		returnCriteria = returnCriteria.and(new com.adventnet.ds.query.Criteria(USER_IDColumn,this.getUserId(), 0));
		return returnCriteria;
	}

	/**
	 * Key column names in key order; getRowWithPK, isPrimaryKey and getPKColumnDetails all read
	 * this one array, and the positional EntityRow update relies on the same order.
	 */
	private static String pkColumns[] = {"CUSTOM_API_ID","USER_ID"};

	/**
	 * Boxed so a row can hold an absent value; a null id is serialized as a marker byte alone and
	 * is skipped by updateRelations.
	 */
	private Long customApiId;
	private Long userId;

	/**
	 * Referenced entities, filled only by updateRelations or the setters; they are not serialized,
	 * not copied and not part of equals or hashCode.
	 */
	private com.zoho.creator.entitymodel.appcreator.Custom_Api_Authorization customApiIdBean;
	private com.zoho.creator.entitymodel.appcreator.MyUsers userIdBean;

	/**
	 * Returns the shared array itself rather than a copy.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only when every given name is a key column; ("USER_ID") gives true, ("USER_ID",
	 * "OTHER") gives false, and no arguments gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String...fields)
	{
		boolean retVal = true;
		for(int i=0;i<fields.length;i++)
		{
			retVal = retVal && org.apache.commons.lang.ArrayUtils.contains(pkColumns,fields[i]);
		}
		return retVal;
	}

	/**
	 * Reads by column name; any other name, including null, returns null rather than throwing.
	 */
	public Object get(String fieldName)
	{
		if("CUSTOM_API_ID".equals(fieldName))
		{
			return getCustomApiId();
		}
		else if("USER_ID".equals(fieldName))
		{
			return getUserId();
		}
		return null;
	}

	/**
	 * Each id setter resets the cached hash to -1 so hashCode recomputes from the new values.
	 */
	public void setCustomApiId(Long customApiId)
	{
			this.customApiId = customApiId;
			this.hashCode = -1;
	}

		public Long getCustomApiId()
		{
			return this.customApiId;
		}

		public void setUserId(Long userId)
		{
			this.userId = userId;
			this.hashCode = -1;
		}

		public Long getUserId()
		{
			return this.userId;
		}

	public void setCustomApiIdBean (com.zoho.creator.entitymodel.appcreator.Custom_Api_Authorization customApiIdBean)
	{
			this.customApiIdBean = customApiIdBean;
	}

		public com.zoho.creator.entitymodel.appcreator.Custom_Api_Authorization getCustomApiIdBean()
		{
			return this.customApiIdBean;
		}

	public void setUserIdBean (com.zoho.creator.entitymodel.appcreator.MyUsers userIdBean)
	{
			this.userIdBean = userIdBean;
	}

		public com.zoho.creator.entitymodel.appcreator.MyUsers getUserIdBean()
		{
			return this.userIdBean;
		}

	 /**
	  * Matches an entity only when both equality predicates hold, the in-memory counterpart of
	  * getPrimaryKeyCriteria.
	  */
	 public static org.apache.commons.collections.Predicate getPKPredicate(Long customApiId,Long userId)
	 {
		return org.apache.commons.collections.PredicateUtils.allPredicate(new org.apache.commons.collections.Predicate[]{customApiIdEqual(customApiId),userIdEqual(userId)});
	 }

	/**
	 * A null row is ignored, and a row from another table throws before any field changes;
	 * otherwise both ids are overwritten from the row.
	 */
	public void update(com.adventnet.persistence.Row customApiAuthorizedUsersRow)throws com.adventnet.persistence.DataAccessException,IllegalArgumentException
	{
		if(customApiAuthorizedUsersRow == null)
		{
			return;
		}
		else if(!customApiAuthorizedUsersRow.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		else
		{
			this.setCustomApiId((Long) customApiAuthorizedUsersRow.get("CUSTOM_API_ID"));
			this.setUserId((Long) customApiAuthorizedUsersRow.get("USER_ID"));
		}
	}

	/**
	 * Columns are read by position, 0 for CUSTOM_API_ID and 1 for USER_ID, matching pkColumns.
	 */
	public void update(com.zoho.creator.entitymodel.EntityRow entityRow)throws java.sql.SQLException
	{
		if(entityRow == null)
		{
			return;
		}
		else if(!entityRow.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		else if(entityRow.allColumnValuesPresent() == true)
		{
			this.setCustomApiId((Long) entityRow.get(0));
			this.setUserId((Long) entityRow.get(1));
		}
		else
		{
			// When only some columns are present, only those ids are set and the others keep their
			// current values, allowing partial updates.
			if(entityRow.isColumnValuePresent(0) == true)
			{
				this.setCustomApiId((Long) entityRow.get(0));
			}
			if(entityRow.isColumnValuePresent(1) == true)
			{
				this.setUserId((Long) entityRow.get(1));
			}

		}
	}

	/**
	 * When an id is null or no matching entity is found, the existing bean for that column is left
	 * as it was.
	 */
	public void updateRelations()
	{
		Custom_Api_Authorization customApiAuthorizedUsersFkEntity = null;
		if(this.customApiId != null)
		{
			// If CUSTOM_API_ID is the referenced table's key, the entity is fetched directly by
			// key; otherwise a predicate search over the data set is used.
			if(Custom_Api_Authorization.isPrimaryKey("CUSTOM_API_ID"))
			{
				Custom_Api_Authorization.CustomApiAuthorizationEntityKey key = new Custom_Api_Authorization.CustomApiAuthorizationEntityKey(customApiId);
				customApiAuthorizedUsersFkEntity = (Custom_Api_Authorization) parentDataSet.getEntity(Custom_Api_Authorization.class.getSimpleName(), key);
			}
			else
			{
				BeanPredicate customApiAuthorizedUsersFkPredicate = com.zoho.creator.entitymodel.appcreator.Custom_Api_Authorization.customApiIdEqual(this.customApiId);
				customApiAuthorizedUsersFkEntity = (Custom_Api_Authorization) parentDataSet.getEntity(customApiAuthorizedUsersFkPredicate);
			}
		}
		if(customApiAuthorizedUsersFkEntity != null)
		{
			 setCustomApiIdBean(customApiAuthorizedUsersFkEntity);
			 // Records the link in the data set's relation index under the column name, in
			 // addition to setting the bean on this entity.
			 parentDataSet.updateRelationIndex(customApiAuthorizedUsersFkEntity, this , "CUSTOM_API_ID");
		}
		MyUsers customApiAuthorizedUsersFk1Entity = null;
		if(this.userId != null)
		{
			// Same key-or-predicate choice as above, applied to USER_ID against MyUsers.
			if(MyUsers.isPrimaryKey("USER_ID"))
			{
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(userId);
				customApiAuthorizedUsersFk1Entity = (MyUsers) parentDataSet.getEntity(MyUsers.class.getSimpleName(), key);
			}
			else
			{
				BeanPredicate customApiAuthorizedUsersFk1Predicate = com.zoho.creator.entitymodel.appcreator.MyUsers.userIdEqual(this.userId);
				customApiAuthorizedUsersFk1Entity = (MyUsers) parentDataSet.getEntity(customApiAuthorizedUsersFk1Predicate);
			}
		}
		if(customApiAuthorizedUsersFk1Entity != null)
		{
			 setUserIdBean(customApiAuthorizedUsersFk1Entity);
			 parentDataSet.updateRelationIndex(customApiAuthorizedUsersFk1Entity, this , "USER_ID");
		}
	}

	/**
	 * Tests one column against a value by operation code: 0 equal, 1 not equal, 4 to 7 the ordered
	 * comparisons, 8 and 9 membership in a Collection. Codes 4 to 7 need a Long value and 8 and 9
	 * a Collection, or a ClassCastException follows; any other code or an unknown field returns
	 * false.
	 */
	public boolean evaluate(String fieldName,Object value,int operationType)
	{
		if("CUSTOM_API_ID".equals(fieldName))
		{
			switch(operationType)
			{
				case	0	:
			{
			return BeanPredicateUtil.equal(this.getCustomApiId(),value);
			}

				case	1	:
			{
			return BeanPredicateUtil.notEqual(this.getCustomApiId(),value);
			}

				case	4	:
			{
			return BeanPredicateUtil.greaterThanOrEqual(this.getCustomApiId(),(Long)value);
			}

				case	5	:
			{
			return BeanPredicateUtil.greaterThan(this.getCustomApiId(),(Long)value);
			}

				case	6	:
			{
			return BeanPredicateUtil.lessThanOrEqual(this.getCustomApiId(),(Long)value);
			}

				case	7	:
			{
			return BeanPredicateUtil.lessThan(this.getCustomApiId(),(Long)value);
			}

				case	8	:
			{
			return BeanPredicateUtil.in(this.getCustomApiId(),(java.util.Collection)value);
			}

				case	9	:
			{
			return BeanPredicateUtil.notIn(this.getCustomApiId(),(java.util.Collection)value);
			}

				default:
			{
			return false;
			}

				
			}
		}
		else if("USER_ID".equals(fieldName))
		{
			switch(operationType)
			{
				case	0	:
			{
			return BeanPredicateUtil.equal(this.getUserId(),value);
			}

				case	1	:
			{
			return BeanPredicateUtil.notEqual(this.getUserId(),value);
			}

				case	4	:
			{
			return BeanPredicateUtil.greaterThanOrEqual(this.getUserId(),(Long)value);
			}

				case	5	:
			{
			return BeanPredicateUtil.greaterThan(this.getUserId(),(Long)value);
			}

				case	6	:
			{
			return BeanPredicateUtil.lessThanOrEqual(this.getUserId(),(Long)value);
			}

				case	7	:
			{
			return BeanPredicateUtil.lessThan(this.getUserId(),(Long)value);
			}

				case	8	:
			{
			return BeanPredicateUtil.in(this.getUserId(),(java.util.Collection)value);
			}

				case	9	:
			{
			return BeanPredicateUtil.notIn(this.getUserId(),(java.util.Collection)value);
			}

				default:
			{
			return false;
			}

				
			}
		}
		return false;
	}

	//Shallow equals
	public boolean equals(Object entityBean)
	{
		// Compares the two ids with null equal to null, ignoring parentDataSet and linked beans;
		// for example ids (3, null) match (3, null) but not (3, 5).
		if(entityBean == null)
		{
			return false;
		}
		else if(this == entityBean)
		{
			return true;
		}
		else if(!(entityBean instanceof Custom_Api_Authorized_Users))
		{
			return false;
		}
		else
		{
			Custom_Api_Authorized_Users passedCustom_Api_Authorized_Users = (Custom_Api_Authorized_Users) entityBean;
			boolean isPassedCustomApiIdNull = passedCustom_Api_Authorized_Users.getCustomApiId() == null;
			boolean isThisCustomApiIdNull = customApiId == null;
			if(!isPassedCustomApiIdNull && !isThisCustomApiIdNull)
			{
				if(!passedCustom_Api_Authorized_Users.getCustomApiId().equals(customApiId))
				{
					return false;
				}
			}
			else if(isPassedCustomApiIdNull != isThisCustomApiIdNull)
			{
				return false;
			}
			boolean isPassedUserIdNull = passedCustom_Api_Authorized_Users.getUserId() == null;
			boolean isThisUserIdNull = userId == null;
			if(!isPassedUserIdNull && !isThisUserIdNull)
			{
				if(!passedCustom_Api_Authorized_Users.getUserId().equals(userId))
				{
					return false;
				}
			}
			else if(isPassedUserIdNull != isThisUserIdNull)
			{
				return false;
			}

			return true;
		}
	}

	 /**
	  * Cached hash; -1 means it is not yet computed.
	  */
	 private int hashCode = -1;
	 public int hashCode()
	 {
		// Recomputed lazily from -1 by adding each non-null id's hash, so ids 3 and 5 give 7 and
		// two null ids give -1; with both ids set this equals the key class's hash.
		if(hashCode == -1)
		{
			if(customApiId != null)
			{
				hashCode += customApiId.hashCode();
			}
			if(userId != null)
			{
				hashCode += userId.hashCode();
			}
		}
		return hashCode;
	 }

	/**
	 * Produces for example Custom_Api_Authorized_Users={CUSTOM_API_ID=3,USER_ID=5}, printing null
	 * for an unset id.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("CUSTOM_API_ID");
		sb.append(equal);
		sb.append(getCustomApiId());
		sb.append(comma);
		sb.append("USER_ID");
		sb.append(equal);
		sb.append(getUserId());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Each id is written as a marker byte, 'p' for null or 's' followed by the eight-byte long, so
	 * readExternal must read in the same order; only the ids are written.
	 */
	public void writeExternal(ObjectOutput objectOutput) throws IOException
	{
		if(this.customApiId == null)
		{
			objectOutput.writeByte('p');
		}
		else
		{
			objectOutput.writeByte('s');
			objectOutput.writeLong(this.customApiId);
		}
		if(this.userId == null)
		{
			objectOutput.writeByte('p');
		}
		else
		{
			objectOutput.writeByte('s');
			objectOutput.writeLong(this.userId);
		}
	}

	public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException
	{
		// Any byte other than 'p' is taken to precede a long; on 'p' the id keeps the null it had
		// after the no-arg constructor.
		if(objectInput.readByte() != 'p')
		{
			this.customApiId = objectInput.readLong();
		}
		if(objectInput.readByte() != 'p')
		{
			this.userId = objectInput.readLong();
		}
		
	}
//BeanPredicate methods
	public static com.zoho.creator.entitymodel.BeanPredicate customApiIdEqual(Long fldValue)
	{
		// Each factory wraps the table, column, value and an operation code that evaluate
		// understands; the In and NotIn variants take a List, which evaluate treats as a
		// Collection.
		return new com.zoho.creator.entitymodel.BeanPredicate("Custom_Api_Authorized_Users", "CUSTOM_API_ID", fldValue , 0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate customApiIdGreaterThanOrEqual(Long fldValue)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Custom_Api_Authorized_Users", "CUSTOM_API_ID", fldValue , 4);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate customApiIdGreaterThan(Long fldValue)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Custom_Api_Authorized_Users", "CUSTOM_API_ID", fldValue , 5);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate customApiIdIn(java.util.List<Long> fldValue)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Custom_Api_Authorized_Users", "CUSTOM_API_ID", fldValue , 8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate customApiIdLessThanOrEqual(Long fldValue)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Custom_Api_Authorized_Users", "CUSTOM_API_ID", fldValue , 6);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate customApiIdLessThan(Long fldValue)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Custom_Api_Authorized_Users", "CUSTOM_API_ID", fldValue , 7);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate customApiIdNotEqual(Long fldValue)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Custom_Api_Authorized_Users", "CUSTOM_API_ID", fldValue , 1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate customApiIdNotIn(java.util.List<Long> fldValue)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Custom_Api_Authorized_Users", "CUSTOM_API_ID", fldValue , 9);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate userIdEqual(Long fldValue)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Custom_Api_Authorized_Users", "USER_ID", fldValue , 0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate userIdGreaterThanOrEqual(Long fldValue)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Custom_Api_Authorized_Users", "USER_ID", fldValue , 4);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate userIdGreaterThan(Long fldValue)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Custom_Api_Authorized_Users", "USER_ID", fldValue , 5);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate userIdIn(java.util.List<Long> fldValue)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Custom_Api_Authorized_Users", "USER_ID", fldValue , 8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate userIdLessThanOrEqual(Long fldValue)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Custom_Api_Authorized_Users", "USER_ID", fldValue , 6);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate userIdLessThan(Long fldValue)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Custom_Api_Authorized_Users", "USER_ID", fldValue , 7);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate userIdNotEqual(Long fldValue)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Custom_Api_Authorized_Users", "USER_ID", fldValue , 1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate userIdNotIn(java.util.List<Long> fldValue)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Custom_Api_Authorized_Users", "USER_ID", fldValue , 9);
	}

	/**
	 * Joins Custom_Api_Authorization as the base table to this table on CUSTOM_API_ID; joinType is
	 * passed to the Join unchanged.
	 */
	public static com.adventnet.ds.query.Join getCustomApiIdJoin(int joinType)
	{
		String[] baseColumns = {"CUSTOM_API_ID"};
		String[] refColumns = {"CUSTOM_API_ID"};
		return new com.adventnet.ds.query.Join("Custom_Api_Authorization", "Custom_Api_Authorized_Users", baseColumns, refColumns, joinType);
	}

	/**
	 * Uses the same column pair with the tables swapped, so this table is the base.
	 */
	public static com.adventnet.ds.query.Join getReversedCustomApiIdJoin(int joinType)
	{
		String[] refColumns = {"CUSTOM_API_ID"};
		String[] baseColumns = {"CUSTOM_API_ID"};
		return new com.adventnet.ds.query.Join("Custom_Api_Authorized_Users", "Custom_Api_Authorization", baseColumns, refColumns, joinType);
	}

	public static com.adventnet.ds.query.Join getCustomApiIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"CUSTOM_API_ID"};
		String[] refColumns = {"CUSTOM_API_ID"};
		// A null or empty alias falls back to an unaliased Table.
		com.adventnet.ds.query.Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("Custom_Api_Authorization") : new com.adventnet.ds.query.Table("Custom_Api_Authorization", baseTableAlias);
		com.adventnet.ds.query.Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("Custom_Api_Authorized_Users") : new com.adventnet.ds.query.Table("Custom_Api_Authorized_Users", refTableAlias);
		return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static com.adventnet.ds.query.Join getReversedCustomApiIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"CUSTOM_API_ID"};
		String[] baseColumns = {"CUSTOM_API_ID"};
		// Here refTableAlias names the Custom_Api_Authorization side and baseTableAlias this
		// table, the reverse of the non-reversed overload.
		com.adventnet.ds.query.Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("Custom_Api_Authorization") : new com.adventnet.ds.query.Table("Custom_Api_Authorization", refTableAlias);
		com.adventnet.ds.query.Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("Custom_Api_Authorized_Users") : new com.adventnet.ds.query.Table("Custom_Api_Authorized_Users", baseTableAlias);
		return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Follows the same pattern as the CUSTOM_API_ID joins, linking MyUsers and this table on
	 * USER_ID.
	 */
	public static com.adventnet.ds.query.Join getUserIdJoin(int joinType)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"USER_ID"};
		return new com.adventnet.ds.query.Join("MyUsers", "Custom_Api_Authorized_Users", baseColumns, refColumns, joinType);
	}

	public static com.adventnet.ds.query.Join getReversedUserIdJoin(int joinType)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"USER_ID"};
		return new com.adventnet.ds.query.Join("Custom_Api_Authorized_Users", "MyUsers", baseColumns, refColumns, joinType);
	}

	public static com.adventnet.ds.query.Join getUserIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"USER_ID"};
		com.adventnet.ds.query.Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("MyUsers") : new com.adventnet.ds.query.Table("MyUsers", baseTableAlias);
		com.adventnet.ds.query.Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("Custom_Api_Authorized_Users") : new com.adventnet.ds.query.Table("Custom_Api_Authorized_Users", refTableAlias);
		return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static com.adventnet.ds.query.Join getReversedUserIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"USER_ID"};
		// Aliases follow the reversed rule: refTableAlias for MyUsers and baseTableAlias for this
		// table.
		com.adventnet.ds.query.Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("MyUsers") : new com.adventnet.ds.query.Table("MyUsers", refTableAlias);
		com.adventnet.ds.query.Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("Custom_Api_Authorized_Users") : new com.adventnet.ds.query.Table("Custom_Api_Authorized_Users", baseTableAlias);
		return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}
