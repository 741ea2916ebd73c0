package com.zoho.creator.edit.view;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.SectionUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.recordsummary.bean.RecordSummaryEditBean;
import com.zoho.creator.recordsummary.util.TemplatesUtil;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Builds or updates one report: rows are staged in viewObj and written by commitToDB, with
 * viewBean supplying the input and receiving generated ids.
 */
public class View {
	
	private static Logger out = Logger.getLogger(View.class.getName());

	private boolean isUpdate = false;
	private ViewBean viewBean = null;
	private DataObject viewObj = null;
	private Object viewId = null;

	/**
	 * @methodName : add()
	 * @functionality : Method is used to add the new report by calling some other 
	 * methods necessary for it
	 * @return void
	 */

	public void add() throws Exception {
		

		// The flag is unboxed from Boolean, so a null value throws here rather than reading as
		// false.
		boolean isADLMPublish = (Boolean) AppScriptUtil.isADLMPublish.get();

		if (isADLMPublish) {
			out.log(Level.SEVERE, "ADLMREPORTPOPULATION REPORT ADD :: STARTED :: ViewLinkName: {0} :: hasLazyComp: {1} :: hasCustomLazyComponent: {2}",
					new Object[]{viewBean.getViewLinkName(), viewBean.hasLazyComp(), viewBean.isHasCustomLazyComponent()});
		}		
		
		out.log(Level.INFO, "VIEWBEAN LINK NAME " + viewBean.getViewLinkName());
		// A lazy-component report without an id gets only its properties, permissions and view
		// row. It returns early, skipping sorting, templates, section mapping and translation.
		if (viewBean.hasLazyComp() && viewBean.getViewID() == null) {
			addOrModifyViewProps();
			setPermissionsAndDisplayOpt();
			// The view row is added only for a top-level report tied to a form, meaning no
			// sub-view id and a form id present.
			if (viewBean.getSubViewID() == null && viewBean.getFormID() != null) {
				addView();
			}
			commitToDB();
			return;
		}

		process();
		commitToDB();
		// isUpdate is set before the call so the template id update runs in update mode.
		if (!viewBean.isHasCustomLazyComponent()) {
			isUpdate = true;
			updateCustomLayoutTemplateId();
		}

		if (!viewBean.hasLazyComp()) {
			addSortingOrGrouping(viewBean.getSortComps(), false);
			addSortingOrGrouping(viewBean.getGroupComps(), true);
		}
		Long viewId = viewBean.getViewID();
		// When the bean has no id yet, the id is taken from the Page_Component row whose
		// COMPONENT_NAME equals the link name, which exists once the commit above has run.
		if(viewId == null ) {
			Row pageCompRow = viewObj.getRow("Page_Component", new Criteria(new Column("Page_Component", "COMPONENT_NAME"), viewBean.getViewLinkName(), 0));
			viewId = (Long)pageCompRow.get("PAGE_COMPONENT_ID");
		}
		String templateLinkName = viewBean.getTemplateLinkName();
		String printTemplateName = viewBean.getActivePrintTemplateName();
		if (templateLinkName != null || printTemplateName != null) {
			ApplicationBean appBean = new ApplicationBean();
			appBean.setOwnerZUID(AppCreatorUtil.getZohoSpaceId());
			appBean.setAppLinkName(viewBean.getAppBean().getAppLinkName());
			if (templateLinkName != null) {
				RecordSummaryEditBean recordSummaryEditBean = ((DelugeFormBean) viewBean.getFormBean()).getTemplate(templateLinkName);
				recordSummaryEditBean.setAppBean(appBean);
				recordSummaryEditBean.setViewId(viewBean.getViewID().toString());
				TemplatesUtil.getInstance().saveRecordSummaryConfig(recordSummaryEditBean, appBean.getAppLinkName());
			}
			if (printTemplateName != null) {
				RecordSummaryEditBean recordSummaryEditBean = ((DelugeFormBean) viewBean.getFormBean()).getTemplate(printTemplateName);
				recordSummaryEditBean.setAppBean(appBean);
				recordSummaryEditBean.setViewId(viewBean.getViewID().toString());
				TemplatesUtil.getInstance().savePrintTemplateConfig(recordSummaryEditBean);
			}			
		}
		
		// Writes the resolved id back so the section mapping and later steps see it.
		viewBean.setViewID(viewId);
		// A sequence number of -1 marks an auto-hidden report, which is never mapped to a page
		// section.
		boolean isAutoHiddenReport = viewBean.getSeqNo() == -1;
		if (isAutoHiddenReport == false) {
			if (viewBean.getPageID() != null && viewBean.getPageID() != 0) {
				if(((DelugeAppBean)viewBean.getAppBean()).isFromAppImportDs()){
					// Sections use a position one lower than seqNo; seqNo 3 is passed as 2.
					ZohoCreatorUtil.mapPageCompToSectionForDS(viewBean.getAppBean().getAppID(), viewBean.getViewID(), viewBean.getPageLinkName(), viewBean.getPageName(), viewBean.getSectionID(), viewBean.isHidden(), viewBean.getSeqNo()-1);
				}else {
					ZohoCreatorUtil.mapPageCompToSection(viewBean.getAppBean().getAppID(), viewBean.getViewID(), viewBean.getPageID(), viewBean.getSectionIdMap(), viewBean.isHidden(), viewBean.getSeqNo()-1);
				}
				if(viewBean.isDuplicateView()) {
					// The three section ids are used only when all three are present. Otherwise
					// every section of the page is marked modified.
					if(viewBean.getSectionIdMap() != null && viewBean.getSectionIdMap().containsKey("webSectionId") && viewBean.getSectionIdMap().containsKey("phoneSectionId") && viewBean.getSectionIdMap().containsKey("tabSectionId")) {
						SectionUtil.updateSectionAsModified(viewBean.getAppBean().getAppID(), viewBean.getSectionIdMap());
					} else {
						SectionUtil.updateSectionAsModifiedUsingPageId(viewBean.getAppBean().getAppID(), viewBean.getPageID());
					}
				}
			}
		}
		
		// Modified time is tracked only when an update is pending and the report sits on a real
		// page (page id not null or 0).
		if(com.zoho.creator.packages.util.AppUpdateManager.getInstance().getIsUpdateNeeded() && viewBean.getPageID() != null && viewBean.getPageID() != 0L) {
			com.zoho.creator.packages.util.AppUpdateManager.getInstance().updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.REPORT.getIntValue()), viewId,false);
		}
		// The translation key is "Report." plus the id, e.g. "Report.42" for id 42.
		TranslationUtil.doTranslation(viewBean.getAppBean().getAppID(), new String[]{viewBean.getViewDisplayName()}, new String[]{"Report."+viewId}, String.valueOf(viewBean.getOwnerZUID()), null);
		
		if (isADLMPublish) {
			out.log(Level.SEVERE, "ADLMREPORTPOPULATION REPORT ADD :: ENDED");
		}    	
	}

	/**
	 * With no templateId, a new row gets the next free "Custom Layout N" name. Otherwise the
	 * existing row with that id has its content replaced.
	 */
	public Row addOrUpdateCustomLayoutTemplate(String layoutContent, Object templateId, Long previewFileId) throws DataAccessException {
		Row customLayoutTemplate = null;
		if (templateId == null) {
			Criteria criteria = ZCCriteria.get(new Column("Custom_Layout_Templates","VIEW_ID"), viewId, 0);
			criteria = criteria.and(ZCCriteria.get(new Column("Custom_Layout_Templates","TEMPLATE_NAME"), "Custom Layout ", 10));
			criteria = criteria.and(ZCCriteria.get(new Column("Custom_Layout_Templates","TEMPLATE_NAME"), "Custom Layout ",  1));
			Iterator iter = viewObj.getRows("Custom_Layout_Templates", criteria);
			TreeSet<Integer> seqList = new TreeSet<Integer>();
			while (iter.hasNext()) {
				Row row = (Row)iter.next();
				String templateName = (String)row.get("TEMPLATE_NAME");
				try {
					// The prefix "Custom Layout " is 14 characters, so the rest is the number.
					// Non-numeric suffixes are skipped by the catch, and 0 is ignored.
					Integer seqNumber = Integer.valueOf(templateName.substring(14));
					if (seqNumber != 0) {
						seqList.add(seqNumber);
					} 
 				} catch (Exception e) {
				}
			}
			// Numbering continues after the highest, and gaps are not reused: existing 2 and 5
			// give "Custom Layout 6". With none found the name is "Custom Layout 1".
			String newTemplateName = "Custom Layout "+(seqList.size() > 0 ? seqList.last() + 1 : 1);
			customLayoutTemplate = new Row("Custom_Layout_Templates");
			customLayoutTemplate.set("VIEW_ID", viewId);
			customLayoutTemplate.set("TEMPLATE_NAME", newTemplateName);
			customLayoutTemplate.set("LAYOUT_PREVIEW_FILE_ID", previewFileId);
			customLayoutTemplate.set("CREATED_DATETIME", System.currentTimeMillis());

		} else {
			customLayoutTemplate = viewObj.getRow("Custom_Layout_Templates", ZCCriteria.get(new Column("Custom_Layout_Templates", "TEMPLATE_ID"), templateId, 0));
		}
		
		customLayoutTemplate.set("CONTENT", layoutContent);
		addOrUpdateChildRow(customLayoutTemplate);
		return customLayoutTemplate;
	}

	public void addCustomLayoutTemplate(String layoutContent, String templateName, Long previewFileId) throws DataAccessException {
		Row customLayoutTemplate = constructCustomLayoutTemplateRow(layoutContent, templateName, previewFileId, viewId);
		addOrUpdateChildRow(customLayoutTemplate);
	}

	/**
	 * Only builds the row. The caller must add it to a data object for it to be stored.
	 */
	public static Row constructCustomLayoutTemplateRow(String layoutContent, String templateName, Long previewFileId, Object viewId) {
		Row customLayoutTemplate = new Row("Custom_Layout_Templates");
		customLayoutTemplate.set("VIEW_ID", viewId);
		customLayoutTemplate.set("CONTENT", layoutContent);
		customLayoutTemplate.set("LAYOUT_PREVIEW_FILE_ID", previewFileId);
		customLayoutTemplate.set("TEMPLATE_NAME", templateName);
		customLayoutTemplate.set("CREATED_DATETIME", System.currentTimeMillis());
		return customLayoutTemplate;
	}

	/**
	 * Removes matching rows from viewObj. They are deleted in the database only when the data
	 * object is committed.
	 */
	public void deleteViewDeviceConfig(Long deleteToViewId, int deviceType) throws DataAccessException {
		Criteria criteria = new Criteria(new Column("View_Device_Config", "VIEW_ID"), deleteToViewId, 0);
		criteria = criteria.and(new Criteria(new Column("View_Device_Config", "DEVICE_TYPE"), Integer.valueOf(deviceType), 0));
		viewObj.deleteRows("View_Device_Config",criteria);
	}

	public void updateLayoutInfo() throws Exception {
		// Tracking info is read before the configs are deleted and recreated below.
		Map<Integer, Map<String, Long>> viewDevConfCreationInfomap = ReportBuilderUtil.getViewDeviceConfig(viewBean.getViewID(), 1);
		HashMap<Integer, HashMap<String, ViewBlock>> viewLayoutInfo = viewBean.getLayoutInfo();
		for (Integer deviceType : viewLayoutInfo.keySet()) {
			deleteViewDeviceConfig(viewBean.getViewID(), deviceType.intValue());
		}
		populateLayoutInfo();
		commitToDB();
		for (Integer deviceType : viewLayoutInfo.keySet()) {
			// Every device type in the layout inherits the tracking info recorded for device type
			// 1.
			viewDevConfCreationInfomap.put(deviceType, viewDevConfCreationInfomap.get(1));
		}
		// Key 1 is dropped after the copy, so only the other device types are passed to the
		// restore.
		viewDevConfCreationInfomap.remove(Integer.valueOf(1));
		ReportBuilderUtil.restoreViewDeviceConfigTrackingInfo(viewBean.getViewID(), viewDevConfCreationInfomap);
		updateCustomLayoutTemplateId();
	}		
	
	/**
	 * @methodName : populateLayoutInfo()
	 * @functionality : Method is used to add the new Row in the table for required informations
	 * of layout.
	 * @return map of device type to its view device config id
	 * @throws Exception 
	 * @throws DataAccessException 
	 */
	public HashMap<Integer,Object> populateLayoutInfo() throws DataAccessException, Exception {
		boolean isADLMPublish = (Boolean) AppScriptUtil.isADLMPublish.get();
		if (isADLMPublish) {
			out.log(Level.SEVERE, "ADLMREPORTPOPULATION REPORT POPULATELAYOUTINFO :: STARTED");
		}		

		out.log(Level.INFO, "PopulateLayoutInfo VIEWBEAN LINK NAME {0}", viewBean.getViewLinkName());
		HashMap<Integer, HashMap<String,ViewBlock>> viewLayoutInfo =  viewBean.getLayoutInfo();
		HashMap<Integer,Object> viewDeviceConfigMap = new HashMap<Integer,Object>();    
		for (Integer deviceType : viewLayoutInfo.keySet()) {
			
			if (isADLMPublish) {
				out.log(Level.SEVERE, "ADLMREPORTPOPULATION REPORT POPULATELAYOUTINFO :: Populating Layout Info for device type: {0}", deviceType);
			}
			
			HashMap<String, ViewBlock> deviceSpecificLayoutInfo = viewLayoutInfo.get(deviceType);
			// A device type with an empty layout gets no config row and no entry in the returned
			// map.
			if (deviceSpecificLayoutInfo.isEmpty()) continue;
			Object viewDeviceConfigId = addToViewDeviceConfig(deviceType);
			ViewBlock quickViewBlock = deviceSpecificLayoutInfo.get("quick_view");
			if (quickViewBlock != null) {
				// Custom layout templates are stored only for device type 1. They are added before
				// populateViewBlock so getTemplateIdForCustomLayout can find them.
				if (deviceType.equals(1)) {
					Map<String, Map<String, Object>> customLayoutMap = viewBean.getQVCustomLayouts();
					if (customLayoutMap != null) {
						populateCustomLayoutTemplates(viewBean.getQVCustomLayouts());
					}
				}
				populateViewBlock(viewDeviceConfigId, quickViewBlock);
			}
			ViewBlock detailViewBlock = deviceSpecificLayoutInfo.get("detail_view");
			populateViewBlock(viewDeviceConfigId, detailViewBlock);
			viewDeviceConfigMap.put(deviceType, viewDeviceConfigId);
		}
		
		// populateDataBlocks checks this flag to reuse an already populated related view instead
		// of building it again.
		viewBean.setLayoutInfoPopulated(true);
		
		if (isADLMPublish) {
			out.log(Level.SEVERE, "ADLMREPORTPOPULATION REPORT POPULATELAYOUTINFO :: ENDED :: ViewLinkName: {0}", viewBean.getViewLinkName());
		}		
		
		return viewDeviceConfigMap;
	}

	private void populateViewBlock(Object viewDeviceConfigId, ViewBlock viewBlock)	throws Exception {
		String zml = viewBlock.getAbstractZML();
		// Only a quick view with layout type 0 gets the custom layout template id written into the
		// "datablock1" element.
		if (viewBlock.isQuickView() && viewBlock.getLayoutType().intValue() == 0) {
			Object customLayoutTemplateId = getTemplateIdForCustomLayout(viewBlock.getCustomLayoutTemplateName());
			if (customLayoutTemplateId != null) {
				zml = ViewBlockUtil.changeZmlAttributeValue("datablock1", "templateid", customLayoutTemplateId, zml);
			}
		}
		Object layoutTemplateId = addLayoutTemplate(zml, viewBlock.getLayoutType(), viewBlock.getTemplateType());
		Object viewTemplateConfigId = addViewTemplateConfig(viewDeviceConfigId, layoutTemplateId);
		viewBlock.setViewTemplateConfigId(viewTemplateConfigId);//setting view config id which is used for zml attribute values
		// The layout template is created before its config exists, so the config id is written
		// back afterwards.
		updateViewTemplateConfigIdInLayoutTemplates(layoutTemplateId, viewTemplateConfigId);

		Map<Integer, List<Actions>> viewBlockActions = viewBlock.getActions();
		for (Integer contextType : viewBlockActions.keySet()) {
			List<Actions> actions = viewBlockActions.get(contextType);
			addTemplateAction(actions, viewTemplateConfigId);
		}
		populateDataBlocks(viewTemplateConfigId, viewBlock);
	}

	private void populateDataBlocks(Object viewTemplateConfigId, ViewBlock viewBlock) throws Exception {
		List<DataBlock> dataBlocks = viewBlock.getDataBlocks();
		for (int i=0; i < dataBlocks.size(); i++) {
			DataBlock dataBlock = dataBlocks.get(i);
			Map<Integer, List<Actions>> dataBlockActions = dataBlock.getActions();
			for (Integer contextType : dataBlockActions.keySet()) {
				List<Actions> actions = dataBlockActions.get(contextType);
				addTemplateAction(actions, viewTemplateConfigId);
			}
			List<DataBlockField> fields = dataBlock.getFields();
			boolean isRelatedBlock = dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK;
			ViewBean relateViewBean = dataBlock.getRelatedViewBean();

			if (isRelatedBlock && relateViewBean!=null) {
				// A related view is built at most once: each populate flag is cleared before the
				// work it triggers.
				if (relateViewBean.isPopulateRelatedView() || relateViewBean.isPopulateRelatedViewFields()) {
					View relatedViewObj = new View(relateViewBean);
					Long relatedViewId = null;
					if (relateViewBean.isLayoutInfoPopulated()) {
						relatedViewId = relateViewBean.getViewID();
					} else if (relateViewBean.isPopulateRelatedView()) {
						relateViewBean.setIsPopulateRelatedView(false);
						// The related view takes the next view link id after the last one issued.
						relateViewBean.setViewLinkID(PopulationUtil.getLastViewLinkId() + 1L);
						// On update, the related view's device config for this block's device type
						// and its view-based criteria workflows are removed before it is added
						// again.
						if (viewBean.isUpdate() && relateViewBean.getViewID() != null) {
							relatedViewObj.deleteViewDeviceConfigForDevice(relateViewBean.getViewID(), ViewConstants.getDeviceTypeFromTemplateType(dataBlock.getTemplateType()));
							relatedViewObj.deleteViewBasedCriWFBasedViewID();
						}
						relatedViewObj.add();
						relatedViewId = relateViewBean.getViewID();
					} else if (relateViewBean.isPopulateRelatedViewFields()) {
						relateViewBean.setIsPopulateRelatedViewFields(false);
						relatedViewObj.populateLayoutInfo();
						relatedViewObj.commitToDB();
						relatedViewId = relateViewBean.getViewID();
					}
					
					FormComponentBean relatedFormComponentBean = dataBlock.getRelatedFormComponentBean();
					String relatedListName = relatedFormComponentBean.getDisplayName();
					List<String> relatedListLinkNames = Arrays.asList(new String[]{relatedFormComponentBean.getDisplayName()});
					String relatedListLinkName = ZohoCreatorUtil.replaceSpace(relatedListName);
					Integer type = 1;
					relatedListLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(null, relatedListName, relatedListLinkNames, "rlist");

					relateViewBean.setViewID(relatedViewId);
					relateViewBean.setUpdate(true);
					// Related-list rows belong to the parent report, so a View over the parent
					// bean stages and commits them.
					relatedViewObj = new View(viewBean);
					
					Row relatedListRow = relatedViewObj.addToRelatedList(relatedListName, relatedListLinkName, type);
					Object relatedListId = relatedListRow.get("RELATED_LIST_ID");
					relatedViewObj.addToInternalRelatedList(relatedListId, relatedViewId, relatedFormComponentBean.getFormComponentId());
					relatedViewObj.commitToDB();
					addToTemplateConfigRelatedList(viewTemplateConfigId, relatedListId, dataBlock.getBaseIdentifier());
				}
			} else {
				for (int fieldIndex=0; fieldIndex < fields.size(); fieldIndex++) {
					DataBlockField dataBlockField = fields.get(fieldIndex);
					if (dataBlockField.getViewCompBean() == null) {
						// Fields are matched to added view components by
						// "mappingLinkName.delugeName", or by the deluge name alone when there is
						// no mapping name.
						ViewComponentBean viewComponentBean = (ViewComponentBean) viewBean.getAddedViewComponentBeans().get(dataBlockField.getMappingCompLinkName() == null ? dataBlockField.getDelugeName() : dataBlockField.getMappingCompLinkName()+"."+dataBlockField.getDelugeName());
						if (viewComponentBean != null && viewComponentBean.getViewComponentID() != null) {
							Object viewComponentId = viewComponentBean.getViewComponentID();
							dataBlockField.setViewComponentId(viewComponentId);
							addTemplateField(dataBlockField, viewTemplateConfigId);
						} else if (viewBean.getAddedViewComponentBeans().isEmpty()){
							addTemplateField(dataBlockField, viewTemplateConfigId);
						}
					} else {
						// A field carrying its own component bean is a custom action. It is linked
						// to the CUSTOM-type View_Actions row for its workflow through
						// View_Component_Action.
						ViewComponentBean viewComponentBean = dataBlockField.getViewCompBean();
						Object viewComponentId = viewComponentBean.getViewComponentID();
						AppWorkflowBean appWorkFlowBean = viewComponentBean.getAppWorkflowBean();
						Object appWorkFlowId = appWorkFlowBean.getWorkflowID();
						Criteria actionCri = new Criteria(new Column("View_Actions", "TYPE"), LayoutConstants.Actions.CUSTOM.getType(),0);
						actionCri = actionCri.and(new Criteria(new Column("View_Actions","ACTION_ID"), appWorkFlowId, 0));
						Row viewActionRow = viewObj.getRow("View_Actions", actionCri);
						Object viewActionId = viewActionRow.get("VIEW_ACTION_ID");
						Row viewComponentAction = new Row("View_Component_Action");
						viewComponentAction.set("VIEW_COMPONENT_ID", viewComponentId);
						viewComponentAction.set("VIEW_ID", viewId);
						viewComponentAction.set("WORKFLOW_ID", appWorkFlowId);
						viewComponentAction.set("VIEW_ACTION_ID", viewActionId);
						addOrUpdateChildRow(viewComponentAction);
						dataBlockField.setViewComponentId(dataBlockField.getViewCompBean().getViewComponentID());
						addTemplateField(dataBlockField, viewTemplateConfigId);
					}
				}
			}
		}		
	}


}
