/*
 * Holds one record of the Account_DCM_Request table as an entity with nine nullable column fields,
 * which are filled either from a persistence Row or from an EntityRow through the two update
 * methods, or from a stream through readExternal. The same fields are read back by column name
 * through get, tested against numeric operator codes in evaluate, and written out again by
 * writeExternal and toString. Identity rests on DCM_REQUEST_ID alone: equals, hashCode,
 * getPrimaryKey, getRowWithPK, getPrimaryKeyCriteria and getPKPredicate all look only at that
 * column. The hash is cached on first use, so the id should be set before the object is hashed or
 * its key object is built.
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

import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

/**
 * Besides the instance members, the class exposes static BeanPredicate factories, one per column
 * and operator, that describe filters on this table without needing an instance.
 */
public class Account_DCM_Request
	implements Entity, Externalizable
{
/**
 * Externalizable streams still carry this value, so changing it makes streams written with the old
 * value fail to load with InvalidClassException.
 */
static final long serialVersionUID = 1564547000L;
	/**
	 * The value -1 means the hash has not been computed yet; hashCode fills it lazily and each
	 * constructor resets it.
	 */
	private int hashCode=-1;
	/**
	 * Never written by writeExternal and never copied from a source entity; each constructor or
	 * setParentDataSet supplies it.
	 */
	private EntityDataSet parentDataSet;
	
	//---------- No-Args Constructor ----------//
public Account_DCM_Request()
{
	// A public no-argument constructor is required by Externalizable, because deserialization
	// creates the instance with it and then calls readExternal; all column fields stay null until
	// update or readExternal fills them.
	hashCode=-1;
}
	
	//---------- Constructor with EntityDataSet param ----------//
public Account_DCM_Request(EntityDataSet parentDataSet)
{
	// All column fields start as null; only the owning data set is recorded.
	this.parentDataSet=parentDataSet;
	this.hashCode=-1;
}
	
	//---------- Copy Constructor ----------//
public Account_DCM_Request(EntityDataSet parentDataSet,Account_DCM_Request source)
{
	// Copies the nine column values from source but takes the owning data set from the parameter,
	// so the copy can belong to a different set. The cached hash is not copied and is recomputed
	// on demand; the String fields are immutable, so sharing them with source is harmless.
	this.parentDataSet=parentDataSet;
	this.hashCode=-1;
	dcmRequestId=source.getDcmRequestId();
	scopeId=source.getScopeId();
	type=source.getType();
	subtype=source.getSubtype();
	time=source.getTime();
	origin=source.getOrigin();
	sourceInfo=source.getSourceInfo();
	targetInfo=source.getTargetInfo();
	additionalInfo=source.getAdditionalInfo();
}
	
	//---------- Start of Entity Key ----------//
public static class AccountDCMRequestEntityKey
	implements Entity.EntityKey
	{
		/**
		 * Value object for the primary key. It holds the id as a primitive long and caches
		 * Long.hashCode of it, so two keys built from the same id are equal and hash alike; for
		 * example id 42 gives hash 42.
		 */
		private final int hashCode;
		private final long dcmRequestId;
		
	public AccountDCMRequestEntityKey(long dcmRequestId)
		{
		this.dcmRequestId=dcmRequestId;
		// The key is immutable, so the hash can be computed once here instead of on every call.
		this.hashCode=Long.hashCode(dcmRequestId);
		
		}
	@Override
	public boolean equals(Object object)
	{
	if(this==object)
		{
		return true;
		}
	// Uses an exact class match rather than instanceof, so a subclass key is never equal to this
	// key.
	if(object==null||getClass()!=object.getClass())
		{
		return false;
		}
	AccountDCMRequestEntityKey passedEntityKey=(AccountDCMRequestEntityKey)object;
	if(dcmRequestId!=passedEntityKey.dcmRequestId)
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
	StringBuilder stringBuilder=new StringBuilder();
	stringBuilder.append("[");
	// Renders the key as the id in brackets, e.g. id 42 prints as [42].
	stringBuilder.append(dcmRequestId);
	stringBuilder.append("]");
		return stringBuilder.toString();
		}
	}
	
	//---------- Get Copy ----------//
@Override
public Entity getCopy(EntityDataSet parentDataSet)
{
	// Produces a new entity with the same column values attached to the given data set, via the
	// copy constructor.
	return new com.zoho.creator.entitymodel.appcreator.Account_DCM_Request(parentDataSet,this);
}
	
	//---------- Get the Table Name ----------//
@Override
public String getTableNameInDataBase()
{
	// Every table-name check in both update methods, as well as toString, relies on this literal.
	return "Account_DCM_Request";
}
	
	//---------- Start of parentDataSet ----------//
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
	//---------- End of parentDataSet ----------//
	
	//---------- Entity Key Method ----------//
@Override
public Entity.EntityKey getPrimaryKey()
{
	// The key constructor takes a primitive long, so the Long field is unboxed here; calling this
	// while dcmRequestId is null throws NullPointerException.
	return new com.zoho.creator.entitymodel.appcreator.Account_DCM_Request.AccountDCMRequestEntityKey(dcmRequestId);
}
	
	//---------- Getting Row by Primary Key ----------//
@Override
public Row getRowWithPK()
{
	// Builds a Row that carries only the key column, enough to address this record in the table;
	// no other column is set.
	Row row=new Row("Account_DCM_Request");
	row.set("DCM_REQUEST_ID",dcmRequestId);
	return row;
}
	
	//---------- Getting Criteria by Primary Key ----------//
@Override
public Criteria getPrimaryKeyCriteria()
{
	Criteria pkCriteria=null;
	Column DCM_REQUEST_IDColumn=new Column("Account_DCM_Request","DCM_REQUEST_ID");
	// Builds a single-column condition DCM_REQUEST_ID = current id, using code 0, the same code
	// the BeanPredicate factories below use for equal.
	pkCriteria=new Criteria(DCM_REQUEST_IDColumn,dcmRequestId,0);
	return pkCriteria;
	}
	
/**
 * Static and shared by all instances; getPKColumnDetails hands out this array itself rather than a
 * copy, so any change made to its elements is also seen by isPrimaryKey.
 */
private static String[] pkColumns = {"DCM_REQUEST_ID"};
/**
 * Column fields use wrapper types so a database null can be held as Java null.
 */
private Long dcmRequestId;
private Long scopeId;
private Integer type;
private Integer subtype;
private Long time;
private Integer origin;
private String sourceInfo;
private String targetInfo;
private String additionalInfo;
	public static String[] getPKColumnDetails()
	{
	return pkColumns;
	}
public static boolean isPrimaryKey(String... keys)
	{
	// Returns true only if every given name is a key column, so ("DCM_REQUEST_ID") gives true,
	// ("DCM_REQUEST_ID","TIME") gives false, and an empty argument list gives true because the
	// loop never runs.
	for(int i=0;i<keys.length;i++)
		{
		if(!(ArrayUtils.contains(pkColumns,keys[i])))
			{
			return false;
			}
		}
		return true;
	}
	@Override
	public Object get(String columnName)
	{
	// Matching is exact and case-sensitive; an unknown name, a lower-case name or a null name
	// falls through to null, which looks the same as a known column whose value is null.
	if("DCM_REQUEST_ID".equals(columnName))
		{
			return getDcmRequestId();
		}
	else if("SCOPE_ID".equals(columnName))
		{
			return getScopeId();
		}
	else if("TYPE".equals(columnName))
		{
			return getType();
		}
	else if("SUBTYPE".equals(columnName))
		{
			return getSubtype();
		}
	else if("TIME".equals(columnName))
		{
			return getTime();
		}
	else if("ORIGIN".equals(columnName))
		{
			return getOrigin();
		}
	else if("SOURCE_INFO".equals(columnName))
		{
			return getSourceInfo();
		}
	else if("TARGET_INFO".equals(columnName))
		{
			return getTargetInfo();
		}
	else if("ADDITIONAL_INFO".equals(columnName))
		{
			return getAdditionalInfo();
		}
		return null;
	  }
public void setDcmRequestId(Long dcmRequestId)
{
 this.dcmRequestId=dcmRequestId;
}
public Long getDcmRequestId()
{
 return this.dcmRequestId;
}
public void setScopeId(Long scopeId)
{
 this.scopeId=scopeId;
}
public Long getScopeId()
{
 return this.scopeId;
}
public void setType(Integer type)
{
 this.type=type;
}
public Integer getType()
{
 return this.type;
}
public void setSubtype(Integer subtype)
{
 this.subtype=subtype;
}
public Integer getSubtype()
{
 return this.subtype;
}
public void setTime(Long time)
{
 this.time=time;
}
public Long getTime()
{
 return this.time;
}
public void setOrigin(Integer origin)
{
 this.origin=origin;
}
public Integer getOrigin()
{
 return this.origin;
}
public void setSourceInfo(String sourceInfo)
{
 this.sourceInfo=sourceInfo;
}
public String getSourceInfo()
{
 return this.sourceInfo;
}
public void setTargetInfo(String targetInfo)
{
 this.targetInfo=targetInfo;
}
public String getTargetInfo()
{
 return this.targetInfo;
}
public void setAdditionalInfo(String additionalInfo)
{
 this.additionalInfo=additionalInfo;
}
public String getAdditionalInfo()
{
 return this.additionalInfo;
}
	public static Predicate getPKPredicate(Long dcmRequestId)
	{
	return PredicateUtils.allPredicate( new Predicate[]
		{
			Account_DCM_Request.dcmRequestIdEqual(dcmRequestId)
		});
	}
	@Override
	public void update(Row row)
					throws DataAccessException,
					IllegalArgumentException
	{
	// A null row is ignored and leaves the entity unchanged rather than clearing it.
	if(row==null)
		{
		return;
		}
	// Compares the row's original table name with this table; any other table raises
	// IllegalArgumentException before a single field is changed.
	if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
		throw new IllegalArgumentException("Tablenames do not match");
		}
	// Every field is overwritten with whatever the row holds, so a column value that is absent
	// replaces the current value with whatever row.get returns. Each cast throws
	// ClassCastException if the row holds a different type, such as an Integer in a Long column.
	this.setDcmRequestId((Long)row.get("DCM_REQUEST_ID"));
	this.setScopeId((Long)row.get("SCOPE_ID"));
	this.setType((Integer)row.get("TYPE"));
	this.setSubtype((Integer)row.get("SUBTYPE"));
	this.setTime((Long)row.get("TIME"));
	this.setOrigin((Integer)row.get("ORIGIN"));
	this.setSourceInfo((String)row.get("SOURCE_INFO"));
	this.setTargetInfo((String)row.get("TARGET_INFO"));
	this.setAdditionalInfo((String)row.get("ADDITIONAL_INFO"));
	}
	@Override
	public void update(EntityRow row)
					throws SQLException
	{
	// As with the Row overload, a null argument leaves the entity unchanged.
	if(row!=null)
		{
		// The table name is checked before any field is set, so a mismatched row causes no partial
		// update.
		if(!row.getTableName().equals(getTableNameInDataBase()))
			{
			throw new IllegalArgumentException("Table names do not match");
			}
		// column indexes follow the declared column order
		if(row.allColumnValuesPresent())
			{
			// Full-row path: all nine positions are present, so each field is set without
			// per-column checks.
			setDcmRequestId((Long)row.get(0));
			setScopeId((Long)row.get(1));
			setType((Integer)row.get(2));
			setSubtype((Integer)row.get(3));
			setTime((Long)row.get(4));
			setOrigin((Integer)row.get(5));
			setSourceInfo((String)row.get(6));
			setTargetInfo((String)row.get(7));
			setAdditionalInfo((String)row.get(8));
			}
		else
			{
			// Partial-row path: only positions reported present are copied and the rest keep their
			// current values; for example, a row with just positions 0 and 4 updates only
			// dcmRequestId and time.
			if(row.isColumnValuePresent(0))
				{
				setDcmRequestId((Long)row.get(0));
				}
			if(row.isColumnValuePresent(1))
				{
				setScopeId((Long)row.get(1));
				}
			if(row.isColumnValuePresent(2))
				{
				setType((Integer)row.get(2));
				}
			if(row.isColumnValuePresent(3))
				{
				setSubtype((Integer)row.get(3));
				}
			if(row.isColumnValuePresent(4))
				{
				setTime((Long)row.get(4));
				}
			if(row.isColumnValuePresent(5))
				{
				setOrigin((Integer)row.get(5));
				}
			if(row.isColumnValuePresent(6))
				{
				setSourceInfo((String)row.get(6));
				}
			if(row.isColumnValuePresent(7))
				{
				setTargetInfo((String)row.get(7));
				}
			if(row.isColumnValuePresent(8))
				{
				setAdditionalInfo((String)row.get(8));
				}
			}
		}
	}
	@Override
	public void updateRelations()
	{
	}
	// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 not contains
	@Override
	public boolean evaluate(String columnName,Object value,int operator)
	{
	// Dispatches first on the column name and then on the operator code. A column not listed here,
	// or an operator its switch does not handle, falls out of the if-chain to the final return of
	// false.
	if("DCM_REQUEST_ID".equals(columnName))
		{
		switch(operator)
			{
			case 0:
				{
				// Equal and not-equal pass the value through uncast, whereas the ordering cases
				// cast it to the column's type.
				return BeanPredicateUtil.equal(getDcmRequestId(),value);
				}
			case 1:
				{
				return BeanPredicateUtil.notEqual(getDcmRequestId(),value);
				}
			case 4:
				{
				// The ordering operators 4 to 7 cast value to Long for the Long columns; passing
				// any other type, such as an Integer, throws ClassCastException instead of
				// returning false.
				return BeanPredicateUtil.greaterThanOrEqual(getDcmRequestId(),(Long) value);
				}
			case 5:
				{
				return BeanPredicateUtil.greaterThan(getDcmRequestId(),(Long) value);
				}
			case 6:
				{
				return BeanPredicateUtil.lessThanOrEqual(getDcmRequestId(),(Long) value);
				}
			case 7:
				{
				return BeanPredicateUtil.lessThan(getDcmRequestId(),(Long) value);
				}
			case 8:
				{
				// Operators 8 and 9 expect value to be a Collection; any other type throws
				// ClassCastException.
				return BeanPredicateUtil.in(getDcmRequestId(),(Collection)value);
				}
			case 9:
				{
				return BeanPredicateUtil.notIn(getDcmRequestId(),(Collection)value);
				}
			}
		}
	else if("SCOPE_ID".equals(columnName))
		{
		switch(operator)
			{
			case 0:
				{
				return BeanPredicateUtil.equal(getScopeId(),value);
				}
			case 1:
				{
				return BeanPredicateUtil.notEqual(getScopeId(),value);
				}
			case 4:
				{
				return BeanPredicateUtil.greaterThanOrEqual(getScopeId(),(Long) value);
				}
			case 5:
				{
				return BeanPredicateUtil.greaterThan(getScopeId(),(Long) value);
				}
			case 6:
				{
				return BeanPredicateUtil.lessThanOrEqual(getScopeId(),(Long) value);
				}
			case 7:
				{
				return BeanPredicateUtil.lessThan(getScopeId(),(Long) value);
				}
			case 8:
				{
				return BeanPredicateUtil.in(getScopeId(),(Collection)value);
				}
			case 9:
				{
				return BeanPredicateUtil.notIn(getScopeId(),(Collection)value);
				}
			}
		}
	else if("TYPE".equals(columnName))
		{
		switch(operator)
			{
			case 0:
				{
				return BeanPredicateUtil.equal(getType(),value);
				}
			case 1:
				{
				return BeanPredicateUtil.notEqual(getType(),value);
				}
			case 4:
				{
				// Integer columns cast the comparison value to Integer, so passing a Long here
				// throws ClassCastException.
				return BeanPredicateUtil.greaterThanOrEqual(getType(),(Integer) value);
				}
			case 5:
				{
				return BeanPredicateUtil.greaterThan(getType(),(Integer) value);
				}
			case 6:
				{
				return BeanPredicateUtil.lessThanOrEqual(getType(),(Integer) value);
				}
			case 7:
				{
				return BeanPredicateUtil.lessThan(getType(),(Integer) value);
				}
			case 8:
				{
				return BeanPredicateUtil.in(getType(),(Collection)value);
				}
			case 9:
				{
				return BeanPredicateUtil.notIn(getType(),(Collection)value);
				}
			}
		}
	else if("SUBTYPE".equals(columnName))
		{
		switch(operator)
			{
			case 0:
				{
				return BeanPredicateUtil.equal(getSubtype(),value);
				}
			case 1:
				{
				return BeanPredicateUtil.notEqual(getSubtype(),value);
				}
			case 4:
				{
				return BeanPredicateUtil.greaterThanOrEqual(getSubtype(),(Integer) value);
				}
			case 5:
				{
				return BeanPredicateUtil.greaterThan(getSubtype(),(Integer) value);
				}
			case 6:
				{
				return BeanPredicateUtil.lessThanOrEqual(getSubtype(),(Integer) value);
				}
			case 7:
				{
				return BeanPredicateUtil.lessThan(getSubtype(),(Integer) value);
				}
			case 8:
				{
				return BeanPredicateUtil.in(getSubtype(),(Collection)value);
				}
			case 9:
				{
				return BeanPredicateUtil.notIn(getSubtype(),(Collection)value);
				}
			}
		}
	else if("TIME".equals(columnName))
		{
		switch(operator)
			{
			case 0:
				{
				return BeanPredicateUtil.equal(getTime(),value);
				}
			case 1:
				{
				return BeanPredicateUtil.notEqual(getTime(),value);
				}
			case 4:
				{
				return BeanPredicateUtil.greaterThanOrEqual(getTime(),(Long) value);
				}
			case 5:
				{
				return BeanPredicateUtil.greaterThan(getTime(),(Long) value);
				}
			case 6:
				{
				return BeanPredicateUtil.lessThanOrEqual(getTime(),(Long) value);
				}
			case 7:
				{
				return BeanPredicateUtil.lessThan(getTime(),(Long) value);
				}
			case 8:
				{
				return BeanPredicateUtil.in(getTime(),(Collection)value);
				}
			case 9:
				{
				return BeanPredicateUtil.notIn(getTime(),(Collection)value);
				}
			}
		}
	else if("ORIGIN".equals(columnName))
		{
		switch(operator)
			{
			case 0:
				{
				return BeanPredicateUtil.equal(getOrigin(),value);
				}
			case 1:
				{
				return BeanPredicateUtil.notEqual(getOrigin(),value);
				}
			case 4:
				{
				return BeanPredicateUtil.greaterThanOrEqual(getOrigin(),(Integer) value);
				}
			case 5:
				{
				return BeanPredicateUtil.greaterThan(getOrigin(),(Integer) value);
				}
			case 6:
				{
				return BeanPredicateUtil.lessThanOrEqual(getOrigin(),(Integer) value);
				}
			case 7:
				{
				return BeanPredicateUtil.lessThan(getOrigin(),(Integer) value);
				}
			case 8:
				{
				return BeanPredicateUtil.in(getOrigin(),(Collection)value);
				}
			case 9:
				{
				return BeanPredicateUtil.notIn(getOrigin(),(Collection)value);
				}
			}
		}
	else if("SOURCE_INFO".equals(columnName))
		{
		switch(operator)
			{
			case 0:
				{
				return BeanPredicateUtil.equal(getSourceInfo(),value);
				}
			case 1:
				{
				return BeanPredicateUtil.notEqual(getSourceInfo(),value);
				}
			case 4:
				{
				return BeanPredicateUtil.greaterThanOrEqual(getSourceInfo(),(String) value);
				}
			case 5:
				{
				return BeanPredicateUtil.greaterThan(getSourceInfo(),(String) value);
				}
			case 6:
				{
				return BeanPredicateUtil.lessThanOrEqual(getSourceInfo(),(String) value);
				}
			case 7:
				{
				return BeanPredicateUtil.lessThan(getSourceInfo(),(String) value);
				}
			case 8:
				{
				return BeanPredicateUtil.in(getSourceInfo(),(Collection)value);
				}
			case 9:
				{
				return BeanPredicateUtil.notIn(getSourceInfo(),(Collection)value);
				}
			// Operators 10 to 13 appear only under the three String columns; sending them for a
			// numeric column reaches no case and yields false.
			case 10:
				{
				return BeanPredicateUtil.startsWith(getSourceInfo(),(String)value);
				}
			case 11:
				{
				return BeanPredicateUtil.endsWith(getSourceInfo(),(String)value);
				}
			case 12:
				{
				return BeanPredicateUtil.contains(getSourceInfo(),(String)value);
				}
			case 13:
				{
				return BeanPredicateUtil.notContains(getSourceInfo(),(String)value);
				}
			}
		}
	else if("TARGET_INFO".equals(columnName))
		{
		switch(operator)
			{
			case 0:
				{
				return BeanPredicateUtil.equal(getTargetInfo(),value);
				}
			case 1:
				{
				return BeanPredicateUtil.notEqual(getTargetInfo(),value);
				}
			case 4:
				{
				return BeanPredicateUtil.greaterThanOrEqual(getTargetInfo(),(String) value);
				}
			case 5:
				{
				return BeanPredicateUtil.greaterThan(getTargetInfo(),(String) value);
				}
			case 6:
				{
				return BeanPredicateUtil.lessThanOrEqual(getTargetInfo(),(String) value);
				}
			case 7:
				{
				return BeanPredicateUtil.lessThan(getTargetInfo(),(String) value);
				}
			case 8:
				{
				return BeanPredicateUtil.in(getTargetInfo(),(Collection)value);
				}
			case 9:
				{
				return BeanPredicateUtil.notIn(getTargetInfo(),(Collection)value);
				}
			case 10:
				{
				return BeanPredicateUtil.startsWith(getTargetInfo(),(String)value);
				}
			case 11:
				{
				return BeanPredicateUtil.endsWith(getTargetInfo(),(String)value);
				}
			case 12:
				{
				return BeanPredicateUtil.contains(getTargetInfo(),(String)value);
				}
			case 13:
				{
				return BeanPredicateUtil.notContains(getTargetInfo(),(String)value);
				}
			}
		}
	else if("ADDITIONAL_INFO".equals(columnName))
		{
		switch(operator)
			{
			case 0:
				{
				return BeanPredicateUtil.equal(getAdditionalInfo(),value);
				}
			case 1:
				{
				return BeanPredicateUtil.notEqual(getAdditionalInfo(),value);
				}
			case 4:
				{
				return BeanPredicateUtil.greaterThanOrEqual(getAdditionalInfo(),(String) value);
				}
			case 5:
				{
				return BeanPredicateUtil.greaterThan(getAdditionalInfo(),(String) value);
				}
			case 6:
				{
				return BeanPredicateUtil.lessThanOrEqual(getAdditionalInfo(),(String) value);
				}
			case 7:
				{
				return BeanPredicateUtil.lessThan(getAdditionalInfo(),(String) value);
				}
			case 8:
				{
				return BeanPredicateUtil.in(getAdditionalInfo(),(Collection)value);
				}
			case 9:
				{
				return BeanPredicateUtil.notIn(getAdditionalInfo(),(Collection)value);
				}
			case 10:
				{
				return BeanPredicateUtil.startsWith(getAdditionalInfo(),(String)value);
				}
			case 11:
				{
				return BeanPredicateUtil.endsWith(getAdditionalInfo(),(String)value);
				}
			case 12:
				{
				return BeanPredicateUtil.contains(getAdditionalInfo(),(String)value);
				}
			case 13:
				{
				return BeanPredicateUtil.notContains(getAdditionalInfo(),(String)value);
				}
			}
		}
		// Reached for an unknown column, or for an operator with no case under the named column,
		// including codes 2 and 3, which no column handles.
		return false;
	}
	@Override
	public boolean equals(Object object)
	{
	if(object==null)
		{
	return false;
		}
	if(this==object)
		{
	return true;
		}
	// Uses instanceof, so a subclass instance can compare equal to an instance of this class.
	if( !( object instanceof com.zoho.creator.entitymodel.appcreator.Account_DCM_Request))
		{
	return false;
		}
	Account_DCM_Request passedAccount_DCM_Request=(Account_DCM_Request)object;
	// Only DCM_REQUEST_ID is compared. Two entities with ids 7 and 7 are equal even if every other
	// column differs; ids 7 and null are unequal; and two entities whose ids are both null are
	// treated as equal.
	boolean isPassedDcmRequestIdNull=passedAccount_DCM_Request.getDcmRequestId()==null;
	boolean isThisDcmRequestIdNull=this.dcmRequestId==null;
	if(!(isPassedDcmRequestIdNull)&&(!(isThisDcmRequestIdNull)))
		{
	if(passedAccount_DCM_Request.getDcmRequestId().equals(this.dcmRequestId))
		{
	return true;
		}
	else
		{
		return false;
		}
		}
	else if(!(isPassedDcmRequestIdNull==isThisDcmRequestIdNull))
		{
	return false;
		}
	return true;
	}
	@Override
	public int hashCode()
	{
	// Computes the hash once and keeps it; later calls return the cached value even if
	// setDcmRequestId has changed the id since.
	if(this.hashCode==-1)
		{
	if(this.dcmRequestId!=null)
		{
	// Adds to the starting -1 rather than replacing it. For example, id 42 gives -1 + 42 = 41,
	// which differs from the hash of 42 that its key object returns; a null id leaves the hash at
	// -1, matching the equals rule that two null ids are equal.
	this.hashCode+=this.dcmRequestId.hashCode();
		}
		}
	return this.hashCode;
	}
	@Override
	public String toString()
	{
	String equal="=";
	String comma=",";
	// Output has the form Account_DCM_Request={DCM_REQUEST_ID=7,SCOPE_ID=null,...}; a null field
	// prints as the text null because StringBuilder.append(Object) writes null that way.
	StringBuilder sb=new StringBuilder();
	sb.append(getTableNameInDataBase());
	sb.append(equal);
	sb.append("{");
	sb.append("DCM_REQUEST_ID");
	sb.append(equal);
	sb.append(this.getDcmRequestId());
	sb.append(comma);
	sb.append("SCOPE_ID");
	sb.append(equal);
	sb.append(this.getScopeId());
	sb.append(comma);
	sb.append("TYPE");
	sb.append(equal);
	sb.append(this.getType());
	sb.append(comma);
	sb.append("SUBTYPE");
	sb.append(equal);
	sb.append(this.getSubtype());
	sb.append(comma);
	sb.append("TIME");
	sb.append(equal);
	sb.append(this.getTime());
	sb.append(comma);
	sb.append("ORIGIN");
	sb.append(equal);
	sb.append(this.getOrigin());
	sb.append(comma);
	sb.append("SOURCE_INFO");
	sb.append(equal);
	sb.append(this.getSourceInfo());
	sb.append(comma);
	sb.append("TARGET_INFO");
	sb.append(equal);
	sb.append(this.getTargetInfo());
	sb.append(comma);
	sb.append("ADDITIONAL_INFO");
	sb.append(equal);
	sb.append(this.getAdditionalInfo());
	sb.append("}");
	return sb.toString();
	}
	// each field is prefixed by a marker byte: 112 for null, 115 when a value follows
	@Override
	public void writeExternal(ObjectOutput out)
					throws IOException
	{
	// Fields are written in a fixed order that readExternal must follow exactly, since the stream
	// carries no field names; reordering or adding a field in one method without the other
	// corrupts every later field. Neither parentDataSet nor the cached hash is written.
	if(dcmRequestId==null)
		{
		out.writeByte(112);
		}
	else
		{
		out.writeByte(115);
		// A Long is unboxed to a primitive long and written as 8 bytes; the Integer fields below
		// take 4 bytes each.
		out.writeLong(dcmRequestId);
		}
	if(scopeId==null)
		{
		out.writeByte(112);
		}
	else
		{
		out.writeByte(115);
		out.writeLong(scopeId);
		}
	if(type==null)
		{
		out.writeByte(112);
		}
	else
		{
		out.writeByte(115);
		out.writeInt(type);
		}
	if(subtype==null)
		{
		out.writeByte(112);
		}
	else
		{
		out.writeByte(115);
		out.writeInt(subtype);
		}
	if(time==null)
		{
		out.writeByte(112);
		}
	else
		{
		out.writeByte(115);
		out.writeLong(time);
		}
	if(origin==null)
		{
		out.writeByte(112);
		}
	else
		{
		out.writeByte(115);
		out.writeInt(origin);
		}
	if(sourceInfo==null)
		{
		out.writeByte(112);
		}
	else
		{
		out.writeByte(115);
		// writeUTF writes a length prefix followed by modified UTF-8 and throws
		// UTFDataFormatException when the encoded text exceeds 65535 bytes, so very long info
		// strings cannot be serialized this way.
		out.writeUTF(sourceInfo);
		}
	if(targetInfo==null)
		{
		out.writeByte(112);
		}
	else
		{
		out.writeByte(115);
		out.writeUTF(targetInfo);
		}
	if(additionalInfo==null)
		{
		out.writeByte(112);
		}
	else
		{
		out.writeByte(115);
		out.writeUTF(additionalInfo);
		}
	}
	@Override
	public void readExternal(ObjectInput in)
					throws IOException,ClassNotFoundException
	{
	// Any marker other than 112 is taken to mean a value follows. When the marker is 112 the field
	// is simply not assigned, so it keeps whatever value the instance had before; on an instance
	// made by the no-argument constructor it stays null.
	boolean is_dcmRequestId_Changed=in.readByte()!=112;
	if(is_dcmRequestId_Changed)
		{
		// Each read must use the same width as the matching write (readLong for Long fields,
		// readInt for Integer fields, readUTF for Strings), or the following markers are read from
		// the wrong position.
		this.dcmRequestId=in.readLong();
		}
	boolean is_scopeId_Changed=in.readByte()!=112;
	if(is_scopeId_Changed)
		{
		this.scopeId=in.readLong();
		}
	boolean is_type_Changed=in.readByte()!=112;
	if(is_type_Changed)
		{
		this.type=in.readInt();
		}
	boolean is_subtype_Changed=in.readByte()!=112;
	if(is_subtype_Changed)
		{
		this.subtype=in.readInt();
		}
	boolean is_time_Changed=in.readByte()!=112;
	if(is_time_Changed)
		{
		this.time=in.readLong();
		}
	boolean is_origin_Changed=in.readByte()!=112;
	if(is_origin_Changed)
		{
		this.origin=in.readInt();
		}
	boolean is_sourceInfo_Changed=in.readByte()!=112;
	if(is_sourceInfo_Changed)
		{
		this.sourceInfo=in.readUTF();
		}
	boolean is_targetInfo_Changed=in.readByte()!=112;
	if(is_targetInfo_Changed)
		{
		this.targetInfo=in.readUTF();
		}
	boolean is_additionalInfo_Changed=in.readByte()!=112;
	if(is_additionalInfo_Changed)
		{
		this.additionalInfo=in.readUTF();
		}
	}
