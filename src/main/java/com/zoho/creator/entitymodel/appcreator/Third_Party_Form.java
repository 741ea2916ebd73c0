/*
 * Holds one row of the Third_Party_Form table as a mutable bean with seven column values and four
 * resolved references to related entities, and lets an entity data set load, look up, filter, link
 * and serialize it. Column values arrive either by name from a persistence Row or by position from
 * an EntityRow, and get, toString and the externalized stream all walk the same seven columns in
 * the same order. After values are loaded, updateRelations uses the shared parent data set to find
 * the referenced Form, Connection_Details, Integration_Service_Meta and Integration_Service_Module
 * entities and records each link in that set's relation index. Static helpers build BeanPredicate
 * filters whose operator codes match the evaluate switch, plus Join objects for the four reference
 * columns in both directions. Equality and hashing depend only on the id column.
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
 * Equality and hashCode both look only at thirdPartyFormId, so the id should be set before an
 * instance is put into a hash-based collection or compared.
 */
public class Third_Party_Form implements Entity, Externalizable
{
	static final long serialVersionUID = -1456563159L;
	/**
	 * Cached hash, where -1 means not yet computed; hashCode() adds the id's hash to it once and
	 * then keeps the sum.
	 */
	private int hashCode = -1;
	/**
	 * The data set this entity belongs to; updateRelations reads other entities from it and
	 * registers links in it. writeExternal does not write it, so a deserialized instance has none
	 * until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable needs this public no-argument constructor; readExternal then fills the
	 * columns, while the parent data set stays null.
	 */
	public Third_Party_Form()
	{
		// Repeats the field default so every constructor leaves the hash cache in its
		// not-yet-computed state.
		hashCode = -1;
	} 

	public Third_Party_Form(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	} 

