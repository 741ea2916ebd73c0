/*
 * Maps one row of the Usage_Alert_Users table, which pairs a USAGE_ALERT_ID with a USER_ID, both
 * of which form its composite primary key. An entity can be filled from a Row or an EntityRow,
 * turned into keys, Rows and Criteria for that key, matched in memory through evaluate and the
 * static BeanPredicate factories, and written to or read from a stream. updateRelations uses the
 * parent data set to find the Usage_Alert and MyUsers entities these ids point to and link them to
 * this row. The static Join builders connect this table to those two tables on the shared column
 * names.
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
import org.apache.commons.lang3.ArrayUtils;

public class Usage_Alert_Users implements Entity,Externalizable 
{

	static final long serialVersionUID = 1351522931L;
	/**
	 * Cached hash, where -1 means not yet computed. It is not serialized, so a deserialized object
	 * starts again at -1.
	 */
	private int hashCode = -1;
	private EntityDataSet parentDataSet;
	public Usage_Alert_Users()
	{
		hashCode = -1;
	}
	public Usage_Alert_Users(EntityDataSet parentDS)
	{
		this.parentDataSet = parentDS;
		hashCode = -1;
	}
	/**
	 * Copies only the two ids into a new entity owned by parentDS; the linked beans are not copied
	 * and must be rebuilt with updateRelations.
	 */
	public Usage_Alert_Users(EntityDataSet parentDS,Usage_Alert_Users entity)
	{
		this.parentDataSet = parentDS;
		hashCode = -1;
		usageAlertId = entity.getUsageAlertId();
		userId = entity.getUserId();
	}
	/**
	 * Value key over both primary key columns, which lets the data set find an entity by its key.
	 */
	public static class UsageAlertUsersEntityKey implements Entity.EntityKey
	{
		private final long usageAlertId;
		private final long userId;
		private final int hashcode;
		/**
		 * The values must come in USAGE_ALERT_ID, USER_ID order. A null element fails while
		 * unboxing, and a non-Long element fails on the cast.
		 */
		protected UsageAlertUsersEntityKey(Object... pkColArray)
		{
			if(pkColArray.length!=2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.usageAlertId = (Long)pkColArray[0];
			this.userId = (Long)pkColArray[1];
			// The hash starts at -1 and adds both Long hashes, the same formula the entity's
			// hashCode uses. For ids 5 and 7 both give -1+5+7=11.
			int hash = -1;
			hash = hash + Long.hashCode(usageAlertId);
			hash = hash + Long.hashCode(userId);
			hashcode = hash;
		}
		public UsageAlertUsersEntityKey(long usageAlertId,long userId)
		{
			this.usageAlertId = usageAlertId;
			this.userId = userId;
			int hash = -1;
			hash = hash + Long.hashCode(usageAlertId);
			hash = hash + Long.hashCode(userId);
			hashcode = hash;
		}
		public boolean equals(Object o)
		{
			if(o == null)
			{
				return false;
			}
			if(this == o)
			{
				return true;
			}
			if(!(o instanceof UsageAlertUsersEntityKey))
			{
				return false;
			}
			UsageAlertUsersEntityKey e1 = (UsageAlertUsersEntityKey) o;
			if(this.usageAlertId != e1.usageAlertId)
			{
				return false;
			}
			if(this.userId != e1.userId)
			{
				return false;
			}
			return true;
		}

		public int hashCode()
		{
			return hashcode;
		}

		/**
		 * Prints the ids as "[5,7]".
		 */
		public String toString()
		{
			StringBuilder bui =new StringBuilder();
			String open = "[";
			String close = "]";
			String comma = ",";
			bui.append(open);
			bui.append(usageAlertId);
			bui.append(comma);
			bui.append(userId);
			bui.append(close);
			return bui.toString();
		}
	}
		
	public Entity getCopy(EntityDataSet parentDS)
	{
		return new Usage_Alert_Users(parentDS,this);
	}
	
	public String getTableNameInDataBase()
	{
		return "Usage_Alert_Users";
	}
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDS)
	{
		this.parentDataSet = parentDS;
	}

	/**
	 * Both ids must be set, because the key constructor unboxes them and a null throws a
	 * NullPointerException.
	 */
	public Entity.EntityKey getPrimaryKey()
	{
		Object[] pkValues = new Object[]{usageAlertId,userId};
		EntityKey pkObj = new Usage_Alert_Users.UsageAlertUsersEntityKey(pkValues);
		return pkObj;
	}
	public Row getRowWithPK()
	{
		Row row = new Row("Usage_Alert_Users");
		row.set("USAGE_ALERT_ID",usageAlertId);
		row.set("USER_ID",userId);
		return row;
	}
	/**
	 * Builds USAGE_ALERT_ID = id AND USER_ID = id, using operator 0 as in evaluate.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Predicate[] args = new Predicate[2];
		Column usageAlertIdColumn = new Column("Usage_Alert_Users","USAGE_ALERT_ID");
		pkCriteria = new Criteria(usageAlertIdColumn,(Object)usageAlertId,0);
		Column userIdColumn = new Column("Usage_Alert_Users","USER_ID");
		pkCriteria = pkCriteria.and(new Criteria(userIdColumn,(Object)userId,0));
		return pkCriteria;
	}
	/**
	 * Column order here matches the EntityRow indexes 0 and 1 read in update(EntityRow).
	 */
	private static String[] pkColumns = {"USAGE_ALERT_ID","USER_ID",};
	private Long usageAlertId;
	private Long userId;
	private Usage_Alert usageAlertIdBean;
	private MyUsers userIdBean;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only if every given name is a key column, so an empty argument list also
	 * returns true.
	 */
	public static boolean  isPrimaryKey(String... col )
	{
		for(int i = 0; i < col.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns, col[i]))
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * Unknown column names give null, the same result as a known column that is still unset.
	 */
	public Object get(String columnName)
	{
		if("USAGE_ALERT_ID".equals(columnName))
		{
			return getUsageAlertId();
		}
		if("USER_ID".equals(columnName))
		{
			return getUserId();
		}
		return null;
	}


	public void setUsageAlertId(Long usageAlertId)
	{
		this.usageAlertId = usageAlertId;
	}
	public Long  getUsageAlertId ()
	{
		return usageAlertId;
	}

	public void setUserId(Long userId)
	{
		this.userId = userId;
	}
	public Long  getUserId ()
	{
		return userId;
	}

	public void setUsageAlertIdBean(Usage_Alert usageAlertId)
	{
		this.usageAlertIdBean = usageAlertId;
	}
	public Usage_Alert getUsageAlertIdBean()
	{
		return usageAlertIdBean;
	}
	public void setUserIdBean(MyUsers userId)
	{
		this.userIdBean = userId;
	}
	public MyUsers getUserIdBean()
	{
		return userIdBean;
	}

	/**
	 * The combined predicate matches only when both the id equality predicates match.
	 */
	public static Predicate getPKPredicate(Long usageAlertId,Long userId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{usageAlertIdEqual(usageAlertId),userIdEqual(userId)});
	}
	//Update this row with the passed row
	public void update(Row r) throws DataAccessException,IllegalArgumentException
	{
		// A null row is ignored. A row from another table is rejected before any field changes.
		if(r == null)
		{
			return ;
		}
		if(!r.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Both ids are overwritten, so a value missing from the row replaces the current id with
		// whatever the row returns for it.
		this.setUsageAlertId((Long)r.get("USAGE_ALERT_ID"));
		this.setUserId((Long)r.get("USER_ID"));
	}
	//Update this Entity with the passed EntityRow
	public void update(EntityRow entityrow) throws SQLException
	{
		if(entityrow == null)
		{
			return ;
		}
		if(!(entityrow.getTableName().equals(this.getTableNameInDataBase())))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// On a partial EntityRow, only the columns it carries are set and the others keep their
		// current values.
		if(entityrow.allColumnValuesPresent())
		{
			this.setUsageAlertId((Long)entityrow.get(0));
			this.setUserId((Long)entityrow.get(1));
		}
		else 
		{
			if(entityrow.isColumnValuePresent(0))
			{
				this.setUsageAlertId((Long)entityrow.get(0));
			}
			if(entityrow.isColumnValuePresent(1))
			{
				this.setUserId((Long)entityrow.get(1));
			}
		}
	}

	/**
	 * Needs parentDataSet whenever an id is non-null. If no matching entity is found, the existing
	 * bean and relation index are left as they were.
	 */
	public void updateRelations()
	{
		Usage_Alert usageAlertFkEntity = null;
		if(usageAlertId != null)
		{
			// When USAGE_ALERT_ID is Usage_Alert's primary key, the lookup goes straight by key.
			// Otherwise it falls back to a predicate search of the data set.
			if(Usage_Alert.isPrimaryKey("USAGE_ALERT_ID"))
			{
				EntityKey usageAlertFkKey = new Usage_Alert.UsageAlertEntityKey( usageAlertId);
				usageAlertFkEntity = (Usage_Alert) parentDataSet.getEntity("Usage_Alert",usageAlertFkKey);
			}
			else
			{
				BeanPredicate usageAlertFkPredicate =  Usage_Alert.usageAlertIdEqual(usageAlertId);
				usageAlertFkEntity = (Usage_Alert) parentDataSet.getEntity(usageAlertFkPredicate);					
			}
		}
		if(usageAlertFkEntity != null)
		{
			this.setUsageAlertIdBean(usageAlertFkEntity);
			// Records the link in the parent data set's relation index under the foreign key
			// column name.
			parentDataSet.updateRelationIndex(usageAlertFkEntity, this, "USAGE_ALERT_ID");
		}
		MyUsers userIdFkEntity = null;
		if(userId != null)
		{
			// Same key-or-predicate lookup as above, this time against MyUsers on USER_ID.
			if(MyUsers.isPrimaryKey("USER_ID"))
			{
				EntityKey userIdFkKey = new MyUsers.MyUsersEntityKey( userId);
				userIdFkEntity = (MyUsers) parentDataSet.getEntity("MyUsers",userIdFkKey);
			}
			else
			{
				BeanPredicate userIdFkPredicate =  MyUsers.userIdEqual(userId);
				userIdFkEntity = (MyUsers) parentDataSet.getEntity(userIdFkPredicate);					
			}
		}
		if(userIdFkEntity != null)
		{
			this.setUserIdBean(userIdFkEntity);
			parentDataSet.updateRelationIndex(userIdFkEntity, this, "USER_ID");
		}
	}

	public boolean evaluate(String fieldName, Object value, int operator)
	{
		// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
		if("USAGE_ALERT_ID".equals(fieldName))
		{
			// Range operators cast value to Long, and operators 8 and 9 cast it to Collection, so
			// a value of the wrong type throws ClassCastException.
			switch(operator)
			{
				case 0:
				return BeanPredicateUtil.equal(this.getUsageAlertId(),value);
				case 1:
				return BeanPredicateUtil.notEqual(this.getUsageAlertId(),value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getUsageAlertId(),(Long)value);
				case 5:
				return BeanPredicateUtil.greaterThan(this.getUsageAlertId(),(Long)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getUsageAlertId(),(Long)value);
				case 7:
				return BeanPredicateUtil.lessThan(this.getUsageAlertId(),(Long)value);
				case 8:
				return BeanPredicateUtil.in(this.getUsageAlertId(),(Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(this.getUsageAlertId(),(Collection)value);
			}
		}
		else if("USER_ID".equals(fieldName))
		{
			switch(operator)
			{
				case 0:
				return BeanPredicateUtil.equal(this.getUserId(),value);
				case 1:
				return BeanPredicateUtil.notEqual(this.getUserId(),value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getUserId(),(Long)value);
				case 5:
				return BeanPredicateUtil.greaterThan(this.getUserId(),(Long)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getUserId(),(Long)value);
				case 7:
				return BeanPredicateUtil.lessThan(this.getUserId(),(Long)value);
				case 8:
				return BeanPredicateUtil.in(this.getUserId(),(Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(this.getUserId(),(Collection)value);
			}
		}
		// Reached for an unknown field name or an operator code that has no case.
		return false;
	}
	public boolean equals(Object o)
	{
		if(o == null)
		{
			return false;
		}
		if(this == o)
		{
			return true;
		}
		if(!(o instanceof Usage_Alert_Users))
		{
			return false;
		}
		// Compares each id in a null-safe way. Two nulls count as equal, and a null against a
		// value counts as different.
		Usage_Alert_Users obj = (Usage_Alert_Users) o;
		boolean isUsageAlertIdNull = obj.getUsageAlertId() == null;
		boolean isUsageAlertIdNull1 = usageAlertId == null;
		if(isUsageAlertIdNull == false && isUsageAlertIdNull1 == false)
		{
			if(!obj.getUsageAlertId().equals(this.usageAlertId))
			{
				return false;
			}
		}
		else{
			if(isUsageAlertIdNull != isUsageAlertIdNull1)
			{
				return false;
			}
		}
		boolean isUserIdNull = obj.getUserId() == null;
		boolean isUserIdNull1 = userId == null;
		if(isUserIdNull == false && isUserIdNull1 == false)
		{
			if(!obj.getUserId().equals(this.userId))
			{
				return false;
			}
		}
		else{
			if(isUserIdNull != isUserIdNull1)
			{
				return false;
			}
		}
		return true;
	}
	public int hashCode()
	{
		// Computed on the first call and then cached. For ids 5 and 7 it returns -1+5+7=11, and
		// any null id adds nothing.
		if(hashCode == -1)
		{
			if(usageAlertId != null)
			{
				hashCode += this.usageAlertId.hashCode();
			}
			if(userId != null)
			{
				hashCode += this.userId.hashCode();
			}
		}
		return hashCode;
	}
	/**
	 * For ids 5 and 7 this gives "Usage_Alert_Users={USAGE_ALERT_ID=5,USER_ID=7}".
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder build = new StringBuilder();
		build.append(getTableNameInDataBase());
		build.append(equal);
		build.append("{");
		build.append("USAGE_ALERT_ID");
		build.append(equal);
		build.append(this.getUsageAlertId());
		build.append(comma);
		build.append("USER_ID");
		build.append(equal);
		build.append(this.getUserId());
		build.append("}");
		return build.toString();
	}
	/**
	 * Each id is written as a marker byte, 'p' for null or 's' followed by the 8-byte long.
	 * readExternal must read the fields in this same order.
	 */
	public void writeExternal(ObjectOutput output) throws IOException
	{
			if(usageAlertId == null)
			{
				output.writeByte('p');
			}
			else
			{
				output.writeByte('s');
				output.writeLong((Long)usageAlertId);
			}
			if(userId == null)
			{
				output.writeByte('p');
			}
			else
			{
				output.writeByte('s');
				output.writeLong((Long)userId);
			}
	}
	public void readExternal(ObjectInput input) throws IOException,ClassNotFoundException
	{
		// Any marker other than 'p' is taken to mean a long follows. parentDataSet and the beans
		// are not restored, so the caller must set them again.
		boolean isUsageAlertIdNotNull = (input.readByte() != 'p');
		if(isUsageAlertIdNotNull)
		{
			Long temp = input.readLong();
			this.usageAlertId = temp;
		}
		boolean isUserIdNotNull = (input.readByte() != 'p');
		if(isUserIdNotNull)
		{
			Long temp = input.readLong();
			this.userId = temp;
		}
	} 


	/**
	 * Each factory below tags its predicate with the operator code that evaluate switches on: 0,
	 * 4, 5, 8, 6, 7, 1 and 9.
	 */
	public static BeanPredicate usageAlertIdEqual(Long usageAlertId)
	{
		return new BeanPredicate("Usage_Alert_Users","USAGE_ALERT_ID",usageAlertId,0);
	}
	public static BeanPredicate usageAlertIdGreaterThanOrEqual(Long usageAlertId)
	{
		return new BeanPredicate("Usage_Alert_Users","USAGE_ALERT_ID",usageAlertId,4);
	}
	public static BeanPredicate usageAlertIdGreaterThan(Long usageAlertId)
	{
		return new BeanPredicate("Usage_Alert_Users","USAGE_ALERT_ID",usageAlertId,5);
	}
	/**
	 * The in and not-in factories take a List, which evaluate then reads as a Collection.
	 */
	public static BeanPredicate usageAlertIdIn(List<Long> usageAlertIdCollection)
	{
		return new BeanPredicate("Usage_Alert_Users","USAGE_ALERT_ID",usageAlertIdCollection,8);
	}
	public static BeanPredicate usageAlertIdLessThanOrEqual(Long usageAlertId)
	{
		return new BeanPredicate("Usage_Alert_Users","USAGE_ALERT_ID",usageAlertId,6);
	}
	public static BeanPredicate usageAlertIdLessThan(Long usageAlertId)
	{
		return new BeanPredicate("Usage_Alert_Users","USAGE_ALERT_ID",usageAlertId,7);
	}
	public static BeanPredicate usageAlertIdNotEqual(Long usageAlertId)
	{
		return new BeanPredicate("Usage_Alert_Users","USAGE_ALERT_ID",usageAlertId,1);
	}
	public static BeanPredicate usageAlertIdNotIn(List<Long> usageAlertIdCollection)
	{
		return new BeanPredicate("Usage_Alert_Users","USAGE_ALERT_ID",usageAlertIdCollection,9);
	}
	public static BeanPredicate userIdEqual(Long userId)
	{
		return new BeanPredicate("Usage_Alert_Users","USER_ID",userId,0);
	}
	public static BeanPredicate userIdGreaterThanOrEqual(Long userId)
	{
		return new BeanPredicate("Usage_Alert_Users","USER_ID",userId,4);
	}
	public static BeanPredicate userIdGreaterThan(Long userId)
	{
		return new BeanPredicate("Usage_Alert_Users","USER_ID",userId,5);
	}
	public static BeanPredicate userIdIn(List<Long> userIdCollection)
	{
		return new BeanPredicate("Usage_Alert_Users","USER_ID",userIdCollection,8);
	}
	public static BeanPredicate userIdLessThanOrEqual(Long userId)
	{
		return new BeanPredicate("Usage_Alert_Users","USER_ID",userId,6);
	}
	public static BeanPredicate userIdLessThan(Long userId)
	{
		return new BeanPredicate("Usage_Alert_Users","USER_ID",userId,7);
	}
	public static BeanPredicate userIdNotEqual(Long userId)
	{
		return new BeanPredicate("Usage_Alert_Users","USER_ID",userId,1);
	}
	public static BeanPredicate userIdNotIn(List<Long> userIdCollection)
	{
		return new BeanPredicate("Usage_Alert_Users","USER_ID",userIdCollection,9);
	}

	/**
	 * Uses Usage_Alert as the base table and this table as the referenced table, matching
	 * USAGE_ALERT_ID on both sides.
	 */
	public static Join getUsageAlertIdJoin(int joinType)
	{
		String[] base_table_cols = {"USAGE_ALERT_ID",};
		String[] ref_table_cols = {"USAGE_ALERT_ID",};
		Join usageAlartIdJoin = new Join("Usage_Alert","Usage_Alert_Users",base_table_cols,ref_table_cols,joinType);
		return usageAlartIdJoin;
	}

	/**
	 * Swaps which table is base and which is referenced. Because both column arrays hold the same
	 * name, swapping the arrays changes nothing.
	 */
	public static Join getReversedUsageAlertIdJoin(int joinType)
	{
		String[] base_table_cols = {"USAGE_ALERT_ID",};
		String[] ref_table_cols = {"USAGE_ALERT_ID",};
		Join usageAlartIdJoin = new Join("Usage_Alert_Users","Usage_Alert",ref_table_cols,base_table_cols,joinType);
		return usageAlartIdJoin;
	}

	/**
	 * A null or empty alias leaves that table without an alias.
	 */
	public static Join getUsageAlertIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] base_table_cols = {"USAGE_ALERT_ID",};
		String[] ref_table_cols = {"USAGE_ALERT_ID",};
		Table joinBaseTable = null;
		Table joinRefTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
			joinBaseTable = new Table("Usage_Alert",baseTableAlias);
		else
			joinBaseTable = new Table("Usage_Alert");
		if(refTableAlias != null && !refTableAlias.isEmpty())
			joinRefTable = new Table("Usage_Alert_Users",refTableAlias);
		else
			joinRefTable = new Table("Usage_Alert_Users");
		Join usageAlartIdJoin = new Join(joinBaseTable,joinRefTable,base_table_cols,ref_table_cols,joinType);
		return usageAlartIdJoin;
	}

	/**
	 * Here baseTableAlias applies to Usage_Alert_Users and refTableAlias applies to Usage_Alert,
	 * the reverse of the non-reversed builder.
	 */
	public static Join getReversedUsageAlertIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] base_table_cols = {"USAGE_ALERT_ID",};
		String[] ref_table_cols = {"USAGE_ALERT_ID",};
		Table joinBaseTable = null;
		Table joinRefTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
			joinRefTable = new Table("Usage_Alert",refTableAlias);
		else
			joinRefTable = new Table("Usage_Alert");
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
			joinBaseTable = new Table("Usage_Alert_Users",baseTableAlias);
		else
			joinBaseTable = new Table("Usage_Alert_Users");
		Join usageAlartIdJoin = new Join(joinBaseTable,joinRefTable,base_table_cols,ref_table_cols,joinType);
		return usageAlartIdJoin;
	}
	/**
	 * Same pattern as the alert joins, with MyUsers as the base table and USER_ID as the join
	 * column.
	 */
	public static Join getUserIdJoin(int joinType)
	{
		String[] base_table_cols = {"USER_ID",};
		String[] ref_table_cols = {"USER_ID",};
		Join userIdJoin = new Join("MyUsers","Usage_Alert_Users",base_table_cols,ref_table_cols,joinType);
		return userIdJoin;
	}

	public static Join getReversedUserIdJoin(int joinType)
	{
		String[] base_table_cols = {"USER_ID",};
		String[] ref_table_cols = {"USER_ID",};
		Join userIdJoin = new Join("Usage_Alert_Users","MyUsers",ref_table_cols,base_table_cols,joinType);
		return userIdJoin;
	}

	public static Join getUserIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] base_table_cols = {"USER_ID",};
		String[] ref_table_cols = {"USER_ID",};
		Table joinBaseTable = null;
		Table joinRefTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
			joinBaseTable = new Table("MyUsers",baseTableAlias);
		else
			joinBaseTable = new Table("MyUsers");
		if(refTableAlias != null && !refTableAlias.isEmpty())
			joinRefTable = new Table("Usage_Alert_Users",refTableAlias);
		else
			joinRefTable = new Table("Usage_Alert_Users");
		Join userIdJoin = new Join(joinBaseTable,joinRefTable,base_table_cols,ref_table_cols,joinType);
		return userIdJoin;
	}

	/**
	 * baseTableAlias names Usage_Alert_Users and refTableAlias names MyUsers. A null or empty
	 * alias leaves that table without an alias.
	 */
	public static Join getReversedUserIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] base_table_cols = {"USER_ID",};
		String[] ref_table_cols = {"USER_ID",};
		Table joinBaseTable = null;
		Table joinRefTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
			joinRefTable = new Table("MyUsers",refTableAlias);
		else
			joinRefTable = new Table("MyUsers");
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
			joinBaseTable = new Table("Usage_Alert_Users",baseTableAlias);
		else
			joinBaseTable = new Table("Usage_Alert_Users");
		Join userIdJoin = new Join(joinBaseTable,joinRefTable,base_table_cols,ref_table_cols,joinType);
		return userIdJoin;
	} 
}
