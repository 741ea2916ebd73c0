/*
 * Answers a record-count request as a Struts action. It resolves the application named by the
 * request, then either counts one view's records, optionally narrowed by a criteria string
 * (operation VIEWREC), or totals records across every form table of the application (operation
 * APPREC). Counts go into a response JSON object and failures into an error JSON object with a
 * numeric code. Both objects and the type parameter are handed to ConstructMetaApiResponse, whose
 * output is printed to the response.
 */
package com.zoho.creator.api.meta;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.ds.query.Criteria;
import com.zoho.creator.api.ApiUtil;
import com.zoho.creator.api.ConstructMetaApiResponse;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.criteriabuilder.object.CriteriaObject;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class GetCountApi extends Action {

	private static Logger logger = Logger.getLogger(GetCountApi.class.getName());
	
	/**
	 * Always returns null, so Struts forwards nowhere; the body is written directly to the
	 * response writer.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
		String operation = request.getParameter("operation");
		String type = request.getParameter("type");
		String applinkname = request.getParameter("applinkname");
		String viewlinkname = request.getParameter("viewlinkname");
		String criteriaStr = request.getParameter("criteria");
		JSONObject errorObject = new JSONObject();
		JSONObject responseObject = new JSONObject();
		try{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication application = null;
			try{
				application = mmb.getApplication(applinkname);
			}catch(MissingMetaObjectException e){
				errorObject.put("code", 2892);
				errorObject.put("message", "Specified application name is not valid."+
				"Provide a correct one.");
			}
			// An empty error object here means the application lookup succeeded, so application is
			// non-null. Any other operation value yields an application object holding only its
			// name.
			if(errorObject.length() == 0){
				JSONObject appObject = new JSONObject();
				appObject.put("name", applinkname);
				if ("VIEWREC".equals(operation)) {
					try{
						JSONObject viewJsonObj = new JSONObject();
						ZCView view = application.getView(viewlinkname);
						ZCForm frmObj = view.getBaseForm();
						// The sharing check runs only when the caller is not the sharer and the
						// context is not an org. In every other case access is granted outright.
						boolean isShared = !baseContext.getSharedBy().equals(baseContext.getLoginUserZuid()) && !baseContext.getIsOrg()?CommonUtil.isPageComponentShared(view.getViewId(), baseContext.getLoginUserZuid(), baseContext.getLoginUserMailId(), baseContext.getAdminUserMailId(), application.getApplicationId(), baseContext.getSharedBy()):true;
						if(!isShared){
							errorObject.put("code", 2911);
							errorObject.put("message", "No Access.");
						}else{
							viewJsonObj.put("name", viewlinkname);
							Criteria criteria = null;
							// Null and empty criteria are treated alike: criteria stays null and
							// the whole view is counted. The raw string is echoed back in the view
							// object.
							if(criteriaStr != null && !"".equals(criteriaStr)){
								viewJsonObj.put("criteria", criteriaStr);
								CriteriaObject cObj = new CriteriaObject(criteriaStr, frmObj);
								cObj.setLiveSearch(true);
								criteria = cObj.getMickeyCriteria();
							}
							List<Long> pkList = ApiUtil.getPKBasedCriteria(baseContext, criteria, view);
							// The count is the size of the primary-key list, sent as a string
							// rather than a number.
							viewJsonObj.put("recordcount",""+pkList.size());
							appObject.put("view", viewJsonObj);
						}
					}catch(MissingMetaObjectException e){
						errorObject.put("code", 2894);
						errorObject.put("message", "Specified view name is not valid. Provide a correct one.");
					}
				}else if("APPREC".equals(operation)){
					// Only the sharer, or a user in role "1" or "2", may total records across the
					// whole application; anyone else gets error 2911.
					if(baseContext.getLoginUserZuid().equals(baseContext.getSharedBy()) || request.isUserInRole("1") || request.isUserInRole("2")){
						Iterator<Form> formItr = application.getFormEntitiesList().iterator();
						List<String> tableList = new ArrayList<String>();
						while (formItr.hasNext()) {
							Form frm = (Form)formItr.next();
							tableList.add(frm.getTableName());
						}
						List<Integer> recCount = new ArrayList<Integer>(tableList.size());
						// The returned int is what gets reported; recCount is only passed along to
						// the call.
						int recordCount = BusinessUtil.getRecCountForTables(tableList, recCount);
						appObject.put("recordcount",""+recordCount);	
					}else{
						errorObject.put("code", 2911);
						errorObject.put("message", "No Access.");
					}
				}
				// The application object is added even when a view or access error was recorded
				// after the lookup, so the response can carry both.
				responseObject.put("application", appObject);
			}
			Map<String, String> paramDetails = new HashMap<String, String>();
			ConstructMetaApiResponse res = new ConstructMetaApiResponse(response, responseObject, errorObject, type, paramDetails);
			PrintWriter pw = response.getWriter();
			pw.println(res.getShareResponse());
		}catch(Exception ex){
			logger.log(Level.SEVERE,ex.getMessage(),ex);
			// sendError is skipped once output has been committed, because the servlet API rejects
			// it at that point.
			if(!response.isCommitted()){
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		}
		return null;
	}
}
