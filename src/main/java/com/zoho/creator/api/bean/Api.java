/*
 * Serves API requests for applications, forms, views, sharing and records: it looks up users and
 * apps, shares components, assigns developers, toggles push notifications, publishes components,
 * imports bulk data, builds forms and views from scripts and runs workflows. Callers get the bean
 * through the static getInstance lookups. Each public method then hands its work to platform
 * utilities, metadata objects or the live-update chain, and no state is kept apart from the static
 * logger. Bulk import runs in a fixed order: importData turns the header row into field label
 * names, converts each later row into a FormRecordContext, configures one LiveUpdateContext and
 * runs the chain on it. changeDateFormat, getFieldName and the request-parameter helpers do the
 * work for each value. The executeDataUpdate overloads all end in one method, which sets skip
 * flags, record type and error action on the caller's context before running the chain that fits
 * the form.
 */
package com.zoho.creator.api.bean;

import com.adventnet.appcreator.api.ApiUtil;
import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.forms.RecordActionForm;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.ActualData;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.ShareUtil;
import com.adventnet.appcreator.util.WrappedException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.mfw.bean.Initializable;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.google.common.primitives.Longs;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.creator.api.RestApiProcessor;
import com.zoho.creator.api.XMLRPCApiProcessor;
import com.zoho.creator.api.internal.BehaviouralAPI;
import com.zoho.creator.api.internal.ServiceAPIUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.LiveUpdateException;
import com.zoho.creator.chain.liveupdate.command.FormDataUpdate;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.FieldMigration;
import com.zoho.creator.edit.form.Form;
import com.zoho.creator.edit.form.bean.AudioComponentBean;
import com.zoho.creator.edit.form.bean.AutoNumberComponentBean;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.form.bean.DateComponentBean;
import com.zoho.creator.edit.form.bean.DateTimeComponentBean;
import com.zoho.creator.edit.form.bean.DecisionBoxComponentBean;
import com.zoho.creator.edit.form.bean.EmailComponentBean;
import com.zoho.creator.edit.form.bean.FileUploadComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.GroupComponentBean;
import com.zoho.creator.edit.form.bean.ImageComponentBean;
import com.zoho.creator.edit.form.bean.IntegrationComponentBean;
import com.zoho.creator.edit.form.bean.MultiLineComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.PhoneNumberComponentBean;
import com.zoho.creator.edit.form.bean.PlainTextComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.RichTextComponentBean;
import com.zoho.creator.edit.form.bean.ScriptComponentBean;
import com.zoho.creator.edit.form.bean.SectionComponentBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.form.bean.SystemLookupComponentBean;
import com.zoho.creator.edit.form.bean.UrlComponentBean;
import com.zoho.creator.edit.form.bean.VideoComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.EditSupportUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.PublishUtil;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.exception.RelationshipTableValidationException;
import com.zoho.creator.home.dashboard.ApplicationInfo;
import com.zoho.creator.home.dashboard.DashboardApps;
import com.zoho.creator.live.exception.form.field.FieldNotFoundException;
import com.zoho.creator.live.exception.user.UserNotFoundException;
import com.zoho.creator.live.form.workflow.DBPopulationWF;
import com.zoho.creator.live.form.workflow.WFClientExecution;
import com.zoho.creator.live.transformers.FormBaseRecords;
import com.zoho.creator.live.util.WorkflowVars;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.themes.CustomThemeUtil;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Declares no instance fields, so each method works only from its arguments and the static
 * utilities it calls, and the result depends only on the call itself.
 */
public class Api implements Initializable, ApiBean{

	/**
	 * One logger shared by every method here; all the log calls in this class use the SEVERE
	 * level.
	 */
	protected static Logger logger = Logger.getLogger(Api.class.getName());
	
	
	/**
	 * Nothing is set up at bean initialisation; the DataObject passed in is ignored.
	 */
	@Override
	public void initialize(DataObject bSDO) throws Exception {
	}
	
	/**
	 * Looks up the bean registered as "ZCreatorApiBean" under the given mapping name; the cast
	 * throws ClassCastException if the registered object does not implement ApiBean.
	 */
	public static ApiBean getInstance(String mappingName) throws Exception{
		return (ApiBean)BeanUtil.lookup( "ZCreatorApiBean",mappingName);
	}
	
	/**
	 * Same lookup as above but without a mapping name, so the default registration of
	 * "ZCreatorApiBean" is returned.
	 */
	public static ApiBean getInstance() throws Exception{
		return (ApiBean)BeanUtil.lookup("ZCreatorApiBean");
	}
	
	/**
	 * Passes every argument unchanged to AppCreatorUtil.getAppList and returns its result as is.
	 */
	public ActualData getAppList(String owner,int startIndex,int pgCount,String action,String owneremail,Hashtable sortVals,Locale localeValue,boolean isCustomerUser,String loginName,boolean isRedirect){
		return AppCreatorUtil.getAppList(owner,startIndex,pgCount,action,owneremail,sortVals,localeValue,isCustomerUser,loginName,isRedirect);
	}
	
	/**
	 * Checks run in a fixed order: an unknown zuid returns code 2912 before activity is checked,
	 * and an inactive user returns code 2952. Only when both pass is code 0 returned. The lookups
	 * use zuid, while the second argument only fills scopeid and is used again to fetch scopename
	 * for the success payload.
	 */
	public JSONObject checkUserExist(Long zuid, Long userid) throws com.adventnet.persistence.DataAccessException,MissingMetaObjectException,Exception{
		JSONObject respObj = new JSONObject();
		MetaManagerBeanImpl.getInstance();
		ZCAccountUsers users = ZCAccountUsers.getInstance();
		Long userId = users.getUserIdFromZuid(zuid);
		if(userId == null){
			respObj.put("code", 2912);
			respObj.put("message","No Such User .");
			return respObj;
		}
		if(!users.isUserActive(zuid)){
			respObj.put("code", 2952);
			respObj.put("message","You have been marked as inactive by the administrator of this application.");
			return respObj;
		}
		respObj.put("code",0);
		respObj.put("scopeid",userid);
		respObj.put("scopename",AppCreatorUtil.getScreenNameFromZuid(userid));
		return respObj;
	}
	
	@Override
	public boolean validateAppUser(String appLinkName,Long zuid) throws Exception{
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		ZCAppResource zcAppResource=app.getResource();
		Long userId = ZCAccountUsers.getInstance().getUserIdFromZuid(zuid);
		boolean isPermitted = zcAppResource.isAppUser(userId);
		logger.log(Level.SEVERE,"Api.java -- validateAppUser userId :: {0} isPermitted :: {1}",new Object[]{userId,isPermitted});
		return isPermitted;
	}
	
	@Override
	public String getSuperAdminMailId() throws Exception{
	String adminMailId=ZCAccountUsers.getInstance().getSuperAdminEmail();
	return adminMailId;
	}

