/*
 * Saves a live report after a user has changed it, in one of three ways: as a named custom filter
 * on the current view, as an in-place update of the view, or as a new view copied from it.
 * saveNewReport is the entry point. It reads the request values held in the ViewAttribute and
 * checks that the user may save. It then fills DataObjects through the handle* helpers (user
 * columns, grouping and sorting, column widths, criteria and per-type configuration) and persists
 * them. The criteria helpers turn filter and search input into a boolean expression string,
 * passing it down the chain getFilterCriteriaStr or getSearchCriteriaStr, then splitBetween,
 * constructCritStr, getCriteriaStr, getCritValue and getDelugeOperator. For a new view in a
 * Creator5 app, populateQuickView and populateDetailView copy the layout templates, fields and
 * actions of the source view into it.
 */
package com.zoho.creator.live.report.operation;

import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.ConstrainedPopulation;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorWorkflowMapper;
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
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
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
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.entitymodel.appcreator.Internal_Related_List;
import com.zoho.creator.entitymodel.appcreator.Layout_Templates;
import com.zoho.creator.entitymodel.appcreator.View_Actions;
import com.zoho.creator.entitymodel.appcreator.View_Function;
import com.zoho.creator.entitymodel.appcreator.View_Grouping;
import com.zoho.creator.entitymodel.appcreator.View_Sorting;
import com.zoho.creator.entitymodel.appcreator.View_To_Criteria_Workflow;
import com.zoho.creator.live.report.ReportsUtil;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.live.template.CreatorTemplate;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.view.CustomLayoutTemplatesTable;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.IteratorUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds one save request. The report, its base form, its application and the servlet request are
 * fixed in the constructor and read by the helpers, so every step works against the same source
 * view.
 */
@SuppressWarnings("unchecked")
public class SaveReportOperation extends ViewOperation
{
  /**
   * Parsed request values: save type, names, filter and search values, sort, group and
   * column-width lists, and the user and scope ids.
   */
  ViewAttribute viewAttr = null;
  /**
   * The source report. An in-place save edits its rows, and a new view copies its settings,
   * templates and actions.
   */
  ZCView view = null;
  ZCForm form = null;
  ZCApplication app = null;
  HttpServletRequest request = null;
  
  private static final Logger LOGGER = Logger.getLogger(SaveReportOperation.class.getName());
	  
  public SaveReportOperation(HttpServletRequest request,ZCView view,ViewAttribute viewAttr) throws Exception
  { 
    super(viewAttr);
    this.viewAttr = viewAttr;
    this.view = view;
    // Derived from the view, so construction throws a NullPointerException when getBaseForm
    // returns null, because getApplication is called on the result.
    this.form=view.getBaseForm();
    this.app=this.form.getApplication();
    this.request = request;
  }

	/**
	 * Adds nothing to the data map; saveReportChanges renders whatever getDataMap provides.
	 */
	@Override
	protected void fillDataMap() throws Exception {
	}
	
	/**
	 * Copies the source quick-view template into the new view held by viewObj. It clones the
	 * source's custom layout templates for newViewID, picks the layout and base layout types from
	 * the view type, and writes a fresh layout template and template config under
	 * viewDeviceConfigId. Each block field is then re-pointed at the new view's component, and the
	 * header, bottom, click and right-click actions are added. Field lookups go through
	 * getViewField(newViewID), so the new view's components must already exist when this runs.
	 */
	private void populateQuickView(Integer viewType,View viewObj,Object viewDeviceConfigId,Long newViewID) throws Exception
	{
		ZCViewTemplate qvReportTemplate=view.getReportTemplate(1,1);
		ViewBlock quickViewBlock = qvReportTemplate.getViewBlock();
		DataBlock quickViewDataBlock = quickViewBlock.getDataBlocks().get(0);
		
		// Kept so the block's field list can be set back after the copy, because
		// quickViewDataBlock belongs to the source template.
		List<DataBlockField> oldDataBlockFields = quickViewDataBlock.getFields();
		
		Long selectedTemplateIdNew = null;
		
		// Each custom layout of the source view is copied as a new row owned by newViewID. The
		// copy whose source template id matches the block's template id is remembered by name,
		// because the copy's own id can only be read once the rows have been added.
		if(view.hasCustomLayouts())
		{
		  Persistence pers=AppCreatorUtil.getPersistence();
		  DataObject customLayoutDO = DataAccess.constructDataObject();
		  String selectedTemplateName = "";
		  Collection<CustomLayoutTemplatesTable> cutomLayoutTemplateList = view.getCustomLayoutContent(true);
		  Iterator<CustomLayoutTemplatesTable> cutomLayoutTemplateItr = cutomLayoutTemplateList.iterator();
		  while(cutomLayoutTemplateItr.hasNext())
		  {
		    CustomLayoutTemplatesTable customTemplate = cutomLayoutTemplateItr.next();
		    Row customLayoutTemplateRow = View.constructCustomLayoutTemplateRow(view.getCustomLayoutContent(customTemplate.getTemplateId()), customTemplate.getTemplateName(), null, newViewID);
	      customLayoutDO.addRow(customLayoutTemplateRow);
	      
	      if(quickViewDataBlock.getTemplateId()!=null && quickViewDataBlock.getTemplateId().equals(customTemplate.getTemplateId()))
	      {
	        selectedTemplateName = customTemplate.getTemplateName();
	      }
		  }
      // After the add, the copied row is found again by TEMPLATE_NAME so that its new TEMPLATE_ID
      // can be used. An empty name means no custom layout was selected, and selectedTemplateIdNew
      // then stays null.
      pers.add(customLayoutDO);
      
      if(!selectedTemplateName.isEmpty())
      {
        selectedTemplateIdNew = (Long)customLayoutDO.getRow("Custom_Layout_Templates", ZCCriteria.get(new Column("Custom_Layout_Templates", "TEMPLATE_NAME"),selectedTemplateName, 0)).get("TEMPLATE_ID");
      }
		}
		
		// Both layout values are set on every branch below. Worked case: view type 16 with a
		// stored layout type of 0 is changed to -1, setSuitableLayoutInfo picks a layout from
		// there, and that result is used. Type 9 goes in with 0 unchanged.
		int layoutType;
    int baseLayoutType;
    	
		// For any type other than 1, 6 and 4, ViewBlockUtil chooses a layout, and the source
		// block's own values are restored right after they are read, so the source template is
		// left as it was.
		if(viewType!=1 && viewType!=6 && viewType!=4)
		{		  
		  int actualLayoutType = quickViewDataBlock.getLayoutType();
	    int actualBaseLayoutType = quickViewDataBlock.getBaseLayoutType();
	    
		  if(quickViewDataBlock.getLayoutType()==0 && viewType!=9)
	    {
	      quickViewDataBlock.setLayoutType(-1);
	    } 
		  ViewBlockUtil.setSuitableLayoutInfo(quickViewDataBlock, 1);
		  
		  layoutType=quickViewDataBlock.getLayoutType();
		  baseLayoutType=quickViewDataBlock.getBaseLayoutType();
		  
      quickViewDataBlock.setLayoutType(actualLayoutType);
      quickViewDataBlock.setBaseLayoutType(actualBaseLayoutType);
		}
		else if(quickViewDataBlock.getLayoutType() == -4 || quickViewDataBlock.getLayoutType() == -5)
		{ 
    	layoutType=quickViewDataBlock.getLayoutType();
    	baseLayoutType=quickViewDataBlock.getBaseLayoutType();
    }
		else
		{
			// For the remaining cases, type 1 gets -1/-1 and types 6 and 4 get -3/-3.
			if(viewType==1)
			{
				layoutType=-1;
				baseLayoutType=-1;
			}
			else
			{
				layoutType=-3;
				baseLayoutType=-3;
			}
		}
		
		List<DataBlockField> dataBlockFields = quickViewDataBlock.getFields();
		
		// Quick view uses getTemplateType(1, false); populateDetailView uses getTemplateType(1,
		// true) for the detail template.
		Integer quickViewTemplateType = LayoutConstants.getTemplateType(1, false);
		
		List<DataBlock> qvDataBlocks=new ArrayList<DataBlock>();
		
		// A new single block named "datablock1" and titled "Overview" is built instead of copying
		// the source ZML, so the new template carries only the chosen layout types. Its fields are
		// attached separately through addTemplateField.
		DataBlock newQuickViewDataBlock=ViewBlockUtil.getDataBlock("datablock1", quickViewTemplateType, layoutType, ViewConstants.FIELDSBLOCK, "Overview",false);
		newQuickViewDataBlock.setIsTitleConfigured(false);
		newQuickViewDataBlock.setTemplateType(quickViewTemplateType); 
		newQuickViewDataBlock.setBaseLayoutType(baseLayoutType);
		
		// The custom template id is carried over only when both the chosen layout type and the
		// source block's layout type are 0. It is null when no custom layout matched.
		if(layoutType == 0 && quickViewDataBlock.getLayoutType() == 0)
		{		  
	    newQuickViewDataBlock.setTemplateId(selectedTemplateIdNew);
		}
		qvDataBlocks.add(newQuickViewDataBlock);
		
		ViewBlock newQuickViewBlock=new ViewBlock();
		newQuickViewBlock.setLayoutType(newQuickViewDataBlock.getLayoutType());
		newQuickViewBlock.setDataBlocks(qvDataBlocks);
		// The layout template is added first to get its id. The template config is then created
		// against the device config, and the config id is written back into the layout template,
		// so each row ends up pointing at the other.
		String layoutContent=ViewBlockUtil.getAbstractZmlForViewBlock(newQuickViewBlock);
		Object qvTemplateId=viewObj.addLayoutTemplate(layoutContent, layoutType, quickViewTemplateType);
		Object quickViewTemplateConfigId=viewObj.addViewTemplateConfig(viewDeviceConfigId, qvTemplateId);
		viewObj.updateViewTemplateConfigIdInLayoutTemplates(qvTemplateId, quickViewTemplateConfigId);
		viewObj.getViewComponentRows();
		// A field is handled in one of three ways. A placeholder keeps only its identifier with no
		// component. A custom action gets a new view component in the saved report. A form field
		// is resolved to the new view's ZCViewField; for a composite field this goes through the
		// primary group field of the old view field.
		Iterator<DataBlockField> dataBlockFieldsItr = dataBlockFields.iterator();
		while(dataBlockFieldsItr.hasNext()) 
		{
			DataBlockField dataBlockField = dataBlockFieldsItr.next();
			DataBlockField newDataBlockField = new DataBlockField();
			
			if(dataBlockField.isNone()) {
			  newDataBlockField.setViewComponentId(null);
			  newDataBlockField.setIdentifier(dataBlockField.getIdentifier());
			}
			else if(dataBlockField.isCustomAction()) {
              Object viewComponentId=viewObj.addCustomActionViewCompInSavedReport(dataBlockField.getDisplayName(),dataBlockField.getSeqNo(),dataBlockField.getActionId());
			  newDataBlockField.setViewComponentId(viewComponentId);
			  newDataBlockField.setIdentifier(dataBlockField.getIdentifier());
			}
			else {
			  ZCFormField zcFormField = dataBlockField.getZCFormField();
			  ZCViewField zcViewField = null;
        if(zcFormField.isCompositeField())
        {
          ZCFormField zcPrimaryGroupField = dataBlockField.getZCViewField().getFormField();
          zcViewField = zcPrimaryGroupField.getViewField(newViewID);
        }
        else
        {
          zcViewField = zcFormField.getViewField(newViewID);
        }
        newDataBlockField.setViewComponentId(zcViewField.getViewComponentId());
        newDataBlockField.setIdentifier(dataBlockField.getIdentifier());
			}
			viewObj.addTemplateField(newDataBlockField, quickViewTemplateConfigId);
		}
		// Puts the source block's original field list back after the copy.
		quickViewDataBlock.setFields(oldDataBlockFields);
		
		List<Actions> headerActions = quickViewBlock.getActions(LayoutConstants.ActionContext.HEADERMENU.getContext());
		// For types 6 and 4, bulk-edit and duplicate header actions are dropped from the list and
		// the rest are renumbered. Example: Add, BulkEdit, Export become Add as header.1 and
		// Export as header.2.
		if(viewType == 6 || viewType == 4)
		{
		  int seqNum = 0;
      Iterator<Actions> headerActionsItr = headerActions.iterator();
      while(headerActionsItr.hasNext()) {
        Actions action = headerActionsItr.next();
        if(!action.getType().equals(LayoutConstants.Actions.BULKEDIT.getType()) && !action.getType().equals(LayoutConstants.Actions.DUPLICATE.getType())) {
          seqNum++;
          action.setIdentifier("header."+seqNum);
        }
        else {
          headerActionsItr.remove();
        }
      }
		}
		
		// Header actions come from the view block, while bottom, click and right-click actions
		// come from the data block. Each is resolved to a view action id by type and action id, so
		// this runs after saveNewReport has added the view actions.
		List<Actions> quickViewActions = new ArrayList<>();
		quickViewActions.addAll(headerActions);
		quickViewActions.addAll(quickViewDataBlock.getActions(LayoutConstants.ActionContext.BOTTOMMENU.getContext()));
		quickViewActions.addAll(quickViewDataBlock.getActions(LayoutConstants.ActionContext.ONCLICK.getContext()));
		quickViewActions.addAll(quickViewDataBlock.getActions(LayoutConstants.ActionContext.ONRIGHTCLICK.getContext()));
		Iterator<Actions> quickViewActionsItr = quickViewActions.iterator();
		while(quickViewActionsItr.hasNext()) {
		  Actions quickViewAction = quickViewActionsItr.next();
			viewObj.addTemplateConfigAction(viewObj.getViewActionId(quickViewAction.getType(), quickViewAction.getActionId()), quickViewAction.getIdentifier(), quickViewAction.getName(), quickViewTemplateConfigId);
		}
		
	}
	
