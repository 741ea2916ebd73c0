/*
 * Links web applications to external applications through the External_Application,
 * Application_Integration, External_Parameter, Form_Default_Function and ZC_Properties tables, and
 * builds small script and message strings for them. Nearly every method builds a SelectQuery,
 * fetches a DataObject from AppCreatorUtil.getPersistence(), reads rows or adds, updates and
 * deletes them, and writes the same DataObject back with update; the overloads that take a user
 * name work against that user's persistence. makeExternalAppProvider writes the ZC_Properties keys
 * "external" and "externalType". isExternalAppProvider and declareAppAsExternal read those keys,
 * and declareAppAsExternal then adds the External_Application row. integrateApp, getExternalAppId
 * and the External_Parameter methods later find that row by its external type.
 */
package com.adventnet.appcreator.integration.util;

import com.adventnet.appcreator.integration.externalobj.ExternalParam;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.PopulatePageData;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.CachedPersistenceWrapper;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMException;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.workengine.message.XMLTemplateData;
import com.adventnet.workengine.util.WorkEngineUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class IntegrationUtil
{

    /**
     * Keys of the map built by getZCDispCompConfig. A true or false value there tells the editor
     * whether to show that component, and a key left out of the map was never set.
     */
    public static final String ZC_EDITOR_COMPONENT_TOPHEADER = "LOGO_HEADER";
    public static final String ZC_EDITOR_COMPONENT_FORM = "FORM";
    public static final String ZC_EDITOR_COMPONENT_VIEW = "VIEW";
    public static final String ZC_EDITOR_COMPONENT_SCRIPT = "SCRIPT";
    public static final String ZC_EDITOR_COMPONENT_SCHEDULER = "SCHEDULER";
    public static final String ZC_EDITOR_COMPONENT_REPORT = "REPORT";
    public static final String ZC_EDITOR_COMPONENT_CUSTOMIZE = "CUSTOMIZE";
    public static final String ZC_EDITOR_COMPONENT_SHARE = "SHARE";
    public static final String ZC_EDITOR_COMPONENT_ACCESSAPP = "ACCESS_APP";
    public static final String ZC_EDITOR_COMPONENT_DECLAREAPP = "DECLARE_APP";
    
    /**
     * The first expression selects each param element under parameters; the other two read the
     * name and value text of one param element.
     */
    public static final String EXTERNAL_PARAMETER_XPATH = "/parameters/param";
    public static final String EXTERNAL_PARAM_NAME_XPATH = "/param/name/text()";
    public static final String EXTERNAL_PARAM_VALUE_XPATH = "/param/value/text()";
    
    /**
     * External type code compared with EXTERNAL_TYPE values. getZCDispCompConfig hides six editor
     * components for an app integrated with this type.
     */
    public static final int EXTERNAL_APP_ZOHOCRM = 1;
    
    /**
     * Codes stored in Form_Default_Function.FUNCTION_TYPE. isValidWorkflow accepts only these two,
     * getWebCallFunWorkflow looks up type 2, and getFormDefFunctionString renders 1 as " init" and
     * any other code as " webinsert".
     */
    public static final int INIT_API_FUNCTION = 1;
    public static final int WEBINSERT_API_FUNCTION = 2;
    
    public static final String FIELD_COMM_NAME = "commName";
    public static final String FIELD_LABEL_NAME = "name";
    
    /**
     * Shared logger, used by getZCDispCompConfig and by the two-argument declareAppAsExternal.
     */
    private static Logger out = Logger.getLogger(IntegrationUtil.class.getName());
    
    public static HashMap<String,Boolean> getZCDispCompConfig(Long appId)
    {
        // Stays -1 when the lookup throws, so a database error gets the same map as an app with no
        // integration.
        int exAppType = -1;
        try
        {
            exAppType = getExternalType(appId);
        }
        catch( DataAccessException ex)
        {
            out.log( Level.SEVERE, "Exception", ex);
        }
        // An app with no integrated external type gets a map holding only DECLARE_APP.
        if( exAppType == -1 )
        {
            HashMap<String, Boolean> returnHash = new HashMap<String, Boolean>();
            try
            {
                // If the provider check throws, DECLARE_APP is never put, so callers get null for
                // that key instead of false.
                if(isExternalAppProvider())
                {
                    returnHash.put(ZC_EDITOR_COMPONENT_DECLAREAPP,true);
                }
                else
                {
                    returnHash.put(ZC_EDITOR_COMPONENT_DECLAREAPP,false);
                }
            }
            catch(Exception ex)
            {
                out.log( Level.SEVERE, "Exception", ex);
            }
            return returnHash;
        }
        
        // DECLARE_APP is worked out the same way as in the branch above; only the entries after it
        // depend on the external type.
        HashMap<String, Boolean> returnHash = new HashMap<String, Boolean>();
        try
        {
            if(isExternalAppProvider())
            {
                returnHash.put(ZC_EDITOR_COMPONENT_DECLAREAPP,true);
            }
            else
            {
                returnHash.put(ZC_EDITOR_COMPONENT_DECLAREAPP,false);
            }
        }
        catch(Exception ex)
        {
            out.log( Level.SEVERE, "Exception", ex);
        }
        // For type 1 on a provider account the result is DECLARE_APP true with LOGO_HEADER,
        // CUSTOMIZE, SHARE, SCHEDULER, REPORT and ACCESS_APP all false. FORM, VIEW and SCRIPT are
        // never set here.
        if( exAppType == IntegrationUtil.EXTERNAL_APP_ZOHOCRM)
        {
            returnHash.put(ZC_EDITOR_COMPONENT_TOPHEADER,false);
            returnHash.put(ZC_EDITOR_COMPONENT_CUSTOMIZE,false);
            returnHash.put(ZC_EDITOR_COMPONENT_SHARE,false);
            returnHash.put(ZC_EDITOR_COMPONENT_SCHEDULER,false);
            returnHash.put(ZC_EDITOR_COMPONENT_REPORT,false);
            returnHash.put(ZC_EDITOR_COMPONENT_ACCESSAPP,false);
        }
        else
        {
            // Any other type adds only LOGO_HEADER true, so the map then holds two keys.
            returnHash.put(ZC_EDITOR_COMPONENT_TOPHEADER,true);
        }
        return returnHash; 
    }
    
    /**
     * Reads External_Application by the app's own id. The result is the type the app itself was
     * declared as, not the type of an app it integrates, which getExternalType(Long) returns.
     */
    public static int getDirectExternalType(Long appId) throws DataAccessException
    {
        Table tab = new Table("External_Application");
        SelectQuery selectQuery = new SelectQueryImpl(tab);
        selectQuery.addSelectColumn(new Column(null,"*"));
        selectQuery.setCriteria(new Criteria(new Column("External_Application","APPLICATION_ID"),appId,0));
        DataObject externalAppDO = AppCreatorUtil.getPersistence().get(selectQuery);
        if( externalAppDO.containsTable("External_Application"))
        {
            Row exAppRow = externalAppDO.getFirstRow("External_Application");
            // EXTERNAL_TYPE comes back as a Long and is narrowed to int.
            return ((Long)exAppRow.get("EXTERNAL_TYPE")).intValue();
        }
        // -1 means the app is not declared external; the boxed Integer is unboxed to the int
        // return type.
        return new Integer(-1);
    }
    
    /**
     * Follows each Application_Integration row of appId to the External_Application row of the
     * integrated app and collects its EXTERNAL_TYPE. No sort column is set, so the list keeps the
     * DataObject's row order.
     */
    public static List<Integer> getIntegratedExternals(Long appId) throws DataAccessException
    {
        Table tab = new Table("Application_Integration");
        SelectQuery selectQuery = new SelectQueryImpl(tab);
        Join join = new Join("Application_Integration", "External_Application", new String[]{"INTEGRATED_APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 2);
        selectQuery.addJoin(join);
        selectQuery.addSelectColumn(new Column(null,"*"));
        selectQuery.setCriteria(new Criteria(new Column("Application_Integration","APPLICATION_ID"),appId,0));
        DataObject externalAppDO = AppCreatorUtil.getPersistence().get(selectQuery);
        if( externalAppDO.containsTable("External_Application"))
        {
            List<Integer> returnList = new ArrayList<Integer>();
            Iterator<Row> itr = externalAppDO.getRows("External_Application");
            while(itr.hasNext())
            {
                Row exAppRow = itr.next();
                returnList.add(((Long) exAppRow.get("EXTERNAL_TYPE")).intValue());
            }
            return returnList;
        }
        // An app with no integrated external apps gets an empty list, never null.
        return new ArrayList<Integer>();
    }
    
    /**
     * Joins the types with commas, for example [1, 3] gives "1,3" and [2] gives "2". The list must
     * hold at least one element, since get(0) is read before the loop.
     */
    public static String constructInterAppString(List<Integer> externalList)
    {
        String interString = new String(externalList.get(0).toString());
        for( int index =1 ; index < externalList.size();index++)
        {
            interString = interString + "," + externalList.get(index).toString();
        }
        return interString;
    }
    
    /**
     * Same join and criteria as getIntegratedExternals, but only the first External_Application
     * row is used. An app that integrates several external types therefore gets just one of them
     * back.
     */
    public static int getExternalType(Long appId) throws DataAccessException
    {
        Table tab = new Table("Application_Integration");
        SelectQuery selectQuery = new SelectQueryImpl(tab);
        Join join = new Join("Application_Integration", "External_Application", new String[]{"INTEGRATED_APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 2);
        selectQuery.addJoin(join);
        selectQuery.addSelectColumn(new Column(null,"*"));
        selectQuery.setCriteria(new Criteria(new Column("Application_Integration","APPLICATION_ID"),appId,0));
        DataObject externalAppDO = AppCreatorUtil.getPersistence().get(selectQuery);
        if( externalAppDO.containsTable("External_Application"))
        {
            Row exAppRow = externalAppDO.getFirstRow("External_Application");
            return ((Long)exAppRow.get("EXTERNAL_TYPE")).intValue();
        }
        // -1 when the app integrates no external app, matching the sentinel that
        // getZCDispCompConfig tests for.
        return new Integer(-1);
    }
    
    /**
     * Starts from the external app of the given type and joins to the Application_Integration rows
     * whose integrated app is that external app. It returns the integrating app's id from the
     * first such row, or null when nothing integrates that type; createExternalForm uses the
     * result as the target app.
     */
    public static Long getDefaultInterAppID(Integer externalType) throws DataAccessException
    {
        Table tab = new Table("External_Application");
        SelectQuery selectQuery = new SelectQueryImpl(tab);
        Join join = new Join("External_Application", "Application_Integration", new String[]{"APPLICATION_ID"}, new String[]{"INTEGRATED_APPLICATION_ID"}, 2);
        selectQuery.addJoin(join);
        selectQuery.addSelectColumn(new Column(null,"*"));
        selectQuery.setCriteria(new Criteria(new Column("External_Application","EXTERNAL_TYPE"),externalType,0));
        DataObject externalAppDO = AppCreatorUtil.getPersistence().get(selectQuery);
        if( externalAppDO.containsTable("Application_Integration"))
        {
            Row exAppRow = externalAppDO.getFirstRow("Application_Integration");
            return (Long) exAppRow.get("APPLICATION_ID");
        }
        return null;
    }
    
    /**
     * Builds, for each integration of appId, a map of the integrated app's id, display name and
     * link name, keyed by INTEGRATION_ORDER.
     */
    public static SortedMap<Long,HashMap> getExternalAppProperty(Long appId) throws DataAccessException
    {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Integration"));
        Join join0 = new Join("Application_Integration", "WebApplication", new String[]{"INTEGRATED_APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 2);
        selectQuery.addJoin(join0);
        selectQuery.setCriteria(new Criteria(new Column("Application_Integration", "APPLICATION_ID"), appId, 0));
        selectQuery.addSelectColumn(new Column(null, "*"));
        DataObject webAppDO = AppCreatorUtil.getPersistence().get(selectQuery);
        // The TreeMap iterates by ascending INTEGRATION_ORDER, so rows fetched with orders 2 then
        // 1 come out as 1 then 2. Two rows with the same order leave only the later one.
        SortedMap<Long, HashMap> returnMap = new TreeMap<Long, HashMap>();
        Iterator<Row> it = webAppDO.getRows("Application_Integration");
        while (it.hasNext())
        {
            Row appIntRow = it.next();
            Long seqNum = (Long) appIntRow.get("INTEGRATION_ORDER");
            // getRow with a row argument returns the WebApplication row linked to this integration
            // row through the join.
            Row webAppRow = webAppDO.getRow("WebApplication", appIntRow);
            HashMap appPro = new HashMap();
            appPro.put("APP_ID", webAppRow.get("APPLICATION_ID"));
            appPro.put("APP_DISP_NAME", webAppRow.get("APPLICATION_NAME"));
            appPro.put("APP_LINK_NAME", webAppRow.get("LINK_NAME"));
            returnMap.put(seqNum, appPro);
        }
        return returnMap;
    }
    
    /**
     * Walks from each integration of appId through the integrated app's layout, tab layout, pages
     * and page components down to Form. Each integration becomes a map with the integrated app id
     * and its list of form components, keyed by INTEGRATION_ORDER.
     */
    public static SortedMap<Long,HashMap> getPluginAppDetails(Long appId) throws DataAccessException
    {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Integration"));
        Join join0 = new Join("Application_Integration", "WebApplication", new String[]{"INTEGRATED_APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 2);
        selectQuery.addJoin(join0);
        String[] baseTableColumns = {"LAYOUT_ID"};
        String[] referencedTableColumns = {"LAYOUT_ID"};
        Join join = new Join("WebApplication", "Layout", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
        baseTableColumns = new String[]{"LAYOUT_ID"};
        referencedTableColumns = new String[]{"LAYOUT_ID"};
        join = new Join("Layout", "Tab_Layout", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
        baseTableColumns = new String[]{"PAGE_ID"};
        referencedTableColumns = new String[]{"PAGE_ID"};
        join = new Join("Tab_Layout", "Application_Page", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
        baseTableColumns = new String[]{"PAGE_ID"};
        referencedTableColumns = new String[]{"PAGE_ID"};
        join = new Join("Application_Page", "Page_Component", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
        baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
        referencedTableColumns = new String[]{"FORM_ID"};
        join = new Join("Page_Component", "Form", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
        selectQuery.setCriteria(new Criteria(new Column("Application_Integration", "APPLICATION_ID"), appId, 0));
        selectQuery.addSelectColumn(new Column(null, "*"));
        DataObject webAppDO = AppCreatorUtil.getPersistence().get(selectQuery);
        SortedMap<Long, HashMap> returnMap = new TreeMap<Long, HashMap>();
        Iterator<Row> it = webAppDO.getRows("Application_Integration");
        while (it.hasNext())
        {
            HashMap tempMap = new HashMap();
            Row appIntRow = it.next();
            Long seqNum = (Long) appIntRow.get("INTEGRATION_ORDER");
            Row webAppRow = webAppDO.getRow("WebApplication", appIntRow);
            tempMap.put("APPID", webAppRow.get("APPLICATION_ID"));
            Row layoutRow = webAppDO.getRow("Layout", webAppRow);
            Row tabLayoutRow = webAppDO.getRow("Tab_Layout", layoutRow);
            webAppDO.getRow("Application_Page", tabLayoutRow);
            List<HashMap> formList = new ArrayList<HashMap>();
            // This iterates over every Page_Component row in the result and skips those whose
            // page is not in this integration's layout.
            Iterator<Row> pcItr = webAppDO.getRows("Page_Component");
            while (pcItr.hasNext())
            {
                Row pcRow = pcItr.next();
                // Matches the Tab_Layout row that pairs this component's page with the current
                // integrated app's layout.
                Criteria pcCri = new Criteria(new Column("Tab_Layout", "PAGE_ID"), pcRow.get("PAGE_ID"), 0);
                pcCri = pcCri.and(new Criteria(new Column("Tab_Layout", "LAYOUT_ID"), webAppRow.get("LAYOUT_ID"), 0));
                if (webAppDO.getRow("Tab_Layout", pcCri) == null)
                {
                    continue;
                }
                // Each kept component becomes a map of display name, component name and component
                // id.
                HashMap pcMap = new HashMap<>();
                pcMap.put("FORM_DISP_NAME", pcRow.get("DISPLAY_NAME"));
                pcMap.put("FORM_LINK_NAME", pcRow.get("COMPONENT_NAME"));
                pcMap.put("FORM_ID", pcRow.get("PAGE_COMPONENT_ID"));
                formList.add(pcMap);
            }
            tempMap.put("FORMLIST", formList);
            // Same keying as getExternalAppProperty, so a repeated INTEGRATION_ORDER keeps only
            // the later app's entry.
            returnMap.put(seqNum, tempMap);
        }
        return returnMap;
    }
    
    /**
     * True only when one joined path ties all four ids together: appID integrates iappID, formID
     * is a form on a page in iappID's layout, and fieldID is a component of that form. Any break
     * in that chain leaves Form_Component absent and gives false.
     */
    public static Boolean isVallidPlugin(Long appID,Long iappID,Long formID,Long fieldID) throws DataAccessException
    {
        Table tab = new Table("Application_Integration");
        SelectQuery query = new SelectQueryImpl(tab);
        query.addSelectColumn(new Column(null,"*"));
        query.addJoin(new Join("Application_Integration","WebApplication",new String[]{"INTEGRATED_APPLICATION_ID"},new String[]{"APPLICATION_ID"},2));
        query.addJoin(new Join("WebApplication","Layout",new String[]{"LAYOUT_ID"},new String[]{"LAYOUT_ID"},2));
        query.addJoin(new Join("Layout","Tab_Layout",new String[]{"LAYOUT_ID"},new String[]{"LAYOUT_ID"},2));
        query.addJoin(new Join("Tab_Layout","Application_Page",new String[]{"PAGE_ID"},new String[]{"PAGE_ID"},2));
        query.addJoin(new Join("Application_Page","Page_Component",new String[]{"PAGE_ID"},new String[]{"PAGE_ID"},2));
        query.addJoin(new Join("Page_Component","Form",new String[]{"PAGE_COMPONENT_ID"},new String[]{"FORM_ID"},2));
        query.addJoin(new Join("Form","Form_Component",new String[]{"FORM_ID"},new String[]{"FORM_ID"},2));
        Criteria cri = new Criteria(new Column("Application_Integration","APPLICATION_ID"),appID,0);
        cri = cri.and(new Criteria(new Column("Application_Integration","INTEGRATED_APPLICATION_ID"),iappID,0));
        cri = cri.and(new Criteria(new Column("Form","FORM_ID"),formID,0));
        cri = cri.and(new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),fieldID,0));
        query.setCriteria(cri);
        DataObject dataObject = AppCreatorUtil.getPersistence().get(query);
        if( dataObject.containsTable("Form_Component"))
        {
            return true;
        }
        return false;
    }
    
    /**
     * Builds a fixed script that reads the field property, fetches external values and adds each
     * to the field. For fieldName City the loop body line is "City:ui.add(item);". formId is not
     * read, and fieldName is inserted verbatim.
     */
    public static String getFieldInitScript(Long formId, String fieldName) throws DataAccessException
    {
        StringBuffer initScript = new StringBuffer("");
        initScript.append("fieldPro = getFieldProperty();\n");
        initScript.append("items = getExternalValues(fieldPro);\n");
        initScript.append("for each item in items\n{\n");
        initScript.append(fieldName);
        initScript.append(":ui.add(item);\n}\n");
        return initScript.toString();
    }
    
    /**
     * Reads the "external" key from the named user's persistence and returns true only when its
     * ZC_VALUE is exactly "1". A missing key or any other value, such as "0", gives false.
     */
    public static boolean isExternalAppProvider(String userName) throws DataAccessException , IAMException
    {
        Table tab = new Table("ZC_Properties");
        SelectQuery query = new SelectQueryImpl(tab);
        query.addSelectColumn(new Column(null, "*"));
        query.setCriteria(new Criteria(new Column("ZC_Properties", "ZC_KEY"), "external", 0));
        DataObject zcDO = AppCreatorUtil.getPersistence(userName).get(query);
        Row tpProvider = zcDO.getRow("ZC_Properties");
        if( tpProvider != null )
        {
            if( ((String)tpProvider.get("ZC_VALUE")).equals("1") )
            {
                return true;
            }
            return false;
        }
        return false;
    }
    
    /**
     * Fetches both the "external" and "externalType" keys in one query, then picks each row out of
     * the result with its own criteria.
     */
    public static boolean isCorrectExternalApp(String providerName,String externalType) throws DataAccessException
    {
        Table tab = new Table("ZC_Properties");
        SelectQuery query = new SelectQueryImpl(tab);
        query.addSelectColumn(new Column(null, "*"));
        List<String> keyList = new ArrayList<String>();
        keyList.add("external");
        keyList.add("externalType");
        query.setCriteria(new Criteria(new Column("ZC_Properties", "ZC_KEY"), keyList.toArray(), 8));
        DataObject zcDO = AppCreatorUtil.getPersistence(providerName).get(query);
        if (zcDO.containsTable("ZC_Properties"))
        {
            // The external row must be present and hold the value "1".
            Row tpProvider = zcDO.getRow("ZC_Properties", new Criteria(new Column("ZC_Properties", "ZC_KEY"), "external", 0));
            if (tpProvider == null || !"1".equals(tpProvider.get("ZC_VALUE")))
            {
                return false;
            }
            Row tpProvider1 = zcDO.getRow("ZC_Properties", new Criteria(new Column("ZC_Properties", "ZC_KEY"), "externalType", 0));
            if (tpProvider1 == null)
            {
                return false;
            }
            // Plain string equality, so a stored "1" matches the argument "1" but not " 1" or
            // "01".
            String zcType = (String) tpProvider1.get("ZC_VALUE");
            if( zcType.equals(externalType) )
            {
                return true;
            }
            return false;
        }
        return false;
    }
    
    
    /**
     * Same check as the user-name overload, but against the current persistence returned by
     * getPersistence().
     */
    public static boolean isExternalAppProvider() throws DataAccessException 
    {
        Table tab = new Table("ZC_Properties");
        SelectQuery query = new SelectQueryImpl(tab);
        query.addSelectColumn(new Column(null, "*"));
        query.setCriteria(new Criteria(new Column("ZC_Properties", "ZC_KEY"), "external", 0));
        DataObject zcDO = AppCreatorUtil.getPersistence().get(query);
        Row tpProvider = zcDO.getRow("ZC_Properties");
        if( tpProvider != null )
        {
            if( ((String)tpProvider.get("ZC_VALUE")).equals("1") )
            {
                return true;
            }
            return false;
        }
        return false;
    }
    
    /**
     * Upserts both provider keys in the named user's ZC_Properties. For example, if only
     * "external" exists with value "0" and the call passes "1" and "1", that row is updated and a
     * new "externalType" row is added.
     */
    public static void makeExternalAppProvider(String  userName,String statusCode,String externalType) throws DataAccessException
    {
        Table tab = new Table("ZC_Properties");
        SelectQuery query = new SelectQueryImpl(tab);
        query.addSelectColumn(new Column(null, "*"));
        List<String> keyList = new ArrayList<String>();
        keyList.add("external");
        keyList.add("externalType");
        query.setCriteria(new Criteria(new Column("ZC_Properties", "ZC_KEY"), keyList.toArray(), 8));
        DataObject zcDO = AppCreatorUtil.getPersistence(userName).get(query);
        if (zcDO.containsTable("ZC_Properties"))
        {
            Row tpProvider = zcDO.getRow("ZC_Properties",new Criteria(new Column("ZC_Properties","ZC_KEY"),"external",0));
            if( tpProvider != null )
            {
                // A row is marked for update only when its value actually changes, so an unchanged
                // value adds no update to the DataObject.
                if( !((String)tpProvider.get("ZC_VALUE")).equals(statusCode) )
                {
                    tpProvider.set("ZC_VALUE", statusCode);
                    zcDO.updateRow(tpProvider);
                }
            }
            else
            {
                zcDO.addRow(constructZCExternalProvider(statusCode));
            }
            Row tpProvider1 = zcDO.getRow("ZC_Properties",new Criteria(new Column("ZC_Properties","ZC_KEY"),"externalType",0));
            if( tpProvider1 != null)
            {
                if( !((String)tpProvider1.get("ZC_VALUE")).equals(externalType) )
                {
                    tpProvider1.set("ZC_VALUE", externalType);
                    zcDO.updateRow(tpProvider1);
                }
            }
            else
            {
                zcDO.addRow(constructZCExternalAppType(externalType));
            }
        }
        else
        {
            // Neither key exists yet, so both rows are added.
            zcDO.addRow(constructZCExternalProvider(statusCode));
            zcDO.addRow(constructZCExternalAppType(externalType));
        }
        // Every add and update above is written in this one update, through the same user's
        // persistence that was read.
        AppCreatorUtil.getPersistence(userName).update(zcDO);
    }
    
    
    /**
     * Builds an unsaved ZC_Properties row for the "external" key; the caller has to add it to a
     * DataObject and update.
     */
    public static Row constructZCExternalProvider(String statusCode) throws DataAccessException
    {
        Row zcPropRow = new Row("ZC_Properties");
        zcPropRow.set("ZC_KEY", "external");
        zcPropRow.set("ZC_VALUE", statusCode);
        return zcPropRow;
    }
    
    
    /**
     * Builds an unsaved ZC_Properties row for the "externalType" key, written the same way as the
     * row above.
     */
    public static Row constructZCExternalAppType(String externalType) throws DataAccessException
    {
        Row zcPropRow = new Row("ZC_Properties");
        zcPropRow.set("ZC_KEY", "externalType");
        zcPropRow.set("ZC_VALUE", externalType);
        return zcPropRow;
    }
    
    
    /**
     * Declares appId as the current account's external app. The account must be a provider, must
     * have an "externalType" key, and must not already have an External_Application row of that
     * type, so there is at most one app per type.
     */
    public static void declareAppAsExternal(Long appId) throws Exception
    {
         if(isExternalAppProvider())
         {
             Table tab = new Table("ZC_Properties");
             SelectQuery query = new SelectQueryImpl(tab);
             query.addSelectColumn(new Column(null, "*"));
             query.setCriteria(new Criteria(new Column("ZC_Properties", "ZC_KEY"), "externalType", 0));
             DataObject zcDO = AppCreatorUtil.getPersistence().get(query);
             Row zcRow = zcDO.getRow("ZC_Properties");
             if( zcRow != null ){
                 // The stored type must parse as an integer; otherwise NumberFormatException is
                 // thrown here, outside the try below.
                 Integer extType = Integer.parseInt((String) zcRow.get("ZC_VALUE"));
                 tab = new Table("External_Application");
                 query = new SelectQueryImpl(tab);
                 query.addSelectColumn(new Column(null, "*"));
                 query.setCriteria(new Criteria(new Column("External_Application", "EXTERNAL_TYPE"), extType, 0));
                 DataObject externalDO = AppCreatorUtil.getPersistence().get(query);
                 if (externalDO.containsTable("External_Application"))
                 {
                    throw new Exception("Already your account has external app");
                 }
                 else
                 {
                     try
                     {
                        Row row = new Row("External_Application");
                        row.set("APPLICATION_ID", appId);
                        row.set("EXTERNAL_TYPE", extType);
                        // The new row goes into the DataObject just read for this type, which held
                        // no External_Application rows.
                        externalDO.addRow(row);

                        Table tab1 = new Table("WebApplication");
                        SelectQuery query1 = new SelectQueryImpl(tab1);
                        query1.addSelectColumn(new Column(null, "*"));
                        query1.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), appId, 0));
                        DataObject externalDO1 = AppCreatorUtil.getPersistence().get(query1);
                        Row appRow = externalDO1.getRow("WebApplication");
                        // Sets APP_TYPE to 2, the same value the two-argument overload writes;
                        // integrateApp writes 3 for integrating apps.
                        appRow.set("APP_TYPE", Integer.valueOf(2));
                        externalDO1.updateRow(appRow);
                        // Merging puts the app row change and the new External_Application row
                        // into one DataObject, so a single update writes both.
                        externalDO.merge(externalDO1);
                        AppCreatorUtil.getPersistence().update(externalDO);
                     }
                     catch( Exception ex)
                     {
                         // Any failure in this block is rethrown as a plain Exception whose
                         // message is the original's toString.
                         throw new Exception(ex.toString());
                     }
                 }
             }
             else
             {
                 throw new Exception("You have not get permissin");
             }
         }
         else
         {
             throw new Exception("You are not a external app provider");
         }
    }
    
    /**
     * Returns the named user's stored externalType as an Integer. A missing key gives 0, unlike
     * the -1 returned by getExternalType(Long).
     */
    public static Integer getExternalType(String userName) throws DataAccessException
    {
        Table tab = new Table("ZC_Properties");
        SelectQuery query = new SelectQueryImpl(tab);
        query.addSelectColumn(new Column(null, "*"));
        query.setCriteria(new Criteria(new Column("ZC_Properties", "ZC_KEY"), "externalType", 0));
        DataObject externalDO = AppCreatorUtil.getPersistence(userName).get(query);
        if( externalDO.containsTable("ZC_Properties"))
        {
            Row zcRow = externalDO.getRow("ZC_Properties");
            return Integer.parseInt((String) zcRow.get("ZC_VALUE"));
        }
        return 0;
    }
    
    /**
     * Adds one External_Parameter row per map entry for the external app registered under appType.
     * appId is null when no app of that type exists.
     */
    public static void addExternalParam(HashMap paramMap,Integer appType) throws DataAccessException ,Exception
    {
        Long appId = getExternalAppId(appType);
        Table tab = new Table("External_Parameter");
        SelectQuery query = new SelectQueryImpl(tab);
        Criteria criteria = new Criteria(new Column("External_Parameter","APPLICATION_ID"),appId,0);
        Column col = new Column("External_Parameter","SEQUENCE");
        // Selects the maximum SEQUENCE value so new rows can be numbered after it.
        query.addSelectColumn(col.maximum());
        DataObject dataObj = AppCreatorUtil.getPersistence().get(query);
        Row tpParam = dataObj.getRow("External_Parameter");
        Long seq = tpParam != null ? (Long) tpParam.get("SEQUENCE") : null;
        // No existing value gives 0, so the first new parameter gets SEQUENCE 1.
        if( seq == null )
        {
            seq = 0L;
        }
        Iterator<String> paramNames = paramMap.keySet().iterator();
        while( paramNames.hasNext() ){
            String paramName = paramNames.next();
            Row row = new Row ("External_Parameter");
            row.set("APPLICATION_ID",appId);
            row.set("PARAMETER_NAME",paramName);
            row.set("PARAMETER_VALUE",paramMap.get(paramName));
            // Pre-increment numbers the rows after the current maximum: with a maximum of 4, two
            // parameters get 5 and 6. Which name gets which number follows HashMap key order, not
            // insertion order.
            row.set("SEQUENCE", ++seq);
            dataObj.addRow(row);
        }
        AppCreatorUtil.getPersistence().update(dataObj);
    }
    
    /**
     * Overwrites the values of existing parameters named in the map for the app registered under
     * appType. An empty map returns without any query.
     */
    public static void updateExternalParam(HashMap<String,String> paramMap,Integer appType) throws Exception
    {
        Long appId = getExternalAppId(appType);
        Iterator<String> paramNames = paramMap.keySet().iterator();
        if( paramNames.hasNext() )
        {
            List<String> paramNameList = new ArrayList();
            while( paramNames.hasNext() )
            {
                paramNameList.add(paramNames.next());
            }
            Table tab = new Table("External_Parameter");
            SelectQuery query = new SelectQueryImpl(tab);
            Criteria cri = new Criteria(new Column("External_Parameter","PARAMETER_NAME"),paramNameList.toArray(),8);
            cri = cri.and(new Criteria(new Column("External_Parameter","APPLICATION_ID"),appId,0));
            query.addSelectColumn(new Column(null,"*"));
            query.setCriteria(cri);
            DataObject updateParamDO = AppCreatorUtil.getPersistence().get(query);
            // Only rows that already exist are touched; a map name with no stored row creates
            // nothing.
            Iterator<Row> itr = updateParamDO.getRows("External_Parameter");
            while(itr.hasNext())
            {
                Row tpParamRow = itr.next();
                String paramName = (String) tpParamRow.get("PARAMETER_NAME");
                tpParamRow.set("PARAMETER_VALUE",paramMap.get(paramName));
                updateParamDO.updateRow(tpParamRow);
            }
            AppCreatorUtil.getPersistence().update(updateParamDO);
        }
    }
    
    /**
     * Deletes the app's parameters whose names are the map's keys; the map's values are not read.
     */
    public static void delteExternalParam(HashMap<String,String> paramMap,Integer appType) throws Exception
    {
        Long appId = getExternalAppId(appType);
        Iterator<String> paramNames = paramMap.keySet().iterator();
        List<String> paramNameList = new ArrayList();
        while( paramNames.hasNext() )
        {
            paramNameList.add(paramNames.next());
        }
        Criteria cri = new Criteria( new Column("External_Parameter","PARAMETER_NAME"),paramNameList.toArray(),8);
        cri = cri.and(new Criteria(new Column("External_Parameter","APPLICATION_ID"),appId,0));
        Table tab = new Table("External_Parameter");
        SelectQuery query = new SelectQueryImpl(tab); 
        query.addSelectColumn(new Column(null,"*"));
        query.setCriteria(cri);
        DataObject deleteDO = AppCreatorUtil.getPersistence().get(query);
        // Rows are marked for deletion in the fetched DataObject, and the update below removes
        // them.
        Iterator<Row> itr = deleteDO.getRows("External_Parameter");
        while( itr.hasNext() )
        {
            deleteDO.deleteRow(itr.next());
        }
        AppCreatorUtil.getPersistence().update(deleteDO);
    }
    
    /**
     * Same delete, but the names come from the ExternalParam values and the app id is passed in
     * directly. The sequence keys are not part of the criteria.
     */
    public static void delteExternalParam(SortedMap<Integer,ExternalParam> paramMap,Long appId) throws Exception
    {
        Iterator<Integer> paramNames = paramMap.keySet().iterator();
        List<String> paramNameList = new ArrayList<String>();
        while( paramNames.hasNext() )
        {
            ExternalParam exParam = paramMap.get(paramNames.next());
            paramNameList.add(exParam.getParamName());
        }
        Criteria cri = new Criteria(new Column("External_Parameter","PARAMETER_NAME"),paramNameList.toArray(),8);
        cri = cri.and(new Criteria(new Column("External_Parameter","APPLICATION_ID"),appId,0));
        Table tab = new Table("External_Parameter");
        SelectQuery query = new SelectQueryImpl(tab); 
        query.addSelectColumn(new Column(null,"*"));
        query.setCriteria(cri);
        DataObject deleteDO = AppCreatorUtil.getPersistence().get(query);
        Iterator<Row> itr = deleteDO.getRows("External_Parameter");
        while( itr.hasNext() )
        {
            deleteDO.deleteRow(itr.next());
        }
        AppCreatorUtil.getPersistence().update(deleteDO);
    }
    
    /**
     * Inserts one External_Parameter row per entry into a fresh DataObject, using the map key as
     * SEQUENCE. The rows are only added, so rows already stored for the app stay as they are.
     */
    public static void populateExternalParameter(Long appId,SortedMap<Integer,ExternalParam> sortedParamMap ) throws DataAccessException
    {
        DataObject dataObject = DataAccess.constructDataObject();
        Iterator<Integer> seqItr = sortedParamMap.keySet().iterator();
        while( seqItr.hasNext() )
        {
            Integer seqNum = seqItr.next();
            Row row = new Row("External_Parameter");
            row.set("APPLICATION_ID",appId);
            ExternalParam param = sortedParamMap.get(seqNum);
            row.set("PARAMETER_NAME",param.getParamName());
            // A value that both starts and ends with a double quote has one character cut from
            // each end. For example, "abc" with its surrounding quotes is stored
            // as abc.
            if( param.getParamValue().length() > 1 && param.getParamValue().startsWith("\"") && param.getParamValue().endsWith("\"") ) 
            {
                row.set("PARAMETER_VALUE",param.getParamValue().substring(1,param.getParamValue().length()-1));
            }
            else
            {
                row.set("PARAMETER_VALUE",param.getParamValue());
            }
            row.set("SEQUENCE", seqNum);
            dataObject.addRow(row);
        }
        AppCreatorUtil.getPersistence().update(dataObject);
    }
    
    /**
     * Renders the app's parameters, sorted by ascending SEQUENCE, as a configuration block. For
     * rows a=1 and b=2 the result is "external parameter configuration\n{a = 1\nb = 2\n}\n", with
     * the first pair directly after the brace. tabLength is not read.
     */
    public static String generateExternalAppParam(Long appId,int tabLength) throws DataAccessException
    {
        Table tab = new Table("External_Parameter");
        SelectQuery query = new SelectQueryImpl(tab);
        query.addSortColumn(new SortColumn(new Column("External_Parameter","SEQUENCE"),true));
        query.addSelectColumn(new Column(null,"*"));
        query.setCriteria(new Criteria(new Column("External_Parameter","APPLICATION_ID"),appId,0));
        DataObject paramObject = AppCreatorUtil.getPersistence().get(query);
        if( paramObject.containsTable("External_Parameter") )
        {
            StringBuffer paramBuffer = new StringBuffer("external parameter configuration\n");
            paramBuffer.append("{");
            Iterator<Row> paramItr = paramObject.getRows("External_Parameter");
            while(paramItr.hasNext())
            {
                Row paramRow = paramItr.next();
                paramBuffer.append((String)paramRow.get("PARAMETER_NAME"));
                paramBuffer.append(" = ");
                paramBuffer.append((String)paramRow.get("PARAMETER_VALUE"));
                paramBuffer.append("\n");
            }
            paramBuffer.append("}\n");
            return paramBuffer.toString();
        }
        // An app with no parameters gets an empty string rather than a header with empty braces.
        return "";
    }
    
    /**
     * Returns the id of the first External_Application row of the given type, or null when none
     * exists. The parameter methods above use it to turn an app type into an app id.
     */
    public static Long getExternalAppId( Integer tpType) throws DataAccessException
    {
        Table tab = new Table("External_Application");
        SelectQuery query = new SelectQueryImpl(tab);
        query.addSelectColumn(new Column(null,"*"));
        query.setCriteria(new Criteria(new Column("External_Application","EXTERNAL_TYPE"),tpType,0));
        DataObject dataObject = AppCreatorUtil.getPersistence().get(query);
        Row tpRow = dataObject.getFirstRow("External_Application");
        if ( tpRow != null ){
            return (Long)tpRow.get("APPLICATION_ID");
        }
        return null;
    }
    
    
    /**
     * Unlike the one-argument overload, this one skips the provider checks. Failures during the
     * write are logged and then thrown to the caller.
     */
    public static void declareAppAsExternal(Long appId, Integer externalType) throws Exception {
        Table tab = new Table("WebApplication");
        Join join = new Join("WebApplication", "External_Application", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1);
        SelectQuery query = new SelectQueryImpl(tab);
        query.addSelectColumn(new Column(null, "*"));
        query.addJoin(join);
        query.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), appId, 0));
        DataObject externalDO = AppCreatorUtil.getPersistence().get(query);
        // An existing External_Application row for appId stops the call before anything is
        // written.
        if (externalDO.containsTable("External_Application")) {
            throw new Exception("Already your account has external app");
        } else {
            try {
                // If no WebApplication row has appId, appRow is null, and the resulting exception
                // is logged and rethrown by the catch below.
                Row appRow = externalDO.getRow("WebApplication");
                appRow.set("APP_TYPE", Integer.valueOf(2));
                externalDO.updateRow(appRow);
                Row row = new Row("External_Application");
                row.set("APPLICATION_ID", appId);
                row.set("EXTERNAL_TYPE", externalType);
                externalDO.addRow(row);
                // The APP_TYPE change and the new External_Application row are written in one
                // update.
                AppCreatorUtil.getPersistence().update(externalDO);
            } catch (Exception ex) {
                out.log(Level.SEVERE, "Exception", ex);
                throw ex;
            }
        }
    }
    
    /**
     * No criteria is set, so this returns the id of the first External_Application row in the
     * user's persistence, or null when that table has no rows.
     */
    public static Long getBaseApplicationId(String userName) throws Exception
    {
        Table tab = new Table("External_Application");
        SelectQuery query = new SelectQueryImpl(tab);
        query.addSelectColumn(new Column(null,"*"));
        DataObject dataObject = AppCreatorUtil.getPersistence(userName).get(query);
        if( dataObject.containsTable("External_Application"))
        {
            Row externalApp = dataObject.getFirstRow("External_Application");
            return (Long) externalApp.get("APPLICATION_ID");
        }
        return null;
    }
    
    /**
     * Same lookup as getBaseApplicationId, returned as a map with "appid" (Long) and
     * "externalType" (int), or null when there is no row.
     */
    public static HashMap<String,Object> getBaseApplicationInfo(String userName) throws Exception
    {
        Table tab = new Table("External_Application");
        SelectQuery query = new SelectQueryImpl(tab);
        query.addSelectColumn(new Column(null,"*"));
        DataObject dataObject = AppCreatorUtil.getPersistence(userName).get(query);
        if( dataObject.containsTable("External_Application"))
        {
            HashMap<String,Object> returnMap = new HashMap();
            Row externalApp = dataObject.getFirstRow("External_Application");
            returnMap.put("appid",(Long) externalApp.get("APPLICATION_ID"));
            returnMap.put("externalType",((Long)externalApp.get("EXTERNAL_TYPE")).intValue());
            return returnMap;
        }
        return null;
    }
    
    /**
     * Links appId to one external app for each type in externalAppList. It fails if any listed
     * type has no declared app, and otherwise marks the app with APP_TYPE 3.
     */
    public static void integrateApp(Long appId, List<Integer> externalAppList) throws Exception
    {
        Table tab = new Table("WebApplication");
        Join join = new Join("WebApplication", "External_Application", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1);
        SelectQuery query = new SelectQueryImpl(tab);
        query.addSelectColumn(new Column(null,"*"));
        // The type criteria is joined by OR to the app id criteria, so one fetch returns both the
        // app's own WebApplication row and the external apps of every listed type.
        Criteria cri = new Criteria(new Column("External_Application","EXTERNAL_TYPE"),externalAppList.toArray(),8);
        Criteria cri1 = new Criteria(new Column("WebApplication","APPLICATION_ID"),appId,0);
        cri = cri.or(cri1);
        query.setCriteria(cri);
        query.addJoin(join);
        DataObject dataObj = AppCreatorUtil.getPersistence().get(query);
        if( dataObj.containsTable("External_Application"))
        {
            // New integration rows get INTEGRATION_ORDER 1, 2, 3 and so on.
            int seqNo = 1;
            Iterator<Row> itr = dataObj.getRows("External_Application");
            while(itr.hasNext())
            {
                Row externalRow = itr.next();
                Integer externalType = ((Long)externalRow.get("EXTERNAL_TYPE")).intValue();
                // externalType is an Integer, so this calls List.remove(Object) and removes that
                // value, not an index. With [1, 3] and only type 1 found, the caller's list is
                // left as [3].
                externalAppList.remove(externalType);
                Row interRow = new Row("Application_Integration");
                interRow.set("APPLICATION_ID", appId);
                interRow.set("INTEGRATED_APPLICATION_ID", externalRow.get("APPLICATION_ID"));
                // Orders follow the iteration order of the External_Application rows.
                interRow.set("INTEGRATION_ORDER",new Integer(seqNo++));
                dataObj.addRow(interRow);
            }
            // Types still left in the list have no installed app. The exception is thrown before
            // update, so no integration rows are written.
            if( externalAppList.size() >0 )
            {
                throw new Exception("Please install External Application");
            }
            // cri1 selects the app's own row out of the mixed result so its APP_TYPE can be
            // changed.
            Row webAppRow = dataObj.getRow("WebApplication",cri1);
            webAppRow.set("APP_TYPE",Integer.valueOf(3));
            dataObj.updateRow(webAppRow);
            AppCreatorUtil.getPersistence().update(dataObj);
        }
        else
        {
            throw new Exception("Please install External Application");
        }
    }
    
    /**
     * Splits the value on the separator "-|-" into a list of XMLTemplateData. For example "a-|-b"
     * gives elements for "a" and "b", a value without the separator gives one element, and a
     * trailing separator gives a last element for the empty string.
     */
    public static List getXMLList(Object expressionValue) throws Exception
    {
        String expression = null;
        boolean validatedExpression = false;
        String separator = "-|-";
        List returnList = new ArrayList();
        // XMLTemplateData input is taken as already parsed, so its pieces are wrapped directly. A
        // String is converted piece by piece with WorkEngineUtil.convertToXMLFormat, and any other
        // type fails the String cast.
        if( expressionValue instanceof XMLTemplateData)
        {
            expression = ((XMLTemplateData) expressionValue).getParsedXMLContent();
            validatedExpression = true;
        }
        else{
            expression = (String)expressionValue;
        }
        boolean finish = false;
        int index1 = 0;
        int index2 = -1;
        do{
            index2 = expression.indexOf(separator, index1);
            if (index2 != -1)
            {
                String listElement = expression.substring(index1, index2);
                XMLTemplateData xmlData = null;
                if(validatedExpression)
                {
                    xmlData = new XMLTemplateData();
                    xmlData.setParsedXMLContent(listElement);
                }
                else
                {
                    xmlData = WorkEngineUtil.convertToXMLFormat(listElement);
                }
                returnList.add(xmlData);
                // The consumed prefix and separator are cut off, so the next search starts at
                // index1, which stays 0.
                expression = expression.substring(index2 + separator.length());
            }
            else
            {
                XMLTemplateData xmlData = null;
                if(validatedExpression)
                {
                    xmlData = new XMLTemplateData();
                    xmlData.setParsedXMLContent(expression);
                }
                else
                {
                    xmlData = WorkEngineUtil.convertToXMLFormat(expression);
                }
                returnList.add(xmlData);
                finish = true;
            }
        } while(!finish);
        return returnList;
    }
    
    /**
     * For appName "crm" and type 1 this returns "application crm\n{\nintegrated application =
     * 1\n}", with no newline after the closing brace.
     */
    public static String constructDefaultAppScript(String appName,Integer externalType)
    {
        StringBuffer appString = new StringBuffer("application ");
        appString.append(appName);
        appString.append("\n");
        appString.append("{\n");
        appString.append("integrated application = ");
        appString.append(externalType);
        appString.append("\n");
        appString.append("}");
        return appString.toString();
    }
    
    /**
     * Upserts the Form_Default_Function row keyed by form and function type: an existing row only
     * gets the new workflow id, and otherwise a full row is added.
     */
    public static void updateFormDefaultFun(Long formId, Long workflowId, Integer defaultType) throws DataAccessException
    {
        Table tab = new Table("Form_Default_Function");
        SelectQuery query = new SelectQueryImpl(tab);
        query.addSelectColumn(new Column(null,"*"));
        Criteria cri = new Criteria(new Column("Form_Default_Function","FORM_ID"),formId,0);
        cri = cri.and(new Criteria(new Column("Form_Default_Function","FUNCTION_TYPE"),defaultType,0));
        query.setCriteria(cri);
        DataObject dataObj = AppCreatorUtil.getPersistence().get(query);
        if( dataObj.containsTable("Form_Default_Function"))
        {
            Row row = dataObj.getRow("Form_Default_Function");
            row.set("WORKFLOW_ID",workflowId);
            dataObj.updateRow(row);
        }
        else
        {
            Row row = new Row("Form_Default_Function");
            row.set("FORM_ID",formId);
            row.set("WORKFLOW_ID",workflowId);
            row.set("FUNCTION_TYPE",defaultType);
            dataObj.addRow(row);
        }
        AppCreatorUtil.getPersistence().update(dataObj);
    }
    
    /**
     * Only the function type is checked; workflowId is not read. Switching on the Integer unboxes
     * it, so a null funType throws NullPointerException.
     */
    public static Boolean isValidWorkflow(Long workflowId, Integer funType) throws Exception
    {
        switch (funType) {
            case IntegrationUtil.INIT_API_FUNCTION:
                return true;
            case IntegrationUtil.WEBINSERT_API_FUNCTION:
                return true;
            default:
               return false;
        }
    }
    
     /**
      * Finds the workflow tied to the form that owns the given field, through its type-2
      * Form_Default_Function row.
      */
     public static Long getWebCallFunWorkflow(Long formCompID) throws DataAccessException
     {
            Table table = new Table("Form_Component");
            SelectQuery query = new SelectQueryImpl(table);
            query.addSelectColumn(new Column(null, "*"));
            Join join = new Join("Form_Component", "Form_Default_Function", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 1);
            Criteria cri = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompID, 0);
            cri = cri.and(new Criteria(new Column("Form_Default_Function", "FUNCTION_TYPE"), IntegrationUtil.WEBINSERT_API_FUNCTION, 0));
            query.setCriteria(cri);
            query.addJoin(join);
            DataObject dataObj = AppCreatorUtil.getPersistence().get(query);
            if (dataObj.containsTable("Form_Default_Function")) 
            {
                Row row = dataObj.getRow("Form_Default_Function");
                return (Long) row.get("WORKFLOW_ID");
            }
            // With no such row, a fixed workflow id is returned instead of null.
            return new Long("4000000002273");
     }
    
     /**
      * For a row on a form whose link name is Orders this returns "as Orders init" for type 1 and
      * "as Orders webinsert" for any other type. With no row for the workflow it returns an empty
      * string.
      */
     public static String getFormDefFunctionString(Long workflowId) throws DataAccessException
     {
         Table table = new Table("Form_Default_Function");
         SelectQuery query = new SelectQueryImpl(table);
         query.addSelectColumn(new Column(null, "*"));
         Criteria cri = new Criteria(new Column("Form_Default_Function", "WORKFLOW_ID"), workflowId, 0);
         query.setCriteria(cri);
         DataObject dataObj = AppCreatorUtil.getPersistence().get(query);
         String returnStr = "";
         if (dataObj.containsTable("Form_Default_Function")) 
         {
             Row row = dataObj.getRow("Form_Default_Function");
             returnStr = "as ";
             returnStr = returnStr + AppScriptUtil.getFormLinkName((Long) row.get("FORM_ID"));
             Integer funType = ((Long)row.get("FUNCTION_TYPE")).intValue();
             if( funType == IntegrationUtil.INIT_API_FUNCTION)
             {
                 returnStr = returnStr + " init";
             }
             else 
             {
                 returnStr = returnStr + " webinsert";
             }
         }
         return returnStr;
     }
     
     /**
      * Merges rootPath into dataObject only when rootPath is a WritableDataObject with pending
      * operations. Any other rootPath, or one with nothing pending, leaves dataObject unchanged.
      */
     public static void mergePathObject(DataObject dataObject, DataObject rootPath) throws DataAccessException
    {
        if (rootPath instanceof WritableDataObject)
        {
            List operationList = ((WritableDataObject) rootPath).getOperations();
            if (operationList != null && !operationList.isEmpty())
            {
                dataObject.merge(rootPath);
            }

        }
    }
     
     /**
      * Returns the raw DataObject for callers to walk. It runs from the external app of appType
      * through the apps that integrate it, their layouts and pages (only those with IS_HIDDEN
      * false), and down to each page's components, forms and views.
      */
     public static DataObject getDefaultExternalAppDetails(Integer appType) throws DataAccessException
     {
        Table table = new Table("External_Application");
        Criteria cri = new Criteria(new Column("External_Application", "EXTERNAL_TYPE"), appType, 0);
        cri = cri.and(new Criteria(new Column("Application_Page", "IS_HIDDEN"), false, 0));
        SelectQuery selectQuery = new SelectQueryImpl(table);
        selectQuery.setCriteria(cri);
        selectQuery.addSelectColumn(new Column(null, "*"));
        Join join = new Join("External_Application", "Application_Integration", new String[]{"APPLICATION_ID"}, new String[]{"INTEGRATED_APPLICATION_ID"}, 2);
        selectQuery.addJoin(join);
        join = new Join("Application_Integration", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 2);
        selectQuery.addJoin(join);
        String[] baseTableColumns = {"LAYOUT_ID"};
        String[] referencedTableColumns = {"LAYOUT_ID"};
        join = new Join("WebApplication", "Layout", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
        baseTableColumns = new String[]{"LAYOUT_ID"};
        referencedTableColumns = new String[]{"LAYOUT_ID"};
        join = new Join("Layout", "Tab_Layout", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
        baseTableColumns = new String[]{"PAGE_ID"};
        referencedTableColumns = new String[]{"PAGE_ID"};
        join = new Join("Tab_Layout", "Application_Page", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
        baseTableColumns = new String[]{"PAGE_ID"};
        referencedTableColumns = new String[]{"PAGE_ID"};
        join = new Join("Application_Page", "Page_Component", baseTableColumns, referencedTableColumns, 1);
        selectQuery.addJoin(join);
        baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
        referencedTableColumns = new String[]{"FORM_ID"};
        join = new Join("Page_Component", "Form", baseTableColumns, referencedTableColumns, 1);
        selectQuery.addJoin(join);
        baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
        referencedTableColumns = new String[]{"VIEW_ID"};
        join = new Join("Page_Component", "AppCreator_Views", baseTableColumns, referencedTableColumns, 1);
        selectQuery.addJoin(join);
        DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
        return dataObject;
     }
     
     
    /**
     * Returns the same fixed string for every argument.
     */
    public static String getAppProviderZUID(String appProvider)
    {
        return "4500";
    }
     
    /**
     * Returns 1 for every external type.
     */
    public static Long getDefaultExternalAppId(Integer externalType)
    {
        return 1L;
    }
    
    /**
     * For formName Orders this returns "form Orders{  }".
     */
    public static String constructFormScript(String formName)
    {
        return "form " + formName + "{  }";
    }
    
    /**
     * Creates a form in the app that integrates externalType by passing a generated form script to
     * PopulatePageData.populatePage. Any exception is caught and returned as the "error" entry of
     * the hashtable, so callers must check that key.
     */
    public static Hashtable createExternalForm(Integer externalType, String formName, String sharedBy, CreatorRequest populateRequest) 
    {
        Hashtable returnHash = new Hashtable();
        try {
            // Null when no app integrates this type; the null is passed on as "appid".
            Long appId = getDefaultInterAppID(externalType);
            String dsString = constructFormScript(formName);
            Hashtable paramHash = new Hashtable();
            paramHash.put("appid", appId);
            paramHash.put("content", dsString);
            // A null sharedBy is sent as an empty string.
            paramHash.put("sharedby", sharedBy != null ? sharedBy : "");
            paramHash.put("type", "newcontent");
            returnHash = (Hashtable) PopulatePageData.populatePage(null, paramHash, populateRequest);
            return returnHash;
        } catch (Exception ex) {
            returnHash.put("error", ex.toString());
            return returnHash;
        }
    }
    
    /**
     * Returns COLUMN_NAME of the form's primary component, or null when the form has none.
     */
    public static String getPrimaryField(Long formId) throws DataAccessException
    {
        Table tab = new Table("Form_Component");
        SelectQuery query = new SelectQueryImpl(tab);
        Criteria cri = new Criteria(new Column("Form_Component", "FORM_ID"), formId, 0);
        cri = cri.and(new Criteria(new Column("Form_Component", "IS_PRIMARY"), true, 0));
        query.setCriteria(cri);
        query.addSelectColumn(new Column(null, "*"));
        DataObject dataObject = AppCreatorUtil.getPersistence().get(query);
        Row primaryFCF = dataObject.getRow("Form_Component");
        if( primaryFCF != null )
        {
            return (String) primaryFCF.get("COLUMN_NAME");
        }
        return null;
    }
    
    /**
     * Fixed mapping from three form names to a display field; the match is case-sensitive and any
     * other name gives null.
     */
    public static String getExternalDisplayField(String formName) throws DataAccessException
    {
        if( formName.equals("Leads") )
        {
            return "Last_Name";
        }
        else if( formName.equals("Accounts"))
        {
            return "Account_Name";
        }
        else if( formName.equals("Contacts"))
        {
            return "Last_Name";
        }
        return null;
    }
    
    /**
     * Upserts a ZC_Properties row in the user's persistence, using appType as the key and status
     * as the value, then writes it with the same persistence.
     */
    public static void changeZohoAppStatus(String userName, String status, String appType) throws DataAccessException
    {
        Table tab = new Table("ZC_Properties");
        SelectQuery query = new SelectQueryImpl(tab);
        query.addSelectColumn(new Column(null, "*"));
        query.setCriteria(new Criteria(new Column("ZC_Properties", "ZC_KEY"), appType, 0));
        DataObject zcDO = AppCreatorUtil.getPersistence(userName).get(query);
        Row zcRow = zcDO.getRow("ZC_Properties");
        if (zcRow != null) {
            zcRow.set("ZC_VALUE", status);
            zcDO.updateRow(zcRow);
        } else {
            Row row = new Row("ZC_Properties");
            row.set("ZC_KEY", appType);
            row.set("ZC_VALUE", status);
            zcDO.addRow(row);
        }
        AppCreatorUtil.getPersistence(userName).update(zcDO);
    }
    
    /**
     * Builds invitation data for a shared component: the owning app's id and link name, the
     * component name and type, and a localized subject and message.
     */
    public static HashMap getInvitationDetail(Long compId, String appOwner, HttpServletRequest request) throws DataAccessException
    {
        Table table = new Table("WebApplication");
        SelectQueryImpl selectQuery = new SelectQueryImpl(table);
        selectQuery.addSelectColumn(new Column(null, "*"));
        String[] baseTableColumns = {"LAYOUT_ID"};
        String[] referencedTableColumns = {"LAYOUT_ID"};
        Join join = new Join("WebApplication", "Layout", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
        baseTableColumns = new String[]{"LAYOUT_ID"};
        referencedTableColumns = new String[]{"LAYOUT_ID"};
        join = new Join("Layout", "Tab_Layout", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
        baseTableColumns = new String[]{"PAGE_ID"};
        referencedTableColumns = new String[]{"PAGE_ID"};
        join = new Join("Tab_Layout", "Application_Page", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
        baseTableColumns = new String[]{"PAGE_ID"};
        referencedTableColumns = new String[]{"PAGE_ID"};
        join = new Join("Application_Page", "Page_Component", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
        baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
        referencedTableColumns = new String[]{"FORM_ID"};
        join = new Join("Page_Component", "Form", baseTableColumns, referencedTableColumns, 1);
        selectQuery.addJoin(join);
        baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
        referencedTableColumns = new String[]{"VIEW_ID"};
        join = new Join("Page_Component", "AppCreator_Views", baseTableColumns, referencedTableColumns, 1);
        selectQuery.addJoin(join);
        selectQuery.setCriteria(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), compId, 0));
        // Read through CachedPersistenceWrapper instead of AppCreatorUtil.getPersistence. If no
        // app owns the component, row is null and the next line throws.
        DataObject dobj = CachedPersistenceWrapper.get(selectQuery);
        Row row = dobj.getRow("WebApplication");
        HashMap returnMap = new HashMap();
        returnMap.put("appid", (Long) row.get("APPLICATION_ID"));
        String appName = (String) row.get("LINK_NAME");
        String appDispName = (String) row.get("APPLICATION_NAME");
        returnMap.put("appname", appName);
        Row pcRow = dobj.getRow("Page_Component");
        if (pcRow != null) {
            returnMap.put("compname", (String) pcRow.get("COMPONENT_NAME"));
        }
        String appOwnerEmail = AppCreatorUtil.getEmailFromUserName(appOwner);
        String serverName = request.getServerName();
        String sharedByDisp = (String) request.getAttribute("sharedByDisp");
        String urlPrefix = AppCreatorUtil.getUrlPrefix(true, request);
        // The link is the URL prefix, server name, sharedByDisp, app link name and
        // "/login/zc_email=$EMAIL$", with the $EMAIL$ token left in the text as is. A missing
        // sharedByDisp attribute appears as "null".
        String invitationMsg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.share.checkoutmyapp", new String[]{appDispName}) + "\n\n"
                + urlPrefix + serverName + "/" + sharedByDisp + "/" + appName
                + "/login/zc_email=$EMAIL$ \n\n"
                + AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.share.haveaniceday") + "\n"
                + sharedByDisp;
        returnMap.put("inviteMsg", invitationMsg);
        String invitationSub = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.share.invitoaccess", new String[]{appOwnerEmail, appDispName});
        returnMap.put("inviteSub", invitationSub);
        String compType = "";
        // Form is checked first, so a result holding both a Form and a view row reports "form";
        // neither gives an empty string.
        if (dobj.containsTable("Form")) {
            compType = "form";
        } else if (dobj.containsTable("AppCreator_Views")) {
            compType = "view";
        }
        returnMap.put("compType", compType);
        return returnMap;
    }
}
