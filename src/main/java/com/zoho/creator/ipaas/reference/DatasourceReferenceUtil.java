/*
 * Keeps the App_Integ_Service_Module rows that link an application to a service module in step
 * with where that module is used. addDatasourceReference creates a row or re-marks it as
 * referenced. removeDatasourceReference releases the row only after hasReference finds no
 * integration form, field or subform field still using the module. toggleDatasourceAccess sets
 * IS_ALLOWED on the application and on each of its environment copies. Every write stamps the
 * modification time and user, new rows also record creation time and user, and the add and remove
 * paths log the exceptions they catch instead of rethrowing them.
 */
package com.zoho.creator.ipaas.reference;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.App_Environment;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DatasourceReferenceUtil 
{
    private static final Logger LOGGER = Logger.getLogger(DatasourceReferenceUtil.class.getName());

    /**
     * Loads every column of the rows that match both the service module id and the application id.
     * Callers read at most the first row.
     */
    private static DataObject getAppIntegModuleDataObject(Long serviceModuleId, Long applicationId) throws DataAccessException
    {
        SelectQuery selQuery = new SelectQueryImpl(new Table("App_Integ_Service_Module"));
        selQuery.addSelectColumn(new Column("App_Integ_Service_Module", "*"));
        Criteria moduleCrit = ZCCriteria.get(new Column("App_Integ_Service_Module", "SERVICE_MODULE_ID"), serviceModuleId, 0);
        moduleCrit = moduleCrit.and(ZCCriteria.get(new Column("App_Integ_Service_Module", "APPLICATION_ID"), applicationId, 0));
        selQuery.setCriteria(moduleCrit);
        return DataAccess.get(selQuery);
    }

    /**
     * Does nothing when either id is null. A missing row is inserted as referenced, with creation
     * and modification stamps set to the same time and user. A row that exists but is not
     * referenced is re-marked and its modification stamp refreshed. A row that is already
     * referenced is not written. A DataAccessException is logged and not rethrown, so the caller
     * gets no sign of failure.
     */
    public static void addDatasourceReference(Long serviceModuleId, Long appId)
    {
        if(serviceModuleId != null && appId != null)
        {
            try
            {
                DataObject appIntegModuleDObj = getAppIntegModuleDataObject(serviceModuleId, appId);
                Row appIntegModuleRow = appIntegModuleDObj.getRow("App_Integ_Service_Module");
                Long currentTime = System.currentTimeMillis();
                Long userId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());

                if(appIntegModuleRow == null)
                {
                    appIntegModuleRow = new Row("App_Integ_Service_Module");
                    appIntegModuleRow.set("APPLICATION_ID", appId);
                    appIntegModuleRow.set("SERVICE_MODULE_ID", serviceModuleId);
                    appIntegModuleRow.set("IS_REFERENCED", true);
                    appIntegModuleRow.set("CREATED_DATETIME", currentTime);
                    appIntegModuleRow.set("MODIFIED_DATETIME", currentTime);
                    appIntegModuleRow.set("CREATED_BY", userId);
                    appIntegModuleRow.set("MODIFIED_BY", userId);
                    appIntegModuleDObj.addRow(appIntegModuleRow);
					AppCreatorUtil.getPersistence().update(appIntegModuleDObj);
                }
                else if(!(Boolean) appIntegModuleRow.get("IS_REFERENCED"))
                {
                    appIntegModuleRow.set("IS_REFERENCED", true);
                    appIntegModuleRow.set("MODIFIED_DATETIME", currentTime);
                    appIntegModuleRow.set("MODIFIED_BY", userId);
                    appIntegModuleDObj.updateRow(appIntegModuleRow);
                    AppCreatorUtil.getPersistence().update(appIntegModuleDObj);
                }
            }
            catch(DataAccessException exception)
            {
                LOGGER.log(Level.SEVERE, "Error occured while adding references for datasource", exception);
            }
        }
    }

    /**
     * Releases the link only when both ids are present and hasReference finds no use left. An
     * allowed row, when SpaceUtil.isC6Account() holds, keeps its access grant and has
     * IS_REFERENCED set to false; any other row is deleted. Nothing is written when the row is
     * absent. Every exception, including ones from hasReference, is logged and not rethrown.
     */
    public static void removeDatasourceReference(Long serviceModuleId, Long appId)
    {
        try
        {
            if(serviceModuleId != null && appId != null && !hasReference(serviceModuleId,appId))
            {
                DataObject appIntegModuleDObj = getAppIntegModuleDataObject(serviceModuleId, appId);
                Row appIntegModuleRow = appIntegModuleDObj.getRow("App_Integ_Service_Module");

                if(appIntegModuleRow!=null) 
                {
                    if((Boolean) appIntegModuleRow.get("IS_ALLOWED") && SpaceUtil.isC6Account() ) 
                    {
                        appIntegModuleRow.set("IS_REFERENCED", false);
                        appIntegModuleRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
                        appIntegModuleRow.set("MODIFIED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
						appIntegModuleDObj.updateRow(appIntegModuleRow);
                    }
                    else 
                    {
                        appIntegModuleDObj.deleteRow(appIntegModuleRow);
                    }
                    AppCreatorUtil.getPersistence().update(appIntegModuleDObj);
                }
            }
        }
        catch(Exception exception)
        {
            LOGGER.log(Level.SEVERE, "Error occured while removing references for datasource", exception);
        }
    }
    
    /**
     * Checks form, field and subform field references in that order and returns true at the first
     * non-empty result. Try-with-resources closes each dataset before the next query, even on
     * early return.
     */
    private static boolean hasReference(Long serviceModuleId, Long appId) throws Exception
	{
		ZCDataSourceReferences datasourceRefernce = ZCDataSourceReferences.getInstance(serviceModuleId);
		try(ZCDataSet dataSet = datasourceRefernce.getIntegrationFormReference(appId))
        {
            if(dataSet.next())
            {
                return true;
            }
        }
        try(ZCDataSet dataSet = datasourceRefernce.getIntegrationFieldReference(appId))
        {
            if(dataSet.next())
            {
                return true;
            }
        }
        try(ZCDataSet dataSet = datasourceRefernce.getSubformIntegrationFieldReference(appId))
        {
            if(dataSet.next())
            {
                return true;
            }
        }
		return false;
    }
    
    /**
     * Resolves the application from its link name and toggles it, then toggles each environment
     * application based on it, excluding itself. One call thus sets the same access flag across
     * all copies.
     */
    public static void toggleDatasourceAccess(Long serviceModuleId, String appLinkName, boolean access) throws Exception
	{
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		Long applicationId = mmbi.getApplication(appLinkName).getApplicationId();
		toggleDatasourceAccess(serviceModuleId, applicationId, access);
		BeanPredicate predicate=BeanPredicate.allPredicate(new BeanPredicate[] {
				App_Environment.baseApplicationIdEqual(applicationId),
				App_Environment.applicationIdNotEqual(applicationId)  });
		Iterator<App_Environment> appEnvironmentItr=MetaManagerBeanImpl.getInstance().getAccount().getAppEnvironmentEntities(predicate);
		if(appEnvironmentItr!=null)
		{
			while(appEnvironmentItr.hasNext())
			{
				App_Environment  env=appEnvironmentItr.next();
				toggleDatasourceAccess(serviceModuleId,env.getApplicationId(), access);
			}
        }
    } 
    
    /**
     * A missing row gets only the access flag and the stamps, with no IS_REFERENCED. An existing
     * row is updated when it is referenced or access is being granted. An unreferenced row that is
     * being denied access is deleted, because neither flag would keep it.
     */
    private static void toggleDatasourceAccess(Long serviceModuleId, Long applicationId, boolean access) throws Exception
	{
		DataObject appIntegModuleObj = getAppIntegModuleDataObject(serviceModuleId, applicationId);
		Row appIntegModuleRow =appIntegModuleObj.getRow("App_Integ_Service_Module");	
        Long currentTime = System.currentTimeMillis();
        Long userId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());

		if(appIntegModuleRow == null) {
            appIntegModuleRow=new Row("App_Integ_Service_Module");
            appIntegModuleRow.set("APPLICATION_ID", applicationId);
			appIntegModuleRow.set("SERVICE_MODULE_ID", serviceModuleId);
			appIntegModuleRow.set("IS_ALLOWED",access);
            appIntegModuleRow.set("CREATED_DATETIME", currentTime);
            appIntegModuleRow.set("MODIFIED_DATETIME", currentTime);
            appIntegModuleRow.set("CREATED_BY", userId);
            appIntegModuleRow.set("MODIFIED_BY", userId);
            appIntegModuleObj.addRow(appIntegModuleRow);
            
		}
		else if((Boolean) appIntegModuleRow.get("IS_REFERENCED") || access) {
			appIntegModuleRow.set("IS_ALLOWED",access);
            appIntegModuleRow.set("MODIFIED_DATETIME", currentTime);
            appIntegModuleRow.set("MODIFIED_BY", userId);
            appIntegModuleObj.updateRow(appIntegModuleRow);
		}
		else {
			appIntegModuleObj.deleteRow(appIntegModuleRow);
		}
		AppCreatorUtil.getPersistence().update(appIntegModuleObj);
    }
    
    /**
     * Returns an iterator over the SERVICE_MODULE_ID of each row marked referenced for the
     * application. It returns null when the result holds no such table, so callers must check for
     * null before iterating.
     */
    public static Iterator<Long> getDatasourceIdsReferencedInApplication(Long applicationId) throws Exception
	{
		SelectQuery selQuery = new SelectQueryImpl(Table.getTable("App_Integ_Service_Module"));
		selQuery.addSelectColumn(Column.getColumn("App_Integ_Service_Module", "SERVICE_MODULE_ID"));
        selQuery.addSelectColumn(Column.getColumn("App_Integ_Service_Module", "APPLICATION_ID"));
        Criteria criteria = ZCCriteria.get(Column.getColumn("App_Integ_Service_Module", "APPLICATION_ID"), applicationId, 0);
        criteria =  criteria.and(ZCCriteria.get(Column.getColumn("App_Integ_Service_Module", "IS_REFERENCED"), true, 0));
        selQuery.setCriteria(criteria);
		DataObject dObj = DataAccess.get(selQuery);
		if(dObj.containsTable("App_Integ_Service_Module"))
		{
			List<Long> connectionIds = new ArrayList<Long>();
			Iterator<Row> rowIter = dObj.getRows("App_Integ_Service_Module");
			while(rowIter.hasNext()) {
				Row row = rowIter.next();
				connectionIds.add((Long)row.get("SERVICE_MODULE_ID"));
			}
			return connectionIds.iterator();
		}
		return null;
	}	    
}
