/*
 * Represents one row of the Custom_Api_Function table, which links a CUSTOM_API_ID (the single
 * primary-key column) to a FUNCTION_ID, as an in-memory entity held by an EntityDataSet. Values
 * come in through update from a persistence Row or an EntityRow, or through readExternal. They go
 * back out through get, getRowWithPK, getPrimaryKeyCriteria and writeExternal. updateRelations
 * then uses the parent data set to resolve both ids into the referenced Custom_Api and
 * Custom_Workflow beans and to register the links. Static helpers build BeanPredicate filters and
 * Join objects for the same two columns, and evaluate applies the same operator codes in memory.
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

/**
 * Custom API Function
 */
public class Custom_Api_Function  implements Entity, Externalizable
{
    
	static final long serialVersionUID = 886292119L;


    /**
     * The hash cache starts at -1, the value hashCode treats as "not yet computed"; the parent
     * data set stays null until setParentDataSet is called.
     */
    public Custom_Api_Function()
    {
        hashCode = -1;
    }

    public Custom_Api_Function(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }

    /**
     * Copies only the two id values; the resolved beans are not copied, so updateRelations must
     * run again on the copy before getCustomApiIdBean or getFunctionIdBean return anything.
     */
    public Custom_Api_Function(EntityDataSet parentDataSet, Custom_Api_Function e)
    {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        this.customApiId = e.getCustomApiId();
        this.functionId = e.getFunctionId();
    }
    
    /**
     * Lookup key built from the primary-key value alone, so two entities with the same
     * CUSTOM_API_ID map to equal keys whatever their FUNCTION_ID.
     */
    public static class CustomApiFunctionEntityKey implements EntityKey
    {
        private final int hashCode;
        
        private final long customApiId;
        
        public CustomApiFunctionEntityKey(long customApiId)
        {
            this.customApiId = customApiId;
            
            // The hash is computed once in the constructor, which works because customApiId is
            // final.
            hashCode = Long.hashCode(customApiId);
        }
        
        @Override
        public boolean equals(Object object)
        {
            if (this == object)
            {
                return true;
            }
            
            // Uses an exact class comparison, so a key of any other EntityKey class never matches,
            // even if it holds the same id.
            if (object == null || this.getClass() != object.getClass())
            {
                return false;
            }
            
            CustomApiFunctionEntityKey passedEntityKey = (CustomApiFunctionEntityKey)object;
            
            if (customApiId != passedEntityKey.customApiId)
            {
                return false;
            }
            
            return true;
        }
        
        @Override
        public int hashCode()
        {
            return this.hashCode;
        }
        
        @Override
        public String toString()
        {
            // For id 5 this gives "[5]".
            return "[" + customApiId + "]";
        }
        
    }
    
