package com.adventnet.appcreator.objects;

import com.adventnet.persistence.Row;

import java.sql.Timestamp;
import java.util.logging.Logger;

/**
 * Base class for represent any page components.
 * This object deal with the data of Page_Component Table
 */
public abstract class PageComponent
{
	private static Logger logger = Logger.getLogger(PageComponent.class.getName());

	public int seqNo = 0; //No I18N
	public Long pageID = null;
	public Long pageComponentID = null;
	public String componentName = null; //No I18N
	public String description = null;
	public String displayName = null;
	public Timestamp creationTime = null;
	// Parent object Web Application which has this page component
	public WebApplication webApplication = null;

	/**
	 * To set the properties of the Component
	 */
	public void setProperties(Row pageCompRow,WebApplication webApplication) {
		// The parent is stored before the row is read, so it is kept even when pageCompRow is
		// null.
		this.webApplication = webApplication;
		setProperties(pageCompRow);
	}

	/**
	 * To set the properties of the Component
	 */
	public void setProperties(Row pageCompRow) 
	{
		// A null row leaves every field at its declared default.
		if(pageCompRow != null)
		{
			this.pageID = (Long) pageCompRow.get("PAGE_ID"); //No I18N
			this.pageComponentID = (Long) pageCompRow.get("PAGE_COMPONENT_ID"); //No I18N
			this.description = (String) pageCompRow.get("DESCRIPTION"); //No I18N
			this.displayName = (String) pageCompRow.get("DISPLAY_NAME"); //No I18N
			this.componentName = (String) pageCompRow.get("COMPONENT_NAME"); //No I18N
			// SEQUENCE_NUMBER is unboxed, so it must not be null in the row; the other columns may
			// stay null.
			this.seqNo = ((Integer) pageCompRow.get("SEQUENCE_NUMBER")).intValue(); //No I18N
			this.creationTime = (Timestamp) pageCompRow.get("CREATION_TIME"); //No I18N
		}
	}

	/**
	 * To get the Web Application in which the pageComponent resides
	 */
	public WebApplication getWebApplication() {
		// Returns null when the component was built without a parent application.
		WebApplication webApp = null;
		if(this.webApplication != null) {
		       webApp =  this.webApplication;
		}
		return webApp;
	}
}
