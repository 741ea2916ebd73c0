/*
 * Holds one row of the Service_Meta_Details table as a mutable bean keyed by VERSION_ID, and moves
 * its values between database rows, in-memory filters and a compact serialized form. Values come
 * in through update, either from a Row read by column name or from an EntityRow read by position,
 * and go out through the typed getters or through get by column name. evaluate filters beans in
 * memory using the same integer operator codes that the static predicate factories embed in each
 * BeanPredicate. Once values are loaded, updateRelations uses the owning EntityDataSet to find the
 * Service_Version with the same VERSION_ID and records the link both here and in the data set's
 * relation index. Identity, equality and the hash depend on VERSION_ID alone, and the Join helpers
 * link this table to Service_Version on that same column.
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
 * Bean for one row, with the EntityDataSet that owns it. Externalizable means a public no-argument
 * constructor is needed, and writeExternal and readExternal fully control the byte layout.
 */
public class Service_Meta_Details implements Entity, Externalizable
{
	/**
	 * Externalizable classes still have this UID checked when a stream is read, so it must change
	 * whenever the layout written by writeExternal stops matching what readExternal expects.
	 */
	static final long serialVersionUID = 152392934l; //No i18n
	
	
	/**
	 * Cached hash with -1 as the "not yet computed" marker; see hashCode for how the value is
	 * built on top of it.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set, used by updateRelations to look up the related Service_Version and to
	 * record the relation index; it is not written by writeExternal.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Used by Externalizable deserialization and by callers that fill the bean through setters or
	 * update; parentDataSet stays null until setParentDataSet is called.
	 */
	public Service_Meta_Details()
	{
		hashCode = -1;
	}
	
	/**
	 * Creates an empty bean already attached to its owning data set, so updateRelations can be
	 * called once values are loaded.
	 */
	public Service_Meta_Details(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copy constructor used by getCopy: copies every column value from source and attaches the
	 * copy to the given data set. The cached hash is reset rather than copied.
	 */
	public Service_Meta_Details(EntityDataSet parentDataSet,Service_Meta_Details source)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		
		this.versionId=source.getVersionId();
		this.authenticationType=source.getAuthenticationType();
		this.paramsType=source.getParamsType();
		this.requestParams=source.getRequestParams();
		this.authenticationMeta=source.getAuthenticationMeta();
		this.accessMeta=source.getAccessMeta();
		this.createdDatetime=source.getCreatedDatetime();
		this.modifiedDatetime=source.getModifiedDatetime();
		this.createdBy=source.getCreatedBy();
		this.modifiedBy=source.getModifiedBy();
		// versionIdBean is not copied, so the copy has no Service_Version link until
		// updateRelations runs against its own data set.
		this.clientConfigType = source.getClientConfigType();
		
	}
	
	/**
	 * Lightweight primary-key value for this table, holding only the VERSION_ID, so beans can be
	 * indexed without keeping the whole bean as the key.
	 */
	public static class ServiceMetaDetailsEntityKey implements Entity.EntityKey
	{
		
		private final long versionId;
		/**
		 * Computed once in the constructor because the key is immutable; Long.hashCode folds the
		 * high and low 32 bits together.
		 */
		private final int hashCode;
		
		public ServiceMetaDetailsEntityKey(long versionId)
		{
			this.versionId = versionId;
			this.hashCode = Long.hashCode(versionId);
		}
		
		/**
		 * Two keys are equal only when both are exactly this class and their version ids match; a
		 * subclass instance is never equal because getClass is compared, not instanceof.
		 */
		public boolean equals(Object object)
		{
			if(this == object) {
				return true;
			}
			if((object == null) || (getClass() != object.getClass())) {
				return false;
			}
			ServiceMetaDetailsEntityKey passedEntityKey = (ServiceMetaDetailsEntityKey)object;
			
			if(this.versionId != passedEntityKey.versionId) {
				return false;
			}
			return true;
		}
		
		public int hashCode()
		{
			return this.hashCode;
		}
		
		/**
		 * Renders the key as the id in brackets, for example versionId 42 gives "[42]".
		 */
		public String toString()
		{
			return "["+this.versionId+"]";
		}
		
	}
	
