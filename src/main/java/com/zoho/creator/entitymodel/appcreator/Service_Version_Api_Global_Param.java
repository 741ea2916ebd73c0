/*
 * Represents one row of the Service_Version_Api_Global_Param table, which pairs an API_PARAM_ID
 * with a GLOBAL_PARAM_ID, as an in-memory entity. Values arrive through update(Row),
 * update(EntityRow), the copy constructor or readExternal. updateRelations then resolves both ids
 * to the referenced entities held in the parent EntityDataSet, so parentDataSet must be set before
 * it runs. Identity, meaning the primary key, PK criteria, equals and hashCode, rests on
 * API_PARAM_ID alone. Static factories build BeanPredicates using the same operator codes that
 * evaluate interprets, and Joins to the two referenced tables.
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
 * This class represents the SERVICE_VERSION_API_GLOBAL_PARAM table to use it in
 * EntityAPI.
 */
public class Service_Version_Api_Global_Param implements Entity,Externalizable
{
	
	/**
	 * This Constructor can be used to create empty Service_Version_Api_Global_Param Object.<br>
	 * <p>
	 * <b>Requires :</b> NA<br>
	 * <b>Yields :</b> Empty Service_Version_Api_Global_Param Object<br>
	 * </p>
	 * 
	 */
	public Service_Version_Api_Global_Param()
	{
		// -1 is the marker that hashCode() checks to know its cached value has not been computed
		// yet.
		hashCode = -1;
	}
	
