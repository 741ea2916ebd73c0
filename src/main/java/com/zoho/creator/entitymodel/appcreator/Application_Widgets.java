/*
 * Maps one row of the Application_Widgets table onto a Java object with 18 nullable columns, and
 * links that row to its WebApplication row and to two MyUsers rows held in the same EntityDataSet.
 * Values arrive through update(Row), which reads by column name, or update(EntityRow), which reads
 * by position 0 to 17. They leave through get, toString and the marker-prefixed stream of
 * writeExternal, and readExternal reads that stream back in the same column order. The static
 * factories build BeanPredicate filters and query Joins, and evaluate tests those filters against
 * this object using numeric comparator codes. updateRelations reads the foreign-key fields that
 * the update methods fill, so it finds related rows only after loading and only when parentDataSet
 * is set.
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
 * ApplicationWidgets Table
 */
public class Application_Widgets  implements Entity,Externalizable { 
	
	/**
	 * Fixed class version for Java serialization; a stream carrying a different value is rejected
	 * on read with InvalidClassException, even though the field layout itself comes from
	 * writeExternal and readExternal.
	 */
	static final long serialVersionUID = 2091991692L;
	/**
	 * Cached entity hash, with -1 meaning not yet computed. Every constructor resets it, and
	 * hashCode() fills it from widgetId on the first call that finds a non-null id.
	 */
	private int hashCode = -1;
	/**
	 * Data set that updateRelations searches for related rows and whose relation index it updates.
	 * writeExternal does not write it, so an object filled by readExternal has none until
	 * setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Public no-argument constructor, which Externalizable needs so that readExternal can fill a
	 * fresh instance. The object starts with every column null and no parent data set.
	 */
	public Application_Widgets()
	{
		hashCode = -1;
	}
	
	/**
	 * Binds an empty entity to a data set, so that updateRelations can later resolve foreign keys
	 * against it once the columns are loaded.
	 */
	public Application_Widgets(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies all 18 column values of another entity into a new one owned by the given data set.
	 * The related beans and the cached hash are not copied, so the copy has no links until
	 * updateRelations runs on it against its own data set.
	 */
	public Application_Widgets(EntityDataSet parentDataSet,Application_Widgets application_Widgets)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.widgetId = application_Widgets.getWidgetId();
		this.applicationId = application_Widgets.getApplicationId();
		this.name = application_Widgets.getName();
		this.linkname = application_Widgets.getLinkname();
		this.isExternalHosting = application_Widgets.getIsExternalHosting();
		this.type = application_Widgets.getType();
		this.zappsId = application_Widgets.getZappsId();
		this.appUuid = application_Widgets.getAppUuid();
		this.version = application_Widgets.getVersion();
		this.hash = application_Widgets.getHash();
		this.indexFile = application_Widgets.getIndexFile();
		this.sourceFileName = application_Widgets.getSourceFileName();
		this.revision = application_Widgets.getRevision();
		this.widgetSize = application_Widgets.getWidgetSize();
		this.createdDatetime = application_Widgets.getCreatedDatetime();
		this.modifiedDatetime = application_Widgets.getModifiedDatetime();
		this.createdBy = application_Widgets.getCreatedBy();
		this.modifiedBy = application_Widgets.getModifiedBy();
	}
		
		
	/**
	 * Immutable primary-key value for this table, built by getPrimaryKey. Equality and hash depend
	 * only on the widget id, and the hash is computed once in the constructor. For example, id 42
	 * gives hash Long.hashCode(42) = 42.
	 */
	public static class ApplicationWidgetsEntityKey implements Entity.EntityKey
	{
		private final int hashCode;
		private final long widgetId;
		
		public ApplicationWidgetsEntityKey(long widgetId)
		{
			this.widgetId = widgetId;
			// Long.hashCode XORs the high and low 32 bits, so ids that differ only above bit 31
			// can share a hash while equals still tells them apart.
			hashCode = Long.hashCode(widgetId);
		}
		
		@Override
		public boolean equals(Object object)
		{
			if (this == object)
			{
				return true;
			}
			// Compares exact classes rather than using instanceof, so an instance of a subclass
			// never equals this key, even when the id is the same.
			if (object == null || getClass() != object.getClass())
			{
				return false;
			}
			
			ApplicationWidgetsEntityKey passedEntityKey = (ApplicationWidgetsEntityKey) object;
			if(widgetId != passedEntityKey.widgetId)
			{
				return false;
			}
			return  true;
		}
		
		@Override
		public int hashCode()
		{
			return hashCode;
		}
		
		@Override
		public String toString()
		{
			// Prints only the id in brackets, for example [42].
			return "["+widgetId+"]";
		}
	}
	
	/**
	 * Returns a duplicate that holds equal column values and the same primary key but belongs to
	 * the given data set. The original keeps its own data set and beans.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Application_Widgets(parentDataSet,this);
	}
	
	@Override
	public String getTableNameInDataBase()
	{
		// Table name checked against incoming rows by both update methods and used as the prefix
		// in toString. The predicate and join factories repeat the same literal on their own.
		return "Application_Widgets";
	}
		
	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
		
	@Override
	public EntityKey getPrimaryKey()
	{
		// widgetId is unboxed into the key's long, so calling this while widgetId is null throws
		// NullPointerException.
		return new ApplicationWidgetsEntityKey(widgetId);
	}
		
	@Override
	public Row getRowWithPK()
	{
		// Builds a row naming this table in which only WIDGET_ID is set here, enough to identify
		// the record by its key.
		Row row = new Row("Application_Widgets");
		row.set("WIDGET_ID", widgetId);
		
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pk_criteria = null;
		Column WIDGET_IDColumn = new Column("Application_Widgets","WIDGET_ID");
		// Matches WIDGET_ID against this entity's id using comparator code 0, the code this
		// class's own predicates use for equality.
		pk_criteria = new Criteria(WIDGET_IDColumn, this.widgetId, 0);
		return pk_criteria;
	}
	
	/**
	 * Single-column primary key. getPKColumnDetails returns this same array, so a caller that
	 * writes into it changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = { "WIDGET_ID" };
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * Column values, one per database column, in the order used by update(EntityRow) positions 0
	 * to 17, and by get, toString, writeExternal and readExternal. Adding or moving a column means
	 * changing all of these together.
	 */
	private Long widgetId;
	private Long applicationId;
	private String name;
	private String linkname;
	private Boolean isExternalHosting;
	private Integer type;
	private Long zappsId;
	private String appUuid;
	private Double version;
	private String hash;
	private String indexFile;
	private String sourceFileName;
	private String revision;
	private Long widgetSize;
	private Long createdDatetime;
	private Long modifiedDatetime;
	private Long createdBy;
	private Long modifiedBy;
	/**
	 * Related entities that updateRelations resolves from applicationId, createdBy and modifiedBy.
	 * Only updateRelations and their setters assign them; they are neither serialized nor copied.
	 */
	private WebApplication applicationIdBean;
	private MyUsers createdByBean;
	private MyUsers modifiedByBean;
		
	/**
	 * Answers whether every given name is a primary-key column. For example, ("WIDGET_ID") gives
	 * true, and ("WIDGET_ID", "NAME") stops at NAME and gives false. An empty argument list gives
	 * true because the loop never runs, and a null array throws NullPointerException.
	 */
	public static boolean isPrimaryKey(String... columns)
	{
		for (int i = 0; i < columns.length; i++)
		{
			if (!ArrayUtils.contains(pkColumns, columns[i])) {
				return false;
			}
		}
		
		return true;
	}
	
	@Override
	public Object get(String column)
	{
		// Maps a database column name to its getter, and names must match exactly, including case.
		// An unknown or null name returns null, which cannot be told apart from a column whose
		// value is null.
		if("WIDGET_ID".equals(column)){
			return getWidgetId();
		}
		if("APPLICATION_ID".equals(column)){
			return getApplicationId();
		}
		if("NAME".equals(column)){
			return getName();
		}
		if("LINKNAME".equals(column)){
			return getLinkname();
		}
		if("IS_EXTERNAL_HOSTING".equals(column)){
			return getIsExternalHosting();
		}
		if("TYPE".equals(column)){
			return getType();
		}
		if("ZAPPS_ID".equals(column)){
			return getZappsId();
		}
		if("APP_UUID".equals(column)){
			return getAppUuid();
		}
		if("VERSION".equals(column)){
			return getVersion();
		}
		if("HASH".equals(column)){
			return getHash();
		}
		if("INDEX_FILE".equals(column)){
			return getIndexFile();
		}
		if("SOURCE_FILE_NAME".equals(column)){
			return getSourceFileName();
		}
		if("REVISION".equals(column)){
			return getRevision();
		}
		if("WIDGET_SIZE".equals(column)){
			return getWidgetSize();
		}
		if("CREATED_DATETIME".equals(column)){
			return getCreatedDatetime();
		}
		if("MODIFIED_DATETIME".equals(column)){
			return getModifiedDatetime();
		}
		if("CREATED_BY".equals(column)){
			return getCreatedBy();
		}
		if("MODIFIED_BY".equals(column)){
			return getModifiedBy();
		}
		return null;
	}
		
	/**
	 * Plain setter: it does not validate the value, and it neither refreshes the cached hash nor
	 * the related beans, which only updateRelations sets.
	 */
	public void setWidgetId(Long widgetId)
	{
		this.widgetId = widgetId;
	}
	
	public Long getWidgetId()
	{
		return this.widgetId;
	}
	
	/**
	 * Changing applicationId leaves applicationIdBean pointing at whatever it held before; only
	 * updateRelations re-links it.
	 */
	public void setApplicationId(Long applicationId)
	{
		this.applicationId = applicationId;
	}
	
