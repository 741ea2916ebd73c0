/*
 * Holds one row of the Api_Dynamic_Param_Auth_Param table as an in-memory entity that pairs an
 * API_PARAM_ID, the only primary-key column, with an AUTH_PARAM_ID. Column values arrive through
 * the update methods or setters. updateRelations then resolves both ids into the referenced
 * entities held by the same parent EntityDataSet. The static BeanPredicate factories and evaluate
 * share one set of integer comparator codes, so predicates built here can be tested against
 * instances column by column. Identity rests on apiParamId alone: equals, hashCode and the entity
 * key all ignore authParamId. Serialization writes only the two ids.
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
import org.apache.commons.lang.ArrayUtils;

public class Api_Dynamic_Param_Auth_Param implements Entity, Externalizable{
	
	/**
	 * Overridden state is written by writeExternal, so this value matters only if the default
	 * Serializable path is used.
	 */
	static final long serialVersionUID = 1162698369L;
	/**
	 * Cache for hashCode, with -1 meaning "not yet computed"; every constructor resets it so a new
	 * or copied object starts uncached.
	 */
	private int hashCode = -1;
	private EntityDataSet parentDataSet;
	
	public Api_Dynamic_Param_Auth_Param()
	{
		hashCode = -1;
	}
	
	public Api_Dynamic_Param_Auth_Param(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies only the two column ids; the resolved beans and the cached hash are not carried over,
	 * so a copy must run updateRelations again before its beans are usable.
	 */
	public Api_Dynamic_Param_Auth_Param(EntityDataSet parentDataSet, Api_Dynamic_Param_Auth_Param other)
	{
		Api_Dynamic_Param_Auth_Param otherMember = other;
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		apiParamId = otherMember.getApiParamId();
		authParamId = otherMember.getAuthParamId();
	}
	
	/**
	 * Value-type key over apiParamId alone, matching the single primary-key column, so it can be
	 * used in hash-based lookups of the data set.
	 */
	public static class ApiDynamicParamAuthParamEntityKey implements EntityKey
	{
		private final int hashCode;
		private final long apiParamId;

		public ApiDynamicParamAuthParamEntityKey(long apiParamId)
		{
			this.apiParamId = apiParamId;
			// The hash is fixed at construction because the key field is final; for apiParamId 42
			// the key prints as "[42]".
			hashCode = Long.hashCode(apiParamId);
		}
		public boolean equals(Object object) 
		{
			if(this == object) 
			{
				return true;
			}
			if(object == null || getClass() != object.getClass()) 
			{
				return false;
			}
			ApiDynamicParamAuthParamEntityKey passedEntityKey = (ApiDynamicParamAuthParamEntityKey) object;
			if(apiParamId != passedEntityKey.apiParamId) 
			{
				return false;
			}
			return true;
		}
		public int hashCode()
		{
			return hashCode;
		}
		public String toString()
		{
			return "["+apiParamId+"]";
		}
	}
	
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Api_Dynamic_Param_Auth_Param(parentDataSet, this);
	}
	
	public String getTableNameInDataBase()
	{
		return "Api_Dynamic_Param_Auth_Param";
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
	 * Unboxes apiParamId, so calling this before the id is set throws NullPointerException.
	 */
	public EntityKey getPrimaryKey()
	{
		return new ApiDynamicParamAuthParamEntityKey(apiParamId);
	}
	
	/**
	 * Only the primary-key column is filled, giving a row that identifies this record without
	 * carrying AUTH_PARAM_ID.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("Api_Dynamic_Param_Auth_Param");
		row.set("API_PARAM_ID", apiParamId);
		return row;
	}
	
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column API_PARAM_IDColumn = new Column("Api_Dynamic_Param_Auth_Param","API_PARAM_ID");
		pkCriteria = new Criteria(API_PARAM_IDColumn,apiParamId,0);
		
		return pkCriteria;
	}
/**
 * Shared static array; getPKColumnDetails hands out this same array, so a caller that writes into
 * it changes what isPrimaryKey accepts.
 */
private static String[] pkColumns={"API_PARAM_ID"};

public static String[] getPKColumnDetails()
{
	return pkColumns;
}

/**
 * True only when every given name is a primary-key column: isPrimaryKey("API_PARAM_ID") is true,
 * adding "AUTH_PARAM_ID" makes it false, and an empty argument list returns true.
 */
public static boolean isPrimaryKey(String... columnNames)
{
	for(int i=0;i<columnNames.length;i++)
	{
		if(!ArrayUtils.contains(pkColumns, columnNames[i]))
		{
			return false;
		}
	}
	return true;
}
	private Long apiParamId;
	private Long authParamId;
	/**
	 * Resolved referenced entities; set only by updateRelations or the setters, and neither copied
	 * nor serialized.
	 */
	private Service_Version_Api_Dynamic_Param apiParamIdBean;
	private Integration_Service_Auth_Params authParamIdBean;

	/**
	 * Unknown column names yield null, the same result as a known column whose value is unset.
	 */
	public Object get(String columnName)
	{
		if("API_PARAM_ID".equals(columnName))
		{
			return getApiParamId();
		}
		else if("AUTH_PARAM_ID".equals(columnName))
		{
			return getAuthParamId();
		}
		else
		{
			return null;
		}
	}
	
	public void setApiParamId(Long apiParamId)
	{
		this.apiParamId = apiParamId;
	}
	
	public Long getApiParamId()
	{
		return apiParamId;
	}
	
	public void setAuthParamId(Long authParamId)
	{
		this.authParamId = authParamId;
	}
	
	public Long getAuthParamId()
	{
		return authParamId;
	}
	
	public void setApiParamIdBean(Service_Version_Api_Dynamic_Param apiParamIdBean)
	{
		this.apiParamIdBean = apiParamIdBean;
	}
	
	public Service_Version_Api_Dynamic_Param getApiParamIdBean()
	{
		return this.apiParamIdBean;
	}
	
	public void setAuthParamIdBean(Integration_Service_Auth_Params authParamIdBean)
	{
		this.authParamIdBean = authParamIdBean;
	}
	
	public Integration_Service_Auth_Params getAuthParamIdBean()
	{
		return this.authParamIdBean;
	}
	
	/**
	 * Wraps the single equality predicate in allPredicate, so the result matches exactly the
	 * entities apiParamIdEqual would match.
	 */
	public static Predicate getPKPredicate(Long apiParamId
	)
	{
		Predicate pkPredicate=null;
		pkPredicate=PredicateUtils.allPredicate(new Predicate[]{apiParamIdEqual(apiParamId)});
		return pkPredicate;
	}
	/**
	 * A null row is ignored; a row from another table is rejected before any field changes. Values
	 * are cast to Long, so a column of another type throws ClassCastException.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row==null){return;}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())) 
		{ 
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setApiParamId((java.lang.Long)row.get("API_PARAM_ID"));
		setAuthParamId((java.lang.Long)row.get("AUTH_PARAM_ID"));
	}
	
	/**
	 * Positions are fixed: index 0 is API_PARAM_ID and index 1 is AUTH_PARAM_ID.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row==null){return;}
		if(!row.getTableName().equals(getTableNameInDataBase())) 
		{ 
			throw new IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent())
		{
			setApiParamId((java.lang.Long)row.get(0));
			setAuthParamId((java.lang.Long)row.get(1));
		}else
		{
			if(row.isColumnValuePresent(0))
				setApiParamId((java.lang.Long)row.get(0));
			if(row.isColumnValuePresent(1))
				setAuthParamId((java.lang.Long)row.get(1));
		}
	}
	
	/**
	 * Needs parentDataSet set whenever an id is non-null. For each foreign key it finds the
	 * referenced entity in the data set, stores it as the bean and records the link in the
	 * relation index under this table's column name; when no entity is found the bean keeps its
	 * earlier value.
	 */
	public void updateRelations()
	{
		Service_Version_Api_Dynamic_Param apiDynamicParamAuthParamFkEntity=null;
		if(apiParamId!=null)
		{
			// A direct key lookup is used when the referenced column is that table's primary key;
			// otherwise a predicate search over the data set finds the match.
			if(Service_Version_Api_Dynamic_Param.isPrimaryKey("API_PARAM_ID"))
			{
				Service_Version_Api_Dynamic_Param.ServiceVersionApiDynamicParamEntityKey key=new Service_Version_Api_Dynamic_Param.ServiceVersionApiDynamicParamEntityKey(apiParamId);
				apiDynamicParamAuthParamFkEntity=(Service_Version_Api_Dynamic_Param)parentDataSet.getEntity("Service_Version_Api_Dynamic_Param", key);
			}
			else
			{
				BeanPredicate apiDynamicParamAuthParamFkPredicate=Service_Version_Api_Dynamic_Param.apiParamIdEqual(apiParamId);
				apiDynamicParamAuthParamFkEntity=(Service_Version_Api_Dynamic_Param)parentDataSet.getEntity(apiDynamicParamAuthParamFkPredicate);
			}
		}
		if(apiDynamicParamAuthParamFkEntity!=null)
		{
			setApiParamIdBean(apiDynamicParamAuthParamFkEntity);
			parentDataSet.updateRelationIndex(apiDynamicParamAuthParamFkEntity, this, "API_PARAM_ID");
		}
		
		Integration_Service_Auth_Params apiDynamicParamAuthParamFk1Entity=null;
		if(authParamId!=null)
		{
			// The referenced column here is PARAM_ID, not AUTH_PARAM_ID, so the key and predicate
			// are built from authParamId against that column.
			if(Integration_Service_Auth_Params.isPrimaryKey("PARAM_ID"))
			{
				Integration_Service_Auth_Params.IntegrationServiceAuthParamsEntityKey key=new Integration_Service_Auth_Params.IntegrationServiceAuthParamsEntityKey(authParamId);
				apiDynamicParamAuthParamFk1Entity=(Integration_Service_Auth_Params)parentDataSet.getEntity("Integration_Service_Auth_Params", key);
			}
			else
			{
				BeanPredicate apiDynamicParamAuthParamFk1Predicate=Integration_Service_Auth_Params.paramIdEqual(authParamId);
				apiDynamicParamAuthParamFk1Entity=(Integration_Service_Auth_Params)parentDataSet.getEntity(apiDynamicParamAuthParamFk1Predicate);
			}
		}
		if(apiDynamicParamAuthParamFk1Entity!=null)
		{
			setAuthParamIdBean(apiDynamicParamAuthParamFk1Entity);
			parentDataSet.updateRelationIndex(apiDynamicParamAuthParamFk1Entity, this, "AUTH_PARAM_ID");
		}
		
	}
	
	/**
	 * Comparator codes are those used by the static factories: 0 equal, 1 not equal, 4 greater or
	 * equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Any other code or column name
	 * returns false. Range comparisons cast value to Long and in/not-in cast it to Collection, so
	 * a mismatched type throws ClassCastException.
	 */
	public boolean evaluate(String columnName, Object value, int comparator) 
	{
		if("API_PARAM_ID".equals(columnName))
		{
			switch(comparator)
			{
				case 0 :
				return BeanPredicateUtil.equal(getApiParamId(),value);
					
				case 1 :
				return BeanPredicateUtil.notEqual(getApiParamId(),value);
					
				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(getApiParamId(),(java.lang.Long)value);
					
				case 5:
				return BeanPredicateUtil.greaterThan(getApiParamId(),(java.lang.Long)value);
					
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getApiParamId(),(java.lang.Long)value);
					
				case 7 :
				return BeanPredicateUtil.lessThan(getApiParamId(),(java.lang.Long)value);
					
				case 8 :
				return BeanPredicateUtil.in(getApiParamId(),(Collection<?>)value);
					
				case 9 :
				return BeanPredicateUtil.notIn(getApiParamId(),(Collection<?>)value);
					
			}
		}
		else if("AUTH_PARAM_ID".equals(columnName))
		{
			switch(comparator)
			{
				case 0 :
				return BeanPredicateUtil.equal(getAuthParamId(),value);
					
				case 1 :
				return BeanPredicateUtil.notEqual(getAuthParamId(),value);
					
				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(getAuthParamId(),(java.lang.Long)value);
					
				case 5:
				return BeanPredicateUtil.greaterThan(getAuthParamId(),(java.lang.Long)value);
					
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getAuthParamId(),(java.lang.Long)value);
					
				case 7 :
				return BeanPredicateUtil.lessThan(getAuthParamId(),(java.lang.Long)value);
					
				case 8 :
				return BeanPredicateUtil.in(getAuthParamId(),(Collection<?>)value);
					
				case 9 :
				return BeanPredicateUtil.notIn(getAuthParamId(),(Collection<?>)value);
					
			}
		}
		return false;
	}
	
	/**
	 * Compares apiParamId only: two instances with the same apiParamId but different authParamId
	 * are equal, and two instances whose ids are both null are equal.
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
		if(!(object instanceof Api_Dynamic_Param_Auth_Param)) 
		{
			return false;
		}
		Api_Dynamic_Param_Auth_Param passedApi_Dynamic_Param_Auth_Param=(Api_Dynamic_Param_Auth_Param)object;
		boolean isPassedApiParamIdNull = passedApi_Dynamic_Param_Auth_Param.getApiParamId() == null;
		boolean isThisApiParamIdNull = apiParamId == null;
		if(!isPassedApiParamIdNull && !isThisApiParamIdNull)
		{
			if(!passedApi_Dynamic_Param_Auth_Param.getApiParamId().equals(apiParamId))
			{
				return false ;
			}
		}
		else if(isPassedApiParamIdNull != isThisApiParamIdNull)
		{
			return false;
		}
		return true;
	}	
	
	/**
	 * Because the cache starts at -1, the stored value is -1 plus the id's hash: apiParamId 5
	 * gives 4. With a null id, or an id of 0 whose sum is again -1, the value stays -1 and is
	 * recomputed on each call. Set apiParamId before the object is hashed, since a cached sum is
	 * not recomputed afterwards.
	 */
	public int hashCode()
	{
		
		if(hashCode==-1)
		{
			if(apiParamId != null)
			{
				hashCode = hashCode + apiParamId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Produces text such as Api_Dynamic_Param_Auth_Param={API_PARAM_ID=7,AUTH_PARAM_ID=null}; both
	 * separators are hard-coded.
	 */
	public String toString()
	{
		String lineSep="=";
		String deLimit=",";
		StringBuilder sb=new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(lineSep);
		sb.append("{");
		 
		sb.append("API_PARAM_ID");
		sb.append(lineSep);
		sb.append(getApiParamId());
		sb.append(deLimit);
		 
		sb.append("AUTH_PARAM_ID");
		sb.append(lineSep);
		sb.append(getAuthParamId());

		sb.append("}");
		return sb.toString();
	}
	/**
	 * Each id is written as a marker byte, 'p' for null or 's' followed by the eight-byte long, so
	 * a record takes 2 to 18 bytes. readExternal depends on this field order.
	 */
	public void writeExternal(ObjectOutput out) throws IOException 
	{
		if(apiParamId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(apiParamId);
		}
		if(authParamId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(authParamId);
		}
		return;
	}

	/**
	 * Any marker other than 'p' is taken as a present value and followed by a long read, so fields
	 * must be read in the same order they were written. Beans, parentDataSet and the hash cache
	 * are not restored.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		byte apiParamIdCheckByte=in.readByte();
		if(apiParamIdCheckByte!='p')
		{
			this.apiParamId = in.readLong();
		}
		byte authParamIdCheckByte=in.readByte();
		if(authParamIdCheckByte!='p')
		{
			this.authParamId = in.readLong();
		}
	}
	
	/**
	 * Each factory tags the column with the comparator code that evaluate switches on; the In and
	 * NotIn variants take a List, which evaluate reads as a Collection.
	 */
	public static BeanPredicate apiParamIdEqual(Long apiParamId)
	{
		return new BeanPredicate("Api_Dynamic_Param_Auth_Param", "API_PARAM_ID", apiParamId, 0);
	}

	public static BeanPredicate apiParamIdGreaterThanOrEqual(Long apiParamId)
	{
		return new BeanPredicate("Api_Dynamic_Param_Auth_Param", "API_PARAM_ID", apiParamId, 4);
	}

	public static BeanPredicate apiParamIdGreaterThan(Long apiParamId)
	{
		return new BeanPredicate("Api_Dynamic_Param_Auth_Param", "API_PARAM_ID", apiParamId, 5);
	}

	public static BeanPredicate apiParamIdIn(List<Long> apiParamId)
	{
		return new BeanPredicate("Api_Dynamic_Param_Auth_Param", "API_PARAM_ID", apiParamId, 8);
	}

	public static BeanPredicate apiParamIdLessThanOrEqual(Long apiParamId)
	{
		return new BeanPredicate("Api_Dynamic_Param_Auth_Param", "API_PARAM_ID", apiParamId, 6);
	}

	public static BeanPredicate apiParamIdLessThan(Long apiParamId)
	{
		return new BeanPredicate("Api_Dynamic_Param_Auth_Param", "API_PARAM_ID", apiParamId, 7);
	}

	public static BeanPredicate apiParamIdNotEqual(Long apiParamId)
	{
		return new BeanPredicate("Api_Dynamic_Param_Auth_Param", "API_PARAM_ID", apiParamId, 1);
	}

	public static BeanPredicate apiParamIdNotIn(List<Long> apiParamId)
	{
		return new BeanPredicate("Api_Dynamic_Param_Auth_Param", "API_PARAM_ID", apiParamId, 9);
	}

	public static BeanPredicate authParamIdEqual(Long authParamId)
	{
		return new BeanPredicate("Api_Dynamic_Param_Auth_Param", "AUTH_PARAM_ID", authParamId, 0);
	}

	public static BeanPredicate authParamIdGreaterThanOrEqual(Long authParamId)
	{
		return new BeanPredicate("Api_Dynamic_Param_Auth_Param", "AUTH_PARAM_ID", authParamId, 4);
	}

	public static BeanPredicate authParamIdGreaterThan(Long authParamId)
	{
		return new BeanPredicate("Api_Dynamic_Param_Auth_Param", "AUTH_PARAM_ID", authParamId, 5);
	}

	public static BeanPredicate authParamIdIn(List<Long> authParamId)
	{
		return new BeanPredicate("Api_Dynamic_Param_Auth_Param", "AUTH_PARAM_ID", authParamId, 8);
	}

	public static BeanPredicate authParamIdLessThanOrEqual(Long authParamId)
	{
		return new BeanPredicate("Api_Dynamic_Param_Auth_Param", "AUTH_PARAM_ID", authParamId, 6);
	}

	public static BeanPredicate authParamIdLessThan(Long authParamId)
	{
		return new BeanPredicate("Api_Dynamic_Param_Auth_Param", "AUTH_PARAM_ID", authParamId, 7);
	}

	public static BeanPredicate authParamIdNotEqual(Long authParamId)
	{
		return new BeanPredicate("Api_Dynamic_Param_Auth_Param", "AUTH_PARAM_ID", authParamId, 1);
	}

	public static BeanPredicate authParamIdNotIn(List<Long> authParamId)
	{
		return new BeanPredicate("Api_Dynamic_Param_Auth_Param", "AUTH_PARAM_ID", authParamId, 9);
	}

	/**
	 * The base side is Service_Version_Api_Dynamic_Param and this table is the referencing side,
	 * joined column to column on API_PARAM_ID.
	 */
	public static Join getApiParamIdJoin(int joinType)
	{
		String[] baseColumns = {"API_PARAM_ID"};
		String[] refColumns = {"API_PARAM_ID"};
		return new Join("Service_Version_Api_Dynamic_Param","Api_Dynamic_Param_Auth_Param",baseColumns,refColumns,joinType);
	}
	
	/**
	 * Same column pair with the tables swapped, so this table becomes the base of the join.
	 */
	public static Join getReversedApiParamIdJoin(int joinType)
	{
		String[] refColumns = {"API_PARAM_ID"};
		String[] baseColumns = {"API_PARAM_ID"};
		return new Join("Api_Dynamic_Param_Auth_Param","Service_Version_Api_Dynamic_Param",baseColumns,refColumns,joinType);
	}
	
	/**
	 * An alias is applied only when it is non-null and non-empty; otherwise the plain table name
	 * is used.
	 */
	public static Join getApiParamIdJoin(int joinType, String baseTableAlias , String refTableAlias)
	{
		String[] baseColumns = {"API_PARAM_ID"};
		String[] refColumns = {"API_PARAM_ID"};
		Table baseTable,refTable;
		baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Service_Version_Api_Dynamic_Param",baseTableAlias): new Table("Service_Version_Api_Dynamic_Param");
		refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Api_Dynamic_Param_Auth_Param",refTableAlias): new Table("Api_Dynamic_Param_Auth_Param");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * The reversed form puts this table on the base side, so baseTableAlias names this table and
	 * refTableAlias names the referenced one.
	 */
	public static Join getReversedApiParamIdJoin(int joinType, String baseTableAlias , String refTableAlias)
	{
		String[] refColumns = {"API_PARAM_ID"};
		String[] baseColumns = {"API_PARAM_ID"};
		Table baseTable,refTable;
		refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Service_Version_Api_Dynamic_Param",refTableAlias): new Table("Service_Version_Api_Dynamic_Param");
		baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Api_Dynamic_Param_Auth_Param",baseTableAlias): new Table("Api_Dynamic_Param_Auth_Param");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * The column names differ across the link: PARAM_ID of Integration_Service_Auth_Params is
	 * matched with AUTH_PARAM_ID here.
	 */
	public static Join getAuthParamIdJoin(int joinType)
	{
		String[] baseColumns = {"PARAM_ID"};
		String[] refColumns = {"AUTH_PARAM_ID"};
		return new Join("Integration_Service_Auth_Params","Api_Dynamic_Param_Auth_Param",baseColumns,refColumns,joinType);
	}
	
	public static Join getReversedAuthParamIdJoin(int joinType)
	{
		String[] refColumns = {"PARAM_ID"};
		String[] baseColumns = {"AUTH_PARAM_ID"};
		return new Join("Api_Dynamic_Param_Auth_Param","Integration_Service_Auth_Params",baseColumns,refColumns,joinType);
	}
	
	public static Join getAuthParamIdJoin(int joinType, String baseTableAlias , String refTableAlias)
	{
		String[] baseColumns = {"PARAM_ID"};
		String[] refColumns = {"AUTH_PARAM_ID"};
		Table baseTable,refTable;
		baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Integration_Service_Auth_Params",baseTableAlias): new Table("Integration_Service_Auth_Params");
		refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Api_Dynamic_Param_Auth_Param",refTableAlias): new Table("Api_Dynamic_Param_Auth_Param");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * Column arrays are swapped with the tables, so AUTH_PARAM_ID stays paired with this table and
	 * PARAM_ID with the referenced table.
	 */
	public static Join getReversedAuthParamIdJoin(int joinType, String baseTableAlias , String refTableAlias)
	{
		String[] refColumns = {"PARAM_ID"};
		String[] baseColumns = {"AUTH_PARAM_ID"};
		Table baseTable,refTable;
		refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Integration_Service_Auth_Params",refTableAlias): new Table("Integration_Service_Auth_Params");
		baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Api_Dynamic_Param_Auth_Param",baseTableAlias): new Table("Api_Dynamic_Param_Auth_Param");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
