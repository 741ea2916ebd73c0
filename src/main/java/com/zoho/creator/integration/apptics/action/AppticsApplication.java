/*
 * Models one Apptics application under an AppticsProject and keeps the remote record and a
 * ZApptics_Application row in step. The two-argument factory fixes identifier, os and brand, and
 * the caller then sets the project. From there, create() registers the application remotely and
 * persists it, or isExists() finds a stored row and loads its internal and external ids. Those
 * ids, with the project's external id, feed downloadConfigOfAnApplication and AppticsPlatform.
 * Brand ties an os string to the integer kept in the BRAND column and to the name sent to Apptics.
 */
package com.zoho.creator.integration.apptics.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.iengine.dto.apptics.AppticsApplicationsInfo;
import com.zoho.creator.iengine.integrator.apptics.AppticsApplicationIntegrator;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AppticsApplication
{

	private static final Logger LOGGER = Logger.getLogger(AppticsApplication.class.getName());

	/**
	 * Internal key of the ZApptics_Application row; stays 0 until populateAppticsApplication or a
	 * successful isExists sets it.
	 */
	private Long appticsApplicationId = 0L;
	/**
	 * Id assigned by Apptics; 0 until create() or isExists() fills it, and sent as the "aaid"
	 * parameter in remote calls.
	 */
	private Long externalApplicationId = 0L;
	private String identifier = "";
	/**
	 * Brand id from Brand, e.g. 1 for APPLE; the no-argument factory leaves it 0, which no Brand
	 * matches.
	 */
	private int brand;
	private String os = "";

	/**
	 * Must be set before create, isExists or downloadConfigOfAnApplication, since each of them
	 * dereferences it.
	 */
	private AppticsProject project = null;

	public Long getExternalApplicationId()
	{
		return externalApplicationId;
	}

	private void setExternalApplicationId(Long externalApplicationId)
	{
		this.externalApplicationId = externalApplicationId;
	}

	public Long getAppticsApplicationId()
	{
		return appticsApplicationId;
	}

	private void setAppticsApplicationId(Long appticsApplicationId)
	{
		this.appticsApplicationId = appticsApplicationId;
	}

	private String getIdentifier()
	{
		return identifier;
	}

	private void setIdentifier(String identifier)
	{
		this.identifier = identifier;
	}

	private int getBrand()
	{
		return brand;
	}

	private void setBrand(int brand)
	{
		this.brand = brand;
	}

	private void setOs(String os)
	{
		this.os = os;
	}

	public void setProject(AppticsProject project)
	{
		this.project = project;
	}

	public AppticsProject getProject()
	{
		return project;
	}

	public enum Brand
	{
		APPLE("Apple", new String[] { "ios" }, 1), GOOGLE("Google", new String[] { "android" }, 2);

		String brandName;
		String[] osList;
		int brandId;

		Brand(String brandName, String[] osList, int brandId)
		{
			this.brandName = brandName;
			this.osList = osList;
			this.brandId = brandId;
		}

		public String[] getOsList()
		{
			return osList;
		}

		public String getBrandName()
		{
			return brandName;
		}

		public int getBrandId()
		{
			return brandId;
		}

		/**
		 * Exact, case-sensitive match against each brand's os list: "ios" gives APPLE, but "iOS"
		 * or an unknown os gives null.
		 */
		public static Brand getBrandForOs(String os)
		{
			for (Brand brand : values())
			{
				for (String osName : brand.getOsList())
				{
					if (osName.equals(os))
					{
						return brand;
					}
				}
			}
			return null;
		}

		/**
		 * Returns null for any id other than 1 or 2, including the default brand 0.
		 */
		public static Brand getBrandForBrandId(int brandId)
		{
			for (Brand brand : values())
			{
				if (brand.getBrandId() == brandId)
				{
					return brand;
				}
			}
			return null;
		}

	}

	// Creating application instance
	AppticsApplication()
	{
	}

	// Creating application instance with identifier and os; the brand is derived from the os
	AppticsApplication(String identifier, String os)
	{
		setIdentifier(identifier);
		setOs(os);
		// The os must be "ios" or "android"; any other value makes getBrandForOs return null and
		// this line throw. For "android" the stored brand is 2.
		setBrand(Brand.getBrandForOs(os).getBrandId());
	}

	public static AppticsApplication getInstance()
	{
		return new AppticsApplication();
	}

	public static AppticsApplication getInstance(String identifier, String os)
	{
		return new AppticsApplication(identifier, os);
	}

	public void create() throws Exception
	{
		Map<String, String> applicationParams = new HashMap<>();

		applicationParams.put("identifier", getIdentifier());
		// Brand is sent by name, e.g. brand 1 becomes "Apple"; an instance from the no-argument
		// factory has brand 0, gets null here and throws.
		applicationParams.put("brand", Brand.getBrandForBrandId(getBrand()).getBrandName());
		applicationParams.put("type", "1");
		// The Apptics project scope comes from the project's external id, so setProject must have
		// been called first.
		AppticsApplicationsInfo appticsAppInfo = AppticsApplicationIntegrator.getInstance(getProject().getExternalProjectId().toString()).createApplication(applicationParams);

		// Setting external application id
		setExternalApplicationId(appticsAppInfo.getApplicationId());

		// Adding application details into db.
		populateAppticsApplication();
	}

	/**
	 * Inserts one ZApptics_Application row for the current account from this object's external id,
	 * project id, brand and identifier. create() calls it only after the external id is set, so
	 * that id is stored with the row.
	 */
	public void populateAppticsApplication() throws Exception
	{
		Row applicationRow = new Row("ZApptics_Application");

		applicationRow.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
		applicationRow.set("EXTERNAL_APPLICATION_ID", getExternalApplicationId());
		applicationRow.set("APPTICS_PROJECT_ID", project.getProjectId());
		applicationRow.set("BRAND", getBrand());
		applicationRow.set("IDENTIFIER", getIdentifier());

		DataObject applicationDobj = DataAccess.constructDataObject();

		applicationDobj.addRow(applicationRow);
		AppCreatorUtil.getPersistence().add(applicationDobj);

		// The generated key is read from the same data object after the add, so this line must
		// follow the add call.
		setAppticsApplicationId((Long) applicationDobj.getFirstValue("ZApptics_Application", "APPTICS_APPLICATION_ID"));
	}

	/**
	 * Looks up a stored row by identifier, brand and project id. On a hit it loads both ids into
	 * this instance so later remote and platform calls can use them; otherwise it returns false
	 * and leaves state unchanged.
	 */
	public Boolean isExists() throws Exception
	{
		Criteria cri = ZCCriteria.get(new Column("ZApptics_Application", "IDENTIFIER"), getIdentifier(), 0);

		cri = cri.and(ZCCriteria.get(new Column("ZApptics_Application", "BRAND"), getBrand(), 0));
		cri = cri.and(ZCCriteria.get(new Column("ZApptics_Application", "APPTICS_PROJECT_ID"), getProject().getProjectId(), 0));

		// getApplicationDetails logs and rethrows query errors, so a failed lookup propagates
		// instead of reading as "does not exist" here.
		Map<String, Object> applicationMap = getApplicationDetails(cri);

		if (!applicationMap.isEmpty())
		{
			setAppticsApplicationId((Long) applicationMap.get("APPTICS_APPLICATION_ID"));
			setExternalApplicationId((Long) applicationMap.get("EXTERNAL_APPLICATION_ID"));

			return true;
		}

		return false;
	}

	/**
	 * Returns an empty map when nothing matches; a failed query is logged and rethrown.
	 */
	public Map<String, Object> getApplicationDetails(Criteria customCri) throws Exception
	{
		Map<String, Object> detailsMap = new HashMap<>();

		try
		{
			SelectQuery applicationQuery = new SelectQueryImpl(new Table("ZApptics_Application"));

			applicationQuery.addSelectColumn(new Column("ZApptics_Application", "*"));

			applicationQuery.setCriteria(customCri);

			DataObject applicationDobj = AppCreatorUtil.getPersistence().get(applicationQuery);

			// Only the first matching row is copied, keyed by column name; an empty result leaves
			// the map empty.
			if (!applicationDobj.isEmpty())
			{
				Iterator<Row> applicationRows = applicationDobj.getRows("ZApptics_Application");

				Row applicationRow = applicationRows.next();

				for (Object column : applicationRow.getColumns())
				{
					detailsMap.put(column.toString(), applicationRow.get(column.toString()));
				}
			}
		}
		catch (Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Error while fetching project details", ex);
			throw ex;
		}

		return detailsMap;
	}

	/**
	 * Downloading the config of this application from Apptics
	 * 
	 * @return Config stream, or null on failure
	 */
	public InputStream downloadConfigOfAnApplication()
	{
		try
		{
			Map<String, String> applicationParams = new HashMap<>();

			// Uses the external id, so the instance should come from create() or a successful
			// isExists; with the default 0 the request carries "0".
			applicationParams.put("aaid", getExternalApplicationId().toString());

			InputStream configStream = AppticsApplicationIntegrator.getInstance(getProject().getExternalProjectId().toString()).getConfigStringOfApplication(applicationParams);

			return configStream;
		}
		catch (Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Error while downloading config of an application", ex);
		}

		return null;
	}
	
	// Join to fetch platform details from an application
	public static Join getAppticsAppAndPlatformJoin()
	{
		// Joins ZApptics_App_Platform to ZApptics_Application on APPTICS_APPLICATION_ID;
		// AppticsPlatform.getPlatformDetails adds it when application columns are requested.
		Join appAndPlatformJoin = new Join("ZApptics_App_Platform", "ZApptics_Application", new String[] { "APPTICS_APPLICATION_ID" }, new String[] { "APPTICS_APPLICATION_ID" }, 2);

		return appAndPlatformJoin;
	}

}
