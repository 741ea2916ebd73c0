/*
 * Holds one row of the Environment_App_Merge_Progress table as a bean with four nullable columns:
 * its own id, a hotfix version id, an application id and an integer status. Values come in through
 * update(Row), update(EntityRow) or readExternal, and updateRelations then resolves the two
 * foreign ids into WebApplication and Hotfix_App_Version beans through the parent EntityDataSet,
 * which must be set first. Static factories build BeanPredicate filters and Join objects over the
 * same columns, while evaluate tests one column of a bean in memory using matching operator codes.
 * Equality, the cached hash and the entity key rest only on the primary key column.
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

import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

public class Environment_App_Merge_Progress implements Entity,Externalizable 
{



	/**
	 * Externalizable still uses this value to check that the class on the reading side matches the
	 * one that wrote the stream.
	 */
	static final long serialVersionUID = 1354250962L;
	
	/**
	 * Cached hash; -1 marks "not yet computed" and hashCode adds the id's hash onto it.
	 */
	private int hashCode = -1;
	
	/**
	 * Data set this bean belongs to; updateRelations looks up related beans in it and registers
	 * relation indexes with it, so it must be non-null whenever a foreign id is set.
	 */
	private EntityDataSet parentDataSet = null;
	
	/**
	 * Public no-argument constructor, which Externalizable requires so readExternal can fill a
	 * fresh instance; all columns and the parent data set start as null.
	 */
	public Environment_App_Merge_Progress()
	{
		hashCode = -1;
	}
	
	public Environment_App_Merge_Progress(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies the four column values from sourceBean into a bean owned by the given data set; the
	 * related beans and the hash cache are not copied, so updateRelations has to run again under
	 * the new data set.
	 */
	public Environment_App_Merge_Progress(EntityDataSet parentDataSet,Environment_App_Merge_Progress sourceBean)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.environmentAppMergeProgressId = sourceBean.getEnvironmentAppMergeProgressId();
		this.hotfixVersionId = sourceBean.getHotfixVersionId();
		this.applicationId = sourceBean.getApplicationId();
		this.status = sourceBean.getStatus();
	}
	
	/**
	 * Lightweight lookup key wrapping only the primary key value; the hash is computed once in the
	 * constructor because the id is final.
	 */
	public static class EnvironmentAppMergeProgressEntityKey implements Entity.EntityKey
	{
		private final int hashCode;
		private final long environmentAppMergeProgressId;
		
		public EnvironmentAppMergeProgressEntityKey(long environmentAppMergeProgressId)
		{
			this.environmentAppMergeProgressId = environmentAppMergeProgressId;
			hashCode = Long.hashCode(environmentAppMergeProgressId);
		}
		
		/**
		 * Uses getClass rather than instanceof, so only keys of exactly this class can be equal,
		 * and then only when the ids match.
		 */
		@Override
		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}
			else if(object == null || (getClass() != object.getClass()))
			{
				return false;
			}
			else
			{
				EnvironmentAppMergeProgressEntityKey passedEntityKey = (EnvironmentAppMergeProgressEntityKey)object;
				if(this.environmentAppMergeProgressId != passedEntityKey.environmentAppMergeProgressId)
				{
					return false;
				}
				return true;
			}
		}
	
		@Override
		public int hashCode()
		{
			return hashCode;
		}
	
		/**
		 * Prints just the id in brackets, e.g. an id of 42 gives "[42]".
		 */
		@Override
		public String toString()
		{
			return "["+environmentAppMergeProgressId+"]";
		}
	
	}
	
	/**
	 * Delegates to the copy constructor, so the copy carries column values but no resolved related
	 * beans.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Environment_App_Merge_Progress(parentDataSet,this);
	}
	
	@Override
	public String getTableNameInDataBase()
	{
		return "Environment_App_Merge_Progress";
	}
	
	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	

	/**
	 * Unboxes the Long id into the key's long parameter, so calling this while the id is still
	 * null throws a NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
		return new EnvironmentAppMergeProgressEntityKey(environmentAppMergeProgressId);
	}

	/**
	 * Builds a row holding only the primary key column, enough to identify this record without its
	 * other columns.
	 */
	@Override
	public Row getRowWithPK()
	{
		Row row = new Row(getTableNameInDataBase());
		row.set("ENVIRONMENT_APP_MERGE_PROGRESS_ID", this.environmentAppMergeProgressId);
		return row;
	}

	/**
	 * Builds a criteria on the id column; the third argument 0 is the same code that evaluate and
	 * environmentAppMergeProgressIdEqual use for equality.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column ENVIRONMENT_APP_MERGE_PROGRESS_IDColumn = new Column(getTableNameInDataBase(),"ENVIRONMENT_APP_MERGE_PROGRESS_ID");
		pkCriteria = new Criteria(ENVIRONMENT_APP_MERGE_PROGRESS_IDColumn, this.environmentAppMergeProgressId,0);
		return pkCriteria;
	}

	

	/**
	 * Single-entry list of primary key column names, read by getPKColumnDetails and isPrimaryKey.
	 */
	private static String[] pkColumns = {"ENVIRONMENT_APP_MERGE_PROGRESS_ID"};


	private Long environmentAppMergeProgressId ;

	private Long hotfixVersionId ;

	private Long applicationId ;

	private Integer status ;
	/**
	 * Related beans resolved from the foreign ids; they are filled only by updateRelations or the
	 * setters, and are not copied, serialized or compared in equals.
	 */
	private WebApplication applicationIdBean;
	private Hotfix_App_Version hotfixVersionIdBean;

	/**
	 * Returns the shared static array itself rather than a copy, so any change a caller makes to
	 * it also changes what isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails() 
	{
		return pkColumns;
	}
    
	/**
	 * Returns true only if every given name is in pkColumns; for example
	 * "ENVIRONMENT_APP_MERGE_PROGRESS_ID" gives true and adding "STATUS" gives false, while
	 * calling it with no arguments gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... keys) 
	{
		for(int i =0;i<keys.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Matches the exact, case-sensitive column name; an unknown name returns null, which a caller
	 * cannot tell apart from a column whose value is null.
	 */
	public Object get(String columnName) 
	{

	if("ENVIRONMENT_APP_MERGE_PROGRESS_ID".equals(columnName)){
			return this.getEnvironmentAppMergeProgressId();
		}
		else if("HOTFIX_VERSION_ID".equals(columnName)){
			return this.getHotfixVersionId();
		}
		else if("APPLICATION_ID".equals(columnName)){
			return this.getApplicationId();
		}
		else if("STATUS".equals(columnName)){
			return this.getStatus();
		}
		return null;
	}

	public void setEnvironmentAppMergeProgressId(Long environmentAppMergeProgressId)
	{
		this.environmentAppMergeProgressId = environmentAppMergeProgressId;
	}

	public Long getEnvironmentAppMergeProgressId()
	{
		return this.environmentAppMergeProgressId	;
	}

	public void setHotfixVersionId(Long hotfixVersionId)
	{
		this.hotfixVersionId = hotfixVersionId;
	}

	public Long getHotfixVersionId()
	{
		return this.hotfixVersionId	;
	}

	public void setApplicationId(Long applicationId)
	{
		this.applicationId = applicationId;
	}

	public Long getApplicationId()
	{
		return this.applicationId	;
	}

	public void setStatus(Integer status)
	{
		this.status = status;
	}

	public Integer getStatus()
	{
		return this.status	;
	}

	public void setApplicationIdBean(WebApplication applicationIdBean)
	{
		this.applicationIdBean = applicationIdBean;
	}

	public WebApplication getApplicationIdBean()
	{
		return this.applicationIdBean	;
	}

	public void setHotfixVersionIdBean(Hotfix_App_Version hotfixVersionIdBean)
	{
		this.hotfixVersionIdBean = hotfixVersionIdBean;
	}

	public Hotfix_App_Version getHotfixVersionIdBean()
	{
		return this.hotfixVersionIdBean	;
	}

	/**
	 * Wraps one equality predicate in an all-of predicate, so it matches exactly the beans whose
	 * id equals the given value.
	 */
	public static Predicate getPKPredicate(Long environmentAppMergeProgressId)
	{
		 return PredicateUtils.allPredicate(new Predicate[]{environmentAppMergeProgressIdEqual(environmentAppMergeProgressId)});
	}

	/**
	 * A null row leaves the bean unchanged, and a row from another table throws before any field
	 * is touched; otherwise all four columns are overwritten, so a column the row lacks takes
	 * whatever row.get returns, and a value of the wrong type fails on its cast.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		else if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setEnvironmentAppMergeProgressId((Long)row.get("ENVIRONMENT_APP_MERGE_PROGRESS_ID"));
		setHotfixVersionId((Long)row.get("HOTFIX_VERSION_ID"));
		setApplicationId((Long)row.get("APPLICATION_ID"));
		setStatus((Integer)row.get("STATUS"));
	}

	/**
	 * Reads by position in the fixed order id, hotfix version id, application id, status, the same
	 * order that get, toString and the serialized form use.
	 */
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if(row != null)
		{
			if(!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// A full row overwrites all four fields; a partial row overwrites only the columns it
			// carries and leaves the others at their current values.
			if(row.allColumnValuesPresent())
			{
				setEnvironmentAppMergeProgressId((Long)row.get(0));
				setHotfixVersionId((Long)row.get(1));
				setApplicationId((Long)row.get(2));
				setStatus((Integer)row.get(3));
			}
			else
			{
				
				if(row.isColumnValuePresent(0))
				{
					setEnvironmentAppMergeProgressId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					setHotfixVersionId((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					setApplicationId((Long)row.get(2));
				}
				if(row.isColumnValuePresent(3))
				{
					setStatus((Integer)row.get(3));
				}
			}
		}
	}

	/**
	 * Each block resolves one foreign id to its bean; when the id is null or no bean is found, the
	 * related bean field keeps its earlier value rather than being cleared.
	 */
	public void updateRelations()
	{
		{
			WebApplication environmentAppMergeProgressFkEntity = null;
			if(this.applicationId != null)
			{
				// When APPLICATION_ID is a primary key column of WebApplication, a direct key
				// lookup is used; otherwise the data set is searched with an equality predicate on
				// that column.
				if(WebApplication.isPrimaryKey("APPLICATION_ID"))
				{
					WebApplication.WebApplicationEntityKey key = new WebApplication.WebApplicationEntityKey(this.applicationId);
					environmentAppMergeProgressFkEntity = (WebApplication)this.parentDataSet.getEntity("WebApplication", key);
				}
				else
				{
					BeanPredicate environmentAppMergeProgressFkPredicate = WebApplication.applicationIdEqual(this.applicationId);
					environmentAppMergeProgressFkEntity = (WebApplication)this.parentDataSet.getEntity(environmentAppMergeProgressFkPredicate);
				}
			}
			if(environmentAppMergeProgressFkEntity != null)
			{
				setApplicationIdBean(environmentAppMergeProgressFkEntity);
				// Records in the data set that this bean refers to the application bean through
				// APPLICATION_ID.
				this.parentDataSet.updateRelationIndex(environmentAppMergeProgressFkEntity,this,"APPLICATION_ID");
			}
		}
		{
			// This bean's HOTFIX_VERSION_ID is matched against the VERSION_ID column of
			// Hotfix_App_Version, the same pairing that getHotfixVersionIdJoin uses.
			Hotfix_App_Version environmentAppMergeProgressFk1Entity = null;
			if(this.hotfixVersionId != null)
			{
				if(Hotfix_App_Version.isPrimaryKey("VERSION_ID"))
				{
					Hotfix_App_Version.HotfixAppVersionEntityKey key = new Hotfix_App_Version.HotfixAppVersionEntityKey(this.hotfixVersionId);
					environmentAppMergeProgressFk1Entity = (Hotfix_App_Version)this.parentDataSet.getEntity("Hotfix_App_Version", key);
				}
				else
				{
					BeanPredicate environmentAppMergeProgressFk1Predicate = Hotfix_App_Version.versionIdEqual(this.hotfixVersionId);
					environmentAppMergeProgressFk1Entity = (Hotfix_App_Version)this.parentDataSet.getEntity(environmentAppMergeProgressFk1Predicate);
				}
			}
			if(environmentAppMergeProgressFk1Entity != null)
			{
				setHotfixVersionIdBean(environmentAppMergeProgressFk1Entity);
				this.parentDataSet.updateRelationIndex(environmentAppMergeProgressFk1Entity,this,"HOTFIX_VERSION_ID");
			}
		}
	}

	/**
	 * Operator codes: 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in, 9 not
	 * in; any other code, including 2 and 3, or an unknown column falls through to false. Range
	 * codes cast value to the column's type and codes 8 and 9 cast it to a Collection, so a value
	 * of the wrong type throws ClassCastException.
	 */
	public boolean evaluate(String columnName, Object value, int operator) 
	{
		if("ENVIRONMENT_APP_MERGE_PROGRESS_ID".equals(columnName)){
			switch(operator){
				case 0:
					 return BeanPredicateUtil.equal(this.getEnvironmentAppMergeProgressId(),value);
				case 1:
					 return BeanPredicateUtil.notEqual(this.getEnvironmentAppMergeProgressId(),value);
				case 4:
					 return BeanPredicateUtil.greaterThanOrEqual(this.getEnvironmentAppMergeProgressId(),(Long)value);
				case 5:
					 return BeanPredicateUtil.greaterThan(this.getEnvironmentAppMergeProgressId(),(Long)value);
				case 6:
					 return BeanPredicateUtil.lessThanOrEqual(this.getEnvironmentAppMergeProgressId(),(Long)value);
				case 7:
					 return BeanPredicateUtil.lessThan(this.getEnvironmentAppMergeProgressId(),(Long)value);
				case 8:
					 return BeanPredicateUtil.in(this.getEnvironmentAppMergeProgressId(),(Collection)value);
				case 9:
					 return BeanPredicateUtil.notIn(this.getEnvironmentAppMergeProgressId(),(Collection)value);
			}
		}
		else if("HOTFIX_VERSION_ID".equals(columnName)){
			switch(operator){
				case 0:
					 return BeanPredicateUtil.equal(this.getHotfixVersionId(),value);
				case 1:
					 return BeanPredicateUtil.notEqual(this.getHotfixVersionId(),value);
				case 4:
					 return BeanPredicateUtil.greaterThanOrEqual(this.getHotfixVersionId(),(Long)value);
				case 5:
					 return BeanPredicateUtil.greaterThan(this.getHotfixVersionId(),(Long)value);
				case 6:
					 return BeanPredicateUtil.lessThanOrEqual(this.getHotfixVersionId(),(Long)value);
				case 7:
					 return BeanPredicateUtil.lessThan(this.getHotfixVersionId(),(Long)value);
				case 8:
					 return BeanPredicateUtil.in(this.getHotfixVersionId(),(Collection)value);
				case 9:
					 return BeanPredicateUtil.notIn(this.getHotfixVersionId(),(Collection)value);
			}
		}
		else if("APPLICATION_ID".equals(columnName)){
			switch(operator){
				case 0:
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
		else if("STATUS".equals(columnName)){
			// Status is an Integer, so its range comparisons cast value to Integer rather than
			// Long.
			switch(operator){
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
		return false;

	}

	/**
	 * Compares only the primary key: two beans with equal ids are equal whatever their other
	 * columns hold, and two beans whose ids are both null are also equal. instanceof lets a
	 * subclass instance compare equal.
	 */
	@Override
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
		else if(!(object instanceof Environment_App_Merge_Progress))
		{
			return false;
		}
		else
		{
			Environment_App_Merge_Progress passedEnvironment_App_Merge_Progress = (Environment_App_Merge_Progress)object;
			boolean isPassedEnvironmentAppMergeProgressIdNull = passedEnvironment_App_Merge_Progress.getEnvironmentAppMergeProgressId() == null;
			boolean isThisEnvironmentAppMergeProgressIdNull = this.environmentAppMergeProgressId == null;
			if(!isPassedEnvironmentAppMergeProgressIdNull && !isThisEnvironmentAppMergeProgressIdNull )
			{
				if(!passedEnvironment_App_Merge_Progress.getEnvironmentAppMergeProgressId().equals(this.environmentAppMergeProgressId))
				{
					return false;
				}
			}
			else if(isPassedEnvironmentAppMergeProgressIdNull != isThisEnvironmentAppMergeProgressIdNull)
			{
				return false;
			}
			return true;
		}
	}

	/**
	 * Computed lazily from -1 plus the id's hash: an id of 5 gives -1 + 5 = 4, which is then
	 * cached. A null id, or one whose hash is 0, leaves the value at -1 so it is recomputed on
	 * every call; setters do not reset a cached value.
	 */
	@Override
	public int hashCode()
	{
		if(this.hashCode == -1)
		{
			if(this.environmentAppMergeProgressId!= null)
			{
				this.hashCode += this.environmentAppMergeProgressId.hashCode();
			}
		}
		return this.hashCode;

	}

	/**
	 * For example, id 7, application 3, status 1 and no hotfix version gives
	 * Environment_App_Merge_Progress={ENVIRONMENT_APP_MERGE_PROGRESS_ID=7,HOTFIX_VERSION_ID=null,APPLICATION_ID=3,STATUS=1}.
	 */
	@Override
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal).append("{");
		sb.append("ENVIRONMENT_APP_MERGE_PROGRESS_ID").append(equal).append(getEnvironmentAppMergeProgressId());
		sb.append(comma);
		sb.append("HOTFIX_VERSION_ID").append(equal).append(getHotfixVersionId());
		sb.append(comma);
		sb.append("APPLICATION_ID").append(equal).append(getApplicationId());
		sb.append(comma);
		sb.append("STATUS").append(equal).append(getStatus());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes each column in fixed order as a marker byte, 'p' for null or 's' followed by the
	 * value. Id 42, no hotfix version, no application and status 3 give 1+8 + 1 + 1 + 1+4 = 16
	 * bytes. The parent data set, related beans and hash cache are not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException 
	{
		if(this.environmentAppMergeProgressId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong((Long)this.environmentAppMergeProgressId);
		}
		if(this.hotfixVersionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong((Long)this.hotfixVersionId);
		}
		if(this.applicationId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong((Long)this.applicationId);
		}
		if(this.status == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt((Integer)this.status);
		}
	}

	/**
	 * Must read the fields in the same order writeExternal wrote them. Any marker other than 'p'
	 * is taken to mean a value follows, and a 'p' leaves the field at its current value, which is
	 * null on a freshly constructed bean.
	 */
	public void readExternal(ObjectInput in) throws IOException ,ClassNotFoundException 
	{
		byte isEnvironmentAppMergeProgressIdNonNull = in.readByte();
		if(!(isEnvironmentAppMergeProgressIdNonNull == (byte)'p'))
		{
			this.environmentAppMergeProgressId = in.readLong();
		}
		byte isHotfixVersionIdNonNull = in.readByte();
		if(!(isHotfixVersionIdNonNull == (byte)'p'))
		{
			this.hotfixVersionId = in.readLong();
		}
		byte isApplicationIdNonNull = in.readByte();
		if(!(isApplicationIdNonNull == (byte)'p'))
		{
			this.applicationId = in.readLong();
		}
		byte isStatusNonNull = in.readByte();
		if(!(isStatusNonNull == (byte)'p'))
		{
			this.status = in.readInt();
		}
	}


	/**
	 * Each factory pairs this table and one column with a value and the same operator code that
	 * evaluate switches on: 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in,
	 * 9 not in.
	 */
	@SuppressWarnings("rawtypes")
	public static BeanPredicate environmentAppMergeProgressIdEqual(Long environmentAppMergeProgressId)
	{
		 return new  BeanPredicate("Environment_App_Merge_Progress","ENVIRONMENT_APP_MERGE_PROGRESS_ID",environmentAppMergeProgressId,0);
	}

	@SuppressWarnings("rawtypes")
	public static BeanPredicate environmentAppMergeProgressIdGreaterThanOrEqual(Long environmentAppMergeProgressId)
	{
		 return new  BeanPredicate("Environment_App_Merge_Progress","ENVIRONMENT_APP_MERGE_PROGRESS_ID",environmentAppMergeProgressId,4);
	}

	@SuppressWarnings("rawtypes")
	public static BeanPredicate environmentAppMergeProgressIdGreaterThan(Long environmentAppMergeProgressId)
	{
		 return new  BeanPredicate("Environment_App_Merge_Progress","ENVIRONMENT_APP_MERGE_PROGRESS_ID",environmentAppMergeProgressId,5);
	}

	/**
	 * The in and not-in variants take a list of ids, matching the Collection cast that evaluate
	 * applies for codes 8 and 9.
	 */
	@SuppressWarnings("rawtypes")
	public static BeanPredicate environmentAppMergeProgressIdIn(List<Long> environmentAppMergeProgressId)
	{
		 return new  BeanPredicate("Environment_App_Merge_Progress","ENVIRONMENT_APP_MERGE_PROGRESS_ID",environmentAppMergeProgressId,8);
	}

	@SuppressWarnings("rawtypes")
	public static BeanPredicate environmentAppMergeProgressIdLessThanOrEqual(Long environmentAppMergeProgressId)
	{
		 return new  BeanPredicate("Environment_App_Merge_Progress","ENVIRONMENT_APP_MERGE_PROGRESS_ID",environmentAppMergeProgressId,6);
	}

	@SuppressWarnings("rawtypes")
	public static BeanPredicate environmentAppMergeProgressIdLessThan(Long environmentAppMergeProgressId)
	{
		 return new  BeanPredicate("Environment_App_Merge_Progress","ENVIRONMENT_APP_MERGE_PROGRESS_ID",environmentAppMergeProgressId,7);
	}

	@SuppressWarnings("rawtypes")
	public static BeanPredicate environmentAppMergeProgressIdNotEqual(Long environmentAppMergeProgressId)
	{
		 return new  BeanPredicate("Environment_App_Merge_Progress","ENVIRONMENT_APP_MERGE_PROGRESS_ID",environmentAppMergeProgressId,1);
	}

	@SuppressWarnings("rawtypes")
	public static BeanPredicate environmentAppMergeProgressIdNotIn(List<Long> environmentAppMergeProgressId)
	{
		 return new  BeanPredicate("Environment_App_Merge_Progress","ENVIRONMENT_APP_MERGE_PROGRESS_ID",environmentAppMergeProgressId,9);
	}

	/**
	 * Filters on the hotfix version foreign key, with the same operator codes as the id factories
	 * above.
	 */
	@SuppressWarnings("rawtypes")
	public static BeanPredicate hotfixVersionIdEqual(Long hotfixVersionId)
	{
		 return new  BeanPredicate("Environment_App_Merge_Progress","HOTFIX_VERSION_ID",hotfixVersionId,0);
	}

	@SuppressWarnings("rawtypes")
	public static BeanPredicate hotfixVersionIdGreaterThanOrEqual(Long hotfixVersionId)
	{
		 return new  BeanPredicate("Environment_App_Merge_Progress","HOTFIX_VERSION_ID",hotfixVersionId,4);
	}

	@SuppressWarnings("rawtypes")
	public static BeanPredicate hotfixVersionIdGreaterThan(Long hotfixVersionId)
	{
		 return new  BeanPredicate("Environment_App_Merge_Progress","HOTFIX_VERSION_ID",hotfixVersionId,5);
	}

	@SuppressWarnings("rawtypes")
	public static BeanPredicate hotfixVersionIdIn(List<Long> hotfixVersionId)
	{
		 return new  BeanPredicate("Environment_App_Merge_Progress","HOTFIX_VERSION_ID",hotfixVersionId,8);
	}

	@SuppressWarnings("rawtypes")
	public static BeanPredicate hotfixVersionIdLessThanOrEqual(Long hotfixVersionId)
	{
		 return new  BeanPredicate("Environment_App_Merge_Progress","HOTFIX_VERSION_ID",hotfixVersionId,6);
	}

	@SuppressWarnings("rawtypes")
	public static BeanPredicate hotfixVersionIdLessThan(Long hotfixVersionId)
	{
		 return new  BeanPredicate("Environment_App_Merge_Progress","HOTFIX_VERSION_ID",hotfixVersionId,7);
	}

	@SuppressWarnings("rawtypes")
	public static BeanPredicate hotfixVersionIdNotEqual(Long hotfixVersionId)
	{
		 return new  BeanPredicate("Environment_App_Merge_Progress","HOTFIX_VERSION_ID",hotfixVersionId,1);
	}

	@SuppressWarnings("rawtypes")
	public static BeanPredicate hotfixVersionIdNotIn(List<Long> hotfixVersionId)
	{
		 return new  BeanPredicate("Environment_App_Merge_Progress","HOTFIX_VERSION_ID",hotfixVersionId,9);
	}

	/**
	 * Filters on the application foreign key; updateRelations uses WebApplication's own
	 * applicationIdEqual, not this one.
	 */
	@SuppressWarnings("rawtypes")
	public static BeanPredicate applicationIdEqual(Long applicationId)
	{
		 return new  BeanPredicate("Environment_App_Merge_Progress","APPLICATION_ID",applicationId,0);
	}

	@SuppressWarnings("rawtypes")
	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId)
	{
		 return new  BeanPredicate("Environment_App_Merge_Progress","APPLICATION_ID",applicationId,4);
	}

	@SuppressWarnings("rawtypes")
	public static BeanPredicate applicationIdGreaterThan(Long applicationId)
	{
		 return new  BeanPredicate("Environment_App_Merge_Progress","APPLICATION_ID",applicationId,5);
	}

	@SuppressWarnings("rawtypes")
	public static BeanPredicate applicationIdIn(List<Long> applicationId)
	{
		 return new  BeanPredicate("Environment_App_Merge_Progress","APPLICATION_ID",applicationId,8);
	}

	@SuppressWarnings("rawtypes")
	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId)
	{
		 return new  BeanPredicate("Environment_App_Merge_Progress","APPLICATION_ID",applicationId,6);
	}

	@SuppressWarnings("rawtypes")
	public static BeanPredicate applicationIdLessThan(Long applicationId)
	{
		 return new  BeanPredicate("Environment_App_Merge_Progress","APPLICATION_ID",applicationId,7);
	}

	@SuppressWarnings("rawtypes")
	public static BeanPredicate applicationIdNotEqual(Long applicationId)
	{
		 return new  BeanPredicate("Environment_App_Merge_Progress","APPLICATION_ID",applicationId,1);
	}

	@SuppressWarnings("rawtypes")
	public static BeanPredicate applicationIdNotIn(List<Long> applicationId)
	{
		 return new  BeanPredicate("Environment_App_Merge_Progress","APPLICATION_ID",applicationId,9);
	}

	/**
	 * Status factories take Integer values, and the list variants take List<Integer>, to match the
	 * Integer column.
	 */
	@SuppressWarnings("rawtypes")
	public static BeanPredicate statusEqual(Integer status)
	{
		 return new  BeanPredicate("Environment_App_Merge_Progress","STATUS",status,0);
	}

	@SuppressWarnings("rawtypes")
	public static BeanPredicate statusGreaterThanOrEqual(Integer status)
	{
		 return new  BeanPredicate("Environment_App_Merge_Progress","STATUS",status,4);
	}

	@SuppressWarnings("rawtypes")
	public static BeanPredicate statusGreaterThan(Integer status)
	{
		 return new  BeanPredicate("Environment_App_Merge_Progress","STATUS",status,5);
	}

	@SuppressWarnings("rawtypes")
	public static BeanPredicate statusIn(List<Integer> status)
	{
		 return new  BeanPredicate("Environment_App_Merge_Progress","STATUS",status,8);
	}

	@SuppressWarnings("rawtypes")
	public static BeanPredicate statusLessThanOrEqual(Integer status)
	{
		 return new  BeanPredicate("Environment_App_Merge_Progress","STATUS",status,6);
	}

	@SuppressWarnings("rawtypes")
	public static BeanPredicate statusLessThan(Integer status)
	{
		 return new  BeanPredicate("Environment_App_Merge_Progress","STATUS",status,7);
	}

	@SuppressWarnings("rawtypes")
	public static BeanPredicate statusNotEqual(Integer status)
	{
		 return new  BeanPredicate("Environment_App_Merge_Progress","STATUS",status,1);
	}

	@SuppressWarnings("rawtypes")
	public static BeanPredicate statusNotIn(List<Integer> status)
	{
		 return new  BeanPredicate("Environment_App_Merge_Progress","STATUS",status,9);
	}


	/**
	 * Joins WebApplication as the base table to this table on APPLICATION_ID in both tables;
	 * joinType is passed through unchanged.
	 */
	public static Join getApplicationIdJoin(int joinType)
	{
		String[] baseColumns = {"APPLICATION_ID"};
		String[] refColumns = {"APPLICATION_ID"};
		return new Join("WebApplication","Environment_App_Merge_Progress",baseColumns,refColumns,joinType);
	}

	/**
	 * Same column pairing as getApplicationIdJoin, but with this table as the base and
	 * WebApplication as the referenced table.
	 */
	public static Join getReversedApplicationIdJoin(int joinType)
	{
		String[] refColumns = {"APPLICATION_ID"};
		String[] baseColumns = {"APPLICATION_ID"};
		return new Join("Environment_App_Merge_Progress","WebApplication",baseColumns,refColumns,joinType);
	}


	/**
	 * A null or empty alias falls back to the plain table name, so either alias can be left out on
	 * its own.
	 */
	public static Join getApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"APPLICATION_ID"};
		String[] refColumns = {"APPLICATION_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("WebApplication", baseTableAlias) : new Table("WebApplication");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Environment_App_Merge_Progress", refTableAlias) : new Table("Environment_App_Merge_Progress");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Aliases follow the swapped roles: baseTableAlias names this table and refTableAlias names
	 * WebApplication.
	 */
	public static Join getReversedApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"APPLICATION_ID"};
		String[] baseColumns = {"APPLICATION_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("WebApplication", refTableAlias) : new Table("WebApplication");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Environment_App_Merge_Progress", baseTableAlias) : new Table("Environment_App_Merge_Progress");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Pairs VERSION_ID on Hotfix_App_Version, the base table, with this table's HOTFIX_VERSION_ID;
	 * unlike the application join, the two column names differ.
	 */
	public static Join getHotfixVersionIdJoin(int joinType)
	{
		String[] baseColumns = {"VERSION_ID"};
		String[] refColumns = {"HOTFIX_VERSION_ID"};
		return new Join("Hotfix_App_Version","Environment_App_Merge_Progress",baseColumns,refColumns,joinType);
	}

	/**
	 * Swaps the tables and columns together, so HOTFIX_VERSION_ID is now the base column and
	 * VERSION_ID the referenced one.
	 */
	public static Join getReversedHotfixVersionIdJoin(int joinType)
	{
		String[] refColumns = {"VERSION_ID"};
		String[] baseColumns = {"HOTFIX_VERSION_ID"};
		return new Join("Environment_App_Merge_Progress","Hotfix_App_Version",baseColumns,refColumns,joinType);
	}


	/**
	 * Same pairing as the two-argument hotfix join, with optional aliases; a null or empty alias
	 * means the unaliased table.
	 */
	public static Join getHotfixVersionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"VERSION_ID"};
		String[] refColumns = {"HOTFIX_VERSION_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Hotfix_App_Version", baseTableAlias) : new Table("Hotfix_App_Version");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Environment_App_Merge_Progress", refTableAlias) : new Table("Environment_App_Merge_Progress");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * baseTableAlias applies to this table and refTableAlias to Hotfix_App_Version, following the
	 * reversed roles.
	 */
	public static Join getReversedHotfixVersionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"VERSION_ID"};
		String[] baseColumns = {"HOTFIX_VERSION_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Hotfix_App_Version", refTableAlias) : new Table("Hotfix_App_Version");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Environment_App_Merge_Progress", baseTableAlias) : new Table("Environment_App_Merge_Progress");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

}
