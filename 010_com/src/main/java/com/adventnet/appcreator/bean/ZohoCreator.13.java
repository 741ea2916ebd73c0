package com.adventnet.appcreator.bean;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.gensrc.GenerateApplication;
import com.adventnet.appcreator.gensrc.util.GenerationUtil;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.ConstrainedPopulation;
import com.adventnet.appcreator.populate.PopulateException;
import com.adventnet.appcreator.populate.PopulateWorkflow;
import com.adventnet.appcreator.scheduler.populate.CustomEventObj;
import com.adventnet.appcreator.scheduler.populate.FormEventObj;
import com.adventnet.appcreator.scheduler.populate.PopulateCustomEvent;
import com.adventnet.appcreator.scheduler.populate.PopulateCustomScript;
import com.adventnet.appcreator.scheduler.populate.PopulateFormEvent;
import com.adventnet.appcreator.sharing.SharedApplicationsApi;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.GenerateApplicationException;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.Initializable;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Properties;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.util.PackageUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Implementation of the ZohoCreatorBean API
 * 
 */
public class ZohoCreator implements Initializable, ZohoCreatorBean
{
	private static final Logger LOGGER = Logger.getLogger(ZohoCreator.class.getName());
	/**
	 * Makes a copy of an application from its generated script.
	 * 
	 * @param oldLinkname    The link name of the original application
	 * @param newappName     The display name of the copy application
	 * @param loginUser      The zuid of the user who owns the copy
	 * @param access         The access of the copy application; "private" makes
	 *                       the copy private
	 * @param oldAppName     The Old application display name. used for name
	 *                       changing
	 * @param genAppScript   The actual application script
	 * @param restoreData    Not used by this method
	 * @param populateRequest The request the copy is made for
	 * @param action         The action context of the population
	 * @return The details of the copied application
	 */
	@Override
	public DataObject copyApplication( String oldLinkname , String newappName , String loginUser , String access, String oldAppName , String genAppScript , boolean restoreData, CreatorRequest populateRequest, PopulateData.ActionContext action ) throws Exception {
		// The duplicate-safe name is worked out from the raw display names, before it is quoted
		// for the script.
		newappName = AppCreatorUtil.getDupAppName( oldAppName , newappName , loginUser );

		// Replace the application name between "application" and "{" in the script
		int brindex = genAppScript.indexOf( "{" );
		int stindex = genAppScript.indexOf( "application" );
		// The name is taken from 12 characters past the first "application" (the 11-letter keyword
		// plus one separator) up to the first "{". For "application \"Sales\" {" that gives
		// "\"Sales\" ". The script must open with this header, with "application" before the first
		// "{", or the substring is wrong or throws.
		String oldName = genAppScript.substring( stindex + 12 , brindex );
		// The new name goes into the script quoted, so it is quoted only after the duplicate
		// check.
		newappName = GenerationUtil.addQuotes( newappName );
		genAppScript = AppCreatorUtil.findReplace( genAppScript , oldName , newappName );

		List infoList = new ArrayList();
		
		String ipAddress = populateRequest.getIpAddress();
		
		WorkflowBean wfBean = new WorkflowBean();
		// loginUser is parsed as a number here, so a non-numeric zuid fails with
		// NumberFormatException before anything is created. The same user is both login and owner
		// of the copy.
		wfBean.setLoginZUID(Long.valueOf(loginUser));
		wfBean.setOwnerZUID(Long.valueOf(loginUser));
		wfBean.setScript(genAppScript);
		wfBean.setIpAddress(ipAddress);
		wfBean.setRequestType(action);
		wfBean.setCurrentUserZUID(Long.valueOf(populateRequest.getLoginZUID()));
		
		// The property is read from the original application, so oldLinkname must match an
		// existing application. The lookup result is used without a check.
		Long oldAppID =(Long) getAppDetails(oldLinkname).getRow("WebApplication").get("APPLICATION_ID");
        Application_Properties appProp = this.getApplicationProperty(oldAppID, 567);
        
        // Only these four exact string values switch the copy to the new workflow. Any other
        // value, or no property, leaves the default.
        if(appProp!=null && ("1".equals(appProp.getValue()) || "true".equals(appProp.getValue()) || "6".equals(appProp.getValue()) || "5".equals(appProp.getValue())))
        {
        	wfBean.setNewWorkflow();
        }
        
		// This creates the copy from the rewritten script. Its link name is then used to read back
		// the stored row.
		ApplicationBean appBean = DelugePopulationUtil.populateApp(wfBean);

		infoList = new ArrayList();
		infoList.add(appBean.getAppLinkName());
		infoList.add( "" + appBean.getOwnerZUID() );
		infoList.add( "" + appBean.getAppID() );
		infoList.add( "" + loginUser );
		DataObject newAppDtls = getAppDetails( appBean.getAppLinkName() );
		Row newappRow = newAppDtls.getRow( "WebApplication" );
		String newLinkName = (String) newappRow.get( "LINK_NAME" );
		Long newAppId = (Long) newappRow.get( "APPLICATION_ID" );
		// Only the exact, case-sensitive value "private" restricts the copy. Any other access
		// value leaves it as populated.
		if ( "private".equals( access ) )
		{
			makeApplicationPrivate( newAppId , loginUser );
		}
		return newAppDtls;
	}

