/*
 * Holds one row of the Bool_DO_Vars table as an in-memory entity with five columns: the primary
 * key BOOLEAN_EXPRESSION_ID, foreign keys to Boolean_Expressions, DataObj_Expressions and
 * Path_Definition, and two string columns. Values come in from a persistence Row or an EntityRow
 * through update. After that, updateRelations resolves each foreign key against the parent
 * EntityDataSet and records the link there. The same integer operator codes drive the in-memory
 * evaluate method and the static BeanPredicate factories, so a predicate built here can be tested
 * against an instance. Equality, hashing and the entity key rest on BOOLEAN_EXPRESSION_ID alone,
 * and static Join builders link the table to the three tables it references.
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
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Bool_DO_Vars implements Entity, Externalizable
{
	/**
	 * Externalizable still checks this UID when a stream is read, so it must stay the same while
	 * serialized instances are in use.
	 */
	static final long serialVersionUID = 1441053207L;
	/**
	 * Cached result of hashCode(); -1 means not yet computed. Every constructor resets it to -1.
	 */
	private int hashCode = -1; 
	/**
	 * Data set that updateRelations searches for referenced entities and updates its relation
	 * index in. It is not written by writeExternal, so a deserialized instance has none until
	 * setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	public Bool_DO_Vars()
	{
		hashCode = -1;
	}
	public Bool_DO_Vars(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	/**
	 * Copies only the five column values from source into a new entity owned by parentDataSet. The
	 * three relation beans are not copied, so call updateRelations on the copy if they are needed.
	 * A null source throws NullPointerException.
	 */
	public Bool_DO_Vars(EntityDataSet parentDataSet, Bool_DO_Vars source)
	{
		Bool_DO_Vars bool_DO_Vars = source;
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.booleanExpressionId = bool_DO_Vars.getBooleanExpressionId();
		this.dataobjExpressionId = bool_DO_Vars.getDataobjExpressionId();
		this.tableName = bool_DO_Vars.getTableName();
		this.columnName = bool_DO_Vars.getColumnName();
		this.pathId = bool_DO_Vars.getPathId();
	}
	/**
	 * Map key for locating an entity by primary key inside an EntityDataSet. It is immutable, and
	 * its hash is computed once in the constructor. Two keys are equal only when their ids match
	 * and both are exactly this class.
	 */
	public static class BoolDOVarsEntityKey implements EntityKey
	{
		private final int hashCode;
		private final long booleanExpressionId;
		/**
		 * Takes a primitive long, so a caller passing a null Long fails with NullPointerException
		 * during unboxing, before this body runs.
		 */
		public BoolDOVarsEntityKey(long booleanExpressionId)
		{
			this.booleanExpressionId = booleanExpressionId;
			this.hashCode = Long.hashCode(booleanExpressionId);
		}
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
			BoolDOVarsEntityKey passedEntityKey = (BoolDOVarsEntityKey)object;
			if (this.booleanExpressionId != passedEntityKey.booleanExpressionId)
			{
				return false; 
			}
			return true; 
		}
		public int hashCode()
		{
			return this.hashCode;
		}
		public String toString()
		{
			// An id of 42 prints as "[42]".
			return "["+this.booleanExpressionId+"]"; 
		}
	}
	/**
	 * Used to copy an entity into another data set. The copy carries column values only, as the
	 * copy constructor shows.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Bool_DO_Vars(parentDataSet, this);
	}
	public String getTableNameInDataBase()
	{
		return "Bool_DO_Vars";
	}
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	public Entity.EntityKey getPrimaryKey()
	{
		// The key wraps the id as a primitive long, so calling this while booleanExpressionId is
		// null throws NullPointerException.
		Entity.EntityKey entityKey = new BoolDOVarsEntityKey(this.booleanExpressionId);
		return entityKey;
	}
	/**
	 * Returns a Row that holds only the primary-key column, enough to identify the record in the
	 * Bool_DO_Vars table.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("Bool_DO_Vars");
		row.set("BOOLEAN_EXPRESSION_ID", this.booleanExpressionId);
		return row;
	}
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column BOOLEAN_EXPRESSION_IDColumn = new Column("Bool_DO_Vars","BOOLEAN_EXPRESSION_ID");
		// Operator code 0 is the same code the Equal predicate factories below use, so this
		// criteria matches the row whose BOOLEAN_EXPRESSION_ID equals this entity's id.
		pkCriteria = new Criteria(BOOLEAN_EXPRESSION_IDColumn,this.booleanExpressionId,0);
		return pkCriteria;
	}
	/**
	 * The single primary-key column. getPKColumnDetails returns this array itself, so a caller
	 * that writes into it changes what isPrimaryKey accepts.
	 */
	private static String []pkColumns = {
		"BOOLEAN_EXPRESSION_ID",
	};
	private Long booleanExpressionId;
	private Long dataobjExpressionId;
	private String tableName;
	private String columnName; 
	private Long pathId;  
	private Boolean_Expressions booleanExpressionIdBean;
	private DataObj_Expressions dataobjExpressionIdBean;
	private Path_Definition pathIdBean;
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * Returns true only if every given name is a primary-key column. For example,
	 * ("BOOLEAN_EXPRESSION_ID") gives true and ("BOOLEAN_EXPRESSION_ID","PATH_ID") gives false.
	 * With no arguments the loop never runs, so the result is true.
	 */
	public static boolean isPrimaryKey(String...keys)
	{
		for(int i=0;i<keys.length;i++)
		{
			if(!(ArrayUtils.contains(pkColumns,keys[i])))
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * Reads a column by its table column name. An unknown name returns null, which cannot be told
	 * apart from a column whose value is null.
	 */
	public Object get(String columnName)
	{
		if("BOOLEAN_EXPRESSION_ID".equals(columnName))
		{
			return this.getBooleanExpressionId();
		}
		else if("DATAOBJ_EXPRESSION_ID".equals(columnName))
		{
			return this.getDataobjExpressionId();
		}
		else if("TABLE_NAME".equals(columnName))
		{
			return this.getTableName();
		}
		else if("COLUMN_NAME".equals(columnName))
		{
			return this.getColumnName();
		}
		else if("PATH_ID".equals(columnName))
		{
			return this.getPathId();
		}
		return null;
	}
	/**
	 * The key setter does not reset the cached hashCode field, so a hash taken before the id
	 * changes keeps its old value.
	 */
	public void setBooleanExpressionId(Long booleanExpressionId)
	{
		this.booleanExpressionId = booleanExpressionId;
	}
	public Long getBooleanExpressionId()
	{
		return this.booleanExpressionId;
	}
	public void setDataobjExpressionId(Long dataobjExpressionId)
	{
		this.dataobjExpressionId = dataobjExpressionId;
	}
	public Long getDataobjExpressionId()
	{
		return this.dataobjExpressionId;
	}
	public void setTableName(String tableName)
	{
		this.tableName = tableName;
	}
	public String getTableName()
	{
		return this.tableName;
	}
	public void setColumnName(String columnName)
	{
		this.columnName = columnName;
	}
	public String getColumnName()
	{
		return this.columnName;
	}
	public void setPathId(Long pathId) 
	{
		this.pathId = pathId;
	}
	public Long getPathId()
	{
		return this.pathId;
	}
	/**
	 * The three bean fields hold the referenced entities. updateRelations fills them from the
	 * parent data set, and nothing in this class clears them.
	 */
	public void setBooleanExpressionIdBean(Boolean_Expressions booleanExpressionIdBean)
	{
		this.booleanExpressionIdBean = booleanExpressionIdBean;
	}
	public Boolean_Expressions getBooleanExpressionIdBean()
	{
		return this.booleanExpressionIdBean;
	}
	public void setDataobjExpressionIdBean(DataObj_Expressions dataobjExpressionIdBean)
	{
		this.dataobjExpressionIdBean = dataobjExpressionIdBean;
	}
	public DataObj_Expressions getDataobjExpressionIdBean()
	{
		return this.dataobjExpressionIdBean;
	}
	public void setPathIdBean(Path_Definition pathIdBean)
	{
		this.pathIdBean = pathIdBean;
	}
	public Path_Definition getPathIdBean()
	{
		return this.pathIdBean;
	}
	public static Predicate getPKPredicate(Long booleanExpressionId)
	{
		// allPredicate is true only when every predicate in the array holds. Here the array has
		// just the primary-key equality predicate.
		return PredicateUtils.allPredicate(new Predicate[]{booleanExpressionIdEqual(booleanExpressionId)});
	}
	/**
	 * A null row is ignored. A row from another table throws before any field is touched, so the
	 * entity is left unchanged. Every one of the five fields is then overwritten with whatever the
	 * row returns, and a value of the wrong Java type fails with ClassCastException.
	 */
	public void update(Row row)  throws DataAccessException, IllegalArgumentException
	{
		if(row != null)
		{
			if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Tablenames do not match");
			}
			setBooleanExpressionId((Long)row.get("BOOLEAN_EXPRESSION_ID"));
			setDataobjExpressionId((Long)row.get("DATAOBJ_EXPRESSION_ID"));
			setTableName((String)row.get("TABLE_NAME"));
			setColumnName((String)row.get("COLUMN_NAME"));
			setPathId((Long)row.get("PATH_ID"));
		}
	}
	/**
	 * Reads columns by position: 0 BOOLEAN_EXPRESSION_ID, 1 DATAOBJ_EXPRESSION_ID, 2 TABLE_NAME, 3
	 * COLUMN_NAME, 4 PATH_ID. This is the same order get and toString use. A null row is ignored,
	 * and a row from another table throws.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row != null)
		{
			if(!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// When every column is present, all five are copied without checking each one.
			// Otherwise only the columns the row actually carries are set, and the rest keep their
			// current values. For example, a row with only index 4 present changes pathId alone.
			if(row.allColumnValuesPresent())
			{
				setBooleanExpressionId((Long)row.get(0));
				setDataobjExpressionId((Long)row.get(1));
				setTableName((String)row.get(2));
				setColumnName((String)row.get(3));
				setPathId((Long)row.get(4));
			}
			else
			{
				if(row.isColumnValuePresent(0))
				{
					setBooleanExpressionId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					setDataobjExpressionId((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					setTableName((String)row.get(2));
				}
				if(row.isColumnValuePresent(3))
				{
					setColumnName((String)row.get(3));
				}
				if(row.isColumnValuePresent(4))
				{
					setPathId((Long)row.get(4));
				}
			}
		}
	}
	/**
	 * Resolves each non-null foreign key to its entity in parentDataSet, stores it in the matching
	 * bean field and registers the link in the data set's relation index. A key that is null or
	 * matches nothing leaves its bean field as it was. Run this after the column values are set,
	 * and only with parentDataSet set, since a non-null key reaches parentDataSet without a null
	 * check.
	 */
	public void updateRelations()
	{
		Boolean_Expressions boolDoVarsFkEntity = null;
		if(this.booleanExpressionId != null)
		{
			// If the referenced column is that table's whole primary key, the entity is fetched by
			// key. Otherwise the data set is searched with an equality predicate on that column.
			if(Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID"))
			{
				Boolean_Expressions.BooleanExpressionsEntityKey key = new Boolean_Expressions.BooleanExpressionsEntityKey(this.booleanExpressionId);
				boolDoVarsFkEntity = (Boolean_Expressions)parentDataSet.getEntity("Boolean_Expressions",key);
			}
			else
			{
				BeanPredicate boolDoVarsFkPredicate = Boolean_Expressions.booleanExpressionIdEqual(this.booleanExpressionId);
				boolDoVarsFkEntity = (Boolean_Expressions)parentDataSet.getEntity(boolDoVarsFkPredicate);
			}
		}
		// The relation index entry is labelled with the foreign-key column name, so each of the
		// three links is recorded separately.
		if(boolDoVarsFkEntity != null)
		{
			this.setBooleanExpressionIdBean(boolDoVarsFkEntity);
			this.parentDataSet.updateRelationIndex(boolDoVarsFkEntity,this,"BOOLEAN_EXPRESSION_ID");
		}
		DataObj_Expressions boolDoVarsFk1Entity = null;
		if(this.dataobjExpressionId != null)
		{
			if(DataObj_Expressions.isPrimaryKey("DATAOBJ_EXPRESSION_ID"))
			{
				DataObj_Expressions.DataObjExpressionsEntityKey key = new DataObj_Expressions.DataObjExpressionsEntityKey(this.dataobjExpressionId);
				boolDoVarsFk1Entity = (DataObj_Expressions)parentDataSet.getEntity("DataObj_Expressions",key);
			}
			else
			{
				BeanPredicate boolDoVarsFk1Predicate = DataObj_Expressions.dataobjExpressionIdEqual(this.dataobjExpressionId);
				boolDoVarsFk1Entity = (DataObj_Expressions)parentDataSet.getEntity(boolDoVarsFk1Predicate);
			}
		}
		if(boolDoVarsFk1Entity != null)
		{
			this.setDataobjExpressionIdBean(boolDoVarsFk1Entity);
			this.parentDataSet.updateRelationIndex(boolDoVarsFk1Entity,this,"DATAOBJ_EXPRESSION_ID");
		}
		Path_Definition boolDoVarsFk2Entity = null;
		if(this.pathId != null)
		{
			if(Path_Definition.isPrimaryKey("PATH_ID"))
			{
				Path_Definition.PathDefinitionEntityKey key = new Path_Definition.PathDefinitionEntityKey(this.pathId);
				boolDoVarsFk2Entity = (Path_Definition)parentDataSet.getEntity("Path_Definition",key);
			}
			else
			{
				BeanPredicate boolDoVarsFk2Predicate = Path_Definition.pathIdEqual(this.pathId);
				boolDoVarsFk2Entity = (Path_Definition)parentDataSet.getEntity(boolDoVarsFk2Predicate);
			}
		}
		if(boolDoVarsFk2Entity != null)
		{
			this.setPathIdBean(boolDoVarsFk2Entity);
			this.parentDataSet.updateRelationIndex(boolDoVarsFk2Entity,this,"PATH_ID");
		}
	}
	/**
	 * Tests one column against value using the operator codes of the predicate factories: 0 equal,
	 * 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in, and for
	 * the two string columns also 10 starts with, 11 ends with, 12 contains, 13 not contains. An
	 * unknown column or an unlisted code falls through to false.
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if("BOOLEAN_EXPRESSION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					// Equality passes value without a cast. The ordering operators cast it to
					// Long, and 8 and 9 cast it to Collection, so a value of the wrong type throws
					// ClassCastException instead of returning false.
					return BeanPredicateUtil.equal(this.getBooleanExpressionId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getBooleanExpressionId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getBooleanExpressionId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getBooleanExpressionId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getBooleanExpressionId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getBooleanExpressionId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getBooleanExpressionId(),(java.util.Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getBooleanExpressionId(),(java.util.Collection)value);
			}
		}
		else if("DATAOBJ_EXPRESSION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getDataobjExpressionId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getDataobjExpressionId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getDataobjExpressionId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getDataobjExpressionId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getDataobjExpressionId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getDataobjExpressionId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getDataobjExpressionId(),(java.util.Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getDataobjExpressionId(),(java.util.Collection)value);
			}
		}
		else if("TABLE_NAME".equals(columnName))
		{
			// String columns use the (String) cast for the ordering and text-matching operators,
			// so value must be a String for codes 4 to 7 and 10 to 13.
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getTableName(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getTableName(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getTableName(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getTableName(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getTableName(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getTableName(),(String)value);
				case 8:
					return BeanPredicateUtil.in(this.getTableName(),(java.util.Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getTableName(),(java.util.Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getTableName(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getTableName(),(String)value);
				case 12:
					return BeanPredicateUtil.contains(this.getTableName(),(String)value);
				case 13:
					return BeanPredicateUtil.notContains(this.getTableName(),(String)value);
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
					return BeanPredicateUtil.greaterThanOrEqual(this.getColumnName(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getColumnName(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getColumnName(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getColumnName(),(String)value);
				case 8:
					return BeanPredicateUtil.in(this.getColumnName(),(java.util.Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getColumnName(),(java.util.Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getColumnName(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getColumnName(),(String)value);
				case 12:
					return BeanPredicateUtil.contains(this.getColumnName(),(String)value);
				case 13:
					return BeanPredicateUtil.notContains(this.getColumnName(),(String)value);
			}
		}
		else if("PATH_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getPathId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getPathId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getPathId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getPathId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getPathId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getPathId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getPathId(),(java.util.Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getPathId(),(java.util.Collection)value);
			}
		}
		return false;
	}
	/**
	 * Only BOOLEAN_EXPRESSION_ID takes part. Two instances whose ids are both null count as equal,
	 * one null and one non-null do not, and the other four columns are ignored. This matches
	 * hashCode, which also reads only the id.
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
		if(!(object instanceof Bool_DO_Vars))
		{
			return false;
		}
		boolean isPassedBooleanExpressionIdNull = false;
		boolean isThisBooleanExpressionIdNull = false;
		Bool_DO_Vars passedBool_DO_Vars=(Bool_DO_Vars) object;
		isPassedBooleanExpressionIdNull = (passedBool_DO_Vars.getBooleanExpressionId()==null);
		isThisBooleanExpressionIdNull = (this.booleanExpressionId==null);
		if(!(isPassedBooleanExpressionIdNull || isThisBooleanExpressionIdNull))
		{
			if(!passedBool_DO_Vars.getBooleanExpressionId().equals(this.booleanExpressionId) )
				{
				return false;
			}
		}
		else if(isPassedBooleanExpressionIdNull!=isThisBooleanExpressionIdNull)
		{
			return false;
		}
		return true;
	}
	public int hashCode()
	{
		// Computed once from the id, then reused. For id 5, Long.hashCode(5) is 5, so the cached
		// value is -1 + 5 = 4. A null id leaves -1, so the hash is recomputed on each call and
		// stays -1. An id whose hash is 0 also gives -1 and is recomputed on each call with the
		// same result.
		if(hashCode == -1)
		{
			if(this.booleanExpressionId != null)
			{
				hashCode = hashCode + this.booleanExpressionId.hashCode();
			}
		}
		return hashCode;
	}
	/**
	 * Produces text such as
	 * Bool_DO_Vars={BOOLEAN_EXPRESSION_ID=5,DATAOBJ_EXPRESSION_ID=null,TABLE_NAME=t,COLUMN_NAME=c,PATH_ID=null}.
	 * Null values print as the word null.
	 */
	public String toString()
	{
		String equal = "="; 
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{"); 
		sb.append("BOOLEAN_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getBooleanExpressionId());
		sb.append(comma);
		sb.append("DATAOBJ_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getDataobjExpressionId());
		sb.append(comma);
		sb.append("TABLE_NAME");
		sb.append(equal);
		sb.append(getTableName());
		sb.append(comma);
		sb.append("COLUMN_NAME");
		sb.append(equal);
		sb.append(getColumnName());
		sb.append(comma);
		sb.append("PATH_ID");
		sb.append(equal);
		sb.append(getPathId());
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Writes the five columns in a fixed order, each as a marker byte: 'p' for null, or 's'
	 * followed by the value. For example, id 7 with every other field null takes 13 bytes: 's', an
	 * 8-byte long, then four 'p'. The relation beans and parentDataSet are not written. writeUTF
	 * throws UTFDataFormatException for a string whose encoded form exceeds 65535 bytes.
	 */
	public void writeExternal(ObjectOutput out)  throws IOException
	{
		if(this.booleanExpressionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.booleanExpressionId);
		}
		if(this.dataobjExpressionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.dataobjExpressionId);
		}
		if(this.tableName == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.tableName);
		}
		if(this.columnName == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.columnName);
		}
		if(this.pathId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.pathId);
		}
	}
	/**
	 * Must read fields in the same order writeExternal wrote them. Any marker other than 'p' means
	 * a value follows. A null field is simply not assigned, which relies on the fresh instance
	 * made by the public no-arg constructor having every field null.
	 */
	public void readExternal(ObjectInput in)  throws IOException,ClassNotFoundException
	{
		if(in.readByte() != 'p')
		{
			this.booleanExpressionId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.dataobjExpressionId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.tableName = in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			this.columnName = in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			this.pathId = in.readLong();
		}
	}
	/**
	 * Each factory builds a BeanPredicate on one column of Bool_DO_Vars with the operator code
	 * that evaluate interprets. This one uses code 0, equality.
	 */
	public static BeanPredicate booleanExpressionIdEqual(Long booleanExpressionId)
	{
		return new BeanPredicate("Bool_DO_Vars", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 0);
	}
	public static BeanPredicate booleanExpressionIdGreaterThanOrEqual(Long booleanExpressionId)
	{
		return new BeanPredicate("Bool_DO_Vars", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 4);
	}
	public static BeanPredicate booleanExpressionIdGreaterThan(Long booleanExpressionId)
	{
		return new BeanPredicate("Bool_DO_Vars", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 5);
	}
	/**
	 * The In and NotIn variants take a List, which evaluate reads through its Collection cast for
	 * codes 8 and 9.
	 */
	public static BeanPredicate booleanExpressionIdIn(List<Long> booleanExpressionId)
	{
		return new BeanPredicate("Bool_DO_Vars", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 8);
	}
	public static BeanPredicate booleanExpressionIdLessThanOrEqual(Long booleanExpressionId)
	{
		return new BeanPredicate("Bool_DO_Vars", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 6);
	}
	public static BeanPredicate booleanExpressionIdLessThan(Long booleanExpressionId)
	{
		return new BeanPredicate("Bool_DO_Vars", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 7);
	}
	public static BeanPredicate booleanExpressionIdNotEqual(Long booleanExpressionId)
	{
		return new BeanPredicate("Bool_DO_Vars", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 1);
	}
	public static BeanPredicate booleanExpressionIdNotIn(List<Long> booleanExpressionId)
	{
		return new BeanPredicate("Bool_DO_Vars", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 9);
	}
	public static BeanPredicate dataobjExpressionIdEqual(Long dataobjExpressionId)
	{
		return new BeanPredicate("Bool_DO_Vars", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 0);
	}
	public static BeanPredicate dataobjExpressionIdGreaterThanOrEqual(Long dataobjExpressionId)
	{
		return new BeanPredicate("Bool_DO_Vars", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 4);
	}
	public static BeanPredicate dataobjExpressionIdGreaterThan(Long dataobjExpressionId)
	{
		return new BeanPredicate("Bool_DO_Vars", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 5);
	}
	public static BeanPredicate dataobjExpressionIdIn(List<Long> dataobjExpressionId)
	{
		return new BeanPredicate("Bool_DO_Vars", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 8);
	}
	public static BeanPredicate dataobjExpressionIdLessThanOrEqual(Long dataobjExpressionId)
	{
		return new BeanPredicate("Bool_DO_Vars", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 6);
	}
	public static BeanPredicate dataobjExpressionIdLessThan(Long dataobjExpressionId)
	{
		return new BeanPredicate("Bool_DO_Vars", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 7);
	}
	public static BeanPredicate dataobjExpressionIdNotEqual(Long dataobjExpressionId)
	{
		return new BeanPredicate("Bool_DO_Vars", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 1);
	}
	public static BeanPredicate dataobjExpressionIdNotIn(List<Long> dataobjExpressionId)
	{
		return new BeanPredicate("Bool_DO_Vars", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 9);
	}
	/**
	 * Only the string columns TABLE_NAME and COLUMN_NAME get the text-matching codes 10 to 13.
	 * evaluate supports those codes for no other column.
	 */
	public static BeanPredicate tableNameContains(String tableName)
	{
		return new BeanPredicate("Bool_DO_Vars", "TABLE_NAME", tableName, 12); 
	}
	public static BeanPredicate tableNameEndsWith(String tableName)
	{
		return new BeanPredicate("Bool_DO_Vars", "TABLE_NAME", tableName, 11); 
	}
	public static BeanPredicate tableNameNotContains(String tableName)
	{
		return new BeanPredicate("Bool_DO_Vars", "TABLE_NAME", tableName, 13); 
	}
	public static BeanPredicate tableNameStartsWith(String tableName)
	{
		return new BeanPredicate("Bool_DO_Vars", "TABLE_NAME", tableName, 10); 
	}
	public static BeanPredicate tableNameEqual(String tableName)
	{
		return new BeanPredicate("Bool_DO_Vars", "TABLE_NAME", tableName, 0);
	}
	public static BeanPredicate tableNameIn(List<String> tableName)
	{
		return new BeanPredicate("Bool_DO_Vars", "TABLE_NAME", tableName, 8);
	}
	public static BeanPredicate tableNameNotEqual(String tableName)
	{
		return new BeanPredicate("Bool_DO_Vars", "TABLE_NAME", tableName, 1);
	}
	public static BeanPredicate tableNameNotIn(List<String> tableName)
	{
		return new BeanPredicate("Bool_DO_Vars", "TABLE_NAME", tableName, 9);
	}
	public static BeanPredicate columnNameContains(String columnName)
	{
		return new BeanPredicate("Bool_DO_Vars", "COLUMN_NAME", columnName, 12); 
	}
	public static BeanPredicate columnNameEndsWith(String columnName)
	{
		return new BeanPredicate("Bool_DO_Vars", "COLUMN_NAME", columnName, 11); 
	}
	public static BeanPredicate columnNameNotContains(String columnName)
	{
		return new BeanPredicate("Bool_DO_Vars", "COLUMN_NAME", columnName, 13); 
	}
	public static BeanPredicate columnNameStartsWith(String columnName)
	{
		return new BeanPredicate("Bool_DO_Vars", "COLUMN_NAME", columnName, 10); 
	}
	public static BeanPredicate columnNameEqual(String columnName)
	{
		return new BeanPredicate("Bool_DO_Vars", "COLUMN_NAME", columnName, 0);
	}
	public static BeanPredicate columnNameIn(List<String> columnName)
	{
		return new BeanPredicate("Bool_DO_Vars", "COLUMN_NAME", columnName, 8);
	}
	public static BeanPredicate columnNameNotEqual(String columnName)
	{
		return new BeanPredicate("Bool_DO_Vars", "COLUMN_NAME", columnName, 1);
	}
	public static BeanPredicate columnNameNotIn(List<String> columnName)
	{
		return new BeanPredicate("Bool_DO_Vars", "COLUMN_NAME", columnName, 9);
	}
	public static BeanPredicate pathIdEqual(Long pathId)
	{
		return new BeanPredicate("Bool_DO_Vars", "PATH_ID", pathId, 0);
	}
	public static BeanPredicate pathIdGreaterThanOrEqual(Long pathId)
	{
		return new BeanPredicate("Bool_DO_Vars", "PATH_ID", pathId, 4);
	}
	public static BeanPredicate pathIdGreaterThan(Long pathId)
	{
		return new BeanPredicate("Bool_DO_Vars", "PATH_ID", pathId, 5);
	}
	public static BeanPredicate pathIdIn(List<Long> pathId)
	{
		return new BeanPredicate("Bool_DO_Vars", "PATH_ID", pathId, 8);
	}
	public static BeanPredicate pathIdLessThanOrEqual(Long pathId)
	{
		return new BeanPredicate("Bool_DO_Vars", "PATH_ID", pathId, 6);
	}
	public static BeanPredicate pathIdLessThan(Long pathId)
	{
		return new BeanPredicate("Bool_DO_Vars", "PATH_ID", pathId, 7);
	}
	public static BeanPredicate pathIdNotEqual(Long pathId)
	{
		return new BeanPredicate("Bool_DO_Vars", "PATH_ID", pathId, 1);
	}
	public static BeanPredicate pathIdNotIn(List<Long> pathId)
	{
		return new BeanPredicate("Bool_DO_Vars", "PATH_ID", pathId, 9);
	}
	/**
	 * Joins Boolean_Expressions as the base table to Bool_DO_Vars as the referenced table on
	 * BOOLEAN_EXPRESSION_ID in both. joinType is passed to Join unchanged.
	 */
	public static Join getBooleanExpressionIdJoin(int joinType)
	{
		String baseColumns[] = {"BOOLEAN_EXPRESSION_ID"};
		String refColumns[] = {"BOOLEAN_EXPRESSION_ID"};
		return new Join("Boolean_Expressions","Bool_DO_Vars",baseColumns,refColumns,joinType);
	}
	/**
	 * Same column pair with the tables swapped, so Bool_DO_Vars becomes the base table.
	 */
	public static Join getReversedBooleanExpressionIdJoin(int joinType)
	{
		String refColumns[] = {"BOOLEAN_EXPRESSION_ID"};
		String baseColumns[] = {"BOOLEAN_EXPRESSION_ID"};
		return new Join("Bool_DO_Vars","Boolean_Expressions",baseColumns,refColumns,joinType);
	}
	/**
	 * An alias that is null or empty gives a table without an alias. Here baseTableAlias applies
	 * to Boolean_Expressions and refTableAlias to Bool_DO_Vars.
	 */
	public static Join getBooleanExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String baseColumns[] = {"BOOLEAN_EXPRESSION_ID"};
		String refColumns[] = {"BOOLEAN_EXPRESSION_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Boolean_Expressions",baseTableAlias) : new Table("Boolean_Expressions");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Bool_DO_Vars",refTableAlias) : new Table("Bool_DO_Vars");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * In the reversed form baseTableAlias names Bool_DO_Vars and refTableAlias names
	 * Boolean_Expressions, the opposite of the unreversed overload.
	 */
	public static Join getReversedBooleanExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String refColumns[] = {"BOOLEAN_EXPRESSION_ID"};
		String baseColumns[] = {"BOOLEAN_EXPRESSION_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Boolean_Expressions",refTableAlias) : new Table("Boolean_Expressions");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Bool_DO_Vars",baseTableAlias) : new Table("Bool_DO_Vars");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Joins DataObj_Expressions as base to Bool_DO_Vars on DATAOBJ_EXPRESSION_ID, following the
	 * same pattern as the BOOLEAN_EXPRESSION_ID joins above.
	 */
	public static Join getDataobjExpressionIdJoin(int joinType)
	{
		String baseColumns[] = {"DATAOBJ_EXPRESSION_ID"};
		String refColumns[] = {"DATAOBJ_EXPRESSION_ID"};
		return new Join("DataObj_Expressions","Bool_DO_Vars",baseColumns,refColumns,joinType);
	}
	public static Join getReversedDataobjExpressionIdJoin(int joinType)
	{
		String refColumns[] = {"DATAOBJ_EXPRESSION_ID"};
		String baseColumns[] = {"DATAOBJ_EXPRESSION_ID"};
		return new Join("Bool_DO_Vars","DataObj_Expressions",baseColumns,refColumns,joinType);
	}
	public static Join getDataobjExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String baseColumns[] = {"DATAOBJ_EXPRESSION_ID"};
		String refColumns[] = {"DATAOBJ_EXPRESSION_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("DataObj_Expressions",baseTableAlias) : new Table("DataObj_Expressions");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Bool_DO_Vars",refTableAlias) : new Table("Bool_DO_Vars");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * baseTableAlias names Bool_DO_Vars here and refTableAlias names DataObj_Expressions. A null
	 * or empty alias means no alias.
	 */
	public static Join getReversedDataobjExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String refColumns[] = {"DATAOBJ_EXPRESSION_ID"};
		String baseColumns[] = {"DATAOBJ_EXPRESSION_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("DataObj_Expressions",refTableAlias) : new Table("DataObj_Expressions");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Bool_DO_Vars",baseTableAlias) : new Table("Bool_DO_Vars");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Joins Path_Definition as base to Bool_DO_Vars on PATH_ID.
	 */
	public static Join getPathIdJoin(int joinType)
	{
		String baseColumns[] = {"PATH_ID"};
		String refColumns[] = {"PATH_ID"};
		return new Join("Path_Definition","Bool_DO_Vars",baseColumns,refColumns,joinType);
	}
	public static Join getReversedPathIdJoin(int joinType)
	{
		String refColumns[] = {"PATH_ID"};
		String baseColumns[] = {"PATH_ID"};
		return new Join("Bool_DO_Vars","Path_Definition",baseColumns,refColumns,joinType);
	}
	public static Join getPathIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String baseColumns[] = {"PATH_ID"};
		String refColumns[] = {"PATH_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Path_Definition",baseTableAlias) : new Table("Path_Definition");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Bool_DO_Vars",refTableAlias) : new Table("Bool_DO_Vars");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * baseTableAlias names Bool_DO_Vars here and refTableAlias names Path_Definition. A null or
	 * empty alias means no alias.
	 */
	public static Join getReversedPathIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String refColumns[] = {"PATH_ID"};
		String baseColumns[] = {"PATH_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Path_Definition",refTableAlias) : new Table("Path_Definition");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Bool_DO_Vars",baseTableAlias) : new Table("Bool_DO_Vars");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
