package com.adventnet.appcreator.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.ZCUsage_Properties;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.meta.CreatorPlan;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.service.util.ServiceCreatorUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessUtil {

	private static final Logger LOGGER = Logger.getLogger(BusinessUtil.class.getName());

	// Headers checked for client IP, in priority order
	private static final String[] IP_HEADER_CANDIDATES;
	private static Logger out;

	public static void setBusinessProps(HttpServletRequest request, String sharedBy){
		try{
			if(sharedBy != null){
				DataObject userSettingsDO = getUserSettings(sharedBy);
				Row userSettingsRow = userSettingsDO.getRow("UserSettings");
				if(userSettingsRow != null){
					String userLogo = (String)userSettingsRow.get("LOGO");
					String favIcon = (String)userSettingsRow.get("FAV_ICON");
					String logoImageUrl = String.valueOf((Object)userSettingsRow.get("IMAGE_URL"));
					if(userLogo != null && !"".equals(userLogo)){
						request.setAttribute("logoSRC", AppCreatorUtil.getServerPrefix(request) + "/DownloadLogo.do?sharedBy=" + sharedBy + "&filepath=/" + (String)userSettingsRow.get("LOGO"));
					}
					if(favIcon != null && !"".equals(favIcon)){
						request.setAttribute("favIconSRC", AppCreatorUtil.getServerPrefix(request) + "/DownloadLogo.do?sharedBy=" + sharedBy + "&filepath=/" + (String)userSettingsRow.get("FAV_ICON"));
					}
					request.setAttribute("hideTopBar", userSettingsRow.get("IS_TOPBAR"));
					// Only absolute http(s) image URLs are passed on
					if(!logoImageUrl.startsWith("http://") && !logoImageUrl.startsWith("https://")){
						request.setAttribute("logoImageURL", "");
					}else{
						request.setAttribute("logoImageURL", IAMEncoder.encodeHTMLAttribute(logoImageUrl));
					}
					request.setAttribute("signOutURL", userSettingsRow.get("SIGNOUT_URL"));
				}
			}
		}catch(Exception e){
			out.log(Level.SEVERE, "Exception", e);
		}
	}

	public static DataObject getZCAccountConfigDO (boolean isCachedPer) throws DataAccessException{
		return getZCAccountConfigDO(isCachedPer, null);
	}
	public static DataObject getZCAccountConfigDO (boolean isCachedPer, String zuid) throws DataAccessException{
		DataObject zcAccConfigDO = null;
		if(zuid!=null){
			zcAccConfigDO = DataAccess.constructDataObject();
		}else{			
			zcAccConfigDO = DataAccess.constructDataObject();
		}
		SelectQuery zcAccConfigQuery = new SelectQueryImpl(new Table("ZC_Account"));
		zcAccConfigQuery.addSelectColumn(new Column(null,"*"));
		zcAccConfigQuery.addJoin(new Join("ZC_Account", "ZC_Feature_UsageMode", new String[]{"ZC_ACCOUNT_ID"}, new String[]{"ZC_ACCOUNT_ID"}, 1));
		zcAccConfigQuery.addJoin(new Join("ZC_Feature_UsageMode", "ZC_Evaluation_Config", new String[]{"USAGE_ID"}, new String[]{"USAGE_ID"}, 1));
		if(zuid!=null){
			if(isCachedPer){
				zcAccConfigDO.merge(AppCreatorUtil.getCachedPer(zuid).get(zcAccConfigQuery));
			}else{				
				zcAccConfigDO.merge(AppCreatorUtil.getPersistence(zuid).get(zcAccConfigQuery));
			}
		}else{
			if(isCachedPer){
				zcAccConfigDO.merge(AppCreatorUtil.getCachedPer().get(zcAccConfigQuery));
			}else{				
				zcAccConfigDO.merge(AppCreatorUtil.getPersistence().get(zcAccConfigQuery));
			}
		}
		return zcAccConfigDO;
	}

	public static DataObject addZCAccountConfigDO (Long zuID) throws DataAccessException{
		return addZCAccountConfigDO(zuID, false);
	}
	public static DataObject addZCAccountConfigDO (Long zuID, boolean isExternal) throws DataAccessException{
		DataObject zcAccConfDO = new WritableDataObject();
		Row zcAccountRow = null; 
		SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Account"));
		selectQuery.addSelectColumn(new Column("ZC_Account","ZC_ACCOUNT_ID"));
		DataObject zcaDobj = AppCreatorUtil.getPersistence().get(selectQuery);
		if(zcaDobj != null && !zcaDobj.isEmpty()){
			zcAccountRow = zcaDobj.getFirstRow("ZC_Account");
		}else{
			zcAccountRow = new Row("ZC_Account");
			zcAccConfDO.addRow(zcAccountRow);
		}
		if(isExternal){
			zcAccConfDO = AppCreatorUtil.getPersistence(zuID.toString()).update(zcAccConfDO); 
		}else{
			zcAccConfDO = AppCreatorUtil.getPersistence().update(zcAccConfDO); 
		}
		return zcAccConfDO;
	}

	public static boolean isViewIcalFeedEnabled(Long viewId) throws Exception {
		boolean isIcalEnable = false;
		SelectQuery viewFeedQuery = new SelectQueryImpl(new Table("View_Feeds"));
		viewFeedQuery.addSelectColumn(new Column(null, "*"));
		Criteria icalFeedCri = new Criteria(new Column("View_Feeds", "VIEW_ID"), viewId, 0);
		icalFeedCri = icalFeedCri.and(new Criteria(new Column("View_Feeds", "FEED_TYPE"), Integer.valueOf(1), 0));
		viewFeedQuery.setCriteria(icalFeedCri);
		DataObject viewFeedsDO = AppCreatorUtil.getPersistence().get(viewFeedQuery);
		Row icalFeedRow = viewFeedsDO.getRow("View_Feeds");
		if(icalFeedRow != null){
			isIcalEnable = true; 
		}
		return isIcalEnable;
	} 

	public static boolean isViewExportFeedEnabled(Long viewId) throws Exception {
		boolean isExportEnable = false;
		SelectQuery viewFeedQuery = new SelectQueryImpl(new Table("View_Feeds"));
		viewFeedQuery.addSelectColumn(new Column(null, "*"));
		Criteria exportFeedCri = new Criteria(new Column("View_Feeds", "VIEW_ID"), viewId, 0);
		exportFeedCri = exportFeedCri.and(new Criteria(new Column("View_Feeds", "FEED_TYPE"), Integer.valueOf(2), 0));
		viewFeedQuery.setCriteria(exportFeedCri);
		DataObject viewFeedsDO = AppCreatorUtil.getPersistence().get(viewFeedQuery);
		Row exportFeedRow = viewFeedsDO.getRow("View_Feeds");
		if(exportFeedRow != null){
			isExportEnable = true;
		}
		return isExportEnable;
	}

	public static boolean isReportingEnabled(String sharedBy) throws Exception {
		SelectQuery userPropQuery = new SelectQueryImpl(new Table("USER_PROPERTY"));
		userPropQuery.addSelectColumn(new Column(null, "*"));
		Criteria userPropCri = new Criteria(new Column("USER_PROPERTY", "PROP_NAME"), "REPORTS", 0);
		userPropCri = userPropCri.and(new Criteria(new Column("USER_PROPERTY", "ZUID"), Long.parseLong(sharedBy), 0));
		userPropQuery.setCriteria(userPropCri);
		DataObject userPropDO = AppCreatorUtil.getCachedPer().get(userPropQuery); 
		Row repUserPropRow = userPropDO.getRow("USER_PROPERTY");
		if(repUserPropRow != null && "ENABLED".equals((String)repUserPropRow.get("PROP_VALUE"))){
			return true;
		}
		else{ 
			return false;
		}

	} 


	public static Calendar getModifiedBusinessDate(Calendar startdate,int noOfdays) {
		Calendar calendar = (Calendar) startdate.clone();
		calendar.add(Calendar.DATE, noOfdays);
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		if(dayOfWeek == Calendar.SATURDAY) {
			calendar.add(Calendar.DATE, 2);
		}
		else if(dayOfWeek == Calendar.SUNDAY) {
			calendar.add(Calendar.DATE, 1);
		}
		return calendar;
	}

    public static String getClientIpAddress(HttpServletRequest request) {
        for (String header : IP_HEADER_CANDIDATES) {
            String ip = request.getHeader(header);
            if (ip != null && ip.length() != 0 && !"unknown".equalsIgnoreCase(ip)) {
                return ip;
            }
        }
        return request.getRemoteAddr();
    }

	public static boolean isRequestFromCountry(HttpServletRequest request,String countryCode){
		boolean isRequestFromUS = false;
		return isRequestFromUS;
	}

	public static JSONObject ipDetailsNewJSON(HttpServletRequest request) throws IOException, JSONException {
		return ipDetailsNewJSON(request, false);
	}
	public static JSONObject ipDetailsNewJSON(HttpServletRequest request,boolean isValueCaseNormal) throws IOException, JSONException {
		final String ipAddress = getClientIpAddress(request);
		LOGGER.log(Level.INFO,"\n\n\nIp Address of Client In Map report " + ipAddress);

		InputStream is = null;
		BufferedReader rd = null;

		JSONObject locationJSON = null;
		
		String url = DataModelConstants.IP_LOCATION_URL;
		final String serviceName = ServiceUtil.getCurrentService();
		url = url+"/getipinfo?type=json&ip="+URLEncoder.encode(String.valueOf(ipAddress), "UTF-8")+"&service_name="+serviceName;
		if(isValueCaseNormal){
			url=url+"&vc=n";
		}
		try{
			is = new URL(url).openStream();
			rd = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));
			StringBuilder sb = new StringBuilder();
			
			int charValue;
			while ((charValue = rd.read()) != -1) {
				sb.append((char) charValue);
			}
			String jsonText = sb.toString();
			try 
			{
				locationJSON = new JSONObject(jsonText);
			} 
			catch(JSONException je) 
			{
				out.log(Level.SEVERE, "Illegal response from iplocation :: url={0, e}, response={1, e}", new Object[] {url, jsonText});
				throw je;
			}
		
		} catch (Exception e) {
			out.log(Level.SEVERE, "\n\n Error While fetching Ip Details ", e);
			locationJSON = new JSONObject();
			locationJSON.put("LATITUDE", "0.0");
			locationJSON.put("LONGITUDE", "0.0");
			return locationJSON;
		} finally {
			if(is !=null)
				is.close();
			if(rd != null)
				rd.close();
		}
		return locationJSON;
	}
 

	public static HashMap getNewViewTryStatus(String sharedBy,String loginUser){
		HashMap retMap = new HashMap<>();
		Integer usageMode=0;
		Boolean userTry=false;
		Boolean hasSharedUsers=false;
		Boolean hasTried=false;
		Boolean isOwner =sharedBy.equalsIgnoreCase(loginUser);
		try{
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",sharedBy);
			//NEW VIEW CHECK
			if(zohoCreatorBean.isFeatureUsageModePresent(30)){
				hasTried =true;
				usageMode=zohoCreatorBean.getUsageMode(30);
				if(loginUser.equalsIgnoreCase("-100")){
					userTry=usageMode==1;
				}else{
					userTry=((!isOwner && usageMode==1)||(isOwner && (usageMode==2 || usageMode==3)));
					if(((usageMode==2) || (usageMode==0) || (usageMode==3)) && isOwner){
						SelectQuery usersQuery = new SelectQueryImpl(new Table("User_Applications"));
						usersQuery.addSelectColumn(new Column(null, "*"));
						usersQuery.addJoin(new Join("User_Applications", "MyUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
						Criteria ct1 = new Criteria(new Column("MyUsers", "EMAIL_ID"), AppCreatorUtil.getPrimitiveStringArray(DataModelConstants.ZC_EMAIL_IDS), 9);
						ct1 = ct1.and(new Criteria(new Column("MyUsers", "ZUID"), sharedBy, 1));
						usersQuery.setCriteria(ct1);
						DataObject userDObj = AppCreatorUtil.getPersistence(sharedBy).get(usersQuery);
						if(userDObj.containsTable("User_Applications")){
							hasSharedUsers=true;
						}
					}
					if(!isOwner && usageMode==3){
						String key = 30+" - "+loginUser;
						MetaManagerBean mmb =  MetaManagerBeanImpl.getInstance();
						ZCAccount zcAccount = mmb.getAccount();
						ZCUsage_Properties zcUsagePro = zcAccount.getPlanDetails().getZCUsageProperty(key);
						if(zcUsagePro != null){
							Long curStatus = zcUsagePro.getCurrentValue();
							userTry= curStatus==1;
						}
					}
				}
			}
		}catch(Exception e){
			out.log(Level.SEVERE,"Exception",e);
		}
		retMap.put("ACC_TRY_STATUS", usageMode);
		retMap.put("IN_TRIAL", userTry);
		retMap.put("IS_OWNER", isOwner);
		retMap.put("HAS_SHARED_USER", hasSharedUsers);
		retMap.put("HAS_TRIED", hasTried);
		return retMap;
	}

	public static Boolean setViewBetaStatus(HttpServletRequest req,String sharedBy,String loginUser){
		Boolean isViewBeta =true;
		req.setAttribute("isViewBeta", isViewBeta);
		return isViewBeta;
	}

	public static void updateNewViewTryStatus(String loginUser,Boolean isOwner,Integer status){
		try{
			Row returnRow; 
			SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Account"));
			selectQuery.addSelectColumn(new Column(null,"*"));
			selectQuery.addJoin(new Join("ZC_Account", "ZC_Feature_UsageMode", new String[]{"ZC_ACCOUNT_ID"}, new String[]{"ZC_ACCOUNT_ID"}, 1));
			DataObject fetureUsageDO = AppCreatorUtil.getPersistence().get(selectQuery);
			Criteria cr = new Criteria(new Column("ZC_Feature_UsageMode","FEATURE_ID"), 30 ,0);
			returnRow   = fetureUsageDO.getRow("ZC_Feature_UsageMode",cr);
			if(isOwner){
				if(returnRow != null){
					returnRow.set("USAGE_MODE",status);
					fetureUsageDO.updateRow(returnRow);
				}else{
					Row accRow = fetureUsageDO.getRow("ZC_Account");
					returnRow = new Row("ZC_Feature_UsageMode");
					returnRow.set("FEATURE_ID", 30);
					returnRow.set("USAGE_MODE", status);
					returnRow.set("ZC_ACCOUNT_ID",(Long)accRow.get("ZC_ACCOUNT_ID"));
					fetureUsageDO.addRow(returnRow);
				}
				AppCreatorUtil.getPersistence().update(fetureUsageDO);
			}else{  
				String key = 30+" - "+loginUser;
				UpdatePlanBean updatePlan =  UpdatePlanImpl.getInstance();
				updatePlan.createZCUsageProperties(key,0L,Long.parseLong(""+status));
			}
			TableUpdateManager.getInstance().updateModifiedTime((Long)returnRow.get("ZC_ACCOUNT_ID"));
		}catch(Exception e){
			out.log(Level.SEVERE,"Exception",e);
		}  
	}  

	public static String getServerName(){
		return getRebrandValForKey("creatorservername");
	}

	public static int getDifferedDaysCount(String inputDate, String dateFormat){
		int daysCount = 0;
		try{
			if(StringUtils.isNotEmpty(inputDate)){
				Date currentDateObj = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
				Date inputDateObj = sdf.parse(inputDate);
				long differByMillisec = currentDateObj.getTime() - inputDateObj.getTime();
				daysCount = (int)TimeUnit.DAYS.convert(differByMillisec,TimeUnit.MILLISECONDS);				
			}
		}catch(Exception e){
			out.log(Level.SEVERE, "Exception while getting difference Day Count : " + e.getMessage(),e);
		}
		return daysCount;
	}

	public static void updateBetaFetureForAccount(Long scopeId) throws Exception{   
		Map<Integer,Integer> betaFeatureList = new HashMap<Integer,Integer>();  
		ZohoCreatorUtil.updateBetaFetureForAccount(betaFeatureList, scopeId); 
	}

	public static void updateAppBetaFeature(Long appId ,Long scopeId) throws Exception{  
		Map<Integer,Integer> betaFeatureList = new HashMap<Integer,Integer>(); 
		ZohoCreatorUtil.updateAppBetaFeatures(betaFeatureList, appId, scopeId);
	}

	public static void updateAppBetaFeatureForSandBox(Long appId ,Long sandboxAppId, Long scopeId) throws Exception{
		out.log(Level.SEVERE,"[UPDATING HTML FILTER] Sandbox Exception App :"+appId+" sandboxAppId :"+sandboxAppId+" scopeId :"+scopeId);
	}
	
	public static boolean isRecordCommentsEnabledMigratingApp(Long appId) throws Exception{
		return ZCPlanMeta.getInstance().isFeatureEnabled(com.zoho.creator.pricing.meta.Feature.RECORD_COMMENTS);
	}
	
	public static boolean isRecordCommentsEnabled(Long appId) throws Exception{
		boolean flag = false;
		try {
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			ZCApplication zcApp = mmbi.getApplication(appId);
			if(AuthUtil.isPlatform() && ZCPlanMeta.getInstance().getCurrentPlanNo().equals(CreatorPlan.PLATFORM_EDITION.getPlanNo())) {
				flag = ServiceCreatorUtils.isRecordCommentsAllowedinDefaultPlan(zcApp);
			} else {
				flag = ZCPlanMeta.getInstance().isFeatureEnabled(com.zoho.creator.pricing.meta.Feature.RECORD_COMMENTS) && zcApp.isPermissionModelApp() && ZohoCreatorUtil.isCreator5App(appId);
			}
		} catch (DataAccessException e) {
			out.log(Level.SEVERE, e.getMessage(),e);
		}
		return flag;
	}
	
	public static String getSuperAdminEmailId() {
		try {
			return ZCAccountUsers.getInstance().getSuperAdminEmail();
		} catch (Exception e) {
			out.log(Level.SEVERE,"SALESIQ WARNING || EXCEPTION WHILE COMPUTING SUPER ADMIN EMAIL ID",e);
		}
		return "";
	}
			
	public static String getUserDataCentre() {
		String dataCenter = "";
		try {
			switch (DataModelConstants.ZC_SETUPNAME) {
				case "cn":
					dataCenter = "CHINA";
					break;
				case "eu":
					dataCenter = "EUROPE";
					break;
				case "in":
					dataCenter = "INDIA";
					break;
				case "au":
					dataCenter = "AUSTRALIA";
					break;
				case "jp":
					dataCenter = "JAPAN";
					break;
				case "ae":
					dataCenter = "UAE";
					break;
				case "ca":
					dataCenter = "CANADA";
					break;
				case "sa":
					dataCenter = "SAUDI ARABIA";
					break;
				case "uk":
					dataCenter = "UK";
					break;
				case "local":
					dataCenter = "LOCAL";
					break;
				case "dev":
					dataCenter = "DEV";
					break;
				default:
					dataCenter = "US";
					break;
			}
		} catch(Exception e) {
			out.log(Level.SEVERE,"SALESIQ WARNING || EXCEPTION WHILE COMPUTING DATACENTER ",e);	
		}
		return dataCenter;
	}
}