	@Override
	public JSONArray getAppsForIamScopeGeneration(Long userID, String clientPortaltoken) throws Exception {
		String workSpaceName ="";		
	    	DashboardApps apps = DashboardApps.getInstance(userID,clientPortaltoken);
	    	List<ApplicationInfo> allDashboardApps = apps.getAllApps();
		Map<String,Map<Long,String>> appsScopeMap = new HashMap();
		for (ApplicationInfo object: allDashboardApps){
		    workSpaceName = object.getAppScopeName();
	            Map<Long,String> appDetails = new HashMap();
		    // Reuses the map already built for this scope name so that apps of the same scope
		    // collect in one inner map.
		    if(appsScopeMap.containsKey(workSpaceName)){
			appDetails = appsScopeMap.get(workSpaceName);
		    }
		    appDetails.put(object.getAppId(),object.getAppName());
		    appsScopeMap.put(workSpaceName,appDetails);
		}
		JSONArray appsArray = new JSONArray();
		for(Map.Entry<String,Map<Long,String>> appScopeEntry : appsScopeMap.entrySet()){
			for(Map.Entry<Long,String> appDetailsEntry : appScopeEntry.getValue().entrySet() ){
				JSONObject eachApp = new JSONObject();
				eachApp.put("applicationId",appDetailsEntry.getKey());
				eachApp.put("applicationName",appDetailsEntry.getValue());
				appsArray.put(eachApp);
			}
		}
		return appsArray;
	}
	
	/**
	 * Only the "inActive" and "limitExceed" results of userCheck change the status to a failure
	 * message. Any other result leaves it as "success", and sharing then goes ahead for the whole
	 * email list.
	 */
	public String shareToUsers(BaseContext baseContext,List<String> emailList, String appName, List<Long> componentList) throws Exception{
		String status = "success";
		String chkErr = ApiUtil.userCheck(baseContext.getSharedBy(), emailList);
		if ( !chkErr.equals("success") ){
			if ( chkErr.equals("inActive") ){
				status = "failure, Application Cannot be shared to InActive user.";
			}else if ( chkErr.equals("limitExceed") ){
				status = "failure, To share more users Upgrade your user plan";
			}
		}
		if ( status.equals("success") ){
			ShareUtil.shareUsersToComps(emailList, null, componentList, baseContext.getSharedBy());
		}
		return status;
	}
	
	/**
	 * Maps the component type name to a numeric type code: APP 1, FORM 3, VIEW or REPORT 4, PAGE
	 * 5, and any other value leaves 0. The result of each removal is only logged, so the method
	 * returns "success" whenever no exception is thrown.
	 */
	public String removeShareToUsers(BaseContext baseContext,List<String> emailList, String appName, List<Long> componentList, String sharecomptype) throws Exception{
		String status = "success";
		int comptype = 0;
		if("APP".equals(sharecomptype)){
			comptype = 1;
		} else if("FORM".equals(sharecomptype)){
			comptype = 3;
		} else if("VIEW".equals(sharecomptype) || "REPORT".equals(sharecomptype)){
			comptype = 4;
		} else if("PAGE".equals(sharecomptype)){
			comptype = 5;
		}
		// Each list element is unboxed to long, so a null id in componentList throws
		// NullPointerException at that point.
		for ( int it=0; it < componentList.size(); it++ ){
			long compid = componentList.get(it);
			List res= ShareUtil.removeSharing(emailList, compid, comptype, baseContext.getSharedBy());
			logger.log(Level.SEVERE,"removeShareToUsers :::: emailList : : {0,e} compId : : {1} compType : : {2} res : :{3,e}",new Object[]{emailList,compid,comptype,res});
		}
		return status;
	}
	

	/**
	 * developerId starts at 1 and stays there until a user id is found; the final check treats
	 * that value as "nothing resolved". For "add" with an ordinary email, a null result from
	 * addUser appends the upgrade-plan message and returns it as the status. A MyUsers row sets
	 * developerId to its USER_ID, and the app owner is then updated and "success" returned. For
	 * "delete", developerId becomes null. Any other operation leaves 1 and returns an empty
	 * string.
	 */
	public String addDeveloper(String emailid,BaseContext baseContext, ZCApplication application, String operation) throws Exception{
		String status="";
		Long developerId=1L;
		String editSupportMailId=DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID;
		Long orgId=0l;
		DataObject dobj=null;
		List<String> emailIdList=new ArrayList<String>();
		emailIdList.add(emailid);
		if(operation.equals("add")){
		boolean userLimitErrorNeede = !emailid.equals(editSupportMailId);
		// The edit-support address is not added as a user; edit support is enabled and shared for
		// it directly, so dobj stays null on this path.
		if(emailid.equals(editSupportMailId)){
			EditSupportUtil.enableEditSupportAndShare(baseContext.getSharedBy(), application.getApplicationId(), 30l);
		}else{
		dobj = AppCreatorAuthUtil.addUser(emailIdList, baseContext.getSharedBy(), "Active", "Active", userLimitErrorNeede);
		}
		if(dobj == null){
			status += ", To share more users Upgrade your user plan";
		}else if(dobj.size("MyUsers")>0){
			Row myUserRow = dobj.getRow("MyUsers");
			developerId=(Long) myUserRow.get("USER_ID");													
			
		}
		}
		else if(operation.equals("delete"))
			developerId=null;
		
		// Reached with null (delete) or a real user id. On delete of the edit-support address its
		// edit permission is revoked. Any other address has the app owner set through OrgUtil,
		// which receives null on delete.
		if(developerId==null||developerId!=1){
			if(developerId==null && emailid.equals(editSupportMailId)){
				EditSupportUtil.revokeAppEditPermission(baseContext.getSharedBy(),application.getApplicationId() , true);
			}else if(!emailid.equals(editSupportMailId)){
				OrgUtil.addOrUpdateOrgAppOwner(application.getApplicationId(), developerId);
			}
			status = "success";
		}
		return status;
	}

	/**
	 * Returns displayName unchanged when the map lacks it. Otherwise it appends the smallest
	 * integer from 1 up that gives an unused key. For example, with "Name" and "Name1" already
	 * present the result is "Name2". The loop always ends, because the map is finite.
	 */
	private String getFieldName(Map<String,String> delugeNameMap,String displayName){
		if(delugeNameMap.containsKey(displayName)){
			boolean flag = Boolean.TRUE;
			int i=1;
			while(flag){
				String uniqueValue= displayName+i;
				if(!delugeNameMap.containsKey(uniqueValue)){
					flag = Boolean.FALSE;
					return uniqueValue;
				}
				i++;
			}
		}
		return displayName;
	}
	
	/**
	 * Yields true only for a value equal to "true" ignoring case. A missing parameter or any other
	 * text, including "yes" or "1", gives false.
	 */
	private boolean getBooleanFromRequest(Map parameterMap,String key){
		boolean returnValue = Boolean.FALSE;
		String strValue = getParam(parameterMap,key);
        if(strValue != null && !"".equals("strValue") && (strValue.equalsIgnoreCase("false") || strValue.equalsIgnoreCase("true"))){
        	returnValue = Boolean.valueOf(strValue.toLowerCase());
        }
        return returnValue;
	}
	
    /**
     * Accepts both servlet-style String[] values, taking the first element, and plain String
     * values. A missing key gives null, an empty array throws ArrayIndexOutOfBoundsException, and
     * any other value type throws ClassCastException.
     */
    private String getParam(Map parameterMap, String key) {
   	 String value = null;
   	 if(parameterMap.get(key) != null){
   		 if((parameterMap.get(key)) instanceof String[]){
        	 value = (((String[]) parameterMap.get(key))[0]);
   		 }else{
   			value = ((String)parameterMap.get(key));
   		 }
   	 }
   	 return value;
    }
	
