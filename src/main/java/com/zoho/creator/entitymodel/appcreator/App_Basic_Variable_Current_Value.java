/*
 * Holds one row of the App_Basic_Variable_Current_Value table in memory: four column values keyed
 * by VARIABLE_ID, plus resolved links to an App_Basic_Variable entity and a MyUsers entity. Column
 * values arrive through update from a persistence Row or an EntityRow. updateRelations then looks
 * up the referenced entities in the owning EntityDataSet and records the links there. Static
 * factories build BeanPredicate filters and Join descriptors for queries, and evaluate applies the
 * same operation codes to a single in-memory object. Identity rests on VARIABLE_ID alone, and
 * Externalizable streaming writes only the four column values, each behind a presence marker byte.
 */
package com.zoho.creator.entitymodel.appcreator;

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
import com.zoho.creator.entitymodel.EntityKey;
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
 * Implements Entity, whose callers copy, key and refresh it through the methods below, and
 * Externalizable, so streaming goes through the hand-written writeExternal and readExternal pair
 * instead of default field serialisation.
 */
public class App_Basic_Variable_Current_Value implements Entity,Externalizable
{
	/**
	 * The stream still carries this UID for an Externalizable class, so changing it makes
	 * previously written streams unreadable by this class.
	 */
	static final long serialVersionUID = -564177205L;

	/**
	 * Cached hash, where -1 means not yet computed; hashCode explains the case where a key keeps
	 * it at -1.
	 */
	private int hashCode = -1;

	/**
	 * Owning data set, used by updateRelations to look up referenced entities and to register the
	 * links; it is null after the no-arg constructor or readExternal until setParentDataSet is
	 * called.
	 */
	private EntityDataSet parentDataSet;


	/**
	 * Externalizable needs a public no-arg constructor, and readExternal then fills the fields;
	 * the parent data set stays null here.
	 */
	public App_Basic_Variable_Current_Value ()
	{
		hashCode = -1;
	}