/**
 * Each factory builds a BeanPredicate naming this table, one column and an operator code from the
 * list above evaluate; here code 0 for equal on the key column.
 */
public static BeanPredicate dcmRequestIdEqual(Long dcmRequestId)
{
	return new BeanPredicate("Account_DCM_Request","DCM_REQUEST_ID",dcmRequestId,0);
}
public static BeanPredicate dcmRequestIdGreaterThanOrEqual(Long dcmRequestId)
{
	return new BeanPredicate("Account_DCM_Request","DCM_REQUEST_ID",dcmRequestId,4);
}
public static BeanPredicate dcmRequestIdGreaterThan(Long dcmRequestId)
{
	return new BeanPredicate("Account_DCM_Request","DCM_REQUEST_ID",dcmRequestId,5);
}
/**
 * List-taking factories use code 8 for in or 9 for not in; the list is passed as the value, which
 * evaluate casts to a Collection.
 */
public static BeanPredicate dcmRequestIdIn(List<Long> domainList)
{
	return new BeanPredicate("Account_DCM_Request","DCM_REQUEST_ID",domainList,8);
}
public static BeanPredicate dcmRequestIdLessThanOrEqual(Long dcmRequestId)
{
	return new BeanPredicate("Account_DCM_Request","DCM_REQUEST_ID",dcmRequestId,6);
}
public static BeanPredicate dcmRequestIdLessThan(Long dcmRequestId)
{
	return new BeanPredicate("Account_DCM_Request","DCM_REQUEST_ID",dcmRequestId,7);
}
public static BeanPredicate dcmRequestIdNotEqual(Long dcmRequestId)
{
	return new BeanPredicate("Account_DCM_Request","DCM_REQUEST_ID",dcmRequestId,1);
}
public static BeanPredicate dcmRequestIdNotIn(List<Long> domainList)
{
	return new BeanPredicate("Account_DCM_Request","DCM_REQUEST_ID",domainList,9);
}
/**
 * SCOPE_ID factories follow the same pattern as the key column, with Long values and the numeric
 * operator codes 0, 1 and 4 to 9.
 */
