/*
 * Applies AI-produced report JSON to an application. updateView overlays the JSON on the stored
 * report's bean and addView builds a new bean from the JSON; both render the bean into a Deluge
 * report definition and hand it to DelugePopulationUtil. deleteView removes a report through the
 * report transaction bean. The instance methods catch every exception and only log it, while the
 * static helpers propagate errors. The static helpers prepare a batch of report JSON keyed by link
 * name and turn it into beans, choosing update or create by each entry's status.
 */
package com.zoho.creator.edit.view.aiservice.view;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.deluge.util.DelugeScriptUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.view.aiservice.beanfiller.JSONToViewBeanFiller;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.transactions.ReportActionBean;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.llm_interface.agent.LLMProperty;

import freemarker.ext.beans.BeansWrapper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ViewService {
    
    private static final Logger LOGGER = Logger.getLogger(ViewService.class.getName());
    /**
     * Parsed with Long.valueOf as the owner ZUID for add and update, and used as the lookup scope
     * in deleteView; a non-numeric value makes add and update fail inside their try blocks, where
     * the error is only logged.
     */
    String scopeId;

    public ViewService(String scopeId)
    {
        this.scopeId = scopeId;
    }
    
    public void updateView(JSONObject viewJSON, String appLinkName, String viewLinkName, Long loginUserZuid)
    {
        try
        {
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCView zcView = BeanCreationUtil.getViewDetails(appLinkName, viewLinkName);
            // The bean starts from the stored report, so the filler applies the JSON on top of its
            // current definition rather than onto a blank bean; this is the difference from
            // addView.
            ViewBean viewBean = BeanCreationUtil.getViewBean(zcView, true, true);
            ZCApplication app = mmb.getApplication(appLinkName);

            new JSONToViewBeanFiller(viewBean, viewJSON).fillValues();
            
            // Template model for the definition renderer: statics exposes FreeMarker's
            // static-member models, tab supplies the indent string, and the isDefinition and
            // isAIReport flags pass through to the template; addView builds the same map.
            HashMap<String, Object> values = new HashMap<>();
            values.put("statics", BeansWrapper.getDefaultInstance().getStaticModels());
            values.put("app", app);
            values.put("tab", "\t");
            values.put("view", viewBean);
            values.put("isDefinition", true);
            values.put("isAIReport", true);
            
            // Renders the bean into definition script text, which becomes the workflow bean's
            // script below.
            String viewDef = DelugeScriptUtil.getViewBeanDefinitionStr(values);
            LOGGER.log(Level.SEVERE,"AI REPORTS :: Report viewDef ::::::::: \n" + viewDef + "\n");
            
            // Besides the owner and the app, the update request carries the view's link name, its
            // stored id and the update flag, which identify the existing report.
            WorkflowBean wfBean = new WorkflowBean();
            wfBean.setOwnerZUID(Long.valueOf(scopeId));
            wfBean.setLoginZUID(loginUserZuid);
            wfBean.setAppLinkName(app.getApplicationLinkName());
            wfBean.setAppID(app.getApplicationId());
            wfBean.setIsNewPopulation(BusinessUtil.isNewPopulation());
            wfBean.setScript(viewDef);
            wfBean.setViewLinkName(viewLinkName);
            wfBean.setViewID(zcView.getViewId());
            wfBean.setUpdate(true);

            DelugePopulationUtil.updateView(wfBean);

        }
        catch (Exception ex)
        {
            LOGGER.log(Level.SEVERE,"Exception while adding view details is", ex);
        }
    }

    public void addView(JSONObject viewJSON, String appLinkName, String viewLinkName, Long loginUserZuid)
    {
        try
        {
            LOGGER.log(Level.SEVERE,"JSON For {0}: {1}", new Object[]{viewLinkName, viewJSON});
            // With no existing bean, the filler creates one from the JSON alone, so the JSON has
            // to carry every value the new report needs.
            ViewBean viewBean = new JSONToViewBeanFiller(viewJSON).fillValues();
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);

            HashMap<String, Object> values = new HashMap<>();
            values.put("statics", BeansWrapper.getDefaultInstance().getStaticModels());
            values.put("app", app);
            values.put("tab", "\t");
            values.put("view", viewBean);
            values.put("isDefinition", true);
            values.put("isAIReport", true);
            
            String viewDef = DelugeScriptUtil.getViewBeanDefinitionStr(values);
            LOGGER.log(Level.SEVERE,"AI REPORTS :: Report viewDef ::::::::: \n" + viewDef + "\n");
            
            // Unlike updateView, this sets no view id, app id or update flag, and it calls
            // populateView instead of updateView.
            WorkflowBean wfBean = new WorkflowBean();
            wfBean.setOwnerZUID(Long.valueOf(scopeId));
            wfBean.setLoginZUID(loginUserZuid);
            wfBean.setAppLinkName(app.getApplicationLinkName());
            wfBean.setScript(viewDef);

            DelugePopulationUtil.populateView(wfBean);

        }
        catch (Exception ex)
        {
            LOGGER.log(Level.SEVERE,"Exception while updating view details is", ex);
        }
    }

    public void deleteView(String appLinkName, String viewLinkName)
    {
        try
        {
            // The transaction bean is looked up under the owner scope, and the report is deleted
            // using the ids and names read from the stored view.
            ReportActionBean reportActionBean = (ReportActionBean)BeanUtil.lookup("ReportActionTransactionBean", scopeId);
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
            ZCView zcView = BeanCreationUtil.getViewDetails(appLinkName, viewLinkName);
            reportActionBean.deleteReport(app, zcView.getPageComponentId(), zcView.getDisplayName(), zcView.getViewLinkName(), false, zcView.getPageId(), zcView.getBaseFormId(), false, null);
        }
        catch (Exception ex)
        {
            LOGGER.log(Level.SEVERE,"Exception while updating view details is", ex);
        }
    }

    public static void processAIAgentReportsJSON(JSONObject reportsJSON, JSONObject appsJSON) throws Exception
    {
        // Iterates the batch keyed by report link name; a missing or non-string component_status
        // makes getString throw JSONException, which leaves the lambda and aborts the whole batch.
        reportsJSON.keySet().forEach(reportLinkName -> {
            JSONObject currentReportJSON = reportsJSON.getJSONObject(reportLinkName);
            // Case-insensitive match, so "added" and "ADDED" both count as the added status.
            Boolean isAdded = currentReportJSON.getString(ViewPropertyConstants.COMPONENT_STATUS).equalsIgnoreCase(ComponentMetadataConstants.ComponentStatus.ADDED.toString());

            if(isAdded)
            {
                for(Map.Entry<String, LLMProperty<?>> entry : ViewProperty.PROPERTIES.entrySet())
                {
                    if(entry.getValue().isRequiredForAdd() && !currentReportJSON.has(entry.getKey()))
                    {
                        int i = 0;
                        i++;
                    }
                }
            }
            else if(!currentReportJSON.has(ViewPropertyConstants.LINK_NAME))
            {
                // Reports that are not added, such as modified ones, get their link name from the
                // batch key when the JSON lacks one.
                currentReportJSON.put(ViewPropertyConstants.LINK_NAME, reportLinkName);
            }

            LOGGER.log(Level.SEVERE,"JSON For {0}: {1}", new Object[]{reportLinkName, currentReportJSON.toString(3)});

            // put reuses a key already in the object, so the key set being iterated keeps the same
            // keys.
            reportsJSON.put(reportLinkName, currentReportJSON);
        });
        // The whole batch, with link names filled in, is stored under "reports" in the application
        // JSON.
        appsJSON.put("reports", reportsJSON);
    }

    public static void fillMultipleReportsJSONToBean(DelugeAppBean appBean, JSONObject reportsJSON) throws Exception
    {
        Iterator<String> viewLinkNameItr = reportsJSON.keys();
        while(viewLinkNameItr.hasNext()) {
            String viewLinkName = viewLinkNameItr.next();
            JSONObject currentViewJSON = reportsJSON.getJSONObject(viewLinkName);
            ViewBean viewBean = null;
            // Only a status matching MODIFIED, ignoring case, takes the update path; every other
            // status, Added included, builds a new bean from the JSON.
            Boolean isUpdate = currentViewJSON.getString(ViewPropertyConstants.COMPONENT_STATUS).equalsIgnoreCase(ComponentMetadataConstants.ComponentStatus.MODIFIED.toString());

            if(isUpdate)
            {
                ZCView zcView = BeanCreationUtil.getViewDetails(appBean.getAppLinkName(), viewLinkName);
                viewBean = BeanCreationUtil.getViewBean(zcView, true, true);
                // The update flag is set on the bean loaded from the stored report before the JSON
                // is filled in.
                viewBean.setUpdate(true);
                viewBean = new JSONToViewBeanFiller(viewBean, currentViewJSON).fillValues();
            }
            else
            {
                viewBean = new JSONToViewBeanFiller(currentViewJSON).fillValues();
            }
            // One bean per key is added to the app bean, whether new or updated.
            appBean.addViewBean(viewBean);
        }
    }

    /**
     * Delegates to ViewJSONResponse, which loads the stored report and returns its properties as
     * JSON.
     */
    public JSONObject getAllProperties(String appLinkName, String viewLinkName) throws Exception
    {
        return new ViewJSONResponse(appLinkName, viewLinkName).getAllProperties();
    }
}
