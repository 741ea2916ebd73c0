package com.zoho.creator.edit.bean;
import com.adventnet.appcreator.styles.LayoutUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.populate.FilePopulation;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.edit.application.Application;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.util.PopulationController;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.SectionUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.page.bean.PageDataBean;
import java.util.Map;
import org.json.JSONObject;

/**
 * Page, section, layout and theme edits for an application. Most methods only delegate to
 * Application or SectionUtil; deleting pages and updating form layouts are done here.
 */
public class PopulationBeanImpl implements PopulationBean {

    /**
     * Deletes a page in one of two ways, depending on isC5Page. In both, a page deletion is
     * recorded only when AppUpdateManager reports that an update is needed.
     */
    public void deleteHtmlPage(ZCPage pageMeta, Long appID, Long ownerZUID, String ADLLink, boolean isADLMPublish) throws Exception {
        ZCApplication appMeta = MetaManagerBeanImpl.getInstance().getApplication(appID);
        Application_Page pagBean = appMeta.getApplicationPageEntity(pageMeta.getApplicationPageId());
        JSONObject moreInfo = new JSONObject();
        AppUpdateManager appUpdateManager = AppUpdateManager.getInstance();
        if (pageMeta.isC5Page()) {
            Long htmlPageID = pageMeta.getNewPageId();
            // The section ids are read before any page rows are deleted below, so they come from
            // the page as it stood. The trailing 1, 2 and 3 match the web, mobile and tab
            // variables.
            Long appSectionID = appMeta.getPageCompSectionId(htmlPageID,1);
            Long appSectionIDmobile = appMeta.getPageCompSectionId(htmlPageID,2);
            Long appSectionIDtab = appMeta.getPageCompSectionId(htmlPageID,3);
            PageDataBean pageDataBean = (PageDataBean)BeanUtil.lookup("PageDataBean");
            pageDataBean.handlePagesDeletion(htmlPageID, ownerZUID,appID,ADLLink);
            Criteria deleteCrit = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), htmlPageID, 0);
            ZohoCreatorUtil.getPersistenceLite().delete(deleteCrit);
            // The cache is keyed by the page component entity's id, not by htmlPageID.
            AppScriptUtil.dropRelatedWorkflowCache("SharePageCompImpl_Task", "PAGE_COMPONENT_ID", pageMeta.getPageComponentEnity().getPageComponentId());
            if (appUpdateManager.getIsUpdateNeeded()) {
                moreInfo.put("displayName", pageMeta.getDisplayName());
                moreInfo.put("linkName", pageMeta.getLinkName());
                // A C5 page is always recorded as PAGEC5, whatever the app type.
                appUpdateManager.updateModifiedTime(PackageConstants.PackageComponentType.PAGEC5, pageMeta.getPagesID(), PackageConstants.PackageComponentStatus.DELETED.getStringValue(), null, moreInfo.toString());
            }
            // An ADLM publish keeps the page's sections. Otherwise the web section is always
            // handled, and the mobile and tab sections only when a lookup found one.
            if (!isADLMPublish) {
                SectionUtil.handleSectionDeletion(appSectionID, appMeta, 1);
                if (appSectionIDmobile != null){
                    SectionUtil.handleSectionDeletion(appSectionIDmobile, appMeta, 2);
                }
                if (appSectionIDtab != null){
                    SectionUtil.handleSectionDeletion(appSectionIDtab, appMeta, 3);
                }
            }
        } else {
            // getPagesID serves here both as the page id and, at the delete below, as the
            // PAGE_COMPONENT_ID.
            Long appSectionID = appMeta.getPageCompSectionId(pageMeta.getPagesID(),1);// only the web section is looked up
            if(appUpdateManager.getIsUpdateNeeded()){
                moreInfo.put("displayName", pageMeta.getDisplayName());
                moreInfo.put("linkName", pageMeta.getLinkName());
                // The recorded component type follows the app: PAGEC5 for Creator 5 apps, PAGE
                // otherwise.
                if(ZohoCreatorUtil.isCreator5App(appMeta)){
                    appUpdateManager.updateModifiedTime(PackageConstants.PackageComponentType.PAGEC5, pageMeta.getPagesID(), PackageConstants.PackageComponentStatus.DELETED.getStringValue(), null, moreInfo.toString());
                }
                else {
                    appUpdateManager.updateModifiedTime(PackageConstants.PackageComponentType.PAGE, pageMeta.getPagesID(), PackageConstants.PackageComponentStatus.DELETED.getStringValue(), null, moreInfo.toString());
                }
            }
            // Read before either branch, since the else branch needs it to delete the workflow
            // thread.
            Long wfID = pageMeta.getWorkFlowId();
            // A page backed by a workflow file is moved to the trash through FilePopulation. Only
            // pages without one have their rows and workflow thread deleted directly.
            if(pageMeta.getWorkflowPageFileID() != null){
                JSONObject argsObj = FilePopulationUtil.constructJsonObj(pageMeta.getWorkflowPageFileID(), pageMeta.getPagesID(), pageMeta.getWFPageParamListID(), ADLLink, "WFPID");
                FilePopulation filePopObj = FilePopulation.getInstance(ownerZUID);
                filePopObj.moveToTrash(argsObj, appID, pageMeta.getPagesID(), 17);
            } else {
                Criteria deleteCrit = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageMeta.getPagesID(), 0);
                ZohoCreatorUtil.getPersistence().delete(deleteCrit);
                AppScriptUtil.deleteWorkflowThread(wfID);
            }
            // If the section survives, its remaining components are renumbered. If the section
            // went with the page, a SECTION deletion is recorded, but only for non Creator 5 apps.
            if(!ZohoCreatorUtil.isApplicationSectionRemoved(appSectionID, appMeta)) {
                ZohoCreatorUtil.adjustSectionComponentSequenceNumber(appSectionID);
            }
            else if(appUpdateManager.getIsUpdateNeeded() && !ZohoCreatorUtil.isCreator5App(appMeta)){
                // moreInfo may still hold the page's names, so both keys are overwritten with the
                // section's names.
                moreInfo.put("displayName", pagBean.getPageName());
                moreInfo.put("linkName", pagBean.getPageLinkName());
                appUpdateManager.updateModifiedTime(PackageConstants.PackageComponentType.SECTION, pagBean.getPageId(), PackageConstants.PackageComponentStatus.DELETED.getStringValue(), null, moreInfo.toString());
            }
        }
    }

    public void addDefaultButtons(FormBean formBean) throws Exception {
        PopulationController obj = new PopulationController(null);
        obj.addDefaultButtons(formBean);
    }

    /**
     * Layout and theme are set first, then the screen width is stored on the WebApplication row
     * with this link name. The theme change is always recorded, with no getIsUpdateNeeded check.
     */
    public void saveLayout(String appLinkName, Integer layoutType, String selectedTheme, Integer themeColor, boolean isDefaultTheme, Integer swidth) throws Exception {
        LayoutUtil.setLayout(appLinkName, layoutType);
        LayoutUtil.setTheme(appLinkName, isDefaultTheme, selectedTheme, themeColor);

        UpdateQuery updateQuery = new UpdateQueryImpl("WebApplication");
        updateQuery.setCriteria(new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0));
        updateQuery.setUpdateColumn("SCREEN_WIDTH", swidth);
        PopulationUtil.getPersistence().update(updateQuery);
        AppUpdateManager appUpdateManager = AppUpdateManager.getInstance();
        appUpdateManager.updateModifiedTime(PackageConstants.PackageComponentType.THEME, MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue());
    }

    public void updatePageOrder(ApplicationBean appBean, Map<Long, Integer> pagesIdVsSeqNo) throws Exception {
        Application obj = new Application(appBean);
        obj.updatePagesOrder(pagesIdVsSeqNo);
    }

    public void updateSectionOrder(ApplicationBean appBean, Map<Long, Integer> sectionsIdVsSeqNo, Integer deviceType) throws Exception {
        SectionUtil.updateSectionOrder(appBean.getOwnerZUID(), appBean.getAppLinkName(), sectionsIdVsSeqNo, deviceType);
    }

    public void updatePageComponentsOrder(ApplicationBean appBean, Long pageId, Map<Long, Integer> pageComponentsIdVsSeqNo) throws Exception {
        Application obj = new Application(appBean);
        obj.updatePageComponentsOrder(pageId, pageComponentsIdVsSeqNo);
    }

    public void updateSectionPageComponentsOrder(ApplicationBean appBean, Long sectionId, Map<Long, Integer> pageComponentsIdVsSeqNo, Integer deviceType) throws Exception {
        SectionUtil.updateSectionPageComponentsOrder(appBean.getOwnerZUID(), appBean.getAppLinkName(), sectionId, pageComponentsIdVsSeqNo, deviceType);
    }

    public void updatePageDetails(ApplicationBean appBean, Long pageId, String newDisplayName, String newLinkname,String oldLinkName) throws Exception {
        Application obj = new Application(appBean);
        obj.updatePageDetails(appBean, pageId, newDisplayName, newLinkname,oldLinkName);
    }

    public boolean updateSectionDetails(ApplicationBean appBean, Long sectionId, String newDisplayName, String newLinkname,String oldLinkName,Integer deviceType) throws Exception {
        return SectionUtil.updateSectionDetails(appBean.getOwnerZUID(), appBean.getAppLinkName(), sectionId, newDisplayName, newLinkname, oldLinkName,deviceType);
    }

    public void updatePageVisibility(ApplicationBean appBean, Long pageId, boolean showOnPageList) throws Exception {
        Application obj = new Application(appBean);
        obj.updatePageVisibility(pageId, showOnPageList);
    }

    public void updateSectionCompVisibility(ZCApplication appMeta,ApplicationBean appBean,Long pageCompId, Long compId, boolean showOnPageList,Integer deviceType) throws Exception {
        Application obj = new Application(appBean);
        obj.updateSectionPageCompVisibility(appMeta,pageCompId, compId, showOnPageList, deviceType);
    }

    public void deletePage(ApplicationBean appBean, Long pageId, Long appId) throws Exception {
        Application obj = new Application(appBean);
        obj.deletePage(pageId, appId);
    }

    public String deleteSection(ApplicationBean appBean, Long sectionId, Long appId) throws Exception {
       return SectionUtil.deleteSection(appBean.getOwnerZUID(), appBean.getAppLinkName(), sectionId, appId);
    }

    /**
     * Updates the layout of one form for formBean's device type, or inserts it if missing. The
     * form must exist in this app under getExFormLinkName, because formRow is dereferenced without
     * a null check.
     */
    public void updateLayout(ZCApplication appMeta,FormBean formBean) throws Exception {

    	SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
        selectQuery.addSelectColumn(new Column(null, "*"));

        Join webAppVsTabLayout = new Join("WebApplication","Tab_Layout", new String[]{"LAYOUT_ID"},new String[]{"LAYOUT_ID"}, 2);
        Join tabLayoutVsPageComp = new Join("Tab_Layout","Page_Component", new String[]{"PAGE_ID"},new String[]{"PAGE_ID"}, 2);
        Join tabLayoutVsAppPage = new Join("Tab_Layout","Application_Page", new String[]{"PAGE_ID"},new String[]{"PAGE_ID"}, 2);
        Join pageCompVsForm = new Join("Page_Component","Form", new String[]{"PAGE_COMPONENT_ID"},new String[]{"FORM_ID"}, 2);

        
        // A form may have no device config yet, as the null check below allows. These two joins
        // must therefore still return the Form row when the config rows are absent.
        Join FormVsFormDeviceConfig = new Join("Form","Form_Device_Config", new String[]{"FORM_ID"},new String[]{"FORM_ID"}, 1);
        Join FormDeviceConfigVsFormLayout = new Join("Form_Device_Config","Form_Layout_Mapping", new String[]{"FORM_DEVICE_CONFIG_ID"},new String[]{"FORM_DEVICE_CONFIG_ID"}, 1);

        
        		
        Criteria appCriteria = new Criteria(new Column("WebApplication", "LINK_NAME"), appMeta.getApplicationLinkName(), 0);
        Criteria formCriteria = new Criteria(new Column("Page_Component", "COMPONENT_NAME"), formBean.getExFormLinkName(), 0);
        
        appCriteria = appCriteria.and(formCriteria);
        
        selectQuery.addJoin(webAppVsTabLayout);
        selectQuery.addJoin(tabLayoutVsPageComp);
        selectQuery.addJoin(tabLayoutVsAppPage);
        selectQuery.addJoin(pageCompVsForm);
        selectQuery.addJoin(FormVsFormDeviceConfig);
        selectQuery.addJoin(FormDeviceConfigVsFormLayout);
        
        selectQuery.setCriteria(appCriteria);

        DataObject dataObject = ZohoCreatorUtil.getPersistenceLite().get(selectQuery);
        // Takes the first Form row. The criteria are meant to match a single form.
        Row formRow = dataObject.getRow("Form");
        Criteria criDeviceType = new Criteria(new Column("Form_Device_Config","DEVICE_TYPE"), formBean.getDeviceType(), 0);

        Row formDeviceConfigRow = dataObject.getRow("Form_Device_Config", criDeviceType);
        Row formLayoutMappingRow = dataObject.getRow("Form_Layout_Mapping", criDeviceType);
        
        Long formId = (Long) formRow.get("FORM_ID");
        
		// An existing config row is expected to have its layout mapping row, since
		// formLayoutMappingRow is used without a null check.
		if (formDeviceConfigRow!=null) {
			formDeviceConfigRow.set("FORM_ID", formId);
			formDeviceConfigRow.set("DEVICE_TYPE", formBean.getDeviceType());
			formDeviceConfigRow.set("MODIFIED_DATETIME", formBean.getModifiedTime());
			formDeviceConfigRow.set("MODIFIED_BY", formBean.getModifiedBy());
			dataObject.updateRow(formDeviceConfigRow);
			
			formLayoutMappingRow.set("FORM_DEVICE_CONFIG_ID", formDeviceConfigRow.get("FORM_DEVICE_CONFIG_ID"));
			formLayoutMappingRow.set("LAYOUT_TYPE", formBean.getLayout());
			dataObject.updateRow(formLayoutMappingRow);
			
			// One update writes both changed rows of the DataObject together.
			ZohoCreatorUtil.getPersistence().update(dataObject);
		}

		else
		{
			//Inserting form device config row.
			formDeviceConfigRow = new Row("Form_Device_Config");
			formDeviceConfigRow.set("FORM_ID", formId);
			formDeviceConfigRow.set("DEVICE_TYPE", formBean.getDeviceType());
			formDeviceConfigRow.set("CREATED_DATETIME", formBean.getModifiedTime());
			formDeviceConfigRow.set("MODIFIED_DATETIME", formBean.getModifiedTime());
			formDeviceConfigRow.set("CREATED_BY", formBean.getModifiedBy());
			formDeviceConfigRow.set("MODIFIED_BY", formBean.getModifiedBy());
			dataObject.addRow(formDeviceConfigRow);
			
			formLayoutMappingRow = new Row("Form_Layout_Mapping");
			// The new mapping is linked to the new config row through its id. Both rows are added
			// to the same DataObject and written by the single update below.
			formLayoutMappingRow.set("FORM_DEVICE_CONFIG_ID", formDeviceConfigRow.get("FORM_DEVICE_CONFIG_ID"));
			formLayoutMappingRow.set("LAYOUT_TYPE", formBean.getLayout());
			dataObject.addRow(formLayoutMappingRow);
			
			ZohoCreatorUtil.getPersistence().update(dataObject);
			
		}

    }

}
