/*
 * Holds one row of the WebApplication table in memory: 28 nullable column values keyed by
 * APPLICATION_ID, plus links to the Layout, ZC_Account and MyUsers records that three of those
 * columns point to. Values come in through update(Row) or the positional update(EntityRow). They
 * go out through get, toString and the Externalizable pair writeExternal/readExternal, which must
 * read and write the fields in the same order. Inside an owning EntityDataSet, updateRelations
 * looks up the referenced records from the loaded foreign-key values, so the ids must be set
 * before it runs. evaluate and the static BeanPredicate factories share one set of integer
 * operator codes, and the static Join builders describe the three foreign-key joins for queries.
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
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * The class implements Entity so an EntityDataSet can store, copy, match and relink it. It
 * implements Externalizable so it controls its own byte layout; Java serialization then creates
 * instances through the public no-argument constructor and calls readExternal. Only the 28 column
 * fields travel through serialization. The owning data set, the cached hash and the three linked
 * records are not written.
 */
@SuppressWarnings({"serial","unchecked","rawtypes"})
public class WebApplication implements Entity,Externalizable 
{
	// Java serialization checks this value when it reads a stream containing this class. Changing
	// it makes streams written before the change unreadable, even though the field layout itself
	// is set by writeExternal and readExternal.
	static final long serialVersionUID = -1689476624;

	// A cache for hashCode, where -1 means "not computed yet". It is not serialized, so a
	// deserialized instance starts again at -1 from the no-argument constructor.
	private int hashCode = -1;
	// The EntityDataSet that owns this record. updateRelations uses it to find referenced entities
	// and to register the links. It is not serialized, so an instance rebuilt by readExternal has
	// no data set until setParentDataSet is called.
	private EntityDataSet parentDataSet;

	// Required by Externalizable: deserialization calls this constructor and then readExternal
	// fills the fields. parentDataSet stays null here, so updateRelations must not run on such an
	// instance before a data set is attached.
	public WebApplication()
	{
		hashCode = -1;
	}
	// Binds the new, empty record to its data set. Every column field starts null until update or
	// the setters fill it.
	public WebApplication(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode=-1;
	}
	// Copies the 28 column values from e by plain assignment. Timestamp and other objects are
	// therefore the same instances e holds, not duplicates. The three linked records and the hash
	// cache are not copied, so the copy has no links until updateRelations runs against its new
	// data set.
	public WebApplication(EntityDataSet parentDataSet, WebApplication e)
	{
		this.parentDataSet = parentDataSet;
		hashCode=-1;
		this.applicationId = e.getApplicationId();
		this.applicationName = e.getApplicationName();
		this.description = e.getDescription();
		this.creationDate = e.getCreationDate();
		this.modificationDate = e.getModificationDate();
		this.layoutId = e.getLayoutId();
		this.linkName = e.getLinkName();
		this.isPublic = e.getIsPublic();
		this.isCached = e.getIsCached();
		this.layoutType = e.getLayoutType();
		this.securityLevel = e.getSecurityLevel();
		this.dateFormat = e.getDateFormat();
		this.encoding = e.getEncoding();
		this.isSecured = e.getIsSecured();
		this.timeZone = e.getTimeZone();
		this.cssPath = e.getCssPath();
		this.status = e.getStatus();
		this.evaluationStatus = e.getEvaluationStatus();
		this.enableScript = e.getEnableScript();
		this.appType = e.getAppType();
		this.screenWidth = e.getScreenWidth();
		this.featureProperty = e.getFeatureProperty();
		this.service = e.getService();
		this.newThemeType = e.getNewThemeType();
		this.usageBucket = e.getUsageBucket();
		this.zcAccountId = e.getZcAccountId();
		this.createdBy = e.getCreatedBy();
		this.creationSource = e.getCreationSource();
	}

