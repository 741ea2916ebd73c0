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
* This class represents Integration_Service_Module_Operation entity in datastore, It will have information
* related to the table Integration_Service_Module_Operation.
*
*/
public class Integration_Service_Module_Operation  implements Entity,Externalizable 
{

	/**
	 * serialVersionUID is still checked for Externalizable classes when a stream is read back.
	 */
	static final long serialVersionUID = -1477923491L;
	private int hashCode = -1;
	private EntityDataSet parentDataSet;

	/**
	 * Creates Integration_Service_Module_Operation object with default values of all properties
	 */
	public Integration_Service_Module_Operation()
	{
		// -1 marks the hash as not yet computed.
		hashCode = -1;
	}
	/**
	 * Creates Integration_Service_Module_Operation object with the given parent dataset
	 * @param parentDataSet
	 */
	public Integration_Service_Module_Operation(EntityDataSet parentDataSet)
	{
		// updateRelations needs parentDataSet whenever a foreign key column is set.
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	/**
	 * Creates Integration_Service_Module_Operation object with all properties
	 * @param parentDataSet
	 * @param entity entity of same Integration_Service_Module_Operation entity object
	 */
	public Integration_Service_Module_Operation(EntityDataSet parentDataSet, Integration_Service_Module_Operation entity)
	{
		// entity must be non-null. The copy shares the column values, which are immutable Long,
		// Integer and String objects, and starts with a fresh hash cache. The two related beans
		// are not copied and start as null.
		Integration_Service_Module_Operation integration_Service_Module_Operation = entity;
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		moduleOperationId = integration_Service_Module_Operation.getModuleOperationId();
		serviceModuleId = integration_Service_Module_Operation.getServiceModuleId();
		connectedActionId = integration_Service_Module_Operation.getConnectedActionId();
		actionConfigRefId = integration_Service_Module_Operation.getActionConfigRefId();
		operationType = integration_Service_Module_Operation.getOperationType();
		configurationParams = integration_Service_Module_Operation.getConfigurationParams();
	}
	/**
	 * Key used to look this entity up in an EntityDataSet. Its equality and hash depend only on
	 * moduleOperationId, and the hash is fixed at construction.
	 */
	public static class IntegrationServiceModuleOperationEntityKey implements Entity.EntityKey
	{
		private final int hashCode;
		private final long moduleOperationId;
		public IntegrationServiceModuleOperationEntityKey(long moduleOperationId)
		{
			this.moduleOperationId = moduleOperationId;
			// Long.hashCode folds the high and low 32 bits together with XOR; for an id of 10 the
			// result is 10.
			hashCode = Long.hashCode(moduleOperationId);
		} 
		
		public boolean equals(Object object)
		{
			if(this == object){
				return true;
			}
			// Comparing getClass means a subclass of this key never equals it.
			if((object == null) || (getClass() != object.getClass())){
				return false;
			}
			IntegrationServiceModuleOperationEntityKey passedEntityKey = (IntegrationServiceModuleOperationEntityKey) object;
			
				if( moduleOperationId != passedEntityKey.moduleOperationId)
				{
					return false;
				}
			
			return true;
		}
		
		public int hashCode()
		{
			return hashCode;
		}
		
		public String toString()
		{
			// For an id of 10 this gives "[10]".
			StringBuilder sb = new StringBuilder();
			sb.append("[");
			sb.append(moduleOperationId);
			sb.append("]");
			return sb.toString();
		}
		
	}
	
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Integration_Service_Module_Operation(parentDataSet,this);
	}
	
	public String getTableNameInDataBase()
	{
		return "Integration_Service_Module_Operation";
	}
	
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	
	public Entity.EntityKey getPrimaryKey()
	{
		// moduleOperationId must be set here, because unboxing a null Long into the key's long
		// constructor throws NullPointerException.
		return new IntegrationServiceModuleOperationEntityKey(moduleOperationId);
	}
	
	public Row getRowWithPK()
	{
		// Only the key column is set; the other columns stay unset in this row.
		Row row = new Row("Integration_Service_Module_Operation");
		row.set("MODULE_OPERATION_ID",moduleOperationId);
		return row;
	}
	
	public Criteria getPrimaryKeyCriteria()
	{
		// The criteria covers the single key column with the current id, which may be null.
		Criteria pkCriteria = null;
		Column MODULE_OPERATION_IDColumn = new Column("Integration_Service_Module_Operation", "MODULE_OPERATION_ID");
		pkCriteria  =new Criteria(MODULE_OPERATION_IDColumn ,moduleOperationId ,0);
		return pkCriteria; 
	}
	private static String[] pkColumns = {"MODULE_OPERATION_ID"};
	private Long moduleOperationId;
	private Long serviceModuleId;
	private Long connectedActionId;
	private Long actionConfigRefId;
	private Integer operationType;
	private String configurationParams;
	private Integration_Service_Module serviceModuleIdBean;
	private Integration_Service_Connected_Action connectedActionIdBean;
	
	/**
	 * gets names of Primary Key columns
	 * @return String array of Primary Key column names
	 */	
	public static String[] getPKColumnDetails()
	{
		// The shared array itself is returned, so writes to it change what isPrimaryKey accepts
		// for every caller.
		return pkColumns;
	}
	/**
	 * Returns true only if every given name is in pkColumns, compared case-sensitively. With no
	 * arguments the loop never runs and the result is true.
	 */
	public static boolean isPrimaryKey(String ...keys)
	{
		for(int i = 0; i < keys.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns,keys[i]))
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * Returns null both for an unknown column name and for a column whose value is null. Names are
	 * case-sensitive.
	 */
	public Object get(String columnName)
	{
		if("MODULE_OPERATION_ID".equals(columnName))
			return getModuleOperationId();
		if("SERVICE_MODULE_ID".equals(columnName))
			return getServiceModuleId();
		if("CONNECTED_ACTION_ID".equals(columnName))
			return getConnectedActionId();
		if("ACTION_CONFIG_REF_ID".equals(columnName))
			return getActionConfigRefId();
		if("OPERATION_TYPE".equals(columnName))
			return getOperationType();
		if("CONFIGURATION_PARAMS".equals(columnName))
			return getConfigurationParams();
		return null;
	}
		
	public void setModuleOperationId(Long moduleOperationId)
	{
		this.moduleOperationId = moduleOperationId;
	}
	
	public Long getModuleOperationId()
	{
		return moduleOperationId;
	}
			
	public void setServiceModuleId(Long serviceModuleId)
	{
		this.serviceModuleId = serviceModuleId;
	}
	
	public Long getServiceModuleId()
	{
		return serviceModuleId;
	}
			
	public void setConnectedActionId(Long connectedActionId)
	{
		this.connectedActionId = connectedActionId;
	}
	
	public Long getConnectedActionId()
	{
		return connectedActionId;
	}
			
	public void setActionConfigRefId(Long actionConfigRefId)
	{
		this.actionConfigRefId = actionConfigRefId;
	}
	
	public Long getActionConfigRefId()
	{
		return actionConfigRefId;
	}
			