	@Override
	public HashMap getApplicationString(Long oldAppId,boolean dspMode, String sharedBy,boolean copyData,boolean isDmoBackupFlow,boolean isDuplicateApp,boolean viaEdiscovery) throws GenerateApplicationException {
		return GenerateApplication.getApplicationString(oldAppId,dspMode, sharedBy, copyData,isDmoBackupFlow,isDuplicateApp,viaEdiscovery);
	}

	@Override
	public HashMap getApplicationString(Long oldAppId,boolean dspMode, String sharedBy,boolean copyData) throws GenerateApplicationException {
		// Shorthand for the full overload with the three extra flags set to false.
		return getApplicationString(oldAppId,dspMode, sharedBy, copyData, false, false, false);
	}
	
	/**
	 * Returns the app details of the specified application
	 * 
	 * @param linkName The link name of the application for which the details
	 *                 needs to be returned
	 * @return The Application details in the specified link name
	 * @throws DataAccessException
	 */
	@Override
        public DataObject getAllAppDetails( String linkName ) throws DataAccessException {
		return AppCreatorUtil.getAllAppDetails( linkName );
	}

	 /**
     * Returns the app details of the specified link name
     * @param linkName The link name of the application for which the details needs to be returned
     * @return The Application details in the specified link name
     * @throws DataAccessException
     */
    @Override
    public DataObject getAppDetails(String linkName) throws DataAccessException {
        // Selects every column of WebApplication joined with its owner and that owner's MyUsers
        // row, for the one application whose LINK_NAME equals linkName exactly.
        SelectQueryImpl selectQuery = new SelectQueryImpl(Table.getTable("WebApplication"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        selectQuery.addJoin(new Join("WebApplication", "Application_Owner", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
        selectQuery.addJoin(new Join("Application_Owner", "MyUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
        selectQuery.setCriteria(new Criteria(new Column("WebApplication", "LINK_NAME"), linkName, QueryConstants.EQUAL));
        return PopulationUtil.getPersistence().get(selectQuery);
    }
	
    /**
     * Retrieves the plain text details for the given name
     * @param linkNameString The name to look up
     * @param isLinkName Boolean value to check whether it is link name or not
     * @return DataObject that contains the data
     * @throws DataAccessException exception
     */
    @Override
    public DataObject getPlainTxtDtls(String linkNameString,boolean isLinkName) throws DataAccessException {
    	return AppCreatorUtil.getPlainTxtDtls(linkNameString, isLinkName);
    }
	
	@Override
	public boolean cancelSharing( String sharedBy , String loginUser , String appname , String linkName , Long appid , Long pid , String compname , String compType , Long compid , Long compLinkId , List sharingMailIds , List usrIdList  ) throws Exception {

		List MyComp = new ArrayList();
		DataObject dobj = null;
		String pageType = "tab";
		String mailId = "";
		Long userID = null;
		if ( !sharingMailIds.isEmpty() && !usrIdList.isEmpty() )
		{
			Iterator iterEmailIds = sharingMailIds.iterator();
			Iterator iterUserIds = usrIdList.iterator();
			while ( iterEmailIds.hasNext() && iterUserIds.hasNext() )
			{

				mailId = (String) iterEmailIds.next();
				userID = (Long) iterUserIds.next();
				String userName = AppCreatorUtil.getUserNameFromEmail( mailId );

				String sub = null,msg=null;
				Hashtable h = new Hashtable();
				try
				{
					// Anything other than a form or view removes the sharing of the whole application
					if ( !compType.equals("form" ) && !compType.equals( "view" ) )
					{
						List pageIds = AppCreatorUtil.getPageIdsForApp( appid , false );
						List pageCompIds = AppCreatorUtil.getPageCompIdsForPageId( pageIds );

						List userIdList = new ArrayList();
						// For a whole-application removal the application name stands in for the
						// component name.
						compname = appname;

						SelectQuery query = new SelectQueryImpl( new Table( "User_Applications" ) );
						query.addSelectColumn( new Column( "User_Applications" , "*" ) );

						Criteria ct = new Criteria( new Column( "User_Applications" , "USER_ID" ) , userID , QueryConstants.EQUAL );
						ct = ct.and( new Criteria( new Column( "User_Applications" , "APPLICATION_ID" ) , appid , QueryConstants.EQUAL ) );
						query.setCriteria( ct );
						// The criteria alone drive the delete. The query object built above is
						// never executed.
						AppCreatorUtil.getPersistence().delete( ct );
						
						for ( int i = 0; i < pageIds.size(); i++ )
						{
							SelectQuery query1 = new SelectQueryImpl( new Table( "My_Shared_Pages" ) );
							query1.addSelectColumn( new Column( "My_Shared_Pages" , "*" ) );
							Criteria ct1 = new Criteria( new Column( "My_Shared_Pages" , "USER_ID" ) , userID , QueryConstants.EQUAL );
							ct1 = ct1.and( new Criteria( new Column( "My_Shared_Pages" , "PAGE_ID" ) , pageIds.get( i ) , QueryConstants.EQUAL ) );
							query1.setCriteria( ct1 );
							AppCreatorUtil.getPersistence().delete( ct1 );
						}

						for ( int i = 0; i < pageCompIds.size(); i++ )
						{

							SelectQuery query3 = new SelectQueryImpl( new Table( "My_Shared_Components" ) );
							query3.addSelectColumn( new Column( "My_Shared_Components" , "*" ) );
							Criteria ct3 = new Criteria( new Column( "My_Shared_Components" , "USER_ID" ) , userID , QueryConstants.EQUAL );
							ct3 = ct3.and( new Criteria( new Column( "My_Shared_Components" , "PAGE_COMPONENT_ID" ) , pageCompIds.get( i ) , QueryConstants.EQUAL ) );
							query3.setCriteria( ct3 );
							AppCreatorUtil.getPersistence().delete( ct3 );
						}

						SelectQuery query4 = new SelectQueryImpl( new Table( "User_Applications" ) );
						query4.addSelectColumn( new Column( "User_Applications" , "*" ) );

						Criteria ct4 = new Criteria( new Column( "User_Applications" , "APPLICATION_ID" ) , appid , QueryConstants.EQUAL );
						query4.setCriteria( ct4 );
						DataObject dobj4 = AppCreatorUtil.getCachedPer().get( query4 );

						Iterator iter4 = dobj4.getRows( "User_Applications" );

						while ( iter4.hasNext() )
						{
							Row row4 = (Row) iter4.next();
							Long userId = (Long) row4.get( "USER_ID" );

							userIdList.add( userId );
						}

						String s1 = "";
						for ( int i = 0; i < userIdList.size(); i++ )
						{
							SelectQuery query5 = new SelectQueryImpl( new Table( "MyUsers" ) );
							query5.addSelectColumn( new Column( "MyUsers" , "*" ) );

							Criteria ct5 = new Criteria( new Column( "MyUsers" , "USER_ID" ) , userIdList.get( i ) , QueryConstants.EQUAL );
							query5.setCriteria( ct5 );
							DataObject dobj5 = AppCreatorUtil.getCachedPer().get( query5 );

							Row row5 = dobj5.getRow( "MyUsers" );
							s1 = (String) row5.get( "EMAIL_ID" );

						}

						List pcIdList = new ArrayList();
						String appLinkName = AppCreatorUtil.getAppLinkName( appid );
						
						// The link name is replaced by the current one looked up from appid, so
						// the value passed in is not used past this point.
						linkName = appLinkName; 
						
						dobj = AppCreatorUtil.getFormAndViewDetailsDataObject( linkName );

						Iterator its = dobj.getRows( "Page_Component" );
						while ( its.hasNext() )
						{
							Row row = (Row) its.next();
							Long pageCompId2 = (Long) row.get( "PAGE_COMPONENT_ID" );
							pcIdList.add( pageCompId2 );

						}

						// The public user has no entry in the shared-applications store, so that
						// removal is skipped for it.
						if(!userName.equals(DataModelConstants.PUBLIC_USER_EMAILID))
						{
							SharedApplicationsApi sharedApplicationsApi = SharedApplicationsApi.getInstance();
							// An address containing "@" that is not the edit-support admin is
							// removed as a non-Zoho user, by email and app id. Everyone else is
							// removed by zuid.
							if( userName.contains("@") && !userName.equals(DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID) )
							{
								sharedApplicationsApi.removeApplicationForNonZohoUser(userName, AppCreatorUtil.getAppId(linkName, loginUser));
							}
							else
							{
								if(userName.equals(DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID) )
								{
									// The edit-support admin is resolved through its rebranded
									// user name before the zuid lookup.
									userName = BusinessUtil.getRebrandValForKey("editSupportUserName");
								}
								sharedApplicationsApi.removeApplicationForZohoUser(AppCreatorUtil.getZuidFromScreenName(userName), appid);
							}
						}
						
						
					}
					else
					{
						// Form or view: the one component share is removed first. Then the page
						// share, then the application share, are each removed only when nothing
						// below them is still shared with the user. This order lets each check see
						// the earlier deletes.
						List pageCompIds = AppCreatorUtil.getPageCompIdsForPageId( pid );
						List pageIds = AppCreatorUtil.getPageIdsForApp( appid , false );

						SelectQuery query2 = new SelectQueryImpl( new Table( "My_Shared_Components" ) );
						query2.addSelectColumn( new Column( "My_Shared_Components" , "*" ) );
						Criteria ct2 = new Criteria( new Column( "My_Shared_Components" , "USER_ID" ) , userID , QueryConstants.EQUAL );
						ct2 = ct2.and( new Criteria( new Column( "My_Shared_Components" , "PAGE_COMPONENT_ID" ) , compid , QueryConstants.EQUAL ) );
						query2.setCriteria( ct2 );
						DataObject dobject = AppCreatorUtil.getPersistence().get( query2 );
						Row row = dobject.getRow( "My_Shared_Components" );
						dobject.deleteRows( "My_Shared_Components" , row );
						AppCreatorUtil.getPersistence().update( dobject );

						// Is any other component of the page still shared with the user?
						boolean checkrow = false;

						// The component just removed is skipped so it cannot count as still
						// shared.
						for ( int i = 0; i < pageCompIds.size(); i++ )
						{
							if ( !Objects.equals( compid , pageCompIds.get( i ) ) )
							{
								Row mySharedComp = new Row( "My_Shared_Components" );
								mySharedComp.set( "USER_ID" , userID );
								mySharedComp.set( "PAGE_COMPONENT_ID" , pageCompIds.get( i ) );
								DataObject result = AppCreatorUtil.getCachedPer().get( "My_Shared_Components" , mySharedComp );
								if ( result.containsTable( "My_Shared_Components" ) )
								{
									checkrow = true;
								}
							}
						}

						// No other component of page pid is shared, so the user's share of that
						// page goes.
						if ( !checkrow )
						{
							SelectQuery queryp5 = new SelectQueryImpl( new Table( "My_Shared_Pages" ) );
							queryp5.addSelectColumn( new Column( "My_Shared_Pages" , "*" ) );
							Criteria ctp5 = new Criteria( new Column( "My_Shared_Pages" , "USER_ID" ) , userID , QueryConstants.EQUAL );
							ctp5 = ctp5.and( new Criteria( new Column( "My_Shared_Pages" , "PAGE_ID" ) , pid , QueryConstants.EQUAL ) );
							queryp5.setCriteria( ctp5 );
							AppCreatorUtil.getPersistence().delete( ctp5 );
						}

						// Is any page of the application still shared with the user?
						boolean cheRow = false;

						for ( int i = 0; i < pageIds.size(); i++ )
						{
							Row mySharedPage = new Row( "My_Shared_Pages" );
							mySharedPage.set( "USER_ID" , userID );
							mySharedPage.set( "PAGE_ID" , pageIds.get( i ) );
							DataObject result = AppCreatorUtil.getCachedPer().get( "My_Shared_Pages" , mySharedPage );
							if ( result.containsTable( "My_Shared_Pages" ) )
							{
								cheRow = true;
							}
						}

						// No page of the application is shared any more, so the user's application
						// entry goes too. The extra cleanup below is skipped for the public user.
						if ( !cheRow )
						{
							SelectQuery queryp5 = new SelectQueryImpl( new Table( "User_Applications" ) );
							queryp5.addSelectColumn( new Column( "User_Applications" , "*" ) );
							Criteria ctp5 = new Criteria( new Column( "User_Applications" , "USER_ID" ) , userID , QueryConstants.EQUAL );
							ctp5 = ctp5.and( new Criteria( new Column( "User_Applications" , "APPLICATION_ID" ) , appid , QueryConstants.EQUAL ) );
							queryp5.setCriteria( ctp5 );
							AppCreatorUtil.getPersistence().delete( ctp5 );
							if(!userName.equals(DataModelConstants.PUBLIC_USER_EMAILID)){
								AppCreatorUtil.deleteEntryFromOtherDb( userName , loginUser , appname , linkName );
							}
						}
					}
				}
				catch( Exception ee )
				{
					LOGGER.log(Level.SEVERE, "Exception", ee);
				}
			}
		}
		return true;
	}
	
	/**
	 * Keeps a single Form_Select_Criteria row per form component. It inserts the row when none
	 * exists, otherwise overwrites its criteria id and live-variable flag, and returns the
	 * persisted result.
	 */
	private static DataObject addOrUpdPickCrit(Long fcId,Long critExpId,boolean hasLiveVariable) throws DataAccessException, Exception{
    	
    	Criteria cr = new Criteria(new Column("Form_Select_Criteria", "FORM_COMPONENT_ID"), fcId, QueryConstants.EQUAL);
    	DataObject formSelDobj = AppCreatorUtil.getPersistence().get("Form_Select_Criteria", cr);
    	Row fmSelCritRow = null;

    	// The first matching row is updated when the lookup is not empty. Any further rows for the
    	// same component are left untouched.
    	if( formSelDobj.isEmpty() ){

    		fmSelCritRow = new Row("Form_Select_Criteria");
    		fmSelCritRow.set("FORM_COMPONENT_ID", fcId);
    		fmSelCritRow.set("CRITERIA_EXPRESSION_ID", critExpId);
    		AppScriptUtil.addLiveVariableColumn(fmSelCritRow,"HAS_LIVE_VARIABLE", hasLiveVariable);
    		formSelDobj.addRow(fmSelCritRow);
    	}
    	else{

    		fmSelCritRow = formSelDobj.getRow("Form_Select_Criteria");
    		fmSelCritRow.set("CRITERIA_EXPRESSION_ID", critExpId);
    		AppScriptUtil.addLiveVariableColumn(fmSelCritRow,"HAS_LIVE_VARIABLE", hasLiveVariable);
    		formSelDobj.updateRow(fmSelCritRow);  
    	}

        formSelDobj = AppCreatorUtil.getPersistence().update(formSelDobj);
    	return formSelDobj;
    }
	
	@Override
	public Long addUserWorkflow(Long appID, String inputStr, CreatorRequest populateRequest) throws Exception {
		return ConstrainedPopulation.addUserWorkflow(appID, inputStr, populateRequest);
	}
	
	@Override
	public Hashtable modifyUserWorkflow(Long appID, Long workflowID, String inputStr, Long pageLinksComponentID, CreatorRequest populateRequest) throws Exception {
		return ConstrainedPopulation.modifyUserWorkflow(appID, workflowID, inputStr, pageLinksComponentID, populateRequest);
}
	
	@Override
	public Hashtable addHtmlPageWorkflow(Long appID, String inputStr, CreatorRequest populateRequest) throws Exception {
		return PopulateWorkflow.addHtmlPageWorkflow(appID, inputStr, 0, 0, populateRequest);
	}
	
	@Override
	public Hashtable copyHtmlView(Long appID, String inputStr, String olddispviewname, CreatorRequest populateRequest) throws Exception {
		return PopulateWorkflow.copyHtmlViewWorkflow(appID, inputStr, olddispviewname, 0, 0, populateRequest);
	}
	
	@Override
	public Hashtable modifyHtmlPageWorkflow(Long appID, Long workflowID, String inputStr, Long pageLinksComponentID, CreatorRequest populateRequest) throws Exception {
		return ConstrainedPopulation.modifyHtmlPageWorkflow(appID, workflowID, inputStr, pageLinksComponentID, populateRequest);
	}

	@Override
	public void deleteUserWorkflow(Long appID, Long workflowID) throws DataAccessException,PopulateException {
		ConstrainedPopulation.deleteUserWorkflow(appID, workflowID);
	}
	
	@Override
	public void deleteHtmlPageWorkflow(Long pageLinksComponentID, Long workflowID) throws DataAccessException,PopulateException {
		ConstrainedPopulation.deleteHtmlPageWorkflow(pageLinksComponentID, workflowID);
	}

	@Override
	public void activateUsers(int noOfusersInPlan, String loginUser) throws DataAccessException {
		BusinessUtil.activateUsers(noOfusersInPlan, loginUser); 
	}
	
	
	@Override
	public  void addOrUpdateAppOwner(Long appId, Long userId) throws Exception{
		OrgUtil.addOrUpdateOrgAppOwner(appId,userId);
	}

	@Override
	public void changeDevToUsers(String loginUser)  throws Exception {
		BusinessUtil.changeDevToUsers(loginUser);
		
	}

	@Override
	public ExecuteWorkFlow executeClientWorkflow(ExecuteWorkFlow exec , Long workflowId,Hashtable workflowTempHash , ClientInterfaceImpl clientObject, boolean isMemCache) throws Exception
	{
		ClientInterfaceImpl object = (ClientInterfaceImpl) clientObject;	
		// The connection context is bound to the client's application id.
		ConnectionInterfaceImpl connectionObject = new ConnectionInterfaceImpl(object.getAppId());
		String uuid = "appcreatorgen";
		// The run always uses the fixed id "appcreatorgen". The same exec instance passed in is
		// started and returned.
		exec.start( uuid ,  workflowId, workflowTempHash, clientObject , isMemCache ,  true ,  connectionObject );
		return exec;
	}

	@Override
	public void markManagedApp(Long applicationId, String description) throws DataAccessException {
		// Any failure here is logged and swallowed, so the caller never sees an exception from
		// this method.
		try {
			PackageUtil.markManagedApp(MetaManagerBeanImpl.getInstance().getApplication(applicationId), description);
		} catch (Exception e) {

			LOGGER.log(Level.SEVERE, "Exception while marking the app managed",e);
		}
		
	}

	@Override
	public void delOldSchedule(Long schedId) throws DataAccessException {
		BusinessUtil.delOldSchedule(schedId);
	}

	@Override
	public Hashtable addCustomEvent(Long appID, CustomEventObj customEvent, String zoneId, CreatorRequest populateRequest) throws Exception {
		// Without a schedule object this is a plain custom event and zoneId is ignored. With one,
		// the event is created as a schedule in that zone.
		if(customEvent.getCustomScheduleObject()==null)
		{
			return PopulateCustomEvent.add(appID, customEvent, populateRequest);
		}
		else
		{
			PopulateCustomScript custom = new PopulateCustomScript();
			return custom.createSchedule(appID, customEvent, customEvent.getCustomScheduleObject(), zoneId, populateRequest);
		}
	}

	@Override
	public Hashtable modifyCustomEvent(Long appID, Long custEvtID, CustomEventObj customEvent, CreatorRequest populateRequest) throws Exception {
		return PopulateCustomEvent.modify(appID, custEvtID, customEvent, populateRequest);
	}

	@Override
	public Hashtable addFormEvent(Long appID, FormEventObj formEvent, CreatorRequest populateRequest) throws Exception {
		return PopulateFormEvent.add(appID, formEvent, populateRequest);

	}

	@Override
	public Hashtable modifyFormEvent(Long appID, Long formEvtID, FormEventObj formEvent, CreatorRequest populateRequest) throws Exception {
		return PopulateFormEvent.modify(appID, formEvtID, formEvent, populateRequest);

	}
}