public static BeanPredicate scopeIdEqual(Long scopeId)
{
	return new BeanPredicate("Account_DCM_Request","SCOPE_ID",scopeId,0);
}
public static BeanPredicate scopeIdGreaterThanOrEqual(Long scopeId)
{
	return new BeanPredicate("Account_DCM_Request","SCOPE_ID",scopeId,4);
}
public static BeanPredicate scopeIdGreaterThan(Long scopeId)
{
	return new BeanPredicate("Account_DCM_Request","SCOPE_ID",scopeId,5);
}
public static BeanPredicate scopeIdIn(List<Long> domainList)
{
	return new BeanPredicate("Account_DCM_Request","SCOPE_ID",domainList,8);
}
public static BeanPredicate scopeIdLessThanOrEqual(Long scopeId)
{
	return new BeanPredicate("Account_DCM_Request","SCOPE_ID",scopeId,6);
}
public static BeanPredicate scopeIdLessThan(Long scopeId)
{
	return new BeanPredicate("Account_DCM_Request","SCOPE_ID",scopeId,7);
}
public static BeanPredicate scopeIdNotEqual(Long scopeId)
{
	return new BeanPredicate("Account_DCM_Request","SCOPE_ID",scopeId,1);
}
public static BeanPredicate scopeIdNotIn(List<Long> domainList)
{
	return new BeanPredicate("Account_DCM_Request","SCOPE_ID",domainList,9);
}
/**
 * TYPE factories take Integer values, matching the Integer cast that evaluate applies to this
 * column for the ordering operators.
 */
