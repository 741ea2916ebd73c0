/*
 * Holds one row of the Service_Plan table as a mutable bean with twenty nullable column fields,
 * plus links to the Platform_Service entity and the two MyUsers entities that its SERVICE_ID,
 * CREATED_BY and MODIFIED_BY values point to. Values come in through the setters, the copy
 * constructor, the two update methods or readExternal. They go out through the getters, get by
 * column name, toString and writeExternal. The owning EntityDataSet is kept in parentDataSet, and
 * updateRelations needs it to resolve the foreign-key beans, so it must be set before that call
 * whenever any of those three ids is non-null. Identity rests on SERVICE_PLAN_ID alone: equals,
 * hashCode, the entity key, the key row and the key criteria use only that column. Static
 * factories build BeanPredicate filters and Join descriptions whose operator codes and column
 * pairs match the cases that evaluate handles.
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

public class Service_Plan implements Entity,Externalizable
{

	/**
	 * Stream version tag that Java serialization checks when an instance is read back; changing it
	 * makes streams written with the old value fail with InvalidClassException. The byte layout
	 * itself is fixed by writeExternal and readExternal, not by this number.
	 */
	static final long serialVersionUID = 1131367463l;
	

	
	/**
	 * Cached hash, where -1 means not yet computed. Every constructor sets it to -1 and hashCode
	 * fills it on first use from servicePlanId. After deserialisation it stays at the -1 set by
	 * the no-argument constructor, because readExternal never touches it.
	 */
	private int hashCode = -1;
	
	/**
	 * Data set that owns this entity. updateRelations looks up the related Platform_Service and
	 * MyUsers entities here and records each link in its relation index, so this must be non-null
	 * before that call whenever serviceId, createdBy or modifiedBy is set. It is not written by
	 * writeExternal, so a deserialised instance has null here until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * A no-argument, public constructor
	 */
	public Service_Plan()
	{
		// Needed by Externalizable: deserialisation creates the object through this constructor
		// and then calls readExternal, so every field except hashCode starts out null at that
		// point.
		hashCode = -1;
	}
	
	public Service_Plan(EntityDataSet parentDataSet)
	{
		// Stores the owning data set without filling any column; the caller populates values
		// afterwards through the setters or one of the update methods.
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	public Service_Plan(EntityDataSet parentDataSet, Service_Plan service_Plan)
	{
		// Attaches the copy to the data set passed in, which may differ from the source's, and
		// starts a fresh hash cache instead of taking the source's cached value.
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		
		// Only the twenty column values are taken over; serviceIdBean, createdByBean and
		// modifiedByBean stay null until updateRelations runs for the copy. The values are Long,
		// Integer, Double, Boolean and String objects, which cannot change in place, so source and
		// copy can share them without one affecting the other.
		this.servicePlanId = service_Plan.getServicePlanId();		
		this.serviceId = service_Plan.getServiceId();		
		this.name = service_Plan.getName();		
		this.description = service_Plan.getDescription();		
		this.paymentPlanId = service_Plan.getPaymentPlanId();		
		this.premium = service_Plan.getPremium();		
		this.isRecurring = service_Plan.getIsRecurring();		
		this.annualDiscount = service_Plan.getAnnualDiscount();		
		this.preciseAnnualDiscount = service_Plan.getPreciseAnnualDiscount();		
		this.setupFeeTitle = service_Plan.getSetupFeeTitle();		
		this.setupFee = service_Plan.getSetupFee();		
		this.status = service_Plan.getStatus();		
		this.sequenceNumber = service_Plan.getSequenceNumber();		
		this.commission = service_Plan.getCommission();		
		this.creatorBasePlanId = service_Plan.getCreatorBasePlanId();		
		this.createdBy = service_Plan.getCreatedBy();		
		this.modifiedBy = service_Plan.getModifiedBy();		
		this.createdDatetime = service_Plan.getCreatedDatetime();		
		this.modifiedDatetime = service_Plan.getModifiedDatetime();		
		this.linkName = service_Plan.getLinkName();
				
	}
	
	
	
	/********** Utility methods goes here ************/
	
	
	public static class ServicePlanEntityKey implements EntityKey
	{
		/**
		 * Hashable key made from the single primary-key column, used to find a plan in a data set
		 * by identity. The id is held as a primitive long, so a key can never carry null, and
		 * because both fields are final the hash is worked out once in the constructor.
		 */
		private final int hashCode;
		private final long servicePlanId;
		public ServicePlanEntityKey(long servicePlanId) 
		{
			this.servicePlanId = servicePlanId;
			// Long.hashCode xors the high and low 32-bit halves of the id. An id of 42 hashes to
			// 42, while ids that differ only above bit 31 can share a hash, which equals then
			// tells apart.
			this.hashCode = Long.hashCode(servicePlanId);
		}
		
		/**
		 * Two keys are equal only when both are exactly ServicePlanEntityKey and carry the same
		 * id. The check uses getClass rather than instanceof, so a subclass key never matches. A
		 * key for id 42 equals any other key for 42, whichever entity created it.
		 */
		@Override
		public boolean equals(Object object) 
		{
			if (this == object) 
			{
	            return true;
	        }
			if (object == null || getClass() != object.getClass()) 
			{
	            return false;
	        }
			ServicePlanEntityKey passedEntityKey = (ServicePlanEntityKey) object;
			// Compares primitive longs with !=, so no unboxing or null handling is needed here.
			if(this.servicePlanId != passedEntityKey.servicePlanId)
			{
				return false;
			}
			return true;
		}
		@Override
		public int hashCode()
		{
			return this.hashCode;
		}
		
		@Override
		public String toString()
		{
			// Renders only the id in square brackets, for example [42], with no class or table
			// name.
			return "[" + servicePlanId+ "]";
		}

	}	
	
	/********** Abstract Method implementations goes here **********/
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// Delegates to the copy constructor, so the copy gets no relation beans from this entity
		// and belongs to the data set passed in.
		return new Service_Plan(parentDataSet, this);
	} 
	
	@Override
	public String getTableNameInDataBase()
	{
		// The table name that both update methods check before they accept a row, and that
		// toString prints as its prefix.
		return "Service_Plan";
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
		// Builds a new key on every call. servicePlanId is unboxed into the key's long parameter,
		// so it must be set first: a null id throws NullPointerException here.
		return new ServicePlanEntityKey(servicePlanId);
	}

	@Override
	public Row getRowWithPK()
	{
		// The row carries only SERVICE_PLAN_ID, the single key column; no other column is set in
		// it.
		Row row = new Row("Service_Plan");
		
		row.set("SERVICE_PLAN_ID", servicePlanId);		
		
		return row;
	}

	
	@Override
	public Criteria getPrimaryKeyCriteria() 
	{
		Criteria pkCriteria = null;
		Column SERVICE_PLAN_IDColumn = new Column("Service_Plan", "SERVICE_PLAN_ID");		
		// Matches the key column against the current id with operator code 0, the same code that
		// the equality predicate factories below pass. A new Column and Criteria are built on each
		// call.
		pkCriteria = new Criteria(SERVICE_PLAN_IDColumn, servicePlanId, 0);		
		return pkCriteria;
	}
	
	/********** Abstract Method implementations ends **********/
	
	private static String[] pkColumns = new String[]{ "SERVICE_PLAN_ID" };
	
	/**
	 * Primary-key value and the only field that equals, hashCode, getPrimaryKey, getRowWithPK and
	 * getPrimaryKeyCriteria look at.
	 */
	private Long servicePlanId;	
	
	/**
	 * Foreign key into Platform_Service by its SERVICE_ID column; updateRelations resolves it into
	 * serviceIdBean.
	 */
	private Long serviceId;	
	
	private String name;	
	
	private String description;	
	
	private Long paymentPlanId;	
	
	private Double premium;	
	
	private Boolean isRecurring;	
	
	private Integer annualDiscount;	
	
	private Double preciseAnnualDiscount;	
	
	private String setupFeeTitle;	
	
	private Integer setupFee;	
	
	private Integer status;	
	
	private Integer sequenceNumber;	
	
	private Integer commission;	
	
	private Integer creatorBasePlanId;	
	
	/**
	 * Foreign key into MyUsers by USER_ID, resolved into createdByBean; modifiedBy below works the
	 * same way for modifiedByBean.
	 */
	private Long createdBy;	
	
	private Long modifiedBy;	
	
	private Long createdDatetime;	
	
	private Long modifiedDatetime;	
	
	private String linkName;	
	
	/**
	 * Resolved related entities. Only updateRelations or their own setters fill them. They are
	 * never compared, printed or serialised, and the copy constructor does not carry them over.
	 */
	private Platform_Service serviceIdBean;
	
	private MyUsers createdByBean;
	
	private MyUsers modifiedByBean;	

	/**
	 * Returns the shared static pkColumns array itself, which lists SERVICE_PLAN_ID as the only
	 * key column. Writing into the returned array changes what isPrimaryKey accepts for every
	 * instance.
	 */
	public static String[] getPKColumnDetails() 
	{
		return pkColumns;
	}
	
	/**
	 * True only when every name passed is a key column. isPrimaryKey("SERVICE_PLAN_ID") is true,
	 * while isPrimaryKey("SERVICE_PLAN_ID", "NAME") returns false at the second name. A call with
	 * no names returns true because the loop never runs. The match is exact and case-sensitive.
	 * updateRelations calls the same-named methods on Platform_Service and MyUsers to choose
	 * between a key lookup and a predicate lookup.
	 */
	public static boolean isPrimaryKey(String... columnName) 
	{
		for (int i = 0; i < columnName.length; i++) 
		{
			if (!ArrayUtils.contains(pkColumns, columnName[i])) 
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Looks a value up by its upper-case database column name through a chain of exact,
	 * case-sensitive comparisons. A null or unknown name returns null, which callers cannot tell
	 * apart from a known column whose value is null. For example, get("name") returns null even
	 * when name is set.
	 */
	@Override
	public Object get(String columnName)
	{
		if("SERVICE_PLAN_ID".equals(columnName))
		{
			return this.getServicePlanId();
		} 
		if("SERVICE_ID".equals(columnName))
		{
			return this.getServiceId();
		} 
		if("NAME".equals(columnName))
		{
			return this.getName();
		} 
		if("DESCRIPTION".equals(columnName))
		{
			return this.getDescription();
		} 
		if("PAYMENT_PLAN_ID".equals(columnName))
		{
			return this.getPaymentPlanId();
		} 
		if("PREMIUM".equals(columnName))
		{
			return this.getPremium();
		} 
		if("IS_RECURRING".equals(columnName))
		{
			return this.getIsRecurring();
		} 
		if("ANNUAL_DISCOUNT".equals(columnName))
		{
			return this.getAnnualDiscount();
		} 
		if("PRECISE_ANNUAL_DISCOUNT".equals(columnName))
		{
			return this.getPreciseAnnualDiscount();
		} 
		if("SETUP_FEE_TITLE".equals(columnName))
		{
			return this.getSetupFeeTitle();
		} 
		if("SETUP_FEE".equals(columnName))
		{
			return this.getSetupFee();
		} 
		if("STATUS".equals(columnName))
		{
			return this.getStatus();
		} 
		if("SEQUENCE_NUMBER".equals(columnName))
		{
			return this.getSequenceNumber();
		} 
		if("COMMISSION".equals(columnName))
		{
			return this.getCommission();
		} 
		if("CREATOR_BASE_PLAN_ID".equals(columnName))
		{
			return this.getCreatorBasePlanId();
		} 
		if("CREATED_BY".equals(columnName))
		{
			return this.getCreatedBy();
		} 
		if("MODIFIED_BY".equals(columnName))
		{
			return this.getModifiedBy();
		} 
		if("CREATED_DATETIME".equals(columnName))
		{
			return this.getCreatedDatetime();
		} 
		if("MODIFIED_DATETIME".equals(columnName))
		{
			return this.getModifiedDatetime();
		} 
		if("LINK_NAME".equals(columnName))
		{
			return this.getLinkName();
		}
		return null;
	}

	/**
	 * The setters only assign. None of them resets the cached hashCode or the related beans, so
	 * after setServiceId, setCreatedBy or setModifiedBy the matching bean still refers to the
	 * earlier entity until updateRelations runs again.
	 */
	public void setServicePlanId(Long value)
	{
		this.servicePlanId = value;
	}

	public Long getServicePlanId() 
	{
		return this.servicePlanId;
	}
	
	public void setServiceId(Long value)
	{
		this.serviceId = value;
	}

	public Long getServiceId() 
	{
		return this.serviceId;
	}
	
	public void setName(String value)
	{
		this.name = value;
	}

	public String getName() 
	{
		return this.name;
	}
	
	public void setDescription(String value)
	{
		this.description = value;
	}

	public String getDescription() 
	{
		return this.description;
	}
	
	public void setPaymentPlanId(Long value)
	{
		this.paymentPlanId = value;
	}

	public Long getPaymentPlanId() 
	{
		return this.paymentPlanId;
	}
	
	public void setPremium(Double value)
	{
		this.premium = value;
	}

	public Double getPremium() 
	{
		return this.premium;
	}
	
	public void setIsRecurring(Boolean value)
	{
		this.isRecurring = value;
	}

	public Boolean getIsRecurring() 
	{
		return this.isRecurring;
	}
	
	public void setAnnualDiscount(Integer value)
	{
		this.annualDiscount = value;
	}

	public Integer getAnnualDiscount() 
	{
		return this.annualDiscount;
	}
	
	public void setPreciseAnnualDiscount(Double value)
	{
		this.preciseAnnualDiscount = value;
	}

	public Double getPreciseAnnualDiscount() 
	{
		return this.preciseAnnualDiscount;
	}
	
	public void setSetupFeeTitle(String value)
	{
		this.setupFeeTitle = value;
	}

	public String getSetupFeeTitle() 
	{
		return this.setupFeeTitle;
	}
	
	public void setSetupFee(Integer value)
	{
		this.setupFee = value;
	}

	public Integer getSetupFee() 
	{
		return this.setupFee;
	}
	
	public void setStatus(Integer value)
	{
		this.status = value;
	}

	public Integer getStatus() 
	{
		return this.status;
	}
	
	public void setSequenceNumber(Integer value)
	{
		this.sequenceNumber = value;
	}

	public Integer getSequenceNumber() 
	{
		return this.sequenceNumber;
	}
	
	public void setCommission(Integer value)
	{
		this.commission = value;
	}

	public Integer getCommission() 
	{
		return this.commission;
	}
	
	public void setCreatorBasePlanId(Integer value)
	{
		this.creatorBasePlanId = value;
	}

	public Integer getCreatorBasePlanId() 
	{
		return this.creatorBasePlanId;
	}
	
	public void setCreatedBy(Long value)
	{
		this.createdBy = value;
	}

	public Long getCreatedBy() 
	{
		return this.createdBy;
	}
	
	public void setModifiedBy(Long value)
	{
		this.modifiedBy = value;
	}

	public Long getModifiedBy() 
	{
		return this.modifiedBy;
	}
	
	public void setCreatedDatetime(Long value)
	{
		this.createdDatetime = value;
	}

	public Long getCreatedDatetime() 
	{
		return this.createdDatetime;
	}
	
	public void setModifiedDatetime(Long value)
	{
		this.modifiedDatetime = value;
	}

	public Long getModifiedDatetime() 
	{
		return this.modifiedDatetime;
	}
	
	public void setLinkName(String value)
	{
		this.linkName = value;
	}

	public String getLinkName() 
	{
		return this.linkName;
	}
	
	/**
	 * The bean setters store the related entity without checking it against serviceId, createdBy
	 * or modifiedBy; updateRelations is the path that keeps the ids and beans in step.
	 */
	public void setServiceIdBean(Platform_Service serviceIdBean)
	{
		this.serviceIdBean = serviceIdBean;
	}

	public Platform_Service getServiceIdBean() 
	{
		return this.serviceIdBean ;
	}
	
	public void setCreatedByBean(MyUsers createdByBean)
	{
		this.createdByBean = createdByBean;
	}

	public MyUsers getCreatedByBean() 
	{
		return this.createdByBean ;
	}
	
	public void setModifiedByBean(MyUsers modifiedByBean)
	{
		this.modifiedByBean = modifiedByBean;
	}

	public MyUsers getModifiedByBean() 
	{
		return this.modifiedByBean ;
	}
	


 
	/**
	 * Wraps the single equality predicate in PredicateUtils.allPredicate, which is true only when
	 * all of its members are true. With one member, the result accepts exactly what
	 * servicePlanIdEqual(servicePlanId) accepts.
	 */
	public static Predicate getPKPredicate( Long servicePlanId )
	{
		return PredicateUtils.allPredicate(new Predicate[]{ servicePlanIdEqual(servicePlanId) });
	}
	
	/**
	 * Copies every column from a persistence Row by name. A null row is ignored. A row from any
	 * other table is refused before any field changes, so that failure leaves the entity
	 * untouched.
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row == null) return;
		// The comparison with getTableNameInDataBase, which returns Service_Plan, is exact and
		// case-sensitive.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		// Each column is read and assigned unconditionally, so whatever Row.get returns, null
		// included, replaces the current value. Each cast must match the stored type. A value of
		// another class, such as an Integer under SERVICE_PLAN_ID, throws ClassCastException part
		// way through and leaves the columns before it already overwritten.
		this.setServicePlanId((Long)row.get("SERVICE_PLAN_ID"));
		this.setServiceId((Long)row.get("SERVICE_ID"));
		this.setName((String)row.get("NAME"));
		this.setDescription((String)row.get("DESCRIPTION"));
		this.setPaymentPlanId((Long)row.get("PAYMENT_PLAN_ID"));
		this.setPremium((Double)row.get("PREMIUM"));
		this.setIsRecurring((Boolean)row.get("IS_RECURRING"));
		this.setAnnualDiscount((Integer)row.get("ANNUAL_DISCOUNT"));
		this.setPreciseAnnualDiscount((Double)row.get("PRECISE_ANNUAL_DISCOUNT"));
		this.setSetupFeeTitle((String)row.get("SETUP_FEE_TITLE"));
		this.setSetupFee((Integer)row.get("SETUP_FEE"));
		this.setStatus((Integer)row.get("STATUS"));
		this.setSequenceNumber((Integer)row.get("SEQUENCE_NUMBER"));
		this.setCommission((Integer)row.get("COMMISSION"));
		this.setCreatorBasePlanId((Integer)row.get("CREATOR_BASE_PLAN_ID"));
		this.setCreatedBy((Long)row.get("CREATED_BY"));
		this.setModifiedBy((Long)row.get("MODIFIED_BY"));
		this.setCreatedDatetime((Long)row.get("CREATED_DATETIME"));
		this.setModifiedDatetime((Long)row.get("MODIFIED_DATETIME"));
		this.setLinkName((String)row.get("LINK_NAME"));	
		
	}
	
	/**
	 * Copies columns from an EntityRow by position, 0 for SERVICE_PLAN_ID through 19 for
	 * LINK_NAME, the same order as the fields, get, toString and the serialised form. The
	 * positions must agree with the column order the EntityRow was filled in. A shift of one
	 * places values in the wrong fields or fails a cast.
	 */
	@Override
	public void update(EntityRow row) throws SQLException
	{
		// A null row is a no-op, as in the Row overload.
		if(row !=null)
		{
			// The mismatch throws the unchecked IllegalArgumentException even though the method
			// declares only SQLException.
			if(!row.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// A full row overwrites all twenty fields, nulls included.
			if(row.allColumnValuesPresent())
			{
				this.setServicePlanId((Long)row.get(0));
				this.setServiceId((Long)row.get(1));
				this.setName((String)row.get(2));
				this.setDescription((String)row.get(3));
				this.setPaymentPlanId((Long)row.get(4));
				this.setPremium((Double)row.get(5));
				this.setIsRecurring((Boolean)row.get(6));
				this.setAnnualDiscount((Integer)row.get(7));
				this.setPreciseAnnualDiscount((Double)row.get(8));
				this.setSetupFeeTitle((String)row.get(9));
				this.setSetupFee((Integer)row.get(10));
				this.setStatus((Integer)row.get(11));
				this.setSequenceNumber((Integer)row.get(12));
				this.setCommission((Integer)row.get(13));
				this.setCreatorBasePlanId((Integer)row.get(14));
				this.setCreatedBy((Long)row.get(15));
				this.setModifiedBy((Long)row.get(16));
				this.setCreatedDatetime((Long)row.get(17));
				this.setModifiedDatetime((Long)row.get(18));
				this.setLinkName((String)row.get(19));	
				
			}
			else
			{
				// A partial row updates only the positions it reports as present. A row carrying
				// just positions 2 and 11 changes name and status and leaves the other eighteen
				// fields, the key among them, as they were. A sparse row can therefore patch an
				// entity without clearing the columns it did not load.
				if(row.isColumnValuePresent(0))
				{
					this.setServicePlanId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					this.setServiceId((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					this.setName((String)row.get(2));
				}
				if(row.isColumnValuePresent(3))
				{
					this.setDescription((String)row.get(3));
				}
				if(row.isColumnValuePresent(4))
				{
					this.setPaymentPlanId((Long)row.get(4));
				}
				if(row.isColumnValuePresent(5))
				{
					this.setPremium((Double)row.get(5));
				}
				if(row.isColumnValuePresent(6))
				{
					this.setIsRecurring((Boolean)row.get(6));
				}
				if(row.isColumnValuePresent(7))
				{
					this.setAnnualDiscount((Integer)row.get(7));
				}
				if(row.isColumnValuePresent(8))
				{
					this.setPreciseAnnualDiscount((Double)row.get(8));
				}
				if(row.isColumnValuePresent(9))
				{
					this.setSetupFeeTitle((String)row.get(9));
				}
				if(row.isColumnValuePresent(10))
				{
					this.setSetupFee((Integer)row.get(10));
				}
				if(row.isColumnValuePresent(11))
				{
					this.setStatus((Integer)row.get(11));
				}
				if(row.isColumnValuePresent(12))
				{
					this.setSequenceNumber((Integer)row.get(12));
				}
				if(row.isColumnValuePresent(13))
				{
					this.setCommission((Integer)row.get(13));
				}
				if(row.isColumnValuePresent(14))
				{
					this.setCreatorBasePlanId((Integer)row.get(14));
				}
				if(row.isColumnValuePresent(15))
				{
					this.setCreatedBy((Long)row.get(15));
				}
				if(row.isColumnValuePresent(16))
				{
					this.setModifiedBy((Long)row.get(16));
				}
				if(row.isColumnValuePresent(17))
				{
					this.setCreatedDatetime((Long)row.get(17));
				}
				if(row.isColumnValuePresent(18))
				{
					this.setModifiedDatetime((Long)row.get(18));
				}
				if(row.isColumnValuePresent(19))
				{
					this.setLinkName((String)row.get(19));
				}
			}
		}		
	}
	
		/**
		 * Resolves the three foreign keys into entity references inside parentDataSet and
		 * registers each link in the data set's relation index under the referencing column name.
		 * Each key is handled on its own. A null id, or an entity not found in the data set, skips
		 * that link and leaves the existing bean field unchanged.
		 */
		@Override
		public void updateRelations()
		{
			Platform_Service servicePlanFkEntity = null; 
			// Nothing is looked up for a null SERVICE_ID, so parentDataSet is not touched for this
			// link in that case.
			if(this.serviceId != null)
			{
				// If SERVICE_ID is Platform_Service's key column, the entity is fetched by a key
				// built from the id; otherwise a predicate on that column is run against the data
				// set. The branch is chosen at run time from Platform_Service's own key list.
				if(Platform_Service.isPrimaryKey("SERVICE_ID"))
				{
					Platform_Service.PlatformServiceEntityKey key = new Platform_Service.PlatformServiceEntityKey(this.serviceId);
					servicePlanFkEntity = (Platform_Service)parentDataSet.getEntity("Platform_Service", key);
				}
				else
				{
					// Fallback used when SERVICE_ID is not Platform_Service's key. When several
					// entities match, which one getEntity returns is up to the data set.
					BeanPredicate servicePlanFkPredicate = Platform_Service.serviceIdEqual(this.serviceId);
					servicePlanFkEntity = (Platform_Service)parentDataSet.getEntity(servicePlanFkPredicate);
				}
			}
			if(servicePlanFkEntity != null)
			{
				this.setServiceIdBean(servicePlanFkEntity);
				// Passes the related entity, this entity and the referencing column name, in that
				// order. The column name tells apart links that share a target type, as CREATED_BY
				// and MODIFIED_BY both do.
				parentDataSet.updateRelationIndex(servicePlanFkEntity, this, "SERVICE_ID");
			}
			MyUsers servicePlanFk1Entity = null; 
			if(this.createdBy != null)
			{
				// createdBy is matched against MyUsers.USER_ID, so the lookup goes by key when
				// USER_ID is MyUsers' key column and by a userIdEqual predicate otherwise.
				if(MyUsers.isPrimaryKey("USER_ID"))
				{
					MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.createdBy);
					servicePlanFk1Entity = (MyUsers)parentDataSet.getEntity("MyUsers", key);
				}
				else
				{
					BeanPredicate servicePlanFk1Predicate = MyUsers.userIdEqual(this.createdBy);
					servicePlanFk1Entity = (MyUsers)parentDataSet.getEntity(servicePlanFk1Predicate);
				}
			}
			if(servicePlanFk1Entity != null)
			{
				this.setCreatedByBean(servicePlanFk1Entity);
				parentDataSet.updateRelationIndex(servicePlanFk1Entity, this, "CREATED_BY");
			}
			// Same lookup as for CREATED_BY, using the MODIFIED_BY id. Both may resolve to the
			// same MyUsers entity, which is then registered twice, once under each column name.
			MyUsers servicePlanFk2Entity = null; 
			if(this.modifiedBy != null)
			{
				if(MyUsers.isPrimaryKey("USER_ID"))
				{
					MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.modifiedBy);
					servicePlanFk2Entity = (MyUsers)parentDataSet.getEntity("MyUsers", key);
				}
				else
				{
					BeanPredicate servicePlanFk2Predicate = MyUsers.userIdEqual(this.modifiedBy);
					servicePlanFk2Entity = (MyUsers)parentDataSet.getEntity(servicePlanFk2Predicate);
				}
			}
			if(servicePlanFk2Entity != null)
			{
				this.setModifiedByBean(servicePlanFk2Entity);
				parentDataSet.updateRelationIndex(servicePlanFk2Entity, this, "MODIFIED_BY");
			}
		}

	
	/**
	 * In-memory filter test that compares one column's current value with fieldValue under an
	 * operator code, using the same codes the predicate factories below store. The codes dispatch
	 * as 0 equal, 1 notEqual, 4 greaterThanOrEqual, 5 greaterThan, 6 lessThanOrEqual, 7 lessThan,
	 * 8 in and 9 notIn. String columns also accept 10 startsWith, 11 endsWith, 12 contains and 13
	 * notContains. The null and comparison rules are those of BeanPredicateUtil.
	 */
	@Override
	public boolean evaluate(String columnName, Object fieldValue, int operator)
	{

		// Columns are tested in turn through an if-else chain, so at most one branch runs. A
		// column name that matches none falls through to return false.
		if("SERVICE_PLAN_ID".equals(columnName))
		{
			switch(operator)
			{
				case 4:
					// For the range operators, fieldValue must be of the column's own type, here
					// Long. An Integer argument throws ClassCastException instead of being
					// compared numerically.
					return BeanPredicateUtil.greaterThanOrEqual(this.getServicePlanId(),(Long)fieldValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getServicePlanId(),(Long)fieldValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getServicePlanId(),(Long)fieldValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getServicePlanId(),(Long)fieldValue);
				case 8:
					// Codes 8 and 9 expect a Collection of the column's type. Because of generic
					// erasure, the cast checks only that the value is a Collection, not the type
					// of its elements.
					return BeanPredicateUtil.in(this.getServicePlanId(),(Collection<Long>)fieldValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getServicePlanId(),(Collection<Long>)fieldValue);
				case 0:
					// Equality and inequality pass fieldValue uncast, so any object type gets
					// through here and the comparison rule is left to BeanPredicateUtil.
					return BeanPredicateUtil.equal(this.getServicePlanId(),fieldValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getServicePlanId(),fieldValue);
			}
		}else
		if("SERVICE_ID".equals(columnName))
		{
			switch(operator)
			{
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getServiceId(),(Long)fieldValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getServiceId(),(Long)fieldValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getServiceId(),(Long)fieldValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getServiceId(),(Long)fieldValue);
				case 8:
					return BeanPredicateUtil.in(this.getServiceId(),(Collection<Long>)fieldValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getServiceId(),(Collection<Long>)fieldValue);
				case 0:
					return BeanPredicateUtil.equal(this.getServiceId(),fieldValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getServiceId(),fieldValue);
			}
		}else
		if("NAME".equals(columnName))
		{
			switch(operator)
			{
				// String columns add the four text operators 10 to 13 to the ordering, set and
				// equality codes; for these columns the ordering codes hand both strings to
				// BeanPredicateUtil.
				case 10:
					return BeanPredicateUtil.startsWith(this.getName(),(String)fieldValue);
				case 11:
					return BeanPredicateUtil.endsWith(this.getName(),(String)fieldValue);
				case 13:
					return BeanPredicateUtil.notContains(this.getName(), (String)fieldValue);
				case 12:
					return BeanPredicateUtil.contains(this.getName(), (String)fieldValue);
				case 8:
					return BeanPredicateUtil.in(this.getName(),(Collection<String>)fieldValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getName(),(String)fieldValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getName(),(String)fieldValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getName(),(String)fieldValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getName(),(String)fieldValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getName(),(Collection<String>)fieldValue);
				case 0:
					return BeanPredicateUtil.equal(this.getName(),fieldValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getName(),fieldValue);
			}
		}else
		if("DESCRIPTION".equals(columnName))
		{
			switch(operator)
			{
				case 10:
					return BeanPredicateUtil.startsWith(this.getDescription(),(String)fieldValue);
				case 11:
					return BeanPredicateUtil.endsWith(this.getDescription(),(String)fieldValue);
				case 13:
					return BeanPredicateUtil.notContains(this.getDescription(), (String)fieldValue);
				case 12:
					return BeanPredicateUtil.contains(this.getDescription(), (String)fieldValue);
				case 8:
					return BeanPredicateUtil.in(this.getDescription(),(Collection<String>)fieldValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getDescription(),(String)fieldValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getDescription(),(String)fieldValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getDescription(),(String)fieldValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getDescription(),(String)fieldValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getDescription(),(Collection<String>)fieldValue);
				case 0:
					return BeanPredicateUtil.equal(this.getDescription(),fieldValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getDescription(),fieldValue);
			}
		}else
		if("PAYMENT_PLAN_ID".equals(columnName))
		{
			switch(operator)
			{
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getPaymentPlanId(),(Long)fieldValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getPaymentPlanId(),(Long)fieldValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getPaymentPlanId(),(Long)fieldValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getPaymentPlanId(),(Long)fieldValue);
				case 8:
					return BeanPredicateUtil.in(this.getPaymentPlanId(),(Collection<Long>)fieldValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getPaymentPlanId(),(Collection<Long>)fieldValue);
				case 0:
					return BeanPredicateUtil.equal(this.getPaymentPlanId(),fieldValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getPaymentPlanId(),fieldValue);
			}
		}else
		if("PREMIUM".equals(columnName))
		{
			switch(operator)
			{
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getPremium(),(Double)fieldValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getPremium(),(Double)fieldValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getPremium(),(Double)fieldValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getPremium(),(Double)fieldValue);
				case 8:
					return BeanPredicateUtil.in(this.getPremium(),(Collection<Double>)fieldValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getPremium(),(Collection<Double>)fieldValue);
				case 0:
					return BeanPredicateUtil.equal(this.getPremium(),fieldValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getPremium(),fieldValue);
			}
		}else
		if("IS_RECURRING".equals(columnName))
		{
			// IS_RECURRING supports only 0, 1, 8 and 9. A range or text operator on this column
			// matches no case and falls through to return false.
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getIsRecurring(),fieldValue);
				case 8:
					return BeanPredicateUtil.in(this.getIsRecurring(),(Collection<Boolean>)fieldValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getIsRecurring(),(Collection<Boolean>)fieldValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getIsRecurring(),fieldValue);
			}
		}else
		if("ANNUAL_DISCOUNT".equals(columnName))
		{
			switch(operator)
			{
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getAnnualDiscount(),(Integer)fieldValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getAnnualDiscount(),(Integer)fieldValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getAnnualDiscount(),(Integer)fieldValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getAnnualDiscount(),(Integer)fieldValue);
				case 8:
					return BeanPredicateUtil.in(this.getAnnualDiscount(),(Collection<Integer>)fieldValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getAnnualDiscount(),(Collection<Integer>)fieldValue);
				case 0:
					return BeanPredicateUtil.equal(this.getAnnualDiscount(),fieldValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getAnnualDiscount(),fieldValue);
			}
		}else
		if("PRECISE_ANNUAL_DISCOUNT".equals(columnName))
		{
			switch(operator)
			{
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getPreciseAnnualDiscount(),(Double)fieldValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getPreciseAnnualDiscount(),(Double)fieldValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getPreciseAnnualDiscount(),(Double)fieldValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getPreciseAnnualDiscount(),(Double)fieldValue);
				case 8:
					return BeanPredicateUtil.in(this.getPreciseAnnualDiscount(),(Collection<Double>)fieldValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getPreciseAnnualDiscount(),(Collection<Double>)fieldValue);
				case 0:
					return BeanPredicateUtil.equal(this.getPreciseAnnualDiscount(),fieldValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getPreciseAnnualDiscount(),fieldValue);
			}
		}else
		if("SETUP_FEE_TITLE".equals(columnName))
		{
			switch(operator)
			{
				case 10:
					return BeanPredicateUtil.startsWith(this.getSetupFeeTitle(),(String)fieldValue);
				case 11:
					return BeanPredicateUtil.endsWith(this.getSetupFeeTitle(),(String)fieldValue);
				case 13:
					return BeanPredicateUtil.notContains(this.getSetupFeeTitle(), (String)fieldValue);
				case 12:
					return BeanPredicateUtil.contains(this.getSetupFeeTitle(), (String)fieldValue);
				case 8:
					return BeanPredicateUtil.in(this.getSetupFeeTitle(),(Collection<String>)fieldValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getSetupFeeTitle(),(String)fieldValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getSetupFeeTitle(),(String)fieldValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getSetupFeeTitle(),(String)fieldValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getSetupFeeTitle(),(String)fieldValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getSetupFeeTitle(),(Collection<String>)fieldValue);
				case 0:
					return BeanPredicateUtil.equal(this.getSetupFeeTitle(),fieldValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getSetupFeeTitle(),fieldValue);
			}
		}else
		if("SETUP_FEE".equals(columnName))
		{
			switch(operator)
			{
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getSetupFee(),(Integer)fieldValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getSetupFee(),(Integer)fieldValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getSetupFee(),(Integer)fieldValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getSetupFee(),(Integer)fieldValue);
				case 8:
					return BeanPredicateUtil.in(this.getSetupFee(),(Collection<Integer>)fieldValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getSetupFee(),(Collection<Integer>)fieldValue);
				case 0:
					return BeanPredicateUtil.equal(this.getSetupFee(),fieldValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getSetupFee(),fieldValue);
			}
		}else
		if("STATUS".equals(columnName))
		{
			// For example, with status 4, evaluate("STATUS", 3, 5) reaches case 5 and calls
			// BeanPredicateUtil.greaterThan(4, 3), while evaluate("STATUS", 3L, 5) fails the
			// Integer cast because the boxed argument is a Long.
			switch(operator)
			{
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getStatus(),(Integer)fieldValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getStatus(),(Integer)fieldValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getStatus(),(Integer)fieldValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getStatus(),(Integer)fieldValue);
				case 8:
					return BeanPredicateUtil.in(this.getStatus(),(Collection<Integer>)fieldValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getStatus(),(Collection<Integer>)fieldValue);
				case 0:
					return BeanPredicateUtil.equal(this.getStatus(),fieldValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getStatus(),fieldValue);
			}
		}else
		if("SEQUENCE_NUMBER".equals(columnName))
		{
			switch(operator)
			{
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getSequenceNumber(),(Integer)fieldValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getSequenceNumber(),(Integer)fieldValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getSequenceNumber(),(Integer)fieldValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getSequenceNumber(),(Integer)fieldValue);
				case 8:
					return BeanPredicateUtil.in(this.getSequenceNumber(),(Collection<Integer>)fieldValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getSequenceNumber(),(Collection<Integer>)fieldValue);
				case 0:
					return BeanPredicateUtil.equal(this.getSequenceNumber(),fieldValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getSequenceNumber(),fieldValue);
			}
		}else
		if("COMMISSION".equals(columnName))
		{
			switch(operator)
			{
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getCommission(),(Integer)fieldValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getCommission(),(Integer)fieldValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getCommission(),(Integer)fieldValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getCommission(),(Integer)fieldValue);
				case 8:
					return BeanPredicateUtil.in(this.getCommission(),(Collection<Integer>)fieldValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getCommission(),(Collection<Integer>)fieldValue);
				case 0:
					return BeanPredicateUtil.equal(this.getCommission(),fieldValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getCommission(),fieldValue);
			}
		}else
		if("CREATOR_BASE_PLAN_ID".equals(columnName))
		{
			switch(operator)
			{
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getCreatorBasePlanId(),(Integer)fieldValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getCreatorBasePlanId(),(Integer)fieldValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getCreatorBasePlanId(),(Integer)fieldValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getCreatorBasePlanId(),(Integer)fieldValue);
				case 8:
					return BeanPredicateUtil.in(this.getCreatorBasePlanId(),(Collection<Integer>)fieldValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getCreatorBasePlanId(),(Collection<Integer>)fieldValue);
				case 0:
					return BeanPredicateUtil.equal(this.getCreatorBasePlanId(),fieldValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getCreatorBasePlanId(),fieldValue);
			}
		}else
		if("CREATED_BY".equals(columnName))
		{
			switch(operator)
			{
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedBy(),(Long)fieldValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getCreatedBy(),(Long)fieldValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getCreatedBy(),(Long)fieldValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getCreatedBy(),(Long)fieldValue);
				case 8:
					return BeanPredicateUtil.in(this.getCreatedBy(),(Collection<Long>)fieldValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getCreatedBy(),(Collection<Long>)fieldValue);
				case 0:
					return BeanPredicateUtil.equal(this.getCreatedBy(),fieldValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getCreatedBy(),fieldValue);
			}
		}else
		if("MODIFIED_BY".equals(columnName))
		{
			switch(operator)
			{
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedBy(),(Long)fieldValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getModifiedBy(),(Long)fieldValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getModifiedBy(),(Long)fieldValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getModifiedBy(),(Long)fieldValue);
				case 8:
					return BeanPredicateUtil.in(this.getModifiedBy(),(Collection<Long>)fieldValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getModifiedBy(),(Collection<Long>)fieldValue);
				case 0:
					return BeanPredicateUtil.equal(this.getModifiedBy(),fieldValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getModifiedBy(),fieldValue);
			}
		}else
		if("CREATED_DATETIME".equals(columnName))
		{
			switch(operator)
			{
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedDatetime(),(Long)fieldValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getCreatedDatetime(),(Long)fieldValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getCreatedDatetime(),(Long)fieldValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getCreatedDatetime(),(Long)fieldValue);
				case 8:
					return BeanPredicateUtil.in(this.getCreatedDatetime(),(Collection<Long>)fieldValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getCreatedDatetime(),(Collection<Long>)fieldValue);
				case 0:
					return BeanPredicateUtil.equal(this.getCreatedDatetime(),fieldValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getCreatedDatetime(),fieldValue);
			}
		}else
		if("MODIFIED_DATETIME".equals(columnName))
		{
			switch(operator)
			{
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedDatetime(),(Long)fieldValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getModifiedDatetime(),(Long)fieldValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getModifiedDatetime(),(Long)fieldValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getModifiedDatetime(),(Long)fieldValue);
				case 8:
					return BeanPredicateUtil.in(this.getModifiedDatetime(),(Collection<Long>)fieldValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getModifiedDatetime(),(Collection<Long>)fieldValue);
				case 0:
					return BeanPredicateUtil.equal(this.getModifiedDatetime(),fieldValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getModifiedDatetime(),fieldValue);
			}
		}else
		if("LINK_NAME".equals(columnName))
		{
			switch(operator)
			{
				case 10:
					return BeanPredicateUtil.startsWith(this.getLinkName(),(String)fieldValue);
				case 11:
					return BeanPredicateUtil.endsWith(this.getLinkName(),(String)fieldValue);
				case 13:
					return BeanPredicateUtil.notContains(this.getLinkName(), (String)fieldValue);
				case 12:
					return BeanPredicateUtil.contains(this.getLinkName(), (String)fieldValue);
				case 8:
					return BeanPredicateUtil.in(this.getLinkName(),(Collection<String>)fieldValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getLinkName(),(String)fieldValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getLinkName(),(String)fieldValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getLinkName(),(String)fieldValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getLinkName(),(String)fieldValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getLinkName(),(Collection<String>)fieldValue);
				case 0:
					return BeanPredicateUtil.equal(this.getLinkName(),fieldValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getLinkName(),fieldValue);
			}
		}		
		// Reached for an unknown column, or for a known column with an operator its switch does
		// not list, such as code 2 or 3, which no column handles.
		return false;
	}
	
	/**
	 * Identity compares only servicePlanId and ignores every other column, so two plans with the
	 * same id but different names are equal. Two plans whose ids are both null are also equal to
	 * each other.
	 */
	@Override
	public boolean equals(Object object) 
	{
		if (object == null) 
		{			
			return false;			
		}
		if (this == object) 
		{			
			return true;			
		}
		// instanceof accepts subclasses here, while ServicePlanEntityKey.equals requires the exact
		// class.
		if (!(object instanceof Service_Plan)) 
		{
			return false;
		}
		
		Service_Plan passedService_Plan = (Service_Plan)object;
		// The other plan's id is read through its getter and this plan's directly from the field;
		// both yield the stored field value.
		boolean isPassedServicePlanIdNull = (passedService_Plan.getServicePlanId() == null); 
		boolean isThisServicePlanIdNull = (this.servicePlanId == null); 
		if((!isPassedServicePlanIdNull) && (!isThisServicePlanIdNull)) 
		{
			if(!passedService_Plan.getServicePlanId().equals(this.servicePlanId))
			{
				return false;
			}
		}
		else
		{
			// Reached when at least one id is null: unequal if exactly one is null, equal if both
			// are.
			if(isPassedServicePlanIdNull != isThisServicePlanIdNull)
			{
				return false;
			}

		}
		
		// Reached when both ids are non-null and equal, or both are null.
		return true;
	}
	
	/**
	 * Computed lazily from servicePlanId and kept in the hashCode field. Starting from -1, the
	 * first call adds the id's hash, so an id of 5 stores -1 + 5 = 4 and later calls return 4
	 * without recomputing. A null id leaves -1, the value returned for every plan without an id,
	 * which agrees with equals treating such plans as equal.
	 */
	@Override
	public int hashCode()
	{
		// Only the -1 state triggers computation, so the stored value reflects the id as it was at
		// the first call, and changing the id later does not change the hash. An id whose hash is
		// 1 stores 0. An id whose hash is 0 leaves -1, so each later call recomputes it and
		// returns -1 again.
		if(this.hashCode == -1)
		{
			if(this.servicePlanId != null)
			{
				// For non-negative ids below 2^31 the high half is zero, so Long.hashCode returns
				// the id itself.
				this.hashCode += this.servicePlanId.hashCode();
			}
		}
		return this.hashCode;
	}
	
	/**
	 * Prints the table name and every column in field order as NAME=value pairs, writing the text
	 * null for a null value. For a plan with id 7, name Basic and every other field null, the
	 * output begins Service_Plan={SERVICE_PLAN_ID=7,SERVICE_ID=null,NAME=Basic, and ends with
	 * LINK_NAME=null}. String values are appended unquoted, so a comma or brace inside a name
	 * appears verbatim.
	 */
	@Override
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		String NULL = "null";
		StringBuilder sb = new StringBuilder();
		
		// The prefix comes from getTableNameInDataBase. Each column block then appends its name,
		// the equals sign, and either the value through StringBuilder.append or the text null.
		sb.append(this.getTableNameInDataBase() + equal);
		sb.append("{");
		sb.append("SERVICE_PLAN_ID" + equal);
		if(this.getServicePlanId() != null)
		{
			sb.append(this.getServicePlanId());
		}
		else
		{
			sb.append(NULL);
		}		
		// Every column except the last is followed by a comma, so the output has no separator
		// before the closing brace.
		sb.append(comma);
		
		sb.append("SERVICE_ID" + equal);
		if(this.getServiceId() != null)
		{
			sb.append(this.getServiceId());
		}
		else
		{
			sb.append(NULL);
		}		
		sb.append(comma);
		
		sb.append("NAME" + equal);
		if(this.getName() != null)
		{
			sb.append(this.getName());
		}
		else
		{
			sb.append(NULL);
		}		
		sb.append(comma);
		
		sb.append("DESCRIPTION" + equal);
		if(this.getDescription() != null)
		{
			sb.append(this.getDescription());
		}
		else
		{
			sb.append(NULL);
		}		
		sb.append(comma);
		
		sb.append("PAYMENT_PLAN_ID" + equal);
		if(this.getPaymentPlanId() != null)
		{
			sb.append(this.getPaymentPlanId());
		}
		else
		{
			sb.append(NULL);
		}		
		sb.append(comma);
		
		sb.append("PREMIUM" + equal);
		if(this.getPremium() != null)
		{
			sb.append(this.getPremium());
		}
		else
		{
			sb.append(NULL);
		}		
		sb.append(comma);
		
		sb.append("IS_RECURRING" + equal);
		if(this.getIsRecurring() != null)
		{
			sb.append(this.getIsRecurring());
		}
		else
		{
			sb.append(NULL);
		}		
		sb.append(comma);
		
		sb.append("ANNUAL_DISCOUNT" + equal);
		if(this.getAnnualDiscount() != null)
		{
			sb.append(this.getAnnualDiscount());
		}
		else
		{
			sb.append(NULL);
		}		
		sb.append(comma);
		
		sb.append("PRECISE_ANNUAL_DISCOUNT" + equal);
		if(this.getPreciseAnnualDiscount() != null)
		{
			sb.append(this.getPreciseAnnualDiscount());
		}
		else
		{
			sb.append(NULL);
		}		
		sb.append(comma);
		
		sb.append("SETUP_FEE_TITLE" + equal);
		if(this.getSetupFeeTitle() != null)
		{
			sb.append(this.getSetupFeeTitle());
		}
		else
		{
			sb.append(NULL);
		}		
		sb.append(comma);
		
		sb.append("SETUP_FEE" + equal);
		if(this.getSetupFee() != null)
		{
			sb.append(this.getSetupFee());
		}
		else
		{
			sb.append(NULL);
		}		
		sb.append(comma);
		
		sb.append("STATUS" + equal);
		if(this.getStatus() != null)
		{
			sb.append(this.getStatus());
		}
		else
		{
			sb.append(NULL);
		}		
		sb.append(comma);
		
		sb.append("SEQUENCE_NUMBER" + equal);
		if(this.getSequenceNumber() != null)
		{
			sb.append(this.getSequenceNumber());
		}
		else
		{
			sb.append(NULL);
		}		
		sb.append(comma);
		
		sb.append("COMMISSION" + equal);
		if(this.getCommission() != null)
		{
			sb.append(this.getCommission());
		}
		else
		{
			sb.append(NULL);
		}		
		sb.append(comma);
		
		sb.append("CREATOR_BASE_PLAN_ID" + equal);
		if(this.getCreatorBasePlanId() != null)
		{
			sb.append(this.getCreatorBasePlanId());
		}
		else
		{
			sb.append(NULL);
		}		
		sb.append(comma);
		
		sb.append("CREATED_BY" + equal);
		if(this.getCreatedBy() != null)
		{
			sb.append(this.getCreatedBy());
		}
		else
		{
			sb.append(NULL);
		}		
		sb.append(comma);
		
		sb.append("MODIFIED_BY" + equal);
		if(this.getModifiedBy() != null)
		{
			sb.append(this.getModifiedBy());
		}
		else
		{
			sb.append(NULL);
		}		
		sb.append(comma);
		
		sb.append("CREATED_DATETIME" + equal);
		if(this.getCreatedDatetime() != null)
		{
			sb.append(this.getCreatedDatetime());
		}
		else
		{
			sb.append(NULL);
		}		
		sb.append(comma);
		
		sb.append("MODIFIED_DATETIME" + equal);
		if(this.getModifiedDatetime() != null)
		{
			sb.append(this.getModifiedDatetime());
		}
		else
		{
			sb.append(NULL);
		}		
		sb.append(comma);
		
		sb.append("LINK_NAME" + equal);
		if(this.getLinkName() != null)
		{
			sb.append(this.getLinkName());
		}
		else
		{
			// A null LINK_NAME prints as null, which reads the same as a link name that is
			// literally the text null.
			sb.append(NULL);
		}
		sb.append("}");
		
		return sb.toString();
	}
	
	/**
	 * Writes the twenty columns in a fixed order, each as one marker byte, 'p' for null or 's'
	 * followed by the value in DataOutput's binary form. Long and Double take 8 bytes, Integer 4
	 * and Boolean 1, and String takes writeUTF's 2-byte length plus modified UTF-8. The hash
	 * cache, parentDataSet and related beans are not written. For id 7 with every other field
	 * null, the output is 9 + 19 = 28 bytes.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// The order and types here must mirror readExternal exactly. Adding, removing or retyping
		// a column on one side only shifts every later field on read.
		if(this.servicePlanId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// The cast unboxes the Long, which the null check above has already ruled out as null.
			out.writeLong((long)this.servicePlanId);
		}
		if(this.serviceId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong((long)this.serviceId);
		}
		if(this.name == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException for a string whose encoded form exceeds 65535
			// bytes, so such a name, description, title or link name cannot be written.
			out.writeUTF((String)this.name);
		}
		if(this.description == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF((String)this.description);
		}
		if(this.paymentPlanId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong((long)this.paymentPlanId);
		}
		if(this.premium == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeDouble((double)this.premium);
		}
		if(this.isRecurring == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// The Boolean goes out as a single byte after its marker.
			out.writeBoolean((boolean)this.isRecurring);
		}
		if(this.annualDiscount == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// Integer fields are unboxed implicitly by writeInt.
			out.writeInt(this.annualDiscount);
		}
		if(this.preciseAnnualDiscount == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeDouble(this.preciseAnnualDiscount);
		}
		if(this.setupFeeTitle == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.setupFeeTitle);
		}
		if(this.setupFee == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.setupFee);
		}
		if(this.status == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.status);
		}
		if(this.sequenceNumber == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.sequenceNumber);
		}
		if(this.commission == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.commission);
		}
		if(this.creatorBasePlanId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.creatorBasePlanId);
		}
		if(this.createdBy == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong((long)this.createdBy);
		}
		if(this.modifiedBy == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong((long)this.modifiedBy);
		}
		if(this.createdDatetime == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong((long)this.createdDatetime);
		}
		if(this.modifiedDatetime == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong((long)this.modifiedDatetime);
		}
		if(this.linkName == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF((String)this.linkName);
		}

	}

	/**
	 * Reads the columns back in writeExternal's order. A field whose marker is p is left as it is,
	 * which on the fresh instance made by the no-argument constructor means null. hashCode stays
	 * -1, and parentDataSet and the related beans stay null until the caller sets them.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException 
	{
		// 'p' marks a null field; any other marker is followed by the value
		if(in.readByte() != 'p')
		{
			// Each read must use the same type as the matching write; reading an int where a long
			// was written, for example, misaligns every marker that follows.
			servicePlanId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			serviceId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			name = in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			description = in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			paymentPlanId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			premium = in.readDouble();
		}
		if(in.readByte() != 'p')
		{
			// Each primitive read is boxed into the wrapper field on assignment.
			isRecurring = in.readBoolean();
		}
		if(in.readByte() != 'p')
		{
			annualDiscount = in.readInt();
		}
		if(in.readByte() != 'p')
		{
			preciseAnnualDiscount = in.readDouble();
		}
		if(in.readByte() != 'p')
		{
			setupFeeTitle = in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			setupFee = in.readInt();
		}
		if(in.readByte() != 'p')
		{
			status = in.readInt();
		}
		if(in.readByte() != 'p')
		{
			sequenceNumber = in.readInt();
		}
		if(in.readByte() != 'p')
		{
			commission = in.readInt();
		}
		if(in.readByte() != 'p')
		{
			creatorBasePlanId = in.readInt();
		}
		if(in.readByte() != 'p')
		{
			createdBy = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			modifiedBy = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			createdDatetime = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			modifiedDatetime = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			linkName = in.readUTF();
		}

	}
	
	/**
	 * Predicate factories: each returns a BeanPredicate that names this table, one column, the
	 * value and the operator code that evaluate handles for that column. For example,
	 * servicePlanIdGreaterThan(10L) carries code 5, which evaluate routes to
	 * BeanPredicateUtil.greaterThan.
	 */
	public static BeanPredicate servicePlanIdEqual( Long servicePlanId )
	{
		return new BeanPredicate("Service_Plan" ,"SERVICE_PLAN_ID", servicePlanId, 0);
	}
	
	public static BeanPredicate servicePlanIdGreaterThanOrEqual( Long servicePlanId )
	{
		return new BeanPredicate("Service_Plan" ,"SERVICE_PLAN_ID", servicePlanId, 4);
	}
	
	public static BeanPredicate servicePlanIdGreaterThan( Long servicePlanId )
	{
		return new BeanPredicate("Service_Plan" ,"SERVICE_PLAN_ID", servicePlanId, 5);
	}
	
	/**
	 * The In and NotIn factories take a List of the column type and carry codes 8 and 9, the codes
	 * for which evaluate casts its value to a Collection.
	 */
	public static BeanPredicate servicePlanIdIn( List<Long> servicePlanId )
	{
		return new BeanPredicate("Service_Plan" ,"SERVICE_PLAN_ID", servicePlanId, 8);
	}
	
	public static BeanPredicate servicePlanIdLessThanOrEqual( Long servicePlanId )
	{
		return new BeanPredicate("Service_Plan" ,"SERVICE_PLAN_ID", servicePlanId, 6);
	}
	
	public static BeanPredicate servicePlanIdLessThan( Long servicePlanId )
	{
		return new BeanPredicate("Service_Plan" ,"SERVICE_PLAN_ID", servicePlanId, 7);
	}
	
	public static BeanPredicate servicePlanIdNotEqual( Long servicePlanId )
	{
		return new BeanPredicate("Service_Plan" ,"SERVICE_PLAN_ID", servicePlanId, 1);
	}
	
	public static BeanPredicate servicePlanIdNotIn( List<Long> servicePlanId )
	{
		return new BeanPredicate("Service_Plan" ,"SERVICE_PLAN_ID", servicePlanId, 9);
	}
	/**
	 * This factory names Service_Plan as its table; updateRelations uses the separate
	 * serviceIdEqual on Platform_Service when it looks up the related service.
	 */
	public static BeanPredicate serviceIdEqual( Long serviceId )
	{
		return new BeanPredicate("Service_Plan" ,"SERVICE_ID", serviceId, 0);
	}
	
	public static BeanPredicate serviceIdGreaterThanOrEqual( Long serviceId )
	{
		return new BeanPredicate("Service_Plan" ,"SERVICE_ID", serviceId, 4);
	}
	
	public static BeanPredicate serviceIdGreaterThan( Long serviceId )
	{
		return new BeanPredicate("Service_Plan" ,"SERVICE_ID", serviceId, 5);
	}
	
	public static BeanPredicate serviceIdIn( List<Long> serviceId )
	{
		return new BeanPredicate("Service_Plan" ,"SERVICE_ID", serviceId, 8);
	}
	
	public static BeanPredicate serviceIdLessThanOrEqual( Long serviceId )
	{
		return new BeanPredicate("Service_Plan" ,"SERVICE_ID", serviceId, 6);
	}
	
	public static BeanPredicate serviceIdLessThan( Long serviceId )
	{
		return new BeanPredicate("Service_Plan" ,"SERVICE_ID", serviceId, 7);
	}
	
	public static BeanPredicate serviceIdNotEqual( Long serviceId )
	{
		return new BeanPredicate("Service_Plan" ,"SERVICE_ID", serviceId, 1);
	}
	
	public static BeanPredicate serviceIdNotIn( List<Long> serviceId )
	{
		return new BeanPredicate("Service_Plan" ,"SERVICE_ID", serviceId, 9);
	}
	/**
	 * Text factories exist only for string columns and carry codes 10 to 13, which evaluate
	 * accepts only in the NAME, DESCRIPTION, SETUP_FEE_TITLE and LINK_NAME branches.
	 */
	public static BeanPredicate nameContains( String name )
	{
		return new BeanPredicate("Service_Plan" ,"NAME", name, 12);
	}
	public static BeanPredicate nameEndsWith( String name )
	{
		return new BeanPredicate("Service_Plan" ,"NAME", name, 11);
	}
	public static BeanPredicate nameNotContains( String name )
	{
		return new BeanPredicate("Service_Plan" ,"NAME", name, 13);
	}
	public static BeanPredicate nameStartsWith( String name )
	{
		return new BeanPredicate("Service_Plan" ,"NAME", name, 10);
	}
	
	public static BeanPredicate nameEqual( String name )
	{
		return new BeanPredicate("Service_Plan" ,"NAME", name, 0);
	}
	
	
	public static BeanPredicate nameIn( List<String> name )
	{
		return new BeanPredicate("Service_Plan" ,"NAME", name, 8);
	}
	
	public static BeanPredicate nameNotEqual( String name )
	{
		return new BeanPredicate("Service_Plan" ,"NAME", name, 1);
	}
	
	public static BeanPredicate nameNotIn( List<String> name )
	{
		return new BeanPredicate("Service_Plan" ,"NAME", name, 9);
	}
	public static BeanPredicate descriptionContains( String description )
	{
		return new BeanPredicate("Service_Plan" ,"DESCRIPTION", description, 12);
	}
	public static BeanPredicate descriptionEndsWith( String description )
	{
		return new BeanPredicate("Service_Plan" ,"DESCRIPTION", description, 11);
	}
	public static BeanPredicate descriptionNotContains( String description )
	{
		return new BeanPredicate("Service_Plan" ,"DESCRIPTION", description, 13);
	}
	public static BeanPredicate descriptionStartsWith( String description )
	{
		return new BeanPredicate("Service_Plan" ,"DESCRIPTION", description, 10);
	}
	
	public static BeanPredicate descriptionEqual( String description )
	{
		return new BeanPredicate("Service_Plan" ,"DESCRIPTION", description, 0);
	}
	
	
	public static BeanPredicate descriptionIn( List<String> description )
	{
		return new BeanPredicate("Service_Plan" ,"DESCRIPTION", description, 8);
	}
	
	public static BeanPredicate descriptionNotEqual( String description )
	{
		return new BeanPredicate("Service_Plan" ,"DESCRIPTION", description, 1);
	}
	
	public static BeanPredicate descriptionNotIn( List<String> description )
	{
		return new BeanPredicate("Service_Plan" ,"DESCRIPTION", description, 9);
	}
	public static BeanPredicate paymentPlanIdEqual( Long paymentPlanId )
	{
		return new BeanPredicate("Service_Plan" ,"PAYMENT_PLAN_ID", paymentPlanId, 0);
	}
	
	public static BeanPredicate paymentPlanIdGreaterThanOrEqual( Long paymentPlanId )
	{
		return new BeanPredicate("Service_Plan" ,"PAYMENT_PLAN_ID", paymentPlanId, 4);
	}
	
	public static BeanPredicate paymentPlanIdGreaterThan( Long paymentPlanId )
	{
		return new BeanPredicate("Service_Plan" ,"PAYMENT_PLAN_ID", paymentPlanId, 5);
	}
	
	public static BeanPredicate paymentPlanIdIn( List<Long> paymentPlanId )
	{
		return new BeanPredicate("Service_Plan" ,"PAYMENT_PLAN_ID", paymentPlanId, 8);
	}
	
	public static BeanPredicate paymentPlanIdLessThanOrEqual( Long paymentPlanId )
	{
		return new BeanPredicate("Service_Plan" ,"PAYMENT_PLAN_ID", paymentPlanId, 6);
	}
	
	public static BeanPredicate paymentPlanIdLessThan( Long paymentPlanId )
	{
		return new BeanPredicate("Service_Plan" ,"PAYMENT_PLAN_ID", paymentPlanId, 7);
	}
	
	public static BeanPredicate paymentPlanIdNotEqual( Long paymentPlanId )
	{
		return new BeanPredicate("Service_Plan" ,"PAYMENT_PLAN_ID", paymentPlanId, 1);
	}
	
	public static BeanPredicate paymentPlanIdNotIn( List<Long> paymentPlanId )
	{
		return new BeanPredicate("Service_Plan" ,"PAYMENT_PLAN_ID", paymentPlanId, 9);
	}
	public static BeanPredicate premiumEqual( Double premium )
	{
		return new BeanPredicate("Service_Plan" ,"PREMIUM", premium, 0);
	}
	
	public static BeanPredicate premiumGreaterThanOrEqual( Double premium )
	{
		return new BeanPredicate("Service_Plan" ,"PREMIUM", premium, 4);
	}
	
	public static BeanPredicate premiumGreaterThan( Double premium )
	{
		return new BeanPredicate("Service_Plan" ,"PREMIUM", premium, 5);
	}
	
	public static BeanPredicate premiumIn( List<Double> premium )
	{
		return new BeanPredicate("Service_Plan" ,"PREMIUM", premium, 8);
	}
	
	public static BeanPredicate premiumLessThanOrEqual( Double premium )
	{
		return new BeanPredicate("Service_Plan" ,"PREMIUM", premium, 6);
	}
	
	public static BeanPredicate premiumLessThan( Double premium )
	{
		return new BeanPredicate("Service_Plan" ,"PREMIUM", premium, 7);
	}
	
	public static BeanPredicate premiumNotEqual( Double premium )
	{
		return new BeanPredicate("Service_Plan" ,"PREMIUM", premium, 1);
	}
	
	public static BeanPredicate premiumNotIn( List<Double> premium )
	{
		return new BeanPredicate("Service_Plan" ,"PREMIUM", premium, 9);
	}
	/**
	 * IS_RECURRING has no range or text factories, in line with evaluate accepting only 0, 1, 8
	 * and 9 for it.
	 */
	public static BeanPredicate isRecurringEqual( Boolean isRecurring )
	{
		return new BeanPredicate("Service_Plan" ,"IS_RECURRING", isRecurring, 0);
	}
	
	
	public static BeanPredicate isRecurringIn( List<Boolean> isRecurring )
	{
		return new BeanPredicate("Service_Plan", "IS_RECURRING", isRecurring, 8);
	}
	
	public static BeanPredicate isRecurringNotEqual( Boolean isRecurring )
	{
		return new BeanPredicate("Service_Plan", "IS_RECURRING", isRecurring, 1);
	}
	
	public static BeanPredicate isRecurringNotIn( List<Boolean> isRecurring )
	{
		return new BeanPredicate("Service_Plan", "IS_RECURRING", isRecurring, 9);
	}
	public static BeanPredicate annualDiscountEqual( Integer annualDiscount )
	{
		return new BeanPredicate("Service_Plan" ,"ANNUAL_DISCOUNT", annualDiscount, 0);
	}
	
	public static BeanPredicate annualDiscountGreaterThanOrEqual( Integer annualDiscount )
	{
		return new BeanPredicate("Service_Plan" ,"ANNUAL_DISCOUNT", annualDiscount, 4);
	}
	
	public static BeanPredicate annualDiscountGreaterThan( Integer annualDiscount )
	{
		return new BeanPredicate("Service_Plan" ,"ANNUAL_DISCOUNT", annualDiscount, 5);
	}
	
	public static BeanPredicate annualDiscountIn( List<Integer> annualDiscount )
	{
		return new BeanPredicate("Service_Plan" ,"ANNUAL_DISCOUNT", annualDiscount, 8);
	}
	
	public static BeanPredicate annualDiscountLessThanOrEqual( Integer annualDiscount )
	{
		return new BeanPredicate("Service_Plan" ,"ANNUAL_DISCOUNT", annualDiscount, 6);
	}
	
	public static BeanPredicate annualDiscountLessThan( Integer annualDiscount )
	{
		return new BeanPredicate("Service_Plan" ,"ANNUAL_DISCOUNT", annualDiscount, 7);
	}
	
	public static BeanPredicate annualDiscountNotEqual( Integer annualDiscount )
	{
		return new BeanPredicate("Service_Plan" ,"ANNUAL_DISCOUNT", annualDiscount, 1);
	}
	
	public static BeanPredicate annualDiscountNotIn( List<Integer> annualDiscount )
	{
		return new BeanPredicate("Service_Plan" ,"ANNUAL_DISCOUNT", annualDiscount, 9);
	}
	public static BeanPredicate preciseAnnualDiscountEqual( Double preciseAnnualDiscount )
	{
		return new BeanPredicate("Service_Plan" ,"PRECISE_ANNUAL_DISCOUNT", preciseAnnualDiscount, 0);
	}
	
	public static BeanPredicate preciseAnnualDiscountGreaterThanOrEqual( Double preciseAnnualDiscount )
	{
		return new BeanPredicate("Service_Plan" ,"PRECISE_ANNUAL_DISCOUNT", preciseAnnualDiscount, 4);
	}
	
	public static BeanPredicate preciseAnnualDiscountGreaterThan( Double preciseAnnualDiscount )
	{
		return new BeanPredicate("Service_Plan" ,"PRECISE_ANNUAL_DISCOUNT", preciseAnnualDiscount, 5);
	}
	
	public static BeanPredicate preciseAnnualDiscountIn( List<Double> preciseAnnualDiscount )
	{
		return new BeanPredicate("Service_Plan" ,"PRECISE_ANNUAL_DISCOUNT", preciseAnnualDiscount, 8);
	}
	
	public static BeanPredicate preciseAnnualDiscountLessThanOrEqual( Double preciseAnnualDiscount )
	{
		return new BeanPredicate("Service_Plan" ,"PRECISE_ANNUAL_DISCOUNT", preciseAnnualDiscount, 6);
	}
	
	public static BeanPredicate preciseAnnualDiscountLessThan( Double preciseAnnualDiscount )
	{
		return new BeanPredicate("Service_Plan" ,"PRECISE_ANNUAL_DISCOUNT", preciseAnnualDiscount, 7);
	}
	
	public static BeanPredicate preciseAnnualDiscountNotEqual( Double preciseAnnualDiscount )
	{
		return new BeanPredicate("Service_Plan" ,"PRECISE_ANNUAL_DISCOUNT", preciseAnnualDiscount, 1);
	}
	
	public static BeanPredicate preciseAnnualDiscountNotIn( List<Double> preciseAnnualDiscount )
	{
		return new BeanPredicate("Service_Plan" ,"PRECISE_ANNUAL_DISCOUNT", preciseAnnualDiscount, 9);
	}
	public static BeanPredicate setupFeeTitleContains( String setupFeeTitle )
	{
		return new BeanPredicate("Service_Plan" ,"SETUP_FEE_TITLE", setupFeeTitle, 12);
	}
	public static BeanPredicate setupFeeTitleEndsWith( String setupFeeTitle )
	{
		return new BeanPredicate("Service_Plan" ,"SETUP_FEE_TITLE", setupFeeTitle, 11);
	}
	public static BeanPredicate setupFeeTitleNotContains( String setupFeeTitle )
	{
		return new BeanPredicate("Service_Plan" ,"SETUP_FEE_TITLE", setupFeeTitle, 13);
	}
	public static BeanPredicate setupFeeTitleStartsWith( String setupFeeTitle )
	{
		return new BeanPredicate("Service_Plan" ,"SETUP_FEE_TITLE", setupFeeTitle, 10);
	}
	
	public static BeanPredicate setupFeeTitleEqual( String setupFeeTitle )
	{
		return new BeanPredicate("Service_Plan" ,"SETUP_FEE_TITLE", setupFeeTitle, 0);
	}
	
	
	public static BeanPredicate setupFeeTitleIn( List<String> setupFeeTitle )
	{
		return new BeanPredicate("Service_Plan" ,"SETUP_FEE_TITLE", setupFeeTitle, 8);
	}
	
	public static BeanPredicate setupFeeTitleNotEqual( String setupFeeTitle )
	{
		return new BeanPredicate("Service_Plan" ,"SETUP_FEE_TITLE", setupFeeTitle, 1);
	}
	
	public static BeanPredicate setupFeeTitleNotIn( List<String> setupFeeTitle )
	{
		return new BeanPredicate("Service_Plan" ,"SETUP_FEE_TITLE", setupFeeTitle, 9);
	}
	public static BeanPredicate setupFeeEqual( Integer setupFee )
	{
		return new BeanPredicate("Service_Plan" ,"SETUP_FEE", setupFee, 0);
	}
	
	public static BeanPredicate setupFeeGreaterThanOrEqual( Integer setupFee )
	{
		return new BeanPredicate("Service_Plan" ,"SETUP_FEE", setupFee, 4);
	}
	
	public static BeanPredicate setupFeeGreaterThan( Integer setupFee )
	{
		return new BeanPredicate("Service_Plan" ,"SETUP_FEE", setupFee, 5);
	}
	
	public static BeanPredicate setupFeeIn( List<Integer> setupFee )
	{
		return new BeanPredicate("Service_Plan" ,"SETUP_FEE", setupFee, 8);
	}
	
	public static BeanPredicate setupFeeLessThanOrEqual( Integer setupFee )
	{
		return new BeanPredicate("Service_Plan" ,"SETUP_FEE", setupFee, 6);
	}
	
	public static BeanPredicate setupFeeLessThan( Integer setupFee )
	{
		return new BeanPredicate("Service_Plan" ,"SETUP_FEE", setupFee, 7);
	}
	
	public static BeanPredicate setupFeeNotEqual( Integer setupFee )
	{
		return new BeanPredicate("Service_Plan" ,"SETUP_FEE", setupFee, 1);
	}
	
	public static BeanPredicate setupFeeNotIn( List<Integer> setupFee )
	{
		return new BeanPredicate("Service_Plan" ,"SETUP_FEE", setupFee, 9);
	}
	public static BeanPredicate statusEqual( Integer status )
	{
		return new BeanPredicate("Service_Plan" ,"STATUS", status, 0);
	}
	
	public static BeanPredicate statusGreaterThanOrEqual( Integer status )
	{
		return new BeanPredicate("Service_Plan" ,"STATUS", status, 4);
	}
	
	public static BeanPredicate statusGreaterThan( Integer status )
	{
		return new BeanPredicate("Service_Plan" ,"STATUS", status, 5);
	}
	
	public static BeanPredicate statusIn( List<Integer> status )
	{
		return new BeanPredicate("Service_Plan" ,"STATUS", status, 8);
	}
	
	public static BeanPredicate statusLessThanOrEqual( Integer status )
	{
		return new BeanPredicate("Service_Plan" ,"STATUS", status, 6);
	}
	
	public static BeanPredicate statusLessThan( Integer status )
	{
		return new BeanPredicate("Service_Plan" ,"STATUS", status, 7);
	}
	
	public static BeanPredicate statusNotEqual( Integer status )
	{
		return new BeanPredicate("Service_Plan" ,"STATUS", status, 1);
	}
	
	public static BeanPredicate statusNotIn( List<Integer> status )
	{
		return new BeanPredicate("Service_Plan" ,"STATUS", status, 9);
	}
	public static BeanPredicate sequenceNumberEqual( Integer sequenceNumber )
	{
		return new BeanPredicate("Service_Plan" ,"SEQUENCE_NUMBER", sequenceNumber, 0);
	}
	
	public static BeanPredicate sequenceNumberGreaterThanOrEqual( Integer sequenceNumber )
	{
		return new BeanPredicate("Service_Plan" ,"SEQUENCE_NUMBER", sequenceNumber, 4);
	}
	
	public static BeanPredicate sequenceNumberGreaterThan( Integer sequenceNumber )
	{
		return new BeanPredicate("Service_Plan" ,"SEQUENCE_NUMBER", sequenceNumber, 5);
	}
	
	public static BeanPredicate sequenceNumberIn( List<Integer> sequenceNumber )
	{
		return new BeanPredicate("Service_Plan" ,"SEQUENCE_NUMBER", sequenceNumber, 8);
	}
	
	public static BeanPredicate sequenceNumberLessThanOrEqual( Integer sequenceNumber )
	{
		return new BeanPredicate("Service_Plan" ,"SEQUENCE_NUMBER", sequenceNumber, 6);
	}
	
	public static BeanPredicate sequenceNumberLessThan( Integer sequenceNumber )
	{
		return new BeanPredicate("Service_Plan" ,"SEQUENCE_NUMBER", sequenceNumber, 7);
	}
	
	public static BeanPredicate sequenceNumberNotEqual( Integer sequenceNumber )
	{
		return new BeanPredicate("Service_Plan" ,"SEQUENCE_NUMBER", sequenceNumber, 1);
	}
	
	public static BeanPredicate sequenceNumberNotIn( List<Integer> sequenceNumber )
	{
		return new BeanPredicate("Service_Plan" ,"SEQUENCE_NUMBER", sequenceNumber, 9);
	}
	public static BeanPredicate commissionEqual( Integer commission )
	{
		return new BeanPredicate("Service_Plan" ,"COMMISSION", commission, 0);
	}
	
	public static BeanPredicate commissionGreaterThanOrEqual( Integer commission )
	{
		return new BeanPredicate("Service_Plan" ,"COMMISSION", commission, 4);
	}
	
	public static BeanPredicate commissionGreaterThan( Integer commission )
	{
		return new BeanPredicate("Service_Plan" ,"COMMISSION", commission, 5);
	}
	
	public static BeanPredicate commissionIn( List<Integer> commission )
	{
		return new BeanPredicate("Service_Plan" ,"COMMISSION", commission, 8);
	}
	
	public static BeanPredicate commissionLessThanOrEqual( Integer commission )
	{
		return new BeanPredicate("Service_Plan" ,"COMMISSION", commission, 6);
	}
	
	public static BeanPredicate commissionLessThan( Integer commission )
	{
		return new BeanPredicate("Service_Plan" ,"COMMISSION", commission, 7);
	}
	
	public static BeanPredicate commissionNotEqual( Integer commission )
	{
		return new BeanPredicate("Service_Plan" ,"COMMISSION", commission, 1);
	}
	
	public static BeanPredicate commissionNotIn( List<Integer> commission )
	{
		return new BeanPredicate("Service_Plan" ,"COMMISSION", commission, 9);
	}
	public static BeanPredicate creatorBasePlanIdEqual( Integer creatorBasePlanId )
	{
		return new BeanPredicate("Service_Plan" ,"CREATOR_BASE_PLAN_ID", creatorBasePlanId, 0);
	}
	
	public static BeanPredicate creatorBasePlanIdGreaterThanOrEqual( Integer creatorBasePlanId )
	{
		return new BeanPredicate("Service_Plan" ,"CREATOR_BASE_PLAN_ID", creatorBasePlanId, 4);
	}
	
	public static BeanPredicate creatorBasePlanIdGreaterThan( Integer creatorBasePlanId )
	{
		return new BeanPredicate("Service_Plan" ,"CREATOR_BASE_PLAN_ID", creatorBasePlanId, 5);
	}
	
	public static BeanPredicate creatorBasePlanIdIn( List<Integer> creatorBasePlanId )
	{
		return new BeanPredicate("Service_Plan" ,"CREATOR_BASE_PLAN_ID", creatorBasePlanId, 8);
	}
	
	public static BeanPredicate creatorBasePlanIdLessThanOrEqual( Integer creatorBasePlanId )
	{
		return new BeanPredicate("Service_Plan" ,"CREATOR_BASE_PLAN_ID", creatorBasePlanId, 6);
	}
	
	public static BeanPredicate creatorBasePlanIdLessThan( Integer creatorBasePlanId )
	{
		return new BeanPredicate("Service_Plan" ,"CREATOR_BASE_PLAN_ID", creatorBasePlanId, 7);
	}
	
	public static BeanPredicate creatorBasePlanIdNotEqual( Integer creatorBasePlanId )
	{
		return new BeanPredicate("Service_Plan" ,"CREATOR_BASE_PLAN_ID", creatorBasePlanId, 1);
	}
	
	public static BeanPredicate creatorBasePlanIdNotIn( List<Integer> creatorBasePlanId )
	{
		return new BeanPredicate("Service_Plan" ,"CREATOR_BASE_PLAN_ID", creatorBasePlanId, 9);
	}
	public static BeanPredicate createdByEqual( Long createdBy )
	{
		return new BeanPredicate("Service_Plan" ,"CREATED_BY", createdBy, 0);
	}
	
	public static BeanPredicate createdByGreaterThanOrEqual( Long createdBy )
	{
		return new BeanPredicate("Service_Plan" ,"CREATED_BY", createdBy, 4);
	}
	
	public static BeanPredicate createdByGreaterThan( Long createdBy )
	{
		return new BeanPredicate("Service_Plan" ,"CREATED_BY", createdBy, 5);
	}
	
	public static BeanPredicate createdByIn( List<Long> createdBy )
	{
		return new BeanPredicate("Service_Plan" ,"CREATED_BY", createdBy, 8);
	}
	
	public static BeanPredicate createdByLessThanOrEqual( Long createdBy )
	{
		return new BeanPredicate("Service_Plan" ,"CREATED_BY", createdBy, 6);
	}
	
	public static BeanPredicate createdByLessThan( Long createdBy )
	{
		return new BeanPredicate("Service_Plan" ,"CREATED_BY", createdBy, 7);
	}
	
	public static BeanPredicate createdByNotEqual( Long createdBy )
	{
		return new BeanPredicate("Service_Plan" ,"CREATED_BY", createdBy, 1);
	}
	
	public static BeanPredicate createdByNotIn( List<Long> createdBy )
	{
		return new BeanPredicate("Service_Plan" ,"CREATED_BY", createdBy, 9);
	}
	public static BeanPredicate modifiedByEqual( Long modifiedBy )
	{
		return new BeanPredicate("Service_Plan" ,"MODIFIED_BY", modifiedBy, 0);
	}
	
	public static BeanPredicate modifiedByGreaterThanOrEqual( Long modifiedBy )
	{
		return new BeanPredicate("Service_Plan" ,"MODIFIED_BY", modifiedBy, 4);
	}
	
	public static BeanPredicate modifiedByGreaterThan( Long modifiedBy )
	{
		return new BeanPredicate("Service_Plan" ,"MODIFIED_BY", modifiedBy, 5);
	}
	
	public static BeanPredicate modifiedByIn( List<Long> modifiedBy )
	{
		return new BeanPredicate("Service_Plan" ,"MODIFIED_BY", modifiedBy, 8);
	}
	
	public static BeanPredicate modifiedByLessThanOrEqual( Long modifiedBy )
	{
		return new BeanPredicate("Service_Plan" ,"MODIFIED_BY", modifiedBy, 6);
	}
	
	public static BeanPredicate modifiedByLessThan( Long modifiedBy )
	{
		return new BeanPredicate("Service_Plan" ,"MODIFIED_BY", modifiedBy, 7);
	}
	
	public static BeanPredicate modifiedByNotEqual( Long modifiedBy )
	{
		return new BeanPredicate("Service_Plan" ,"MODIFIED_BY", modifiedBy, 1);
	}
	
	public static BeanPredicate modifiedByNotIn( List<Long> modifiedBy )
	{
		return new BeanPredicate("Service_Plan" ,"MODIFIED_BY", modifiedBy, 9);
	}
	public static BeanPredicate createdDatetimeEqual( Long createdDatetime )
	{
		return new BeanPredicate("Service_Plan" ,"CREATED_DATETIME", createdDatetime, 0);
	}
	
	public static BeanPredicate createdDatetimeGreaterThanOrEqual( Long createdDatetime )
	{
		return new BeanPredicate("Service_Plan" ,"CREATED_DATETIME", createdDatetime, 4);
	}
	
	public static BeanPredicate createdDatetimeGreaterThan( Long createdDatetime )
	{
		return new BeanPredicate("Service_Plan" ,"CREATED_DATETIME", createdDatetime, 5);
	}
	
	public static BeanPredicate createdDatetimeIn( List<Long> createdDatetime )
	{
		return new BeanPredicate("Service_Plan" ,"CREATED_DATETIME", createdDatetime, 8);
	}
	
	public static BeanPredicate createdDatetimeLessThanOrEqual( Long createdDatetime )
	{
		return new BeanPredicate("Service_Plan" ,"CREATED_DATETIME", createdDatetime, 6);
	}
	
	public static BeanPredicate createdDatetimeLessThan( Long createdDatetime )
	{
		return new BeanPredicate("Service_Plan" ,"CREATED_DATETIME", createdDatetime, 7);
	}
	
	public static BeanPredicate createdDatetimeNotEqual( Long createdDatetime )
	{
		return new BeanPredicate("Service_Plan" ,"CREATED_DATETIME", createdDatetime, 1);
	}
	
	public static BeanPredicate createdDatetimeNotIn( List<Long> createdDatetime )
	{
		return new BeanPredicate("Service_Plan" ,"CREATED_DATETIME", createdDatetime, 9);
	}
	public static BeanPredicate modifiedDatetimeEqual( Long modifiedDatetime )
	{
		return new BeanPredicate("Service_Plan" ,"MODIFIED_DATETIME", modifiedDatetime, 0);
	}
	
	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual( Long modifiedDatetime )
	{
		return new BeanPredicate("Service_Plan" ,"MODIFIED_DATETIME", modifiedDatetime, 4);
	}
	
	public static BeanPredicate modifiedDatetimeGreaterThan( Long modifiedDatetime )
	{
		return new BeanPredicate("Service_Plan" ,"MODIFIED_DATETIME", modifiedDatetime, 5);
	}
	
	public static BeanPredicate modifiedDatetimeIn( List<Long> modifiedDatetime )
	{
		return new BeanPredicate("Service_Plan" ,"MODIFIED_DATETIME", modifiedDatetime, 8);
	}
	
	public static BeanPredicate modifiedDatetimeLessThanOrEqual( Long modifiedDatetime )
	{
		return new BeanPredicate("Service_Plan" ,"MODIFIED_DATETIME", modifiedDatetime, 6);
	}
	
	public static BeanPredicate modifiedDatetimeLessThan( Long modifiedDatetime )
	{
		return new BeanPredicate("Service_Plan" ,"MODIFIED_DATETIME", modifiedDatetime, 7);
	}
	
	public static BeanPredicate modifiedDatetimeNotEqual( Long modifiedDatetime )
	{
		return new BeanPredicate("Service_Plan" ,"MODIFIED_DATETIME", modifiedDatetime, 1);
	}
	
	public static BeanPredicate modifiedDatetimeNotIn( List<Long> modifiedDatetime )
	{
		return new BeanPredicate("Service_Plan" ,"MODIFIED_DATETIME", modifiedDatetime, 9);
	}
	public static BeanPredicate linkNameContains( String linkName )
	{
		return new BeanPredicate("Service_Plan" ,"LINK_NAME", linkName, 12);
	}
	public static BeanPredicate linkNameEndsWith( String linkName )
	{
		return new BeanPredicate("Service_Plan" ,"LINK_NAME", linkName, 11);
	}
	public static BeanPredicate linkNameNotContains( String linkName )
	{
		return new BeanPredicate("Service_Plan" ,"LINK_NAME", linkName, 13);
	}
	public static BeanPredicate linkNameStartsWith( String linkName )
	{
		return new BeanPredicate("Service_Plan" ,"LINK_NAME", linkName, 10);
	}
	
	public static BeanPredicate linkNameEqual( String linkName )
	{
		return new BeanPredicate("Service_Plan" ,"LINK_NAME", linkName, 0);
	}
	
	
	public static BeanPredicate linkNameIn( List<String> linkName )
	{
		return new BeanPredicate("Service_Plan" ,"LINK_NAME", linkName, 8);
	}
	
	public static BeanPredicate linkNameNotEqual( String linkName )
	{
		return new BeanPredicate("Service_Plan" ,"LINK_NAME", linkName, 1);
	}
	
	public static BeanPredicate linkNameNotIn( List<String> linkName )
	{
		return new BeanPredicate("Service_Plan" ,"LINK_NAME", linkName, 9);
	}		
	/**
	 * Join helpers: each builds a Join between this table and a referenced table on one column
	 * pair, passing joinType through unchanged. This plain form puts Platform_Service first and
	 * Service_Plan second and pairs Platform_Service.SERVICE_ID with Service_Plan.SERVICE_ID.
	 */
	public static Join getServiceIdJoin(int joinType)
	{
		String[] baseColumns = {"SERVICE_ID"};
		String[] refColumns = {"SERVICE_ID"};
		return new Join("Platform_Service","Service_Plan",baseColumns,refColumns,joinType);
	}
	
	/**
	 * Same pair with the table order swapped, Service_Plan first and Platform_Service second. The
	 * column arrays swap roles too, though both hold SERVICE_ID here.
	 */
	public static Join getReversedServiceIdJoin(int joinType)
	{
		String[] refColumns = {"SERVICE_ID"};
		String[] baseColumns = {"SERVICE_ID"};
		return new Join("Service_Plan","Platform_Service",baseColumns,refColumns,joinType);
	}
	
	/**
	 * Alias overload: a null or empty alias gives a table without an alias, so passing null for
	 * both yields the same tables as the two-table form. baseTableAlias applies to
	 * Platform_Service and refTableAlias to Service_Plan.
	 */
	public static Join getServiceIdJoin(int joinType,String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"SERVICE_ID"};
		String[] refColumns = {"SERVICE_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Platform_Service",baseTableAlias) : new Table("Platform_Service");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Service_Plan",refTableAlias) : new Table("Service_Plan");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}	
	
	/**
	 * In the reversed alias form the aliases follow the roles, not the tables: baseTableAlias now
	 * names Service_Plan and refTableAlias names Platform_Service.
	 */
	public static Join getReversedServiceIdJoin(int joinType,String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"SERVICE_ID"};
		String[] baseColumns = {"SERVICE_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Platform_Service",refTableAlias) : new Table("Platform_Service");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Service_Plan",baseTableAlias) : new Table("Service_Plan");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
		
	/**
	 * CREATED_BY links to MyUsers by USER_ID. The first table is MyUsers with column USER_ID and
	 * the second is Service_Plan with CREATED_BY, so unlike the SERVICE_ID join the two column
	 * arrays differ.
	 */
	public static Join getCreatedByJoin(int joinType)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"CREATED_BY"};
		return new Join("MyUsers","Service_Plan",baseColumns,refColumns,joinType);
	}
	
	/**
	 * Reversed form: Service_Plan.CREATED_BY comes first and MyUsers.USER_ID second. The arrays
	 * are declared in swapped order, but each still pairs with its own table.
	 */
	public static Join getReversedCreatedByJoin(int joinType)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"CREATED_BY"};
		return new Join("Service_Plan","MyUsers",baseColumns,refColumns,joinType);
	}
	
	/**
	 * Alias version of the MyUsers-first join. A query that joins MyUsers twice, once through
	 * CREATED_BY and once through MODIFIED_BY, needs distinct aliases to keep the two apart.
	 */
	public static Join getCreatedByJoin(int joinType,String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"CREATED_BY"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("MyUsers",baseTableAlias) : new Table("MyUsers");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Service_Plan",refTableAlias) : new Table("Service_Plan");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}	
	
	/**
	 * In this reversed form, baseTableAlias names Service_Plan and refTableAlias names MyUsers.
	 */
	public static Join getReversedCreatedByJoin(int joinType,String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"CREATED_BY"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("MyUsers",refTableAlias) : new Table("MyUsers");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Service_Plan",baseTableAlias) : new Table("Service_Plan");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
		
	/**
	 * Same shape as the CREATED_BY joins, with MODIFIED_BY as the Service_Plan column paired with
	 * MyUsers.USER_ID.
	 */
	public static Join getModifiedByJoin(int joinType)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"MODIFIED_BY"};
		return new Join("MyUsers","Service_Plan",baseColumns,refColumns,joinType);
	}
	
	public static Join getReversedModifiedByJoin(int joinType)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"MODIFIED_BY"};
		return new Join("Service_Plan","MyUsers",baseColumns,refColumns,joinType);
	}
	
	public static Join getModifiedByJoin(int joinType,String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"MODIFIED_BY"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("MyUsers",baseTableAlias) : new Table("MyUsers");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Service_Plan",refTableAlias) : new Table("Service_Plan");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}	
	
	/**
	 * Reversed MODIFIED_BY join with aliases assigned by role as in the other reversed forms:
	 * baseTableAlias for Service_Plan and refTableAlias for MyUsers.
	 */
	public static Join getReversedModifiedByJoin(int joinType,String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"MODIFIED_BY"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("MyUsers",refTableAlias) : new Table("MyUsers");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Service_Plan",baseTableAlias) : new Table("Service_Plan");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
			
}