	/**
	 * Row 0 of dataArray is the header; every later row becomes one FormRecordContext that is
	 * checked and added through the live-update chain. onImportError defaults to "skip" and
	 * FILE_DATEFORMAT defaults to "MDY" when absent or empty. Only PERMISSION_ERROR and
	 * DISASTER_READ_ONLY chain failures are recorded on the returned context. Other
	 * LiveUpdateException codes are dropped, and any other exception propagates to the caller.
	 */
	public LiveUpdateContext importData(Map paramMap,String[][] dataArray,BaseContext baseContext,ZCForm form) throws Exception {
		boolean isSkipValidate = getBooleanFromRequest(paramMap,"SKIP_ONSUBMIT");
		boolean isSkipCommit = getBooleanFromRequest(paramMap,"SKIP_ONCOMMIT");
		boolean isSkipOnUpdate = getBooleanFromRequest(paramMap,"SKIP_ONUPDATE");
		LiveUpdateContext mainContext = new LiveUpdateContext(paramMap, baseContext, form, FormRecordContext.Action.ADD);
		String importErrorAction = getParam(paramMap,"onImportError")!=null?getParam(paramMap,"onImportError"):"skip";
		mainContext.getConfiguration().setImportErrorAction(importErrorAction);
		boolean skipRecordLimit = false;
		String fileDateFormat = (getParam(paramMap,"FILE_DATEFORMAT")!=null && !"".equals(getParam(paramMap,"FILE_DATEFORMAT")))?getParam(paramMap,"FILE_DATEFORMAT"):"MDY";
		String fromService = getParam(paramMap,"fromService");
	    // Imports marked as coming from the sheet services get the sheet service type and are
	    // exempt from the record limit.
	    if(fromService != null && "ZohoSheet".equals(fromService) || "sheetapp".equals(fromService)){
	    	mainContext.setFromServiceType(ServiceUtil.SERVICE_TYPE_ZOHOSHEET);
	    	skipRecordLimit = true;
		}
		List<FormRecordContext> formRecordContexts = new ArrayList<FormRecordContext>();
		List<ZCFormField> sortedFieldList = new ArrayList<ZCFormField>();
		ZCFormField tempField;
		// Only user-input fields take part in the mapping from display name to label name; other
		// fields cannot be matched by a header.
		for (Iterator<ZCFormField> tempFormFieldItr = form.getFormFields(); tempFormFieldItr.hasNext();) {
			tempField = tempFormFieldItr.next();
			if(tempField.isUserInputField()){
				sortedFieldList.add(tempField);
			}
		}
		Map<String,String> delugeNameMap = new HashMap();
		// Sorts by ascending sequence number so that duplicate display names get suffixes in form
		// order. For example, two fields shown as "Name" become keys "Name" and "Name1" for the
		// first and second field in the form.
		Collections.sort(sortedFieldList, new Comparator<ZCFormField>() {

			@Override
			public int compare(ZCFormField o1, ZCFormField o2) {
				return o1.getSequenceNumber() - o2.getSequenceNumber();
			}
		});
		
		ZCFormField formField;
		// Builds the map from suffixed display name to label name that header translation reads
		// from.
		for (Iterator<ZCFormField> sortedFieldItr = sortedFieldList.iterator(); sortedFieldItr.hasNext(); ) {
			formField = sortedFieldItr.next();
			String displayName = getFieldName(delugeNameMap,formField.getDisplayName());
			String labelName = formField.getLabelName();
			delugeNameMap.put(displayName,labelName);
			
		}
		String[] row;
		String[] headerArr = null;
		for (int rowIndex = 0; rowIndex < dataArray.length; rowIndex++) {
			row = dataArray[rowIndex];
			// headerArr is the same array object as dataArray[0], so translating the header
			// rewrites the caller's header row in place.
			if (headerArr == null) {
				headerArr = row;
				// Headers from ordinary files are display names. Each one goes through the same
				// suffix scheme as the form fields, so the nth duplicate column maps to the nth
				// duplicate field. A header with no matching field becomes null, and its column is
				// skipped below. Sheet-service headers are left as they are and used directly as
				// label names.
				if(fromService == null || "".equals(fromService) || ! "ZohoSheet".equals(fromService) && !"sheetapp".equals(fromService) ){
					Map<String,String> tempMap = new HashMap();
					for(int i=0;i<headerArr.length;i++){
						String colName = headerArr[i];
						String fieldDispName = getFieldName(tempMap,colName);
						tempMap.put(fieldDispName,"");
						headerArr[i] = delugeNameMap.get(fieldDispName);
					}
				}
			} else {
				Hashtable errortbl = new Hashtable();
				Hashtable valtable = new Hashtable();
				Hashtable mulValtable = new Hashtable();
				FormRecordContext recordContext =new FormRecordContext(mainContext, null);
				for(int colIndex=0;colIndex<row.length;colIndex++){
					String labelName = headerArr[colIndex];
					// Empty and null headers are skipped, and so are dotted names, which hold
					// composite sub-field values and are read by the composite loop further down.
					if(labelName == null || "".equals(labelName) || labelName.contains(".")) {
						continue;
					}
					formField = form.getFormField (labelName);
					// An unknown label does not just skip its column: it throws and stops the
					// whole import.
					if (formField == null) {
						throw new FieldNotFoundException(form.getApplication().getApplicationLinkName(),form.getFormLinkName(),labelName,baseContext.getAdminUser().getDisplayName());
					}
					ZCDBFormField.ComponentType fieldType = formField.getComponentType();
					// Formula (script) and file upload columns are never imported from the data
					// array.
					if(fieldType == ZCDBFormField.ComponentType.SCRIPT || fieldType == ZCDBFormField.ComponentType.FILE_UPLOAD) {
						continue;
					}
					// Date and date-time values are rewritten from the file's date order into the
					// app's date format before validation. Because row is dataArray[rowIndex], the
					// caller's array also holds the converted value.
					if(fieldType == ZCDBFormField.ComponentType.DATE || fieldType == ZCDBFormField.ComponentType.DATE_TIME ) {
						Boolean isDateTime = (fieldType == ZCDBFormField.ComponentType.DATE_TIME);
						row[colIndex] = changeDateFormat(row[colIndex],fileDateFormat, mainContext.getDateFormat(),isDateTime);
						dataArray[rowIndex][colIndex] = row[colIndex];
					}
	                String fieldValue = row[colIndex];
	                // Phone numbers are passed through removeAllValidCharacters, and "+" is put in
	                // front when the result lacks it.
	                if(fieldType == ZCDBFormField.ComponentType.PHONE_NUMBER) {
	                	fieldValue = DataModelConstants.PhoneNumberUtil.removeAllValidCharacters(fieldValue);
	                	if(!fieldValue.startsWith("+")) {
	                		fieldValue = "+"+fieldValue;
	                	}
	                }
					// Validates the value against the field type and fills the row's single-value,
					// multi-value and error tables that the chain reads later.
					CommonUtil.checkValueBasedOnType(mainContext, formField, fieldValue, valtable, mulValtable, errortbl);
				}
				// Each composite field looks for columns named "<fieldLabel>.<subLabel>", for
				// example "Address.City", in the header as it stands after translation, and
				// gathers the values found into one CompositeData.
				for(Iterator<ZCFormField> formFieldsItr = form.getCompositeFields().iterator(); formFieldsItr.hasNext();){
					java.util.List headerList = Arrays.asList(headerArr);
					formField = formFieldsItr.next();
					String formFieldLinkName = formField.getLabelName();
					CompositeData cd = new CompositeData();
				    ZCFormField compositeSubField;
				    int columnIndex;
					boolean isValueObtainedFromRequest = false;
					for( Iterator<ZCFormField> compositeSubFieldsItr = formField.getGroupFields().values().iterator(); compositeSubFieldsItr.hasNext(); ) {
						compositeSubField = compositeSubFieldsItr.next();
						columnIndex = headerList.indexOf(formFieldLinkName + "." + ZohoCreatorUtil.CompositeDetails.getCompositeDetail(compositeSubField.getColumnName()).getLabelName()) ;
						String compositeValue=columnIndex != -1 ? row[columnIndex] : null;
						if(compositeValue != null) {
							isValueObtainedFromRequest = true;
						    cd.setCD(compositeSubField.getLabelName(), compositeValue);
						}
	
					}
					// Every CompositeData is marked "add", but it is stored only if at least one
					// sub-field column held a non-null value.
					cd.setCD("status","add");
					if(isValueObtainedFromRequest ) {
						// All composite fields of a row share one RecordActionForm stored under
						// "ZCGridActionForm", created the first time a composite value is found.
						RecordActionForm ZCGridActionForm = (RecordActionForm)valtable.get("ZCGridActionForm");
						if(ZCGridActionForm==null) {
							ZCGridActionForm=new RecordActionForm();
							valtable.put("ZCGridActionForm",ZCGridActionForm);
						}
						ZCGridActionForm.setCF(formFieldLinkName, cd);
					}
				}
				// Locale, time zone and app date format go into each row's value table.
				valtable.put("locale", mainContext.getLocale());
				valtable.put("timeZone", mainContext.getTimeZone());
				valtable.put("dateFormat",mainContext.getDateFormat());
				// Stores the raw row as converted above, together with the three tables built for
				// it.
				recordContext.getRecordContextValObj().setValueArr(row);
				recordContext.setValueTable(valtable);
				recordContext.setMultiValueTable(mulValtable);
				recordContext.setErrorValueTable(errortbl);
				formRecordContexts.add(recordContext);
			}
		}
		// Each flag is true when either the inline script or the file-based handler exists. For
		// example, no inline onValidate but an onValidate file gives true.
		boolean hasOnValidate = !form.hasAddOnValidate() ? form.hasAddOnValidateFile() : form.hasAddOnValidate();
		boolean hasOnSuccess  =  !form.hasAddOnSuccess() ? form.hasAddOnSuccessFile() : form.hasAddOnSuccess();
        // Without any onValidate handler the validation phase is skipped whatever the request
        // asked for.
        if (!isSkipValidate && !hasOnValidate) { // onValidate
        	isSkipValidate = Boolean.TRUE;
        }
        // The success phase is skipped only when no onSuccess handler and no formula fields exist,
        // so forms with formulas still run it.
        if (!isSkipCommit && !hasOnSuccess && !hasOnSuccess && !form.hasFormulaFields()) { // onSuccess
        	isSkipCommit=Boolean.TRUE;
        }
        boolean isAIData = getBooleanFromRequest(paramMap,"isAIData");
        mainContext.applyImportSubformPatch();
        mainContext.validatePhoneNumberField(true);
		// AI-flagged imports use a different record type from ordinary imports.
		mainContext.setRecordType(isAIData?7:6);
		mainContext.setRecordContextIterator(formRecordContexts.iterator());
		// Duplicate checking within the imported batch follows the validateDuplicateValues
		// parameter; Boolean.valueOf gives false when it is absent.
		mainContext.inMemoryDuplicateValidation(Boolean.valueOf(getParam(paramMap, "validateDuplicateValues")).booleanValue());
		// Import-specific settings: a failing row is skipped, lookup options are not created from
		// imported values, and geocode generation is requested.
		mainContext.getConfiguration().setSkipRowOnError(true);
		mainContext.getConfiguration().setAddLookupOptions(false);
		mainContext.getConfiguration().setInvokeGeoCodeGeneration(true);
		mainContext.getConfiguration().setPaymentValidationRequire(false);
		mainContext.getConfiguration().setSkipOnSubmit(isSkipCommit);
		mainContext.getConfiguration().setSkipOnCommit(isSkipValidate);
		mainContext.getConfiguration().setSkipOnUpdate(isSkipOnUpdate);
		// Bulk record update is turned on exactly when the commit phase is skipped.
		mainContext.getConfiguration().setBulkRecordUpdate(isSkipCommit);
		mainContext.getConfiguration().setSkipRecordLimit(skipRecordLimit);
		mainContext.getConfiguration().setIsNewPopulation(BusinessUtil.isNewPopulation());
		try {
			FormDataUpdate mainChain = CommonUtil.getLiveUpdateChain(form, FormRecordContext.Action.ADD, mainContext.getConfiguration());
			mainChain.execute(mainContext);
		}catch (LiveUpdateException liveUpdateExcep) {
			// Only these two failures are recorded on the context, so the caller can report them;
			// other error codes leave the context as the chain left it.
			switch (liveUpdateExcep.getErrorCode()) {
				case PERMISSION_ERROR:
				case DISASTER_READ_ONLY:
					mainContext.setLiveUpdateContextExp(liveUpdateExcep.getErrorMsg());
					break;
				default:
					break;
			}
		}
		return mainContext;
	}
	
