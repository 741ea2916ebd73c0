/*
 * Decides, as a filter in a chain, whether the current live-update request (add, duplicate,
 * update, bulk update or delete of form records) may go ahead, then runs the application's
 * record-limit validation for adds and updates. execute reads everything it needs from the
 * LiveUpdateContext and its BaseContext. It tries a sequence of grants in turn: org rules,
 * permission-model profiles, shared forms, API delegation, public and private links, page sharing
 * and report action settings. Each later grant is tried only while the isPermitted flag is still
 * false. A branch that rules the request out throws LiveUpdateException with PERMISSION_ERROR;
 * otherwise execute returns false so the chain carries on, and postprocess never claims an
 * exception.
 */
package com.zoho.creator.chain.liveupdate.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.model.AuthModelContext;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.LiveUpdateException;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.util.ShareUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCSharedForm;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.view.ViewMetaImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-request fields; every value the checks use comes from the context passed to
 * execute.
 */
public class PermissionCheck implements Filter
{
	private static Logger logger = Logger.getLogger(PermissionCheck.class.getName());
	/**
	 * Casts the context to LiveUpdateContext, so this filter only works in chains that pass that
	 * context type.
	 */
	public boolean execute(Context context) throws Exception 
	{
		logger.log(Level.INFO,"executing "+getClass().getName());
		LiveUpdateContext mainContext = (LiveUpdateContext) context;
		BaseContext baseContext = mainContext.getBaseContext();
		ZCApplication application=mainContext.getApplication();
		ZCView view=mainContext.getView();
		ZCForm form=mainContext.getForm();
		baseContext.isAdminLogin();
		// When the context asks to skip checks, the method returns at once, which also skips the
		// add and update limit validation at the end.
		boolean isPermitted = mainContext.skipPermissionCheck();
		if(isPermitted) {
			return false;
		}
		// Grants specific to org accounts; anything granted here is carried into the API and
		// non-API checks below, which do their own tests only while isPermitted is still false.
		if(baseContext.getIsOrg()) 
		{
			
			// Record type 3 combined with the public-email-data configuration is accepted without
			// any user check.
			if(mainContext.getRecordType().intValue() == 3 && mainContext.getConfiguration().isPublicEmailData())
			{
				isPermitted = true;
			}
			// Adds and updates are also let through when FormUtil reports that BP during request
			// is allowed.
			if(!isPermitted && (mainContext.isAdd() || mainContext.isUpdate()) && FormUtil.isBPDuringRequestAllowed())
			{
				isPermitted = true;
			}
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			// Fetched up front because both the permission-model path and the shared-form fallback
			// below use it; the null check further down shows it may be absent.
			ZCSharedForm sharedForm=mmbi.getSharedForm(baseContext.getLoginUser().getZuid(),mainContext.getApplicationId(), mainContext.getFormId());
			boolean isPermissionModel = mmbi.getApplication(mainContext.getApplicationId()).isPermissionModelApp();
			if(isPermissionModel && !isPermitted)
			{
				// Without private links the permission-model rules apply in full and end in an
				// exception on denial; with a private link only that link is compared, and a
				// mismatch falls through to the later checks instead of throwing.
				if(mainContext.getViewPrivateLink() == null && mainContext.getFormPrivateLink() == null)
				{
				
				//start check for admin;owner;developer;custom profile access and admin;owner;developer access
				boolean isEditSupport = CreatorIAMUtil.getCurrentUser() != null ? CreatorIAMUtil.getCurrentUser().getZuid() == -104L : false;
				Application_Owner appOwner = application.getResource().getApplicationOwner();
				Long appOwnerId = appOwner != null ?appOwner.getUserId() : null;
				Long loginUser = baseContext.getLoginUserId();
				boolean isAppOwner = loginUser != null ? loginUser.equals(appOwnerId) : false; 
				// The app owner, or a current IAM user whose zuid is -104L (held in
				// isEditSupport), passes without any profile checks.
				isPermitted = isEditSupport || isAppOwner;
				
				if(!isPermitted)
				{
					Long loginGroupId = ShareUtil.getCurrentUserGroupId(mainContext.getApplicationId());
					
					Long profileId=ShareUtil.getUserProfile(mainContext.getApplicationId(), baseContext, loginGroupId);
					ZCAppResource zcresource = application.getResource();
					Long userZUID = baseContext.getLoginUser().getZuid();
					String loginEmailId = ZCAccountUsers.getInstance().getEmailFromZuid(userZUID);
					AuthModelContext authModelContext = new AuthModelContext(loginUser, userZUID, loginEmailId);
					AuthModel authModel = AuthModel.getInstance(application.getApplicationId(),authModelContext);
									
					// An inactive profile is rejected outright unless the form access type is 5,
					// which the code marks as the lookup case further down.
					if(zcresource.isProfileActive(profileId) || Integer.valueOf(5).equals(mainContext.getFormAccessType()))//principal profile check
					{
						// Stores the shared form on the context for later steps, even when it is
						// null.
						mainContext.setSharedForm(sharedForm);
						if(mainContext.isAdd())
						{
							isPermitted = authModel.isAddRecordAllowed(form.getFormId());
						}
						else if(mainContext.isDuplicate())
						{
							isPermitted = authModel.isAddRecordAllowed(form.getFormId());
						}
						
						else if(mainContext.isUpdate() || mainContext.isBulkUpdate())
						{
							// Edit rights are checked against the view; without a view only
							// administrators or developers may update, and anyone else gets an
							// exception rather than a false result.
							if(view!=null)
							{
								isPermitted = authModel.isEditRecordAllowed(view.getViewId());
							}
							else
							{
								isPermitted = zcresource.isAdministratorOrDeveloper(baseContext.getLoginUserId()) && form != null;
								if(!isPermitted) {
									throw new LiveUpdateException(LiveUpdateException.ErrorCode.PERMISSION_ERROR, "View name is either invalid or not present.");
								}
							}
						}
						else if(mainContext.isDelete())
						{
							if(view!=null)
							{
								isPermitted = authModel.isDeleteRecordAllowed(view.getViewId());
							}
							else
							{
								isPermitted = zcresource.isAdministratorOrDeveloper(baseContext.getLoginUserId()) && form != null;
								if(!isPermitted) {
									throw new LiveUpdateException(LiveUpdateException.ErrorCode.PERMISSION_ERROR, "View name is either invalid or not present.");
								}
							}
						}
							
					}
					else
					{
						throw new LiveUpdateException(LiveUpdateException.ErrorCode.PERMISSION_ERROR, "Profile Inactive");
					}
					// Lookup access gets a second chance through checkForLookup, which checks the
					// child form and add rights along each lookup level.
					if(!isPermitted && mainContext.getFormAccessType() != null && mainContext.getFormAccessType().equals(5)){//lookup
						isPermitted = checkForLookup(form,mainContext,baseContext);
					}
					if(!isPermitted)
					{
						throw new LiveUpdateException(LiveUpdateException.ErrorCode.PERMISSION_ERROR, "Permission Denied.");
					}
				}
				}
				else if(!mainContext.isAdd() && !mainContext.isDuplicate())
				{
					if(mainContext.isUpdate() || mainContext.isBulkUpdate() || mainContext.isDelete())
					{
						isPermitted = checkForPrivateLink(mainContext.getView().getViewId(), mainContext.getViewPrivateLink());
					}
				}
				else
				{
					isPermitted = checkForPrivateLink(mainContext.getForm().getFormId(), mainContext.getFormPrivateLink());
				}
			}
			
			// Shared-form fallback for org users not yet permitted, skipped for access type 5; a
			// form shared with the user must have an active user and grant the action, otherwise
			// the request is refused here.
			if(sharedForm!=null && sharedForm.exists() && (!mainContext.getFormAccessType().equals(5)) && !isPermitted)
			{
				isPermitted = sharedForm.isActiveUser();
				if(isPermitted)
				{
					// Only add and update are told apart; every other action, including duplicate
					// and a bulk update not also flagged as update, is checked as DELETE_RECORD.
					Integer action = mainContext.isAdd() ? ProfileConstants.ADD_RECORD : (mainContext.isUpdate() ?  ProfileConstants.EDIT_RECORD : ProfileConstants.DELETE_RECORD);
					isPermitted = sharedForm.isPermitted(action);
				}

				if(!isPermitted){
					throw new LiveUpdateException(LiveUpdateException.ErrorCode.PERMISSION_ERROR, "Permission Denied.");
				}
				mainContext.setSharedForm(sharedForm);
			}
		}
		// API requests are judged in this branch; the form-alone and report sharing checks in the
		// else branch are not run for them.
		if(mainContext.isApi() && !isPermitted){
			boolean isEditSupportEnabled = CreatorIAMUtil.getCurrentUser() != null ? CreatorIAMUtil.getCurrentUser().getZuid() == -104L : false;
			isPermitted = application.getIsAppPublic() || baseContext.isAdminLogin() || isEditSupportEnabled;//this will allow public app bulk update
			if(!isPermitted)
			{
				// The form private link is preferred; the view link is tried only when no form
				// link was sent.
				if(mainContext.getFormPrivateLink() != null)
				{
					isPermitted = checkForPrivateLink(mainContext.getForm().getFormId(), mainContext.getFormPrivateLink());
						
				}
				else if(mainContext.getViewPrivateLink() != null)
				{
					isPermitted = checkForPrivateLink(mainContext.getView().getViewId(), mainContext.getViewPrivateLink());
						
				}	
			}
			if(!isPermitted)
			{
				String appLinkName = mainContext.getApplication().getApplicationLinkName();
				String formLinkName = mainContext.getForm().getLinkName();
				com.zoho.creator.live.dispatchaction.PermissionCheck permissionObj = null;
				// Add and update are checked by the form access type, while duplicate and delete
				// are checked as the matching view permission.
				if(!mainContext.isDuplicate() && !mainContext.isDelete())
				{
					permissionObj = new com.zoho.creator.live.dispatchaction.PermissionCheck(mainContext.getParamsMap(), baseContext, appLinkName, formLinkName, mainContext.getFormAccessType().intValue()); // From MainContext we are getting the values for the argument.
				}
				else
				{
					ViewMetaImpl.Permission permission = mainContext.isDuplicate() ? ViewMetaImpl.Permission.DUPLICATE : ViewMetaImpl.Permission.DELETE;
					permissionObj = new com.zoho.creator.live.dispatchaction.PermissionCheck(mainContext.getParamsMap(), baseContext, appLinkName, formLinkName, permission); // From MainContext we are getting the values for the argument.
				}
				if(mainContext.getViewLinkName() != null) { // Check against the report when one is given
					permissionObj.setViewName(mainContext.getViewLinkName());
				}
				// An empty JSON object means the action is allowed; any content is the error for
				// the caller and is attached to the thrown exception.
				JSONObject errorObj = permissionObj.checkPermission();
				if(errorObj.length() > 0)
				{
					try {
						// Code 2899 is additionally logged at SEVERE; a missing or non-integer
						// code only logs at INFO, and the same exception follows either way.
						int code=errorObj.getInt("code");
						if(code == 2899)
						{
							logger.log(Level.SEVERE, "PermissionCheck - isApi :: Permission Denied to add record for the form :: {0,e} , is adminLogin :: {1}", new Object[]{form.getLinkName(),baseContext.isAdminLogin()});
						}
					}
					catch (JSONException e) 
					{
						logger.log(Level.INFO,"Error occurred while fetching the code from errorObject");
					}
					throw new LiveUpdateException(LiveUpdateException.ErrorCode.PERMISSION_ERROR, "Permission Denied.",errorObj);
				}
			}
		}
		else {
		if(!isPermitted)
		{
			boolean isEditSupportEnabled = CreatorIAMUtil.getCurrentUser() != null ? CreatorIAMUtil.getCurrentUser().getZuid() == -104L : false;
			isPermitted = application.getIsAppPublic() || baseContext.isAdminLogin() || isEditSupportEnabled;//this will allow public app bulk update
			if(!isPermitted)
			{
				// Form-alone requests are judged on the form; all others are judged on the view,
				// which must then be present.
				if(mainContext.isFormAlone())
				{	
					String privateLink = null;
					isPermitted = checkForPublic(form.getFormId());
					
					if(!isPermitted)
					{
						if(mainContext.getFormAccessType() != null && mainContext.getFormAccessType().equals(5)){
							Map paramsMap = mainContext.getParamsMap();
							int zc_lookupcount;
							// zc_lookupCount defaults to 0 when absent; a non-numeric value makes
							// parseInt throw NumberFormatException out of execute.
							if(getParameter(paramsMap,"zc_lookupCount") != null){
								zc_lookupcount = Integer.parseInt(getParameter(paramsMap,"zc_lookupCount"));
							}else{
								zc_lookupcount=0;
							}
							Integer childFormAccessType = mainContext.getChildFormAccessType();
							String childAppName = getParameter(paramsMap,"zc_childappname_1");
							String childFormName = getParameter(paramsMap,"zc_childformname_1");
							String childLabelName = getParameter(paramsMap,"zc_childlabelname_1");
							// Portal users are identified by the client ZAID instead of their own
							// zuid for the sharing checks.
							String loginUserZuid = baseContext.getLoginUserZuid();
							if(baseContext.getIsPortal()){
								loginUserZuid = String.valueOf( baseContext.getClientZAID());
							}
							// Child access type 1 needs the child form to be reachable by private
							// link, shared form or page sharing; any other type skips that and
							// only checks add rights along the lookup chain.
							if(childFormAccessType.equals(1)){
								String childFormLinkName = mainContext.getChildFormLinkName();
								String childAppLinkName = mainContext.getChildAppLinkName();
								MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
								ZCApplication app = (childAppLinkName == null) ?  mainContext.getApplication() : mmbi.getApplication(childAppLinkName);
								ZCForm newForm = app.getForm(childFormLinkName);
								privateLink = mainContext.getChildFormPrivateLink();
								if(!isPermitted && privateLink != null)
								{
									isPermitted = privateLink.equals(newForm.getPrivateLink());
								}
								if(!isPermitted)
								{
									ZCSharedForm sharedForm=mmbi.getSharedForm(baseContext.getLoginUser().getZuid(),newForm.getApplicationId(), newForm.getFormId());
									if(sharedForm!=null && sharedForm.exists())
									{
										isPermitted = sharedForm.isActiveUser();
										if(isPermitted)
										{
											Integer action = mainContext.isAdd() ? ProfileConstants.ADD_RECORD : (mainContext.isUpdate() ?  ProfileConstants.EDIT_RECORD : ProfileConstants.DELETE_RECORD);
											isPermitted = sharedForm.isPermitted(action);
										}
									}
									if(!isPermitted)
									{
										isPermitted = CommonUtil.isPageComponentShared(newForm.getFormId(), loginUserZuid, baseContext.getLoginUserMailId(), baseContext.getAdminUserMailId(), form.getApplicationId(), baseContext.getSharedBy());
									}
									}
								if(isPermitted){
									ZCApplication app1 = mmbi.getApplication(childAppName);
									ZCForm newForm1 = app1.getForm(childFormName);
									if(CommonUtil.isAddAllowed(newForm1, childLabelName)){
										// Level 1 is checked first, then levels from
										// zc_lookupCount down to 2; with zc_lookupCount 3 the
										// order is 1, 3, 2, and the first level whose label
										// disallows adding turns permission off. A count of 0 or 1
										// checks level 1 only.
										for(int i=zc_lookupcount;i>1;i--){
											app = mmbi.getApplication(getParameter(paramsMap,"zc_childappname_"+i));
											newForm1 = app.getForm(getParameter(paramsMap,"zc_childformname_"+i));
											if(!CommonUtil.isAddAllowed(newForm1, getParameter(paramsMap,"zc_childlabelname_"+i))){
												isPermitted = false;
												break;
											}
										}
									}
								}
							}else{
								isPermitted = true;
								MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
									if(isPermitted){
									ZCApplication app1 = mmbi.getApplication(childAppName);
									ZCForm newForm1 = app1.getForm(childFormName);
									if(CommonUtil.isAddAllowed(newForm1, childLabelName)){
										for(int i=zc_lookupcount;i>1;i--){
											app1 = mmbi.getApplication(getParameter(paramsMap,"zc_childappname_"+i));
											newForm1 = app1.getForm(getParameter(paramsMap,"zc_childformname_"+i));
											// Unlike the type 1 branch, a level that disallows
											// adding is tolerated when a zc_childSubformlabelname_
											// parameter is sent for that level.
											if(!CommonUtil.isAddAllowed(newForm1, getParameter(paramsMap,"zc_childlabelname_"+i)) && getParameter(paramsMap,"zc_childSubformlabelname_"+i) == null){
												isPermitted = false;
												break;
											}
										}
									}
								}
							}
						}else{
							// Plain form access: the form private link first, then page-component
							// sharing, then, outside portals, an active-user check on the login
							// email.
							privateLink = mainContext.getFormPrivateLink();
							if(!isPermitted && privateLink != null)
							{
								isPermitted = privateLink.equals(form.getPrivateLink());
							}
							if(!isPermitted)
							{
								String loginUserZuid = baseContext.getLoginUserZuid();
								if(baseContext.getIsPortal()){
									loginUserZuid = String.valueOf( baseContext.getClientZAID());
								}
								isPermitted = CommonUtil.isPageComponentShared(form.getFormId(), loginUserZuid, 
										baseContext.getLoginUserMailId(), baseContext.getAdminUserMailId(), form.getApplicationId(), baseContext.getSharedBy());
								if(isPermitted && !baseContext.getIsPortal()) {
									isPermitted = BusinessUtil.isUserActive(baseContext.getLoginUserMailId(), null);
								}
								
							}
						}
						if(!isPermitted)
						{
							throw new LiveUpdateException(LiveUpdateException.ErrorCode.PERMISSION_ERROR, "Permission Denied.");
						}
					}
				}
				else	
				{
					// Report path: public sharing, then page-component sharing with an active-user
					// check, then the view private link.
					isPermitted = checkForPublic(view.getViewId());
					if(!isPermitted)
					{
					String privateLink = null;
					String loginUserZuid = baseContext.getLoginUserZuid();
					if(baseContext.getIsPortal()){
						loginUserZuid = String.valueOf( baseContext.getClientZAID());
					}
					isPermitted = CommonUtil.isPageComponentShared(view.getViewId(), loginUserZuid, baseContext.getLoginUserMailId(), 
							baseContext.getAdminUserMailId(), view.getApplicationId(), baseContext.getSharedBy());
					if(isPermitted && !baseContext.getIsPortal()) {
						isPermitted = BusinessUtil.isUserActive(baseContext.getLoginUserZuid(), null);
					}
					privateLink=mainContext.getViewPrivateLink();
					boolean isPublish=false;
					if(!isPermitted && privateLink != null) 
					{
						isPermitted = privateLink.equals(view.getPrivateLink());
						isPublish = true;
					}
					// Private link access in permission-model apps skips the component action settings check
                   	boolean isC5Publish = isPublish && MetaManagerBeanImpl.getInstance().getApplication(mainContext.getApplicationId()).isPermissionModelApp();
					
					if(isPermitted && !isC5Publish)		
					{
						// Reads the per-report action settings; when no row exists the view
						// entity's own allow flags decide instead.
						SelectQuery sql = new SelectQueryImpl(new Table("Component_Settings"));
						sql.addSelectColumn(new Column("Component_Settings", "*"));
						Criteria criteria = new Criteria(new Column("Component_Settings","PAGE_COMPONENT_ID"),view.getViewId(),0);
						sql.setCriteria(criteria);
						DataObject dobj = AppCreatorUtil.getCachedPer().get(sql);
						Row componentSettingsRow= dobj.getRow("Component_Settings");
						if(componentSettingsRow==null)
		                {
		                	if(mainContext.isAdd())
		                	{
		                		// Duplicate is only recognised as a kind of add, so the duplicate
		                		// flag matters only when isAdd is also true.
		                		if(mainContext.isDuplicate())
		                		{
		                			isPermitted=view.getViewEntity().getAllowDuplicate();
		                		}
		                		else
		                		{
		                			isPermitted=view.getViewEntity().getAllowAdd();
		                		}
		                	}
		                	else if(mainContext.isUpdate())
		                	{
		                		if(mainContext.isBulkUpdate())
		                		{
		                			isPermitted=view.getViewEntity().getAllowBulkedit();
		                		}
		                		else
		                		{
		                			isPermitted=view.getViewEntity().getAllowEdit();
		                		}

		                	}
		                	else
		                	{
		                		isPermitted=view.getViewEntity().getAllowDelete();

		                	}

		                }
		                else
		                {
		                	Map<String,Integer> actionMap=ProfileConstants.getActionsMap();
		            		Integer permission = mainContext.isAdd() ? (mainContext.isDuplicate() ? actionMap.get("duplicate") : actionMap.get("add")) : mainContext.isUpdate() ? ( mainContext.isBulkUpdate() ? actionMap.get("bulkedit") : actionMap.get("edit")) : actionMap.get("delete");
		                	String actions=(String)componentSettingsRow.get("SETTINGS");
		            		// SETTINGS is a hex bit mask; with "1f" (31) and an action mask of 4,
		            		// 31 & 4 = 4 and the action is allowed, while "b" (11) gives 0 and it
		            		// is not.
		            		isPermitted=  (Integer.parseInt(actions, 16) & permission) == permission;
		                }
		                if(!isPermitted)
		                {
		                	// application developers are allowed
		                	isPermitted = baseContext.isApplicationDeveloper(view.getApplicationId());
		                }
		                // for accounts used by Sites, super admins are allowed
		                if(!isPermitted)
		                {
		                	PublicUserMetaManagerBean bean=PublicUserMetaManagerBeanImpl.getInstance();
		                	// getSharedBy is parsed as the space id of the sharing account; a
		                	// non-numeric value throws NumberFormatException.
		                	ZCUsers users=bean.getZCUsersBySpaceId(Long.parseLong(baseContext.getSharedBy()));
		    				if(users.isAccountUsedBySites())
		    				{
		    					MetaManagerBeanImpl.getInstance();
								ZCAccountUsers zcAccountUser = ZCAccountUsers.getInstance();
								// Uses loginUserZuid, which in portals holds the client ZAID
								// rather than the user's zuid.
								isPermitted = zcAccountUser.isSuperAdmin(Long.valueOf(Long.parseLong(loginUserZuid)),true);
		    				}
		                }
					}
					if(!isPermitted) 
					{
						throw new LiveUpdateException(LiveUpdateException.ErrorCode.PERMISSION_ERROR, "Permission Denied.");
					}
					}
				}
			}
		}
		}
		// Reached once no branch above has thrown; only requests that returned early through
		// skipPermissionCheck miss these limit checks.
		if(mainContext.isAdd())
		{
			Map<String,InputStream> fileAttachmentMap=null;
			Iterator<FormRecordContext> recContextIterator=mainContext.getRecordContextIterator();
			while(recContextIterator.hasNext())
			{
				FormRecordContext recContext=recContextIterator.next();
				fileAttachmentMap=recContext.getAttachementMap();
			}
			// validate the application's limits before adding the record
			Map validationErrorMap = new HashMap();
			// Record-limit validation is skipped when the configuration says so, leaving the map
			// empty so nothing is thrown.
			if(!mainContext.getConfiguration().isSkipRecordLimit())
			{
				 validationErrorMap = FormUtil.validateAddRecord(baseContext,mainContext, application, form);
				
			}
			if(!validationErrorMap.isEmpty())
			{
				// A non-empty result carries its message under errorMsg, which becomes the
				// exception text.
				String errorMsg=(String)validationErrorMap.get("errorMsg");
				throw new LiveUpdateException(LiveUpdateException.ErrorCode.PERMISSION_ERROR, errorMsg);
			}
		}
		// validate the application's limits before updating the record
		if(mainContext.isUpdate())
		{
			 // Updates are always validated; unlike adds, no configuration flag skips this.
			 Map validationErrorMap = FormUtil.validateUpdateRecord(baseContext, mainContext, form, mainContext.getApplication());
			if(!validationErrorMap.isEmpty())
			{
				 String errorMsg=(String)validationErrorMap.get("errorMsg");
			     throw new LiveUpdateException(LiveUpdateException.ErrorCode.PERMISSION_ERROR, errorMsg);
			
			  }
		}
		
		
		return false;
	}
	/**
	 * Request parameters are stored as String arrays; returns the first value, or null when the
	 * map is null or the key is absent.
	 */
	private String getParameter(Map requestMap, String key) 
	{
		String value=null;
		if(requestMap!=null)
		{
			String[] paramArr=(String[])requestMap.get(key);
			if(paramArr!=null)
			{
				value=paramArr[0];
			}
		}
		return value;
	}
	/*
	 * This method for checking the private link access for views and forms in creator app
	 */
	private boolean checkForPrivateLink(Long compID, String privateLink) 
	{
		boolean isAllowed = false;
		// A null or empty link is never allowed; otherwise it must equal the link stored for the
		// component.
		if(privateLink!= null && !privateLink.equals("")) 
		{
			String compPrivateLink = AppCreatorUtil.getPageComponentLink(compID);
			if(compPrivateLink.equals(privateLink)) {
				isAllowed = true;
			}
		}
		return isAllowed;
	}
	
