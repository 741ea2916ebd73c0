/*
 * Represents one row of the Table_Column_Symbols table in memory: four column values, three of
 * which (WORKFLOW_TEMPLATE_ID, SYMBOL_NAME, TABLE_NAME) form the primary key, plus a link to the
 * owning EntityDataSet and an optional resolved Workflow_Templates entity. Values come in through
 * the setters, a persistence Row, a positional EntityRow or readExternal. They go out through get,
 * getRowWithPK, getPrimaryKeyCriteria and writeExternal. TableColumnSymbolsEntityKey, equals and
 * hashCode use only the three key columns, so COLUMN_NAME never affects identity. When
 * workflowTemplateId is set, updateRelations needs parentDataSet to be set too, because it looks
 * up the referenced template there. Static factories build BeanPredicate filters and Join objects
 * against Workflow_Templates, using the same numeric condition codes that evaluate interprets.
 */
package com.zoho.creator.entitymodel.deluge;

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
import com.zoho.creator.entitymodel.workengine.Workflow_Templates;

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
 * writeExternal writes only the four column values, so the data set, the resolved template bean
 * and the cached hash do not travel through serialization.
 */
public class Table_Column_Symbols implements Entity,Externalizable
{
	/**
	 * Fixed serial version; ObjectInputStream refuses a stream written under a different value
	 * with InvalidClassException.
	 */
	static final long serialVersionUID=2012682106L;
	/**
	 * Cached hash, where -1 means not yet computed; hashCode() adds the key columns' hashes onto
	 * this starting -1 on its first call and returns the stored sum afterwards.
	 */
	private int hashCode=-1;
	/**
	 * Owning data set; updateRelations resolves the template through it and registers the relation
	 * there. It is set by the constructors or setParentDataSet, never by readExternal.
	 */
	private EntityDataSet parentDataSet;
	
	//Constructors 
	public Table_Column_Symbols()
	{
		// Public no-argument constructor, which Externalizable needs so deserialization can create
		// the instance before readExternal fills it; parentDataSet stays null until
		// setParentDataSet is called.
		super();
		hashCode=-1;
	}
	public Table_Column_Symbols(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}
	public Table_Column_Symbols(EntityDataSet parentDataSet,Table_Column_Symbols e)
	{
		// Copies the four column values from e but not e's template bean or cached hash, so the
		// copy starts with hash -1 and no resolved relation until updateRelations runs against the
		// new data set.
		this.parentDataSet=parentDataSet;
		hashCode=-1;
		this.workflowTemplateId=e.getWorkflowTemplateId();
		this.symbolName=e.getSymbolName();
		this.tableName=e.getTableName();
		this.columnName=e.getColumnName();
	}
	/**
	 * Immutable composite key over the three primary-key columns, with its hash fixed in the
	 * constructor. Two keys are equal when the ids match and both names match, where a null name
	 * equals only another null.
	 */
	public static class TableColumnSymbolsEntityKey implements Entity.EntityKey{
	
		/**
		 * Sum of -1 and the three component hashes; int overflow simply wraps. Example: id 5,
		 * symbol "a", table "b" gives -1 + 5 + 97 + 98 = 199.
		 */
		private final int hashcode;
		/**
		 * Primitive long, so a null id cannot be held: the varargs constructor throws
		 * NullPointerException when it unboxes a null Long into this field.
		 */
		private final long workflowTemplateId;
		private final java.lang.String symbolName;
		private final java.lang.String tableName;
	
