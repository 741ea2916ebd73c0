/*
 * Collects whichever Creator ids are known for an item: application, page, view, form or form
 * component. Static factories build the mapper, and getAppID later works out the application id.
 * It first searches the optional in-memory detailsObject for a Page_Component or Form_Component
 * row. If that finds nothing, it falls back to AppCreatorUtil or to a joined query. Resolved ids
 * are written back into the fields, so later calls reuse them. Only createFromInfoHash rejects a
 * mapper with no ids at all.
 */
package com.adventnet.appcreator.util;

import com.adventnet.appcreator.gensrc.GenerationException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.Hashtable;

/**
 * Holds the application id, page id, view id, form id and form component id of a Creator item
 * and resolves the application id from whichever of them is known.
 **/

public class CreatorWorkflowMapper
{

    /**
     * Stays null until a factory sets it or getAppID resolves it; once non-null, getAppID returns
     * it without any lookup.
     */
    Long appID = null;    
    Long pageID = null;
    Long viewID = null;
    Long formID = null;
    Long formCompID = null;     
    /**
     * Optional in-memory rows searched before any database lookup; when it is null, getAppID goes
     * straight to the AppCreatorUtil or query fallbacks.
     */
    DataObject detailsObject = null;

    /**
     * Private, so instances come only from the static factories below.
     */
    private CreatorWorkflowMapper()
    {
       

    }

   
    /**
     * Fails only when all five ids are null, the one case where getAppID would have nothing to
     * resolve from.
     */
    private void checkAndErr()throws GenerationException
    {
        if ( ( (appID == null) && (pageID == null) )
            && ( (viewID == null) && (formID == null) )
            && (formCompID == null) )
        {
            throw new GenerationException ("Not enough information to create Creator-to-Workflow mapping");
        }
    }

    /**
     * Copies each id found under the keys "appid", "pageid", "viewid", "formid" and "formcompid",
     * and leaves absent keys as null. A non-Long value throws ClassCastException, and a null
     * infoHash throws NullPointerException on the first get.
     */
    public static CreatorWorkflowMapper createFromInfoHash(Hashtable infoHash, DataObject detailsObject)throws GenerationException
    {
        CreatorWorkflowMapper mapper = new CreatorWorkflowMapper();

        if ((infoHash.get("appid")) != null)
        {
              mapper.appID = (Long)infoHash.get("appid");
        }

        if ((infoHash.get("pageid")) != null)
        {
              mapper.pageID = (Long)infoHash.get("pageid");
        }

        if ((infoHash.get("viewid")) != null)
        {
              mapper.viewID = (Long)infoHash.get("viewid");
        }

        if ((infoHash.get("formid")) != null)
        {
              mapper.formID = (Long)infoHash.get("formid");
         
        }

        if ((infoHash.get("formcompid")) != null)
        {
              mapper.formCompID = (Long)infoHash.get("formcompid");
        }

        mapper.detailsObject = detailsObject;
        mapper.checkAndErr();
        return mapper;
    }


    /**
     * This and the other single-id factories skip checkAndErr, so a null id gives a mapper whose
     * getAppID returns null.
     */
    public static CreatorWorkflowMapper createFromAppID(Long appID, DataObject detailsObject)
    {
        
        CreatorWorkflowMapper mapper = new CreatorWorkflowMapper();
        mapper.appID = appID;
        mapper.detailsObject = detailsObject;        
        return mapper;
    }

    public static CreatorWorkflowMapper createFromPageID(Long pageID, DataObject detailsObject)
    {

        CreatorWorkflowMapper mapper = new CreatorWorkflowMapper();
        mapper.pageID = pageID;
        mapper.detailsObject = detailsObject;        
        return mapper;
    }

    public static CreatorWorkflowMapper createFromViewID(Long viewID, DataObject detailsObject)
    {

        CreatorWorkflowMapper mapper = new CreatorWorkflowMapper();
        mapper.viewID = viewID;
        mapper.detailsObject = detailsObject;
        return mapper;
    }

    public static CreatorWorkflowMapper createFromFormID(Long formID, DataObject detailsObject)
    {

        CreatorWorkflowMapper mapper = new CreatorWorkflowMapper();
        mapper.formID = formID;
        mapper.detailsObject = detailsObject;        
        return mapper;
    }


