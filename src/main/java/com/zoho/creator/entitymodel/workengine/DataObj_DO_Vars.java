/*
 * Holds one DataObj_DO_Vars row as an in-memory entity keyed by RETURN_EXPRESSION_ID, with four
 * more columns. Values arrive through update, from a persistence Row by column name or from an
 * EntityRow by position. updateRelations then resolves the three id columns to entities in the
 * same parent data set, stores them in the bean fields and registers each link with that set.
 * evaluate tests one column against a value using numeric operator codes, and the static factories
 * build BeanPredicate objects carrying the same table, column and code; the static Join builders
 * pair the same columns for queries. equals, hashCode and the nested key rest only on the primary
 * key, while writeExternal and readExternal carry the five column values in a fixed order but not
 * the parent set or the resolved beans.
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
 * Entity for the DataObj_DO_Vars table. Column values live in boxed fields, so null means no
 * value, and the bean fields hold referenced entities once updateRelations has resolved them.
 */
@SuppressWarnings({ "deprecation", "unchecked", "rawtypes" })
public class DataObj_DO_Vars implements Entity,Externalizable
{
	// Keeps the stream class identity fixed; the field contents themselves are written and read
	// only by writeExternal and readExternal.
	static final long serialVersionUID = 1329545154;

	// Cached result of hashCode(); -1 means not yet computed, and every constructor resets it to
	// -1 so each new instance derives its own value.
	private int hashCode = -1;
	// Set that updateRelations queries for referenced entities and tells about each resolved link;
	// it is dereferenced there whenever a reference id is non-null.
	private EntityDataSet parentDataSet;

	// Externalizable deserialization needs this public no-arg constructor before it calls
	// readExternal; parentDataSet stays null until setParentDataSet is called.
	public DataObj_DO_Vars ()
	{
		hashCode = -1;
	}

