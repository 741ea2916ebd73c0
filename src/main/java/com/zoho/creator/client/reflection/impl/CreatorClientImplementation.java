/*
 * Connects a spreadsheet client to the application platform on behalf of one user, covering file
 * storage, app and component listing, app and component import, bulk record import, upsert, lookup
 * options, field and form metadata, and AI file download. The constructor resolves the caller's
 * zuid, user id, space id and space screen name once, and later methods read these cached values.
 * The listing and import methods, deleteFile and getFormMeta check permissions through the space's
 * bean and report results in a JSONObject. That object has result set to success or failure, plus
 * errortype and errormessage on failure, and these methods catch exceptions rather than throw
 * them. upsert, getAllOptions and getFields throw instead, and they set thread-local values on the
 * calling thread just before delegating.
 */
package com.zoho.creator.client.reflection.impl;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.WrappedException;
import com.zoho.creator.ai.AIFilesUtil;
import com.zoho.creator.api.ImportDataApi;
import com.zoho.creator.api.bean.Api;
import com.zoho.creator.api.bean.ApiBean;
import com.zoho.creator.ar.ARUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.client.reflection.api.CreatorsSheetReflectionAPI;
import com.zoho.creator.deluge.populate.ImportScriptBeanAPI;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.live.exception.form.field.FieldNotFoundException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.application.AppComponentsMeta;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.framework.bean.API;
import com.zoho.creator.zcapi.framework.bean.ApiContext;
import com.zoho.creator.zcapi.framework.factory.ApiFactoryCreator;
import com.zoho.creator.zcapi.util.IntegrationServiceAgentTypeHandler;
import com.zoho.creator.zcapi.v2.GetAllLookupOptions;
import com.zoho.creator.zcapi.v2.UpsertAPI;
import com.zoho.creator.zcapi.v2.meta.MetaApiFactory;
import com.zoho.workengine.services.integration.Conversion;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;

/**
 * This is sheet app account specific reflection class and implements CreatorsSheetReflectionAPI
 * This class acts as bridge between Creator Core modules and Creator Sheet apps implementation module. 
 */
public class CreatorClientImplementation implements CreatorsSheetReflectionAPI
{
	/**
	 * The caller's zuid, stored by validateZUID during construction and returned by getZUID; every
	 * permission and context lookup starts from it.
	 */
	private   Long  zuid;
	/**
	 * Internal user id resolved from the zuid; the admin-or-developer checks pass this value
	 * rather than the zuid.
	 */
	private   Long  userID;
	/**
	 * Space id from the meta manager; it keys the bean lookup (as a string), the plan limits and
	 * the unpublished-app count, and getBaseContext also uses it as the admin user's id and as
	 * sharedById.
	 */
	private   Long  scopeID;
	/**
	 * Screen name of the space's user record, echoed as scopename in every importApp response,
	 * whether it succeeds or fails.
	 */
	private   String scopeName;
	
	/**
	 * Shared file API instance; the four file methods hand it the caller's path unchanged.
	 */
	private   CreatorFileAPI  fileAPI;	
	private   static final Logger LOGGER = Logger.getLogger(CreatorClientImplementation.class.getName());
	
	/**
	 * Maps platform component kinds to client types; VIEW (3) and REPORT (2) both map to the
	 * client REPORT type, so the client never sees a separate view kind.
	 */
	private enum ComponentType
	{
		FORM(1,ClientComponentType.FORM),
		REPORT(2,ClientComponentType.REPORT),
		VIEW(3,ClientComponentType.REPORT),
		PAGE(4,ClientComponentType.PAGE);
		
		/**
		 * Platform-side numeric code; getAppComponents classifies components through the meta
		 * checks and never reads this value.
		 */
		private int                      creatorComponentType;
		private ClientComponentType      clientComponentType;
		
		ComponentType(int componentType,ClientComponentType clientComponentType)
		{
			creatorComponentType = componentType;
			this.clientComponentType = clientComponentType;
		}	
		
		public int getCreatorComponentType()
		{
			return creatorComponentType;
		}
		
		public ClientComponentType getClientComponetType()
		{
			return clientComponentType;
		}
	}
	  
