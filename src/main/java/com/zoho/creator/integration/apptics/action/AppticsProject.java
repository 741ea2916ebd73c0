package com.zoho.creator.integration.apptics.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.iengine.dto.apptics.AppticsProjectsInfo;
import com.zoho.creator.iengine.integrator.apptics.AppticsProjectsIntegrator;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Links a packaged mobile app to an Apptics project. The local ZApptics_Project row keeps both the
 * generated APPTICS_PROJECT_ID and the external project ID.
 */
public class AppticsProject {

	private static final Logger LOGGER = Logger.getLogger(AppticsProject.class.getName());
	private Long projectId;
	private Long externalProjectId;
	private Long packagedMobileAppId;

	/**
	 * Gets the project ID.
	 * 
	 * @return the project ID
	 */
	public Long getProjectId() {
		return this.projectId;
	}

	/**
	 * Sets the project ID.
	 * 
	 * @param projectId the new project ID
	 */
	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	/**
	 * Gets the external project ID.
	 * 
	 * @return the external project ID
	 */
	public Long getExternalProjectId() {
		return this.externalProjectId;
	}

	/**
	 * Sets the external project ID.
	 * 
	 * @param externalProjectId the new external project ID
	 */
	public void setExternalProjectId(Long externalProjectId) {
		this.externalProjectId = externalProjectId;
	}

	/**
	 * Gets the packaged mobile app ID.
	 * 
	 * @return the packaged mobile app ID
	 */
	public Long getPackagedMobileAppId() {
		return packagedMobileAppId;
	}

	/**
	 * Sets the packaged mobile app ID.
	 * 
	 * @param packagedMobileAppId the new packaged mobile app ID
	 */
	public void setPackagedMobileAppId(Long packagedMobileAppId) {
		this.packagedMobileAppId = packagedMobileAppId;
	}

	protected AppticsProject() {
	}

	/**
	 * Returns an instance of AppticsProject.
	 * 
	 * @param packagedMobileAppId the packaged mobile app ID
	 * @return the instance
	 */
	public static AppticsProject getInstance(Long packagedMobileAppId) {
		return new AppticsProject(packagedMobileAppId);
	}

	protected AppticsProject(Long packagedMobileAppId) {
		this.setPackagedMobileAppId(packagedMobileAppId);
	}

	/**
	 * Returns an empty instance of AppticsProject.
	 * 
	 * @return the instance
	 */
	public static AppticsProject getInstance() {
		return new AppticsProject();
	}

	/**
	 * Creates a new AppticsProject.
	 * 
	 * @throws Exception if an error occurs during the creation
	 */
	public void create() throws Exception {
		Map<String, String> params = new HashMap<>();
		// The project is named after the packaged mobile app ID as text. A null ID gives the name
		// "null".
		params.put("name", this.getPackagedMobileAppId() + "");
		AppticsProjectsInfo infoObj = AppticsProjectsIntegrator.getInstance().createProject(params);
		// The external ID must be set before populateProject, because that method writes it into
		// the new row.
		this.setExternalProjectId(infoObj.getZAProjectId());
		populateProject(infoObj);
	}

	/**
	 * Populates the project details.
	 * 
	 * @param infoObj the project information object
	 * @throws Exception if an error occurs during the population
	 */
	public void populateProject(AppticsProjectsInfo infoObj) throws Exception {

		// Each call adds a new row. No check for an existing project for this app is made here.
		Row row = new Row("ZApptics_Project");

		row.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
		row.set("EXTERNAL_PROJECT_ID", this.getExternalProjectId());
		row.set("PACKAGED_MOBILE_APP_ID", this.getPackagedMobileAppId());

		DataObject dobj = DataAccess.constructDataObject();
		dobj.addRow(row);
		AppCreatorUtil.getPersistence().add(dobj);

		// The row above never sets APPTICS_PROJECT_ID, so it is read back from the data object
		// after add.
		this.setProjectId((Long) dobj.getFirstValue("ZApptics_Project", "APPTICS_PROJECT_ID"));
	}

	/**
	 * Deletes the AppticsProject.
	 * 
	 * @throws Exception if an error occurs during the deletion
	 */
	public void deleteProject(Long applicationId) throws Exception {

		// The join is required because the application ID criteria is on
		// Packaged_Mobile_Single_Application, not on ZApptics_Project.
		DataObject DO = getProjectDetails(getApplicationIdCriteria(applicationId), true);

		if (!DO.isEmpty()) {
			Iterator<Row> projectDataObjIterator = DO.getRows("ZApptics_Project");
			Map<String, Object> params = new HashMap<>();
			// One params map is shared by every remote deletion in the loop.
			params.put("status", "false");

			while (projectDataObjIterator.hasNext()) {
				Row row = projectDataObjIterator.next();
				LOGGER.log(Level.SEVERE, "Deleting Apptics project with external ID: " + row.get("EXTERNAL_PROJECT_ID"));
				// Remote projects are deleted before local rows. A false status is only logged and
				// does not stop the local delete. An exception does stop it and leaves the local
				// rows in place.
				Boolean deletionStatus = AppticsProjectsIntegrator.getInstance(row.get("EXTERNAL_PROJECT_ID").toString())
						.deleteProject(params);
				LOGGER.log(Level.SEVERE, "APPTICS PROJECT DELETION STATUS: {0}", deletionStatus);
			}

			// Deletes the Packaged_Mobile_Application rows reached through
			// Packaged_Mobile_Single_Application for this application.
			DeleteQuery deleteApps = new DeleteQueryImpl("Packaged_Mobile_Application");
			deleteApps.addJoin(new Join("Packaged_Mobile_Application", "Packaged_Mobile_Single_Application",
					new String[] { "PACKAGED_MOBILE_APP_ID" }, new String[] { "PACKAGED_MOBILE_APP_ID" }, 2));
			deleteApps.setCriteria(getApplicationIdCriteria(applicationId));
			CreatorDataAccess.getDBAccess().delete(deleteApps);
			LOGGER.log(Level.INFO,
					"Apptics project deleted successfully for application ID: " + applicationId);
		} else {
			LOGGER.log(Level.WARNING, "No Apptics project found for application ID: " + applicationId);
		}
	}