	/**
	 * Reads all rows of this user for the listed views with one query. It then adds a row for each
	 * view that lacks one ("enable") or deletes existing rows ("disable"). Persistence is written
	 * once, and only if something changed, so repeating the same action is a no-op. Any other
	 * action value changes nothing.
	 */
	public void enableOrDisablePushNotification(BaseContext baseContext, String appLinkName, List<Long> viewIdList, String action, long userId) throws Exception{
		boolean isUpdate = false;
		Persistence per = ZohoCreatorUtil.getPersistence();
		long[] viewArray = Longs.toArray(viewIdList);
		Criteria crt = new Criteria(new Column("ZC_PushNotification","VIEW_ID"),viewArray,8);
		crt=crt.and(new Criteria(new Column("ZC_PushNotification","USER_ID"),userId,0));
		DataObject dob = per.get("ZC_PushNotification",crt);
		for(Iterator<Long> viewIt = viewIdList.iterator(); viewIt.hasNext();) {
			long viewId = viewIt.next();
			// Picks the fetched row for this view from the in-memory DataObject, so the loop makes
			// no further queries.
			Row notificationRow = dob.getRow("ZC_PushNotification", new Criteria(new Column("ZC_PushNotification","VIEW_ID"),viewId, 0));
			if("enable".equals(action)) {
				if(notificationRow == null) {
					notificationRow = new Row("ZC_PushNotification");
					notificationRow.set("VIEW_ID", viewId);
					notificationRow.set("USER_ID", userId);
					dob.addRow(notificationRow);
					isUpdate = true;
				}	
			} else if("disable".equals(action)) {
				if(notificationRow != null) {
					dob.deleteRow(notificationRow);
					isUpdate = true;
				}	
			}
		}
		if(isUpdate) {
			per.update(dob);
		}
	}
	
