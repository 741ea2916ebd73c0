/*
 * Builds the text of an application's definition script by filling a map of template values for
 * the application and handing it to the Deluge script generator. The application is loaded first,
 * and the export context then follows the caller's flags, checked in order: duplicate copy,
 * backup, existing sandbox, development account, else a default. The script is returned under
 * "genAppScript", and in the backup flow without ediscovery two entries read back from the shared
 * appReportConfig object may be added. When the new-population check fails, nothing is generated
 * and the map comes back empty.
 */
package com.adventnet.appcreator.gensrc;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.GenerateApplicationException;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.deluge.dszip.AppDSOperations.DSExportContext;
import com.zoho.creator.deluge.util.DelugeScriptUtil;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.edit.application.deluge.AppVariableUtil;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.edit.util.ShareUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.themes.CustomThemeUtil;

import freemarker.ext.beans.BeansWrapper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Generates the application definition script.
 */

public class GenerateApplication {

	private static Logger out = Logger.getLogger(GenerateApplication.class.getName());
	
	@Deprecated
	public static HashMap getApplicationString(Long applicationID, boolean dspmode, String sharedBy, boolean copyData) throws GenerateApplicationException {
		// Passes false for the backup, duplicate and ediscovery flags, so the export context is
		// picked by the sandbox, development-account or default branch.
		return getApplicationString(applicationID, dspmode, sharedBy, copyData, false, false,false);
	}
	
	@Deprecated	
	public static HashMap getApplicationString(Long applicationID, boolean dspmode, String sharedBy, boolean copyData,boolean isDmoBackupFlow,boolean isDuplicateApp,boolean isViaEdiscovery) throws GenerateApplicationException {	
		HashMap returnMap = new HashMap();
		// The current space id, not the sharedBy argument, fills the "sharedBy" value and is used
		// for the screen name, theme and handler lookups.
		Long spaceID = AppCreatorUtil.getZohoSpaceId();
		
		ZCApplication app = null;		
		// A load failure is only logged; app stays null, and a later dereference such as
		// app.is24HourFormat() throws inside the generation block, where the generic catch wraps
		// it.
		try{
	    	MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
	    	app = mmb.getApplication(applicationID);	    		    
		}catch(Exception ex){ 
	    	out.log(Level.SEVERE, ex.getMessage(), ex);
	    }

		boolean isNewPopulation = BusinessUtil.isNewPopulation();
		if(isNewPopulation) {
			try{			
			    String userTimeZone = DataModelConstants.DEFAULTTIMEZONE;
			    // The "now" timestamp is formatted in the default time zone constant, not in the
			    // user's own zone.
			    SimpleDateFormat ss = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss z");
			    ss.setTimeZone(TimeZone.getTimeZone(userTimeZone));
				HashMap<String, Object> values = new HashMap<String, Object>();
			    values.put("sharedByDisp", AppCreatorUtil.getScreenNameFromZuid(spaceID));
			    values.put("isViaEdiscovery", isViaEdiscovery);
				values.put("sharedBy", spaceID);
				values.put("now", ss.format(new Date()));
				// Static models let the template call static members of Java classes.
				values.put("statics", BeansWrapper.getDefaultInstance().getStaticModels());
				values.put("app", app);
				values.put("tab", "\t");
				values.put("version", "1.0");
				values.put("isDefinition", Boolean.valueOf(false));
				values.putAll(CustomThemeUtil.getCustomThemeData(app, spaceID, null));
				values.put("timeFormat", app.is24HourFormat());	
				values.put("appVariablesMap", AppVariableUtil.getAppVariables(applicationID,AppVariableUtil.Data.DEFINED_VALUES));
				
				// Because the branches are tested in order, a duplicate copy wins over a backup
				// request when both flags are set. Only the backup branch turns on widget export
				// and supplies an empty appReportConfig object.
				if(isDuplicateApp){
					values.put("dsExportContext", DSExportContext.COPY_APP_EXPORT);
				}
				else if(isDmoBackupFlow){
					values.put("dsExportContext", DSExportContext.APP_BACKUP);
					values.put("isWidgetExportNeeded", Boolean.TRUE);
					JSONObject dbconfig = new JSONObject();
					values.put("appReportConfig", dbconfig);
				}
				else if(SandboxUtil.isSandboxExist(app.getApplicationId())) {
					values.put("dsExportContext", DSExportContext.COMP_DEFINITION);
				}
				else if(DevZoneWorkspaceUtil.isC5DevZoneAccount(Long.valueOf(sharedBy))) {
					values.put("dsExportContext", DSExportContext.COPY_APP_EXPORT);
				}
				else if(!values.containsKey("dsExportContext")) {
					values.put("dsExportContext", DSExportContext.ADLM_LISTING_DIFF_EXPORT);
				}
				
			    // Share data is left out of backup output.
			    if (!isDmoBackupFlow) {
				    values.putAll(ShareUtil.getShareData(app));
			    }
				// Handler values are added only for custom solutions whose service exists and is a
				// bookings service. In every other case the template gets neither key.
				if(ServiceCreatorUtils.isCustomSolution(app)){
					ZCService zcService = MetaManagerBeanImpl.getInstance().getService(app.getApplicationId());
					Boolean hasHandlerFunction=false;
					if(zcService!=null && zcService.isZohoBookings()) {
						hasHandlerFunction = zcService.getZCServiceHandlers().hasHandlerFunctions();
						values.put("hasHandlerFunction", hasHandlerFunction);
						values.put("service_handlers", zcService.getZCServiceHandlers().getHandlerFunctionsListOrderByComType(spaceID,app.getApplicationId(),"\t"));
					} 
				}
				String content = DelugeScriptUtil.getAppDefinitionStr(values);
				returnMap.put("genAppScript", content);
				// This is the same JSONObject that was placed in values, so the two entries are
				// returned only if generation stored both keys on it.
				if(isDmoBackupFlow && !isViaEdiscovery) {
					JSONObject appReportConfig = (JSONObject) values.get("appReportConfig");
					if(appReportConfig != null && (appReportConfig.has("ZC_DBCONFIG_ID") && appReportConfig.has("PRIVATE_KEY"))) {
						returnMap.put("ZC_DBCONFIG_ID", appReportConfig.get("ZC_DBCONFIG_ID"));
						returnMap.put("PRIVATE_KEY", appReportConfig.get("PRIVATE_KEY"));
					}
				}
			}
			catch (DataAccessException ex){out.log(Level.SEVERE, System.lineSeparator()+"Exception while generating script :: "+System.lineSeparator()+ex.getMessage(), ex);GenerateApplicationException gae = new GenerateApplicationException();gae.SetRootException(ex);throw gae;}
			catch (Exception ex){out.log(Level.SEVERE, System.lineSeparator()+"Exception while generating script :: "+System.lineSeparator()+ex.getMessage(), ex);GenerateApplicationException gae = new GenerateApplicationException();gae.SetRootException(ex);throw gae;}
		
		}
		return returnMap;
		 
	}
}
