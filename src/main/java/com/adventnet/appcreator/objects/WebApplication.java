/*
 * Builds the in-memory model of one web application from a pre-fetched DataObject. It copies the
 * application row's fields and creates an ApplicationPage for each tab-layout entry of its layout,
 * plus the page whose PAGE_ID is 0. Pages are kept in three parallel lists whose entries share an
 * index. getPageComponent and getPageComponents search those pages for components.
 */
package com.adventnet.appcreator.objects;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

public class WebApplication {
    private static Logger logger = Logger.getLogger(WebApplication.class.getName());
    public int status = 0;
    public int evaluationStatus = 0;

    public int securityLevel = 1;
    public int layoutType = 2;

    public boolean isPublic = false;
    public boolean isCached = false;
    public boolean isSecured = false;
    public boolean enableScript = false;
    public boolean is24HrFormat = true;

    /**
     * Used as the Tab_Layout filter in the constructor, so pages load only when a layout ID is
     * set.
     */
    public Long applicationID = null;
    public Long layoutID = null;

    public String cssPath = null;
    public String linkName = null;
    public String applicationName = null;
    public String description = null;
    public String encoding = "UTF-8";
    public String timeZone = DataModelConstants.DEFAULTTIMEZONE;
    public String dateFormat = "dd-MMM-yyyy";

    public Timestamp creationDate = null;
    public Timestamp modificationDate = null;

    /**
     * applicationPages, applicationPageIDs and applicationPageNames are appended together, so
     * index i in each refers to the same page.
     */
    public List applicationPages = new ArrayList();
    public List applicationPageIDs = new ArrayList();
    public List applicationPageNames = new ArrayList();

    /**
     * Each ApplicationPage receives this object while being built, so pages can refer back to the
     * application during construction.
     */
    public WebApplication(DataObject appDetailsDO, Row webAppRow) throws Exception {
        // With a null row every field keeps its declared default, including a null layoutID.
        if(webAppRow != null) {
            // Unboxing fails with a NullPointerException if any of these primitive columns is null
            // in the row.
            status = (Integer)webAppRow.get("STATUS");
            layoutType = (Integer)webAppRow.get("LAYOUT_TYPE");
            securityLevel = (Integer)webAppRow.get("SECURITY_LEVEL");
            evaluationStatus = (Integer)webAppRow.get("EVALUATION_STATUS");
            isPublic = (Boolean)webAppRow.get("IS_PUBLIC");
            isCached = (Boolean)webAppRow.get("IS_CACHED");
            isSecured = (Boolean)webAppRow.get("IS_SECURED");
            enableScript = (Boolean)webAppRow.get("ENABLE_SCRIPT");//No I18N
            layoutID = (Long)webAppRow.get("LAYOUT_ID");
            applicationID = (Long)webAppRow.get("APPLICATION_ID");
            cssPath = (String)webAppRow.get("CSS_PATH");
            linkName = (String)webAppRow.get("LINK_NAME");
            applicationName = (String)webAppRow.get("APPLICATION_NAME");
            description = (String)webAppRow.get("DESCRIPTION");
            encoding = (String)webAppRow.get("ENCODING");
            timeZone = (String)webAppRow.get("TIME_ZONE");
            dateFormat = (String)webAppRow.get("DATE_FORMAT");
            creationDate = (Timestamp)webAppRow.get("CREATION_DATE");
            modificationDate = (Timestamp)webAppRow.get("MODIFICATION_DATE");
        }

        // Selects the tab entries of this application's layout. Pages are added in the order the
        // DataObject returns them, and each keeps its SEQUENCE_NUMBER.
        Criteria tabLytCri = new Criteria(new Column("Tab_Layout", "LAYOUT_ID"), layoutID, 0);
        Iterator tabLayoutRowItr = appDetailsDO.getRows("Tab_Layout", tabLytCri);
        while(tabLayoutRowItr.hasNext()) {
            Row tabLayoutRow = (Row)tabLayoutRowItr.next();

            // Tab rows with no matching Application_Page row in the DataObject are skipped.
            Row appPageRow = appDetailsDO.getRow("Application_Page", tabLayoutRow);
            if(appPageRow != null) {
                int pageSeqNo = (Integer)tabLayoutRow.get("SEQUENCE_NUMBER");
                ApplicationPage appPageObj = new ApplicationPage(appDetailsDO, appPageRow, this);
                appPageObj.setSeqNo(pageSeqNo);

                applicationPageNames.add(appPageObj.pageLinkName);
                applicationPageIDs.add(appPageObj.pageID);
                applicationPages.add(appPageObj);
            }
        }

        // The page with PAGE_ID 0, if present, is always added last with sequence number 0.
        Criteria appPageCri = new Criteria(new Column("Application_Page", "PAGE_ID"), Long.valueOf(0L), 0);
        Row appPageRow = appDetailsDO.getRow("Application_Page", appPageCri);
        if(appPageRow != null) {
            int pageSeqNo = 0;
            ApplicationPage appPageObj = new ApplicationPage(appDetailsDO, appPageRow, this);
            appPageObj.setSeqNo(pageSeqNo);
            appPageObj.webApplication = this;

            applicationPageNames.add(appPageObj.pageLinkName);
            applicationPageIDs.add(appPageObj.pageID);
            applicationPages.add(appPageObj);
        }
    }

    /**
     * Every status value except DISABLE counts as enabled.
     */
    public boolean isEnabled() {
        return status != DataModelConstants.WebApplicationStatus.DISABLE.getIntValue();
    }

    /**
     * Returns the component from the first page whose ID list holds pageCompID, or null if none
     * does. This relies on each page's pageComponentIDs being parallel to its pageComponents.
     */
    public PageComponent getPageComponent(Long pageCompID) {
        PageComponent pageCompObj = null;
        Iterator appPageItr = applicationPages.iterator();
        while(appPageItr.hasNext()) {
            ApplicationPage appPageObj = (ApplicationPage)appPageItr.next();
            if(appPageObj.pageComponentIDs.contains(pageCompID)) {
                pageCompObj = (PageComponent)appPageObj.pageComponents.get(appPageObj.pageComponentIDs.indexOf(pageCompID));
                break;
            }

        }
        return pageCompObj;
    }

    /**
     * Map from component ID to component across all pages. If two pages share an ID, the later
     * page's component wins.
     */
    public HashMap getPageComponents() {
        HashMap pageComponents = new HashMap();
        Iterator appPageItr = applicationPages.iterator();
        while(appPageItr.hasNext()) {
            ApplicationPage appPageObj = (ApplicationPage)appPageItr.next();
            Iterator pageCompItr = appPageObj.pageComponents.iterator();
            while(pageCompItr.hasNext()) {
                PageComponent pageComponent = (PageComponent)pageCompItr.next();
                pageComponents.put(pageComponent.pageComponentID, pageComponent);
            }
        }
        return pageComponents;
    }
}
