/*
 * Holds lookup tables that turn an application's names into its numeric ids: page or section link
 * names, page component names, form field and button labels, profile names and function names,
 * plus a table from HTML page id to workflow id. The ZCApplication constructor fills every table
 * from a live application, while the no-argument constructor leaves them empty for setters or add
 * calls. SectionOrderPatch.postInstall reads the section table to map page names from a package
 * onto page ids in an installed app. All tables are plain HashMaps, so a repeated key keeps only
 * the id added last.
 */
package com.zoho.creator.packages.util;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Html_Page;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.workengine.Workflow_Path;
import com.zoho.creator.entitymodel.workengine.Workflow_Templates;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCFunctions;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AppDetails {

    private String appLinkName;
    private String appDisplayName;
    private Long appId;
    /**
     * Keyed by page link name for apps that are not Creator 5 and by "device#sectionLinkName" for
     * Creator 5 apps; values are page or section ids.
     */
    private HashMap<String, Long> sectionMap = new HashMap<>();
    private HashMap<String, Long> pageComponentsMap = new HashMap<>();
    /**
     * Keys are "formLinkName#fieldLabel" and values are form component ids.
     */
    private HashMap<String, Long> formComponentsMap = new HashMap<>();
    /**
     * Keys are "formLinkName#buttonLabel" and values are button ids.
     */
    private HashMap<String, Long> formButtonsMap = new HashMap<>();
    /**
     * Maps an HTML page id to the workflow id held by that page; unlike the other tables it is
     * keyed by id, not by name.
     */
    private HashMap<Long, Long> htmlPageToWokflowIdMap = new HashMap<>();
    private HashMap<String, Long> profileIdMap = new HashMap<>();
    /**
     * Keys are "workflowPath#workflowName" and values are workflow template ids.
     */
    private HashMap<String, Long> functionIdMap = new HashMap<>();
    private static final Logger LOGGER = Logger.getLogger(AppDetails.class.getName());

    public AppDetails() {
    }

    /**
     * Reads the application, its resource object and its functions; an exception from any of these
     * calls propagates out of the constructor, so no AppDetails is returned.
     */
    public AppDetails(ZCApplication zcApplication) throws Exception {
        setAppId(zcApplication.getApplicationId());
        setAppLinkName(zcApplication.getApplicationLinkName());
        setAppDisplayName(zcApplication.getApplicationName());
        // sectionMap gets only one kind of entry per app: pages for apps that are not Creator 5,
        // per-device sections for Creator 5 apps.
        if (!ZohoCreatorUtil.isCreator5App(zcApplication)) {
            Iterator<Application_Page> sections = zcApplication.getApplicationPage();
            while (sections.hasNext()) {
                Application_Page section = sections.next();
                addSection(section.getPageLinkName(), section.getPageId());
            }
        } else {
            // Creator 5 sections are keyed per device as "device#sectionLinkName"
            for (int i = 0; i < DataModelConstants.DEVICELIST.size(); i++) {
                Integer currentDevice = DataModelConstants.DEVICELIST.get(i);
                Iterator<Application_Section> applicationSections = zcApplication.getApplicationSectionItr(currentDevice);
                while (applicationSections.hasNext()) {
                    Application_Section applicationSection = applicationSections.next();
                    // For example, device 1 with section link "home" gives the key "1#home", so
                    // the same link name on two devices stays distinct.
                    addSection((currentDevice + "#" + applicationSection.getSectionLinkName()), applicationSection.getSectionId());
                }
            }
        }
        Iterator<Page_Component> pageComponents = zcApplication.getPageComponents();
        // formIds decides which page components are forms; only those are opened to read their
        // fields and buttons.
        List<Long> formIds = zcApplication.getFormIds();
        LOGGER.log(Level.INFO, "APPLCIATIONID :: {0}", new Object[]{zcApplication.getApplicationId()});
        LOGGER.log(Level.INFO, "FORMIDS :: {0}", new Object[]{formIds.toString()});
        Iterator<Html_Page> htmlPages = zcApplication.getHtmlPageEntities();
        while (pageComponents.hasNext()) {
            Page_Component pageComponent = pageComponents.next();
            addPageComponent(pageComponent.getComponentName(), pageComponent.getPageComponentId());
            LOGGER.log(Level.INFO, "PAGECOMPONENTID :: {0} PAGECOMPONENTNAME :: {1}", new Object[]{pageComponent.getPageComponentId(), pageComponent.getComponentName()});
            if (formIds.contains(pageComponent.getPageComponentId())) {
                ZCForm zcform = zcApplication.getForm(pageComponent.getPageComponentId());
                Iterator<Form_Component> formComponents = zcform.getFormComponentEntities();
                while (formComponents.hasNext()) {
                    Form_Component formComponent = formComponents.next();
                    // Form components with a sequence number of zero or below are left out, while
                    // every button of the form is kept.
                    if (formComponent.getSequenceNumber().intValue() > 0) {
                        // Two fields with the same label in one form share a key, and the later
                        // field's id overwrites the earlier one.
                        addFormComponent(zcform.getLinkName() + "#" + formComponent.getLabelName(), formComponent.getFormComponentId());
                    }
                }
                Iterator<Form_Button> formButtons = zcform.getButtons();
                while (formButtons.hasNext()) {
                    Form_Button formButton = formButtons.next();
                    addFormButton(zcform.getLinkName() + "#" + formButton.getLabelName(), formButton.getButtonId());
                }
            }
        }
        while (htmlPages.hasNext()) {
            Html_Page htmlPage = htmlPages.next();
            addHtmlWorkflowId(htmlPage.getHtmlPageId(), htmlPage.getWorkflowId());
        }
        // Profiles come from the application's resource object, looked up by app id, not from the
        // ZCApplication itself.
        ZCAppResource resource = MetaManagerBeanImpl.getInstance().getResource(zcApplication.getApplicationId());
        Iterator<Profiles> profiles = resource.getProfileEntities();
        while (profiles.hasNext()) {
            Profiles profile = profiles.next();
            addProfileId(profile.getName(), profile.getProfileId());
        }
        // Functions are grouped by workflow path, and joining path and workflow name with '#'
        // keeps equal names under different paths apart.
        ZCFunctions zcfunction = MetaManagerBeanImpl.getInstance().getFunctionByAppID(zcApplication.getApplicationId());
        List<Workflow_Path> paths = zcfunction.getWorkflowPathEntities();
        for (Workflow_Path path : paths) {
            List<Workflow_Templates> functions = zcfunction.getFunctions(path);
            for (Workflow_Templates function : functions) {
                String function_name = path.getPath() + "#" + function.getWorkflowName();
                addFunctionId(function_name, function.getWorkflowTemplateId());
            }
        }
    }

    public String getAppDisplayName() {
        return appDisplayName;
    }

    public void setAppDisplayName(String appDisplayName) {
        this.appDisplayName = appDisplayName;
    }

    public HashMap<String, Long> getProfileIdMap() {
        return profileIdMap;
    }

    public void setProfileIdMap(HashMap<String, Long> profileIdMap) {
        this.profileIdMap = profileIdMap;
    }

    /**
     * Returns null for a profile name that was never added or has been deleted.
     */
    public Long getProfileId(String profileName) {
        return this.profileIdMap.get(profileName);
    }

    public void addProfileId(String profileName, Long id) {
        this.profileIdMap.put(profileName, id);
    }

    /**
     * Removing a name that is not present leaves the map unchanged.
     */
    public void deleteProfileId(String profileName) {
        this.profileIdMap.remove(profileName);
    }

    public HashMap<String, Long> getFunctionIdMap() {
        return functionIdMap;
    }

    public void setFunctionIdMap(HashMap<String, Long> functionIdMap) {
        this.functionIdMap = functionIdMap;
    }

    public Long getFunctionId(String functionName) {
        return this.functionIdMap.get(functionName);
    }

    public void addFunctionId(String functionName, Long id) {
        this.functionIdMap.put(functionName, id);
    }

    public void deleteFunctionId(String functionName) {
        this.functionIdMap.remove(functionName);
    }

    public HashMap<Long, Long> getHtmlPageToWokflowIdMap() {
        return htmlPageToWokflowIdMap;
    }

    public void setHtmlPageToWokflowIdMap(HashMap<Long, Long> htmlPageToWokflowIdMap) {
        this.htmlPageToWokflowIdMap = htmlPageToWokflowIdMap;
    }

    /**
     * Returns null both for an unknown page id and for a page stored with a null workflow id,
     * since HashMap allows null values.
     */
    public Long getHtmlWorkflowId(Long htmlPageID) {
        return this.htmlPageToWokflowIdMap.get(htmlPageID);
    }

    public void addHtmlWorkflowId(Long htmlPageID, Long id) {
        this.htmlPageToWokflowIdMap.put(htmlPageID, id);
    }

    public void deleteHtmlWorkflowId(Long htmlPageID) {
        this.htmlPageToWokflowIdMap.remove(htmlPageID);
    }

    public String getAppLinkName() {
        return appLinkName;
    }

    public void setAppLinkName(String appLinkName) {
        this.appLinkName = appLinkName;
    }

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    /**
     * Returns the same HashMap instance this object holds, so a caller's put or remove changes
     * this AppDetails directly.
     */
    public HashMap<String, Long> getSectionMap() {
        return sectionMap;
    }

    /**
     * Replaces the table outright; the argument must not be null, because getSectionId, addSection
     * and deleteSection dereference it.
     */
    public void setSectionMap(HashMap<String, Long> sectionMap) {
        this.sectionMap = sectionMap;
    }

    /**
     * The key must match the form the constructor used: a plain link name, or
     * "device#sectionLinkName" for Creator 5 apps.
     */
    public Long getSectionId(String linkName) {
        return this.sectionMap.get(linkName);
    }

    public void addSection(String linkName, Long id) {
        this.sectionMap.put(linkName, id);
    }

    public void deleteSection(String linkName) {
        this.sectionMap.remove(linkName);
    }

    public HashMap<String, Long> getPageComponentsMap() {
        return pageComponentsMap;
    }

    public void setPageComponentsMap(HashMap<String, Long> pageComponentsMap) {
        this.pageComponentsMap = pageComponentsMap;
    }

    public Long getPageComponentId(String linkName) {
        return this.pageComponentsMap.get(linkName);
    }

    public void addPageComponent(String linkName, Long id) {
        this.pageComponentsMap.put(linkName, id);
    }

    public void deletePageComponent(String linkName) {
        this.pageComponentsMap.remove(linkName);
    }

    public HashMap<String, Long> getFormComponentsMap() {
        return formComponentsMap;
    }

    public void setFormComponentsMap(HashMap<String, Long> formComponentsMap) {
        this.formComponentsMap = formComponentsMap;
    }

    /**
     * linkName here is the "formLinkName#fieldLabel" key built by the constructor, not a bare
     * field name.
     */
    public Long getFormComponentId(String linkName) {
        return this.formComponentsMap.get(linkName);
    }

    public void addFormComponent(String linkName, Long id) {
        this.formComponentsMap.put(linkName, id);
    }

    public void deleteFormComponent(String linkName) {
        this.formComponentsMap.remove(linkName);
    }

    public HashMap<String, Long> getFormButtonsMap() {
        return formButtonsMap;
    }

    public void setFormButtonsMap(HashMap<String, Long> formButtonsMap) {
        this.formButtonsMap = formButtonsMap;
    }

    /**
     * linkName here is the "formLinkName#buttonLabel" key built by the constructor.
     */
    public Long getFormButtonId(String linkName) {
        return this.formButtonsMap.get(linkName);
    }

    public void addFormButton(String linkName, Long id) {
        this.formButtonsMap.put(linkName, id);
    }

    public void deleteFormButton(String linkName) {
        this.formButtonsMap.remove(linkName);
    }
}