public static BeanPredicate typeEqual(Integer type)
{
	return new BeanPredicate("Account_DCM_Request","TYPE",type,0);
}
public static BeanPredicate typeGreaterThanOrEqual(Integer type)
{
	return new BeanPredicate("Account_DCM_Request","TYPE",type,4);
}
public static BeanPredicate typeGreaterThan(Integer type)
{
	return new BeanPredicate("Account_DCM_Request","TYPE",type,5);
}
public static BeanPredicate typeIn(List<Integer> domainList)
{
	return new BeanPredicate("Account_DCM_Request","TYPE",domainList,8);
}
public static BeanPredicate typeLessThanOrEqual(Integer type)
{
	return new BeanPredicate("Account_DCM_Request","TYPE",type,6);
}
public static BeanPredicate typeLessThan(Integer type)
{
	return new BeanPredicate("Account_DCM_Request","TYPE",type,7);
}
public static BeanPredicate typeNotEqual(Integer type)
{
	return new BeanPredicate("Account_DCM_Request","TYPE",type,1);
}
public static BeanPredicate typeNotIn(List<Integer> domainList)
{
	return new BeanPredicate("Account_DCM_Request","TYPE",domainList,9);
}
/**
 * SUBTYPE factories mirror TYPE, using Integer values and the same operator codes.
 */
