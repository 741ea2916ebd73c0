/*
 * Serves REST access to edit-support grants on the applications of the current space. Each write
 * first asks ApplicationEditSupport in "check" mode whether the app already has support, using the
 * space id from AppCreatorUtil. Create then enables support only when it is off, update revokes
 * and re-enables it with a new duration, and delete only revokes. fetchAll and search share one
 * private query over Edit_Support_Application joined to WebApplication and MyUsers, and it turns
 * each row into a JSON resource. count builds the same joins and criteria without paging and
 * counts rows over a raw connection, while a static helper removes already-enabled apps from a
 * caller's list.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.action.ApplicationEditSupport;
import com.zoho.creator.edit.util.EditSupportUtil;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class EditSupportAppsResource extends ICRESTResourceHandler{
	
	private static final Logger LOGGER = Logger.getLogger(EditSupportAppsResource.class.getName());
	/**
	 * The key for the duration in days, used in request bodies and in listing output; as a sort
	 * key it orders rows by EXPIRY_DATETIME.
	 */
	private static final String REVOKE_DAYS 		= "revoke_days";
	private static final String APP_ID 			= "app_id";
	private static final String APP_NAME 		= "app_name";
	/**
	 * The key for the formatted creation date in listings; as a sort key it orders rows by
	 * CREATED_DATETIME.
	 */
	private static final String PROVISIONED_ON 	= "created_on";
	private static final String PROVISIONED_BY	= "created_by";
	private static final String PROVISIONED_BY_EMAIL = "created_by_email";
	private static final String STATUS 			= "status";
	
	@Override
	public WriteResourceObject create(ICRESTUri restURI,ResourceObject dataObj) throws ICRESTException
	{
		// The id arrives as a string in the request body and is parsed before the try block, so a
		// missing or non-numeric value is thrown as is instead of being logged and mapped to an
		// ICRESTException below.
		Long appId = Long.valueOf((String)dataObj.get(APP_ID));
		try 
		{
			boolean isEditSupportEnabled = ApplicationEditSupport.appEditSupport(String.valueOf(AppCreatorUtil.getZohoSpaceId()), "check",appId);
			// An app that already has edit support is left untouched and null is returned, so
			// create never replaces a grant; update is the path for changing one.
			if(isEditSupportEnabled)
			{
				return null;
			}
			Long daysToRevoke = dataObj.getLong(REVOKE_DAYS);
			// One day is subtracted before enabling, and the listing adds it back, so a request
			// with revoke_days 3 passes 2 here.
			daysToRevoke = daysToRevoke-1;
			isEditSupportEnabled = EditSupportUtil.enableEditSupportAndShare(String.valueOf(AppCreatorUtil.getZohoSpaceId()),appId,daysToRevoke);
			WriteResourceObject wro = new WriteResourceObject(restURI, appId);
			wro.addCustomProperty(STATUS, isEditSupportEnabled);
			return wro;
		}
		catch(Exception ex)
		{
			// Any failure, including one from the check call, is reported as
			// UNSUPPORTED_OPERATION.
			LOGGER.log(Level.SEVERE,"Exception occured in EditSupportAppsResource ::CREATE ",ex);
			throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
		}
	}
	
	@Override
	public WriteResourceObject update(ICRESTUri restURI,String identifier,ResourceObject dataObj) throws ICRESTException
	{
		Long appId = Long.valueOf(identifier);
		try 
		{
			boolean isEditSupportEnabled = ApplicationEditSupport.appEditSupport(String.valueOf(AppCreatorUtil.getZohoSpaceId()), "check",appId);
			// Update only applies to apps that already have edit support; for any other app it
			// returns null and changes nothing.
			if(!isEditSupportEnabled)
			{
				return null;
			}
			
			Long daysToRevoke = dataObj.getLong(REVOKE_DAYS);
			daysToRevoke = daysToRevoke-1;
			
			// The current grant is revoked before enabling again, so the new duration takes the
			// place of the old one.
			ApplicationEditSupport.appEditSupport(String.valueOf(AppCreatorUtil.getZohoSpaceId()), "revoke",appId);
			isEditSupportEnabled = EditSupportUtil.enableEditSupportAndShare(String.valueOf(AppCreatorUtil.getZohoSpaceId()),appId,daysToRevoke);
			WriteResourceObject wro = new WriteResourceObject(restURI, appId);
			wro.addCustomProperty(STATUS, isEditSupportEnabled);
			return wro;
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE,"Exception occured in EditSupportAppsResource ::UPDATE ",ex);
			throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
		}
	}
	
	@Override
	public boolean delete(ICRESTUri restURI,String identifier) throws ICRESTException
	{
		Long appId = Long.valueOf(identifier);
		try
		{
			// Delete returns false without revoking when support is off; otherwise it returns
			// whatever the revoke call returns.
			boolean isEditSupportEnabled = ApplicationEditSupport.appEditSupport(String.valueOf(AppCreatorUtil.getZohoSpaceId()), "check",appId);
			if(!isEditSupportEnabled)
			{
				return false;
			}
			return ApplicationEditSupport.appEditSupport(String.valueOf(AppCreatorUtil.getZohoSpaceId()), "revoke",appId);
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE,"Exception occured in EditSupportAppsResource ::DELETE ",ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}
	
	@Override
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException
	{
		try
		{
			// fetchAll and search run the same query, and both honour a search value and sort key
			// if the URI carries one.
			return fetchEditSupportApps(restURI);
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE,"Error occured while fetching all users ",ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}
	
	@Override
	public List<ResourceObject> search(ICRESTUri restURI) throws ICRESTException
	{
		try
		{
			return fetchEditSupportApps(restURI);
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE,"Error occured while fetching all users ",ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}
	
	@Override
	public long count(ICRESTUri restURI) throws ICRESTException {
		DataSet ds = null;
		Connection con = null;
		int appsCount=0;
		try {
			// Uses the same tables, joins and criteria as fetchEditSupportApps but sets no range,
			// so the total covers every page of matching rows.
			SelectQuery editSupportAppsQuery = new SelectQueryImpl(new Table("Edit_Support_Application"));
			editSupportAppsQuery.addSelectColumn(new Column("Edit_Support_Application", "APPLICATION_ID"));
			editSupportAppsQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
			editSupportAppsQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));
			editSupportAppsQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
			editSupportAppsQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
			editSupportAppsQuery.addSelectColumn(new Column("MyUsers", "USER_NAME"));

			Join join = new Join("Edit_Support_Application", "WebApplication", new String[] { "APPLICATION_ID" },
					new String[] { "APPLICATION_ID" }, 2);
			Join userJoin = new Join("Edit_Support_Application", "MyUsers", new String[] { "CREATED_BY" },
					new String[] { "USER_ID" }, 2);
			editSupportAppsQuery.addJoin(join);
			editSupportAppsQuery.addJoin(userJoin);
			
			// Only apps of the listed app type are counted, narrowed by the search value when given.
			Criteria editSupportCri = ZCCriteria.get(new Column("WebApplication", "APP_TYPE"), 1,0); 
			if(restURI.getSearchValue()!=null)
			{
				Criteria searchCri = ZCCriteria.get(new Column("WebApplication", "APPLICATION_NAME"), restURI.getSearchValue(),10);
				editSupportCri = editSupportCri.and(searchCri);
			}
			editSupportAppsQuery.setCriteria(editSupportCri);
			// The same app filter as the listing is applied here, which keeps the count in step
			// with the rows the pages can show.
			editSupportAppsQuery = AppCreatorUtil.applyAppFilterIfAppAdmin(editSupportAppsQuery);
			con = RelationalAPI.getInstance().getConnection();
			ds = RelationalAPI.getInstance().executeQuery(editSupportAppsQuery,con);
			// Each returned row is counted; with no row the method returns 0.
			while(ds.next()){
				appsCount++;
			}
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE,"Exception occured in EditSupportAppsResource ::COUNT :: ",ex);
			throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
		}
		finally
		{
			// The DataSet is closed before its connection, and close errors are only logged, so
			// they neither replace the returned count nor mask an exception thrown above.
			try 
			{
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
				LOGGER.log(Level.SEVERE,"Exception occured in EditSupportAppsResource ::COUNT :: ",e);
			}
		}
		return appsCount;
	}
	
	/**
	 * Filters the caller's list in place and returns that same list, so the argument itself loses
	 * every app whose id is among the edit-support-enabled ids.
	 */
	public static List<WebApplication> fetchAppsWithoutEditSupportAccess(List<WebApplication> allAppsList) throws Exception
	{
		List<Long> editSupportApps = EditSupportUtil.getEditSupportEnabledApps(String.valueOf(AppCreatorUtil.getZohoSpaceId()));
		allAppsList.removeIf(webapp-> editSupportApps.contains(webapp.getApplicationId()));
		return allAppsList;
	}
	
	private List<ResourceObject> fetchEditSupportApps(ICRESTUri restURI) throws ICRESTException,Exception
	{
		List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
		// The start index and page size from the URI become the query Range below.
		int startIndex = restURI.getStartIndex();
		int noOfRecords = restURI.getPerPage();
		// The current time is taken once, so the days left for every row on a page are measured
		// from the same instant.
		Timestamp currentTime = new Timestamp(System.currentTimeMillis());
		
		
		SelectQuery editSupportAppsQuery = new SelectQueryImpl(new Table("Edit_Support_Application"));
		editSupportAppsQuery.addSelectColumn(new Column("Edit_Support_Application", "APPLICATION_ID"));
		editSupportAppsQuery.addSelectColumn(new Column("Edit_Support_Application", "EXPIRY_DATETIME"));
		editSupportAppsQuery.addSelectColumn(new Column("Edit_Support_Application", "CREATED_BY"));
		editSupportAppsQuery.addSelectColumn(new Column("Edit_Support_Application", "CREATED_DATETIME"));
		
		editSupportAppsQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		editSupportAppsQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));
		
		editSupportAppsQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
		editSupportAppsQuery.addSelectColumn(new Column("MyUsers", "ZUID"));
		editSupportAppsQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
		editSupportAppsQuery.addSelectColumn(new Column("MyUsers", "USER_NAME"));
		
		Join join = new Join("Edit_Support_Application", "WebApplication", new String[] { "APPLICATION_ID" },
				new String[] { "APPLICATION_ID" }, 2);
		Join userJoin = new Join("Edit_Support_Application", "MyUsers", new String[] { "CREATED_BY" },
				new String[] { "USER_ID" }, 2);
		editSupportAppsQuery.addJoin(join);
		editSupportAppsQuery.addJoin(userJoin);
		
		editSupportAppsQuery.setRange(new Range(startIndex, noOfRecords));
		
		Criteria editSupportCri = ZCCriteria.get(new Column("WebApplication", "APP_TYPE"), 1,0); 
		
		if(restURI.getSearchValue()!=null)
		{
			Criteria searchCri = ZCCriteria.get(new Column("WebApplication", "APPLICATION_NAME"), restURI.getSearchValue(),10);
			editSupportCri = editSupportCri.and(searchCri);
		}
		
		editSupportAppsQuery.setCriteria(editSupportCri);
		
		// Only revoke_days and created_on are recognised; any other sort key adds no sort column
		// and leaves the database order.
		if(restURI.getSortBy()!=null)
		{
			String sortColumn = restURI.getSortBy();
			if(sortColumn.equals(EditSupportAppsResource.REVOKE_DAYS))
			{
				editSupportAppsQuery.addSortColumn(new SortColumn("Edit_Support_Application", "EXPIRY_DATETIME", restURI.isAsc()));
			}
			else if(sortColumn.equals(EditSupportAppsResource.PROVISIONED_ON))
			{
				editSupportAppsQuery.addSortColumn(new SortColumn("Edit_Support_Application", "CREATED_DATETIME", restURI.isAsc()));
			}
		}

		editSupportAppsQuery = AppCreatorUtil.applyAppFilterIfAppAdmin(editSupportAppsQuery);
				
		ReadOnlyPersistence readOnlyPers = AppCreatorUtil.getReadPersistence();
		// The returned DataObject holds rows of all three joined tables, so app and user rows are
		// found again below by matching ids.
		DataObject editSupportDobj = readOnlyPers.get(editSupportAppsQuery);
		
		if(!editSupportDobj.isEmpty())
		{
			Iterator<Row> editSuppItr = editSupportDobj.getRows("Edit_Support_Application");
			while(editSuppItr.hasNext())
			{
				Row editSupRow = editSuppItr.next();
				
				Long appId = (Long) editSupRow.get("APPLICATION_ID");
				Long userId = (Long) editSupRow.get("CREATED_BY");
				Long expiryTime = (Long) editSupRow.get("EXPIRY_DATETIME");
				Long creationTime = (Long) editSupRow.get("CREATED_DATETIME");
				
				// A grant whose app row or creator row cannot be found is skipped, so a page can
				// hold fewer entries than the page size.
				Row appRow = editSupportDobj.getRow("WebApplication", ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appId,0));
				
				if(appRow != null)
				{
					Row userRow = editSupportDobj.getRow("MyUsers", ZCCriteria.get(new Column("MyUsers", "USER_ID"), userId,0));
					// The pattern gives an abbreviated month name, a two-digit day and a
					// four-digit year, using the server's default locale and time zone.
					SimpleDateFormat targeFormat = new SimpleDateFormat("MMM dd, yyyy");
					if(userRow != null)
					{
						Timestamp execTime = new Timestamp(expiryTime);
						// The difference is negative once the expiry has passed, and toDays
						// truncates toward zero. For example, 2.5 days ahead gives 2 and lists as
						// 3, and half a day past expiry gives 0 and still lists as 1.
						Long diffTime = execTime.getTime()-currentTime.getTime();
						Timestamp diffTimeLeft = new Timestamp(diffTime);
						// The remaining milliseconds are converted to whole days left, plus the one
						// day that create and update subtract, so revoke_days 3 lists as 3.
						int daysLeft = (int) TimeUnit.MILLISECONDS.toDays(diffTimeLeft.getTime()) + 1;
						Long zuid = (Long)userRow.get("ZUID");
						CreatorUser user = null;
						StringBuilder name = new StringBuilder();
						// A ZUID of 0 skips the lookup and leaves the name empty. Otherwise the
						// name is first and last name from the IAM user, with MyUsers USER_NAME as
						// the fallback when no user is found.
						if(zuid != 0)
						{
							user = CreatorIAMUtil.getUserByZuid(zuid);
							if(user != null)
							{
								name.append(user.getFirstName());
								name.append(" ");
								name.append(user.getLastName());
							}
							else
							{
								name.append((String)userRow.get("USER_NAME"));
							}
						}
						
						JSONObject eachAppJson = new JSONObject();
						
						// The app id is written as a string, the same form that create reads from
						// its request body.
						eachAppJson.put(APP_ID, String.valueOf((Long)appRow.get("APPLICATION_ID")));
						eachAppJson.put(APP_NAME, (String)appRow.get("APPLICATION_NAME"));
						eachAppJson.put(REVOKE_DAYS, daysLeft);
						eachAppJson.put(PROVISIONED_BY, name.toString());
						eachAppJson.put(PROVISIONED_BY_EMAIL, (String)userRow.get("EMAIL_ID"));
						// The creation time is an epoch-millisecond Long read from the grant row
						// and formatted with the pattern above.
						eachAppJson.put(PROVISIONED_ON, targeFormat.format(new Date(creationTime)));
						
						ResourceObject response = new DefaultResourceObject(eachAppJson);
						resultObjList.add(response);
					}
				}
			}
		}
		return resultObjList;
	}
}