	/**
	 * Order matters here: validateZUID runs first so that zuid and userID exist, and scopeID must
	 * be read before scopeName because the screen-name lookup is keyed by it. Any failure
	 * propagates, so no half-built instance is returned.
	 */
	public CreatorClientImplementation() throws Exception 
	{
		validateZUID(CreatorIAMUtil.getCurrentZuid());
		fileAPI       = CreatorFileAPI.getInstance();
		scopeID       = MetaManagerBeanImpl.getInstance().getZohoSpaceId(); 
		scopeName     = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(scopeID).getScreenName();
	}
		
	/**
	 * Stores the zuid and resolves its user id; only a failing lookup stops construction.
	 */
	private void validateZUID(long zuid) throws Exception
	{
	   this.zuid  = zuid;
	   userID     = AppCreatorUtil.getZohoCreatorBean().getUserIdFromZuid(zuid);
	}
	
	  private Long getUserID()
	{
	    return userID;
	}

	private Long getScopeID()
	{
		return scopeID;
	}
	
	/**
	 * Context with no locale and an empty IP address, used by upsert and getFields, which receive
	 * neither from the client.
	 */
	private BaseContext getBaseContext() throws Exception
    {
		return this.getBaseContext(null,"");
	}
	/**
	 * Stores the app link name in a thread-local, so only the calling thread sees it; upsert calls
	 * this before building its UpsertAPI.
	 */
	private  void setThreadLocal(String appLinkName)
	{
		FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(appLinkName); 
	}
	
	/**
	 * Installs the handler for the given agent type in a thread-local; upsert, getAllOptions and
	 * getFields each call it with the same agent-type string before delegating.
	 */
	private void setAgentTypeHandler(String agentType)
	{
		IntegrationServiceAgentTypeHandler.agentTypeCheckList.set(IntegrationServiceAgentTypeHandler.getInstance(agentType));
	}
	
	/**
	 * Builds the acting-user context. The admin user is the space's super admin, keyed by the
	 * space id and carrying its name and email, while the login user is keyed by the caller's
	 * zuid. Portal is set to false and the org flag comes from the space's user record, so every
	 * call repeats the bean and meta lookups.
	 */
	private BaseContext getBaseContext(Locale locale,String ipAddress) throws Exception
    {
		BaseContext baseContext=new BaseContext();
		
		ZohoCreatorBean bean=AppCreatorUtil.getZohoCreatorBean(getScopeID().toString());
		Long loginUserID=bean.getUserIdFromZuid(getZUID());

		// The super admin's zuid is turned into a user id and then into a user name.
		String adminUserName=bean.getUserName(bean.getUserIdFromZuid(bean.getSuperAdminZuid()));
		baseContext.setAdminUser(baseContext.new ZCUser(getScopeID(), adminUserName, bean.getSuperAdminEmail()));
		baseContext.setLoginUser(baseContext.new ZCUser(getZUID(), bean.getUserName(loginUserID), bean.getEmailFromZuid(getZUID())));
		baseContext.setSharedById(getScopeID());
		baseContext.setLoginUserId(loginUserID);
		baseContext.setLocale(locale);
		baseContext.setIpAddress(ipAddress);
		baseContext.setIsPortal(false);
        baseContext.setIsOrg(PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(getScopeID()).getIsOrg());
		
		return baseContext;
    }
	
	@Override
	public String getScopeName()
	{
		return scopeName;
	}
	
	@Override
	public  long getZUID()
	{
	  return zuid;	
	}
		
	/**
	 * The three file methods after this one pass the path straight through and let exceptions
	 * propagate, unlike deleteFile.
	 */
	@Override
	public boolean isFileExist(String filePath) throws Exception
	{
		return fileAPI.isFileExist(filePath);
	}
	
	@Override
	public InputStream getFile(String filePath) throws Exception
	{
		return fileAPI.getFile(filePath);
	}
	
    @Override
	public OutputStream addFile(String filePath) throws Exception
	{
		return fileAPI.addFile(filePath);
	}
	
