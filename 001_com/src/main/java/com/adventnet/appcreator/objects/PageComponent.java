/*
 * Holds the state shared by page components: identity, labels, ordering and creation time, copied
 * from a persistence row, plus the owning page that links a component to its web application. The
 * Report and Form constructors call setProperties before reading their own rows, so these fields
 * are filled first.
 */
package com.adventnet.appcreator.objects;

import com.adventnet.persistence.Row;

import java.sql.Timestamp;
import java.util.logging.Logger;

public abstract class PageComponent {

    private static Logger logger = Logger.getLogger(PageComponent.class.getName());

    public int seqNo = 0;
    public Long pageID = null;
    public Long pageComponentID = null;
    public String componentName = null;
    public String description = null;
    public String displayName = null;
    public Timestamp creationTime = null;
    public ApplicationPage applicationPage = null;

    /**
     * The page is stored before the row is read, so getWebApplication works even when the row is
     * null.
     */
    public void setProperties(Row pageCompRow, ApplicationPage applicationPage){
        this.applicationPage = applicationPage;
        setProperties(pageCompRow);
    }

    public void setProperties(Row pageCompRow){
        if(pageCompRow != null) {
            pageID = (Long) pageCompRow.get("PAGE_ID");
            pageComponentID = (Long) pageCompRow.get("PAGE_COMPONENT_ID");
            description = (String) pageCompRow.get("DESCRIPTION");
            displayName = (String) pageCompRow.get("DISPLAY_NAME");
            componentName = (String) pageCompRow.get("COMPONENT_NAME");
            // The cast unboxes the stored value, so a null SEQUENCE_NUMBER throws instead of
            // leaving seqNo at 0.
            seqNo = (int) pageCompRow.get("SEQUENCE_NUMBER");
            creationTime = (Timestamp) pageCompRow.get("CREATION_TIME");
        }
    }

    /**
     * Returns null when no page is attached, for example after the constructors that pass no page.
     */
    public WebApplication getWebApplication(){
        WebApplication webApp = null;
        if(applicationPage != null){
            webApp = applicationPage.webApplication;
        }
        return webApp;
    }
}
