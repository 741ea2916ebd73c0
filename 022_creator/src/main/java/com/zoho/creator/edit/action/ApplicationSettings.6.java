package com.zoho.creator.edit.action;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.edit.context.ProfilesUpdateContext;
import com.zoho.creator.chain.edit.processor.ProfilesProcessor;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.edit.user.export.UserExportContext;
import com.zoho.creator.edit.user.export.UserExportProcessor;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Sharing_Rules;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.creator.metaobject.ZCSharedComponent;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.pricing.AccountProfile;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

public class ApplicationSettings extends ApplicationEditBean{
	private static final Logger LOGGER = Logger.getLogger(ApplicationSettings.class.getName());
	public void addPortalUsers() throws IOException
	{
		JSONObject resp = null;
		response.setContentType("text/html");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();
		try
		{
			Long profileId = null;
			String emails = request.getParameter("emails");
			// A missing isOrg attribute counts as false, so non-org requests leave profileId null
			// and never read chooseProfile.
			boolean isOrg = ((Boolean)request.getAttribute("isOrg") == null ? false :  (Boolean)request.getAttribute("isOrg"));
			if(isOrg)
			{
				// Org requests must send a numeric chooseProfile. A missing or non-numeric value
				// falls to the generic catch and prints the bare error status.
				profileId = Long.parseLong(request.getParameter("chooseProfile").toString());
			}
			Boolean sendInvitation = Boolean.parseBoolean(request.getParameter("sendInvitation"));
			resp =  ClientPortalUtil.addPortalUsers(new String[]{getAppLinkName()},emails.split(","),profileId,isOrg, sendInvitation, request); //NO I18N
			// A non-success result from addPortalUsers is still sent with status success. The
			// client reads the embedded response, and only the added and conflicted email counts
			// are logged here.
			if(!resp.getString("response").equals("success")){
				logger.log(Level.SEVERE,"CUSTOMER ADDITION RESTRICTION: Added emails:"+resp.getInt("emailCount")+", Conflicted emails: "+resp.getInt("faultCount")); //No I18N
			}
			// isimport is echoed back HTML-encoded so the client can tell an import flow from a
			// direct add.
			out.print("{\"status\":\"success\",\"responseMsg\":"+resp.toString()+",\"isImport\":\"" + IAMEncoder.encodeHTML(request.getParameter("isimport")) + "\"}"); //No I18N
		}
		catch (LimitationException le) 
		{
			logger.log(Level.SEVERE,le.getMessage());
			out.print("{\"status\":\"error\", \"upgradeMsg\": \"" + le.getMessage() + "\",\"isImport\":\"" + IAMEncoder.encodeHTML(request.getParameter("isimport")) + "\"}"); //No I18N
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
			out.print("{\"status\":\"error\"}"); //NO I18N
		}
			
	}
	
	public String importPortalUsers(){
		
		try
		{
			ArrayList<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST"); //No I18N
			// Only the first uploaded file is read. A missing or empty upload list throws here and
			// returns "error".
			UploadedFileItem uploadedFileItem = filesList.get(0);
			List<String> emailsToAdded = ClientPortalUtil.importPortalUsers(uploadedFileItem,getAppLinkName());
			addToValueStack("EMAILS", emailsToAdded); //No I18N
			addToValueStack("EMAILSCOUNT", emailsToAdded.size()); //NO I18N
			
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
			return "error"; //NO I18N
		}
		return "success"; //NO I18N
		
	}
	