public static BeanPredicate subtypeEqual(Integer subtype)
{
	return new BeanPredicate("Account_DCM_Request","SUBTYPE",subtype,0);
}
public static BeanPredicate subtypeGreaterThanOrEqual(Integer subtype)
{
	return new BeanPredicate("Account_DCM_Request","SUBTYPE",subtype,4);
}
public static BeanPredicate subtypeGreaterThan(Integer subtype)
{
	return new BeanPredicate("Account_DCM_Request","SUBTYPE",subtype,5);
}
public static BeanPredicate subtypeIn(List<Integer> domainList)
{
	return new BeanPredicate("Account_DCM_Request","SUBTYPE",domainList,8);
}
public static BeanPredicate subtypeLessThanOrEqual(Integer subtype)
{
	return new BeanPredicate("Account_DCM_Request","SUBTYPE",subtype,6);
}
public static BeanPredicate subtypeLessThan(Integer subtype)
{
	return new BeanPredicate("Account_DCM_Request","SUBTYPE",subtype,7);
}
public static BeanPredicate subtypeNotEqual(Integer subtype)
{
	return new BeanPredicate("Account_DCM_Request","SUBTYPE",subtype,1);
}
public static BeanPredicate subtypeNotIn(List<Integer> domainList)
{
	return new BeanPredicate("Account_DCM_Request","SUBTYPE",domainList,9);
}
/**
 * TIME factories take Long values; for example timeGreaterThanOrEqual(100L) pairs TIME with code
 * 4, which evaluate handles with greaterThanOrEqual on getTime().
 */
