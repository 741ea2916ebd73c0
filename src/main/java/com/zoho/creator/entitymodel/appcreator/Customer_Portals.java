/*
 * Maps one row of the Customer_Portals table to a Java object with thirty nullable column fields,
 * keyed by PORTAL_ID. Data comes in through the constructors, the setters, the two update methods
 * (which read a persistence Row or an EntityRow) and readExternal. It goes out through get,
 * toString and writeExternal, which all walk the columns in the same fixed order. updateRelations
 * uses the owning EntityDataSet to turn five user-id columns, the application id, the custom
 * domain and the default profile id into linked entity objects, and records each link in the data
 * set's relation index. evaluate answers column comparisons by operator code, and the static
 * factories build BeanPredicate and Join objects that use those same codes and column names.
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
 * Implements Entity so a data set can key, copy, refresh and query it. Implements Externalizable
 * so its column values travel as a compact hand-written stream instead of default field
 * serialization. Equality and hashing depend only on portalId. Relation beans and the parent data
 * set are runtime links kept out of equality and out of the serialized form.
 */
public class Customer_Portals implements Entity, Externalizable
{
	/**
	 * Java serialization compares this identifier between the writing and reading sides. When the
	 * stored and local values differ, reading fails with InvalidClassException before readExternal
	 * runs.
	 */
	static final long serialVersionUID = 335678874;
	
	/**
	 * Cached result of hashCode(); -1 marks a value not yet computed. Each constructor sets it to
	 * -1, so a new or copied instance computes its own hash on first use.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set that updateRelations queries and updates. writeExternal does not write it,
	 * so a deserialized instance has no owner until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Public no-argument constructor that Externalizable needs: deserialization creates the
	 * instance through it and then calls readExternal. Every column field starts null and
	 * parentDataSet stays unset.
	 */
	public Customer_Portals()
	{
		this.hashCode = -1;
	}
	
	/**
	 * Creates an empty entity already attached to a data set. Once a setter or update call fills
	 * the key columns, updateRelations can resolve links without any further wiring.
	 */
	public Customer_Portals(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copy constructor behind getCopy. It copies the thirty column values through their getters.
	 * The wrapper and String values are immutable. The two Timestamp objects end up shared between
	 * original and copy, because only references are assigned. Relation beans are not copied and
	 * stay null on the new instance until updateRelations or the bean setters assign them.
	 */
	public Customer_Portals(EntityDataSet parentDataSet, Customer_Portals e)
	{
		Customer_Portals customer_Portals = (Customer_Portals)e;
		this.parentDataSet = parentDataSet;
		// The cached hash is reset rather than copied, so the copy derives it from its own
		// portalId on first use.
		this.hashCode = -1;
		this.portalId = customer_Portals.getPortalId(); 
		this.iamPortalId = customer_Portals.getIamPortalId(); 
		this.acpsecret = customer_Portals.getAcpsecret(); 
		this.userId = customer_Portals.getUserId(); 
		this.name = customer_Portals.getName(); 
		this.linkName = customer_Portals.getLinkName(); 
		this.applicationId = customer_Portals.getApplicationId(); 
		this.status = customer_Portals.getStatus(); 
		this.selfRegistration = customer_Portals.getSelfRegistration(); 
		this.administrator = customer_Portals.getAdministrator(); 
		this.domain = customer_Portals.getDomain(); 
		this.permissions = customer_Portals.getPermissions(); 
		this.customDomain = customer_Portals.getCustomDomain(); 
		this.creationDate = customer_Portals.getCreationDate(); 
		this.modifiedDate = customer_Portals.getModifiedDate(); 
		this.createdBy = customer_Portals.getCreatedBy(); 
		this.modifiedBy = customer_Portals.getModifiedBy(); 
		this.defaultProfileId = customer_Portals.getDefaultProfileId(); 
		this.googleAnalyticsId = customer_Portals.getGoogleAnalyticsId(); 
		this.fromEmail = customer_Portals.getFromEmail(); 
		this.replytoEmail = customer_Portals.getReplytoEmail(); 
		this.currentStatus = customer_Portals.getCurrentStatus(); 
		this.notifySignupTo = customer_Portals.getNotifySignupTo(); 
		this.isInternal = customer_Portals.getIsInternal(); 
		this.favIcon = customer_Portals.getFavIcon(); 
		this.allowedSignupTypes = customer_Portals.getAllowedSignupTypes(); 
		this.authenticationModes = customer_Portals.getAuthenticationModes(); 
		this.configurations = customer_Portals.getConfigurations(); 
		this.managedBy = customer_Portals.getManagedBy(); 
		this.domainId = customer_Portals.getDomainId(); 
	}
	
	/**
	 * Hashable key wrapping the primitive portal id, which data sets use to find a
	 * Customer_Portals entity by value. Two keys built from the same id are equal and share a hash
	 * code, whichever entity produced them.
	 */
	public static class CustomerPortalsEntityKey implements EntityKey {
		private final int hashCode;
		private final long portalId;
		
		/**
		 * The hash is computed once, because the id is final. Long.hashCode XORs the high and low
		 * 32 bits. So 7 gives 7, and 4294967297 (high word 1, low word 1) gives 0.
		 */
		public CustomerPortalsEntityKey(long portalId)
		{
			this.portalId = portalId;
			hashCode = Long.hashCode(portalId);
		}
		
		@Override
		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}
			// Compares exact runtime classes rather than using instanceof, so a key of any other
			// class, even a subclass, is never equal to this one.
			if(object == null || getClass() != object.getClass())
			{
				return false;
			}
			CustomerPortalsEntityKey passedEntityKey = (CustomerPortalsEntityKey)object;
			if(this.portalId != passedEntityKey.portalId)
			{
				return false;
			}
			return true;
		}
		
		/**
		 * Returns the value precomputed in the constructor; it agrees with equals because both
		 * depend only on portalId.
		 */
		@Override
		public int hashCode()
		{
			return this.hashCode;
		}
		
