/*
 * Global_Static_Param maps one row of the Global_Static_Param table: a Long primary key
 * GLOBAL_PARAM_ID and a String VALUE. Rows reach it through the update methods, either from a
 * persistence Row or from an EntityRow read by position. updateRelations then uses the owning
 * EntityDataSet to link it to the Service_Version_Global_Param entity with the same id. Identity
 * depends only on the id, through equals, hashCode, getPrimaryKey and the key criteria. The static
 * factories build BeanPredicates and Joins on the two columns, and the Externalizable methods
 * write a compact marker-prefixed form.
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

public class Global_Static_Param implements Entity,Externalizable
{
	/**
	 * Holds -1 until hashCode computes a value, and is then reused; setGlobalParamId does not
	 * reset it.
	 */
	private int 						hashCode=-1;
	static final long 					serialVersionUID = 1575201412L;
	private EntityDataSet parentDataSet;

	public Global_Static_Param() 
	{
		hashCode=-1;
	}
	
	public Global_Static_Param(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}
	
	/**
	 * Copies only the id and value, so the copy has no resolved Service_Version_Global_Param until
	 * updateRelations runs on it in its new data set.
	 */
	public Global_Static_Param(EntityDataSet parentDataSet,Global_Static_Param globalStaticParamParam)
	{
		this.parentDataSet=parentDataSet;
		hashCode=-1;
		this.globalParamId=globalStaticParamParam.getGlobalParamId();
		this.value=globalStaticParamParam.getValue();
	}
	
	@Override
	public Entity getCopy(EntityDataSet entityDataSet) 
	{
		 return new Global_Static_Param(entityDataSet, this); 
	}
	
	@Override
	public String getTableNameInDataBase() 
	{
		return "Global_Static_Param";
	}
	
	@Override
	public EntityDataSet getParentDataSet() 
	{
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet dataSet) 
	{
		this.parentDataSet=dataSet;
	}
	
	@Override
    public EntityKey getPrimaryKey() 
	{
		// The key holds only the id, so two instances with equal ids map to the same key even if
		// their VALUE differs.
		Object pkValue = globalParamId;
    	return new com.zoho.creator.entitymodel.EntityKey(pkValue);
    }
    
    @Override
    public Row getRowWithPK() 
    {
        Row row = new Row("Global_Static_Param");
        row.set("GLOBAL_PARAM_ID", globalParamId);
        return row;
    }

    @Override
    public Criteria getPrimaryKeyCriteria() 
    {
        Criteria criterion = null;
        Column column = null;
        column = new Column("Global_Static_Param", "GLOBAL_PARAM_ID");
        // operator 0: equal
        criterion = new Criteria(column, globalParamId, 0);
        return criterion;
    }
    
    /**
     * The only primary-key column, used by isPrimaryKey and returned as the same array instance by
     * getPKColumnDetails, so a caller writing into that array changes this lookup.
     */
    private static String pkColumns[] = {"GLOBAL_PARAM_ID"};
	private Long globalParamId;
	private String value;
	/**
	 * Filled by updateRelations from the parent data set; never serialized or copied.
	 */
	private Service_Version_Global_Param globalParamIdBean;

    public static String[] getPKColumnDetails() 
    {
        return pkColumns;
    }
    
    /**
     * Every argument must be a key column, so ("GLOBAL_PARAM_ID") gives true,
     * ("GLOBAL_PARAM_ID","VALUE") gives false, and a call with no arguments gives true.
     */
    public static boolean isPrimaryKey(String ... str)
	{
		for(int i=0;i<str.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, str[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	@Override
    public Object get(String attribName) 
	{
		if("GLOBAL_PARAM_ID".equals(attribName))
		{
			return getGlobalParamId();
		}
		if("VALUE".equals(attribName))
		{
			return getValue();
		}
		// Unknown column names, including a different letter case, give null, the same result as a
		// column whose value is null.
		return null;
	}
	
	public void setGlobalParamId(Long globalParamId)
	{
		this.globalParamId=globalParamId;
	}

	public Long getGlobalParamId()
	{
		return this.globalParamId;
	}
	
	public void setValue(String value)
	{
		this.value=value;
	}

	public String getValue()
	{
		return this.value;
	}
	
	public void setGlobalParamIdBean (Service_Version_Global_Param globalParamIdBean)
	{
		this.globalParamIdBean=globalParamIdBean;
	}

	public Service_Version_Global_Param getGlobalParamIdBean()
	{
		return this.globalParamIdBean;
	}
	
	public static Predicate getPKPredicate(Long key)
	{
		// Wraps the single id predicate in an all-of predicate, so it matches exactly when
		// globalParamIdEqual(key) matches.
		return PredicateUtils.allPredicate(new Predicate[]{globalParamIdEqual(key)});
	}
	
	@Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException
    {
    	// A null row leaves the entity unchanged; the table-name check runs only after this, so it
    	// cannot hit a null row.
    	if (row == null) return;
    	if (!row.getOriginalTableName().equals(getTableNameInDataBase())){throw new IllegalArgumentException("Tablenames do not match");}
		// The casts require the row to carry a Long and a String, or null; any other type throws
		// ClassCastException.
		this.setGlobalParamId((Long) row.get("GLOBAL_PARAM_ID"));
		this.setValue((String) row.get("VALUE"));
	}
    
    @Override
    public void update(EntityRow row) throws SQLException
    {
    	if (row != null)
	    {
			if (!row.getTableName().equals(getTableNameInDataBase())){throw new IllegalArgumentException("Table names do not match");}
			// Position 0 is GLOBAL_PARAM_ID and position 1 is VALUE. A row with every column
			// present overwrites both fields.
			if(row.allColumnValuesPresent())
			{
				this.setGlobalParamId((Long) row.get(0));
				this.setValue((String) row.get(1));
			}
			else
			{
				// On a partial row only the present columns are assigned, so absent ones keep
				// their earlier values instead of being cleared.
				if(row.isColumnValuePresent(0))
				this.setGlobalParamId((Long) row.get(0));
				if(row.isColumnValuePresent(1))
				this.setValue((String) row.get(1));
			}
	    }
	}
    
    @Override
    public void updateRelations()
    {
            Service_Version_Global_Param globalStaticParamFkEntity = null;
			// With a null id no lookup happens and any previously set bean stays as it was;
			// otherwise parentDataSet must already be set or this dereference fails.
			if(this.globalParamId != null)
			{
            	// If the id is the referenced table's primary key, the faster key lookup is used;
            	// otherwise the data set is searched with an equality predicate on that column.
            	if(Service_Version_Global_Param.isPrimaryKey("GLOBAL_PARAM_ID"))
				{
					EntityKey primaryKey = new com.zoho.creator.entitymodel.EntityKey(globalParamId);
					globalStaticParamFkEntity = (Service_Version_Global_Param) this.parentDataSet.getEntity("Service_Version_Global_Param", primaryKey);
				}
          		else
				{
					BeanPredicate predicate = Service_Version_Global_Param.globalParamIdEqual(globalParamId);
					globalStaticParamFkEntity = (Service_Version_Global_Param) this.parentDataSet.getEntity(predicate);
				}
          	}
            // A missing referenced entity leaves both the bean and the relation index untouched.
            if(globalStaticParamFkEntity != null) 
			{
                this.setGlobalParamIdBean(globalStaticParamFkEntity);
            	this.parentDataSet.updateRelationIndex(globalStaticParamFkEntity, this, "GLOBAL_PARAM_ID"); 
            }
    }
    
    // operators: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
    // 10 starts with, 11 ends with, 12 contains, 13 not contains
    @Override
	public boolean evaluate(String columnName, Object value, int operation)
	{
		// Column names are matched exactly. The id column supports only operators 0 to 9, so
		// operators 10 to 13 on it fall through to false.
		if("GLOBAL_PARAM_ID".equals(columnName))
		{
			switch(operation)
			{
				case 0	:return BeanPredicateUtil.equal(getGlobalParamId(),value);
				case 1	:return BeanPredicateUtil.notEqual(getGlobalParamId(),value);
				// The ordering cases cast the argument to Long, so passing another type throws
				// ClassCastException instead of returning false.
				case 4	:return BeanPredicateUtil.greaterThanOrEqual(getGlobalParamId(),(Long) value);
				case 5	:return BeanPredicateUtil.greaterThan(getGlobalParamId(),(Long) value);
				case 6	:return BeanPredicateUtil.lessThanOrEqual(getGlobalParamId(),(Long) value);
				case 7	:return BeanPredicateUtil.lessThan(getGlobalParamId(),(Long) value);
				// Operators 8 and 9 expect a Collection, matching the List arguments taken by the
				// In and NotIn factories below.
				case 8	:return BeanPredicateUtil.in(getGlobalParamId(),(Collection) value);
				case 9	:return BeanPredicateUtil.notIn(getGlobalParamId(),(Collection) value);
			}
		}
		else if("VALUE".equals(columnName))
		{
			switch(operation)
			{
				case 0	:return BeanPredicateUtil.equal(getValue(),value);
				case 1	:return BeanPredicateUtil.notEqual(getValue(),value);
				case 4	:return BeanPredicateUtil.greaterThanOrEqual(getValue(),(String) value);
				case 5	:return BeanPredicateUtil.greaterThan(getValue(),(String) value);
				case 6	:return BeanPredicateUtil.lessThanOrEqual(getValue(),(String) value);
				case 7	:return BeanPredicateUtil.lessThan(getValue(),(String) value);
				case 8	:return BeanPredicateUtil.in(getValue(),(Collection) value);
				case 9	:return BeanPredicateUtil.notIn(getValue(),(Collection) value);
				case 10	:return BeanPredicateUtil.startsWith(getValue(),(String) value);
				case 11	:return BeanPredicateUtil.endsWith(getValue(),(String) value);
				case 12	:return BeanPredicateUtil.contains(getValue(),(String) value);
				case 13	:return BeanPredicateUtil.notContains(getValue(),(String) value);
			}
		}
		// Reached for an unknown column or an unlisted operator such as 2 or 3, so such filters
		// match nothing.
		return false;
	}
	
	@Override
	public boolean equals(Object obj) 
	{
		if(obj == null){ return false; }
		if(this == obj){ return true; }
	
		if(!(obj instanceof Global_Static_Param)){ return false; }
			Global_Static_Param globalStaticParam = (Global_Static_Param)obj;
	
		boolean objectGlobalParamIdNull = globalStaticParam.getGlobalParamId() == null;
			boolean thisGlobalParamIdNull = this.globalParamId == null;
			// Two ids are equal when both are non-null and equal, or when both are null. VALUE is
			// never compared, so entities with the same id but different values are equal.
			if(!objectGlobalParamIdNull && !thisGlobalParamIdNull)
			{
				if(!globalStaticParam.getGlobalParamId().equals(this.globalParamId))
				{
					return false;
				}
			}
			else if(objectGlobalParamIdNull != thisGlobalParamIdNull)
			{
				return false;
			}
				
		return true;
	}

	@Override
	public int hashCode() 
	{
		// When the id is 5L, Long.hashCode gives 5 and the cached value becomes -1 + 5 = 4. A null
		// id leaves -1, so the check repeats on every call and always returns -1.
		if(hashCode == -1)
		{
				if(this.globalParamId != null)
				{
					hashCode += this.globalParamId.hashCode();
				}
				
		}
		return hashCode;
	}

	@Override
	public String toString() 
	{
		final String EQUAL = "=";
		final String COMMA = ",";
		StringBuilder stringBuilder = new StringBuilder();

		// Produces text such as Global_Static_Param={GLOBAL_PARAM_ID=5,VALUE=abc}, with "null"
		// shown for a missing field.
		stringBuilder.append(getTableNameInDataBase());
		stringBuilder.append("=");
		stringBuilder.append("{");

			stringBuilder.append("GLOBAL_PARAM_ID");
		stringBuilder.append(EQUAL);
		stringBuilder.append(getGlobalParamId());
			stringBuilder.append(COMMA);
			stringBuilder.append("VALUE");
		stringBuilder.append(EQUAL);
		stringBuilder.append(getValue());
		
		stringBuilder.append("}");

		return stringBuilder.toString();
	}
	
	// each field is preceded by a marker byte: 'p' for null, 's' for a present value
		@Override
	public void writeExternal(ObjectOutput oo) throws IOException 
	{
		// Fields are written in a fixed order, id then value, which readExternal must follow
		// exactly; parentDataSet, the bean and the cached hash are not written.
		if(globalParamId == null){oo.writeByte('p');}
		else
		{
			oo.writeByte('s');
			oo.writeLong(globalParamId);
		}
		if(value == null){oo.writeByte('p');}
		else
		{
			oo.writeByte('s');
			// writeUTF throws UTFDataFormatException if the modified UTF-8 form of the value
			// exceeds 65535 bytes.
			oo.writeUTF(value);
		}
	}
	@Override
	public void readExternal(ObjectInput oi) throws IOException, ClassNotFoundException 
	{
		byte objectType = oi.readByte();
		// Any marker other than 'p' is read as present. On 'p' the field is left as it is, which
		// is null on an instance made by the no-argument constructor.
		if(objectType != 'p')
		{
			globalParamId = oi.readLong();	
		}
		objectType = oi.readByte();
		if(objectType != 'p')
		{
			value = oi.readUTF();	
		}
	}
	/**
	 * Each factory encodes its operator with the same numbers that evaluate switches on, here 0
	 * for equality on GLOBAL_PARAM_ID.
	 */
	public static BeanPredicate globalParamIdEqual(Long key)
	{
		return new BeanPredicate("Global_Static_Param","GLOBAL_PARAM_ID",key,0);
	}
	public static BeanPredicate globalParamIdGreaterThanOrEqual(Long key)
	{
		return new BeanPredicate("Global_Static_Param","GLOBAL_PARAM_ID",key,4);
	}
	public static BeanPredicate globalParamIdGreaterThan(Long key)
	{
		return new BeanPredicate("Global_Static_Param","GLOBAL_PARAM_ID",key,5);
	}
	/**
	 * The list is passed through unchanged and evaluate later treats it as a Collection for
	 * operator 8.
	 */
	public static BeanPredicate globalParamIdIn(List<Long> key)
	{
		return new BeanPredicate("Global_Static_Param","GLOBAL_PARAM_ID",key,8);
	}
	public static BeanPredicate globalParamIdLessThanOrEqual(Long key)
	{
		return new BeanPredicate("Global_Static_Param","GLOBAL_PARAM_ID",key,6);
	}
	public static BeanPredicate globalParamIdLessThan(Long key)
	{
		return new BeanPredicate("Global_Static_Param","GLOBAL_PARAM_ID",key,7);
	}
	public static BeanPredicate globalParamIdNotEqual(Long key)
	{
		return new BeanPredicate("Global_Static_Param","GLOBAL_PARAM_ID",key,1);
	}
	public static BeanPredicate globalParamIdNotIn(List<Long> key)
	{
		return new BeanPredicate("Global_Static_Param","GLOBAL_PARAM_ID",key,9);
	}
	/**
	 * The string operators 10 to 13 are offered only for VALUE, since evaluate handles them only
	 * on that column.
	 */
	public static BeanPredicate valueContains(String key)
	{
		return new BeanPredicate("Global_Static_Param","VALUE",key,12);
	}
	public static BeanPredicate valueEndsWith(String key)
	{
		return new BeanPredicate("Global_Static_Param","VALUE",key,11);
	}
	public static BeanPredicate valueNotContains(String key)
	{
		return new BeanPredicate("Global_Static_Param","VALUE",key,13);
	}
	public static BeanPredicate valueStartsWith(String key)
	{
		return new BeanPredicate("Global_Static_Param","VALUE",key,10);
	}
	public static BeanPredicate valueEqual(String key)
	{
		return new BeanPredicate("Global_Static_Param","VALUE",key,0);
	}
	public static BeanPredicate valueIn(List<String> key)
	{
		return new BeanPredicate("Global_Static_Param","VALUE",key,8);
	}
	public static BeanPredicate valueNotEqual(String key)
	{
		return new BeanPredicate("Global_Static_Param","VALUE",key,1);
	}
	public static BeanPredicate valueNotIn(List<String> key)
	{
		return new BeanPredicate("Global_Static_Param","VALUE",key,9);
	}
	
	
	/**
	 * Service_Version_Global_Param is the base table and Global_Static_Param the referenced one,
	 * joined on GLOBAL_PARAM_ID in both; joinType is passed through to Join unchanged.
	 */
	public static Join getGlobalParamIdJoin(int joinType)
	{
		String baseColumns[] = {"GLOBAL_PARAM_ID"};
		String refColumns[] = {"GLOBAL_PARAM_ID"};
		Join join = new Join("Service_Version_Global_Param","Global_Static_Param",baseColumns,refColumns,joinType);
		return join;
	}
	
	/**
	 * Swaps the roles, with Global_Static_Param as base and Service_Version_Global_Param as
	 * reference, on the same column pair.
	 */
	public static Join getReversedGlobalParamIdJoin(int joinType)
	{
		String refColumns[] = {"GLOBAL_PARAM_ID"};
		String baseColumns[] = {"GLOBAL_PARAM_ID"};
		Join join = new Join("Global_Static_Param","Service_Version_Global_Param",baseColumns,refColumns,joinType);
		return join;
	}
	
	public static Join getGlobalParamIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String baseColumns[] = {"GLOBAL_PARAM_ID"};
		String refColumns[] = {"GLOBAL_PARAM_ID"};
		Table baseTable = null;
		Table refTable = null;
		// A null or empty alias means the table is used under its own name; otherwise the alias is
		// attached.
		if(baseTableAlias != null && !(baseTableAlias.isEmpty()))
		{
			baseTable = new Table("Service_Version_Global_Param",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Service_Version_Global_Param");
		}
		if(refTableAlias != null && !(refTableAlias.isEmpty()))
		{
			refTable = new Table("Global_Static_Param",refTableAlias);
		}
		else
		{
			refTable = new Table("Global_Static_Param");
		}
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
	
	public static Join getReversedGlobalParamIdJoin(int joinType,String baseTableAlias,String refTableAlias )
	{
		String refColumns[] = {"GLOBAL_PARAM_ID"};
		String baseColumns[] = {"GLOBAL_PARAM_ID"};
		Table refTable = null;
		Table baseTable = null;
		
		// The alias arguments follow the reversed roles: refTableAlias names
		// Service_Version_Global_Param and baseTableAlias names Global_Static_Param.
		if(refTableAlias != null && !(refTableAlias.isEmpty()))
		{
			refTable = new Table("Service_Version_Global_Param",refTableAlias);
		}
		else
		{
			refTable = new Table("Service_Version_Global_Param");
		}
		
		if(baseTableAlias != null && !(baseTableAlias.isEmpty()))
		{
			baseTable = new Table("Global_Static_Param",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Global_Static_Param");
		}
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
}