	/**
	 * Reports a component as public when a share row for it joins to the MyUsers entry with ZUID
	 * -100L.
	 */
	public static boolean checkForPublic(Long componentId)
	{
		try
		{	
	    Criteria criteria = new Criteria(new Column("My_Shared_Components","PAGE_COMPONENT_ID"),componentId,0);
		criteria = criteria.and(new Criteria(new Column("MyUsers","ZUID"),-100L,0));
					          
	    SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.addJoin(new Join("MyUsers","My_Shared_Components", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
		selectQuery.setCriteria(criteria);
		
		DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
		// True when at least one matching shared-component row came back.
		return dobj.containsTable("My_Shared_Components");
		}
		catch (Exception e) 
		{
			// Any query failure is logged and the component is treated as not public.
			logger.log(  Level.INFO,"executing postprocess in "+e.getMessage());
		}
		return false;
	}
	/**
	 * Follows the same type 1 / other split as the form-alone lookup code in execute, but for type
	 * 1 grants the child form through its private link or, for adds on an active profile, the auth
	 * model's add right instead of sharing.
	 */
	private boolean checkForLookup(ZCForm form,LiveUpdateContext mainContext,BaseContext baseContext) throws Exception{
		boolean isPermitted=false;
		Map requestParamsMap = mainContext.getParamsMap();
		int zc_lookupcount;
		if(getParameter(requestParamsMap,"zc_lookupCount") != null){
			zc_lookupcount = Integer.parseInt(String.valueOf(getParameter(requestParamsMap,"zc_lookupCount")));
		}else{
			zc_lookupcount=0;
		}
		Integer childFormAccessType = mainContext.getChildFormAccessType();
		if(childFormAccessType.equals(1)){
			String childFormLinkName = mainContext.getChildFormLinkName();
			String childAppLinkName = mainContext.getChildAppLinkName();
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			ZCApplication app = (childAppLinkName == null) ?  mainContext.getApplication() : mmbi.getApplication(childAppLinkName);
			ZCForm newForm = app.getForm(childFormLinkName);
			String privateLink = mainContext.getChildFormPrivateLink();
			if(!isPermitted && privateLink != null)
			{
				isPermitted = privateLink.equals(newForm.getPrivateLink());
			}
			if(!isPermitted)
			{
				Long loginGroupId = ShareUtil.getCurrentUserGroupId(newForm.getApplicationId());
				Long profileId=ShareUtil.getUserProfile(newForm.getApplicationId(), baseContext, loginGroupId);
				ZCAppResource zcresource = mmbi.getApplication(newForm.getApplicationId()).getResource();
				// Only add requests can be granted here; other actions stay false unless the
				// private link matched.
				if(zcresource.isProfileActive(profileId) && mainContext.isAdd()){
					AuthModelContext authModelContext = new AuthModelContext(baseContext.getLoginUserId(), baseContext.getLoginUser().getZuid(), baseContext.getLoginUserMailId());
					AuthModel authModel = AuthModel.getInstance(newForm.getApplicationId(),authModelContext);
					isPermitted = authModel.isAddRecordAllowed(newForm.getFormId());
				}
			}	
			if(isPermitted){
				mainContext.getParamsMap();
				ZCApplication app1 = mmbi.getApplication(getParameter(requestParamsMap,"zc_childappname_1"));
				ZCForm newForm1 = app1.getForm(getParameter(requestParamsMap,"zc_childformname_1"));
				if(CommonUtil.isAddAllowed(newForm1, getParameter(requestParamsMap,"zc_childlabelname_1"))){
					for(int i=zc_lookupcount;i>1;i--){
						app = mmbi.getApplication(getParameter(requestParamsMap,"zc_childappname_"+i));
						newForm1 = app.getForm(getParameter(requestParamsMap,"zc_childformname_"+i));
						if(!CommonUtil.isAddAllowed(newForm1, getParameter(requestParamsMap,"zc_childlabelname_"+i))){
							isPermitted = false;
							break;
						}
					}
				}
			}

						}else{
			isPermitted = true;
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
				if(isPermitted){
				mainContext.getParamsMap();
				ZCApplication app1 = mmbi.getApplication(getParameter(requestParamsMap,"zc_childappname_1"));
				ZCForm newForm1 = app1.getForm(getParameter(requestParamsMap,"zc_childformname_1"));
				if(CommonUtil.isAddAllowed(newForm1, getParameter(requestParamsMap,"zc_childlabelname_1"))){
					for(int i=zc_lookupcount;i>1;i--){
						app1 = mmbi.getApplication(getParameter(requestParamsMap,"zc_childappname_"+i));
						newForm1 = app1.getForm(getParameter(requestParamsMap,"zc_childformname_"+i));
						if(!CommonUtil.isAddAllowed(newForm1, getParameter(requestParamsMap,"zc_childlabelname_"+i)) && getParameter(requestParamsMap,"zc_childSubformlabelname_"+i) == null){
							isPermitted = false;
							break;
						}
					}
				}
			}
		}
		return isPermitted;
	}
	/**
	 * Returning false leaves any exception raised by execute unhandled by this filter.
	 */
	@Override
	public boolean postprocess(Context context, Exception arg1) 
	{
		logger.log(  Level.INFO,"executing postprocess in "+getClass().getName());
		return false;
	}
}