	public Long getApplicationId()
	{
		return this.applicationId;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public String getName()
	{
		return this.name;
	}
	
	public void setLinkname(String linkname)
	{
		this.linkname = linkname;
	}
	
	public String getLinkname()
	{
		return this.linkname;
	}
	
	/**
	 * Boolean column; evaluate accepts only the equality and membership codes 0, 1, 8 and 9 for
	 * it.
	 */
	public void setIsExternalHosting(Boolean isExternalHosting)
	{
		this.isExternalHosting = isExternalHosting;
	}
	
	public Boolean getIsExternalHosting()
	{
		return this.isExternalHosting;
	}
	
	public void setType(Integer type)
	{
		this.type = type;
	}
	
	public Integer getType()
	{
		return this.type;
	}
	
	public void setZappsId(Long zappsId)
	{
		this.zappsId = zappsId;
	}
	
	public Long getZappsId()
	{
		return this.zappsId;
	}
	
	public void setAppUuid(String appUuid)
	{
		this.appUuid = appUuid;
	}
	
	public String getAppUuid()
	{
		return this.appUuid;
	}
	
	/**
	 * version is a Double, so evaluate's ordering cases cast their argument to Double, and the
	 * factories for this column take Double and List<Double>.
	 */
	public void setVersion(Double version)
	{
		this.version = version;
	}
	
	public Double getVersion()
	{
		return this.version;
	}
	
	public void setHash(String hash)
	{
		this.hash = hash;
	}
	
	public String getHash()
	{
		return this.hash;
	}
	
	public void setIndexFile(String indexFile)
	{
		this.indexFile = indexFile;
	}
	
	public String getIndexFile()
	{
		return this.indexFile;
	}
	
	public void setSourceFileName(String sourceFileName)
	{
		this.sourceFileName = sourceFileName;
	}
	
	public String getSourceFileName()
	{
		return this.sourceFileName;
	}
	
	public void setRevision(String revision)
	{
		this.revision = revision;
	}
	
	public String getRevision()
	{
		return this.revision;
	}
	
	public void setWidgetSize(Long widgetSize)
	{
		this.widgetSize = widgetSize;
	}
	
	public Long getWidgetSize()
	{
		return this.widgetSize;
	}
	
	public void setCreatedDatetime(Long createdDatetime)
	{
		this.createdDatetime = createdDatetime;
	}
	
	public Long getCreatedDatetime()
	{
		return this.createdDatetime;
	}
	
	public void setModifiedDatetime(Long modifiedDatetime)
	{
		this.modifiedDatetime = modifiedDatetime;
	}
	
	public Long getModifiedDatetime()
	{
		return this.modifiedDatetime;
	}
	
	/**
	 * Holds a MyUsers USER_ID value, which updateRelations resolves into createdByBean.
	 */
	public void setCreatedBy(Long createdBy)
	{
		this.createdBy = createdBy;
	}
	
	public Long getCreatedBy()
	{
		return this.createdBy;
	}
	
	/**
	 * Holds a MyUsers USER_ID value, which updateRelations resolves into modifiedByBean,
	 * separately from createdBy.
	 */
	public void setModifiedBy(Long modifiedBy)
	{
		this.modifiedBy = modifiedBy;
	}
	
	public Long getModifiedBy()
	{
		return this.modifiedBy;
	}
		
	/**
	 * updateRelations calls this and also records the link in the data set's relation index;
	 * calling it directly sets only the field.
	 */
	public void setApplicationIdBean(WebApplication applicationIdBean){
		this.applicationIdBean=applicationIdBean;
	}
	
	public WebApplication getApplicationIdBean(){
		return this.applicationIdBean;
	}
	
	public void setCreatedByBean(MyUsers createdByBean){
		this.createdByBean=createdByBean;
	}
	
	public MyUsers getCreatedByBean(){
		return this.createdByBean;
	}
	
	public void setModifiedByBean(MyUsers modifiedByBean){
		this.modifiedByBean=modifiedByBean;
	}
	
	public MyUsers getModifiedByBean(){
		return this.modifiedByBean;
	}
		
	/**
	 * Wraps the single equality predicate in an all-of predicate, which is true only when every
	 * member is true. With one member it behaves like widgetIdEqual alone.
	 */
	public static Predicate getPKPredicate(Long widgetId)
	{
		return  PredicateUtils.allPredicate(new Predicate[]{                                        
		widgetIdEqual(widgetId)});
	}
	
	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		// A null row is ignored, and every field keeps its current value.
		if(row == null)
		{
			return;
		}
		
		// A row from another table raises IllegalArgumentException before any field changes, so a
		// mismatch never leaves a half-updated entity.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		// Each column is read by name and cast to its field type. A value of another type throws
		// ClassCastException partway through, after earlier fields have already been overwritten.
		// Every field is assigned, so a null value in the row clears the field.
		this.setWidgetId((Long) row.get("WIDGET_ID"));
		this.setApplicationId((Long) row.get("APPLICATION_ID"));
		this.setName((String) row.get("NAME"));
		this.setLinkname((String) row.get("LINKNAME"));
		this.setIsExternalHosting((Boolean) row.get("IS_EXTERNAL_HOSTING"));
		this.setType((Integer) row.get("TYPE"));
		this.setZappsId((Long) row.get("ZAPPS_ID"));
		this.setAppUuid((String) row.get("APP_UUID"));
		this.setVersion((Double) row.get("VERSION"));
		this.setHash((String) row.get("HASH"));
		this.setIndexFile((String) row.get("INDEX_FILE"));
		this.setSourceFileName((String) row.get("SOURCE_FILE_NAME"));
		this.setRevision((String) row.get("REVISION"));
		this.setWidgetSize((Long) row.get("WIDGET_SIZE"));
		this.setCreatedDatetime((Long) row.get("CREATED_DATETIME"));
		this.setModifiedDatetime((Long) row.get("MODIFIED_DATETIME"));
		this.setCreatedBy((Long) row.get("CREATED_BY"));
		this.setModifiedBy((Long) row.get("MODIFIED_BY"));
	}
		
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		
		// Same guard as update(Row), here raising an unchecked IllegalArgumentException that is
		// not in the throws clause.
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		
		// A full row overwrites all 18 fields by position. Positions follow field declaration
		// order, from 0 for WIDGET_ID to 17 for MODIFIED_BY.
		if (row.allColumnValuesPresent())
		{
			this.setWidgetId((Long) row.get(0));
			this.setApplicationId((Long) row.get(1));
			this.setName((String) row.get(2));
			this.setLinkname((String) row.get(3));
			this.setIsExternalHosting((Boolean) row.get(4));
			this.setType((Integer) row.get(5));
			this.setZappsId((Long) row.get(6));
			this.setAppUuid((String) row.get(7));
			this.setVersion((Double) row.get(8));
			this.setHash((String) row.get(9));
			this.setIndexFile((String) row.get(10));
			this.setSourceFileName((String) row.get(11));
			this.setRevision((String) row.get(12));
			this.setWidgetSize((Long) row.get(13));
			this.setCreatedDatetime((Long) row.get(14));
			this.setModifiedDatetime((Long) row.get(15));
			this.setCreatedBy((Long) row.get(16));
			this.setModifiedBy((Long) row.get(17));
		}
		else {
			// A partial row updates only the positions that report a value and leaves the other
			// fields as they were. For example, a row carrying only positions 0 and 15 changes
			// widgetId and modifiedDatetime and keeps name, hash and the rest.
			if(row.isColumnValuePresent(0))
			{
				this.setWidgetId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setApplicationId((Long) row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				this.setName((String) row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				this.setLinkname((String) row.get(3));
			}
			if(row.isColumnValuePresent(4))
			{
				this.setIsExternalHosting((Boolean) row.get(4));
			}
			if(row.isColumnValuePresent(5))
			{
				this.setType((Integer) row.get(5));
			}
			if(row.isColumnValuePresent(6))
			{
				this.setZappsId((Long) row.get(6));
			}
			if(row.isColumnValuePresent(7))
			{
				this.setAppUuid((String) row.get(7));
			}
			if(row.isColumnValuePresent(8))
			{
				this.setVersion((Double) row.get(8));
			}
			if(row.isColumnValuePresent(9))
			{
				this.setHash((String) row.get(9));
			}
			if(row.isColumnValuePresent(10))
			{
				this.setIndexFile((String) row.get(10));
			}
			if(row.isColumnValuePresent(11))
			{
				this.setSourceFileName((String) row.get(11));
			}
			if(row.isColumnValuePresent(12))
			{
				this.setRevision((String) row.get(12));
			}
			if(row.isColumnValuePresent(13))
			{
				// Position 13 is WIDGET_SIZE, cast to Long like the other numeric columns, except
				// TYPE (Integer) and VERSION (Double).
				this.setWidgetSize((Long) row.get(13));
			}
			if(row.isColumnValuePresent(14))
			{
				this.setCreatedDatetime((Long) row.get(14));
			}
			if(row.isColumnValuePresent(15))
			{
				this.setModifiedDatetime((Long) row.get(15));
			}
			if(row.isColumnValuePresent(16))
			{
				this.setCreatedBy((Long) row.get(16));
			}
			if(row.isColumnValuePresent(17))
			{
				this.setModifiedBy((Long) row.get(17));
			}
		}
	}
	
	@Override
	public void updateRelations()
	{
		// Resolves the WebApplication that applicationId points to from parentDataSet.
		// parentDataSet must be set whenever applicationId is non-null, or the lookup throws
		// NullPointerException.
		WebApplication applicationWidgetsFk1Entity = null;
		if(applicationId!= null)
		{
			// When APPLICATION_ID is WebApplication's whole primary key, a direct key lookup is
			// used. Otherwise the data set is searched with an equality predicate on that column.
			if (WebApplication.isPrimaryKey("APPLICATION_ID"))
			{
				WebApplication.WebApplicationEntityKey key = new WebApplication.WebApplicationEntityKey(applicationId);
				applicationWidgetsFk1Entity = (WebApplication) parentDataSet.getEntity("WebApplication", key);
			}
			else {
				BeanPredicate applicationWidgetsFk1Predicate = WebApplication.applicationIdEqual(applicationId);
				applicationWidgetsFk1Entity = (WebApplication) parentDataSet.getEntity(applicationWidgetsFk1Predicate);
			}
		}
		// Only a found entity is linked. When none is found, the existing applicationIdBean stays
		// as it was and no relation index entry is made.
		if(applicationWidgetsFk1Entity != null)
		{
			this.setApplicationIdBean(applicationWidgetsFk1Entity);
			// Passes the referenced entity, this entity and the foreign-key column name to the
			// data set's relation index.
			parentDataSet.updateRelationIndex(applicationWidgetsFk1Entity, this, "APPLICATION_ID");
		}
		
		MyUsers applicationWidgetsFk2Entity = null;
		// Same two-way lookup for createdBy, matched against the MyUsers USER_ID column.
		if(createdBy!= null)
		{
			if (MyUsers.isPrimaryKey("USER_ID"))
			{
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(createdBy);
				applicationWidgetsFk2Entity = (MyUsers) parentDataSet.getEntity("MyUsers", key);
			}
			else {
				BeanPredicate applicationWidgetsFk2Predicate = MyUsers.userIdEqual(createdBy);
				applicationWidgetsFk2Entity = (MyUsers) parentDataSet.getEntity(applicationWidgetsFk2Predicate);
			}
		}
		if(applicationWidgetsFk2Entity != null)
		{
			this.setCreatedByBean(applicationWidgetsFk2Entity);
			parentDataSet.updateRelationIndex(applicationWidgetsFk2Entity, this, "CREATED_BY");
		}
		
		// modifiedBy resolves against the same MyUsers column but is stored in its own bean and
		// indexed under MODIFIED_BY, so one user can be linked as both creator and modifier.
		MyUsers applicationWidgetsFk3Entity = null;
		if(modifiedBy!= null)
		{
			if (MyUsers.isPrimaryKey("USER_ID"))
			{
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(modifiedBy);
				applicationWidgetsFk3Entity = (MyUsers) parentDataSet.getEntity("MyUsers", key);
			}
			else {
				BeanPredicate applicationWidgetsFk3Predicate = MyUsers.userIdEqual(modifiedBy);
				applicationWidgetsFk3Entity = (MyUsers) parentDataSet.getEntity(applicationWidgetsFk3Predicate);
			}
		}
		if(applicationWidgetsFk3Entity != null)
		{
			this.setModifiedByBean(applicationWidgetsFk3Entity);
			parentDataSet.updateRelationIndex(applicationWidgetsFk3Entity, this, "MODIFIED_BY");
		}
	}
	
	/**
	 * Tests one column of this entity against arg1 using the comparator codes the static factories
	 * put into BeanPredicate: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or
	 * equal, 7 less, 8 in, 9 not in, and, for text columns only, 10 starts with, 11 ends with, 12
	 * contains, 13 not contains. Codes 2 and 3 are not handled for any column.
	 */
	@Override
	public boolean evaluate(String fieldName, Object arg1, int comparator)
	{
		if("WIDGET_ID".equals(fieldName))
		{
			switch(comparator)
			{
				case 0:
					// Equality passes arg1 without a cast, while the ordering codes cast it to the
					// column's type and the membership codes cast it to Collection. A wrong
					// argument type therefore throws ClassCastException instead of returning
					// false.
					return BeanPredicateUtil.equal(getWidgetId(), arg1);
				case 1:
					return BeanPredicateUtil.notEqual(getWidgetId(), arg1);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getWidgetId(), (java.lang.Long) arg1);
				case 5:
					return BeanPredicateUtil.greaterThan(getWidgetId(), (java.lang.Long) arg1);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getWidgetId(), (java.lang.Long) arg1);
				case 7:
					return BeanPredicateUtil.lessThan(getWidgetId(), (java.lang.Long) arg1);
				case 8:
					return BeanPredicateUtil.in(getWidgetId(), (Collection) arg1);
				case 9:
					return BeanPredicateUtil.notIn(getWidgetId(), (Collection) arg1);
			}
		}
		else if("APPLICATION_ID".equals(fieldName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(getApplicationId(), arg1);
				case 1:
					return BeanPredicateUtil.notEqual(getApplicationId(), arg1);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getApplicationId(), (java.lang.Long) arg1);
				case 5:
					return BeanPredicateUtil.greaterThan(getApplicationId(), (java.lang.Long) arg1);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getApplicationId(), (java.lang.Long) arg1);
				case 7:
					return BeanPredicateUtil.lessThan(getApplicationId(), (java.lang.Long) arg1);
				case 8:
					return BeanPredicateUtil.in(getApplicationId(), (Collection) arg1);
				case 9:
					return BeanPredicateUtil.notIn(getApplicationId(), (Collection) arg1);
			}
		}
		else if("NAME".equals(fieldName))
		{
			// Text columns add the four substring codes 10 to 13 to the common set; ordering on
			// strings goes through the same BeanPredicateUtil calls as on numbers.
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(getName(), arg1);
				case 1:
					return BeanPredicateUtil.notEqual(getName(), arg1);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getName(), (java.lang.String) arg1);
				case 5:
					return BeanPredicateUtil.greaterThan(getName(), (java.lang.String) arg1);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getName(), (java.lang.String) arg1);
				case 7:
					return BeanPredicateUtil.lessThan(getName(), (java.lang.String) arg1);
				case 8:
					return BeanPredicateUtil.in(getName(), (Collection) arg1);
				case 9:
					return BeanPredicateUtil.notIn(getName(), (Collection) arg1);
				case 10:
					return BeanPredicateUtil.startsWith(getName(), (java.lang.String) arg1);
				case 11:
					return BeanPredicateUtil.endsWith(getName(), (java.lang.String) arg1);
				case 12:
					return BeanPredicateUtil.contains(getName(), (java.lang.String) arg1);
				case 13:
					return BeanPredicateUtil.notContains(getName(), (java.lang.String) arg1);
			}
		}
		else if("LINKNAME".equals(fieldName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(getLinkname(), arg1);
				case 1:
					return BeanPredicateUtil.notEqual(getLinkname(), arg1);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getLinkname(), (java.lang.String) arg1);
				case 5:
					return BeanPredicateUtil.greaterThan(getLinkname(), (java.lang.String) arg1);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getLinkname(), (java.lang.String) arg1);
				case 7:
					return BeanPredicateUtil.lessThan(getLinkname(), (java.lang.String) arg1);
				case 8:
					return BeanPredicateUtil.in(getLinkname(), (Collection) arg1);
				case 9:
					return BeanPredicateUtil.notIn(getLinkname(), (Collection) arg1);
				case 10:
					return BeanPredicateUtil.startsWith(getLinkname(), (java.lang.String) arg1);
				case 11:
					return BeanPredicateUtil.endsWith(getLinkname(), (java.lang.String) arg1);
				case 12:
					return BeanPredicateUtil.contains(getLinkname(), (java.lang.String) arg1);
				case 13:
					return BeanPredicateUtil.notContains(getLinkname(), (java.lang.String) arg1);
			}
		}
		else if("IS_EXTERNAL_HOSTING".equals(fieldName))
		{
			// The Boolean column has no ordering or text cases, so codes 4 to 7 and 10 to 13 fall
			// through to false here.
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(getIsExternalHosting(), arg1);
				case 1:
					return BeanPredicateUtil.notEqual(getIsExternalHosting(), arg1);
				case 8:
					return BeanPredicateUtil.in(getIsExternalHosting(), (Collection) arg1);
				case 9:
					return BeanPredicateUtil.notIn(getIsExternalHosting(), (Collection) arg1);
			}
		}
		else if("TYPE".equals(fieldName))
		{
			// TYPE is an Integer, so its ordering cases cast arg1 to Integer, and a Long argument
			// fails the cast.
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(getType(), arg1);
				case 1:
					return BeanPredicateUtil.notEqual(getType(), arg1);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getType(), (java.lang.Integer) arg1);
				case 5:
					return BeanPredicateUtil.greaterThan(getType(), (java.lang.Integer) arg1);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getType(), (java.lang.Integer) arg1);
				case 7:
					return BeanPredicateUtil.lessThan(getType(), (java.lang.Integer) arg1);
				case 8:
					return BeanPredicateUtil.in(getType(), (Collection) arg1);
				case 9:
					return BeanPredicateUtil.notIn(getType(), (Collection) arg1);
			}
		}
		else if("ZAPPS_ID".equals(fieldName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(getZappsId(), arg1);
				case 1:
					return BeanPredicateUtil.notEqual(getZappsId(), arg1);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getZappsId(), (java.lang.Long) arg1);
				case 5:
					return BeanPredicateUtil.greaterThan(getZappsId(), (java.lang.Long) arg1);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getZappsId(), (java.lang.Long) arg1);
				case 7:
					return BeanPredicateUtil.lessThan(getZappsId(), (java.lang.Long) arg1);
				case 8:
					return BeanPredicateUtil.in(getZappsId(), (Collection) arg1);
				case 9:
					return BeanPredicateUtil.notIn(getZappsId(), (Collection) arg1);
			}
		}
		else if("APP_UUID".equals(fieldName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(getAppUuid(), arg1);
				case 1:
					return BeanPredicateUtil.notEqual(getAppUuid(), arg1);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getAppUuid(), (java.lang.String) arg1);
				case 5:
					return BeanPredicateUtil.greaterThan(getAppUuid(), (java.lang.String) arg1);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getAppUuid(), (java.lang.String) arg1);
				case 7:
					return BeanPredicateUtil.lessThan(getAppUuid(), (java.lang.String) arg1);
				case 8:
					return BeanPredicateUtil.in(getAppUuid(), (Collection) arg1);
				case 9:
					return BeanPredicateUtil.notIn(getAppUuid(), (Collection) arg1);
				case 10:
					return BeanPredicateUtil.startsWith(getAppUuid(), (java.lang.String) arg1);
				case 11:
					return BeanPredicateUtil.endsWith(getAppUuid(), (java.lang.String) arg1);
				case 12:
					return BeanPredicateUtil.contains(getAppUuid(), (java.lang.String) arg1);
				case 13:
					return BeanPredicateUtil.notContains(getAppUuid(), (java.lang.String) arg1);
			}
		}
		else if("VERSION".equals(fieldName))
		{
			// Ordering casts arg1 to Double, so an Integer or Long argument throws
			// ClassCastException even when its value equals the stored version.
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(getVersion(), arg1);
				case 1:
					return BeanPredicateUtil.notEqual(getVersion(), arg1);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getVersion(), (java.lang.Double) arg1);
				case 5:
					return BeanPredicateUtil.greaterThan(getVersion(), (java.lang.Double) arg1);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getVersion(), (java.lang.Double) arg1);
				case 7:
					return BeanPredicateUtil.lessThan(getVersion(), (java.lang.Double) arg1);
				case 8:
					return BeanPredicateUtil.in(getVersion(), (Collection) arg1);
				case 9:
					return BeanPredicateUtil.notIn(getVersion(), (Collection) arg1);
			}
		}
		else if("HASH".equals(fieldName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(getHash(), arg1);
				case 1:
					return BeanPredicateUtil.notEqual(getHash(), arg1);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getHash(), (java.lang.String) arg1);
				case 5:
					return BeanPredicateUtil.greaterThan(getHash(), (java.lang.String) arg1);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getHash(), (java.lang.String) arg1);
				case 7:
					return BeanPredicateUtil.lessThan(getHash(), (java.lang.String) arg1);
				case 8:
					return BeanPredicateUtil.in(getHash(), (Collection) arg1);
				case 9:
					return BeanPredicateUtil.notIn(getHash(), (Collection) arg1);
				case 10:
					return BeanPredicateUtil.startsWith(getHash(), (java.lang.String) arg1);
				case 11:
					return BeanPredicateUtil.endsWith(getHash(), (java.lang.String) arg1);
				case 12:
					return BeanPredicateUtil.contains(getHash(), (java.lang.String) arg1);
				case 13:
					return BeanPredicateUtil.notContains(getHash(), (java.lang.String) arg1);
			}
		}
		else if("INDEX_FILE".equals(fieldName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(getIndexFile(), arg1);
				case 1:
					return BeanPredicateUtil.notEqual(getIndexFile(), arg1);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getIndexFile(), (java.lang.String) arg1);
				case 5:
					return BeanPredicateUtil.greaterThan(getIndexFile(), (java.lang.String) arg1);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getIndexFile(), (java.lang.String) arg1);
				case 7:
					return BeanPredicateUtil.lessThan(getIndexFile(), (java.lang.String) arg1);
				case 8:
					return BeanPredicateUtil.in(getIndexFile(), (Collection) arg1);
				case 9:
					return BeanPredicateUtil.notIn(getIndexFile(), (Collection) arg1);
				case 10:
					return BeanPredicateUtil.startsWith(getIndexFile(), (java.lang.String) arg1);
				case 11:
					return BeanPredicateUtil.endsWith(getIndexFile(), (java.lang.String) arg1);
				case 12:
					return BeanPredicateUtil.contains(getIndexFile(), (java.lang.String) arg1);
				case 13:
					return BeanPredicateUtil.notContains(getIndexFile(), (java.lang.String) arg1);
			}
		}
		else if("SOURCE_FILE_NAME".equals(fieldName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(getSourceFileName(), arg1);
				case 1:
					return BeanPredicateUtil.notEqual(getSourceFileName(), arg1);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getSourceFileName(), (java.lang.String) arg1);
				case 5:
					return BeanPredicateUtil.greaterThan(getSourceFileName(), (java.lang.String) arg1);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getSourceFileName(), (java.lang.String) arg1);
				case 7:
					return BeanPredicateUtil.lessThan(getSourceFileName(), (java.lang.String) arg1);
				case 8:
					return BeanPredicateUtil.in(getSourceFileName(), (Collection) arg1);
				case 9:
					return BeanPredicateUtil.notIn(getSourceFileName(), (Collection) arg1);
				case 10:
					return BeanPredicateUtil.startsWith(getSourceFileName(), (java.lang.String) arg1);
				case 11:
					return BeanPredicateUtil.endsWith(getSourceFileName(), (java.lang.String) arg1);
				case 12:
					return BeanPredicateUtil.contains(getSourceFileName(), (java.lang.String) arg1);
				case 13:
					return BeanPredicateUtil.notContains(getSourceFileName(), (java.lang.String) arg1);
			}
		}
		else if("REVISION".equals(fieldName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(getRevision(), arg1);
				case 1:
					return BeanPredicateUtil.notEqual(getRevision(), arg1);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getRevision(), (java.lang.String) arg1);
				case 5:
					return BeanPredicateUtil.greaterThan(getRevision(), (java.lang.String) arg1);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getRevision(), (java.lang.String) arg1);
				case 7:
					return BeanPredicateUtil.lessThan(getRevision(), (java.lang.String) arg1);
				case 8:
					return BeanPredicateUtil.in(getRevision(), (Collection) arg1);
				case 9:
					return BeanPredicateUtil.notIn(getRevision(), (Collection) arg1);
				case 10:
					return BeanPredicateUtil.startsWith(getRevision(), (java.lang.String) arg1);
				case 11:
					return BeanPredicateUtil.endsWith(getRevision(), (java.lang.String) arg1);
				case 12:
					return BeanPredicateUtil.contains(getRevision(), (java.lang.String) arg1);
				case 13:
					return BeanPredicateUtil.notContains(getRevision(), (java.lang.String) arg1);
			}
		}
		else if("WIDGET_SIZE".equals(fieldName))
		{
			// WIDGET_SIZE, the two datetime columns and the two user-id columns all take Long
			// arguments for ordering, and they support the same eight codes.
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(getWidgetSize(), arg1);
				case 1:
					return BeanPredicateUtil.notEqual(getWidgetSize(), arg1);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getWidgetSize(), (java.lang.Long) arg1);
				case 5:
					return BeanPredicateUtil.greaterThan(getWidgetSize(), (java.lang.Long) arg1);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getWidgetSize(), (java.lang.Long) arg1);
				case 7:
					return BeanPredicateUtil.lessThan(getWidgetSize(), (java.lang.Long) arg1);
				case 8:
					return BeanPredicateUtil.in(getWidgetSize(), (Collection) arg1);
				case 9:
					return BeanPredicateUtil.notIn(getWidgetSize(), (Collection) arg1);
			}
		}
		else if("CREATED_DATETIME".equals(fieldName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(getCreatedDatetime(), arg1);
				case 1:
					return BeanPredicateUtil.notEqual(getCreatedDatetime(), arg1);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(), (java.lang.Long) arg1);
				case 5:
					return BeanPredicateUtil.greaterThan(getCreatedDatetime(), (java.lang.Long) arg1);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(), (java.lang.Long) arg1);
				case 7:
					return BeanPredicateUtil.lessThan(getCreatedDatetime(), (java.lang.Long) arg1);
				case 8:
					return BeanPredicateUtil.in(getCreatedDatetime(), (Collection) arg1);
				case 9:
					return BeanPredicateUtil.notIn(getCreatedDatetime(), (Collection) arg1);
			}
		}
		else if("MODIFIED_DATETIME".equals(fieldName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(getModifiedDatetime(), arg1);
				case 1:
					return BeanPredicateUtil.notEqual(getModifiedDatetime(), arg1);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getModifiedDatetime(), (java.lang.Long) arg1);
				case 5:
					return BeanPredicateUtil.greaterThan(getModifiedDatetime(), (java.lang.Long) arg1);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getModifiedDatetime(), (java.lang.Long) arg1);
				case 7:
					return BeanPredicateUtil.lessThan(getModifiedDatetime(), (java.lang.Long) arg1);
				case 8:
					return BeanPredicateUtil.in(getModifiedDatetime(), (Collection) arg1);
				case 9:
					return BeanPredicateUtil.notIn(getModifiedDatetime(), (Collection) arg1);
			}
		}
		else if("CREATED_BY".equals(fieldName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(getCreatedBy(), arg1);
				case 1:
					return BeanPredicateUtil.notEqual(getCreatedBy(), arg1);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getCreatedBy(), (java.lang.Long) arg1);
				case 5:
					return BeanPredicateUtil.greaterThan(getCreatedBy(), (java.lang.Long) arg1);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getCreatedBy(), (java.lang.Long) arg1);
				case 7:
					return BeanPredicateUtil.lessThan(getCreatedBy(), (java.lang.Long) arg1);
				case 8:
					return BeanPredicateUtil.in(getCreatedBy(), (Collection) arg1);
				case 9:
					return BeanPredicateUtil.notIn(getCreatedBy(), (Collection) arg1);
			}
		}
		else if("MODIFIED_BY".equals(fieldName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(getModifiedBy(), arg1);
				case 1:
					return BeanPredicateUtil.notEqual(getModifiedBy(), arg1);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getModifiedBy(), (java.lang.Long) arg1);
				case 5:
					return BeanPredicateUtil.greaterThan(getModifiedBy(), (java.lang.Long) arg1);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getModifiedBy(), (java.lang.Long) arg1);
				case 7:
					return BeanPredicateUtil.lessThan(getModifiedBy(), (java.lang.Long) arg1);
				case 8:
					return BeanPredicateUtil.in(getModifiedBy(), (Collection) arg1);
				case 9:
					return BeanPredicateUtil.notIn(getModifiedBy(), (Collection) arg1);
			}
		}
		
		// Reached for an unknown or null fieldName, or when the matching column's switch has no
		// case for the comparator.
		return false;
	}
	
	/**
	 * Equality follows the primary key only. Two entities with the same widgetId are equal
	 * whatever their other columns hold, and two with null widgetId are also equal. For example,
	 * ids 7 and 7 are equal, and 7 and null are not. Subclass instances pass the instanceof test.
	 */
	@Override
	public boolean equals(Object object)
	{
		if(object==null)
		{
			return false;
		}
		
		if(this == object)
		{
			return true;
		}
		
		if (!(object instanceof Application_Widgets))
		{
			return false;
		}

		Application_Widgets passedApplication_Widgets = (Application_Widgets) object;
		// The two null flags decide the case: when both ids are set, the values are compared; when
		// exactly one is set, the result is false; when both are null, the method falls through to
		// true.
		boolean isPassedWidgetIdNull = passedApplication_Widgets.getWidgetId() == null;
		boolean isThisWidgetIdNull = this.widgetId == null;
		if(!isPassedWidgetIdNull && !isThisWidgetIdNull)
		{	
			if (!passedApplication_Widgets.getWidgetId().equals(this.widgetId))
			{
				return false;
			}
		}
		else if(isPassedWidgetIdNull!=isThisWidgetIdNull)
		{
			return false;
		}
		return true;
	}
			
	@Override
	public int hashCode()
	{
		// Computed from widgetId by adding its hash to the -1 sentinel, then cached. For example,
		// widgetId 42 gives -1 + 42 = 41. A null widgetId returns -1 without caching. An id whose
		// hash is 0 also sums to -1, so it is recomputed on each call, with the same result.
		if (hashCode == -1 && this.widgetId != null)
		{
		hashCode+=this.widgetId.hashCode();
		}
		// Once a value other than -1 is cached, it is returned as is, even if setWidgetId later
		// changes the id. Entities equal by widgetId share a hash only while their caches come
		// from the same id.
		return hashCode;
	}
	
	/**
	 * Builds text such as
	 * Application_Widgets={WIDGET_ID=42,APPLICATION_ID=null,...,MODIFIED_BY=3}, listing every
	 * column in declaration order with nulls printed as null. Related beans and the parent data
	 * set are not included.
	 */
	@Override
	public String toString(){
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("WIDGET_ID");
		sb.append(equal);
		sb.append(getWidgetId());
		sb.append(comma);
		sb.append("APPLICATION_ID");
		sb.append(equal);
		sb.append(getApplicationId());
		sb.append(comma);
		sb.append("NAME");
		sb.append(equal);
		sb.append(getName());
		sb.append(comma);
		sb.append("LINKNAME");
		sb.append(equal);
		sb.append(getLinkname());
		sb.append(comma);
		sb.append("IS_EXTERNAL_HOSTING");
		sb.append(equal);
		sb.append(getIsExternalHosting());
		sb.append(comma);
		sb.append("TYPE");
		sb.append(equal);
		sb.append(getType());
		sb.append(comma);
		sb.append("ZAPPS_ID");
		sb.append(equal);
		sb.append(getZappsId());
		sb.append(comma);
		sb.append("APP_UUID");
		sb.append(equal);
		sb.append(getAppUuid());
		sb.append(comma);
		sb.append("VERSION");
		sb.append(equal);
		sb.append(getVersion());
		sb.append(comma);
		sb.append("HASH");
		sb.append(equal);
		sb.append(getHash());
		sb.append(comma);
		sb.append("INDEX_FILE");
		sb.append(equal);
		sb.append(getIndexFile());
		sb.append(comma);
		sb.append("SOURCE_FILE_NAME");
		sb.append(equal);
		sb.append(getSourceFileName());
		sb.append(comma);
		sb.append("REVISION");
		sb.append(equal);
		sb.append(getRevision());
		sb.append(comma);
		sb.append("WIDGET_SIZE");
		sb.append(equal);
		sb.append(getWidgetSize());
		sb.append(comma);
		sb.append("CREATED_DATETIME");
		sb.append(equal);
		sb.append(getCreatedDatetime());
		sb.append(comma);
		sb.append("MODIFIED_DATETIME");
		sb.append(equal);
		sb.append(getModifiedDatetime());
		sb.append(comma);
		sb.append("CREATED_BY");
		sb.append(equal);
		sb.append(getCreatedBy());
		sb.append(comma);
		sb.append("MODIFIED_BY");
		sb.append(equal);
		sb.append(getModifiedBy());
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Writes each column in declaration order as a one-byte marker, 'p' for null, or 's' followed
	 * by the value in its primitive form. For example, with only widgetId set, the stream holds 1
	 * + 8 bytes for it plus 17 single 'p' bytes, 26 bytes in all. The data set, beans and cached
	 * hash are not written.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(widgetId == null)
		{
			// A null value writes only the marker, so readExternal must test the marker before
			// reading any value bytes for the same column.
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(widgetId);
		}
	
		if(applicationId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(applicationId);
		}
	
		if(name == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF writes a two-byte length followed by modified UTF-8, and throws
			// UTFDataFormatException when the encoded text exceeds 65535 bytes. That limit applies
			// to every String column written here.
			out.writeUTF(name);
		}
	
		if(linkname == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(linkname);
		}
	
		if(isExternalHosting == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// The Boolean is unboxed here, and the null check above keeps that from throwing
			// NullPointerException; the numeric columns follow the same pattern.
			out.writeBoolean(isExternalHosting);
		}
	
		if(type == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(type);
		}
	
		if(zappsId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(zappsId);
		}
	
		if(appUuid == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(appUuid);
		}
	
		if(version == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeDouble writes the full 8-byte IEEE 754 bit pattern, so NaN and infinities
			// round-trip unchanged through readDouble.
			out.writeDouble(version);
		}
	
		if(hash == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(hash);
		}
	
		if(indexFile == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(indexFile);
		}
	
		if(sourceFileName == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(sourceFileName);
		}
	
		if(revision == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(revision);
		}
	
		if(widgetSize == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(widgetSize);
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
	 * Reads the stream from writeExternal in exactly the same column order, and takes any marker
	 * other than 'p' to mean that a value follows. Fields whose marker is 'p' are left untouched
	 * rather than set to null, which yields nulls when the instance starts empty, as it does from
	 * the no-argument constructor.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if(in.readByte() != 'p')
		{
			// The read method for each column must match its write method; changing one column's
			// type or position on only one side shifts every later field.
			this.widgetId = in.readLong();
		}
		
		if(in.readByte() != 'p')
		{
			this.applicationId = in.readLong();
		}
		
		if(in.readByte() != 'p')
		{
			this.name = in.readUTF();
		}
		
		if(in.readByte() != 'p')
		{
			this.linkname = in.readUTF();
		}
		
		if(in.readByte() != 'p')
		{
			this.isExternalHosting = in.readBoolean();
		}
		
		if(in.readByte() != 'p')
		{
			this.type = in.readInt();
		}
		
		if(in.readByte() != 'p')
		{
			this.zappsId = in.readLong();
		}
		
		if(in.readByte() != 'p')
		{
			this.appUuid = in.readUTF();
		}
		
		if(in.readByte() != 'p')
		{
			this.version = in.readDouble();
		}
		
		if(in.readByte() != 'p')
		{
			this.hash = in.readUTF();
		}
		
		if(in.readByte() != 'p')
		{
			this.indexFile = in.readUTF();
		}
		
		if(in.readByte() != 'p')
		{
			this.sourceFileName = in.readUTF();
		}
		
		if(in.readByte() != 'p')
		{
			this.revision = in.readUTF();
		}
		
		if(in.readByte() != 'p')
		{
			this.widgetSize = in.readLong();
		}
		
		if(in.readByte() != 'p')
		{
			this.createdDatetime = in.readLong();
		}
		
		if(in.readByte() != 'p')
		{
			this.modifiedDatetime = in.readLong();
		}
		
		if(in.readByte() != 'p')
		{
			this.createdBy = in.readLong();
		}
		
		if(in.readByte() != 'p')
		{
			// After the last column, hashCode and parentDataSet still hold their constructor
			// values, so setParentDataSet must be called before updateRelations can resolve
			// anything.
			this.modifiedBy = in.readLong();
		}
	}
	
	/**
	 * Builds a filter for evaluate from table name, column, value and comparator code 0; the other
	 * factories below differ only in column and code.
	 */
	public static BeanPredicate widgetIdEqual(Long widgetId)
	{
		return new BeanPredicate("Application_Widgets","WIDGET_ID",widgetId,0);
	}
	
	public static BeanPredicate widgetIdGreaterThanOrEqual(Long widgetId)
	{
		return new BeanPredicate("Application_Widgets","WIDGET_ID",widgetId,4);
	}
	
	public static BeanPredicate widgetIdGreaterThan(Long widgetId)
	{
		return new BeanPredicate("Application_Widgets","WIDGET_ID",widgetId,5);
	}
	
	/**
	 * The list is stored as the value with code 8, and evaluate later casts it to Collection for
	 * the membership test.
	 */
	public static BeanPredicate widgetIdIn(List<java.lang.Long> widgetId)
	{
		return new BeanPredicate("Application_Widgets","WIDGET_ID",widgetId,8);
	}
	
	public static BeanPredicate widgetIdLessThanOrEqual(Long widgetId)
	{
		return new BeanPredicate("Application_Widgets","WIDGET_ID",widgetId,6);
	}
	
	public static BeanPredicate widgetIdLessThan(Long widgetId)
	{
		return new BeanPredicate("Application_Widgets","WIDGET_ID",widgetId,7);
	}
	
	public static BeanPredicate widgetIdNotEqual(Long widgetId)
	{
		return new BeanPredicate("Application_Widgets","WIDGET_ID",widgetId,1);
	}
	
	public static BeanPredicate widgetIdNotIn(List<java.lang.Long> widgetId)
	{
		return new BeanPredicate("Application_Widgets","WIDGET_ID",widgetId,9);
	}
	
	/**
	 * Filters on the foreign key to WebApplication with code 0, the same code updateRelations uses
	 * through WebApplication's own applicationIdEqual.
	 */
	public static BeanPredicate applicationIdEqual(Long applicationId)
	{
		return new BeanPredicate("Application_Widgets","APPLICATION_ID",applicationId,0);
	}
	
	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId)
	{
		return new BeanPredicate("Application_Widgets","APPLICATION_ID",applicationId,4);
	}
	
	public static BeanPredicate applicationIdGreaterThan(Long applicationId)
	{
		return new BeanPredicate("Application_Widgets","APPLICATION_ID",applicationId,5);
	}
	
	public static BeanPredicate applicationIdIn(List<java.lang.Long> applicationId)
	{
		return new BeanPredicate("Application_Widgets","APPLICATION_ID",applicationId,8);
	}
	
	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId)
	{
		return new BeanPredicate("Application_Widgets","APPLICATION_ID",applicationId,6);
	}
	
	public static BeanPredicate applicationIdLessThan(Long applicationId)
	{
		return new BeanPredicate("Application_Widgets","APPLICATION_ID",applicationId,7);
	}
	
	public static BeanPredicate applicationIdNotEqual(Long applicationId)
	{
		return new BeanPredicate("Application_Widgets","APPLICATION_ID",applicationId,1);
	}
	
	public static BeanPredicate applicationIdNotIn(List<java.lang.Long> applicationId)
	{
		return new BeanPredicate("Application_Widgets","APPLICATION_ID",applicationId,9);
	}
	
	/**
	 * Codes 10 to 13 have factories only for String columns, matching the cases evaluate handles
	 * with startsWith, endsWith, contains and notContains.
	 */
	public static BeanPredicate nameContains(String name)
	{
		return new BeanPredicate("Application_Widgets","NAME",name,12);
	}
	
	public static BeanPredicate nameEndsWith(String name)
	{
		return new BeanPredicate("Application_Widgets","NAME",name,11);
	}
	
	public static BeanPredicate nameNotContains(String name)
	{
		return new BeanPredicate("Application_Widgets","NAME",name,13);
	}
	
	public static BeanPredicate nameStartsWith(String name)
	{
		return new BeanPredicate("Application_Widgets","NAME",name,10);
	}
	
	public static BeanPredicate nameEqual(String name)
	{
		return new BeanPredicate("Application_Widgets","NAME",name,0);
	}
	
	public static BeanPredicate nameIn(List<java.lang.String> name)
	{
		return new BeanPredicate("Application_Widgets","NAME",name,8);
	}
	
	public static BeanPredicate nameNotEqual(String name)
	{
		return new BeanPredicate("Application_Widgets","NAME",name,1);
	}
	
	public static BeanPredicate nameNotIn(List<java.lang.String> name)
	{
		return new BeanPredicate("Application_Widgets","NAME",name,9);
	}
	
	public static BeanPredicate linknameContains(String linkname)
	{
		return new BeanPredicate("Application_Widgets","LINKNAME",linkname,12);
	}
	
	public static BeanPredicate linknameEndsWith(String linkname)
	{
		return new BeanPredicate("Application_Widgets","LINKNAME",linkname,11);
	}
	
	public static BeanPredicate linknameNotContains(String linkname)
	{
		return new BeanPredicate("Application_Widgets","LINKNAME",linkname,13);
	}
	
	public static BeanPredicate linknameStartsWith(String linkname)
	{
		return new BeanPredicate("Application_Widgets","LINKNAME",linkname,10);
	}
	
	public static BeanPredicate linknameEqual(String linkname)
	{
		return new BeanPredicate("Application_Widgets","LINKNAME",linkname,0);
	}
	
	public static BeanPredicate linknameIn(List<java.lang.String> linkname)
	{
		return new BeanPredicate("Application_Widgets","LINKNAME",linkname,8);
	}
	
	public static BeanPredicate linknameNotEqual(String linkname)
	{
		return new BeanPredicate("Application_Widgets","LINKNAME",linkname,1);
	}
	
	public static BeanPredicate linknameNotIn(List<java.lang.String> linkname)
	{
		return new BeanPredicate("Application_Widgets","LINKNAME",linkname,9);
	}
	
	/**
	 * Only equality and membership factories exist for this Boolean column, matching the four
	 * cases evaluate accepts for it.
	 */
	public static BeanPredicate isExternalHostingEqual(Boolean isExternalHosting)
	{
		return new BeanPredicate("Application_Widgets","IS_EXTERNAL_HOSTING",isExternalHosting,0);
	}
	
	public static BeanPredicate isExternalHostingIn(List<java.lang.Boolean> isExternalHosting)
	{
		return new BeanPredicate("Application_Widgets","IS_EXTERNAL_HOSTING",isExternalHosting,8);
	}
	
	public static BeanPredicate isExternalHostingNotEqual(Boolean isExternalHosting)
	{
		return new BeanPredicate("Application_Widgets","IS_EXTERNAL_HOSTING",isExternalHosting,1);
	}
	
	public static BeanPredicate isExternalHostingNotIn(List<java.lang.Boolean> isExternalHosting)
	{
		return new BeanPredicate("Application_Widgets","IS_EXTERNAL_HOSTING",isExternalHosting,9);
	}
	
	/**
	 * TYPE factories take Integer and List<Integer>, in line with evaluate's Integer casts for
	 * this column.
	 */
	public static BeanPredicate typeEqual(Integer type)
	{
		return new BeanPredicate("Application_Widgets","TYPE",type,0);
	}
	
	public static BeanPredicate typeGreaterThanOrEqual(Integer type)
	{
		return new BeanPredicate("Application_Widgets","TYPE",type,4);
	}
	
	public static BeanPredicate typeGreaterThan(Integer type)
	{
		return new BeanPredicate("Application_Widgets","TYPE",type,5);
	}
	
	public static BeanPredicate typeIn(List<java.lang.Integer> type)
	{
		return new BeanPredicate("Application_Widgets","TYPE",type,8);
	}
	
	public static BeanPredicate typeLessThanOrEqual(Integer type)
	{
		return new BeanPredicate("Application_Widgets","TYPE",type,6);
	}
	
	public static BeanPredicate typeLessThan(Integer type)
	{
		return new BeanPredicate("Application_Widgets","TYPE",type,7);
	}
	
	public static BeanPredicate typeNotEqual(Integer type)
	{
		return new BeanPredicate("Application_Widgets","TYPE",type,1);
	}
	
	public static BeanPredicate typeNotIn(List<java.lang.Integer> type)
	{
		return new BeanPredicate("Application_Widgets","TYPE",type,9);
	}
	
	public static BeanPredicate zappsIdEqual(Long zappsId)
	{
		return new BeanPredicate("Application_Widgets","ZAPPS_ID",zappsId,0);
	}
	
	public static BeanPredicate zappsIdGreaterThanOrEqual(Long zappsId)
	{
		return new BeanPredicate("Application_Widgets","ZAPPS_ID",zappsId,4);
	}
	
	public static BeanPredicate zappsIdGreaterThan(Long zappsId)
	{
		return new BeanPredicate("Application_Widgets","ZAPPS_ID",zappsId,5);
	}
	
	public static BeanPredicate zappsIdIn(List<java.lang.Long> zappsId)
	{
		return new BeanPredicate("Application_Widgets","ZAPPS_ID",zappsId,8);
	}
	
	public static BeanPredicate zappsIdLessThanOrEqual(Long zappsId)
	{
		return new BeanPredicate("Application_Widgets","ZAPPS_ID",zappsId,6);
	}
	
	public static BeanPredicate zappsIdLessThan(Long zappsId)
	{
		return new BeanPredicate("Application_Widgets","ZAPPS_ID",zappsId,7);
	}
	
	public static BeanPredicate zappsIdNotEqual(Long zappsId)
	{
		return new BeanPredicate("Application_Widgets","ZAPPS_ID",zappsId,1);
	}
	
	public static BeanPredicate zappsIdNotIn(List<java.lang.Long> zappsId)
	{
		return new BeanPredicate("Application_Widgets","ZAPPS_ID",zappsId,9);
	}
	
	public static BeanPredicate appUuidContains(String appUuid)
	{
		return new BeanPredicate("Application_Widgets","APP_UUID",appUuid,12);
	}
	
	public static BeanPredicate appUuidEndsWith(String appUuid)
	{
		return new BeanPredicate("Application_Widgets","APP_UUID",appUuid,11);
	}
	
	public static BeanPredicate appUuidNotContains(String appUuid)
	{
		return new BeanPredicate("Application_Widgets","APP_UUID",appUuid,13);
	}
	
	public static BeanPredicate appUuidStartsWith(String appUuid)
	{
		return new BeanPredicate("Application_Widgets","APP_UUID",appUuid,10);
	}
	
	public static BeanPredicate appUuidEqual(String appUuid)
	{
		return new BeanPredicate("Application_Widgets","APP_UUID",appUuid,0);
	}
	
	public static BeanPredicate appUuidIn(List<java.lang.String> appUuid)
	{
		return new BeanPredicate("Application_Widgets","APP_UUID",appUuid,8);
	}
	
	public static BeanPredicate appUuidNotEqual(String appUuid)
	{
		return new BeanPredicate("Application_Widgets","APP_UUID",appUuid,1);
	}
	
	public static BeanPredicate appUuidNotIn(List<java.lang.String> appUuid)
	{
		return new BeanPredicate("Application_Widgets","APP_UUID",appUuid,9);
	}
	
	/**
	 * The value is a Double, and evaluate's ordering cases cast arg1 to Double, so these factories
	 * keep the stored type and the argument type the same.
	 */
	public static BeanPredicate versionEqual(Double version)
	{
		return new BeanPredicate("Application_Widgets","VERSION",version,0);
	}
	
	public static BeanPredicate versionGreaterThanOrEqual(Double version)
	{
		return new BeanPredicate("Application_Widgets","VERSION",version,4);
	}
	
	public static BeanPredicate versionGreaterThan(Double version)
	{
		return new BeanPredicate("Application_Widgets","VERSION",version,5);
	}
	
	public static BeanPredicate versionIn(List<java.lang.Double> version)
	{
		return new BeanPredicate("Application_Widgets","VERSION",version,8);
	}
	
	public static BeanPredicate versionLessThanOrEqual(Double version)
	{
		return new BeanPredicate("Application_Widgets","VERSION",version,6);
	}
	
	public static BeanPredicate versionLessThan(Double version)
	{
		return new BeanPredicate("Application_Widgets","VERSION",version,7);
	}
	
	public static BeanPredicate versionNotEqual(Double version)
	{
		return new BeanPredicate("Application_Widgets","VERSION",version,1);
	}
	
	public static BeanPredicate versionNotIn(List<java.lang.Double> version)
	{
		return new BeanPredicate("Application_Widgets","VERSION",version,9);
	}
	
	public static BeanPredicate hashContains(String hash)
	{
		return new BeanPredicate("Application_Widgets","HASH",hash,12);
	}
	
	public static BeanPredicate hashEndsWith(String hash)
	{
		return new BeanPredicate("Application_Widgets","HASH",hash,11);
	}
	
	public static BeanPredicate hashNotContains(String hash)
	{
		return new BeanPredicate("Application_Widgets","HASH",hash,13);
	}
	
	public static BeanPredicate hashStartsWith(String hash)
	{
		return new BeanPredicate("Application_Widgets","HASH",hash,10);
	}
	
	public static BeanPredicate hashEqual(String hash)
	{
		return new BeanPredicate("Application_Widgets","HASH",hash,0);
	}
	
	public static BeanPredicate hashIn(List<java.lang.String> hash)
	{
		return new BeanPredicate("Application_Widgets","HASH",hash,8);
	}
	
	public static BeanPredicate hashNotEqual(String hash)
	{
		return new BeanPredicate("Application_Widgets","HASH",hash,1);
	}
	
	public static BeanPredicate hashNotIn(List<java.lang.String> hash)
	{
		return new BeanPredicate("Application_Widgets","HASH",hash,9);
	}
	
	public static BeanPredicate indexFileContains(String indexFile)
	{
		return new BeanPredicate("Application_Widgets","INDEX_FILE",indexFile,12);
	}
	
	public static BeanPredicate indexFileEndsWith(String indexFile)
	{
		return new BeanPredicate("Application_Widgets","INDEX_FILE",indexFile,11);
	}
	
	public static BeanPredicate indexFileNotContains(String indexFile)
	{
		return new BeanPredicate("Application_Widgets","INDEX_FILE",indexFile,13);
	}
	
	public static BeanPredicate indexFileStartsWith(String indexFile)
	{
		return new BeanPredicate("Application_Widgets","INDEX_FILE",indexFile,10);
	}
	
	public static BeanPredicate indexFileEqual(String indexFile)
	{
		return new BeanPredicate("Application_Widgets","INDEX_FILE",indexFile,0);
	}
	
	public static BeanPredicate indexFileIn(List<java.lang.String> indexFile)
	{
		return new BeanPredicate("Application_Widgets","INDEX_FILE",indexFile,8);
	}
	
	public static BeanPredicate indexFileNotEqual(String indexFile)
	{
		return new BeanPredicate("Application_Widgets","INDEX_FILE",indexFile,1);
	}
	
	public static BeanPredicate indexFileNotIn(List<java.lang.String> indexFile)
	{
		return new BeanPredicate("Application_Widgets","INDEX_FILE",indexFile,9);
	}
	
	public static BeanPredicate sourceFileNameContains(String sourceFileName)
	{
		return new BeanPredicate("Application_Widgets","SOURCE_FILE_NAME",sourceFileName,12);
	}
	
	public static BeanPredicate sourceFileNameEndsWith(String sourceFileName)
	{
		return new BeanPredicate("Application_Widgets","SOURCE_FILE_NAME",sourceFileName,11);
	}
	
	public static BeanPredicate sourceFileNameNotContains(String sourceFileName)
	{
		return new BeanPredicate("Application_Widgets","SOURCE_FILE_NAME",sourceFileName,13);
	}
	
	public static BeanPredicate sourceFileNameStartsWith(String sourceFileName)
	{
		return new BeanPredicate("Application_Widgets","SOURCE_FILE_NAME",sourceFileName,10);
	}
	
	public static BeanPredicate sourceFileNameEqual(String sourceFileName)
	{
		return new BeanPredicate("Application_Widgets","SOURCE_FILE_NAME",sourceFileName,0);
	}
	
	public static BeanPredicate sourceFileNameIn(List<java.lang.String> sourceFileName)
	{
		return new BeanPredicate("Application_Widgets","SOURCE_FILE_NAME",sourceFileName,8);
	}
	
	public static BeanPredicate sourceFileNameNotEqual(String sourceFileName)
	{
		return new BeanPredicate("Application_Widgets","SOURCE_FILE_NAME",sourceFileName,1);
	}
	
	public static BeanPredicate sourceFileNameNotIn(List<java.lang.String> sourceFileName)
	{
		return new BeanPredicate("Application_Widgets","SOURCE_FILE_NAME",sourceFileName,9);
	}
	
	public static BeanPredicate revisionContains(String revision)
	{
		return new BeanPredicate("Application_Widgets","REVISION",revision,12);
	}
	
	public static BeanPredicate revisionEndsWith(String revision)
	{
		return new BeanPredicate("Application_Widgets","REVISION",revision,11);
	}
	
	public static BeanPredicate revisionNotContains(String revision)
	{
		return new BeanPredicate("Application_Widgets","REVISION",revision,13);
	}
	
	public static BeanPredicate revisionStartsWith(String revision)
	{
		return new BeanPredicate("Application_Widgets","REVISION",revision,10);
	}
	
	public static BeanPredicate revisionEqual(String revision)
	{
		return new BeanPredicate("Application_Widgets","REVISION",revision,0);
	}
	
	public static BeanPredicate revisionIn(List<java.lang.String> revision)
	{
		return new BeanPredicate("Application_Widgets","REVISION",revision,8);
	}
	
	public static BeanPredicate revisionNotEqual(String revision)
	{
		return new BeanPredicate("Application_Widgets","REVISION",revision,1);
	}
	
	public static BeanPredicate revisionNotIn(List<java.lang.String> revision)
	{
		return new BeanPredicate("Application_Widgets","REVISION",revision,9);
	}
	
	public static BeanPredicate widgetSizeEqual(Long widgetSize)
	{
		return new BeanPredicate("Application_Widgets","WIDGET_SIZE",widgetSize,0);
	}
	
	public static BeanPredicate widgetSizeGreaterThanOrEqual(Long widgetSize)
	{
		return new BeanPredicate("Application_Widgets","WIDGET_SIZE",widgetSize,4);
	}
	
	public static BeanPredicate widgetSizeGreaterThan(Long widgetSize)
	{
		return new BeanPredicate("Application_Widgets","WIDGET_SIZE",widgetSize,5);
	}
	
	public static BeanPredicate widgetSizeIn(List<java.lang.Long> widgetSize)
	{
		return new BeanPredicate("Application_Widgets","WIDGET_SIZE",widgetSize,8);
	}
	
	public static BeanPredicate widgetSizeLessThanOrEqual(Long widgetSize)
	{
		return new BeanPredicate("Application_Widgets","WIDGET_SIZE",widgetSize,6);
	}
	
	public static BeanPredicate widgetSizeLessThan(Long widgetSize)
	{
		return new BeanPredicate("Application_Widgets","WIDGET_SIZE",widgetSize,7);
	}
	
	public static BeanPredicate widgetSizeNotEqual(Long widgetSize)
	{
		return new BeanPredicate("Application_Widgets","WIDGET_SIZE",widgetSize,1);
	}
	
	public static BeanPredicate widgetSizeNotIn(List<java.lang.Long> widgetSize)
	{
		return new BeanPredicate("Application_Widgets","WIDGET_SIZE",widgetSize,9);
	}
	
	/**
	 * Since BeanPredicate is used as a Predicate in getPKPredicate, a GreaterThanOrEqual and a
	 * LessThan filter can be combined with PredicateUtils.allPredicate to select a half-open range
	 * of creation times.
	 */
	public static BeanPredicate createdDatetimeEqual(Long createdDatetime)
	{
		return new BeanPredicate("Application_Widgets","CREATED_DATETIME",createdDatetime,0);
	}
	
	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime)
	{
		return new BeanPredicate("Application_Widgets","CREATED_DATETIME",createdDatetime,4);
	}
	
	public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime)
	{
		return new BeanPredicate("Application_Widgets","CREATED_DATETIME",createdDatetime,5);
	}
	
	public static BeanPredicate createdDatetimeIn(List<java.lang.Long> createdDatetime)
	{
		return new BeanPredicate("Application_Widgets","CREATED_DATETIME",createdDatetime,8);
	}
	
	public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime)
	{
		return new BeanPredicate("Application_Widgets","CREATED_DATETIME",createdDatetime,6);
	}
	
	public static BeanPredicate createdDatetimeLessThan(Long createdDatetime)
	{
		return new BeanPredicate("Application_Widgets","CREATED_DATETIME",createdDatetime,7);
	}
	
	public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime)
	{
		return new BeanPredicate("Application_Widgets","CREATED_DATETIME",createdDatetime,1);
	}
	
	public static BeanPredicate createdDatetimeNotIn(List<java.lang.Long> createdDatetime)
	{
		return new BeanPredicate("Application_Widgets","CREATED_DATETIME",createdDatetime,9);
	}
	
	public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Application_Widgets","MODIFIED_DATETIME",modifiedDatetime,0);
	}
	
	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Application_Widgets","MODIFIED_DATETIME",modifiedDatetime,4);
	}
	
	public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime)
	{
		return new BeanPredicate("Application_Widgets","MODIFIED_DATETIME",modifiedDatetime,5);
	}
	
	public static BeanPredicate modifiedDatetimeIn(List<java.lang.Long> modifiedDatetime)
	{
		return new BeanPredicate("Application_Widgets","MODIFIED_DATETIME",modifiedDatetime,8);
	}
	
	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Application_Widgets","MODIFIED_DATETIME",modifiedDatetime,6);
	}
	
	public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime)
	{
		return new BeanPredicate("Application_Widgets","MODIFIED_DATETIME",modifiedDatetime,7);
	}
	
	public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Application_Widgets","MODIFIED_DATETIME",modifiedDatetime,1);
	}
	
	public static BeanPredicate modifiedDatetimeNotIn(List<java.lang.Long> modifiedDatetime)
	{
		return new BeanPredicate("Application_Widgets","MODIFIED_DATETIME",modifiedDatetime,9);
	}
	
	/**
	 * Compares the raw USER_ID value held in createdBy, not the resolved createdByBean.
	 */
	public static BeanPredicate createdByEqual(Long createdBy)
	{
		return new BeanPredicate("Application_Widgets","CREATED_BY",createdBy,0);
	}
	
	public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy)
	{
		return new BeanPredicate("Application_Widgets","CREATED_BY",createdBy,4);
	}
	
	public static BeanPredicate createdByGreaterThan(Long createdBy)
	{
		return new BeanPredicate("Application_Widgets","CREATED_BY",createdBy,5);
	}
	
	public static BeanPredicate createdByIn(List<java.lang.Long> createdBy)
	{
		return new BeanPredicate("Application_Widgets","CREATED_BY",createdBy,8);
	}
	
	public static BeanPredicate createdByLessThanOrEqual(Long createdBy)
	{
		return new BeanPredicate("Application_Widgets","CREATED_BY",createdBy,6);
	}
	
	public static BeanPredicate createdByLessThan(Long createdBy)
	{
		return new BeanPredicate("Application_Widgets","CREATED_BY",createdBy,7);
	}
	
	public static BeanPredicate createdByNotEqual(Long createdBy)
	{
		return new BeanPredicate("Application_Widgets","CREATED_BY",createdBy,1);
	}
	
	public static BeanPredicate createdByNotIn(List<java.lang.Long> createdBy)
	{
		return new BeanPredicate("Application_Widgets","CREATED_BY",createdBy,9);
	}
	
	public static BeanPredicate modifiedByEqual(Long modifiedBy)
	{
		return new BeanPredicate("Application_Widgets","MODIFIED_BY",modifiedBy,0);
	}
	
	public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy)
	{
		return new BeanPredicate("Application_Widgets","MODIFIED_BY",modifiedBy,4);
	}
	
	public static BeanPredicate modifiedByGreaterThan(Long modifiedBy)
	{
		return new BeanPredicate("Application_Widgets","MODIFIED_BY",modifiedBy,5);
	}
	
	public static BeanPredicate modifiedByIn(List<java.lang.Long> modifiedBy)
	{
		return new BeanPredicate("Application_Widgets","MODIFIED_BY",modifiedBy,8);
	}
	
	public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy)
	{
		return new BeanPredicate("Application_Widgets","MODIFIED_BY",modifiedBy,6);
	}
	
	public static BeanPredicate modifiedByLessThan(Long modifiedBy)
	{
		return new BeanPredicate("Application_Widgets","MODIFIED_BY",modifiedBy,7);
	}
	
	public static BeanPredicate modifiedByNotEqual(Long modifiedBy)
	{
		return new BeanPredicate("Application_Widgets","MODIFIED_BY",modifiedBy,1);
	}
	
	public static BeanPredicate modifiedByNotIn(List<java.lang.Long> modifiedBy)
	{
		return new BeanPredicate("Application_Widgets","MODIFIED_BY",modifiedBy,9);
	}
	
	/**
	 * Joins WebApplication, as the base table, to Application_Widgets, as the referencing table,
	 * on APPLICATION_ID in both. joinType is passed through unchanged to Join.
	 */
	public static Join getApplicationIdJoin(int joinType)
	{
		String[] baseColumns = {"APPLICATION_ID"};
		String[] refColumns = {"APPLICATION_ID"};
		return new Join("WebApplication","Application_Widgets",baseColumns,refColumns,joinType);
	}
		
	/**
	 * Same column pair with the two tables swapped, so Application_Widgets is the base side.
	 */
	public static Join getReversedApplicationIdJoin(int joinType)
	{
		String[] refColumns = {"APPLICATION_ID"};
		String[] baseColumns = {"APPLICATION_ID"};
		return new Join("Application_Widgets","WebApplication",baseColumns,refColumns,joinType);
	}
	
	/**
	 * Alias variant: a null or empty alias uses the plain table name, and any other alias is
	 * attached to its table, so the same table can appear more than once in one query.
	 */
	public static Join getApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"APPLICATION_ID"};
		String[] refColumns = {"APPLICATION_ID"};
		Table baseTable,refTable;
		
		if(baseTableAlias == null || baseTableAlias.isEmpty()) {
			baseTable = new Table("WebApplication");
		} else {
			baseTable = new Table("WebApplication",baseTableAlias);
		}
		if(refTableAlias == null || refTableAlias.isEmpty()) {
			refTable = new Table("Application_Widgets");
		} else {
			refTable = new Table("Application_Widgets",refTableAlias);
		}
		
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * In this reversed alias variant, baseTableAlias applies to Application_Widgets and
	 * refTableAlias to WebApplication, the opposite of the forward method.
	 */
	public static Join getReversedApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"APPLICATION_ID"};
		String[] baseColumns = {"APPLICATION_ID"};
		Table baseTable,refTable;
		
		if(refTableAlias == null || refTableAlias.isEmpty()) {
			refTable = new Table("WebApplication");
		} else {
			refTable = new Table("WebApplication",refTableAlias);
		}
		if(baseTableAlias == null || baseTableAlias.isEmpty()) {
			baseTable = new Table("Application_Widgets");
		} else {
			baseTable = new Table("Application_Widgets",baseTableAlias);
		}
		
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * Links MyUsers.USER_ID, as base, to Application_Widgets.CREATED_BY; the base and ref column
	 * arrays pair by position.
	 */
	public static Join getCreatedByJoin(int joinType)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"CREATED_BY"};
		return new Join("MyUsers","Application_Widgets",baseColumns,refColumns,joinType);
	}
		
	/**
	 * Reversed form: Application_Widgets.CREATED_BY as the base column against MyUsers.USER_ID as
	 * the referenced one.
	 */
	public static Join getReversedCreatedByJoin(int joinType)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"CREATED_BY"};
		return new Join("Application_Widgets","MyUsers",baseColumns,refColumns,joinType);
	}
	
	/**
	 * Aliased creator join, with baseTableAlias naming MyUsers and refTableAlias naming
	 * Application_Widgets, each falling back to the plain table when null or empty.
	 */
	public static Join getCreatedByJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"CREATED_BY"};
		Table baseTable,refTable;
		
		if(baseTableAlias == null || baseTableAlias.isEmpty()) {
			baseTable = new Table("MyUsers");
		} else {
			baseTable = new Table("MyUsers",baseTableAlias);
		}
		if(refTableAlias == null || refTableAlias.isEmpty()) {
			refTable = new Table("Application_Widgets");
		} else {
			refTable = new Table("Application_Widgets",refTableAlias);
		}
		
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * Reversed aliased creator join, in which refTableAlias now names MyUsers and baseTableAlias
	 * names Application_Widgets.
	 */
	public static Join getReversedCreatedByJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"CREATED_BY"};
		Table baseTable,refTable;
		
		if(refTableAlias == null || refTableAlias.isEmpty()) {
			refTable = new Table("MyUsers");
		} else {
			refTable = new Table("MyUsers",refTableAlias);
		}
		if(baseTableAlias == null || baseTableAlias.isEmpty()) {
			baseTable = new Table("Application_Widgets");
		} else {
			baseTable = new Table("Application_Widgets",baseTableAlias);
		}
		
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * Separate from the CREATED_BY join, so joining MyUsers for both creator and modifier in one
	 * query needs two distinct aliases, which the three-argument variants supply.
	 */
	public static Join getModifiedByJoin(int joinType)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"MODIFIED_BY"};
		return new Join("MyUsers","Application_Widgets",baseColumns,refColumns,joinType);
	}
		
	/**
	 * Reversed modifier join: Application_Widgets.MODIFIED_BY as the base column against
	 * MyUsers.USER_ID.
	 */
	public static Join getReversedModifiedByJoin(int joinType)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"MODIFIED_BY"};
		return new Join("Application_Widgets","MyUsers",baseColumns,refColumns,joinType);
	}
	
	/**
	 * Aliased modifier join, following the same null-or-empty fallback for each alias as the
	 * creator variant.
	 */
	public static Join getModifiedByJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"MODIFIED_BY"};
		Table baseTable,refTable;
		
		if(baseTableAlias == null || baseTableAlias.isEmpty()) {
			baseTable = new Table("MyUsers");
		} else {
			baseTable = new Table("MyUsers",baseTableAlias);
		}
		if(refTableAlias == null || refTableAlias.isEmpty()) {
			refTable = new Table("Application_Widgets");
		} else {
			refTable = new Table("Application_Widgets",refTableAlias);
		}
		
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * Reversed aliased modifier join, in which refTableAlias names MyUsers and baseTableAlias
	 * names Application_Widgets.
	 */
	public static Join getReversedModifiedByJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"MODIFIED_BY"};
		Table baseTable,refTable;
		
		if(refTableAlias == null || refTableAlias.isEmpty()) {
			refTable = new Table("MyUsers");
		} else {
			refTable = new Table("MyUsers",refTableAlias);
		}
		if(baseTableAlias == null || baseTableAlias.isEmpty()) {
			baseTable = new Table("Application_Widgets");
		} else {
			baseTable = new Table("Application_Widgets",baseTableAlias);
		}
		
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
