/*
 * Holds one row of the Service_Version_Api_Pagination table as a bean: an API_ID key that also
 * refers to a Service_Version_Api row, plus TYPE and MAX_LIMIT integers. Values come in through
 * update from a Row or EntityRow, are read back by column name through get, and are tested by
 * evaluate against the column, value and comparison code carried by the static BeanPredicate
 * factories. The owning EntityDataSet is shared state: getCopy hands a data set to the copy, and
 * updateRelations uses it to find the referenced Service_Version_Api bean, so it must be set
 * before that call. Static Join helpers link the two tables on API_ID for queries.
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
 * <p>
 *  Service_Version_Api_Pagination
 *
 */
public class Service_Version_Api_Pagination implements Entity, Externalizable
{
	static final long serialVersionUID = -1026553116L;
	
	/**
	 * The data set this bean belongs to; writeExternal does not write it, so a deserialized bean
	 * has it null until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Cached hash, where -1 means not yet computed; every constructor starts it at -1.
	 */
	private int hashCode = -1;
	
	/**
	 * Externalizable needs this public no-argument constructor to create the bean before
	 * readExternal fills it; no data set is attached here.
	 */
	public Service_Version_Api_Pagination()
	{
		hashCode = -1;
	}
	
	public Service_Version_Api_Pagination(EntityDataSet dataSet)
	{
		parentDataSet = dataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies the three column values and attaches the copy to the given data set; apiIdBean is not
	 * copied, so call updateRelations on the copy to link it within the new set.
	 */
	public Service_Version_Api_Pagination(EntityDataSet dataSet, Service_Version_Api_Pagination beanToBeCopied)
	{
		parentDataSet = dataSet;
		hashCode = -1;
		
		apiId = beanToBeCopied.getApiId();
		type = beanToBeCopied.getType();
		maxLimit = beanToBeCopied.getMaxLimit();
	}

	@Override
	public Entity getCopy(EntityDataSet dataSet)
	{
		return new Service_Version_Api_Pagination(dataSet, this);
	}
	
	/**
	 * update compares incoming Row and EntityRow table names against this value and rejects any
	 * mismatch.
	 */
	@Override
	public String getTableNameInDataBase()
	{
		return "Service_Version_Api_Pagination";
	}
	
	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet dataSet)
	{
		parentDataSet = dataSet;
	}
	
	@Override
	public EntityKey getPrimaryKey()
	{
		// The key is built from apiId alone because API_ID is the only primary key column; a null
		// apiId gives a key wrapping null.
		Object pk = apiId;
		
		return new com.zoho.creator.entitymodel.EntityKey(pk);
	}

	@Override
	public Row getRowWithPK()
	{
		// Only API_ID is set, which is enough to identify the record without the other columns.
		Row row = new Row("Service_Version_Api_Pagination");
		
		row.set("API_ID", apiId);
		
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		
		Column API_IDColumn = new Column("Service_Version_Api_Pagination", "API_ID");
		// Comparison code 0 is the code evaluate treats as equality, so this matches the row whose
		// API_ID equals this bean's apiId.
		pkCriteria = new Criteria(API_IDColumn, this.apiId, 0);
		
		return pkCriteria;
	}

	/**
	 * The single primary key column; getPKColumnDetails returns this same array, so a caller that
	 * changes it changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = {"API_ID"};
	
	/**
	 * API_ID is both this table's key and the link to a Service_Version_Api row, whose bean lands
	 * in apiIdBean once updateRelations finds it.
	 */
	private Long apiId;//primarykey,foreignKey,others API_ID

	private Integer type;//others TYPE

	private Integer maxLimit;//others MAX_LIMIT
	
