/*
 * Holds one row of the Edit_Mode_User table as seven nullable Long columns, with applicationId and
 * userId together forming the composite key. Values come in through update(Row) or
 * update(EntityRow), or through the setters. updateRelations then looks up the linked MyUsers and
 * WebApplication entities in the owning EntityDataSet and records each link there. The static
 * BeanPredicate factories pack a column name, a value and an operator code, and evaluate applies
 * that same code to one instance. The Join builders describe the four foreign-key links for
 * queries, and writeExternal/readExternal give a compact binary form built on marker bytes.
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
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Identity is the pair (applicationId, userId): equals, hashCode, getPrimaryKey, getRowWithPK,
 * getPrimaryKeyCriteria and getPKPredicate use only these two columns. PERMISSIONS, the creator
 * and modifier ids and the two datetime columns never take part in identity.
 */
public class Edit_Mode_User implements Entity ,  Externalizable
{
	/**
	 * Java serialization compares this value when reading a stream, so changing it makes streams
	 * written with the old value fail to deserialize.
	 */
	static final long serialVersionUID =1589955974; 
	/**
	 * Cached result of hashCode(); -1 marks "not computed yet", and every constructor sets it to
	 * -1 so each new instance starts uncomputed.
	 */
	private int hashCode = -1;

	/**
	 * Data set this entity belongs to; updateRelations resolves foreign keys through it and
	 * registers relation links in it.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable needs a public no-arg constructor; readExternal then fills the column fields,
	 * and parentDataSet stays null until setParentDataSet is called.
	 */
	public Edit_Mode_User()
	{
		hashCode = -1;
	}

	public Edit_Mode_User(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the seven column values from the source; the four relation beans stay null, so
	 * the copy needs its own updateRelations call against the new data set. The Long references
	 * are shared, which is harmless because Long is immutable.
	 */
	public Edit_Mode_User(EntityDataSet parentDataSet, Edit_Mode_User edit_Mode_User)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.applicationId = edit_Mode_User.getApplicationId();
		this.userId = edit_Mode_User.getUserId();
		this.permissions = edit_Mode_User.getPermissions();
		this.createdBy = edit_Mode_User.getCreatedBy();
		this.modifiedBy = edit_Mode_User.getModifiedBy();
		this.createdDatetime = edit_Mode_User.getCreatedDatetime();
		this.modifiedDatetime = edit_Mode_User.getModifiedDatetime();
	}