	/**
	 * Never throws: a false return from the file API yields fileerror, and any exception is logged
	 * and yields generalerror with a generic message.
	 */
	@Override
	public JSONObject deleteFile(String filePath) throws Exception
	{
		JSONObject responseJSON = new JSONObject();
		try
        {
	       if(fileAPI.deleteFile(filePath))
	       {
	    	 responseJSON.put("result", "success");  
	       }
	       else
	       {
	    	  responseJSON.put("result", "failure");   
	    	  responseJSON.put("errortype", "fileerror");
	    	  responseJSON.put("errormessage","Can't delete given filepath.");
	       }
        }
		catch(Exception e)
        {
			LOGGER.log(Level.SEVERE, "deleteFile "+e.getMessage(), e);
	    	responseJSON.put("result", "failure");   
	    	responseJSON.put("errormessage","Error Occurred. We are sorry for the inconvenience.");
		    responseJSON.put("errortype", "generalerror");
        }
		return responseJSON;
	}
	
	/**
	 * Returns the all applications of a application holder
	 */
	@Override
	public JSONObject getAllApps() throws Exception
	{
		JSONObject responseJSON = new JSONObject();
		try
		{
		   ZohoCreatorBean   bean = AppCreatorUtil.getZohoCreatorBean(getScopeID().toString());
		   
	       if(bean.isCreateAppPermitted(bean.getEmailFromZuid(getZUID())))
	       {
	    	   JSONArray   apps = new JSONArray();
	    	   // Turns one application into a JSON entry. An exception while filling it is logged
	    	   // and the possibly partial object is still returned, so a failing app adds an entry
	    	   // missing one or both keys instead of failing the whole listing.
	    	   Function<WebApplication, JSONObject> apljsonfunction = (webApp)->	    	   		
	    	   		{
	    	   			JSONObject json = new JSONObject();
    	   				try
							{
								json.put("applicationlinkname", webApp.getLinkName());
								json.put("applicationdisplayname", webApp.getApplicationName());
							}
    	   				catch (Exception e)
							{
								LOGGER.log(Level.SEVERE, e.getMessage(), e);
							}
	    	   			
	    	   			return json;
	    	   		};
	    	   		
	    	   		// Only the bean's personal apps are listed, in the order the stream yields
	    	   		// them.
	    	   		bean.getPersonalApps()
	    	   		.stream()
	    	   		.map(apljsonfunction)
	    	   		.forEach(apps::put);
		    	   		
	    	responseJSON.put("result", "success")
	    		        .put("apps", apps);  
		    	   		
			}
	       else
	       {
	    	   responseJSON.put("result", "failure")
	    	   .put("errortype", "permissionerror")
	    	   .put("errormessage","The user does not have permission to create app."); 
	    	   	           
	       }
        }
		catch(Exception e)
        {
			LOGGER.log(Level.SEVERE, "AppListing "+e.getMessage(), e);
			responseJSON.put("result", "failure")
		    .put("errormessage","Error Occurred. We are sorry for the inconvenience.")
			.put("errortype", "generalerror");
        }
		return responseJSON;
	}
	
	/**
	 * Returns the components(forms/reports/views/pages) of given application 
	 */
	@Override
	public JSONObject getAppComponents(String applicationLinkName) throws Exception
	{
		JSONObject responseJSON = new JSONObject();
		try
		{
			ZohoCreatorBean      bean = AppCreatorUtil.getZohoCreatorBean(getScopeID().toString());
			ZCApplication        app  = bean.getApplication(applicationLinkName);
	
			// Only users in the app's Administrator or Developer profile may list its components.
			if(bean.isAdministratorOrDeveloper(app.getApplicationId(), getUserID()))
			{
				JSONArray componentsArray = new JSONArray();
				Iterator<Page_Component> pageComponents = app.getPageComponents();
				
				while(pageComponents.hasNext())
				{
					JSONObject              componentJSON      = new JSONObject();
					Page_Component          pageComponent      = pageComponents.next();
					Long                    pageComponentID    = pageComponent.getPageComponentId();
					// Component meta is fetched for each component and then queried by that
					// component's id.
					AppComponentsMeta       appMeta            = app.getAppComponentsDetails();
					ClientComponentType     clientComponentType; 
					
					// The checks run form first, then report or view, and anything matching
					// neither is reported as a page; for example, a view id yields the client
					// REPORT type.
					if(appMeta.isForm(pageComponentID))
					{
						clientComponentType = ComponentType.FORM.getClientComponetType();
					}
					else if(appMeta.isReport(pageComponentID) || appMeta.isView(pageComponentID))
					{
						clientComponentType = ComponentType.REPORT.getClientComponetType();
					}
					else
					{
						clientComponentType = ComponentType.PAGE.getClientComponetType();
					}
					
					componentJSON.put("componentid", pageComponentID);
					componentJSON.put("componentlinkname", pageComponent.getComponentName());
					componentJSON.put("componentdisplayname", pageComponent.getDisplayName());
					componentJSON.put("componenttype",clientComponentType.getComponetType());

					componentsArray.put(componentJSON);
				}
				responseJSON.put("result", "success")
				.put("appcomponents", componentsArray); 
			}
			else
			{
				responseJSON.put("result", "failure")
				.put("errortype", "permissionerror")
				.put("errormessage","The user is in neither app's Administrator nor in Developer profile."); 
			}
        }
        catch(Exception e)
        {
        	LOGGER.log(Level.SEVERE, "Component Listing "+e.getMessage(), e);
	        responseJSON.put("result", "failure")
	        .put("errormessage","Error Occurred. We are sorry for the inconvenience.")
	        .put("errortype", "generalerror");
        }
		return responseJSON;
	}
	