public static BeanPredicate timeEqual(Long time)
{
	return new BeanPredicate("Account_DCM_Request","TIME",time,0);
}
public static BeanPredicate timeGreaterThanOrEqual(Long time)
{
	return new BeanPredicate("Account_DCM_Request","TIME",time,4);
}
public static BeanPredicate timeGreaterThan(Long time)
{
	return new BeanPredicate("Account_DCM_Request","TIME",time,5);
}
public static BeanPredicate timeIn(List<Long> domainList)
{
	return new BeanPredicate("Account_DCM_Request","TIME",domainList,8);
}
public static BeanPredicate timeLessThanOrEqual(Long time)
{
	return new BeanPredicate("Account_DCM_Request","TIME",time,6);
}
public static BeanPredicate timeLessThan(Long time)
{
	return new BeanPredicate("Account_DCM_Request","TIME",time,7);
}
public static BeanPredicate timeNotEqual(Long time)
{
	return new BeanPredicate("Account_DCM_Request","TIME",time,1);
}
public static BeanPredicate timeNotIn(List<Long> domainList)
{
	return new BeanPredicate("Account_DCM_Request","TIME",domainList,9);
}
/**
 * ORIGIN factories take Integer values, with the same operator set as TYPE and SUBTYPE.
 */
public static BeanPredicate originEqual(Integer origin)
{
	return new BeanPredicate("Account_DCM_Request","ORIGIN",origin,0);
}
public static BeanPredicate originGreaterThanOrEqual(Integer origin)
{
	return new BeanPredicate("Account_DCM_Request","ORIGIN",origin,4);
}
public static BeanPredicate originGreaterThan(Integer origin)
{
	return new BeanPredicate("Account_DCM_Request","ORIGIN",origin,5);
}
public static BeanPredicate originIn(List<Integer> domainList)
{
	return new BeanPredicate("Account_DCM_Request","ORIGIN",domainList,8);
}
public static BeanPredicate originLessThanOrEqual(Integer origin)
{
	return new BeanPredicate("Account_DCM_Request","ORIGIN",origin,6);
}
public static BeanPredicate originLessThan(Integer origin)
{
	return new BeanPredicate("Account_DCM_Request","ORIGIN",origin,7);
}
public static BeanPredicate originNotEqual(Integer origin)
{
	return new BeanPredicate("Account_DCM_Request","ORIGIN",origin,1);
}
public static BeanPredicate originNotIn(List<Integer> domainList)
{
	return new BeanPredicate("Account_DCM_Request","ORIGIN",domainList,9);
}
/**
 * String columns also get the text operators: 10 starts with, 11 ends with, 12 contains, 13 not
 * contains. Unlike the numeric columns, no ordering factories (codes 4 to 7) are provided,
 * although evaluate does handle those codes for these columns.
 */
