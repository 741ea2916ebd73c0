/*
 * Keeps one Boolean_DataObj_Vars row in memory: a Long key BOOLEAN_EXPRESSION_ID plus template id,
 * variable name, table name, array index, column name and path id. Values arrive through update
 * from a persistence Row or an EntityRow. updateRelations then finds the referenced
 * Boolean_Expressions, Template_Data and Path_Definition entities in the parent EntityDataSet and
 * caches them in the bean fields. Identity rests on the key alone: equals, hashCode,
 * getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria use only booleanExpressionId. Static
 * factories build BeanPredicate filters and Join descriptions over the same columns, and evaluate
 * applies the same operator codes to an instance in memory.
 */
package com.zoho.creator.entitymodel.workengine;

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
 * Implements the Entity contract used by EntityDataSet, and Externalizable so writeExternal and
 * readExternal fully control the serialized form instead of default field serialization.
 */
public class Boolean_DataObj_Vars implements Entity,Externalizable
{
	static final long serialVersionUID=133976609L;
	/**
	 * A value of -1 means no hash has been computed yet; hashCode() fills it in on first use.
	 */
	private int hashCode=-1;
	/**
	 * Owning data set that updateRelations searches. It must be set, through a constructor or
	 * setParentDataSet, before updateRelations runs with any non-null key field, because every
	 * lookup dereferences it.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Public no-argument constructor, which Externalizable deserialization requires before it
	 * calls readExternal. parentDataSet stays null until setParentDataSet is called.
	 */
	public Boolean_DataObj_Vars()
	{
		hashCode=-1;
	}
	
	public Boolean_DataObj_Vars(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}
	
	/**
	 * Copies the seven column values into a new instance bound to another data set. The three
	 * related beans and the cached hash are not copied, so updateRelations must run against the
	 * new data set to link the copy. The copied values are Strings and boxed numbers, which are
	 * immutable, so sharing the references lets neither instance change the other.
	 */
	public Boolean_DataObj_Vars(EntityDataSet parentDataSet,Boolean_DataObj_Vars e)
	{
		Boolean_DataObj_Vars boolean_DataObj_Vars=e;
		this.parentDataSet=parentDataSet;
		hashCode=-1;
		this.booleanExpressionId=boolean_DataObj_Vars.getBooleanExpressionId();
		this.templateId=boolean_DataObj_Vars.getTemplateId();
		this.variableName=boolean_DataObj_Vars.getVariableName();
		this.tableName=boolean_DataObj_Vars.getTableName();
		this.tableArrayIndex=boolean_DataObj_Vars.getTableArrayIndex();
		this.columnName=boolean_DataObj_Vars.getColumnName();
		this.pathId=boolean_DataObj_Vars.getPathId();
	}
	
	/**
	 * Value-type key over the single primary key column, used by the data set's key lookups. Two
	 * keys are equal exactly when their ids are equal.
	 */
	public static class BooleanDataObjVarsEntityKey implements EntityKey
	{
		private final int hashCode;
		private final long booleanExpressionId;

		/**
		 * Takes a primitive long, so a caller passing a null Long, such as getPrimaryKey on an
		 * instance with no id, gets a NullPointerException from unboxing before this body runs.
		 */
		public BooleanDataObjVarsEntityKey(long booleanExpressionId)
		{
			this.booleanExpressionId=booleanExpressionId;
			// The hash is computed once because both fields are final. Long.hashCode folds the
			// high 32 bits into the low ones: id 5 gives 5, and id 4294967296 gives 1.
			this.hashCode=Long.hashCode(booleanExpressionId);
		}

		public boolean equals(Object object)
		{
			if(this==object)
			{
				return true;
			}
			// Compares exact classes rather than using instanceof, so a subclass key is never
			// equal to a key of this class.
			if(object==null || getClass()!=object.getClass())
			{
				return false;
			}
			BooleanDataObjVarsEntityKey passedEntityKey=(BooleanDataObjVarsEntityKey)object;
			if(this.booleanExpressionId!=passedEntityKey.booleanExpressionId)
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
			// An id of 42 prints as "[42]".
			return "["+booleanExpressionId+"]";
		}
	}
	