    /**
     * The copy is attached to the given data set, not to this entity's parent.
     */
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        return new Custom_Api_Function(parentDataSet, this);
    }

    public String getTableNameInDataBase()
    {
		return "Custom_Api_Function";

    }

    public EntityDataSet getParentDataSet()
    {
        return this.parentDataSet;
    }

    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
    }

    /**
     * customApiId is unboxed to a long for the key constructor, so it must be set (non-null)
     * before this is called.
     */
    public EntityKey getPrimaryKey()
    {
		return new CustomApiFunctionEntityKey(this.customApiId);
    }

    public Row getRowWithPK()
    {
        Row row = new Row("Custom_Api_Function");

        row.set("CUSTOM_API_ID", this.customApiId);

        return row;
    }

    /**
     * Builds a one-column criterion on CUSTOM_API_ID, since that is the whole primary key listed
     * in pkColumns.
     */
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;

        Column CUSTOM_API_IDColumn = new Column("Custom_Api_Function", "CUSTOM_API_ID");
        pkCriteria = new Criteria(CUSTOM_API_IDColumn, this.customApiId, 0);
        
        return pkCriteria;
    }

    private EntityDataSet parentDataSet;

	/**
	 * Cache for hashCode; -1 means not yet computed.
	 */
	private int hashCode = -1;
	
    /**
     * The array returned by getPKColumnDetails is this same static instance, so writing into it
     * changes what isPrimaryKey accepts for every caller.
     */
    private static String[] pkColumns = {"CUSTOM_API_ID"};
    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }
    
	/**
	 * Returns true only if every given name is a primary-key column: ("CUSTOM_API_ID") gives true,
	 * ("CUSTOM_API_ID", "FUNCTION_ID") gives false, and no arguments at all gives true because the
	 * loop never runs.
	 */
	public static boolean isPrimaryKey(String ...keys)
    {
        for (int i = 0; i < keys.length; i++)
        {
            if (!ArrayUtils.contains(Custom_Api_Function.pkColumns, keys[i]))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Column names are matched exactly and case-sensitively; any other name yields null, the same
     * result as a known column whose value is unset.
     */
    public Object get(String columnName)
	{
        if("CUSTOM_API_ID".equals(columnName))
        {
            return getCustomApiId();
        }

        if("FUNCTION_ID".equals(columnName))
        {
            return getFunctionId();
        }

 		return null;
	}

    private Long customApiId;

	public void setCustomApiId(Long customApiId)
	{
	    this.customApiId = customApiId;
	}

	public Long getCustomApiId()
	{
	    return this.customApiId;
	}

    private Long functionId;

	public void setFunctionId(Long functionId)
	{
	    this.functionId = functionId;
	}

	public Long getFunctionId()
	{
	    return this.functionId;
	}

    /**
     * Filled only by updateRelations when the parent data set holds a matching Custom_Api entity;
     * otherwise it keeps whatever value it had before.
     */
    private Custom_Api customApiIdBean;

	public void setCustomApiIdBean(Custom_Api customApiIdBean)
	{
	    this.customApiIdBean = customApiIdBean;
	}

	public Custom_Api getCustomApiIdBean()
	{
	    return this.customApiIdBean;
	}

    private Custom_Workflow functionIdBean;

	public void setFunctionIdBean(Custom_Workflow functionIdBean)
	{
	    this.functionIdBean = functionIdBean;
	}

	public Custom_Workflow getFunctionIdBean()
	{
	    return this.functionIdBean;
	}


	/**
	 * Wraps the single key predicate in an all-of predicate, so it matches exactly the entities
	 * whose CUSTOM_API_ID equals the argument.
	 */
	public static Predicate getPKPredicate(Long customApiId)
    {
        return PredicateUtils.allPredicate(new Predicate[] {customApiIdEqual(customApiId)});
    }

    /**
     * A null row is ignored and leaves the entity unchanged; a row from another table is rejected
     * before any field is touched.
     */
    public void update(Row row) throws DataAccessException, IllegalArgumentException
    {
        if(row == null)
        {
            return;
        }
        if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // Both columns are cast to Long, so the row must carry Long values (or null) for them, or
        // a ClassCastException follows.
        this.setCustomApiId((Long) row.get("CUSTOM_API_ID"));

        this.setFunctionId((Long) row.get("FUNCTION_ID"));
    }

    /**
     * Columns are read by position: index 0 is CUSTOM_API_ID and index 1 is FUNCTION_ID, the same
     * order used by get and toString.
     */
    public void update(EntityRow row) throws SQLException
    {
        if(row == null)
        {
            return;
        }
        if (! row.getTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Table names do not match");
        }
		
        if(row.allColumnValuesPresent())
        {
            this.setCustomApiId((Long) row.get(0));

            this.setFunctionId((Long) row.get(1));
        }
        else
        {
            if (row.isColumnValuePresent(0))
            {
                this.setCustomApiId((Long) row.get(0));
            }

            if (row.isColumnValuePresent(1))
            {
                this.setFunctionId((Long) row.get(1));
            }
        }
    }

	/**
	 * Both foreign keys are resolved the same way; each needs parentDataSet to be set whenever the
	 * matching id is non-null. A null id, or an id with no matching entity, leaves that bean and
	 * the relation index untouched.
	 */
	public void updateRelations()
	{
	
		Custom_Api customApiFunctionFkEntity = null;
        if (this.customApiId != null)
        {
            // When CUSTOM_API_ID is the referenced table's primary key, a direct key lookup is
            // used; otherwise the code falls back to a predicate search over the data set.
            if (Custom_Api.isPrimaryKey("CUSTOM_API_ID"))
            {
                EntityKey key = new Custom_Api.CustomApiEntityKey(this.customApiId);
                customApiFunctionFkEntity = (Custom_Api)this.parentDataSet.getEntity("Custom_Api", key);
            }
            else
            {
                BeanPredicate customApiFunctionFkPredicate = Custom_Api.customApiIdEqual(this.customApiId);
                customApiFunctionFkEntity = (Custom_Api)this.parentDataSet.getEntity(customApiFunctionFkPredicate);
            }
        }
        if(customApiFunctionFkEntity != null)
        {
            setCustomApiIdBean(customApiFunctionFkEntity);
			// Records this entity under the referenced Custom_Api for the CUSTOM_API_ID column, so
			// the data set can find the linked rows from the parent side.
			this.parentDataSet.updateRelationIndex(customApiFunctionFkEntity, this, "CUSTOM_API_ID");
       }

		Custom_Workflow customApiFunctionFk1Entity = null;
        if (this.functionId != null)
        {
            // Same key-or-predicate choice as above, against the Custom_Workflow table and its
            // FUNCTION_ID column.
            if (Custom_Workflow.isPrimaryKey("FUNCTION_ID"))
            {
                EntityKey key = new Custom_Workflow.CustomWorkflowEntityKey(this.functionId);
                customApiFunctionFk1Entity = (Custom_Workflow)this.parentDataSet.getEntity("Custom_Workflow", key);
            }
            else
            {
                BeanPredicate customApiFunctionFk1Predicate = Custom_Workflow.functionIdEqual(this.functionId);
                customApiFunctionFk1Entity = (Custom_Workflow)this.parentDataSet.getEntity(customApiFunctionFk1Predicate);
            }
        }
        if(customApiFunctionFk1Entity != null)
        {
            setFunctionIdBean(customApiFunctionFk1Entity);
			this.parentDataSet.updateRelationIndex(customApiFunctionFk1Entity, this, "FUNCTION_ID");
       }

	}

    /**
     * Operator codes are the same ones the static predicate factories pass: 0 equal, 1 not equal,
     * 4 at least, 5 greater, 6 at most, 7 less, 8 in, 9 not in. Any other code, or any other
     * column name, yields false.
     */
    public boolean evaluate(String columnName, Object value, int operator)
    {
        if("CUSTOM_API_ID".equals(columnName))
        {
            switch(operator)
            {
                case 0:
                {
                    return BeanPredicateUtil.equal(getCustomApiId(), value);
                }
                case 1:
                {
                    return BeanPredicateUtil.notEqual(getCustomApiId(), value);
                }
                case 4:
                {
                    // The ordering operators cast value to Long and the set operators cast it to
                    // Collection, so a value of another type throws ClassCastException instead of
                    // returning false.
                    return BeanPredicateUtil.greaterThanOrEqual(getCustomApiId(), (Long) value);
                }
                case 5:
                {
                    return BeanPredicateUtil.greaterThan(getCustomApiId(), (Long) value);
                }
                case 6:
                {
                    return BeanPredicateUtil.lessThanOrEqual(getCustomApiId(), (Long) value);
                }
                case 7:
                {
                    return BeanPredicateUtil.lessThan(getCustomApiId(), (Long) value);
                }
                case 8:
                {
                    return BeanPredicateUtil.in(getCustomApiId(), (Collection) value);
                }
                case 9:
                {
                    return BeanPredicateUtil.notIn(getCustomApiId(), (Collection) value);
                }
            }
        }

        if("FUNCTION_ID".equals(columnName))
        {
            switch(operator)
            {
                case 0:
                {
                    return BeanPredicateUtil.equal(getFunctionId(), value);
                }
                case 1:
                {
                    return BeanPredicateUtil.notEqual(getFunctionId(), value);
                }
                case 4:
                {
                    return BeanPredicateUtil.greaterThanOrEqual(getFunctionId(), (Long) value);
                }
                case 5:
                {
                    return BeanPredicateUtil.greaterThan(getFunctionId(), (Long) value);
                }
                case 6:
                {
                    return BeanPredicateUtil.lessThanOrEqual(getFunctionId(), (Long) value);
                }
                case 7:
                {
                    return BeanPredicateUtil.lessThan(getFunctionId(), (Long) value);
                }
                case 8:
                {
                    return BeanPredicateUtil.in(getFunctionId(), (Collection) value);
                }
                case 9:
                {
                    return BeanPredicateUtil.notIn(getFunctionId(), (Collection) value);
                }
            }
        }

        return false;
    }
	
	/**
	 * Equality looks only at customApiId, matching the primary key, so two entities with the same
	 * CUSTOM_API_ID but different FUNCTION_ID are equal, and two with null ids are equal too.
	 */
	@Override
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
        if( !(object instanceof Custom_Api_Function) )
        {
            return false;
        }

        Custom_Api_Function passedCustom_Api_Function = (Custom_Api_Function) object;
				
		boolean isPassedCustomApiIdNull = passedCustom_Api_Function.getCustomApiId() == null;
		boolean isThisCustomApiIdNull = this.customApiId == null;

		if(isPassedCustomApiIdNull || isThisCustomApiIdNull)
		{
			if(isPassedCustomApiIdNull != isThisCustomApiIdNull)
			{
				return false;
			}
		}
		else if (!passedCustom_Api_Function.getCustomApiId().equals(this.customApiId))
		{
			return false;
		}
		return true;
    }
    
    /**
     * Starts from the cached -1 and adds the id's hash: for customApiId 5, Long's hash is 5, so
     * the result is 4 and is kept from then on. While customApiId is null, the value stays -1 and
     * is recomputed on each call. Once cached, later changes to customApiId do not change the
     * value.
     */
    public int hashCode()
    {
		if(this.hashCode == -1)
		{
			if(this.customApiId != null)
			{
				this.hashCode += this.customApiId.hashCode();
			}
		}
		return this.hashCode;
    }

    /**
     * For ids 5 and 7 this produces "Custom_Api_Function={CUSTOM_API_ID=5,FUNCTION_ID=7}"; a null
     * id prints as "null".
     */
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        String equal = "=";
        String comma = ",";
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("CUSTOM_API_ID");
        sb.append(equal);
        sb.append(getCustomApiId());
        sb.append(comma);
        sb.append("FUNCTION_ID");
        sb.append(equal);
        sb.append(getFunctionId());
        sb.append("}");
		return sb.toString();
    }
    
		/**
		 * Each field is written as a marker byte, 'p' when null or 's' followed by the 8-byte
		 * long, customApiId first and then functionId. readExternal reads them back in exactly
		 * this order.
		 */
		public void writeExternal(ObjectOutput out) throws IOException
    {
        if (this.customApiId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.customApiId);
        }
        if (this.functionId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.functionId);
        }
    }

    public void readExternal(ObjectInput in) throws java.io.IOException, ClassNotFoundException
    {
        // Any marker other than 'p' is taken to mean a long follows. When the marker is 'p' the
        // field is not assigned, so it keeps whatever value the object already had.
        byte byteValue_CustomApiId = in.readByte();
		if(byteValue_CustomApiId != 'p')
        {
			this.customApiId = in.readLong();
        }
        byte byteValue_FunctionId = in.readByte();
		if(byteValue_FunctionId != 'p')
        {
			this.functionId = in.readLong();
        }
    }
   
    /**
     * Factory methods that build filters on CUSTOM_API_ID. Each passes the same operator code that
     * evaluate uses for that comparison, and the In and NotIn forms take a list of ids.
     */
    public static BeanPredicate customApiIdEqual(Long customApiId)
    {
        return new BeanPredicate("Custom_Api_Function", "CUSTOM_API_ID", customApiId, 0);
    }

    public static BeanPredicate customApiIdGreaterThanOrEqual(Long customApiId)
    {
        return new BeanPredicate("Custom_Api_Function", "CUSTOM_API_ID", customApiId, 4);
    }

    public static BeanPredicate customApiIdGreaterThan(Long customApiId)
    {
        return new BeanPredicate("Custom_Api_Function", "CUSTOM_API_ID", customApiId, 5);
    }

    public static BeanPredicate customApiIdIn(List<Long> customApiId)
    {
        return new BeanPredicate("Custom_Api_Function", "CUSTOM_API_ID", customApiId, 8);
    }

    public static BeanPredicate customApiIdLessThanOrEqual(Long customApiId)
    {
        return new BeanPredicate("Custom_Api_Function", "CUSTOM_API_ID", customApiId, 6);
    }

    public static BeanPredicate customApiIdLessThan(Long customApiId)
    {
        return new BeanPredicate("Custom_Api_Function", "CUSTOM_API_ID", customApiId, 7);
    }

    public static BeanPredicate customApiIdNotEqual(Long customApiId)
    {
        return new BeanPredicate("Custom_Api_Function", "CUSTOM_API_ID", customApiId, 1);
    }

    public static BeanPredicate customApiIdNotIn(List<Long> customApiId)
    {
        return new BeanPredicate("Custom_Api_Function", "CUSTOM_API_ID", customApiId, 9);
    }
		

    /**
     * The same set of factory methods, applied to FUNCTION_ID.
     */
    public static BeanPredicate functionIdEqual(Long functionId)
    {
        return new BeanPredicate("Custom_Api_Function", "FUNCTION_ID", functionId, 0);
    }

    public static BeanPredicate functionIdGreaterThanOrEqual(Long functionId)
    {
        return new BeanPredicate("Custom_Api_Function", "FUNCTION_ID", functionId, 4);
    }

    public static BeanPredicate functionIdGreaterThan(Long functionId)
    {
        return new BeanPredicate("Custom_Api_Function", "FUNCTION_ID", functionId, 5);
    }

    public static BeanPredicate functionIdIn(List<Long> functionId)
    {
        return new BeanPredicate("Custom_Api_Function", "FUNCTION_ID", functionId, 8);
    }

    public static BeanPredicate functionIdLessThanOrEqual(Long functionId)
    {
        return new BeanPredicate("Custom_Api_Function", "FUNCTION_ID", functionId, 6);
    }

    public static BeanPredicate functionIdLessThan(Long functionId)
    {
        return new BeanPredicate("Custom_Api_Function", "FUNCTION_ID", functionId, 7);
    }

    public static BeanPredicate functionIdNotEqual(Long functionId)
    {
        return new BeanPredicate("Custom_Api_Function", "FUNCTION_ID", functionId, 1);
    }

    public static BeanPredicate functionIdNotIn(List<Long> functionId)
    {
        return new BeanPredicate("Custom_Api_Function", "FUNCTION_ID", functionId, 9);
    }
		

	/**
	 * Joins Custom_Api as the base table to Custom_Api_Function as the referencing table on
	 * CUSTOM_API_ID; joinType is passed through unchanged.
	 */
	public static Join getCustomApiIdJoin(int joinType)
	{
		String[] baseColumns = {"CUSTOM_API_ID"};
		String[] refColumns = {"CUSTOM_API_ID"};
		return new Join("Custom_Api", "Custom_Api_Function", baseColumns, refColumns, joinType);
	}

	/**
	 * Swaps the two tables' roles: Custom_Api_Function becomes the base and Custom_Api the
	 * referenced table, on the same column pair.
	 */
	public static Join getReversedCustomApiIdJoin(int joinType)
	{
		String[] refColumns = {"CUSTOM_API_ID"};
		String[] baseColumns = {"CUSTOM_API_ID"};
		return new Join("Custom_Api_Function", "Custom_Api", baseColumns, refColumns, joinType);
	}

	/**
	 * A null or empty alias gives the plain table name, so passing "" behaves the same as passing
	 * null.
	 */
	public static Join getCustomApiIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"CUSTOM_API_ID"};
		String[] refColumns = {"CUSTOM_API_ID"};
		Table baseTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Custom_Api", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Custom_Api");
		}
		Table refTable;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Custom_Api_Function", refTableAlias);
		}
		else
		{
			refTable = new Table("Custom_Api_Function");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Here the base alias goes with Custom_Api_Function and the reference alias with Custom_Api,
	 * the reverse of the non-reversed overload.
	 */
	public static Join getReversedCustomApiIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"CUSTOM_API_ID"};
		String[] baseColumns = {"CUSTOM_API_ID"};
		Table refTable;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Custom_Api", refTableAlias);
		}
		else
		{
			refTable = new Table("Custom_Api");
		}
		Table baseTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Custom_Api_Function", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Custom_Api_Function");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Joins Custom_Workflow as the base table to Custom_Api_Function on FUNCTION_ID, the same
	 * shape as the CUSTOM_API_ID joins.
	 */
	public static Join getFunctionIdJoin(int joinType)
	{
		String[] baseColumns = {"FUNCTION_ID"};
		String[] refColumns = {"FUNCTION_ID"};
		return new Join("Custom_Workflow", "Custom_Api_Function", baseColumns, refColumns, joinType);
	}

	public static Join getReversedFunctionIdJoin(int joinType)
	{
		String[] refColumns = {"FUNCTION_ID"};
		String[] baseColumns = {"FUNCTION_ID"};
		return new Join("Custom_Api_Function", "Custom_Workflow", baseColumns, refColumns, joinType);
	}

	/**
	 * Alias handling follows the CUSTOM_API_ID overload: a null or empty alias falls back to the
	 * bare table.
	 */
	public static Join getFunctionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"FUNCTION_ID"};
		String[] refColumns = {"FUNCTION_ID"};
		Table baseTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Custom_Workflow", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Custom_Workflow");
		}
		Table refTable;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Custom_Api_Function", refTableAlias);
		}
		else
		{
			refTable = new Table("Custom_Api_Function");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * The base alias applies to Custom_Api_Function and the reference alias to Custom_Workflow.
	 */
	public static Join getReversedFunctionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"FUNCTION_ID"};
		String[] baseColumns = {"FUNCTION_ID"};
		Table refTable;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Custom_Workflow", refTableAlias);
		}
		else
		{
			refTable = new Table("Custom_Workflow");
		}
		Table baseTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Custom_Api_Function", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Custom_Api_Function");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}
