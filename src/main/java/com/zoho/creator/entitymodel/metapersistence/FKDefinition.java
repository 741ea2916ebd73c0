/*
 * Holds one row of the FKDefinition table as a bean with five column values, identified by
 * FK_CONSTRAINT_ID alone. The two update methods fill the values from a Row or an EntityRow, and
 * updateRelations then links the bean to its ConstraintDefinition and TableDetails entities in the
 * parent EntityDataSet. For that reason a bean needs its values and its parent data set before
 * updateRelations runs. evaluate and the static BeanPredicate factories share one set of condition
 * codes for in-memory filtering, and the static Join builders describe the same two foreign keys
 * for queries. writeExternal and readExternal carry only the five column values, each behind a
 * marker byte.
 */
package com.zoho.creator.entitymodel.metapersistence;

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

public class FKDefinition implements Entity,Externalizable
{
	/**
	 * Fixed serialization id. Objects written by writeExternal can only be read back by a class
	 * that declares the same value.
	 */
	static final long serialVersionUID = 1558339899L;
	/**
	 * Cache for hashCode(). A value of -1 means the hash is not yet computed, and every
	 * constructor resets it to -1.
	 */
	private int hashCode = -1;
	/**
	 * The data set that updateRelations searches for related beans and whose relation index it
	 * updates. It is not serialized.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Public no-argument constructor. Externalizable needs it to create the object before calling
	 * readExternal.
	 */
	public FKDefinition()
	{
		hashCode=-1;
	}

	public FKDefinition(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the five column values from source. The related fkConstraintIdBean and
	 * fkRefTableIdBean are left null, so the copy needs its own updateRelations call against its
	 * new parent.
	 */
	public FKDefinition(EntityDataSet parentDataSet, FKDefinition source)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;

		this.setFkConstraintId( source.getFkConstraintId() );
		this.setFkRefTableId( source.getFkRefTableId() );
		this.setFkConstraint( source.getFkConstraint() );
		this.setIsBidirectional( source.getIsBidirectional() );
		this.setFkDesc( source.getFkDesc() );
	}


	/**
	 * Map key for looking up an FKDefinition by its primary key. The hash is computed once in the
	 * constructor, because the id field is final.
	 */
	public static class FKDefinitionEntityKey implements EntityKey
	{
		private final int hashCode;
		private final long fkConstraintId;

		public FKDefinitionEntityKey(long fKConstraintId)
		{
			this.fkConstraintId = fKConstraintId;
			this.hashCode = Long.hashCode( fKConstraintId );
		}

		public boolean equals(Object o)
		{
			if (this == o)
				return true;
			// Only the exact same class can compare equal, so a subclass key with the same id is
			// not equal to this one.
			if (o == null || getClass() != o.getClass())
				return false;
			FKDefinitionEntityKey passedEntityKey = (FKDefinitionEntityKey) o;
			if (this.fkConstraintId != passedEntityKey.fkConstraintId)
			{
				return false;
			}
			return true;
		}

		public int hashCode()
		{
			return this.hashCode;
		}

		/**
		 * Renders as the id in brackets, for example "[42]".
		 */
		public String toString()
		{
			StringBuilder sb = new StringBuilder();
			sb.append('[');
			sb.append(fkConstraintId);
			sb.append(']');
			return sb.toString();
		}
	}

	/**
	 * Builds the copy through the copying constructor, so the copy belongs to the given data set
	 * and has no linked beans.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new FKDefinition( parentDataSet, this );
	}

	public String getTableNameInDataBase()
	{
		return "FKDefinition";
	}

	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet dataSet)
	{
		this.parentDataSet = dataSet;
	}

	/**
	 * The Long id is unboxed into the key's long parameter, so calling this while fkConstraintId
	 * is null throws NullPointerException.
	 */
	public EntityKey getPrimaryKey()
	{
		return new FKDefinitionEntityKey( this.fkConstraintId );
	}

