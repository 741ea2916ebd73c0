/*
 * Loads one integration module field row, with its option rows joined in, and serves it as a
 * ZCDataSourceField. A private constructor builds entityCriteria from a module field id, or from a
 * module id plus an API link name or link name. It then runs fillEntitySet, and
 * processModuleEntity keeps the first row or throws. The getInstance methods catch that exception,
 * log it and return null. Most getters read the cached moduleFieldEntity and fall back to null or
 * false without it, while getDynamicFieldMeta runs its own query on each call.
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
import com.zoho.creator.entitymodel.appcreator.Integration_Module_Field_Option;
import com.zoho.creator.entitymodel.appcreator.Integration_Module_Lookup_Field;
import com.zoho.creator.entitymodel.appcreator.Integration_Module_Select_Field;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Module_Field;
import com.zoho.creator.iengine.dao.datasource.ZCDataSourceField;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZCIntegServiceModuleField extends ZCDataSourceField
{
	private static final Logger LOGGER = Logger.getLogger(ZCIntegServiceModuleField.class.getName());
	
	private EntityDataSet moduleEntityDataSet;
	
	/**
	 * Set by constructFieldCriteria before fillEntitySet reads it; if it were null the field query
	 * would run unfiltered.
	 */
	private Criteria entityCriteria;
	
	/**
	 * The selected field row that the getters read; each getter guards against it being null.
	 */
	private Integration_Service_Module_Field moduleFieldEntity;
	
	/**
	 * Creates an instance of ZCIntegServiceModuleField.
	 * @param moduleFieldId - the module field id
	 */
	private ZCIntegServiceModuleField(Long moduleFieldId) throws RuntimeException
	{
		constructFieldCriteria(moduleFieldId);
		fillEntitySet();
		processModuleEntity();
	}
	
	/**
	 * Return a instance of ZCIntegServiceModuleField
	 * @param moduleFieldId - the module field id which is used to create the ZCIntegServiceModuleField
	 *
	 * @return ZCIntegServiceModuleField - instance of ZCIntegServiceModuleField
	 */
	public static ZCIntegServiceModuleField getInstance(Long moduleFieldId)
	{
		try
		{
			return new ZCIntegServiceModuleField(moduleFieldId);
		}
		catch(RuntimeException rTE)
		{
			LOGGER.log(Level.SEVERE, "Module not found for given serviceModuleId : {0}", moduleFieldId);
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Exception occurred while getting ServiceModuleFieldInstance with moduleFieldId : ", ex);
		}
		return null;
	}
	
	/**
	 * isApiLinkName decides whether linkName is matched against API_LINK_NAME or LINK_NAME.
	 * getInstance passes true and getInstanceForLinkName passes false.
	 */
	private ZCIntegServiceModuleField(Long serviceModuleId, String linkName, boolean isApiLinkName) throws RuntimeException
	{
		constructFieldCriteria(serviceModuleId, linkName, isApiLinkName);
		fillEntitySet();
		processModuleEntity();
	}
	
	public static ZCIntegServiceModuleField getInstance(Long serviceModuleId, String apiLinkName)
	{
		try
		{
			return new ZCIntegServiceModuleField(serviceModuleId, apiLinkName, true);
		}
		catch(RuntimeException rTE)
		{
			LOGGER.log(Level.SEVERE, "Module not found for given connection and module name : {0} and {1}", new Object[] {serviceModuleId, apiLinkName});
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Exception occurred while getting ServiceModuleFieldInstance", ex);
		}
		return null;
	}
	
	public static ZCIntegServiceModuleField getInstanceForLinkName(Long serviceModuleId, String linkName)
	{
		try
		{
			return new ZCIntegServiceModuleField(serviceModuleId, linkName, false);
		}
		catch(RuntimeException rTE)
		{
			LOGGER.log(Level.SEVERE, "Module not found for given connection and module name : {0} and {1}", new Object[] {serviceModuleId, linkName});
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Exception occurred while getting ServiceModuleFieldInstance", ex);
		}
		return null;
	}
	
	private void constructFieldCriteria(Long moduleFieldId)
	{
		entityCriteria = ZCCriteria.get(Column.getColumn("Integration_Service_Module_Field", "MODULE_FIELD_ID"), moduleFieldId, 0);
	}
	
	private void constructFieldCriteria(Long serviceModuleId, String linkName, boolean isApiLinkName)
	{
		entityCriteria = ZCCriteria.get(Column.getColumn("Integration_Service_Module_Field", "SERVICE_MODULE_ID"), serviceModuleId, 0);
		// Both conditions must hold, so a link name is only looked up inside the given module.
		entityCriteria = entityCriteria.and(ZCCriteria.get(Column.getColumn("Integration_Service_Module_Field", isApiLinkName ? "API_LINK_NAME" : "LINK_NAME"), linkName, 0));
	}
	
	private void fillEntitySet()
	{
		try
		{
			SelectQuery selQuery =new SelectQueryImpl(Table.getTable("Integration_Service_Module_Field"));
			selQuery.addSelectColumn(Column.getColumn(null, "*"));
			// Joining the option table loads the field's option rows along with it.
			// getFieldOptions and hasOption later read those rows as child entities.
			Join fieldOptionTableJoin = new Join(Table.getTable("Integration_Service_Module_Field"), Table.getTable("Integration_Module_Field_Option"), new String[]{"MODULE_FIELD_ID"},new String[] {"MODULE_FIELD_ID"},  1);
			
			selQuery.addJoin(fieldOptionTableJoin);
			if(entityCriteria != null)
			{
				selQuery.setCriteria(entityCriteria);
			}
			moduleEntityDataSet = new EntityDataSet();
			moduleEntityDataSet.fill(selQuery);
		}
		catch (EntityConstructionException eCE)
		{
			// The failure is only logged; with no field row in the set, the next step throws and
			// getInstance returns null.
			LOGGER.log(Level.SEVERE, "EntityConstructionException occurred while filling entity set :: ", eCE);
		}
	}
	
	private void processModuleEntity() throws RuntimeException
	{
		// Keeps the first matching field row; any further rows are ignored.
		if(moduleEntityDataSet != null && moduleEntityDataSet.getEntities("Integration_Service_Module_Field").hasNext())
		{
			moduleFieldEntity = (Integration_Service_Module_Field) moduleEntityDataSet.getEntities("Integration_Service_Module_Field").next();
		}
		else
		{
			throw new RuntimeException("Can't find module entry for given info");
		}
	}
	
	public Long getModuleFieldId()
	{
		if(moduleFieldEntity != null)
		{
			return moduleFieldEntity.getModuleFieldId();
		}
		return null;
	}

	public String getDisplayName()
	{
		if(moduleFieldEntity != null)
		{
			return moduleFieldEntity.getDisplayName();
		}
		return null;
	}

	public String getLinkName()
	{
		if(moduleFieldEntity != null)
		{
			return moduleFieldEntity.getLinkName();
		}
		return null;
	}
	
	public String getApiLinkName()
	{
		if(moduleFieldEntity != null)
		{
			return moduleFieldEntity.getApiLinkName();
		}
		return null;
	}
	
	public Integer getFieldType()
	{
		if(moduleFieldEntity != null)
		{
			return moduleFieldEntity.getFieldType();
		}
		return null;
	}
	
	public Integer getDataType()
	{
		if(moduleFieldEntity != null)
		{
			return moduleFieldEntity.getDataType();
		}
		return null;
	}
	
	/**
	 * The boolean flags fall back to false, not null, when no row is loaded.
	 */
	public boolean isMandatoryField()
	{
		if(moduleFieldEntity != null)
		{
			return moduleFieldEntity.getIsMandatory();
		}
		return false;
	}
	
	public boolean isSystemField()
	{
		if(moduleFieldEntity != null)
		{
			return moduleFieldEntity.getIsSystemField();
		}
		return false;
	}
	
	public boolean isIdentifier()
	{
		if(moduleFieldEntity != null)
		{
			return moduleFieldEntity.getIsIdentifier();
		}
		return false;
	}
	
	public boolean isSearchable()
	{
		if(moduleFieldEntity != null)
		{
			return moduleFieldEntity.getIsSearchable();
		}
		return false;
	}
	
	public boolean isReportOnlyField()
	{
		if(moduleFieldEntity != null)
		{
			return moduleFieldEntity.getIsReportOnlyField();
		}
		return false;
	}
	
	/**
	 * The stored properties string is parsed into a new JSONObject on every call. The result is
	 * null when there is no row or no stored string, and a malformed string raises JSONException.
	 */
	public JSONObject getFieldProperties() throws JSONException
	{
		String fieldParamterString = null;
		if(moduleFieldEntity != null)
		{
			fieldParamterString = moduleFieldEntity.getFieldProperties();
		}
		if(fieldParamterString != null)
		{
			return new JSONObject(fieldParamterString);
		}
		return null;
	}
	
	/**
	 * Read from the field's first select-field row. With no entity or no select field, the result
	 * falls back to ONLY_KEY.
	 */
	public DisplayPreference getDisplayPreference()
	{
		if(moduleFieldEntity != null)
		{
			Iterator<Integration_Module_Select_Field> selectFieldItr = moduleFieldEntity.getChildEntities("Integration_Module_Select_Field", new String[] {"MODULE_FIELD_ID"});
			if(selectFieldItr.hasNext())
			{
				return DisplayPreference.fromValue(selectFieldItr.next().getDisplayPreference());
			}
		}
		return DisplayPreference.ONLY_KEY;
	}
	
	/**
	 * Read from the field's Integration_Module_Lookup_Field row, as the other copies read it from the data source meta.
	 */
	public JSONObject getDynamicFieldMeta() throws Exception
	{
		if(moduleFieldEntity == null)
		{
			return null;
		}
		// Queries the lookup table directly by this field's id on every call instead of using the
		// cached data set. Unlike fillEntitySet, it lets a fill failure propagate to the caller.
		SelectQuery selQuery = new SelectQueryImpl(Table.getTable("Integration_Module_Lookup_Field"));
		selQuery.addSelectColumn(Column.getColumn(null, "*"));
		selQuery.setCriteria(ZCCriteria.get(Column.getColumn("Integration_Module_Lookup_Field", "MODULE_FIELD_ID"), getModuleFieldId(), 0));
		EntityDataSet lookupDataSet = new EntityDataSet();
		lookupDataSet.fill(selQuery);
		Iterator<Integration_Module_Lookup_Field> lookupFieldItr = lookupDataSet.getEntities("Integration_Module_Lookup_Field");
		if(!lookupFieldItr.hasNext())
		{
			return null;
		}
		// Only the first lookup row is used; any others are ignored.
		Integration_Module_Lookup_Field dynamicFieldOption = lookupFieldItr.next();
		JSONObject fieldMeta = new JSONObject();
		fieldMeta.put("api", dynamicFieldOption.getApiLinkName());
		fieldMeta.put("display_field", dynamicFieldOption.getDisplayField());
		fieldMeta.put("api_field", dynamicFieldOption.getValueField());
		// org.json drops a key that is put with a null value. So when the lookup row has no
		// configuration string, config_data is absent from the result rather than null.
		fieldMeta.put("config_data", (dynamicFieldOption.getConfigurationParams() != null) ? new JSONObject(dynamicFieldOption.getConfigurationParams()) : null);
		return fieldMeta;
	}
	
	/**
	 * Each option becomes an object with displayName and value, in the order the child rows are
	 * returned. The result is null rather than an empty array when the field has no options.
	 */
	public JSONArray getFieldOptions() throws JSONException
	{
		if(moduleFieldEntity != null)
		{
			Iterator<Integration_Module_Field_Option> optionEntitiesIter = moduleFieldEntity.getChildEntities("Integration_Module_Field_Option", new String[] {"MODULE_FIELD_ID"});
			if(optionEntitiesIter.hasNext())
			{
				JSONArray options = new JSONArray();
				while(optionEntitiesIter.hasNext())
				{
					Integration_Module_Field_Option optionEntity = optionEntitiesIter.next();
					JSONObject option = new JSONObject();
					option.put("displayName", optionEntity.getDisplayName());
					option.put("value", optionEntity.getValue());
					options.put(option);
				}
				return options;
			}
		}
		return null;
	}
	
	public boolean hasOption(String optionDispName, String optionValue)
	{
		if(moduleFieldEntity != null)
		{
			// Display name and value must both match on the same option row; a row matching only
			// one of them does not count. With no field loaded the answer is false.
			BeanPredicate displayNamePredicate = new BeanPredicate("Integration_Module_Field_Option", "DISPLAY_NAME", optionDispName, 0);
			BeanPredicate valuePredicate = new BeanPredicate("Integration_Module_Field_Option", "VALUE", optionValue, 0);
			BeanPredicate allPredicate = BeanPredicate.allPredicate(new BeanPredicate[] {displayNamePredicate, valuePredicate});
			
			Iterator<Integration_Module_Field_Option> fieldOptionEntityIter = moduleFieldEntity.getChildEntities("Integration_Module_Field_Option", "MODULE_FIELD_ID", allPredicate);
			if(fieldOptionEntityIter.hasNext())
			{
				return true;
			}
		}
		return false;
	}
}
