/*
 * Maps one row of the WorkSpace table onto a bean with two columns: WORKSPACE_ID, a Long primary
 * key, and WORKSPACE_NAME, a String. Values come in through update(Row), update(EntityRow), the
 * copy constructor or readExternal. They go out through get, getRowWithPK, getPrimaryKeyCriteria,
 * toString and writeExternal. Identity rests only on workspaceId: equals, hashCode, the EntityKey
 * and the key criteria all ignore the name. The static factories build BeanPredicates whose
 * operator codes are the same numbers that evaluate switches on.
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

 public class WorkSpace implements Entity, Externalizable
{
	/**
	 * Cached hash with -1 meaning not yet computed; only setWorkspaceId and the constructors reset
	 * it, and the name never affects it.
	 */
	private int hashCode = -1;
	/**
	 * Not written by writeExternal, so a bean rebuilt by readExternal has no parent until
	 * setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	static final long serialVersionUID = -243854495L;
	
			public WorkSpace () 
{
	super();
	hashCode = -1;
}

			public WorkSpace (EntityDataSet parentDataSet) 
{
	this.parentDataSet = parentDataSet;
	hashCode = -1;
}

			/**
			 * Copies only the two column values, assigning the fields directly, and ties the copy
			 * to the given data set with a fresh hash cache.
			 */
			public WorkSpace (EntityDataSet parentDataSet, WorkSpace workSpaceBean) 
{
	this.parentDataSet = parentDataSet;
	hashCode = -1;
	this.workspaceId = workSpaceBean.getWorkspaceId();
	this.workspaceName = workSpaceBean.getWorkspaceName();
}

	/**
	 * Immutable key holding the id as a primitive long; its hash is fixed at construction and
	 * equality demands the exact same class.
	 */
	public static class WorkSpaceEntityKey implements EntityKey	
	{
		private final long workspaceId;
		private final int hashCode;
		public WorkSpaceEntityKey(long workspaceId)
		{
			super();
			this.workspaceId = workspaceId;
			this.hashCode = Long.hashCode(workspaceId);
		}
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null || this.getClass() != obj.getClass())
				return false;
			WorkSpaceEntityKey passedEntityKey = (WorkSpaceEntityKey)obj;
			if(this.workspaceId != passedEntityKey.workspaceId)
				return false;
			return true;
		}
		@Override
		public int hashCode() {
			return hashCode;
		}
		@Override
		public String toString() {
			return "[" + workspaceId + "]";
		}
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new WorkSpace(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "WorkSpace";
	}
	
	@Override
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	
	@Override
	public EntityKey getPrimaryKey()
	{
		// Unboxes workspaceId into the key's long, so a bean whose id is still null throws
		// NullPointerException here.
		return new WorkSpaceEntityKey(this.workspaceId);
	}
	
	@Override
	public Row getRowWithPK()
	{
		// The row carries only the key column, which is enough to address this record.
		Row row = new Row("WorkSpace");
			row.set("WORKSPACE_ID", this.workspaceId);
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column WORKSPACE_IDColumn = new Column("WorkSpace", "WORKSPACE_ID");
		pkCriteria = new Criteria(WORKSPACE_IDColumn, this.workspaceId, 0);
		return pkCriteria;
	}
	
	/**
	 * Shared by getPKColumnDetails and isPrimaryKey; getPKColumnDetails hands out this array
	 * itself, so writing into the returned array changes what isPrimaryKey checks.
	 */
	private static String[] pkColumns ={"WORKSPACE_ID"};
	/*
	*@return an array of the columns in the primary key of WorkSpace bean
	*/
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/*
	*Returns true if all the passed columns are present in the primary key.
	*/
	public static boolean isPrimaryKey(String... columns)
	{
		// Every passed name must be a key column: ("WORKSPACE_ID") gives true, ("WORKSPACE_ID",
		// "WORKSPACE_NAME") gives false, and an empty call gives true.
		for(int i=0; i<columns.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns,columns[i]))
			{
				return false;
			}
		}
		return true; 
	}
	
	private Long workspaceId ;
	private String workspaceName ;

	@Override
	public Object get(String columnName)
	{
		// Names match exactly and case-sensitively; an unknown name returns null, the same result
		// as a known column whose value is null.
		if("WORKSPACE_ID".equals(columnName))
		{
			return getWorkspaceId();
		}
		else if("WORKSPACE_NAME".equals(columnName))
		{
			return getWorkspaceName();
		}
			return null;
	}
	/** 
	 * <p>
	 * <code>workspaceId</code> for the column <code>WORKSPACE_ID</code> is of type <code>Long</code>. The <code>workspaceId</code> is the <code>Primary key</code>
	 * </p>
	 @param workspaceId
	 */
	public void setWorkspaceId( Long workspaceId )
	{
		this.workspaceId= workspaceId ;
		// Clearing the cache makes the next hashCode recompute from the new id.
		this.hashCode = -1;
	}
	/** 
	 * <p>
	 * Return the <code>workspaceId</code> value associated with the column <code>WORKSPACE_ID</code>. 
	 * The <code>workspaceId</code> is the <code>Primary key</code>.
	 * </p>
	 @return Workspace Id
	 */
	public Long getWorkspaceId()
	{
		return this.workspaceId;
	}
	/** 
	 * <p>
	 * <code>workspaceName</code> for the column <code>WORKSPACE_NAME</code> is of type <code>String</code>.
	 * </p>
	 @param workspaceName
	 */
	public void setWorkspaceName( String workspaceName )
	{
		this.workspaceName= workspaceName ;
	}
	/** 
	 * <p>
	 * Return the <code>workspaceName</code> value associated with the column <code>WORKSPACE_NAME</code>. 
	 * </p>
	 @return Workspace Name
	 */
	public String getWorkspaceName()
	{
		return this.workspaceName;
	}
	
	public static Predicate getPKPredicate(Long workspaceId)
	{
		// Wraps the single id-equality predicate in an all-of predicate, so it holds only for a
		// bean whose id matches.
		return PredicateUtils.allPredicate(new Predicate[]{workspaceIdEqual(workspaceId)});
	}
	
	/*
	*Updates this bean with values from a Row
	*@param Row
	*/
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row==null)
		{
			return;
		}
		// A null row is ignored, but a row from any table other than WorkSpace throws
		// IllegalArgumentException before any field changes.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		// Values are cast to Long and String, so a column of another type throws
		// ClassCastException; going through the setters resets the hash cache.
		this.setWorkspaceId((Long)row.get("WORKSPACE_ID")); 
		this.setWorkspaceName((String)row.get("WORKSPACE_NAME")); 
	}
	
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if(row==null)
		{
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// Columns are read by position, 0 for the id and 1 for the name.
		if(row.allColumnValuesPresent())
		{
			this.setWorkspaceId((Long)row.get(0));
			this.setWorkspaceName((String)row.get(1));
		}
		else
		{
			// On a partial row only the present columns overwrite; a row holding just index 1
			// changes the name and keeps the id and the hash cache.
			if(row.isColumnValuePresent(0))
			{
				this.setWorkspaceId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setWorkspaceName((String)row.get(1));
			}
		}
	}
	
	@Override
	public void updateRelations()
	{
	}
	
	/*
	*Evaluates the value of the given column against the passed value using the operator type
	*/
	@Override
	public boolean evaluate(String columnName, Object value, int operatorType)
	{
		// Codes as handled here: 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8
		// in and 9 not in.
		if("WORKSPACE_ID".equals(columnName))
		{
			switch(operatorType)
			{
				case 0: 
				return BeanPredicateUtil.equal(getWorkspaceId(),value);
				case 1: 
				return BeanPredicateUtil.notEqual(getWorkspaceId(),value);
				case 4: 
				// Ordering codes cast the value to Long, so a value of another type throws
				// ClassCastException.
				return BeanPredicateUtil.greaterThanOrEqual(getWorkspaceId(),(Long)value);
				case 5: 
				return BeanPredicateUtil.greaterThan(getWorkspaceId(),(Long)value);
				case 6: 
				return BeanPredicateUtil.lessThanOrEqual(getWorkspaceId(),(Long)value);
				case 7: 
				return BeanPredicateUtil.lessThan(getWorkspaceId(),(Long)value);
				case 8: 
				// Codes 8 and 9 expect a Collection of candidate values.
				return BeanPredicateUtil.in(getWorkspaceId(),(Collection)value);
				case 9: 
				return BeanPredicateUtil.notIn(getWorkspaceId(),(Collection)value);
			}
		}
		else if("WORKSPACE_NAME".equals(columnName))
		{
			// Besides the same codes as the id, the name takes 10 starts with, 11 ends with, 12
			// contains and 13 does not contain, each cast to String.
			switch(operatorType)
			{
				case 0: 
				return BeanPredicateUtil.equal(getWorkspaceName(),value);
				case 1: 
				return BeanPredicateUtil.notEqual(getWorkspaceName(),value);
				case 4: 
				return BeanPredicateUtil.greaterThanOrEqual(getWorkspaceName(),(String)value);
				case 5: 
				return BeanPredicateUtil.greaterThan(getWorkspaceName(),(String)value);
				case 6: 
				return BeanPredicateUtil.lessThanOrEqual(getWorkspaceName(),(String)value);
				case 7: 
				return BeanPredicateUtil.lessThan(getWorkspaceName(),(String)value);
				case 8: 
				return BeanPredicateUtil.in(getWorkspaceName(),(Collection)value);
				case 9: 
				return BeanPredicateUtil.notIn(getWorkspaceName(),(Collection)value);
				case 10: 
				return BeanPredicateUtil.startsWith(getWorkspaceName(),(String)value);
				case 11: 
				return BeanPredicateUtil.endsWith(getWorkspaceName(),(String)value);
				case 12: 
				return BeanPredicateUtil.contains(getWorkspaceName(),(String)value);
				case 13: 
				return BeanPredicateUtil.notContains(getWorkspaceName(),(String)value);
			}
		}
		// An unknown column, or a code with no case such as 2 or 3, evaluates to false.
		return false;
	}
	
	/*
	*Compares two WorkSpace objects.Returns true if their primary keys are the same
	*/
	@Override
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
		if(!(obj instanceof WorkSpace))
		{
			return false;
		}
		WorkSpace passedWorkSpace=(WorkSpace)obj;
		// Only ids are compared: two beans that both have a null id are equal whatever their
		// names, and because of instanceof a subclass instance can be equal too.
		boolean isPassedWorkspaceIdNull = (passedWorkSpace.getWorkspaceId()==null);
		boolean isThisWorkspaceIdNull = (this.workspaceId==null);
		if(isPassedWorkspaceIdNull || isThisWorkspaceIdNull)
		{
			if(isPassedWorkspaceIdNull!=isThisWorkspaceIdNull)
			{
				return false;
			}
		}
		else if(!passedWorkSpace.getWorkspaceId().equals(this.workspaceId))
		{
			return false;
		}
		return true;
	}
	
	/*
	*hashCode method
	*/
	@Override
	public int hashCode()
	{
		// The hash is computed once from workspaceId and kept until setWorkspaceId resets
		// it. It starts from -1, so an id of 5 gives -1 + 5 = 4, and a null id leaves -1. An id
		// whose hash is 0 also leaves -1, so the sum is redone on every call with the same result.
		if(this.hashCode == -1)
		{
			if( this.workspaceId!=null)
			hashCode+=this.workspaceId.hashCode();
		}
		return hashCode;
	}
	
	/*
	*toString method
	*/
	@Override
	public String toString()
	{
		String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal).append("{");
		sb.append("WORKSPACE_ID").append(equal).append(getWorkspaceId()).append(comma);
		sb.append("WORKSPACE_NAME").append(equal).append(getWorkspaceName());
		sb.append("}");
		return sb.toString();
	}
	
	// Methods for Externalizable
	/**
	* writeExternal method saves the state of the object
	*/
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Each field goes out as a flag byte, 'p' for null with nothing after it or 's' followed
		// by the value; readExternal must read id then name in this same order.
		if(this.workspaceId==null)
		{
			out.writeByte('p'); //null-placeholder
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.workspaceId);
		}
		if(this.workspaceName==null)
		{
			out.writeByte('p'); //null-placeholder
		}
		else
		{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the encoded name exceeds 65535 bytes.
			out.writeUTF(this.workspaceName);
		}
	}
	
	/**
	* readExternal method restores the state of the object
	 @param in external stream from which to read the bean
	*/
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		byte flag;
	    flag=in.readByte();
	    // Any flag other than 'p' is read as a present value; on 'p' the field is left untouched,
	    // so it is null only on a freshly built bean.
	    if(flag!='p')
		{
			// Assigns the field directly rather than through the setter, so the hash cache is not
			// cleared and stays as the constructor left it.
			this.workspaceId= (Long)in.readLong();
	    }
	    flag=in.readByte();
	    if(flag!='p')
		{
			this.workspaceName= (String)in.readUTF();
	    }
	}
    
	/**
	 * Each factory's code must match the case evaluate handles for the same column, or the
	 * predicate evaluates to false.
	 */
	public static BeanPredicate workspaceIdEqual(Long workspaceId)
	{
		return new BeanPredicate("WorkSpace","WORKSPACE_ID",workspaceId,0);
	}
	public static BeanPredicate workspaceIdGreaterThanOrEqual(Long workspaceId)
	{
		return new BeanPredicate("WorkSpace","WORKSPACE_ID",workspaceId,4);
	}
	public static BeanPredicate workspaceIdGreaterThan(Long workspaceId)
	{
		return new BeanPredicate("WorkSpace","WORKSPACE_ID",workspaceId,5);
	}
	/**
	 * The list-taking factories use codes 8 and 9, which evaluate reads back as a Collection.
	 */
	public static BeanPredicate workspaceIdIn(List<Long> workspaceId)
	{
		return new BeanPredicate("WorkSpace","WORKSPACE_ID",workspaceId,8);
	}
	public static BeanPredicate workspaceIdLessThanOrEqual(Long workspaceId)
	{
		return new BeanPredicate("WorkSpace","WORKSPACE_ID",workspaceId,6);
	}
	public static BeanPredicate workspaceIdLessThan(Long workspaceId)
	{
		return new BeanPredicate("WorkSpace","WORKSPACE_ID",workspaceId,7);
	}
	public static BeanPredicate workspaceIdNotEqual(Long workspaceId)
	{
		return new BeanPredicate("WorkSpace","WORKSPACE_ID",workspaceId,1);
	}
	public static BeanPredicate workspaceIdNotIn(List<Long> workspaceId)
	{
		return new BeanPredicate("WorkSpace","WORKSPACE_ID",workspaceId,9);
	}
	
	/**
	 * Codes 10 to 13 are string matches and exist only for the name column.
	 */
	public static BeanPredicate workspaceNameContains(String workspaceName)
	{
		return new BeanPredicate("WorkSpace","WORKSPACE_NAME",workspaceName,12);
	}
	public static BeanPredicate workspaceNameEndsWith(String workspaceName)
	{
		return new BeanPredicate("WorkSpace","WORKSPACE_NAME",workspaceName,11);
	}
	public static BeanPredicate workspaceNameNotContains(String workspaceName)
	{
		return new BeanPredicate("WorkSpace","WORKSPACE_NAME",workspaceName,13);
	}
	public static BeanPredicate workspaceNameStartsWith(String workspaceName)
	{
		return new BeanPredicate("WorkSpace","WORKSPACE_NAME",workspaceName,10);
	}
	public static BeanPredicate workspaceNameEqual(String workspaceName)
	{
		return new BeanPredicate("WorkSpace","WORKSPACE_NAME",workspaceName,0);
	}
	public static BeanPredicate workspaceNameIn(List<String> workspaceName)
	{
		return new BeanPredicate("WorkSpace","WORKSPACE_NAME",workspaceName,8);
	}
	public static BeanPredicate workspaceNameNotEqual(String workspaceName)
	{
		return new BeanPredicate("WorkSpace","WORKSPACE_NAME",workspaceName,1);
	}
	public static BeanPredicate workspaceNameNotIn(List<String> workspaceName)
	{
		return new BeanPredicate("WorkSpace","WORKSPACE_NAME",workspaceName,9);
	}
}