	public void setOperationType(Integer operationType)
	{
		this.operationType = operationType;
	}
	
	public Integer getOperationType()
	{
		return operationType;
	}
			
	public void setConfigurationParams(String configurationParams)
	{
		this.configurationParams = configurationParams;
	}
	
	public String getConfigurationParams()
	{
		return configurationParams;
	}
			
	public void setServiceModuleIdBean(Integration_Service_Module serviceModuleIdBean )
	{
		this.serviceModuleIdBean = serviceModuleIdBean;
	}
	public Integration_Service_Module getServiceModuleIdBean()
	{
		return serviceModuleIdBean;
	}
		
	public void setConnectedActionIdBean(Integration_Service_Connected_Action connectedActionIdBean )
	{
		this.connectedActionIdBean = connectedActionIdBean;
	}
	public Integration_Service_Connected_Action getConnectedActionIdBean()
	{
		return connectedActionIdBean;
	}
		
	public static Predicate  getPKPredicate(Long moduleOperationId)
	{
		// Wraps the single key predicate in an all-predicate, so the result matches only when
		// MODULE_OPERATION_ID equals the given id.
		return PredicateUtils.allPredicate(new Predicate[]{moduleOperationIdEqual(moduleOperationId)});
	}
	/**
	 * Updates this object with values from the passed row
	 * @param passedRow row from database
	 * @throws DataAccessException
	 * @throws IllegalArgumentException
	 */
	public void update(Row passedRow) throws DataAccessException,IllegalArgumentException
	{
		// A null row is ignored. Neither update method resets the hash cache or the related beans.
		Row row = passedRow;
		if(row == null)
		{
			return;
		}
		// The name must match before any field is touched, so a mismatch leaves the object
		// unchanged.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Every column is assigned, so a null in the row overwrites an existing value. The casts
		// require the row to hold Long, Integer and String values for these columns.
		setModuleOperationId((Long)row.get("MODULE_OPERATION_ID"));
		setServiceModuleId((Long)row.get("SERVICE_MODULE_ID"));
		setConnectedActionId((Long)row.get("CONNECTED_ACTION_ID"));
		setActionConfigRefId((Long)row.get("ACTION_CONFIG_REF_ID"));
		setOperationType((Integer)row.get("OPERATION_TYPE"));
		setConfigurationParams((String)row.get("CONFIGURATION_PARAMS"));
	}
	/**
	 * Updates this object with values from the passed entity row
	 * @param passedRow row from entity dataset
	 * @throws SQLException
	 */
	public void update(EntityRow passedRow) throws SQLException
	{
		EntityRow row = passedRow;
		// A null row is ignored. The table name must match exactly, or IllegalArgumentException is
		// thrown before any field changes.
		if(row != null)
		{
			if(!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// Indexes 0 to 5 follow the column order MODULE_OPERATION_ID, SERVICE_MODULE_ID,
			// CONNECTED_ACTION_ID, ACTION_CONFIG_REF_ID, OPERATION_TYPE, CONFIGURATION_PARAMS, and
			// each cast depends on that order.
			if(row.allColumnValuesPresent())
			{
				setModuleOperationId((Long)row.get(0));
				setServiceModuleId((Long)row.get(1));
				setConnectedActionId((Long)row.get(2));
				setActionConfigRefId((Long)row.get(3));
				setOperationType((Integer)row.get(4));
				setConfigurationParams((String)row.get(5));
			}
			else
			{
				// With a partial row, only the columns present overwrite fields; absent ones keep
				// their current values.
				if(row.isColumnValuePresent(0))
					setModuleOperationId((Long)row.get(0));
				if(row.isColumnValuePresent(1))
					setServiceModuleId((Long)row.get(1));
				if(row.isColumnValuePresent(2))
					setConnectedActionId((Long)row.get(2));
				if(row.isColumnValuePresent(3))
					setActionConfigRefId((Long)row.get(3));
				if(row.isColumnValuePresent(4))
					setOperationType((Integer)row.get(4));
				if(row.isColumnValuePresent(5))
					setConfigurationParams((String)row.get(5));
			}
		}
	}
	/**
	 * Update all relations of Integration_Service_Module_Operation object
	 */
	public void updateRelations()
	{
		// For each foreign key, the referenced entity is looked up in parentDataSet, which must be
		// non-null whenever that key column is non-null. If the column is the referenced table's
		// primary key, a direct key lookup is used; otherwise a predicate search is done.
		Integration_Service_Module integrationServiceModuleOperationFk1Entity = null;
		if(serviceModuleId != null)
		{
			if(Integration_Service_Module.isPrimaryKey("SERVICE_MODULE_ID"))
			{
				Integration_Service_Module.IntegrationServiceModuleEntityKey key = new Integration_Service_Module.IntegrationServiceModuleEntityKey(serviceModuleId);
				integrationServiceModuleOperationFk1Entity = (Integration_Service_Module)parentDataSet.getEntity("Integration_Service_Module", key);
			}
			else
			{
				BeanPredicate integrationServiceModuleOperationFk1Predicate = Integration_Service_Module.serviceModuleIdEqual(serviceModuleId);
				integrationServiceModuleOperationFk1Entity = (Integration_Service_Module)parentDataSet.getEntity(integrationServiceModuleOperationFk1Predicate);
			}
		}
		// When no referenced entity is found, the bean set earlier is left in place rather than
		// cleared, and the relation index is not touched.
		if(integrationServiceModuleOperationFk1Entity != null)
		{
			setServiceModuleIdBean(integrationServiceModuleOperationFk1Entity);
			// The relation index is recorded under the foreign key column name, only once the bean
			// has been set.
			parentDataSet.updateRelationIndex(integrationServiceModuleOperationFk1Entity, this, "SERVICE_MODULE_ID");
		}
		Integration_Service_Connected_Action integrationServiceModuleOperationFk2Entity = null;
		if(connectedActionId != null)
		{
			if(Integration_Service_Connected_Action.isPrimaryKey("CONNECTED_ACTION_ID"))
			{
				Integration_Service_Connected_Action.IntegrationServiceConnectedActionEntityKey key = new Integration_Service_Connected_Action.IntegrationServiceConnectedActionEntityKey(connectedActionId);
				integrationServiceModuleOperationFk2Entity = (Integration_Service_Connected_Action)parentDataSet.getEntity("Integration_Service_Connected_Action", key);
			}
			else
			{
				BeanPredicate integrationServiceModuleOperationFk2Predicate = Integration_Service_Connected_Action.connectedActionIdEqual(connectedActionId);
				integrationServiceModuleOperationFk2Entity = (Integration_Service_Connected_Action)parentDataSet.getEntity(integrationServiceModuleOperationFk2Predicate);
			}
		}
		if(integrationServiceModuleOperationFk2Entity != null)
		{
			setConnectedActionIdBean(integrationServiceModuleOperationFk2Entity);
			parentDataSet.updateRelationIndex(integrationServiceModuleOperationFk2Entity, this, "CONNECTED_ACTION_ID");
		}
	}
	/**
	 * evaluates criteria against this object
	 * @param columnName
	 * @param columnValue
	 * @param operator
	 * @return matched or not
	 */
	public boolean evaluate(String columnName, Object columnValue, int operator)
	{
		
		if("MODULE_OPERATION_ID".equals(columnName))
		{
			// Operator codes match the predicate factories below: 0 equal, 1 not equal, 4 greater
			// or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Codes 2 and 3, and any
			// other code not listed, fall through to false.
			switch(operator)
			{
				
				case 0 :
return BeanPredicateUtil.equal(getModuleOperationId(),columnValue);			
				case 1 :
return BeanPredicateUtil.notEqual(getModuleOperationId(),columnValue);			
				case 4 :
// columnValue must be a Long for the ordered comparisons and a Collection for codes 8 and 9;
// otherwise the cast throws ClassCastException.
return BeanPredicateUtil.greaterThanOrEqual(getModuleOperationId(),(Long)columnValue);			
				case 5 :
return BeanPredicateUtil.greaterThan(getModuleOperationId(),(Long)columnValue);
				case 6 :
return BeanPredicateUtil.lessThanOrEqual(getModuleOperationId(),(Long)columnValue);			
				case 7 :
return BeanPredicateUtil.lessThan(getModuleOperationId(),(Long)columnValue);
				case 8 :
return BeanPredicateUtil.in(getModuleOperationId(),(Collection)columnValue);			
				case 9 :
return BeanPredicateUtil.notIn(getModuleOperationId(),(Collection)columnValue);			
			}
		}
		else if("SERVICE_MODULE_ID".equals(columnName))
		{
			switch(operator)
			{
				
				case 0 :
return BeanPredicateUtil.equal(getServiceModuleId(),columnValue);			
				case 1 :
return BeanPredicateUtil.notEqual(getServiceModuleId(),columnValue);			
				case 4 :
return BeanPredicateUtil.greaterThanOrEqual(getServiceModuleId(),(Long)columnValue);			
				case 5 :
return BeanPredicateUtil.greaterThan(getServiceModuleId(),(Long)columnValue);
				case 6 :
return BeanPredicateUtil.lessThanOrEqual(getServiceModuleId(),(Long)columnValue);			
				case 7 :
return BeanPredicateUtil.lessThan(getServiceModuleId(),(Long)columnValue);
				case 8 :
return BeanPredicateUtil.in(getServiceModuleId(),(Collection)columnValue);			
				case 9 :
return BeanPredicateUtil.notIn(getServiceModuleId(),(Collection)columnValue);			
			}
		}
		else if("CONNECTED_ACTION_ID".equals(columnName))
		{
			switch(operator)
			{
				
				case 0 :
return BeanPredicateUtil.equal(getConnectedActionId(),columnValue);			
				case 1 :
return BeanPredicateUtil.notEqual(getConnectedActionId(),columnValue);			
				case 4 :
return BeanPredicateUtil.greaterThanOrEqual(getConnectedActionId(),(Long)columnValue);			
				case 5 :
return BeanPredicateUtil.greaterThan(getConnectedActionId(),(Long)columnValue);
				case 6 :
return BeanPredicateUtil.lessThanOrEqual(getConnectedActionId(),(Long)columnValue);			
				case 7 :
return BeanPredicateUtil.lessThan(getConnectedActionId(),(Long)columnValue);
				case 8 :
return BeanPredicateUtil.in(getConnectedActionId(),(Collection)columnValue);			
				case 9 :
return BeanPredicateUtil.notIn(getConnectedActionId(),(Collection)columnValue);			
			}
		}
		else if("ACTION_CONFIG_REF_ID".equals(columnName))
		{
			switch(operator)
			{
				
				case 0 :
return BeanPredicateUtil.equal(getActionConfigRefId(),columnValue);			
				case 1 :
return BeanPredicateUtil.notEqual(getActionConfigRefId(),columnValue);			
				case 4 :
return BeanPredicateUtil.greaterThanOrEqual(getActionConfigRefId(),(Long)columnValue);			
				case 5 :
return BeanPredicateUtil.greaterThan(getActionConfigRefId(),(Long)columnValue);
				case 6 :
return BeanPredicateUtil.lessThanOrEqual(getActionConfigRefId(),(Long)columnValue);			
				case 7 :
return BeanPredicateUtil.lessThan(getActionConfigRefId(),(Long)columnValue);
				case 8 :
return BeanPredicateUtil.in(getActionConfigRefId(),(Collection)columnValue);			
				case 9 :
return BeanPredicateUtil.notIn(getActionConfigRefId(),(Collection)columnValue);			
			}
		}
		else if("OPERATION_TYPE".equals(columnName))
		{
			switch(operator)
			{
				
				case 0 :
return BeanPredicateUtil.equal(getOperationType(),columnValue);			
				case 1 :
return BeanPredicateUtil.notEqual(getOperationType(),columnValue);			
				case 4 :
// For this column the ordered comparisons need an Integer, not a Long, or the cast throws
// ClassCastException.
return BeanPredicateUtil.greaterThanOrEqual(getOperationType(),(Integer)columnValue);			
				case 5 :
return BeanPredicateUtil.greaterThan(getOperationType(),(Integer)columnValue);
				case 6 :
return BeanPredicateUtil.lessThanOrEqual(getOperationType(),(Integer)columnValue);			
				case 7 :
return BeanPredicateUtil.lessThan(getOperationType(),(Integer)columnValue);
				case 8 :
return BeanPredicateUtil.in(getOperationType(),(Collection)columnValue);			
				case 9 :
return BeanPredicateUtil.notIn(getOperationType(),(Collection)columnValue);			
			}
		}
		else if("CONFIGURATION_PARAMS".equals(columnName))
		{
			switch(operator)
			{
				
				case 0 :
return BeanPredicateUtil.equal(getConfigurationParams(),columnValue);			
				case 1 :
return BeanPredicateUtil.notEqual(getConfigurationParams(),columnValue);			
				case 4 :
return BeanPredicateUtil.greaterThanOrEqual(getConfigurationParams(),(String)columnValue);			
				case 5 :
return BeanPredicateUtil.greaterThan(getConfigurationParams(),(String)columnValue);
				case 6 :
return BeanPredicateUtil.lessThanOrEqual(getConfigurationParams(),(String)columnValue);			
				case 7 :
return BeanPredicateUtil.lessThan(getConfigurationParams(),(String)columnValue);
				case 8 :
return BeanPredicateUtil.in(getConfigurationParams(),(Collection)columnValue);			
				case 9 :
return BeanPredicateUtil.notIn(getConfigurationParams(),(Collection)columnValue);			
			// Codes 10 to 13 (starts with, ends with, contains, not contains) are handled only for
			// this text column; on the numeric columns they return false.
			case 10 :
				return BeanPredicateUtil.startsWith(getConfigurationParams(),(String)columnValue);
			case 11 :
				return BeanPredicateUtil.endsWith(getConfigurationParams(),(String)columnValue);
			case 12 :
				return BeanPredicateUtil.contains(getConfigurationParams(),(String)columnValue);
			case 13 :
				return BeanPredicateUtil.notContains(getConfigurationParams(),(String)columnValue);
			}
		}
		// Unknown column names also end here and return false.
		return false;
	}
	
	/**
	 * Compares the Integration_Service_Module_Operation objects based on the primary key in database.
	 * @return if database ID's of the passed object and this object are same then returns true otherwise false
	 */
	public boolean equals(Object passedObj)
	{
		
		if(passedObj == null)
		{
			return false;
		}
		if(this == passedObj)
		{
			return true;
		}
		// instanceof lets a subclass instance compare equal to this class, whereas the entity key
		// requires the exact same class.
		if(!(passedObj instanceof Integration_Service_Module_Operation))
			return false;
		Integration_Service_Module_Operation passedIntegration_Service_Module_Operation = (Integration_Service_Module_Operation)passedObj;
		boolean isPassedModuleOperationIdNull = passedIntegration_Service_Module_Operation.getModuleOperationId()==null;
		boolean isThisModuleOperationIdNull = moduleOperationId==null;
	
		// Only the key column is compared. Two objects that both have a null key count as equal,
		// whatever their other columns hold.
		if(!isPassedModuleOperationIdNull && !isThisModuleOperationIdNull)
		{
			if(!passedIntegration_Service_Module_Operation.getModuleOperationId().equals(moduleOperationId))
				return false;
		}
		else if(isPassedModuleOperationIdNull != isThisModuleOperationIdNull)
		{
			return false;
		}
		return true;
	}
	public int hashCode()
	{
		// The field doubles as a cache, with -1 meaning not yet computed. Setters never reset it,
		// so once a value is cached it stays tied to the key held at that first call.
		if(hashCode != -1)
		{
			return hashCode;
		}
		if(moduleOperationId != null)
		{
			// The id's hash is added to the -1 start, so an id of 10 gives Long.hashCode(10) - 1 =
			// 9. That differs from the hash of the matching entity key, which is 10. A null id, or
			// an id whose hash is 0, leaves -1, so nothing is cached and -1 is returned on every
			// call.
			hashCode += moduleOperationId.hashCode();
		}
		return hashCode;
	}
	
	/**
	 * Creates and returns string representation of Integration_Service_Module_Operation with no SPACE between data
	 * @return string representation of Integration_Service_Module_Operation
	 */
	public String toString()
	{
		// For an id of 10 with all other fields null, this yields
		// Integration_Service_Module_Operation={MODULE_OPERATION_ID=10,SERVICE_MODULE_ID=null,CONNECTED_ACTION_ID=null,ACTION_CONFIG_REF_ID=null,OPERATION_TYPE=null,CONFIGURATION_PARAMS=null}.
		String equal = "=";
		String comma = ",";
		StringBuilder sb =new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("MODULE_OPERATION_ID");
		sb.append(equal);
		sb.append(getModuleOperationId());
		sb.append(comma);
		sb.append("SERVICE_MODULE_ID");
		sb.append(equal);
		sb.append(getServiceModuleId());
		sb.append(comma);
		sb.append("CONNECTED_ACTION_ID");
		sb.append(equal);
		sb.append(getConnectedActionId());
		sb.append(comma);
		sb.append("ACTION_CONFIG_REF_ID");
		sb.append(equal);
		sb.append(getActionConfigRefId());
		sb.append(comma);
		sb.append("OPERATION_TYPE");
		sb.append(equal);
		sb.append(getOperationType());
		sb.append(comma);
		sb.append("CONFIGURATION_PARAMS");
		sb.append(equal);
		sb.append(getConfigurationParams());
		sb.append("}");
		return sb.toString();
	}
	
		
	// each field is preceded by a marker byte: 'p' for null, 's' when a value follows
	public void writeExternal(ObjectOutput out) throws IOException
	{
			
		// The null check must come before writeLong, since unboxing a null Long throws
		// NullPointerException.
		if(moduleOperationId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(moduleOperationId);	
		}
			
		if(serviceModuleId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(serviceModuleId);	
		}
			
		if(connectedActionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(connectedActionId);	
		}
			
		if(actionConfigRefId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(actionConfigRefId);	
		}
			
		if(operationType == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(operationType);	
		}
			
		if(configurationParams == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the modified UTF-8 encoding of the
			// string exceeds 65535 bytes, so longer configuration text cannot be written this way.
			out.writeUTF(configurationParams);	
		}
	}
	/**
	 * The serialized form carries only the six column values. The parent dataset and the two
	 * related beans come back null, so setParentDataSet and updateRelations are needed to restore
	 * them. Externalizable creates the object through the public no-arg constructor, which sets
	 * the hash cache to -1 before this runs.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
			
		// Any marker byte other than 'p' is taken to mean a value follows. The six reads must
		// therefore keep the same order and types as in writeExternal. A field written as null is
		// not assigned and keeps the value it already has.
		if(in.readByte()!='p')
		{
			moduleOperationId = in.readLong();
		}
			
		if(in.readByte()!='p')
		{
			serviceModuleId = in.readLong();
		}
			
		if(in.readByte()!='p')
		{
			connectedActionId = in.readLong();
		}
			
		if(in.readByte()!='p')
		{
			actionConfigRefId = in.readLong();
		}
			
		if(in.readByte()!='p')
		{
			operationType = in.readInt();
		}
			
		if(in.readByte()!='p')
		{
			configurationParams = in.readUTF();
		}
	}
	
	
	/**
	 * Generates predicate which compares the value of given moduleOperationId in the Integration_Service_Module_Operation table
	 * @return predicate which compares the value of MODULE_OPERATION_ID with given moduleOperationId in the Integration_Service_Module_Operation table
	 */
	public static BeanPredicate moduleOperationIdEqual(Long moduleOperationId)
	{
		// The last argument is the operator code that evaluate switches on; 0 is equality.
		return new BeanPredicate("Integration_Service_Module_Operation","MODULE_OPERATION_ID",moduleOperationId,0);
	}
	
	
	/**
	 * Generates predicate which compares the value of given  moduleOperationId in the Integration_Service_Module_Operation table
	 * @return predicate which compares the value of MODULE_OPERATION_ID with given  moduleOperationId in the Integration_Service_Module_Operation table
	 */
	public static BeanPredicate moduleOperationIdGreaterThanOrEqual(Long moduleOperationId)
	{
		return new BeanPredicate("Integration_Service_Module_Operation","MODULE_OPERATION_ID",moduleOperationId,4);
	}
	
	/**
	 * Generates predicate which compares the value of given  moduleOperationId in the Integration_Service_Module_Operation table
	 * @return predicate which compares the value of MODULE_OPERATION_ID with given  moduleOperationId in the Integration_Service_Module_Operation table
	 */
	public static BeanPredicate moduleOperationIdGreaterThan(Long moduleOperationId)
	{
		return new BeanPredicate("Integration_Service_Module_Operation","MODULE_OPERATION_ID",moduleOperationId,5);
	}
	
	/**
	 * Generates predicate which compares the value of given  list of moduleOperationId in the Integration_Service_Module_Operation table
	 * @return predicate which compares the value of MODULE_OPERATION_ID with given  list of moduleOperationId in the Integration_Service_Module_Operation table
	 */
	public static BeanPredicate moduleOperationIdIn(List<Long> moduleOperationId)
	{
		// In and NotIn pass the list itself as the value, which evaluate casts to Collection for
		// codes 8 and 9.
		return new BeanPredicate("Integration_Service_Module_Operation","MODULE_OPERATION_ID",moduleOperationId,8);
	}
	
	
	/**
	 * Generates predicate which compares the value of given  moduleOperationId in the Integration_Service_Module_Operation table
	 * @return predicate which compares the value of MODULE_OPERATION_ID with given  moduleOperationId in the Integration_Service_Module_Operation table
	 */
	public static BeanPredicate moduleOperationIdLessThanOrEqual(Long moduleOperationId)
	{
		return new BeanPredicate("Integration_Service_Module_Operation","MODULE_OPERATION_ID",moduleOperationId,6);
	}
	
	/**
	 * Generates predicate which compares the value of given  moduleOperationId in the Integration_Service_Module_Operation table
	 * @return predicate which compares the value of MODULE_OPERATION_ID with given  moduleOperationId in the Integration_Service_Module_Operation table
	 */
	public static BeanPredicate moduleOperationIdLessThan(Long moduleOperationId)
	{
		return new BeanPredicate("Integration_Service_Module_Operation","MODULE_OPERATION_ID",moduleOperationId,7);
	}
	
	/**
	 * Generates predicate which compares the value of given moduleOperationId in the Integration_Service_Module_Operation table
	 * @return predicate which compares the value of MODULE_OPERATION_ID with given moduleOperationId in the Integration_Service_Module_Operation table
	 */
	public static BeanPredicate moduleOperationIdNotEqual(Long moduleOperationId)
	{
		return new BeanPredicate("Integration_Service_Module_Operation","MODULE_OPERATION_ID",moduleOperationId,1);
	}

	/**
	 * Generates predicate which compares the value of given  list of moduleOperationId in the Integration_Service_Module_Operation table
	 * @return predicate which compares the value of MODULE_OPERATION_ID with given  list of moduleOperationId in the Integration_Service_Module_Operation table
	 */
	public static BeanPredicate moduleOperationIdNotIn(List<Long> moduleOperationId)
	{
		return new BeanPredicate("Integration_Service_Module_Operation","MODULE_OPERATION_ID",moduleOperationId,9);
	}
	/**
	 * Generates predicate which compares the value of given serviceModuleId in the Integration_Service_Module_Operation table
	 * @return predicate which compares the value of SERVICE_MODULE_ID with given serviceModuleId in the Integration_Service_Module_Operation table
	 */
	public static BeanPredicate serviceModuleIdEqual(Long serviceModuleId)
	{
		return new BeanPredicate("Integration_Service_Module_Operation","SERVICE_MODULE_ID",serviceModuleId,0);
	}
	
	
	/**
	 * Generates predicate which compares the value of given  serviceModuleId in the Integration_Service_Module_Operation table
	 * @return predicate which compares the value of SERVICE_MODULE_ID with given  serviceModuleId in the Integration_Service_Module_Operation table
	 */
	public static BeanPredicate serviceModuleIdGreaterThanOrEqual(Long serviceModuleId)
	{
		return new BeanPredicate("Integration_Service_Module_Operation","SERVICE_MODULE_ID",serviceModuleId,4);
	}
	
	/**
	 * Generates predicate which compares the value of given  serviceModuleId in the Integration_Service_Module_Operation table
	 * @return predicate which compares the value of SERVICE_MODULE_ID with given  serviceModuleId in the Integration_Service_Module_Operation table
	 */
	public static BeanPredicate serviceModuleIdGreaterThan(Long serviceModuleId)
	{
		return new BeanPredicate("Integration_Service_Module_Operation","SERVICE_MODULE_ID",serviceModuleId,5);
	}
	
	/**
	 * Generates predicate which compares the value of given  list of serviceModuleId in the Integration_Service_Module_Operation table
	 * @return predicate which compares the value of SERVICE_MODULE_ID with given  list of serviceModuleId in the Integration_Service_Module_Operation table
	 */
	public static BeanPredicate serviceModuleIdIn(List<Long> serviceModuleId)
	{
		return new BeanPredicate("Integration_Service_Module_Operation","SERVICE_MODULE_ID",serviceModuleId,8);
	}
	
	
	/**
	 * Generates predicate which compares the value of given  serviceModuleId in the Integration_Service_Module_Operation table
	 * @return predicate which compares the value of SERVICE_MODULE_ID with given  serviceModuleId in the Integration_Service_Module_Operation table
	 */
	public static BeanPredicate serviceModuleIdLessThanOrEqual(Long serviceModuleId)
	{
		return new BeanPredicate("Integration_Service_Module_Operation","SERVICE_MODULE_ID",serviceModuleId,6);
	}
	
	/**
	 * Generates predicate which compares the value of given  serviceModuleId in the Integration_Service_Module_Operation table
	 * @return predicate which compares the value of SERVICE_MODULE_ID with given  serviceModuleId in the Integration_Service_Module_Operation table
	 */
	public static BeanPredicate serviceModuleIdLessThan(Long serviceModuleId)
	{
		return new BeanPredicate("Integration_Service_Module_Operation","SERVICE_MODULE_ID",serviceModuleId,7);
	}
	
	/**
	 * Generates predicate which compares the value of given serviceModuleId in the Integration_Service_Module_Operation table
	 * @return predicate which compares the value of SERVICE_MODULE_ID with given serviceModuleId in the Integration_Service_Module_Operation table
	 */
	public static BeanPredicate serviceModuleIdNotEqual(Long serviceModuleId)
	{
		return new BeanPredicate("Integration_Service_Module_Operation","SERVICE_MODULE_ID",serviceModuleId,1);
	}

	/**
	 * Generates predicate which compares the value of given  list of serviceModuleId in the Integration_Service_Module_Operation table
	 * @return predicate which compares the value of SERVICE_MODULE_ID with given  list of serviceModuleId in the Integration_Service_Module_Operation table
	 */
	public static BeanPredicate serviceModuleIdNotIn(List<Long> serviceModuleId)
	{
		return new BeanPredicate("Integration_Service_Module_Operation","SERVICE_MODULE_ID",serviceModuleId,9);
	}
	/**
	 * Generates predicate which compares the value of given connectedActionId in the Integration_Service_Module_Operation table
	 * @return predicate which compares the value of CONNECTED_ACTION_ID with given connectedActionId in the Integration_Service_Module_Operation table
	 */
	public static BeanPredicate connectedActionIdEqual(Long connectedActionId)
	{
		return new BeanPredicate("Integration_Service_Module_Operation","CONNECTED_ACTION_ID",connectedActionId,0);
	}
	
	
	/**
	 * Generates predicate which compares the value of given  connectedActionId in the Integration_Service_Module_Operation table
	 * @return predicate which compares the value of CONNECTED_ACTION_ID with given  connectedActionId in the Integration_Service_Module_Operation table
	 */
	public static BeanPredicate connectedActionIdGreaterThanOrEqual(Long connectedActionId)
	{
		return new BeanPredicate("Integration_Service_Module_Operation","CONNECTED_ACTION_ID",connectedActionId,4);
	}
	
	/**
	 * Generates predicate which compares the value of given  connectedActionId in the Integration_Service_Module_Operation table
	 * @return predicate which compares the value of CONNECTED_ACTION_ID with given  connectedActionId in the Integration_Service_Module_Operation table
	 */
	public static BeanPredicate connectedActionIdGreaterThan(Long connectedActionId)
	{
		return new BeanPredicate("Integration_Service_Module_Operation","CONNECTED_ACTION_ID",connectedActionId,5);
	}
	
	/**
	 * Generates predicate which compares the value of given  list of connectedActionId in the Integration_Service_Module_Operation table
	 * @return predicate which compares the value of CONNECTED_ACTION_ID with given  list of connectedActionId in the Integration_Service_Module_Operation table
	 */
	public static BeanPredicate connectedActionIdIn(List<Long> connectedActionId)
	{
		return new BeanPredicate("Integration_Service_Module_Operation","CONNECTED_ACTION_ID",connectedActionId,8);
	}
	
	
	/**
	 * Generates predicate which compares the value of given  connectedActionId in the Integration_Service_Module_Operation table
	 * @return predicate which compares the value of CONNECTED_ACTION_ID with given  connectedActionId in the Integration_Service_Module_Operation table
	 */
	public static BeanPredicate connectedActionIdLessThanOrEqual(Long connectedActionId)
	{
		return new BeanPredicate("Integration_Service_Module_Operation","CONNECTED_ACTION_ID",connectedActionId,6);
	}
	
	/**
	 * Generates predicate which compares the value of given  connectedActionId in the Integration_Service_Module_Operation table
	 * @return predicate which compares the value of CONNECTED_ACTION_ID with given  connectedActionId in the Integration_Service_Module_Operation table
	 */
	public static BeanPredicate connectedActionIdLessThan(Long connectedActionId)
	{
		return new BeanPredicate("Integration_Service_Module_Operation","CONNECTED_ACTION_ID",connectedActionId,7);
	}
	
	/**
	 * Generates predicate which compares the value of given connectedActionId in the Integration_Service_Module_Operation table
	 * @return predicate which compares the value of CONNECTED_ACTION_ID with given connectedActionId in the Integration_Service_Module_Operation table
	 */
	public static BeanPredicate connectedActionIdNotEqual(Long connectedActionId)
	{
		return new BeanPredicate("Integration_Service_Module_Operation","CONNECTED_ACTION_ID",connectedActionId,1);
	}

	/**
	 * Generates predicate which compares the value of given  list of connectedActionId in the Integration_Service_Module_Operation table
	 * @return predicate which compares the value of CONNECTED_ACTION_ID with given  list of connectedActionId in the Integration_Service_Module_Operation table
	 */
	public static BeanPredicate connectedActionIdNotIn(List<Long> connectedActionId)
	{
		return new BeanPredicate("Integration_Service_Module_Operation","CONNECTED_ACTION_ID",connectedActionId,9);
	}
	/**
	 * Generates predicate which compares the value of given actionConfigRefId in the Integration_Service_Module_Operation table
	 * @return predicate which compares the value of ACTION_CONFIG_REF_ID with given actionConfigRefId in the Integration_Service_Module_Operation table
	 */
	public static BeanPredicate actionConfigRefIdEqual(Long actionConfigRefId)
	{
		return new BeanPredicate("Integration_Service_Module_Operation","ACTION_CONFIG_REF_ID",actionConfigRefId,0);
	}
	
	
	/**
	 * Generates predicate which compares the value of given  actionConfigRefId in the Integration_Service_Module_Operation table
	 * @return predicate which compares the value of ACTION_CONFIG_REF_ID with given  actionConfigRefId in the Integration_Service_Module_Operation table
	 */
	public static BeanPredicate actionConfigRefIdGreaterThanOrEqual(Long actionConfigRefId)
	{
		return new BeanPredicate("Integration_Service_Module_Operation","ACTION_CONFIG_REF_ID",actionConfigRefId,4);
	}
	
	/**
	 * Generates predicate which compares the value of given  actionConfigRefId in the Integration_Service_Module_Operation table
	 * @return predicate which compares the value of ACTION_CONFIG_REF_ID with given  actionConfigRefId in the Integration_Service_Module_Operation table
	 */
	public static BeanPredicate actionConfigRefIdGreaterThan(Long actionConfigRefId)
	{
		return new BeanPredicate("Integration_Service_Module_Operation","ACTION_CONFIG_REF_ID",actionConfigRefId,5);
	}
	
	/**
	 * Generates predicate which compares the value of given  list of actionConfigRefId in the Integration_Service_Module_Operation table
	 * @return predicate which compares the value of ACTION_CONFIG_REF_ID with given  list of actionConfigRefId in the Integration_Service_Module_Operation table
	 */
	public static BeanPredicate actionConfigRefIdIn(List<Long> actionConfigRefId)
	{
		return new BeanPredicate("Integration_Service_Module_Operation","ACTION_CONFIG_REF_ID",actionConfigRefId,8);
	}
	
	
	/**
	 * Generates predicate which compares the value of given  actionConfigRefId in the Integration_Service_Module_Operation table
	 * @return predicate which compares the value of ACTION_CONFIG_REF_ID with given  actionConfigRefId in the Integration_Service_Module_Operation table
	 */
	public static BeanPredicate actionConfigRefIdLessThanOrEqual(Long actionConfigRefId)
	{
		return new BeanPredicate("Integration_Service_Module_Operation","ACTION_CONFIG_REF_ID",actionConfigRefId,6);
	}
	
	/**
	 * Generates predicate which compares the value of given  actionConfigRefId in the Integration_Service_Module_Operation table
	 * @return predicate which compares the value of ACTION_CONFIG_REF_ID with given  actionConfigRefId in the Integration_Service_Module_Operation table
	 */
	public static BeanPredicate actionConfigRefIdLessThan(Long actionConfigRefId)
	{
		return new BeanPredicate("Integration_Service_Module_Operation","ACTION_CONFIG_REF_ID",actionConfigRefId,7);
	}
	
	/**
	 * Generates predicate which compares the value of given actionConfigRefId in the Integration_Service_Module_Operation table
	 * @return predicate which compares the value of ACTION_CONFIG_REF_ID with given actionConfigRefId in the Integration_Service_Module_Operation table
	 */
	public static BeanPredicate actionConfigRefIdNotEqual(Long actionConfigRefId)
	{
		return new BeanPredicate("Integration_Service_Module_Operation","ACTION_CONFIG_REF_ID",actionConfigRefId,1);
	}

	/**
	 * Generates predicate which compares the value of given  list of actionConfigRefId in the Integration_Service_Module_Operation table
	 * @return predicate which compares the value of ACTION_CONFIG_REF_ID with given  list of actionConfigRefId in the Integration_Service_Module_Operation table
	 */
	public static BeanPredicate actionConfigRefIdNotIn(List<Long> actionConfigRefId)
	{
		return new BeanPredicate("Integration_Service_Module_Operation","ACTION_CONFIG_REF_ID",actionConfigRefId,9);
	}
	/**
	 * Generates predicate which compares the value of given operationType in the Integration_Service_Module_Operation table
	 * @return predicate which compares the value of OPERATION_TYPE with given operationType in the Integration_Service_Module_Operation table
	 */
	public static BeanPredicate operationTypeEqual(Integer operationType)
	{
		return new BeanPredicate("Integration_Service_Module_Operation","OPERATION_TYPE",operationType,0);
	}
	
	
	/**
	 * Generates predicate which compares the value of given  operationType in the Integration_Service_Module_Operation table
	 * @return predicate which compares the value of OPERATION_TYPE with given  operationType in the Integration_Service_Module_Operation table
	 */
	public static BeanPredicate operationTypeGreaterThanOrEqual(Integer operationType)
	{
		return new BeanPredicate("Integration_Service_Module_Operation","OPERATION_TYPE",operationType,4);
	}
	
	/**
	 * Generates predicate which compares the value of given  operationType in the Integration_Service_Module_Operation table
	 * @return predicate which compares the value of OPERATION_TYPE with given  operationType in the Integration_Service_Module_Operation table
	 */
	public static BeanPredicate operationTypeGreaterThan(Integer operationType)
	{
		return new BeanPredicate("Integration_Service_Module_Operation","OPERATION_TYPE",operationType,5);
	}
	
	/**
	 * Generates predicate which compares the value of given  list of operationType in the Integration_Service_Module_Operation table
	 * @return predicate which compares the value of OPERATION_TYPE with given  list of operationType in the Integration_Service_Module_Operation table
	 */
	public static BeanPredicate operationTypeIn(List<Integer> operationType)
	{
		return new BeanPredicate("Integration_Service_Module_Operation","OPERATION_TYPE",operationType,8);
	}
	
	
	/**
	 * Generates predicate which compares the value of given  operationType in the Integration_Service_Module_Operation table
	 * @return predicate which compares the value of OPERATION_TYPE with given  operationType in the Integration_Service_Module_Operation table
	 */
	public static BeanPredicate operationTypeLessThanOrEqual(Integer operationType)
	{
		return new BeanPredicate("Integration_Service_Module_Operation","OPERATION_TYPE",operationType,6);
	}
	
	/**
	 * Generates predicate which compares the value of given  operationType in the Integration_Service_Module_Operation table
	 * @return predicate which compares the value of OPERATION_TYPE with given  operationType in the Integration_Service_Module_Operation table
	 */
	public static BeanPredicate operationTypeLessThan(Integer operationType)
	{
		return new BeanPredicate("Integration_Service_Module_Operation","OPERATION_TYPE",operationType,7);
	}
	
	/**
	 * Generates predicate which compares the value of given operationType in the Integration_Service_Module_Operation table
	 * @return predicate which compares the value of OPERATION_TYPE with given operationType in the Integration_Service_Module_Operation table
	 */
	public static BeanPredicate operationTypeNotEqual(Integer operationType)
	{
		return new BeanPredicate("Integration_Service_Module_Operation","OPERATION_TYPE",operationType,1);
	}

	/**
	 * Generates predicate which compares the value of given  list of operationType in the Integration_Service_Module_Operation table
	 * @return predicate which compares the value of OPERATION_TYPE with given  list of operationType in the Integration_Service_Module_Operation table
	 */
	public static BeanPredicate operationTypeNotIn(List<Integer> operationType)
	{
		return new BeanPredicate("Integration_Service_Module_Operation","OPERATION_TYPE",operationType,9);
	}
	/**
	 * Generates predicate with contains operator,
	 * which compares the value of given configurationParams in the Integration_Service_Module_Operation table
	 * @return predicate which compares the value of CONFIGURATION_PARAMS with given configurationParams in the Integration_Service_Module_Operation table
	 */
	public static BeanPredicate configurationParamsContains(String configurationParams)
	{
		// The text operators, codes 10 to 13, exist only for CONFIGURATION_PARAMS.
		return new BeanPredicate("Integration_Service_Module_Operation","CONFIGURATION_PARAMS",configurationParams,12);
	}
	
	/**
	 * Generates predicate with ends-with operator,
	 * which compares the value of given configurationParams in the Integration_Service_Module_Operation table
	 * @return predicate which compares the value of CONFIGURATION_PARAMS with given configurationParams in the Integration_Service_Module_Operation table
	 */
	public static BeanPredicate configurationParamsEndsWith(String configurationParams)
	{
		return new BeanPredicate("Integration_Service_Module_Operation","CONFIGURATION_PARAMS",configurationParams,11);
	}
	
	/**
	 * Generates predicate with not-contains operator,
	 * which compares the value of given configurationParams in the Integration_Service_Module_Operation table
	 * @return predicate which compares the value of CONFIGURATION_PARAMS with given configurationParams in the Integration_Service_Module_Operation table
	 */
	public static BeanPredicate configurationParamsNotContains(String configurationParams)
	{
		return new BeanPredicate("Integration_Service_Module_Operation","CONFIGURATION_PARAMS",configurationParams,13);
	}
	
	/**
	 * Generates predicate with starts-with operator,
	 * which compares the value of given configurationParams in the Integration_Service_Module_Operation table
	 * @return predicate which compares the value of CONFIGURATION_PARAMS with given configurationParams in the Integration_Service_Module_Operation table
	 */
	public static BeanPredicate configurationParamsStartsWith(String configurationParams)
	{
		return new BeanPredicate("Integration_Service_Module_Operation","CONFIGURATION_PARAMS",configurationParams,10);
	}
	
	/**
	 * Generates predicate which compares the value of given configurationParams in the Integration_Service_Module_Operation table
	 * @return predicate which compares the value of CONFIGURATION_PARAMS with given configurationParams in the Integration_Service_Module_Operation table
	 */
	public static BeanPredicate configurationParamsEqual(String configurationParams)
	{
		return new BeanPredicate("Integration_Service_Module_Operation","CONFIGURATION_PARAMS",configurationParams,0);
	}
	
	/**
	 * Generates predicate which compares the value of given  list of configurationParams in the Integration_Service_Module_Operation table
	 * @return predicate which compares the value of CONFIGURATION_PARAMS with given  list of configurationParams in the Integration_Service_Module_Operation table
	 */
	public static BeanPredicate configurationParamsIn(List<String> configurationParams)
	{
		return new BeanPredicate("Integration_Service_Module_Operation","CONFIGURATION_PARAMS",configurationParams,8);
	}
	
	
	/**
	 * Generates predicate which compares the value of given configurationParams in the Integration_Service_Module_Operation table
	 * @return predicate which compares the value of CONFIGURATION_PARAMS with given configurationParams in the Integration_Service_Module_Operation table
	 */
	public static BeanPredicate configurationParamsNotEqual(String configurationParams)
	{
		return new BeanPredicate("Integration_Service_Module_Operation","CONFIGURATION_PARAMS",configurationParams,1);
	}

	/**
	 * Generates predicate which compares the value of given  list of configurationParams in the Integration_Service_Module_Operation table
	 * @return predicate which compares the value of CONFIGURATION_PARAMS with given  list of configurationParams in the Integration_Service_Module_Operation table
	 */
	public static BeanPredicate configurationParamsNotIn(List<String> configurationParams)
	{
		return new BeanPredicate("Integration_Service_Module_Operation","CONFIGURATION_PARAMS",configurationParams,9);
	}

	/**
	 * Generates join between Integration_Service_Module table and Integration_Service_Module_Operation table based on SERVICE_MODULE_ID
	 * @return join between Integration_Service_Module and Integration_Service_Module_Operation
	 */
	public static Join getServiceModuleIdJoin(int joinType)
	{
		// The base is the referenced table and ref is this table, joined on columns of the same
		// name. The reversed variants swap the two roles.
		String baseTable = "Integration_Service_Module";
		String refTable = "Integration_Service_Module_Operation";
		String[] baseColumns = {"SERVICE_MODULE_ID"};
		String[] refColumns = {"SERVICE_MODULE_ID"};
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Generates join between Integration_Service_Module table and Integration_Service_Module_Operation table based on SERVICE_MODULE_ID
	 * @return join between Integration_Service_Module and Integration_Service_Module_Operation
	 */
	public static Join getReversedServiceModuleIdJoin(int joinType)
	{
		String baseTable = "Integration_Service_Module_Operation";
		String refTable = "Integration_Service_Module";
		String[] refColumns = {"SERVICE_MODULE_ID"};
		String[] baseColumns = {"SERVICE_MODULE_ID"};
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Generates join between Integration_Service_Module table and Integration_Service_Module_Operation table based on SERVICE_MODULE_ID
	 * @return join between Integration_Service_Module and Integration_Service_Module_Operation
	 */
	public static Join getServiceModuleIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String baseTable = "Integration_Service_Module";
		String refTable = "Integration_Service_Module_Operation";
		String[] baseColumns = {"SERVICE_MODULE_ID"};
		String[] refColumns = {"SERVICE_MODULE_ID"};
		// A null or empty alias leaves the table unaliased.
		Table baseDBTable = (baseTableAlias != null) && (!baseTableAlias.isEmpty())?new Table(baseTable,baseTableAlias):new Table(baseTable);
		Table refDBTable = (refTableAlias != null) && (!refTableAlias.isEmpty())?new Table(refTable,refTableAlias):new Table(refTable);
		return new Join(baseDBTable,refDBTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Generates join between Integration_Service_Module table and Integration_Service_Module_Operation table based on SERVICE_MODULE_ID
	 * @return join between Integration_Service_Module and Integration_Service_Module_Operation
	 */
	public static Join getReversedServiceModuleIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String baseTable = "Integration_Service_Module_Operation";
		String refTable = "Integration_Service_Module";
		String[] refColumns = {"SERVICE_MODULE_ID"};
		String[] baseColumns = {"SERVICE_MODULE_ID"};
		// Here the base table is this table, so baseTableAlias names
		// Integration_Service_Module_Operation and refTableAlias names Integration_Service_Module.
		Table refDBTable = (refTableAlias != null) && (!refTableAlias.isEmpty())?new Table(refTable,refTableAlias):new Table(refTable);
		Table baseDBTable = (baseTableAlias != null) && (!baseTableAlias.isEmpty())?new Table(baseTable,baseTableAlias):new Table(baseTable);
		return new Join(baseDBTable,refDBTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Generates join between Integration_Service_Connected_Action table and Integration_Service_Module_Operation table based on CONNECTED_ACTION_ID
	 * @return join between Integration_Service_Connected_Action and Integration_Service_Module_Operation
	 */
	public static Join getConnectedActionIdJoin(int joinType)
	{
		String baseTable = "Integration_Service_Connected_Action";
		String refTable = "Integration_Service_Module_Operation";
		String[] baseColumns = {"CONNECTED_ACTION_ID"};
		String[] refColumns = {"CONNECTED_ACTION_ID"};
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Generates join between Integration_Service_Connected_Action table and Integration_Service_Module_Operation table based on CONNECTED_ACTION_ID
	 * @return join between Integration_Service_Connected_Action and Integration_Service_Module_Operation
	 */
	public static Join getReversedConnectedActionIdJoin(int joinType)
	{
		String baseTable = "Integration_Service_Module_Operation";
		String refTable = "Integration_Service_Connected_Action";
		String[] refColumns = {"CONNECTED_ACTION_ID"};
		String[] baseColumns = {"CONNECTED_ACTION_ID"};
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Generates join between Integration_Service_Connected_Action table and Integration_Service_Module_Operation table based on CONNECTED_ACTION_ID
	 * @return join between Integration_Service_Connected_Action and Integration_Service_Module_Operation
	 */
	public static Join getConnectedActionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String baseTable = "Integration_Service_Connected_Action";
		String refTable = "Integration_Service_Module_Operation";
		String[] baseColumns = {"CONNECTED_ACTION_ID"};
		String[] refColumns = {"CONNECTED_ACTION_ID"};
		Table baseDBTable = (baseTableAlias != null) && (!baseTableAlias.isEmpty())?new Table(baseTable,baseTableAlias):new Table(baseTable);
		Table refDBTable = (refTableAlias != null) && (!refTableAlias.isEmpty())?new Table(refTable,refTableAlias):new Table(refTable);
		return new Join(baseDBTable,refDBTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Generates join between Integration_Service_Connected_Action table and Integration_Service_Module_Operation table based on CONNECTED_ACTION_ID
	 * @return join between Integration_Service_Connected_Action and Integration_Service_Module_Operation
	 */
	public static Join getReversedConnectedActionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String baseTable = "Integration_Service_Module_Operation";
		String refTable = "Integration_Service_Connected_Action";
		String[] refColumns = {"CONNECTED_ACTION_ID"};
		String[] baseColumns = {"CONNECTED_ACTION_ID"};
		// As in the other reversed join, refTableAlias names Integration_Service_Connected_Action
		// and baseTableAlias names this table.
		Table refDBTable = (refTableAlias != null) && (!refTableAlias.isEmpty())?new Table(refTable,refTableAlias):new Table(refTable);
		Table baseDBTable = (baseTableAlias != null) && (!baseTableAlias.isEmpty())?new Table(baseTable,baseTableAlias):new Table(baseTable);
		return new Join(baseDBTable,refDBTable,baseColumns,refColumns,joinType);
	}

}
