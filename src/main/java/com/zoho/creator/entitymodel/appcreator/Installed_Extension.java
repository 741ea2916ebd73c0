/*
 * Maps one row of the Installed_Extension table to a Java bean and back, and lets in-memory
 * filtering run over such beans. Rows come in through the two update methods. Values go out
 * through get, getRowWithPK and the primary-key criteria, and whole beans are written and read by
 * writeExternal and readExternal, which must keep the same field order. The static factory methods
 * build BeanPredicate objects that carry a table, a column, a value and a comparison code, and
 * evaluate reads those same codes against this bean's fields. Identity rests on EXTENSION_ID
 * alone, and updateRelations links the bean to its ZC_Account through the shared parent data set.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityKey;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Implements both the Entity contract and Externalizable, so instances are written field by field
 * by writeExternal instead of by default serialization; Externalizable also needs the public
 * no-argument constructor below to rebuild an instance.
 */
public class Installed_Extension implements com.zoho.creator.entitymodel.Entity,java.io.Externalizable {
	
	
	/**
	 * Stream compatibility stamp checked when an instance is read back; changing it makes streams
	 * written with the old value fail to load.
	 */
	static final long serialVersionUID = 2120433030;
	
	/**
	 * Cached result of hashCode(); -1 means not yet computed, which is why every constructor
	 * resets it.
	 */
	private int hashCode = -1;
	
	/**
	 * Data set that owns this bean; updateRelations looks up the referenced ZC_Account through it
	 * and records the link in it. It is not written by writeExternal, so a bean read from a stream
	 * has no parent until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Constructor for bean object.
	 * All columns in the table are mapped as fields.
	 * Relations defined in other tables are excluded.
	 */
	public Installed_Extension() {
		// Leaves parentDataSet null and every column field null; readExternal fills the columns
		// and setParentDataSet supplies the owner.
		hashCode = -1;
	}
	
	public Installed_Extension (EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	/**
	 * Copies the eleven column values from source but not zcAccountIdBean, so the copy has no
	 * resolved ZC_Account until updateRelations runs against the new parent. The hash cache is
	 * reset rather than copied, so it is computed afresh from the copied extensionId.
	 */
	public Installed_Extension(EntityDataSet parentDataSet, Installed_Extension source ) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.extensionId = source.getExtensionId();
		this.zcAccountId = source.getZcAccountId();
		this.displayName = source.getDisplayName();
		this.linkName = source.getLinkName();
		this.uuid = source.getUuid();
		this.type = source.getType();
		this.version = source.getVersion();
		this.status = source.getStatus();
		this.developerScope = source.getDeveloperScope();
		this.installedDatetime = source.getInstalledDatetime();
		this.updatedDatetime = source.getUpdatedDatetime();
	}
    @Override
	public Entity getCopy( EntityDataSet parentDataSet) {
   		// Produces an independent bean for another data set; the column values are copied by
   		// reference, which is harmless because Long, Integer and String values cannot be changed.
   		return new Installed_Extension( parentDataSet, this);
	}
	
	@Override
	public String getTableNameInDataBase() {
		// Both update methods compare incoming row table names against this exact string with
		// equals, so the comparison is case-sensitive.
		return "Installed_Extension";
	}
	