	/**
	 * Imports the data structure of a application to creates a new application
	 */
	@Override
	public JSONObject importApp(String appDS,JSONObject propertiesJSON) throws Exception
	{
		JSONObject responseJSON = new JSONObject();
		try
		{
			ZohoCreatorBean bean = AppCreatorUtil.getZohoCreatorBean(getScopeID().toString());
			if(bean.isCreateAppPermitted(bean.getEmailFromZuid(getZUID())))
		    {
				int  totalNoOfApps    = AppCreatorUtil.getNoOfUnPublishedAppsCount(String.valueOf(scopeID));
			    long maxNoOfApps      = UpdatePlanImpl.getInstance(scopeID+"").getMaxLimit(Limit.APPS);
			    
			    // A limit of -1 means unlimited. Otherwise, with a limit of 5 and 5 unpublished
			    // apps counted, 5 >= 5 blocks the import with applimiterror.
			    if(maxNoOfApps != -1 && totalNoOfApps >= maxNoOfApps)
				{
			    	String errormessage;
			    	// Super admins and users with subscription permission get the admin wording,
			    	// and everyone else gets the user wording; both messages are read in English
			    	// whatever locale was requested.
			    	if(bean.isSuperAdmin(zuid) || bean.isSubscriptionPermitted(userID))
					{
			    		errormessage =AppCreatorUtil.getMessage(new Locale("en"), "zc.createapp.importfromsheet.admin");
					}
			    	else
					{
						errormessage =AppCreatorUtil.getMessage(new Locale("en"), "zc.createapp.importfromsheet.user");
					}
			    	responseJSON.put("scopename", scopeName);
			    	responseJSON.put("errormessage",errormessage);
			    	responseJSON.put("result", "failure");   
			    	responseJSON.put("errortype", "applimiterror"); 
				}
			    else
			    {
			    	JSONObject   populationJSON = new JSONObject();
		    		populationJSON.put("script", appDS);
		    		populationJSON.put("loginZUID", getZUID());
		    		populationJSON.put("scopeID", getScopeID());
		    		populationJSON.put("setFromAppImportDS", true);
		    		// Locale defaults to en when absent, and the compatibility flag defaults to
		    		// false through optBoolean.
		    		populationJSON.put("locale", propertiesJSON.optString("locale","en"));
		    		populationJSON.put("isDSCompatiblityAccepted", propertiesJSON.optBoolean("isDSCompatiblityAccepted"));
		    		populationJSON.put("requestType", PopulateData.ActionContext.IMPORT_DS);

		    		// The creation source is copied only when present and must be an integer;
		    		// otherwise getInt throws and the catch reports generalerror.
		    		if(propertiesJSON.has("app_creation_source"))
			    	{
			    		populationJSON.put("app_creation_source", propertiesJSON.getInt("app_creation_source"));
			    	}
		    			    		
			    	// The import's own JSON becomes the response, so every key it returns reaches
			    	// the client alongside the keys added below.
			    	responseJSON = new ImportScriptBeanAPI(populationJSON).getAppDSResponse();
			    	responseJSON.put("scopename", scopeName);
			    	responseJSON.put("scopeid", getScopeID());
		    	 
			    	// A missing status key makes getString throw, which the catch turns into
			    	// generalerror; any status other than success becomes dserror.
			    	if(responseJSON.getString("status").equals("success"))
					{
						responseJSON.put("result", "success");  
					}
					else
					{
						responseJSON.put("result", "failure");   
				    	responseJSON.put("errortype", "dserror");   
					}
			    	responseJSON.remove("status");
			    }
		    }
		    else
		    {
		    	responseJSON.put("scopename", scopeName);
		    	responseJSON.put("result", "failure");   
		    	responseJSON.put("errortype", "permissionerror");
		    	responseJSON.put("errormessage","The user does not have permission to create app."); 
		    }
	    }
        catch(Exception  e)
        {
        	String      message = e.getMessage();
        	LOGGER.log(Level.SEVERE, "Import DS "+message, e);
        	responseJSON.put("scopename" , scopeName);
        	responseJSON.put("result", "failure");
        	// Field-not-found errors pass their own message to the client with fielderror, and any
        	// other exception gets the generic message. The catch writes into whatever
        	// responseJSON holds at that moment, which may already be the import result.
        	if(FieldNotFoundException.class.isInstance(e))
        	{	
        		responseJSON.put("errormessage", message);
        		responseJSON.put("errortype", "fielderror");
        	}
        	else
        	{
        		responseJSON.put("errormessage","Error Occurred. We are sorry for the inconvenience.");
        		responseJSON.put("errortype", "generalerror");
        	}
        }
		return responseJSON;
	}
	  
