/*
 * Maps one row of the Account_Permissions table, keyed by the pair USER_ID and MODULE_ID, to an
 * entity object held in an EntityDataSet. Values come in through the setters or the two update
 * methods, and go out through getRowWithPK, getPrimaryKeyCriteria, get and externalization. Static
 * factories build BeanPredicates and Joins to MyUsers on USER_ID, and evaluate tests the held
 * values against the same operation codes those predicates carry. updateRelations needs a parent
 * data set: it finds the MyUsers entity for the current userId, keeps it as userIdBean and records
 * the link in the data set's relation index.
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

public class Account_Permissions implements Entity,Externalizable 
{
	static final long serialVersionUID = -1097266882L;
	/**
	 * Starts at -1, which hashCode() treats as "not yet computed" and also uses as the base of its
	 * sum.
	 */
	private int hashCode = -1;
	/**
	 * Stays null after the no-arg constructor until setParentDataSet is called; updateRelations
	 * dereferences it whenever userId is set.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Externalizable requires a public no-arg constructor to rebuild instances in readExternal.
	 */
	public Account_Permissions()
	{
		hashCode = -1;
	}
	public Account_Permissions(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Takes over the two key values but not userIdBean or the cached hash, so the copy has no
	 * MyUsers link until updateRelations runs against the new data set.
	 */
	public Account_Permissions(EntityDataSet parentDataSet,Account_Permissions account_Permissions)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.userId = account_Permissions.getUserId();
		this.moduleId = account_Permissions.getModuleId();
	}
	
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Account_Permissions(parentDataSet,this);
	}

	public String getTableNameInDataBase()
	{
		return "Account_Permissions";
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
	 * The key constructor casts each value to Long and unboxes it into a long field, so calling
	 * this while userId or moduleId is null throws NullPointerException.
	 */
	public Entity.EntityKey getPrimaryKey()
	{
		Object[] pkValues = new Object[]{userId,moduleId};
		return new AccountPermissionsEntityKey(pkValues);
	}

	public Row getRowWithPK()
	{
		Row row = new Row("Account_Permissions");
		row.set("USER_ID", this.userId);
		row.set("MODULE_ID", this.moduleId);
		return row;
	}

	/**
	 * Operation code 0 is the equality code, the same one userIdEqual and moduleIdEqual use, so
	 * the criteria matches only the row whose two key columns both equal this entity's values.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column USER_IDColumn = new Column("Account_Permissions","USER_ID");
		pkCriteria = new Criteria(USER_IDColumn,this.userId,0);
		Column MODULE_IDColumn = new Column("Account_Permissions","MODULE_ID");
		pkCriteria = pkCriteria.and(new Criteria(MODULE_IDColumn,this.moduleId,0));
		return pkCriteria;
	}

	/**
	 * The order here, USER_ID then MODULE_ID, is the order the key constructor expects and matches
	 * EntityRow indexes 0 and 1 in update(EntityRow).
	 */
	private static String[] pkColumns = { "USER_ID", "MODULE_ID"};

	/**
	 * Value key for map-style lookups in an EntityDataSet: two keys are equal exactly when both
	 * ids match, regardless of which entity built them.
	 */
	public static class AccountPermissionsEntityKey implements Entity.EntityKey
	{
		private final long userId;
		private final long moduleId;
		private final int hashcode;
		/**
		 * Needs exactly two values, userId first, and each must be a Long; an Integer fails the
		 * cast with ClassCastException.
		 */
		protected AccountPermissionsEntityKey(Object... pkColArray)
		{
			if(pkColArray.length != 2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.userId = (Long)pkColArray[0];
			this.moduleId = (Long)pkColArray[1];
			// Hash is -1 plus both Long hashes, e.g. userId 5 and moduleId 7 give -1+5+7 = 11, the
			// same sum the entity's hashCode() reaches for those values; (7,5) also gives 11, and
			// equals tells the two apart.
			int hashValue = -1;
			hashValue += Long.hashCode(userId);
			hashValue += Long.hashCode(moduleId);
			hashcode = hashValue;
		}
		public AccountPermissionsEntityKey(long user_id,long module_id)
		{
			this.userId = user_id;
			this.moduleId = module_id;
			int hashValue = -1;
			hashValue += Long.hashCode(userId);
			hashValue += Long.hashCode(moduleId);
			hashcode = hashValue;
		}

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
			if(!(object instanceof AccountPermissionsEntityKey))
			{
				return false;
			}
			AccountPermissionsEntityKey passedEntityKey = (AccountPermissionsEntityKey) object;
			
			if(userId != passedEntityKey.userId)
			{
				return false;
			}
			if(moduleId != passedEntityKey.moduleId)
			{
				return false;
			}
			return true;
		}
		
		@Override
		public int hashCode()
		{
			return hashcode;
		}
		
		@Override
		public String toString()
		{
			// Produces text like "[5,7]", userId first.
			final String leftBrace = "[";
			final String rightBrace = "]";
			final String comma = ",";
			StringBuilder sb = new StringBuilder();
			sb.append(leftBrace);
			sb.append(this.userId);
			sb.append(comma);
			sb.append(this.moduleId);
			sb.append(rightBrace);
			return sb.toString();
		}
	}

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only if every given name is in pkColumns, so "USER_ID" alone counts as a key
	 * column and a call with no names returns true; updateRelations relies on this per-column test
	 * for MyUsers.
	 */
	public static boolean isPrimaryKey(String... columnName)
	{
		for(int i=0;i<columnName.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns,columnName[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Unknown column names and unset columns both give null, so a null result does not tell them
	 * apart.
	 */
	public Object get(String columnName)
	{
		if("USER_ID".equals(columnName))
		{
			return this.getUserId();
		}
		if("MODULE_ID".equals(columnName))
		{
			return this.getModuleId();
		}
		return null;
	}

	private Long userId;
	private Long moduleId;

	public void setUserId(Long userId)
	{
		this.userId = userId;
	}
	public Long getUserId()
	{
		return this.userId;
	}
	public void setModuleId(Long moduleId)
	{
		this.moduleId = moduleId;
	}
	public Long getModuleId()
	{
		return this.moduleId;
	}


	/**
	 * allPredicate matches only when both equality predicates match.
	 */
	public static Predicate getPKPredicate(Long user_id,Long module_id)
	{
		return PredicateUtils.allPredicate(new Predicate[]{userIdEqual(user_id),moduleIdEqual(module_id)});
	}

	/**
	 * A null row is ignored; a row of another table is rejected. Each value is cast to Long, so a
	 * column holding another numeric type throws ClassCastException.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setUserId((Long)row.get("USER_ID"));
		this.setModuleId((Long)row.get("MODULE_ID"));
	}
	
	public void update(EntityRow row)throws SQLException
	{
		if(row == null)
		{
			return ;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// Index 0 is USER_ID and index 1 is MODULE_ID. In a partial row only the present columns
		// overwrite: if only index 1 is present, moduleId changes and userId keeps its old value.
		if(row.allColumnValuesPresent())
		{
			this.setUserId((Long)row.get(0));
			this.setModuleId((Long)row.get(1));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				this.setUserId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setModuleId((Long)row.get(1));
			}
		}
	}

	/**
	 * When userId is null or no MyUsers entity is found, userIdBean and the relation index are
	 * left as they were.
	 */
	public void updateRelations()
	{
		MyUsers accountPermissionsFkEntity = null;
		if(userId  != null)
		{
			// If USER_ID by itself is a MyUsers key column, a direct key lookup is used; otherwise
			// the data set is searched with an equality predicate on MyUsers.USER_ID.
			if(MyUsers.isPrimaryKey("USER_ID"))
			{
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(userId);
				accountPermissionsFkEntity =  (MyUsers)parentDataSet.getEntity("MyUsers",key);
			}
			else
			{
				BeanPredicate accountPermissionsFkPredicate = MyUsers.userIdEqual(this.userId);
				accountPermissionsFkEntity  = (MyUsers)parentDataSet.getEntity(accountPermissionsFkPredicate);
			}
		}
		if(accountPermissionsFkEntity != null)
		{
			this.setUserIdBean(accountPermissionsFkEntity);
			parentDataSet.updateRelationIndex(accountPermissionsFkEntity,this,"USER_ID");
		}
	}

	/**
	 * Codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in. Codes 4 to 7 cast value
	 * to Long and 8 and 9 to Collection, so other types throw ClassCastException; any other code
	 * or column name falls through to false.
	 */
	public boolean evaluate(String columnName,Object value,int operation)
	{
		if("USER_ID".equals(columnName))
		{
			switch(operation)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getUserId(),value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getUserId(),value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getUserId(),(Long)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getUserId(),(Long)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getUserId(),(Long)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getUserId(),(Long)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getUserId(),(java.util.Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getUserId(),(java.util.Collection)value);
				}
			}
		}
		else if("MODULE_ID".equals(columnName))
		{
			switch(operation)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getModuleId(),value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getModuleId(),value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getModuleId(),(Long)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getModuleId(),(Long)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getModuleId(),(Long)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getModuleId(),(Long)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getModuleId(),(java.util.Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getModuleId(),(java.util.Collection)value);
				}
			}
		}
		return false;
	}

	/**
	 * Compares the two key values only, treating null as equal to null and unequal to any value;
	 * userIdBean and parentDataSet play no part.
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
		if(!(object instanceof Account_Permissions))
		{
			return false;
		}
		Account_Permissions passedAccount_Permissions = (Account_Permissions) object;

		boolean isPassedUserIdNull = (passedAccount_Permissions.getUserId() == null);
		boolean isThisUserIdNull = (userId == null);
		if(!isPassedUserIdNull && !isThisUserIdNull)
		{
			if(!passedAccount_Permissions.getUserId().equals(userId))
			{
				return false;
			}
		}
		else if(isPassedUserIdNull != isThisUserIdNull)
		{
			return false;
		}
		boolean isPassedModuleIdNull = (passedAccount_Permissions.getModuleId() == null);
		boolean isThisModuleIdNull = (moduleId == null);
		if(!isPassedModuleIdNull && !isThisModuleIdNull)
		{
			if(!passedAccount_Permissions.getModuleId().equals(moduleId))
			{
				return false;
			}
		}
		else if(isPassedModuleIdNull != isThisModuleIdNull)
		{
			return false;
		}
		return true;
	}

	/**
	 * Computed once and cached: userId 5 with moduleId null gives -1+5 = 4. Setters and update do
	 * not reset the cache. If both fields are null the sum stays -1, so each call retries and
	 * returns -1.
	 */
	public int hashCode()
	{
		if(hashCode == -1)
		{
			if(userId != null)
			{
				hashCode += userId.hashCode();
			}
			if(moduleId != null)
			{
				hashCode += moduleId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Produces text like "Account_Permissions={USER_ID=5,MODULE_ID=7}"; null fields print as
	 * "null".
	 */
	public String toString()
	{
		final String equal = "=";
		final String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("USER_ID");
		sb.append(equal);
		sb.append(this.getUserId());
		sb.append(comma);
		sb.append("MODULE_ID");
		sb.append(equal);
		sb.append(this.getModuleId());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Each field is a marker byte, 'p' for null with nothing after it, or 's' followed by the
	 * 8-byte long; the field order must match readExternal.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.userId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.userId);
		}
		if(this.moduleId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.moduleId);
		}
	}

	/**
	 * Any marker other than 'p' is taken to mean a long follows. A 'p' leaves the field untouched,
	 * which is null on an instance from the no-arg constructor. parentDataSet and userIdBean are
	 * not in the stream and must be restored by the caller.
	 */
	public void readExternal(ObjectInput in) throws IOException , ClassNotFoundException
	{
		if(in.readByte() != 'p')
		{
			this.userId=in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.moduleId=in.readLong();
		}
	}


	/**
	 * Each factory pairs a column with the operation code evaluate understands; the In and NotIn
	 * forms take a List as the compared value.
	 */
	public static BeanPredicate userIdEqual(Long userId)
	{
		return new BeanPredicate("Account_Permissions","USER_ID",userId,0);
	}

	public static BeanPredicate userIdGreaterThanOrEqual(Long userId)
	{
		return new BeanPredicate("Account_Permissions","USER_ID",userId,4);
	}

	public static BeanPredicate userIdGreaterThan(Long userId)
	{
		return new BeanPredicate("Account_Permissions","USER_ID",userId,5);
	}

	public static BeanPredicate userIdIn(List<Long> userId)
	{
		return new BeanPredicate("Account_Permissions","USER_ID",userId,8);
	}

	public static BeanPredicate userIdLessThanOrEqual(Long userId)
	{
		return new BeanPredicate("Account_Permissions","USER_ID",userId,6);
	}

	public static BeanPredicate userIdLessThan(Long userId)
	{
		return new BeanPredicate("Account_Permissions","USER_ID",userId,7);
	}

	public static BeanPredicate userIdNotEqual(Long userId)
	{
		return new BeanPredicate("Account_Permissions","USER_ID",userId,1);
	}

	public static BeanPredicate userIdNotIn(List<Long> userId)
	{
		return new BeanPredicate("Account_Permissions","USER_ID",userId,9);
	}

	public static BeanPredicate moduleIdEqual(Long moduleId)
	{
		return new BeanPredicate("Account_Permissions","MODULE_ID",moduleId,0);
	}

	public static BeanPredicate moduleIdGreaterThanOrEqual(Long moduleId)
	{
		return new BeanPredicate("Account_Permissions","MODULE_ID",moduleId,4);
	}

	public static BeanPredicate moduleIdGreaterThan(Long moduleId)
	{
		return new BeanPredicate("Account_Permissions","MODULE_ID",moduleId,5);
	}

	public static BeanPredicate moduleIdIn(List<Long> moduleId)
	{
		return new BeanPredicate("Account_Permissions","MODULE_ID",moduleId,8);
	}

	public static BeanPredicate moduleIdLessThanOrEqual(Long moduleId)
	{
		return new BeanPredicate("Account_Permissions","MODULE_ID",moduleId,6);
	}

	public static BeanPredicate moduleIdLessThan(Long moduleId)
	{
		return new BeanPredicate("Account_Permissions","MODULE_ID",moduleId,7);
	}

	public static BeanPredicate moduleIdNotEqual(Long moduleId)
	{
		return new BeanPredicate("Account_Permissions","MODULE_ID",moduleId,1);
	}

	public static BeanPredicate moduleIdNotIn(List<Long> moduleId)
	{
		return new BeanPredicate("Account_Permissions","MODULE_ID",moduleId,9);
	}

	/**
	 * MyUsers is the base table and Account_Permissions the referencing one, joined on USER_ID =
	 * USER_ID; the reversed form swaps the two roles.
	 */
	public static Join getUserIdJoin(int joinType)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"USER_ID"};
		return new Join("MyUsers","Account_Permissions",baseColumns,refColumns,joinType);
	}
	public static Join getReversedUserIdJoin(int joinType)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"USER_ID"};
		return new Join("Account_Permissions","MyUsers",baseColumns,refColumns,joinType);
	}

	public static Join getUserIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"USER_ID"};
		// A null or empty alias falls back to the plain table name.
		Table baseTable = ((baseTableAlias == null) || (baseTableAlias.isEmpty()))?new Table("MyUsers"):new Table("MyUsers",baseTableAlias);
		Table refTable = ((refTableAlias == null) || (refTableAlias.isEmpty()))?new Table("Account_Permissions"):new Table("Account_Permissions",refTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	public static Join getReversedUserIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"USER_ID"};
		Table refTable = ((refTableAlias == null) || (refTableAlias.isEmpty()))?new Table("MyUsers"):new Table("MyUsers",refTableAlias);
		Table baseTable = ((baseTableAlias == null) || (baseTableAlias.isEmpty()))?new Table("Account_Permissions"):new Table("Account_Permissions",baseTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Filled by updateRelations; it is left out of equals, hashCode and the serialized form.
	 */
	private MyUsers userIdBean;

	public void setUserIdBean(MyUsers userIdBean)
	{
		this.userIdBean = userIdBean;
	}

	public MyUsers getUserIdBean()
	{
		return userIdBean;
	}

}
