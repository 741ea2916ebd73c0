/*
 * Holds one List_DataObj_Vars row as a mutable bean keyed by LIST_EXPRESSION_ID, with six more
 * columns and up to three resolved links to List_Expressions, Template_Data and Path_Definition
 * rows. Column values come in through the two update methods, from a persistence Row or an
 * EntityRow. updateRelations then finds the linked entities in the owning EntityDataSet, so
 * parentDataSet must be set and the link columns loaded before it runs. Equality and hashing rest
 * on the key column alone. evaluate and the static predicate factories share one set of integer
 * comparison codes for filtering in memory. The Externalizable format carries only the seven
 * column values, and the static Join builders describe the same three links for queries.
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

public class List_DataObj_Vars implements Entity,Externalizable
{
	/**
	 * Externalizable streams still carry this value for class compatibility checks, so changing it
	 * makes earlier streams unreadable.
	 */
	static final long serialVersionUID=-743646445;
	/**
	 * Cached hash, where -1 means not yet computed. Every constructor resets it, and hashCode
	 * fills it from listExpressionId on first use.
	 */
	private int hashCode = -1;
	/**
	 * Data set that owns this row. updateRelations looks up linked entities in it, so it must be
	 * non-null before that call whenever a link column is set.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Public no-arg constructor, which Externalizable needs. readExternal fills the columns
	 * afterwards, and parentDataSet stays null until setParentDataSet is called.
	 */
	public List_DataObj_Vars()
	{
		hashCode=-1;
	}
	/**
	 * Attaches a new empty row to a data set. Columns arrive later through update or the setters.
	 */
	public List_DataObj_Vars(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}
	
	/**
	 * Copies the seven column values from source into a row owned by parentDataSet. The boxed and
	 * String values are immutable, so sharing them is harmless. The resolved link beans are not
	 * copied, so the copy needs its own updateRelations call, and its hash cache restarts at -1.
	 */
	public List_DataObj_Vars(EntityDataSet parentDataSet, List_DataObj_Vars source)
	{
		List_DataObj_Vars list_DataObj_Vars = source;
		this.parentDataSet=parentDataSet;
	hashCode=-1;
		 	listExpressionId=list_DataObj_Vars.getListExpressionId();			
	operator=list_DataObj_Vars.getOperator();			
	templateId=list_DataObj_Vars.getTemplateId();			
	variableName=list_DataObj_Vars.getVariableName();			
	tableName=list_DataObj_Vars.getTableName();			
	columnName=list_DataObj_Vars.getColumnName();			
	pathId=list_DataObj_Vars.getPathId();			
		}		

	/**
	 * Key object for the single primary-key column, used by getPrimaryKey and for keyed lookup in
	 * a data set. Two keys are equal exactly when their ids match, and the hash is fixed at
	 * construction.
	 */
	public static class ListDataObjVarsEntityKey implements Entity.EntityKey
	{
		private final long listExpressionId;
		private final int hashCode;

		public ListDataObjVarsEntityKey(long listExpressionId)
		{
			this.listExpressionId=listExpressionId;
			
			// Computed once because the id is final. Long.hashCode folds the high and low 32 bits
			// together, so for example id 5 hashes to 5.
			hashCode= Long.hashCode(listExpressionId);
		}
		/**
		 * Requires the exact same class, so a subclass key never equals a base key, even when both
		 * hold the same id.
		 */
		@Override
		public boolean equals(Object object)
		{
			if (this == object)
			{
				return true;
			}
			if (object == null || getClass() != object.getClass())
			{
				return false;
			}

			ListDataObjVarsEntityKey passedEntityKey = (ListDataObjVarsEntityKey)object;
			if (this.listExpressionId != passedEntityKey.listExpressionId)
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
		public String toString()
		{
			// Prints the id in square brackets, for example [42].
			return "["+listExpressionId+"]";
		}
	}
	/**
	 * Returns a new row carrying this row's columns but attached to the given data set; the copy
	 * constructor describes what is left out.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new List_DataObj_Vars(parentDataSet,this);
	}

	@Override
	public String getTableNameInDataBase() 
	{
		// Both update methods check incoming rows against this name and reject rows from any other
		// table.
		return "List_DataObj_Vars";
	}

	@Override
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
	}

	/**
	 * Builds a new key on each call. listExpressionId is unboxed into the key's long, so calling
	 * this while the id is null throws NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
		return new ListDataObjVarsEntityKey(listExpressionId); 
	}

	/**
	 * Builds a Row holding only the key column, which is enough to identify this record to the
	 * persistence layer.
	 */
	@Override
	public Row getRowWithPK() 
	{
		Row row = new Row("List_DataObj_Vars"); 	
		row.set("LIST_EXPRESSION_ID",listExpressionId);		
		return row;
	}
	
	/**
	 * Builds a new Criteria on the key column with comparison code 0 and the id as it is now, so
	 * later changes to the id do not reach an earlier result.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column LIST_EXPRESSION_IDColumn = new Column("List_DataObj_Vars", "LIST_EXPRESSION_ID");
		pkCriteria = new Criteria(LIST_EXPRESSION_IDColumn, listExpressionId, 0);
		return pkCriteria;
	}
	/**
	 * Names of the primary-key columns. isPrimaryKey tests against this array, and
	 * getPKColumnDetails hands out the same array object, so writing into it changes both.
	 */
	private static String[] pkColumns = {"LIST_EXPRESSION_ID"};
	private Long listExpressionId; 
	private Integer operator; 
	private Long templateId; 
	private String variableName; 
	private String tableName; 
	private String columnName; 
	private Long pathId; 
	/**
	 * Linked rows found by updateRelations. update, the copy constructor and readExternal never
	 * write them, and they play no part in equals, hashCode or toString.
	 */
	private List_Expressions listExpressionIdBean; 
	private Template_Data templateIdVariableNameBean; 
	private Path_Definition pathIdBean; 

	public static String[] getPKColumnDetails()
	{
		 return pkColumns;
	}
	/**
	 * Returns true when each given name is a key column; it does not check that the names cover
	 * the whole key. ("LIST_EXPRESSION_ID") gives true. ("LIST_EXPRESSION_ID", "OPERATOR") stops
	 * at OPERATOR and gives false. A call with no names gives true, because the loop never runs.
	 */
	public static boolean isPrimaryKey(String...keys)
	{
		for (int i=0; i<keys.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * Looks up a column value by its exact upper-case database name, using the same names that
	 * update and evaluate use.
	 */
	public Object get(String columnName)
	{
		if("LIST_EXPRESSION_ID".equals(columnName))
		{
			return getListExpressionId();
		}
		if("OPERATOR".equals(columnName))
		{
			return getOperator();
		}
		if("TEMPLATE_ID".equals(columnName))
		{
			return getTemplateId();
		}
		if("VARIABLE_NAME".equals(columnName))
		{
			return getVariableName();
		}
		if("TABLE_NAME".equals(columnName))
		{
			return getTableName();
		}
		if("COLUMN_NAME".equals(columnName))
		{
			return getColumnName();
		}
		if("PATH_ID".equals(columnName))
		{
			return getPathId();
		}
		// Unknown names and null both land here. A null result therefore cannot tell a missing
		// column from a column whose value is null.
		return null;
	}
	/**
	 * Changing the id after hashCode has run leaves the cached hash as it was, because hashCode
	 * recomputes only while the cache is -1.
	 */
	public void setListExpressionId(Long listExpressionId )
	{
		this.listExpressionId = listExpressionId;
	}

	public Long getListExpressionId()
	{
		return listExpressionId;
	}
	public void setOperator(Integer operator )
	{
		this.operator = operator;
	}

	public Integer getOperator()
	{
		return operator;
	}
	public void setTemplateId(Long templateId )
	{
		this.templateId = templateId;
	}

	public Long getTemplateId()
	{
		return templateId;
	}
	public void setVariableName(String variableName )
	{
		this.variableName = variableName;
	}

	public String getVariableName()
	{
		return variableName;
	}
	public void setTableName(String tableName )
	{
		this.tableName = tableName;
	}

	public String getTableName()
	{
		return tableName;
	}
	public void setColumnName(String columnName )
	{
		this.columnName = columnName;
	}

	public String getColumnName()
	{
		return columnName;
	}
	public void setPathId(Long pathId )
	{
		this.pathId = pathId;
	}

	public Long getPathId()
	{
		return pathId;
	}
	/**
	 * Normally set by updateRelations. Setting it by hand does not touch the data set's relation
	 * index.
	 */
	public void setListExpressionIdBean(List_Expressions listExpressionIdBean )
	{
		this.listExpressionIdBean = listExpressionIdBean;
	}

	public List_Expressions getListExpressionIdBean()
	{
		return listExpressionIdBean;
	}
	public void setTemplateIdVariableNameBean(Template_Data templateIdVariableNameBean )
	{
		this.templateIdVariableNameBean = templateIdVariableNameBean;
	}

	public Template_Data getTemplateIdVariableNameBean()
	{
		return templateIdVariableNameBean;
	}
	public void setPathIdBean(Path_Definition pathIdBean )
	{
		this.pathIdBean = pathIdBean;
	}

	public Path_Definition getPathIdBean()
	{
		return pathIdBean;
	}
	/**
	 * Wraps the single key-equality predicate with allPredicate, so the result holds exactly when
	 * that one predicate does.
	 */
	public static Predicate getPKPredicate(Long listExpressionId)
	{
		 return PredicateUtils.allPredicate(new Predicate[]{listExpressionIdEqual(listExpressionId)});
	}
	/**
	 * Replaces all seven columns from a persistence Row, and columns that are null in the row
	 * become null here. A null row is ignored.
	 */
	@Override
	public void update(Row row)throws DataAccessException,IllegalArgumentException 	{
		if (row == null)	{
			return;		}
		
		// Compares the row's original table name, so a row from any other table is rejected before
		// any field changes.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))		{
			throw new IllegalArgumentException("Tablenames do not match");		}
		// Each cast follows the column's Java type. A row holding another type for a column throws
		// ClassCastException, and the fields set before that column keep their new values.
		setListExpressionId( (Long) row.get("LIST_EXPRESSION_ID") );		setOperator( (Integer) row.get("OPERATOR") );		setTemplateId( (Long) row.get("TEMPLATE_ID") );		setVariableName( (String) row.get("VARIABLE_NAME") );		setTableName( (String) row.get("TABLE_NAME") );		setColumnName( (String) row.get("COLUMN_NAME") );		setPathId( (Long) row.get("PATH_ID") );	}
	
	/**
	 * Fills columns from an EntityRow by position: 0 LIST_EXPRESSION_ID, 1 OPERATOR, 2
	 * TEMPLATE_ID, 3 VARIABLE_NAME, 4 TABLE_NAME, 5 COLUMN_NAME, 6 PATH_ID. The row's column order
	 * must match this mapping. A null row is ignored, and a row for another table is rejected.
	 */
	@Override
	public void update(EntityRow row) throws SQLException {
		if(row == null)		{
			return;		}
		
		if(!row.getTableName().equals(getTableNameInDataBase()))		{
			throw new IllegalArgumentException("Table names do not match");		}
		// When every column is present, all seven fields are overwritten in one pass, including
		// with nulls.
		if(row.allColumnValuesPresent())		{
			setListExpressionId((Long) row.get(0));			setOperator((Integer) row.get(1));			setTemplateId((Long) row.get(2));			setVariableName((String) row.get(3));			setTableName((String) row.get(4));			setColumnName((String) row.get(5));			setPathId((Long) row.get(6));		}
		else		{
			if(row.isColumnValuePresent(0))			{
				setListExpressionId((Long) row.get(0));			}
			if(row.isColumnValuePresent(1))			{
				setOperator((Integer) row.get(1));			}
			if(row.isColumnValuePresent(2))			{
				setTemplateId((Long) row.get(2));			}
			if(row.isColumnValuePresent(3))			{
				setVariableName((String) row.get(3));			}
			if(row.isColumnValuePresent(4))			{
				setTableName((String) row.get(4));			}
			if(row.isColumnValuePresent(5))			{
				setColumnName((String) row.get(5));			}
			if(row.isColumnValuePresent(6))			{
				setPathId((Long) row.get(6));			}
		}
	}
	/**
	 * Resolves each of the three link columns to an entity in parentDataSet and passes the link to
	 * the data set's relation index. If the referenced columns form the target's primary key, the
	 * lookup goes by key; otherwise it uses an equality predicate. A link whose columns are null,
	 * or whose target is not found, leaves its bean field as it was, so an earlier value is not
	 * cleared.
	 */
	@Override
	public void updateRelations() 
	{
		{
			List_Expressions listDataobjVarsFkEntity = null;
			if(listExpressionId!=null)			{			
				// The referenced class's own isPrimaryKey decides which lookup path runs.
				if(List_Expressions.isPrimaryKey("LIST_EXPRESSION_ID"))
				{
					List_Expressions.ListExpressionsEntityKey listDataobjVarsFkEntityKey = new List_Expressions.ListExpressionsEntityKey(listExpressionId); 
					listDataobjVarsFkEntity = (List_Expressions)parentDataSet.getEntity("List_Expressions",listDataobjVarsFkEntityKey);
				}
				else
				{
					BeanPredicate listDataobjVarsFkPredicate=List_Expressions.listExpressionIdEqual(listExpressionId); 
					listDataobjVarsFkEntity = (List_Expressions)parentDataSet.getEntity(listDataobjVarsFkPredicate);
				}
			}			
			if(listDataobjVarsFkEntity != null)			{
				setListExpressionIdBean(listDataobjVarsFkEntity);
				// Called only after the bean is set, with both ends and the link column name.
				parentDataSet.updateRelationIndex(listDataobjVarsFkEntity, this,"LIST_EXPRESSION_ID");
			}		}
		{
			Template_Data listDataobjVarsFk1Entity = null;
			// The composite link to Template_Data is looked up only when both TEMPLATE_ID and
			// VARIABLE_NAME are set; a null in either part skips it.
			if(templateId!=null && variableName!=null)			{			
				if(Template_Data.isPrimaryKey("TEMPLATE_ID","VARIABLE_NAME"))
				{
					Template_Data.TemplateDataEntityKey listDataobjVarsFk1EntityKey = new Template_Data.TemplateDataEntityKey(templateId,variableName); 
					listDataobjVarsFk1Entity = (Template_Data)parentDataSet.getEntity("Template_Data",listDataobjVarsFk1EntityKey);
				}
				else
				{
					// Used when the pair is not Template_Data's key. Both equality predicates must
					// hold, because they are combined with allPredicate.
					BeanPredicate listDataobjVarsFk1Predicate=BeanPredicate.allPredicate(new BeanPredicate[]{Template_Data.templateIdEqual(templateId),Template_Data.variableNameEqual(variableName)}); 
					listDataobjVarsFk1Entity = (Template_Data)parentDataSet.getEntity(listDataobjVarsFk1Predicate);
				}
			}			
			if(listDataobjVarsFk1Entity != null)			{
				setTemplateIdVariableNameBean(listDataobjVarsFk1Entity);
				parentDataSet.updateRelationIndex(listDataobjVarsFk1Entity, this,"TEMPLATE_ID","VARIABLE_NAME");
			}		}
		{
			// Same pattern for the PATH_ID link to Path_Definition.
			Path_Definition listDataobjVarsFk2Entity = null;
			if(pathId!=null)			{			
				if(Path_Definition.isPrimaryKey("PATH_ID"))
				{
					Path_Definition.PathDefinitionEntityKey listDataobjVarsFk2EntityKey = new Path_Definition.PathDefinitionEntityKey(pathId); 
					listDataobjVarsFk2Entity = (Path_Definition)parentDataSet.getEntity("Path_Definition",listDataobjVarsFk2EntityKey);
				}
				else
				{
					BeanPredicate listDataobjVarsFk2Predicate=Path_Definition.pathIdEqual(pathId); 
					listDataobjVarsFk2Entity = (Path_Definition)parentDataSet.getEntity(listDataobjVarsFk2Predicate);
				}
			}			
			if(listDataobjVarsFk2Entity != null)			{
				setPathIdBean(listDataobjVarsFk2Entity);
				parentDataSet.updateRelationIndex(listDataobjVarsFk2Entity, this,"PATH_ID");
			}		}
	}
	/**
	 * Tests one column against value using an integer code. The codes are 0 equal, 1 notEqual, 4
	 * greaterThanOrEqual, 5 greaterThan, 6 lessThanOrEqual, 7 lessThan, 8 in and 9 notIn. The
	 * three String columns also take 10 startsWith, 11 endsWith, 12 contains and 13 notContains.
	 * The static factories below build predicates with these same codes.
	 */
	@Override
	public boolean evaluate(String columnName,Object value,int operator)
	{
		if("LIST_EXPRESSION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getListExpressionId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getListExpressionId(), value);
				}
				// The ordering codes cast value to the column's type, so a value of another type
				// throws ClassCastException. Codes 0 and 1 pass value uncast.
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getListExpressionId(), (Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getListExpressionId(), (Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getListExpressionId(), (Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getListExpressionId(), (Long)value);
				}
				// Codes 8 and 9 expect a Collection of candidate values.
				case 8:
				{
					return BeanPredicateUtil.in(getListExpressionId(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getListExpressionId(), (Collection)value);
				}
			}
		}
		// For example, evaluate("OPERATOR", 3, 5) calls greaterThan(getOperator(), 3).
		if("OPERATOR".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getOperator(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getOperator(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getOperator(), (Integer)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getOperator(), (Integer)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getOperator(), (Integer)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getOperator(), (Integer)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getOperator(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getOperator(), (Collection)value);
				}
			}
		}
		if("TEMPLATE_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getTemplateId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getTemplateId(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getTemplateId(), (Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getTemplateId(), (Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getTemplateId(), (Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getTemplateId(), (Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getTemplateId(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getTemplateId(), (Collection)value);
				}
			}
		}
		if("VARIABLE_NAME".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getVariableName(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getVariableName(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getVariableName(), (String)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getVariableName(), (String)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getVariableName(), (String)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getVariableName(), (String)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getVariableName(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getVariableName(), (Collection)value);
				}
				// These codes exist only for text columns; the numeric columns have no case for 10
				// to 13 and end at false.
				case 10:
				{
					return BeanPredicateUtil.startsWith(getVariableName(), (String)value);
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith(getVariableName(), (String)value);
				}
				case 12:
				{
					return BeanPredicateUtil.contains(getVariableName(), (String)value);
				}
				case 13:
				{
					return BeanPredicateUtil.notContains(getVariableName(), (String)value);
				}
			}
		}
		if("TABLE_NAME".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getTableName(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getTableName(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getTableName(), (String)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getTableName(), (String)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getTableName(), (String)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getTableName(), (String)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getTableName(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getTableName(), (Collection)value);
				}
				case 10:
				{
					return BeanPredicateUtil.startsWith(getTableName(), (String)value);
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith(getTableName(), (String)value);
				}
				case 12:
				{
					return BeanPredicateUtil.contains(getTableName(), (String)value);
				}
				case 13:
				{
					return BeanPredicateUtil.notContains(getTableName(), (String)value);
				}
			}
		}
		if("COLUMN_NAME".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getColumnName(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getColumnName(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getColumnName(), (String)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getColumnName(), (String)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getColumnName(), (String)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getColumnName(), (String)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getColumnName(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getColumnName(), (Collection)value);
				}
				case 10:
				{
					return BeanPredicateUtil.startsWith(getColumnName(), (String)value);
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith(getColumnName(), (String)value);
				}
				case 12:
				{
					return BeanPredicateUtil.contains(getColumnName(), (String)value);
				}
				case 13:
				{
					return BeanPredicateUtil.notContains(getColumnName(), (String)value);
				}
			}
		}
		if("PATH_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getPathId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getPathId(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getPathId(), (Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getPathId(), (Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getPathId(), (Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getPathId(), (Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getPathId(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getPathId(), (Collection)value);
				}
			}
		}
		// Reached for an unknown column name, or for a code with no case, such as 2, or 10 on a
		// numeric column.
		return false;
	}
	/**
	 * Equality rests on listExpressionId alone; the other columns and the links are ignored. Two
	 * rows whose ids are both null count as equal. A subclass instance can also equal this one,
	 * because instanceof is used.
	 */
	@Override
	public boolean equals(Object object)
	{
		if(object == null)			
		{
			return false;	
		}
		if (this == object)			
		{
			return true;	
		}
		if (!(object instanceof List_DataObj_Vars))	
		{
			return false;	
		}
		List_DataObj_Vars passedList_DataObj_Vars = (List_DataObj_Vars)object;

		// There are three cases: both ids set are compared with Long.equals, exactly one null
		// makes the rows unequal, and both null fall through to true.
		boolean isPassedListExpressionIdNull=passedList_DataObj_Vars.getListExpressionId() == null;
		boolean isThisListExpressionIdNull=(this.listExpressionId == null);
		if(!isPassedListExpressionIdNull && !isThisListExpressionIdNull)
		{
			if(!(passedList_DataObj_Vars.getListExpressionId().equals(this.listExpressionId)))
			{
				return false;	
			}
		}
		else if(isPassedListExpressionIdNull != isThisListExpressionIdNull)	
		{
			return false;	
		}
		return true;	
	}
	
	/**
	 * The hash is listExpressionId.hashCode() minus one, cached after the first call; id 10 gives
	 * -1 + 10 = 9. With a null id it returns -1 and caches nothing, so rows that are equal by
	 * both-null ids share that hash. Id 0 also yields -1 and simply recomputes to the same value
	 * each time.
	 */
	@Override
	public int hashCode()
	{
		if((hashCode == -1) && (listExpressionId != null))
		{
			hashCode+=listExpressionId.hashCode();
		}
		return hashCode;
	}

	/**
	 * Lists every column as NAME=value in a fixed order, for example
	 * List_DataObj_Vars={LIST_EXPRESSION_ID=7,OPERATOR=null,...,PATH_ID=3}. Null columns print as
	 * null, and the link beans are left out.
	 */
	@Override
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder(); 	
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		
		sb.append("LIST_EXPRESSION_ID"); 
		sb.append(equal);
		sb.append( getListExpressionId());
		sb.append(comma);
		sb.append("OPERATOR"); 
		sb.append(equal);
		sb.append( getOperator());
		sb.append(comma);
		sb.append("TEMPLATE_ID"); 
		sb.append(equal);
		sb.append( getTemplateId());
		sb.append(comma);
		sb.append("VARIABLE_NAME"); 
		sb.append(equal);
		sb.append( getVariableName());
		sb.append(comma);
		sb.append("TABLE_NAME"); 
		sb.append(equal);
		sb.append( getTableName());
		sb.append(comma);
		sb.append("COLUMN_NAME"); 
		sb.append(equal);
		sb.append( getColumnName());
		sb.append(comma);
		sb.append("PATH_ID"); 
		sb.append(equal);
		sb.append( getPathId());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes the seven columns in a fixed order, each as a marker byte followed by the value only
	 * when it is non-null; 'p' marks null and 's' marks a value. Strings go through writeUTF,
	 * which throws UTFDataFormatException when the encoded text exceeds 65535 bytes.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(listExpressionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(listExpressionId);		}
		if(operator == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(operator);		}
		if(templateId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(templateId);		}
		if(variableName == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(variableName);		}
		if(tableName == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(tableName);		}
		if(columnName == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(columnName);		}
		if(pathId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(pathId);		}
	}

	/**
	 * Reads in the same order that writeExternal writes. Any marker other than 'p' is taken as a
	 * present value. A 'p' leaves the field untouched, which on a row built by the no-arg
	 * constructor means null. parentDataSet and the links are not restored, so setParentDataSet
	 * and updateRelations are needed before the links are used.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if(in.readByte()!='p')
		{
			this.listExpressionId=in.readLong();
		}		if(in.readByte()!='p')
		{
			this.operator=in.readInt();
		}		if(in.readByte()!='p')
		{
			this.templateId=in.readLong();
		}		if(in.readByte()!='p')
		{
			this.variableName=in.readUTF();
		}		if(in.readByte()!='p')
		{
			this.tableName=in.readUTF();
		}		if(in.readByte()!='p')
		{
			this.columnName=in.readUTF();
		}		if(in.readByte()!='p')
		{
			this.pathId=in.readLong();
		}	}
	/**
	 * Each predicate factory returns a BeanPredicate naming this table, one column, the value and
	 * the comparison code that evaluate uses for that test.
	 */
	public static BeanPredicate listExpressionIdEqual(Long listExpressionId)
	{
		return new BeanPredicate("List_DataObj_Vars","LIST_EXPRESSION_ID",listExpressionId,0);	
	}
	public static BeanPredicate listExpressionIdGreaterThanOrEqual(Long listExpressionId)
	{
		return new BeanPredicate("List_DataObj_Vars","LIST_EXPRESSION_ID",listExpressionId,4);	
		
	}
	public static BeanPredicate listExpressionIdGreaterThan(Long listExpressionId)
	{
		return new BeanPredicate("List_DataObj_Vars","LIST_EXPRESSION_ID",listExpressionId,5);	
		
	}
	/**
	 * The In and NotIn forms take a list of candidate values, to match the Collection cast in
	 * evaluate's codes 8 and 9.
	 */
	public static BeanPredicate listExpressionIdIn(List<Long> listExpressionId)
	{
		return new BeanPredicate("List_DataObj_Vars","LIST_EXPRESSION_ID",listExpressionId,8);	
		
	}
	public static BeanPredicate listExpressionIdLessThanOrEqual(Long listExpressionId)
	{
		return new BeanPredicate("List_DataObj_Vars","LIST_EXPRESSION_ID",listExpressionId,6);	
		
	}
	public static BeanPredicate listExpressionIdLessThan(Long listExpressionId)
	{
		return new BeanPredicate("List_DataObj_Vars","LIST_EXPRESSION_ID",listExpressionId,7);	
		
	}
	public static BeanPredicate listExpressionIdNotEqual(Long listExpressionId)
	{
		return new BeanPredicate("List_DataObj_Vars","LIST_EXPRESSION_ID",listExpressionId,1);	
		
	}
	public static BeanPredicate listExpressionIdNotIn(List<Long> listExpressionId)
	{
		return new BeanPredicate("List_DataObj_Vars","LIST_EXPRESSION_ID",listExpressionId,9);	
		
	}
	/**
	 * The same codes apply to OPERATOR, built on Integer values.
	 */
	public static BeanPredicate operatorEqual(Integer operator)
	{
		return new BeanPredicate("List_DataObj_Vars","OPERATOR",operator,0);	
	}
	public static BeanPredicate operatorGreaterThanOrEqual(Integer operator)
	{
		return new BeanPredicate("List_DataObj_Vars","OPERATOR",operator,4);	
		
	}
	public static BeanPredicate operatorGreaterThan(Integer operator)
	{
		return new BeanPredicate("List_DataObj_Vars","OPERATOR",operator,5);	
		
	}
	public static BeanPredicate operatorIn(List<Integer> operator)
	{
		return new BeanPredicate("List_DataObj_Vars","OPERATOR",operator,8);	
		
	}
	public static BeanPredicate operatorLessThanOrEqual(Integer operator)
	{
		return new BeanPredicate("List_DataObj_Vars","OPERATOR",operator,6);	
		
	}
	public static BeanPredicate operatorLessThan(Integer operator)
	{
		return new BeanPredicate("List_DataObj_Vars","OPERATOR",operator,7);	
		
	}
	public static BeanPredicate operatorNotEqual(Integer operator)
	{
		return new BeanPredicate("List_DataObj_Vars","OPERATOR",operator,1);	
		
	}
	public static BeanPredicate operatorNotIn(List<Integer> operator)
	{
		return new BeanPredicate("List_DataObj_Vars","OPERATOR",operator,9);	
		
	}
	public static BeanPredicate templateIdEqual(Long templateId)
	{
		return new BeanPredicate("List_DataObj_Vars","TEMPLATE_ID",templateId,0);	
	}
	public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId)
	{
		return new BeanPredicate("List_DataObj_Vars","TEMPLATE_ID",templateId,4);	
		
	}
	public static BeanPredicate templateIdGreaterThan(Long templateId)
	{
		return new BeanPredicate("List_DataObj_Vars","TEMPLATE_ID",templateId,5);	
		
	}
	public static BeanPredicate templateIdIn(List<Long> templateId)
	{
		return new BeanPredicate("List_DataObj_Vars","TEMPLATE_ID",templateId,8);	
		
	}
	public static BeanPredicate templateIdLessThanOrEqual(Long templateId)
	{
		return new BeanPredicate("List_DataObj_Vars","TEMPLATE_ID",templateId,6);	
		
	}
	public static BeanPredicate templateIdLessThan(Long templateId)
	{
		return new BeanPredicate("List_DataObj_Vars","TEMPLATE_ID",templateId,7);	
		
	}
	public static BeanPredicate templateIdNotEqual(Long templateId)
	{
		return new BeanPredicate("List_DataObj_Vars","TEMPLATE_ID",templateId,1);	
		
	}
	public static BeanPredicate templateIdNotIn(List<Long> templateId)
	{
		return new BeanPredicate("List_DataObj_Vars","TEMPLATE_ID",templateId,9);	
		
	}
	/**
	 * The text columns add codes 10 to 13 for prefix, suffix and substring tests, which evaluate
	 * supports only for the String columns.
	 */
	public static BeanPredicate variableNameContains(String variableName)
	{
		return new BeanPredicate("List_DataObj_Vars","VARIABLE_NAME",variableName,12);	
		
	}
	public static BeanPredicate variableNameEndsWith(String variableName)
	{
		return new BeanPredicate("List_DataObj_Vars","VARIABLE_NAME",variableName,11);	
		
	}
	public static BeanPredicate variableNameNotContains(String variableName)
	{
		return new BeanPredicate("List_DataObj_Vars","VARIABLE_NAME",variableName,13);	
		
	}
	public static BeanPredicate variableNameStartsWith(String variableName)
	{
		return new BeanPredicate("List_DataObj_Vars","VARIABLE_NAME",variableName,10);	
		
	}
	public static BeanPredicate variableNameEqual(String variableName)
	{
		return new BeanPredicate("List_DataObj_Vars","VARIABLE_NAME",variableName,0);	
	}
	public static BeanPredicate variableNameIn(List<String> variableName)
	{
		return new BeanPredicate("List_DataObj_Vars","VARIABLE_NAME",variableName,8);	
		
	}
	public static BeanPredicate variableNameNotEqual(String variableName)
	{
		return new BeanPredicate("List_DataObj_Vars","VARIABLE_NAME",variableName,1);	
		
	}
	public static BeanPredicate variableNameNotIn(List<String> variableName)
	{
		return new BeanPredicate("List_DataObj_Vars","VARIABLE_NAME",variableName,9);	
		
	}
	public static BeanPredicate tableNameContains(String tableName)
	{
		return new BeanPredicate("List_DataObj_Vars","TABLE_NAME",tableName,12);	
		
	}
	public static BeanPredicate tableNameEndsWith(String tableName)
	{
		return new BeanPredicate("List_DataObj_Vars","TABLE_NAME",tableName,11);	
		
	}
	public static BeanPredicate tableNameNotContains(String tableName)
	{
		return new BeanPredicate("List_DataObj_Vars","TABLE_NAME",tableName,13);	
		
	}
	public static BeanPredicate tableNameStartsWith(String tableName)
	{
		return new BeanPredicate("List_DataObj_Vars","TABLE_NAME",tableName,10);	
		
	}
	public static BeanPredicate tableNameEqual(String tableName)
	{
		return new BeanPredicate("List_DataObj_Vars","TABLE_NAME",tableName,0);	
	}
	public static BeanPredicate tableNameIn(List<String> tableName)
	{
		return new BeanPredicate("List_DataObj_Vars","TABLE_NAME",tableName,8);	
		
	}
	public static BeanPredicate tableNameNotEqual(String tableName)
	{
		return new BeanPredicate("List_DataObj_Vars","TABLE_NAME",tableName,1);	
		
	}
	public static BeanPredicate tableNameNotIn(List<String> tableName)
	{
		return new BeanPredicate("List_DataObj_Vars","TABLE_NAME",tableName,9);	
		
	}
	public static BeanPredicate columnNameContains(String columnName)
	{
		return new BeanPredicate("List_DataObj_Vars","COLUMN_NAME",columnName,12);	
		
	}
	public static BeanPredicate columnNameEndsWith(String columnName)
	{
		return new BeanPredicate("List_DataObj_Vars","COLUMN_NAME",columnName,11);	
		
	}
	public static BeanPredicate columnNameNotContains(String columnName)
	{
		return new BeanPredicate("List_DataObj_Vars","COLUMN_NAME",columnName,13);	
		
	}
	public static BeanPredicate columnNameStartsWith(String columnName)
	{
		return new BeanPredicate("List_DataObj_Vars","COLUMN_NAME",columnName,10);	
		
	}
	public static BeanPredicate columnNameEqual(String columnName)
	{
		return new BeanPredicate("List_DataObj_Vars","COLUMN_NAME",columnName,0);	
	}
	public static BeanPredicate columnNameIn(List<String> columnName)
	{
		return new BeanPredicate("List_DataObj_Vars","COLUMN_NAME",columnName,8);	
		
	}
	public static BeanPredicate columnNameNotEqual(String columnName)
	{
		return new BeanPredicate("List_DataObj_Vars","COLUMN_NAME",columnName,1);	
		
	}
	public static BeanPredicate columnNameNotIn(List<String> columnName)
	{
		return new BeanPredicate("List_DataObj_Vars","COLUMN_NAME",columnName,9);	
		
	}
	/**
	 * Factories for the PATH_ID link column, which uses the same numeric codes as the other Long
	 * columns.
	 */
	public static BeanPredicate pathIdEqual(Long pathId)
	{
		return new BeanPredicate("List_DataObj_Vars","PATH_ID",pathId,0);	
	}
	public static BeanPredicate pathIdGreaterThanOrEqual(Long pathId)
	{
		return new BeanPredicate("List_DataObj_Vars","PATH_ID",pathId,4);	
		
	}
	public static BeanPredicate pathIdGreaterThan(Long pathId)
	{
		return new BeanPredicate("List_DataObj_Vars","PATH_ID",pathId,5);	
		
	}
	public static BeanPredicate pathIdIn(List<Long> pathId)
	{
		return new BeanPredicate("List_DataObj_Vars","PATH_ID",pathId,8);	
		
	}
	public static BeanPredicate pathIdLessThanOrEqual(Long pathId)
	{
		return new BeanPredicate("List_DataObj_Vars","PATH_ID",pathId,6);	
		
	}
	public static BeanPredicate pathIdLessThan(Long pathId)
	{
		return new BeanPredicate("List_DataObj_Vars","PATH_ID",pathId,7);	
		
	}
	public static BeanPredicate pathIdNotEqual(Long pathId)
	{
		return new BeanPredicate("List_DataObj_Vars","PATH_ID",pathId,1);	
		
	}
	public static BeanPredicate pathIdNotIn(List<Long> pathId)
	{
		return new BeanPredicate("List_DataObj_Vars","PATH_ID",pathId,9);	
		
	}
	/**
	 * In the plain join, List_Expressions is the base table and this table the referenced one,
	 * pairing LIST_EXPRESSION_ID on both sides. joinType is passed through unchanged.
	 */
	public static Join getListExpressionIdJoin(int joinType)	{
		String[] baseColumns = {"LIST_EXPRESSION_ID"};		String[] refColumns = {"LIST_EXPRESSION_ID"};		return new Join("List_Expressions", "List_DataObj_Vars",baseColumns, refColumns, joinType);	}
	/**
	 * The reversed form swaps the roles, making this table the base.
	 */
	public static Join getReversedListExpressionIdJoin(int joinType)	{
		String[] refColumns = {"LIST_EXPRESSION_ID"};		String[] baseColumns = {"LIST_EXPRESSION_ID"};		return new Join("List_DataObj_Vars", "List_Expressions",baseColumns, refColumns, joinType);	}
	/**
	 * The alias variants fall back to the bare table name when an alias is null or empty, so
	 * either side can be aliased on its own.
	 */
	public static Join getListExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)	{
		String[] baseColumns = {"LIST_EXPRESSION_ID"};		String[] refColumns = {"LIST_EXPRESSION_ID"};		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("List_Expressions"):new Table("List_Expressions", baseTableAlias);		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table("List_DataObj_Vars"):new Table("List_DataObj_Vars", refTableAlias);		return new Join(baseTable, refTable,baseColumns, refColumns, joinType);	}
	/**
	 * In the reversed alias form, baseTableAlias names this table and refTableAlias names
	 * List_Expressions.
	 */
	public static Join getReversedListExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)	{
		String[] refColumns = {"LIST_EXPRESSION_ID"};		String[] baseColumns = {"LIST_EXPRESSION_ID"};		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table("List_Expressions"):new Table("List_Expressions", refTableAlias);		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("List_DataObj_Vars"):new Table("List_DataObj_Vars", baseTableAlias);		return new Join(baseTable, refTable,baseColumns, refColumns, joinType);	}
	/**
	 * Composite link: the column arrays pair by position, TEMPLATE_ID with TEMPLATE_ID and
	 * VARIABLE_NAME with VARIABLE_NAME, so both arrays must keep the same order.
	 */
	public static Join getTemplateIdVariableNameJoin(int joinType)	{
		String[] baseColumns = {"TEMPLATE_ID","VARIABLE_NAME"};		String[] refColumns = {"TEMPLATE_ID","VARIABLE_NAME"};		return new Join("Template_Data", "List_DataObj_Vars",baseColumns, refColumns, joinType);	}
	public static Join getReversedTemplateIdVariableNameJoin(int joinType)	{
		String[] refColumns = {"TEMPLATE_ID","VARIABLE_NAME"};		String[] baseColumns = {"TEMPLATE_ID","VARIABLE_NAME"};		return new Join("List_DataObj_Vars", "Template_Data",baseColumns, refColumns, joinType);	}
	public static Join getTemplateIdVariableNameJoin(int joinType,String baseTableAlias,String refTableAlias)	{
		String[] baseColumns = {"TEMPLATE_ID","VARIABLE_NAME"};		String[] refColumns = {"TEMPLATE_ID","VARIABLE_NAME"};		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("Template_Data"):new Table("Template_Data", baseTableAlias);		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table("List_DataObj_Vars"):new Table("List_DataObj_Vars", refTableAlias);		return new Join(baseTable, refTable,baseColumns, refColumns, joinType);	}
	public static Join getReversedTemplateIdVariableNameJoin(int joinType,String baseTableAlias,String refTableAlias)	{
		String[] refColumns = {"TEMPLATE_ID","VARIABLE_NAME"};		String[] baseColumns = {"TEMPLATE_ID","VARIABLE_NAME"};		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table("Template_Data"):new Table("Template_Data", refTableAlias);		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("List_DataObj_Vars"):new Table("List_DataObj_Vars", baseTableAlias);		return new Join(baseTable, refTable,baseColumns, refColumns, joinType);	}
	/**
	 * Same shape for the PATH_ID link to Path_Definition.
	 */
	public static Join getPathIdJoin(int joinType)	{
		String[] baseColumns = {"PATH_ID"};		String[] refColumns = {"PATH_ID"};		return new Join("Path_Definition", "List_DataObj_Vars",baseColumns, refColumns, joinType);	}
	public static Join getReversedPathIdJoin(int joinType)	{
		String[] refColumns = {"PATH_ID"};		String[] baseColumns = {"PATH_ID"};		return new Join("List_DataObj_Vars", "Path_Definition",baseColumns, refColumns, joinType);	}
	public static Join getPathIdJoin(int joinType,String baseTableAlias,String refTableAlias)	{
		String[] baseColumns = {"PATH_ID"};		String[] refColumns = {"PATH_ID"};		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("Path_Definition"):new Table("Path_Definition", baseTableAlias);		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table("List_DataObj_Vars"):new Table("List_DataObj_Vars", refTableAlias);		return new Join(baseTable, refTable,baseColumns, refColumns, joinType);	}
	/**
	 * As in the other reversed forms, baseTableAlias applies to this table and refTableAlias to
	 * Path_Definition.
	 */
	public static Join getReversedPathIdJoin(int joinType,String baseTableAlias,String refTableAlias)	{
		String[] refColumns = {"PATH_ID"};		String[] baseColumns = {"PATH_ID"};		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table("Path_Definition"):new Table("Path_Definition", refTableAlias);		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("List_DataObj_Vars"):new Table("List_DataObj_Vars", baseTableAlias);		return new Join(baseTable, refTable,baseColumns, refColumns, joinType);	}
}