	/**
	 * Adds a form/report/view/page to given application.
	 */
	@Override
	public JSONObject importAppComponents(String appLinkName, JSONObject appComponentJSON) throws Exception
	{
	    String	                   errorMessage = null;
	    JSONObject                 responseJSON = new JSONObject();
 		try 
		{
			ZohoCreatorBean        bean   = AppCreatorUtil.getZohoCreatorBean(getScopeID().toString());
			ZCApplication          zcApp  = bean.getApplication(appLinkName);
			
			if(bean.isAdministratorOrDeveloper(zcApp.getApplicationId(), getUserID()))
			{
				JSONObject     beanPropertiesJSON = new JSONObject();
	            
	            beanPropertiesJSON.put("loginZUID", getZUID());
	            beanPropertiesJSON.put("sharedBy", getScopeID());
	            beanPropertiesJSON.put("appLinkName", appLinkName);
	            beanPropertiesJSON.put("messageResources", ResourceBundle.getBundle("MessageResources",Locale.ENGLISH));
	            
	            ApiBean apibean = Api.getInstance(getScopeID().toString());
	            responseJSON.put("response", new JSONObject().put("sectioncomponentdetails", apibean.populateFormsAndViews(appComponentJSON, beanPropertiesJSON)));
				responseJSON.put("result", "success");  
	          }
	          else
	          {
	            responseJSON.put("result", "failure")
	          	.put("errortype", "permissionerror")
	          	.put("errormessage","The user is in neither app's Administrator nor in Developer profile."); 
	          }
	       }
	       catch(Exception e)
	       {
	         Exception ex = e;
	         // The exception's own message goes to the client when it is non-empty. A
	         // WrappedException is unwrapped only for the log entry, so the log shows the inner
	         // cause while the client sees the outer message.
	         errorMessage = StringUtils.isNotEmpty(e.getMessage())?e.getMessage():"Error Occurred. We are sorry for the inconvenience.";
	         if(WrappedException.class.isInstance(e))
	         {
	            ex = ((WrappedException) e).getOriginalException();
	         }
	         responseJSON.put("result", "failure");
	         responseJSON.put("errormessage", errorMessage);
	         responseJSON.put("errortype", "generalerror");
	         LOGGER.log(Level.SEVERE, errorMessage, ex);
	       }
	       return responseJSON;
	}