	/**
	 * Sets only the primary-key column. It identifies the row for the persistence layer, but other
	 * column values are not carried.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row( "FKDefinition" );
		row.set( "FK_CONSTRAINT_ID", fkConstraintId );
		return row;
	}

	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column FK_CONSTRAINT_IDColumn = new Column( "FKDefinition", "FK_CONSTRAINT_ID" );
		// Compares the FK_CONSTRAINT_ID column with this bean's id using comparator code 0, which
		// gives a criteria for selecting exactly this row.
		pkCriteria = new Criteria( FK_CONSTRAINT_IDColumn, fkConstraintId, 0 );
		return pkCriteria;
	}

	/**
	 * The only primary-key column. getPKColumnDetails hands out this array itself, so writing into
	 * the returned array changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = { "FK_CONSTRAINT_ID" };
	private Long fkConstraintId;
	private Long fkRefTableId;
	private String fkConstraint;
	private Boolean isBidirectional;
	private String fkDesc;
	private ConstraintDefinition fkConstraintIdBean;
	private TableDetails fkRefTableIdBean;

	/**
	 *Returns list of Primary key columns. The array will contain only those columns which belong to PK
	 * @return String[] array of column names which is constitute primary key for the table.
	 *
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 *Returns TRUE if all the specified column names belongs to PK
	 * @param columnNames column names for which we need know whether its part of PK or not.
	 * @return boolean True if all the columns passed in the param is part PK. False incase if any one column is not Part of PK.
	 *
	 */
	public static boolean isPrimaryKey(String... columnNames)
	{
		// An empty argument list skips the loop and returns true. For example,
		// ("FK_CONSTRAINT_ID") gives true, but ("FK_CONSTRAINT_ID", "FK_DESC") gives false at the
		// second name.
		for (int i = 0; i < columnNames.length; i++)
		{
			if (!ArrayUtils.contains( pkColumns, columnNames[i] ))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 *returns value of the specified column.
	 * @param columnName column name who's value needs to be fetched
	 * @return Object value of the specified column.
	 */
	public Object get(String columnName)
	{
		// Column names are matched exactly and are case-sensitive. An unknown name returns null,
		// just like a known column whose value is null.
		if ("FK_CONSTRAINT_ID".equals( columnName ))
		{
			return getFkConstraintId();
		}
		if ("FK_REF_TABLE_ID".equals( columnName ))
		{
			return getFkRefTableId();
		}
		if ("FK_CONSTRAINT".equals( columnName ))
		{
			return getFkConstraint();
		}
		if ("IS_BIDIRECTIONAL".equals( columnName ))
		{
			return getIsBidirectional();
		}
		if ("FK_DESC".equals( columnName ))
		{
			return getFkDesc();
		}
		return null;
	}

	public void setFkConstraintId(Long value)
	{
		this.fkConstraintId = value;
	}

	public Long getFkConstraintId()
	{
		return fkConstraintId;
	}

	public void setFkRefTableId(Long value)
	{
		this.fkRefTableId = value;
	}

	public Long getFkRefTableId()
	{
		return fkRefTableId;
	}

	public void setFkConstraint(String value)
	{
		this.fkConstraint = value;
	}

	public String getFkConstraint()
	{
		return fkConstraint;
	}

	public void setIsBidirectional(Boolean value)
	{
		this.isBidirectional = value;
	}

	public Boolean getIsBidirectional()
	{
		return isBidirectional;
	}

	public void setFkDesc(String value)
	{
		this.fkDesc = value;
	}

	public String getFkDesc()
	{
		return fkDesc;
	}

	public void setFkConstraintIdBean(ConstraintDefinition value)
	{
		this.fkConstraintIdBean = value;
	}

	public ConstraintDefinition getFkConstraintIdBean()
	{
		return fkConstraintIdBean;
	}

	public void setFkRefTableIdBean(TableDetails value)
	{
		this.fkRefTableIdBean = value;
	}

	public TableDetails getFkRefTableIdBean()
	{
		return fkRefTableIdBean;
	}

	/**
	 *Returns predicate object corresponding to the primary key of this entity
	 * @param fkConstraintId value of the primary key column.
	 * @return Predicate object with attributes corresponding to the primary key of this entity
	 *
	 */
	public static Predicate getPKPredicate(Long fkConstraintId)
	{
		// Wraps the single id-equality predicate in an all-of predicate, so the result is true
		// exactly when that one predicate matches.
		return PredicateUtils.allPredicate( new Predicate[] { fkConstraintIdEqual( fkConstraintId ) } );
	}

	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if (row != null)
		{
			// Rejects rows from any other table before casting their values. Each cast below
			// throws ClassCastException if the row holds a different type for that column.
			if (!row.getOriginalTableName().equals( getTableNameInDataBase() ))
			{
				throw new IllegalArgumentException( "Tablenames do not match" );
			}
			// All five fields are overwritten from the named columns. The cached hash and the
			// linked beans are not touched here.
			this.setFkConstraintId( (Long) row.get( "FK_CONSTRAINT_ID" ) );
			this.setFkRefTableId( (Long) row.get( "FK_REF_TABLE_ID" ) );
			this.setFkConstraint( (String) row.get( "FK_CONSTRAINT" ) );
			this.setIsBidirectional( (Boolean) row.get( "IS_BIDIRECTIONAL" ) );
			this.setFkDesc( (String) row.get( "FK_DESC" ) );
		}
	}
	
	/**
	 * Updates the entity bean.
	 * @param row row object containing details of the row to be updated
	 */
    @Override
	public void update(EntityRow row) throws SQLException
	{
		if (row != null)
		{
			if (!row.getTableName().equals( this.getTableNameInDataBase() ))
			{
				throw new IllegalArgumentException( "Table names do not match" );
			}

			// Reads by position, in the order FK_CONSTRAINT_ID, FK_REF_TABLE_ID, FK_CONSTRAINT,
			// IS_BIDIRECTIONAL and FK_DESC. These indexes must stay in line with that column
			// order.
			if (row.allColumnValuesPresent())
			{
				this.setFkConstraintId( (Long) row.get( 0 ) );
				this.setFkRefTableId( (Long) row.get( 1 ) );
				this.setFkConstraint( (String) row.get( 2 ) );
				this.setIsBidirectional( (Boolean) row.get( 3 ) );
				this.setFkDesc( (String) row.get( 4 ) );
			}
			else
			{
				// Partial rows change only the columns that are present. For example, a row that
				// carries only index 4 changes fkDesc and keeps the other four values.
				if (row.isColumnValuePresent( 0 ))
				{
					this.setFkConstraintId( (Long) row.get( 0 ) );
				}
				if (row.isColumnValuePresent( 1 ))
				{
					this.setFkRefTableId( (Long) row.get( 1 ) );
				}
				if (row.isColumnValuePresent( 2 ))
				{
					this.setFkConstraint( (String) row.get( 2 ) );
				}
				if (row.isColumnValuePresent( 3 ))
				{
					this.setIsBidirectional( (Boolean) row.get( 3 ) );
				}
				if (row.isColumnValuePresent( 4 ))
				{
					this.setFkDesc( (String) row.get( 4 ) );
				}
			}
		}
	}
	
	/** 
	 * Implementation for the abstract method in the interface com.zoho.creator.entitymodel.Entity. 
	 * used to update the related beans.
	 */
    @Override
	public void updateRelations()
	{
		ConstraintDefinition fkdefinitionFk1Entity = null;
		// A null id skips the lookup, and a missing parent then leaves any previously linked bean
		// in place. A non-null id needs parentDataSet to be set, because it is dereferenced here.
		if (this.fkConstraintId != null)
		{
			// When CONSTRAINT_ID is ConstraintDefinition's primary key, this uses a direct lookup
			// by entity key. Otherwise it falls back to a predicate search on that column.
			if(ConstraintDefinition.isPrimaryKey( "CONSTRAINT_ID" ))
			{
				ConstraintDefinition.ConstraintDefinitionEntityKey key = new ConstraintDefinition.ConstraintDefinitionEntityKey(this.fkConstraintId);
				fkdefinitionFk1Entity = (ConstraintDefinition) this.parentDataSet.getEntity( "ConstraintDefinition", key );
			}
			else
			{
				BeanPredicate fkdefinitionFk1Predicate = ConstraintDefinition.constraintIdEqual(this.fkConstraintId);
				fkdefinitionFk1Entity = (ConstraintDefinition) this.parentDataSet.getEntity( fkdefinitionFk1Predicate );
			}
		}
		if (fkdefinitionFk1Entity != null)
		{
			this.setFkConstraintIdBean( fkdefinitionFk1Entity );
			// Records the link under the column name FK_CONSTRAINT_ID, so the data set can find
			// this child from the ConstraintDefinition side.
			this.parentDataSet.updateRelationIndex( fkdefinitionFk1Entity, this, "FK_CONSTRAINT_ID" );
		}
		TableDetails fkdefinitionFk2Entity = null;
		if (this.fkRefTableId != null)
		{
			// Same choice as above: a key lookup when TABLE_ID is TableDetails' primary key,
			// otherwise a predicate search.
			if(TableDetails.isPrimaryKey( "TABLE_ID" ))
			{
				TableDetails.TableDetailsEntityKey key = new TableDetails.TableDetailsEntityKey(this.fkRefTableId);
				fkdefinitionFk2Entity = (TableDetails) this.parentDataSet.getEntity( "TableDetails", key );
			}
			else
			{
				BeanPredicate fkdefinitionFk2Predicate = TableDetails.tableIdEqual(this.fkRefTableId);
				fkdefinitionFk2Entity = (TableDetails) this.parentDataSet.getEntity( fkdefinitionFk2Predicate );
			}
		}
		if (fkdefinitionFk2Entity != null)
		{
			this.setFkRefTableIdBean( fkdefinitionFk2Entity );
			// Registers the reverse link under FK_REF_TABLE_ID, in the same way as the first
			// relation.
			this.parentDataSet.updateRelationIndex( fkdefinitionFk2Entity, this, "FK_REF_TABLE_ID" );
		}
	}
	
	/** Implementation for the abstract method in the interface com.zoho.creator.entitymodel.Entity.
	 *  This method is used to evaluate the predicate using the method in Entity
	 * @param columnName specifies the column that needs to be verified
	 * @param value value to be checked
	 * @param conditionType condition code: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal,
	 *        7 less, 8 in, 9 not in, 10 starts with, 11 ends with, 12 contains, 13 not contains
	 */
    @Override
	public boolean evaluate(String columnName, Object value, int conditionType)
	{
		// Each column accepts only some condition codes, and any other code falls through to
		// return false. Equal and not-equal accept any Object. Range codes cast value to the
		// column's type, and codes 8 and 9 cast it to Collection, so a value of the wrong type
		// throws ClassCastException.
		if ("FK_CONSTRAINT_ID".equals( columnName ))
		{
			// The numeric id columns have no cases for the text codes 10 to 13. For example,
			// evaluate("FK_CONSTRAINT_ID", 5L, 10) returns false.
			switch (conditionType)
			{
			case 0:
				return BeanPredicateUtil.equal( this.getFkConstraintId(), value );

			case 1:
				return BeanPredicateUtil.notEqual( this.getFkConstraintId(), value );

			case 4:
				return BeanPredicateUtil.greaterThanOrEqual( this.getFkConstraintId(), (Long) value );

			case 5:
				return BeanPredicateUtil.greaterThan( this.getFkConstraintId(), (Long) value );

			case 6:
				return BeanPredicateUtil.lessThanOrEqual( this.getFkConstraintId(), (Long) value );

			case 7:
				return BeanPredicateUtil.lessThan( this.getFkConstraintId(), (Long) value );

			case 8:
				return BeanPredicateUtil.in( this.getFkConstraintId(), (Collection) value );

			case 9:
				return BeanPredicateUtil.notIn( this.getFkConstraintId(), (Collection) value );

			}
		}
		else if ("FK_REF_TABLE_ID".equals( columnName ))
		{
			switch (conditionType)
			{
			case 0:
				return BeanPredicateUtil.equal( this.getFkRefTableId(), value );

			case 1:
				return BeanPredicateUtil.notEqual( this.getFkRefTableId(), value );

			case 4:
				return BeanPredicateUtil.greaterThanOrEqual( this.getFkRefTableId(), (Long) value );

			case 5:
				return BeanPredicateUtil.greaterThan( this.getFkRefTableId(), (Long) value );

			case 6:
				return BeanPredicateUtil.lessThanOrEqual( this.getFkRefTableId(), (Long) value );

			case 7:
				return BeanPredicateUtil.lessThan( this.getFkRefTableId(), (Long) value );

			case 8:
				return BeanPredicateUtil.in( this.getFkRefTableId(), (Collection) value );

			case 9:
				return BeanPredicateUtil.notIn( this.getFkRefTableId(), (Collection) value );

			}
		}
		else if ("FK_CONSTRAINT".equals( columnName ))
		{
			// Text columns accept every listed code, including prefix, suffix and substring
			// matches.
			switch (conditionType)
			{
			case 0:
				return BeanPredicateUtil.equal( this.getFkConstraint(), value );

			case 1:
				return BeanPredicateUtil.notEqual( this.getFkConstraint(), value );

			case 4:
				return BeanPredicateUtil.greaterThanOrEqual( this.getFkConstraint(), (String) value );

			case 5:
				return BeanPredicateUtil.greaterThan( this.getFkConstraint(), (String) value );

			case 6:
				return BeanPredicateUtil.lessThanOrEqual( this.getFkConstraint(), (String) value );

			case 7:
				return BeanPredicateUtil.lessThan( this.getFkConstraint(), (String) value );

			case 8:
				return BeanPredicateUtil.in( this.getFkConstraint(), (Collection) value );

			case 9:
				return BeanPredicateUtil.notIn( this.getFkConstraint(), (Collection) value );

			case 10:
				return BeanPredicateUtil.startsWith( this.getFkConstraint(), (String) value );

			case 11:
				return BeanPredicateUtil.endsWith( this.getFkConstraint(), (String) value );

			case 12:
				return BeanPredicateUtil.contains( this.getFkConstraint(), (String) value );

			case 13:
				return BeanPredicateUtil.notContains( this.getFkConstraint(), (String) value );

			}
		}
		else if ("IS_BIDIRECTIONAL".equals( columnName ))
		{
			// The boolean column has no ordering or text cases. Codes 4 to 7 and 10 to 13 return
			// false here.
			switch (conditionType)
			{
			case 0:
				return BeanPredicateUtil.equal( this.getIsBidirectional(), value );

			case 1:
				return BeanPredicateUtil.notEqual( this.getIsBidirectional(), value );

			case 8:
				return BeanPredicateUtil.in( this.getIsBidirectional(), (Collection) value );

			case 9:
				return BeanPredicateUtil.notIn( this.getIsBidirectional(), (Collection) value );

			}
		}
		else if ("FK_DESC".equals( columnName ))
		{
			switch (conditionType)
			{
			case 0:
				return BeanPredicateUtil.equal( this.getFkDesc(), value );

			case 1:
				return BeanPredicateUtil.notEqual( this.getFkDesc(), value );

			case 4:
				return BeanPredicateUtil.greaterThanOrEqual( this.getFkDesc(), (String) value );

			case 5:
				return BeanPredicateUtil.greaterThan( this.getFkDesc(), (String) value );

			case 6:
				return BeanPredicateUtil.lessThanOrEqual( this.getFkDesc(), (String) value );

			case 7:
				return BeanPredicateUtil.lessThan( this.getFkDesc(), (String) value );

			case 8:
				return BeanPredicateUtil.in( this.getFkDesc(), (Collection) value );

			case 9:
				return BeanPredicateUtil.notIn( this.getFkDesc(), (Collection) value );

			case 10:
				return BeanPredicateUtil.startsWith( this.getFkDesc(), (String) value );

			case 11:
				return BeanPredicateUtil.endsWith( this.getFkDesc(), (String) value );

			case 12:
				return BeanPredicateUtil.contains( this.getFkDesc(), (String) value );

			case 13:
				return BeanPredicateUtil.notContains( this.getFkDesc(), (String) value );

			}
		}
		// Reached for an unknown column name or an unsupported code on a known column.
		return false;
	}

	/**
	 *Checks and returns true if the compared object is value equal to this, comparing the primary key column.
	 * @param object object specifies the entity with which the comparison should be made.
	 * @return true if the passed object specifies the same entity bean, false otherwise.
	 *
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
		if(!(object instanceof FKDefinition))
		{
			return false;
		}
		FKDefinition passedFKDefinition = (FKDefinition) object;
		// Only the primary key is compared. Two beans with the same id but a different FK_DESC are
		// equal, and two beans whose ids are both null are also equal.
		boolean isPassedFkConstraintIdNull = passedFKDefinition.getFkConstraintId() == null;
		boolean isThisFkConstraintIdNull = this.fkConstraintId == null;
		if ( (!isPassedFkConstraintIdNull) && (!isThisFkConstraintIdNull) )
		{
			if ( !passedFKDefinition.getFkConstraintId().equals( this.fkConstraintId ) )
			{
				return false;
			}
		}
		else if( isPassedFkConstraintIdNull != isThisFkConstraintIdNull )
		{
			return false;
		}
		return true;
	}
	
	public int hashCode()
	{
		// The hash is computed lazily and then cached. For id 5, Long.hashCode(5) is 5, giving -1
		// + 5 = 4. A null id returns -1. Once cached, later changes to fkConstraintId do not
		// change the returned value.
		if (this.hashCode == -1)
		{
			if (this.fkConstraintId != null)
			{
				// Adding to the -1 start keeps this consistent with equals: equal non-null ids
				// give equal sums, and all null-id beans share -1.
				this.hashCode += this.fkConstraintId.hashCode();
			}
		}
		return this.hashCode;
	}
	
	/**
	 * Produces text like
	 * FKDefinition={FK_CONSTRAINT_ID=5,FK_REF_TABLE_ID=7,FK_CONSTRAINT=null,IS_BIDIRECTIONAL=true,FK_DESC=x},
	 * where null values print as "null".
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append( this.getTableNameInDataBase() ).append( equal );
		sb.append( '{' );
		sb.append( "FK_CONSTRAINT_ID" ).append( equal ).append( this.getFkConstraintId() ).append( comma );
		sb.append( "FK_REF_TABLE_ID" ).append( equal ).append( this.getFkRefTableId() ).append( comma );
		sb.append( "FK_CONSTRAINT" ).append( equal ).append( this.getFkConstraint() ).append( comma );
		sb.append( "IS_BIDIRECTIONAL" ).append( equal ).append( this.getIsBidirectional() ).append( comma );
		sb.append( "FK_DESC" ).append( equal ).append( this.getFkDesc() );
		sb.append( '}' );
		return sb.toString();
	}
	
	/**
	 *Used by java.io.Externalizable to support the persistence of the entity object bean
	 *
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Each field is written as a marker byte, 'p' for null or 's' followed by the value.
		// Fields go in the fixed column order that readExternal reads back. writeUTF throws
		// UTFDataFormatException if a string's encoded form exceeds 65535 bytes.
		if (this.fkConstraintId == null)
		{
			out.writeByte( 'p' );
		}
		else
		{
			out.writeByte( 's' );
			out.writeLong( this.fkConstraintId );
		}
		if (this.fkRefTableId == null)
		{
			out.writeByte( 'p' );
		}
		else
		{
			out.writeByte( 's' );
			out.writeLong( this.fkRefTableId );
		}
		if (this.fkConstraint == null)
		{
			out.writeByte( 'p' );
		}
		else
		{
			out.writeByte( 's' );
			out.writeUTF( this.fkConstraint );
		}
		if (this.isBidirectional == null)
		{
			out.writeByte( 'p' );
		}
		else
		{
			out.writeByte( 's' );
			out.writeBoolean( this.isBidirectional );
		}
		if (this.fkDesc == null)
		{
			out.writeByte( 'p' );
		}
		else
		{
			out.writeByte( 's' );
			out.writeUTF( this.fkDesc );
		}
	}
	
	/**
	 *Used by java.io.Externalizable to support the persistence of the entity object bean
	 *
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Any marker other than 'p' means a value follows. A 'p' leaves the field unset, which is
		// null on an instance built by the no-argument constructor. The read order must mirror
		// writeExternal exactly, or later fields are read from the wrong bytes.
		if (in.readByte() != 'p')
		{
			this.fkConstraintId = in.readLong();
		}
		if (in.readByte() != 'p')
		{
			this.fkRefTableId = in.readLong();
		}
		if (in.readByte() != 'p')
		{
			this.fkConstraint = in.readUTF();
		}
		if (in.readByte() != 'p')
		{
			this.isBidirectional = in.readBoolean();
		}
		if (in.readByte() != 'p')
		{
			this.fkDesc = in.readUTF();
		}
	}
	
	/**
	 * Builds an in-memory filter on FK_CONSTRAINT_ID using condition code 0, the same code
	 * evaluate treats as equal.
	 */
	public static BeanPredicate fkConstraintIdEqual(Long value)
	{
		return new BeanPredicate( "FKDefinition", "FK_CONSTRAINT_ID", value, 0 );
	}
	
	/**
	 * Ordering factories use codes 4, 5, 6 and 7, matching evaluate's numeric cases for this
	 * column.
	 */
	public static BeanPredicate fkConstraintIdGreaterThanOrEqual(Long value)
	{
		return new BeanPredicate( "FKDefinition", "FK_CONSTRAINT_ID", value, 4 );
	}
	
	public static BeanPredicate fkConstraintIdGreaterThan(Long value)
	{
		return new BeanPredicate( "FKDefinition", "FK_CONSTRAINT_ID", value, 5 );
	}
	
	/**
	 * The In and NotIn factories use codes 8 and 9 and take a List, which evaluate casts to
	 * Collection.
	 */
	public static BeanPredicate fkConstraintIdIn(List<Long> value)
	{
		return new BeanPredicate( "FKDefinition", "FK_CONSTRAINT_ID", value, 8 );
	}
	
	public static BeanPredicate fkConstraintIdLessThanOrEqual(Long value)
	{
		return new BeanPredicate( "FKDefinition", "FK_CONSTRAINT_ID", value, 6 );
	}
	
	public static BeanPredicate fkConstraintIdLessThan(Long value)
	{
		return new BeanPredicate( "FKDefinition", "FK_CONSTRAINT_ID", value, 7 );
	}
	
	public static BeanPredicate fkConstraintIdNotEqual(Long value)
	{
		return new BeanPredicate( "FKDefinition", "FK_CONSTRAINT_ID", value, 1 );
	}
	
	public static BeanPredicate fkConstraintIdNotIn(List<Long> value)
	{
		return new BeanPredicate( "FKDefinition", "FK_CONSTRAINT_ID", value, 9 );
	}
	
	/**
	 * Same set of numeric factories as for FK_CONSTRAINT_ID, aimed at the FK_REF_TABLE_ID column.
	 */
	public static BeanPredicate fkRefTableIdEqual(Long value)
	{
		return new BeanPredicate( "FKDefinition", "FK_REF_TABLE_ID", value, 0 );
	}
	
	public static BeanPredicate fkRefTableIdGreaterThanOrEqual(Long value)
	{
		return new BeanPredicate( "FKDefinition", "FK_REF_TABLE_ID", value, 4 );
	}
	
	public static BeanPredicate fkRefTableIdGreaterThan(Long value)
	{
		return new BeanPredicate( "FKDefinition", "FK_REF_TABLE_ID", value, 5 );
	}
	
	public static BeanPredicate fkRefTableIdIn(List<Long> value)
	{
		return new BeanPredicate( "FKDefinition", "FK_REF_TABLE_ID", value, 8 );
	}
	
	public static BeanPredicate fkRefTableIdLessThanOrEqual(Long value)
	{
		return new BeanPredicate( "FKDefinition", "FK_REF_TABLE_ID", value, 6 );
	}
	
	public static BeanPredicate fkRefTableIdLessThan(Long value)
	{
		return new BeanPredicate( "FKDefinition", "FK_REF_TABLE_ID", value, 7 );
	}
	
	public static BeanPredicate fkRefTableIdNotEqual(Long value)
	{
		return new BeanPredicate( "FKDefinition", "FK_REF_TABLE_ID", value, 1 );
	}
	
	public static BeanPredicate fkRefTableIdNotIn(List<Long> value)
	{
		return new BeanPredicate( "FKDefinition", "FK_REF_TABLE_ID", value, 9 );
	}
	
	/**
	 * The text factories use codes 10 to 13. Only FK_CONSTRAINT and FK_DESC have them, because
	 * only those cases exist in evaluate.
	 */
	public static BeanPredicate fkConstraintContains(String value)
	{
		return new BeanPredicate( "FKDefinition", "FK_CONSTRAINT", value, 12 );
	}
	
	public static BeanPredicate fkConstraintEndsWith(String value)
	{
		return new BeanPredicate( "FKDefinition", "FK_CONSTRAINT", value, 11 );
	}
	
	public static BeanPredicate fkConstraintNotContains(String value)
	{
		return new BeanPredicate( "FKDefinition", "FK_CONSTRAINT", value, 13 );
	}
	
	public static BeanPredicate fkConstraintStartsWith(String value)
	{
		return new BeanPredicate( "FKDefinition", "FK_CONSTRAINT", value, 10 );
	}
	
	public static BeanPredicate fkConstraintEqual(String value)
	{
		return new BeanPredicate( "FKDefinition", "FK_CONSTRAINT", value, 0 );
	}
	
	public static BeanPredicate fkConstraintIn(List<String> value)
	{
		return new BeanPredicate( "FKDefinition", "FK_CONSTRAINT", value, 8 );
	}
	
	public static BeanPredicate fkConstraintNotEqual(String value)
	{
		return new BeanPredicate( "FKDefinition", "FK_CONSTRAINT", value, 1 );
	}
	
	public static BeanPredicate fkConstraintNotIn(List<String> value)
	{
		return new BeanPredicate( "FKDefinition", "FK_CONSTRAINT", value, 9 );
	}
	
	/**
	 * The boolean column gets only the equality and membership factories, codes 0, 1, 8 and 9.
	 */
	public static BeanPredicate isBidirectionalEqual(Boolean value)
	{
		return new BeanPredicate( "FKDefinition", "IS_BIDIRECTIONAL", value, 0 );
	}
	
	public static BeanPredicate isBidirectionalIn(List<Boolean> value)
	{
		return new BeanPredicate( "FKDefinition", "IS_BIDIRECTIONAL", value, 8 );
	}
	
	public static BeanPredicate isBidirectionalNotEqual(Boolean value)
	{
		return new BeanPredicate( "FKDefinition", "IS_BIDIRECTIONAL", value, 1 );
	}
	
	public static BeanPredicate isBidirectionalNotIn(List<Boolean> value)
	{
		return new BeanPredicate( "FKDefinition", "IS_BIDIRECTIONAL", value, 9 );
	}
	
	public static BeanPredicate fkDescContains(String value)
	{
		return new BeanPredicate( "FKDefinition", "FK_DESC", value, 12 );
	}
	
	public static BeanPredicate fkDescEndsWith(String value)
	{
		return new BeanPredicate( "FKDefinition", "FK_DESC", value, 11 );
	}
	
	public static BeanPredicate fkDescNotContains(String value)
	{
		return new BeanPredicate( "FKDefinition", "FK_DESC", value, 13 );
	}
	
	public static BeanPredicate fkDescStartsWith(String value)
	{
		return new BeanPredicate( "FKDefinition", "FK_DESC", value, 10 );
	}
	
	public static BeanPredicate fkDescEqual(String value)
	{
		return new BeanPredicate( "FKDefinition", "FK_DESC", value, 0 );
	}
	
	public static BeanPredicate fkDescIn(List<String> value)
	{
		return new BeanPredicate( "FKDefinition", "FK_DESC", value, 8 );
	}
	
	public static BeanPredicate fkDescNotEqual(String value)
	{
		return new BeanPredicate( "FKDefinition", "FK_DESC", value, 1 );
	}
	
	public static BeanPredicate fkDescNotIn(List<String> value)
	{
		return new BeanPredicate( "FKDefinition", "FK_DESC", value, 9 );
	}
	
	/**
	 * Join with ConstraintDefinition as the base table and FKDefinition as the referencing table,
	 * pairing CONSTRAINT_ID with FK_CONSTRAINT_ID. joinType is passed through unchanged.
	 */
	public static Join getFkConstraintIdJoin( int joinType)
	{
		String[] baseColumns = {"CONSTRAINT_ID"};
		String[] refColumns = {"FK_CONSTRAINT_ID"};
		return new Join("ConstraintDefinition", "FKDefinition",baseColumns, refColumns, joinType);
	}
	
	/**
	 * Same column pairing with the roles swapped: FKDefinition is the base, so a query can start
	 * from this table.
	 */
	public static Join getReversedFkConstraintIdJoin( int joinType)
	{
		String[] refColumns = {"CONSTRAINT_ID"};
		String[] baseColumns = {"FK_CONSTRAINT_ID"};
		return new Join("FKDefinition", "ConstraintDefinition",baseColumns, refColumns, joinType);
	}
	
	public static Join getFkConstraintIdJoin( int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"CONSTRAINT_ID"};
		String[] refColumns = {"FK_CONSTRAINT_ID"};
		// A null or empty alias uses the plain table name, so callers need aliases only when a
		// table appears twice in a query.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()? new Table("ConstraintDefinition", baseTableAlias): new Table("ConstraintDefinition");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()? new Table("FKDefinition", refTableAlias): new Table("FKDefinition");
		return new Join(baseTable, refTable,baseColumns, refColumns, joinType);
	}
	