	/**
	 * This Constructor can be used to create empty Service_Version_Api_Global_Param Object. The Object will contain the EntityDataSet which can be used
	 * to populate BeanObject for the Entity reference properties<br>
	 * <p>
	 * <b>Requires :</b> NA<br>
	 * <b>Yields :</b> Empty Service_Version_Api_Global_Param Object<br>
	 * </p>
	 * 
	 * @param parentDataSet EntityDataSet object to reference other entities of the same EntityDataSet
	 */
	public Service_Version_Api_Global_Param(EntityDataSet parentDataSet)
	{
		// The data set given here is the one updateRelations searches. An entity built with the
		// no-arg constructor needs setParentDataSet before updateRelations, otherwise the lookup
		// dereferences a null data set.
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * This method returns the copy of the Service_Version_Api_Global_Param Object passed as parameter.<br>
	 * <p>
	 * <b>Requires :</b> Service_Version_Api_Global_Param Object that has to be copied<br>
	 * <b>Yields :</b> Independent clone copy of the Service_Version_Api_Global_Param Object<br>
	 * </p>
	 * 
	 * @param e Object of type Service_Version_Api_Global_Param
	 */
	public Service_Version_Api_Global_Param(EntityDataSet parentDataSet, Service_Version_Api_Global_Param e)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		Service_Version_Api_Global_Param service_Version_Api_Global_Param=(Service_Version_Api_Global_Param)e;
		// Only the two id columns are copied. The resolved beans are not, so the copy has null
		// beans until updateRelations runs against the new data set.
		this.apiParamId=service_Version_Api_Global_Param.getApiParamId();
		this.globalParamId=service_Version_Api_Global_Param.getGlobalParamId();
	}
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// Binds the copy to the given data set, not to this object's own one.
		return new Service_Version_Api_Global_Param(parentDataSet,this);
	}
	public String getTableNameInDataBase()
	{
		// update(Row) and update(EntityRow) compare incoming rows against this name, and toString
		// prints it first.
		return "Service_Version_Api_Global_Param";
	}
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	public EntityKey getPrimaryKey()
	{
		// The key wraps apiParamId only; globalParamId plays no part in identity.
		return new com.zoho.creator.entitymodel.EntityKey((Object)this.apiParamId);
	}
	public Row getRowWithPK()
	{
		// The row carries just the primary-key column, enough to address this record and no more.
		Row row = new Row("Service_Version_Api_Global_Param");
		row.set("API_PARAM_ID", this.apiParamId);
		return row;
	}
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column API_PARAM_IDColumn = new Column("Service_Version_Api_Global_Param", "API_PARAM_ID");
		// Uses operator code 0, the same code that evaluate maps to BeanPredicateUtil.equal.
		pkCriteria = new Criteria(API_PARAM_IDColumn,this.apiParamId, 0);
		return pkCriteria;
	}
	
	private EntityDataSet parentDataSet;
	/**
	 * Caches the result of hashCode(); -1 means not yet computed.
	 */
	private int hashCode = -1;
	/**
	 * Single-column key list, read by isPrimaryKey and handed out as is by getPKColumnDetails.
	 */
	private static String[] pkColumns={"API_PARAM_ID"} ;
	private Long apiParamId;
	private Long globalParamId;
	/**
	 * Filled only by updateRelations (or the setter); null until a matching entity has been found.
	 */
	private Service_Version_Base_Api_Param apiParamIdBean;
	private Service_Version_Global_Param globalParamIdBean;
	
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * Returns true only if every given name is in pkColumns. For example, ("API_PARAM_ID") gives
	 * true and ("API_PARAM_ID", "GLOBAL_PARAM_ID") gives false. Duplicates of a key column still
	 * give true, and an empty argument list gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i=0;i<keys.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
				return false;
		}
		return true;
	}
	/**
	 * Returns null both for an unknown column name and for a known column whose value is null, so
	 * callers cannot tell the two apart.
	 */
	public Object get(String columnName)
	{
		if("API_PARAM_ID".equals(columnName))
			return getApiParamId();
		else if("GLOBAL_PARAM_ID".equals(columnName))
			return getGlobalParamId();
		return null;
	}
	public void setApiParamId(Long apiParamId)
	{
	   this.apiParamId=apiParamId;
	}
	public Long getApiParamId()
	{
	   return this.apiParamId;	
	}
	public void setGlobalParamId(Long globalParamId)
	{
	   this.globalParamId=globalParamId;
	}
	public Long getGlobalParamId()
	{
	   return this.globalParamId;	
	}
	public void setApiParamIdBean(Service_Version_Base_Api_Param apiParamIdBean)
	{
		this.apiParamIdBean=apiParamIdBean;
	}
	public Service_Version_Base_Api_Param getApiParamIdBean()
	{
		return this.apiParamIdBean;
	}
	public void setGlobalParamIdBean(Service_Version_Global_Param globalParamIdBean)
	{
		this.globalParamIdBean=globalParamIdBean;
	}
	public Service_Version_Global_Param getGlobalParamIdBean()
	{
		return this.globalParamIdBean;
	}
	public static Predicate getPKPredicate(Long apiParamId)
	{
		// Wraps the single equality predicate in an all-of predicate, so it matches exactly the
		// objects whose apiParamId equals the argument.
		return PredicateUtils.allPredicate(
		new Predicate[]{apiParamIdEqual(apiParamId)});
	}
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored, leaving the fields untouched.
		if (row != null)
		{
			if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Tablenames do not match");
			}
			// Both columns are overwritten even when the row holds null. A value that is not a
			// Long throws ClassCastException.
			this.setApiParamId((Long)row.get("API_PARAM_ID"));
			this.setGlobalParamId((Long)row.get("GLOBAL_PARAM_ID"));
		}
	}
	public void update(EntityRow row) throws SQLException
	{
		if (row != null)
		{
			String tableName = row.getTableName();
			if (!tableName.equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// Index 0 is API_PARAM_ID and index 1 is GLOBAL_PARAM_ID. When the row is partial,
			// only the present indexes are written and the others keep their current values.
			if (row.allColumnValuesPresent())
			{
				this.setApiParamId((Long) row.get(0));
				this.setGlobalParamId((Long) row.get(1));
			}
			else
			{
				if (row.isColumnValuePresent(0))
				{
					this.setApiParamId((Long) row.get(0));
				}
				if (row.isColumnValuePresent(1))
				{
					this.setGlobalParamId((Long) row.get(1));
				}
			}
		}
	}
	/**
	 * For each foreign key, either looks the entity up directly by key or scans the data set with
	 * a predicate, depending on whether the referenced class reports the column as its primary
	 * key. When a match is found, it stores the bean and registers the link in the data set's
	 * relation index under the column name. When the id is null or nothing matches, a bean set
	 * earlier is left as it was.
	 */
	public void updateRelations()
	{
		Service_Version_Base_Api_Param serviceVersionApiGlobalParamFkEntity = null;
		if(this.apiParamId!=null)
		{
			// This check picks the lookup path: a direct EntityKey lookup by table name, or else a
			// predicate search.
			if(Service_Version_Base_Api_Param.isPrimaryKey("API_PARAM_ID"))
			{
				EntityKey serviceVersionApiGlobalParamFkKey = new com.zoho.creator.entitymodel.EntityKey((Object)this.apiParamId);
				serviceVersionApiGlobalParamFkEntity = (Service_Version_Base_Api_Param) this.parentDataSet.getEntity("Service_Version_Base_Api_Param",serviceVersionApiGlobalParamFkKey);
			}
			else
			{
				BeanPredicate serviceVersionApiGlobalParamFkPredicate = Service_Version_Base_Api_Param.apiParamIdEqual(this.apiParamId);
				serviceVersionApiGlobalParamFkEntity = (Service_Version_Base_Api_Param) this.parentDataSet.getEntity(serviceVersionApiGlobalParamFkPredicate);
			}
		}
		if(serviceVersionApiGlobalParamFkEntity!=null)
		{
			setApiParamIdBean(serviceVersionApiGlobalParamFkEntity);
			// Records that this entity references the found one through API_PARAM_ID, so the data
			// set can navigate the relation from the other side.
			this.parentDataSet.updateRelationIndex(serviceVersionApiGlobalParamFkEntity,this,"API_PARAM_ID");
		}
		Service_Version_Global_Param serviceVersionApiGlobalParamFk1Entity = null;
		if(this.globalParamId!=null)
		{
			// The same two-way choice of lookup as for API_PARAM_ID, applied to the
			// Service_Version_Global_Param table.
			if(Service_Version_Global_Param.isPrimaryKey("GLOBAL_PARAM_ID"))
			{
				EntityKey serviceVersionApiGlobalParamFk1Key = new com.zoho.creator.entitymodel.EntityKey((Object)this.globalParamId);
				serviceVersionApiGlobalParamFk1Entity = (Service_Version_Global_Param) this.parentDataSet.getEntity("Service_Version_Global_Param",serviceVersionApiGlobalParamFk1Key);
			}
			else
			{
				BeanPredicate serviceVersionApiGlobalParamFk1Predicate = Service_Version_Global_Param.globalParamIdEqual(this.globalParamId);
				serviceVersionApiGlobalParamFk1Entity = (Service_Version_Global_Param) this.parentDataSet.getEntity(serviceVersionApiGlobalParamFk1Predicate);
			}
		}
		if(serviceVersionApiGlobalParamFk1Entity!=null)
		{
			setGlobalParamIdBean(serviceVersionApiGlobalParamFk1Entity);
			this.parentDataSet.updateRelationIndex(serviceVersionApiGlobalParamFk1Entity,this,"GLOBAL_PARAM_ID");
		}
	}
	/**
	 * Codes 0 and 1 compare with any value. Codes 4 to 7 cast the value to Long and codes 8 and 9
	 * cast it to Collection, so a value of the wrong type throws ClassCastException. Codes 2 and
	 * 3, any other code and unknown column names all return false.
	 */
	public boolean evaluate(String columnName,Object value,int operator)
	{
		if ("API_PARAM_ID".equals(columnName))
		{
			switch (operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getApiParamId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getApiParamId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getApiParamId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getApiParamId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getApiParamId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getApiParamId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getApiParamId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getApiParamId(),(Collection)value);
			}
		}
		else if ("GLOBAL_PARAM_ID".equals(columnName))
		{
			switch (operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getGlobalParamId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getGlobalParamId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getGlobalParamId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getGlobalParamId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getGlobalParamId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getGlobalParamId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getGlobalParamId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getGlobalParamId(),(Collection)value);
			}
		}
		return false;
	}
	/**
	 * Equality uses apiParamId only. Two objects that differ only in globalParamId are equal, and
	 * two objects whose apiParamId are both null are also equal.
	 */
	public boolean equals(Object object)
	{
		if(object == null)
			return false;
		if (this == object)
			return true;
		if (!(object instanceof Service_Version_Api_Global_Param))
			return false;
		boolean isPassedApiParamIdNull = true;
		boolean isThisApiParamIdNull = true;
		Service_Version_Api_Global_Param passedService_Version_Api_Global_Param = (Service_Version_Api_Global_Param)object;
		isPassedApiParamIdNull = (passedService_Version_Api_Global_Param.getApiParamId() == null)?true:false;
		isThisApiParamIdNull = (this.apiParamId == null)?true:false;
		if(!isPassedApiParamIdNull && !isThisApiParamIdNull)
		{
			if(!(passedService_Version_Api_Global_Param.getApiParamId().equals(this.apiParamId)))
				return false;
		}
		else if(isPassedApiParamIdNull != isThisApiParamIdNull)
		{
			return false;	
		}
		return true;
	}
	public int hashCode()
	{
		// Adds the id's hash to the -1 start and caches the sum. For example, apiParamId 5 gives
		// -1 + 5 = 4. With a null id, -1 is returned and nothing is cached. The cache is not reset
		// when setApiParamId later changes the id.
		if((this.hashCode == -1) && (this.apiParamId != null))
		{
			this.hashCode +=this.apiParamId.hashCode();
		}
		return this.hashCode;
	}
	public String toString()
	{
		// Example output: Service_Version_Api_Global_Param={API_PARAM_ID=5,GLOBAL_PARAM_ID=null}.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase()).append(equal);
		sb.append("{");
		sb.append("API_PARAM_ID").append(equal).append(this.getApiParamId()).append(comma);
		sb.append("GLOBAL_PARAM_ID").append(equal).append(this.getGlobalParamId());
		sb.append("}");
		return sb.toString();
	}
	// Each value is preceded by a marker byte: 112 for null, 115 for a present value
	public void writeExternal(ObjectOutput out) throws java.io.IOException
	{
		// Fields are written in a fixed order, API_PARAM_ID then GLOBAL_PARAM_ID, which
		// readExternal must mirror. Neither parentDataSet nor the beans are written.
		if (this.apiParamId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.apiParamId);
		}
		if (this.globalParamId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.globalParamId);
		}
	}
	public void readExternal(ObjectInput in) throws java.io.IOException,ClassNotFoundException
	{
		// Any marker other than 112 is read as a present value. A null marker leaves the field as
		// it is, which is null on an object built through the public no-arg constructor. After
		// reading, parentDataSet is null until it is set again.
		if (in.readByte() != 112)
		{
			this.apiParamId = in.readLong();
		}
		if (in.readByte() != 112)
		{
			this.globalParamId = in.readLong();
		}
	}
	/**
	 * The operator codes used by these factories (0, 1, 4 to 9) are the ones evaluate switches on,
	 * so a predicate built here can be checked against an entity through evaluate.
	 */
	public static BeanPredicate apiParamIdEqual(Long apiParamId)
	{
		return new BeanPredicate("Service_Version_Api_Global_Param","API_PARAM_ID",apiParamId,0);
	}
	public static BeanPredicate apiParamIdGreaterThanOrEqual(Long apiParamId)
	{
		return new BeanPredicate("Service_Version_Api_Global_Param","API_PARAM_ID",apiParamId,4);
	}
	public static BeanPredicate apiParamIdGreaterThan(Long apiParamId)
	{
		return new BeanPredicate("Service_Version_Api_Global_Param","API_PARAM_ID",apiParamId,5);
	}
	/**
	 * The list is passed through as the predicate value. Evaluating it takes the Collection branch
	 * for code 8.
	 */
	public static BeanPredicate apiParamIdIn(List<Long> apiParamId)
	{
		return new BeanPredicate("Service_Version_Api_Global_Param","API_PARAM_ID",apiParamId,8);
	}
	public static BeanPredicate apiParamIdLessThanOrEqual(Long apiParamId)
	{
		return new BeanPredicate("Service_Version_Api_Global_Param","API_PARAM_ID",apiParamId,6);
	}
	public static BeanPredicate apiParamIdLessThan(Long apiParamId)
	{
		return new BeanPredicate("Service_Version_Api_Global_Param","API_PARAM_ID",apiParamId,7);
	}
	public static BeanPredicate apiParamIdNotEqual(Long apiParamId)
	{
		return new BeanPredicate("Service_Version_Api_Global_Param","API_PARAM_ID",apiParamId,1);
	}
	public static BeanPredicate apiParamIdNotIn(List<Long> apiParamId)
	{
		return new BeanPredicate("Service_Version_Api_Global_Param","API_PARAM_ID",apiParamId,9);
	}
	public static BeanPredicate globalParamIdEqual(Long globalParamId)
	{
		return new BeanPredicate("Service_Version_Api_Global_Param","GLOBAL_PARAM_ID",globalParamId,0);
	}
	public static BeanPredicate globalParamIdGreaterThanOrEqual(Long globalParamId)
	{
		return new BeanPredicate("Service_Version_Api_Global_Param","GLOBAL_PARAM_ID",globalParamId,4);
	}
	public static BeanPredicate globalParamIdGreaterThan(Long globalParamId)
	{
		return new BeanPredicate("Service_Version_Api_Global_Param","GLOBAL_PARAM_ID",globalParamId,5);
	}
	public static BeanPredicate globalParamIdIn(List<Long> globalParamId)
	{
		return new BeanPredicate("Service_Version_Api_Global_Param","GLOBAL_PARAM_ID",globalParamId,8);
	}
	public static BeanPredicate globalParamIdLessThanOrEqual(Long globalParamId)
	{
		return new BeanPredicate("Service_Version_Api_Global_Param","GLOBAL_PARAM_ID",globalParamId,6);
	}
	public static BeanPredicate globalParamIdLessThan(Long globalParamId)
	{
		return new BeanPredicate("Service_Version_Api_Global_Param","GLOBAL_PARAM_ID",globalParamId,7);
	}
	public static BeanPredicate globalParamIdNotEqual(Long globalParamId)
	{
		return new BeanPredicate("Service_Version_Api_Global_Param","GLOBAL_PARAM_ID",globalParamId,1);
	}
	public static BeanPredicate globalParamIdNotIn(List<Long> globalParamId)
	{
		return new BeanPredicate("Service_Version_Api_Global_Param","GLOBAL_PARAM_ID",globalParamId,9);
	}
	/**
	 * The referenced table Service_Version_Base_Api_Param is the base and this table is the
	 * referencing side, joined where API_PARAM_ID equals API_PARAM_ID; joinType is passed through
	 * unchanged.
	 */
	public static Join getApiParamIdJoin(int joinType)
	{
		String[] baseColumns = {"API_PARAM_ID"};
		String[] refColumns = {"API_PARAM_ID"};
		Join apiParamIdjoin = new Join("Service_Version_Base_Api_Param","Service_Version_Api_Global_Param",baseColumns,refColumns,joinType);
		return apiParamIdjoin;
	}
	/**
	 * Swaps the roles, making this table the base and Service_Version_Base_Api_Param the
	 * referenced side.
	 */
	public static Join getReversedApiParamIdJoin(int joinType)
	{
		String[] refColumns = {"API_PARAM_ID"};
		String[] baseColumns = {"API_PARAM_ID"};
		Join apiParamIdjoin = new Join("Service_Version_Api_Global_Param","Service_Version_Base_Api_Param",baseColumns,refColumns,joinType);
		return apiParamIdjoin;
	}
	public static Join getApiParamIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"API_PARAM_ID"};
		String[] refColumns = {"API_PARAM_ID"};
		Table baseTable = null;
		// A null or empty alias falls back to the plain table name, so callers may pass either
		// alias as null.
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
			baseTable = new Table("Service_Version_Base_Api_Param",baseTableAlias);
		else
			baseTable = new Table("Service_Version_Base_Api_Param");
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
			refTable = new Table("Service_Version_Api_Global_Param",refTableAlias);
		else
			refTable = new Table("Service_Version_Api_Global_Param");
		Join apiParamIdjoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return apiParamIdjoin;
	}
	/**
	 * Here baseTableAlias applies to this table and refTableAlias to
	 * Service_Version_Base_Api_Param, the reverse of the non-reversed overload.
	 */
	public static Join getReversedApiParamIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"API_PARAM_ID"};
		String[] baseColumns = {"API_PARAM_ID"};
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
			refTable = new Table("Service_Version_Base_Api_Param",refTableAlias);
		else
			refTable = new Table("Service_Version_Base_Api_Param");
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
			baseTable = new Table("Service_Version_Api_Global_Param",baseTableAlias);
		else
			baseTable = new Table("Service_Version_Api_Global_Param");
		Join apiParamIdjoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return apiParamIdjoin;
	}
	/**
	 * Same shape as the API_PARAM_ID join, with Service_Version_Global_Param as the base table and
	 * GLOBAL_PARAM_ID as the join column.
	 */
	public static Join getGlobalParamIdJoin(int joinType)
	{
		String[] baseColumns = {"GLOBAL_PARAM_ID"};
		String[] refColumns = {"GLOBAL_PARAM_ID"};
		Join globalParamIdjoin = new Join("Service_Version_Global_Param","Service_Version_Api_Global_Param",baseColumns,refColumns,joinType);
		return globalParamIdjoin;
	}
	public static Join getReversedGlobalParamIdJoin(int joinType)
	{
		String[] refColumns = {"GLOBAL_PARAM_ID"};
		String[] baseColumns = {"GLOBAL_PARAM_ID"};
		Join globalParamIdjoin = new Join("Service_Version_Api_Global_Param","Service_Version_Global_Param",baseColumns,refColumns,joinType);
		return globalParamIdjoin;
	}
	public static Join getGlobalParamIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"GLOBAL_PARAM_ID"};
		String[] refColumns = {"GLOBAL_PARAM_ID"};
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
			baseTable = new Table("Service_Version_Global_Param",baseTableAlias);
		else
			baseTable = new Table("Service_Version_Global_Param");
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
			refTable = new Table("Service_Version_Api_Global_Param",refTableAlias);
		else
			refTable = new Table("Service_Version_Api_Global_Param");
		Join globalParamIdjoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return globalParamIdjoin;
	}
	/**
	 * As in the other reversed overload, baseTableAlias names this table and refTableAlias names
	 * Service_Version_Global_Param.
	 */
	public static Join getReversedGlobalParamIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"GLOBAL_PARAM_ID"};
		String[] baseColumns = {"GLOBAL_PARAM_ID"};
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
			refTable = new Table("Service_Version_Global_Param",refTableAlias);
		else
			refTable = new Table("Service_Version_Global_Param");
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
			baseTable = new Table("Service_Version_Api_Global_Param",baseTableAlias);
		else
			baseTable = new Table("Service_Version_Api_Global_Param");
		Join globalParamIdjoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return globalParamIdjoin;
	}
	/**
	 * Java serialization checks this value when reading an object back, so changing it makes
	 * streams written earlier unreadable.
	 */
	static final long serialVersionUID = -567070309L;
}
