/*
 * Publishes, updates, unpublishes and lists the shared components of an organisation's
 * applications as a REST resource. create publishes a component, patch changes its appearance or
 * renews its key, delete unpublishes it, and fetch, fetchAll, search and count read what is
 * published. Each handler passes the work to PublishUtil and builds replies through the private
 * getResourceObject helpers, which copy the util's JSON keys onto the response keys held in the
 * constants. Most handlers catch every exception, log it and answer with null, false, zero or a
 * failure property, and only create lets an ICRESTException reach the caller.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.edit.util.PublishUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class PublishComponentsResource extends ICRESTResourceHandler
{
	private static final Logger LOGGER=Logger.getLogger(PublishComponentsResource.class.getName());
	
	//Constants, mapped to the keys of the ResourceObject/JSON that are sent in the response to the client.
	private static final String APPLICATION_ID = "app_id" ;
	private static final String APPLICATION_NAME = "app_name";
	private static final String APPLICATION_LINK_NAME = "app_link_name";
	private static final String PAGE_COMPONENT_ID = "page_comp_id";
	private static final String PAGE_COMPONENT_NAME = "page_comp_name";
	private static final String PAGE_COMPONENT_LINK = "page_comp_link";
	private static final String COMP_TYPE = "comp_type";
	private static final String PRIVATE_KEY = "private_key";
	private static final String PUBLISHED_ON = "published_on";
	/**
	 * These two keys are read from the request body in create and are never written to a response.
	 */
	private static final String IS_PUBLISH_RELATED_COMPS = "is_publish_related_comps";
	private static final String RELATED_COMP_IDS = "related_comp_ids";
	private static final String REPORT_TYPE = "report_type";
	private static final String COMPONENT_TYPE = "component_type";
	
	/**
	 * Publishes the component given by page_comp_id, recording the org identifier from the URI as
	 * the one who shared it, and answers with the component's link details or a result of failure.
	 */
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException
	{
		Long pageCompID = null;  
		try
		{
			//client makes a POST call(creating a page share link for the component) with the page component ID and the component type. 
			String sharedBy = String.valueOf(uri.getResourceIdentifer("orgs"));
			// A value that is not a Long makes this cast throw a ClassCastException, which the
			// generic catch below turns into a failure reply.
			pageCompID = (Long) resourceObject.get(PAGE_COMPONENT_ID);
			
			//Reject the request while the component's app is being published
			if(PackageUtil.isAppCurrentlyInPTP(AppCreatorUtil.getAppIdForPageCompId(pageCompID)))
			{
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				icrestException.setCustomErrorCode("563");
				icrestException.setCustomErrorMessage("Changes are currently being published."+
						"You can make further changes only after this publishing process is complete."+
						"Please try again after sometime.");
				throw icrestException;
			}
			String compType = (String) resourceObject.get(COMP_TYPE);
			// An absent flag defaults to FALSE, so related components are published only when the
			// client asks for it.
			Boolean isPublishRelatedComps = resourceObject.get(IS_PUBLISH_RELATED_COMPS) != null ? (Boolean) resourceObject.get(IS_PUBLISH_RELATED_COMPS) : Boolean.FALSE;
			String relatedCompIdListStr = (String) resourceObject.get(RELATED_COMP_IDS);
			Locale locale = AppCreatorUtil.getLocale(SecurityUtil.getCurrentRequest());

			// getConfig calls equals on compType, so a missing comp_type throws here and ends as a
			// failure reply. A page or any other type gets an empty config.
			JSONObject config = getConfig(compType, resourceObject);
			String appLinkName = AppCreatorUtil.getAppLinkNameForPageCompId(pageCompID);
			JSONObject returnObj = PublishUtil.publishComponent(locale, sharedBy, appLinkName, pageCompID, config, compType , false, isPublishRelatedComps, relatedCompIdListStr);
			WriteResourceObject wro = new WriteResourceObject(uri);
			// A util-reported error is still returned as a normal reply, with result failure and
			// the util's message.
			if (returnObj.has("ERROR")) 
			{
				wro.addCustomProperty("result", "failure");
				wro.addCustomProperty("message", returnObj.getString("ERROR"));
			} 
			else
			{
	            // A page publish that returns returnMsg sends the util's JSON as it is. Every
	            // other success reloads the component's details to build the reply.
	            if(compType.equals("page") && returnObj.has("returnMsg"))
	            {
	                wro.setResourceObject(getResourceObject(returnObj));
	            }
	            else
	            {
	                wro.setResourceObject(getResourceObject(appLinkName,pageCompID));
	            }
	        }
			return wro;
		}
		catch(ICRESTException iex)
		{
			// Rethrown so that the publishing-in-progress rejection reaches the client as an error
			// and is not turned into a plain failure.
			throw iex;
		}
		catch (Exception dex) 
		{
			// Any other error is logged and answered with result failure and no message.
			LOGGER.log(Level.SEVERE, "[C6 PUBLISH] Exception in publishing the component ", dex);
			WriteResourceObject wro = new WriteResourceObject(uri);
			wro.addCustomProperty("result", "failure");
			return wro;
		}
	}
	
	/**
	 * Picks the config object from the request by type: form_config for form, report_config for
	 * report, and an empty object for anything else.
	 */
	private JSONObject getConfig(String compType , ResourceObject resourceObject)
	{
		JSONObject config = new JSONObject();
		if (compType.equals("form")) 
		{		
			config = (JSONObject) resourceObject.get("form_config");		
		}
		else if (compType.equals("report")) 
		{			
			config = (JSONObject) resourceObject.get("report_config");			
		} 
		return config;
	}
	
	/**
	 * Returns zero when the util throws, which the caller cannot tell apart from no published
	 * components.
	 */
	public long count(ICRESTUri uri)
	{
		int count = 0;
		try
		{
			count = PublishUtil.getAllPublishedCompSize();
		}
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "[C6  PUBLISH] Exception in counting the published components ", e);
		}
		return count;
	}
	
	@Override
	public ResourceObject fetch(ICRESTUri restURI, String identifier) throws ICRESTException 
	{
		try
		{
			// An identifier that is not numeric throws here, and the method then logs the error
			// and returns null.
			Long pageCompId = Long.valueOf(identifier);
			Long appId = AppCreatorUtil.getAppIdForPageCompId(pageCompId);
			String compType = PublishUtil.getComponentType(pageCompId, appId);
			JSONObject responseJSON = new JSONObject();
			// The key is built from the component type, so a report type yields report_config, the
			// same key getConfig reads in create and patch.
			responseJSON.put(compType+"_config", PublishUtil.getPublishConfig(appId, pageCompId));
			ResourceObject response = new DefaultResourceObject(responseJSON);
			return response;
		}
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "[C6 PUBLISH] Error occured while fetching the details of the published component {0} :: {1}",new Object[] { identifier,e });
		}
		return null;
	}
	
	/**
	 * Returns one page of published components as response objects, or null if any step throws.
	 */
	public List<ResourceObject> fetchAll(ICRESTUri uri)
	{
		try 
		{
			int pageCnt = uri.getPage();
		    int perPageCnt = uri.getPerPage();
		    String searchValue = uri.getSearchValue();
		    int startRange = ((pageCnt-1)*(perPageCnt-1));
		    boolean isAsc = true;
		    String sortBy = uri.getSortBy();
		    // The direction from the URI is used only when a sort field is given. Otherwise the
		    // list is ascending.
		    if (sortBy != null && sortBy.length() > 0)
		    {
		    	isAsc = uri.isAsc();
		    }
		    // A missing app filter becomes an empty string before it is passed to the util.
		    String filterByApps = uri.filter("filter_app_link_name") == null ? "" : uri.filter("filter_app_link_name");
		    List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
		    List<Long> pageCompIds = PublishUtil.getAllPublishedDetails((startRange+1), perPageCnt, isAsc, searchValue,filterByApps);				
			for(Long pageCompId : pageCompIds)
			{
				String appLinkName = AppCreatorUtil.getAppLinkNameForPageCompId(pageCompId);
				// Components whose app link name cannot be resolved, or whose details fail to map,
				// are left out, so a page can hold fewer than perPageCnt entries.
				if(appLinkName != null)
				{
					ResourceObject resObj = getResourceObject(appLinkName, pageCompId);
					if(resObj != null)
					{
						resultObjList.add(resObj);
					}
				}
			}
			return resultObjList;
		}
		catch (Exception ex) 
		{
			LOGGER.log(Level.SEVERE, "[C6 PUBLISH] Error in fetching all published components :: ", ex);
		}
		return null;
	}
	
	/**
	 * Operation 1 changes appearance by republishing with a new config, and operation 2 renews the
	 * private key. Any other value returns only page_comp_id. A missing operation key throws and
	 * yields null.
	 */
	public WriteResourceObject patch(ICRESTUri uri, ResourceObject resourceObject) 
	{
		//privatekeys and publishedon time will be updated here
		try
		{
			String identifier = (String) uri.getResourceIdentifer();
			Long pageCompId = Long.parseLong(identifier);
			int operationType = Integer.parseInt(resourceObject.get("operation").toString());
			WriteResourceObject wro = new WriteResourceObject(uri);
			// Echoes the identifier exactly as it appears in the URI, as a string.
			wro.addCustomProperty("page_comp_id", identifier);
			if(operationType == 1)
			{
				//update details like updating the private key and published on for the component
				//for change appearance
				LOGGER.log(Level.SEVERE, "[C6 PUBLISH] Change Appearance");
				String  compType = (String) resourceObject.get(COMP_TYPE);
				JSONObject config = getConfig(compType, resourceObject);
				JSONObject updatePublish = PublishUtil.publishPageComponent(pageCompId, config);
				wro.addCustomProperty(PUBLISHED_ON, updatePublish.getString("publishedOn"));
				wro.addCustomProperty(PRIVATE_KEY, updatePublish.getString("privateKey"));
			}	
			else if(operationType == 2)
			{
				//updating the private key and publishedon time for the component
				LOGGER.log(Level.SEVERE, "[C6 PUBLISH] Republish");
				JSONObject republish = PublishUtil.changePublishKey(identifier);
				wro.addCustomProperty(PUBLISHED_ON, republish.getString("publishedOn"));
				// The renew result carries the key under privateLink, and the appearance result
				// under privateKey. Both go out as private_key.
				wro.addCustomProperty(PRIVATE_KEY, republish.getString("privateLink"));	
			}
			return wro;
		}
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "[C6 PUBLISH] Error in updating the publish details of the component :: {0}", e);
		}
		return null;
	}
	
	/**
	 * Returns true only when the util reports status success. Any exception, including an
	 * identifier that is not numeric, yields false.
	 */
	public boolean delete(ICRESTUri uri, String identifier) 
	{
		boolean deleteResult = false;
		try 
		{
			JSONObject results = PublishUtil.unpublishPageComponent(Long.valueOf(identifier));
			if(results.getString("status").equals("success"))
			{
				deleteResult = true;
			}
		}
		catch (Exception ex) 
		{
			LOGGER.log(Level.SEVERE, "[C6 PUBLISH] Error in unpublishing the component {0} :: {1} ", new Object[] { identifier, ex });
		}
		return deleteResult;
	}
	
	/**
	 * Repeats the steps of fetchAll with the same paging, sorting and filtering, and differs only
	 * in its log message.
	 */
	public List<ResourceObject> search(ICRESTUri uri) throws ICRESTException 
	{
		try 
		{
			List<ResourceObject> resultObjList = new ArrayList<>();
			int pageCnt = uri.getPage();
		    int perPageCnt = uri.getPerPage();
		    int startRange = ((pageCnt-1)*(perPageCnt-1));
		    String searchValue = uri.getSearchValue();
		    boolean isAsc = true;
		    String sortBy = uri.getSortBy();
		    if (sortBy != null && sortBy.length() > 0)
		    {
		    	isAsc = uri.isAsc();
		    }
		    String filterByApps = uri.filter("filter_app_link_name") == null ? "" : uri.filter("filter_app_link_name");
		    List<Long> pageCompIds = PublishUtil.getAllPublishedDetails((startRange+1), perPageCnt, isAsc, searchValue,filterByApps);				
			for(Long pageCompId : pageCompIds)
			{
				String appLinkName = AppCreatorUtil.getAppLinkNameForPageCompId(pageCompId);
				if(appLinkName != null)
				{
					ResourceObject resObj = getResourceObject(appLinkName, pageCompId);
					if(resObj != null)
					{
						resultObjList.add(resObj);
					}
				}
			}
			return resultObjList;
		} 
		catch (Exception ex) 
		{
			LOGGER.log(Level.SEVERE, "Error occured in search:::  ", ex);
		}
		return null;
	}
	
	/**
	 * Loads the app by link name and copies eleven fields of the component's details under the
	 * response key names. Errors in the lookup reach the caller, while a missing key during
	 * mapping (org.json get throws) is logged and yields null, which fetchAll and search skip.
	 */
	private ResourceObject getResourceObject(String appLinkName,Long pageCompId) throws Exception
	{
		ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		JSONObject pageCompJSON = PublishUtil.getPageComponentDetails(zcapp,pageCompId);
		try
		{
			JSONObject responseJSON = new JSONObject();
			responseJSON.put(APPLICATION_ID,pageCompJSON.get("appId"));
			responseJSON.put(APPLICATION_NAME,pageCompJSON.get("appDisplayName"));
			responseJSON.put(APPLICATION_LINK_NAME,pageCompJSON.get("appLinkName"));
			responseJSON.put(COMP_TYPE,pageCompJSON.get("compType"));
			responseJSON.put(PAGE_COMPONENT_ID,pageCompJSON.get("componentId"));
			responseJSON.put(PAGE_COMPONENT_NAME,pageCompJSON.get("displayName"));
			responseJSON.put(PAGE_COMPONENT_LINK,pageCompJSON.get("linkName"));
			responseJSON.put(PUBLISHED_ON, pageCompJSON.get("publishedOn"));
			// The util's privateLink value is sent to clients under private_key.
			responseJSON.put(PRIVATE_KEY, pageCompJSON.get("privateLink"));
			responseJSON.put(REPORT_TYPE,pageCompJSON.get("reportType"));
			responseJSON.put(COMPONENT_TYPE,pageCompJSON.get("componentType"));
			ResourceObject response = new DefaultResourceObject(responseJSON);
			return response;
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "[C6 PUBLISH] Error occured while fetching publish {0} :: {1}",new Object[] { pageCompId,e });
		}
		return null;
	}
	
	/**
	 * Wraps the util's JSON unchanged, so a page publish reply keeps the util's own keys rather
	 * than the constants used by the other helper.
	 */
	private ResourceObject getResourceObject(JSONObject responseJSON)
	{		
		ResourceObject response = new DefaultResourceObject(responseJSON);
		return response;
	}
}