	public void exportPortalUsers() throws IOException
	{
		try
		{
			// parseLong never yields null, so only the value 0 skips the profile filter below. A
			// missing profileId throws and nothing is written.
			Long profileId = Long.parseLong(request.getParameter("profileId"));
			String status = request.getParameter("status");
			String fileType = request.getParameter("fileType");
			
			UserExportContext context = new UserExportContext();
			context.setUserType(UserExportContext.UserType.CUSTOMER);
			context.setAppLinkName(getAppLinkName());
			context.setRequest(request);
			context.setResponse(response);
			
			if (profileId != null && profileId != 0L) {
				context.setProfileId(profileId);
			}
			// "ALL" means no status filter. Any other value must match a CustomerStatus constant
			// exactly, or valueOf throws and the export is abandoned.
			if (!"ALL".equals(status)) {
				context.setCustomerStatus(UserExportContext.CustomerStatus.valueOf(status));
			}
			context.setFileType(fileType);

			// The processor writes the whole response itself. If anything fails before or inside
			// it, this action writes nothing.
			UserExportProcessor processor = new UserExportProcessor(context);
			processor.process();
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
		return;
	}
	
	public void deletePortalUsers() throws IOException
	{
		response.setContentType("text/html");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();
		try
		{
			
			String userIds = request.getParameter("userIds");
			// userIds is comma-separated. A missing parameter throws before the delete and prints
			// "error".
			ClientPortalUtil.deletePortalUsers(getAppLinkName(),userIds.split(",")); //NO I18N
			out.print("success"); //NO I18N
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
			out.print("error"); //NO I18N
		}
		return;
	}
	
	public void changePortalUsersProfile() throws IOException
	{
		response.setContentType("text/html");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();
		try
		{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName()); //NO I18N
			String userids = request.getParameter("userids");
			Long profileId = Long.parseLong(request.getParameter("profileId"));
			// This call takes the application id, while the other portal-user calls here take the
			// app link name.
			ClientPortalUtil.changePortalUsersProfile(app.getApplicationId(),userids.split(","),profileId);
			out.print("success"); //NO I18N
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
			out.print("error");     //NO I18N
		}
		return;
	}
	
	public void approvePortalUsers() throws IOException
	{
		response.setContentType("text/html");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();
		try
		{
			String userIds = request.getParameter("userIds");
			ClientPortalUtil.approvePortalUsers(getAppLinkName(),userIds.split(","));
			out.print("success"); //NO I18N
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
			out.print("error");     //NO I18N
		}
		return;
	}

	public void reInvitePortalUsers() throws IOException
	{
		response.setContentType("text/html");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();
		try
		{
			String userIds = request.getParameter("userIds");
			ClientPortalUtil.reInvitePortalUsers(getAppLinkName(),userIds.split(","), request);
			out.print("success"); //NO I18N
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
			out.print("error");     //NO I18N
		}
		return;
	}
	
	

	public String showPortalPermissions()
	{
		try
		{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			SelectQuery query = new SelectQueryImpl(new Table("Customer_Portals")); //NO I18N
			query.addSelectColumn(new Column(null, "*")); //NO I18N
			query.setCriteria(new Criteria(new Column("Customer_Portals", "APPLICATION_ID"), app.getApplicationId(), 0)); //NO I18N
			DataObject dobj = ZohoCreatorUtil.getPersistence().get(query);
			// Only the first Customer_Portals row for the application is used. An app without a
			// portal row returns "error".
			Row row =  dobj.getRow("Customer_Portals"); //NO I18N
			if(row == null)
			{
				return "error"; //NO I18N
			}
			// The portal's own USER_ID is the identity whose shared pages and components are
			// listed.
			Long portalUserId = (Long)row.get("USER_ID"); //NO I18N
			addToValueStack("SHAREDPAGES", ClientPortalUtil.getSharedPages(app, portalUserId)); //NO I18N
			addToValueStack("SHAREDCOMPONENTS", ClientPortalUtil.getSharedComponents(app, portalUserId)); //NO I18N
			addToValueStack("APP", app); //NO I18N
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
			return "error"; //NO I18N
		}
		return "success"; //NO I18N
	}
	
