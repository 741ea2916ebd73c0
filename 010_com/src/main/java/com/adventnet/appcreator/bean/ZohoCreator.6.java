package com.adventnet.appcreator.bean;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ShareUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ZohoCreatorException;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.Initializable;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.ZCShareUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.FeatureUtil;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import javax.servlet.http.HttpServletRequest;

/**
 * Bean for share counts, user counts and sharing. Each query method opens its own connection and
 * closes the DataSet and connection in finally, logging any close failure.
 */
public class ZohoCreator implements Initializable, ZohoCreatorBean
{
	
	/**
	 * Default Logger
	 */
	private static final Logger LOGGER = Logger.getLogger(ZohoCreator.class.getName());	
	
	/*
		Counts the shares of the page to users other than the edit user and the portal user.
		The shares to groups are added only when at most one such user share was found.
	*/
	@Override
	public int getPageCount(Long pageId,Long editUserId,Long portalUserId)
	{
		int pageSharedCount = 0;
		RelationalAPI relationalAPI = RelationalAPI.getInstance();
		Connection connection = null;
		DataSet ds = null;
		try
		{
			connection = relationalAPI.getConnection();
			SelectQuery selectQuery = new SelectQueryImpl(new Table("My_Shared_Pages"));
			Criteria crit = new Criteria(new Column("My_Shared_Pages", "USER_ID"), editUserId, 1);
			crit = crit.and(new Criteria(new Column("My_Shared_Pages", "PAGE_ID"), pageId, 0));
			crit = crit.and(new Criteria(new Column("My_Shared_Pages", "USER_ID"), portalUserId, 1));
            Column c = new Column("My_Shared_Pages", "PAGE_ID");
			selectQuery.addSelectColumn(c.count());
			selectQuery.setCriteria(crit);
			ds = relationalAPI.executeQuery(selectQuery, connection);
			if(ds.next())
			{
				pageSharedCount = (Integer)ds.getValue(1);
			}
			
			// Group shares are added only while the user-share count is at most one. With 3 user
			// shares and 2 group shares the result is 3; with 1 user share and 2 group shares it
			// is 4.
			if (pageSharedCount <= 1)
			{
				SelectQuery selectQuery2 = new SelectQueryImpl(new Table("Group_Shared_Pages"));
				Criteria crit2 = new Criteria(new Column("Group_Shared_Pages", "PAGE_ID"), pageId, 0);
				selectQuery2.setCriteria(crit2);
				selectQuery2.addSelectColumn(new Column("Group_Shared_Pages", "PAGE_ID").count());
				ds = relationalAPI.executeQuery(selectQuery2, connection);

				if (ds.next())
				{
					pageSharedCount = pageSharedCount + (Integer) ds.getValue(1);
				}
			}
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,"Exception",e);
		}
		finally
		{
			try
			{
				if (ds != null)
				{
					ds.close();
				}
			}
			catch(Exception dse)
			{
				LOGGER.log(Level.SEVERE,"Exception",dse);
			}
			try
			{
				if (connection != null)
				{
					connection.close();
				}
			}
			catch (Exception conne)
			{
				LOGGER.log(Level.SEVERE,"Exception",conne);
			}	
		}
		return pageSharedCount;
	}

	/*
		Same as getPageCount, for a page component.
	*/
	@Override
	public int getCompCount(Long compId,Long editUserId,Long portalUserId)
	{
		int compSharedCount = 0;
		RelationalAPI relationalAPI = RelationalAPI.getInstance();
		Connection connection = null;
		DataSet ds = null;
		try
		{
			connection = relationalAPI.getConnection();
			SelectQuery selectQuery = new SelectQueryImpl(new Table("My_Shared_Components"));
			Criteria crit = new Criteria(new Column("My_Shared_Components", "USER_ID"), editUserId, 1);
			crit = crit.and(new Criteria(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"), compId, 0));
			crit = crit.and(new Criteria(new Column("My_Shared_Components", "USER_ID"), portalUserId, 1));
            Column c = new Column("My_Shared_Components", "PAGE_COMPONENT_ID");
			selectQuery.addSelectColumn(c.count());
			selectQuery.setCriteria(crit);
			ds = relationalAPI.executeQuery(selectQuery, connection);
			if(ds.next())
			{
				compSharedCount = (Integer)ds.getValue(1);
			}

			// With 3 user shares and 2 group shares the result is 3; with 0 user shares and 2
			// group shares it is 2.
			if (compSharedCount <= 1) //Same as the one in page.
			{
				SelectQuery selectQuery2 = new SelectQueryImpl(new Table("Group_Shared_Components"));
				Criteria crit2 = new Criteria(new Column("Group_Shared_Components", "PAGE_COMPONENT_ID"), compId, 0);
				selectQuery2.setCriteria(crit2);
				selectQuery2.addSelectColumn(new Column("Group_Shared_Components", "GROUP_ID").count());
				ds = relationalAPI.executeQuery(selectQuery2, connection);

				if (ds.next())
				{
					compSharedCount = compSharedCount + (Integer) ds.getValue(1);
				}
			}
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,"Exception",e);
		}
		finally
		{
			try
			{
				if (ds != null)
				{
					ds.close();
				}
			}
			catch(Exception dse)
			{
				LOGGER.log(Level.SEVERE,"Exception",dse);
			}
			try
			{
				if (connection != null)
				{
					connection.close();
				}
			}
			catch (Exception conne)
			{
				LOGGER.log(Level.SEVERE,"Exception",conne);
			}	
		}
		return compSharedCount;
	}


	/**
	 * Returns the count of MyUsers rows matching every condition below, or 0 if the query fails.
	 */
	@Override
	public int getActiveUserCount()
	{
		int activeUsrCnt = 0;
		RelationalAPI relationalAPI = RelationalAPI.getInstance();
		Connection connection = null;
		DataSet ds = null;
		try
		{
			connection = relationalAPI.getConnection();
			SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
			Criteria crit = new Criteria(new Column("MyUsers", "STATUS"), "Active", 0);
			crit = crit.and(new Criteria(new Column("MyUsers", "EMAIL_ID"), AppCreatorUtil.getPrimitiveStringArray(DataModelConstants.ZC_EMAIL_IDS), 9));
			crit = crit.and(new Criteria(new Column("MyUsers", "ROLE"), DataModelConstants.PORTAL_RELATED_USER_ROLES, 9));
			crit = crit.and(new Criteria(new Column("MyUsers", "ROLE"), "1", 1));
			crit = crit.and(new Criteria(new Column("MyUsers", "ZUID"), 0, 4));
			// The extra ROLE condition applies only when the on-premise developer feature is
			// enabled.
			if (SpaceUtil.isOnPremiseDeveloperFeatureEnabled())
			{
				crit = crit.and(new Criteria(new Column("MyUsers", "ROLE"), new int[] { 3, 1 }, 9));
			}			
            Column c = new Column("MyUsers", "STATUS");
			selectQuery.addSelectColumn(c.count());
			selectQuery.setCriteria(crit);
			ds = relationalAPI.executeQuery(selectQuery, connection);
			if(ds.next())
			{
				activeUsrCnt = (Integer)ds.getValue(1);
			}
			
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,"Exception",e);
		}
		finally
		{
			try
			{
				if (ds != null)
				{
					ds.close();
				}
			}
			catch(Exception dse)
			{
				LOGGER.log(Level.SEVERE,"Exception",dse);
			}
			try
			{
				if (connection != null)
				{
					connection.close();
				}
			}
			catch (Exception conne)
			{
				LOGGER.log(Level.SEVERE,"Exception",conne);
			}	
		}
		return activeUsrCnt;
	}

	/**
	 * Counts distinct users of the app. The Boolean flags are unboxed, so a null flag throws
	 * NullPointerException, which the catch logs before 0 is returned.
	 */
	@Override
	public int getAppUserCount(Long appId, Boolean isPermissionModelApp, Boolean isActiveMyAppUserCount)
	{
		DataSet ds = null;
		Connection con = null;
		int userCount = 0;
		LOGGER.log(Level.SEVERE, "getUserCount :: appId - " + appId);
		try
		{
			SelectQuery select = new SelectQueryImpl(new Table("MyAppUsers"));
			// The count is distinct because a user can have rows for the app and for its
			// environments.
			select.addSelectColumn(Column.getColumn("MyAppUsers", "USER_ID").distinct().count());
			select.addJoin(new Join("MyAppUsers", "MyUsers", new String[]
			{ "USER_ID" }, new String[]
			{ "USER_ID" }, 2));
			select.addJoin(new Join("MyAppUsers", "Profiles", new String[]
			{ "PROFILE_ID" }, new String[]
			{ "PROFILE_ID" }, 2));
			Criteria appCri = null;
			if(isEnvironmentEnabledForApp(appId))
			{
				// The environment ids come first and the app itself is appended. Environments {11,
				// 12} for app 10 give [11, 12, 10].
				Long[] appIdWithEnvArr = getEnvironmentIdMap(appId).values().stream().collect(Collectors.collectingAndThen(Collectors.toList(), list -> {
					list.add(appId);
					return list.toArray(new Long[0]);
			  }));
				appCri = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appIdWithEnvArr, 8);
			}
			else
			{
				appCri = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
			}
			
			if (isPermissionModelApp)
			{
				appCri = appCri.and(new Criteria(new Column("Profiles", "TYPE"), new int[]
				{ 1, 3 }, 8));
			}
			else
			{
				appCri = appCri.and(new Criteria(new Column("Profiles", "TYPE"), 1, 0));
			}
			Criteria roleCri = new Criteria(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8);
			roleCri = roleCri.and(new Criteria(new Column("MyUsers", "ZUID"), 0, 4));
			// The active filter checks both the app membership row and the user row.
			if (isActiveMyAppUserCount)
			{
				appCri = appCri.and(new Criteria(new Column("MyAppUsers", "STATUS"), "Active", 0));
				roleCri = roleCri.and(new Criteria(new Column("MyUsers", "STATUS"), "Active", 0));
			}
			// Application/profile conditions and role/ZUID conditions must all hold.
			select.setCriteria(appCri.and(roleCri));
			LOGGER.log(Level.SEVERE, "getUserCount :: Count Query - " + select);
			con = RelationalAPI.getInstance().getConnection();
			ds = RelationalAPI.getInstance().executeQuery(select, con);
			if (ds.next())
			{
				userCount = (Integer)ds.getValue(1);
				LOGGER.log(Level.SEVERE, "getUserCount :: userCount - " + userCount);
			}
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "getUserCount :: Problem with getting count from DB ", e);
		}
		finally
		{
			try
			{
				if (ds != null)
				{
					ds.close();
				}
			}
			catch (Exception dse)
			{
				LOGGER.log(Level.SEVERE, "Exception", dse);
			}
			try
			{
				if (con != null)
				{
					con.close();
				}
			}
			catch (Exception conne)
			{
				LOGGER.log(Level.SEVERE, "Exception", conne);
			}
		}
		LOGGER.log(Level.SEVERE, "getUserCount :: userCount - " + userCount);
		return userCount;
	}
	
	/**
	 * Counts every row of Page_Component_Link with no filter. Returns 0 when the query fails.
	 */
	@Override
	public Integer getWebComponentsCount()
	{
		Integer webComponentsCount = 0;
		Connection connection = null;
		DataSet dataSet = null;
		try
		{
			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Page_Component_Link"));
			selectQuery.addSelectColumn(new Column("Page_Component_Link", "PAGE_COMPONENT_ID").count());
			connection = RelationalAPI.getInstance().getConnection();
			dataSet = RelationalAPI.getInstance().executeQuery(selectQuery, connection);
			if (dataSet.next()) 
			{
				webComponentsCount = (Integer) dataSet.getValue(1);
			}
			// The finally block closes the DataSet and connection before this value reaches the
			// caller.
			return webComponentsCount;
		}
		catch(Exception exception)
		{
			LOGGER.log(Level.SEVERE, "getWebComponentsCount :: Problem with getting count from DB ",exception);
		}
		finally
		{
			if (dataSet != null)
			{
				try
				{
					dataSet.close();
				}
				catch (Exception exception)
				{
					LOGGER.log(Level.SEVERE,"Exception while closing DataSet ", exception);
				}	
			}
			if (connection != null)
			{
				try
				{
					connection.close();
				}
				catch (Exception exception)
				{
					LOGGER.log(Level.SEVERE,"Exception while closing Connection ", exception);
				}
			}
		}
		return webComponentsCount;
	}
	
	/**
	 * Keeps the security check and forwards isEditSupportShare.
	 */
	@Override
	public List shareToUsers(List emailIdList,String loginUserZuid,Long compId,Long pageId,Long appid,String sub,String msg,String sendInvitation,String compType,boolean isEditSupportShare,HttpServletRequest request) throws DataAccessException
	{
		return shareToUsers(emailIdList,loginUserZuid,compId,pageId,appid,sub,msg,sendInvitation,compType,request,false,isEditSupportShare);
	}
	@Override
	public List shareToUsers(List emailIdList,String loginUserZuid,Long compId,Long pageId,Long appid,String sub,String msg,String sendInvitation,String compType,HttpServletRequest request) throws DataAccessException
	{
		return shareToUsers(emailIdList,loginUserZuid,compId,pageId,appid,sub,msg,sendInvitation,compType,request,false,false);
	}
	/**
	 * Same as the plain overload, but passes true for ignoreSecurityCheck.
	 */
	@Override
	public List shareToUsersIgnoreSecurityCheck(List emailIdList,String loginUserZuid,Long compId,Long pageId,Long appid,String sub,String msg,String sendInvitation,String compType,HttpServletRequest request) throws DataAccessException
	{
		return shareToUsers(emailIdList,loginUserZuid,compId,pageId,appid,sub,msg,sendInvitation,compType,request,true,false);
	}
	/**
	 * Shares the target components with the given emails. The result holds every email passed in
	 * when a ZohoCreatorException is thrown, including a domain-restriction rejection, and is
	 * empty otherwise.
	 */
	private List shareToUsers(List emailIdList,String loginUserZuid,Long compId,Long pageId,Long appid,String sub,String msg,String sendInvitation,String compType,HttpServletRequest request,boolean ignoreSecurityCheck,boolean isEditSupportShare) throws DataAccessException
	{
		List pageCompIds = new ArrayList();
		List<String> alreadySharedEmail = new ArrayList<String>();
		// The target is picked by precedence compId, then pageId, then appid. If all three are
		// null, no components are shared.
		if(compId != null)
		{
			pageCompIds.add(compId);
		}
		else if(pageId != null)
		{
			pageCompIds = AppCreatorUtil.getPageCompIdsForPageId(pageId);
		}
		else if(appid != null)
		{
			pageCompIds = AppCreatorUtil.getPageCompIdsForAppId(appid);
		}
		try
		{
			MetaManagerBean mmb =  MetaManagerBeanImpl.getInstance();
			mmb.getAccount();
			// appid is derived from the component or page when not given. If it stays null, the
			// MissingMetaObjectException is caught below and an empty list is returned.
			if(appid == null)
			{
				if(compId !=null)
				{
					appid = AppCreatorUtil.getAppIdForPageCompId(compId);
				}
				else if(pageId !=null)
				{
					appid = AppCreatorUtil.getAppIdForPageId(pageId);
				}
			}
			if(appid == null)
			{
				throw new MissingMetaObjectException("Application does not exist for appId", "Application", String.valueOf(appid));
			}
			ZCApplication app = mmb.getApplication(appid);
			if (app.isDomainRestrictionEnabled() && AuthUtil.isDomainRestrictionFeatureAllowedForAccount())
			{
				String adminDomain = AuthUtil.getDomainName(ZCAccountUsers.getInstance().getSuperAdminEmail());
				String[] emailsArray = (String[]) emailIdList.toArray(new String[0]);
				// A single email outside the super admin's domain blocks the whole share. With 5
				// emails of which 2 are from another domain, the count is 3 and the message
				// reports 2 not added and offers to share the 3.
				List<String> otherDomainEmails = AuthUtil.getMismatchDomainEmails(emailsArray, adminDomain);
				int domainMatchEmailsCnt = emailIdList.size() - otherDomainEmails.size();
				if (!otherDomainEmails.isEmpty())
				{
					Locale locale = AppCreatorUtil.getLocale(request);
					// The prefix tells callers whether no email matched or only some did.
					if (domainMatchEmailsCnt == 0)
					{
						throw new ZohoCreatorException("domainRestrictionMsg:" + AppCreatorUtil.getMessage(locale, "zc.settings.builder.domainrestriction.cantbeenabled"));
					}
					throw new ZohoCreatorException("domainRestrictionMsgCnt:" + AppCreatorUtil.getMessage(locale, "zc.settings.builder.domainrestriction.notaddedmsg", new String[]{"@" + adminDomain, otherDomainEmails.size() + ""}) + "<br><span>" + AppCreatorUtil.getMessage(locale, "zc.settings.builder.domainrestriction.shareanyway", new String[]{domainMatchEmailsCnt + ""}) + "</span>");
				}
			}
			// This path passes the ids as strings and the emails in their given case. The other
			// path lowercases the emails first.
			if(FeatureUtil.isFeatureEnabled(208))
			{
				String[] compids = new String[pageCompIds.size()];
				for(int i = 0; i < pageCompIds.size(); i++)
				{
					compids[i] = String.valueOf(pageCompIds.get(i));
				}
				ZCShareUtil.doShare(emailIdList, compids, false,appid);
			}
			else
			{
				// If sharing later throws ZohoCreatorException, the returned list holds these
				// lowercased emails.
				emailIdList = ZCShareUtil.changeToLowerCase(emailIdList);
				ShareUtil.shareUsersToComps(emailIdList, null, null, pageCompIds, loginUserZuid, isEditSupportShare);
			}
		}
		catch(ZohoCreatorException e)
		{
			alreadySharedEmail.addAll(emailIdList);
			LOGGER.log(Level.INFO, "Exception in share task : "+e.getMessage(),e);
		}
		catch (MissingMetaObjectException e)
		{
			LOGGER.log(Level.INFO, "Exception in share task : "+e.getMessage(),e);
		}
		catch (Exception e)
		{
			LOGGER.log(Level.INFO, "Exception in share task : "+e.getMessage(),e);
		}
		return alreadySharedEmail;
	}
	/**
	 * Delegates directly to AppCreatorUtil.addRecord with the same arguments.
	 */
	@Override
	public Hashtable addRecord(HttpServletRequest request, Long formID, String owner, Hashtable valtable,Hashtable mulValtable, List wfInstanceList, String user,String adminMailID, String loginMailID, Locale locale, boolean isClientEncryValidation) throws Exception 
	{
		return AppCreatorUtil.addRecord(request, formID, owner, valtable, mulValtable, wfInstanceList, user, adminMailID, loginMailID, locale, isClientEncryValidation);
	}
}
