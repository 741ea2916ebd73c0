/*
 * Loads one integration service module row, with its field and operation child rows joined in, and
 * exposes it as a data source. Each static getInstance builds a private instance whose constructor
 * runs three steps in order: set entityCriteria for the lookup key, fill moduleEntityDataSet from
 * one joined select, then pick moduleEntity from the filled set. A lookup that finds no row throws
 * RuntimeException from the constructor, and getInstance logs that and returns null. After
 * construction, the getters read moduleEntity and its loaded child rows, and most return null or
 * false when moduleEntity is null.
 */
package com.zoho.creator.ipaas.dao.module;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Module;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Module_Field;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Module_Operation;
import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.datasource.ZCDataSourceField;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZCIntegServiceModule extends ZCDataSource{

	private static final Logger LOGGER = Logger.getLogger(ZCIntegServiceModule.class.getName());
	
	/**
	 * Filter for the lookup, set by one constructModuleCriteria overload before fillEntitySet
	 * reads it; if it were left null the select would run with no criteria at all.
	 */
	private Criteria entityCriteria;
	
	/**
	 * Holds the module rows matched by entityCriteria together with their joined field and
	 * operation rows.
	 */
	private EntityDataSet moduleEntityDataSet;
	
	/**
	 * The chosen module row that every getter reads; the connection lookup can match several rows,
	 * but only one is kept here.
	 */
	private Integration_Service_Module moduleEntity;
	
	/**
	 * The order matters: the criteria must exist before the fill, and the fill before the pick,
	 * and processModuleEntity throws RuntimeException when no row matched.
	 */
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
	 * Connection plus API link name can match several module rows, so configParams picks among
	 * them; a null or empty configParams takes the first row instead.
	 */
	private ZCIntegServiceModule(Long connectionId, String moduleApiLinkName, JSONObject configParams) throws JSONException, RuntimeException
	{
		constructModuleCriteria(connectionId, moduleApiLinkName);
		
		fillEntitySet();
		
		processModuleEntityWithMatchingConfigParams(configParams);
	}
	
	/**
	 * Returns null rather than throwing when the id matches no module or loading fails, so callers
	 * must check the result for null.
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
	 * Follows the same null-on-failure rule as the other factories, but the module is picked by
	 * connection, API link name and stored config values.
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
		entityCriteria = CDACriteria.get(Column.getColumn("Integration_Service_Module", "SERVICE_MODULE_ID"), serviceModuleId, 0);
	}
	
	private void constructModuleCriteria(String linkName)
	{
		entityCriteria = CDACriteria.get(Column.getColumn("Integration_Service_Module", "LINK_NAME"), linkName, 0);
	}
	
	/**
	 * Both conditions are ANDed, so a row needs this connection id and this API link name; several
	 * rows can still pass, which is why config matching follows.
	 */
	private void constructModuleCriteria(Long connectionId, String moduleApiLinkName)
	{
		entityCriteria = CDACriteria.get(Column.getColumn("Integration_Service_Module", "CONNECTION_ID"), connectionId, 0);
		entityCriteria = entityCriteria.and(CDACriteria.get(Column.getColumn("Integration_Service_Module", "API_LINK_NAME"), moduleApiLinkName, 0));
	}
	
	private void fillEntitySet()
	{
		try
		{
			// Selects every column of the module table and joins the field and operation tables on
			// SERVICE_MODULE_ID, so one query loads the module and its children.
			SelectQuery selQuery = new SelectQueryImpl(Table.getTable("Integration_Service_Module"));
			selQuery.addSelectColumn(Column.getColumn(null, "*"));
			Join fieldTableJoin = new Join(Table.getTable("Integration_Service_Module"), Table.getTable("Integration_Service_Module_Field"), new String[] {"SERVICE_MODULE_ID"}, new String[] {"SERVICE_MODULE_ID"}, 1);
			Join moduleOperationTableJoin = new Join(Table.getTable("Integration_Service_Module"), Table.getTable("Integration_Service_Module_Operation"), new String[] {"SERVICE_MODULE_ID"}, new String[] {"SERVICE_MODULE_ID"}, 1);
			
			selQuery.addJoin(fieldTableJoin);
			selQuery.addJoin(moduleOperationTableJoin);
			if(entityCriteria != null)
			{
				selQuery.setCriteria(entityCriteria);
			}
			// The set is created before fill, so after a failed fill it is non-null but may hold
			// no module rows, and processModuleEntity then throws.
			moduleEntityDataSet = new EntityDataSet();
			moduleEntityDataSet.fill(selQuery);
		}
		catch(EntityConstructionException eCE)
		{
			// The exception is logged, not rethrown; a missing row then shows up as the
			// RuntimeException from the pick step.
			LOGGER.log(Level.SEVERE, "EntityConstructionException occurred while filling entity set :: ", eCE);
		}
	}
	
	private void processModuleEntity() throws RuntimeException
	{
		// Takes the first module row the set yields and ignores any others.
		if(moduleEntityDataSet != null && moduleEntityDataSet.getEntities("Integration_Service_Module").hasNext())
		{
			moduleEntity = (Integration_Service_Module)moduleEntityDataSet.getEntities("Integration_Service_Module").next();
		}
		else
		{
			throw new RuntimeException("Can't find module entry for given info");
		}
	}
	
	private void processModuleEntityWithMatchingConfigParams(JSONObject configParams) throws JSONException, RuntimeException
	{
		// With no config values to match against, this falls back to the first row, and that step
		// throws when no row matched.
		if(configParams == null || configParams.length() == 0)
		{
			processModuleEntity();
		}
		else
		{
			if(moduleEntityDataSet != null)
			{
				parseAndMatchConfigParams(configParams);
				
				// parseAndMatchConfigParams leaves moduleEntity null when no row's config agrees,
				// and that case becomes the same RuntimeException as a missing row.
				if(moduleEntity == null)
				{
					throw new RuntimeException("Can't find module entry for given info. ModuleEntity found null");
				}
					
			}
		}
	}
	
	// Picks the first module whose config params all agree with the given values
	private void parseAndMatchConfigParams(JSONObject configParams) throws JSONException
	{
		Iterator<Integration_Service_Module> entityIter = moduleEntityDataSet.getEntities("Integration_Service_Module");
		while(entityIter.hasNext())
		{
			Integration_Service_Module entity = entityIter.next();
			String configString = entity.getConfigurationParams();
			// Rows with no stored config string, or with no config_params array, can never be
			// chosen here.
			if(configString != null)
			{
				JSONObject configJson = new JSONObject(configString);
				JSONArray configArray = configJson.optJSONArray("config_params");
				if(configArray != null)
				{
					// Entries whose config_field_link_name is absent from configParams are skipped
					// and leave the flag unchanged, a mismatch clears it and ends the scan of that
					// row, and a row with no checked entry stays unmatched. Example: configParams
					// is {"region":"eu"}; row A lists region=us and fails, while row B lists
					// region=eu and tier=x, so tier is skipped, the flag is true and B is chosen.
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
								configMatched = false;
								break;
							}
						}
					}
					
					if(configMatched)
					{
						// The first matching row wins and the scan stops, so the data set's row
						// order decides between several matches.
						moduleEntity = entity;
						break;
					}
				}
			}
		}
	}
	
	@Override
	public Long getModuleId()
	{
		if(moduleEntity != null)
		{
			return moduleEntity.getServiceModuleId();
		}
		return null;
	}

	@Override
	public String getLinkName()
	{
		if(moduleEntity != null)
		{
			return moduleEntity.getLinkName();
		}
		return null;
	}

	@Override
	public String getDisplayName()
	{
		if(moduleEntity != null)
		{
			return moduleEntity.getDisplayName();
		}
		return null;
	}

	@Override
	public String getApiLinkName()
	{
		if(moduleEntity != null)
		{
			return moduleEntity.getApiLinkName();
		}
		return null;
	}

	@Override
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
			// Maps the stored raw status value to the DatasourceStatus enum through fromValue.
			return ZCDataSource.DatasourceStatus.fromValue(moduleEntity.getStatus());
		}
		return null;
	}

	/**
	 * Parses a new JSONObject from the stored string on each call, so changes made by the caller
	 * do not touch the stored config.
	 */
	public JSONObject getConfigurationParams() throws JSONException
	{
		JSONObject configParams = null;
		if(moduleEntity != null && moduleEntity.getConfigurationParams() != null)
		{
			configParams = new JSONObject(moduleEntity.getConfigurationParams());
		}
		// For flow-proxied service versions this adds actionConfigIds, which maps each operation's
		// action-type string to its action config ref id. Two operations of different types give
		// two keys; two of the same type leave only the later id, because put replaces an existing
		// key.
		if(getServiceVersion().isFlowProxied())
		{
			Iterator<Integration_Service_Module_Operation> operationIter = getModuleOperations();
			if(operationIter != null && operationIter.hasNext())
			{
				// The object is created only when there is something to add, so a module with no
				// stored config and no operations still yields null.
				configParams = configParams!=null? configParams : new JSONObject();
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

	@Override
	public boolean isFieldsAvailable() 
	{
		if(moduleEntity != null)
		{
			// True when at least one field child row is attached to the loaded module.
			return moduleEntity.getChildEntities("Integration_Service_Module_Field", new String[] {"SERVICE_MODULE_ID"}).hasNext();
		}
		
		return false;
	}

	@Override
	public List<ZCDataSourceField> getFields() throws Exception
	{
		if(moduleEntity != null)
		{
			// Each field is loaded again through ZCDataSourceField.getInstance by its id, and the
			// method returns null, not an empty list, when the module has no fields.
			Iterator<Integration_Service_Module_Field> fieldEntityIter = moduleEntity.getChildEntities("Integration_Service_Module_Field", new String[] {"SERVICE_MODULE_ID"});
			if(fieldEntityIter.hasNext())
			{
				List<ZCDataSourceField> fieldsList = new ArrayList<>();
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

	@Override
	public List<ZCDataSourceField> getLookupSupportedFields() throws Exception
	{
		if(moduleEntity != null)
		{
			// Keeps only fields whose FIELD_TYPE passes the mode-9 comparison against
			// Fields.lookupExcludedFieldsList and whose IS_IDENTIFIER is false; allPredicate
			// requires both.
			BeanPredicate fieldTypePredicate = new BeanPredicate("Integration_Service_Module_Field", "FIELD_TYPE", Fields.lookupExcludedFieldsList, 9);
			BeanPredicate idFieldExclusionPredicate = new BeanPredicate("Integration_Service_Module_Field", "IS_IDENTIFIER", Boolean.FALSE, 0);
			BeanPredicate allPredicate = BeanPredicate.allPredicate(new BeanPredicate[] {fieldTypePredicate, idFieldExclusionPredicate});
			
			Iterator<Integration_Service_Module_Field> fieldEntityIter = moduleEntity.getChildEntities("Integration_Service_Module_Field", "SERVICE_MODULE_ID", allPredicate);
			if(fieldEntityIter.hasNext())
			{
				List<ZCDataSourceField> fieldsList = new ArrayList<>();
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

	@Override
	public ZCDataSourceField getFieldForModuleFieldId(Long moduleFieldId) throws Exception
	{
		if(moduleEntity != null)
		{
			// Looks the field up by id alone, so the loaded module only decides whether a lookup
			// happens; the field is not checked against this module's id.
			return ZCDataSourceField.getInstance(moduleFieldId);
		}
		return null;
	}

	@Override
	public ZCDataSourceField getFieldForApiLinkName(String apiLinkName) throws Exception
	{
		if(moduleEntity != null)
		{
			// Scopes the lookup to this module by passing getModuleId() together with the API link
			// name.
			return ZCDataSourceField.getInstance(getModuleId(), apiLinkName);
		}
		return null;
	}

	@Override
	public ZCDataSourceField getFieldForLinkName(String linkName) throws Exception
	{
		if(moduleEntity != null)
		{
			// Same scoping as the API-link-name lookup, but this one matches the plain link name.
			return ZCDataSourceField.getInstanceForLinkName(getModuleId(), linkName);
		}
		return null;
	}

	@Override
	public ZCDataSourceField getIdentifierField() throws Exception
	{
		if(moduleEntity != null)
		{
			// Takes the first child field flagged IS_IDENTIFIER and reloads it by its link name
			// within this module; returns null when no field is flagged.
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

	public Iterator<Integration_Service_Module_Operation> getModuleOperations()
	{
		if(moduleEntity != null)
		{
			// Operation rows come from the join in fillEntitySet. Returns null when no module was
			// loaded, while an empty iterator means a module with no operations;
			// getConfigurationParams handles both cases.
			return moduleEntity.getChildEntities("Integration_Service_Module_Operation", new String[] {"SERVICE_MODULE_ID"});
		}
		return null;
	}
}
