/*
 * Holds one row of the Service_Version_Resource table as a mutable bean, so the entity model can
 * load, compare, query and serialize it. Column values come in through either update overload and
 * go out through get or the getters. evaluate tests them in memory with the same operator codes
 * that the static predicate factories place in each BeanPredicate. Identity rests on RESOURCE_ID
 * alone, which equals, hashCode, getPrimaryKey and the criteria and predicate helpers all use.
 * updateRelations needs parentDataSet and VERSION_ID to be set first, because it resolves the
 * linked Service_Version from that data set, and the Join helpers link the two tables on
 * VERSION_ID for queries.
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

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Because the class is Externalizable, deserialization calls the public no-argument constructor
 * and then readExternal. parentDataSet, versionIdBean and the cached hash are not written, so
 * after a round trip the first two are null and the hash is -1.
 */
public class Service_Version_Resource implements Entity,Externalizable
{
	/**
	 * The serialization stream still records this value, so a stream written under a different
	 * value is rejected when read.
	 */
	static final long serialVersionUID = -251108429L;
	/**
	 * Cache for hashCode(), where -1 means not computed yet. Every constructor resets it to -1 so
	 * that each new instance computes its own value.
	 */
	private int hashCode = -1;
	/**
	 * Data set that owns this entity. updateRelations reads it whenever versionId is non-null, so
	 * it must be set before that call or the lookup throws NullPointerException.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Externalizable requires this public no-argument constructor; readExternal fills the column
	 * fields afterwards.
	 */
	public Service_Version_Resource()
	{
		super();
		hashCode = -1;
	}
	public Service_Version_Resource(EntityDataSet parentDataSet)
	{
		super();
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	/**
	 * Copies the eight column values from duplicateEntity and attaches the copy to the given data
	 * set. versionIdBean is not copied, so the copy must run updateRelations against its own data
	 * set to get its Service_Version link back.
	 */
	public Service_Version_Resource(EntityDataSet parentDataSet, Service_Version_Resource duplicateEntity)
	{
		super();
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.resourceId =duplicateEntity.getResourceId();
		this.versionId =duplicateEntity.getVersionId();
		this.displayName =duplicateEntity.getDisplayName();
		this.linkName =duplicateEntity.getLinkName();
		this.apiLinkName =duplicateEntity.getApiLinkName();
		this.description =duplicateEntity.getDescription();
		this.sequenceNumber =duplicateEntity.getSequenceNumber();
		this.visibility =duplicateEntity.getVisibility();
	}
	/**
	 * Returns a new instance through the copying constructor, so the copy and this object share
	 * the column values but not the resolved relation.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Service_Version_Resource (parentDataSet ,this);
	}
	/**
	 * Both update overloads compare this name against the incoming row's table name and reject any
	 * mismatch.
	 */
	public String getTableNameInDataBase()
	{
		return "Service_Version_Resource";
	}
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
	}
	/**
	 * The key wraps only resourceId, so a null id gives a key around null.
	 */
	public EntityKey getPrimaryKey( )
	{
		Object pkValue = resourceId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}
	/**
	 * Builds a row for this table with only RESOURCE_ID set, which is enough to identify the
	 * record; the other columns are left unset.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("Service_Version_Resource");
		row.set("RESOURCE_ID",this.resourceId);
		return row;
	}
	/**
	 * Matches RESOURCE_ID against this instance's id with comparator code 0, the same code the
	 * equal predicates in this class use.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria=null;
		Column RESOURCE_IDColumn = new Column("Service_Version_Resource","RESOURCE_ID");
		pkCriteria = new Criteria(RESOURCE_IDColumn,this.resourceId,0);
		return pkCriteria;
	}
	/**
	 * The single primary-key column. getPKColumnDetails returns this array itself rather than a
	 * copy, so writing into the returned array changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = new String[]{ "RESOURCE_ID",};
	/**
	 * Sole primary-key value. equals, hashCode and every primary-key helper read only this field.
	 */
	private Long resourceId ;
	/**
	 * Foreign-key value that updateRelations uses to find the matching Service_Version.
	 */
	private Long versionId ;
	private String displayName ;
	private String linkName ;
	private String apiLinkName ;
	private String description ;
	private Integer sequenceNumber ;
	private Integer visibility ;
	/**
	 * Resolved Service_Version for versionId. Only updateRelations and the setter fill it, and
	 * get, toString, equals and serialization all leave it out.
	 */
	private Service_Version versionIdBean ;
	public static String[] getPKColumnDetails() 
	{
		  return pkColumns;
	}
	/**
	 * Returns true only when every argument is in pkColumns. For example, ("RESOURCE_ID") gives
	 * true and ("RESOURCE_ID","VERSION_ID") gives false at the second name. A call with no
	 * arguments skips the loop and returns true.
	 */
	public static boolean isPrimaryKey(String... columns)
	{
		for(int counter = 0;counter < columns.length;counter++)
		{
			if(!ArrayUtils.contains(pkColumns,columns[counter]))
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * Maps the database column name to its getter, matching case exactly. An unknown name returns
	 * null, the same result as a known column whose value is null.
	 */
	public Object get(String columnName)
	{
		if("RESOURCE_ID".equals(columnName))
		{
			return getResourceId();
		}
		else if("VERSION_ID".equals(columnName))
		{
			return getVersionId();
		}
		else if("DISPLAY_NAME".equals(columnName))
		{
			return getDisplayName();
		}
		else if("LINK_NAME".equals(columnName))
		{
			return getLinkName();
		}
		else if("API_LINK_NAME".equals(columnName))
		{
			return getApiLinkName();
		}
		else if("DESCRIPTION".equals(columnName))
		{
			return getDescription();
		}
		else if("SEQUENCE_NUMBER".equals(columnName))
		{
			return getSequenceNumber();
		}
		else if("VISIBILITY".equals(columnName))
		{
			return getVisibility();
		}
		else
		{
			return null;
		}
	}
	public void setResourceId ( Long resourceId )
	{ 
		this.resourceId = resourceId; 
	}
	public Long getResourceId (  )
	{ 
		return resourceId; 
	}
	public void setVersionId ( Long versionId )
	{ 
		this.versionId = versionId; 
	}
	public Long getVersionId (  )
	{ 
		return versionId; 
	}
	public void setDisplayName ( String displayName )
	{ 
		this.displayName = displayName; 
	}
	public String getDisplayName (  )
	{ 
		return displayName; 
	}
	public void setLinkName ( String linkName )
	{ 
		this.linkName = linkName; 
	}
	public String getLinkName (  )
	{ 
		return linkName; 
	}
	public void setApiLinkName ( String apiLinkName )
	{ 
		this.apiLinkName = apiLinkName; 
	}
	public String getApiLinkName (  )
	{ 
		return apiLinkName; 
	}
	public void setDescription ( String description )
	{ 
		this.description = description; 
	}
	public String getDescription (  )
	{ 
		return description; 
	}
	public void setSequenceNumber ( Integer sequenceNumber )
	{ 
		this.sequenceNumber = sequenceNumber; 
	}
	public Integer getSequenceNumber (  )
	{ 
		return sequenceNumber; 
	}
	public void setVisibility ( Integer visibility )
	{ 
		this.visibility = visibility; 
	}
	public Integer getVisibility (  )
	{ 
		return visibility; 
	}
	public void setVersionIdBean( Service_Version versionIdBean)
	{
		this.versionIdBean=versionIdBean;
	}
	public Service_Version getVersionIdBean()
	{
		return this.versionIdBean;
	}
	/**
	 * allPredicate combines a one-element array, so the result is true exactly when
	 * resourceIdEqual(resourceId) is true.
	 */
	public  static Predicate getPKPredicate(Long resourceId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{
			Service_Version_Resource.resourceIdEqual(resourceId)});
	}
	/**
	 * Copies a full Row into this bean. A null row is ignored and leaves the bean as it was.
	 */
	public void update( Row row)  throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		// The check is done before any setter runs, so a row from another table leaves this bean
		// untouched.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())) 
		{
			throw new IllegalArgumentException ("Tablenames do not match");
		}
		// Each column is overwritten, even with a null value. The casts throw ClassCastException
		// if the row holds a different type, and a failure partway leaves the earlier fields
		// already changed.
		this.setResourceId((Long)row.get("RESOURCE_ID"));
		this.setVersionId((Long)row.get("VERSION_ID"));
		this.setDisplayName((String)row.get("DISPLAY_NAME"));
		this.setLinkName((String)row.get("LINK_NAME"));
		this.setApiLinkName((String)row.get("API_LINK_NAME"));
		this.setDescription((String)row.get("DESCRIPTION"));
		this.setSequenceNumber((Integer)row.get("SEQUENCE_NUMBER"));
		this.setVisibility((Integer)row.get("VISIBILITY"));
	}
	/**
	 * Loads from an EntityRow by position: index 0 is RESOURCE_ID, then VERSION_ID, DISPLAY_NAME,
	 * LINK_NAME, API_LINK_NAME, DESCRIPTION, SEQUENCE_NUMBER, and finally VISIBILITY at 7. A null
	 * row is ignored.
	 */
	public void update( EntityRow row) throws SQLException
	{
		if(row != null)
		{
			if(!(row.getTableName().equals(this.getTableNameInDataBase()))) 
			{
				throw new IllegalArgumentException ("Table names do not match");
			}
			// When the row carries every column, all eight fields are replaced at once without
			// checking each index.
			if(row.allColumnValuesPresent())
			{
				this.setResourceId ((Long)row.get(0));
				this.setVersionId ((Long)row.get(1));
				this.setDisplayName ((String)row.get(2));
				this.setLinkName ((String)row.get(3));
				this.setApiLinkName ((String)row.get(4));
				this.setDescription ((String)row.get(5));
				this.setSequenceNumber ((Integer)row.get(6));
				this.setVisibility ((Integer)row.get(7));
				}
			else
			{
				// Partial row: only the columns present are copied, and the others keep their
				// current values. For example, a row holding just index 2 changes displayName and
				// nothing else.
				if(row.isColumnValuePresent(0)) 
				{
					this.setResourceId ((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)) 
				{
					this.setVersionId ((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2)) 
				{
					this.setDisplayName ((String)row.get(2));
				}
				if(row.isColumnValuePresent(3)) 
				{
					this.setLinkName ((String)row.get(3));
				}
				if(row.isColumnValuePresent(4)) 
				{
					this.setApiLinkName ((String)row.get(4));
				}
				if(row.isColumnValuePresent(5)) 
				{
					this.setDescription ((String)row.get(5));
				}
				if(row.isColumnValuePresent(6)) 
				{
					this.setSequenceNumber ((Integer)row.get(6));
				}
				if(row.isColumnValuePresent(7)) 
				{
					this.setVisibility ((Integer)row.get(7));
				}
			}
		}
	}
	/**
	 * Resolves versionId to the Service_Version entity in the parent data set, stores it in
	 * versionIdBean and registers the link in the set's relation index under VERSION_ID.
	 */
	public void updateRelations()
	{
		Service_Version serviceVersionFkEntity=null;
		// With a null versionId no lookup happens, and the method ends without changing
		// versionIdBean.
		if(this.versionId!=null)
		{
			// If VERSION_ID is Service_Version's key, the lookup goes by EntityKey. Otherwise it
			// falls back to a predicate search built by Service_Version.versionIdEqual.
			if(Service_Version.isPrimaryKey("VERSION_ID"))		
			{
			EntityKey key=new com.zoho.creator.entitymodel.EntityKey(this.versionId);
			serviceVersionFkEntity=(Service_Version)parentDataSet.getEntity("Service_Version",key);
			}
			else
			{
				BeanPredicate serviceVersionFkPredicate=Service_Version.versionIdEqual(this.versionId);				
				serviceVersionFkEntity=(Service_Version)parentDataSet.getEntity(serviceVersionFkPredicate);
			}
		}
		// When no match is found, versionIdBean keeps whatever value it had before; it is not
		// cleared.
		if(serviceVersionFkEntity!=null)
		{
			this.setVersionIdBean(serviceVersionFkEntity);
			parentDataSet.updateRelationIndex(serviceVersionFkEntity,this,"VERSION_ID");
		}
	}
	// Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 not contains.
	public boolean evaluate(String columnName,Object value,int comparator)
	{
		// Dispatches first on column name and then on operator code. An unknown column, or a code
		// that a column does not support, returns false rather than throwing.
		if("RESOURCE_ID".equals(columnName))
		{
			switch(comparator){
				case 0:
					// Equality passes value uncast, so any type can be given here. The range cases
					// below cast to the column's type and throw ClassCastException on a mismatch.
					return BeanPredicateUtil.equal(this.getResourceId (),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getResourceId (),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getResourceId (),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getResourceId (),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getResourceId (),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getResourceId (),(Long)value);
				case 8:
					// In and not-in cast value to a Collection; the predicate factories supply a
					// List for these codes.
					return BeanPredicateUtil.in(this.getResourceId (),(java.util.Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getResourceId (),(java.util.Collection)value);
				default:
					return false;
			}
		}
		else if("VERSION_ID".equals(columnName))
		{
			switch(comparator){
				case 0:
					return BeanPredicateUtil.equal(this.getVersionId (),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getVersionId (),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getVersionId (),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getVersionId (),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getVersionId (),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getVersionId (),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getVersionId (),(java.util.Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getVersionId (),(java.util.Collection)value);
				default:
					return false;
			}
		}
		else if("DISPLAY_NAME".equals(columnName))
		{
			// Only the four text columns accept codes 10 to 13. For RESOURCE_ID, VERSION_ID,
			// SEQUENCE_NUMBER and VISIBILITY those codes reach the default branch and return
			// false.
			switch(comparator){
				case 0:
					return BeanPredicateUtil.equal(this.getDisplayName (),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getDisplayName (),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getDisplayName (),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getDisplayName (),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getDisplayName (),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getDisplayName (),(String)value);
				case 8:
					return BeanPredicateUtil.in(this.getDisplayName (),(java.util.Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getDisplayName (),(java.util.Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getDisplayName (),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getDisplayName (),(String)value);
				case 12:
					return BeanPredicateUtil.contains(this.getDisplayName (),(String)value);
				case 13:
					return BeanPredicateUtil.notContains(this.getDisplayName (),(String)value);
				default:
					return false;
			}
		}
		else if("LINK_NAME".equals(columnName))
		{
			switch(comparator){
				case 0:
					return BeanPredicateUtil.equal(this.getLinkName (),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getLinkName (),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getLinkName (),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getLinkName (),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getLinkName (),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getLinkName (),(String)value);
				case 8:
					return BeanPredicateUtil.in(this.getLinkName (),(java.util.Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getLinkName (),(java.util.Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getLinkName (),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getLinkName (),(String)value);
				case 12:
					return BeanPredicateUtil.contains(this.getLinkName (),(String)value);
				case 13:
					return BeanPredicateUtil.notContains(this.getLinkName (),(String)value);
				default:
					return false;
			}
		}
		else if("API_LINK_NAME".equals(columnName))
		{
			switch(comparator){
				case 0:
					return BeanPredicateUtil.equal(this.getApiLinkName (),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getApiLinkName (),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getApiLinkName (),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getApiLinkName (),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getApiLinkName (),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getApiLinkName (),(String)value);
				case 8:
					return BeanPredicateUtil.in(this.getApiLinkName (),(java.util.Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getApiLinkName (),(java.util.Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getApiLinkName (),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getApiLinkName (),(String)value);
				case 12:
					return BeanPredicateUtil.contains(this.getApiLinkName (),(String)value);
				case 13:
					return BeanPredicateUtil.notContains(this.getApiLinkName (),(String)value);
				default:
					return false;
			}
		}
		else if("DESCRIPTION".equals(columnName))
		{
			switch(comparator){
				case 0:
					return BeanPredicateUtil.equal(this.getDescription (),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getDescription (),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getDescription (),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getDescription (),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getDescription (),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getDescription (),(String)value);
				case 8:
					return BeanPredicateUtil.in(this.getDescription (),(java.util.Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getDescription (),(java.util.Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getDescription (),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getDescription (),(String)value);
				case 12:
					return BeanPredicateUtil.contains(this.getDescription (),(String)value);
				case 13:
					return BeanPredicateUtil.notContains(this.getDescription (),(String)value);
				default:
					return false;
			}
		}
		else if("SEQUENCE_NUMBER".equals(columnName))
		{
			switch(comparator){
				case 0:
					return BeanPredicateUtil.equal(this.getSequenceNumber (),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getSequenceNumber (),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getSequenceNumber (),(Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getSequenceNumber (),(Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getSequenceNumber (),(Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getSequenceNumber (),(Integer)value);
				case 8:
					return BeanPredicateUtil.in(this.getSequenceNumber (),(java.util.Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getSequenceNumber (),(java.util.Collection)value);
				default:
					return false;
			}
		}
		else if("VISIBILITY".equals(columnName))
		{
			switch(comparator){
				case 0:
					return BeanPredicateUtil.equal(this.getVisibility (),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getVisibility (),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getVisibility (),(Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getVisibility (),(Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getVisibility (),(Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getVisibility (),(Integer)value);
				case 8:
					return BeanPredicateUtil.in(this.getVisibility (),(java.util.Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getVisibility (),(java.util.Collection)value);
				default:
					return false;
			}
		}
		// Reached only when columnName matches none of the eight columns, including when it is
		// null.
		return false;
	}
	/**
	 * Equality uses resourceId alone, so two beans with the same id but different names or
	 * versions are equal.
	 */
	public boolean equals ( Object object )
	{
		if ( object == null )
		{
			return false;
		}
		if ( this == object )
		{
			return true;
		}
		if ( !( object instanceof Service_Version_Resource ) )
		{
			return false;
		}
		Service_Version_Resource passedService_Version_Resource = ( Service_Version_Resource ) object;
		// Two instances that both have a null resourceId count as equal. One null and one non-null
		// count as unequal.
		boolean isPassedResourceIdNull = passedService_Version_Resource.getResourceId () == null;
		boolean isThisResourceIdNull = resourceId == null;
		if ( !isPassedResourceIdNull && !isThisResourceIdNull )
		{
			if( !passedService_Version_Resource.getResourceId ().equals ( resourceId ) )
			{
				return false;
			}
		}
		else if( isPassedResourceIdNull != isThisResourceIdNull )
		{
			return false;
		}
		// Reached when both ids are non-null and equal, or both are null.
		return true;
	}
	/**
	 * Computed lazily and then cached. The stored value is -1 plus resourceId.hashCode(): id 5
	 * gives Long hash 5, so the result is 4. A null id leaves -1, which matches equals, where null
	 * ids are equal to each other.
	 */
	public int hashCode ()
	{
		if(hashCode == -1 )
		{
			if(resourceId != null )
			{
				// Once the value is no longer -1, later calls skip this block, so setting a new
				// resourceId afterwards does not change the returned hash.
				hashCode += resourceId.hashCode ();
			}
		}
		return hashCode;
	}
	/**
	 * Produces text such as
	 * Service_Version_Resource={RESOURCE_ID=5,VERSION_ID=2,DISPLAY_NAME=null,...} with the columns
	 * in table order. Null values print as null, and versionIdBean is omitted.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase ());
		sb.append(equal);
		sb.append("{");
		sb.append("RESOURCE_ID");sb.append(equal);sb.append(this.getResourceId ());sb.append(comma);
		sb.append("VERSION_ID");sb.append(equal);sb.append(this.getVersionId ());sb.append(comma);
		sb.append("DISPLAY_NAME");sb.append(equal);sb.append(this.getDisplayName ());sb.append(comma);
		sb.append("LINK_NAME");sb.append(equal);sb.append(this.getLinkName ());sb.append(comma);
		sb.append("API_LINK_NAME");sb.append(equal);sb.append(this.getApiLinkName ());sb.append(comma);
		sb.append("DESCRIPTION");sb.append(equal);sb.append(this.getDescription ());sb.append(comma);
		sb.append("SEQUENCE_NUMBER");sb.append(equal);sb.append(this.getSequenceNumber ());sb.append(comma);
		sb.append("VISIBILITY");sb.append(equal);sb.append(this.getVisibility ());
		sb.append("}");
		return sb.toString();
	}
	// Each field is preceded by a marker byte: 112 for null, 115 when a value follows.
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Fields are written in a fixed order that readExternal must follow exactly. Longs use 8
		// bytes, ints 4, and strings use modified UTF-8 with a length prefix.
		if(resourceId==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(resourceId);
		}
		if(versionId==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(versionId);
		}
		if(displayName==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			// writeUTF throws UTFDataFormatException when the encoded string is longer than 65535
			// bytes, which ends serialization partway through the record.
			out.writeUTF(displayName);
		}
		if(linkName==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeUTF(linkName);
		}
		if(apiLinkName==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeUTF(apiLinkName);
		}
		if(description==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeUTF(description);
		}
		if(sequenceNumber==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeInt(sequenceNumber);
		}
		if(visibility==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeInt(visibility);
		}
	}
	/**
	 * Reads the fields in the same order writeExternal wrote them. A field whose marker signals
	 * null is not assigned, so it keeps the value from the no-argument constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException 
	{
		byte byteValueFromResourceId=in.readByte();
		// Any marker other than the null marker is taken to mean a value follows, so a damaged
		// stream is not detected here and misaligns every later read.
		if(byteValueFromResourceId!=112)
		{
			this.resourceId = in.readLong();
		}
		byte byteValueFromVersionId=in.readByte();
		if(byteValueFromVersionId!=112)
		{
			this.versionId = in.readLong();
		}
		byte byteValueFromDisplayName=in.readByte();
		if(byteValueFromDisplayName!=112)
		{
			this.displayName = in.readUTF();
		}
		byte byteValueFromLinkName=in.readByte();
		if(byteValueFromLinkName!=112)
		{
			this.linkName = in.readUTF();
		}
		byte byteValueFromApiLinkName=in.readByte();
		if(byteValueFromApiLinkName!=112)
		{
			this.apiLinkName = in.readUTF();
		}
		byte byteValueFromDescription=in.readByte();
		if(byteValueFromDescription!=112)
		{
			this.description = in.readUTF();
		}
		byte byteValueFromSequenceNumber=in.readByte();
		if(byteValueFromSequenceNumber!=112)
		{
			this.sequenceNumber = in.readInt();
		}
		byte byteValueFromVisibility=in.readByte();
		if(byteValueFromVisibility!=112)
		{
			this.visibility = in.readInt();
		}
	}
	/**
	 * Each factory builds a BeanPredicate for this table from a column name, a value and an
	 * operator code, using the same codes evaluate switches on. Only the factories ending in Equal
	 * pair with getPKPredicate.
	 */
	public static BeanPredicate resourceIdEqual(Long resourceId)
	{
		return new BeanPredicate("Service_Version_Resource","RESOURCE_ID",resourceId,0);
	}
	public static BeanPredicate resourceIdGreaterThanOrEqual(Long resourceId)
	{
		return new BeanPredicate("Service_Version_Resource","RESOURCE_ID",resourceId,4);
	}
	public static BeanPredicate resourceIdGreaterThan(Long resourceId)
	{
		return new BeanPredicate("Service_Version_Resource","RESOURCE_ID",resourceId,5);
	}
	/**
	 * The In and NotIn factories take a List, and evaluate later casts it to a Collection for
	 * codes 8 and 9.
	 */
	public static BeanPredicate resourceIdIn(java.util.List<Long> resourceId)
	{
		return new BeanPredicate("Service_Version_Resource","RESOURCE_ID",resourceId,8);
	}
	public static BeanPredicate resourceIdLessThanOrEqual(Long resourceId)
	{
		return new BeanPredicate("Service_Version_Resource","RESOURCE_ID",resourceId,6);
	}
	public static BeanPredicate resourceIdLessThan(Long resourceId)
	{
		return new BeanPredicate("Service_Version_Resource","RESOURCE_ID",resourceId,7);
	}
	public static BeanPredicate resourceIdNotEqual(Long resourceId)
	{
		return new BeanPredicate("Service_Version_Resource","RESOURCE_ID",resourceId,1);
	}
	public static BeanPredicate resourceIdNotIn(java.util.List<Long> resourceId)
	{
		return new BeanPredicate("Service_Version_Resource","RESOURCE_ID",resourceId,9);
	}
	public static BeanPredicate versionIdEqual(Long versionId)
	{
		return new BeanPredicate("Service_Version_Resource","VERSION_ID",versionId,0);
	}
	public static BeanPredicate versionIdGreaterThanOrEqual(Long versionId)
	{
		return new BeanPredicate("Service_Version_Resource","VERSION_ID",versionId,4);
	}
	public static BeanPredicate versionIdGreaterThan(Long versionId)
	{
		return new BeanPredicate("Service_Version_Resource","VERSION_ID",versionId,5);
	}
	public static BeanPredicate versionIdIn(java.util.List<Long> versionId)
	{
		return new BeanPredicate("Service_Version_Resource","VERSION_ID",versionId,8);
	}
	public static BeanPredicate versionIdLessThanOrEqual(Long versionId)
	{
		return new BeanPredicate("Service_Version_Resource","VERSION_ID",versionId,6);
	}
	public static BeanPredicate versionIdLessThan(Long versionId)
	{
		return new BeanPredicate("Service_Version_Resource","VERSION_ID",versionId,7);
	}
	public static BeanPredicate versionIdNotEqual(Long versionId)
	{
		return new BeanPredicate("Service_Version_Resource","VERSION_ID",versionId,1);
	}
	public static BeanPredicate versionIdNotIn(java.util.List<Long> versionId)
	{
		return new BeanPredicate("Service_Version_Resource","VERSION_ID",versionId,9);
	}
	/**
	 * The text columns get Contains, EndsWith, NotContains and StartsWith factories in addition to
	 * equality and membership. The four non-text columns get range factories instead.
	 */
	public static BeanPredicate displayNameContains(String displayName)
	{
		return new BeanPredicate("Service_Version_Resource","DISPLAY_NAME",displayName,12);
	}
	public static BeanPredicate displayNameEndsWith(String displayName)
	{
		return new BeanPredicate("Service_Version_Resource","DISPLAY_NAME",displayName,11);
	}
	public static BeanPredicate displayNameNotContains(String displayName)
	{
		return new BeanPredicate("Service_Version_Resource","DISPLAY_NAME",displayName,13);
	}
	public static BeanPredicate displayNameStartsWith(String displayName)
	{
		return new BeanPredicate("Service_Version_Resource","DISPLAY_NAME",displayName,10);
	}
	public static BeanPredicate displayNameEqual(String displayName)
	{
		return new BeanPredicate("Service_Version_Resource","DISPLAY_NAME",displayName,0);
	}
	public static BeanPredicate displayNameIn(java.util.List<String> displayName)
	{
		return new BeanPredicate("Service_Version_Resource","DISPLAY_NAME",displayName,8);
	}
	public static BeanPredicate displayNameNotEqual(String displayName)
	{
		return new BeanPredicate("Service_Version_Resource","DISPLAY_NAME",displayName,1);
	}
	public static BeanPredicate displayNameNotIn(java.util.List<String> displayName)
	{
		return new BeanPredicate("Service_Version_Resource","DISPLAY_NAME",displayName,9);
	}
	public static BeanPredicate linkNameContains(String linkName)
	{
		return new BeanPredicate("Service_Version_Resource","LINK_NAME",linkName,12);
	}
	public static BeanPredicate linkNameEndsWith(String linkName)
	{
		return new BeanPredicate("Service_Version_Resource","LINK_NAME",linkName,11);
	}
	public static BeanPredicate linkNameNotContains(String linkName)
	{
		return new BeanPredicate("Service_Version_Resource","LINK_NAME",linkName,13);
	}
	public static BeanPredicate linkNameStartsWith(String linkName)
	{
		return new BeanPredicate("Service_Version_Resource","LINK_NAME",linkName,10);
	}
	public static BeanPredicate linkNameEqual(String linkName)
	{
		return new BeanPredicate("Service_Version_Resource","LINK_NAME",linkName,0);
	}
	public static BeanPredicate linkNameIn(java.util.List<String> linkName)
	{
		return new BeanPredicate("Service_Version_Resource","LINK_NAME",linkName,8);
	}
	public static BeanPredicate linkNameNotEqual(String linkName)
	{
		return new BeanPredicate("Service_Version_Resource","LINK_NAME",linkName,1);
	}
	public static BeanPredicate linkNameNotIn(java.util.List<String> linkName)
	{
		return new BeanPredicate("Service_Version_Resource","LINK_NAME",linkName,9);
	}
	public static BeanPredicate apiLinkNameContains(String apiLinkName)
	{
		return new BeanPredicate("Service_Version_Resource","API_LINK_NAME",apiLinkName,12);
	}
	public static BeanPredicate apiLinkNameEndsWith(String apiLinkName)
	{
		return new BeanPredicate("Service_Version_Resource","API_LINK_NAME",apiLinkName,11);
	}
	public static BeanPredicate apiLinkNameNotContains(String apiLinkName)
	{
		return new BeanPredicate("Service_Version_Resource","API_LINK_NAME",apiLinkName,13);
	}
	public static BeanPredicate apiLinkNameStartsWith(String apiLinkName)
	{
		return new BeanPredicate("Service_Version_Resource","API_LINK_NAME",apiLinkName,10);
	}
	public static BeanPredicate apiLinkNameEqual(String apiLinkName)
	{
		return new BeanPredicate("Service_Version_Resource","API_LINK_NAME",apiLinkName,0);
	}
	public static BeanPredicate apiLinkNameIn(java.util.List<String> apiLinkName)
	{
		return new BeanPredicate("Service_Version_Resource","API_LINK_NAME",apiLinkName,8);
	}
	public static BeanPredicate apiLinkNameNotEqual(String apiLinkName)
	{
		return new BeanPredicate("Service_Version_Resource","API_LINK_NAME",apiLinkName,1);
	}
	public static BeanPredicate apiLinkNameNotIn(java.util.List<String> apiLinkName)
	{
		return new BeanPredicate("Service_Version_Resource","API_LINK_NAME",apiLinkName,9);
	}
	public static BeanPredicate descriptionContains(String description)
	{
		return new BeanPredicate("Service_Version_Resource","DESCRIPTION",description,12);
	}
	public static BeanPredicate descriptionEndsWith(String description)
	{
		return new BeanPredicate("Service_Version_Resource","DESCRIPTION",description,11);
	}
	public static BeanPredicate descriptionNotContains(String description)
	{
		return new BeanPredicate("Service_Version_Resource","DESCRIPTION",description,13);
	}
	public static BeanPredicate descriptionStartsWith(String description)
	{
		return new BeanPredicate("Service_Version_Resource","DESCRIPTION",description,10);
	}
	public static BeanPredicate descriptionEqual(String description)
	{
		return new BeanPredicate("Service_Version_Resource","DESCRIPTION",description,0);
	}
	public static BeanPredicate descriptionIn(java.util.List<String> description)
	{
		return new BeanPredicate("Service_Version_Resource","DESCRIPTION",description,8);
	}
	public static BeanPredicate descriptionNotEqual(String description)
	{
		return new BeanPredicate("Service_Version_Resource","DESCRIPTION",description,1);
	}
	public static BeanPredicate descriptionNotIn(java.util.List<String> description)
	{
		return new BeanPredicate("Service_Version_Resource","DESCRIPTION",description,9);
	}
	/**
	 * Unlike the text columns, SEQUENCE_NUMBER and VISIBILITY support the range codes 4 to 7 and
	 * no text-matching codes.
	 */
	public static BeanPredicate sequenceNumberEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("Service_Version_Resource","SEQUENCE_NUMBER",sequenceNumber,0);
	}
	public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("Service_Version_Resource","SEQUENCE_NUMBER",sequenceNumber,4);
	}
	public static BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber)
	{
		return new BeanPredicate("Service_Version_Resource","SEQUENCE_NUMBER",sequenceNumber,5);
	}
	public static BeanPredicate sequenceNumberIn(java.util.List<Integer> sequenceNumber)
	{
		return new BeanPredicate("Service_Version_Resource","SEQUENCE_NUMBER",sequenceNumber,8);
	}
	public static BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("Service_Version_Resource","SEQUENCE_NUMBER",sequenceNumber,6);
	}
	public static BeanPredicate sequenceNumberLessThan(Integer sequenceNumber)
	{
		return new BeanPredicate("Service_Version_Resource","SEQUENCE_NUMBER",sequenceNumber,7);
	}
	public static BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("Service_Version_Resource","SEQUENCE_NUMBER",sequenceNumber,1);
	}
	public static BeanPredicate sequenceNumberNotIn(java.util.List<Integer> sequenceNumber)
	{
		return new BeanPredicate("Service_Version_Resource","SEQUENCE_NUMBER",sequenceNumber,9);
	}
	public static BeanPredicate visibilityEqual(Integer visibility)
	{
		return new BeanPredicate("Service_Version_Resource","VISIBILITY",visibility,0);
	}
	public static BeanPredicate visibilityGreaterThanOrEqual(Integer visibility)
	{
		return new BeanPredicate("Service_Version_Resource","VISIBILITY",visibility,4);
	}
	public static BeanPredicate visibilityGreaterThan(Integer visibility)
	{
		return new BeanPredicate("Service_Version_Resource","VISIBILITY",visibility,5);
	}
	public static BeanPredicate visibilityIn(java.util.List<Integer> visibility)
	{
		return new BeanPredicate("Service_Version_Resource","VISIBILITY",visibility,8);
	}
	public static BeanPredicate visibilityLessThanOrEqual(Integer visibility)
	{
		return new BeanPredicate("Service_Version_Resource","VISIBILITY",visibility,6);
	}
	public static BeanPredicate visibilityLessThan(Integer visibility)
	{
		return new BeanPredicate("Service_Version_Resource","VISIBILITY",visibility,7);
	}
	public static BeanPredicate visibilityNotEqual(Integer visibility)
	{
		return new BeanPredicate("Service_Version_Resource","VISIBILITY",visibility,1);
	}
	public static BeanPredicate visibilityNotIn(java.util.List<Integer> visibility)
	{
		return new BeanPredicate("Service_Version_Resource","VISIBILITY",visibility,9);
	}
	/**
	 * Joins Service_Version as the base table to Service_Version_Resource as the referencing
	 * table, with VERSION_ID on both sides; joinType is passed through unchanged.
	 */
	public static Join getVersionIdJoin(int joinType)
	{
		String[] baseTableColumns={"VERSION_ID"};
		String[] refTableColumns={"VERSION_ID"};
		Join join=new Join("Service_Version","Service_Version_Resource",baseTableColumns,refTableColumns ,joinType );
		return join; 
	}
	/**
	 * Same VERSION_ID join with the tables swapped, so Service_Version_Resource is the base table
	 * and Service_Version the referenced one.
	 */
	public static Join getReversedVersionIdJoin(int joinType)
	{
		String[] baseTableColumnsReversed={"VERSION_ID"};
		String[] refTableColumnsReversed={"VERSION_ID"};
		Join join= new Join("Service_Version_Resource","Service_Version",baseTableColumnsReversed,refTableColumnsReversed , joinType );
		return join;
	}
	/**
	 * Aliased form of getVersionIdJoin. A null or empty alias gives the plain table, so the same
	 * table can be joined more than once under different aliases.
	 */
	public static Join getVersionIdJoin(int joinType, String baseTableAlias, String refTableAlians)
	{
		String[] baseTableColumns={"VERSION_ID"};
		String[] refTableColumns={"VERSION_ID"};
		Table baseTable=baseTableAlias!=null && !baseTableAlias.isEmpty()?new Table("Service_Version",baseTableAlias):new Table("Service_Version");
		Table refTable=refTableAlians!=null && !refTableAlians.isEmpty()?new Table("Service_Version_Resource",refTableAlians):new Table("Service_Version_Resource");
		Join join=new Join(baseTable,refTable,baseTableColumns,refTableColumns ,joinType );
		return join; 
	}
	/**
	 * Reversed aliased join. baseTableAlias names the Service_Version_Resource side and
	 * refTableAlians names the Service_Version side, since that resource side becomes the join's
	 * first table.
	 */
	public static Join getReversedVersionIdJoin(int joinType, String baseTableAlias, String refTableAlians)
	{
		String[] baseTableColumnsReversed={"VERSION_ID"};
		String[] refTableColumnsReversed={"VERSION_ID"};
		// The local variable names here are the opposite of their roles: baseTable holds
		// Service_Version and refTable holds Service_Version_Resource.
		Table baseTable= refTableAlians!=null && !refTableAlians.isEmpty()?new Table("Service_Version",refTableAlians):new Table("Service_Version");
		Table refTable= baseTableAlias!=null && !baseTableAlias.isEmpty()?new Table("Service_Version_Resource",baseTableAlias):new Table("Service_Version_Resource");
		// Passing refTable first makes Service_Version_Resource the join's base, which matches the
		// reversed direction of the non-aliased overload.
		Join join= new Join(refTable,baseTable,baseTableColumnsReversed,refTableColumnsReversed , joinType );
		return join;
	}
}
