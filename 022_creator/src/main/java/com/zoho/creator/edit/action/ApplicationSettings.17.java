package com.zoho.creator.edit.action;

import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.CreatorWorkflowMapper;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.approval.ApprovalUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.edit.context.RolesUpdateContext;
import com.zoho.creator.chain.edit.processor.EditRolesProcessor;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.entitymodel.appcreator.Sharing_Rules;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.creator.metaobject.ZCSharedComponent;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.collections.IteratorUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Action bean for application sharing and domain restriction settings. Page methods return a
 * result name, while the other methods write "success", "error", a message or JSON straight to the
 * response.
 */
public class ApplicationSettings extends ApplicationEditBean{
	
	/**A logger for logging the errors,info and warnings*/
	private static final Logger LOGGER = Logger.getLogger(ApplicationSettings.class.getName());
	
	
	/**
	 * This method used to get the editable setting details using form id and rule id.
	 * 
	 * @return a string that specify the task of the page.
	 */
	public String editSharingRule(){
		
		Long appId=getAppId();
		Long formId = getFormId();
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCForm zcform = mmb.getForm(formId);
			ZCSharedComponent zccomponent = mmb.getComponent(formId, true);
			setZCSharedComponent(zccomponent);
			// Only user-defined form components go into hm, keyed by label name, each with its
			// display name then its component type. A repeated label keeps the last entry.
			List<Long> formComponentIds = zcform.getUserDefinedFormComponentIds();
			HashMap hm = new HashMap();
			for(Long formComponentId:formComponentIds){
				List fieldProperties = new ArrayList();
				fieldProperties.add(zcform.getFormComponentDisplayName(formComponentId));
				fieldProperties.add(zcform.getFormComponentComponentType(formComponentId));
				hm.put(zcform.getFormComponentLabelName(formComponentId), fieldProperties);
				
			}
			addToValueStack("hm", hm);
			// criteria based sharing source: expose the criteria as a deluge expression
			if(getSharedFromType().equals(5)) {
				String baseCriteriaDeluge=AppScriptUtil.getBooleanExpressionString(CreatorWorkflowMapper.createFromFormID(formId,null),getCriteriaExpressionId(),formId.toString(),new SymbolAliasImpl());
				addToValueStack("criteria", baseCriteriaDeluge);
			}
		
			ZCApplication app = mmb.getApplication(getAppLinkName());
			List l = new ArrayList();
			HashMap<String, Object> sharingMap = new HashMap<String, Object>();
			sharingMap.put("formName", zcform.getDisplayName());
			sharingMap.put("formLinkName", zcform.getFormLinkName());
			sharingMap.put("formId", zcform.getFormId());
			
			sharingMap.put("defaultAccess",zccomponent.getDefaultAccess());
			sharingMap.put("roleHierarchy",!zccomponent.getIsRoleHierarchyDisabled());
			Sharing_Rules sharingRule = zccomponent.getSharingRuleEntity(getRuleId());
			// Only types 2 and 3, read as roles, and type 4, read as a user, set these values. Any
			// other type leaves id 0 and empty names, so the JSON carries id "0" and empty text.
			int sharedFromType=0;
			int sharedToType=0;
			Long sharedFromId=0L;
			Long sharedToId =0L;
			String sharedFromName="";
			String sharedToName="";
			String sharedFromOption="";
			String sharedToOption="";
			sharedFromType = sharingRule.getShareFromIdBean().getType();
			sharedToType = sharingRule.getShareToIdBean().getType();
			if(sharedFromType==2 || sharedFromType==3){
				sharedFromId = sharingRule.getShareFromIdBean().getRoleId();
				String roleName = MetaManagerBeanImpl.getInstance().getResource(app.getApplicationId()).getRoleName(sharedFromId);
				// The name gets an "R:" or "U:" prefix for display, while the option holds the
				// bare role name or the user's email.
				sharedFromName="R:"+roleName;
				sharedFromOption=roleName;
				
			}
			else if(sharedFromType==4){
				sharedFromId = sharingRule.getShareFromIdBean().getUserId();
				String username = ZCAccountUsers.getInstance().getUserName(sharedFromId);
				sharedFromName="U:"+username;
				sharedFromOption=ZCAccountUsers.getInstance().getEmailId(sharedFromId);
			}
			if(sharedToType==2 || sharedToType==3){
				sharedToId = sharingRule.getShareToIdBean().getRoleId();
				String roleName = MetaManagerBeanImpl.getInstance().getResource(app.getApplicationId()).getRoleName(sharedToId);
				sharedToName="R:"+roleName;
				sharedToOption=roleName;
			}
			else if(sharedToType==4){
				sharedToId = sharingRule.getShareToIdBean().getUserId();
				String username = ZCAccountUsers.getInstance().getUserName(sharedToId);
				sharedToName="U:"+username;
				sharedToOption=ZCAccountUsers.getInstance().getEmailId(sharedToId);
			}
			Integer status = sharingRule.getStatus();
			String permissionType = sharingRule.getPermissionType();
			// Maps the stored permission type to the page's access level: "1" stays "1", "3"
			// becomes "2", and any other value becomes "3". permissionType must not be null.
			String levelOfAccess = "";
			if(permissionType.equals("1")){
				levelOfAccess="1";
			} else if(permissionType.equals("3")){
				levelOfAccess="2";
			} else{
				levelOfAccess="3";
			}
			
			JSONObject sharedFromJson=new JSONObject();
			sharedFromJson.put("id",String.valueOf(sharedFromId));
			sharedFromJson.put("text",sharedFromOption);
			JSONObject sharedToJson=new JSONObject();
			sharedToJson.put("id",String.valueOf(sharedToId));
			sharedToJson.put("text", sharedToOption);
			
			addToValueStack("name", sharingRule.getRuleName());
			addToValueStack("ruleId", sharingRule.getSharingRuleId());
			addToValueStack("sharedToId",sharedToId);
			addToValueStack("sharedFromId", sharedFromId);
			addToValueStack("sharedFromOption", sharedFromOption);
			addToValueStack("sharedToOption",sharedToOption);
			addToValueStack("sharedToName",sharedToName);
			addToValueStack("sharedFromName",sharedFromName);
			addToValueStack("sharedFromType",sharedFromType);
			addToValueStack("sharedToType",sharedToType);
			addToValueStack("permissionType",levelOfAccess);
			addToValueStack("status",status);
			addToValueStack("sharedFromJson",sharedFromJson);
			addToValueStack("sharedToJson", sharedToJson);
	
			return showNewSharingRule();
			
		} catch (Exception e) {
			// Any failure falls back to the data sharing page, with whatever values were already
			// pushed.
			LOGGER.log(Level.SEVERE, "Exception", e);
		}
		return showDataSharing();
		
	}
	
	
	/**
	 * This method delete the from and selected role using application link name and transfer to role id from request parameter.
	 */
	public void deleteRole()
	{
		PrintWriter out = null;
		try{
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			Long transferToRoleId = getTransferToRoleId();
			
			RolesUpdateContext mainContext = new RolesUpdateContext(RolesUpdateContext.RoleAction.DELETE);
			mainContext.setTransferToRoleId(transferToRoleId);
			mainContext.setRoleId(getRoleId());
			Long roleID = getRoleId();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			ZCResource zcresource = mmb.getResource(app.getApplicationId());
			Long appID = zcresource.getApplicationId();
			mainContext.setAppId(appID);
			String roleName=zcresource.getRoleEntity(getRoleId())!=null?zcresource.getRoleEntity(getRoleId()).getName():"";
			Long parentRoleId=zcresource.getRoleEntity(getRoleId())!=null?zcresource.getRoleEntity(getRoleId()).getParentRoleId():null;
			// A role that is not found and a role without a parent both end here, so neither is
			// ever deleted.
			if(parentRoleId==null){
				out.print("error");
				return;
			}
			
			// Deletion is refused while any approval process refers to the role. The returned
			// message lists those references.
			String approvalMsg=ApprovalUtil.isAssociated(getRoleId(),2);
			if(approvalMsg!=null){
				out.print("APPROVAL: This role is referred in the following approval process. Please remove them and then delete this role. \n "+approvalMsg);
				return;
			}
			// Maps sharing rule ids to their PAGE_COMPONENT_ID. It is gathered before the role
			// processor runs, so the dependency lookup sees the state before the delete. It is
			// only filled for IDE apps under the new sandbox whose role has a published entry.
			Map<Long,Long> DSRVsForm=new HashMap<>();
			if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(appID)){
				ZCPublishedComponent zcPublishedComponents=MetaManagerBeanImpl.getInstance().getPublishedComponents(appID);
				Published_Component comp=zcPublishedComponents.getPublishedComponentEntity(roleID,PackageComponentTypes.ROLE.getIntValue());
				if(comp!=null){
			    	Iterator<Published_Component> published_component_iter=zcPublishedComponents.getDeletionDepedencyFromComponentIdAndType(roleID,PackageComponentTypes.ROLE.getIntValue());
			    	List<Long> compIDS = new ArrayList<>();
			        while(published_component_iter.hasNext()){
				   		Published_Component published_component = published_component_iter.next();
				   		if(published_component.getComponentType().equals(PackageComponentTypes.DATASHARINGRULE.getIntValue())){
				   			compIDS.add(published_component.getComponentId());
				   		}
				   	}
			        SelectQuery selectQuery = new SelectQueryImpl(new Table("Sharing_Rules"));
			        selectQuery.addSelectColumn(new Column("Sharing_Rules", "SHARING_RULE_ID"));
			        selectQuery.addSelectColumn(new Column("Sharing_Rules", "PAGE_COMPONENT_ID"));
			        Criteria criteria = CDACriteria.get(new Column("Sharing_Rules", "SHARING_RULE_ID"), compIDS.toArray(),8);
		            selectQuery.setCriteria(criteria);
		            DataObject dataObj= DataAccess.get(selectQuery);
		            Iterator<Row> rows = dataObj.getRows("Sharing_Rules");
			        
			        while(rows.hasNext()){
			           Row row = rows.next();
			           DSRVsForm.put((Long)row.get("SHARING_RULE_ID"),(Long)row.get("PAGE_COMPONENT_ID"));	        	
			        }			        
			 }			 
			}
			BaseContext baseContext=CommonUtil.getBaseContextFromRequest(request);
			mainContext.setBaseContext(baseContext);
			EditRolesProcessor processor=new EditRolesProcessor(mainContext);
			processor.processContextType(mainContext);
			processor.process();
			 
			AppUpdateManager appUpdateManager=AppUpdateManager.getInstance(appID);
			if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(appID)){ 
				
	           appUpdateManager.updatePermissionTable(PackageComponentTypes.ROLE, roleID,parentRoleId,transferToRoleId);	 
	  	       // Each sharing rule that depended on the deleted role is recorded as deleted, using
	  	       // its rule id and its page component id.
	  	       for(Map.Entry<Long, Long> map:DSRVsForm.entrySet()){				 
				  appUpdateManager.updateDeletedComponents(PackageComponentTypes.DATASHARINGRULE, map.getKey(), map.getValue());
				}	        
		    }

			out.print("success");
			return;
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Exception", ex);
		}
		out.print("error");
	}
	/**
	 * Method to delete a Sharing Rule based on Application
	 */
	public void deleteSharingRule()
	{
		PrintWriter out = null;
		try{
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			
			String responseString=ShareSettingsUtil.deleteSharingRule(getRuleId(),getAppId());
			// The delete result is written before the sandbox update. If that update throws,
			// "error" follows the result already sent.
			out.print(responseString);
			Long appID = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getApplicationId();
			if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(appID)){ 
				AppUpdateManager.getInstance(appID).updateDeletedComponents(PackageComponentTypes.DATASHARINGRULE, getRuleId(),  getFormId());
			}
			return;
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "Exception", e);
		}
		
		
		out.print("error");
	}
	
	/**
	 * This method used to show the domain restriction setting page and details.
	 * 
	 * @return a string that specify the task of the page.
	 */
	public String showDomainRestriction(){
		String status = "success";
		try{
			// C6 accounts get the error result without any value stack entries.
			if(SpaceUtil.isC6Account()){
				return "error";
			}
			MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
			String adminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
			String adminDomain = AuthUtil.getDomainName(adminEmail);
			ZCApplication zcApp = mmb.getApplication(getAppLinkName());
			boolean isCreator5App=ZohoCreatorUtil.isCreator5App(zcApp);
			addToValueStack("adminDomain", adminDomain);
			addToValueStack("domainRestrictionEnabled", zcApp.isDomainRestrictionEnabled());
			// True for Creator 5 apps that use the permission model, or that don't but have the
			// new share module enabled.
			addToValueStack("isC5App", (zcApp.isPermissionModelApp() && isCreator5App) ||  (!zcApp.isPermissionModelApp() && isCreator5App && FeatureStatusUtil.isNewShareModuleEnabled()));
			addToValueStack("hasVerifiedDomain", AuthUtil.isAdminDomainVerified());
			addToValueStack("isLoginUserAdmin", adminEmail.equals(AppCreatorUtil.getLoginUserEmail()));
		}
		catch(Exception ex){
			LOGGER.log(Level.SEVERE, "Exception", ex);
		}
		// Exceptions are logged, and the page still renders as success with whatever values were
		// added before the failure.
		return status;
	}
	
	
	/**
	 * This method used to check for the failures and report its status for the domain restriction setting.
	 * 
	 * @exception exception occur while checking for the domain restriction setting failures.
	 */
	public void checkToEnableDomainRestriction() throws Exception{
		response.setContentType("text/json");
		PrintWriter out = response.getWriter();
		JSONObject responseJson = new JSONObject();
		
		int shareTabDiffDomainUserCnt, appUsersDiffDomainCnt, devDiffDomainUserCnt, otherDomainAppUserCnt = 0;
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		String adminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
		String adminDomain = AuthUtil.getDomainName(adminEmail);
		ZCApplication app = mmb.getApplication(getAppLinkName());
		Long appId = app.getApplicationId();
		boolean isDomainRestrictionEnabled = app.isDomainRestrictionEnabled();

		// Nothing is written when the tab is hidden, the restriction is already on, or the space
		// type is not 1. The client then gets an empty body.
		if(!AuthUtil.isDomainRestrictionTabVisible(appId) || isDomainRestrictionEnabled || (1!=SpaceUtil.getSpaceType(AppCreatorUtil.getZohoSpaceId()))){
			return;
		}
		
		// The checks run in order and the first failure wins: developers, then share tab users,
		// then app users. Developer and share tab mismatches only block apps outside the
		// permission model; permission model apps are judged on the app user count alone.
		devDiffDomainUserCnt = AuthUtil.getDiffDomainDevUsersCnt(appId, adminDomain);
		if(!app.isPermissionModelApp() && devDiffDomainUserCnt!=0){
			responseJson.put("status", "developerEmailMismatch");
			responseJson.put("devDiffDomainUserCnt",devDiffDomainUserCnt);
			addToValueStack("adminDomain", adminDomain);
		}
		else {
			shareTabDiffDomainUserCnt = AuthUtil.getDiffDomainShareTabUsersCnt(appId, adminDomain);
			if(!app.isPermissionModelApp() && shareTabDiffDomainUserCnt!=0){
				responseJson.put("status", "shareTabFailure");
				responseJson.put("shareTabDiffDomainUserCnt",shareTabDiffDomainUserCnt);
				addToValueStack("adminDomain", adminDomain);
			}
			else {
				appUsersDiffDomainCnt = AuthUtil.getDiffDomainAppUsersCnt(appId, adminDomain);
				if(appUsersDiffDomainCnt>0){
					responseJson.put("status", "appUserFailure");
					responseJson.put("appUsersDiffDomainCnt",appUsersDiffDomainCnt);
					addToValueStack("adminDomain", adminDomain);
				}
				else{
					responseJson.put("status", "success");
				}
			}
		}

		out.print(responseJson);
	}
	
	
	/**
	 * This method used to disable the domain restriction for the application.
	 */
	public void disableDomainRestriction() throws Exception{
		
		Long scopeId = AppCreatorUtil.getZohoSpaceId();
		// Intranet accounts are left unchanged. The refusal is only logged, and nothing is sent to
		// the client.
		if(ShareSettingsUtil.isIntranetAccounts(String.valueOf(scopeId))){
			LOGGER.log(java.util.logging.Level.SEVERE, "DOMAIN_RESTRICTION_CANT BE CHANGED FOR ZOHOINTRANET ACCOUNTS!");
			return;
		}
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app=mmb.getApplication(getAppLinkName());
        // Stored as the string "false" for property 702, scoped to the current space id.
        ApplicationProperties.addOrUpdateAppProperty(scopeId, app.getApplicationId(), 702, "false");
	}
	
	/**
	 * This method used to enable the domain restriction for the application.
	 */
	public void enableDomainRestriction() throws Exception{
		ShareSettingsUtil.enableDomainRestrictionForApp(getAppLinkName());
	}
	
	
	/**
	 * This method used to update the default permission for the sharing component from form id and json string using application link name.
	 */
	public void updateDefaultPermissions(){
		try{
			Persistence pers=ZohoCreatorUtil.getPersistence();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			String jsonString = getJsonString();
			JSONObject jsonObj =new  JSONObject(jsonString);
			Iterator<String> jsonIter =jsonObj.keys();
			// The keys are read twice. This pass loads every matching Component_Settings row in
			// one query, and jsonIter then applies the changes. Each key must parse as a Long form
			// id, or the whole update stops before anything is written.
			List<String> jsonLst = (List<String>) IteratorUtils.toList(jsonObj.keys());
			int len = jsonLst.size();
			Long[] formIdArray = new Long[len];
			for(int i =0;i<len;i++){
				formIdArray[i] = Long.parseLong(jsonLst.get(i));
			}
			Criteria crit = new Criteria(new Column("Component_Settings","PAGE_COMPONENT_ID"),formIdArray,8);
			DataObject dob = pers.get("Component_Settings", crit);
			JSONArray jsonArr ;
			while(jsonIter.hasNext()){
				Long formId = Long.parseLong(jsonIter.next()) ;
				// Each form's array is positional: element 0 holds "permissions", element 1
				// "isRoleHierarchyEnabled" and element 2 "recordOwner". Reordering them breaks the
				// parse.
				jsonArr = (JSONArray) jsonObj.get(String.valueOf(formId));
				int defaultAccess = Integer.parseInt(String.valueOf(jsonArr.getJSONObject(0).get("permissions")));
				boolean isRoleHierarchyEnabled=Boolean.valueOf(String.valueOf(jsonArr.getJSONObject(1).get("isRoleHierarchyEnabled")));
			    Long recordOwner = Long.parseLong(String.valueOf(jsonArr.getJSONObject(2).get("recordOwner")));
				String permissions = getPermissions(defaultAccess,isRoleHierarchyEnabled);
				Criteria cri= new Criteria(new Column("Component_Settings","PAGE_COMPONENT_ID"),formId,0);
				Row row = dob.getRow("Component_Settings",cri);
				ZCFormField recOwn=mmb.getFormField(recordOwner);
				String labelName=recOwn.getLabelName();
				if(row!=null){
					// No row is kept for the pairing of permissions "0" with the Added_User owner
					// field. An existing row in that state is deleted, and the else branch below
					// never adds a new one for it.
					if(permissions.equals("0") && labelName.equals("Added_User")){
						dob.deleteRow(row);
						continue;
					}
					else{
						row.set("SETTINGS",permissions );
						row.set("RECORD_OWNER",recordOwner);
						dob.updateRow(row);
					}
				}
				else{
					row=new Row("Component_Settings");
					if((permissions.equals("0") && !labelName.equals("Added_User")) ||
							(!permissions.equals("0"))){
						row = new Row("Component_Settings");
						row.set("PAGE_COMPONENT_ID", formId);
						row.set("SETTINGS", permissions);
						row.set("RECORD_OWNER",recordOwner);
						dob.addRow(row);
					}
				}
			}
			// All deletes, updates and inserts are written in this single call. Any earlier
			// exception leaves the stored settings unchanged and is only logged; nothing is
			// written to the response.
			pers.update(dob);
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE, "Exception", e);
		}
	}
	
	/**
	 * Builds the hex permission value for the given access level; bit 8 is set when the role hierarchy is disabled.
	 */
	public String getPermissions(Integer defaultAccess,Boolean isRoleHierarchyEnabled)
	{
		// Access 2 with the hierarchy disabled gives 3|8 = 11, which is "b". Access 3 with it
		// enabled gives "7". Access outside 1 to 3 gives "8" when disabled and "0" when enabled,
		// so "0" arises only there. Both arguments must be non-null, because unboxing them throws.
		String permissions = "";
		Integer roleHierarchy=0;
		if(!isRoleHierarchyEnabled){
			roleHierarchy=8;
		}
		switch(defaultAccess){
		case 1:
			permissions = Integer.toHexString((1 | roleHierarchy)).toString();
			break;
		case 2:
			permissions = Integer.toHexString((3 | roleHierarchy)).toString();
			break;
		case 3:
			permissions = Integer.toHexString((7 | roleHierarchy)).toString();
			break;
		default:
			permissions = Integer.toHexString((0 | roleHierarchy)).toString();
		}
		return permissions;
	}
	
}