	@Override
	public JSONObject importFormData(String[][] table, String applicationLinkName,
			String formLinkName, JSONObject propertiesJSON) throws Exception
	{
		boolean	         flag         = Boolean.FALSE;
		JSONObject       responseJSON = new JSONObject();
		
	    try
	    {
	    	 // Sets the same thread-local that setThreadLocal fills, before the permission check,
	    	 // so it is in place for the import.
	    	 FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(applicationLinkName);
	    	 ZohoCreatorBean      bean = AppCreatorUtil.getZohoCreatorBean(getScopeID().toString());
	         ZCApplication        zcApp  = bean.getApplication(applicationLinkName);
	         if(bean.isAdministratorOrDeveloper(zcApp.getApplicationId(), getUserID()))
	         {
	        try
       		{
       		  // The header row is not counted against the cap: 3001 rows (header plus 3000
       		  // records) pass, and 3002 rows throw the row-count error that the inner catch
       		  // handles.
       		  if(table.length > 3000 + 1)
       		  {
       		    throw new Exception(ImportDataApi.IMPORT_ROW_COUNT_ERROR);
       		  }
       		  // Copy of the header with one extra trailing column named ZCERROR; its names are the
       		  // keys used when echoing a failed row's values.
       		  String[] newHeadrArry =  Arrays.copyOf(table[0], table[0].length+1);
   			  newHeadrArry[newHeadrArry.length-1] = "ZCERROR";
       		  
		      // Locale is read as a Locale object stored in the properties, not as a string. A
		      // missing locale passes null to the context, while the status messages below fall
		      // back to English.
		      BaseContext         basContext  = getBaseContext((Locale)propertiesJSON.opt("locale"), propertiesJSON.optString("ipaddress"));
		      LiveUpdateContext   mainContext = Api.getInstance().importData(Conversion.jsonToMap(propertiesJSON), table, basContext, zcApp.getForm(formLinkName));
		      Iterator<FormRecordContext>   formRecordContextItr  = mainContext.getRecordContextIterator();
		      
		      // Counts every record context the iterator returns, including null ones, so the
		      // first returned record gets row_number 1; null contexts appear in neither list.
		      int                            rowNumber            = 0;
			  JSONArray                      successData          = new JSONArray();
			  JSONArray                      failureData          = new JSONArray();
					  
			  Locale locale =  propertiesJSON.opt("locale")!=null?(Locale)propertiesJSON.opt("locale"):Locale.ENGLISH;
			  
		      while(formRecordContextItr.hasNext())
		      {
		    	rowNumber++;
		    	FormRecordContext   recordContext =  formRecordContextItr.next();
		    	if(recordContext != null)
		    	{
		    	  // Builds the status text for the record; any value other than success
		    	  // (case-insensitive) marks the row as failed.
		    	  String statusMsg =  CommonUtil.commonResponseFromRecordContext(recordContext,locale,propertiesJSON.optBoolean("errorLog"));
		    				    	  
		    	  if(!"success".equalsIgnoreCase(statusMsg))
		    	  {
		    	    flag = true;
		    		JSONObject    failedRecordJSON = new JSONObject();
		    		JSONObject    valuesJSON       = new JSONObject();
		    					    		
		    		String[] oldArry =  recordContext.getRecordContextValObj().getValueArr();    					    		
		    		// Cell values are stripped of HTML with Jsoup and keyed by the matching header
		    		// name.
		    		for (int i = 0; i < oldArry.length; i++)
					{
		    		 valuesJSON.put(newHeadrArry[i], Jsoup.parse(oldArry[i]).text());
					}
		    		failedRecordJSON.put("values", valuesJSON);
		    					    		      
				    // The HTML-stripped status is split on commas and its first piece dropped; for
				    // example, a status reading Failed, Name is required, Age invalid yields the
				    // two errors Name is required and Age invalid.
				    String[] errorArray =  Jsoup.parse(statusMsg).text().split(",");
						      
				    JSONArray  errorListJSON = new JSONArray();
				    for(int i = 1; i < errorArray.length; i++)
				    {
				      errorListJSON.put(errorArray[i].trim());
				    }
				    failedRecordJSON.put("error_list", errorListJSON);
				    failedRecordJSON.put("row_number", rowNumber);
				    failureData.put(failedRecordJSON);
				    
				    // Skips the success branch so a failed row appears only in failure_data.
				    continue;
		    	  }
		    	  JSONObject successRecord = new JSONObject();
		    	  successRecord.put("row_number", rowNumber);
				  // Successful rows carry the record's link id as a string.
				  successRecord.put("record_id", recordContext.getRecordLinkId().toString());
				  successData.put(successRecord);
				}
			  }
	       	 responseJSON.put("result",flag?"failure":"success");
	       	 responseJSON.put("failure_data", failureData);
	       	 responseJSON.put("success_data", successData);
	       	}
       	   catch(Exception e)
       		{ 
       		  // The row-count error is reported with code 2964, any other failure with code 2930.
       		  responseJSON.put("result", "failure");
       		  // The row-count case sets no errortype, unlike the other failures in this method.
       		  if(ImportDataApi.IMPORT_ROW_COUNT_ERROR.equals(e.getMessage()))
       		  {
       		    responseJSON.put("errormessage", 2964);
       		  }
       		  else
       		  {
       		    responseJSON.put("errormessage", 2930);
       		    responseJSON.put("errortype", "generalerror");
       		  }
       		  LOGGER.log(Level.SEVERE, "Data Import "+e.getMessage(), e);
       		}
	         }
	         else
	         {
	           responseJSON.put("result", "failure");
	           responseJSON.put("errortype", "permissionerror");
		       responseJSON.put("errormessage","The user is in neither app's Administrator nor in Developer profile." ); 				       
	         }
 		}
		catch(Exception e)
		{   
		   // This outer catch handles failures before the inner try, such as the bean or
		   // application lookup, and reports the same 2930 code with generalerror.
		   LOGGER.log(Level.SEVERE, "Data Import "+e.getMessage(), e);
		   responseJSON.put("result", "failure");
		   responseJSON.put("errormessage", 2930);
		   responseJSON.put("errortype", "generalerror");
		}
		return responseJSON;
	}
	
