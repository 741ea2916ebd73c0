/*
 * Holds one row of the App_Migration_Details table as an in-memory entity. Its nine nullable
 * fields mirror the table's columns, and MIGRATION_ID alone is the primary key. Values come in
 * through the constructors, the setters or the two update methods: one copies a persistence Row by
 * column name, the other an EntityRow by position. They go out through get, getRowWithPK,
 * getPrimaryKeyCriteria, toString and writeExternal. Identity rests only on migrationId, which
 * equals, hashCode, the nested key class and the primary-key predicate all compare. The static
 * factories build BeanPredicate filters with the same operator codes that evaluate switches on,
 * and writeExternal and readExternal must keep the same field order.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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
 * Implements Entity so a data set can hold, copy and query it. Implements Externalizable so the
 * fields are written in the hand-built format of writeExternal and readExternal.
 */
public class App_Migration_Details implements Entity,Externalizable
{

/**
 * Fixed serial version for this class; changing it makes streams written with the old value fail
 * to deserialize.
 */
static final long serialVersionUID = -1699378977;
/**
 * Cached result of hashCode, where -1 means not yet computed. Every constructor sets it to -1, so
 * a copy recomputes from its own migrationId.
 */
private int hashCode = -1;
/**
 * Data set that owns this entity. It stays null after the no-arg constructor, and getCopy attaches
 * a new one rather than sharing the original's.
 */
private EntityDataSet parentDataSet;

/**
 * Public no-arg constructor needed by Externalizable: deserialization creates the object here,
 * then fills the fields through readExternal.
 */
public App_Migration_Details()
{
	hashCode=-1;
}
/**
 * Creates an entity attached to the given data set, with every column field still null.
 */
public App_Migration_Details( EntityDataSet parentDataSet )
{
	this.parentDataSet = parentDataSet;
	hashCode=-1;
}
/**
 * Copies every column value from sampleEntity through its getters but attaches the copy to the
 * given parentDataSet, not to the sample's. The String, Long and Boolean values are shared
 * references to immutable objects.
 */
public App_Migration_Details( EntityDataSet parentDataSet, App_Migration_Details sampleEntity)
{
	this.parentDataSet = parentDataSet;
	hashCode=-1;
	this.migrationId = sampleEntity.getMigrationId();
	this.fromAccountUserName = sampleEntity.getFromAccountUserName();
	this.fromAccountAppLinkName = sampleEntity.getFromAccountAppLinkName();
	this.fromAccountAppDisplayName = sampleEntity.getFromAccountAppDisplayName();
	this.toAccountUserName = sampleEntity.getToAccountUserName();
	this.toAccountAppDisplayName = sampleEntity.getToAccountAppDisplayName();
	this.hasAdminUserInEmailTask = sampleEntity.getHasAdminUserInEmailTask();
	this.migratedBy = sampleEntity.getMigratedBy();
	this.migrationDatetime = sampleEntity.getMigrationDatetime();
}
/**
 * Uses the copying constructor, so the copy has the same column values and primary key but its own
 * parent data set and its own hash cache.
 */
public Entity getCopy(EntityDataSet parentDataSet)
{
	return new App_Migration_Details( parentDataSet, this);
}
/**
 * Table name used for the Row in getRowWithPK, the Criteria column and the table-name checks in
 * both update methods.
 */
public String getTableNameInDataBase()
{
	return "App_Migration_Details";
}
public EntityDataSet getParentDataSet()
{
	return parentDataSet;
}
public void setParentDataSet( EntityDataSet parentDataSet )
{
	this.parentDataSet = parentDataSet;
}
 /**
  * migrationId is a Long unboxed into the key's long parameter, so calling this while migrationId
  * is null throws NullPointerException.
  */
 public EntityKey getPrimaryKey()
 {
	return new AppMigrationDetailsEntityKey( this.migrationId);
}
/**
 * Immutable key holding only the primary-key value, usable as a map or set key; its equality and
 * hash depend only on migrationId.
 */
public static class AppMigrationDetailsEntityKey implements EntityKey
{
	private final long migrationId;
	private final int hashCode;

public AppMigrationDetailsEntityKey(long migrationId)
{
	this.migrationId = migrationId;
	// Computed once because migrationId is final. Long.hashCode folds the 64 bits into an int, so
	// different ids can share a hash, and equals then tells them apart.
	hashCode = Long.hashCode(migrationId);
}
	@Override
 public boolean equals(Object object)  
{  	  
	if(this == object)
	{  
		return true;  
	}
	// Exact class comparison, so an instance of a subclass with the same id is never equal to this
	// key.
	if( object == null || getClass() != object.getClass())
	{
		return false;
	}
	AppMigrationDetailsEntityKey passedEntityKey = (AppMigrationDetailsEntityKey)object;
	if( migrationId != passedEntityKey.migrationId)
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
	return "[" +  migrationId +  "]";
}
}

/**
 * Builds a Row for this table that carries only the MIGRATION_ID column, which is enough to
 * identify the stored row; the other columns are left unset.
 */
@Override
public Row getRowWithPK()
{
	Row row = new Row( "App_Migration_Details");
row.set( "MIGRATION_ID", this.migrationId);
		return row;
}

@Override
public Criteria getPrimaryKeyCriteria()
{
	Criteria pkCriteria = null;
	
Column MIGRATION_IDColumn = new Column( "App_Migration_Details", "MIGRATION_ID");
// Operator code 0 is the same code that evaluate maps to equality, so this criteria selects the
// row whose MIGRATION_ID equals this entity's id.
pkCriteria = new Criteria(MIGRATION_IDColumn, this.migrationId, 0);
return pkCriteria;
}
/**
 * Names of the primary-key columns, here only MIGRATION_ID. getPKColumnDetails returns this array
 * itself, so a caller that writes into it changes what isPrimaryKey accepts.
 */
private static String[] pkColumns = new String[]{"MIGRATION_ID"};
public static String[] getPKColumnDetails()
{
	return pkColumns;
}
/**
 * Returns true only if every given name is a primary-key column. For example, ("MIGRATION_ID")
 * gives true, and ("MIGRATION_ID", "MIGRATED_BY") returns false at the second name. With no
 * arguments the loop never runs and the result is true.
 */
public static boolean isPrimaryKey(String... keys)
{
	for( int i=0;i<keys.length;i++)
	{
		if( !ArrayUtils.contains(pkColumns , keys[i]) )
		{
		return false;
		}
	}	
	return true;
}

//fields
private Long migrationId;
/**
 * All fields are boxed types, so null can stand for an absent column value; writeExternal marks
 * each null separately.
 */
private String fromAccountUserName;
private String fromAccountAppLinkName;
private String fromAccountAppDisplayName;
private String toAccountUserName;
private String toAccountAppDisplayName;
/**
 * Three states: null, true or false. evaluate allows only the equality and membership codes on
 * this column.
 */
private Boolean hasAdminUserInEmailTask;
private String migratedBy;
/**
 * A Long, so like migrationId it supports the range codes 4 to 7 in evaluate and the range
 * factories at the end of the class.
 */
private Long migrationDatetime;

/**
 * Maps a column name to its current value by exact, case-sensitive match. An unknown name,
 * including a lowercase spelling, returns null, which a caller cannot tell apart from a column
 * whose value is null.
 */
@Override
public Object get( String columnName)
{
if( "MIGRATION_ID".equals(columnName)  )
{
	return this.getMigrationId();
}
else if( "FROM_ACCOUNT_USER_NAME".equals(columnName)  )
{
	return this.getFromAccountUserName();
}
else if( "FROM_ACCOUNT_APP_LINK_NAME".equals(columnName)  )
{
	return this.getFromAccountAppLinkName();
}
else if( "FROM_ACCOUNT_APP_DISPLAY_NAME".equals(columnName)  )
{
	return this.getFromAccountAppDisplayName();
}
else if( "TO_ACCOUNT_USER_NAME".equals(columnName)  )
{
	return this.getToAccountUserName();
}
else if( "TO_ACCOUNT_APP_DISPLAY_NAME".equals(columnName)  )
{
	return this.getToAccountAppDisplayName();
}
else if( "HAS_ADMIN_USER_IN_EMAIL_TASK".equals(columnName)  )
{
	return this.getHasAdminUserInEmailTask();
}
else if( "MIGRATED_BY".equals(columnName)  )
{
	return this.getMigratedBy();
}
else if( "MIGRATION_DATETIME".equals(columnName)  )
{
	return this.getMigrationDatetime();
}
return null;

}
/**
 * If hashCode has already been called with a non-null id, changing the id here leaves the cached
 * hash at its old value. hashCode only recomputes while the cache still holds -1.
 */
public void setMigrationId( Long migrationId )
{
	 this.migrationId = migrationId;
}

public Long getMigrationId()
{
	return this.migrationId;
}

public void setFromAccountUserName( String fromAccountUserName )
{
	 this.fromAccountUserName = fromAccountUserName;
}

public String getFromAccountUserName()
{
	return this.fromAccountUserName;
}

public void setFromAccountAppLinkName( String fromAccountAppLinkName )
{
	 this.fromAccountAppLinkName = fromAccountAppLinkName;
}

public String getFromAccountAppLinkName()
{
	return this.fromAccountAppLinkName;
}

public void setFromAccountAppDisplayName( String fromAccountAppDisplayName )
{
	 this.fromAccountAppDisplayName = fromAccountAppDisplayName;
}

public String getFromAccountAppDisplayName()
{
	return this.fromAccountAppDisplayName;
}

public void setToAccountUserName( String toAccountUserName )
{
	 this.toAccountUserName = toAccountUserName;
}

public String getToAccountUserName()
{
	return this.toAccountUserName;
}

public void setToAccountAppDisplayName( String toAccountAppDisplayName )
{
	 this.toAccountAppDisplayName = toAccountAppDisplayName;
}

public String getToAccountAppDisplayName()
{
	return this.toAccountAppDisplayName;
}

public void setHasAdminUserInEmailTask( Boolean hasAdminUserInEmailTask )
{
	 this.hasAdminUserInEmailTask = hasAdminUserInEmailTask;
}

public Boolean getHasAdminUserInEmailTask()
{
	return this.hasAdminUserInEmailTask;
}

public void setMigratedBy( String migratedBy )
{
	 this.migratedBy = migratedBy;
}

public String getMigratedBy()
{
	return this.migratedBy;
}

public void setMigrationDatetime( Long migrationDatetime )
{
	 this.migrationDatetime = migrationDatetime;
}

public Long getMigrationDatetime()
{
	return this.migrationDatetime;
}


/**
 * Wraps the single equality predicate for MIGRATION_ID in an all-of predicate, which holds exactly
 * when that one member holds.
 */
@SuppressWarnings( "unchecked")
public static Predicate getPKPredicate(Long migrationId)
{

return PredicateUtils.allPredicate( new Predicate[]{

migrationIdEqual(migrationId)});
}
/**
 * Replaces every field from the row by column name, so a null value in the row clears the matching
 * field. A null row returns with no change. Each value is cast to the field's type, so a row
 * holding another type, such as an Integer id, throws ClassCastException partway through, after
 * the earlier fields are already overwritten.
 */
public void update(Row row) throws DataAccessException, IllegalArgumentException
{
	if(  row == null )
	{
		return;
	}
	// Runs before any field is written, so a row from another table throws without changing the
	// entity.
	if( !(row.getOriginalTableName().equals(getTableNameInDataBase())) )
  	{
  		throw new IllegalArgumentException("Tablenames do not match");
  	}
	this.setMigrationId( (Long)row.get( "MIGRATION_ID") );
	this.setFromAccountUserName( (String)row.get( "FROM_ACCOUNT_USER_NAME") );
	this.setFromAccountAppLinkName( (String)row.get( "FROM_ACCOUNT_APP_LINK_NAME") );
	this.setFromAccountAppDisplayName( (String)row.get( "FROM_ACCOUNT_APP_DISPLAY_NAME") );
	this.setToAccountUserName( (String)row.get( "TO_ACCOUNT_USER_NAME") );
	this.setToAccountAppDisplayName( (String)row.get( "TO_ACCOUNT_APP_DISPLAY_NAME") );
	this.setHasAdminUserInEmailTask( (Boolean)row.get( "HAS_ADMIN_USER_IN_EMAIL_TASK") );
	this.setMigratedBy( (String)row.get( "MIGRATED_BY") );
	this.setMigrationDatetime( (Long)row.get( "MIGRATION_DATETIME") );
}
/**
 * Reads columns by position in declaration order, from 0 for MIGRATION_ID to 8 for
 * MIGRATION_DATETIME, so the row's column order must match that list. A null row is ignored, and a
 * row from another table throws IllegalArgumentException.
 */
public void update( EntityRow row ) throws SQLException
{
	if( row != null )
	{
		if( !(row.getTableName().equals(getTableNameInDataBase())) )
  		{
  			throw new IllegalArgumentException("Table names do not match");
  		}
  		// When the row carries every column, all nine fields are replaced. Otherwise only the
  		// positions the row reports as present are copied, and the rest keep their current values,
  		// so a partial row patches an existing entity.
  		if( row.allColumnValuesPresent() )
  		{
  			this.setMigrationId( (Long)row.get(0) );
			this.setFromAccountUserName( (String)row.get(1) );
			this.setFromAccountAppLinkName( (String)row.get(2) );
			this.setFromAccountAppDisplayName( (String)row.get(3) );
			this.setToAccountUserName( (String)row.get(4) );
			this.setToAccountAppDisplayName( (String)row.get(5) );
			this.setHasAdminUserInEmailTask( (Boolean)row.get(6) );
			this.setMigratedBy( (String)row.get(7) );
			this.setMigrationDatetime( (Long)row.get(8) );
  		}
  		else
  		{
			if( row.isColumnValuePresent(0) )
			{
				this.setMigrationId( (Long)row.get(0) );
			}
			if( row.isColumnValuePresent(1) )
			{
				this.setFromAccountUserName( (String)row.get(1) );
			}
			if( row.isColumnValuePresent(2) )
			{
				this.setFromAccountAppLinkName( (String)row.get(2) );
			}
			if( row.isColumnValuePresent(3) )
			{
				this.setFromAccountAppDisplayName( (String)row.get(3) );
			}
			if( row.isColumnValuePresent(4) )
			{
				this.setToAccountUserName( (String)row.get(4) );
			}
			if( row.isColumnValuePresent(5) )
			{
				this.setToAccountAppDisplayName( (String)row.get(5) );
			}
			if( row.isColumnValuePresent(6) )
			{
				this.setHasAdminUserInEmailTask( (Boolean)row.get(6) );
			}
			if( row.isColumnValuePresent(7) )
			{
				this.setMigratedBy( (String)row.get(7) );
			}
			if( row.isColumnValuePresent(8) )
			{
				this.setMigrationDatetime( (Long)row.get(8) );
			}
  		}
  	
	}
}

/**
 * Empty body: every field is a plain column value, with no link to another entity to refresh.
 */
@Override
public void updateRelations()
{

}
/**
 * Tests one column of this entity in memory, choosing the column by exact name and the comparison
 * by operator code. The codes are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or
 * equal, 7 less, 8 in and 9 not in. String columns add 10 starts with, 11 ends with, 12 contains
 * and 13 not contains. An unknown column, or a code the column's branch lacks, such as 2, 3 or 10
 * on a Long column, ends at the final return false.
 */
@Override
public boolean evaluate( String columnName, Object value, int operator )
{
	if( "MIGRATION_ID".equals(columnName) )
	{
		switch( operator )
		{
			// Codes 0 and 1 pass value as any Object. Codes 4 to 7 cast it to Long and codes 8 and
			// 9 cast it to Collection, so a value of another type throws ClassCastException
			// instead of returning false.
			case 0:
				return BeanPredicateUtil.equal( this.getMigrationId(), value);
			case 1:
				return BeanPredicateUtil.notEqual( this.getMigrationId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual( this.getMigrationId(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan( this.getMigrationId(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual( this.getMigrationId(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan( this.getMigrationId(), (Long) value);
			case 8:
				return BeanPredicateUtil.in( this.getMigrationId(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn( this.getMigrationId(), (Collection)value);
		}
	}
	else if( "FROM_ACCOUNT_USER_NAME".equals(columnName) )
	{
		// String columns take the same codes plus the text codes 10 to 13, each of which casts
		// value to String.
		switch( operator )
		{
			case 0:
				return BeanPredicateUtil.equal( this.getFromAccountUserName(), value);
			case 1:
				return BeanPredicateUtil.notEqual( this.getFromAccountUserName(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual( this.getFromAccountUserName(), (String) value);
			case 5:
				return BeanPredicateUtil.greaterThan( this.getFromAccountUserName(), (String) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual( this.getFromAccountUserName(), (String) value);
			case 7:
				return BeanPredicateUtil.lessThan( this.getFromAccountUserName(), (String) value);
			case 8:
				return BeanPredicateUtil.in( this.getFromAccountUserName(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn( this.getFromAccountUserName(), (Collection)value);
			case 10:
				return BeanPredicateUtil.startsWith( this.getFromAccountUserName(), (String) value);
			case 11:
				return BeanPredicateUtil.endsWith( this.getFromAccountUserName(), (String) value);
			case 12:
				return BeanPredicateUtil.contains( this.getFromAccountUserName(), (String) value);
			case 13:
				return BeanPredicateUtil.notContains( this.getFromAccountUserName(), (String) value);
		}
	}
	else if( "FROM_ACCOUNT_APP_LINK_NAME".equals(columnName) )
	{
		switch( operator )
		{
			case 0:
				return BeanPredicateUtil.equal( this.getFromAccountAppLinkName(), value);
			case 1:
				return BeanPredicateUtil.notEqual( this.getFromAccountAppLinkName(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual( this.getFromAccountAppLinkName(), (String) value);
			case 5:
				return BeanPredicateUtil.greaterThan( this.getFromAccountAppLinkName(), (String) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual( this.getFromAccountAppLinkName(), (String) value);
			case 7:
				return BeanPredicateUtil.lessThan( this.getFromAccountAppLinkName(), (String) value);
			case 8:
				return BeanPredicateUtil.in( this.getFromAccountAppLinkName(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn( this.getFromAccountAppLinkName(), (Collection)value);
			case 10:
				return BeanPredicateUtil.startsWith( this.getFromAccountAppLinkName(), (String) value);
			case 11:
				return BeanPredicateUtil.endsWith( this.getFromAccountAppLinkName(), (String) value);
			case 12:
				return BeanPredicateUtil.contains( this.getFromAccountAppLinkName(), (String) value);
			case 13:
				return BeanPredicateUtil.notContains( this.getFromAccountAppLinkName(), (String) value);
		}
	}
	else if( "FROM_ACCOUNT_APP_DISPLAY_NAME".equals(columnName) )
	{
		switch( operator )
		{
			case 0:
				return BeanPredicateUtil.equal( this.getFromAccountAppDisplayName(), value);
			case 1:
				return BeanPredicateUtil.notEqual( this.getFromAccountAppDisplayName(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual( this.getFromAccountAppDisplayName(), (String) value);
			case 5:
				return BeanPredicateUtil.greaterThan( this.getFromAccountAppDisplayName(), (String) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual( this.getFromAccountAppDisplayName(), (String) value);
			case 7:
				return BeanPredicateUtil.lessThan( this.getFromAccountAppDisplayName(), (String) value);
			case 8:
				return BeanPredicateUtil.in( this.getFromAccountAppDisplayName(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn( this.getFromAccountAppDisplayName(), (Collection)value);
			case 10:
				return BeanPredicateUtil.startsWith( this.getFromAccountAppDisplayName(), (String) value);
			case 11:
				return BeanPredicateUtil.endsWith( this.getFromAccountAppDisplayName(), (String) value);
			case 12:
				return BeanPredicateUtil.contains( this.getFromAccountAppDisplayName(), (String) value);
			case 13:
				return BeanPredicateUtil.notContains( this.getFromAccountAppDisplayName(), (String) value);
		}
	}
	else if( "TO_ACCOUNT_USER_NAME".equals(columnName) )
	{
		switch( operator )
		{
			case 0:
				return BeanPredicateUtil.equal( this.getToAccountUserName(), value);
			case 1:
				return BeanPredicateUtil.notEqual( this.getToAccountUserName(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual( this.getToAccountUserName(), (String) value);
			case 5:
				return BeanPredicateUtil.greaterThan( this.getToAccountUserName(), (String) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual( this.getToAccountUserName(), (String) value);
			case 7:
				return BeanPredicateUtil.lessThan( this.getToAccountUserName(), (String) value);
			case 8:
				return BeanPredicateUtil.in( this.getToAccountUserName(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn( this.getToAccountUserName(), (Collection)value);
			case 10:
				return BeanPredicateUtil.startsWith( this.getToAccountUserName(), (String) value);
			case 11:
				return BeanPredicateUtil.endsWith( this.getToAccountUserName(), (String) value);
			case 12:
				return BeanPredicateUtil.contains( this.getToAccountUserName(), (String) value);
			case 13:
				return BeanPredicateUtil.notContains( this.getToAccountUserName(), (String) value);
		}
	}
	else if( "TO_ACCOUNT_APP_DISPLAY_NAME".equals(columnName) )
	{
		switch( operator )
		{
			case 0:
				return BeanPredicateUtil.equal( this.getToAccountAppDisplayName(), value);
			case 1:
				return BeanPredicateUtil.notEqual( this.getToAccountAppDisplayName(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual( this.getToAccountAppDisplayName(), (String) value);
			case 5:
				return BeanPredicateUtil.greaterThan( this.getToAccountAppDisplayName(), (String) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual( this.getToAccountAppDisplayName(), (String) value);
			case 7:
				return BeanPredicateUtil.lessThan( this.getToAccountAppDisplayName(), (String) value);
			case 8:
				return BeanPredicateUtil.in( this.getToAccountAppDisplayName(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn( this.getToAccountAppDisplayName(), (Collection)value);
			case 10:
				return BeanPredicateUtil.startsWith( this.getToAccountAppDisplayName(), (String) value);
			case 11:
				return BeanPredicateUtil.endsWith( this.getToAccountAppDisplayName(), (String) value);
			case 12:
				return BeanPredicateUtil.contains( this.getToAccountAppDisplayName(), (String) value);
			case 13:
				return BeanPredicateUtil.notContains( this.getToAccountAppDisplayName(), (String) value);
		}
	}
	else if( "HAS_ADMIN_USER_IN_EMAIL_TASK".equals(columnName) )
	{
		// This column has only equality and membership, so a range or text code returns false here
		// rather than throwing.
		switch( operator )
		{
			case 0:
				return BeanPredicateUtil.equal( this.getHasAdminUserInEmailTask(), value);
			case 1:
				return BeanPredicateUtil.notEqual( this.getHasAdminUserInEmailTask(), value);
			case 8:
				return BeanPredicateUtil.in( this.getHasAdminUserInEmailTask(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn( this.getHasAdminUserInEmailTask(), (Collection)value);
		}
	}
	else if( "MIGRATED_BY".equals(columnName) )
	{
		switch( operator )
		{
			case 0:
				return BeanPredicateUtil.equal( this.getMigratedBy(), value);
			case 1:
				return BeanPredicateUtil.notEqual( this.getMigratedBy(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual( this.getMigratedBy(), (String) value);
			case 5:
				return BeanPredicateUtil.greaterThan( this.getMigratedBy(), (String) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual( this.getMigratedBy(), (String) value);
			case 7:
				return BeanPredicateUtil.lessThan( this.getMigratedBy(), (String) value);
			case 8:
				return BeanPredicateUtil.in( this.getMigratedBy(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn( this.getMigratedBy(), (Collection)value);
			case 10:
				return BeanPredicateUtil.startsWith( this.getMigratedBy(), (String) value);
			case 11:
				return BeanPredicateUtil.endsWith( this.getMigratedBy(), (String) value);
			case 12:
				return BeanPredicateUtil.contains( this.getMigratedBy(), (String) value);
			case 13:
				return BeanPredicateUtil.notContains( this.getMigratedBy(), (String) value);
		}
	}
	else if( "MIGRATION_DATETIME".equals(columnName) )
	{
		// Same numeric set as MIGRATION_ID. For example, code 5 with value 100L calls greaterThan
		// with this entity's datetime and 100.
		switch( operator )
		{
			case 0:
				return BeanPredicateUtil.equal( this.getMigrationDatetime(), value);
			case 1:
				return BeanPredicateUtil.notEqual( this.getMigrationDatetime(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual( this.getMigrationDatetime(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan( this.getMigrationDatetime(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual( this.getMigrationDatetime(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan( this.getMigrationDatetime(), (Long) value);
			case 8:
				return BeanPredicateUtil.in( this.getMigrationDatetime(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn( this.getMigrationDatetime(), (Collection)value);
		}
	}
	return false;
}

/**
 * Compares only migrationId, so two entities with the same id are equal even if every other column
 * differs. Two entities whose ids are both null are also equal. The instanceof test lets a
 * subclass instance be equal to this class, unlike the nested key's exact-class check.
 */
@Override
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
	if( !(object instanceof App_Migration_Details) )
	{
		return false;
	}  
	boolean retVal = true;
	App_Migration_Details passedApp_Migration_Details  = (App_Migration_Details)object;
	boolean isPassedMigrationIdNull = passedApp_Migration_Details.getMigrationId()==null;
boolean isThisMigrationIdNull = this.migrationId == null;
// A null on either side is equal only when both sides are null. This check also keeps equals from
// being called on a null id.
if( isPassedMigrationIdNull || isThisMigrationIdNull )
{
	if( isPassedMigrationIdNull != isThisMigrationIdNull )
	{
		return false;
	}
}
else
{
	if( !passedApp_Migration_Details.getMigrationId().equals(this.migrationId) )
	{
		return false;
	}
}

	return retVal;
} 
/**
 * Computed lazily and cached: it starts from -1 and adds the id's hash, so an id of 42 gives -1 +
 * 42 = 41. A null id leaves -1, and so does an id whose hash is 0, such as 0; in both cases the
 * cache stays unset and the next call computes again. Equal entities share an id and so share a
 * hash, as long as the id does not change after the first call.
 */
@Override
public int hashCode()
{
	if( hashCode == -1  )
	{
			if( this.migrationId != null )
		{
		hashCode += this.migrationId.hashCode();
		}

	}
	return hashCode;
}

/**
 * Lists the table name and then every column as NAME=value in declaration order, with null fields
 * printed as the text null. For example, an entity with only id 7 set prints
 * App_Migration_Details={MIGRATION_ID=7,FROM_ACCOUNT_USER_NAME=null,...,MIGRATION_DATETIME=null}.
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
	sb.append("MIGRATION_ID");
			sb.append(equal);
	sb.append( this.getMigrationId() );
	sb.append(comma);
	sb.append("FROM_ACCOUNT_USER_NAME");
			sb.append(equal);
	sb.append( this.getFromAccountUserName() );
	sb.append(comma);
	sb.append("FROM_ACCOUNT_APP_LINK_NAME");
			sb.append(equal);
	sb.append( this.getFromAccountAppLinkName() );
	sb.append(comma);
	sb.append("FROM_ACCOUNT_APP_DISPLAY_NAME");
			sb.append(equal);
	sb.append( this.getFromAccountAppDisplayName() );
	sb.append(comma);
	sb.append("TO_ACCOUNT_USER_NAME");
			sb.append(equal);
	sb.append( this.getToAccountUserName() );
	sb.append(comma);
	sb.append("TO_ACCOUNT_APP_DISPLAY_NAME");
			sb.append(equal);
	sb.append( this.getToAccountAppDisplayName() );
	sb.append(comma);
	sb.append("HAS_ADMIN_USER_IN_EMAIL_TASK");
			sb.append(equal);
	sb.append( this.getHasAdminUserInEmailTask() );
	sb.append(comma);
	sb.append("MIGRATED_BY");
			sb.append(equal);
	sb.append( this.getMigratedBy() );
	sb.append(comma);
	sb.append("MIGRATION_DATETIME");
			sb.append(equal);
	sb.append( this.getMigrationDatetime() );
	sb.append("}");
		return sb.toString();
}
/**
 * Writes the nine fields in declaration order, each preceded by one marker byte: 112 for a null
 * field with nothing after it, or 115 followed by the value. Longs take eight bytes, the Boolean
 * one byte, and Strings go through writeUTF. The order and markers must match readExternal
 * exactly, or every later field is read from the wrong bytes.
 */
@Override
public void writeExternal( ObjectOutput out ) throws IOException
{
		boolean isMigrationIdNull = migrationId == null;
	if( isMigrationIdNull )
	{
		out.writeByte( 112);
	}
	else
	{
		out.writeByte( 115);
		// The null case went to the other branch, so this unboxing always has a value.
		out.writeLong(migrationId );
	}
	boolean isFromAccountUserNameNull = fromAccountUserName == null;
	if( isFromAccountUserNameNull )
	{
		out.writeByte( 112);
	}
	else
	{
		out.writeByte( 115);
		// writeUTF throws UTFDataFormatException when a string's encoded form is longer than 65535
		// bytes, so longer values cannot be written this way; the same holds for the other String
		// fields below.
		out.writeUTF(fromAccountUserName );
	}
	boolean isFromAccountAppLinkNameNull = fromAccountAppLinkName == null;
	if( isFromAccountAppLinkNameNull )
	{
		out.writeByte( 112);
	}
	else
	{
		out.writeByte( 115);
		out.writeUTF(fromAccountAppLinkName );
	}
	boolean isFromAccountAppDisplayNameNull = fromAccountAppDisplayName == null;
	if( isFromAccountAppDisplayNameNull )
	{
		out.writeByte( 112);
	}
	else
	{
		out.writeByte( 115);
		out.writeUTF(fromAccountAppDisplayName );
	}
	boolean isToAccountUserNameNull = toAccountUserName == null;
	if( isToAccountUserNameNull )
	{
		out.writeByte( 112);
	}
	else
	{
		out.writeByte( 115);
		out.writeUTF(toAccountUserName );
	}
	boolean isToAccountAppDisplayNameNull = toAccountAppDisplayName == null;
	if( isToAccountAppDisplayNameNull )
	{
		out.writeByte( 112);
	}
	else
	{
		out.writeByte( 115);
		out.writeUTF(toAccountAppDisplayName );
	}
	boolean isHasAdminUserInEmailTaskNull = hasAdminUserInEmailTask == null;
	if( isHasAdminUserInEmailTaskNull )
	{
		out.writeByte( 112);
	}
	else
	{
		out.writeByte( 115);
		// The unboxed Boolean is written as a single byte.
		out.writeBoolean(hasAdminUserInEmailTask );
	}
	boolean isMigratedByNull = migratedBy == null;
	if( isMigratedByNull )
	{
		out.writeByte( 112);
	}
	else
	{
		out.writeByte( 115);
		out.writeUTF(migratedBy );
	}
	boolean isMigrationDatetimeNull = migrationDatetime == null;
	if( isMigrationDatetimeNull )
	{
		out.writeByte( 112);
	}
	else
	{
		out.writeByte( 115);
		out.writeLong(migrationDatetime );
	}
}

/**
 * Reads the fields back in writeExternal's order. Any marker other than 112 counts as present and
 * is followed by a read of the value, so only the two markers writeExternal uses should appear. A
 * 112 marker leaves the field unchanged instead of setting it to null. When deserialization
 * creates the object through the no-arg constructor, every field already starts null.
 */
@Override
public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException
{
	// The primitive byte is boxed into Object and cast back to Byte, and the comparison with 112
	// unboxes it again.
	Object obj = in.readByte();
	if( (Byte)obj != 112  )
	{
		this.migrationId = in.readLong();
	}
	obj = in.readByte();
	if( (Byte)obj != 112  )
	{
		this.fromAccountUserName = in.readUTF();
	}
	obj = in.readByte();
	if( (Byte)obj != 112  )
	{
		this.fromAccountAppLinkName = in.readUTF();
	}
	obj = in.readByte();
	if( (Byte)obj != 112  )
	{
		this.fromAccountAppDisplayName = in.readUTF();
	}
	obj = in.readByte();
	if( (Byte)obj != 112  )
	{
		this.toAccountUserName = in.readUTF();
	}
	obj = in.readByte();
	if( (Byte)obj != 112  )
	{
		this.toAccountAppDisplayName = in.readUTF();
	}
	obj = in.readByte();
	if( (Byte)obj != 112  )
	{
		this.hasAdminUserInEmailTask = in.readBoolean();
	}
	obj = in.readByte();
	if( (Byte)obj != 112  )
	{
		this.migratedBy = in.readUTF();
	}
	obj = in.readByte();
	if( (Byte)obj != 112  )
	{
		this.migrationDatetime = in.readLong();
	}
}


/**
 * Each factory below builds a BeanPredicate on one column of this table, passing the operator code
 * that evaluate maps to the same comparison. Here it is code 0, equality on MIGRATION_ID.
 */
public static BeanPredicate migrationIdEqual(Long migrationId)
{
	return new BeanPredicate("App_Migration_Details", "MIGRATION_ID", migrationId, 0);
}


/**
 * Code 4, greater than or equal; evaluate applies it with the value cast to Long.
 */
public static BeanPredicate migrationIdGreaterThanOrEqual(Long migrationId)
{
	return new BeanPredicate("App_Migration_Details", "MIGRATION_ID", migrationId, 4);
}


public static BeanPredicate migrationIdGreaterThan(Long migrationId)
{
	return new BeanPredicate("App_Migration_Details", "MIGRATION_ID", migrationId, 5);
}


/**
 * Code 8, membership. The List fits the Collection cast that evaluate applies for codes 8 and 9.
 */
public static BeanPredicate migrationIdIn(List<Long> migrationId)
{
	return new BeanPredicate("App_Migration_Details", "MIGRATION_ID", migrationId, 8);
}


/**
 * Code 6, less than or equal.
 */
public static BeanPredicate migrationIdLessThanOrEqual(Long migrationId)
{
	return new BeanPredicate("App_Migration_Details", "MIGRATION_ID", migrationId, 6);
}


/**
 * Code 7, strictly less than.
 */
public static BeanPredicate migrationIdLessThan(Long migrationId)
{
	return new BeanPredicate("App_Migration_Details", "MIGRATION_ID", migrationId, 7);
}


/**
 * Code 1, not equal.
 */
public static BeanPredicate migrationIdNotEqual(Long migrationId)
{
	return new BeanPredicate("App_Migration_Details", "MIGRATION_ID", migrationId, 1);
}


/**
 * Code 9, the negated membership test.
 */
public static BeanPredicate migrationIdNotIn(List<Long> migrationId)
{
	return new BeanPredicate("App_Migration_Details", "MIGRATION_ID", migrationId, 9);
}




/**
 * The text codes 10 to 13 exist only for String columns in evaluate. Code 12 is contains.
 */
public static BeanPredicate fromAccountUserNameContains(String fromAccountUserName)
{
	return new BeanPredicate("App_Migration_Details", "FROM_ACCOUNT_USER_NAME", fromAccountUserName, 12);
}


/**
 * Code 11, ends with.
 */
public static BeanPredicate fromAccountUserNameEndsWith(String fromAccountUserName)
{
	return new BeanPredicate("App_Migration_Details", "FROM_ACCOUNT_USER_NAME", fromAccountUserName, 11);
}


/**
 * Code 13, does not contain.
 */
public static BeanPredicate fromAccountUserNameNotContains(String fromAccountUserName)
{
	return new BeanPredicate("App_Migration_Details", "FROM_ACCOUNT_USER_NAME", fromAccountUserName, 13);
}


/**
 * Code 10, starts with.
 */
public static BeanPredicate fromAccountUserNameStartsWith(String fromAccountUserName)
{
	return new BeanPredicate("App_Migration_Details", "FROM_ACCOUNT_USER_NAME", fromAccountUserName, 10);
}

public static BeanPredicate fromAccountUserNameEqual(String fromAccountUserName)
{
	return new BeanPredicate("App_Migration_Details", "FROM_ACCOUNT_USER_NAME", fromAccountUserName, 0);
}


/**
 * Code 8 with a list of candidate names.
 */
public static BeanPredicate fromAccountUserNameIn(List<String> fromAccountUserName)
{
	return new BeanPredicate("App_Migration_Details", "FROM_ACCOUNT_USER_NAME", fromAccountUserName, 8);
}


public static BeanPredicate fromAccountUserNameNotEqual(String fromAccountUserName)
{
	return new BeanPredicate("App_Migration_Details", "FROM_ACCOUNT_USER_NAME", fromAccountUserName, 1);
}


public static BeanPredicate fromAccountUserNameNotIn(List<String> fromAccountUserName)
{
	return new BeanPredicate("App_Migration_Details", "FROM_ACCOUNT_USER_NAME", fromAccountUserName, 9);
}




/**
 * FROM_ACCOUNT_APP_LINK_NAME gets the same eight String factories, with the same codes as
 * FROM_ACCOUNT_USER_NAME above.
 */
public static BeanPredicate fromAccountAppLinkNameContains(String fromAccountAppLinkName)
{
	return new BeanPredicate("App_Migration_Details", "FROM_ACCOUNT_APP_LINK_NAME", fromAccountAppLinkName, 12);
}


public static BeanPredicate fromAccountAppLinkNameEndsWith(String fromAccountAppLinkName)
{
	return new BeanPredicate("App_Migration_Details", "FROM_ACCOUNT_APP_LINK_NAME", fromAccountAppLinkName, 11);
}


public static BeanPredicate fromAccountAppLinkNameNotContains(String fromAccountAppLinkName)
{
	return new BeanPredicate("App_Migration_Details", "FROM_ACCOUNT_APP_LINK_NAME", fromAccountAppLinkName, 13);
}


public static BeanPredicate fromAccountAppLinkNameStartsWith(String fromAccountAppLinkName)
{
	return new BeanPredicate("App_Migration_Details", "FROM_ACCOUNT_APP_LINK_NAME", fromAccountAppLinkName, 10);
}

public static BeanPredicate fromAccountAppLinkNameEqual(String fromAccountAppLinkName)
{
	return new BeanPredicate("App_Migration_Details", "FROM_ACCOUNT_APP_LINK_NAME", fromAccountAppLinkName, 0);
}


public static BeanPredicate fromAccountAppLinkNameIn(List<String> fromAccountAppLinkName)
{
	return new BeanPredicate("App_Migration_Details", "FROM_ACCOUNT_APP_LINK_NAME", fromAccountAppLinkName, 8);
}


public static BeanPredicate fromAccountAppLinkNameNotEqual(String fromAccountAppLinkName)
{
	return new BeanPredicate("App_Migration_Details", "FROM_ACCOUNT_APP_LINK_NAME", fromAccountAppLinkName, 1);
}


public static BeanPredicate fromAccountAppLinkNameNotIn(List<String> fromAccountAppLinkName)
{
	return new BeanPredicate("App_Migration_Details", "FROM_ACCOUNT_APP_LINK_NAME", fromAccountAppLinkName, 9);
}




/**
 * Same eight String factories for FROM_ACCOUNT_APP_DISPLAY_NAME.
 */
public static BeanPredicate fromAccountAppDisplayNameContains(String fromAccountAppDisplayName)
{
	return new BeanPredicate("App_Migration_Details", "FROM_ACCOUNT_APP_DISPLAY_NAME", fromAccountAppDisplayName, 12);
}


public static BeanPredicate fromAccountAppDisplayNameEndsWith(String fromAccountAppDisplayName)
{
	return new BeanPredicate("App_Migration_Details", "FROM_ACCOUNT_APP_DISPLAY_NAME", fromAccountAppDisplayName, 11);
}


public static BeanPredicate fromAccountAppDisplayNameNotContains(String fromAccountAppDisplayName)
{
	return new BeanPredicate("App_Migration_Details", "FROM_ACCOUNT_APP_DISPLAY_NAME", fromAccountAppDisplayName, 13);
}


public static BeanPredicate fromAccountAppDisplayNameStartsWith(String fromAccountAppDisplayName)
{
	return new BeanPredicate("App_Migration_Details", "FROM_ACCOUNT_APP_DISPLAY_NAME", fromAccountAppDisplayName, 10);
}

public static BeanPredicate fromAccountAppDisplayNameEqual(String fromAccountAppDisplayName)
{
	return new BeanPredicate("App_Migration_Details", "FROM_ACCOUNT_APP_DISPLAY_NAME", fromAccountAppDisplayName, 0);
}


public static BeanPredicate fromAccountAppDisplayNameIn(List<String> fromAccountAppDisplayName)
{
	return new BeanPredicate("App_Migration_Details", "FROM_ACCOUNT_APP_DISPLAY_NAME", fromAccountAppDisplayName, 8);
}


public static BeanPredicate fromAccountAppDisplayNameNotEqual(String fromAccountAppDisplayName)
{
	return new BeanPredicate("App_Migration_Details", "FROM_ACCOUNT_APP_DISPLAY_NAME", fromAccountAppDisplayName, 1);
}


public static BeanPredicate fromAccountAppDisplayNameNotIn(List<String> fromAccountAppDisplayName)
{
	return new BeanPredicate("App_Migration_Details", "FROM_ACCOUNT_APP_DISPLAY_NAME", fromAccountAppDisplayName, 9);
}




/**
 * Same eight String factories for TO_ACCOUNT_USER_NAME.
 */
public static BeanPredicate toAccountUserNameContains(String toAccountUserName)
{
	return new BeanPredicate("App_Migration_Details", "TO_ACCOUNT_USER_NAME", toAccountUserName, 12);
}


public static BeanPredicate toAccountUserNameEndsWith(String toAccountUserName)
{
	return new BeanPredicate("App_Migration_Details", "TO_ACCOUNT_USER_NAME", toAccountUserName, 11);
}


public static BeanPredicate toAccountUserNameNotContains(String toAccountUserName)
{
	return new BeanPredicate("App_Migration_Details", "TO_ACCOUNT_USER_NAME", toAccountUserName, 13);
}


public static BeanPredicate toAccountUserNameStartsWith(String toAccountUserName)
{
	return new BeanPredicate("App_Migration_Details", "TO_ACCOUNT_USER_NAME", toAccountUserName, 10);
}

public static BeanPredicate toAccountUserNameEqual(String toAccountUserName)
{
	return new BeanPredicate("App_Migration_Details", "TO_ACCOUNT_USER_NAME", toAccountUserName, 0);
}


public static BeanPredicate toAccountUserNameIn(List<String> toAccountUserName)
{
	return new BeanPredicate("App_Migration_Details", "TO_ACCOUNT_USER_NAME", toAccountUserName, 8);
}


public static BeanPredicate toAccountUserNameNotEqual(String toAccountUserName)
{
	return new BeanPredicate("App_Migration_Details", "TO_ACCOUNT_USER_NAME", toAccountUserName, 1);
}


public static BeanPredicate toAccountUserNameNotIn(List<String> toAccountUserName)
{
	return new BeanPredicate("App_Migration_Details", "TO_ACCOUNT_USER_NAME", toAccountUserName, 9);
}




/**
 * Same eight String factories for TO_ACCOUNT_APP_DISPLAY_NAME.
 */
public static BeanPredicate toAccountAppDisplayNameContains(String toAccountAppDisplayName)
{
	return new BeanPredicate("App_Migration_Details", "TO_ACCOUNT_APP_DISPLAY_NAME", toAccountAppDisplayName, 12);
}


public static BeanPredicate toAccountAppDisplayNameEndsWith(String toAccountAppDisplayName)
{
	return new BeanPredicate("App_Migration_Details", "TO_ACCOUNT_APP_DISPLAY_NAME", toAccountAppDisplayName, 11);
}


public static BeanPredicate toAccountAppDisplayNameNotContains(String toAccountAppDisplayName)
{
	return new BeanPredicate("App_Migration_Details", "TO_ACCOUNT_APP_DISPLAY_NAME", toAccountAppDisplayName, 13);
}


public static BeanPredicate toAccountAppDisplayNameStartsWith(String toAccountAppDisplayName)
{
	return new BeanPredicate("App_Migration_Details", "TO_ACCOUNT_APP_DISPLAY_NAME", toAccountAppDisplayName, 10);
}

public static BeanPredicate toAccountAppDisplayNameEqual(String toAccountAppDisplayName)
{
	return new BeanPredicate("App_Migration_Details", "TO_ACCOUNT_APP_DISPLAY_NAME", toAccountAppDisplayName, 0);
}


public static BeanPredicate toAccountAppDisplayNameIn(List<String> toAccountAppDisplayName)
{
	return new BeanPredicate("App_Migration_Details", "TO_ACCOUNT_APP_DISPLAY_NAME", toAccountAppDisplayName, 8);
}


public static BeanPredicate toAccountAppDisplayNameNotEqual(String toAccountAppDisplayName)
{
	return new BeanPredicate("App_Migration_Details", "TO_ACCOUNT_APP_DISPLAY_NAME", toAccountAppDisplayName, 1);
}


public static BeanPredicate toAccountAppDisplayNameNotIn(List<String> toAccountAppDisplayName)
{
	return new BeanPredicate("App_Migration_Details", "TO_ACCOUNT_APP_DISPLAY_NAME", toAccountAppDisplayName, 9);
}




/**
 * The Boolean column has only four factories, for codes 0, 1, 8 and 9, the four codes evaluate
 * accepts for it.
 */
public static BeanPredicate hasAdminUserInEmailTaskEqual(Boolean hasAdminUserInEmailTask)
{
	return new BeanPredicate("App_Migration_Details", "HAS_ADMIN_USER_IN_EMAIL_TASK", hasAdminUserInEmailTask, 0);
}


public static BeanPredicate hasAdminUserInEmailTaskIn(List<Boolean> hasAdminUserInEmailTask)
{
	return new BeanPredicate("App_Migration_Details", "HAS_ADMIN_USER_IN_EMAIL_TASK", hasAdminUserInEmailTask, 8);
}


public static BeanPredicate hasAdminUserInEmailTaskNotEqual(Boolean hasAdminUserInEmailTask)
{
	return new BeanPredicate("App_Migration_Details", "HAS_ADMIN_USER_IN_EMAIL_TASK", hasAdminUserInEmailTask, 1);
}


public static BeanPredicate hasAdminUserInEmailTaskNotIn(List<Boolean> hasAdminUserInEmailTask)
{
	return new BeanPredicate("App_Migration_Details", "HAS_ADMIN_USER_IN_EMAIL_TASK", hasAdminUserInEmailTask, 9);
}




/**
 * MIGRATED_BY is a String column, so it gets the same eight text and equality factories.
 */
public static BeanPredicate migratedByContains(String migratedBy)
{
	return new BeanPredicate("App_Migration_Details", "MIGRATED_BY", migratedBy, 12);
}


public static BeanPredicate migratedByEndsWith(String migratedBy)
{
	return new BeanPredicate("App_Migration_Details", "MIGRATED_BY", migratedBy, 11);
}


public static BeanPredicate migratedByNotContains(String migratedBy)
{
	return new BeanPredicate("App_Migration_Details", "MIGRATED_BY", migratedBy, 13);
}


public static BeanPredicate migratedByStartsWith(String migratedBy)
{
	return new BeanPredicate("App_Migration_Details", "MIGRATED_BY", migratedBy, 10);
}

public static BeanPredicate migratedByEqual(String migratedBy)
{
	return new BeanPredicate("App_Migration_Details", "MIGRATED_BY", migratedBy, 0);
}


public static BeanPredicate migratedByIn(List<String> migratedBy)
{
	return new BeanPredicate("App_Migration_Details", "MIGRATED_BY", migratedBy, 8);
}


public static BeanPredicate migratedByNotEqual(String migratedBy)
{
	return new BeanPredicate("App_Migration_Details", "MIGRATED_BY", migratedBy, 1);
}


public static BeanPredicate migratedByNotIn(List<String> migratedBy)
{
	return new BeanPredicate("App_Migration_Details", "MIGRATED_BY", migratedBy, 9);
}




/**
 * MIGRATION_DATETIME is a Long like MIGRATION_ID, so its factories mirror those: equality, the
 * range codes 4 to 7 and the list codes 8 and 9.
 */
public static BeanPredicate migrationDatetimeEqual(Long migrationDatetime)
{
	return new BeanPredicate("App_Migration_Details", "MIGRATION_DATETIME", migrationDatetime, 0);
}


public static BeanPredicate migrationDatetimeGreaterThanOrEqual(Long migrationDatetime)
{
	return new BeanPredicate("App_Migration_Details", "MIGRATION_DATETIME", migrationDatetime, 4);
}


public static BeanPredicate migrationDatetimeGreaterThan(Long migrationDatetime)
{
	return new BeanPredicate("App_Migration_Details", "MIGRATION_DATETIME", migrationDatetime, 5);
}


public static BeanPredicate migrationDatetimeIn(List<Long> migrationDatetime)
{
	return new BeanPredicate("App_Migration_Details", "MIGRATION_DATETIME", migrationDatetime, 8);
}


public static BeanPredicate migrationDatetimeLessThanOrEqual(Long migrationDatetime)
{
	return new BeanPredicate("App_Migration_Details", "MIGRATION_DATETIME", migrationDatetime, 6);
}


public static BeanPredicate migrationDatetimeLessThan(Long migrationDatetime)
{
	return new BeanPredicate("App_Migration_Details", "MIGRATION_DATETIME", migrationDatetime, 7);
}


public static BeanPredicate migrationDatetimeNotEqual(Long migrationDatetime)
{
	return new BeanPredicate("App_Migration_Details", "MIGRATION_DATETIME", migrationDatetime, 1);
}


/**
 * Code 9 on the datetime column; evaluate passes the value on as a Collection.
 */
public static BeanPredicate migrationDatetimeNotIn(List<Long> migrationDatetime)
{
	return new BeanPredicate("App_Migration_Details", "MIGRATION_DATETIME", migrationDatetime, 9);
}




}