	/**
	 * Copies the source detail-view template into the new view. Unlike the quick view, the stored
	 * content and layout type are copied unchanged into a new layout template and config under the
	 * same device config. Field blocks have their fields re-pointed at the new view's components,
	 * and related-data blocks get a new internal related list. Only header-menu actions are
	 * copied.
	 */
	private void populateDetailView(View viewObj, Object viewDeviceConfigId, Long newViewID,ViewBean viewBean,ApplicationBean appBean) throws Exception
	{
		Integer detailViewTemplateType = LayoutConstants.getTemplateType(1, true);
		
		ZCViewTemplate dvReportTemplate=view.getReportTemplate(1,detailViewTemplateType);
		ViewBlock detailViewBlock = dvReportTemplate.getViewBlock();
		
		Layout_Templates layoutTemplateEntity=dvReportTemplate.getLayoutTemplateEntity();
		Object dvTemplateId=viewObj.addLayoutTemplate(layoutTemplateEntity.getContent(),layoutTemplateEntity.getLayoutType(), detailViewTemplateType);
		Object detailViewTemplateConfigId=viewObj.addViewTemplateConfig(viewDeviceConfigId, dvTemplateId);
		viewObj.updateViewTemplateConfigIdInLayoutTemplates(dvTemplateId, detailViewTemplateConfigId);
		
		List<DataBlock> dvDataBlocks = detailViewBlock.getDataBlocks();
		
		// The summary template itself is shared, not copied: a new Record_Summary_Config row
		// points the new view at the same TEMPLATE_ID, and it is written at once through its own
		// persistence add.
		if(view.getRecordTemplateDetails().getSummaryTemplateId() != null) {
		  
      Persistence recordSummarypersistence = AppCreatorUtil.getPersistence();
      DataObject recordSummaryDO = new WritableDataObject();
      Row summaryConfigRow = new Row("Record_Summary_Config");
      summaryConfigRow.set("VIEW_ID", newViewID);
      summaryConfigRow.set("TEMPLATE_ID", view.getRecordTemplateDetails().getSummaryTemplateId());
      recordSummaryDO.addRow(summaryConfigRow);
      recordSummarypersistence.add(recordSummaryDO);
		}
		
		for(int i=0;i<dvDataBlocks.size();i++) {
			DataBlock dataBlock = dvDataBlocks.get(i);
			
			// Only field blocks and related-data blocks get rows here; other block types add
			// nothing beyond what the copied content already holds.
			if(dataBlock.getBlockType()==ViewConstants.FIELDSBLOCK) {
			List<DataBlockField> dvDataBlockFields = dataBlock.getFields();
			Iterator<DataBlockField> dvDataBlockFieldsItr = dvDataBlockFields.iterator();
			while(dvDataBlockFieldsItr.hasNext()) 
			{
				DataBlockField dataBlockField = dvDataBlockFieldsItr.next();
				DataBlockField newDataBlockField = new DataBlockField();
				
				if(dataBlockField.isNone()) {
				  newDataBlockField.setViewComponentId(null);
				  newDataBlockField.setIdentifier(dataBlockField.getIdentifier());
				}
				else if(dataBlockField.isCustomAction()) {
	              Object viewComponentId = viewObj.addCustomActionViewCompInSavedReport(dataBlockField.getDisplayName(),dataBlockField.getSeqNo(),dataBlockField.getActionId());
				  newDataBlockField.setViewComponentId(viewComponentId);
				  newDataBlockField.setIdentifier(dataBlockField.getIdentifier());
				}
				else {
				  ZCFormField zcFormField = dataBlockField.getZCFormField();
	        ZCViewField zcViewField = null;
	        if(zcFormField.isCompositeField())
	        {
	          ZCFormField zcPrimaryGroupField = dataBlockField.getZCViewField().getFormField();
	          zcViewField = zcPrimaryGroupField.getViewField(newViewID);
	        }
	        else
	        {
	          zcViewField = zcFormField.getViewField(newViewID);
	        }
	        newDataBlockField.setViewComponentId(zcViewField.getViewComponentId());
	        newDataBlockField.setIdentifier(dataBlockField.getIdentifier());
				}
				viewObj.addTemplateField(newDataBlockField, detailViewTemplateConfigId);
			}
				
			}
			else if(dataBlock.getBlockType()==ViewConstants.RELATEDDATABLOCK) {
			  
			  // Creates a separate list report on the related form and links it to this detail
			  // template under the block's base identifier.
			  createSavedReportInternalRelatedList(viewObj, dataBlock, appBean, dvReportTemplate, detailViewTemplateType, detailViewTemplateConfigId);
			}
		} 
		
		// Only the header menu is copied for the detail view; the block-level action contexts read
		// for the quick view are not used here.
		List<Actions> detailViewActions = new ArrayList<>();
		detailViewActions.addAll(detailViewBlock.getActions(LayoutConstants.ActionContext.HEADERMENU.getContext()));
		Iterator<Actions> detailViewActionsItr = detailViewActions.iterator();
		while(detailViewActionsItr.hasNext()) {
			Actions quickViewAction = detailViewActionsItr.next();
			viewObj.addTemplateConfigAction(viewObj.getViewActionId(quickViewAction.getType(), quickViewAction.getActionId()), quickViewAction.getIdentifier(), quickViewAction.getName(), detailViewTemplateConfigId);
		}
	}
	
	/**
	 * For a related-data block, creates a new auto view (a list report, type 1) on the block's
	 * form. It takes its detail layout from the source's existing auto view, with the block type
	 * changed to a fields block. It then adds one component and template field per block field,
	 * looks up the new report's page component id by link name, and records a related list on
	 * viewObj that ties that id to the dependent field and to the detail template config.
	 */
	private void createSavedReportInternalRelatedList(View viewObj, DataBlock dataBlock, ApplicationBean appBean, ZCViewTemplate dvReportTemplate,
	    Integer detailViewTemplateType, Object detailViewTemplateConfigId) throws Exception {
	  ViewBean autoViewBean = new ViewBean();
	  autoViewBean.setPageID(0L);
	  // This is the base form of the related block's report, not this.form; it shadows the field
	  // for the rest of the method.
	  ZCForm form = dataBlock.getZCView().getBaseForm();
	  if(form != null) {
	    FormBean formBean = new FormBean();
      formBean.setFormLinkName(form.getFormLinkName());
      formBean.setFormID(form.getFormId());
      formBean.setFormDisplayName(form.getDisplayName());
      autoViewBean.setFormBean(formBean);
	  }
    // Name example: "Autoview_" is 9 characters, a 13-digit millisecond count and "_" bring it to
    // 23, so up to 25 characters of the form link name fit before the cut to 48.
    long curMillsec = System.currentTimeMillis();
    String autoviewname="Autoview_"+curMillsec+"_"+form.getFormLinkName();
  
    if(autoviewname.length() > 48){
      autoviewname = autoviewname.substring(0, 48);
    }
    autoViewBean.setViewDisplayName(autoviewname);
    autoViewBean.setViewLinkName(autoviewname.replace(" ", "_"));
    // The link id is one past the last one PopulationUtil reports.
    autoViewBean.setViewLinkID(PopulationUtil.getLastViewLinkId()+1L);
    autoViewBean.setViewType(1);
    autoViewBean.setUpdate(false);
    autoViewBean.setAppBean(appBean);
	  // adding autoview to db
	  
    View autoview = new View(autoViewBean);
    // Properties, permissions and the view row are written before the layout, because
    // populateLayoutInfo and commitToDB work on the view that addView created.
    autoview.addOrModifyViewProps();
    autoview.setPermissionsAndDisplayOpt();
    autoview.addView();
    // Starts from the default layouts for the auto view's type, then copies the related block's
    // layout types and title into the "detail_view" block.
    HashMap<String, ViewBlock> deviceBasedLayoutInfo = ViewBlockUtil.getDeviceSpecificDefaultLayoutInfo(autoViewBean.getViewType(), 1, appBean.getAppID());
    ViewBlock dvViewBlock = deviceBasedLayoutInfo.get("detail_view");
    DataBlock dvDataBlock = dvViewBlock.getDataBlocks().get(0);
    dvDataBlock.setLayoutType(dataBlock.getLayoutType());
    dvDataBlock.setBaseLayoutType(dataBlock.getBaseLayoutType());
    dvDataBlock.setIsTitleConfigured(true);
    dvDataBlock.setTitle(dataBlock.getTitle());
    // The existing auto view is reached through the source template's Internal_Related_List entry
    // for this block's base identifier.
    Internal_Related_List internalRelListEntity = dvReportTemplate.getInternalRelatedListEntity(dataBlock.getBaseIdentifier());
    Long existingAuotoViewId = internalRelListEntity.getAutoViewId();
    ZCView existingAutoView = MetaManagerBeanImpl.getInstance().getView(existingAuotoViewId);
    // The linking field is looked for in the source view's base form first and then in the
    // existing auto view's base form, because it may live on either side of the relation.
    ZCFormField dependentField = view.getBaseForm().getFormField(dataBlock.getRelatedFormComponentId());
    if(dependentField == null) {
      dependentField = existingAutoView.getBaseForm().getFormField(dataBlock.getRelatedFormComponentId());
    }
    ZCViewTemplate avDetReportTemplate = existingAutoView.getReportTemplate(1,detailViewTemplateType);
    ViewBlock existingDetailViewBlock = avDetReportTemplate.getViewBlock();
    // The existing auto view's detail ZML becomes the new detail layout, with "datablock1"
    // switched to a fields block.
    String abstratZml = ViewBlockUtil.getAbstractZmlForViewBlock(existingDetailViewBlock);
    abstratZml = ViewBlockUtil.changeBlockTypeInZml("datablock1", ViewConstants.FIELDSBLOCK, abstratZml);
    dvViewBlock.setAbstractZML(abstratZml);
    deviceBasedLayoutInfo.put("detail_view", dvViewBlock);
    HashMap<Integer, HashMap<String, ViewBlock>> layoutInfo = new HashMap<Integer, HashMap<String, ViewBlock>>();
    layoutInfo.put(1, deviceBasedLayoutInfo);
    autoViewBean.setLayoutInfo(layoutInfo);
    autoview.populateLayoutInfo();
    autoview.commitToDB();
    
    // setting formfields information to db
    
    ZCView newAutoView = MetaManagerBeanImpl.getInstance().getView(autoViewBean.getViewID());
    autoViewBean.setSubViewID(newAutoView.getSubViewId());
    ZCViewTemplate newAVDetReportTemplate = newAutoView.getReportTemplate(1,detailViewTemplateType);
    ViewBlock newAVDetailViewBlock = newAVDetReportTemplate.getViewBlock();
    View newAutoViewObj = new View(autoViewBean);
    
    // Related fields pass the mapping form component id and its link name, so the component is
    // built through the lookup; other fields pass nulls.
    Iterator<DataBlockField> tempConfigFieldsItr = dataBlock.getFields().iterator();
    while(tempConfigFieldsItr.hasNext()) {
      DataBlockField dataBlockField = tempConfigFieldsItr.next();
      ViewComponentBean viewCompBean = new ViewComponentBean();
      if(dataBlockField.isRelatedField()) {
        viewCompBean = newAutoViewObj.addViewComponent(form, newAutoView, newAutoViewObj, dataBlockField.getLinkName(), dataBlockField.getDisplayName(), dataBlockField.getMappingFormCompId().toString(), dataBlockField.getMappingCompLinkName());
      }
      else {
        viewCompBean = newAutoViewObj.addViewComponent(form, newAutoView, newAutoViewObj, dataBlockField.getLinkName(), dataBlockField.getDisplayName(), null, null);
      }
      DataBlockField newDataBlockField = new DataBlockField();
      newDataBlockField.setViewComponentId(viewCompBean.getViewComponentID());
      newDataBlockField.setIdentifier(dataBlockField.getIdentifier());
      newAutoViewObj.addTemplateField(newDataBlockField, newAVDetailViewBlock.getViewTemplateConfigId());
    }
    newAutoViewObj.commitToDB();
    
    // for selecting autoviewid from page_component table for populating relatedlist rows of internal relatedlist
    
    SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
    selectQuery.addSelectColumn(new Column(null, "*"));
    Criteria ctr = new Criteria(new Column("Page_Component", "COMPONENT_NAME"), autoViewBean.getViewLinkName(), 0);
    selectQuery.setCriteria(ctr);
    DataObject dobj = ZohoCreatorUtil.getCachedPer().get(selectQuery);
    Row pageCompRow = dobj.getRow("Page_Component");
    Long autoViewId = (Long)pageCompRow.get("PAGE_COMPONENT_ID");
    autoViewBean.setViewID(autoViewId);
    autoViewBean.setUpdate(true);
    
    // populating relatedlist rows
    
    List<String> relatedListLinkNames = view.getRelatedLinkName(false);
    String relatedListName = dependentField.getLabelName();
    String relatedListLinkName = ZohoCreatorUtil.replaceSpace(relatedListName);
    relatedListLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(null,relatedListName,relatedListLinkNames,"rlist");
    // Order matters here: the related list row gives RELATED_LIST_ID, which the internal related
    // list entry and the template config link both need.
    Row relatedListRow = viewObj.addToRelatedList(relatedListName,relatedListLinkName,1);
    Object relatedListId = relatedListRow.get("RELATED_LIST_ID");
    viewObj.addToInternalRelatedList(relatedListId, autoViewId,dependentField.getFormComponentId());
    viewObj.addToTemplateConfigRelatedList(detailViewTemplateConfigId, relatedListId, dataBlock.getBaseIdentifier());
  }
	