public static BeanPredicate sourceInfoContains(String sourceInfo)
{
	return new BeanPredicate("Account_DCM_Request","SOURCE_INFO",sourceInfo,12);
}
public static BeanPredicate sourceInfoEndsWith(String sourceInfo)
{
	return new BeanPredicate("Account_DCM_Request","SOURCE_INFO",sourceInfo,11);
}
public static BeanPredicate sourceInfoNotContains(String sourceInfo)
{
	return new BeanPredicate("Account_DCM_Request","SOURCE_INFO",sourceInfo,13);
}
public static BeanPredicate sourceInfoStartsWith(String sourceInfo)
{
	return new BeanPredicate("Account_DCM_Request","SOURCE_INFO",sourceInfo,10);
}
public static BeanPredicate sourceInfoEqual(String sourceInfo)
{
	return new BeanPredicate("Account_DCM_Request","SOURCE_INFO",sourceInfo,0);
}
public static BeanPredicate sourceInfoIn(List<String> domainList)
{
	return new BeanPredicate("Account_DCM_Request","SOURCE_INFO",domainList,8);
}
public static BeanPredicate sourceInfoNotEqual(String sourceInfo)
{
	return new BeanPredicate("Account_DCM_Request","SOURCE_INFO",sourceInfo,1);
}
public static BeanPredicate sourceInfoNotIn(List<String> domainList)
{
	return new BeanPredicate("Account_DCM_Request","SOURCE_INFO",domainList,9);
}
/**
 * TARGET_INFO factories mirror SOURCE_INFO, using the same operator codes.
 */
