/*
 * Saves a live report's current state in one of three ways chosen by saveNewReport: as a named
 * custom filter on the same report, as changes an owner writes back to it, or as a new report
 * copied from it. Request values in viewAttr (filter string, search values and operators, sorting,
 * grouping, column widths, view type) become row changes on the report's DataObjects and a
 * criteria expression built by getFilterCriteriaStr and getSearchCriteriaStr through splitBetween,
 * constructCritStr, getCriteriaStr, getCritValue and getDelugeOperator. For an owner's copy in an
 * app where isCreator5App holds, layouts, actions, related lists and formatting are rebuilt
 * against the new view's IDs.
 */
package com.zoho.creator.live.report.operation;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.deluge.util.DelugeScriptHandler;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.SectionUtil;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.live.report.relatedlist.InternalRelatedList;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.edit.view.transactions.ReportActionBean;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.entitymodel.appcreator.View_Actions;
import com.zoho.creator.entitymodel.appcreator.View_Function;
import com.zoho.creator.entitymodel.appcreator.View_Grouping;
import com.zoho.creator.entitymodel.appcreator.View_Grouping_Custom_Config;
import com.zoho.creator.entitymodel.appcreator.View_Sorting;
import com.zoho.creator.entitymodel.appcreator.View_Sorting_Custom_Config;
import com.zoho.creator.entitymodel.appcreator.View_To_Criteria_Workflow;
import com.zoho.creator.live.report.ReportsUtil;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.live.template.CreatorTemplate;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.view.CustomLayoutTemplatesTable;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.workengine.parser.exception.PopulateException;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.IteratorUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance serves one save request. The request, the source report, its base form and its
 * application are fixed in the constructor, and the private helpers read these fields instead of
 * taking them as parameters. A helper that needs a different form, such as
 * createSavedReportInternalRelatedList, declares a local variable that hides the field.
 */
public class SaveReportOperation extends ViewOperation {

	/**
	 * Request attributes for this save: user and scope IDs, save type, new name, filter and search
	 * values, sorting, grouping and column width lists. Most decisions in saveNewReport and the
	 * criteria builders are read from here.
	 */
	ViewAttribute viewAttr = null;
	ZCView view = null;
	ZCForm form = null;
	ZCApplication app = null;
	HttpServletRequest request = null;
	private static final Logger LOGGER = Logger.getLogger(SaveReportOperation.class.getName());

	/**
	 * The base form comes from the view and the application from that form, so the constructor
	 * needs a view whose getBaseForm returns a form; otherwise the second assignment fails.
	 */
	public SaveReportOperation(HttpServletRequest request, ZCView view, ViewAttribute viewAttr) throws Exception {
		super(viewAttr);
		this.viewAttr = viewAttr;
		this.view = view;
		this.form = view.getBaseForm();
		this.app = this.form.getApplication();
		this.request = request;
	}

	/**
	 * Adds nothing to the data map; saveReportChanges renders with whatever getDataMap returns
	 * without entries from this class.
	 */
	@Override
	protected void fillDataMap() throws Exception {

	}

	/**
	 * Copies the source report's quick view template into the new view held by viewObj. Custom
	 * layout templates are copied first so a selected one can be re-pointed at its new ID, then a
	 * layout type is chosen, a one-block layout template and its template config are added, and
	 * each field and action of the source block is added against that config. Field view component
	 * IDs are resolved in viewCreationDO, so it must already hold the new view's Sub_View,
	 * SubView_Path and SubView_Components rows.
	 */
	private void populateQuickView(Integer viewType, com.zoho.creator.edit.view.View viewObj, Object viewDeviceConfigId,
			Long newViewID, DataObject viewCreationDO) throws Exception {

		// The (1, 1) pair is the same one the owner branch of saveNewReport reads as the quick
		// view template, so both paths work from the same source block.
		ZCViewTemplate qvReportTemplate = view.getReportTemplate(1, 1);
		ViewBlock quickViewBlock = qvReportTemplate.getViewBlock();
		DataBlock quickViewDataBlock = quickViewBlock.getDataBlocks().get(0);
		// Kept so the source block's field list can be set back at the end; the block belongs to
		// the source report's template and is read again elsewhere.
		List<DataBlockField> oldDataBlockFields = quickViewDataBlock.getFields();
		Long selectedTemplateIdNew = null;

		// Every custom layout template of the source report is copied under newViewID, not only
		// the one the quick view uses, so the copy offers the same custom layouts.
		if (view.hasCustomLayouts()) {
			Persistence pers = AppCreatorUtil.getPersistence();
			DataObject customLayoutDO = DataAccess.constructDataObject();
			// An empty name is the marker for "the quick view uses no custom template"; it stays
			// empty when no copied template's ID equals the block's template ID.
			String selectedTemplateName = ""; 
			for (CustomLayoutTemplatesTable customTemplate : view.getCustomLayoutContent(true)) {
				Row customLayoutTemplateRow = View.constructCustomLayoutTemplateRow(view.getCustomLayoutContent(customTemplate.getTemplateId()), customTemplate.getTemplateName(), null, newViewID);
				customLayoutDO.addRow(customLayoutTemplateRow);
				if(quickViewDataBlock.getTemplateId() != null && quickViewDataBlock.getTemplateId().equals(customTemplate.getTemplateId())) {
					selectedTemplateName = customTemplate.getTemplateName();
				}
			}
			// The rows are stored before the lookup below so that the TEMPLATE_ID read back
			// belongs to the copied row. The lookup is by name, so if the quick view used template
			// "Card" with old ID 11, selectedTemplateIdNew becomes the ID given to the new "Card"
			// row.
			pers.add(customLayoutDO);
			if(selectedTemplateName.isEmpty() == false) {
				selectedTemplateIdNew = (Long) customLayoutDO.getRow("Custom_Layout_Templates", ZCCriteria.get(new Column("Custom_Layout_Templates", "TEMPLATE_NAME"), selectedTemplateName, 0)).get("TEMPLATE_ID");                
			}
		}

		int layoutType;
		int baseLayoutType;
		// View types 1, 6 and 4 get a fixed layout: a block already at -4 or -5 keeps its layout
		// and base layout, type 1 otherwise gets -1, and types 6 and 4 get -3. Example: a type 6
		// view whose block is at -1 is copied with -3 for both values.
		if(viewType == 1 || viewType == 6 || viewType == 4) {
			if(quickViewDataBlock.getLayoutType() == -4 || quickViewDataBlock.getLayoutType() == -5) {
				layoutType = quickViewDataBlock.getLayoutType();
				baseLayoutType = quickViewDataBlock.getBaseLayoutType();
			} else if(viewType == 1) {
				layoutType = -1;
				baseLayoutType = -1;
			} else {
				layoutType = -3;
				baseLayoutType = -3;
			}
		} else {
			// Other view types let setSuitableLayoutInfo pick the layout from the block itself.
			// The block is changed only for that call: a layout of 0 becomes -1 first (except for
			// type 9), the chosen values are read, and the original two values are written back so
			// the source template is left as it was.
			int actualLayoutType = quickViewDataBlock.getLayoutType();
			int actualBaseLayoutType = quickViewDataBlock.getBaseLayoutType();
			if(quickViewDataBlock.getLayoutType() == 0 && viewType != 9) {
				quickViewDataBlock.setLayoutType(-1);
			}
			ViewBlockUtil.setSuitableLayoutInfo(quickViewDataBlock, 1);
			layoutType = quickViewDataBlock.getLayoutType();
			baseLayoutType = quickViewDataBlock.getBaseLayoutType(); 
			quickViewDataBlock.setLayoutType(actualLayoutType);
			quickViewDataBlock.setBaseLayoutType(actualBaseLayoutType);
		}
		List<DataBlockField> dataBlockFields = quickViewDataBlock.getFields();
		Integer quickViewTemplateType = LayoutConstants.getTemplateType(1, false);

		List<DataBlock> qvDataBlocks = new ArrayList<>();

		// The new quick view always has a single fields block named "datablock1" with title
		// "Overview"; the source block's own identifier and title are not carried over.
		DataBlock newQuickViewDataBlock = ViewBlockUtil.getDataBlock("datablock1", quickViewTemplateType, layoutType, ViewConstants.FIELDSBLOCK, "Overview", false);
		newQuickViewDataBlock.setIsTitleConfigured(false);  
		newQuickViewDataBlock.setTemplateType(quickViewTemplateType);
		newQuickViewDataBlock.setBaseLayoutType(baseLayoutType);
		// Only a layout of 0 (kept for view type 9, or left by setSuitableLayoutInfo) carries a
		// custom template, so only then is the copied template ID attached; it is null when no
		// custom template matched.
		if(layoutType == 0 && quickViewDataBlock.getLayoutType() == 0) {
			newQuickViewDataBlock.setTemplateId(selectedTemplateIdNew);            
		} 
		qvDataBlocks.add(newQuickViewDataBlock);

		ViewBlock newQuickViewBlock = new ViewBlock();
		newQuickViewBlock.setLayoutType(newQuickViewDataBlock.getLayoutType());
		newQuickViewBlock.setDataBlocks(qvDataBlocks);

		// The template and its config refer to each other, so the order matters: the layout
		// template is added from the serialized block, the config is created with that template
		// ID, and the template is then updated with the new config ID.
		String layoutContent = ViewBlockUtil.getAbstractZmlForViewBlock(newQuickViewBlock);
		Object qvTemplateId = viewObj.addLayoutTemplate(layoutContent, layoutType, quickViewTemplateType);
		Object quickViewTemplateConfigId = viewObj.addViewTemplateConfig(viewDeviceConfigId, qvTemplateId);
		viewObj.updateViewTemplateConfigIdInLayoutTemplates(qvTemplateId, quickViewTemplateConfigId);

		// Each source field becomes a field of the new config with the same identifier.
		// Placeholder fields carry no view component, custom action fields get a new custom action
		// component, and form fields are mapped to the new view's component for the same form
		// field and lookup path.
		Iterator<DataBlockField> dataBlockFieldsItr = dataBlockFields.iterator();
		while (dataBlockFieldsItr.hasNext()) {
			DataBlockField dataBlockField = dataBlockFieldsItr.next();
			DataBlockField newDataBlockField = new DataBlockField();

			Long formComponentId = null;
			Object viewComponentId = null; 

			if(dataBlockField.isNone()) {
				newDataBlockField.setViewComponentId(null);
				newDataBlockField.setIdentifier(dataBlockField.getIdentifier());
			} else if(dataBlockField.isCustomAction()) {
				viewComponentId = viewObj.addCustomActionViewCompInSavedReport(dataBlockField.getDisplayName(), dataBlockField.getSeqNo(), dataBlockField.getActionId());
				newDataBlockField.setViewComponentId(viewComponentId);
				newDataBlockField.setIdentifier(dataBlockField.getIdentifier());
			} else {
				ZCFormField zcFormField = dataBlockField.getZCViewField().getFormField();
				formComponentId = zcFormField.getFormComponentId();
				// getMappingFormCompId is null for a field of the base form and set for a field
				// reached through a lookup; getViewCompIdFromSubViewId uses it to choose between
				// the base sub view and a related one.
				viewComponentId = getViewCompIdFromSubViewId(newViewID, viewCreationDO, formComponentId, dataBlockField.getMappingFormCompId());
				newDataBlockField.setViewComponentId(viewComponentId);
				newDataBlockField.setIdentifier(dataBlockField.getIdentifier());
			}

			viewObj.addTemplateField(newDataBlockField, quickViewTemplateConfigId);
		}
		// Puts back the list saved at the start so the source block ends with the list object it
		// had before the copy.
		quickViewDataBlock.setFields(oldDataBlockFields);

		List<Actions> headerActions = quickViewBlock.getActions(LayoutConstants.ActionContext.HEADERMENU.getContext());
		// For view types 6 and 4 the bulk edit and duplicate header actions are dropped and the
		// rest renumbered from 1. Example: header actions [add, bulkedit, export] become add as
		// "header.1" and export as "header.2".
		if (viewType == 6 || viewType == 4) {
			Iterator<Actions> headerActionsItr = headerActions.iterator();
			int seqNum = 0;

			while (headerActionsItr.hasNext()) {
				Actions action = headerActionsItr.next();
				if(action.getType().equals(LayoutConstants.Actions.BULKEDIT.getType()) || action.getType().equals(LayoutConstants.Actions.DUPLICATE.getType())) {
					headerActionsItr.remove();
				} else {
					seqNum = seqNum + 1;
					action.setIdentifier("header." + seqNum);
				}
			}
		}

		// All actions of the quick view are gathered from four contexts: the header menu of the
		// view block and the bottom menu, click and right-click actions of the data block. Each is
		// linked to the new config through the new view's action ID, looked up by action type and
		// action ID, so addViewActions must already have run on viewObj.
		List<Actions> quickViewActions = new ArrayList<>();
		quickViewActions.addAll(headerActions);
		quickViewActions.addAll(quickViewDataBlock.getActions(LayoutConstants.ActionContext.BOTTOMMENU.getContext()));
		quickViewActions.addAll(quickViewDataBlock.getActions(LayoutConstants.ActionContext.ONCLICK.getContext()));
		quickViewActions.addAll(quickViewDataBlock.getActions(LayoutConstants.ActionContext.ONRIGHTCLICK.getContext()));

		Iterator<Actions> quickViewActionsItr = quickViewActions.iterator();
		while (quickViewActionsItr.hasNext()) {
			Actions quickViewAction = quickViewActionsItr.next();
			viewObj.addTemplateConfigAction(
					viewObj.getViewActionId(quickViewAction.getType(), quickViewAction.getActionId()),
					quickViewAction.getIdentifier(), quickViewAction.getName(), quickViewTemplateConfigId);
		}
	}

	/**
	 * Copies the detail view template into the new view. The layout content is reused as is unless
	 * the source layout type is 0, a record summary template is copied when present, fields blocks
	 * are copied field by field as in populateQuickView, related blocks become new internal
	 * related lists, and header menu actions are linked to the new detail config.
	 */
	private void populateDetailView(com.zoho.creator.edit.view.View viewObj, Object viewDeviceConfigId, Long newViewID, ViewBean viewBean, 
			ApplicationBean appBean, DataObject viewCreationDO) throws Exception {

		Integer detailViewTemplateType = LayoutConstants.getTemplateType(1, true); 
		ZCViewTemplate dvReportTemplate = view.getReportTemplate(1, detailViewTemplateType);
		ViewBlock detailViewBlock = dvReportTemplate.getViewBlock();
		List<DataBlock> dvDataBlocks = detailViewBlock.getDataBlocks();

		Integer layoutType = detailViewBlock.getLayoutType();
		String changedLayoutContent = detailViewBlock.getAbstractZML();
		// A layout of 0 is turned into a standard one: the first data block's layout and template
		// types are set to -2 in the content, and the template gets layout 1 when the view has
		// exactly one block and it is a fields block, or 2 otherwise. Example: a fields block plus
		// a related block gives layout 2.
		if(layoutType == 0) {
			changedLayoutContent = ViewBlockUtil.changeLayoutTypeAndTemplateTypeInZml(detailViewBlock.getFirstDataBlock().getIdentifier(), -2, -2, detailViewBlock.getAbstractZML(), null);
			if(dvDataBlocks.size() == 1 && dvDataBlocks.get(0).getBlockType() == ViewConstants.FIELDSBLOCK) {
				layoutType = 1;
			} else {
				layoutType = 2;
			}
		}

		Object dvTemplateId = viewObj.addLayoutTemplate(changedLayoutContent, layoutType, detailViewTemplateType);
		Object detailViewTemplateConfigId = viewObj.addViewTemplateConfig(viewDeviceConfigId, dvTemplateId);
		viewObj.updateViewTemplateConfigIdInLayoutTemplates(dvTemplateId, detailViewTemplateConfigId);

		// The summary config row is written at once with its own persistence add, outside the View
		// object that commits the rest of the layout at the end of saveNewReport.
		if (view.getRecordTemplateDetails().getSummaryTemplateId() != null) {
			Persistence recordSummarypersistence = AppCreatorUtil.getPersistence();
			DataObject recordSummaryDO = new WritableDataObject();
			Row summaryConfigRow = new Row("Record_Summary_Config");
			summaryConfigRow.set("VIEW_ID", newViewID);
			summaryConfigRow.set("TEMPLATE_ID", view.getRecordTemplateDetails().getSummaryTemplateId());
			recordSummaryDO.addRow(summaryConfigRow);
			recordSummarypersistence.add(recordSummaryDO);
		}

		// Blocks of other types than fields and related blocks are not copied into the new
		// template.
		for(int i=0; i<dvDataBlocks.size(); i++) {
			DataBlock dataBlock = dvDataBlocks.get(i);

			if(dataBlock.getBlockType() == ViewConstants.FIELDSBLOCK) {
				List<DataBlockField> dvDataBlockFields = dataBlock.getFields();
				Iterator<DataBlockField> dvDataBlockFieldsItr = dvDataBlockFields.iterator();

				while (dvDataBlockFieldsItr.hasNext()) {
					DataBlockField dataBlockField = dvDataBlockFieldsItr.next();
					DataBlockField newDataBlockField = new DataBlockField();

					Long formComponentId = null;
					Object viewComponentId = null;
					if(dataBlockField.isNone()) {
						newDataBlockField.setViewComponentId(null);
						newDataBlockField.setIdentifier(dataBlockField.getIdentifier());
					} else if (dataBlockField.isCustomAction()) {
						viewComponentId = viewObj.addCustomActionViewCompInSavedReport(dataBlockField.getDisplayName(), dataBlockField.getSeqNo(), dataBlockField.getActionId());
						newDataBlockField.setViewComponentId(viewComponentId);
						newDataBlockField.setIdentifier(dataBlockField.getIdentifier());
					} else {
						ZCFormField zcFormField = dataBlockField.getZCViewField().getFormField();
						formComponentId = zcFormField.getFormComponentId();
						viewComponentId = getViewCompIdFromSubViewId(newViewID, viewCreationDO, formComponentId, dataBlockField.getMappingFormCompId());
						newDataBlockField.setViewComponentId(viewComponentId);
						newDataBlockField.setIdentifier(dataBlockField.getIdentifier());
					}
					viewObj.addTemplateField(newDataBlockField, detailViewTemplateConfigId);
				}
			} else if (dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK) {
				createSavedReportInternalRelatedList(viewObj, dataBlock, appBean, dvReportTemplate, detailViewTemplateType, detailViewTemplateConfigId);
			}
		}

		List<Actions> detailViewActions = new ArrayList<>();
		detailViewActions.addAll(detailViewBlock.getActions(LayoutConstants.ActionContext.HEADERMENU.getContext()));
		Iterator<Actions> detailViewActionsItr = detailViewActions.iterator();
		while (detailViewActionsItr.hasNext()) {
			Actions quickViewAction = detailViewActionsItr.next();
			viewObj.addTemplateConfigAction(
					viewObj.getViewActionId(quickViewAction.getType(), quickViewAction.getActionId()),
					quickViewAction.getIdentifier(), quickViewAction.getName(), detailViewTemplateConfigId);
		}
	}