	/**
	 * Any action other than "publish" unpublishes and returns null. Publishing returns the new
	 * private key, or the string "2947" when refused. It is refused when public components are off
	 * on a free plan, or when new pricing has no web components left. For example, max 5 and used
	 * 5 leave 0, which refuses; a max of -1 means no limit.
	 */
	public String publishOrUpnblish(String componentType,ZCForm zcForm,String action,ZCView view,ZCAnalyticsReport zcReport)throws Exception{
		String privateLink = null;
		Integer zc_plan=ZCPlanMeta.getInstance().getCurrentPlanNo();
		if("publish".equals(action)){
			boolean isPublicComponentEnabled=AccountProfile.isPublicComponentEnabled();
			boolean isPaidPlan=PricingUtil.isPaidPlan(zc_plan);
			boolean isNewPricing=AccountProfile.isNewPricing(zc_plan);
			boolean islimitExeed=false;
			if(isNewPricing){
				long max = AccountProfile.getMaxWebComponentsAllowd();
				long used = AppCreatorUtil.getUsedWebComponents();
				if(max - used <= 0L && max != -1L){
					islimitExeed=true;
				}
			}
			if((!isPublicComponentEnabled && !isPaidPlan) || (isNewPricing && islimitExeed)){
				return "2947";
			}else{
				// The target id is the form id for forms; otherwise the view's page component id
				// when a view is given, else the report id.
				if("form".equals(componentType)){
					privateLink = PublishUtil.publishPageComponent(zcForm.getFormId(), null).getString("privateKey");
				}else{
					if(view != null){
						privateLink = PublishUtil.publishPageComponent(view.getPageComponentId(), null).getString("privateKey");
					}else{
						privateLink = PublishUtil.publishPageComponent(zcReport.getReportId(), null).getString("privateKey");
					}
				}
			}
		}else{
			if("form".equals(componentType)){
				PublishUtil.unpublishPageComponent(PublishUtil.COMPTYPE_FORM, zcForm.getFormId());
			}else{
				if(view != null){
					PublishUtil.unpublishPageComponent("report", view.getPageComponentId());
				}else{
					PublishUtil.unpublishPageComponent("zreport", zcReport.getReportId());
				}
			}
		}
		return privateLink;
		
	}
	
	
	/**
	 * Turns "/", ",", "-" and "." into spaces, then tries each pattern that DateTimeUtil lists for
	 * the file's date order, adding " HH:mm:ss" for date-time fields. A date-time value without a
	 * time is tried again with " 00:00:00" appended. The first pattern that parses wins, and the
	 * date is then formatted with the app pattern, with the time added for date-time. If nothing
	 * parses, the value returns with separators already replaced, so slashes come back as spaces.
	 * A null value throws NullPointerException.
	 */
	private String changeDateFormat(String columnValue, String fileDateFormatString, String appDateFormatString,Boolean isDateTime) throws ParseException {
		columnValue= columnValue.replaceAll("/"," ").replaceAll(",", " ").replaceAll("-"," ").replaceAll("\\.", " ");
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
		Date parsedDate = null;
		String appFormatValue = columnValue;
		String datePatternStr = null;
		String[] dateFormatList = DateTimeUtil.getDateFormatList(fileDateFormatString);
		if (dateFormatList != null) {
			for (int i = 0; i < dateFormatList.length; i++) {
				datePatternStr = dateFormatList[i];
				if(isDateTime) {
					datePatternStr = datePatternStr +" HH:mm:ss";
				}
				boolean checkValidFormat = false;
				try {
					checkValidFormat = DateTimeUtil.isValidFormat(columnValue, datePatternStr);
					if(!checkValidFormat && isDateTime) {
						checkValidFormat = DateTimeUtil.isValidFormat((columnValue +" 00:00:00"), datePatternStr);
					} 
				} catch (Exception ex) {
					logger.log(Level.SEVERE, ex.getMessage(),ex);
				}
				simpleDateFormat.applyPattern(datePatternStr);
				// parse with a ParsePosition returns null on failure instead of throwing, so a
				// null date here means this pattern did not match.
				parsedDate = checkValidFormat ? simpleDateFormat.parse(columnValue, new ParsePosition(0)) : null;
				if(parsedDate == null && isDateTime) {
					columnValue+=" 00:00:00";
					parsedDate = checkValidFormat ? simpleDateFormat.parse(columnValue, new ParsePosition(0)) : null;
				} 
				if (parsedDate != null) {
					break;
				}
			}
			if (parsedDate != null) {
				if(isDateTime) {
					appDateFormatString += " HH:mm:ss";
				}
				simpleDateFormat.applyPattern(appDateFormatString);
				appFormatValue = simpleDateFormat.format(parsedDate);
			}	return appFormatValue;
		} else {
			return appFormatValue;
		}
	}
	
	/**
	 * Builds a REST processor from the request and runs either its file-upload path or its normal
	 * execute path. The processor itself is returned so the caller can read the result from it.
	 */
	public static RestApiProcessor executeCRUDOperations(HttpServletRequest request, BaseContext baseContext, boolean isFileUplaodApi) throws Exception{
    		RestApiProcessor processor = new RestApiProcessor(request);
    		if(isFileUplaodApi){
    			processor.fileUploadExecute(baseContext);
    		}
    		else{
    			processor.execute(baseContext);
    		}
    		
    		return processor;
	}
	
	/**
	 * XML-RPC counterpart of the method above: it always runs the plain execute path and returns
	 * the processor.
	 */
	public static XMLRPCApiProcessor executeXMLCRUDOperations(HttpServletRequest request, BaseContext baseContext) throws Exception{
    		XMLRPCApiProcessor processor = new XMLRPCApiProcessor(request);
    		processor.execute(baseContext);
    		return processor;
	}
	
