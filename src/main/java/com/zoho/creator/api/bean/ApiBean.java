/*
 * Declares the contract for a bean behind the API layer: sharing and developer access, bulk data
 * import, push-notification settings, app listing, publishing, workflow and form-action execution,
 * and app metadata lookup. Many methods take a BaseContext or resolved metaobjects such as ZCForm,
 * ZCView or ZCApplication, so callers load those before calling. All methods but getAppList
 * declare throws Exception, so callers must handle any checked failure.
 */
package com.zoho.creator.api.bean;

import com.adventnet.appcreator.util.ActualData;
import com.adventnet.appcreator.util.ZohoCreatorException;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.api.internal.ServiceAPIUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.command.FormDataUpdate;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.live.util.WorkflowVars;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public interface ApiBean {
	public String shareToUsers(BaseContext ctx,List<String> to_emails,String access_type,List<Long> userIds) throws Exception;
	public String removeShareToUsers(BaseContext ctx,List<String> to_emails,String request_type,List<Long> userIds,String shareToId) throws Exception;
	public String addDeveloper(String userID,BaseContext ctx,ZCApplication appObj,String email_id)throws DataAccessException,ZohoCreatorException,Exception;
	/**
	 * Rows arrive as a two-dimensional String array alongside a raw Map of parameters; the
	 * returned LiveUpdateContext is the type importhiddenbean takes, so it can be passed on
	 * together with a FormDataUpdate.
	 */
	public LiveUpdateContext importData(Map params,String[][] data,BaseContext baseContext,ZCForm form)throws Exception;
	public void enableOrDisablePushNotification(BaseContext baseContextObj,String dataToUpdate,List<Long> userIds,String pushNotificationType,long appId) throws Exception;
	/**
	 * As the one method here with no checked exception, an implementation must report failure
	 * through the returned ActualData or an unchecked exception; index bounds and sort settings
	 * arrive as raw ints and strings.
	 */
	public ActualData getAppList(String oaurhToken,int startIndex,int lastIndex,String sortColumnString,String ascString,Hashtable extraParams,Locale loc,boolean historySupport,String uintecode_message,boolean isStdReq);
	public String publishOrUpnblish(String formLinkName,ZCForm zcFormObj,String inventoryViewLinkName,ZCView zcViewObj,ZCAnalyticsReport zcReportObj) throws Exception;
	public JSONArray populateFormsAndViews(JSONObject workflowMeta,JSONObject fileDetails)throws Exception;
	public JSONObject checkUserExist(Long userId,Long appId)throws DataAccessException, MissingMetaObjectException,Exception;
	public void importhiddenbean(LiveUpdateContext liveContext,FormDataUpdate dataUpdate)throws Exception;
	public boolean validateAppUser(String userEmailId,Long appId)throws Exception;
	public String getSuperAdminMailId()throws Exception;
	public JSONArray getAppsForIamScopeGeneration(Long orgId, String oauth_scope) throws Exception;
	/**
	 * executeFormAction and executeOldPopulationButtonWorkflow take the same ZCForm and
	 * WorkflowVars inputs and, like executeCustomAction, return a JSONArray; custom actions
	 * instead work on a view and a list of record ids.
	 */
	public JSONArray executeFormAction(ZCForm zcForm,WorkflowVars workflowVars) throws Exception;
	public JSONArray executeOldPopulationButtonWorkflow(ZCForm zcForm,WorkflowVars workflowVars) throws Exception;
	public JSONArray executeCustomAction(BaseContext baseContext,ZCView currentView,ZCWorkflows workflowObj,List<Long> recordIdList) throws Exception;
	public JSONObject getV1FormMeta(Map<String,Object> fmMap) throws Exception;
	/**
	 * Both service lookups take a ServiceAPIUtil.Services value and a primitive long id, so a null
	 * id cannot be passed; getAppComponents adds a filter string.
	 */
	public JSONObject getAllApps(ServiceAPIUtil.Services record, long orgId) throws Exception;
	public JSONObject getAppComponents(ServiceAPIUtil.Services record, long appId, String filterParams) throws Exception;
}
