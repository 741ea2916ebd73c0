/*
 * Serves two JSON endpoints used when editing prompt actions: one lists the current application's
 * forms, and the other lists the workflow fields of the form named by the formLinkName request
 * parameter. Both look up the application through getAppInstance. Both put a status of success or
 * error in the reply, and both write the reply whether or not the lookup failed.
 */
package com.zoho.creator.edit.blueprint.promptaction.action;

import com.zoho.creator.edit.action.ApplicationEditBean;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.io.PrintWriter;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class PromptActionEdit extends ApplicationEditBean {

    private static final Logger LOGGER = Logger.getLogger(PromptActionEdit.class.getName());

    /**
     * Finds the application by the link name that the base bean supplies. Nothing is cached, so
     * every call does a fresh lookup.
     */
    private ZCApplication getAppInstance() throws Exception {
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
        return app;
    }

    /**
     * On success the reply is
     * {"forms":[{"id":componentName,"text":displayName},...],"status":"success"}. An application
     * with no forms gives an empty array.
     */
    public void getForms() throws Exception {
        JSONArray forms = new JSONArray();
        JSONObject responseJSON = new JSONObject();
        try {
            List<Form> appForms = this.getAppInstance().getFormEntitiesList();
            for (Form formEntity : appForms) {
                JSONObject formObj = new JSONObject();
                formObj.put("id", formEntity.getFormIdBean().getComponentName());
                formObj.put("text", formEntity.getFormIdBean().getDisplayName());
                forms.put(formObj);
            }
            responseJSON.put("forms", forms);
            responseJSON.put("status", "success");
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error occurred while fetching forms for prompt action ::: " + e.getMessage(), e);
            responseJSON.put("status", "error");
        }

        PrintWriter out = response.getWriter();
        response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
        out.print(responseJSON);
    }

    public void getFormFields() throws Exception {
        JSONObject responseJSON = new JSONObject();
        // This is read before the try block so that the catch can log which form was asked for.
        String formLinkName = request.getParameter("formLinkName");
        try {
            ZCForm form = this.getAppInstance().getForm(formLinkName);
            responseJSON.put("formFields", ZohoCreatorUtil.getWorkflowFields(form));
            responseJSON.put("status", "success");
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error occurred while fetching form fields for prompt open form action ::: {0} ::: {1}", new Object[]{formLinkName, e});
            responseJSON.put("status", "error");
        }
        PrintWriter out = response.getWriter();
        response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
        out.print(responseJSON);
    }
}