		/**
		 * Prints the id in brackets; for example, a key for portal 42 prints as [42].
		 */
		@Override
		public String toString()
		{
			return "[" + this.portalId + "]";
		}
	}
	
	/**
	 * Delegates to the copy constructor, so the copy has this entity's column values, the given
	 * data set as owner, a fresh hash cache and no relation beans.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Customer_Portals(parentDataSet, this);
	}
	
	/**
	 * Table name that both update methods check against the incoming row, and that toString prints
	 * first. It matches the literal used in the key row, the key criteria and every predicate and
	 * join built here.
	 */
	public String getTableNameInDataBase()
	{
		return "Customer_Portals";
	}
	
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	
	/**
	 * Replaces the owning data set. Later updateRelations calls look up linked entities in the new
	 * set, while beans already attached keep their current objects.
	 */
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * Builds a fresh key from the current portalId on every call. The key stores a primitive long,
	 * so portalId must be set: a null value throws NullPointerException while unboxing.
	 */
	@Override
	public EntityKey getPrimaryKey() {
		return new CustomerPortalsEntityKey(portalId);
	}
	
	/**
	 * Creates a persistence Row for this table holding only PORTAL_ID, which is enough to identify
	 * the record; no other column is set on it.
	 */
	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Customer_Portals");
		row.set("PORTAL_ID", this.portalId);
		return row;
	}
	
	/**
	 * Builds a single-column Criteria on Customer_Portals.PORTAL_ID using this entity's current id
	 * and comparator 0. The null starting value is always replaced before the method returns.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column PORTAL_IDColumn = new Column("Customer_Portals", "PORTAL_ID");
		pkCriteria = new Criteria(PORTAL_IDColumn, this.portalId, 0);
		return pkCriteria;
	}
	/**
	 * Key column list with one entry, PORTAL_ID. isPrimaryKey tests names against it, and
	 * getPKColumnDetails hands out this same array.
	 */
	private static String[] pkColumns = {"PORTAL_ID"};
	
	/**
	 * The only key field. equals, hashCode, getPrimaryKey, getRowWithPK, getPrimaryKeyCriteria and
	 * getPKPredicate all read it, and no other column takes part in identity.
	 */
	private Long portalId;
	private Long iamPortalId;
	private String acpsecret;
	/**
	 * Holds a MyUsers USER_ID value, as do administrator, createdBy, modifiedBy and
	 * notifySignupTo. updateRelations resolves each of these five into its own MyUsers bean.
	 */
	private Long userId;
	private String name;
	private String linkName;
	/**
	 * Holds a WebApplication APPLICATION_ID value, which updateRelations resolves into
	 * applicationIdBean.
	 */
	private Long applicationId;
	private String status;
	/**
	 * The Boolean columns, selfRegistration and isInternal, are written with writeBoolean. In
	 * evaluate they support only the equality and membership operators.
	 */
	private Boolean selfRegistration;
	private Long administrator;
	private String domain;
	private String permissions;
	/**
	 * Holds a My_Domains MY_DOMAIN_ID value even though the column is named CUSTOM_DOMAIN. The
	 * custom-domain joins and the lookup in updateRelations pair these two columns.
	 */
	private Long customDomain;
	/**
	 * The two Timestamp columns are the only fields serialized with writeObject, so their stream
	 * form is standard Java object serialization rather than a fixed-width primitive.
	 */
	private java.sql.Timestamp creationDate;
	private java.sql.Timestamp modifiedDate;
	private Long createdBy;
	private Long modifiedBy;
	/**
	 * Holds a Profiles PROFILE_ID value, which updateRelations resolves into defaultProfileIdBean.
	 */
	private Long defaultProfileId;
	private String googleAnalyticsId;
	private String fromEmail;
	private String replytoEmail;
	/**
	 * The Integer columns (this one plus allowedSignupTypes, authenticationModes, configurations
	 * and managedBy) are written as four-byte ints when not null. In evaluate, their ordered
	 * comparisons cast the argument to Integer.
	 */
	private Integer currentStatus;
	private Long notifySignupTo;
	private Boolean isInternal;
	private Long favIcon;
	private Integer allowedSignupTypes;
	private Integer authenticationModes;
	private Integer configurations;
	private Integer managedBy;
	/**
	 * Last column: index 29 in update(EntityRow), and the final entry in get, toString,
	 * writeExternal and readExternal.
	 */
	private Long domainId;
	

	/**
	 * Relation beans mirror the foreign-key columns above but live only in memory. They are not
	 * copied by the copy constructor, not serialized, and not part of equals or toString.
	 * updateRelations and the bean setters are the only code here that assigns them.
	 */
	private MyUsers userIdBean;
	private MyUsers administratorBean;
	private MyUsers createdByBean;
	private MyUsers modifiedByBean;
	private WebApplication applicationIdBean;
	private My_Domains customDomainBean;
	private Profiles defaultProfileIdBean;
	private MyUsers notifySignupToBean;
	
	
	/**
	 * Returns the static array itself rather than a copy, so every caller shares the same
	 * instance.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * Returns true only when every given name is a key column; names are matched exactly through
	 * ArrayUtils.contains. Example: ("PORTAL_ID") returns true, ("PORTAL_ID", "NAME") returns
	 * false at the second name, and a call with no arguments skips the loop and returns true.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i=0;i<keys.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Looks up a column value by its exact upper-case column name, testing names in declaration
	 * order. An unknown or differently cased name, such as "portal_id", falls through to null.
	 * Callers cannot tell that null apart from a column whose value is null.
	 */
	public Object get(String columnName)
	{
		if("PORTAL_ID".equals(columnName))
		{
			return getPortalId();
		}
		else if("IAM_PORTAL_ID".equals(columnName))
		{
			return getIamPortalId();
		}
		else if("ACPSECRET".equals(columnName))
		{
			return getAcpsecret();
		}
		else if("USER_ID".equals(columnName))
		{
			return getUserId();
		}
		else if("NAME".equals(columnName))
		{
			return getName();
		}
		else if("LINK_NAME".equals(columnName))
		{
			return getLinkName();
		}
		else if("APPLICATION_ID".equals(columnName))
		{
			return getApplicationId();
		}
		else if("STATUS".equals(columnName))
		{
			return getStatus();
		}
		else if("SELF_REGISTRATION".equals(columnName))
		{
			return getSelfRegistration();
		}
		else if("ADMINISTRATOR".equals(columnName))
		{
			return getAdministrator();
		}
		else if("DOMAIN".equals(columnName))
		{
			return getDomain();
		}
		else if("PERMISSIONS".equals(columnName))
		{
			return getPermissions();
		}
		else if("CUSTOM_DOMAIN".equals(columnName))
		{
			return getCustomDomain();
		}
		else if("CREATION_DATE".equals(columnName))
		{
			return getCreationDate();
		}
		else if("MODIFIED_DATE".equals(columnName))
		{
			return getModifiedDate();
		}
		else if("CREATED_BY".equals(columnName))
		{
			return getCreatedBy();
		}
		else if("MODIFIED_BY".equals(columnName))
		{
			return getModifiedBy();
		}
		else if("DEFAULT_PROFILE_ID".equals(columnName))
		{
			return getDefaultProfileId();
		}
		else if("GOOGLE_ANALYTICS_ID".equals(columnName))
		{
			return getGoogleAnalyticsId();
		}
		else if("FROM_EMAIL".equals(columnName))
		{
			return getFromEmail();
		}
		else if("REPLYTO_EMAIL".equals(columnName))
		{
			return getReplytoEmail();
		}
		else if("CURRENT_STATUS".equals(columnName))
		{
			return getCurrentStatus();
		}
		else if("NOTIFY_SIGNUP_TO".equals(columnName))
		{
			return getNotifySignupTo();
		}
		else if("IS_INTERNAL".equals(columnName))
		{
			return getIsInternal();
		}
		else if("FAV_ICON".equals(columnName))
		{
			return getFavIcon();
		}
		else if("ALLOWED_SIGNUP_TYPES".equals(columnName))
		{
			return getAllowedSignupTypes();
		}
		else if("AUTHENTICATION_MODES".equals(columnName))
		{
			return getAuthenticationModes();
		}
		else if("CONFIGURATIONS".equals(columnName))
		{
			return getConfigurations();
		}
		else if("MANAGED_BY".equals(columnName))
		{
			return getManagedBy();
		}
		else if("DOMAIN_ID".equals(columnName))
		{
			return getDomainId();
		}
		return null;
	}
	
	
	/**
	 * hashCode() keeps the value it computed from the first non-null key it saw. Setting a
	 * different key afterwards does not update that cached value.
	 */
	public void setPortalId(Long portalId)
	{
		this.portalId = portalId;
	}
	
	/**
	 * Returns the boxed id, which is null on a freshly constructed or partially loaded entity.
	 * getPrimaryKey unboxes it and so needs it set.
	 */
	public Long getPortalId()
	{
		return this.portalId;
	}
	
	public void setIamPortalId(Long iamPortalId)
	{
		this.iamPortalId = iamPortalId;
	}
	
	public Long getIamPortalId()
	{
		return this.iamPortalId;
	}
	
	public void setAcpsecret(String acpsecret)
	{
		this.acpsecret = acpsecret;
	}
	
	public String getAcpsecret()
	{
		return this.acpsecret;
	}
	
	public void setUserId(Long userId)
	{
		this.userId = userId;
	}
	
	public Long getUserId()
	{
		return this.userId;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public String getName()
	{
		return this.name;
	}
	
	public void setLinkName(String linkName)
	{
		this.linkName = linkName;
	}
	
	public String getLinkName()
	{
		return this.linkName;
	}
	
	public void setApplicationId(Long applicationId)
	{
		this.applicationId = applicationId;
	}
	
	public Long getApplicationId()
	{
		return this.applicationId;
	}
	
	public void setStatus(String status)
	{
		this.status = status;
	}
	
	public String getStatus()
	{
		return this.status;
	}
	
	public void setSelfRegistration(Boolean selfRegistration)
	{
		this.selfRegistration = selfRegistration;
	}
	
	/**
	 * Returns the wrapper, which is null when the column is unset. Unboxing it to a primitive
	 * boolean throws NullPointerException in that case.
	 */
	public Boolean getSelfRegistration()
	{
		return this.selfRegistration;
	}
	
	public void setAdministrator(Long administrator)
	{
		this.administrator = administrator;
	}
	
	public Long getAdministrator()
	{
		return this.administrator;
	}
	
	public void setDomain(String domain)
	{
		this.domain = domain;
	}
	
	public String getDomain()
	{
		return this.domain;
	}
	
	public void setPermissions(String permissions)
	{
		this.permissions = permissions;
	}
	
	public String getPermissions()
	{
		return this.permissions;
	}
	
	public void setCustomDomain(Long customDomain)
	{
		this.customDomain = customDomain;
	}
	
	public Long getCustomDomain()
	{
		return this.customDomain;
	}
	
	/**
	 * Stores the caller's Timestamp object itself, not a copy. Later changes to that object
	 * therefore show through this entity's getter, toString and serialized form.
	 */
	public void setCreationDate(java.sql.Timestamp creationDate)
	{
		this.creationDate = creationDate;
	}
	
	public java.sql.Timestamp getCreationDate()
	{
		return this.creationDate;
	}
	
	public void setModifiedDate(java.sql.Timestamp modifiedDate)
	{
		this.modifiedDate = modifiedDate;
	}
	
	public java.sql.Timestamp getModifiedDate()
	{
		return this.modifiedDate;
	}
	
	public void setCreatedBy(Long createdBy)
	{
		this.createdBy = createdBy;
	}
	
	public Long getCreatedBy()
	{
		return this.createdBy;
	}
	
	public void setModifiedBy(Long modifiedBy)
	{
		this.modifiedBy = modifiedBy;
	}
	
	public Long getModifiedBy()
	{
		return this.modifiedBy;
	}
	
	public void setDefaultProfileId(Long defaultProfileId)
	{
		this.defaultProfileId = defaultProfileId;
	}
	
	public Long getDefaultProfileId()
	{
		return this.defaultProfileId;
	}
	
	public void setGoogleAnalyticsId(String googleAnalyticsId)
	{
		this.googleAnalyticsId = googleAnalyticsId;
	}
	
	public String getGoogleAnalyticsId()
	{
		return this.googleAnalyticsId;
	}
	
	public void setFromEmail(String fromEmail)
	{
		this.fromEmail = fromEmail;
	}
	
	public String getFromEmail()
	{
		return this.fromEmail;
	}
	
	public void setReplytoEmail(String replytoEmail)
	{
		this.replytoEmail = replytoEmail;
	}
	
	public String getReplytoEmail()
	{
		return this.replytoEmail;
	}
	
	public void setCurrentStatus(Integer currentStatus)
	{
		this.currentStatus = currentStatus;
	}
	
	public Integer getCurrentStatus()
	{
		return this.currentStatus;
	}
	
	public void setNotifySignupTo(Long notifySignupTo)
	{
		this.notifySignupTo = notifySignupTo;
	}
	
	public Long getNotifySignupTo()
	{
		return this.notifySignupTo;
	}
	
	public void setIsInternal(Boolean isInternal)
	{
		this.isInternal = isInternal;
	}
	
	public Boolean getIsInternal()
	{
		return this.isInternal;
	}
	
	public void setFavIcon(Long favIcon)
	{
		this.favIcon = favIcon;
	}
	
	public Long getFavIcon()
	{
		return this.favIcon;
	}
	
	public void setAllowedSignupTypes(Integer allowedSignupTypes)
	{
		this.allowedSignupTypes = allowedSignupTypes;
	}
	
	public Integer getAllowedSignupTypes()
	{
		return this.allowedSignupTypes;
	}
	
	public void setAuthenticationModes(Integer authenticationModes)
	{
		this.authenticationModes = authenticationModes;
	}
	
	public Integer getAuthenticationModes()
	{
		return this.authenticationModes;
	}
	
	public void setConfigurations(Integer configurations)
	{
		this.configurations = configurations;
	}
	
	public Integer getConfigurations()
	{
		return this.configurations;
	}
	
	public void setManagedBy(Integer managedBy)
	{
		this.managedBy = managedBy;
	}
	
	public Integer getManagedBy()
	{
		return this.managedBy;
	}
	
	public void setDomainId(Long domainId)
	{
		this.domainId = domainId;
	}
	
	public Long getDomainId()
	{
		return this.domainId;
	}
	
	
	/**
	 * Sets only the bean; userId is not changed. The bean and the id agree only when the caller
	 * keeps them in step or when updateRelations assigns the bean from userId.
	 */
	public void setUserIdBean(MyUsers userIdBean)
	{
		this.userIdBean = userIdBean;
	}
	
	public MyUsers getUserIdBean()
	{
		return this.userIdBean;
	}
	
	public void setAdministratorBean(MyUsers administratorBean)
	{
		this.administratorBean = administratorBean;
	}
	
	public MyUsers getAdministratorBean()
	{
		return this.administratorBean;
	}
	
	public void setCreatedByBean(MyUsers createdByBean)
	{
		this.createdByBean = createdByBean;
	}
	
	public MyUsers getCreatedByBean()
	{
		return this.createdByBean;
	}
	
	public void setModifiedByBean(MyUsers modifiedByBean)
	{
		this.modifiedByBean = modifiedByBean;
	}
	
	public MyUsers getModifiedByBean()
	{
		return this.modifiedByBean;
	}
	
	public void setApplicationIdBean(WebApplication applicationIdBean)
	{
		this.applicationIdBean = applicationIdBean;
	}
	
	public WebApplication getApplicationIdBean()
	{
		return this.applicationIdBean;
	}
	
	/**
	 * Stores the given My_Domains object as is. Nothing here compares its id with customDomain;
	 * updateRelations is where the two are matched.
	 */
	public void setCustomDomainBean(My_Domains customDomainBean)
	{
		this.customDomainBean = customDomainBean;
	}
	
	public My_Domains getCustomDomainBean()
	{
		return this.customDomainBean;
	}
	
	public void setDefaultProfileIdBean(Profiles defaultProfileIdBean)
	{
		this.defaultProfileIdBean = defaultProfileIdBean;
	}
	
	public Profiles getDefaultProfileIdBean()
	{
		return this.defaultProfileIdBean;
	}
	
	public void setNotifySignupToBean(MyUsers notifySignupToBean)
	{
		this.notifySignupToBean = notifySignupToBean;
	}
	
	public MyUsers getNotifySignupToBean()
	{
		return this.notifySignupToBean;
	}
	
	
	/**
	 * Wraps the single PORTAL_ID equality predicate in PredicateUtils.allPredicate, which is true
	 * only when all contained predicates are true. The result therefore matches exactly the
	 * entities whose key equals the given id.
	 */
	public static Predicate getPKPredicate(Long portalId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{portalIdEqual(portalId)});
	}
	
	/**
	 * Loads every column from a persistence Row by column name. A null row leaves the entity
	 * unchanged. A row whose original table name differs throws IllegalArgumentException before
	 * any field changes.
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
	
		// Each value is cast to its field's type, so a row value of another Java type throws
		// ClassCastException. Fields assigned before the failing one keep their new values, and
		// relation beans are not refreshed here.
		setPortalId((Long)row.get("PORTAL_ID"));
		setIamPortalId((Long)row.get("IAM_PORTAL_ID"));
		setAcpsecret((String)row.get("ACPSECRET"));
		setUserId((Long)row.get("USER_ID"));
		setName((String)row.get("NAME"));
		setLinkName((String)row.get("LINK_NAME"));
		setApplicationId((Long)row.get("APPLICATION_ID"));
		setStatus((String)row.get("STATUS"));
		setSelfRegistration((Boolean)row.get("SELF_REGISTRATION"));
		setAdministrator((Long)row.get("ADMINISTRATOR"));
		setDomain((String)row.get("DOMAIN"));
		setPermissions((String)row.get("PERMISSIONS"));
		setCustomDomain((Long)row.get("CUSTOM_DOMAIN"));
		setCreationDate((java.sql.Timestamp)row.get("CREATION_DATE"));
		setModifiedDate((java.sql.Timestamp)row.get("MODIFIED_DATE"));
		setCreatedBy((Long)row.get("CREATED_BY"));
		setModifiedBy((Long)row.get("MODIFIED_BY"));
		setDefaultProfileId((Long)row.get("DEFAULT_PROFILE_ID"));
		setGoogleAnalyticsId((String)row.get("GOOGLE_ANALYTICS_ID"));
		setFromEmail((String)row.get("FROM_EMAIL"));
		setReplytoEmail((String)row.get("REPLYTO_EMAIL"));
		setCurrentStatus((Integer)row.get("CURRENT_STATUS"));
		setNotifySignupTo((Long)row.get("NOTIFY_SIGNUP_TO"));
		setIsInternal((Boolean)row.get("IS_INTERNAL"));
		setFavIcon((Long)row.get("FAV_ICON"));
		setAllowedSignupTypes((Integer)row.get("ALLOWED_SIGNUP_TYPES"));
		setAuthenticationModes((Integer)row.get("AUTHENTICATION_MODES"));
		setConfigurations((Integer)row.get("CONFIGURATIONS"));
		setManagedBy((Integer)row.get("MANAGED_BY"));
		setDomainId((Long)row.get("DOMAIN_ID"));
	}
	
	/**
	 * Column indexes 0 to 29 follow the field declaration order, the same order used by get and
	 * writeExternal. When all columns are present every field is assigned. Otherwise only present
	 * columns are assigned and the rest keep their current values, so a partial row works as a
	 * patch. A null row does nothing, and a row for another table throws IllegalArgumentException.
	 * Bean references are not refreshed here.
	 */
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		// This method reads the row's table name, whereas update(Row) reads the original table
		// name; both must equal Customer_Portals.
		if(!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		
		// Checks presence once for the whole row instead of once per column, then assigns all
		// thirty fields by position.
		if(row.allColumnValuesPresent())
		{
			// Positional reads: index 0 is PORTAL_ID and index 29 is DOMAIN_ID. Inserting a column
			// in the middle of the table shifts every later index, both in this block and in the
			// per-column branch below.
			setPortalId((Long)row.get(0));
			setIamPortalId((Long)row.get(1));
			setAcpsecret((String)row.get(2));
			setUserId((Long)row.get(3));
			setName((String)row.get(4));
			setLinkName((String)row.get(5));
			setApplicationId((Long)row.get(6));
			setStatus((String)row.get(7));
			// Casts mirror the field types exactly. A row supplying, say, an Integer where a Long
			// is expected throws ClassCastException, and the columns read before it stay assigned.
			setSelfRegistration((Boolean)row.get(8));
			setAdministrator((Long)row.get(9));
			setDomain((String)row.get(10));
			setPermissions((String)row.get(11));
			setCustomDomain((Long)row.get(12));
			setCreationDate((java.sql.Timestamp)row.get(13));
			setModifiedDate((java.sql.Timestamp)row.get(14));
			setCreatedBy((Long)row.get(15));
			setModifiedBy((Long)row.get(16));
			setDefaultProfileId((Long)row.get(17));
			setGoogleAnalyticsId((String)row.get(18));
			setFromEmail((String)row.get(19));
			setReplytoEmail((String)row.get(20));
			setCurrentStatus((Integer)row.get(21));
			setNotifySignupTo((Long)row.get(22));
			setIsInternal((Boolean)row.get(23));
			setFavIcon((Long)row.get(24));
			setAllowedSignupTypes((Integer)row.get(25));
			setAuthenticationModes((Integer)row.get(26));
			setConfigurations((Integer)row.get(27));
			setManagedBy((Integer)row.get(28));
			setDomainId((Long)row.get(29));
			// Returning here keeps the per-column checks below from running a second time over a
			// complete row.
			return;
		}
		
		// Each present column is assigned independently. For example, a row carrying only indexes
		// 0 and 4 changes portalId and name and nothing else.
		if(row.isColumnValuePresent(0))
		{
			setPortalId((Long)row.get(0));
		}
		if(row.isColumnValuePresent(1))
		{
			setIamPortalId((Long)row.get(1));
		}
		if(row.isColumnValuePresent(2))
		{
			setAcpsecret((String)row.get(2));
		}
		if(row.isColumnValuePresent(3))
		{
			setUserId((Long)row.get(3));
		}
		if(row.isColumnValuePresent(4))
		{
			setName((String)row.get(4));
		}
		if(row.isColumnValuePresent(5))
		{
			setLinkName((String)row.get(5));
		}
		if(row.isColumnValuePresent(6))
		{
			setApplicationId((Long)row.get(6));
		}
		if(row.isColumnValuePresent(7))
		{
			setStatus((String)row.get(7));
		}
		if(row.isColumnValuePresent(8))
		{
			setSelfRegistration((Boolean)row.get(8));
		}
		if(row.isColumnValuePresent(9))
		{
			setAdministrator((Long)row.get(9));
		}
		if(row.isColumnValuePresent(10))
		{
			setDomain((String)row.get(10));
		}
		if(row.isColumnValuePresent(11))
		{
			setPermissions((String)row.get(11));
		}
		if(row.isColumnValuePresent(12))
		{
			setCustomDomain((Long)row.get(12));
		}
		if(row.isColumnValuePresent(13))
		{
			setCreationDate((java.sql.Timestamp)row.get(13));
		}
		if(row.isColumnValuePresent(14))
		{
			setModifiedDate((java.sql.Timestamp)row.get(14));
		}
		if(row.isColumnValuePresent(15))
		{
			setCreatedBy((Long)row.get(15));
		}
		if(row.isColumnValuePresent(16))
		{
			setModifiedBy((Long)row.get(16));
		}
		if(row.isColumnValuePresent(17))
		{
			setDefaultProfileId((Long)row.get(17));
		}
		if(row.isColumnValuePresent(18))
		{
			setGoogleAnalyticsId((String)row.get(18));
		}
		if(row.isColumnValuePresent(19))
		{
			setFromEmail((String)row.get(19));
		}
		if(row.isColumnValuePresent(20))
		{
			setReplytoEmail((String)row.get(20));
		}
		if(row.isColumnValuePresent(21))
		{
			setCurrentStatus((Integer)row.get(21));
		}
		if(row.isColumnValuePresent(22))
		{
			setNotifySignupTo((Long)row.get(22));
		}
		if(row.isColumnValuePresent(23))
		{
			setIsInternal((Boolean)row.get(23));
		}
		if(row.isColumnValuePresent(24))
		{
			setFavIcon((Long)row.get(24));
		}
		if(row.isColumnValuePresent(25))
		{
			setAllowedSignupTypes((Integer)row.get(25));
		}
		if(row.isColumnValuePresent(26))
		{
			setAuthenticationModes((Integer)row.get(26));
		}
		if(row.isColumnValuePresent(27))
		{
			setConfigurations((Integer)row.get(27));
		}
		if(row.isColumnValuePresent(28))
		{
			setManagedBy((Integer)row.get(28));
		}
		if(row.isColumnValuePresent(29))
		{
			setDomainId((Long)row.get(29));
		}
	}
	
	/**
	 * Resolves eight foreign-key columns into relation beans through parentDataSet. Each block
	 * runs only for a non-null column value: if the referenced column is the target's primary key
	 * it fetches by entity key, otherwise by a BeanPredicate search. A found entity goes into the
	 * bean field and is recorded with updateRelationIndex under this table's column name. A null
	 * column or a failed lookup leaves the bean as it was. parentDataSet must be set whenever any
	 * of these columns is non-null.
	 */
	@Override
	public void updateRelations() {
		MyUsers customerportalsFkEntity = null;
		// A null id skips the lookup entirely, so the data set is not touched for this relation.
		if(this.userId != null)
		{
			// Asks MyUsers whether USER_ID is its key column. If it is, a direct key lookup is
			// used; otherwise the data set's predicate lookup with an equality predicate on
			// USER_ID is used.
			if(MyUsers.isPrimaryKey("USER_ID"))
			{
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.userId);
				customerportalsFkEntity = (MyUsers) parentDataSet.getEntity("MyUsers", key);
			}
			else
			{
				BeanPredicate customerportalsFkPredicate = MyUsers.userIdEqual(this.userId);
				customerportalsFkEntity = (MyUsers)parentDataSet.getEntity(customerportalsFkPredicate);
			}
		}
		// The bean and the index entry are written only when an entity was found, so an id with no
		// matching user leaves any earlier userIdBean in place.
		if(customerportalsFkEntity != null)
		{
			setUserIdBean(customerportalsFkEntity);
			// Records that this portal refers to the user through USER_ID; the column name passed
			// here tells the index which of the five user links this is.
			parentDataSet.updateRelationIndex(customerportalsFkEntity, this, "USER_ID");
			
		}
		MyUsers customerportalsFk1Entity = null;
		// Same pattern for ADMINISTRATOR: the value is looked up against MyUsers USER_ID, and the
		// link is indexed under ADMINISTRATOR, so one user can be linked to the same portal
		// through several columns.
		if(this.administrator != null)
		{
			if(MyUsers.isPrimaryKey("USER_ID"))
			{
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.administrator);
				customerportalsFk1Entity = (MyUsers) parentDataSet.getEntity("MyUsers", key);
			}
			else
			{
				BeanPredicate customerportalsFk1Predicate = MyUsers.userIdEqual(this.administrator);
				customerportalsFk1Entity = (MyUsers)parentDataSet.getEntity(customerportalsFk1Predicate);
			}
		}
		if(customerportalsFk1Entity != null)
		{
			setAdministratorBean(customerportalsFk1Entity);
			parentDataSet.updateRelationIndex(customerportalsFk1Entity, this, "ADMINISTRATOR");
			
		}
		MyUsers customerportalsFk2Entity = null;
		// CREATED_BY resolves against MyUsers USER_ID in the same way, with its own local variable
		// so earlier results do not carry over.
		if(this.createdBy != null)
		{
			if(MyUsers.isPrimaryKey("USER_ID"))
			{
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.createdBy);
				customerportalsFk2Entity = (MyUsers) parentDataSet.getEntity("MyUsers", key);
			}
			else
			{
				BeanPredicate customerportalsFk2Predicate = MyUsers.userIdEqual(this.createdBy);
				customerportalsFk2Entity = (MyUsers)parentDataSet.getEntity(customerportalsFk2Predicate);
			}
		}
		if(customerportalsFk2Entity != null)
		{
			setCreatedByBean(customerportalsFk2Entity);
			parentDataSet.updateRelationIndex(customerportalsFk2Entity, this, "CREATED_BY");
			
		}
		MyUsers customerportalsFk3Entity = null;
		// MODIFIED_BY follows the same steps and is indexed under MODIFIED_BY.
		if(this.modifiedBy != null)
		{
			if(MyUsers.isPrimaryKey("USER_ID"))
			{
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.modifiedBy);
				customerportalsFk3Entity = (MyUsers) parentDataSet.getEntity("MyUsers", key);
			}
			else
			{
				BeanPredicate customerportalsFk3Predicate = MyUsers.userIdEqual(this.modifiedBy);
				customerportalsFk3Entity = (MyUsers)parentDataSet.getEntity(customerportalsFk3Predicate);
			}
		}
		if(customerportalsFk3Entity != null)
		{
			setModifiedByBean(customerportalsFk3Entity);
			parentDataSet.updateRelationIndex(customerportalsFk3Entity, this, "MODIFIED_BY");
			
		}
		WebApplication customerportalsFk4Entity = null;
		// The application link targets WebApplication, keyed by WebApplicationEntityKey when
		// APPLICATION_ID is that type's key column.
		if(this.applicationId != null)
		{
			if(WebApplication.isPrimaryKey("APPLICATION_ID"))
			{
				WebApplication.WebApplicationEntityKey key = new WebApplication.WebApplicationEntityKey(this.applicationId);
				customerportalsFk4Entity = (WebApplication) parentDataSet.getEntity("WebApplication", key);
			}
			else
			{
				BeanPredicate customerportalsFk4Predicate = WebApplication.applicationIdEqual(this.applicationId);
				customerportalsFk4Entity = (WebApplication)parentDataSet.getEntity(customerportalsFk4Predicate);
			}
		}
		if(customerportalsFk4Entity != null)
		{
			setApplicationIdBean(customerportalsFk4Entity);
			parentDataSet.updateRelationIndex(customerportalsFk4Entity, this, "APPLICATION_ID");
			
		}
		My_Domains customerportalsFk5Entity = null;
		if(this.customDomain != null)
		{
			// The target key column is MY_DOMAIN_ID, not CUSTOM_DOMAIN: the local value names a
			// row of My_Domains through that table's own id column.
			if(My_Domains.isPrimaryKey("MY_DOMAIN_ID"))
			{
				My_Domains.MyDomainsEntityKey key = new My_Domains.MyDomainsEntityKey(this.customDomain);
				customerportalsFk5Entity = (My_Domains) parentDataSet.getEntity("My_Domains", key);
			}
			else
			{
				BeanPredicate customerportalsFk5Predicate = My_Domains.myDomainIdEqual(this.customDomain);
				customerportalsFk5Entity = (My_Domains)parentDataSet.getEntity(customerportalsFk5Predicate);
			}
		}
		if(customerportalsFk5Entity != null)
		{
			setCustomDomainBean(customerportalsFk5Entity);
			parentDataSet.updateRelationIndex(customerportalsFk5Entity, this, "CUSTOM_DOMAIN");
			
		}
		Profiles customerportalsFk6Entity = null;
		if(this.defaultProfileId != null)
		{
			// The default profile resolves against Profiles PROFILE_ID and is indexed under
			// DEFAULT_PROFILE_ID.
			if(Profiles.isPrimaryKey("PROFILE_ID"))
			{
				Profiles.ProfilesEntityKey key = new Profiles.ProfilesEntityKey(this.defaultProfileId);
				customerportalsFk6Entity = (Profiles) parentDataSet.getEntity("Profiles", key);
			}
			else
			{
				BeanPredicate customerportalsFk6Predicate = Profiles.profileIdEqual(this.defaultProfileId);
				customerportalsFk6Entity = (Profiles)parentDataSet.getEntity(customerportalsFk6Predicate);
			}
		}
		if(customerportalsFk6Entity != null)
		{
			setDefaultProfileIdBean(customerportalsFk6Entity);
			parentDataSet.updateRelationIndex(customerportalsFk6Entity, this, "DEFAULT_PROFILE_ID");
			
		}
		MyUsers customerportalsFk7Entity = null;
		// The fifth user link: NOTIFY_SIGNUP_TO is looked up against MyUsers USER_ID, and the link
		// is indexed under NOTIFY_SIGNUP_TO.
		if(this.notifySignupTo != null)
		{
			if(MyUsers.isPrimaryKey("USER_ID"))
			{
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.notifySignupTo);
				customerportalsFk7Entity = (MyUsers) parentDataSet.getEntity("MyUsers", key);
			}
			else
			{
				BeanPredicate customerportalsFk7Predicate = MyUsers.userIdEqual(this.notifySignupTo);
				customerportalsFk7Entity = (MyUsers)parentDataSet.getEntity(customerportalsFk7Predicate);
			}
		}
		if(customerportalsFk7Entity != null)
		{
			setNotifySignupToBean(customerportalsFk7Entity);
			parentDataSet.updateRelationIndex(customerportalsFk7Entity, this, "NOTIFY_SIGNUP_TO");
			
		}
	}
	
	// Operators: 0 equal, 1 not equal, 4-7 comparisons, 8/9 in / not in, 10-13 string matching
	@Override
	public boolean evaluate(String columnName, Object value, int operator)
	{
		// Equality (code 0) and inequality (code 1) pass the raw value straight through, while the
		// ordered and membership operators cast it first. A value of the wrong type therefore
		// throws ClassCastException instead of returning false.
		if("PORTAL_ID".equals(columnName))
		{
			switch (operator) {
				case 0:
				{
					return BeanPredicateUtil.equal(getPortalId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getPortalId(), value);
				}
				// Ordered comparisons cast the argument to Long, so passing an Integer such as 5
				// rather than 5L throws ClassCastException here.
				case 4:
				{
					Long val = (Long)value;
					return BeanPredicateUtil.greaterThanOrEqual(getPortalId(), val);
				}
				case 5:
				{
					Long val = (Long)value;
					return BeanPredicateUtil.greaterThan(getPortalId(), val);
				}
				case 6:
				{
					Long val = (Long)value;
					return BeanPredicateUtil.lessThanOrEqual(getPortalId(), val);
				}
				case 7:
				{
					Long val = (Long)value;
					return BeanPredicateUtil.lessThan(getPortalId(), val);
				}
				case 8:
				{
					// The generic cast is unchecked, so a collection holding non-Long elements is
					// not rejected at this line.
					Collection<Long> values = (Collection<Long>)value;
					return BeanPredicateUtil.in(getPortalId(), values);
				}
				case 9:
				{
					Collection<Long> values = (Collection<Long>)value;
					return BeanPredicateUtil.notIn(getPortalId(), values);
				}
				// Numeric columns accept no operator codes other than 0, 1 and 4 to 9; any other
				// code yields false.
				default:
					return false;
			}
		}
		else if("IAM_PORTAL_ID".equals(columnName))
		{
			switch (operator) {
				case 0:
				{
					return BeanPredicateUtil.equal(getIamPortalId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getIamPortalId(), value);
				}
				case 4:
				{
					Long val = (Long)value;
					return BeanPredicateUtil.greaterThanOrEqual(getIamPortalId(), val);
				}
				case 5:
				{
					Long val = (Long)value;
					return BeanPredicateUtil.greaterThan(getIamPortalId(), val);
				}
				case 6:
				{
					Long val = (Long)value;
					return BeanPredicateUtil.lessThanOrEqual(getIamPortalId(), val);
				}
				case 7:
				{
					Long val = (Long)value;
					return BeanPredicateUtil.lessThan(getIamPortalId(), val);
				}
				case 8:
				{
					Collection<Long> values = (Collection<Long>)value;
					return BeanPredicateUtil.in(getIamPortalId(), values);
				}
				case 9:
				{
					Collection<Long> values = (Collection<Long>)value;
					return BeanPredicateUtil.notIn(getIamPortalId(), values);
				}
				default:
					return false;
			}
		}
		else if("ACPSECRET".equals(columnName))
		{
			// String columns accept the text-matching operators 10 to 13 as well as every code the
			// numeric columns accept.
			switch (operator) {
				case 0:
				{
					return BeanPredicateUtil.equal(getAcpsecret(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getAcpsecret(), value);
				}
				case 4:
				{
					String val = (String)value;
					return BeanPredicateUtil.greaterThanOrEqual(getAcpsecret(), val);
				}
				case 5:
				{
					String val = (String)value;
					return BeanPredicateUtil.greaterThan(getAcpsecret(), val);
				}
				case 6:
				{
					String val = (String)value;
					return BeanPredicateUtil.lessThanOrEqual(getAcpsecret(), val);
				}
				case 7:
				{
					String val = (String)value;
					return BeanPredicateUtil.lessThan(getAcpsecret(), val);
				}
				case 8:
				{
					Collection<String> values = (Collection<String>)value;
					return BeanPredicateUtil.in(getAcpsecret(), values);
				}
				case 9:
				{
					Collection<String> values = (Collection<String>)value;
					return BeanPredicateUtil.notIn(getAcpsecret(), values);
				}
				case 10:
				{
					String val = (String)value;
					return BeanPredicateUtil.startsWith(getAcpsecret(), val);
				}
				case 11:
				{
					String val = (String)value;
					return BeanPredicateUtil.endsWith(getAcpsecret(), val);
				}
				case 12:
				{
					String val = (String)value;
					return BeanPredicateUtil.contains(getAcpsecret(), val);
				}
				case 13:
				{
					String val = (String)value;
					return BeanPredicateUtil.notContains(getAcpsecret(), val);
				}
				default:
					return false;
			}
		}
		else if("USER_ID".equals(columnName))
		{
			// Filtering on this column compares the raw id held in userId; evaluate never consults
			// the resolved userIdBean.
			switch (operator) {
				case 0:
				{
					return BeanPredicateUtil.equal(getUserId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getUserId(), value);
				}
				case 4:
				{
					Long val = (Long)value;
					return BeanPredicateUtil.greaterThanOrEqual(getUserId(), val);
				}
				case 5:
				{
					Long val = (Long)value;
					return BeanPredicateUtil.greaterThan(getUserId(), val);
				}
				case 6:
				{
					Long val = (Long)value;
					return BeanPredicateUtil.lessThanOrEqual(getUserId(), val);
				}
				case 7:
				{
					Long val = (Long)value;
					return BeanPredicateUtil.lessThan(getUserId(), val);
				}
				case 8:
				{
					Collection<Long> values = (Collection<Long>)value;
					return BeanPredicateUtil.in(getUserId(), values);
				}
				case 9:
				{
					Collection<Long> values = (Collection<Long>)value;
					return BeanPredicateUtil.notIn(getUserId(), values);
				}
				default:
					return false;
			}
		}
		else if("NAME".equals(columnName))
		{
			switch (operator) {
				case 0:
				{
					return BeanPredicateUtil.equal(getName(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getName(), value);
				}
				case 4:
				{
					String val = (String)value;
					return BeanPredicateUtil.greaterThanOrEqual(getName(), val);
				}
				case 5:
				{
					String val = (String)value;
					return BeanPredicateUtil.greaterThan(getName(), val);
				}
				case 6:
				{
					String val = (String)value;
					return BeanPredicateUtil.lessThanOrEqual(getName(), val);
				}
				case 7:
				{
					String val = (String)value;
					return BeanPredicateUtil.lessThan(getName(), val);
				}
				case 8:
				{
					Collection<String> values = (Collection<String>)value;
					return BeanPredicateUtil.in(getName(), values);
				}
				case 9:
				{
					Collection<String> values = (Collection<String>)value;
					return BeanPredicateUtil.notIn(getName(), values);
				}
				case 10:
				{
					String val = (String)value;
					return BeanPredicateUtil.startsWith(getName(), val);
				}
				case 11:
				{
					String val = (String)value;
					return BeanPredicateUtil.endsWith(getName(), val);
				}
				case 12:
				{
					String val = (String)value;
					return BeanPredicateUtil.contains(getName(), val);
				}
				case 13:
				{
					String val = (String)value;
					return BeanPredicateUtil.notContains(getName(), val);
				}
				default:
					return false;
			}
		}
		else if("LINK_NAME".equals(columnName))
		{
			switch (operator) {
				case 0:
				{
					return BeanPredicateUtil.equal(getLinkName(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getLinkName(), value);
				}
				case 4:
				{
					String val = (String)value;
					return BeanPredicateUtil.greaterThanOrEqual(getLinkName(), val);
				}
				case 5:
				{
					String val = (String)value;
					return BeanPredicateUtil.greaterThan(getLinkName(), val);
				}
				case 6:
				{
					String val = (String)value;
					return BeanPredicateUtil.lessThanOrEqual(getLinkName(), val);
				}
				case 7:
				{
					String val = (String)value;
					return BeanPredicateUtil.lessThan(getLinkName(), val);
				}
				case 8:
				{
					Collection<String> values = (Collection<String>)value;
					return BeanPredicateUtil.in(getLinkName(), values);
				}
				case 9:
				{
					Collection<String> values = (Collection<String>)value;
					return BeanPredicateUtil.notIn(getLinkName(), values);
				}
				case 10:
				{
					String val = (String)value;
					return BeanPredicateUtil.startsWith(getLinkName(), val);
				}
				case 11:
				{
					String val = (String)value;
					return BeanPredicateUtil.endsWith(getLinkName(), val);
				}
				case 12:
				{
					String val = (String)value;
					return BeanPredicateUtil.contains(getLinkName(), val);
				}
				case 13:
				{
					String val = (String)value;
					return BeanPredicateUtil.notContains(getLinkName(), val);
				}
				default:
					return false;
			}
		}
		else if("APPLICATION_ID".equals(columnName))
		{
			switch (operator) {
				case 0:
				{
					return BeanPredicateUtil.equal(getApplicationId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getApplicationId(), value);
				}
				case 4:
				{
					Long val = (Long)value;
					return BeanPredicateUtil.greaterThanOrEqual(getApplicationId(), val);
				}
				case 5:
				{
					Long val = (Long)value;
					return BeanPredicateUtil.greaterThan(getApplicationId(), val);
				}
				case 6:
				{
					Long val = (Long)value;
					return BeanPredicateUtil.lessThanOrEqual(getApplicationId(), val);
				}
				case 7:
				{
					Long val = (Long)value;
					return BeanPredicateUtil.lessThan(getApplicationId(), val);
				}
				case 8:
				{
					Collection<Long> values = (Collection<Long>)value;
					return BeanPredicateUtil.in(getApplicationId(), values);
				}
				case 9:
				{
					Collection<Long> values = (Collection<Long>)value;
					return BeanPredicateUtil.notIn(getApplicationId(), values);
				}
				default:
					return false;
			}
		}
		else if("STATUS".equals(columnName))
		{
			switch (operator) {
				case 0:
				{
					return BeanPredicateUtil.equal(getStatus(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getStatus(), value);
				}
				case 4:
				{
					String val = (String)value;
					return BeanPredicateUtil.greaterThanOrEqual(getStatus(), val);
				}
				case 5:
				{
					String val = (String)value;
					return BeanPredicateUtil.greaterThan(getStatus(), val);
				}
				case 6:
				{
					String val = (String)value;
					return BeanPredicateUtil.lessThanOrEqual(getStatus(), val);
				}
				case 7:
				{
					String val = (String)value;
					return BeanPredicateUtil.lessThan(getStatus(), val);
				}
				case 8:
				{
					Collection<String> values = (Collection<String>)value;
					return BeanPredicateUtil.in(getStatus(), values);
				}
				case 9:
				{
					Collection<String> values = (Collection<String>)value;
					return BeanPredicateUtil.notIn(getStatus(), values);
				}
				case 10:
				{
					String val = (String)value;
					return BeanPredicateUtil.startsWith(getStatus(), val);
				}
				case 11:
				{
					String val = (String)value;
					return BeanPredicateUtil.endsWith(getStatus(), val);
				}
				case 12:
				{
					String val = (String)value;
					return BeanPredicateUtil.contains(getStatus(), val);
				}
				case 13:
				{
					String val = (String)value;
					return BeanPredicateUtil.notContains(getStatus(), val);
				}
				default:
					return false;
			}
		}
		else if("SELF_REGISTRATION".equals(columnName))
		{
			// Boolean columns have no ordering or text operators. Only equality, inequality and
			// membership are answered; every other code returns false.
			switch (operator) {
				case 0:
				{
					return BeanPredicateUtil.equal(getSelfRegistration(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getSelfRegistration(), value);
				}
				case 8:
				{
					Collection<Boolean> values = (Collection<Boolean>)value;
					return BeanPredicateUtil.in(getSelfRegistration(), values);
				}
				case 9:
				{
					Collection<Boolean> values = (Collection<Boolean>)value;
					return BeanPredicateUtil.notIn(getSelfRegistration(), values);
				}
				default:
					return false;
			}
		}
		else if("ADMINISTRATOR".equals(columnName))
		{
			switch (operator) {
				case 0:
				{
					return BeanPredicateUtil.equal(getAdministrator(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getAdministrator(), value);
				}
				case 4:
				{
					Long val = (Long)value;
					return BeanPredicateUtil.greaterThanOrEqual(getAdministrator(), val);
				}
				case 5:
				{
					Long val = (Long)value;
					return BeanPredicateUtil.greaterThan(getAdministrator(), val);
				}
				case 6:
				{
					Long val = (Long)value;
					return BeanPredicateUtil.lessThanOrEqual(getAdministrator(), val);
				}
				case 7:
				{
					Long val = (Long)value;
					return BeanPredicateUtil.lessThan(getAdministrator(), val);
				}
				case 8:
				{
					Collection<Long> values = (Collection<Long>)value;
					return BeanPredicateUtil.in(getAdministrator(), values);
				}
				case 9:
				{
					Collection<Long> values = (Collection<Long>)value;
					return BeanPredicateUtil.notIn(getAdministrator(), values);
				}
				default:
					return false;
			}
		}
		else if("DOMAIN".equals(columnName))
		{
			switch (operator) {
				case 0:
				{
					return BeanPredicateUtil.equal(getDomain(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getDomain(), value);
				}
				case 4:
				{
					String val = (String)value;
					return BeanPredicateUtil.greaterThanOrEqual(getDomain(), val);
				}
				case 5:
				{
					String val = (String)value;
					return BeanPredicateUtil.greaterThan(getDomain(), val);
				}
				case 6:
				{
					String val = (String)value;
					return BeanPredicateUtil.lessThanOrEqual(getDomain(), val);
				}
				case 7:
				{
					String val = (String)value;
					return BeanPredicateUtil.lessThan(getDomain(), val);
				}
				case 8:
				{
					Collection<String> values = (Collection<String>)value;
					return BeanPredicateUtil.in(getDomain(), values);
				}
				case 9:
				{
					Collection<String> values = (Collection<String>)value;
					return BeanPredicateUtil.notIn(getDomain(), values);
				}
				case 10:
				{
					String val = (String)value;
					return BeanPredicateUtil.startsWith(getDomain(), val);
				}
				case 11:
				{
					String val = (String)value;
					return BeanPredicateUtil.endsWith(getDomain(), val);
				}
				case 12:
				{
					String val = (String)value;
					return BeanPredicateUtil.contains(getDomain(), val);
				}
				case 13:
				{
					String val = (String)value;
					return BeanPredicateUtil.notContains(getDomain(), val);
				}
				default:
					return false;
			}
		}
		else if("PERMISSIONS".equals(columnName))
		{
			switch (operator) {
				case 0:
				{
					return BeanPredicateUtil.equal(getPermissions(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getPermissions(), value);
				}
				case 4:
				{
					String val = (String)value;
					return BeanPredicateUtil.greaterThanOrEqual(getPermissions(), val);
				}
				case 5:
				{
					String val = (String)value;
					return BeanPredicateUtil.greaterThan(getPermissions(), val);
				}
				case 6:
				{
					String val = (String)value;
					return BeanPredicateUtil.lessThanOrEqual(getPermissions(), val);
				}
				case 7:
				{
					String val = (String)value;
					return BeanPredicateUtil.lessThan(getPermissions(), val);
				}
				case 8:
				{
					Collection<String> values = (Collection<String>)value;
					return BeanPredicateUtil.in(getPermissions(), values);
				}
				case 9:
				{
					Collection<String> values = (Collection<String>)value;
					return BeanPredicateUtil.notIn(getPermissions(), values);
				}
				case 10:
				{
					String val = (String)value;
					return BeanPredicateUtil.startsWith(getPermissions(), val);
				}
				case 11:
				{
					String val = (String)value;
					return BeanPredicateUtil.endsWith(getPermissions(), val);
				}
				case 12:
				{
					String val = (String)value;
					return BeanPredicateUtil.contains(getPermissions(), val);
				}
				case 13:
				{
					String val = (String)value;
					return BeanPredicateUtil.notContains(getPermissions(), val);
				}
				default:
					return false;
			}
		}
		else if("CUSTOM_DOMAIN".equals(columnName))
		{
			// CUSTOM_DOMAIN is compared as a plain Long id, the same value updateRelations uses to
			// find the domain bean.
			switch (operator) {
				case 0:
				{
					return BeanPredicateUtil.equal(getCustomDomain(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getCustomDomain(), value);
				}
				case 4:
				{
					Long val = (Long)value;
					return BeanPredicateUtil.greaterThanOrEqual(getCustomDomain(), val);
				}
				case 5:
				{
					Long val = (Long)value;
					return BeanPredicateUtil.greaterThan(getCustomDomain(), val);
				}
				case 6:
				{
					Long val = (Long)value;
					return BeanPredicateUtil.lessThanOrEqual(getCustomDomain(), val);
				}
				case 7:
				{
					Long val = (Long)value;
					return BeanPredicateUtil.lessThan(getCustomDomain(), val);
				}
				case 8:
				{
					Collection<Long> values = (Collection<Long>)value;
					return BeanPredicateUtil.in(getCustomDomain(), values);
				}
				case 9:
				{
					Collection<Long> values = (Collection<Long>)value;
					return BeanPredicateUtil.notIn(getCustomDomain(), values);
				}
				default:
					return false;
			}
		}
		else if("CREATION_DATE".equals(columnName))
		{
			// Timestamp comparisons cast the argument to java.sql.Timestamp. Passing a
			// java.util.Date that is not a Timestamp throws ClassCastException for codes 4 to 7.
			switch (operator) {
				case 0:
				{
					return BeanPredicateUtil.equal(getCreationDate(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getCreationDate(), value);
				}
				case 4:
				{
					java.sql.Timestamp val = (java.sql.Timestamp)value;
					return BeanPredicateUtil.greaterThanOrEqual(getCreationDate(), val);
				}
				case 5:
				{
					java.sql.Timestamp val = (java.sql.Timestamp)value;
					return BeanPredicateUtil.greaterThan(getCreationDate(), val);
				}
				case 6:
				{
					java.sql.Timestamp val = (java.sql.Timestamp)value;
					return BeanPredicateUtil.lessThanOrEqual(getCreationDate(), val);
				}
				case 7:
				{
					java.sql.Timestamp val = (java.sql.Timestamp)value;
					return BeanPredicateUtil.lessThan(getCreationDate(), val);
				}
				case 8:
				{
					Collection<java.sql.Timestamp> values = (Collection<java.sql.Timestamp>)value;
					return BeanPredicateUtil.in(getCreationDate(), values);
				}
				case 9:
				{
					Collection<java.sql.Timestamp> values = (Collection<java.sql.Timestamp>)value;
					return BeanPredicateUtil.notIn(getCreationDate(), values);
				}
				default:
					return false;
			}
		}
		else if("MODIFIED_DATE".equals(columnName))
		{
			switch (operator) {
				case 0:
				{
					return BeanPredicateUtil.equal(getModifiedDate(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getModifiedDate(), value);
				}
				case 4:
				{
					java.sql.Timestamp val = (java.sql.Timestamp)value;
					return BeanPredicateUtil.greaterThanOrEqual(getModifiedDate(), val);
				}
				case 5:
				{
					java.sql.Timestamp val = (java.sql.Timestamp)value;
					return BeanPredicateUtil.greaterThan(getModifiedDate(), val);
				}
				case 6:
				{
					java.sql.Timestamp val = (java.sql.Timestamp)value;
					return BeanPredicateUtil.lessThanOrEqual(getModifiedDate(), val);
				}
				case 7:
				{
					java.sql.Timestamp val = (java.sql.Timestamp)value;
					return BeanPredicateUtil.lessThan(getModifiedDate(), val);
				}
				case 8:
				{
					Collection<java.sql.Timestamp> values = (Collection<java.sql.Timestamp>)value;
					return BeanPredicateUtil.in(getModifiedDate(), values);
				}
				case 9:
				{
					Collection<java.sql.Timestamp> values = (Collection<java.sql.Timestamp>)value;
					return BeanPredicateUtil.notIn(getModifiedDate(), values);
				}
				default:
					return false;
			}
		}
		else if("CREATED_BY".equals(columnName))
		{
			switch (operator) {
				case 0:
				{
					return BeanPredicateUtil.equal(getCreatedBy(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getCreatedBy(), value);
				}
				case 4:
				{
					Long val = (Long)value;
					return BeanPredicateUtil.greaterThanOrEqual(getCreatedBy(), val);
				}
				case 5:
				{
					Long val = (Long)value;
					return BeanPredicateUtil.greaterThan(getCreatedBy(), val);
				}
				case 6:
				{
					Long val = (Long)value;
					return BeanPredicateUtil.lessThanOrEqual(getCreatedBy(), val);
				}
				case 7:
				{
					Long val = (Long)value;
					return BeanPredicateUtil.lessThan(getCreatedBy(), val);
				}
				case 8:
				{
					Collection<Long> values = (Collection<Long>)value;
					return BeanPredicateUtil.in(getCreatedBy(), values);
				}
				case 9:
				{
					Collection<Long> values = (Collection<Long>)value;
					return BeanPredicateUtil.notIn(getCreatedBy(), values);
				}
				default:
					return false;
			}
		}
		else if("MODIFIED_BY".equals(columnName))
		{
			switch (operator) {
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
					Long val = (Long)value;
					return BeanPredicateUtil.greaterThanOrEqual(getModifiedBy(), val);
				}
				case 5:
				{
					Long val = (Long)value;
					return BeanPredicateUtil.greaterThan(getModifiedBy(), val);
				}
				case 6:
				{
					Long val = (Long)value;
					return BeanPredicateUtil.lessThanOrEqual(getModifiedBy(), val);
				}
				case 7:
				{
					Long val = (Long)value;
					return BeanPredicateUtil.lessThan(getModifiedBy(), val);
				}
				case 8:
				{
					Collection<Long> values = (Collection<Long>)value;
					return BeanPredicateUtil.in(getModifiedBy(), values);
				}
				case 9:
				{
					Collection<Long> values = (Collection<Long>)value;
					return BeanPredicateUtil.notIn(getModifiedBy(), values);
				}
				default:
					return false;
			}
		}
		else if("DEFAULT_PROFILE_ID".equals(columnName))
		{
			switch (operator) {
				case 0:
				{
					return BeanPredicateUtil.equal(getDefaultProfileId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getDefaultProfileId(), value);
				}
				case 4:
				{
					Long val = (Long)value;
					return BeanPredicateUtil.greaterThanOrEqual(getDefaultProfileId(), val);
				}
				case 5:
				{
					Long val = (Long)value;
					return BeanPredicateUtil.greaterThan(getDefaultProfileId(), val);
				}
				case 6:
				{
					Long val = (Long)value;
					return BeanPredicateUtil.lessThanOrEqual(getDefaultProfileId(), val);
				}
				case 7:
				{
					Long val = (Long)value;
					return BeanPredicateUtil.lessThan(getDefaultProfileId(), val);
				}
				case 8:
				{
					Collection<Long> values = (Collection<Long>)value;
					return BeanPredicateUtil.in(getDefaultProfileId(), values);
				}
				case 9:
				{
					Collection<Long> values = (Collection<Long>)value;
					return BeanPredicateUtil.notIn(getDefaultProfileId(), values);
				}
				default:
					return false;
			}
		}
		else if("GOOGLE_ANALYTICS_ID".equals(columnName))
		{
			switch (operator) {
				case 0:
				{
					return BeanPredicateUtil.equal(getGoogleAnalyticsId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getGoogleAnalyticsId(), value);
				}
				case 4:
				{
					String val = (String)value;
					return BeanPredicateUtil.greaterThanOrEqual(getGoogleAnalyticsId(), val);
				}
				case 5:
				{
					String val = (String)value;
					return BeanPredicateUtil.greaterThan(getGoogleAnalyticsId(), val);
				}
				case 6:
				{
					String val = (String)value;
					return BeanPredicateUtil.lessThanOrEqual(getGoogleAnalyticsId(), val);
				}
				case 7:
				{
					String val = (String)value;
					return BeanPredicateUtil.lessThan(getGoogleAnalyticsId(), val);
				}
				case 8:
				{
					Collection<String> values = (Collection<String>)value;
					return BeanPredicateUtil.in(getGoogleAnalyticsId(), values);
				}
				case 9:
				{
					Collection<String> values = (Collection<String>)value;
					return BeanPredicateUtil.notIn(getGoogleAnalyticsId(), values);
				}
				case 10:
				{
					String val = (String)value;
					return BeanPredicateUtil.startsWith(getGoogleAnalyticsId(), val);
				}
				case 11:
				{
					String val = (String)value;
					return BeanPredicateUtil.endsWith(getGoogleAnalyticsId(), val);
				}
				case 12:
				{
					String val = (String)value;
					return BeanPredicateUtil.contains(getGoogleAnalyticsId(), val);
				}
				case 13:
				{
					String val = (String)value;
					return BeanPredicateUtil.notContains(getGoogleAnalyticsId(), val);
				}
				default:
					return false;
			}
		}
		else if("FROM_EMAIL".equals(columnName))
		{
			switch (operator) {
				case 0:
				{
					return BeanPredicateUtil.equal(getFromEmail(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getFromEmail(), value);
				}
				case 4:
				{
					String val = (String)value;
					return BeanPredicateUtil.greaterThanOrEqual(getFromEmail(), val);
				}
				case 5:
				{
					String val = (String)value;
					return BeanPredicateUtil.greaterThan(getFromEmail(), val);
				}
				case 6:
				{
					String val = (String)value;
					return BeanPredicateUtil.lessThanOrEqual(getFromEmail(), val);
				}
				case 7:
				{
					String val = (String)value;
					return BeanPredicateUtil.lessThan(getFromEmail(), val);
				}
				case 8:
				{
					Collection<String> values = (Collection<String>)value;
					return BeanPredicateUtil.in(getFromEmail(), values);
				}
				case 9:
				{
					Collection<String> values = (Collection<String>)value;
					return BeanPredicateUtil.notIn(getFromEmail(), values);
				}
				case 10:
				{
					String val = (String)value;
					return BeanPredicateUtil.startsWith(getFromEmail(), val);
				}
				case 11:
				{
					String val = (String)value;
					return BeanPredicateUtil.endsWith(getFromEmail(), val);
				}
				case 12:
				{
					String val = (String)value;
					return BeanPredicateUtil.contains(getFromEmail(), val);
				}
				case 13:
				{
					String val = (String)value;
					return BeanPredicateUtil.notContains(getFromEmail(), val);
				}
				default:
					return false;
			}
		}
		else if("REPLYTO_EMAIL".equals(columnName))
		{
			switch (operator) {
				case 0:
				{
					return BeanPredicateUtil.equal(getReplytoEmail(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getReplytoEmail(), value);
				}
				case 4:
				{
					String val = (String)value;
					return BeanPredicateUtil.greaterThanOrEqual(getReplytoEmail(), val);
				}
				case 5:
				{
					String val = (String)value;
					return BeanPredicateUtil.greaterThan(getReplytoEmail(), val);
				}
				case 6:
				{
					String val = (String)value;
					return BeanPredicateUtil.lessThanOrEqual(getReplytoEmail(), val);
				}
				case 7:
				{
					String val = (String)value;
					return BeanPredicateUtil.lessThan(getReplytoEmail(), val);
				}
				case 8:
				{
					Collection<String> values = (Collection<String>)value;
					return BeanPredicateUtil.in(getReplytoEmail(), values);
				}
				case 9:
				{
					Collection<String> values = (Collection<String>)value;
					return BeanPredicateUtil.notIn(getReplytoEmail(), values);
				}
				case 10:
				{
					String val = (String)value;
					return BeanPredicateUtil.startsWith(getReplytoEmail(), val);
				}
				case 11:
				{
					String val = (String)value;
					return BeanPredicateUtil.endsWith(getReplytoEmail(), val);
				}
				case 12:
				{
					String val = (String)value;
					return BeanPredicateUtil.contains(getReplytoEmail(), val);
				}
				case 13:
				{
					String val = (String)value;
					return BeanPredicateUtil.notContains(getReplytoEmail(), val);
				}
				default:
					return false;
			}
		}
		else if("CURRENT_STATUS".equals(columnName))
		{
			// Integer columns cast to Integer, so a Long argument such as 3L throws
			// ClassCastException for the ordered operators.
			switch (operator) {
				case 0:
				{
					return BeanPredicateUtil.equal(getCurrentStatus(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getCurrentStatus(), value);
				}
				case 4:
				{
					Integer val = (Integer)value;
					return BeanPredicateUtil.greaterThanOrEqual(getCurrentStatus(), val);
				}
				case 5:
				{
					Integer val = (Integer)value;
					return BeanPredicateUtil.greaterThan(getCurrentStatus(), val);
				}
				case 6:
				{
					Integer val = (Integer)value;
					return BeanPredicateUtil.lessThanOrEqual(getCurrentStatus(), val);
				}
				case 7:
				{
					Integer val = (Integer)value;
					return BeanPredicateUtil.lessThan(getCurrentStatus(), val);
				}
				case 8:
				{
					Collection<Integer> values = (Collection<Integer>)value;
					return BeanPredicateUtil.in(getCurrentStatus(), values);
				}
				case 9:
				{
					Collection<Integer> values = (Collection<Integer>)value;
					return BeanPredicateUtil.notIn(getCurrentStatus(), values);
				}
				default:
					return false;
			}
		}
		else if("NOTIFY_SIGNUP_TO".equals(columnName))
		{
			switch (operator) {
				case 0:
				{
					return BeanPredicateUtil.equal(getNotifySignupTo(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getNotifySignupTo(), value);
				}
				case 4:
				{
					Long val = (Long)value;
					return BeanPredicateUtil.greaterThanOrEqual(getNotifySignupTo(), val);
				}
				case 5:
				{
					Long val = (Long)value;
					return BeanPredicateUtil.greaterThan(getNotifySignupTo(), val);
				}
				case 6:
				{
					Long val = (Long)value;
					return BeanPredicateUtil.lessThanOrEqual(getNotifySignupTo(), val);
				}
				case 7:
				{
					Long val = (Long)value;
					return BeanPredicateUtil.lessThan(getNotifySignupTo(), val);
				}
				case 8:
				{
					Collection<Long> values = (Collection<Long>)value;
					return BeanPredicateUtil.in(getNotifySignupTo(), values);
				}
				case 9:
				{
					Collection<Long> values = (Collection<Long>)value;
					return BeanPredicateUtil.notIn(getNotifySignupTo(), values);
				}
				default:
					return false;
			}
		}
		else if("IS_INTERNAL".equals(columnName))
		{
			switch (operator) {
				case 0:
				{
					return BeanPredicateUtil.equal(getIsInternal(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getIsInternal(), value);
				}
				case 8:
				{
					Collection<Boolean> values = (Collection<Boolean>)value;
					return BeanPredicateUtil.in(getIsInternal(), values);
				}
				case 9:
				{
					Collection<Boolean> values = (Collection<Boolean>)value;
					return BeanPredicateUtil.notIn(getIsInternal(), values);
				}
				default:
					return false;
			}
		}
		else if("FAV_ICON".equals(columnName))
		{
			// FAV_ICON holds a Long and follows the numeric pattern: ordered comparisons and
			// membership, but no text operators.
			switch (operator) {
				case 0:
				{
					return BeanPredicateUtil.equal(getFavIcon(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getFavIcon(), value);
				}
				case 4:
				{
					Long val = (Long)value;
					return BeanPredicateUtil.greaterThanOrEqual(getFavIcon(), val);
				}
				case 5:
				{
					Long val = (Long)value;
					return BeanPredicateUtil.greaterThan(getFavIcon(), val);
				}
				case 6:
				{
					Long val = (Long)value;
					return BeanPredicateUtil.lessThanOrEqual(getFavIcon(), val);
				}
				case 7:
				{
					Long val = (Long)value;
					return BeanPredicateUtil.lessThan(getFavIcon(), val);
				}
				case 8:
				{
					Collection<Long> values = (Collection<Long>)value;
					return BeanPredicateUtil.in(getFavIcon(), values);
				}
				case 9:
				{
					Collection<Long> values = (Collection<Long>)value;
					return BeanPredicateUtil.notIn(getFavIcon(), values);
				}
				default:
					return false;
			}
		}
		else if("ALLOWED_SIGNUP_TYPES".equals(columnName))
		{
			switch (operator) {
				case 0:
				{
					return BeanPredicateUtil.equal(getAllowedSignupTypes(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getAllowedSignupTypes(), value);
				}
				case 4:
				{
					Integer val = (Integer)value;
					return BeanPredicateUtil.greaterThanOrEqual(getAllowedSignupTypes(), val);
				}
				case 5:
				{
					Integer val = (Integer)value;
					return BeanPredicateUtil.greaterThan(getAllowedSignupTypes(), val);
				}
				case 6:
				{
					Integer val = (Integer)value;
					return BeanPredicateUtil.lessThanOrEqual(getAllowedSignupTypes(), val);
				}
				case 7:
				{
					Integer val = (Integer)value;
					return BeanPredicateUtil.lessThan(getAllowedSignupTypes(), val);
				}
				case 8:
				{
					Collection<Integer> values = (Collection<Integer>)value;
					return BeanPredicateUtil.in(getAllowedSignupTypes(), values);
				}
				case 9:
				{
					Collection<Integer> values = (Collection<Integer>)value;
					return BeanPredicateUtil.notIn(getAllowedSignupTypes(), values);
				}
				default:
					return false;
			}
		}
		else if("AUTHENTICATION_MODES".equals(columnName))
		{
			switch (operator) {
				case 0:
				{
					return BeanPredicateUtil.equal(getAuthenticationModes(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getAuthenticationModes(), value);
				}
				case 4:
				{
					Integer val = (Integer)value;
					return BeanPredicateUtil.greaterThanOrEqual(getAuthenticationModes(), val);
				}
				case 5:
				{
					Integer val = (Integer)value;
					return BeanPredicateUtil.greaterThan(getAuthenticationModes(), val);
				}
				case 6:
				{
					Integer val = (Integer)value;
					return BeanPredicateUtil.lessThanOrEqual(getAuthenticationModes(), val);
				}
				case 7:
				{
					Integer val = (Integer)value;
					return BeanPredicateUtil.lessThan(getAuthenticationModes(), val);
				}
				case 8:
				{
					Collection<Integer> values = (Collection<Integer>)value;
					return BeanPredicateUtil.in(getAuthenticationModes(), values);
				}
				case 9:
				{
					Collection<Integer> values = (Collection<Integer>)value;
					return BeanPredicateUtil.notIn(getAuthenticationModes(), values);
				}
				default:
					return false;
			}
		}
		else if("CONFIGURATIONS".equals(columnName))
		{
			switch (operator) {
				case 0:
				{
					return BeanPredicateUtil.equal(getConfigurations(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getConfigurations(), value);
				}
				case 4:
				{
					Integer val = (Integer)value;
					return BeanPredicateUtil.greaterThanOrEqual(getConfigurations(), val);
				}
				case 5:
				{
					Integer val = (Integer)value;
					return BeanPredicateUtil.greaterThan(getConfigurations(), val);
				}
				case 6:
				{
					Integer val = (Integer)value;
					return BeanPredicateUtil.lessThanOrEqual(getConfigurations(), val);
				}
				case 7:
				{
					Integer val = (Integer)value;
					return BeanPredicateUtil.lessThan(getConfigurations(), val);
				}
				case 8:
				{
					Collection<Integer> values = (Collection<Integer>)value;
					return BeanPredicateUtil.in(getConfigurations(), values);
				}
				case 9:
				{
					Collection<Integer> values = (Collection<Integer>)value;
					return BeanPredicateUtil.notIn(getConfigurations(), values);
				}
				default:
					return false;
			}
		}
		// Reached for any column name without a branch above; a predicate on such a column never
		// matches.
		return false;
	}

	/**
	 * Two portals are equal when they have the same non-null portalId, or when both ids are null;
	 * no other column is compared. Example: ids 5 and 5 give true, 5 and null give false, and two
	 * new empty instances give true. instanceof accepts subclasses here, unlike the exact class
	 * check in the key.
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
		
		if(!(object instanceof Customer_Portals))
		{
			return false;
		}
		
		Customer_Portals	passedCustomer_Portals = (Customer_Portals) object;
		
		boolean isPassedPortalIdNull = passedCustomer_Portals.getPortalId() == null;
		boolean isThisPortalIdNull = this.portalId == null;
		
		// When both ids are present they are compared with Long.equals, so two distinct Long
		// objects holding 5 still match.
		if(isPassedPortalIdNull == false && isThisPortalIdNull == false)
		{
			if(!passedCustomer_Portals.getPortalId().equals(this.portalId))
			{
				return false;
			}
		}
		else if(isPassedPortalIdNull != isThisPortalIdNull)
		{
			// Exactly one side null counts as different; both null falls through to true.
			return false;
		}
		
		return true;
	}
	
	/**
	 * Computes the hash from portalId on first use. The cache starts at -1 and the id's hash is
	 * added to it, so id 5 yields 4. With a null id the cache stays -1, so the check repeats and
	 * returns -1 on every call. An id whose hash is 0 also leaves -1 and is likewise recomputed
	 * each time with the same result. Equal ids give equal hashes, which keeps this consistent
	 * with equals.
	 */
	@Override
	public int hashCode() {
		if(hashCode == -1)
		{
			if(this.portalId != null)
			{
				hashCode += this.portalId.hashCode();
			}
		}
		return hashCode;
	}
	
	/**
	 * Lists every column in declaration order as NAME=value, separated by commas with no spaces;
	 * for example Customer_Portals={PORTAL_ID=5,IAM_PORTAL_ID=null,...,DOMAIN_ID=null}. Null
	 * values print as the word null through StringBuilder.append, and relation beans are not
	 * included.
	 */
	@Override
	public String toString()
	{
		String equal = "="; //No i18n
		String comma = ","; //No i18n
	
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("PORTAL_ID").append(equal).append(this.getPortalId());
		sb.append(comma);
		sb.append("IAM_PORTAL_ID").append(equal).append(this.getIamPortalId());
		sb.append(comma);
		sb.append("ACPSECRET").append(equal).append(this.getAcpsecret());
		sb.append(comma);
		sb.append("USER_ID").append(equal).append(this.getUserId());
		sb.append(comma);
		sb.append("NAME").append(equal).append(this.getName());
		sb.append(comma);
		sb.append("LINK_NAME").append(equal).append(this.getLinkName());
		sb.append(comma);
		sb.append("APPLICATION_ID").append(equal).append(this.getApplicationId());
		sb.append(comma);
		sb.append("STATUS").append(equal).append(this.getStatus());
		sb.append(comma);
		sb.append("SELF_REGISTRATION").append(equal).append(this.getSelfRegistration());
		sb.append(comma);
		sb.append("ADMINISTRATOR").append(equal).append(this.getAdministrator());
		sb.append(comma);
		sb.append("DOMAIN").append(equal).append(this.getDomain());
		sb.append(comma);
		sb.append("PERMISSIONS").append(equal).append(this.getPermissions());
		sb.append(comma);
		sb.append("CUSTOM_DOMAIN").append(equal).append(this.getCustomDomain());
		sb.append(comma);
		sb.append("CREATION_DATE").append(equal).append(this.getCreationDate());
		sb.append(comma);
		sb.append("MODIFIED_DATE").append(equal).append(this.getModifiedDate());
		sb.append(comma);
		sb.append("CREATED_BY").append(equal).append(this.getCreatedBy());
		sb.append(comma);
		sb.append("MODIFIED_BY").append(equal).append(this.getModifiedBy());
		sb.append(comma);
		sb.append("DEFAULT_PROFILE_ID").append(equal).append(this.getDefaultProfileId());
		sb.append(comma);
		sb.append("GOOGLE_ANALYTICS_ID").append(equal).append(this.getGoogleAnalyticsId());
		sb.append(comma);
		sb.append("FROM_EMAIL").append(equal).append(this.getFromEmail());
		sb.append(comma);
		sb.append("REPLYTO_EMAIL").append(equal).append(this.getReplytoEmail());
		sb.append(comma);
		sb.append("CURRENT_STATUS").append(equal).append(this.getCurrentStatus());
		sb.append(comma);
		sb.append("NOTIFY_SIGNUP_TO").append(equal).append(this.getNotifySignupTo());
		sb.append(comma);
		sb.append("IS_INTERNAL").append(equal).append(this.getIsInternal());
		sb.append(comma);
		sb.append("FAV_ICON").append(equal).append(this.getFavIcon());
		sb.append(comma);
		sb.append("ALLOWED_SIGNUP_TYPES").append(equal).append(this.getAllowedSignupTypes());
		sb.append(comma);
		sb.append("AUTHENTICATION_MODES").append(equal).append(this.getAuthenticationModes());
		sb.append(comma);
		sb.append("CONFIGURATIONS").append(equal).append(this.getConfigurations());
		sb.append(comma);
		sb.append("MANAGED_BY").append(equal).append(this.getManagedBy());
		sb.append(comma);
		sb.append("DOMAIN_ID").append(equal).append(this.getDomainId());
		sb.append("}");
		return sb.toString();
	}
	
	// Each field is preceded by a marker byte: 'p' for null, 's' when a value follows
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Field order here defines the stream layout and must stay identical to readExternal,
		// which reads one marker byte and then the matching primitive for each field in the same
		// sequence. Adding or reordering a field here without the same change there misaligns
		// every later read.
		if(this.portalId == null)
		{
			// A null field writes only the marker byte and no placeholder value, so the record
			// length varies with how many columns are null.
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// A long value is written as eight bytes after the marker, so a present long field
			// takes nine bytes and a null one takes one.
			out.writeLong(this.portalId);
		}
		
		if(this.iamPortalId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.iamPortalId);
		}
		
		if(this.acpsecret == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF stores a two-byte length followed by modified UTF-8, so a string whose
			// encoded form exceeds 65535 bytes makes it throw UTFDataFormatException.
			out.writeUTF(this.acpsecret);
		}
		
		if(this.userId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.userId);
		}
		
		if(this.name == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.name);
		}
		
		if(this.linkName == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.linkName);
		}
		
		if(this.applicationId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.applicationId);
		}
		
		if(this.status == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.status);
		}
		
		if(this.selfRegistration == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// A Boolean value takes one byte after the marker.
			out.writeBoolean(this.selfRegistration);
		}
		
		if(this.administrator == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.administrator);
		}
		
		if(this.domain == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.domain);
		}
		
		if(this.permissions == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.permissions);
		}
		
		if(this.customDomain == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.customDomain);
		}
		
		if(this.creationDate == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// Timestamps go through writeObject, and readExternal restores them with readObject
			// and a cast, so both sides must keep using object methods for these two fields.
			out.writeObject(this.creationDate);
		}
		
		if(this.modifiedDate == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeObject(this.modifiedDate);
		}
		
		if(this.createdBy == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.createdBy);
		}
		
		if(this.modifiedBy == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.modifiedBy);
		}
		
		if(this.defaultProfileId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.defaultProfileId);
		}
		
		if(this.googleAnalyticsId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.googleAnalyticsId);
		}
		
		if(this.fromEmail == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.fromEmail);
		}
		
		if(this.replytoEmail == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.replytoEmail);
		}
		
		if(this.currentStatus == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// An Integer value takes four bytes after the marker.
			out.writeInt(this.currentStatus);
		}
		
		if(this.notifySignupTo == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.notifySignupTo);
		}
		
		if(this.isInternal == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeBoolean(this.isInternal);
		}
		
		if(this.favIcon == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.favIcon);
		}
		
		if(this.allowedSignupTypes == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.allowedSignupTypes);
		}
		
		if(this.authenticationModes == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.authenticationModes);
		}
		
		if(this.configurations == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.configurations);
		}
		
		if(this.managedBy == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.managedBy);
		}
		
		if(this.domainId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// The last field closes the record. Nothing marks its end, so the reader relies on
			// knowing exactly how many fields follow and in what order.
			out.writeLong(this.domainId);
		}
	}
	
	/**
	 * Reads the thirty fields in the order writeExternal wrote them. Any marker byte other than
	 * 'p' is taken to mean a value follows, so only 'p' means null. For a null field nothing is
	 * assigned, which leaves the null that the no-argument constructor put there. parentDataSet,
	 * the relation beans and the hash cache are not part of the stream.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// The marker is read before every field, so the reader consumes exactly one byte for each
		// null field and one byte plus the value for each present one.
		if(in.readByte() != 'p')
		{
			this.portalId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.iamPortalId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.acpsecret = in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			this.userId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.name = in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			this.linkName = in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			this.applicationId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.status = in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			this.selfRegistration = in.readBoolean();
		}
		if(in.readByte() != 'p')
		{
			this.administrator = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.domain = in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			this.permissions = in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			this.customDomain = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			// The cast throws ClassCastException if the stream holds some other object at this
			// position, and readObject itself may throw ClassNotFoundException, which this method
			// declares.
			this.creationDate = (java.sql.Timestamp) in.readObject();
		}
		if(in.readByte() != 'p')
		{
			this.modifiedDate = (java.sql.Timestamp) in.readObject();
		}
		if(in.readByte() != 'p')
		{
			this.createdBy = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.modifiedBy = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.defaultProfileId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.googleAnalyticsId = in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			this.fromEmail = in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			this.replytoEmail = in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			this.currentStatus = in.readInt();
		}
		if(in.readByte() != 'p')
		{
			this.notifySignupTo = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.isInternal = in.readBoolean();
		}
		if(in.readByte() != 'p')
		{
			this.favIcon = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.allowedSignupTypes = in.readInt();
		}
		if(in.readByte() != 'p')
		{
			this.authenticationModes = in.readInt();
		}
		if(in.readByte() != 'p')
		{
			this.configurations = in.readInt();
		}
		if(in.readByte() != 'p')
		{
			this.managedBy = in.readInt();
		}
		if(in.readByte() != 'p')
		{
			this.domainId = in.readLong();
		}
	}
	
	/**
	 * Static factories build BeanPredicate objects naming this table, one column and an operator
	 * code. The codes are the same numbers evaluate switches on for that column.
	 */
	public static BeanPredicate portalIdEqual(Long portalId)
	{
		return new BeanPredicate("Customer_Portals", "PORTAL_ID", portalId, 0);
	}
	public static BeanPredicate portalIdGreaterThanOrEqual(Long portalId)
	{
		return new BeanPredicate("Customer_Portals", "PORTAL_ID", portalId, 4);
	}
	public static BeanPredicate portalIdGreaterThan(Long portalId)
	{
		return new BeanPredicate("Customer_Portals", "PORTAL_ID", portalId, 5);
	}
	/**
	 * Membership factories take a List and pass it through as the value; evaluate reads it back as
	 * a Collection for codes 8 and 9.
	 */
	public static BeanPredicate portalIdIn(List<Long> portalId)
	{
		return new BeanPredicate("Customer_Portals", "PORTAL_ID", portalId, 8);
	}
	public static BeanPredicate portalIdLessThanOrEqual(Long portalId)
	{
		return new BeanPredicate("Customer_Portals", "PORTAL_ID", portalId, 6);
	}
	public static BeanPredicate portalIdLessThan(Long portalId)
	{
		return new BeanPredicate("Customer_Portals", "PORTAL_ID", portalId, 7);
	}
	public static BeanPredicate portalIdNotEqual(Long portalId)
	{
		return new BeanPredicate("Customer_Portals", "PORTAL_ID", portalId, 1);
	}
	public static BeanPredicate portalIdNotIn(List<Long> portalId)
	{
		return new BeanPredicate("Customer_Portals", "PORTAL_ID", portalId, 9);
	}

	public static BeanPredicate iamPortalIdEqual(Long iamPortalId)
	{
		return new BeanPredicate("Customer_Portals", "IAM_PORTAL_ID", iamPortalId, 0);
	}
	public static BeanPredicate iamPortalIdGreaterThanOrEqual(Long iamPortalId)
	{
		return new BeanPredicate("Customer_Portals", "IAM_PORTAL_ID", iamPortalId, 4);
	}
	public static BeanPredicate iamPortalIdGreaterThan(Long iamPortalId)
	{
		return new BeanPredicate("Customer_Portals", "IAM_PORTAL_ID", iamPortalId, 5);
	}
	public static BeanPredicate iamPortalIdIn(List<Long> iamPortalId)
	{
		return new BeanPredicate("Customer_Portals", "IAM_PORTAL_ID", iamPortalId, 8);
	}
	public static BeanPredicate iamPortalIdLessThanOrEqual(Long iamPortalId)
	{
		return new BeanPredicate("Customer_Portals", "IAM_PORTAL_ID", iamPortalId, 6);
	}
	public static BeanPredicate iamPortalIdLessThan(Long iamPortalId)
	{
		return new BeanPredicate("Customer_Portals", "IAM_PORTAL_ID", iamPortalId, 7);
	}
	public static BeanPredicate iamPortalIdNotEqual(Long iamPortalId)
	{
		return new BeanPredicate("Customer_Portals", "IAM_PORTAL_ID", iamPortalId, 1);
	}
	public static BeanPredicate iamPortalIdNotIn(List<Long> iamPortalId)
	{
		return new BeanPredicate("Customer_Portals", "IAM_PORTAL_ID", iamPortalId, 9);
	}

	/**
	 * String columns get text-matching factories for codes 10 to 13, plus equality, inequality and
	 * membership. There are no ordered-comparison factories for them, although evaluate does
	 * answer codes 4 to 7 on these columns.
	 */
	public static BeanPredicate acpsecretContains(String acpsecret)
	{
		return new BeanPredicate("Customer_Portals", "ACPSECRET", acpsecret, 12);
	}
	public static BeanPredicate acpsecretEndsWith(String acpsecret)
	{
		return new BeanPredicate("Customer_Portals", "ACPSECRET", acpsecret, 11);
	}
	public static BeanPredicate acpsecretNotContains(String acpsecret)
	{
		return new BeanPredicate("Customer_Portals", "ACPSECRET", acpsecret, 13);
	}
	public static BeanPredicate acpsecretStartsWith(String acpsecret)
	{
		return new BeanPredicate("Customer_Portals", "ACPSECRET", acpsecret, 10);
	}
	public static BeanPredicate acpsecretEqual(String acpsecret)
	{
		return new BeanPredicate("Customer_Portals", "ACPSECRET", acpsecret, 0);
	}
	public static BeanPredicate acpsecretIn(List<String> acpsecret)
	{
		return new BeanPredicate("Customer_Portals", "ACPSECRET", acpsecret, 8);
	}
	public static BeanPredicate acpsecretNotEqual(String acpsecret)
	{
		return new BeanPredicate("Customer_Portals", "ACPSECRET", acpsecret, 1);
	}
	public static BeanPredicate acpsecretNotIn(List<String> acpsecret)
	{
		return new BeanPredicate("Customer_Portals", "ACPSECRET", acpsecret, 9);
	}

	public static BeanPredicate userIdEqual(Long userId)
	{
		return new BeanPredicate("Customer_Portals", "USER_ID", userId, 0);
	}
	public static BeanPredicate userIdGreaterThanOrEqual(Long userId)
	{
		return new BeanPredicate("Customer_Portals", "USER_ID", userId, 4);
	}
	public static BeanPredicate userIdGreaterThan(Long userId)
	{
		return new BeanPredicate("Customer_Portals", "USER_ID", userId, 5);
	}
	public static BeanPredicate userIdIn(List<Long> userId)
	{
		return new BeanPredicate("Customer_Portals", "USER_ID", userId, 8);
	}
	public static BeanPredicate userIdLessThanOrEqual(Long userId)
	{
		return new BeanPredicate("Customer_Portals", "USER_ID", userId, 6);
	}
	public static BeanPredicate userIdLessThan(Long userId)
	{
		return new BeanPredicate("Customer_Portals", "USER_ID", userId, 7);
	}
	public static BeanPredicate userIdNotEqual(Long userId)
	{
		return new BeanPredicate("Customer_Portals", "USER_ID", userId, 1);
	}
	public static BeanPredicate userIdNotIn(List<Long> userId)
	{
		return new BeanPredicate("Customer_Portals", "USER_ID", userId, 9);
	}

	public static BeanPredicate nameContains(String name)
	{
		return new BeanPredicate("Customer_Portals", "NAME", name, 12);
	}
	public static BeanPredicate nameEndsWith(String name)
	{
		return new BeanPredicate("Customer_Portals", "NAME", name, 11);
	}
	public static BeanPredicate nameNotContains(String name)
	{
		return new BeanPredicate("Customer_Portals", "NAME", name, 13);
	}
	public static BeanPredicate nameStartsWith(String name)
	{
		return new BeanPredicate("Customer_Portals", "NAME", name, 10);
	}
	public static BeanPredicate nameEqual(String name)
	{
		return new BeanPredicate("Customer_Portals", "NAME", name, 0);
	}
	public static BeanPredicate nameIn(List<String> name)
	{
		return new BeanPredicate("Customer_Portals", "NAME", name, 8);
	}
	public static BeanPredicate nameNotEqual(String name)
	{
		return new BeanPredicate("Customer_Portals", "NAME", name, 1);
	}
	public static BeanPredicate nameNotIn(List<String> name)
	{
		return new BeanPredicate("Customer_Portals", "NAME", name, 9);
	}

	public static BeanPredicate linkNameContains(String linkName)
	{
		return new BeanPredicate("Customer_Portals", "LINK_NAME", linkName, 12);
	}
	public static BeanPredicate linkNameEndsWith(String linkName)
	{
		return new BeanPredicate("Customer_Portals", "LINK_NAME", linkName, 11);
	}
	public static BeanPredicate linkNameNotContains(String linkName)
	{
		return new BeanPredicate("Customer_Portals", "LINK_NAME", linkName, 13);
	}
	public static BeanPredicate linkNameStartsWith(String linkName)
	{
		return new BeanPredicate("Customer_Portals", "LINK_NAME", linkName, 10);
	}
	public static BeanPredicate linkNameEqual(String linkName)
	{
		return new BeanPredicate("Customer_Portals", "LINK_NAME", linkName, 0);
	}
	public static BeanPredicate linkNameIn(List<String> linkName)
	{
		return new BeanPredicate("Customer_Portals", "LINK_NAME", linkName, 8);
	}
	public static BeanPredicate linkNameNotEqual(String linkName)
	{
		return new BeanPredicate("Customer_Portals", "LINK_NAME", linkName, 1);
	}
	public static BeanPredicate linkNameNotIn(List<String> linkName)
	{
		return new BeanPredicate("Customer_Portals", "LINK_NAME", linkName, 9);
	}

	public static BeanPredicate applicationIdEqual(Long applicationId)
	{
		return new BeanPredicate("Customer_Portals", "APPLICATION_ID", applicationId, 0);
	}
	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId)
	{
		return new BeanPredicate("Customer_Portals", "APPLICATION_ID", applicationId, 4);
	}
	public static BeanPredicate applicationIdGreaterThan(Long applicationId)
	{
		return new BeanPredicate("Customer_Portals", "APPLICATION_ID", applicationId, 5);
	}
	public static BeanPredicate applicationIdIn(List<Long> applicationId)
	{
		return new BeanPredicate("Customer_Portals", "APPLICATION_ID", applicationId, 8);
	}
	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId)
	{
		return new BeanPredicate("Customer_Portals", "APPLICATION_ID", applicationId, 6);
	}
	public static BeanPredicate applicationIdLessThan(Long applicationId)
	{
		return new BeanPredicate("Customer_Portals", "APPLICATION_ID", applicationId, 7);
	}
	public static BeanPredicate applicationIdNotEqual(Long applicationId)
	{
		return new BeanPredicate("Customer_Portals", "APPLICATION_ID", applicationId, 1);
	}
	public static BeanPredicate applicationIdNotIn(List<Long> applicationId)
	{
		return new BeanPredicate("Customer_Portals", "APPLICATION_ID", applicationId, 9);
	}

	public static BeanPredicate statusContains(String status)
	{
		return new BeanPredicate("Customer_Portals", "STATUS", status, 12);
	}
	public static BeanPredicate statusEndsWith(String status)
	{
		return new BeanPredicate("Customer_Portals", "STATUS", status, 11);
	}
	public static BeanPredicate statusNotContains(String status)
	{
		return new BeanPredicate("Customer_Portals", "STATUS", status, 13);
	}
	public static BeanPredicate statusStartsWith(String status)
	{
		return new BeanPredicate("Customer_Portals", "STATUS", status, 10);
	}
	public static BeanPredicate statusEqual(String status)
	{
		return new BeanPredicate("Customer_Portals", "STATUS", status, 0);
	}
	public static BeanPredicate statusIn(List<String> status)
	{
		return new BeanPredicate("Customer_Portals", "STATUS", status, 8);
	}
	public static BeanPredicate statusNotEqual(String status)
	{
		return new BeanPredicate("Customer_Portals", "STATUS", status, 1);
	}
	public static BeanPredicate statusNotIn(List<String> status)
	{
		return new BeanPredicate("Customer_Portals", "STATUS", status, 9);
	}

	/**
	 * Boolean columns get only equality, inequality and membership factories, which match the four
	 * codes evaluate accepts for them.
	 */
	public static BeanPredicate selfRegistrationEqual(Boolean selfRegistration)
	{
		return new BeanPredicate("Customer_Portals", "SELF_REGISTRATION", selfRegistration, 0);
	}
	public static BeanPredicate selfRegistrationIn(List<Boolean> selfRegistration)
	{
		return new BeanPredicate("Customer_Portals", "SELF_REGISTRATION", selfRegistration, 8);
	}
	public static BeanPredicate selfRegistrationNotEqual(Boolean selfRegistration)
	{
		return new BeanPredicate("Customer_Portals", "SELF_REGISTRATION", selfRegistration, 1);
	}
	public static BeanPredicate selfRegistrationNotIn(List<Boolean> selfRegistration)
	{
		return new BeanPredicate("Customer_Portals", "SELF_REGISTRATION", selfRegistration, 9);
	}

	public static BeanPredicate administratorEqual(Long administrator)
	{
		return new BeanPredicate("Customer_Portals", "ADMINISTRATOR", administrator, 0);
	}
	public static BeanPredicate administratorGreaterThanOrEqual(Long administrator)
	{
		return new BeanPredicate("Customer_Portals", "ADMINISTRATOR", administrator, 4);
	}
	public static BeanPredicate administratorGreaterThan(Long administrator)
	{
		return new BeanPredicate("Customer_Portals", "ADMINISTRATOR", administrator, 5);
	}
	public static BeanPredicate administratorIn(List<Long> administrator)
	{
		return new BeanPredicate("Customer_Portals", "ADMINISTRATOR", administrator, 8);
	}
	public static BeanPredicate administratorLessThanOrEqual(Long administrator)
	{
		return new BeanPredicate("Customer_Portals", "ADMINISTRATOR", administrator, 6);
	}
	public static BeanPredicate administratorLessThan(Long administrator)
	{
		return new BeanPredicate("Customer_Portals", "ADMINISTRATOR", administrator, 7);
	}
	public static BeanPredicate administratorNotEqual(Long administrator)
	{
		return new BeanPredicate("Customer_Portals", "ADMINISTRATOR", administrator, 1);
	}
	public static BeanPredicate administratorNotIn(List<Long> administrator)
	{
		return new BeanPredicate("Customer_Portals", "ADMINISTRATOR", administrator, 9);
	}

	public static BeanPredicate domainContains(String domain)
	{
		return new BeanPredicate("Customer_Portals", "DOMAIN", domain, 12);
	}
	public static BeanPredicate domainEndsWith(String domain)
	{
		return new BeanPredicate("Customer_Portals", "DOMAIN", domain, 11);
	}
	public static BeanPredicate domainNotContains(String domain)
	{
		return new BeanPredicate("Customer_Portals", "DOMAIN", domain, 13);
	}
	public static BeanPredicate domainStartsWith(String domain)
	{
		return new BeanPredicate("Customer_Portals", "DOMAIN", domain, 10);
	}
	public static BeanPredicate domainEqual(String domain)
	{
		return new BeanPredicate("Customer_Portals", "DOMAIN", domain, 0);
	}
	public static BeanPredicate domainIn(List<String> domain)
	{
		return new BeanPredicate("Customer_Portals", "DOMAIN", domain, 8);
	}
	public static BeanPredicate domainNotEqual(String domain)
	{
		return new BeanPredicate("Customer_Portals", "DOMAIN", domain, 1);
	}
	public static BeanPredicate domainNotIn(List<String> domain)
	{
		return new BeanPredicate("Customer_Portals", "DOMAIN", domain, 9);
	}

	public static BeanPredicate permissionsContains(String permissions)
	{
		return new BeanPredicate("Customer_Portals", "PERMISSIONS", permissions, 12);
	}
	public static BeanPredicate permissionsEndsWith(String permissions)
	{
		return new BeanPredicate("Customer_Portals", "PERMISSIONS", permissions, 11);
	}
	public static BeanPredicate permissionsNotContains(String permissions)
	{
		return new BeanPredicate("Customer_Portals", "PERMISSIONS", permissions, 13);
	}
	public static BeanPredicate permissionsStartsWith(String permissions)
	{
		return new BeanPredicate("Customer_Portals", "PERMISSIONS", permissions, 10);
	}
	public static BeanPredicate permissionsEqual(String permissions)
	{
		return new BeanPredicate("Customer_Portals", "PERMISSIONS", permissions, 0);
	}
	public static BeanPredicate permissionsIn(List<String> permissions)
	{
		return new BeanPredicate("Customer_Portals", "PERMISSIONS", permissions, 8);
	}
	public static BeanPredicate permissionsNotEqual(String permissions)
	{
		return new BeanPredicate("Customer_Portals", "PERMISSIONS", permissions, 1);
	}
	public static BeanPredicate permissionsNotIn(List<String> permissions)
	{
		return new BeanPredicate("Customer_Portals", "PERMISSIONS", permissions, 9);
	}

	public static BeanPredicate customDomainEqual(Long customDomain)
	{
		return new BeanPredicate("Customer_Portals", "CUSTOM_DOMAIN", customDomain, 0);
	}
	public static BeanPredicate customDomainGreaterThanOrEqual(Long customDomain)
	{
		return new BeanPredicate("Customer_Portals", "CUSTOM_DOMAIN", customDomain, 4);
	}
	public static BeanPredicate customDomainGreaterThan(Long customDomain)
	{
		return new BeanPredicate("Customer_Portals", "CUSTOM_DOMAIN", customDomain, 5);
	}
	public static BeanPredicate customDomainIn(List<Long> customDomain)
	{
		return new BeanPredicate("Customer_Portals", "CUSTOM_DOMAIN", customDomain, 8);
	}
	public static BeanPredicate customDomainLessThanOrEqual(Long customDomain)
	{
		return new BeanPredicate("Customer_Portals", "CUSTOM_DOMAIN", customDomain, 6);
	}
	public static BeanPredicate customDomainLessThan(Long customDomain)
	{
		return new BeanPredicate("Customer_Portals", "CUSTOM_DOMAIN", customDomain, 7);
	}
	public static BeanPredicate customDomainNotEqual(Long customDomain)
	{
		return new BeanPredicate("Customer_Portals", "CUSTOM_DOMAIN", customDomain, 1);
	}
	public static BeanPredicate customDomainNotIn(List<Long> customDomain)
	{
		return new BeanPredicate("Customer_Portals", "CUSTOM_DOMAIN", customDomain, 9);
	}

	/**
	 * Timestamp factories follow the numeric pattern, with ordered comparisons as well as equality
	 * and membership.
	 */
	public static BeanPredicate creationDateEqual(java.sql.Timestamp creationDate)
	{
		return new BeanPredicate("Customer_Portals", "CREATION_DATE", creationDate, 0);
	}
	public static BeanPredicate creationDateGreaterThanOrEqual(java.sql.Timestamp creationDate)
	{
		return new BeanPredicate("Customer_Portals", "CREATION_DATE", creationDate, 4);
	}
	public static BeanPredicate creationDateGreaterThan(java.sql.Timestamp creationDate)
	{
		return new BeanPredicate("Customer_Portals", "CREATION_DATE", creationDate, 5);
	}
	public static BeanPredicate creationDateIn(List<java.sql.Timestamp> creationDate)
	{
		return new BeanPredicate("Customer_Portals", "CREATION_DATE", creationDate, 8);
	}
	public static BeanPredicate creationDateLessThanOrEqual(java.sql.Timestamp creationDate)
	{
		return new BeanPredicate("Customer_Portals", "CREATION_DATE", creationDate, 6);
	}
	public static BeanPredicate creationDateLessThan(java.sql.Timestamp creationDate)
	{
		return new BeanPredicate("Customer_Portals", "CREATION_DATE", creationDate, 7);
	}
	public static BeanPredicate creationDateNotEqual(java.sql.Timestamp creationDate)
	{
		return new BeanPredicate("Customer_Portals", "CREATION_DATE", creationDate, 1);
	}
	public static BeanPredicate creationDateNotIn(List<java.sql.Timestamp> creationDate)
	{
		return new BeanPredicate("Customer_Portals", "CREATION_DATE", creationDate, 9);
	}

	public static BeanPredicate modifiedDateEqual(java.sql.Timestamp modifiedDate)
	{
		return new BeanPredicate("Customer_Portals", "MODIFIED_DATE", modifiedDate, 0);
	}
	public static BeanPredicate modifiedDateGreaterThanOrEqual(java.sql.Timestamp modifiedDate)
	{
		return new BeanPredicate("Customer_Portals", "MODIFIED_DATE", modifiedDate, 4);
	}
	public static BeanPredicate modifiedDateGreaterThan(java.sql.Timestamp modifiedDate)
	{
		return new BeanPredicate("Customer_Portals", "MODIFIED_DATE", modifiedDate, 5);
	}
	public static BeanPredicate modifiedDateIn(List<java.sql.Timestamp> modifiedDate)
	{
		return new BeanPredicate("Customer_Portals", "MODIFIED_DATE", modifiedDate, 8);
	}
	public static BeanPredicate modifiedDateLessThanOrEqual(java.sql.Timestamp modifiedDate)
	{
		return new BeanPredicate("Customer_Portals", "MODIFIED_DATE", modifiedDate, 6);
	}
	public static BeanPredicate modifiedDateLessThan(java.sql.Timestamp modifiedDate)
	{
		return new BeanPredicate("Customer_Portals", "MODIFIED_DATE", modifiedDate, 7);
	}
	public static BeanPredicate modifiedDateNotEqual(java.sql.Timestamp modifiedDate)
	{
		return new BeanPredicate("Customer_Portals", "MODIFIED_DATE", modifiedDate, 1);
	}
	public static BeanPredicate modifiedDateNotIn(List<java.sql.Timestamp> modifiedDate)
	{
		return new BeanPredicate("Customer_Portals", "MODIFIED_DATE", modifiedDate, 9);
	}

	public static BeanPredicate createdByEqual(Long createdBy)
	{
		return new BeanPredicate("Customer_Portals", "CREATED_BY", createdBy, 0);
	}
	public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy)
	{
		return new BeanPredicate("Customer_Portals", "CREATED_BY", createdBy, 4);
	}
	public static BeanPredicate createdByGreaterThan(Long createdBy)
	{
		return new BeanPredicate("Customer_Portals", "CREATED_BY", createdBy, 5);
	}
	public static BeanPredicate createdByIn(List<Long> createdBy)
	{
		return new BeanPredicate("Customer_Portals", "CREATED_BY", createdBy, 8);
	}
	public static BeanPredicate createdByLessThanOrEqual(Long createdBy)
	{
		return new BeanPredicate("Customer_Portals", "CREATED_BY", createdBy, 6);
	}
	public static BeanPredicate createdByLessThan(Long createdBy)
	{
		return new BeanPredicate("Customer_Portals", "CREATED_BY", createdBy, 7);
	}
	public static BeanPredicate createdByNotEqual(Long createdBy)
	{
		return new BeanPredicate("Customer_Portals", "CREATED_BY", createdBy, 1);
	}
	public static BeanPredicate createdByNotIn(List<Long> createdBy)
	{
		return new BeanPredicate("Customer_Portals", "CREATED_BY", createdBy, 9);
	}

	public static BeanPredicate modifiedByEqual(Long modifiedBy)
	{
		return new BeanPredicate("Customer_Portals", "MODIFIED_BY", modifiedBy, 0);
	}
	public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy)
	{
		return new BeanPredicate("Customer_Portals", "MODIFIED_BY", modifiedBy, 4);
	}
	public static BeanPredicate modifiedByGreaterThan(Long modifiedBy)
	{
		return new BeanPredicate("Customer_Portals", "MODIFIED_BY", modifiedBy, 5);
	}
	public static BeanPredicate modifiedByIn(List<Long> modifiedBy)
	{
		return new BeanPredicate("Customer_Portals", "MODIFIED_BY", modifiedBy, 8);
	}
	public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy)
	{
		return new BeanPredicate("Customer_Portals", "MODIFIED_BY", modifiedBy, 6);
	}
	public static BeanPredicate modifiedByLessThan(Long modifiedBy)
	{
		return new BeanPredicate("Customer_Portals", "MODIFIED_BY", modifiedBy, 7);
	}
	public static BeanPredicate modifiedByNotEqual(Long modifiedBy)
	{
		return new BeanPredicate("Customer_Portals", "MODIFIED_BY", modifiedBy, 1);
	}
	public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy)
	{
		return new BeanPredicate("Customer_Portals", "MODIFIED_BY", modifiedBy, 9);
	}

	public static BeanPredicate defaultProfileIdEqual(Long defaultProfileId)
	{
		return new BeanPredicate("Customer_Portals", "DEFAULT_PROFILE_ID", defaultProfileId, 0);
	}
	public static BeanPredicate defaultProfileIdGreaterThanOrEqual(Long defaultProfileId)
	{
		return new BeanPredicate("Customer_Portals", "DEFAULT_PROFILE_ID", defaultProfileId, 4);
	}
	public static BeanPredicate defaultProfileIdGreaterThan(Long defaultProfileId)
	{
		return new BeanPredicate("Customer_Portals", "DEFAULT_PROFILE_ID", defaultProfileId, 5);
	}
	public static BeanPredicate defaultProfileIdIn(List<Long> defaultProfileId)
	{
		return new BeanPredicate("Customer_Portals", "DEFAULT_PROFILE_ID", defaultProfileId, 8);
	}
	public static BeanPredicate defaultProfileIdLessThanOrEqual(Long defaultProfileId)
	{
		return new BeanPredicate("Customer_Portals", "DEFAULT_PROFILE_ID", defaultProfileId, 6);
	}
	public static BeanPredicate defaultProfileIdLessThan(Long defaultProfileId)
	{
		return new BeanPredicate("Customer_Portals", "DEFAULT_PROFILE_ID", defaultProfileId, 7);
	}
	public static BeanPredicate defaultProfileIdNotEqual(Long defaultProfileId)
	{
		return new BeanPredicate("Customer_Portals", "DEFAULT_PROFILE_ID", defaultProfileId, 1);
	}
	public static BeanPredicate defaultProfileIdNotIn(List<Long> defaultProfileId)
	{
		return new BeanPredicate("Customer_Portals", "DEFAULT_PROFILE_ID", defaultProfileId, 9);
	}

	public static BeanPredicate googleAnalyticsIdContains(String googleAnalyticsId)
	{
		return new BeanPredicate("Customer_Portals", "GOOGLE_ANALYTICS_ID", googleAnalyticsId, 12);
	}
	public static BeanPredicate googleAnalyticsIdEndsWith(String googleAnalyticsId)
	{
		return new BeanPredicate("Customer_Portals", "GOOGLE_ANALYTICS_ID", googleAnalyticsId, 11);
	}
	public static BeanPredicate googleAnalyticsIdNotContains(String googleAnalyticsId)
	{
		return new BeanPredicate("Customer_Portals", "GOOGLE_ANALYTICS_ID", googleAnalyticsId, 13);
	}
	public static BeanPredicate googleAnalyticsIdStartsWith(String googleAnalyticsId)
	{
		return new BeanPredicate("Customer_Portals", "GOOGLE_ANALYTICS_ID", googleAnalyticsId, 10);
	}
	public static BeanPredicate googleAnalyticsIdEqual(String googleAnalyticsId)
	{
		return new BeanPredicate("Customer_Portals", "GOOGLE_ANALYTICS_ID", googleAnalyticsId, 0);
	}
	public static BeanPredicate googleAnalyticsIdIn(List<String> googleAnalyticsId)
	{
		return new BeanPredicate("Customer_Portals", "GOOGLE_ANALYTICS_ID", googleAnalyticsId, 8);
	}
	public static BeanPredicate googleAnalyticsIdNotEqual(String googleAnalyticsId)
	{
		return new BeanPredicate("Customer_Portals", "GOOGLE_ANALYTICS_ID", googleAnalyticsId, 1);
	}
	public static BeanPredicate googleAnalyticsIdNotIn(List<String> googleAnalyticsId)
	{
		return new BeanPredicate("Customer_Portals", "GOOGLE_ANALYTICS_ID", googleAnalyticsId, 9);
	}

	public static BeanPredicate fromEmailContains(String fromEmail)
	{
		return new BeanPredicate("Customer_Portals", "FROM_EMAIL", fromEmail, 12);
	}
	public static BeanPredicate fromEmailEndsWith(String fromEmail)
	{
		return new BeanPredicate("Customer_Portals", "FROM_EMAIL", fromEmail, 11);
	}
	public static BeanPredicate fromEmailNotContains(String fromEmail)
	{
		return new BeanPredicate("Customer_Portals", "FROM_EMAIL", fromEmail, 13);
	}
	public static BeanPredicate fromEmailStartsWith(String fromEmail)
	{
		return new BeanPredicate("Customer_Portals", "FROM_EMAIL", fromEmail, 10);
	}
	public static BeanPredicate fromEmailEqual(String fromEmail)
	{
		return new BeanPredicate("Customer_Portals", "FROM_EMAIL", fromEmail, 0);
	}
	public static BeanPredicate fromEmailIn(List<String> fromEmail)
	{
		return new BeanPredicate("Customer_Portals", "FROM_EMAIL", fromEmail, 8);
	}
	public static BeanPredicate fromEmailNotEqual(String fromEmail)
	{
		return new BeanPredicate("Customer_Portals", "FROM_EMAIL", fromEmail, 1);
	}
	public static BeanPredicate fromEmailNotIn(List<String> fromEmail)
	{
		return new BeanPredicate("Customer_Portals", "FROM_EMAIL", fromEmail, 9);
	}

	public static BeanPredicate replytoEmailContains(String replytoEmail)
	{
		return new BeanPredicate("Customer_Portals", "REPLYTO_EMAIL", replytoEmail, 12);
	}
	public static BeanPredicate replytoEmailEndsWith(String replytoEmail)
	{
		return new BeanPredicate("Customer_Portals", "REPLYTO_EMAIL", replytoEmail, 11);
	}
	public static BeanPredicate replytoEmailNotContains(String replytoEmail)
	{
		return new BeanPredicate("Customer_Portals", "REPLYTO_EMAIL", replytoEmail, 13);
	}
	public static BeanPredicate replytoEmailStartsWith(String replytoEmail)
	{
		return new BeanPredicate("Customer_Portals", "REPLYTO_EMAIL", replytoEmail, 10);
	}
	public static BeanPredicate replytoEmailEqual(String replytoEmail)
	{
		return new BeanPredicate("Customer_Portals", "REPLYTO_EMAIL", replytoEmail, 0);
	}
	public static BeanPredicate replytoEmailIn(List<String> replytoEmail)
	{
		return new BeanPredicate("Customer_Portals", "REPLYTO_EMAIL", replytoEmail, 8);
	}
	public static BeanPredicate replytoEmailNotEqual(String replytoEmail)
	{
		return new BeanPredicate("Customer_Portals", "REPLYTO_EMAIL", replytoEmail, 1);
	}
	public static BeanPredicate replytoEmailNotIn(List<String> replytoEmail)
	{
		return new BeanPredicate("Customer_Portals", "REPLYTO_EMAIL", replytoEmail, 9);
	}

	/**
	 * The Integer parameter type stops callers from passing a Long, which evaluate's casts for
	 * these columns would reject.
	 */
	public static BeanPredicate currentStatusEqual(Integer currentStatus)
	{
		return new BeanPredicate("Customer_Portals", "CURRENT_STATUS", currentStatus, 0);
	}
	public static BeanPredicate currentStatusGreaterThanOrEqual(Integer currentStatus)
	{
		return new BeanPredicate("Customer_Portals", "CURRENT_STATUS", currentStatus, 4);
	}
	public static BeanPredicate currentStatusGreaterThan(Integer currentStatus)
	{
		return new BeanPredicate("Customer_Portals", "CURRENT_STATUS", currentStatus, 5);
	}
	public static BeanPredicate currentStatusIn(List<Integer> currentStatus)
	{
		return new BeanPredicate("Customer_Portals", "CURRENT_STATUS", currentStatus, 8);
	}
	public static BeanPredicate currentStatusLessThanOrEqual(Integer currentStatus)
	{
		return new BeanPredicate("Customer_Portals", "CURRENT_STATUS", currentStatus, 6);
	}
	public static BeanPredicate currentStatusLessThan(Integer currentStatus)
	{
		return new BeanPredicate("Customer_Portals", "CURRENT_STATUS", currentStatus, 7);
	}
	public static BeanPredicate currentStatusNotEqual(Integer currentStatus)
	{
		return new BeanPredicate("Customer_Portals", "CURRENT_STATUS", currentStatus, 1);
	}
	public static BeanPredicate currentStatusNotIn(List<Integer> currentStatus)
	{
		return new BeanPredicate("Customer_Portals", "CURRENT_STATUS", currentStatus, 9);
	}

	public static BeanPredicate notifySignupToEqual(Long notifySignupTo)
	{
		return new BeanPredicate("Customer_Portals", "NOTIFY_SIGNUP_TO", notifySignupTo, 0);
	}
	public static BeanPredicate notifySignupToGreaterThanOrEqual(Long notifySignupTo)
	{
		return new BeanPredicate("Customer_Portals", "NOTIFY_SIGNUP_TO", notifySignupTo, 4);
	}
	public static BeanPredicate notifySignupToGreaterThan(Long notifySignupTo)
	{
		return new BeanPredicate("Customer_Portals", "NOTIFY_SIGNUP_TO", notifySignupTo, 5);
	}
	public static BeanPredicate notifySignupToIn(List<Long> notifySignupTo)
	{
		return new BeanPredicate("Customer_Portals", "NOTIFY_SIGNUP_TO", notifySignupTo, 8);
	}
	public static BeanPredicate notifySignupToLessThanOrEqual(Long notifySignupTo)
	{
		return new BeanPredicate("Customer_Portals", "NOTIFY_SIGNUP_TO", notifySignupTo, 6);
	}
	public static BeanPredicate notifySignupToLessThan(Long notifySignupTo)
	{
		return new BeanPredicate("Customer_Portals", "NOTIFY_SIGNUP_TO", notifySignupTo, 7);
	}
	public static BeanPredicate notifySignupToNotEqual(Long notifySignupTo)
	{
		return new BeanPredicate("Customer_Portals", "NOTIFY_SIGNUP_TO", notifySignupTo, 1);
	}
	public static BeanPredicate notifySignupToNotIn(List<Long> notifySignupTo)
	{
		return new BeanPredicate("Customer_Portals", "NOTIFY_SIGNUP_TO", notifySignupTo, 9);
	}

	public static BeanPredicate isInternalEqual(Boolean isInternal)
	{
		return new BeanPredicate("Customer_Portals", "IS_INTERNAL", isInternal, 0);
	}
	public static BeanPredicate isInternalIn(List<Boolean> isInternal)
	{
		return new BeanPredicate("Customer_Portals", "IS_INTERNAL", isInternal, 8);
	}
	public static BeanPredicate isInternalNotEqual(Boolean isInternal)
	{
		return new BeanPredicate("Customer_Portals", "IS_INTERNAL", isInternal, 1);
	}
	public static BeanPredicate isInternalNotIn(List<Boolean> isInternal)
	{
		return new BeanPredicate("Customer_Portals", "IS_INTERNAL", isInternal, 9);
	}

	public static BeanPredicate favIconEqual(Long favIcon)
	{
		return new BeanPredicate("Customer_Portals", "FAV_ICON", favIcon, 0);
	}
	public static BeanPredicate favIconGreaterThanOrEqual(Long favIcon)
	{
		return new BeanPredicate("Customer_Portals", "FAV_ICON", favIcon, 4);
	}
	public static BeanPredicate favIconGreaterThan(Long favIcon)
	{
		return new BeanPredicate("Customer_Portals", "FAV_ICON", favIcon, 5);
	}
	public static BeanPredicate favIconIn(List<Long> favIcon)
	{
		return new BeanPredicate("Customer_Portals", "FAV_ICON", favIcon, 8);
	}
	public static BeanPredicate favIconLessThanOrEqual(Long favIcon)
	{
		return new BeanPredicate("Customer_Portals", "FAV_ICON", favIcon, 6);
	}
	public static BeanPredicate favIconLessThan(Long favIcon)
	{
		return new BeanPredicate("Customer_Portals", "FAV_ICON", favIcon, 7);
	}
	public static BeanPredicate favIconNotEqual(Long favIcon)
	{
		return new BeanPredicate("Customer_Portals", "FAV_ICON", favIcon, 1);
	}
	public static BeanPredicate favIconNotIn(List<Long> favIcon)
	{
		return new BeanPredicate("Customer_Portals", "FAV_ICON", favIcon, 9);
	}

	public static BeanPredicate allowedSignupTypesEqual(Integer allowedSignupTypes)
	{
		return new BeanPredicate("Customer_Portals", "ALLOWED_SIGNUP_TYPES", allowedSignupTypes, 0);
	}
	public static BeanPredicate allowedSignupTypesGreaterThanOrEqual(Integer allowedSignupTypes)
	{
		return new BeanPredicate("Customer_Portals", "ALLOWED_SIGNUP_TYPES", allowedSignupTypes, 4);
	}
	public static BeanPredicate allowedSignupTypesGreaterThan(Integer allowedSignupTypes)
	{
		return new BeanPredicate("Customer_Portals", "ALLOWED_SIGNUP_TYPES", allowedSignupTypes, 5);
	}
	public static BeanPredicate allowedSignupTypesIn(List<Integer> allowedSignupTypes)
	{
		return new BeanPredicate("Customer_Portals", "ALLOWED_SIGNUP_TYPES", allowedSignupTypes, 8);
	}
	public static BeanPredicate allowedSignupTypesLessThanOrEqual(Integer allowedSignupTypes)
	{
		return new BeanPredicate("Customer_Portals", "ALLOWED_SIGNUP_TYPES", allowedSignupTypes, 6);
	}
	public static BeanPredicate allowedSignupTypesLessThan(Integer allowedSignupTypes)
	{
		return new BeanPredicate("Customer_Portals", "ALLOWED_SIGNUP_TYPES", allowedSignupTypes, 7);
	}
	public static BeanPredicate allowedSignupTypesNotEqual(Integer allowedSignupTypes)
	{
		return new BeanPredicate("Customer_Portals", "ALLOWED_SIGNUP_TYPES", allowedSignupTypes, 1);
	}
	public static BeanPredicate allowedSignupTypesNotIn(List<Integer> allowedSignupTypes)
	{
		return new BeanPredicate("Customer_Portals", "ALLOWED_SIGNUP_TYPES", allowedSignupTypes, 9);
	}

	public static BeanPredicate authenticationModesEqual(Integer authenticationModes)
	{
		return new BeanPredicate("Customer_Portals", "AUTHENTICATION_MODES", authenticationModes, 0);
	}
	public static BeanPredicate authenticationModesGreaterThanOrEqual(Integer authenticationModes)
	{
		return new BeanPredicate("Customer_Portals", "AUTHENTICATION_MODES", authenticationModes, 4);
	}
	public static BeanPredicate authenticationModesGreaterThan(Integer authenticationModes)
	{
		return new BeanPredicate("Customer_Portals", "AUTHENTICATION_MODES", authenticationModes, 5);
	}
	public static BeanPredicate authenticationModesIn(List<Integer> authenticationModes)
	{
		return new BeanPredicate("Customer_Portals", "AUTHENTICATION_MODES", authenticationModes, 8);
	}
	public static BeanPredicate authenticationModesLessThanOrEqual(Integer authenticationModes)
	{
		return new BeanPredicate("Customer_Portals", "AUTHENTICATION_MODES", authenticationModes, 6);
	}
	public static BeanPredicate authenticationModesLessThan(Integer authenticationModes)
	{
		return new BeanPredicate("Customer_Portals", "AUTHENTICATION_MODES", authenticationModes, 7);
	}
	public static BeanPredicate authenticationModesNotEqual(Integer authenticationModes)
	{
		return new BeanPredicate("Customer_Portals", "AUTHENTICATION_MODES", authenticationModes, 1);
	}
	public static BeanPredicate authenticationModesNotIn(List<Integer> authenticationModes)
	{
		return new BeanPredicate("Customer_Portals", "AUTHENTICATION_MODES", authenticationModes, 9);
	}

	public static BeanPredicate configurationsEqual(Integer configurations)
	{
		return new BeanPredicate("Customer_Portals", "CONFIGURATIONS", configurations, 0);
	}
	public static BeanPredicate configurationsGreaterThanOrEqual(Integer configurations)
	{
		return new BeanPredicate("Customer_Portals", "CONFIGURATIONS", configurations, 4);
	}
	public static BeanPredicate configurationsGreaterThan(Integer configurations)
	{
		return new BeanPredicate("Customer_Portals", "CONFIGURATIONS", configurations, 5);
	}
	public static BeanPredicate configurationsIn(List<Integer> configurations)
	{
		return new BeanPredicate("Customer_Portals", "CONFIGURATIONS", configurations, 8);
	}
	public static BeanPredicate configurationsLessThanOrEqual(Integer configurations)
	{
		return new BeanPredicate("Customer_Portals", "CONFIGURATIONS", configurations, 6);
	}
	public static BeanPredicate configurationsLessThan(Integer configurations)
	{
		return new BeanPredicate("Customer_Portals", "CONFIGURATIONS", configurations, 7);
	}
	public static BeanPredicate configurationsNotEqual(Integer configurations)
	{
		return new BeanPredicate("Customer_Portals", "CONFIGURATIONS", configurations, 1);
	}
	public static BeanPredicate configurationsNotIn(List<Integer> configurations)
	{
		return new BeanPredicate("Customer_Portals", "CONFIGURATIONS", configurations, 9);
	}


	/**
	 * Describes the join from MyUsers.USER_ID (base side) to Customer_Portals.USER_ID (referencing
	 * side) with the caller's join type. The column arrays are matched position by position, so
	 * base column 0 pairs with ref column 0.
	 */
	public static Join getUserIdJoin(int joinType)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"USER_ID"};
		return new Join("MyUsers", "Customer_Portals", baseColumns, refColumns, joinType);
	}
	/**
	 * Reversed form: Customer_Portals becomes the base table and MyUsers the referenced one, with
	 * the column arrays swapped to match, for queries that start from portals.
	 */
	public static Join getReversedUserIdJoin(int joinType)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"USER_ID"};
		return new Join("Customer_Portals", "MyUsers", baseColumns, refColumns, joinType);
	}
	/**
	 * Alias variant: a null or empty alias falls back to the plain table name, so passing "" for
	 * either side is the same as passing no alias. Example: (type, "u", null) joins MyUsers
	 * aliased as u to an unaliased Customer_Portals.
	 */
	public static Join getUserIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"USER_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()? new Table("MyUsers",baseTableAlias) : new Table("MyUsers");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()? new Table("Customer_Portals",refTableAlias) : new Table("Customer_Portals");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * In this reversed alias variant, baseTableAlias names the Customer_Portals side and
	 * refTableAlias names the MyUsers side, the opposite of the non-reversed method.
	 */
	public static Join getReversedUserIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"USER_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()? new Table("MyUsers",refTableAlias) : new Table("MyUsers");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()? new Table("Customer_Portals",baseTableAlias) : new Table("Customer_Portals");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Pairs MyUsers.USER_ID with Customer_Portals.ADMINISTRATOR; the two column names differ, and
	 * the join pairs them purely by array position.
	 */
	public static Join getAdministratorJoin(int joinType)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"ADMINISTRATOR"};
		return new Join("MyUsers", "Customer_Portals", baseColumns, refColumns, joinType);
	}
	public static Join getReversedAdministratorJoin(int joinType)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"ADMINISTRATOR"};
		return new Join("Customer_Portals", "MyUsers", baseColumns, refColumns, joinType);
	}
	public static Join getAdministratorJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"ADMINISTRATOR"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()? new Table("MyUsers",baseTableAlias) : new Table("MyUsers");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()? new Table("Customer_Portals",refTableAlias) : new Table("Customer_Portals");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	public static Join getReversedAdministratorJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"ADMINISTRATOR"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()? new Table("MyUsers",refTableAlias) : new Table("MyUsers");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()? new Table("Customer_Portals",baseTableAlias) : new Table("Customer_Portals");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Same shape as the administrator join, with CREATED_BY as the portal-side column; its alias
	 * and reversed variants follow the same rules.
	 */
	public static Join getCreatedByJoin(int joinType)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"CREATED_BY"};
		return new Join("MyUsers", "Customer_Portals", baseColumns, refColumns, joinType);
	}
	public static Join getReversedCreatedByJoin(int joinType)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"CREATED_BY"};
		return new Join("Customer_Portals", "MyUsers", baseColumns, refColumns, joinType);
	}
	public static Join getCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"CREATED_BY"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()? new Table("MyUsers",baseTableAlias) : new Table("MyUsers");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()? new Table("Customer_Portals",refTableAlias) : new Table("Customer_Portals");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	public static Join getReversedCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"CREATED_BY"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()? new Table("MyUsers",refTableAlias) : new Table("MyUsers");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()? new Table("Customer_Portals",baseTableAlias) : new Table("Customer_Portals");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Pairs MyUsers.USER_ID with MODIFIED_BY; the alias handling is the same as in the other user
	 * joins.
	 */
	public static Join getModifiedByJoin(int joinType)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"MODIFIED_BY"};
		return new Join("MyUsers", "Customer_Portals", baseColumns, refColumns, joinType);
	}
	public static Join getReversedModifiedByJoin(int joinType)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"MODIFIED_BY"};
		return new Join("Customer_Portals", "MyUsers", baseColumns, refColumns, joinType);
	}
	public static Join getModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"MODIFIED_BY"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()? new Table("MyUsers",baseTableAlias) : new Table("MyUsers");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()? new Table("Customer_Portals",refTableAlias) : new Table("Customer_Portals");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	public static Join getReversedModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"MODIFIED_BY"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()? new Table("MyUsers",refTableAlias) : new Table("MyUsers");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()? new Table("Customer_Portals",baseTableAlias) : new Table("Customer_Portals");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Joins WebApplication to portals on APPLICATION_ID, the only relation besides USER_ID whose
	 * column name is the same on both sides.
	 */
	public static Join getApplicationIdJoin(int joinType)
	{
		String[] baseColumns = {"APPLICATION_ID"};
		String[] refColumns = {"APPLICATION_ID"};
		return new Join("WebApplication", "Customer_Portals", baseColumns, refColumns, joinType);
	}
	public static Join getReversedApplicationIdJoin(int joinType)
	{
		String[] refColumns = {"APPLICATION_ID"};
		String[] baseColumns = {"APPLICATION_ID"};
		return new Join("Customer_Portals", "WebApplication", baseColumns, refColumns, joinType);
	}
	public static Join getApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"APPLICATION_ID"};
		String[] refColumns = {"APPLICATION_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()? new Table("WebApplication",baseTableAlias) : new Table("WebApplication");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()? new Table("Customer_Portals",refTableAlias) : new Table("Customer_Portals");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	public static Join getReversedApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"APPLICATION_ID"};
		String[] baseColumns = {"APPLICATION_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()? new Table("WebApplication",refTableAlias) : new Table("WebApplication");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()? new Table("Customer_Portals",baseTableAlias) : new Table("Customer_Portals");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Pairs My_Domains.MY_DOMAIN_ID with Customer_Portals.CUSTOM_DOMAIN, the same pairing
	 * updateRelations uses to find customDomainBean.
	 */
	public static Join getCustomDomainJoin(int joinType)
	{
		String[] baseColumns = {"MY_DOMAIN_ID"};
		String[] refColumns = {"CUSTOM_DOMAIN"};
		return new Join("My_Domains", "Customer_Portals", baseColumns, refColumns, joinType);
	}
	public static Join getReversedCustomDomainJoin(int joinType)
	{
		String[] refColumns = {"MY_DOMAIN_ID"};
		String[] baseColumns = {"CUSTOM_DOMAIN"};
		return new Join("Customer_Portals", "My_Domains", baseColumns, refColumns, joinType);
	}
	public static Join getCustomDomainJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"MY_DOMAIN_ID"};
		String[] refColumns = {"CUSTOM_DOMAIN"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()? new Table("My_Domains",baseTableAlias) : new Table("My_Domains");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()? new Table("Customer_Portals",refTableAlias) : new Table("Customer_Portals");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	public static Join getReversedCustomDomainJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"MY_DOMAIN_ID"};
		String[] baseColumns = {"CUSTOM_DOMAIN"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()? new Table("My_Domains",refTableAlias) : new Table("My_Domains");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()? new Table("Customer_Portals",baseTableAlias) : new Table("Customer_Portals");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Pairs Profiles.PROFILE_ID with DEFAULT_PROFILE_ID, matching the lookup behind
	 * defaultProfileIdBean.
	 */
	public static Join getDefaultProfileIdJoin(int joinType)
	{
		String[] baseColumns = {"PROFILE_ID"};
		String[] refColumns = {"DEFAULT_PROFILE_ID"};
		return new Join("Profiles", "Customer_Portals", baseColumns, refColumns, joinType);
	}
	public static Join getReversedDefaultProfileIdJoin(int joinType)
	{
		String[] refColumns = {"PROFILE_ID"};
		String[] baseColumns = {"DEFAULT_PROFILE_ID"};
		return new Join("Customer_Portals", "Profiles", baseColumns, refColumns, joinType);
	}
	public static Join getDefaultProfileIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"PROFILE_ID"};
		String[] refColumns = {"DEFAULT_PROFILE_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()? new Table("Profiles",baseTableAlias) : new Table("Profiles");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()? new Table("Customer_Portals",refTableAlias) : new Table("Customer_Portals");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	public static Join getReversedDefaultProfileIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"PROFILE_ID"};
		String[] baseColumns = {"DEFAULT_PROFILE_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()? new Table("Profiles",refTableAlias) : new Table("Profiles");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()? new Table("Customer_Portals",baseTableAlias) : new Table("Customer_Portals");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Each of the eight relations resolved in updateRelations has a matching join group here; this
	 * group pairs MyUsers.USER_ID with NOTIFY_SIGNUP_TO.
	 */
	public static Join getNotifySignupToJoin(int joinType)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"NOTIFY_SIGNUP_TO"};
		return new Join("MyUsers", "Customer_Portals", baseColumns, refColumns, joinType);
	}
	public static Join getReversedNotifySignupToJoin(int joinType)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"NOTIFY_SIGNUP_TO"};
		return new Join("Customer_Portals", "MyUsers", baseColumns, refColumns, joinType);
	}
	public static Join getNotifySignupToJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"NOTIFY_SIGNUP_TO"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()? new Table("MyUsers",baseTableAlias) : new Table("MyUsers");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()? new Table("Customer_Portals",refTableAlias) : new Table("Customer_Portals");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * As in the other reversed alias variants, baseTableAlias applies to Customer_Portals and
	 * refTableAlias to MyUsers, and a null or empty alias means no alias.
	 */
	public static Join getReversedNotifySignupToJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"NOTIFY_SIGNUP_TO"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()? new Table("MyUsers",refTableAlias) : new Table("MyUsers");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()? new Table("Customer_Portals",baseTableAlias) : new Table("Customer_Portals");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
}
