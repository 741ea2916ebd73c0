/*
 * Holds one row of the UniqueKeyDefinition table as a bean that lives inside an EntityDataSet,
 * keyed by the pair UNIQUE_CONS_ID and COLUMN_ID. Values come in through update from a Row or
 * EntityRow, or through readExternal. updateRelations then uses the parent data set to turn each
 * ID into the ConstraintDefinition or ColumnDetails bean it points to. The two IDs feed the
 * primary key object, the key Row, the key Criteria, equals, and a cached hash code that each
 * setter clears. Static helpers build BeanPredicate filters and Join objects over the same column
 * names for queries.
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

/**
 * Equality, hashing and serialization use only the two ID fields. The related beans and the parent
 * data set are left out of all three.
 */
public class UniqueKeyDefinition implements Entity, Externalizable
{
static final long serialVersionUID = 839799294L;
/**
 * Cached hash, where -1 means not yet computed. Each setter and constructor puts it back to -1, so
 * the next hashCode call sums the current IDs again.
 */
private int hashCode = -1;
/**
 * Data set that owns this bean. updateRelations looks up related beans in it and records the links
 * there, so it must be set before that call.
 */
private EntityDataSet parentDataSet;

/**
 * No-argument constructor used by Externalizable deserialization, which then fills the IDs through
 * readExternal. The parent data set stays null until setParentDataSet is called.
 */
public UniqueKeyDefinition()
{
	this.hashCode = -1;
}

public UniqueKeyDefinition(EntityDataSet parentDataSet)
{
	this.parentDataSet = parentDataSet;
	hashCode = -1;
	
}
/**
 * Copies only the two IDs from source into a bean owned by parentDataSet. The related beans are
 * not carried over, so updateRelations must run against the new set to link them again.
 */
public UniqueKeyDefinition(EntityDataSet parentDataSet, UniqueKeyDefinition source )
{
	UniqueKeyDefinition uniqueKeyDefinition = (UniqueKeyDefinition) source;
	this.parentDataSet = parentDataSet;
	hashCode = -1;
		
		this.uniqueConsId = uniqueKeyDefinition.getUniqueConsId();
	
		this.columnId = uniqueKeyDefinition.getColumnId();
	

}
/**
 * Immutable composite key with primitive IDs, used to look up entities by key. Its hash is fixed
 * at construction.
 */
public static class UniqueKeyDefinitionEntityKey implements EntityKey
{
private final int hashcode;
private final long uniqueConsId;
private final long columnId;

/**
 * Takes the key values in pkColumns order, UNIQUE_CONS_ID then COLUMN_ID. Exactly two values are
 * required, and each must be a Long because the cast to long unboxes it; a null there throws
 * NullPointerException.
 */
protected UniqueKeyDefinitionEntityKey(Object... pkColArray)
	{
	if(pkColArray.length != 2)
	{
		throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
	}
	this.uniqueConsId = (long)pkColArray[0];
		this.columnId = (long)pkColArray[1];
	// Starts from -1 and adds each ID's hash, the same scheme as the bean's own hashCode; for IDs
	// 5 and 7 the key hash is -1 + 5 + 7 = 11.
	int hashValue = -1;
	hashValue += Long.hashCode(this.uniqueConsId);
	hashValue += Long.hashCode(this.columnId);

	hashcode = hashValue;
}
public UniqueKeyDefinitionEntityKey(long uniqueConsId,long columnId)
{
		this.uniqueConsId = uniqueConsId;
	
		this.columnId = columnId;
	
	int hashValue=-1;
	hashValue += Long.hashCode(this.uniqueConsId);
		hashValue += Long.hashCode(this.columnId);
	
	hashcode = hashValue;
}
/**
 * Two keys are equal only when both IDs match. Unlike the bean's equals there is no null case,
 * because the fields are primitives.
 */
@Override
public boolean equals(Object object)
{
	if ( object == null )
	{
		return false;
	}

	if ( this == object )
	{
		return true;
	}

	if ( !(object instanceof UniqueKeyDefinitionEntityKey))
	{
		return false;
	}
	UniqueKeyDefinitionEntityKey passedEntityKey = (UniqueKeyDefinitionEntityKey)object;

		if ( this.uniqueConsId != passedEntityKey.uniqueConsId )
		{
			return false;
		}
	
		
		if ( this.columnId != passedEntityKey.columnId )
		{
			return false;
		}
	
	
	return true;



}
@Override
public int hashCode()
{
	return hashcode;
}
/**
 * Renders the key as [uniqueConsId,columnId], for example [5,7].
 */
@Override
public String toString()
{

	StringBuilder sb = new StringBuilder();
	String leftBrace = "[";
		String rightBrace = "]";
		String comma = ",";
	sb.append(leftBrace);
	sb.append(this.uniqueConsId);
		sb.append(comma);
	sb.append(this.columnId);
		sb.append(rightBrace);


	return sb.toString();
}

}
/**
 * Gives another data set a detached copy of the IDs, built by the copy constructor, with no
 * related beans.
 */
public Entity getCopy(EntityDataSet parentDataSet)
{
	return new UniqueKeyDefinition(parentDataSet,this);
}

/**
 * update checks incoming rows against this table name, and every Row, Criteria, predicate and join
 * in this class uses the same name.
 */
public String getTableNameInDataBase()
{
	return "UniqueKeyDefinition";
}
public EntityDataSet getParentDataSet()
{
	return this.parentDataSet;
}
public void setParentDataSet(EntityDataSet parentDataSet)
{
	this.parentDataSet= parentDataSet;
}

/**
 * Wraps the current IDs in a UniqueKeyDefinitionEntityKey. Both must be non-null, because the key
 * constructor unboxes them.
 */
public EntityKey getPrimaryKey()
{
	Object[] pkValues = {uniqueConsId,columnId};
	EntityKey entityKey =  new UniqueKeyDefinitionEntityKey(pkValues);
	return entityKey;  
}

/**
 * Builds a Row that holds only the two key columns, which is enough to identify this record.
 */
public Row getRowWithPK()
{
	Row row = new Row("UniqueKeyDefinition");
	row.set("UNIQUE_CONS_ID",this.uniqueConsId);
	row.set("COLUMN_ID",this.columnId);
	
	return row;
}
/**
 * Matches this record by key: a code 0 test on UNIQUE_CONS_ID AND-ed with a code 0 test on
 * COLUMN_ID, the same code evaluate and the Equal factories use for equality. For IDs 5 and 7 this
 * reads UNIQUE_CONS_ID 5 and COLUMN_ID 7.
 */
public Criteria getPrimaryKeyCriteria() {
	Criteria pkCriteria = null;
	Predicate[] pkPredicates = new Predicate[2];
	
	Column uniqueConsIdColumn = new Column("UniqueKeyDefinition", "UNIQUE_CONS_ID");
	pkCriteria = new Criteria(uniqueConsIdColumn, this.uniqueConsId, 0);
	
	Column columnIdColumn = new Column("UniqueKeyDefinition", "COLUMN_ID");
	pkCriteria = pkCriteria.and(new Criteria(columnIdColumn, this.columnId, 0));
	
	return pkCriteria;
}

/**
 * Key column names in key order. getPKColumnDetails hands out this array itself, and isPrimaryKey
 * checks names against it.
 */
private static String[] pkColumns = {"UNIQUE_CONS_ID","COLUMN_ID"};
private Long uniqueConsId;
private Long columnId;
/**
 * Related beans filled by updateRelations. They take no part in equals, hashCode or serialization.
 */
private ConstraintDefinition uniqueConsIdBean;
private ColumnDetails columnIdBean;

/**
 * Generic read by database column name; any name other than the two key columns gives null.
 */
public Object get(String columnName)
{
	if ( "UNIQUE_CONS_ID".equals(columnName) )
	{
		return getUniqueConsId();	
	}
	else if ( "COLUMN_ID".equals(columnName) )
	{
		return getColumnId();	
	}
	return null;
}

/**
 * Clearing the cached hash here makes the next hashCode call reflect the new ID.
 */
public void setUniqueConsId(Long uniqueConsId)
{
	this.uniqueConsId = uniqueConsId;
	this.hashCode = -1;
}
public Long getUniqueConsId()
{
	return this.uniqueConsId;
}
public void setColumnId(Long columnId)
{
	this.columnId = columnId;
	this.hashCode = -1;
}
public Long getColumnId()
{
	return this.columnId;
}
public void setUniqueConsIdBean(ConstraintDefinition uniqueConsIdBean)
{
	this.uniqueConsIdBean = uniqueConsIdBean;
}
public ConstraintDefinition getUniqueConsIdBean()
{
	return this.uniqueConsIdBean;
}
public void setColumnIdBean(ColumnDetails columnIdBean)
{
	this.columnIdBean = columnIdBean;
}
public ColumnDetails getColumnIdBean()
{
	return this.columnIdBean;
}
/**
 * Commons Collections predicate that passes only when both the UNIQUE_CONS_ID and the COLUMN_ID
 * equality predicates pass.
 */
public static Predicate getPKPredicate(Long uniqueConsId, Long columnId)
{
	return PredicateUtils.allPredicate(new Predicate[]{uniqueConsIdEqual(uniqueConsId), columnIdEqual(columnId)});
}

/**
 * Copies both key columns from a full Row. A null row is ignored, and a row from another table is
 * rejected before any field changes.
 */
public void update(Row row)
throws DataAccessException, IllegalArgumentException
{
	if(row == null)
	{
		return;
	}
	if(!row.getOriginalTableName().equals( getTableNameInDataBase() ))
	{
		throw new IllegalArgumentException( "Tablenames do not match" );
	}
	// A column value that is not a Long throws ClassCastException at these casts.
	this.setUniqueConsId( (Long)row.get("UNIQUE_CONS_ID") );
	this.setColumnId( (Long)row.get("COLUMN_ID") );
}

/**
 * Loads from an EntityRow whose positions follow pkColumns: index 0 is UNIQUE_CONS_ID and index 1
 * is COLUMN_ID.
 */
public void update( EntityRow row )
throws SQLException
{
	if(row == null)
	{
		return;
	}
	if(!row.getTableName().equals( getTableNameInDataBase() ))
	{
		throw new IllegalArgumentException( "Table names do not match" );
	}
	// A complete row sets both IDs. A partial row sets only the values that are present and keeps
	// the current value of the other, so a row with only index 1 changes COLUMN_ID alone.
	if ( row.allColumnValuesPresent() )
	{
		this.setUniqueConsId( (Long)row.get(0) );
		this.setColumnId( (Long)row.get(1) );
	}
	else
	{
		if(row.isColumnValuePresent(0) )
		{
			this.setUniqueConsId( (Long)row.get(0) );
		}
		if(row.isColumnValuePresent(1) )
		{
			this.setColumnId( (Long)row.get(1) );
		}
	}
}

/**
 * Resolves each non-null ID to the bean it references in the parent data set and records the link
 * there. When no target is found, or the ID is null, the existing bean field stays as it was.
 */
public void updateRelations()
{
	ConstraintDefinition uniquekeydefinitionFk1Entity = null;
	if ( this.uniqueConsId != null )
	{
		// When CONSTRAINT_ID is ConstraintDefinition's key, the lookup goes by entity key.
		// Otherwise it matches a constraintIdEqual predicate over the data set.
		if(ConstraintDefinition.isPrimaryKey("CONSTRAINT_ID"))
		{
			ConstraintDefinition.ConstraintDefinitionEntityKey entityKey = new ConstraintDefinition.ConstraintDefinitionEntityKey(this.uniqueConsId);
			uniquekeydefinitionFk1Entity = (ConstraintDefinition)this.parentDataSet.getEntity("ConstraintDefinition",entityKey);
		}
		else
		{
			BeanPredicate uniquekeydefinitionFk1Predicate = ConstraintDefinition.constraintIdEqual(this.uniqueConsId);
			uniquekeydefinitionFk1Entity = (ConstraintDefinition) this.parentDataSet.getEntity(uniquekeydefinitionFk1Predicate);
		}
	}
	if ( uniquekeydefinitionFk1Entity != null )
	{
		this.setUniqueConsIdBean(uniquekeydefinitionFk1Entity);
		// Records the link in the data set under the UNIQUE_CONS_ID column name, after the bean
		// field is set.
		parentDataSet.updateRelationIndex(uniquekeydefinitionFk1Entity, this, "UNIQUE_CONS_ID");
	}
	ColumnDetails uniquekeydefinitionFk2Entity = null;
	if ( this.columnId != null )
	{
		// COLUMN_ID uses the same choice: a key lookup if it is the ColumnDetails key, and a
		// predicate lookup otherwise.
		if(ColumnDetails.isPrimaryKey("COLUMN_ID"))
		{
			ColumnDetails.ColumnDetailsEntityKey entityKey = new ColumnDetails.ColumnDetailsEntityKey(this.columnId);
			uniquekeydefinitionFk2Entity = (ColumnDetails)this.parentDataSet.getEntity("ColumnDetails",entityKey);
		}
		else
		{
			BeanPredicate uniquekeydefinitionFk2Predicate = ColumnDetails.columnIdEqual(this.columnId);
			uniquekeydefinitionFk2Entity = (ColumnDetails) this.parentDataSet.getEntity(uniquekeydefinitionFk2Predicate);
		}
	}
	if ( uniquekeydefinitionFk2Entity != null )
	{
		this.setColumnIdBean(uniquekeydefinitionFk2Entity);
		parentDataSet.updateRelationIndex(uniquekeydefinitionFk2Entity, this, "COLUMN_ID");
	}
}

public static String[] getPKColumnDetails(){
	return pkColumns;
}

/**
 * Returns true only when every given name is a key column. For example ("COLUMN_ID") gives true
 * and ("COLUMN_ID", "NAME") gives false; with no names the loop never runs and the result is true.
 */
public static boolean isPrimaryKey(String ...attributes)
{
	String[] primarykeyList=getPKColumnDetails();
	for(int i = 0; i < attributes.length ; i++)
	{
		if(!ArrayUtils.contains(primarykeyList,attributes[i]))
		{
			return false;
		}
	}
	return true;
}
/**
 * Tests one column against a value. The codes match the factory methods below: 0 equal, 1 not
 * equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in, 9 not in. Codes 2 and 3, any other code
 * and any other column give false.
 */
public boolean evaluate(String columnName, Object value, int operation)
{
	if ( "UNIQUE_CONS_ID".equals(columnName) )
	{
		switch (operation)
		{
			case 0:
			{
				return BeanPredicateUtil.equal(getUniqueConsId(),value);
			}
			case 1:
			{
				return BeanPredicateUtil.notEqual(getUniqueConsId(),value);
			}
			// The range codes cast the value to Long and the in codes cast it to Collection, so a
			// value of another type throws ClassCastException.
			case 4:
			{
				return BeanPredicateUtil.greaterThanOrEqual(getUniqueConsId(),(Long)value);
			}
			case 5:
			{
				return BeanPredicateUtil.greaterThan(getUniqueConsId(),(Long)value);
			}
			case 6:
			{
				return BeanPredicateUtil.lessThanOrEqual(getUniqueConsId(),(Long)value);
			}
			case 7:
			{
				return BeanPredicateUtil.lessThan(getUniqueConsId(),(Long)value);
			}
			case 8:
			{
				return BeanPredicateUtil.in(getUniqueConsId(),(Collection)value);
			}
			case 9:
			{
				return BeanPredicateUtil.notIn(getUniqueConsId(),(Collection)value);
			}
		}
	}
	else if ( "COLUMN_ID".equals(columnName) )
	{
		switch (operation)
		{
			case 0:
			{
				return BeanPredicateUtil.equal(getColumnId(),value);
			}
			case 1:
			{
				return BeanPredicateUtil.notEqual(getColumnId(),value);
			}
			case 4:
			{
				return BeanPredicateUtil.greaterThanOrEqual(getColumnId(),(Long)value);
			}
			case 5:
			{
				return BeanPredicateUtil.greaterThan(getColumnId(),(Long)value);
			}
			case 6:
			{
				return BeanPredicateUtil.lessThanOrEqual(getColumnId(),(Long)value);
			}
			case 7:
			{
				return BeanPredicateUtil.lessThan(getColumnId(),(Long)value);
			}
			case 8:
			{
				return BeanPredicateUtil.in(getColumnId(),(Collection)value);
			}
			case 9:
			{
				return BeanPredicateUtil.notIn(getColumnId(),(Collection)value);
			}
		}
	}
	return false;

 }
/**
 * Compares the IDs one by one and handles nulls: two nulls match, while a null and a value do not.
 * This agrees with hashCode, which also uses only the IDs.
 */
public boolean equals(Object object)
{
	if ( object == null )
	{
		return false;
	}

	if ( this == object )
	{
		return true;
	}

	if ( !(object instanceof UniqueKeyDefinition))
	{
		return false;
	}
	UniqueKeyDefinition passedUniqueKeyDefinition = (UniqueKeyDefinition)object;

	boolean isPassedUniqueConsIdNull = passedUniqueKeyDefinition.getUniqueConsId() == null;
	boolean isThisUniqueConsIdNull = this.uniqueConsId == null;
	if ( !isPassedUniqueConsIdNull && !isThisUniqueConsIdNull )
	{
		if ( !(passedUniqueKeyDefinition.getUniqueConsId().equals(this.uniqueConsId)) )
		{
			return false;
		}
	}
	else if ( isPassedUniqueConsIdNull != isThisUniqueConsIdNull )
	{
		return false;
	}
	boolean isPassedColumnIdNull = passedUniqueKeyDefinition.getColumnId() == null;
	boolean isThisColumnIdNull = this.columnId == null;
	if ( !isPassedColumnIdNull && !isThisColumnIdNull )
	{
		if ( !(passedUniqueKeyDefinition.getColumnId().equals(this.columnId)) )
		{
			return false;
		}
	}
	else if ( isPassedColumnIdNull != isThisColumnIdNull )
	{
		return false;
	}

	return true;
}
/**
 * Computed lazily as -1 plus the hash of each non-null ID, so IDs 5 and 7 give 11. With two null
 * IDs the value stays -1, so that case is recomputed on each call and still returns -1.
 */
public int hashCode()
{
	if ( hashCode == -1 )
	{
	if( this.uniqueConsId != null )
	{
		hashCode += this.uniqueConsId.hashCode();
	}
	if( this.columnId != null )
	{
		hashCode += this.columnId.hashCode();
	}
	}
	return hashCode;
}
/**
 * Prints the table name and both IDs, for example
 * UniqueKeyDefinition={UNIQUE_CONS_ID=5,COLUMN_ID=7}; a null ID prints as null.
 */
public String toString()
{

	String equal = "=";
	String comma = ",";
	StringBuilder sb = new StringBuilder();
		
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
	sb.append("UNIQUE_CONS_ID");
		sb.append(equal);
		sb.append(this.getUniqueConsId());

		sb.append(comma);
	sb.append("COLUMN_ID");
		sb.append(equal);
		sb.append(this.getColumnId());

	sb.append("}");
	return sb.toString();
}

/**
 * Writes each ID in key order as a marker byte, 'p' for null, or 's' followed by the 8-byte long.
 * With both IDs set this writes 18 bytes; with both null it writes 2.
 */
public void writeExternal( ObjectOutput out )
throws IOException
{
	if(this.uniqueConsId == null)
	{
		out.writeByte('p');
	}
	else
	{
		out.writeByte('s');
		out.writeLong(this.uniqueConsId);
		
	}
	if(this.columnId == null)
	{
		out.writeByte('p');
	}
	else
	{
		out.writeByte('s');
		out.writeLong(this.columnId);
		
	}
}

/**
 * Reads the fields in the same order writeExternal wrote them, and takes any marker other than 'p'
 * to mean a long follows. A 'p' leaves the field untouched, which after the no-argument
 * constructor means null.
 */
public void readExternal( ObjectInput in )
throws IOException, ClassNotFoundException
{
	byte indicator = (byte)in.readByte();
	if ( indicator != 'p' )
	{
		this.uniqueConsId = (long)in.readLong();
	}
	indicator = (byte)in.readByte();
	if ( indicator != 'p' )
	{
		this.columnId = (long)in.readLong();
	}
}




//UNIQUE_CONS_ID predicate methods
public static BeanPredicate uniqueConsIdEqual( Long uniqueConsId )
{
        // Each factory pairs the column with the operation code that evaluate understands; code 0
        // means equal.
        return new BeanPredicate("UniqueKeyDefinition","UNIQUE_CONS_ID", uniqueConsId, 0);
}

public static BeanPredicate uniqueConsIdGreaterThanOrEqual( Long uniqueConsId )
{
        return new BeanPredicate("UniqueKeyDefinition","UNIQUE_CONS_ID", uniqueConsId, 4);
}

public static BeanPredicate uniqueConsIdGreaterThan( Long uniqueConsId )
{
        return new BeanPredicate("UniqueKeyDefinition","UNIQUE_CONS_ID", uniqueConsId, 5);
}

/**
 * The in and not in forms take a list, which evaluate tests as a Collection.
 */
public static BeanPredicate uniqueConsIdIn( List<Long> uniqueConsId )
{
        return new BeanPredicate("UniqueKeyDefinition","UNIQUE_CONS_ID", uniqueConsId, 8);
}

public static BeanPredicate uniqueConsIdLessThanOrEqual( Long uniqueConsId )
{
        return new BeanPredicate("UniqueKeyDefinition","UNIQUE_CONS_ID", uniqueConsId, 6);
}

public static BeanPredicate uniqueConsIdLessThan( Long uniqueConsId )
{
        return new BeanPredicate("UniqueKeyDefinition","UNIQUE_CONS_ID", uniqueConsId, 7);
}

public static BeanPredicate uniqueConsIdNotEqual( Long uniqueConsId )
{
        return new BeanPredicate("UniqueKeyDefinition","UNIQUE_CONS_ID", uniqueConsId, 1);
}

public static BeanPredicate uniqueConsIdNotIn( List<Long> uniqueConsId )
{
        return new BeanPredicate("UniqueKeyDefinition","UNIQUE_CONS_ID", uniqueConsId, 9);
}

//COLUMN_ID predicate methods
public static BeanPredicate columnIdEqual( Long columnId )
{
        // The COLUMN_ID factories mirror the UNIQUE_CONS_ID ones and use the same codes.
        return new BeanPredicate("UniqueKeyDefinition","COLUMN_ID", columnId, 0);
}

public static BeanPredicate columnIdGreaterThanOrEqual( Long columnId )
{
        return new BeanPredicate("UniqueKeyDefinition","COLUMN_ID", columnId, 4);
}

public static BeanPredicate columnIdGreaterThan( Long columnId )
{
        return new BeanPredicate("UniqueKeyDefinition","COLUMN_ID", columnId, 5);
}

public static BeanPredicate columnIdIn( List<Long> columnId )
{
        return new BeanPredicate("UniqueKeyDefinition","COLUMN_ID", columnId, 8);
}

public static BeanPredicate columnIdLessThanOrEqual( Long columnId )
{
        return new BeanPredicate("UniqueKeyDefinition","COLUMN_ID", columnId, 6);
}

public static BeanPredicate columnIdLessThan( Long columnId )
{
        return new BeanPredicate("UniqueKeyDefinition","COLUMN_ID", columnId, 7);
}

public static BeanPredicate columnIdNotEqual( Long columnId )
{
        return new BeanPredicate("UniqueKeyDefinition","COLUMN_ID", columnId, 1);
}

public static BeanPredicate columnIdNotIn( List<Long> columnId )
{
        return new BeanPredicate("UniqueKeyDefinition","COLUMN_ID", columnId, 9);
}


/**
 * Joins from ConstraintDefinition as the base to this table on CONSTRAINT_ID matching
 * UNIQUE_CONS_ID. joinType is passed through to Join unchanged.
 */
public static Join getUniqueConsIdJoin(int joinType) {
	String[] baseColumns = {"CONSTRAINT_ID"};
	String[] refColumns = {"UNIQUE_CONS_ID"};

	return new Join("ConstraintDefinition", "UniqueKeyDefinition", baseColumns, refColumns, joinType);
}

/**
 * Same link with the sides swapped, so this table is the base and ConstraintDefinition is joined
 * onto it.
 */
public static Join getReversedUniqueConsIdJoin(int joinType) {
	String[] refColumns = {"CONSTRAINT_ID"};
	String[] baseColumns = {"UNIQUE_CONS_ID"};

	return new Join("UniqueKeyDefinition", "ConstraintDefinition", baseColumns, refColumns, joinType);
}

/**
 * Alias form of the join: a null or empty alias uses the plain table name, and any other alias is
 * given to that table.
 */
public static Join getUniqueConsIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
	String[] baseColumns = {"CONSTRAINT_ID"};
	String[] refColumns = {"UNIQUE_CONS_ID"};

	Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("ConstraintDefinition") : new Table("ConstraintDefinition", baseTableAlias);
	Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("UniqueKeyDefinition") : new Table("UniqueKeyDefinition", refTableAlias);