    public static CreatorWorkflowMapper createFromFormCompID(Long formCompID, DataObject detailsObject)
    {

        CreatorWorkflowMapper mapper = new CreatorWorkflowMapper();
        mapper.formCompID = formCompID;
        mapper.detailsObject = detailsObject;
        return mapper;
    }

    /**
     * Delegates to the two-id overload, so detailsObject stays null. If appID is null, getAppID
     * resolves from formID, not formCompID, because the form branch is checked first.
     */
    public static CreatorWorkflowMapper createFromFormCompAndAppID(Long formID,Long formCompID,Long appID)
    {
        CreatorWorkflowMapper mapper = createFromFormCompAndAppID(formCompID,appID);
        mapper.formID = formID;
        return mapper;           
    }

    public static CreatorWorkflowMapper createFromFormCompAndAppID(Long formCompID,Long appID)
    {        
        CreatorWorkflowMapper mapper = new CreatorWorkflowMapper();
        mapper.formCompID = formCompID;
        mapper.appID = appID;
        return mapper;
    }

     /**
      * Starts from the all-null dummy mapper and sets only these two ids.
      */
     public static  CreatorWorkflowMapper createFromFormAndAppID(Long formID,Long appID)
    {            
        CreatorWorkflowMapper mapper = CreatorWorkflowMapper.createDummyMapper();
        mapper.formID = formID;
        mapper.appID = appID;        
        return mapper;
    }

    /**
     * Delegates to the two-argument overload with a null detailsObject, so lookups skip the
     * in-memory search.
     */
    public static CreatorWorkflowMapper createFromAppID (Long appID)
    {
        CreatorWorkflowMapper mapper = new CreatorWorkflowMapper();
        mapper.appID = appID;
        return createFromAppID(appID,null);
    }

    /**
     * Every field is null, so getAppID on this mapper returns null.
     */
    public static CreatorWorkflowMapper createDummyMapper()
    {
        CreatorWorkflowMapper mapper = new CreatorWorkflowMapper();
        return mapper;
    }

    /**
     * No detailsObject is set, so an unresolved appID comes from
     * AppCreatorUtil.getAppIdForPageCompId(viewID).
     */
    public static CreatorWorkflowMapper createFromViewID (Long viewID,Long appID)
    {
        CreatorWorkflowMapper mapper = new CreatorWorkflowMapper();
        mapper.viewID = viewID;
        mapper.appID = appID;        
        return mapper;
    }

    /**
     * Returns the form id 
     **/

    public Long getFormID()
    {
        // May have been filled in by getAppID's formCompID branch even if no factory set it.
        return formID;
    }

    /**
     * Returns the application id.
     **/

