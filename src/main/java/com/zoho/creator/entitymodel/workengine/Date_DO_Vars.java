/*
 * Holds one Date_DO_Vars table row as a mutable entity with five column values: a time-expression
 * id that is the sole primary key, a data-object-expression id, a table name, a column name and a
 * path id. It also links the row to the rows those ids reference. Values arrive through update,
 * from either a persistence Row or a positional EntityRow. After that, updateRelations resolves
 * the three ids against the parent EntityDataSet and records the links there. Equality, hashing
 * and the nested key class all rest on the time-expression id alone. Static factories build
 * BeanPredicate filters and Join clauses that use the same operator codes evaluate interprets in
 * memory.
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
 * Implements Entity so a data set can copy, key, compare and filter it, and Externalizable so its
 * column values travel in the compact format of writeExternal.
 */
public class Date_DO_Vars implements Entity, Externalizable
{
	/**
	 * Fixed serialization id; with Externalizable the instance data itself is only what
	 * writeExternal writes.
	 */
	static final long serialVersionUID = -128554277L;
	/**
	 * Cached hash, where -1 means not yet computed; every constructor resets it so a new or copied
	 * instance computes it from its own id.
	 */
	private int hashCode = -1;
	/**
	 * Data set that updateRelations searches for referenced rows and whose relation index it
	 * updates; writeExternal does not write it, so a deserialized instance has none until
	 * setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Public no-argument constructor, which Externalizable needs to create the instance before
	 * readExternal fills it; the parent data set stays null.
	 */
	public Date_DO_Vars()
	{
		hashCode = -1;
	}
	public Date_DO_Vars(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	/**
	 * Copies the five column values from source but not its resolved reference beans, so the copy
	 * needs updateRelations against its own parent before those bean getters return anything.
	 */
	public Date_DO_Vars(EntityDataSet parentDataSet, Date_DO_Vars source)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.timeExpressionId = source.getTimeExpressionId();
		this.dataobjExpressionId = source.getDataobjExpressionId();
		this.tableName = source.getTableName();
		this.columnName = source.getColumnName();
		this.pathId = source.getPathId();
	}
	/**
	 * Identity of a row within a data set, built from the time-expression id alone; the hash is
	 * computed once in the constructor because the id is final.
	 */
	public static class DateDOVarsEntityKey implements EntityKey
	{
		private final int hashCode;
		private final long timeExpressionId;
		
		public DateDOVarsEntityKey(long timeExpressionId)
		{
			this.timeExpressionId = timeExpressionId;
			hashCode = Long.hashCode(this.timeExpressionId);
		}

