/*
 * Maps one row of the Custom_Api_Function table, whose two Long columns are CUSTOM_API_ID (the
 * primary key) and FUNCTION_ID, to an in-memory entity that can be read from rows, compared,
 * filtered and serialized. Rows come in through either update overload, and updateRelations then
 * resolves both ids against the owning EntityDataSet into Custom_Api and Custom_Workflow beans.
 * The static predicate factories and evaluate share the same condition codes, so a predicate built
 * here can be checked against an instance. The join builders describe the same two links for
 * queries. Identity, hashing and the primary-key helpers all rest on CUSTOM_API_ID alone.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Custom_Api_Function implements com.zoho.creator.entitymodel.Entity , java.io.Externalizable
{
	/**
	 * Java serialization rejects a stream whose class carries a different value, so changing this
	 * breaks reading objects already written with writeExternal.
	 */
	static final long serialVersionUID = 886292119;
	/**
	 * Cache for hashCode; -1 means not yet computed, and every constructor resets it so a copy
	 * never inherits a stale value.
	 */
	private int hashCode = -1;
	/**
	 * Data set that owns this entity; updateRelations looks up related entities through it, so it
	 * must be set before that call whenever an id is non-null.
	 */
	private com.zoho.creator.entitymodel.EntityDataSet parentDataSet;
	/**
	 * Externalizable needs a public no-argument constructor; readExternal fills the fields
	 * afterwards and the parent data set stays null.
	 */
	public Custom_Api_Function()
	{
		hashCode=-1;
	}
	public Custom_Api_Function(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode=-1;
	}
	/**
	 * Copies only the two column values. The resolved beans are not copied, so call
	 * updateRelations on the copy if they are needed.
	 */
	public Custom_Api_Function(com.zoho.creator.entitymodel.EntityDataSet parentDataSet , com.zoho.creator.entitymodel.appcreator.Custom_Api_Function copyPlaceHolderVar)
	{
		Custom_Api_Function custom_Api_Function = ( Custom_Api_Function ) copyPlaceHolderVar;
		this.parentDataSet = parentDataSet;
		hashCode=-1;
		this.customApiId = custom_Api_Function.getCustomApiId();
		this.functionId = custom_Api_Function.getFunctionId();
	}
	public com.zoho.creator.entitymodel.Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		return new com.zoho.creator.entitymodel.appcreator.Custom_Api_Function(parentDataSet, this);
	}
	public String getTableNameInDataBase()
	{
		return "Custom_Api_Function";
	}
	public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	public void setParentDataSet(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	public com.zoho.creator.entitymodel.EntityKey getPrimaryKey()
	{
		// The key is built from CUSTOM_API_ID alone, which matches pkColumns; FUNCTION_ID plays no
		// part in identity.
		Object pkValue = customApiId;
		return new com.zoho.creator.entitymodel.EntityKey( pkValue );
	}
	public com.adventnet.persistence.Row getRowWithPK()
	{
		com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("Custom_Api_Function");
		row.set("CUSTOM_API_ID", customApiId);
		return row;
	}
	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria()
	{
		com.adventnet.ds.query.Criteria pkCriteria = null;
		com.adventnet.ds.query.Column CUSTOM_API_IDColumn = new com.adventnet.ds.query.Column( "Custom_Api_Function","CUSTOM_API_ID");
		// Condition code 0 is the same code that evaluate and customApiIdEqual treat as equality.
		pkCriteria = new com.adventnet.ds.query.Criteria( CUSTOM_API_IDColumn,customApiId,0);
		return pkCriteria;
	}
	/**
	 * Single source for the primary-key column list, used by getPKColumnDetails and isPrimaryKey.
	 */
	private static String[] pkColumns = { "CUSTOM_API_ID" }; 
	private java.lang.Long customApiId;
	private java.lang.Long functionId;
	private com.zoho.creator.entitymodel.appcreator.Custom_Api customApiIdBean;
	private com.zoho.creator.entitymodel.appcreator.Custom_Workflow functionIdBean;
	public static String[] getPKColumnDetails()
	{
		return  pkColumns;
	}
	/**
	 * Every given name must be a primary-key column: ("CUSTOM_API_ID") gives true,
	 * ("CUSTOM_API_ID", "FUNCTION_ID") gives false at the second name. With no arguments the loop
	 * never runs and the result is true.
	 */
	public static boolean isPrimaryKey(String... keys )
	{
		for( int i = 0 ; i < keys.length ; i++)
		{
			if(!ArrayUtils.contains(pkColumns,keys[i]))
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * Returns null both for an unknown column name and for a known column whose value is null, so
	 * callers cannot tell those two cases apart from the result.
	 */
	public Object get(String columnName )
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
	public void setCustomApiId(java.lang.Long customApiId)
	{
		this.customApiId = customApiId;
	}
	public java.lang.Long getCustomApiId()
	{
		return this.customApiId;
	}
	public void setFunctionId(java.lang.Long functionId)
	{
		this.functionId = functionId;
	}
	public java.lang.Long getFunctionId()
	{
		return this.functionId;
	}
	public void setCustomApiIdBean(com.zoho.creator.entitymodel.appcreator.Custom_Api customApiIdBean)
	{
		this.customApiIdBean = customApiIdBean;
	}
	public com.zoho.creator.entitymodel.appcreator.Custom_Api getCustomApiIdBean()
	{
		return this.customApiIdBean;
	}
	public void setFunctionIdBean(com.zoho.creator.entitymodel.appcreator.Custom_Workflow functionIdBean)
	{
		this.functionIdBean = functionIdBean;
	}
	public com.zoho.creator.entitymodel.appcreator.Custom_Workflow getFunctionIdBean()
	{
		return this.functionIdBean;
	}
	public static org.apache.commons.collections.Predicate getPKPredicate(java.lang.Long customApiId)
	{
		// Wraps the single equality predicate in allPredicate, so the result matches exactly when
		// CUSTOM_API_ID equals the given value.
		return PredicateUtils.allPredicate(new Predicate[]{customApiIdEqual(customApiId)});
	}
	/**
	 * A null row is ignored without change. A row from another table throws, and a column holding
	 * a non-Long value fails with ClassCastException.
	 */
	public void update( com.adventnet.persistence.Row row  ) throws com.adventnet.persistence.DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Both columns are overwritten, even with null, since a Row is read by column name without
		// a presence check.
		setCustomApiId( ( java.lang.Long ) row.get( "CUSTOM_API_ID" ));
		setFunctionId( ( java.lang.Long ) row.get( "FUNCTION_ID" ));
	}
	/**
	 * Reads columns by position: index 0 is CUSTOM_API_ID and index 1 is FUNCTION_ID, the same
	 * order used by get and toString.
	 */
	public void update( com.zoho.creator.entitymodel.EntityRow row  ) throws java.sql.SQLException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// A full row overwrites both fields. In a partial row, only the columns marked present are
		// written, so absent columns keep their current values.
		if(row.allColumnValuesPresent())
		{
			setCustomApiId( ( java.lang.Long ) row.get( 0 ));
			setFunctionId( ( java.lang.Long ) row.get( 1 ));
		}
		else
		{
			if(row.isColumnValuePresent( 0 ))
			{
				setCustomApiId( ( java.lang.Long ) row.get( 0 ));
			}
			if(row.isColumnValuePresent( 1 ))
			{
				setFunctionId( ( java.lang.Long ) row.get( 1 ));
			}
		}
	}
	/**
	 * Links this entity to its referenced Custom_Api and Custom_Workflow entities in the parent
	 * data set and records each link in the data set's relation index. A null id, or an id with no
	 * match in the data set, leaves the matching bean as it was rather than clearing it.
	 */
	public void updateRelations()
	{
		com.zoho.creator.entitymodel.appcreator.Custom_Api customApiFunctionFkEntity = null;
		if(customApiId != null)
		{
			// When CUSTOM_API_ID is the primary key of Custom_Api, the entity is fetched directly
			// by key. Otherwise the data set is searched with an equality predicate on that
			// column.
			if(Custom_Api.isPrimaryKey("CUSTOM_API_ID"))
			{
				com.zoho.creator.entitymodel.EntityKey key= new com.zoho.creator.entitymodel.EntityKey(customApiId);
				customApiFunctionFkEntity =(com.zoho.creator.entitymodel.appcreator.Custom_Api)parentDataSet.getEntity( "Custom_Api",key);
			}
			else
			{
				BeanPredicate customApiFunctionFkPredicate = Custom_Api.customApiIdEqual(customApiId);
				customApiFunctionFkEntity =(com.zoho.creator.entitymodel.appcreator.Custom_Api)parentDataSet.getEntity( customApiFunctionFkPredicate);
			}
		}
		if(customApiFunctionFkEntity!= null)
		{
			setCustomApiIdBean( customApiFunctionFkEntity);
			// The relation is indexed under the column name, so each of the two links is recorded
			// separately for this entity.
			parentDataSet.updateRelationIndex( customApiFunctionFkEntity,this, "CUSTOM_API_ID");
		}
		com.zoho.creator.entitymodel.appcreator.Custom_Workflow customApiFunctionFk1Entity = null;
		if(functionId != null)
		{
			// Same choice as above: look up by key when FUNCTION_ID is Custom_Workflow's primary
			// key, and search by predicate otherwise.
			if(Custom_Workflow.isPrimaryKey("FUNCTION_ID"))
			{
				com.zoho.creator.entitymodel.EntityKey key= new com.zoho.creator.entitymodel.EntityKey(functionId);
				customApiFunctionFk1Entity =(com.zoho.creator.entitymodel.appcreator.Custom_Workflow)parentDataSet.getEntity( "Custom_Workflow",key);
			}
			else
			{
				BeanPredicate customApiFunctionFk1Predicate = Custom_Workflow.functionIdEqual(functionId);
				customApiFunctionFk1Entity =(com.zoho.creator.entitymodel.appcreator.Custom_Workflow)parentDataSet.getEntity( customApiFunctionFk1Predicate);
			}
		}
		if(customApiFunctionFk1Entity!= null)
		{
			setFunctionIdBean( customApiFunctionFk1Entity);
			parentDataSet.updateRelationIndex( customApiFunctionFk1Entity,this, "FUNCTION_ID");
		}
	}
	/**
	 * Condition codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
	 * less, 8 in, 9 not in. Any other code, including 2 and 3, and any unknown column fall through
	 * to false. The range codes cast value to Long and the set codes cast it to Collection, so a
	 * wrong type throws ClassCastException.
	 */
	public boolean evaluate(String columnName,Object value,int condition)
	{
		if("CUSTOM_API_ID".equals(columnName))
		{
			switch(condition)
			{
				case 0:
					// Equality takes value as a plain Object with no cast, so a non-Long value
					// reaches BeanPredicateUtil unconverted.
					return BeanPredicateUtil.equal(getCustomApiId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getCustomApiId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getCustomApiId(), (java.lang.Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getCustomApiId(), (java.lang.Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getCustomApiId(), (java.lang.Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getCustomApiId(), (java.lang.Long)value);
				case 8:
					return BeanPredicateUtil.in(getCustomApiId(), (java.util.Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getCustomApiId(), (java.util.Collection)value);
			}
		}
		else if("FUNCTION_ID".equals(columnName))
		{
			switch(condition)
			{
				case 0:
					return BeanPredicateUtil.equal(getFunctionId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getFunctionId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getFunctionId(), (java.lang.Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getFunctionId(), (java.lang.Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getFunctionId(), (java.lang.Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getFunctionId(), (java.lang.Long)value);
				case 8:
					return BeanPredicateUtil.in(getFunctionId(), (java.util.Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getFunctionId(), (java.util.Collection)value);
			}
		}
		return false;
	}
	/**
	 * Equality looks only at CUSTOM_API_ID, so two instances with the same id but different
	 * FUNCTION_ID are equal. Two instances whose ids are both null are also equal.
	 */
	public boolean equals( Object object )
	{
		if(object== null)
		{
			return false;
		}
		if(this== object)
		{
			return true;
		}
		if(!(object instanceof Custom_Api_Function))
		{
			return false;
		}
		Custom_Api_Function passedCustom_Api_Function = ( Custom_Api_Function ) object ;
		boolean isPassedCustomApiIdNull = passedCustom_Api_Function.getCustomApiId() == null;
		boolean isThisCustomApiIdNull = this.customApiId == null;
		if( (!isPassedCustomApiIdNull )&&(!isThisCustomApiIdNull))
		{
			if(!((passedCustom_Api_Function.getCustomApiId().equals(this.customApiId))))
			{
				return false;
			}
		}
		else if(isPassedCustomApiIdNull != isThisCustomApiIdNull)
		{
				return false;
		}
		return true;
	}
	/**
	 * Computed once, from the id at the time of the first call where it is non-null: -1 plus the
	 * id's hash, so id 5 gives 4. While the id is null, the value stays -1 and is checked again on
	 * each call.
	 */
	public int hashCode()
	{
		if((this.hashCode == -1)&&(this.customApiId != null ))
		{
			hashCode+=this.customApiId.hashCode();
		}
		return hashCode;
	}
	/**
	 * Produces, for example, Custom_Api_Function={CUSTOM_API_ID=5,FUNCTION_ID=null}, with null
	 * printed for unset fields.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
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
     * Each field is written as a marker byte, 'p' for null or 's' followed by the 8-byte long. A
     * row with a set id and a null function therefore takes 1+8+1 = 10 bytes. The parent data set,
     * the beans and the hash cache are not written.
     */
    public void writeExternal(java.io.ObjectOutput out)throws java.io.IOException
    {
        if(customApiId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(customApiId);
        }
        if(functionId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(functionId);
        }
    }
    /**
     * Must read the fields in the same order writeExternal wrote them. Any marker other than 'p'
     * is taken to mean a long follows. A 'p' leaves the field as it was, which is null on an
     * instance built by the no-argument constructor.
     */
    public void readExternal(java.io.ObjectInput in)throws java.io.IOException , ClassNotFoundException
    {
        if(((in.readByte()) != 'p'))
        {
            customApiId = in.readLong();
        }
        if(((in.readByte()) != 'p'))
        {
            functionId = in.readLong();
        }
    }
	/**
	 * Each factory below pairs this table and a column with the same condition code that evaluate
	 * handles: 0 here for equality.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate customApiIdEqual(java.lang.Long customApiId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Custom_Api_Function","CUSTOM_API_ID",customApiId,0);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate customApiIdGreaterThanOrEqual(java.lang.Long customApiId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Custom_Api_Function","CUSTOM_API_ID",customApiId,4);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate customApiIdGreaterThan(java.lang.Long customApiId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Custom_Api_Function","CUSTOM_API_ID",customApiId,5);
	}
	/**
	 * Code 8 takes a list of ids, and evaluate treats the value as a Collection for membership.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate customApiIdIn(java.util.List<java.lang.Long> customApiId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Custom_Api_Function","CUSTOM_API_ID",customApiId,8);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate customApiIdLessThanOrEqual(java.lang.Long customApiId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Custom_Api_Function","CUSTOM_API_ID",customApiId,6);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate customApiIdLessThan(java.lang.Long customApiId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Custom_Api_Function","CUSTOM_API_ID",customApiId,7);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate customApiIdNotEqual(java.lang.Long customApiId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Custom_Api_Function","CUSTOM_API_ID",customApiId,1);
	}
	/**
	 * Code 9 is the negated membership test over the given list.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate customApiIdNotIn(java.util.List<java.lang.Long>  customApiId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Custom_Api_Function","CUSTOM_API_ID",customApiId,9);
	}
	/**
	 * Same set of factories as above, targeting FUNCTION_ID instead of CUSTOM_API_ID.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate functionIdEqual(java.lang.Long functionId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Custom_Api_Function","FUNCTION_ID",functionId,0);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate functionIdGreaterThanOrEqual(java.lang.Long functionId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Custom_Api_Function","FUNCTION_ID",functionId,4);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate functionIdGreaterThan(java.lang.Long functionId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Custom_Api_Function","FUNCTION_ID",functionId,5);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate functionIdIn(java.util.List<java.lang.Long> functionId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Custom_Api_Function","FUNCTION_ID",functionId,8);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate functionIdLessThanOrEqual(java.lang.Long functionId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Custom_Api_Function","FUNCTION_ID",functionId,6);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate functionIdLessThan(java.lang.Long functionId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Custom_Api_Function","FUNCTION_ID",functionId,7);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate functionIdNotEqual(java.lang.Long functionId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Custom_Api_Function","FUNCTION_ID",functionId,1);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate functionIdNotIn(java.util.List<java.lang.Long>  functionId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Custom_Api_Function","FUNCTION_ID",functionId,9);
	}
	/**
	 * Joins Custom_Api as the base table to Custom_Api_Function as the referenced table, matching
	 * CUSTOM_API_ID on both sides.
	 */
	public static com.adventnet.ds.query.Join getCustomApiIdJoin(int joinType)
	{
		String[] baseColumns={"CUSTOM_API_ID"};
		String[] refColumns={"CUSTOM_API_ID"};
		return new com.adventnet.ds.query.Join("Custom_Api","Custom_Api_Function",baseColumns,refColumns,joinType);
	}
	/**
	 * Same column pairing as getCustomApiIdJoin, with the table roles swapped so
	 * Custom_Api_Function is the base table.
	 */
	public static com.adventnet.ds.query.Join getReversedCustomApiIdJoin(int joinType)
	{
		String[] refColumns={"CUSTOM_API_ID"};
		String[] baseColumns={"CUSTOM_API_ID"};
		return new com.adventnet.ds.query.Join("Custom_Api_Function","Custom_Api",baseColumns,refColumns,joinType);
	}
	/**
	 * A null or empty alias gives a table without an alias, so either side can be aliased on its
	 * own, for example when one table appears twice in a query.
	 */
	public static com.adventnet.ds.query.Join getCustomApiIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns={"CUSTOM_API_ID"};
		String[] refColumns={"CUSTOM_API_ID"};
		com.adventnet.ds.query.Table baseTable = null;
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable = new com.adventnet.ds.query.Table("Custom_Api");
		}
		else
		{
			baseTable = new com.adventnet.ds.query.Table("Custom_Api",baseTableAlias);
		}
		com.adventnet.ds.query.Table refTable = null;
		if(refTableAlias == null || refTableAlias.isEmpty())
		{
			refTable = new com.adventnet.ds.query.Table("Custom_Api_Function");
		}
		else
		{
			refTable = new com.adventnet.ds.query.Table("Custom_Api_Function",refTableAlias);
		}
		return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * In the reversed form, baseTableAlias applies to Custom_Api_Function and refTableAlias
	 * applies to Custom_Api, the reverse of the non-reversed overload.
	 */
	public static com.adventnet.ds.query.Join getReversedCustomApiIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns={"CUSTOM_API_ID"};
		String[] baseColumns={"CUSTOM_API_ID"};
		com.adventnet.ds.query.Table refTable = null;
		if(refTableAlias == null || refTableAlias.isEmpty())
		{
			refTable = new com.adventnet.ds.query.Table("Custom_Api");
		}
		else
		{
			refTable = new com.adventnet.ds.query.Table("Custom_Api",refTableAlias);
		}
		com.adventnet.ds.query.Table baseTable = null;
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable = new com.adventnet.ds.query.Table("Custom_Api_Function");
		}
		else
		{
			baseTable = new com.adventnet.ds.query.Table("Custom_Api_Function",baseTableAlias);
		}
		return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Joins Custom_Workflow as the base table to Custom_Api_Function as the referenced table,
	 * matching FUNCTION_ID on both sides.
	 */
	public static com.adventnet.ds.query.Join getFunctionIdJoin(int joinType)
	{
		String[] baseColumns={"FUNCTION_ID"};
		String[] refColumns={"FUNCTION_ID"};
		return new com.adventnet.ds.query.Join("Custom_Workflow","Custom_Api_Function",baseColumns,refColumns,joinType);
	}
	public static com.adventnet.ds.query.Join getReversedFunctionIdJoin(int joinType)
	{
		String[] refColumns={"FUNCTION_ID"};
		String[] baseColumns={"FUNCTION_ID"};
		return new com.adventnet.ds.query.Join("Custom_Api_Function","Custom_Workflow",baseColumns,refColumns,joinType);
	}
	/**
	 * Alias handling is the same as in the CUSTOM_API_ID overload: null or empty means no alias.
	 */
	public static com.adventnet.ds.query.Join getFunctionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns={"FUNCTION_ID"};
		String[] refColumns={"FUNCTION_ID"};
		com.adventnet.ds.query.Table baseTable = null;
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable = new com.adventnet.ds.query.Table("Custom_Workflow");
		}
		else
		{
			baseTable = new com.adventnet.ds.query.Table("Custom_Workflow",baseTableAlias);
		}
		com.adventnet.ds.query.Table refTable = null;
		if(refTableAlias == null || refTableAlias.isEmpty())
		{
			refTable = new com.adventnet.ds.query.Table("Custom_Api_Function");
		}
		else
		{
			refTable = new com.adventnet.ds.query.Table("Custom_Api_Function",refTableAlias);
		}
		return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Here baseTableAlias names Custom_Api_Function and refTableAlias names Custom_Workflow.
	 */
	public static com.adventnet.ds.query.Join getReversedFunctionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns={"FUNCTION_ID"};
		String[] baseColumns={"FUNCTION_ID"};
		com.adventnet.ds.query.Table refTable = null;
		if(refTableAlias == null || refTableAlias.isEmpty())
		{
			refTable = new com.adventnet.ds.query.Table("Custom_Workflow");
		}
		else
		{
			refTable = new com.adventnet.ds.query.Table("Custom_Workflow",refTableAlias);
		}
		com.adventnet.ds.query.Table baseTable = null;
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable = new com.adventnet.ds.query.Table("Custom_Api_Function");
		}
		else
		{
			baseTable = new com.adventnet.ds.query.Table("Custom_Api_Function",baseTableAlias);
		}
		return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
