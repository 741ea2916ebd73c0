/*
 * Holds one row of the DeleteRow_DataObj_Var_Task table as an entity bean with three columns: a
 * Long task template id that is the only primary-key column, a String view name and a Long boolean
 * expression id. The update methods load the columns from a persistence Row (by column name) or an
 * EntityRow (by position 0 to 2). updateRelations then resolves the two ids to Task_Templates and
 * Boolean_Expressions entities held in the parent EntityDataSet, so the parent data set must be
 * set first. Static factories build BeanPredicate filters and Join objects on the same columns and
 * operator codes that evaluate applies in memory. Equality, hashing and the entity key depend only
 * on the task template id.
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

@SuppressWarnings (value={"all"})
public class DeleteRow_DataObj_Var_Task implements Entity, Externalizable
{
	// The class is Externalizable, so writeExternal and readExternal decide the stream contents;
	// this id is still checked against the receiving class when an instance is read back.
	static final long serialVersionUID = -1519524597L;	
	// Cached hash value, where -1 means not yet computed; hashCode fills it lazily from
	// taskTemplateId.
	private int hashCode = -1;	

	// Owning data set; updateRelations looks up referenced entities in it and records relation
	// indexes there, so it must be non-null before that call.
	private EntityDataSet parentDataSet;


	// Constructor
 	public DeleteRow_DataObj_Var_Task ()
	{
		// A public no-argument constructor is required by Externalizable; readExternal fills the
		// columns afterwards and the parent data set stays null until setParentDataSet.
		this.hashCode = -1;
	}

	// Constructor
	public DeleteRow_DataObj_Var_Task ( EntityDataSet parentDataSet )
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	// Copy constructor
	public DeleteRow_DataObj_Var_Task( EntityDataSet parentDataSet, DeleteRow_DataObj_Var_Task passedBean )
	{
		// Copies only the three column values, sharing the immutable Long and String references;
		// the resolved beans are not copied, so the copy needs updateRelations against its new
		// data set to get them.
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.taskTemplateId = passedBean.getTaskTemplateId();
		this.nviewName = passedBean.getNviewName();
		this.booleanExpressionId = passedBean.getBooleanExpressionId();
	}

	// Entity Key class
	public static class DeleteRowDataObjVarTaskEntityKey implements Entity.EntityKey
	{
		/**
		 * The hash is computed once in the constructor, because the only field it depends on is
		 * final.
		 */
		private final int hashCode;
		
		private final long taskTemplateId;
		
		public DeleteRowDataObjVarTaskEntityKey ( long taskTemplateId )
		{
			this.taskTemplateId = taskTemplateId;
			// Long.hashCode folds the high and low 32 bits together; for an id of 5 this gives 5.
			hashCode = Long.hashCode ( taskTemplateId );
		}

		@Override
		public boolean equals (Object object)
		{
			if ( this == object )
				return true;
			// Comparing classes exactly means an instance of a subclass never equals a key of this
			// class.
			if ( object == null || getClass () != object.getClass () )
				return false;
			DeleteRowDataObjVarTaskEntityKey passedEntityKey = ( DeleteRowDataObjVarTaskEntityKey ) object;
			if ( taskTemplateId != passedEntityKey.taskTemplateId )
				return false;
			return true;	
		}

		@Override
		public int hashCode ()
		{
			return hashCode;
		}

		@Override
		public String toString ()
		{
			// Renders the key value in brackets, for example "[42]".
			return "[" + taskTemplateId + "]";
		}	
	}


	@Override
	public Entity getCopy ( EntityDataSet parentDataSet )
	{
		return new DeleteRow_DataObj_Var_Task ( parentDataSet, this ); 
	}

	@Override
	public String getTableNameInDataBase ()
	{
		return "DeleteRow_DataObj_Var_Task";
	}

	@Override
	public EntityDataSet getParentDataSet ()
	{
		return this.parentDataSet;
	}

	@Override
	public void setParentDataSet ( EntityDataSet parentDataSet )
	{
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey ()
	{
		// The Long field is unboxed into the key's long parameter, so a null taskTemplateId throws
		// NullPointerException here; each call returns a new key that compares equal by value.
		return new DeleteRowDataObjVarTaskEntityKey ( taskTemplateId );
	}

	@Override
	public Row getRowWithPK()
	{
		// Builds a row holding only the primary-key column, enough to identify this record in the
		// table.
		Row row = new Row("DeleteRow_DataObj_Var_Task" );
		row.set("TASK_TEMPLATE_ID", this.taskTemplateId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria ()
	{
		Criteria pkCriteria = null;
		Column TASK_TEMPLATE_IDColumn = new Column("DeleteRow_DataObj_Var_Task", "TASK_TEMPLATE_ID");
		// Uses operator code 0, the same code that evaluate treats as equality and that
		// taskTemplateIdEqual uses.
		pkCriteria = new Criteria(TASK_TEMPLATE_IDColumn, this.taskTemplateId, 0);
		return pkCriteria;
	}
	// Single primary-key column; getPKColumnDetails hands out this same array, so a caller that
	// changes it also changes isPrimaryKey's answers.
	private static String pkColumns[] = { "TASK_TEMPLATE_ID" };
	// The column fields are boxed so that null can stand for an absent value; writeExternal marks
	// such fields with 'p'.
	private Long taskTemplateId;
	private String nviewName;
	private Long booleanExpressionId;
	// Resolved referenced entities, set only by updateRelations; they are not serialized, copied
	// or compared.
	private Task_Templates taskTemplateIdBean;
	private Boolean_Expressions booleanExpressionIdBean;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	// Returns true only if every name given is a primary-key column: ("TASK_TEMPLATE_ID") gives
	// true, ("TASK_TEMPLATE_ID", "NVIEW_NAME") stops at the second name and gives false, and an
	// empty argument list gives true.
	public static boolean isPrimaryKey(String... columns)
	{
		for (int i = 0; i < columns.length; i++) 
		{
			if (!ArrayUtils.contains(pkColumns, columns[i])) 
			{
				return false;
			}
		}
		return true;		
	}

	@Override	
	public Object get(String fieldName) 
	{
		// An unknown column name also returns null, so a caller cannot tell it apart from a column
		// whose value is null.
		if ( "TASK_TEMPLATE_ID".equals(fieldName) )
			return getTaskTemplateId();
		if ( "NVIEW_NAME".equals(fieldName) )
			return getNviewName();
		if ( "BOOLEAN_EXPRESSION_ID".equals(fieldName) )
			return getBooleanExpressionId();
		return null;		
	}

	// Setter method(s)
	public void setTaskTemplateId ( Long taskTemplateId )
	{
		this.taskTemplateId = taskTemplateId;
	}

	// Getter method(s)
	public Long getTaskTemplateId ()
	{
		return this.taskTemplateId;
	}

	// Setter method(s)
	public void setNviewName ( String nviewName )
	{
		this.nviewName = nviewName;
	}

	// Getter method(s)
	public String getNviewName ()
	{
		return this.nviewName;
	}

	// Setter method(s)
	public void setBooleanExpressionId ( Long booleanExpressionId )
	{
		this.booleanExpressionId = booleanExpressionId;
	}

	// Getter method(s)
	public Long getBooleanExpressionId ()
	{
		return this.booleanExpressionId;
	}

	// Setter method(s)
	public void setTaskTemplateIdBean ( Task_Templates taskTemplateIdBean )
	{
		this.taskTemplateIdBean = taskTemplateIdBean;
	}
	// Getter method(s)
	public Task_Templates getTaskTemplateIdBean ()
	{
		return this.taskTemplateIdBean;
	}

	// Setter method(s)
	public void setBooleanExpressionIdBean ( Boolean_Expressions booleanExpressionIdBean )
	{
		this.booleanExpressionIdBean = booleanExpressionIdBean;
	}
	// Getter method(s)
	public Boolean_Expressions getBooleanExpressionIdBean ()
	{
		return this.booleanExpressionIdBean;
	}


	public static Predicate getPKPredicate(Long taskTemplateId)
	{
		// allPredicate over a one-element array matches exactly what the single id-equality
		// predicate matches.
		return PredicateUtils.allPredicate ( new Predicate[] { taskTemplateIdEqual(taskTemplateId ) } );
	}

	@Override
	public void update( Row row ) throws DataAccessException, IllegalArgumentException
	{
		if( row == null )
		{
			return;
		}
			
		String tableName = row.getOriginalTableName();

		// Rejects rows from any other table before the casts below can misread them.
		if ( ! tableName.equals( getTableNameInDataBase() ) )
		{
			throw new IllegalArgumentException ( "Tablenames do not match" );
		}	

		// All three columns are overwritten; a value of another type in the row throws
		// ClassCastException on these casts.
		setTaskTemplateId( (Long) row.get("TASK_TEMPLATE_ID") );
		setNviewName( (String) row.get("NVIEW_NAME") );
		setBooleanExpressionId( (Long) row.get("BOOLEAN_EXPRESSION_ID") );
	}

	@Override
	public void update ( EntityRow row ) throws SQLException
	{
		if ( row == null )
			return;
		
		String tableName = row.getTableName ();

		if ( ! tableName.equals( getTableNameInDataBase () ) )
		{
			throw new IllegalArgumentException ( "Table names do not match" );
		}	
		
		// Positions 0, 1 and 2 are TASK_TEMPLATE_ID, NVIEW_NAME and BOOLEAN_EXPRESSION_ID, the
		// same order used by get, toString and serialization.
		if ( row.allColumnValuesPresent () )
		{	
			setTaskTemplateId( (Long) row.get ( 0 ) );
			setNviewName( (String) row.get ( 1 ) );
			setBooleanExpressionId( (Long) row.get ( 2 ) );
		}
		else
		{
			// In a partial row only the present positions are written: a row carrying just
			// position 1 changes the view name and keeps both ids as they were.
			if ( row.isColumnValuePresent( 0 ) )
			{
				setTaskTemplateId( (Long) row.get ( 0 ) );
			}
			
			if ( row.isColumnValuePresent( 1 ) )
			{
				setNviewName( (String) row.get ( 1 ) );
			}
			
			if ( row.isColumnValuePresent( 2 ) )
			{
				setBooleanExpressionId( (Long) row.get ( 2 ) );
			}
		}
	}

	@Override
	public void updateRelations ()
	{
		// When the id is null or no matching entity is found, the bean field keeps its earlier
		// value and no relation index is recorded.
		Task_Templates deleterowDataobjVarTaskFkEntity	= null;
		if ( this.taskTemplateId != null )
		{
			// Looks up by entity key when TASK_TEMPLATE_ID is Task_Templates' primary key;
			// otherwise it searches the data set with an equality predicate.
			if ( Task_Templates.isPrimaryKey ( "TASK_TEMPLATE_ID" ) )
			{
				Task_Templates.TaskTemplatesEntityKey key = new Task_Templates.TaskTemplatesEntityKey( this.taskTemplateId );

				deleterowDataobjVarTaskFkEntity = ( Task_Templates ) parentDataSet.getEntity( "Task_Templates", key );
			}
			else
			{
				BeanPredicate deleterowDataobjVarTaskFkPredicate = Task_Templates.taskTemplateIdEqual ( this.taskTemplateId );
				deleterowDataobjVarTaskFkEntity = ( Task_Templates ) parentDataSet.getEntity ( deleterowDataobjVarTaskFkPredicate );
			}
		}

		if ( deleterowDataobjVarTaskFkEntity != null )
		{
			setTaskTemplateIdBean( deleterowDataobjVarTaskFkEntity );
			// Records in the data set that this entity refers to the found one through
			// TASK_TEMPLATE_ID.
			parentDataSet.updateRelationIndex( deleterowDataobjVarTaskFkEntity, this, "TASK_TEMPLATE_ID" );
		}
		// Same resolution for the boolean expression id against Boolean_Expressions.
		Boolean_Expressions deleterowDataobjVarTaskFk1Entity	= null;
		if ( this.booleanExpressionId != null )
		{
			if ( Boolean_Expressions.isPrimaryKey ( "BOOLEAN_EXPRESSION_ID" ) )
			{
				Boolean_Expressions.BooleanExpressionsEntityKey key = new Boolean_Expressions.BooleanExpressionsEntityKey( this.booleanExpressionId );

				deleterowDataobjVarTaskFk1Entity = ( Boolean_Expressions ) parentDataSet.getEntity( "Boolean_Expressions", key );
			}
			else
			{
				BeanPredicate deleterowDataobjVarTaskFk1Predicate = Boolean_Expressions.booleanExpressionIdEqual ( this.booleanExpressionId );
				deleterowDataobjVarTaskFk1Entity = ( Boolean_Expressions ) parentDataSet.getEntity ( deleterowDataobjVarTaskFk1Predicate );
			}
		}

		if ( deleterowDataobjVarTaskFk1Entity != null )
		{
			setBooleanExpressionIdBean( deleterowDataobjVarTaskFk1Entity );
			parentDataSet.updateRelationIndex( deleterowDataobjVarTaskFk1Entity, this, "BOOLEAN_EXPRESSION_ID" );
		}
	}
	
	@Override
	public boolean evaluate( String columnName, Object value, int operator )
	{
		if ( "TASK_TEMPLATE_ID".equals ( columnName ) )	
		{
			switch( operator )
			{
				// Codes 0 and 1 pass value without a cast; the other codes cast it, so a value of
				// the wrong type throws ClassCastException.
				case 1 :	return BeanPredicateUtil.notEqual( getTaskTemplateId(), value );	
				case 4 :	return BeanPredicateUtil.greaterThanOrEqual( getTaskTemplateId(), ( Long ) value );
				case 0 :	return BeanPredicateUtil.equal( getTaskTemplateId(), value );	
				case 6 :	return BeanPredicateUtil.lessThanOrEqual( getTaskTemplateId(), ( Long ) value );
				case 5 :	return BeanPredicateUtil.greaterThan( getTaskTemplateId(), ( Long ) value );
				case 9 :	return BeanPredicateUtil.notIn( getTaskTemplateId(), ( Collection< Long > ) value );
				case 8 :	return BeanPredicateUtil.in( getTaskTemplateId(), ( Collection< Long > ) value );
				case 7 :	return BeanPredicateUtil.lessThan( getTaskTemplateId(), ( Long ) value );
			}
		}
		else if ( "NVIEW_NAME".equals ( columnName ) )	
		{
			switch( operator )
			{
				case 1 :	return BeanPredicateUtil.notEqual( getNviewName(), value );	
				case 4 :	return BeanPredicateUtil.greaterThanOrEqual( getNviewName(), ( String ) value );
				case 0 :	return BeanPredicateUtil.equal( getNviewName(), value );	
				case 6 :	return BeanPredicateUtil.lessThanOrEqual( getNviewName(), ( String ) value );
				case 5 :	return BeanPredicateUtil.greaterThan( getNviewName(), ( String ) value );
				case 9 :	return BeanPredicateUtil.notIn( getNviewName(), ( Collection< String > ) value );
				case 12 :	return BeanPredicateUtil.contains( getNviewName(), ( String ) value );	
				case 13 :	return BeanPredicateUtil.notContains( getNviewName(), ( String ) value );
				case 10	:	return BeanPredicateUtil.startsWith( getNviewName(), ( String ) value );	
				case 11	:	return BeanPredicateUtil.endsWith( getNviewName(), ( String ) value );	
				case 8 :	return BeanPredicateUtil.in( getNviewName(), ( Collection< String > ) value );
				case 7 :	return BeanPredicateUtil.lessThan( getNviewName(), ( String ) value );
			}
		}
		else if ( "BOOLEAN_EXPRESSION_ID".equals ( columnName ) )	
		{
			switch( operator )
			{
				case 1 :	return BeanPredicateUtil.notEqual( getBooleanExpressionId(), value );	
				case 4 :	return BeanPredicateUtil.greaterThanOrEqual( getBooleanExpressionId(), ( Long ) value );
				case 0 :	return BeanPredicateUtil.equal( getBooleanExpressionId(), value );	
				case 6 :	return BeanPredicateUtil.lessThanOrEqual( getBooleanExpressionId(), ( Long ) value );
				case 5 :	return BeanPredicateUtil.greaterThan( getBooleanExpressionId(), ( Long ) value );
				case 9 :	return BeanPredicateUtil.notIn( getBooleanExpressionId(), ( Collection< Long > ) value );
				case 8 :	return BeanPredicateUtil.in( getBooleanExpressionId(), ( Collection< Long > ) value );
				case 7 :	return BeanPredicateUtil.lessThan( getBooleanExpressionId(), ( Long ) value );
			}
		}
		// Reached for an unknown column, an unknown code, or a code that the column does not
		// support, such as 12 on an id column.
		return false;	
	}	

	@Override
	public boolean equals ( Object object )
	{
		if ( object == null )
			return false;
		
		if ( this == object )
			return true;
		
		if ( ! ( object instanceof DeleteRow_DataObj_Var_Task ) )
			return false;
		
      	DeleteRow_DataObj_Var_Task passedDeleteRow_DataObj_Var_Task = ( DeleteRow_DataObj_Var_Task ) object;

		boolean isPassedTaskTemplateIdNull = ( passedDeleteRow_DataObj_Var_Task.getTaskTemplateId() == null );
		boolean isThisTaskTemplateIdNull = ( this.taskTemplateId	== null );

		// Both ids present: they must be equal by value. Exactly one null: not equal. Both null:
		// fall through to true.
		if ( !isPassedTaskTemplateIdNull && !isThisTaskTemplateIdNull )
		{		
			if( !( passedDeleteRow_DataObj_Var_Task.getTaskTemplateId().equals( this.taskTemplateId ) ) )
				return false;	            	

		}
      	else if( isPassedTaskTemplateIdNull != isThisTaskTemplateIdNull )
      		return false;

		return true;               
	}


	// Starts from the -1 sentinel and adds the id's hash: an id of 5 gives -1 + 5 = 4, which is
	// cached. With a null id the result stays -1, so it is recomputed on each call.
	public int hashCode ()
	{
		if ( hashCode == -1 )
		{
			if ( this.taskTemplateId	!= null )
			{
				hashCode	+= this.taskTemplateId.hashCode();
			}
		}
		return hashCode;	
	}

	@Override
	public String toString ()
	{
		// Produces, for example,
		// DeleteRow_DataObj_Var_Task={TASK_TEMPLATE_ID=5,NVIEW_NAME=null,BOOLEAN_EXPRESSION_ID=7}.
		String eq = "=";
		String comma = ",";

		StringBuilder sb = new StringBuilder();
		sb.append( getTableNameInDataBase() ).append( eq ).append( "{" ).append( "TASK_TEMPLATE_ID" ).append( eq ).append( getTaskTemplateId() );
		sb.append( comma ).append( "NVIEW_NAME" ).append( eq ).append( getNviewName() );
		sb.append( comma ).append( "BOOLEAN_EXPRESSION_ID" ).append( eq ).append( getBooleanExpressionId() );
		sb.append( "}" );
		return sb.toString();
	}

	// Writes the three columns in a fixed order, each as a marker byte: 'p' for null, or 's'
	// followed by the value. readExternal must read the same order, and neither the parent data
	// set nor the resolved beans are written.
	public void writeExternal ( ObjectOutput out ) throws IOException 
	{
		if( this.taskTemplateId	 == null )
		{
			out.writeByte( 'p' );
		}
		else
		{
			out.writeByte( 's' );
			out.writeLong (  this.taskTemplateId );
		}
    		if( this.nviewName		 == null )
		{
			out.writeByte( 'p' );
		}
		else
		{
			out.writeByte( 's' );
			// writeUTF throws UTFDataFormatException when the encoded name is longer than 65535
			// bytes.
			out.writeUTF ( this.nviewName );
		}
    		if( this.booleanExpressionId == null )
		{
			out.writeByte( 'p' );
		}
		else
		{
			out.writeByte( 's' );
			out.writeLong (  this.booleanExpressionId );
		}
	}

	public void readExternal ( ObjectInput in )	 throws IOException, ClassNotFoundException 
	{
		// Any marker other than 'p' means a value follows; for a null field nothing is read and
		// the field keeps its current value, which is null on an instance from the no-argument
		// constructor.
		if( in.readByte() != 'p')
		{    		
			this.taskTemplateId	 = in.readLong();
		}
    		if( in.readByte() != 'p')
		{    		
			this.nviewName		 = in.readUTF();
		}
    		if( in.readByte() != 'p')
		{    		
			this.booleanExpressionId = in.readLong();
		}
	}

	//Predicate methods
	public static BeanPredicate taskTemplateIdEqual( Long taskTemplateId )
	{
		// Each factory pairs this table and a column with a value and an operator code that
		// evaluate interprets the same way.
		return new BeanPredicate ( "DeleteRow_DataObj_Var_Task", "TASK_TEMPLATE_ID", taskTemplateId, 0 );
	}

	public static BeanPredicate taskTemplateIdGreaterThanOrEqual( Long taskTemplateId )
	{
		return new BeanPredicate ( "DeleteRow_DataObj_Var_Task", "TASK_TEMPLATE_ID", taskTemplateId, 4 );
	}

	public static BeanPredicate taskTemplateIdGreaterThan( Long taskTemplateId )
	{
		return new BeanPredicate ( "DeleteRow_DataObj_Var_Task", "TASK_TEMPLATE_ID", taskTemplateId, 5 );
	}

	public static BeanPredicate taskTemplateIdIn( List<Long> taskTemplateId )
	{
		// The in and not-in variants take a List, which evaluate receives as a Collection.
		return new BeanPredicate ( "DeleteRow_DataObj_Var_Task", "TASK_TEMPLATE_ID", taskTemplateId, 8 );
	}

	public static BeanPredicate taskTemplateIdLessThanOrEqual( Long taskTemplateId )
	{
		return new BeanPredicate ( "DeleteRow_DataObj_Var_Task", "TASK_TEMPLATE_ID", taskTemplateId, 6 );
	}

	public static BeanPredicate taskTemplateIdLessThan( Long taskTemplateId )
	{
		return new BeanPredicate ( "DeleteRow_DataObj_Var_Task", "TASK_TEMPLATE_ID", taskTemplateId, 7 );
	}

	public static BeanPredicate taskTemplateIdNotEqual( Long taskTemplateId )
	{
		return new BeanPredicate ( "DeleteRow_DataObj_Var_Task", "TASK_TEMPLATE_ID", taskTemplateId, 1 );
	}

	public static BeanPredicate taskTemplateIdNotIn( List<Long> taskTemplateId )
	{
		return new BeanPredicate ( "DeleteRow_DataObj_Var_Task", "TASK_TEMPLATE_ID", taskTemplateId, 9 );
	}	
	// The text operators 10 to 13 exist only for the String column.
	public static BeanPredicate nviewNameContains( String nviewName )
	{
		return new BeanPredicate ( "DeleteRow_DataObj_Var_Task", "NVIEW_NAME", nviewName, 12 );
	}

	public static BeanPredicate nviewNameEndsWith( String nviewName )
	{
		return new BeanPredicate ( "DeleteRow_DataObj_Var_Task", "NVIEW_NAME", nviewName, 11 );
	}

	public static BeanPredicate nviewNameNotContains( String nviewName )
	{
		return new BeanPredicate ( "DeleteRow_DataObj_Var_Task", "NVIEW_NAME", nviewName, 13 );
	}

	public static BeanPredicate nviewNameStartsWith( String nviewName )
	{
		return new BeanPredicate ( "DeleteRow_DataObj_Var_Task", "NVIEW_NAME", nviewName, 10 );
	}


	public static BeanPredicate nviewNameEqual( String nviewName )
	{
		return new BeanPredicate ( "DeleteRow_DataObj_Var_Task", "NVIEW_NAME", nviewName, 0 );
	}

	public static BeanPredicate nviewNameIn( List<String> nviewName )
	{
		return new BeanPredicate ( "DeleteRow_DataObj_Var_Task", "NVIEW_NAME", nviewName, 8 );
	}

	public static BeanPredicate nviewNameNotEqual( String nviewName )
	{
		return new BeanPredicate ( "DeleteRow_DataObj_Var_Task", "NVIEW_NAME", nviewName, 1 );
	}

	public static BeanPredicate nviewNameNotIn( List<String> nviewName )
	{
		return new BeanPredicate ( "DeleteRow_DataObj_Var_Task", "NVIEW_NAME", nviewName, 9 );
	}	
	public static BeanPredicate booleanExpressionIdEqual( Long booleanExpressionId )
	{
		return new BeanPredicate ( "DeleteRow_DataObj_Var_Task", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 0 );
	}

	public static BeanPredicate booleanExpressionIdGreaterThanOrEqual( Long booleanExpressionId )
	{
		return new BeanPredicate ( "DeleteRow_DataObj_Var_Task", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 4 );
	}

	public static BeanPredicate booleanExpressionIdGreaterThan( Long booleanExpressionId )
	{
		return new BeanPredicate ( "DeleteRow_DataObj_Var_Task", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 5 );
	}

	public static BeanPredicate booleanExpressionIdIn( List<Long> booleanExpressionId )
	{
		return new BeanPredicate ( "DeleteRow_DataObj_Var_Task", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 8 );
	}

	public static BeanPredicate booleanExpressionIdLessThanOrEqual( Long booleanExpressionId )
	{
		return new BeanPredicate ( "DeleteRow_DataObj_Var_Task", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 6 );
	}

	public static BeanPredicate booleanExpressionIdLessThan( Long booleanExpressionId )
	{
		return new BeanPredicate ( "DeleteRow_DataObj_Var_Task", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 7 );
	}

	public static BeanPredicate booleanExpressionIdNotEqual( Long booleanExpressionId )
	{
		return new BeanPredicate ( "DeleteRow_DataObj_Var_Task", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 1 );
	}

	public static BeanPredicate booleanExpressionIdNotIn( List<Long> booleanExpressionId )
	{
		return new BeanPredicate ( "DeleteRow_DataObj_Var_Task", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 9 );
	}	

	// Task_Templates is the base table and this table the referenced one, matched on
	// TASK_TEMPLATE_ID; joinType is passed through unchanged.
	public static Join getTaskTemplateIdJoin(int joinType)
	{
		String[] baseTabColumns = {"TASK_TEMPLATE_ID"};
		String[] refTabColumns = {"TASK_TEMPLATE_ID"};
		Join taskTemplateIdJoin = new Join( "Task_Templates","DeleteRow_DataObj_Var_Task",baseTabColumns,refTabColumns,joinType);
		return taskTemplateIdJoin;
	}

	// Swaps the roles so that this table is the base and Task_Templates the referenced one.
	public static Join getReversedTaskTemplateIdJoin(int joinType)
	{
		String[] refTabColumns = {"TASK_TEMPLATE_ID"};
		String[] baseTabColumns = {"TASK_TEMPLATE_ID"};
		Join taskTemplateIdReverseJoin = new Join( "DeleteRow_DataObj_Var_Task","Task_Templates",refTabColumns,baseTabColumns,joinType);
		return taskTemplateIdReverseJoin;
	}

	public static Join getTaskTemplateIdJoin(int joinType, String baseTabAlias, String refTabAlias)
	{
		String[] baseTabColumns = {"TASK_TEMPLATE_ID"};
		String[] refTabColumns = {"TASK_TEMPLATE_ID"};
		// A null or empty alias falls back to the bare table name.
		Table baseTable = (baseTabAlias != null && !baseTabAlias.isEmpty()) ? new Table("Task_Templates", baseTabAlias) : new Table("Task_Templates");
		Table refTable = (refTabAlias != null && !refTabAlias.isEmpty()) ? new Table("DeleteRow_DataObj_Var_Task", refTabAlias) : new Table("DeleteRow_DataObj_Var_Task");
		Join taskTemplateIdJoin = new Join( baseTable, refTable, baseTabColumns,refTabColumns,joinType);
		return taskTemplateIdJoin;
	}

	public static Join getReversedTaskTemplateIdJoin(int joinType, String baseTabAlias, String refTabAlias)
	{
		String[] refTabColumns = {"TASK_TEMPLATE_ID"};
		String[] baseTabColumns = {"TASK_TEMPLATE_ID"};
		// In the reversed form refTabAlias applies to Task_Templates and baseTabAlias to this
		// table, the opposite of the non-reversed alias method.
		Table refTable = (refTabAlias != null && !refTabAlias.isEmpty()) ? new Table("Task_Templates", refTabAlias) : new Table("Task_Templates");
		Table baseTable = (baseTabAlias != null && !baseTabAlias.isEmpty()) ? new Table("DeleteRow_DataObj_Var_Task", baseTabAlias) : new Table("DeleteRow_DataObj_Var_Task");
		Join taskTemplateIdReverseJoin = new Join( baseTable, refTable, baseTabColumns,refTabColumns,joinType);
		return taskTemplateIdReverseJoin;
	}


	// Same join as for the task template, but to Boolean_Expressions on BOOLEAN_EXPRESSION_ID.
	public static Join getBooleanExpressionIdJoin(int joinType)
	{
		String[] baseTabColumns = {"BOOLEAN_EXPRESSION_ID"};
		String[] refTabColumns = {"BOOLEAN_EXPRESSION_ID"};
		Join booleanExpressionIdJoin = new Join( "Boolean_Expressions","DeleteRow_DataObj_Var_Task",baseTabColumns,refTabColumns,joinType);
		return booleanExpressionIdJoin;
	}

	public static Join getReversedBooleanExpressionIdJoin(int joinType)
	{
		String[] refTabColumns = {"BOOLEAN_EXPRESSION_ID"};
		String[] baseTabColumns = {"BOOLEAN_EXPRESSION_ID"};
		Join booleanExpressionIdReverseJoin = new Join( "DeleteRow_DataObj_Var_Task","Boolean_Expressions",refTabColumns,baseTabColumns,joinType);
		return booleanExpressionIdReverseJoin;
	}

	public static Join getBooleanExpressionIdJoin(int joinType, String baseTabAlias, String refTabAlias)
	{
		String[] baseTabColumns = {"BOOLEAN_EXPRESSION_ID"};
		String[] refTabColumns = {"BOOLEAN_EXPRESSION_ID"};
		Table baseTable = (baseTabAlias != null && !baseTabAlias.isEmpty()) ? new Table("Boolean_Expressions", baseTabAlias) : new Table("Boolean_Expressions");
		Table refTable = (refTabAlias != null && !refTabAlias.isEmpty()) ? new Table("DeleteRow_DataObj_Var_Task", refTabAlias) : new Table("DeleteRow_DataObj_Var_Task");
		Join booleanExpressionIdJoin = new Join( baseTable, refTable, baseTabColumns,refTabColumns,joinType);
		return booleanExpressionIdJoin;
	}

	public static Join getReversedBooleanExpressionIdJoin(int joinType, String baseTabAlias, String refTabAlias)
	{
		String[] refTabColumns = {"BOOLEAN_EXPRESSION_ID"};
		String[] baseTabColumns = {"BOOLEAN_EXPRESSION_ID"};
		// As above, refTabAlias names Boolean_Expressions and baseTabAlias names this table.
		Table refTable = (refTabAlias != null && !refTabAlias.isEmpty()) ? new Table("Boolean_Expressions", refTabAlias) : new Table("Boolean_Expressions");
		Table baseTable = (baseTabAlias != null && !baseTabAlias.isEmpty()) ? new Table("DeleteRow_DataObj_Var_Task", baseTabAlias) : new Table("DeleteRow_DataObj_Var_Task");
		Join booleanExpressionIdReverseJoin = new Join( baseTable, refTable, baseTabColumns,refTabColumns,joinType);
		return booleanExpressionIdReverseJoin;
	}

}
