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
import org.apache.commons.lang.ArrayUtils;

/**
  * This class represents an entity object.
  * @see com.zoho.creator.entitymodel.Entity
  **/
public class ZCCurrent_Usage implements Entity,Externalizable
{
	/**
	 * Serialization goes through writeExternal and readExternal, so this id must change whenever
	 * that byte layout changes.
	 */
	static final long serialVersionUID = 347061406L;
	
	/**
	 * -1 means the hash has not been computed yet, and it is reset to -1 by every constructor.
	 */
	private int hashCode=-1;
	/**
	 * parentDataSet is not written by writeExternal, so a bean read back from a stream has a null
	 * data set until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable needs this public no-argument constructor to rebuild the bean before
	 * readExternal runs.
	 */
	public ZCCurrent_Usage()
	{
		hashCode=-1;
		
	}
	
	public ZCCurrent_Usage(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}

	/**
	 * Only the two column values are copied. usageIdBean is left null and the cached hash is
	 * reset.
	 */
	public ZCCurrent_Usage(EntityDataSet parentDataSet,ZCCurrent_Usage e)
	{
		ZCCurrent_Usage zCCurrent_Usage=e;
		this.parentDataSet=parentDataSet;
		hashCode=-1;
		
		this.usageId=zCCurrent_Usage.getUsageId();
		this.currentUsage=zCCurrent_Usage.getCurrentUsage();
	}

	/**
	 * An entity key class which represents a primary key. 
	 */
	public static class ZCCurrentUsageEntityKey implements EntityKey
	{
		/**
		 * Long.hashCode folds the high and low 32 bits, so usageId 5 gives a hash of 5.
		 */
		private final int hashCode;
		private final long usageId;

		public ZCCurrentUsageEntityKey(long usageId)
		{
			this.usageId = usageId;
			this.hashCode = Long.valueOf(usageId).hashCode();
		}

		@Override
		public boolean equals(Object object)
		{
			if (this == object) return true;
			// The class must match exactly, so a key of any other entity type never equals this
			// one.
			if (object == null || getClass() != object.getClass()) return false;

			ZCCurrentUsageEntityKey passedEntityKey = (ZCCurrentUsageEntityKey) object;

			if (this.usageId != passedEntityKey.usageId) return false;

			return true;
		}

		@Override
		public int hashCode()
		{
			return this.hashCode;
		}

		@Override
		public String toString() {
			return "[" + this.usageId + "]";
		}
	}

	/**
	 * This method returns a new object copied from the current object. 
	 * 
	 * @param parentDS The EntityDataSet object to which the newly returned object would be associated.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDS)
	{
		return new ZCCurrent_Usage(parentDS,this);
	}
	
	/**
	 * This method returns the name of the database table to which the entity maps to.
	 */
	@Override
	public String getTableNameInDataBase()
	{
		return "ZCCurrent_Usage";
	}

	/**
	 * @see com.zoho.creator.entitymodel.Entity#getParentDataSet()
	 */
	@Override
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	/**
	 * @see com.zoho.creator.entitymodel.Entity#setParentDataSet(com.zoho.creator.entitymodel.EntityDataSet)
	 */
	@Override
	public void setParentDataSet(EntityDataSet ds)
	{
	    this.parentDataSet = ds;
	}

	@Override
	public EntityKey getPrimaryKey()
	{
		// usageId is unboxed here, so calling this while the id is null throws
		// NullPointerException.
		EntityKey pkey = new ZCCurrentUsageEntityKey(usageId);
		return pkey;
	}
	
	/**
	 * This method returns the row  of the primarykey of the entity
	 */
	@Override
	public Row getRowWithPK() 
	{  
		Row entityRow = new Row("ZCCurrent_Usage");
		entityRow.set("USAGE_ID",usageId);
		return entityRow;
	}

