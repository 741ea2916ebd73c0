/*
 * Lets an organization list its applications with their API access flag, count them, and turn API
 * access on (create) or off (delete) per application. Listing and counting run queries on the
 * WebApplication table with the same status and type filter, so their totals match. For each
 * listed application, a second query reads one Application_Properties row that overrides the
 * default status of true. Create and delete look up the application by link name and call ApiUtil
 * to store the new flag. Any failure is turned into a GENERAL_ERROR REST exception, except in
 * count, which uses UNSUPPORTED_OPERATION.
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
import com.zoho.creator.cda.access.db.CDACriteria;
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

public class APIManagementResource extends ICRESTResourceHandler {
    
    private static final Logger LOGGER = Logger.getLogger(APIManagementResource.class.getName());

    /**
     * Turning API access on is modelled as creating the resource. The body's link_name selects the
     * application and is echoed back as a custom property on the response.
     */
    @Override
    public WriteResourceObject create(ICRESTUri restURI, ResourceObject resourceObject) throws ICRESTException {
        try{
            WriteResourceObject wro = new WriteResourceObject(restURI);
            // String.valueOf is used because the body value is an Object. Any failure in the
            // lookup or the update, for example an unknown link name, surfaces as GENERAL_ERROR
            // from the catch below.
            String appLinkName = String.valueOf(resourceObject.get("link_name"));
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCApplication app = mmb.getApplication(appLinkName);
            ApiUtil.updateApplicationApiStatus(app.getApplicationId(),Boolean.TRUE);
            wro.addCustomProperty("link_name", appLinkName);
            return wro;
        }catch(Exception e){
            LOGGER.log(Level.WARNING, "Exception while changing API status", e);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            throw icrestException;
        }
    }

    @Override
    public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
        try {
            return fetchAppsApiAccess(restURI);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error occured while fetching all apps with api access permissions ", ex);
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        }
    }

    @Override
    public List<ResourceObject> search(ICRESTUri restURI) throws ICRESTException {
        
        try {
            return fetchAppsApiAccess(restURI);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error occured while fetching search apps with api access permissions ", ex);
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        }
    }
   
    @Override
    public long count(ICRESTUri restURI) throws ICRESTException {
        
        // Declared outside the try so the finally block can close the data set and then the
        // connection, even when the query throws.
        DataSet ds = null;
        Connection con = null;
        int appsCount = 0;
        try{
            SelectQuery appsQuery = new SelectQueryImpl(new Table("WebApplication"));
            appsQuery.addSelectColumn(new Column("WebApplication","APPLICATION_ID").count());
            // This filter must stay identical to the one in fetchAppsApiAccess, otherwise the
            // count will not agree with the pages it describes. It keeps enabled applications that
            // match the conditions on APP_TYPE values 4 and 6, and ORs in locked applications
            // whose APP_TYPE matches 1.
            Criteria appStatusCriteria = CDACriteria.get(new Column("WebApplication","STATUS"),DataModelConstants.WebApplicationStatus.ENABLE.getIntValue(), 0);
            appStatusCriteria = appStatusCriteria.and(CDACriteria.get(new Column("WebApplication","APP_TYPE"),Integer.valueOf(4), 1));
            appStatusCriteria = appStatusCriteria.and(CDACriteria.get(new Column("WebApplication","APP_TYPE"),Integer.valueOf(6), 1));
            Criteria c6ProdAppCriteria = CDACriteria.get(new Column("WebApplication","STATUS"),DataModelConstants.WebApplicationStatus.LOCKED.getIntValue(), 0);
            c6ProdAppCriteria = c6ProdAppCriteria.and(CDACriteria.get(new Column("WebApplication","APP_TYPE"),Integer.valueOf(1), 0));
            appStatusCriteria = appStatusCriteria.or(c6ProdAppCriteria); // included c6 prod apps
            // The name condition is ANDed onto the combined filter, so it applies to both the
            // enabled and the locked applications.
            if(restURI.getSearchValue() != null ){
                Criteria searchCriteria = CDACriteria.get(new Column("WebApplication","APPLICATION_NAME"),restURI.getSearchValue(), 12);
                appStatusCriteria = appStatusCriteria.and(searchCriteria);
            }
            appsQuery.setCriteria(appStatusCriteria);
            con = RelationalAPI.getInstance().getConnection();
            ds= RelationalAPI.getInstance().executeQuery(appsQuery, con);
            // A count query returns a single row; if there is none, the count stays 0.
            if(ds.next()){
                appsCount = (int)ds.getValue(1);
            }
        }catch(Exception ex){
            LOGGER.log(Level.SEVERE, "Exception occured in ApiManagementResource ::COUNT :: ", ex);
            // Errors are reported as UNSUPPORTED_OPERATION here, not the GENERAL_ERROR that the
            // other methods use.
            throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION); 
        }finally{
            try {
                if (ds != null) {
                    ds.close();
                }
                if (con != null) {
                    con.close();
                }
            } catch (SQLException ex) {
                LOGGER.log(Level.SEVERE, "Exception occured in ApiManagementResource ::COUNT :: ", ex);
            }
        }
        return appsCount;
    }
    
    private List<ResourceObject> fetchAppsApiAccess(ICRESTUri restURI) throws ICRESTException, Exception{
        List<ResourceObject> resultObjList = new ArrayList<>();
        ResourceObject response = null;
        // Paging is applied in the query through a Range built from the URI's start index and page
        // size.
        int noOfRecords = restURI.getPerPage();
        int startIndex = restURI.getStartIndex();
        SelectQuery appsQuery = new SelectQueryImpl(new Table("WebApplication"));
        appsQuery.addSelectColumn(new Column("WebApplication","APPLICATION_NAME"));
        appsQuery.addSelectColumn(new Column("WebApplication","LINK_NAME"));
        appsQuery.addSelectColumn(new Column("WebApplication","APPLICATION_ID"));
        appsQuery.setRange(new Range(startIndex, noOfRecords));
        Criteria appStatusCriteria = CDACriteria.get(new Column("WebApplication","STATUS"),DataModelConstants.WebApplicationStatus.ENABLE.getIntValue(), 0);
        appStatusCriteria = appStatusCriteria.and(CDACriteria.get(new Column("WebApplication","APP_TYPE"),Integer.valueOf(4), 1));
        appStatusCriteria = appStatusCriteria.and(CDACriteria.get(new Column("WebApplication","APP_TYPE"),Integer.valueOf(6), 1));
        Criteria c6ProdAppCriteria = CDACriteria.get(new Column("WebApplication","STATUS"),DataModelConstants.WebApplicationStatus.LOCKED.getIntValue(), 0);
        c6ProdAppCriteria = c6ProdAppCriteria.and(CDACriteria.get(new Column("WebApplication","APP_TYPE"),Integer.valueOf(1), 0));
        appStatusCriteria = appStatusCriteria.or(c6ProdAppCriteria); // included c6 prod apps
        if(restURI.getSearchValue() != null ){
            Criteria searchCriteria = CDACriteria.get(new Column("WebApplication","APPLICATION_NAME"),restURI.getSearchValue(), 12);
            appStatusCriteria = appStatusCriteria.and(searchCriteria);
        }
        appsQuery.setCriteria(appStatusCriteria);
        // Only display_name is mapped to a sort column; any other sort field is ignored and the
        // row order is left to the database.
        if(restURI.getSortBy() != null ){
            String sortColumn = restURI.getSortBy();
            if(sortColumn.equals("display_name")){
                appsQuery.addSortColumn(new SortColumn("WebApplication","APPLICATION_NAME",restURI.isAsc()));
            }
        }
        ReadOnlyPersistence readOnlyPers = AppCreatorUtil.getReadPersistence();
        // Read through the read-only persistence layer. An empty result skips the loop and returns
        // an empty list.
        DataObject dataObj = readOnlyPers.get(appsQuery); 
        if (!dataObj.isEmpty()) { 
            Row appRow;
            Long appId;
            Iterator<Row> appsItr = dataObj.getRows("WebApplication");
            while (appsItr.hasNext()) { 
                JSONObject appInfo = new JSONObject();
                appRow = appsItr.next();
                appId = (Long) appRow.get("APPLICATION_ID");
                appInfo.put("link_name", appRow.get("LINK_NAME"));
                appInfo.put("display_name", appRow.get("APPLICATION_NAME"));
                // Applications with no stored property row, or whose row is null, report API
                // access as enabled.
                appInfo.put("api_status", true);// default value
                // This runs one extra query for each application on the page, selecting the
                // Application_Properties row with PROPERTY 150 for that application.
                SelectQuery appPropertiesQuery = new SelectQueryImpl(new Table("Application_Properties"));
                appPropertiesQuery.addSelectColumn(new Column("Application_Properties","APPLICATION_ID"));
                appPropertiesQuery.addSelectColumn(new Column("Application_Properties","VALUE"));
                appPropertiesQuery.addSelectColumn(new Column("Application_Properties","PROPERTY"));
                Criteria appIdCriteria = CDACriteria.get(new Column("Application_Properties","APPLICATION_ID"),appId, 0);
                appIdCriteria = appIdCriteria.and(CDACriteria.get(new Column("Application_Properties","PROPERTY"),Integer.valueOf(150), 0));
                appPropertiesQuery.setCriteria(appIdCriteria);
                DataObject appPropdataObj = readOnlyPers.get(appPropertiesQuery);
                if(!appPropdataObj.isEmpty()){
                    Row appPropertyRow = appPropdataObj.getRow("Application_Properties");
                    if(appPropertyRow != null){
                        // parseBoolean gives true only for the text "true" in any letter case; any
                        // other value, including null, makes the status false.
                        appInfo.put("api_status", Boolean.parseBoolean((String) appPropertyRow.get("VALUE")));
                    }
                }
                response = new DefaultResourceObject(appInfo);
                resultObjList.add(response);
            }
        }
        return resultObjList;
    }
    
    /**
     * Turning API access off is modelled as deleting the resource. The identifier is the
     * application's link name, not a numeric ID.
     */
    @Override
    public boolean delete(ICRESTUri restURI, String identifier) throws ICRESTException {
        try{
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCApplication app = mmb.getApplication(identifier);
            boolean result = ApiUtil.updateApplicationApiStatus(app.getApplicationId(),Boolean.FALSE);
            // The exception thrown on a false update result is caught by the handler below and
            // replaced with a new GENERAL_ERROR, so the client sees the same code either way.
            if(!result){
                ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
                throw icrestException;
            }
            return result;
        }catch(Exception e){
            LOGGER.log(Level.WARNING, "Exception while fetching API status", e);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            throw icrestException;
        }
    }
    
}