		protected TableColumnSymbolsEntityKey(Object... pkColArray)
		{
			// Arguments must come in the order id, symbol name, table name, matching getPrimaryKey
			// and pkColumns. A count other than three throws RuntimeException, and a wrong element
			// type throws ClassCastException at the casts below.
			if(pkColArray.length!=3){
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.workflowTemplateId =(java.lang.Long)pkColArray[0];
			this.symbolName =(java.lang.String)pkColArray[1];
			this.tableName =(java.lang.String)pkColArray[2];
			// Uses the same formula as the typed constructor, so keys built either way from the
			// same values are equal and hash alike; a null name throws NullPointerException here.
			int h=-1;
			h+=Long.hashCode(this.workflowTemplateId);
			h+=this.symbolName.hashCode();
			h+=this.tableName.hashCode();
			this.hashcode=h;
		}
		public TableColumnSymbolsEntityKey(long workflowTemplateId, java.lang.String symbolName, java.lang.String tableName)
		{
			// Typed form for callers that already hold the values; a null symbolName or tableName
			// throws NullPointerException when the hash is computed below.
			this.workflowTemplateId =workflowTemplateId;
			this.symbolName =symbolName;
			this.tableName =tableName;
			int h=-1;
			h+=Long.hashCode(this.workflowTemplateId);
			h+=this.symbolName.hashCode();
			h+=this.tableName.hashCode();
			this.hashcode=h;
		}
		@Override
		public boolean equals(Object object)
		{
			if(object==null)
			{
				return false;
			}
			if(this ==object)
			{
				return true;
			}
			if(! (object instanceof TableColumnSymbolsEntityKey))
			{
				return false;
			}
			TableColumnSymbolsEntityKey passedEntityKey=((TableColumnSymbolsEntityKey)object);
			// The id is a primitive long, so != compares values, not references.
			if(this.workflowTemplateId != passedEntityKey.workflowTemplateId)
			{
				return false;
			}
			// An empty branch means a match: the same reference (both null included) or equal
			// strings go on to the next component, and anything else returns false.
			if((this.symbolName == passedEntityKey.symbolName) ||(this.symbolName != null && this.symbolName.equals(passedEntityKey.symbolName)))
			{
			}
			else
			{
				return false;
			}
			if((this.tableName == passedEntityKey.tableName) ||(this.tableName != null && this.tableName.equals(passedEntityKey.tableName)))
			{
			}
			else
			{
				return false;
			}
			return true;
		}
		/**
		 * The cached value cannot go stale because all three fields are final.
		 */
		@Override
		public int hashCode()
		{
			return this.hashcode;
		}
	
		@Override
		public String toString()
		{
			// Produces, for example, [5,a,b] for id 5, symbol "a", table "b"; a null name prints
			// as "null".
			StringBuilder sb=new StringBuilder();
			String leftBrace="[";
			String rightBrace="]";
			String comma=",";
			sb.append(leftBrace);
			sb.append(this.workflowTemplateId);
			sb.append(comma);
			sb.append(this.symbolName);
			sb.append(comma);
			sb.append(this.tableName);
			sb.append(rightBrace);
			return sb.toString();
		}
	}
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// Returns a new entity attached to the given data set through the copying constructor,
		// leaving this instance unchanged.
		return new Table_Column_Symbols(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		// Constant table name that both update methods check incoming rows against and that
		// toString prints first.
		return "Table_Column_Symbols";
	}

	@Override
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet){
		// Must be called after readExternal, which does not set parentDataSet, before
		// updateRelations runs with a non-null id.
		this.parentDataSet=parentDataSet;
	}

	@Override
	public Entity.EntityKey getPrimaryKey()
	{
		// Wraps the key fields for the varargs key constructor; a null field makes that
		// constructor throw, so all three key columns must be set first.
		Object[] pkValues={
			(Object)this.workflowTemplateId,
			(Object)this.symbolName,
			(Object)this.tableName,
		};
		return new TableColumnSymbolsEntityKey(pkValues);
	}

	@Override
	public Row getRowWithPK()
	{
		// Row carrying only the three primary-key columns; COLUMN_NAME is not set.
		Row row=new Row("Table_Column_Symbols");
		row.set("WORKFLOW_TEMPLATE_ID",this.workflowTemplateId);
		row.set("SYMBOL_NAME",this.symbolName);
		row.set("TABLE_NAME",this.tableName);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria=null;
		Predicate[] pkPredicates=new Predicate[3];
		Column WORKFLOW_TEMPLATE_IDColumn=new Column("Table_Column_Symbols","WORKFLOW_TEMPLATE_ID");
		// Builds WORKFLOW_TEMPLATE_ID AND SYMBOL_NAME AND TABLE_NAME criteria against this
		// entity's current values, each using condition code 0, the code that evaluate and the
		// Equal factories treat as equality.
		pkCriteria = new Criteria(WORKFLOW_TEMPLATE_IDColumn,this.workflowTemplateId,0);
		Column SYMBOL_NAMEColumn=new Column("Table_Column_Symbols","SYMBOL_NAME");
		pkCriteria =  pkCriteria.and(new Criteria(SYMBOL_NAMEColumn,this.symbolName,0));
		Column TABLE_NAMEColumn=new Column("Table_Column_Symbols","TABLE_NAME");
		pkCriteria =  pkCriteria.and(new Criteria(TABLE_NAMEColumn,this.tableName,0));
		return pkCriteria;
	}



