/*
 * Turns API access on and off for individual applications and reports which applications have it.
 * create enables access and delete disables it. Both resolve the application from its link name
 * and call ApiUtil.updateApplicationApiStatus with its id. fetchAll and search both delegate to
 * fetchAppsApiAccess, which reads one page of WebApplication rows and then runs one
 * Application_Properties lookup per row to get that row's api_status. count applies the same
 * WebApplication filter without paging, so its total matches what the listing pages through. Every
 * failure is logged and reaches the caller as an ICRESTException.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.zcapi.util.ApiUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * The REST framework calls these handler methods, and each one wraps its work so that callers only
 * ever see ICRESTException.
 */
public class APIManagementResource extends ICRESTResourceHandler {

    private static final Logger LOGGER = Logger
            .getLogger(APIManagementResource.class.getName());

    /**
     * Enables API access for the application named by link_name in the request body and echoes
     * that link name back as a custom property.
     */
    public WriteResourceObject create(ICRESTUri restURI, ResourceObject resourceObject) throws ICRESTException {
        try
        {
            WriteResourceObject wro = new WriteResourceObject(restURI);
            String appLinkName = String.valueOf(resourceObject.get("link_name"));
            MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
            ZCApplication app=mmb.getApplication(appLinkName);
            // If getApplication returns null, getApplicationId throws NullPointerException, which
            // the catch below turns into GENERAL_ERROR.
            ApiUtil.updateApplicationApiStatus(app.getApplicationId(), Boolean.TRUE);
            wro.addCustomProperty("link_name", appLinkName);
            return wro;
        }
        catch(Exception e)
        {
            // Every failure, including an unknown application, becomes GENERAL_ERROR; the cause is
            // only visible in this log.
            LOGGER.log(Level.WARNING, "Exception while changing API status", e);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            throw icrestException;
        }
    }
    /**
     * fetchAll and search run the same code; fetchAppsApiAccess reads the search value itself, so
     * a search value on the URI filters fetchAll as well.
     */
    public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException
    {
        try
        {
            return fetchAppsApiAccess(restURI);
        }
        catch(Exception ex)
        {
            LOGGER.log(Level.SEVERE, "Error occured while fetching all apps with api access permissions ",ex);
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        }
    }

    public List<ResourceObject> search(ICRESTUri restURI) throws ICRESTException
    {
        try{

            return fetchAppsApiAccess(restURI);
        }
        catch(Exception ex)
        {
            LOGGER.log(Level.SEVERE, "Error occured while fetching search apps with api access permissions ",ex);
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        }
    }

    /**
     * Counts the applications the listing would return across all pages: same status, type, search
     * and app-admin filter, but no range or sort.
     */
    public long count(ICRESTUri restURI) throws ICRESTException
    {
        DataSet ds=null;
        Connection con=null;
        int appsCount=0;
        try
        {
            // This runs on a raw connection from RelationalAPI rather than through persistence, so
            // the DataSet and Connection must be closed in the finally block.
            SelectQuery appsQuery=new SelectQueryImpl(new Table("WebApplication"));
            appsQuery.addSelectColumn(new Column("WebApplication","APPLICATION_ID").count());
            // This criteria must stay identical to the one in fetchAppsApiAccess, or the count and
            // the paged list will disagree.
            Criteria appStatusCriteria = ZCCriteria.get(new Column("WebApplication","STATUS"),new Integer[]{DataModelConstants.WebApplicationStatus.ENABLE.getIntValue(),DataModelConstants.WebApplicationStatus.LOCKED.getIntValue()},8).
                    and(ZCCriteria.get(new Column("WebApplication","APP_TYPE"),Integer.valueOf(1),0));
            if(restURI.getSearchValue()!=null)
            {
                Criteria searchCriteria = ZCCriteria.get(new Column("WebApplication","APPLICATION_NAME"),restURI.getSearchValue(),12);
                appStatusCriteria=appStatusCriteria.and(searchCriteria);
            }
            appsQuery.setCriteria(appStatusCriteria);
            // The filter is applied after the criteria is set so it receives the finished query;
            // the returned query replaces appsQuery.
            appsQuery = AppCreatorUtil.applyAppFilterIfAppAdmin(appsQuery);
            con=RelationalAPI.getInstance().getConnection();
            ds=RelationalAPI.getInstance().executeQuery(appsQuery, con);
            // The aggregate yields at most one row; if none comes back, appsCount stays 0.
            if (ds.next()) {
                // Column 1 is the only selected column, the count of APPLICATION_ID, which is
                // narrowed to int.
                appsCount = (int) ds.getValue(1);
            }
        }
        catch(Exception ex)
        {
            LOGGER.log(Level.SEVERE, "Exception occured in ApiManagementResource ::COUNT :: ",ex );
            // Unlike the other methods here, a failure in count is reported as
            // UNSUPPORTED_OPERATION.
            throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
        }
        finally
        {
            // The DataSet is closed before its connection. A close failure is only logged, so a
            // count that was already read is still returned.
            try
            {
                if(ds!=null)
                {
                    ds.close();
                }
                if(con!=null)
                {
                    con.close();
                }
            }
            catch(SQLException e)
            {
                LOGGER.log(Level.SEVERE, "Exception occured in ApiManagementResource ::COUNT :: ",e );
            }
        }
        return appsCount;
    }