	/**
	 * Admin-or-developer only. Passes the base context, the form and app link names, and the
	 * lookup-fetch flag (null when absent) to the API bean's V1 form meta call, and returns its
	 * result under formmeta.
	 */
	public JSONObject getFormMeta(String applicationLinkName,String formLinkName,JSONObject propertiesJSON) throws Exception
	{	
		JSONObject responseJSON = new JSONObject();
		try
		{
			ZohoCreatorBean bean=AppCreatorUtil.getZohoCreatorBean(getScopeID().toString());
			ZCApplication zcApp=bean.getApplication(applicationLinkName);
			
			if(bean.isAdministratorOrDeveloper(zcApp.getApplicationId(), getUserID()))
			{
			   Map<String, Object> params = new HashMap<String, Object>();
			   params.put("baseContext",getBaseContext((Locale)propertiesJSON.opt("locale"), propertiesJSON.optString("ipaddress")));
			   params.put("formLinkName",formLinkName);
			   params.put("appLinkName",applicationLinkName);
			   params.put("isLookupFetch", propertiesJSON.opt("islookupfetch"));
			   
			 	
			   responseJSON.put("result", "success").put("formmeta",Api.getInstance(getScopeID().toString()).getV1FormMeta(params));
			}
			else
			{
			   responseJSON.put("result", "failure")
			  .put("errortype", "permissionerror")
			  .put("errormessage","The user is in neither app's Administrator nor in Developer profile."); 
			}
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "Form meta fetch "+e.getMessage(), e);
			responseJSON.put("result", "failure")
			.put("errortype", "generalerror")
			.put("errormessage","Error Occurred. We are sorry for the inconvenience.");
		}
		return responseJSON;
	}
	
	@Override
	public JSONObject upsert(String appLinkName, String viewLinkName, JSONObject inputJson, String[][] csvArray) throws Exception
	{
		// Validates by throwing rather than reporting in JSON: fewer than 2 rows (header only) is
		// an invalid body, and more than 3001 rows exceeds the 3000-record limit. Both checks run
		// before any thread-local is set.
		if (csvArray.length < 2)
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_UPSERT_REQUEST_BODY);
		if (csvArray.length > 3000 + 1)
	        throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.MAX_LIMIT_ERROR, String.valueOf(3000));
	     // The agent type is set both as the thread-local handler and in the input JSON passed to
	     // UpsertAPI.
	     String agentType = "sheetapp";
	     setThreadLocal(appLinkName);
	     setAgentTypeHandler(agentType);
	     inputJson.put("agent-type", agentType);
	     // Rows that fail to import are skipped unless the caller chose another on_import_error
	     // value.
	     if(!inputJson.has("on_import_error"))
	    	 inputJson.put("on_import_error", "skip");
		// The base context here has no locale or IP, and the rows are passed with an index column
		// appended.
		UpsertAPI ua = UpsertAPI.getInstance(appLinkName, viewLinkName, null, "upsert", inputJson, convertStringArrayToList(csvArray), getBaseContext());
		return ua.upsertOperation();
	}
	
	/**
	 * Copies each row with one extra trailing cell holding its zero-based index in the array,
	 * header included; for example, the row [a, b] at index 2 becomes [a, b, 2]. The input rows
	 * themselves are left unchanged.
	 */
	private List<String[]> convertStringArrayToList(String[][] csvArray) throws APIV2Exception
	{
		List<String[]> fileData = new java.util.ArrayList<>();
	    String[] record;
	    int rowNumber = 0;
	     
		for(String[] row : csvArray)
	    { //copy the elements to a empty string array	
	      record = Arrays.copyOf(row, row.length+1);
	      //add the row number
	      record[(record.length-1)] = rowNumber++ +"";
	      fileData.add(record);
	    }
		return fileData;
	}
	
	/**
	 * Convenience overload that passes no value filter.
	 */
	public String getAllOptions(String appLinkName, String formLinkName, String fieldLinkName, Integer fromIDX, Integer limit) throws Exception
	{
		return getAllOptions(appLinkName, formLinkName, fieldLinkName, fromIDX, limit, null);
	}
	public String getAllOptions(String appLinkName, String formLinkName, String fieldLinkName, Integer fromIDX, Integer limit, String[] valuesArr) throws Exception
	{
		int maxLimit = 10000;
		// The limit must be non-zero and at most 10000: 10000 passes, while 0 or 10001 throws
		// MAX_LIMIT_ERROR naming 10000.
		if(limit != 0 && limit <= maxLimit)
		{	
			setAgentTypeHandler("sheetapp");
			GetAllLookupOptions ga = new GetAllLookupOptions();
			// The true flag and the optional values array go straight to the lookup-options call,
			// and its string result is returned as is.
			return ga.getLookupOptions(appLinkName, formLinkName, fieldLinkName, fromIDX, limit, true, valuesArr);
		}
		else
		{
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.MAX_LIMIT_ERROR ,String.valueOf(maxLimit));
		}
	}
	/**
	 * Builds an API context for the app and form with the base context, agent type, admin flag and
	 * id_required. It then runs the META factory's GET_FIELDS API and casts the result to
	 * JSONObject, and any error propagates to the caller.
	 */
	public JSONObject getFields(String appLinkName,String formLinkName, boolean isAdmin) throws Exception 
	{
		String agentType = "sheetapp";
		setAgentTypeHandler(agentType);
		ApiContext apiContext = API.getNewApiContext();
		apiContext.put("applinkname", appLinkName);
		apiContext.put("formlinkname", formLinkName);
		apiContext.put("base_context", getBaseContext());
		apiContext.put("agent-type", agentType);
		apiContext.put("is_on_premise_api_admin", isAdmin);
		apiContext.put("id_required", true);
		
		API getFields = ApiFactoryCreator
				.getApiFactoryInstance(ApiFactoryCreator.FactoryType.META)
				.getApiInstance(MetaApiFactory.MetaApiType.GET_FIELDS, apiContext);
		return (JSONObject) getFields.process();
	}

	@Override
	public InputStream getAIFileStream(String fileName) throws Exception {
		
		// The AI files helper normalizes the name before download; String.valueOf turns a null
		// name into the text null rather than throwing.
		fileName = AIFilesUtil.removeDotConstantFromAIFileName(String.valueOf(fileName));
		InputStream inputStream = null;
		try {
			// Download failures are logged and swallowed, so the caller receives null and must
			// check for it.
			inputStream = ARUtil.downloadObjectFromStratus(fileName);	
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error occured while downloading AI file",e);
		}
		return inputStream;
	}
}