	/**
	 * Saves the report and returns a JSON array. It holds status and statusMsg objects, and on
	 * success also viewLinkName, newLinkID when isNewView is true, and viewDispName. Example
	 * success for a new view:
	 * [{status:success},{statusMsg:...},{viewLinkName:...},{newLinkID:"123"},{viewDispName:...}].
	 */
	public JSONArray saveNewReport() throws Exception
	{
      JSONArray responseArr = new JSONArray();
      String status = "success";
      String statusMsg = "";
      Long newViewID = 0l;
      Long appID = this.app.getApplicationId();
      Long loginUserID = this.viewAttr.getLoginUserId();
  
      // A user counts as owner when the attribute says admin or when the Variables in
      // AuthUtil.variables report administrator, developer or app owner; the owner flag decides
      // nearly every branch below.
      boolean isOwner = viewAttr.isAdmin() || ((Variables)AuthUtil.variables.get()).isAdministrator() || ((Variables)AuthUtil.variables.get()).isDeveloper() || ((Variables)AuthUtil.variables.get()).isAppOwner();
  
      Long sharedByID = this.viewAttr.getSharedById();
      String  loginUserZuid = this.viewAttr.getLoginZuid()+"";
      String  sharedBy = this.viewAttr.getScopeZuid()+"";
  
  
      String saveType = this.viewAttr.getSaveType();
      Boolean isNewView = this.viewAttr.isNewView();
      String viewDispName = this.viewAttr.getViewDisplayName();
      String viewLinkName = this.viewAttr.getViewLinkName();
      String newViewName = this.viewAttr.getNewViewName();
      Long pageID = this.view.getPageId();
      // Owners place the new view on the source view's page; others get page 0, which also skips
      // the section update below.
      Long newPageID = (isOwner) ? pageID.longValue() : 0l;
      
      // The copy is sorted by DISPLAY_NAME, ignoring case, with a pairwise swap sort, so the
      // original props list keeps its order for the other helpers. Example: b, A, c becomes A, b,
      // c.
      List<HashMap<String, Object>> viewCompPropsList = getviewCompPropsList(ZohoCreatorUtil.isCreator5App(app));
      List showHideCompList = new ArrayList(viewCompPropsList);
      
      for (int i = 0; i < showHideCompList.size() - 1; i++) {
        for (int j = i + 1; j < showHideCompList.size(); j++) {
          HashMap viewCompPropsMap1 = (HashMap) showHideCompList.get(i);
          HashMap viewCompPropsMap2 = (HashMap) showHideCompList.get(j);
          String dispName1 = (String) viewCompPropsMap1.get("DISPLAY_NAME");
          String dispName2 = (String) viewCompPropsMap2.get("DISPLAY_NAME");
          if (dispName1.compareToIgnoreCase(dispName2) > 0)
          {
              HashMap tempMap = viewCompPropsMap1;
              showHideCompList.set(i,viewCompPropsMap2);
              showHideCompList.set(j,tempMap);
          }
        }
      }
  
      // The source view's rows. An in-place save edits this object directly; a new-view save reads
      // subview components and criteria from it and merges the new rows into it before the final
      // update.
      DataObject viewDetailsDO = PersistenceUtil.getActualViewComponents(view.getViewId());
  
      // Saving goes ahead for a user whose zuid is not -100 and whom BusinessUtil reports active
      // for the scope, for any owner, or for zuid -104; otherwise a failure message is returned.
      if (((Long.parseLong(loginUserZuid) != -100) && BusinessUtil.isUserActive(loginUserZuid, sharedBy)) || isOwner || (Long.parseLong(loginUserZuid) == -104))
      {
        // A filter save only adds a named custom filter to the current view and rejects a name the
        // view already uses; the name is HTML-encoded before it goes into the message.
        if("filter".equalsIgnoreCase(saveType))
        {
          boolean isFilNameDuplicate = ReportsUtil.isCustomFilterNameExist(view.getViewId(), newViewName, null);
          if(!isFilNameDuplicate)
          {
            addNewCustomFilter(viewDetailsDO, viewCompPropsList, loginUserID, newViewName);
            ReportBuilderUtil.updateTrackingInfo(view.getViewId());
            statusMsg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.viewlive.customfiltersuccess");
          }
          else
          {
            status = "failure";
            statusMsg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.viewlive.duplicatefiltername", new String[] {IAMEncoder.encodeHTML(newViewName)});
          }
        }
        else
        {
          Long viewID = view.getViewId();
          Long viewFormID = this.form.getFormId();
          
          // Each entry in these lists is a String[] of display name, "Asc" or "Desc", and field
          // name, as the fallbacks below build them. Column-width entries carry the width at index
          // 1 and the field name at index 2.
          List groupByIDs = this.viewAttr.getOrderByList(false);
          List orderByList = this.viewAttr.getOrderByList(true);
          List columnWidthList = this.viewAttr.getColumnWidthList();
          
          Integer viewType = this.viewAttr.getViewType();
          Integer pageSize = this.viewAttr.getPageSize();
          
          Long calViewFormCompId = this.viewAttr.getCalStartDateCompID();
          Long grpField =0L;
          // An empty grpField leaves 0; any other value must parse as a long.
          if(!(this.viewAttr.getAttrVal("grpField").toString()).equals("")) 
          {
           grpField =Long.parseLong(this.viewAttr.getAttrVal("grpField").toString());
          }
          JSONObject calProps = null;
          if(this.viewAttr.getAttrVal("calProps") != null)
          {
            calProps = new JSONObject(this.viewAttr.getAttrVal("calProps").toString());
          }
          HashMap<String, String> hiddenColsMap = (HashMap<String, String>)getToMap("HIDDENCOLSMAP");
          HashMap<String, String> visibleColsMap = (HashMap<String, String>)getToMap("VISIBLECOLSMAP");
  
          // When the request carries no sort, the source view's sorting is rebuilt in the same
          // entry format, because handleGroupingAndSorting rewrites the sort rows from this list.
          // A composite component uses its parent group's name, and a lookup-mapped field becomes
          // "Lookup.Field".
          if (orderByList.isEmpty())
          {
            Iterator<View_Sorting> sorting = view.getSorting();
            while (sorting.hasNext()) 
            {
              View_Sorting view_Sorting = sorting.next();
              ZCViewField viewField = view.getField(view_Sorting.getViewComponentId());
              ZCFormField formField = viewField.getFormField();
              String formFieldDelugeName = formField.getDelugeName();
              if (formField.isCompositeComponent())
              {
                formFieldDelugeName = formField.getParentGroupField().getDelugeName();
              }
                
              if (viewField.getMappingSelectField() != null)
              {
                ZCFormField mappingFormField = viewField.getMappingSelectField();
                String delugeName = mappingFormField.getDelugeName() + "." + formFieldDelugeName;
                
                String ascDescStr = view_Sorting.getIsAscending().booleanValue() ? "Asc" : "Desc";
                orderByList.add(new String[] { viewField.getDisplayName(), ascDescStr, delugeName });
              }
              else
              {
                String ascDescStr = view_Sorting.getIsAscending().booleanValue() ? "Asc" : "Desc";
                orderByList.add(new String[] { viewField.getDisplayName(), ascDescStr, formFieldDelugeName });
              }
            }
          }
          
          if (groupByIDs.isEmpty())
          {
            // The grouping iterator can yield either View_Grouping or View_Sorting entities; when
            // the cast fails, the same two values are read from the View_Sorting form.
            Iterator sorting = view.getGrouping();
            while (sorting.hasNext())
            {
  
              Object obj = sorting.next();
              boolean isAsc = true;
              ZCViewField viewField = null;
              try {
                  View_Grouping vgRow = (View_Grouping)obj;
                  viewField = view.getField(vgRow.getViewComponentId());
                  isAsc = vgRow.getIsAscending();
              }
              catch (ClassCastException ex) {
                  View_Sorting vgRow = (View_Sorting)obj;
                  viewField = view.getField(vgRow.getViewComponentId());
                  isAsc = vgRow.getIsAscending();
              }
                
              ZCFormField formField = viewField.getFormField();
              String formFieldDelugeName = formField.getDelugeName();
              if (formField.isCompositeComponent())
              {
                formFieldDelugeName = formField.getParentGroupField().getDelugeName();
              }
              
              if (viewField.getMappingSelectField() != null)
              {
                ZCFormField mappingFormField = viewField.getMappingSelectField();
                String delugeName = mappingFormField.getDelugeName() + "." + formFieldDelugeName;
                
                String ascDescStr = isAsc ? "Asc" : "Desc";
                groupByIDs.add(new String[] { viewField.getDisplayName(), ascDescStr, delugeName });
              }
              else                
              {
                String ascDescStr = isAsc ? "Asc" : "Desc";
                groupByIDs.add(new String[] { viewField.getDisplayName(), ascDescStr, formFieldDelugeName });
              }
            }
          }
          // The in-place path is only for an owner saving an existing view. A non-owner always
          // gets a new personal view, even when isNewView is false.
          if (!isNewView && isOwner)
          {
            Row appViewRow = viewDetailsDO.getRow("AppCreator_Views");
            
            int origViewType = ((Integer)appViewRow.get("VIEW_TYPE")).intValue();
            int origPageSize = ((Integer)appViewRow.get("PAGE_SIZE")).intValue();
             
            // Example: a stored page size of 5 saved as type 16 becomes 10, while type 3 keeps
            // whatever was requested. Each column is only set when it differs from the stored
            // value.
            if ((viewType.intValue() != 3) && ((origPageSize == 1) || (origPageSize == 2) || (origPageSize == 5)))
            {
              pageSize = 10;
            }
            
             
            if (origViewType != viewType.intValue())
            {
              appViewRow.set("VIEW_TYPE", viewType);
            }
            if (origPageSize != pageSize.intValue())
            {
              appViewRow.set("PAGE_SIZE", pageSize);
            }
            // The change is only marked here; viewDetailsDO is written by the single update after
            // this branch.
            viewDetailsDO.updateRow(appViewRow);
            
            // User_View_Comps rows are only rewritten when the request named visible or hidden
            // columns.
            if((!visibleColsMap.isEmpty() || !hiddenColsMap.isEmpty()))
            {
              handleUserViewComps(viewFormID, viewDetailsDO, viewID, viewCompPropsList, loginUserID, sharedByID, isOwner);
            }
            
            // The source and target DataObjects are the same here, because the view is editing its
            // own rows.
            handleGroupingAndSorting(orderByList,groupByIDs,viewDetailsDO, viewFormID, viewDetailsDO, viewID, isOwner, view.isDisplayGroupRecCount());
            
            handleColumnWidth(columnWidthList, viewDetailsDO, viewDetailsDO, isOwner);
            
            handleCriteria(viewDetailsDO,viewID,viewFormID,viewDetailsDO,viewCompPropsList);
            
            // Removes the old per-type configuration straight from persistence and adds the
            // configuration for the new type into viewDetailsDO.
            handleReportSwitch(viewDetailsDO, viewID, grpField, viewType, sharedBy,calProps,this.form);
            
            ReportsUtil.deleteViewChangeLogs( sharedBy,loginUserID,viewID);
            
            // Creator5 apps also rewrite the stored quick-view template. The query joins the view
            // to its device config, template config, layout template, config fields and config
            // actions, limited to the quick-view template id.
            if(ZohoCreatorUtil.isCreator5App(app))
            {
              ZCViewTemplate qvReportTemplate=view.getReportTemplate(1,1);
              Layout_Templates layoutTemplateEntity=qvReportTemplate.getLayoutTemplateEntity();
      
              Persistence templatePersistence=AppCreatorUtil.getPersistence();
              SelectQuery selectQuery = new SelectQueryImpl(new Table("AppCreator_Views"));
              selectQuery.addSelectColumn(new Column(null, "*"));
              
              selectQuery.addJoin(new Join("AppCreator_Views", "View_Device_Config",new String[]{"VIEW_ID"},new String[]{"VIEW_ID"},1)); 
              selectQuery.addJoin(new Join("View_Device_Config", "View_Template_Config",new String[]{"VIEW_DEVICE_CONFIG_ID"},new String[]{"VIEW_DEVICE_CONFIG_ID"},1));
              selectQuery.addJoin(new Join("View_Template_Config", "Layout_Templates",new String[]{"TEMPLATE_ID"},new String[]{"TEMPLATE_ID"},1)); 
              selectQuery.addJoin(new Join("View_Template_Config", "Template_Config_Fields",new String[]{"VIEW_TEMPLATE_CONFIG_ID"},new String[]{"VIEW_TEMPLATE_CONFIG_ID"},1)); 
              selectQuery.addJoin(new Join("View_Template_Config", "Template_Config_Actions",new String[]{"VIEW_TEMPLATE_CONFIG_ID"},new String[]{"VIEW_TEMPLATE_CONFIG_ID"},1)); 
      
              Criteria viewTemplateCriteria=new Criteria(new Column("AppCreator_Views","VIEW_ID"),viewID,0);
              viewTemplateCriteria=viewTemplateCriteria.and(new Criteria(new Column("Layout_Templates","TEMPLATE_ID"),layoutTemplateEntity.getTemplateId(),0));
              selectQuery.setCriteria(viewTemplateCriteria);
              DataObject templateDetailsDO=templatePersistence.get(selectQuery);
              
              ViewBlock quickViewBlock = qvReportTemplate.getViewBlock();
              DataBlock quickViewDataBlock = quickViewBlock.getDataBlocks().get(0);
              quickViewDataBlock.setIsSwitch(false);
              boolean isActionsModified = false;
              
              if(viewType!=1 && viewType!=6 && viewType!=4)
              {
                int layoutType = quickViewDataBlock.getLayoutType().intValue();
                
                // Types 16, 2, 15 and 20 (the map, kanban and calendar types handled by
                // handleReportSwitch) turn a layout of 0 into -1 before a layout is chosen. Names
                // follow the type: layout -1 gives LINK_NAME "Template-1" and DISPLAY_NAME
                // "Template -1".
                if(layoutType == 0 && (viewType == 16 || viewType == 2 || viewType == 15 || viewType == 20))
                {
                  quickViewDataBlock.setLayoutType(-1);
                }
                ViewBlockUtil.setSuitableLayoutInfo(quickViewDataBlock, 1);
                layoutType=quickViewDataBlock.getLayoutType();
                String changedLayoutContent=ViewBlockUtil.changeLayoutTypeAndTemplateTypeInZml(quickViewDataBlock.getIdentifier(), layoutType,quickViewDataBlock.getBaseLayoutType(), AppScriptUtil.byteToStringUTFSupport(new ByteArrayInputStream(quickViewBlock.getAbstractZML().getBytes("UTF-8"))) ,  quickViewDataBlock.getTemplateId());
                Row layoutTemplatesRow=templateDetailsDO.getRow("Layout_Templates");
                layoutTemplatesRow.set("LAYOUT_TYPE",layoutType);
                layoutTemplatesRow.set("CONTENT",changedLayoutContent);
                layoutTemplatesRow.set("LINK_NAME","Template"+layoutType);
                layoutTemplatesRow.set("DISPLAY_NAME","Template "+layoutType);
                templateDetailsDO.updateRow(layoutTemplatesRow);
                
                // All field rows of the quick-view config are deleted and added again from the
                // block's current field list.
                Criteria qvTemplateConfigCriteria=new Criteria(new Column("Template_Config_Fields","VIEW_TEMPLATE_CONFIG_ID"),qvReportTemplate.getViewTemplateConfigEntity().getViewTemplateConfigId(),0);
                templateDetailsDO.deleteRows("Template_Config_Fields", qvTemplateConfigCriteria);
                
                List<DataBlockField> qvFields = quickViewDataBlock.getFields();
                Iterator<DataBlockField> qvFieldsItr = qvFields.iterator();
                
                while(qvFieldsItr.hasNext()) {
                  DataBlockField dataBlockField = qvFieldsItr.next();
                  Row templateFieldRow = new Row("Template_Config_Fields");
                  templateFieldRow.set("VIEW_TEMPLATE_CONFIG_ID", qvReportTemplate.getViewTemplateConfigEntity().getViewTemplateConfigId());
                  templateFieldRow.set("VIEW_COMPONENT_ID", dataBlockField.getViewComponentId());
                  templateFieldRow.set("FIELD_IDENTIFIER", dataBlockField.getIdentifier());
                  templateDetailsDO.addRow(templateFieldRow);
                }
              }
              else
              {
                // Types 1, 6 and 4 use the same layout rule as populateQuickView, and 0L is passed
                // as the template id in the ZML.
                int layoutType;
                int baseLayoutType;
                
                if(quickViewDataBlock.getLayoutType()==-4 || quickViewDataBlock.getLayoutType()==-5)
                {
                  layoutType=quickViewDataBlock.getLayoutType();
                  baseLayoutType=quickViewDataBlock.getBaseLayoutType();
                }
                else
                {
                  if(viewType==1)
                  {
                    layoutType=-1;
                    baseLayoutType=-1;
                  }
                  else
                  {
                    layoutType=-3;
                    baseLayoutType=-3;
                  }
                }
                String changedLayoutContent=ViewBlockUtil.changeLayoutTypeAndTemplateTypeInZml(quickViewDataBlock.getIdentifier(), layoutType,baseLayoutType, AppScriptUtil.byteToStringUTFSupport(new ByteArrayInputStream(quickViewBlock.getAbstractZML().getBytes("UTF-8"))) ,  0L);
                Row layoutTemplatesRow=templateDetailsDO.getRow("Layout_Templates");
                layoutTemplatesRow.set("LAYOUT_TYPE",layoutType);
                layoutTemplatesRow.set("CONTENT",changedLayoutContent);
                layoutTemplatesRow.set("LINK_NAME","Template"+layoutType);
                layoutTemplatesRow.set("DISPLAY_NAME","Template "+layoutType);
                templateDetailsDO.updateRow(layoutTemplatesRow);
                
                // For types 6 and 4, rows found by the "header." identifier criteria whose
                // VIEW_ACTION_ID is a bulk-edit or duplicate action of the view are deleted.
                if(viewType==6 || viewType==4)
                {
                  List<View_Actions> reportActions = IteratorUtils.toList(view.getViewActionsEntity());
                  List<Long> removableHeaderActions = reportActions.stream()
                      .filter(action-> action.getType().equals(LayoutConstants.Actions.BULKEDIT.getType()) || 
                          action.getType().equals(LayoutConstants.Actions.DUPLICATE.getType()))
                      .map(action-> action.getViewActionId()).collect(Collectors.toList());
                  Criteria headerActionsCriteria = ZCCriteria.get(new Column("Template_Config_Actions", "ACTION_IDENTIFIER"),
                      "header.", 10);
                  Iterator<Row> headerActionsItr = templateDetailsDO.getRows("Template_Config_Actions", headerActionsCriteria);
                  while(headerActionsItr.hasNext()) {
                    Row actionRow = headerActionsItr.next();
                    if(removableHeaderActions.contains((Long)actionRow.get("VIEW_ACTION_ID"))) {
                      templateDetailsDO.deleteRow(actionRow);
                      isActionsModified = true;
                    }
                  }
                }
              }
              
              // One update writes the layout change, the rebuilt field rows and any deleted action
              // rows.
              templatePersistence.update(templateDetailsDO);
              
              // The remaining header actions are read again after the update so that
              // View.reorderTemplateActionIdentifiers renumbers only the rows still present, and
              // the renumbered rows are then written.
              if(isActionsModified) {
                SelectQuery headerActionsQuery = new SelectQueryImpl(new Table("Template_Config_Actions"));
                headerActionsQuery.addSelectColumn(new Column(null, "*"));
                Criteria headerActionsCriteria = ZCCriteria.get(new Column("Template_Config_Actions", "VIEW_TEMPLATE_CONFIG_ID"),
                    quickViewBlock.getViewTemplateConfigId(), 0);
                headerActionsCriteria = headerActionsCriteria.and(ZCCriteria.get(new Column("Template_Config_Actions", "ACTION_IDENTIFIER"),
                    "header.", 10));
                headerActionsQuery.setCriteria(headerActionsCriteria);
                DataObject headerActionsDO = templatePersistence.get(headerActionsQuery);
                View.reorderTemplateActionIdentifiers(quickViewBlock.getViewTemplateConfigId(), "header", headerActionsDO);
                templatePersistence.update(headerActionsDO);
              }
            }
          }
          else
          {
            // New-view path: the permissions are copied from the source view, and for non-owners
            // all five are switched off.
            AppCreator_Views appCreatorView = view.getViewEntity();
            boolean allowAdd = appCreatorView.getAllowAdd();
            boolean allowEdit = appCreatorView.getAllowEdit();
            boolean allowDelete = appCreatorView.getAllowDelete();
            boolean allowBulkEdit = appCreatorView.getAllowBulkedit();
            boolean allowDuplicate = appCreatorView.getAllowDuplicate();
            
            // Same page size rule as the in-place path, but tested on the requested size. Example:
            // requesting 2 for type 16 gives 10.
            if ((viewType.intValue() != 3) && ((pageSize.intValue() == 1) || (pageSize.intValue() == 2) || (pageSize.intValue() == 5)))
            {
              pageSize = 10;
            }
            if (!isOwner) {
                allowAdd = allowEdit = allowDelete = allowBulkEdit = allowDuplicate = false;
            }
  
            ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean();
  
            // The returned DataObject holds the new view's Page_Component and AppCreator_Views
            // rows. It receives the sorted column list and the source rows.
            DataObject viewCreationDO = zohoBean.addNewView(appID, viewFormID, newPageID, loginUserZuid, newViewName, allowAdd, allowEdit, allowDelete, allowDuplicate, allowBulkEdit, viewType, pageSize, calViewFormCompId, grpField, isOwner, false, false, showHideCompList, "" ,calProps,viewDetailsDO);
            
            if(newPageID != 0L) 
            {
                SectionUtil.updateSectionAsModifiedUsingPageId(appID, newPageID);
            }
            
            Row newPageCompRow = viewCreationDO.getRow("Page_Component");
            Row newAppViewRow =  viewCreationDO.getRow("AppCreator_Views");
            newViewID = (Long)newAppViewRow.get("VIEW_ID");
            // Only owners in Creator5 apps get the actions and templates copied; a non-owner's
            // copy gets none of this.
            if(ZohoCreatorUtil.isCreator5App(app) && isOwner)
            {
              ApplicationBean appBean = new DelugeAppBean(viewAttr.getScopeZuid(), app.getApplicationLinkName());
              ViewBean viewBean = new ViewBean();
              viewBean.setAppBean(appBean);
              viewBean.setViewID(newViewID);
              ZCForm form=view.getBaseForm();
              
              if(form!=null)
              {
                FormBean formBean = new FormBean();
                formBean.setFormLinkName(form.getFormLinkName());
                formBean.setFormID(form.getFormId());
                formBean.setFormDisplayName(form.getDisplayName());
                viewBean.setFormBean(formBean);
              }
             
              View viewObj = new View(viewBean);
              
              // Functions are keyed by app workflow id and looked up with each view action's
              // action id below.
              Iterator<View_Function> viewFunctionItr = view.getViewFunctionEntities();
              Map<Long,View_Function> viewFunctionMap = new HashMap<>();
              while(viewFunctionItr.hasNext()) {
               View_Function viewFunctionEntity = viewFunctionItr.next();
               viewFunctionMap.put(viewFunctionEntity.getAppWorkflowId(), viewFunctionEntity);
            }
              
            Iterator<View_Actions> viewActionItr = view.getViewActionsEntity();
            List<Actions> viewActionList = new ArrayList<>();
              while (viewActionItr.hasNext()) {
                View_Actions viewActionEntity = viewActionItr.next();
                Actions action = new Actions();
                action.setActionId(viewActionEntity.getActionId());
                action.setType(viewActionEntity.getType());
                action.setName(viewActionEntity.getActionName());
                
                // An action with an action id gets its confirm message read. If it also has a
                // function, it goes to the header menu when the function has
                // CustomAction_Group_Config children and is not shown in the record menu, and to
                // the bottom menu otherwise.
                if(viewActionEntity.getActionId() != null)
                {
                  view.getCustomActionConfirmMessage(viewActionEntity,action);
                  if(viewFunctionMap.containsKey(viewActionEntity.getActionId())) {
                      View_Function viewFunction = viewFunctionMap.get(viewActionEntity.getActionId());
                       boolean isHeaderAction= viewFunction.getChildEntities("CustomAction_Group_Config",new String[]{"FUNCTION_ID"}).hasNext() ? true : false;
                       if(isHeaderAction && !viewFunction.getShowInRecordMenu()) {
                         action.setContextType(LayoutConstants.ActionContext.HEADERMENU.getContext());
                       }
                       else {
                         action.setContextType(LayoutConstants.ActionContext.BOTTOMMENU.getContext());
                       }
                       action.setCriteriaString(view.getCustomActionFileCriString(viewFunction.getFunctionId()));
                       viewObj.addDummyC4CustomAction(action);
                    }
                }
                
                
                viewActionList.add(action);
              }
              
              // Confirm messages for custom actions are added after addViewActions, using each
              // action's view action id.
              viewObj.addViewActions(viewActionList);
              
              Iterator<Actions> viewActionListItr = viewActionList.iterator();
              
              while(viewActionListItr.hasNext()) 
              {
                Actions action = viewActionListItr.next();
                if(action.getType().equals(ViewConstants.Actions.CUSTOM.getType()))
                {
                  Object viewActionId=action.getViewActionId();
                  viewObj.addCustomActionConfirmMessage(action, viewActionId, null, true);
                }
              }
              
              // The device config is created first because both template copies need its id; quick
              // view is copied before detail view, and one commit writes them all before the
              // component sequence numbers are sorted.
              Object viewDeviceConfigId=viewObj.addToViewDeviceConfig(1);
              populateQuickView(viewType,viewObj,viewDeviceConfigId,newViewID);
              populateDetailView(viewObj,viewDeviceConfigId,newViewID,viewBean,appBean);
              viewObj.commitToDB();
              ViewUtil.sortViewCompSeqNum(newViewID);
            }
             // restrict visibility of the new view to the login user for apps without the permission model
             if(!app.isPermissionModelApp())
             {
              handleRestrictVisibility(newViewID,loginUserID);
             }
            // This link name replaces the source's in the response.
            String newViewLinkName = (String)newPageCompRow.get("COMPONENT_NAME");
            
            // A non-owner's copy is linked to the parent view with the next sequence number for
            // that user and parent; for example, a last number of 3 gives 4.
            if (!isOwner)
            {
              Row savedViewsRow = new Row("Saved_Views");
              savedViewsRow.set("USER_ID", loginUserID);
              savedViewsRow.set("PARENT_VIEW_ID", viewID);
              savedViewsRow.set("CHILD_VIEW_ID", newViewID);
              savedViewsRow.set("SEQUENCE_NUMBER", AppCreatorUtil.getLastSavedViewSeqNo(loginUserID, viewID)+1);
              viewCreationDO.addRow(savedViewsRow);
            }
            
            // This path checks the hide and show column lists, while the in-place path checks the
            // column maps.
            if((!this.viewAttr.getHideColumnsList().isEmpty() || !this.viewAttr.getShowColumnsList().isEmpty()))
            {
              handleUserViewComps(viewFormID, viewCreationDO, newViewID, viewCompPropsList, loginUserID, sharedByID, isOwner);
            }
            
            handleGroupingAndSorting(orderByList,groupByIDs,viewDetailsDO, viewFormID, viewCreationDO, newViewID, isOwner, view.isDisplayGroupRecCount());
            
            handleColumnWidth(columnWidthList, viewDetailsDO, viewCreationDO, isOwner);
            
            // viewCreationDO is written before handleCriteria. The criteria rows added to it
            // afterwards reach the database through the merge into viewDetailsDO and the update
            // after the branch.
            AppCreatorUtil.getPersistence().update(viewCreationDO);
            
            handleCriteria(viewDetailsDO,newViewID,viewFormID,viewCreationDO,viewCompPropsList);
            viewDetailsDO.merge(viewCreationDO);
            
            
            viewLinkName = newViewLinkName;
            viewDispName = newViewName;
          }
          // The name is HTML-encoded before it is put into the message.
          statusMsg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.viewlive.savedsuccess", new String[] {IAMEncoder.encodeHTML(viewDispName)});
          AppCreatorUtil.getPersistence().update(viewDetailsDO);
        }
      }
      else
      {
        status = "failure";
        statusMsg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.viewlive.savedfailure");
      }
  
      JSONObject statusObj = new JSONObject();
      statusObj.put("status", status);
      responseArr.put(statusObj);
      JSONObject statusMsgObj = new JSONObject();
      statusMsgObj.put("statusMsg", statusMsg);
      responseArr.put(statusMsgObj);
      if ("success".equals(status))
      {
        JSONObject linkNameObj = new JSONObject();
        linkNameObj.put("viewLinkName", viewLinkName);
        responseArr.put(linkNameObj);
        if (isNewView.booleanValue())
        {
          JSONObject newLinkIDObj = new JSONObject();
          newLinkIDObj.put("newLinkID", newViewID + "");
          responseArr.put(newLinkIDObj);
        }
        JSONObject dispNameObj = new JSONObject();
        dispNameObj.put("viewDispName", viewDispName);
        responseArr.put(dispNameObj);
      }
      // A same-view save marks the source report as modified for packaging; a new-view save marks
      // newViewID as added; other save types change nothing here.
      if(saveType.equals("sameview"))
      {
        AppUpdateManager.getInstance(this.app.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType.REPORT, this.view.getPageComponentId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
        ReportBuilderUtil.updateTrackingInfo(this.view.getViewId());
      }
      else if(saveType.equals("newview"))
        {
            AppUpdateManager.getInstance(this.app.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType.REPORT, newViewID, PackageConstants.PackageComponentStatus.ADDED.getStringValue(), null, null);
        }
    return responseArr;
  }

	/**
	 * Deletes the map and kanban configuration for the view straight from persistence, and also
	 * the calendar configuration unless the new type is 2 or 15. It then adds the configuration
	 * for the new type to viewDetailsDO, which the caller writes later. Example: type 16 with
	 * grpField set adds a Kanban_View_Conf row whose grouping component is that field's
	 * SUBVIEW_COMPONENT_ID.
	 */
	private void handleReportSwitch(DataObject viewDetailsDO, Long viewID,Long grpField, int type,String sharedBy, JSONObject calProps, ZCForm form) throws Exception
  {
	  Criteria ct=new Criteria(new Column("Maps_View_Conf","VIEW_ID"),viewID,0);
	  Criteria ct1=new Criteria(new Column("Kanban_View_Conf","VIEW_ID"),viewID,0);
	  Criteria ct2=new Criteria(new Column("Calendar_View_Conf","VIEW_ID"),viewID,0);
	  AppCreatorUtil.getPersistence().delete(ct);
	  AppCreatorUtil.getPersistence().delete(ct1);
	  if((type!=2) && (type!=15))
	  {
	    AppCreatorUtil.getPersistence().delete(ct2);
	  }
	  if(type==20)
    {
      Row mapViewConfigRow=new Row("Maps_View_Conf");
      mapViewConfigRow.set("VIEW_ID", viewID);
      mapViewConfigRow.set("MAPPING_COMPONENT_ID", grpField);
      mapViewConfigRow.set("LOCATION_TYPE", 1);
      viewDetailsDO.addRow(mapViewConfigRow);
    }
	  if(type==16)
	  {
	    Row kanbanViewConfRow=new Row("Kanban_View_Conf");
	    Object grpFieldSubViewCompId=viewDetailsDO.getRow("SubView_Components",new Criteria(new Column("SubView_Components","FORM_COMPONENT_ID"),grpField,0)).get("SUBVIEW_COMPONENT_ID");
	    kanbanViewConfRow.set("GROUPING_COMPONENT_ID", grpFieldSubViewCompId);
	    kanbanViewConfRow.set("VIEW_ID", viewID);
	    kanbanViewConfRow.set("SHOW_GROUP_COUNT", Boolean.FALSE);
	    viewDetailsDO.addRow(kanbanViewConfRow);
	  }
	  if((type==2) || (type==15))
	  {
	    Boolean isAdd = true;
	    Row calViewConf =  new Row("Calendar_View_Conf") ;
      // An existing calendar row for the view is updated instead of being added again.
      if(viewDetailsDO.getRow("Calendar_View_Conf",new Criteria(new Column("Calendar_View_Conf","VIEW_ID"),viewID,0)) != null)
      {
        calViewConf = viewDetailsDO.getRow("Calendar_View_Conf",new Criteria(new Column("Calendar_View_Conf","VIEW_ID"),viewID,0));
        isAdd = false;
      }
      if(calProps != null)
      {
      
        // startDateVal, endDateVal and dispField hold form component ids, and -1 leaves the column
        // null. A composite field uses the element at index 1 of getGroupFieldsByPrimaryField
        // before the subview component is looked up.
        Object calStartDateSubViewCompId = null ; 
        if((calProps.getLong("startDateVal")) != -1L)
        {
          ZCFormField formField=form.getFormField(Long.valueOf(Long.parseLong(calProps.get("startDateVal").toString())));
          if(formField.isCompositeField())
        {
          formField=(ZCFormField)formField.getGroupFieldsByPrimaryField().get(1);
        }
          calStartDateSubViewCompId=viewDetailsDO.getRow("SubView_Components",new Criteria(new Column("SubView_Components","FORM_COMPONENT_ID"),formField.getFormComponentId(),0)).get("SUBVIEW_COMPONENT_ID");
        }
        Object calEndDateSubViewCompId = null ; 
        if((calProps.getLong("endDateVal")) != -1L)
        {
          ZCFormField formField = form.getFormField(Long.valueOf(Long.parseLong(calProps.get("endDateVal").toString())));
          if(formField.isCompositeField())
        {
          formField=(ZCFormField)formField.getGroupFieldsByPrimaryField().get(1);
        }
          calEndDateSubViewCompId=viewDetailsDO.getRow("SubView_Components",new Criteria(new Column("SubView_Components","FORM_COMPONENT_ID"),formField.getFormComponentId(),0)).get("SUBVIEW_COMPONENT_ID");
        }
        Object calDisplayfield = null;
        if((calProps.getLong("dispField")) != -1L)
        {
          ZCFormField formField = form.getFormField(Long.valueOf(Long.parseLong(calProps.get("dispField").toString())));
          if(formField.isCompositeField())
        {
          formField=(ZCFormField)formField.getGroupFieldsByPrimaryField().get(1);
        }
          calDisplayfield=viewDetailsDO.getRow("SubView_Components",new Criteria(new Column("SubView_Components","FORM_COMPONENT_ID"),formField.getFormComponentId(),0)).get("SUBVIEW_COMPONENT_ID");
        }
        // Type 2 stores display view type 1 and type 15 stores 5; the other defaults are fixed
        // values.
        Integer displayViewType = (type==2) ? 1:5;
        
        calViewConf.set("VIEW_ID",viewID);
        calViewConf.set("SUBVIEW_COMPONENT_ID",calStartDateSubViewCompId);
        calViewConf.set("ENDDATE_COMPONENT_ID",calEndDateSubViewCompId);
        calViewConf.set("DISPLAY_COMPONENT_ID",calDisplayfield);
        calViewConf.set("DISPLAY_VIEW_TYPE",displayViewType);
        calViewConf.set("WEEK_STARTS_ON",ViewConstants.SUNDAY_INT);
        calViewConf.set("DEFAULT_YEAR_TYPE",1);
        calViewConf.set("DEFAULT_YEAR_VALUE",2);
        calViewConf.set("DEFAULT_MONTH_TYPE",1);
        calViewConf.set("DEFAULT_MONTH_VALUE",6);
        calViewConf.set("DEFAULT_DAY_TYPE",1);
        calViewConf.set("DEFAULT_DAY_VALUE",10); 
        
      }
      if(isAdd)
      {
        viewDetailsDO.addRow(calViewConf);
      }
      else
      {
        viewDetailsDO.updateRow(calViewConf);
      }
	  }
    
  }

    /**
     * Builds a criteria from the filter and search values and saves it under filterName. With the
     * new population model it is stored as a file-based View_To_Criteria_Workflow row with the
     * next sequence number; otherwise it becomes an expression row in View_To_Criteria. The legacy
     * branch also runs when no criteria was built.
     */
    private void addNewCustomFilter(DataObject viewDetailsDO ,
                                    List viewCompPropsList,
                                    Long loginUserID,
                                    String filterName) throws Exception
    {
        String criteriaStr = null;
        
        String filterVal = this.viewAttr.getFilterVal();
        
        boolean isNewPopulation = BusinessUtil.isNewPopulation();
        String appLinkName=this.app.getApplicationLinkName();
        String formLinkName=this.viewAttr.getFormLinkName();
        String sharedBy=this.viewAttr.getScopeZuid()+"";
        
        // "All" means no filter, leaving the criteria null unless search adds one.
        if (!filterVal.equals("All"))
        {
          criteriaStr = getFilterCriteriaStr(filterVal, viewDetailsDO, this.view.getViewId(), this.form.getFormId());
        }
        List fieldList = new ArrayList();
        if (!"false".equals(this.viewAttr.getSearchCrit()))
        {
          // A non-null result means at least one search operator was present; the string itself is
          // then built again and wrapped in parentheses.
          String critStr = getSearchCriteriaStr(viewCompPropsList, fieldList);
          if (critStr != null)
          {
            critStr = "(" + getSearchCriteriaStr(viewCompPropsList) + ")";
            criteriaStr = criteriaStr != null ? criteriaStr + "&&" + critStr : critStr;
          }
        }
        if (criteriaStr != null && isNewPopulation)
        {
            Persistence pers=AppCreatorUtil.getPersistence();
            FormBean formBean=BeanCreationUtil.getFormBean(sharedBy,appLinkName,formLinkName, null,true);
            HashMap<String, Object> criteriaDetails = DelugePopulationUtil.populateBooleanExpressionToFile(criteriaStr,formBean);
            
    
            Iterator<View_To_Criteria_Workflow> customFilters = this.view.getCustomFiltersFromFile();
            
            // The sequence is one past the last filter returned; for example, a last one of 5
            // gives 6, and 1 when there are none.
            int seqNo = 0;
            
            if(customFilters.hasNext()) {
              List<View_To_Criteria_Workflow> customFilterList = IteratorUtils.toList(customFilters);
              seqNo = customFilterList.get(customFilterList.size()-1).getSequenceNumber();
            }
            seqNo = seqNo+1;
            
            Row viewToCriteriaWorkflowRow= new Row("View_To_Criteria_Workflow");
            viewToCriteriaWorkflowRow.set("VIEW_ID",this.view.getViewId());
            viewToCriteriaWorkflowRow.set("FILE_ID",criteriaDetails.get("fileID"));
            viewToCriteriaWorkflowRow.set("HAS_LIVE_VARIABLE",(Boolean)criteriaDetails.get("hasLiveVariable"));
            viewToCriteriaWorkflowRow.set("CRITERIA_NAME",filterName);
            viewToCriteriaWorkflowRow.set("SEQUENCE_NUMBER", seqNo);
            
            DataObject dObj = DataAccess.constructDataObject();
            dObj.addRow(viewToCriteriaWorkflowRow);
            pers.add(dObj);
        }
        else
        {
            boolean hasLiveVariable = true;
            Hashtable expidHash = new Hashtable();
            String ipAddress = this.request.getRemoteAddr();
            String loginZuid = (String)this.request.getAttribute("loginUser");
            CreatorRequest populateRequest = new CreatorRequest(ipAddress, loginZuid);
            String nViewName = AppCreatorUtil.getNViewName(this.form.getFormId());
            // The legacy population uses the caller's remote address and the loginUser request
            // attribute; rows are only added when an expression id comes back.
            expidHash = ConstrainedPopulation.populateGuiCriteria(nViewName, this.view.getViewId(), filterName, criteriaStr, populateRequest);
            
            Long exprId = (Long)expidHash.get("expid");
            hasLiveVariable = (Boolean)expidHash.get("hasLiveVariable");
            if (exprId != null)
            {
              DataObject toAdd = DataAccess.constructDataObject();
              Row viewToCriteria = new Row("View_To_Criteria");
              viewToCriteria.set("VIEW_ID", this.view.getViewId());
              viewToCriteria.set("CRITERIA_EXPRESSION_ID", exprId);
              viewToCriteria.set("CRITERIA_NAME", filterName);
              AppScriptUtil.addLiveVariableColumn(viewToCriteria, "HAS_LIVE_VARIABLE", hasLiveVariable);
              toAdd.addRow(viewToCriteria);
              
              DataObject exprObj = (DataObject)expidHash.get("dataObject");
              AppScriptUtil.addWorkFlowExprToViewTable(toAdd, this.view.getViewId(), exprObj,2);
              AppCreatorUtil.getPersistence().add(toAdd);
            }
        }
    }

    /**
     * Writes User_View_Comps rows that record which columns a user has chosen, skipping components
     * of type 2. Owners resolve the component ids from viewCreationDO by form component, and the
     * ids already used are passed into the criteria so that repeated fields map to different rows.
     * Non-owners take the ids from the props map. An existing row is deleted when the column is
     * hidden or grouped, and a missing row is added when the column is not hidden.
     */
    private void handleUserViewComps(Long formID,DataObject viewCreationDO,Long viewID,List viewCompPropsList,Long loginUserID,Long sharedByID,boolean isOwner)throws Exception
    {
      List subFormCompIdList = new ArrayList();
      ZCView zcView = MetaManagerBeanImpl.getInstance().getView(viewID);
      Map<String, ZCViewField> compositeFieldMap = ViewBlockUtil.getCompositeFieldsInViewLayout(zcView);
      Iterator viewCompPropsItr = viewCompPropsList.iterator();
      while (viewCompPropsItr.hasNext())
      {
        Long viewCompID = null;
        Long subViewCompID = null;
        HashMap viewCompPropsMap = (HashMap)viewCompPropsItr.next();
        
        if (((Integer)viewCompPropsMap.get("VIEW_COMP_TYPE")).intValue() != 2)
        {
          String delugeName = (String)viewCompPropsMap.get("DELUGE_NAME");
          Boolean isHidden = (Boolean)viewCompPropsMap.get("IS_HIDDEN");
          Boolean isGroup = (Boolean)viewCompPropsMap.get("IS_GROUP");
          if (isOwner)
          {
            ZCFormField formField = form.getFromFieldForRelatedField(delugeName);
            Criteria subViewCompCrit = null;
            // For a composite field, the field placed in the view layout under the same name is
            // used when one is found.
            if(formField.isCompositeField()) {
              ZCViewField zcViewField = compositeFieldMap.get(delugeName);
              if(zcViewField != null) {
                formField = zcViewField.getFormField();
              }
            }
            subViewCompCrit = new Criteria(new Column("SubView_Components", "SUBVIEW_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(subFormCompIdList), 9);
            subViewCompCrit = subViewCompCrit.and(new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), formField.getFormComponentId(), 0));
            Row subViewCompRow = viewCreationDO.getRow("SubView_Components", subViewCompCrit);
            subViewCompID = (Long)subViewCompRow.get("SUBVIEW_COMPONENT_ID");
            viewCompID = (Long)subViewCompRow.get("VIEW_COMPONENT_ID");
            subFormCompIdList.add(subViewCompID);
          }
          else
          {
            subViewCompID = (Long)viewCompPropsMap.get("SUBVIEW_COMPONENT_ID");
            viewCompID = (Long)viewCompPropsMap.get("VIEW_COMPONENT_ID");
          }
          Row userViewCompRow = new Row("User_View_Comps");
          userViewCompRow.set("VIEW_ID", viewID);
          if (isOwner)
          {
            // Owners write under sharedByID and non-owners under loginUserID, so the two kinds of
            // rows do not overwrite each other.
            userViewCompRow.set("USER_ID", sharedByID);
          }
          else
          {
            userViewCompRow.set("USER_ID", loginUserID);
          }
          userViewCompRow.set("SUBVIEW_COMPONENT_ID", subViewCompID);
          userViewCompRow.set("VIEW_COMPONENT_ID", viewCompID);
          
          // Looks for a row with the same view, user and component values.
          Row testUVCRow = viewCreationDO.getRow("User_View_Comps", userViewCompRow);
          if ((isHidden) && (testUVCRow != null)) {
              viewCreationDO.deleteRow(testUVCRow);
          }
          else {
              if ((testUVCRow == null) && (!isHidden))
              {
                  viewCreationDO.addRow(userViewCompRow);
              }
          }
          if ((isGroup) && (testUVCRow != null))
          {
            viewCreationDO.deleteRow(testUVCRow);
          }
        }
        
      }
    } 
    /**
     * Rewrites the View_Sorting and View_Grouping rows from the sort list followed by the group
     * list; groupByIDs is appended to the caller's orderByList. Each entry is matched to a
     * SubView_Components row, taken from viewCreationDO for owners and from viewDetailsDO
     * otherwise. If a group entry is followed by a sort entry, the sort entry's order restarts at
     * 1. Example: grouped, then not grouped gives SORT_ORDER 1 for the second.
     */
    private void handleGroupingAndSorting(List orderByList, List groupByIDs,DataObject viewDetailsDO, Long formID,DataObject viewCreationDO,Long newViewID, boolean isOwner,boolean isDispRecCount)
      throws Exception
    {
      int sortOrder = 0;
      boolean isGrouped = false;
      List viewCompIdList = new ArrayList();
      List groupviewCompIdList = new ArrayList();
      orderByList.addAll(groupByIDs);
      
      int orderByCount = 0;
      while (orderByCount < orderByList.size())
      {
        sortOrder++;
        Row subViewCompRow = null;
        
        String[] orderByArr = (String[])orderByList.get(orderByCount);
        String delugeName = orderByArr[2];
       
        ZCFormField formField = form.getFromFieldForRelatedField(delugeName);
        Long formCompID;
        // A composite field is identified by its primary field's component id.
        if(formField.isCompositeField()) {
          formCompID = formField.getPrimaryField().getFormComponentId();
        }
        else {
          formCompID = formField.getFormComponentId();
        }
        Long mappingCompId = null;
        // For "Lookup.Field", the lookup field's component id is kept so that the matching subview
        // can be chosen below.
        if (delugeName.indexOf(".") != -1)
        {
          String mappingCompName = delugeName.substring(0,delugeName.indexOf("."));
          delugeName = delugeName.substring(delugeName.indexOf(".")+1);
          ZCFormField mappingFormField = form.getFormField(mappingCompName);
          mappingCompId = mappingFormField.getFormComponentId();
        }
        String orderBy = orderByArr[1];
        boolean isAsc = "Asc".equals(orderBy);
        Criteria formCompCri = new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), formCompID,0);
        
        Iterator<Row> subViewCompRowItr = null;
        if (isOwner) {
          subViewCompRowItr =  viewCreationDO.getRows("SubView_Components", formCompCri);
        }
        else {
          subViewCompRowItr =  viewDetailsDO.getRows("SubView_Components", formCompCri);
        }
        // The row whose subview path uses the same lookup field wins; when none matches, the last
        // row iterated is used.
        while (subViewCompRowItr.hasNext()) {
          subViewCompRow = (Row)subViewCompRowItr.next();
          Long subViewId = (Long)subViewCompRow.get("SUBVIEW_ID");
          Criteria subViewPathCrit = new Criteria(new Column("SubView_Path", "REFERENCE_SUBVIEW_ID"), subViewId, 0);
          Row subViewPathRow = viewDetailsDO.getRow("SubView_Path", subViewPathCrit);
          if (subViewPathRow != null && ((mappingCompId != null) && (mappingCompId.equals((Long)subViewPathRow.get("MAPPING_SELECT_COMPONENT"))))) {
            break ;
          }
        }
        
        Long subViewCompID = (Long)subViewCompRow.get("SUBVIEW_COMPONENT_ID");
        Long viewCompId = (Long)subViewCompRow.get("VIEW_COMPONENT_ID");
        
        boolean isGroupByEnabled = Boolean.FALSE;
        for (int groupCount = 0; groupCount < groupByIDs.size(); groupCount++)
        {
          String[] groupByArr = (String[])groupByIDs.get(groupCount);
          
          String groupdelugeName = groupByArr[2];
          ZCFormField groupformField = form.getFromFieldForRelatedField(groupdelugeName);
          Long groupformCompID;
          if(groupformField.isCompositeField()) {
            groupformCompID = groupformField.getPrimaryField().getFormComponentId();
          }
          else {
            groupformCompID = groupformField.getFormComponentId();
          }
          Long groupmappingCompId = null;
          if (delugeName.indexOf(".") != -1)
          {
            String mappingCompName = delugeName.substring(0,delugeName.indexOf("."));
            delugeName = delugeName.substring(delugeName.indexOf(".")+1);
            ZCFormField mappingFormField = form.getFormField(mappingCompName);
            groupmappingCompId = mappingFormField.getFormComponentId();
          }
          
          isGroupByEnabled = groupformCompID == formCompID;
          if ((isGroupByEnabled) && (groupmappingCompId != null)&& (groupmappingCompId != -1L))
          {
            Long mappSelCompID = groupmappingCompId;
            isGroupByEnabled = groupmappingCompId.equals(mappSelCompID);
          }
          if (isGroupByEnabled)
            break;
        }
        // isGrouped carries over to the next entry, which is why sortOrder restarts when the run
        // of grouped entries ends.
        if (isGroupByEnabled)
        {
          isGrouped = true;
        }
        else if (isGrouped) 
        {
          sortOrder = 1;
          isGrouped = false;
        }
        
        if (!isGrouped)
        {
          Criteria viewSortCrit = new Criteria(new Column("View_Sorting", "VIEW_COMPONENT_ID"),viewCompId, 0);
          Row viewSortingRow = viewCreationDO.getRow("View_Sorting", viewSortCrit);
          if (viewSortingRow == null)
          {
            viewSortingRow = new Row("View_Sorting");
            viewCreationDO.addRow(viewSortingRow);
          }
          viewSortingRow.set("VIEW_ID", newViewID);
          viewSortingRow.set("VIEW_COMPONENT_ID", viewCompId);
          viewSortingRow.set("SUBVIEW_COMPONENT_ID", subViewCompID);
          viewSortingRow.set("IS_ASCENDING", Boolean.valueOf(isAsc));
          viewSortingRow.set("SORT_ORDER", Integer.valueOf(sortOrder));
          viewSortingRow.set("IS_GROUPED", Boolean.valueOf(isGrouped));
          viewCreationDO.updateRow(viewSortingRow);
          viewCompIdList.add(viewCompId);
        }
        else
        {
          Criteria viewGroupCrit = new Criteria(new Column("View_Grouping", "VIEW_COMPONENT_ID"), viewCompId, 0);
          Row viewGroupingRow = viewCreationDO.getRow("View_Grouping", viewGroupCrit);
          if (viewGroupingRow == null)
          {
            viewGroupingRow = new Row("View_Grouping");
            viewCreationDO.addRow(viewGroupingRow);
          }
          viewGroupingRow.set("VIEW_ID", newViewID);
          viewGroupingRow.set("VIEW_COMPONENT_ID", viewCompId);
          viewGroupingRow.set("SUBVIEW_COMPONENT_ID", subViewCompID);
          viewGroupingRow.set("IS_ASCENDING", Boolean.valueOf(isAsc));
          viewGroupingRow.set("GROUP_ORDER", Integer.valueOf(sortOrder));
          viewCreationDO.updateRow(viewGroupingRow);
          groupviewCompIdList.add(viewCompId);
        }
        orderByCount++;
      }
      // If the last entry was grouped, a View_Properties row with property 17 stores whether group
      // record counts are shown.
      if(isGrouped)
    {
      Row viewPropRow = new Row("View_Properties");
      viewPropRow.set("VIEW_ID", newViewID);
      viewPropRow.set("PROPERTY",17);
      viewPropRow.set("VALUE", isDispRecCount);
      viewCreationDO.addRow(viewPropRow);
    }
     
