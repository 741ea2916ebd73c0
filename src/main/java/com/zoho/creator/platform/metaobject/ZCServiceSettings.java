package com.zoho.creator.platform.metaobject;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Service_Branding;
import com.zoho.creator.entitymodel.appcreator.Service_PageVisibility;
import com.zoho.creator.entitymodel.appcreator.Service_Setting;

/**
 * 
 * Returns settings for a specified service.<br>
 * 
 * <ul>
 * Some of the main functions to be focused on in this class are<br>
 * <li>Get the Service_Setting detail by using appcreator service entity</li> <br> 
 * <li>Get the Service_Branding detail by using appcreator service entity</li><br>  
 * <li>Get the Service_PageVisibility detail by using appcreator service entity</li>
 * </ul>
 */
public class ZCServiceSettings {

	private EntityDataSet settingsDetails;
	private Long serviceId;
	private Boolean isZohoService;

	private ZCServiceSettings(Long serviceId, EntityDataSet brandingAndSettingsDetails) {
		this.serviceId = serviceId;
		settingsDetails = brandingAndSettingsDetails;
	}

	public static ZCServiceSettings getInstance(Long serviceId) throws Exception {
		return new ZCServiceSettings(serviceId, fetchAllQueries(serviceId));
	}

	/**
	 * One query loads branding, settings and page visibility together. Only the branding table is
	 * filtered by serviceId, so setting and visibility rows are reached only through the joins on
	 * SERVICE_ID.
	 */
	private static EntityDataSet fetchAllQueries(Long serviceId) throws Exception {
		EntityDataSet eds = new EntityDataSet();

		SelectQuery select = new SelectQueryImpl(new Table("Service_Branding"));
		select.addSelectColumn(new Column("Service_Branding", "*"));
		// Only these five Service_Setting columns are selected, so other Service_Setting fields
		// are not loaded.
		select.addSelectColumn(new Column("Service_Setting", "SERVICE_ID"));
		select.addSelectColumn(new Column("Service_Setting", "SELF_REGISTRATION"));
		select.addSelectColumn(new Column("Service_Setting", "STATUS"));
		select.addSelectColumn(new Column("Service_Setting", "DEFAULT_PLAN_ID"));
		select.addSelectColumn(new Column("Service_Setting", "DEFAULT_PROFILE_ID"));
		select.addSelectColumn(new Column("Service_PageVisibility", "*"));
		select.setCriteria(CDACriteria.get(new Column("Service_Branding", "SERVICE_ID"), serviceId, 0));
		select.addJoin(new Join(new Table("Service_Branding"), new Table("Service_Setting"), new String[] { "SERVICE_ID" }, new String[] { "SERVICE_ID" }, Join.LEFT_JOIN));
		select.addJoin(new Join(new Table("Service_Branding"), new Table("Service_PageVisibility"), new String[] { "SERVICE_ID" }, new String[] { "SERVICE_ID" }, Join.LEFT_JOIN));
		eds.fill(select);
		return eds;
	}

	/**
	 * 
	 * @return - details of app settings
	 * @throws DataAccessException
	 */
	public Service_Setting getAppSettingEntity() throws DataAccessException {
		// This returns the first Service_Setting entity, or null when the data set holds none.
		if(settingsDetails.getEntities("Service_Setting").hasNext()) {
		 return (Service_Setting) settingsDetails.getEntities("Service_Setting").next();
		}
		return null;
	}
	
	
	/**
	 * 
	 * @return - details of service branding
	 * @throws DataAccessException
	 */
	public Service_Branding getServiceBrandingEntity() throws DataAccessException {
		return (Service_Branding) settingsDetails.getEntities("Service_Branding").next();
	}

	/**
	 * 
	 * @return - page visibility details
	 * @throws DataAccessException
	 */
	public String getPageVisibility() throws DataAccessException {
		// When the service has no page visibility row, the fixed default "FFF" is returned instead
		// of null.
		Service_PageVisibility pagevisibility =  (Service_PageVisibility) settingsDetails.getEntity(Service_PageVisibility.serviceIdEqual(serviceId));
		return pagevisibility!=null?pagevisibility.getPermissions():"FFF";
	}
}
