/*
 * Holds one Zia model's metadata: display and link names, state, publish status, group, audit
 * times and users, its versions, the active version and any training error code. A model is loaded
 * either by id, which runs one joined query over the model, version, active-version,
 * training-failure and OD-model tables, or from a DataObject the caller already holds; both routes
 * end in initMeta, which fills fields only from the tables present. Load errors are logged, not
 * thrown, so a caller can receive an object whose fields are still null. setModelStatus writes the
 * new state through AccountModelManager before changing the field.
 */
package com.zoho.creator.ml.consumer.accountmodels;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AccountModel 
{
	private static final Logger LOGGER = Logger.getLogger( AccountModel.class.getName() );

	private Long ziaModelID;
	private String modelName;
	private String modelLinkName;
	private ZiaModelUtils.ZiaModelStatus ziaModelStatus;
	private ZiaModelUtils.ZiaPublishStatus ziaPublishStatus;
	private ZiaModelUtils.ZiaModelGroup ziaModelGroup;
	private Long creationTime;
	private Long updatedTime;
	private Long createdBy;
	private Long modifiedBy;
	/**
	 * Filled in row order from Zia_Model_Version; getModelVersions returns this same list, so
	 * changes a caller makes to it show up in the model.
	 */
	private List<AccountModelVersion> modelVersions = new ArrayList<>();
	/**
	 * Null when no active-version row was found, which is the only thing isModelDeployed checks.
	 */
	private AccountModelVersion activeVersion;
	/**
	 * Stays 0 when there is no training-failure row; hasErrorMessage treats any non-zero value as
	 * an error.
	 */
	private int errorCode;
	
	public Long getZiaModelID() 
	{
		return ziaModelID;
	}

	public String getModelName() 
	{
		return modelName;
	}
	
	public String getModelLinkName() 
	{
		return modelLinkName;
	}
	public ZiaModelUtils.ZiaModelStatus getModelStatus() 
	{
		return ziaModelStatus;
	}
	
	public void setModelStatus(ZiaModelUtils.ZiaModelStatus ziaModelStatus) 
	{
		// The store is updated first, so if that call throws, the in-memory status keeps its old
		// value.
		AccountModelManager.updateModelState(getZiaModelID(), ziaModelStatus);
		this.ziaModelStatus = ziaModelStatus;
	}
	
	public ZiaModelUtils.ZiaPublishStatus getPublishStatus() 
	{
		return ziaPublishStatus;
	}

	public ZiaModelUtils.ZiaModelGroup getZiaModelGroup() 
	{
		return ziaModelGroup;
	}
	
	public Long getCreationTime() 
	{
		return creationTime;
	}

	public Long getUpdatedTime() 
	{
		return updatedTime;
	}

	public Long getCreatedBy() 
	{
		return createdBy;
	}

	public Long getModifiedBy() 
	{
		return modifiedBy;
	}

	public List<AccountModelVersion> getModelVersions() 
	{
		return modelVersions;
	}

	public AccountModelVersion getActiveVersion() 
	{
		return activeVersion;
	}
	
	public int getErrorCode() 
	{
		return errorCode;
	}
	
	public boolean hasErrorMessage() 
	{
		if( errorCode != 0 )
			return Boolean.TRUE;
		return Boolean.FALSE;
	}
	
	public Boolean isModelDeployed()
	{
		if( Objects.nonNull(getActiveVersion()) )
			return Boolean.TRUE;
		return Boolean.FALSE;
	}
	
	/**
	 * Each call builds a new instance and runs a fresh query; there is no caching here.
	 */
	static AccountModel getInstance( Long ziaModelID )
	{
		return new AccountModel(ziaModelID);
	}
	
	private AccountModel( Long ziaModelID )
	{
		populateMeta(ziaModelID);
	}

	/**
	 * Lets a caller reuse a DataObject it already fetched; it needs the same tables populateMeta
	 * would load for initMeta to fill every field.
	 */
	protected AccountModel( DataObject dataObject )
	{
		initMeta(dataObject);
	}
	
	private void populateMeta( Long ziaModelID ) 
	{
		try 
		{
			SelectQuery query = new SelectQueryImpl(new Table("Zia_Model"));
			// Selecting all columns of all joined tables lets initMeta read every table from this
			// single fetch.
			query.addSelectColumn( new Column(null, "*") );
			query.setCriteria( CDACriteria.get(new Column("Zia_Model", "ZIA_MODEL_ID"), ziaModelID, 0) );
			// Each related table is joined on ZIA_MODEL_ID, except Zia_OD_Model, which links
			// through its ZIA_OD_MODEL_ID.
			query.addJoin( new Join("Zia_Model", "Zia_Model_Version", new String[] {"ZIA_MODEL_ID"}, new String[] {"ZIA_MODEL_ID"}, 1) );
			query.addJoin( new Join("Zia_Model", "Zia_Model_Active_Version", new String[] {"ZIA_MODEL_ID"}, new String[] {"ZIA_MODEL_ID"}, 1) );
			query.addJoin( new Join("Zia_Model", "Zia_Model_Training_Failure", new String[] {"ZIA_MODEL_ID"}, new String[] {"ZIA_MODEL_ID"}, 1) );
			query.addJoin( new Join("Zia_Model", "Zia_OD_Model", new String[] {"ZIA_MODEL_ID"}, new String[] {"ZIA_OD_MODEL_ID"}, 1) );

			DataObject dataObject = ZohoCreatorUtil.getPersistence().get(query);
			initMeta(dataObject);
		} 
		catch (DataAccessException e) 
		{
			LOGGER.log(Level.SEVERE , e.getMessage(), e);
		}
	}

	private void initMeta(DataObject dataObject) 
	{
		try 
		{
			// An empty result is turned into an exception so it is logged through the catch below
			// and no field is set.
			if( dataObject.isEmpty() )
				throw new MissingMetaObjectException("[ML-ALERT] Exception while fetching Zia Account Model ::: ", AccountModel.class.getName(), String.valueOf(ziaModelID));

			// Every table is checked with containsTable before it is read, so a model with no
			// versions, active version or failure row still loads.
			if( dataObject.containsTable("Zia_Model") ) 
			{
				Row modelRow = dataObject.getFirstRow("Zia_Model");
				ziaModelID = (Long) modelRow.get("ZIA_MODEL_ID");
				modelName = String.valueOf(modelRow.get("DISPLAY_NAME"));
				modelLinkName = String.valueOf(modelRow.get("LINK_NAME"));
				ziaModelStatus = ZiaModelUtils.ZiaModelStatus.getInstance((Integer)modelRow.get("MODEL_STATE"));
				ziaPublishStatus = ZiaModelUtils.ZiaPublishStatus.getInstance((Integer)modelRow.get("PUBLISH_STATUS"));
				creationTime = (Long) modelRow.get("CREATED_DATETIME");
				updatedTime = (Long) modelRow.get("MODIFIED_DATETIME");
				createdBy = (Long) modelRow.get("CREATED_BY");
				modifiedBy = (Long) modelRow.get("MODIFIED_BY");
			}
			
			if( dataObject.containsTable("Zia_Model_Version") ) 
			{
				Iterator<?> iterator = dataObject.getRows("Zia_Model_Version");
				while( iterator.hasNext() )
				{
					Row row = (Row) iterator.next();
					// Each version is loaded separately from its id through
					// AccountModelVersion.getInstance.
					modelVersions.add( AccountModelVersion.getInstance( (Long) row.get("ZIA_MODEL_VERSION_ID") ) );
				}
			}
			
			// Only the first active-version row is used.
			if( dataObject.containsTable("Zia_Model_Active_Version") ) 
				activeVersion = AccountModelVersion.getInstance( (Long) dataObject.getFirstRow("Zia_Model_Active_Version").get("ZIA_MODEL_VERSION_ID") );

			if( dataObject.containsTable("Zia_Model_Training_Failure") ) 
				errorCode = (Integer) dataObject.getFirstRow("Zia_Model_Training_Failure").get("ERROR_CODE");
			
			// Receives the whole DataObject, including any Zia_OD_Model rows brought in by the
			// join.
			ziaModelGroup = ZiaModelUtils.getModelType(dataObject);
		}
		catch ( DataAccessException | MissingMetaObjectException e) 
		{
			// Errors are swallowed after logging; fields not yet reached keep their defaults of
			// null, an empty version list and errorCode 0.
			LOGGER.log(Level.SEVERE , e.getMessage(), e);
		}
	}
}
