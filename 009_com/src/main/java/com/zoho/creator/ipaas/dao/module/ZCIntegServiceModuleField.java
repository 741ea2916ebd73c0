/*
 * Loads one integration module field row, with its option rows joined in, and exposes it as a
 * data-source field. Each factory calls a private constructor that sets entityCriteria, fills
 * moduleEntityDataSet from one joined select, then keeps the first matched field row. It throws
 * RuntimeException when no row matched, and the factory logs that and returns null. A field is
 * found either by module field id, or by service module id plus an API link name or a plain link
 * name. The getters read moduleFieldEntity and its loaded options and fall back to null or false.
 */
package com.zoho.creator.ipaas.dao.module;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Integration_Module_Field_Option;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Module_Field;
import com.zoho.creator.iengine.dao.datasource.ZCDataSourceField;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZCIntegServiceModuleField extends ZCDataSourceField{

	private static final Logger LOGGER = Logger.getLogger(ZCIntegServiceModuleField.class.getName());
	
	/**
	 * Holds the field rows matched by entityCriteria together with their joined option rows.
	 */
	private EntityDataSet moduleEntityDataSet;
	
	private Criteria entityCriteria;
	
	/**
	 * The chosen field row, read by every getter along with its option children.
	 */
	private Integration_Service_Module_Field moduleFieldEntity;
	
	private ZCIntegServiceModuleField(Long moduleFieldId) throws RuntimeException
	{
		constructFieldCriteria(moduleFieldId);
		
		fillEntitySet();
		
		processModuleEntity();
	}

	/**
	 * isApiLinkName picks the column that linkName is compared with: true selects API_LINK_NAME
	 * and false selects LINK_NAME.
	 */
	private ZCIntegServiceModuleField(Long serviceModuleId, String linkName, boolean isApiLinkName) throws RuntimeException
	{
		constructFieldCriteria(serviceModuleId, linkName, isApiLinkName);
		
		fillEntitySet();
		
		processModuleEntity();
	}
	
	/**
	 * Returns null when no field has this id or when loading fails.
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
	 * Passes true, so apiLinkName is matched against the API_LINK_NAME column within the given
	 * module.
	 */
	public static ZCIntegServiceModuleField getInstance(Long serviceModuleId, String apiLinkName)
	{
		try
		{
			return new ZCIntegServiceModuleField(serviceModuleId, apiLinkName, true);
		}
		catch(RuntimeException rTE)
		{
			LOGGER.log(Level.SEVERE, "Module not found for given connection and module name : {0} and {1}", new Object[]{serviceModuleId, apiLinkName});
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Exception occurred while getting ServiceModuleFieldInstance", ex);
		}
		return null;
	}
	
	/**
	 * Passes false, so linkName is matched against LINK_NAME; the same text looked up through the
	 * API-link-name factory can find a different field or none.
	 */
	public static ZCIntegServiceModuleField getInstanceForLinkName(Long serviceModuleId, String linkName)
	{
		try
		{
			return new ZCIntegServiceModuleField(serviceModuleId, linkName, false);
		}
		catch(RuntimeException rTE)
		{
			LOGGER.log(Level.SEVERE, "Module not found for given connection and module name : {0} and {1}", new Object[]{serviceModuleId, linkName});
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Exception occurred while getting ServiceModuleFieldInstance", ex);
		}
		
		return null;
	}
	
	private void constructFieldCriteria(Long moduleFieldId)
	{
		entityCriteria = CDACriteria.get(Column.getColumn("Integration_Service_Module_Field", "MODULE_FIELD_ID"), moduleFieldId, 0);
	}
	
	private void constructFieldCriteria(Long serviceModuleId, String linkName, boolean isApiLinkName)
	{
		entityCriteria = CDACriteria.get(Column.getColumn("Integration_Service_Module_Field", "SERVICE_MODULE_ID"), serviceModuleId, 0);
		// Both conditions are ANDed, so the link name is searched only within one module, and the
		// same link name in another module does not match.
		entityCriteria = entityCriteria.and(CDACriteria.get(Column.getColumn("Integration_Service_Module_Field", isApiLinkName? "API_LINK_NAME" : "LINK_NAME"), linkName, 0));
	}
	
	private void fillEntitySet()
	{
		try
		{
			// One query loads the field columns and the field's option rows through a join on
			// MODULE_FIELD_ID.
			SelectQuery selQuery = new SelectQueryImpl(Table.getTable("Integration_Service_Module_Field"));
			selQuery.addSelectColumn(Column.getColumn(null, "*"));
			Join fieldOptionTableJoin = new Join(Table.getTable("Integration_Service_Module_Field"), Table.getTable("Integration_Module_Field_Option"), new String[] {"MODULE_FIELD_ID"}, new String[] {"MODULE_FIELD_ID"}, 1);
			
			selQuery.addJoin(fieldOptionTableJoin);
			if(entityCriteria != null)
			{
				selQuery.setCriteria(entityCriteria);
			}
			// The set is created before fill, so a failed fill still leaves a set, possibly with
			// no field rows, and processModuleEntity then throws.
			moduleEntityDataSet = new EntityDataSet();
			moduleEntityDataSet.fill(selQuery);
		}
		catch(EntityConstructionException eCE)
		{
			// The exception is only logged; the failure then shows up as the missing-row
			// RuntimeException.
			LOGGER.log(Level.SEVERE, "EntityConstructionException occurred while filling entity set :: ", eCE);
		}
	}
	
	private void processModuleEntity() throws RuntimeException
	{
		if(moduleEntityDataSet != null && moduleEntityDataSet.getEntities("Integration_Service_Module_Field").hasNext())
		{
			// Keeps the first field row the set yields and ignores any others.
			moduleFieldEntity = (Integration_Service_Module_Field)moduleEntityDataSet.getEntities("Integration_Service_Module_Field").next();
		}
		else
		{
			throw new RuntimeException("Can't find module entry for given info");
		}
	}
	
	@Override
	public Long getModuleFieldId() 
	{
		if(moduleFieldEntity != null)
		{
			return moduleFieldEntity.getModuleFieldId();
		}
		return null;
	}

	@Override
	public String getDisplayName() 
	{
		if(moduleFieldEntity != null)
		{
			return moduleFieldEntity.getDisplayName();
		}
		return null;
	}

	@Override
	public String getLinkName()
	{
		if(moduleFieldEntity != null)
		{
			return moduleFieldEntity.getLinkName();
		}
		return null;
	}

	@Override
	public String getApiLinkName() 
	{
		if(moduleFieldEntity != null)
		{
			return moduleFieldEntity.getApiLinkName();
		}
		return null;
	}


	@Override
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
	
	@Override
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
	
	@Override
	public boolean isIdentifier() 
	{
		if(moduleFieldEntity != null)
		{
			return moduleFieldEntity.getIsIdentifier();
		}
		return false;
	}

	@Override
	public boolean isSearchable() 
	{
		if(moduleFieldEntity != null)
		{
			return moduleFieldEntity.getIsSearchable();
		}
		return false;
	}

	@Override
	public boolean isReportOnlyField() 
	{
		if(moduleFieldEntity != null)
		{
			return moduleFieldEntity.getIsReportOnlyField();
		}
		return false;
	}

	/**
	 * Parses the stored properties string into a new JSONObject on each call. Returns null when
	 * there is no entity or no stored string, and malformed text raises JSONException.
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

	@Override
	public JSONArray getFieldOptions() throws JSONException 
	{
		if(moduleFieldEntity != null)
		{
			// Builds one object with displayName and value for each option row, in iteration
			// order, and returns null, not an empty array, when the field has no options. Example:
			// option rows Small/S and Large/L give
			// [{"displayName":"Small","value":"S"},{"displayName":"Large","value":"L"}].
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

	@Override
	public boolean hasOption(String optionDispName, String optionValue) 
	{
		if(moduleFieldEntity != null)
		{
			// Both predicates must hold on the same option row, so a display name that exists only
			// with a different value gives false.
			BeanPredicate displayNamePredicate = new BeanPredicate("Integration_Module_Field_Option", "DISPLAY_NAME", optionDispName, 0);
			BeanPredicate valuePredicate = new BeanPredicate("Integration_Module_Field_Option", "VALUE", optionValue, 0);
			BeanPredicate allPredicate = BeanPredicate.allPredicate(new BeanPredicate[] {displayNamePredicate, valuePredicate});
			Iterator<Integration_Module_Field_Option> fieldOptionEntityIter = moduleFieldEntity.getChildEntities("Integration_Module_Field_Option", "MODULE_FIELD_ID", allPredicate);
			return fieldOptionEntityIter.hasNext();
		}
		return false;
	}
}