	/**
	 * Builds a related list on the new report for one related block of the source detail view. A
	 * new system auto view (page 0, view type 1) is created on the block's base form, its detail
	 * layout is replaced with the layout of the source's existing auto view, it is committed and
	 * reloaded to learn its sub view, the block's fields are added to it, and finally a related
	 * list row, an internal related list row and a template config link are added to the new
	 * report through viewObj.
	 */
	private void createSavedReportInternalRelatedList(com.zoho.creator.edit.view.View viewObj, DataBlock dataBlock, ApplicationBean appBean,
			ZCViewTemplate dvReportTemplate, Integer detailViewTemplateType, Object detailViewTemplateConfigId) throws Exception {

		ViewBean autoViewBean = new ViewBean();
		autoViewBean.setPageID(0l);
		autoViewBean.setSystemComponent(true);
		// This local form is the related block's own base form and hides the report's form field
		// for the rest of the method.
		ZCForm form = dataBlock.getZCView().getBaseForm();
		if (form != null) {
			FormBean formBean = new FormBean();
			formBean.setFormLinkName(form.getFormLinkName());
			formBean.setFormID(form.getFormId());
			formBean.setFormDisplayName(form.getDisplayName());
			autoViewBean.setFormBean(formBean);
		}

		long curMillsec = System.currentTimeMillis();
		// The name is made unique with the current time and cut to 48 characters. Example: time
		// 1234567890123 and form "Orders" give "Autoview_1234567890123_Orders", 29 characters, so
		// nothing is cut; a 30-character form link name would give 53 and lose its last 5.
		String autoviewname = "Autoview" + "_" + curMillsec + "_" + form.getFormLinkName();
		if(autoviewname.length() > 48) {
			autoviewname = autoviewname.substring(0, 48);
		}
		autoViewBean.setViewDisplayName(autoviewname);
		autoViewBean.setViewLinkName(autoviewname.replace(" ", "_"));
		// The link ID is taken as one more than the last one handed out, read when this bean is
		// built.
		autoViewBean.setViewLinkID(PopulationUtil.getLastViewLinkId() + 1L);

		autoViewBean.setViewType(1);
		autoViewBean.setUpdate(false);
		autoViewBean.setAppBean(appBean);

		com.zoho.creator.edit.view.View autoview = new com.zoho.creator.edit.view.View(autoViewBean);
		autoview.addOrModifyViewProps();
		autoview.setPermissionsAndDisplayOpt();
		autoview.addView();

		// Starts from the default device layouts for the new view's type and application; only the
		// "detail_view" entry is changed, getting the related block's layout types and title.
		HashMap<String, ViewBlock> deviceBasedLayoutInfo = ViewBlockUtil.getDeviceSpecificDefaultLayoutInfo(autoViewBean.getViewType(), 1, appBean.getAppID());
		ViewBlock dvViewBlock = deviceBasedLayoutInfo.get("detail_view");
		DataBlock dvDataBlock = dvViewBlock.getDataBlocks().get(0);
		dvDataBlock.setLayoutType(dataBlock.getLayoutType());
		dvDataBlock.setBaseLayoutType(dataBlock.getBaseLayoutType());
		dvDataBlock.setIsTitleConfigured(true);
		dvDataBlock.setTitle(dataBlock.getTitle());

		InternalRelatedList internalRelatedList = dvReportTemplate.getInternalRelatedList(dataBlock.getBaseIdentifier());
		Long existingAuotoViewId = internalRelatedList.getAutoViewId();
		ZCView existingAutoView = MetaManagerBeanImpl.getInstance().getView(existingAuotoViewId);
		// The field linking the related records is looked up on the report's base form first and,
		// when not found there, on the base form of the existing auto view.
		ZCFormField dependentField = view.getBaseForm().getFormField(dataBlock.getRelatedFormComponentId());
		if (dependentField == null) {
			dependentField = existingAutoView.getBaseForm().getFormField(dataBlock.getRelatedFormComponentId());
		}

		ZCViewTemplate avDetReportTemplate = existingAutoView.getReportTemplate(1, detailViewTemplateType);
		ViewBlock existingDetailViewBlock = avDetReportTemplate.getViewBlock();
		String abstratZml = ViewBlockUtil.getAbstractZmlForViewBlock(existingDetailViewBlock);
		// The existing auto view's detail layout is reused, with "datablock1" changed to a fields
		// block so it shows the related record's fields.
		abstratZml = ViewBlockUtil.changeBlockTypeInZml("datablock1", ViewConstants.FIELDSBLOCK, abstratZml);

		dvViewBlock.setAbstractZML(abstratZml);
		deviceBasedLayoutInfo.put("detail_view", dvViewBlock);
		HashMap<Integer, HashMap<String, ViewBlock>> layoutInfo = new HashMap<>();
		layoutInfo.put(1, deviceBasedLayoutInfo);
		autoViewBean.setLayoutInfo(layoutInfo);
		autoview.populateLayoutInfo();
		autoview.commitToDB();

		// The view is read back after the commit because the sub view ID is assigned during the
		// commit and addViewComponent needs it on the bean.
		ZCView newAutoView = MetaManagerBeanImpl.getInstance().getView(autoViewBean.getViewID());
		autoViewBean.setSubViewID(newAutoView.getSubViewId());
		ZCViewTemplate newAVDetReportTemplate = newAutoView.getReportTemplate(1, detailViewTemplateType);
		ViewBlock newAVDetailViewBlock = newAVDetReportTemplate.getViewBlock();
		com.zoho.creator.edit.view.View newAutoViewObj = new com.zoho.creator.edit.view.View(autoViewBean);
		Iterator<DataBlockField> tempConfigFieldsItr = dataBlock.getFields().iterator();
		while (tempConfigFieldsItr.hasNext()) {
			DataBlockField dataBlockField = tempConfigFieldsItr.next();
			ViewComponentBean viewCompBean = new ViewComponentBean();
			// Fields reached through a lookup pass the mapping component ID and link name so the
			// component is built on the related path; other fields pass nulls.
			if (dataBlockField.isRelatedField()) {
				viewCompBean = newAutoViewObj.addViewComponent(form, newAutoView, newAutoViewObj, dataBlockField.getLinkName(), dataBlockField.getDisplayName(),
						dataBlockField.getMappingFormCompId().toString(), dataBlockField.getMappingCompLinkName());
			} else {
				viewCompBean = newAutoViewObj.addViewComponent(form, newAutoView, newAutoViewObj, dataBlockField.getLinkName(), dataBlockField.getDisplayName(),
						null, null);
			}
			DataBlockField newDataBlockField = new DataBlockField();
			newDataBlockField.setViewComponentId(viewCompBean.getViewComponentID());
			newDataBlockField.setIdentifier(dataBlockField.getIdentifier());
			newAutoViewObj.addTemplateField(newDataBlockField, newAVDetailViewBlock.getViewTemplateConfigId());
		}
		newAutoViewObj.commitToDB();

		// The auto view's ID is found again by its link name in Page_Component; the time in the
		// name keeps this lookup to one row.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		Criteria ctr = new Criteria(new Column("Page_Component", "COMPONENT_NAME"), autoViewBean.getViewLinkName(), 0);
		selectQuery.setCriteria(ctr);

		DataObject dobj = ZohoCreatorUtil.getCachedPer().get(selectQuery);
		Row pageCompRow = dobj.getRow("Page_Component");
		Long autoViewId = (Long) pageCompRow.get("PAGE_COMPONENT_ID");

		autoViewBean.setViewID(autoViewId);
		autoViewBean.setUpdate(true);
		List<String> relatedListLinkNames = view.getRelatedLinkName(false);
		String relatedListName = dependentField.getLabelName();
		String relatedListLinkName = ZohoCreatorUtil.replaceSpace(relatedListName);
		// The link name comes from generateDelugeFmNameWithAppid, which is given the report's
		// existing related list link names and the prefix "rlist"; the label of the linking field
		// is the display name.
		relatedListLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(null, relatedListName, relatedListLinkNames, "rlist");
		// The related list row is added first because its RELATED_LIST_ID is needed to tie it to
		// the auto view and linking field, and then to the detail template config under the
		// block's base identifier.
		Row relatedListRow = viewObj.addToRelatedList(relatedListName, relatedListLinkName, 1);
		Object relatedListId = relatedListRow.get("RELATED_LIST_ID");
		viewObj.addToInternalRelatedList(relatedListId, autoViewId, dependentField.getFormComponentId());
		viewObj.addToTemplateConfigRelatedList(detailViewTemplateConfigId, relatedListId, dataBlock.getBaseIdentifier());
	}

