/*
 * Maps one row of the Resource table, with a RESOURCE_ID long key and a TYPE integer, to an
 * in-memory entity that can belong to an EntityDataSet. Rows from the persistence layer reach the
 * fields through the two update methods. get, evaluate and the static BeanPredicate factories let
 * callers read and filter entities by column name, using the same numeric operator codes. Identity
 * rests on RESOURCE_ID alone: equals, the cached hashCode, ResourceEntityKey and the primary-key
 * Row and Criteria use only that column, never TYPE. Externalizable writes just the two column
 * fields, so the parent data set is not carried across.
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

public class Resource implements Entity, Externalizable{
	
	static final long serialVersionUID = 1001725858L;

	/**
	 * Sentinel meaning the hash has not been computed yet; every constructor sets it back to -1.
	 */
	private int hashCode = -1;

	private EntityDataSet parentDataSet;

	public Resource()
	{
		this.hashCode = -1;
	}
	public Resource(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies only the two column values and takes the given data set as parent; the source's
	 * parent and cached hash are not carried over.
	 */
	public Resource(EntityDataSet parentDataSet,Resource resource)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.resourceId = resource.getResourceId();
		this.type = resource.getType();
	}

	/**
	 * Value key for the entity; equality requires the exact same class and the same primitive id,
	 * and the hash is fixed at construction.
	 */
	public static class ResourceEntityKey implements Entity.EntityKey
	{
		private final int hashCode;
		private final long resourceId;

		public ResourceEntityKey( long resourceId)
		{
			this.resourceId = resourceId;
			this.hashCode = Long.hashCode(resourceId);
		}

		@Override
		public boolean equals(Object object)
		{
			if (this == object)
			{
				return true;
			}
			if (object == null || getClass() != object.getClass())
			{
				return false;
			}

			ResourceEntityKey passedEntityKey = (ResourceEntityKey) object;

			if (this.resourceId != passedEntityKey.resourceId)
			{
				return false;
			}

			return true;
		}

		public int hashCode()
		{
			return hashCode;
		}
		
		public String toString() {
			return "["+Long.toString(resourceId)+"]";
		}
	}
	
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Resource(parentDataSet,this);
	}
	
	public String getTableNameInDataBase()
	{
		return "Resource";
	}

	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	public void setParentDataSet( EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * resourceId is a Long unboxed into the key's long, so this needs a non-null id or a
	 * NullPointerException is thrown.
	 */
	public Entity.EntityKey getPrimaryKey()
	{
		return new ResourceEntityKey(resourceId);
	}

	public Row getRowWithPK()
	{
		Row row = new Row("Resource");

		row.set("RESOURCE_ID",this.resourceId);

		return row;
	}

	/**
	 * Operator code 0 is the same code that evaluate treats as equality on the column.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;

		Column RESOURCE_IDColumn = new Column("Resource", "RESOURCE_ID");
		pkCriteria = new Criteria(RESOURCE_IDColumn,this.resourceId,0);

		return pkCriteria;
	}

	/**
	 * Callers of getPKColumnDetails get this same array, not a copy, so they must not modify it:
	 * isPrimaryKey reads it too.
	 */
	private static String[] pkColumns = {"RESOURCE_ID"};

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only if every given name is a key column, so ("RESOURCE_ID") is true, ("RESOURCE_ID",
	 * "TYPE") is false, and an empty call is true.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i = 0; i < keys.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns,keys[i]))
			{
				return false;
			}
		}

		return true;
	}

	private Long resourceId;
	private Integer type;


	/**
	 * Unknown column names, and a null name, give null rather than an exception.
	 */
	public Object get(String columnName)
	{
		if("RESOURCE_ID".equals(columnName))
		{
			return getResourceId();
		}
		if("TYPE".equals(columnName))
		{
			return getType();
		}

		return null;
	}

	public void setResourceId(Long resourceId)
	{
		this.resourceId = resourceId;
	}
	public Long getResourceId()
	{
		return this.resourceId;
	}
	public void setType(Integer type)
	{
		this.type = type;
	}
	public Integer getType()
	{
		return this.type;
	}

	/**
	 * Wraps the single equality predicate in an all-of predicate, which gives the same result as
	 * that predicate alone.
	 */
	public static Predicate getPKPredicate(Long resourceId)
	{
		return PredicateUtils.allPredicate( new Predicate[] {Resource.resourceIdEqual(resourceId)});
	}

	/**
	 * A null row is ignored; any other row must come from the Resource table, and its values must
	 * be a Long and an Integer or the casts throw ClassCastException.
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
		setResourceId((Long)row.get("RESOURCE_ID"));
		setType((Integer)row.get("TYPE"));
	}

	/**
	 * Position 0 is RESOURCE_ID and position 1 is TYPE. When only some values are present, only
	 * those fields are overwritten and the rest keep their current values.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row != null)
		{
			if(!row.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent())
			{
				setResourceId((Long)row.get(0));
				setType((Integer)row.get(1));
			}
			else
			{
				if(row.isColumnValuePresent(0)) {
					setResourceId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)) {
					setType((Integer)row.get(1));
				}
			}
		}
	}

	public void updateRelations()
	{
	}

	/**
	 * Codes 0, 1 and 4 to 9 are handled; codes 2 and 3, any other code and any unknown column give
	 * false. The range codes cast value to the column's boxed type, and codes 8 and 9 expect a
	 * Collection.
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if("RESOURCE_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
						return BeanPredicateUtil.equal(getResourceId(),value);
				case 1 :
						return BeanPredicateUtil.notEqual(getResourceId(),value);
				case 4 :
						return BeanPredicateUtil.greaterThanOrEqual(getResourceId(),((Long)value));
				case 5 :
						return BeanPredicateUtil.greaterThan(getResourceId(),((Long)value));
				case 6 :
						return BeanPredicateUtil.lessThanOrEqual(getResourceId(),((Long)value));
				case 7 :
						return BeanPredicateUtil.lessThan(getResourceId(),((Long)value));
				case 8 :
						return BeanPredicateUtil.in(getResourceId(),(Collection)value);
				case 9 :
						return BeanPredicateUtil.notIn(getResourceId(),(Collection)value);
			}
		}
		else if("TYPE".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
						return BeanPredicateUtil.equal(getType(),value);
				case 1 :
						return BeanPredicateUtil.notEqual(getType(),value);
				case 4 :
						return BeanPredicateUtil.greaterThanOrEqual(getType(),((Integer)value));
				case 5 :
						return BeanPredicateUtil.greaterThan(getType(),((Integer)value));
				case 6 :
						return BeanPredicateUtil.lessThanOrEqual(getType(),((Integer)value));
				case 7 :
						return BeanPredicateUtil.lessThan(getType(),((Integer)value));
				case 8 :
						return BeanPredicateUtil.in(getType(),(Collection)value);
				case 9 :
						return BeanPredicateUtil.notIn(getType(),(Collection)value);
			}
		}

		return false;
	}

	/**
	 * Compares RESOURCE_ID only, so entities with the same id but different TYPE are equal, and
	 * two entities whose ids are both null are equal too.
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
		if(!(object instanceof Resource))
		{
			return false;
		}

		Resource passedResource = ((Resource)(object));

		boolean isPassedResourceIdNull = passedResource.getResourceId() == null;
		boolean isThisResourceIdNull = this.resourceId == null;
		if(!isPassedResourceIdNull && !isThisResourceIdNull)
		{
			if(!passedResource.getResourceId().equals(this.resourceId))
			{
				return false;
			}
		}
		else if(isPassedResourceIdNull != isThisResourceIdNull)
		{
			return false;
		}

		return true;
	}

	/**
	 * Computed once, from the id present at the first call with a non-null id: for id 5L,
	 * Long.hashCode gives 5 and the result is -1 + 5 = 4. With a null id the result is -1 and
	 * nothing is cached.
	 */
	public int hashCode()
	{
		if(hashCode == -1 && this.resourceId != null)
		{
			hashCode += this.resourceId.hashCode();
		}

		return hashCode;
	}

	/**
	 * Yields text such as Resource={RESOURCE_ID=5,TYPE=2}, with null fields printed as null.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";

		StringBuilder sb = new StringBuilder();

		sb.append(this.getTableNameInDataBase()).append(equal).append("{");
		sb.append("RESOURCE_ID").append(equal).append(this.getResourceId());
		sb.append(comma).append("TYPE").append(equal).append(this.getType());
		sb.append("}");

		return sb.toString();
	}

	// Each field is preceded by a marker byte: 'p' for null, 's' for a present value.
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.resourceId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(((Long)this.resourceId));
		}
		if(this.type == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(((Integer)this.type));
		}
	}

	/**
	 * Must read in the same order writeExternal writes; any marker other than 'p' is taken as a
	 * present value. A field marked 'p' is left as it was, which is null on an instance built by
	 * the no-arg constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		// For id 7 and a null type the stream holds 's', eight bytes of the long and then 'p', ten
		// bytes in all.
		if(in.readByte() != 'p')
		{
			this.resourceId =  ((Long)in.readLong());
		}
		if(in.readByte() != 'p')
		{
			this.type =  ((Integer)in.readInt());
		}
	}

	/**
	 * The factories below use the codes that evaluate handles: 0 equal, 1 not equal, 4 greater or
	 * equal, 5 greater, 6 less or equal, 7 less, 8 in and 9 not in.
	 */
	public static BeanPredicate resourceIdEqual(Long resourceId)
	{
		return new BeanPredicate("Resource", "RESOURCE_ID", resourceId, 0);
	}

	public static BeanPredicate resourceIdGreaterThanOrEqual(Long resourceId)
	{
		return new BeanPredicate("Resource", "RESOURCE_ID", resourceId, 4);
	}

	public static BeanPredicate resourceIdGreaterThan(Long resourceId)
	{
		return new BeanPredicate("Resource", "RESOURCE_ID", resourceId, 5);
	}

	/**
	 * Code 8 takes the whole list as its value, which evaluate checks against as a Collection.
	 */
	public static BeanPredicate resourceIdIn(List<Long> resourceId)
	{
		return new BeanPredicate("Resource", "RESOURCE_ID", resourceId, 8);
	}

	public static BeanPredicate resourceIdLessThanOrEqual(Long resourceId)
	{
		return new BeanPredicate("Resource", "RESOURCE_ID", resourceId, 6);
	}

	public static BeanPredicate resourceIdLessThan(Long resourceId)
	{
		return new BeanPredicate("Resource", "RESOURCE_ID", resourceId, 7);
	}

	public static BeanPredicate resourceIdNotEqual(Long resourceId)
	{
		return new BeanPredicate("Resource", "RESOURCE_ID", resourceId, 1);
	}

	public static BeanPredicate resourceIdNotIn(List<Long> resourceId)
	{
		return new BeanPredicate("Resource", "RESOURCE_ID", resourceId, 9);
	}

	/**
	 * The TYPE factories mirror the RESOURCE_ID ones with Integer values, matching the Integer
	 * casts in evaluate.
	 */
	public static BeanPredicate typeEqual(Integer type)
	{
		return new BeanPredicate("Resource", "TYPE", type, 0);
	}

	public static BeanPredicate typeGreaterThanOrEqual(Integer type)
	{
		return new BeanPredicate("Resource", "TYPE", type, 4);
	}

	public static BeanPredicate typeGreaterThan(Integer type)
	{
		return new BeanPredicate("Resource", "TYPE", type, 5);
	}

	public static BeanPredicate typeIn(List<Integer> type)
	{
		return new BeanPredicate("Resource", "TYPE", type, 8);
	}

	public static BeanPredicate typeLessThanOrEqual(Integer type)
	{
		return new BeanPredicate("Resource", "TYPE", type, 6);
	}

	public static BeanPredicate typeLessThan(Integer type)
	{
		return new BeanPredicate("Resource", "TYPE", type, 7);
	}

	public static BeanPredicate typeNotEqual(Integer type)
	{
		return new BeanPredicate("Resource", "TYPE", type, 1);
	}

	public static BeanPredicate typeNotIn(List<Integer> type)
	{
		return new BeanPredicate("Resource", "TYPE", type, 9);
	}

}