	/**
	 * Filled by updateRelations or setApiIdBean; neither the copy constructor nor writeExternal
	 * carries it.
	 */
	private Service_Version_Api apiIdBean;//fkmeta
	
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * True only when every given name is a key column: isPrimaryKey("API_ID") is true,
	 * isPrimaryKey("API_ID", "TYPE") is false, and a call with no names is true because the loop
	 * never runs.
	 */
	public static boolean isPrimaryKey(String... columnNames)
	{
		for(int i=0; i<columnNames.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns, columnNames[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	@Override
	public Object get(String columnName)
	{
		// Matching is exact and case-sensitive; an unknown name returns null, the same result as a
		// column whose value is null.
		if("API_ID".equals(columnName))
		{
			return getApiId();
		}
		if("TYPE".equals(columnName))
		{
			return getType();
		}
		if("MAX_LIMIT".equals(columnName))
		{
			return getMaxLimit();
		}
		
		return null;
	}
	
	public void setApiId(Long apiId)
	{
		this.apiId = apiId;
	}
	public Long getApiId()
	{
		return this.apiId;
	}

	public void setType(Integer type)
	{
		this.type = type;
	}
	public Integer getType()
	{
		return this.type;
	}

	public void setMaxLimit(Integer maxLimit)
	{
		this.maxLimit = maxLimit;
	}
	public Integer getMaxLimit()
	{
		return this.maxLimit;
	}

	public void setApiIdBean(Service_Version_Api apiIdBean)
	{
		this.apiIdBean = apiIdBean;
	}

	public Service_Version_Api getApiIdBean()
	{
		return this.apiIdBean;
	}

	public static Predicate getPKPredicate(Long apiId)
	{
		// Wraps the single API_ID equality predicate in an all-of predicate, so it passes exactly
		// when apiIdEqual passes.
		return PredicateUtils.allPredicate(new Predicate[]{apiIdEqual(apiId)});
	}
	
	
	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		// A null row is ignored and leaves the bean unchanged, while a row from another table
		// throws before any field is set.
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// The casts need a Long for API_ID and Integers for TYPE and MAX_LIMIT; a value of another
		// type throws ClassCastException.
		setApiId((Long)row.get("API_ID"));
		setType((Integer)row.get("TYPE"));
		setMaxLimit((Integer)row.get("MAX_LIMIT"));
	}
	
	@Override
	public void update(EntityRow entityRow) throws SQLException
	{
		if(entityRow != null)
		{
			if(!entityRow.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// Indexes 0, 1 and 2 stand for API_ID, TYPE and MAX_LIMIT in that order. When every
			// value is present all three are set; otherwise only the present columns overwrite
			// fields, so a partial row keeps the bean's other values.
			if(entityRow.allColumnValuesPresent())
			{
				setApiId((Long)entityRow.get(0));
				setType((Integer)entityRow.get(1));
				setMaxLimit((Integer)entityRow.get(2));
			}
			else
			{
				if(entityRow.isColumnValuePresent(0))
				{
					setApiId((Long)entityRow.get(0));
				}
				if(entityRow.isColumnValuePresent(1))
				{
					setType((Integer)entityRow.get(1));
				}
				if(entityRow.isColumnValuePresent(2))
				{
					setMaxLimit((Integer)entityRow.get(2));
				}
			}
		}
	}

	/**
	 * Entity (Service_Version_Api_Pagination) updateRelations method , should be called internally to update foreign relations.
	 */
	@Override
	public void updateRelations()
	{
		Service_Version_Api serviceVersionApiPaginationFkEntity = null;
		// A null apiId skips the lookup, leaving apiIdBean and the relation index as they were.
		if(this.apiId != null)
		{
			// When API_ID alone is the parent's key the parent is fetched by key; otherwise the
			// data set is searched with an API_ID equality predicate built on Service_Version_Api.
			// Both paths need parentDataSet to be set.
			if(Service_Version_Api.isPrimaryKey("API_ID"))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.apiId);
				serviceVersionApiPaginationFkEntity = (Service_Version_Api) parentDataSet.getEntity("Service_Version_Api",key);
			}
			else
			{
				BeanPredicate serviceVersionApiPaginationFkPredicate = Service_Version_Api.apiIdEqual(this.apiId);
				serviceVersionApiPaginationFkEntity = (Service_Version_Api) parentDataSet.getEntity(serviceVersionApiPaginationFkPredicate);
			}
		}
		// If no parent is found, apiIdBean keeps any earlier value and no relation is recorded.
		if(serviceVersionApiPaginationFkEntity != null)
		{
			this.setApiIdBean(serviceVersionApiPaginationFkEntity);
			// Records the link under column API_ID, so the data set can reach this bean from its
			// parent.
			parentDataSet.updateRelationIndex(serviceVersionApiPaginationFkEntity, this, "API_ID");
		}
	}
	
	@Override
	public boolean evaluate(String columnName, Object columnValue, int comparisonID)
	{
		
		// Codes handled: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
		// less, 8 in a Collection, 9 not in it. Any other code, or an unknown column name, falls
		// through to false. The ordered cases cast the value to Long for API_ID and Integer for
		// the other columns, so a value of the wrong type throws ClassCastException.
		if("API_ID".equals(columnName))
		{
			switch(comparisonID)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getApiId(), columnValue);
				
				case 1:
					return BeanPredicateUtil.notEqual(this.getApiId(), columnValue);
				
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getApiId(), (Long) columnValue);
				
				case 5:
					return BeanPredicateUtil.greaterThan(this.getApiId(), (Long) columnValue);
				
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getApiId(), (Long) columnValue);
				