	/**
	 * Creates a fresh field bean for a numeric component type, with a localized label taken from a
	 * resource key and a fixed internal name. Several codes share a bean class; for example 5, 6,
	 * 19 and 7 all give NumberComponentBean, named Number, Currency, Decimal and Percent. 100 and
	 * 1100 both give Dropdown, and 101 and 1101 both give Radio. Any unlisted code returns null.
	 */
	private FormComponentBean getFormCompBean(int componentType){
		FormComponentBean formComponentBean=null;
		ActionSupport as=new ActionSupport();
		switch(componentType){
			case 1:
				formComponentBean = new SingleLineComponentBean(as.getText("zc.formedit.field.singleline"), "Single_Line");
				break;
			case 3:
				formComponentBean = new MultiLineComponentBean(as.getText("zc.formedit.field.multiline"), "Multi_Line");
				break;
			case 4:
				formComponentBean = new EmailComponentBean(as.getText("zc.formedit.field.email"), "Email");
				break;
			case 137:
				formComponentBean = new AudioComponentBean(as.getText("zc.formedit.field.audio"), "Audio");
				break;
			case 5:
				formComponentBean = new NumberComponentBean(as.getText("zc.formedit.field.number"), "Number");
				break;
			case 138:
				formComponentBean = new VideoComponentBean(as.getText("zc.formedit.field.video"), "Video");
				break;
			case 6:
				formComponentBean = new NumberComponentBean(as.getText("zc.formedit.field.currency"), "Currency");
				break;
			case 19:
				formComponentBean = new NumberComponentBean(as.getText("zc.formedit.field.decimal"), "Decimal");
				break;
			case 7:
				formComponentBean = new NumberComponentBean(as.getText("zc.formedit.field.percent"),"Percent");
				break;
			case 8:
				formComponentBean = new PhoneNumberComponentBean(as.getText("zc.formedit.field.phonenumber"),"Phone Number");
				break;
			case 9:
				formComponentBean = new DecisionBoxComponentBean(as.getText("zc.formedit.field.decisionbox"), "Decision_box");
				break;
			case 62:
				formComponentBean = new ButtonComponentBean(as.getText("zc.formedit.field.submit"), "SubForm_1");
				break;
			case 10:
				formComponentBean = new DateComponentBean(as.getText("zc.formedit.field.date"), "Date_field");
				break;
			case 15:
				formComponentBean = new ScriptComponentBean(as.getText("zc.formedit.field.formula"),"Formula");
				break;
			case 14:
				formComponentBean = new PlainTextComponentBean(as.getText("zc.formedit.field.addnotes"),"plain");
				break;
			case 18:
				formComponentBean = new FileUploadComponentBean(as.getText("zc.formedit.field.fileupload"),"File_upload");
				break;
			case 20:
				formComponentBean = new ImageComponentBean(as.getText("zc.formedit.field.image"), "Image");
				break;
			case 21:
				formComponentBean = new UrlComponentBean(as.getText("zc.formedit.field.url"), "Url");
				break;
			case 24:
				formComponentBean = new RichTextComponentBean(as.getText("zc.formedit.field.richtext"), "Rich_Text");
				break;
			case 31:
				formComponentBean = new AutoNumberComponentBean(as.getText("zc.formedit.field.autonumber"), "Auto_Number");
				break;
			case 32:
				formComponentBean = new RelatedFormComponentBean(as.getText("zc.formedit.field.lookup"), "Lookup");
				break;
			case 33:
				formComponentBean = new GroupComponentBean(as.getText("zc.formedit.field.name"), "Name");
				break;
			case 30:
				formComponentBean = new SystemLookupComponentBean(as.getText("zc.formedit.field.users"), "users");
				break;
			case 1100:
			case 100:
				formComponentBean = new RelatedFormComponentBean(as.getText("zc.formedit.field.dropdown"), "Dropdown");
				break;
			case 1101:
			case 101:
				formComponentBean = new RelatedFormComponentBean(as.getText("zc.formedit.field.radio"), "Radio");
				break;
			case 103:
				formComponentBean = new RelatedFormComponentBean(as.getText("zc.formedit.field.checkbox"), "Checkbox");
				break;
			case 102:
				formComponentBean = new RelatedFormComponentBean(as.getText("zc.formedit.field.multiselect"), "Multi_Select");
				break;
			case 34:
				formComponentBean = new GroupComponentBean(as.getText("zc.formedit.field.address"), "Address");
				break;
			case 22:
				formComponentBean = new DateTimeComponentBean(as.getText("zc.formedit.field.datetime"), "Date_Time");
				break;
			case 35:
				formComponentBean = new SectionComponentBean(as.getText("zc.formedit.field.section"), "Section");
				break;
			case 37:
				formComponentBean = new IntegrationComponentBean(as.getText("zc.formedit.field.external"), "Integration");
				break;
			case 99:
				formComponentBean = new RelatedFormComponentBean(as.getText("zc.formedit.field.subform"), "SubForm");
				break;
			case 36:
				formComponentBean = new ImageComponentBean(as.getText("zc.formedit.field.signature"), "Signature");
				break;
			case 64:
				formComponentBean = new ButtonComponentBean(as.getText("zc.formedit.field.cancel"), "Cancel");
				break;
			case 63:
				formComponentBean = new ButtonComponentBean(as.getText("zc.formedit.field.reset"), "Reset");
				break;
			case 61:
				formComponentBean = new ButtonComponentBean(as.getText("zc.formedit.field.button"), "Button");
				break;
			default:
				break;
		}
		return formComponentBean;
	}
	
	
	/**
	 * The view and its optional form bean share the same DelugeAppBean, so both refer to one
	 * application context; with a null form only the app bean is set.
	 */
	private void initCommonParams(ViewBean viewBean,ZCForm form,String appLinkName,Long sharedBy){
		ApplicationBean appBean = new DelugeAppBean(sharedBy,appLinkName);
		viewBean.setAppBean(appBean);
		if(form != null){
			FormBean formBean = new FormBean();
			formBean.setFormLinkName(form.getFormLinkName());
			formBean.setFormID(form.getFormId());
			formBean.setFormDisplayName(form.getDisplayName());
			formBean.setAppBean(appBean);
			viewBean.setFormBean(formBean);
		}
	}
	