	/**
	 * Produces a detached copy tied to the given data set; see the copy constructor for which
	 * fields carry over.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Edit_Mode_User(parentDataSet, this);
	}
    
	public String getTableNameInDataBase()
	{
		return "Edit_Mode_User";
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
	 * Key values are placed in the same order as pkColumns, application id first and then user id,
	 * so an EntityKey built elsewhere must use that order to match.
	 */
	public EntityKey getPrimaryKey()
	{
		Object[] pkValues = new Object[2];
		pkValues[0] = applicationId;
		pkValues[1] = userId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValues);
	}

	/**
	 * Only the two key columns are set on the returned row, which is enough to identify it but
	 * carries none of the other five values.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("Edit_Mode_User");
		row.set("APPLICATION_ID",applicationId);
		row.set("USER_ID",userId);
		return row;
	}

	/**
	 * Builds one condition per key column and joins them with and, so a row matches only when both
	 * APPLICATION_ID and USER_ID match; a null key field is passed into its condition unchanged.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column APPLICATION_IDColumn = new Column("Edit_Mode_User","APPLICATION_ID");
		pkCriteria = new Criteria(APPLICATION_IDColumn,applicationId,0);
		Column USER_IDColumn = new Column("Edit_Mode_User","USER_ID");
		pkCriteria = pkCriteria.and(new Criteria(USER_IDColumn,userId,0));
		return pkCriteria;
	}


	/**
	 * Column order here matches getPrimaryKey and getRowWithPK; isPrimaryKey searches this array.
	 */
	private static String[] pkColumns = {	
										"APPLICATION_ID",
										"USER_ID" }; 



	/**
	 * The seven column values, in the order the EntityRow indexes 0 to 6 use in update(EntityRow)
	 * and the order writeExternal writes them.
	 */
	private Long applicationId;
	private Long userId;
	private Long permissions;
	private Long createdBy;
	private Long modifiedBy;
	private Long createdDatetime;
	private Long modifiedDatetime;

	/**
	 * Resolved foreign-key targets, filled by updateRelations or the setters. userIdBean,
	 * createdByBean and modifiedByBean all point to MyUsers rows.
	 */
	private MyUsers userIdBean;
	private WebApplication applicationIdBean;
	private MyUsers createdByBean;
	private MyUsers modifiedByBean;

	/**
	 * Returns the shared static array itself, not a copy, so a caller that writes into it also
	 * changes what isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	} 

	/**
	 * Returns true only when every given name is a key column. For example, ("USER_ID") gives true
	 * and ("USER_ID","PERMISSIONS") gives false. Because one key column is enough, ("USER_ID")
	 * alone still passes, and a call with no arguments returns true since the loop never runs.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for (int i = 0; i < keys.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Column lookup by database name; the literal is on the left of equals, so a null or unknown
	 * name falls through every branch and returns null.
	 */
	public Object get(String columnName)
	{
		if("APPLICATION_ID".equals(columnName))
		{
			return this.getApplicationId();
		}
		if("USER_ID".equals(columnName))
		{
			return this.getUserId();
		}
		if("PERMISSIONS".equals(columnName))
		{
			return this.getPermissions();
		}
		if("CREATED_BY".equals(columnName))
		{
			return this.getCreatedBy();
		}
		if("MODIFIED_BY".equals(columnName))
		{
			return this.getModifiedBy();
		}
		if("CREATED_DATETIME".equals(columnName))
		{
			return this.getCreatedDatetime();
		}
		if("MODIFIED_DATETIME".equals(columnName))
		{
			return this.getModifiedDatetime();
		}
		return null;
	}


	/**
	 * Setters do not reset the cached hashCode, so changing a key field after hashCode() has run
	 * leaves the old hash in place.
	 */
	public void setApplicationId(  Long applicationId  )
	{
		this.applicationId = applicationId;
	}
	public Long getApplicationId(  )
	{
		return this.applicationId;
	} 


	public void setUserId(  Long userId  )
	{
		this.userId = userId;
	}
	public Long getUserId(  )
	{
		return this.userId;
	} 


	public void setPermissions(  Long permissions  )
	{
		this.permissions = permissions;
	}
	public Long getPermissions(  )
	{
		return this.permissions;
	} 


	public void setCreatedBy(  Long createdBy  )
	{
		this.createdBy = createdBy;
	}
	public Long getCreatedBy(  )
	{
		return this.createdBy;
	} 


	public void setModifiedBy(  Long modifiedBy  )
	{
		this.modifiedBy = modifiedBy;
	}
	public Long getModifiedBy(  )
	{
		return this.modifiedBy;
	} 


	public void setCreatedDatetime(  Long createdDatetime  )
	{
		this.createdDatetime = createdDatetime;
	}
	public Long getCreatedDatetime(  )
	{
		return this.createdDatetime;
	} 


	public void setModifiedDatetime(  Long modifiedDatetime  )
	{
		this.modifiedDatetime = modifiedDatetime;
	}
	public Long getModifiedDatetime(  )
	{
		return this.modifiedDatetime;
	} 


	/**
	 * Relation setters only store the reference; they do not touch the data set's relation index
	 * the way updateRelations does.
	 */
	public void setUserIdBean(MyUsers userIdBean)
	{
		this.userIdBean = userIdBean;
	}

	public MyUsers getUserIdBean()
	{
		return this.userIdBean;
	}

	public void setApplicationIdBean(WebApplication applicationIdBean)
	{
		this.applicationIdBean = applicationIdBean;
	}

	public WebApplication getApplicationIdBean()
	{
		return this.applicationIdBean;
	}

	public void setCreatedByBean(MyUsers createdByBean)
	{
		this.createdByBean = createdByBean;
	}

	public MyUsers getCreatedByBean()
	{
		return this.createdByBean;
	}

	public void setModifiedByBean(MyUsers modifiedByBean)
	{
		this.modifiedByBean = modifiedByBean;
	}

	public MyUsers getModifiedByBean()
	{
		return this.modifiedByBean;
	}

	/**
	 * Combines the two equality predicates with allPredicate, so an object passes only if both its
	 * application id and its user id match.
	 */
	public  static Predicate getPKPredicate(Long applicationId,Long userId)
	{
		 return PredicateUtils.allPredicate(new Predicate[]{applicationIdEqual(applicationId),userIdEqual(userId)});
	}


	/**
	 * A null row is ignored, leaving every field as it was.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}

		// Comparison uses the row's original table name, so a row whose table name differs from
		// "Edit_Mode_User" is rejected before any field changes.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// Every column is copied, and each value must be a Long or the cast throws
		// ClassCastException. An exception on a later column leaves the earlier columns already
		// overwritten.
		setApplicationId((Long)row.get("APPLICATION_ID"));
		setUserId((Long)row.get("USER_ID"));
		setPermissions((Long)row.get("PERMISSIONS"));
		setCreatedBy((Long)row.get("CREATED_BY"));
		setModifiedBy((Long)row.get("MODIFIED_BY"));
		setCreatedDatetime((Long)row.get("CREATED_DATETIME"));
		setModifiedDatetime((Long)row.get("MODIFIED_DATETIME"));
	}

	/**
	 * Reads columns by position, 0 to 6 in field order. A null row is skipped, and a mismatched
	 * table name throws before any field is set.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row!= null)
		{	
			if(!row.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}

			// When the row has every column, all seven are copied without checking each one.
			if(row.allColumnValuesPresent())
			{
				setApplicationId( (Long)row.get(0)  );
				setUserId( (Long)row.get(1)  );
				setPermissions( (Long)row.get(2)  );
				setCreatedBy( (Long)row.get(3)  );
				setModifiedBy( (Long)row.get(4)  );
				setCreatedDatetime( (Long)row.get(5)  );
				setModifiedDatetime( (Long)row.get(6)  );
			}
			else
			{
				// For a partial row, only the columns it carries are overwritten; for example, a
				// row holding just indexes 0 and 2 updates applicationId and permissions and keeps
				// the other five values.
				if(row.isColumnValuePresent(0))
				{
					setApplicationId( (Long)row.get(0)  );
				}
				if(row.isColumnValuePresent(1))
				{
					setUserId( (Long)row.get(1)  );
				}
				if(row.isColumnValuePresent(2))
				{
					setPermissions( (Long)row.get(2)  );
				}
				if(row.isColumnValuePresent(3))
				{
					setCreatedBy( (Long)row.get(3)  );
				}
				if(row.isColumnValuePresent(4))
				{
					setModifiedBy( (Long)row.get(4)  );
				}
				if(row.isColumnValuePresent(5))
				{
					setCreatedDatetime( (Long)row.get(5)  );
				}
				if(row.isColumnValuePresent(6))
				{
					setModifiedDatetime( (Long)row.get(6)  );
				}
			}
		}
	}

	/**
	 * Resolves each non-null foreign key to an entity in parentDataSet, stores it in the matching
	 * bean field and records the link under the column name. parentDataSet must be set before this
	 * runs if any of the four keys is non-null, or the lookup throws NullPointerException.
	 */
	public void updateRelations()
	{
		MyUsers editModeUserFkEntity = null;
		if(userId != null)
		{
			// When USER_ID is the key of MyUsers, a direct key lookup is used; otherwise the data
			// set is searched with a USER_ID equality predicate.
			if(MyUsers.isPrimaryKey("USER_ID"))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(userId);
				editModeUserFkEntity = (MyUsers)parentDataSet.getEntity("MyUsers",key);
			}
			else
			{
				BeanPredicate editModeUserFkPredicate = MyUsers.userIdEqual(userId);
				editModeUserFkEntity = (MyUsers)parentDataSet.getEntity(editModeUserFkPredicate);
			}
		}

		// If no entity is found, the bean field keeps whatever it held before, so a stale link is
		// not cleared here.
		if(editModeUserFkEntity != null)
		{
			this.setUserIdBean(editModeUserFkEntity);
			parentDataSet.updateRelationIndex(editModeUserFkEntity,this,"USER_ID");
		}
		// The same lookup pattern is used for APPLICATION_ID against WebApplication.
		WebApplication editModeUserFk1Entity = null;
		if(applicationId != null)
		{
			if(WebApplication.isPrimaryKey("APPLICATION_ID"))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(applicationId);
				editModeUserFk1Entity = (WebApplication)parentDataSet.getEntity("WebApplication",key);
			}
			else
			{
				BeanPredicate editModeUserFk1Predicate = WebApplication.applicationIdEqual(applicationId);
				editModeUserFk1Entity = (WebApplication)parentDataSet.getEntity(editModeUserFk1Predicate);
			}
		}

		if(editModeUserFk1Entity != null)
		{
			this.setApplicationIdBean(editModeUserFk1Entity);
			parentDataSet.updateRelationIndex(editModeUserFk1Entity,this,"APPLICATION_ID");
		}
		// createdBy and modifiedBy are user ids too, so they are looked up in MyUsers by USER_ID,
		// and each link is indexed under its own column name.
		MyUsers editModeUserFk2Entity = null;
		if(createdBy != null)
		{
			if(MyUsers.isPrimaryKey("USER_ID"))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(createdBy);
				editModeUserFk2Entity = (MyUsers)parentDataSet.getEntity("MyUsers",key);
			}
			else
			{
				BeanPredicate editModeUserFk2Predicate = MyUsers.userIdEqual(createdBy);
				editModeUserFk2Entity = (MyUsers)parentDataSet.getEntity(editModeUserFk2Predicate);
			}
		}

		if(editModeUserFk2Entity != null)
		{
			this.setCreatedByBean(editModeUserFk2Entity);
			parentDataSet.updateRelationIndex(editModeUserFk2Entity,this,"CREATED_BY");
		}
		MyUsers editModeUserFk3Entity = null;
		if(modifiedBy != null)
		{
			if(MyUsers.isPrimaryKey("USER_ID"))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(modifiedBy);
				editModeUserFk3Entity = (MyUsers)parentDataSet.getEntity("MyUsers",key);
			}
			else
			{
				BeanPredicate editModeUserFk3Predicate = MyUsers.userIdEqual(modifiedBy);
				editModeUserFk3Entity = (MyUsers)parentDataSet.getEntity(editModeUserFk3Predicate);
			}
		}

		if(editModeUserFk3Entity != null)
		{
			this.setModifiedByBean(editModeUserFk3Entity);
			parentDataSet.updateRelationIndex(editModeUserFk3Entity,this,"MODIFIED_BY");
		}
	}
	
	/**
	 * Applies operator code expressionId to one column of this object: 0 equal, 1 not equal, 4
	 * greater-or-equal, 5 greater, 6 less-or-equal, 7 less, 8 in, 9 not in. These are the same
	 * codes the static factories below put into BeanPredicate.
	 */
	public boolean evaluate(String columnName,Object value, int expressionId)
	{
		if("APPLICATION_ID".equals(columnName))
		{
			switch(expressionId)
			{
				case 0:
					// Equality codes pass the value uncast, while the ordering codes cast it to
					// Long and the in/not-in codes cast it to Collection. A value of another type
					// therefore throws ClassCastException only for codes 4 to 9.
					return BeanPredicateUtil.equal(this.getApplicationId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getApplicationId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getApplicationId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getApplicationId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getApplicationId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getApplicationId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getApplicationId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getApplicationId(),(Collection)value);
			}
		}
		else if("USER_ID".equals(columnName))
		{
			switch(expressionId)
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
		else if("PERMISSIONS".equals(columnName))
		{
			switch(expressionId)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getPermissions(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getPermissions(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getPermissions(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getPermissions(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getPermissions(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getPermissions(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getPermissions(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getPermissions(),(Collection)value);
			}
		}
		else if("CREATED_BY".equals(columnName))
		{
			switch(expressionId)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getCreatedBy(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getCreatedBy(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedBy(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getCreatedBy(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getCreatedBy(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getCreatedBy(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getCreatedBy(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getCreatedBy(),(Collection)value);
			}
		}
		else if("MODIFIED_BY".equals(columnName))
		{
			switch(expressionId)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getModifiedBy(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getModifiedBy(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedBy(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getModifiedBy(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getModifiedBy(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getModifiedBy(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getModifiedBy(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getModifiedBy(),(Collection)value);
			}
		}
		else if("CREATED_DATETIME".equals(columnName))
		{
			switch(expressionId)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getCreatedDatetime(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getCreatedDatetime(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedDatetime(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getCreatedDatetime(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getCreatedDatetime(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getCreatedDatetime(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getCreatedDatetime(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getCreatedDatetime(),(Collection)value);
			}
		}
		else if("MODIFIED_DATETIME".equals(columnName))
		{
			switch(expressionId)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getModifiedDatetime(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getModifiedDatetime(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedDatetime(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getModifiedDatetime(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getModifiedDatetime(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getModifiedDatetime(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getModifiedDatetime(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getModifiedDatetime(),(Collection)value);
			}
		}

		// Reached for an unknown column name, or for any code without a case (2, 3 or anything
		// above 9) because the switches have no default; the result is false.
		return false;
	}

	/**
	 * Two instances are equal when both key columns match, treating null as equal only to null.
	 * Non-key columns, the parent data set and the relation beans are ignored.
	 */
	public boolean equals(Object object)
	{
		if (object == null)
		{
			return false;
		}
		if (this ==object)
		{
			return true;
		}
		if (object instanceof Edit_Mode_User)
		{
			Edit_Mode_User passedEdit_Mode_User = (Edit_Mode_User)object;
			boolean isPassedApplicationIdNull = passedEdit_Mode_User.getApplicationId()==null;
			boolean isThisApplicationIdNull   = this.applicationId==null;
			// Both non-null compares values, and exactly one null means not equal; both null falls
			// through as a match.
			if(!isPassedApplicationIdNull && !isThisApplicationIdNull)
			{
				if(!passedEdit_Mode_User.getApplicationId().equals(this.applicationId))
				{
					return false;
				}
			} 
			else if(isPassedApplicationIdNull != isThisApplicationIdNull)
			{
				return false;
			}
			boolean isPassedUserIdNull = passedEdit_Mode_User.getUserId()==null;
			boolean isThisUserIdNull   = this.userId==null;
			if(!isPassedUserIdNull && !isThisUserIdNull)
			{
				if(!passedEdit_Mode_User.getUserId().equals(this.userId))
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
		else
		{
			return false;
		}
	}

	/**
	 * Sum of the key hashes, starting from -1. For example, applicationId 5 and userId 7 give -1 +
	 * 5 + 7 = 11, since a Long within int range hashes to its own value.
	 */
	public int hashCode()
	{
		// The sum is computed once and then reused; when both keys are null it stays -1, so the
		// check re-runs and adds nothing each time.
		if(this.hashCode == -1)
		{	
			if(this.applicationId!= null){
				this.hashCode+=	this.applicationId.hashCode();
			}

			if(this.userId!= null){
				this.hashCode+=	this.userId.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * Produces text such as Edit_Mode_User={APPLICATION_ID=5,USER_ID=7,PERMISSIONS=null,...},
	 * where a null field prints as null and every column except the last is followed by a comma.
	 */
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		String equal = "=";
		String comma = ",";
		builder.append(this.getTableNameInDataBase()).append(equal).append("{");
		builder.append("APPLICATION_ID").append(equal).append(this.getApplicationId()).append(comma);
		builder.append("USER_ID").append(equal).append(this.getUserId()).append(comma);
		builder.append("PERMISSIONS").append(equal).append(this.getPermissions()).append(comma);
		builder.append("CREATED_BY").append(equal).append(this.getCreatedBy()).append(comma);
		builder.append("MODIFIED_BY").append(equal).append(this.getModifiedBy()).append(comma);
		builder.append("CREATED_DATETIME").append(equal).append(this.getCreatedDatetime()).append(comma);
		builder.append("MODIFIED_DATETIME").append(equal).append(this.getModifiedDatetime());
		builder.append("}");
		return builder.toString();
	}

	/**
	 * Fields are written in declaration order, and readExternal must read them in exactly that
	 * order. A present value costs 9 bytes (a marker plus a long), so a row with all seven present
	 * takes 63 bytes and an all-null row takes 7.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// each field is preceded by a marker: 'p' for null, 's' when a value follows
		if(applicationId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(applicationId.longValue());
		}

		if(userId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(userId.longValue());
		}

		if(permissions == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(permissions.longValue());
		}

		if(createdBy == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(createdBy.longValue());
		}

		if(modifiedBy == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(modifiedBy.longValue());
		}

		if(createdDatetime == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(createdDatetime.longValue());
		}

		if(modifiedDatetime == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(modifiedDatetime.longValue());
		}

	}

	/**
	 * Reads the same seven markers in the same order. Any marker other than 'p' is taken to mean a
	 * long follows, and a 'p' leaves the field untouched, so it stays null on an instance made
	 * with the no-arg constructor.
	 */
	public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException 
	{
		if(in.readByte() != 'p')
		{
			applicationId = in.readLong();
		}

		if(in.readByte() != 'p')
		{
			userId = in.readLong();
		}

		if(in.readByte() != 'p')
		{
			permissions = in.readLong();
		}

		if(in.readByte() != 'p')
		{
			createdBy = in.readLong();
		}

		if(in.readByte() != 'p')
		{
			modifiedBy = in.readLong();
		}

		if(in.readByte() != 'p')
		{
			createdDatetime = in.readLong();
		}

		if(in.readByte() != 'p')
		{
			modifiedDatetime = in.readLong();
		}

	}

	/**
	 * The factories below differ only in column name and operator code; evaluate maps each code to
	 * its comparison.
	 */
	public static BeanPredicate applicationIdEqual(Long applicationId) 
	{
		return new BeanPredicate("Edit_Mode_User","APPLICATION_ID",applicationId,0);
	} 

	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId) 
	{
		return new BeanPredicate("Edit_Mode_User","APPLICATION_ID",applicationId,4);
	} 

	public static BeanPredicate applicationIdGreaterThan(Long applicationId) 
	{
		return new BeanPredicate("Edit_Mode_User","APPLICATION_ID",applicationId,5);
	} 

	/**
	 * The In and NotIn variants take a list, which evaluate reads as a Collection for codes 8 and
	 * 9.
	 */
	public static BeanPredicate applicationIdIn(List<Long> applicationId) 
	{
		return new BeanPredicate("Edit_Mode_User","APPLICATION_ID",applicationId,8);
	} 

	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId) 
	{
		return new BeanPredicate("Edit_Mode_User","APPLICATION_ID",applicationId,6);
	} 

	public static BeanPredicate applicationIdLessThan(Long applicationId) 
	{
		return new BeanPredicate("Edit_Mode_User","APPLICATION_ID",applicationId,7);
	} 

	public static BeanPredicate applicationIdNotEqual(Long applicationId) 
	{
		return new BeanPredicate("Edit_Mode_User","APPLICATION_ID",applicationId,1);
	} 

	public static BeanPredicate applicationIdNotIn(List<Long> applicationId) 
	{
		return new BeanPredicate("Edit_Mode_User","APPLICATION_ID",applicationId,9);
	} 

	/**
	 * The USER_ID factories use the same code table as APPLICATION_ID.
	 */
	public static BeanPredicate userIdEqual(Long userId) 
	{
		return new BeanPredicate("Edit_Mode_User","USER_ID",userId,0);
	} 

	public static BeanPredicate userIdGreaterThanOrEqual(Long userId) 
	{
		return new BeanPredicate("Edit_Mode_User","USER_ID",userId,4);
	} 

	public static BeanPredicate userIdGreaterThan(Long userId) 
	{
		return new BeanPredicate("Edit_Mode_User","USER_ID",userId,5);
	} 

	public static BeanPredicate userIdIn(List<Long> userId) 
	{
		return new BeanPredicate("Edit_Mode_User","USER_ID",userId,8);
	} 

	public static BeanPredicate userIdLessThanOrEqual(Long userId) 
	{
		return new BeanPredicate("Edit_Mode_User","USER_ID",userId,6);
	} 

	public static BeanPredicate userIdLessThan(Long userId) 
	{
		return new BeanPredicate("Edit_Mode_User","USER_ID",userId,7);
	} 

	public static BeanPredicate userIdNotEqual(Long userId) 
	{
		return new BeanPredicate("Edit_Mode_User","USER_ID",userId,1);
	} 

	public static BeanPredicate userIdNotIn(List<Long> userId) 
	{
		return new BeanPredicate("Edit_Mode_User","USER_ID",userId,9);
	} 

	/**
	 * The PERMISSIONS factories are matched by the PERMISSIONS branch of evaluate.
	 */
	public static BeanPredicate permissionsEqual(Long permissions) 
	{
		return new BeanPredicate("Edit_Mode_User","PERMISSIONS",permissions,0);
	} 

	public static BeanPredicate permissionsGreaterThanOrEqual(Long permissions) 
	{
		return new BeanPredicate("Edit_Mode_User","PERMISSIONS",permissions,4);
	} 

	public static BeanPredicate permissionsGreaterThan(Long permissions) 
	{
		return new BeanPredicate("Edit_Mode_User","PERMISSIONS",permissions,5);
	} 

	public static BeanPredicate permissionsIn(List<Long> permissions) 
	{
		return new BeanPredicate("Edit_Mode_User","PERMISSIONS",permissions,8);
	} 

	public static BeanPredicate permissionsLessThanOrEqual(Long permissions) 
	{
		return new BeanPredicate("Edit_Mode_User","PERMISSIONS",permissions,6);
	} 

	public static BeanPredicate permissionsLessThan(Long permissions) 
	{
		return new BeanPredicate("Edit_Mode_User","PERMISSIONS",permissions,7);
	} 

	public static BeanPredicate permissionsNotEqual(Long permissions) 
	{
		return new BeanPredicate("Edit_Mode_User","PERMISSIONS",permissions,1);
	} 

	public static BeanPredicate permissionsNotIn(List<Long> permissions) 
	{
		return new BeanPredicate("Edit_Mode_User","PERMISSIONS",permissions,9);
	} 

	/**
	 * The CREATED_BY factories compare the stored creator user id, not the linked MyUsers bean.
	 */
	public static BeanPredicate createdByEqual(Long createdBy) 
	{
		return new BeanPredicate("Edit_Mode_User","CREATED_BY",createdBy,0);
	} 

	public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy) 
	{
		return new BeanPredicate("Edit_Mode_User","CREATED_BY",createdBy,4);
	} 

	public static BeanPredicate createdByGreaterThan(Long createdBy) 
	{
		return new BeanPredicate("Edit_Mode_User","CREATED_BY",createdBy,5);
	} 

	public static BeanPredicate createdByIn(List<Long> createdBy) 
	{
		return new BeanPredicate("Edit_Mode_User","CREATED_BY",createdBy,8);
	} 

	public static BeanPredicate createdByLessThanOrEqual(Long createdBy) 
	{
		return new BeanPredicate("Edit_Mode_User","CREATED_BY",createdBy,6);
	} 

	public static BeanPredicate createdByLessThan(Long createdBy) 
	{
		return new BeanPredicate("Edit_Mode_User","CREATED_BY",createdBy,7);
	} 

	public static BeanPredicate createdByNotEqual(Long createdBy) 
	{
		return new BeanPredicate("Edit_Mode_User","CREATED_BY",createdBy,1);
	} 

	public static BeanPredicate createdByNotIn(List<Long> createdBy) 
	{
		return new BeanPredicate("Edit_Mode_User","CREATED_BY",createdBy,9);
	} 

	/**
	 * The MODIFIED_BY factories compare the stored modifier user id in the same way.
	 */
	public static BeanPredicate modifiedByEqual(Long modifiedBy) 
	{
		return new BeanPredicate("Edit_Mode_User","MODIFIED_BY",modifiedBy,0);
	} 

	public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy) 
	{
		return new BeanPredicate("Edit_Mode_User","MODIFIED_BY",modifiedBy,4);
	} 

	public static BeanPredicate modifiedByGreaterThan(Long modifiedBy) 
	{
		return new BeanPredicate("Edit_Mode_User","MODIFIED_BY",modifiedBy,5);
	} 

	public static BeanPredicate modifiedByIn(List<Long> modifiedBy) 
	{
		return new BeanPredicate("Edit_Mode_User","MODIFIED_BY",modifiedBy,8);
	} 

	public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy) 
	{
		return new BeanPredicate("Edit_Mode_User","MODIFIED_BY",modifiedBy,6);
	} 

	public static BeanPredicate modifiedByLessThan(Long modifiedBy) 
	{
		return new BeanPredicate("Edit_Mode_User","MODIFIED_BY",modifiedBy,7);
	} 

	public static BeanPredicate modifiedByNotEqual(Long modifiedBy) 
	{
		return new BeanPredicate("Edit_Mode_User","MODIFIED_BY",modifiedBy,1);
	} 

	public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy) 
	{
		return new BeanPredicate("Edit_Mode_User","MODIFIED_BY",modifiedBy,9);
	} 

	/**
	 * The CREATED_DATETIME factories compare the stored Long value directly, so callers must pass
	 * a value in the same form the column holds.
	 */
	public static BeanPredicate createdDatetimeEqual(Long createdDatetime) 
	{
		return new BeanPredicate("Edit_Mode_User","CREATED_DATETIME",createdDatetime,0);
	} 

	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime) 
	{
		return new BeanPredicate("Edit_Mode_User","CREATED_DATETIME",createdDatetime,4);
	} 

	public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime) 
	{
		return new BeanPredicate("Edit_Mode_User","CREATED_DATETIME",createdDatetime,5);
	} 

	public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime) 
	{
		return new BeanPredicate("Edit_Mode_User","CREATED_DATETIME",createdDatetime,8);
	} 

	public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime) 
	{
		return new BeanPredicate("Edit_Mode_User","CREATED_DATETIME",createdDatetime,6);
	} 

	public static BeanPredicate createdDatetimeLessThan(Long createdDatetime) 
	{
		return new BeanPredicate("Edit_Mode_User","CREATED_DATETIME",createdDatetime,7);
	} 

	public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime) 
	{
		return new BeanPredicate("Edit_Mode_User","CREATED_DATETIME",createdDatetime,1);
	} 

	public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime) 
	{
		return new BeanPredicate("Edit_Mode_User","CREATED_DATETIME",createdDatetime,9);
	} 

	/**
	 * The MODIFIED_DATETIME factories follow the same rule as CREATED_DATETIME.
	 */
	public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime) 
	{
		return new BeanPredicate("Edit_Mode_User","MODIFIED_DATETIME",modifiedDatetime,0);
	} 

	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime) 
	{
		return new BeanPredicate("Edit_Mode_User","MODIFIED_DATETIME",modifiedDatetime,4);
	} 

	public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime) 
	{
		return new BeanPredicate("Edit_Mode_User","MODIFIED_DATETIME",modifiedDatetime,5);
	} 

	public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime) 
	{
		return new BeanPredicate("Edit_Mode_User","MODIFIED_DATETIME",modifiedDatetime,8);
	} 

	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime) 
	{
		return new BeanPredicate("Edit_Mode_User","MODIFIED_DATETIME",modifiedDatetime,6);
	} 

	public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime) 
	{
		return new BeanPredicate("Edit_Mode_User","MODIFIED_DATETIME",modifiedDatetime,7);
	} 

	public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime) 
	{
		return new BeanPredicate("Edit_Mode_User","MODIFIED_DATETIME",modifiedDatetime,1);
	} 

	public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime) 
	{
		return new BeanPredicate("Edit_Mode_User","MODIFIED_DATETIME",modifiedDatetime,9);
	} 


	/**
	 * Joins MyUsers as the base table to Edit_Mode_User as the referenced table on MyUsers.USER_ID
	 * = Edit_Mode_User.USER_ID; joinType is passed through to Join unchanged.
	 */
	public static Join getUserIdJoin( int joinType)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"USER_ID"};
		return new Join("MyUsers","Edit_Mode_User",baseColumns,refColumns,joinType);
	}

	/**
	 * Same column pair as getUserIdJoin with the tables swapped, so Edit_Mode_User is the base
	 * side.
	 */
	public static Join getReversedUserIdJoin( int joinType)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"USER_ID"};
		return new Join("Edit_Mode_User","MyUsers",baseColumns,refColumns,joinType);
	}

	/**
	 * A null or empty alias falls back to the plain table name; baseTableAlias applies to MyUsers
	 * and refTableAlias to Edit_Mode_User.
	 */
	public static Join getUserIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"USER_ID"};
		Table baseTable = (baseTableAlias!= null && !baseTableAlias.isEmpty()) ? new Table("MyUsers",baseTableAlias) : new Table("MyUsers");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Edit_Mode_User",refTableAlias) : new Table("Edit_Mode_User");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * In the reversed form baseTableAlias applies to Edit_Mode_User and refTableAlias to MyUsers,
	 * which is the opposite of getUserIdJoin.
	 */
	public static Join getReversedUserIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"USER_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("MyUsers",refTableAlias) : new Table("MyUsers");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Edit_Mode_User",baseTableAlias) : new Table("Edit_Mode_User");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Links WebApplication to Edit_Mode_User through APPLICATION_ID on both sides.
	 */
	public static Join getApplicationIdJoin( int joinType)
	{
		String[] baseColumns = {"APPLICATION_ID"};
		String[] refColumns = {"APPLICATION_ID"};
		return new Join("WebApplication","Edit_Mode_User",baseColumns,refColumns,joinType);
	}

	public static Join getReversedApplicationIdJoin( int joinType)
	{
		String[] refColumns = {"APPLICATION_ID"};
		String[] baseColumns = {"APPLICATION_ID"};
		return new Join("Edit_Mode_User","WebApplication",baseColumns,refColumns,joinType);
	}

	public static Join getApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"APPLICATION_ID"};
		String[] refColumns = {"APPLICATION_ID"};
		Table baseTable = (baseTableAlias!= null && !baseTableAlias.isEmpty()) ? new Table("WebApplication",baseTableAlias) : new Table("WebApplication");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Edit_Mode_User",refTableAlias) : new Table("Edit_Mode_User");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * As with the user join, reversing moves baseTableAlias onto Edit_Mode_User and refTableAlias
	 * onto WebApplication.
	 */
	public static Join getReversedApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"APPLICATION_ID"};
		String[] baseColumns = {"APPLICATION_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("WebApplication",refTableAlias) : new Table("WebApplication");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Edit_Mode_User",baseTableAlias) : new Table("Edit_Mode_User");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * The column names differ on each side here: MyUsers.USER_ID joins to
	 * Edit_Mode_User.CREATED_BY, so each array position pairs the base column with its referenced
	 * column.
	 */
	public static Join getCreatedByJoin( int joinType)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"CREATED_BY"};
		return new Join("MyUsers","Edit_Mode_User",baseColumns,refColumns,joinType);
	}

	/**
	 * Reversed, the base column is Edit_Mode_User.CREATED_BY and the referenced column is
	 * MyUsers.USER_ID.
	 */
	public static Join getReversedCreatedByJoin( int joinType)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"CREATED_BY"};
		return new Join("Edit_Mode_User","MyUsers",baseColumns,refColumns,joinType);
	}

	public static Join getCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"CREATED_BY"};
		Table baseTable = (baseTableAlias!= null && !baseTableAlias.isEmpty()) ? new Table("MyUsers",baseTableAlias) : new Table("MyUsers");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Edit_Mode_User",refTableAlias) : new Table("Edit_Mode_User");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	public static Join getReversedCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"CREATED_BY"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("MyUsers",refTableAlias) : new Table("MyUsers");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Edit_Mode_User",baseTableAlias) : new Table("Edit_Mode_User");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Joins MyUsers.USER_ID to Edit_Mode_User.MODIFIED_BY, mirroring the creator join.
	 */
	public static Join getModifiedByJoin( int joinType)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"MODIFIED_BY"};
		return new Join("MyUsers","Edit_Mode_User",baseColumns,refColumns,joinType);
	}

	public static Join getReversedModifiedByJoin( int joinType)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"MODIFIED_BY"};
		return new Join("Edit_Mode_User","MyUsers",baseColumns,refColumns,joinType);
	}

	public static Join getModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"MODIFIED_BY"};
		Table baseTable = (baseTableAlias!= null && !baseTableAlias.isEmpty()) ? new Table("MyUsers",baseTableAlias) : new Table("MyUsers");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Edit_Mode_User",refTableAlias) : new Table("Edit_Mode_User");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Reversed modifier join: Edit_Mode_User.MODIFIED_BY is the base column and MyUsers.USER_ID
	 * the referenced one, with a null or empty alias meaning the plain table.
	 */
	public static Join getReversedModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"MODIFIED_BY"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("MyUsers",refTableAlias) : new Table("MyUsers");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Edit_Mode_User",baseTableAlias) : new Table("Edit_Mode_User");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

}
