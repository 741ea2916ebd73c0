/*
 * Maps one row of the Form_Cache_Pool table to a Java object with eight nullable columns, and
 * FORM_CACHE_ID is its single primary key. Values arrive through the two update methods: one reads
 * a persistence Row by column name, the other reads an EntityRow by position. They are read back
 * by name through get and toString, and evaluate tests them in memory using the same comparator
 * codes that the static predicate factories at the end pack into BeanPredicate objects. equals,
 * hashCode, getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria use FORM_CACHE_ID and no other
 * column. Externalization writes the eight fields in a fixed order with a null marker byte before
 * each, and readExternal must consume them in that same order.
 */
package com.zoho.creator.entitymodel.appcreator;

/**
 * Implements Entity so the entity model can copy, key, update and filter it, and Externalizable so
 * writeExternal and readExternal control the byte layout. Externalization creates the instance
 * through the public no-argument constructor before calling readExternal, so that constructor has
 * to stay public and parameterless.
 */
public class Form_Cache_Pool implements com.zoho.creator.entitymodel.Entity, java.io.Externalizable
{
	/**
	 * Fixed version id that is checked when a stream is read, so changing it stops previously
	 * written streams from loading into this class.
	 */
	static final long serialVersionUID = 1340534592L;
	/**
	 * Cached hash, where -1 means not yet computed. Every constructor resets it and writeExternal
	 * does not write it, so a freshly read object computes it again on first use.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set, set by the constructors or setParentDataSet. It plays no part in equals,
	 * hashCode, toString or serialization, and it is null after the no-argument constructor.
	 */
	private com.zoho.creator.entitymodel.EntityDataSet parentDataSet ;
	public Form_Cache_Pool()
	{
		hashCode = -1;
	}
	public Form_Cache_Pool(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	/**
	 * Copies the eight column values from duplicateObj by reference, so both objects share the
	 * same Timestamp instance. The hash cache starts over at -1, and the copy belongs to the given
	 * data set rather than to the source's.
	 */
	public Form_Cache_Pool(com.zoho.creator.entitymodel.EntityDataSet parentDataSet, Form_Cache_Pool duplicateObj)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.formCacheId = duplicateObj.getFormCacheId();
		this.creatorSpaceId = duplicateObj.getCreatorSpaceId();
		this.formCachePoolId = duplicateObj.getFormCachePoolId();
		this.formId = duplicateObj.getFormId();
		this.batchSize = duplicateObj.getBatchSize();
		this.accessToken = duplicateObj.getAccessToken();
		this.isFinalised = duplicateObj.getIsFinalised();
		this.expiryDatetime = duplicateObj.getExpiryDatetime();
	}
	/**
	 * Produces a copy for another data set by delegating to the copy constructor, and leaves the
	 * source object unchanged.
	 */
	public com.zoho.creator.entitymodel.Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		return new Form_Cache_Pool(parentDataSet,this);
	}
	/**
	 * The same literal is the table name in getRowWithPK, getPrimaryKeyCriteria and every
	 * predicate factory, and both update methods compare incoming rows against this value.
	 */
	public java.lang.String getTableNameInDataBase() 
	{
		return "Form_Cache_Pool";
	}
	public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet() 
	{
		return parentDataSet;
	}
	public void setParentDataSet(com.zoho.creator.entitymodel.EntityDataSet parentDataSet) 
	{
		this.parentDataSet = parentDataSet;
	}
	/**
	 * Wraps the current FORM_CACHE_ID as the key. A null id is passed through unchanged, so an
	 * object whose id was never set yields a key holding null.
	 */
	public com.zoho.creator.entitymodel.EntityKey getPrimaryKey()
	{
		Object pkValue = formCacheId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}
	/**
	 * Builds a row that carries only the primary key column and leaves the other seven unset, so
	 * it identifies the record without carrying any of its data.
	 */
	public com.adventnet.persistence.Row getRowWithPK()
	{
		com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("Form_Cache_Pool");
		row.set("FORM_CACHE_ID", formCacheId);
		return row;
	}
	/**
	 * Builds a query condition on FORM_CACHE_ID against the current id, using comparator code 0,
	 * the same code that formCacheIdEqual uses.
	 */
	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria()
	{
		com.adventnet.ds.query.Criteria pkCriteria=null;
		com.adventnet.ds.query.Column FORM_CACHE_IDColumn = new com.adventnet.ds.query.Column("Form_Cache_Pool","FORM_CACHE_ID");
		pkCriteria = new com.adventnet.ds.query.Criteria(FORM_CACHE_IDColumn, this.formCacheId, 0);
		return pkCriteria;
	}
	/**
	 * Single-column key list shared by isPrimaryKey and getPKColumnDetails. The array object
	 * itself is handed out, so a caller writing into it would change what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = {"FORM_CACHE_ID"};
	public static String[] getPKColumnDetails() 
	{
		return pkColumns;
	}
	/**
	 * Returns true only if every given name is a key column. isPrimaryKey("FORM_CACHE_ID") is
	 * true. isPrimaryKey("FORM_CACHE_ID", "FORM_ID") is false once the second name is checked. A
	 * call with no names is true because the loop never runs. Matching is exact and case-sensitive
	 * through ArrayUtils.contains.
	 */
	public static boolean isPrimaryKey(String... columnName) 
	{
		for (int i = 0; i < columnName.length; i++)
		{
			if(! org.apache.commons.lang.ArrayUtils.contains(Form_Cache_Pool.pkColumns, columnName[i]))
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * Looks up a column value by its database name, checking the eight names in turn. An unknown
	 * name returns null, which cannot be told apart from a column whose value is null.
	 */
	public java.lang.Object get(String columnName)
	{
		if("FORM_CACHE_ID".equals(columnName))
		{
			return this.getFormCacheId();
		}
		else if("CREATOR_SPACE_ID".equals(columnName))
		{
			return this.getCreatorSpaceId();
		}
		else if("FORM_CACHE_POOL_ID".equals(columnName))
		{
			return this.getFormCachePoolId();
		}
		else if("FORM_ID".equals(columnName))
		{
			return this.getFormId();
		}
		else if("BATCH_SIZE".equals(columnName))
		{
			return this.getBatchSize();
		}
		else if("ACCESS_TOKEN".equals(columnName))
		{
			return this.getAccessToken();
		}
		else if("IS_FINALISED".equals(columnName))
		{
			return this.getIsFinalised();
		}
		else if("EXPIRY_DATETIME".equals(columnName))
		{
			return this.getExpiryDatetime();
		}
		return null;
	}
	/**
	 * Primary key value, and the only field read by equals, hashCode and the key helpers.
	 */
	private java.lang.Long formCacheId;
	public void setFormCacheId(java.lang.Long formCacheId)
	{
		this.formCacheId = formCacheId;
	}
	public java.lang.Long getFormCacheId()
	{
		return this.formCacheId;
	}
	private java.lang.Long creatorSpaceId;
	public void setCreatorSpaceId(java.lang.Long creatorSpaceId)
	{
		this.creatorSpaceId = creatorSpaceId;
	}
	public java.lang.Long getCreatorSpaceId()
	{
		return this.creatorSpaceId;
	}
	/**
	 * The one String column. writeExternal stores it with writeUTF, which throws
	 * UTFDataFormatException when the encoded form exceeds 65535 bytes.
	 */
	private java.lang.String formCachePoolId;
	public void setFormCachePoolId(java.lang.String formCachePoolId)
	{
		this.formCachePoolId = formCachePoolId;
	}
	public java.lang.String getFormCachePoolId()
	{
		return this.formCachePoolId;
	}
	private java.lang.Long formId;
	public void setFormId(java.lang.Long formId)
	{
		this.formId = formId;
	}
	public java.lang.Long getFormId()
	{
		return this.formId;
	}
	private java.lang.Integer batchSize;
	public void setBatchSize(java.lang.Integer batchSize)
	{
		this.batchSize = batchSize;
	}
	public java.lang.Integer getBatchSize()
	{
		return this.batchSize;
	}
	private java.lang.Long accessToken;
	public void setAccessToken(java.lang.Long accessToken)
	{
		this.accessToken = accessToken;
	}
	public java.lang.Long getAccessToken()
	{
		return this.accessToken;
	}
	/**
	 * Boolean column. evaluate accepts only codes 0, 1, 8 and 9 for it, so ordering comparisons on
	 * it fall through to false.
	 */
	private java.lang.Boolean isFinalised;
	public void setIsFinalised(java.lang.Boolean isFinalised)
	{
		this.isFinalised = isFinalised;
	}
	public java.lang.Boolean getIsFinalised()
	{
		return this.isFinalised;
	}
	/**
	 * Mutable Timestamp held by reference, so the getter, the setter and the copy constructor all
	 * share the same object. writeExternal stores it with writeObject rather than a primitive
	 * write.
	 */
	private java.sql.Timestamp expiryDatetime;
	public void setExpiryDatetime(java.sql.Timestamp expiryDatetime)
	{
		this.expiryDatetime = expiryDatetime;
	}
	public java.sql.Timestamp getExpiryDatetime()
	{
		return this.expiryDatetime;
	}
	/**
	 * Wraps the single equality predicate on FORM_CACHE_ID in an all-of combinator. With one
	 * member, the combined predicate is true exactly when the id equals the given value.
	 */
	public static org.apache.commons.collections.Predicate getPKPredicate(java.lang.Long formCacheId)
	{
		return org.apache.commons.collections.PredicateUtils.allPredicate(new org.apache.commons.collections.Predicate[]{formCacheIdEqual(formCacheId)});
	}
	/**
	 * Overwrites all eight fields from a Row addressed by column name. A null row leaves the
	 * object untouched, and a row from another table raises IllegalArgumentException before any
	 * field changes. Every column is copied, so a null in the row clears the field. A value whose
	 * type differs from its cast throws ClassCastException partway through, and the fields
	 * assigned before it keep their new values.
	 */
	public void update(com.adventnet.persistence.Row row)throws com.adventnet.persistence.DataAccessException, java.lang.IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setFormCacheId((java.lang.Long) row.get("FORM_CACHE_ID"));
		this.setCreatorSpaceId((java.lang.Long) row.get("CREATOR_SPACE_ID"));
		this.setFormCachePoolId((java.lang.String) row.get("FORM_CACHE_POOL_ID"));
		this.setFormId((java.lang.Long) row.get("FORM_ID"));
		this.setBatchSize((java.lang.Integer) row.get("BATCH_SIZE"));
		this.setAccessToken((java.lang.Long) row.get("ACCESS_TOKEN"));
		this.setIsFinalised((java.lang.Boolean) row.get("IS_FINALISED"));
		this.setExpiryDatetime((java.sql.Timestamp) row.get("EXPIRY_DATETIME"));
	}
	/**
	 * Positional variant of update. Indexes 0 to 7 follow the same column order as get and
	 * toString, so each index must stay in step with that order. A null row is ignored, and a row
	 * for another table throws IllegalArgumentException.
	 */
	public void update(com.zoho.creator.entitymodel.EntityRow row)throws java.sql.SQLException
	{
		if(row != null)
		{
			if(!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// When every column is present, all eight fields are replaced. Otherwise only the
			// present positions are copied and the rest keep their current values, so a partial
			// row patches the object. For example, a row with only positions 0 and 6 present
			// changes just formCacheId and isFinalised.
			if ( row.allColumnValuesPresent() )
			{
			this.setFormCacheId((java.lang.Long) row.get(0));
			this.setCreatorSpaceId((java.lang.Long) row.get(1));
			this.setFormCachePoolId((java.lang.String) row.get(2));
			this.setFormId((java.lang.Long) row.get(3));
			this.setBatchSize((java.lang.Integer) row.get(4));
			this.setAccessToken((java.lang.Long) row.get(5));
			this.setIsFinalised((java.lang.Boolean) row.get(6));
			this.setExpiryDatetime((java.sql.Timestamp) row.get(7));
			}
			else
			{
			if (row.isColumnValuePresent(0) ) { this.setFormCacheId((java.lang.Long) row.get(0)); }
			if (row.isColumnValuePresent(1) ) { this.setCreatorSpaceId((java.lang.Long) row.get(1)); }
			if (row.isColumnValuePresent(2) ) { this.setFormCachePoolId((java.lang.String) row.get(2)); }
			if (row.isColumnValuePresent(3) ) { this.setFormId((java.lang.Long) row.get(3)); }
			if (row.isColumnValuePresent(4) ) { this.setBatchSize((java.lang.Integer) row.get(4)); }
			if (row.isColumnValuePresent(5) ) { this.setAccessToken((java.lang.Long) row.get(5)); }
			if (row.isColumnValuePresent(6) ) { this.setIsFinalised((java.lang.Boolean) row.get(6)); }
			if (row.isColumnValuePresent(7) ) { this.setExpiryDatetime((java.sql.Timestamp) row.get(7)); }
			}
		}
	}
	public void updateRelations()
	{
	}
	// comparator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 not contains
	public boolean evaluate(String columnName, Object value, int comparator)
	{
		// Dispatches first on the column name, then on the comparator code. Any unlisted name, and
		// any code a column does not handle, reaches the final return false: evaluate("FORM_ID",
		// 5L, 12) and evaluate("IS_FINALISED", true, 4) both return false. Codes 0 and 1 pass the
		// value uncast. Ordering codes cast it to the column's type and membership codes cast it
		// to Collection, so an Integer given for FORM_ID with code 5 throws ClassCastException
		// instead of returning false.
		if("FORM_CACHE_ID".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getFormCacheId(),value);
				case 1:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getFormCacheId(),value);
				case 4:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getFormCacheId(),(Long)value);
				case 5:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getFormCacheId(),(Long)value);
				case 6:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getFormCacheId(),(Long)value);
				case 7:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getFormCacheId(),(Long)value);
				case 8:
				// Code 8 expects the candidate values as a Collection. The cast accepts any
				// Collection, not only the List that the factory methods take.
				return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getFormCacheId(),(java.util.Collection)value);
				case 9:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getFormCacheId(),(java.util.Collection)value);
			}
		}
		else if("CREATOR_SPACE_ID".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getCreatorSpaceId(),value);
				case 1:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getCreatorSpaceId(),value);
				case 4:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getCreatorSpaceId(),(Long)value);
				case 5:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getCreatorSpaceId(),(Long)value);
				case 6:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getCreatorSpaceId(),(Long)value);
				case 7:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getCreatorSpaceId(),(Long)value);
				case 8:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getCreatorSpaceId(),(java.util.Collection)value);
				case 9:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getCreatorSpaceId(),(java.util.Collection)value);
			}
		}
		else if("FORM_CACHE_POOL_ID".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getFormCachePoolId(),value);
				case 1:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getFormCachePoolId(),value);
				case 4:
				// The pool id is compared as a String for the ordering codes, so a non-String
				// value throws ClassCastException here.
				return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getFormCachePoolId(),(String)value);
				case 5:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getFormCachePoolId(),(String)value);
				case 6:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getFormCachePoolId(),(String)value);
				case 7:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getFormCachePoolId(),(String)value);
				case 8:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getFormCachePoolId(),(java.util.Collection)value);
				case 9:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getFormCachePoolId(),(java.util.Collection)value);
				// Codes 10 to 13 are handled for this column only, and each of them needs a String
				// value.
				case 10:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.startsWith(getFormCachePoolId(),(String)value);
				case 11:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.endsWith(getFormCachePoolId(),(String)value);
				case 12:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.contains(getFormCachePoolId(),(String)value);
				case 13:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.notContains(getFormCachePoolId(),(String)value);
			}
		}
		else if("FORM_ID".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getFormId(),value);
				case 1:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getFormId(),value);
				case 4:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getFormId(),(Long)value);
				case 5:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getFormId(),(Long)value);
				case 6:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getFormId(),(Long)value);
				case 7:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getFormId(),(Long)value);
				case 8:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getFormId(),(java.util.Collection)value);
				case 9:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getFormId(),(java.util.Collection)value);
			}
		}
		else if("BATCH_SIZE".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getBatchSize(),value);
				case 1:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getBatchSize(),value);
				case 4:
				// BATCH_SIZE is an Integer column, so its ordering codes cast to Integer, and
				// passing a Long here throws ClassCastException rather than comparing.
				return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getBatchSize(),(Integer)value);
				case 5:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getBatchSize(),(Integer)value);
				case 6:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getBatchSize(),(Integer)value);
				case 7:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getBatchSize(),(Integer)value);
				case 8:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getBatchSize(),(java.util.Collection)value);
				case 9:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getBatchSize(),(java.util.Collection)value);
			}
		}
		else if("ACCESS_TOKEN".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getAccessToken(),value);
				case 1:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getAccessToken(),value);
				case 4:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getAccessToken(),(Long)value);
				case 5:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getAccessToken(),(Long)value);
				case 6:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getAccessToken(),(Long)value);
				case 7:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getAccessToken(),(Long)value);
				case 8:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getAccessToken(),(java.util.Collection)value);
				case 9:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getAccessToken(),(java.util.Collection)value);
			}
		}
		else if("IS_FINALISED".equals(columnName))
		{
			// Only equality and membership apply to the boolean column. Any other code, including
			// ordering codes 4 to 7, leaves this switch and returns false.
			switch(comparator)
			{
				case 0:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getIsFinalised(),value);
				case 1:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getIsFinalised(),value);
				case 8:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getIsFinalised(),(java.util.Collection)value);
				case 9:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getIsFinalised(),(java.util.Collection)value);
			}
		}
		else if("EXPIRY_DATETIME".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getExpiryDatetime(),value);
				case 1:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getExpiryDatetime(),value);
				case 4:
				// Ordering codes cast to java.sql.Timestamp, so a plain java.util.Date value
				// throws ClassCastException here.
				return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getExpiryDatetime(),(java.sql.Timestamp)value);
				case 5:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getExpiryDatetime(),(java.sql.Timestamp)value);
				case 6:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getExpiryDatetime(),(java.sql.Timestamp)value);
				case 7:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getExpiryDatetime(),(java.sql.Timestamp)value);
				case 8:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getExpiryDatetime(),(java.util.Collection)value);
				case 9:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getExpiryDatetime(),(java.util.Collection)value);
			}
		}
		// Reached both for unknown column names and for codes a column does not support, so false
		// can mean either no match or an unsupported query.
		return false;
	}
	/**
	 * Equality depends on FORM_CACHE_ID alone. Two objects with the same id are equal whatever
	 * their other columns hold, two objects with null ids are also equal, and a null id never
	 * equals a non-null one. Parent data set and other columns are ignored, and subclass instances
	 * pass the instanceof test.
	 */
	public boolean equals(Object object)
	{
		if(object == null)
		{
			return false;
		}
		if (this == object) 
		{
			return true;
		}
		if (! (object instanceof Form_Cache_Pool)) 
		{
			return false;
		}
		Form_Cache_Pool passedForm_Cache_Pool = (Form_Cache_Pool)object;
		boolean isPassedFormCacheIdNull = passedForm_Cache_Pool.getFormCacheId() == null;
		boolean isThisFormCacheIdNull = this.formCacheId == null;
		// If both ids are set they must match by Long.equals, and if exactly one is null the
		// objects differ. If both are null, neither branch returns and the method falls through to
		// true.
		if(!isPassedFormCacheIdNull && !isThisFormCacheIdNull)
		{
			if (!passedForm_Cache_Pool.getFormCacheId().equals(this.formCacheId))
			{
				return false;
			}
		}
		else if(isPassedFormCacheIdNull != isThisFormCacheIdNull)
		{
			return false;
		}
		return true;
	}
	/**
	 * Computed lazily from FORM_CACHE_ID and then kept. Starting from -1 it adds the id's hash, so
	 * an id of 42 gives -1 + 42 = 41. A null id leaves the result at -1 and nothing is stored, so
	 * an id set later still takes effect. Once a value other than -1 is stored it is never
	 * recomputed, so the id must be settled before the object enters a hash-based collection. Two
	 * null-id objects, which equals treats as equal, both return -1.
	 */
	public int hashCode()
	{
		if(hashCode == -1 && this.formCacheId != null)
		{
			hashCode += this.formCacheId.hashCode();
		}
		return this.hashCode;
	}
	/**
	 * Renders the table name and all eight columns in the fixed column order, printing null fields
	 * as null. With only id 42 and pool id abc set, the text begins
	 * Form_Cache_Pool={FORM_CACHE_ID=42,CREATOR_SPACE_ID=null,FORM_CACHE_POOL_ID=abc and ends
	 * EXPIRY_DATETIME=null}.
	 */
	public java.lang.String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("FORM_CACHE_ID");
		sb.append(equal);
		sb.append(this.getFormCacheId());
		sb.append(comma);
		sb.append("CREATOR_SPACE_ID");
		sb.append(equal);
		sb.append(this.getCreatorSpaceId());
		sb.append(comma);
		sb.append("FORM_CACHE_POOL_ID");
		sb.append(equal);
		sb.append(this.getFormCachePoolId());
		sb.append(comma);
		sb.append("FORM_ID");
		sb.append(equal);
		sb.append(this.getFormId());
		sb.append(comma);
		sb.append("BATCH_SIZE");
		sb.append(equal);
		sb.append(this.getBatchSize());
		sb.append(comma);
		sb.append("ACCESS_TOKEN");
		sb.append(equal);
		sb.append(this.getAccessToken());
		sb.append(comma);
		sb.append("IS_FINALISED");
		sb.append(equal);
		sb.append(this.getIsFinalised());
		sb.append(comma);
		sb.append("EXPIRY_DATETIME");
		sb.append(equal);
		sb.append(this.getExpiryDatetime());
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Writes the eight fields in the fixed column order, each preceded by a marker byte. 'p' marks
	 * null and nothing follows it; 's' is followed by the value, written with the call that
	 * matches its type. An object with only formCacheId 42 set produces 's', the eight bytes of
	 * 42, then seven 'p' bytes. parentDataSet and the cached hash are not written. Any change to
	 * the order or the types here must be mirrored in readExternal, or existing streams will be
	 * read out of step.
	 */
	public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException
	{
		if (this.formCacheId == null) 
		{ 
			out.writeByte('p'); 
		}
		else 
		{
			out.writeByte('s'); 
			out.writeLong(this.formCacheId.longValue());
		}
		if (this.creatorSpaceId == null) 
		{ 
			out.writeByte('p'); 
		}
		else 
		{
			out.writeByte('s'); 
			out.writeLong(this.creatorSpaceId.longValue());
		}
		if (this.formCachePoolId == null) 
		{ 
			out.writeByte('p'); 
		}
		else 
		{
			out.writeByte('s'); 
			out.writeUTF(this.formCachePoolId);
		}
		if (this.formId == null) 
		{ 
			out.writeByte('p'); 
		}
		else 
		{
			out.writeByte('s'); 
			out.writeLong(this.formId.longValue());
		}
		if (this.batchSize == null) 
		{ 
			out.writeByte('p'); 
		}
		else 
		{
			out.writeByte('s'); 
			out.writeInt(this.batchSize.intValue());
		}
		if (this.accessToken == null) 
		{ 
			out.writeByte('p'); 
		}
		else 
		{
			out.writeByte('s'); 
			out.writeLong(this.accessToken.longValue());
		}
		if (this.isFinalised == null) 
		{ 
			out.writeByte('p'); 
		}
		else 
		{
			out.writeByte('s'); 
			out.writeBoolean(this.isFinalised.booleanValue());
		}
		if (this.expiryDatetime == null) 
		{ 
			out.writeByte('p'); 
		}
		else 
		{
			out.writeByte('s'); 
			// The Timestamp goes through writeObject as a whole object, so readExternal must call
			// readObject at this position and cast the result back.
			out.writeObject(this.expiryDatetime);
		}
	}
	/**
	 * Reads the fields back in exactly the order writeExternal wrote them. Any marker byte other
	 * than 'p' is taken to mean a value follows. A 'p' marker leaves the field as it is, which for
	 * an instance built by the no-argument constructor is null.
	 */
	public void readExternal(java.io.ObjectInput in) throws java.io.IOException, java.lang.ClassNotFoundException
	{
		if (in.readByte() != 'p') 
		{
			this.formCacheId = Long.valueOf(in.readLong());
		}
		if (in.readByte() != 'p') 
		{
			this.creatorSpaceId = Long.valueOf(in.readLong());
		}
		if (in.readByte() != 'p') 
		{
			this.formCachePoolId = in.readUTF();
		}
		if (in.readByte() != 'p') 
		{
			this.formId = Long.valueOf(in.readLong());
		}
		if (in.readByte() != 'p') 
		{
			this.batchSize = Integer.valueOf(in.readInt());
		}
		if (in.readByte() != 'p') 
		{
			this.accessToken = Long.valueOf(in.readLong());
		}
		if (in.readByte() != 'p') 
		{
			this.isFinalised = Boolean.valueOf(in.readBoolean());
		}
		if (in.readByte() != 'p') 
		{
			// readObject can raise ClassNotFoundException, which the method declares, and the cast
			// throws ClassCastException if the stream holds another type at this position.
			this.expiryDatetime = ((java.sql.Timestamp) in.readObject());
		}
	}
	/**
	 * Factory for a predicate matching FORM_CACHE_ID equal to the given value. Each factory below
	 * packs the table name, the column name, the value and one comparator code from the list above
	 * evaluate, and builds a new predicate on every call.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate formCacheIdEqual(java.lang.Long formCacheId)  
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Cache_Pool", "FORM_CACHE_ID", formCacheId, 0 );
	}

	public static com.zoho.creator.entitymodel.BeanPredicate formCacheIdGreaterThanOrEqual(java.lang.Long formCacheId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Cache_Pool", "FORM_CACHE_ID", formCacheId, 4 );
	}
	public static com.zoho.creator.entitymodel.BeanPredicate formCacheIdGreaterThan(java.lang.Long formCacheId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Cache_Pool", "FORM_CACHE_ID", formCacheId, 5 );
	}
	/**
	 * The In and NotIn factories take a List of candidate values with codes 8 and 9, while the
	 * other factories take a single value.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate formCacheIdIn(java.util.List<java.lang.Long> formCacheId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Cache_Pool", "FORM_CACHE_ID", formCacheId, 8 );
	}
	public static com.zoho.creator.entitymodel.BeanPredicate formCacheIdLessThanOrEqual(java.lang.Long formCacheId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Cache_Pool", "FORM_CACHE_ID", formCacheId, 6 );
	}
	public static com.zoho.creator.entitymodel.BeanPredicate formCacheIdLessThan(java.lang.Long formCacheId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Cache_Pool", "FORM_CACHE_ID", formCacheId, 7 );
	}
	public static com.zoho.creator.entitymodel.BeanPredicate formCacheIdNotEqual(java.lang.Long formCacheId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Cache_Pool", "FORM_CACHE_ID", formCacheId, 1 );
	}
	public static com.zoho.creator.entitymodel.BeanPredicate formCacheIdNotIn(java.util.List<java.lang.Long> formCacheId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Cache_Pool", "FORM_CACHE_ID", formCacheId, 9 );
	}
	/**
	 * CREATOR_SPACE_ID factories mirror the FORM_CACHE_ID set: equality, inequality, the four
	 * ordering codes and the two membership codes.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate creatorSpaceIdEqual(java.lang.Long creatorSpaceId)  
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Cache_Pool", "CREATOR_SPACE_ID", creatorSpaceId, 0 );
	}

	public static com.zoho.creator.entitymodel.BeanPredicate creatorSpaceIdGreaterThanOrEqual(java.lang.Long creatorSpaceId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Cache_Pool", "CREATOR_SPACE_ID", creatorSpaceId, 4 );
	}
	public static com.zoho.creator.entitymodel.BeanPredicate creatorSpaceIdGreaterThan(java.lang.Long creatorSpaceId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Cache_Pool", "CREATOR_SPACE_ID", creatorSpaceId, 5 );
	}
	public static com.zoho.creator.entitymodel.BeanPredicate creatorSpaceIdIn(java.util.List<java.lang.Long> creatorSpaceId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Cache_Pool", "CREATOR_SPACE_ID", creatorSpaceId, 8 );
	}
	public static com.zoho.creator.entitymodel.BeanPredicate creatorSpaceIdLessThanOrEqual(java.lang.Long creatorSpaceId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Cache_Pool", "CREATOR_SPACE_ID", creatorSpaceId, 6 );
	}
	public static com.zoho.creator.entitymodel.BeanPredicate creatorSpaceIdLessThan(java.lang.Long creatorSpaceId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Cache_Pool", "CREATOR_SPACE_ID", creatorSpaceId, 7 );
	}
	public static com.zoho.creator.entitymodel.BeanPredicate creatorSpaceIdNotEqual(java.lang.Long creatorSpaceId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Cache_Pool", "CREATOR_SPACE_ID", creatorSpaceId, 1 );
	}
	public static com.zoho.creator.entitymodel.BeanPredicate creatorSpaceIdNotIn(java.util.List<java.lang.Long> creatorSpaceId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Cache_Pool", "CREATOR_SPACE_ID", creatorSpaceId, 9 );
	}
	/**
	 * The String column's factories add codes 12, 11, 13 and 10 for contains, ends-with,
	 * not-contains and starts-with, matching the extra cases evaluate handles for this column.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate formCachePoolIdContains(java.lang.String formCachePoolId)  
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Cache_Pool", "FORM_CACHE_POOL_ID", formCachePoolId, 12 );
	}

	public static com.zoho.creator.entitymodel.BeanPredicate formCachePoolIdEndsWith(java.lang.String formCachePoolId)  
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Cache_Pool", "FORM_CACHE_POOL_ID", formCachePoolId, 11 );
	}

	public static com.zoho.creator.entitymodel.BeanPredicate formCachePoolIdNotContains(java.lang.String formCachePoolId)  
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Cache_Pool", "FORM_CACHE_POOL_ID", formCachePoolId, 13 );
	}

	public static com.zoho.creator.entitymodel.BeanPredicate formCachePoolIdStartsWith(java.lang.String formCachePoolId)  
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Cache_Pool", "FORM_CACHE_POOL_ID", formCachePoolId, 10 );
	}

	public static com.zoho.creator.entitymodel.BeanPredicate formCachePoolIdEqual(java.lang.String formCachePoolId)  
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Cache_Pool", "FORM_CACHE_POOL_ID", formCachePoolId, 0 );
	}

	public static com.zoho.creator.entitymodel.BeanPredicate formCachePoolIdIn(java.util.List<java.lang.String> formCachePoolId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Cache_Pool", "FORM_CACHE_POOL_ID", formCachePoolId, 8 );
	}
	public static com.zoho.creator.entitymodel.BeanPredicate formCachePoolIdNotEqual(java.lang.String formCachePoolId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Cache_Pool", "FORM_CACHE_POOL_ID", formCachePoolId, 1 );
	}
	public static com.zoho.creator.entitymodel.BeanPredicate formCachePoolIdNotIn(java.util.List<java.lang.String> formCachePoolId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Cache_Pool", "FORM_CACHE_POOL_ID", formCachePoolId, 9 );
	}
	/**
	 * FORM_ID offers the same eight comparisons as the other Long columns.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate formIdEqual(java.lang.Long formId)  
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Cache_Pool", "FORM_ID", formId, 0 );
	}

	public static com.zoho.creator.entitymodel.BeanPredicate formIdGreaterThanOrEqual(java.lang.Long formId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Cache_Pool", "FORM_ID", formId, 4 );
	}
	public static com.zoho.creator.entitymodel.BeanPredicate formIdGreaterThan(java.lang.Long formId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Cache_Pool", "FORM_ID", formId, 5 );
	}
	public static com.zoho.creator.entitymodel.BeanPredicate formIdIn(java.util.List<java.lang.Long> formId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Cache_Pool", "FORM_ID", formId, 8 );
	}
	public static com.zoho.creator.entitymodel.BeanPredicate formIdLessThanOrEqual(java.lang.Long formId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Cache_Pool", "FORM_ID", formId, 6 );
	}
	public static com.zoho.creator.entitymodel.BeanPredicate formIdLessThan(java.lang.Long formId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Cache_Pool", "FORM_ID", formId, 7 );
	}
	public static com.zoho.creator.entitymodel.BeanPredicate formIdNotEqual(java.lang.Long formId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Cache_Pool", "FORM_ID", formId, 1 );
	}
	public static com.zoho.creator.entitymodel.BeanPredicate formIdNotIn(java.util.List<java.lang.Long> formId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Cache_Pool", "FORM_ID", formId, 9 );
	}
	/**
	 * BATCH_SIZE factories take Integer values, matching the Integer casts in evaluate, and the
	 * parameter type keeps callers from passing a Long.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate batchSizeEqual(java.lang.Integer batchSize)  
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Cache_Pool", "BATCH_SIZE", batchSize, 0 );
	}

	public static com.zoho.creator.entitymodel.BeanPredicate batchSizeGreaterThanOrEqual(java.lang.Integer batchSize)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Cache_Pool", "BATCH_SIZE", batchSize, 4 );
	}
	public static com.zoho.creator.entitymodel.BeanPredicate batchSizeGreaterThan(java.lang.Integer batchSize)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Cache_Pool", "BATCH_SIZE", batchSize, 5 );
	}
	public static com.zoho.creator.entitymodel.BeanPredicate batchSizeIn(java.util.List<java.lang.Integer> batchSize)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Cache_Pool", "BATCH_SIZE", batchSize, 8 );
	}
	public static com.zoho.creator.entitymodel.BeanPredicate batchSizeLessThanOrEqual(java.lang.Integer batchSize)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Cache_Pool", "BATCH_SIZE", batchSize, 6 );
	}
	public static com.zoho.creator.entitymodel.BeanPredicate batchSizeLessThan(java.lang.Integer batchSize)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Cache_Pool", "BATCH_SIZE", batchSize, 7 );
	}
	public static com.zoho.creator.entitymodel.BeanPredicate batchSizeNotEqual(java.lang.Integer batchSize)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Cache_Pool", "BATCH_SIZE", batchSize, 1 );
	}
	public static com.zoho.creator.entitymodel.BeanPredicate batchSizeNotIn(java.util.List<java.lang.Integer> batchSize)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Cache_Pool", "BATCH_SIZE", batchSize, 9 );
	}
	/**
	 * ACCESS_TOKEN is handled as a Long column with the full set of equality, ordering and
	 * membership codes.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate accessTokenEqual(java.lang.Long accessToken)  
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Cache_Pool", "ACCESS_TOKEN", accessToken, 0 );
	}

	public static com.zoho.creator.entitymodel.BeanPredicate accessTokenGreaterThanOrEqual(java.lang.Long accessToken)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Cache_Pool", "ACCESS_TOKEN", accessToken, 4 );
	}
	public static com.zoho.creator.entitymodel.BeanPredicate accessTokenGreaterThan(java.lang.Long accessToken)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Cache_Pool", "ACCESS_TOKEN", accessToken, 5 );
	}
	public static com.zoho.creator.entitymodel.BeanPredicate accessTokenIn(java.util.List<java.lang.Long> accessToken)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Cache_Pool", "ACCESS_TOKEN", accessToken, 8 );
	}
	public static com.zoho.creator.entitymodel.BeanPredicate accessTokenLessThanOrEqual(java.lang.Long accessToken)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Cache_Pool", "ACCESS_TOKEN", accessToken, 6 );
	}
	public static com.zoho.creator.entitymodel.BeanPredicate accessTokenLessThan(java.lang.Long accessToken)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Cache_Pool", "ACCESS_TOKEN", accessToken, 7 );
	}
	public static com.zoho.creator.entitymodel.BeanPredicate accessTokenNotEqual(java.lang.Long accessToken)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Cache_Pool", "ACCESS_TOKEN", accessToken, 1 );
	}
	public static com.zoho.creator.entitymodel.BeanPredicate accessTokenNotIn(java.util.List<java.lang.Long> accessToken)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Cache_Pool", "ACCESS_TOKEN", accessToken, 9 );
	}
	/**
	 * Only codes 0, 1, 8 and 9 have factories for the boolean column, the same set that evaluate
	 * accepts for it.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate isFinalisedEqual(java.lang.Boolean isFinalised)  
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Cache_Pool", "IS_FINALISED", isFinalised, 0 );
	}

	public static com.zoho.creator.entitymodel.BeanPredicate isFinalisedIn(java.util.List<java.lang.Boolean> isFinalised)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Cache_Pool", "IS_FINALISED", isFinalised, 8 );
	}
	public static com.zoho.creator.entitymodel.BeanPredicate isFinalisedNotEqual(java.lang.Boolean isFinalised)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Cache_Pool", "IS_FINALISED", isFinalised, 1 );
	}
	public static com.zoho.creator.entitymodel.BeanPredicate isFinalisedNotIn(java.util.List<java.lang.Boolean> isFinalised)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Cache_Pool", "IS_FINALISED", isFinalised, 9 );
	}
	/**
	 * Timestamp factories take the java.sql.Timestamp type that the ordering casts in evaluate
	 * expect.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate expiryDatetimeEqual(java.sql.Timestamp expiryDatetime)  
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Cache_Pool", "EXPIRY_DATETIME", expiryDatetime, 0 );
	}

	public static com.zoho.creator.entitymodel.BeanPredicate expiryDatetimeGreaterThanOrEqual(java.sql.Timestamp expiryDatetime)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Cache_Pool", "EXPIRY_DATETIME", expiryDatetime, 4 );
	}
	public static com.zoho.creator.entitymodel.BeanPredicate expiryDatetimeGreaterThan(java.sql.Timestamp expiryDatetime)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Cache_Pool", "EXPIRY_DATETIME", expiryDatetime, 5 );
	}
	public static com.zoho.creator.entitymodel.BeanPredicate expiryDatetimeIn(java.util.List<java.sql.Timestamp> expiryDatetime)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Cache_Pool", "EXPIRY_DATETIME", expiryDatetime, 8 );
	}
	public static com.zoho.creator.entitymodel.BeanPredicate expiryDatetimeLessThanOrEqual(java.sql.Timestamp expiryDatetime)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Cache_Pool", "EXPIRY_DATETIME", expiryDatetime, 6 );
	}
	public static com.zoho.creator.entitymodel.BeanPredicate expiryDatetimeLessThan(java.sql.Timestamp expiryDatetime)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Cache_Pool", "EXPIRY_DATETIME", expiryDatetime, 7 );
	}
	public static com.zoho.creator.entitymodel.BeanPredicate expiryDatetimeNotEqual(java.sql.Timestamp expiryDatetime)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Cache_Pool", "EXPIRY_DATETIME", expiryDatetime, 1 );
	}
	public static com.zoho.creator.entitymodel.BeanPredicate expiryDatetimeNotIn(java.util.List<java.sql.Timestamp> expiryDatetime)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Cache_Pool", "EXPIRY_DATETIME", expiryDatetime, 9 );
	}
}
