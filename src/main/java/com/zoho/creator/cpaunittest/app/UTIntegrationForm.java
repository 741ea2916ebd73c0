/*
 * Represents an integration form whose link name and id are looked up in the database rather than
 * passed in. The constructor queries the component name that joins the given application and
 * service module. init then finds that component's id within the application and stores it through
 * setId.
 */
package com.zoho.creator.cpaunittest.app;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.metaobject.ZCApplication;

public class UTIntegrationForm extends UTForm{
    /**
     * The argument to super can only come from a static call, so the query runs in
     * getFormLinkName; if no row matches, the link name handed to UTForm is null.
     */
    public UTIntegrationForm(String appLinkName,String serviceModuleLinkName)throws Exception {
        super(getFormLinkName(appLinkName,serviceModuleLinkName));
    }
    
    @Override
    public void init(ZCApplication app) throws Exception {
        // Overrides the parent's init and only looks up the id, filtering Page_Component by this
        // form's link name and the application's id.
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Page_Component"));
        selectQuery.addSelectColumn(Column.getColumn("Page_Component", "PAGE_COMPONENT_ID"));
        selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Page_Component", "COMPONENT_NAME"), getLinkName(), 0).and(ZCCriteria.get(Column.getColumn("Page_Component", "APPLICATION_ID"),app.getApplicationId(), 0)));

        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            // Only the first matching row is read; with no match setId is not called and the id
            // keeps its earlier value.
            if (dataSet.next()) {
                setId((Long) dataSet.getValue("PAGE_COMPONENT_ID"));
            }
        }
    }
    
    /**
     * Joins the component to its application, to the third-party form sharing its id, and to that
     * form's service module, so both link names can filter a single result.
     */
    private static String getFormLinkName(String appLinkName,String serviceModuleLinkName) throws ZCLSQLException {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Page_Component"));
        selectQuery.addSelectColumn(Column.getColumn("Page_Component", "COMPONENT_NAME"));
        selectQuery.addJoin(new Join("Page_Component","WebApplication",new String[] {"APPLICATION_ID"},new String[] {"APPLICATION_ID"},2));
        selectQuery.addJoin(new Join("Page_Component","Third_Party_Form",new String[] {"PAGE_COMPONENT_ID"},new String[] {"THIRD_PARTY_FORM_ID"},2));
        selectQuery.addJoin(new Join("Third_Party_Form","Integration_Service_Module",new String[] {"SERVICE_MODULE_ID"},new String[] {"SERVICE_MODULE_ID"},2));
        
        selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("WebApplication","LINK_NAME"),appLinkName, 0).and(ZCCriteria.get(Column.getColumn("Integration_Service_Module","LINK_NAME"),serviceModuleLinkName, 0)));

        // Returns the first name found, or null when no component matches both link names;
        // try-with-resources closes the dataset either way.
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (dataSet.next()) {
                return ((String) dataSet.getValue("COMPONENT_NAME"));
            }
        }
        return null;
    }
}