	return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
}

public static Join getReversedUniqueConsIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
	String[] refColumns = {"CONSTRAINT_ID"};
	String[] baseColumns = {"UNIQUE_CONS_ID"};

	Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("ConstraintDefinition") : new Table("ConstraintDefinition", refTableAlias);
	Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("UniqueKeyDefinition") : new Table("UniqueKeyDefinition", baseTableAlias);

	return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
}

/**
 * Joins from ColumnDetails to this table, where both sides use a column named COLUMN_ID.
 */
public static Join getColumnIdJoin(int joinType) {
	String[] baseColumns = {"COLUMN_ID"};
	String[] refColumns = {"COLUMN_ID"};

	return new Join("ColumnDetails", "UniqueKeyDefinition", baseColumns, refColumns, joinType);
}

public static Join getReversedColumnIdJoin(int joinType) {
	String[] refColumns = {"COLUMN_ID"};
	String[] baseColumns = {"COLUMN_ID"};

	return new Join("UniqueKeyDefinition", "ColumnDetails", baseColumns, refColumns, joinType);
}

public static Join getColumnIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
	String[] baseColumns = {"COLUMN_ID"};
	String[] refColumns = {"COLUMN_ID"};

	Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("ColumnDetails") : new Table("ColumnDetails", baseTableAlias);
	Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("UniqueKeyDefinition") : new Table("UniqueKeyDefinition", refTableAlias);

	return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
}

/**
 * Reversed alias form: the base is this table with baseTableAlias and the ref side is
 * ColumnDetails with refTableAlias.
 */
public static Join getReversedColumnIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
	String[] refColumns = {"COLUMN_ID"};
	String[] baseColumns = {"COLUMN_ID"};

	Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("ColumnDetails") : new Table("ColumnDetails", refTableAlias);
	Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("UniqueKeyDefinition") : new Table("UniqueKeyDefinition", baseTableAlias);

	return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
}

}
