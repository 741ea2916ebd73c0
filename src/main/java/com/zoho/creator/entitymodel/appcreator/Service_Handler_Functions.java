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

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * 
 * DataObject Implementation class for entity Service_Handler_Functions
 *
 */
public class Service_Handler_Functions implements Entity, java.io.Externalizable
{
	/**
	 * static final long type variable holding the serialVersionUID for the class.
	 */
	static final long serialVersionUID = -586960760L;
	
	/**
	 * private int type variable used to store the hashcode of primary key columns value tied to this class instance
	 */
	private int hashCode = -1;
	
	/**
	 * private EntityDataSet type variable holding the parent dataset entity of this Service_Handler_Functions instance
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Service_Handler_Functions() used to set hashCode value to -1.
	 */
	public Service_Handler_Functions()
	{
		// -1 marks the hash as not yet computed. hashCode() fills it in lazily.
		this.hashCode = -1;
	}
	
	/**
	 * Service_Handler_Functions(EntityDataSet) used to set parent dataset, as well as to set hashCode value to -1.
	 * @param parentDataSet an EntityDataSet type argument which holds the parent dataset entity of this Service_Handler_Functions instance.
	 */
	public Service_Handler_Functions(EntityDataSet parentDataSet)
	{
		// All columns start as null. The hash stays uncomputed until hashCode() is first called.
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Service_Handler_Functions(EntityDataSet, Service_Handler_Functions) used to copy values from the previous Service_Handler_Functions instance.
	 * @param parentDataSet holds the parentDataSet related to new Service_Handler_Functions class instance
	 * @param e it holds all the columns value of another Service_Handler_Functions class instance to copy.
	 */
	public Service_Handler_Functions(com.zoho.creator.entitymodel.EntityDataSet parentDataSet, com.zoho.creator.entitymodel.appcreator.Service_Handler_Functions e)
	{
		// Only the eight column values are copied. The related beans stay null on the copy, and
		// the hash is reset so it is recomputed from the copied key. The Timestamp reference is
		// shared with the source bean, not duplicated.
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.applicationId = e.getApplicationId();
		this.type = e.getType();
		this.functionId = e.getFunctionId();
		this.creationDate = e.getCreationDate();
		this.createdBy = e.getCreatedBy();
		this.modifiedBy = e.getModifiedBy();
		this.createdDatetime = e.getCreatedDatetime();
		this.modifiedDatetime = e.getModifiedDatetime();
	}
	 /**
	  * ServiceHandlerFunctionsEntityKey static class implementing EntityKey to hold the PK values of Service_Handler_Functions table
	  */
	public static class ServiceHandlerFunctionsEntityKey implements Entity.EntityKey
	{
		/**
		 * private final long type variable holds the primary key object of the applicationId column type
		 */
		private final long applicationId;
		
		/**
		 * private final int type variable holds the primary key object of the type column type
		 */
		private final int type;
		
		/**
		 * private final int type variable holds the hash code of this ServiceHandlerFunctionsEntityKey
		 */
		private final int hashcode;
		/**
		 * ServiceHandlerFunctionsEntityKey(Object[]) constructing the ServiceHandlerFunctionsEntityKey object by assigning primary key object values.
		 * @param pkColArray an Object array argument which contains the primary key values of Service_Handler_Functions table.
		 * This constructor sets the value to the primary keys of Service_Handler_Functions table(applicationId, type) from the Object array.
		 */
		protected ServiceHandlerFunctionsEntityKey(Object ... pkColArray)
		{
			// Exactly two values are required, in the order applicationId then type. The casts
			// below throw ClassCastException for other types; for instance, an Integer in the
			// first slot is not accepted as a Long. They throw NullPointerException when a value
			// is null, since both are unboxed into primitive fields.
			if(pkColArray.length != 2 )
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.applicationId = ((Long) pkColArray[0]).longValue();
			this.type = ((Integer) pkColArray[1]).intValue();
			// Starting at -1 and adding the two component hashes matches the bean's own
			// hashCode(), so a bean and its key hash alike. Example: applicationId 5 and type 2
			// give -1 + Long.hashCode(5) + Integer.hashCode(2) = -1 + 5 + 2 = 6. The sum wraps
			// silently on int overflow, so distinct pairs can share a hash, and equals() must
			// decide.
			int hashValue = -1;
			hashValue += Long.hashCode(this.applicationId);
			hashValue += Integer.hashCode(this.type);
			this.hashcode = hashValue;
		}
		
		/**
		 * ServiceHandlerFunctionsEntityKey(long, int) constructing the ServiceHandlerFunctionsEntityKey object by assigning primary key values of the respective column type.
		 * @param applicationId contains the primary key value of the applicationId column of long type.
		 * @param type contains the primary key value of the type column of int type.
		 */
		public ServiceHandlerFunctionsEntityKey(long applicationId, int type)
		{
			// The arguments are primitives, so there is no null or cast failure here. The hash is
			// built exactly as in the varargs form, so both constructors yield equal keys with
			// equal hashes for the same pair.
			this.applicationId = applicationId;
			this.type = type;
			int hashValue = -1;
			hashValue += Long.hashCode(this.applicationId);
			hashValue += Integer.hashCode(this.type);
			this.hashcode = hashValue;
		}
		
		/**
		 * equals(Object) used to compare the primary keys of two ServiceHandlerFunctionsEntityKey object applicationId and type key value values.
		 * @param object an Object type argument which holds the passed primary key object.
		 * @return boolean if both the applicationId and type key values are same for objects, then return true.
		 *         else return false.
		 */
		@Override
		public boolean equals(Object object)
		{
			// Both fields are primitives, so the comparison has no null case. Keys built by either
			// constructor compare equal for the same pair.
			if(object == null)
			{
				return false;
			}
			if (this == object)
			{
				return true;
			}
			if (!(object instanceof ServiceHandlerFunctionsEntityKey))
			{
				return false;
			}
			ServiceHandlerFunctionsEntityKey passedEntityKey= (ServiceHandlerFunctionsEntityKey) object;
			if(this.applicationId != passedEntityKey.applicationId)
			{
				return false;
			}
			if(this.type != passedEntityKey.type)
			{
				return false;
			}
			return true;
		}
		
		/**
		 * hashCode() for generating and returning unique hash code for current instance of ServiceHandlerFunctionsEntityKey.
		 *  @return int of the unique hashcode for current instance of ServiceHandlerFunctionsEntityKey.
		 */
		@Override
		public int hashCode()
		{
			// Computed in the constructor from final fields, so the value never changes over the
			// key's lifetime.
			return this.hashcode;
		}
		
		/**
		 * @return a String object that represents the value of this PK 
		 * Following Example will print this convention,
		 * <pre>
		 * [appId,type]
		 * </pre>.
		 */
		@Override
		public String toString()
		{
			// The output is applicationId then type. For example, applicationId 5 and type 2 print
			// as [5,2].
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(this.applicationId);
			sb.append(comma);
			sb.append(this.type);
			sb.append(rightBrace);
			return sb.toString();
		}
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// The copy is bound to the dataset passed in, which need not be this bean's dataset. Its
		// related beans start out null until updateRelations() runs against that dataset.
		return new Service_Handler_Functions(parentDataSet, this);
	}
	
	/**
	 * getTableNameInDataBase() is implemented method which is used to return the table name as Service_Handler_Functions
	 * @return String value which contains the table name Service_Handler_Functions.
	 */
	@Override
	public String getTableNameInDataBase()
	{
		// update(Row) and update(EntityRow) compare incoming rows against this name. It must stay
		// equal to the literal table name used in the criteria, predicates and joins of this
		// class.
		return "Service_Handler_Functions";
	}
	
	/**
	 * getParentDataSet() is implemented method used to return the EntityDataSet object
	 * @return EntityDataSet object which contains the parent dataset related to this class instance.
	 */
	@Override
	public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	
	/**
	 * setParentDataSet(EntityDataSet) is implemented method which is used to set the parent dataset of this class instance.
	 * @param parentDataSet argument which contains the parent dataset of this class.
	 */
	@Override
	public void setParentDataSet(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		// Only the reference changes. Related beans already set, and index entries recorded in the
		// previous dataset, are left as they are.
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * getPrimaryKey() implemented method which is used to get PK values of Service_Handler_Functions table and return ServiceHandlerFunctionsEntityKey object.
	 * @return Entity.EntityKey object contains the primary key values related to the Service_Handler_Functions table.
	 */
	@Override
	public Entity.EntityKey getPrimaryKey()
	{
		// Both key columns must be set before this call. The key constructor unboxes them, so a
		// null applicationId or type ends in a NullPointerException here.
		Object[] pkValues = new Object[]{this.applicationId, this.type};
		return new ServiceHandlerFunctionsEntityKey(pkValues);
	}
	
	/**
	 * getRowWithPK method which is used to get the row with primary key values and return the row with primary key values of current row object.
	 * @return Row object which is used to gets the columns values of the current row instance.
	 */
	@Override
	public Row getRowWithPK()
	{
		// Only the two key columns are set. The row identifies the record without carrying its
		// other values.
		Row row = new Row("Service_Handler_Functions");
		row.set("APPLICATION_ID" , this.applicationId);
		row.set("TYPE" , this.type);
		return row;
	}
	
	/**
	 * getPrimaryKeyCriteria method of EntityBeans is used to get the PrimaryKeyCriteria for the current table rows.
	 * @return Criteria type object which gets the criteria of PK columns for current table rows.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		
		Predicate[] pkPredicates = new Predicate[2];
		
		// Added a new column APPLICATION_ID for getting criteria.
		Column APPLICATION_IDColumn = new Column("Service_Handler_Functions", "APPLICATION_ID");
		// Both columns use comparator code 0, the code this class also uses for equality in its
		// predicates. The two conditions are joined with and, so only a row matching both key
		// columns is selected.
		pkCriteria = new Criteria(APPLICATION_IDColumn, this.applicationId, 0);
		
		// Added a new column TYPE for getting criteria.
		Column TYPEColumn = new Column("Service_Handler_Functions", "TYPE");
		pkCriteria = pkCriteria.and(new Criteria(TYPEColumn, this.type, 0));
		
		return pkCriteria;
	}
	
	/**
	 * pkColumns, private static String[]: Contains names of all columns forming the Primary Key for the entity Service_Handler_Functions
	 */
	private static String[] pkColumns = { "APPLICATION_ID", "TYPE" };
	
	/**
	 * Boxed types let each column hold null, and null is kept through get, equals, toString and
	 * the external form. The two key fields must still be non-null before getPrimaryKey() or
	 * getRowWithPK() is relied on.
	 */
	private Long applicationId;
	
	private Integer type;
	
	private Long functionId;
	
	private java.sql.Timestamp creationDate;
	
	/**
	 * createdBy, private Long: Foreign Key, referring to the USER_ID of MyUsers who created the record
	 */
	private Long createdBy;
	
	private Long modifiedBy;
	
	private Long createdDatetime;
	
	private Long modifiedDatetime;
	
	/**
	 * The related beans are filled only by updateRelations() or their setters. They are neither
	 * serialized nor copied with the bean.
	 */
	private WebApplication applicationIdBean;
	
	private Custom_Workflow functionIdBean;
	
	private MyUsers createdByBean;
	
	private MyUsers modifiedByBean;
	
	/** 
	 * @return the column names forming primary key of the entity
	 */
	public static String[] getPKColumnDetails()
	{
		// The shared static array itself is returned. Changing one of its elements changes what
		// isPrimaryKey accepts for every caller.
		return pkColumns;
	}
	
	/** 
	 * Returns true only if all the given column names comprises the Primary Key of the entity
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		// Each name is checked on its own, so any subset of the key passes. isPrimaryKey("TYPE")
		// is true although TYPE alone is not the full key. Duplicate names pass, and an empty
		// argument list returns true.
		for(int i = 0; i< keys.length; i++)
		{
			if(ArrayUtils.contains(pkColumns, keys[i]) == false)
			{
				return false;
			}
			
		}
		return true;
	}
	
	/**
	 * get method of EntityBeans is used to return columns values of Service_Handler_Functions table
	 * @param columnName String type object which is used to get the column values of row based on columnName.
	 * @return Object type object which gets the column values of row based on columnName.
	 */
	@Override
	public Object get(String columnName)
	{
		// Column names must match exactly, including case. An unknown name returns null, the same
		// result as a known column whose value is null.
		if ("APPLICATION_ID".equals(columnName))
		{
			return getApplicationId();
		}
		if ("TYPE".equals(columnName))
		{
			return getType();
		}
		if ("FUNCTION_ID".equals(columnName))
		{
			return getFunctionId();
		}
		if ("CREATION_DATE".equals(columnName))
		{
			return getCreationDate();
		}
		if ("CREATED_BY".equals(columnName))
		{
			return getCreatedBy();
		}
		if ("MODIFIED_BY".equals(columnName))
		{
			return getModifiedBy();
		}
		if ("CREATED_DATETIME".equals(columnName))
		{
			return getCreatedDatetime();
		}
		if ("MODIFIED_DATETIME".equals(columnName))
		{
			return getModifiedDatetime();
		}
		return null;
	}
	
	/**
	 * setApplicationId(Long) is used to set the value to APPLICATION_ID column
	 * @param applicationId holds the value to be set in the APPLICATION_ID column.
	 */
	public void setApplicationId(Long applicationId)
	{
		this.applicationId = applicationId;
	}
	/**
	 * getApplicationId() is used to return the value of APPLICATION_ID column
	 * @return Long object which contains the value of APPLICATION_ID column.
	 */
	public Long getApplicationId()
	{
		return this.applicationId;
	}
	
	/**
	 * setType(Integer) is used to set the value to TYPE column
	 * @param type holds the value to be set in the TYPE column.
	 */
	public void setType(Integer type)
	{
		this.type = type;
	}
	/**
	 * getType() is used to return the value of TYPE column
	 * @return Integer object which contains the value of TYPE column.
	 */
	public Integer getType()
	{
		return this.type;
	}
	
	/**
	 * setFunctionId(Long) is used to set the value to FUNCTION_ID column
	 * @param functionId holds the value to be set in the FUNCTION_ID column.
	 */
	public void setFunctionId(Long functionId)
	{
		this.functionId = functionId;
	}
	/**
	 * getFunctionId() is used to return the value of FUNCTION_ID column
	 * @return Long object which contains the value of FUNCTION_ID column.
	 */
	public Long getFunctionId()
	{
		return this.functionId;
	}
	
	/**
	 * setCreationDate(java.sql.Timestamp) is used to set the value to CREATION_DATE column
	 * @param creationDate holds the value to be set in the CREATION_DATE column.
	 */
	public void setCreationDate(java.sql.Timestamp creationDate)
	{
		this.creationDate = creationDate;
	}
	/**
	 * getCreationDate() is used to return the value of CREATION_DATE column
	 * @return java.sql.Timestamp object which contains the value of CREATION_DATE column.
	 */
	public java.sql.Timestamp getCreationDate()
	{
		return this.creationDate;
	}
	
	/**
	 * setCreatedBy(Long) is used to set the value to CREATED_BY column
	 * @param createdBy holds the value to be set in the CREATED_BY column.
	 */
	public void setCreatedBy(Long createdBy)
	{
		this.createdBy = createdBy;
	}
	/**
	 * getCreatedBy() is used to return the value of CREATED_BY column
	 * @return Long object which contains the value of CREATED_BY column.
	 */
	public Long getCreatedBy()
	{
		return this.createdBy;
	}
	
	/**
	 * setModifiedBy(Long) is used to set the value to MODIFIED_BY column
	 * @param modifiedBy holds the value to be set in the MODIFIED_BY column.
	 */
	public void setModifiedBy(Long modifiedBy)
	{
		this.modifiedBy = modifiedBy;
	}
	/**
	 * getModifiedBy() is used to return the value of MODIFIED_BY column
	 * @return Long object which contains the value of MODIFIED_BY column.
	 */
	public Long getModifiedBy()
	{
		return this.modifiedBy;
	}
	
	/**
	 * setCreatedDatetime(Long) is used to set the value to CREATED_DATETIME column
	 * @param createdDatetime holds the value to be set in the CREATED_DATETIME column.
	 */
	public void setCreatedDatetime(Long createdDatetime)
	{
		this.createdDatetime = createdDatetime;
	}
	/**
	 * getCreatedDatetime() is used to return the value of CREATED_DATETIME column
	 * @return Long object which contains the value of CREATED_DATETIME column.
	 */
	public Long getCreatedDatetime()
	{
		return this.createdDatetime;
	}
	
	/**
	 * setModifiedDatetime(Long) is used to set the value to MODIFIED_DATETIME column
	 * @param modifiedDatetime holds the value to be set in the MODIFIED_DATETIME column.
	 */
	public void setModifiedDatetime(Long modifiedDatetime)
	{
		this.modifiedDatetime = modifiedDatetime;
	}
	/**
	 * getModifiedDatetime() is used to return the value of MODIFIED_DATETIME column
	 * @return Long object which contains the value of MODIFIED_DATETIME column.
	 */
	public Long getModifiedDatetime()
	{
		return this.modifiedDatetime;
	}
	
	public void setApplicationIdBean(WebApplication applicationIdBean)
	{ 
		this.applicationIdBean = applicationIdBean;
	}
	public WebApplication getApplicationIdBean()
	{ 
		return this.applicationIdBean;
	}
	
	public void setFunctionIdBean(Custom_Workflow functionIdBean)
	{ 
		this.functionIdBean = functionIdBean;
	}
	public Custom_Workflow getFunctionIdBean()
	{ 
		return this.functionIdBean;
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
	
	/**
	 * Both equality predicates must hold for a bean to match, so this selects at most the beans
	 * sharing this exact key pair.
	 */
	public static org.apache.commons.collections.Predicate getPKPredicate(Long applicationId, Integer type)
	{
		return PredicateUtils.allPredicate(new Predicate[]{applicationIdEqual(applicationId),typeEqual(type)});
	}
	
	/**
	 * update(Row) used to update the row with new row object.
	 * @param row contains the values related to row. 
	 * @throws DataAccessException when an error occurs during data access.
	 * @throws IllegalArgumentException when passed argument is invalid.
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored. Otherwise every column is overwritten from the row by name, and
		// each cast throws ClassCastException if the row holds a value of another type. Neither
		// update method resets the cached hash or the related beans. Calling updateRelations()
		// afterwards rebinds the beans to the new foreign key values.
		if (row == null)
		{
			return;
		}
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setApplicationId((Long) row.get("APPLICATION_ID"));
		this.setType((Integer) row.get("TYPE"));
		this.setFunctionId((Long) row.get("FUNCTION_ID"));
		this.setCreationDate((java.sql.Timestamp) row.get("CREATION_DATE"));
		this.setCreatedBy((Long) row.get("CREATED_BY"));
		this.setModifiedBy((Long) row.get("MODIFIED_BY"));
		this.setCreatedDatetime((Long) row.get("CREATED_DATETIME"));
		this.setModifiedDatetime((Long) row.get("MODIFIED_DATETIME"));
	}
	
	/**
	 * update(EntityRow) implemented method which is used to update row with EntityRow object.
	 * @param row variable contains the value to be updated with row.
	 * @throws SQLException when an error occurs during data access related to this operation.
	 * @throws IllegalArgumentException when passed argument is invalid.
	 */
	@Override
	public void update(EntityRow row) throws SQLException
	{
		// A null row leaves the bean unchanged. A row of another table raises
		// IllegalArgumentException, which is unchecked and therefore not part of the declared
		// throws clause.
		if (row != null)
		{
			if (!(row.getTableName().equals(this.getTableNameInDataBase())))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			
			// When the row carries every column, all eight values are copied by position without
			// per-column checks. Otherwise only the columns marked present are copied, and the
			// rest keep their current values. Positions 0 to 7 follow the column order
			// APPLICATION_ID, TYPE, FUNCTION_ID, CREATION_DATE, CREATED_BY, MODIFIED_BY,
			// CREATED_DATETIME, MODIFIED_DATETIME. The same order is used by get, toString and the
			// external form, so a new column has to take the same position in all of them.
			if(row.allColumnValuesPresent())
			{
				this.setApplicationId((Long) row.get(0));
				this.setType((Integer) row.get(1));
				this.setFunctionId((Long) row.get(2));
				this.setCreationDate((java.sql.Timestamp) row.get(3));
				this.setCreatedBy((Long) row.get(4));
				this.setModifiedBy((Long) row.get(5));
				this.setCreatedDatetime((Long) row.get(6));
				this.setModifiedDatetime((Long) row.get(7));
			}
			else
			{
				if(row.isColumnValuePresent(0))
				{
					this.setApplicationId((Long) row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					this.setType((Integer) row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					this.setFunctionId((Long) row.get(2));
				}
				if(row.isColumnValuePresent(3))
				{
					this.setCreationDate((java.sql.Timestamp) row.get(3));
				}
				if(row.isColumnValuePresent(4))
				{
					this.setCreatedBy((Long) row.get(4));
				}
				if(row.isColumnValuePresent(5))
				{
					this.setModifiedBy((Long) row.get(5));
				}
				if(row.isColumnValuePresent(6))
				{
					this.setCreatedDatetime((Long) row.get(6));
				}
				if(row.isColumnValuePresent(7))
				{
					this.setModifiedDatetime((Long) row.get(7));
				}
			}
		}
	}
	
	/**
	 * updateRelations method used for creating the relationIndex for foreign key columns of current table and group it by respective entities. 
	 * Relationindex are set for APPLICATION_ID, FUNCTION_ID, CREATED_BY, MODIFIED_BY   
	 */
	@Override
	public void updateRelations()
	{
		//Code for building relationindex for entity based on APPLICATION_ID column.
		WebApplication serviceHandlerFunctionsFkEntity=null ;
		// Lookups go through the parent dataset, so a bean with a non-null foreign key and no
		// parent dataset fails with NullPointerException. When the referenced column counts as a
		// key column of the target, the entity is fetched by key. Otherwise it is searched for
		// with an equality predicate. If nothing is found, any bean set earlier and any index
		// entries already recorded are left as they were, not cleared. A null foreign key likewise
		// leaves the earlier bean in place.
		if(this.applicationId != null)
		{
			if(WebApplication.isPrimaryKey("APPLICATION_ID"))
			{
				WebApplication.WebApplicationEntityKey key = new WebApplication.WebApplicationEntityKey(this.applicationId);
				serviceHandlerFunctionsFkEntity = (WebApplication) this.parentDataSet.getEntity("WebApplication", key);
			}
			else
			{
				com.zoho.creator.entitymodel.BeanPredicate serviceHandlerFunctionsFkPredicate = WebApplication.applicationIdEqual(this.applicationId);
				serviceHandlerFunctionsFkEntity = (WebApplication) this.parentDataSet.getEntity(serviceHandlerFunctionsFkPredicate);
			}
		}
		if(serviceHandlerFunctionsFkEntity != null)
		{
			this.setApplicationIdBean(serviceHandlerFunctionsFkEntity);
			// The column name given here tells the dataset which foreign key this index entry
			// belongs to. It must match the column name used for the same relation elsewhere.
			this.parentDataSet.updateRelationIndex(serviceHandlerFunctionsFkEntity, this, "APPLICATION_ID");
		}
		
		//Code for building relationindex for entity based on FUNCTION_ID column.
		Custom_Workflow serviceHandlerFunctionsFk1Entity=null ;
		if(this.functionId != null)
		{
			if(Custom_Workflow.isPrimaryKey("FUNCTION_ID"))
			{
				Custom_Workflow.CustomWorkflowEntityKey key = new Custom_Workflow.CustomWorkflowEntityKey(this.functionId);
				serviceHandlerFunctionsFk1Entity = (Custom_Workflow) this.parentDataSet.getEntity("Custom_Workflow", key);
			}
			else
			{
				com.zoho.creator.entitymodel.BeanPredicate serviceHandlerFunctionsFk1Predicate = Custom_Workflow.functionIdEqual(this.functionId);
				serviceHandlerFunctionsFk1Entity = (Custom_Workflow) this.parentDataSet.getEntity(serviceHandlerFunctionsFk1Predicate);
			}
		}
		if(serviceHandlerFunctionsFk1Entity != null)
		{
			this.setFunctionIdBean(serviceHandlerFunctionsFk1Entity);
			this.parentDataSet.updateRelationIndex(serviceHandlerFunctionsFk1Entity, this, "FUNCTION_ID");
		}
		
		//Code for building relationindex for entity based on CREATED_BY column.
		MyUsers serviceHandlerFunctionsFk2Entity=null ;
		// CREATED_BY and MODIFIED_BY both refer to MyUsers.USER_ID. The same user can therefore be
		// bound to both beans, and it is indexed once under each column name.
		if(this.createdBy != null)
		{
			if(MyUsers.isPrimaryKey("USER_ID"))
			{
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.createdBy);
				serviceHandlerFunctionsFk2Entity = (MyUsers) this.parentDataSet.getEntity("MyUsers", key);
			}
			else
			{
				com.zoho.creator.entitymodel.BeanPredicate serviceHandlerFunctionsFk2Predicate = MyUsers.userIdEqual(this.createdBy);
				serviceHandlerFunctionsFk2Entity = (MyUsers) this.parentDataSet.getEntity(serviceHandlerFunctionsFk2Predicate);
			}
		}
		if(serviceHandlerFunctionsFk2Entity != null)
		{
			this.setCreatedByBean(serviceHandlerFunctionsFk2Entity);
			this.parentDataSet.updateRelationIndex(serviceHandlerFunctionsFk2Entity, this, "CREATED_BY");
		}
		
		//Code for building relationindex for entity based on MODIFIED_BY column.
		MyUsers serviceHandlerFunctionsFk3Entity=null ;
		if(this.modifiedBy != null)
		{
			if(MyUsers.isPrimaryKey("USER_ID"))
			{
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.modifiedBy);
				serviceHandlerFunctionsFk3Entity = (MyUsers) this.parentDataSet.getEntity("MyUsers", key);
			}
			else
			{
				com.zoho.creator.entitymodel.BeanPredicate serviceHandlerFunctionsFk3Predicate = MyUsers.userIdEqual(this.modifiedBy);
				serviceHandlerFunctionsFk3Entity = (MyUsers) this.parentDataSet.getEntity(serviceHandlerFunctionsFk3Predicate);
			}
		}
		if(serviceHandlerFunctionsFk3Entity != null)
		{
			this.setModifiedByBean(serviceHandlerFunctionsFk3Entity);
			this.parentDataSet.updateRelationIndex(serviceHandlerFunctionsFk3Entity, this, "MODIFIED_BY");
		}
	}
	/**
	 * evaluate method of EntityBeans is used to evaluate the operator as columnName with the specified value.
	 * Operators: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in.
	 * @param columnName String type object which is used to specify the column name.
	 * @param value Object type object which is used to perform operator
	 * @param operator int type object which is used to perform operations on columns values based on operator.
	 * @return true or false Record exists for specified column value for operator, based on operator it return true or false.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operator)
	{
		// Operators 0 and 1 accept a value of any type. Operators 4 to 7 cast the value to the
		// column's own type, Long, Integer or Timestamp, so a value of another type throws
		// ClassCastException. Operators 8 and 9 cast it to Collection, which the list-based
		// predicate factories satisfy.
		if("APPLICATION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getApplicationId(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getApplicationId(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getApplicationId(), (Long) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getApplicationId(), (Long) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getApplicationId(), (Long) value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getApplicationId(), (Long) value);
				case 8 :
					return BeanPredicateUtil.in(this.getApplicationId(), (Collection) value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getApplicationId(), (Collection) value);
			}
		}
		else if("TYPE".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getType(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getType(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getType(), (Integer) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getType(), (Integer) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getType(), (Integer) value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getType(), (Integer) value);
				case 8 :
					return BeanPredicateUtil.in(this.getType(), (Collection) value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getType(), (Collection) value);
			}
		}
		else if("FUNCTION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getFunctionId(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getFunctionId(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getFunctionId(), (Long) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getFunctionId(), (Long) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getFunctionId(), (Long) value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getFunctionId(), (Long) value);
				case 8 :
					return BeanPredicateUtil.in(this.getFunctionId(), (Collection) value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getFunctionId(), (Collection) value);
			}
		}
		else if("CREATION_DATE".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getCreationDate(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getCreationDate(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getCreationDate(), (java.sql.Timestamp) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getCreationDate(), (java.sql.Timestamp) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getCreationDate(), (java.sql.Timestamp) value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getCreationDate(), (java.sql.Timestamp) value);
				case 8 :
					return BeanPredicateUtil.in(this.getCreationDate(), (Collection) value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getCreationDate(), (Collection) value);
			}
		}
		else if("CREATED_BY".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getCreatedBy(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getCreatedBy(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedBy(), (Long) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getCreatedBy(), (Long) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getCreatedBy(), (Long) value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getCreatedBy(), (Long) value);
				case 8 :
					return BeanPredicateUtil.in(this.getCreatedBy(), (Collection) value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getCreatedBy(), (Collection) value);
			}
		}
		else if("MODIFIED_BY".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getModifiedBy(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getModifiedBy(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedBy(), (Long) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getModifiedBy(), (Long) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getModifiedBy(), (Long) value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getModifiedBy(), (Long) value);
				case 8 :
					return BeanPredicateUtil.in(this.getModifiedBy(), (Collection) value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getModifiedBy(), (Collection) value);
			}
		}
		else if("CREATED_DATETIME".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getCreatedDatetime(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getCreatedDatetime(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedDatetime(), (Long) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getCreatedDatetime(), (Long) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getCreatedDatetime(), (Long) value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getCreatedDatetime(), (Long) value);
				case 8 :
					return BeanPredicateUtil.in(this.getCreatedDatetime(), (Collection) value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getCreatedDatetime(), (Collection) value);
			}
		}
		else if("MODIFIED_DATETIME".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getModifiedDatetime(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getModifiedDatetime(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedDatetime(), (Long) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getModifiedDatetime(), (Long) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getModifiedDatetime(), (Long) value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getModifiedDatetime(), (Long) value);
				case 8 :
					return BeanPredicateUtil.in(this.getModifiedDatetime(), (Collection) value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getModifiedDatetime(), (Collection) value);
			}
		}
		// Reached for an unknown column name or an operator code without a case, such as 2 or 3.
		// Such a call returns the same false as a real mismatch, so the two cannot be told apart.
		return false;
	}
	
	/**
	 * equals(Object) used to compare the primary 
	 * key columns values(ie., applicationId and type) of two objects.
	 * @param object an Object type arguments which contains the object to be compared with current object.
	 * @return true if both the applicationId and type values are equal,else return false.
	 */
	@Override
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
		if (!(object instanceof Service_Handler_Functions))
		{
			return false;
		}
		// Equality covers only the primary key columns applicationId and type. The other six
		// columns and the related beans are ignored. Null counts as a value: two beans whose key
		// column is null on both sides are equal on that column, while null against non-null is
		// unequal. This matches hashCode(), which also uses only these two columns, provided the
		// hash was cached after the key columns were set.
		Service_Handler_Functions passedService_Handler_Functions=(Service_Handler_Functions) object;
		boolean isPassedApplicationIdNull = passedService_Handler_Functions.getApplicationId() == null;
		boolean isThisApplicationIdNull = this.applicationId == null;
		if(!isPassedApplicationIdNull && !isThisApplicationIdNull )
		{
			if(!passedService_Handler_Functions.getApplicationId().equals(this.applicationId))
			{
				return false;
			}
		}
		else if(isPassedApplicationIdNull != isThisApplicationIdNull)
		{
			return false;
		}
		boolean isPassedTypeNull = passedService_Handler_Functions.getType() == null;
		boolean isThisTypeNull = this.type == null;
		if(!isPassedTypeNull && !isThisTypeNull )
		{
			if(!passedService_Handler_Functions.getType().equals(this.type))
			{
				return false;
			}
		}
		else if(isPassedTypeNull != isThisTypeNull)
		{
			return false;
		}
		return true;
	}
	
	/**
	 * hashCode() for generating and returning unique hash code for current entity bean instance of Service_Handler_Functions.
	 *  @return int of the unique hashcode for current instance of Service_Handler_Functions.
	 */
	@Override
	public int hashCode()
	{
		// The hash is computed once and cached in the field, with -1 meaning "not computed yet".
		// The setters and both update methods do not reset it, so the key columns should be set
		// before the bean is first hashed, for example before it is put into a HashSet or used as
		// a map key. Starting from -1, applicationId 5 and type 2 give -1 + 5 + 2 = 6, the same
		// value ServiceHandlerFunctionsEntityKey produces for that pair. The int sum wraps on
		// overflow. A null key column adds nothing, so a bean with both key columns null hashes to
		// -1 and takes this branch again on every call, always arriving at -1.
		if(hashCode == -1)
		{
			if(this.applicationId != null)
			{
				this.hashCode = this.hashCode + this.applicationId.hashCode();
			}
			if(this.type != null)
			{
				this.hashCode = this.hashCode + this.type.hashCode();
			}
		}
		return this.hashCode;
	}
	
	/**
	 * toString() return the String param values of current row object.
	 * @return String have the values of current row instance.
	 */
	@Override
	public String toString()
	{
		String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();
		// Every column is printed in column order. Null values print as the text null, for example
		// Service_Handler_Functions={APPLICATION_ID=5,TYPE=2,FUNCTION_ID=null,...}.
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("APPLICATION_ID");
		sb.append(equal);
		sb.append(this.getApplicationId());
		sb.append(comma);
		sb.append("TYPE");
		sb.append(equal);
		sb.append(this.getType());
		sb.append(comma);
		sb.append("FUNCTION_ID");
		sb.append(equal);
		sb.append(this.getFunctionId());
		sb.append(comma);
		sb.append("CREATION_DATE");
		sb.append(equal);
		sb.append(this.getCreationDate());
		sb.append(comma);
		sb.append("CREATED_BY");
		sb.append(equal);
		sb.append(this.getCreatedBy());
		sb.append(comma);
		sb.append("MODIFIED_BY");
		sb.append(equal);
		sb.append(this.getModifiedBy());
		sb.append(comma);
		sb.append("CREATED_DATETIME");
		sb.append(equal);
		sb.append(this.getCreatedDatetime());
		sb.append(comma);
		sb.append("MODIFIED_DATETIME");
		sb.append(equal);
		sb.append(this.getModifiedDatetime());
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * writeExternal(ObjectOutput) implemented method which is used to write column 
	 * values of fields related to Service_Handler_Functions.
	 * @param out ObjectOutput type object which contains the values of fields related to Service_Handler_Functions.
	 * @throws IOException when an error occurs during operation.
	 */
	@Override
	public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException
	{
		// Each column is written as a one-byte marker, 'p' for null or 's' followed by the value.
		// The fixed order is applicationId, type, functionId, creationDate, createdBy, modifiedBy,
		// createdDatetime, modifiedDatetime, and readExternal depends on it. Adding, removing or
		// reordering a column must change both methods together. With every column set, the stream
		// holds 8 marker bytes, six 8-byte longs and one 4-byte int, 60 bytes in all, plus the
		// serialized Timestamp. With every column null it is 8 bytes. The parent dataset, the four
		// related beans and the cached hash are not written, so a read copy starts with a null
		// dataset, null beans and an uncomputed hash.
		if(this.applicationId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.applicationId.longValue());
		}
		if(this.type == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.type.intValue());
		}
		if(this.functionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.functionId.longValue());
		}
		if(this.creationDate == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// Only the timestamp goes through writeObject. It is therefore the one field whose
			// encoding follows Java object serialization instead of a fixed width.
			out.writeObject(this.creationDate);
		}
		if(this.createdBy == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.createdBy.longValue());
		}
		if(this.modifiedBy == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.modifiedBy.longValue());
		}
		if(this.createdDatetime == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.createdDatetime.longValue());
		}
		if(this.modifiedDatetime == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.modifiedDatetime.longValue());
		}
    }
	
	/**
	 * readExternal(ObjectInput) implemented method which is used to get fields column values of Service_Handler_Functions.
	 * @param in ObjectInput type object which contains fields column values related to Service_Handler_Functions.
	 * @throws IOException,ClassNotFoundException when an error occurs during operation.
	 */
	@Override
	public void readExternal(java.io.ObjectInput in)  throws java.io.IOException, java.lang.ClassNotFoundException
	{
		// Reads must follow the exact field order and types of writeExternal. Any marker byte
		// other than 'p' is taken to mean a value follows, so a stream written with another marker
		// scheme is misread rather than rejected. A field whose marker is 'p' keeps its current
		// value, which is null only on a freshly constructed instance such as the one
		// serialization builds through the public no-argument constructor.
		if(in.readByte() != 'p')
		{
			this.applicationId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.type = in.readInt();
		}
		if(in.readByte() != 'p')
		{
			this.functionId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			// The timestamp is read back with readObject and cast. A stream with any other object
			// at this position fails with ClassCastException.
			this.creationDate = (java.sql.Timestamp)in.readObject();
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
			this.createdDatetime = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.modifiedDatetime = in.readLong();
		}
	}
	
	/**static BeanPredicate applicationIdEqual(Long) parses the applicationIdEqual that returns BeanPredicate instance.
	 * @param applicationId contains the value related to applicationId column.
	 * @return them BeanPredicate instance for applicationId column with equals comparator. 
	*/
	public static BeanPredicate applicationIdEqual(Long applicationId)
	{
		// Every factory differs only in column name and comparator code. The codes are the ones
		// evaluate() switches on, so a factory with a new code also needs a matching case there,
		// or it always evaluates to false.
		return new BeanPredicate("Service_Handler_Functions","APPLICATION_ID",applicationId,0);
	}
	/**static BeanPredicate applicationIdGreaterThanOrEqual parses the Long that returns BeanPredicate instance.
	 * @param applicationId contains the value related to applicationId column.
	 * @return them BeanPredicate instance for applicationId column with Greater than or equals comparator. 
	*/
	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId)
	{
		return new BeanPredicate("Service_Handler_Functions","APPLICATION_ID",applicationId,4);
	}
	/**static BeanPredicate applicationIdGreaterThan parses the applicationIdGreaterThan that returns BeanPredicate instance.
	 * @param applicationId contains the value related to applicationId column.
	 * @return them BeanPredicate instance for applicationId column with Greater than comparator. 
	*/
	public static BeanPredicate applicationIdGreaterThan(Long applicationId)
	{
		return new BeanPredicate("Service_Handler_Functions","APPLICATION_ID",applicationId,5);
	}
	
	/**static BeanPredicate applicationIdIn(List<Long> parses the List<Long> that returns BeanPredicate instance.
	 * @param applicationId it contains the applicationId values of List<Long> type.
	 * @return them BeanPredicate instance for applicationId column with in comparator. 
	*/
	public static BeanPredicate applicationIdIn(List<Long> applicationId)
	{
		// The list is passed on unchanged as the value. evaluate() casts it to Collection for
		// codes 8 and 9.
		return new BeanPredicate("Service_Handler_Functions","APPLICATION_ID",applicationId,8);
	}
	/**static BeanPredicate applicationIdLessThanOrEqual(Long applicationId) parses the Long that returns BeanPredicate instance.
	 * @param applicationId contains the value related to applicationId column.
	 * @return them BeanPredicate instance for applicationId column with Less than or Equal comparator. 
	*/
	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId)
	{
		return new BeanPredicate("Service_Handler_Functions","APPLICATION_ID",applicationId,6);
	}
	/**static BeanPredicate applicationIdLessThan(Long applicationId) parses the Long that returns BeanPredicate instance.
	 * @param applicationId contains the value related to applicationId column.
	 * @return them BeanPredicate instance for applicationId column with Less than comparator. 
	*/
	public static BeanPredicate applicationIdLessThan(Long applicationId)
	{
		return new BeanPredicate("Service_Handler_Functions","APPLICATION_ID",applicationId,7);
	}
	/**static BeanPredicate applicationIdNotEqual(Long applicationId) parses the Long that returns BeanPredicate instance.
	 * @param applicationId contains the value related to applicationId column.
	 * @return them BeanPredicate instance for applicationId column with not equal comparator. 
	*/
	public static BeanPredicate applicationIdNotEqual(Long applicationId)
	{
		return new BeanPredicate("Service_Handler_Functions","APPLICATION_ID",applicationId,1);
	}
	
	/**static BeanPredicate applicationIdNotIn(List<Long> parses the List<Long> that returns BeanPredicate instance.
	 * @param applicationId it contains the applicationId values of List<Long> type.
	 * @return them BeanPredicate instance for applicationId column with not in comparator. 
	*/
	public static BeanPredicate applicationIdNotIn(List<Long> applicationId)
	{
		return new BeanPredicate("Service_Handler_Functions","APPLICATION_ID",applicationId,9);
	}
	
	/**static BeanPredicate typeEqual(Integer type) parses the typeEqual that returns BeanPredicate instance.
	 * @param type contains the value related to type column.
	 * @return them BeanPredicate instance for type column with equals comparator. 
	*/
	public static BeanPredicate typeEqual(Integer type)
	{
		return new BeanPredicate("Service_Handler_Functions","TYPE",type,0);
	}
	/**static BeanPredicate typeGreaterThanOrEqual parses the Integer that returns BeanPredicate instance.
	 * @param type contains the value related to type column.
	 * @return them BeanPredicate instance for type column with Greater than or equals comparator. 
	*/
	public static BeanPredicate typeGreaterThanOrEqual(Integer type)
	{
		return new BeanPredicate("Service_Handler_Functions","TYPE",type,4);
	}
	/**static BeanPredicate typeGreaterThan parses the typeGreaterThan that returns BeanPredicate instance.
	 * @param type contains the value related to type column.
	 * @return them BeanPredicate instance for type column with Greater than comparator. 
	*/
	public static BeanPredicate typeGreaterThan(Integer type)
	{
		return new BeanPredicate("Service_Handler_Functions","TYPE",type,5);
	}
	
	/**static BeanPredicate typeIn(List<Integer> parses the List<Integer> that returns BeanPredicate instance.
	 * @param type it contains the type values of List<Integer> type.
	 * @return them BeanPredicate instance for type column with in comparator. 
	*/
	public static BeanPredicate typeIn(List<Integer> type)
	{
		return new BeanPredicate("Service_Handler_Functions","TYPE",type,8);
	}
	/**static BeanPredicate typeLessThanOrEqual(Integer type) parses the Integer that returns BeanPredicate instance.
	 * @param type contains the value related to type column.
	 * @return them BeanPredicate instance for type column with Less than or Equal comparator. 
	*/
	public static BeanPredicate typeLessThanOrEqual(Integer type)
	{
		return new BeanPredicate("Service_Handler_Functions","TYPE",type,6);
	}
	/**static BeanPredicate typeLessThan(Integer type) parses the Integer that returns BeanPredicate instance.
	 * @param type contains the value related to type column.
	 * @return them BeanPredicate instance for type column with Less than comparator. 
	*/
	public static BeanPredicate typeLessThan(Integer type)
	{
		return new BeanPredicate("Service_Handler_Functions","TYPE",type,7);
	}
	/**static BeanPredicate typeNotEqual(Integer type) parses the Integer that returns BeanPredicate instance.
	 * @param type contains the value related to type column.
	 * @return them BeanPredicate instance for type column with not equal comparator. 
	*/
	public static BeanPredicate typeNotEqual(Integer type)
	{
		return new BeanPredicate("Service_Handler_Functions","TYPE",type,1);
	}
	
	/**static BeanPredicate typeNotIn(List<Integer> parses the List<Integer> that returns BeanPredicate instance.
	 * @param type it contains the type values of List<Integer> type.
	 * @return them BeanPredicate instance for type column with not in comparator. 
	*/
	public static BeanPredicate typeNotIn(List<Integer> type)
	{
		return new BeanPredicate("Service_Handler_Functions","TYPE",type,9);
	}
	
	/**static BeanPredicate functionIdEqual(Long functionId) parses the functionIdEqual that returns BeanPredicate instance.
	 * @param functionId contains the value related to functionId column.
	 * @return them BeanPredicate instance for functionId column with equals comparator. 
	*/
	public static BeanPredicate functionIdEqual(Long functionId)
	{
		return new BeanPredicate("Service_Handler_Functions","FUNCTION_ID",functionId,0);
	}
	/**static BeanPredicate functionIdGreaterThanOrEqual parses the Long that returns BeanPredicate instance.
	 * @param functionId contains the value related to functionId column.
	 * @return them BeanPredicate instance for functionId column with Greater than or equals comparator. 
	*/
	public static BeanPredicate functionIdGreaterThanOrEqual(Long functionId)
	{
		return new BeanPredicate("Service_Handler_Functions","FUNCTION_ID",functionId,4);
	}
	/**static BeanPredicate functionIdGreaterThan parses the functionIdGreaterThan that returns BeanPredicate instance.
	 * @param functionId contains the value related to functionId column.
	 * @return them BeanPredicate instance for functionId column with Greater than comparator. 
	*/
	public static BeanPredicate functionIdGreaterThan(Long functionId)
	{
		return new BeanPredicate("Service_Handler_Functions","FUNCTION_ID",functionId,5);
	}
	
	/**static BeanPredicate functionIdIn(List<Long> parses the List<Long> that returns BeanPredicate instance.
	 * @param functionId it contains the functionId values of List<Long> type.
	 * @return them BeanPredicate instance for functionId column with in comparator. 
	*/
	public static BeanPredicate functionIdIn(List<Long> functionId)
	{
		return new BeanPredicate("Service_Handler_Functions","FUNCTION_ID",functionId,8);
	}
	/**static BeanPredicate functionIdLessThanOrEqual(Long functionId) parses the Long that returns BeanPredicate instance.
	 * @param functionId contains the value related to functionId column.
	 * @return them BeanPredicate instance for functionId column with Less than or Equal comparator. 
	*/
	public static BeanPredicate functionIdLessThanOrEqual(Long functionId)
	{
		return new BeanPredicate("Service_Handler_Functions","FUNCTION_ID",functionId,6);
	}
	/**static BeanPredicate functionIdLessThan(Long functionId) parses the Long that returns BeanPredicate instance.
	 * @param functionId contains the value related to functionId column.
	 * @return them BeanPredicate instance for functionId column with Less than comparator. 
	*/
	public static BeanPredicate functionIdLessThan(Long functionId)
	{
		return new BeanPredicate("Service_Handler_Functions","FUNCTION_ID",functionId,7);
	}
	/**static BeanPredicate functionIdNotEqual(Long functionId) parses the Long that returns BeanPredicate instance.
	 * @param functionId contains the value related to functionId column.
	 * @return them BeanPredicate instance for functionId column with not equal comparator. 
	*/
	public static BeanPredicate functionIdNotEqual(Long functionId)
	{
		return new BeanPredicate("Service_Handler_Functions","FUNCTION_ID",functionId,1);
	}
	
	/**static BeanPredicate functionIdNotIn(List<Long> parses the List<Long> that returns BeanPredicate instance.
	 * @param functionId it contains the functionId values of List<Long> type.
	 * @return them BeanPredicate instance for functionId column with not in comparator. 
	*/
	public static BeanPredicate functionIdNotIn(List<Long> functionId)
	{
		return new BeanPredicate("Service_Handler_Functions","FUNCTION_ID",functionId,9);
	}
	
	/**static BeanPredicate creationDateEqual(java.sql.Timestamp creationDate) parses the creationDateEqual that returns BeanPredicate instance.
	 * @param creationDate contains the value related to creationDate column.
	 * @return them BeanPredicate instance for creationDate column with equals comparator. 
	*/
	public static BeanPredicate creationDateEqual(java.sql.Timestamp creationDate)
	{
		return new BeanPredicate("Service_Handler_Functions","CREATION_DATE",creationDate,0);
	}
	/**static BeanPredicate creationDateGreaterThanOrEqual parses the java.sql.Timestamp that returns BeanPredicate instance.
	 * @param creationDate contains the value related to creationDate column.
	 * @return them BeanPredicate instance for creationDate column with Greater than or equals comparator. 
	*/
	public static BeanPredicate creationDateGreaterThanOrEqual(java.sql.Timestamp creationDate)
	{
		return new BeanPredicate("Service_Handler_Functions","CREATION_DATE",creationDate,4);
	}
	/**static BeanPredicate creationDateGreaterThan parses the creationDateGreaterThan that returns BeanPredicate instance.
	 * @param creationDate contains the value related to creationDate column.
	 * @return them BeanPredicate instance for creationDate column with Greater than comparator. 
	*/
	public static BeanPredicate creationDateGreaterThan(java.sql.Timestamp creationDate)
	{
		return new BeanPredicate("Service_Handler_Functions","CREATION_DATE",creationDate,5);
	}
	
	/**static BeanPredicate creationDateIn(List<java.sql.Timestamp> parses the List<java.sql.Timestamp> that returns BeanPredicate instance.
	 * @param creationDate it contains the creationDate values of List<java.sql.Timestamp> type.
	 * @return them BeanPredicate instance for creationDate column with in comparator. 
	*/
	public static BeanPredicate creationDateIn(List<java.sql.Timestamp> creationDate)
	{
		return new BeanPredicate("Service_Handler_Functions","CREATION_DATE",creationDate,8);
	}
	/**static BeanPredicate creationDateLessThanOrEqual(java.sql.Timestamp creationDate) parses the java.sql.Timestamp that returns BeanPredicate instance.
	 * @param creationDate contains the value related to creationDate column.
	 * @return them BeanPredicate instance for creationDate column with Less than or Equal comparator. 
	*/
	public static BeanPredicate creationDateLessThanOrEqual(java.sql.Timestamp creationDate)
	{
		return new BeanPredicate("Service_Handler_Functions","CREATION_DATE",creationDate,6);
	}
	/**static BeanPredicate creationDateLessThan(java.sql.Timestamp creationDate) parses the java.sql.Timestamp that returns BeanPredicate instance.
	 * @param creationDate contains the value related to creationDate column.
	 * @return them BeanPredicate instance for creationDate column with Less than comparator. 
	*/
	public static BeanPredicate creationDateLessThan(java.sql.Timestamp creationDate)
	{
		return new BeanPredicate("Service_Handler_Functions","CREATION_DATE",creationDate,7);
	}
	/**static BeanPredicate creationDateNotEqual(java.sql.Timestamp creationDate) parses the java.sql.Timestamp that returns BeanPredicate instance.
	 * @param creationDate contains the value related to creationDate column.
	 * @return them BeanPredicate instance for creationDate column with not equal comparator. 
	*/
	public static BeanPredicate creationDateNotEqual(java.sql.Timestamp creationDate)
	{
		return new BeanPredicate("Service_Handler_Functions","CREATION_DATE",creationDate,1);
	}
	
	/**static BeanPredicate creationDateNotIn(List<java.sql.Timestamp> parses the List<java.sql.Timestamp> that returns BeanPredicate instance.
	 * @param creationDate it contains the creationDate values of List<java.sql.Timestamp> type.
	 * @return them BeanPredicate instance for creationDate column with not in comparator. 
	*/
	public static BeanPredicate creationDateNotIn(List<java.sql.Timestamp> creationDate)
	{
		return new BeanPredicate("Service_Handler_Functions","CREATION_DATE",creationDate,9);
	}
	
	/**static BeanPredicate createdByEqual(Long createdBy) parses the createdByEqual that returns BeanPredicate instance.
	 * @param createdBy contains the value related to createdBy column.
	 * @return them BeanPredicate instance for createdBy column with equals comparator. 
	*/
	public static BeanPredicate createdByEqual(Long createdBy)
	{
		return new BeanPredicate("Service_Handler_Functions","CREATED_BY",createdBy,0);
	}
	/**static BeanPredicate createdByGreaterThanOrEqual parses the Long that returns BeanPredicate instance.
	 * @param createdBy contains the value related to createdBy column.
	 * @return them BeanPredicate instance for createdBy column with Greater than or equals comparator. 
	*/
	public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy)
	{
		return new BeanPredicate("Service_Handler_Functions","CREATED_BY",createdBy,4);
	}
	/**static BeanPredicate createdByGreaterThan parses the createdByGreaterThan that returns BeanPredicate instance.
	 * @param createdBy contains the value related to createdBy column.
	 * @return them BeanPredicate instance for createdBy column with Greater than comparator. 
	*/
	public static BeanPredicate createdByGreaterThan(Long createdBy)
	{
		return new BeanPredicate("Service_Handler_Functions","CREATED_BY",createdBy,5);
	}
	
	/**static BeanPredicate createdByIn(List<Long> parses the List<Long> that returns BeanPredicate instance.
	 * @param createdBy it contains the createdBy values of List<Long> type.
	 * @return them BeanPredicate instance for createdBy column with in comparator. 
	*/
	public static BeanPredicate createdByIn(List<Long> createdBy)
	{
		return new BeanPredicate("Service_Handler_Functions","CREATED_BY",createdBy,8);
	}
	/**static BeanPredicate createdByLessThanOrEqual(Long createdBy) parses the Long that returns BeanPredicate instance.
	 * @param createdBy contains the value related to createdBy column.
	 * @return them BeanPredicate instance for createdBy column with Less than or Equal comparator. 
	*/
	public static BeanPredicate createdByLessThanOrEqual(Long createdBy)
	{
		return new BeanPredicate("Service_Handler_Functions","CREATED_BY",createdBy,6);
	}
	/**static BeanPredicate createdByLessThan(Long createdBy) parses the Long that returns BeanPredicate instance.
	 * @param createdBy contains the value related to createdBy column.
	 * @return them BeanPredicate instance for createdBy column with Less than comparator. 
	*/
	public static BeanPredicate createdByLessThan(Long createdBy)
	{
		return new BeanPredicate("Service_Handler_Functions","CREATED_BY",createdBy,7);
	}
	/**static BeanPredicate createdByNotEqual(Long createdBy) parses the Long that returns BeanPredicate instance.
	 * @param createdBy contains the value related to createdBy column.
	 * @return them BeanPredicate instance for createdBy column with not equal comparator. 
	*/
	public static BeanPredicate createdByNotEqual(Long createdBy)
	{
		return new BeanPredicate("Service_Handler_Functions","CREATED_BY",createdBy,1);
	}
	
	/**static BeanPredicate createdByNotIn(List<Long> parses the List<Long> that returns BeanPredicate instance.
	 * @param createdBy it contains the createdBy values of List<Long> type.
	 * @return them BeanPredicate instance for createdBy column with not in comparator. 
	*/
	public static BeanPredicate createdByNotIn(List<Long> createdBy)
	{
		return new BeanPredicate("Service_Handler_Functions","CREATED_BY",createdBy,9);
	}
	
	/**static BeanPredicate modifiedByEqual(Long modifiedBy) parses the modifiedByEqual that returns BeanPredicate instance.
	 * @param modifiedBy contains the value related to modifiedBy column.
	 * @return them BeanPredicate instance for modifiedBy column with equals comparator. 
	*/
	public static BeanPredicate modifiedByEqual(Long modifiedBy)
	{
		return new BeanPredicate("Service_Handler_Functions","MODIFIED_BY",modifiedBy,0);
	}
	/**static BeanPredicate modifiedByGreaterThanOrEqual parses the Long that returns BeanPredicate instance.
	 * @param modifiedBy contains the value related to modifiedBy column.
	 * @return them BeanPredicate instance for modifiedBy column with Greater than or equals comparator. 
	*/
	public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy)
	{
		return new BeanPredicate("Service_Handler_Functions","MODIFIED_BY",modifiedBy,4);
	}
	/**static BeanPredicate modifiedByGreaterThan parses the modifiedByGreaterThan that returns BeanPredicate instance.
	 * @param modifiedBy contains the value related to modifiedBy column.
	 * @return them BeanPredicate instance for modifiedBy column with Greater than comparator. 
	*/
	public static BeanPredicate modifiedByGreaterThan(Long modifiedBy)
	{
		return new BeanPredicate("Service_Handler_Functions","MODIFIED_BY",modifiedBy,5);
	}
	
	/**static BeanPredicate modifiedByIn(List<Long> parses the List<Long> that returns BeanPredicate instance.
	 * @param modifiedBy it contains the modifiedBy values of List<Long> type.
	 * @return them BeanPredicate instance for modifiedBy column with in comparator. 
	*/
	public static BeanPredicate modifiedByIn(List<Long> modifiedBy)
	{
		return new BeanPredicate("Service_Handler_Functions","MODIFIED_BY",modifiedBy,8);
	}
	/**static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy) parses the Long that returns BeanPredicate instance.
	 * @param modifiedBy contains the value related to modifiedBy column.
	 * @return them BeanPredicate instance for modifiedBy column with Less than or Equal comparator. 
	*/
	public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy)
	{
		return new BeanPredicate("Service_Handler_Functions","MODIFIED_BY",modifiedBy,6);
	}
	/**static BeanPredicate modifiedByLessThan(Long modifiedBy) parses the Long that returns BeanPredicate instance.
	 * @param modifiedBy contains the value related to modifiedBy column.
	 * @return them BeanPredicate instance for modifiedBy column with Less than comparator. 
	*/
	public static BeanPredicate modifiedByLessThan(Long modifiedBy)
	{
		return new BeanPredicate("Service_Handler_Functions","MODIFIED_BY",modifiedBy,7);
	}
	/**static BeanPredicate modifiedByNotEqual(Long modifiedBy) parses the Long that returns BeanPredicate instance.
	 * @param modifiedBy contains the value related to modifiedBy column.
	 * @return them BeanPredicate instance for modifiedBy column with not equal comparator. 
	*/
	public static BeanPredicate modifiedByNotEqual(Long modifiedBy)
	{
		return new BeanPredicate("Service_Handler_Functions","MODIFIED_BY",modifiedBy,1);
	}
	
	/**static BeanPredicate modifiedByNotIn(List<Long> parses the List<Long> that returns BeanPredicate instance.
	 * @param modifiedBy it contains the modifiedBy values of List<Long> type.
	 * @return them BeanPredicate instance for modifiedBy column with not in comparator. 
	*/
	public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy)
	{
		return new BeanPredicate("Service_Handler_Functions","MODIFIED_BY",modifiedBy,9);
	}
	
	/**static BeanPredicate createdDatetimeEqual(Long createdDatetime) parses the createdDatetimeEqual that returns BeanPredicate instance.
	 * @param createdDatetime contains the value related to createdDatetime column.
	 * @return them BeanPredicate instance for createdDatetime column with equals comparator. 
	*/
	public static BeanPredicate createdDatetimeEqual(Long createdDatetime)
	{
		return new BeanPredicate("Service_Handler_Functions","CREATED_DATETIME",createdDatetime,0);
	}
	/**static BeanPredicate createdDatetimeGreaterThanOrEqual parses the Long that returns BeanPredicate instance.
	 * @param createdDatetime contains the value related to createdDatetime column.
	 * @return them BeanPredicate instance for createdDatetime column with Greater than or equals comparator. 
	*/
	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime)
	{
		return new BeanPredicate("Service_Handler_Functions","CREATED_DATETIME",createdDatetime,4);
	}
	/**static BeanPredicate createdDatetimeGreaterThan parses the createdDatetimeGreaterThan that returns BeanPredicate instance.
	 * @param createdDatetime contains the value related to createdDatetime column.
	 * @return them BeanPredicate instance for createdDatetime column with Greater than comparator. 
	*/
	public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime)
	{
		return new BeanPredicate("Service_Handler_Functions","CREATED_DATETIME",createdDatetime,5);
	}
	
	/**static BeanPredicate createdDatetimeIn(List<Long> parses the List<Long> that returns BeanPredicate instance.
	 * @param createdDatetime it contains the createdDatetime values of List<Long> type.
	 * @return them BeanPredicate instance for createdDatetime column with in comparator. 
	*/
	public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime)
	{
		return new BeanPredicate("Service_Handler_Functions","CREATED_DATETIME",createdDatetime,8);
	}
	/**static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime) parses the Long that returns BeanPredicate instance.
	 * @param createdDatetime contains the value related to createdDatetime column.
	 * @return them BeanPredicate instance for createdDatetime column with Less than or Equal comparator. 
	*/
	public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime)
	{
		return new BeanPredicate("Service_Handler_Functions","CREATED_DATETIME",createdDatetime,6);
	}
	/**static BeanPredicate createdDatetimeLessThan(Long createdDatetime) parses the Long that returns BeanPredicate instance.
	 * @param createdDatetime contains the value related to createdDatetime column.
	 * @return them BeanPredicate instance for createdDatetime column with Less than comparator. 
	*/
	public static BeanPredicate createdDatetimeLessThan(Long createdDatetime)
	{
		return new BeanPredicate("Service_Handler_Functions","CREATED_DATETIME",createdDatetime,7);
	}
	/**static BeanPredicate createdDatetimeNotEqual(Long createdDatetime) parses the Long that returns BeanPredicate instance.
	 * @param createdDatetime contains the value related to createdDatetime column.
	 * @return them BeanPredicate instance for createdDatetime column with not equal comparator. 
	*/
	public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime)
	{
		return new BeanPredicate("Service_Handler_Functions","CREATED_DATETIME",createdDatetime,1);
	}
	
	/**static BeanPredicate createdDatetimeNotIn(List<Long> parses the List<Long> that returns BeanPredicate instance.
	 * @param createdDatetime it contains the createdDatetime values of List<Long> type.
	 * @return them BeanPredicate instance for createdDatetime column with not in comparator. 
	*/
	public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime)
	{
		return new BeanPredicate("Service_Handler_Functions","CREATED_DATETIME",createdDatetime,9);
	}
	
	/**static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime) parses the modifiedDatetimeEqual that returns BeanPredicate instance.
	 * @param modifiedDatetime contains the value related to modifiedDatetime column.
	 * @return them BeanPredicate instance for modifiedDatetime column with equals comparator. 
	*/
	public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Service_Handler_Functions","MODIFIED_DATETIME",modifiedDatetime,0);
	}
	/**static BeanPredicate modifiedDatetimeGreaterThanOrEqual parses the Long that returns BeanPredicate instance.
	 * @param modifiedDatetime contains the value related to modifiedDatetime column.
	 * @return them BeanPredicate instance for modifiedDatetime column with Greater than or equals comparator. 
	*/
	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Service_Handler_Functions","MODIFIED_DATETIME",modifiedDatetime,4);
	}
	/**static BeanPredicate modifiedDatetimeGreaterThan parses the modifiedDatetimeGreaterThan that returns BeanPredicate instance.
	 * @param modifiedDatetime contains the value related to modifiedDatetime column.
	 * @return them BeanPredicate instance for modifiedDatetime column with Greater than comparator. 
	*/
	public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime)
	{
		return new BeanPredicate("Service_Handler_Functions","MODIFIED_DATETIME",modifiedDatetime,5);
	}
	
	/**static BeanPredicate modifiedDatetimeIn(List<Long> parses the List<Long> that returns BeanPredicate instance.
	 * @param modifiedDatetime it contains the modifiedDatetime values of List<Long> type.
	 * @return them BeanPredicate instance for modifiedDatetime column with in comparator. 
	*/
	public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime)
	{
		return new BeanPredicate("Service_Handler_Functions","MODIFIED_DATETIME",modifiedDatetime,8);
	}
	/**static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime) parses the Long that returns BeanPredicate instance.
	 * @param modifiedDatetime contains the value related to modifiedDatetime column.
	 * @return them BeanPredicate instance for modifiedDatetime column with Less than or Equal comparator. 
	*/
	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Service_Handler_Functions","MODIFIED_DATETIME",modifiedDatetime,6);
	}
	/**static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime) parses the Long that returns BeanPredicate instance.
	 * @param modifiedDatetime contains the value related to modifiedDatetime column.
	 * @return them BeanPredicate instance for modifiedDatetime column with Less than comparator. 
	*/
	public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime)
	{
		return new BeanPredicate("Service_Handler_Functions","MODIFIED_DATETIME",modifiedDatetime,7);
	}
	/**static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime) parses the Long that returns BeanPredicate instance.
	 * @param modifiedDatetime contains the value related to modifiedDatetime column.
	 * @return them BeanPredicate instance for modifiedDatetime column with not equal comparator. 
	*/
	public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Service_Handler_Functions","MODIFIED_DATETIME",modifiedDatetime,1);
	}
	
	/**static BeanPredicate modifiedDatetimeNotIn(List<Long> parses the List<Long> that returns BeanPredicate instance.
	 * @param modifiedDatetime it contains the modifiedDatetime values of List<Long> type.
	 * @return them BeanPredicate instance for modifiedDatetime column with not in comparator. 
	*/
	public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime)
	{
		return new BeanPredicate("Service_Handler_Functions","MODIFIED_DATETIME",modifiedDatetime,9);
	}
	
	/**
	 * getApplicationIdJoin(int) return the join constraint value for applicationId related columns.
	 * @param joinType int type argument which holds the joinType value of join constraint.
	 * @return Join Instance of join type which contains the table name and columns name.
	 */
	public static Join getApplicationIdJoin(int joinType)
	{
		String[] baseColumns = { "APPLICATION_ID" };
		String[] refColumns = { "APPLICATION_ID" };
		// The referenced table comes first as the base, and this table is the referencing side.
		// Base and reference columns are paired by array position.
		return new Join("WebApplication", "Service_Handler_Functions", baseColumns, refColumns, joinType);
	}
	
	/**
	 * getReversedApplicationIdJoin(int) return the join constraint value for applicationId related columns by changing the base columns and ref columns.
	 * @param joinType int type argument which holds the joinType value of join constraint.
	 * @return Join Instance of join type which contains the table name and columns name.
	 */
	public static Join getReversedApplicationIdJoin(int joinType)
	{
		String[] refColumns = { "APPLICATION_ID" };
		String[] baseColumns = { "APPLICATION_ID" };
		// Same column pair with the roles swapped: this table becomes the base and WebApplication
		// the referenced side.
		return new Join("Service_Handler_Functions", "WebApplication", baseColumns, refColumns, joinType);
	}
	
	/**
	 * getApplicationIdJoin(int, String, String) join constraint columns of applicationId with base table alias and referenced table alias.
	 * @param joinType int type argument which holds the joinType value of constraint.
	 * @param baseTableAlias String type argument which contains the base table alias of constraint.
	 * @param refTableAlias String type argument which holds the refTable table alias of constraint.
	 * @return Join Instance of join type which contains the base table name and ref columns name.
	 */
	public static Join getApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = { "APPLICATION_ID" };
		String[] refColumns = { "APPLICATION_ID" };
		// A null or empty alias falls back to the plain table name. In this form the base alias
		// applies to WebApplication and the reference alias to this table.
		Table baseTable = baseTableAlias !=null && !baseTableAlias.isEmpty() ? new Table("WebApplication",baseTableAlias) : new Table("WebApplication");
		Table refTable = refTableAlias !=null && !refTableAlias.isEmpty() ? new Table("Service_Handler_Functions",refTableAlias) : new Table("Service_Handler_Functions");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * getReversedApplicationIdJoin(int, String, String) reversed join constraint columns of applicationId with base table alias and referenced table alias.
	 * @param joinType int type argument which holds the joinType value of constraint.
	 * @param baseTableAlias String type argument which contains the base table alias of constraint.
	 * @param refTableAlias String type argument which holds the refTable table alias of constraint.
	 * @return Join Instance of join type which contains the base table name and ref columns name.
	 */
	public static Join getReversedApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = { "APPLICATION_ID" };
		String[] baseColumns = { "APPLICATION_ID" };
		Table refTable = refTableAlias !=null && !refTableAlias.isEmpty() ? new Table("WebApplication",refTableAlias) : new Table("WebApplication");
		// In the reversed form the base alias applies to Service_Handler_Functions and the
		// reference alias to WebApplication. This is the opposite of the unreversed method with
		// the same parameter names.
		Table baseTable = baseTableAlias !=null && !baseTableAlias.isEmpty() ? new Table("Service_Handler_Functions",baseTableAlias) : new Table("Service_Handler_Functions");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * getFunctionIdJoin(int) return the join constraint value for functionId related columns.
	 * @param joinType int type argument which holds the joinType value of join constraint.
	 * @return Join Instance of join type which contains the table name and columns name.
	 */
	public static Join getFunctionIdJoin(int joinType)
	{
		String[] baseColumns = { "FUNCTION_ID" };
		String[] refColumns = { "FUNCTION_ID" };
		// Custom_Workflow is the base and this table the referencing side, joined on FUNCTION_ID
		// in both tables.
		return new Join("Custom_Workflow", "Service_Handler_Functions", baseColumns, refColumns, joinType);
	}
	
	/**
	 * getReversedFunctionIdJoin(int) return the join constraint value for functionId related columns by changing the base columns and ref columns.
	 * @param joinType int type argument which holds the joinType value of join constraint.
	 * @return Join Instance of join type which contains the table name and columns name.
	 */
	public static Join getReversedFunctionIdJoin(int joinType)
	{
		String[] refColumns = { "FUNCTION_ID" };
		String[] baseColumns = { "FUNCTION_ID" };
		return new Join("Service_Handler_Functions", "Custom_Workflow", baseColumns, refColumns, joinType);
	}
	
	/**
	 * getFunctionIdJoin(int, String, String) join constraint columns of functionId with base table alias and referenced table alias.
	 * @param joinType int type argument which holds the joinType value of constraint.
	 * @param baseTableAlias String type argument which contains the base table alias of constraint.
	 * @param refTableAlias String type argument which holds the refTable table alias of constraint.
	 * @return Join Instance of join type which contains the base table name and ref columns name.
	 */
	public static Join getFunctionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = { "FUNCTION_ID" };
		String[] refColumns = { "FUNCTION_ID" };
		// A null or empty alias falls back to the plain table name. Here the base alias names
		// Custom_Workflow.
		Table baseTable = baseTableAlias !=null && !baseTableAlias.isEmpty() ? new Table("Custom_Workflow",baseTableAlias) : new Table("Custom_Workflow");
		Table refTable = refTableAlias !=null && !refTableAlias.isEmpty() ? new Table("Service_Handler_Functions",refTableAlias) : new Table("Service_Handler_Functions");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * getReversedFunctionIdJoin(int, String, String) reversed join constraint columns of functionId with base table alias and referenced table alias.
	 * @param joinType int type argument which holds the joinType value of constraint.
	 * @param baseTableAlias String type argument which contains the base table alias of constraint.
	 * @param refTableAlias String type argument which holds the refTable table alias of constraint.
	 * @return Join Instance of join type which contains the base table name and ref columns name.
	 */
	public static Join getReversedFunctionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = { "FUNCTION_ID" };
		String[] baseColumns = { "FUNCTION_ID" };
		Table refTable = refTableAlias !=null && !refTableAlias.isEmpty() ? new Table("Custom_Workflow",refTableAlias) : new Table("Custom_Workflow");
		// Reversed: the base alias now names this table and the reference alias names
		// Custom_Workflow.
		Table baseTable = baseTableAlias !=null && !baseTableAlias.isEmpty() ? new Table("Service_Handler_Functions",baseTableAlias) : new Table("Service_Handler_Functions");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * getCreatedByJoin(int) return the join constraint value for createdBy related columns.
	 * @param joinType int type argument which holds the joinType value of join constraint.
	 * @return Join Instance of join type which contains the table name and columns name.
	 */
	public static Join getCreatedByJoin(int joinType)
	{
		// Column names differ across the two tables. MyUsers.USER_ID on the base side is paired
		// with CREATED_BY on this table.
		String[] baseColumns = { "USER_ID" };
		String[] refColumns = { "CREATED_BY" };
		return new Join("MyUsers", "Service_Handler_Functions", baseColumns, refColumns, joinType);
	}
	
	/**
	 * getReversedCreatedByJoin(int) return the join constraint value for createdBy related columns by changing the base columns and ref columns.
	 * @param joinType int type argument which holds the joinType value of join constraint.
	 * @return Join Instance of join type which contains the table name and columns name.
	 */
	public static Join getReversedCreatedByJoin(int joinType)
	{
		String[] refColumns = { "USER_ID" };
		// Reversed, CREATED_BY on this table becomes the base column and USER_ID the referenced
		// one.
		String[] baseColumns = { "CREATED_BY" };
		return new Join("Service_Handler_Functions", "MyUsers", baseColumns, refColumns, joinType);
	}
	
	/**
	 * getCreatedByJoin(int, String, String) join constraint columns of createdBy with base table alias and referenced table alias.
	 * @param joinType int type argument which holds the joinType value of constraint.
	 * @param baseTableAlias String type argument which contains the base table alias of constraint.
	 * @param refTableAlias String type argument which holds the refTable table alias of constraint.
	 * @return Join Instance of join type which contains the base table name and ref columns name.
	 */
	public static Join getCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = { "USER_ID" };
		String[] refColumns = { "CREATED_BY" };
		// The alias overload lets MyUsers appear under its own name for the creator relation.
		Table baseTable = baseTableAlias !=null && !baseTableAlias.isEmpty() ? new Table("MyUsers",baseTableAlias) : new Table("MyUsers");
		Table refTable = refTableAlias !=null && !refTableAlias.isEmpty() ? new Table("Service_Handler_Functions",refTableAlias) : new Table("Service_Handler_Functions");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * getReversedCreatedByJoin(int, String, String) reversed join constraint columns of createdBy with base table alias and referenced table alias.
	 * @param joinType int type argument which holds the joinType value of constraint.
	 * @param baseTableAlias String type argument which contains the base table alias of constraint.
	 * @param refTableAlias String type argument which holds the refTable table alias of constraint.
	 * @return Join Instance of join type which contains the base table name and ref columns name.
	 */
	public static Join getReversedCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = { "USER_ID" };
		String[] baseColumns = { "CREATED_BY" };
		Table refTable = refTableAlias !=null && !refTableAlias.isEmpty() ? new Table("MyUsers",refTableAlias) : new Table("MyUsers");
		Table baseTable = baseTableAlias !=null && !baseTableAlias.isEmpty() ? new Table("Service_Handler_Functions",baseTableAlias) : new Table("Service_Handler_Functions");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * getModifiedByJoin(int) return the join constraint value for modifiedBy related columns.
	 * @param joinType int type argument which holds the joinType value of join constraint.
	 * @return Join Instance of join type which contains the table name and columns name.
	 */
	public static Join getModifiedByJoin(int joinType)
	{
		String[] baseColumns = { "USER_ID" };
		// MODIFIED_BY joins to the same USER_ID column as CREATED_BY. A query that joins MyUsers
		// for both columns needs the alias overloads to tell the two MyUsers tables apart.
		String[] refColumns = { "MODIFIED_BY" };
		return new Join("MyUsers", "Service_Handler_Functions", baseColumns, refColumns, joinType);
	}
	
	/**
	 * getReversedModifiedByJoin(int) return the join constraint value for modifiedBy related columns by changing the base columns and ref columns.
	 * @param joinType int type argument which holds the joinType value of join constraint.
	 * @return Join Instance of join type which contains the table name and columns name.
	 */
	public static Join getReversedModifiedByJoin(int joinType)
	{
		String[] refColumns = { "USER_ID" };
		String[] baseColumns = { "MODIFIED_BY" };
		// Reversed, MODIFIED_BY on this table becomes the base column and USER_ID the referenced
		// one.
		return new Join("Service_Handler_Functions", "MyUsers", baseColumns, refColumns, joinType);
	}
	
	/**
	 * getModifiedByJoin(int, String, String) join constraint columns of modifiedBy with base table alias and referenced table alias.
	 * @param joinType int type argument which holds the joinType value of constraint.
	 * @param baseTableAlias String type argument which contains the base table alias of constraint.
	 * @param refTableAlias String type argument which holds the refTable table alias of constraint.
	 * @return Join Instance of join type which contains the base table name and ref columns name.
	 */
	public static Join getModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = { "USER_ID" };
		String[] refColumns = { "MODIFIED_BY" };
		Table baseTable = baseTableAlias !=null && !baseTableAlias.isEmpty() ? new Table("MyUsers",baseTableAlias) : new Table("MyUsers");
		Table refTable = refTableAlias !=null && !refTableAlias.isEmpty() ? new Table("Service_Handler_Functions",refTableAlias) : new Table("Service_Handler_Functions");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * getReversedModifiedByJoin(int, String, String) reversed join constraint columns of modifiedBy with base table alias and referenced table alias.
	 * @param joinType int type argument which holds the joinType value of constraint.
	 * @param baseTableAlias String type argument which contains the base table alias of constraint.
	 * @param refTableAlias String type argument which holds the refTable table alias of constraint.
	 * @return Join Instance of join type which contains the base table name and ref columns name.
	 */
	public static Join getReversedModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = { "USER_ID" };
		String[] baseColumns = { "MODIFIED_BY" };
		Table refTable = refTableAlias !=null && !refTableAlias.isEmpty() ? new Table("MyUsers",refTableAlias) : new Table("MyUsers");
		// As in the other reversed forms, the base alias names this table and the reference alias
		// names MyUsers.
		Table baseTable = baseTableAlias !=null && !baseTableAlias.isEmpty() ? new Table("Service_Handler_Functions",baseTableAlias) : new Table("Service_Handler_Functions");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