	//Attributes declaration
	private static String[] pkColumns=new String []{"WORKFLOW_TEMPLATE_ID","SYMBOL_NAME","TABLE_NAME"};
	/**
	 * Key columns, declared in the same order as pkColumns and the key constructor arguments.
	 */
	private java.lang.Long workflowTemplateId;
	private java.lang.String symbolName;
	private java.lang.String tableName;
	/**
	 * Only non-key column; equals, hashCode and the entity key all ignore it.
	 */
	private java.lang.String columnName;

	/**
	 * Resolved template for workflowTemplateId, filled by updateRelations or
	 * setWorkflowTemplateIdBean; it is neither serialized nor copied.
	 */
	private Workflow_Templates workflowTemplateIdBean;


	public static String[] getPKColumnDetails(){
		// Returns the shared static array itself, not a copy, so writing into it would change what
		// isPrimaryKey accepts.
		return pkColumns;
	}
	public static boolean isPrimaryKey(String... keys)
	{
		// Returns true only when every name passed is one of the three key columns, matched
		// case-sensitively. Example: ("SYMBOL_NAME","TABLE_NAME") gives true,
		// ("SYMBOL_NAME","COLUMN_NAME") gives false, and no arguments gives true.
		for(int i=0;i<keys.length;i++)
		{
			if(ArrayUtils.contains(pkColumns, keys[i])==false)
			{
				return false;
			}
		}
		return true;
	}
	@Override
	public Object get(String columnName)
	{
		// Looks up a value by database column name. It returns null both for an unknown name and
		// for a known column whose value is null, so the result alone cannot tell those cases
		// apart.
		if("WORKFLOW_TEMPLATE_ID".equals(columnName))
		{
			return this.getWorkflowTemplateId();
		}
		if("SYMBOL_NAME".equals(columnName))
		{
			return this.getSymbolName();
		}
		if("TABLE_NAME".equals(columnName))
		{
			return this.getTableName();
		}
		if("COLUMN_NAME".equals(columnName))
		{
			return this.getColumnName();
		}
		return null;
	}
	public void setWorkflowTemplateId(java.lang.Long workflowTemplateId)
	{
		// Setters only assign the field; once hashCode has been computed, it keeps the sum taken
		// from the key columns at that time.
		this.workflowTemplateId=workflowTemplateId;
	}

	public java.lang.Long getWorkflowTemplateId()
	{
		return this.workflowTemplateId;
	}
	public void setSymbolName(java.lang.String symbolName)
	{
		this.symbolName=symbolName;
	}

	public java.lang.String getSymbolName()
	{
		return this.symbolName;
	}
	public void setTableName(java.lang.String tableName)
	{
		this.tableName=tableName;
	}

	public java.lang.String getTableName()
	{
		return this.tableName;
	}
	public void setColumnName(java.lang.String columnName)
	{
		this.columnName=columnName;
	}

	public java.lang.String getColumnName()
	{
		return this.columnName;
	}

	public void setWorkflowTemplateIdBean(Workflow_Templates workflowTemplateIdBean)
	{
		// Does not touch workflowTemplateId; the bean and the id are stored separately.
		this.workflowTemplateIdBean=workflowTemplateIdBean;
	}

	public Workflow_Templates getWorkflowTemplateIdBean()
	{
		return this.workflowTemplateIdBean;
	}