	public DataObj_DO_Vars (EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	// Copies only the five column values of e into an entity attached to the given set; the
	// resolved beans are not carried over, so updateRelations must run again on the copy before
	// they are available.
	public DataObj_DO_Vars (EntityDataSet parentDataSet, DataObj_DO_Vars e)
	{
		DataObj_DO_Vars dataObj_DO_Vars = e;

		this.parentDataSet = parentDataSet;
		hashCode = -1;

		this.returnExpressionId = dataObj_DO_Vars.getReturnExpressionId ();
		this.dataobjExpressionId = dataObj_DO_Vars.getDataobjExpressionId ();
		this.tableName = dataObj_DO_Vars.getTableName ();
		this.pathId = dataObj_DO_Vars.getPathId ();
		this.operator = dataObj_DO_Vars.getOperator ();
	}

	// Value key over the primary key alone, so two entities with the same RETURN_EXPRESSION_ID
	// yield equal keys whatever their other columns hold.
	public static class DataObjDOVarsEntityKey implements EntityKey
	{
		private final int hashCode;
		private final long returnExpressionId;

		public DataObjDOVarsEntityKey (long returnExpressionId)
		{
			this.returnExpressionId = returnExpressionId;

			// Computed once because the id is final; for id 5, Long.hashCode gives 5.
			hashCode = Long.hashCode (returnExpressionId);
		}

		public boolean equals (Object object)
		{
			if (this == object)
			{
				return true;
			}

			// getClass rather than instanceof, so a key of any subclass never equals a key of this
			// class.
			if ((object == null) || (getClass () != object.getClass ()))
			{
				return false;
			}

			DataObjDOVarsEntityKey passedEntityKey = (DataObjDOVarsEntityKey) object;

			if (returnExpressionId != passedEntityKey.returnExpressionId)
			{
				return false;
			}

			return true;
		}

		public int hashCode ()
		{
			return hashCode;
		}

		/**
		 * For id 42 this renders as [42].
		 */
		public String toString ()
		{
			return "[" + returnExpressionId + "]";
		}
	}

	// Delegates to the copy constructor, so the copy shares column values but starts with no
	// resolved beans.
	@Override
	public Entity getCopy (EntityDataSet parentDataSet)
	{
		return new DataObj_DO_Vars (parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase ()
	{
		return "DataObj_DO_Vars";
	}

	@Override
	public EntityDataSet getParentDataSet ()
	{
		return parentDataSet;
	}

	@Override
	public void setParentDataSet (EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	// The key constructor takes a primitive long, so a null returnExpressionId is unboxed and
	// throws NullPointerException here.
	@Override
	public EntityKey getPrimaryKey ()
	{
		return new DataObjDOVarsEntityKey (returnExpressionId);
	}

	// A Row carrying only the primary key column, enough to identify this row for the persistence
	// layer.
	@Override
	public Row getRowWithPK ()
	{
		Row row = new Row ("DataObj_DO_Vars");

		row.set ("RETURN_EXPRESSION_ID", returnExpressionId);

		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria ()
	{
		Criteria pkCriteria = null;

		Column RETURN_EXPRESSION_IDColumn = new Column ("DataObj_DO_Vars", "RETURN_EXPRESSION_ID");

		// Uses operator code 0, the same code returnExpressionIdEqual passes to BeanPredicate.
		pkCriteria = new Criteria (RETURN_EXPRESSION_IDColumn,returnExpressionId,0);

		return pkCriteria;
	}

	// Single primary key column; getPKColumnDetails hands out this array itself, so a caller that
	// changes it also changes what isPrimaryKey accepts.
	private static String[] pkColumns = {"RETURN_EXPRESSION_ID"};

	private Long returnExpressionId;
	private Long dataobjExpressionId;
	private String tableName;
	private Long pathId;
	private Integer operator;

	// Filled by updateRelations or the setters; each stays null until a matching entity has been
	// found.
	private DataObj_Expressions returnExpressionIdBean;
	private DataObj_Expressions dataobjExpressionIdBean;
	private Path_Definition pathIdBean;

	public static String[] getPKColumnDetails ()
	{
		return pkColumns;
	}

	// True only when every name given is a primary key column: ("RETURN_EXPRESSION_ID") gives
	// true, ("RETURN_EXPRESSION_ID", "PATH_ID") gives false at PATH_ID, and a call with no names
	// gives true because the loop never runs.
	public static boolean isPrimaryKey (String... keys)
	{
		for (int i = 0; i < keys.length; i++)
		{
			if (!ArrayUtils.contains (pkColumns,keys[i]))
			{
				return false;
			}
		}

		return true;
	}

	// Reads a column by its database name; an unknown name returns null, which callers cannot tell
	// apart from a column whose value is null.
	public Object get (String columnName)
	{
		if ("RETURN_EXPRESSION_ID".equals (columnName))
		{
			return getReturnExpressionId ();
		}
		if ("DATAOBJ_EXPRESSION_ID".equals (columnName))
		{
			return getDataobjExpressionId ();
		}
		if ("TABLE_NAME".equals (columnName))
		{
			return getTableName ();
		}
		if ("PATH_ID".equals (columnName))
		{
			return getPathId ();
		}
		if ("OPERATOR".equals (columnName))
		{
			return getOperator ();
		}

		return null;
	}

	public void setReturnExpressionId (Long returnExpressionId)
	{
		this.returnExpressionId = returnExpressionId;
	}

	public Long getReturnExpressionId ()
	{
		return this.returnExpressionId;
	}

	public void setDataobjExpressionId (Long dataobjExpressionId)
	{
		this.dataobjExpressionId = dataobjExpressionId;
	}

	public Long getDataobjExpressionId ()
	{
		return this.dataobjExpressionId;
	}

	public void setTableName (String tableName)
	{
		this.tableName = tableName;
	}

	public String getTableName ()
	{
		return this.tableName;
	}

	public void setPathId (Long pathId)
	{
		this.pathId = pathId;
	}

	public Long getPathId ()
	{
		return this.pathId;
	}

	public void setOperator (Integer operator)
	{
		this.operator = operator;
	}

	public Integer getOperator ()
	{
		return this.operator;
	}

	public void setReturnExpressionIdBean (DataObj_Expressions returnExpressionIdBean)
	{
		this.returnExpressionIdBean = returnExpressionIdBean;
	}

	public DataObj_Expressions getReturnExpressionIdBean ()
	{
		return returnExpressionIdBean;
	}

	public void setDataobjExpressionIdBean (DataObj_Expressions dataobjExpressionIdBean)
	{
		this.dataobjExpressionIdBean = dataobjExpressionIdBean;
	}

	public DataObj_Expressions getDataobjExpressionIdBean ()
	{
		return dataobjExpressionIdBean;
	}

	public void setPathIdBean (Path_Definition pathIdBean)
	{
		this.pathIdBean = pathIdBean;
	}

	public Path_Definition getPathIdBean ()
	{
		return pathIdBean;
	}

	// Wraps the one equality predicate in allPredicate, so the result matches exactly when
	// returnExpressionIdEqual does.
	public static Predicate getPKPredicate (Long returnExpressionId)
	{
		return PredicateUtils.allPredicate (new Predicate[] {returnExpressionIdEqual (returnExpressionId)});
	}

	// A null row is ignored; otherwise every column is copied from the row by name.
	public void update (Row row) throws DataAccessException ,IllegalArgumentException
	{
		if (row == null) { return; }
		
		// The table check runs before any field changes, so a mismatched row leaves the entity
		// untouched.
		if (!row.getOriginalTableName ().equals (getTableNameInDataBase ()))
		{
			throw new IllegalArgumentException ("Tablenames do not match");
		}

		// Each cast fails with ClassCastException if the row holds another type, and a null value
		// overwrites the field, so unlike the EntityRow form this replaces all five columns.
		setReturnExpressionId ((Long) row.get ("RETURN_EXPRESSION_ID"));
		setDataobjExpressionId ((Long) row.get ("DATAOBJ_EXPRESSION_ID"));
		setTableName ((String) row.get ("TABLE_NAME"));
		setPathId ((Long) row.get ("PATH_ID"));
		setOperator ((Integer) row.get ("OPERATOR"));
	}

	// Reads columns by position in the order RETURN_EXPRESSION_ID, DATAOBJ_EXPRESSION_ID,
	// TABLE_NAME, PATH_ID, OPERATOR, the same order get and toString use.
	public void update (EntityRow row) throws SQLException
	{
		if (row == null) { return; }

		if (!row.getTableName ().equals (getTableNameInDataBase ()))
		{
			throw new IllegalArgumentException ("Table names do not match");
		}

		// When every position is filled, all five fields are overwritten without checking each
		// one.
		if (row.allColumnValuesPresent ())
		{
			setReturnExpressionId ((Long) row.get (0));
			setDataobjExpressionId ((Long) row.get (1));
			setTableName ((String) row.get (2));
			setPathId ((Long) row.get (3));
			setOperator ((Integer) row.get (4));
		}
		else
		{
			// Partial row: only positions marked present overwrite their field, and the rest keep
			// earlier values, so a row carrying just index 4 changes only operator.
			if (row.isColumnValuePresent (0))
			{
				setReturnExpressionId ((Long) row.get (0));
			}
			if (row.isColumnValuePresent (1))
			{
				setDataobjExpressionId ((Long) row.get (1));
			}
			if (row.isColumnValuePresent (2))
			{
				setTableName ((String) row.get (2));
			}
			if (row.isColumnValuePresent (3))
			{
				setPathId ((Long) row.get (3));
			}
			if (row.isColumnValuePresent (4))
			{
				setOperator ((Integer) row.get (4));
			}
		}
	}

	// Resolves each non-null reference id to an entity in parentDataSet, stores it in the matching
	// bean field and records the link with the set. Call it after the ids are set and after the
	// referenced entities are in the set, or the lookups find nothing.
	public void updateRelations ()
	{
		DataObj_Expressions dataObj_DO_VarsFk1;
		dataObj_DO_VarsFk1 = null;

		// RETURN_EXPRESSION_ID refers to a DataObj_Expressions row whose DATAOBJ_EXPRESSION_ID
		// holds the same value, the pairing getReturnExpressionIdJoin also uses.
		if (returnExpressionId != null)
		{
			// If that target column is the target's primary key, a direct key lookup suffices;
			// otherwise the set is searched with an equality predicate on the column.
			if (DataObj_Expressions.isPrimaryKey("DATAOBJ_EXPRESSION_ID"))
			{
				DataObj_Expressions.DataObjExpressionsEntityKey key = new DataObj_Expressions.DataObjExpressionsEntityKey (returnExpressionId);
				dataObj_DO_VarsFk1 = (DataObj_Expressions) parentDataSet.getEntity ("DataObj_Expressions",key);
			}
			else
			{
				BeanPredicate dataObj_DO_VarsFk1Predicate = DataObj_Expressions.dataobjExpressionIdEqual (returnExpressionId);
				dataObj_DO_VarsFk1 = (DataObj_Expressions) parentDataSet.getEntity (dataObj_DO_VarsFk1Predicate);
			}
		}

		// The bean and the relation index change only when a match is found; a missing target
		// leaves whatever bean was set before.
		if (dataObj_DO_VarsFk1 != null)
		{
			setReturnExpressionIdBean (dataObj_DO_VarsFk1);

			// Registers the link under this entity's referencing column name.
			parentDataSet.updateRelationIndex (dataObj_DO_VarsFk1,this,"RETURN_EXPRESSION_ID");
		}
		DataObj_Expressions dataObj_DO_VarsFk2;
		dataObj_DO_VarsFk2 = null;

		// Second link, to the same target table, this time through the DATAOBJ_EXPRESSION_ID
		// column on both sides.
		if (dataobjExpressionId != null)
		{
			if (DataObj_Expressions.isPrimaryKey("DATAOBJ_EXPRESSION_ID"))
			{
				DataObj_Expressions.DataObjExpressionsEntityKey key = new DataObj_Expressions.DataObjExpressionsEntityKey (dataobjExpressionId);
				dataObj_DO_VarsFk2 = (DataObj_Expressions) parentDataSet.getEntity ("DataObj_Expressions",key);
			}
			else
			{
				BeanPredicate dataObj_DO_VarsFk2Predicate = DataObj_Expressions.dataobjExpressionIdEqual (dataobjExpressionId);
				dataObj_DO_VarsFk2 = (DataObj_Expressions) parentDataSet.getEntity (dataObj_DO_VarsFk2Predicate);
			}
		}

		if (dataObj_DO_VarsFk2 != null)
		{
			setDataobjExpressionIdBean (dataObj_DO_VarsFk2);

			parentDataSet.updateRelationIndex (dataObj_DO_VarsFk2,this,"DATAOBJ_EXPRESSION_ID");
		}
		Path_Definition dataObj_DO_VarsFk3;
		dataObj_DO_VarsFk3 = null;

		// Third link, to Path_Definition, matched on PATH_ID in both tables.
		if (pathId != null)
		{
			if (Path_Definition.isPrimaryKey("PATH_ID"))
			{
				Path_Definition.PathDefinitionEntityKey key = new Path_Definition.PathDefinitionEntityKey (pathId);
				dataObj_DO_VarsFk3 = (Path_Definition) parentDataSet.getEntity ("Path_Definition",key);
			}
			else
			{
				BeanPredicate dataObj_DO_VarsFk3Predicate = Path_Definition.pathIdEqual (pathId);
				dataObj_DO_VarsFk3 = (Path_Definition) parentDataSet.getEntity (dataObj_DO_VarsFk3Predicate);
			}
		}

		if (dataObj_DO_VarsFk3 != null)
		{
			setPathIdBean (dataObj_DO_VarsFk3);

			parentDataSet.updateRelationIndex (dataObj_DO_VarsFk3,this,"PATH_ID");
		}
	}

	// Compares one column against value using an operator code: 0 equal, 1 not equal, 4 and 5
	// greater or equal and greater, 6 and 7 less or equal and less, 8 and 9 in and not in; only
	// TABLE_NAME also takes 10 to 13, starts with, ends with, contains and does not contain.
	public boolean evaluate (String columnName, Object value, int operator)
	{
		if ("RETURN_EXPRESSION_ID".equals (columnName))
		{
			switch (operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal (getReturnExpressionId (),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual (getReturnExpressionId (),value);
				}
				case 4:
				{
					// Ordered comparisons cast value to the column's type, so a value of another
					// type throws ClassCastException; codes 8 and 9 need a Collection instead.
					return BeanPredicateUtil.greaterThanOrEqual (getReturnExpressionId (),(Long) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan (getReturnExpressionId (),(Long) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual (getReturnExpressionId (),(Long) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan (getReturnExpressionId (),(Long) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in (getReturnExpressionId (),(Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn (getReturnExpressionId (),(Collection) value);
				}
			}
		}
		if ("DATAOBJ_EXPRESSION_ID".equals (columnName))
		{
			switch (operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal (getDataobjExpressionId (),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual (getDataobjExpressionId (),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual (getDataobjExpressionId (),(Long) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan (getDataobjExpressionId (),(Long) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual (getDataobjExpressionId (),(Long) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan (getDataobjExpressionId (),(Long) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in (getDataobjExpressionId (),(Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn (getDataobjExpressionId (),(Collection) value);
				}
			}
		}
		if ("TABLE_NAME".equals (columnName))
		{
			switch (operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal (getTableName (),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual (getTableName (),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual (getTableName (),(String) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan (getTableName (),(String) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual (getTableName (),(String) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan (getTableName (),(String) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in (getTableName (),(Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn (getTableName (),(Collection) value);
				}
				// Text operators exist only for this string column; the same codes on any other
				// column find no case and end in false.
				case 10:
				{
					return BeanPredicateUtil.startsWith (getTableName (),(String) value);
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith (getTableName (),(String) value);
				}
				case 12:
				{
					return BeanPredicateUtil.contains (getTableName (),(String) value);
				}
				case 13:
				{
					return BeanPredicateUtil.notContains (getTableName (),(String) value);
				}
			}
		}
		if ("PATH_ID".equals (columnName))
		{
			switch (operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal (getPathId (),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual (getPathId (),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual (getPathId (),(Long) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan (getPathId (),(Long) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual (getPathId (),(Long) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan (getPathId (),(Long) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in (getPathId (),(Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn (getPathId (),(Collection) value);
				}
			}
		}
		if ("OPERATOR".equals (columnName))
		{
			switch (operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal (getOperator (),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual (getOperator (),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual (getOperator (),(Integer) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan (getOperator (),(Integer) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual (getOperator (),(Integer) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan (getOperator (),(Integer) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in (getOperator (),(Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn (getOperator (),(Collection) value);
				}
			}
		}

		// Reached for an unknown column or an unsupported code: evaluate("PATH_ID", 3L, 10) falls
		// out of the PATH_ID switch, no later column name matches, and the result is false.
		return false;
	}

	// Equality rests on returnExpressionId alone, matching hashCode and the entity key, so rows
	// that differ only in other columns are equal.
	public boolean equals (Object object)
	{
		if (object == null)
		{
			return false;
		}

		if (this == object)
		{
			return true;
		}
		if (!(object instanceof DataObj_DO_Vars))
		{
			return false;
		}

		DataObj_DO_Vars passedDataObj_DO_Vars = (DataObj_DO_Vars) object;

		final boolean isPassedReturnExpressionIdNull  = passedDataObj_DO_Vars.getReturnExpressionId () == null;
		final boolean isThisReturnExpressionIdNull = returnExpressionId == null;

		// Two instances whose ids are both null count as equal; exactly one null makes them
		// unequal.
		if ((isPassedReturnExpressionIdNull) || (isThisReturnExpressionIdNull))
		{
			if(isPassedReturnExpressionIdNull != isThisReturnExpressionIdNull)
			{
				return false;
			}
		}
		else
		{
			if (!passedDataObj_DO_Vars.getReturnExpressionId ().equals (returnExpressionId))
			{
				return false;
			}
		}

		return true;
	}

	// The value is derived once and then reused: with id 5, hashCode starts at -1 and adds 5,
	// giving 4; with a null id it stays -1, as it does for every null-id instance.
	public int hashCode ()
	{
		if (hashCode == -1)
		{
			if (returnExpressionId != null)
			{
				hashCode += returnExpressionId.hashCode ();
			}
		}

		return hashCode;
	}

	// Renders every column by name, writing null for empty values, for example
	// DataObj_DO_Vars={RETURN_EXPRESSION_ID=5,DATAOBJ_EXPRESSION_ID=null,TABLE_NAME=T,PATH_ID=2,OPERATOR=0}.
	public String toString ()
	{
		final String equal = "=";
		final String comma = ",";

		StringBuilder sb = new StringBuilder ();

		sb.append (getTableNameInDataBase ());
		sb.append (equal);
		sb.append ("{");
		sb.append ("RETURN_EXPRESSION_ID");
		sb.append (equal);
		sb.append (getReturnExpressionId ());
		sb.append (comma);
		sb.append ("DATAOBJ_EXPRESSION_ID");
		sb.append (equal);
		sb.append (getDataobjExpressionId ());
		sb.append (comma);
		sb.append ("TABLE_NAME");
		sb.append (equal);
		sb.append (getTableName ());
		sb.append (comma);
		sb.append ("PATH_ID");
		sb.append (equal);
		sb.append (getPathId ());
		sb.append (comma);
		sb.append ("OPERATOR");
		sb.append (equal);
		sb.append (getOperator ());
		sb.append ("}");

		return sb.toString ();
	}

	// Each of the five columns is written as a marker byte, 112 for a null value and 115
	// otherwise, followed by the value when present. readExternal reads in this same order, so the
	// two methods must change together.
	public void writeExternal (ObjectOutput out) throws IOException
	{
		if (returnExpressionId == null)
		{
			out.writeByte (112);
		}		
		else 
		{
			out.writeByte (115);
			out.writeLong (returnExpressionId);
		}

		if (dataobjExpressionId == null)
		{
			out.writeByte (112);
		}		
		else 
		{
			out.writeByte (115);
			out.writeLong (dataobjExpressionId);
		}

		if (tableName == null)
		{
			out.writeByte (112);
		}		
		else 
		{
			out.writeByte (115);
			// writeUTF throws UTFDataFormatException when the encoded name exceeds 65535 bytes.
			out.writeUTF (tableName);
		}

		if (pathId == null)
		{
			out.writeByte (112);
		}		
		else 
		{
			out.writeByte (115);
			out.writeLong (pathId);
		}

		if (operator == null)
		{
			out.writeByte (112);
		}		
		else 
		{
			out.writeByte (115);
			out.writeInt (operator);
		}
	}

	// Reads one marker byte per column in the order writeExternal uses; any marker other than 112
	// means a value follows. A column read as absent is left unchanged, which is null on an
	// instance made by the no-arg constructor.
	public void readExternal (ObjectInput in) throws IOException ,ClassNotFoundException
	{
		if (in.readByte () != 112 )
		{
			returnExpressionId = in.readLong ();
		}

		if (in.readByte () != 112 )
		{
			dataobjExpressionId = in.readLong ();
		}

		if (in.readByte () != 112 )
		{
			tableName = in.readUTF ();
		}

		if (in.readByte () != 112 )
		{
			pathId = in.readLong ();
		}

		if (in.readByte () != 112 )
		{
			operator = in.readInt ();
		}
	}

	// Factories from here on build BeanPredicate objects for one column, using the codes evaluate
	// maps: 0 equal, 1 not equal, 4 to 7 ordered comparisons, 8 and 9 list membership.
	public static BeanPredicate returnExpressionIdEqual (Long returnExpressionId)
	{
		return new BeanPredicate ("DataObj_DO_Vars","RETURN_EXPRESSION_ID",returnExpressionId,0);
	}

	public static BeanPredicate returnExpressionIdGreaterThanOrEqual (Long returnExpressionId)
	{
		return new BeanPredicate ("DataObj_DO_Vars","RETURN_EXPRESSION_ID",returnExpressionId,4);
	}

	public static BeanPredicate returnExpressionIdGreaterThan (Long returnExpressionId)
	{
		return new BeanPredicate ("DataObj_DO_Vars","RETURN_EXPRESSION_ID",returnExpressionId,5);
	}

	public static BeanPredicate returnExpressionIdIn (List<Long> returnExpressionId)
	{
		return new BeanPredicate ("DataObj_DO_Vars","RETURN_EXPRESSION_ID",returnExpressionId,8);
	}

	public static BeanPredicate returnExpressionIdLessThanOrEqual (Long returnExpressionId)
	{
		return new BeanPredicate ("DataObj_DO_Vars","RETURN_EXPRESSION_ID",returnExpressionId,6);
	}

	public static BeanPredicate returnExpressionIdLessThan (Long returnExpressionId)
	{
		return new BeanPredicate ("DataObj_DO_Vars","RETURN_EXPRESSION_ID",returnExpressionId,7);
	}

	public static BeanPredicate returnExpressionIdNotEqual (Long returnExpressionId)
	{
		return new BeanPredicate ("DataObj_DO_Vars","RETURN_EXPRESSION_ID",returnExpressionId,1);
	}

	public static BeanPredicate returnExpressionIdNotIn (List<Long> returnExpressionId)
	{
		return new BeanPredicate ("DataObj_DO_Vars","RETURN_EXPRESSION_ID",returnExpressionId,9);
	}
	// Same eight factories for DATAOBJ_EXPRESSION_ID.
	public static BeanPredicate dataobjExpressionIdEqual (Long dataobjExpressionId)
	{
		return new BeanPredicate ("DataObj_DO_Vars","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,0);
	}

	public static BeanPredicate dataobjExpressionIdGreaterThanOrEqual (Long dataobjExpressionId)
	{
		return new BeanPredicate ("DataObj_DO_Vars","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,4);
	}

	public static BeanPredicate dataobjExpressionIdGreaterThan (Long dataobjExpressionId)
	{
		return new BeanPredicate ("DataObj_DO_Vars","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,5);
	}

	public static BeanPredicate dataobjExpressionIdIn (List<Long> dataobjExpressionId)
	{
		return new BeanPredicate ("DataObj_DO_Vars","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,8);
	}

	public static BeanPredicate dataobjExpressionIdLessThanOrEqual (Long dataobjExpressionId)
	{
		return new BeanPredicate ("DataObj_DO_Vars","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,6);
	}

	public static BeanPredicate dataobjExpressionIdLessThan (Long dataobjExpressionId)
	{
		return new BeanPredicate ("DataObj_DO_Vars","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,7);
	}

	public static BeanPredicate dataobjExpressionIdNotEqual (Long dataobjExpressionId)
	{
		return new BeanPredicate ("DataObj_DO_Vars","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,1);
	}

	public static BeanPredicate dataobjExpressionIdNotIn (List<Long> dataobjExpressionId)
	{
		return new BeanPredicate ("DataObj_DO_Vars","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,9);
	}
	// Text matching factories use codes 10 to 13, which evaluate accepts only for TABLE_NAME.
	public static BeanPredicate tableNameContains (String tableName)
	{
		return new BeanPredicate ("DataObj_DO_Vars","TABLE_NAME",tableName,12);
	}
	public static BeanPredicate tableNameEndsWith (String tableName)
	{
		return new BeanPredicate ("DataObj_DO_Vars","TABLE_NAME",tableName,11);
	}
	public static BeanPredicate tableNameNotContains (String tableName)
	{
		return new BeanPredicate ("DataObj_DO_Vars","TABLE_NAME",tableName,13);
	}
	public static BeanPredicate tableNameStartsWith (String tableName)
	{
		return new BeanPredicate ("DataObj_DO_Vars","TABLE_NAME",tableName,10);
	}

	public static BeanPredicate tableNameEqual (String tableName)
	{
		return new BeanPredicate ("DataObj_DO_Vars","TABLE_NAME",tableName,0);
	}

	public static BeanPredicate tableNameIn (List<String> tableName)
	{
		return new BeanPredicate ("DataObj_DO_Vars","TABLE_NAME",tableName,8);
	}

	public static BeanPredicate tableNameNotEqual (String tableName)
	{
		return new BeanPredicate ("DataObj_DO_Vars","TABLE_NAME",tableName,1);
	}

	public static BeanPredicate tableNameNotIn (List<String> tableName)
	{
		return new BeanPredicate ("DataObj_DO_Vars","TABLE_NAME",tableName,9);
	}
	// Same eight factories for PATH_ID.
	public static BeanPredicate pathIdEqual (Long pathId)
	{
		return new BeanPredicate ("DataObj_DO_Vars","PATH_ID",pathId,0);
	}

	public static BeanPredicate pathIdGreaterThanOrEqual (Long pathId)
	{
		return new BeanPredicate ("DataObj_DO_Vars","PATH_ID",pathId,4);
	}

	public static BeanPredicate pathIdGreaterThan (Long pathId)
	{
		return new BeanPredicate ("DataObj_DO_Vars","PATH_ID",pathId,5);
	}

	public static BeanPredicate pathIdIn (List<Long> pathId)
	{
		return new BeanPredicate ("DataObj_DO_Vars","PATH_ID",pathId,8);
	}

	public static BeanPredicate pathIdLessThanOrEqual (Long pathId)
	{
		return new BeanPredicate ("DataObj_DO_Vars","PATH_ID",pathId,6);
	}

	public static BeanPredicate pathIdLessThan (Long pathId)
	{
		return new BeanPredicate ("DataObj_DO_Vars","PATH_ID",pathId,7);
	}

	public static BeanPredicate pathIdNotEqual (Long pathId)
	{
		return new BeanPredicate ("DataObj_DO_Vars","PATH_ID",pathId,1);
	}

	public static BeanPredicate pathIdNotIn (List<Long> pathId)
	{
		return new BeanPredicate ("DataObj_DO_Vars","PATH_ID",pathId,9);
	}
	// Same eight factories for OPERATOR, typed to Integer to match the column.
	public static BeanPredicate operatorEqual (Integer operator)
	{
		return new BeanPredicate ("DataObj_DO_Vars","OPERATOR",operator,0);
	}

	public static BeanPredicate operatorGreaterThanOrEqual (Integer operator)
	{
		return new BeanPredicate ("DataObj_DO_Vars","OPERATOR",operator,4);
	}

	public static BeanPredicate operatorGreaterThan (Integer operator)
	{
		return new BeanPredicate ("DataObj_DO_Vars","OPERATOR",operator,5);
	}

	public static BeanPredicate operatorIn (List<Integer> operator)
	{
		return new BeanPredicate ("DataObj_DO_Vars","OPERATOR",operator,8);
	}

	public static BeanPredicate operatorLessThanOrEqual (Integer operator)
	{
		return new BeanPredicate ("DataObj_DO_Vars","OPERATOR",operator,6);
	}

	public static BeanPredicate operatorLessThan (Integer operator)
	{
		return new BeanPredicate ("DataObj_DO_Vars","OPERATOR",operator,7);
	}

	public static BeanPredicate operatorNotEqual (Integer operator)
	{
		return new BeanPredicate ("DataObj_DO_Vars","OPERATOR",operator,1);
	}

	public static BeanPredicate operatorNotIn (List<Integer> operator)
	{
		return new BeanPredicate ("DataObj_DO_Vars","OPERATOR",operator,9);
	}

	// Joins DataObj_Expressions as base to this table, pairing its DATAOBJ_EXPRESSION_ID with
	// RETURN_EXPRESSION_ID here; joinType is passed through to Join unchanged.
	public static Join getReturnExpressionIdJoin (int joinType)
	{
		String[] baseColumns = {"DATAOBJ_EXPRESSION_ID"};
		String[] refColumns = {"RETURN_EXPRESSION_ID"};

		return new Join ("DataObj_Expressions","DataObj_DO_Vars",baseColumns,refColumns,joinType);
	}

	// Same column pairing with the table roles swapped, so this table is the base and
	// DataObj_Expressions the referenced side.
	public static Join getReversedReturnExpressionIdJoin (int joinType)
	{
		String[] refColumns = {"DATAOBJ_EXPRESSION_ID"};
		String[] baseColumns = {"RETURN_EXPRESSION_ID"};

		return new Join ("DataObj_DO_Vars","DataObj_Expressions",baseColumns,refColumns,joinType);
	}

	// A null or empty alias leaves that table unaliased, so passing two aliases lets the same
	// table pair appear twice in one query.
	public static Join getReturnExpressionIdJoin (int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"DATAOBJ_EXPRESSION_ID"};
		String[] refColumns = {"RETURN_EXPRESSION_ID"};

		Table baseTable;
		if ((baseTableAlias == null) || (baseTableAlias.isEmpty()))
		{
			baseTable = new Table ("DataObj_Expressions");
		}
		else
		{
			baseTable = new Table ("DataObj_Expressions",baseTableAlias);
		}

		Table refTable;
		if ((refTableAlias == null) || (refTableAlias.isEmpty()))
		{
			refTable = new Table ("DataObj_DO_Vars");
		}
		else
		{
			refTable = new Table ("DataObj_DO_Vars",refTableAlias);
		}

		return new Join (baseTable,refTable,baseColumns,refColumns,joinType);
	}

	// Aliased form of the reversed join; baseTableAlias names this table here, not
	// DataObj_Expressions.
	public static Join getReversedReturnExpressionIdJoin (int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"DATAOBJ_EXPRESSION_ID"};
		String[] baseColumns = {"RETURN_EXPRESSION_ID"};

		Table refTable;
		if ((refTableAlias == null) || (refTableAlias.isEmpty()))
		{
			refTable = new Table ("DataObj_Expressions");
		}
		else
		{
			refTable = new Table ("DataObj_Expressions",refTableAlias);
		}

		Table baseTable;
		if ((baseTableAlias == null) || (baseTableAlias.isEmpty()))
		{
			baseTable = new Table ("DataObj_DO_Vars");
		}
		else
		{
			baseTable = new Table ("DataObj_DO_Vars",baseTableAlias);
		}

		return new Join (baseTable,refTable,baseColumns,refColumns,joinType);
	}

	// Joins on DATAOBJ_EXPRESSION_ID in both tables, the link updateRelations resolves into
	// dataobjExpressionIdBean.
	public static Join getDataobjExpressionIdJoin (int joinType)
	{
		String[] baseColumns = {"DATAOBJ_EXPRESSION_ID"};
		String[] refColumns = {"DATAOBJ_EXPRESSION_ID"};

		return new Join ("DataObj_Expressions","DataObj_DO_Vars",baseColumns,refColumns,joinType);
	}

	public static Join getReversedDataobjExpressionIdJoin (int joinType)
	{
		String[] refColumns = {"DATAOBJ_EXPRESSION_ID"};
		String[] baseColumns = {"DATAOBJ_EXPRESSION_ID"};

		return new Join ("DataObj_DO_Vars","DataObj_Expressions",baseColumns,refColumns,joinType);
	}

	public static Join getDataobjExpressionIdJoin (int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"DATAOBJ_EXPRESSION_ID"};
		String[] refColumns = {"DATAOBJ_EXPRESSION_ID"};

		Table baseTable;
		if ((baseTableAlias == null) || (baseTableAlias.isEmpty()))
		{
			baseTable = new Table ("DataObj_Expressions");
		}
		else
		{
			baseTable = new Table ("DataObj_Expressions",baseTableAlias);
		}

		Table refTable;
		if ((refTableAlias == null) || (refTableAlias.isEmpty()))
		{
			refTable = new Table ("DataObj_DO_Vars");
		}
		else
		{
			refTable = new Table ("DataObj_DO_Vars",refTableAlias);
		}

		return new Join (baseTable,refTable,baseColumns,refColumns,joinType);
	}

	public static Join getReversedDataobjExpressionIdJoin (int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"DATAOBJ_EXPRESSION_ID"};
		String[] baseColumns = {"DATAOBJ_EXPRESSION_ID"};

		Table refTable;
		if ((refTableAlias == null) || (refTableAlias.isEmpty()))
		{
			refTable = new Table ("DataObj_Expressions");
		}
		else
		{
			refTable = new Table ("DataObj_Expressions",refTableAlias);
		}

		Table baseTable;
		if ((baseTableAlias == null) || (baseTableAlias.isEmpty()))
		{
			baseTable = new Table ("DataObj_DO_Vars");
		}
		else
		{
			baseTable = new Table ("DataObj_DO_Vars",baseTableAlias);
		}

		return new Join (baseTable,refTable,baseColumns,refColumns,joinType);
	}

	// Joins Path_Definition to this table on PATH_ID in both, the link behind pathIdBean.
	public static Join getPathIdJoin (int joinType)
	{
		String[] baseColumns = {"PATH_ID"};
		String[] refColumns = {"PATH_ID"};

		return new Join ("Path_Definition","DataObj_DO_Vars",baseColumns,refColumns,joinType);
	}

	public static Join getReversedPathIdJoin (int joinType)
	{
		String[] refColumns = {"PATH_ID"};
		String[] baseColumns = {"PATH_ID"};

		return new Join ("DataObj_DO_Vars","Path_Definition",baseColumns,refColumns,joinType);
	}

	public static Join getPathIdJoin (int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"PATH_ID"};
		String[] refColumns = {"PATH_ID"};

		Table baseTable;
		if ((baseTableAlias == null) || (baseTableAlias.isEmpty()))
		{
			baseTable = new Table ("Path_Definition");
		}
		else
		{
			baseTable = new Table ("Path_Definition",baseTableAlias);
		}

		Table refTable;
		if ((refTableAlias == null) || (refTableAlias.isEmpty()))
		{
			refTable = new Table ("DataObj_DO_Vars");
		}
		else
		{
			refTable = new Table ("DataObj_DO_Vars",refTableAlias);
		}

		return new Join (baseTable,refTable,baseColumns,refColumns,joinType);
	}

	// Aliased reversed path join; as in the other reversed forms, this table is the base and takes
	// baseTableAlias.
	public static Join getReversedPathIdJoin (int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"PATH_ID"};
		String[] baseColumns = {"PATH_ID"};

		Table refTable;
		if ((refTableAlias == null) || (refTableAlias.isEmpty()))
		{
			refTable = new Table ("Path_Definition");
		}
		else
		{
			refTable = new Table ("Path_Definition",refTableAlias);
		}

		Table baseTable;
		if ((baseTableAlias == null) || (baseTableAlias.isEmpty()))
		{
			baseTable = new Table ("DataObj_DO_Vars");
		}
		else
		{
			baseTable = new Table ("DataObj_DO_Vars",baseTableAlias);
		}

		return new Join (baseTable,refTable,baseColumns,refColumns,joinType);
	}

}