    public Long getAppID()throws DataAccessException
    {

        // Only the first non-null id, in the order page, form, view, form component, is used. For
        // example, a pageID that fails to resolve returns null without trying formID.
        if (appID == null)
        {
            if(pageID != null)
            {
                appID = AppCreatorUtil.getAppIdForPageId(pageID);
            }            
            else if(formID != null)
            {
                if(detailsObject != null)
                {
                    // A form id is looked up as a Page_Component row by PAGE_COMPONENT_ID, so the
                    // form must itself sit on a page as a component.
                    Criteria cr = new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),formID,0);                    
                    Row pageCompRow = detailsObject.getRow("Page_Component",cr);
                    if(pageCompRow != null)
                    {
                        // Caches the page id as a side effect, alongside the application id.
                        pageID =(Long) pageCompRow.get("PAGE_ID");
                        appID = AppCreatorUtil.getAppIdForPageId(pageID);
                    }
                }
                // Reached when there is no detailsObject, no matching row, or the page lookup gave
                // null.
                if(appID == null)
                {
                      appID = AppCreatorUtil.getAppIdForPageCompId(formID);
                }
            }
            else if (viewID != null)
            {
                if(detailsObject != null)
                {
                    // Same two-step search as the form branch, keyed by the view id.
                    Criteria cr = new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),viewID,0);
                    Row pageCompRow = detailsObject.getRow("Page_Component",cr);
                    if(pageCompRow != null)
                    {
                        pageID =(Long) pageCompRow.get("PAGE_ID");
                        appID = AppCreatorUtil.getAppIdForPageId(pageID);
                    }
                }
                if(appID == null)
                {
                      appID = AppCreatorUtil.getAppIdForPageCompId(viewID);
                }

            }
            else if(formCompID != null)
            {
                if(detailsObject != null)
                {
                    // Two hops: the form component row gives its FORM_ID, then that form's
                    // Page_Component row gives the page.
                    Criteria compcr =new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),formCompID,0);
                    Row formCompRow = detailsObject.getRow("Form_Component",compcr);
                    if(formCompRow != null)
                    {
                        // Overwrites formID even when the following Page_Component lookup finds no
                        // row.
                        formID = (Long)formCompRow.get("FORM_ID");                        
                        Criteria cr = new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),formID,0);
                        Row pageCompRow = detailsObject.getRow("Page_Component",cr);
                        if(pageCompRow != null)
                        {
                            pageID =(Long) pageCompRow.get("PAGE_ID");
                            appID = AppCreatorUtil.getAppIdForPageId(pageID);
                        }
                    }
                }
                 if(appID == null)
                {
                      // This fallback runs the joined query below rather than an AppCreatorUtil
                      // lookup.
                      appID = getAppIdForFormCompID(formCompID);
                }
            }           
        }            
        return appID;       
    }



    /**
     * Walks from a form component up to its application with one query, fetched through
     * CachedPersistenceWrapper. The path is Form_Component to Page_Component to Application_Page
     * to Tab_Layout to Layout to WebApplication, filtered on FORM_COMPONENT_ID. Returns null when
     * no application row comes back.
     */
    public static Long getAppIdForFormCompID (Long fcid ) throws DataAccessException
    {
        Table table = new com.adventnet.ds.query.Table("WebApplication");
        SelectQueryImpl selectQuery = new SelectQueryImpl(table);
        // Requests every column, so the returned DataObject holds rows for the joined tables and
        // not only the base table.
        selectQuery.addSelectColumn(new Column(null,"*"));

        // The order of the joins is important

        String[] baseTableColumns = {"LAYOUT_ID"};
        String[] referencedTableColumns = {"LAYOUT_ID"};
               
        // Each join's base table is the previous join's referenced table, which chains
        // WebApplication down to Form_Component.
        Join join = new Join("WebApplication","Layout",baseTableColumns,referencedTableColumns,2);
        selectQuery.addJoin(join);

        baseTableColumns = new String[]{"LAYOUT_ID"};
        referencedTableColumns = new String[] {"LAYOUT_ID"};
        join = new Join("Layout","Tab_Layout",baseTableColumns,referencedTableColumns,2);
        selectQuery.addJoin(join);

        baseTableColumns = new String[]{"PAGE_ID"};
        referencedTableColumns = new String[] {"PAGE_ID"};
        join = new Join("Tab_Layout","Application_Page",baseTableColumns,referencedTableColumns,2);
        selectQuery.addJoin(join);

        baseTableColumns = new String[]{"PAGE_ID"};
        referencedTableColumns = new String[] {"PAGE_ID"};
        join = new Join("Application_Page","Page_Component",baseTableColumns,referencedTableColumns,2);
        selectQuery.addJoin(join);
        //PAGE_COMPONENT_ID
        baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
        referencedTableColumns = new String[] {"FORM_ID"};
        // Unlike the earlier joins, this one matches differently named columns: a page component's
        // id against Form_Component.FORM_ID. That links a page component to the components of the
        // form it holds.
        join = new Join("Page_Component","Form_Component",baseTableColumns,referencedTableColumns,2);
        selectQuery.addJoin(join);
        selectQuery.setCriteria(new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),fcid,0));
        DataObject dobj = CachedPersistenceWrapper.get(selectQuery);
        // Only a WebApplication row is read from the result; a form component with no matching
        // application yields no row.
        Row row = dobj.getRow("WebApplication");
        if (row == null)
        {
            return null;
        }
        return (Long)row.get("APPLICATION_ID");
    }




}