				case 7:
					return BeanPredicateUtil.lessThan(this.getApiId(), (Long) columnValue);
				
				case 8:
					return BeanPredicateUtil.in(this.getApiId(), (Collection) columnValue);
				
				case 9:
					return BeanPredicateUtil.notIn(this.getApiId(), (Collection) columnValue);
				
				default:
					break;
			}
		}
		else if("TYPE".equals(columnName))
		{
			switch(comparisonID)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getType(), columnValue);
				
				case 1:
					return BeanPredicateUtil.notEqual(this.getType(), columnValue);
				
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getType(), (Integer) columnValue);
				
				case 5:
					return BeanPredicateUtil.greaterThan(this.getType(), (Integer) columnValue);
				
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getType(), (Integer) columnValue);
				
				case 7:
					return BeanPredicateUtil.lessThan(this.getType(), (Integer) columnValue);
				
				case 8:
					return BeanPredicateUtil.in(this.getType(), (Collection) columnValue);
				
				case 9:
					return BeanPredicateUtil.notIn(this.getType(), (Collection) columnValue);
				
				default:
					break;
			}
		}
		else if("MAX_LIMIT".equals(columnName))
		{
			switch(comparisonID)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getMaxLimit(), columnValue);
				
				case 1:
					return BeanPredicateUtil.notEqual(this.getMaxLimit(), columnValue);
				
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getMaxLimit(), (Integer) columnValue);
				
				case 5:
					return BeanPredicateUtil.greaterThan(this.getMaxLimit(), (Integer) columnValue);
				
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getMaxLimit(), (Integer) columnValue);
				
				case 7:
					return BeanPredicateUtil.lessThan(this.getMaxLimit(), (Integer) columnValue);
				
				case 8:
					return BeanPredicateUtil.in(this.getMaxLimit(), (Collection) columnValue);
				
				case 9:
					return BeanPredicateUtil.notIn(this.getMaxLimit(), (Collection) columnValue);
				
				default:
					break;
			}
		}
		
		return false;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if(obj == null)
		{
			return false;
		}
		
		if(this == obj)
		{
			return true;
		}
		
		// Equality rests only on apiId: beans with the same apiId are equal whatever their TYPE
		// and MAX_LIMIT, and two beans with null apiId are equal as well.
		if(!(obj instanceof Service_Version_Api_Pagination))
		{
			return false;
		}
		
		Service_Version_Api_Pagination passedService_Version_Api_Pagination =  (Service_Version_Api_Pagination) obj;
		
		boolean isPassedApiIdNull = passedService_Version_Api_Pagination.getApiId() == null;
		boolean isThisApiIdNull = this.apiId == null;
		if(!isPassedApiIdNull && !isThisApiIdNull)
		{
			if(!passedService_Version_Api_Pagination.getApiId().equals(this.apiId))
			{
				return false;
			}
		}
		else if(isPassedApiIdNull != isThisApiIdNull)
		{
			return false;
		}
		
		return true;
	}
	
	public int hashCode()
    {
		// The hash is worked out once and then reused. With apiId 10 it starts at -1 and adds
		// Long's hash of 10, giving 9; later calls return 9 whatever apiId becomes, so set apiId
		// before the bean enters a hash-based collection. With apiId null the result stays -1.
		if(hashCode != -1)
		{
			return hashCode;
		}
		
		if(apiId != null)
		{
			this.hashCode += this.apiId.hashCode();
		}
		
		return hashCode;
    }
	
	public String toString()
	{
		final String EQUAL = "=";
		final String COMMA = ",";
		
		StringBuilder strBuilder = new StringBuilder();
		// Produces text such as Service_Version_Api_Pagination={API_ID=10,TYPE=1,MAX_LIMIT=50},
		// printing null for unset values.
		strBuilder.append(getTableNameInDataBase());
		strBuilder.append(EQUAL);
		strBuilder.append("{");
		strBuilder.append("API_ID");
		strBuilder.append(EQUAL);
		strBuilder.append(getApiId());
		strBuilder.append(COMMA);
		strBuilder.append("TYPE");
		strBuilder.append(EQUAL);
		strBuilder.append(getType());
		strBuilder.append(COMMA);
		strBuilder.append("MAX_LIMIT");
		strBuilder.append(EQUAL);
		strBuilder.append(getMaxLimit());
		strBuilder.append("}");
		
		return strBuilder.toString();
	}
	
	public void writeExternal(ObjectOutput objOut) throws IOException
	{
		// Each column is written as a marker byte, 112 for null or 115 followed by the value, in
		// the order API_ID, TYPE, MAX_LIMIT. readExternal reads in the same order, so the two
		// methods must change together; the data set and apiIdBean are not written.
		if(apiId == null)
		{
			objOut.writeByte(112);
		}
		else
		{
			objOut.writeByte(115);
			objOut.writeLong(apiId);
		}
		if(type == null)
		{
			objOut.writeByte(112);
		}
		else
		{
			objOut.writeByte(115);
			objOut.writeInt(type);
		}
		if(maxLimit == null)
		{
			objOut.writeByte(112);
		}
		else
		{
			objOut.writeByte(115);
			objOut.writeInt(maxLimit);
		}
	}
	
	@Override
	public void readExternal(ObjectInput objInp) throws IOException,ClassNotFoundException
	{
		// Any marker other than 112 means a value follows; on a null marker the field keeps its
		// current value, which is null on a bean built by the no-argument constructor.
		if(objInp.readByte() != 112)
		{
			this.apiId = objInp.readLong();
		}
		if(objInp.readByte() != 112)
		{
			this.type = objInp.readInt();
		}
		if(objInp.readByte() != 112)
		{
			this.maxLimit = objInp.readInt();
		}
	}

	public static BeanPredicate apiIdEqual(Long apiId)
	{
		// Each factory below pairs this table, one column and a value with the comparison code
		// that evaluate checks; the In and NotIn forms take a List, which evaluate reads as a
		// Collection.
		return new BeanPredicate("Service_Version_Api_Pagination","API_ID",apiId, 0);
	}
	public static BeanPredicate apiIdGreaterThanOrEqual(Long apiId)
	{
		return new BeanPredicate("Service_Version_Api_Pagination","API_ID",apiId, 4);
	}
	public static BeanPredicate apiIdGreaterThan(Long apiId)
	{
		return new BeanPredicate("Service_Version_Api_Pagination","API_ID",apiId, 5);
	}
	public static BeanPredicate apiIdIn(List<Long> apiId)
	{
		return new BeanPredicate("Service_Version_Api_Pagination","API_ID",apiId, 8);
	}
	public static BeanPredicate apiIdLessThanOrEqual(Long apiId)
	{
		return new BeanPredicate("Service_Version_Api_Pagination","API_ID",apiId, 6);
	}
	public static BeanPredicate apiIdLessThan(Long apiId)
	{
		return new BeanPredicate("Service_Version_Api_Pagination","API_ID",apiId, 7);
	}
	public static BeanPredicate apiIdNotEqual(Long apiId)
	{
		return new BeanPredicate("Service_Version_Api_Pagination","API_ID",apiId, 1);
	}
	public static BeanPredicate apiIdNotIn(List<Long> apiId)
	{
		return new BeanPredicate("Service_Version_Api_Pagination","API_ID",apiId, 9);
	}

	public static BeanPredicate typeEqual(Integer type)
	{
		return new BeanPredicate("Service_Version_Api_Pagination","TYPE",type, 0);
	}
	public static BeanPredicate typeGreaterThanOrEqual(Integer type)
	{
		return new BeanPredicate("Service_Version_Api_Pagination","TYPE",type, 4);
	}
	public static BeanPredicate typeGreaterThan(Integer type)
	{
		return new BeanPredicate("Service_Version_Api_Pagination","TYPE",type, 5);
	}
	public static BeanPredicate typeIn(List<Integer> type)
	{
		return new BeanPredicate("Service_Version_Api_Pagination","TYPE",type, 8);
	}
	public static BeanPredicate typeLessThanOrEqual(Integer type)
	{
		return new BeanPredicate("Service_Version_Api_Pagination","TYPE",type, 6);
	}
	public static BeanPredicate typeLessThan(Integer type)
	{
		return new BeanPredicate("Service_Version_Api_Pagination","TYPE",type, 7);
	}
	public static BeanPredicate typeNotEqual(Integer type)
	{
		return new BeanPredicate("Service_Version_Api_Pagination","TYPE",type, 1);
	}
	public static BeanPredicate typeNotIn(List<Integer> type)
	{
		return new BeanPredicate("Service_Version_Api_Pagination","TYPE",type, 9);
	}

	public static BeanPredicate maxLimitEqual(Integer maxLimit)
	{
		return new BeanPredicate("Service_Version_Api_Pagination","MAX_LIMIT",maxLimit, 0);
	}
	public static BeanPredicate maxLimitGreaterThanOrEqual(Integer maxLimit)
	{
		return new BeanPredicate("Service_Version_Api_Pagination","MAX_LIMIT",maxLimit, 4);
	}
	public static BeanPredicate maxLimitGreaterThan(Integer maxLimit)
	{
		return new BeanPredicate("Service_Version_Api_Pagination","MAX_LIMIT",maxLimit, 5);
	}
	public static BeanPredicate maxLimitIn(List<Integer> maxLimit)
	{
		return new BeanPredicate("Service_Version_Api_Pagination","MAX_LIMIT",maxLimit, 8);
	}
	public static BeanPredicate maxLimitLessThanOrEqual(Integer maxLimit)
	{
		return new BeanPredicate("Service_Version_Api_Pagination","MAX_LIMIT",maxLimit, 6);
	}
	public static BeanPredicate maxLimitLessThan(Integer maxLimit)
	{
		return new BeanPredicate("Service_Version_Api_Pagination","MAX_LIMIT",maxLimit, 7);
	}
	public static BeanPredicate maxLimitNotEqual(Integer maxLimit)
	{
		return new BeanPredicate("Service_Version_Api_Pagination","MAX_LIMIT",maxLimit, 1);
	}
	public static BeanPredicate maxLimitNotIn(List<Integer> maxLimit)
	{
		return new BeanPredicate("Service_Version_Api_Pagination","MAX_LIMIT",maxLimit, 9);
	}
	
	public static Join getApiIdJoin(int joinType)
	{
		String[] baseCols = {"API_ID"};
		String[] refCols = {"API_ID"};
		
		// Service_Version_Api is the base table and this table the referencing one, joined on
		// API_ID with joinType passed straight through.
		return new Join("Service_Version_Api", "Service_Version_Api_Pagination", baseCols, refCols, joinType);
	}
	
	public static Join  getReversedApiIdJoin(int joinType)
	{
		String[] refCols = {"API_ID"};
		String[] baseCols = {"API_ID"};
		
		// Same link with the table roles swapped, so this table is the base.
		return new Join("Service_Version_Api_Pagination", "Service_Version_Api", baseCols, refCols, joinType);
	}
	
	public static Join getApiIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseCols = {"API_ID"};
		String[] refCols = {"API_ID"};
		
		// A null or empty alias falls back to the plain table name.
		Table base = baseTableAlias!=null && !baseTableAlias.isEmpty()? new Table("Service_Version_Api",baseTableAlias): new Table("Service_Version_Api");
		Table ref = refTableAlias!=null && !refTableAlias.isEmpty()? new Table("Service_Version_Api_Pagination",refTableAlias): new Table("Service_Version_Api_Pagination");
		
		return new Join(base,ref,baseCols,refCols,joinType);
	}
	
	public static Join  getReversedApiIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refCols = {"API_ID"};
		String[] baseCols = {"API_ID"};
		
		// Here refTableAlias names Service_Version_Api and baseTableAlias names this table, and
		// the Join receives this table first, so the aliases follow the reversed roles.
		Table base = refTableAlias!=null && !refTableAlias.isEmpty()? new Table("Service_Version_Api",refTableAlias): new Table("Service_Version_Api");
		Table ref = baseTableAlias!=null && !baseTableAlias.isEmpty()? new Table("Service_Version_Api_Pagination",baseTableAlias): new Table("Service_Version_Api_Pagination");
		
		return new Join(ref,base,baseCols,refCols,joinType);
	}
}