	/**
	 * Resolves the view's base form and returns the component id of the field with the given label
	 * name in that form.
	 */
	private Long fetchComponentId(ZCApplication app,ZCView viewObj,String field) throws Exception{
		Long formid= viewObj.getBaseFormId();
		ZCForm formobj= app.getForm(formid);
		Form_Component formcomponent = formobj.getFormComponentByLabelName(field);
		return formcomponent.getFormComponentId();
	}
	
	
	
	
	/**
	 * For each entry of "componentsdefinition" it can create a form from its "formdefinition"
	 * script. It then adds either an auto view of the request-level "formlinkname" form or a view
	 * built from the entry's "viewdefinition". Each entry adds one {formdetails?, viewdetails}
	 * object to the result. A failure stops the loop with a WrappedException naming the entry
	 * index. Suggested icons are then set over all names collected. Composite sub-field migration
	 * receives only the last form bean, or null if none was set.
	 */
	public JSONArray populateFormsAndViews(JSONObject requestBodyJSON, JSONObject requestDetailsJSON) throws Exception {
		FormBean formBean = null;
		ViewBean viewBean = null;
		WorkflowBean workFlowBean  = new WorkflowBean();
		// JSONObject.get throws JSONException when a key is missing, so sharedBy, appLinkName and
		// loginZUID are required; optBoolean treats missing flags as false.
		Long scopeID = (Long)requestDetailsJSON.get("sharedBy");
		boolean createForm = requestBodyJSON.optBoolean("createform");
		boolean createAutoView = requestBodyJSON.optBoolean("createautoview");
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication((String)requestDetailsJSON.get("appLinkName"));
		
		workFlowBean.setOwnerZUID(scopeID);
		workFlowBean.setCreateSectionFromForm(Boolean.TRUE);
		workFlowBean.setLoginZUID((Long)requestDetailsJSON.get("loginZUID"));
		workFlowBean.setIpAddress((String)requestDetailsJSON.opt("userIPAddress"));
		workFlowBean.setAppLinkName((String)requestDetailsJSON.get("appLinkName"));
		List<String> namesList = new ArrayList<String>();
		Map<Long, String> namesMap = new HashMap<Long, String>();
		JSONArray componentDetailsArray = new JSONArray();
		JSONArray componentsArray = requestBodyJSON.getJSONArray("componentsdefinition");
		int i = 0;
		// i advances only after an entry succeeds; a failure throws out of the loop, so the index
		// in the message is the failing entry.
		while(i < componentsArray.length()){
			JSONObject sectionComponentJSON = new JSONObject();
			JSONObject definitionJSON = componentsArray.getJSONObject(i);
			try {
				if(createForm){
					String formDefinition = (String)definitionJSON.get("formdefinition");
					workFlowBean.setScript(formDefinition);
					formBean = DelugePopulationUtil.addForm(workFlowBean);
					JSONObject formDetailsJSON = new JSONObject();
					formDetailsJSON.put("formdisplayname", formBean.getFormDisplayName());
					formDetailsJSON.put("formlinkname", formBean.getFormLinkName());
					formDetailsJSON.put("formid", formBean.getFormID());
					sectionComponentJSON.put("formdetails", formDetailsJSON);
					CustomThemeUtil.setDefaultSectionIconConfig(scopeID, app, (Long)formBean.getSectionID(), formBean.getPageID(), "");
					// The application object is fetched again by id after each icon update, so the
					// next step works with a new instance rather than the one held before the
					// update.
					app = MetaManagerBeanImpl.getInstance().getApplication(app.getApplicationId());
					CustomThemeUtil.setDefaultIconInConfig(scopeID, app, new Long[] { formBean.getFormID() });
					app = MetaManagerBeanImpl.getInstance().getApplication(app.getApplicationId());
					namesList.add(formBean.getPageName());
					namesList.add(formBean.getFormDisplayName());
					namesMap.put((Long)formBean.getSectionID(), formBean.getPageName());
					namesMap.put(formBean.getFormID(), formBean.getFormDisplayName());
					// Order-table updates happen only for new-sandbox IDE apps; failures here are
					// logged and do not stop the import.
					try {
						if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(app.getApplicationId())) {
							AppUpdateManager.getInstance(app.getApplicationId()).updateComponentOrderTable(PackageConstants.CreatorComponentType.FORMFIELDORDER, formBean.getFormID());
							AppUpdateManager.getInstance(app.getApplicationId()).updateComponentOrderTable(PackageConstants.CreatorComponentType.BLUEPRINT_ORDER, formBean.getFormID());
							AppUpdateManager.getInstance(app.getApplicationId()).updateComponentOrderTable(PackageConstants.CreatorComponentType.BATCHWORKFLOW_ORDER, formBean.getFormID());
							ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formBean.getFormID());
							Iterator<ZCFormField> fields = form.getFormFields();
							if(!fields.hasNext()) {
								logger.log(Level.SEVERE, "Import Schema Fields Set Empty :::{0}", new Object[] {formBean.getFormID()});
							}
							while(fields.hasNext()) {
								ZCFormField field = fields.next();
								// Inline sub-forms of the new form get their own field-order entry
								// as well.
								if(field.isSubForm() && field.getRefForm().isInlineSubForm()) {
									AppUpdateManager.getInstance(app.getApplicationId()).updateComponentOrderTable(PackageConstants.CreatorComponentType.FORMFIELDORDER, field.getRefFormID());
								}
							}
						}
					}catch(Exception e) {
						logger.log(Level.SEVERE,"Import Schema ADLM Tracking Error"+e.getMessage(),e);
					}
				}
				
				if(createAutoView){
					// Uses the request-level form link name, so every entry generates an auto view
					// of the same form.
					ZCForm form = app.getForm((String)requestBodyJSON.get("formlinkname"));
					formBean  = BeanCreationUtil.getFormBean(requestDetailsJSON.get("sharedBy").toString(),form,Boolean.TRUE);
					formBean.getAppBean().setResourceBundle((ResourceBundle)requestDetailsJSON.get("messageResources"));
					viewBean = new Form(formBean).generateAutoView();
					namesList.add(viewBean.getViewDisplayName());
					namesMap.put(viewBean.getViewID(), viewBean.getViewDisplayName());
				}else{
					String viewDefinition = (String)definitionJSON.get("viewdefinition");
					workFlowBean.setScript(viewDefinition);
					viewBean = DelugePopulationUtil.populateView(workFlowBean);
					namesList.add(viewBean.getViewDisplayName());
					namesMap.put(viewBean.getViewID(), viewBean.getViewDisplayName());
					ViewBlockUtil.triggerInServiceMigration(mmb.getView(viewBean.getViewID()), scopeID);
				}
				JSONObject viewDetailsJSON = new JSONObject();
				viewDetailsJSON.put("viewdisplayname", viewBean.getViewDisplayName());
				viewDetailsJSON.put("viewlinkname",viewBean.getViewLinkName());
				sectionComponentJSON.put("viewdetails", viewDetailsJSON);
				componentDetailsArray.put(sectionComponentJSON);
				i++;
			}catch(DataAccessException | SQLException | RelationshipTableValidationException ex){
				throw new WrappedException("Error while creating component in the array of index "+i+" "+System.lineSeparator(), ex);
			}
			