	/**
	 * Builds a copy owned by the given data set; the hash cache starts over at -1 rather than
	 * taking the source's cached value.
	 */
	public Third_Party_Form(EntityDataSet parentDataSet, Third_Party_Form entity)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		{
			// Only the seven column values are copied; the four related beans are left null, so
			// updateRelations must run on the copy to relink it.
			thirdPartyFormId = entity.getThirdPartyFormId(); 
			serviceName = entity.getServiceName(); 
			moduleName = entity.getModuleName(); 
			connectionId = entity.getConnectionId(); 
			isUserAdded = entity.getIsUserAdded(); 
			serviceMetaId = entity.getServiceMetaId(); 
			serviceModuleId = entity.getServiceModuleId(); 
		}
	} 

	/**
	 * Map key for this entity built from the primitive id; its hash is taken once in the
	 * constructor from Long.hashCode, which folds the high and low 32 bits, so id 5 gives 5 and id
	 * 4294967296 gives 1.
	 */
	public static class ThirdPartyFormEntityKey implements EntityKey
	{
		private final int hashCode;

		private final long thirdPartyFormId;

		/**
		 * Takes a primitive long, so a caller passing a Long unboxes it and a null id throws
		 * NullPointerException before the key exists.
		 */
		public ThirdPartyFormEntityKey(long thirdPartyFormId)
		{
			this.thirdPartyFormId = thirdPartyFormId;
			this.hashCode = Long.hashCode(this.thirdPartyFormId);
		}

		@Override
		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}

			// Uses getClass rather than instanceof, so only keys of exactly this class can match,
			// never a key of another entity type that holds the same number.
			if (object == null || getClass() != object.getClass())
			{
				return false;
			}

			ThirdPartyFormEntityKey passedEntityKey = (ThirdPartyFormEntityKey) object;

			if(this.thirdPartyFormId != passedEntityKey.thirdPartyFormId)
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
			// Produces the id in brackets, for example [42] for id 42.
			return "["+thirdPartyFormId+"]";
		}

	} 

	/**
	 * Delegates to the copy constructor, so the copy shares no related beans with this instance
	 * and belongs to the given data set.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Third_Party_Form(parentDataSet, this);
	} 

	@Override
	public String getTableNameInDataBase()
	{
		return "Third_Party_Form";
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


	/**
	 * Builds a fresh key on every call from the current id; the Long is unboxed here, so a null
	 * thirdPartyFormId throws NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
		return new ThirdPartyFormEntityKey(thirdPartyFormId);
	} 

	@Override
	public Row getRowWithPK()
	{
		// The row carries only the primary-key column, enough to identify the record without its
		// other values.
		Row row = new Row("Third_Party_Form");
		row.set("THIRD_PARTY_FORM_ID", thirdPartyFormId);
		return row;
	} 

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column THIRD_PARTY_FORM_IDColumn = new Column("Third_Party_Form", "THIRD_PARTY_FORM_ID");
		// Operator code 0 is the same code the equality BeanPredicates and evaluate use; the Long
		// is passed as is, so a null id puts null into the criteria.
		pkCriteria = new Criteria(THIRD_PARTY_FORM_IDColumn,thirdPartyFormId,0);
		return pkCriteria;
	} 

	/**
	 * Single-column primary key; getPKColumnDetails hands out this very array, so changing an
	 * element there changes what isPrimaryKey accepts for every caller.
	 */
	private	static String[] pkColumns = {"THIRD_PARTY_FORM_ID"};

	private Long thirdPartyFormId;
	private String serviceName;
	private String moduleName;
	private Long connectionId;
	private Boolean isUserAdded;
	private Long serviceMetaId;
	private Long serviceModuleId;
	/**
	 * Related beans filled in by updateRelations from the parent data set; they play no part in
	 * equals, hashCode, toString or the serialized form.
	 */
	private Form thirdPartyFormIdBean;
	private Connection_Details connectionIdBean;
	private Integration_Service_Meta serviceMetaIdBean;
	private Integration_Service_Module serviceModuleIdBean;

	public static String [] getPKColumnDetails()
	{
		return pkColumns; 
	}

	/**
	 * Returns true only when every given name is a primary-key column, matched exactly including
	 * case. ("THIRD_PARTY_FORM_ID") gives true, ("THIRD_PARTY_FORM_ID", "SERVICE_NAME") gives
	 * false at the second name, and an empty argument list gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... f_cols)
	{
		for(int j=0; j<f_cols.length; j++)
		{
			if(!ArrayUtils.contains(pkColumns, f_cols[j]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Looks up a column value by its exact database name; an unknown name returns null, which a
	 * caller cannot tell apart from a column whose value is null.
	 */
	@Override
	public Object get(String columnDBName)
	{
		if(("THIRD_PARTY_FORM_ID").equals(columnDBName))
		{
			return getThirdPartyFormId();
		}
		if(("SERVICE_NAME").equals(columnDBName))
		{
			return getServiceName();
		}
		if(("MODULE_NAME").equals(columnDBName))
		{
			return getModuleName();
		}
		if(("CONNECTION_ID").equals(columnDBName))
		{
			return getConnectionId();
		}
		if(("IS_USER_ADDED").equals(columnDBName))
		{
			return getIsUserAdded();
		}
		if(("SERVICE_META_ID").equals(columnDBName))
		{
			return getServiceMetaId();
		}
		if(("SERVICE_MODULE_ID").equals(columnDBName))
		{
			return getServiceModuleId();
		}
		return null;
	}


	/**
	 * Changing the id here does not refresh a hash already cached by hashCode, and does not relink
	 * thirdPartyFormIdBean until updateRelations runs again.
	 */
	public void setThirdPartyFormId(Long thirdPartyFormId)	
	{
		this.thirdPartyFormId = thirdPartyFormId;
	}

	public Long getThirdPartyFormId()	
	{
		return thirdPartyFormId;
	}

	public void setServiceName(String serviceName)	
	{
		this.serviceName = serviceName;
	}

	public String getServiceName()	
	{
		return serviceName;
	}

	public void setModuleName(String moduleName)	
	{
		this.moduleName = moduleName;
	}

	public String getModuleName()	
	{
		return moduleName;
	}

	public void setConnectionId(Long connectionId)	
	{
		this.connectionId = connectionId;
	}

	public Long getConnectionId()	
	{
		return connectionId;
	}

	public void setIsUserAdded(Boolean isUserAdded)	
	{
		this.isUserAdded = isUserAdded;
	}

	public Boolean getIsUserAdded()	
	{
		return isUserAdded;
	}

	public void setServiceMetaId(Long serviceMetaId)	
	{
		this.serviceMetaId = serviceMetaId;
	}

	public Long getServiceMetaId()	
	{
		return serviceMetaId;
	}

	public void setServiceModuleId(Long serviceModuleId)	
	{
		this.serviceModuleId = serviceModuleId;
	}

	public Long getServiceModuleId()	
	{
		return serviceModuleId;
	}

	/**
	 * The bean setters only store the reference; they do not touch the matching id column, so id
	 * and bean can disagree until update and updateRelations run.
	 */
	public void setThirdPartyFormIdBean(Form thirdPartyFormIdBean)
	{
		this.thirdPartyFormIdBean= thirdPartyFormIdBean;
	}

	public Form getThirdPartyFormIdBean()
	{
		return thirdPartyFormIdBean;
	}
	public void setConnectionIdBean(Connection_Details connectionIdBean)
	{
		this.connectionIdBean= connectionIdBean;
	}

	public Connection_Details getConnectionIdBean()
	{
		return connectionIdBean;
	}
	public void setServiceMetaIdBean(Integration_Service_Meta serviceMetaIdBean)
	{
		this.serviceMetaIdBean= serviceMetaIdBean;
	}

	public Integration_Service_Meta getServiceMetaIdBean()
	{
		return serviceMetaIdBean;
	}
	public void setServiceModuleIdBean(Integration_Service_Module serviceModuleIdBean)
	{
		this.serviceModuleIdBean= serviceModuleIdBean;
	}

	public Integration_Service_Module getServiceModuleIdBean()
	{
		return serviceModuleIdBean;
	}

	/**
	 * Wraps the single id-equality predicate in an all-of predicate, so a bean matches only when
	 * its one primary-key column equals the given id.
	 */
	public static Predicate getPKPredicate(Long thirdPartyFormId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{thirdPartyFormIdEqual(thirdPartyFormId)});
	}

	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		// The table check runs before any setter, so a row from another table leaves this entity
		// untouched.
		if(!(row.getOriginalTableName().equals(getTableNameInDataBase())))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		setThirdPartyFormId((Long) row.get("THIRD_PARTY_FORM_ID"));
		setServiceName((String) row.get("SERVICE_NAME"));
		setModuleName((String) row.get("MODULE_NAME"));
		setConnectionId((Long) row.get("CONNECTION_ID"));
		setIsUserAdded((Boolean) row.get("IS_USER_ADDED"));
		setServiceMetaId((Long) row.get("SERVICE_META_ID"));
		setServiceModuleId((Long) row.get("SERVICE_MODULE_ID"));
	} 

	@Override
	public void update(EntityRow row)  throws SQLException
	{
		if(row == null)
		{
			return;
		}
		if(!(row.getTableName().equals(getTableNameInDataBase())))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// When every column is present all seven are overwritten; otherwise only the positions the
		// row reports as present are set and the rest keep their current values, so a row holding
		// only index 1 changes just serviceName.
		if(row.allColumnValuesPresent())
		{
			setThirdPartyFormId((Long) row.get(0));
			setServiceName((String) row.get(1));
			setModuleName((String) row.get(2));
			setConnectionId((Long) row.get(3));
			setIsUserAdded((Boolean) row.get(4));
			setServiceMetaId((Long) row.get(5));
			setServiceModuleId((Long) row.get(6));
		}
		else
		{
			if (row.isColumnValuePresent(0))
			{
				setThirdPartyFormId((Long) row.get(0));
			}
			if (row.isColumnValuePresent(1))
			{
				setServiceName((String) row.get(1));
			}
			if (row.isColumnValuePresent(2))
			{
				setModuleName((String) row.get(2));
			}
			if (row.isColumnValuePresent(3))
			{
				setConnectionId((Long) row.get(3));
			}
			if (row.isColumnValuePresent(4))
			{
				setIsUserAdded((Boolean) row.get(4));
			}
			if (row.isColumnValuePresent(5))
			{
				setServiceMetaId((Long) row.get(5));
			}
			if (row.isColumnValuePresent(6))
			{
				setServiceModuleId((Long) row.get(6));
			}
		}
		

	} 

	@Override
	public void updateRelations()
	{
		// The id column is both this row's primary key and its reference to Form, so the Form
		// looked up here is the one whose FORM_ID equals this entity's own id.
		Form thirdPartyFormFk1Entity = null;
		if(thirdPartyFormId != null)
		{
			// When FORM_ID alone is Form's primary key the entity is fetched directly by key from
			// the named table; otherwise the data set is searched with an equality predicate on
			// Form's FORM_ID column.
			if(Form.isPrimaryKey("FORM_ID"))
			{
				EntityKey key = new Form.FormEntityKey(thirdPartyFormId);
			    thirdPartyFormFk1Entity = (Form) parentDataSet.getEntity("Form", key);
			}
			else
			{
				BeanPredicate thirdPartyFormFk1Predicate = Form.formIdEqual(thirdPartyFormId);
				thirdPartyFormFk1Entity = (Form) parentDataSet.getEntity(thirdPartyFormFk1Predicate);
			}
		}
		if(thirdPartyFormFk1Entity != null)
		{
			setThirdPartyFormIdBean(thirdPartyFormFk1Entity);
			// The bean is stored on this side first, then the pair is entered in the data set's
			// relation index under this table's column name for the link.
			parentDataSet.updateRelationIndex(thirdPartyFormFk1Entity, this, "THIRD_PARTY_FORM_ID");
		}
		// Same pattern for CONNECTION_ID against Connection_Details; the column name passed to
		// updateRelationIndex tells the index which of the four links is being recorded.
		Connection_Details thirdPartyFormFk2Entity = null;
		if(connectionId != null)
		{
			if(Connection_Details.isPrimaryKey("CONNECTION_ID"))
			{
				EntityKey key = new Connection_Details.ConnectionDetailsEntityKey(connectionId);
			    thirdPartyFormFk2Entity = (Connection_Details) parentDataSet.getEntity("Connection_Details", key);
			}
			else
			{
				BeanPredicate thirdPartyFormFk2Predicate = Connection_Details.connectionIdEqual(connectionId);
				thirdPartyFormFk2Entity = (Connection_Details) parentDataSet.getEntity(thirdPartyFormFk2Predicate);
			}
		}
		if(thirdPartyFormFk2Entity != null)
		{
			setConnectionIdBean(thirdPartyFormFk2Entity);
			parentDataSet.updateRelationIndex(thirdPartyFormFk2Entity, this, "CONNECTION_ID");
		}
		// Same pattern for SERVICE_META_ID against Integration_Service_Meta.
		Integration_Service_Meta thirdPartyFormFk3Entity = null;
		if(serviceMetaId != null)
		{
			if(Integration_Service_Meta.isPrimaryKey("SERVICE_META_ID"))
			{
				EntityKey key = new Integration_Service_Meta.IntegrationServiceMetaEntityKey(serviceMetaId);
			    thirdPartyFormFk3Entity = (Integration_Service_Meta) parentDataSet.getEntity("Integration_Service_Meta", key);
			}
			else
			{
				BeanPredicate thirdPartyFormFk3Predicate = Integration_Service_Meta.serviceMetaIdEqual(serviceMetaId);
				thirdPartyFormFk3Entity = (Integration_Service_Meta) parentDataSet.getEntity(thirdPartyFormFk3Predicate);
			}
		}
		if(thirdPartyFormFk3Entity != null)
		{
			setServiceMetaIdBean(thirdPartyFormFk3Entity);
			parentDataSet.updateRelationIndex(thirdPartyFormFk3Entity, this, "SERVICE_META_ID");
		}
		// Same pattern for SERVICE_MODULE_ID against Integration_Service_Module, the last of the
		// four links.
		Integration_Service_Module thirdPartyFormFk4Entity = null;
		if(serviceModuleId != null)
		{
			if(Integration_Service_Module.isPrimaryKey("SERVICE_MODULE_ID"))
			{
				EntityKey key = new Integration_Service_Module.IntegrationServiceModuleEntityKey(serviceModuleId);
			    thirdPartyFormFk4Entity = (Integration_Service_Module) parentDataSet.getEntity("Integration_Service_Module", key);
			}
			else
			{
				BeanPredicate thirdPartyFormFk4Predicate = Integration_Service_Module.serviceModuleIdEqual(serviceModuleId);
				thirdPartyFormFk4Entity = (Integration_Service_Module) parentDataSet.getEntity(thirdPartyFormFk4Predicate);
			}
		}
		if(thirdPartyFormFk4Entity != null)
		{
			setServiceModuleIdBean(thirdPartyFormFk4Entity);
			parentDataSet.updateRelationIndex(thirdPartyFormFk4Entity, this, "SERVICE_MODULE_ID");
		}
	} 

	@Override
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if(("THIRD_PARTY_FORM_ID").equals(columnName))
		{
			// For Long columns codes 0 and 1 go to equal and notEqual, 4 to 7 to the ordering
			// methods, and 8 and 9 to in and notIn; codes 2 and 3 and the text codes 10 to 13 have
			// no case and give false. Ordering and membership cases cast value, so an Integer with
			// code 5 throws ClassCastException, while codes 0 and 1 take any Object.
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getThirdPartyFormId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getThirdPartyFormId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getThirdPartyFormId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getThirdPartyFormId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getThirdPartyFormId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getThirdPartyFormId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getThirdPartyFormId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getThirdPartyFormId(), (Collection) value);
			}
		}
		else if(("SERVICE_NAME").equals(columnName))
		{
			// String columns accept the same codes as the Long columns plus 10 to 13, which go to
			// startsWith, endsWith, contains and notContains; their value is cast to String.
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getServiceName(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getServiceName(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getServiceName(), (String) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getServiceName(), (String) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getServiceName(), (String) value);
				case 7:
					return BeanPredicateUtil.lessThan(getServiceName(), (String) value);
				case 8:
					return BeanPredicateUtil.in(getServiceName(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getServiceName(), (Collection) value);
				case 10:
					return BeanPredicateUtil.startsWith(getServiceName(), (String) value);
				case 11:
					return BeanPredicateUtil.endsWith(getServiceName(), (String) value);
				case 12:
					return BeanPredicateUtil.contains(getServiceName(), (String) value);
				case 13:
					return BeanPredicateUtil.notContains(getServiceName(), (String) value);
			}
		}
		else if(("MODULE_NAME").equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getModuleName(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getModuleName(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getModuleName(), (String) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getModuleName(), (String) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getModuleName(), (String) value);
				case 7:
					return BeanPredicateUtil.lessThan(getModuleName(), (String) value);
				case 8:
					return BeanPredicateUtil.in(getModuleName(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getModuleName(), (Collection) value);
				case 10:
					return BeanPredicateUtil.startsWith(getModuleName(), (String) value);
				case 11:
					return BeanPredicateUtil.endsWith(getModuleName(), (String) value);
				case 12:
					return BeanPredicateUtil.contains(getModuleName(), (String) value);
				case 13:
					return BeanPredicateUtil.notContains(getModuleName(), (String) value);
			}
		}
		else if(("CONNECTION_ID").equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getConnectionId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getConnectionId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getConnectionId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getConnectionId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getConnectionId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getConnectionId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getConnectionId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getConnectionId(), (Collection) value);
			}
		}
		else if(("IS_USER_ADDED").equals(columnName))
		{
			// The Boolean column has no ordering or text cases, so only codes 0, 1, 8 and 9 reach
			// BeanPredicateUtil; any other code gives false.
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getIsUserAdded(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getIsUserAdded(), value);
				case 8:
					return BeanPredicateUtil.in(getIsUserAdded(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getIsUserAdded(), (Collection) value);
			}
		}
		else if(("SERVICE_META_ID").equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getServiceMetaId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getServiceMetaId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getServiceMetaId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getServiceMetaId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getServiceMetaId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getServiceMetaId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getServiceMetaId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getServiceMetaId(), (Collection) value);
			}
		}
		else if(("SERVICE_MODULE_ID").equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getServiceModuleId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getServiceModuleId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getServiceModuleId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getServiceModuleId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getServiceModuleId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getServiceModuleId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getServiceModuleId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getServiceModuleId(), (Collection) value);
			}
		}
		return false;
	}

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

		if (!(object instanceof Third_Party_Form))
		{
			return false;
		}

		Third_Party_Form passedThird_Party_Form = (Third_Party_Form) object;

		boolean isPassedThirdPartyFormIdNull = passedThird_Party_Form.getThirdPartyFormId() == null;
		boolean isThisThirdPartyFormIdNull = this.thirdPartyFormId == null;
		if(!isPassedThirdPartyFormIdNull && !isThisThirdPartyFormIdNull)
		{
			if(!passedThird_Party_Form.getThirdPartyFormId().equals(this.thirdPartyFormId))
			{
				return false;
			}
		}
		else if(isPassedThirdPartyFormIdNull != isThisThirdPartyFormIdNull)
		{
			return false;
		}

		return true;
	}

	@Override
	public int hashCode()
	{
		if(hashCode == -1 && thirdPartyFormId != null)
		{
			hashCode += thirdPartyFormId.hashCode();
		}
		return hashCode;
	}

	@Override
	public String toString()
	{
		final String equal = "=";
		final String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal);
		sb.append("{");
		sb.append("THIRD_PARTY_FORM_ID").append(equal).append(getThirdPartyFormId()).append(comma);		
		sb.append("SERVICE_NAME").append(equal).append(getServiceName()).append(comma);		
		sb.append("MODULE_NAME").append(equal).append(getModuleName()).append(comma);		
		sb.append("CONNECTION_ID").append(equal).append(getConnectionId()).append(comma);		
		sb.append("IS_USER_ADDED").append(equal).append(getIsUserAdded()).append(comma);		
		sb.append("SERVICE_META_ID").append(equal).append(getServiceMetaId()).append(comma);		
		sb.append("SERVICE_MODULE_ID").append(equal).append(getServiceModuleId());
		sb.append("}");
		return sb.toString();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(thirdPartyFormId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(thirdPartyFormId);
		}
		if(serviceName == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			// writeUTF prefixes a two-byte length and throws UTFDataFormatException when the
			// encoded text exceeds 65535 bytes, so very long names cannot be written.
			out.writeUTF(serviceName);
		}
		if(moduleName == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeUTF(moduleName);
		}
		if(connectionId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(connectionId);
		}
		if(isUserAdded == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeBoolean(isUserAdded);
		}
		if(serviceMetaId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(serviceMetaId);
		}
		if(serviceModuleId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(serviceModuleId);
		}
	}  

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		
		if( in.readByte()!= 112)
		{
			thirdPartyFormId = in.readLong();
		}
		if( in.readByte()!= 112)
		{
			serviceName = in.readUTF();
		}
		if( in.readByte()!= 112)
		{
			moduleName = in.readUTF();
		}
		if( in.readByte()!= 112)
		{
			connectionId = in.readLong();
		}
		if( in.readByte()!= 112)
		{
			isUserAdded = in.readBoolean();
		}
		if( in.readByte()!= 112)
		{
			serviceMetaId = in.readLong();
		}
		if( in.readByte()!= 112)
		{
			serviceModuleId = in.readLong();
		}
		
	} 

	/**
	 * Each factory below builds a BeanPredicate naming this table, one column, the argument and an
	 * operator code that evaluate switches on for that column; thirdPartyFormIdGreaterThan(10L)
	 * carries code 5, which evaluate maps to BeanPredicateUtil.greaterThan.
	 */
	public static BeanPredicate thirdPartyFormIdEqual(Long thirdPartyFormId) 
	{
		return new BeanPredicate("Third_Party_Form", "THIRD_PARTY_FORM_ID", thirdPartyFormId, 0);
	}

	public static BeanPredicate thirdPartyFormIdGreaterThanOrEqual(Long thirdPartyFormId) 
	{
		return new BeanPredicate("Third_Party_Form", "THIRD_PARTY_FORM_ID", thirdPartyFormId, 4);
	}

	public static BeanPredicate thirdPartyFormIdGreaterThan(Long thirdPartyFormId) 
	{
		return new BeanPredicate("Third_Party_Form", "THIRD_PARTY_FORM_ID", thirdPartyFormId, 5);
	}

	/**
	 * The In and NotIn factories take a List, which fits the Collection cast evaluate applies for
	 * codes 8 and 9.
	 */
	public static BeanPredicate thirdPartyFormIdIn(List<Long> thirdPartyFormId) 
	{
		return new BeanPredicate("Third_Party_Form", "THIRD_PARTY_FORM_ID", thirdPartyFormId, 8);
	}

	public static BeanPredicate thirdPartyFormIdLessThanOrEqual(Long thirdPartyFormId) 
	{
		return new BeanPredicate("Third_Party_Form", "THIRD_PARTY_FORM_ID", thirdPartyFormId, 6);
	}

	public static BeanPredicate thirdPartyFormIdLessThan(Long thirdPartyFormId) 
	{
		return new BeanPredicate("Third_Party_Form", "THIRD_PARTY_FORM_ID", thirdPartyFormId, 7);
	}

	public static BeanPredicate thirdPartyFormIdNotEqual(Long thirdPartyFormId) 
	{
		return new BeanPredicate("Third_Party_Form", "THIRD_PARTY_FORM_ID", thirdPartyFormId, 1);
	}

	public static BeanPredicate thirdPartyFormIdNotIn(List<Long> thirdPartyFormId) 
	{
		return new BeanPredicate("Third_Party_Form", "THIRD_PARTY_FORM_ID", thirdPartyFormId, 9);
	}

	/**
	 * Only the two text columns get Contains, EndsWith, NotContains and StartsWith factories,
	 * carrying codes 12, 11, 13 and 10; evaluate lists those codes for no other column.
	 */
	public static BeanPredicate serviceNameContains(String serviceName) 
	{
		return new BeanPredicate("Third_Party_Form", "SERVICE_NAME", serviceName, 12);
	}

	public static BeanPredicate serviceNameEndsWith(String serviceName) 
	{
		return new BeanPredicate("Third_Party_Form", "SERVICE_NAME", serviceName, 11);
	}

	public static BeanPredicate serviceNameNotContains(String serviceName) 
	{
		return new BeanPredicate("Third_Party_Form", "SERVICE_NAME", serviceName, 13);
	}

	public static BeanPredicate serviceNameStartsWith(String serviceName) 
	{
		return new BeanPredicate("Third_Party_Form", "SERVICE_NAME", serviceName, 10);
	}

	public static BeanPredicate serviceNameEqual(String serviceName) 
	{
		return new BeanPredicate("Third_Party_Form", "SERVICE_NAME", serviceName, 0);
	}

	public static BeanPredicate serviceNameIn(List<String> serviceName) 
	{
		return new BeanPredicate("Third_Party_Form", "SERVICE_NAME", serviceName, 8);
	}

	public static BeanPredicate serviceNameNotEqual(String serviceName) 
	{
		return new BeanPredicate("Third_Party_Form", "SERVICE_NAME", serviceName, 1);
	}

	public static BeanPredicate serviceNameNotIn(List<String> serviceName) 
	{
		return new BeanPredicate("Third_Party_Form", "SERVICE_NAME", serviceName, 9);
	}

	public static BeanPredicate moduleNameContains(String moduleName) 
	{
		return new BeanPredicate("Third_Party_Form", "MODULE_NAME", moduleName, 12);
	}

	public static BeanPredicate moduleNameEndsWith(String moduleName) 
	{
		return new BeanPredicate("Third_Party_Form", "MODULE_NAME", moduleName, 11);
	}

	public static BeanPredicate moduleNameNotContains(String moduleName) 
	{
		return new BeanPredicate("Third_Party_Form", "MODULE_NAME", moduleName, 13);
	}

	public static BeanPredicate moduleNameStartsWith(String moduleName) 
	{
		return new BeanPredicate("Third_Party_Form", "MODULE_NAME", moduleName, 10);
	}

	public static BeanPredicate moduleNameEqual(String moduleName) 
	{
		return new BeanPredicate("Third_Party_Form", "MODULE_NAME", moduleName, 0);
	}

	public static BeanPredicate moduleNameIn(List<String> moduleName) 
	{
		return new BeanPredicate("Third_Party_Form", "MODULE_NAME", moduleName, 8);
	}

	public static BeanPredicate moduleNameNotEqual(String moduleName) 
	{
		return new BeanPredicate("Third_Party_Form", "MODULE_NAME", moduleName, 1);
	}

	public static BeanPredicate moduleNameNotIn(List<String> moduleName) 
	{
		return new BeanPredicate("Third_Party_Form", "MODULE_NAME", moduleName, 9);
	}

	/**
	 * Same eight comparisons as the id column, for CONNECTION_ID, with the same codes.
	 */
	public static BeanPredicate connectionIdEqual(Long connectionId) 
	{
		return new BeanPredicate("Third_Party_Form", "CONNECTION_ID", connectionId, 0);
	}

	public static BeanPredicate connectionIdGreaterThanOrEqual(Long connectionId) 
	{
		return new BeanPredicate("Third_Party_Form", "CONNECTION_ID", connectionId, 4);
	}

	public static BeanPredicate connectionIdGreaterThan(Long connectionId) 
	{
		return new BeanPredicate("Third_Party_Form", "CONNECTION_ID", connectionId, 5);
	}

	public static BeanPredicate connectionIdIn(List<Long> connectionId) 
	{
		return new BeanPredicate("Third_Party_Form", "CONNECTION_ID", connectionId, 8);
	}

	public static BeanPredicate connectionIdLessThanOrEqual(Long connectionId) 
	{
		return new BeanPredicate("Third_Party_Form", "CONNECTION_ID", connectionId, 6);
	}

	public static BeanPredicate connectionIdLessThan(Long connectionId) 
	{
		return new BeanPredicate("Third_Party_Form", "CONNECTION_ID", connectionId, 7);
	}

	public static BeanPredicate connectionIdNotEqual(Long connectionId) 
	{
		return new BeanPredicate("Third_Party_Form", "CONNECTION_ID", connectionId, 1);
	}

	public static BeanPredicate connectionIdNotIn(List<Long> connectionId) 
	{
		return new BeanPredicate("Third_Party_Form", "CONNECTION_ID", connectionId, 9);
	}

	/**
	 * The Boolean column gets only Equal, In, NotEqual and NotIn, the four codes its evaluate
	 * switch lists.
	 */
	public static BeanPredicate isUserAddedEqual(Boolean isUserAdded) 
	{
		return new BeanPredicate("Third_Party_Form", "IS_USER_ADDED", isUserAdded, 0);
	}

	public static BeanPredicate isUserAddedIn(List<Boolean> isUserAdded) 
	{
		return new BeanPredicate("Third_Party_Form", "IS_USER_ADDED", isUserAdded, 8);
	}

	public static BeanPredicate isUserAddedNotEqual(Boolean isUserAdded) 
	{
		return new BeanPredicate("Third_Party_Form", "IS_USER_ADDED", isUserAdded, 1);
	}

	public static BeanPredicate isUserAddedNotIn(List<Boolean> isUserAdded) 
	{
		return new BeanPredicate("Third_Party_Form", "IS_USER_ADDED", isUserAdded, 9);
	}

	/**
	 * Same eight comparisons again for SERVICE_META_ID.
	 */
	public static BeanPredicate serviceMetaIdEqual(Long serviceMetaId) 
	{
		return new BeanPredicate("Third_Party_Form", "SERVICE_META_ID", serviceMetaId, 0);
	}

	public static BeanPredicate serviceMetaIdGreaterThanOrEqual(Long serviceMetaId) 
	{
		return new BeanPredicate("Third_Party_Form", "SERVICE_META_ID", serviceMetaId, 4);
	}

	public static BeanPredicate serviceMetaIdGreaterThan(Long serviceMetaId) 
	{
		return new BeanPredicate("Third_Party_Form", "SERVICE_META_ID", serviceMetaId, 5);
	}

	public static BeanPredicate serviceMetaIdIn(List<Long> serviceMetaId) 
	{
		return new BeanPredicate("Third_Party_Form", "SERVICE_META_ID", serviceMetaId, 8);
	}

	public static BeanPredicate serviceMetaIdLessThanOrEqual(Long serviceMetaId) 
	{
		return new BeanPredicate("Third_Party_Form", "SERVICE_META_ID", serviceMetaId, 6);
	}

	public static BeanPredicate serviceMetaIdLessThan(Long serviceMetaId) 
	{
		return new BeanPredicate("Third_Party_Form", "SERVICE_META_ID", serviceMetaId, 7);
	}

	public static BeanPredicate serviceMetaIdNotEqual(Long serviceMetaId) 
	{
		return new BeanPredicate("Third_Party_Form", "SERVICE_META_ID", serviceMetaId, 1);
	}

	public static BeanPredicate serviceMetaIdNotIn(List<Long> serviceMetaId) 
	{
		return new BeanPredicate("Third_Party_Form", "SERVICE_META_ID", serviceMetaId, 9);
	}

	/**
	 * Same eight comparisons again for SERVICE_MODULE_ID, the last column with factories.
	 */
	public static BeanPredicate serviceModuleIdEqual(Long serviceModuleId) 
	{
		return new BeanPredicate("Third_Party_Form", "SERVICE_MODULE_ID", serviceModuleId, 0);
	}

	public static BeanPredicate serviceModuleIdGreaterThanOrEqual(Long serviceModuleId) 
	{
		return new BeanPredicate("Third_Party_Form", "SERVICE_MODULE_ID", serviceModuleId, 4);
	}

	public static BeanPredicate serviceModuleIdGreaterThan(Long serviceModuleId) 
	{
		return new BeanPredicate("Third_Party_Form", "SERVICE_MODULE_ID", serviceModuleId, 5);
	}

	public static BeanPredicate serviceModuleIdIn(List<Long> serviceModuleId) 
	{
		return new BeanPredicate("Third_Party_Form", "SERVICE_MODULE_ID", serviceModuleId, 8);
	}

	public static BeanPredicate serviceModuleIdLessThanOrEqual(Long serviceModuleId) 
	{
		return new BeanPredicate("Third_Party_Form", "SERVICE_MODULE_ID", serviceModuleId, 6);
	}

	public static BeanPredicate serviceModuleIdLessThan(Long serviceModuleId) 
	{
		return new BeanPredicate("Third_Party_Form", "SERVICE_MODULE_ID", serviceModuleId, 7);
	}

	public static BeanPredicate serviceModuleIdNotEqual(Long serviceModuleId) 
	{
		return new BeanPredicate("Third_Party_Form", "SERVICE_MODULE_ID", serviceModuleId, 1);
	}

	public static BeanPredicate serviceModuleIdNotIn(List<Long> serviceModuleId) 
	{
		return new BeanPredicate("Third_Party_Form", "SERVICE_MODULE_ID", serviceModuleId, 9);
	}

    /**
     * Joins Form as the base table to Third_Party_Form as the referenced table, pairing
     * Form.FORM_ID with THIRD_PARTY_FORM_ID; joinType is passed through unchanged to the Join.
     */
    public static Join getThirdPartyFormIdJoin(int joinType)
	{
		String baseColumns [] = {"FORM_ID"};
		String refColumns [] = {"THIRD_PARTY_FORM_ID"};
		return new Join("Form", "Third_Party_Form", baseColumns, refColumns, joinType);
	}

	/**
	 * Same column pair with the tables swapped, so Third_Party_Form is the base and Form the
	 * referenced table.
	 */
	public static Join getReversedThirdPartyFormIdJoin(int joinType)
	{
		String refColumns [] = {"FORM_ID"};
		String baseColumns [] = {"THIRD_PARTY_FORM_ID"};
		return new Join("Third_Party_Form", "Form", baseColumns, refColumns, joinType);
	}

	/**
	 * A null or empty alias means the table is used under its own name; any other alias is
	 * attached to that Table. For example ("f", null) aliases Form as f and leaves
	 * Third_Party_Form unaliased.
	 */
	public static Join getThirdPartyFormIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String baseColumns [] = {"FORM_ID"};
		String refColumns [] = {"THIRD_PARTY_FORM_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Form") : new Table("Form", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Third_Party_Form") : new Table("Third_Party_Form", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * In the reversed form baseTableAlias belongs to Third_Party_Form and refTableAlias to Form,
	 * the opposite of the forward method.
	 */
	public static Join getReversedThirdPartyFormIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String refColumns [] = {"FORM_ID"};
		String baseColumns [] = {"THIRD_PARTY_FORM_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Form") : new Table("Form", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Third_Party_Form") : new Table("Third_Party_Form", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

    /**
     * Connection_Details is the base here; both sides use a column named CONNECTION_ID, so only
     * the table order tells the forward and reversed joins apart.
     */
    public static Join getConnectionIdJoin(int joinType)
	{
		String baseColumns [] = {"CONNECTION_ID"};
		String refColumns [] = {"CONNECTION_ID"};
		return new Join("Connection_Details", "Third_Party_Form", baseColumns, refColumns, joinType);
	}

	public static Join getReversedConnectionIdJoin(int joinType)
	{
		String refColumns [] = {"CONNECTION_ID"};
		String baseColumns [] = {"CONNECTION_ID"};
		return new Join("Third_Party_Form", "Connection_Details", baseColumns, refColumns, joinType);
	}

	/**
	 * Same alias rule as the Form join: null or empty leaves Connection_Details or
	 * Third_Party_Form unaliased.
	 */
	public static Join getConnectionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String baseColumns [] = {"CONNECTION_ID"};
		String refColumns [] = {"CONNECTION_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Connection_Details") : new Table("Connection_Details", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Third_Party_Form") : new Table("Third_Party_Form", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * baseTableAlias goes to Third_Party_Form here, refTableAlias to Connection_Details.
	 */
	public static Join getReversedConnectionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String refColumns [] = {"CONNECTION_ID"};
		String baseColumns [] = {"CONNECTION_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Connection_Details") : new Table("Connection_Details", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Third_Party_Form") : new Table("Third_Party_Form", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

    /**
     * Integration_Service_Meta is the base and Third_Party_Form the referenced table, matched on
     * SERVICE_META_ID on both sides.
     */
    public static Join getServiceMetaIdJoin(int joinType)
	{
		String baseColumns [] = {"SERVICE_META_ID"};
		String refColumns [] = {"SERVICE_META_ID"};
		return new Join("Integration_Service_Meta", "Third_Party_Form", baseColumns, refColumns, joinType);
	}

	public static Join getReversedServiceMetaIdJoin(int joinType)
	{
		String refColumns [] = {"SERVICE_META_ID"};
		String baseColumns [] = {"SERVICE_META_ID"};
		return new Join("Third_Party_Form", "Integration_Service_Meta", baseColumns, refColumns, joinType);
	}

	/**
	 * Null or empty aliases leave the table names bare, as in the other aliased joins.
	 */
	public static Join getServiceMetaIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String baseColumns [] = {"SERVICE_META_ID"};
		String refColumns [] = {"SERVICE_META_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Integration_Service_Meta") : new Table("Integration_Service_Meta", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Third_Party_Form") : new Table("Third_Party_Form", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Reversed aliases: baseTableAlias for Third_Party_Form, refTableAlias for
	 * Integration_Service_Meta.
	 */
	public static Join getReversedServiceMetaIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String refColumns [] = {"SERVICE_META_ID"};
		String baseColumns [] = {"SERVICE_META_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Integration_Service_Meta") : new Table("Integration_Service_Meta", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Third_Party_Form") : new Table("Third_Party_Form", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

    /**
     * Integration_Service_Module is the base and Third_Party_Form the referenced table, matched on
     * SERVICE_MODULE_ID on both sides.
     */
    public static Join getServiceModuleIdJoin(int joinType)
	{
		String baseColumns [] = {"SERVICE_MODULE_ID"};
		String refColumns [] = {"SERVICE_MODULE_ID"};
		return new Join("Integration_Service_Module", "Third_Party_Form", baseColumns, refColumns, joinType);
	}

	public static Join getReversedServiceModuleIdJoin(int joinType)
	{
		String refColumns [] = {"SERVICE_MODULE_ID"};
		String baseColumns [] = {"SERVICE_MODULE_ID"};
		return new Join("Third_Party_Form", "Integration_Service_Module", baseColumns, refColumns, joinType);
	}

	/**
	 * Null or empty aliases leave the table names bare, as in the other aliased joins.
	 */
	public static Join getServiceModuleIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String baseColumns [] = {"SERVICE_MODULE_ID"};
		String refColumns [] = {"SERVICE_MODULE_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Integration_Service_Module") : new Table("Integration_Service_Module", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Third_Party_Form") : new Table("Third_Party_Form", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Reversed aliases: baseTableAlias for Third_Party_Form, refTableAlias for
	 * Integration_Service_Module.
	 */
	public static Join getReversedServiceModuleIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String refColumns [] = {"SERVICE_MODULE_ID"};
		String baseColumns [] = {"SERVICE_MODULE_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Integration_Service_Module") : new Table("Integration_Service_Module", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Third_Party_Form") : new Table("Third_Party_Form", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}