	/**
	 * Returns the parent data set object for this entity.
	 * @return EntityDataSet
	 */
	@Override
	public EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parent)
	{
		this.parentDataSet = parent;
	}
	/**
	 * Returns an object of type EntityKey, representing the primary key of this entity.
	 * @return EntityKey
	 */
	@Override
	public EntityKey getPrimaryKey() {
		// The key wraps only extensionId; a bean whose id has not been set yields a key over null.
		Object pkValue = this.extensionId;
		return new com.zoho.creator.entitymodel.EntityKey (pkValue);
	}
	
	/**
	 * Returns a Row, ready to be persisted, with only values for columns representing the primary key set.
	 * @return Row A Row object corresponding to the record represented by this object.
	 */
	@Override
	public Row getRowWithPK() {
		// Only EXTENSION_ID is set, so the row identifies the record without carrying any other
		// column value.
		Row row = new Row("Installed_Extension");
		row.set("EXTENSION_ID",this.extensionId);
		return row;
	}
	
	/**
	 * Returns the primary key criteria for the entity. 
	 * @return Criteria
	 */
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column EXTENSION_IDColumn = new Column("Installed_Extension","EXTENSION_ID");
		 // Uses comparison code 0, the same code that extensionIdEqual passes and that evaluate
		 // maps to equality.
		 pkCriteria = new Criteria(EXTENSION_IDColumn,this.extensionId,0);
		 return pkCriteria;
	}
	
	/**
	 * Single-entry list of key column names shared by isPrimaryKey and getPKColumnDetails.
	 */
	private static String[] pkColumns = {"EXTENSION_ID"};
	
	/**
	 * Field representing column 'EXTENSION_ID' 
	 */
	 private Long extensionId;
	/**
	 * Field representing column 'ZC_ACCOUNT_ID' 
	 */
	 private Long zcAccountId;
	/**
	 * Field representing column 'DISPLAY_NAME' 
	 */
	 private String displayName;
	/**
	 * Field representing column 'LINK_NAME' 
	 */
	 private String linkName;
	/**
	 * Field representing column 'UUID' 
	 */
	 private String uuid;
	/**
	 * Field representing column 'TYPE' 
	 */
	 private Integer type;
	/**
	 * Field representing column 'VERSION' 
	 */
	 private String version;
	/**
	 * Field representing column 'STATUS' 
	 */
	 private Integer status;
	/**
	 * Field representing column 'DEVELOPER_SCOPE' 
	 */
	 private Long developerScope;
	/**
	 * Field representing column 'INSTALLED_DATETIME' 
	 */
	 private Long installedDatetime;
	/**
	 * Field representing column 'UPDATED_DATETIME' 
	 */
	 private Long updatedDatetime;
	/**
	 * Mapped field for the relation through the foreign key column ZC_ACCOUNT_ID.
	 */
	 private ZC_Account zcAccountIdBean;
	public static String[] getPKColumnDetails()
	{
		// Returns the shared static array itself, so any write into the returned array changes
		// what isPrimaryKey accepts for every caller.
		return pkColumns;
	}
	
	/**
	* Checks whether the given columns are part of the primary key of the entity.
	* @param colName column names to check
	* @return  boolean.
	*/
	public static boolean isPrimaryKey(String... colName)
	{
		// Returns true only if every given name is a key column, so isPrimaryKey("EXTENSION_ID")
		// is true while isPrimaryKey("EXTENSION_ID", "UUID") is false; with no arguments the loop
		// does not run and the result is true.
		for(int i=0;i<colName.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns,colName[i]))
			{
				return false;
			}
		}
		return true;
	}

  	/**
	 * Gets the column value of a particular column in the Entity.
	 * @param columnName Name of the column whose value is required
	 * @return Object Value of the specified column in this Entity.
	 */
	@Override
	public Object get(String columnName)
	{
		// Looks up a column by its exact database name, case-sensitive, so "extension_id" matches
		// nothing.
		if("EXTENSION_ID".equals(columnName))
		{
			return this.getExtensionId();
		}
		else if("ZC_ACCOUNT_ID".equals(columnName))
		{
			return this.getZcAccountId();
		}
		else if("DISPLAY_NAME".equals(columnName))
		{
			return this.getDisplayName();
		}
		else if("LINK_NAME".equals(columnName))
		{
			return this.getLinkName();
		}
		else if("UUID".equals(columnName))
		{
			return this.getUuid();
		}
		else if("TYPE".equals(columnName))
		{
			return this.getType();
		}
		else if("VERSION".equals(columnName))
		{
			return this.getVersion();
		}
		else if("STATUS".equals(columnName))
		{
			return this.getStatus();
		}
		else if("DEVELOPER_SCOPE".equals(columnName))
		{
			return this.getDeveloperScope();
		}
		else if("INSTALLED_DATETIME".equals(columnName))
		{
			return this.getInstalledDatetime();
		}
		else if("UPDATED_DATETIME".equals(columnName))
		{
			return this.getUpdatedDatetime();
		}
		else
		{
			// An unknown column name returns null, which callers cannot tell apart from a known
			// column whose value is null.
			return null;
		}
	}

	/**
	 * Changing the id after hashCode() has already cached a value does not refresh that cache, so
	 * set the key before the bean is put into hashed collections.
	 */
	public void setExtensionId(Long extensionId)
	{
		this.extensionId=extensionId;
	}

	public Long getExtensionId()
	{
		return this.extensionId;
	}

	/**
	 * Changes only the raw foreign key; zcAccountIdBean keeps pointing at the old account until
	 * updateRelations is run again.
	 */
	public void setZcAccountId(Long zcAccountId)
	{
		this.zcAccountId=zcAccountId;
	}

	public Long getZcAccountId()
	{
		return this.zcAccountId;
	}

	public void setDisplayName(String displayName)
	{
		this.displayName=displayName;
	}

	public String getDisplayName()
	{
		return this.displayName;
	}

	public void setLinkName(String linkName)
	{
		this.linkName=linkName;
	}

	public String getLinkName()
	{
		return this.linkName;
	}

	public void setUuid(String uuid)
	{
		this.uuid=uuid;
	}

	public String getUuid()
	{
		return this.uuid;
	}

	public void setType(Integer type)
	{
		this.type=type;
	}

	public Integer getType()
	{
		return this.type;
	}

	public void setVersion(String version)
	{
		this.version=version;
	}

	public String getVersion()
	{
		return this.version;
	}

	public void setStatus(Integer status)
	{
		this.status=status;
	}

	public Integer getStatus()
	{
		return this.status;
	}

	public void setDeveloperScope(Long developerScope)
	{
		this.developerScope=developerScope;
	}

	public Long getDeveloperScope()
	{
		return this.developerScope;
	}

	public void setInstalledDatetime(Long installedDatetime)
	{
		this.installedDatetime=installedDatetime;
	}

	public Long getInstalledDatetime()
	{
		return this.installedDatetime;
	}

	public void setUpdatedDatetime(Long updatedDatetime)
	{
		this.updatedDatetime=updatedDatetime;
	}

	public Long getUpdatedDatetime()
	{
		return this.updatedDatetime;
	}

	/**
 	* This method is used to set the value of the relation field zcAccountIdBean.
 	* The relation(aka foreign key) is added to this entity originated from table ZC_Account 
	* At the database level, this bean field is accessed using the foreign key column ZC_ACCOUNT_ID
	*/
	public void setZcAccountIdBean(ZC_Account zcAccountIdBean)
	{
		// Stores only the object reference; zcAccountId is not changed to match the account passed
		// in.
		this.zcAccountIdBean = zcAccountIdBean;
	}

	public ZC_Account getZcAccountIdBean()
	{
		return this.zcAccountIdBean;
	}

	public static Predicate getPKPredicate(Long extensionId)
	{
		// Wraps the single id predicate in an all-of combination, which is true only when every
		// member is true; with one member it behaves like extensionIdEqual alone.
		return PredicateUtils.allPredicate( new Predicate[]{extensionIdEqual(extensionId)});
	}


	@Override
	public void update(Row row) throws com.adventnet.persistence.DataAccessException, IllegalArgumentException
	{
		// A null row is ignored and leaves every field as it was.
		if(row == null)
			return;
		// Compares against the row's original table name, so a row read under an alias still
		// passes the check.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Every column is overwritten, including with null when the row holds no value; the casts
		// throw ClassCastException if the row carries a different value type.
		setExtensionId( (Long)row.get("EXTENSION_ID") );
		setZcAccountId( (Long)row.get("ZC_ACCOUNT_ID") );
		setDisplayName( (String)row.get("DISPLAY_NAME") );
		setLinkName( (String)row.get("LINK_NAME") );
		setUuid( (String)row.get("UUID") );
		setType( (Integer)row.get("TYPE") );
		setVersion( (String)row.get("VERSION") );
		setStatus( (Integer)row.get("STATUS") );
		setDeveloperScope( (Long)row.get("DEVELOPER_SCOPE") );
		setInstalledDatetime( (Long)row.get("INSTALLED_DATETIME") );
		setUpdatedDatetime( (Long)row.get("UPDATED_DATETIME") );
	}

	@Override
	public void update(com.zoho.creator.entitymodel.EntityRow row) throws SQLException
	{
		// Unlike the Row overload, this one reads columns by position: 0 through 10 follow the
		// same order as the fields, from EXTENSION_ID to UPDATED_DATETIME.
		if (row != null)
		{
			if (!row.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// When every column is present all eleven fields are overwritten at once; otherwise
			// the branch below copies only the positions the row reports as present.
			if (row.allColumnValuesPresent())
			{
				this.setExtensionId((Long)row.get(0));
				this.setZcAccountId((Long)row.get(1));
				this.setDisplayName((String)row.get(2));
				this.setLinkName((String)row.get(3));
				this.setUuid((String)row.get(4));
				this.setType((Integer)row.get(5));
				this.setVersion((String)row.get(6));
				this.setStatus((Integer)row.get(7));
				this.setDeveloperScope((Long)row.get(8));
				this.setInstalledDatetime((Long)row.get(9));
				this.setUpdatedDatetime((Long)row.get(10));
			}
			else
			{
				// Partial update: a column that is absent from the row keeps its current value, so
				// a row carrying only positions 0 and 7 changes just extensionId and status.
				if (row.isColumnValuePresent(0))
				{
					this.setExtensionId((Long)row.get(0));
				}
				if (row.isColumnValuePresent(1))
				{
					this.setZcAccountId((Long)row.get(1));
				}
				if (row.isColumnValuePresent(2))
				{
					this.setDisplayName((String)row.get(2));
				}
				if (row.isColumnValuePresent(3))
				{
					this.setLinkName((String)row.get(3));
				}
				if (row.isColumnValuePresent(4))
				{
					this.setUuid((String)row.get(4));
				}
				if (row.isColumnValuePresent(5))
				{
					this.setType((Integer)row.get(5));
				}
				if (row.isColumnValuePresent(6))
				{
					this.setVersion((String)row.get(6));
				}
				if (row.isColumnValuePresent(7))
				{
					this.setStatus((Integer)row.get(7));
				}
				if (row.isColumnValuePresent(8))
				{
					this.setDeveloperScope((Long)row.get(8));
				}
				if (row.isColumnValuePresent(9))
				{
					this.setInstalledDatetime((Long)row.get(9));
				}
				if (row.isColumnValuePresent(10))
				{
					this.setUpdatedDatetime((Long)row.get(10));
				}
			}
		}
	}

	/*
	* This method is used to assign the fields which are of entity type and originated from the relation table
	*/
	@Override
	public void updateRelations() {
		// Resolves zcAccountId into a ZC_Account bean held by the same parent data set;
		// parentDataSet must be set whenever zcAccountId is non-null, since it is dereferenced
		// below.
		ZC_Account installedExtensionFk1Entity = null;
		// A null foreign key skips the lookup, so the entity stays null and the existing
		// zcAccountIdBean is left untouched.
		if(this.zcAccountId != null)
		{
			// If ZC_ACCOUNT_ID is the key of ZC_Account, a direct key lookup is used; otherwise
			// the data set is searched with an equality predicate on that column.
			if( ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID") )
			{
				EntityKey installedExtensionFk1Key = new com.zoho.creator.entitymodel.EntityKey(this.zcAccountId);
				// Builds a key from the foreign key value alone, so it matches a ZC_Account whose
				// key is that single column.
				installedExtensionFk1Entity = (ZC_Account)parentDataSet.getEntity("ZC_Account",installedExtensionFk1Key);
			}
			else
			{
				// Filters ZC_Account beans by equality on ZC_ACCOUNT_ID and takes the entity the
				// data set returns for that predicate.
				BeanPredicate installedExtensionFk1Predicate = ZC_Account.zcAccountIdEqual(this.zcAccountId);
				installedExtensionFk1Entity = (ZC_Account)parentDataSet.getEntity(installedExtensionFk1Predicate);
			}
		}

		// When no matching account is found, neither the bean field nor the data set's relation
		// index is changed.
		if(installedExtensionFk1Entity != null)
		{
			this.setZcAccountIdBean(installedExtensionFk1Entity);
			// Records in the data set that this bean refers to the account through ZC_ACCOUNT_ID,
			// alongside the direct reference stored on this bean.
			parentDataSet.updateRelationIndex( installedExtensionFk1Entity , this, "ZC_ACCOUNT_ID");	}
	}

	@Override
	public boolean evaluate(String attr,Object value,int val)
	{
		// Tests one field against value using the comparison code val; the attribute name must be
		// the exact column name.
		if("EXTENSION_ID".equals(attr))
		{
			// Codes handled for numeric columns: 0 equal, 1 not equal, 4 at least, 5 greater, 6 at
			// most, 7 less, 8 in a collection, 9 not in it. For example, with extensionId 10,
			// evaluate("EXTENSION_ID", 5L, 5) returns true. The value must have the field's type
			// or be a collection of it, otherwise the cast throws ClassCastException.
			switch(val){
				case 0:return BeanPredicateUtil.equal(this.getExtensionId(),value);
				case 1:return BeanPredicateUtil.notEqual(this.getExtensionId(),value);
				case 4:return BeanPredicateUtil.greaterThanOrEqual(this.getExtensionId(),(Long)value);
				case 5:return BeanPredicateUtil.greaterThan(this.getExtensionId(),(Long)value);
				case 6:return BeanPredicateUtil.lessThanOrEqual(this.getExtensionId(),(Long)value);
				case 7:return BeanPredicateUtil.lessThan(this.getExtensionId(),(Long)value);
				case 8:return BeanPredicateUtil.in(this.getExtensionId(),(java.util.Collection<Long>)value);
				case 9:return BeanPredicateUtil.notIn(this.getExtensionId(),(java.util.Collection<Long>)value);
			}
		}
		else if("ZC_ACCOUNT_ID".equals(attr))
		{
			switch(val){
				case 0:return BeanPredicateUtil.equal(this.getZcAccountId(),value);
				case 1:return BeanPredicateUtil.notEqual(this.getZcAccountId(),value);
				case 4:return BeanPredicateUtil.greaterThanOrEqual(this.getZcAccountId(),(Long)value);
				case 5:return BeanPredicateUtil.greaterThan(this.getZcAccountId(),(Long)value);
				case 6:return BeanPredicateUtil.lessThanOrEqual(this.getZcAccountId(),(Long)value);
				case 7:return BeanPredicateUtil.lessThan(this.getZcAccountId(),(Long)value);
				case 8:return BeanPredicateUtil.in(this.getZcAccountId(),(java.util.Collection<Long>)value);
				case 9:return BeanPredicateUtil.notIn(this.getZcAccountId(),(java.util.Collection<Long>)value);
			}
		}
		else if("DISPLAY_NAME".equals(attr))
		{
			switch(val){
				case 0:return BeanPredicateUtil.equal(this.getDisplayName(),value);
				case 1:return BeanPredicateUtil.notEqual(this.getDisplayName(),value);
				case 4:return BeanPredicateUtil.greaterThanOrEqual(this.getDisplayName(),(String)value);
				case 5:return BeanPredicateUtil.greaterThan(this.getDisplayName(),(String)value);
				case 6:return BeanPredicateUtil.lessThanOrEqual(this.getDisplayName(),(String)value);
				case 7:return BeanPredicateUtil.lessThan(this.getDisplayName(),(String)value);
				case 8:return BeanPredicateUtil.in(this.getDisplayName(),(java.util.Collection<String>)value);
				case 9:return BeanPredicateUtil.notIn(this.getDisplayName(),(java.util.Collection<String>)value);
				// String columns also accept 10 starts with, 11 ends with, 12 contains and 13 does
				// not contain, matching the codes the displayName factory methods pass.
				case 10:return BeanPredicateUtil.startsWith(this.getDisplayName(),(String)value);
				case 11:return BeanPredicateUtil.endsWith(this.getDisplayName(),(String)value);
				case 12:return BeanPredicateUtil.contains(this.getDisplayName(),(String)value);
				case 13:return BeanPredicateUtil.notContains(this.getDisplayName(),(String)value);
			}
		}
		else if("LINK_NAME".equals(attr))
		{
			switch(val){
				case 0:return BeanPredicateUtil.equal(this.getLinkName(),value);
				case 1:return BeanPredicateUtil.notEqual(this.getLinkName(),value);
				case 4:return BeanPredicateUtil.greaterThanOrEqual(this.getLinkName(),(String)value);
				case 5:return BeanPredicateUtil.greaterThan(this.getLinkName(),(String)value);
				case 6:return BeanPredicateUtil.lessThanOrEqual(this.getLinkName(),(String)value);
				case 7:return BeanPredicateUtil.lessThan(this.getLinkName(),(String)value);
				case 8:return BeanPredicateUtil.in(this.getLinkName(),(java.util.Collection<String>)value);
				case 9:return BeanPredicateUtil.notIn(this.getLinkName(),(java.util.Collection<String>)value);
				case 10:return BeanPredicateUtil.startsWith(this.getLinkName(),(String)value);
				case 11:return BeanPredicateUtil.endsWith(this.getLinkName(),(String)value);
				case 12:return BeanPredicateUtil.contains(this.getLinkName(),(String)value);
				case 13:return BeanPredicateUtil.notContains(this.getLinkName(),(String)value);
			}
		}
		else if("UUID".equals(attr))
		{
			switch(val){
				case 0:return BeanPredicateUtil.equal(this.getUuid(),value);
				case 1:return BeanPredicateUtil.notEqual(this.getUuid(),value);
				case 4:return BeanPredicateUtil.greaterThanOrEqual(this.getUuid(),(String)value);
				case 5:return BeanPredicateUtil.greaterThan(this.getUuid(),(String)value);
				case 6:return BeanPredicateUtil.lessThanOrEqual(this.getUuid(),(String)value);
				case 7:return BeanPredicateUtil.lessThan(this.getUuid(),(String)value);
				case 8:return BeanPredicateUtil.in(this.getUuid(),(java.util.Collection<String>)value);
				case 9:return BeanPredicateUtil.notIn(this.getUuid(),(java.util.Collection<String>)value);
				case 10:return BeanPredicateUtil.startsWith(this.getUuid(),(String)value);
				case 11:return BeanPredicateUtil.endsWith(this.getUuid(),(String)value);
				case 12:return BeanPredicateUtil.contains(this.getUuid(),(String)value);
				case 13:return BeanPredicateUtil.notContains(this.getUuid(),(String)value);
			}
		}
		else if("TYPE".equals(attr))
		{
			switch(val){
				case 0:return BeanPredicateUtil.equal(this.getType(),value);
				case 1:return BeanPredicateUtil.notEqual(this.getType(),value);
				case 4:return BeanPredicateUtil.greaterThanOrEqual(this.getType(),(Integer)value);
				case 5:return BeanPredicateUtil.greaterThan(this.getType(),(Integer)value);
				case 6:return BeanPredicateUtil.lessThanOrEqual(this.getType(),(Integer)value);
				case 7:return BeanPredicateUtil.lessThan(this.getType(),(Integer)value);
				case 8:return BeanPredicateUtil.in(this.getType(),(java.util.Collection<Integer>)value);
				case 9:return BeanPredicateUtil.notIn(this.getType(),(java.util.Collection<Integer>)value);
			}
		}
		else if("VERSION".equals(attr))
		{
			switch(val){
				case 0:return BeanPredicateUtil.equal(this.getVersion(),value);
				case 1:return BeanPredicateUtil.notEqual(this.getVersion(),value);
				case 4:return BeanPredicateUtil.greaterThanOrEqual(this.getVersion(),(String)value);
				case 5:return BeanPredicateUtil.greaterThan(this.getVersion(),(String)value);
				case 6:return BeanPredicateUtil.lessThanOrEqual(this.getVersion(),(String)value);
				case 7:return BeanPredicateUtil.lessThan(this.getVersion(),(String)value);
				case 8:return BeanPredicateUtil.in(this.getVersion(),(java.util.Collection<String>)value);
				case 9:return BeanPredicateUtil.notIn(this.getVersion(),(java.util.Collection<String>)value);
				case 10:return BeanPredicateUtil.startsWith(this.getVersion(),(String)value);
				case 11:return BeanPredicateUtil.endsWith(this.getVersion(),(String)value);
				case 12:return BeanPredicateUtil.contains(this.getVersion(),(String)value);
				case 13:return BeanPredicateUtil.notContains(this.getVersion(),(String)value);
			}
		}
		else if("STATUS".equals(attr))
		{
			switch(val){
				case 0:return BeanPredicateUtil.equal(this.getStatus(),value);
				case 1:return BeanPredicateUtil.notEqual(this.getStatus(),value);
				case 4:return BeanPredicateUtil.greaterThanOrEqual(this.getStatus(),(Integer)value);
				case 5:return BeanPredicateUtil.greaterThan(this.getStatus(),(Integer)value);
				case 6:return BeanPredicateUtil.lessThanOrEqual(this.getStatus(),(Integer)value);
				case 7:return BeanPredicateUtil.lessThan(this.getStatus(),(Integer)value);
				case 8:return BeanPredicateUtil.in(this.getStatus(),(java.util.Collection<Integer>)value);
				case 9:return BeanPredicateUtil.notIn(this.getStatus(),(java.util.Collection<Integer>)value);
			}
		}
		else if("DEVELOPER_SCOPE".equals(attr))
		{
			switch(val){
				case 0:return BeanPredicateUtil.equal(this.getDeveloperScope(),value);
				case 1:return BeanPredicateUtil.notEqual(this.getDeveloperScope(),value);
				case 4:return BeanPredicateUtil.greaterThanOrEqual(this.getDeveloperScope(),(Long)value);
				case 5:return BeanPredicateUtil.greaterThan(this.getDeveloperScope(),(Long)value);
				case 6:return BeanPredicateUtil.lessThanOrEqual(this.getDeveloperScope(),(Long)value);
				case 7:return BeanPredicateUtil.lessThan(this.getDeveloperScope(),(Long)value);
				case 8:return BeanPredicateUtil.in(this.getDeveloperScope(),(java.util.Collection<Long>)value);
				case 9:return BeanPredicateUtil.notIn(this.getDeveloperScope(),(java.util.Collection<Long>)value);
			}
		}
		else if("INSTALLED_DATETIME".equals(attr))
		{
			switch(val){
				case 0:return BeanPredicateUtil.equal(this.getInstalledDatetime(),value);
				case 1:return BeanPredicateUtil.notEqual(this.getInstalledDatetime(),value);
				case 4:return BeanPredicateUtil.greaterThanOrEqual(this.getInstalledDatetime(),(Long)value);
				case 5:return BeanPredicateUtil.greaterThan(this.getInstalledDatetime(),(Long)value);
				case 6:return BeanPredicateUtil.lessThanOrEqual(this.getInstalledDatetime(),(Long)value);
				case 7:return BeanPredicateUtil.lessThan(this.getInstalledDatetime(),(Long)value);
				case 8:return BeanPredicateUtil.in(this.getInstalledDatetime(),(java.util.Collection<Long>)value);
				case 9:return BeanPredicateUtil.notIn(this.getInstalledDatetime(),(java.util.Collection<Long>)value);
			}
		}
		else if("UPDATED_DATETIME".equals(attr))
		{
			switch(val){
				case 0:return BeanPredicateUtil.equal(this.getUpdatedDatetime(),value);
				case 1:return BeanPredicateUtil.notEqual(this.getUpdatedDatetime(),value);
				case 4:return BeanPredicateUtil.greaterThanOrEqual(this.getUpdatedDatetime(),(Long)value);
				case 5:return BeanPredicateUtil.greaterThan(this.getUpdatedDatetime(),(Long)value);
				case 6:return BeanPredicateUtil.lessThanOrEqual(this.getUpdatedDatetime(),(Long)value);
				case 7:return BeanPredicateUtil.lessThan(this.getUpdatedDatetime(),(Long)value);
				case 8:return BeanPredicateUtil.in(this.getUpdatedDatetime(),(java.util.Collection<Long>)value);
				case 9:return BeanPredicateUtil.notIn(this.getUpdatedDatetime(),(java.util.Collection<Long>)value);
			}
		}
		// Reached for an unknown attribute, for codes 2 and 3, and for a string-only code on a
		// numeric column; all of these evaluate to false rather than throwing.
		return false;
	}
	
	@Override
	public boolean equals(Object object) 
	{
		// Identity compares extensionId only, so two beans with the same id but different names or
		// status are equal.
		if( object == null )
		{
			return false;
		}
		if( this == object )
		{
			return true;
		}
		if( !(object instanceof Installed_Extension) )
		{
			return false;
		}
		Installed_Extension obj = (Installed_Extension) object;
		
		// Null-aware comparison: both ids null counts as equal, exactly one null counts as
		// different, and two non-null ids are compared with Long.equals.
		boolean objExtensionIdFlag = ((obj.getExtensionId()) == null);
		boolean thisExtensionIdFlag = (this.extensionId == null);
		if( !objExtensionIdFlag && !thisExtensionIdFlag){
			if( !obj.getExtensionId().equals(this.extensionId) )
			{
				return false;
			}
		}
		else
		{
			if( objExtensionIdFlag != thisExtensionIdFlag)
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public int hashCode() 
	{
		// Computed once and cached: the value is -1 plus the id's hash, so extensionId 10 gives 9.
		// With a null id the cache stays at -1 and is recomputed on each call, and an id of 0 also
		// yields -1, which stays stable because recomputing gives -1 again.
		if( this.hashCode == -1 ){
			if( this.extensionId != null){
				this.hashCode += extensionId.hashCode();
			}
		}
		return this.hashCode;
		
	}

	@Override
	public String toString()
	{
		// Produces text such as Installed_Extension={EXTENSION_ID=7,ZC_ACCOUNT_ID=null,...}; null
		// fields print as null and the last field has no trailing comma.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase()).append(equal).append("{");
		sb.append("EXTENSION_ID").append(equal).append(this.getExtensionId()).append(comma);
		sb.append("ZC_ACCOUNT_ID").append(equal).append(this.getZcAccountId()).append(comma);
		sb.append("DISPLAY_NAME").append(equal).append(this.getDisplayName()).append(comma);
		sb.append("LINK_NAME").append(equal).append(this.getLinkName()).append(comma);
		sb.append("UUID").append(equal).append(this.getUuid()).append(comma);
		sb.append("TYPE").append(equal).append(this.getType()).append(comma);
		sb.append("VERSION").append(equal).append(this.getVersion()).append(comma);
		sb.append("STATUS").append(equal).append(this.getStatus()).append(comma);
		sb.append("DEVELOPER_SCOPE").append(equal).append(this.getDeveloperScope()).append(comma);
		sb.append("INSTALLED_DATETIME").append(equal).append(this.getInstalledDatetime()).append(comma);
		sb.append("UPDATED_DATETIME").append(equal).append(this.getUpdatedDatetime());
		sb.append("}");
		return sb.toString();
		
	}

		/**
		 * Writes the eleven column fields in a fixed order that readExternal must mirror exactly;
		 * parentDataSet, zcAccountIdBean and the hash cache are not written. Reordering, adding or
		 * removing a field here without the same change in readExternal misaligns every later
		 * field in the stream.
		 */
		@Override
		public void writeExternal(ObjectOutput objectoutput) throws IOException {
		// Each field is preceded by a marker byte: 'p' for null, 's' for a present value
		if(extensionId == null){
			objectoutput.writeByte('p');
		}
		else{
			objectoutput.writeByte('s');
			// A Long value is unboxed and written as eight bytes; Integer fields below take four
			// bytes and String fields a length-prefixed UTF form.
			objectoutput.writeLong(extensionId);
		}
		if(zcAccountId == null){
			objectoutput.writeByte('p');
		}
		else{
			objectoutput.writeByte('s');
			objectoutput.writeLong(zcAccountId);
		}
		if(displayName == null){
			objectoutput.writeByte('p');
		}
		else{
			objectoutput.writeByte('s');
			// writeUTF throws UTFDataFormatException when a string encodes to more than 65535
			// bytes, so very long names cannot be written this way.
			objectoutput.writeUTF(displayName);
		}
		if(linkName == null){
			objectoutput.writeByte('p');
		}
		else{
			objectoutput.writeByte('s');
			objectoutput.writeUTF(linkName);
		}
		if(uuid == null){
			objectoutput.writeByte('p');
		}
		else{
			objectoutput.writeByte('s');
			objectoutput.writeUTF(uuid);
		}
		if(type == null){
			objectoutput.writeByte('p');
		}
		else{
			objectoutput.writeByte('s');
			objectoutput.writeInt(type);
		}
		if(version == null){
			objectoutput.writeByte('p');
		}
		else{
			objectoutput.writeByte('s');
			objectoutput.writeUTF(version);
		}
		if(status == null){
			objectoutput.writeByte('p');
		}
		else{
			objectoutput.writeByte('s');
			objectoutput.writeInt(status);
		}
		if(developerScope == null){
			objectoutput.writeByte('p');
		}
		else{
			objectoutput.writeByte('s');
			objectoutput.writeLong(developerScope);
		}
		if(installedDatetime == null){
			objectoutput.writeByte('p');
		}
		else{
			objectoutput.writeByte('s');
			objectoutput.writeLong(installedDatetime);
		}
		if(updatedDatetime == null){
			objectoutput.writeByte('p');
		}
		else{
			objectoutput.writeByte('s');
			objectoutput.writeLong(updatedDatetime);
		}
	}

	@Override
	public void readExternal(ObjectInput objectinput) throws IOException, ClassNotFoundException {
			// Any marker other than 'p' is taken as a present value, so the reads must follow
			// exactly the field order and types used in writeExternal. A field whose marker is 'p'
			// keeps the value it had before reading, which is null on a bean built by the
			// no-argument constructor.
			if(objectinput.readByte() != 'p'){
				extensionId = objectinput.readLong();
			}
			if(objectinput.readByte() != 'p'){
				zcAccountId = objectinput.readLong();
			}
			if(objectinput.readByte() != 'p'){
				displayName = objectinput.readUTF();
			}
			if(objectinput.readByte() != 'p'){
				linkName = objectinput.readUTF();
			}
			if(objectinput.readByte() != 'p'){
				uuid = objectinput.readUTF();
			}
			if(objectinput.readByte() != 'p'){
				type = objectinput.readInt();
			}
			if(objectinput.readByte() != 'p'){
				version = objectinput.readUTF();
			}
			if(objectinput.readByte() != 'p'){
				status = objectinput.readInt();
			}
			if(objectinput.readByte() != 'p'){
				developerScope = objectinput.readLong();
			}
			if(objectinput.readByte() != 'p'){
				installedDatetime = objectinput.readLong();
			}
			if(objectinput.readByte() != 'p'){
				updatedDatetime = objectinput.readLong();
			}
	}
	/**
	 * Equality predicate on the key column; code 0 is the one evaluate maps to equality, and
	 * getPKPredicate builds on this method.
	 */
	public static BeanPredicate extensionIdEqual(Long extensionId)
	{
		return new BeanPredicate("Installed_Extension","EXTENSION_ID",extensionId,0);
	}

	public static BeanPredicate extensionIdGreaterThanOrEqual(Long extensionId)
	{
		return new BeanPredicate("Installed_Extension","EXTENSION_ID",extensionId,4);
	}

	public static BeanPredicate extensionIdGreaterThan(Long extensionId)
	{
		return new BeanPredicate("Installed_Extension","EXTENSION_ID",extensionId,5);
	}

	/**
	 * The list travels as the predicate value with code 8, which evaluate reads as a collection
	 * membership test.
	 */
	public static BeanPredicate extensionIdIn(java.util.List<Long> extensionId)
	{
		return new BeanPredicate("Installed_Extension","EXTENSION_ID",extensionId,8);
	}

	public static BeanPredicate extensionIdLessThanOrEqual(Long extensionId)
	{
		return new BeanPredicate("Installed_Extension","EXTENSION_ID",extensionId,6);
	}

	public static BeanPredicate extensionIdLessThan(Long extensionId)
	{
		return new BeanPredicate("Installed_Extension","EXTENSION_ID",extensionId,7);
	}

	public static BeanPredicate extensionIdNotEqual(Long extensionId)
	{
		return new BeanPredicate("Installed_Extension","EXTENSION_ID",extensionId,1);
	}

	public static BeanPredicate extensionIdNotIn(java.util.List<Long> extensionId)
	{
		return new BeanPredicate("Installed_Extension","EXTENSION_ID",extensionId,9);
	}

	/**
	 * Filters beans by owning account; this is the equality form that ZC_Account lookups in
	 * updateRelations mirror on the other table.
	 */
	public static BeanPredicate zcAccountIdEqual(Long zcAccountId)
	{
		return new BeanPredicate("Installed_Extension","ZC_ACCOUNT_ID",zcAccountId,0);
	}

	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("Installed_Extension","ZC_ACCOUNT_ID",zcAccountId,4);
	}

	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId)
	{
		return new BeanPredicate("Installed_Extension","ZC_ACCOUNT_ID",zcAccountId,5);
	}

	public static BeanPredicate zcAccountIdIn(java.util.List<Long> zcAccountId)
	{
		return new BeanPredicate("Installed_Extension","ZC_ACCOUNT_ID",zcAccountId,8);
	}

	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("Installed_Extension","ZC_ACCOUNT_ID",zcAccountId,6);
	}

	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId)
	{
		return new BeanPredicate("Installed_Extension","ZC_ACCOUNT_ID",zcAccountId,7);
	}

	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId)
	{
		return new BeanPredicate("Installed_Extension","ZC_ACCOUNT_ID",zcAccountId,1);
	}

	public static BeanPredicate zcAccountIdNotIn(java.util.List<Long> zcAccountId)
	{
		return new BeanPredicate("Installed_Extension","ZC_ACCOUNT_ID",zcAccountId,9);
	}

	/**
	 * Code 12 is the substring test in evaluate, so a display name of "Sales Report" matches
	 * displayNameContains("Report").
	 */
	public static BeanPredicate displayNameContains(String displayName)
	{
		return new BeanPredicate("Installed_Extension","DISPLAY_NAME",displayName,12);
	}

	public static BeanPredicate displayNameEndsWith(String displayName)
	{
		return new BeanPredicate("Installed_Extension","DISPLAY_NAME",displayName,11);
	}

	public static BeanPredicate displayNameNotContains(String displayName)
	{
		return new BeanPredicate("Installed_Extension","DISPLAY_NAME",displayName,13);
	}

	public static BeanPredicate displayNameStartsWith(String displayName)
	{
		return new BeanPredicate("Installed_Extension","DISPLAY_NAME",displayName,10);
	}

	/**
	 * Code 0 here is compared through BeanPredicateUtil.equal in evaluate, the same path used for
	 * the numeric columns.
	 */
	public static BeanPredicate displayNameEqual(String displayName)
	{
		return new BeanPredicate("Installed_Extension","DISPLAY_NAME",displayName,0);
	}

	public static BeanPredicate displayNameIn(java.util.List<String> displayName)
	{
		return new BeanPredicate("Installed_Extension","DISPLAY_NAME",displayName,8);
	}

	public static BeanPredicate displayNameNotEqual(String displayName)
	{
		return new BeanPredicate("Installed_Extension","DISPLAY_NAME",displayName,1);
	}

	public static BeanPredicate displayNameNotIn(java.util.List<String> displayName)
	{
		return new BeanPredicate("Installed_Extension","DISPLAY_NAME",displayName,9);
	}

	public static BeanPredicate linkNameContains(String linkName)
	{
		return new BeanPredicate("Installed_Extension","LINK_NAME",linkName,12);
	}

	public static BeanPredicate linkNameEndsWith(String linkName)
	{
		return new BeanPredicate("Installed_Extension","LINK_NAME",linkName,11);
	}

	public static BeanPredicate linkNameNotContains(String linkName)
	{
		return new BeanPredicate("Installed_Extension","LINK_NAME",linkName,13);
	}

	public static BeanPredicate linkNameStartsWith(String linkName)
	{
		return new BeanPredicate("Installed_Extension","LINK_NAME",linkName,10);
	}

	public static BeanPredicate linkNameEqual(String linkName)
	{
		return new BeanPredicate("Installed_Extension","LINK_NAME",linkName,0);
	}

	public static BeanPredicate linkNameIn(java.util.List<String> linkName)
	{
		return new BeanPredicate("Installed_Extension","LINK_NAME",linkName,8);
	}

	public static BeanPredicate linkNameNotEqual(String linkName)
	{
		return new BeanPredicate("Installed_Extension","LINK_NAME",linkName,1);
	}

	public static BeanPredicate linkNameNotIn(java.util.List<String> linkName)
	{
		return new BeanPredicate("Installed_Extension","LINK_NAME",linkName,9);
	}

	/**
	 * The UUID column is a string, so it takes the same four text codes, 10 to 13, as the name
	 * columns.
	 */
	public static BeanPredicate uuidContains(String uuid)
	{
		return new BeanPredicate("Installed_Extension","UUID",uuid,12);
	}

	public static BeanPredicate uuidEndsWith(String uuid)
	{
		return new BeanPredicate("Installed_Extension","UUID",uuid,11);
	}

	public static BeanPredicate uuidNotContains(String uuid)
	{
		return new BeanPredicate("Installed_Extension","UUID",uuid,13);
	}

	public static BeanPredicate uuidStartsWith(String uuid)
	{
		return new BeanPredicate("Installed_Extension","UUID",uuid,10);
	}

	public static BeanPredicate uuidEqual(String uuid)
	{
		return new BeanPredicate("Installed_Extension","UUID",uuid,0);
	}

	public static BeanPredicate uuidIn(java.util.List<String> uuid)
	{
		return new BeanPredicate("Installed_Extension","UUID",uuid,8);
	}

	public static BeanPredicate uuidNotEqual(String uuid)
	{
		return new BeanPredicate("Installed_Extension","UUID",uuid,1);
	}

	public static BeanPredicate uuidNotIn(java.util.List<String> uuid)
	{
		return new BeanPredicate("Installed_Extension","UUID",uuid,9);
	}

	/**
	 * TYPE is an Integer column, so its factories offer only the comparison and membership codes
	 * and no text matching.
	 */
	public static BeanPredicate typeEqual(Integer type)
	{
		return new BeanPredicate("Installed_Extension","TYPE",type,0);
	}

	public static BeanPredicate typeGreaterThanOrEqual(Integer type)
	{
		return new BeanPredicate("Installed_Extension","TYPE",type,4);
	}

	public static BeanPredicate typeGreaterThan(Integer type)
	{
		return new BeanPredicate("Installed_Extension","TYPE",type,5);
	}

	public static BeanPredicate typeIn(java.util.List<Integer> type)
	{
		return new BeanPredicate("Installed_Extension","TYPE",type,8);
	}

	public static BeanPredicate typeLessThanOrEqual(Integer type)
	{
		return new BeanPredicate("Installed_Extension","TYPE",type,6);
	}

	public static BeanPredicate typeLessThan(Integer type)
	{
		return new BeanPredicate("Installed_Extension","TYPE",type,7);
	}

	public static BeanPredicate typeNotEqual(Integer type)
	{
		return new BeanPredicate("Installed_Extension","TYPE",type,1);
	}

	public static BeanPredicate typeNotIn(java.util.List<Integer> type)
	{
		return new BeanPredicate("Installed_Extension","TYPE",type,9);
	}

	/**
	 * VERSION is stored as a string, so greater and less than compare it as text rather than as
	 * numbers; evaluate casts the value to String for those codes.
	 */
	public static BeanPredicate versionContains(String version)
	{
		return new BeanPredicate("Installed_Extension","VERSION",version,12);
	}

	public static BeanPredicate versionEndsWith(String version)
	{
		return new BeanPredicate("Installed_Extension","VERSION",version,11);
	}

	public static BeanPredicate versionNotContains(String version)
	{
		return new BeanPredicate("Installed_Extension","VERSION",version,13);
	}

	public static BeanPredicate versionStartsWith(String version)
	{
		return new BeanPredicate("Installed_Extension","VERSION",version,10);
	}

	public static BeanPredicate versionEqual(String version)
	{
		return new BeanPredicate("Installed_Extension","VERSION",version,0);
	}

	public static BeanPredicate versionIn(java.util.List<String> version)
	{
		return new BeanPredicate("Installed_Extension","VERSION",version,8);
	}

	public static BeanPredicate versionNotEqual(String version)
	{
		return new BeanPredicate("Installed_Extension","VERSION",version,1);
	}

	public static BeanPredicate versionNotIn(java.util.List<String> version)
	{
		return new BeanPredicate("Installed_Extension","VERSION",version,9);
	}

	/**
	 * STATUS is an Integer column with the same eight codes as TYPE.
	 */
	public static BeanPredicate statusEqual(Integer status)
	{
		return new BeanPredicate("Installed_Extension","STATUS",status,0);
	}

	public static BeanPredicate statusGreaterThanOrEqual(Integer status)
	{
		return new BeanPredicate("Installed_Extension","STATUS",status,4);
	}

	public static BeanPredicate statusGreaterThan(Integer status)
	{
		return new BeanPredicate("Installed_Extension","STATUS",status,5);
	}

	public static BeanPredicate statusIn(java.util.List<Integer> status)
	{
		return new BeanPredicate("Installed_Extension","STATUS",status,8);
	}

	public static BeanPredicate statusLessThanOrEqual(Integer status)
	{
		return new BeanPredicate("Installed_Extension","STATUS",status,6);
	}

	public static BeanPredicate statusLessThan(Integer status)
	{
		return new BeanPredicate("Installed_Extension","STATUS",status,7);
	}

	public static BeanPredicate statusNotEqual(Integer status)
	{
		return new BeanPredicate("Installed_Extension","STATUS",status,1);
	}

	public static BeanPredicate statusNotIn(java.util.List<Integer> status)
	{
		return new BeanPredicate("Installed_Extension","STATUS",status,9);
	}

	/**
	 * DEVELOPER_SCOPE is a Long column and takes the numeric comparison codes.
	 */
	public static BeanPredicate developerScopeEqual(Long developerScope)
	{
		return new BeanPredicate("Installed_Extension","DEVELOPER_SCOPE",developerScope,0);
	}

	public static BeanPredicate developerScopeGreaterThanOrEqual(Long developerScope)
	{
		return new BeanPredicate("Installed_Extension","DEVELOPER_SCOPE",developerScope,4);
	}

	public static BeanPredicate developerScopeGreaterThan(Long developerScope)
	{
		return new BeanPredicate("Installed_Extension","DEVELOPER_SCOPE",developerScope,5);
	}

	public static BeanPredicate developerScopeIn(java.util.List<Long> developerScope)
	{
		return new BeanPredicate("Installed_Extension","DEVELOPER_SCOPE",developerScope,8);
	}

	public static BeanPredicate developerScopeLessThanOrEqual(Long developerScope)
	{
		return new BeanPredicate("Installed_Extension","DEVELOPER_SCOPE",developerScope,6);
	}

	public static BeanPredicate developerScopeLessThan(Long developerScope)
	{
		return new BeanPredicate("Installed_Extension","DEVELOPER_SCOPE",developerScope,7);
	}

	public static BeanPredicate developerScopeNotEqual(Long developerScope)
	{
		return new BeanPredicate("Installed_Extension","DEVELOPER_SCOPE",developerScope,1);
	}

	public static BeanPredicate developerScopeNotIn(java.util.List<Long> developerScope)
	{
		return new BeanPredicate("Installed_Extension","DEVELOPER_SCOPE",developerScope,9);
	}

	/**
	 * Date-time columns are stored as Long values, so range predicates compare those numbers
	 * directly.
	 */
	public static BeanPredicate installedDatetimeEqual(Long installedDatetime)
	{
		return new BeanPredicate("Installed_Extension","INSTALLED_DATETIME",installedDatetime,0);
	}

	public static BeanPredicate installedDatetimeGreaterThanOrEqual(Long installedDatetime)
	{
		return new BeanPredicate("Installed_Extension","INSTALLED_DATETIME",installedDatetime,4);
	}

	public static BeanPredicate installedDatetimeGreaterThan(Long installedDatetime)
	{
		return new BeanPredicate("Installed_Extension","INSTALLED_DATETIME",installedDatetime,5);
	}

	public static BeanPredicate installedDatetimeIn(java.util.List<Long> installedDatetime)
	{
		return new BeanPredicate("Installed_Extension","INSTALLED_DATETIME",installedDatetime,8);
	}

	public static BeanPredicate installedDatetimeLessThanOrEqual(Long installedDatetime)
	{
		return new BeanPredicate("Installed_Extension","INSTALLED_DATETIME",installedDatetime,6);
	}

	public static BeanPredicate installedDatetimeLessThan(Long installedDatetime)
	{
		return new BeanPredicate("Installed_Extension","INSTALLED_DATETIME",installedDatetime,7);
	}

	public static BeanPredicate installedDatetimeNotEqual(Long installedDatetime)
	{
		return new BeanPredicate("Installed_Extension","INSTALLED_DATETIME",installedDatetime,1);
	}

	public static BeanPredicate installedDatetimeNotIn(java.util.List<Long> installedDatetime)
	{
		return new BeanPredicate("Installed_Extension","INSTALLED_DATETIME",installedDatetime,9);
	}

	/**
	 * Same codes as the installed date-time factories, applied to UPDATED_DATETIME.
	 */
	public static BeanPredicate updatedDatetimeEqual(Long updatedDatetime)
	{
		return new BeanPredicate("Installed_Extension","UPDATED_DATETIME",updatedDatetime,0);
	}

	public static BeanPredicate updatedDatetimeGreaterThanOrEqual(Long updatedDatetime)
	{
		return new BeanPredicate("Installed_Extension","UPDATED_DATETIME",updatedDatetime,4);
	}

	public static BeanPredicate updatedDatetimeGreaterThan(Long updatedDatetime)
	{
		return new BeanPredicate("Installed_Extension","UPDATED_DATETIME",updatedDatetime,5);
	}

	public static BeanPredicate updatedDatetimeIn(java.util.List<Long> updatedDatetime)
	{
		return new BeanPredicate("Installed_Extension","UPDATED_DATETIME",updatedDatetime,8);
	}

	public static BeanPredicate updatedDatetimeLessThanOrEqual(Long updatedDatetime)
	{
		return new BeanPredicate("Installed_Extension","UPDATED_DATETIME",updatedDatetime,6);
	}

	public static BeanPredicate updatedDatetimeLessThan(Long updatedDatetime)
	{
		return new BeanPredicate("Installed_Extension","UPDATED_DATETIME",updatedDatetime,7);
	}

	public static BeanPredicate updatedDatetimeNotEqual(Long updatedDatetime)
	{
		return new BeanPredicate("Installed_Extension","UPDATED_DATETIME",updatedDatetime,1);
	}

	/**
	 * Code 9 is read by evaluate as "not in the given collection".
	 */
	public static BeanPredicate updatedDatetimeNotIn(java.util.List<Long> updatedDatetime)
	{
		return new BeanPredicate("Installed_Extension","UPDATED_DATETIME",updatedDatetime,9);
	}

	/**
	 * Joins ZC_Account as the base table to Installed_Extension as the referencing table on
	 * ZC_ACCOUNT_ID in both; joinType is passed through unchanged.
	 */
	public static Join getZcAccountIdJoin( int joinType)
	{
		String[] baseTableColumnList = new String[]{"ZC_ACCOUNT_ID"};
		String[] refTableColumnList = new String[]{"ZC_ACCOUNT_ID"};
		Join join = new Join("ZC_Account","Installed_Extension",baseTableColumnList,refTableColumnList,joinType);
		return join;
	}

	/**
	 * Same column pair with the roles swapped: Installed_Extension becomes the base table and
	 * ZC_Account the referenced one.
	 */
	public static Join getReversedZcAccountIdJoin( int joinType)
	{
		String[] refTableColumnList = new String[]{"ZC_ACCOUNT_ID"};
		String[] baseTableColumnList = new String[]{"ZC_ACCOUNT_ID"};
		Join join = new Join("Installed_Extension","ZC_Account",baseTableColumnList,refTableColumnList,joinType);
		return join;
	}

	public static Join getZcAccountIdJoin( int joinType, String baseTableAlias, String refTableAlias )
	{
		String[] baseTableColumnList = new String[]{"ZC_ACCOUNT_ID"};
		String[] refTableColumnList = new String[]{"ZC_ACCOUNT_ID"};
		// A null or empty alias falls back to the plain table name, so getZcAccountIdJoin(t, null,
		// null) matches the two-table form above.
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty()? new Table("ZC_Account"): new Table("ZC_Account", baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty()? new Table("Installed_Extension"): new Table("Installed_Extension", refTableAlias);
		Join join = new Join(baseTable,refTable,baseTableColumnList,refTableColumnList,joinType);
		return join;
	}

	public static Join getReversedZcAccountIdJoin( int joinType, String baseTableAlias, String refTableAlias )
	{
		String[] refTableColumnList = new String[]{"ZC_ACCOUNT_ID"};
		String[] baseTableColumnList = new String[]{"ZC_ACCOUNT_ID"};
		// In the reversed form, refTableAlias names ZC_Account and baseTableAlias names
		// Installed_Extension, the opposite of the unreversed method's alias roles.
		Table refTable = refTableAlias == null || refTableAlias.isEmpty()? new Table("ZC_Account"): new Table("ZC_Account", refTableAlias);
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty()? new Table("Installed_Extension"): new Table("Installed_Extension", baseTableAlias);
		Join join = new Join(baseTable,refTable,baseTableColumnList,refTableColumnList,joinType);
		return join;
	}

	/**
	 * Key type that passes any number of key values straight to EntityKey; getPrimaryKey above
	 * builds a plain EntityKey instead.
	 */
	public static class InstalledExtensionEntityKey extends com.zoho.creator.entitymodel.EntityKey
	{
		public InstalledExtensionEntityKey(Object... keys)
		{
			super(keys);
		}
	}
}
