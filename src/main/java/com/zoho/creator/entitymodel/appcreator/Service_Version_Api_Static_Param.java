/*
 * Holds one row of the Service_Version_Api_Static_Param table, a nullable Long API_PARAM_ID and a
 * String VALUE, and moves it between database Rows, EntityRows, an EntityDataSet and a binary
 * stream. A row is loaded through one of the update overloads, after which updateRelations links
 * API_PARAM_ID to the matching Service_Version_Api_Param entity in the same parent data set.
 * Identity rests on API_PARAM_ID alone: the key class, equals, hashCode, getRowWithPK and
 * getPrimaryKeyCriteria all ignore VALUE. The static BeanPredicate factories and evaluate use one
 * shared set of numeric comparator codes, and the Join builders connect this table to
 * Service_Version_Api_Param on API_PARAM_ID.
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

public class Service_Version_Api_Static_Param implements Entity,Externalizable
{
	static final long serialVersionUID = 1432975398L;
	
	/**
	 * Holds -1 until hashCode() first computes a value from apiParamId; no setter resets it
	 * afterwards.
	 */
	private int hashCode = -1;
	private EntityDataSet parentDataSet;
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		// Copies only apiParamId and value; apiParamIdBean is not carried over, so updateRelations
		// must run in the new data set to rebuild the link.
		return new Service_Version_Api_Static_Param(parentDataSet, this);
	}
	
	public Service_Version_Api_Static_Param(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	public Service_Version_Api_Static_Param(EntityDataSet parentDataSet, Service_Version_Api_Static_Param entity)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		apiParamId = entity.getApiParamId();
		value = entity.getValue();
	}

	/**
	 * Leaves parentDataSet null; Externalizable needs a public no-argument constructor before
	 * readExternal fills the fields.
	 */
	public Service_Version_Api_Static_Param()
	{
		hashCode = -1;
	}

	@Override
	public String getTableNameInDataBase() {
		return "Service_Version_Api_Static_Param";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet dataSet) {
		parentDataSet = dataSet;
	}

	/**
	 * Lightweight lookup key for the entity, built from the primitive id so it can index entities
	 * in a data set without the full object.
	 */
	public static class ServiceVersionApiStaticParamEntityKey implements EntityKey {

		private final int hashCode;
		private final long apiParamId;


		public ServiceVersionApiStaticParamEntityKey(long apiParamId)
		{
			this.apiParamId = apiParamId;
			// Precomputed once because the id is final; for id 42, Long.hashCode gives 42.
			hashCode = Long.hashCode(apiParamId);
		}

		@Override
		public boolean equals(Object object)
		{
			if (this == object) 
			{
				return true;
			} 
			// Requires the exact same class, so a subclass key with the same id is never equal.
			if (object == null || getClass() != object.getClass())
			{ 
				return false; 
			}
			ServiceVersionApiStaticParamEntityKey passedEntityKey = (ServiceVersionApiStaticParamEntityKey) object;
			if (apiParamId != passedEntityKey.apiParamId) 
			{
				return false; 
			}
			return true;
		}

		@Override
		public int hashCode()
		{
			return hashCode;
		}

		@Override 
		public String toString() {
			return "[" +  apiParamId + "]";
		}
	}

	@Override
	public EntityKey getPrimaryKey() {
		// Unboxes apiParamId, so calling this while the id is null throws NullPointerException.
		return new ServiceVersionApiStaticParamEntityKey(apiParamId);
	}

	@Override
	public Row getRowWithPK() 
	{
		// Only the primary key column is set; VALUE is left out, so the row identifies the record
		// but does not carry its data.
		Row row = new Row("Service_Version_Api_Static_Param");
		row.set("API_PARAM_ID", apiParamId);
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column API_PARAM_IDColumn = new Column("Service_Version_Api_Static_Param", "API_PARAM_ID"); 
		// Uses comparator 0, the same equality code that apiParamIdEqual passes.
		pkCriteria = new Criteria(API_PARAM_IDColumn, apiParamId, 0);
		return pkCriteria;
	}

	private static String pkColumns [] = {"API_PARAM_ID"};

	private Long apiParamId;
	private String value;

	/**
	 * Resolved parent entity, filled only by updateRelations or the setter and never read from a
	 * Row.
	 */
	private Service_Version_Api_Param apiParamIdBean;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only when every given name is a primary key column; an empty argument list
	 * returns true because the loop never runs, and duplicates pass.
	 */
	public static boolean isPrimaryKey(String... columnNames)
	{
		for(int i = 0; i < columnNames.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns,columnNames[i]))
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public Object get(String columnName)
	{
		if("API_PARAM_ID".equals(columnName))
		{
			return getApiParamId();
		}
		if("VALUE".equals(columnName))
		{
			return getValue();
		}
		// Any column other than the two known names, including null, yields null rather than an
		// error.
		return null;
	}

	public void setApiParamId(Long apiParamId)
	{
		this.apiParamId = apiParamId;
	}

	public Long getApiParamId()
	{
		return apiParamId;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	public String getValue()
	{
		return value;
	}

	public void setApiParamIdBean(Service_Version_Api_Param apiParamIdBean)
	{
		this.apiParamIdBean = apiParamIdBean;
	}

	public Service_Version_Api_Param getApiParamIdBean()
	{
		return apiParamIdBean;
	}

	public static Predicate getPKPredicate(Long apiParamId) {
		Predicate apiParamIdPredicate = apiParamIdEqual(apiParamId);
		// Wraps the single equality predicate in an all-of predicate, so it matches exactly when
		// API_PARAM_ID equals the given id.
		return PredicateUtils.allPredicate(new Predicate[]{apiParamIdPredicate});
	}

	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		// A null row is a silent no-op and leaves the current fields untouched.
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Both columns are overwritten, so a column absent from the row sets its field to null; a
		// value of another type throws ClassCastException.
		setApiParamId((Long)row.get("API_PARAM_ID"));
		setValue((String)row.get("VALUE"));
	}
	
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// Column index 0 is API_PARAM_ID and 1 is VALUE; with a partial row only the present
		// columns are overwritten and the others keep their earlier values.
		if(row.allColumnValuesPresent())
		{
			setApiParamId((Long) row.get(0));
			setValue((String) row.get(1));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				setApiParamId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setValue((String) row.get(1));
			}
		}
	}

	@Override
	public void updateRelations()
	{
		Service_Version_Api_Param serviceVersionApiStaticParamFkEntity = null;
		// Needs parentDataSet to be set whenever apiParamId is non-null; with a null id no lookup
		// happens and apiParamIdBean is left as it was.
		if(apiParamId != null)
		{
			// If API_PARAM_ID is a key column of the parent table, a direct key lookup is used;
			// otherwise the data set is searched with an equality predicate.
			if(Service_Version_Api_Param.isPrimaryKey("API_PARAM_ID")) {				
				Service_Version_Api_Param.ServiceVersionApiParamEntityKey key = new Service_Version_Api_Param.ServiceVersionApiParamEntityKey(apiParamId);
				serviceVersionApiStaticParamFkEntity = (Service_Version_Api_Param) parentDataSet.getEntity("Service_Version_Api_Param", key);
			}else {
				BeanPredicate serviceVersionApiStaticParamFkPredicate = Service_Version_Api_Param.apiParamIdEqual(apiParamId);
				serviceVersionApiStaticParamFkEntity = (Service_Version_Api_Param) parentDataSet.getEntity(serviceVersionApiStaticParamFkPredicate);
			}
		}

		if(serviceVersionApiStaticParamFkEntity != null)
		{
			setApiParamIdBean(serviceVersionApiStaticParamFkEntity);
			// Registers this entity against its parent under the API_PARAM_ID column so the data
			// set can find children of that parent.
			parentDataSet.updateRelationIndex(serviceVersionApiStaticParamFkEntity,this,"API_PARAM_ID");
		}
	}

	@Override
	public boolean evaluate(String columnName, Object value, int comparator) {

		// comparator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
		// 10 starts with, 11 ends with, 12 contains, 13 not contains
		if("API_PARAM_ID".equals(columnName))
		{
			// API_PARAM_ID supports no text comparators, so codes 10 to 13 fall through to false;
			// a value of the wrong type for a numeric or collection code throws
			// ClassCastException.
			switch (comparator) 
			{
				case 0:	return BeanPredicateUtil.equal(getApiParamId(), value);
				case 1 :	return BeanPredicateUtil.notEqual(getApiParamId(), value);
				case 4:	return BeanPredicateUtil.greaterThanOrEqual(getApiParamId(), (Long) value);
				case 5:	return BeanPredicateUtil.greaterThan(getApiParamId(), (Long) value);
				case 6:	return BeanPredicateUtil.lessThanOrEqual(getApiParamId(), (Long) value);
				case 7:	return BeanPredicateUtil.lessThan(getApiParamId(), (Long) value);
				case 8:	return BeanPredicateUtil.in(getApiParamId(), (Collection) value);
				case 9:	return BeanPredicateUtil.notIn(getApiParamId(), (Collection) value);
			}
		}
		else if("VALUE".equals(columnName))
		{
			// VALUE supports every listed code; any other code, such as 2 or 3, falls through to
			// false.
			switch (comparator) 
			{
				case 0:	return BeanPredicateUtil.equal(getValue(), value);
				case 1 :	return BeanPredicateUtil.notEqual(getValue(), value);
				case 4:	return BeanPredicateUtil.greaterThanOrEqual(getValue(), (String) value);
				case 5:	return BeanPredicateUtil.greaterThan(getValue(), (String) value);
				case 6:	return BeanPredicateUtil.lessThanOrEqual(getValue(), (String) value);
				case 7:	return BeanPredicateUtil.lessThan(getValue(), (String) value);
				case 8:	return BeanPredicateUtil.in(getValue(), (Collection) value);
				case 9:	return BeanPredicateUtil.notIn(getValue(), (Collection) value);
				case 10 : return BeanPredicateUtil.startsWith(getValue(), (String) value);
				case 11 : return BeanPredicateUtil.endsWith(getValue(), (String) value);
				case 12 : return BeanPredicateUtil.contains(getValue(), (String) value);
				case 13 : return BeanPredicateUtil.notContains(getValue(), (String) value);
			}
		}
		// Reached for an unknown column name or an unsupported comparator code.
		return false;
	}
	
	@Override
	public boolean equals(Object object)
	{
		if(object == null)
		{
			return  false;
		}
		if(this == object)
		{
			return true;
		}
		if(!(object instanceof Service_Version_Api_Static_Param))
		{
			return false;
		}
		Service_Version_Api_Static_Param passedService_Version_Api_Static_Param = (Service_Version_Api_Static_Param) object;

		boolean isPassedApiParamIdNull = passedService_Version_Api_Static_Param.getApiParamId() == null;
		boolean isThisApiParamIdNull = apiParamId == null;
		// Two entities with ids 7 and 7 are equal even if their VALUE strings differ, and two null
		// ids are also equal; one null and one non-null are not.
		if(! (isPassedApiParamIdNull || isThisApiParamIdNull) )
		{
			if(! (passedService_Version_Api_Static_Param.getApiParamId().equals(apiParamId)) )
			{
				return false;
			}
		}
		else if(isPassedApiParamIdNull != isThisApiParamIdNull)
		{
			return false;
		}
		return true;
	}

	@Override
	public int hashCode()
	{
		// The cache starts at -1 and the id hash is added to it, so id 5 gives 5 + (-1) = 4; a
		// null id keeps returning -1.
		if(hashCode == -1)
		{
			if(apiParamId != null)
			{
				hashCode += apiParamId.hashCode();
			}
		}
		return hashCode;
	}

	@Override
	public String toString()
	{
		String equal = "=";
		String comma = ",";

		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");

		sb.append("API_PARAM_ID");
		sb.append(equal);
		sb.append(getApiParamId());
		sb.append(comma);
		sb.append("VALUE");
		sb.append(equal);
		sb.append(getValue());
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Each field is written as a marker byte, 'p' for null or 's' followed by the value, in the
	 * fixed order id then VALUE that readExternal expects.
	 */
	@Override
	public void writeExternal(ObjectOutput output) throws IOException
	{
		if(apiParamId == null)
		{
			output.writeByte('p');
		}
		else
		{
			output.writeByte('s');
			output.writeLong(apiParamId);
		}
		if(value == null)
		{
			output.writeByte('p');
		}
		else
		{
			output.writeByte('s');
			// writeUTF throws UTFDataFormatException when the encoded string exceeds 65535 bytes.
			output.writeUTF(value);
		}
	}
	@Override
	public void readExternal(ObjectInput input) throws IOException,ClassNotFoundException
	{
		// Any marker other than 'p' is read as present; a 'p' leaves the field at its current
		// value rather than clearing it.
		if(input.readByte() != 'p')
		{
			apiParamId = input.readLong();
		}
		if(input.readByte() != 'p')
		{
			value = input.readUTF();
		}
	}

	/**
	 * Each factory below fixes the table and column and passes the comparator code listed in
	 * evaluate, here 0 for equality.
	 */
	public static BeanPredicate apiParamIdEqual(Long apiParamId)
	{
		return new BeanPredicate("Service_Version_Api_Static_Param", "API_PARAM_ID", apiParamId, 0);
	}

	public static BeanPredicate apiParamIdGreaterThanOrEqual(Long apiParamId)
	{
		return new BeanPredicate("Service_Version_Api_Static_Param", "API_PARAM_ID", apiParamId, 4);
	}

	public static BeanPredicate apiParamIdGreaterThan(Long apiParamId)
	{
		return new BeanPredicate("Service_Version_Api_Static_Param", "API_PARAM_ID", apiParamId, 5);
	}

	/**
	 * The list is stored as the predicate value for code 8; evaluate casts such values to
	 * Collection.
	 */
	public static BeanPredicate apiParamIdIn(List<Long> apiParamId)
	{
		return new BeanPredicate("Service_Version_Api_Static_Param", "API_PARAM_ID", apiParamId, 8);
	}

	public static BeanPredicate apiParamIdLessThanOrEqual(Long apiParamId)
	{
		return new BeanPredicate("Service_Version_Api_Static_Param", "API_PARAM_ID", apiParamId, 6);
	}

	public static BeanPredicate apiParamIdLessThan(Long apiParamId)
	{
		return new BeanPredicate("Service_Version_Api_Static_Param", "API_PARAM_ID", apiParamId, 7);
	}

	public static BeanPredicate apiParamIdNotEqual(Long apiParamId)
	{
		return new BeanPredicate("Service_Version_Api_Static_Param", "API_PARAM_ID", apiParamId, 1);
	}

	public static BeanPredicate apiParamIdNotIn(List<Long> apiParamId)
	{
		return new BeanPredicate("Service_Version_Api_Static_Param", "API_PARAM_ID", apiParamId, 9);
	}

	/**
	 * Code 12; the text codes 10 to 13 are only valid for VALUE, because evaluate rejects them for
	 * API_PARAM_ID.
	 */
	public static BeanPredicate valueContains(String value)
	{
		return new BeanPredicate("Service_Version_Api_Static_Param", "VALUE", value, 12);
	}

	public static BeanPredicate valueEndsWith(String value)
	{
		return new BeanPredicate("Service_Version_Api_Static_Param", "VALUE", value, 11);
	}

	public static BeanPredicate valueNotContains(String value)
	{
		return new BeanPredicate("Service_Version_Api_Static_Param", "VALUE", value, 13);
	}

	public static BeanPredicate valueStartsWith(String value)
	{
		return new BeanPredicate("Service_Version_Api_Static_Param", "VALUE", value, 10);
	}

	public static BeanPredicate valueEqual(String value)
	{
		return new BeanPredicate("Service_Version_Api_Static_Param", "VALUE", value, 0);
	}

	public static BeanPredicate valueIn(List<String> value)
	{
		return new BeanPredicate("Service_Version_Api_Static_Param", "VALUE", value, 8);
	}

	public static BeanPredicate valueNotEqual(String value)
	{
		return new BeanPredicate("Service_Version_Api_Static_Param", "VALUE", value, 1);
	}

	public static BeanPredicate valueNotIn(List<String> value)
	{
		return new BeanPredicate("Service_Version_Api_Static_Param", "VALUE", value, 9);
	}

	/**
	 * Joins Service_Version_Api_Param as the base table to this table as the referenced table,
	 * matching API_PARAM_ID on both sides.
	 */
	public static Join getApiParamIdJoin(int joinType)
	{
		String[] baseColumns = {"API_PARAM_ID"};
		String[] refColumns = {"API_PARAM_ID"};
		Join apiParamIdJoin = new Join ("Service_Version_Api_Param", "Service_Version_Api_Static_Param",baseColumns ,refColumns,joinType);
		return apiParamIdJoin;
	}

	/**
	 * Same column pairing with the two tables swapped, so this table becomes the base table.
	 */
	public static Join getReversedApiParamIdJoin(int joinType)
	{
		String[] refColumns = {"API_PARAM_ID"};
		String[] baseColumns = {"API_PARAM_ID"};
		Join apiParamIdJoin = new Join ("Service_Version_Api_Static_Param", "Service_Version_Api_Param",baseColumns ,refColumns,joinType);
		return apiParamIdJoin;
	}

	public static Join getApiParamIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"API_PARAM_ID"};
		String[] refColumns = {"API_PARAM_ID"};
		Table baseTable = null;
		// A null or empty alias falls back to the plain table name, so passing "" for both aliases
		// gives the same join as the two-argument overload.
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table ("Service_Version_Api_Param", baseTableAlias);
		}
		else
		{
			baseTable = new Table ("Service_Version_Api_Param");
		}
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table ("Service_Version_Api_Static_Param", refTableAlias);
		}
		else
		{
			refTable = new Table ("Service_Version_Api_Static_Param");
		}
		Join apiParamIdJoin = new Join ( baseTable, refTable,baseColumns ,refColumns,joinType);
		return apiParamIdJoin;
	}

	public static Join getReversedApiParamIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"API_PARAM_ID"};
		String[] baseColumns = {"API_PARAM_ID"};
		Table refTable = null;
		// The reversed form again puts Service_Version_Api_Param on the referenced side, with each
		// alias applied to its own table.
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table ("Service_Version_Api_Param", refTableAlias);
		}
		else
		{
			refTable = new Table ("Service_Version_Api_Param");
		}
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table ("Service_Version_Api_Static_Param", baseTableAlias);
		}
		else
		{
			baseTable = new Table ("Service_Version_Api_Static_Param");
		}
		Join apiParamIdJoin = new Join ( baseTable, refTable,baseColumns ,refColumns,joinType);
		return apiParamIdJoin;
	}

	
}
