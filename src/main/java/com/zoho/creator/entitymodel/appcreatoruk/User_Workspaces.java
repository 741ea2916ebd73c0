/*
 * Maps one row of the User_Workspaces table, keyed by the pair USER_ID and SPACE_ID, to an entity
 * object held in an EntityDataSet. Rows come in through either update method, and updateRelations
 * then finds the linked Zuids and Spaceids entities in the same parent data set and records the
 * links there. The static predicate, criteria and join builders let callers filter in memory or
 * query the database on the same two columns. writeExternal and readExternal carry only the two
 * ids, so a read-back object has no linked beans until updateRelations runs again.
 */
package com.zoho.creator.entitymodel.appcreatoruk;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.appcreator.Spaceids;
import com.zoho.creator.entitymodel.appcreator.Zuids;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class User_Workspaces implements Entity,Externalizable 
{ 
	static final long serialVersionUID = 1686663572L;

	/**
	 * Cached result of hashCode(); -1 means not yet computed, and each constructor sets it back to
	 * -1.
	 */
	private int hashCode = -1;
	/**
	 * Data set that owns this entity; updateRelations looks up linked entities in it and records
	 * links there, so it must be set before that call.
	 */
	private com.zoho.creator.entitymodel.EntityDataSet parentDataSet;

	public User_Workspaces()
	{
		this.hashCode = -1;

	}

	public User_Workspaces(com.zoho.creator.entitymodel.EntityDataSet parentSet)
	{
		this.parentDataSet = parentSet;
		this.hashCode = -1;

	}

	/**
	 * Copies only the two key ids; the linked beans are not carried over and stay null until
	 * updateRelations runs against the new set.
	 */
	public User_Workspaces(com.zoho.creator.entitymodel.EntityDataSet parentSet, User_Workspaces sourceObject)
	{
		this.parentDataSet = parentSet;
		this.hashCode = -1;

		this.userId = sourceObject.getUserId();
		this.spaceId = sourceObject.getSpaceId();
	}


	public Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet copySet)
	{
		return new User_Workspaces(copySet,this);
	}

	public String getTableNameInDataBase(){return "User_Workspaces";}

	public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	public void setParentDataSet(com.zoho.creator.entitymodel.EntityDataSet tableDataSet)
	{
		this.parentDataSet = tableDataSet;
	}

	/**
	 * Values go in the same order as pkColumns, userId then spaceId, so keys built elsewhere must
	 * use that order to match.
	 */
	public com.zoho.creator.entitymodel.EntityKey getPrimaryKey()
	{
		Object[] pkeyValues = {userId,spaceId};
		return new com.zoho.creator.entitymodel.EntityKey(pkeyValues);
	}

	/**
	 * Builds a row that carries only the two key columns, enough to identify the record but not to
	 * hold any other data.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("User_Workspaces");
		row.set("USER_ID",userId);
		row.set("SPACE_ID",spaceId);

		return row;
	}

	/**
	 * The two column conditions are joined with and, so a matching row must agree on both USER_ID
	 * and SPACE_ID.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		com.adventnet.ds.query.Criteria criteria = null;
		Predicate predicate[] = new Predicate[2];
		Column column;
		column = new Column("User_Workspaces", "USER_ID");
		criteria = new Criteria(column, userId, 0);
		column = new Column("User_Workspaces", "SPACE_ID");
		criteria = criteria.and(new Criteria(column, spaceId, 0));

		return criteria;
	}

	/**
	 * Bare column names, with no table prefix, in key order; isPrimaryKey matches against these
	 * strings exactly.
	 */
	private static String[] pkColumns = {"USER_ID","SPACE_ID",};
	/**
	 * Returns the shared static array itself, so a caller that changes its elements also changes
	 * what isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only if every name given is one of the key columns; for example ("USER_ID") and
	 * ("SPACE_ID","USER_ID") pass, while ("User_Workspaces.USER_ID") fails. An empty argument list
	 * returns true, since the loop never runs.
	 */
	public static boolean isPrimaryKey(String...qualifedColumnNames)
	{
		for(int i=0;i<qualifedColumnNames.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns,qualifedColumnNames[i]))
			{
				return false;
			}
		}
		return true;
	}

	private Long userId;
	private Long spaceId;
	/**
	 * Linked entities filled in by updateRelations; they are not serialized and are not part of
	 * equals or hashCode.
	 */
	private Zuids userIdBean;
	private Spaceids spaceIdBean;

	/**
	 * Returns null both for an unknown column name and for a known column whose value is unset, so
	 * callers cannot tell those two cases apart.
	 */
	public Object get(String columnName)
	{
		if("USER_ID".equals(columnName))
		{
			return getUserId();
		}
		else if("SPACE_ID".equals(columnName))
		{
			return getSpaceId();
		}
		return null;
	}

	public void setUserId (Long userId)
	{
		this.userId = userId;
	}

	public Long getUserId ()
	{
		return this.userId;
	}

	public void setSpaceId (Long spaceId)
	{
		this.spaceId = spaceId;
	}

	public Long getSpaceId ()
	{
		return this.spaceId;
	}

	public void setUserIdBean(Zuids userIdBean)
	{
		this.userIdBean = userIdBean;
	}

	public Zuids getUserIdBean()
	{
		return this.userIdBean;
	}

	public void setSpaceIdBean(Spaceids spaceIdBean)
	{
		this.spaceIdBean = spaceIdBean;
	}

	public Spaceids getSpaceIdBean()
	{
		return this.spaceIdBean;
	}


	/**
	 * Combines the two equality predicates with allPredicate, so an entity passes only when both
	 * ids match; a null argument is passed through to the predicate unchanged.
	 */
	public static Predicate getPKPredicate(Long userId,Long spaceId)
	{

		return PredicateUtils.allPredicate(new Predicate[]
		{userIdEqual(userId),
			spaceIdEqual(spaceId)});
	}


	/**
	 * A null row is ignored without error, but a row from another table throws. The cast to Long
	 * throws if a column holds some other type.
	 */
	public void update(Row row)throws DataAccessException,IllegalArgumentException
	{
		if(row==null)
		{
			return;
		}
		if(!(row.getOriginalTableName().equals(this.getTableNameInDataBase())))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// Both fields are overwritten, so a column missing from the row sets that id to whatever
		// row.get returns for it.
		this.setUserId((Long)row.get("USER_ID"));
		this.setSpaceId((Long)row.get("SPACE_ID"));

	}

	/**
	 * Columns are read by position: index 0 is USER_ID and index 1 is SPACE_ID, the same order as
	 * pkColumns.
	 */
	public void update(com.zoho.creator.entitymodel.EntityRow row)throws java.sql.SQLException
	{
		if(row==null)
		{
			return;
		}
		if(!(row.getTableName().equals(this.getTableNameInDataBase())))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// When some values are absent, only the present ones are copied, so a partial row keeps
		// the ids this object already had for the rest.
		if(row.allColumnValuesPresent())
		{
			this.setUserId((Long)row.get(0));
			this.setSpaceId((Long)row.get(1));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				this.setUserId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setSpaceId((Long)row.get(1));
			}
		}
	}

	/**
	 * Links each id to its entity in parentDataSet. If the target table's key is CREATOR_USER_ID,
	 * it does a direct key lookup; otherwise it searches with an equality predicate. A null id or
	 * a failed lookup leaves the current bean as it was.
	 */
	public void updateRelations()
	{
		com.zoho.creator.entitymodel.appcreator.Zuids userWorkspacesFkEntity = null;
		if(this.userId != null)
		{
			// Chooses the lookup path: a key lookup when CREATOR_USER_ID is the Zuids primary key,
			// or else a predicate search over the set.
			if(Zuids.isPrimaryKey("CREATOR_USER_ID"))
			{
				com.zoho.creator.entitymodel.EntityKey userWorkspacesFkkey = new com.zoho.creator.entitymodel.EntityKey(this.userId);
				userWorkspacesFkEntity = (com.zoho.creator.entitymodel.appcreator.Zuids)this.parentDataSet.getEntity("Zuids",userWorkspacesFkkey);
			}
			else
			{
				com.zoho.creator.entitymodel.BeanPredicate userWorkspacesFkPredicate = Zuids.creatorUserIdEqual(this.userId);
				userWorkspacesFkEntity = (com.zoho.creator.entitymodel.appcreator.Zuids)this.parentDataSet.getEntity(userWorkspacesFkPredicate);
			}
		}
		// Records the link under the "USER_ID" column name, so the parent data set can find this
		// entity from its linked Zuids entity.
		if(userWorkspacesFkEntity != null)
		{
			this.setUserIdBean(userWorkspacesFkEntity);
			this.parentDataSet.updateRelationIndex(userWorkspacesFkEntity,this, "USER_ID");
		}
		com.zoho.creator.entitymodel.appcreator.Spaceids userWorkspacesFk2Entity = null;
		if(this.spaceId != null)
		{
			// Same choice of lookup path for Spaceids, matching spaceId against that table's
			// CREATOR_USER_ID column, as getSpaceIdJoin also does.
			if(Spaceids.isPrimaryKey("CREATOR_USER_ID"))
			{
				com.zoho.creator.entitymodel.EntityKey userWorkspacesFk2key = new com.zoho.creator.entitymodel.EntityKey(this.spaceId);
				userWorkspacesFk2Entity = (com.zoho.creator.entitymodel.appcreator.Spaceids)this.parentDataSet.getEntity("Spaceids",userWorkspacesFk2key);
			}
			else
			{
				com.zoho.creator.entitymodel.BeanPredicate userWorkspacesFk2Predicate = Spaceids.creatorUserIdEqual(this.spaceId);
				userWorkspacesFk2Entity = (com.zoho.creator.entitymodel.appcreator.Spaceids)this.parentDataSet.getEntity(userWorkspacesFk2Predicate);
			}
		}
		if(userWorkspacesFk2Entity != null)
		{
			this.setSpaceIdBean(userWorkspacesFk2Entity);
			this.parentDataSet.updateRelationIndex(userWorkspacesFk2Entity,this, "SPACE_ID");
		}
	}

	/**
	 * Op codes match the BeanPredicate builders below: 0 equal, 1 not equal, 4 at least, 5
	 * greater, 6 at most, 7 less, 8 in, 9 not in. Ordering ops cast value to Long, and 8 and 9
	 * cast it to Collection, so a value of the wrong type throws ClassCastException.
	 */
	public boolean evaluate(String columnName,Object value,int op)
	{
		if("USER_ID".equals(columnName))
		{
			switch(op)
			{
				case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getUserId(),value);
				case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getUserId(),value);
				case 4:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getUserId(),(Long)value);
				case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getUserId(),(Long)value);
				case 6:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getUserId(),(Long)value);
				case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getUserId(),(Long)value);
				case 8:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getUserId(),(java.util.Collection)value);
				case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getUserId(),(java.util.Collection)value);
			}
		}
		else if("SPACE_ID".equals(columnName))
		{
			switch(op)
			{
				case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getSpaceId(),value);
				case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getSpaceId(),value);
				case 4:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getSpaceId(),(Long)value);
				case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getSpaceId(),(Long)value);
				case 6:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getSpaceId(),(Long)value);
				case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getSpaceId(),(Long)value);
				case 8:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getSpaceId(),(java.util.Collection)value);
				case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getSpaceId(),(java.util.Collection)value);
			}
		}
		// Reached for any other column name or for op codes with no case here, such as 2 and 3.
		return false;
	}


	/**
	 * Two objects are equal when each id is either equal in both or null in both; linked beans and
	 * the parent set are ignored.
	 */
	public boolean equals(Object obj)
	{
		if(obj==null)
		{
			return false;
		}
		if(this==obj)
		{
			return true;
		}
		if(!(obj instanceof User_Workspaces))
		{
			return false;
		}
		User_Workspaces passedObj = (User_Workspaces)obj;
		boolean isPassedUserIdNull  = passedObj.getUserId() == null;
		boolean isThisUserIdNull = userId == null;
		// Compares values only when both sides are non-null; if exactly one side is null, the else
		// branch returns false.
		if(!isPassedUserIdNull && !isThisUserIdNull )
		{
			if(!(passedObj.getUserId().equals(userId)))
			{
				return false;
			}
		}
		else if( isPassedUserIdNull != isThisUserIdNull)
		{
		 		return false;
		}
		boolean isPassedSpaceIdNull  = passedObj.getSpaceId() == null;
		boolean isThisSpaceIdNull = spaceId == null;
		if(!isPassedSpaceIdNull && !isThisSpaceIdNull )
		{
			if(!(passedObj.getSpaceId().equals(spaceId)))
			{
				return false;
			}
		}
		else if( isPassedSpaceIdNull != isThisSpaceIdNull)
		{
		 		return false;
		}

		return true;
	}

	/**
	 * Sum of the two ids' hashes, starting from the -1 sentinel and stored after the first call.
	 * For example, userId 10 and spaceId 20 give -1 + 10 + 20 = 29. If the sum comes out as
	 * exactly -1, it is recomputed on every call.
	 */
	public int hashCode()
	{
		int hash = hashCode;
		if(hash == -1)
		{

			if(userId != null)
			{
				hash += userId.hashCode();
			}
			if(spaceId != null)
			{
				hash += spaceId.hashCode();
			}
			hashCode = hash;
		}
		return hash;
	}

	/**
	 * Prints the table name and both ids, with null shown as "null"; for example,
	 * User_Workspaces={USER_ID=10,SPACE_ID=20}.
	 */
	public String toString()
	{
		String EQUAL = "=";
		String COMMA = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(EQUAL);
		sb.append("{");
		sb.append("USER_ID");
		sb.append(EQUAL);
		sb.append(this.getUserId());
		sb.append(COMMA);
		sb.append("SPACE_ID");
		sb.append(EQUAL);
		sb.append(this.getSpaceId());
		sb.append("}");
		return sb.toString();
	}

	// Each value is preceded by a marker byte: 112 for null, 115 for a present value
	public void writeExternal(ObjectOutput output) throws IOException
	{
		// Fields are written in the fixed order userId then spaceId, and readExternal must read
		// them back in that same order.
		if( userId == null )
		{
			output.writeByte(112);
		}
		else
		{
			output.writeByte(115);
			output.writeLong(userId);
		}
		if( spaceId == null )
		{
			output.writeByte(112);
		}
		else
		{
			output.writeByte(115);
			output.writeLong(spaceId);
		}
	}

	/**
	 * Any marker byte other than 112 is taken to mean a value follows. After a null marker, the
	 * field is left as it was, which is null on an object made by the no-argument constructor.
	 */
	public void readExternal(ObjectInput input) throws IOException,ClassNotFoundException
	{
		byte nullIdentifier;
		nullIdentifier = input.readByte();
		if(nullIdentifier != 112 )
		{
			userId = input.readLong();
		}
		nullIdentifier = input.readByte();
		if(nullIdentifier != 112 )
		{
			spaceId = input.readLong();
		}
	}

	/**
	 * Each builder below fixes the table and column and passes the op code that evaluate switches
	 * on, so both sides must use the same codes.
	 */
	public static BeanPredicate userIdEqual(Long userId)
	{
		return new  BeanPredicate("User_Workspaces", "USER_ID", userId, 0);
	}
	public static BeanPredicate userIdGreaterThanOrEqual(Long userId)
	{
		return new  BeanPredicate("User_Workspaces", "USER_ID", userId, 4);
	}
	public static BeanPredicate userIdGreaterThan(Long userId)
	{
		return new  BeanPredicate("User_Workspaces", "USER_ID", userId, 5);
	}
	public static BeanPredicate userIdIn(List<Long> userId)
	{
		return new  BeanPredicate("User_Workspaces", "USER_ID", userId, 8);
	}
	public static BeanPredicate userIdLessThanOrEqual(Long userId)
	{
		return new  BeanPredicate("User_Workspaces", "USER_ID", userId, 6);
	}
	public static BeanPredicate userIdLessThan(Long userId)
	{
		return new  BeanPredicate("User_Workspaces", "USER_ID", userId, 7);
	}
	public static BeanPredicate userIdNotEqual(Long userId)
	{
		return new  BeanPredicate("User_Workspaces", "USER_ID", userId, 1);
	}
	public static BeanPredicate userIdNotIn(List<Long> userId)
	{
		return new  BeanPredicate("User_Workspaces", "USER_ID", userId, 9);
	}
	public static BeanPredicate spaceIdEqual(Long spaceId)
	{
		return new  BeanPredicate("User_Workspaces", "SPACE_ID", spaceId, 0);
	}
	public static BeanPredicate spaceIdGreaterThanOrEqual(Long spaceId)
	{
		return new  BeanPredicate("User_Workspaces", "SPACE_ID", spaceId, 4);
	}
	public static BeanPredicate spaceIdGreaterThan(Long spaceId)
	{
		return new  BeanPredicate("User_Workspaces", "SPACE_ID", spaceId, 5);
	}
	public static BeanPredicate spaceIdIn(List<Long> spaceId)
	{
		return new  BeanPredicate("User_Workspaces", "SPACE_ID", spaceId, 8);
	}
	public static BeanPredicate spaceIdLessThanOrEqual(Long spaceId)
	{
		return new  BeanPredicate("User_Workspaces", "SPACE_ID", spaceId, 6);
	}
	public static BeanPredicate spaceIdLessThan(Long spaceId)
	{
		return new  BeanPredicate("User_Workspaces", "SPACE_ID", spaceId, 7);
	}
	public static BeanPredicate spaceIdNotEqual(Long spaceId)
	{
		return new  BeanPredicate("User_Workspaces", "SPACE_ID", spaceId, 1);
	}
	public static BeanPredicate spaceIdNotIn(List<Long> spaceId)
	{
		return new  BeanPredicate("User_Workspaces", "SPACE_ID", spaceId, 9);
	}

	/**
	 * Zuids is the base table, and its CREATOR_USER_ID is matched to this table's USER_ID; the
	 * reversed form swaps which table is base.
	 */
	public static Join getUserIdJoin(int joinType)
	{
		String baseColumns[]={"CREATOR_USER_ID"};
		String refColumns[]={"USER_ID"};
		Join join = new Join("Zuids","User_Workspaces",baseColumns,refColumns,joinType);
		return join;
	}
	public static Join getReversedUserIdJoin(int joinType)
	{
		String baseColumns[]={"USER_ID"};
		String refColumns[]={"CREATOR_USER_ID"};
		Join join = new Join("User_Workspaces","Zuids",baseColumns,refColumns,joinType);
		return join;
	}
	public static Join getUserIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String baseColumns[]={"CREATOR_USER_ID"};
		String refColumns[]={"USER_ID"};
		// A null or empty alias falls back to the plain table name, so callers can alias just one
		// side of the join.
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Zuids") : new Table("Zuids",baseTableAlias));
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty() ? new Table("User_Workspaces") : new Table("User_Workspaces",refTableAlias));
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}

	public static Join getReversedUserIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String baseColumns[]={"USER_ID"};
		String refColumns[]={"CREATOR_USER_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty() ? new Table("Zuids") : new Table("Zuids",refTableAlias));
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("User_Workspaces") : new Table("User_Workspaces",baseTableAlias));
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
	/**
	 * Spaceids is joined on its CREATOR_USER_ID column against this table's SPACE_ID, the same
	 * column pairing that updateRelations uses.
	 */
	public static Join getSpaceIdJoin(int joinType)
	{
		String baseColumns[]={"CREATOR_USER_ID"};
		String refColumns[]={"SPACE_ID"};
		Join join = new Join("Spaceids","User_Workspaces",baseColumns,refColumns,joinType);
		return join;
	}
	public static Join getReversedSpaceIdJoin(int joinType)
	{
		String baseColumns[]={"SPACE_ID"};
		String refColumns[]={"CREATOR_USER_ID"};
		Join join = new Join("User_Workspaces","Spaceids",baseColumns,refColumns,joinType);
		return join;
	}
	public static Join getSpaceIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String baseColumns[]={"CREATOR_USER_ID"};
		String refColumns[]={"SPACE_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Spaceids") : new Table("Spaceids",baseTableAlias));
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty() ? new Table("User_Workspaces") : new Table("User_Workspaces",refTableAlias));
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 * The alias arguments go with the roles, not the table names: baseTableAlias applies to
	 * User_Workspaces here and refTableAlias to Spaceids.
	 */
	public static Join getReversedSpaceIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String baseColumns[]={"SPACE_ID"};
		String refColumns[]={"CREATOR_USER_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty() ? new Table("Spaceids") : new Table("Spaceids",refTableAlias));
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("User_Workspaces") : new Table("User_Workspaces",baseTableAlias));
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}


}