	/**
	 * Checks if the project exists.
	 * 
	 * @return true if the project exists, false otherwise
	 * @throws Exception if an error occurs during the check
	 */
	public Boolean isExists() throws Exception {
		// No join is needed because the criteria uses only ZApptics_Project columns. When several
		// rows match, only the first one fills this instance.
		DataObject dobj = getProjectDetails(getPackagedAppCriteria(), false);
		if (!dobj.isEmpty()) {
			Row row = dobj.getFirstRow("ZApptics_Project");
			this.setProjectId((Long) row.get("APPTICS_PROJECT_ID"));
			this.setExternalProjectId((Long) row.get("EXTERNAL_PROJECT_ID"));
			return true;
		}
		return false;
	}

	/**
	 * Checks if the project exists for the given application ID and user type.
	 * 
	 * @param applicationId the application ID
	 * @param userType      the user type
	 * @return true if found, else false
	 * @throws Exception if an error occurs
	 */
	public Boolean isExists(Long applicationId, int userType) throws Exception {
		// The join is required because both criteria are on Packaged_Mobile_Single_Application.
		// This overload also overwrites the packaged mobile app ID.
		DataObject dobj = getProjectDetails(getApplicationIdCriteria(applicationId).and(getUserTypeCriteria(userType)),
				true);
		if (!dobj.isEmpty()) {
			Row row = dobj.getFirstRow("ZApptics_Project");
			this.setProjectId((Long) row.get("APPTICS_PROJECT_ID"));
			this.setExternalProjectId((Long) row.get("EXTERNAL_PROJECT_ID"));
			this.setPackagedMobileAppId((Long) row.get("PACKAGED_MOBILE_APP_ID"));
			return true;
		}
		return false;
	}

	/**
	 * Gets the criteria for the packaged application.
	 * 
	 * @return the criteria
	 */
	public Criteria getPackagedAppCriteria() {
		// Uses this instance's packaged mobile app ID, so it must be set before the call.
		return ZCCriteria.get(new Column("ZApptics_Project", "PACKAGED_MOBILE_APP_ID"), this.getPackagedMobileAppId(),
				0);
	}

	/**
	 * Returns criteria for searching by application ID.
	 * 
	 * @return Criteria object
	 */
	public Criteria getApplicationIdCriteria(Long appId) {
		return ZCCriteria.get(new Column("Packaged_Mobile_Single_Application", "CREATOR_APPLICATION_ID"),
				appId, 0);
	}

	/**
	 * Gets the criteria for the user type.
	 * 
	 * @param userType the user type
	 * @return the criteria
	 */
	public Criteria getUserTypeCriteria(int userType) {
		return ZCCriteria.get(new Column("Packaged_Mobile_Single_Application", "AUTHENTICATION_TYPE"), userType,
				0);
	}

	/**
	 * Gets the project details based on the given criteria.
	 * 
	 * @param customCri         the custom criteria
	 * @param mobileAppRequired whether mobile app is required
	 * @return the DataObject containing the project details
	 * @throws Exception if an error occurs during the retrieval
	 */
	public DataObject getProjectDetails(Criteria customCri, Boolean mobileAppRequired) throws Exception {
		// On any failure this logs the error and rethrows it.
		DataObject dobj = null;
		try {
			SelectQuery sQuery = new SelectQueryImpl(new Table("ZApptics_Project"));
			sQuery.addSelectColumn(new Column("ZApptics_Project", "*"));
			sQuery.setCriteria(customCri);

			// Must be true whenever customCri refers to Packaged_Mobile_Single_Application
			// columns, because that table is only joined here.
			if (mobileAppRequired) {
				sQuery.addSelectColumn(new Column("Packaged_Mobile_Single_Application", "PACKAGED_MOBILE_APP_ID"));
				Join projectMobileAppJoin = new Join("ZApptics_Project", "Packaged_Mobile_Single_Application",
						new String[] { "PACKAGED_MOBILE_APP_ID" }, new String[] { "PACKAGED_MOBILE_APP_ID" },
						2);
				sQuery.addJoin(projectMobileAppJoin);
			}
			dobj = AppCreatorUtil.getPersistence().get(sQuery);
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error while fetching project details", ex);
			throw ex;
		}
		return dobj;
	}

	/**
	 * Gets the join between ZApptics_Application and ZApptics_Project.
	 * 
	 * @return the join object
	 */
	public static Join getApplicationAndProjectJoin() {
		// Matches ZApptics_Application rows to their project by APPTICS_PROJECT_ID.
		Join applicationAndProjectJoin = new Join("ZApptics_Application", "ZApptics_Project",
				new String[] { "APPTICS_PROJECT_ID" }, new String[] { "APPTICS_PROJECT_ID" }, 2);
		return applicationAndProjectJoin;
	}

}
