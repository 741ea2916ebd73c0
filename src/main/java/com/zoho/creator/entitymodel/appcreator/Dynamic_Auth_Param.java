/*
 * Holds one row of the Dynamic_Auth_Param table as an in-memory entity: a key, AUTH_PARAM_ID, and
 * three IDs that point at Integration_Service_Auth_Params, Service_Version_Api and
 * Service_Version_Resource_Field. Column values arrive through update(Row) or update(EntityRow).
 * updateRelations then turns the IDs into referenced entity objects through the parent data set,
 * so that data set must be set before it runs. Equality and hashing depend on AUTH_PARAM_ID alone.
 * Static helpers build predicates, key criteria and joins on these columns, and evaluate tests the
 * same field and operator codes against this instance; externalization carries only the four IDs.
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

public class Dynamic_Auth_Param implements Entity, Externalizable
{
	/**
	 * The hash cache starts at the -1 sentinel and no parent data set is attached, so
	 * updateRelations cannot run until setParentDataSet is called.
	 */
	public Dynamic_Auth_Param()
	{
		this.hashCode = -1;
	}

	public Dynamic_Auth_Param(EntityDataSet dataSet)
	{
		this.parentDataSet = dataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies only the four ID columns from source; the resolved beans are not carried over, so
	 * call updateRelations on the copy to fill them from the new data set. The hash cache is reset
	 * so the copy computes its own.
	 */
	public Dynamic_Auth_Param(EntityDataSet dataSet, Dynamic_Auth_Param source) 
	{
		this.parentDataSet = dataSet;
		this.hashCode = -1;
		this.authParamId = source.getAuthParamId();
		this.apiId = source.getApiId();
		this.apiFieldId = source.getApiFieldId();
		this.displayFieldId = source.getDisplayFieldId();
	}

	/**
	 * Produces a copy bound to the given data set, which may differ from the one this instance
	 * belongs to.
	 */
	@Override
	public Entity getCopy(EntityDataSet dataSet) 
	{
		return new Dynamic_Auth_Param(dataSet, this);
	}


	@Override
	public String getTableNameInDataBase()
	{
		return "Dynamic_Auth_Param";
	}

	@Override
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet dataSet)
	{
		this.parentDataSet = dataSet;
	}

	/**
	 * The key wraps AUTH_PARAM_ID as it is now, so a null ID gives a key holding null.
	 */
	@Override
	public EntityKey  getPrimaryKey() 
	{
		Object primaryKeyValue = authParamId;
		return new com.zoho.creator.entitymodel.EntityKey(primaryKeyValue);
	}

	/**
	 * Only the key column is set on the returned row, which is enough to identify the record but
	 * not to write its other columns.
	 */
	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Dynamic_Auth_Param");
		row.set("AUTH_PARAM_ID", this.authParamId);
		return row;
	}

	/**
	 * Compares AUTH_PARAM_ID against the current value using comparator 0, the same code that
	 * authParamIdEqual passes for equality.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria primaryKeyCriteria = null;
		Column AUTH_PARAM_IDColumn = new Column("Dynamic_Auth_Param", "AUTH_PARAM_ID");
		primaryKeyCriteria = new Criteria(AUTH_PARAM_IDColumn, this.authParamId, 0);
		return primaryKeyCriteria;

	}

	/**
	 * Fixed so externalized forms stay compatible while the fields written by writeExternal keep
	 * their order.
	 */
	static final long serialVersionUID = 344850890L;

	/**
	 * Cache for hashCode(); -1 means not yet computed.
	 */
	private int hashCode;
	/**
	 * Data set used by updateRelations to look up referenced entities and to record relation
	 * indexes.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * The only primary-key column; getPKColumnDetails hands out this same array instance.
	 */
	private static String[] pkColumns = { "AUTH_PARAM_ID"};

	private Long authParamId ;
	private Long apiId ;
	private Long apiFieldId ;
	private Long displayFieldId ;
	/**
	 * The four bean fields are filled only by updateRelations or their setters, and are never
	 * serialized or compared.
	 */
	private Integration_Service_Auth_Params authParamIdBean ;
	private Service_Version_Api apiIdBean ;
	private Service_Version_Resource_Field apiFieldIdBean ;
	private Service_Version_Resource_Field displayFieldIdBean ;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Every given name must be a key column. With pkColumns holding only AUTH_PARAM_ID,
	 * ("AUTH_PARAM_ID") gives true, while ("AUTH_PARAM_ID", "API_ID") stops at API_ID and gives
	 * false. With no arguments the loop does not run and the result is true.
	 */
	public static boolean isPrimaryKey(String... cnames)
	{
		for(int index = 0; index < cnames.length; index++)
		{
			if(!ArrayUtils.contains(pkColumns, cnames[index]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Matching is exact and case-sensitive, and an unknown name returns null, so a null result
	 * cannot tell an unknown column from a column whose value is null.
	 */
	public Object get(String cName)
	{
		if("AUTH_PARAM_ID".equals(cName))
		{
			return this.getAuthParamId();
		}
		else if("API_ID".equals(cName))
		{
			return this.getApiId();
		}
		else if("API_FIELD_ID".equals(cName))
		{
			return this.getApiFieldId();
		}
		else if("DISPLAY_FIELD_ID".equals(cName))
		{
			return this.getDisplayFieldId();
		}
		return null;
	}

	/**
	 * Changing the key here does not clear the cached hash, so after hashCode() has run once it
	 * keeps the value computed from the earlier key.
	 */
	public void setAuthParamId(Long authParamId)
	{
		this.authParamId = authParamId;
	}

	public Long getAuthParamId()
	{
		return this.authParamId;
	}

	public void setApiId(Long apiId)
	{
		this.apiId = apiId;
	}

	public Long getApiId()
	{
		return this.apiId;
	}

	public void setApiFieldId(Long apiFieldId)
	{
		this.apiFieldId = apiFieldId;
	}

	public Long getApiFieldId()
	{
		return this.apiFieldId;
	}

	public void setDisplayFieldId(Long displayFieldId)
	{
		this.displayFieldId = displayFieldId;
	}

	public Long getDisplayFieldId()
	{
		return this.displayFieldId;
	}

	public void setAuthParamIdBean(Integration_Service_Auth_Params authParamIdBean)
	{
		this.authParamIdBean = authParamIdBean;
	}

	public Integration_Service_Auth_Params getAuthParamIdBean()
	{
		return this.authParamIdBean;
	}

	public void setApiIdBean(Service_Version_Api apiIdBean)
	{
		this.apiIdBean = apiIdBean;
	}

	public Service_Version_Api getApiIdBean()
	{
		return this.apiIdBean;
	}

	public void setApiFieldIdBean(Service_Version_Resource_Field apiFieldIdBean)
	{
		this.apiFieldIdBean = apiFieldIdBean;
	}

	public Service_Version_Resource_Field getApiFieldIdBean()
	{
		return this.apiFieldIdBean;
	}

	public void setDisplayFieldIdBean(Service_Version_Resource_Field displayFieldIdBean)
	{
		this.displayFieldIdBean = displayFieldIdBean;
	}

	public Service_Version_Resource_Field getDisplayFieldIdBean()
	{
		return this.displayFieldIdBean;
	}


	/**
	 * Wraps a single equality predicate in an all-of predicate, so it matches exactly the entities
	 * that authParamIdEqual(authParamId) matches.
	 */
	public static Predicate  getPKPredicate(Long authParamId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{authParamIdEqual(authParamId)});
	}


	/**
	 * A null row is ignored; a row from another table is rejected. All four columns are then
	 * copied, including nulls, and a column value that is not a Long fails with
	 * ClassCastException.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}

		if(! (row.getOriginalTableName().equals(this.getTableNameInDataBase())))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}

		this.setAuthParamId((Long)row.get("AUTH_PARAM_ID"));

		this.setApiId((Long)row.get("API_ID"));

		this.setApiFieldId((Long)row.get("API_FIELD_ID"));

		this.setDisplayFieldId((Long)row.get("DISPLAY_FIELD_ID"));
	}

	/**
	 * Reads columns by position: 0 is AUTH_PARAM_ID, 1 API_ID, 2 API_FIELD_ID, 3 DISPLAY_FIELD_ID.
	 * A null row is ignored.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return ;
		}

		if(!(row.getTableName().equals(this.getTableNameInDataBase())))
		{
			throw new IllegalArgumentException("Table names do not match");
		}

		// A full row overwrites all four fields. A partial row, in the else branch, overwrites
		// only the positions it carries, so fields it lacks keep their current values.
		if(row.allColumnValuesPresent())
		{
			this.setAuthParamId((Long)row.get(0));

			this.setApiId((Long)row.get(1));

			this.setApiFieldId((Long)row.get(2));

			this.setDisplayFieldId((Long)row.get(3));

		}
		else 
		{

			if(row.isColumnValuePresent(0))
			{
				this.setAuthParamId((Long)row.get(0));
			}

			if(row.isColumnValuePresent(1))
			{
				this.setApiId((Long)row.get(1));
			}

			if(row.isColumnValuePresent(2))
			{
				this.setApiFieldId((Long)row.get(2));
			}

			if(row.isColumnValuePresent(3))
			{
				this.setDisplayFieldId((Long)row.get(3));
			}

		}
	}

	/**
	 * Resolves each non-null ID in turn. If the referenced table's target column is its primary
	 * key, the lookup uses an EntityKey; otherwise it searches with an equality predicate. When a
	 * match is found, the bean is set and the parent data set records the link under this table's
	 * column name. When no match is found, the bean keeps whatever value it had, and it is not
	 * cleared.
	 */
	public void updateRelations()
	{
		Integration_Service_Auth_Params dynamicAuthParamFkEntity = null;
		BeanPredicate dynamicAuthParamFkPredicate = null;
		// A null ID skips the lookup, so a relation is resolved only for IDs that are set; any
		// non-null ID needs parentDataSet to be non-null.
		if(this.authParamId != null)
		{
			if(Integration_Service_Auth_Params.isPrimaryKey("PARAM_ID"))
			{
				EntityKey dynamicAuthParamFktemp = new com.zoho.creator.entitymodel.EntityKey(this.authParamId);
				dynamicAuthParamFkEntity = (Integration_Service_Auth_Params) this.parentDataSet.getEntity("Integration_Service_Auth_Params", dynamicAuthParamFktemp);
			}
			else
			{
				dynamicAuthParamFkPredicate =  Integration_Service_Auth_Params.paramIdEqual(this.authParamId);
				dynamicAuthParamFkEntity = (Integration_Service_Auth_Params) this.parentDataSet.getEntity(dynamicAuthParamFkPredicate);

			}
		}

		// Only a found entity updates the bean and the relation index, so the index is not touched
		// with null.
		if(dynamicAuthParamFkEntity != null)
		{
			this.setAuthParamIdBean(dynamicAuthParamFkEntity);
			this.parentDataSet.updateRelationIndex(dynamicAuthParamFkEntity, this, "AUTH_PARAM_ID");
		}
		Service_Version_Api dynamicAuthParamFk1Entity = null;
		BeanPredicate dynamicAuthParamFk1Predicate = null;
		if(this.apiId != null)
		{
			if(Service_Version_Api.isPrimaryKey("API_ID"))
			{
				EntityKey dynamicAuthParamFk1temp = new com.zoho.creator.entitymodel.EntityKey(this.apiId);
				dynamicAuthParamFk1Entity = (Service_Version_Api) this.parentDataSet.getEntity("Service_Version_Api", dynamicAuthParamFk1temp);
			}
			else
			{
				dynamicAuthParamFk1Predicate =  Service_Version_Api.apiIdEqual(this.apiId);
				dynamicAuthParamFk1Entity = (Service_Version_Api) this.parentDataSet.getEntity(dynamicAuthParamFk1Predicate);

			}
		}

		if(dynamicAuthParamFk1Entity != null)
		{
			this.setApiIdBean(dynamicAuthParamFk1Entity);
			this.parentDataSet.updateRelationIndex(dynamicAuthParamFk1Entity, this, "API_ID");
		}
		// API_FIELD_ID and DISPLAY_FIELD_ID both point at FIELD_ID of
		// Service_Version_Resource_Field, so the two blocks below can resolve to the same entity
		// when both IDs are equal, and each is indexed under its own column name.
		Service_Version_Resource_Field dynamicAuthParamFk2Entity = null;
		BeanPredicate dynamicAuthParamFk2Predicate = null;
		if(this.apiFieldId != null)
		{
			if(Service_Version_Resource_Field.isPrimaryKey("FIELD_ID"))
			{
				EntityKey dynamicAuthParamFk2temp = new com.zoho.creator.entitymodel.EntityKey(this.apiFieldId);
				dynamicAuthParamFk2Entity = (Service_Version_Resource_Field) this.parentDataSet.getEntity("Service_Version_Resource_Field", dynamicAuthParamFk2temp);
			}
			else
			{
				dynamicAuthParamFk2Predicate =  Service_Version_Resource_Field.fieldIdEqual(this.apiFieldId);
				dynamicAuthParamFk2Entity = (Service_Version_Resource_Field) this.parentDataSet.getEntity(dynamicAuthParamFk2Predicate);

			}
		}

		if(dynamicAuthParamFk2Entity != null)
		{
			this.setApiFieldIdBean(dynamicAuthParamFk2Entity);
			this.parentDataSet.updateRelationIndex(dynamicAuthParamFk2Entity, this, "API_FIELD_ID");
		}
		Service_Version_Resource_Field dynamicAuthParamFk3Entity = null;
		BeanPredicate dynamicAuthParamFk3Predicate = null;
		if(this.displayFieldId != null)
		{
			if(Service_Version_Resource_Field.isPrimaryKey("FIELD_ID"))
			{
				EntityKey dynamicAuthParamFk3temp = new com.zoho.creator.entitymodel.EntityKey(this.displayFieldId);
				dynamicAuthParamFk3Entity = (Service_Version_Resource_Field) this.parentDataSet.getEntity("Service_Version_Resource_Field", dynamicAuthParamFk3temp);
			}
			else
			{
				dynamicAuthParamFk3Predicate =  Service_Version_Resource_Field.fieldIdEqual(this.displayFieldId);
				dynamicAuthParamFk3Entity = (Service_Version_Resource_Field) this.parentDataSet.getEntity(dynamicAuthParamFk3Predicate);

			}
		}

		if(dynamicAuthParamFk3Entity != null)
		{
			this.setDisplayFieldIdBean(dynamicAuthParamFk3Entity);
			this.parentDataSet.updateRelationIndex(dynamicAuthParamFk3Entity, this, "DISPLAY_FIELD_ID");
		}
	}

	/**
	 * Operator codes match the predicate factories below: 0 equal, 1 not equal, 4 at least, 5
	 * greater, 6 at most, 7 less, 8 in, 9 not in. Codes 4 to 7 cast value to Long and 8 and 9 cast
	 * it to Collection, so a value of the wrong type throws ClassCastException. An unknown field
	 * name or any other code, such as 2 or 3, falls through to false.
	 */
	public boolean evaluate(String fieldName, Object value, int operator)
	{
		if("AUTH_PARAM_ID".equals(fieldName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getAuthParamId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getAuthParamId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getAuthParamId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getAuthParamId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getAuthParamId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getAuthParamId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getAuthParamId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getAuthParamId(), (Collection)value);
			}
		}
		else if("API_ID".equals(fieldName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getApiId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getApiId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getApiId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getApiId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getApiId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getApiId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getApiId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getApiId(), (Collection)value);
			}
		}
		else if("API_FIELD_ID".equals(fieldName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getApiFieldId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getApiFieldId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getApiFieldId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getApiFieldId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getApiFieldId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getApiFieldId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getApiFieldId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getApiFieldId(), (Collection)value);
			}
		}
		else if("DISPLAY_FIELD_ID".equals(fieldName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getDisplayFieldId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getDisplayFieldId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getDisplayFieldId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getDisplayFieldId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getDisplayFieldId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getDisplayFieldId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getDisplayFieldId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getDisplayFieldId(), (Collection)value);
			}
		}
		return false;
	}

	/**
	 * Two instances are equal when both AUTH_PARAM_IDs are null or both hold the same value; the
	 * other three IDs and the beans are ignored. Two new instances with no key set therefore
	 * compare equal.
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
		if(!(object instanceof Dynamic_Auth_Param))
		{
			return false;
		}

		Dynamic_Auth_Param passedDynamic_Auth_Param = (Dynamic_Auth_Param) object;

		boolean isPassedAuthParamIdNull = passedDynamic_Auth_Param.getAuthParamId() == null;
		boolean isThisAuthParamIdNull = this.authParamId == null;
		if(!isPassedAuthParamIdNull && !isThisAuthParamIdNull)
		{
			if(!passedDynamic_Auth_Param.getAuthParamId().equals(this.authParamId))
			{
				return false;
			}
		}
		else if(isPassedAuthParamIdNull != isThisAuthParamIdNull)
		{
			return false;
		}

		return true;
	}

	/**
	 * Computed once from AUTH_PARAM_ID and cached. For key 5L, Long.hashCode gives 5 and the
	 * result is -1 + 5 = 4. A null key leaves -1 and so is recomputed on each call, as is a key
	 * whose hash is 0, which also yields -1.
	 */
	public int hashCode()
	{
		if(this.hashCode == -1)
		{
			if(this.authParamId != null)
			{
				this.hashCode += this.authParamId.hashCode();
			}

		}
		return this.hashCode;
	}

	/**
	 * Gives, for example,
	 * Dynamic_Auth_Param={AUTH_PARAM_ID=5,API_ID=null,API_FIELD_ID=7,DISPLAY_FIELD_ID=8}, with the
	 * columns in the same order EntityRow positions use.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";

		StringBuilder bufferObject = new StringBuilder();
		bufferObject.append(this.getTableNameInDataBase()).append(equal).append("{");
		bufferObject.append("AUTH_PARAM_ID").append(equal).append(this.getAuthParamId());
		bufferObject.append(comma);
		bufferObject.append("API_ID").append(equal).append(this.getApiId());
		bufferObject.append(comma);
		bufferObject.append("API_FIELD_ID").append(equal).append(this.getApiFieldId());
		bufferObject.append(comma);
		bufferObject.append("DISPLAY_FIELD_ID").append(equal).append(this.getDisplayFieldId());
		bufferObject.append("}");
		return bufferObject.toString();

	}

	// Each value is preceded by a marker byte: 112 for null, 115 when a value follows.
	public void writeExternal(ObjectOutput out) throws IOException
	{

		// Fields are written in the order AUTH_PARAM_ID, API_ID, API_FIELD_ID, DISPLAY_FIELD_ID,
		// and readExternal must read them in that same order. The parent data set and the beans
		// are not written.
		if(authParamId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.authParamId);
		}

		if(apiId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.apiId);
		}

		if(apiFieldId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.apiFieldId);
		}

		if(displayFieldId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.displayFieldId);
		}

	}

	/**
	 * Any marker other than 112 is taken to mean that a long follows. A field marked null is not
	 * assigned, so it keeps its prior value, which is null on an instance made by the no-argument
	 * constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{

		if(in.readByte() != 112)
		{
			this.authParamId = in.readLong();
		}

		if(in.readByte() != 112)
		{
			this.apiId = in.readLong();
		}

		if(in.readByte() != 112)
		{
			this.apiFieldId = in.readLong();
		}

		if(in.readByte() != 112)
		{
			this.displayFieldId = in.readLong();
		}

	}


	/**
	 * Each factory pairs this table and a column with one operator code, and evaluate interprets
	 * the same codes. The In and NotIn forms take a List, which evaluate checks as a Collection.
	 */
	public static BeanPredicate authParamIdEqual(Long authParamId)
	{
		return (new BeanPredicate("Dynamic_Auth_Param", "AUTH_PARAM_ID", authParamId, 0));
	}

	public static BeanPredicate authParamIdGreaterThanOrEqual(Long authParamId)
	{
		return (new BeanPredicate("Dynamic_Auth_Param", "AUTH_PARAM_ID", authParamId, 4));
	}

	public static BeanPredicate authParamIdGreaterThan(Long authParamId)
	{
		return (new BeanPredicate("Dynamic_Auth_Param", "AUTH_PARAM_ID", authParamId, 5));
	}

	public static BeanPredicate authParamIdIn(List<Long> authParamId)
	{
		return (new BeanPredicate("Dynamic_Auth_Param", "AUTH_PARAM_ID", authParamId, 8));
	}

	public static BeanPredicate authParamIdLessThanOrEqual(Long authParamId)
	{
		return (new BeanPredicate("Dynamic_Auth_Param", "AUTH_PARAM_ID", authParamId, 6));
	}

	public static BeanPredicate authParamIdLessThan(Long authParamId)
	{
		return (new BeanPredicate("Dynamic_Auth_Param", "AUTH_PARAM_ID", authParamId, 7));
	}

	public static BeanPredicate authParamIdNotEqual(Long authParamId)
	{
		return (new BeanPredicate("Dynamic_Auth_Param", "AUTH_PARAM_ID", authParamId, 1));
	}

	public static BeanPredicate authParamIdNotIn(List<Long> authParamId)
	{
		return (new BeanPredicate("Dynamic_Auth_Param", "AUTH_PARAM_ID", authParamId, 9));
	}


	/**
	 * Same set of comparisons for API_ID, with the same operator codes as the AUTH_PARAM_ID
	 * factories.
	 */
	public static BeanPredicate apiIdEqual(Long apiId)
	{
		return (new BeanPredicate("Dynamic_Auth_Param", "API_ID", apiId, 0));
	}

	public static BeanPredicate apiIdGreaterThanOrEqual(Long apiId)
	{
		return (new BeanPredicate("Dynamic_Auth_Param", "API_ID", apiId, 4));
	}

	public static BeanPredicate apiIdGreaterThan(Long apiId)
	{
		return (new BeanPredicate("Dynamic_Auth_Param", "API_ID", apiId, 5));
	}

	public static BeanPredicate apiIdIn(List<Long> apiId)
	{
		return (new BeanPredicate("Dynamic_Auth_Param", "API_ID", apiId, 8));
	}

	public static BeanPredicate apiIdLessThanOrEqual(Long apiId)
	{
		return (new BeanPredicate("Dynamic_Auth_Param", "API_ID", apiId, 6));
	}

	public static BeanPredicate apiIdLessThan(Long apiId)
	{
		return (new BeanPredicate("Dynamic_Auth_Param", "API_ID", apiId, 7));
	}

	public static BeanPredicate apiIdNotEqual(Long apiId)
	{
		return (new BeanPredicate("Dynamic_Auth_Param", "API_ID", apiId, 1));
	}

	public static BeanPredicate apiIdNotIn(List<Long> apiId)
	{
		return (new BeanPredicate("Dynamic_Auth_Param", "API_ID", apiId, 9));
	}


	/**
	 * Same set of comparisons for API_FIELD_ID; the column holds a FIELD_ID of
	 * Service_Version_Resource_Field, as the joins below show.
	 */
	public static BeanPredicate apiFieldIdEqual(Long apiFieldId)
	{
		return (new BeanPredicate("Dynamic_Auth_Param", "API_FIELD_ID", apiFieldId, 0));
	}

	public static BeanPredicate apiFieldIdGreaterThanOrEqual(Long apiFieldId)
	{
		return (new BeanPredicate("Dynamic_Auth_Param", "API_FIELD_ID", apiFieldId, 4));
	}

	public static BeanPredicate apiFieldIdGreaterThan(Long apiFieldId)
	{
		return (new BeanPredicate("Dynamic_Auth_Param", "API_FIELD_ID", apiFieldId, 5));
	}

	public static BeanPredicate apiFieldIdIn(List<Long> apiFieldId)
	{
		return (new BeanPredicate("Dynamic_Auth_Param", "API_FIELD_ID", apiFieldId, 8));
	}

	public static BeanPredicate apiFieldIdLessThanOrEqual(Long apiFieldId)
	{
		return (new BeanPredicate("Dynamic_Auth_Param", "API_FIELD_ID", apiFieldId, 6));
	}

	public static BeanPredicate apiFieldIdLessThan(Long apiFieldId)
	{
		return (new BeanPredicate("Dynamic_Auth_Param", "API_FIELD_ID", apiFieldId, 7));
	}

	public static BeanPredicate apiFieldIdNotEqual(Long apiFieldId)
	{
		return (new BeanPredicate("Dynamic_Auth_Param", "API_FIELD_ID", apiFieldId, 1));
	}

	public static BeanPredicate apiFieldIdNotIn(List<Long> apiFieldId)
	{
		return (new BeanPredicate("Dynamic_Auth_Param", "API_FIELD_ID", apiFieldId, 9));
	}


	/**
	 * Same set of comparisons for DISPLAY_FIELD_ID, which also refers to FIELD_ID of
	 * Service_Version_Resource_Field.
	 */
	public static BeanPredicate displayFieldIdEqual(Long displayFieldId)
	{
		return (new BeanPredicate("Dynamic_Auth_Param", "DISPLAY_FIELD_ID", displayFieldId, 0));
	}

	public static BeanPredicate displayFieldIdGreaterThanOrEqual(Long displayFieldId)
	{
		return (new BeanPredicate("Dynamic_Auth_Param", "DISPLAY_FIELD_ID", displayFieldId, 4));
	}

	public static BeanPredicate displayFieldIdGreaterThan(Long displayFieldId)
	{
		return (new BeanPredicate("Dynamic_Auth_Param", "DISPLAY_FIELD_ID", displayFieldId, 5));
	}

	public static BeanPredicate displayFieldIdIn(List<Long> displayFieldId)
	{
		return (new BeanPredicate("Dynamic_Auth_Param", "DISPLAY_FIELD_ID", displayFieldId, 8));
	}

	public static BeanPredicate displayFieldIdLessThanOrEqual(Long displayFieldId)
	{
		return (new BeanPredicate("Dynamic_Auth_Param", "DISPLAY_FIELD_ID", displayFieldId, 6));
	}

	public static BeanPredicate displayFieldIdLessThan(Long displayFieldId)
	{
		return (new BeanPredicate("Dynamic_Auth_Param", "DISPLAY_FIELD_ID", displayFieldId, 7));
	}

	public static BeanPredicate displayFieldIdNotEqual(Long displayFieldId)
	{
		return (new BeanPredicate("Dynamic_Auth_Param", "DISPLAY_FIELD_ID", displayFieldId, 1));
	}

	public static BeanPredicate displayFieldIdNotIn(List<Long> displayFieldId)
	{
		return (new BeanPredicate("Dynamic_Auth_Param", "DISPLAY_FIELD_ID", displayFieldId, 9));
	}


	/**
	 * Joins Integration_Service_Auth_Params to this table on PARAM_ID = AUTH_PARAM_ID, with the
	 * referenced table given first. The Reversed form swaps the table order and the column lists
	 * so that this table comes first.
	 */
	public static Join getAuthParamIdJoin(int joinType)
	{
		String[] refColumns = {"PARAM_ID"};
		String[] baseColumns = {"AUTH_PARAM_ID"};
		return new Join("Integration_Service_Auth_Params", "Dynamic_Auth_Param", refColumns, baseColumns, joinType);
	}

	public static Join getReversedAuthParamIdJoin(int joinType)
	{
		String[] refColumns = {"PARAM_ID"};
		String[] baseColumns = {"AUTH_PARAM_ID"};
		return new Join("Dynamic_Auth_Param", "Integration_Service_Auth_Params", baseColumns, refColumns, joinType);
	}

	/**
	 * A null or empty alias leaves that table unaliased. Here baseTableAlias names
	 * Integration_Service_Auth_Params and refTableAlias names Dynamic_Auth_Param; in the reversed
	 * form the roles swap.
	 */
	public static Join getAuthParamIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"PARAM_ID"};
		String[] baseColumns = {"AUTH_PARAM_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Integration_Service_Auth_Params", baseTableAlias) : new Table("Integration_Service_Auth_Params");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Dynamic_Auth_Param", refTableAlias) : new Table("Dynamic_Auth_Param");
		return new Join(baseTable, refTable, refColumns, baseColumns, joinType);
	}

	/**
	 * baseTableAlias applies to Dynamic_Auth_Param, which is the first table of this join, and
	 * refTableAlias applies to Integration_Service_Auth_Params.
	 */
	public static Join getReversedAuthParamIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"PARAM_ID"};
		String[] baseColumns = {"AUTH_PARAM_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Integration_Service_Auth_Params", refTableAlias) : new Table("Integration_Service_Auth_Params");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Dynamic_Auth_Param", baseTableAlias) : new Table("Dynamic_Auth_Param");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Both sides use the column name API_ID: Service_Version_Api first, then this table, reversed
	 * by the next method.
	 */
	public static Join getApiIdJoin(int joinType)
	{
		String[] refColumns = {"API_ID"};
		String[] baseColumns = {"API_ID"};
		return new Join("Service_Version_Api", "Dynamic_Auth_Param", refColumns, baseColumns, joinType);
	}

	public static Join getReversedApiIdJoin(int joinType)
	{
		String[] refColumns = {"API_ID"};
		String[] baseColumns = {"API_ID"};
		return new Join("Dynamic_Auth_Param", "Service_Version_Api", baseColumns, refColumns, joinType);
	}

	/**
	 * baseTableAlias names Service_Version_Api and refTableAlias names this table; a null or empty
	 * alias gives an unaliased table.
	 */
	public static Join getApiIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"API_ID"};
		String[] baseColumns = {"API_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Service_Version_Api", baseTableAlias) : new Table("Service_Version_Api");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Dynamic_Auth_Param", refTableAlias) : new Table("Dynamic_Auth_Param");
		return new Join(baseTable, refTable, refColumns, baseColumns, joinType);
	}

	/**
	 * Here baseTableAlias names this table, which is placed first, and refTableAlias names
	 * Service_Version_Api.
	 */
	public static Join getReversedApiIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"API_ID"};
		String[] baseColumns = {"API_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Service_Version_Api", refTableAlias) : new Table("Service_Version_Api");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Dynamic_Auth_Param", baseTableAlias) : new Table("Dynamic_Auth_Param");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Joins on FIELD_ID = API_FIELD_ID with Service_Version_Resource_Field first; the
	 * display-field joins below use the same target table through a different column.
	 */
	public static Join getApiFieldIdJoin(int joinType)
	{
		String[] refColumns = {"FIELD_ID"};
		String[] baseColumns = {"API_FIELD_ID"};
		return new Join("Service_Version_Resource_Field", "Dynamic_Auth_Param", refColumns, baseColumns, joinType);
	}

	public static Join getReversedApiFieldIdJoin(int joinType)
	{
		String[] refColumns = {"FIELD_ID"};
		String[] baseColumns = {"API_FIELD_ID"};
		return new Join("Dynamic_Auth_Param", "Service_Version_Resource_Field", baseColumns, refColumns, joinType);
	}

	/**
	 * baseTableAlias names Service_Version_Resource_Field and refTableAlias names this table.
	 * Distinct aliases are needed when this join and the DISPLAY_FIELD_ID join appear in the same
	 * query, since both reach the same table.
	 */
	public static Join getApiFieldIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"FIELD_ID"};
		String[] baseColumns = {"API_FIELD_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Service_Version_Resource_Field", baseTableAlias) : new Table("Service_Version_Resource_Field");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Dynamic_Auth_Param", refTableAlias) : new Table("Dynamic_Auth_Param");
		return new Join(baseTable, refTable, refColumns, baseColumns, joinType);
	}

	/**
	 * baseTableAlias names this table, placed first, and refTableAlias names
	 * Service_Version_Resource_Field.
	 */
	public static Join getReversedApiFieldIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"FIELD_ID"};
		String[] baseColumns = {"API_FIELD_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Service_Version_Resource_Field", refTableAlias) : new Table("Service_Version_Resource_Field");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Dynamic_Auth_Param", baseTableAlias) : new Table("Dynamic_Auth_Param");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Joins on FIELD_ID = DISPLAY_FIELD_ID, with Service_Version_Resource_Field first.
	 */
	public static Join getDisplayFieldIdJoin(int joinType)
	{
		String[] refColumns = {"FIELD_ID"};
		String[] baseColumns = {"DISPLAY_FIELD_ID"};
		return new Join("Service_Version_Resource_Field", "Dynamic_Auth_Param", refColumns, baseColumns, joinType);
	}

	public static Join getReversedDisplayFieldIdJoin(int joinType)
	{
		String[] refColumns = {"FIELD_ID"};
		String[] baseColumns = {"DISPLAY_FIELD_ID"};
		return new Join("Dynamic_Auth_Param", "Service_Version_Resource_Field", baseColumns, refColumns, joinType);
	}

	/**
	 * baseTableAlias names Service_Version_Resource_Field and refTableAlias names this table; null
	 * or empty means no alias.
	 */
	public static Join getDisplayFieldIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"FIELD_ID"};
		String[] baseColumns = {"DISPLAY_FIELD_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Service_Version_Resource_Field", baseTableAlias) : new Table("Service_Version_Resource_Field");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Dynamic_Auth_Param", refTableAlias) : new Table("Dynamic_Auth_Param");
		return new Join(baseTable, refTable, refColumns, baseColumns, joinType);
	}

	/**
	 * baseTableAlias names this table, which comes first, and refTableAlias names
	 * Service_Version_Resource_Field.
	 */
	public static Join getReversedDisplayFieldIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"FIELD_ID"};
		String[] baseColumns = {"DISPLAY_FIELD_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Service_Version_Resource_Field", refTableAlias) : new Table("Service_Version_Resource_Field");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Dynamic_Auth_Param", baseTableAlias) : new Table("Dynamic_Auth_Param");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}



}