      // Criteria built from the component ids written in this pass, with comparator 9, select the
      // sort and group rows to delete.
      viewCreationDO.deleteRows("View_Sorting", new Criteria(new Column("View_Sorting", "VIEW_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(viewCompIdList), 9));
      viewCreationDO.deleteRows("View_Grouping", new Criteria(new Column("View_Grouping", "VIEW_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(groupviewCompIdList), 9));
    }
  
    /**
     * Combines the filter and the search criteria with &&, then stores them as the view's base
     * criteria. With the new population model, the source view's existing base criteria script is
     * joined in with && and the result is written to a file that View_To_BaseCriteria_Workflow
     * points at. Otherwise, the view's existing expression is joined in, a new expression is
     * created, and the fields it uses are recorded.
     */
    private void handleCriteria(DataObject viewDetailsDO ,Long viewID,Long viewFormID,DataObject viewCreationDO,List viewCompPropsList) throws Exception
    {
      String criteriaStr = null;
      
      String filterVal = viewAttr.getFilterVal();
      
      boolean isNewPopulation = BusinessUtil.isNewPopulation();
      if (!filterVal.equals("All"))
      {
        criteriaStr = getFilterCriteriaStr(filterVal, viewDetailsDO, viewID, viewFormID);
      }
      if (!"false".equals(viewAttr.getSearchCrit()))
      {
        String critStr = getSearchCriteriaStr(viewCompPropsList);
        if ((critStr != null) && (!critStr.isEmpty()))
        {
          critStr = "(" + getSearchCriteriaStr(viewCompPropsList) + ")";
          criteriaStr = criteriaStr != null ? criteriaStr + "&&" + critStr : critStr;
        }
      }
      
      if(criteriaStr != null)
      {
        Long sharedBy=viewAttr.getScopeZuid();
        FormBean formBean=BeanCreationUtil.getFormBean(sharedBy+"",app.getApplicationLinkName(),form.getFormLinkName(), null,true);
        if(isNewPopulation)
        {
          // The lookup uses the source view's id, so a copied view keeps the source's base
          // criteria joined to its own.
          Criteria baseCritRowCri=new Criteria(new Column("View_To_BaseCriteria_Workflow","VIEW_ID"),view.getViewId(),0);
          Row viewToBaseCriteriaWorkflowRow=viewDetailsDO.getRow("View_To_BaseCriteria_Workflow",baseCritRowCri);
          
          Boolean isNewView = viewAttr.isNewView();
          
          if(viewToBaseCriteriaWorkflowRow != null)
          {
            criteriaStr = criteriaStr + " && (" +FilePopulationUtil.generateScript((Long)viewToBaseCriteriaWorkflowRow.get("FILE_ID"),sharedBy,formBean.getAppBean().getAppID()) + ")";
            
          }
          LOGGER.log(Level.INFO,"SAVEREPORTOPERATIONCRITERIASTRING {0}",criteriaStr);
          HashMap<String, Object> criteriaDetails=DelugePopulationUtil.populateBooleanExpressionToFile(criteriaStr,formBean);
          
          // A new row is written for a new view, for a copy with a different id, or when none
          // existed; otherwise the existing row is pointed at the new file.
          if(isNewView || !viewID.equals(view.getViewId()) || viewToBaseCriteriaWorkflowRow == null)
          {
            viewToBaseCriteriaWorkflowRow= new Row("View_To_BaseCriteria_Workflow");
            viewToBaseCriteriaWorkflowRow.set("VIEW_ID",viewID);
            viewToBaseCriteriaWorkflowRow.set("FILE_ID",criteriaDetails.get("fileID"));
            viewToBaseCriteriaWorkflowRow.set("HAS_LIVE_VARIABLE",(Boolean)criteriaDetails.get("hasLiveVariable"));
            viewCreationDO.addRow(viewToBaseCriteriaWorkflowRow);
          }
          else
          {
            if(viewToBaseCriteriaWorkflowRow != null)
            {
              viewToBaseCriteriaWorkflowRow.set("FILE_ID",criteriaDetails.get("fileID"));
              viewToBaseCriteriaWorkflowRow.set("HAS_LIVE_VARIABLE",(Boolean)criteriaDetails.get("hasLiveVariable"));
              viewCreationDO.updateRow(viewToBaseCriteriaWorkflowRow);
            }
          }
        }
        else
        {
          Criteria baseCritRowCri=new Criteria(new Column("View_To_BaseCriteria","VIEW_ID"),viewID,0);
          Row viewToBaseCriteriaRow=viewDetailsDO.getRow("View_To_BaseCriteria",baseCritRowCri);
          
          if(view.getCriteriaExpressionId() !=null)
          {
            criteriaStr= criteriaStr+" && ("+AppScriptUtil.getBooleanExpressionString(CreatorWorkflowMapper.createFromViewID(viewID, viewCreationDO), view.getCriteriaExpressionId(),viewFormID.toString(),new SymbolAliasImpl())+")";
          }
          // The row is created in viewCreationDO when that object has none for this view, and is
          // then filled with the new expression id.
          if(viewCreationDO.getRow("View_To_BaseCriteria",baseCritRowCri)==null)
          {
            viewToBaseCriteriaRow= new Row("View_To_BaseCriteria");
            viewToBaseCriteriaRow.set("VIEW_ID",viewID);
            viewCreationDO.addRow(viewToBaseCriteriaRow);
          }
          
          HashMap<String,Object> exprIDHash=DelugePopulationUtil.populateBooleanExpression(criteriaStr,formBean);
          Row expressionRow=(Row)exprIDHash.get("expressionRow");
          Long exprID=(Long)expressionRow.get("EXPRESSION_ID");
          boolean hasLiveVariable=(Boolean)exprIDHash.get("hasLiveVariable");
          
          viewToBaseCriteriaRow.set("CRITERIA_EXPRESSION_ID",exprID);
          AppScriptUtil.addLiveVariableColumn(viewToBaseCriteriaRow, "HAS_LIVE_VARIABLE", hasLiveVariable);
          viewCreationDO.updateRow(viewToBaseCriteriaRow);
          
          List<String> criteriaComps=(List<String>)exprIDHash.get("usedComponents");
          markUsedCriteriaComponents(formBean,viewCreationDO,criteriaComps,exprID);
        }
      }
    }  

    /**
     * Records each field named in the criteria against the expression. A plain link name uses that
     * form field's id; "Lookup.Child" uses Child's id in the form the lookup points to. A name
     * matching neither passes a null id.
     */
    private void markUsedCriteriaComponents(FormBean formBean,DataObject viewCreationDO,List<String> criteriaComponents,Object boolExprID) throws DataAccessException,Exception
    {
      for(int criComp=0;criComp<criteriaComponents.size();criComp++)
   	    {
   	      String fieldLinkName=criteriaComponents.get(criComp);
   	      Long formComponentID=null;
   	      FormComponentBean refFormCompBean = null;
   	      if(formBean.hasFormComponent(fieldLinkName))
   	      {
   	        formComponentID=formBean.getFormComponentBean(fieldLinkName).getFormComponentId();
   	      }
   	      else if(fieldLinkName.contains("."))
   	      {
   	        String[] fieldDetails=fieldLinkName.split("\\.");
   	        fieldLinkName=fieldDetails[0];
   	        String childLinkName = fieldDetails[1];
   	        if(formBean.hasFormComponent(fieldLinkName))
   	        {
   	          RelatedFormComponentBean formCompBean=(RelatedFormComponentBean)(Object)formBean.getFormComponentBean(fieldLinkName);
   	          if(formCompBean.getReferenceFormBean().hasFormComponent(childLinkName)){
   	            FormBean refFormBean = formCompBean.getReferenceFormBean();  
   	            refFormCompBean = refFormBean.getFormComponentBean(childLinkName);
   	            formComponentID = refFormCompBean.getFormComponentId();
   	          }
   	        }
   	      }
        AppScriptUtil.addToCriteriaComponents(viewCreationDO, formComponentID, boolExprID);
      }
    }
    
    
    /**
     * Parses a filter string such as "Status:Open;Due:x" in which entries are split on ";" and the
     * name on the first ":". The escape constants are turned back into ":", ";", quote and "/",
     * and the values are split on FILTER_COMMA_CONSTANT; split and replaceAll treat these
     * constants as regular expressions. Values are ORed within an entry, entries are joined with
     * &&, and the whole is wrapped in parentheses. A null filter returns "". Example:
     * "Status:Open" on a text field gives ((Status == "Open")).
     */
    private String getFilterCriteriaStr(String filterVal, DataObject viewDetailsDO,Long viewID,Long formID)
      throws Exception
    {
      String filterCriStr = "";
      if (filterVal != null)
      {
        List filterCrits = new ArrayList();
        String[] filterValArr = filterVal.split(";");
        for (int filterCount = 0; filterCount < filterValArr.length; filterCount++)
        {
          Hashtable filterCritDetails = new Hashtable();
          
          String filter = filterValArr[filterCount];
          if (!"All".equals(filter))
          {
            String tmpCt = "";
            String delugeName = filter.substring(0, filter.indexOf(":"));
            String critVal = filter.substring(filter.indexOf(":") + 1);
            critVal = critVal.replaceAll(DataModelConstants.FILTER_COLON_CONSTANT,":");
            critVal = critVal.replaceAll(DataModelConstants.FILTER_SEMICOLON_CONSTANT,";");
            critVal = critVal.replaceAll(DataModelConstants.FILTER_QUOTS_CONSTANT,"\"");
            critVal = critVal.replaceAll(DataModelConstants.FILTER_SLASH_CONSTANT,"/");
            // "CustomFilter:<id>" uses the saved criteria string of that expression id instead of
            // building one.
            if (!delugeName.equalsIgnoreCase("CustomFilter"))
            {
              String[] filterMulArr = critVal.split(DataModelConstants.FILTER_COMMA_CONSTANT);
              ZCFormField formField = form.getFromFieldForRelatedField(delugeName);
              int formCompType = formField.getComponentType().getIntValue();
              // A field stored as RECORD_LINK_ID is typed by its reference field type.
              if (formField.getRefFieldColumnName() != null && formField.getRefFieldColumnName().equals("RECORD_LINK_ID")) {         
                formCompType = formField.getRefFieldType();
              }
              if ((formCompType != 10) && (formCompType != 22))
              {
                for (int valIDX = 0; valIDX < filterMulArr.length; valIDX++)
                {
                  String Crit = filterMulArr[valIDX];
                  String mulCrit = getCriteriaStr(delugeName, Crit, 18, formCompType);
                  tmpCt = tmpCt == "" ? mulCrit : tmpCt + " || " + mulCrit;
                }
                tmpCt = "(" + tmpCt + ")";
              }
              else
              {
                for (int valIDX = 0; valIDX < filterMulArr.length; valIDX++)
                {
                  String Crit = filterMulArr[valIDX];
                  // Types 10 and 22 turn each value into a range from
                  // DateTimeUtil.getDateStr(true, value) to getDateStr(false, value), both
                  // single-quoted by getCritValue.
                  String mulCrit = "((" + delugeName + " >= " + getCritValue(DateTimeUtil.getDateStr(true, Crit), formCompType, 18) + ") && (" + delugeName + " <= " + getCritValue(DateTimeUtil.getDateStr(false, Crit), formCompType, 18) + "))";
                  tmpCt = tmpCt == "" ? mulCrit : tmpCt + " || " + mulCrit;
                }
                tmpCt = "(" + tmpCt + ")";
              }
            }
            else
            {
              Long filterCritExprID = Long.parseLong(critVal);
              filterCriStr = view.getCriteriaString(filterCritExprID);
            }
            if ("".equals(filterCriStr)) {
              filterCriStr = tmpCt;
            }
            else if (!"".equals(tmpCt))
            {
             filterCriStr = (filterCriStr != null) ? filterCriStr + "&&" + tmpCt:tmpCt;
            }
          }
        }
        if((!"".equals(filterCriStr)) && (filterCriStr != null)){
          filterCriStr = "(" + filterCriStr + ")";     
        }
      }
       
      return filterCriStr;
    }
    
    /**
     * Same search string without collecting the field names used.
     */
    private String getSearchCriteriaStr(List viewCompPropsList)
      throws Exception
    {
      return getSearchCriteriaStr(viewCompPropsList, new ArrayList());
    }
  
    /**
     * Builds the search part of the criteria from the per-field operator and value in the request,
     * skipping components of type 2. Clauses are joined with &&, and each field with an operator
     * adds its name and name_op to fieldList. Composite advanced search adds one clause per
     * subfield named "Field.Sub". Types 12 and 13 expand to the fields of the linked form. A
     * multi-select users field of type 30 is skipped, and an email system lookup searches
     * "Field.email".
     */
    private String getSearchCriteriaStr(List viewCompPropsList, List fieldList) throws Exception
    {
      String searchCritStr = null;
      Iterator viewCompPropsItr = viewCompPropsList.iterator();
      while (viewCompPropsItr.hasNext())
      {
        HashMap viewCompPropsMap = (HashMap)viewCompPropsItr.next();
        if (((Integer)viewCompPropsMap.get("VIEW_COMP_TYPE")).intValue() != 2)
        {
          String delugeName = (String)viewCompPropsMap.get("DELUGE_NAME");
          
          if(viewCompPropsMap.get("COMPOSITE_ADVANCED_SEARCH") != null &&  (Boolean) viewCompPropsMap.get("COMPOSITE_ADVANCED_SEARCH")) 
          {
            List<HashMap> compositeFields = (List<HashMap>) viewCompPropsMap.get("COMPOSITE_FIELDS");
            String compositeDelugeName = "";
            String critVal = "";
            String critOper = "";
            
            for(HashMap cfield : compositeFields)
              {
              compositeDelugeName = delugeName +"."+cfield.get("DELUGE_NAME");
              critVal=this.viewAttr.getCriteriaVal(compositeDelugeName);
              critOper=this.viewAttr.getCriteriaVal(compositeDelugeName + "_op");
              if (critOper != null)
              {
                searchCritStr = constructCritStr(compositeDelugeName, critVal, Integer.parseInt(critOper), 1, searchCritStr);
              }
            }
            
           
          }
          
          if (this.viewAttr.getCriteriaOpVal(delugeName + "_op") != null)
          {
            int compType = ((Integer)viewCompPropsMap.get("COMPONENT_TYPE")).intValue();
            
            String critVal=this.viewAttr.getCriteriaVal(delugeName);
            
            String critOper=this.viewAttr.getCriteriaOpVal(delugeName + "_op");
            int formCompType = ((Integer)viewCompPropsMap.get("COMPONENT_TYPE")).intValue();
            fieldList.add(delugeName);
            fieldList.add(delugeName + "_op");
            if (viewCompPropsMap.get("REF_COMPONENT_TYPE") != null)
            {
              formCompType = ((Integer)viewCompPropsMap.get("REF_COMPONENT_TYPE")).intValue();
            }
            // Type 15 is retyped from DELUGE_TYPE: DOUBLE and BIGINT become 5 and DATETIME becomes
            // 22, so the value is quoted the way those types expect.
            if(formCompType == 15) {
              String dataType = (String)viewCompPropsMap.get("DELUGE_TYPE");
              if("DOUBLE".equals(dataType) || "BIGINT".equals(dataType)) {
                formCompType = 5;
              }
              if("DATETIME".equals(dataType)) {
                formCompType = 22;
              }
            }
            // Loads the form components linked through Form_Select_Option and Form_Select_Fields
            // for this field and builds one clause per component named "Field.Label".
            if ((compType == 12) || (compType == 13))
            {
              Long compId = (Long)viewCompPropsMap.get("FORM_COMPONENT_ID");
              SelectQuery selOptQry = new SelectQueryImpl(new Table("Form_Select_Option"));
              selOptQry.addSelectColumn(new Column(null, "*"));
              Criteria selOptCri = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), compId, 0);
              selOptQry.setCriteria(selOptCri);
              String[] optionIDs = { "OPTION_ID" };
              String[] fieldOptionIDs = { "OPTION_ID" };
              Join optionVsFiled = new Join("Form_Select_Option", "Form_Select_Fields", optionIDs, fieldOptionIDs, 1);
              selOptQry.addJoin(optionVsFiled);
              String[] fieldIDs = { "FORM_COMPONENT_ID" };
              String[] formCompIDs = { "FORM_COMPONENT_ID" };
              Join fieldVsFComp = new Join("Form_Select_Fields", "Form_Component", fieldIDs, formCompIDs, 1);
              selOptQry.addJoin(fieldVsFComp);
              DataObject selOptDtObj = AppCreatorUtil.getPersistence().get(selOptQry);
              int rowSize = selOptDtObj.size("Form_Component");
              if (rowSize > 0)
              {
                Iterator frmCmpRows = selOptDtObj.getRows("Form_Component");
                String advCrit = "";
                int critOperInt = Integer.parseInt(critOper);
                Long appId = this.app.getApplicationId();
                String dateFormat = AppCreatorUtil.getDateFormat(appId);
                String iterCritStr = "";
                while (frmCmpRows.hasNext())
                {
                  Row frmCmpRow = (Row)frmCmpRows.next();
                  String advDlgName = (String)frmCmpRow.get("LABEL_NAME");
                  int fldCmpType = ((Integer)frmCmpRow.get("COMPONENT_TYPE")).intValue();
                  boolean typeCast = false;
                  String colName = (String) frmCmpRow.get("COLUMN_NAME");
                  // A component whose column is one of the composite columns is prefixed with its
                  // parent group label, for example "Address.City".
                  if(Boolean.valueOf(DataModelConstants.COMPOSITE_COMPONENT_COLUMN_NAMES.contains(colName)))
                  {
                    Long formCompId = (Long) frmCmpRow.get("FORM_COMPONENT_ID");
                    ZCFormField ff = (ZCFormField) (Object) MetaManagerBeanImpl.getInstance().getFormField(formCompId);
                    advDlgName = ff.getParentGroupField().getLabelName()+"."+advDlgName;
                  }
                  String combDlgName = delugeName + "." + advDlgName;
                  advCrit = "";
                  // For number, date and time types, operators 26 and 27 become 18 and 19. The
                  // changed value carries into the next component of those types; any other type
                  // resets it from the request.
                  if ((fldCmpType == 5) || (fldCmpType == 6) || (fldCmpType == 7) || (fldCmpType == 31) || (fldCmpType == 10) || (fldCmpType == 11))
                  {
                    if (critOperInt == 26)
                    {
                      critOperInt = 18;
                    }
                    else if (critOperInt == 27)
                    {
                      critOperInt = 19;
                    }
                  }
                  else
                  {
                    critOperInt = Integer.parseInt(critOper);
                  }
                  
                  if ((critOperInt == 29) || (critOperInt == 30))
                  {
                    advCrit = constructCritStr(combDlgName, critVal, critOperInt, fldCmpType, null);
                    
                 }
                else if (fldCmpType == 10)
                  {
                    // A date value that does not parse in the app's date format skips this
                    // component, and a time list skips it when any entry fails Time.from; a
                    // numeric parse failure is only logged, and the component is still used.
                    try
                    {
                      SimpleDateFormat df = new SimpleDateFormat(dateFormat);
                      df.parse(critVal);
                      typeCast = true;
                    }
                    catch (Exception e) {
                      continue;
                  }
                }
                  else if (fldCmpType == 11)
                  {
                      try {
                          JSONArray jsonArray = new JSONArray(critVal);
                          for(int i = 0; i < jsonArray.length(); i++) { 
                            Time.from(jsonArray.getString(i));
                          }
                          typeCast = true;
                      }
                      catch (Exception e) {
                          continue;
                      }
                  }
                  else if ((fldCmpType == 5) || (fldCmpType == 19) || (fldCmpType == 6) || (fldCmpType == 7) || (fldCmpType == 31))
                  {
                      try {
  
                          if ((fldCmpType == 5) || (fldCmpType == 31)) {
                              Long.parseLong(critVal);
                          }
                          else
                          {
                              Float.parseFloat(critVal);
                              typeCast = true;
                          }
                      }
                      catch (Exception e) {
                        
                        
                        LOGGER.log(Level.SEVERE," EXCEPTION OCCURRED ::: {0}",e);
                      }
                  }
                  
                  advCrit = splitBetween(combDlgName, critVal, critOperInt, fldCmpType, null);
  
                  if (!advCrit.equals(""))
                  {
                    if (iterCritStr != "")
                    {
                      // Operators 29 and 27 join the components with &&, so every linked field
                      // must match; the other operators join them with ||.
                      if ((critOperInt == 29) || (critOperInt == 27))
                      {
                        iterCritStr = iterCritStr + "&&" + advCrit;
                      }
                      else
                      {
                        iterCritStr = iterCritStr + "||" + advCrit;
                      }
                    }
                    else
                    {
                      iterCritStr = advCrit;
                    }
                  }
                }
                if (!iterCritStr.isEmpty())
                {
                  // A group is wrapped in parentheses when it is appended after earlier clauses;
                  // the first group stands alone.
                  searchCritStr = searchCritStr != null ? searchCritStr + "&&(" + iterCritStr + ")":iterCritStr;
                }
              }
              else
              {
                searchCritStr = splitBetween(delugeName, critVal, Integer.parseInt(critOper), formCompType, searchCritStr);
              }
            }
            else if((formCompType == 30 && (Boolean) viewCompPropsMap.get("IS_MULTI_SELECT_USERSFIELD"))){
              // multi-select users fields are left out of the search criteria
            }
            else
            {
              if(viewCompPropsMap.containsKey("SYSTEM_LOOkUP_TEMPLATE"))
              {
                FieldEnums.SystemLookUpTemplate template = (FieldEnums.SystemLookUpTemplate) viewCompPropsMap.get("SYSTEM_LOOkUP_TEMPLATE");
                  if(template.equals(FieldEnums.SystemLookUpTemplate.EMAILID))
                  {
                    delugeName = delugeName+".email";
                  }
              }
              searchCritStr = splitBetween(delugeName,critVal,Integer.parseInt(critOper),formCompType,searchCritStr);
              
            }
          }
        }
      }
      return searchCritStr;
    }
  
    /**
     * Turns a raw value into the literal text of the expression. Date-like types 10, 22 and 11
     * give null for operators 29 and 30, are left unchanged for 31 to 43 (whose whole right side
     * comes from getDelugeOperator), and are single-quoted otherwise. Operators 24 to 27 give
     * ("v") as a method argument, and 49 and 50 give true or false. Numeric types give a Java null
     * for 29 and 30 and are otherwise left as written; type 26 must parse as a BigDecimal. Other
     * types are double-quoted.
     */
    private String getCritValue(String critVal, int formCompType, int operator) throws Exception
    {
      // A null value is treated as empty, so the quoting below never works on null.
      critVal = critVal == null ? "" : critVal;
      if ((formCompType == 10) || (formCompType == 22) || (formCompType == 11)) {
        if ((operator == 29) || (operator == 30))
        {
          critVal = "null";
        }
        else if ((operator != 31) && (operator != 32) && (operator != 33) && (operator != 34) && (operator != 35) && (operator != 36) && (operator != 37) && (operator != 38) && (operator != 39) && (operator != 40) && (operator != 41) && (operator != 42) && (operator != 43))
        {
          critVal = "'" + escapeCritLiteral(critVal, '\'') + "'";
        }
      }
      else if ((operator == 24) || (operator == 25) || (operator == 26) || (operator == 27))
      {
        critVal = "(\"" + escapeCritLiteral(critVal, '"') + "\")";
      }
      else if ((operator == 49) || (operator == 50))
      {
        critVal = operator == 49 ? "true" : "false";
      } else {
        if (((operator == 29) || (operator == 30)) && ((formCompType == 5) || (formCompType == 19) || (formCompType == 7) || (formCompType == 6) || (formCompType == 31) || (formCompType == 26)))
        {
          critVal = null;
        }
        else if ((formCompType != 26) && (formCompType != 5) && (formCompType != 19) && (formCompType != 7) && (formCompType != 6) && (formCompType != 31))
        {
          critVal = "\"" + escapeCritLiteral(critVal, '"') + "\"";
        }
        else if ((formCompType == 26) && (!critVal.isEmpty()))
        {
          new java.math.BigDecimal(critVal.trim());
        }
      }return critVal;
    }

    private String escapeCritLiteral(String value, char quote)
    {
      // Backslashes are doubled before the quote is escaped, so the added backslashes are not
      // doubled again. Example: a"b\ with a double quote becomes a\"b\\.
      return value.replace("\\", "\\\\").replace(String.valueOf(quote), "\\" + quote);
    }

    private String getNumericOperand(String critVal)
    {
      // Text that is not a whole number throws NumberFormatException, so only digits reach the
      // expression; " 7 " becomes "7".
      return String.valueOf(Long.parseLong(critVal.trim()));
    }
  
    private String splitBetween(String delugeName, String critVal, int critOper, int formCompType, String searchCritStr) throws Exception
    {
      // Operator 58 takes "lo;hi", optionally inside ["..."], and adds a >= clause (23) and a <=
      // clause (22). Example: ["10;20"] on a number gives (Amount >= 10)&&(Amount <= 20). A value
      // without ";" makes substring throw StringIndexOutOfBoundsException.
      if (critOper == 58)
      {
        if ((critVal.startsWith("[\"")) && (critVal.endsWith("\"]")))
        {
          critVal = critVal.substring(critVal.indexOf("[\"") + 2, critVal.lastIndexOf("\"]"));
        }
        searchCritStr = constructCritStr(delugeName, critVal.substring(0, critVal.indexOf(";")), 23, formCompType, searchCritStr);
        searchCritStr = constructCritStr(delugeName, critVal.substring(critVal.indexOf(";") + 1), 22, formCompType, searchCritStr);
      }
      else
      {
        searchCritStr = constructCritStr(delugeName, critVal, critOper, formCompType, searchCritStr);
      }
      return searchCritStr;
    }
  
    /**
     * A value written as a JSON array, such as ["Open","Closed"], gives one clause per element:
     * joined with && for operators 27 and 19, and with || otherwise. Example: (Status ==
     * "Open"||Status == "Closed"). The result is appended to searchCritStr with &&.
     */
    private String constructCritStr(String delugeName, String critVal, int operator, int formCompType, String searchCritStr) throws Exception
    {
      String crit = null;
      String critStr;
      if ((critVal != null) && (critVal.startsWith("[\"")) && (critVal.endsWith("\"]")))
      {
        JSONArray critArray = new JSONArray(critVal);
        for (int index = 0; index < critArray.length(); index++)
        {
          String temp = getCriteriaStr(delugeName, (String)critArray.get(index), operator, formCompType);
          if ((operator == 27) || (operator == 19))
          {
            crit = crit == null ? temp : crit + "&&" + temp;
          }
          else
          {
            crit = crit == null ? temp : crit + "||" + temp;
          }
        }
        if ((formCompType == 5) || (formCompType == 19) || (formCompType == 6) || (formCompType == 7) || (formCompType == 31))
        {
          try
          {
            if ((formCompType == 5) || (formCompType == 31)) {
              Long.parseLong(critVal);
            }
            else
            {
              Float.parseFloat(critVal);
            }
          }
          catch (Exception ex)
          {
            
            LOGGER.log(Level.SEVERE, "EXception occured while conversion :: {0} ", ex);
          }
        }
        critStr = "(" + crit + ")";
      }
      else
      {
        critStr = "(" + getCriteriaStr(delugeName, critVal, operator, formCompType) + ")";
      }
  
      searchCritStr = searchCritStr != null ? searchCritStr + "&&" + critStr : critStr;
      return searchCritStr;
    }
  
    /**
     * Builds "name operator value". Operator 27 negates the name with "!". The listed range
     * operators carry the whole right side in the operator text, so no value is added. For 29 with
     * an empty text value the result is Name == "" || Name == null. A numeric type with operator
     * 29 gives Price == null, and type 39 with operator 30 gives x != v && x != null.
     */
    private String getCriteriaStr(String delugeName, String critVal, int operator, int formCompType)
      throws Exception
    {
      String critStr = operator == 27 ? "!" + delugeName : delugeName;
      String critOper = getDelugeOperator(operator, delugeName, critVal);
      if ((operator == 44) || (operator == 45) || (operator == 46) || (operator == 47) || (operator == 48) || (operator == 60) || (operator == 59) || (operator == 61) || (operator == 62) || (operator == 63) || (operator == 51) || (operator == 52) || (operator == 53) || (operator == 57) || (operator == 56) || (operator == 54) || (operator == 55) || (operator == 70) || (operator == 71) || (operator == 68) || (operator == 69) || (operator == 66) || (operator == 67) || (operator == 64) || (operator == 65))
      {
        critStr = critStr + critOper;
      }
      else
      {
        String critValue = getCritValue(critVal, formCompType, operator);
        if ((operator == 29) && (critValue != null) && (critValue != "null"))
        {
          critStr = critStr + critOper + critValue + " || " + critStr + critOper + "null";
        }
        else if ((formCompType == 39) && (operator == 30))
        {
          critStr = critStr + critOper + critValue + " && " + critStr + critOper + "null";
        }
        else {
          critStr = critStr + critOper + critValue;
        }
      }
      return critStr;
    }
    
    /**
     * Maps an operator code to its expression text, and unknown codes fall back to " == ". A range
     * operator names the field a second time for its upper bound; for example, 34 on Due gives Due
     * >= (CURRENT_DATE - '7D') && (Due < (CURRENT_DATE)), using AppScriptUtil's constant.
     */
    private String getDelugeOperator(int operator, String delugeName, String critVal) throws Exception
    {
      switch (operator)
      {
      case 18:
        return " == ";
      case 29:
        return " == ";
      case 30:
        return " != ";
      case 19:
        return " != ";
      case 21:
        return " > ";
      case 22:
        return " <= ";
      case 23:
        return " >= ";
      case 20:
        return " < ";
      case 24:
        return ".startsWith";
      case 25:
        return ".endsWith";
      case 26:
        return ".contains";
      case 27:
        return ".contains";
      case 31:
        return " == (" + AppScriptUtil.YESTERDAY + ")";
      case 32:
        return " == (" + AppScriptUtil.TODAY + ")";
      case 33:
        return " == (" + AppScriptUtil.TOMORROW + ")";
      case 34:
        return " >= (" + AppScriptUtil.CURRENT_DATE + " - '7D') && (" + delugeName + " < (" + AppScriptUtil.CURRENT_DATE + "))";
      case 39:
        return " in next 7 days";
      case 35:
        return " >= (" + AppScriptUtil.CURRENT_DATE + " - '30D') && (" + delugeName + " < (" + AppScriptUtil.CURRENT_DATE + "))";
      case 40:
        return " in next 30 days";
      case 36:
        return " >= (" + AppScriptUtil.CURRENT_DATE + " - '60D') && (" + delugeName + " < (" + AppScriptUtil.CURRENT_DATE + "))";
      case 41:
        return " in next 60 days";
      case 37:
        return " >= (" + AppScriptUtil.CURRENT_DATE + " - '90D') && (" + delugeName + " < (" + AppScriptUtil.CURRENT_DATE + "))";
      case 42:
        return " in next 90 days";
      case 38:
        return " >= (" + AppScriptUtil.CURRENT_DATE + " - '120D') && (" + delugeName + " < (" + AppScriptUtil.CURRENT_DATE + "))";
      case 43:
        return " in next 120 days";
      case 44:
        return " in Last month";
      case 45:
        return " in this month";
      case 47:
        return " in this month || " + delugeName + " in Last month";
      case 46:
        return " in next month";
      case 48:
        return " in this month || " + delugeName + " in next month";
      case 49:
        return " == ";
      case 50:
        return " == ";
      case 51:
          return " in last year";
      case 52:
          return " in this year";
      case 56:
          return " in this year || " + delugeName + " in last year";
      case 53:
          return " in next year";
      case 57:
          return " in this year || " + delugeName + " in next year";
      case 54:
          return " >= (" + AppScriptUtil.CURRENT_DATE + ".subDay(" + AppScriptUtil.CURRENT_DATE +".getDayOfYear()-1)).subYear(2) && " + delugeName + " < (" + AppScriptUtil.CURRENT_DATE + ".subDay(" + AppScriptUtil.CURRENT_DATE +".getDayOfYear()-1))";
      case 55:
          return " in next 2 years";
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
          // Operators 64 to 71 take their count from the value through getNumericOperand; for
          // example, 65 with "7" gives " in next 7 days".
          return " >= (" + AppScriptUtil.CURRENT_DATE + ".subDay("+getNumericOperand(critVal)+")) && (" + delugeName + " < (" + AppScriptUtil.CURRENT_DATE + "))";
      case 65:
          return " in next " + getNumericOperand(critVal) + " days";
      case 66:
          return " >= " + AppScriptUtil.CURRENT_DATE + ".subDay(" + AppScriptUtil.CURRENT_DATE + ".getDayOfWeek()-1).subWeek("+getNumericOperand(critVal)+") && " + delugeName + " < " + AppScriptUtil.CURRENT_DATE + ".subDay(" + AppScriptUtil.CURRENT_DATE + ".getDayOfWeek()-1)";
      case 67:
          return " in next " + getNumericOperand(critVal) + " weeks";
      case 68:
          return " >= (" + AppScriptUtil.CURRENT_DATE + ".subMonth("+getNumericOperand(critVal)+").subDay("+AppScriptUtil.CURRENT_DATE+".getDay()-1)) && ("+delugeName+"< "+AppScriptUtil.CURRENT_DATE+".subDay("+AppScriptUtil.CURRENT_DATE+".getDay()-1))";
      case 69:
          return " in next " + getNumericOperand(critVal) + " months";
      case 70:
          return " >= (" + AppScriptUtil.CURRENT_DATE + ".subDay(" + AppScriptUtil.CURRENT_DATE + ".getDayOfYear()-1)).subYear(" + getNumericOperand(critVal) + ") && " + delugeName + " < (" + AppScriptUtil.CURRENT_DATE + ".subDay(" + AppScriptUtil.CURRENT_DATE + ".getDayOfYear()-1))";
      case 71:
          return " in next " + getNumericOperand(critVal) + " years";  
      }
      return " == ";
    }
    
    /**
     * Makes the new view visible to the login user. It finds or creates that user's
     * Unique_Resources row of type 4, then adds Shared_Components and User_Components rows for the
     * view when they are missing. A new resource row is added at once, because its RESOURCE_ID is
     * needed for the shared-component row; the rest is written by the final update.
     */
    private void handleRestrictVisibility(Long viewId,Long loginUserId) throws DataAccessException
    {
      Persistence pers = AppCreatorUtil.getPersistence();
      DataObject viewDO = DataAccess.constructDataObject();
      Criteria criteria=new Criteria(new Column("Unique_Resources","USER_ID"),loginUserId,0);
      SelectQuery selQry=new SelectQueryImpl(new Table("Unique_Resources"));
      selQry.addSelectColumn(new Column("Unique_Resources", "*"));
      selQry.setCriteria(criteria);
      DataObject dobj = pers.get(selQry);
      Row sharedRow = dobj.getRow("Unique_Resources");
      if(sharedRow == null)
      {
        sharedRow = new Row("Unique_Resources");
        sharedRow.set("USER_ID", loginUserId);
        sharedRow.set("TYPE",4);
        viewDO.addRow(sharedRow);
        pers.add(viewDO);
      }
      
      Criteria sharedCompsCrit = new Criteria(new Column("Shared_Components","RESOURCE_ID"),sharedRow.get("RESOURCE_ID"),0);
      sharedCompsCrit = sharedCompsCrit.and(new Column("Shared_Components","PAGE_COMPONENT_ID"),viewId,0);
      if(pers.get("Shared_Components", sharedCompsCrit).isEmpty()) {
        Row sharedComponentRow = new Row("Shared_Components");
        sharedComponentRow.set("RESOURCE_ID",sharedRow.get("RESOURCE_ID"));
        sharedComponentRow.set("PAGE_COMPONENT_ID", viewId);
        viewDO.addRow(sharedComponentRow);
      }
      
      Criteria userCompsCrit = new Criteria(new Column("User_Components","PAGE_COMPONENT_ID"),viewId,0);
      userCompsCrit = userCompsCrit.and(new Criteria(new Column("User_Components","USER_ID"),loginUserId,0));
      if(pers.get("User_Components", userCompsCrit).isEmpty())
      {
        Row userRow = new Row("User_Components");
        userRow.set("PAGE_COMPONENT_ID", viewId);
        userRow.set("USER_ID", loginUserId);
        viewDO.addRow(userRow);
      }
      pers.update(viewDO);
    }

    /**
     * Renders the save-changes template from getDataMap and adds the view's current criteria;
     * fillDataMap here contributes nothing to the map.
     */
    public JSONObject saveReportChanges() throws Exception {
      JSONObject response = new JSONObject();
      response.put("HTML", CreatorTemplate.getSaveChangesTemplate().render(getDataMap()));
      response.put("SEARCHCRITERIA", getViewCriteria());
      return response;
    }
  
    /**
     * Writes View_Column_Width_Config rows from the width list, where entry[1] is the width and
     * entry[2] is the field name. Each name is matched to a SubView_Components row the same way
     * handleGroupingAndSorting does it. A composite field is resolved through
     * ViewBlockUtil.getCompositeFieldId with its lookup id, and the unit is fixed at 2.
     */
    private void handleColumnWidth(List columnWidthList, DataObject viewDetailsDO, DataObject viewCreationDO,boolean isOwner)throws Exception
    {
      int sortOrder = 0;
      boolean isGrouped = false;
      List viewCompIdList = new ArrayList();
      
      int orderByCount = 0;
      while (orderByCount < columnWidthList.size()){
        sortOrder++;
        Row subViewCompRow = null;
        
        String[] orderByArr = (String[])columnWidthList.get(orderByCount);
        String delugeName = orderByArr[2];
        ZCFormField formField = form.getFromFieldForRelatedField(delugeName);
        Long formCompID = formField.getFormComponentId();
        Long mappingCompId = null;
        if (delugeName.indexOf(".") != -1){
          String mappingCompName = delugeName.substring(0,delugeName.indexOf("."));
          delugeName = delugeName.substring(delugeName.indexOf(".")+1);
          ZCFormField mappingFormField = form.getFormField(mappingCompName);
          mappingCompId = mappingFormField.getFormComponentId();
          
        }
       
        if(formField.isCompositeField()) {
          formCompID = ViewBlockUtil.getCompositeFieldId(this.view,formCompID,mappingCompId);
        }
          
        String columnWidth = orderByArr[1];
        Criteria formCompCri = new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), formCompID,0);
        
        Iterator<Row> subViewCompRowItr = null;
        if (isOwner) {
            subViewCompRowItr =  viewCreationDO.getRows("SubView_Components", formCompCri);
          }
          else {
            subViewCompRowItr =  viewDetailsDO.getRows("SubView_Components", formCompCri);
          }
        while (subViewCompRowItr.hasNext()) {
          subViewCompRow = (Row)subViewCompRowItr.next();
          Long subViewId = (Long)subViewCompRow.get("SUBVIEW_ID");
          Criteria subViewPathCrit = new Criteria(new Column("SubView_Path", "REFERENCE_SUBVIEW_ID"), subViewId, 0);
          Row subViewPathRow = viewDetailsDO.getRow("SubView_Path", subViewPathCrit);
          if (subViewPathRow != null && ((mappingCompId != null) && (mappingCompId.equals((Long)subViewPathRow.get("MAPPING_SELECT_COMPONENT"))))) {
            break ;
          }
        }
        Long subViewCompID = (Long)subViewCompRow.get("SUBVIEW_COMPONENT_ID");
        Long viewCompId = (Long)subViewCompRow.get("VIEW_COMPONENT_ID");
        viewCompIdList.add(viewCompId);
        
        Criteria columnWidthCrit = new Criteria(new Column("View_Column_Width_Config","VIEW_COMPONENT_ID"),viewCompId,0);
        // An existing row is looked up in viewDetailsDO, and when none is found a new one is added
        // to viewCreationDO; either way the values are set and the row is marked updated in
        // viewCreationDO.
        Row columnWidthRow = viewDetailsDO.getRow("View_Column_Width_Config",columnWidthCrit);
        
        if(columnWidthRow == null)
        {
          columnWidthRow = new Row("View_Column_Width_Config");
          viewCreationDO.addRow(columnWidthRow);
        }
        columnWidthRow.set("VIEW_COMPONENT_ID",viewCompId);
        columnWidthRow.set("SUBVIEW_COMPONENT_ID",subViewCompID);
        columnWidthRow.set("COLUMN_WIDTH",columnWidth);
        columnWidthRow.set("UNIT_OF_WIDTH",2);
        viewCreationDO.updateRow(columnWidthRow);
        orderByCount += 1;
      }
      // Criteria built from the component ids written in this pass, with comparator 9, select the
      // width rows to delete.
      viewCreationDO.deleteRows("View_Column_Width_Config", new Criteria(new Column("View_Column_Width_Config", "VIEW_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(viewCompIdList), 9));
  
    }
    
 
  }