	public String showDataSharing(){
	
		try{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			List<Map<String,Object>> dataSharingList = new ArrayList<Map<String,Object>>();
			boolean rulesPresent = false;
			for(Form form : app.getFormEntitiesList())
			{
				// Only forms whose type is 1 appear in the sharing list. Every other form is
				// skipped entirely.
				if(form.getFormType().intValue() != 1)
				{
					continue;
				}
				List<Map<String,Object>> sharingRuleList = new ArrayList<Map<String,Object>>();
				HashMap<String,Object> sharingMap = new HashMap<String, Object>();
				List formFieldsList = new ArrayList();
				sharingMap.put("formName",form.getFormIdBean().getDisplayName()); //NO I18N
				sharingMap.put("formLinkName",form.getFormIdBean().getComponentName()); //NO I18N
				sharingMap.put("formId",form.getFormId()); //NO I18N
				ZCSharedComponent zccomponent = mmb.getComponent(form.getFormId(), true);
				sharingMap.put("defaultAccess", zccomponent.getDefaultAccess()); //NO I18N
				sharingMap.put("roleHierarchy", !zccomponent.getIsRoleHierarchyDisabled()); //NO I18N

				Iterator<Sharing_Rules> sharingRules =zccomponent.getSharingRuleEntities();
				// These are declared outside the rule loop. A rule whose from or to type matches
				// none of the branches below keeps the id and name left by the previous rule, or 0
				// and "" for the first rule.
				int sharedFromType=0, sharedToType=0;
				Long sharedFromId=0l,sharedToId=0l;
				String sharedFromName="",sharedToName="";
				Criteria compSettingCrit = new Criteria(new Column("Component_Settings", "PAGE_COMPONENT_ID"), form.getFormId(), 0);
				DataObject compSettingDob = ZohoCreatorUtil.getPersistence().get("Component_Settings", compSettingCrit);
				Row compSettingRow = compSettingDob.getRow("Component_Settings");
				// recordOwner falls back to "Added User" both when the form has no
				// Component_Settings row and when RECORD_OWNER is unset.
				if(compSettingRow != null){
					Long recordOwnerId = (Long) compSettingRow.get("RECORD_OWNER");
					if(recordOwnerId != null){
						String recordOwner = mmb.getFormField(recordOwnerId).getDisplayName();
						sharingMap.put("recordOwner", recordOwner); //No I18N
					}
					else{
						sharingMap.put("recordOwner", "Added User"); //No I18N
					}
				}
				else{
					sharingMap.put("recordOwner", "Added User"); //No I18N
				}
				while(sharingRules.hasNext())
				{
					Map sharingRuleMap = new HashMap();
					Sharing_Rules sharingRule= sharingRules.next();
					sharedFromType = sharingRule.getShareFromIdBean().getType();
					sharedToType = sharingRule.getShareToIdBean().getType();
					// types 2 and 3 refer to a role, type 4 to a single user
					if(sharedFromType == 2 || sharedFromType == 3)
					{
						sharedFromId = sharingRule.getShareFromIdBean().getRoleId();
						sharedFromName = "R:"+MetaManagerBeanImpl.getInstance().getResource(app.getApplicationId()).getRoleName(sharedFromId);
					}
					else if(sharedFromType == 4){
						sharedFromId = sharingRule.getShareFromIdBean().getUserId();
						sharedFromName = "U:"+ZCAccountUsers.getInstance().getUserName(sharedFromId);
					}
					if(sharedToType == 2 || sharedToType == 3)
					{
						sharedToId = sharingRule.getShareToIdBean().getRoleId();
						sharedToName = "R:"+MetaManagerBeanImpl.getInstance().getResource(app.getApplicationId()).getRoleName(sharedToId);
					}
					else if(sharedToType == 4){
						sharedToId = sharingRule.getShareToIdBean().getUserId();
						sharedToName = "U:"+ZCAccountUsers.getInstance().getUserName(sharedToId);
					}
					Integer status = sharingRule.getStatus();
					String permissionType = sharingRule.getPermissionType();
					// Permission codes map "1" to Read Only and "3" to Read/Write. Every other
					// code is shown as Read/Write/Delete.
					if(permissionType.equals("1")){
						permissionType = "Read Only";
					}
					else if(permissionType.equals("3")){
						permissionType = "Read/Write";
					}
					else{
						permissionType = "Read/Write/Delete";
					}
					sharingRuleMap.put("name",sharingRule.getRuleName()); //NO I18N
					sharingRuleMap.put("ruleId",sharingRule.getSharingRuleId());//NO I18N
					sharingRuleMap.put("sharedToId",sharedToId);
					sharingRuleMap.put("sharedFromId",sharedFromId);
					sharingRuleMap.put("sharedToName",sharedToName);
					sharingRuleMap.put("sharedFromName", sharedFromName);
					sharingRuleMap.put("permissionType", permissionType); //No I18N
					sharingRuleMap.put("status", status); //No I18N
					sharingRuleList.add(sharingRuleMap);
				}
				
				Collection <ZCFormField> formFields = mmb.getFormFields(form.getFormId());
				Iterator <ZCFormField> formFieldsIter = formFields.iterator();
				while(formFieldsIter.hasNext()){
					Map recordOwnerFlds = new HashMap();
					ZCFormField  zcformField = formFieldsIter.next();
					int compType = zcformField.getFormComponentEntity().getComponentType();
					Long compId = zcformField.getFormComponentEntity().getFormComponentId();
					String compName = zcformField.getDisplayName();
					String labelName  = zcformField.getLabelName();				
					// Record-owner candidates are fields of component type 30, excluding the
					// Modified_User field and fields with system display type 101.
					if(compType == 30 && !labelName.equals("Modified_User") && zcformField.getSystemDisplayType() != 101){
						recordOwnerFlds.put("compName",compName); //No I18N
						recordOwnerFlds.put("compId",compId); //No I18N
						formFieldsList.add(recordOwnerFlds);
					}
				}
				sharingMap.put("recordOwnerList", formFieldsList); //No I18N
				sharingMap.put("rules", sharingRuleList);//NO I18N
				// Once any listed form has a rule, this stays true for the rest of the loop.
				rulesPresent = sharingRuleList.size()>0? true:rulesPresent;
				dataSharingList.add(sharingMap);
			}
			addToValueStack("DATASHARINGLIST", dataSharingList); //NO I18N
			addToValueStack("APPID", app.getApplicationId());//NO I18N
			// Creator 5 apps go to the "sharerule" view, which also needs the roles flag and
			// whether any rules exist.
			if(!ZohoCreatorUtil.isCreator5App(app)) {
				return "success"; //NO I18N
			} else {
				addToValueStack("ISROLEPERMITTED", AccountProfile.isRolesEnabled());
				addToValueStack("RULESPRESENT", rulesPresent);
				return "sharerule"; //No I18N
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
			return "error"; //NO I18N
		}
	}
	
	public String showFieldPermissions()
	{
		try
		{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			ZCResource resource = mmb.getResource(app.getApplicationId());
			List<Form> forms = app.getFormEntitiesList();
			List<Profiles> profiles = resource.getProfileEntitiesList();
			addToValueStack("PROFILES", profiles); //NO I18N
			addToValueStack("FORMS", forms); //NO I18N
			app.isPermissionModelApp();
			String formLinkName = request.getParameter("formLinkName");
			if(formLinkName == null)
			{
				// With no formLinkName the first form is used. An app with no forms throws here
				// and returns "error".
				formLinkName= forms.get(0).getFormIdBean().getComponentName();
			}
			Long formId = app.getComponentId(formLinkName);
			ZCForm form = mmb.getForm(formId);
			List<HashMap<String,String>> fieldPermissions = new ArrayList<HashMap<String,String>>();
			Long profileId;
			if(request.getParameter("profileId") == null)
			{
				// With no profileId the first profile is used. The same missing parameter later
				// picks the "success" result.
				profileId = profiles.get(0).getProfileId();
			}
			else
			{
				profileId = Long.parseLong(request.getParameter("profileId")) ;
			}
			// Both profile-wide flags are read once for the form. When either is set, it overrides
			// the per-field lookups in the loop.
			boolean allFieldVisibility = resource.getProfilePermissions(profileId).isAllFieldVisiblityAllowed(formId);
			boolean allFieldReadOnly = resource.getProfilePermissions(profileId).isPermitted(formId,ProfileConstants.ALL_FIELDS_READONLY);
			for(Iterator<Form_Component> formComponents = form.getFormComponentEntities();formComponents.hasNext();)
			{
				Form_Component formComponent = formComponents.next();
				// A field is hidden when its type is in ignoreSysFieldList with a negative
				// sequence number, when its sequence number is -2104, or when its component type
				// is 14 or 35.
				if((Fields.ignoreSysFieldList.contains(formComponent.getComponentType()) && formComponent.getSequenceNumber().intValue() < 0) ||
					formComponent.getSequenceNumber().intValue() == -2104 || formComponent.getComponentType().intValue() == 14 ||
					formComponent.getComponentType().intValue() == 35) //No i18n
					continue;
				HashMap<String,String> fieldPermission = new HashMap<String,String>();
				fieldPermission.put("fieldLinkName", formComponent.getLabelName()); //NO I18N
				fieldPermission.put("fieldName", formComponent.getDisplayName());//NO I18N
				// A sequence number of zero or below marks a system field. Zero counts as system
				// even though the skip above only drops negative sequence numbers.
				boolean isSytemField = formComponent.getSequenceNumber().intValue() <= 0?true:false;
				fieldPermission.put("isSystemField", isSytemField?"true":"false"); //NO I18N


				ZCFormField zcFormField = form.getFormField(formComponent.getFormComponentId());
				boolean isSubFormOrLookUpField = zcFormField!=null?(zcFormField.isSubForm() || zcFormField.isLookupField()):false;
				boolean isFieldDownloadable = ZohoCreatorUtil.isDownloadbleFieldAllowed(app) && DataModelConstants.DOWNLOADABLE_FIELDS.contains(formComponent.getComponentType());
				boolean fieldVisibility = allFieldVisibility==true?true:resource.getProfilePermissions(profileId).isFieldPermitted(formComponent.getFormComponentId(),ProfileConstants.FIELD_VISIBILITY);
				boolean fieldReadOnly =  allFieldReadOnly==true?true:resource.getProfilePermissions(profileId).isFieldPermitted(formComponent.getFormComponentId(),ProfileConstants.FIELD_READONLY);
				// Downloadable is always false unless the app allows downloadable fields and the
				// field type is in DOWNLOADABLE_FIELDS. When allowed, all-field visibility makes
				// it true without a per-field check.
				boolean fieldDownloadable = (!isFieldDownloadable) ? false : (allFieldVisibility==true?true:resource.getProfilePermissions(profileId).isFieldPermitted(formComponent.getFormComponentId(),ProfileConstants.FIELD_DOWNLOADABLE)) ;
				
				fieldPermission.put("viChecked",fieldVisibility?"checked":""); //NO I18N
				// Read-only is shown only for visible fields. A visible system field is always
				// shown read-only, whatever its stored flag.
				fieldPermission.put("roChecked",fieldVisibility?(isSytemField?"checked":(fieldReadOnly?"checked":"")):""); //NO I18N
				fieldPermission.put("isDownloadable",fieldDownloadable ? "true" : "false"); //NO I18N
				fieldPermission.put("isDownloadableField",isFieldDownloadable ? "true" : "false"); //NO I18N
				fieldPermissions.add(fieldPermission);
			}
			addToValueStack("FIELDPERMISSIONS", fieldPermissions); //NO I18N
			addToValueStack("ISPREDEFINED", resource.getProfilePermissions(profileId).getIsPreDefined()); //NO I18N
			addToValueStack("SHOWDOWNLOADOPTION",Boolean.valueOf(ZohoCreatorUtil.isDownloadbleFieldAllowed(app))); //NO I18N
			// The result depends on which parameters were sent. Both give "fieldPermissions", no
			// profileId gives "success", and a profileId without formLinkName gives
			// "profileModules".
			if(request.getParameter("profileId") != null && request.getParameter("formLinkName") != null) //NO I18N
			{
				return "fieldPermissions";   //NO I18N
			}
			else if(request.getParameter("profileId") == null)
			{
				return "success";//NO I18N
			}
			else
			{
				return "profileModules";
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
			return "error";     //NO I18N
		}
	}
	/**
	 * Predefined profiles are left unchanged and get no response body. The writer is opened only
	 * on the update path, so "error" is printed only if a failure happens after that point.
	 */
	public void updateFieldPermissions() {
		ProfilesUpdateContext mainContext = new ProfilesUpdateContext(ProfilesUpdateContext.ProfileAction.UPDATE);
		PrintWriter out = null;
		try {
			ProfilesProcessor processor = new ProfilesProcessor(mainContext);
			BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
			mainContext.setBaseContext(baseContext);

			// Some request contexts carry only the ZUID, so the login user id is resolved from it
			// before the processor runs.
			if(baseContext.getLoginUserId() == null) {
				baseContext.setLoginUserId(AppCreatorAuthUtil.getUserID(baseContext.getLoginUserZuid()));
			}

			mainContext.setJSONString(request.getParameter("JSONString"));
			String formLinkName = request.getParameter("formLinkName");
			Long profileId = Long.parseLong(request.getParameter("profileId"));

			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			ZCResource zcresource = mmb.getResource(app.getApplicationId());

			if(! zcresource.getProfilePermissions(profileId).getIsPreDefined()) {
				ZCForm form = app.getForm(formLinkName);
				mainContext.setZCForm(form);
				
				mainContext.setAppId(app.getApplicationId());
				mainContext.setProfileId(profileId);

				response.setContentType("text/html");
				response.setCharacterEncoding("UTF-8");
				out = response.getWriter();
				
				// The context must be processed before process() runs the update.
				processor.processContext(mainContext);
				processor.process();
				out.print("success");
				// The profile's modified time is recorded only after the update succeeded and
				// "success" was printed.
				AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.PROFILE, Long.parseLong(request.getParameter("profileId")), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception", ex);	
			if(out != null) {
				out.print("error");
			}
		}
	}
}