    /**
     * Builds one page of applications with their API status. The cost is one query for the page
     * plus one property query per row, so a page of 20 apps makes 21 queries.
     */
    private List<ResourceObject> fetchAppsApiAccess(ICRESTUri restURI) throws ICRESTException, Exception {
        List<ResourceObject> resultObjList=new ArrayList<>();
        Long appId;
        ResourceObject response;
        int noOfRecords = restURI.getPerPage();
        int startIndex = restURI.getStartIndex();
        SelectQuery appsQuery=new SelectQueryImpl(new Table("WebApplication"));
        appsQuery.addSelectColumn(new Column("WebApplication","APPLICATION_NAME"));
        appsQuery.addSelectColumn(new Column("WebApplication","LINK_NAME"));
        appsQuery.addSelectColumn(new Column("WebApplication","APPLICATION_ID"));
        // The window comes from the URI's start index and per-page values, so each call returns at
        // most getPerPage rows.
        appsQuery.setRange(new Range(startIndex, noOfRecords));
        Criteria appStatusCriteria = ZCCriteria.get(new Column("WebApplication","STATUS"),new Integer[]{DataModelConstants.WebApplicationStatus.ENABLE.getIntValue(),DataModelConstants.WebApplicationStatus.LOCKED.getIntValue()},8).
                and(ZCCriteria.get(new Column("WebApplication","APP_TYPE"),Integer.valueOf(1),0));
        if(restURI.getSearchValue()!=null)
        {
            Criteria searchCriteria = ZCCriteria.get(new Column("WebApplication","APPLICATION_NAME"),restURI.getSearchValue(),12);
            appStatusCriteria= appStatusCriteria.and(searchCriteria);
        }
        appsQuery.setCriteria(appStatusCriteria);
        // Only the sort key display_name is honoured, mapped to APPLICATION_NAME in the URI's
        // direction; any other key is ignored and leaves the database order.
        if(restURI.getSortBy()!=null)
        {
            String sortColumn = restURI.getSortBy();
            if(sortColumn.equals("display_name"))
            {
                appsQuery.addSortColumn(new SortColumn("WebApplication", "APPLICATION_NAME", restURI.isAsc()));
            }
        }
        appsQuery = AppCreatorUtil.applyAppFilterIfAppAdmin(appsQuery);
        ReadOnlyPersistence readOnlyPers=AppCreatorUtil.getReadPersistence();
        DataObject dataObj=readOnlyPers.get(appsQuery);
        // An empty DataObject yields an empty list rather than an error.
        if(!dataObj.isEmpty())
        {
            Iterator<Row> appsItr=dataObj.getRows("WebApplication");
            while(appsItr.hasNext())
            {
                JSONObject appInfo=new JSONObject();
                Row appRow=appsItr.next();
                appId= (Long) appRow.get("APPLICATION_ID");
                appInfo.put("link_name",appRow.get("LINK_NAME"));
                appInfo.put("display_name",appRow.get("APPLICATION_NAME"));
                // API access defaults to true and is overwritten only when a matching property row
                // exists below.
                appInfo.put("api_status",true);
                SelectQuery appPropertiesQuery=new SelectQueryImpl(new Table("Application_Properties"));
                appPropertiesQuery.addSelectColumn(new Column("Application_Properties","APPLICATION_ID"));
                appPropertiesQuery.addSelectColumn(new Column("Application_Properties","VALUE"));
                appPropertiesQuery.addSelectColumn(new Column("Application_Properties","PROPERTY"));
                // Selects the property row with PROPERTY 150 for this application.
                Criteria appIdCriteria=ZCCriteria.get(new Column("Application_Properties", "APPLICATION_ID"),appId,0);
                appIdCriteria=appIdCriteria.and(ZCCriteria.get(new Column("Application_Properties","PROPERTY"),Integer.valueOf(150),0));
                appPropertiesQuery.setCriteria(appIdCriteria);
                DataObject appPropdataObj=readOnlyPers.get(appPropertiesQuery);
                if(!appPropdataObj.isEmpty())
                {
                    Row appPropertyRow=appPropdataObj.getRow("Application_Properties");
                    if(appPropertyRow!=null)
                    {
                        // Boolean.parseBoolean returns true only for the text "true", ignoring
                        // case, so any other stored value, or null, reports false.
                        appInfo.put("api_status",Boolean.parseBoolean((String) appPropertyRow.get("VALUE")));
                    }
                }
                response=new DefaultResourceObject(appInfo);
                resultObjList.add(response);

            }

        }
        return  resultObjList;
    }
    
    
    /**
     * Disables API access for the application whose link name is the identifier. A false result
     * from the update is raised as an error, so this method returns true or throws.
     */
    public boolean delete(ICRESTUri restURI, String identifier) throws ICRESTException
    {
        try
        {
            MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
            ZCApplication app=mmb.getApplication(identifier);
            boolean result = ApiUtil.updateApplicationApiStatus(app.getApplicationId(), Boolean.FALSE);
            if(!result)
            {
                ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
                // This exception is caught by the catch below, logged, and replaced by a new
                // GENERAL_ERROR.
                throw icrestException;
            }
            return result;
        }
        catch(Exception e)
        {
            LOGGER.log(Level.WARNING, "Exception while fetching API status", e);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            throw icrestException;
        }
    }
}