		@Override
		public boolean equals( Object object)
		{
			if ( this == object)
			{
				return true;
			}
			
			// The getClass comparison means a subclass key never equals a key of this class, even
			// with the same id.
			if ( object == null || getClass() != object.getClass())
			{
				return false;
			}

			DateDOVarsEntityKey passedEntityKey = (DateDOVarsEntityKey)object;
			
			if( this.timeExpressionId != passedEntityKey.timeExpressionId)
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
			// Prints just the id in brackets, so id 7 gives [7].
			return "[" + this.timeExpressionId + "]";
		}
	}
	/**
	 * Returns a new instance bound to the given data set with the same five column values; its
	 * reference beans start empty and are left for the new owner to resolve.
	 */
	@Override
	public Entity getCopy( EntityDataSet parentDataSet)
	{
		return new Date_DO_Vars(parentDataSet, this);
	}
	public String getTableNameInDataBase()
	{
	return "Date_DO_Vars";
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
	 * The key constructor takes a primitive long, so calling this before timeExpressionId is set
	 * unboxes null and throws NullPointerException.
	 */
	public Entity.EntityKey getPrimaryKey()
	{
		return new Date_DO_Vars.DateDOVarsEntityKey(this.timeExpressionId);
	}
	/**
	 * Builds a Row that carries only the primary-key column, which is enough to identify this row
	 * in the Date_DO_Vars table.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("Date_DO_Vars");
		row.set("TIME_EXPRESSION_ID", this.timeExpressionId);
		return row;
	}

	/**
	 * Matches the single key column against this id using operator code 0, the same code the equal
	 * predicate factories below pass to BeanPredicate.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column TIME_EXPRESSION_IDColumn = new Column("Date_DO_Vars","TIME_EXPRESSION_ID");
		pkCriteria = new Criteria(TIME_EXPRESSION_IDColumn,  this.timeExpressionId, 0);
		return pkCriteria;
	}
	// Entity Vars
	private static String[] pkColumns = {"TIME_EXPRESSION_ID"};

	/**
	 * Column values, one per table column; null is a distinct state that equals, hashCode,
	 * toString and writeExternal each handle explicitly.
	 */
	private Long timeExpressionId;
	private Long dataobjExpressionId;
	private String tableName;
	private String columnName;
	private Long pathId;
	/**
	 * Referenced rows, filled by updateRelations when the matching id resolves in the parent data
	 * set, or set directly; they are not serialized, compared or copied.
	 */
	private Time_Expressions timeExpressionIdBean;
	private DataObj_Expressions dataobjExpressionIdBean;
	private Path_Definition pathIdBean;

	/**
	 * Returns the same static array on every call rather than a copy.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only when every name given is a primary-key column. isPrimaryKey("TIME_EXPRESSION_ID")
	 * is true, adding "PATH_ID" makes it false at that name, and an empty argument list is true
	 * because the loop never runs.
	 */
	public static boolean isPrimaryKey( String... keys )
	{
		for( int i = 0; i < keys.length; i++ )
		{
			if( ! ArrayUtils.contains( Date_DO_Vars.pkColumns, keys[i] ))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Reads a column by its exact, case-sensitive database name. An unknown name and an unset
	 * value both return null, so callers cannot tell them apart.
	 */
	@Override
	public Object get( String columnName )
	{
		if( "TIME_EXPRESSION_ID".equals( columnName ))
		{
			return this.getTimeExpressionId();
		}
		if( "DATAOBJ_EXPRESSION_ID".equals( columnName ))
		{
			return this.getDataobjExpressionId();
		}
		if( "TABLE_NAME".equals( columnName ))
		{
			return this.getTableName();
		}
		if( "COLUMN_NAME".equals( columnName ))
		{
			return this.getColumnName();
		}
		if( "PATH_ID".equals( columnName ))
		{
			return this.getPathId();
		}
		return null;
	}
	public void setTimeExpressionId(Long timeExpressionId)
	{
		this.timeExpressionId = timeExpressionId;
	}
	public Long getTimeExpressionId()
	{
		return this.timeExpressionId;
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
	public void setTimeExpressionIdBean(Time_Expressions timeExpressionIdBean)
	{
		this.timeExpressionIdBean = timeExpressionIdBean;
	}
	public Time_Expressions getTimeExpressionIdBean()
	{
		return this.timeExpressionIdBean;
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
	/**
	 * Wraps the single equal predicate in an all-of predicate; with one element this matches
	 * exactly when the time-expression id equals the argument.
	 */
	public static Predicate getPKPredicate( Long timeExpressionId)
	{
		return PredicateUtils.allPredicate( new Predicate[] { timeExpressionIdEqual( timeExpressionId) });
	}

	/**
	 * Ignores a null row, refuses rows from another table by original table name, then overwrites
	 * all five fields by column name; each cast throws ClassCastException if the row holds a
	 * different type.
	 */
	@Override
	public void update( Row row )throws DataAccessException,IllegalArgumentException
	{
		if( row == null )
		{
			return;
		}
			if( ! row.getOriginalTableName().equals( this.getTableNameInDataBase() ))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setTimeExpressionId( ( Long )row.get( "TIME_EXPRESSION_ID" ));
		this.setDataobjExpressionId( ( Long )row.get( "DATAOBJ_EXPRESSION_ID" ));
		this.setTableName( ( String )row.get( "TABLE_NAME" ));
		this.setColumnName( ( String )row.get( "COLUMN_NAME" ));
		this.setPathId( ( Long )row.get( "PATH_ID" ));
	}

	/**
	 * Positional counterpart of the Row update. Indexes 0 to 4 follow the column order
	 * TIME_EXPRESSION_ID, DATAOBJ_EXPRESSION_ID, TABLE_NAME, COLUMN_NAME, PATH_ID, and reordering
	 * them here would assign values to the wrong fields.
	 */
	@Override
	public void update( EntityRow row )throws SQLException
	{
		if( row == null )
		{
			return;
		}
		// Checks getTableName here, where the Row update checks getOriginalTableName; in both
		// cases the name must equal Date_DO_Vars.
		if( ! row.getTableName().equals( this.getTableNameInDataBase() ))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// With every column present, all five fields are set. Otherwise only present columns are
		// applied and the rest keep their current values, so a row with only index 2 present
		// changes tableName alone.
		if( row.allColumnValuesPresent())
		{
			this.setTimeExpressionId( ( Long )row.get( 0   ));
			this.setDataobjExpressionId( ( Long )row.get( 1   ));
			this.setTableName( ( String )row.get( 2   ));
			this.setColumnName( ( String )row.get( 3   ));
			this.setPathId( ( Long )row.get( 4   ));
		}
		else {
			if( row.isColumnValuePresent( 0 ))
			{
				this.setTimeExpressionId( ( Long )row.get( 0   ));
			}
			if( row.isColumnValuePresent( 1 ))
			{
				this.setDataobjExpressionId( ( Long )row.get( 1   ));
			}
			if( row.isColumnValuePresent( 2 ))
			{
				this.setTableName( ( String )row.get( 2   ));
			}
			if( row.isColumnValuePresent( 3 ))
			{
				this.setColumnName( ( String )row.get( 3   ));
			}
			if( row.isColumnValuePresent( 4 ))
			{
				this.setPathId( ( Long )row.get( 4   ));
			}
		}
	}

	/**
	 * For each of the three reference ids, finds the referenced entity in the parent data set,
	 * stores it in the matching bean field and records the link in the data set's relation index.
	 * The parent data set must be set whenever any of those ids is non-null, or the lookup throws
	 * NullPointerException.
	 */
	@Override
	public void updateRelations()
	{
		Time_Expressions dateDoVarsFkEntity = null;
		// A null id skips the lookup, and the bean field is then left as it was rather than
		// cleared.
		if( this.timeExpressionId != null )
		{
			// When the referenced column is a primary-key column of Time_Expressions, a direct key
			// lookup is used; otherwise the data set is searched with an equality predicate on
			// that column.
			if( Time_Expressions.isPrimaryKey( "TIME_EXPRESSION_ID" ))
			{
				Time_Expressions.TimeExpressionsEntityKey key = new Time_Expressions.TimeExpressionsEntityKey( this.timeExpressionId );
				dateDoVarsFkEntity = (Time_Expressions) this.parentDataSet.getEntity( "Time_Expressions", key );
			}
			else {
				BeanPredicate dateDoVarsFkPredicate = Time_Expressions.timeExpressionIdEqual( this.timeExpressionId );
				dateDoVarsFkEntity = (Time_Expressions) this.parentDataSet.getEntity( dateDoVarsFkPredicate );
			}
		}
		// Only a found entity updates the bean and the index; a reference that does not resolve
		// leaves both untouched.
		if( dateDoVarsFkEntity != null )
		{
			this.setTimeExpressionIdBean( dateDoVarsFkEntity );
			this.parentDataSet.updateRelationIndex( (Time_Expressions) dateDoVarsFkEntity, this, "TIME_EXPRESSION_ID" );
		}
		// Same lookup and linking for the data-object expression reference, keyed by
		// DATAOBJ_EXPRESSION_ID.
		DataObj_Expressions dateDoVarsFk1Entity = null;
		if( this.dataobjExpressionId != null )
		{
			if( DataObj_Expressions.isPrimaryKey( "DATAOBJ_EXPRESSION_ID" ))
			{
				DataObj_Expressions.DataObjExpressionsEntityKey key = new DataObj_Expressions.DataObjExpressionsEntityKey( this.dataobjExpressionId );
				dateDoVarsFk1Entity = (DataObj_Expressions) this.parentDataSet.getEntity( "DataObj_Expressions", key );
			}
			else {
				BeanPredicate dateDoVarsFk1Predicate = DataObj_Expressions.dataobjExpressionIdEqual( this.dataobjExpressionId );
				dateDoVarsFk1Entity = (DataObj_Expressions) this.parentDataSet.getEntity( dateDoVarsFk1Predicate );
			}
		}
		if( dateDoVarsFk1Entity != null )
		{
			this.setDataobjExpressionIdBean( dateDoVarsFk1Entity );
			this.parentDataSet.updateRelationIndex( (DataObj_Expressions) dateDoVarsFk1Entity, this, "DATAOBJ_EXPRESSION_ID" );
		}
		// Same lookup and linking for the path reference, keyed by PATH_ID.
		Path_Definition dateDoVarsFk2Entity = null;
		if( this.pathId != null )
		{
			if( Path_Definition.isPrimaryKey( "PATH_ID" ))
			{
				Path_Definition.PathDefinitionEntityKey key = new Path_Definition.PathDefinitionEntityKey( this.pathId );
				dateDoVarsFk2Entity = (Path_Definition) this.parentDataSet.getEntity( "Path_Definition", key );
			}
			else {
				BeanPredicate dateDoVarsFk2Predicate = Path_Definition.pathIdEqual( this.pathId );
				dateDoVarsFk2Entity = (Path_Definition) this.parentDataSet.getEntity( dateDoVarsFk2Predicate );
			}
		}
		if( dateDoVarsFk2Entity != null )
		{
			this.setPathIdBean( dateDoVarsFk2Entity );
			this.parentDataSet.updateRelationIndex( (Path_Definition) dateDoVarsFk2Entity, this, "PATH_ID" );
		}
	}

	/**
	 * Tests one condition against this row in memory, choosing the field by column name and the
	 * test by operator code. The codes are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6
	 * less or equal, 7 less, 8 in and 9 not in, plus, for the two string columns, 10 starts with,
	 * 11 ends with, 12 contains and 13 not contains.
	 */
	@Override
	public boolean evaluate( String columnName, Object value, int operator )
	{
		if( "TIME_EXPRESSION_ID".equals( columnName ))
		{
			switch( operator )
			{
				case 0 :
				{
					// Equality passes the value uncast, but the ordering and set tests cast it, so
					// a value of the wrong type throws ClassCastException instead of returning
					// false.
					return BeanPredicateUtil.equal( this.getTimeExpressionId(), value );
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual( this.getTimeExpressionId(), value );
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual( this.getTimeExpressionId(), (Long)value );
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan( this.getTimeExpressionId(), (Long)value );
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual( this.getTimeExpressionId(), (Long)value );
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan( this.getTimeExpressionId(), (Long)value );
				}
				case 8 :
				{
					// For codes 8 and 9 the value must be a Collection, and the cast does not
					// check the element type.
					return BeanPredicateUtil.in( this.getTimeExpressionId(), (Collection<Long>)value );
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn( this.getTimeExpressionId(), (Collection<Long>)value );
				}
			}
		}
		else if( "DATAOBJ_EXPRESSION_ID".equals( columnName ))
		{
			switch( operator )
			{
				case 0 :
				{
					return BeanPredicateUtil.equal( this.getDataobjExpressionId(), value );
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual( this.getDataobjExpressionId(), value );
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual( this.getDataobjExpressionId(), (Long)value );
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan( this.getDataobjExpressionId(), (Long)value );
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual( this.getDataobjExpressionId(), (Long)value );
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan( this.getDataobjExpressionId(), (Long)value );
				}
				case 8 :
				{
					return BeanPredicateUtil.in( this.getDataobjExpressionId(), (Collection<Long>)value );
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn( this.getDataobjExpressionId(), (Collection<Long>)value );
				}
			}
		}
		else if( "TABLE_NAME".equals( columnName ))
		{
			// String columns also accept the text-matching codes 10 to 13.
			switch( operator )
			{
				case 0 :
				{
					return BeanPredicateUtil.equal( this.getTableName(), value );
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual( this.getTableName(), value );
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual( this.getTableName(), (String)value );
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan( this.getTableName(), (String)value );
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual( this.getTableName(), (String)value );
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan( this.getTableName(), (String)value );
				}
				case 8 :
				{
					return BeanPredicateUtil.in( this.getTableName(), (Collection<String>)value );
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn( this.getTableName(), (Collection<String>)value );
				}
				case 10 :
				{
					return BeanPredicateUtil.startsWith( this.getTableName(), (String)value );
				}
				case 11 :
				{
					return BeanPredicateUtil.endsWith( this.getTableName(), (String)value );
				}
				case 12 :
				{
					return BeanPredicateUtil.contains( this.getTableName(), (String)value );
				}
				case 13 :
				{
					return BeanPredicateUtil.notContains( this.getTableName(), (String)value );
				}
			}
		}
		else if( "COLUMN_NAME".equals( columnName ))
		{
			switch( operator )
			{
				case 0 :
				{
					return BeanPredicateUtil.equal( this.getColumnName(), value );
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual( this.getColumnName(), value );
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual( this.getColumnName(), (String)value );
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan( this.getColumnName(), (String)value );
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual( this.getColumnName(), (String)value );
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan( this.getColumnName(), (String)value );
				}
				case 8 :
				{
					return BeanPredicateUtil.in( this.getColumnName(), (Collection<String>)value );
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn( this.getColumnName(), (Collection<String>)value );
				}
				case 10 :
				{
					return BeanPredicateUtil.startsWith( this.getColumnName(), (String)value );
				}
				case 11 :
				{
					return BeanPredicateUtil.endsWith( this.getColumnName(), (String)value );
				}
				case 12 :
				{
					return BeanPredicateUtil.contains( this.getColumnName(), (String)value );
				}
				case 13 :
				{
					return BeanPredicateUtil.notContains( this.getColumnName(), (String)value );
				}
			}
		}
		else if( "PATH_ID".equals( columnName ))
		{
			switch( operator )
			{
				case 0 :
				{
					return BeanPredicateUtil.equal( this.getPathId(), value );
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual( this.getPathId(), value );
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual( this.getPathId(), (Long)value );
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan( this.getPathId(), (Long)value );
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual( this.getPathId(), (Long)value );
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan( this.getPathId(), (Long)value );
				}
				case 8 :
				{
					return BeanPredicateUtil.in( this.getPathId(), (Collection<Long>)value );
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn( this.getPathId(), (Collection<Long>)value );
				}
			}
		}
		// Reached for an unknown column or for an operator code the column does not handle, such
		// as 2, 3, or 10 on an id column.
		return false;
	}

	/**
	 * Two instances are equal when their time-expression ids are equal or both null; the other
	 * four columns are ignored, which keeps this consistent with hashCode and the key class.
	 */
	@Override
	public boolean equals( final Object object )
	{
	if( object == null )
	{
		return false;
	}

	if( this == object )
	{
		return true;
	}
	if( !(object instanceof Date_DO_Vars  ))
	{
		return false;
	}
	Date_DO_Vars passedDate_DO_Vars = (Date_DO_Vars)object;
	boolean isPassedTimeExpressionIdNull = (passedDate_DO_Vars.getTimeExpressionId() == null);
	boolean isThisTimeExpressionIdNull = (this.timeExpressionId == null );

	// Both ids present: compare by value. Exactly one null: unequal. Both null falls through to
	// true.
	if(( ! isPassedTimeExpressionIdNull ) && ( ! isThisTimeExpressionIdNull ))
	{
		if( ! (passedDate_DO_Vars.getTimeExpressionId().equals( this.timeExpressionId )))
		{
			return false;
		}
	}
	else if( isPassedTimeExpressionIdNull != isThisTimeExpressionIdNull )
	{
		return false;
	}
	return true;
	}

	/**
	 * Computed on first call as -1 plus the id's hash and then kept in the field, so id 42 gives
	 * 41. With a null id the result stays -1, which all equal null-id instances share.
	 */
	@Override
	public int hashCode()
	{
		if( hashCode == -1) 
		{
			if( this.timeExpressionId != null)
			{
				hashCode += this.timeExpressionId.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * Lists the table and all five columns in fixed order, with nulls printed as null, for example
	 * Date_DO_Vars={TIME_EXPRESSION_ID=5,DATAOBJ_EXPRESSION_ID=null,TABLE_NAME=T,COLUMN_NAME=C,PATH_ID=9}.
	 */
	@Override
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append( getTableNameInDataBase() );
		sb.append( equal );
		sb.append( "{" );
		sb.append( "TIME_EXPRESSION_ID" );
		sb.append( equal );
		sb.append( this.getTimeExpressionId() );
		sb.append( comma );
		sb.append( "DATAOBJ_EXPRESSION_ID" );
		sb.append( equal );
		sb.append( this.getDataobjExpressionId() );
		sb.append( comma );
		sb.append( "TABLE_NAME" );
		sb.append( equal );
		sb.append( this.getTableName() );
		sb.append( comma );
		sb.append( "COLUMN_NAME" );
		sb.append( equal );
		sb.append( this.getColumnName() );
		sb.append( comma );
		sb.append( "PATH_ID" );
		sb.append( equal );
		sb.append( this.getPathId() );
		sb.append( "}" );
		return sb.toString();
	}
	/**
	 * Writes the five columns in fixed order, each preceded by a marker byte. 'p' marks null with
	 * nothing after it, and 's' is followed by the value, eight bytes for a Long or modified UTF-8
	 * for a String. With only tableName null, the stream is s+long, s+long, p, s+UTF, s+long.
	 * Reference beans, the parent data set and the cached hash are not written.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(  this.timeExpressionId == null )
		{
			out.writeByte( 'p' );
		}
		else
		{
			out.writeByte( 's' );
			out.writeLong( this.timeExpressionId );
		}
		if(  this.dataobjExpressionId == null )
		{
			out.writeByte( 'p' );
		}
		else
		{
			out.writeByte( 's' );
			out.writeLong( this.dataobjExpressionId );
		}
		if(  this.tableName == null )
		{
			out.writeByte( 'p' );
		}
		else
		{
			out.writeByte( 's' );
			// writeUTF throws UTFDataFormatException when the encoded string exceeds 65535 bytes.
			out.writeUTF( this.tableName );
		}
		if(  this.columnName == null )
		{
			out.writeByte( 'p' );
		}
		else
		{
			out.writeByte( 's' );
			out.writeUTF( this.columnName );
		}
		if(  this.pathId == null )
		{
			out.writeByte( 'p' );
		}
		else
		{
			out.writeByte( 's' );
			out.writeLong( this.pathId );
		}
	}

	/**
	 * Must read in exactly the order writeExternal writes. Any marker other than 'p' is taken to
	 * mean a value follows, and a 'p' leaves the field at its current value, which is null on a
	 * freshly constructed instance.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if ( in.readByte()  != 'p' )
		{
			this.timeExpressionId = in.readLong();
		}
		if ( in.readByte()  != 'p' )
		{
			this.dataobjExpressionId = in.readLong();
		}
		if ( in.readByte()  != 'p' )
		{
			this.tableName = in.readUTF();
		}
		if ( in.readByte()  != 'p' )
		{
			this.columnName = in.readUTF();
		}
		if ( in.readByte()  != 'p' )
		{
			this.pathId = in.readLong();
		}
	}
	/**
	 * Predicate factories: each builds a BeanPredicate on this table for one column, using the
	 * same operator codes evaluate switches on; the In and NotIn forms take a List, which evaluate
	 * reads as a Collection.
	 */
	public static BeanPredicate timeExpressionIdEqual( Long timeExpressionId )
	{
		return new BeanPredicate( "Date_DO_Vars", "TIME_EXPRESSION_ID", timeExpressionId, 0 );
	}
	public static BeanPredicate timeExpressionIdGreaterThanOrEqual( Long timeExpressionId )
	{
		return new BeanPredicate( "Date_DO_Vars", "TIME_EXPRESSION_ID", timeExpressionId, 4 );
	}
	public static BeanPredicate timeExpressionIdGreaterThan( Long timeExpressionId )
	{
		return new BeanPredicate( "Date_DO_Vars", "TIME_EXPRESSION_ID", timeExpressionId, 5 );
	}
	public static BeanPredicate timeExpressionIdIn( List<Long> timeExpressionId )
	{
		return new BeanPredicate( "Date_DO_Vars", "TIME_EXPRESSION_ID", timeExpressionId, 8 );
	}
	public static BeanPredicate timeExpressionIdLessThanOrEqual( Long timeExpressionId )
	{
		return new BeanPredicate( "Date_DO_Vars", "TIME_EXPRESSION_ID", timeExpressionId, 6 );
	}
	public static BeanPredicate timeExpressionIdLessThan( Long timeExpressionId )
	{
		return new BeanPredicate( "Date_DO_Vars", "TIME_EXPRESSION_ID", timeExpressionId, 7 );
	}
	public static BeanPredicate timeExpressionIdNotEqual( Long timeExpressionId )
	{
		return new BeanPredicate( "Date_DO_Vars", "TIME_EXPRESSION_ID", timeExpressionId, 1 );
	}
	public static BeanPredicate timeExpressionIdNotIn( List<Long> timeExpressionId )
	{
		return new BeanPredicate( "Date_DO_Vars", "TIME_EXPRESSION_ID", timeExpressionId, 9 );
	}
	/**
	 * Factories for DATAOBJ_EXPRESSION_ID, using the same codes as the time-expression ones.
	 */
	public static BeanPredicate dataobjExpressionIdEqual( Long dataobjExpressionId )
	{
		return new BeanPredicate( "Date_DO_Vars", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 0 );
	}
	public static BeanPredicate dataobjExpressionIdGreaterThanOrEqual( Long dataobjExpressionId )
	{
		return new BeanPredicate( "Date_DO_Vars", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 4 );
	}
	public static BeanPredicate dataobjExpressionIdGreaterThan( Long dataobjExpressionId )
	{
		return new BeanPredicate( "Date_DO_Vars", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 5 );
	}
	public static BeanPredicate dataobjExpressionIdIn( List<Long> dataobjExpressionId )
	{
		return new BeanPredicate( "Date_DO_Vars", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 8 );
	}
	public static BeanPredicate dataobjExpressionIdLessThanOrEqual( Long dataobjExpressionId )
	{
		return new BeanPredicate( "Date_DO_Vars", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 6 );
	}
	public static BeanPredicate dataobjExpressionIdLessThan( Long dataobjExpressionId )
	{
		return new BeanPredicate( "Date_DO_Vars", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 7 );
	}
	public static BeanPredicate dataobjExpressionIdNotEqual( Long dataobjExpressionId )
	{
		return new BeanPredicate( "Date_DO_Vars", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 1 );
	}
	public static BeanPredicate dataobjExpressionIdNotIn( List<Long> dataobjExpressionId )
	{
		return new BeanPredicate( "Date_DO_Vars", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 9 );
	}
	/**
	 * TABLE_NAME factories, which add the text codes 10 starts with, 11 ends with, 12 contains and
	 * 13 not contains.
	 */
	public static BeanPredicate tableNameContains( String tableName )
	{
		return new BeanPredicate( "Date_DO_Vars", "TABLE_NAME", tableName, 12 );
	}
	public static BeanPredicate tableNameEndsWith( String tableName )
	{
		return new BeanPredicate( "Date_DO_Vars", "TABLE_NAME", tableName, 11 );
	}
	public static BeanPredicate tableNameNotContains( String tableName )
	{
		return new BeanPredicate( "Date_DO_Vars", "TABLE_NAME", tableName, 13 );
	}
	public static BeanPredicate tableNameStartsWith( String tableName )
	{
		return new BeanPredicate( "Date_DO_Vars", "TABLE_NAME", tableName, 10 );
	}
	public static BeanPredicate tableNameEqual( String tableName )
	{
		return new BeanPredicate( "Date_DO_Vars", "TABLE_NAME", tableName, 0 );
	}
	public static BeanPredicate tableNameIn( List<String> tableName )
	{
		return new BeanPredicate( "Date_DO_Vars", "TABLE_NAME", tableName, 8 );
	}
	public static BeanPredicate tableNameNotEqual( String tableName )
	{
		return new BeanPredicate( "Date_DO_Vars", "TABLE_NAME", tableName, 1 );
	}
	public static BeanPredicate tableNameNotIn( List<String> tableName )
	{
		return new BeanPredicate( "Date_DO_Vars", "TABLE_NAME", tableName, 9 );
	}
	/**
	 * COLUMN_NAME factories, with the same codes as the TABLE_NAME ones.
	 */
	public static BeanPredicate columnNameContains( String columnName )
	{
		return new BeanPredicate( "Date_DO_Vars", "COLUMN_NAME", columnName, 12 );
	}
	public static BeanPredicate columnNameEndsWith( String columnName )
	{
		return new BeanPredicate( "Date_DO_Vars", "COLUMN_NAME", columnName, 11 );
	}
	public static BeanPredicate columnNameNotContains( String columnName )
	{
		return new BeanPredicate( "Date_DO_Vars", "COLUMN_NAME", columnName, 13 );
	}
	public static BeanPredicate columnNameStartsWith( String columnName )
	{
		return new BeanPredicate( "Date_DO_Vars", "COLUMN_NAME", columnName, 10 );
	}
	public static BeanPredicate columnNameEqual( String columnName )
	{
		return new BeanPredicate( "Date_DO_Vars", "COLUMN_NAME", columnName, 0 );
	}
	public static BeanPredicate columnNameIn( List<String> columnName )
	{
		return new BeanPredicate( "Date_DO_Vars", "COLUMN_NAME", columnName, 8 );
	}
	public static BeanPredicate columnNameNotEqual( String columnName )
	{
		return new BeanPredicate( "Date_DO_Vars", "COLUMN_NAME", columnName, 1 );
	}
	public static BeanPredicate columnNameNotIn( List<String> columnName )
	{
		return new BeanPredicate( "Date_DO_Vars", "COLUMN_NAME", columnName, 9 );
	}
	/**
	 * PATH_ID factories, with the same numeric codes as the other id columns.
	 */
	public static BeanPredicate pathIdEqual( Long pathId )
	{
		return new BeanPredicate( "Date_DO_Vars", "PATH_ID", pathId, 0 );
	}
	public static BeanPredicate pathIdGreaterThanOrEqual( Long pathId )
	{
		return new BeanPredicate( "Date_DO_Vars", "PATH_ID", pathId, 4 );
	}
	public static BeanPredicate pathIdGreaterThan( Long pathId )
	{
		return new BeanPredicate( "Date_DO_Vars", "PATH_ID", pathId, 5 );
	}
	public static BeanPredicate pathIdIn( List<Long> pathId )
	{
		return new BeanPredicate( "Date_DO_Vars", "PATH_ID", pathId, 8 );
	}
	public static BeanPredicate pathIdLessThanOrEqual( Long pathId )
	{
		return new BeanPredicate( "Date_DO_Vars", "PATH_ID", pathId, 6 );
	}
	public static BeanPredicate pathIdLessThan( Long pathId )
	{
		return new BeanPredicate( "Date_DO_Vars", "PATH_ID", pathId, 7 );
	}
	public static BeanPredicate pathIdNotEqual( Long pathId )
	{
		return new BeanPredicate( "Date_DO_Vars", "PATH_ID", pathId, 1 );
	}
	public static BeanPredicate pathIdNotIn( List<Long> pathId )
	{
		return new BeanPredicate( "Date_DO_Vars", "PATH_ID", pathId, 9 );
	}
	/**
	 * Join with Time_Expressions as the base and this table as the referencing side on
	 * TIME_EXPRESSION_ID, using the caller's join type; the Reversed form swaps which table is the
	 * base.
	 */
	public static Join getTimeExpressionIdJoin( int joinType )
	{
		return new Join( "Time_Expressions", "Date_DO_Vars", new String[] {"TIME_EXPRESSION_ID"}, new String[] {"TIME_EXPRESSION_ID"}, joinType );
	}
	public static Join getReversedTimeExpressionIdJoin( int joinType )
	{
		return new Join( "Date_DO_Vars", "Time_Expressions", new String[] {"TIME_EXPRESSION_ID"}, new String[] {"TIME_EXPRESSION_ID"}, joinType );
	}
	/**
	 * Alias variant: a null or empty alias falls back to the plain table name, so null for both
	 * aliases gives the same tables as the one-argument form.
	 */
	public static Join getTimeExpressionIdJoin( int joinType ,String baseTableAlias, String refTableAlias )
	{
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Time_Expressions",baseTableAlias) : new Table("Time_Expressions");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Date_DO_Vars",refTableAlias) : new Table("Date_DO_Vars");
		return new Join( baseTable, refTable, new String[] {"TIME_EXPRESSION_ID"}, new String[] {"TIME_EXPRESSION_ID"}, joinType );
	}
	public static Join getReversedTimeExpressionIdJoin( int joinType ,String baseTableAlias, String refTableAlias )
	{
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Date_DO_Vars",baseTableAlias) : new Table("Date_DO_Vars");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Time_Expressions",refTableAlias) : new Table("Time_Expressions");
		return new Join( baseTable, refTable, new String[] {"TIME_EXPRESSION_ID"}, new String[] {"TIME_EXPRESSION_ID"}, joinType );
	}
	/**
	 * Same pair of joins for the DataObj_Expressions reference, on DATAOBJ_EXPRESSION_ID.
	 */
	public static Join getDataobjExpressionIdJoin( int joinType )
	{
		return new Join( "DataObj_Expressions", "Date_DO_Vars", new String[] {"DATAOBJ_EXPRESSION_ID"}, new String[] {"DATAOBJ_EXPRESSION_ID"}, joinType );
	}
	public static Join getReversedDataobjExpressionIdJoin( int joinType )
	{
		return new Join( "Date_DO_Vars", "DataObj_Expressions", new String[] {"DATAOBJ_EXPRESSION_ID"}, new String[] {"DATAOBJ_EXPRESSION_ID"}, joinType );
	}
	/**
	 * Aliases follow the same rule: a null or empty alias uses the plain table.
	 */
	public static Join getDataobjExpressionIdJoin( int joinType ,String baseTableAlias, String refTableAlias )
	{
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("DataObj_Expressions",baseTableAlias) : new Table("DataObj_Expressions");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Date_DO_Vars",refTableAlias) : new Table("Date_DO_Vars");
		return new Join( baseTable, refTable, new String[] {"DATAOBJ_EXPRESSION_ID"}, new String[] {"DATAOBJ_EXPRESSION_ID"}, joinType );
	}
	public static Join getReversedDataobjExpressionIdJoin( int joinType ,String baseTableAlias, String refTableAlias )
	{
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Date_DO_Vars",baseTableAlias) : new Table("Date_DO_Vars");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("DataObj_Expressions",refTableAlias) : new Table("DataObj_Expressions");
		return new Join( baseTable, refTable, new String[] {"DATAOBJ_EXPRESSION_ID"}, new String[] {"DATAOBJ_EXPRESSION_ID"}, joinType );
	}
	/**
	 * Joins for the Path_Definition reference on PATH_ID, with the same base and reversed
	 * orientation as the pairs above.
	 */
	public static Join getPathIdJoin( int joinType )
	{
		return new Join( "Path_Definition", "Date_DO_Vars", new String[] {"PATH_ID"}, new String[] {"PATH_ID"}, joinType );
	}
	public static Join getReversedPathIdJoin( int joinType )
	{
		return new Join( "Date_DO_Vars", "Path_Definition", new String[] {"PATH_ID"}, new String[] {"PATH_ID"}, joinType );
	}
	/**
	 * A null or empty alias again falls back to the plain table name.
	 */
	public static Join getPathIdJoin( int joinType ,String baseTableAlias, String refTableAlias )
	{
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Path_Definition",baseTableAlias) : new Table("Path_Definition");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Date_DO_Vars",refTableAlias) : new Table("Date_DO_Vars");
		return new Join( baseTable, refTable, new String[] {"PATH_ID"}, new String[] {"PATH_ID"}, joinType );
	}
	public static Join getReversedPathIdJoin( int joinType ,String baseTableAlias, String refTableAlias )
	{
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Date_DO_Vars",baseTableAlias) : new Table("Date_DO_Vars");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Path_Definition",refTableAlias) : new Table("Path_Definition");
		return new Join( baseTable, refTable, new String[] {"PATH_ID"}, new String[] {"PATH_ID"}, joinType );
	}
}
