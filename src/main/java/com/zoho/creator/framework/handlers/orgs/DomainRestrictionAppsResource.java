/*
 * Exposes a REST resource for each application's domain restriction setting, stored as an
 * application property row with id 702 in the current space. Create, and a patch with status true,
 * both go through enableDomainRestriction. That method takes the domain of the super admin's email
 * and collects the email ids of the users AuthUtil reports for the app and that domain. With
 * remove_and_enable it deletes those users and then writes "true"; otherwise any such user makes
 * the request fail. A patch with status false writes "false", and delete removes the row.
 * fetchAll, search and count page through apps joined to that row, and a static helper removes
 * such apps from a caller's list.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.ShareUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.edit.context.UsersUpdateContext;
import com.zoho.creator.chain.edit.processor.UsersProcessor;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class DomainRestrictionAppsResource extends ICRESTResourceHandler 
{

	private static final Logger LOGGER = Logger.getLogger(DomainRestrictionAppsResource.class.getName());	
	/**
	 * Keys of the request and response JSON; emailids is attached only to the rejection error, and
	 * remove_and_enable is an optional boolean read from create and patch bodies.
	 */
	private static final String DOMAIN = "domain";
	private static final String APP_ID = "app_id";
	private static final String APP_NAME = "app_name";
	private static final String STATUS = "status";
	private static final String EMAILIDS = "emailids";
	private static final String REMOVE_AND_ENABLE = "remove_and_enable";
	
	/**
	 * app_id is read as a String and parsed before the try, so a missing or non-numeric value is
	 * thrown as a NumberFormatException or ClassCastException instead of being logged and mapped
	 * to GENERAL_ERROR.
	 */
	@Override
	public WriteResourceObject create (ICRESTUri uri , ResourceObject resourceObject) throws ICRESTException 
	{
		Long appId = Long.valueOf((String)resourceObject.get(APP_ID));
		try
		{
			return enableDomainRestriction(resourceObject, uri, appId, getAdminDomain());
		}
		catch(ICRESTException iex)
		{
			LOGGER.log(Level.SEVERE, "Exception occured in DomainRestrictionAppsResource ::CREATE " , iex);
			// Rethrown unchanged so the error code and custom data set in enableDomainRestriction
			// reach the client; any other exception becomes GENERAL_ERROR.
			throw iex;
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Exception occured in DomainRestrictionAppsResource ::CREATE " , ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}

	/**
	 * The URI identifier is the app id. Once the row is gone, fetch rejects the app, list queries
	 * no longer return it and fetchAppsWithoutDomainRestriction keeps it.
	 */
	@Override
	public boolean delete(ICRESTUri uri,String identifier) throws ICRESTException 
	{
		Long appId = Long.valueOf(identifier);
		try
		{
			// 702 is the domain restriction application property
			ApplicationProperties.deleteAppPropertyRow(AppCreatorUtil.getZohoSpaceId(), appId, Arrays.asList(new Integer[]{702}));
			return true;
		}
		catch(ICRESTException iex)
		{
			LOGGER.log(Level.SEVERE, "Exception occured in DomainRestrictionAppsResource ::CREATE " , iex);
			throw iex;
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Exception occured in DomainRestrictionAppsResource ::CREATE " , ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}
	
	@Override
	public WriteResourceObject patch(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException 
	{
		// The app id comes from the URI identifier, not from the body as in create.
		Long appId = Long.valueOf(String.valueOf((Object) uri.getResourceIdentifer()));
		try
		{
			if (!resourceObject.has(STATUS))
			{
				// A body without status changes nothing.
				return null;
			}
			boolean domainResStatus = resourceObject.getBoolean(STATUS);
			if(!domainResStatus)
			{
				// Disabling keeps the property row and only sets its value to "false", so, unlike
				// delete, the app still appears in fetchAll, search and count with status "false".
				ApplicationProperties.addOrUpdateAppProperty(AppCreatorUtil.getZohoSpaceId(), appId, 702, "false");
				WriteResourceObject wro = new WriteResourceObject(uri,appId);
				wro.addCustomProperty(STATUS, domainResStatus);
				return wro;
			}
			// Enabling applies the same domain check as create and honours remove_and_enable from
			// the patch body.
			return enableDomainRestriction(resourceObject, uri, appId, getAdminDomain());
		}
		catch(ICRESTException iex)
		{
			LOGGER.log(Level.SEVERE, "Exception occured in DomainRestrictionAppsResource :: PATCH " , iex);
			throw iex;
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Exception occured in DomainRestrictionAppsResource ::PATCH " , ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}	
	
	/**
	 * When feature 530 is off, the call fails before any query with UNSUPPORTED_OPERATION and
	 * custom code 801.
	 */
	@Override
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException 
	{
		if(!FeatureUtil.isFeatureEnabled(530))
		{
			ICRESTException icrestException= new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			icrestException.setCustomErrorCode("801");
			throw icrestException;
		}
		try
		{
			return fetchDomainResApps(restURI);
		}
		catch(Exception ex)
		{
			// Every failure, including an ICRESTException from the query, is mapped to
			// GENERAL_ERROR.
			LOGGER.log(Level.SEVERE, "Exception occured in DomainRestrictionAppsResource ::FETCH :: ", ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}
	
	/**
	 * Runs the same paged query as fetchAll but skips the feature check; the URI's search value
	 * narrows the results by application name.
	 */
	@Override
	public List<ResourceObject> search(ICRESTUri uri) throws ICRESTException 
	{
		
		try 
		{
			return fetchDomainResApps(uri);
		} 
		catch (Exception ex) 
		{
			LOGGER.log(Level.SEVERE, "Exception occured in DomainRestrictionAppsResource ::SEARCH :: ", ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}

	/**
	 * Only checks that a row for the property and this app exists, whatever its value. A missing
	 * row gives UNSUPPORTED_OPERATION, and a found row returns a resource object with no data
	 * added.
	 */
	@Override
	public ResourceObject fetch(ICRESTUri uri, String identifier) throws ICRESTException {
		
		try 
		{
			SelectQuery domainRestrictionAppsQuuery = new SelectQueryImpl(new Table("Application_Properties"));
			domainRestrictionAppsQuuery.addSelectColumn(new Column("Application_Properties", "APPLICATION_ID"));
			domainRestrictionAppsQuuery.addSelectColumn(new Column("Application_Properties", "PROPERTY"));
			domainRestrictionAppsQuuery.addSelectColumn(new Column("Application_Properties", "VALUE"));
			Criteria domainResCri = ZCCriteria.get(new Column("Application_Properties", "PROPERTY"), 702, 0);
			// Long.valueOf runs inside the try, so a non-numeric identifier ends as GENERAL_ERROR.
			domainResCri = domainResCri.and(ZCCriteria.get(new Column("Application_Properties", "APPLICATION_ID"), Long.valueOf(identifier), 0));
			domainRestrictionAppsQuuery.setCriteria(domainResCri);
			ReadOnlyPersistence readOnlyPers = AppCreatorUtil.getReadPersistence();
			DataObject domainResDobj = readOnlyPers.get(domainRestrictionAppsQuuery);
			if(domainResDobj.isEmpty())
			{
				throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			}
			return new DefaultResourceObject();
		} 
		catch(ICRESTException iex)
		{
			LOGGER.log(Level.SEVERE, "Exception occured in DomainRestrictionAppsResource ::FETCH :: ", iex);
			throw iex;
		}
		catch (Exception ex) 
		{
			LOGGER.log(Level.SEVERE, "Exception occured in DomainRestrictionAppsResource ::FETCH :: ", ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}
	
	/**
	 * Gathers EMAIL_ID from every MyUsers row in the DataObject that AuthUtil returns for the app
	 * and domain. A null or empty result gives an empty list, never null.
	 */
	private List<String> getMismatchDomainEmailds(Long appId, String domain) throws Exception
	{
		List<String> mismatchEmailids = new ArrayList<String>();
		DataObject mismatchEmailsDobj = AuthUtil.getOtherDomainAppUserDobj(appId, domain);
		if (mismatchEmailsDobj != null && !mismatchEmailsDobj.isEmpty()) 
		{
			Iterator<Row> emailIdsItr = mismatchEmailsDobj.getRows("MyUsers");
			while (emailIdsItr.hasNext()) 
			{
				Row myUserRow = emailIdsItr.next();
				mismatchEmailids.add((String) myUserRow.get("EMAIL_ID"));
			}
		}
		return mismatchEmailids;
	}
	
	private WriteResourceObject enableDomainRestriction(ResourceObject resourceObject, ICRESTUri uri, Long appId, String domain) throws ICRESTException, Exception
	{
		// The removal path runs only when the flag is present and true; an absent or false flag
		// leads to the strict check below.
		if(resourceObject.has(REMOVE_AND_ENABLE) && resourceObject.getBoolean(REMOVE_AND_ENABLE))
		{
			// Remove the app users outside the domain before enabling the restriction
			List<String> mismatchEmailds = getMismatchDomainEmailds(appId, domain);
			// Two ids a and b become "a,b".
			String emails = StringUtils.join(mismatchEmailds, ",");
			// The context is filled in full before UsersProcessor is built from it: the delete
			// action, the target emails, the app id, the current request, the space's base context
			// and the application meta.
			UsersUpdateContext mainContext = new UsersUpdateContext(UsersUpdateContext.UserAction.DELETEAPPUSER);
			if(emails != null) {
				mainContext.setEmailIds(emails);
			}
			mainContext.setAppId(appId);
			mainContext.setInvokedFromApp(true);
			mainContext.setRequest(SecurityUtil.getCurrentRequest());
			BaseContext baseContext = CommonUtil.getBaseContext(String.valueOf(AppCreatorUtil.getZohoSpaceId()));
        	mainContext.setBaseContext(baseContext);
        	mainContext.setZCApplication(MetaManagerBeanImpl.getInstance().getApplication(appId));
        	UsersProcessor processor = new UsersProcessor(mainContext);
        	// processDeleteContext runs before process, and property 702 is written only after
        	// both return. If user removal throws, the restriction stays unset and the error
        	// reaches the caller's catch.
        	processor.processDeleteContext();
        	processor.process();
        	ApplicationProperties.addOrUpdateAppProperty(AppCreatorUtil.getZohoSpaceId(), appId, 702, "true");
        	WriteResourceObject wro = new WriteResourceObject(uri,appId);
			wro.addCustomProperty(STATUS, true);
			return wro;
		}
		else 
		{
			// Without the flag, any user outside the domain blocks enabling. The ids go back under
			// emailids, so the client can list them or retry with remove_and_enable.
			List<String> mismatchEmailds = getMismatchDomainEmailds(appId, domain);
			if(mismatchEmailds != null && !mismatchEmailds.isEmpty()) 
			{
				ICRESTException expi = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				expi.addCustomData(EMAILIDS, mismatchEmailds);
				throw expi;
			}
			else 
			{
				ApplicationProperties.addOrUpdateAppProperty(AppCreatorUtil.getZohoSpaceId(), appId, 702, "true");
			}
		}
		// Reached only from the strict branch; the removal branch returns its own identical
		// response.
		WriteResourceObject wro = new WriteResourceObject(uri,appId);
		wro.addCustomProperty(STATUS, true);
		return wro;
	}
	
	/**
	 * Worked out again on each call from the super admin's email through ShareUtil.getDomainName,
	 * including once for each returned app in fetchDomainResApps.
	 */
	private String getAdminDomain() throws Exception
	{
		String superAdminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
		return ShareUtil.getDomainName(superAdminEmail);
	}
	
	/**
	 * Uses the same join, property criterion, exclusion criteria, name search and app-admin filter
	 * as fetchDomainResApps but no Range, so it reports the total across all pages.
	 */
	public long count(ICRESTUri uri)throws ICRESTException
	{
		DataSet ds = null;
		Connection con = null;
		int appsCount = 0;
		try
		{
			SelectQuery domainRestrictionAppsQuuery = new SelectQueryImpl(new Table("WebApplication"));
			domainRestrictionAppsQuuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID").count());			
			Join join = new Join("WebApplication", "Application_Properties", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 2);
			domainRestrictionAppsQuuery.addJoin(join);
			Criteria domainResCri = ZCCriteria.get(new Column("Application_Properties", "PROPERTY"), 702, 0).and(AppCreatorUtil.filterAllExcludableAppsCriteria());
			if(uri.getSearchValue() != null)
			{
				domainResCri = domainResCri.and(new Column("WebApplication", "APPLICATION_NAME"), uri.getSearchValue(), 12);    		
			}
			domainRestrictionAppsQuuery.setCriteria(domainResCri);
			// The returned query replaces the local one, so the app-admin filter is part of what
			// runs.
			domainRestrictionAppsQuuery = AppCreatorUtil.applyAppFilterIfAppAdmin(domainRestrictionAppsQuuery);
			// A raw connection and DataSet are used so the aggregate can be read by column index;
			// both are closed in finally.
			con = RelationalAPI.getInstance().getConnection();
			ds = RelationalAPI.getInstance().executeQuery(domainRestrictionAppsQuuery, con);
			if(ds.next())
			{
				// The count is read from the first column of the single result row; if there is no
				// row it stays 0.
				appsCount = (Integer)ds.getValue(1);
			}
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Exception occured in DomainRestrictionAppsResource ::COUNT :: ", ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
		finally 
		{
		    try 
		    {
		        // The DataSet is closed before its connection, and a failure while closing also
		        // becomes GENERAL_ERROR.
		        if(ds != null)
		        {
		        	ds.close();
		        }
		        if(con != null)
		        {
		        	con.close();
		        }
		    } 
		    catch (SQLException e) 
		    {
		    	LOGGER.log(Level.SEVERE, "Exception occured in DomainRestrictionAppsResource ::COUNT :: ", e);
				throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		    }
		}
		return appsCount;
	}	
	
	/**
	 * Changes and returns the list passed in. Every row of property 702 is loaded with no app or
	 * space criterion, and any app whose id matches is dropped whatever the stored value. Example:
	 * apps 1, 2 and 3, with rows for 2 ("true") and 3 ("false"), leave [1].
	 */
	public static List<WebApplication> fetchAppsWithoutDomainRestriction(List<WebApplication> allAppsList) throws Exception
	{
		
		SelectQuery domainRestrictionAppsQuuery = new SelectQueryImpl(new Table("Application_Properties"));
		domainRestrictionAppsQuuery.addSelectColumn(new Column("Application_Properties", "APPLICATION_ID"));
		domainRestrictionAppsQuuery.addSelectColumn(new Column("Application_Properties", "PROPERTY"));
		domainRestrictionAppsQuuery.addSelectColumn(new Column("Application_Properties", "VALUE"));
		ReadOnlyPersistence readOnlyPers = AppCreatorUtil.getReadPersistence();
		Criteria domainResCri = ZCCriteria.get(new Column("Application_Properties", "PROPERTY"), 702, 0);
		domainRestrictionAppsQuuery.setCriteria(domainResCri);
		DataObject domainResDobj = readOnlyPers.get(domainRestrictionAppsQuuery);
		Iterator<Row> domainResItr = domainResDobj.getRows("Application_Properties");
		// Drop every app that has a domain restriction property row
		while (domainResItr.hasNext()) 
		{
			Row domainResRow = domainResItr.next();
			Long appId = (Long)domainResRow.get("APPLICATION_ID");
			allAppsList.removeIf(webapp->appId.equals(webapp.getApplicationId()));
		}
		return allAppsList;
	}

	
	private List<ResourceObject> fetchDomainResApps(ICRESTUri restURI) throws ICRESTException, Exception
	{
		// The URI's start index and per-page count become the query Range, so each call returns
		// one page.
		int startIndex = restURI.getStartIndex();
        int noOfRecords = restURI.getPerPage();
        List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
		SelectQuery domainRestrictionAppsQuuery = new SelectQueryImpl(new Table("WebApplication"));
		domainRestrictionAppsQuuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		domainRestrictionAppsQuuery.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));
		// Selecting the joined table's columns puts its rows in the DataObject next to the
		// WebApplication rows, where the loop below finds them.
		domainRestrictionAppsQuuery.addSelectColumn(new Column("Application_Properties", "APPLICATION_ID"));
		domainRestrictionAppsQuuery.addSelectColumn(new Column("Application_Properties", "PROPERTY"));
		domainRestrictionAppsQuuery.addSelectColumn(new Column("Application_Properties", "VALUE"));
		domainRestrictionAppsQuuery.setRange(new Range(startIndex, noOfRecords));
		Join join = new Join("WebApplication", "Application_Properties", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 2);
		domainRestrictionAppsQuuery.addJoin(join);
		// Only apps joined to a property 702 row are kept, and the exclusion criteria remove
		// further apps. The name search uses the same comparator, 12, as count.
		Criteria domainResCri = ZCCriteria.get(new Column("Application_Properties", "PROPERTY"), 702, 0).and(AppCreatorUtil.filterAllExcludableAppsCriteria());
		if(restURI.getSearchValue() != null)
		{
			domainResCri = domainResCri.and(ZCCriteria.get(new Column("WebApplication", "APPLICATION_NAME"), restURI.getSearchValue(), 12));    		
		}
		domainRestrictionAppsQuuery.setCriteria(domainResCri);
		domainRestrictionAppsQuuery = AppCreatorUtil.applyAppFilterIfAppAdmin(domainRestrictionAppsQuuery);
		ReadOnlyPersistence readOnlyPers = AppCreatorUtil.getReadPersistence();
		DataObject domainResDobj = readOnlyPers.get(domainRestrictionAppsQuuery);
		if(!domainResDobj.isEmpty()) 
		{
			// Goes through the app rows and looks up each app's property row by id in the same
			// DataObject; an app with no matching row is skipped.
			Iterator<Row> domainResItr = domainResDobj.getRows("WebApplication");
			while (domainResItr.hasNext()) 
			{
				Row appRow = domainResItr.next();
				Long appId = (Long)appRow.get("APPLICATION_ID");
				Row domainResRow = domainResDobj.getRow("Application_Properties", ZCCriteria.get(new Column("Application_Properties", "APPLICATION_ID"), appId, 0));
				if(domainResRow != null) 
				{
					JSONObject eachAppJson = new JSONObject();
					eachAppJson.put(APP_ID, String.valueOf((Long)appRow.get("APPLICATION_ID")));
					eachAppJson.put(APP_NAME, (String)appRow.get("APPLICATION_NAME"));
					// status is passed on as the stored string ("true" or "false", as written by
					// patch and enableDomainRestriction), not as a boolean.
					eachAppJson.put(STATUS, (String)domainResRow.get("VALUE"));
					eachAppJson.put(DOMAIN, getAdminDomain());
					ResourceObject response = new DefaultResourceObject(eachAppJson);
					resultObjList.add(response);
				}
			}
		}
		return resultObjList;
	}
}
