/*
 * REST handler for an org's mobile SDK apps. create registers a portal OAuth client for one
 * application, and fetch returns one app's client and push-notification details. fetchAll, search
 * and count all run the union query built by getSDKUnionQuery. That query joins Sdk_App and
 * Signed_App_Clients from each side, so an app stored in either table is listed. getSDKAppDetails
 * pages the query and turns each row into an icon, display name, type and id object. Failures are
 * logged and rethrown as general REST errors, except in count, which returns -1.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UnionQuery;
import com.adventnet.ds.query.UnionQueryImpl;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.MobileAppsUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class SDKAppsResource extends ICRESTResourceHandler {
	
	private static final Logger LOGGER = Logger.getLogger(SDKAppsResource.class.getName());
	
	/**
	 * The body must carry sdk_app_type as a string because of the cast, while app_id may be a
	 * number or a string since it goes through String.valueOf. Any parse or lookup failure,
	 * including the IllegalStateException from generateClient, becomes GENERAL_ERROR.
	 */
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		try{
			// The org identifier is used both as the space id and as the zid whose screen name
			// becomes the prefix of the portal redirect URI.
			String scopeId = String.valueOf(uri.getResourceIdentifer("orgs"));
			String sharedByDisp = SpaceUtil.getScreenNameFromZid( scopeId );
			int sdkAppType = Integer.parseInt((String) resourceObject.get("sdk_app_type"));
			Long appID = Long.parseLong( String.valueOf( resourceObject.get("app_id") ) );
			
			// The result is either the client details from the portal call or just
			// isPortalEnabled=false when the app has no active portal.
			JSONObject ro=generateClient(Long.parseLong(scopeId), sharedByDisp, appID,sdkAppType);
			WriteResourceObject wro=new WriteResourceObject(uri);		
			wro.setResourceObject( new DefaultResourceObject( ro ));
			return wro;
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE, "[C6 Mobile SDK] Error occured while creating the client", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}

	@Override
	public ResourceObject fetch(ICRESTUri restURI, String identifier) throws ICRESTException {
		try {
			// identifier is the SDK app type digit followed by the application id
			int sdkAppType=Integer.parseInt(String.valueOf(identifier.charAt(0)));
			// Only the first character is read as the type, so "41500" gives type 4 and
			// application id 1500.
			long appId=Long.parseLong(identifier.substring(1, identifier.length()));
			JSONObject retObj=new JSONObject();
			String clientZid=MobileAppsUtil.getClientZid(appId, sdkAppType);
			// An empty client zid leaves retObj empty, so the response may hold only the
			// push-notification sections or nothing at all.
			if(clientZid.length() > 0 ){
				JSONObject ecd= MobileAppsUtil.getClientDetails(appId,sdkAppType);
				retObj=ecd;
				// The stored key redirect_url is renamed to redirect_uri in the response.
				if(retObj.has("redirect_url")){
					retObj.put("redirect_uri", retObj.getString("redirect_url"));
					retObj.remove("redirect_url");
				}
			}
			// Platform argument 1 feeds the ios_sdk_pn block and 2 the android_sdk_pn block. A
			// block is added only when pnStatus and packageName are both present and pnStatus is
			// true.
			JSONObject iOSPNDetails=MobileAppsUtil.getSdkAppJson(appId, sdkAppType,1);
			if(iOSPNDetails.has("pnStatus") && iOSPNDetails.has("packageName") && iOSPNDetails.getBoolean("pnStatus")){
				JSONObject sdkDetails=new JSONObject();
				sdkDetails.put("pn_status", iOSPNDetails.get("pnStatus"));
				sdkDetails.put("package_name", iOSPNDetails.get("packageName"));
				sdkDetails.put("sdk_app_id", MobileAppsUtil.getSdkAppId(appId,1,sdkAppType).toString());
				retObj.put("ios_sdk_pn", sdkDetails);
				
			}
			JSONObject androidPNDetails=MobileAppsUtil.getSdkAppJson(appId, sdkAppType,2);	
			if(androidPNDetails.has("pnStatus")  && androidPNDetails.has("packageName") &&  androidPNDetails.getBoolean("pnStatus") ){
				JSONObject sdkDetails=new JSONObject();
				sdkDetails.put("pn_status", androidPNDetails.get("pnStatus"));
				sdkDetails.put("package_name", androidPNDetails.get("packageName"));
				sdkDetails.put("sdk_app_id", MobileAppsUtil.getSdkAppId(appId,2,sdkAppType).toString());
				retObj.put("android_sdk_pn", sdkDetails);	
			}
			ResourceObject ro=new DefaultResourceObject(retObj);
			return ro;
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE, "[C6 Mobile SDK] Error occured while fetching the client", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}
	
	/**
	 * Returns the same paged list as search, but first checks that the plan has the MOBILE_SDK
	 * feature. If it doesn't, an UNSUPPORTED_OPERATION error with custom code 808 is thrown.
	 */
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		try {
			if(!ZCPlanMeta.getInstance().isFeatureEnabled(Feature.MOBILE_SDK)) {			
				
				ICRESTException featureExcep = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				featureExcep.setCustomErrorCode("808");
				throw featureExcep;			}
			List<ResourceObject> resultObjList = getSDKAppDetails(restURI);
			return resultObjList;
		}
		catch(ICRESTException icrestException){
			LOGGER.log(Level.SEVERE, "Mobile SDK feature disabled ", icrestException);
			throw icrestException;
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE, "[C6 Mobile SDK] Error occured while fetching all clients", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}

	}
	
	/**
	 * The icon list is read by position: 0 is the type, 1 the name and 2 the theme, matching the
	 * order getIconDetails builds. appId is written as a string.
	 */
	private JSONObject getSDKObject(ZCApplication app,int sdkAppType, Long appId) throws Exception{
		JSONObject response = new JSONObject();		
		List<String> icon = getIconDetails(app);
		response.put("icon_type", icon.get(0));
		response.put("icon_name", icon.get(1));
		response.put("icon_theme", icon.get(2));
		response.put("app_disp_name", app.getApplicationDisplayName());
		response.put("sdk_app_type",sdkAppType);
		response.put("app_id", appId.toString());
		return response;
	}
	
	/**
	 * A client is generated only when the application has a customer portal whose status is
	 * exactly "Active". Exceptions are wrapped in IllegalStateException so the caller's catch
	 * turns them into a REST error.
	 */
	private JSONObject generateClient(Long spaceID, String sharedBy, Long appID,int sdkAppType){
		JSONObject clientDetails = new JSONObject();
		try{
			MetaManagerBean mmb =MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(appID);
			if( app.getCustomerPortalEntity() != null && app.getCustomerPortalEntity().getStatus().equals("Active") ){
				JSONObject portalDetails = ClientPortalUtil.getPortalInfo(String.valueOf(spaceID),app.getApplicationLinkName());
				String redirectUrl = sharedBy+"."+app.getApplicationLinkName()+".portal.sdk://";
				clientDetails =ClientPortalUtil.generatePortalClient(4, app.getApplicationDisplayName(), portalDetails.get("IAMPortalId").toString(), portalDetails.get("portalUrl").toString(), redirectUrl);
				// The client config is stored only when the portal call returned a client_id. It
				// is then keyed by the returned client_zid.
				if(clientDetails.has("client_id")){
					MobileAppsUtil.addPortalClientConfigToDB(app,clientDetails.get("client_zid").toString());
				}
			}
			else{
				clientDetails.put("isPortalEnabled", false);
			}
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE, "[C6 Mobile SDK] Error occured while generating client in IAM end", e);
			throw new IllegalStateException(e);
		}
		return clientDetails;
	}
	
	/**
	 * Rebuilds the app's icon details as [type, new icon name, theme]. The new name is derived
	 * from the original name at index 1 and the type at index 0.
	 */
	private List<String> getIconDetails( ZCApplication app ) throws Exception {
		List<String> iconDetails = ZohoCreatorUtil.getAppIconDetails( app );
		String newIconName = ZohoCreatorUtil.getNewIconName( iconDetails.get( 1 ), iconDetails.get( 0 ) );
		List<String> icon = new ArrayList<String>();
		icon.add( iconDetails.get( 0 ) );
		icon.add( newIconName );
		icon.add( iconDetails.get( 2 ) );
		return icon;
	}
	
	/**
	 * Filter values 3 and 4 match that exact SIGNEDAPP_TYPE. Any other value, including the -1
	 * used when filter_criteria is absent, builds the criterion from the pair {4,3} instead.
	 */
	private Criteria setSDKFilter(SelectQuery query, int criteria){
		Criteria c = null; 
		switch( criteria ){
		case 3: 
			c = ZCCriteria.get( new Column( "Signed_App_Clients", "SIGNEDAPP_TYPE" ), 3, 0);
			break;
		case 4: 
			c = ZCCriteria.get( new Column( "Signed_App_Clients", "SIGNEDAPP_TYPE" ), 4, 0);
			break;
		default: c = ZCCriteria.get( new Column( "Signed_App_Clients", "SIGNEDAPP_TYPE" ),new Integer[]{4,3},8);
		}
		return c;
	}
	
	
	/**
	 * Resolves the link name and owner to an application id. It returns null when no application
	 * is found.
	 */
	private Criteria setSDKAppFilter( String filterAppLinkName, String sharedByDisp ) throws Exception {
		Criteria c = null;
		Long appID = AppCreatorUtil.getAppId( filterAppLinkName, sharedByDisp );
		if( appID != null ){
			c = ZCCriteria.get( new Column( "Signed_App_Clients", "APPLICATION_ID" ), appID,0 );
		}
		return c;
	}
	
	private Criteria setPNAppFilter( String filterAppLinkName, String sharedByDisp ) throws Exception {
		Criteria c = null;
		Long appID = AppCreatorUtil.getAppId( filterAppLinkName, sharedByDisp );
		if( appID != null ){
			c = ZCCriteria.get( new Column( "Sdk_App", "APPLICATION_ID" ), appID,0 );
		}
		return c;
	}	
	
	/**
	 * Mirrors setSDKFilter but tests Sdk_App.SDKAPP_TYPE, so both halves of the union filter types
	 * the same way.
	 */
	private Criteria setPNFilter( int criteria ){
		Criteria c = null; 
		switch( criteria ){
		case 3: 
			c = ZCCriteria.get( new Column( "Sdk_App", "SDKAPP_TYPE" ), 3, 0);
			break;
		case 4: 
			c = ZCCriteria.get( new Column( "Sdk_App", "SDKAPP_TYPE" ), 4, 0);
			break;
		default: c = ZCCriteria.get( new Column( "Sdk_App", "SDKAPP_TYPE" ),new Integer[]{4,3},8);
		}
		return c;
	}	
	
	/**
	 * Walks the whole union query without a range, so the count covers all matches rather than one
	 * page. Any exception is logged and reported as -1 instead of thrown.
	 */
	public long count(ICRESTUri restURI) throws ICRESTException {
		try{
			UnionQuery uq = getSDKUnionQuery(restURI);
			int count = 0;
	        try (Connection conn = RelationalAPI.getInstance().getConnection();
	             DataSet ds = RelationalAPI.getInstance().executeQuery(uq, conn)) {
	          while (ds.next()) {
	            ++count;
	          }
	        }
			return count;
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE, "Exception in getting total SDK apps count", e);
		}
		return -1;
	}
	
	public List<ResourceObject> search(ICRESTUri restURI) throws ICRESTException {
		try{
			List<ResourceObject> resultObjList = getSDKAppDetails(restURI);
			return resultObjList;
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE, "[C6 Mobile SDK] Error occured while searching all clients", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}
	
	private List<ResourceObject> getSDKAppDetails(ICRESTUri restURI) throws Exception{
		
		int pageCnt = restURI.getPage();
		int perPageCnt = restURI.getPerPage();
		// The range start is one-based here. For page 3 with 20 per page, (3-1)*20 = 40, then +1
		// gives 41.
		int startRange = (pageCnt - 1 ) * perPageCnt;
		
		startRange = startRange + 1;
		MetaManagerBean mmb =MetaManagerBeanImpl.getInstance();
		List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
		UnionQuery uq = getSDKUnionQuery(restURI);
		uq.setRange(new Range( startRange, perPageCnt ));
		try (Connection conn = RelationalAPI.getInstance().getConnection();
		     DataSet ds = RelationalAPI.getInstance().executeQuery(uq, conn)) {
			while (ds.next()){
				// a row comes from either table, so take whichever side of the outer join is set
				int sdkAppType = ds.getValue(1) != null ? (int)ds.getValue(1) :  (int)ds.getValue(3);
				Long appId =  ds.getValue(2) != null ? (Long) ds.getValue(2) :  (Long) ds.getValue(4);
				// Each row loads its application's metadata, so a page costs one lookup per row.
				ZCApplication app = mmb.getApplication(appId);
				JSONObject response = getSDKObject(app, sdkAppType, appId);
				DefaultResourceObject res = new DefaultResourceObject(response);
				resultObjList.add(res);
			}
		}
		return resultObjList;
	}

	public UnionQuery getSDKUnionQuery(ICRESTUri restURI) throws Exception {
		String scopeId = String.valueOf(restURI.getResourceIdentifer("orgs"));	
		
		// A missing filter_criteria becomes -1, which sends both type filters to their default
		// branch.
		int filterCri = restURI.filter("filter_criteria") == null? -1 : Integer.parseInt(restURI.filter("filter_criteria"));
		String filterAppLinkName = restURI.filter("filter_app_link_name") == null? "" : restURI.filter("filter_app_link_name");
		String searchValue = restURI.getSearchValue();
		
		// First half: Sdk_App rows joined to Signed_App_Clients on the (type, application id)
		// pair.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Sdk_App"));
		selectQuery.addSelectColumn(new Column("Sdk_App", "SDKAPP_TYPE"));
		selectQuery.addSelectColumn(new Column("Sdk_App", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Signed_App_Clients", "SIGNEDAPP_TYPE"));
		selectQuery.addSelectColumn(new Column("Signed_App_Clients", "APPLICATION_ID"));
		Join join = new Join("Sdk_App","Signed_App_Clients",new String[] {"SDKAPP_TYPE","APPLICATION_ID"},new String[] {"SIGNEDAPP_TYPE","APPLICATION_ID"},1);
		selectQuery.addJoin(join);
		
		// Second half mirrors the first from the Signed_App_Clients side, so apps present only in
		// that table are also returned. Both halves select the same four columns in the same
		// order, which the union needs.
		SelectQuery selectQuery1 = new SelectQueryImpl(new Table("Signed_App_Clients"));
		selectQuery1.addSelectColumn(new Column("Sdk_App", "SDKAPP_TYPE"));
		selectQuery1.addSelectColumn(new Column("Sdk_App", "APPLICATION_ID"));
		selectQuery1.addSelectColumn(new Column("Signed_App_Clients", "SIGNEDAPP_TYPE"));
		selectQuery1.addSelectColumn(new Column("Signed_App_Clients", "APPLICATION_ID"));
		Join join1 = new Join("Signed_App_Clients","Sdk_App",new String[] {"SIGNEDAPP_TYPE","APPLICATION_ID"},new String[] {"SDKAPP_TYPE","APPLICATION_ID"},1);
		selectQuery1.addJoin(join1);
		
		Criteria clientCriteria = setSDKFilter(selectQuery, filterCri);
		// Sdk_App rows count only when push notification status is true and the SDK type filter
		// matches.
		Criteria sdkCriteria = ZCCriteria.get( new Column( "Sdk_App", "PUSHNOTIFICATION_STATUS" ), true,0).and(setPNFilter(filterCri));
		
		// Searching joins WebApplication on the base table's APPLICATION_ID in each half. Both
		// criteria then test APPLICATION_NAME against the search value.
		if( searchValue != null &&  searchValue.length() > 0 ){
			selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID" ));
			selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME" ));
			Join searchJoin = new Join("Sdk_App", "WebApplication", new String[] {"APPLICATION_ID"},new String[] {"APPLICATION_ID"},2);
			selectQuery.addJoin(searchJoin);
			
			selectQuery1.addSelectColumn(new Column("WebApplication", "APPLICATION_ID" ));
			selectQuery1.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME" ));
			searchJoin = new Join("Signed_App_Clients", "WebApplication", new String[] {"APPLICATION_ID"},new String[] {"APPLICATION_ID"},2);
			selectQuery1.addJoin(searchJoin);
			
			Criteria searchCri = ZCCriteria.get( new Column( "WebApplication", "APPLICATION_NAME" ), searchValue, 12);
			clientCriteria = clientCriteria.and( searchCri );
			sdkCriteria = sdkCriteria.and(searchCri);
		}
		if( filterAppLinkName != null && filterAppLinkName.length() > 0 ){
			// The app filter resolves the link name with the org id as the owner argument. The
			// result is added to both criteria so either table's rows are narrowed to that
			// application.
			clientCriteria = clientCriteria.and( setSDKAppFilter(filterAppLinkName, scopeId) );
			sdkCriteria = sdkCriteria.and(setPNAppFilter(filterAppLinkName, scopeId));
		}
		// Both halves get the same condition: a row passes if it meets the signed-client
		// conditions or the SDK push-notification conditions.
		selectQuery.setCriteria(clientCriteria.or(sdkCriteria));
		selectQuery1.setCriteria(clientCriteria.or(sdkCriteria));
		UnionQuery uq = new UnionQueryImpl(selectQuery,selectQuery1,false);
			
		return  uq;
	}
	
}