			catch(Exception ex){
				String message = StringUtils.isNotEmpty(ex.getMessage()) ? ex.getMessage() : "";
				throw new WrappedException("Error while creating component in the array of index "+i+" "+System.lineSeparator()+message, ex);
			}
			
		}
		CustomThemeUtil.setSuggestedIcon(app, scopeID, namesList, namesMap);
		FieldMigration.migrateCompositeSubFieldsFromAPI(formBean);
		return componentDetailsArray;
	}
	
	/**
	 * Runs the scripts and schedules (nothing skipped).
	 */
	public static void executeDataUpdate(FormRecordContext.Action action, ZCForm form, LiveUpdateContext mainContext) throws Exception {
		// Delegates with no phase skipped and schedules run, which also means the default record
		// type 4.
		executeDataUpdate(action, form, mainContext, false, false);
	}

	public static void executeDataUpdate(FormRecordContext.Action action, ZCForm form, LiveUpdateContext mainContext,
			boolean skipScript, boolean skipSchedules) throws Exception {
		// Adds the default record type 4 for callers that do not give one.
		executeDataUpdate(action, form, mainContext, skipScript,
				skipSchedules, 4);
	}

	public static void executeDataUpdate(FormRecordContext.Action action, ZCForm form, LiveUpdateContext mainContext,
			boolean skipScript, boolean skipSchedules, int recType) throws Exception{
		// One skipScript flag controls the validate, success and field-update phases together, and
		// a null error action leads to "skip".
		executeDataUpdate(action, form, mainContext, skipScript, skipScript, skipScript, skipSchedules, recType, null);
	}

	/**
	 * Sets fixed defaults on the caller's context: failing rows are skipped, lookup options may be
	 * added, the record limit applies and bulk update is off. The context logging flag is set only
	 * for updates when ZC_SETUPNAME is "in". Third-party forms use the integration chain and all
	 * other forms the live-update chain. No exception leaves this method: failures are reported
	 * through the context's error object or only logged.
	 */
	public static void executeDataUpdate(FormRecordContext.Action action, ZCForm form, LiveUpdateContext mainContext,
			boolean skipOnValidate, boolean skipOnSuccess, boolean skipOnFieldUpdate, boolean skipSchedules, int recType, String onError) throws Exception{
		boolean skipRecordLimit = false;
		String importErrorAction = onError != null ? onError : "skip";

		mainContext.getConfiguration().setSkipRowOnError(true);
		mainContext.getConfiguration().setAddLookupOptions(true);
		mainContext.getConfiguration().setSkipOnSubmit(skipOnValidate);
		mainContext.getConfiguration().setSkipOnCommit(skipOnSuccess);
		mainContext.getConfiguration().setSkipOnUpdate(skipOnFieldUpdate);
		mainContext.getConfiguration().setSkipSchedules(skipSchedules);
		mainContext.getConfiguration().setSkipRecordLimit(skipRecordLimit);
		mainContext.getConfiguration().setImportErrorAction(importErrorAction);
		mainContext.getConfiguration().setBulkRecordUpdate(false);
		
		Boolean newPopulation=BusinessUtil.isNewPopulation();
		mainContext.getConfiguration().setIsNewPopulation(newPopulation);
		
		mainContext.setRecordType(recType);
		
		if("in".equals(DataModelConstants.ZC_SETUPNAME) && mainContext.isUpdate()){
			mainContext.setIsLoggerNeeded();
		}
		
		try {
			FormDataUpdate mainChain;
			if(form.isThirdpartyForm()){
				mainChain = CommonUtil.getLiveIntegrationUpdateChain(form, action, mainContext.getConfiguration());
			}
			else{
				mainChain = CommonUtil.getLiveUpdateChain(form, action, mainContext.getConfiguration());
			}
			mainChain.execute(mainContext);
		} catch(LiveUpdateException e){
			JSONObject errorObject = new JSONObject();
			switch(e.getErrorCode()){
	
			// Prefers the error object carried by the exception when it is non-empty; otherwise
			// builds code 2932 with the exception's message.
			case PERMISSION_ERROR:
				if(e.getErrorObj() != null && e.getErrorObj().length() > 0){
					errorObject = e.getErrorObj();
				}
				else{
					logger.log(Level.SEVERE, "Live Update Exception ::: {0,e}", e);
					errorObject.put("code", 2932);
					errorObject.put("message", e.getErrorMsg());
				}
				break;
	
			case DISASTER_READ_ONLY:
				errorObject.put("code",2920);
				errorObject.put("message","You cannot add/modify any data in ready only mode.");
				break;
	
			default:
				break;
			}
			// An unhandled error code leaves the object empty, and nothing is then set on the
			// context.
			if(errorObject.length() > 0){
				mainContext.setErrorMessageObj(errorObject);
			}
		} catch (Exception e){
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}
	@Override
	public void importhiddenbean(LiveUpdateContext chain,FormDataUpdate formdata) throws Exception{
				formdata.execute(chain);
			}


		@Override
		public JSONArray executeFormAction(ZCForm form, WorkflowVars workflowVars) throws Exception{
			logger.log(Level.SEVERE, "::: Invoked Client Execution from API :::");
			WFClientExecution clientExecution = new WFClientExecution(form,workflowVars);
			return clientExecution.execute();
		}

		@Override
		public JSONArray executeOldPopulationButtonWorkflow(ZCForm form, WorkflowVars workflowVars) throws Exception {
		DBPopulationWF dbwf = new DBPopulationWF(form, workflowVars);
			return dbwf.execute();
		}

		@Override
		public JSONArray executeCustomAction(BaseContext baseContext, ZCView view, ZCWorkflows workflow, List<Long> recordIdsList) throws Exception {  
	    	FormBaseRecords formBaseRecords = new FormBaseRecords(view.getBaseForm(),com.zoho.creator.zcapi.util.ApiUtil.getStringList(recordIdsList));
	    	formBaseRecords.setCompositeDataNeeded(true);
	    	Map<String, Map<String, Object>> recordsMap = formBaseRecords.getAllRecordsMap();
			WorkflowContext context = new WorkflowContext(workflow);
			context.setRecordLinkIds(recordIdsList);
			context.setView(view);
			context.setApi(true);
			context.setBaseContext(baseContext);
			if(baseContext.getLoginUserZuid()!=null){
				context.setLoginUserZuid(Long.parseLong(baseContext.getLoginUserZuid()));
			}
			
			for(Long recordId : recordIdsList){
				context.setExecCustomProcess(true);
				context.setCurrentRecordId(recordId);
				context.setValueMap(recordsMap.get(recordId.toString()));
				formBaseRecords.setLookupID(true);
				formBaseRecords.setDefaultValue(true);
				// The temp hash comes from a new getAllRecordsMap call made after the lookup-id
				// and default-value flags are set, unlike the value map taken from the first load.
				context.setworkflowTempHash((Map) formBaseRecords.getAllRecordsMap().get(recordId.toString()));
				workflow.execute(context);
				context.setFirstRun(false);
			}
			return context.getResponseArray();
		}
		

		@Override
		public JSONObject getV1FormMeta(Map<String, Object> formMetaInvocationParams) throws Exception{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			BaseContext baseContext = (BaseContext) formMetaInvocationParams.get("baseContext");
			ZCApplication zcApp = mmb.getApplication((String) formMetaInvocationParams.get("appLinkName"));
			ZCForm zcForm = zcApp.getForm((String) formMetaInvocationParams.get("formLinkName"));
			
			return com.zoho.creator.api.ApiUtil.getFormMetaJson(zcApp, zcForm, new JSONObject(), Boolean.FALSE, null, new HashMap<>(), null, Boolean.TRUE, Boolean.FALSE, null, baseContext, Boolean.FALSE, null,
					formMetaInvocationParams.get("isLookupFetch") != null ? ((Boolean) formMetaInvocationParams.get("isLookupFetch")).booleanValue() : Boolean.FALSE.booleanValue());
		}

		@Override
		public JSONObject getAllApps(ServiceAPIUtil.Services service, long zuid) throws Exception {
			JSONObject responseJSON;
			try {
				responseJSON = BehaviouralAPI.getInstance(service, zuid).getApps();
			} catch (UserNotFoundException e) {
				logger.log(Level.SEVERE, "ZUID("+zuid+") not found in the scope "+MetaManagerBeanImpl.getInstance().getZohoSpaceId(), e);
				responseJSON = ServiceAPIUtil.getUserNotFoundJSON();
			}
			return responseJSON;
		}

		@Override
		public JSONObject getAppComponents(ServiceAPIUtil.Services service, long zuid, String appLinkName) throws Exception {
			JSONObject responseJSON;
			try {
				responseJSON = BehaviouralAPI.getInstance(service, zuid).getAppComponents(appLinkName);
			} catch (UserNotFoundException e) {
				logger.log(Level.SEVERE, "ZUID("+zuid+") not found in the scope "+MetaManagerBeanImpl.getInstance().getZohoSpaceId(), e);
				responseJSON = ServiceAPIUtil.getUserNotFoundJSON();
			}
			return responseJSON;
		}
	}
