/*
 * Backs a panel builder that edits a view's custom layout templates held as ZML content.
 * showPanelBuilder loads a template's content and field data into a context map and pushes it on
 * the Struts value stack for rendering. saveContent takes the edited XML back, converts it through
 * ZMLContentGen and stores it as a quick-view custom layout. getFieldProperties and
 * saveTemplateName answer smaller JSON requests, and getMobileZML converts content without a
 * request. The methods get request data through the shared ZMLIntegBean model and the servlet
 * request and response fields.
 */
package com.zoho.creator.page.action;

import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ModelDriven;
import com.opensymphony.xwork2.util.ValueStack;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.action.EditBean;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.util.LayoutUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.page.bean.ZMLIntegBean;
import com.zoho.creator.page.content.ZMLContentGen;
import com.zoho.creator.page.dao.PageDraftDAO;
import com.zoho.creator.page.util.PagesIntegUtil;
import com.zoho.creator.page.util.PagesUtil;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.beanutils.BeanUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ZMLIntegEdit extends EditBean implements ModelDriven<ZMLIntegBean> {

    /**
     * Created once per action instance and returned by getModel, so parameters bound to the model
     * land on this same object that the methods read.
     */
    ZMLIntegBean integBean = new ZMLIntegBean();
    /**
     * Captured when the action is constructed; saveContent fetches the current request again
     * instead of using this field.
     */
    HttpServletRequest request = SecurityUtil.getCurrentRequest();
    /**
     * Set through setServletResponse; the JSON-writing methods print to it, so it must be set
     * before they run.
     */
    HttpServletResponse response;
    private static Logger logger = Logger.getLogger(ZMLIntegEdit.class.getName());

    public HttpServletResponse getServletResponse() {
        return response;
    }

    public void setServletResponse(HttpServletResponse response) {
        this.response = response;
    }

    public String saveContent() throws Exception {
        HttpServletRequest request = SecurityUtil.getCurrentRequest();
        SecurityRequestWrapper wrapper = SecurityRequestWrapper.getInstance(request);
        // The pageContent parameter is read as an XML node and serialized to an indented string,
        // which becomes ZMLContentGen's input text.
        DOMSource node = new DOMSource(wrapper.getXMLParameter("pageContent"));
        StreamResult result = new StreamResult(new StringWriter());
        Transformer transformer = PagesUtil.getSafeTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.transform(node, result);
        String resultString = result.getWriter().toString();
        ValueStack stack = ActionContext.getContext().getValueStack();
        Map<String, Object> context = new HashMap<String, Object>();
        context.put("serviceType", "creator");
        // The context map is handed to ZMLContentGen and read back later in this method, so the
        // same map must be used throughout; formId is stored as a string.
        context.put("formId", integBean.getformId() + "");
        ZMLContentGen panelContent = new ZMLContentGen(new StringBuffer(resultString), context);

        // deviceType picks the device's layout template table, and the template_type of its
        // quick_view entry is applied to the view bean. A missing or non-numeric deviceType throws
        // from parseInt, and the exception leaves the method, since nothing here catches it.
        HashMap<String, HashMap<String, Integer>> deviceLayoutTemplateTypes = ViewConstants.DeviceTypeVsLayoutTemplateTypes.getViewLayoutTemplateTypes(Integer.parseInt(request.getParameter("deviceType")));
        int templateType = deviceLayoutTemplateTypes.get("quick_view").get("template_type");
        ViewBean viewBean = new ViewBean();
        // Request parameters are copied onto the ViewBean by property name. Template type, layout
        // content, layout fields and device type are then set explicitly and override any
        // parameters with the same names.
        BeanUtils.populate(viewBean, request.getParameterMap());
        viewBean.setTemplateType(templateType);
        viewBean.setLayoutContent(panelContent.saveContent());
        // The draft DAO is read from the context under the key drafDao after
        // panelContent.saveContent() has run. ZMLContentGen is the only code given this map before
        // the read, so it must supply that entry; if the entry is missing, the next line throws.
        PageDraftDAO panelDAO = (PageDraftDAO) context.get("drafDao");
        viewBean.setLayoutFields(panelDAO.getLayoutFields().toString());
        viewBean.setDeviceType1(Integer.parseInt(request.getParameter("deviceType")));
        // The scope id comes from the sharedBy request attribute, which must hold a numeric
        // string.
        Long scopeId = Long.parseLong((String) request.getAttribute("sharedBy"));
        PopulationBean populationBean = (PopulationBean) BeanUtil.lookup("PopulationBean");
        populationBean.updateCustomLayout(scopeId, viewBean);
        context.put("result", "Saved");
        stack.push(context);
        return "success";
    }

    public void getFieldProperties() throws Exception {
        JSONObject resJSONObject;
        Long mappingFormComponentId = null;
        try {
            resJSONObject = new JSONObject();
            String fieldId = integBean.getFieldid();
            // A field id of "0" returns only field_type "0". An id like "12.34" splits into
            // mapping form component 12 and field 34. A plain id leaves the mapping component
            // null.
            if (!(fieldId.equals("0"))) {
                if (fieldId.contains(".")) {
                    mappingFormComponentId = Long.valueOf(fieldId.split("\\.")[0]);
                    fieldId = fieldId.split("\\.")[1];
                }
                resJSONObject = LayoutUtil.getViewFieldProperties(MetaManagerBeanImpl.getInstance().getView(integBean.getViewID()), Long.valueOf(fieldId), mappingFormComponentId);
                // For field type "34" with a display_format other than "0", the format moves to
                // geocoordinates, link_to_map is renamed link_to_map_geo, and display_format
                // becomes 1. For example, display_format "2" ends as geocoordinates "2" and
                // display_format 1.
                if ((resJSONObject.get("field_type").equals("34")) && resJSONObject.has("display_format") && !(resJSONObject.get("display_format").equals("0"))) {
                    resJSONObject.put("geocoordinates", resJSONObject.get("display_format"));
                    resJSONObject.put("link_to_map_geo", resJSONObject.get("link_to_map"));
                    resJSONObject.remove("link_to_map");
                    resJSONObject.put("display_format", 1);
                }
            } else {
                resJSONObject.put("field_type", "0");
            }
            response.setContentType("application/json");
            response.getWriter().print(resJSONObject);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error occurred while preparing the metadata info", e);
        }

    }

    public void saveTemplateName() throws Exception {
        try {
            JSONObject resJSONObject = new JSONObject();
            Long templateId = Long.valueOf(request.getParameter("templateId"));
            Long viewId = Long.valueOf(request.getParameter("viewId"));
            String templateName = request.getParameter("templateName");
            // The boolean from setTemplateName is sent to the client as isAlreadyAvailable.
            Boolean isAlreadyAvailable = ViewUtil.setTemplateName(templateId, viewId, templateName);
            resJSONObject.put("isAlreadyAvailable", isAlreadyAvailable);
            response.setContentType("application/json");
            response.getWriter().print(resJSONObject);
            // The response is already written by this point, so a failure while marking the REPORT
            // component as MODIFIED is only logged and does not change what the client received.
            if (AppUpdateManager.getInstance().getIsUpdateNeeded()) {
                AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, viewId, PackageConstants.PackageComponentStatus.MODIFIED.getStringValue());
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error occurred in templatename sabing", e);
        }
    }

    /**
     * Prepares the panel builder context for the custom layout template of the view.
     *
     * @return String : "success"
     */
    public String showPanelBuilder() {
        // Any failure is logged and the method still returns success. Because the context is
        // pushed only at the end, a failure leaves nothing pushed for the view to render.
        try {
            ValueStack stack = ActionContext.getContext().getValueStack();
            Map<String, Object> context = new HashMap<String, Object>();
            context.put("serviceType", "creator");
            ZCView zcView = MetaManagerBeanImpl.getInstance().getView(integBean.getViewID());
            ZCForm zcForm = zcView.getBaseForm();
            String content = zcView.getCustomLayoutContent(integBean.getTemplateId());
            // The base form's id is stored on the shared model bean.
            integBean.setFormId(zcForm.getFormId());
            ZMLContentGen panelContent = new ZMLContentGen(new StringBuffer(content), context);
            // The template type is derived from the model's device type with false as the second
            // argument. Field properties are read for the datablock1 block of that template.
            Integer qvTemplateType = LayoutConstants.getTemplateType(integBean.getDeviceType(), false);
            context.put("fieldProps", LayoutUtil.getViewFieldProperties(zcView, integBean.getDeviceType(), qvTemplateType, "datablock1"));
            context.put("usedFields", new JSONArray());
            context.put("placeHolderMap", new HashMap());
            context.put("preview", panelContent.getEditContent());
            context.put("serverprefix", ZohoCreatorUtil.getServerPrefix(request));
            context.put("iscompression", PropertiesUtil.StaticResource.useCompression());
            context.put("fields", PagesIntegUtil.getFormFieldsForPanelBuilder(zcForm.getFormId()));
            context.put("appLinkName", integBean.getAppLinkName());
            context.put("templateId", integBean.getTemplateId());
            context.put("viewID", integBean.getViewID() + "");
            stack.push(context);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error in initializing PanelBuilder", e);
        }
        return "success";
    }

    @Override
    public ZMLIntegBean getModel() {
        return integBean;
    }

    public String updateFieldProps() throws Exception {

        return "success";
    }

    /**
     * Builds its own context map, so it needs no request or model, and returns the mobile form of
     * the given content as a string.
     */
    public static String getMobileZML(String content) throws Exception {
        Map<String, Object> context = new HashMap<String, Object>();
        context.put("serviceType", "creator");
        ZMLContentGen panelContent = new ZMLContentGen(new StringBuffer(content), context);
        return panelContent.getMobileZML().toString();
    }
}