	/**
	 * Returns a new bean with the same column values attached to parentDataSet; the source bean is
	 * left unchanged.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new com.zoho.creator.entitymodel.appcreator.Service_Meta_Details(parentDataSet,this);
	}
	
	public String getTableNameInDataBase()
	{
		return "Service_Meta_Details";
	}
	
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	
	/**
	 * Re-attaches the bean, for example after readExternal, which does not restore the owning data
	 * set.
	 */
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * Precondition: versionId must be set, because it is unboxed into the key's primitive long and
	 * a null value throws NullPointerException.
	 */
	public Entity.EntityKey getPrimaryKey()
	{
		return new ServiceMetaDetailsEntityKey(this.versionId);
	}
	
	
	/**
	 * Builds a Row carrying only the VERSION_ID, enough to identify this record without its other
	 * columns.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("Service_Meta_Details");
		row.set("VERSION_ID",versionId); //No I18N
		return row;
		
	}
	/**
	 * Builds a single-column criteria on Service_Meta_Details.VERSION_ID with the current id; 0 is
	 * the same code that evaluate treats as equality.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column VERSION_IDColumn = new Column("Service_Meta_Details","VERSION_ID"); //No I18N
		pkCriteria = new Criteria(VERSION_IDColumn,versionId,0);
		return pkCriteria;
	}
	/**
	 * Shared by getPKColumnDetails and isPrimaryKey; the key is the single column VERSION_ID.
	 */
	private static String[] pkColumns = {"VERSION_ID"};
	
	
	/**
	 * Column values, one field per database column; all are boxed so that null can stand for a
	 * missing or SQL NULL value.
	 */
	private Long versionId;
	private Integer authenticationType;
	private Integer paramsType;
	private String requestParams;
	private String authenticationMeta;
	private String accessMeta;
	private Long createdDatetime;
	private Long modifiedDatetime;
	private Long createdBy;
	private Long modifiedBy;
	private Integer clientConfigType;
	/**
	 * Related Service_Version row, filled by updateRelations; it is not part of equality, toString
	 * or serialization.
	 */
	private Service_Version versionIdBean;
	
	
	/**
	 * Returns the shared static array itself, so callers must not modify it or they change what
	 * isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * True only when every given name is in pkColumns. For example ("VERSION_ID") gives true,
	 * ("VERSION_ID","PARAMS_TYPE") gives false because PARAMS_TYPE fails the check, and a call
	 * with no names gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... key)
	{
		for(int i=0;i<key.length;i++) {
			if(!ArrayUtils.contains(pkColumns,key[i])) {
				return false;
			}
		}
		return true;
	}
	
	
	/**
	 * Generic read by database column name, matched exactly and case-sensitively; any name not
	 * listed returns null, the same result as a listed column whose value is null.
	 */
	public Object get(String columnName)
	{
		// CLIENT_CONFIG_TYPE is tested on its own before the chain, so its lookup does not depend
		// on the else-if order below.
		if ("CLIENT_CONFIG_TYPE".equals(columnName)) {
			return getClientConfigType();
		}
		if("VERSION_ID".equals(columnName)){ //No I18N
			return getVersionId();
		}
		else if("AUTHENTICATION_TYPE".equals(columnName)){ //No I18N
			return getAuthenticationType();
		}
		else if("PARAMS_TYPE".equals(columnName)){ //No I18N
			return getParamsType();
		}
		else if("REQUEST_PARAMS".equals(columnName)){ //No I18N
			return getRequestParams();
		}
		else if("AUTHENTICATION_META".equals(columnName)){ //No I18N
			return getAuthenticationMeta();
		}
		else if("ACCESS_META".equals(columnName)){ //No I18N
			return getAccessMeta();
		}
		else if("CREATED_DATETIME".equals(columnName)){ //No I18N
			return getCreatedDatetime();
		}
		else if("MODIFIED_DATETIME".equals(columnName)){ //No I18N
			return getModifiedDatetime();
		}
		else if("CREATED_BY".equals(columnName)){ //No I18N
			return getCreatedBy();
		}
		else if("MODIFIED_BY".equals(columnName)){ //No I18N
			return getModifiedBy();
		}
		return null;
	}

