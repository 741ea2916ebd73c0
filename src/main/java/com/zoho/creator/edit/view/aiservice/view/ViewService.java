/*
 * Turns report definitions given as JSON into view beans, then either submits a regenerated view
 * definition script for one view or deletes a saved view. For a batch of reports, it checks each
 * entry's status and adds the resulting beans to an app bean. The single-view methods share
 * scopeId, which becomes the owner id on each submitted workflow bean. updateView and addView
 * build the same template value map for DelugeScriptUtil.getNewViewDefinitionStr. They differ in
 * whether the bean starts from the saved view and in which population call receives the script.
 * The two static methods each walk a reports JSON keyed by report link name.
 */
package com.zoho.creator.edit.view.aiservice.view;

import static com.zoho.creator.edit.view.aiservice.view.ViewPropertyConstants.COMPONENT_STATUS;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.deluge.dszip.ComponentMetadataConstants.ComponentStatus;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.deluge.util.DelugeScriptUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.ReportUtil;
import com.zoho.creator.edit.view.aiservice.beanfiller.JSONToViewBeanFiller;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.transactions.ReportActionBean;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;

import freemarker.ext.beans.BeansWrapper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ViewService {

	private static final Logger LOGGER = Logger.getLogger( ViewService.class.getName() );
	/**
	 * Parsed with Long.valueOf as the owner id in updateView and addView, so a non-numeric value
	 * fails there and is rethrown as RuntimeException. deleteView uses it as the lookup scope for
	 * the report action bean.
	 */
	String scopeId;

	public ViewService( String scopeId ) {
		this.scopeId = scopeId;
	}

	/**
	 * Loads the saved view, overlays the JSON, regenerates the whole definition script and submits
	 * it as an update. Any exception is logged and rethrown unchecked, so the caller sees the
	 * failure.
	 */
	public void updateView( JSONObject viewJSON , String appLinkName , String viewLinkName , Long loginUserZuid ) {
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCView zcView = BeanCreationUtil.getViewDetails( appLinkName , viewLinkName );
			ViewBean viewBean = ReportUtil.getViewBean( zcView , true , true );
			ZCApplication app = mmb.getApplication( appLinkName );
			DelugeAppBean appBean = BeanCreationUtil.getAppBean( viewLinkName , appLinkName );
			// The filler's return value is discarded. The template below renders the viewBean
			// instance passed in, which was loaded from the saved view.
			new JSONToViewBeanFiller( appBean, viewBean, viewJSON ).fillValues();
			
			// The keys are the variable names the definition template reads. Both single-view
			// paths pass isDefinition and isAIReport as true and a literal tab character for
			// indentation.
			HashMap<String, Object> values = new HashMap<String, Object>();
			values.put( "statics", BeansWrapper.getDefaultInstance().getStaticModels() );
			values.put( "app", app );
			values.put( "tab", "\t" );
			values.put( "view", viewBean );
			values.put( "isDefinition", true );
			values.put( "isAIReport", true );
			String viewDef = DelugeScriptUtil.getNewViewDefinitionStr( values );
			LOGGER.log( Level.SEVERE, "AI REPORTS :: Report viewDef ::::::::: \n"+viewDef+"\n" );
			WorkflowBean wfBean = new WorkflowBean();
			// The owner comes from this service's scope, while the login user comes from the
			// caller, so the two ids can differ.
			wfBean.setOwnerZUID( Long.valueOf( scopeId ) );
			wfBean.setLoginZUID( loginUserZuid );
			wfBean.setAppLinkName( app.getApplicationLinkName() );
			wfBean.setAppID( app.getApplicationId() );
			wfBean.setScript( viewDef );
			// The view link name, view id and update flag point the submission at the existing
			// view. addView sets none of them and calls populateView instead of updateView.
			wfBean.setViewLinkName( viewLinkName );
			wfBean.setViewID( zcView.getViewId() );
			wfBean.setUpdate( true );
			DelugePopulationUtil.updateView( wfBean );
		}
		catch( Exception ex ) {
			LOGGER.log( Level.SEVERE, "Exception while updating view details is", ex );
			throw new RuntimeException( ex );
		}
	}
	
	/**
	 * Builds a fresh bean from the JSON alone and submits it as a new view. Failures are logged
	 * and rethrown unchecked.
	 */
	public void addView( JSONObject viewJSON , String appLinkName , String viewLinkName , Long loginUserZuid ) {
		try {
			LOGGER.log( Level.SEVERE, "JSON For {0}: {1}", new Object[] { viewLinkName, viewJSON } );
			DelugeAppBean appBean = BeanCreationUtil.getAppBean( viewLinkName , appLinkName );
			// No saved view is loaded here. The bean comes from the JSON alone through the
			// two-argument filler constructor, and its result is the bean that gets rendered.
			ViewBean viewBean = new JSONToViewBeanFiller( appBean, viewJSON ).fillValues();
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication( appLinkName );
			HashMap<String, Object> values = new HashMap<String, Object>();
			values.put( "statics", BeansWrapper.getDefaultInstance().getStaticModels() );
			values.put( "app", app );
			values.put( "tab", "\t" );
			values.put( "view", viewBean );
			values.put( "isDefinition", true );
			values.put( "isAIReport", true );
			String viewDef = DelugeScriptUtil.getNewViewDefinitionStr( values );
			LOGGER.log( Level.SEVERE, "AI REPORTS :: Report viewDef ::::::::: \n"+viewDef+"\n" );
			WorkflowBean wfBean = new WorkflowBean();
			wfBean.setOwnerZUID( Long.valueOf( scopeId ) );
			wfBean.setLoginZUID( loginUserZuid );
			wfBean.setAppLinkName( app.getApplicationLinkName() );
			wfBean.setScript( viewDef );
			DelugePopulationUtil.populateView( wfBean );
		}
		catch( Exception ex ) {
			LOGGER.log( Level.SEVERE, "Exception while adding view details is", ex );
			throw new RuntimeException( ex );
		}
	}
	
	public void deleteView( String appLinkName , String viewLinkName ) {
		try {
			// The report action bean is looked up under this service's scopeId, so deletion runs
			// in that scope.
			ReportActionBean reportActionBean = (ReportActionBean) BeanUtil.lookup( "ReportActionTransactionBean", scopeId );
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication( appLinkName );
			ZCView zcView = BeanCreationUtil.getViewDetails( appLinkName, viewLinkName );
			// Every identifying argument comes from the saved view's metadata, read by the link
			// names. The literal arguments are passed unchanged.
			reportActionBean.deleteReport( app, zcView.getPageComponentId(), zcView.getDisplayName(),
					zcView.getViewLinkName(), false, zcView.getPageId(), zcView.getBaseFormId(), false, null );
		}
		catch( Exception ex ) {
			LOGGER.log( Level.SEVERE, "Exception while deleting view is", ex );
			throw new RuntimeException( ex );
		}
	}

	/**
	 * Checks each report entry and stops at the first entry whose status is neither ADDED nor
	 * MODIFIED, or whose modified view has a device configuration. When that happens, appsJSON
	 * never receives the reports key. A missing status key makes getString throw. Entries that
	 * pass are only logged.
	 */
	public static void processAIAgentReportsJSON( JSONObject reportsJSON , JSONObject appsJSON ) throws Exception {
		Iterator<String> reportLinkNameItr = reportsJSON.keys();
		while( reportLinkNameItr.hasNext() ) {
			String reportLinkName = reportLinkNameItr.next();
			JSONObject currentReportJSON = reportsJSON.getJSONObject( reportLinkName );

			ComponentStatus componentStatus = ComponentStatus
					.fromValue( currentReportJSON.getString( COMPONENT_STATUS ) );
			if( componentStatus != ComponentStatus.ADDED && componentStatus != ComponentStatus.MODIFIED ) {
				throw new Exception( "UnSupported ComponentStatus is sent:" + componentStatus );
			}
			
			if( componentStatus == ComponentStatus.MODIFIED ) {
				// Read inside the loop for each modified report, so appsJSON must carry link_name
				// whenever any report is marked MODIFIED. ADDED reports skip this lookup and the
				// device check.
				String appLinkName = appsJSON.getString( "link_name" );
				ZCView zcView = BeanCreationUtil.getViewDetails( appLinkName, reportLinkName );
				// Reports having a configuration for device type 2 or 3 cannot be updated
				if( zcView.getViewDeviceConfig( 2 ) != null || zcView.getViewDeviceConfig( 3 ) != null ) {
					throw new Exception( "Reports with device configuration is not allowed to be updated currently" );
				}
			}

			LOGGER.log( Level.SEVERE, "JSON For {0}: {1}",
					new Object[] { reportLinkName, currentReportJSON.toString( 3 ) } );
			// Stores the same object back under its own key, so the entry stays unchanged.
			reportsJSON.put( reportLinkName, currentReportJSON );
		}
		// Reached only when every entry passes. The whole reports object is then attached to
		// appsJSON under reports.
		appsJSON.put( "reports", reportsJSON );
	}
	
	/**
	 * Builds one bean per report entry and appends it to appBean. This method rejects no status
	 * itself.
	 */
	public static void fillMultipleReportsJSONToBean(DelugeAppBean appBean, JSONObject reportsJSON ) throws Exception {
		Iterator<String> reportLinkNameItr = reportsJSON.keys();
		while( reportLinkNameItr.hasNext() ) {
			String reportLinkName = reportLinkNameItr.next();
			JSONObject currentReportJSON = reportsJSON.getJSONObject( reportLinkName );
			
			ViewBean viewBean = null;
			// The string is compared case-insensitively with the enum's toString. Any other status
			// takes the add branch and gets a fresh bean.
			Boolean isUpdate = currentReportJSON.getString( COMPONENT_STATUS ).equalsIgnoreCase( ComponentStatus.MODIFIED.toString() );
			if( isUpdate ) {
				ZCView zcView = BeanCreationUtil.getViewDetails( appBean.getAppLinkName(), reportLinkName );
				viewBean = ReportUtil.getViewBean( zcView , true , true );
				// Marks the bean as an update of the saved view with its id before the JSON
				// overlay. Here, unlike updateView, the filler's return value replaces the bean.
				viewBean.setUpdate(true);
				viewBean.setViewID( zcView.getViewId() );
				viewBean = new JSONToViewBeanFiller( appBean, viewBean, currentReportJSON ).fillValues();
			}
			else {
				viewBean = new JSONToViewBeanFiller( appBean, currentReportJSON ).fillValues();
			}
			// The status is parsed again through fromValue, so a string that only matched MODIFIED
			// case-insensitively still has to be accepted by fromValue.
			viewBean.setComponentStatus( ComponentStatus.fromValue( currentReportJSON.getString( COMPONENT_STATUS ) ) );
			appBean.addViewBean( viewBean );
		}	
	}
	
	/**
	 * Delegates entirely to ViewJSONResponse. The instance's scopeId is not passed along.
	 */
	public JSONObject getAllProperties( String appLinkName , String viewLinkName) throws Exception {
		return new ViewJSONResponse( appLinkName, viewLinkName).getAllProperties();
	}


}
