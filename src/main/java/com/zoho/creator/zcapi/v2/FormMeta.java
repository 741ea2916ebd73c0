/*
 * Builds the metadata JSON for the requested form and writes it to the response. formMeta turns
 * request parameters into flags and decides whether the caller is the account's super admin or an
 * active app maintainer. When a record is edited through a report, it builds a criteria for that
 * record combined with the report's criteria, and it can also use the report's visible field list.
 * All request parameters are copied into extra params, with encoded ampersands restored. Any
 * exception is logged, and then nothing is written.
 */
package com.zoho.creator.zcapi.v2;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.creator.api.ApiUtil;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.zcapi.v2.actions.ApiActionBean;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class FormMeta extends ApiActionBean {
    
    private static Logger logger = Logger.getLogger(FormMeta.class.getName());
    
    public void formMeta() {
        
        new JSONObject();
        String appLinkName = getAppLinkName();
        String formLinkName = getFormLinkName();
        
        try {
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCApplication app = mmb.getApplication(appLinkName);
            ZCForm form = app.getForm(formLinkName);
            
            // isEditRecord holds only for the exact lowercase "true", while isBulkEdit below uses
            // parseBoolean, which ignores case.
            boolean isEditRecord = request.getParameter("isEditRecord") != null && request.getParameter("isEditRecord").equals("true");
            // Editing based on a report needs edit mode plus both viewLinkName and reclinkid; if
            // either is missing, no criteria or field list is built.
            boolean isBasedOnView = (isEditRecord && (request.getParameter("viewLinkName") != null) && (request.getParameter("reclinkid") != null)); 
            boolean isBulkEdit = request.getParameter("isBulkEdit") != null ? Boolean.parseBoolean(request.getParameter("isBulkEdit")) : false;
            // devicetype defaults to "2" when the parameter is absent.
            String device_type = request.getParameter("devicetype") != null ? request.getParameter("devicetype"): "2";
            BaseContext baseContext = getBaseContext();
            
            mmb.getAccount();
            ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
            // A login user id that is not numeric makes parseLong throw, which ends at the catch
            // below with no output.
            boolean isMainUser = (zcAccountUsers.getSuperAdminZuid().equals(Long.parseLong(baseContext.getLoginUserZuid()))|| AppUserHelperImpl.getInstance().isActiveAppMaintainer(app.getApplicationId(), baseContext.getLoginUserId(), AppUser.APP_MAINTAINER));
            
            Criteria criteria = null;
            List<String> viewFieldList = null;
            boolean isEditVisibleFields = false;

            if(isBasedOnView){
                ZCView view = app.getView(request.getParameter("viewLinkName"));
                isEditVisibleFields = view.isAllowToEditOnlyVisibleFields();
                Criteria recCriteria = new Criteria(new Column(form.getTableName(), DataModelConstants.COLUMN_RECORDLINKID),
                        request.getParameter("reclinkid"), 0);
                Long criteriaExpressionId = view.getCriteriaExpressionId();
                // The record is matched on its record link ID column, combined with the report's
                // criteria expression, so the edit stays within what the report filters.
                criteria = CommonUtil.getPKBasedCriteria(form, baseContext, recCriteria, criteriaExpressionId);
                // The field list is taken from the view only when the view allows editing of
                // visible fields only; otherwise it is null.
                viewFieldList = isEditVisibleFields ? CommonUtil.getViewFieldList(view.getViewFields().iterator()) : null;
            }

            Map<String, String> extraParams = getExtraParams(request);
            // This is put after the request parameters are copied, so it overrides any request
            // parameter with the same name.
            extraParams.put("isBulkEditMeta", "" + isBulkEdit);
            JSONObject formMetaJson = ApiUtil.getFormMetaJson(app, form, new JSONObject(), isEditRecord, criteria,
                 extraParams, null, isMainUser, true, viewFieldList, baseContext, isEditVisibleFields, device_type, Boolean.FALSE);

            writeToStream(formMetaJson);       

        }
        catch(Exception exp) {
            // The stream is written only as the last step of the try block, so any earlier failure
            // leaves the response without a body.
            logger.log(Level.SEVERE, "Error occurred while obtaining form meta of the form " + formLinkName, exp);
        }
    }
    
    /**
     * Copies each request parameter into a new map, so changes to the map do not touch the
     * request.
     */
    private Map<String, String> getExtraParams(HttpServletRequest request) {
        Map<String, String> extraParams = new HashMap<String, String>();
        Enumeration<String> paramEnu = request.getParameterNames();
        while (paramEnu.hasMoreElements()) {
            String parameterName = paramEnu.nextElement();
            // For a parameter with several values, getParameter returns only the first one.
            String paramValue = request.getParameter(parameterName);
            // replaceAll reads the constant as a regular expression. &gt; and &lt; are unescaped
            // only in values that contained the constant.
            if (paramValue.contains(DataModelConstants.FILTER_AMPERSAND_CONSTANT)) {
                paramValue = paramValue.replaceAll(DataModelConstants.FILTER_AMPERSAND_CONSTANT, "&");
                if (paramValue.contains("&gt;") || paramValue.contains("&lt;")) {
                    paramValue = paramValue.replaceAll("&gt;", ">").replaceAll("&lt;", "<");
                }
            }
            extraParams.put(parameterName, paramValue);
        }
        // These two keys are always "true" and overwrite any request parameters with the same
        // names.
        extraParams.put("isCompleteMetaData", "true");
        extraParams.put("zcRefValue", "true");
        return extraParams;
    }
}