public static BeanPredicate targetInfoContains(String targetInfo)
{
	return new BeanPredicate("Account_DCM_Request","TARGET_INFO",targetInfo,12);
}
public static BeanPredicate targetInfoEndsWith(String targetInfo)
{
	return new BeanPredicate("Account_DCM_Request","TARGET_INFO",targetInfo,11);
}
public static BeanPredicate targetInfoNotContains(String targetInfo)
{
	return new BeanPredicate("Account_DCM_Request","TARGET_INFO",targetInfo,13);
}
public static BeanPredicate targetInfoStartsWith(String targetInfo)
{
	return new BeanPredicate("Account_DCM_Request","TARGET_INFO",targetInfo,10);
}
public static BeanPredicate targetInfoEqual(String targetInfo)
{
	return new BeanPredicate("Account_DCM_Request","TARGET_INFO",targetInfo,0);
}
public static BeanPredicate targetInfoIn(List<String> domainList)
{
	return new BeanPredicate("Account_DCM_Request","TARGET_INFO",domainList,8);
}
public static BeanPredicate targetInfoNotEqual(String targetInfo)
{
	return new BeanPredicate("Account_DCM_Request","TARGET_INFO",targetInfo,1);
}
public static BeanPredicate targetInfoNotIn(List<String> domainList)
{
	return new BeanPredicate("Account_DCM_Request","TARGET_INFO",domainList,9);
}
/**
 * ADDITIONAL_INFO factories mirror the other two String columns.
 */
public static BeanPredicate additionalInfoContains(String additionalInfo)
{
	return new BeanPredicate("Account_DCM_Request","ADDITIONAL_INFO",additionalInfo,12);
}
public static BeanPredicate additionalInfoEndsWith(String additionalInfo)
{
	return new BeanPredicate("Account_DCM_Request","ADDITIONAL_INFO",additionalInfo,11);
}
public static BeanPredicate additionalInfoNotContains(String additionalInfo)
{
	return new BeanPredicate("Account_DCM_Request","ADDITIONAL_INFO",additionalInfo,13);
}
public static BeanPredicate additionalInfoStartsWith(String additionalInfo)
{
	return new BeanPredicate("Account_DCM_Request","ADDITIONAL_INFO",additionalInfo,10);
}
public static BeanPredicate additionalInfoEqual(String additionalInfo)
{
	return new BeanPredicate("Account_DCM_Request","ADDITIONAL_INFO",additionalInfo,0);
}
public static BeanPredicate additionalInfoIn(List<String> domainList)
{
	return new BeanPredicate("Account_DCM_Request","ADDITIONAL_INFO",domainList,8);
}
public static BeanPredicate additionalInfoNotEqual(String additionalInfo)
{
	return new BeanPredicate("Account_DCM_Request","ADDITIONAL_INFO",additionalInfo,1);
}
/**
 * Code 9 pairs ADDITIONAL_INFO with notIn on the given list in evaluate.
 */
public static BeanPredicate additionalInfoNotIn(List<String> domainList)
{
	return new BeanPredicate("Account_DCM_Request","ADDITIONAL_INFO",domainList,9);
}
}