	/**
	 *
	 * This method will return the criteria that checks for the primary key in the table for this Entity object
	 *
	 * @return Criteria
	 */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column USAGE_IDColumn = new Column("ZCCurrent_Usage","USAGE_ID");
		pkCriteria = new Criteria(USAGE_IDColumn ,usageId, 0);
		return pkCriteria;
	}

	private static String[] pkColumns = {"USAGE_ID"};
	private Long usageId;
	private Long currentUsage;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * This method checks whether the columns passed to this function are part of part of this entity's primary key or not
	 * 
	 * @param String... columnNames.
	 * 
	 * @return boolean. 
	 * 
	 */
	public static boolean isPrimaryKey(String... columnNames)
	{
		for (int i = 0; i < columnNames.length; i++)
		{
			if (!ArrayUtils.contains(pkColumns, columnNames[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * This method allows access to column values using the corresponding String objects.
	 * 
	 * @param String columnName.
	 * 
	 * @return Object corresponding to the mapped column name.
	 */
	@Override
	public Object get(String columnName)
	{
		// An unknown column name also returns null, so the result cannot tell a null value from a
		// missing column.
		if("USAGE_ID".equals(columnName))
		{
			return getUsageId();
		}
		else if("CURRENT_USAGE".equals(columnName))
		{
			return getCurrentUsage();
		}
		return null;
	}
	

		public void setUsageId(Long usageId){
		this.usageId=usageId;
	}
	
	public Long getUsageId(){
		return usageId;
	}
	
		public void setCurrentUsage(Long currentUsage){
		this.currentUsage=currentUsage;
	}
	
	public Long getCurrentUsage(){
		return currentUsage;
	}
	
	private ZCUsage_Limit usageIdBean;		
	public void setUsageIdBean(ZCUsage_Limit usageIdBean)
	{
		this.usageIdBean = usageIdBean;
	}
	public ZCUsage_Limit getUsageIdBean()
	{
		return this.usageIdBean;
	}
	
	/**
	 * This wraps the single key predicate in allPredicate, so it matches exactly the beans
	 * usageIdEqual matches.
	 */
	public static Predicate getPKPredicate(Long usageId) 
	{
		return PredicateUtils.allPredicate(new Predicate[]{usageIdEqual(usageId)});
	}
	
	/**
	 * This method is used to initialize the attribute values of this entity bean with the values of given row object. 
	 * 
	 * @param Row row.
	 * 
	 * @throws DataAccessException.
	 * 
	 * @throws IllegalArgumentException.If given row is not belongs to this table.
	 */
	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		// A null row leaves the bean unchanged rather than clearing it.
		if(row==null)
		{
			return;
		}
				if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Both values are cast to Long, so a column of any other type throws ClassCastException. A
		// null value sets the field to null.
		this.setUsageId((Long)row.get("USAGE_ID"));
		this.setCurrentUsage((Long)row.get("CURRENT_USAGE"));
		
	}

	/**
	 * This method is used to initialize the attribute values of this entity bean with the values of given row object. 
	 * Also the attributes of this entityrow can be partially updated, when anyone of the values such as primary key value or foreign key values are not specified.
	 * In that case the non-specified values would not be updated.
	 * 
	 * @param EntityRow row.Starting index of this entityrow should start from 0.
	 * 
	 * @throws SQLException
	 * 
	 * @throws IllegalArgumentException If given row is not belongs to this table.
	 * 
	 */
	@Override
	public void update(EntityRow row)throws SQLException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// Index 0 is USAGE_ID and index 1 is CURRENT_USAGE, in the same order as the table
		// columns.
		if(row.allColumnValuesPresent())
		{
			this.setUsageId((Long)row.get(0));
			this.setCurrentUsage((Long)row.get(1));
		}
		else
		{
		// For a partial row, fields whose values are absent keep their current values.
		if(row.isColumnValuePresent(0))
			{
				this.setUsageId((Long)row.get(0));
			}
		if(row.isColumnValuePresent(1))
			{
				this.setCurrentUsage((Long)row.get(1));
			}
		}
	}

	/**
	 * This method is used to update the relations of the current entity bean. 
	 * This function loads the ForeignKey  Entities only if the data set contains them.
	 */
	@Override
	public void updateRelations()
	{
		ZCUsage_Limit zccurrentUsage_limit_FKEntity =null;
		// With a null usageId no lookup is done, and parentDataSet must be non-null whenever
		// usageId is set.
		if(this.usageId!=null)
		{
		    // A keyed lookup is used when ZCUsage_Limit reports USAGE_ID as its primary key.
		    // Otherwise the match is found by a predicate.
		    if(ZCUsage_Limit.isPrimaryKey("USAGE_ID"))
		    {
		        ZCUsage_Limit.ZCUsageLimitEntityKey key = new ZCUsage_Limit.ZCUsageLimitEntityKey(this.usageId);
		        zccurrentUsage_limit_FKEntity = (ZCUsage_Limit)parentDataSet.getEntity("ZCUsage_Limit",key);
		    }
		    else
		    {
			    BeanPredicate zccurrentUsage_limit_FKPredicate = ZCUsage_Limit.usageIdEqual(this.usageId);
			    zccurrentUsage_limit_FKEntity = (ZCUsage_Limit)parentDataSet.getEntity(zccurrentUsage_limit_FKPredicate);
		    }
		}
		// When no matching ZCUsage_Limit is found, usageIdBean keeps whatever it held before.
		if(zccurrentUsage_limit_FKEntity!=null)
		{
			this.setUsageIdBean(zccurrentUsage_limit_FKEntity);
			parentDataSet.updateRelationIndex(zccurrentUsage_limit_FKEntity,this,"USAGE_ID");
		}
	}

	/**
	 * This method evaluates the entity against the specified predicate.
	 * 
	 * @param columnName name of the column.
	 * 
	 * @param value value of the column.
	 * 
	 * @param condition condition in which value to be matched.
	 * 
	 * @return boolean true if passes false otherwise.
	 */
	 @Override
	 public boolean evaluate(String columnName ,Object value,int condition)
	 {
	 	 // The condition codes are the same ones the BeanPredicate factories below pass: 0 equal,
	 	 // 1 not equal, 4 to 7 range comparisons, 8 in and 9 not in. Codes 2 and 3, and unknown
	 	 // columns, fall through to false.
	 	 if("USAGE_ID".equals(columnName))
		{
			switch(condition)
			{
				case 0:
					return BeanPredicateUtil.equal(getUsageId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getUsageId(),value);
				case 4:
					// Range conditions cast value to Long and the in conditions cast it to
					// Collection, so a value of another type throws ClassCastException.
					return BeanPredicateUtil.greaterThanOrEqual(getUsageId(),(Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getUsageId(),(Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getUsageId(),(Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getUsageId(),(Long) value);
				case 8:
					return BeanPredicateUtil.in(getUsageId(),(Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getUsageId(),(Collection) value);
			}
		}
		if("CURRENT_USAGE".equals(columnName))
		{
			switch(condition)
			{
				case 0:
					return BeanPredicateUtil.equal(getCurrentUsage(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getCurrentUsage(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getCurrentUsage(),(Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getCurrentUsage(),(Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getCurrentUsage(),(Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getCurrentUsage(),(Long) value);
				case 8:
					return BeanPredicateUtil.in(getCurrentUsage(),(Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getCurrentUsage(),(Collection) value);
			}
		}
		return false;
	}
	
	/**
	 * This method returns true if the passed object is same as this object. 
	 * 
	 * @param Object object.
	 * @return boolean.True if the specified object is same as this object or else <code>false</code>
	 * 
	 */
	@Override
	public boolean equals(Object object)
	{
		if(object==null)
		{
			return false;
		}
		if(this == object)
		{
			return true;
		}
		// Only usageId is compared. Two beans with different currentUsage values but the same id
		// are equal, and two beans with null ids are equal to each other.
		if(object instanceof  ZCCurrent_Usage)
		{
			ZCCurrent_Usage passedZCCurrent_Usage=(ZCCurrent_Usage)object;
				boolean isPassedUsageIdNull=passedZCCurrent_Usage.getUsageId()==null;
				boolean isThisUsageIdNull=this.usageId==null;
				if(isPassedUsageIdNull || isThisUsageIdNull)
				{
					if(isPassedUsageIdNull!=isThisUsageIdNull)
					{
						return false;
					}
				}
				else
				{
					if(!passedZCCurrent_Usage.getUsageId().equals(this.usageId))
					{
						return false;
					}
				}
			return true;
		}
		return false;
	}

	@Override
	public int hashCode()
	{
	
		// The hash is computed once from usageId and cached. usageId 5 gives -1 + 5 = 4. A null id
		// leaves the hash at -1 and it is retried on the next call. The id should be set before
		// the bean goes into a hash-based collection, because later changes do not update the
		// cached value.
		if((this.hashCode == -1) && (this.usageId!=null))
		{
			this.hashCode+=this.usageId.hashCode();
		}
		
	
		return hashCode;
	}

	@Override
	public String toString()
	{
		final String equal = "=";
		final String comma = ",";
		StringBuilder sb = new StringBuilder();

		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("USAGE_ID");
		sb.append(equal);
		sb.append(getUsageId());
		sb.append(comma);
		sb.append("CURRENT_USAGE");
		sb.append(equal);
		sb.append(getCurrentUsage());
		sb.append("}");

		return sb.toString();
	}
	
	/**
	 * This method is used to write the bean to the output stream.
	 * 
	 */
	@Override
	public void writeExternal(ObjectOutput out)throws IOException
	{
		// Each field is written as a marker byte, 'p' for null or 's' followed by an 8-byte long.
		// usageId 7 with a null currentUsage takes 1 + 8 + 1 = 10 bytes.
		if(this.usageId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.usageId);
		}
			if(this.currentUsage==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.currentUsage);
		}
	}
	
	/**
	 * This method is used to read the bean from the input stream.
	 * 
	 */
	@Override
	public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException
	{
		// Fields must be read in the same order they were written. Any marker other than 'p' is
		// taken as present, and for a null marker the field keeps its prior value, which is null
		// after the no-argument constructor.
		if(in.readByte()!='p')
		{
			this.usageId=in.readLong();
		}
		if(in.readByte()!='p')
		{
			this.currentUsage=in.readLong();
		}
	}

	/**
	 * This method returns BeanPredicate with specified value and EQUAL operator to check for the entities 
	 */
	public static BeanPredicate usageIdEqual(Long usageId)
	{
		// The trailing integer is the condition code that evaluate switches on.
		return new BeanPredicate("ZCCurrent_Usage","USAGE_ID",usageId,0);
	}
	
	 /**
	 * This method returns BeanPredicate with specified value and GREATER_EQUAL operator to check for the entities 
	 */
	public static BeanPredicate usageIdGreaterThanOrEqual(Long usageId)
	{
		return new BeanPredicate("ZCCurrent_Usage","USAGE_ID",usageId,4);
	}
	
	 /**
	 * This method returns BeanPredicate with specified value and GREATER_THAN operator to check for the entities 
	 */
	public static BeanPredicate usageIdGreaterThan(Long usageId)
	{
		return new BeanPredicate("ZCCurrent_Usage","USAGE_ID",usageId,5);
	}

	 /**
	 * This method returns BeanPredicate with specified Collection and IN operator to check for the entities 
	 */
	public static BeanPredicate usageIdIn(List<Long> usageId)
	{
		return new BeanPredicate("ZCCurrent_Usage","USAGE_ID",usageId,8);
	}

	 /**
	 * This method returns BeanPredicate with specified value and LESS_EQUAL operator to check for the entities 
	 */
	public static BeanPredicate usageIdLessThanOrEqual(Long usageId)
	{
		return new BeanPredicate("ZCCurrent_Usage","USAGE_ID",usageId,6);
	}

	 /**
	 * This method returns BeanPredicate with specified value and LESS_THAN operator to check for the entities 
	 */
	public static BeanPredicate usageIdLessThan(Long usageId)
	{
		return new BeanPredicate("ZCCurrent_Usage","USAGE_ID",usageId,7);
	}

	 /**
	 * This method returns BeanPredicate with specified value and NOT_EQUAL operator to check for the entities 
	 */
	public static BeanPredicate usageIdNotEqual(Long usageId)
	{
		return new BeanPredicate("ZCCurrent_Usage","USAGE_ID",usageId,1);
	}

	 /**
	 * This method returns BeanPredicate with specified Collection and NOT_IN operator to check for the entities 
	 */
	public static BeanPredicate usageIdNotIn(List<Long> usageId)
	{
		return new BeanPredicate("ZCCurrent_Usage","USAGE_ID",usageId,9);
	}

	/**
	 * This method returns BeanPredicate with specified value and EQUAL operator to check for the entities 
	 */
	public static BeanPredicate currentUsageEqual(Long currentUsage)
	{
		return new BeanPredicate("ZCCurrent_Usage","CURRENT_USAGE",currentUsage,0);
	}
	
	 /**
	 * This method returns BeanPredicate with specified value and GREATER_EQUAL operator to check for the entities 
	 */
	public static BeanPredicate currentUsageGreaterThanOrEqual(Long currentUsage)
	{
		return new BeanPredicate("ZCCurrent_Usage","CURRENT_USAGE",currentUsage,4);
	}
	
	 /**
	 * This method returns BeanPredicate with specified value and GREATER_THAN operator to check for the entities 
	 */
	public static BeanPredicate currentUsageGreaterThan(Long currentUsage)
	{
		return new BeanPredicate("ZCCurrent_Usage","CURRENT_USAGE",currentUsage,5);
	}

	 /**
	 * This method returns BeanPredicate with specified Collection and IN operator to check for the entities 
	 */
	public static BeanPredicate currentUsageIn(List<Long> currentUsage)
	{
		return new BeanPredicate("ZCCurrent_Usage","CURRENT_USAGE",currentUsage,8);
	}

	 /**
	 * This method returns BeanPredicate with specified value and LESS_EQUAL operator to check for the entities 
	 */
	public static BeanPredicate currentUsageLessThanOrEqual(Long currentUsage)
	{
		return new BeanPredicate("ZCCurrent_Usage","CURRENT_USAGE",currentUsage,6);
	}

	 /**
	 * This method returns BeanPredicate with specified value and LESS_THAN operator to check for the entities 
	 */
	public static BeanPredicate currentUsageLessThan(Long currentUsage)
	{
		return new BeanPredicate("ZCCurrent_Usage","CURRENT_USAGE",currentUsage,7);
	}

	 /**
	 * This method returns BeanPredicate with specified value and NOT_EQUAL operator to check for the entities 
	 */
	public static BeanPredicate currentUsageNotEqual(Long currentUsage)
	{
		return new BeanPredicate("ZCCurrent_Usage","CURRENT_USAGE",currentUsage,1);
	}

	 /**
	 * This method returns BeanPredicate with specified Collection and NOT_IN operator to check for the entities 
	 */
	public static BeanPredicate currentUsageNotIn(List<Long> currentUsage)
	{
		return new BeanPredicate("ZCCurrent_Usage","CURRENT_USAGE",currentUsage,9);
	}

	/**
	 * This method returns the forward join where the column refers ZCUsage_Limit Entity.
	 * 
	 * @return Join.
	 */
	public static Join getUsageIdJoin(int joinType)
	{
		// The forward join has ZCUsage_Limit as the base table and this table as the referencing
		// table, matched on USAGE_ID on both sides.
		String[] ref = {"USAGE_ID",};
		String[] forg = {"USAGE_ID",};
		return new Join("ZCUsage_Limit","ZCCurrent_Usage",forg,ref,joinType);
	}

	/**
	 * This method returns the reversed join where the column refers ZCUsage_Limit Entity.
	 * 
	 * @return Join.
	 */
	public static Join getReversedUsageIdJoin(int joinType)
	{
		String[] ref = {"USAGE_ID",};
		String[] forg = {"USAGE_ID",};
		return new Join("ZCCurrent_Usage","ZCUsage_Limit",forg,ref,joinType);
	}

	/**
	 * This method returns the forward join where the column refers ZCUsage_Limit Entity.
	 * 
	 * @return Join.
	 */
	public static Join getUsageIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] ref = {"USAGE_ID",};
		String[] forg = {"USAGE_ID",};
		// A null or empty alias falls back to the plain table name.
		Table baseTable=(baseTableAlias==null||baseTableAlias.isEmpty())?new Table("ZCUsage_Limit"):new Table("ZCUsage_Limit",baseTableAlias);
		Table refTable=(refTableAlias==null||refTableAlias.isEmpty())?new Table("ZCCurrent_Usage"):new Table("ZCCurrent_Usage",refTableAlias);
		return new Join(baseTable,refTable,forg,ref,joinType);
	}

	/**
	 * This method returns the reversed join where the column refers ZCUsage_Limit Entity.
	 * 
	 * @return Join.
	 */
	public static Join getReversedUsageIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] ref = {"USAGE_ID",};
		String[] forg = {"USAGE_ID",};
		Table baseTable=(baseTableAlias==null||baseTableAlias.isEmpty())?new Table("ZCCurrent_Usage"):new Table("ZCCurrent_Usage",baseTableAlias);
		Table refTable=(refTableAlias==null||refTableAlias.isEmpty())?new Table("ZCUsage_Limit"):new Table("ZCUsage_Limit",refTableAlias);
		return new Join(baseTable,refTable,forg,ref,joinType);
	}
}
