/*
 * Builds one application page from persistence rows: the constructor copies the page's own columns
 * from the page row, then walks that page's Page_Component rows and turns each into a Form, View
 * or Report object. The three public lists are filled together, one entry per built component, so
 * the same index in each refers to the same component. The owning WebApplication is stored first
 * so component constructors can reach it.
 */
package com.adventnet.appcreator.objects;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

/**
 * <h1>ApplicationPage</h1>
 * This class represents the Application Page
 * 
 */
public class ApplicationPage
{
    private static Logger logger = Logger.getLogger(ApplicationPage.class.getName());

    /**
     * Stays 0 unless setSeqNo is called; the constructor never reads a sequence from the row.
     */
    public int seqNo = 0;
    public boolean isHidden = false;
    public Long pageID = null;
    public Long pageLinkID = null;
    public String pageLinkName = null;
    public String description = null;
    public String pageName = null;
    public Timestamp creationTime = null;
    public Timestamp modificationTime = null;
    /**
     * Kept parallel with pageComponentIDs and pageComponents: each component adds to all three in
     * the same step.
     */
    public List pageComponentNames = new ArrayList();
    public List pageComponentIDs = new ArrayList();
    public List pageComponents = new ArrayList();

    /**
     * <code>webApplication</code> this is the web application object to which this page belongs
     */
    public WebApplication webApplication = null;

    /**
     * When appPageRow is null the column fields keep their defaults, but appDetailsDO is still
     * queried for Page_Component rows with that null row.
     */
    public ApplicationPage(DataObject appDetailsDO,Row appPageRow, WebApplication webApplication) throws Exception {
        this.webApplication = webApplication;
        if(appPageRow != null)
        {
            // The cast unboxes into a primitive, so the row must hold a non-null IS_HIDDEN value.
            this.isHidden = (Boolean)appPageRow.get("IS_HIDDEN");
            this.pageID = (Long)appPageRow.get("PAGE_ID");
            this.pageLinkID = (Long)appPageRow.get("PAGE_LINK_ID");
            this.pageName = (String)appPageRow.get("PAGE_NAME");
            this.description = (String)appPageRow.get("DESCRIPTION");
            this.pageLinkName = (String)appPageRow.get("PAGE_LINK_NAME");
            this.creationTime = (Timestamp)appPageRow.get("CREATION_DATE");
            this.modificationTime = (Timestamp)appPageRow.get("MODIFICATION_DATE");
        }

        Iterator pageCompItr = appDetailsDO.getRows("Page_Component",appPageRow);
        while(pageCompItr.hasNext())
        {
            Row pageCompRow = (Row)pageCompItr.next();
            // Each component row is looked up in all three related tables before one is chosen.
            Row formRow = appDetailsDO.getRow("Form",pageCompRow);
            Row viewRow = appDetailsDO.getRow("AppCreator_Views",pageCompRow);
            Row reportRow = appDetailsDO.getRow("AppCreator_Reports", pageCompRow);

            // A page component is built as a Form, a View or a Report, in that order of preference
            PageComponent pageCompObj = null;
            if(formRow != null)
            {
                // A Form receives this page, while View and Report receive the web application.
                pageCompObj = new Form(appDetailsDO,pageCompRow,formRow,this);
            }
            else if(viewRow != null)
            {
                pageCompObj = new View(appDetailsDO,pageCompRow,viewRow,webApplication);
            }
            else if(reportRow != null)
            {
                pageCompObj = new Report(appDetailsDO, pageCompRow, reportRow, webApplication);
            }
            // A component with no Form, View or Report row is dropped, which keeps the three lists
            // aligned.
            if(pageCompObj != null)
            {
                pageComponentIDs.add(pageCompObj.pageComponentID);
                pageComponentNames.add(pageCompObj.componentName);
                pageComponents.add(pageCompObj);
            }
        }
    }

    /**
     * <code>setSeqNo</code> to override the existing sequence number for the Application Page
     * @param seqNo
     */
    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }
}