	public App_Basic_Variable_Current_Value ( EntityDataSet parentDataSet )
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the four column values; the resolved beans are not carried over, so the copy has
	 * null variableIdBean and modifiedByBean until updateRelations runs against the new parent,
	 * and its hash cache starts again at -1.
	 */
	public App_Basic_Variable_Current_Value (EntityDataSet parentDataSet, App_Basic_Variable_Current_Value copyObj )
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.variableId = copyObj.getVariableId();
		this.currentValue = copyObj.getCurrentValue();
		this.modifiedBy = copyObj.getModifiedBy();
		this.modifiedDatetime = copyObj.getModifiedDatetime();
	}

	/**
	 * Returns a new object bound to the given data set with the same column values, so it compares
	 * equal to this one because equals looks only at VARIABLE_ID.
	 */
	public Entity getCopy( EntityDataSet parentDataSet )
	{
		return new App_Basic_Variable_Current_Value(parentDataSet, this);
	}

	public String getTableNameInDataBase() {
		return "App_Basic_Variable_Current_Value";
	}

	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Key built from variableId alone, read at call time; when the id is unset, null is passed
	 * straight to EntityKey.
	 */
	public EntityKey getPrimaryKey()
	{
		Object pkValue = this.variableId;

		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}

	/**
	 * Row for this table that carries only the single primary-key column named in pkColumns[0],
	 * set to the current id.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("App_Basic_Variable_Current_Value");
		row.set(pkColumns[0], variableId);
		return row;
	}

	/**
	 * Criteria on VARIABLE_ID with comparator 0 against this object's current id; the id is read
	 * when the method runs, so call it after the key is loaded.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column VARIABLE_IDColumn = new Column("App_Basic_Variable_Current_Value", "VARIABLE_ID");
		pkCriteria = new Criteria(VARIABLE_IDColumn, this.variableId, 0);
		return pkCriteria;

	}

	/**
	 * Single primary-key column used by getRowWithPK and isPrimaryKey; getPKColumnDetails returns
	 * this same array rather than a copy, so callers must not modify it.
	 */
	private static String[] pkColumns = new String[] {"VARIABLE_ID"};	
			
	/**
	 * Column values, one field per database column; all are boxed so null can mean the column has
	 * no value, which writeExternal encodes with the 'p' marker.
	 */
	private Long variableId;
	private String currentValue;
	private Long modifiedBy;
	private Long modifiedDatetime;
	/**
	 * Referenced entities resolved by updateRelations from variableId and modifiedBy; update, the
	 * copy constructor and readExternal never set them.
	 */
	private App_Basic_Variable variableIdBean;
	private MyUsers modifiedByBean;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only when every given name is a primary-key column. Example: ("VARIABLE_ID") gives
	 * true, while ("VARIABLE_ID", "MODIFIED_BY") stops at the second name and gives false. With no
	 * arguments the loop never runs and the result is true.
	 */
	public static boolean isPrimaryKey(String ...columnNames)
	{
		for( int i=0; i<columnNames.length; i++ )
		{
			if( !ArrayUtils.contains(pkColumns, columnNames[i]) )
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Looks up a value by its exact, case-sensitive column name; an unknown name returns null, the
	 * same result as a column that holds null.
	 */
	public Object get( String columnName )
	{
		if( "VARIABLE_ID".equals(columnName) ) 
		{ 
			return getVariableId(); 
		} 
		else if( "CURRENT_VALUE".equals(columnName) ) 
		{ 
			return getCurrentValue(); 
		} 
		else if( "MODIFIED_BY".equals(columnName) ) 
		{ 
			return getModifiedBy(); 
		} 
		else if( "MODIFIED_DATETIME".equals(columnName) ) 
		{ 
			return getModifiedDatetime(); 
		} 
		return null;
	}

	public void setVariableId(Long variableId) {
		this.variableId = variableId;
	}

	public Long getVariableId() {
		return this.variableId;
	}
	public void setCurrentValue(String currentValue) {
		this.currentValue = currentValue;
	}

	public String getCurrentValue() {
		return this.currentValue;
	}
	public void setModifiedBy(Long modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public Long getModifiedBy() {
		return this.modifiedBy;
	}
	public void setModifiedDatetime(Long modifiedDatetime) {
		this.modifiedDatetime = modifiedDatetime;
	}

	public Long getModifiedDatetime() {
		return this.modifiedDatetime;
	}

	//Relation - Getters and Setters
	public void setVariableIdBean( App_Basic_Variable variableIdBeanObj) {
		this.variableIdBean = variableIdBeanObj;
	}

	public App_Basic_Variable getVariableIdBean() {
		return this.variableIdBean;
	}

	public void setModifiedByBean( MyUsers modifiedByBeanObj) {
		this.modifiedByBean = modifiedByBeanObj;
	}

	public MyUsers getModifiedByBean() {
		return this.modifiedByBean;
	}

	/**
	 * Wraps the single VARIABLE_ID equality predicate in an all-of predicate, so the result
	 * matches only objects whose id equals the given one.
	 */
	public static Predicate getPKPredicate(Long variableId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{variableIdEqual(variableId)});
	}

	/**
	 * Copies all four columns from a persistence Row by name and overwrites every field. A null
	 * row is ignored. A row from another table throws before any field changes, and a value of the
	 * wrong type fails in its cast.
	 */
	public void update( Row row ) throws DataAccessException,IllegalArgumentException 
	{
		if (row == null)
		{
			return;
		}
		if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setVariableId((Long)row.get("VARIABLE_ID"));
		setCurrentValue((String)row.get("CURRENT_VALUE"));
		setModifiedBy((Long)row.get("MODIFIED_BY"));
		setModifiedDatetime((Long)row.get("MODIFIED_DATETIME"));
	}

	/**
	 * Reads EntityRow columns by position: 0 VARIABLE_ID, 1 CURRENT_VALUE, 2 MODIFIED_BY, 3
	 * MODIFIED_DATETIME, the same order that toString and writeExternal use. A null row is
	 * ignored.
	 */
	public void update (EntityRow row) throws SQLException
	{
		if (row != null)
		{
			if (!row.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// A full row overwrites every field. A partial row touches only the positions present
			// and leaves the rest as they were, so a row holding only position 1 changes just
			// currentValue.
			if (row.allColumnValuesPresent())
			{
				setVariableId((Long)row.get(0));
				setCurrentValue((String)row.get(1));
				setModifiedBy((Long)row.get(2));
				setModifiedDatetime((Long)row.get(3));
			}
			else
			{
				if (row.isColumnValuePresent(0)) { setVariableId((Long)row.get(0)); }
				if (row.isColumnValuePresent(1)) { setCurrentValue((String)row.get(1)); }
				if (row.isColumnValuePresent(2)) { setModifiedBy((Long)row.get(2)); }
				if (row.isColumnValuePresent(3)) { setModifiedDatetime((Long)row.get(3)); }
			}
		}
	}

	/**
	 * Call after the column values are loaded, and with a non-null parentDataSet whenever either
	 * id is set, because both lookups dereference it. A null id skips its lookup, and a referenced
	 * entity that is not found leaves the existing bean unchanged rather than cleared.
	 */
	public void updateRelations()
	{
		//Update relations - Set all the foreign key relationship values to their respective bean objects
		App_Basic_Variable appBasicVariableCurrentValueFk1Entity = null;
		if( this.variableId != null )
		{
			// When VARIABLE_ID is the referenced table's key, the entity is fetched by key;
			// otherwise the predicate branch searches the data set on that column.
			if( App_Basic_Variable.isPrimaryKey("VARIABLE_ID") )
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.variableId);
				appBasicVariableCurrentValueFk1Entity = (App_Basic_Variable)this.parentDataSet.getEntity("App_Basic_Variable", key);
			}
			else
			{
				BeanPredicate appBasicVariableCurrentValueFk1Predicate = App_Basic_Variable.variableIdEqual(this.variableId);
				appBasicVariableCurrentValueFk1Entity = (App_Basic_Variable)this.parentDataSet.getEntity(appBasicVariableCurrentValueFk1Predicate);
			}
		}
		if( appBasicVariableCurrentValueFk1Entity != null )
		{
			setVariableIdBean(appBasicVariableCurrentValueFk1Entity);
			// The bean is set first, and then the link is recorded in the parent data set under
			// the column name VARIABLE_ID.
			this.parentDataSet.updateRelationIndex(appBasicVariableCurrentValueFk1Entity, this, "VARIABLE_ID");
		}
		MyUsers appBasicVariableCurrentValueFk2Entity = null;
		if( this.modifiedBy != null )
		{
			// MODIFIED_BY refers to MyUsers.USER_ID, so the lookup goes by key when USER_ID is
			// that table's key and otherwise through a userIdEqual predicate.
			if( MyUsers.isPrimaryKey("USER_ID") )
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.modifiedBy);
				appBasicVariableCurrentValueFk2Entity = (MyUsers)this.parentDataSet.getEntity("MyUsers", key);
			}
			else
			{
				BeanPredicate appBasicVariableCurrentValueFk2Predicate = MyUsers.userIdEqual(this.modifiedBy);
				appBasicVariableCurrentValueFk2Entity = (MyUsers)this.parentDataSet.getEntity(appBasicVariableCurrentValueFk2Predicate);
			}
		}
		if( appBasicVariableCurrentValueFk2Entity != null )
		{
			setModifiedByBean(appBasicVariableCurrentValueFk2Entity);
			this.parentDataSet.updateRelationIndex(appBasicVariableCurrentValueFk2Entity, this, "MODIFIED_BY");
		}
	}

	/**
	 * In-memory counterpart of the BeanPredicate factories below, using the same operation codes
	 * they pass: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8
	 * in, 9 not in, and for CURRENT_VALUE also 10 starts with, 11 ends with, 12 contains, 13 not
	 * contains. An unknown field name, or a code not listed for that field, falls out of the
	 * switch and returns false.
	 */
	public boolean evaluate( String fieldName, Object value, int operation )
	{
		if( "VARIABLE_ID".equals(fieldName) )
		{
			switch(operation)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getVariableId(), value);
				}
				
				case 1:
				{
					return BeanPredicateUtil.notEqual(getVariableId(), value);
				}
				case 4:
				{
					// The ordering cases cast value to Long, so a value of another type throws
					// ClassCastException instead of returning false; equal and notEqual accept any
					// Object.
					return BeanPredicateUtil.greaterThanOrEqual(getVariableId(), (Long)value);
				}
				
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getVariableId(), (Long)value);
				}
				
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getVariableId(), (Long)value);
				}
				
				case 7:
				{
					return BeanPredicateUtil.lessThan(getVariableId(), (Long)value);
				}
				
				case 8:
				{
					// The in and notIn cases expect a Collection as value, which variableIdIn and
					// variableIdNotIn supply from a List.
					return BeanPredicateUtil.in(getVariableId(), ( Collection )value);
				}
				
				case 9:
				{
					return BeanPredicateUtil.notIn(getVariableId(), ( Collection )value);
				}
				
			}
		}
		else if( "CURRENT_VALUE".equals(fieldName) )
		{
			switch(operation)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getCurrentValue(), value);
				}
				
				case 1:
				{
					return BeanPredicateUtil.notEqual(getCurrentValue(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getCurrentValue(), (String)value);
				}
				
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getCurrentValue(), (String)value);
				}
				
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getCurrentValue(), (String)value);
				}
				
				case 7:
				{
					return BeanPredicateUtil.lessThan(getCurrentValue(), (String)value);
				}
				
				case 8:
				{
					return BeanPredicateUtil.in(getCurrentValue(), ( Collection )value);
				}
				
				case 9:
				{
					return BeanPredicateUtil.notIn(getCurrentValue(), ( Collection )value);
				}
				
				// String-only matching cases. The numeric fields have no branch for codes 10 to
				// 13, so such a request on them returns false.
				case 10:
				{
					return BeanPredicateUtil.startsWith(getCurrentValue(), ( String )value);
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith(getCurrentValue(), ( String )value);
				}
				case 12:
				{
					return BeanPredicateUtil.contains(getCurrentValue(), ( String )value);
				}
				case 13:
				{
					return BeanPredicateUtil.notContains(getCurrentValue(), ( String )value);
				}
			}
		}
		else if( "MODIFIED_BY".equals(fieldName) )
		{
			switch(operation)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getModifiedBy(), value);
				}
				
				case 1:
				{
					return BeanPredicateUtil.notEqual(getModifiedBy(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getModifiedBy(), (Long)value);
				}
				
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getModifiedBy(), (Long)value);
				}
				
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getModifiedBy(), (Long)value);
				}
				
				case 7:
				{
					return BeanPredicateUtil.lessThan(getModifiedBy(), (Long)value);
				}
				
				case 8:
				{
					return BeanPredicateUtil.in(getModifiedBy(), ( Collection )value);
				}
				
				case 9:
				{
					return BeanPredicateUtil.notIn(getModifiedBy(), ( Collection )value);
				}
				
			}
		}
		else if( "MODIFIED_DATETIME".equals(fieldName) )
		{
			switch(operation)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getModifiedDatetime(), value);
				}
				
				case 1:
				{
					return BeanPredicateUtil.notEqual(getModifiedDatetime(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getModifiedDatetime(), (Long)value);
				}
				
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getModifiedDatetime(), (Long)value);
				}
				
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getModifiedDatetime(), (Long)value);
				}
				
				case 7:
				{
					return BeanPredicateUtil.lessThan(getModifiedDatetime(), (Long)value);
				}
				
				case 8:
				{
					return BeanPredicateUtil.in(getModifiedDatetime(), ( Collection )value);
				}
				
				case 9:
				{
					return BeanPredicateUtil.notIn(getModifiedDatetime(), ( Collection )value);
				}
				
			}
		}
		return false;
	}

	/**
	 * Equality rests on VARIABLE_ID only. Two objects with the same id but different currentValue
	 * are equal, and so are two objects whose ids are both null.
	 */
	public boolean equals( Object object )
	{
		if( object == null )
		{
			return false;
		}

		if( this == object )
		{
			return true;
		}
		if( !(object instanceof App_Basic_Variable_Current_Value) )
		{
			return false;
		}
		App_Basic_Variable_Current_Value passedApp_Basic_Variable_Current_Value = (App_Basic_Variable_Current_Value)object;
		boolean isPassedVariableIdNull = passedApp_Basic_Variable_Current_Value.getVariableId() == null;
		boolean isThisVariableIdNull = this.variableId == null;
		// If both ids are set they are compared with Long.equals; if exactly one is null the
		// objects are unequal; if both are null the method falls through to true.
		if( !isPassedVariableIdNull && !isThisVariableIdNull )
		{
			if( !passedApp_Basic_Variable_Current_Value.getVariableId().equals(this.variableId) )
			{
				return false;
			}
		}
		else if( isPassedVariableIdNull != isThisVariableIdNull )
		{
			return false;
		}

		return true;
	}

	/**
	 * Computed lazily as -1 plus the id's Long hash and cached in the field; for example,
	 * variableId 10 hashes to 10, giving 9. A null id returns -1 and caches nothing. Once cached,
	 * the value no longer follows setVariableId, so set the key before putting the object into a
	 * hashed collection. An id whose hash is 0, such as 0, leaves the field at -1, so the hash is
	 * recomputed on each call but still returns -1.
	 */
	public int hashCode()
	{
		if( this.hashCode == -1 && this.variableId != null )
		{
			this.hashCode += this.variableId.hashCode();
		}

		return this.hashCode;
	}

	/**
	 * Produces, for example,
	 * App_Basic_Variable_Current_Value={VARIABLE_ID=5,CURRENT_VALUE=null,MODIFIED_BY=7,MODIFIED_DATETIME=100};
	 * unset values print as null, and the beans and the parent data set are left out.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");

		sb.append("VARIABLE_ID");
		sb.append(equal);
		sb.append(this.getVariableId());
		sb.append(comma);

		sb.append("CURRENT_VALUE");
		sb.append(equal);
		sb.append(this.getCurrentValue());
		sb.append(comma);

		sb.append("MODIFIED_BY");
		sb.append(equal);
		sb.append(this.getModifiedBy());
		sb.append(comma);

		sb.append("MODIFIED_DATETIME");
		sb.append(equal);
		sb.append(this.getModifiedDatetime());

		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes the four columns in a fixed order, each preceded by a marker byte: 'p' for null with
	 * no payload, or 's' followed by the value. readExternal must read them in the same order.
	 * writeUTF throws UTFDataFormatException when currentValue's modified UTF-8 form exceeds 65535
	 * bytes.
	 */
	public void writeExternal( ObjectOutput out ) throws IOException
	{
		if( this.variableId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.variableId);
		}
		if( this.currentValue == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.currentValue);
		}
		if( this.modifiedBy == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.modifiedBy);
		}
		if( this.modifiedDatetime == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.modifiedDatetime);
		}
	}

	/**
	 * Reads the layout written by writeExternal, treating any marker other than 'p' as a present
	 * value; a field whose marker is 'p' keeps its default null. Afterwards parentDataSet is still
	 * null, so set it before calling updateRelations.
	 */
	public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException
	{
		if( 'p' != in.readByte() )
		{
			this.variableId = in.readLong();
		}
		if( 'p' != in.readByte() )
		{
			this.currentValue = in.readUTF();
		}
		if( 'p' != in.readByte() )
		{
			this.modifiedBy = in.readLong();
		}
		if( 'p' != in.readByte() )
		{
			this.modifiedDatetime = in.readLong();
		}
	}


	/**
	 * Each predicate factory pairs this table, one column name and one of the operation codes that
	 * evaluate interprets; the In and NotIn variants carry the whole list as the value.
	 */
	public static BeanPredicate variableIdEqual( Long variableId)
	{
		return new BeanPredicate("App_Basic_Variable_Current_Value", "VARIABLE_ID", variableId, 0);
	}

	public static BeanPredicate variableIdGreaterThanOrEqual( Long variableId )
	{
		return new BeanPredicate("App_Basic_Variable_Current_Value", "VARIABLE_ID", variableId, 4);
	}

	public static BeanPredicate variableIdGreaterThan( Long variableId )
	{
		return new BeanPredicate("App_Basic_Variable_Current_Value", "VARIABLE_ID", variableId, 5);
	}

	public static BeanPredicate variableIdIn( List<Long> variableId )
	{
		return new BeanPredicate("App_Basic_Variable_Current_Value", "VARIABLE_ID", variableId, 8);
	}

	public static BeanPredicate variableIdLessThanOrEqual( Long variableId )
	{
		return new BeanPredicate("App_Basic_Variable_Current_Value", "VARIABLE_ID", variableId, 6);
	}

	public static BeanPredicate variableIdLessThan( Long variableId )
	{
		return new BeanPredicate("App_Basic_Variable_Current_Value", "VARIABLE_ID", variableId, 7);
	}

	public static BeanPredicate variableIdNotEqual( Long variableId )
	{
		return new BeanPredicate("App_Basic_Variable_Current_Value", "VARIABLE_ID", variableId, 1);
	}

	public static BeanPredicate variableIdNotIn( List<Long> variableId )
	{
		return new BeanPredicate("App_Basic_Variable_Current_Value", "VARIABLE_ID", variableId, 9);
	}
	/**
	 * The string-match factories, codes 10 to 13, exist only for CURRENT_VALUE, because evaluate
	 * handles those codes for no other column.
	 */
	public static BeanPredicate currentValueContains( String currentValue )
	{
		return new BeanPredicate( "App_Basic_Variable_Current_Value", "CURRENT_VALUE", currentValue, 12 );
	}
	
	public static BeanPredicate currentValueEndsWith( String currentValue )
	{
		return new BeanPredicate( "App_Basic_Variable_Current_Value", "CURRENT_VALUE", currentValue, 11 );
	}
	
	public static BeanPredicate currentValueNotContains( String currentValue )
	{
		return new BeanPredicate( "App_Basic_Variable_Current_Value", "CURRENT_VALUE", currentValue, 13 );
	}
	
	public static BeanPredicate currentValueStartsWith( String currentValue )
	{
		return new BeanPredicate( "App_Basic_Variable_Current_Value", "CURRENT_VALUE", currentValue, 10 );
	}
	
	public static BeanPredicate currentValueEqual( String currentValue)
	{
		return new BeanPredicate("App_Basic_Variable_Current_Value", "CURRENT_VALUE", currentValue, 0);
	}

	public static BeanPredicate currentValueIn( List<String> currentValue )
	{
		return new BeanPredicate("App_Basic_Variable_Current_Value", "CURRENT_VALUE", currentValue, 8);
	}

	public static BeanPredicate currentValueNotEqual( String currentValue )
	{
		return new BeanPredicate("App_Basic_Variable_Current_Value", "CURRENT_VALUE", currentValue, 1);
	}

	public static BeanPredicate currentValueNotIn( List<String> currentValue )
	{
		return new BeanPredicate("App_Basic_Variable_Current_Value", "CURRENT_VALUE", currentValue, 9);
	}

	/**
	 * The MODIFIED_BY factories filter on the stored user id only; they do not consult
	 * modifiedByBean.
	 */
	public static BeanPredicate modifiedByEqual( Long modifiedBy)
	{
		return new BeanPredicate("App_Basic_Variable_Current_Value", "MODIFIED_BY", modifiedBy, 0);
	}

	public static BeanPredicate modifiedByGreaterThanOrEqual( Long modifiedBy )
	{
		return new BeanPredicate("App_Basic_Variable_Current_Value", "MODIFIED_BY", modifiedBy, 4);
	}

	public static BeanPredicate modifiedByGreaterThan( Long modifiedBy )
	{
		return new BeanPredicate("App_Basic_Variable_Current_Value", "MODIFIED_BY", modifiedBy, 5);
	}

	public static BeanPredicate modifiedByIn( List<Long> modifiedBy )
	{
		return new BeanPredicate("App_Basic_Variable_Current_Value", "MODIFIED_BY", modifiedBy, 8);
	}

	public static BeanPredicate modifiedByLessThanOrEqual( Long modifiedBy )
	{
		return new BeanPredicate("App_Basic_Variable_Current_Value", "MODIFIED_BY", modifiedBy, 6);
	}

	public static BeanPredicate modifiedByLessThan( Long modifiedBy )
	{
		return new BeanPredicate("App_Basic_Variable_Current_Value", "MODIFIED_BY", modifiedBy, 7);
	}

	public static BeanPredicate modifiedByNotEqual( Long modifiedBy )
	{
		return new BeanPredicate("App_Basic_Variable_Current_Value", "MODIFIED_BY", modifiedBy, 1);
	}

	public static BeanPredicate modifiedByNotIn( List<Long> modifiedBy )
	{
		return new BeanPredicate("App_Basic_Variable_Current_Value", "MODIFIED_BY", modifiedBy, 9);
	}

	/**
	 * The MODIFIED_DATETIME factories compare the stored Long as a plain number with the codes
	 * that evaluate applies to it.
	 */
	public static BeanPredicate modifiedDatetimeEqual( Long modifiedDatetime)
	{
		return new BeanPredicate("App_Basic_Variable_Current_Value", "MODIFIED_DATETIME", modifiedDatetime, 0);
	}

	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual( Long modifiedDatetime )
	{
		return new BeanPredicate("App_Basic_Variable_Current_Value", "MODIFIED_DATETIME", modifiedDatetime, 4);
	}

	public static BeanPredicate modifiedDatetimeGreaterThan( Long modifiedDatetime )
	{
		return new BeanPredicate("App_Basic_Variable_Current_Value", "MODIFIED_DATETIME", modifiedDatetime, 5);
	}

	public static BeanPredicate modifiedDatetimeIn( List<Long> modifiedDatetime )
	{
		return new BeanPredicate("App_Basic_Variable_Current_Value", "MODIFIED_DATETIME", modifiedDatetime, 8);
	}

	public static BeanPredicate modifiedDatetimeLessThanOrEqual( Long modifiedDatetime )
	{
		return new BeanPredicate("App_Basic_Variable_Current_Value", "MODIFIED_DATETIME", modifiedDatetime, 6);
	}

	public static BeanPredicate modifiedDatetimeLessThan( Long modifiedDatetime )
	{
		return new BeanPredicate("App_Basic_Variable_Current_Value", "MODIFIED_DATETIME", modifiedDatetime, 7);
	}

	public static BeanPredicate modifiedDatetimeNotEqual( Long modifiedDatetime )
	{
		return new BeanPredicate("App_Basic_Variable_Current_Value", "MODIFIED_DATETIME", modifiedDatetime, 1);
	}

	public static BeanPredicate modifiedDatetimeNotIn( List<Long> modifiedDatetime )
	{
		return new BeanPredicate("App_Basic_Variable_Current_Value", "MODIFIED_DATETIME", modifiedDatetime, 9);
	}


	/**
	 * Join with App_Basic_Variable as the base table and this table on the referencing side,
	 * matching VARIABLE_ID to VARIABLE_ID; joinType is passed through unchanged.
	 */
	public static Join getVariableIdJoin ( int joinType )
	{
		String[] baseColumns = new String[] {"VARIABLE_ID"};
		String[] refColumns = new String[] {"VARIABLE_ID"};
		return new Join( "App_Basic_Variable", "App_Basic_Variable_Current_Value", baseColumns, refColumns, joinType );
	}

	/**
	 * Uses the same columns with the tables swapped, so this table becomes the base side.
	 */
	public static Join getReversedVariableIdJoin ( int joinType )
	{
		String[] refColumns = new String[] {"VARIABLE_ID"};
		String[] baseColumns = new String[] {"VARIABLE_ID"};
		return new Join( "App_Basic_Variable_Current_Value", "App_Basic_Variable", baseColumns, refColumns, joinType );
	}



	/**
	 * Aliased form, where a null or empty alias gives the unaliased table for that side.
	 */
	public static Join getVariableIdJoin ( int joinType, String baseTableAlias, String refTableAlias )
	{
		String[] baseColumns = new String[] {"VARIABLE_ID"};
		String[] refColumns = new String[] {"VARIABLE_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("App_Basic_Variable", baseTableAlias) : new Table("App_Basic_Variable");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("App_Basic_Variable_Current_Value", refTableAlias) : new Table("App_Basic_Variable_Current_Value");
		return new Join( baseTable, refTable, baseColumns, refColumns, joinType );
	}

	/**
	 * Here the base alias applies to this table and the ref alias to App_Basic_Variable, the
	 * reverse of the aliased getVariableIdJoin.
	 */
	public static Join getReversedVariableIdJoin ( int joinType, String baseTableAlias, String refTableAlias )
	{
		String[] refColumns = new String[] {"VARIABLE_ID"};
		String[] baseColumns = new String[] {"VARIABLE_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("App_Basic_Variable", refTableAlias) : new Table("App_Basic_Variable");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("App_Basic_Variable_Current_Value", baseTableAlias) : new Table("App_Basic_Variable_Current_Value");
		return new Join( baseTable, refTable, baseColumns, refColumns, joinType );
	}



	/**
	 * MODIFIED_BY references MyUsers.USER_ID, so the column names differ on each side: USER_ID on
	 * the MyUsers base and MODIFIED_BY on this table.
	 */
	public static Join getModifiedByJoin ( int joinType )
	{
		String[] baseColumns = new String[] {"USER_ID"};
		String[] refColumns = new String[] {"MODIFIED_BY"};
		return new Join( "MyUsers", "App_Basic_Variable_Current_Value", baseColumns, refColumns, joinType );
	}

	/**
	 * Reversed form, in which this table's MODIFIED_BY is the base column and MyUsers.USER_ID is
	 * the referenced one.
	 */
	public static Join getReversedModifiedByJoin ( int joinType )
	{
		String[] refColumns = new String[] {"USER_ID"};
		String[] baseColumns = new String[] {"MODIFIED_BY"};
		return new Join( "App_Basic_Variable_Current_Value", "MyUsers", baseColumns, refColumns, joinType );
	}



	/**
	 * Aliased MyUsers join; a null or empty alias falls back to the unaliased table on that side.
	 */
	public static Join getModifiedByJoin ( int joinType, String baseTableAlias, String refTableAlias )
	{
		String[] baseColumns = new String[] {"USER_ID"};
		String[] refColumns = new String[] {"MODIFIED_BY"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("MyUsers", baseTableAlias) : new Table("MyUsers");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("App_Basic_Variable_Current_Value", refTableAlias) : new Table("App_Basic_Variable_Current_Value");
		return new Join( baseTable, refTable, baseColumns, refColumns, joinType );
	}

	/**
	 * Here the base alias names this table and the ref alias names MyUsers, matching the reversed
	 * column roles above.
	 */
	public static Join getReversedModifiedByJoin ( int joinType, String baseTableAlias, String refTableAlias )
	{
		String[] refColumns = new String[] {"USER_ID"};
		String[] baseColumns = new String[] {"MODIFIED_BY"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("MyUsers", refTableAlias) : new Table("MyUsers");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("App_Basic_Variable_Current_Value", baseTableAlias) : new Table("App_Basic_Variable_Current_Value");
		return new Join( baseTable, refTable, baseColumns, refColumns, joinType );
	}

}