	/**
	 *This is method overridden from Entity interface
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// Builds the copy through the copying constructor and attaches it to the given data set,
		// which may differ from this record's own. Links to Layout, ZC_Account and MyUsers are not
		// carried over and must be rebuilt with updateRelations.
		WebApplication webApplication=new WebApplication(parentDataSet, this);
		return webApplication;
	}
	/**
	 *This is method overridden from Entity interface
	 */
	public String getTableNameInDataBase()
	{
		// This literal is the table name checked by both update methods. The same string is
		// repeated in every predicate factory, in toString and in the join builders, so renaming
		// the table means changing every occurrence.
		return "WebApplication";
	}
	/**
	 *This is method overridden from Entity interface
	 */
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	/**
	 *This is method overridden from Entity interface
	 */
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		// Only replaces the reference. Links already resolved against the old data set stay in
		// place until updateRelations runs again.
		this.parentDataSet = parentDataSet;
	}
	/**
	 *This is method overridden from Entity interface
	 */
	public EntityKey getPrimaryKey()
	{
		// The key wraps applicationId alone, the single primary-key column listed in pkColumns. A
		// record whose id is still null yields a key around null.
		Object pkValue = this.applicationId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}
	/**
	 *This is method overridden from Entity interface
	 */
	public Row getRowWithPK()
	{
		// Builds a WebApplication row that carries only APPLICATION_ID, enough to identify this
		// record for lookups or deletes without copying its other columns.
		Row row = new Row("WebApplication");
		row.set("APPLICATION_ID",this.applicationId);
		return row;
	}
	/**
	 *This is method overridden from Entity interface
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		// The criteria compares the WebApplication.APPLICATION_ID column with the current
		// applicationId using comparison code 0. It is built fresh on each call, so it reflects
		// the id at the moment of the call.
		Column APPLICATION_IDColumn = new Column("WebApplication", "APPLICATION_ID");
		pkCriteria = new Criteria(APPLICATION_IDColumn, applicationId, 0);
		return pkCriteria;
	}

	// The only primary-key column of the table. isPrimaryKey checks names against this array, and
	// getPKColumnDetails hands out this same array.
	private static String[] pkColumns  = {"APPLICATION_ID" };

	// The 28 column fields follow the table's column order. That order is the index order used by
	// update(EntityRow), 0 for applicationId through 27 for creationSource, and the byte order of
	// writeExternal and readExternal. All are boxed types, so null stands for a missing or SQL
	// NULL value.
	private Long applicationId ;
	private String applicationName ;
	private String description ;
	private Timestamp creationDate ;
	private Timestamp modificationDate ;
	private Long layoutId ;
	private String linkName ;
	private Boolean isPublic ;
	private Boolean isCached ;
	private Integer layoutType ;
	private Integer securityLevel ;
	private String dateFormat ;
	private String encoding ;
	private Boolean isSecured ;
	private String timeZone ;
	private String cssPath ;
	private Integer status;
	private Integer evaluationStatus;
	private Boolean enableScript ;
	private Integer appType;
	private Integer screenWidth ;
	private Long featureProperty ;
	private Integer service;
	private Integer newThemeType;
	private Integer usageBucket;
	private Long zcAccountId;
	private Long createdBy;
	private Integer creationSource;

	// These linked records are filled only by updateRelations or by their setters. They are not
	// copied, serialized, compared in equals, or printed by toString, and nothing here checks that
	// a bean's id matches the id field beside it.
	private Layout layoutIdBean ;
	private ZC_Account zcAccountIdBean ;

	private MyUsers createdByBean ;

	// Returns the same array that isPrimaryKey reads, not a copy.
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}    	
	// Returns true only when every given name is in pkColumns. For example, ("APPLICATION_ID")
	// gives true and ("APPLICATION_ID", "LINK_NAME") gives false. Called with no arguments, the
	// loop never runs and the answer is true. updateRelations calls the same static method on the
	// referenced classes to choose between lookup by key and lookup by predicate.
	public static boolean isPrimaryKey(String ... keys)
	{
		for (int i = 0; i < keys.length; i++)
		{
			// ArrayUtils.contains compares with equals, so the check is case-sensitive:
			// "application_id" is not treated as a key column.
			if (!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}

	// Maps an upper-case column name to its value by testing the names in column order, one equals
	// call per name, until one matches. Names are matched exactly and case-sensitively.
	public   Object get(String columnName)
	{
		if ("APPLICATION_ID".equals(columnName))
		{
			return getApplicationId();
		}
		if ("APPLICATION_NAME".equals(columnName))
		{
			return getApplicationName();
		}
		if ("DESCRIPTION".equals(columnName))
		{
			return getDescription();
		}
		if ("CREATION_DATE".equals(columnName))
		{
			return getCreationDate();
		}
		if ("MODIFICATION_DATE".equals(columnName))
		{
			return getModificationDate();
		}
		if ("LAYOUT_ID".equals(columnName))
		{
			return getLayoutId();
		}
		if ("LINK_NAME".equals(columnName))
		{
			return getLinkName();
		}
		if ("IS_PUBLIC".equals(columnName))
		{
			return getIsPublic();
		}
		if ("IS_CACHED".equals(columnName))
		{
			return getIsCached();
		}
		if ("LAYOUT_TYPE".equals(columnName))
		{
			return getLayoutType();
		}
		if ("SECURITY_LEVEL".equals(columnName))
		{
			return getSecurityLevel();
		}
		if ("DATE_FORMAT".equals(columnName))
		{
			return getDateFormat();
		}
		if ("ENCODING".equals(columnName))
		{
			return getEncoding();
		}
		if ("IS_SECURED".equals(columnName))
		{
			return getIsSecured();
		}
		if ("TIME_ZONE".equals(columnName))
		{
			return getTimeZone();
		}
		if ("CSS_PATH".equals(columnName))
		{
			return getCssPath();
		}
		if ("STATUS".equals(columnName))
		{
			return getStatus();
		}
		if ("EVALUATION_STATUS".equals(columnName))
		{
			return getEvaluationStatus();
		}
		if ("ENABLE_SCRIPT".equals(columnName))
		{
			return getEnableScript();
		}
		if ("APP_TYPE".equals(columnName))
		{
			return getAppType();
		}
		if ("SCREEN_WIDTH".equals(columnName))
		{
			return getScreenWidth();
		}
		if ("FEATURE_PROPERTY".equals(columnName))
		{
			return getFeatureProperty();
		}
		if ("SERVICE".equals(columnName))
		{
			return getService();
		}
		if ("NEW_THEME_TYPE".equals(columnName))
		{
			return getNewThemeType();
		}
		if ("USAGE_BUCKET".equals(columnName))
		{
			return getUsageBucket();
		}
		if ("ZC_ACCOUNT_ID".equals(columnName))
		{
			return getZcAccountId();
		}
		if ("CREATED_BY".equals(columnName))
		{
			return getCreatedBy();
		}
		if ("CREATION_SOURCE".equals(columnName))
		{
			return getCreationSource();
		}
		// An unknown column name also returns null, so callers cannot tell an unknown name from a
		// column whose value is null.
		return null;
	}
	// getPrimaryKey, getRowWithPK, getPrimaryKeyCriteria and equals all read this field at call
	// time. hashCode derives its cached value from it on the first call where it is non-null and
	// then reuses that value.
	public void setApplicationId(Long applicationId)
	{
		this.applicationId = applicationId;
	}
	public Long getApplicationId()
	{
		return this.applicationId;
	}
	public void setApplicationName(String applicationName)
	{
		this.applicationName = applicationName;
	}
	public String getApplicationName()
	{
		return this.applicationName;
	}
	public void setDescription(String description)
	{
		this.description = description;
	}
	public String getDescription()
	{
		return this.description;
	}
	public void setCreationDate(Timestamp creationDate)
	{
		this.creationDate = creationDate;
	}
	public Timestamp getCreationDate()
	{
		return this.creationDate;
	}
	public void setModificationDate(Timestamp modificationDate)
	{
		this.modificationDate = modificationDate;
	}
	public Timestamp getModificationDate()
	{
		return this.modificationDate;
	}
	// Changing the id does not touch layoutIdBean. Call updateRelations afterwards to point the
	// link at the Layout with the new id.
	public void setLayoutId(Long layoutId)
	{
		this.layoutId = layoutId;
	}
	public Long getLayoutId()
	{
		return this.layoutId;
	}
	public void setLinkName(String linkName)
	{
		this.linkName = linkName;
	}
	public String getLinkName()
	{
		return this.linkName;
	}
	public void setIsPublic(Boolean isPublic)
	{
		this.isPublic = isPublic;
	}
	public Boolean getIsPublic()
	{
		return this.isPublic;
	}
	public void setIsCached(Boolean isCached)
	{
		this.isCached = isCached;
	}
	public Boolean getIsCached()
	{
		return this.isCached;
	}
	public void setLayoutType(Integer layoutType)
	{
		this.layoutType = layoutType;
	}
	public Integer getLayoutType()
	{
		return this.layoutType;
	}
	public void setSecurityLevel(Integer securityLevel)
	{
		this.securityLevel = securityLevel;
	}
	public Integer getSecurityLevel()
	{
		return this.securityLevel;
	}
	public void setDateFormat(String dateFormat)
	{
		this.dateFormat = dateFormat;
	}
	public String getDateFormat()
	{
		return this.dateFormat;
	}
	public void setEncoding(String encoding)
	{
		this.encoding = encoding;
	}
	public String getEncoding()
	{
		return this.encoding;
	}
	public void setIsSecured(Boolean isSecured)
	{
		this.isSecured = isSecured;
	}
	public Boolean getIsSecured()
	{
		return this.isSecured;
	}
	public void setTimeZone(String timeZone)
	{
		this.timeZone = timeZone;
	}
	public String getTimeZone()
	{
		return this.timeZone;
	}
	public void setCssPath(String cssPath)
	{
		this.cssPath = cssPath;
	}
	public String getCssPath()
	{
		return this.cssPath;
	}

	public void setStatus(Integer status)
	{
		this.status = status;
	}
	public Integer getStatus()
	{
		return this.status;
	}

	public void setEvaluationStatus(Integer evaluationStatus)
	{
		this.evaluationStatus = evaluationStatus;
	}
	public Integer getEvaluationStatus()
	{
		return this.evaluationStatus;
	}

	public void setEnableScript(Boolean enableScript)
	{
		this.enableScript = enableScript;
	}
	public Boolean getEnableScript()
	{
		return this.enableScript;
	}

	public void setAppType(Integer appType)
	{
		this.appType = appType;
	}
	public Integer getAppType()
	{
		return this.appType;
	}

	public void setScreenWidth(Integer screenWidth)
	{
		this.screenWidth = screenWidth;
	}
	public Integer getScreenWidth()
	{
		return this.screenWidth;
	}
	public void setFeatureProperty(Long featureProperty)
	{
		this.featureProperty = featureProperty;
	}
	public Long getFeatureProperty()
	{
		return this.featureProperty;
	}

	public void setService(Integer service)
	{
		this.service = service;
	}
	public Integer getService()
	{
		return this.service;
	}

	public void setNewThemeType(Integer newThemeType)
	{
		this.newThemeType = newThemeType;
	}
	public Integer getNewThemeType()
	{
		return this.newThemeType;
	}

	public void setUsageBucket(Integer usageBucket)
	{
		this.usageBucket = usageBucket;
	}
	public Integer getUsageBucket()
	{
		return this.usageBucket;
	}


	// As with layoutId, zcAccountIdBean keeps its previous record until updateRelations resolves
	// the new id.
	public void setZcAccountId(Long zcAccountId)
	{
		this.zcAccountId = zcAccountId;
	}
	public Long getZcAccountId()
	{
		return this.zcAccountId;
	}
	// createdBy holds a MyUsers USER_ID value; updateRelations and the created-by joins pair it
	// with that column. createdByBean is not refreshed here.
	public void setCreatedBy(Long createdBy)
	{
		this.createdBy = createdBy;
	}
	public Long getCreatedBy()
	{
		return this.createdBy;
	}

	public void setCreationSource(Integer creationSource)
	{
		this.creationSource = creationSource;
	}
	public Integer getCreationSource()
	{
		return this.creationSource;
	}
	// updateRelations calls this setter once it finds the Layout whose id equals layoutId. A
	// direct call can attach any Layout, whatever layoutId holds.
	public void setLayoutIdBean(Layout layoutIdBean)
	{
		this.layoutIdBean = layoutIdBean;
	}
	public Layout getLayoutIdBean()
	{
		return this.layoutIdBean;
	}
	public void setZcAccountIdBean(ZC_Account zcAccountIdBean)
	{
		this.zcAccountIdBean = zcAccountIdBean;
	}
	public ZC_Account getZcAccountIdBean()
	{
		return this.zcAccountIdBean;
	}
	public void setCreatedByBean(MyUsers createdByBean)
	{
		this.createdByBean = createdByBean;
	}
	public MyUsers getCreatedByBean()
	{
		return this.createdByBean;
	}
	// Wraps the single equality predicate on APPLICATION_ID in a Commons Collections
	// all-predicate. With one member, it matches exactly the objects the inner predicate matches.
	public static Predicate getPKPredicate(Long applicationId)
	{
		Predicate applicationIdPredicate = applicationIdEqual(applicationId);
		return PredicateUtils.allPredicate(new Predicate[]{applicationIdPredicate});
	}
	/**
	 *This is method overridden from Entity interface
	 */

	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		// A null row leaves the record unchanged rather than failing.
		if(row == null)
		{
			return;
		}
		// The row's original table name must be exactly "WebApplication". The check runs before
		// any field is written, so a mismatch throws IllegalArgumentException and leaves the
		// record untouched.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Every one of the 28 fields is overwritten, so a column whose value the row gives as null
		// clears the field. Each value is cast to the field's type; a value of another type, such
		// as an Integer in APPLICATION_ID, throws ClassCastException partway through, after
		// earlier fields have already changed.
		this.setApplicationId((Long)row.get("APPLICATION_ID"));
		this.setApplicationName((String)row.get("APPLICATION_NAME"));
		this.setDescription((String)row.get("DESCRIPTION"));
		this.setCreationDate((Timestamp)row.get("CREATION_DATE"));
		this.setModificationDate((Timestamp)row.get("MODIFICATION_DATE"));
		this.setLayoutId((Long)row.get("LAYOUT_ID"));
		this.setLinkName((String)row.get("LINK_NAME"));
		this.setIsPublic((Boolean)row.get("IS_PUBLIC"));
		this.setIsCached((Boolean)row.get("IS_CACHED"));
		this.setLayoutType((Integer)row.get("LAYOUT_TYPE"));
		this.setSecurityLevel((Integer)row.get("SECURITY_LEVEL"));
		this.setDateFormat((String)row.get("DATE_FORMAT"));
		this.setEncoding((String)row.get("ENCODING"));
		this.setIsSecured((Boolean)row.get("IS_SECURED"));
		this.setTimeZone((String)row.get("TIME_ZONE"));
		this.setCssPath((String)row.get("CSS_PATH"));
		this.setStatus((Integer)row.get("STATUS"));
		this.setEvaluationStatus((Integer)row.get("EVALUATION_STATUS"));
		this.setEnableScript((Boolean)row.get("ENABLE_SCRIPT"));
		this.setAppType((Integer)row.get("APP_TYPE"));
		this.setScreenWidth((Integer)row.get("SCREEN_WIDTH"));
		this.setFeatureProperty((Long)row.get("FEATURE_PROPERTY"));
		this.setService((Integer)row.get("SERVICE"));
		this.setNewThemeType((Integer)row.get("NEW_THEME_TYPE"));
		this.setUsageBucket((Integer)row.get("USAGE_BUCKET"));
		this.setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
		this.setCreatedBy((Long)row.get("CREATED_BY"));
		this.setCreationSource((Integer)row.get("CREATION_SOURCE"));
	}	

	/**
	 *This is method overridden from Entity interface
	 */
	
	public void update(EntityRow row) throws SQLException
	{
		// As in update(Row), a null row is ignored.
		if(row == null)
			return;

		// The comparison uses getTableName rather than getOriginalTableName. A mismatch throws
		// IllegalArgumentException even though the method only declares SQLException.
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}

		// When the row reports every column present, all 28 fields are copied by position without
		// per-column checks. Absent columns are handled in the else branch.
		if(row.allColumnValuesPresent())
		{
			// Positions follow the field declaration order: 0 is APPLICATION_ID, 16 is STATUS, 25
			// is ZC_ACCOUNT_ID and 27 is CREATION_SOURCE. Inserting a column means shifting every
			// later index here, in the branch below, and in the serialization order.
			this.setApplicationId((Long)row.get(0));
			this.setApplicationName((String)row.get(1));
			this.setDescription((String)row.get(2));
			this.setCreationDate((Timestamp)row.get(3));
			this.setModificationDate((Timestamp)row.get(4));
			this.setLayoutId((Long)row.get(5));
			this.setLinkName((String)row.get(6));
			this.setIsPublic((Boolean)row.get(7));
			this.setIsCached((Boolean)row.get(8));
			this.setLayoutType((Integer)row.get(9));
			this.setSecurityLevel((Integer)row.get(10));
			this.setDateFormat((String)row.get(11));
			this.setEncoding((String)row.get(12));
			this.setIsSecured((Boolean)row.get(13));
			this.setTimeZone((String)row.get(14));
			this.setCssPath((String)row.get(15));
			this.setStatus((Integer)row.get(16));
			this.setEvaluationStatus((Integer)row.get(17));
			this.setEnableScript((Boolean)row.get(18));
			this.setAppType((Integer)row.get(19));
			this.setScreenWidth((Integer)row.get(20));
			this.setFeatureProperty((Long)row.get(21));
			this.setService((Integer)row.get(22));
			this.setNewThemeType((Integer)row.get(23));
			this.setUsageBucket((Integer)row.get(24));
			this.setZcAccountId((Long)row.get(25));
			this.setCreatedBy((Long)row.get(26));
			this.setCreationSource((Integer)row.get(27));
		}
		else
		{
			// Partial rows update only the positions they report as present, and every other field
			// keeps its current value. For example, a row with only positions 1 and 16 present
			// changes applicationName and status and nothing else.
			if(row.isColumnValuePresent(0))
			{
				this.setApplicationId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setApplicationName((String)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				this.setDescription((String)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				this.setCreationDate((Timestamp)row.get(3));
			}
			if(row.isColumnValuePresent(4))
			{
				this.setModificationDate((Timestamp)row.get(4));
			}
			if(row.isColumnValuePresent(5))
			{
				this.setLayoutId((Long)row.get(5));
			}
			if(row.isColumnValuePresent(6))
			{
				this.setLinkName((String)row.get(6));
			}
			if(row.isColumnValuePresent(7))
			{
				this.setIsPublic((Boolean)row.get(7));
			}
			if(row.isColumnValuePresent(8))
			{
				this.setIsCached((Boolean)row.get(8));
			}
			if(row.isColumnValuePresent(9))
			{
				this.setLayoutType((Integer)row.get(9));
			}
			if(row.isColumnValuePresent(10))
			{
				this.setSecurityLevel((Integer)row.get(10));
			}
			if(row.isColumnValuePresent(11))
			{
				this.setDateFormat((String)row.get(11));
			}
			if(row.isColumnValuePresent(12))
			{
				this.setEncoding((String)row.get(12));
			}
			if(row.isColumnValuePresent(13))
			{
				this.setIsSecured((Boolean)row.get(13));
			}
			if(row.isColumnValuePresent(14))
			{
				this.setTimeZone((String)row.get(14));
			}
			if(row.isColumnValuePresent(15))
			{
				this.setCssPath((String)row.get(15));
			}
			if(row.isColumnValuePresent(16))
			{
				this.setStatus((Integer)row.get(16));
			}
			if(row.isColumnValuePresent(17))
			{
				this.setEvaluationStatus((Integer)row.get(17));
			}
			if(row.isColumnValuePresent(18))
			{
				this.setEnableScript((Boolean)row.get(18));
			}
			if(row.isColumnValuePresent(19))
			{
				this.setAppType((Integer)row.get(19));
			}
			if(row.isColumnValuePresent(20))
			{
				this.setScreenWidth((Integer)row.get(20));
			}
			if(row.isColumnValuePresent(21))
			{
				this.setFeatureProperty((Long)row.get(21));
			}
			if(row.isColumnValuePresent(22))
			{
				this.setService((Integer)row.get(22));
			}
			if(row.isColumnValuePresent(23))
			{
				this.setNewThemeType((Integer)row.get(23));
			}
			if(row.isColumnValuePresent(24))
			{
				this.setUsageBucket((Integer)row.get(24));
			}
			if(row.isColumnValuePresent(25))
			{
				this.setZcAccountId((Long)row.get(25));
			}
			if(row.isColumnValuePresent(26))
			{
				this.setCreatedBy((Long)row.get(26));
			}
			if(row.isColumnValuePresent(27))
			{
				this.setCreationSource((Integer)row.get(27));
			}
		}
	}

	/**
	 *This is method overridden from Entity interface
	 */
	
		public void updateRelations()
		{
			// Resolves the three foreign keys in turn (LAYOUT_ID, ZC_ACCOUNT_ID, CREATED_BY)
			// against parentDataSet. For each link it finds, it sets the bean field and records
			// the link in the data set's relation index. parentDataSet must be non-null whenever
			// any of the three ids is non-null; otherwise the lookup throws NullPointerException.
			Layout webappFkEntity = null;
			
			// A null layoutId skips the lookup, and layoutIdBean keeps whatever value it already
			// had.
			if(layoutId != null) 
			{
					// If LAYOUT_ID is Layout's only key column, the record is fetched directly by
					// an EntityKey of layoutId. Otherwise the data set is searched with an
					// equality predicate on Layout's LAYOUT_ID column.
					if(Layout.isPrimaryKey("LAYOUT_ID"))
					{
						EntityKey key = new com.zoho.creator.entitymodel.EntityKey(layoutId);
						webappFkEntity = (Layout) this.parentDataSet.getEntity("Layout", key);
					}
					else
					{
						BeanPredicate webappFkPredicate = Layout.layoutIdEqual(layoutId);
						webappFkEntity = (Layout) parentDataSet.getEntity(webappFkPredicate);
					}
			}
			
			// The link is set and indexed only when a Layout was found. A missing target leaves
			// layoutIdBean as it was and adds nothing to the relation index.
			if(webappFkEntity != null) 
			{
				this.setLayoutIdBean(webappFkEntity);
				// The index entry records this record as referring to webappFkEntity through the
				// LAYOUT_ID column, presumably so the data set can find records that refer to a
				// given Layout.
				this.parentDataSet.updateRelationIndex(webappFkEntity, this, "LAYOUT_ID");
			}
			
			// Same resolution as for Layout, using ZC_Account's ZC_ACCOUNT_ID column and indexing
			// the link under "ZC_ACCOUNT_ID".
			ZC_Account webapplicationFk1Entity = null;
			
			if(zcAccountId != null) 
			{
					if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID"))
					{
						EntityKey key = new com.zoho.creator.entitymodel.EntityKey(zcAccountId);
						webapplicationFk1Entity = (ZC_Account) this.parentDataSet.getEntity("ZC_Account", key);
					}
					else
					{
						BeanPredicate webapplicationFk1Predicate = ZC_Account.zcAccountIdEqual(zcAccountId);
						webapplicationFk1Entity = (ZC_Account) parentDataSet.getEntity(webapplicationFk1Predicate);
					}
			}
			
			if(webapplicationFk1Entity != null) 
			{
				this.setZcAccountIdBean(webapplicationFk1Entity);
				this.parentDataSet.updateRelationIndex(webapplicationFk1Entity, this, "ZC_ACCOUNT_ID");
			}
			
			// createdBy is matched against MyUsers' USER_ID column, not a column named CREATED_BY,
			// while the index entry uses this table's column name "CREATED_BY".
			MyUsers webapplicationFk2Entity = null;
			
			if(createdBy != null) 
			{
					// When USER_ID is the MyUsers primary key, the lookup is by
					// EntityKey(createdBy); otherwise it falls back to the userIdEqual predicate.
					if(MyUsers.isPrimaryKey("USER_ID"))
					{
						EntityKey key = new com.zoho.creator.entitymodel.EntityKey(createdBy);
						webapplicationFk2Entity = (MyUsers) this.parentDataSet.getEntity("MyUsers", key);
					}
					else
					{
						BeanPredicate webapplicationFk2Predicate = MyUsers.userIdEqual(createdBy);
						webapplicationFk2Entity = (MyUsers) parentDataSet.getEntity(webapplicationFk2Predicate);
					}
			}
			
			if(webapplicationFk2Entity != null) 
			{
				this.setCreatedByBean(webapplicationFk2Entity);
				this.parentDataSet.updateRelationIndex(webapplicationFk2Entity, this, "CREATED_BY");
			}
			
		
		}	

// Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
// 10 starts with, 11 ends with, 12 contains, 13 not contains.
public boolean evaluate(String columnName, Object value,int operator)
{
	// Tests one column of this record against value with one operator code. It finds the column by
	// a chain of name checks and then switches on the code. An unknown column, or a code the
	// column's switch lacks, drops through to the final return false.
	if("APPLICATION_ID".equals(columnName))
	{
		// Id, integer and timestamp columns accept codes 0, 1 and 4 to 9. Codes 2 and 3 appear in
		// no switch, so they always give false. For example, evaluate("APPLICATION_ID", 7L, 5)
		// returns greaterThan(applicationId, 7L).
		switch(operator)
		{
			case 0:
			{
				// For codes 0 and 1, value is passed without a cast, so a value of the wrong type
				// reaches BeanPredicateUtil instead of failing here.
				return BeanPredicateUtil.equal(getApplicationId(),value);
			}
			case 1:
			{
				return BeanPredicateUtil.notEqual(getApplicationId(),value);
			}
			case 4:
			{
				// Ordering codes cast value to the column type first. For example, an Integer 7
				// given for APPLICATION_ID throws ClassCastException instead of returning false.
				return BeanPredicateUtil.greaterThanOrEqual(getApplicationId(),(Long)value);
			}
			case 5:
			{
				return BeanPredicateUtil.greaterThan(getApplicationId(),(Long)value);
			}
			case 6:
			{
				return BeanPredicateUtil.lessThanOrEqual(getApplicationId(),(Long)value);
			}
			case 7:
			{
				return BeanPredicateUtil.lessThan(getApplicationId(),(Long)value);
			}
			case 8:
			{
				// Codes 8 and 9 expect a Collection of candidate values, matching the List the
				// applicationIdIn and applicationIdNotIn factories store. Any other non-null
				// object throws ClassCastException here.
				return BeanPredicateUtil.in(getApplicationId(),(Collection)value);
			}
			case 9:
			{
				return BeanPredicateUtil.notIn(getApplicationId(),(Collection)value);
			}
		}

	}
	else if("APPLICATION_NAME".equals(columnName))
	{
		// String columns accept every code the other columns accept, plus 10 to 13 for
		// starts-with, ends-with, contains and not-contains. Ordering codes 4 to 7 compare the
		// strings in whatever order BeanPredicateUtil applies.
		switch(operator)
		{
			case 0:
			{
				return BeanPredicateUtil.equal(getApplicationName(),value);
			}
			case 1:
			{
				return BeanPredicateUtil.notEqual(getApplicationName(),value);
			}
			case 4:
			{
				return BeanPredicateUtil.greaterThanOrEqual(getApplicationName(),(String)value);
			}
			case 5:
			{
				return BeanPredicateUtil.greaterThan(getApplicationName(),(String)value);
			}
			case 6:
			{
				return BeanPredicateUtil.lessThanOrEqual(getApplicationName(),(String)value);
			}
			case 7:
			{
				return BeanPredicateUtil.lessThan(getApplicationName(),(String)value);
			}
			case 8:
			{
				return BeanPredicateUtil.in(getApplicationName(),(Collection)value);
			}
			case 9:
			{
				return BeanPredicateUtil.notIn(getApplicationName(),(Collection)value);
			}
			case 10:
			{
				// Text codes cast value to String. The rules for a null column value or a null
				// pattern are left to BeanPredicateUtil.
				return BeanPredicateUtil.startsWith(getApplicationName(),(String)value);
			}
			case 11:
			{
				return BeanPredicateUtil.endsWith(getApplicationName(),(String)value);
			}
			case 12:
			{
				return BeanPredicateUtil.contains(getApplicationName(),(String)value);
			}
			case 13:
			{
				return BeanPredicateUtil.notContains(getApplicationName(),(String)value);
			}
		}

	}
	else if("DESCRIPTION".equals(columnName))
	{
		switch(operator)
		{
			case 0:
			{
				return BeanPredicateUtil.equal(getDescription(),value);
			}
			case 1:
			{
				return BeanPredicateUtil.notEqual(getDescription(),value);
			}
			case 4:
			{
				return BeanPredicateUtil.greaterThanOrEqual(getDescription(),(String)value);
			}
			case 5:
			{
				return BeanPredicateUtil.greaterThan(getDescription(),(String)value);
			}
			case 6:
			{
				return BeanPredicateUtil.lessThanOrEqual(getDescription(),(String)value);
			}
			case 7:
			{
				return BeanPredicateUtil.lessThan(getDescription(),(String)value);
			}
			case 8:
			{
				return BeanPredicateUtil.in(getDescription(),(Collection)value);
			}
			case 9:
			{
				return BeanPredicateUtil.notIn(getDescription(),(Collection)value);
			}
			case 10:
			{
				return BeanPredicateUtil.startsWith(getDescription(),(String)value);
			}
			case 11:
			{
				return BeanPredicateUtil.endsWith(getDescription(),(String)value);
			}
			case 12:
			{
				return BeanPredicateUtil.contains(getDescription(),(String)value);
			}
			case 13:
			{
				return BeanPredicateUtil.notContains(getDescription(),(String)value);
			}
		}

	}
	else if("CREATION_DATE".equals(columnName))
	{
		// Timestamp columns accept the same codes as numeric ones. For ordering codes, value must
		// be a java.sql.Timestamp, not a java.util.Date, or the cast fails.
		switch(operator)
		{
			case 0:
			{
				return BeanPredicateUtil.equal(getCreationDate(),value);
			}
			case 1:
			{
				return BeanPredicateUtil.notEqual(getCreationDate(),value);
			}
			case 4:
			{
				return BeanPredicateUtil.greaterThanOrEqual(getCreationDate(),(Timestamp)value);
			}
			case 5:
			{
				return BeanPredicateUtil.greaterThan(getCreationDate(),(Timestamp)value);
			}
			case 6:
			{
				return BeanPredicateUtil.lessThanOrEqual(getCreationDate(),(Timestamp)value);
			}
			case 7:
			{
				return BeanPredicateUtil.lessThan(getCreationDate(),(Timestamp)value);
			}
			case 8:
			{
				return BeanPredicateUtil.in(getCreationDate(),(Collection)value);
			}
			case 9:
			{
				return BeanPredicateUtil.notIn(getCreationDate(),(Collection)value);
			}
		}

	}
	else if("MODIFICATION_DATE".equals(columnName))
	{
		switch(operator)
		{
			case 0:
			{
				return BeanPredicateUtil.equal(getModificationDate(),value);
			}
			case 1:
			{
				return BeanPredicateUtil.notEqual(getModificationDate(),value);
			}
			case 4:
			{
				return BeanPredicateUtil.greaterThanOrEqual(getModificationDate(),(Timestamp)value);
			}
			case 5:
			{
				return BeanPredicateUtil.greaterThan(getModificationDate(),(Timestamp)value);
			}
			case 6:
			{
				return BeanPredicateUtil.lessThanOrEqual(getModificationDate(),(Timestamp)value);
			}
			case 7:
			{
				return BeanPredicateUtil.lessThan(getModificationDate(),(Timestamp)value);
			}
			case 8:
			{
				return BeanPredicateUtil.in(getModificationDate(),(Collection)value);
			}
			case 9:
			{
				return BeanPredicateUtil.notIn(getModificationDate(),(Collection)value);
			}
		}

	}
	else if("LAYOUT_ID".equals(columnName))
	{
		switch(operator)
		{
			case 0:
			{
				return BeanPredicateUtil.equal(getLayoutId(),value);
			}
			case 1:
			{
				return BeanPredicateUtil.notEqual(getLayoutId(),value);
			}
			case 4:
			{
				return BeanPredicateUtil.greaterThanOrEqual(getLayoutId(),(Long)value);
			}
			case 5:
			{
				return BeanPredicateUtil.greaterThan(getLayoutId(),(Long)value);
			}
			case 6:
			{
				return BeanPredicateUtil.lessThanOrEqual(getLayoutId(),(Long)value);
			}
			case 7:
			{
				return BeanPredicateUtil.lessThan(getLayoutId(),(Long)value);
			}
			case 8:
			{
				return BeanPredicateUtil.in(getLayoutId(),(Collection)value);
			}
			case 9:
			{
				return BeanPredicateUtil.notIn(getLayoutId(),(Collection)value);
			}
		}

	}
	else if("LINK_NAME".equals(columnName))
	{
		switch(operator)
		{
			case 0:
			{
				return BeanPredicateUtil.equal(getLinkName(),value);
			}
			case 1:
			{
				return BeanPredicateUtil.notEqual(getLinkName(),value);
			}
			case 4:
			{
				return BeanPredicateUtil.greaterThanOrEqual(getLinkName(),(String)value);
			}
			case 5:
			{
				return BeanPredicateUtil.greaterThan(getLinkName(),(String)value);
			}
			case 6:
			{
				return BeanPredicateUtil.lessThanOrEqual(getLinkName(),(String)value);
			}
			case 7:
			{
				return BeanPredicateUtil.lessThan(getLinkName(),(String)value);
			}
			case 8:
			{
				return BeanPredicateUtil.in(getLinkName(),(Collection)value);
			}
			case 9:
			{
				return BeanPredicateUtil.notIn(getLinkName(),(Collection)value);
			}
			case 10:
			{
				return BeanPredicateUtil.startsWith(getLinkName(),(String)value);
			}
			case 11:
			{
				return BeanPredicateUtil.endsWith(getLinkName(),(String)value);
			}
			case 12:
			{
				return BeanPredicateUtil.contains(getLinkName(),(String)value);
			}
			case 13:
			{
				return BeanPredicateUtil.notContains(getLinkName(),(String)value);
			}
		}

	}
	else if("IS_PUBLIC".equals(columnName))
	{
		// Boolean columns support only codes 0, 1, 8 and 9, the same four operators their
		// predicate factories build. Any ordering or text code on IS_PUBLIC returns false.
		switch(operator)
		{
			case 0:
			{
				return BeanPredicateUtil.equal(getIsPublic(),value);
			}
			case 1:
			{
				return BeanPredicateUtil.notEqual(getIsPublic(),value);
			}
			case 8:
			{
				return BeanPredicateUtil.in(getIsPublic(),(Collection)value);
			}
			case 9:
			{
				return BeanPredicateUtil.notIn(getIsPublic(),(Collection)value);
			}
		}

	}
	else if("IS_CACHED".equals(columnName))
	{
		switch(operator)
		{
			case 0:
			{
				return BeanPredicateUtil.equal(getIsCached(),value);
			}
			case 1:
			{
				return BeanPredicateUtil.notEqual(getIsCached(),value);
			}
			case 8:
			{
				return BeanPredicateUtil.in(getIsCached(),(Collection)value);
			}
			case 9:
			{
				return BeanPredicateUtil.notIn(getIsCached(),(Collection)value);
			}
		}

	}
	else if("LAYOUT_TYPE".equals(columnName))
	{
		switch(operator)
		{
			case 0:
			{
				return BeanPredicateUtil.equal(getLayoutType(),value);
			}
			case 1:
			{
				return BeanPredicateUtil.notEqual(getLayoutType(),value);
			}
			case 4:
			{
				return BeanPredicateUtil.greaterThanOrEqual(getLayoutType(),(Integer)value);
			}
			case 5:
			{
				return BeanPredicateUtil.greaterThan(getLayoutType(),(Integer)value);
			}
			case 6:
			{
				return BeanPredicateUtil.lessThanOrEqual(getLayoutType(),(Integer)value);
			}
			case 7:
			{
				return BeanPredicateUtil.lessThan(getLayoutType(),(Integer)value);
			}
			case 8:
			{
				return BeanPredicateUtil.in(getLayoutType(),(Collection)value);
			}
			case 9:
			{
				return BeanPredicateUtil.notIn(getLayoutType(),(Collection)value);
			}
		}

	}
	else if("SECURITY_LEVEL".equals(columnName))
	{
		switch(operator)
		{
			case 0:
			{
				return BeanPredicateUtil.equal(getSecurityLevel(),value);
			}
			case 1:
			{
				return BeanPredicateUtil.notEqual(getSecurityLevel(),value);
			}
			case 4:
			{
				return BeanPredicateUtil.greaterThanOrEqual(getSecurityLevel(),(Integer)value);
			}
			case 5:
			{
				return BeanPredicateUtil.greaterThan(getSecurityLevel(),(Integer)value);
			}
			case 6:
			{
				return BeanPredicateUtil.lessThanOrEqual(getSecurityLevel(),(Integer)value);
			}
			case 7:
			{
				return BeanPredicateUtil.lessThan(getSecurityLevel(),(Integer)value);
			}
			case 8:
			{
				return BeanPredicateUtil.in(getSecurityLevel(),(Collection)value);
			}
			case 9:
			{
				return BeanPredicateUtil.notIn(getSecurityLevel(),(Collection)value);
			}
		}

	}
	else if("DATE_FORMAT".equals(columnName))
	{
		switch(operator)
		{
			case 0:
			{
				return BeanPredicateUtil.equal(getDateFormat(),value);
			}
			case 1:
			{
				return BeanPredicateUtil.notEqual(getDateFormat(),value);
			}
			case 4:
			{
				return BeanPredicateUtil.greaterThanOrEqual(getDateFormat(),(String)value);
			}
			case 5:
			{
				return BeanPredicateUtil.greaterThan(getDateFormat(),(String)value);
			}
			case 6:
			{
				return BeanPredicateUtil.lessThanOrEqual(getDateFormat(),(String)value);
			}
			case 7:
			{
				return BeanPredicateUtil.lessThan(getDateFormat(),(String)value);
			}
			case 8:
			{
				return BeanPredicateUtil.in(getDateFormat(),(Collection)value);
			}
			case 9:
			{
				return BeanPredicateUtil.notIn(getDateFormat(),(Collection)value);
			}
			case 10:
			{
				return BeanPredicateUtil.startsWith(getDateFormat(),(String)value);
			}
			case 11:
			{
				return BeanPredicateUtil.endsWith(getDateFormat(),(String)value);
			}
			case 12:
			{
				return BeanPredicateUtil.contains(getDateFormat(),(String)value);
			}
			case 13:
			{
				return BeanPredicateUtil.notContains(getDateFormat(),(String)value);
			}
		}

	}
	else if("ENCODING".equals(columnName))
	{
		switch(operator)
		{
			case 0:
			{
				return BeanPredicateUtil.equal(getEncoding(),value);
			}
			case 1:
			{
				return BeanPredicateUtil.notEqual(getEncoding(),value);
			}
			case 4:
			{
				return BeanPredicateUtil.greaterThanOrEqual(getEncoding(),(String)value);
			}
			case 5:
			{
				return BeanPredicateUtil.greaterThan(getEncoding(),(String)value);
			}
			case 6:
			{
				return BeanPredicateUtil.lessThanOrEqual(getEncoding(),(String)value);
			}
			case 7:
			{
				return BeanPredicateUtil.lessThan(getEncoding(),(String)value);
			}
			case 8:
			{
				return BeanPredicateUtil.in(getEncoding(),(Collection)value);
			}
			case 9:
			{
				return BeanPredicateUtil.notIn(getEncoding(),(Collection)value);
			}
			case 10:
			{
				return BeanPredicateUtil.startsWith(getEncoding(),(String)value);
			}
			case 11:
			{
				return BeanPredicateUtil.endsWith(getEncoding(),(String)value);
			}
			case 12:
			{
				return BeanPredicateUtil.contains(getEncoding(),(String)value);
			}
			case 13:
			{
				return BeanPredicateUtil.notContains(getEncoding(),(String)value);
			}
		}

	}
	else if("IS_SECURED".equals(columnName))
	{
		switch(operator)
		{
			case 0:
			{
				return BeanPredicateUtil.equal(getIsSecured(),value);
			}
			case 1:
			{
				return BeanPredicateUtil.notEqual(getIsSecured(),value);
			}
			case 8:
			{
				return BeanPredicateUtil.in(getIsSecured(),(Collection)value);
			}
			case 9:
			{
				return BeanPredicateUtil.notIn(getIsSecured(),(Collection)value);
			}
		}

	}
	else if("TIME_ZONE".equals(columnName))
	{
		switch(operator)
		{
			case 0:
			{
				return BeanPredicateUtil.equal(getTimeZone(),value);
			}
			case 1:
			{
				return BeanPredicateUtil.notEqual(getTimeZone(),value);
			}
			case 4:
			{
				return BeanPredicateUtil.greaterThanOrEqual(getTimeZone(),(String)value);
			}
			case 5:
			{
				return BeanPredicateUtil.greaterThan(getTimeZone(),(String)value);
			}
			case 6:
			{
				return BeanPredicateUtil.lessThanOrEqual(getTimeZone(),(String)value);
			}
			case 7:
			{
				return BeanPredicateUtil.lessThan(getTimeZone(),(String)value);
			}
			case 8:
			{
				return BeanPredicateUtil.in(getTimeZone(),(Collection)value);
			}
			case 9:
			{
				return BeanPredicateUtil.notIn(getTimeZone(),(Collection)value);
			}
			case 10:
			{
				return BeanPredicateUtil.startsWith(getTimeZone(),(String)value);
			}
			case 11:
			{
				return BeanPredicateUtil.endsWith(getTimeZone(),(String)value);
			}
			case 12:
			{
				return BeanPredicateUtil.contains(getTimeZone(),(String)value);
			}
			case 13:
			{
				return BeanPredicateUtil.notContains(getTimeZone(),(String)value);
			}
		}

	}
	else if("CSS_PATH".equals(columnName))
	{
		switch(operator)
		{
			case 0:
			{
				return BeanPredicateUtil.equal(getCssPath(),value);
			}
			case 1:
			{
				return BeanPredicateUtil.notEqual(getCssPath(),value);
			}
			case 4:
			{
				return BeanPredicateUtil.greaterThanOrEqual(getCssPath(),(String)value);
			}
			case 5:
			{
				return BeanPredicateUtil.greaterThan(getCssPath(),(String)value);
			}
			case 6:
			{
				return BeanPredicateUtil.lessThanOrEqual(getCssPath(),(String)value);
			}
			case 7:
			{
				return BeanPredicateUtil.lessThan(getCssPath(),(String)value);
			}
			case 8:
			{
				return BeanPredicateUtil.in(getCssPath(),(Collection)value);
			}
			case 9:
			{
				return BeanPredicateUtil.notIn(getCssPath(),(Collection)value);
			}
			case 10:
			{
				return BeanPredicateUtil.startsWith(getCssPath(),(String)value);
			}
			case 11:
			{
				return BeanPredicateUtil.endsWith(getCssPath(),(String)value);
			}
			case 12:
			{
				return BeanPredicateUtil.contains(getCssPath(),(String)value);
			}
			case 13:
			{
				return BeanPredicateUtil.notContains(getCssPath(),(String)value);
			}
		}

	}
	else if("STATUS".equals(columnName))
	{
		switch(operator)
		{
			case 0:
			{
				return BeanPredicateUtil.equal(getStatus(),value);
			}
			case 1:
			{
				return BeanPredicateUtil.notEqual(getStatus(),value);
			}
			case 4:
			{
				return BeanPredicateUtil.greaterThanOrEqual(getStatus(),(Integer)value);
			}
			case 5:
			{
				return BeanPredicateUtil.greaterThan(getStatus(),(Integer)value);
			}
			case 6:
			{
				return BeanPredicateUtil.lessThanOrEqual(getStatus(),(Integer)value);
			}
			case 7:
			{
				return BeanPredicateUtil.lessThan(getStatus(),(Integer)value);
			}
			case 8:
			{
				return BeanPredicateUtil.in(getStatus(),(Collection)value);
			}
			case 9:
			{
				return BeanPredicateUtil.notIn(getStatus(),(Collection)value);
			}
		}

	}
	else if("EVALUATION_STATUS".equals(columnName))
	{
		switch(operator)
		{
			case 0:
			{
				return BeanPredicateUtil.equal(getEvaluationStatus(),value);
			}
			case 1:
			{
				return BeanPredicateUtil.notEqual(getEvaluationStatus(),value);
			}
			case 4:
			{
				return BeanPredicateUtil.greaterThanOrEqual(getEvaluationStatus(),(Integer)value);
			}
			case 5:
			{
				return BeanPredicateUtil.greaterThan(getEvaluationStatus(),(Integer)value);
			}
			case 6:
			{
				return BeanPredicateUtil.lessThanOrEqual(getEvaluationStatus(),(Integer)value);
			}
			case 7:
			{
				return BeanPredicateUtil.lessThan(getEvaluationStatus(),(Integer)value);
			}
			case 8:
			{
				return BeanPredicateUtil.in(getEvaluationStatus(),(Collection)value);
			}
			case 9:
			{
				return BeanPredicateUtil.notIn(getEvaluationStatus(),(Collection)value);
			}
		}

	}
	else if("ENABLE_SCRIPT".equals(columnName))
	{
		switch(operator)
		{
			case 0:
			{
				return BeanPredicateUtil.equal(getEnableScript(),value);
			}
			case 1:
			{
				return BeanPredicateUtil.notEqual(getEnableScript(),value);
			}
			case 8:
			{
				return BeanPredicateUtil.in(getEnableScript(),(Collection)value);
			}
			case 9:
			{
				return BeanPredicateUtil.notIn(getEnableScript(),(Collection)value);
			}
		}

	}
	else if("APP_TYPE".equals(columnName))
	{
		switch(operator)
		{
			case 0:
			{
				return BeanPredicateUtil.equal(getAppType(),value);
			}
			case 1:
			{
				return BeanPredicateUtil.notEqual(getAppType(),value);
			}
			case 4:
			{
				return BeanPredicateUtil.greaterThanOrEqual(getAppType(),(Integer)value);
			}
			case 5:
			{
				return BeanPredicateUtil.greaterThan(getAppType(),(Integer)value);
			}
			case 6:
			{
				return BeanPredicateUtil.lessThanOrEqual(getAppType(),(Integer)value);
			}
			case 7:
			{
				return BeanPredicateUtil.lessThan(getAppType(),(Integer)value);
			}
			case 8:
			{
				return BeanPredicateUtil.in(getAppType(),(Collection)value);
			}
			case 9:
			{
				return BeanPredicateUtil.notIn(getAppType(),(Collection)value);
			}
		}

	}
	else if("SCREEN_WIDTH".equals(columnName))
	{
		switch(operator)
		{
			case 0:
			{
				return BeanPredicateUtil.equal(getScreenWidth(),value);
			}
			case 1:
			{
				return BeanPredicateUtil.notEqual(getScreenWidth(),value);
			}
			case 4:
			{
				return BeanPredicateUtil.greaterThanOrEqual(getScreenWidth(),(Integer)value);
			}
			case 5:
			{
				return BeanPredicateUtil.greaterThan(getScreenWidth(),(Integer)value);
			}
			case 6:
			{
				return BeanPredicateUtil.lessThanOrEqual(getScreenWidth(),(Integer)value);
			}
			case 7:
			{
				return BeanPredicateUtil.lessThan(getScreenWidth(),(Integer)value);
			}
			case 8:
			{
				return BeanPredicateUtil.in(getScreenWidth(),(Collection)value);
			}
			case 9:
			{
				return BeanPredicateUtil.notIn(getScreenWidth(),(Collection)value);
			}
		}

	}
	else if("FEATURE_PROPERTY".equals(columnName))
	{
		switch(operator)
		{
			case 0:
			{
				return BeanPredicateUtil.equal(getFeatureProperty(),value);
			}
			case 1:
			{
				return BeanPredicateUtil.notEqual(getFeatureProperty(),value);
			}
			case 4:
			{
				return BeanPredicateUtil.greaterThanOrEqual(getFeatureProperty(),(Long)value);
			}
			case 5:
			{
				return BeanPredicateUtil.greaterThan(getFeatureProperty(),(Long)value);
			}
			case 6:
			{
				return BeanPredicateUtil.lessThanOrEqual(getFeatureProperty(),(Long)value);
			}
			case 7:
			{
				return BeanPredicateUtil.lessThan(getFeatureProperty(),(Long)value);
			}
			case 8:
			{
				return BeanPredicateUtil.in(getFeatureProperty(),(Collection)value);
			}
			case 9:
			{
				return BeanPredicateUtil.notIn(getFeatureProperty(),(Collection)value);
			}
		}

	}
	else if("SERVICE".equals(columnName))
	{
		switch(operator)
		{
			case 0:
			{
				return BeanPredicateUtil.equal(getService(),value);
			}
			case 1:
			{
				return BeanPredicateUtil.notEqual(getService(),value);
			}
			case 4:
			{
				return BeanPredicateUtil.greaterThanOrEqual(getService(),(Integer)value);
			}
			case 5:
			{
				return BeanPredicateUtil.greaterThan(getService(),(Integer)value);
			}
			case 6:
			{
				return BeanPredicateUtil.lessThanOrEqual(getService(),(Integer)value);
			}
			case 7:
			{
				return BeanPredicateUtil.lessThan(getService(),(Integer)value);
			}
			case 8:
			{
				return BeanPredicateUtil.in(getService(),(Collection)value);
			}
			case 9:
			{
				return BeanPredicateUtil.notIn(getService(),(Collection)value);
			}
		}

	}
	else if("NEW_THEME_TYPE".equals(columnName))
	{
		switch(operator)
		{
			case 0:
			{
				return BeanPredicateUtil.equal(getNewThemeType(),value);
			}
			case 1:
			{
				return BeanPredicateUtil.notEqual(getNewThemeType(),value);
			}
			case 4:
			{
				return BeanPredicateUtil.greaterThanOrEqual(getNewThemeType(),(Integer)value);
			}
			case 5:
			{
				return BeanPredicateUtil.greaterThan(getNewThemeType(),(Integer)value);
			}
			case 6:
			{
				return BeanPredicateUtil.lessThanOrEqual(getNewThemeType(),(Integer)value);
			}
			case 7:
			{
				return BeanPredicateUtil.lessThan(getNewThemeType(),(Integer)value);
			}
			case 8:
			{
				return BeanPredicateUtil.in(getNewThemeType(),(Collection)value);
			}
			case 9:
			{
				return BeanPredicateUtil.notIn(getNewThemeType(),(Collection)value);
			}
		}

	}
	else if("USAGE_BUCKET".equals(columnName))
	{
		switch(operator)
		{
			case 0:
			{
				return BeanPredicateUtil.equal(getUsageBucket(),value);
			}
			case 1:
			{
				return BeanPredicateUtil.notEqual(getUsageBucket(),value);
			}
			case 4:
			{
				return BeanPredicateUtil.greaterThanOrEqual(getUsageBucket(),(Integer)value);
			}
			case 5:
			{
				return BeanPredicateUtil.greaterThan(getUsageBucket(),(Integer)value);
			}
			case 6:
			{
				return BeanPredicateUtil.lessThanOrEqual(getUsageBucket(),(Integer)value);
			}
			case 7:
			{
				return BeanPredicateUtil.lessThan(getUsageBucket(),(Integer)value);
			}
			case 8:
			{
				return BeanPredicateUtil.in(getUsageBucket(),(Collection)value);
			}
			case 9:
			{
				return BeanPredicateUtil.notIn(getUsageBucket(),(Collection)value);
			}
		}

	}
	else if("ZC_ACCOUNT_ID".equals(columnName))
	{
		switch(operator)
		{
			case 0:
			{
				return BeanPredicateUtil.equal(getZcAccountId(),value);
			}
			case 1:
			{
				return BeanPredicateUtil.notEqual(getZcAccountId(),value);
			}
			case 4:
			{
				return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(),(Long)value);
			}
			case 5:
			{
				return BeanPredicateUtil.greaterThan(getZcAccountId(),(Long)value);
			}
			case 6:
			{
				return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(),(Long)value);
			}
			case 7:
			{
				return BeanPredicateUtil.lessThan(getZcAccountId(),(Long)value);
			}
			case 8:
			{
				return BeanPredicateUtil.in(getZcAccountId(),(Collection)value);
			}
			case 9:
			{
				return BeanPredicateUtil.notIn(getZcAccountId(),(Collection)value);
			}
		}

	}
	else if("CREATED_BY".equals(columnName))
	{
		switch(operator)
		{
			case 0:
			{
				return BeanPredicateUtil.equal(getCreatedBy(),value);
			}
			case 1:
			{
				return BeanPredicateUtil.notEqual(getCreatedBy(),value);
			}
			case 4:
			{
				return BeanPredicateUtil.greaterThanOrEqual(getCreatedBy(),(Long)value);
			}
			case 5:
			{
				return BeanPredicateUtil.greaterThan(getCreatedBy(),(Long)value);
			}
			case 6:
			{
				return BeanPredicateUtil.lessThanOrEqual(getCreatedBy(),(Long)value);
			}
			case 7:
			{
				return BeanPredicateUtil.lessThan(getCreatedBy(),(Long)value);
			}
			case 8:
			{
				return BeanPredicateUtil.in(getCreatedBy(),(Collection)value);
			}
			case 9:
			{
				return BeanPredicateUtil.notIn(getCreatedBy(),(Collection)value);
			}
		}

	}
	else if("CREATION_SOURCE".equals(columnName))
	{
		switch(operator)
		{
			case 0:
			{
				return BeanPredicateUtil.equal(getCreationSource(),value);
			}
			case 1:
			{
				return BeanPredicateUtil.notEqual(getCreationSource(),value);
			}
			case 4:
			{
				return BeanPredicateUtil.greaterThanOrEqual(getCreationSource(),(Integer)value);
			}
			case 5:
			{
				return BeanPredicateUtil.greaterThan(getCreationSource(),(Integer)value);
			}
			case 6:
			{
				return BeanPredicateUtil.lessThanOrEqual(getCreationSource(),(Integer)value);
			}
			case 7:
			{
				return BeanPredicateUtil.lessThan(getCreationSource(),(Integer)value);
			}
			case 8:
			{
				return BeanPredicateUtil.in(getCreationSource(),(Collection)value);
			}
			case 9:
			{
				return BeanPredicateUtil.notIn(getCreationSource(),(Collection)value);
			}
		}

	}
	// Reached when the column name matches none of the 28 columns, or when the column's switch has
	// no case for the operator. For example, evaluate("IS_SECURED", true, 4) and
	// evaluate("UNKNOWN", x, 0) both return false.
	return false;
}

	// Equality depends on applicationId alone, matching hashCode and the primary key. Two records
	// with the same id but different names are equal, and two records whose ids are both null are
	// also equal.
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
		if(! (object instanceof WebApplication))
		{
			return false;
		}
		WebApplication wrapper = (WebApplication)object;
		boolean  isEqual = true;
		Object  thisApplicationId = this.applicationId;
		Object  passedApplicationId = wrapper.getApplicationId();
		boolean isPassedApplicationIdNull = passedApplicationId==null;
		boolean isThisApplicationIdNull = thisApplicationId==null;
		// If exactly one id is null the records differ. If both are null, control falls through to
		// return true.
		if((isPassedApplicationIdNull || isThisApplicationIdNull))
		{
			if(isPassedApplicationIdNull != isThisApplicationIdNull)
			{
				return false; 
			}
		}
		else if(!((wrapper.getApplicationId()).equals(thisApplicationId)))
		{
			return false; 
		}
		// isEqual is never changed after it is set to true, so reaching this line always means
		// equal.
		return isEqual; 
	}

	// Computes the hash once from applicationId and reuses it on later calls. While the id is null
	// the cache stays -1 and -1 is returned each time, which matches equals treating two null-id
	// records as equal.
	public int hashCode()
	{
		if(this.hashCode==-1)
		{
			if(applicationId != null){
				// The stored value is -1 plus the id's hash. For applicationId 5, Long.hashCode
				// gives 5 and the result is 4. For id 0 the result is -1 again, so it is
				// recomputed on every call but always gives the same answer.
				this.hashCode=this.hashCode+applicationId.hashCode();
			}
		}
		return hashCode;
	}

	// Prints the table name followed by every column as NAME=value in field order. For example:
	// WebApplication={APPLICATION_ID=7,APPLICATION_NAME=null,...,CREATION_SOURCE=null}.
	// StringBuilder prints nulls as "null". The linked records and the data set are not printed.
	public String toString()
	{
		String eq = "=";String cm=",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase()).append(eq).append("{");
		sb.append("APPLICATION_ID").append(eq).append(getApplicationId());
		sb.append(cm);
		sb.append("APPLICATION_NAME").append(eq).append(getApplicationName());
		sb.append(cm);
		sb.append("DESCRIPTION").append(eq).append(getDescription());
		sb.append(cm);
		sb.append("CREATION_DATE").append(eq).append(getCreationDate());
		sb.append(cm);
		sb.append("MODIFICATION_DATE").append(eq).append(getModificationDate());
		sb.append(cm);
		sb.append("LAYOUT_ID").append(eq).append(getLayoutId());
		sb.append(cm);
		sb.append("LINK_NAME").append(eq).append(getLinkName());
		sb.append(cm);
		sb.append("IS_PUBLIC").append(eq).append(getIsPublic());
		sb.append(cm);
		sb.append("IS_CACHED").append(eq).append(getIsCached());
		sb.append(cm);
		sb.append("LAYOUT_TYPE").append(eq).append(getLayoutType());
		sb.append(cm);
		sb.append("SECURITY_LEVEL").append(eq).append(getSecurityLevel());
		sb.append(cm);
		sb.append("DATE_FORMAT").append(eq).append(getDateFormat());
		sb.append(cm);
		sb.append("ENCODING").append(eq).append(getEncoding());
		sb.append(cm);
		sb.append("IS_SECURED").append(eq).append(getIsSecured());
		sb.append(cm);
		sb.append("TIME_ZONE").append(eq).append(getTimeZone());
		sb.append(cm);
		sb.append("CSS_PATH").append(eq).append(getCssPath());
		sb.append(cm);
		sb.append("STATUS").append(eq).append(getStatus());
		sb.append(cm);
		sb.append("EVALUATION_STATUS").append(eq).append(getEvaluationStatus());
		sb.append(cm);
		sb.append("ENABLE_SCRIPT").append(eq).append(getEnableScript());
		sb.append(cm);
		sb.append("APP_TYPE").append(eq).append(getAppType());
		sb.append(cm);
		sb.append("SCREEN_WIDTH").append(eq).append(getScreenWidth());
		sb.append(cm);
		sb.append("FEATURE_PROPERTY").append(eq).append(getFeatureProperty());
		sb.append(cm);
		sb.append("SERVICE").append(eq).append(getService());
		sb.append(cm);
		sb.append("NEW_THEME_TYPE").append(eq).append(getNewThemeType());
		sb.append(cm);
		sb.append("USAGE_BUCKET").append(eq).append(getUsageBucket());
		sb.append(cm);
		sb.append("ZC_ACCOUNT_ID").append(eq).append(getZcAccountId());
		sb.append(cm);
		sb.append("CREATED_BY").append(eq).append(getCreatedBy());
		sb.append(cm);
		sb.append("CREATION_SOURCE").append(eq).append(getCreationSource());
		sb.append("}");
		return sb.toString();
	}

	/**
	 *This is method overridden from Externalizable interface
	 */
	
	// Each field is preceded by a marker byte: 'p' for null, 's' when a value follows.
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Each field is written in declaration order as one marker byte, followed by the value
		// only when it is non-null. A record with only applicationId 7 set writes 's', 8 bytes for
		// the long, then 27 'p' bytes: 36 bytes in all. readExternal must read the fields in
		// exactly this order.
		if(applicationId == null)
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			// Long and Integer fields are unboxed and written as fixed-width primitives: 8 bytes
			// for a long, 4 for an int.
			out.writeLong((Long)applicationId);
		}
		if(applicationName == null)
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			// writeUTF stores a two-byte length followed by modified UTF-8, so a string whose
			// encoding exceeds 65535 bytes makes it throw UTFDataFormatException.
			out.writeUTF((String)applicationName);
		}
		if(description == null)
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeUTF((String)description);
		}
		if(creationDate == null)
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			// Timestamps go through full object serialization rather than a primitive, so they
			// keep their nanosecond part and take more bytes than the other fields.
			out.writeObject(creationDate);
		}
		if(modificationDate == null)
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeObject(modificationDate);
		}
		if(layoutId == null)
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeLong((Long)layoutId);
		}
		if(linkName == null)
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeUTF((String)linkName);
		}
		if(isPublic == null)
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			// Booleans take one byte after the marker.
			out.writeBoolean((Boolean)isPublic);
		}
		if(isCached == null)
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeBoolean((Boolean)isCached);
		}
		if(layoutType == null)
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeInt((Integer)layoutType);
		}
		if(securityLevel == null)
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeInt((Integer)securityLevel);
		}
		if(dateFormat == null)
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeUTF((String)dateFormat);
		}
		if(encoding == null)
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeUTF((String)encoding);
		}
		if(isSecured == null)
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeBoolean((Boolean)isSecured);
		}
		if(timeZone == null)
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeUTF((String)timeZone);
		}
		if(cssPath == null)
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeUTF((String)cssPath);
		}
		
		// The fields from status on follow the same marker scheme and order as the earlier ones. A
		// new field added here needs a matching read at the same position in readExternal.
		if(status == null)
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeInt((Integer)status);
		}
		
		if(evaluationStatus == null)
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeInt((Integer)evaluationStatus);
		}
		
		if(enableScript == null)
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeBoolean((Boolean)enableScript);
		}
		
		if(appType == null)
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeInt((Integer)appType);
		}
		
		if(screenWidth == null)
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeInt((Integer)screenWidth);
		}
		
		if(featureProperty == null)
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeLong((Long)featureProperty);
		}
		
		if(service == null)
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeInt((Integer)service);
		}
		
		if(newThemeType == null)
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeInt((Integer)newThemeType);
		}
		
		if(usageBucket == null)
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeInt((Integer)usageBucket);
		}
		
		if(zcAccountId == null)
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeLong((Long)zcAccountId);
		}
		
		if(createdBy == null)
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeLong((Long)createdBy);
		}
		
		if(creationSource == null)
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeInt((Integer)creationSource);
		}

	}

	/**
	 *This is method overridden from Externalizable interface
	 */
	
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Reads the fields in the exact order writeExternal wrote them. Any marker other than 'p'
		// means a value follows. A field whose marker is 'p' is skipped and keeps its existing
		// value, which is null on an instance made by the no-argument constructor.
		if(in.readByte() != 'p')
		{
			// The primitive read is autoboxed, so the cast only fixes the field's boxed type.
			applicationId = (Long)in.readLong();
		}
		if(in.readByte() != 'p')
		{
			applicationName = (String)in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			description = (String)in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			// readObject can throw ClassNotFoundException. A stream holding an object other than a
			// Timestamp at this position throws ClassCastException.
			creationDate = (Timestamp)in.readObject();
		}
		if(in.readByte() != 'p')
		{
			modificationDate = (Timestamp)in.readObject();
		}
		if(in.readByte() != 'p')
		{
			layoutId = (Long)in.readLong();
		}
		if(in.readByte() != 'p')
		{
			linkName = (String)in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			isPublic = (Boolean)in.readBoolean();
		}
		if(in.readByte() != 'p')
		{
			isCached = (Boolean)in.readBoolean();
		}
		if(in.readByte() != 'p')
		{
			layoutType = (Integer)in.readInt();
		}
		if(in.readByte() != 'p')
		{
			securityLevel = (Integer)in.readInt();
		}
		if(in.readByte() != 'p')
		{
			dateFormat = (String)in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			encoding = (String)in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			isSecured = (Boolean)in.readBoolean();
		}
		if(in.readByte() != 'p')
		{
			timeZone = (String)in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			cssPath = (String)in.readUTF();
		}
		
		
		// From status on, reads continue in the same order as the matching writes. Any difference
		// in order shifts every later field and misreads the stream.
		if(in.readByte() != 'p')
		{
			status = (Integer)in.readInt();
		}
		
		
		
		if(in.readByte() != 'p')
		{
			evaluationStatus = (Integer)in.readInt();
		}
		
		
		
		if(in.readByte() != 'p')
		{
			enableScript = (Boolean)in.readBoolean();
		}
		
		
		
		if(in.readByte() != 'p')
		{
			appType = (Integer)in.readInt();
		}
		
		
		
		if(in.readByte() != 'p')
		{
			screenWidth = (Integer)in.readInt();
		}
		
		
		
		if(in.readByte() != 'p')
		{
			featureProperty = (Long)in.readLong();
		}
		
		
		
		if(in.readByte() != 'p')
		{
			service = (Integer)in.readInt();
		}
		
		
		
		if(in.readByte() != 'p')
		{
			newThemeType = (Integer)in.readInt();
		}
		
		
		
		if(in.readByte() != 'p')
		{
			usageBucket = (Integer)in.readInt();
		}
		
		
		
		if(in.readByte() != 'p')
		{
			zcAccountId = (Long)in.readLong();
		}
		
		
		
		if(in.readByte() != 'p')
		{
			createdBy = (Long)in.readLong();
		}
		
		
		
		if(in.readByte() != 'p')
		{
			// creationSource is the last field. After this read the stream is positioned just past
			// this record's bytes.
			creationSource = (Integer)in.readInt();
		}
		

	}

	// Each static factory builds a BeanPredicate from the table name, a column name, a value and
	// an operator code, the same codes evaluate switches on: 0 equal, 1 not equal, 4 to 7
	// ordering, 8 and 9 in and not in. For example, applicationIdEqual(7L) carries
	// ("WebApplication", "APPLICATION_ID", 7, 0). getPKPredicate and updateRelations in other
	// classes build on these.
	public static BeanPredicate applicationIdEqual(Long applicationId)
	{
		return new BeanPredicate("WebApplication","APPLICATION_ID",applicationId,0);
	}
	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId)
	{
		return new BeanPredicate("WebApplication","APPLICATION_ID",applicationId,4);
	}
	public static BeanPredicate applicationIdGreaterThan(Long applicationId)
	{
		return new BeanPredicate("WebApplication","APPLICATION_ID",applicationId,5);
	}
	// The In and NotIn factories store the whole List as the value, which evaluate later casts to
	// a Collection for codes 8 and 9.
	public static BeanPredicate applicationIdIn(List<Long> applicationId)
	{
		return new BeanPredicate("WebApplication","APPLICATION_ID",applicationId,8);
	}
	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId)
	{
		return new BeanPredicate("WebApplication","APPLICATION_ID",applicationId,6);
	}
	public static BeanPredicate applicationIdLessThan(Long applicationId)
	{
		return new BeanPredicate("WebApplication","APPLICATION_ID",applicationId,7);
	}
	public static BeanPredicate applicationIdNotEqual(Long applicationId)
	{
		return new BeanPredicate("WebApplication","APPLICATION_ID",applicationId,1);
	}
	public static BeanPredicate applicationIdNotIn(List<Long> applicationId)
	{
		return new BeanPredicate("WebApplication","APPLICATION_ID",applicationId,9);
	}
	// String columns also get Contains (12), EndsWith (11), NotContains (13) and StartsWith (10),
	// the text codes evaluate supports only for string columns.
	public static BeanPredicate applicationNameContains(String applicationName)
	{
		return new BeanPredicate("WebApplication","APPLICATION_NAME",applicationName,12);
	}
	public static BeanPredicate applicationNameEndsWith(String applicationName)
	{
		return new BeanPredicate("WebApplication","APPLICATION_NAME",applicationName,11);
	}
	public static BeanPredicate applicationNameNotContains(String applicationName)
	{
		return new BeanPredicate("WebApplication","APPLICATION_NAME",applicationName,13);
	}
	public static BeanPredicate applicationNameStartsWith(String applicationName)
	{
		return new BeanPredicate("WebApplication","APPLICATION_NAME",applicationName,10);
	}
	public static BeanPredicate applicationNameEqual(String applicationName)
	{
		return new BeanPredicate("WebApplication","APPLICATION_NAME",applicationName,0);
	}
	public static BeanPredicate applicationNameIn(List<String> applicationName)
	{
		return new BeanPredicate("WebApplication","APPLICATION_NAME",applicationName,8);
	}
	public static BeanPredicate applicationNameNotEqual(String applicationName)
	{
		return new BeanPredicate("WebApplication","APPLICATION_NAME",applicationName,1);
	}
	public static BeanPredicate applicationNameNotIn(List<String> applicationName)
	{
		return new BeanPredicate("WebApplication","APPLICATION_NAME",applicationName,9);
	}
	public static BeanPredicate descriptionContains(String description)
	{
		return new BeanPredicate("WebApplication","DESCRIPTION",description,12);
	}
	public static BeanPredicate descriptionEndsWith(String description)
	{
		return new BeanPredicate("WebApplication","DESCRIPTION",description,11);
	}
	public static BeanPredicate descriptionNotContains(String description)
	{
		return new BeanPredicate("WebApplication","DESCRIPTION",description,13);
	}
	public static BeanPredicate descriptionStartsWith(String description)
	{
		return new BeanPredicate("WebApplication","DESCRIPTION",description,10);
	}
	public static BeanPredicate descriptionEqual(String description)
	{
		return new BeanPredicate("WebApplication","DESCRIPTION",description,0);
	}
	public static BeanPredicate descriptionIn(List<String> description)
	{
		return new BeanPredicate("WebApplication","DESCRIPTION",description,8);
	}
	public static BeanPredicate descriptionNotEqual(String description)
	{
		return new BeanPredicate("WebApplication","DESCRIPTION",description,1);
	}
	public static BeanPredicate descriptionNotIn(List<String> description)
	{
		return new BeanPredicate("WebApplication","DESCRIPTION",description,9);
	}
	// Timestamp predicates carry java.sql.Timestamp values, which evaluate requires for the
	// ordering codes.
	public static BeanPredicate creationDateEqual(Timestamp creationDate)
	{
		return new BeanPredicate("WebApplication","CREATION_DATE",creationDate,0);
	}
	public static BeanPredicate creationDateGreaterThanOrEqual(Timestamp creationDate)
	{
		return new BeanPredicate("WebApplication","CREATION_DATE",creationDate,4);
	}
	public static BeanPredicate creationDateGreaterThan(Timestamp creationDate)
	{
		return new BeanPredicate("WebApplication","CREATION_DATE",creationDate,5);
	}
	public static BeanPredicate creationDateIn(List<Timestamp> creationDate)
	{
		return new BeanPredicate("WebApplication","CREATION_DATE",creationDate,8);
	}
	public static BeanPredicate creationDateLessThanOrEqual(Timestamp creationDate)
	{
		return new BeanPredicate("WebApplication","CREATION_DATE",creationDate,6);
	}
	public static BeanPredicate creationDateLessThan(Timestamp creationDate)
	{
		return new BeanPredicate("WebApplication","CREATION_DATE",creationDate,7);
	}
	public static BeanPredicate creationDateNotEqual(Timestamp creationDate)
	{
		return new BeanPredicate("WebApplication","CREATION_DATE",creationDate,1);
	}
	public static BeanPredicate creationDateNotIn(List<Timestamp> creationDate)
	{
		return new BeanPredicate("WebApplication","CREATION_DATE",creationDate,9);
	}
	public static BeanPredicate modificationDateEqual(Timestamp modificationDate)
	{
		return new BeanPredicate("WebApplication","MODIFICATION_DATE",modificationDate,0);
	}
	public static BeanPredicate modificationDateGreaterThanOrEqual(Timestamp modificationDate)
	{
		return new BeanPredicate("WebApplication","MODIFICATION_DATE",modificationDate,4);
	}
	public static BeanPredicate modificationDateGreaterThan(Timestamp modificationDate)
	{
		return new BeanPredicate("WebApplication","MODIFICATION_DATE",modificationDate,5);
	}
	public static BeanPredicate modificationDateIn(List<Timestamp> modificationDate)
	{
		return new BeanPredicate("WebApplication","MODIFICATION_DATE",modificationDate,8);
	}
	public static BeanPredicate modificationDateLessThanOrEqual(Timestamp modificationDate)
	{
		return new BeanPredicate("WebApplication","MODIFICATION_DATE",modificationDate,6);
	}
	public static BeanPredicate modificationDateLessThan(Timestamp modificationDate)
	{
		return new BeanPredicate("WebApplication","MODIFICATION_DATE",modificationDate,7);
	}
	public static BeanPredicate modificationDateNotEqual(Timestamp modificationDate)
	{
		return new BeanPredicate("WebApplication","MODIFICATION_DATE",modificationDate,1);
	}
	public static BeanPredicate modificationDateNotIn(List<Timestamp> modificationDate)
	{
		return new BeanPredicate("WebApplication","MODIFICATION_DATE",modificationDate,9);
	}
	public static BeanPredicate layoutIdEqual(Long layoutId)
	{
		return new BeanPredicate("WebApplication","LAYOUT_ID",layoutId,0);
	}
	public static BeanPredicate layoutIdGreaterThanOrEqual(Long layoutId)
	{
		return new BeanPredicate("WebApplication","LAYOUT_ID",layoutId,4);
	}
	public static BeanPredicate layoutIdGreaterThan(Long layoutId)
	{
		return new BeanPredicate("WebApplication","LAYOUT_ID",layoutId,5);
	}
	public static BeanPredicate layoutIdIn(List<Long> layoutId)
	{
		return new BeanPredicate("WebApplication","LAYOUT_ID",layoutId,8);
	}
	public static BeanPredicate layoutIdLessThanOrEqual(Long layoutId)
	{
		return new BeanPredicate("WebApplication","LAYOUT_ID",layoutId,6);
	}
	public static BeanPredicate layoutIdLessThan(Long layoutId)
	{
		return new BeanPredicate("WebApplication","LAYOUT_ID",layoutId,7);
	}
	public static BeanPredicate layoutIdNotEqual(Long layoutId)
	{
		return new BeanPredicate("WebApplication","LAYOUT_ID",layoutId,1);
	}
	public static BeanPredicate layoutIdNotIn(List<Long> layoutId)
	{
		return new BeanPredicate("WebApplication","LAYOUT_ID",layoutId,9);
	}
	public static BeanPredicate linkNameContains(String linkName)
	{
		return new BeanPredicate("WebApplication","LINK_NAME",linkName,12);
	}
	public static BeanPredicate linkNameEndsWith(String linkName)
	{
		return new BeanPredicate("WebApplication","LINK_NAME",linkName,11);
	}
	public static BeanPredicate linkNameNotContains(String linkName)
	{
		return new BeanPredicate("WebApplication","LINK_NAME",linkName,13);
	}
	public static BeanPredicate linkNameStartsWith(String linkName)
	{
		return new BeanPredicate("WebApplication","LINK_NAME",linkName,10);
	}
	public static BeanPredicate linkNameEqual(String linkName)
	{
		return new BeanPredicate("WebApplication","LINK_NAME",linkName,0);
	}
	public static BeanPredicate linkNameIn(List<String> linkName)
	{
		return new BeanPredicate("WebApplication","LINK_NAME",linkName,8);
	}
	public static BeanPredicate linkNameNotEqual(String linkName)
	{
		return new BeanPredicate("WebApplication","LINK_NAME",linkName,1);
	}
	public static BeanPredicate linkNameNotIn(List<String> linkName)
	{
		return new BeanPredicate("WebApplication","LINK_NAME",linkName,9);
	}
	// Boolean columns have only Equal, In, NotEqual and NotIn factories, matching the four codes
	// evaluate accepts for them.
	public static BeanPredicate isPublicEqual(Boolean isPublic)
	{
		return new BeanPredicate("WebApplication","IS_PUBLIC",isPublic,0);
	}
	public static BeanPredicate isPublicIn(List<Boolean> isPublic)
	{
		return new BeanPredicate("WebApplication","IS_PUBLIC",isPublic,8);
	}
	public static BeanPredicate isPublicNotEqual(Boolean isPublic)
	{
		return new BeanPredicate("WebApplication","IS_PUBLIC",isPublic,1);
	}
	public static BeanPredicate isPublicNotIn(List<Boolean> isPublic)
	{
		return new BeanPredicate("WebApplication","IS_PUBLIC",isPublic,9);
	}
	public static BeanPredicate isCachedEqual(Boolean isCached)
	{
		return new BeanPredicate("WebApplication","IS_CACHED",isCached,0);
	}
	public static BeanPredicate isCachedIn(List<Boolean> isCached)
	{
		return new BeanPredicate("WebApplication","IS_CACHED",isCached,8);
	}
	public static BeanPredicate isCachedNotEqual(Boolean isCached)
	{
		return new BeanPredicate("WebApplication","IS_CACHED",isCached,1);
	}
	public static BeanPredicate isCachedNotIn(List<Boolean> isCached)
	{
		return new BeanPredicate("WebApplication","IS_CACHED",isCached,9);
	}
	public static BeanPredicate layoutTypeEqual(Integer layoutType)
	{
		return new BeanPredicate("WebApplication","LAYOUT_TYPE",layoutType,0);
	}
	public static BeanPredicate layoutTypeGreaterThanOrEqual(Integer layoutType)
	{
		return new BeanPredicate("WebApplication","LAYOUT_TYPE",layoutType,4);
	}
	public static BeanPredicate layoutTypeGreaterThan(Integer layoutType)
	{
		return new BeanPredicate("WebApplication","LAYOUT_TYPE",layoutType,5);
	}
	public static BeanPredicate layoutTypeIn(List<Integer> layoutType)
	{
		return new BeanPredicate("WebApplication","LAYOUT_TYPE",layoutType,8);
	}
	public static BeanPredicate layoutTypeLessThanOrEqual(Integer layoutType)
	{
		return new BeanPredicate("WebApplication","LAYOUT_TYPE",layoutType,6);
	}
	public static BeanPredicate layoutTypeLessThan(Integer layoutType)
	{
		return new BeanPredicate("WebApplication","LAYOUT_TYPE",layoutType,7);
	}
	public static BeanPredicate layoutTypeNotEqual(Integer layoutType)
	{
		return new BeanPredicate("WebApplication","LAYOUT_TYPE",layoutType,1);
	}
	public static BeanPredicate layoutTypeNotIn(List<Integer> layoutType)
	{
		return new BeanPredicate("WebApplication","LAYOUT_TYPE",layoutType,9);
	}
	public static BeanPredicate securityLevelEqual(Integer securityLevel)
	{
		return new BeanPredicate("WebApplication","SECURITY_LEVEL",securityLevel,0);
	}
	public static BeanPredicate securityLevelGreaterThanOrEqual(Integer securityLevel)
	{
		return new BeanPredicate("WebApplication","SECURITY_LEVEL",securityLevel,4);
	}
	public static BeanPredicate securityLevelGreaterThan(Integer securityLevel)
	{
		return new BeanPredicate("WebApplication","SECURITY_LEVEL",securityLevel,5);
	}
	public static BeanPredicate securityLevelIn(List<Integer> securityLevel)
	{
		return new BeanPredicate("WebApplication","SECURITY_LEVEL",securityLevel,8);
	}
	public static BeanPredicate securityLevelLessThanOrEqual(Integer securityLevel)
	{
		return new BeanPredicate("WebApplication","SECURITY_LEVEL",securityLevel,6);
	}
	public static BeanPredicate securityLevelLessThan(Integer securityLevel)
	{
		return new BeanPredicate("WebApplication","SECURITY_LEVEL",securityLevel,7);
	}
	public static BeanPredicate securityLevelNotEqual(Integer securityLevel)
	{
		return new BeanPredicate("WebApplication","SECURITY_LEVEL",securityLevel,1);
	}
	public static BeanPredicate securityLevelNotIn(List<Integer> securityLevel)
	{
		return new BeanPredicate("WebApplication","SECURITY_LEVEL",securityLevel,9);
	}
	public static BeanPredicate dateFormatContains(String dateFormat)
	{
		return new BeanPredicate("WebApplication","DATE_FORMAT",dateFormat,12);
	}
	public static BeanPredicate dateFormatEndsWith(String dateFormat)
	{
		return new BeanPredicate("WebApplication","DATE_FORMAT",dateFormat,11);
	}
	public static BeanPredicate dateFormatNotContains(String dateFormat)
	{
		return new BeanPredicate("WebApplication","DATE_FORMAT",dateFormat,13);
	}
	public static BeanPredicate dateFormatStartsWith(String dateFormat)
	{
		return new BeanPredicate("WebApplication","DATE_FORMAT",dateFormat,10);
	}
	public static BeanPredicate dateFormatEqual(String dateFormat)
	{
		return new BeanPredicate("WebApplication","DATE_FORMAT",dateFormat,0);
	}
	public static BeanPredicate dateFormatIn(List<String> dateFormat)
	{
		return new BeanPredicate("WebApplication","DATE_FORMAT",dateFormat,8);
	}
	public static BeanPredicate dateFormatNotEqual(String dateFormat)
	{
		return new BeanPredicate("WebApplication","DATE_FORMAT",dateFormat,1);
	}
	public static BeanPredicate dateFormatNotIn(List<String> dateFormat)
	{
		return new BeanPredicate("WebApplication","DATE_FORMAT",dateFormat,9);
	}
	public static BeanPredicate encodingContains(String encoding)
	{
		return new BeanPredicate("WebApplication","ENCODING",encoding,12);
	}
	public static BeanPredicate encodingEndsWith(String encoding)
	{
		return new BeanPredicate("WebApplication","ENCODING",encoding,11);
	}
	public static BeanPredicate encodingNotContains(String encoding)
	{
		return new BeanPredicate("WebApplication","ENCODING",encoding,13);
	}
	public static BeanPredicate encodingStartsWith(String encoding)
	{
		return new BeanPredicate("WebApplication","ENCODING",encoding,10);
	}
	public static BeanPredicate encodingEqual(String encoding)
	{
		return new BeanPredicate("WebApplication","ENCODING",encoding,0);
	}
	public static BeanPredicate encodingIn(List<String> encoding)
	{
		return new BeanPredicate("WebApplication","ENCODING",encoding,8);
	}
	public static BeanPredicate encodingNotEqual(String encoding)
	{
		return new BeanPredicate("WebApplication","ENCODING",encoding,1);
	}
	public static BeanPredicate encodingNotIn(List<String> encoding)
	{
		return new BeanPredicate("WebApplication","ENCODING",encoding,9);
	}
	public static BeanPredicate isSecuredEqual(Boolean isSecured)
	{
		return new BeanPredicate("WebApplication","IS_SECURED",isSecured,0);
	}
	public static BeanPredicate isSecuredIn(List<Boolean> isSecured)
	{
		return new BeanPredicate("WebApplication","IS_SECURED",isSecured,8);
	}
	public static BeanPredicate isSecuredNotEqual(Boolean isSecured)
	{
		return new BeanPredicate("WebApplication","IS_SECURED",isSecured,1);
	}
	public static BeanPredicate isSecuredNotIn(List<Boolean> isSecured)
	{
		return new BeanPredicate("WebApplication","IS_SECURED",isSecured,9);
	}
	public static BeanPredicate timeZoneContains(String timeZone)
	{
		return new BeanPredicate("WebApplication","TIME_ZONE",timeZone,12);
	}
	public static BeanPredicate timeZoneEndsWith(String timeZone)
	{
		return new BeanPredicate("WebApplication","TIME_ZONE",timeZone,11);
	}
	public static BeanPredicate timeZoneNotContains(String timeZone)
	{
		return new BeanPredicate("WebApplication","TIME_ZONE",timeZone,13);
	}
	public static BeanPredicate timeZoneStartsWith(String timeZone)
	{
		return new BeanPredicate("WebApplication","TIME_ZONE",timeZone,10);
	}
	public static BeanPredicate timeZoneEqual(String timeZone)
	{
		return new BeanPredicate("WebApplication","TIME_ZONE",timeZone,0);
	}
	public static BeanPredicate timeZoneIn(List<String> timeZone)
	{
		return new BeanPredicate("WebApplication","TIME_ZONE",timeZone,8);
	}
	public static BeanPredicate timeZoneNotEqual(String timeZone)
	{
		return new BeanPredicate("WebApplication","TIME_ZONE",timeZone,1);
	}
	public static BeanPredicate timeZoneNotIn(List<String> timeZone)
	{
		return new BeanPredicate("WebApplication","TIME_ZONE",timeZone,9);
	}
	public static BeanPredicate cssPathContains(String cssPath)
	{
		return new BeanPredicate("WebApplication","CSS_PATH",cssPath,12);
	}
	public static BeanPredicate cssPathEndsWith(String cssPath)
	{
		return new BeanPredicate("WebApplication","CSS_PATH",cssPath,11);
	}
	public static BeanPredicate cssPathNotContains(String cssPath)
	{
		return new BeanPredicate("WebApplication","CSS_PATH",cssPath,13);
	}
	public static BeanPredicate cssPathStartsWith(String cssPath)
	{
		return new BeanPredicate("WebApplication","CSS_PATH",cssPath,10);
	}
	public static BeanPredicate cssPathEqual(String cssPath)
	{
		return new BeanPredicate("WebApplication","CSS_PATH",cssPath,0);
	}
	public static BeanPredicate cssPathIn(List<String> cssPath)
	{
		return new BeanPredicate("WebApplication","CSS_PATH",cssPath,8);
	}
	public static BeanPredicate cssPathNotEqual(String cssPath)
	{
		return new BeanPredicate("WebApplication","CSS_PATH",cssPath,1);
	}
	public static BeanPredicate cssPathNotIn(List<String> cssPath)
	{
		return new BeanPredicate("WebApplication","CSS_PATH",cssPath,9);
	}
	// STATUS and the integer columns after it have the full set of eight numeric factories, coded
	// the same way as APPLICATION_ID.
	public static BeanPredicate statusEqual(Integer status)
	{
		return new BeanPredicate("WebApplication","STATUS",status,0);
	}
	public static BeanPredicate statusGreaterThanOrEqual(Integer status)
	{
		return new BeanPredicate("WebApplication","STATUS",status,4);
	}
	public static BeanPredicate statusGreaterThan(Integer status)
	{
		return new BeanPredicate("WebApplication","STATUS",status,5);
	}
	public static BeanPredicate statusIn(List<Integer> status)
	{
		return new BeanPredicate("WebApplication","STATUS",status,8);
	}
	public static BeanPredicate statusLessThanOrEqual(Integer status)
	{
		return new BeanPredicate("WebApplication","STATUS",status,6);
	}
	public static BeanPredicate statusLessThan(Integer status)
	{
		return new BeanPredicate("WebApplication","STATUS",status,7);
	}
	public static BeanPredicate statusNotEqual(Integer status)
	{
		return new BeanPredicate("WebApplication","STATUS",status,1);
	}
	public static BeanPredicate statusNotIn(List<Integer> status)
	{
		return new BeanPredicate("WebApplication","STATUS",status,9);
	}
	
	public static BeanPredicate evaluationStatusEqual(Integer evaluationStatus)
	{
		return new BeanPredicate("WebApplication","EVALUATION_STATUS",evaluationStatus,0);
	}
	public static BeanPredicate evaluationStatusGreaterThanOrEqual(Integer evaluationStatus)
	{
		return new BeanPredicate("WebApplication","EVALUATION_STATUS",evaluationStatus,4);
	}
	public static BeanPredicate evaluationStatusGreaterThan(Integer evaluationStatus)
	{
		return new BeanPredicate("WebApplication","EVALUATION_STATUS",evaluationStatus,5);
	}
	public static BeanPredicate evaluationStatusIn(List<Integer> evaluationStatus)
	{
		return new BeanPredicate("WebApplication","EVALUATION_STATUS",evaluationStatus,8);
	}
	public static BeanPredicate evaluationStatusLessThanOrEqual(Integer evaluationStatus)
	{
		return new BeanPredicate("WebApplication","EVALUATION_STATUS",evaluationStatus,6);
	}
	public static BeanPredicate evaluationStatusLessThan(Integer evaluationStatus)
	{
		return new BeanPredicate("WebApplication","EVALUATION_STATUS",evaluationStatus,7);
	}
	public static BeanPredicate evaluationStatusNotEqual(Integer evaluationStatus)
	{
		return new BeanPredicate("WebApplication","EVALUATION_STATUS",evaluationStatus,1);
	}
	public static BeanPredicate evaluationStatusNotIn(List<Integer> evaluationStatus)
	{
		return new BeanPredicate("WebApplication","EVALUATION_STATUS",evaluationStatus,9);
	}
	
	public static BeanPredicate enableScriptEqual(Boolean enableScript)
	{
		return new BeanPredicate("WebApplication","ENABLE_SCRIPT",enableScript,0);
	}
	public static BeanPredicate enableScriptIn(List<Boolean> enableScript)
	{
		return new BeanPredicate("WebApplication","ENABLE_SCRIPT",enableScript,8);
	}
	public static BeanPredicate enableScriptNotEqual(Boolean enableScript)
	{
		return new BeanPredicate("WebApplication","ENABLE_SCRIPT",enableScript,1);
	}
	public static BeanPredicate enableScriptNotIn(List<Boolean> enableScript)
	{
		return new BeanPredicate("WebApplication","ENABLE_SCRIPT",enableScript,9);
	}
	
	public static BeanPredicate appTypeEqual(Integer appType)
	{
		return new BeanPredicate("WebApplication","APP_TYPE",appType,0);
	}
	public static BeanPredicate appTypeGreaterThanOrEqual(Integer appType)
	{
		return new BeanPredicate("WebApplication","APP_TYPE",appType,4);
	}
	public static BeanPredicate appTypeGreaterThan(Integer appType)
	{
		return new BeanPredicate("WebApplication","APP_TYPE",appType,5);
	}
	public static BeanPredicate appTypeIn(List<Integer> appType)
	{
		return new BeanPredicate("WebApplication","APP_TYPE",appType,8);
	}
	public static BeanPredicate appTypeLessThanOrEqual(Integer appType)
	{
		return new BeanPredicate("WebApplication","APP_TYPE",appType,6);
	}
	public static BeanPredicate appTypeLessThan(Integer appType)
	{
		return new BeanPredicate("WebApplication","APP_TYPE",appType,7);
	}
	public static BeanPredicate appTypeNotEqual(Integer appType)
	{
		return new BeanPredicate("WebApplication","APP_TYPE",appType,1);
	}
	public static BeanPredicate appTypeNotIn(List<Integer> appType)
	{
		return new BeanPredicate("WebApplication","APP_TYPE",appType,9);
	}
	
	public static BeanPredicate screenWidthEqual(Integer screenWidth)
	{
		return new BeanPredicate("WebApplication","SCREEN_WIDTH",screenWidth,0);
	}
	public static BeanPredicate screenWidthGreaterThanOrEqual(Integer screenWidth)
	{
		return new BeanPredicate("WebApplication","SCREEN_WIDTH",screenWidth,4);
	}
	public static BeanPredicate screenWidthGreaterThan(Integer screenWidth)
	{
		return new BeanPredicate("WebApplication","SCREEN_WIDTH",screenWidth,5);
	}
	public static BeanPredicate screenWidthIn(List<Integer> screenWidth)
	{
		return new BeanPredicate("WebApplication","SCREEN_WIDTH",screenWidth,8);
	}
	public static BeanPredicate screenWidthLessThanOrEqual(Integer screenWidth)
	{
		return new BeanPredicate("WebApplication","SCREEN_WIDTH",screenWidth,6);
	}
	public static BeanPredicate screenWidthLessThan(Integer screenWidth)
	{
		return new BeanPredicate("WebApplication","SCREEN_WIDTH",screenWidth,7);
	}
	public static BeanPredicate screenWidthNotEqual(Integer screenWidth)
	{
		return new BeanPredicate("WebApplication","SCREEN_WIDTH",screenWidth,1);
	}
	public static BeanPredicate screenWidthNotIn(List<Integer> screenWidth)
	{
		return new BeanPredicate("WebApplication","SCREEN_WIDTH",screenWidth,9);
	}
	
	public static BeanPredicate featurePropertyEqual(Long featureProperty)
	{
		return new BeanPredicate("WebApplication","FEATURE_PROPERTY",featureProperty,0);
	}
	public static BeanPredicate featurePropertyGreaterThanOrEqual(Long featureProperty)
	{
		return new BeanPredicate("WebApplication","FEATURE_PROPERTY",featureProperty,4);
	}
	public static BeanPredicate featurePropertyGreaterThan(Long featureProperty)
	{
		return new BeanPredicate("WebApplication","FEATURE_PROPERTY",featureProperty,5);
	}
	public static BeanPredicate featurePropertyIn(List<Long> featureProperty)
	{
		return new BeanPredicate("WebApplication","FEATURE_PROPERTY",featureProperty,8);
	}
	public static BeanPredicate featurePropertyLessThanOrEqual(Long featureProperty)
	{
		return new BeanPredicate("WebApplication","FEATURE_PROPERTY",featureProperty,6);
	}
	public static BeanPredicate featurePropertyLessThan(Long featureProperty)
	{
		return new BeanPredicate("WebApplication","FEATURE_PROPERTY",featureProperty,7);
	}
	public static BeanPredicate featurePropertyNotEqual(Long featureProperty)
	{
		return new BeanPredicate("WebApplication","FEATURE_PROPERTY",featureProperty,1);
	}
	public static BeanPredicate featurePropertyNotIn(List<Long> featureProperty)
	{
		return new BeanPredicate("WebApplication","FEATURE_PROPERTY",featureProperty,9);
	}
	
	public static BeanPredicate serviceEqual(Integer service)
	{
		return new BeanPredicate("WebApplication","SERVICE",service,0);
	}
	public static BeanPredicate serviceGreaterThanOrEqual(Integer service)
	{
		return new BeanPredicate("WebApplication","SERVICE",service,4);
	}
	public static BeanPredicate serviceGreaterThan(Integer service)
	{
		return new BeanPredicate("WebApplication","SERVICE",service,5);
	}
	public static BeanPredicate serviceIn(List<Integer> service)
	{
		return new BeanPredicate("WebApplication","SERVICE",service,8);
	}
	public static BeanPredicate serviceLessThanOrEqual(Integer service)
	{
		return new BeanPredicate("WebApplication","SERVICE",service,6);
	}
	public static BeanPredicate serviceLessThan(Integer service)
	{
		return new BeanPredicate("WebApplication","SERVICE",service,7);
	}
	public static BeanPredicate serviceNotEqual(Integer service)
	{
		return new BeanPredicate("WebApplication","SERVICE",service,1);
	}
	public static BeanPredicate serviceNotIn(List<Integer> service)
	{
		return new BeanPredicate("WebApplication","SERVICE",service,9);
	}
	
	public static BeanPredicate newThemeTypeEqual(Integer newThemeType)
	{
		return new BeanPredicate("WebApplication","NEW_THEME_TYPE",newThemeType,0);
	}
	public static BeanPredicate newThemeTypeGreaterThanOrEqual(Integer newThemeType)
	{
		return new BeanPredicate("WebApplication","NEW_THEME_TYPE",newThemeType,4);
	}
	public static BeanPredicate newThemeTypeGreaterThan(Integer newThemeType)
	{
		return new BeanPredicate("WebApplication","NEW_THEME_TYPE",newThemeType,5);
	}
	public static BeanPredicate newThemeTypeIn(List<Integer> newThemeType)
	{
		return new BeanPredicate("WebApplication","NEW_THEME_TYPE",newThemeType,8);
	}
	public static BeanPredicate newThemeTypeLessThanOrEqual(Integer newThemeType)
	{
		return new BeanPredicate("WebApplication","NEW_THEME_TYPE",newThemeType,6);
	}
	public static BeanPredicate newThemeTypeLessThan(Integer newThemeType)
	{
		return new BeanPredicate("WebApplication","NEW_THEME_TYPE",newThemeType,7);
	}
	public static BeanPredicate newThemeTypeNotEqual(Integer newThemeType)
	{
		return new BeanPredicate("WebApplication","NEW_THEME_TYPE",newThemeType,1);
	}
	public static BeanPredicate newThemeTypeNotIn(List<Integer> newThemeType)
	{
		return new BeanPredicate("WebApplication","NEW_THEME_TYPE",newThemeType,9);
	}
	
	public static BeanPredicate usageBucketEqual(Integer usageBucket)
	{
		return new BeanPredicate("WebApplication","USAGE_BUCKET",usageBucket,0);
	}
	public static BeanPredicate usageBucketGreaterThanOrEqual(Integer usageBucket)
	{
		return new BeanPredicate("WebApplication","USAGE_BUCKET",usageBucket,4);
	}
	public static BeanPredicate usageBucketGreaterThan(Integer usageBucket)
	{
		return new BeanPredicate("WebApplication","USAGE_BUCKET",usageBucket,5);
	}
	public static BeanPredicate usageBucketIn(List<Integer> usageBucket)
	{
		return new BeanPredicate("WebApplication","USAGE_BUCKET",usageBucket,8);
	}
	public static BeanPredicate usageBucketLessThanOrEqual(Integer usageBucket)
	{
		return new BeanPredicate("WebApplication","USAGE_BUCKET",usageBucket,6);
	}
	public static BeanPredicate usageBucketLessThan(Integer usageBucket)
	{
		return new BeanPredicate("WebApplication","USAGE_BUCKET",usageBucket,7);
	}
	public static BeanPredicate usageBucketNotEqual(Integer usageBucket)
	{
		return new BeanPredicate("WebApplication","USAGE_BUCKET",usageBucket,1);
	}
	public static BeanPredicate usageBucketNotIn(List<Integer> usageBucket)
	{
		return new BeanPredicate("WebApplication","USAGE_BUCKET",usageBucket,9);
	}
	
	// These predicates match on this table's ZC_ACCOUNT_ID column, not ZC_Account's.
	// updateRelations uses ZC_Account.zcAccountIdEqual for the reverse lookup.
	public static BeanPredicate zcAccountIdEqual(Long zcAccountId)
	{
		return new BeanPredicate("WebApplication","ZC_ACCOUNT_ID",zcAccountId,0);
	}
	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("WebApplication","ZC_ACCOUNT_ID",zcAccountId,4);
	}
	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId)
	{
		return new BeanPredicate("WebApplication","ZC_ACCOUNT_ID",zcAccountId,5);
	}
	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId)
	{
		return new BeanPredicate("WebApplication","ZC_ACCOUNT_ID",zcAccountId,8);
	}
	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("WebApplication","ZC_ACCOUNT_ID",zcAccountId,6);
	}
	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId)
	{
		return new BeanPredicate("WebApplication","ZC_ACCOUNT_ID",zcAccountId,7);
	}
	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId)
	{
		return new BeanPredicate("WebApplication","ZC_ACCOUNT_ID",zcAccountId,1);
	}
	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId)
	{
		return new BeanPredicate("WebApplication","ZC_ACCOUNT_ID",zcAccountId,9);
	}
	
	// CREATED_BY holds a MyUsers USER_ID value, as the created-by joins below pair those two
	// columns.
	public static BeanPredicate createdByEqual(Long createdBy)
	{
		return new BeanPredicate("WebApplication","CREATED_BY",createdBy,0);
	}
	public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy)
	{
		return new BeanPredicate("WebApplication","CREATED_BY",createdBy,4);
	}
	public static BeanPredicate createdByGreaterThan(Long createdBy)
	{
		return new BeanPredicate("WebApplication","CREATED_BY",createdBy,5);
	}
	public static BeanPredicate createdByIn(List<Long> createdBy)
	{
		return new BeanPredicate("WebApplication","CREATED_BY",createdBy,8);
	}
	public static BeanPredicate createdByLessThanOrEqual(Long createdBy)
	{
		return new BeanPredicate("WebApplication","CREATED_BY",createdBy,6);
	}
	public static BeanPredicate createdByLessThan(Long createdBy)
	{
		return new BeanPredicate("WebApplication","CREATED_BY",createdBy,7);
	}
	public static BeanPredicate createdByNotEqual(Long createdBy)
	{
		return new BeanPredicate("WebApplication","CREATED_BY",createdBy,1);
	}
	public static BeanPredicate createdByNotIn(List<Long> createdBy)
	{
		return new BeanPredicate("WebApplication","CREATED_BY",createdBy,9);
	}
	
	// CREATION_SOURCE is the last column with predicate factories, and its codes match the final
	// switch in evaluate.
	public static BeanPredicate creationSourceEqual(Integer creationSource)
	{
		return new BeanPredicate("WebApplication","CREATION_SOURCE",creationSource,0);
	}
	public static BeanPredicate creationSourceGreaterThanOrEqual(Integer creationSource)
	{
		return new BeanPredicate("WebApplication","CREATION_SOURCE",creationSource,4);
	}
	public static BeanPredicate creationSourceGreaterThan(Integer creationSource)
	{
		return new BeanPredicate("WebApplication","CREATION_SOURCE",creationSource,5);
	}
	public static BeanPredicate creationSourceIn(List<Integer> creationSource)
	{
		return new BeanPredicate("WebApplication","CREATION_SOURCE",creationSource,8);
	}
	public static BeanPredicate creationSourceLessThanOrEqual(Integer creationSource)
	{
		return new BeanPredicate("WebApplication","CREATION_SOURCE",creationSource,6);
	}
	public static BeanPredicate creationSourceLessThan(Integer creationSource)
	{
		return new BeanPredicate("WebApplication","CREATION_SOURCE",creationSource,7);
	}
	public static BeanPredicate creationSourceNotEqual(Integer creationSource)
	{
		return new BeanPredicate("WebApplication","CREATION_SOURCE",creationSource,1);
	}
	public static BeanPredicate creationSourceNotIn(List<Integer> creationSource)
	{
		return new BeanPredicate("WebApplication","CREATION_SOURCE",creationSource,9);
	}
	// Builds a join that takes Layout as the first table and WebApplication as the second, pairing
	// Layout.LAYOUT_ID with WebApplication.LAYOUT_ID. joinType is passed through unchanged to the
	// query library.
	public static Join getLayoutIdJoin(int joinType)
	{
		String[] derivedFromKeyArray = {"LAYOUT_ID"};
		String[] primaryKeyArray = {"LAYOUT_ID"};
		Join join = new Join("Layout","WebApplication",derivedFromKeyArray, primaryKeyArray, joinType);
		return join;
	}
	// Same column pairing with the tables swapped, WebApplication first, and the column arrays
	// swapped to match, so each array still belongs to its own table.
	public static Join getReversedLayoutIdJoin(int joinType)
	{
		String[] derivedFromKeyArray = {"LAYOUT_ID"};
		String[] primaryKeyArray = {"LAYOUT_ID"};
		Join join = new Join("WebApplication", "Layout", primaryKeyArray, derivedFromKeyArray,joinType);
		return join;
	}
	// Adds optional aliases. A null or empty baseTableAlias gives the plain Layout table, and a
	// null or empty refTableAlias gives the plain WebApplication table, so a query can join the
	// same table more than once under different names.
	public static Join getLayoutIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] derivedFromKeyArray = {"LAYOUT_ID"};
		String[] primaryKeyArray = {"LAYOUT_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ?new Table("Layout", baseTableAlias) : new Table("Layout");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("WebApplication", refTableAlias) :new Table("WebApplication");
		Join join = new Join(baseTable, refTable, derivedFromKeyArray, primaryKeyArray,joinType);
		return join;
	}
	// In the reversed form WebApplication is the first table, so baseTableAlias names
	// WebApplication and refTableAlias names Layout. This is the opposite of the forward method's
	// arguments even though the local variable names are unchanged.
	public static Join getReversedLayoutIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] derivedFromKeyArray = {"LAYOUT_ID"};
		String[] primaryKeyArray = {"LAYOUT_ID"};
		Table baseTable = (refTableAlias != null && !refTableAlias.isEmpty()) ?new Table("Layout", refTableAlias) : new Table("Layout");
		Table refTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("WebApplication", baseTableAlias) :new Table("WebApplication");
		Join join = new Join(refTable, baseTable,  primaryKeyArray ,derivedFromKeyArray,joinType);
		return join;
	}
	// Joins ZC_Account to WebApplication on ZC_ACCOUNT_ID. Its reversed and aliased forms follow
	// the same rules as the Layout joins.
	public static Join getZcAccountIdJoin(int joinType)
	{
		String[] derivedFromKeyArray = {"ZC_ACCOUNT_ID"};
		String[] primaryKeyArray = {"ZC_ACCOUNT_ID"};
		Join join = new Join("ZC_Account","WebApplication",derivedFromKeyArray, primaryKeyArray, joinType);
		return join;
	}
	public static Join getReversedZcAccountIdJoin(int joinType)
	{
		String[] derivedFromKeyArray = {"ZC_ACCOUNT_ID"};
		String[] primaryKeyArray = {"ZC_ACCOUNT_ID"};
		Join join = new Join("WebApplication", "ZC_Account", primaryKeyArray, derivedFromKeyArray,joinType);
		return join;
	}
	public static Join getZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] derivedFromKeyArray = {"ZC_ACCOUNT_ID"};
		String[] primaryKeyArray = {"ZC_ACCOUNT_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ?new Table("ZC_Account", baseTableAlias) : new Table("ZC_Account");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("WebApplication", refTableAlias) :new Table("WebApplication");
		Join join = new Join(baseTable, refTable, derivedFromKeyArray, primaryKeyArray,joinType);
		return join;
	}
	public static Join getReversedZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] derivedFromKeyArray = {"ZC_ACCOUNT_ID"};
		String[] primaryKeyArray = {"ZC_ACCOUNT_ID"};
		Table baseTable = (refTableAlias != null && !refTableAlias.isEmpty()) ?new Table("ZC_Account", refTableAlias) : new Table("ZC_Account");
		Table refTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("WebApplication", baseTableAlias) :new Table("WebApplication");
		Join join = new Join(refTable, baseTable,  primaryKeyArray ,derivedFromKeyArray,joinType);
		return join;
	}
	// Unlike the other two links, the column names differ here: MyUsers.USER_ID is paired with
	// WebApplication.CREATED_BY. The reversed forms swap both the tables and the arrays so this
	// pairing is kept.
	public static Join getCreatedByJoin(int joinType)
	{
		String[] derivedFromKeyArray = {"USER_ID"};
		String[] primaryKeyArray = {"CREATED_BY"};
		Join join = new Join("MyUsers","WebApplication",derivedFromKeyArray, primaryKeyArray, joinType);
		return join;
	}
	public static Join getReversedCreatedByJoin(int joinType)
	{
		String[] derivedFromKeyArray = {"USER_ID"};
		String[] primaryKeyArray = {"CREATED_BY"};
		Join join = new Join("WebApplication", "MyUsers", primaryKeyArray, derivedFromKeyArray,joinType);
		return join;
	}
	public static Join getCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] derivedFromKeyArray = {"USER_ID"};
		String[] primaryKeyArray = {"CREATED_BY"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ?new Table("MyUsers", baseTableAlias) : new Table("MyUsers");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("WebApplication", refTableAlias) :new Table("WebApplication");
		Join join = new Join(baseTable, refTable, derivedFromKeyArray, primaryKeyArray,joinType);
		return join;
	}
	// baseTableAlias again applies to WebApplication and refTableAlias to MyUsers, because
	// WebApplication is the first table in the reversed join.
	public static Join getReversedCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] derivedFromKeyArray = {"USER_ID"};
		String[] primaryKeyArray = {"CREATED_BY"};
		Table baseTable = (refTableAlias != null && !refTableAlias.isEmpty()) ?new Table("MyUsers", refTableAlias) : new Table("MyUsers");
		Table refTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("WebApplication", baseTableAlias) :new Table("WebApplication");
		Join join = new Join(refTable, baseTable,  primaryKeyArray ,derivedFromKeyArray,joinType);
		return join;
	}

	// A key type tied to this entity that passes its values unchanged to EntityKey. With a
	// single-column primary key, callers would pass just the applicationId.
	public static class WebApplicationEntityKey extends com.zoho.creator.entitymodel.EntityKey
	{
		public WebApplicationEntityKey(Object... keys)
		{
			super(keys);
		}
	}
}
