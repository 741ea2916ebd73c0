/*
 * Loads one integration service module row, together with its field and operation rows, into an
 * EntityDataSet and serves it as a ZCDataSource. Each getInstance overload calls a private
 * constructor. The constructor builds entityCriteria by module id, by link name, or by connection
 * id plus API link name, then runs fillEntitySet, then picks moduleEntity. That order matters
 * because each step reads the field the step before it set. When no row qualifies, the constructor
 * throws and getInstance logs and returns null, so callers must check for null. Later getters read
 * the cached moduleEntity, except getState, which queries the STATE column again.
 */
package com.zoho.creator.ipaas.dao.module;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Module;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Module_Field;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Module_Operation;
import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction;
import com.zoho.creator.iengine.dao.connector.ZCConnectorResource;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.datasource.ZCDataSourceField;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.module.manager.ModuleResolver;
import com.zoho.creator.ipaas.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZCIntegServiceModule extends ZCDataSource
{
	private static final Logger LOGGER = Logger.getLogger(ZCIntegServiceModule.class.getName());
	
	/**
	 * Set by one of the constructModuleCriteria overloads before fillEntitySet applies it to the
	 * module query; if it were null the query would run unfiltered.
	 */
	private Criteria entityCriteria;
	
	/**
	 * Holds the module rows plus the joined field and operation rows. It is filled once during
	 * construction and is not refreshed afterwards.
	 */
	private EntityDataSet moduleEntityDataSet;
	
	/**
	 * The selected module row; every getter checks it for null and returns null or false instead
	 * of failing.
	 */
	private Integration_Service_Module moduleEntity;
	
	private ZCIntegServiceModule(Long moduleIndentifier) throws RuntimeException
	{
		constructModuleCriteria(moduleIndentifier);
		fillEntitySet();
		processModuleEntity();
	}
	
	private ZCIntegServiceModule(String moduleIndentifier) throws RuntimeException
	{
		constructModuleCriteria(moduleIndentifier);
		fillEntitySet();
		processModuleEntity();
	}
	
	/**
	 * Unlike the other two constructors, this one can meet several module rows for one connection
	 * and API link name, and it uses configParams to choose among them.
	 */
	private ZCIntegServiceModule(Long connectionId, String moduleApiLinkName, JSONObject configParams) throws JSONException, RuntimeException
	{
		constructModuleCriteria(connectionId, moduleApiLinkName);
		fillEntitySet();
		processModuleEntityWithMatchingConfigParams(configParams);
	}
	
	/**
	 * Any RuntimeException, including the "can't find" one from processModuleEntity, is logged as
	 * a missing module. Every failure ends in null, so the result does not tell a missing row
	 * apart from a query error.
	 */
	public static ZCIntegServiceModule getInstance(Long serviceModuleId)
	{
		try
		{
			return new ZCIntegServiceModule(serviceModuleId);
		}
		catch(RuntimeException rTE)
		{
			LOGGER.log(Level.SEVERE, "Module not found for given serviceModuleId : {0}", serviceModuleId);
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Exception occurred while getting ServiceModuleInstance with serviceModuleId : ", ex);
		}
		return null;
	}
	
	public static ZCIntegServiceModule getInstance(String linkName)
	{
		try
		{
			return new ZCIntegServiceModule(linkName);
		}
		catch(RuntimeException rTE)
		{
			LOGGER.log(Level.SEVERE, "Module not found for given linkName : {0}", linkName);
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Exception occurred while getting ServiceModuleInstance with linkName : ", ex);
		}
		return null;
	}
	
	/**
	 * A JSONException raised while parsing a stored configuration string lands in the second catch
	 * and also yields null.
	 */
	public static ZCIntegServiceModule getInstance(Long connectionId, String moduleApiLinkName, JSONObject configParams)
	{
		try
		{
			return new ZCIntegServiceModule(connectionId, moduleApiLinkName, configParams);
		}
		catch(RuntimeException rTE)
		{
			LOGGER.log(Level.SEVERE, "Module not found for given connection and module name");
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Exception occurred while getting ServiceModuleInstance", ex);
		}
		return null;
	}
	
	private void constructModuleCriteria(Long serviceModuleId)
	{
		entityCriteria = ZCCriteria.get(Column.getColumn("Integration_Service_Module", "SERVICE_MODULE_ID"), serviceModuleId, 0);
	}
	
	private void constructModuleCriteria(String linkName)
	{
		entityCriteria = ZCCriteria.get(Column.getColumn("Integration_Service_Module", "LINK_NAME"), linkName, 0);
	}
	
	private void constructModuleCriteria(Long connectionId, String moduleApiLinkName)
	{
		entityCriteria = ZCCriteria.get(Column.getColumn("Integration_Service_Module", "CONNECTION_ID"), connectionId, 0);
		// Both conditions must hold, so the API link name picks among the modules of one
		// connection. Several rows may still match, and the config params then settle which one is
		// kept.
		entityCriteria = entityCriteria.and(ZCCriteria.get(Column.getColumn("Integration_Service_Module", "API_LINK_NAME"), moduleApiLinkName, 0));
	}
	
	private void fillEntitySet()
	{
		try
		{
			SelectQuery selQuery =new SelectQueryImpl(Table.getTable("Integration_Service_Module"));
			selQuery.addSelectColumn(Column.getColumn(null, "*"));
			// The two joins bring the module's field rows and operation rows into the same data
			// set as the module row. The child-entity reads further down walk those rows.
			Join fieldTableJoin = new Join(Table.getTable("Integration_Service_Module"), Table.getTable("Integration_Service_Module_Field"), new String[]{"SERVICE_MODULE_ID"},new String[] {"SERVICE_MODULE_ID"},  1);
			Join moduleOperationTableJoin = new Join(Table.getTable("Integration_Service_Module"), Table.getTable("Integration_Service_Module_Operation"), new String[]{"SERVICE_MODULE_ID"}, new String[]{"SERVICE_MODULE_ID"}, 1);
			
			selQuery.addJoin(fieldTableJoin);
			selQuery.addJoin(moduleOperationTableJoin);
			if(entityCriteria != null)
			{
				selQuery.setCriteria(entityCriteria);
			}
			moduleEntityDataSet = new EntityDataSet();
			moduleEntityDataSet.fill(selQuery);
		}
		catch (EntityConstructionException eCE)
		{
			// A failed fill is only logged, not rethrown. With no module row in the set, the
			// process step that follows throws the not-found exception.
			LOGGER.log(Level.SEVERE, "EntityConstructionException occurred while filling entity set :: ", eCE);
		}
	}
	
	private void processModuleEntity() throws RuntimeException
	{
		// Only the first module row is kept; if the criteria matched several, the rest are
		// ignored.
		if(moduleEntityDataSet != null && moduleEntityDataSet.getEntities("Integration_Service_Module").hasNext())
		{
			moduleEntity = (Integration_Service_Module) moduleEntityDataSet.getEntities("Integration_Service_Module").next();
		}
		else
		{
			throw new RuntimeException("Can't find module entry for given info");
		}
	}
	
	private void processModuleEntityWithMatchingConfigParams(JSONObject configParams) throws JSONException, RuntimeException
	{
		// Null or empty configParams fall back to the plain first-row pick, which throws when
		// nothing matched.
		if(configParams == null || configParams.length() == 0)
		{
			processModuleEntity();
		}
		else
		{
			if(moduleEntityDataSet != null)
			{
				// When no row passes the config match, moduleEntity stays null and the check below
				// turns that into the not-found exception.
				parseAndMatchConfigParams(configParams);
				if(moduleEntity == null)
				{
					throw new RuntimeException("Can't find module entry for given info. ModuleEntity found null");
				}
			}
		}
	}
	
	/**
	 * Sets moduleEntity to a row whose stored config_params entries agree with the caller's
	 * values. Only entries whose config_field_link_name appears in configParams are compared, by
	 * string equality with config_field_identifier_value. A row needs at least one compared entry
	 * to match. Example: stored [region=eu, env=prod] with configParams {region: eu} matches,
	 * since env is not compared; {region: us} fails; {tier: x} fails because nothing was compared.
	 * Rows with no configuration string or no config_params array are skipped.
	 */
	private void parseAndMatchConfigParams(JSONObject configParams) throws JSONException
	{
		Iterator<Integration_Service_Module> entityIter = moduleEntityDataSet.getEntities("Integration_Service_Module");
		while(entityIter.hasNext())
		{
			Integration_Service_Module entity = entityIter.next();
			String configString = entity.getConfigurationParams();
			if(configString != null)
			{
				JSONObject configJson = new JSONObject(configString);
				JSONArray configArray = configJson.optJSONArray("config_params");
				if(configArray != null)
				{
					boolean configMatched = false;
					for(int index=0; index<configArray.length(); index++)
					{
						JSONObject config = configArray.optJSONObject(index);
						String configLinkName = config.optString("config_field_link_name");
						if(configParams.has(configLinkName))
						{
							String configIdentifierValue = config.optString("config_field_identifier_value");
							if(configParams.optString(configLinkName).equals(configIdentifierValue))
							{
								configMatched = true;
							}
							else
							{
								// One differing value rejects the row even after earlier entries
								// matched, and the break skips the row's remaining entries.
								configMatched = false;
								break;
							}
						}
					}
					if(configMatched)
					{
						//Currently implemented code will be able to take care of only one module for the configuration values.
						//We can add some more code to support module list if needed.
						//At the moment just returning the first matched module.
						moduleEntity = entity;
						break;
					}
				}
			}
		}
	}
	
	public Long getModuleId()
	{
		if(moduleEntity != null)
		{
			return moduleEntity.getServiceModuleId();
		}
		return null;
	}

	/**
	 * The set-up state kept in the module's STATE column; null when no module is loaded, the row
	 * has no state or it cannot be read (logged).
	 */
	public State getState()
	{
		if(moduleEntity == null)
		{
			return null;
		}
		try
		{
			// STATE is queried afresh instead of being read from the cached entity, so a state
			// written after this object was built is still seen.
			SelectQuery selQuery = new SelectQueryImpl(Table.getTable("Integration_Service_Module"));
			selQuery.addSelectColumn(Column.getColumn("Integration_Service_Module", "SERVICE_MODULE_ID"));
			selQuery.addSelectColumn(Column.getColumn("Integration_Service_Module", "STATE"));
			selQuery.setCriteria(ZCCriteria.get(Column.getColumn("Integration_Service_Module", "SERVICE_MODULE_ID"), moduleEntity.getServiceModuleId(), 0));
			com.adventnet.persistence.DataObject dObj = com.zoho.creator.ipaas.util.DataAccessUtil.getDataObject(selQuery);
			com.adventnet.persistence.Row moduleRow = dObj.getRow("Integration_Service_Module");
			return moduleRow != null ? State.fromValue((Integer) moduleRow.get("STATE")) : null;
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Exception occurred while reading the state of data source " + getLinkName(), ex);
			return null;
		}
	}

	public String getLinkName()
	{
		if(moduleEntity != null)
		{
			return moduleEntity.getLinkName();
		}
		return null;
	}
	
	public String getDisplayName() 
	{
		if(moduleEntity != null)
		{
			return moduleEntity.getDisplayName();
		}
		return null;
	}
	
	public String getApiLinkName()
	{
		if(moduleEntity != null)
		{
			return moduleEntity.getApiLinkName();
		}
		return null;
	}
	
	public Long getConnectionId()
	{
		if(moduleEntity != null)
		{
			return moduleEntity.getConnectionId();
		}
		return null;
	}
	
	public DatasourceStatus getStatus()
	{
		if(moduleEntity != null)
		{
			return DatasourceStatus.fromValue(moduleEntity.getStatus());
		}
		return null;
	}
	
	/**
	 * The stored configuration string is parsed into a new JSONObject on each call, so edits to
	 * the result do not reach the entity.
	 */
	public JSONObject getConfigurationParams() throws JSONException
	{
		JSONObject configParams = null;
		if(moduleEntity != null && moduleEntity.getConfigurationParams() != null)
		{
			configParams = new JSONObject(moduleEntity.getConfigurationParams());
		}
		// For flow-proxied connectors an actionConfigIds object is added, keyed by each
		// operation's action type string and holding that operation's action config reference id.
		// An empty object is created first when the module had no stored configuration. Two
		// operations of different types give two keys, while two of the same type leave only the
		// later id.
		if(getConnector().isFlowProxied())
		{
			Iterator<Integration_Service_Module_Operation> operationIter = getModuleOperations();
			if(operationIter != null && operationIter.hasNext())
			{
				configParams = configParams != null ? configParams : new JSONObject();
				JSONObject configIds = new JSONObject();
				while(operationIter.hasNext())
				{
					Integration_Service_Module_Operation operation = operationIter.next();
					configIds.put(ZCIntegServiceAction.ActionType.fromValue(operation.getOperationType()).getString(), operation.getActionConfigRefId());
				}
				configParams.put("actionConfigIds", configIds);
			}
		}
		return configParams;
	}
	
	public Long getCreatedBy()
	{
		if(moduleEntity != null)
		{
			return moduleEntity.getCreatedBy();
		}
		return null;
	}

	public Long getModifiedBy()
	{
		if(moduleEntity != null)
		{
			return moduleEntity.getModifiedBy();
		}
		return null;
	}

	public Long getCreatedDateTime()
	{
		if(moduleEntity != null)
		{
			return moduleEntity.getCreatedDatetime();
		}
		return null;
	}

	public Long getModifiedDateTime()
	{
		if(moduleEntity != null)
		{
			return moduleEntity.getModifiedDatetime();
		}
		return null;
	}
	
	public boolean isFieldsAvailable()
	{
		if(moduleEntity != null) 
		{
			return moduleEntity.getChildEntities("Integration_Service_Module_Field", new String[] {"SERVICE_MODULE_ID"}).hasNext();
		}
		return false;
	}
	
	/**
	 * Each field row is reloaded as a full ZCDataSourceField by its module field id, one lookup
	 * per field. With no module or no fields the result is null rather than an empty list.
	 */
	public List<ZCDataSourceField> getFields() throws Exception
	{
		if(moduleEntity != null)
		{
			Iterator<Integration_Service_Module_Field> fieldEntityIter = moduleEntity.getChildEntities("Integration_Service_Module_Field", new String[] {"SERVICE_MODULE_ID"});
			if(fieldEntityIter.hasNext())
			{
				List<ZCDataSourceField> fieldsList = new ArrayList<ZCDataSourceField>();
				while(fieldEntityIter.hasNext())
				{
					Integration_Service_Module_Field fieldEntity = fieldEntityIter.next();
					fieldsList.add(ZCDataSourceField.getInstance(fieldEntity.getModuleFieldId()));
				}
				return fieldsList;
			}
		}
		return null;
	}
	
	public List<ZCDataSourceField> getLookupSupportedFields() throws Exception
	{
		if(moduleEntity != null)
		{
			// Fields are kept only when their FIELD_TYPE passes the predicate against
			// Util.lookupExcludedFieldsList and their IS_IDENTIFIER is false; allPredicate
			// combines the two predicates. As in getFields, the result is null rather than an
			// empty list when nothing qualifies.
			BeanPredicate fieldTypePredicate = new BeanPredicate("Integration_Service_Module_Field", "FIELD_TYPE", Util.lookupExcludedFieldsList, 9);
			BeanPredicate idFieldExclusionPredicate = new BeanPredicate("Integration_Service_Module_Field", "IS_IDENTIFIER", Boolean.FALSE, 0);
			BeanPredicate allPredicate = BeanPredicate.allPredicate(new BeanPredicate[] {fieldTypePredicate, idFieldExclusionPredicate});
			
			Iterator<Integration_Service_Module_Field> fieldEntityIter = moduleEntity.getChildEntities("Integration_Service_Module_Field", "SERVICE_MODULE_ID", allPredicate);
			if(fieldEntityIter.hasNext())
			{
				List<ZCDataSourceField> fieldsList = new ArrayList<ZCDataSourceField>();
				while(fieldEntityIter.hasNext())
				{
					Integration_Service_Module_Field fieldEntity = fieldEntityIter.next();
					fieldsList.add(ZCDataSourceField.getInstance(fieldEntity.getModuleFieldId()));
				}
				return fieldsList;
			}
		}
		return null;
	}

	public ZCDataSourceField getFieldForModuleFieldId(Long moduleFieldId) throws Exception
	{
		if(moduleEntity != null)
		{
			// The id is passed to ZCDataSourceField.getInstance as it is and is not checked
			// against this module's fields; the module only has to be loaded.
			return ZCDataSourceField.getInstance(moduleFieldId);
		}
		return null;
	}

	public ZCDataSourceField getFieldForApiLinkName(String apiLinkName) throws Exception
	{
		if(moduleEntity != null)
		{
			// The lookup is scoped by this module's id, so the same API link name on another
			// module is not picked up.
			return ZCDataSourceField.getInstance(getModuleId(), apiLinkName);
		}
		return null;
	}

	public ZCDataSourceField getFieldForLinkName(String linkName) throws Exception
	{
		if(moduleEntity != null)
		{
			return ZCDataSourceField.getInstanceForLinkName(getModuleId(), linkName);
		}
		return null;
	}

	/**
	 * Resolves the first field flagged IS_IDENTIFIER and reloads it by link name under this
	 * module's id. When several rows carry the flag, only the first is used; when none does, the
	 * result is null.
	 */
	public ZCDataSourceField getIdentifierField() throws Exception
	{
		if(moduleEntity != null)
		{
			BeanPredicate idFieldPredicate = new BeanPredicate("Integration_Service_Module_Field", "IS_IDENTIFIER", Boolean.TRUE, 0);
			Iterator<Integration_Service_Module_Field> fieldEntityIter = moduleEntity.getChildEntities("Integration_Service_Module_Field", "SERVICE_MODULE_ID", idFieldPredicate);
			if(fieldEntityIter.hasNext())
			{
				Integration_Service_Module_Field fieldEntity = fieldEntityIter.next();
				return ZCDataSourceField.getInstanceForLinkName(getModuleId(), fieldEntity.getLinkName());
			}
		}
		return null;
	}

	/**
	 * Returns null when no module is loaded; getConfigurationParams checks for that before
	 * iterating.
	 */
	public Iterator<Integration_Service_Module_Operation> getModuleOperations()
	{
		if(moduleEntity != null)
		{
			return moduleEntity.getChildEntities("Integration_Service_Module_Operation", new String[] {"SERVICE_MODULE_ID"});
		}
		return null;
	}

	/**
	 * Always false here, so getModuleJson uses the connector resource's display and link names
	 * rather than repeating the API link name.
	 */
	public boolean isDynamicModule()
	{
		return false;
	}

	public JSONObject getModuleJson() throws Exception
	{
		// Connector-based deployments build the JSON locally from the connector resource found by
		// API link name. Every other deployment type is answered by ModuleResolver for the
		// connection's connector.
		if(getConnector().getDeploymentType().getValue() == ZCIntegServiceVersion.DeploymentType.CONNECTOR_BASED.getValue())
		{
			String apiLinkName = getApiLinkName();
			ZCConnectorResource resource = getConnection().getConnector().getResourceForDatasource(apiLinkName, isDynamicModule());
			JSONObject module = new JSONObject();
			if(!isDynamicModule())
			{
				module.put("displayName", resource.getDisplayName());
				module.put("linkName", resource.getLinkName());
			}
			else
			{
				module.put("displayName", apiLinkName);
				module.put("linkName", apiLinkName);
			}
			return module;
		}
		return ModuleResolver.getInstance(getConnection().getConnector()).getModuleJson(getApiLinkName());
	}
}