	/**
	 * Entry point of a save. After a permission check it either adds a custom filter ("filter"
	 * save type), updates the same report (owner and not a new view) or creates a new report. The
	 * result is a JSONArray of one-key objects: status and statusMsg always, then on success
	 * viewLinkName, newLinkID (new views only) and viewDispName. Afterwards wrapped columns are
	 * stored and the report's modified time is recorded for "sameview" and "newview" saves.
	 */
	public JSONArray saveNewReport() throws Exception {
		JSONArray responseArr = new JSONArray();
		String status = "success";
		String statusMsg = "";
		Long newViewID = 0l;
		Long appID = app.getApplicationId();
		Long loginUserID = viewAttr.getLoginUserId();
		// Owners are admins or app maintainers; the maintainer flag comes from the thread's
		// authorization variables.
		boolean isOwner = (viewAttr.isAdmin() || ((Variables) AuthUtil.variables.get()).isAppMaintainer());
		Long sharedByID = viewAttr.getSharedById();
		String loginUserZuid = "" + viewAttr.getLoginZuid();
		String sharedBy = viewAttr.getScopeZuid() + "";
		String saveType = viewAttr.getSaveType();
		Boolean isNewView = viewAttr.isNewView();
		String viewDispName = viewAttr.getViewDisplayName();
		String viewLinkName = viewAttr.getViewLinkName();
		String newViewName = viewAttr.getNewViewName();
		ReportActionBean reportActionBean = (ReportActionBean) BeanUtil.lookup("ReportActionTransactionBean", sharedBy);

		Long pageID = view.getPageId();
		// A non-owner's saved copy is a system component placed on page 0; an owner's copy keeps
		// the source report's page and its system component flag.
		boolean isSystemComponent = true;
		if (isOwner) {
			isSystemComponent = view.isSystemComponent();
		}
		Long newPageID = isOwner ? pageID : 0l;
		List<HashMap<String, Object>> viewCompPropsList = getviewCompPropsList(ZohoCreatorUtil.isCreator5App(app));
		// A copy of the component list sorted by DISPLAY_NAME, ignoring case, is passed to
		// addNewView while the original order is kept for the other helpers. The pairwise swap
		// loop moves the smallest remaining name to position i; example: ["beta", "Alpha"] becomes
		// ["Alpha", "beta"].
		List showHideCompList = new ArrayList(viewCompPropsList);

		//Sort Show/Hide Related fields List
		for(int i = 0; i < (showHideCompList.size()-1); i++) {
			for(int j = i+1; j < showHideCompList.size(); j++) {
				HashMap viewCompPropsMap1 = (HashMap) showHideCompList.get(i);
				HashMap viewCompPropsMap2 = (HashMap) showHideCompList.get(j);
				
				String dispName1 = (String)viewCompPropsMap1.get("DISPLAY_NAME");
				String dispName2 = (String)viewCompPropsMap2.get("DISPLAY_NAME");
				
				if(dispName1.compareToIgnoreCase(dispName2) > 0) {
					HashMap tempMap = viewCompPropsMap1;
					showHideCompList.set(i, viewCompPropsMap2);
					showHideCompList.set(j, tempMap);
				}
			}
		}

		// Holds the source report's stored rows; owner changes are applied to it and new view rows
		// are merged into it before the update at the end of the branch.
		DataObject viewDetailsDO = PersistenceUtil.getActualViewComponents(view.getViewId());

		// Saving goes ahead for an active user whose zuid is not -100, for an owner, or for zuid
		// -104; everyone else gets the failure message.
		if ((Long.parseLong(loginUserZuid) != -100L && BusinessUtil.isUserActive(loginUserZuid, sharedBy)) || isOwner
				|| Long.parseLong(loginUserZuid) == -104L) {
			if ("filter".equalsIgnoreCase(saveType)) {
				// A filter name already used on this report is rejected with the name HTML-encoded
				// in the message; nothing is stored then.
				boolean isFilNameDuplicate = ReportsUtil.isCustomFilterNameExist(view.getViewId(), newViewName, null);
				if (isFilNameDuplicate) {
					status = "failure";
					statusMsg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.viewlive.duplicatefiltername", new String[] { IAMEncoder.encodeHTML(newViewName) });
				} else {
					addNewCustomFilter(viewDetailsDO, viewCompPropsList, loginUserID, newViewName);
					ReportBuilderUtil.updateTrackingInfo(view.getViewId());
					statusMsg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.viewlive.customfiltersuccess");
				}
			} else {

				Long viewID = view.getViewId();
				Long viewFormID = form.getFormId();
				// getOrderByList(false) gives the grouping list and getOrderByList(true) the
				// sorting list; both hold five-string arrays that are filled below when the
				// request sent none.
				List groupByIDs = viewAttr.getOrderByList(false);
				List orderByList = viewAttr.getOrderByList(true);
				List columnWidthList = viewAttr.getColumnWidthList();
				Integer viewType = viewAttr.getViewType();
				Integer pageSize = viewAttr.getPageSize();
				Long calViewFormCompId = viewAttr.getCalStartDateCompID();
				Long grpField = 0l;
				// An empty grpField value leaves 0; any other value must parse as a long.
				if (!(viewAttr.getAttrVal("grpField").toString().equals(""))) {
					grpField = Long.parseLong(viewAttr.getAttrVal("grpField").toString());
				}
				JSONObject calProps = null;
				if (viewAttr.getAttrVal("calProps") != null) {
					calProps = new JSONObject(viewAttr.getAttrVal("calProps").toString());
				}
				HashMap<String, String> hiddenColsMap = (HashMap) getToMap("HIDDENCOLSMAP");
				HashMap<String, String> visibleColsMap = (HashMap) getToMap("VISIBLECOLSMAP");

				String ascDescStr = null;
				int groupBy = 1;
				String customOrderValues = null, remainingValuesOrder = "0";

				// When the request carried no sorting and the view type allows it, the report's
				// stored sorting is copied into orderByList as {display name,
				// "Asc"/"Desc"/"Custom", field path, custom order values, remaining values order}.
				// Example: ascending sort on "City" reached through lookup "Customer" gives
				// {"City", "Asc", "Customer.City", null, "0"}.
				if ( (orderByList.isEmpty() && ViewConstants.sortingAllowedViews.contains(viewType)) ) {
					Iterator<View_Sorting> sorting = view.getViewPropertiesDetails().getViewSortingEntities();
					while(sorting.hasNext()) {
						View_Sorting view_Sorting = sorting.next();
						ZCViewField viewField = view.getField(view_Sorting.getViewComponentId());
						ZCFormField formField = viewField.getFormField();
						String formFieldDelugeName = formField.getDelugeName();
						// Reset for every sorting row so custom order values of one field do not
						// carry into the next.
						ascDescStr = null;
						customOrderValues = null;
						remainingValuesOrder = "0";

						Iterator<View_Sorting_Custom_Config> viewSortingConfigItr = view_Sorting.getChildEntities("View_Sorting_Custom_Config", new String[]{"VIEW_ID", "VIEW_COMPONENT_ID"});
						if(viewSortingConfigItr.hasNext()) {
							View_Sorting_Custom_Config viewSortingConfigRow = viewSortingConfigItr.next();
							customOrderValues = (String) viewSortingConfigRow.get("CUSTOM_ORDER_VALUES");
							remainingValuesOrder = String.valueOf((Object) viewSortingConfigRow.get("REMAINING_VALUES_ORDER"));
						}

						// A sub-field of a composite field is sorted by its parent group field's
						// name.
						if (formField.isCompositeComponent()) {
							formFieldDelugeName = formField.getParentGroupField().getDelugeName();
						}
						if (viewField.getMappingSelectField() != null) {
							ZCFormField mappingFormField = viewField.getMappingSelectField();
							String delugeName = mappingFormField.getDelugeName() + "." + formFieldDelugeName;
							if (view_Sorting.getSortBy() == ViewConstants.SortType.CUSTOM.getValue()) {
								ascDescStr = "Custom";
							} else {
								ascDescStr = view_Sorting.getSortBy() == ViewConstants.SortType.ASCENDING.getValue() ? "Asc" : "Desc";
							}
							orderByList.add(new String[] { viewField.getDisplayName(), ascDescStr, delugeName, customOrderValues, remainingValuesOrder });
						} else {
							if (view_Sorting.getSortBy() == ViewConstants.SortType.CUSTOM.getValue()) {
								ascDescStr = "Custom";
							} else {
								ascDescStr = view_Sorting.getSortBy() == ViewConstants.SortType.ASCENDING.getValue() ? "Asc" : "Desc";
							}
							orderByList.add(new String[] { viewField.getDisplayName(), ascDescStr, formFieldDelugeName, customOrderValues, remainingValuesOrder });
						}
					}
				}
				// Same rebuild for grouping. getGrouping can yield View_Grouping or View_Sorting
				// rows; the View_Grouping cast is tried first and the ClassCastException selects
				// the View_Sorting reading, with getSortBy taking the place of getGroupBy.
				if ( (groupByIDs.isEmpty() && ViewConstants.groupingAllowedViews.contains(viewType)) ) {
					Iterator sorting = view.getGrouping();
					while(sorting.hasNext()) {
						Object obj = sorting.next();
						ZCViewField viewField = null;
						ZCFormField formField = null;
						groupBy = 1;
						customOrderValues = null;
						remainingValuesOrder = "0";

						try {
							View_Grouping vgRow = (View_Grouping) obj;
							viewField = view.getField(vgRow.getViewComponentId());
							Iterator<View_Grouping_Custom_Config> viewGroupingConfigItr = vgRow.getChildEntities("View_Grouping_Custom_Config", new String[]{"VIEW_ID", "VIEW_COMPONENT_ID"});
							if(viewGroupingConfigItr.hasNext()) {
								View_Grouping_Custom_Config viewSortingConfigRow = viewGroupingConfigItr.next();
								customOrderValues = (String) viewSortingConfigRow.get("CUSTOM_ORDER_VALUES");
								remainingValuesOrder = String.valueOf((Object) viewSortingConfigRow.get("REMAINING_VALUES_ORDER"));
							}
							groupBy = vgRow.getGroupBy();
						} catch (ClassCastException ex) {
							View_Sorting vgRow = (View_Sorting) obj;
							viewField = view.getField(vgRow.getViewComponentId());
							Iterator<View_Sorting_Custom_Config> viewSortingConfigItr = vgRow.getChildEntities("View_Sorting_Custom_Config", new String[]{"VIEW_ID", "VIEW_COMPONENT_ID"});
							if(viewSortingConfigItr.hasNext()) {
								View_Sorting_Custom_Config viewSortingConfigRow = viewSortingConfigItr.next();
								customOrderValues = (String) viewSortingConfigRow.get("CUSTOM_ORDER_VALUES");
								remainingValuesOrder = (String) viewSortingConfigRow.get("REMAINING_VALUES_ORDER");
							}
							groupBy = vgRow.getSortBy();
						}

						formField = viewField.getFormField();
						String formFieldDelugeName = formField.getDelugeName();
						ascDescStr = null;
						if (formField.isCompositeComponent()) {
							formFieldDelugeName = formField.getParentGroupField().getDelugeName();
						}
						if (viewField.getMappingSelectField() != null) {
							ZCFormField mappingFormField = viewField.getMappingSelectField();
							String delugeName = mappingFormField.getDelugeName() + "." + formFieldDelugeName;
							if (groupBy == ViewConstants.SortType.CUSTOM.getValue()) {
								ascDescStr = "Custom";
							} else {
								ascDescStr = groupBy == ViewConstants.SortType.ASCENDING.getValue() ? "Asc" : "Desc";
							}
							groupByIDs.add(new String[] { viewField.getDisplayName(), ascDescStr, delugeName, customOrderValues, remainingValuesOrder });
						} else {
							if (groupBy == ViewConstants.SortType.CUSTOM.getValue()) {
								ascDescStr = "Custom";
							} else {
								ascDescStr = groupBy == ViewConstants.SortType.ASCENDING.getValue() ? "Asc" : "Desc";
							}
							groupByIDs.add(new String[] { viewField.getDisplayName(), ascDescStr, formFieldDelugeName, customOrderValues, remainingValuesOrder });
						}
					}
				}

				// An owner saving an existing report updates it in place: view type and page size
				// on AppCreator_Views, shown and hidden columns, grouping and sorting, column
				// widths, criteria, and the per-type configuration. The user's pending change logs
				// are then deleted, and for apps where isCreator5App holds the quick view template
				// rows are rewritten.
				if (!isNewView && isOwner) {
					Row appViewRow = viewDetailsDO.getRow("AppCreator_Views");
					int origViewType = (Integer) appViewRow.get("VIEW_TYPE");
					int origPageSize = (Integer) appViewRow.get("PAGE_SIZE");

					// Page sizes 1, 2 and 5 become 10 unless the new view type is 3. Example: a
					// report stored with page size 5 switched to type 1 is saved with 10.
					if ((viewType != 3) && (origPageSize == 1 || origPageSize == 2 || origPageSize == 5)) {
						pageSize = 10;
					}

					if (origViewType != viewType) {
						appViewRow.set("VIEW_TYPE", viewType);
					}
					if (origPageSize != pageSize) {
						appViewRow.set("PAGE_SIZE", pageSize);
					}
					viewDetailsDO.updateRow(appViewRow);

					// Shown and hidden column rows are handled only when the request carried
					// changes in either map.
					if (!visibleColsMap.isEmpty() || !hiddenColsMap.isEmpty()) {
						handleUserViewComps(viewFormID, viewDetailsDO, viewID, viewCompPropsList, loginUserID, sharedByID, isOwner);
					}
					reportActionBean.handleGroupingAndSorting(orderByList, groupByIDs, viewDetailsDO, viewFormID, viewDetailsDO, viewID, isOwner, view.isDisplayGroupRecCount(),form);
					if (columnWidthList.size() > 0) {
						handleColumnWidth(columnWidthList, viewDetailsDO, viewDetailsDO, isOwner);
					}
					handleCriteria(viewDetailsDO, viewID, viewFormID, viewDetailsDO, viewCompPropsList);

					handleReportSwitch(viewDetailsDO, viewID, grpField, viewType, sharedBy, calProps, form);
					// Remove the user's pending view change logs for this report
					ReportsUtil.deleteViewChangeLogs(sharedBy, loginUserID, viewID);
									
					if(ZohoCreatorUtil.isCreator5App(app)) {
						ZCViewTemplate qvReportTemplate = view.getReportTemplate(1, 1);
						ViewBlock quickViewBlock = qvReportTemplate.getViewBlock();
						
						Persistence templatePersistence = AppCreatorUtil.getPersistence();					
						// Loads the report's quick view layout template with its template config,
						// fields and actions in one query: views joined to device config, template
						// config, layout templates, template fields and template actions, limited
						// to this view and the quick view's layout template ID.
						SelectQuery selectQuery = new SelectQueryImpl(new Table("AppCreator_Views"));
						selectQuery.addSelectColumn(new Column(null, "*"));
						selectQuery.addJoin(new Join("AppCreator_Views", "View_Device_Config", new String[] {"VIEW_ID"}, new String[] {"VIEW_ID"}, 1));
						selectQuery.addJoin(new Join("View_Device_Config", "View_Template_Config", new String[] {"VIEW_DEVICE_CONFIG_ID"}, new String[] {"VIEW_DEVICE_CONFIG_ID"}, 1));
						selectQuery.addJoin(new Join("View_Template_Config", "Layout_Templates", new String[]{"TEMPLATE_ID"}, new String[]{"TEMPLATE_ID"}, 1));
						selectQuery.addJoin(new Join("View_Template_Config", "Template_Config_Fields", new String[] {"VIEW_TEMPLATE_CONFIG_ID"}, new String[] {"VIEW_TEMPLATE_CONFIG_ID"}, 1));
						selectQuery.addJoin(new Join("View_Template_Config", "Template_Config_Actions", new String[] {"VIEW_TEMPLATE_CONFIG_ID"}, new String[] {"VIEW_TEMPLATE_CONFIG_ID"}, 1));
						
						Criteria viewTemplateCriteria = new Criteria(new Column("AppCreator_Views", "VIEW_ID"), viewID, 0);
						viewTemplateCriteria = viewTemplateCriteria.and(new Criteria(new Column("Layout_Templates", "TEMPLATE_ID"), quickViewBlock.getLayoutTemplateId(), 0));
						selectQuery.setCriteria(viewTemplateCriteria);
						DataObject templateDetailsDO = templatePersistence.get(selectQuery);
						
						DataBlock quickViewDataBlock = quickViewBlock.getDataBlocks().get(0);
						// The quick view block of the template is changed in memory here, so the
						// rewritten content below is built from it.
						quickViewDataBlock.setIsSwitch(false);
						boolean isActionsModified = false;
						// Layout selection matches populateQuickView: -4 and -5 are kept,
						// otherwise type 1 gets -1 and types 6 and 4 get -3. The block content is
						// re-read as UTF-8 text and its layout types rewritten.
						if(viewType == 1 || viewType == 6 || viewType == 4) {
							int layoutType;
							int baseLayoutType;
							if(quickViewDataBlock.getLayoutType() == -4 || quickViewDataBlock.getLayoutType() == -5) {
								layoutType = quickViewDataBlock.getLayoutType();
								baseLayoutType = quickViewDataBlock.getBaseLayoutType();
							} else if(viewType == 1) {
								layoutType = -1;
								baseLayoutType = -1;
							} else {
								layoutType = -3;
								baseLayoutType = -3;
							}
							String changedLayoutContent = ViewBlockUtil.changeLayoutTypeAndTemplateTypeInZml(quickViewDataBlock.getIdentifier(), layoutType, baseLayoutType, AppScriptUtil.byteToStringUTFSupport(new ByteArrayInputStream(quickViewBlock.getAbstractZML().getBytes("UTF-8"))), 0l);
							
							Row layoutTemplatesRow = templateDetailsDO.getRow("Layout_Templates");
							layoutTemplatesRow.set("LAYOUT_TYPE", layoutType);
							layoutTemplatesRow.set("CONTENT", changedLayoutContent);
							// The template's link and display names follow its layout type.
							// Example: layout -1 gives LINK_NAME "Template-1" and DISPLAY_NAME
							// "Template -1".
							layoutTemplatesRow.set("LINK_NAME", "Template" + layoutType);
							layoutTemplatesRow.set("DISPLAY_NAME", "Template " + layoutType);
							templateDetailsDO.updateRow(layoutTemplatesRow);

							// For view types 6 and 4, template actions whose identifier starts
							// with "header." and whose view action is bulk edit or duplicate are
							// deleted. isActionsModified records whether any were there, so the
							// remaining header identifiers are reordered only after such a delete.
							if (viewType == 6 || viewType == 4) {
								List<View_Actions> reportActions = IteratorUtils.toList(view.getViewActionsEntity());
								List<Long> removableHeaderActions = reportActions.stream().filter(action -> action.getType().equals(LayoutConstants.Actions.BULKEDIT.getType()) || action.getType().equals(LayoutConstants.Actions.DUPLICATE.getType())).map(action -> action.getViewActionId()).collect(Collectors.toList());
								Criteria headerActionsCriteria = ZCCriteria.get(new Column("Template_Config_Actions", "ACTION_IDENTIFIER"), "header.", 10).and(ZCCriteria.get(new Column("Template_Config_Actions", "VIEW_ACTION_ID"), removableHeaderActions.toArray(), 8));
								Row actModifiedRow = templateDetailsDO.getRow("Template_Config_Actions", headerActionsCriteria);
								isActionsModified = (actModifiedRow != null);
								templateDetailsDO.deleteRows("Template_Config_Actions", headerActionsCriteria);
							}
						} else {
							int layoutType = -1;
							int baseLayoutType = -1;
							// For types 16, 2, 15 and 20 a layout of 0 becomes -1 before
							// setSuitableLayoutInfo picks the final layout; unlike
							// populateQuickView the block keeps the changed values.
							if(viewType == 16 || viewType == 2 || viewType == 15 || viewType == 20) {
								if(quickViewDataBlock.getLayoutType() == 0) {
									quickViewDataBlock.setLayoutType(-1);
								}
							}
							ViewBlockUtil.setSuitableLayoutInfo(quickViewDataBlock, 1);
							layoutType = quickViewDataBlock.getLayoutType();
							baseLayoutType = quickViewDataBlock.getBaseLayoutType();						
							String changedLayoutContent = ViewBlockUtil.changeLayoutTypeAndTemplateTypeInZml(quickViewDataBlock.getIdentifier(), layoutType, baseLayoutType, AppScriptUtil.byteToStringUTFSupport(new ByteArrayInputStream(quickViewBlock.getAbstractZML().getBytes("UTF-8"))), quickViewDataBlock.getTemplateId());
							Row layoutTemplatesRow = templateDetailsDO.getRow("Layout_Templates");
							layoutTemplatesRow.set("LAYOUT_TYPE", layoutType);
							layoutTemplatesRow.set("CONTENT", changedLayoutContent);
							layoutTemplatesRow.set("LINK_NAME", "Template" + layoutType);
							layoutTemplatesRow.set("DISPLAY_NAME", "Template " + layoutType);
							templateDetailsDO.updateRow(layoutTemplatesRow);
							
							// All template fields of the quick view config are deleted and
							// re-added from the block's current field list with the same view
							// component IDs and identifiers, so the stored fields follow the
							// block's order.
							Criteria qvTemplateConfigCriteria = new Criteria(new Column("Template_Config_Fields", "VIEW_TEMPLATE_CONFIG_ID"), qvReportTemplate.getViewTemplateConfigId(), 0);
							templateDetailsDO.deleteRows("Template_Config_Fields", qvTemplateConfigCriteria);
							
							List<DataBlockField> qvFields = quickViewDataBlock.getFields();
							Iterator<DataBlockField> qvFieldsItr = qvFields.iterator();
							while (qvFieldsItr.hasNext()) {
								DataBlockField dataBlockField = qvFieldsItr.next();
								Row templateFieldRow = new Row("Template_Config_Fields");
								templateFieldRow.set("VIEW_TEMPLATE_CONFIG_ID", qvReportTemplate.getViewTemplateConfigId());
								templateFieldRow.set("VIEW_COMPONENT_ID", dataBlockField.getViewComponentId());
								templateFieldRow.set("FIELD_IDENTIFIER", dataBlockField.getIdentifier());
								templateDetailsDO.addRow(templateFieldRow);
							}		
						}
						// The template rows are stored before the header actions are read again,
						// so the reorder works on the actions left after the delete.
						templatePersistence.update(templateDetailsDO);
						if(isActionsModified) {
							SelectQuery headerActionsQuery = new SelectQueryImpl(new Table("Template_Config_Actions"));
							headerActionsQuery.addSelectColumn(new Column(null, "*"));
							Criteria headerActionsCriteria = ZCCriteria.get(new Column("Template_Config_Actions", "VIEW_TEMPLATE_CONFIG_ID"), quickViewBlock.getViewTemplateConfigId(), 0);
							headerActionsCriteria = headerActionsCriteria.and(ZCCriteria.get(new Column("Template_Config_Actions", "ACTION_IDENTIFIER"), "header.", 10));
							headerActionsQuery.setCriteria(headerActionsCriteria);
							DataObject headerActionsDO = templatePersistence.get(headerActionsQuery);
							View.reorderTemplateActionIdentifiers(quickViewBlock.getViewTemplateConfigId(), "header", headerActionsDO);
							templatePersistence.update(headerActionsDO);
						}		
					}
				} else {
					// A new report is created when the request asks for a new view or the user is
					// not an owner. Permissions are copied from the source for owners and cleared
					// for others, addNewView returns the new rows, and the layouts, formatting,
					// visibility, saved view link, theme property, columns, sorting, widths and
					// criteria are added for the new view ID.
					AppCreator_Views appCreatorView = view.getViewEntity();

					boolean allowAdd = appCreatorView.getAllowAdd();
					boolean allowEdit = appCreatorView.getAllowEdit();
					boolean allowDelete = appCreatorView.getAllowDelete();
					boolean allowBulkEdit = appCreatorView.getAllowBulkedit();
					boolean allowDuplicate = appCreatorView.getAllowDuplicate();

					// Same page size rule as the owner update, but applied to the requested page
					// size: 1, 2 or 5 becomes 10 unless the type is 3.
					if ((viewType != 3) && (pageSize == 1 || pageSize == 2 || pageSize == 5)) {
						pageSize = 10;
					}

					if (!isOwner) {
						//Disable All Permissions allowed for others
						allowAdd = false;
						allowEdit = false;
						allowDelete = false;
						allowBulkEdit = false;
						allowDuplicate = false;
					}

					ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean();
					// addNewView builds the new page component, view and sub view rows from the
					// source report's rows in viewDetailsDO; the returned DataObject is where
					// later helpers look up the new IDs.
					DataObject viewCreationDO = zohoBean.addNewView(appID, viewFormID, newPageID, loginUserZuid,
							newViewName, allowAdd, allowEdit, allowDelete, allowDuplicate, allowBulkEdit, viewType,
							pageSize, calViewFormCompId, grpField, isOwner, false, false, showHideCompList, "",
							calProps, viewDetailsDO, isSystemComponent, view.getViewId());

					// Without the app menu, a new report that is not a system component marks its
					// page's section as modified.
					if(!app.getAppLayoutDetails().isAppMenuEnabled() && !isSystemComponent) {
						SectionUtil.updateSectionAsModifiedUsingPageId(appID, newPageID);
					}

					Row newPageCompRow = viewCreationDO.getRow("Page_Component");
					Row newAppViewRow = viewCreationDO.getRow("AppCreator_Views");
					newViewID = (Long) newAppViewRow.get("VIEW_ID");

					// Only an owner's copy in an app where isCreator5App holds gets layouts,
					// actions and formatting rebuilt; the order below matters because quick and
					// detail templates link to actions and view components that must already exist
					// on viewObj.
					if (ZohoCreatorUtil.isCreator5App(app) && (isOwner)) {
						ApplicationBean appBean = new DelugeAppBean(viewAttr.getScopeZuid(), app.getApplicationLinkName());
						ViewBean viewBean = new ViewBean();
						appBean.setAppID(appID);
						viewBean.setAppBean(appBean);
						viewBean.setViewID(newViewID);

						ZCForm form = view.getBaseForm();
						if (form != null) {
							FormBean formBean = new FormBean();
							formBean.setFormLinkName(form.getFormLinkName());
							formBean.setFormID(form.getFormId());
							formBean.setFormDisplayName(form.getDisplayName());
							viewBean.setFormBean(formBean);
						}

						com.zoho.creator.edit.view.View viewObj = new com.zoho.creator.edit.view.View(viewBean);
						// View functions are keyed by app workflow ID so each custom action, whose
						// action ID is such a key, can find its function.
						Iterator<View_Function> viewFunctionItr = view.getViewFunctionEntities();
						Map<Long, View_Function> viewFunctionMap = new HashMap<>();
						while (viewFunctionItr.hasNext()) {
							View_Function viewFunctionEntity = viewFunctionItr.next();
							viewFunctionMap.put(viewFunctionEntity.getAppWorkflowId(), viewFunctionEntity);
						}
						Iterator<View_Actions> viewActionItr = view.getViewActionsEntity();
						List<Actions> viewActionList = new ArrayList<>();
						while (viewActionItr.hasNext()) {
							View_Actions viewActionEntity = viewActionItr.next();
							Actions action = new com.zoho.creator.edit.view.layout.Actions();
							action.setActionId(viewActionEntity.getActionId());
							action.setType(viewActionEntity.getType());
							action.setName(viewActionEntity.getActionName());
							// Actions with an action ID get their confirm message copied. When a
							// function matches, the action goes to the header menu if the function
							// has a CustomAction_Group_Config child and is not shown in the record
							// menu, and to the bottom menu otherwise; its criteria string is
							// copied and a placeholder custom action is added.
							if (viewActionEntity.getActionId() != null) {
								view.getCustomActionConfirmMessage(viewActionEntity, action);
								if (viewFunctionMap.containsKey(viewActionEntity.getActionId())) {
									View_Function viewFunction = viewFunctionMap.get(viewActionEntity.getActionId());
									boolean isHeaderAction = viewFunction.getChildEntities("CustomAction_Group_Config", new String[] {"FUNCTION_ID"}).hasNext();
									if (isHeaderAction == true && viewFunction.getShowInRecordMenu() == false) {
										action.setContextType(LayoutConstants.ActionContext.HEADERMENU.getContext());
									} else {
										action.setContextType(LayoutConstants.ActionContext.BOTTOMMENU.getContext());
									}
									action.setCriteriaString(view.getCustomActionFileCriString(viewFunction.getFunctionId()));
									viewObj.addDummyC4CustomAction(action);
								}
							}
							viewActionList.add(action);
						}

						viewObj.addViewActions(viewActionList);

						// Confirm messages are added only after addViewActions, since they need
						// the view action ID each custom action receives there.
						Iterator<Actions> viewActionListItr = viewActionList.iterator();
						while (viewActionListItr.hasNext()) {
							Actions action = viewActionListItr.next();
							if (action.getType().equals(ViewConstants.Actions.CUSTOM.getType())) {
								Object viewActionId = action.getViewActionId();
								viewObj.addCustomActionConfirmMessage(action, viewActionId, null, true);
							}
						}

						Object viewDeviceConfigId = viewObj.addToViewDeviceConfig(1);

						// Event formatting rules are copied only for view types 2 and 15; field
						// formatting is copied for every view type.
						if (viewType == 2 || viewType == 15) {
							// For Event Formatting
							handleEventConditionalFormatting(newViewID, viewCreationDO, viewBean, appBean);
						}

						// For Field Formatting
						handleConditionalFormatting(viewObj, newViewID, viewCreationDO, viewBean, appBean, viewCompPropsList);
						populateQuickView(viewType, viewObj, viewDeviceConfigId, newViewID, viewCreationDO);
						populateDetailView(viewObj, viewDeviceConfigId, newViewID, viewBean, appBean, viewCreationDO);
						// One commit stores everything queued on viewObj: actions, device config,
						// templates, template fields, related lists and formatting; the view
						// component sequence numbers are then sorted for the new view.
						viewObj.commitToDB();
						ViewUtil.sortViewCompSeqNum(newViewID);
					}

					// Apps not on the permission model share the new report with its creator
					// directly.
					if (!app.isPermissionModelApp()) {
						handleRestrictVisibility(newViewID, loginUserID);
					}

					String newViewLinkName = (String) newPageCompRow.get("COMPONENT_NAME");
					// A non-owner's copy is recorded as a saved view of the source report for that
					// user, numbered one after their last saved view of it.
					if (!isOwner) {
						Row savedViewsRow = new Row("Saved_Views");
						savedViewsRow.set("USER_ID", loginUserID);
						savedViewsRow.set("PARENT_VIEW_ID", viewID);
						savedViewsRow.set("CHILD_VIEW_ID", newViewID);
						savedViewsRow.set("SEQUENCE_NUMBER", AppCreatorUtil.getLastSavedViewSeqNo(loginUserID, viewID) + 1);
						viewCreationDO.addRow(savedViewsRow);
					}

					Long appDeviceConfigId = app.getAppDeviceConfigEntity(1).getAppDeviceConfigId();
					boolean isNewTheme = app.getAppLayoutDetails().getAppDeviceThemeEntity(appDeviceConfigId) != null;
					// When the app's device theme is set, the new view gets property 23 set to
					// false.
					if(isNewTheme) {
						Row viewProperyRow = new Row("View_Properties");
						viewProperyRow.set("VIEW_ID", newViewID);
						viewProperyRow.set("PROPERTY", 23);
						viewProperyRow.set("VALUE", false);
						viewCreationDO.addRow(viewProperyRow);
					}

					// Here the shown and hidden column lists are checked, unlike the maps used in
					// the owner update.
					if (!viewAttr.getHideColumnsList().isEmpty() || !viewAttr.getShowColumnsList().isEmpty()) {
						handleUserViewComps(viewFormID, viewCreationDO, newViewID, viewCompPropsList, loginUserID, sharedByID, isOwner);
					}
					// Sorting and grouping are read against the source rows in viewDetailsDO and
					// written to viewCreationDO under the new view ID.
					reportActionBean.handleGroupingAndSorting(orderByList, groupByIDs, viewDetailsDO, viewFormID, viewCreationDO, newViewID, isOwner, view.isDisplayGroupRecCount(), form);
					if (columnWidthList.size() > 0) {
						handleColumnWidth(columnWidthList, viewDetailsDO, viewCreationDO, isOwner);
					}
					// handleCriteria runs after this update, so its criteria row is stored through
					// the merge into viewDetailsDO and the update that follows this branch.
					AppCreatorUtil.getPersistence().update(viewCreationDO);
					handleCriteria(viewDetailsDO, newViewID, viewFormID, viewCreationDO, viewCompPropsList);
					viewDetailsDO.merge(viewCreationDO);
					// The response then names the new report instead of the source one.
					viewLinkName = newViewLinkName;
					viewDispName = newViewName;
				}
				statusMsg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.viewlive.savedsuccess", new String[]{IAMEncoder.encodeHTML(viewDispName)});
				AppCreatorUtil.getPersistence().update(viewDetailsDO);
			}
		} else {
			status = "failure";
			statusMsg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.viewlive.savedfailure");
		}

		// Runs for every save outcome: a non-empty wrapColumns value is stored as property 22 on
		// the new view when one was created, or on the requested view otherwise.
		String wrapCols = (String) viewAttr.getAttrVal("wrapColumns");
		if (wrapCols.length() > 0) {
			Map<Integer, String> wrapColsMap = new HashMap<>();
			wrapColsMap.put(22, wrapCols);
			Long viewId = (newViewID != 0l) ? newViewID : viewAttr.getViewID();
			ViewUtil.addViewProperties(viewId, wrapColsMap);
		}

		JSONObject statusObj = new JSONObject();
		statusObj.put("status", status);
		responseArr.put(statusObj);
		JSONObject statusMsgObj = new JSONObject();
		statusMsgObj.put("statusMsg", statusMsg);
		responseArr.put(statusMsgObj);
		// Example of a successful new view response: [{"status":"success"}, {"statusMsg":...},
		// {"viewLinkName":...}, {"newLinkID":"<new view ID>"}, {"viewDispName":...}].
		if (("success").equals(status)) {
			JSONObject linkNameObj = new JSONObject();
			linkNameObj.put("viewLinkName", viewLinkName);
			responseArr.put(linkNameObj);
			if (isNewView) {
				JSONObject newLinkIDObj = new JSONObject();
				newLinkIDObj.put("newLinkID", "" + newViewID);
				responseArr.put(newLinkIDObj);
			}
			JSONObject dispNameObj = new JSONObject();
			dispNameObj.put("viewDispName", viewDispName);
			responseArr.put(dispNameObj);
		}

		// A same-report save marks the existing page component MODIFIED and updates tracking; a
		// new report is marked ADDED under its new view ID. Other save types, such as "filter",
		// record nothing here.
		if (saveType.equals("sameview")) {
			AppUpdateManager.getInstance(app.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType.REPORT, view.getPageComponentId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
			ReportBuilderUtil.updateTrackingInfo(view.getViewId());
		} else if (saveType.equals("newview")) {
			AppUpdateManager.getInstance(app.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType.REPORT, newViewID, PackageConstants.PackageComponentStatus.ADDED.getStringValue(), null, null);
		}
		return responseArr;
	}

	/**
	 * Keeps only the configuration table that matches the report's new type. For maps (20), kanban
	 * (16) and calendar types (2, 15) the rows of the other two tables for this view are deleted
	 * straight from the database, and this type's row is updated in viewDetailsDO when present or
	 * added otherwise. Other types change nothing.
	 */
	private void handleReportSwitch(DataObject viewDetailsDO, Long viewID, Long grpField, int type, String sharedBy, JSONObject calProps, ZCForm form) throws Exception {
		Criteria mapCtria = ZCCriteria.get(new Column("Maps_View_Conf", "VIEW_ID"), viewID, 0);
		Criteria kanbanCtria = ZCCriteria.get(new Column("Kanban_View_Conf", "VIEW_ID"), viewID, 0);
		Criteria calCtria = ZCCriteria.get(new Column("Calendar_View_Conf", "VIEW_ID"), viewID, 0);

		if (type == 20) {
			AppCreatorUtil.getPersistence().delete(calCtria);
			AppCreatorUtil.getPersistence().delete(kanbanCtria);
			
			Row mapViewConfigRow = new Row("Maps_View_Conf");
			Boolean isAdd = true;
			// The map row stores grpField as the mapping component with location type 1.
			if (viewDetailsDO.getRow("Maps_View_Conf", ZCCriteria.get(new Column("Maps_View_Conf", "VIEW_ID"), viewID, 0)) != null) {
				mapViewConfigRow = viewDetailsDO.getRow("Maps_View_Conf", ZCCriteria.get(new Column("Maps_View_Conf", "VIEW_ID"), viewID, 0));
				isAdd = false;
			}
			mapViewConfigRow.set("VIEW_ID", viewID);
			mapViewConfigRow.set("MAPPING_COMPONENT_ID", grpField);
			mapViewConfigRow.set("LOCATION_TYPE", 1);

			if (isAdd) {
				viewDetailsDO.addRow(mapViewConfigRow);
			} else {
				viewDetailsDO.updateRow(mapViewConfigRow);
			}
		}

		if (type == 16) {

			AppCreatorUtil.getPersistence().delete(calCtria);
			AppCreatorUtil.getPersistence().delete(mapCtria);

			Row kanbanViewConfRow = new Row("Kanban_View_Conf");
			Boolean isAdd = true;
			if (viewDetailsDO.getRow("Kanban_View_Conf", ZCCriteria.get(new Column("Kanban_View_Conf", "VIEW_ID"), viewID, 0)) != null) {
				kanbanViewConfRow = viewDetailsDO.getRow("Kanban_View_Conf", ZCCriteria.get(new Column("Kanban_View_Conf", "VIEW_ID"), viewID, 0));
				isAdd = false;
			}
			// The kanban grouping column is the sub view component whose form component is
			// grpField, so grpField must be a field present in the report's sub view components.
			Object grpFieldSubViewCompId = viewDetailsDO.getRow("SubView_Components", ZCCriteria.get(new Column("SubView_Components", "FORM_COMPONENT_ID"), grpField, 0)).get("SUBVIEW_COMPONENT_ID");

			kanbanViewConfRow.set("GROUPING_COMPONENT_ID", grpFieldSubViewCompId);
			kanbanViewConfRow.set("VIEW_ID", viewID);
			kanbanViewConfRow.set("SHOW_GROUP_COUNT", Boolean.FALSE);

			if (isAdd) {
				viewDetailsDO.addRow(kanbanViewConfRow);
			} else {
				viewDetailsDO.updateRow(kanbanViewConfRow);
			}

		}
		if (type == 2 || type == 15) {
			AppCreatorUtil.getPersistence().delete(kanbanCtria);
			AppCreatorUtil.getPersistence().delete(mapCtria);

			Boolean isAdd = true;
			Row calViewConf = new Row("Calendar_View_Conf");
			if (viewDetailsDO.getRow("Calendar_View_Conf", new Criteria(new Column("Calendar_View_Conf", "VIEW_ID"), viewID, 0)) != null) {
				calViewConf = viewDetailsDO.getRow("Calendar_View_Conf", new Criteria(new Column("Calendar_View_Conf", "VIEW_ID"), viewID, 0));
				isAdd = false;
			}
			// A start date, end date or display field of -1 is left null. A composite field is
			// replaced by the element at index 1 of its group fields before its sub view component
			// is looked up. Example: startDateVal "123" and endDateVal -1 store the sub view
			// component of field 123 and a null end date.
			if(calProps != null) {
				Object calStartDateSubViewCompId = null;
				if(calProps.getLong("startDateVal") != -1) {
					ZCFormField formField = form.getFormField(Long.parseLong(calProps.get("startDateVal").toString()));
					if(formField.isCompositeField()) {
						formField = (ZCFormField) formField.getGroupFieldsByPrimaryField().get(1);
					}					
					calStartDateSubViewCompId = viewDetailsDO.getRow("SubView_Components", new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), formField.getFormComponentId(), 0)).get("SUBVIEW_COMPONENT_ID");
				}
				Object calEndDateSubViewCompId = null;
				if(calProps.getLong("endDateVal") != -1) {
					ZCFormField formField = form.getFormField(Long.parseLong(calProps.get("endDateVal").toString()));
					if(formField.isCompositeField()) {
						formField = (ZCFormField) formField.getGroupFieldsByPrimaryField().get(1);
					}					
					calEndDateSubViewCompId = viewDetailsDO.getRow("SubView_Components", new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), formField.getFormComponentId(), 0)).get("SUBVIEW_COMPONENT_ID");
				}
				Object calDisplayfield = null;
				if(calProps.getLong("dispField") != -1) {
					ZCFormField formField = form.getFormField(Long.parseLong(calProps.get("dispField").toString()));
					if(formField.isCompositeField()) {
						formField = (ZCFormField) formField.getGroupFieldsByPrimaryField().get(1);
					}					
					calDisplayfield = viewDetailsDO.getRow("SubView_Components", new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), formField.getFormComponentId(), 0)).get("SUBVIEW_COMPONENT_ID");
				}
				
				// Type 2 stores display view type 1 and type 15 stores 5; the week start and
				// default year, month and day settings are fixed values on every save.
				Integer displayViewType = type == 2 ? 1 : 5;
				calViewConf.set("VIEW_ID", viewID);
				calViewConf.set("SUBVIEW_COMPONENT_ID", calStartDateSubViewCompId);
				calViewConf.set("ENDDATE_COMPONENT_ID", calEndDateSubViewCompId);
				calViewConf.set("DISPLAY_COMPONENT_ID", calDisplayfield);
				calViewConf.set("DISPLAY_VIEW_TYPE", displayViewType);
				calViewConf.set("WEEK_STARTS_ON", ViewConstants.SUNDAY_INT);
				calViewConf.set("DEFAULT_YEAR_TYPE", 1);
				calViewConf.set("DEFAULT_YEAR_VALUE", 2);
				calViewConf.set("DEFAULT_MONTH_TYPE", 1);
				calViewConf.set("DEFAULT_MONTH_VALUE", 6);
				calViewConf.set("DEFAULT_DAY_TYPE", 1);
				calViewConf.set("DEFAULT_DAY_VALUE", 10);
				
			}
			// Without calProps the row is still added or updated with only the values it already
			// had.
			if (isAdd) {
				viewDetailsDO.addRow(calViewConf);
			} else {
				viewDetailsDO.updateRow(calViewConf);
			}
			
		}

	}

	/**
	 * Adds a named custom filter to the existing report. The filter string (unless it is "All")
	 * and the search criteria (unless searchCrit is "false") are joined with "&&", stored as a
	 * criteria file, and referenced by a new View_To_Criteria_Workflow row. When neither part
	 * yields a string nothing is written.
	 */
	private void addNewCustomFilter(DataObject viewDetailsDO, List viewCompPropsList, Long loginUserID, String filterName) throws Exception {
		String criteriaStr = null;
		String filterVal = viewAttr.getFilterVal();
		String appLinkName = app.getApplicationLinkName();
		String formLinkName = viewAttr.getFormLinkName();
		String sharedBy = viewAttr.getScopeZuid() + "";

		if (!(filterVal.equals("All"))) {
			criteriaStr = getFilterCriteriaStr(filterVal, viewDetailsDO, view.getViewId(), form.getFormId());
		}
		List fieldList = new ArrayList();
		if(!"false".equals(viewAttr.getSearchCrit())) {
			String critStr = getSearchCriteriaStr(viewCompPropsList, fieldList);
			
			if(critStr != null) {
				critStr = "(" + getSearchCriteriaStr(viewCompPropsList) + ")";
				criteriaStr = (criteriaStr != null) ? criteriaStr + "&&" + critStr : critStr;
			}
		}
		if(criteriaStr != null) {

			Persistence pers = AppCreatorUtil.getPersistence();
			FormBean formBean = BeanCreationUtil.getFormBean(sharedBy, appLinkName, formLinkName, null, true);
			HashMap<String, Object> criteriaDetails = DelugePopulationUtil.populateBooleanExpressionToFile(criteriaStr, formBean);

			// The new filter is numbered one past the last stored filter, or 1 when there are
			// none. Example: existing filters numbered 1 to 3 give 4.
			Iterator<View_To_Criteria_Workflow> customFilters = view.getCustomFiltersFromFile();
			int seqNo = 0;
			if (customFilters.hasNext()) {
				List<View_To_Criteria_Workflow> customFilterList = IteratorUtils.toList(customFilters);
				seqNo = customFilterList.get(customFilterList.size()-1).getSequenceNumber();
			}
			seqNo++;

			Row viewToCriteriaWorkflowRow = new Row("View_To_Criteria_Workflow");
			viewToCriteriaWorkflowRow.set("VIEW_ID", view.getViewId());
			viewToCriteriaWorkflowRow.set("FILE_ID", criteriaDetails.get("fileID"));
			viewToCriteriaWorkflowRow.set("HAS_LIVE_VARIABLE", (Boolean)criteriaDetails.get("hasLiveVariable"));
			viewToCriteriaWorkflowRow.set("CRITERIA_NAME", filterName);
			viewToCriteriaWorkflowRow.set("SEQUENCE_NUMBER", seqNo);

			DataObject dObj = DataAccess.constructDataObject();
			dObj.addRow(viewToCriteriaWorkflowRow);
			pers.add(dObj);
		}
	}

	/**
	 * Finds the new view's component for a form field. A field with no mapping component is looked
	 * up in the sub view whose VIEW_ORDER is 1; a field reached through a lookup is looked up in a
	 * sub view with order above 1 whose SubView_Path row has that mapping select component.
	 * Returns null when no sub view qualifies.
	 */
	private Long getViewCompIdFromSubViewId(Long newViewID, DataObject viewCreationDO, Long formCompId, Long mappingCompId) throws Exception {

		Criteria subViewCriteria = ZCCriteria.get(new Column("Sub_View", "VIEW_ID"), newViewID, 0);
		Iterator<Row> newSubViews = viewCreationDO.getRows("Sub_View", subViewCriteria);

		while(newSubViews.hasNext()) {

			Row newSubView = newSubViews.next();
			Long newSubViewID = (Long) newSubView.get("SUBVIEW_ID");
			int newSubViewOrder = (Integer) newSubView.get("VIEW_ORDER");

			if(newSubViewOrder == 1 && mappingCompId == null) {
				return getViewCompFromSubViewComponentsDO(newSubViewID, formCompId, viewCreationDO);
			} 

			if(newSubViewOrder > 1 && mappingCompId != null) {
				Criteria subViewPathCriteria = ZCCriteria.get(new Column("SubView_Path", "REFERENCE_SUBVIEW_ID"), newSubViewID, 0);
				subViewPathCriteria = subViewPathCriteria.and(new Column("SubView_Path", "MAPPING_SELECT_COMPONENT"), mappingCompId, 0);
				Row referenceSubView = viewCreationDO.getRow("SubView_Path", subViewPathCriteria);
				if(referenceSubView != null) {
					return getViewCompFromSubViewComponentsDO(newSubViewID, formCompId, viewCreationDO);
				}
			}
		}        
		return null;
	}

	/**
	 * Reads the VIEW_COMPONENT_ID of the row for this sub view and form component; the row must
	 * exist.
	 */
	private Long getViewCompFromSubViewComponentsDO(Long subViewId, Long formComponentId, DataObject viewCreationDO) throws DataAccessException {
		Criteria subViewComponentCriteria = ZCCriteria.get(new Column("SubView_Components", "SUBVIEW_ID"), subViewId, 0);
		subViewComponentCriteria = subViewComponentCriteria.and(new Column("SubView_Components", "FORM_COMPONENT_ID"), formComponentId, 0);
		Row newSubViewComponentRow = viewCreationDO.getRow("SubView_Components", subViewComponentCriteria);
		return (Long) newSubViewComponentRow.get("VIEW_COMPONENT_ID");
	}

	/**
	 * Copies the source report's event formatting rules into Conditional_Formatting_Rule rows for
	 * the new view inside viewCreationDO. A rule with a criteria expression has it re-stored as a
	 * criteria file; FILE_ID is null when that fails. SEQUENCE_ID and FORMATTING_OPTIONS map to
	 * SEQUENCE_NUMBER and FORMATTING_STYLE.
	 */
	private void handleEventConditionalFormatting(Long newViewID, DataObject viewCreationDO, ViewBean viewBean, ApplicationBean appBean) throws Exception {
		List<HashMap> conditionalFormattingList = view.getConditionalFormattingEventList();

		for (HashMap formatRule : conditionalFormattingList) {
			Row newConFormattingRuleRow = new Row("Conditional_Formatting_Rule");
			newConFormattingRuleRow.set("VIEW_ID", newViewID);
			Object fileID = null;
			boolean hasLiveVariable = false;
			HashMap<String, Object> criteriaDetails = null;
			if (formatRule.get("CRITERIA_EXPRESSION_ID") != null) {

				Long criteriaId = (Long) formatRule.get("CRITERIA_EXPRESSION_ID");
				String criteriaString = view.getCriteriaString(criteriaId);
				criteriaDetails = getCriteriaDetailsForConditionalFormatting(criteriaString, viewBean, appBean);

				if (criteriaDetails != null) {
					fileID = criteriaDetails.get("fileID");
					hasLiveVariable = (boolean) criteriaDetails.get("hasLiveVariable");
				}

				newConFormattingRuleRow.set("FILE_ID", fileID);
				newConFormattingRuleRow.set("HAS_LIVE_VARIABLE", hasLiveVariable);
			}

			newConFormattingRuleRow.set("RULE_NAME", formatRule.get("RULE_NAME"));

			newConFormattingRuleRow.set("SEQUENCE_NUMBER", formatRule.get("SEQUENCE_ID"));
			newConFormattingRuleRow.set("FORMATTING_STYLE", formatRule.get("FORMATTING_OPTIONS"));
			newConFormattingRuleRow.set("FORMAT_TYPE", formatRule.get("FORMAT_TYPE"));
			viewCreationDO.addRow(newConFormattingRuleRow);
		}
	}

	/**
	 * Copies field formatting to the new view. Each new sub view's components are matched by
	 * FORM_COMPONENT_ID against the source component properties on the same path: for related sub
	 * views, properties with the same MAPPING_SELECT_COMPONENT_ID; for the base sub view,
	 * properties with none. The first match gets its rules copied.
	 */
	private void handleConditionalFormatting(com.zoho.creator.edit.view.View viewObj, Long newViewID, DataObject viewCreationDO, ViewBean viewBean, ApplicationBean appBean, List<HashMap<String, Object>> viewCompPropsList) throws Exception {
		Criteria subViewCriteria = ZCCriteria.get(new Column("Sub_View", "VIEW_ID"), newViewID, 0);
		Iterator<Row> newSubViews = viewCreationDO.getRows("Sub_View", subViewCriteria);
		List<HashMap<String, Object>> baseFieldsViewCompsPropsList;
		while(newSubViews.hasNext()) {
			Row newSubView = newSubViews.next();
			Long newSubViewID = (Long) newSubView.get("SUBVIEW_ID");
			int newSubViewOrder = (Integer) newSubView.get("VIEW_ORDER");
			Criteria subViewComponentCriteria = ZCCriteria.get(new Column("SubView_Components", "SUBVIEW_ID"), newSubViewID, 0);

			if(newSubViewOrder > 1) {
				Criteria subViewPathCriteria = ZCCriteria.get(new Column("SubView_Path", "REFERENCE_SUBVIEW_ID"), newSubView.get("SUBVIEW_ID"), 0);
				Row referenceSubView = viewCreationDO.getRow("SubView_Path", subViewPathCriteria);
				Iterator<Row> newRelativeSubViewComponentRows = viewCreationDO.getRows("SubView_Components", subViewComponentCriteria);
				Long newMappingSelectCompId = (Long) referenceSubView.get("MAPPING_SELECT_COMPONENT");
				List<HashMap<String, Object>> relativeFieldsViewCompsPropsList = viewCompPropsList.stream().filter(hashmap -> Objects.equals(hashmap.get("MAPPING_SELECT_COMPONENT_ID"), newMappingSelectCompId)).collect(Collectors.toList());
				
				while(newRelativeSubViewComponentRows.hasNext()) {
					Row newRelativeSubViewComponent = newRelativeSubViewComponentRows.next();
					
					for (HashMap<String, Object> relFieldViewCompProps : relativeFieldsViewCompsPropsList) {
						if (newRelativeSubViewComponent.get("FORM_COMPONENT_ID").equals(relFieldViewCompProps.get("FORM_COMPONENT_ID"))) {
							List<HashMap<String, Object>> conditionalFormattingRule = (List<HashMap<String, Object>>) relFieldViewCompProps.get("CONDITIONAL_FORMATETTING");
							addNewViewCompConditionalFormatting(conditionalFormattingRule, newRelativeSubViewComponent.get("VIEW_COMPONENT_ID"), viewObj, viewBean, appBean);
							break;
						}
					}
				}
			}
			else {
				Iterator<Row> newSubViewComponentRows = viewCreationDO.getRows("SubView_Components", subViewComponentCriteria);
				baseFieldsViewCompsPropsList = viewCompPropsList.stream().filter(hashmap -> (hashmap.get("MAPPING_SELECT_COMPONENT_ID") == null)).collect(Collectors.toList());

				while(newSubViewComponentRows.hasNext()) {
					Row newSubViewComponent = newSubViewComponentRows.next();
					for (HashMap<String, Object> baseFieldsViewCompsProps : baseFieldsViewCompsPropsList) {
						if (newSubViewComponent.get("FORM_COMPONENT_ID").equals(baseFieldsViewCompsProps.get("FORM_COMPONENT_ID"))) {
							List<HashMap<String, Object>> conditionalFormattingRule = (List<HashMap<String, Object>>) baseFieldsViewCompsProps.get("CONDITIONAL_FORMATETTING");
							addNewViewCompConditionalFormatting(conditionalFormattingRule, newSubViewComponent.get("VIEW_COMPONENT_ID"), viewObj, viewBean, appBean);
							break;
						}
					}
				}
			}

		}
	}

	/**
	 * Adds each formatting rule of one field to the new view component. The criteria is read from
	 * CRITERIA_EXPRESSION_ID, or from fileID when that is absent, re-stored for the new view, and
	 * referenced by boolean expression ID when the result has one or by file ID otherwise; rules
	 * without criteria keep both null.
	 */
	private void addNewViewCompConditionalFormatting(List<HashMap<String, Object>> conditionalFormattingRule, Object viewComponentId, com.zoho.creator.edit.view.View viewObj, ViewBean viewBean, ApplicationBean appBean) throws Exception {
		for (HashMap<String, Object> condFormattingRule : conditionalFormattingRule) {
			Object booleanExprID = null;
			Object fileID = null;
			boolean hasLiveVariable = false;
			HashMap<String, Object> criteriaDetails = null;
			if (condFormattingRule.get("CRITERIA_EXPRESSION_ID") != null || condFormattingRule.get("fileID") != null) {

				Long criteriaId = (condFormattingRule.get("CRITERIA_EXPRESSION_ID") != null) ? (Long) condFormattingRule.get("CRITERIA_EXPRESSION_ID") : (Long) condFormattingRule.get("fileID");
				String criteriaString = view.getCriteriaString(criteriaId);
				criteriaDetails = getCriteriaDetailsForConditionalFormatting(criteriaString, viewBean, appBean);
				if (criteriaDetails != null) {
					if (criteriaDetails.containsKey("booleanExpressionID")) {
						booleanExprID = criteriaDetails.get("booleanExpressionID");
					} else {
						fileID = criteriaDetails.get("fileID");
					}
					hasLiveVariable = (boolean) criteriaDetails.get("hasLiveVariable");
				}
			}

			Row newConFormattingRuleRow = viewObj.addToConFormattingRule((String) condFormattingRule.get("RULE_NAME"), booleanExprID, fileID, hasLiveVariable, (Integer) condFormattingRule.get("SEQUENCE_ID"), (String) condFormattingRule.get("FORMATTING_OPTIONS"), ViewConstants.ConditionalFormatType.FIELD_FORMAT_TYPE.getIntValue());
			viewObj.addToConFormatting(newConFormattingRuleRow, viewComponentId);
			viewObj.updateTrackingInfo();
		}
	}

	/**
	 * Stores a criteria string for the view's form and returns its details, or null for a null or
	 * empty string or when population throws PopulateException, which is logged. The form bean is
	 * also set on viewBean. isCreator5App apps store it as a file, others as a boolean expression.
	 */
	private HashMap<String, Object> getCriteriaDetailsForConditionalFormatting(String criteria, ViewBean viewBean, ApplicationBean appBean) throws Exception {
		HashMap<String, Object> criteriaDetails = null;
		if (criteria != null && !criteria.isEmpty()) {
			try {
				FormBean formBean = BeanCreationUtil.getFormBean(viewAttr.getScopeZuid() + "", appBean.getAppLinkName(), viewBean.getFormLinkName(), null, true);
				formBean.setAppBean(appBean);
				viewBean.setFormBean(formBean);
				if (ZohoCreatorUtil.isCreator5App(app)) {
					criteriaDetails = DelugePopulationUtil.populateBooleanExpressionToFile(criteria, (DelugeFormBean) viewBean.getFormBean());
				} else {
					criteriaDetails = DelugePopulationUtil.populateBooleanExpression(criteria, (DelugeFormBean) formBean, 27);
				}
			} catch (PopulateException pe) {
				LOGGER.log(Level.SEVERE, pe.getExceptionMessage());

			}
		}
		return criteriaDetails;
	}

	/**
	 * Records which columns a user sees. Components with VIEW_COMP_TYPE 2 are skipped. For owners
	 * the sub view component is found in viewCreationDO from the field's deluge name, and the
	 * USER_ID is the sharing user; for others the IDs come from the component properties and the
	 * USER_ID is the login user.
	 */
	private void handleUserViewComps(Long formID, DataObject viewCreationDO, Long viewID, List viewCompPropsList,
			Long loginUserID, Long sharedByID, boolean isOwner) throws Exception {

		List subFormCompIdList = new ArrayList();
		ZCView zcView = MetaManagerBeanImpl.getInstance().getView(viewID);
		Map<String, ZCViewField> compositeFieldMap = ViewBlockUtil.getCompositeFieldsInViewLayout(zcView);
		Iterator viewCompPropsItr = viewCompPropsList.iterator();
		while (viewCompPropsItr.hasNext()) {
			Long subViewCompID = null;
			Long viewCompID = null;
			HashMap viewCompPropsMap = (HashMap) viewCompPropsItr.next();
			if((Integer)viewCompPropsMap.get("VIEW_COMP_TYPE") == 2) {
				continue;
			}
			String delugeName = (String)viewCompPropsMap.get("DELUGE_NAME");
			Boolean isHidden = (Boolean)viewCompPropsMap.get("IS_HIDDEN");
			Boolean isGroup = (Boolean)viewCompPropsMap.get("IS_GROUP");
			
			if (isOwner) {
				ZCFormField formField = form.getFromFieldForRelatedField(delugeName);
				// For a composite field the field placed in the view's layout under the same
				// deluge name is used when there is one.
				if(formField.isCompositeField()) {
					ZCViewField zcViewField = compositeFieldMap.get(delugeName);
					if(zcViewField != null) {
						formField = zcViewField.getFormField();
					}
				}
				// The criteria also involves subFormCompIdList, the sub view component IDs already
				// matched in this loop; each match is added to it below.
				Criteria subViewCompCrit = new Criteria(new Column("SubView_Components", "SUBVIEW_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(subFormCompIdList), 9);
				subViewCompCrit = subViewCompCrit.and(new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), formField.getFormComponentId(), 0));

				Row subViewCompRow = viewCreationDO.getRow("SubView_Components", subViewCompCrit);

				subViewCompID = (Long) subViewCompRow.get("SUBVIEW_COMPONENT_ID");
				viewCompID = (Long) subViewCompRow.get("VIEW_COMPONENT_ID");
				subFormCompIdList.add(subViewCompID);
			} else {
				subViewCompID = (Long) viewCompPropsMap.get("SUBVIEW_COMPONENT_ID");
				viewCompID = (Long) viewCompPropsMap.get("VIEW_COMPONENT_ID");
			}
			Row userViewCompRow = new Row("User_View_Comps");
			userViewCompRow.set("VIEW_ID", viewID);
			if (isOwner)
				userViewCompRow.set("USER_ID", sharedByID);
			else
				userViewCompRow.set("USER_ID", loginUserID);
			userViewCompRow.set("SUBVIEW_COMPONENT_ID", subViewCompID);
			userViewCompRow.set("VIEW_COMPONENT_ID", viewCompID);

			// A visible column gets a row added when none matches, a hidden one has its matching
			// row deleted, and a grouped column has its matching row deleted too. Example: a
			// column switched from hidden to shown with no stored row gets a new row.
			Row testUVCRow = viewCreationDO.getRow("User_View_Comps", userViewCompRow);

			if (isHidden && testUVCRow != null) {
				viewCreationDO.deleteRow(testUVCRow);
			} else if (testUVCRow == null && !isHidden) {
				viewCreationDO.addRow(userViewCompRow);
			}
			if (isGroup && testUVCRow != null) {
				viewCreationDO.deleteRow(testUVCRow);
			}
		}
	}

	/**
	 * Builds and stores the report's base criteria. The filter and search criteria are joined as
	 * "F&&(S)", the source report's existing base criteria script is appended as " && (B)", and
	 * the result is stored as a file. The same existing report with a base row gets that row
	 * updated; otherwise a new row for viewID is added to viewCreationDO, so a copy inherits the
	 * source's base criteria.
	 */
	private void handleCriteria(DataObject viewDetailsDO, Long viewID, Long viewFormID, DataObject viewCreationDO, List viewCompPropsList) throws Exception {
		String criteriaStr = null;
		String filterVal = viewAttr.getFilterVal();
		if (!(filterVal.equals("All"))) {
			criteriaStr = getFilterCriteriaStr(filterVal, viewDetailsDO, viewID, viewFormID);
		}
		
		if (!("false".equals(viewAttr.getSearchCrit()))) {
			String critStr = getSearchCriteriaStr(viewCompPropsList);
			// An empty search string is treated like no search string.
			if (critStr != null && !(critStr.isEmpty())) {
				critStr = "(" + getSearchCriteriaStr(viewCompPropsList) + ")";
				criteriaStr = (criteriaStr != null) ? criteriaStr + "&&" + critStr : critStr;
			}
		}
		if(criteriaStr != null){
			Long sharedBy = viewAttr.getScopeZuid();
			FormBean formBean = BeanCreationUtil.getFormBean(sharedBy+"", app.getApplicationLinkName(), form.getFormLinkName(), null, true);
			Criteria baseCritRowCri = new Criteria(new Column("View_To_BaseCriteria_Workflow", "VIEW_ID"), view.getViewId(), 0);
			
			Row viewToBaseCriteriaWorkflowRow = viewDetailsDO.getRow("View_To_BaseCriteria_Workflow", baseCritRowCri);
			Boolean isNewView = viewAttr.isNewView();
			
			if(viewToBaseCriteriaWorkflowRow != null) {
				criteriaStr = criteriaStr +" && (" + DelugeScriptHandler.getRenderScript((Long)viewToBaseCriteriaWorkflowRow.get("FILE_ID"), formBean.getAppBean().getAppID()).getScript() + ")";
			}
			LOGGER.log(Level.INFO, "SAVEREPORTOPERATIONCRITERIASTRING {0}", criteriaStr);
			// Store the criteria string and get its file details
			HashMap<String, Object> criteriaDetails = DelugePopulationUtil.populateBooleanExpressionToFile(criteriaStr, formBean);

			if(!isNewView && viewID.equals(view.getViewId()) && viewToBaseCriteriaWorkflowRow != null) {
				if (viewToBaseCriteriaWorkflowRow != null) {
					viewToBaseCriteriaWorkflowRow.set("FILE_ID", criteriaDetails.get("fileID"));
					viewToBaseCriteriaWorkflowRow.set("HAS_LIVE_VARIABLE", (Boolean)criteriaDetails.get("hasLiveVariable"));
					viewCreationDO.updateRow(viewToBaseCriteriaWorkflowRow);
				}
			} else {
				viewToBaseCriteriaWorkflowRow = new Row("View_To_BaseCriteria_Workflow");
				viewToBaseCriteriaWorkflowRow.set("VIEW_ID", viewID);
				viewToBaseCriteriaWorkflowRow.set("FILE_ID", criteriaDetails.get("fileID"));
				viewToBaseCriteriaWorkflowRow.set("HAS_LIVE_VARIABLE", (Boolean)criteriaDetails.get("hasLiveVariable"));
				viewCreationDO.addRow(viewToBaseCriteriaWorkflowRow);
			}
		}
	}

	/**
	 * Resolves each criteria field link name to a form component ID, either directly on the form
	 * or as "lookup.child" through the lookup's referenced form, and adds it to the criteria
	 * components of boolExprID. A name that resolves to neither is passed with a null ID.
	 */
	private void markUsedCriteriaComponents(FormBean formBean, DataObject viewCreationDO, List<String> criteriaComponents, Object boolExprID) throws DataAccessException,
			Exception {

		for(int criComp=0; criComp < criteriaComponents.size(); criComp++) {
			String fieldLinkName = criteriaComponents.get(criComp);

			Long formComponentID = null;        

			if(formBean.hasFormComponent(fieldLinkName)) {
				formComponentID = formBean.getFormComponentBean(fieldLinkName).getFormComponentId();
			} else if(fieldLinkName.contains(".")) {
				String fieldDetails[] = fieldLinkName.split("\\.");
				fieldLinkName = fieldDetails[0];
				String childLinkName = fieldDetails[1];
				if(formBean.hasFormComponent(fieldLinkName)) {
					RelatedFormComponentBean formCompBean = (RelatedFormComponentBean) (Object) formBean.getFormComponentBean(fieldLinkName);
					if(formCompBean.getReferenceFormBean().hasFormComponent(childLinkName)) {
						FormBean refFormBean = formCompBean.getReferenceFormBean();
						FormComponentBean refFormCompBean = refFormBean.getFormComponentBean(childLinkName);
						formComponentID = refFormCompBean.getFormComponentId();
					}
				}
			}

			AppScriptUtil.addToCriteriaComponents(viewCreationDO, formComponentID, boolExprID);
		}        
	}

	/**
	 * Turns the filter value into criteria text. Entries are separated by ";" and each is
	 * "name:value" with escaped colons, semicolons, quotes and slashes restored. Multiple values
	 * of one field are ORed, different fields are joined with "&&", and the result is wrapped.
	 * Example: "Status:Open" on a text field gives ((Status == "Open")).
	 */
	private String getFilterCriteriaStr(String filterVal, DataObject viewDetailsDO, Long viewID, Long formID) throws Exception {
		String filterCriStr = "";

		if (filterVal != null) {
			List delugeNames = new ArrayList<>();
			String filterValArr[] = filterVal.split(";");
			for (int filterCount = 0; filterCount < filterValArr.length; filterCount++) {
				Hashtable data = new Hashtable();
				String filter = filterValArr[filterCount];
				if (!("All").equals(filter)) {
					String tmpCt = "";
					String delugeName = filter.substring(0, filter.indexOf(":"));
					String critVal = filter.substring(filter.indexOf(":") + 1);
					critVal = critVal.replaceAll(DataModelConstants.FILTER_COLON_CONSTANT, ":");
					critVal = critVal.replaceAll(DataModelConstants.FILTER_SEMICOLON_CONSTANT, ";");
					critVal = critVal.replaceAll(DataModelConstants.FILTER_QUOTS_CONSTANT, "\"");
					critVal = critVal.replaceAll(DataModelConstants.FILTER_SLASH_CONSTANT, "/");

					// A "CustomFilter" entry carries the ID of a stored criteria expression, whose
					// string is loaded instead of building one from the value.
					if (!delugeName.equalsIgnoreCase("CustomFilter")) {
						String filterMulArr[] = critVal.split(DataModelConstants.FILTER_COMMA_CONSTANT);
						ZCFormField formField = form.getFromFieldForRelatedField(delugeName);
						int formCompType = formField.getComponentType().getIntValue();
						// A field referring to RECORD_LINK_ID is compared as the type of the field
						// it refers to.
						if (formField.getRefFieldColumnName() != null && formField.getRefFieldColumnName().equals("RECORD_LINK_ID")) {
							formCompType = formField.getRefFieldType();
						}
						// Types 10 and 22 match each value as a day range: >= the start and <= the
						// end given by getDateStr, both quoted by getCritValue. Other types use
						// equality, operator 18. Example: values "Open" and "Closed" give (Status
						// == "Open" || Status == "Closed").
						if(formCompType != 10 && formCompType != 22) {
							for (int valIDX = 0; valIDX < filterMulArr.length; valIDX++) {
								String Crit = filterMulArr[valIDX];
								String mulCrit = getCriteriaStr( delugeName, Crit, 18, formCompType );
								tmpCt = (tmpCt == "") ? mulCrit : (tmpCt + " || " + mulCrit);
							}
							tmpCt = "(" + tmpCt + ")";
						} else {
							for (int valIDX = 0; valIDX < filterMulArr.length; valIDX++) {
								String Crit = filterMulArr[valIDX];
								String mulCrit = "((" + delugeName + " >= " + getCritValue(DateTimeUtil.getDateStr(true, Crit), formCompType, 18) + ") && (" + delugeName + " <= " + getCritValue(DateTimeUtil.getDateStr(false, Crit), formCompType, 18) + "))";
								tmpCt = (tmpCt == "") ? mulCrit : (tmpCt + " || " + mulCrit);
							}
							tmpCt = "(" + tmpCt + ")";
						}
					} else {
						Long filterCritExprID = Long.parseLong(critVal); 
						filterCriStr = view.getCriteriaString(filterCritExprID);
					}           
					if("".equals(filterCriStr)) {
						filterCriStr = tmpCt;
					} else if(!"".equals(tmpCt)){
						filterCriStr = (filterCriStr != null) ? filterCriStr + "&&" + tmpCt : tmpCt;
					}
				}
			}
			if(!"".equals(filterCriStr) && filterCriStr != null) {
				filterCriStr = "(" + filterCriStr + ")";
			}
		}
		return filterCriStr;
	}

	/**
	 * Same as the two-argument form, with the collected field names discarded.
	 */
	private String getSearchCriteriaStr(List viewCompPropsList) throws Exception{
		return getSearchCriteriaStr(viewCompPropsList, new ArrayList());
	}

	/**
	 * Builds the search criteria from the per-field values and operators in viewAttr. Components
	 * with VIEW_COMP_TYPE 2 are skipped, composite sub-fields with advanced search get their own
	 * clauses, and a field takes part only when its "_op" value is present. Lookup fields of types
	 * 12 and 13 search across the referenced form's fields; all clauses of different fields are
	 * joined with "&&". Returns null when no field takes part.
	 */
	private String getSearchCriteriaStr(List viewCompPropsList, List fieldList) throws Exception {
		String searchCritStr = null;
		Iterator viewCompPropsItr = viewCompPropsList.iterator();
		while (viewCompPropsItr.hasNext()) {
			HashMap viewCompPropsMap = (HashMap) viewCompPropsItr.next();
			if((Integer)viewCompPropsMap.get("VIEW_COMP_TYPE") == 2) {
				continue;
			}
			String delugeName = (String)viewCompPropsMap.get("DELUGE_NAME");
			String critOper = "";
			String critVal = ""; 
			if(viewCompPropsMap.get("COMPOSITE_ADVANCED_SEARCH") != null && (Boolean)viewCompPropsMap.get("COMPOSITE_ADVANCED_SEARCH")) {
				List<HashMap> compositeFields = (List<HashMap>) viewCompPropsMap.get("COMPOSITE_FIELDS");
				String compositeDelugeName = "";
				for(HashMap cfield: compositeFields) {
					compositeDelugeName = delugeName + "."+cfield.get("DELUGE_NAME");
					critVal = viewAttr.getCriteriaVal(compositeDelugeName);
					critOper = viewAttr.getCriteriaVal(compositeDelugeName+"_op");
					if(critOper != null) {
						searchCritStr = constructCritStr(compositeDelugeName, critVal, Integer.parseInt(critOper), 1 , searchCritStr);
					}
				}
			}
			if(viewAttr.getCriteriaOpVal(delugeName + "_op") != null) {
				int compType = (Integer)viewCompPropsMap.get("COMPONENT_TYPE");
				critVal = viewAttr.getCriteriaVal(delugeName);
				critOper = viewAttr.getCriteriaOpVal(delugeName + "_op");
				int formCompType = (Integer)viewCompPropsMap.get("COMPONENT_TYPE");
				fieldList.add(delugeName);
				fieldList.add(delugeName + "_op");
				if(viewCompPropsMap.get("REF_COMPONENT_TYPE") != null) {
					formCompType = (Integer)viewCompPropsMap.get("REF_COMPONENT_TYPE");
				}
				// Type 15 fields are compared by their result type: DOUBLE or BIGINT as type 5,
				// DATETIME as type 22.
				if(formCompType == 15) {
					String dataType = (String)viewCompPropsMap.get("DELUGE_TYPE");
					if("DOUBLE".equals(dataType) || "BIGINT".equals(dataType)) {
						formCompType = 5;
					}
					if("DATETIME".equals(dataType)) {
						formCompType = 22;
					}
				}

				// Types 12 and 13 are looked up through their select options to find the
				// referenced form's fields. When there are any, the search value is applied to
				// each referenced field as "lookup.field"; otherwise the field is searched
				// directly.
				if(compType == 12 || compType == 13) {
					Long compId = (Long) viewCompPropsMap.get("FORM_COMPONENT_ID");
					SelectQuery selOptQry = new SelectQueryImpl(new Table("Form_Select_Option"));
					selOptQry.addSelectColumn(new Column(null, "*"));
					Criteria selOptCri = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), compId, 0);
					selOptQry.setCriteria(selOptCri);
					String[] optionIDs = {"OPTION_ID"};
					String[] fieldOptionIDs = {"OPTION_ID"};
					Join optionVsFiled = new Join("Form_Select_Option", "Form_Select_Fields", optionIDs, fieldOptionIDs, 1);				
					selOptQry.addJoin(optionVsFiled);
					String[] fieldIDs = {"FORM_COMPONENT_ID"};
					String[] formCompIDs = {"FORM_COMPONENT_ID"};
					Join fieldVsFComp = new Join("Form_Select_Fields", "Form_Component", fieldIDs, formCompIDs, 1);
					selOptQry.addJoin(fieldVsFComp);


					DataObject selOptDtObj = AppCreatorUtil.getPersistence().get(selOptQry);
					int rowSize = selOptDtObj.size("Form_Component");
					if(rowSize > 0) {

						Iterator frmCmpRows = selOptDtObj.getRows("Form_Component");
						String advCrit = "";
						int critOperInt = Integer.parseInt(critOper);
						Long appId = app.getApplicationId();
						String dateFormat = AppCreatorUtil.getDateFormat(appId);
						
						String iterCritStr = "";
						MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
						while (frmCmpRows.hasNext()) {
							Row frmCmpRow = (Row) frmCmpRows.next();
							String advDlgName = (String) frmCmpRow.get("LABEL_NAME");
							int fldCmpType = (int)frmCmpRow.get("COMPONENT_TYPE");

							// A type 5 field whose display type is 19 is treated as type 19.
							if(fldCmpType == 5) {
								ZCFormField searchField = (ZCFormField) (Object) mmb.getFormField((Long)frmCmpRow.get("FORM_COMPONENT_ID"));
								if(searchField.getDisplayType() == 19) {
									fldCmpType = 19;
								}
							}

							boolean typeCast = false;

							String colName = (String) frmCmpRow.get("COLUMN_NAME");

							// A sub-field of a composite field is named through its parent group
							// label, giving "lookup.group.field".
							if(DataModelConstants.COMPOSITE_COMPONENT_COLUMN_NAMES.contains(colName)) {
								Long formCompId = (Long)frmCmpRow.get("FORM_COMPONENT_ID");
								ZCFormField ff = (ZCFormField) (Object) mmb.getFormField(formCompId);
								advDlgName = ff.getParentGroupField().getLabelName() + "." + advDlgName;
							}
							if(fldCmpType == 15) {
								Long formCompId = (Long)frmCmpRow.get("FORM_COMPONENT_ID");
								ZCFormField searchField = (ZCFormField) (Object) mmb.getFormField(formCompId);
								fldCmpType = searchField.getGenericComponentType().getIntValue();
							}
							String combDlgName = delugeName + "." + advDlgName;
							advCrit = "";
							// For these numeric, date and time types operator 26 is replaced by 18
							// and 27 by 19, since contains does not apply to them; other types
							// restore the requested operator on each field.
							if(fldCmpType == 5 
									|| fldCmpType == 6 
									|| fldCmpType == 7 
									|| fldCmpType == 31 
									|| fldCmpType == 10 
									|| fldCmpType == 11
							) {
								if(critOperInt == 26) {
									critOperInt = 18;
								} else if(critOperInt == 27) {
									critOperInt = 19;
								}
							} else {
								critOperInt = Integer.parseInt(critOper);
							}

							if((critOperInt == 29) || (critOperInt == 30)){
								advCrit = constructCritStr(combDlgName, critVal, critOperInt, fldCmpType, null);
							} else {
								// Values are checked against each referenced field's type before a
								// clause is made, and a field whose values do not parse is
								// skipped. Dates parse with the app's date format (operators 64 to
								// 71 instead need a whole number), times through Time.from, types
								// 5 and 31 as long and 19, 6 and 7 as float; operator 58 values
								// are "from;to" pairs with both parts checked. Example: ["abc"] on
								// a number field is skipped.
								if(fldCmpType == 10 && critVal!=null) {
									List<Integer> nonDateformatOperators = Arrays.asList(64, 65, 66, 67, 68, 69, 70, 71);
									try {
										JSONArray jsonArray = new JSONArray(critVal);
										if(nonDateformatOperators.contains(critOperInt)) {
											Long.parseLong(jsonArray.getString(0));
										}else{
											SimpleDateFormat df = new SimpleDateFormat(dateFormat);
											for(int i=0; i<jsonArray.length(); i++) {
												if(critOperInt == 58) {
													String[] temp = jsonArray.getString(i).split(";");
													df.parse(temp[0]);
													df.parse(temp[1]);
												} else {
													df.parse(jsonArray.getString(i));
												}
											}
										}
										typeCast = true;
									} catch (Exception e) {
										continue;
									}
								} else if(fldCmpType == 11) {
									try {
										JSONArray jsonArray = new JSONArray(critVal);
										for(int i=0; i<jsonArray.length(); i++) {
											if(critOperInt == 58) {
												String[] temp = jsonArray.getString(i).split(";");
												Time.from(temp[0]);
												Time.from(temp[1]);
											} else {
												Time.from(jsonArray.getString(i));
											}
										}
										typeCast = true;
									} catch (Exception e) {
										continue;
									}
								} else if(fldCmpType == 5 || fldCmpType == 19 || fldCmpType == 6 || fldCmpType == 7 || fldCmpType == 31) {
									try {
										JSONArray jsonArray = new JSONArray(critVal);
										for(int i=0; i<jsonArray.length(); i++) {
											if(fldCmpType == 5 || fldCmpType == 31) {
												if(critOperInt == 58) {
													String[] temp = jsonArray.getString(i).split(";");
													Long.parseLong(temp[0]);
													Long.parseLong(temp[1]);
												} else {
													Long.parseLong(jsonArray.getString(i));
												}
											} else {
												if(critOperInt == 58) {
													String[] temp = jsonArray.getString(i).split(";");
													Float.parseFloat(temp[0]);
													Float.parseFloat(temp[1]);
												} else {
													Float.parseFloat(jsonArray.getString(i));
												}
												typeCast = true;
											}
										}
									} catch (Exception e) {
										continue;
									}
								}
								advCrit = splitBetween(combDlgName, critVal, critOperInt, fldCmpType, null);
							}

							// Clauses for the referenced fields are ORed, except for operators 29
							// and 27, which AND them. Example: "Customer.Name" and "Customer.City"
							// with contains give Customer.Name...||Customer.City....
							if(!(advCrit.equals(""))) {
								if(iterCritStr != "") {
									if((critOperInt != 29) && (critOperInt != 27)) {
										iterCritStr = iterCritStr + "||" + advCrit;
									} else {
										iterCritStr = iterCritStr + "&&" + advCrit;
									}
								} else {
									iterCritStr = advCrit;
								}
							}
						}   
						// The referenced-field group is wrapped in parentheses only when joined to
						// earlier clauses.
						if(!iterCritStr.isEmpty()) {
							searchCritStr = (searchCritStr != null) ? searchCritStr + "&&(" + iterCritStr + ")" : iterCritStr;
						}
					} else {
						searchCritStr = splitBetween(delugeName, critVal, Integer.parseInt(critOper), formCompType, searchCritStr);
					}				
				} else {
					// Multi-select user fields are left out of the search.
					if(formCompType == 30 && (Boolean)viewCompPropsMap.get("IS_MULTI_SELECT_USERSFIELD")) {
						continue;
					}
					// System lookup templates are searched through a sub-field: ".email",
					// ".mobilenumber" or ".name" is appended to the field name.
					if(viewCompPropsMap.containsKey("SYSTEM_LOOkUP_TEMPLATE")) {
						FieldEnums.SystemLookUpTemplate template = (FieldEnums.SystemLookUpTemplate) viewCompPropsMap.get("SYSTEM_LOOkUP_TEMPLATE");
						switch (template) {
						case EMAILID:
							delugeName = delugeName + ".email";
							break;
						case MOBILENUMBER:
							delugeName = delugeName + ".mobilenumber";
							break;
						case NAME:
							delugeName = delugeName + ".name";
							break;
						default:
							break;
						}
					}
					searchCritStr = splitBetween(delugeName, critVal, Integer.parseInt(critOper), formCompType, searchCritStr);
				}
			}
		}
		return searchCritStr;
	}

	/**
	 * Formats one value for the criteria text. For types other than 10, 22 and 11: operators 24 to
	 * 27 give ("value"), 49 and 50 give true or false, 29, 30 and text types give "value" or null
	 * for number-like types, and numbers are returned bare after a BigDecimal check that throws on
	 * non-numbers. For types 10, 22 and 11: 29 and 30 give null, 31 to 43 give an empty string,
	 * others give 'value'.
	 */
	private String getCritValue(String critVal, int formCompType, int operator) throws Exception {
		critVal = (critVal == null) ? "" : critVal;
		if (formCompType != 10 && formCompType != 22 && formCompType != 11) {
			if (operator == 24 || operator == 25 || operator == 26 || operator == 27) {
				critVal = "(\"" + escapeCritLiteral(critVal, '"') + "\")";
			} else if(operator == 49 || operator == 50){
				critVal = (operator == 49) ? "true" : "false";
			} else if(operator == 29 || operator == 30 || (formCompType != 5 && formCompType != 19 && formCompType != 7
					&& formCompType != 6 && formCompType != 31 && formCompType != 26)) {
				// Example: a text field with operator 29 and value "" gives "", while a type 5
				// field gives null, which getCriteriaStr turns into "Amount == null".
				if(formCompType != 26 && formCompType != 5 && formCompType != 19 && formCompType != 7
						&& formCompType != 6 && formCompType != 31 && formCompType != 43 && formCompType != 44) {
					critVal = "\"" + escapeCritLiteral(critVal, '"') + "\"";
				} else {
					critVal = null;
				}
			} else if (!critVal.isEmpty()) {
				new java.math.BigDecimal(critVal.trim());
			}
		} else if (operator == 29 || operator == 30) {
			critVal = "null";
		} else if(operator < 31 || operator > 43) {
			critVal = "'" + escapeCritLiteral(critVal, '\'') + "'";
		} else {
			critVal = "";
		}
		return critVal;
	}

	/**
	 * Backslashes are doubled before the quote is escaped, so the added escape characters are not
	 * doubled again. Example: a\b"c quoted with '"' becomes a\\b\"c.
	 */
	private static String escapeCritLiteral(String value, char quote) {
		return value.replace("\\", "\\\\").replace(String.valueOf(quote), "\\" + quote);
	}

	/**
	 * Re-renders the count from a parsed long so only digits reach the expression; " 7 " becomes
	 * "7" and a non-number throws NumberFormatException.
	 */
	private static String relativeCount(String critVal) {
		return String.valueOf(Long.parseLong(critVal.trim()));
	}

	/**
	 * Operator 58 is a range: the value (with a ["..."] wrapper removed) is split at the first ";"
	 * into a >= clause (23) and a <= clause (22). Example: ["10;20"] on Amount gives (Amount >=
	 * 10)&&(Amount <= 20).
	 */
	private String splitBetween(String delugeName, String critVal, int critOper, int formCompType, String searchCritStr) throws Exception {
		if(critOper==58) {
			if(critVal.startsWith("[\"") && critVal.endsWith("\"]")) {
				critVal = critVal.substring(critVal.indexOf("[\"") + 2, critVal.lastIndexOf("\"]"));
			}
			searchCritStr = constructCritStr(delugeName, (critVal.substring(0, critVal.indexOf(";"))), 23, formCompType, searchCritStr);
			searchCritStr = constructCritStr(delugeName, (critVal.substring(critVal.indexOf(";") + 1)), 22, formCompType, searchCritStr);

		} else {
			searchCritStr = constructCritStr(delugeName, critVal, critOper, formCompType, searchCritStr);
		}
		return searchCritStr;
	}

	/**
	 * A JSON array value gives one clause per element, ORed, or ANDed for operators 27 and 19; the
	 * group is wrapped in parentheses and joined to earlier clauses with "&&". Example: ["a","b"]
	 * with operator 26 on Name gives (Name.contains("a")||Name.contains("b")).
	 */
	private String constructCritStr(String delugeName, String critVal, int operator, int formCompType, String searchCritStr) throws Exception {
		String crit = null;
		String critStr;
		if(critVal != null && critVal.startsWith("[\"") && critVal.endsWith("\"]")) {
			JSONArray critArray = new JSONArray(critVal);
			for (int index=0; index < critArray.length(); index++) {
				String temp = getCriteriaStr(delugeName, (String) critArray.get(index), operator, formCompType);
				if (operator != 27 && operator != 19) {
					crit = (crit == null) ? temp : crit + "||" + temp;
				} else {
					crit = (crit == null) ? temp : crit + "&&" + temp;
				}
			}
			critStr = "(" + crit + ")";
		} else {
			critStr = "(" + getCriteriaStr(delugeName, critVal, operator, formCompType) + ")";
		}
		searchCritStr = (searchCritStr != null) ? searchCritStr + "&&" + critStr : critStr;
		return searchCritStr;
	}

	private String getCriteriaStr(String delugeName, String critVal, int operator, int formCompType) throws Exception {
		// Operator 27 negates the field, so with getDelugeOperator's ".contains" it reads
		// !Name.contains("a").
		String critStr = (operator == 27) ? "!" + delugeName : delugeName;
		String critOper = getDelugeOperator(operator, delugeName, critVal);
		String critValue;
		// Relative date operators carry their value inside the deluge operator
		if (operator == 44 || operator == 45 || operator == 46 || operator == 47 || operator == 48
			|| operator == 51 || operator == 52 || operator == 53 || operator == 54 || operator == 55
			|| operator == 56 || operator == 57 || operator == 59 || operator == 60 || operator == 61
			|| operator == 62 || operator == 63 || operator == 64 || operator == 65 || operator == 66
			|| operator == 67 || operator == 68 || operator == 69 || operator == 70 || operator == 71) {
			// Operators 44 to 71 (without 49, 50 and 58) carry their whole comparison in the
			// operator text, so no value is added. Example: operator 65 with value "5" on Due
			// gives "Due in next 5 days".
			critStr = critStr + critOper;
		} else {
			critValue = getCritValue(critVal, formCompType, operator);
			// Operator 29 with a real value also matches null: Name == "x" || Name == null. For
			// link field types, operator 30 also requires a value: Link != "x" && Link != null.
			if (operator == 29 && critValue != null && critValue != "null") {
				critStr = critStr + critOper + critValue + " || " + critStr + critOper + "null";
			} else if (FieldEnums.FieldUISpecificComponentType.isLinkField(formCompType) && (operator == 30)) {
				critStr = critStr + critOper + critValue + " && " + critStr + critOper + "null";
			} else {
				critStr = critStr + critOper + critValue;
			}
		}
		return critStr;
	}

	/**
	 * Maps operator codes to expression text. Range operators repeat the field name to close the
	 * range, so the text is only complete after getCriteriaStr puts the name in front. Example:
	 * operator 34 on Due gives Due >= (CURRENT_DATE - '7D') && (Due < (CURRENT_DATE)), using the
	 * AppScriptUtil CURRENT_DATE constant. Unknown codes fall back to " == ".
	 */
	private String getDelugeOperator(int operator, String delugeName, String critVal) throws Exception {
		switch (operator) {
		case 18:
			return " == ";
		case 19:
			return " != ";
		case 20:
			return " < ";
		case 21:
			return " > ";
		case 22:
			return " <= ";
		case 23:
			return " >= ";
		case 24:
			return ".startsWith";
		case 25:
			return ".endsWith";
		case 26:
			return ".contains";
		case 27:
			return ".contains";
		case 29:
			return " == ";
		case 30:
			return " != ";
		case 31:
			return " == (" + AppScriptUtil.YESTERDAY + ")";
		case 32:
			return " == (" + AppScriptUtil.TODAY + ")";
		case 33:
			return " == (" + AppScriptUtil.TOMORROW + ")";
		case 34:
			return " >= (" + AppScriptUtil.CURRENT_DATE + " - '7D') && (" + delugeName + " < (" + AppScriptUtil.CURRENT_DATE + "))";
		case 35:
			return " >= (" + AppScriptUtil.CURRENT_DATE + " - '30D') && (" + delugeName + " < (" + AppScriptUtil.CURRENT_DATE + "))";
		case 36:
			return " >= (" + AppScriptUtil.CURRENT_DATE + " - '60D') && (" + delugeName + " < (" + AppScriptUtil.CURRENT_DATE + "))";
		case 37:
			return " >= (" + AppScriptUtil.CURRENT_DATE + " - '90D') && (" + delugeName + " < (" + AppScriptUtil.CURRENT_DATE + "))";
		case 38:
			return " >= (" + AppScriptUtil.CURRENT_DATE + " - '120D') && (" + delugeName + " < (" + AppScriptUtil.CURRENT_DATE + "))";
		case 39:
			return " in next 7 days";
		case 40:
			return " in next 30 days";
		case 41:
			return " in next 60 days";
		case 42:
			return " in next 90 days";
		case 43:
			return " in next 120 days";
		case 44:
			return " in Last month";
		case 45:
			return " in this month";
		case 46:
			return " in next month";
		case 47:
			return " in this month || " + delugeName + " in Last month";
		case 48:
			return " in this month || " + delugeName + " in next month";
		case 49:
			return " == ";
		case 50:
			return " == ";
		case 51:
			return  " in last year";
		case 52:
			return " in this year";
		case 53:
			return " in next year";		
		case 54:
			return " >= (" + AppScriptUtil.CURRENT_DATE + ".subDay(" + AppScriptUtil.CURRENT_DATE + ".getDayOfYear()-1)).subYear(2)" + " && " + delugeName + " < (" + AppScriptUtil.CURRENT_DATE + ".subDay(" + AppScriptUtil.CURRENT_DATE + ".getDayOfYear()-1))";
		case 55:
			return " in next 2 years";
		case 56:
			return " in this year || "  + delugeName + " in last year"; 
		case 57:
			return " in this year || "  + delugeName + " in next year";
		case 59:
			return " in this week";
		case 60:
			return " in Last week";
		case 61:
			return " in next week";
		case 62:
			return " in this week || " + delugeName + " in Last week";
		case 63:
			return " in this week || " + delugeName + " in next week";
		case 64:
			return " >= (" + AppScriptUtil.CURRENT_DATE + ".subDay(" + relativeCount(critVal) + ")) && (" + delugeName + " < (" + AppScriptUtil.CURRENT_DATE + "))";
		case 65:
			return " in next " + relativeCount(critVal) + " days";
		case 66:
			return ( " >= " + AppScriptUtil.CURRENT_DATE + ".subDay(" + AppScriptUtil.CURRENT_DATE + ".getDayOfWeek()-1).subWeek(" + relativeCount(critVal) + ") && " + delugeName + " < " + AppScriptUtil.CURRENT_DATE + ".subDay(" + AppScriptUtil.CURRENT_DATE + ".getDayOfWeek()-1)");
		case 67:
			return " in next " + relativeCount(critVal) + " weeks";
		case 68:
			return " >= (" + AppScriptUtil.CURRENT_DATE + ".subMonth(" + relativeCount(critVal) + ").subDay(" + AppScriptUtil.CURRENT_DATE + ".getDay()-1)) && (" + delugeName + "< " + AppScriptUtil.CURRENT_DATE + ".subDay(" + AppScriptUtil.CURRENT_DATE + ".getDay()-1))";
		case 69:
			return " in next " + relativeCount(critVal) + " months";
		case 70:
			return " >= (" + AppScriptUtil.CURRENT_DATE + ".subDay(" + AppScriptUtil.CURRENT_DATE + ".getDayOfYear()-1)).subYear(" + relativeCount(critVal) + ")" + " && " + delugeName + " < (" + AppScriptUtil.CURRENT_DATE + ".subDay(" + AppScriptUtil.CURRENT_DATE + ".getDayOfYear()-1))";
		case 71:
			return " in next " + relativeCount(critVal) +" years";
			
		default:
			return " == ";
		}
	}

	/**
	 * Gives the login user direct access to the new report. A Unique_Resources row of type 4 is
	 * created for the user when missing and added at once, since its RESOURCE_ID is needed for the
	 * Shared_Components row; that row and a User_Components row are queued only when not already
	 * stored, and both are written in one update.
	 */
	private void handleRestrictVisibility(Long viewId, Long loginUserId) throws DataAccessException {
		Persistence pers = AppCreatorUtil.getPersistence();
		DataObject viewDO = DataAccess.constructDataObject();

		Criteria criteria = new Criteria(new Column("Unique_Resources", "USER_ID"), loginUserId, 0);
		SelectQuery selQry = new SelectQueryImpl(new Table("Unique_Resources"));
		selQry.addSelectColumn(new Column("Unique_Resources", "*"));
		selQry.setCriteria(criteria);
		DataObject dobj = pers.get(selQry);
		Row sharedRow = dobj.getRow("Unique_Resources");

		if (sharedRow == null) {
			sharedRow = new Row("Unique_Resources");
			sharedRow.set("USER_ID", loginUserId);
			sharedRow.set("TYPE", 4);
			viewDO.addRow(sharedRow);
			pers.add(viewDO);

		}

		Criteria sharedCompsCrit = new Criteria(new Column("Shared_Components", "RESOURCE_ID"), sharedRow.get("RESOURCE_ID"), 0);
		sharedCompsCrit = sharedCompsCrit.and(new Column("Shared_Components", "PAGE_COMPONENT_ID"), viewId, 0);

		if (pers.get("Shared_Components", sharedCompsCrit).isEmpty()) {
			Row sharedComponentRow = new Row("Shared_Components");
			sharedComponentRow.set("RESOURCE_ID", sharedRow.get("RESOURCE_ID"));
			sharedComponentRow.set("PAGE_COMPONENT_ID", viewId);
			viewDO.addRow(sharedComponentRow);
		}

		Criteria userCompsCrit = new Criteria(new Column("User_Components", "PAGE_COMPONENT_ID"), viewId, 0);
		userCompsCrit = userCompsCrit.and(new Criteria(new Column("User_Components", "USER_ID"), loginUserId, 0));

		if (pers.get("User_Components", userCompsCrit).isEmpty()) {
			Row userRow = new Row("User_Components");
			userRow.set("PAGE_COMPONENT_ID", viewId);
			userRow.set("USER_ID", loginUserId);
			viewDO.addRow(userRow);
		}
		pers.update(viewDO);
	}

	/**
	 * Returns the rendered save-changes template and the current view criteria. For view types 1
	 * and 6, a shared or portal user whose only logged change is the column width also gets
	 * HIDESAVECHANGESFORCOLWIDTH set.
	 */
	public JSONObject saveReportChanges() throws Exception {
		JSONObject response = new JSONObject();
		response.put("HTML", CreatorTemplate.getSaveChangesTemplate().render(getDataMap()));
		response.put("SEARCHCRITERIA", getViewCriteria());
		if ((view.getType() == 1 || view.getType() == 6)
				&& ViewUtil.isSharedOrPortalUser()
				&& viewLog.size() == 1
				&& viewLog.containsKey("columnWidth")) {
			response.put("HIDESAVECHANGESFORCOLWIDTH", true);
		}
		return response;
	}

	/**
	 * Stores column widths. Shared and portal users who retain changes, and have no C5 layout
	 * configured, get their logged column width change copied into View_Unsaved_Changes for the
	 * view in viewCreationDO. Each entry of columnWidthList is then resolved to its sub view
	 * component, and other users get a View_Column_Width_Config row with unit 2.
	 */
	private void handleColumnWidth(List columnWidthList,
								   DataObject viewDetailsDO, DataObject viewCreationDO, boolean isOwner) throws Exception {
		int sortOrder = 0;
		boolean isGrouped = false;
		List viewCompIdList = new ArrayList();
		if (ViewUtil.isSharedOrPortalUser()) {
			HashMap viewLog = new HashMap();
			Long scopeId = viewAttr.getScopeZuid();
			Long userId = viewAttr.getLoginUserId();
			Long viewId = viewAttr.getViewID();
			boolean skipSync = ReportsUtil.isC5LayoutConfigured(scopeId + "", userId, viewId, request);
			if (viewAttr.getZc_RetainChanges() && !skipSync) {
				viewLog = ReportsUtil.getViewChangeLogs(scopeId + "", userId, viewId);
				if (viewLog != null && !viewLog.isEmpty()) {
					viewAttr.getValidViewLog(viewLog);
				}
				if (viewLog != null && viewLog.size() > 0) {
					Iterator itr = viewLog.keySet().iterator();
					while (itr.hasNext()) {
						String key = (String) itr.next();
						if (key.equals("columnWidth")) {
							Row appCreatorPageRow = viewCreationDO.getRow("Page_Component");
							Row newAppViewRow = viewCreationDO.getRow("AppCreator_Views");
							Long newViewID = (Long) newAppViewRow.get("VIEW_ID");
							HashMap tempViewLog = new HashMap();
							tempViewLog.put(key, viewLog.get(key));
							JSONObject jsonObj = new JSONObject(tempViewLog);
							String logString = jsonObj.toString();
							if (logString != null && viewAttr.getZc_RetainChanges()) {
								Row row = new Row("View_Unsaved_Changes");
								row.set("VIEW_ID", newViewID);
								row.set("USER_ID", userId);
								row.set("CHANGE_LOG", logString);
								viewCreationDO.addRow(row);
							}
							break;
						}
					}
				}
			}
		}
		for (int orderByCount = 0; orderByCount < columnWidthList.size(); orderByCount++) {
			sortOrder++;
			Row subViewCompRow = null;
			// Each entry is a string array whose index 1 is the width and index 2 the field path,
			// "field" or "lookup.field".
			String[] orderByArr = (String[]) columnWidthList.get(orderByCount);
			String delugeName = orderByArr[2];
			ZCFormField formField = form.getFromFieldForRelatedField(delugeName);
			Long formCompID = formField.getFormComponentId();
			Long mappingCompId = null;
			// For "Customer.City" the mapping component is Customer's form component ID, used to
			// pick the sub view on that lookup path.
			if(delugeName.indexOf(".") != -1){
				String mappingCompName = delugeName.substring(0, delugeName.indexOf("."));
				delugeName = delugeName.substring(delugeName.indexOf(".")+1);
				ZCFormField mappingFormField = form.getFormField(mappingCompName);
				mappingCompId = mappingFormField.getFormComponentId();
			}
			// Composite fields are resolved to the component ID used in the view for that lookup
			// path.
			if(formField.isCompositeField()) {
				formCompID = ViewBlockUtil.getCompositeFieldId(view, formCompID, mappingCompId);
			}

			String columnWidth = orderByArr[1];

			Criteria formCompCri = new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), formCompID,
					0);
			Iterator<Row> subViewCompRowItr = null;
			// Owners read components from viewCreationDO, others from the source rows; the loop
			// stops at the row whose sub view path uses the same mapping component, and otherwise
			// ends on the last matching row.
			if (isOwner) {
				subViewCompRowItr = viewCreationDO.getRows("SubView_Components", formCompCri);
			} else {
				subViewCompRowItr = viewDetailsDO.getRows("SubView_Components", formCompCri);
			}
			while(subViewCompRowItr.hasNext()){
				subViewCompRow = subViewCompRowItr.next();

				Long subViewId = (Long)subViewCompRow.get("SUBVIEW_ID");
				Criteria subViewPathCrit = new Criteria(new Column("SubView_Path", "REFERENCE_SUBVIEW_ID"), subViewId, 0);
				Row subViewPathRow = viewDetailsDO.getRow("SubView_Path", subViewPathCrit);
				if(subViewPathRow != null && mappingCompId != null){
					if(mappingCompId.equals(subViewPathRow.get("MAPPING_SELECT_COMPONENT"))){
						break;
					}
				}
			}
			Long subViewCompID = (Long) subViewCompRow.get("SUBVIEW_COMPONENT_ID");
			Long viewCompId = (Long) subViewCompRow.get("VIEW_COMPONENT_ID");
			viewCompIdList.add(viewCompId); 
			// An existing width row is updated and a missing one added; widths from shared or
			// portal users are not stored here.
			if(!ViewUtil.isSharedOrPortalUser()) {
				Criteria columnWidthCrit = new Criteria(new Column("View_Column_Width_Config", "VIEW_COMPONENT_ID"), viewCompId, 0);
				Row columnWidthRow = viewDetailsDO.getRow("View_Column_Width_Config", columnWidthCrit);
				if(columnWidthRow == null) {
					columnWidthRow = new Row("View_Column_Width_Config");
					viewCreationDO.addRow(columnWidthRow);
				}
				columnWidthRow.set("VIEW_COMPONENT_ID", viewCompId);
				columnWidthRow.set("SUBVIEW_COMPONENT_ID", subViewCompID);
				columnWidthRow.set("COLUMN_WIDTH", columnWidth);
				columnWidthRow.set("UNIT_OF_WIDTH", 2);
				viewCreationDO.updateRow(columnWidthRow);
			}
		}
		viewCreationDO.deleteRows("View_Column_Width_Config", new Criteria(new Column("View_Column_Width_Config", "VIEW_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(viewCompIdList), 9));
	}
}
