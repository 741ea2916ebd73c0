package com.adventnet.appcreator.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.cpaimpl.access.BulkFetchDataSet;
import com.zoho.creator.entitymodel.appcreator.ZCTransactionDetails;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.file.DFileInfo;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.sales.Lead;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessUtil {

    private static final Logger LOGGER = Logger.getLogger(BusinessUtil.class.getName());
    private static Logger out;

	public static boolean isTopBar(String zuid) {
		boolean isTopBar=false;
		try {
			int plan = getPlan(zuid);
            boolean isPaidOrEvalVersion = isPaidOrEvalVersion(plan);
			PublicUserMetaManagerBean bean = PublicUserMetaManagerBeanImpl.getInstance();
                        ZCUsers users = bean.getZCUsersBySpaceId(Long.parseLong(zuid));
			// The org flag is read only for spaces without a paid or evaluation plan. The user
			// lookup above runs either way.
			if(isPaidOrEvalVersion || users.getIsOrg()){
            	SelectQuery query2 = new SelectQueryImpl(new Table("UserSettings"));
				query2.addSelectColumn(new Column("UserSettings","*"));
				DataObject dobj = AppCreatorUtil.getCachedPer(zuid).get(query2);
			    Iterator itDobj = dobj.getRows("UserSettings");
			    while(itDobj.hasNext()){
			    	Row r = (Row)itDobj.next();
		            if(r != null){
			    		// Only the first non-null settings row is used. Any exception, including a
			    		// null IS_TOPBAR being unboxed, makes the method return false.
			    		isTopBar = (Boolean)r.get("IS_TOPBAR");
		            	break;
		            }
			    }
			}
		} catch(Exception topBarExp) {
			
		}
		return isTopBar;
	}

	public static boolean isBottomBar(String zuid) {
		boolean isBottomBar=false;
		try {
			int plan = getPlan(zuid);
            boolean isPaidOrEvalVersion = isPaidOrEvalVersion(plan);
			// Unlike the top bar, the bottom bar is not enabled for org spaces on a free plan.
			// Only the plan decides.
			if(isPaidOrEvalVersion){
            	SelectQuery query2 = new SelectQueryImpl(new Table("UserSettings"));
				query2.addSelectColumn(new Column("UserSettings","*"));
				DataObject dobj = AppCreatorUtil.getCachedPer(zuid).get(query2);
			    Iterator itDobj = dobj.getRows("UserSettings");
			    while(itDobj.hasNext()){
			    	Row r = (Row)itDobj.next();
		            if(r != null){
			    		isBottomBar = (Boolean)r.get("IS_BOTTOMBAR");
		            	break;
		            }
			    }
			}
		} catch(Exception bottomBarExp) {
		}
		return isBottomBar;
	}

	public static String getSignOutURL(String zuid) {
		String url=null;
		try {
			int plan = getPlan(zuid);
            PublicUserMetaManagerBean bean = PublicUserMetaManagerBeanImpl.getInstance();
            ZCUsers users = bean.getZCUsersBySpaceId(Long.parseLong(zuid));
            boolean isPaidOrEvalVersion = isPaidOrEvalVersion(plan);
			if(isPaidOrEvalVersion || users.getIsOrg()){
				AppCreatorUtil.getPersistence(zuid);
	            SelectQuery query2 = new SelectQueryImpl(new Table("UserSettings"));
				query2.addSelectColumn(new Column("UserSettings","*"));
				// The row is filtered on USER_ID against "-1" with comparator 1, the same filter
				// getUserSettings uses.
				query2.setCriteria(new Criteria(new Column("UserSettings","USER_ID"),"-1",1));
				DataObject dobj = AppCreatorUtil.getCachedPer(zuid).get(query2);
			    Iterator itDobj = dobj.getRows("UserSettings");
			    while(itDobj.hasNext()){
			    	Row r = (Row)itDobj.next();
		            if(r != null){
			    		url = (String)r.get("SIGNOUT_URL");
		            	break;
		            }
			    }
			}
		} catch(Exception signoutURLExp) {
		}
		return url;
	}

	public static String getCompanyName(String zuid) {
		String compName=null;
		try {			
			// The plan number comes from ZohoCreatorBean here, not from getPlan.
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST",zuid);
            int plan = zohoCreatorBean.getCurrentPlanNo();
            boolean isPaidOrEvalVersion = isPaidOrEvalVersion(plan);
            PublicUserMetaManagerBean bean = PublicUserMetaManagerBeanImpl.getInstance();
            ZCUsers users = bean.getZCUsersBySpaceId(Long.parseLong(zuid));
			if(isPaidOrEvalVersion || users.getIsOrg()){
				AppCreatorUtil.getPersistence(zuid);
	            SelectQuery query2 = new SelectQueryImpl(new Table("UserSettings"));
				query2.addSelectColumn(new Column("UserSettings","*"));
				query2.setCriteria(new Criteria(new Column("UserSettings","USER_ID"),"-1",1));
				DataObject dobj = AppCreatorUtil.getCachedPer(zuid).get(query2);
			    Iterator itDobj = dobj.getRows("UserSettings");
			    while(itDobj.hasNext()){
			    	Row r = (Row)itDobj.next();
		            if(r != null){
			    		compName = (String)r.get("COMPANY_NAME");
		            	break;
		            }
			    }
			}
		} catch(Exception signoutURLExp) {
		}
		return compName;
	}

	public static String getImageURL(String zuid) {
		// The CREATORURL default is kept for free non-org spaces and on errors. A settings row
		// with a null IMAGE_URL yields null instead.
		String url=DataModelConstants.CREATORURL;
		try {
			int plan = getPlan(zuid);
            boolean isPaidOrEvalVersion = isPaidOrEvalVersion(plan);
			PublicUserMetaManagerBean bean = PublicUserMetaManagerBeanImpl.getInstance();
                        ZCUsers users = bean.getZCUsersBySpaceId(Long.parseLong(zuid));
			if(isPaidOrEvalVersion || users.getIsOrg()){
            	SelectQuery query2 = new SelectQueryImpl(new Table("UserSettings"));
				query2.addSelectColumn(new Column("UserSettings","*"));
				DataObject dobj = AppCreatorUtil.getCachedPer(zuid).get(query2);
			    Iterator itDobj = dobj.getRows("UserSettings");
			    while(itDobj.hasNext()){
			    	Row r = (Row)itDobj.next();
		            if(r != null){
			    		url = (String)r.get("IMAGE_URL");
		            	break;
		            }
			    }
			}
		} catch(Exception signoutURLExp) {
		}
		return url;
	}

	/**
	 * Method to check if the user is able to access the embedd option in share.
	 * @deprecated 
	 * @param zuid : ZUID
	 * @return true: if there is a plan other than "0" or "1".
	 * 			false: if there are no transaction details, the plan is "0" or "1", or an error occurs.
	 */
	@Deprecated
	public static boolean isUserAllowToEmbedd(String zuid){
		try {
			com.adventnet.appcreator.bean.ZohoCreatorBean zohoCreatorBean = (com.adventnet.appcreator.bean.ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST",zuid);
			ZCTransactionDetails zcTransObj = zohoCreatorBean.getZCTransacionDetails();
			if(zcTransObj == null) {
				return false;
			}
			String planName = zcTransObj.getPlanname();
			zcTransObj.getStatus();
			// A null plan name throws inside the try and ends up as false.
			if(planName.equals("0")||planName.equals("1")){
				return false;
			}
		}
		catch(Exception isUserAllowToEmbeddExp) {
			return false;
		}
		
		return true;
	}

	/**
	 * @deprecated 
	 */
	@Deprecated
	public static boolean isPaidUser(String zuid){
		try {
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST",zuid);
		    int planNo=zohoCreatorBean.getCurrentPlanNo();
		    // Returns true, not false, when the bean lookup or plan read throws.
		    return PricingUtil.isPaidPlan(planNo);
		}
		catch(Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
		}
		return true;
	}
	
	@Deprecated
	public static boolean isBusinessFeaturesAllowed(String zuid){
		// Always returns false.
		boolean retVal=false;
		
		return retVal;
	}

	public static String changeSelectedUserStatus(String zuid,List emailIdList,String status){
		try {
			SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
			query.addSelectColumn(new Column("MyUsers","*"));
			// Only rows whose EMAIL_ID is in the list and whose ROLE is among ELIGIBLE_USER_ROLES
			// are changed. If status is neither Active nor InActive (ignoring case), nothing is
			// set, but the call still writes and returns "success".
			Criteria c = new Criteria(new Column("MyUsers","EMAIL_ID"),AppCreatorUtil.getPrimitiveStringArray(emailIdList), 8);
			c = c.and(new Criteria(new Column("MyUsers","ROLE"),DataModelConstants.ELIGIBLE_USER_ROLES, 8));
			Persistence per = AppCreatorUtil.getPersistence(zuid);
			query.setCriteria(c);
			DataObject dobj = per.get(query);
			Iterator iter = dobj.getRows("MyUsers");
			while(iter.hasNext()){
				Row row = (Row)iter.next();
				String emailIdd = (String)row.get("EMAIL_ID");
				Long userIdd=(Long)row.get("USER_ID");
                                Long zuide = (Long)row.get("ZUID");
				if(status.equalsIgnoreCase("Active")){
					row.set("STATUS","Active");
					row.set("USER_STATUS",User.ActivityStatus.ACTIVE.getIntStatus());
					row.set("CURRENT_STATUS",1);
					row.set("MODIFIED_DATETIME",System.currentTimeMillis());
					dobj.updateRow(row);
                    if(SpaceUtil.isServiceOrgExists(Long.parseLong(zuid))){
                        SpaceUtil.addOrUpdateServiceOrgMember(Long.valueOf(Long.parseLong(zuid)), zuide, 0, String.valueOf(row.get("STATUS")));
                    }
				}
				else if (status.equalsIgnoreCase("InActive")){
					row.set("STATUS","InActive");
					row.set("USER_STATUS",User.ActivityStatus.INACTIVE.getIntStatus());
					row.set("CURRENT_STATUS",0);
					// Deactivation also resets ROLE to ORG_USER, and that same reset role is what
					// gets passed to the service org below.
					row.set("ROLE", User.RoleInDB.ORG_USER.getIntValue());
					row.set("MODIFIED_DATETIME",System.currentTimeMillis());
					dobj.updateRow(row);
                    if(SpaceUtil.isServiceOrgExists(Long.parseLong(zuid)))
                    {

                        SpaceUtil.addOrUpdateServiceOrgMember(Long.valueOf(Long.parseLong(zuid)), zuide, Integer.parseInt(String.valueOf(row.get("ROLE"))), String.valueOf(row.get("STATUS")));
                    }
					// The ownership rows are deleted right away through their own persistence
					// call, before per.update(dobj) writes the status changes. A later failure can
					// therefore leave ownership removed while the status is unchanged.
					Criteria delCrit= new Criteria(new Column("Application_Owner","USER_ID"),userIdd,0);
					Persistence delCritPers = AppCreatorUtil.getPersistence(zuid);
					delCritPers.delete(delCrit);
				}
				if(!emailIdd.contains(DataModelConstants.PUBLIC_USER_EMAILID) && zuide != Long.parseLong(zuid)) {
				}
			}
			// All row changes made in the loop are written in this single update.
			per.update(dobj);
			return "success";
		}
		catch(Exception changeSelectedUserStatusExp){
			out.log(Level.SEVERE, "Exception",changeSelectedUserStatusExp);
			return "failure";
		}
	}

	public static DataObject getAllPageCompsForUser(String userName) throws DataAccessException {
		Criteria crit =null;
	    // A null criteria fetches every Page_Component row.
	    DataObject pageCompDobj =  AppCreatorUtil.getCachedPer(userName).get("Page_Component",crit);
		return pageCompDobj;
	}

	public static void changeDevToUsers(String zuid) throws Exception {
		List developList = getDevelopersList(zuid,false);

	    for(int i=0; i < developList.size(); i++) {
			List devList = (List)developList.get(i);
                        // Index 2 of each developer entry holds the email id. Each developer is
                        // deactivated through a separate changePermission call.
                        String emailId = (String)devList.get(2);
                        changePermission(zuid, emailId, "InActive");
		}
	}
	
	public static DataObject getUserSettings(String sharedBy) throws Exception
	{
		SelectQuery userSettQuery=new SelectQueryImpl(new Table("UserSettings"));
			
		// A null table name with "*" selects all columns.
		userSettQuery.addSelectColumn(new Column(null,"*"));
			
		userSettQuery.setCriteria(new Criteria(new Column("UserSettings","USER_ID"),-1,1));

		return AppCreatorUtil.getCachedPer(sharedBy).get(userSettQuery);
	}
        public static void updateCRMFields(Map<String,Object> data,HttpServletRequest requestObj,String emailId,List updateModuleList,boolean triggerWF){
            for(Map.Entry<String,Object> dataEntry : data.entrySet()){
                updateCRMField(dataEntry.getKey(),dataEntry.getValue(),requestObj,emailId,updateModuleList,triggerWF);
            }
        }
        public static void updateCRMField(String fieldName,Object fieldValue,HttpServletRequest requestObj,String emailId,List updateModuleList,boolean triggerWF){
            try{
             
                // For an "EmailId" field, the user is looked up by the new value, while the lead
                // below still gets emailId. When no user is found, nothing is scheduled and
                // nothing is logged.
                CreatorUser userObj = "EmailId".equals(fieldName) ? CreatorIAMUtil.getUserByEmailId(""+fieldValue) : CreatorIAMUtil.getUserByEmailId(emailId);
                if(userObj != null){
                    // Falls back to "us" when ZC_SETUPNAME is null or empty.
                    String setupName = StringUtils.isNotEmpty(DataModelConstants.ZC_SETUPNAME) ? DataModelConstants.ZC_SETUPNAME :"us";
                    Lead lead = new Lead(userObj, requestObj, false);
                    lead.setCRMAction("update");
                    lead.setSetupName(setupName);
                    lead.setEmail(emailId);
                    lead.setMIORGID(""+SpaceUtil.getSpaceIdForAdminZuid(userObj.getZuid()));
                    lead.setWFTriggerStatus(triggerWF);                                        
                    if(fieldValue != null){
                        lead.setCRMModuleList(updateModuleList);
                        lead.setFieldName(fieldName);
                        lead.setFieldValue(fieldValue);
                        out.log(Level.SEVERE,"[CRM TRACKING SETUP] - CRMFIELDUPDATE LEAD :: \n {0,e}",lead.toString());
                        if(Lead.CRMPUSH_ENABLED)
                        {
                            // 2*60*1000+30*1000 = 150000, which is 2.5 minutes if counted in
                            // milliseconds. The sandbox push below uses 270000 (4.5 minutes). Both
                            // can fire for one update.
                            lead.triggerSchedule(2*60*1000+30*1000);
                        }
                        if(lead.isSchedulable() && lead.isSandboxPushEnabled()){
                            lead.triggerSchedule(4*60*1000+30*1000);
                        }
                    }
                    else{
                        LOGGER.log(Level.SEVERE,"[CRM TRACKING SETUP] - CRMFIELDUPDATE - fieldValue is empty");
                    }
                }
            }
             catch(Exception ex){
                 LOGGER.log(Level.SEVERE,"[CRM TRACKING SETUP] - ERROR WHILE UPDATE CRM FIELD "+ex.getMessage(),ex);
             }
        }
    public static String getRegisrationsRecordId(JSONObject jsonObject) throws JSONException {
            JSONArray valueArr = jsonObject.getJSONArray("FL");
            boolean flag = false;
            String recordID = "";
            for(int i =0;i<valueArr.length();i++){
                JSONObject valueObj = (JSONObject)valueArr.get(i);
                String fieldName = (String)valueObj.get("val");
                String fieldvalue = (String)valueObj.get("content");
                // The record id is returned only if some entry has "Zoho Services" = "Creator",
                // wherever it sits in the array. If several CUSTOMMODULE1_ID entries exist, the
                // last one wins. A missing "val" or "content" throws JSONException.
                if("Zoho Services".equals(fieldName) && "Creator".equals(fieldvalue)){
                    flag = true;
                }
                else if("CUSTOMMODULE1_ID".equals(fieldName)){
                    recordID = fieldvalue;
                }
            }
            if(flag){
                return recordID;
            }
            return "";
    }

    public static String getReason(int reason) {
        switch (reason) {
            // Code 4 and any unknown code both map to "Others".
            case(1):
                return "Business needs (CRM, Project Management, Web Forms, etc)";
            case(2):
                return "Replacing existing solutions (MS Access, Quickbase, Spreadsheets, etc)";
            case(3):
                return "Building Custom applications";
            case(4):
            default:
                return "Others";
        }
    }
    
    public static String readHtml(String fileUrl) {
        try {
            byte[] byteArr = GeneralUtil.readFile(fileUrl);
            // Bytes are decoded with the platform default charset. A read failure returns "".
            String htmlStr = new String(byteArr);
            return htmlStr;
        } catch (IOException ioe) {

        }
        return "";
    }
    
    public static DataObject getAllReportDetailsForUser() throws Exception{
        SelectQuery reportQuery=new SelectQueryImpl(new Table("WebApplication"));
        reportQuery.addSelectColumn(new Column(null,"*"));
    	reportQuery.addJoin(new Join("WebApplication","Page_Component",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},2));
        reportQuery.addJoin(new Join("Page_Component","AppCreator_Reports",new String[]{"PAGE_COMPONENT_ID"},new String[]{"ZC_REPORT_ID"},2));
    	
    	// Reports are reached through WebApplication, then Page_Component, then
    	// AppCreator_Reports. System components and apps matched by the excludable-apps criteria
    	// are dropped. No zuid is passed, so the default cached persistence is used.
    	Criteria cr = ZCCriteria.get(new Column("Page_Component","IS_SYSTEM_COMPONENT"),false,0);
    	cr = cr.and(AppCreatorUtil.filterAllExcludableAppsCriteria()); 
    	reportQuery.setCriteria(cr);    	
        
    	DataObject pageCompDobj =  AppCreatorUtil.getCachedPer().get(reportQuery);
        return pageCompDobj;
    }

	public static String changeApplicationStatus(String zuid,Long appId,int status) {
		try {
			AppCreatorUtil.getPersistence(zuid);
		    UpdateQuery updateQuery = new UpdateQueryImpl("WebApplication");
		    updateQuery.setUpdateColumn("STATUS", status);
		    // Only the row with this APPLICATION_ID gets the new STATUS. Any exception yields
		    // "failure" instead of propagating.
		    updateQuery.setCriteria(new Criteria(new Column("WebApplication","APPLICATION_ID"),appId,0));
		    AppCreatorUtil.getPersistence().update(updateQuery);
		    return "Success";
		}
		catch(Exception changeStatusExp){
			out.log(Level.SEVERE, "Exception",changeStatusExp);
			return "failure";
		}
	}
        
        public static void increaseFileCountForProducation(String spaceid,long fileSize,boolean addOper){
        try{
            UpdatePlanBean updatePlan = UpdatePlanImpl.getInstance(spaceid);
            // Failures are only logged, so the caller never learns the count was not changed.
            updatePlan.increaseFileCountForProducation(fileSize, addOper);
        } catch(Exception exp){
            out.log(Level.SEVERE,"INCREASEFILECOUNTFORPRODUCATION Exception",exp);
        }    
        }
        private static void checkAndUpdFileAttCnt(long fileSize,boolean addOper){
        checkAndUpdFileAttCnt(null, fileSize, addOper);
    }
        /**
         * Failures are swallowed silently. The private overload passes a null zuid through.
         */
        public static void checkAndUpdFileAttCnt(String zuid,long fileSize,boolean addOper){
        try{
            UpdatePlanBean updatePlan = UpdatePlanImpl.getInstance();
            updatePlan.checkAndUpdFileAttCnt(zuid, fileSize, addOper);
        }catch(Exception e)
        {
        }
    }
    /**
     * The second argument reaches the list overload as zuid, where it appears only in the failure
     * log.
     */
    private static long getFileSize(String filePath,String fileStoreName) throws Exception{
                List<String> list=new ArrayList<>(1);
                list.add(filePath);
                return getFileSize(list,fileStoreName);
    } 
     private static long getFileSize(List<String> filePath,String zuid) throws Exception{
        long fileSize =0;
        try{
            for(int i=0;i<filePath.size();i++){
                // Files with no details count as 0 bytes. Any exception stops the loop, so the
                // total summed so far is returned.
                DFileInfo fDetail = CreatorFileAPI.getInstance().getFileDetails(filePath.get(i));
                if(fDetail !=null)
                {
                    fileSize = fileSize+fDetail.getFileSize();
                }
            }
        }catch(Exception exp){
            out.log(Level.SEVERE,"Exception :: "+zuid+" ::: "+filePath,exp);
        }
        return fileSize;
    }
     
     public static long getFileSize(List<String> filePath,String zuid,Long zsoid) throws Exception{
        long fileSize =0;
        try{
            for(int i=0;i<filePath.size();i++){
                // zsoid must be non-null. Otherwise toString throws inside the try, and the
                // partial total is returned after logging.
                DFileInfo fDetail = CreatorFileAPI.getInstance(zsoid.toString()).getFileDetails(filePath.get(i));
                if(fDetail !=null)
                {
                    fileSize = fileSize+fDetail.getFileSize();
                }
            }
        }catch(Exception exp){
            out.log(Level.SEVERE,"Exception :: "+zuid+" ::: "+filePath,exp);
        }
        return fileSize;
    }
     public static void updateFileCnt(String zuid, List fileNameList, Boolean addOper) throws Exception{
      // An empty list leaves the count untouched.
      if(fileNameList.size()>0){
         long delFileSize=0;
         for(int i=0;i<fileNameList.size();i++){
             String filePath =(String)fileNameList.get(i);
             delFileSize = delFileSize+getFileSize(filePath,zuid);
         }
         // All sizes are summed before a single count update. A null addOper throws on unboxing.
         checkAndUpdFileAttCnt(zuid,delFileSize,addOper.booleanValue());
      }
    }
    public static List getFilePathsForTblName(String tableName,List colNamesList) throws Exception{
        List<String> filePathsList=new ArrayList<>();
        try{
            try(BulkFetchDataSet ds = new BulkFetchDataSet(tableName,colNamesList)){
                while(ds.next()){    
                    for(int i=0;i<colNamesList.size();i++){
                         // Dataset values are read from index i+2 for the i-th requested column,
                         // so the first column maps to index 2. Blank or whitespace-only paths are
                         // skipped, and each kept path gets a leading slash: "a/b.png" becomes
                         // "/a/b.png".
                         String filePath = (String)ds.getValue(i+2);
                         if(filePath != null && !"".equals(filePath.trim()) && filePath.length() > 0){
                             filePathsList.add("/"+filePath);
                         }
                    }
                }
            }
        }catch(Exception e){
            LOGGER.log(Level.SEVERE,e.getMessage(),e);
            // The error is logged here and still rethrown to the caller.
            throw e;
        }
        return filePathsList;
    }
    
    public static DataObject fetchAppDetailsForUser() throws DataAccessException {
        // Returns every WebApplication row from the default cached persistence.
        return AppCreatorUtil.getCachedPer().get("WebApplication", (Criteria) null);
    }
    
}