	public static Join getReversedFkConstraintIdJoin( int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"CONSTRAINT_ID"};
		String[] baseColumns = {"FK_CONSTRAINT_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()? new Table("ConstraintDefinition", refTableAlias): new Table("ConstraintDefinition");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()? new Table("FKDefinition", baseTableAlias): new Table("FKDefinition");
		return new Join(baseTable, refTable,baseColumns, refColumns, joinType);
	}
	
	/**
	 * Join from TableDetails to FKDefinition, pairing TABLE_ID with FK_REF_TABLE_ID.
	 */
	public static Join getFkRefTableIdJoin( int joinType)
	{
		String[] baseColumns = {"TABLE_ID"};
		String[] refColumns = {"FK_REF_TABLE_ID"};
		return new Join("TableDetails", "FKDefinition",baseColumns, refColumns, joinType);
	}
	
	public static Join getReversedFkRefTableIdJoin( int joinType)
	{
		String[] refColumns = {"TABLE_ID"};
		String[] baseColumns = {"FK_REF_TABLE_ID"};
		return new Join("FKDefinition", "TableDetails",baseColumns, refColumns, joinType);
	}
	
	/**
	 * Aliased form of the TableDetails join. The alias rules match those of the constraint joins
	 * above.
	 */
	public static Join getFkRefTableIdJoin( int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"TABLE_ID"};
		String[] refColumns = {"FK_REF_TABLE_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()? new Table("TableDetails", baseTableAlias): new Table("TableDetails");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()? new Table("FKDefinition", refTableAlias): new Table("FKDefinition");
		return new Join(baseTable, refTable,baseColumns, refColumns, joinType);
	}
	
	/**
	 * Reversed aliased form with FKDefinition as the base table. Note that each alias argument
	 * follows the role of its table, not its position in the unreversed method.
	 */
	public static Join getReversedFkRefTableIdJoin( int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"TABLE_ID"};
		String[] baseColumns = {"FK_REF_TABLE_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()? new Table("TableDetails", refTableAlias): new Table("TableDetails");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()? new Table("FKDefinition", baseTableAlias): new Table("FKDefinition");
		return new Join(baseTable, refTable,baseColumns, refColumns, joinType);
	}
}