	public void setVersionId(Long versionId)
	{
		this.versionId=versionId;
	}
	public Long getVersionId()
	{
		return this.versionId;
	}
	public void setAuthenticationType(Integer authenticationType)
	{
		this.authenticationType=authenticationType;
	}
	public Integer getAuthenticationType()
	{
		return this.authenticationType;
	}
	public void setParamsType(Integer paramsType)
	{
		this.paramsType=paramsType;
	}
	public Integer getParamsType()
	{
		return this.paramsType;
	}
	public void setRequestParams(String requestParams)
	{
		this.requestParams=requestParams;
	}
	public String getRequestParams()
	{
		return this.requestParams;
	}
	public void setAuthenticationMeta(String authenticationMeta)
	{
		this.authenticationMeta=authenticationMeta;
	}
	public String getAuthenticationMeta()
	{
		return this.authenticationMeta;
	}
	public void setAccessMeta(String accessMeta)
	{
		this.accessMeta=accessMeta;
	}
	public String getAccessMeta()
	{
		return this.accessMeta;
	}
	public void setCreatedDatetime(Long createdDatetime)
	{
		this.createdDatetime=createdDatetime;
	}
	public Long getCreatedDatetime()
	{
		return this.createdDatetime;
	}
	public void setModifiedDatetime(Long modifiedDatetime)
	{
		this.modifiedDatetime=modifiedDatetime;
	}
	public Long getModifiedDatetime()
	{
		return this.modifiedDatetime;
	}
	public void setCreatedBy(Long createdBy)
	{
		this.createdBy=createdBy;
	}
	public Long getCreatedBy()
	{
		return this.createdBy;
	}
	public void setModifiedBy(Long modifiedBy)
	{
		this.modifiedBy=modifiedBy;
	}
	public Long getModifiedBy()
	{
		return this.modifiedBy;
	}
	/**
	 * Plain setter; changing the value here does not touch the cached hash, which depends only on
	 * versionId.
	 */
	public void setClientConfigType(Integer clientConfigType) {
		this.clientConfigType = clientConfigType;
	}
	public Integer getClientConfigType() {
		return clientConfigType;
	}
	/**
	 * Normally set by updateRelations; setting it by hand does not update the data set's relation
	 * index.
	 */
	public void setVersionIdBean(Service_Version versionIdBean)
	{
		this.versionIdBean = versionIdBean;
	}
	public Service_Version getVersionIdBean()
	{
		return this.versionIdBean;
	}
	/**
	 * Wraps the single VERSION_ID equality predicate in an all-of predicate, so the result matches
	 * a bean only when its version id equals the given one.
	 */
	public static Predicate getPKPredicate(Long versionId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{versionIdEqual(versionId)});
	}
	
	/**
	 * Loads every column from a Row looked up by column name; each value is cast to the field's
	 * Java type, so a Row holding another type for a column throws ClassCastException.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored and leaves the bean unchanged.
		if(row == null)
		{
			return;
		}
		// The row's original table name must equal Service_Meta_Details exactly; otherwise nothing
		// is copied and IllegalArgumentException is thrown.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match"); //No I18N
		}
		// Values are assigned through the setters in column order; the hash cached in hashCode is
		// not reset here.
		setVersionId((Long)row.get("VERSION_ID")); //No I18N
		setAuthenticationType((Integer)row.get("AUTHENTICATION_TYPE")); //No I18N
		setParamsType((Integer)row.get("PARAMS_TYPE")); //No I18N
		setRequestParams((String)row.get("REQUEST_PARAMS")); //No I18N
		setAuthenticationMeta((String)row.get("AUTHENTICATION_META")); //No I18N
		setAccessMeta((String)row.get("ACCESS_META")); //No I18N
		setCreatedDatetime((Long)row.get("CREATED_DATETIME")); //No I18N
		setModifiedDatetime((Long)row.get("MODIFIED_DATETIME")); //No I18N
		setCreatedBy((Long)row.get("CREATED_BY")); //No I18N
		setModifiedBy((Long)row.get("MODIFIED_BY")); //No I18N
		setClientConfigType((Integer)row.get("CLIENT_CONFIG_TYPE"));
	}
	
	/**
	 * Loads columns from an EntityRow by position, where indexes 0 to 10 follow the order
	 * VERSION_ID, AUTHENTICATION_TYPE, PARAMS_TYPE, REQUEST_PARAMS, AUTHENTICATION_META,
	 * ACCESS_META, CREATED_DATETIME, MODIFIED_DATETIME, CREATED_BY, MODIFIED_BY,
	 * CLIENT_CONFIG_TYPE; a null row is ignored.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row != null)
		{
			// Checked before any value is copied, so a mismatch leaves the bean unchanged.
			if(!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match"); //No I18N
			}
			// Fast path when the row carries every column: all eleven positions are copied without
			// checking each one.
			if(row.allColumnValuesPresent())
			{
				setVersionId((Long)row.get(0)); //No I18N
				setAuthenticationType((Integer)row.get(1)); //No I18N
				setParamsType((Integer)row.get(2)); //No I18N
				setRequestParams((String)row.get(3)); //No I18N
				setAuthenticationMeta((String)row.get(4)); //No I18N
				setAccessMeta((String)row.get(5)); //No I18N
				setCreatedDatetime((Long)row.get(6)); //No I18N
				setModifiedDatetime((Long)row.get(7)); //No I18N
				setCreatedBy((Long)row.get(8)); //No I18N
				setModifiedBy((Long)row.get(9)); //No I18N
				setClientConfigType((Integer)row.get(10));
				
			}
			else
			{
				// Partial row: only positions reported as present are copied, so columns absent
				// from the row keep their current values instead of being overwritten with null.
				// For example, a row with only positions 0 and 7 changes just versionId and
				// modifiedDatetime.
				if(row.isColumnValuePresent(0))
				{
					setVersionId((Long)row.get(0)); //No I18N
				}
				if(row.isColumnValuePresent(1))
				{
					setAuthenticationType((Integer)row.get(1)); //No I18N
				}
				if(row.isColumnValuePresent(2))
				{
					setParamsType((Integer)row.get(2)); //No I18N
				}
				if(row.isColumnValuePresent(3))
				{
					setRequestParams((String)row.get(3)); //No I18N
				}
				if(row.isColumnValuePresent(4))
				{
					setAuthenticationMeta((String)row.get(4)); //No I18N
				}
				if(row.isColumnValuePresent(5))
				{
					setAccessMeta((String)row.get(5)); //No I18N
				}
				if(row.isColumnValuePresent(6))
				{
					setCreatedDatetime((Long)row.get(6)); //No I18N
				}
				if(row.isColumnValuePresent(7))
				{
					setModifiedDatetime((Long)row.get(7)); //No I18N
				}
				if(row.isColumnValuePresent(8))
				{
					setCreatedBy((Long)row.get(8)); //No I18N
				}
				if(row.isColumnValuePresent(9))
				{
					setModifiedBy((Long)row.get(9)); //No I18N
				}
				if(row.isColumnValuePresent(10)){
					setClientConfigType((Integer)row.get(10));
				}
			}
		}
	}
	
	/**
	 * Resolves the Service_Version referenced by VERSION_ID inside parentDataSet. Precondition:
	 * parentDataSet must be set whenever versionId is non-null. If no match is found, the existing
	 * versionIdBean and the relation index are left as they are.
	 */
	public void updateRelations()
	{
		Service_Version serviceMetaDetailsFkEntity = null;
		// A null versionId means there is nothing to resolve, so the lookup is skipped.
		if(versionId != null)
		{
			// When VERSION_ID is Service_Version's primary key, a direct key lookup is used;
			// otherwise the data set is searched with an equality predicate on that column.
			if(Service_Version.isPrimaryKey("VERSION_ID"))
			{
				Service_Version.ServiceVersionEntityKey key = new Service_Version.ServiceVersionEntityKey(this.versionId);
				serviceMetaDetailsFkEntity = (Service_Version)parentDataSet.getEntity("Service_Version",key);
			}
			else
			{
				BeanPredicate serviceMetaDetailsFkPredicate = Service_Version.versionIdEqual(versionId);
				serviceMetaDetailsFkEntity = (Service_Version)parentDataSet.getEntity(serviceMetaDetailsFkPredicate);
			}
		}
		// The link is written to both sides only after a match, keeping versionIdBean and the data
		// set's index in step.
		if(serviceMetaDetailsFkEntity != null)
		{
			this.setVersionIdBean(serviceMetaDetailsFkEntity);
			// Registers this bean under the found Service_Version for the VERSION_ID relation in
			// the owning data set's index.
			this.parentDataSet.updateRelationIndex(serviceMetaDetailsFkEntity,this,"VERSION_ID"); //No I18N
		}
	}
	
	
	/**
	 * In-memory filter used with BeanPredicate. Operator codes: 0 equal, 1 not equal, 4 greater or
	 * equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in, and for the three text columns
	 * also 10 starts with, 11 ends with, 12 contains, 13 not contains.
	 */
	public boolean evaluate(String columnName,Object value,int operator)
	{
		// For the ordering codes 4 to 7 the value must be a Long for this column, and for 8 and 9
		// a Collection; any other type throws ClassCastException.
		if("VERSION_ID".equals(columnName)) { //No I18N
			switch(operator)
			{
				// Equality codes take the value uncast, so comparing against a value of another
				// type does not throw.
				case 0:
				{
					return BeanPredicateUtil.equal(this.getVersionId(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getVersionId(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getVersionId(),(Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getVersionId(),(Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getVersionId(),(Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getVersionId(),(Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getVersionId(),(Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getVersionId(),(Collection)value);
				}
			}
		}
		else if("AUTHENTICATION_TYPE".equals(columnName)) { //No I18N
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getAuthenticationType(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getAuthenticationType(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getAuthenticationType(),(Integer)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getAuthenticationType(),(Integer)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getAuthenticationType(),(Integer)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getAuthenticationType(),(Integer)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getAuthenticationType(),(Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getAuthenticationType(),(Collection)value);
				}
			}
		}
		else if("PARAMS_TYPE".equals(columnName)) { //No I18N
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getParamsType(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getParamsType(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getParamsType(),(Integer)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getParamsType(),(Integer)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getParamsType(),(Integer)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getParamsType(),(Integer)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getParamsType(),(Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getParamsType(),(Collection)value);
				}
			}
		}
		else if("REQUEST_PARAMS".equals(columnName)) { //No I18N
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getRequestParams(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getRequestParams(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getRequestParams(),(String)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getRequestParams(),(String)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getRequestParams(),(String)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getRequestParams(),(String)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getRequestParams(),(Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getRequestParams(),(Collection)value);
				}
				// Example: with requestParams "a=1&b=2", code 10 with "a=" goes to startsWith for
				// this column.
				case 10:
				{
					return BeanPredicateUtil.startsWith(this.getRequestParams(),(String)value);
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith(this.getRequestParams(),(String)value);
				}
				case 12:
				{
					return BeanPredicateUtil.contains(this.getRequestParams(),(String)value);
				}
				case 13:
				{
					return BeanPredicateUtil.notContains(this.getRequestParams(),(String)value);
				}
			}
		}
		else if("AUTHENTICATION_META".equals(columnName)) { //No I18N
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getAuthenticationMeta(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getAuthenticationMeta(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getAuthenticationMeta(),(String)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getAuthenticationMeta(),(String)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getAuthenticationMeta(),(String)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getAuthenticationMeta(),(String)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getAuthenticationMeta(),(Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getAuthenticationMeta(),(Collection)value);
				}
				case 10:
				{
					return BeanPredicateUtil.startsWith(this.getAuthenticationMeta(),(String)value);
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith(this.getAuthenticationMeta(),(String)value);
				}
				case 12:
				{
					return BeanPredicateUtil.contains(this.getAuthenticationMeta(),(String)value);
				}
				case 13:
				{
					return BeanPredicateUtil.notContains(this.getAuthenticationMeta(),(String)value);
				}
			}
		}
		else if("ACCESS_META".equals(columnName)) { //No I18N
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getAccessMeta(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getAccessMeta(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getAccessMeta(),(String)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getAccessMeta(),(String)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getAccessMeta(),(String)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getAccessMeta(),(String)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getAccessMeta(),(Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getAccessMeta(),(Collection)value);
				}
				case 10:
				{
					return BeanPredicateUtil.startsWith(this.getAccessMeta(),(String)value);
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith(this.getAccessMeta(),(String)value);
				}
				case 12:
				{
					return BeanPredicateUtil.contains(this.getAccessMeta(),(String)value);
				}
				case 13:
				{
					return BeanPredicateUtil.notContains(this.getAccessMeta(),(String)value);
				}
			}
		}
		else if("CREATED_DATETIME".equals(columnName)) { //No I18N
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getCreatedDatetime(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getCreatedDatetime(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedDatetime(),(Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getCreatedDatetime(),(Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getCreatedDatetime(),(Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getCreatedDatetime(),(Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getCreatedDatetime(),(Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getCreatedDatetime(),(Collection)value);
				}
			}
		}
		else if("MODIFIED_DATETIME".equals(columnName)) { //No I18N
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getModifiedDatetime(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getModifiedDatetime(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedDatetime(),(Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getModifiedDatetime(),(Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getModifiedDatetime(),(Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getModifiedDatetime(),(Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getModifiedDatetime(),(Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getModifiedDatetime(),(Collection)value);
				}
			}
		}
		else if("CREATED_BY".equals(columnName)) { //No I18N
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getCreatedBy(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getCreatedBy(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedBy(),(Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getCreatedBy(),(Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getCreatedBy(),(Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getCreatedBy(),(Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getCreatedBy(),(Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getCreatedBy(),(Collection)value);
				}
			}
		}
		else if("MODIFIED_BY".equals(columnName)) { //No I18N
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getModifiedBy(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getModifiedBy(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedBy(),(Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getModifiedBy(),(Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getModifiedBy(),(Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getModifiedBy(),(Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getModifiedBy(),(Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getModifiedBy(),(Collection)value);
				}
			}
		}
		// Reached for any column name not handled above and for any operator code without a case
		// for that column, such as 2, 3, or 10 on a numeric column, so these never match.
		return false;
	}
	
	/**
	 * Equality uses only VERSION_ID. Two beans with null ids are equal, and instanceof lets a
	 * subclass instance compare equal to a base instance with the same id.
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
		if(!(object instanceof Service_Meta_Details))
		{
			return false;
		}
		Service_Meta_Details passedService_Meta_Details = (Service_Meta_Details)object;
		// Null flags are computed first so that Long.equals is only called when both ids are
		// non-null.
		boolean isPassedVersionIdNull = passedService_Meta_Details.getVersionId()==null;
		boolean isThisVersionIdNull = this.versionId==null;
		if(isPassedVersionIdNull || isThisVersionIdNull)
		{
			// Exactly one id being null means the beans differ; when both are null, control falls
			// through to true.
			if(isPassedVersionIdNull != isThisVersionIdNull)
			{
				return false;
			}
		}
		else if(!passedService_Meta_Details.getVersionId().equals(this.versionId))
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * With no versionId it returns the -1 marker. Otherwise it adds the id's hash to -1: for
	 * example, versionId 5 has Long hash 5, so the result is 4. The value is cached, and it is
	 * recomputed on a later call only if the stored hash is still -1.
	 */
	public int hashCode()
	{
		if((hashCode == -1) && (this.versionId != null))
		{
			hashCode += this.versionId.hashCode();
		}
		return hashCode;
	}
	
	/**
	 * Builds a debug string from the table name and columns in a fixed order, for example
	 * "Service_Meta_Details={VERSION_ID=5,AUTHENTICATION_TYPE=1,...,MODIFIED_BY=null}". Null
	 * values print as "null".
	 */
	public String toString()
	{
		String equal="="; //No I18N
		String comma=","; //No I18N
		StringBuilder sb=new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{"); //No I18N
		sb.append("VERSION_ID"); //No I18N
		sb.append(equal);
		sb.append(getVersionId());
		sb.append(comma);
		sb.append("AUTHENTICATION_TYPE"); //No I18N
		sb.append(equal);
		sb.append(getAuthenticationType());
		sb.append(comma);
		sb.append("PARAMS_TYPE"); //No I18N
		sb.append(equal);
		sb.append(getParamsType());
		sb.append(comma);
		sb.append("REQUEST_PARAMS"); //No I18N
		sb.append(equal);
		sb.append(getRequestParams());
		sb.append(comma);
		sb.append("AUTHENTICATION_META"); //No I18N
		sb.append(equal);
		sb.append(getAuthenticationMeta());
		sb.append(comma);
		sb.append("ACCESS_META"); //No I18N
		sb.append(equal);
		sb.append(getAccessMeta());
		sb.append(comma);
		sb.append("CREATED_DATETIME"); //No I18N
		sb.append(equal);
		sb.append(getCreatedDatetime());
		sb.append(comma);
		sb.append("MODIFIED_DATETIME"); //No I18N
		sb.append(equal);
		sb.append(getModifiedDatetime());
		sb.append(comma);
		sb.append("CREATED_BY"); //No I18N
		sb.append(equal);
		sb.append(getCreatedBy());
		sb.append(comma);
		sb.append("MODIFIED_BY"); //No I18N
		sb.append(equal);
		sb.append(getModifiedBy());
		sb.append("}"); //No I18N
		
		return sb.toString();
	}
	
	
	/**
	 * Writes each field in a fixed order as one marker byte, 'p' when the field is null or 's'
	 * followed by its value. readExternal must read back in exactly the same order and with the
	 * same types.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// The marker lets a null be stored without a value, so a null field takes one byte and a
		// set Long takes nine.
		if(versionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(versionId);
		}
		if(authenticationType == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(authenticationType);
		}
		if(paramsType == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(paramsType);
		}
		if(requestParams == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF uses modified UTF-8 with a two-byte length prefix, so a string whose
			// encoded form exceeds 65535 bytes makes this throw UTFDataFormatException.
			out.writeUTF(requestParams);
		}
		if(authenticationMeta == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(authenticationMeta);
		}
		if(accessMeta == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(accessMeta);
		}
		if(createdDatetime == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(createdDatetime);
		}
		if(modifiedDatetime == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(modifiedDatetime);
		}
		if(createdBy == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(createdBy);
		}
		if(modifiedBy == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(modifiedBy);
		}
	}
	
	/**
	 * Reads the fields in the order writeExternal wrote them. Any marker other than 'p' is taken
	 * to mean a value follows, and a field whose marker is 'p' keeps its current value.
	 * parentDataSet and versionIdBean are not restored and must be set afterwards.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Each readByte consumes one marker before its value; skipping or reordering any of these
		// steps shifts every later field and corrupts the read.
		if(in.readByte() != 'p')
		{
			versionId=in.readLong();
		}
		if(in.readByte() != 'p')
		{
			authenticationType=in.readInt();
		}
		if(in.readByte() != 'p')
		{
			paramsType=in.readInt();
		}
		if(in.readByte() != 'p')
		{
			requestParams=in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			authenticationMeta=in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			accessMeta=in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			createdDatetime=in.readLong();
		}
		if(in.readByte() != 'p')
		{
			modifiedDatetime=in.readLong();
		}
		if(in.readByte() != 'p')
		{
			createdBy=in.readLong();
		}
		if(in.readByte() != 'p')
		{
			modifiedBy=in.readLong();
		}
	}
	
	/**
	 * Each factory below builds a BeanPredicate from table name, column, value and one of the
	 * operator codes that evaluate understands; here 0 means equality.
	 */
	public static BeanPredicate versionIdEqual(Long versionId)
	{
		return new BeanPredicate("Service_Meta_Details","VERSION_ID",versionId,0); //No i18N
	}
	
	public static BeanPredicate versionIdGreaterThanOrEqual(Long versionId)
	{
		return new BeanPredicate("Service_Meta_Details","VERSION_ID",versionId,4); //No i18N
	}
	
	public static BeanPredicate versionIdGreaterThan(Long versionId)
	{
		return new BeanPredicate("Service_Meta_Details","VERSION_ID",versionId,5); //No i18N
	}
	
	/**
	 * List-based factories use code 8 for in and 9 for not in; evaluate casts the list to a
	 * Collection when it checks membership.
	 */
	public static BeanPredicate versionIdIn(List<Long> versionId)
	{
		return new BeanPredicate("Service_Meta_Details","VERSION_ID",versionId,8); //No i18N
	}
	
	public static BeanPredicate versionIdLessThanOrEqual(Long versionId)
	{
		return new BeanPredicate("Service_Meta_Details","VERSION_ID",versionId,6); //No i18N
	}
	
	public static BeanPredicate versionIdLessThan(Long versionId)
	{
		return new BeanPredicate("Service_Meta_Details","VERSION_ID",versionId,7); //No i18N
	}
	
	public static BeanPredicate versionIdNotEqual(Long versionId)
	{
		return new BeanPredicate("Service_Meta_Details","VERSION_ID",versionId,1); //No i18N
	}
	
	public static BeanPredicate versionIdNotIn(List<Long> versionId)
	{
		return new BeanPredicate("Service_Meta_Details","VERSION_ID",versionId,9); //No i18N
	}
	
	/**
	 * Same pattern for AUTHENTICATION_TYPE, whose values are Integers; evaluate casts them to
	 * Integer for the ordering codes.
	 */
	public static BeanPredicate authenticationTypeEqual(Integer authenticationType)
	{
		return new BeanPredicate("Service_Meta_Details","AUTHENTICATION_TYPE",authenticationType,0); //No i18N
	}
	
	public static BeanPredicate authenticationTypeGreaterThanOrEqual(Integer authenticationType)
	{
		return new BeanPredicate("Service_Meta_Details","AUTHENTICATION_TYPE",authenticationType,4); //No i18N
	}
	
	public static BeanPredicate authenticationTypeGreaterThan(Integer authenticationType)
	{
		return new BeanPredicate("Service_Meta_Details","AUTHENTICATION_TYPE",authenticationType,5); //No i18N
	}
	
	public static BeanPredicate authenticationTypeIn(List<Integer> authenticationType)
	{
		return new BeanPredicate("Service_Meta_Details","AUTHENTICATION_TYPE",authenticationType,8); //No i18N
	}
	
	public static BeanPredicate authenticationTypeLessThanOrEqual(Integer authenticationType)
	{
		return new BeanPredicate("Service_Meta_Details","AUTHENTICATION_TYPE",authenticationType,6); //No i18N
	}
	
	public static BeanPredicate authenticationTypeLessThan(Integer authenticationType)
	{
		return new BeanPredicate("Service_Meta_Details","AUTHENTICATION_TYPE",authenticationType,7); //No i18N
	}
	
	public static BeanPredicate authenticationTypeNotEqual(Integer authenticationType)
	{
		return new BeanPredicate("Service_Meta_Details","AUTHENTICATION_TYPE",authenticationType,1); //No i18N
	}
	
	public static BeanPredicate authenticationTypeNotIn(List<Integer> authenticationType)
	{
		return new BeanPredicate("Service_Meta_Details","AUTHENTICATION_TYPE",authenticationType,9); //No i18N
	}
	
	public static BeanPredicate paramsTypeEqual(Integer paramsType)
	{
		return new BeanPredicate("Service_Meta_Details","PARAMS_TYPE",paramsType,0); //No i18N
	}
	
	public static BeanPredicate paramsTypeGreaterThanOrEqual(Integer paramsType)
	{
		return new BeanPredicate("Service_Meta_Details","PARAMS_TYPE",paramsType,4); //No i18N
	}
	
	public static BeanPredicate paramsTypeGreaterThan(Integer paramsType)
	{
		return new BeanPredicate("Service_Meta_Details","PARAMS_TYPE",paramsType,5); //No i18N
	}
	
	public static BeanPredicate paramsTypeIn(List<Integer> paramsType)
	{
		return new BeanPredicate("Service_Meta_Details","PARAMS_TYPE",paramsType,8); //No i18N
	}
	
	public static BeanPredicate paramsTypeLessThanOrEqual(Integer paramsType)
	{
		return new BeanPredicate("Service_Meta_Details","PARAMS_TYPE",paramsType,6); //No i18N
	}
	
	public static BeanPredicate paramsTypeLessThan(Integer paramsType)
	{
		return new BeanPredicate("Service_Meta_Details","PARAMS_TYPE",paramsType,7); //No i18N
	}
	
	public static BeanPredicate paramsTypeNotEqual(Integer paramsType)
	{
		return new BeanPredicate("Service_Meta_Details","PARAMS_TYPE",paramsType,1); //No i18N
	}
	
	public static BeanPredicate paramsTypeNotIn(List<Integer> paramsType)
	{
		return new BeanPredicate("Service_Meta_Details","PARAMS_TYPE",paramsType,9); //No i18N
	}
	
	/**
	 * Text columns also get substring factories: 12 contains, 11 ends with, 13 not contains and 10
	 * starts with.
	 */
	public static BeanPredicate requestParamsContains(String requestParams)
	{
		return new BeanPredicate("Service_Meta_Details","REQUEST_PARAMS",requestParams,12); //No i18N
	}
	
	public static BeanPredicate requestParamsEndsWith(String requestParams)
	{
		return new BeanPredicate("Service_Meta_Details","REQUEST_PARAMS",requestParams,11); //No i18N
	}
	
	public static BeanPredicate requestParamsNotContains(String requestParams)
	{
		return new BeanPredicate("Service_Meta_Details","REQUEST_PARAMS",requestParams,13); //No i18N
	}
	
	public static BeanPredicate requestParamsStartsWith(String requestParams)
	{
		return new BeanPredicate("Service_Meta_Details","REQUEST_PARAMS",requestParams,10); //No i18N
	}
	
	public static BeanPredicate requestParamsEqual(String requestParams)
	{
		return new BeanPredicate("Service_Meta_Details","REQUEST_PARAMS",requestParams,0); //No i18N
	}
	
	public static BeanPredicate requestParamsIn(List<String> requestParams)
	{
		return new BeanPredicate("Service_Meta_Details","REQUEST_PARAMS",requestParams,8); //No i18N
	}
	
	public static BeanPredicate requestParamsNotEqual(String requestParams)
	{
		return new BeanPredicate("Service_Meta_Details","REQUEST_PARAMS",requestParams,1); //No i18N
	}
	
	public static BeanPredicate requestParamsNotIn(List<String> requestParams)
	{
		return new BeanPredicate("Service_Meta_Details","REQUEST_PARAMS",requestParams,9); //No i18N
	}
	
	public static BeanPredicate authenticationMetaContains(String authenticationMeta)
	{
		return new BeanPredicate("Service_Meta_Details","AUTHENTICATION_META",authenticationMeta,12); //No i18N
	}
	
	public static BeanPredicate authenticationMetaEndsWith(String authenticationMeta)
	{
		return new BeanPredicate("Service_Meta_Details","AUTHENTICATION_META",authenticationMeta,11); //No i18N
	}
	
	public static BeanPredicate authenticationMetaNotContains(String authenticationMeta)
	{
		return new BeanPredicate("Service_Meta_Details","AUTHENTICATION_META",authenticationMeta,13); //No i18N
	}
	
	public static BeanPredicate authenticationMetaStartsWith(String authenticationMeta)
	{
		return new BeanPredicate("Service_Meta_Details","AUTHENTICATION_META",authenticationMeta,10); //No i18N
	}
	
	public static BeanPredicate authenticationMetaEqual(String authenticationMeta)
	{
		return new BeanPredicate("Service_Meta_Details","AUTHENTICATION_META",authenticationMeta,0); //No i18N
	}
	
	public static BeanPredicate authenticationMetaIn(List<String> authenticationMeta)
	{
		return new BeanPredicate("Service_Meta_Details","AUTHENTICATION_META",authenticationMeta,8); //No i18N
	}
	
	public static BeanPredicate authenticationMetaNotEqual(String authenticationMeta)
	{
		return new BeanPredicate("Service_Meta_Details","AUTHENTICATION_META",authenticationMeta,1); //No i18N
	}
	
	public static BeanPredicate authenticationMetaNotIn(List<String> authenticationMeta)
	{
		return new BeanPredicate("Service_Meta_Details","AUTHENTICATION_META",authenticationMeta,9); //No i18N
	}
	
	public static BeanPredicate accessMetaContains(String accessMeta)
	{
		return new BeanPredicate("Service_Meta_Details","ACCESS_META",accessMeta,12); //No i18N
	}
	
	public static BeanPredicate accessMetaEndsWith(String accessMeta)
	{
		return new BeanPredicate("Service_Meta_Details","ACCESS_META",accessMeta,11); //No i18N
	}
	
	public static BeanPredicate accessMetaNotContains(String accessMeta)
	{
		return new BeanPredicate("Service_Meta_Details","ACCESS_META",accessMeta,13); //No i18N
	}
	
	public static BeanPredicate accessMetaStartsWith(String accessMeta)
	{
		return new BeanPredicate("Service_Meta_Details","ACCESS_META",accessMeta,10); //No i18N
	}
	
	public static BeanPredicate accessMetaEqual(String accessMeta)
	{
		return new BeanPredicate("Service_Meta_Details","ACCESS_META",accessMeta,0); //No i18N
	}
	
	public static BeanPredicate accessMetaIn(List<String> accessMeta)
	{
		return new BeanPredicate("Service_Meta_Details","ACCESS_META",accessMeta,8); //No i18N
	}
	
	public static BeanPredicate accessMetaNotEqual(String accessMeta)
	{
		return new BeanPredicate("Service_Meta_Details","ACCESS_META",accessMeta,1); //No i18N
	}
	
	public static BeanPredicate accessMetaNotIn(List<String> accessMeta)
	{
		return new BeanPredicate("Service_Meta_Details","ACCESS_META",accessMeta,9); //No i18N
	}
	
	/**
	 * The date-time and user-id factories take Long values and use the same codes as the
	 * VERSION_ID factories.
	 */
	public static BeanPredicate createdDatetimeEqual(Long createdDatetime)
	{
		return new BeanPredicate("Service_Meta_Details","CREATED_DATETIME",createdDatetime,0); //No i18N
	}
	
	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime)
	{
		return new BeanPredicate("Service_Meta_Details","CREATED_DATETIME",createdDatetime,4); //No i18N
	}
	
	public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime)
	{
		return new BeanPredicate("Service_Meta_Details","CREATED_DATETIME",createdDatetime,5); //No i18N
	}
	
	public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime)
	{
		return new BeanPredicate("Service_Meta_Details","CREATED_DATETIME",createdDatetime,8); //No i18N
	}
	
	public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime)
	{
		return new BeanPredicate("Service_Meta_Details","CREATED_DATETIME",createdDatetime,6); //No i18N
	}
	
	public static BeanPredicate createdDatetimeLessThan(Long createdDatetime)
	{
		return new BeanPredicate("Service_Meta_Details","CREATED_DATETIME",createdDatetime,7); //No i18N
	}
	
	public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime)
	{
		return new BeanPredicate("Service_Meta_Details","CREATED_DATETIME",createdDatetime,1); //No i18N
	}
	
	public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime)
	{
		return new BeanPredicate("Service_Meta_Details","CREATED_DATETIME",createdDatetime,9); //No i18N
	}
	
	public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Service_Meta_Details","MODIFIED_DATETIME",modifiedDatetime,0); //No i18N
	}
	
	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Service_Meta_Details","MODIFIED_DATETIME",modifiedDatetime,4); //No i18N
	}
	
	public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime)
	{
		return new BeanPredicate("Service_Meta_Details","MODIFIED_DATETIME",modifiedDatetime,5); //No i18N
	}
	
	public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime)
	{
		return new BeanPredicate("Service_Meta_Details","MODIFIED_DATETIME",modifiedDatetime,8); //No i18N
	}
	
	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Service_Meta_Details","MODIFIED_DATETIME",modifiedDatetime,6); //No i18N
	}
	
	public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime)
	{
		return new BeanPredicate("Service_Meta_Details","MODIFIED_DATETIME",modifiedDatetime,7); //No i18N
	}
	
	public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Service_Meta_Details","MODIFIED_DATETIME",modifiedDatetime,1); //No i18N
	}
	
	public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime)
	{
		return new BeanPredicate("Service_Meta_Details","MODIFIED_DATETIME",modifiedDatetime,9); //No i18N
	}
	
	public static BeanPredicate createdByEqual(Long createdBy)
	{
		return new BeanPredicate("Service_Meta_Details","CREATED_BY",createdBy,0); //No i18N
	}
	
	public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy)
	{
		return new BeanPredicate("Service_Meta_Details","CREATED_BY",createdBy,4); //No i18N
	}
	
	public static BeanPredicate createdByGreaterThan(Long createdBy)
	{
		return new BeanPredicate("Service_Meta_Details","CREATED_BY",createdBy,5); //No i18N
	}
	
	public static BeanPredicate createdByIn(List<Long> createdBy)
	{
		return new BeanPredicate("Service_Meta_Details","CREATED_BY",createdBy,8); //No i18N
	}
	
	public static BeanPredicate createdByLessThanOrEqual(Long createdBy)
	{
		return new BeanPredicate("Service_Meta_Details","CREATED_BY",createdBy,6); //No i18N
	}
	
	public static BeanPredicate createdByLessThan(Long createdBy)
	{
		return new BeanPredicate("Service_Meta_Details","CREATED_BY",createdBy,7); //No i18N
	}
	
	public static BeanPredicate createdByNotEqual(Long createdBy)
	{
		return new BeanPredicate("Service_Meta_Details","CREATED_BY",createdBy,1); //No i18N
	}
	
	public static BeanPredicate createdByNotIn(List<Long> createdBy)
	{
		return new BeanPredicate("Service_Meta_Details","CREATED_BY",createdBy,9); //No i18N
	}
	
	public static BeanPredicate modifiedByEqual(Long modifiedBy)
	{
		return new BeanPredicate("Service_Meta_Details","MODIFIED_BY",modifiedBy,0); //No i18N
	}
	
	public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy)
	{
		return new BeanPredicate("Service_Meta_Details","MODIFIED_BY",modifiedBy,4); //No i18N
	}
	
	public static BeanPredicate modifiedByGreaterThan(Long modifiedBy)
	{
		return new BeanPredicate("Service_Meta_Details","MODIFIED_BY",modifiedBy,5); //No i18N
	}
	
	public static BeanPredicate modifiedByIn(List<Long> modifiedBy)
	{
		return new BeanPredicate("Service_Meta_Details","MODIFIED_BY",modifiedBy,8); //No i18N
	}
	
	public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy)
	{
		return new BeanPredicate("Service_Meta_Details","MODIFIED_BY",modifiedBy,6); //No i18N
	}
	
	public static BeanPredicate modifiedByLessThan(Long modifiedBy)
	{
		return new BeanPredicate("Service_Meta_Details","MODIFIED_BY",modifiedBy,7); //No i18N
	}
	
	public static BeanPredicate modifiedByNotEqual(Long modifiedBy)
	{
		return new BeanPredicate("Service_Meta_Details","MODIFIED_BY",modifiedBy,1); //No i18N
	}
	
	public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy)
	{
		return new BeanPredicate("Service_Meta_Details","MODIFIED_BY",modifiedBy,9); //No i18N
	}
	
	/**
	 * Joins Service_Version as the base table to Service_Meta_Details on VERSION_ID in both
	 * tables; joinType is passed through unchanged.
	 */
	public static Join getVersionIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{"VERSION_ID"}; //No i18N
		String[] refColumns = new String[]{"VERSION_ID"}; //No i18N
		return new Join("Service_Version","Service_Meta_Details",baseColumns,refColumns,joinType); //No i18N
	}
	
	/**
	 * Same column pair with the roles swapped, so Service_Meta_Details is the base table and
	 * Service_Version the referenced one.
	 */
	public static Join getReversedVersionIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"VERSION_ID"}; //No i18N
		String[] baseColumns = new String[]{"VERSION_ID"}; //No i18N
		return new Join("Service_Meta_Details","Service_Version",baseColumns,refColumns,joinType); //No i18N
	}
	
	/**
	 * Aliased form of getVersionIdJoin: baseTableAlias names the Service_Version table and
	 * refTableAlias the Service_Meta_Details table.
	 */
	public static Join getVersionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[]{"VERSION_ID"}; //No i18N
		String[] refColumns = new String[]{"VERSION_ID"}; //No i18N
		// A null or empty alias falls back to the plain table name, so callers can alias just one
		// side.
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Service_Version", baseTableAlias) : new Table("Service_Version"); //No i18N
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Service_Meta_Details", refTableAlias) : new Table("Service_Meta_Details"); //No i18N
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * Aliased form of the reversed join, where baseTableAlias now applies to Service_Meta_Details
	 * and refTableAlias to Service_Version.
	 */
	public static Join getReversedVersionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = new String[]{"VERSION_ID"}; //No i18N
		String[] baseColumns = new String[]{"VERSION_ID"}; //No i18N
		// The same null-or-empty fallback applies; the tables are built in the reverse order here,
		// but the result matches the unaliased reversed join.
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Service_Version", refTableAlias) : new Table("Service_Version"); //No i18N
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Service_Meta_Details", baseTableAlias) : new Table("Service_Meta_Details"); //No i18N
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
