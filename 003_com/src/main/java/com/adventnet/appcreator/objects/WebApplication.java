/*
 * Builds an in-memory model of one web application from a persistence DataObject. The constructor
 * copies the columns of the given application row into public fields, then walks that row's
 * Page_Component rows and wraps each one as a Form, View or Report, depending on which detail row
 * is linked to it. Each wrapped component gets this object as its parent. Three lists are filled
 * in step, so the same index names the same component in each, and getPageComponent relies on that
 * alignment.
 */
package com.adventnet.appcreator.objects;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

/**
 * Represents a Web Application.
 * This object deal with the data of Web_Application Table
 */
public class WebApplication {

	private static Logger logger = Logger.getLogger(WebApplication.class.getName());
	
	/**
	 * These initial values stay in place only when the constructor receives a null application
	 * row.
	 */
	public int status = 0;
	public int evaluationStatus = 0;
	public int securityLevel = 1;
	public int layoutType = 2;
	public boolean isPublic = false;
	public boolean isCached = false;
	public boolean isSecured = false;
	public boolean enableScript = false;
	public boolean is24HrFormat = true;
	public Long applicationID = null;
	public Long layoutID = null;
	public String cssPath = null; 
	public String linkName = null; 
	public String applicationName = null; 
	public String description = null; 
	public String encoding = "UTF-8";
	public String timeZone = DataModelConstants.DEFAULTTIMEZONE;
	public String dateFormat = "dd-MMM-yyyy"; //No I18N
	public Timestamp creationDate = null;
	public Timestamp modificationDate = null;
	/**
	 * Parallel with pageComponentIDs and pageComponents: an entry is appended to all three
	 * together, or to none.
	 */
	public List pageComponentNames = new ArrayList();
	public List pageComponentIDs = new ArrayList();
	public List pageComponents = new ArrayList();

	/**
	 * Initializes WebApplication from Web_Application Row
	 */
	public WebApplication(DataObject appDetailsDO,Row webAppRow) throws Exception {
		if(webAppRow != null) {
			// The casts unbox directly, so a null in any of these int or boolean columns throws a
			// NullPointerException.
			this.status = ((Integer) webAppRow.get("STATUS")).intValue();
			this.layoutType =((Integer) webAppRow.get("LAYOUT_TYPE")).intValue();
			this.securityLevel =((Integer) webAppRow.get("SECURITY_LEVEL")).intValue();
			this.evaluationStatus =((Integer) webAppRow.get("EVALUATION_STATUS")).intValue();
			this.isPublic = (((Boolean) webAppRow.get("IS_PUBLIC"))).booleanValue();
			this.isCached = (((Boolean) webAppRow.get("IS_CACHED"))).booleanValue();
			this.isSecured = (((Boolean) webAppRow.get("IS_SECURED"))).booleanValue();
			this.enableScript = (((Boolean) webAppRow.get("ENABLE_SCRIPT"))).booleanValue();
			this.layoutID = (Long) webAppRow.get("LAYOUT_ID"); //No I18N
			this.applicationID = (Long) webAppRow.get("APPLICATION_ID"); //No I18N
			this.cssPath = (String) webAppRow.get("CSS_PATH"); //No I18N
			this.linkName = (String) webAppRow.get("LINK_NAME"); //No I18N
			this.applicationName = (String) webAppRow.get("APPLICATION_NAME"); //No I18N
			this.description = (String) webAppRow.get("DESCRIPTION"); //No I18N
			this.encoding = (String) webAppRow.get("ENCODING"); //No I18N
			this.timeZone = (String) webAppRow.get("TIME_ZONE"); //No I18N
			this.dateFormat = (String) webAppRow.get("DATE_FORMAT"); //No I18N
			this.creationDate = (Timestamp) webAppRow.get("CREATION_DATE"); //No I18N
			this.modificationDate = (Timestamp) webAppRow.get("MODIFICATION_DATE"); //No I18N
		}
		Iterator pageCompItr = appDetailsDO.getRows("Page_Component",webAppRow); //No I18N
		while(pageCompItr.hasNext()) {
			PageComponent pageCompObj = null;
			Row pageCompRow = (Row)pageCompItr.next();
			Row formRow = appDetailsDO.getRow("Form",pageCompRow); //No I18N
			Row viewRow = appDetailsDO.getRow("AppCreator_Views",pageCompRow); //No I18N
			Row reportRow = appDetailsDO.getRow("AppCreator_Reports",pageCompRow); //No I18N
			// The order of these checks decides the type: a Form row wins over a View row, and a
			// View row wins over a Report row.
			if(formRow != null) {
				pageCompObj = new Form(appDetailsDO,pageCompRow,formRow,this);
			}
			else if(viewRow != null) {
				pageCompObj = new View(appDetailsDO,pageCompRow,viewRow,this);
			}
			else if(reportRow != null) {
				pageCompObj = new Report(appDetailsDO,pageCompRow,reportRow,this);
			}
			// A page component with no Form, View or Report row is skipped and never appears in
			// the lists.
			if(pageCompObj != null) {
			pageComponentIDs.add(pageCompObj.pageComponentID);
			pageComponentNames.add(pageCompObj.componentName);
			pageComponents.add(pageCompObj);
			}
		}
	}

	/**
	 * Is Application Enabled.
	 */
	public boolean isEnabled() {
		// Any status other than the DISABLE value counts as enabled.
		return (this.status != DataModelConstants.WebApplicationStatus.DISABLE.getIntValue());
	}

	/**
	 * Returns the Page Component matching the specified Page Component ID.
	 */
	public PageComponent getPageComponent(Long pageCompID) {
		PageComponent pageCompObj = null;
		// Matching uses Long.equals. For example, with IDs [5, 9], asking for 9 gives index 1, and
		// the component at pageComponents index 1 is returned. An ID that is not present yields
		// null.
		if(this.pageComponentIDs.contains(pageCompID)) {
			pageCompObj =(PageComponent)pageComponents.get(pageComponentIDs.indexOf(pageCompID));
		}
		return pageCompObj;
	}
}