	//PK predicate
	public static Predicate getPKPredicate(java.lang.Long workflowTemplateId,java.lang.String symbolName,java.lang.String tableName)
	{
		// Combines the three equality predicates with commons-collections allPredicate, so the
		// result accepts an object only when all three match.
		return PredicateUtils.allPredicate(new Predicate[]{workflowTemplateIdEqual(workflowTemplateId),symbolNameEqual(symbolName),tableNameEqual(tableName)});
	}



	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored and the entity stays unchanged.
		if(row == null)
		{
			return;
		}
		// Rejects rows from other tables before any field is touched, so a mismatch leaves the
		// entity as it was.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Copies all four columns without checking them, so a column that is null in the row sets
		// its field to null. Values must be a Long and Strings, or the casts throw
		// ClassCastException.
		java.lang.Long workflowTemplateId =(java.lang.Long)row.get("WORKFLOW_TEMPLATE_ID");
		setWorkflowTemplateId(workflowTemplateId );
		java.lang.String symbolName =(java.lang.String)row.get("SYMBOL_NAME");
		setSymbolName(symbolName );
		java.lang.String tableName =(java.lang.String)row.get("TABLE_NAME");
		setTableName(tableName );
		java.lang.String columnName =(java.lang.String)row.get("COLUMN_NAME");
		setColumnName(columnName );
	}

	@Override
	public void update(EntityRow row) throws SQLException
	{
		// A null row is ignored, as in the Row overload.
		if(row != null)
		{
			if(!row.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// Positions 0 to 3 are WORKFLOW_TEMPLATE_ID, SYMBOL_NAME, TABLE_NAME and COLUMN_NAME;
			// when every position has a value, all four are copied in one pass.
			if(row.allColumnValuesPresent())
			{
				java.lang.Long workflowTemplateId =(java.lang.Long)row.get(0);
				setWorkflowTemplateId(workflowTemplateId);
				java.lang.String symbolName =(java.lang.String)row.get(1);
				setSymbolName(symbolName);
				java.lang.String tableName =(java.lang.String)row.get(2);
				setTableName(tableName);
				java.lang.String columnName =(java.lang.String)row.get(3);
				setColumnName(columnName);
			}
			else
			{
				// Partial row: only positions marked present are copied, and every other field
				// keeps its current value. Example: if only position 3 is present, only columnName
				// changes.
				if(row.isColumnValuePresent(0))
				{
					java.lang.Long workflowTemplateId =(java.lang.Long)row.get(0);
					setWorkflowTemplateId(workflowTemplateId);
				}
				if(row.isColumnValuePresent(1))
				{
					java.lang.String symbolName =(java.lang.String)row.get(1);
					setSymbolName(symbolName);
				}
				if(row.isColumnValuePresent(2))
				{
					java.lang.String tableName =(java.lang.String)row.get(2);
					setTableName(tableName);
				}
				if(row.isColumnValuePresent(3))
				{
					java.lang.String columnName =(java.lang.String)row.get(3);
					setColumnName(columnName);
				}
			}
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void updateRelations()
	{
		// Resolves workflowTemplateId to a Workflow_Templates entity in parentDataSet. Nothing
		// changes when the id is null or no entity is found, and in that case any bean set earlier
		// is kept.
		Workflow_Templates tableColumnSymbolsFkEntity=null;
		BeanPredicate tableColumnSymbolsFkPredicate=null;
		EntityKey tableColumnSymbolsFkKey=null; 
		if(this.workflowTemplateId != null)
		{
			// Uses the keyed lookup when Workflow_Templates.isPrimaryKey accepts
			// WORKFLOW_TEMPLATE_ID, and otherwise searches the data set with an equality predicate
			// on that column.
			if(Workflow_Templates.isPrimaryKey("WORKFLOW_TEMPLATE_ID"))
			{
				tableColumnSymbolsFkKey=new Workflow_Templates.WorkflowTemplatesEntityKey(workflowTemplateId);
				// parentDataSet must be set at this point, or this call throws
				// NullPointerException.
				tableColumnSymbolsFkEntity=(Workflow_Templates)parentDataSet.getEntity("Workflow_Templates",tableColumnSymbolsFkKey);
			}
			else
			{
				tableColumnSymbolsFkPredicate=Workflow_Templates.workflowTemplateIdEqual(workflowTemplateId);
				tableColumnSymbolsFkEntity=(Workflow_Templates)parentDataSet.getEntity(tableColumnSymbolsFkPredicate);
			}
		}
		if(tableColumnSymbolsFkEntity !=null)
		{
			setWorkflowTemplateIdBean(tableColumnSymbolsFkEntity);
			// Records the found template against this entity in the data set's index under the
			// WORKFLOW_TEMPLATE_ID column.
			parentDataSet.updateRelationIndex(tableColumnSymbolsFkEntity ,this,"WORKFLOW_TEMPLATE_ID");
		}
	}

	@Override
	public boolean evaluate(String columnName,Object value,int condition)
	{
		// Tests one column against value by condition code: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=,
		// 7 <, 8 in, 9 not in. value must be a Long, String or Collection to suit the column and
		// code, or a ClassCastException follows.
		if("WORKFLOW_TEMPLATE_ID".equals(columnName))
		{
			switch(condition)
			{
				case 0:return BeanPredicateUtil.equal(this.getWorkflowTemplateId(), value);
				case 1:return BeanPredicateUtil.notEqual(this.getWorkflowTemplateId(), value);
				case 4:return BeanPredicateUtil.greaterThanOrEqual(this.getWorkflowTemplateId(), (java.lang.Long)value);
				case 5:return BeanPredicateUtil.greaterThan(this.getWorkflowTemplateId(), (java.lang.Long)value);
				case 6:return BeanPredicateUtil.lessThanOrEqual(this.getWorkflowTemplateId(), (java.lang.Long)value);
				case 7:return BeanPredicateUtil.lessThan(this.getWorkflowTemplateId(), (java.lang.Long)value);
				case 8:return BeanPredicateUtil.in(this.getWorkflowTemplateId(), (Collection)value);
				case 9:return BeanPredicateUtil.notIn(this.getWorkflowTemplateId(), (Collection)value);
			}
		}
		// String columns also accept the text-matching codes 10 starts with, 11 ends with, 12
		// contains and 13 not contains, which the id column lacks.
		if("SYMBOL_NAME".equals(columnName))
		{
			switch(condition)
			{
				case 0:return BeanPredicateUtil.equal(this.getSymbolName(), value);
				case 1:return BeanPredicateUtil.notEqual(this.getSymbolName(), value);
				case 4:return BeanPredicateUtil.greaterThanOrEqual(this.getSymbolName(), (java.lang.String)value);
				case 5:return BeanPredicateUtil.greaterThan(this.getSymbolName(), (java.lang.String)value);
				case 6:return BeanPredicateUtil.lessThanOrEqual(this.getSymbolName(), (java.lang.String)value);
				case 7:return BeanPredicateUtil.lessThan(this.getSymbolName(), (java.lang.String)value);
				case 8:return BeanPredicateUtil.in(this.getSymbolName(), (Collection)value);
				case 9:return BeanPredicateUtil.notIn(this.getSymbolName(), (Collection)value);
				case 10:return BeanPredicateUtil.startsWith(this.getSymbolName(), (java.lang.String)value);
				case 11:return BeanPredicateUtil.endsWith(this.getSymbolName(), (java.lang.String)value);
				case 12:return BeanPredicateUtil.contains(this.getSymbolName(), (java.lang.String)value);
				case 13:return BeanPredicateUtil.notContains(this.getSymbolName(), (java.lang.String)value);
			}
		}
		if("TABLE_NAME".equals(columnName))
		{
			switch(condition)
			{
				case 0:return BeanPredicateUtil.equal(this.getTableName(), value);
				case 1:return BeanPredicateUtil.notEqual(this.getTableName(), value);
				case 4:return BeanPredicateUtil.greaterThanOrEqual(this.getTableName(), (java.lang.String)value);
				case 5:return BeanPredicateUtil.greaterThan(this.getTableName(), (java.lang.String)value);
				case 6:return BeanPredicateUtil.lessThanOrEqual(this.getTableName(), (java.lang.String)value);
				case 7:return BeanPredicateUtil.lessThan(this.getTableName(), (java.lang.String)value);
				case 8:return BeanPredicateUtil.in(this.getTableName(), (Collection)value);
				case 9:return BeanPredicateUtil.notIn(this.getTableName(), (Collection)value);
				case 10:return BeanPredicateUtil.startsWith(this.getTableName(), (java.lang.String)value);
				case 11:return BeanPredicateUtil.endsWith(this.getTableName(), (java.lang.String)value);
				case 12:return BeanPredicateUtil.contains(this.getTableName(), (java.lang.String)value);
				case 13:return BeanPredicateUtil.notContains(this.getTableName(), (java.lang.String)value);
			}
		}
		if("COLUMN_NAME".equals(columnName))
		{
			switch(condition)
			{
				case 0:return BeanPredicateUtil.equal(this.getColumnName(), value);
				case 1:return BeanPredicateUtil.notEqual(this.getColumnName(), value);
				case 4:return BeanPredicateUtil.greaterThanOrEqual(this.getColumnName(), (java.lang.String)value);
				case 5:return BeanPredicateUtil.greaterThan(this.getColumnName(), (java.lang.String)value);
				case 6:return BeanPredicateUtil.lessThanOrEqual(this.getColumnName(), (java.lang.String)value);
				case 7:return BeanPredicateUtil.lessThan(this.getColumnName(), (java.lang.String)value);
				case 8:return BeanPredicateUtil.in(this.getColumnName(), (Collection)value);
				case 9:return BeanPredicateUtil.notIn(this.getColumnName(), (Collection)value);
				case 10:return BeanPredicateUtil.startsWith(this.getColumnName(), (java.lang.String)value);
				case 11:return BeanPredicateUtil.endsWith(this.getColumnName(), (java.lang.String)value);
				case 12:return BeanPredicateUtil.contains(this.getColumnName(), (java.lang.String)value);
				case 13:return BeanPredicateUtil.notContains(this.getColumnName(), (java.lang.String)value);
			}
		}
		// Reached for an unknown column name or for a code the column's switch does not list, such
		// as 2, 3, or 10 on WORKFLOW_TEMPLATE_ID; the result is false, not an exception.
		return false;
	}

	@Override
	public boolean equals(Object object)
	{
		// Compares only the three key columns, in step with hashCode; COLUMN_NAME and the bean
		// play no part.
		if(object==null)
		{
			return false;
		}
		if(this ==object)
		{
			return true;
		}
		if(! (object instanceof Table_Column_Symbols))
		{
			return false;
		}
		Table_Column_Symbols passedTable_Column_Symbols=((Table_Column_Symbols)object);
		// A field matches when both sides are null, or both are non-null and equal; one null and
		// one non-null is a mismatch.
		boolean isPassedWorkflowTemplateIdNull=(passedTable_Column_Symbols.getWorkflowTemplateId()==null);
		boolean isThisWorkflowTemplateIdNull=(this.workflowTemplateId==null);
		if(!isPassedWorkflowTemplateIdNull && !isThisWorkflowTemplateIdNull)
		{
			if(!passedTable_Column_Symbols.getWorkflowTemplateId().equals(this.workflowTemplateId))
			{
				return false;
			}
		}
		else if(isPassedWorkflowTemplateIdNull !=isThisWorkflowTemplateIdNull)
		{
			return false;
		}
		boolean isPassedSymbolNameNull=(passedTable_Column_Symbols.getSymbolName()==null);
		boolean isThisSymbolNameNull=(this.symbolName==null);
		if(!isPassedSymbolNameNull && !isThisSymbolNameNull)
		{
			if(!passedTable_Column_Symbols.getSymbolName().equals(this.symbolName))
			{
				return false;
			}
		}
		else if(isPassedSymbolNameNull !=isThisSymbolNameNull)
		{
			return false;
		}
		boolean isPassedTableNameNull=(passedTable_Column_Symbols.getTableName()==null);
		boolean isThisTableNameNull=(this.tableName==null);
		if(!isPassedTableNameNull && !isThisTableNameNull)
		{
			if(!passedTable_Column_Symbols.getTableName().equals(this.tableName))
			{
				return false;
			}
		}
		else if(isPassedTableNameNull !=isThisTableNameNull)
		{
			return false;
		}
		return true;
	}

	@Override
	public int hashCode()
	{
		// Computed on the first call only, and null key fields add nothing. Example: id 5, symbol
		// "a", table null gives -1 + 5 + 97 = 101.
		if(this.hashCode==-1)
		{
			if(this.workflowTemplateId!=null)
			{
				this.hashCode +=this.workflowTemplateId.hashCode();
			}
			if(this.symbolName!=null)
			{
				this.hashCode +=this.symbolName.hashCode();
			}
			if(this.tableName!=null)
			{
				this.hashCode +=this.tableName.hashCode();
			}
		}
		return this.hashCode;
	}

	@Override
	public String toString()
	{
		// Produces, for example,
		// Table_Column_Symbols={WORKFLOW_TEMPLATE_ID=5,SYMBOL_NAME=a,TABLE_NAME=b,COLUMN_NAME=c}.
		String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("WORKFLOW_TEMPLATE_ID");
		sb.append(equal);
		sb.append(this.getWorkflowTemplateId());
		sb.append(comma);
		sb.append("SYMBOL_NAME");
		sb.append(equal);
		sb.append(this.getSymbolName());
		sb.append(comma);
		sb.append("TABLE_NAME");
		sb.append(equal);
		sb.append(this.getTableName());
		sb.append(comma);
		sb.append("COLUMN_NAME");
		sb.append(equal);
		sb.append(this.getColumnName());
		sb.append("}");
		return sb.toString();
	}

	//Serialization
	/**
	 * Serializes this Bean object into a stream.
	 */
	@Override
	public void writeExternal(ObjectOutput oo) throws IOException
	{
		// Each field is written as a one-byte marker: 'p' for null, or 's' followed by the value
		// (writeLong for the id, writeUTF for strings). The order is fixed as id, symbol, table,
		// column, and readExternal depends on exactly this order.
		if(this.workflowTemplateId == null)
		{
			oo.writeByte('p');
		}
		else
		{
			oo.writeByte('s');
			oo.writeLong(this.workflowTemplateId);
		}
		if(this.symbolName == null)
		{
			oo.writeByte('p');
		}
		else
		{
			oo.writeByte('s');
			// writeUTF throws UTFDataFormatException for a string whose modified UTF-8 form
			// exceeds 65535 bytes.
			oo.writeUTF(this.symbolName);
		}
		if(this.tableName == null)
		{
			oo.writeByte('p');
		}
		else
		{
			oo.writeByte('s');
			oo.writeUTF(this.tableName);
		}
		if(this.columnName == null)
		{
			oo.writeByte('p');
		}
		else
		{
			oo.writeByte('s');
			oo.writeUTF(this.columnName);
		}
	}

	/**
	 * Deserializes a stream into Bean object.
	 */
	@Override
	public void readExternal(ObjectInput oi) throws IOException,ClassNotFoundException
	{
		// Reads the markers in the order they were written and treats any byte other than 'p' as a
		// present value. A field whose marker is 'p' keeps its current value, which is null on an
		// instance made by the no-argument constructor.
		if(! (oi.readByte()=='p'))
		{
			this.workflowTemplateId = oi.readLong();
		}
		if(! (oi.readByte()=='p'))
		{
			this.symbolName = oi.readUTF();
		}
		if(! (oi.readByte()=='p'))
		{
			this.tableName = oi.readUTF();
		}
		if(! (oi.readByte()=='p'))
		{
			this.columnName = oi.readUTF();
		}
	}

	//Bean Predicates(Simple)

	public static com.zoho.creator.entitymodel.BeanPredicate workflowTemplateIdEqual(java.lang.Long workflowTemplateId)
	{
		// The factories below pair a column name and value with a condition code; each code
		// matches the branch evaluate takes for it, for example 0 equal, 4 greater-or-equal, 8 in.
		return new com.zoho.creator.entitymodel.BeanPredicate("Table_Column_Symbols","WORKFLOW_TEMPLATE_ID",workflowTemplateId,0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate workflowTemplateIdGreaterThanOrEqual(java.lang.Long workflowTemplateId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Table_Column_Symbols","WORKFLOW_TEMPLATE_ID",workflowTemplateId,4);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate workflowTemplateIdGreaterThan(java.lang.Long workflowTemplateId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Table_Column_Symbols","WORKFLOW_TEMPLATE_ID",workflowTemplateId,5);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate workflowTemplateIdIn(List<java.lang.Long> workflowTemplateId)
	{
		// In and NotIn take a List, which serves as the Collection that evaluate casts value to
		// for codes 8 and 9.
		return new com.zoho.creator.entitymodel.BeanPredicate("Table_Column_Symbols","WORKFLOW_TEMPLATE_ID",workflowTemplateId,8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate workflowTemplateIdLessThanOrEqual(java.lang.Long workflowTemplateId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Table_Column_Symbols","WORKFLOW_TEMPLATE_ID",workflowTemplateId,6);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate workflowTemplateIdLessThan(java.lang.Long workflowTemplateId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Table_Column_Symbols","WORKFLOW_TEMPLATE_ID",workflowTemplateId,7);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate workflowTemplateIdNotEqual(java.lang.Long workflowTemplateId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Table_Column_Symbols","WORKFLOW_TEMPLATE_ID",workflowTemplateId,1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate workflowTemplateIdNotIn(List<java.lang.Long> workflowTemplateId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Table_Column_Symbols","WORKFLOW_TEMPLATE_ID",workflowTemplateId,9);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate symbolNameContains(java.lang.String symbolName)
	{
		// The text-matching codes 10 to 13 have factories only for the three string columns.
		return new com.zoho.creator.entitymodel.BeanPredicate("Table_Column_Symbols","SYMBOL_NAME",symbolName,12);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate symbolNameEndsWith(java.lang.String symbolName)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Table_Column_Symbols","SYMBOL_NAME",symbolName,11);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate symbolNameNotContains(java.lang.String symbolName)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Table_Column_Symbols","SYMBOL_NAME",symbolName,13);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate symbolNameStartsWith(java.lang.String symbolName)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Table_Column_Symbols","SYMBOL_NAME",symbolName,10);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate symbolNameEqual(java.lang.String symbolName)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Table_Column_Symbols","SYMBOL_NAME",symbolName,0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate symbolNameIn(List<java.lang.String> symbolName)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Table_Column_Symbols","SYMBOL_NAME",symbolName,8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate symbolNameNotEqual(java.lang.String symbolName)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Table_Column_Symbols","SYMBOL_NAME",symbolName,1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate symbolNameNotIn(List<java.lang.String> symbolName)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Table_Column_Symbols","SYMBOL_NAME",symbolName,9);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate tableNameContains(java.lang.String tableName)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Table_Column_Symbols","TABLE_NAME",tableName,12);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate tableNameEndsWith(java.lang.String tableName)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Table_Column_Symbols","TABLE_NAME",tableName,11);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate tableNameNotContains(java.lang.String tableName)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Table_Column_Symbols","TABLE_NAME",tableName,13);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate tableNameStartsWith(java.lang.String tableName)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Table_Column_Symbols","TABLE_NAME",tableName,10);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate tableNameEqual(java.lang.String tableName)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Table_Column_Symbols","TABLE_NAME",tableName,0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate tableNameIn(List<java.lang.String> tableName)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Table_Column_Symbols","TABLE_NAME",tableName,8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate tableNameNotEqual(java.lang.String tableName)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Table_Column_Symbols","TABLE_NAME",tableName,1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate tableNameNotIn(List<java.lang.String> tableName)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Table_Column_Symbols","TABLE_NAME",tableName,9);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate columnNameContains(java.lang.String columnName)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Table_Column_Symbols","COLUMN_NAME",columnName,12);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate columnNameEndsWith(java.lang.String columnName)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Table_Column_Symbols","COLUMN_NAME",columnName,11);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate columnNameNotContains(java.lang.String columnName)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Table_Column_Symbols","COLUMN_NAME",columnName,13);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate columnNameStartsWith(java.lang.String columnName)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Table_Column_Symbols","COLUMN_NAME",columnName,10);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate columnNameEqual(java.lang.String columnName)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Table_Column_Symbols","COLUMN_NAME",columnName,0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate columnNameIn(List<java.lang.String> columnName)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Table_Column_Symbols","COLUMN_NAME",columnName,8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate columnNameNotEqual(java.lang.String columnName)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Table_Column_Symbols","COLUMN_NAME",columnName,1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate columnNameNotIn(List<java.lang.String> columnName)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Table_Column_Symbols","COLUMN_NAME",columnName,9);
	}

	//Table join method

	public static Join getWorkflowTemplateIdJoin(int joinType)
	{
		// Workflow_Templates is the base table and Table_Column_Symbols the referencing table,
		// both joined on WORKFLOW_TEMPLATE_ID; joinType is passed through unchanged.
		String[] baseColumns={"WORKFLOW_TEMPLATE_ID"};
		String[] refColumns={"WORKFLOW_TEMPLATE_ID"};
		return new Join("Workflow_Templates","Table_Column_Symbols",baseColumns,refColumns,joinType);
	}

	public static Join getReversedWorkflowTemplateIdJoin(int joinType)
	{
		String[] refColumns={"WORKFLOW_TEMPLATE_ID"};
		String[] baseColumns={"WORKFLOW_TEMPLATE_ID"};
		// Same column pair with the tables swapped, so Table_Column_Symbols becomes the base.
		return new Join("Table_Column_Symbols","Workflow_Templates",baseColumns,refColumns,joinType);
	}

	public static Join getWorkflowTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns={"WORKFLOW_TEMPLATE_ID"};
		String[] refColumns={"WORKFLOW_TEMPLATE_ID"};
		// A null or empty alias yields an unaliased Table, so each alias may be left out on its
		// own.
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("Workflow_Templates", baseTableAlias):new Table("Workflow_Templates");
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("Table_Column_Symbols", refTableAlias):new Table("Table_Column_Symbols");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	public static Join getReversedWorkflowTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns={"WORKFLOW_TEMPLATE_ID"};
		String[] baseColumns={"WORKFLOW_TEMPLATE_ID"};
		// In this reversed form, refTableAlias names Workflow_Templates and baseTableAlias names
		// Table_Column_Symbols.
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("Workflow_Templates", refTableAlias):new Table("Workflow_Templates");
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("Table_Column_Symbols", baseTableAlias):new Table("Table_Column_Symbols");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