	/**
	 * Delegates to the copy constructor, so the result carries column values only and still needs
	 * updateRelations in its new data set.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Boolean_DataObj_Vars(parentDataSet,this);
	}
	
	/**
	 * Constant table name. Both update methods compare incoming rows against it, and getRowWithPK
	 * and the predicate factories use the same literal.
	 */
	public String getTableNameInDataBase()
	{
		return "Boolean_DataObj_Vars";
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
	 * Builds a fresh key on each call. Callers compare keys by equals and hashCode, not by
	 * identity.
	 */
	public EntityKey getPrimaryKey()
	{
		return new BooleanDataObjVarsEntityKey(this.booleanExpressionId);
	}
	
	/**
	 * Builds a persistence Row holding only the key column, enough to identify this record without
	 * carrying its other values.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("Boolean_DataObj_Vars");
		row.set("BOOLEAN_EXPRESSION_ID", booleanExpressionId);
		return row;
	}
	
	/**
	 * Builds a criteria on the BOOLEAN_EXPRESSION_ID column of Boolean_DataObj_Vars with this
	 * instance's id and operator code 0. The local variable only serves to return that one
	 * criteria.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column BOOLEAN_EXPRESSION_IDColumn=new Column("Boolean_DataObj_Vars", "BOOLEAN_EXPRESSION_ID");
		pkCriteria = new Criteria(BOOLEAN_EXPRESSION_IDColumn, booleanExpressionId, 0);
		return pkCriteria;
	}
	
	/**
	 * The single key column name. isPrimaryKey checks against this array and getPKColumnDetails
	 * returns it.
	 */
	private static String[] pkColumns = {"BOOLEAN_EXPRESSION_ID"};
	/**
	 * Primary key, and also the foreign key that updateRelations resolves to a Boolean_Expressions
	 * entity.
	 */
	private Long booleanExpressionId;
	/**
	 * templateId and variableName together reference one Template_Data entity, so updateRelations
	 * resolves them only as a pair.
	 */
	private Long templateId;
	private String variableName;
	private String tableName;
	/**
	 * Boxed so a missing value can be null; writeExternal writes it as a 4-byte int when present.
	 */
	private Integer tableArrayIndex;
	private String columnName;
	/**
	 * References a Path_Definition entity, which updateRelations resolves.
	 */
	private Long pathId;
	/**
	 * The three bean fields below are set only by updateRelations or their setters. They are not
	 * serialized, copied or compared.
	 */
	private Boolean_Expressions booleanExpressionIdBean;
	private Template_Data templateIdVariableNameBean;
	private Path_Definition pathIdBean;
	
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only if every given name is a key column. With the single key column,
	 * ("BOOLEAN_EXPRESSION_ID") returns true, while ("BOOLEAN_EXPRESSION_ID","PATH_ID") returns
	 * false at the second name. An empty argument list returns true because the loop never runs.
	 * Repeated names are accepted.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i=0;i<keys.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns,keys[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Looks up a field by its database column name with exact, case-sensitive matching. An unknown
	 * or null name returns null, the same result as a known column holding null, so callers cannot
	 * tell the two apart.
	 */
	public Object get(String columnName)
	{
		if("BOOLEAN_EXPRESSION_ID".equals(columnName))
		{
			return getBooleanExpressionId();
		}
		else if("TEMPLATE_ID".equals(columnName))
		{
			return getTemplateId();
		}
		else if("VARIABLE_NAME".equals(columnName))
		{
			return getVariableName();
		}
		else if("TABLE_NAME".equals(columnName))
		{
			return getTableName();
		}
		else if("TABLE_ARRAY_INDEX".equals(columnName))
		{
			return getTableArrayIndex();
		}
		else if("COLUMN_NAME".equals(columnName))
		{
			return getColumnName();
		}
		else if("PATH_ID".equals(columnName))
		{
			return getPathId();
		}
		return null;
	}
	
	public void setBooleanExpressionId(Long booleanExpressionId)
	{
		this.booleanExpressionId = booleanExpressionId;
	}

	public Long getBooleanExpressionId()
	{
		return booleanExpressionId;
	}
	
	public void setTemplateId(Long templateId)
	{
		this.templateId = templateId;
	}

	public Long getTemplateId()
	{
		return templateId;
	}
	
	public void setVariableName(String variableName)
	{
		this.variableName = variableName;
	}

	public String getVariableName()
	{
		return variableName;
	}
	
	public void setTableName(String tableName)
	{
		this.tableName = tableName;
	}

	public String getTableName()
	{
		return tableName;
	}
	
	public void setTableArrayIndex(Integer tableArrayIndex)
	{
		this.tableArrayIndex = tableArrayIndex;
	}

	public Integer getTableArrayIndex()
	{
		return tableArrayIndex;
	}
	
	public void setColumnName(String columnName)
	{
		this.columnName = columnName;
	}

	public String getColumnName()
	{
		return columnName;
	}
	
	public void setPathId(Long pathId)
	{
		this.pathId = pathId;
	}

	public Long getPathId()
	{
		return pathId;
	}
	
	public void setBooleanExpressionIdBean(Boolean_Expressions booleanExpressionIdBean)
	{
		this.booleanExpressionIdBean = booleanExpressionIdBean;
	}

	public Boolean_Expressions getBooleanExpressionIdBean()
	{
		return booleanExpressionIdBean;
	}
	
	public void setTemplateIdVariableNameBean(Template_Data templateIdVariableNameBean)
	{
		this.templateIdVariableNameBean = templateIdVariableNameBean;
	}

	public Template_Data getTemplateIdVariableNameBean()
	{
		return templateIdVariableNameBean;
	}
	
	public void setPathIdBean(Path_Definition pathIdBean)
	{
		this.pathIdBean = pathIdBean;
	}

	public Path_Definition getPathIdBean()
	{
		return pathIdBean;
	}
	
	/**
	 * Wraps the single key predicate in an all-of predicate, so the result matches exactly what
	 * booleanExpressionIdEqual matches. Passing a BeanPredicate in a Predicate array requires
	 * BeanPredicate to be a commons-collections Predicate.
	 */
	public static Predicate getPKPredicate(Long booleanExpressionId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{booleanExpressionIdEqual(booleanExpressionId)});
	}

	/**
	 * Copies every column from a persistence Row, overwriting all seven fields. A null row is
	 * ignored. A row from another table raises IllegalArgumentException before any field changes.
	 * Each cast throws ClassCastException if the row holds a different type, for example an
	 * Integer in TEMPLATE_ID, and fields set before that cast keep their new values.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row==null)
		{
			return;
		}
		// Compares against the row's original table name, so an aliased row from the same table
		// still passes.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setBooleanExpressionId((Long)row.get("BOOLEAN_EXPRESSION_ID"));
		setTemplateId((Long)row.get("TEMPLATE_ID"));
		setVariableName((String)row.get("VARIABLE_NAME"));
		setTableName((String)row.get("TABLE_NAME"));
		setTableArrayIndex((Integer)row.get("TABLE_ARRAY_INDEX"));
		setColumnName((String)row.get("COLUMN_NAME"));
		setPathId((Long)row.get("PATH_ID"));
	}
	
	/**
	 * Reads values by position. Index 0 through 6 follow the column order BOOLEAN_EXPRESSION_ID,
	 * TEMPLATE_ID, VARIABLE_NAME, TABLE_NAME, TABLE_ARRAY_INDEX, COLUMN_NAME, PATH_ID, the same
	 * order as get, toString and writeExternal. A null row does nothing. A table mismatch throws
	 * the unchecked IllegalArgumentException even though only SQLException is declared.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row!=null)
		{
			if(!row.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// A fully populated row overwrites every field in one pass.
			if(row.allColumnValuesPresent())
			{
				setBooleanExpressionId((Long)row.get(0));
				setTemplateId((Long)row.get(1));
				setVariableName((String)row.get(2));
				setTableName((String)row.get(3));
				setTableArrayIndex((Integer)row.get(4));
				setColumnName((String)row.get(5));
				setPathId((Long)row.get(6));
			}
			else
			{
				if(row.isColumnValuePresent(0))
				{
					setBooleanExpressionId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					setTemplateId((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					setVariableName((String)row.get(2));
				}
				if(row.isColumnValuePresent(3))
				{
					setTableName((String)row.get(3));
				}
				if(row.isColumnValuePresent(4))
				{
					setTableArrayIndex((Integer)row.get(4));
				}
				if(row.isColumnValuePresent(5))
				{
					setColumnName((String)row.get(5));
				}
				if(row.isColumnValuePresent(6))
				{
					setPathId((Long)row.get(6));
				}
			}
		}
	}
	
	/**
	 * Runs three independent foreign key lookups in the parent data set. Each runs only when all
	 * its key fields are non-null. When a target is found, its bean field is set and the data
	 * set's relation index records the link under the foreign key column names. When no target is
	 * found, the bean field keeps whatever it held before; it is not reset to null.
	 */
	public void updateRelations()
	{
		Boolean_Expressions booleanDataobjVarsFkEntity=null;
		if(booleanExpressionId!=null)
		{
			// If the referenced column is the target's whole primary key, the entity is fetched
			// directly by EntityKey. Otherwise the data set is searched with an equality
			// predicate.
			if(Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID"))
			{
				EntityKey key=new Boolean_Expressions.BooleanExpressionsEntityKey(booleanExpressionId);
				booleanDataobjVarsFkEntity=(Boolean_Expressions)parentDataSet.getEntity("Boolean_Expressions",key);
			}
			else
			{
				BeanPredicate booleanDataobjVarsFkPredicate=Boolean_Expressions.booleanExpressionIdEqual(booleanExpressionId);
				booleanDataobjVarsFkEntity=(Boolean_Expressions)parentDataSet.getEntity(booleanDataobjVarsFkPredicate);
			}
		}
		// The relation index is updated only for a resolved entity, so a dangling id leaves no
		// index entry.
		if(booleanDataobjVarsFkEntity!=null)
		{
			setBooleanExpressionIdBean(booleanDataobjVarsFkEntity);
			parentDataSet.updateRelationIndex(booleanDataobjVarsFkEntity,this,"BOOLEAN_EXPRESSION_ID");
		}
		
		Template_Data booleanDataobjVarsFk1Entity=null;
		// Both parts of the composite reference are required. For example, templateId 7 with a
		// null variableName skips the lookup entirely, and Template_Data stays unresolved.
		if(templateId!=null && variableName!=null)
		{
			if(Template_Data.isPrimaryKey("TEMPLATE_ID","VARIABLE_NAME"))
			{
				// templateId is known to be non-null here, so longValue cannot throw.
				EntityKey key=new Template_Data.TemplateDataEntityKey(templateId.longValue(),variableName);
				booleanDataobjVarsFk1Entity=(Template_Data)parentDataSet.getEntity("Template_Data",key);
			}
			else
			{
				// Both equality predicates must hold, so only a Template_Data entity matching the
				// template id and the variable name is returned.
				BeanPredicate booleanDataobjVarsFk1Predicate=BeanPredicate.allPredicate(new BeanPredicate[]{Template_Data.templateIdEqual(templateId),Template_Data.variableNameEqual(variableName)});
				booleanDataobjVarsFk1Entity=(Template_Data)parentDataSet.getEntity(booleanDataobjVarsFk1Predicate);
			}
		}
		if(booleanDataobjVarsFk1Entity!=null)
		{
			setTemplateIdVariableNameBean(booleanDataobjVarsFk1Entity);
			// Registers the link under both column names, in the same order as the join arrays in
			// getTemplateIdVariableNameJoin.
			parentDataSet.updateRelationIndex(booleanDataobjVarsFk1Entity,this,"TEMPLATE_ID","VARIABLE_NAME");
		}
		
		Path_Definition booleanDataobjVarsFk2Entity=null;
		// Same pattern as the first lookup, keyed on the single PATH_ID column.
		if(pathId!=null)
		{
			if(Path_Definition.isPrimaryKey("PATH_ID"))
			{
				EntityKey key=new Path_Definition.PathDefinitionEntityKey(pathId);
				booleanDataobjVarsFk2Entity=(Path_Definition)parentDataSet.getEntity("Path_Definition",key);
			}
			else
			{
				BeanPredicate booleanDataobjVarsFk2Predicate=Path_Definition.pathIdEqual(pathId);
				booleanDataobjVarsFk2Entity=(Path_Definition)parentDataSet.getEntity(booleanDataobjVarsFk2Predicate);
			}
		}
		if(booleanDataobjVarsFk2Entity!=null)
		{
			setPathIdBean(booleanDataobjVarsFk2Entity);
			parentDataSet.updateRelationIndex(booleanDataobjVarsFk2Entity,this,"PATH_ID");
		}
	}
	
	/**
	 * Tests one field against a value using the operator codes shown in the switches: 0 equal, 1
	 * not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. The text
	 * columns also accept 10 starts with, 11 ends with, 12 contains and 13 not contains. An
	 * unknown column name or an unlisted code returns false.
	 */
	public boolean evaluate(String columnName,Object value,int operator)
	{
		if("BOOLEAN_EXPRESSION_ID".equals(columnName))
		{
			switch(operator)
			{
				// Codes 0 and 1 pass the value uncast, so any type may be compared for equality.
				// The ordering codes need a Long here and throw ClassCastException otherwise.
				case 0:
					return BeanPredicateUtil.equal(this.getBooleanExpressionId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getBooleanExpressionId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getBooleanExpressionId(),(Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getBooleanExpressionId(),(Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getBooleanExpressionId(),(Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getBooleanExpressionId(),(Long) value);
				case 8:
					// Codes 8 and 9 require a Collection value. Membership is decided by
					// BeanPredicateUtil.in and notIn.
					return BeanPredicateUtil.in(this.getBooleanExpressionId(),(Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getBooleanExpressionId(),(Collection) value);	
			}
		}
		else if("TEMPLATE_ID".equals(columnName))
		{
			// Same numeric operator set as BOOLEAN_EXPRESSION_ID. Text codes 10 to 13 are absent,
			// so a starts-with test on this column returns false.
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getTemplateId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getTemplateId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getTemplateId(),(Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getTemplateId(),(Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getTemplateId(),(Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getTemplateId(),(Long) value);
				case 8:
					return BeanPredicateUtil.in(this.getTemplateId(),(Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getTemplateId(),(Collection) value);	
			}
		}
		else if("VARIABLE_NAME".equals(columnName))
		{
			// Text column: the ordering codes cast the value to String, and codes 10 to 13 add
			// substring tests on top of the shared set.
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getVariableName(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getVariableName(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getVariableName(),(String) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getVariableName(),(String) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getVariableName(),(String) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getVariableName(),(String) value);
				case 8:
					return BeanPredicateUtil.in(this.getVariableName(),(Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getVariableName(),(Collection) value);
				// Codes 10 to 13 exist only for the three String columns: VARIABLE_NAME,
				// TABLE_NAME and COLUMN_NAME.
				case 10:
					return BeanPredicateUtil.startsWith(this.getVariableName(),(String) value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getVariableName(),(String) value);
				case 12:
					return BeanPredicateUtil.contains(this.getVariableName(),(String) value);
				case 13:
					return BeanPredicateUtil.notContains(this.getVariableName(),(String) value);
			}
		}
		else if("TABLE_NAME".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getTableName(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getTableName(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getTableName(),(String) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getTableName(),(String) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getTableName(),(String) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getTableName(),(String) value);
				case 8:
					return BeanPredicateUtil.in(this.getTableName(),(Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getTableName(),(Collection) value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getTableName(),(String) value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getTableName(),(String) value);
				case 12:
					return BeanPredicateUtil.contains(this.getTableName(),(String) value);
				case 13:
					return BeanPredicateUtil.notContains(this.getTableName(),(String) value);
			}
		}
		else if("TABLE_ARRAY_INDEX".equals(columnName))
		{
			// The ordering codes on this column cast the value to Integer, so a Long such as 3L
			// throws ClassCastException instead of comparing.
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getTableArrayIndex(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getTableArrayIndex(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getTableArrayIndex(),(Integer) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getTableArrayIndex(),(Integer) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getTableArrayIndex(),(Integer) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getTableArrayIndex(),(Integer) value);
				case 8:
					return BeanPredicateUtil.in(this.getTableArrayIndex(),(Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getTableArrayIndex(),(Collection) value);	
			}
		}
		else if("COLUMN_NAME".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getColumnName(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getColumnName(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getColumnName(),(String) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getColumnName(),(String) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getColumnName(),(String) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getColumnName(),(String) value);
				case 8:
					return BeanPredicateUtil.in(this.getColumnName(),(Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getColumnName(),(Collection) value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getColumnName(),(String) value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getColumnName(),(String) value);
				case 12:
					return BeanPredicateUtil.contains(this.getColumnName(),(String) value);
				case 13:
					return BeanPredicateUtil.notContains(this.getColumnName(),(String) value);
			}
		}
		else if("PATH_ID".equals(columnName))
		{
			// Numeric Long column with the same code set as TEMPLATE_ID.
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getPathId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getPathId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getPathId(),(Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getPathId(),(Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getPathId(),(Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getPathId(),(Long) value);
				case 8:
					return BeanPredicateUtil.in(this.getPathId(),(Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getPathId(),(Collection) value);	
			}
		}

		// Reached when the column name matches no branch, or when the operator code has no case in
		// the matching switch, for example codes 2 and 3 for every column.
		return false;
	}
	
	/**
	 * Equality uses the key alone: two instances with id 10 are equal even if every other field
	 * differs. Two instances whose ids are both null are also equal. Because the check uses
	 * instanceof, a subclass instance can equal an instance of this class.
	 */
	public boolean equals(Object object)
	{
		if(object==null)
		{
			return false;
		}
		if(this==object)
		{
			return true;
		}
		if(!(object instanceof Boolean_DataObj_Vars))
		{
			return false;
		}
		Boolean_DataObj_Vars passedBoolean_DataObj_Vars=(Boolean_DataObj_Vars)object;
		boolean isPassedBooleanExpressionIdNull=passedBoolean_DataObj_Vars.getBooleanExpressionId()==null;
		boolean isThisBooleanExpressionIdNull=this.booleanExpressionId==null;
		// Both ids are present, so Long.equals decides the result.
		if(!isPassedBooleanExpressionIdNull && !isThisBooleanExpressionIdNull)
		{
			if(!passedBoolean_DataObj_Vars.getBooleanExpressionId().equals(this.booleanExpressionId))
			{
				return false;
			}
		}
		else if(isPassedBooleanExpressionIdNull != isThisBooleanExpressionIdNull)
		{
			return false;
		}
		return true;
	}

	/**
	 * Computes the hash lazily from the key, in line with equals. The field starts at -1, so an id
	 * of 5 gives -1 + 5 = 4, and that value is kept for later calls. A null id leaves the result
	 * at -1, which every instance with a null id shares.
	 */
	public int hashCode()
	{
		if(this.hashCode==-1)
		{
			if(this.booleanExpressionId!=null)
			{
				hashCode +=this.booleanExpressionId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Lists every column in the fixed order inside braces. An instance with id 1 and everything
	 * else null prints as
	 * Boolean_DataObj_Vars={BOOLEAN_EXPRESSION_ID=1,TEMPLATE_ID=null,...,PATH_ID=null}, because
	 * StringBuilder.append writes null as "null".
	 */
	public String toString()
	{
		String equal="=",comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal).append("{");
		sb.append("BOOLEAN_EXPRESSION_ID").append(equal).append(this.getBooleanExpressionId());
		sb.append(comma);
		sb.append("TEMPLATE_ID").append(equal).append(this.getTemplateId());
		sb.append(comma);
		sb.append("VARIABLE_NAME").append(equal).append(this.getVariableName());
		sb.append(comma);
		sb.append("TABLE_NAME").append(equal).append(this.getTableName());
		sb.append(comma);
		sb.append("TABLE_ARRAY_INDEX").append(equal).append(this.getTableArrayIndex());
		sb.append(comma);
		sb.append("COLUMN_NAME").append(equal).append(this.getColumnName());
		sb.append(comma);
		sb.append("PATH_ID").append(equal).append(this.getPathId());
		sb.append("}");
		return sb.toString();
	}

	// Each field is preceded by a marker byte: 'p' when null, 's' when a value follows
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// The field order here must match readExternal exactly, since the stream carries no names.
		// Reordering either method misreads every field that follows.
		if(booleanExpressionId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(booleanExpressionId);
		}
		if(templateId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(templateId);
		}
		if(variableName==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF writes modified UTF-8 behind a two-byte length, so a string over 65535
			// encoded bytes throws UTFDataFormatException.
			out.writeUTF(variableName);
		}
		if(tableName==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(tableName);
		}
		if(tableArrayIndex==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(tableArrayIndex);
		}
		if(columnName==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(columnName);
		}
		if(pathId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(pathId);
		}
	}
	
	/**
	 * Reads the markers and values in the order writeExternal wrote them. Any marker other than
	 * 'p' counts as a present value. A field marked 'p' keeps its current value, which is null
	 * after the no-argument constructor. parentDataSet and the related beans are not in the
	 * stream, so they must be set again through setParentDataSet and updateRelations.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		if(in.readByte()!='p')
		{
			booleanExpressionId=in.readLong();
		}
		if(in.readByte()!='p')
		{
			templateId=in.readLong();
		}
		if(in.readByte()!='p')
		{
			variableName=in.readUTF();
		}
		if(in.readByte()!='p')
		{
			tableName=in.readUTF();
		}
		if(in.readByte()!='p')
		{
			tableArrayIndex=in.readInt();
		}
		if(in.readByte()!='p')
		{
			columnName=in.readUTF();
		}
		if(in.readByte()!='p')
		{
			pathId=in.readLong();
		}
	}
	
	/**
	 * The factories below each build a BeanPredicate from the table name, a column name, the
	 * compared value and an operator code. They use the same codes that evaluate interprets, for
	 * example 0 for equal.
	 */
	public static BeanPredicate booleanExpressionIdEqual(Long booleanExpressionId)
	{
		return new BeanPredicate("Boolean_DataObj_Vars","BOOLEAN_EXPRESSION_ID",booleanExpressionId,0);
	}
	
	public static BeanPredicate booleanExpressionIdGreaterThanOrEqual(Long booleanExpressionId)
	{
		return new BeanPredicate("Boolean_DataObj_Vars","BOOLEAN_EXPRESSION_ID",booleanExpressionId,4);
	}
	
	public static BeanPredicate booleanExpressionIdGreaterThan(Long booleanExpressionId)
	{
		return new BeanPredicate("Boolean_DataObj_Vars","BOOLEAN_EXPRESSION_ID",booleanExpressionId,5);
	}
	
	/**
	 * In and not-in predicates take a List of values, matching the Collection cast evaluate
	 * applies for codes 8 and 9.
	 */
	public static BeanPredicate booleanExpressionIdIn(List<Long> booleanExpressionId)
	{
		return new BeanPredicate("Boolean_DataObj_Vars","BOOLEAN_EXPRESSION_ID",booleanExpressionId,8);
	}
	
	public static BeanPredicate booleanExpressionIdLessThanOrEqual(Long booleanExpressionId)
	{
		return new BeanPredicate("Boolean_DataObj_Vars","BOOLEAN_EXPRESSION_ID",booleanExpressionId,6);
	}
	
	public static BeanPredicate booleanExpressionIdLessThan(Long booleanExpressionId)
	{
		return new BeanPredicate("Boolean_DataObj_Vars","BOOLEAN_EXPRESSION_ID",booleanExpressionId,7);
	}
	
	public static BeanPredicate booleanExpressionIdNotEqual(Long booleanExpressionId)
	{
		return new BeanPredicate("Boolean_DataObj_Vars","BOOLEAN_EXPRESSION_ID",booleanExpressionId,1);
	}
	
	public static BeanPredicate booleanExpressionIdNotIn(List<Long> booleanExpressionId)
	{
		return new BeanPredicate("Boolean_DataObj_Vars","BOOLEAN_EXPRESSION_ID",booleanExpressionId,9);
	}
	
	/**
	 * TEMPLATE_ID predicates: same eight numeric operators as BOOLEAN_EXPRESSION_ID. Matching by
	 * template id alone does not pin down one Template_Data row, because that reference also needs
	 * VARIABLE_NAME.
	 */
	public static BeanPredicate templateIdEqual(Long templateId)
	{
		return new BeanPredicate("Boolean_DataObj_Vars","TEMPLATE_ID",templateId,0);
	}
	
	public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId)
	{
		return new BeanPredicate("Boolean_DataObj_Vars","TEMPLATE_ID",templateId,4);
	}
	
	public static BeanPredicate templateIdGreaterThan(Long templateId)
	{
		return new BeanPredicate("Boolean_DataObj_Vars","TEMPLATE_ID",templateId,5);
	}
	
	public static BeanPredicate templateIdIn(List<Long> templateId)
	{
		return new BeanPredicate("Boolean_DataObj_Vars","TEMPLATE_ID",templateId,8);
	}
	
	public static BeanPredicate templateIdLessThanOrEqual(Long templateId)
	{
		return new BeanPredicate("Boolean_DataObj_Vars","TEMPLATE_ID",templateId,6);
	}
	
	public static BeanPredicate templateIdLessThan(Long templateId)
	{
		return new BeanPredicate("Boolean_DataObj_Vars","TEMPLATE_ID",templateId,7);
	}
	
	public static BeanPredicate templateIdNotEqual(Long templateId)
	{
		return new BeanPredicate("Boolean_DataObj_Vars","TEMPLATE_ID",templateId,1);
	}
	
	public static BeanPredicate templateIdNotIn(List<Long> templateId)
	{
		return new BeanPredicate("Boolean_DataObj_Vars","TEMPLATE_ID",templateId,9);
	}
	
	/**
	 * Text predicates for VARIABLE_NAME add the substring codes 10 to 13. The numeric ordering
	 * codes 4 to 7 have no factory for this column, though evaluate accepts them.
	 */
	public static BeanPredicate variableNameContains(String variableName)
	{
		return new BeanPredicate("Boolean_DataObj_Vars","VARIABLE_NAME",variableName,12);
	}
	
	public static BeanPredicate variableNameEndsWith(String variableName)
	{
		return new BeanPredicate("Boolean_DataObj_Vars","VARIABLE_NAME",variableName,11);
	}
	
	public static BeanPredicate variableNameNotContains(String variableName)
	{
		return new BeanPredicate("Boolean_DataObj_Vars","VARIABLE_NAME",variableName,13);
	}
	
	public static BeanPredicate variableNameStartsWith(String variableName)
	{
		return new BeanPredicate("Boolean_DataObj_Vars","VARIABLE_NAME",variableName,10);
	}
	
	public static BeanPredicate variableNameEqual(String variableName)
	{
		return new BeanPredicate("Boolean_DataObj_Vars","VARIABLE_NAME",variableName,0);
	}
	
	public static BeanPredicate variableNameIn(List<String> variableName)
	{
		return new BeanPredicate("Boolean_DataObj_Vars","VARIABLE_NAME",variableName,8);
	}
	
	public static BeanPredicate variableNameNotEqual(String variableName)
	{
		return new BeanPredicate("Boolean_DataObj_Vars","VARIABLE_NAME",variableName,1);
	}
	
	public static BeanPredicate variableNameNotIn(List<String> variableName)
	{
		return new BeanPredicate("Boolean_DataObj_Vars","VARIABLE_NAME",variableName,9);
	}
	
	/**
	 * TABLE_NAME predicates: same code set as the VARIABLE_NAME factories.
	 */
	public static BeanPredicate tableNameContains(String tableName)
	{
		return new BeanPredicate("Boolean_DataObj_Vars","TABLE_NAME",tableName,12);
	}
	
	public static BeanPredicate tableNameEndsWith(String tableName)
	{
		return new BeanPredicate("Boolean_DataObj_Vars","TABLE_NAME",tableName,11);
	}
	
	public static BeanPredicate tableNameNotContains(String tableName)
	{
		return new BeanPredicate("Boolean_DataObj_Vars","TABLE_NAME",tableName,13);
	}
	
	public static BeanPredicate tableNameStartsWith(String tableName)
	{
		return new BeanPredicate("Boolean_DataObj_Vars","TABLE_NAME",tableName,10);
	}
	
	public static BeanPredicate tableNameEqual(String tableName)
	{
		return new BeanPredicate("Boolean_DataObj_Vars","TABLE_NAME",tableName,0);
	}
	
	public static BeanPredicate tableNameIn(List<String> tableName)
	{
		return new BeanPredicate("Boolean_DataObj_Vars","TABLE_NAME",tableName,8);
	}
	
	public static BeanPredicate tableNameNotEqual(String tableName)
	{
		return new BeanPredicate("Boolean_DataObj_Vars","TABLE_NAME",tableName,1);
	}
	
	public static BeanPredicate tableNameNotIn(List<String> tableName)
	{
		return new BeanPredicate("Boolean_DataObj_Vars","TABLE_NAME",tableName,9);
	}
	
	/**
	 * Integer-valued predicates for TABLE_ARRAY_INDEX. The value type here matches the Integer
	 * cast in evaluate.
	 */
	public static BeanPredicate tableArrayIndexEqual(Integer tableArrayIndex)
	{
		return new BeanPredicate("Boolean_DataObj_Vars","TABLE_ARRAY_INDEX",tableArrayIndex,0);
	}
	
	public static BeanPredicate tableArrayIndexGreaterThanOrEqual(Integer tableArrayIndex)
	{
		return new BeanPredicate("Boolean_DataObj_Vars","TABLE_ARRAY_INDEX",tableArrayIndex,4);
	}
	
	public static BeanPredicate tableArrayIndexGreaterThan(Integer tableArrayIndex)
	{
		return new BeanPredicate("Boolean_DataObj_Vars","TABLE_ARRAY_INDEX",tableArrayIndex,5);
	}
	
	public static BeanPredicate tableArrayIndexIn(List<Integer> tableArrayIndex)
	{
		return new BeanPredicate("Boolean_DataObj_Vars","TABLE_ARRAY_INDEX",tableArrayIndex,8);
	}
	
	public static BeanPredicate tableArrayIndexLessThanOrEqual(Integer tableArrayIndex)
	{
		return new BeanPredicate("Boolean_DataObj_Vars","TABLE_ARRAY_INDEX",tableArrayIndex,6);
	}
	
	public static BeanPredicate tableArrayIndexLessThan(Integer tableArrayIndex)
	{
		return new BeanPredicate("Boolean_DataObj_Vars","TABLE_ARRAY_INDEX",tableArrayIndex,7);
	}
	
	public static BeanPredicate tableArrayIndexNotEqual(Integer tableArrayIndex)
	{
		return new BeanPredicate("Boolean_DataObj_Vars","TABLE_ARRAY_INDEX",tableArrayIndex,1);
	}
	
	public static BeanPredicate tableArrayIndexNotIn(List<Integer> tableArrayIndex)
	{
		return new BeanPredicate("Boolean_DataObj_Vars","TABLE_ARRAY_INDEX",tableArrayIndex,9);
	}
	
	/**
	 * COLUMN_NAME predicates: same text code set as VARIABLE_NAME and TABLE_NAME.
	 */
	public static BeanPredicate columnNameContains(String columnName)
	{
		return new BeanPredicate("Boolean_DataObj_Vars","COLUMN_NAME",columnName,12);
	}
	
	public static BeanPredicate columnNameEndsWith(String columnName)
	{
		return new BeanPredicate("Boolean_DataObj_Vars","COLUMN_NAME",columnName,11);
	}
	
	public static BeanPredicate columnNameNotContains(String columnName)
	{
		return new BeanPredicate("Boolean_DataObj_Vars","COLUMN_NAME",columnName,13);
	}
	
	public static BeanPredicate columnNameStartsWith(String columnName)
	{
		return new BeanPredicate("Boolean_DataObj_Vars","COLUMN_NAME",columnName,10);
	}
	
	public static BeanPredicate columnNameEqual(String columnName)
	{
		return new BeanPredicate("Boolean_DataObj_Vars","COLUMN_NAME",columnName,0);
	}
	
	public static BeanPredicate columnNameIn(List<String> columnName)
	{
		return new BeanPredicate("Boolean_DataObj_Vars","COLUMN_NAME",columnName,8);
	}
	
	public static BeanPredicate columnNameNotEqual(String columnName)
	{
		return new BeanPredicate("Boolean_DataObj_Vars","COLUMN_NAME",columnName,1);
	}
	
	public static BeanPredicate columnNameNotIn(List<String> columnName)
	{
		return new BeanPredicate("Boolean_DataObj_Vars","COLUMN_NAME",columnName,9);
	}
	
	/**
	 * PATH_ID predicates, the column updateRelations resolves to Path_Definition.
	 */
	public static BeanPredicate pathIdEqual(Long pathId)
	{
		return new BeanPredicate("Boolean_DataObj_Vars","PATH_ID",pathId,0);
	}
	
	public static BeanPredicate pathIdGreaterThanOrEqual(Long pathId)
	{
		return new BeanPredicate("Boolean_DataObj_Vars","PATH_ID",pathId,4);
	}
	
	public static BeanPredicate pathIdGreaterThan(Long pathId)
	{
		return new BeanPredicate("Boolean_DataObj_Vars","PATH_ID",pathId,5);
	}
	
	public static BeanPredicate pathIdIn(List<Long> pathId)
	{
		return new BeanPredicate("Boolean_DataObj_Vars","PATH_ID",pathId,8);
	}
	
	public static BeanPredicate pathIdLessThanOrEqual(Long pathId)
	{
		return new BeanPredicate("Boolean_DataObj_Vars","PATH_ID",pathId,6);
	}
	
	public static BeanPredicate pathIdLessThan(Long pathId)
	{
		return new BeanPredicate("Boolean_DataObj_Vars","PATH_ID",pathId,7);
	}
	
	public static BeanPredicate pathIdNotEqual(Long pathId)
	{
		return new BeanPredicate("Boolean_DataObj_Vars","PATH_ID",pathId,1);
	}
	
	public static BeanPredicate pathIdNotIn(List<Long> pathId)
	{
		return new BeanPredicate("Boolean_DataObj_Vars","PATH_ID",pathId,9);
	}
	
	/**
	 * Join from Boolean_Expressions as the base table to Boolean_DataObj_Vars as the referencing
	 * table. Column arrays pair by position, so base column i joins ref column i.
	 */
	public static Join getBooleanExpressionIdJoin(int joinType)
	{
		String baseColumns[]={"BOOLEAN_EXPRESSION_ID"};
		String refColumns[]={"BOOLEAN_EXPRESSION_ID"};
		return new Join("Boolean_Expressions","Boolean_DataObj_Vars",baseColumns,refColumns,joinType);
	}
	
	/**
	 * Swaps only the table order. The column arrays are identical, so nothing else changes.
	 */
	public static Join getReversedBooleanExpressionIdJoin(int joinType)
	{
		String refColumns[]={"BOOLEAN_EXPRESSION_ID"};
		String baseColumns[]={"BOOLEAN_EXPRESSION_ID"};
		return new Join("Boolean_DataObj_Vars","Boolean_Expressions",baseColumns,refColumns,joinType);
	}
	
	/**
	 * A null or empty alias yields the plain table name, so callers can alias either side
	 * independently.
	 */
	public static Join getBooleanExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String baseColumns[]={"BOOLEAN_EXPRESSION_ID"};
		String refColumns[]={"BOOLEAN_EXPRESSION_ID"};
		Table baseTable=(baseTableAlias==null || baseTableAlias.isEmpty())?new Table("Boolean_Expressions"):new Table("Boolean_Expressions",baseTableAlias);
		Table refTable=(refTableAlias==null || refTableAlias.isEmpty())?new Table("Boolean_DataObj_Vars"):new Table("Boolean_DataObj_Vars",refTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	public static Join getReversedBooleanExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String refColumns[]={"BOOLEAN_EXPRESSION_ID"};
		String baseColumns[]={"BOOLEAN_EXPRESSION_ID"};
		// In the reversed form, refTableAlias names Boolean_Expressions and baseTableAlias names
		// Boolean_DataObj_Vars, following the swapped roles rather than the parameter positions of
		// the forward method.
		Table refTable=(refTableAlias==null || refTableAlias.isEmpty())?new Table("Boolean_Expressions"):new Table("Boolean_Expressions",refTableAlias);
		Table baseTable=(baseTableAlias==null || baseTableAlias.isEmpty())?new Table("Boolean_DataObj_Vars"):new Table("Boolean_DataObj_Vars",baseTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * Two-column join on the composite Template_Data reference. Both arrays must keep TEMPLATE_ID
	 * first and VARIABLE_NAME second, or the columns pair wrongly.
	 */
	public static Join getTemplateIdVariableNameJoin(int joinType)
	{
		String baseColumns[]={"TEMPLATE_ID","VARIABLE_NAME"};
		String refColumns[]={"TEMPLATE_ID","VARIABLE_NAME"};
		return new Join("Template_Data","Boolean_DataObj_Vars",baseColumns,refColumns,joinType);
	}
	
	public static Join getReversedTemplateIdVariableNameJoin(int joinType)
	{
		String refColumns[]={"TEMPLATE_ID","VARIABLE_NAME"};
		String baseColumns[]={"TEMPLATE_ID","VARIABLE_NAME"};
		return new Join("Boolean_DataObj_Vars","Template_Data",baseColumns,refColumns,joinType);
	}
	
	public static Join getTemplateIdVariableNameJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String baseColumns[]={"TEMPLATE_ID","VARIABLE_NAME"};
		String refColumns[]={"TEMPLATE_ID","VARIABLE_NAME"};
		Table baseTable=(baseTableAlias==null || baseTableAlias.isEmpty())?new Table("Template_Data"):new Table("Template_Data",baseTableAlias);
		Table refTable=(refTableAlias==null || refTableAlias.isEmpty())?new Table("Boolean_DataObj_Vars"):new Table("Boolean_DataObj_Vars",refTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * As in the other reversed alias forms, baseTableAlias applies to Boolean_DataObj_Vars and
	 * refTableAlias to Template_Data.
	 */
	public static Join getReversedTemplateIdVariableNameJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String refColumns[]={"TEMPLATE_ID","VARIABLE_NAME"};
		String baseColumns[]={"TEMPLATE_ID","VARIABLE_NAME"};
		Table refTable=(refTableAlias==null || refTableAlias.isEmpty())?new Table("Template_Data"):new Table("Template_Data",refTableAlias);
		Table baseTable=(baseTableAlias==null || baseTableAlias.isEmpty())?new Table("Boolean_DataObj_Vars"):new Table("Boolean_DataObj_Vars",baseTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * Join from Path_Definition to Boolean_DataObj_Vars on the PATH_ID reference that
	 * updateRelations also resolves.
	 */
	public static Join getPathIdJoin(int joinType)
	{
		String baseColumns[]={"PATH_ID"};
		String refColumns[]={"PATH_ID"};
		return new Join("Path_Definition","Boolean_DataObj_Vars",baseColumns,refColumns,joinType);
	}
	
	public static Join getReversedPathIdJoin(int joinType)
	{
		String refColumns[]={"PATH_ID"};
		String baseColumns[]={"PATH_ID"};
		return new Join("Boolean_DataObj_Vars","Path_Definition",baseColumns,refColumns,joinType);
	}
	
	public static Join getPathIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String baseColumns[]={"PATH_ID"};
		String refColumns[]={"PATH_ID"};
		Table baseTable=(baseTableAlias==null || baseTableAlias.isEmpty())?new Table("Path_Definition"):new Table("Path_Definition",baseTableAlias);
		Table refTable=(refTableAlias==null || refTableAlias.isEmpty())?new Table("Boolean_DataObj_Vars"):new Table("Boolean_DataObj_Vars",refTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * baseTableAlias aliases Boolean_DataObj_Vars and refTableAlias aliases Path_Definition here,
	 * the reverse of getPathIdJoin.
	 */
	public static Join getReversedPathIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String refColumns[]={"PATH_ID"};
		String baseColumns[]={"PATH_ID"};
		Table refTable=(refTableAlias==null || refTableAlias.isEmpty())?new Table("Path_Definition"):new Table("Path_Definition",refTableAlias);
		Table baseTable=(baseTableAlias==null || baseTableAlias.isEmpty())?new Table("Boolean_DataObj_Vars"):new Table("Boolean_DataObj_Vars",baseTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
