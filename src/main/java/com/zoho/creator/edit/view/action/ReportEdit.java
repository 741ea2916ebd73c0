package com.zoho.creator.edit.view.action;
import com.opensymphony.xwork2.ModelDriven;
import com.zoho.creator.edit.action.ApplicationEditBean;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.View_Device_Config;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCReportTemplate;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.beanutils.BeanUtils;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.zoho.creator.cassandra.cql.FeatureStatus;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.edit.util.SectionUtil;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.FieldGroup;
import com.zoho.creator.edit.view.util.ReportIntegClient;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Reports;
import com.zoho.creator.entitymodel.appcreator.Calendar_View_Conf;
import com.zoho.creator.entitymodel.appcreator.Maps_View_Conf;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.ZC_Report_Layout;
import com.zoho.creator.entitymodel.appcreator.ZC_Report_Legend_Position;
import com.zoho.creator.featureprop.KanbanProperty;
import com.zoho.creator.iengine.integrator.analytics.FieldIntegrator;
import com.zoho.creator.live.util.LiveFormUtil;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCTemplate;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.themes.CustomThemeUtil;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.LinkedHashMap;
import org.json.JSONObject;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.creator.entitymodel.appcreator.Internal_Related_List;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.recordsummary.object.RecordSummary;
import java.io.ByteArrayInputStream;
import java.util.Iterator;
import org.json.JSONArray;
import com.adventnet.persistence.Row;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.page.content.ZMLContentGen;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.HashSet;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.entitymodel.appcreator.ZC_Report_Device_Config;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.entitymodel.appcreator.Template_Config;
import com.zoho.creator.entitymodel.appcreator.View_Grouping;
import com.zoho.creator.entitymodel.appcreator.View_Sorting;
import com.zoho.creator.entitymodel.appcreator.View_To_BaseCriteria_Workflow;
import com.zoho.creator.metaobject.ZCSharedComponent;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.tempuserdetails.TempUserDetailsUtil;
import com.adventnet.ds.query.Join;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.View_Function;
import com.zoho.creator.metaobject.ZCWorkflows;
import java.util.Collection;
import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.collections.Predicate;
import org.apache.commons.lang.math.NumberUtils;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.edit.util.PublishUtil;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.entitymodel.appcreator.Kanban_View_Conf;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import com.adventnet.ds.query.SortColumn;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Form_Picklist_Value;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.entitymodel.appcreator.Kanban_Custom_Filter_Criteria;
import java.util.Optional;
import com.adventnet.appcreator.forms.ScriptBuilderForm;
import com.adventnet.appcreator.gensrc.GenerateView;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.deluge.util.DelugeScriptUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.zoho.creator.criteriabuilder.form.CriteriaBuilderForm;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.ml.dev.ZiaDev;
import com.zoho.workengine.parser.exception.PopulateException;
import com.adventnet.appcreator.util.JSONUtil;
import com.zoho.creator.entitymodel.appcreator.Section_Components;
import com.zoho.creator.iengine.exception.ReportsException;
import java.lang.reflect.InvocationTargetException;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.zoho.creator.entitymodel.appcreator.Conditional_Formatting_Rule;
import com.zoho.creator.metaobject.ZCAnalyticsTable;
import com.zoho.creator.operations.ReportOperationsBean;
import java.text.StringCharacterIterator;
import java.util.Collections;
import javax.servlet.http.HttpServletResponse;
import org.apache.commons.collections.CollectionUtils;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.util.ReferencesCheckUtil;
import com.zoho.creator.edit.view.util.ReportDeletionUtil;
import com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import java.util.ResourceBundle;
import com.adventnet.appcreator.integration.ReportsClient;
import com.adventnet.appcreator.util.FormFieldReferences;
import com.google.common.collect.Iterators;
import com.zoho.creator.metaobject.ZCAnalyticsTableField;
import com.zoho.creator.entitymodel.appcreator.Layout_Templates;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.persistence.Persistence;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.creator.deluge.populate.FilePopulation;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.entitymodel.appcreator.Custom_Related_List;
import com.zoho.creator.entitymodel.appcreator.Related_List;
import com.zoho.creator.entitymodel.workengine.Template_Data;
import com.zoho.creator.entitymodel.workengine.Workflow_Path;
import com.zoho.creator.entitymodel.workengine.Workflow_Templates;
import com.zoho.creator.metaobject.ZCFunctions;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import java.text.CharacterIterator;
import java.util.Hashtable;
import org.json.JSONException;
import com.zoho.creator.live.util.AddressUtil;

public class ReportEdit extends ApplicationEditBean implements ModelDriven<ViewBean>
{

	private static final Logger LOGGER=Logger.getLogger(ReportEdit.class.getName());
	
	private static final long serialVersionUID = -7195812678545885545L;
	
	public   String datablock = "/appbuilder/server/jsp/report/";
	ViewBean viewBean = new ViewBean();
	@Override
	public ViewBean getModel() 
	{
		return viewBean;
	}
	
	String formLinkName = null;

	public String getFormLinkName()
	{
		return formLinkName;
	}

	public void setFormLinkName(String formLinkName)
	{
		this.formLinkName = formLinkName;
	}

	String formCompLinkName = null;

	public String getFormCompLinkName()
	{
		return formCompLinkName;
	}

	public void setFormCompLinkName(String formCompLinkName)
	{
		this.formCompLinkName = formCompLinkName;
	}

	String reportLinkName = null;

	public String getReportLinkName()
	{
		return reportLinkName;
	}

	public void setReportLinkName(String reportLinkName)
	{
		this.reportLinkName = reportLinkName;
	}
	
	private void initCommonParams(ViewBean viewBean,ZCForm form)
	{
		ApplicationBean appBean = new DelugeAppBean(getSharedByZUID(), getAppLinkName());
		viewBean.setAppBean(appBean);
		if(form != null)
		{
			FormBean formBean = new FormBean();
			formBean.setFormLinkName(form.getFormLinkName());
			formBean.setFormID(form.getFormId());
			formBean.setFormDisplayName(form.getDisplayName());
			formBean.setAppBean(appBean);
			viewBean.setFormBean(formBean);
		}
	}
	
	public static View getViewObject(ZCApplication app, String sharedBy, ViewBean viewBean, int deviceType, HttpServletRequest request, ViewBean relViewBean) throws Exception
	{
		ZCView zcView = MetaManagerBeanImpl.getInstance().getView(viewBean.getViewID());


		Boolean populateReqForRelBlock = relViewBean != null;

		if(populateReqForRelBlock)
		{
			BeanUtils.populate(relViewBean, request.getParameterMap());
		}
		else
		{
			if(request != null) BeanUtils.populate(viewBean, request.getParameterMap()); // no request: the caller filled viewBean
		}

		ZCForm form = zcView.getBaseForm();
		Object thisSubviewId = zcView.getSubViewId();
		
		Integer actualDeviceType = deviceType;
		ViewBean newViewBean = null;


		View_Device_Config viewDeviceConfig = zcView.getViewDeviceConfig(actualDeviceType);

		if(viewDeviceConfig == null && (actualDeviceType.intValue() == 2 || actualDeviceType.intValue() == 3))
		{
			Integer qvTemplateType = LayoutConstants.getTemplateType(actualDeviceType,false);
		
			Integer dvTemplateType = LayoutConstants.getTemplateType(actualDeviceType, true);
		
			ZCViewTemplate qvReportTemplate = zcView.getReportTemplate(actualDeviceType, qvTemplateType);
			 
			ViewBlock qvBlock = qvReportTemplate.getViewBlock();
			
			List<DataBlock> qvDataBlocks = qvBlock.getDataBlocks();
			
			DataBlock qvDataBlock = qvDataBlocks.get(0);
			
			Map<Integer, List<Actions>> dataBlockActions = qvDataBlock.getActions();
			
			List<Actions> onRightSwipeActions = dataBlockActions.get(LayoutConstants.ActionContext.ONLONGPRESS.context);
			List<Actions> changedOnRightSwipeActions = new ArrayList();
			for(int onRightSwipeIndex=0;onRightSwipeIndex < onRightSwipeActions.size();onRightSwipeIndex++)
			{
				Actions onRightSwipeAction = onRightSwipeActions.get(onRightSwipeIndex);
				String actionIndentifiers[] = onRightSwipeAction.getIdentifier().split("\\.");
				String seqNo = actionIndentifiers[2];
				String changedIdentifier = qvDataBlock.getIdentifier()+"."+LayoutConstants.ActionContext.ONLONGPRESS.name+"."+seqNo;
				
				onRightSwipeAction.setIdentifier(changedIdentifier);
				changedOnRightSwipeActions.add(onRightSwipeAction);
			}
			
			dataBlockActions.put(LayoutConstants.ActionContext.ONLONGPRESS.context,changedOnRightSwipeActions);
			
			List<Actions> onTapActions = dataBlockActions.get(LayoutConstants.ActionContext.ONTAP.context);
			
			List<Actions> changedOnTapActions = new ArrayList();
			
			for(int onTapIndex=0;onTapIndex < onTapActions.size();onTapIndex++)
			{
				Actions onTapAction = onTapActions.get(onTapIndex);
				String actionIndentifiers[] = onTapAction.getIdentifier().split("\\.");
				String seqNo = actionIndentifiers[2];
				String changedIdentifier = qvDataBlock.getIdentifier()+"."+LayoutConstants.ActionContext.ONTAP.name+"."+seqNo;
				
				onTapAction.setIdentifier(changedIdentifier);
				changedOnTapActions.add(onTapAction);
			}
			
			dataBlockActions.put(LayoutConstants.ActionContext.ONTAP.context,changedOnTapActions);
			
			qvDataBlock.setActions(dataBlockActions);
			
			qvBlock.setDataBlocks(Arrays.asList(qvDataBlock));
			
			ZCViewTemplate dvReportTemplate = zcView.getReportTemplate(actualDeviceType, dvTemplateType);
			 
			ViewBlock dvBlock = dvReportTemplate.getViewBlock();
			
			if(dvBlock.getLayoutType().intValue() == 2)
			{
				List<DataBlock> dataBlocks = dvBlock.getDataBlocks();

				for(int dataBlockIndex=0;dataBlockIndex < dataBlocks.size();dataBlockIndex++)
				{
					DataBlock dataBlock = dataBlocks.get(dataBlockIndex);

					List<String> addedFields = new ArrayList();
					if(dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK)
					{
						ZCView relatedView = dataBlock.getZCView();

						ZCForm zcForm = relatedView.getBaseForm();

						FormBean refFormBean = BeanCreationUtil.getFormBean(sharedBy,zcForm,false);

						if(populateReqForRelBlock)
						{
							newViewBean = relViewBean;
						}
						else
						{
							newViewBean = new ViewBean();
							long curMillsec = System.currentTimeMillis();
							String autoviewname = "Autoview_" + curMillsec +"_"+zcForm.getFormLinkName();
							if(autoviewname.length() > 48)
							{
								autoviewname = autoviewname.substring(0, 48);
							}
							newViewBean.setViewDisplayName(autoviewname);
							newViewBean.setViewLinkName(autoviewname.replace(" ", "_"));
							newViewBean.setViewID(relatedView.getViewId());
						}

						newViewBean.setUpdate(true);
						newViewBean.setPageID(0L);
						newViewBean.setFormBean(refFormBean);
						newViewBean.setIsPopulateRelatedViewFields(true);
						int seqNo = 1;
						int groupCount = 0;

						List<DataBlockField> dataBlockFields = dataBlock.getFields();

						List<ViewComponentBean> viewCompBeans = new ArrayList();

						FormBean formBean = BeanCreationUtil.getFormBean(sharedBy,zcForm);

						for(int fieldIndex=0;fieldIndex < dataBlockFields.size();fieldIndex++)
						{
							DataBlockField dataBlockField = dataBlockFields.get(fieldIndex);

							if(dataBlockField != null && !dataBlockField.isNone() && !addedFields.contains(dataBlockField.getDelugeName()))
							{
								ZCFormField formField = dataBlockField.getZCFormField();
								if(formField.isPrimaryGroupField())
								{continue;}
								Form_Component formComponent = formField.getFormComponentEntity();

								ViewComponentBean viewComponent = new ViewComponentBean();
								viewComponent.setComponentLinkName(formComponent.getLabelName());
								viewComponent.setComponentDisplayName(formComponent.getDisplayName());
								viewComponent.setSeqNo(seqNo + groupCount);

								FormComponentBean frmComponentBean = new FormComponentBean(null,null);
								frmComponentBean.setFormComponentId(formComponent.getFormComponentId());
								frmComponentBean.setLabelName(formComponent.getLabelName());
								frmComponentBean.setFormBean(formBean);

								viewComponent.setFormComponentBean(frmComponentBean);

								viewCompBeans.add(viewComponent);

								addedFields.add(dataBlockField.getDelugeName());
							}
						}

						newViewBean.setViewCompsList(viewCompBeans);
						newViewBean.setViewLinkID(PopulationUtil.getLastViewLinkId() + 1L);
						newViewBean.setViewType(1);
						ApplicationBean appBean = BeanCreationUtil.getAppBean(sharedBy, zcView.getApplication().getApplicationLinkName());
						newViewBean.setAppBean(appBean);

						HashMap<Integer,HashMap<String, ViewBlock>> relatedLayoutInfo = new HashMap<>();
						relatedLayoutInfo.put(actualDeviceType, dataBlock.getRelatedViewInfo());
						
						newViewBean.setLayoutInfo(relatedLayoutInfo);

						dataBlock.setRelatedViewBean(newViewBean);
						
						ZCFormField relatedFormField = MetaManagerBeanImpl.getInstance().getFormField(dataBlock.getRelatedFormComponentId());
						
						
						FormComponentBean frmComponentBean = new FormComponentBean(null,null);
						frmComponentBean.setFormComponentId(relatedFormField.getFormComponentId());
						frmComponentBean.setLabelName(relatedFormField.getLabelName());
						frmComponentBean.setDisplayName(relatedFormField.getDisplayName());
						frmComponentBean.setFormBean(formBean);
						
						dataBlock.setRelatedFormComponentBean(frmComponentBean);
					}
				}

			}
			
			HashMap<String, ViewBlock> layoutInfo = new HashMap<>();
			layoutInfo.put("quick_view", qvBlock);
			layoutInfo.put("detail_view", dvBlock);
			
			HashMap<Integer, HashMap<String, ViewBlock>> deviceSpecificLayoutInfo = new HashMap<>();
			deviceSpecificLayoutInfo.put(actualDeviceType, layoutInfo);
			
			viewBean.setLayoutInfo(deviceSpecificLayoutInfo);
			
			
			ReportBuilderUtil.initCommonParams(viewBean,form,Long.parseLong(sharedBy),app.getApplicationName());
			View view = new View(viewBean);
			
			view.populateLayoutInfo();
			view.commitToDB();
			zcView = MetaManagerBeanImpl.getInstance().getView(viewBean.getViewID());
			viewDeviceConfig = zcView.getViewDeviceConfig(actualDeviceType);
			
		}
		
		if(viewDeviceConfig != null)
		{
			viewBean.setViewDeviceConfigId(viewDeviceConfig.getViewDeviceConfigId());
			viewBean.setDeviceType1(deviceType);
			viewBean.setViewID(zcView.getViewId());
			viewBean.setSubViewID(thisSubviewId);
			viewBean.setViewTemplateConfigId(zcView.getReportTemplate(actualDeviceType, viewBean.getTemplateType()).getViewTemplateConfigEntity().getViewTemplateConfigId());
		}

		ReportBuilderUtil.initCommonParams(viewBean,form,Long.parseLong(sharedBy),app.getApplicationName());

		if(populateReqForRelBlock)
		{
			ZCView zcRelatedView = MetaManagerBeanImpl.getInstance().getView(newViewBean.getViewID());  
			ZCForm relform = zcRelatedView .getBaseForm();
			Object relSubviewId = zcRelatedView.getSubViewId();

			View_Device_Config relViewDeviceConfig = zcRelatedView.getViewDeviceConfig(actualDeviceType);
			if(relViewDeviceConfig != null)
			{
				newViewBean.setViewDeviceConfigId(relViewDeviceConfig.getViewDeviceConfigId());
				newViewBean.setDeviceType1(deviceType);
				newViewBean.setViewID(zcRelatedView.getViewId());
				newViewBean.setSubViewID(relSubviewId);
				newViewBean.setViewTemplateConfigId(zcRelatedView.getReportTemplate(actualDeviceType, newViewBean.getTemplateType()).getViewTemplateConfigEntity().getViewTemplateConfigId());

			}

			ReportBuilderUtil.initCommonParams(newViewBean,relform,Long.parseLong(sharedBy),app.getApplicationName());	
		}

		return populateReqForRelBlock ? new View(newViewBean) : new View(viewBean);

	}
	
	public  String newReport()
	{
		try {
			ZCApplication app= MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());

			addToValueStack("ZCAPP", app);
			addToValueStack("isNewComp", true);
			addToValueStack("compType", "report");
			addToValueStack("isBasedOnView", FeatureUtil.isFeatureEnabled(37)?1:0);
			addToValueStack("isBuilderComponent", isBuilderComponent());
			addToValueStack("MANAGEDSECTIONS", PackageUtil.getManagedComponentIdForType(app.getApplicationId(), PackageConstants.PackageComponentType.SECTION.getIntValue()));
			
		
			return "success";
		} catch (Exception exp) {
			logger.log(Level.SEVERE,exp.getMessage(),exp);
			return "error";
		}
		
	}
	
	public String showAppearance() throws Exception
	{
		showSummary();
		
		if(viewBean.getDeviceType() == 2 || viewBean.getDeviceType() == 3)
		{
			addToValueStack("modulename", "mobile-reportappearance");
		}
		else if(viewBean.getDeviceType() == 1)
		{
			addToValueStack("modulename", "web-reportappearance");
		}
		return getSuccess();
	}
	
	

	/**
	 * Chooses the builder page by page component type: 3 covers view reports (calendar or
	 * timeline, kanban, map, everything else), 5 covers analytics reports, and any other type
	 * returns "error". Each branch fills the value stack with what its page reads.
	 */
	public String showSummary() throws Exception {
		ZCApplication zca = MetaManagerBeanImpl.getInstance().getApplication(this.getAppLinkName());
		String scopeid = (String) request.getAttribute("sharedBy");
		CommonUtil.triggerWFMigration(request, scopeid, zca, "REPORT-EDIT");
		// The sharedBy attribute must be numeric, or Long.valueOf throws before any page data is
		// prepared.
		setDeviceType(AppCreatorUtil.getCurrentDevice(Long.valueOf((String) request.getAttribute("sharedBy")), zca, getDeviceType()));
		viewBean.setDeviceType1(getDeviceType());
		if(zca.isPermissionModelApp()){
			this.addToValueStack("NEWSHARE", true);
		}
		if(ZohoCreatorUtil.isCreator5App(zca)){
			// On-premise installs never show the walkthrough. Elsewhere it shows while feature
			// status 500 is not set for the login user.
			boolean showWalkthrough = ZohoCreatorUtil.IS_ONPREMISE ? false : !FeatureStatus.getFeatureStatus(getLoginUserZuid(), 500);
			this.addToValueStack("showWalkthrough", showWalkthrough);
			this.addToValueStack("userDetails", ZohoCreatorUtil.getUserDetails());
		}
		boolean hasUnseenFeature = ZohoCreatorUtil.showBetaFeatureForAppOwner(zca.getApplicationId());
	  	this.addToValueStack("showBetaFeaturePopup", hasUnseenFeature);
	  	if(hasUnseenFeature){
	  		this.addToValueStack("BETAFEATURES", ZohoCreatorUtil.getBetaFeatures(true));
	  	}
		int viewType = zca.getPageComponentType(viewBean.getViewLinkName());
		this.addToValueStack("viewType", viewType);
		
		if(zca.getUsedThemeEntity() != null) {
			JSONObject config = CustomThemeUtil.getOrMigrateGetAppthemeConfig(Long.parseLong(getSharedBy()), 0L, zca.getUsedThemeEntity());
			this.addToValueStack("customThemeMeta",CustomThemeUtil.computeCustomThemeIconsJSON(config) );
			this.addToValueStack(CustomThemeUtil.getConfigDetails(Long.parseLong(getSharedBy()), getLoginUserZuid().longValue(), zca.getUsedThemeEntity()));
		}
		
		if(viewType == 3){
			ZCView view = zca.getView(viewBean.getViewLinkName());
			Boolean editOnlyVisibleFieldsvalue = Boolean.FALSE;
			// A missing property 15 leaves the flag false.
			if(view.getViewProperty(15) != null){
				editOnlyVisibleFieldsvalue = Boolean.parseBoolean(view.getViewProperty(15));
			}
			this.addToValueStack("ISALLOWEDTOEDITONLYVISIBLEFIELDS", editOnlyVisibleFieldsvalue);
			this.addToValueStack("ZCAPP", zca);
			
	        // Views without a device 1 config are migrated first. The view is then read again so
	        // the following calls see the migrated state instead of the instance fetched before
	        // it.
	        if(view.getViewDeviceConfig(1) == null){
	        	ViewBlockUtil.triggerInServiceMigration(view, Long.parseLong(getSharedBy()));
	        	view = zca.getView(viewBean.getViewLinkName());
	        }
			Map<String,Object> returnMap = ViewBlockUtil.getViewRelatedInfo(getSharedByZUID(),view,getDeviceType());
			
			ZCRecordTemplate selectedTemplate = view.getSelectedTemplate();
			if(selectedTemplate != null){
				// Added before returnMap is pushed, so the record summary template config goes
				// onto the value stack with the rest.
				returnMap.put("recordSummary", selectedTemplate.getTemplateConfigEntity());
			}
			boolean isThirdPartyComponent = view.getBaseForm().isThirdpartyForm();
	        // Non-Creator5 apps whose base form is third party get the restriction page before any
	        // report data is pushed.
	        if((!ZohoCreatorUtil.isCreator5App(zca) && isThirdPartyComponent)){
	        	String infoMsg = getText("zc.report.builder.integration.noaccess.c4");
	        	setAccessRestrictionParameters(infoMsg,"zc-c4-noedit-form-integreport-icon",view.getDisplayName(),isThirdPartyComponent);
	        	return("c5featurerestriction");
	        }
	        
			this.addToValueStack(returnMap);
			this.addToValueStack("compLinkName",viewBean.getViewLinkName());
			this.addToValueStack("compType",2);
			this.addToValueStack("compDispName",view.getDisplayName());
			this.addToValueStack("pageCompId",view.getPageComponentId());
			this.addToValueStack("pageId",view.getPageId());
			this.addToValueStack("deviceType",viewBean.getDeviceType());
			this.addToValueStack("isThirdPartyComponent", view.getBaseForm().isThirdpartyForm());
			this.addToValueStack("mobileCompsJSON",SectionUtil.getDeviceComponentDetails(zca, viewBean.getDeviceType()));
			this.addToValueStack("ZCVIEW", view);
			this.addToValueStack("CRITERIAEXIST", false);
			if(view.getBaseCriteiraString() != null){
				this.addToValueStack("criteria", view.getBaseCriteiraString());
				this.addToValueStack("CRITERIAEXIST", true);
			}
			this.addToValueStack("formID", view.getBaseForm().getFormId());
			this.addToValueStack("ZCFORM", view.getBaseForm());
			this.addToValueStack("isBuilderComponent", isBuilderComponent());
			this.addToValueStack("modulename", "reportbuilder");
			
			// A null message means the report is compatible. A non-null message only blocks
			// non-Creator5 apps.
			String infoMsg = getReportCompatabiltyMessage(view);
	        boolean isC4Compatible = (infoMsg== null);
	        if(!ZohoCreatorUtil.isCreator5App(zca) && !isC4Compatible){
	        	setAccessRestrictionParameters(infoMsg,"zc-c4-noedit-reports-icon",view.getDisplayName());
	        	return("c5featurerestriction");
	        }
			if ((view.getType() == 2) || (view.getType() == 15)) {
				Calendar_View_Conf calendarViewConf = view.getCalViewConfEntity();
				if (calendarViewConf != null) {
					if (calendarViewConf.getDefaultYearType() != null) {
						this.addToValueStack("defaultYearType",
								calendarViewConf.getDefaultYearType());
					}
					if (calendarViewConf.getDefaultYearValue() != null) {
						this.addToValueStack("defaultYearValue",
								calendarViewConf.getDefaultYearValue());
					}
					if (calendarViewConf.getDefaultMonthType()!= null) {
						this.addToValueStack("defaultMonthType",
								calendarViewConf.getDefaultMonthType());
					}
					if (calendarViewConf.getDefaultMonthValue()!= null) {
						this.addToValueStack("defaultMonthValue",
								calendarViewConf.getDefaultMonthValue());
					}
					if (calendarViewConf.getDefaultDayType() != null) {
						this.addToValueStack("defaultDayType",
								calendarViewConf.getDefaultDayType());
					}
					if (calendarViewConf.getDefaultDayValue() != null) {
						this.addToValueStack("defaultDayValue",
								calendarViewConf.getDefaultDayValue());
					}
				}
				
				// With no allowedViews mask stored, every mode stays enabled.
				boolean isCalendar = Boolean.TRUE;
				boolean isTimeLine = Boolean.TRUE;
				boolean isMonth = Boolean.TRUE;
				boolean isWeek = Boolean.TRUE;
				boolean isDay = Boolean.TRUE;
				if (calendarViewConf != null
						&& calendarViewConf.getAllowedViews() != null) {
					isCalendar = Boolean.FALSE;
					isTimeLine = Boolean.FALSE;
					isMonth = Boolean.FALSE;
					isWeek = Boolean.FALSE;
					isDay = Boolean.FALSE;
					// allowedViews is a bit mask of the enabled calendar modes
					int allowedViews = calendarViewConf.getAllowedViews();
					// For example, a mask of 5 (1 | 4) enables only calendar and month. A mask of
					// 0 disables all five.
					if ((allowedViews & 1) == 1) {
						isCalendar = Boolean.TRUE;
					}
					if ((allowedViews & 2) == 2) {
						isTimeLine = Boolean.TRUE;
					}
					if ((allowedViews & 4) == 4) {
						isMonth = Boolean.TRUE;
					}
					if ((allowedViews & 8) == 8) {
						isWeek = Boolean.TRUE;
					}
					if ((allowedViews & 16) == 16) {
						isDay = Boolean.TRUE;
					}
				}
				if (view.getType() == 15) {
					// month and calendar modes are turned off for timeline views
					isMonth = Boolean.FALSE;
					isCalendar = Boolean.FALSE;
				}
				
				// currentDate always holds the real current time. ldt is replaced only for default
				// day type 2, and then the stored year, month and day must form a valid date, or
				// LocalDateTime.of throws. The hour and minute are dropped by toLocalDate.
				LocalDateTime currentDate = LocalDateTime.now();
				LocalDateTime ldt = LocalDateTime.now();
				if (calendarViewConf!=null && calendarViewConf.getDefaultDayType() != null && calendarViewConf.getDefaultDayType() == 2) {
					ldt = LocalDateTime.of(calendarViewConf.getDefaultYearValue(),
							calendarViewConf.getDefaultMonthValue(),
							calendarViewConf.getDefaultDayValue(), 01, 01);
				}
				// The date goes out as an ISO yyyy-MM-dd string and is parsed back with the same
				// pattern, then formatted in the app's own pattern. With an app format of
				// dd/MM/yyyy, the day comes first in dateConfig.
				String datestr = ldt.toLocalDate().toString();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date date = sdf.parse(datestr);
				sdf = new SimpleDateFormat(zca.getDateFormat());
				this.addToValueStack("isCalendar", isCalendar);
				this.addToValueStack("isTimeLine", isTimeLine);
				this.addToValueStack("isMonth", isMonth);
				this.addToValueStack("isWeek", isWeek);
				this.addToValueStack("isDay", isDay);
				this.addToValueStack("calViewConfig", calendarViewConf);
				this.addToValueStack("dateConfig", sdf.format(date));
				this.addToValueStack("currentDate", currentDate);
				return getCalendarSuccess();
			} else if (view.getType() == 16) {
				// Both settings are compared by unboxing below, so a kanban view must have them
				// set.
				Integer kanbanGrpFieldSorting = view.getKanbanGroupFieldSorting();
				Integer kanbanGrpFieldFilter = view.getKanbanGroupFieldFilter();
				List<JSONObject> distinctValues = new ArrayList<JSONObject>();
				ZCViewField viewField = view.getKanbanGroupingField();
				ZCFormField kanbanFormField = viewField.getFormField();
				boolean isLookup = kanbanFormField.isLookupField();
				boolean allowLookupPreview = true;
				// Lookup previews are disabled when filter mode 1 is used with a lookup criteria
				// that holds live variables.
				if(isLookup && kanbanGrpFieldFilter == 1 && kanbanFormField.doesLookupCriteriaHaveLiveVariables()){
					allowLookupPreview = false;
				}
				// Distinct category values are fetched only for filter mode 3, or for sort mode 3
				// when lookup preview is allowed. Otherwise the list stays empty.
				if (kanbanGrpFieldFilter == 3 || (kanbanGrpFieldSorting == 3 && allowLookupPreview)) {
					CustomSorting customColConf = new CustomSorting();
					distinctValues = customColConf.getKanbanCategoryDistinctValues(viewField.getFormField(), view,
							kanbanGrpFieldFilter, kanbanGrpFieldSorting, new ArrayList<Long>());
				}
				this.addToValueStack(returnMap);
				this.addToValueStack("mobileCompsJSON",SectionUtil.getDeviceComponentDetails(zca, viewBean.getDeviceType()));
				this.addToValueStack("VIEWCOMPONENTID", viewField.getViewComponentId());
				this.addToValueStack("DISTINCTVALUES", distinctValues);
				this.addToValueStack("ZCAPP", zca);
				this.addToValueStack("ZCFIELD", kanbanFormField);
				this.addToValueStack("ZCVIEW", view);
				this.addToValueStack("isLookup", isLookup);
				this.addToValueStack("allowLookupPreview", allowLookupPreview);
				this.addToValueStack("isDynamicLookup", LiveFormUtil.isDynamicLookup(viewField.getFormField()));
				this.addToValueStack("refFilterCritString", view.getKanbanCustomFilterCriteriaString());
				// Always true outside C6 accounts. In C6 it needs environments disabled for the
				// app and at least one distinct value.
				this.addToValueStack("showCustomProp", !SpaceUtil.isC6Account() || (!EnvironmentUtil.isEnvironmentEnabledForApp(zca.getApplicationId()) && !distinctValues.isEmpty()));
				if (isLookup) {
					this.addToValueStack("lookupFormLinkName", viewField.getFormField().getRefFormLinkName());
				}
				ZCForm form = view.getBaseForm();
				this.addToValueStack("kanbanGroupFieldFilter", kanbanGrpFieldFilter);
				this.addToValueStack("kanbanGroupFieldSort", kanbanGrpFieldSorting);
				this.addToValueStack("kanbanGroupField", view.getFormComponentForSubViewComponent(view.getKanbanGroupingField().getSubViewComponentId()));
				this.addToValueStack("ZCFORM", form);
				this.addToValueStack("groupCountStat", view.getKanbanGroupCountStat());
				this.addToValueStack("KanbanFormComps", form.getKanbanFormComps());
				// The preview shows only when values were fetched and either mode is 3. Sort mode
				// 3 with preview disallowed leaves the list empty, so noPreview stays true.
				this.addToValueStack("noPreview", distinctValues.size() > 0 && (kanbanGrpFieldFilter == 3 || kanbanGrpFieldSorting == 3) ? false : true);
				this.addToValueStack("shownEmptyCol", view.getIsKanbanFeatureEnabled(KanbanProperty.PROPERTY.SHOW_EMPTY_CATEGORY.getStringValue()));
				this.addToValueStack("shownOtherCol", view.getIsKanbanFeatureEnabled(KanbanProperty.PROPERTY.SHOW_OTHER_CATEGORY.getStringValue()));
				this.addToValueStack("emptyColName", getKanbanEmptyOtherColName(view, "ZC_EMPTY")); 
				this.addToValueStack("otherColName", getKanbanEmptyOtherColName(view, "ZC_OTHER")); 
				return getKanbanSuccess();
			}else if(view.getType() == 20){
				Maps_View_Conf mapViewConf = view.getMapsViewConfEntity();
				String displayAddress = ViewUtil.getDisplayAddressForMap(mapViewConf);
				this.addToValueStack(returnMap);
				this.addToValueStack("displayAddress", displayAddress);
				this.addToValueStack("mapViewConf", mapViewConf);
				return getMapsSuccess();
			}else{
				return getSuccess();
			}
		}else if(viewType == 5){
			AppCreator_Reports appCreatorReport = zca.getAppCreatorReport(viewBean.getViewLinkName());
			JSONObject mobileContent = new JSONObject();
			JSONObject viewJson = new JSONObject();
			// Report type 1 maps to mobile report type 8, and every other type maps to 7.
			if(appCreatorReport.getReportType() == 1){
				viewJson.put("reportType", 8);
			}
			else{
				viewJson.put("reportType", 7);
			}
			viewJson.put("componentType", "report");
			mobileContent.put("MainContent", viewJson);
			Map<String,Object> returnMap = new LinkedHashMap<String,Object>();
			returnMap.put("mobileContent", mobileContent);
			this.addToValueStack(returnMap);
			
			ZCAnalyticsReport report = zca.getReport(viewBean.getViewLinkName());
			Page_Component pageComponent = appCreatorReport.getZcReportIdBean();
			this.addToValueStack("compLinkName",pageComponent.getComponentName());
			this.addToValueStack("compType",2);
			this.addToValueStack("compDispName",pageComponent.getDisplayName());
			this.addToValueStack("pageCompId",pageComponent.getPageComponentId());
			this.addToValueStack("pageId",pageComponent.getPageId());
			this.addToValueStack("deviceType",viewBean.getDeviceType());
			this.addToValueStack("mobileCompsJSON",SectionUtil.getDeviceComponentDetails(zca, viewBean.getDeviceType()));
			
			ZCAnalyticsReport zReport = MetaManagerBeanImpl
					.getInstance().getAnalyticsReport(appCreatorReport.getZcReportId());
			Long tableId = zReport.getReportTable().getZRTableId();
			// The column details are only logged. Any failure here is logged and swallowed, so the
			// builder page still loads.
			try {
				JSONArray columnList = FieldIntegrator.getInstance().getColumnDet(tableId);
				for(int couter=0;couter<columnList.length();couter++) {
					Object objects = columnList.get(couter);
					logger.log(Level.INFO, "COLUMNNAME  :::::: \n\n\n"+objects.toString()+"\n\n\n");
				}
			} catch (Exception e) {
				logger.log(Level.SEVERE, "COLUMNNAME Exception  :::::: \n\n\n"+e.getMessage());
			}
			List<FieldGroup> columnPropFields = View.getRemainingUserFieldsInView(report.getBasedOnView(), SandboxUtil.isSandboxApp(zca));
			this.addToValueStack("ZCCOLUMNPROPFIELDS", columnPropFields);
			this.addToValueStack("ZCVIEW", report.getBasedOnView());
			this.addToValueStack("ZCAPP", zca);
			this.addToValueStack("PRIVATELINK", report.getPrivateLink());
			this.addToValueStack("ZRPRIVATELINK", zReport.getPrivateLink());
			this.addToValueStack("ZCREPORTID", appCreatorReport.getZcReportId());
			this.addToValueStack("ZREDITORURL",ReportIntegClient.getReportEditorURL(zca,appCreatorReport,false,null));
			this.addToValueStack("ZCREPORTNAME",pageComponent.getDisplayName());
			this.addToValueStack("ZCREPORTLINKNAME",pageComponent.getComponentName());
			this.addToValueStack("ZCREPORTTYPE",appCreatorReport.getReportType());
			this.addToValueStack("ZCREPORTPARENTID",report.getReportTable().getZCParentPageCompId());
			this.addToValueStack("ISNEWEDITMODEREPORT",ReportsUtil.isCreatorAutoView(report.getReportTable().getZCParentPageCompId()));
			this.addToValueStack("ZRCRITERIA",appCreatorReport.getZrCriteria());
			this.addToValueStack("ZCREPORTPAGEID",pageComponent.getPageId());
			this.addToValueStack("ZCREPORTSECTIONID",zca.getPageCompSectionId(pageComponent.getPageComponentId(), 1));
			this.addToValueStack("ZCREPORTSTATUS",appCreatorReport.getEnabled());
			this.addToValueStack("ZCREPOEREXPORTOPTION",appCreatorReport.getExportOption());
			this.addToValueStack("ZCREPORTUNDERLYING",appCreatorReport.getViewUnderlyingData());
			// The Zia insights flag is pushed only when the plan enables that feature, so the page
			// must cope with it being absent.
			if(ZCPlanMeta.getInstance().isFeatureEnabled(Feature.ZIA_INSIGHT)){
				this.addToValueStack("ZCREPORTZIAINSIGHTS",appCreatorReport.getAllowZiaInsights());
			}
			this.addToValueStack("ZCFORM",report.getBasedOnView().getBaseForm());
			this.addToValueStack("ZCVIEWFIELDS", View.getPivotViewFields(report));
			this.addToValueStack("ISNEWREPORT", false);
			this.addToValueStack("DEVICETYPE", getDeviceType());
			// Type 1 reports carry a chart legend position and type 2 reports carry a table
			// layout, each read per device type.
			if(appCreatorReport.getReportType() == 1){
				Long reportId = zca.getComponentId(viewBean.getViewLinkName());
				ZC_Report_Legend_Position ZCReportLegendPosition = MetaManagerBeanImpl
						.getInstance().getAnalyticsReport(reportId)
						.getZcReportLegendPosition(getDeviceType());
				String zcLpType = null;
				if (ZCReportLegendPosition != null) {
					zcLpType = ZCReportLegendPosition.getLegendPosition();
				} else if (getDeviceType() == 2 || getDeviceType() == 3) {
					ZCReportLegendPosition = MetaManagerBeanImpl.getInstance().getAnalyticsReport(reportId).getZcReportLegendPosition(1);
					if (ZCReportLegendPosition != null) {
						zcLpType = ZCReportLegendPosition.getLegendPosition();
						if (getDeviceType() == 2 && (zcLpType.equals("RIGHT") || zcLpType.equals("LEFT"))) {
							zcLpType = "BOTTOMCENTER";
						}
					}
				}
				// viewJson was stored inside mobileContent by reference, so this late put still
				// reaches the pushed map. When no legend position was found, zcLpType is null and
				// org.json's put with a null value removes the key rather than storing null.
				viewJson.put("chartLayoutType", zcLpType);
				this.addToValueStack("zcLpType", zcLpType);
			} else if(appCreatorReport.getReportType() == 2){
				Long reportId = zca.getComponentId(viewBean.getViewLinkName());
				ZC_Report_Layout ZCReportLayout = MetaManagerBeanImpl
						.getInstance().getAnalyticsReport(reportId)
						.getZcReportLayout(getDeviceType());
				// Stays 0 when neither the device's own layout nor the device 1 fallback exists.
				int themeType = 0;
				if (ZCReportLayout != null) {
					themeType = ZCReportLayout.getZcReportLayoutType();
				} else if (getDeviceType() == 2 || getDeviceType() == 3) {
					ZCReportLayout = MetaManagerBeanImpl.getInstance().getAnalyticsReport(reportId).getZcReportLayout(1);
					if (ZCReportLayout != null) {
						themeType = ZCReportLayout.getZcReportLayoutType();
					}
				}
				// As with the chart branch, this reaches the already pushed mobileContent through
				// the shared viewJson reference.
				viewJson.put("tableLayoutType", themeType);
				this.addToValueStack("themeType", themeType);
			}
			this.addToValueStack("isBuilderComponent", isBuilderComponent());
			this.addToValueStack("modulename", "reportbuilder");
			// The ajax variant of the builder is chosen whenever the view success result name
			// contains "ajax".
			if(getSuccess().indexOf("ajax") != -1) {
				return "ajax_showreportbuilder";
			} else {
				return "showreportbuilder";
			}
		}
		
		else {
			return "error";
		}
	}

	/**
	 * to check whether Related blocks are already presented or not
	 * @return list of view device config ids of the related views already presented
	 * @throws Exception
	 */
	public static List<Long> isPresentedRelatedBlockInfo(Integer deviceType, ZCView view, boolean isDeleteDataBlock, HttpServletRequest request) throws Exception
	{
		return isPresentedRelatedBlockInfo(deviceType, view, isDeleteDataBlock, request, null);
	}
	// Same walk with the seed view id given directly (callers that hold no request).
	public static List<Long> isPresentedRelatedBlockInfo(Integer deviceType, ZCView view, boolean isDeleteDataBlock, long seedViewId) throws Exception
	{
		return isPresentedRelatedBlockInfo(deviceType, view, isDeleteDataBlock, null, seedViewId);
	}
	private static List<Long> isPresentedRelatedBlockInfo(Integer deviceType, ZCView view, boolean isDeleteDataBlock, HttpServletRequest request, Long seedViewId) throws Exception
	{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		List<Long> presentedViewIds = new ArrayList<Long>();
		// When a data block is being deleted, the "viewID" request parameter is the only seed id,
		// so the request must be present and that parameter must parse as a long, or parseLong
		// throws.
		if(isDeleteDataBlock)
		{
			presentedViewIds.add(request != null ? Long.valueOf(request.getParameter("viewID")) : seedViewId);
		}
		else
		{
			View_Device_Config deviceBasedViewDeviceConfig = view.getViewDeviceConfig(deviceType);
			if(deviceBasedViewDeviceConfig != null)
			{
				int relatedTemplateType = LayoutConstants.getTemplateType(deviceType, true);
				ZCViewTemplate zcReportTemplate = view.getReportTemplate(deviceType, relatedTemplateType);
				ViewBlock dvBlock = zcReportTemplate.getViewBlock();
				List<DataBlock> dataBlocks = dvBlock.getDataBlocks();
				for(int dataBlockIndex = 0; dataBlockIndex < dataBlocks.size(); dataBlockIndex++)
				{
					DataBlock dataBlock = dataBlocks.get(dataBlockIndex);
					if(dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK)
					{
						Internal_Related_List internalRelatedList = zcReportTemplate.getInternalRelatedListEntity(dataBlock.getBaseIdentifier());
						presentedViewIds.add((Long)internalRelatedList.get("AUTO_VIEW_ID"));
					}
				}
			}
		}
		// Walks every device except the given one and keeps related blocks whose view is in the
		// seed list. The result holds that related view's device config ids on the given device,
		// not the view ids.
		List<Long> presentedRelatedBlockViewIds = new ArrayList<Long>();
		List<Integer> deviceList = DataModelConstants.DEVICELIST;
		for(int deviceIndex = 0;  deviceIndex < deviceList.size(); deviceIndex++)
		{
			Integer relatedDeviceType = deviceList.get(deviceIndex);
			View_Device_Config viewDeviceConfig = view.getViewDeviceConfig(relatedDeviceType);
			if(viewDeviceConfig != null && !relatedDeviceType.equals(deviceType))
			{
				int relatedTemplateType = LayoutConstants.getTemplateType(relatedDeviceType, true);
				ZCViewTemplate zcReportTemplate = view.getReportTemplate(relatedDeviceType, relatedTemplateType);
				ViewBlock dvBlock = zcReportTemplate.getViewBlock();
				List<DataBlock> dataBlocks = dvBlock.getDataBlocks();
				for(int dataBlockIndex = 0; dataBlockIndex < dataBlocks.size(); dataBlockIndex++)
				{
					DataBlock dataBlock = dataBlocks.get(dataBlockIndex);
					if(dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK)
					{
						Internal_Related_List internalRelatedList = zcReportTemplate.getInternalRelatedListEntity(dataBlock.getBaseIdentifier());
						Long autoViewID = (Long)internalRelatedList.get("AUTO_VIEW_ID");
						if(presentedViewIds.contains(autoViewID))
						{
							ZCView relatedView = mmb.getView(autoViewID);
							// A related view with no config on the given device is skipped, so the
							// result can be shorter than the number of matches.
							if(relatedView.getViewDeviceConfig(deviceType) != null)
							{
								presentedRelatedBlockViewIds.add(relatedView.getViewDeviceConfig(deviceType).getViewDeviceConfigId());
							}
						}
					}
				}
			}
		}
		return presentedRelatedBlockViewIds;
	}
	/**
	 * Used to change the layout type of the datablock
	 * @return the action result
	 */
	public String changeLayout()
	{
		try 
		{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView zcView = MetaManagerBeanImpl.getInstance().getView(viewBean.getViewID());
			// Read before getViewObject runs, so the tracking step near the end can tell a device
			// config that existed beforehand from one that did not.
			Boolean isNewViewDeviceConfig = false;
			if(zcView.getViewDeviceConfig(getDeviceType()) == null)
			{
				isNewViewDeviceConfig = true;
			}
			View view = null;
			ZCView zcParentView = app.getView(viewBean.getViewLinkName());
			Long parentViewId = zcParentView.getViewId();
			// When the requested view is not the one the link name resolves to, and that view has
			// no config on this device, the view object is built from a bean for the link-name
			// view instead. This bean uses that view's id, the related template type and no view
			// block change.
			if(!parentViewId.equals(viewBean.getViewID()) && zcParentView.getViewDeviceConfig(getDeviceType()) == null)
			{
				ViewBean parentViewBean = new ViewBean();
				parentViewBean.setViewID(parentViewId);
				parentViewBean.setViewLinkName(viewBean.getViewLinkName());
				parentViewBean.setTemplateType(LayoutConstants.getTemplateType(getDeviceType(),true));
				parentViewBean.setIsViewBlockChange(false);
				parentViewBean.setDeviceType1(getDeviceType());
				view = getViewObject(app, getSharedBy(), parentViewBean, getDeviceType(),request,viewBean);
			}
			else
			{
				view = getViewObject(app, getSharedBy(), viewBean, getDeviceType(),request,null);
			}
			// Fetched again after getViewObject so the later steps read the meta as it stands
			// after that call.
			zcView = MetaManagerBeanImpl.getInstance().getView(viewBean.getViewID());
			ZCForm zcForm = zcView.getBaseForm();
			List<DataBlockField> previousLayoutFields = new ArrayList<>();
			if(viewBean.isViewBlockChange() && LayoutConstants.isDetailView(viewBean.getTemplateType()) )
			{
				if(zcView.getSelectedTemplate() != null)
				{
					RecordSummary summary = new RecordSummary();
					summary.saveRecordSummarySetting(zcView.getViewId(),true,app.getApplicationLinkName());
				}
				ZCViewTemplate zcReportTemplate = zcView.getReportTemplate(viewBean.getDeviceType(),viewBean.getTemplateType());
				ViewBlock detailViewBlock = zcReportTemplate.getViewBlock();
				Object viewTemplateConfigId = viewBean.getViewTemplateConfigId();
				Integer layoutType = viewBean.getLayoutType();
				Integer templateType = viewBean.getTemplateType();
				Long layoutTemplateId = detailViewBlock.getLayoutTemplateId();
				List<DataBlock> detailViewDataBlocks = new ArrayList<DataBlock>();
				// Layouts 1, 3 and 4 drop existing related lists and keep one fields block. Layout
				// 2 adds a related block per eligible lookup field. Any other layout type leaves
				// the view block with no data blocks.
				if(layoutType.equals(1) || layoutType.equals(3) || layoutType.equals(4))
				{
					view.deleteRelatedList(null, isPresentedRelatedBlockInfo(getDeviceType(), zcView, false, null));
					DataBlock dataBlock = ViewBlockUtil.getDataBlock("datablock1", viewBean.getTemplateType(), -2, ViewConstants.FIELDSBLOCK, "Overview", false);
					detailViewDataBlocks.add(dataBlock);
				}
				else if(layoutType.equals(2))
				{
					DataBlock dataBlock = ViewBlockUtil.getDataBlock("datablock1", viewBean.getTemplateType(), -2, ViewConstants.FIELDSBLOCK, "Overview", true);
					detailViewDataBlocks.add(dataBlock);	
					Integer datablockIndex = 2;
					List<ZCFormField> lookupFields = zcForm.getLookupFields();
					for(int lookupFieldIndex = 0; lookupFieldIndex < lookupFields.size(); lookupFieldIndex++)
					{
						ZCFormField lookupField = lookupFields.get(lookupFieldIndex);
						// The limit is checked against the position in the lookup list, and
						// skipped fields count toward it.
						if(lookupField.isIntegrationField() || lookupField.isIntegField() || lookupField.isThirdpartyField() || (lookupFieldIndex >= ViewConstants.INITIAL_RELATEDBLOCK_MAX_SIZE))
						{
							continue;
						}
						// Identifiers follow the lookup index, offset by two. Index 0 gives
						// "datablock2", right after "datablock1". If index 0 is skipped, index 1
						// still gives "datablock3", leaving a gap.
						Integer datablockIdentifier = datablockIndex + lookupFieldIndex;
						String identifier = "datablock"+datablockIdentifier;
						Integer dataBlockLayoutType = getRelatedListLayoutType(viewBean.getDeviceType(), lookupField, true);
						createInternalRelatedList(dataBlockLayoutType, zcView, viewTemplateConfigId, lookupField, lookupField.getRefFormID(), identifier, app);
						DataBlock relatedDataBlock = ViewBlockUtil.getDataBlock(identifier, viewBean.getTemplateType(), dataBlockLayoutType, ViewConstants.RELATEDDATABLOCK, lookupField.getDisplayName(), true);
						detailViewDataBlocks.add(relatedDataBlock);
					}
				}
				detailViewBlock.setDataBlocks(detailViewDataBlocks);
				viewBean.setViewTemplateConfigId(viewTemplateConfigId);
				// Replaces the link name of the view looked up by link name with this view's own,
				// which is the name the package tracking step uses later.
				viewBean.setViewLinkName(zcView.getViewLinkName());
				viewBean.setTemplateType(templateType);
				view.updateLayoutTemplate(templateType,layoutType,layoutTemplateId,ViewBlockUtil.getAbstractZmlForViewBlock(detailViewBlock));
			}
			else
			{
				// Only template type 1 with a changed view type switches the report type, and view
				// types 2, 15, 16 and 20 never switch here.
				if(!(viewBean.getViewType() == zcView.getType()) && !(zcView.getType() == 2) && ! (zcView.getType() == 15) && !(zcView.getType() == 16) && (viewBean.getTemplateType() == 1) && (zcView.getType() != 20))
				{
					changeReportType();
				}
				ZCViewTemplate zcReportTemplate = zcView.getReportTemplate(viewBean.getDeviceType(),viewBean.getTemplateType());
				DataBlock dataBlock = zcReportTemplate.getSpecificDataBlock(zcView.getViewId(),viewBean.getDataBlockIdentifier());
				// A switch between two default layouts rewrites only the ZML; fields and view
				// components stay as they are.
				if(ViewConstants.DEFAULT_LAYOUTS.contains(viewBean.getLayoutType()) && ViewConstants.DEFAULT_LAYOUTS.contains(dataBlock.getLayoutType())) //default flow change condition
				{
					ViewBlock viewBlock = zcReportTemplate.getViewBlock();
					Integer changedLayoutType = LayoutConstants.LayoutPatterns.getLayoutType(viewBean.getLayoutTypeIdentifier());
					String changedLayoutContent = ViewBlockUtil.changeLayoutTypeAndTemplateTypeInZml(viewBean.getDataBlockIdentifier(),changedLayoutType, viewBean.getLayoutType(), AppScriptUtil.byteToStringUTFSupport(new ByteArrayInputStream(viewBlock.getAbstractZML().getBytes("UTF-8"))), 0L);
					viewBean.setLayoutContent(changedLayoutContent);
					// change the layout in database
					if(viewBean.getTemplateType() == 2 || viewBean.getTemplateType() == 4 || viewBean.getTemplateType() == 6)
					{
						changedLayoutType = viewBlock.getLayoutType();
					}
					view.updateLayoutTemplate(viewBean.getTemplateType(),changedLayoutType,viewBlock.getLayoutTemplateId(),changedLayoutContent);	
					view.addOrUpdateToViewTemplateConfig(viewBean.getViewDeviceConfigId(),viewBlock.getLayoutTemplateId());
				}
				else //other than default layout change flow
				{
					ViewBlock viewBlock = zcReportTemplate.getViewBlock();
					// Captured before the deletes below, since the fields are re-added from this
					// list after the switch.
					List<DataBlockField> dataBlockFields = zcReportTemplate.getDataBlockFields(viewBean.getDataBlockIdentifier());
					previousLayoutFields = dataBlockFields;
					// Correcting field ids if no field found for it
					ViewBlockUtil.getNoneCorrectedDataBlockFields(zcView, dataBlockFields);
					view.deleteTemplateFields(viewBean.getDataBlockIdentifier());     //delete from template_fields
					// Deletions are committed before getViewObject reloads the view, so the
					// refreshed meta is read after them.
					view.commitToDB();
					for(int i = 0; i < dataBlockFields.size(); i++)
					{
						if(dataBlockFields.get(i).getViewComponentId() != null)
						{
							view.checkAndDeleteViewcomponent((Long)dataBlockFields.get(i).getViewComponentId(), zcView, true); 		//delete from viewcomponents
						}
					}
					view.commitToDB();
					view = getViewObject(app, getSharedBy(), viewBean, getDeviceType(),request,null); //refresh meta view
					zcView = MetaManagerBeanImpl.getInstance().getView(viewBean.getViewID());
					Integer changedLayoutType = LayoutConstants.LayoutPatterns.getLayoutType(viewBean.getLayoutTypeIdentifier());
					// dataBlock was read before the deletes, so it still describes the previous
					// layout.
					Integer previousBaseLayoutType = dataBlock.getBaseLayoutType();
					// Position and shape are carried over only when the base layout really
					// changes, and never for layout 10.
					if(previousBaseLayoutType.intValue() != viewBean.getLayoutType() && viewBean.getLayoutType() != 10)
					{
						String retainLayoutPattern = null;
						if(LayoutConstants.NORMALLAYOUTS.contains(dataBlock.getLayoutType()) && LayoutConstants.NORMALLAYOUTS.contains(changedLayoutType))
						{
							// Pattern is layout.position.shape; layout 2 at position 1 with shape
							// 3 gives "2.1.3".
							retainLayoutPattern = viewBean.getLayoutType() + "." + dataBlock.getComponentPosition() + "." + dataBlock.getComponentShape();
							changedLayoutType = LayoutConstants.LayoutPatterns.getLayoutType(retainLayoutPattern);
						}
						else if(LayoutConstants.IMAGELAYOUTS.contains(dataBlock.getLayoutType()) && LayoutConstants.IMAGELAYOUTS.contains(changedLayoutType))
						{
							int actualBaseLayoutType = viewBean.getLayoutType();
							if( dataBlock.getComponentShape().intValue() == 2 
									|| dataBlock.getComponentShape().intValue() == 3  )
							{
								// Shapes 2 and 3 shift the base layout by shape minus one. For
								// example, layout 6 with shape 3 becomes 8, giving
								// "8.<position>.3", while shape 1 keeps 6.
								actualBaseLayoutType = viewBean.getLayoutType()+ dataBlock.getComponentShape().intValue()-1 ;
							}
							retainLayoutPattern = actualBaseLayoutType + "." + dataBlock.getComponentPosition() + "." +dataBlock.getComponentShape();
							changedLayoutType = LayoutConstants.LayoutPatterns.getLayoutType(retainLayoutPattern);
							// On devices other than 1, moving from base 3, 4 or 5 to 6, 7 or 8
							// remaps position 3 to 1 and position 4 to 2.
							if( getDeviceType() != 1 &&
									(previousBaseLayoutType.intValue() == 3 || previousBaseLayoutType.intValue() == 4 || previousBaseLayoutType.intValue() == 5 ) 
									&& ( dataBlock.getComponentPosition().intValue() == 3 || dataBlock.getComponentPosition().intValue() == 4) 
									&& (actualBaseLayoutType == 6 || actualBaseLayoutType == 7 || actualBaseLayoutType == 8
									)
									)
							{
								if(dataBlock.getComponentPosition().intValue() == 3)
								{
									retainLayoutPattern = actualBaseLayoutType + "." + 1 + "." + dataBlock.getComponentShape();
									changedLayoutType = LayoutConstants.LayoutPatterns.getLayoutType(retainLayoutPattern);
								}
								else if(dataBlock.getComponentPosition().intValue() == 4)
								{
									retainLayoutPattern = actualBaseLayoutType + "." + 2 + "." + dataBlock.getComponentShape();
									changedLayoutType = LayoutConstants.LayoutPatterns.getLayoutType(retainLayoutPattern);
								}
							}
						}
					}
					
					// getLayoutFields builds the new field info from the fields the block had
					// before the switch.
					dataBlock.setFields(dataBlockFields);
					JSONArray fields = ViewBlockUtil.getLayoutFields(dataBlock,changedLayoutType,viewBean.getDeviceType(),zcForm);//get Fields Info(from previous Info)
					viewBean.setLayoutFields(fields.toString());
					ViewBlockUtil.addOrUpdateField(app, zcView, view, viewBean); //Add field in viewComponents and template_fields
					String changedLayoutContent = ViewBlockUtil.changeLayoutTypeAndTemplateTypeInZml(viewBean.getDataBlockIdentifier(),changedLayoutType,viewBean.getLayoutType(),AppScriptUtil.byteToStringUTFSupport(new ByteArrayInputStream(viewBlock.getAbstractZML().getBytes("UTF-8"))),0L);
					viewBean.setLayoutContent(changedLayoutContent);
					// change the layout in database
					if (viewBean.getTemplateType() == 2 || viewBean.getTemplateType() == 4 || viewBean.getTemplateType() == 6)
					{
						changedLayoutType = viewBlock.getLayoutType();
						if (dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK) 
						{
							// For a related block in template type 2, 4 or 6, rows of
							// View_Unsaved_Changes for this view are deleted.
							Criteria criteria = new Criteria(new Column("View_Unsaved_Changes", "VIEW_ID"),zcView.getViewId(), 0);
							ZohoCreatorUtil.getPersistence().delete(criteria);
						}
					}
					view.updateLayoutTemplate(viewBean.getTemplateType(),changedLayoutType,viewBlock.getLayoutTemplateId(),changedLayoutContent);	
					view.addOrUpdateToViewTemplateConfig(viewBean.getViewDeviceConfigId(),viewBlock.getLayoutTemplateId());
				}	
			}
			if(isNewViewDeviceConfig)
			{
				SectionUtil.populateDefaultDeviceSectionPageComps(app, getDeviceType());
				view.updateTrackingInfo();
			}
			else
			{
				view.updateDeviceTrackingInfo(app,getDeviceType());
			}
			view.commitToDB();
			// Sequence numbers are re-sorted after the component deletions and additions above.
			ViewUtil.sortViewCompSeqNum(zcView.getViewId());
			if(!parentViewId.equals(viewBean.getViewID()))
			{
				ReportBuilderUtil.updateTrackingInfo(app, parentViewId, Integer.valueOf(3), Integer.valueOf(getDeviceType()),null);
			}
			view.doTranslation(app,getSharedBy());
			if(AppUpdateManager.getInstance().getIsUpdateNeeded())
			{
				trackBasedOnDeviceType(viewBean.getViewID(), getDeviceType());
				relatedBlockParentReportTrack(app, zcView, PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), viewBean.getViewLinkName());
			}
			// Template types 1, 3 and 5 answer with the data block result, and all others with the
			// detail view info.
			if(viewBean.getTemplateType() == 1 || viewBean.getTemplateType() == 3 || viewBean.getTemplateType() == 5)
			{
				return getDataBlockSuccess();
			}
			return getDetailViewInfo();
		} 
		catch (Exception e) 
		{
			// Any failure is logged and returns "error"; commits already made before it stay in
			// place.
			logger.log(Level.SEVERE,e.getMessage(),e);
			return "error";
		}
	}
	
	/**
	 * Defaults to -2 and gives -1 only on device type 1, for a multi-select field or a relation to
	 * another form. changeLayout always passes true, so there only multi-select matters.
	 */
	private Integer getRelatedListLayoutType(int deviceType, ZCFormField formField,Boolean isSameFormRelation) {
		Integer dataBlockLayoutType = -2;
		if((formField.isMultiSelectField() || !isSameFormRelation) && deviceType == 1)
		{
			dataBlockLayoutType = -1;
		}
		return dataBlockLayoutType;
	}

	/**
	 * Checks whether image layouts can be offered for the view, looking at the base form
	 * and the forms referred by its single-select lookup fields.
	 * @return the action result
	 */
	public String getPredefinedLayouts()
	{
		try 
		{
			ZCView zcView = MetaManagerBeanImpl.getInstance().getView(viewBean.getViewID());
			Boolean isShowImageLayout = false;
			ZCForm zcForm = zcView.getBaseForm();
			// Image layouts are offered as soon as one image field is found, first in the base
			// form.
			Iterator<ZCFormField> formFields = zcForm.getUserFields().values().iterator();
			while(formFields.hasNext())
			{
				ZCFormField zcFormField = formFields.next();
				if( zcFormField.getComponentType() == ZCFormField.ComponentType.IMAGE)
				{
					isShowImageLayout = true;
					break;
				}
			}
			if(!isShowImageLayout)
			{
				// Then in forms reached through lookups, but subform and multi-select lookups are
				// skipped and the search stops at the first image field.
				List<ZCFormField> lookupFields = zcForm.getLookupFields();
				for(int lookupFieldIndex = 0; lookupFieldIndex < lookupFields.size(); lookupFieldIndex++)
				{
					ZCFormField lookupField = lookupFields.get(lookupFieldIndex);
					ZCForm refForm = lookupField.getRefForm();
					if(lookupField.isSubForm() || lookupField.isMultiSelectField())
					{
						continue;
					}
					Iterator<ZCFormField> reFormFields = refForm.getUserFields().values().iterator();
					while(reFormFields.hasNext())
					{
						ZCFormField zcFormField = reFormFields.next();
						if( zcFormField.getComponentType() == ZCFormField.ComponentType.IMAGE)
						{
							isShowImageLayout = true;
							break;
						}
					}
					if(isShowImageLayout)
					{
						break;
					}
				}
			}
			addToValueStack("ZCVIEW", zcView);
			addToValueStack("ISSHOWIMAGELAYOUT", isShowImageLayout);
			return "success";
		} 
		catch (Exception e) 
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
			return "error";
		}
	}

    /**
     * Reloads the layout fields from the stored content of the given custom template, then points
     * the report's first data block at that template.
     */
    public void updateCustomLayout() {
        PrintWriter out = null;
        try {
            out = response.getWriter();
            // A missing or non-numeric templateId throws here, before anything is written.
            Long templateId = Long.parseLong(request.getParameter("templateId"));
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
            getViewObject(app, getSharedBy(), viewBean, getDeviceType(), request, null);
            ZCView zcView = MetaManagerBeanImpl.getInstance().getView(viewBean.getViewID());
            ZMLContentGen panelContent = new ZMLContentGen(new StringBuffer(zcView.getCustomLayoutContent(templateId)));
            viewBean.setLayoutFields(panelContent.getLayoutFields(zcView).toString());
            View view = ViewBlockUtil.deleteAndAddLayoutFields(getSharedByZUID(), viewBean);
            // Template type 1 forces view type 9 before the report type is changed.
            if (viewBean.getTemplateType() == 1) {
                viewBean.setViewType(9);
                changeReportType();
            }
            ZCViewTemplate zcReportTemplate = zcView.getReportTemplate(viewBean.getDeviceType(), viewBean.getTemplateType());
            ViewBlock viewBlock = zcReportTemplate.getViewBlock();
            String changedLayoutContent = ViewBlockUtil.changeLayoutTypeAndTemplateTypeInZml("datablock1", 0, 0, AppScriptUtil.byteToStringUTFSupport(new ByteArrayInputStream(viewBlock.getAbstractZML().getBytes("UTF-8"))), templateId);
            viewBean.setLayoutContent(changedLayoutContent);
            view.updateLayoutTemplate(viewBean.getTemplateType(), 0, viewBlock.getLayoutTemplateId(), changedLayoutContent);
            view.commitToDB();
            if (AppUpdateManager.getInstance().getIsUpdateNeeded()) {
                trackBasedOnDeviceType(viewBean.getViewID(), getDeviceType());
            }
            out.print("success");
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    /**
     * Deletes a custom template unless some device's layout still uses it.
     */
    public void deleteCustomLayout() {
        PrintWriter out = null;
        try {
            out = response.getWriter();
            Long templateId = Long.parseLong(request.getParameter("templateId"));
            Long viewId = viewBean.getViewID();
            JSONObject responseObject = new JSONObject();
            JSONArray usedDeviceListArray = new JSONArray();
            int i = 0, templateType;
            // Collect the devices whose layout still uses this custom template
            for (; i < DataModelConstants.DEVICELIST.size(); i++) {
                int deviceType = (Integer) DataModelConstants.DEVICELIST.get(i);
                ZCView zcView = MetaManagerBeanImpl.getInstance().getView(viewId);
                templateType = LayoutConstants.getTemplateType(deviceType, false);
                ZCViewTemplate zcReportTemplate = zcView.getReportTemplate(deviceType, templateType);
                ViewBlock viewBlock = zcReportTemplate.getViewBlock();
                DataBlock dataBlock = (DataBlock) viewBlock.getDataBlocks().get(0);
                // A device counts as a user only when its first data block has layout type 0 and
                // points at this exact template id.
                if (dataBlock.getLayoutType() == 0 && dataBlock.getTemplateId().equals(templateId)) {
                    usedDeviceListArray.put(DataModelConstants.getDeviceNameString(deviceType));
                }
            }
            // The template is deleted only when no device uses it. Otherwise the caller gets a
            // JSON object listing the device names instead of "success".
            if (usedDeviceListArray.length() == 0) {
                ViewUtil.deleteCustomTemplate(templateId, viewId);
                ReportBuilderUtil.updateTrackingInfo(viewId);
                out.print("success");
            } else {
                responseObject.put("usedDeviceListArray", usedDeviceListArray);
                out.print(responseObject);
            }
            if (AppUpdateManager.getInstance().getIsUpdateNeeded()) {
                trackBasedOnDeviceType(viewBean.getViewID(), getDeviceType());
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    /**
     * Builds a new custom template from the chosen layout pattern, saves it and switches the
     * current device's layout to it. The response returns its id, name and the view id.
     */
    public void createCustomLayout() {
        PrintWriter out = null;
        try {
            out = response.getWriter();
            if (viewBean.getTemplateType() == 1) {
                viewBean.setViewType(9);
                changeReportType();
            }
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
            View view = getViewObject(app, getSharedBy(), viewBean, getDeviceType(), request, null);
            // Existing template fields of datablock1 are removed and committed before the new
            // fields are added.
            view.deleteTemplateFields("datablock1");
            view.commitToDB();
            ZCView zcView = MetaManagerBeanImpl.getInstance().getView(viewBean.getViewID());
            ZCForm zcForm = zcView.getBaseForm();
            // The pattern key is the layout type with ".1.1" appended, so layout type 2 looks up
            // "2.1.1".
            Integer patternBasedLayoutType = LayoutConstants.LayoutPatterns.getLayoutType(viewBean.getLayoutType() + ".1.1");
            ZCViewTemplate zcReportTemplate = zcView.getReportTemplate(getDeviceType(), viewBean.getTemplateType());
            ViewBlock viewBlock = zcReportTemplate.getViewBlock();
            DataBlock dataBlock = (DataBlock) viewBlock.getDataBlocks().get(0);

            String templateZmlContent = LayoutConstants.getZmlTemplateContent(patternBasedLayoutType);
            // Layout type 0 keeps the bare pattern ZML with no fields filled in.
            if (viewBean.getLayoutType() != 0) {
                view = getViewObject(app, getSharedBy(), viewBean, getDeviceType(), request, null);
                zcView = MetaManagerBeanImpl.getInstance().getView(viewBean.getViewID());
                JSONArray fieldsJSON = ViewBlockUtil.getLayoutFields(dataBlock, patternBasedLayoutType, viewBean.getDeviceType(), zcForm);
                viewBean.setLayoutFields(fieldsJSON.toString());
                ViewBlockUtil.addOrUpdateField(app, zcView, view, viewBean);
                view.commitToDB();
                // The template is re-read after the commit so that the data block includes the
                // fields just added.
                zcReportTemplate = zcView.getReportTemplate(viewBean.getDeviceType(), viewBean.getTemplateType());
                dataBlock = (DataBlock) zcReportTemplate.getViewBlock().getDataBlocks().get(0);
                List<DataBlockField> fields = dataBlock.getFields();
                // LinkedHashMap keeps the data block's field order when the ZML is generated from
                // this map.
                Map<Integer, DataBlockField> layoutToFielsMap = new LinkedHashMap<Integer, DataBlockField>();
                for (int fieldIndex = 0; fieldIndex < fields.size(); fieldIndex++) {
                    DataBlockField dataBlockField = fields.get(fieldIndex);
                    // A field identifier is the data block identifier plus "." plus a number, so
                    // "datablock1.3" gives key 3. A non-numeric suffix throws, and the whole
                    // request ends in the catch below.
                    Integer fIdentifier = Integer.parseInt(dataBlockField.getIdentifier().substring((dataBlock.getIdentifier() + ".").length()));
                    layoutToFielsMap.put(fIdentifier, dataBlockField);
                }
                templateZmlContent = ViewBlockUtil.getZmlString(templateZmlContent, layoutToFielsMap, 3, patternBasedLayoutType);
            }
            Map<String, Object> context = new HashMap<String, Object>();
            context.put("serviceType", "creator");
            // Each save starts with a fresh, empty set of element ids.
            context.put("elementIDs", new HashSet());
            context.put("formId", zcForm.getFormId() + "");
            ZMLContentGen panelContent = new ZMLContentGen(new StringBuffer(templateZmlContent), context);
            String layoutContent = panelContent.saveContent();
            Row customLayoutTemplateRow = view.addOrUpdateCustomLayoutTemplate(layoutContent, viewBean.getTemplateId(), null);
            view.commitToDB();
            Object templateId = customLayoutTemplateRow.get("TEMPLATE_ID");
            Object templateName = customLayoutTemplateRow.get("TEMPLATE_NAME");
            // The template id must be a Long here or the cast fails. The data block is pointed at
            // the new template with layout type 0, the same pair that deleteCustomLayout treats as
            // in use.
            String changedLayoutContent = ViewBlockUtil.changeLayoutTypeAndTemplateTypeInZml("datablock1", 0, 0, AppScriptUtil.byteToStringUTFSupport(new ByteArrayInputStream(viewBlock.getAbstractZML().getBytes("UTF-8"))), (Long) templateId); // No I18N
            viewBean.setLayoutContent(changedLayoutContent);
            view.updateLayoutTemplate(viewBean.getTemplateType(), 0, viewBlock.getLayoutTemplateId(), changedLayoutContent);
            view.updateDeviceTrackingInfo(app, getDeviceType());
            view.commitToDB();
            if (AppUpdateManager.getInstance().getIsUpdateNeeded()) {
                trackBasedOnDeviceType(viewBean.getViewID(), getDeviceType());
            }
            JSONObject responseObject = new JSONObject();
            responseObject.put("templateid", templateId.toString()); // No I18N
            responseObject.put("templatename", templateName.toString()); // No I18N
            responseObject.put("viewid", zcView.getViewId().toString()); // No I18N
            out.print(responseObject);
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    public void getLayoutPreviewImage() {
        try {
            Long previewFileId = Long.parseLong(getParam("previewFileId"));
            // The preview file is served only when a Custom_Layout_Templates row refers to this
            // file id in LAYOUT_PREVIEW_FILE_ID.
            Criteria previewImgCriteria = new Criteria(new Column("Custom_Layout_Templates", "LAYOUT_PREVIEW_FILE_ID"), previewFileId, 0); //No I18N
            boolean isPreviewImage = (PopulationUtil.getPersistence().get("Custom_Layout_Templates", previewImgCriteria)).containsTable("Custom_Layout_Templates");
            if (isPreviewImage) {
                CreatorFileAPI zfile = CreatorFileAPI.getInstance();
                InputStream ins = zfile.getFile(previewFileId);
                byte[] bytes = AppCreatorUtil.getByteArray(ins);
                // When no bytes are read, nothing is written and the response stays empty.
                if (bytes != null) {
                    response.setContentLength(bytes.length);
                    String fName = "CustomLayout";//NO I18N
                    response.setContentType(AppCreatorUtil.getMimeContenType(fName));
                    String pattern = "[*, ,&,%,+,),(^,$,#,@,!,<,>,?,:,;,/,\\\\,\\],\\[,\",']";
                    fName = fName.replaceAll(pattern, "_");
                    // 60 * 60 * 24 * 100 = 8,640,000 seconds, i.e. 100 days. The Expires value
                    // multiplies by 1000L because 8,640,000,000 ms would overflow an int.
                    final int CACHE_DURATION_IN_SECOND = 60 * 60 * 24 * 100;
                    response.setCharacterEncoding("UTF-8"); // No I18N
                    response.setHeader("Pragma", "public"); // No I18N
                    response.setHeader("Cache-Control", "public,max-age=" + CACHE_DURATION_IN_SECOND); // No I18N
                    response.setDateHeader("Expires", System.currentTimeMillis() + 1000L * CACHE_DURATION_IN_SECOND); // No I18N
                    OutputStream outi = response.getOutputStream();
                    outi.write(bytes);
                    outi.close();
                }
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    // Maps the given column names to the form component ids of the matching composite sub-fields
    private List<Long> getDisplayValueFormComponentIds(ZCFormField zcformField, JSONArray displayValues) throws Exception {
        List<Long> enabledFormCompIds = new ArrayList<Long>();
        for (int i = 0; i < displayValues.length(); i++) {
            String columnName = displayValues.getString(i);
            for (ZCFormField subField : zcformField.getCompositeGroupFields().values()) {
                if (subField.getColumnName().equals(columnName)) {
                    enabledFormCompIds.add(subField.getFormComponentId());
                    break;
                }
            }
        }
        return enabledFormCompIds;
    }

    /**
     * Applies one field's report display properties from the "properties" JSON. field_id is
     * required and parsed as a long. Subform and composite fields are first resolved to the view
     * field they appear under.
     */
    public void updateFieldProps() throws Exception {
        JSONObject propertiesJSON = new JSONObject( getParam( "properties" ) );
        Long fieldId = Long.parseLong( propertiesJSON.get( "field_id" ).toString() );
        ZCView zcView = MetaManagerBeanImpl.getInstance().getView( viewBean.getViewID() );
        ZCApplication app = zcView.getApplication();
        //handling for subform field
        String mappingFormCompID = null;
        if ( propertiesJSON.has( "mappingFormCompID" ) ) {
            mappingFormCompID = propertiesJSON.get( "mappingFormCompID" ).toString();
        }
        // Helpers called below, such as saveLinkedView and addField, read the view id from
        // viewBean.
        viewBean.setViewID( zcView.getViewId() );
        ZCFormField baseField = MetaManagerBeanImpl.getInstance().getFormField( fieldId );
        if ( baseField.getComponentType() == ZCFormField.ComponentType.NAME
                || baseField.getComponentType() == ZCFormField.ComponentType.ADDRESS ) {
            // Name and address fields are resolved to their composite field id, using the mapping
            // id when one was sent.
            fieldId = ViewBlockUtil.getCompositeFieldId( zcView, fieldId, ( mappingFormCompID == null ) ? null : Long.valueOf( Long.parseLong( mappingFormCompID ) ) );
        }
        else if ( baseField.isSubForm() ) {
            Iterator<ZCFormField> subFormFields = baseField.getRefForm().getFormFields();
            Long viewCompId = null;
            ZCViewField parentZCViewField = null;
            while ( subFormFields.hasNext() ) {
                ZCFormField subField = subFormFields.next();
                viewCompId = zcView.getRelFieldViewCompIdForFormCompId( subField.getFormComponentId(), fieldId );
                if ( viewCompId == null ) {
                    continue;
                }
                ZCViewField subZCViewField = zcView.getField( viewCompId );
                if ( subZCViewField != null && subZCViewField.isPrimaryViewField() ) {
                    parentZCViewField = subZCViewField;
                    break;
                }
                // Keeps the last subform field that has a view field, so later entries with no
                // view field do not clear an earlier match. A primary view field ends the search
                // at once.
                parentZCViewField = ( subZCViewField == null ) ? parentZCViewField : subZCViewField;
            }
            // From here on, the original subform field id acts as the mapping id and fieldId
            // becomes the form component id of the chosen view field.
            mappingFormCompID = fieldId + "";
            fieldId = parentZCViewField.getFormField().getFormComponentId();
        }
        // Without a mapping id, the view component comes from the form field itself. With one, it
        // comes from the related-field lookup keyed by both ids.
        Long viewComponentId = ( mappingFormCompID == null ) ? MetaManagerBeanImpl.getInstance().getFormField( fieldId ).getViewCompIdForFormCompId( zcView.getViewId() ) : zcView.getRelFieldViewCompIdForFormCompId( fieldId, Long.valueOf( Long.parseLong( mappingFormCompID ) ) );
        if ( viewComponentId != null ) {
            ZCViewField zcViewField = zcView.getField( viewComponentId );
            ZCFormField formField = zcViewField.getFormField();
            // Parts of a composite field take the type of their parent group, so they are handled
            // by the NAME or ADDRESS case.
            ZCFormField.ComponentType componentType =  formField.isCompositeComponent() ? formField.getParentGroupField().getComponentType() : formField.getComponentType();

            ZCFormField mappingSelectField = null;
            // Only fields outside the local sub view have a mapping select field. When that field
            // is a subform, the switch follows its type instead of the field's own type.
            if ( !zcViewField.isInLocalSubView() ) {
                mappingSelectField = zcViewField.getMappingSelectField();
                componentType = mappingSelectField.isSubForm() ? mappingSelectField.getComponentType() : componentType;
            }
            switch ( componentType ) {
                case NAME: {
                    if ( propertiesJSON.has( "display_format" ) ) {
                        String value = propertiesJSON.get( "display_format" ).toString();
                        ReportBuilderUtil.saveCompositeFieldProperty( zcView, zcViewField, 14, value, response, viewBean, app, getSharedByZUID() );
                    }
                    if ( propertiesJSON.has( "display_value" ) ) {
                        JSONArray displayValues = new JSONArray( propertiesJSON.get( "display_value" ).toString() );
                        // The display values are resolved against baseField, the field as sent,
                        // and not against the possibly rewritten fieldId.
                        List<Long> enabledFormCompIds = getDisplayValueFormComponentIds( baseField, displayValues );
                        ReportBuilderUtil.saveCompositeDisplayValues( app, getSharedByZUID(), response, viewBean, viewComponentId, zcViewField.getDisplayName(), enabledFormCompIds, false );
                    }
                }
                break;
                case ADDRESS: {
                    if ( propertiesJSON.has( "display_format" ) ) {
                        // When display_value is also sent, only the display values are saved here
                        // and display_format is not stored on its own.
                        if ( propertiesJSON.has( "display_value" ) ) {
                            JSONArray displayValues = new JSONArray( propertiesJSON.get( "display_value" ).toString() );
                            // latitude and longitude are always appended, so they stay enabled
                            // whatever the client sends. For example, ["city"] becomes ["city",
                            // "latitude", "longitude"].
                            displayValues.put( "latitude" );
                            displayValues.put( "longitude" );
                            List<Long> enabledFormCompIds = getDisplayValueFormComponentIds( baseField, displayValues );
                            ReportBuilderUtil.saveCompositeDisplayValues( app, getSharedByZUID(), response, viewBean, viewComponentId, zcViewField.getDisplayName(), enabledFormCompIds, false );
                        } else {
                            String value = propertiesJSON.get( "display_format" ).toString();
                            ReportBuilderUtil.saveCompositeFieldProperty( zcView, zcViewField, 23, value, response, viewBean, app, getSharedByZUID() );
                        }
                    }
                    if ( propertiesJSON.has( "link_to_map" ) ) {
                        String displayFormat = ( propertiesJSON.getBoolean( "link_to_map" ) ) ? "6" : "1";
                        ReportBuilderUtil.saveCompositeFieldProperty( zcView, zcViewField, 14, displayFormat, response, viewBean, app, getSharedByZUID() );
                    }
                }
                break;
                case PHONE_NUMBER: {
                    // The value is always saved, even when neither key is sent (it stays 0).
                    // is_plain_text false gives 1, and link_to_dial true adds 2. Plain text with
                    // dial gives 2, non-plain with dial gives 3.
                    int displayFormatValue = 0;
                    if ( propertiesJSON.has( "is_plain_text" ) ) {
                        displayFormatValue = propertiesJSON.getBoolean( "is_plain_text" ) ? 0 : 1;
                    }

                    if ( propertiesJSON.has( "link_to_dial" ) ) {
                        displayFormatValue += propertiesJSON.getBoolean( "link_to_dial" ) ? 2 : 0;
                    }
                    ReportBuilderUtil.saveCompositeFieldProperty( zcView, zcViewField, 14, displayFormatValue + "", response, viewBean, app, getSharedByZUID() );
                }
                break;
                case RICH_TEXT_AREA: {
                    if ( propertiesJSON.has( "display_format" ) ) {
                        String value = propertiesJSON.get( "display_format" ).toString();
                        ReportBuilderUtil.saveCompositeFieldProperty( zcView, zcViewField, 14, value, response, viewBean, app, getSharedByZUID() );
                    }
                }
                break;
                case SINGLE_SELECT: {

                    if ( propertiesJSON.has( "link_to_view" ) ) {
                        Long value = Long.parseLong( propertiesJSON.get( "link_to_view" ).toString() );
                        ViewComponentBean viewComponentBean = new ViewComponentBean();
                        viewComponentBean.setViewComponentID( viewComponentId );
                        viewComponentBean.setLinkedTo( value );
                        viewBean.setViewComponentBean( viewComponentBean );
                        // saveLinkedView reads the component bean and link name from viewBean, so
                        // both are set first.
                        viewBean.setViewLinkName( zcView.getViewLinkName() );
                        saveLinkedView();
                    }
                }
                break;
                case MULTI_SELECT:
                    if ( propertiesJSON.has( "display_format" ) ) {
                        String value = propertiesJSON.get( "display_format" ).toString();
                        ReportBuilderUtil.saveCompositeFieldProperty( zcView, zcViewField, 19, value, response, viewBean, app, getSharedByZUID() );
                    }

                    // A null mapping select field means the field is in the local sub view. The
                    // linked view is saved directly, and linkedTo is left unset when link_to_view
                    // is absent. The break ends the case here.
                    if ( mappingSelectField == null ) {
                        ViewComponentBean viewComponentBean = new ViewComponentBean();
                        viewComponentBean.setViewComponentID( viewComponentId );
                        if ( propertiesJSON.has( "link_to_view" ) ) {
                            viewComponentBean.setLinkedTo( Long.parseLong( propertiesJSON.get( "link_to_view" ).toString() ) );
                        }
                        viewBean.setViewComponentBean( viewComponentBean );
                        viewBean.setViewLinkName( zcView.getViewLinkName() );
                        saveLinkedView();

                        break;
                    }

                    if ( mappingSelectField != null && mappingSelectField.isSubForm() ) {
                        String linkToView;
                        // When the mapped subform's form has page id 0, link_to_view must be a
                        // JSON boolean and becomes "1" or "2"; otherwise its string value is used
                        // as the view link id. A missing key throws in both paths.
                        if ( mappingSelectField.getRefForm().getPageId() == 0L ) {
                            linkToView = propertiesJSON.getBoolean( "link_to_view" ) ? "1" : "2";
                            ViewComponentBean viewComponentBean = new ViewComponentBean();
                            viewComponentBean.setViewComponentID( viewComponentId );
                            Long linkToViewId = propertiesJSON.getBoolean( "link_to_view" ) ? 1L : 2L;
                            viewComponentBean.setLinkedTo( linkToViewId );
                            viewBean.setViewComponentBean( viewComponentBean );
                            viewBean.setViewLinkName( zcView.getViewLinkName() );
                        } else {
                            linkToView = propertiesJSON.get( "link_to_view" ).toString();
                        }

                        // addField reads every one of these settings from viewBean, so they must
                        // be set before it is called.
                        viewBean.setCustomLayout( true );
                        viewBean.setMappingFormCompID( mappingSelectField.getFormComponentId() + "" );
                        viewBean.setIsSubFormFieldAdd( true );
                        viewBean.setSubFormCompLinkName( mappingSelectField.getDelugeName() );
                        viewBean.setViewLinkID( Long.parseLong( linkToView ) );
                        // display_value and delimiter are required on this path, because
                        // JSONObject.get throws when a key is absent.
                        JSONArray displayValue = new JSONArray( propertiesJSON.get( "display_value" ).toString() );
                        HashMap<String, ViewBean> colVsPropsMap = viewBean.getColIdVsPropsMap();
                        String displayName = mappingSelectField.getDisplayName();
                        String delimiter = propertiesJSON.get( "delimiter" ).toString();
                        // Builds one column entry per id in display_value. Keys and seqNo are
                        // 1-based and mergeOrder is 0-based. Only the first entry uses the
                        // subform's display name and is not a merge field. For ids [a, b] under
                        // "Items", key "1" is "Items" with mergeOrder 0 and isMergeField false,
                        // and key "2" is "Items.b" with mergeOrder 1 and isMergeField true.
                        for ( int subFormFieldIndex = 0; subFormFieldIndex < displayValue.length(); subFormFieldIndex++ ) {
                            ZCFormField zcFormField = MetaManagerBeanImpl.getInstance().getFormField( Long.parseLong( displayValue.getString( subFormFieldIndex ) ) );
                            String subFieldDisplayName = ( subFormFieldIndex == 0 ) ? displayName : displayName + "." + zcFormField.getDelugeName();
                            String isMergeField = ( subFormFieldIndex == 0 ) ? "false" : "true";
                            ViewBean mergeBean = new ViewBean();
                            mergeBean.setColProps( "viewDispName", subFieldDisplayName );
                            mergeBean.setColProps( "formCompLinkName", zcFormField.getDelugeName() );
                            mergeBean.setColProps( "seqNo", ( subFormFieldIndex + 1 ) + "" );
                            mergeBean.setColProps( "separator", delimiter );
                            mergeBean.setColProps( "mergeOrder", subFormFieldIndex + "" );
                            mergeBean.setColProps( "isMergeField", isMergeField + "" );
                            colVsPropsMap.put( ( subFormFieldIndex + 1 ) + "", mergeBean );
                        }
                        addField();
                        // This repeats the page id 0 test from above. addField has changed the
                        // view, so the view is fetched again and the view component id recomputed
                        // before saveLinkedView runs with the bean built earlier in this case.
                        if ( mappingSelectField.getRefForm().getPageId() == 0L ) {
                            zcView = MetaManagerBeanImpl.getInstance().getView( viewBean.getViewID() );
                            viewComponentId = ( mappingFormCompID == null ) ? MetaManagerBeanImpl.getInstance().getFormField( fieldId ).getViewCompIdForFormCompId( zcView.getViewId() ) : zcView.getRelFieldViewCompIdForFormCompId( fieldId, Long.valueOf( Long.parseLong( mappingFormCompID ) ) );
                            viewBean.getViewComponentBean().setViewComponentID( viewComponentId );
                            saveLinkedView();
                        }
                    }
                    break;

                case CHECK_BOX:
                    if ( propertiesJSON.has( "selected_text" ) ) {
                        String value = propertiesJSON.get( "selected_text" ).toString();
                        ReportBuilderUtil.saveCompositeFieldProperty( zcView, zcViewField, 11, value, response, viewBean, app, getSharedByZUID() );
                    }
                    if ( propertiesJSON.has( "unselected_text" ) ) {
                        String value = propertiesJSON.get( "unselected_text" ).toString();
                        ReportBuilderUtil.saveCompositeFieldProperty( zcView, zcViewField, 12, value, response, viewBean, app, getSharedByZUID() );
                    }
                    break;

                case DATE:
                case DATE_TIME: {
                    if ( propertiesJSON.has( "display_format" ) ) {
                        String value = propertiesJSON.get( "display_format" ).toString();
                        ReportBuilderUtil.saveCompositeFieldProperty( zcView, zcViewField, 18, value, response, viewBean, app, getSharedByZUID() );
                    }
                }
                break;
                default:
                    break;
            }
            if ( AppUpdateManager.getInstance().getIsUpdateNeeded() ) {
                AppUpdateManager.getInstance().updateModifiedTime( PackageConstants.PackageComponentType.REPORT, viewBean.getViewID(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue() );
            }

            // Encryption properties are saved only for encrypted fields that have no mapping
            // field, or that are TEXT or EMAIL_ADDRESS under a mapping field that is not a
            // subform. encryption_properties must then be present, or getJSONObject throws.
            if ( formField.isEncrypted() && ( mappingSelectField == null || ( ( componentType == ZCFormField.ComponentType.TEXT || componentType == ZCFormField.ComponentType.EMAIL_ADDRESS ) && !mappingSelectField.isSubForm() ) ) ) {
                JSONObject encryptionProperties = propertiesJSON.getJSONObject( "encryption_properties" );
                ReportBuilderUtil.saveEncryptionProperty( zcViewField, viewBean, encryptionProperties, app, getSharedByZUID() );
            }
        }
        
        // Runs even when no view component was found, so tracking is updated although nothing else
        // was saved.
        ReportBuilderUtil.updateTrackingInfo( zcView.getViewId() );
    }

    public String getLayoutProperties() {
        try {
            ZCView zcView = MetaManagerBeanImpl.getInstance().getView( viewBean.getViewID() );
            // Pushes the quick view block onto the value stack. The returned strings are the
            // action result names.
            ZCViewTemplate qvReportTemplate = zcView.getReportTemplate( 1, 1 );
            ViewBlock quickViewBlock = qvReportTemplate.getViewBlock();
            addToValueStack( "QUICKVIEWBLOCK", quickViewBlock );
            return "success";
        }
        catch ( Exception e ) {
            logger.log( Level.SEVERE, e.getMessage(), e );
            return "error";
        }
    }

    /**
     * Prints "success" or "error" to the response instead of returning a result name.
     */
    public void updateChartInfoPosition() {
        PrintWriter out = null;
        try {
            out = response.getWriter();
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication( getAppLinkName() );
            Long reportId = app.getComponentId(viewBean.getViewLinkName());
            ZC_Report_Device_Config ZCReportDeviceConfig = MetaManagerBeanImpl.getInstance().getAnalyticsReport(reportId).getZCReportDeviceConfig(getDeviceType());
           // An existing device config only updates its legend row. If that row is missing,
           // nothing is written but "success" is still printed.
           if(ZCReportDeviceConfig != null){
                SelectQuery selQuery = new SelectQueryImpl( new Table( "ZC_Report_Legend_Position" ) );
                selQuery.addSelectColumn( new Column( null, "*" ) );
                Criteria criteria = new Criteria( new Column( "ZC_Report_Legend_Position", "ZC_REPORT_DEVICE_CONFIG_ID" ), ZCReportDeviceConfig.getZcReportDeviceConfigId(), 0 );
                selQuery.setCriteria( criteria );
                DataObject dobj = ZohoCreatorUtil.getPersistence().get( selQuery );
                Row zcReportLegendPosition = dobj.getRow( "ZC_Report_Legend_Position" );
                if ( zcReportLegendPosition != null ) {
                    zcReportLegendPosition.set( "LEGEND_POSITION",  viewBean.getZcLPType() );
                    dobj.updateRow( zcReportLegendPosition );
                    ZohoCreatorUtil.getPersistence().update( dobj );
                    ReportBuilderUtil.updateTrackingInfo( app, viewBean.getZcReportId(), 5, getDeviceType(), null );
                }
            }
            else {
                Long loginUserId = ReportBuilderUtil.getCurrentUser();
                Long currentTime = System.currentTimeMillis();
                DataObject reportsDO = ZohoCreatorUtil.getPersistence().constructDataObject();
                Row zcReportDeviceConfigRow = new Row( "ZC_Report_Device_Config" );
                zcReportDeviceConfigRow.set( "ZC_REPORT_ID", viewBean.getZcReportId() );
                zcReportDeviceConfigRow.set( "DEVICE_TYPE", getDeviceType() );
                zcReportDeviceConfigRow.set( "CREATED_BY", loginUserId );
                zcReportDeviceConfigRow.set( "CREATED_DATETIME", currentTime );
                zcReportDeviceConfigRow.set( "MODIFIED_BY", loginUserId );
                zcReportDeviceConfigRow.set( "MODIFIED_DATETIME", currentTime );
                reportsDO.addRow( zcReportDeviceConfigRow );

                // Both rows go into one DataObject and are written by a single update. The legend
                // row takes its config id from the new config row.
                Row zcReportLegendPosition = new Row( "ZC_Report_Legend_Position" );
                zcReportLegendPosition.set( "ZC_REPORT_DEVICE_CONFIG_ID", zcReportDeviceConfigRow.get( "ZC_REPORT_DEVICE_CONFIG_ID" ) );
                zcReportLegendPosition.set( "LEGEND_POSITION", viewBean.getZcLPType() );
                reportsDO.addRow( zcReportLegendPosition );
                
                ZohoCreatorUtil.getPersistence().update( reportsDO );
                ReportBuilderUtil.updateTrackingInfo( viewBean.getZcReportId(), currentTime );
                // Default section page components are filled for a new config only when the device
                // type is not 1.
                if (app != null && getDeviceType() != 1) {
                    SectionUtil.populateDefaultDeviceSectionPageComps(app, getDeviceType());
                }
            }
            // Device type 1 records the package change directly, and other device types go through
            // trackBasedOnDeviceType.
            if ( AppUpdateManager.getInstance().getIsUpdateNeeded() ) {
                if ( getDeviceType() == 1 ) {
                    AppUpdateManager.getInstance().updateModifiedTime( PackageConstants.PackageComponentType.REPORT, viewBean.getZcReportId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null );
                }
                else {
                    trackBasedOnDeviceType( viewBean.getZcReportId(), getDeviceType(), false );
                }
            }
            out.print( "success" );
        }
        catch ( Exception e ) {
            logger.log( Level.SEVERE, e.getMessage(), e );
            out.print( "error" );
        }
    }

    /**
     * Prints "success" or "error" to the response instead of returning a result name.
     */
    public void updatePivotTableTheme() {
        PrintWriter out = null;
        try {
            out = response.getWriter();
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication( getAppLinkName() );
            Long reportId = app.getComponentId(viewBean.getViewLinkName());
            ZC_Report_Device_Config ZCReportDeviceConfig = MetaManagerBeanImpl.getInstance().getAnalyticsReport(reportId).getZCReportDeviceConfig(getDeviceType());
           // Mirrors updateChartInfoPosition but stores the theme type in ZC_Report_Layout. A
           // missing layout row under an existing config writes nothing.
           if(ZCReportDeviceConfig != null){
                SelectQuery selQuery = new SelectQueryImpl( new Table( "ZC_Report_Layout" ) );
                selQuery.addSelectColumn( new Column( null, "*" ) );
                Criteria criteria = new Criteria( new Column( "ZC_Report_Layout", "ZC_REPORT_DEVICE_CONFIG_ID" ), ZCReportDeviceConfig.getZcReportDeviceConfigId(), 0 );
                selQuery.setCriteria( criteria );
                DataObject dobj = ZohoCreatorUtil.getPersistence().get( selQuery );
                Row zcReportLayout = dobj.getRow( "ZC_Report_Layout" );
                if ( zcReportLayout != null ) {
                    zcReportLayout.set( "ZC_REPORT_LAYOUT_TYPE",  viewBean.getThemeType() );
                    dobj.updateRow( zcReportLayout );
                    ZohoCreatorUtil.getPersistence().update( dobj );
                    ReportBuilderUtil.updateTrackingInfo( app, viewBean.getZcReportId(), 5, getDeviceType(), null );
                }
            }
            else {
                Long loginUserId = ReportBuilderUtil.getCurrentUser();
                Long currentTime = System.currentTimeMillis();
                DataObject reportsDO = ZohoCreatorUtil.getPersistence().constructDataObject();
                Row zcReportDeviceConfigRow = new Row( "ZC_Report_Device_Config" );
                zcReportDeviceConfigRow.set( "ZC_REPORT_ID", viewBean.getZcReportId() );
                zcReportDeviceConfigRow.set( "DEVICE_TYPE", getDeviceType() );
                zcReportDeviceConfigRow.set( "CREATED_BY", loginUserId );
                zcReportDeviceConfigRow.set( "CREATED_DATETIME", currentTime );
                zcReportDeviceConfigRow.set( "MODIFIED_BY", loginUserId );
                zcReportDeviceConfigRow.set( "MODIFIED_DATETIME", currentTime );
                reportsDO.addRow( zcReportDeviceConfigRow );

                // The layout row is written together with the new config row in one update, taking
                // its config id from that row.
                Row zcReportLayout = new Row( "ZC_Report_Layout" );
                zcReportLayout.set( "ZC_REPORT_DEVICE_CONFIG_ID", zcReportDeviceConfigRow.get( "ZC_REPORT_DEVICE_CONFIG_ID" ) );
                zcReportLayout.set( "ZC_REPORT_LAYOUT_TYPE", viewBean.getThemeType() );
                reportsDO.addRow( zcReportLayout );
                
                ZohoCreatorUtil.getPersistence().update( reportsDO );
                ReportBuilderUtil.updateTrackingInfo( viewBean.getZcReportId(), currentTime );
                if (app != null && getDeviceType() != 1) {
                    SectionUtil.populateDefaultDeviceSectionPageComps(app, getDeviceType());
                }
            }
            if ( AppUpdateManager.getInstance().getIsUpdateNeeded() ) {
                if ( getDeviceType() == 1 ) {
                    AppUpdateManager.getInstance().updateModifiedTime( PackageConstants.PackageComponentType.REPORT, viewBean.getZcReportId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null );
                }
                else {
                    trackBasedOnDeviceType( viewBean.getZcReportId(), getDeviceType(), false );
                }
            }
            out.print( "success" );
        }
        catch ( Exception e ) {
            logger.log( Level.SEVERE, e.getMessage(), e );
            out.print( "error" );
        }
    }

	public String showCriteriaBuilder() {
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView view;
			ZCForm form;
			// With a form link name no view is loaded, so neither ZCVIEW nor criteria is pushed,
			// and the builder works from the form alone.
			if(getFormLinkName() == null){
				view = null;
				// An explicit viewID parameter takes priority over the view link name. A
				// non-numeric id throws and gives "error".
				if(getParam("viewID") != null){
					view = MetaManagerBeanImpl.getInstance().getView(Long.parseLong(getParam("viewID")));
				}
				else{
					view = app.getView(viewBean.getViewLinkName());
				}
				this.addToValueStack("ZCVIEW", view);
				// Criteria are pushed only when the view has an expression id or a base-criteria
				// workflow. Otherwise the builder opens empty.
				if(view.getCriteriaExpressionId() != null || view.getBaseCriteriaWorkflowEntity() != null){
					// For a base form with page id 0, the saved criteria are read through the
					// workflow entity's file id rather than from the expression.
					if(view.getBaseForm().getPageId() == 0L){
						View_To_BaseCriteria_Workflow viewBaseCriWF = view.getBaseCriteriaWorkflowEntity();
						Long criteriaFileId = viewBaseCriWF.getFileId();
						Long applicationId =  app.getApplicationId();
						this.addToValueStack("criteria", view.getCriteriaStringForSavedView(criteriaFileId,applicationId,view.getBaseForm()));
					}
					else{
						this.addToValueStack("criteria", view.getBaseCriteiraString());
					}
				}
				form = view.getBaseForm();
			}else{
				form = app.getForm(getFormLinkName());
			}
			this.addToValueStack("ZCAPP", app);
			this.addToValueStack("ZCFORM", form);
			this.addToValueStack("formID",form.getFormId());
			// Only the exact string "true" selects the related-block builder; any other value or
			// absence uses the plain one.
			if(this.getParam("isRelatedReport")!=null && this.getParam("isRelatedReport").equals("true")) {
				return "showrelatedblkcritbuilder";
			}
			return "showcritbuilder";
		} catch (Exception exp) {
			logger.log(Level.SEVERE, exp.getMessage(), exp);
			return "error";
		}
	}

	public String loadKanbanCriteriaBuilder() {
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			// A missing viewID leaves viewId null. In the form branch it is still passed to
			// form.getView.
			Long viewId = this.getParam("viewID") != null ? Long.parseLong(this.getParam("viewID")) : null;
			ZCView view;
			ZCForm form;
			if(this.getFormLinkName() == null) {
				if(viewId != null) {
					view = MetaManagerBeanImpl.getInstance().getView(viewId);
				} else {
					view = app.getView(viewBean.getViewLinkName());
				}
				// The kanban filter is read only when no form link name is given; the form branch
				// pushes no criteria.
				if(view.getKanbanCustomFilterCriteriaString() != null) {
					this.addToValueStack("criteria", view.getKanbanCustomFilterCriteriaString());
				}
				form = view.getBaseForm();
			} else {
				form = app.getForm(getFormLinkName());
				view = form.getView(viewId);
			}
			
			// The view must have a kanban grouping field. Without one this call fails and the
			// method returns "error".
			ZCFormField kanbanFormField = view.getKanbanGroupingField().getFormField();
			this.addToValueStack("ZCAPP", app);
			this.addToValueStack("ZCFORM", form);
			this.addToValueStack("ZCVIEW", view);
			this.addToValueStack("ZCFIELD", kanbanFormField);
			this.addToValueStack("formID", form.getFormId());
			return "loadKanbanCritBuilder";
		} catch (Exception exp) {
			logger.log(Level.SEVERE, exp.getMessage(), exp);
			return "error";
		}
	}

	public String showGroupAndSort() throws Exception{
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView view = app.getView(viewBean.getViewLinkName());
			this.addToValueStack("ZCVIEW", view);
			return "showgroupandsort";
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			return "error";
		}
	}
	
	public String showGrouping() throws Exception{
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView view = app.getView(viewBean.getViewLinkName());
			ZCForm form = view.getBaseForm();
			this.addToValueStack("ZCFORM", form);
			this.addToValueStack("ZCVIEW", view);
			// The true flag asks for grouping candidates; showSorting passes false for sorting
			// candidates.
			HashMap unGroupedFields = view.getFieldsForSortGroup(true);
			HashMap viewIdVsFieldDetails = new HashMap();
			Long viewCompId;
			int fieldType;
			Iterator<View_Grouping> groupings = view.getGrouping();
			while (groupings.hasNext()) {
				viewCompId = groupings.next().getViewComponentId();
				HashMap fieldDetail = ViewUtil.getFieldDetailsFromViewCompId(viewCompId, view.getViewId());
				// The cast unboxes the stored value. A non-Integer or missing fieldType throws
				// here and the method returns "error".
				fieldType = (int)fieldDetail.get("fieldType");
				String columnDataType = fieldDetail.get("columnDataType").toString();
				
				// field type 15 with html data is treated as deprecated for grouping
				if (DataModelConstants.GROUPSORTDEPRECATEDFIELDS.contains(fieldType) || (fieldType == 15 && "html".equals(columnDataType))){
					fieldDetail.put("deprecated", true);
				}
				
				viewIdVsFieldDetails.put(viewCompId, fieldDetail);
			}
			this.addToValueStack("formcompfields", unGroupedFields.get("overallformfields"));
			this.addToValueStack("sepearatorRange", unGroupedFields.get("sepearatorRange"));
			this.addToValueStack("relatedFields", unGroupedFields.get("relatedFields"));
			this.addToValueStack("viewIdVsFieldDetails", viewIdVsFieldDetails);
			this.addToValueStack("ISADMINACCESS", true);

			// Type 6 views skip grouping and open the column-properties page instead, which is the
			// only branch that also needs ZCAPP.
			boolean skipGrouping = view.getType() == 6;
			if(!skipGrouping) {
				return "showgrouping";
			}
			else {
				this.addToValueStack("ZCAPP", app);
				return "showcolumnprop";
			}
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			return "error";
		}
	}

	public String showSorting() throws Exception{
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView view = app.getView(viewBean.getViewLinkName());
			this.addToValueStack("ZCFORM", view.getBaseForm());
			this.addToValueStack("ZCVIEW", view);
			// The false flag asks for sorting candidates; showGrouping passes true.
			HashMap unSortedFields = view.getFieldsForSortGroup(false);
			HashMap viewIdVsFieldDetails = new HashMap();
			Long viewCompId;
			int fieldType;
			Iterator<View_Sorting> sortings = view.getSorting();
			while (sortings.hasNext()) {
				viewCompId = sortings.next().getViewComponentId();
				HashMap fieldDetail = ViewUtil.getFieldDetailsFromViewCompId(viewCompId, view.getViewId());
				fieldType = (int)fieldDetail.get("fieldType");
				String columnDataType = fieldDetail.get("columnDataType").toString();
				
				// field type 15 with html data is treated as deprecated for sorting
				if (DataModelConstants.GROUPSORTDEPRECATEDFIELDS.contains(fieldType) || (fieldType == 15 && "html".equals(columnDataType))){
					fieldDetail.put("deprecated", true);
				}
				
				viewIdVsFieldDetails.put(viewCompId, fieldDetail);
			}
			this.addToValueStack("formcompfields", unSortedFields.get("overallformfields"));
			this.addToValueStack("sepearatorRange", unSortedFields.get("sepearatorRange"));
			this.addToValueStack("relatedFields", unSortedFields.get("relatedFields"));
			this.addToValueStack("viewIdVsFieldDetails", viewIdVsFieldDetails);
			this.addToValueStack("ISADMINACCESS", true);
			return "showsorting";
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			return "error";
		}
	}

	public String showFilter() {
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView viewObj = app.getView(viewBean.getViewLinkName());
			this.addToValueStack("ZCVIEW", viewObj);
			this.addToValueStack("ZCFORM", viewObj.getBaseForm());
			this.addToValueStack("isNewPopulation", BusinessUtil.isNewPopulation());
			return "showfilter";
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			return "error";
		}
	}
	

	public String showUserFilter() {
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView viewObj = app.getView(viewBean.getViewLinkName());
			HashMap unGroupedFields = viewObj.getSortedFormCompForFilter();
			this.addToValueStack("formcompfilters", unGroupedFields.get("formcompfilters"));
			this.addToValueStack("sepearatorRange", unGroupedFields.get("sepearatorRange"));
			this.addToValueStack("relatedFields", unGroupedFields.get("relatedFields"));
			this.addToValueStack("ZCVIEW", viewObj);
			this.addToValueStack("ZCFORM", viewObj.getBaseForm());
			return "showuserfilter";
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			return "error";
		}
	}
	
	public String showRecordSummary(){
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView viewObj = app.getView(viewBean.getViewLinkName());
			ZCRecordTemplate template = viewObj.getSelectedTemplate();
			ZCForm form = viewObj.getBaseForm();
			// Managed state is computed against this report's id within this app and passed to the
			// page as ISMANAGED.
			boolean isManaged = PackageUtil.isManagedComponent(PackageConstants.PackageComponentType.REPORT, viewObj.getViewId(), app.getApplicationId());
			Iterator <Template_Config> templates = form.getTemplates();
			this.addToValueStack("appLinkName", this.getAppLinkName());
			this.addToValueStack("sharedByDisp", this.getSharedByDisp());
			this.addToValueStack("Templates", templates);
			this.addToValueStack("ZCFORM", form);
			this.addToValueStack("ISMANAGED", isManaged);
			// selectedTemplate is only pushed when the view has one, so the page must allow it to
			// be absent.
			if(template != null) {
				this.addToValueStack("selectedTemplate", template.getTemplateConfigEntity());
			}
			return "showrecordsummary";
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			return "error";			
		}
	}
	
	public String showPrintTemplates(){
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView viewObj = app.getView(viewBean.getViewLinkName());
			ZCRecordTemplate template = viewObj.getSelectedPrintTemplate();
			ZCForm form = viewObj.getBaseForm();
			Iterator <Template_Config> templates = form.getPrintTemplates();
			this.addToValueStack("appLinkName", this.getAppLinkName());
			this.addToValueStack("sharedByDisp", this.getSharedByDisp());
			this.addToValueStack("Templates", templates);
			// hasNext does not consume, so the same iterator pushed as Templates still yields
			// every template. It can be walked only once by the page.
			this.addToValueStack("HasTemplates", templates.hasNext());
			this.addToValueStack("ZCFORM", form);
			if(template != null) {
				this.addToValueStack("selectedTemplate", template.getTemplateConfigEntity());
			}
			return "showprinttemplates";
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			return "error";
		}
	}
	

	public String showCustomFilter() {
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			// criteriaId must be present and numeric, otherwise parsing throws and "error" is
			// returned.
			Long criteriaId = Long.parseLong(getParam("criteriaId"));
			String filterName = getParam("filterName");
			ZCView view = app.getView(viewBean.getViewLinkName());
			this.addToValueStack("ZCVIEW", view);
			this.addToValueStack("ZCAPP", app);
			this.addToValueStack("ZCFORM", view.getBaseForm());
			this.addToValueStack("isNewPopulation", BusinessUtil.isNewPopulation());
			String criteriaStr = view.getCustomFilterCriteriaStirng(criteriaId);
			// The stored criteria string is preferred. The file copy is only read when no string
			// exists.
			if(criteriaStr==null) {
				criteriaStr = view.getCustomFilterFromFile(criteriaId);
			}
			this.addToValueStack("criteria", criteriaStr);
			this.addToValueStack("criteriaId", criteriaId);
			this.addToValueStack("filterName", filterName);
			return "showcustomfilter";
		}
		catch (Exception exp) {
			logger.log(Level.SEVERE, exp.getMessage(), exp);
			return "error";
		}
	}
	
	public String showCustomFilterNew() {
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			// The false flag and the link name decide which view object is returned; only the app
			// and that view are pushed.
			ZCView viewObj = isCreatorOrReportViewObj(app, false, viewBean.getViewLinkName());
			this.addToValueStack("ZCAPP", app);
			this.addToValueStack("ZCVIEW", viewObj);
			return "showcustomfilternew";
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			return "error";
		}
	}
	
	public String showCreateCustomFilter(){
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView view = app.getView(viewBean.getViewLinkName());
			this.addToValueStack("ZCAPP", app);
			this.addToValueStack("ZCVIEW", view);
			this.addToValueStack("ZCFORM", view.getBaseForm());
			return "showcreatecustomfilter";
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			return "error";
		}
	}
	
	public String editCustomFilter() {
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			Long criteriaId = Long.parseLong(getParam("criteriaId"));
			String filterName = getParam("filterName");
			ZCView view = app.getView(viewBean.getViewLinkName());
			this.addToValueStack("ZCVIEW", view);
			this.addToValueStack("ZCAPP", app);
			this.addToValueStack("ZCFORM", view.getBaseForm());
			this.addToValueStack("isNewPopulation", BusinessUtil.isNewPopulation());
			// Same lookup order as showCustomFilter: stored string first, then the file.
			String criteriaStr = view.getCustomFilterCriteriaStirng(criteriaId);
			if(criteriaStr==null) {
				criteriaStr = view.getCustomFilterFromFile(criteriaId);
			}
			this.addToValueStack("criteria", criteriaStr);
			this.addToValueStack("criteriaId", criteriaId);
			this.addToValueStack("filterName", filterName);
			return "editCustomFilter";
		}
		catch (Exception exp) {
			logger.log(Level.SEVERE, exp.getMessage(), exp);
			return "error";
		}
	}
	
	public String showCustomActionCriteria() {
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			Long criteriaExpId = Long.parseLong(getParam("criteriaExpId"));
			ZCView view = app.getView(viewBean.getViewLinkName());
			this.addToValueStack("ZCVIEW", view);
			this.addToValueStack("ZCAPP", app);
			this.addToValueStack("ZCFORM", view.getBaseForm());
			boolean isNewPopulation = BusinessUtil.isNewPopulation();
			// Here the population decides the single source, with no fallback: new population
			// reads only the file, others only the stored string.
			if(isNewPopulation) {
				this.addToValueStack("criteria", view.getCustomFilterFromFile(criteriaExpId));
			}
			else {
				this.addToValueStack("criteria", view.getCustomFilterCriteriaStirng(criteriaExpId));
			}
			this.addToValueStack("criteriaId", criteriaExpId);
			this.addToValueStack("formID",view.getBaseForm().getFormId());
			return "showcustomactioncriteria";
		}
		catch (Exception exp) {
			logger.log(Level.SEVERE, exp.getMessage(), exp);
			return "error";
		}
	}
	
	public String showPermissions() {
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView view = app.getView(this.viewBean.getViewLinkName());
			// Permissions are loaded into the view from the model bean before the view is pushed,
			// so the page sees them filled.
			view.initPermissions(this.viewBean);
			this.addToValueStack("ZCVIEW", view);
			this.addToValueStack("ZCAPP", app);
			return "showpermissions";
		}
		catch (Exception exp) {
			logger.log(Level.SEVERE, exp.getMessage(), exp);
			return "error";
		}
	}
	
	public String showRestrictVisibility() {
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			MetaManagerBeanImpl.getInstance().getAccount();
			// Permission-model apps return before any sharing data is read or pushed.
			if (app.isPermissionModelApp())
			{
				return "error";
			}
			boolean isCustomerPortalEnabled = ZCPlanMeta.getInstance().isFeatureEnabled(Feature.CUSTOMERPORTAL);
			Long compId = app.getComponentId(this.viewBean.getViewLinkName());
			ZCSharedComponent sharedDetails = MetaManagerBeanImpl.getInstance().getComponent(compId, false);
			
			boolean isSharedToCustomers = false;
			boolean isSharedToAppUsers = false;
			Integer shareType;
			// 1 for all Users
			// 2 for Me
			// 3 for selected users/ Roles
			if (sharedDetails.getIsSharedToAll())
			{
				shareType = 1;
			}
			else
			{
				// Work on copies first. The customer and app-user flags are only published when
				// the share type turns out to be 3 and the customer portal feature is on; in every
				// other case the pushed flags stay false.
				boolean isSharedToCustomersTemp = isSharedToCustomers;
				boolean isSharedToAppUsersTemp = isSharedToAppUsers;
				Long customerUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(-103L);
				Long appUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(-102L);
				SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("User_Components"));
				selectQuery.addSelectColumn(new Column("User_Components", "*"));
				// The two USER_ID matches are joined first, then the result is narrowed to this
				// report's component, so rows of other components are never read.
				Criteria cc = new Criteria(new Column("User_Components", "USER_ID"), customerUserId, 0);
				cc = cc.or(new Criteria(new Column("User_Components", "USER_ID"), appUserId, 0));
				cc = cc.and(new Criteria(new Column("User_Components", "PAGE_COMPONENT_ID"), compId, 0));
				selectQuery.setCriteria(cc);
				DataObject dataObject = AppCreatorUtil.getPersistence(this.getSharedBy()).get(selectQuery);
				Iterator<Row> userComponents = dataObject.getRows("User_Components");
				while (userComponents.hasNext())
				{
					Row row = userComponents.next();
					// A row matching neither id is ignored. A customer match makes the share type
					// 3 even when the current user is the only one selected.
					if (row.get("USER_ID").equals(customerUserId))
					{
						isSharedToCustomersTemp = true;
					}
					else if (row.get("USER_ID").equals(appUserId))
					{
						isSharedToAppUsersTemp = true;
					}
				}
				// Share type 2 needs exactly one selected id, that id being the current user, and
				// no customer row. Anything else counts as share type 3.
				if(sharedDetails.getSelectedIdsSize() == 1 && sharedDetails.getSelectedUserIds().contains(
						AppCreatorAuthUtil.getUserID(CreatorIAMUtil.getCurrentUser().getZUID()+"")) && !isSharedToCustomersTemp) {
					shareType = 2;
				}
				else {
					shareType = 3;
				}
				if(shareType == 3 && isCustomerPortalEnabled)
				{
					if(isSharedToCustomersTemp){
						isSharedToCustomers = true;
					}
					if(isSharedToAppUsersTemp){
						isSharedToAppUsers = true;
					}
				}
			}
			// Each user map holds userId as a string and userName. A user goes to exactly one of
			// the two lists.
			List<HashMap<String, String>> availableUsers = new ArrayList<HashMap<String,String>>();
			List<HashMap<String, String>> selectedUsers = new ArrayList<HashMap<String,String>>();
			
			Iterator<Row> users = TempUserDetailsUtil.getMyUsersIteratorFromApplicationId(app.getApplicationId());
			while (users.hasNext()) {
				Row user = users.next();
				HashMap<String, String> userMap = new HashMap<String, String>();
				userMap.put("userId", String.valueOf(user.get("USER_ID")));
				userMap.put("userName", (String)user.get("USER_NAME"));
				// The service check only hides users who are not yet selected. Selected users are
				// listed even if they fail it, so the dialog still shows them.
				if (!sharedDetails.getSelectedUserIds().contains((Long)user.get("USER_ID"))) {
					if(ServiceUtil.needServiceCheck() &&  !ServiceUtil.checkService((String)user.get("SERVICES"))){
						continue;
					}
					availableUsers.add(userMap);
				}else {
					selectedUsers.add(userMap);
				}
			}
			// Roles are split by the component's selected role ids in the same way; no role is
			// filtered out.
			List<Roles> availableRoles = new ArrayList<Roles>();
			List<Roles> selectedRoles = new ArrayList<Roles>();
			Iterator<Roles> roles = MetaManagerBeanImpl.getInstance().getResource(app.getApplicationId()).getRoleEntities();
			while (roles.hasNext()) {
				Roles role = roles.next();
				if (!sharedDetails.getSelectedRoleIds().contains(role.getRoleId())) {
					availableRoles.add(role);
				}else {
					selectedRoles.add(role);
				}
			}
			this.addToValueStack("AvailableRoles", availableRoles);
			this.addToValueStack("AvailableUsers", availableUsers);
			this.addToValueStack("SelectedRoles", selectedRoles);
			this.addToValueStack("SelectedUsers", selectedUsers);
			this.addToValueStack("SHARETYPE", shareType);
			this.addToValueStack("VIEWTYPE", app.getPageComponentType(this.viewBean.getViewLinkName()));
			this.addToValueStack("ZCSHAREDDETAILS", sharedDetails);
			this.addToValueStack("ISSHAREDTOCUSTOMERS", isSharedToCustomers);
			this.addToValueStack("ISSHAREDTOAPPUSERS", isSharedToAppUsers);
			boolean isPortalPresent = false;
			DataObject portalDob = ClientPortalUtil.getCustomerPortalDobj(app.getApplicationId(), null);
			// A portal counts as present when at least one Customer_Portals row exists for the
			// app.
			if(portalDob.size("Customer_Portals") > 0){
				isPortalPresent = true;
			}
			this.addToValueStack("ISPORTALPRESENT", isPortalPresent);
			this.addToValueStack("ZCAPP", app);
			return "showrestrictvisibility";
		}
		catch (Exception exp) {
			logger.log(Level.SEVERE, exp.getMessage(), exp);
			return "error";
		}
	}

	/**
	 * Lists the report's custom actions, or shows the home page when there are none. Any
	 * exception, including a null action collection, is logged and gives the "error" result.
	 */
	public String showCustomActions(){
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView view = app.getView(viewBean.getViewLinkName());
			boolean isManaged = PackageUtil.isManagedComponent(PackageConstants.PackageComponentType.REPORT,view.getViewId(),app.getApplicationId());
			addToValueStack("ZCVIEW", view);
			addToValueStack("ZCFORM", view.getBaseForm());
			addToValueStack("ZCAPP", app);
			addToValueStack("SHARRDBY", getSharedBy());
			addToValueStack("ISMANAGED",isManaged);
			Collection<JSONObject> customActions = view.getCustomActions();
			if(customActions.size() <= 0){
				return "showcustomactionshome"; 
			}
			return "showcustomactions"; 
		} catch (Exception exp) {
			logger.log(Level.SEVERE, exp.getMessage(), exp);
			return "error";
		}
	}
	
	/**Collects the fields offered for confirmation messages, grouped as form fields,
	 * fields of each lookup's related form, and system fields.
	 */
	private Map<String, Map<String, Object>> getFieldsForConfirmMessage(ZCForm form) throws Exception{
		List<Integer> restrictedFieldTypes  = ViewConstants.getRestrictedConfirmMessageFields();
		Map<String, Map<String, Object>> confirmMsgFields = new LinkedHashMap<String, Map<String, Object>>();
		Map<String, Map<String, Object>> confirmMsgRelFieldMap = new LinkedHashMap<String, Map<String, Object>>();
		List<ZCFormField> formFieldList = new ArrayList<ZCFormField>();
		Iterator<ZCFormField> fieldListItr = form.getUserFields().values().iterator();
		while(fieldListItr.hasNext()){
			ZCFormField field = fieldListItr.next();
			Integer fieldType = field.getComponentType().getIntValue();
			// Restricted types are normally left out, with these exceptions. A type-30
			// single-select system lookup goes into Form Fields. A type-12 integration field goes
			// into Form Fields. A type-12 lookup becomes its own related-form group. Any other
			// restricted type is dropped.
			if(restrictedFieldTypes.contains(fieldType)){
				if(!(fieldType==30 && field.isSingleSelectSystemLookupField())){
					if(fieldType==12){
						if(!field.isIntegrationField()){
							if(field.isLookupField()){
								ZCForm refForm = field.getRefForm();
								// The group key is "<field display name> -> <related form display
								// name>". If two lookups produce the same key, the later one
								// replaces the earlier one's fields but keeps the earlier position
								// in the LinkedHashMap.
								String groupName = field.getDisplayName()+" -> "+refForm.getDisplayName();
								Map<String, Object> relFormMap = new HashMap<String, Object>();
								List<ZCFormField> relFieldList = new ArrayList<ZCFormField>();
								Iterator<ZCFormField> refFormFieldList = refForm.getUserFields().values().iterator();
								while(refFormFieldList.hasNext()){
									ZCFormField relField = refFormFieldList.next();
									Integer relFieldType = relField.getComponentType().getIntValue();
									// Related-form fields follow similar rules, except that
									// restricted lookups inside the related form are not expanded.
									// So only one level of lookup fields is ever offered.
									if(!restrictedFieldTypes.contains(relFieldType)){
										if(!relField.isCompositeComponent()){
											relFieldList.add(relField);
										}
									}
									else if(relField.isIntegrationField()){
										relFieldList.add(relField);
									}
									else if(relFieldType==30 && relField.isSingleSelectSystemLookupField()){
										relFieldList.add(relField);
									}
								}
								relFormMap.put("fields", relFieldList);
								relFormMap.put("isLookupBased", true);
								relFormMap.put("mappingFormField", field);
								confirmMsgRelFieldMap.put(groupName, relFormMap);
							}
						}
						else{
							formFieldList.add(field);
						}
					}
				}
				else{
					formFieldList.add(field);
				}
			}
			else{
				// Composite components are left out of Form Fields; only their non-composite
				// siblings are listed.
				if(!field.isCompositeComponent()){
					formFieldList.add(field);
				}
			}
		}
		// Every group map has "fields" and "isLookupBased". Only lookup groups also carry
		// "mappingFormField".
		Map<String, Object> formFieldMap = new HashMap<String, Object>();
		formFieldMap.put("fields", formFieldList);
		formFieldMap.put("isLookupBased", false);
		Iterator<ZCFormField> formSystemFields = form.getSystemFields().values().iterator();
		List<ZCFormField> systemFieldsList = new ArrayList<ZCFormField>();
		while(formSystemFields.hasNext()){
			ZCFormField systemField = formSystemFields.next();
			// Blueprint job lookup system fields are never offered.
			boolean isBlueprintLookup = systemField.isBlueprintJobLookupfield();
			if(!isBlueprintLookup){
				systemFieldsList.add(systemField);
			}
		}
		Map<String, Object> systemFieldMap = new HashMap<String, Object>();
		systemFieldMap.put("fields", systemFieldsList);
		systemFieldMap.put("isLookupBased", false);
		// The result order is Form Fields first, then the lookup groups in field order, then
		// System Fields last. Because System Fields is put after putAll, it replaces any lookup
		// group with that same key.
		confirmMsgFields.put("Form Fields", formFieldMap);
		confirmMsgFields.putAll(confirmMsgRelFieldMap);
		confirmMsgFields.put("System Fields", systemFieldMap);
		return confirmMsgFields;
	}
	
	/**
	 * Prepares the create page. All the criteria and message flags start false because the action
	 * does not exist yet.
	 */
	public String newCustomViewAction(){
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			ZCView view = app.getView(viewBean.getViewLinkName());
			ZCForm form = view.getBaseForm();
			Iterator<App_Workflows> workflows = app.getWorkflows(form.getFormId());
			// Only type-5 workflows of the base form are offered. The filter is lazy and runs as
			// the loop consumes the iterator.
			workflows = IteratorUtils.filteredIterator(workflows, new Predicate(){
				public boolean evaluate(Object obj) {
					App_Workflows workFlow = (App_Workflows)obj;
					return (workFlow.getType()==5);
				}
			});
			List<Map<String, String>> workflowArray= new ArrayList<Map<String, String>>(); 
			while(workflows.hasNext()){
				App_Workflows workflow = workflows.next();
				// The keys are kept in insertion order. The workflow id is stringified because the
				// map holds only strings.
				Map<String, String> workflowMap = new LinkedHashMap<String, String>();
				workflowMap.put("wfDispName", workflow.getName());
				workflowMap.put("wfLinkName", workflow.getLinkName());
				workflowMap.put("workflowid", String.valueOf(workflow.getWorkflowId()));
				workflowArray.add(workflowMap);
			}
			Map<String, Map<String, Object>> confirmMsgFields = getFieldsForConfirmMessage(form);
			addToValueStack("formLinkName",form.getFormLinkName());
			addToValueStack("hasCriteria", false);
			addToValueStack("hasConfirmMessage", false);
			addToValueStack("showMessageTab", false);
			addToValueStack("isEdit",false);
			addToValueStack("workflowMap",workflowArray);
			addToValueStack("ZCVIEW", view);
			addToValueStack("confirmMsgFormFields",confirmMsgFields);
			addToValueStack("formID",form.getFormId());
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
			return "success";
		} catch (Exception exp) {
			logger.log(Level.SEVERE, exp.getMessage(), exp);
			return "error";
		}
	}
	
	/**
	 * Unlike the other actions, exceptions here propagate to the caller instead of returning
	 * "error".
	 */
	public String showCustomActionConfirmMessagePopup() throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(getAppLinkName());
		ZCView view = app.getView(viewBean.getViewLinkName());
		ZCForm form = view.getBaseForm();
		Long workflowId = null;
		// NumberUtils.isNumber also accepts values such as "1.5", "1e3" or "0x1A", which
		// Long.parseLong rejects. In that case the exception is logged and workflowId stays null,
		// as it does when the parameter is absent.
		if(request.getParameter("workflowId")!=null && NumberUtils.isNumber(request.getParameter("workflowId"))){
			try{
				workflowId = Long.parseLong(request.getParameter("workflowId"));
			}catch(NumberFormatException nfe){
				LOGGER.log(Level.SEVERE, "Exception while parsing workflowId :: "+nfe.getMessage(), nfe);
			}
		}
		Map<String, Map<String, Object>> confirmMsgFields = getFieldsForConfirmMessage(form);
		Actions customAction = view.getCustomActionForActionId(workflowId);
		addToValueStack("showMessageTab", true);
		addToValueStack("isEdit",true);
		addToValueStack("ZCVIEW", view);
		addToValueStack("confirmMsgFormFields",confirmMsgFields); 
		addToValueStack("ACTION", customAction);
		return "showConfirmMessagePopup";
	}
	
	public String editCustomAction(){
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			ZCView view = app.getView(viewBean.getViewLinkName());
			ZCForm form = view.getBaseForm();
			Long workflowId = null;
			if(request.getParameter("workflowId")!=null && NumberUtils.isNumber(request.getParameter("workflowId"))){
				try{
					workflowId = Long.parseLong(request.getParameter("workflowId"));
				}catch(NumberFormatException nfe){
					LOGGER.log(Level.SEVERE, "Exception while parsing workflowId :: "+nfe.getMessage(), nfe);
				}
			}
			ZCWorkflows wfflow = app.getWorkflow(workflowId);
			App_Workflows workflowEntity = wfflow.getWorkflowEntity();
			View_Function view_func = view.getFunctionEntityForWorkflowId(workflowId);
			// If the view function has a criteria row, its file is turned back into script text
			// for the editor. Without such a row, hasCriteria stays false and no criteriaStr is
			// pushed.
			SelectQuery functionQuery = new SelectQueryImpl(new Table("CustomAction_Criteria_Workflow"));
			functionQuery.addSelectColumn(new Column(null, "*"));
			DataObject dataObject = ZohoCreatorUtil.getPersistence().get(functionQuery);
			Criteria customActCri = new Criteria(new Column("CustomAction_Criteria_Workflow", "FUNCTION_ID"), view_func.getFunctionId(),0);
			Row cusActCriFileRow = dataObject.getRow("CustomAction_Criteria_Workflow", customActCri);
			Boolean hasCriteria = false;
			 if(cusActCriFileRow!=null){
				 Long criteriaFileID = (Long) cusActCriFileRow.get("FILE_ID");
			     String criteriaStr = FilePopulationUtil.generateScript(criteriaFileID, getSharedByZUID(), app.getApplicationId());
			     addToValueStack("criteriaStr", criteriaStr);
			     hasCriteria = true;
			 }
			Iterator<App_Workflows> workflows = app.getWorkflows(form.getFormId());
			workflows = IteratorUtils.filteredIterator(workflows, new Predicate(){
				public boolean evaluate(Object obj) {
					App_Workflows workFlow = (App_Workflows)obj;
					return (workFlow.getType()==5);
				}
			});
			List<Map<String, String>> workflowArray= new ArrayList<Map<String, String>>(); 
			while(workflows.hasNext()){
				App_Workflows workflow = workflows.next();
				Map<String, String> workflowMap = new LinkedHashMap<String, String>();
				workflowMap.put("wfDispName", workflow.getName());
				workflowMap.put("wfLinkName", workflow.getLinkName());
				workflowMap.put("workflowid", String.valueOf(workflow.getWorkflowId()));
				workflowArray.add(workflowMap);
			}
			String invokedActionRecordType = request.getParameter("invokedActionRecordType");
			Map<String, Map<String, Object>> confirmMsgFields = getFieldsForConfirmMessage(form);
			Actions customAction = view.getCustomActionForActionId(workflowId);
			boolean hasConfirmMessage = false;
			boolean showSingleMsgSummary = false;
			boolean showBulkMsgSummary = false;
			// A summary is shown only for the message kind that matches how the action was
			// invoked: "1" is paired with the single-record message and "2" with the bulk message.
			if(invokedActionRecordType.equals("1") && customAction.isSingleRecConfirmMsgPresent()){
				hasConfirmMessage = true;
				showSingleMsgSummary = true;
			}
			else if(invokedActionRecordType.equals("2") && customAction.isBulkRecConfirmMsgPresent()){
				hasConfirmMessage = true;
				showBulkMsgSummary = true;
			}
			boolean showMsgtab = false;
			// When neither message exists, the message tab is shown only if the action is placed
			// in at least one single-record context and at least one bulk context.
			if(!customAction.isSingleRecConfirmMsgPresent() && !customAction.isBulkRecConfirmMsgPresent()) {
				SelectQuery tempActionsQuery = new SelectQueryImpl(new Table("Template_Config_Actions"));
				tempActionsQuery.addSelectColumn(new Column(null, "*"));
				tempActionsQuery.addJoin(new Join("Template_Config_Actions", "View_Template_Config", new String[]{"VIEW_TEMPLATE_CONFIG_ID"}, new String[]{"VIEW_TEMPLATE_CONFIG_ID"}, 2));
				tempActionsQuery.addJoin(new Join("View_Template_Config", "Layout_Templates", new String[]{"TEMPLATE_ID"}, new String[]{"TEMPLATE_ID"}, 2));
				tempActionsQuery.addJoin(new Join("View_Template_Config", "View_Device_Config", new String[]{"VIEW_DEVICE_CONFIG_ID"}, new String[]{"VIEW_DEVICE_CONFIG_ID"}, 2));
				Criteria templateConfigActionCri = new Criteria(new Column("Template_Config_Actions", "VIEW_ACTION_ID"), customAction.getViewActionId(), 0);
				tempActionsQuery.setCriteria(templateConfigActionCri);
				DataObject tempActionsDO = ZohoCreatorUtil.getPersistence().get(tempActionsQuery);
				Iterator<Row> tempActionsItr = tempActionsDO.getRows("Template_Config_Actions", templateConfigActionCri);
				int singleRecContextAction = 0;
				int bulkContextAction = 0;
				// Header actions of template types 1, 3 and 5 count as bulk, all others as single-record
				while(tempActionsItr.hasNext()) {
					Row templateAction = tempActionsItr.next();
					String identifier = (String) templateAction.get("ACTION_IDENTIFIER");
					Long viewTempConfigId = (Long) templateAction.get("VIEW_TEMPLATE_CONFIG_ID");
					Criteria viewTempConfigCri = new Criteria(new Column("View_Template_Config", "VIEW_TEMPLATE_CONFIG_ID"), viewTempConfigId, 0);
					Row viewTempConfigRow = tempActionsDO.getRow("View_Template_Config", viewTempConfigCri);
					Criteria layoutTemplateCri = new Criteria(new Column("Layout_Templates", "TEMPLATE_ID"), viewTempConfigRow.get("TEMPLATE_ID"), 0);
					Row layoutTemplateRow = tempActionsDO.getRow("Layout_Templates", layoutTemplateCri);
					int templateType = (Integer) layoutTemplateRow.get("TEMPLATE_TYPE");
					if(identifier.contains("header") && (templateType == 1 || templateType == 3 || templateType == 5)) {
						bulkContextAction++;
					} else {
						singleRecContextAction++;
					}
				}
				SelectQuery viewCompActionsQuery = new SelectQueryImpl(new Table("View_Component_Action"));
				viewCompActionsQuery.addSelectColumn(new Column(null, "*"));
				Criteria viewCompActionCri = new Criteria(new Column("View_Component_Action", "VIEW_ACTION_ID"), customAction.getViewActionId(), 0);
				Row viewCompActionRow = tempActionsDO.getRow("View_Component_Action", viewCompActionCri);
				Long viewCompId = null;
				if(viewCompActionRow!=null) {
					viewCompId = (Long) viewCompActionRow.get("VIEW_COMPONENT_ID");
					Criteria viewCompCri = new Criteria(new Column("View_Component", "VIEW_COMPONENT_ID"), viewCompId, 0);
					Iterator<Row> tempFieldsItr = tempActionsDO.getRows("Template_Config_Fields", viewCompCri);
					while(tempFieldsItr.hasNext()) {
						tempFieldsItr.next();
						singleRecContextAction++;
					}
				}
				// For example, 2 bulk header placements and 0 single-record placements leave the
				// tab hidden; 2 and 1 show it.
				if(singleRecContextAction>0 && bulkContextAction>0) {
					showMsgtab = true;
				}
			} else {
				if(customAction.isSingleRecConfirmMsgPresent()) {
					addToValueStack("singleRecConfirmMsg", customAction.getSingleRecConfirmMsg());
				}
				if(customAction.isBulkRecConfirmMsgPresent()) {
					addToValueStack("bulkRecConfirmMsg", customAction.getBulkRecConfirmMsg());
				}
			}
			// This check runs after the one above and can only turn the tab on. It does so when
			// the message that exists is for the other record kind, for example when the action is
			// invoked as "1" and only a bulk message is present.
			if(invokedActionRecordType.equals("1") && customAction.isBulkRecConfirmMsgPresent()) {
				showMsgtab = true;
			} else if(invokedActionRecordType.equals("2") && customAction.isSingleRecConfirmMsgPresent()) {
				showMsgtab = true;
			}
			addToValueStack("actionName", customAction.getBaseActionName());
			addToValueStack("wfLinkName",workflowEntity.getLinkName());
			addToValueStack("wfDispName",workflowEntity.getName());
			addToValueStack("workflowId",workflowEntity.getWorkflowId());
			addToValueStack("formLinkName",form.getFormLinkName());
			addToValueStack("hasCriteria", hasCriteria);
			addToValueStack("hasConfirmMessage", hasConfirmMessage);
			addToValueStack("showMessageTab", showMsgtab);
			addToValueStack("showSingleMsgSummary", showSingleMsgSummary);
			addToValueStack("showBulkMsgSummary", showBulkMsgSummary);
			addToValueStack("isEdit", true);
			addToValueStack("workflowMap", workflowArray);
			addToValueStack("ZCVIEW", view);
			addToValueStack("confirmMsgFormFields", confirmMsgFields); 
			addToValueStack("ACTION", customAction);
 			
			return "success";
		} catch (Exception exp) {
			logger.log(Level.SEVERE, exp.getMessage(), exp);
			return "error";
		}
	
	}

	public String newCustomAction()
	{
		try
		{
	 		ZCAccount zcAccount = MetaManagerBeanImpl.getInstance().getAccount();
			List<WebApplication> applications = new ArrayList<WebApplication>();
	 		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			// A sandbox app is offered only itself as a target. Otherwise every production app of
			// the account is listed.
			if(SandboxUtil.isSandboxApp(app))
			{
				applications.add(app.getWebApplicationEntity());
			}
			else
			{
				applications = zcAccount.getProductionApps();
			}
	 		ZCView view = app.getView(viewBean.getViewLinkName());
 			List<String> fcLabelNameList = new ArrayList<String>();
 			List<String> colDataTypeList = new ArrayList<String>();
 			List<Integer> fcTypeList = new ArrayList<Integer>();
 			List<Long> fcIDList = new ArrayList<Long>();
 			Iterator<ZCFormField> formUserFields = view.getBaseForm().getFormFields();
 			while (formUserFields.hasNext()) 
			{
 				ZCFormField formField = formUserFields.next();
 				Integer componentType = formField.getComponentType().toValue();
 				Long compId = formField.getFormComponentId();
 				// Skips fields with sequence number -2104, the form's excluded system fields,
 				// component type 14 and subforms. Nothing skipped here reaches the four lists.
 				if (formField.getSequenceNumber() != -2104 && !(formField.getForm().getExcludedSystemFieldIds().contains(compId)) && (componentType.intValue() != 14 && !formField.isSubForm())) 
				{
 					Integer compType = formField.getGenericCompTypeForCustAction().toValue();
 					// This is the default type for every field. Component types 13 and 15
 					// overwrite it below, but only when their extra lookup finds something.
 					String datatype = DataModelConstants.getPopulationDataType(DataModelConstants.getGenericType(compType,formField.getDecimalLength()));
					
					if(componentType.intValue()==13)
					{
						SelectQuery multiSelectQuery=new SelectQueryImpl(new Table("Form_Multi_Select"));
						multiSelectQuery.addSelectColumn(new Column(null, "*"));
						Criteria ctk = new Criteria(new Column("Form_Multi_Select", "FORM_COMPONENT_ID"), formField.getFormComponentId(), 0);
    					multiSelectQuery.addJoin(new Join("Form_Multi_Select","Form_Select_Option",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},2));
    					multiSelectQuery.addJoin(new Join("Form_Select_Option","Form_Component",new String[]{"REF_FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},2));
    					multiSelectQuery.addJoin(new Join("Form_Component","Form",new String[]{"FORM_ID"},new String[]{"FORM_ID"},2));
    					
    					multiSelectQuery.setCriteria(ctk);
    	
    					DataObject multiSelectColDobj = PopulationUtil.getPersistence().get(multiSelectQuery);
						// If the join returns no rows, the field keeps the default type from above
						// instead of a list type.
						if(!multiSelectColDobj.isEmpty())
						{
							Row refFormRow = multiSelectColDobj.getRow("Form");
							String tableName = (String) refFormRow.get("TABLE_NAME");
							Row refCompRow = multiSelectColDobj.getRow("Form_Component");
							String columnName = (String) refCompRow.get("COLUMN_NAME");
							// The element type comes from the database definition of the column
							// the options reference. It is not taken from the field itself.
							String dtMulti =  MetaDataUtil.getTableDefinitionByName(tableName).getColumnDefinitionByName(columnName).getDataType();
							datatype = AppScriptUtil.getListTypeFromElement(DataModelConstants.getDataType(dtMulti)).toUpperCase();
							// Only number, decimal and datetime lists are renamed. Any other list
							// type is kept as returned by getListTypeFromElement, upper-cased.
							if(datatype.equalsIgnoreCase(DataModelConstants.NUMBER_LIST_TYPE))
							{
								datatype = "BIGINTLIST";
							}
							else if(datatype.equalsIgnoreCase(DataModelConstants.DECIMAL_LIST_TYPE)){
								datatype = "DECIMALLIST";
							}
							else if(datatype.equalsIgnoreCase(DataModelConstants.DATETIME_LIST_TYPE)){
								datatype = "TIMESTAMPLIST";
							}
						}
					}
					if(componentType.intValue()==15)
					{
						String exprType = null;
						// The script field entity wins over the workflow entity. If neither is
						// set, the default type stays.
						if(formField.getFormScripFieldEntity() != null) {
							exprType = formField.getFormScripFieldEntity().getExpDatatype();
							datatype = DataModelConstants.getPopulationDataType(DataModelConstants.getDataType(exprType));
						}
						else if(formField.getFormScriptWorkflowEntity() != null){
							exprType = formField.getFormScriptWorkflowEntity().getExpDatatype();
							datatype = DataModelConstants.getPopulationDataType(DataModelConstants.getDataType(exprType));
						}
					}
					// The four lists are appended together, so index i refers to the same field in
					// each one. Any new skip or add must touch all four, or the page pairs labels
					// with the wrong types.
					fcLabelNameList.add(formField.getLabelName());
 					fcTypeList.add(componentType);
 					fcIDList.add(formField.getFormComponentId());
 					colDataTypeList.add(datatype);
 				}
 			}
			addToValueStack("ZCVIEW",view);
			addToValueStack("ZCFORM",view.getBaseForm());
			addToValueStack("ZCAPP",app);
			addToValueStack("ZCAPPDETAILSLIST", applications);
			addToValueStack("SHARRDBY",getSharedBy());
			addToValueStack("FCLabelNameList",fcLabelNameList);
			addToValueStack("ColDataTypeList",colDataTypeList);
			addToValueStack("FcTypeList",fcTypeList);
			addToValueStack("FcIDList",fcIDList);
	    	return "newcustomaction";
		}
		catch(Exception exp)
		{
			logger.log(Level.SEVERE,exp.getMessage(),exp);
			return "error";
		}
	}
	
	public String showConditionalFormatting()
	{
		try
		{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView view = app.getView(viewBean.getViewLinkName());
	 		boolean isManaged = PackageUtil.isManagedComponent(PackageConstants.PackageComponentType.REPORT, view.getViewId(), app.getApplicationId());
			addToValueStack("ZCAPP", app);
			addToValueStack("ZCVIEW", view);
			addToValueStack("ZCFORM", view.getBaseForm());
			addToValueStack("ISMANAGED", isManaged);
			Iterator<HashMap<String, Object>> conditionalFormatting = view.getConditionalFormatting().iterator();
			// A view with no formatting rules goes to the home page instead of the rule list.
			if(!conditionalFormatting.hasNext())
			{
				return "showconformattinghome";
			}
			return "showconformatting";
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
			return "error";
		}
	}
	
	public String showNewConditionalFormatting()
	{
		try
		{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView view = app.getView(viewBean.getViewLinkName());
			// vcId must be a numeric parameter. A missing or non-numeric value throws and ends in
			// "error".
			Long viewCompId = Long.valueOf(getParam("vcId"));
			MetaManagerBeanImpl.getInstance().getViewField(viewCompId);
			addToValueStack("ZCAPP", app);
			addToValueStack("ZCVIEW", view);
			addToValueStack("ZCFORM", view.getBaseForm());
			addToValueStack("confrmtJson", view.getConditionalFormattingForViewComp(viewCompId, false));
			addToValueStack("zc_EventField", false);
			return "shownewconformatting";
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
			return "error";
		}
	}
	
	public String showNewEventConditionalFormatting()
	{
		try
		{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView view = app.getView(viewBean.getViewLinkName());
			addToValueStack("ZCAPP", app);
			addToValueStack("ZCVIEW", view);
			addToValueStack("ZCFORM", view.getBaseForm());
			addToValueStack("confrmtJson", view.getConditionalFormattingEventList());
			addToValueStack("zc_EventField", true);
			return "showneweventconformatting";
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
			return "error";
		}
	}

	public String newConditionalFormatting()
	{
		try
		{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView view = app.getView(viewBean.getViewLinkName());
			addToValueStack("ZCAPP", app);
			addToValueStack("ZCVIEW", view);
			addToValueStack("ZCFORM", view.getBaseForm());
			return "newconformatting";
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
			return "error";
		}
	}
	
	public String showPublish(){
		try
		{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView viewObj = app.getView(viewBean.getViewLinkName());
			addToValueStack("ZCAPP", app);
			addToValueStack("ZCVIEW", viewObj);
			// A view that already has a private link opens the publish details. Otherwise the
			// publish home page is shown.
			if(viewObj.getPrivateLink() != null)
			{
				return "showpublish";
			}
			return "showpublishhomepage";
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
			return "error";
		}
	}
	
	/**
	 * Writes the publish result as JSON directly to the response. On an exception it only logs, so
	 * the client gets no body.
	 */
	public void publishReport()
	{
		try
		{
			PrintWriter out = response.getWriter();
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",getSharedBy());
			ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
			ZCView viewObj = app.getView(viewBean.getViewLinkName());
			// A missing isOrg attribute counts as false.
			boolean isOrg = (Boolean)request.getAttribute("isOrg") == null ? false : ((Boolean)request.getAttribute("isOrg")).booleanValue();
			JSONObject configParams=new JSONObject(request.getParameter("config"));
			JSONObject publishReturn = PublishUtil.publishComponent(request,getSharedBy(), getAppLinkName(), viewObj.getPageComponentId(), configParams, "report", isOrg);
			if(publishReturn.has("ERROR"))
			{
				String errorString = publishReturn.getString("ERROR");
				// The ERROR value is a message key. It is replaced with its localized text, using
				// "Report" as the argument.
				publishReturn.put("ERROR",getText(errorString,new String[]{"Report"}));
			}
			response.setContentType("application/json");
			response.setCharacterEncoding("UTF-8");
			out.print(publishReturn);
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
	}
	
	public void publishZReport(){
		try
		{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			AppCreator_Reports app_report = app.getAppCreatorReport(viewBean.getViewLinkName());
			ZCAnalyticsReport report = MetaManagerBeanImpl.getInstance().getAnalyticsReport(app_report.getZcReportId());
			PrintWriter out = response.getWriter();
			// Z-reports are published by the analytics report id, with no config and isOrg set to
			// false.
			JSONObject publishReturn = PublishUtil.publishComponent(request,getSharedBy(), getAppLinkName(), report.getReportId(), null, "zreport", false);
			if(publishReturn.has("ERROR"))
			{
				String errorString = publishReturn.getString("ERROR");
				publishReturn.put("ERROR",getText(errorString,new String[]{"Report"}));
			}
			response.setContentType("application/json");
			response.setCharacterEncoding("UTF-8");
			out.print(publishReturn);
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
	}
	
	public void unpublishReport()
	{
		try
		{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView viewObj = app.getView(viewBean.getViewLinkName());
			// Uses the same page component id that publishReport passes to publishComponent.
			PublishUtil.unpublishPageComponent("report", viewObj.getPageComponentId());
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
	}
	
	public void unpublishZReport()
	{
		try
		{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			AppCreator_Reports app_report = app.getAppCreatorReport(viewBean.getViewLinkName());
			ZCAnalyticsReport report = MetaManagerBeanImpl.getInstance().getAnalyticsReport(app_report.getZcReportId());
			PublishUtil.unpublishPageComponent("zreport", report.getReportId());
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
	}
	
	public String showCalendarProperties() 
	{
		try 
		{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			boolean isZohoReport = Boolean.valueOf(getParam("isZohoReport"));
			ZCView viewObj = isCreatorOrReportViewObj(app, isZohoReport, viewBean.getViewLinkName());
			Calendar_View_Conf calViewConfig = viewObj.getCalViewConfEntity();
			LocalDateTime localDate = LocalDateTime.now();
			
			if ((calViewConfig != null) && (calViewConfig.getDefaultDayType() != null) && (calViewConfig.getDefaultDayType().intValue() == 2)) {
			    // A default day type of 2 replaces today with the configured year, month and day.
			    // The 01:01 time is dropped by toLocalDate below.
			    localDate = LocalDateTime.of(calViewConfig.getDefaultYearValue().intValue(), calViewConfig.getDefaultMonthValue().intValue(), calViewConfig.getDefaultDayValue().intValue(), 1, 1);
			}
			// The date goes through an ISO yyyy-MM-dd string, is parsed back, then formatted with
			// the application's date format. So dateConfig is always in the app's own pattern.
			String datestr = localDate.toLocalDate().toString();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date date = sdf.parse(datestr);
			sdf = new SimpleDateFormat(app.getDateFormat());
			addToValueStack("isZohoReport", isZohoReport);
			addToValueStack("ZCAPP", app);
			addToValueStack("ZCVIEW", viewObj);
			addToValueStack("ZCFORM", viewObj.getBaseForm());
			addToValueStack("calViewConfig", calViewConfig);
			addToValueStack("dateConfig", sdf.format(date));
			return "showcalendarproperties";
		}
		catch (Exception e) 
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
			return "error";
		}
	}
	
	public String showKanbanProperties()
	{
		try
		{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			boolean isZohoReport = Boolean.valueOf(getParam("isZohoReport"));
			ZCView viewObj = isCreatorOrReportViewObj(app, isZohoReport, viewBean.getViewLinkName());
			ZCForm form = viewObj.getBaseForm();
			int kanbanGrpFieldSorting = viewObj.getKanbanGroupFieldSorting();
			int kanbanGrpFieldFilter = viewObj.getKanbanGroupFieldFilter();
			ZCViewField viewField = viewObj.getKanbanGroupingField();
			// A view with no kanban grouping field throws here, and the action returns "error".
			ZCFormField kanbanFormField = viewField.getFormField();
			boolean isLookup = (kanbanFormField.isLookupField());
			boolean allowLookupPreview = true;
			// Preview is turned off only for a lookup field with filter mode 1 whose lookup
			// criteria use live variables.
			if(isLookup && kanbanGrpFieldFilter == 1 && kanbanFormField.doesLookupCriteriaHaveLiveVariables()) {
				allowLookupPreview = false;
			}
			List<JSONObject> distinctValues = new ArrayList<JSONObject>();
			// Because && binds tighter than ||, this reads filter == 3 || (sorting == 3 &&
			// allowLookupPreview). So allowLookupPreview only gates the sorting case, and a filter
			// value of 3 always loads distinct values.
			if(kanbanGrpFieldFilter == 3 || kanbanGrpFieldSorting == 3 && allowLookupPreview)
			{
				CustomSorting customColConf = new CustomSorting();
				distinctValues = customColConf.getKanbanCategoryDistinctValues(viewField.getFormField(),viewObj,kanbanGrpFieldFilter,kanbanGrpFieldSorting,new ArrayList<JSONObject>());
			}
			addToValueStack("VIEWCOMPONENTID", viewField.getViewComponentId());
			addToValueStack("DISTINCTVALUES", distinctValues);
			// Evaluates as !isC6Account || (!environmentEnabled && !distinctValues.isEmpty()).
			// Outside that account type the custom properties always show.
			addToValueStack("showCustomProp", !SpaceUtil.isC6Account() || !EnvironmentUtil.isEnvironmentEnabledForApp(app.getApplicationId().longValue()).booleanValue() && !distinctValues.isEmpty());
			addToValueStack("isZohoReport", isZohoReport);
			addToValueStack("isLookup", isLookup);
			addToValueStack("allowLookupPreview", allowLookupPreview);
			addToValueStack("isDynamicLookup",LiveFormUtil.isDynamicLookup(viewField.getFormField()));
			addToValueStack("refFilterCritString",viewObj.getKanbanCustomFilterCriteriaString());
			if(isLookup) {
				addToValueStack("lookupFormLinkName",viewField.getFormField().getRefFormLinkName());
			}
			addToValueStack("ZCAPP", app);
			addToValueStack("ZCVIEW",viewObj);
			addToValueStack("ZCFIELD", kanbanFormField);
			addToValueStack("kanbanGroupFieldSort",kanbanGrpFieldSorting);
			addToValueStack("kanbanGroupFieldFilter",kanbanGrpFieldFilter);
			// This runs for every grouping field, so it replaces the value pushed above for
			// lookups. Non-lookup fields get whatever getRefFormLinkName returns.
			addToValueStack("lookupFormLinkName", kanbanFormField.getRefFormLinkName());
			addToValueStack("kanbanGroupField",viewObj.getFormComponentForSubViewComponent(viewObj.getKanbanGroupingField().getSubViewComponentId()));
			addToValueStack("ZCFORM", form);
			addToValueStack("groupCountStat", viewObj.getKanbanGroupCountStat());
			// noPreview is true when there are no distinct values, or when neither filter nor
			// sorting is 3.
			addToValueStack("noPreview",distinctValues.size() <= 0 ? true : (!(kanbanGrpFieldFilter == 3 || kanbanGrpFieldSorting == 3)));
			addToValueStack("shownEmptyCol", viewObj.getIsKanbanFeatureEnabled(KanbanProperty.PROPERTY.SHOW_EMPTY_CATEGORY.getStringValue()));
			addToValueStack("shownOtherCol", viewObj.getIsKanbanFeatureEnabled(KanbanProperty.PROPERTY.SHOW_OTHER_CATEGORY.getStringValue()));
			addToValueStack("emptyColName", getKanbanEmptyOtherColName(viewObj, "ZC_EMPTY"));
			addToValueStack("otherColName", getKanbanEmptyOtherColName(viewObj, "ZC_OTHER"));
			addToValueStack("KanbanFormComps", form.getKanbanFormComps());

			return "showkanbanproperties";
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(), e);
		}
		// Reached only when an exception was caught above.
		return "error";
	}

	public void toggleDefaultDate() {
		try {
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
			ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
			ZCView viewObj = app.getView(viewBean.getViewLinkName());
			viewBean.setViewID(viewObj.getViewId());
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Calendar_View_Conf"));
			selectQuery.addSelectColumn(new Column(null, "*"));
			Criteria criteria = new Criteria(new Column("Calendar_View_Conf", "VIEW_ID"),
					viewObj.getViewId(), 0);
			selectQuery.setCriteria(criteria);
			DataObject dobj = ZohoCreatorUtil.getPersistence().get(selectQuery);
			Integer defaultDateType = Integer.parseInt(request.getParameter("defaultDateType"));
			String dateStr = request.getParameter("date");
			DateTimeFormatter formatter = DateTimeFormatter.ofPattern(app.getDateFormat());
			Row calendarViewConfRow = dobj.getRow("Calendar_View_Conf");
			if (defaultDateType == 1) {
				// Date given as day-month-year parts separated by '-'
				String day = dateStr.substring(0, dateStr.indexOf('-'));
				String month = dateStr.substring(day.length() + 1, dateStr.lastIndexOf('-'));
				String year = dateStr.substring(dateStr.lastIndexOf('-') + 1, dateStr.length());
				calendarViewConfRow.set("DEFAULT_DAY_VALUE", Integer.parseInt(day));
				calendarViewConfRow.set("DEFAULT_MONTH_VALUE", Integer.parseInt(month));
				calendarViewConfRow.set("DEFAULT_YEAR_VALUE", Integer.parseInt(year));
			} else {
				// The text must match the application's date format. A parse failure is caught and
				// logged, and the row is left unchanged.
				LocalDate date = LocalDate.parse(dateStr, formatter);
				calendarViewConfRow.set("DEFAULT_DAY_VALUE", date.getDayOfMonth());
				calendarViewConfRow.set("DEFAULT_MONTH_VALUE", date.getMonthValue());
				calendarViewConfRow.set("DEFAULT_YEAR_VALUE", date.getYear());
			}
			// The same type is stored for day, month and year.
			calendarViewConfRow.set("DEFAULT_DAY_TYPE", defaultDateType);
			calendarViewConfRow.set("DEFAULT_MONTH_TYPE", defaultDateType);
			calendarViewConfRow.set("DEFAULT_YEAR_TYPE", defaultDateType);
			dobj.updateRow(calendarViewConfRow);
			ZohoCreatorUtil.getPersistence().update(dobj);

			ReportBuilderUtil.updateTrackingInfo(viewObj.getViewId());
			// The package modified time is touched only for Creator 5 apps when an update is
			// pending.
			if(ZohoCreatorUtil.isCreator5App(app) && AppUpdateManager.getInstance().getIsUpdateNeeded())
				AppUpdateManager.getInstance().updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.REPORT.getIntValue()),viewObj.getViewId(), true);
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	/**
	 * Sets only the day, month and year values and leaves the DEFAULT_*_TYPE columns as they are.
	 * The same page name is returned even when the update fails.
	 */
	public String changeAbsoluteDefaultDate() {
		try {
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
			ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
			ZCView viewObj = app.getView(viewBean.getViewLinkName());
			viewBean.setViewID(viewObj.getViewId());
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Calendar_View_Conf"));
			selectQuery.addSelectColumn(new Column(null, "*"));
			Criteria criteria = new Criteria(new Column("Calendar_View_Conf", "VIEW_ID"),
					viewObj.getViewId(), 0);
			selectQuery.setCriteria(criteria);
			DataObject dobj = ZohoCreatorUtil.getPersistence().get(selectQuery);
			Row calendarViewConfRow = dobj.getRow("Calendar_View_Conf");
			String dateStr = request.getParameter("date");
			DateTimeFormatter formatter = DateTimeFormatter.ofPattern(app.getDateFormat());
			LocalDate date = LocalDate.parse(dateStr, formatter);
			calendarViewConfRow.set("DEFAULT_DAY_VALUE", date.getDayOfMonth());
			calendarViewConfRow.set("DEFAULT_MONTH_VALUE", date.getMonthValue());
			calendarViewConfRow.set("DEFAULT_YEAR_VALUE", date.getYear());
			dobj.updateRow(calendarViewConfRow);
			ZohoCreatorUtil.getPersistence().update(dobj);

			ReportBuilderUtil.updateTrackingInfo(viewObj.getViewId());
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return "showcalendarproperties";
	}

	public void changeCalendarDisplayViewType() {
		try {
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
			ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
			ZCView viewObj = app.getView(viewBean.getViewLinkName());
			viewBean.setViewID(viewObj.getViewId());
			SelectQuery selectQuery = new SelectQueryImpl(new Table("View_Device_Config"));
			selectQuery.addSelectColumn(new Column(null, "*"));
			Criteria criteria = new Criteria(new Column("View_Device_Config", "VIEW_ID"),
					viewObj.getViewId(), 0);
			selectQuery.setCriteria(criteria);
			selectQuery.addJoin(new Join("View_Device_Config", "Calendar_View_Device_Mapping",
					new String[] { "VIEW_DEVICE_CONFIG_ID" },
					new String[] { "VIEW_DEVICE_CONFIG_ID" }, 1));
			DataObject dobj = ZohoCreatorUtil.getPersistence().get(selectQuery);
			Iterator<Row> calViewDeviceMappingRows = dobj.getRows("Calendar_View_Device_Mapping");
			// Device mapping rows are updated only when at least one exists. Calendar_View_Conf is
			// updated in every case.
			if (calViewDeviceMappingRows.hasNext()) {
				Row calViewDeviceMappingRow;
				while (calViewDeviceMappingRows.hasNext()) {
					calViewDeviceMappingRow = calViewDeviceMappingRows.next();
					// displayViewType is parsed for every row, so a non-numeric value throws
					// before any row is saved.
					calViewDeviceMappingRow.set("DISPLAY_VIEW_TYPE",
							Integer.parseInt(request.getParameter("displayViewType")));
					dobj.updateRow(calViewDeviceMappingRow);
				}
				ZohoCreatorUtil.getPersistence().update(dobj);
			}
			selectQuery = new SelectQueryImpl(new Table("Calendar_View_Conf"));
			selectQuery.addSelectColumn(new Column(null, "*"));
			criteria = new Criteria(new Column("Calendar_View_Conf", "VIEW_ID"),
					viewObj.getViewId(), 0);
			selectQuery.setCriteria(criteria);
			dobj = ZohoCreatorUtil.getPersistence().get(selectQuery);
			Row calendarViewConfRow = dobj.getRow("Calendar_View_Conf");
			calendarViewConfRow.set("DISPLAY_VIEW_TYPE",
					Integer.parseInt(request.getParameter("displayViewType")));
			dobj.updateRow(calendarViewConfRow);
			ZohoCreatorUtil.getPersistence().update(dobj);
			ReportBuilderUtil.updateTrackingInfo(viewObj.getViewId());
			
			AppUpdateManager.getInstance().updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.REPORT.getIntValue()),viewBean.getViewID(), true);

		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}
	
	public String changeKanbanProperties() throws Exception{
		try{
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",getSharedBy());
			ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
			ZCView viewObj = app.getView(viewBean.getViewLinkName());
			viewBean.setViewID(viewObj.getViewId());
			
			initCommonParams(viewBean , viewObj.getBaseForm());
			
			View view = new View(viewBean);
			Long formCompId = null;
			// formCompId stays null when the parameter is absent.
			if(request.getParameter("formCompId") != null)
				formCompId = Long.parseLong(getParam("formCompId"));
			boolean isZohoReport =Boolean.valueOf(getParam("isZohoReport")); 
			ZCForm form = viewObj.getBaseForm(); 
			ZCFormField kanbanFormField = viewObj.getBaseForm().getFormField(formCompId);
			// Sorting and filter types are read before the grouping field changes, and these
			// values drive the rest of this method.
			int kanbanGrpFieldSorting = viewObj.getKanbanGroupFieldSorting();
			int kanbanGrpFieldFilter= viewObj.getKanbanGroupFieldFilter();
						
			boolean isLookup=kanbanFormField.isLookupField();
			
			populateAndDeleteViewComponentForKanban(app,viewObj,view,kanbanFormField);
			
						
			// The view is read again because populateAndDeleteViewComponentForKanban may have just
			// committed a new view component. The getViewField lookup below must see that
			// component.
			viewObj = app.getView(viewBean.getViewLinkName());
			
			boolean allowLookupPreview=true;
			ZCViewField viewField=viewObj.getViewField(kanbanFormField.getFormComponentId());
			
			// A lookup field with filter type 1 and live variables in its lookup criteria turns
			// preview off. Sorting type 3 alone then no longer builds a category config.
			if(isLookup &&  kanbanGrpFieldFilter ==1 && kanbanFormField.doesLookupCriteriaHaveLiveVariables()){
				
				   allowLookupPreview=false;
				
			}
			
		
			
			List<JSONObject> distinctValues = new ArrayList<JSONObject>();
			// The stored category config is first reduced to its trailing empty/other entry, or
			// deleted when there is none, and then rebuilt from the current distinct values.
			if(kanbanGrpFieldFilter==3||(kanbanGrpFieldSorting==3 && allowLookupPreview)){
				JSONArray kanbanCustomConf = deleteKanbanCustomConfigString(viewObj,kanbanGrpFieldSorting,kanbanGrpFieldFilter);
				if(kanbanCustomConf == null) {
				  view.deleteKanbanCateogryConfig(viewObj);
				}
				else
				 view.addOrUpdateKanbanCategoryConfig(viewObj.getKanbanConfEntity().getKanbanConfId(), kanbanCustomConf);
				CustomSorting customColConf = new CustomSorting();
				distinctValues = customColConf.getKanbanCategoryDistinctValues(viewField.getFormField(),app.getView(viewBean.getViewLinkName()), kanbanGrpFieldFilter,kanbanGrpFieldSorting,new ArrayList<>());
				JSONArray finalKanbanCategoryConfig=new JSONArray();
				for(int i=0;i<distinctValues.size();i++){
					// Each entry is copied through its string form, so the list pushed as
					// DISTINCTVALUES is not changed by the config built here.
					JSONObject eachObj=new JSONObject(distinctValues.get(i).toString());
					
					// Entries keyed "" or "ZC_OTHER" are skipped here. The empty/other entry is
					// appended after the loop so that it stays the last element, which is the only
					// one deleteKanbanCustomConfigString keeps on the next reset.
					if( !("".equals(eachObj.get("key")) || "ZC_OTHER".equals(eachObj.get("key")))){
						
						finalKanbanCategoryConfig.put(eachObj);
						
					}
					
					 
				}
				
				JSONObject kanbanEmptyConfiguration=view.getKanbanEmptyOtherConfig(viewObj);
				
				if(kanbanEmptyConfiguration!=null){
					
					finalKanbanCategoryConfig.put(kanbanEmptyConfiguration);
					
				}
				
				// When nothing was collected, the config stays as reduced above.
				if(finalKanbanCategoryConfig.length()>0){
				 view.addOrUpdateKanbanCategoryConfig(viewObj.getKanbanConfEntity().getKanbanConfId(),finalKanbanCategoryConfig);
				}
			}
			
						
			view.updateTrackingInfo();
			view.commitToDB();
			addToValueStack("showCustomProp",(!(SpaceUtil.isC6Account()) ||(!EnvironmentUtil.isEnvironmentEnabledForApp(app.getApplicationId()).booleanValue() && !distinctValues.isEmpty() )));
			addToValueStack("VIEWCOMPONENTID",viewField.getViewComponentId());
			addToValueStack("DISTINCTVALUES",distinctValues);
			addToValueStack("isLookup",isLookup);
			addToValueStack("allowLookupPreview",allowLookupPreview);
			addToValueStack("isDynamicLookup",LiveFormUtil.isDynamicLookup(viewField.getFormField()));
			addToValueStack("refFilterCritString",viewObj.getKanbanCustomFilterCriteriaString());
			addToValueStack("isZohoReport",isZohoReport);
			addToValueStack("ZCAPP", app);
			addToValueStack("ZCVIEW", viewObj);
			addToValueStack("kanbanGroupFieldSort", viewObj.getKanbanGroupFieldSorting());
			addToValueStack("ZCFIELD", kanbanFormField);
			
			if(isLookup)
				{addToValueStack("lookupFormLinkName",viewField.getFormField().getRefFormLinkName());
			}
			
			addToValueStack("kanbanGroupFieldFilter",kanbanGrpFieldFilter);
			addToValueStack("kanbanGroupFieldSort",kanbanGrpFieldSorting);
			addToValueStack("kanbanGroupField", viewObj.getFormComponentForSubViewComponent(viewObj.getKanbanGroupingField().getSubViewComponentId()));
			
			addToValueStack("ZCFORM", form);
			
			addToValueStack("groupCountStat",viewObj.getKanbanGroupCountStat());
			
			// Preview is off when there are no distinct values or when neither the filter nor the
			// sort type is 3.
			addToValueStack("noPreview",(distinctValues.size() <= 0 || (kanbanGrpFieldFilter!=3 && kanbanGrpFieldSorting!=3)));
			addToValueStack("shownEmptyCol",viewObj.getIsKanbanFeatureEnabled(KanbanProperty.PROPERTY.SHOW_EMPTY_CATEGORY.getStringValue()));
			addToValueStack("shownOtherCol",viewObj.getIsKanbanFeatureEnabled(KanbanProperty.PROPERTY.SHOW_OTHER_CATEGORY.getStringValue()));
			addToValueStack("emptyColName",getKanbanEmptyOtherColName(viewObj,"ZC_EMPTY"));
			addToValueStack("otherColName",getKanbanEmptyOtherColName(viewObj,"ZC_OTHER"));
			addToValueStack("KanbanFormComps", form.getKanbanFormComps());
		}
		catch(Exception e){
			logger.log(Level.SEVERE,e.getMessage(),e);
			// Unlike the calendar actions, a failure here returns "error" instead of the normal
			// page.
			return "error";
		}
        return "showkanbanproperties";
		
	}
	
	private void populateAndDeleteViewComponentForKanban(ZCApplication app,
			ZCView viewObj, View view, ZCFormField formFieldObj) throws Exception {

		// Captured before any change, so this still names the previous grouping component that is
		// removed at the end.
		Kanban_View_Conf kanbanViewConfig = viewObj.getKanbanConfEntity();
		boolean isLookup=formFieldObj.isLookupField();
		formFieldObj.getFormComponentId();
		Long viewCompId=formFieldObj.getViewCompIdForFormCompId(viewObj.getViewId());
		Object subViewCompId=null;
		if(viewCompId==null){
			ViewComponentBean viewCompBean=view.addViewComponent(viewObj.getBaseForm(), viewObj, view,formFieldObj.getLabelName(),formFieldObj.getDisplayName(),null,null);
			subViewCompId=viewCompBean.getSubViewComponentID();
		}
		else{
			subViewCompId=viewObj.getField(viewCompId).getSubViewComponentId();
		}
		// Committed before the feature property is written so that a newly added sub view
		// component exists by then. Lookup grouping fields get the other-category flag off, and
		// all other fields get it on.
		view.commitToDB();
		updateKanbanFeatureProperty(KanbanProperty.PROPERTY.SHOW_OTHER_CATEGORY, viewObj.getViewId(),subViewCompId,!isLookup);
		
		// Remove the view component of the previous grouping field
		if (kanbanViewConfig != null) {
			Object oldSubViewComponentId = kanbanViewConfig
					.getGroupingComponentId();
			if (oldSubViewComponentId != null) {
				// The old component id is resolved on the view as it was before the reload. The
				// reloaded view is then handed to the delete so it reflects the commit above.
				Long oldViewComponentId = viewObj.getSubViewComponentEntity(
						(Long) oldSubViewComponentId).getViewComponentId();
				viewObj = app.getView(viewBean.getViewLinkName());
				view.checkAndDeleteViewcomponent(oldViewComponentId, viewObj,false);
				view.commitToDB();
			}
		}
		
	}
	public String editKanbanFieldSorting() {
		try {
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
			ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
			ZCView zcView = app.getView(viewBean.getViewLinkName());
			viewBean.setViewID(zcView.getViewId());
			initCommonParams(viewBean, zcView.getBaseForm());
			Long viewCompId = Long.valueOf(request.getParameter("viewCompId"));
			int sortOrder = Integer.parseInt(request.getParameter("sortOrder"));
			Integer filterType=zcView.getKanbanGroupFieldFilter();
			if (viewCompId != null) {
				View view = new View(viewBean);
				ZCViewField viewField = zcView.getField(viewCompId);
				// The custom category config is reduced only when neither the sort nor the filter
				// type is 3.
				if (sortOrder != 3 && filterType!=3){
					
					JSONArray kanbanCustomConf = deleteKanbanCustomConfigString(zcView,sortOrder,filterType);
					if(kanbanCustomConf == null){
					  view.deleteKanbanCateogryConfig(zcView);
					}
					else
					view.addOrUpdateKanbanCategoryConfig(zcView.getKanbanConfEntity().getKanbanConfId(), kanbanCustomConf);
				}

				view.addOrUpdateKanbanSorting(viewField.getSubViewComponentId(), sortOrder);
				// Once the kanban sort order is written, any View_Sorting row for the same
				// component is deleted.
				View_Sorting viewSort = zcView.getViewSortforViewComp(viewCompId);
				if (viewSort != null)
					view.deleteSortingRow(viewCompId);
				view.updateTrackingInfo();
				view.commitToDB();
			}
                        AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT,zcView.getViewId(),PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(),null,null);
			// Distinct values are pushed only for filter type 3. The same page name is returned in
			// every case, including after an exception.
			if (filterType==3) {
				CustomSorting customSortObj = new CustomSorting();
				List<JSONObject> distinctValues = customSortObj.getKanbanCategoryDistinctValues(zcView.getField(viewCompId).getFormField(), zcView,filterType,sortOrder,new ArrayList<>());
				addToValueStack("VIEWCOMPONENTID",viewCompId);
				addToValueStack("DISTINCTVALUES", distinctValues);
				addToValueStack("kanbanGroupFieldSort", sortOrder);
				addToValueStack("kanbanGroupFieldFilter", filterType);
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return "showkanbanCustomColumn";
	}
	
	// Keeps only the trailing empty/other column configuration, or null if there is none
	public JSONArray deleteKanbanCustomConfigString(ZCView view, Integer sortType, Integer filterType) throws Exception{
		
		JSONArray finalKanbanConfig=null;
		
		if(view.getKanbanCategoryConfig()!=null){
			
			JSONArray kanbanCustomConf = new JSONArray(view.getKanbanCategoryConfig());
			
			// Only the last element is examined and everything before it is dropped. For example,
			// [{A}, {B}, {"ZC_EMPTY": ...}] becomes [{"ZC_EMPTY": ...}], and [{A}, {B}] becomes
			// null. An empty stored array makes get(-1) throw, so callers reach their catch block.
			JSONObject lastConfig=new JSONObject(kanbanCustomConf.get(kanbanCustomConf.length()-1).toString());
			
			if(lastConfig.has("ZC_EMPTY") ||lastConfig.has("ZC_OTHER") || lastConfig.has("EMPTY_INDEX") || lastConfig.has("OTHER_INDEX")){
				
				finalKanbanConfig=new JSONArray();
				
				finalKanbanConfig.put(lastConfig);
				
				
			}
			
			return finalKanbanConfig;
		}
		
		return finalKanbanConfig;
		
	}

	public String editKanbanFieldFilter(){
		try {
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
			ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
			ZCView zcView = app.getView(viewBean.getViewLinkName());
			viewBean.setViewID(zcView.getViewId());
			initCommonParams(viewBean,zcView.getBaseForm());
			View view = new View(viewBean);
			Long viewCompId = Long.valueOf(request.getParameter("viewCompId"));
			int filterType = Integer.parseInt(request.getParameter("filterType"));
			Integer sortOrder =  zcView.getKanbanGroupFieldSorting();			
			int prevFilterType = zcView.getKanbanGroupFieldFilter();
			// A custom filter left over from filter type 2 has its criteria file deleted before
			// the new filter type is stored.
			if (prevFilterType == 2 && zcView.getKanbanCustomFilterEntity() != null) {
				Kanban_Custom_Filter_Criteria kanbanCustomFilter = zcView.getKanbanCustomFilterEntity();
				Long fileId = kanbanCustomFilter.getFileId();
				view.deleteKanbanCustomFilterCriteria(fileId);
			}
			ZCViewField viewField = zcView.getField(viewCompId);
			ZCFormField formField = viewField.getFormField();
			JSONArray kanbanCustomConf = null;
			// The stored category config is rewritten only when neither sorting nor filtering is
			// type 3. A null result removes the config entirely.
			if ( sortOrder != 3 && filterType != 3) {
				kanbanCustomConf = deleteKanbanCustomConfigString(zcView, sortOrder, filterType);
				if(kanbanCustomConf == null) {
					view.deleteKanbanCateogryConfig(zcView);
				} else {
					view.addOrUpdateKanbanCategoryConfig(zcView.getKanbanConfEntity().getKanbanConfId(), kanbanCustomConf);
				}
			}
			view.addOrUpdateKanbanFilter(viewField.getSubViewComponentId(),filterType); 
			view.updateTrackingInfo();
			view.commitToDB();
			AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT,zcView.getViewId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
			// Category values are rendered only for custom sorting (3). With filter type 1 they
			// are skipped when the lookup criteria use live variables.
			if(sortOrder == 3 && (filterType != 1 || !formField.doesLookupCriteriaHaveLiveVariables())) {
				CustomSorting customSortObj = new CustomSorting();
				List<JSONObject> distinctValues = customSortObj.getKanbanCategoryDistinctValues(zcView.getField(viewCompId).getFormField(), zcView, filterType, sortOrder, new ArrayList<JSONObject>());
				addToValueStack("VIEWCOMPONENTID", viewCompId);
				addToValueStack("DISTINCTVALUES", distinctValues);
				addToValueStack("kanbanGroupFieldSort", sortOrder);
				addToValueStack("kanbanGroupFieldFilter", filterType);
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(),e);
		}
		return "showkanbanCustomColumn";
	}

	public void setKanbanGroupCount() throws Exception{
		PrintWriter out = null;
		try {
			out = response.getWriter();
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
			ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
			ZCView viewObj = app.getView(viewBean.getViewLinkName());
			viewBean.setViewID(viewObj.getViewId());
			initCommonParams(viewBean,viewObj.getBaseForm());
			View view = new View(viewBean);
			int groupcount = 0;
			if(request.getParameter("kanbanGroupCount")!= null) {
				groupcount = Integer.parseInt(getParam("kanbanGroupCount"));
			}
			Long subViewCompId = viewObj.getKanbanConfEntity().getGroupingComponentId();
			// Only a value of exactly 1 turns the group count on. An absent or different value
			// turns it off.
			boolean needToShow = (groupcount == 1);
			updateKanbanFeatureProperty(KanbanProperty.PROPERTY.SHOW_GROUP_COUNT, viewObj.getViewId(),subViewCompId,needToShow);
			view.updateTrackingInfo();
			view.commitToDB();
			AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT,viewObj.getViewId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(),e);
		}
		// "success" is printed even when the update above failed and was logged.
		out.print("success");
	}

	public void updateKanbanCustomColumnConfig() throws Exception{
		PrintWriter out = null;
		try {
			out = response.getWriter();
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
			ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
			ZCView viewObj = app.getView(viewBean.getViewLinkName());
			viewBean.setViewID(viewObj.getViewId());
			initCommonParams(viewBean,viewObj.getBaseForm());
			View view = new View(viewBean);
			JSONArray customSortingArray = new JSONArray();
			if(request.getParameter("customColumnConf")!= null) {
				customSortingArray = new JSONArray(request.getParameter("customColumnConf"));
			}
			String emptyColIndex = request.getParameter("emptyColIndex");
			String otherColIndex = request.getParameter("otherColIndex");
			// An existing empty/other entry is reused with any supplied indexes overriding its
			// values, and it is appended after the column entries.
			JSONObject kanbanEmptyConfiguration = view.getKanbanEmptyOtherConfig(viewObj);
			if(kanbanEmptyConfiguration != null) {
				if(emptyColIndex != null) {
					kanbanEmptyConfiguration.put("EMPTY_INDEX", emptyColIndex);
				}
				if(otherColIndex != null) {
					kanbanEmptyConfiguration.put("OTHER_INDEX", otherColIndex);
				}
				customSortingArray.put(kanbanEmptyConfiguration);
			} else if(emptyColIndex != null || otherColIndex != null) {
				JSONObject kanbanIndexConfig = new JSONObject();
				if(emptyColIndex != null) {
					kanbanIndexConfig.put("EMPTY_INDEX", emptyColIndex);
				}
				if(otherColIndex != null) {
					kanbanIndexConfig.put("OTHER_INDEX", otherColIndex);
				}
				customSortingArray.put(kanbanIndexConfig);
			}
						
			// When nothing was supplied and no empty/other entry exists, the stored config is left
			// untouched.
			if(customSortingArray.length() > 0) {
				view.addOrUpdateKanbanCategoryConfig(viewObj.getKanbanConfEntity().getKanbanConfId(), customSortingArray);
			}
			
			view.updateTrackingInfo();
			view.commitToDB();
			AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT,viewObj.getViewId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(),e);
		}
		out.print("success");
	}
	
	public String addNewKanbanCategory() throws Exception{
		try {
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
			ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
			ZCView viewObj = app.getView(viewBean.getViewLinkName());
			viewBean.setViewID(viewObj.getViewId());
			initCommonParams(viewBean,viewObj.getBaseForm());
			View view = new View(viewBean);
			JSONArray selectedKanbanCategory = new JSONArray();
			JSONArray finalCustomConfig = new JSONArray();
			List<JSONObject> finalKanbanCategoryList = new ArrayList<JSONObject>();
			Long viewCompId = Long.valueOf(request.getParameter("viewCompId"));
			viewObj.getFormFieldFromViewCompID(viewCompId);
			if(request.getParameter("selectedKanbanCategory") != null) {
				selectedKanbanCategory = new JSONArray(request.getParameter("selectedKanbanCategory"));
			}
			boolean isEmptyConfigAvailable = false;
			if(view.getKanbanEmptyOtherConfig(viewObj) !=null) {
				isEmptyConfigAvailable = true;
			}
			if(viewObj.getKanbanCategoryConfig() !=null) {
				JSONArray customColumnConfig = new JSONArray(viewObj.getKanbanCategoryConfig());
				// When an empty/other entry exists, it is taken to be the last element of the
				// stored config and is dropped here. It is re-appended after the new categories so
				// that it stays last.
				if(isEmptyConfigAvailable) {
					int iterateLength = customColumnConfig.length();
					iterateLength = isEmptyConfigAvailable ? iterateLength -1 : iterateLength;
					for(int i=0; i<iterateLength; i++) {
						finalCustomConfig.put(customColumnConfig.get(i));
					}
					
				} else {
					finalCustomConfig = customColumnConfig;
				}
			}
			for(int j=0; j<selectedKanbanCategory.length(); j++) {
				// Only the key is stored in the column config. The full selected object, including
				// its title, goes to the list used for rendering.
				JSONObject selectedCategoryObj = new JSONObject(selectedKanbanCategory.get(j).toString());
				JSONObject addedObj = new JSONObject();
				addedObj.put("key", selectedCategoryObj.get("key"));
				finalCustomConfig.put(addedObj);
				finalKanbanCategoryList.add(new JSONObject(selectedKanbanCategory.get(j).toString()));
			}
			// Re-adding the empty/other entry at the end keeps it behind every column entry,
			// matching the layout built in updateKanbanCustomColumnConfig.
			if(isEmptyConfigAvailable) {
				finalCustomConfig.put(view.getKanbanEmptyOtherConfig(viewObj));
			}
			view.addOrUpdateKanbanCategoryConfig(viewObj.getKanbanConfEntity().getKanbanConfId(), finalCustomConfig);
			view.updateTrackingInfo();
			view.commitToDB();
			AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, viewObj.getViewId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
			addToValueStack("VIEWCOMPONENTID", viewCompId);
			// DISTINCTVALUES carries only the categories added in this request, not the whole
			// column list.
			addToValueStack("DISTINCTVALUES", finalKanbanCategoryList);
			addToValueStack("kanbanGroupFieldSort", viewObj.getKanbanGroupFieldSorting());
			addToValueStack("kanbanGroupFieldFilter", viewObj.getKanbanGroupFieldFilter());
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(),e);
		}
		return "showkanbanCustomColumn";
	}
	
	/**
	 * Lists the grouping field's choices that are not yet kanban columns, for the add-category
	 * dialog. Lookup and old inline single-select fields are paged 48 at a time.
	 */
	public String getKanbanAllCategoriesValue() throws Exception{
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
		ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
		ZCView viewObj = app.getView(viewBean.getViewLinkName());
		viewBean.setViewID(viewObj.getViewId());
		List<JSONObject> finalDistinctValues = new ArrayList<JSONObject>();
		List<String> kanbanColumnList = new ArrayList<String>();
		Long viewCompId = Long.valueOf(request.getParameter("viewCompId"));
		String searchValue = request.getParameter("searchValue") != null ? request.getParameter("searchValue").toString() : null;
		// Without a search, a supplied fetchReq is advanced to the next page. With a search it is
		// kept as sent, because paging then follows searchFetchReq. When fetchReq is absent, the
		// first page (1) is assumed.
		int fetchReq = request.getParameter("fetchReq") != null ? searchValue == null ? Integer.parseInt(request.getParameter("fetchReq").toString()) + 1 : Integer.parseInt(request.getParameter("fetchReq").toString()) : 1;
		// A supplied searchFetchReq is advanced by one, so a first search request sending 0
		// becomes page 1. When it is absent the value is 0.
		int searchFetchReq = request.getParameter("searchFetchReq") != null ? Integer.parseInt(request.getParameter("searchFetchReq").toString()) + 1 : 0;
		boolean hasMoreChoice = request.getParameter("hasMoreChoice") != null ? Boolean.parseBoolean(request.getParameter("hasMoreChoice").toString()) : false;
		boolean searchMoreChoice = request.getParameter("searchMoreChoice") != null ? Boolean.parseBoolean(request.getParameter("searchMoreChoice").toString()) : false;
		if(request.getParameter("kanbanColumnList") != null) {
			JSONArray kanbanColumnArray = new JSONArray(request.getParameter("kanbanColumnList"));
			for (int i=0; i < kanbanColumnArray.length(); i++) {
				kanbanColumnList.add(kanbanColumnArray.get(i).toString());
			}
		}
		int fromIndex = 0;
		int perFetchLimit = 48;
		// Offsets are 1-based per page of 48. Page 2 starts at 48 * 1 + 1 = 49 and page 3 at 97.
		// Page 1 keeps fromIndex 0.
		if(searchValue != null && searchFetchReq != 1) {
			 fromIndex = perFetchLimit * (searchFetchReq - 1) + 1;
		} else if (searchValue == null && fetchReq != 1) {
			fromIndex = perFetchLimit * (fetchReq - 1) + 1;
		}
		ZCFormField kanbanGrpFormField = viewObj.getKanbanGroupingField().getFormField();
		Integer sortOrder = viewObj.getKanbanGroupFieldSorting();
		/*
		 * Collect the choices not yet shown as columns, sorted by the group field's sort order
		 */
		if(kanbanGrpFormField.isInlineSingleSelct()) {
			// Choices default to sequence-number order. Sort order 1 sorts option values ascending
			// and 2 descending.
			SortColumn sortColumn = new SortColumn(new Column("Form_Picklist_Value", "SEQUENCE_NUMBER"), Boolean.TRUE);
			if(sortOrder == 1) {
				sortColumn = new SortColumn(new Column("Form_Picklist_Value", "OPTION_VALUE"), Boolean.TRUE);
			} else if (sortOrder == 2) {
				sortColumn = new SortColumn(new Column("Form_Picklist_Value", "OPTION_VALUE"), Boolean.FALSE);
			}
			// Only choices with a sequence number above zero that are not already columns are
			// listed. This branch neither pages nor applies the search value.
			BeanPredicate predicate = BeanPredicate.allPredicate(Form_Picklist_Value.optionValueNotIn(kanbanColumnList)
 ,Form_Picklist_Value.sequenceNumberGreaterThan(0));
			Iterator<Form_Picklist_Value> optionIter = kanbanGrpFormField.getNonNegativePickListValuesWithChoices(predicate,sortColumn );
			while(optionIter.hasNext()){
				Form_Picklist_Value pickListChoiceRow = optionIter.next();
				String choiceValue = pickListChoiceRow.getOptionValue();
				JSONObject distinctValueObj = new JSONObject();
				distinctValueObj.put("title", choiceValue);
				distinctValueObj.put("key", choiceValue);
				finalDistinctValues.add(distinctValueObj);
			}
		} else if (kanbanGrpFormField.isLookupField()) {
			ZCFormField idField = kanbanGrpFormField.getRefFormField();
			RecordQuery query=RecordQuery.getInstance(kanbanGrpFormField.getRefFormID());
			List<Form_Select_Fields> fsfields=kanbanGrpFormField.getCombinedLookupComponents();
			FieldCriteria fieldKanbanCrit = new FieldCriteria(FormField.getInstance(idField.getFormComponentId()),kanbanColumnList.toArray(),BasicFieldOperator.NOT_IN);
			for(Form_Select_Fields fsf:fsfields) 
			{
				query.addSelectField(FormFieldSet.getInstance(new Long[]{fsf.getFormComponentId()}));
				// For sort orders other than 1 and 2 no sort field is added, and lookup records
				// come back in the query's default order.
				if(sortOrder == 1) {
					SortField sortField = SortField.getInstance(FormField.getInstance(fsf.getFormComponentId()), Boolean.TRUE);
					query.addSortField(sortField);
				} else if (sortOrder == 2){
					SortField sortField = SortField.getInstance(FormField.getInstance(fsf.getFormComponentId()), Boolean.FALSE);
					query.addSortField(sortField);
				}
				if(searchValue != null) {
					// The search criterion is ANDed once per combined lookup field, so a record
					// matches only when every displayed field contains the search value.
					fieldKanbanCrit = fieldKanbanCrit.and(new FieldCriteria(FormField.getInstance(fsf.getFormComponentId()), searchValue, BasicFieldOperator.CONTAINS));
				}
			}
			query.addSelectField(FormFieldSet.getInstance(new Long[]{idField.getFormComponentId()}));
			// One row more than the page size is fetched, 48 + 1 = 49, so the loop below can tell
			// whether another page exists without a separate count query.
			query.setRange(fromIndex,perFetchLimit + 1);
			query.setCriteria(fieldKanbanCrit);
			RecordSet recSet = QueryManager.getInstance().getRecordSet(query);
			Iterator<Optional<Record>> recIter = recSet.getRecords();
			while(recIter.hasNext()) {
				// This check runs before the next record is read, so reaching 48 choices with a
				// record still pending is what marks more results. Plain browsing sets
				// hasMoreChoice and search sets searchMoreChoice.
				if(finalDistinctValues.size() == perFetchLimit) {
					if(searchValue == null) {
						hasMoreChoice = true;
						break;
					} else {
						searchMoreChoice = true;
						break;
					}
				}
				Optional<Record> optRecord=recIter.next();
				if(optRecord.isPresent())
				{
					Record rec=optRecord.get();
					// Records without a key value are skipped. Records whose joined display text
					// is empty are skipped below.
					if(rec.getDisplayValue(idField.getFormComponentId())==null){continue;}
					StringBuffer displayValue = new StringBuffer();
					for (Form_Select_Fields formSelField : fsfields) 
					{
						ZCFormField formSelectField = MetaManagerBeanImpl.getInstance().getFormField((formSelField.getFormComponentId()));
						displayValue.append(formSelField.getSeparator());
						if(formSelField.getTrailingSpace() != null) {
							for(int i=0;i<formSelField.getTrailingSpace();i++){displayValue.append(" ");}
						}
						// Components of type 30 contribute their display value and all others
						// their formatted value. A null value contributes an empty string, so
						// separators and padding are still appended.
						if(formSelectField.getComponentType().getIntValue() == 30) {
							displayValue.append(rec.getDisplayValue(formSelField.getFormComponentId()) == null ? "" : rec.getDisplayValue(formSelField.getFormComponentId()));
						} else {
							displayValue.append(rec.getFormattedValue(formSelField.getFormComponentId()) == null ? "" : rec.getFormattedValue(formSelField.getFormComponentId()));
						}
					}
					if(displayValue.length() != 0) {
						JSONObject distinctValueObj = new JSONObject();
						distinctValueObj.put("title", displayValue.toString());
						distinctValueObj.put("key", rec.getDisplayValue(idField.getFormComponentId()));
						finalDistinctValues.add(distinctValueObj);
					}
				}
			}
		} else if (kanbanGrpFormField.isOldInlineSingleSelect()) {
			Long formId = kanbanGrpFormField.getRefFormID();
			RecordQuery query = RecordQuery.getInstance(formId);
			Long sortedFormCompId = kanbanGrpFormField.getRefForm().getFormField("SEQUENCE_NUMBER").getFormComponentId();
			Long formComponentId = kanbanGrpFormField.getRefFormComponentId();
			FormField refFormField = FormField.getInstance(formComponentId);
			FormField seqNoFormField = FormField.getInstance(sortedFormCompId);
			FieldCriteria fieldKanbanCrit = new FieldCriteria(seqNoFormField, 0, BasicFieldOperator.GREATER_THAN);
			if(searchValue != null) {
				fieldKanbanCrit = fieldKanbanCrit.and(new FieldCriteria(refFormField, searchValue, BasicFieldOperator.CONTAINS));
			}
			SortField sortField = SortField.getInstance(FormField.getInstance(sortedFormCompId), Boolean.TRUE);
			if(sortOrder == 2) {
				sortField = SortField.getInstance(FormField.getInstance(formComponentId), false);
			} else if(sortOrder == 1) {
				sortField = SortField.getInstance(FormField.getInstance(formComponentId), true);
			}
			query.addSortField(sortField);
			query.setCriteria(fieldKanbanCrit);
			query.addSelectField(FormFieldSet.getInstance(new Long[]{sortedFormCompId}));
			query.addSelectField(FormFieldSet.getInstance(new Long[]{formComponentId}));
			query.setRange(fromIndex,perFetchLimit + 1);
			RecordSet recSet = QueryManager.getInstance().getRecordSet(query);
			Iterator<Optional<Record>> recordsItr = recSet.getRecords();
			while (recordsItr.hasNext()) {
				Optional<Record> optRecord = recordsItr.next();
				if(optRecord.isPresent()) {
					Record record = optRecord.get();
					// Existing columns are filtered here in memory rather than in the query. A
					// page can therefore yield fewer than 48 choices, and this branch never sets a
					// more-results flag.
					if(!kanbanColumnList.contains(record.getValue(formComponentId))) {
						Long seqNo = (Long) record.getValue(sortedFormCompId);
						JSONObject distinctValueObj = new JSONObject();
						distinctValueObj.put("title", record.getValue(formComponentId).toString());
						distinctValueObj.put("key", record.getValue(formComponentId).toString());
						finalDistinctValues.add(distinctValueObj);
					}
				}
			}
		}
		addToValueStack("kanbanCategoryAllChoices", finalDistinctValues);
		addToValueStack("fetchReq", fetchReq);
		addToValueStack("hasMoreChoice", hasMoreChoice);
		addToValueStack("searchFetchReq", searchFetchReq);
		addToValueStack("searchMoreChoice", searchMoreChoice);
		return "kanbanaddcategories";
	}

	public String getKanbanEmptyOtherColName(ZCView view, String columnConfigName) throws Exception {
		// Gives the label for the "ZC_EMPTY" column or, for any other key, the other column. Only
		// the last entry of the category config is read. Example: with config
		// [{"X":1},{"ZC_EMPTY":"None"}], "ZC_EMPTY" gives "None" and "ZC_OTHER" gives "Deleted &
		// Others".
		String colName = columnConfigName.equals("ZC_EMPTY")?"- Empty -":"Deleted & Others";
		String customColumnStr=view.getKanbanCategoryConfig();
		JSONArray customColumnArr=customColumnStr!=null?new JSONArray(customColumnStr):new JSONArray();
		// An empty array keeps the default label, so index length-1 is never read here.
		if(customColumnArr.length() != 0){ 
			JSONObject lastConfig = new JSONObject(customColumnArr.get((customColumnArr.length()-1)).toString());
			colName = lastConfig.has(columnConfigName)?lastConfig.get(columnConfigName).toString():colName;
		}
		return colName;
	}

	/**
	 * Applies the Kanban empty/other column settings sent in the request, commits them, and
	 * returns the same result name every time. Any exception is logged. Steps after the point of
	 * failure do not run, but feature-property updates already made stay written.
	 */
	public String setKanbanEmptyOtherColConfig() throws Exception {
		PrintWriter out=null;
		try{
			out=response.getWriter();
			ZohoCreatorBean zohoCreatorBean=(ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST",getSharedBy());
			ZCApplication app=zohoCreatorBean.getApplication(this.getAppLinkName());
			ZCView viewObj = app.getView(viewBean.getViewLinkName());
			Long viewID = viewObj.getViewId();
			viewBean.setViewID(viewObj.getViewId());
			initCommonParams(viewBean, viewObj.getBaseForm());
			View view=new View(viewBean);
			String configColName = ""; 
			JSONObject configObj = new JSONObject();
			ZCViewField viewField = viewObj.getKanbanGroupingField();
			Integer sortOrder = viewObj.getKanbanGroupFieldSorting();
			Integer filterType = viewObj.getKanbanGroupFieldFilter();
			int isShowEmptyCategory=0;
			int kanbanPropVal= viewObj.getKanbanFeatureProperty();
			KanbanProperty showEmptyCategory = new KanbanProperty(KanbanProperty.PROPERTY.SHOW_EMPTY_CATEGORY.getStringValue(),kanbanPropVal);
			KanbanProperty showOtherCategory = new KanbanProperty(KanbanProperty.PROPERTY.SHOW_EMPTY_CATEGORY.getStringValue(),kanbanPropVal);

			if(request.getParameter("showEmptyCol")!=null){
				// "1" enables and any other integer disables. A non-numeric value throws, and the
				// outer handler logs it.
				boolean needToShow=Integer.parseInt(this.getParam("showEmptyCol"))==1;
				// This writes through persistence at once, separately from the view.commitToDB
				// call below.
				updateKanbanFeatureProperty(KanbanProperty.PROPERTY.SHOW_EMPTY_CATEGORY, viewID, viewField.getSubViewComponentId(), needToShow);
			}
			if(request.getParameter("showOtherCol")!=null){
				boolean needToShow=Integer.parseInt(this.getParam("showOtherCol"))==1;
				updateKanbanFeatureProperty(KanbanProperty.PROPERTY.SHOW_OTHER_CATEGORY, viewID, viewField.getSubViewComponentId(), needToShow);
			}
			if(request.getParameter("ZC_EMPTY")!=null || request.getParameter("ZC_OTHER")!=null){
				// When both ZC_EMPTY and ZC_OTHER are sent, only ZC_EMPTY is stored.
				configColName = request.getParameter("ZC_EMPTY")!=null?"ZC_EMPTY":"ZC_OTHER";
				configObj.put(configColName,this.getParam(configColName));
				JSONArray categoryConfigArray = new JSONArray();	
				Long kanbanConfId = viewObj.getKanbanConfEntity().getKanbanConfId();
				String kanbanCategoryConfig=viewObj.getKanbanCategoryConfig();
				if(kanbanCategoryConfig!=null){
					categoryConfigArray = new JSONArray(kanbanCategoryConfig);
					int customConfigLength = categoryConfigArray.length();
					JSONObject lastConfig = new JSONObject(categoryConfigArray.get((customConfigLength-1)).toString());
					// The last array entry counts as the empty/other slot if it has any of these
					// four keys. It is then updated in place, so the keys it already holds are
					// kept. Otherwise a new entry is appended, which keeps this slot last, where
					// getKanbanEmptyOtherColName reads it.
					if(lastConfig.has("ZC_EMPTY") || lastConfig.has("ZC_OTHER") || lastConfig.has("EMPTY_INDEX") || lastConfig.has("OTHER_INDEX")){
						lastConfig.put(configColName,this.getParam(configColName));
						configObj = lastConfig;
						categoryConfigArray.put((customConfigLength-1), lastConfig);
					}
					else{
						categoryConfigArray.put(categoryConfigArray.length(), configObj);
					}
					view.addOrUpdateKanbanCategoryConfig(kanbanConfId, categoryConfigArray);
				}
				else{
					categoryConfigArray.put(configObj);					
					view.addOrUpdateKanbanCategoryConfig(kanbanConfId, categoryConfigArray);
				}
			}
			view.updateTrackingInfo();
			view.commitToDB();
			// Marks the report as modified, after the commit has run.
			AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT,viewObj.getViewId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(),null,null);

			if(sortOrder == 3 || filterType == 3){
				// The view is looked up again after the commit rather than reusing viewObj.
				ZCView viewObj1 = app.getView(viewBean.getViewLinkName());
				CustomSorting customSortObj = new CustomSorting(); 
				List<JSONObject> distinctValues=customSortObj.getKanbanCategoryDistinctValues(viewField.getFormField(), viewObj1,filterType,sortOrder,new ArrayList<>());
				addToValueStack("VIEWCOMPONENTID",viewField.getViewComponentId());
				addToValueStack("DISTINCTVALUES", distinctValues);
				addToValueStack("kanbanGroupFieldSort", sortOrder);
				addToValueStack("kanbanGroupFieldFilter",filterType);
			}
		}catch(Exception e){
			logger.log(Level.SEVERE, e.getMessage(),e);    
		}
		return "showkanbanCustomColumn";
	}

	/**
	 * Loads the Kanban_View_Conf row for the view and sets its grouping component. It then turns
	 * one flag in FEATURE_PROPERTY on or off and saves the row directly. Only the first matching
	 * row is changed.
	 */
	public void updateKanbanFeatureProperty(KanbanProperty.PROPERTY property,Long viewID,Object subViewComponentId,boolean enable) throws DataAccessException{
		SelectQuery selQuery = new SelectQueryImpl(new Table("Kanban_View_Conf"));
		selQuery.addSelectColumn(new Column("Kanban_View_Conf","KANBAN_CONF_ID"));
		selQuery.addSelectColumn(new Column("Kanban_View_Conf","VIEW_ID"));
		selQuery.addSelectColumn(new Column("Kanban_View_Conf","GROUPING_COMPONENT_ID"));
		selQuery.addSelectColumn(new Column("Kanban_View_Conf","FEATURE_PROPERTY"));
		selQuery.setCriteria(new Criteria(new Column("Kanban_View_Conf","VIEW_ID"),viewID,0));
		DataObject dObj = ZohoCreatorUtil.getPersistence().get(selQuery);
		Row kanbanViewRow = dObj.getRow("Kanban_View_Conf");
		kanbanViewRow.set("GROUPING_COMPONENT_ID", subViewComponentId);
		int featureVal=Integer.parseInt(kanbanViewRow.get("FEATURE_PROPERTY").toString());
		KanbanProperty kanbanProperty =new KanbanProperty(property.getStringValue(),featureVal);
		featureVal = enable?kanbanProperty.enableFeature():kanbanProperty.disableFeature();
		kanbanViewRow.set("FEATURE_PROPERTY", featureVal);
		// For the group count property, SHOW_GROUP_COUNT is also cleared.
		if("CATEGORY_GROUP_COUNT_PROPERTY".equals(property.getStringValue())){
			kanbanViewRow.set("SHOW_GROUP_COUNT", false);
		}
		dObj.updateRow(kanbanViewRow);
		ZohoCreatorUtil.getPersistence().update(dObj);
	}

	/**
	 * "property" picks the Calendar_View_Conf column to set. 1 is the display component, 2 the
	 * subview component and 3 the end date. 4 is the week start, and 6, 7 and 8 are the default
	 * day, month and year. Other numbers leave the row as it is but still commit. If "property" is
	 * missing or not numeric, the error is logged and the result name is returned.
	 */
	public String changeCalendarProperties(){
		try
		{		
			ZohoCreatorBean zohoCreatorBean=(ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST",this.getSharedBy());
			ZCApplication app=zohoCreatorBean.getApplication(this.getAppLinkName());
			ZCView viewObj = app.getView(viewBean.getViewLinkName());
			// This is read before the update so the components used before the change can be found
			// after the commit.
			Calendar_View_Conf calendarViewConf = viewObj.getCalViewConfEntity();
			viewBean.setViewID(viewObj.getViewId());
			Long formCompId=null;
			if(request.getParameter("formCompId")!=null){
				formCompId=Long.parseLong(this.getParam("formCompId"));
			}
			Integer value=null;
			if(request.getParameter("value")!=null){
				value=Integer.parseInt(request.getParameter("value"));
			}
			ZCFormField formFieldObj = viewObj.getBaseForm().getFormField(formCompId);
			initCommonParams(viewBean, viewObj.getBaseForm());
			View view=new View(viewBean);		
			Integer property=Integer.parseInt(this.getParam("property"));
			SelectQuery selectQuery=new SelectQueryImpl(new Table("Calendar_View_Conf"));
			selectQuery.addSelectColumn(new Column(null,"*"));
			Criteria criteria = new Criteria(new Column("Calendar_View_Conf", "VIEW_ID"), viewObj.getViewId(), 0);
			selectQuery.setCriteria(criteria);
			DataObject dobj = ZohoCreatorUtil.getPersistence().get(selectQuery);
			Row calendarViewConfRow = dobj.getRow("Calendar_View_Conf");
			Object subViewCompId = null;
			// Resolves the sub view component for the chosen field. A composite field uses its
			// primary group subfield. If the field is not in the view yet, a component is added.
			// When no form field is found, subViewCompId stays null, so cases 1-3 set the column
			// to null.
			if(formFieldObj != null){
				Long viewCompId = null;
				if(formFieldObj.isCompositeField()){
					for(ZCFormField subField:formFieldObj.getCompositeGroupFields().values()){
						Long compositeSubViewCompId = subField.getViewCompIdForFormCompId(viewObj.getViewId());					
						if(compositeSubViewCompId != null){
							ZCViewField subZCViewField = viewObj.getField(compositeSubViewCompId);
							if(subZCViewField != null && subZCViewField.getFormField().isPrimaryGroupField()){
								viewCompId = subZCViewField.getViewComponentId();
								break;
							}
						}
					}
				}
				else{
					viewCompId = zohoCreatorBean.getFormField(formCompId).getViewCompIdForFormCompId(viewObj.getViewId());
				}
				if(viewCompId==null){
					ViewComponentBean viewCompBean = view.addViewComponent(viewObj.getBaseForm(),viewObj,view,formFieldObj.getLabelName(),formFieldObj.getDisplayName(),null,null);
					subViewCompId = viewCompBean.getSubViewComponentID();
				}
				else{
					subViewCompId = viewObj.getField(viewCompId).getSubViewComponentId();
				}
			}
			switch(property){ 
			case 1:
				calendarViewConfRow.set("DISPLAY_COMPONENT_ID", subViewCompId);
				break;
			case 2:
				calendarViewConfRow.set("SUBVIEW_COMPONENT_ID", subViewCompId);
				break;
			case 3:
				// A value of -1 clears the end date whatever field was sent.
				if(value!=null && value==-1){
					calendarViewConfRow.set("ENDDATE_COMPONENT_ID", null);
				}
				else{
					calendarViewConfRow.set("ENDDATE_COMPONENT_ID", subViewCompId);
				}
				break;
			case 4:
				calendarViewConfRow.set("WEEK_STARTS_ON", value);
				break;
			case 6:
				calendarViewConfRow.set("DEFAULT_DAY_VALUE", value);
				break;
			case 7:
				calendarViewConfRow.set("DEFAULT_MONTH_VALUE", value);
				break;
			case 8:
				calendarViewConfRow.set("DEFAULT_YEAR_VALUE", value);
				break;
			default:
				break;
			}
			view.addOrUpdateChildRow(calendarViewConfRow);
			view.updateTrackingInfo();
			view.commitToDB();
			if(calendarViewConf!=null){
				Object oldSubViewComponentId = null;
				switch(property){ 
				case 1:
					oldSubViewComponentId = calendarViewConf.getDisplayComponentId();
					break;
				case 2:
					oldSubViewComponentId = calendarViewConf.getSubviewComponentId();
					break;
				case 3:
					oldSubViewComponentId = calendarViewConf.getEnddateComponentId();
					break;
				default:
					break;
				}
				// The component that properties 1-3 referenced before the change is checked for
				// deletion. The check uses a freshly fetched view that reflects the commit above.
				if(oldSubViewComponentId!=null){
					Long oldViewComponentId = viewObj.getSubViewComponentEntity((Long)oldSubViewComponentId).getViewComponentId();
					viewObj= app.getView(viewBean.getViewLinkName());
					view.checkAndDeleteViewcomponent(oldViewComponentId, viewObj,false);
					view.commitToDB();
				}
			}
			
		}
		catch(Exception e){
			logger.log(Level.SEVERE, e.getMessage(),e);    
		}
		return "showcalendarproperties";
	}

	public String showColumnProperties(){
		try{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			boolean isZohoReport = Boolean.valueOf(getParam("isZohoReport"));
			ZCView viewObj = isCreatorOrReportViewObj(app, isZohoReport, viewBean.getViewLinkName());
			addToValueStack("isZohoReport",Boolean.valueOf(isZohoReport));
			addToValueStack("ZCAPP",app);
			addToValueStack("ZCVIEW",viewObj);
			// Zoho Report views always get isC4ColProp true and skip the layout comparison.
			if (isZohoReport == true) {
				addToValueStack("isC4ColProp", Boolean.valueOf(true));
			}
			else {
				// Layouts (1,1) and (1,2) are compared by size only. Equal counts set isC4ColProp
				// to true even if the fields differ.
				Collection<ZCViewField> qvFields = IteratorUtils.toList(viewObj.getViewFieldsBasedOnLayout(1, 1));
				Collection<ZCViewField> dvFields = IteratorUtils.toList(viewObj.getViewFieldsBasedOnLayout(1, 2));
				boolean isC4ColProp = qvFields.size() == dvFields.size();
				addToValueStack("isC4ColProp", Boolean.valueOf(isC4ColProp));
				if (isC4ColProp == false) {
					Iterator<ZCViewField> dvFieldsItr = dvFields.iterator();
					// Builds the union of both layouts: all (1,1) fields first, then (1,2) fields
					// not already present.
					Collection<ZCViewField> c4ViewFields = new ArrayList<ZCViewField>();
					c4ViewFields.addAll(qvFields);
					while(dvFieldsItr.hasNext()) {
						ZCViewField dvField = dvFieldsItr.next();
						if(qvFields.contains(dvField) == false) {
							c4ViewFields.add(dvField);
						}
					}
					addToValueStack("c4ViewFields", c4ViewFields);
				}
			}
			return "showcolumnprop";	
		}catch(Exception e){
			logger.log(Level.SEVERE, e.getMessage(),e);    
			return "error";
		}

	}

	public String showColumnPropertiesForField(){
		try{
			Long viewCompId = Long.valueOf(getParam("viewCompId"));
			ZCViewField viewField = MetaManagerBeanImpl.getInstance().getViewField(viewCompId);
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			addToValueStack("ZCAPP", app);
			addToValueStack("ZCFORM", viewField.getForm());
			addToValueStack("viewCompField", viewField);
			return "showcolumnpropforfield";	
		}catch(Exception e){
			logger.log(Level.SEVERE, e.getMessage(),e);    
			return "error";
		}

	}

	public String showRecordListing(){
		try{
			ZCApplication app=MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			boolean isZohoReport = Boolean.valueOf(getParam("isZohoReport"));
			ZCView viewObj=isCreatorOrReportViewObj(app, isZohoReport, viewBean.getViewLinkName());
			viewBean.setViewID(viewObj.getViewId());
			initCommonParams(viewBean, null);
			View view=new View(viewBean);
			addToValueStack("ZCAPP",app);
			addToValueStack("ZCVIEW",viewObj);
			List showFieldsList = view.getRecordListingFields(viewObj);
			addToValueStack("ZMC_SHOWN_FIELDS", showFieldsList);
			return "showrecordlisting";
		}catch(Exception e){
			logger.log(Level.SEVERE, e.getMessage(),e);    
			return "error";
		}
	}


	public String showDefinition(){
		try{
			String sharedBy=getSharedBy();
			boolean isNewPopulation= BusinessUtil.isNewPopulation();
			ZCApplication app=MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView viewObj=app.getView(viewBean.getViewLinkName());
			ZCForm formObj=app.getForm(viewObj.getBaseForm().getFormLinkName());
			ScriptBuilderForm scriptBuilderForm=new ScriptBuilderForm();

			addToValueStack("ZCAPP",app);
			addToValueStack("ZCVIEW",viewObj);
			addToValueStack("ZCFORM",formObj);
			addToValueStack("ScriptBuilderForm",scriptBuilderForm);

			scriptBuilderForm.setAppID(app.getApplicationId());
			scriptBuilderForm.setAppLinkName(app.getApplicationLinkName());
			scriptBuilderForm.setViewLinkName(viewBean.getViewLinkName());
			scriptBuilderForm.setViewID(viewObj.getViewId());
			scriptBuilderForm.setViewName(viewObj.getDisplayName());
			scriptBuilderForm.setSharedBy(this.getSharedByZUID()+"");

			addToValueStack("appid",app.getApplicationId());
			addToValueStack("pageid",viewObj.getPageId());
			addToValueStack("pageID",viewObj.getPageId());
			addToValueStack("sharedBy",this.getSharedBy());
			// seqno is always 0 for the definition view.
			addToValueStack("seqno",Integer.valueOf(0));
			addToValueStack("isNewEditor",BusinessUtil.isNewEditor(sharedBy));
			addToValueStack("NEWSHARE",app.isPermissionModelApp());

			// The script text comes from DelugeScriptUtil or from GenerateView, depending on the
			// population mode. The display name is HTML-encoded before it goes into the initial
			// values.
			if(isNewPopulation){
				HashMap<String,Object> values=DelugeScriptUtil.loadInitialValuesMap(this.getAppLinkName(),sharedBy,IAMEncoder.encodeHTML(getSharedByDisp()));
				values.put("isDefinition",true);
				values.put("view",viewObj);
				addToValueStack("script", DelugeScriptUtil.getViewDefinitionStr(values));
			}else{
				GenerateView gv=new GenerateView(viewObj.getViewId());
				addToValueStack("script",gv.getViewString());
			}
			return "success";
		}catch(Exception e){
			logger.log(Level.SEVERE, e.getMessage(),e);    
			return "error";
		}
	}

	public String addReportAlone(){
		String returnMsg="";
		PrintWriter out=null;
		try{
			out=response.getWriter();
			Integer zcReportType=viewBean.getViewType();
			// Types 7 and 8 need pivot permission. Returning null after writing
			// "PIVOT_REPORT_ERROR" means no result page is rendered, and addReport never runs.
			if((zcReportType==8 || zcReportType==7)&&!ReportBuilderUtil.isCreatePivotPermitted()){
				out.println("PIVOT_REPORT_ERROR");
				return null;
			}
			returnMsg=addReport();
			// The success text is written for "success" with type 15 or below. Types 16 and 20 get
			// the success text whatever addReport returned.
			if((returnMsg.equals("success") && zcReportType<=15) || zcReportType==16 || zcReportType==20) {
				out.println(viewBean.getViewLinkName()+"-ZCSUCCESSMSG");
				return null;
			}
			else if(returnMsg.indexOf("-ZCERRORMSG")!=-1){
				out.println(returnMsg);
				return null;
			}
			else{
				return returnMsg;
			}
		}catch(Exception e){
			logger.log(Level.SEVERE, e.getMessage(),e);    
		}
		// Reached only after an exception. It returns "" if the failure came before addReport
		// finished.
		return returnMsg;
	}

	/**
	 * Built-in view types (1, 2, 3, 4, 6, 9, 15, 16, 20) are created here and return "success".
	 * Types 7 and 8 go through ReportIntegClient and return "showreportbuilder". Any other type
	 * returns "error". A null return means a JSON or error text has already been written to the
	 * response.
	 */
	public String addReport()
	{
		PrintWriter out = null;
		try
		{
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCForm form = app.getForm(getFormLinkName());
			initCommonParams(viewBean, form);
			Long appID = app.getApplicationId();
			ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean();
			HashMap<String, Object> sectionIdMap = new HashMap<>();
			int viewType = viewBean.getViewType();
			logger.log(Level.SEVERE, "[ML-INFO]-|-{0}-|-{1}-|-{2}-|-ADD_VIEW-|-{3}",new Object[]{String.valueOf(System.currentTimeMillis()),String.valueOf(AppCreatorUtil.getZohoSpaceId()),String.valueOf(app.getApplicationId()),ZiaDev.ZCViewType.getInstance(viewType).toString()});
            if(viewType == 1 || viewType == 2 || viewType == 15 || viewType == 6 || viewType == 3 || viewType == 9 || viewType == 4 || viewBean.getViewType() == 16 || viewBean.getViewType() == 20)
			{
				Long webSectionId = null;

				if(ZohoCreatorUtil.isCreator5App(app))
				{
					// device types: 1 = web, 2 = phone, 3 = tablet
					Long pageId = ZohoCreatorUtil.chooseSectionForReport(app, form.getFormId(), 1, true);
					viewBean.setPageID(pageId);
					// A page id of 1 asks for a new page. That page gets only a web section, and
					// the app is fetched again so the new page can be looked up.
					if (pageId == 1)
					{
						viewBean.setPageName(form.getDisplayName());
						viewBean.setPageID((Long) zcBean.createPageWithWebSecOnly(viewBean.getPageName(), viewBean.getPageName(), appID));
						app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
					}
					String pageLinkName = app.getApplicationPageEntity(viewBean.getPageID()).getPageLinkName();
					webSectionId = app.getApplicationSectionDeviceEntity(pageLinkName, 1).getSectionId();
					// Phone and tablet sections are chosen with the last flag false, unlike the
					// web section.
					Long phoneSectionId = ZohoCreatorUtil.chooseSectionForReport(app, form.getFormId(), 2, false);
					Long tabSectionId = ZohoCreatorUtil.chooseSectionForReport(app, form.getFormId(), 3, false);
					viewBean.setSectionID(webSectionId);
					sectionIdMap.put("webSectionId",webSectionId);
					sectionIdMap.put("phoneSectionId",phoneSectionId);
					sectionIdMap.put("tabSectionId",tabSectionId);
					viewBean.setSectionIdMap(sectionIdMap);
					if(AppUpdateManager.getInstance().getIsUpdateNeeded())
					{
						AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SECTIONC5, webSectionId, PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
					}
				}
				// For Creator 5 apps the page id was already replaced above, so this creates a
				// page in the other cases where 1 came in.
				if(viewBean.getPageID() == 1)
				{
					viewBean.setPageID((Long)zcBean.createPage(viewBean.getPageName(),viewBean.getPageName(),appID));
					app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
					Application_Page page = app.getApplicationPageEntity(viewBean.getPageID());
					Long sectionId = app.getApplicationSectionWebEntity(page.getPageLinkName()).getSectionId();
					viewBean.setSectionID(sectionId);
				}
				else if(!ZohoCreatorUtil.isCreator5App(app))
				{
					AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SECTION, viewBean.getPageID(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
				}
				String viewLinkName = ZohoCreatorUtil.replaceSpace(viewBean.getViewDisplayName());
				viewLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(appID, viewLinkName, "view");
				// The new report goes after the page's last component; if the last is 4, this one
				// gets 5.
				viewBean.setSeqNo(PopulationUtil.getLastCompSeqNumber(viewBean.getPageID()).intValue()+1);
				viewBean.setViewLinkName(viewLinkName);
				// The next view link id is the current last id plus one.
				viewBean.setViewLinkID(PopulationUtil.getLastViewLinkId()+1L);
				
				if(viewBean.getViewType() == 3)
				{
					// Type 3 always shows one record per page, two per row.
					viewBean.setPageSize(1);
					viewBean.setRecordsPerRow(2);
				}
				
				Long calDisplayfield = null;
				Long calStartDate = null;
				Long calEndDate = null;
				if(viewBean.getViewType() == 2 || viewBean.getViewType() == 15)
				{
					// Calendar types 2 and 15 need both these parameters. A missing or non-numeric
					// value throws NumberFormatException, which ends in "error". The end date is
					// optional.
					calDisplayfield = Long.parseLong(this.getParam("calDisplayfield"));
					calStartDate = Long.parseLong(this.getParam("calStartDate"));
					if(!(this.getParam("calEndDate") == null || this.getParam("calEndDate").isEmpty() || this.getParam("calEndDate").equals("")))
					{
						calEndDate = Long.parseLong(this.getParam("calEndDate"));
					}	
				}
				View view = new View(viewBean);
				view.addOrModifyViewProps();
				view.setPermissionsAndDisplayOpt();
				// A missing isOrg attribute counts as false.
				boolean isOrg = (boolean) (request.getAttribute("isOrg")==null?false:request.getAttribute("isOrg"));
				if(isOrg) 
				{
					view.setVisibility();
				}
		        // The returned row is kept so its VIEW_ID can be read after commitToDB.
		        Row subView = view.addView();
				if(viewBean.getViewType() == 3)
				{
					view.addToFlatViewConfiguration();
				}
				if(viewBean.getViewType() == 16)
				{
					viewBean.setIsKanbanShowCountEnabled(Boolean.FALSE);
					viewBean.setKanbanGrpFieldSortOrder(0);
				}
				List<Long> calendarViewBaseFields = new ArrayList<Long>();
		        if(viewBean.getViewType() == 2 || viewBean.getViewType() == 15)
		        {
					calendarViewBaseFields.add(calDisplayfield);
					calendarViewBaseFields.add(calStartDate);
					// An end date of -1 means none, so it is not added as a base field.
					if(calEndDate != null && calEndDate != -1)
					{
						calendarViewBaseFields.add(calEndDate);
					}
		        }          
		        
		        // Layout info is keyed by device type, and only the web default (1) is set before
		        // populateLayoutInfo.
		        HashMap<Integer, HashMap<String, ViewBlock>>layoutInfo = new HashMap<Integer, HashMap<String, ViewBlock>>();
		        HashMap<String, ViewBlock> deviceSpecificLayoutInfo = ViewBlockUtil.getDeviceSpecificDefaultLayoutInfo(viewBean.getViewType(),1,appID);
		        layoutInfo.put(1, deviceSpecificLayoutInfo);
		        viewBean.setLayoutInfo(layoutInfo);
		        HashMap<Integer, Object> viewDeviceConfigMap = view.populateLayoutInfo();
		        ReportBuilderUtil.addDefaultViewComp(false,viewBean,view,form, false, calendarViewBaseFields, app, true);
		        addToValueStack("isC4ColProp", true);		        
		        CriteriaBuilderForm criteriaBuilderForm = new CriteriaBuilderForm();
		        // The criteria form is filled from every request parameter. An empty criteria
		        // string adds no base criteria.
		        BeanUtils.populate(criteriaBuilderForm, request.getParameterMap());
                String criteria = criteriaBuilderForm.getCriteriaString();
                if(criteria != null && !criteria.isEmpty())
                {
                	FormBean formBean = BeanCreationUtil.getFormBean(getSharedBy(),getAppLinkName(),viewBean.getFormLinkName(),null,true);
                	viewBean.setFormBean(formBean);
					HashMap<String, Object> criteriaDetails =  DelugePopulationUtil.populateBooleanExpression(criteria, (DelugeFormBean)formBean);
					// Criteria that produce a workflow file id are stored as a workflow; otherwise
					// the boolean expression id is stored.
					if(criteriaDetails.containsKey("fileID"))
					{
						view.addToViewBaseCriteriaWorkflow(criteriaDetails.get("fileID"), (Boolean) criteriaDetails.get("hasLiveVariable"));
					}
					else
					{
						view.addToViewBaseCriteria((Long) criteriaDetails.get("booleanExpressionID"), (Boolean) criteriaDetails.get("hasLiveVariable"));
					}
					
                }
                if(viewBean.getViewType()==20)
                {
                	view.addToMapViewConf();
                }
                view.addViewProp(16,"false");
				if(ZohoCreatorUtil.isCreator5App(app)) {
					view.addViewProp(20,"true");
				}
		        view.commitToDB();
				
		        // This runs after commitToDB and uses VIEW_ID from the row added by addView. Type
		        // 2 maps to display type 1 and type 15 to 5.
		        if(viewBean.getViewType() == 2 || viewBean.getViewType() == 15)
		        {
		        	Long viewId = (Long) subView.get("VIEW_ID");  
		        	Integer displayViewType = viewBean.getViewType() == 2 ? 1 : 5;
			         view.addToCalenderViewConf(viewId, calDisplayfield, calStartDate, calEndDate,displayViewType, viewDeviceConfigMap.get(1));
		        }
		        // The app is fetched again so the view committed above can be found by link name.
		        ZCApplication currentApp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		        ZCView viewObj = currentApp.getView(viewBean.getViewLinkName());
				
				addToValueStack("ZCAPP", currentApp);
				addToValueStack("ZCFORM", form);
				addToValueStack("ZCVIEW", viewObj);
				AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, viewObj.getViewId(), PackageConstants.PackageComponentStatus.ADDED.getStringValue());
				new LinkedHashMap<>();
		        // The translation key is "Report." plus the view id, e.g. "Report.123".
		        TranslationUtil.doTranslation(currentApp, new String[]{viewBean.getViewDisplayName()}, new String[]{"Report."+(Long) subView.get("VIEW_ID")}, getSharedBy(), getLoginUser());
		        
		        // A sequence number of -1 marks a hidden report, which is not mapped to any
		        // section.
		        boolean isAutoHiddenReport = viewBean.getSeqNo() == -1 ;
				if(!isAutoHiddenReport)
				{
					ZohoCreatorUtil.mapSectionCompToSection(currentApp.getApplicationId(),viewBean.getViewID(),viewBean.getSectionID(),sectionIdMap);
					// sectionIdMap is never null and holds all three keys only for Creator 5 apps.
					// Other apps mark the section modified through the web section id.
					if (sectionIdMap != null && sectionIdMap.containsKey("webSectionId") && sectionIdMap.containsKey("phoneSectionId") && sectionIdMap.containsKey("tabSectionId"))
					{
						SectionUtil.updateSectionAsModified(app.getApplicationId(), sectionIdMap);
					}
					else
					{
						SectionUtil.updateSectionAsModifiedUsingWebSectionId(app.getApplicationId(), viewBean.getSectionID());
					}
				}
				ReportBuilderUtil.suggestReportIcon(currentApp, getSharedBy(), viewBean);
				
				return "success";
			}
			else if(viewType == 7 || viewType == 8)
			{
				Long formId = form.getFormId();
				// Type, name and page id are read here, before the auto-view path overwrites
				// viewBean's type, display name and page id.
				Integer zcReportType = viewBean.getViewType();
				String zcReportName = viewBean.getViewDisplayName();
				Long zcPageId = viewBean.getPageID();
				SelectQuery reportsQuery = new SelectQueryImpl(new Table("WebApplication"));
				reportsQuery.addSelectColumn(new Column(null, "*"));
				reportsQuery.addJoin(new Join("WebApplication", "Tab_Layout", new String[]{"LAYOUT_ID"},
						new String[]{"LAYOUT_ID"}, 2));
				reportsQuery.addJoin(new Join("Tab_Layout", "Page_Component", new String[]{"PAGE_ID"},
						new String[]{"PAGE_ID"}, 2));
				reportsQuery.addJoin(new Join("Page_Component", "AppCreator_Reports", new String[]{"PAGE_COMPONENT_ID"},
						new String[]{"ZC_REPORT_ID"}, 2));
				reportsQuery.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), app.getApplicationId(), 0));
				DataObject zcReportDO = PopulationUtil.getPersistence().get(reportsQuery);
				Criteria repPageCompCri = new Criteria(new Column("Page_Component", "DISPLAY_NAME"), zcReportName, 0);
				// A matching display name anywhere in the application is rejected with a
				// "duplicateReport" JSON reply. Nothing is created in that case.
				if(zcReportDO.getRow("Page_Component", repPageCompCri) !=null){
					JSONObject returnMsg = new JSONObject();
					returnMsg.put("value", "duplicateReport");
					returnMsg.put("reportName", zcReportName);
					response.setContentType("application/json;charset=UTF-8");
					out = response.getWriter();
					out.print(returnMsg);
					return null;
				}
				String reportLinkName = getReportLinkName();
				Long zcReportParentID = null;
				String zcRepParentLinkName = null;
				Boolean isBasedOnView = false;
				Row pageCompRow;
				DataObject dobj = null;
				// Null or "1" means the report is based on the form, not on an existing view.
				if(reportLinkName != null && !"1".equals(reportLinkName))
				{
					ZCView view = app.getView(reportLinkName);
					// A parent view with no fields is rejected, as is a form with no fields below.
					if(view.getViewFields().isEmpty()){
						JSONObject returnMsg  =new JSONObject();
						returnMsg.put("value", "noColumns");
						response.setContentType("application/json;charset=UTF-8");
						out = response.getWriter();
						out.print(returnMsg);
						return null;
					}
					zcReportParentID = view.getViewId();
					zcRepParentLinkName = view.getLinkName();
					isBasedOnView = true;
				}
				else
				{
					if(!form.getFormFieldsSortBySeqNo().hasNext()){
						JSONObject returnMsg  =new JSONObject();
						returnMsg.put("value", "noFields");
						response.setContentType("application/json;charset=UTF-8");
						out = response.getWriter();
						out.print(returnMsg);
						return null;
					}
					// A view on page 0 for this form, if one exists, becomes the parent of the new
					// report.
					SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
					selectQuery.addSelectColumn(new Column(null, "*"));
					selectQuery.addJoin(new Join("Page_Component","Form_To_View",new String[] {"PAGE_COMPONENT_ID"},new String[] {"VIEW_ID"},2));
					Criteria ctr = new Criteria(new Column("Form_To_View","FORM_ID"), formId, 0 );
					ctr = ctr.and(new Criteria(new Column("Page_Component","PAGE_ID"), 0L,0 ));
					selectQuery.setCriteria(ctr);
					dobj = ZohoCreatorUtil.getCachedPer().get(selectQuery);
					pageCompRow = dobj .getRow("Page_Component");
					if(pageCompRow !=null){ 
						zcReportParentID = (Long) pageCompRow.get("PAGE_COMPONENT_ID"); 
						zcRepParentLinkName = (String) pageCompRow.get("COMPONENT_NAME"); 
					} 
				}
				// The form has no view on page 0, so one is created to act as the parent. Its name
				// is "Autoview_" plus a 13-digit millisecond time, "_" and the form link name, cut
				// to 48 characters. That leaves at most 25 characters of the form link name.
				if(zcReportParentID ==null){ 
					viewBean.setPageID(0l);
					long curMillsec = System.currentTimeMillis();
					
					String autoviewname = "Autoview_"+curMillsec+"_"+viewBean.getFormLinkName();
					if(autoviewname.length() >48)
					{
						autoviewname = autoviewname.substring(0,48);
					}
					autoviewname = AppCreatorUtil.replaceSpace(autoviewname);
					autoviewname = AppCreatorUtil.trimNumbers(autoviewname);
					autoviewname = AppCreatorUtil.trimEdges(autoviewname);
					viewBean.setViewDisplayName(autoviewname);

					viewBean.setViewLinkName(viewBean.getViewDisplayName().replace(" ", "_"));
					viewBean.setViewLinkID(PopulationUtil.getLastViewLinkId()+1L);
					viewBean.setViewType(1);
					View view = new View(viewBean);
					view.addOrModifyViewProps();
					view.setPermissionsAndDisplayOpt();
					view.addAutoView();
					view.addView();
					view.addDefaultViewComp(viewBean, form, true, new ArrayList(),app, false);
					view.commitToDB(); 
					
					SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
					selectQuery.addSelectColumn(new Column(null, "*"));
					selectQuery.addJoin(new Join("Page_Component","Form_To_View",new String[] {"PAGE_COMPONENT_ID"},new String[] {"VIEW_ID"},2));
					Criteria  ctr = new Criteria(new Column("Form_To_View","FORM_ID"), formId, 0 );
					ctr = ctr.and(new Criteria(new Column("Page_Component","PAGE_ID"), 0L,0 ));
					selectQuery.setCriteria(ctr);
					// This is the same lookup as above and is expected to find the auto view just
					// committed.
					DataObject dobj1 = ZohoCreatorUtil.getCachedPer().get(selectQuery);
					Row pageCompRow1 = dobj1 .getRow("Page_Component");
					zcReportParentID = (Long) pageCompRow1.get("PAGE_COMPONENT_ID"); 
					zcRepParentLinkName = (String) pageCompRow1.get("COMPONENT_NAME");
				}
				HashMap<String, String> userDetailMap = new HashMap<String, String>();
				userDetailMap.put("sharedByDisp",getSharedByDisp());
				userDetailMap.put("sharedByEmailID",ZohoCreatorUtil.getEmailFromUserName(getSharedBy()));
				userDetailMap.put("loginUserDisp",(String)request.getAttribute("loginUserDisp"));
				userDetailMap.put("loginUserEmailID",(String)request.getAttribute("loginUserEmailID"));
				userDetailMap.put("loginUserIPAddress",ZohoCreatorUtil.getIPAddress(request));
				// For an org, the report is created under the org owner's ZUID instead of the
				// sharer's.
				boolean isOrg = (boolean) (request.getAttribute("isOrg")==null?false:request.getAttribute("isOrg"));
				Long zuid = getSharedByZUID();
				if(isOrg)
				{
					zuid = OrgUtil.getOrgOwnerZuid();
				}
				String zrEditorUrl= ReportIntegClient.createZCReport(app, zcReportParentID, zcRepParentLinkName, zcReportType, userDetailMap, request, zuid , isBasedOnView,false);
				// The external report is already created at this point. A new page is made only
				// when page id 1 was requested.
				if(zcPageId == 1)
				{
					zcPageId = (Long) zcBean.createPage(viewBean.getPageName(),viewBean.getPageName(),appID);
					app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
					Application_Page page = app.getApplicationPageEntity(zcPageId);
					Long sectionId = app.getApplicationSectionWebEntity(page.getPageLinkName()).getSectionId();
					viewBean.setSectionID(sectionId);
					viewBean.setPageID(zcPageId);
				}
				// The builder receives 1 for type 8 and 2 for type 7.
				if(zcReportType == 8)
				{
					zcReportType = 1;
				}
				else if(zcReportType == 7)
				{
					zcReportType = 2;
				}
				addToValueStack("ZCAPP", app);
				addToValueStack("ZREDITORURL", zrEditorUrl);
				addToValueStack("ZCREPORTNAME", zcReportName);
				addToValueStack("ZCREPORTTYPE", zcReportType);
				addToValueStack("ZCREPORTPARENTID", zcReportParentID);
				addToValueStack("ZCREPORTPAGEID", zcPageId);
				addToValueStack("ZCREPORTSECTIONID", viewBean.getSectionID());
				addToValueStack("ZCREPORTSTATUS", true);
				addToValueStack("ZCREPOEREXPORTOPTION", false);
				addToValueStack("ZCREPORTUNDERLYING", false);
				// The insights flag is pushed only when the plan has ZIA_INSIGHT.
				if(ZCPlanMeta.getInstance().isFeatureEnabled(Feature.ZIA_INSIGHT))
				{
					addToValueStack("ZCREPORTZIAINSIGHTS", false );
				}
				addToValueStack("ZCFORMID", formId);
				addToValueStack("ISNEWREPORT", true);
				addToValueStack("DEVICETYPE", getDeviceType());
				
		        boolean isHiddenReport = viewBean.getSeqNo() == -1 ;
				if(!isHiddenReport)
				{
					// sectionIdMap is only filled in the first branch, so here the web section
					// path always runs.
					ZohoCreatorUtil.mapSectionCompToSection(app.getApplicationId(),viewBean.getViewID(),viewBean.getSectionID(),sectionIdMap);
					if (sectionIdMap != null && sectionIdMap.containsKey("webSectionId") && sectionIdMap.containsKey("phoneSectionId") && sectionIdMap.containsKey("tabSectionId"))
					{
						SectionUtil.updateSectionAsModified(app.getApplicationId(), sectionIdMap);
					}
					else
					{
						SectionUtil.updateSectionAsModifiedUsingWebSectionId(app.getApplicationId(), viewBean.getSectionID());
					}
				}
				return "showreportbuilder";
			}
			return "error";
		}
		catch(PopulateException pe) { 
			out.println(pe.getExceptionMessage()+"-ZCERRORMSG"); 
			return null;
		}
		catch (Exception e) {
			// Any other failure is logged and ends in "error".
			logger.log(Level.SEVERE, e.getMessage() ,e);
			return "error";
		}
	}

  public String changeMobileViewState()
  {
    try
    {
      BeanUtils.populate(viewBean, request.getParameterMap());
    }
    catch(IllegalAccessException e1)
    {
      logger.log(Level.SEVERE, "Exception", e1);
    }
    catch(InvocationTargetException e1)
    {
      logger.log(Level.SEVERE, "Exception", e1);
    }

    try
    {
      ZCApplication app=MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());

      ZCView viewObj = app.getView(viewBean.getViewLinkName());
      viewBean.setViewID(viewObj.getViewId());

      initCommonParams(viewBean, null);
       
       
      View view = new View(viewBean);
      HashMap viewSortingDetails=viewBean.getColIdVsPropsMap();

      // only parses the submitted values; nothing is stored
      Iterator iter=viewSortingDetails.keySet().iterator();
      while(iter.hasNext())
      {
        String viewComponentId=(String)iter.next();
        ViewBean val=(ViewBean)viewSortingDetails.get(viewComponentId);
        HashMap colPropsMap=val.getColPropsMap();
        Long compID=Long.valueOf(Long.parseLong(viewComponentId));
        
        Integer mobileViewState = Integer.parseInt((String)colPropsMap.get("mobileViewState"));
      }
    }
    catch(Exception e)
    {
      logger.log(Level.SEVERE, e.getMessage(), e);
    }
    return null;
  }

  public String saveReport()
  {
    String errorMsg = null;
    String successMsg = null;
    JSONArray respJSONArr = new JSONArray();
    try
    {
      ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
      HashMap<String, Object> sectionIdMap = new HashMap<String, Object>();
      if(viewBean.getBaseFormID() != null){
        ZCForm form = app.getForm(viewBean.getBaseFormID());
        ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean();
        Long webSectionId = null;
        if(ZohoCreatorUtil.isCreator5App(app)){
          Long pageId = ZohoCreatorUtil.chooseSectionForReport(app, form.getFormId(), 1, true);
          viewBean.setPageID(pageId);          
          if(pageId == 1){
            viewBean.setPageName(form.getDisplayName());
            viewBean.setPageID((Long) zcBean.createPageWithWebSecOnly(viewBean.getPageName(), viewBean.getPageName(), app.getApplicationId()));
            app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
          }
          String pageLinkName = app.getApplicationPageEntity(viewBean.getPageID()).getPageLinkName();
          webSectionId = app.getApplicationSectionDeviceEntity(pageLinkName, 1).getSectionId();
          Long phoneSectionId = ZohoCreatorUtil.chooseSectionForReport(app, form.getFormId(), 2, false);
          Long tabSectionId = ZohoCreatorUtil.chooseSectionForReport(app, form.getFormId(), 3, false);
          viewBean.setSectionID(webSectionId);
          sectionIdMap.put("webSectionId", webSectionId);
          sectionIdMap.put("phoneSectionId", phoneSectionId);
          sectionIdMap.put("tabSectionId", tabSectionId);          
          viewBean.setSectionIdMap(sectionIdMap);        
        }
      }
      String viewLinkName = viewBean.getViewLinkName();
      AppCreator_Reports appCreatorReport=null;
      
      
      Long zcReportPageID = viewBean.getPageID();
      Long zcReportParentID = viewBean.getZcReportParentID();
      Long zcReportID = null;
      Integer zcReportType = viewBean.getViewType();
      String zcReportName = viewBean.getViewDisplayName();
      String zrConfigXML = viewBean.getZrConfigXML();
      if(!viewLinkName.equals(""))
      {
        appCreatorReport = app.getAppCreatorReport(viewLinkName);
        if(appCreatorReport !=null)
        {
          zcReportID = appCreatorReport.getZcReportId();
        }
      }
      String zcReportLinkName = ReportIntegClient.saveZCReport(app,zcReportPageID,zcReportParentID,zcReportID,zcReportType,zcReportName,zrConfigXML);

      boolean isOrg = request.getAttribute("isOrg") == null ? false:(Boolean)request.getAttribute("isOrg");
      Long compId = 0L;
      ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
      if(zcReportID == null)
      {
        compId = zcApp.getAppCreatorReport(zcReportLinkName).getZcReportId();
      }
      else
      {
        compId = zcReportID;
      }
      if(isOrg == true)
      {
        if(zcReportID == null)
        {
          viewBean.setVisibilityTo(1);
          initCommonParams(viewBean, null);
          View view = new View(viewBean);
          view.updateVisibility(compId);
          AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, compId, PackageConstants.PackageComponentStatus.ADDED.getStringValue(), null, null);

        }
        else
        {
          AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, compId, PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
        }
      }

      JSONUtil.setInJSONArr(respJSONArr, "ZCSTATUS", "SUCCESS");
      if(appCreatorReport != null)
      {
        JSONUtil.setInJSONArr(respJSONArr, "EXISTREPORT", "TRUE");
      }
      else
      {
        viewBean.setViewID(compId);
        ZohoCreatorUtil.mapSectionCompToSection(app.getApplicationId(), viewBean.getViewID(), viewBean.getSectionID(), sectionIdMap);
        if(sectionIdMap != null && sectionIdMap.containsKey("webSectionId") && sectionIdMap.containsKey("phoneSectionId") && sectionIdMap.containsKey("tabSectionId")){
          SectionUtil.updateSectionAsModified(app.getApplicationId(), sectionIdMap);
        }else{
            SectionUtil.updateSectionAsModifiedUsingWebSectionId(app.getApplicationId(), viewBean.getSectionID());
        }

        try {
          //adding default icon
          if(app.getThemes().hasNext()){
            logger.log(Level.SEVERE, "watviewid " + viewBean.getViewID() + " " + zcReportParentID);
            CustomThemeUtil.setDefaultIconInConfig(Long.parseLong(getSharedBy()), zcApp, new Long[]{compId});
            zcApp = MetaManagerBeanImpl.getInstance().getApplication(zcApp.getApplicationId());
            if(ZohoCreatorUtil.isCreator5App(app)){
              CustomThemeUtil.setDefaultSectionIconConfig(Long.parseLong(getSharedBy()), zcApp, viewBean.getSectionID(), viewBean.getPageID(), "");
              zcApp = MetaManagerBeanImpl.getInstance().getApplication(zcApp.getApplicationId());
              String sectionName = zcApp.getApplicationSectionWebEntity(viewBean.getSectionID()).getSectionName();
              Iterator<Section_Components> secIter = zcApp.getSectionPageComponents(viewBean.getSectionID());
              int numberOfSecComps = 0;
              while(secIter.hasNext()){
                numberOfSecComps++;
                secIter.next();
              }
              List<String> namesList = new ArrayList();
              Map<Long, String> namesMap = new HashMap();
              namesList.add(viewBean.getViewDisplayName());
              namesMap.put(viewBean.getViewID(), viewBean.getViewDisplayName());
              if(numberOfSecComps <= 1){
                namesList.add(sectionName);
                namesMap.put(viewBean.getSectionID(), sectionName);
              }
              CustomThemeUtil.setSuggestedIcon(zcApp, Long.parseLong(getSharedBy()), namesList, namesMap);
            }  
          }
        } catch (Exception e) {
          logger.log(Level.SEVERE, "Exception while setting default icon :: " + e.getMessage(), e);
        }

        JSONUtil.setInJSONArr(respJSONArr, "EXISTREPORT", "FALSE");
        JSONUtil.setInJSONArr(respJSONArr, "REPORTLINKNAME", zcReportLinkName);
      }
    }
    catch(ReportsException serverExcp)
    {
      JSONUtil.setInJSONArr(respJSONArr, "ZCSTATUS", "FAILED");
      JSONUtil.setInJSONArr(respJSONArr, "ZRERRMSG",serverExcp.getErrorCode()+". "+serverExcp.getMessage());    
    }

    catch(Exception exp)
    {
      logger.log(Level.SEVERE,exp.getMessage(),exp);
      errorMsg = exp.getMessage();
      JSONUtil.setInJSONArr(respJSONArr, "ZCSTATUS", "FAILED");
      JSONUtil.setInJSONArr(respJSONArr, "ZCERRMSG", errorMsg);    
    }
    try
    {
      PrintWriter out = response.getWriter();
      out.print(respJSONArr);
    }
    catch(Exception exp)
    {
      logger.log(Level.SEVERE,"Exception",exp);
    }
    return null;
  }

  public String addColumnProp()
  {
    return "showfilter";
  }

  public void updateAutoFilter()
  {
    try
    {
      BeanUtils.populate(viewBean, request.getParameterMap());
    }
    catch(IllegalAccessException e1)
    {
      logger.log(Level.SEVERE, "Exception", e1);
    }
    catch(InvocationTargetException e1)
    {
      logger.log(Level.SEVERE, "Exception", e1);
    }

    PrintWriter out = null;
    try
    {
      out = response.getWriter();
      ZCApplication app=MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());

      ZCView viewObj = null;
      if(getParam("viewID") != null) 
      {
        viewObj = MetaManagerBeanImpl.getInstance().getView(Long.parseLong(getParam("viewID")));
      }
      else {
        viewObj = app.getView(viewBean.getViewLinkName());
      }
      viewBean.setViewID(viewObj.getViewId());

      initCommonParams(viewBean, null);
      View view = new View(viewBean);
      view.deleteViewAutoCriteria();
   
      boolean isAddAutoFilter = Boolean.valueOf(request.getParameter("isAddAutoFilter"));
      if(isAddAutoFilter){
      HashMap autoFilterDetails=viewBean.getColIdVsPropsMap();

      Iterator iter=autoFilterDetails.keySet().iterator();
      while(iter.hasNext())
      {
        String formComponentId=(String)iter.next();
        ViewBean val=(ViewBean)autoFilterDetails.get(formComponentId);
        HashMap colPropsMap=val.getColPropsMap();
        Long formCompId = Long.parseLong(formComponentId);
        Integer seqNo = Integer.parseInt((String)colPropsMap.get("seqNo"));
        view.addToViewAutoCriteria(formCompId, seqNo);
      }
      }
      view.updateTrackingInfo();
      view.commitToDB();

      AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, viewObj.getViewId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
      out.print("success");
    }
    catch(Exception e)
    {
      logger.log(Level.SEVERE, e.getMessage(), e);
      out.print("error");
    }
  }
  
  public void addField(){
    addField(getSharedBy(), getDeviceType(), viewBean, getAppLinkName(), request, response, true);
  }

    // Adds the requested fields to a report as view components and prints the primary view component id.
    public static void addField(String sharedBy, int currentDeviceType, ViewBean viewBean, String appLinkName, HttpServletRequest request, HttpServletResponse response, boolean isTrackingNeeded) {
        addField(sharedBy, currentDeviceType, viewBean, appLinkName, request, Boolean.valueOf(request.getParameter("isFromRecordListing")), Boolean.parseBoolean(request.getParameter("isSubFormFieldAdd")), Boolean.parseBoolean(request.getParameter("isZohoReport")), true, request.getParameter("mappingFormCompID"), request.getParameter("subFormCompLinkName"), request.getParameter("relatedViewId"), request.getParameter("linkedToCompId"), response, null, isTrackingNeeded);
    }

    // Without a request (canvas), the caller gives the flags and ids the request would carry; the bean is then not filled
    // from the request, and with no response the primary view component id is not printed.
    public static void addField(String sharedBy, int currentDeviceType, ViewBean viewBean, String appLinkName, HttpServletRequest request, boolean isFromRecordListing, boolean isSubFormFieldAdd, boolean isZohoReport, boolean populateFromRequest, String mappingFormCompIdParam, String subFormCompLinkNameParam, String relatedViewIdParam, String linkedToCompIdParam, HttpServletResponse response, ViewBean relViewBean, boolean isTrackingNeeded) {
        try {
            if (populateFromRequest) BeanUtils.populate(viewBean, request.getParameterMap());
        }
        catch(IllegalAccessException e) {
            logger.log(Level.SEVERE, "Exception", e);
        }
        catch(InvocationTargetException e) {
            logger.log(Level.SEVERE, "Exception", e);
        }
        PrintWriter out = null;
        try {
            out = response == null ? new PrintWriter(java.io.Writer.nullWriter()) : response.getWriter();
            Iterator keySet = viewBean.getColIdVsPropsMap().keySet().iterator();
            ArrayList keyList = new ArrayList();
            CollectionUtils.addAll(keyList, keySet);
            Collections.sort(keyList);
            ArrayList formCompList = new ArrayList();
            Object thisSubviewId;
            Object primaryViewCompId = null;
            isSubFormFieldAdd = viewBean.isCustomLayout() ? true : isSubFormFieldAdd;
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
            String relatedViewId = relatedViewIdParam == null && viewBean.isCustomLayout() ? viewBean.getViewID() + "" : relatedViewIdParam;
            ZCView viewObj = relatedViewId == null ? isCreatorOrReportViewObj(app, isZohoReport, viewBean.getViewLinkName()) : MetaManagerBeanImpl.getInstance().getView(Long.valueOf(Long.parseLong(relatedViewId)));
            ZCForm form = viewObj.getBaseForm();
            String subform_MappingFormCompId = mappingFormCompIdParam == null ? viewBean.getMappingFormCompID() : mappingFormCompIdParam;
            String subFormCompLinkName = subFormCompLinkNameParam == null ? viewBean.getSubFormCompLinkName() : subFormCompLinkNameParam;
            HashMap<Long, List<String>> deviceSpecificPrimaryFieldIdentifiers = new HashMap<>();
            List<Conditional_Formatting_Rule> conditionalFormatList = null;
            if (isSubFormFieldAdd) {
                ZCViewField subFormPrimaryViewField = viewObj.getPrimaryViewFieldForSubform(Long.parseLong(subform_MappingFormCompId));
                conditionalFormatList = IteratorUtils.toList(subFormPrimaryViewField.getConditionalFormattingRule());
                ReportBuilderUtil.setPrimaryFieldDetails(subFormPrimaryViewField, deviceSpecificPrimaryFieldIdentifiers);
                PopulationUtil.removeAllSubformMergeFields(Long.parseLong(subform_MappingFormCompId), viewObj.getSubViewId());
            }
            if (subFormCompLinkName != null) {
                ZCFormField subFormField = form.getFormField(subFormCompLinkName);
                form = subFormField.getRefForm();
            }
            thisSubviewId = viewObj.getSubViewId();
            viewBean.setViewID(viewObj.getViewId());
            viewBean.setSubViewID(thisSubviewId);
            ReportBuilderUtil.initCommonParams(viewBean, form, Long.parseLong(sharedBy), app.getApplicationName());
            View view = new View(viewBean);
            Row subViewCompRow = null;
            for (int i = 0; i < keyList.size(); i++) {
                Long viewComponentId = Long.parseLong((String)keyList.get(i));
                if (viewComponentId.longValue() <= 20L) {
                    ViewBean newViewBean = viewBean.getColIdVsProps(viewComponentId.toString());
                    HashMap viewCompMap = newViewBean.getColPropsMap();
                    String viewCompDispName = (String)viewCompMap.get("viewDispName");
                    Integer viewCompSeqNo = ZohoCreatorUtil.isCreator5App(app) ? Integer.valueOf(viewObj.lastColumnSeqNumber()) : Integer.valueOf(Integer.parseInt((String)viewCompMap.get("seqNo")));
                    String formCompLinkName = (String)viewCompMap.get("formCompLinkName");
                    String mappingFormCompID = (String)viewCompMap.get("mappingFormCompId");
                    String mappingCompLinkName = (String)viewCompMap.get("mappingCompLinkName");
                    if (mappingCompLinkName != null) {
                        ZCFormField externalField = form.getFormField(mappingCompLinkName);
                        form = externalField.getRefForm();
                    }
                    boolean isMergeField = Boolean.parseBoolean((String)viewCompMap.get("isMergeField"));
                    String[] groupComp = null;
                    if (formCompLinkName != null && formCompLinkName.indexOf(".") != -1) {
                        groupComp = formCompLinkName.split("\\.");
                        formCompLinkName = groupComp[0];
                    }
                    ZCFormField field = form.getFormField(formCompLinkName);
                    if (field.isSubForm()) {
                        if (field.getFirstRelatedField().isCompositeField()) {
                            field = field.getRefForm().getFormField("ID");
                        } else  {
                            field = field.getFirstRelatedField();
                        }
                    }
                    if (field.isCompositeField() && groupComp != null) {
                        field = (ZCFormField)field.getGroupFieldsByLabelName().get(groupComp[1]);
                    }
                    ViewComponentBean viewComponent = new ViewComponentBean();
                    viewComponent.setComponentLinkName(field.getLabelName());
                    viewComponent.setComponentDisplayName(viewCompDispName);
                    viewComponent.setSeqNo(viewCompSeqNo.intValue() + 1);
                    FormComponentBean frmComponentBean = new FormComponentBean(null, null);
                    frmComponentBean.setFormComponentId(field.getFormComponentId());
                    viewComponent.setFormComponentBean(frmComponentBean);
                    mappingFormCompID = isSubFormFieldAdd ? subform_MappingFormCompId : mappingFormCompID;
                    if (mappingFormCompID != null && i == 0) {
                        Long mapFormCompID = Long.parseLong(mappingFormCompID);
                        SelectQuery subViewQuery = new SelectQueryImpl(new Table("Sub_View"));
                        subViewQuery.addSelectColumn(new Column(null, "*"));
                        subViewQuery.addJoin(new Join("Sub_View", "SubView_Path", new String[] { "SUBVIEW_ID" }, new String[] { "LOCAL_SUBVIEW_ID" }, 1));
                        subViewQuery.setCriteria(new Criteria(new Column("Sub_View", "VIEW_ID"), viewObj.getViewId(), 0));
                        subViewQuery.addSortColumn(new SortColumn(new Column("Sub_View", "VIEW_ORDER"), false));
                        DataObject subviewDO = ZohoCreatorUtil.getPersistence().get(subViewQuery);
                        Row firstRow = subviewDO.getFirstRow("Sub_View");
                        Integer lastViewOrder = ((Integer)firstRow.get("VIEW_ORDER")).intValue();
                        Row subViewPathRow = subviewDO.getRow("SubView_Path", new Criteria(new Column("SubView_Path", "MAPPING_SELECT_COMPONENT"), mapFormCompID, 0));
                        if (subViewPathRow == null) {
                            field.getFormComponentId();
                            SelectQuery formCompQuery = new SelectQueryImpl(new Table("Form_Component"));
                            formCompQuery.addSelectColumn(new Column(null, "*"));
                            formCompQuery.addJoin(new Join("Form_Component", "Form_Select_Option", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
                            formCompQuery.setCriteria(new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), mappingFormCompID, 0));
                            DataObject formCompDO = ZohoCreatorUtil.getPersistence().get(formCompQuery);
                            Row formSelOptionRow = formCompDO.getRow("Form_Select_Option");
                            Long refFormCompID = null;
                            if (formSelOptionRow != null) {
                                refFormCompID = (Long)formSelOptionRow.get("REF_FORM_COMPONENT_ID");
                                SelectQuery formCompQuery1 = new SelectQueryImpl(new Table("Form_Component"));
                                formCompQuery1.addSelectColumn(new Column(null, "*"));
                                formCompQuery1.setCriteria(new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), refFormCompID, 0));
                                DataObject formCompDO1 = ZohoCreatorUtil.getPersistence().get(formCompQuery1);
                                Row formCompRow = formCompDO1.getRow("Form_Component");
                                Row subViewRow = view.addToSubView((Long)formCompRow.get("FORM_ID"), lastViewOrder.intValue() + 1);
                                thisSubviewId = subViewRow.get("SUBVIEW_ID");
                                view.addToSubViewPath(thisSubviewId, mapFormCompID);
                            }
                        } else {
                            thisSubviewId = subViewPathRow.get("REFERENCE_SUBVIEW_ID");
                        }
                    }
                    if (field.isCompositeField()) {
                        Iterator<ZCFormField> fieldsItr = field.getGroupFieldsByPrimaryField().values().iterator();
                        int mergeOrder = 1;
                        int order = viewCompSeqNo.intValue();
                        int index = 0;
                        Object groupPrimaryViewCompId = primaryViewCompId;
                        for (order++; fieldsItr.hasNext(); order++) {
                            ZCFormField groupField = fieldsItr.next();
                            viewComponent = new ViewComponentBean();
                            viewComponent.setComponentLinkName(groupField.getLabelName());
                            String groupDisplayName = index != 0 ? field.getDisplayName() + "." + groupField.getDisplayName() : field.getDisplayName();
                            viewComponent.setComponentDisplayName(groupDisplayName);
                            if (isSubFormFieldAdd) {
                                ZCForm formObj = viewObj.getBaseForm();
                                ZCFormField subFormField = formObj.getFormField(subFormCompLinkName);
                                viewComponent.setComponentLinkName(subFormField.getLabelName());
                                String groupDisplayNameSubform = index != 0 ? subFormField.getDisplayName() + "." + groupField.getDisplayName() : subFormField.getDisplayName();
                                viewComponent.setComponentDisplayName(groupDisplayNameSubform);
                            }
                            viewComponent.setSeqNo(order);
                            FormComponentBean groupFormCompBean = new FormComponentBean(null, null);
                            groupFormCompBean.setFormComponentId(groupField.getFormComponentId());
                            viewComponent.setFormComponentBean(groupFormCompBean);
                            Object groupViewCompId = null;
                            if (!isSubFormFieldAdd || index == 0) {
                                Row groupSubviewCompRow = view.addToViewComponent(viewComponent, thisSubviewId);
                                groupViewCompId = groupSubviewCompRow.get("VIEW_COMPONENT_ID");
                                if (isSubFormFieldAdd && i == 0 && !conditionalFormatList.isEmpty()) {
                                    Iterator<Conditional_Formatting_Rule> conditionalFormatListItr = conditionalFormatList.iterator();
                                    while (conditionalFormatListItr.hasNext()) {
                                        Row condFormattingRuleRow = new Row("Conditional_Formatting_Rule");
                                        condFormattingRuleRow.set("RULE_ID", conditionalFormatListItr.next().get("RULE_ID"));
                                        view.addToConFormatting(condFormattingRuleRow, groupViewCompId);
                                    }
                                }
                                String linkedViewCompId = linkedToCompIdParam == null ? (viewBean.getViewLinkID() != null ? (viewBean.getViewLinkID() + "") : null) : linkedToCompIdParam;
                                if (linkedViewCompId != null && i == 0) {
                                    addLinkedViewComponents(sharedBy, linkedViewCompId, form, thisSubviewId, viewComponent, groupViewCompId, groupSubviewCompRow, view);
                                }
                            }
                            if (index != 0) {
                                if (!isSubFormFieldAdd) {
                                    viewComponent.setPrimarayViewComponentId(groupPrimaryViewCompId);
                                    viewComponent.setMergeViewComponentId(groupViewCompId);
                                    viewComponent.setTrailingSpace(1);
                                    viewComponent.setSeparator("");
                                    viewComponent.setMergeCompDisplayOrder(mergeOrder);
                                    view.addViewComponentMerge(viewComponent);
                                }
                                mergeOrder++;
                            } else {
                                if (viewComponentId.longValue() == 1L) {
                                    primaryViewCompId = groupViewCompId;
                                }
                                if (isMergeField) {
                                    String separator = (String)viewCompMap.get("separator");
                                    int trailingSpaceCount = 0;
                                    viewComponent.setPrimarayViewComponentId(primaryViewCompId);
                                    viewComponent.setMergeViewComponentId(groupViewCompId);
                                    StringCharacterIterator seperatorItr = new StringCharacterIterator(separator);
                                    for (char ch = seperatorItr.last(); ch != '\uffff'; ch = seperatorItr.previous()) {
                                        if (ch != ' ')
                                            break;
                                        trailingSpaceCount++;
                                    }
                                    separator = separator.substring(0, separator.length() - trailingSpaceCount);
                                    viewComponent.setTrailingSpace(trailingSpaceCount);
                                    viewComponent.setSeparator(separator);
                                    viewComponent.setMergeCompDisplayOrder(Integer.parseInt((String)viewCompMap.get("mergeOrder")));
                                    view.addViewComponentMerge(viewComponent);
                                }
                                groupPrimaryViewCompId = groupViewCompId;
                            }
                            index++;
                        }
                        if (isSubFormFieldAdd) {
                            Iterator<Map.Entry<Long, List<String>>> primayFieldItr = deviceSpecificPrimaryFieldIdentifiers.entrySet().iterator();
                            while (primayFieldItr.hasNext()) {
                                Map.Entry<Long, List<String>> entry = primayFieldItr.next();
                                List<String> fIdentifier = entry.getValue();
                                for (int fIndex = 0; fIndex < fIdentifier.size(); fIndex++) {
                                    DataBlockField dataBlockField = ViewBlockUtil.getDataBlockField(fIdentifier.get(fIndex), primaryViewCompId);
                                    view.addOrUpdateTemplateField(Arrays.asList(new DataBlockField[] { dataBlockField }), entry.getKey());
                                }
                            }
                        }
                        continue;
                    }
                    subViewCompRow = view.addToViewComponent(viewComponent, thisSubviewId);
                    Object viewCompId = subViewCompRow.get("VIEW_COMPONENT_ID");
                    if (isSubFormFieldAdd && i == 0 && !conditionalFormatList.isEmpty()) {
                        Iterator<Conditional_Formatting_Rule> conditionalFormatListItr = conditionalFormatList.iterator();
                        while (conditionalFormatListItr.hasNext()) {
                            Row condFormattingRuleRow = new Row("Conditional_Formatting_Rule");
                            condFormattingRuleRow.set("RULE_ID", conditionalFormatListItr.next().get("RULE_ID"));
                            view.addToConFormatting(condFormattingRuleRow, viewCompId);
                        }
                    }
                    String linkedViewCompId = linkedToCompIdParam == null ? (viewBean.getViewLinkID() != null ? (viewBean.getViewLinkID() + "") : null) : linkedToCompIdParam;
                    if (linkedViewCompId != null && i == 0) {
                        addLinkedViewComponents(sharedBy, linkedViewCompId, form, thisSubviewId, viewComponent, viewCompId, subViewCompRow, view);
                    }
                    if (viewComponentId.longValue() == 1L) {
                        primaryViewCompId = viewCompId;
                    }
                    if (isMergeField) {
                        String separator = (String)viewCompMap.get("separator");
                        int mergeOrder = Integer.parseInt((String)viewCompMap.get("mergeOrder"));
                        int trailingSpaceCount = 0;
                        viewComponent.setPrimarayViewComponentId(primaryViewCompId);
                        viewComponent.setMergeViewComponentId(viewCompId);
                        StringCharacterIterator seperatorItr = new StringCharacterIterator(separator);
                        for (char ch = seperatorItr.last(); ch != '\uffff'; ch = seperatorItr.previous()) {
                            if (ch != ' ')
                                break;
                            trailingSpaceCount++;
                        }
                        separator = separator.substring(0, separator.length() - trailingSpaceCount);
                        viewComponent.setTrailingSpace(trailingSpaceCount);
                        viewComponent.setSeparator(separator);
                        viewComponent.setMergeCompDisplayOrder(mergeOrder);
                        view.addViewComponentMerge(viewComponent);
                    }
                    if (isSubFormFieldAdd) {
                        Iterator<Map.Entry<Long, List<String>>> primayFieldItr = deviceSpecificPrimaryFieldIdentifiers.entrySet().iterator();
                        while (primayFieldItr.hasNext()) {
                            Map.Entry<Long, List<String>> entry = primayFieldItr.next();
                            List<String> fIdentifier = entry.getValue();
                            for (int fIndex = 0; fIndex < fIdentifier.size(); fIndex++) {
                                DataBlockField dataBlockField = ViewBlockUtil.getDataBlockField(fIdentifier.get(fIndex), primaryViewCompId);
                                view.addOrUpdateTemplateField(Arrays.asList(new DataBlockField[] { dataBlockField }), entry.getKey());
                            }
                        }
                        continue;
                    }
                    Integer viewType = viewObj.getType();
                    if ((viewType.intValue() == 1 || viewType.intValue() == 3 || viewType.intValue() == 4 || viewType.intValue() == 6 || viewType.intValue() == 2) && !isZohoReport) {
                        List<Integer> devicesList = Arrays.asList(new Integer[] { Integer.valueOf(1)});
                        for (int deviceIndex = 0; deviceIndex < devicesList.size(); deviceIndex++) {
                            Integer deviceType = devicesList.get(deviceIndex);
                            Integer quickViewTemplateType = LayoutConstants.getTemplateType(deviceType, false);
                            ZCViewTemplate qvReportTemplate = viewObj.getReportTemplate(deviceType, quickViewTemplateType);
                            ViewBlock quickViewBlock = qvReportTemplate.getViewBlock();
                            DataBlock quickViewDataBlock = (DataBlock)quickViewBlock.getDataBlocks().get(0);
                            Object quickViewTemplateConfigId = qvReportTemplate.getViewTemplateConfigEntity().getViewTemplateConfigId();
                            Integer qvDataFieldSeqNo = Integer.valueOf(quickViewDataBlock.getFields().size() + 1);
                            String qvIdentifier = quickViewDataBlock.getIdentifier();
                            DataBlockField qvDataBlockField = ViewBlockUtil.getDataBlockField(qvIdentifier + "." + qvDataFieldSeqNo, viewCompId);
                            view.addTemplateField(qvDataBlockField, quickViewTemplateConfigId);
                            Integer detailViewTemplateType = LayoutConstants.getTemplateType(deviceType, true);
                            ZCViewTemplate dvReportTemplate = viewObj.getReportTemplate(deviceType, detailViewTemplateType);
                            ViewBlock detailViewBlock = dvReportTemplate.getViewBlock();
                            Object detailViewTemplateConfigId = dvReportTemplate.getViewTemplateConfigEntity().getViewTemplateConfigId();
                            DataBlock detailViewDataBlock = (DataBlock)detailViewBlock.getDataBlocks().get(0);
                            Integer dvDataFieldSeqNo = Integer.valueOf(detailViewDataBlock.getFields().size() + 1);
                            String dvIdentifier = detailViewDataBlock.getIdentifier();
                            DataBlockField dvDataBlockField = ViewBlockUtil.getDataBlockField(dvIdentifier + "." + dvDataFieldSeqNo, viewCompId);
                            view.addTemplateField(dvDataBlockField, detailViewTemplateConfigId);
                        }
                    }
                }
            }
            view.updateTrackingInfo();
            view.commitToDB();
            view.saveAllComponents();
            if (isSubFormFieldAdd && ZohoCreatorUtil.isCreator5App(app)) {
                ViewUtil.sortViewCompSeqNum(viewObj.getViewId());
            }
            view.doTranslation(app, sharedBy);
            if (isFromRecordListing) {
                String loginUserZuid = AppCreatorUtil.getLoginUserZuid(request);
                Long loginUserID = AppCreatorAuthUtil.getUserID(loginUserZuid);
                view.showViewComponent(((UniqueValueHolder)primaryViewCompId).getValue(), loginUserID);
            }
            ZCAnalyticsTable reportTable = viewObj.getReportTable();
            if (reportTable != null) {
                Long reportId = isZohoReport ? app.getReport(viewBean.getViewLinkName()).getReportId() : (Long)reportTable.getReportIds().get(0);
                AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, reportId, PackageConstants.PackageComponentStatus.ADDED.getStringValue());
                Long viewCompId = (Long)subViewCompRow.get("VIEW_COMPONENT_ID");
                ReportOperationsBean rob = (ReportOperationsBean)BeanUtil.lookup("ReportOperationsBean");
                ZCViewField viewField = MetaManagerBeanImpl.getInstance().getViewField(viewCompId);
                rob.addColumn(viewObj, reportTable, viewField, false, null);
                rob.scheduleReportSync(form.getApplicationId(), viewObj.getViewId(), MetaManagerBeanImpl.getInstance().getOwnerZuid() + "", 0L, false, 0L);
            }
            else {
                AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, viewObj.getViewId(), PackageConstants.PackageComponentStatus.ADDED.getStringValue());
            }
            if (!ZohoCreatorUtil.isCreator5App(app)) {
                viewObj = isCreatorOrReportViewObj(app, isZohoReport, viewBean.getViewLinkName());
                view = getViewObject(app, sharedBy, viewBean, currentDeviceType, request, relViewBean);
                saveLayoutFields(viewObj, view);
            }
            out.print((Object)((UniqueValueHolder)primaryViewCompId).getValue());
        }
        catch(Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            out.print("error");
        }
    }

   private static void addLinkedViewComponents(String sharedBy, String linkedViewCompId, ZCForm form, Object thisSubviewId, ViewComponentBean viewComponent, Object viewCompId, Row subViewCompRow, View view) throws Exception
   {
      Long linkedToCompId = Long.parseLong(linkedViewCompId);		
      if(form.getPageId() == 0L)
      {
         linkedToCompId = view.blankSubformLink(sharedBy, form, linkedToCompId, thisSubviewId);
      }
      if(linkedToCompId != 1L)
      {
         viewComponent.setViewComponentID(viewCompId);
         viewComponent.setSubViewComponentID(subViewCompRow.get("SUBVIEW_COMPONENT_ID"));
         viewComponent.setLinkedTo(linkedToCompId);
         view.addToLinkedViewComponents(viewComponent);
      }
   }
   
   private static void saveLayoutFields(ZCView viewObj, View view)
   {
      try 
      {
         int deviceType = 1;
         Integer quickViewTemplateType = LayoutConstants.getTemplateType(deviceType, false);
         Integer detailViewTemplateType = LayoutConstants.getTemplateType(deviceType, true);
         
         ZCViewTemplate qvReportTemplate = viewObj.getReportTemplate(deviceType, quickViewTemplateType);
         ViewBlock quickViewBlock = qvReportTemplate.getViewBlock();
         DataBlock quickViewDataBlock = (DataBlock) quickViewBlock.getDataBlocks().get(0);
         String qvIdentifier = quickViewDataBlock.getIdentifier();
         
         ZCViewTemplate dvReportTemplate = viewObj.getReportTemplate(deviceType, detailViewTemplateType);
         ViewBlock detailViewBlock = dvReportTemplate.getViewBlock();
         DataBlock detailViewDataBlock = (DataBlock) detailViewBlock.getDataBlocks().get(0);
         String dvIdentifier = detailViewDataBlock.getIdentifier();
         
         Iterator<ZCViewField> viewFieldsItr = viewObj.getViewFields().iterator();
         int layoutFieldSeqNo = 1;
         while(viewFieldsItr.hasNext())
         {
            ZCViewField viewField = viewFieldsItr.next();
            if(viewField.isSubformMergeField())
            {
               continue;
            }
            DataBlockField qvDataBlockField = ViewBlockUtil.getDataBlockField(qvIdentifier+"."+layoutFieldSeqNo, viewField.getViewComponentId());
            view.addTemplateField(qvDataBlockField, quickViewBlock.getViewTemplateConfigId());
            
            DataBlockField dvDataBlockField = ViewBlockUtil.getDataBlockField(dvIdentifier+"."+layoutFieldSeqNo, viewField.getViewComponentId());
            view.addTemplateField(dvDataBlockField, detailViewBlock.getViewTemplateConfigId());
            layoutFieldSeqNo++;
         }
         view.commitToDB();
      } 
      catch (Exception e) 
      {
         logger.log(Level.SEVERE,e.getMessage() , e);
      }
         
   }
   
   public void deleteField()
   {
      try
      {
         BeanUtils.populate(viewBean, request.getParameterMap());
      } catch (IllegalAccessException e1)
      {
         logger.log(Level.SEVERE, "Exception",e1);
      } 
      catch (InvocationTargetException e1) 
      {
         logger.log(Level.SEVERE, "Exception",e1);
      }
      PrintWriter out = null;
      try 
      {
         out = response.getWriter();
         ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
         boolean isZohoReport = Boolean.valueOf(getParam("isZohoReport")); 
         Long pageCompID = null;
         Row pageCompRow = null;
         if(isZohoReport)
         {
            ZCAnalyticsReport reportObj = app.getReport(viewBean.getViewLinkName());
            pageCompID = reportObj.getReportId();
         } 
         ZCView viewObj = isCreatorOrReportViewObj(app,isZohoReport,viewBean.getViewLinkName()); 
         viewBean.setViewID(viewObj.getViewId());
         initCommonParams(viewBean,viewObj.getBaseForm());         
         View view = new View(viewBean);
         ViewComponentBean viewComponent = new ViewComponentBean();
         Long viewComponentID = Long.parseLong(getParam("viewCompId"));
         viewComponent.setViewComponentID(viewComponentID);
         view.deleteViewComponents(viewComponent);
         view.saveAllComponents();
         if(isZohoReport)
         {
            // If the page component no longer exists, the client has to redirect
            SelectQuery pageCompQuery = new SelectQueryImpl(new Table("Page_Component"));
            pageCompQuery.addSelectColumn(new Column(null, "*"));
            pageCompQuery.setCriteria(new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),pageCompID,0));
            DataObject pageCompDO = PopulationUtil.getPersistence().get(pageCompQuery);
            pageCompRow = pageCompDO.getRow("Page_Component");
            if(pageCompRow == null)
            {
               out.print("redirect");
               return;
            }
         }
         else
         {
            List<Long> viewIds = Arrays.asList(new Long[]{viewObj.getViewId()});
            ViewBlockUtil.adjustLayoutFields(viewObj.getBaseForm(), getSharedBy(), app.getApplicationLinkName(), viewBean.getAppBean(), viewIds.iterator());
         }
         out.print("success");
         ZCAnalyticsTable reportTable = viewObj.getReportTable();
         if(reportTable != null)
         {
            Long reportId = isZohoReport?pageCompID:(Long)reportTable.getReportIds().get(0);
            AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, reportId, PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(),null,null);
         }
         else
         {
            AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, viewBean.getViewID(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(),null,null);
         }
         return;
         }
         catch(Exception e)
         {
            logger.log(Level.SEVERE,e.getMessage() , e);
            out.print("error");
         }
   }

   public void hideField()
   {
      try
      {
         BeanUtils.populate(viewBean, request.getParameterMap());
      } catch (IllegalAccessException e1)
      {
         logger.log(Level.SEVERE, "Exception",e1);
      } 
      catch (InvocationTargetException e1) 
      {
         logger.log(Level.SEVERE, "Exception",e1);
      }
      PrintWriter out = null;
      try {
         out = response.getWriter();
         ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
         boolean isZohoReport = Boolean.valueOf(getParam("isZohoReport"));
         
         if(isZohoReport)
         {
            app.getReport(viewBean.getViewLinkName());
         }
         ZCView viewObj = isCreatorOrReportViewObj(app,isZohoReport,viewBean.getViewLinkName());
         viewBean.setViewID(viewObj.getViewId());
         initCommonParams(viewBean,null);         
         View view = new View(viewBean);
         ViewComponentBean viewComponent = new ViewComponentBean();
         Long viewComponentID = Long.parseLong(getParam("viewCompId"));
         viewComponent.setViewComponentID(viewComponentID);
         view.hideViewComponent(viewComponent);
         view.saveAllComponents();
         out.print("success");
         return;
      }
      catch(Exception e)
      {
         logger.log(Level.SEVERE,e.getMessage() , e);
         out.print("error");
      }
  }

   public void showField()
   {
      try
      {
         BeanUtils.populate(viewBean, request.getParameterMap());
      } catch (IllegalAccessException e1) 
      {
         logger.log(Level.SEVERE, "Exception",e1);         
      } 
      catch (InvocationTargetException e1) 
      {
         logger.log(Level.SEVERE, "Exception",e1);
         
      }
      PrintWriter out = null;
      try {
         out = response.getWriter();
         ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
         boolean isZohoReport = Boolean.valueOf(getParam("isZohoReport"));
         if(isZohoReport)
         {
            app.getReport(viewBean.getViewLinkName());
         }
         ZCView viewObj = isCreatorOrReportViewObj(app,isZohoReport,viewBean.getViewLinkName());
         viewBean.setViewID(viewObj.getViewId());
         initCommonParams(viewBean,null);        
         View view = new View(viewBean);
         ViewComponentBean viewComponent = new ViewComponentBean();
         Long viewComponentID = Long.parseLong(getParam("viewCompId"));
         viewComponent.setViewComponentID(viewComponentID);
         String loginUserZuid = AppCreatorUtil.getLoginUserZuid(request);
         Long loginUserID = AppCreatorAuthUtil.getUserID(loginUserZuid);
         view.showViewComponent((Long)viewComponent.getViewComponentID(),loginUserID);
         view.saveAllComponents();
         out.print("success");
         return;
      }
      catch(Exception e)
      {
         logger.log(Level.SEVERE,e.getMessage() , e);
         out.print("error");
      }
      
   }

   public void saveAllComponents()
   {
      try
      {
         BeanUtils.populate(viewBean, request.getParameterMap());
      } catch (IllegalAccessException e1)
      {
         logger.log(Level.SEVERE, "Exception",e1);
      } 
      catch (InvocationTargetException e1) 
      {
         logger.log(Level.SEVERE, "Exception",e1);
      }
      PrintWriter out = null;
      try {
         out = response.getWriter();
         
         ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
         boolean isZohoReport = Boolean.valueOf(getParam("isZohoReport"));

         ZCView viewObj = isCreatorOrReportViewObj(app,isZohoReport,viewBean.getViewLinkName());
         viewBean.setViewID(viewObj.getViewId());
         initCommonParams(viewBean,null);
         View view = new View(viewBean);
         view.saveAllComponents();
         
         viewObj = isCreatorOrReportViewObj(app,isZohoReport,viewBean.getViewLinkName());
         
         view = getViewObject(app, getSharedBy(), viewBean, getDeviceType(), request, null);
         if(viewObj.getPageId() != 0L)
         {
            saveLayoutFields(viewObj, view);
         }
         
         ZCAnalyticsTable reportTable = viewObj.getReportTable();         
         if(reportTable != null)
         {
            Long reportId = isZohoReport?app.getReport(viewBean.getViewLinkName()).getReportId():(Long)reportTable.getReportIds().get(0);
            AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT,reportId,PackageConstants.PackageComponentStatus.MODIFIED.getStringValue());
         }
         else
         {
            AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, viewObj.getViewId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue());
         }
         
      
         out.print("success");
         return;
      }
      catch(Exception e)
      {
         logger.log(Level.SEVERE,e.getMessage() , e);
         out.print("error");
      }      
   }
   
   public void addGroupAndSorting()
   {
      try
      {
         BeanUtils.populate(viewBean, request.getParameterMap());
         
         
      } catch (IllegalAccessException e1)
      {
         logger.log(Level.SEVERE, "Exception",e1);
      } 
      catch (InvocationTargetException e1) 
      {
         logger.log(Level.SEVERE, "Exception",e1);
      }
      PrintWriter out = null;
      try {  
         out = response.getWriter();
         ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());         

         ZCView viewObj = app.getView(viewBean.getViewLinkName());
         viewBean.setViewID(viewObj.getViewId());
         
         initCommonParams(viewBean,null);
         View view = new View(viewBean);
         
         view.deleteViewSorting();
         view.deleteViewGrouping();
         
         boolean isAddGroupAndSorting = Boolean.valueOf(request.getParameter("isAddGroupAndSorting"));
         if(isAddGroupAndSorting == true)
         {
            HashMap viewSortingDetails = viewBean.getColIdVsPropsMap();
            Iterator iter = viewSortingDetails.keySet().iterator();
            while(iter.hasNext())
            {
               String viewComponentId = (String)iter.next();
               ViewBean val = (ViewBean)viewSortingDetails.get(viewComponentId);
                
               HashMap colPropsMap = val.getColPropsMap();
               
               Long viewCompId = Long.parseLong(viewComponentId);
               ZCViewField FieldDetails = viewObj.getField(viewCompId);
               Long subViewCompId =FieldDetails.getSubViewComponentId();
               
               boolean isAsc = Boolean.valueOf((String)colPropsMap.get("isAsc"));
               boolean isGrouping = Boolean.valueOf((String)colPropsMap.get("isGrouping"));
               Integer sortOrder = Integer.parseInt((String)colPropsMap.get("sortOrder"));
               view.addSortingOrGrouping(viewCompId, subViewCompId, isAsc, isGrouping, sortOrder);
            }}
         
         
         view.commitToDB();
         AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, viewBean.getViewID(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);         
         out.print("success");
         return ;
      }
      catch(Exception e)
      {
         logger.log(Level.SEVERE,e.getMessage() , e);
         out.print("error");
      }     
   }
   
   public void updateVisibility() 
   {
      PrintWriter out = null;
      try 
      {
         out = response.getWriter();
         
         ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
         viewBean.setViewID(app.getComponentId(viewBean.getViewLinkName()));
         initCommonParams(viewBean,null);
         View view = new View(viewBean);
         view.updateVisibility();
         AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, viewBean.getViewID(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);         
         out.print("success");
         return ;
      } 
      catch (Exception e)
      {
         logger.log(Level.SEVERE,e.getMessage() , e);
         out.print("error");
      }
      
   }

   public void updateEditOnlyVisibleFields() 
   {
      PrintWriter out = null;
      try 
      {
         out = response.getWriter();
         
         ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
         viewBean.setViewID(app.getComponentId(viewBean.getViewLinkName()));
         initCommonParams(viewBean,null);
         View view = new View(viewBean);
         view.updateEditOnlyVisibleFieldView();
         AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, viewBean.getViewID(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);         
         out.print("success");
         return ;
      } 
      catch (Exception e)
      {
         logger.log(Level.SEVERE,e.getMessage() , e);
         out.print("error");
      }
      
   }

   public void updatePermissions()
   {
      PrintWriter out = null;
      try 
      {
         out = response.getWriter();
         
         ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
         ZCView viewObj = app.getView(viewBean.getViewLinkName());
         viewBean.setViewID(viewObj.getViewId());
         initCommonParams(viewBean,null);
         View view = new View(viewBean);
         view.updatePermissions();
         out.print("success");
         return ;
      } 
      catch (Exception e)
      {
         logger.log(Level.SEVERE,e.getMessage() , e);
         out.print("error");
      }
   
   }

   public void updateAscOrDesc()
   {
      PrintWriter out = null;
      try 
      {
         out = response.getWriter();
         
         ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
         ZCView viewObj = app.getView(viewBean.getViewLinkName());
         viewBean.setViewID(viewObj.getViewId());
         initCommonParams(viewBean,null);
         View view = new View(viewBean);
         String fcId = getParam("formCompId");
         Long viewComponentID = null;
         if(fcId != null)
         {
            Long formcompId = Long.parseLong(getParam("formCompId"));
            viewComponentID = MetaManagerBeanImpl.getInstance().getFormField(formcompId).getViewCompIdForFormCompId(viewObj.getViewId());
         }
         else
         {
            viewComponentID = Long.parseLong(getParam("viewCompId"));
         }
         boolean isAsc = Boolean.valueOf(getParam("isAsc"));
         
         ZCViewField viewField = viewObj.getField(viewComponentID);
         if(viewField.isCompositeComponent())
         {
            ArrayList<Long> compositeComponentIDs = new ArrayList<Long>();
            compositeComponentIDs = ViewUtil.getCompositeComponentIds(viewComponentID);
            view.updateSortGroupAscOrDesc(compositeComponentIDs,isAsc);
         }
         else
         {
            view.updateAutoFilterAscOrDesc(viewComponentID,isAsc);         
         }
         
         if(ZohoCreatorUtil.isCreator5App(app))
         {
               
            if(AppUpdateManager.getInstance().getIsUpdateNeeded())
            {
               AppUpdateManager.getInstance().updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.REPORT.getIntValue()), viewObj.getViewId(),true);
            }
         }   
         
         
         view.updateTrackingInfo();
         view.commitToDB();
         out.print("success");
         return ;
      } 
      catch (Exception e)
      {
         logger.log(Level.SEVERE,e.getMessage() , e);
         out.print("error");
      }
   
   }
   
   public void updateAscOrDescForGrouping()
   {
      PrintWriter out = null;
      try 
      {
         out = response.getWriter();
         
         
         ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
         ZCView viewObj = app.getView(viewBean.getViewLinkName());
         viewBean.setViewID(viewObj.getViewId());
         initCommonParams(viewBean,null);
         View view = new View(viewBean);
         Long formcompId = Long.parseLong(getParam("formCompId"));
         Long viewComponentID = MetaManagerBeanImpl.getInstance().getFormField(formcompId).getViewCompIdForFormCompId(viewObj.getViewId());
         boolean isAsc = Boolean.valueOf(getParam("isAsc"));
         view.updateAutoFilterAscOrDescForGrouping(viewComponentID,isAsc);
         out.print("success");
         return ;
         
      } 
      catch (Exception e)
      {
         logger.log(Level.SEVERE,e.getMessage() , e);
         out.print("error");
      }
   }
   
   public void updateDispGroupRecCount()
   {
      PrintWriter out = null;
      try 
      {
         out = response.getWriter();
         
         ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
         ZCView viewObj = app.getView(viewBean.getViewLinkName());
         Long viewId = viewObj.getViewId();
         viewBean.setViewID(viewId);
         initCommonParams(viewBean,null);
         View view = new View(viewBean);
         // view property holding whether group record counts are shown
         int propKey = 17;
         String propVal = getParam("isShowRecCnt");
         view.deleteViewProp(propKey);
         view.addViewProp(propKey, propVal);  
         AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, viewObj.getViewId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);          
         view.updateTrackingInfo();
         view.commitToDB();
         out.print("success");
         
      } 
      catch (Exception e)
      {
         logger.log(Level.SEVERE,e.getMessage() , e);
         out.print("error");
      }
   }
   
   public void renameView()
   {
      PrintWriter out = null;
      try 
      {
         out = response.getWriter();
         
         ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
         ZCView viewObj = app.getView(viewBean.getViewLinkName());
         viewBean.setViewID(viewObj.getViewId());
         initCommonParams(viewBean,null);
         View view = new View(viewBean);
         view.renameViewDispName();
         if(ZohoCreatorUtil.isCreator5App(app))
         {
            logger.log(Level.SEVERE, "***[Zia::: ReportUpdate -|- reportId::: "+viewBean.getViewID()+" -|- reportName::: "+viewBean.getViewDisplayName()+"]***");
         }
         view.updateTrackingInfo();
         view.commitToDB();
         TranslationUtil.doTranslation(app, new String[]{viewBean.getViewDisplayName()}, new String[]{"Report."+viewObj.getViewId()}, getSharedBy(), getLoginUser());
         
         out.print(IAMEncoder.encodeHTML(viewBean.getViewDisplayName()));
         
      } 
      catch (Exception e)
      {
         logger.log(Level.SEVERE,e.getMessage() , e);
         out.print("error");
      }
   }

	public void renameViewLink() {
		PrintWriter out = null;
		try {
			out = response.getWriter();
			String newViewLinkName = getParam("newViewLinkName");
			Boolean isZCReport = Boolean.parseBoolean(getParam("isZohoReport"));
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			String oldLinkName = viewBean.getViewLinkName();
			// The page component is looked up before the rename, because the lookup goes by the
			// old link name.
			Page_Component pageComponent = app.getPageComponentEntity(oldLinkName);
			String newLinkName = View.renameReportLinkName(app, oldLinkName, newViewLinkName, isZCReport, null);
			// Analytics reports skip the package update; only Creator views record a modified
			// status here.
			if(!isZCReport) {
				// An empty new link name falls back to the old one, so the package entry never
				// gets an empty "linkName".
				AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, pageComponent.getPageComponentId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, new JSONObject().put("linkName", !newLinkName.equals("") ? newLinkName : oldLinkName).toString());
			}
			ReportBuilderUtil.updateTrackingInfo(pageComponent.getPageComponentId());
			out.print(newLinkName);
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			out.print("error");
		}
	}
	
	public String showTemplatesAssociated(){
		return null;
	}
	/**
	 * For an analytics report this returns the view the report is based on, not a view with that
	 * link name.
	 */
	public static ZCView isCreatorOrReportViewObj(ZCApplication app, boolean isZohoReport, String viewLinkName) throws Exception {
		ZCView viewObj = null;
		if(isZohoReport) {//reports
			ZCAnalyticsReport reportObj = app.getReport(viewLinkName);
			viewObj = reportObj.getBasedOnView();
		} else {//creator reports checking views
			viewObj = app.getView(viewLinkName);
		}
		return viewObj;
	}
	public void deleteReport() {
		PrintWriter out = null;
		try {
			out = response.getWriter();
			Long pageComponentId = null;
			Long pageId = null;
			boolean isZohoReport = Boolean.valueOf(getParam("isZohoReport"));
			Long ZCTableID = null;
			List<String> viewRelatedTables = null;
			Long viewId = null;
			Long formId = null;
			String componentName = null;
			String formName = null;
			String linkName = null;

			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			// This id is needed only for the reference check; the fields used for deletion are
			// read again below.
			long pageCompId = isZohoReport ? app.getAppCreatorReport(viewBean.getViewLinkName()).getZcReportId() : app.getView(viewBean.getViewLinkName()).getPageComponentId();
			
			ResourceBundle rb = ResourceBundle.getBundle("AppMessageResources", request.getLocale());
			HashMap<String, Object> dataMap = new HashMap<String, Object> ();
			dataMap.put("viewID", pageCompId);
			dataMap.put("isZohoReport", isZohoReport);
			dataMap.put("viewBean", viewBean);
			dataMap.put("app", app);
			dataMap.put("resrcBundle", rb);
			dataMap.put("req", request);
			dataMap.put("references", ReferencesCheckUtil.References.REPORTDELETION);
			String errorMessage = (String)ReferencesCheckUtil.getReferences(dataMap);
			// A non-empty message means other components still refer to this report, so nothing is
			// deleted. Creator 5 apps get a "References:" prefix and a warning block; other apps
			// get "ERROR:".
			if(!errorMessage.isEmpty()){
				if(ZohoCreatorUtil.isCreator5App(app)) {
					errorMessage = "<div class='zc-dem-field-del-refer-warn zc-dem-clearfix'><i class='zc-li-outline ui-3-alert'></i><p>"+ZohoCreatorUtil.getMessage(request.getLocale(), "zc.edit.reportdeleteerrmsg")+"</p></div>"+errorMessage;
					out.print("References:"+errorMessage);
				} else {
					errorMessage = "<p>"+ZohoCreatorUtil.getMessage(request.getLocale(), "zc.viewedit.deleteerrormsg")+"</p>"+errorMessage;
					out.print("ERROR:"+errorMessage);
				}
				return;
			}
			// A check-only request gets "References:" with nothing after it, which marks "no
			// references" without deleting anything.
			if(request.getParameter("checkOnlyReferences") != null){
				out.print("References:");
				return;
			}
			if(isZohoReport){
				ZCAnalyticsReport reportObj = app.getReport(viewBean.getViewLinkName());
				componentName = reportObj.getReportName();
				pageComponentId = app.getAppCreatorReport(viewBean.getViewLinkName()).getZcReportId();
				pageId =  reportObj.getPageId();
				ZCTableID = reportObj.getZcTableId();
				viewId = reportObj.getBasedOnView().getViewId();
				formId = reportObj.getBasedOnView().getBaseFormId();
			} else {
				ZCView view = app.getView(viewBean.getViewLinkName());
				pageComponentId = view.getPageComponentId();
				pageId = view.getPageId();
				componentName = view.getDisplayName();
				linkName = view.getLinkName();
				formName = view.getBaseForm().getDisplayName();
				viewId = view.getViewId();
				formId = view.getBaseFormId();
			}
			
			// The device configs are read here, before View.deleteReport below, while the view or
			// report can still be looked up.
			if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(app.getApplicationId())){
				AppUpdateManager appUpdateManager = AppUpdateManager.getInstance(app.getApplicationId());
				Long mob_Device_ID = null, tab_Device_ID = null;
				PackageComponentTypes webPackageCompType = null, mobPackageCompType = null, tabPackageCompType = null;
				
				// device types: 1 = computer, 2 = mobile, 3 = tablet
				if(!isZohoReport){
					ZCView view = app.getView(viewBean.getViewLinkName());
					webPackageCompType = PackageComponentTypes.VIEW;
					View_Device_Config mob_Device = view.getViewDeviceConfig(2);
					View_Device_Config tab_Device = view.getViewDeviceConfig(3);
					if(mob_Device != null) {
						mob_Device_ID = mob_Device.getViewDeviceConfigId();
						mobPackageCompType = PackageComponentTypes.VIEWMOBILECONFIGURATION;
					}
						
					if(tab_Device != null) {
						tab_Device_ID = tab_Device.getViewDeviceConfigId();
						tabPackageCompType = PackageComponentTypes.VIEWTABLETCONFIGURATION;
					}
				} else {
					webPackageCompType = PackageComponentTypes.REPORT;
					ZCAnalyticsReport report = MetaManagerBeanImpl.getInstance().getAnalyticsReport(pageComponentId);
					ZC_Report_Device_Config mob_Device = report.getZCReportDeviceConfig(2);
					ZC_Report_Device_Config tab_Device = report.getZCReportDeviceConfig(3);
					if(mob_Device != null) {
						mob_Device_ID = mob_Device.getZcReportDeviceConfigId();
						mobPackageCompType = PackageComponentTypes.REPORTMOBILECONFIGURATION;
					}
					if(tab_Device != null) {
						tab_Device_ID = tab_Device.getZcReportDeviceConfigId();
						tabPackageCompType = PackageComponentTypes.REPORTTABLETCONFIGURATION;
					}
				}
				
				// The web entry is keyed to the base form; the mobile and tablet entries are keyed
				// to the page component.
				appUpdateManager.updateDeletedComponents(webPackageCompType, pageComponentId, formId);
				if(mob_Device_ID != null)
					appUpdateManager.updateDeletedComponents(mobPackageCompType, mob_Device_ID, pageComponentId);
				
				if(tab_Device_ID != null)
					appUpdateManager.updateDeletedComponents(tabPackageCompType, tab_Device_ID, pageComponentId);
					
			}
			
			// The package "deleted" entry is written after the delete and only when an update is
			// needed. It carries the display name taken above, because the report can no longer
			// supply it.
			View.deleteReport(isZohoReport, pageComponentId, pageId, ZCTableID, null, null);
			if(AppUpdateManager.getInstance().getIsUpdateNeeded()) {
				JSONObject moreInfo = new JSONObject();
				moreInfo.put("displayName", componentName);
				moreInfo.put("isZohoReport", isZohoReport);
				AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, pageComponentId, PackageConstants.PackageComponentStatus.DELETED.getStringValue(), null, moreInfo.toString());
			}
			// The deletion log is written only for Creator views; analytics reports have no
			// base-form name here.
			if(!isZohoReport){
				ReportDeletionUtil.writeReportDeletionLog(formId, viewId, componentName);
			}
			// A page id of 0 skips all section handling.
			if(pageId.longValue() != 0L) {
				Long sectionID = app.getPageCompSectionId(pageComponentId, 1);
				Application_Page page = app.getApplicationPageEntity(pageId);
				app.getApplicationSectionEntity(sectionID);
				
				Long mobSectionID = app.getPageCompSectionId(pageComponentId, 2);
				Long tabSectionID = app.getPageCompSectionId(pageComponentId, 3);
				// Creator 5 apps hand section cleanup for desktop, mobile and tablet to
				// SectionUtil, except during an ADLM publish. Mobile and tablet are handled only
				// when such a section exists.
				if(ZohoCreatorUtil.isCreator5App(app)) {
					if(!AppScriptUtil.isADLMPublish.get()){
						SectionUtil.handleSectionDeletion(sectionID, app, 1);
						if(mobSectionID != null)
							SectionUtil.handleSectionDeletion(mobSectionID, app, 2);
						if(tabSectionID != null)
							SectionUtil.handleSectionDeletion(tabSectionID, app, 3);
					}
				} else if(!ZohoCreatorUtil.isCreator5App(app) && ZohoCreatorUtil.isApplicationSectionRemoved(sectionID, app)) { //the section was removed, so record its deletion separately
					if(AppUpdateManager.getInstance().getIsUpdateNeeded()) {
						JSONObject sectionDeletionInfo = new JSONObject();
						sectionDeletionInfo.put("displayName", page.getPageName());
						sectionDeletionInfo.put("linkName", page.getPageLinkName());
						AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SECTION, pageId, PackageConstants.PackageComponentStatus.DELETED.getStringValue(), null, sectionDeletionInfo.toString());
					}
				}
			}	
			out.print("success");
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception occurred while deleting report ::: "+e.getMessage(), e);
			out.print("error");
		}
	}
	
	public void createCustomAction(){
		PrintWriter out = null;
		try{
			out = response.getWriter();
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView viewObj = app.getView(viewBean.getViewLinkName());
			ZCForm form = 	viewObj.getBaseForm();
			viewBean.setViewID(viewObj.getViewId());
			initCommonParams(viewBean, form);
			
			View view = new View(viewBean);
			// A null row signals a name clash, reported below unless the operation is a delete.
			Row viewFunctionRow = view.createCustomAction(request, viewObj.getViewId(), viewBean);
			
			boolean isNewPopulation = BusinessUtil
					.isNewPopulation();
			
			String operation = request.getParameter("operation");
			String criteriaOption = request.getParameter("criteriaOption");
			String criteria = null;
			// A criteria string is built from the request only when the option is "restricted";
			// otherwise criteria stays null and no criteria are stored.
			if(criteriaOption != null && criteriaOption.equals("restricted")){
				CriteriaBuilderForm criteriaBuilderForm = new CriteriaBuilderForm();
				BeanUtils.populate(criteriaBuilderForm, request.getParameterMap());
				criteria = criteriaBuilderForm.getCriteriaString();
			}
			addToValueStack("ZCVIEW", view);
			if(operation != null && !operation.equalsIgnoreCase("deleteCustomAction") && viewFunctionRow == null){
				out.print("nameduplicate");
				return;
			} else if (criteria != null && !criteria.isEmpty()) {
				try {
					FormBean formBean = BeanCreationUtil.getFormBean(getSharedBy(), getAppLinkName(), viewBean.getFormLinkName(), null, true);
					viewBean.setFormBean(formBean);
					
					HashMap<String, Object> criteriaDetails = DelugePopulationUtil.populateBooleanExpression(criteria, (DelugeFormBean) formBean, 27);
					// The storage path chosen here must match the delete call below for edits:
					// file-based under new population, table-based otherwise.
					if(isNewPopulation) {
						view.addToCustomActionCriteriaToFile(criteriaDetails, viewFunctionRow);
					} else {
						view.addToViewCustomActionCriteria(criteriaDetails, viewFunctionRow);
					}
				} catch (PopulateException pe) {
					// A criteria parse error returns its message and skips commitToDB, so the
					// custom action is not committed.
					out.print(pe.getExceptionMessage());
					return;
				}
			}
			
			// On edit, the new criteria are added first. Then the earlier criteria, named by the
			// id in viewBean, are removed.
			if(operation != null && operation.equalsIgnoreCase("editCustomAction") && viewFunctionRow != null){
				if(isNewPopulation) {
					view.deleteCustActCriFile((Long) viewFunctionRow.get("FUNCTION_ID"), viewBean.getCriteriaExpId());
				} else {
					view.deleteCustActionCriteria((Long) viewFunctionRow.get("FUNCTION_ID"), viewBean.getCriteriaExpId());
				}
			}
			// This commit runs before saveCustomAction, which receives the function id from the
			// same row (null if none was created).
			view.commitToDB();
			Long functionid = viewFunctionRow != null ? (Long) viewFunctionRow.get("FUNCTION_ID") : null;
			PopulationBean populationBean = (PopulationBean)BeanUtil.lookup("PopulationBean");
			populationBean.saveCustomAction(request, viewBean, app, functionid, getSharedBy());
			
			AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, viewBean.getViewID(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
			
			out.print("success");
		} catch(Exception e){
			logger.log(Level.SEVERE, e.getMessage(), e);
			out.print("error");
		}
	}

	public void saveReportSettings() {
		PrintWriter out = null;
		try {
			out = response.getWriter();
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCAnalyticsReport report = app.getReport(viewBean.getViewLinkName());
			AppCreator_Reports appCreatorReport = app.getAppCreatorReport(viewBean.getViewLinkName());
			// The local value shadows the field of the same name; the reply is HTML-encoded before
			// it is written out.
			String reportLinkName = ReportIntegClient.saveReportSettings(appCreatorReport,request, app, report);
			AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, report.getReportId(),PackageConstants.PackageComponentStatus.MODIFIED.getStringValue());
			out.print(IAMEncoder.encodeHTML(reportLinkName));
		} catch (Exception exp) {
			logger.log(Level.SEVERE, exp.getMessage(), exp);
			out.print("error");
		}
	}
	
	public void renamePivotReportDispName() {
		PrintWriter out = null;
		try {
			out = response.getWriter();
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCAnalyticsReport report = app.getReport(viewBean.getViewLinkName());
			AppCreator_Reports appCreatorReport = app.getAppCreatorReport(viewBean.getViewLinkName());
			
			String reportDispName = request.getParameter("reportDispName");
			String repDispName = ReportIntegClient.renamePivotDispName(reportDispName, appCreatorReport, request, app, report);
			// Tracking info is updated only after the rename succeeds. A failure jumps to the
			// catch and skips it.
			ReportBuilderUtil.updateTrackingInfo(appCreatorReport.getZcReportId());
			out.print(IAMEncoder.encodeHTML(repDispName));
		} catch (Exception exp) {
			logger.log(Level.SEVERE, exp.getMessage(), exp);
			out.print("error");
		}
	}

	public void setLoginUserCheck() {
		PrintWriter out = null;
		try {
			out = response.getWriter();
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCAnalyticsReport report = app.getReport(viewBean.getViewLinkName());
			AppCreator_Reports appCreatorReport = app.getAppCreatorReport(viewBean.getViewLinkName());
			boolean isLoginUserCheck = ReportIntegClient.setLoginUserCheck(appCreatorReport,request, app, report);
			ReportBuilderUtil.updateTrackingInfo(appCreatorReport.getZcReportId());
			out.print(isLoginUserCheck);
		} catch (Exception exp) {
			logger.log(Level.SEVERE, exp.getMessage(), exp);
			out.print("error");
		}
	}
	
	public void restrictPivotData() {
		PrintWriter out = null;
		try {
			out = response.getWriter();
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCAnalyticsReport report = app.getReport(viewBean.getViewLinkName());
			AppCreator_Reports appCreatorReport = app.getAppCreatorReport(viewBean.getViewLinkName());
			String pivotDataDisp = ReportIntegClient.restrictPivotData(appCreatorReport, request, app, report);
			ReportBuilderUtil.updateTrackingInfo(appCreatorReport.getZcReportId());
			out.print(pivotDataDisp);
		} catch (Exception exp) {
			logger.log(Level.SEVERE, exp.getMessage(), exp);
			out.print("error");
		}
	}
	public String updatePivotColumn() {
		try {
			Boolean isDelete = Boolean.parseBoolean(request.getParameter("isDelete"));
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			// The helper gets the response as well. This action returns "success" only for a
			// delete that yields a result map, which is pushed onto the value stack for the view.
			// Otherwise it returns null, and no Struts result is rendered.
			Map<String, Object> returnMap = updatePivotColumn(request, app, viewBean, getSharedBy(), response, true);
			if(isDelete && returnMap != null) {
				addToValueStack(returnMap);
				return "success";
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return null;
	}

	// Deletes or renames a pivot column; a delete blocked by dependent reports prints the reference error instead
	public static Map<String, Object> updatePivotColumn(HttpServletRequest request, ZCApplication app, ViewBean viewBean, String sharedBy, HttpServletResponse response, boolean isTrackingNeeded) throws Exception {
		PrintWriter out = response.getWriter();
		long viewCompId = Long.parseLong(request.getParameter("viewCompId"));
		String viewCompDisplayName = request.getParameter("viewCompDisplayName");
		Boolean isDelete = Boolean.parseBoolean(request.getParameter("isDelete"));
		ZCAnalyticsReport report = app.getReport(viewBean.getViewLinkName());
		ZCView zcView = isCreatorOrReportViewObj(app, true, viewBean.getViewLinkName());
		// Display names are cut to their first 100 characters.
		if(viewCompDisplayName != null && viewCompDisplayName.length() > 100) {
			viewCompDisplayName = viewCompDisplayName.substring(0, 100);
		}
		viewBean.setViewID(zcView.getViewId());

		ReportBuilderUtil.initCommonParams(viewBean, zcView.getBaseForm(), Long.parseLong(sharedBy), app.getApplicationLinkName());
		View view = new View(viewBean);
		ZCViewField viewFieldObj = zcView.getField(viewCompId);
		ViewComponentBean viewComponent = new ViewComponentBean();
		viewComponent.setViewComponentID(viewFieldObj.getViewComponentId());
		viewComponent.setComponentDisplayName(viewCompDisplayName);
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ReportOperationsBean rob = (ReportOperationsBean) BeanUtil.lookup("ReportOperationsBean");
		if(isDelete) {
			// A report column matches when its form field label equals the deleted view field's
			// label. A field whose label lookup throws is logged and counted as no match.
			Optional<ZCAnalyticsTableField> columnName =  report.getReportTable().getFields().stream().filter(field -> {
				try {
					return field.getFormField().getLabelName().equals(viewFieldObj.getFormField().getLabelName());
				} catch (Exception exp) {
					logger.log(Level.SEVERE,exp.getMessage(),exp);
				}
				return false;
			}).findFirst();
			JSONArray dependentColumns = null;
			if(columnName.isPresent() && columnName.get() != null) {
				try {
					dependentColumns = ReportsClient.getDependentColumnsZohoReports(app.getReportDBId(),report.getReportTable().getZRTableId(), columnName.get().getColumnName());
				} catch (Exception e) {
					logger.log(Level.SEVERE,e.getMessage(),e);
				}
			}
			// The delete is blocked only when the dependency lookup returns at least one dependent
			// view. With no matching column, or a failed lookup (logged above), dependentColumns
			// stays null and the delete goes ahead.
			if(dependentColumns != null && dependentColumns.length() > 0) {
				Iterator<ZCAnalyticsReport> zcReports = app.getReports();
				// Maps each of the app's reports, by its ZR report id, to its name, link name and
				// type. This lets the dependent view ids be matched to reports of this app.
				HashMap<Long,JSONObject> reportIDMap = new HashMap<>();
				while(zcReports.hasNext()) {
					ZCAnalyticsReport zcReport = zcReports.next();
					JSONObject reportDetails  = new JSONObject();
					reportDetails.put("REPORT_NAME", zcReport.getReportName());
					reportDetails.put("REPORT_LINKNAME", zcReport.getReportLinkName());
					reportDetails.put("REPORT_TYPE", zcReport.getReportType());
					reportIDMap.put(zcReport.getZrReportId(), reportDetails);
				}
				HashMap reportRefMap = new HashMap<>(); 
				ResourceBundle rb = ResourceBundle.getBundle("MessageResources",AppCreatorUtil.getLocale(request));
				JSONArray dependentColArray = dependentColumns;
				if(dependentColArray != null) {
					List reportRefList = new ArrayList<>();
					Boolean isPackageReferencePresent = false;
					for (int i = 0; i < dependentColArray.length(); i++) {
						JSONObject viewJSON = dependentColArray.getJSONObject(i);
						if(viewJSON != null) {
							Long zrReportID = viewJSON.has("viewId") ? viewJSON.getLong("viewId") : viewJSON.getLong("ID");
							// A dependent id that isn't a report of this app is counted as a
							// package reference rather than listed by name.
							if(reportIDMap.containsKey(zrReportID)) {
								JSONObject reportDetailsJSON = reportIDMap.get(zrReportID);
								// Report type 2 is labelled a pivot table, and any other type a
								// pivot chart.
								FormFieldReferences.getMapForReportReference(app, reportDetailsJSON, reportRefList, FormFieldReferences.getTranslatedKeyForReportName(reportDetailsJSON.getInt("REPORT_TYPE") == 2 ? "Pivot Table" : "Pivot Chart",rb), null);
								reportRefMap.put("ReportsAndPages", reportRefList);
							}
							else {
								isPackageReferencePresent = true;
							}
						}
					}
					// Package references are reported only for C6 accounts whose app has
					// environments enabled. Otherwise they are silently left out of the error.
					if(SpaceUtil.isC6Account() && EnvironmentUtil.isEnvironmentEnabledForApp(app.getApplicationId())){
						if(isPackageReferencePresent) {
							List reportPackageRefList = new ArrayList<>();
							FormFieldReferences.getMapForReportPackageReference(app,com.zoho.creator.packages.v2.util.PackageUtil.getStackedVersionsWithAnalyticsReport(app.getApplicationId(),zcView.getBaseForm().getFormId()), reportPackageRefList);
							reportRefMap.put("DependentPackages", reportPackageRefList);
						}
					}
				}
				String refErrorMsg = ReferencesCheckUtil.getReferredError(reportRefMap, app,request);
				refErrorMsg = "<div class='zc-dem-field-del-refer-warn zc-dem-clearfix'>" +
							  "<i class='zc-li-outline ui-3-alert'></i>" +
							  "<p>"+	
								PopulationUtil.getMessage(rb, "zc.edit.deleteerrmsg",new String[] { rb.getString("zc.general.field") })+ 
								"</p>"+ 
							"</div>"+
							refErrorMsg;
				out.print(refErrorMsg);
			} else {
				// A composite component with a primary has its merge row removed and the primary's
				// display order updated. Its ZR table select column is also dropped when one
				// exists. Any other column is deleted as a plain view component.
				if(viewFieldObj.isCompositeComponent() && request.getParameter("primaryViewCompId") != null && !request.getParameter("primaryViewCompId").isEmpty()) {
					Long primaryViewCompId = Long.parseLong(request.getParameter("primaryViewCompId"));
					View.chknUpdateDisplayOrder(primaryViewCompId);
					view.deleteViewComponentMerge(viewCompId);
					Row zrSelectColumnRow = View.getPivotZrtableSelectColumns(viewCompId);
					if(zrSelectColumnRow != null) {
						view.deleteZRTableColumn((Long)zrSelectColumnRow.get("COLUMN_ID"));
					}
				}else {
					view.deleteViewComponents(viewComponent);
				}
				Map<String, Object> returnMap = new LinkedHashMap<>();
				List<FieldGroup> columnPropFields = View.getRemainingUserFieldsInView(report.getBasedOnView(), SandboxUtil.isSandboxApp(app));
				returnMap.put("ZCCOLUMNPROPFIELDS", columnPropFields);
				returnMap.put("ZCVIEW", report.getBasedOnView());
				returnMap.put("ZCVIEWFIELDS", View.getPivotViewFields(report));
				return returnMap;
			}
		} else {
			if(zcView.getComponentName().contains("Autoview_") && zcView.getPageId() == 0) {
				viewCompDisplayName = View.getVCAddColumnName(report, viewCompDisplayName);
				viewComponent.setComponentDisplayName(viewCompDisplayName);
			}
			boolean isScheduleExist = false;
			// Checking for a schedule also deletes it, so it is re-created after the rename, but
			// only when the view has a report table.
			isScheduleExist = ReportsUtil.checkNDeleteSchedule(zcView.getViewId());
			view.updateViewCompDisplayName(viewComponent);
			if(zcView.getReportTable() != null && isScheduleExist) {
				rob.scheduleReportSync(zcView.getBaseForm().getApplicationId(),zcView.getViewId(),String.valueOf(mmb.getOwnerZuid()),0L,false,0L);
			}
			List<Row> list = view.getViewComponentRows();
			// The name is read back from the first component row, so the response shows the stored
			// name, HTML-encoded.
			Row row = list.get(0);
			String viewCompDispName = (String) row.get("DISPLAY_NAME");
			out.print(IAMEncoder.encodeHTML(viewCompDispName));
		}
		if(isTrackingNeeded) {
			view.updateTrackingInfo();
		}
		view.commitToDB();
		return null;
	}
	
	/**
	 * Errors are logged, and null is returned instead of a result name.
	 */
	public String addPivotColumn() {
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			Map<String, Object> returnMap = addPivotColumn(request, app, viewBean, getSharedBy());
			addToValueStack(returnMap);
			return "success";
		} catch(Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return null;
	}
	
	public static Map<String, Object> addPivotColumn(HttpServletRequest request, ZCApplication app, ViewBean viewBean, String sharedBy) throws Exception {
		long viewId = Long.parseLong(request.getParameter("viewId"));
		long formCompId = Long.parseLong(request.getParameter("formCompId"));
		String viewCompDisplayName = request.getParameter("viewCompDisplayName");
		boolean isMappingComp = Boolean.parseBoolean(request.getParameter("isMappingComp"));
		boolean isRelatedField = Boolean.parseBoolean(request.getParameter("isRelatedField"));
		ZCView zcView = isCreatorOrReportViewObj(app, true, viewBean.getViewLinkName());
		ZCForm zcForm = zcView.getBaseForm();
		ZCAnalyticsReport report = app.getReport(viewBean.getViewLinkName());
		ZCFormField zcFormField = zcForm.getFormField(formCompId);
		Object subViewId = zcView.getLocalSubView().getSubviewId();
		viewBean.setViewID(zcView.getViewId());
		viewBean.setSubViewID(subViewId);
		ReportBuilderUtil.initCommonParams(viewBean, zcForm, Long.parseLong(sharedBy), app.getApplicationName());
		View view = new View(viewBean);
		ViewComponentBean viewComponentBean = new ViewComponentBean();
		viewComponentBean.setComponentDisplayName(viewCompDisplayName);
		Iterator<Row> rows = View.getViewCompRows(viewId);
		// The number of existing components is used as the last sequence number. With 5 components
		// the first added column gets seqNo 6.
		int seqNo = Iterators.size(rows); 
		FormComponentBean groupFormCompBean = new FormComponentBean(null,null);
		Row groupSubviewCompRow = null;
		long mappingSelCompId = 0;
		// For a related field, the field is looked up in the form referenced by the mapping select
		// field. The column goes into the subview tied to that mapping, which is created when
		// missing.
		if(isRelatedField) {
			mappingSelCompId = Long.parseLong(request.getParameter("mappingSelCompId"));
			ZCFormField externalField = zcForm.getFormField(mappingSelCompId);
			zcForm = externalField.getRefForm();
			zcFormField = zcForm.getFormField(formCompId);
			
			SelectQuery subViewQuery = new SelectQueryImpl(new Table("Sub_View"));
			subViewQuery.addSelectColumn(new Column(null,"*"));
			subViewQuery.addJoin(new Join("Sub_View", "SubView_Path",new String[] { "SUBVIEW_ID" }, new String[] { "LOCAL_SUBVIEW_ID" }, 1));
			subViewQuery.setCriteria(new Criteria(new Column("Sub_View","VIEW_ID"), zcView.getViewId(),0));
			// Sorted by VIEW_ORDER descending, so the first row holds the highest order and a new
			// subview goes after it. The view must have at least one Sub_View row.
			subViewQuery.addSortColumn(new SortColumn(new Column("Sub_View","VIEW_ORDER"), false));
			DataObject subviewDO = ZohoCreatorUtil.getPersistence().get(subViewQuery);
			Row firstRow = subviewDO.getFirstRow("Sub_View");
			Integer lastViewOrder = (Integer) firstRow.get("VIEW_ORDER");
			
			// An existing path for this mapping select component means its reference subview is
			// reused.
			Row subViewPathRow = subviewDO.getRow("SubView_Path", new Criteria(new Column("SubView_Path","MAPPING_SELECT_COMPONENT"), mappingSelCompId,0));
            if(subViewPathRow == null) {
            	SelectQuery formCompQuery = new SelectQueryImpl(new Table("Form_Component"));
    			formCompQuery.addSelectColumn(new Column(null,"*"));
    			formCompQuery.addJoin(new Join("Form_Component", "Form_Select_Option",new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
    			formCompQuery.setCriteria(new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"), mappingSelCompId,0));
    			DataObject formCompDO = ZohoCreatorUtil.getPersistence().get(formCompQuery);
    			Row formSelOptionRow = formCompDO.getRow("Form_Select_Option");
    			Long refFormCompID = null;
    			// Without a select option row no subview is created, and the column stays in the
    			// local subview.
    			if(formSelOptionRow != null) {
    				refFormCompID = (Long)formSelOptionRow.get("REF_FORM_COMPONENT_ID");
    				SelectQuery formCompQuery1 = new SelectQueryImpl(new Table("Form_Component"));
    				formCompQuery1.addSelectColumn(new Column(null,"*"));
    				formCompQuery1.setCriteria(new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"), refFormCompID,0));
    				DataObject formCompDO1 = ZohoCreatorUtil.getPersistence().get(formCompQuery1);
    				Row formCompRow = formCompDO1.getRow("Form_Component");
    				Row subViewRow = view.addToSubView((Long)formCompRow.get("FORM_ID"),lastViewOrder + 1);
    				subViewId = subViewRow.get("SUBVIEW_ID");
    				view.addToSubViewPath(subViewId,mappingSelCompId);
    			}
    		} else {
    			subViewId = subViewPathRow.get("REFERENCE_SUBVIEW_ID");
    		}
		}
		List<Row> viewCompIds = new ArrayList<>();
		if(!isMappingComp) {
			seqNo++;
			viewComponentBean.setSeqNo(seqNo);
			groupFormCompBean.setFormComponentId(formCompId);
			viewComponentBean.setFormComponentBean(groupFormCompBean);
			groupSubviewCompRow = view.addToViewComponent(viewComponentBean,subViewId);
			viewCompIds.add(groupSubviewCompRow);
		} else {
			// A mapping field not on the base form is resolved through the primary view field's
			// form and subview. This applies only when that field is outside the local subview.
			if(zcFormField == null) {
				if(request.getParameter("primaryViewCompId") != null) {
					ZCViewField primaryViewField = zcView.getField(Long.parseLong(request.getParameter("primaryViewCompId")));
					if(!primaryViewField.isInLocalSubView()) {
						ZCForm form = primaryViewField.getForm();
						zcFormField = form.getFormField(formCompId);
						subViewId = primaryViewField.getSubviewID();
					}
				}
			}
			// Each group field becomes its own component, and the first one is the primary, shown
			// with the parent's display name. The rest are named "Parent.Child" and merged into
			// the primary with merge orders 1, 2, and so on. Three group fields on 5 existing
			// columns give seqNos 6 to 8 and merge orders 1 and 2.
			if(zcFormField.isCompositeField()) {
				Iterator<ZCFormField> fieldsItr = zcFormField.getGroupFieldsByPrimaryField().values().iterator();
				int mergeOrder = 1;
				int index = 0;
				Object groupPrimaryViewCompId = null;
				while(fieldsItr.hasNext()) {
					ZCFormField groupField = fieldsItr.next();
					viewComponentBean.setComponentLinkName(groupField.getLabelName());
					String groupDisplayName = index != 0 ? zcFormField.getDisplayName() +"."+ groupField.getDisplayName() :zcFormField.getDisplayName(); 
					viewComponentBean.setComponentDisplayName(groupDisplayName);
					seqNo++;
					viewComponentBean.setSeqNo(seqNo);
					groupFormCompBean.setFormComponentId(groupField.getFormComponentId());
					viewComponentBean.setFormComponentBean(groupFormCompBean);
					groupSubviewCompRow = view.addToViewComponent(viewComponentBean,subViewId);
					Object groupViewCompId = groupSubviewCompRow.get("VIEW_COMPONENT_ID");
					viewCompIds.add(groupSubviewCompRow);
					if(index != 0) {
						// The bean is reused across iterations, so these merge settings are set
						// again for every non-primary field.
						viewComponentBean.setPrimarayViewComponentId(groupPrimaryViewCompId);
						viewComponentBean.setMergeViewComponentId(groupViewCompId);
						viewComponentBean.setTrailingSpace(1);
						viewComponentBean.setSeparator("");
						viewComponentBean.setMergeCompDisplayOrder(mergeOrder);
						view.addViewComponentMerge(viewComponentBean);
						mergeOrder++;
					} else {
						groupPrimaryViewCompId = groupViewCompId;
					}
					index++;
				}
			} else if(zcFormField.isCompositeComponent()) {
				Long primaryViewCompId = null;
				if(request.getParameter("primaryViewCompId") != null) {
					primaryViewCompId = Long.parseLong(request.getParameter("primaryViewCompId"));	
				}
				groupFormCompBean.setFormComponentId(formCompId);
				viewComponentBean.setFormComponentBean(groupFormCompBean);
				seqNo++;
				viewComponentBean.setSeqNo(seqNo);
				groupSubviewCompRow = view.addToViewComponent(viewComponentBean,subViewId);
				viewCompIds.add(groupSubviewCompRow);
				viewComponentBean.setPrimarayViewComponentId(primaryViewCompId);
				viewComponentBean.setMergeViewComponentId(groupSubviewCompRow.get("VIEW_COMPONENT_ID"));
				viewComponentBean.setTrailingSpace(1);
				viewComponentBean.setSeparator("");
				int dispOrder = View.getViewCompMergeDisplayOrder(primaryViewCompId);
				dispOrder = dispOrder + 1;
				viewComponentBean.setMergeCompDisplayOrder(dispOrder);
				view.addViewComponentMerge(viewComponentBean);
			}
		}
		// Committed before the loop below, which looks each new component up again by its
		// VIEW_COMPONENT_ID.
		view.updateTrackingInfo();
		view.commitToDB();
		if(report != null) {
			ReportOperationsBean rob = (ReportOperationsBean) BeanUtil.lookup("ReportOperationsBean");
			for(int i=0;i<viewCompIds.size();i++) {
				Row subViewCompRow = viewCompIds.get(i);
				Long viewCompId = (Long)subViewCompRow.get("VIEW_COMPONENT_ID");
				ZCViewField viewField = MetaManagerBeanImpl.getInstance().getViewField(viewCompId);
				ZCAnalyticsTable reportTable = MetaManagerBeanImpl.getInstance().getAnalyticsTable(report.getZcTableId());
				rob.addColumn(zcView, reportTable, viewField, false, null);
			}
			// One report sync is scheduled after all new columns are added, not one per column.
			rob.scheduleReportSync(zcForm.getApplicationId(),zcView.getViewId(),String.valueOf(MetaManagerBeanImpl.getInstance().getOwnerZuid()),0L,false,0L);
		}
		List<FieldGroup> columnPropFields = View.getRemainingUserFieldsInView(report.getBasedOnView(), SandboxUtil.isSandboxApp(app));
		Map<String, Object> returnMap = new LinkedHashMap<>();
		returnMap.put("ZCCOLUMNPROPFIELDS", columnPropFields);
		returnMap.put("ZCVIEW", report.getBasedOnView());
		returnMap.put("ZCVIEWFIELDS", View.getPivotViewFields(report));
		return returnMap;
	}

    public void updateActionName () {

        PrintWriter out = null;

        try {

            out = response.getWriter();
            JSONObject responseJson = new JSONObject();

            Long viewActionId = Long.parseLong(getParam("viewActionId"));
            String viewActionDisplayName = getParam("actionName");
            String previousViewActionName = getParam("previousViewActionName");

            ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
            ZCView zcView = zcApp.getView(viewBean.getViewLinkName());

            SelectQuery tempConfigActionsSelQuery = new SelectQueryImpl(new Table ("Template_Config_Actions"));
            tempConfigActionsSelQuery.addSelectColumn(new Column(null,"*"));
            Criteria tempActionsCriteria = new Criteria(new Column("Template_Config_Actions","VIEW_ACTION_ID"),viewActionId,0);
            tempConfigActionsSelQuery.setCriteria(tempActionsCriteria);

            DataObject tempConfigActionsDO = ZohoCreatorUtil.getPersistence().get(tempConfigActionsSelQuery);
            Iterator<Row>  tempConfigActionsItr = tempConfigActionsDO.getRows("Template_Config_Actions");

            while(tempConfigActionsItr.hasNext()) {
                Row tempConfigActionRow = tempConfigActionsItr.next();
                tempConfigActionRow.set("ACTION_NAME", viewActionDisplayName);
                tempConfigActionsDO.updateRow(tempConfigActionRow);
            }
            ZohoCreatorUtil.getPersistence().update(tempConfigActionsDO);

            //Update Column Name 
            SelectQuery viewCompSelQuery = new SelectQueryImpl(new Table("View_Component"));
            viewCompSelQuery.addSelectColumn(new Column(null,"*"));
            viewCompSelQuery.addJoin(new Join("View_Component","View_Component_Action",new String[]{"VIEW_COMPONENT_ID"},new String[]{"VIEW_COMPONENT_ID"},2));
            Criteria viewCompCriteria = new Criteria(new Column("View_Component_Action","VIEW_ACTION_ID"),viewActionId,0);
            viewCompSelQuery.setCriteria(viewCompCriteria);

            DataObject viewCompDO = ZohoCreatorUtil.getPersistence().get(viewCompSelQuery);
            Row viewComponentRow = viewCompDO.getRow("View_Component");
            if(viewComponentRow != null && viewComponentRow.get("DISPLAY_NAME").equals(previousViewActionName)) {
                viewComponentRow.set("DISPLAY_NAME", viewActionDisplayName);
                viewCompDO.updateRow(viewComponentRow);
                responseJson.put("updateColumnName",true);
            }

            ReportBuilderUtil.updateTrackingInfo(zcView.getViewId());
            ZohoCreatorUtil.getPersistence().update(viewCompDO);
            out.print(responseJson);

        } catch (Exception exp) {
            logger.log(Level.SEVERE, exp.getMessage(), exp);
        }

    }

    public void validateActionName() {

        PrintWriter out = null;

        try {
            out = response.getWriter();
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
            ZCView view = app.getView(viewBean.getViewLinkName());
            String actionName=getParam("actionName");	
            out.print(View.checkActionName(view.getViewId(),actionName));
        } catch (Exception exp) {
            logger.log(Level.SEVERE, exp.getMessage(), exp);
        }
    }	

    public void saveViewCompDispName() {

        PrintWriter out = null;

        try {

            out = response.getWriter();

            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
            boolean isZohoReport = Boolean.valueOf(getParam("isZohoReport"));
            ZCView viewObj = isCreatorOrReportViewObj(app,isZohoReport,viewBean.getViewLinkName());
            viewBean.setViewID(viewObj.getViewId());
            boolean isScheduleExist = ReportsUtil.checkNDeleteSchedule(viewObj.getViewId());

            Long viewComponentId = Long.parseLong(getParam("viewCompId"));			
            ZCViewField viewFieldObj = MetaManagerBeanImpl.getInstance().getViewField(viewComponentId);

            ZCView zcView = viewFieldObj.getView();

            initCommonParams(viewBean, null); 
            View view = new View(viewBean);

            ViewComponentBean viewComponent = new ViewComponentBean();
            viewComponent.setViewComponentID(viewFieldObj.getViewComponentId());
            viewComponent.setComponentDisplayName(getParam("viewCompDispName"));
            view.updateViewCompDisplayName(viewComponent);

            view.updateTrackingInfo();
            view.commitToDB();
            view.doTranslation(app,getSharedBy());
            Long fieldViewId = zcView.getViewId();
            if(!fieldViewId.equals(viewBean.getViewID())) {
                ReportBuilderUtil.updateTrackingInfo(fieldViewId);
            }

            ZCAnalyticsTable reportTable = viewObj.getReportTable();

            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ReportOperationsBean rob = (ReportOperationsBean)BeanUtil.lookup("ReportOperationsBean");

            if(reportTable != null && isScheduleExist){
                rob.scheduleReportSync(viewObj.getBaseForm().getApplicationId(),viewObj.getViewId(),String.valueOf(mmb.getOwnerZuid()),0L,false,0L);
            }

            if(reportTable != null) {
                Long reportId = (isZohoReport?app.getReport(viewBean.getViewLinkName()).getReportId():(Long)reportTable.getReportIds().get(0));
                AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, reportId,PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(),null,null);
            } else {   
                AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, viewBean.getViewID(),PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(),null,null);
            }
            out.print("success");
        } catch (Exception exp) {
            logger.log(Level.SEVERE, exp.getMessage(), exp);
            out.print("error");
        }
    }

    public void saveLinkedView() {

        PrintWriter out = null;

        try {

            out = response.getWriter();

            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
            ZCView viewObj = app.getView(viewBean.getViewLinkName());
            viewBean.setViewID(viewObj.getViewId());
            Long viewComponentId=null,linkedViewId=null;
            if(getParam("viewCompId") == null) {
                ViewComponentBean viewCompBean = viewBean.getViewComponentBean();
                viewComponentId = (Long)viewCompBean.getViewComponentID();
                linkedViewId =  viewCompBean.getLinkedTo();
            } else {
                viewComponentId = Long.parseLong(getParam("viewCompId"));
                linkedViewId = Long.parseLong(getParam("linkedToCompId"));
            }
            if(viewComponentId != null) {
                ZCViewField viewFieldObj = viewObj.getField(viewComponentId);

                initCommonParams(viewBean, null); 
                viewBean.setViewLinkID(linkedViewId);

                ReportBuilderUtil.addLinkedView(viewBean, viewFieldObj, getSharedBy());

                ReportBuilderUtil.updateTrackingInfo(viewObj.getViewId());
                AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, viewObj.getViewId(),PackageConstants.PackageComponentStatus.MODIFIED.getStringValue());
                out.print("success");
                return;

            }

        } catch (Exception exp) {
            logger.log(Level.SEVERE, exp.getMessage(),exp);
        }
        out.print("error");
    }

    public void saveViewCompProperties() {

        PrintWriter out = null;

        try {

            out = response.getWriter();

            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
            ZCView viewObj = app.getView(viewBean.getViewLinkName());
            viewBean.setViewID(viewObj.getViewId());

            Long viewComponentId = Long.parseLong(getParam("viewCompId"));

            ZCViewField viewFieldObj = viewObj.getField(viewComponentId);

            initCommonParams(viewBean, null); 
            View view = new View(viewBean);

            int property = Integer.parseInt(getParam("property"));
            boolean value = Boolean.parseBoolean(getParam("value"));

            ViewComponentBean viewComponent = new ViewComponentBean();
            viewComponent.setViewComponentID(viewFieldObj.getViewComponentId());
            viewComponent.setSubViewComponentID(viewFieldObj.getSubViewComponentId());
            viewComponent.setProperty(property);

            if(value) {
                view.addToViewComponentProperties(viewComponent, property, "true");
                view.commitToDB();
            } else {
                view.deleteViewComponentProperties(viewFieldObj.getViewComponentId(), property);
            }

            AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, viewObj.getViewId(),PackageConstants.PackageComponentStatus.ADDED.getStringValue());
            out.print("success");
        } catch (Exception exp) {
            logger.log(Level.SEVERE, exp.getMessage(), exp);
            out.print("error");
        }
    }

    public String changeDisplayProp() {

        try{
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
            ZCView viewObj = app.getView(viewBean.getViewLinkName());
            viewBean.setViewID(viewObj.getViewId());
            initCommonParams(viewBean, null); 
            View view = new View(viewBean);
            view.changeDisplayProp(viewObj, request);

            ZCView newviewObj = app.getView(viewBean.getViewLinkName());
            addToValueStack("ZCAPP", app);
            addToValueStack("ZCVIEW",newviewObj);
            addToValueStack("ZCFORM", newviewObj.getBaseForm());
            if(newviewObj.getType() == 2){
                Calendar_View_Conf calendarViewConf = newviewObj.getCalViewConfEntity();
                if(calendarViewConf.getDefaultYearType() != null){
                    addToValueStack("defaultYearType", calendarViewConf.getDefaultYearType());
                }
                if(calendarViewConf.getDefaultYearValue() != null){
                    addToValueStack("defaultYearValue", calendarViewConf.getDefaultYearValue());
                }
                if(calendarViewConf.getDefaultMonthType() != null){
                    addToValueStack("defaultMonthType", calendarViewConf.getDefaultMonthType());
                }
                if(calendarViewConf.getDefaultMonthValue() != null){
                    addToValueStack("defaultMonthValue", calendarViewConf.getDefaultMonthValue());
                }
                if(calendarViewConf.getDefaultDayType() != null){
                    addToValueStack("defaultDayType", calendarViewConf.getDefaultDayType());
                }
                if(calendarViewConf.getDefaultDayValue() != null){
                    addToValueStack("defaultDayValue", calendarViewConf.getDefaultDayValue());
                }
                boolean isCalendar = Boolean.TRUE;
                boolean isTimeLine = Boolean.TRUE;
                boolean isMonth = Boolean.TRUE;
                boolean isWeek = Boolean.TRUE;
                boolean isDay = Boolean.TRUE;
                if(calendarViewConf != null && calendarViewConf.getAllowedViews() != null){
                    isCalendar = Boolean.FALSE;
                    isTimeLine = Boolean.FALSE;
                    isMonth = Boolean.FALSE;
                    isWeek = Boolean.FALSE;
                    isDay = Boolean.FALSE;

                    // Allowed views are stored as a bit mask
                    int allowedViews = calendarViewConf.getAllowedViews();
                    if((allowedViews & 1) == 1) {
                        isCalendar = Boolean.TRUE;
                    }
                    if((allowedViews & 2) == 2) {
                        isTimeLine = Boolean.TRUE;
                    }
                    if((allowedViews & 4) == 4) {
                        isMonth = Boolean.TRUE;
                    }
                    if((allowedViews & 8) == 8) {
                        isWeek = Boolean.TRUE;
                    }
                    if((allowedViews & 0x10) == 16) {
                        isDay = Boolean.TRUE;
                    }
                }
                if(newviewObj.getType() == 15){
                    isMonth = Boolean.FALSE;
                    isCalendar = Boolean.FALSE;
                }
                addToValueStack("isCalendar", isCalendar);
                addToValueStack("isTimeLine", isTimeLine);
                addToValueStack("isMonth", isMonth);
                addToValueStack("isWeek", isWeek);
                addToValueStack("isDay", isDay);	
            }
            AppUpdateManager.getInstance().updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.REPORT.getIntValue()),viewObj.getViewId(),true);
            return "success";
        }catch(Exception e){
            logger.log(Level.SEVERE, e.getMessage(),e);
            return "error";
        }
    }

    public void saveRecordsPerRow() {

        PrintWriter out = null;

        try {
            out = response.getWriter();
            int viewType = viewBean.getViewType();
            Integer recordsPerRow = Integer.parseInt(request.getParameter("recordPerRow"));

            if(viewType == 3) {
                SelectQuery flatViewConfigQuery = new SelectQueryImpl(new Table("Flat_View_Configuration"));
                flatViewConfigQuery.addSelectColumn(new Column(null, "*"));
                flatViewConfigQuery
                .setCriteria(new Criteria(new Column("Flat_View_Configuration", "VIEW_ID"),
                        viewBean.getViewID(), 0));
                DataObject flatViewConfigDO = PopulationUtil.getPersistence().get(flatViewConfigQuery);
                Row flatViewConfigRow = null;
                if (flatViewConfigDO.isEmpty()) {
                    flatViewConfigRow = new Row("Flat_View_Configuration");
                    flatViewConfigRow.set("VIEW_ID", viewBean.getViewID());
                    flatViewConfigRow.set("COLUMN_SIZE", viewBean.getRecordsPerRow());
                    flatViewConfigRow.set("LABEL_WIDTH", viewBean.getLabelWidth());
                    flatViewConfigRow.set("LABEL_WIDTHSEL", viewBean.getLabelWidthSel());
                    flatViewConfigDO.addRow(flatViewConfigRow);
                } else {
                    flatViewConfigRow = flatViewConfigDO.getRow("Flat_View_Configuration");
                    flatViewConfigRow.set("COLUMN_SIZE", recordsPerRow);
                    flatViewConfigDO.updateRow(flatViewConfigRow);
                }
                ZohoCreatorUtil.getPersistenceLite().update(flatViewConfigDO);
            } else if(viewType == 9){
                changeZmlAttribute("recordsperrowsize", recordsPerRow);
            }
            ReportBuilderUtil.updateTrackingInfo(null, viewBean.getViewID(), Integer.valueOf(3), Integer.valueOf(getDeviceType()), null);

            if (AppUpdateManager.getInstance().getIsUpdateNeeded()) {

                AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT,viewBean.getViewID(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue());
            }
            out.print("success");
        } catch (Exception ex) {
            out.print("error");
        }

    }

    public void saveDataBlockSize() {

        PrintWriter out = null;

        try {
            out = response.getWriter();
            changeZmlAttribute("width", Integer.parseInt(request.getParameter("width")));
            if (AppUpdateManager.getInstance().getIsUpdateNeeded()) {
                AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT,viewBean.getViewID(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue());
            }
            out.print("success");
            ReportBuilderUtil.updateTrackingInfo(null, viewBean.getViewID(), Integer.valueOf(3), Integer.valueOf(getDeviceType()),
                    null);
        } catch (Exception ex) {
            out.print("error");
        }

    }

    private void changeZmlAttribute(String attribute, Integer attributeValue) throws Exception {
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
        ZCView zcView = MetaManagerBeanImpl.getInstance().getView(viewBean.getViewID());
        ZCViewTemplate zcReportTemplate = zcView.getReportTemplate(viewBean.getDeviceType(),viewBean.getTemplateType());
        ViewBlock viewBlock = zcReportTemplate.getViewBlock(); 
        String changedLayoutContent = ViewBlockUtil.changeZmlAttributeValue(viewBean.getDataBlockIdentifier (), attribute,
                attributeValue, AppScriptUtil.byteToStringUTFSupport(new ByteArrayInputStream(viewBlock.getAbstractZML().getBytes("UTF-8"))));
        Layout_Templates layoutTemplateEntity = zcReportTemplate.getLayoutTemplateEntity();
        viewBean.setTemplateId(layoutTemplateEntity.getTemplateId());
        viewBean.setViewTemplateConfigId(zcReportTemplate.getViewTemplateConfigEntity().getViewTemplateConfigId());
        viewBean.setLayoutType(layoutTemplateEntity.getLayoutType());
        View view = getViewObject(app, getSharedBy(), viewBean, getDeviceType(), request, null);
        view.updateLayoutTemplates(changedLayoutContent);
        view.commitToDB();
    }

    public void changeReportType()  {
        try{
            ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
            ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
            ZCView view = app.getView(viewBean.getViewLinkName());
            SelectQuery sq = new SelectQueryImpl(new Table("AppCreator_Views"));
            sq.addSelectColumn( new Column(null,"*"));

            SelectQuery ViewQuery=new SelectQueryImpl(new Table("AppCreator_Views"));
            ViewQuery.addSelectColumn(new Column(null, "*"));

            ViewQuery.setCriteria(new Criteria(new Column("AppCreator_Views","VIEW_ID"),
                    view.getViewId(),0));
            ViewQuery.addJoin(new Join("AppCreator_Views","View_Properties",new String[] {"VIEW_ID"},new String[]{"VIEW_ID"},1));
            ViewQuery.addJoin(new Join("AppCreator_Views","Flat_View_Configuration",new String[] {"VIEW_ID"},new String[]{"VIEW_ID"},1));

            DataObject ViewDetailDO=PopulationUtil.getPersistence().get(ViewQuery);

            Row viewRow = ViewDetailDO.getRow("AppCreator_Views");
            viewRow.set("VIEW_TYPE", viewBean.getViewType());
            if(viewBean.getViewType() == 3){
                Row flatViewRow = ViewDetailDO.getRow("Flat_View_Configuration");
                if(flatViewRow == null){
                    flatViewRow = new Row("Flat_View_Configuration");
                    flatViewRow.set("VIEW_ID",viewBean.getViewID());
                    ViewDetailDO.addRow(flatViewRow);
                }
            }
            ViewDetailDO.updateRow(viewRow);

            ZohoCreatorUtil.getPersistenceLite().update(ViewDetailDO);			
        } catch(Exception e){
            logger.log(Level.SEVERE,e.getMessage(),e); 
        }
    }

	//to Duplicate ViewLinkName
	public void duplicateReport() 
	{
		PrintWriter out = null;
		try
		{
			out = response.getWriter();
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			boolean isZohoReport = Boolean.valueOf(getParam("isZohoReport")).booleanValue();
			String viewDispName = getParam("viewDisplayName") != null ? getParam("viewDisplayName")+"" : null;

			String newReportLinkName = ""; 
			ZCView viewObj = null;
			Long originalCompID = null;
			Long pageId = null;
			ZCForm baseForm = null;

			if(isZohoReport)
			{
				ZCAnalyticsReport report = app.getReport(viewBean.getViewLinkName());
				pageId = report.getPageId();
				baseForm = report.getBasedOnView().getBaseForm();
				originalCompID = app.getPageComponentEntity(viewBean.getViewLinkName()).getPageComponentId();
			}
			else
			{
				viewObj = app.getView(viewBean.getViewLinkName());
				originalCompID = viewObj.getViewId();
				pageId = viewObj.getPageId();
				baseForm = viewObj.getBaseForm();
			}

			if(!ZohoCreatorUtil.isCreator5App(app)){
				AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SECTION,pageId,PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(),null,null);
			}
			HashMap<String,Object> sectionIdMap = new HashMap<String,Object>();

			if(ZohoCreatorUtil.isCreator5App(app))
			{
				Object webSectionId = null;
				Application_Page appPage = app.getApplicationPageEntity(pageId);
				String pageLinkName = appPage.getPageLinkName();
				Application_Section appSection = app.getApplicationSectionDeviceEntity(pageLinkName,1);
				if(appSection != null)
				{
					// The web section is used only when it holds a visible component
					Iterator<Section_Components> secCompItr = app.getSectionComponents(appSection);
					while(secCompItr.hasNext())
					{
						Section_Components secComp = secCompItr.next();
						if(!secComp.getIsHidden())
						{
							webSectionId = app.getApplicationSectionDeviceEntity(pageLinkName,1).getSectionId();
							break;
						}
					}
				}
				
				if(webSectionId == null)
				{
					pageId = ZohoCreatorUtil.chooseSectionForReport(app,baseForm.getFormId(),1,true);
					if(pageId == 1L)
					{
						ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean();
						pageId = (Long) zcBean.createPageWithWebSecOnly(baseForm.getDisplayName(), baseForm.getDisplayName(), app.getApplicationId());
						app = MetaManagerBeanImpl.getInstance().getApplication(app.getApplicationId());
					}
					pageLinkName = app.getApplicationPageEntity(pageId).getPageLinkName();
					webSectionId = app.getApplicationSectionDeviceEntity(pageLinkName,1).getSectionId();
				}
				
				Long phoneSectionId = ZohoCreatorUtil.chooseSectionForDuplicatedReportOrPage(app, null, originalCompID, baseForm.getFormId(), 2, false);
				Long tabSectionId = ZohoCreatorUtil.chooseSectionForDuplicatedReportOrPage(app, null, originalCompID, baseForm.getFormId(), 3, false);

				sectionIdMap.put("webSectionId", webSectionId);
				sectionIdMap.put("phoneSectionId", phoneSectionId);
				sectionIdMap.put("tabSectionId", tabSectionId);

				if(AppUpdateManager.getInstance().getIsUpdateNeeded())
				{
					AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SECTIONC5,(Long) webSectionId,PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(),null,null);
				}

			}

			if(isZohoReport){
				app.getReport(viewBean.getViewLinkName());

				newReportLinkName = ReportIntegClient.copyReportInZohoReports(app, viewBean.getViewLinkName(), viewDispName, pageId, sectionIdMap);
				
				if(ZohoCreatorUtil.isCreator5App(app))
				{
					Long loginUserId = ReportBuilderUtil.getCurrentUser();
					Long currentTime = System.currentTimeMillis();
					
					String oldReportLinkName = viewBean.getViewLinkName();
					app = MetaManagerBeanImpl.getInstance().getApplication(app.getApplicationId());
					AppCreator_Reports appCreatorReport = app.getAppCreatorReport(newReportLinkName);
					Long newZCReportId = appCreatorReport.getZcReportId();
					
					Persistence persistence = ZohoCreatorUtil.getPersistence();
					DataObject reportsDO = persistence.constructDataObject();

					Row reportDeviceConfigRow = null;

					for (int i = 0; i < DataModelConstants.DEVICELIST.size(); i++)
					{
						int deviceType = (int) DataModelConstants.DEVICELIST.get(i);
						Long reportId = app.getComponentId(oldReportLinkName);
						ZC_Report_Device_Config zcReportDeviceConfig = MetaManagerBeanImpl.getInstance().getAnalyticsReport(reportId).getZCReportDeviceConfig(deviceType);
						if(zcReportDeviceConfig != null)
						{
							reportDeviceConfigRow = new Row("ZC_Report_Device_Config");
							reportDeviceConfigRow.set("ZC_REPORT_ID", newZCReportId);
							reportDeviceConfigRow.set("DEVICE_TYPE", deviceType);
							reportDeviceConfigRow.set("CREATED_BY", loginUserId);
							reportDeviceConfigRow.set("CREATED_DATETIME", currentTime);
							reportDeviceConfigRow.set("MODIFIED_BY", loginUserId);
							reportDeviceConfigRow.set("MODIFIED_DATETIME", currentTime);
							reportsDO.addRow(reportDeviceConfigRow);
							int reportType = appCreatorReport.getReportType();
							if(reportType == 1)
							{
								Long reportID = app.getComponentId(oldReportLinkName);
								ZC_Report_Legend_Position oldZCReportLegendPosition = MetaManagerBeanImpl.getInstance().getAnalyticsReport(reportID).getZcReportLegendPosition(deviceType);
								if(oldZCReportLegendPosition != null)
								{
									String legendPosition = oldZCReportLegendPosition.getLegendPosition();
									Row zcReportLegendPosition = new Row("ZC_Report_Legend_Position");
									zcReportLegendPosition.set("ZC_REPORT_DEVICE_CONFIG_ID", reportDeviceConfigRow.get("ZC_REPORT_DEVICE_CONFIG_ID"));
									zcReportLegendPosition.set("LEGEND_POSITION", legendPosition);
									reportsDO.addRow(zcReportLegendPosition);
								}
							}
							else if(reportType == 2)
							{
								Long reportID = app.getComponentId(oldReportLinkName);
								ZC_Report_Layout oldZCReportLayout = MetaManagerBeanImpl.getInstance().getAnalyticsReport(reportID).getZcReportLayout(deviceType);
								if(oldZCReportLayout != null)
								{
									int layoutType = oldZCReportLayout.getZcReportLayoutType();
									Row zcReportLayout = new Row("ZC_Report_Layout");
									zcReportLayout.set("ZC_REPORT_DEVICE_CONFIG_ID", reportDeviceConfigRow.get("ZC_REPORT_DEVICE_CONFIG_ID"));
									zcReportLayout.set("ZC_REPORT_LAYOUT_TYPE", layoutType);
									reportsDO.addRow(zcReportLayout);
								}
							}
						}
					}
					persistence.update(reportsDO);
				}
			}
			else
			{
				String criteriaString = "";
				if(request.getParameter("criteriaOption") != null)
				{
					if(Boolean.parseBoolean(request.getParameter("criteriaOption")))
					{
						CriteriaBuilderForm criteriaBuilderForm = new CriteriaBuilderForm();
						BeanUtils.populate(criteriaBuilderForm, request.getParameterMap());
						criteriaString = "["+criteriaBuilderForm.getCriteriaString()+"]";
					}
				}
				else if(viewObj.getBaseCriteiraString() != null)
				{
					criteriaString = "["+viewObj.getBaseCriteiraString()+"]";
				}
				viewBean.setViewID(viewObj.getViewId());
				initCommonParams(viewBean,null);
				View view =new View(viewBean);
				CreatorRequest populateRequest = new CreatorRequest(getLoginIpAddress(), getSharedBy());
				newReportLinkName = view.duplicateReport(request,app.getApplicationId(),viewObj,populateRequest,getSharedBy(),sectionIdMap,criteriaString);
				ZCView zcView = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getView(newReportLinkName);
				ViewBlockUtil.triggerInServiceMigration(zcView,getSharedByZUID());
			}
			
			// *update visibility for org user *//
			boolean isOrg = request.getAttribute("isOrg")==null ? false : (Boolean)request.getAttribute("isOrg");
			if(isOrg)
			{
				Long newViewID = AppCreatorUtil.getPageCompId(newReportLinkName);
				
				View newView;
				if(isZohoReport)
				{
					viewBean.setViewID(newViewID);
					initCommonParams(viewBean,null);
				}
				
				viewBean.setVisibilityTo(1);
				viewBean.setViewID(newViewID);
				if(!isZohoReport)
				{
					if(viewObj.getType() == 16)
					{
						viewBean.setKanbanCategoryConfig(viewObj.getKanbanCategoryConfig());
					}
				}
				viewBean.setAllowToAdd(true);
				viewBean.setAllowToEdit(true);
				viewBean.setAllowToDelete(true);
				viewBean.setAllowToExport(true);
				viewBean.setAllowToImport(true);
				viewBean.setAllowToBulkEdit(true);
				viewBean.setAllowToDuplicate(true);
				
				newView =new View(viewBean);
				
				if(!isZohoReport)
				{
					ZCView newViewObj = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getView(newReportLinkName);
					if(newViewObj.getType() == 16)
					{
						if(viewObj.getKanbanCategoryConfig() != null)
						{
							JSONArray customCongifArray = new JSONArray(viewObj.getKanbanCategoryConfig().toString());
							newView.addOrUpdateKanbanCategoryConfig(newViewObj.getKanbanConfEntity().getKanbanConfId(),customCongifArray);
						}
					}
				}
				
				newView.updateVisibility(newViewID);
			}

			out.print(newReportLinkName);
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(), e);
			out.print("error");
		}
	} 

	public void saveColumnWidth()
	{
		try
		{
			BeanUtils.populate(viewBean, request.getParameterMap());
		}
		catch (IllegalAccessException e1) {
		    logger.log(Level.SEVERE,"Exception", e1);
		}
		catch (InvocationTargetException e1) {
			logger.log(Level.SEVERE,"Exception", e1);
		}

		PrintWriter out = null;		
		try {
			out = response.getWriter();
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView viewObj = app.getView(viewBean.getViewLinkName());
			PopulationUtil.deleteAllViewColumnWidth(viewObj.getViewId());
			
			for (Iterator keySet = viewBean.getColIdVsPropsMap().keySet().iterator(); keySet.hasNext();)
			{
				Long viewCompId = Long.parseLong( (String)keySet.next() );
				ViewBean newViewBean = viewBean.getColIdVsProps(viewCompId.toString());
				HashMap viewCompMap = newViewBean.getColPropsMap();
				String width = (String)viewCompMap.get("width");
				String unitofWidth = (String)viewCompMap.get("unit");
				
				viewBean.setViewID(viewObj.getViewId());
				
				ZCViewField viewFieldObj = viewObj.getField(viewCompId);
				
				ViewComponentBean viewComponent = new ViewComponentBean();
				viewComponent.setViewComponentID( viewCompId );
				viewComponent.setColumnWidth(width);
				viewComponent.setUnitOfWidth(unitofWidth);
				viewComponent.setSubViewComponentID( viewFieldObj.getSubViewComponentId() );
				initCommonParams(viewBean,null);
				View view = new View(viewBean);
				view.addToViewColumnWidthConfig( viewComponent );
				view.commitToDB();
			}
		}
		catch (Exception e) 
		{
			logger.log(Level.SEVERE,e.getMessage(), e);
		}
		out.print("success");
		
	}
	

	public String getCalendarProperties()	{
		try
		{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCForm form = app.getForm(getFormLinkName());
			addToValueStack("ZCFORM", form);
		}
		catch (Exception e) 
		{ 
			logger.log(Level.SEVERE,e.getMessage(), e);
		}
		return "success";
	}

	public String getCalendarReportProperties()
	{
		try{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCForm form = app.getForm(getFormLinkName());
			addToValueStack("ZCFORM", form);
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(), e);
		}
		return "success";
	}

	public String getKanbanViewProperties()
	{
		try
		{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCForm form = app.getForm(getFormLinkName());
			addToValueStack("ZCFORM", form);
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(), e);
		}

		return  "success";
	}

	
	public String getMapsViewProperties()
	{
		try
		{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCForm form = app.getForm(getFormLinkName());
			addToValueStack("ZCFORM", form);
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(), e);
		}

		return  "success";
	}


	public String getReports()
	{
		try
		{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCForm form = app.getForm(getFormLinkName());
			addToValueStack("ZCAPP", app);
			addToValueStack("FORMID", form.getFormId());
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(), e);
		}
		return  "success";
	}

	public void updateImageProperties(ZCViewField viewFieldObj, int property, String value){
		PrintWriter out = null;
		try
		{
			out = response.getWriter();
			initCommonParams(viewBean,null);
			View view = new View(viewBean);
			if(property == 10)
			{
				view.deleteViewComponentProperties(viewFieldObj.getViewComponentId(),8);
				view.deleteViewComponentProperties(viewFieldObj.getViewComponentId(),9);
			}
			else
			{
				view.deleteViewComponentProperties(viewFieldObj.getViewComponentId(),10);
				ViewComponentBean vc = new ViewComponentBean();
				vc.setViewComponentID(viewFieldObj.getViewComponentId());
				vc.setSubViewComponentID(viewFieldObj.getSubViewComponentId());
				vc.setProperty(3);
				view.addToViewComponentProperties(vc,10,3);
			}
			
			ViewComponentBean viewComponent = new ViewComponentBean();
			viewComponent.setViewComponentID(viewFieldObj.getViewComponentId());
			viewComponent.setSubViewComponentID(viewFieldObj.getSubViewComponentId());
			viewComponent.setProperty(property);
			view.deleteViewComponentProperties( viewFieldObj.getViewComponentId(), property );
			view.addToViewComponentProperties(viewComponent,property,value);
			view.commitToDB();
			out.print("success");
		}
		catch (Exception exp)
		{
			logger.log(Level.SEVERE,exp.getMessage(), exp);
			out.print("error");
		}
	}
	
	public void saveImageProperties()
	{
		PrintWriter out = null;
		try
		{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			Long viewComponentId = Long.parseLong(getParam("viewCompId"));			
			ZCViewField zcViewField = MetaManagerBeanImpl.getInstance().getViewField(viewComponentId);
			ZCView zcView = zcViewField.getView();
			viewBean.setViewID(zcView.getViewId());
			int property = Integer.parseInt(getParam("property"));
			String value = getParam("value");
			updateImageProperties(zcViewField,property,value);
			Long viewId = zcView.getViewId();
			ReportBuilderUtil.updateTrackingInfo(viewId);
			ZCView zcParentView= app.getView(viewBean.getViewLinkName());
			Long parentViewId = zcParentView.getViewId();
			if(!parentViewId.equals(viewBean.getViewID()))
			{
				ReportBuilderUtil.updateTrackingInfo(parentViewId);
			}
		}
		catch (Exception exp)
		{
			logger.log(Level.SEVERE,exp.getMessage(), exp);
		}
	}
	
	public void saveEncryptionProperties()
	{
		try
		{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			Long viewComponentId = Long.parseLong(request.getParameter("viewCompId"));
			ZCViewField zcViewField = MetaManagerBeanImpl.getInstance().getViewField(viewComponentId);
			ZCView zcView = zcViewField.getView();			
			viewBean.setViewID(zcView.getViewId());
			ReportBuilderUtil.saveEncryptionProperties(request, viewBean, response, app, zcView,getSharedByZUID());
			ZCView zcParentView= app.getView(viewBean.getViewLinkName());
			Long parentViewId = zcParentView.getViewId();
			if(!parentViewId.equals(viewBean.getViewID()))
			{
				ReportBuilderUtil.updateTrackingInfo(parentViewId);
			}
		}
		catch(Exception exp)
		{
			logger.log(Level.SEVERE,exp.getMessage(), exp);
		}
	}
	public void saveDecisionProperties()
	{
		PrintWriter out = null;
		try
		{
			out = response.getWriter();
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
			ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
			ZCView viewObj = app.getView(viewBean.getViewLinkName());
			viewBean.setViewID(viewObj.getViewId());
			Long viewComponentId = Long.parseLong(getParam("viewCompId"));
			ZCViewField viewFieldObj = viewObj.getField(viewComponentId);
			initCommonParams(viewBean,null);
			View view = new View(viewBean);
			int property = Integer.parseInt(getParam("property"));
			if(property == 13)
			{
				view.deleteViewComponentProperties(viewFieldObj.getViewComponentId(),11);
				view.deleteViewComponentProperties(viewFieldObj.getViewComponentId(),12);
				view.commitToDB();
				out.print("success");
				return;
			}
			ViewComponentBean viewComponent = new ViewComponentBean();
			viewComponent.setViewComponentID(viewFieldObj.getViewComponentId());
			viewComponent.setSubViewComponentID(viewFieldObj.getSubViewComponentId());
			viewComponent.setProperty(property);
			String value = getParam("value");
			view.deleteViewComponentProperties(viewFieldObj.getViewComponentId(), property);
			view.addToViewComponentProperties(viewComponent,property,value);
			view.commitToDB();
			out.print("success");
		}
		catch (Exception exp)
		{
			
			logger.log(Level.SEVERE,exp.getMessage(), exp);
			out.print("error");
		}
	}

    public void modifyCompositeProperties() {
		try {	
			Long primaryViewComponentId =Long.parseLong(getParam("primaryViewCompId"));
			JSONArray enabledFormCompIdsJSON=new JSONArray(getParam("enabledFormCompIds"));
			String displayName =getParam("displayName");
			List<Long> enabledFormCompIds =new ArrayList<Long>();
			for(int i=0;i < enabledFormCompIdsJSON.length(); i++){
				enabledFormCompIds.add(enabledFormCompIdsJSON.getLong(i));
			}
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
			ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
			
			ZCViewField zcViewField = MetaManagerBeanImpl.getInstance().getViewField(primaryViewComponentId);
			ZCView zcView=zcViewField.getView();
			viewBean.setViewID(zcView.getViewId());
			//zcViewField,display value and enabled Form filed List
			ReportBuilderUtil.saveCompositeDisplayValues(app, getSharedByZUID(), response, viewBean,primaryViewComponentId, displayName, enabledFormCompIds, false);

			ReportBuilderUtil.updateTrackingInfo(zcView.getViewId());
			ZCView zcParentView=app.getView(viewBean.getViewLinkName());
			Long parentViewId = zcParentView.getViewId();
			if(!parentViewId.equals(viewBean.getViewID())){
				ReportBuilderUtil.updateTrackingInfo(parentViewId);
			}
		} catch (Exception exp) {
			logger.log(Level.SEVERE, exp.getMessage(), exp);
		}

	}
    public void saveDisplayFormatting() {
    	PrintWriter out = null;
    	try {
    		out = response.getWriter();
      	  	ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
    	  	
    	  	ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
    	  	ZCView viewObj = app.getView(viewBean.getViewLinkName());
    	  	viewBean.setViewID(viewObj.getViewId());
 		  	Long viewComponentId = Long.parseLong(getParam("viewCompId"));
		  	
		  	ZCViewField viewFieldObj = viewObj.getField(viewComponentId);
    	  	
			initCommonParams(viewBean, null);
			View view = new View(viewBean);
			
			int property = Integer.parseInt(getParam("property"));
			ViewComponentBean viewComponent = new ViewComponentBean();
	        viewComponent.setViewComponentID(viewFieldObj.getViewComponentId());
	        viewComponent.setSubViewComponentID(viewFieldObj.getSubViewComponentId());
	        viewComponent.setProperty(property);
	        String value = getParam("value");

        	view.deleteViewComponentProperties(viewFieldObj.getViewComponentId(), 14);
        	view.addToViewComponentProperties(viewComponent, property, value);
	  		view.commitToDB();

	  		out.print("success");
    	}
    	catch (Exception exp) {
    		logger.log(Level.SEVERE, exp.getMessage(), exp);
      	  	out.print("error");
      	}  
    }
    public void saveViewFieldProperty() {
    	try {
    		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
    		ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
    		Long viewComponentId =Long.parseLong(getParam("viewCompId"));
    		int property = Integer.parseInt(getParam("property"));
    		String value = getParam("value");
    		ZCViewField zcViewField=MetaManagerBeanImpl.getInstance().getViewField(viewComponentId);
			ZCView zcView=zcViewField.getView();
    		ReportBuilderUtil.saveCompositeFieldProperty(zcView,zcViewField, property, value, response, viewBean, app, getSharedByZUID());
    		
    		ReportBuilderUtil.updateTrackingInfo(zcView.getViewId());
			ZCView zcParentView=app.getView(viewBean.getViewLinkName());
			Long parentViewId = zcParentView.getViewId();
			if(!parentViewId.equals(viewBean.getViewID())){
				ReportBuilderUtil.updateTrackingInfo(parentViewId);
			}
			if(AppUpdateManager.getInstance().getIsUpdateNeeded()){
				AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, viewBean.getViewID(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue());
			}
    	}
    	catch (Exception exp) {
    		logger.log(Level.SEVERE, exp.getMessage(), exp);
    	}
	}
    public void removeTextOverflowProperty() {
    	PrintWriter out = null;
    	try {
    		response.setContentType("text/html");
    		out = response.getWriter();
      	  	ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
    	  	
    	  	ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
    	  	ZCView viewObj = app.getView(viewBean.getViewLinkName());
    	  	viewBean.setViewID(viewObj.getViewId());
 		  	Long viewComponentId = Long.parseLong(getParam("viewCompId"));
		  	ZCViewField viewFieldObj = viewObj.getField(viewComponentId);
		  	
			initCommonParams(viewBean, null);
			View view = new View(viewBean);

        	view.deleteViewComponentProperties(viewFieldObj.getViewComponentId(), 16);
	  		view.commitToDB();
	  		out.print("success");
    	}
    	catch (Exception exp) {
    		logger.log(Level.SEVERE, exp.getMessage(), exp);
      	  	out.print("error");
      	}
	}
    public void removeDisplayFormatting() {
    	PrintWriter out = null;
    	try {
    		out = response.getWriter();
      	  	ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
    	  	
    	  	ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
    	  	ZCView viewObj = app.getView(viewBean.getViewLinkName());
    	  	viewBean.setViewID(viewObj.getViewId());
 		  	Long viewComponentId = Long.parseLong(getParam("viewCompId"));
		  	ZCViewField viewFieldObj = viewObj.getField(viewComponentId);
		  	
			initCommonParams(viewBean, null);

			View view = new View(viewBean);

        	view.deleteViewComponentProperties(viewFieldObj.getViewComponentId(), 14);
	  		view.commitToDB();

	  		out.print("success");
    	}
    	catch (Exception exp) {
    		logger.log(Level.SEVERE, exp.getMessage(), exp);
      	  	out.print("error");
      	}
    }
    public void checkReportDetails() {
		PrintWriter out = null;
        try {
          out = response.getWriter();
          ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());  
    	  	DataObject zcAccConfigDO = BusinessUtil.getZCAccountConfigDO(true);
    		Row zcAccountRow = zcAccConfigDO.getRow("ZC_Account");
    		Row zcAccountZUIDRow = zcAccConfigDO.getRow("ZC_Account_ZUID",zcAccountRow);
    		
    		Integer serviceId = 1;
    		Criteria zrcriteria = new Criteria(new Column("ZC_Account_ISC_Config", "SERVICE_ID"), serviceId, 0);
    		Row zcAccISCConfigRow = zcAccConfigDO.getRow("ZC_Account_ISC_Config",zrcriteria);
    		
    		LOGGER.log(Level.SEVERE,"ReportEdit :: checkReportDetails :: ZC_ACCOUNT_ISC_CONFIG tracking :: serviceId :: {0}",serviceId);
            JSONObject authInfo=null;	
    		ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.LIVE_REPORT);
			if(systemConnection != null){
				authInfo = systemConnection.getAuthDetails();
			}
			if (!request.getAttribute("userRole").equals("1") && ( zcAccountRow == null || zcAccountZUIDRow == null || zcAccISCConfigRow == null ) && (authInfo==null || authInfo.length()==0) ) {
				out.print("usagedenied");
				return;
			}
          
    	}
        catch (Exception exp) {
			logger.log(Level.SEVERE, exp.getMessage(), exp);
        }
        out.print("error");
    }
	
    public String getColumnWidth() {
		PrintWriter out = null;
		try {
			out = response.getWriter();
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView viewObj = app.getView(viewBean.getViewLinkName());
			
	
			addToValueStack("ZCAPP", app);
	   		addToValueStack("ZCVIEW", viewObj);
       		return "success";
		}
		catch (Exception exp) {
			logger.log(Level.SEVERE, exp.getMessage(), exp);
      }
      return "error";
	}
    private void adjustSequenceNumber(ZCView viewObj) throws Exception {
		Iterator<ZCViewField> viewComps = viewObj.getViewFields().iterator();
		HashMap colVsPropsMap=new HashMap();
		while (viewComps.hasNext()) {
			ZCViewField viewField = viewComps.next();
			ViewBean updateViewBean = (ViewBean)viewBean.getColIdVsPropsMap().get(viewField.getViewComponentId()+"");
			//is composite Display Value ZCViewField
			if(updateViewBean!=null && viewField.getFormField().isCompositeComponent()){
				
				//ZCViewField with seqno
				Integer viewComponentSeqNo=Integer.parseInt( updateViewBean.getColProps("seqNo"));
				
				int groupCount = 1;
				List<List>  mergeFieldsItr= viewField.getSubViewCompsMergeFileds();
				Iterator<List> mergeFields = mergeFieldsItr.iterator();
				while(mergeFields.hasNext()){//sister fields get the sequence numbers following the composite field
					List mergeFieldList = mergeFields.next();
					
					ViewBean mergeBean =new ViewBean();
					int mergeSeqNo =viewComponentSeqNo + groupCount;
					mergeBean.setColProps("seqNo", mergeSeqNo+"");
					
					//overwrite seqno of sisterFields
					colVsPropsMap.put(((ZCViewField)mergeFieldList.get(0)).getViewComponentId()+"", mergeBean);
					groupCount++;
				}
			}
		}
		viewBean.getColIdVsPropsMap().putAll(colVsPropsMap);
		

	}
    public void createConditionalFormatting() {
  	  	PrintWriter out = null;
        try {
            out = response.getWriter();
            
    		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
    		ZCView viewObj = app.getView(viewBean.getViewLinkName());
    		ZCForm form = viewObj.getBaseForm();
 		  	viewBean.setViewID(viewObj.getViewId());
		  	initCommonParams(viewBean, form);
            View view = new View(viewBean);
                       
    		addToValueStack("ZCAPP", app);
    		addToValueStack("ZCVIEW", view);
    		addToValueStack("ZCFORM", form);
    		
    		String criteriaOption = request.getParameter("criteriaOption");
    		String criteria = null;
    		
    		if(criteriaOption.equals("restricted")){
    			CriteriaBuilderForm criteriaBuilderForm = new CriteriaBuilderForm();
	        	BeanUtils.populate(criteriaBuilderForm, request.getParameterMap());
	            criteria = criteriaBuilderForm.getCriteriaString();	
    		}
    		HashMap<String,Object> criteriaDetails =null;		
    		if(criteria != null && !criteria.isEmpty()){
    			try {
    				FormBean formBean = BeanCreationUtil.getFormBean(getSharedBy(), getAppLinkName(), viewBean.getFormLinkName(), null, true);
    				viewBean.setFormBean(formBean);
    				if(ZohoCreatorUtil.isCreator5App(app)) {
    					criteriaDetails = DelugePopulationUtil.populateBooleanExpressionToFile(criteria,viewBean.getFormBean());
    				} else {
    					criteriaDetails = DelugePopulationUtil.populateBooleanExpression(criteria, (DelugeFormBean)(Object)formBean,27);
    				}
    			} catch (com.zoho.workengine.parser.exception.PopulateException pe) {
    				out.print(pe.getExceptionMessage());
    				return;
    			}
    		}
    		view.createConditionalFormatting(criteriaDetails);
    		AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, viewObj.getViewId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
    		view.updateTrackingInfo();
    		view.commitToDB();
    		
    		addToValueStack("ZCAPP", app);
    		addToValueStack("ZCVIEW", view);
    		addToValueStack("ZCFORM", form);
			out.print("success");
        }
        catch (Exception e) {
        	logger.log(Level.SEVERE, e.getMessage(), e);
            out.print("error");
        }
	}
    public void updateConditionalFormatting() {
  	  	PrintWriter out = null;
        try {
            out = response.getWriter();
            
    		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
    		ZCView viewObj = app.getView(viewBean.getViewLinkName());
    		ZCForm form = viewObj.getBaseForm();
		  	viewBean.setViewID(viewObj.getViewId());
		  	initCommonParams(viewBean, form);
            View view = new View(viewBean);
                       
    		addToValueStack("ZCAPP", app);
    		addToValueStack("ZCVIEW", view);
    		addToValueStack("ZCFORM", form);
    		
    		String criteriaOption = request.getParameter("criteriaOption");
    		String criteria = null;
			HashMap<String,Object> criteriaDetails =null;		
    		if(criteriaOption.equals("restricted")){
    			CriteriaBuilderForm criteriaBuilderForm = new CriteriaBuilderForm();
	        	BeanUtils.populate(criteriaBuilderForm, request.getParameterMap());
	            criteria = criteriaBuilderForm.getCriteriaString();	
    		}
			
    		if(criteria != null && !criteria.isEmpty()){
       			try {
    				FormBean formBean = BeanCreationUtil.getFormBean(getSharedBy(), getAppLinkName(), viewBean.getFormLinkName(), null, true);
    				viewBean.setFormBean(formBean);
    				if(ZohoCreatorUtil.isCreator5App(app)) {
    					criteriaDetails = DelugePopulationUtil.populateBooleanExpressionToFile(criteria,viewBean.getFormBean());
    				} else {
    					criteriaDetails = DelugePopulationUtil.populateBooleanExpression(criteria, (DelugeFormBean)(Object)formBean,27);
    				}
    			} catch (com.zoho.workengine.parser.exception.PopulateException pe) {
    				out.print(pe.getExceptionMessage());
    				return;
    			}
    		}
    		view.updateConditionalFormatting(criteriaDetails,request);
    		view.updateTrackingInfo();
    		AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, viewObj.getViewId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
    		view.commitToDB();
			out.print("success");
	    }
	    catch (Exception e) {
	    	logger.log(Level.SEVERE, e.getMessage(), e);
	    	out.print("error");
	    }
	}
    public void deleteConditionalFormatting() {
  	  	PrintWriter out = null;
        try {
            out = response.getWriter();
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
    		ZCView viewObj = app.getView(viewBean.getViewLinkName());
    		ZCForm form = viewObj.getBaseForm();
		  	viewBean.setViewID(viewObj.getViewId());
		  	Long ruleId =viewBean.getRuleId();
		  	Long criteriaExpId=viewBean.getCriteriaExpId();
			Criteria conForRuleRowCriteria = new Criteria(new Column("Conditional_Formatting_Rule", "RULE_ID"), ruleId, 0);
			SelectQuery conForRuleQuery =   new SelectQueryImpl(new Table("Conditional_Formatting_Rule"));
	    	conForRuleQuery.addSelectColumn(new Column(null, "*")); 
	    	conForRuleQuery.addJoin(new Join("Conditional_Formatting_Rule", "Conditional_Formatting",new String[]{"RULE_ID"},new String[]{"RULE_ID"},1));
	    	conForRuleQuery.setCriteria(conForRuleRowCriteria);
        	DataObject conditionalFormattingRuleDO = PopulationUtil.getPersistence().get(conForRuleQuery);
        	boolean isExistingFormattingRule=false;
					if(!conditionalFormattingRuleDO.isEmpty()){
						isExistingFormattingRule=Iterators.size(conditionalFormattingRuleDO.getRows("Conditional_Formatting"))>1;
					}
			
			if(isExistingFormattingRule && getParam("viewCompId") !=null ){
				Long viewCompId=Long.parseLong(getParam("viewCompId"));
				Criteria criteria=new Criteria(new Column("Conditional_Formatting", "VIEW_COMPONENT_ID"), viewCompId, 0);
				criteria=criteria.and(new Criteria(new Column("Conditional_Formatting", "RULE_ID"), ruleId, 0));
	            PopulationUtil.getPersistence().delete(criteria);
	            	    	         
		    }
			else{
	        	PopulationUtil.getPersistence().delete(new Criteria(new Column("Conditional_Formatting_Rule", "RULE_ID"), ruleId, 0));
	        	if(criteriaExpId!=null){
					if(BusinessUtil.isNewPopulation()){ 
						FilePopulation.deleteWorkflowRows(criteriaExpId);
					}else{
						WorkEngineUtil.deleteExpression(criteriaExpId);
					}
				}
			}
			ReportBuilderUtil.updateTrackingInfo(viewObj.getViewId());
			AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, viewObj.getViewId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
    		
            addToValueStack("ZCAPP", app);
            addToValueStack("ZCVIEW", viewObj);
            addToValueStack("ZCFORM", form);
            out.print("success");
        }
        catch (Exception e) {
        	logger.log(Level.SEVERE, e.getMessage(), e);
            out.print("error");
        }
	}
    public String editConditionalFormatting() {
        try {
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
            ZCView view = app.getView(viewBean.getViewLinkName());
            Long ruleId = Long.parseLong(getParam("ruleId")), criteriaId = null;
            JSONObject conditionalFormattingForRule = view.getConditionalFormattingForRule(ruleId);
            if (!conditionalFormattingForRule.get("criteriaExpressionId").equals("")) {
            	criteriaId = (Long) conditionalFormattingForRule.get("criteriaExpressionId");
            }
            addToValueStack("ZCAPP", app);
            addToValueStack("ZCVIEW", view);
            addToValueStack("ZCFORM", view.getBaseForm());
            addToValueStack("conditionalFormattingVal", conditionalFormattingForRule);
            AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, view.getViewId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
            if (criteriaId != null) {
                addToValueStack("criteria", view.getCriteriaString(criteriaId));
                addToValueStack("criteriaId", criteriaId);
            }
        	return "editconformatting";
        }
        catch (Exception e) {
       		logger.log(Level.SEVERE, e.getMessage(), e);
        	return "error";
        }
    }

	public String editConditionalFormattingForField()
	{
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView view=app.getView(viewBean.getViewLinkName());
			// A missing or non-numeric ruleId makes parseLong throw, which ends in the "error"
			// result.
			Long ruleId=Long.parseLong(getParam("ruleId"));
			JSONObject conditionalFormattingForRule=view.getConditionalFormattingForRule(ruleId);
			List vcNameList=new ArrayList();
			JSONArray vcNameArray=conditionalFormattingForRule.getJSONArray("viewCompNameList");
			Long criteriaId=null;
			for(int i=0;i<vcNameArray.length();i++)
			{
				vcNameList.add( vcNameArray.get(i).toString());
			}
			String vcIdsList="";
			JSONArray vcIdArray=conditionalFormattingForRule.getJSONArray("viewCompIdsList");
			for(int i=0;i<vcIdArray.length();i++)
			{
				// Every id is followed by a comma, so [3, 7] gives "3,7," and an empty array gives
				// "".
				vcIdsList=vcIdsList+vcIdArray.get(i).toString()+",";
			}
			// An empty string marks a rule with no criteria. Any other value is cast to Long, and
			// a failed cast ends in "error".
			if(!conditionalFormattingForRule.get("criteriaExpressionId").equals(""))
			{
				criteriaId=(Long)conditionalFormattingForRule.get("criteriaExpressionId");
			}
			addToValueStack("ZCAPP",app);
			addToValueStack("ZCVIEW",view);
			addToValueStack("ZCFORM",view.getBaseForm());
			addToValueStack("conditionalFormattingVal",conditionalFormattingForRule);
			addToValueStack("vcNameList", vcNameList);
			addToValueStack("vcIdsList", vcIdsList);
			// Criteria entries are pushed only when the rule has a criteria id, so the page must
			// cope without them.
			if(criteriaId!=null)
			{
				addToValueStack("criteria",view.getCriteriaString(criteriaId));
				addToValueStack("criteriaId", criteriaId);
			}
			return "editconformattingnew";
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			return "error";
		}
		
	}
	
	public String showMapMarkerFormatting(){
		try{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView view=app.getView(viewBean.getViewLinkName());
			addToValueStack("ZCVIEW",view);
			addToValueStack("ZCAPP",app);
			addToValueStack("ZCFORM",view.getBaseForm());
			Long criteriaId=null;
			Long ruleId=Long.parseLong(getParam("ruleId"));
			JSONObject conditionalFormattingForRule=new JSONObject();
			// The boxed ruleId is unboxed here, so this is a numeric comparison with -1, which
			// stands for a new rule.
			if(ruleId!=-1)
				conditionalFormattingForRule=view.getConditionalFormattingForRule(ruleId);
			else
			{
				 // defaults for a new marker rule
				 conditionalFormattingForRule.put("zcFcolor", "00b0ff");
				 conditionalFormattingForRule.put("mapIconColor", "ffffff");
				 conditionalFormattingForRule.put("mapIcon", "weather-moon-full");
				 conditionalFormattingForRule.put("ruleName", "");
				 // The new rule keeps -1 as its id and an empty criteria id, so no criteria is
				 // pushed below.
				 conditionalFormattingForRule.put("ruleId", -1L);
				 conditionalFormattingForRule.put("criteriaExpressionId", "");
			}
			if(!conditionalFormattingForRule.get("criteriaExpressionId").equals(""))
			{
				criteriaId=(Long)conditionalFormattingForRule.get("criteriaExpressionId");
			}
			if(criteriaId!=null)
			{
				addToValueStack("criteria",view.getCriteriaString(criteriaId));
				addToValueStack("criteriaId", criteriaId);
			}
			addToValueStack("conditionalFormattingVal",conditionalFormattingForRule);
			return "createmapmarkerformat";
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			return "error";
		}
	}
	
	public String showSummaryBuilder() {
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			// Boolean.valueOf gives true only for "true" in any case. A missing or other value
			// gives false.
			boolean isZohoReport = Boolean.valueOf(getParam("isZohoReport"));
			ZCView viewObj = isCreatorOrReportViewObj(app, isZohoReport, viewBean.getViewLinkName());
			addToValueStack("isZohoReport", isZohoReport);
			addToValueStack("ZCAPP",app);
			addToValueStack("ZCVIEW",viewObj);
			return "showsummarybuilder";
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			return "error";
		}
	}
	
	public String showCriteriaFilter(){
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView viewObj = isCreatorOrReportViewObj(app, false, viewBean.getViewLinkName());
			addToValueStack("ZCAPP",app);
			addToValueStack("ZCVIEW",viewObj);
			return "showcriteriafilter";
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			return "error";
		}
	}
	
	public String showCustomFunction() {
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = null;
			// The numeric application id wins over the link name when both are present.
			if(getAppId()!=null) {
				app=mmb.getApplication(getAppId());
			}
			else {
				app=mmb.getApplication(getAppLinkName());
			}
			
			addToValueStack("ZCAPP",app);
			addToValueStack("appId",app.getApplicationId());
			boolean isNewPopulation = BusinessUtil.isNewPopulation();
			addToValueStack("isNewPopulation", isNewPopulation);
			return "success";
		}catch(Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			return "error";
		}
	}
	
	public String getDelugeBuilder() {
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = null;
			if(getAppId()!=null) {
				app=mmb.getApplication(getAppId());
			}else {
				app=mmb.getApplication(getAppLinkName());
			}
			
			ZCView view=app.getView(viewBean.getViewLinkName());
			addToValueStack("appId",app.getApplicationId());
			boolean isNewPopulation = BusinessUtil.isNewPopulation();
			addToValueStack("isNewPopulation", isNewPopulation);
			boolean showArguments = false;
			Custom_Related_List customRelatedList = null;
			// A missing or blank parameter gives null. Non-numeric text throws and ends in
			// "error".
			Long relatedListId = getParam("relatedListId") != null && !getParam("relatedListId").isEmpty() ? Long.valueOf(Long.parseLong(getParam("relatedListId"))) : null; 
			Long workflowId = getParam("workflowId") != null && !getParam("workflowId").isEmpty() ? Long.valueOf(Long.parseLong(getParam("workflowId"))) : null;
			if(relatedListId!=null) {
				Related_List relateList = view.getRelatedList(relatedListId);
				customRelatedList = view.getCustomRelatedList(relatedListId);
				String displayName = relateList.getDisplayName();
				// An empty display name falls back to "Related List".
				if (displayName.isEmpty()) {
					displayName = "Related List";
				}
				addToValueStack("RELATED_DISPLAY_NAME", displayName);
				addToValueStack("RELATED_LIST_ID",relateList.getRelatedListId());
			}
			List<String> fcLabelNameList = new ArrayList(); 
			List<String> colDataTypeList = new ArrayList();
			List<Integer> fcTypeList = new ArrayList(); 
			List<Long> fcIDList = new ArrayList();
			Long idFormCompId = null;
			Iterator<ZCFormField> formUserFields = view.getBaseForm().getFormFields();
			while (formUserFields.hasNext()) {
				ZCFormField formField = formUserFields.next();
				Integer componentType = formField.getComponentType().toValue();
				// Components of type 14 and subforms are skipped, so the four lists below describe
				// only the fields that are kept.
				if (componentType != 14 && !formField.isSubForm())
				{
					Integer compType = formField.getGenericCompTypeForCustAction().toValue();
					String datatype = DataModelConstants.getPopulationDataType(DataModelConstants.getGenericType(compType, formField.getDecimalLength()));
					
					// This is set before the type 13 and type 15 branches, so either of them can
					// overwrite it for an encrypted field.
					if(formField.isEncrypted()){
						datatype = "STRING";
					}
					
					// multi select field: list type comes from the referenced column
					if (componentType == 13) {
						SelectQuery multiSelectQuery = new SelectQueryImpl(new Table("Form_Multi_Select"));
						multiSelectQuery.addSelectColumn(new Column(null, "*"));
						
						Criteria ctk = new Criteria(new Column("Form_Multi_Select", "FORM_COMPONENT_ID"), formField.getFormComponentId(), 0);
						multiSelectQuery.addJoin(new Join("Form_Multi_Select", "Form_Select_Option" , new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},2));
						multiSelectQuery.addJoin(new Join("Form_Select_Option", "Form_Component" , new String[]{"REF_FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},2));
						multiSelectQuery.addJoin(new Join("Form_Component","Form", new String[] { "FORM_ID" }, new String[] { "FORM_ID" }, 2));
						
						multiSelectQuery.setCriteria(ctk);
						DataObject multiSelectColDobj = PopulationUtil.getPersistence().get(multiSelectQuery);
						
						// When no referenced column is found, the generic datatype computed above
						// is kept.
						if(!multiSelectColDobj.isEmpty()) {
							Row refFormRow	= multiSelectColDobj.getRow("Form");
							String tableName = (String)refFormRow.get("TABLE_NAME");
							
							Row refCompRow	= multiSelectColDobj.getRow("Form_Component");
							String columnName = (String)refCompRow.get("COLUMN_NAME");
							
							// The list type comes from the database definition of the referenced
							// table and column.
							String dtMulti = MetaDataUtil.getTableDefinitionByName(tableName).getColumnDefinitionByName(columnName).getDataType();
							datatype = AppScriptUtil.getListTypeFromElement(DataModelConstants.getDataType(dtMulti)).toUpperCase();
							
							// These list type names are rewritten to the names the builder
							// expects. Any other list type is kept as returned.
							if(datatype.equalsIgnoreCase(DataModelConstants.NUMBER_LIST_TYPE)){
								datatype = "BIGINTLIST";
							}
							else if(datatype.equalsIgnoreCase(DataModelConstants.DECIMAL_LIST_TYPE)){
								datatype = "DECIMALLIST";
							}
							else if(datatype.equalsIgnoreCase(DataModelConstants.DATETIME_LIST_TYPE)){
								datatype = "TIMESTAMPLIST";
							}
						}
					}
					
					// field typed by its script expression
					if (componentType == 15)
					{
						String exprType = null;
						// The script field entity is checked before the workflow entity. If
						// neither is present, the earlier datatype stays.
						if (formField.getFormScripFieldEntity() != null)
						{
							exprType = formField.getFormScripFieldEntity().getExpDatatype();
							datatype = DataModelConstants.getPopulationDataType(DataModelConstants.getDataType(exprType));
						}
						else if (formField.getFormScriptWorkflowEntity() != null)
						{
							exprType = formField.getFormScriptWorkflowEntity().getExpDatatype();
							datatype = DataModelConstants.getPopulationDataType(DataModelConstants.getDataType(exprType));
						}
					}
					
					// If several fields use RECORD_LINK_ID, the last one wins. If none does, null
					// is pushed.
					if(formField.getColumnName() != null && formField.getColumnName().equals("RECORD_LINK_ID")){
						idFormCompId = formField.getFormComponentId();
					}
					
					// The four lists are appended together, so one index refers to the same field
					// in each.
					fcLabelNameList.add(formField.getLabelName());
					fcTypeList.add(componentType);
					fcIDList.add(formField.getFormComponentId());
					colDataTypeList.add(datatype);
				}
			}
			// Field and function data are pushed only when a workflowId was passed, and only then
			// is showArguments true.
			if(workflowId!=null){
				HashMap relatedFunctionMap = new HashMap();
				if(!isNewPopulation) {
				// A custom related list's workflow id replaces the request parameter. The
				// new-population branch reads a different id for this.
				workflowId = customRelatedList != null ? customRelatedList.getWorkflowId() : workflowId;
				List functionList = new ArrayList();
					
					// A failure here is logged at INFO only. The page still renders with whatever
					// the map holds so far.
					try {
						ZCFunctions zcfunction = MetaManagerBeanImpl.getInstance().getFunctionByAppID(app.getApplicationId());
						List<Workflow_Path> paths = zcfunction.getWorkflowPathEntities();
						for(Workflow_Path path : paths){
							List<Workflow_Templates> functions = zcfunction.getListFunctionsOnly(path);
							for(Workflow_Templates function : functions){
								// If no template matches, the map stays empty. A later match would
								// overwrite the earlier keys.
								if(function.getWorkflowTemplateId().equals(workflowId)){
									ZCFunctions zcf = MetaManagerBeanImpl.getInstance().getFunction(function.getWorkflowTemplateId(), false);
									List variableList = new ArrayList();
									// Arguments are numbered from 0 in the order returned, for
									// example 0, 1, 2 for three arguments.
									int seqid = 0;
									List<Template_Data> argumentList = zcf.getArgumentsList();
									for (Template_Data templateData : argumentList) {
										HashMap<String, Object> variableMap = new HashMap<String,Object>();
										variableMap.put("name", templateData.getVariableName());
										variableMap.put("type", com.adventnet.appcreator.wel.util.CommonUtil.getVariableDatatypeInReverse(false,templateData.getVariableType()));
										variableMap.put("seqid", seqid++);
										variableMap.put("dataType", templateData.getVariableType());
										variableList.add(variableMap);    
									}
			
									relatedFunctionMap.put("functionId",function.getWorkflowTemplateId());
									relatedFunctionMap.put("functionName",function.getWorkflowName());
									relatedFunctionMap.put("functionReturnType",function.getReturnType());
									relatedFunctionMap.put("functionArugument",variableList);
									relatedFunctionMap.put("functionNameSpace",path.getPath());
									relatedFunctionMap.put("functionScript",zcf.generateDelugeScript());
								}
							}
						}
					} catch (Exception ex) {
						logger.log(Level.INFO,ex.getMessage()+ex);
					}
				}
				else {
					workflowId = customRelatedList != null ? customRelatedList.getCustomWfId() : workflowId;
					// sharedBy must parse as a long. Otherwise the outer catch returns "error".
					relatedFunctionMap = DelugeUtil.getRelatedListFunction(Long.parseLong(getSharedBy()), app.getApplicationId(), workflowId);
				}
				addToValueStack("RELATED_FUNCTION",relatedFunctionMap);
				// relatedListId can be null here when only workflowId was sent.
				addToValueStack("ARUGUMENT_CONG",view.getCustomRelatedListArguments(relatedListId));
				addToValueStack("idFormCompId",idFormCompId);
				addToValueStack("formLinkName",view.getBaseForm().getFormLinkName());
				addToValueStack("FCLabelNameList",fcLabelNameList);
				addToValueStack("ColDataTypeList",colDataTypeList);
				addToValueStack("FcTypeList",fcTypeList);
				addToValueStack("FcIDList",fcIDList);
				showArguments =  true;
			}
			addToValueStack("showArguments",showArguments);
			addToValueStack("ZCAPP",app);
			// appId is pushed again, this time as a String, after the Long pushed earlier.
			addToValueStack("appId",app.getApplicationId().toString());
			addToValueStack("sharedBy",getSharedBy());
			addToValueStack("ZCVIEW",view);
			return "success";
		}catch(Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			return "error";
		}
	}

    /**
     * Creates or reuses the auto view behind a related list for dependentField, then links it to
     * the template config under identifier. It rewrites the shared viewBean along the way, so the
     * caller must restore any fields it still needs.
     */
    private String createInternalRelatedList(Integer relatedBlockLayoutType, ZCView view,Object viewTemplateConfigId,ZCFormField dependentField, Long dependentFormId,String identifier,ZCApplication app) throws DataAccessException, MissingMetaObjectException, Exception {
        Integer deviceType = viewBean.getDeviceType();
        Long baseFormComponentId = dependentField.getFormComponentId();
        String relatedListName = dependentField.getLabelName();
        ZCForm dependentForm = MetaManagerBeanImpl.getInstance().getForm(dependentFormId);
        List<Integer> deviceList = DataModelConstants.DEVICELIST;
        Object relatedListId = null;
        DataBlock relatedDataBlock = null;
        // Look for an existing related list on the same field in the other devices' templates
        for (int deviceIndex = 0; deviceIndex < deviceList.size(); deviceIndex++) {
            Integer relatedDeviceType = deviceList.get(deviceIndex);
            // The device being edited is skipped, so only a related list already set up on another
            // device can be reused.
            if(relatedDeviceType.equals(deviceType)) continue;
            View_Device_Config viewDeviceConfig = view.getViewDeviceConfig(relatedDeviceType);
            if(viewDeviceConfig ==null) continue;
            int relatedTemplateType=LayoutConstants.getTemplateType(relatedDeviceType, true);
            ZCViewTemplate zcReportTemplate = view.getReportTemplate(relatedDeviceType, relatedTemplateType);
            ViewBlock dvBlock = zcReportTemplate.getViewBlock();
            List<DataBlock> dataBlocks = dvBlock.getDataBlocks();
            for (int dataBlockIndex = 0; dataBlockIndex < dataBlocks.size(); dataBlockIndex++) {
                DataBlock dataBlock = dataBlocks.get(dataBlockIndex);
                if(dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK) {
                    Internal_Related_List internalRelatedList = zcReportTemplate.getInternalRelatedListEntity(dataBlock.getBaseIdentifier());
                    Long relatedFormComponentId = (Long)internalRelatedList.get("FORM_COMPONENT_ID");
                    // Matching is by the lookup field's form component id, so every device listing
                    // the same field shares one auto view.
                    if(relatedFormComponentId.equals(baseFormComponentId)) {
                        relatedListId=internalRelatedList.getRelatedListId();
                        relatedDataBlock = dataBlock;
                        // This break leaves only the inner loop; the check below stops the outer
                        // one, so the first device in DEVICELIST order wins.
                        break;
                    }
                }
            }
            if(relatedListId != null) break;
        }
        if(relatedListId == null) {//Dependent form autoview in not available in any of the device
            initCommonParams(viewBean, dependentForm);
            viewBean.setPageID(0l);
            viewBean.setSystemComponent(true);
            ZCForm form = view.getBaseForm();
            long curMillsec = System.currentTimeMillis();
            // Example: "Autoview_" (9) plus 13 millisecond digits plus "_" gives 23 characters,
            // leaving 25 characters of the form link name before the cut at 48.
            String autoviewname = "Autoview_" + curMillsec + "_"
                    + viewBean.getFormLinkName();
            if (autoviewname.length() > 48) {
                autoviewname = autoviewname.substring(0, 48);
            }
            viewBean.setViewDisplayName(autoviewname);
            // The link name is the display name with spaces turned into underscores.
            viewBean.setViewLinkName(autoviewname.replace(" ", "_"));
            viewBean.setViewLinkID(PopulationUtil.getLastViewLinkId() + 1L);
            viewBean.setViewType(1);
            viewBean.setUpdate(false);
            View autoview = new View(viewBean);
            autoview.addOrModifyViewProps();
            autoview.setPermissionsAndDisplayOpt();
            autoview.addView();
            HashMap<String, ViewBlock> deviceBasedLayoutInfo = ViewBlockUtil
                    .getDeviceSpecificDefaultLayoutInfo(viewBean.getViewType(), deviceType, app.getApplicationId());
            ViewBlock dvViewBlock = deviceBasedLayoutInfo.get("detail_view");
            // Only the first data block of the default detail view is configured.
            DataBlock dvDataBlock = (DataBlock) dvViewBlock.getDataBlocks().get(0);
            dvDataBlock.setLayoutType(relatedBlockLayoutType);
            dvDataBlock.setBaseLayoutType(relatedBlockLayoutType);
            dvDataBlock.setIsTitleConfigured(true);
            // Uses the field's own display name when the view's base form holds the field, and
            // otherwise the display name of the field's form.
            dvDataBlock.setTitle(form.getFormField(baseFormComponentId)!= null ? dependentField.getDisplayName() : dependentField.getForm().getDisplayName());
            String abstratZml = ViewBlockUtil.getAbstractZmlForViewBlock(dvViewBlock);
            dvViewBlock.setAbstractZML(abstratZml);
            deviceBasedLayoutInfo.put("detail_view", dvViewBlock);
            // Only the edited device's layout is supplied here.
            HashMap<Integer, HashMap<String, ViewBlock>> layoutInfo = new HashMap<Integer, HashMap<String, ViewBlock>>();
            layoutInfo.put(deviceType, deviceBasedLayoutInfo);
            viewBean.setLayoutInfo(layoutInfo);
            autoview.populateLayoutInfo();
            ReportBuilderUtil.addDefaultViewComp(false, viewBean, autoview, dependentForm, false, new ArrayList<>(), app, true);
            // The auto view is committed first so its Page_Component row exists for the lookup by
            // link name below.
            autoview.commitToDB();
            SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
            selectQuery.addSelectColumn(new Column(null, "*"));
            Criteria ctr = new Criteria (new Column("Page_Component","COMPONENT_NAME"),viewBean.getViewLinkName(),0);
            selectQuery.setCriteria(ctr);
            DataObject dobj  = ZohoCreatorUtil.getCachedPer().get(selectQuery);
            Row pageCompRow = dobj.getRow("Page_Component");
            // This is the new auto view's id. It is kept for the internal related list while
            // viewBean is switched back to the parent view.
            Long viewId = (Long)pageCompRow.get("PAGE_COMPONENT_ID");
            viewBean.setViewID(view.getViewId());
            initCommonParams(viewBean, form);
            viewBean.setUpdate(true);
            View viewObj = new View(viewBean);
            List<String> relatedListLinkNames =  view.getRelatedLinkName(false);
            String relatedListLinkName = ZohoCreatorUtil.replaceSpace(relatedListName);
            // The link name is made unique against the view's existing related list link names.
            relatedListLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(null, relatedListName, relatedListLinkNames, "rlist");
            // Order matters: the related list row supplies RELATED_LIST_ID, which the internal
            // related list and the template config entry both reference.
            Row relatedListRow = viewObj.addToRelatedList(relatedListName, relatedListLinkName, 1);
            relatedListId = relatedListRow.get("RELATED_LIST_ID");
            viewObj.addToInternalRelatedList(relatedListId, viewId, baseFormComponentId);
            viewObj.addToTemplateConfigRelatedList(viewTemplateConfigId, relatedListId, identifier);
            viewObj.commitToDB();
        }
        else {//autoview of the dependent form already available in another device other than current edit device "deviceType"
            // The auto view found on another device is reused. Only this device's detail layout
            // and a new related list entry are added.
            ZCView relatedZCView = relatedDataBlock.getZCView();
            viewBean.setViewID(relatedZCView.getViewId());
            initCommonParams(viewBean, relatedZCView.getBaseForm());
            viewBean.setUpdate(true);
            viewBean.setSubViewID(relatedZCView.getSubViewId());
            View autoView = new View(viewBean);
            HashMap<String, ViewBlock> deviceBasedLayoutInfo = ViewBlockUtil
                    .getDeviceSpecificDefaultLayoutInfo(viewBean.getViewType(), deviceType, app.getApplicationId());
            ViewBlock dvViewBlock = deviceBasedLayoutInfo.get("detail_view");
            DataBlock dvDataBlock = (DataBlock) dvViewBlock.getDataBlocks().get(0);
            dvDataBlock.setLayoutType(relatedBlockLayoutType);
            dvDataBlock.setBaseLayoutType(relatedBlockLayoutType);
            dvDataBlock.setIsTitleConfigured(true);
            dvDataBlock.setTitle(dependentField.getDisplayName());
            String abstratZml = ViewBlockUtil.getAbstractZmlForViewBlock(dvViewBlock);
            dvViewBlock.setAbstractZML(abstratZml);
            deviceBasedLayoutInfo.put("detail_view", dvViewBlock);
            HashMap<Integer, HashMap<String, ViewBlock>> layoutInfo = new HashMap<Integer, HashMap<String, ViewBlock>>();
            layoutInfo.put(deviceType, deviceBasedLayoutInfo);
            viewBean.setLayoutInfo(layoutInfo);
            autoView.populateLayoutInfo();
            ReportBuilderUtil.addDefaultViewComp(false, viewBean, autoView, dependentForm, false, new ArrayList<>(), app, true);
            view.getRelatedLinkName(false);
            String relatedListLinkName = ZohoCreatorUtil.replaceSpace(relatedListName);
            Row relatedListRow = autoView.addToRelatedList(relatedListName, relatedListLinkName, 1);
            relatedListId = relatedListRow.get("RELATED_LIST_ID");
            // The internal related list points at the existing auto view's id rather than at a new
            // one.
            autoView.addToInternalRelatedList(relatedListId, relatedZCView.getViewId(), baseFormComponentId);
            autoView.addToTemplateConfigRelatedList(viewTemplateConfigId, relatedListId, identifier);
            autoView.commitToDB();
        }
        return viewBean.getViewLinkName();
    }
    /**
     * Adds a related data block to the edited template, together with its related list. The
     * baseFormComponentId, dependentFormComponentId and dependentFormId parameters must be
     * numeric, or parseLong throws.
     */
    public String createRelatedList() throws Exception {
        ZCApplication app=MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
        View view = getViewObject(app, getSharedBy(), viewBean, getDeviceType(), request, null);
        ZCView zcView = app.getView(viewBean.getViewID());

        // Saved because createInternalRelatedList rewrites viewBean; it is restored after the
        // commit.
        Integer templateType = viewBean.getTemplateType();
        Long baseFormComponentId = Long.parseLong(getParam("baseFormComponentId"));
        Long dependentFormComponentId = Long.parseLong(getParam("dependentFormComponentId"));
        boolean isSameFormRelation = Boolean.parseBoolean(getParam("isSameFormRelation"));
        // A same-form relation takes the lookup field from the base form component, and any other
        // relation takes it from the dependent one.
        Long fromCompid = isSameFormRelation?baseFormComponentId:dependentFormComponentId;
        ZCFormField lookupField = MetaManagerBeanImpl.getInstance().getFormField(fromCompid);
        Integer dataBlockLayoutType = getRelatedListLayoutType(viewBean.getDeviceType(), lookupField, isSameFormRelation);
        viewBean.setLayoutType(dataBlockLayoutType);
        viewBean.setBlockType(ViewConstants.RELATEDDATABLOCK);
        // The block is added first so its identifier can key the template config related list.
        DataBlock newDataBlock = addDataBlock(app, zcView, view);
        createInternalRelatedList(dataBlockLayoutType,zcView,viewBean.getViewTemplateConfigId(),lookupField,Long.parseLong(getParam("dependentFormId")),newDataBlock.getIdentifier(),app);
        view.updateDeviceTrackingInfo(app,getDeviceType());
        view.commitToDB();

        // Restores the fields createInternalRelatedList overwrote before the detail view info is
        // built.
        viewBean.setTemplateType(templateType);
        viewBean.setViewLinkName(zcView.getLinkName());

        // Package modified time is recorded only when update tracking is on.
        if(AppUpdateManager.getInstance().getIsUpdateNeeded()) {
            AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, viewBean.getViewID(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue());
        }
        return getDetailViewInfo();
    }

    /**
     * Any exception, including missing or non-numeric viewId or relatedListId parameters, is
     * logged and yields "error".
     */
    public String showRelatedReportBuilder() {
        try {
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
            ZCView baseView = app.getView(viewBean.getViewLinkName());
            ZCView view = MetaManagerBeanImpl.getInstance().getView(Long.parseLong(getParam("viewId")));//Auto view Id
            ZCForm form = view.getBaseForm();
            Long relatedListId = Long.parseLong(getParam("relatedListId"));
            // Criteria are pushed only when the auto view has a criteria expression or a base
            // criteria workflow.
            if(view.getCriteriaExpressionId()!=null || view.getBaseCriteriaWorkflowEntity()!=null) {
                addToValueStack("criteria", view.getBaseCriteiraString());
            }
            Related_List relateList = baseView.getRelatedList(relatedListId);
            String displayName = relateList.getDisplayName();
            // An empty display name falls back to "Related List"; a null one throws and ends in
            // "error".
            if(displayName.isEmpty()) {
                displayName = "Related List";
            }
            addToValueStack("ZCAPP", app);
            addToValueStack("ZCFORM", form);
            addToValueStack("ZCVIEW",view);
            addToValueStack("formID", form.getFormId());
            addToValueStack("AUTO_VIEW_ID", view.getViewId());
            addToValueStack("RELATED_DISPLAY_NAME", displayName);
            addToValueStack("RELATED_LIST_ID", relateList.getRelatedListId());
            return "showrelatedreportbuilder";
        }
        catch(Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            return "error";
        }
    }
    public String getRelatedRecord() {
        try {
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
            ZCView view = app.getView(viewBean.getViewLinkName());
            ZCForm form = view.getBaseForm();
            addToValueStack("ZCAPP", app);
            addToValueStack("ZCFORM", form);
            addToValueStack("ZCVIEW", view);
            Iterator<Template_Config> templates = form.getTemplates();
            addToValueStack("appLinkName", getAppLinkName());
            addToValueStack("sharedByDisp", getSharedByDisp());
            addToValueStack("Templates", templates);
            ZCRecordTemplate template = view.getSelectedTemplate();
            if(template != null) {
                addToValueStack("selectedTemplate", template.getTemplateConfigEntity());
            }
            // Stays -1 when the view property is unset. A non-integer value throws and ends in
            // "error".
            Integer recordLayoutType = -1;
            String viewPropValue = view.getViewProperty(18);
            if(viewPropValue!=null) {
                recordLayoutType = Integer.parseInt(viewPropValue);
            }
            addToValueStack("recordLayoutType", recordLayoutType);
            Boolean showApprovalProcess = false;
            String showApprovalValue = view.getViewProperty(19);
            if(showApprovalValue!=null) {
                // parseBoolean gives false for anything except "true" in any case.
                showApprovalProcess = Boolean.parseBoolean(showApprovalValue);
            }
            addToValueStack("showApprovalProcess", showApprovalProcess);
            return "relatedreportlisting";
        }
        catch(Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            return "error";
        }
    }
    /**
     * Writes the JSON result to the response. On an exception it only logs and writes nothing.
     */
    public void saveRelatedListCriteria() {
         try{
            ZCView autoView = MetaManagerBeanImpl.getInstance().getView(Long.parseLong(getParam("autoViewId")));
            ZCForm form = autoView.getBaseForm();
            ZCApplication app=MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
            JSONArray respJSONArr = updateCriteria(viewBean, app, autoView);
            Object viewCompID = addFieldForAutoView(viewBean, app, autoView, form);
            // A "-1" component id is flagged in the response, but the criteria update stands and
            // tracking still runs.
            if(viewCompID.toString().equals("-1")) {
                JSONUtil.setInJSONArr(respJSONArr, "VIEW_COMPONENT_ERROR", "error");
            }
            ReportBuilderUtil.updateTrackingInfo(viewBean.getViewID());
            ZCView zcParentView = app.getView(viewBean.getViewLinkName());
            Long parentViewId = zcParentView.getViewId();
            // The parent view is tracked separately only when it is not the view already updated,
            // so no view is updated twice.
            if(!parentViewId.equals(viewBean.getViewID())) {
                ReportBuilderUtil.updateTrackingInfo(parentViewId);
            }

            if(AppUpdateManager.getInstance().getIsUpdateNeeded()) {
                AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, viewBean.getViewID(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue());
                // Modifying the auto view also marks the parent report as modified for packaging.
                relatedBlockParentReportTrack(app, autoView, PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), viewBean.getViewLinkName());
            }
            PrintWriter out = response.getWriter();
            out.print(respJSONArr);
        }catch (Exception e){
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
   }

	private JSONArray updateCriteria(ViewBean viewBean,ZCApplication app, ZCView viewObj) {
		boolean isAddCriteria = Boolean.valueOf( request.getParameter("criteriaOption") );
		Long criteriaId = ( request.getParameter("criteriaId") != null && request.getParameter("criteriaId").length() > 0 ) ? Long.valueOf(Long.parseLong(request.getParameter("criteriaId"))) : null;
		boolean isNewPopulation = BusinessUtil.isNewPopulation();
		JSONArray respJSONArr = new JSONArray();
		if(isNewPopulation)
		{
			try {
				viewBean.setViewID(viewObj.getViewId());
		
				ApplicationBean appBean = new ApplicationBean();  
				appBean.setOwnerZUID(this.getSharedByZUID());
				appBean.setAppLinkName(app.getApplicationLinkName());
				viewBean.setAppBean(appBean);
				
				FormBean formBean = null;
				if(viewObj.getPageId().longValue() == 0){//ie., no page id
					formBean = BeanCreationUtil.getFormBean(getSharedBy(), app.getApplicationLinkName(), viewObj.getBaseForm().getFormId(),true); 
				}else{
					formBean = BeanCreationUtil.getFormBean(getSharedBy(), app.getApplicationLinkName(), viewObj.getBaseForm().getFormLinkName(),null, true);	
				}
				viewBean.setFormBean(formBean);
				
				CriteriaBuilderForm criteriaBuilderForm = new CriteriaBuilderForm();
				BeanUtils.populate(criteriaBuilderForm,request.getParameterMap());
				
				View view = new View(viewBean);
				View_To_BaseCriteria_Workflow baseCriWF = viewObj.getBaseCriteriaWorkflowEntity();
				Long fileID = null;
				if(baseCriWF != null){
					fileID = baseCriWF.getFileId();
				}
				
				if(isAddCriteria)
				{	
					String criteria = criteriaBuilderForm.getCriteriaString();
					if(criteria != null && !criteria.isEmpty())
					{
						HashMap<String, Object> criteriaDetails = DelugePopulationUtil.populateBooleanExpressionToFile(criteria,viewBean.getFormBean());
						if(fileID != null){
							view.deleteViewBaseCriteriaWorkflow(fileID);
						}
						
						view.addToViewBaseCriteriaWorkflow(criteriaDetails.get("fileID"), (Boolean)criteriaDetails.get("hasLiveVariable"));
						view.commitToDB();
						ZCView newviewObj = MetaManagerBeanImpl.getInstance().getView(viewObj.getViewId());
						
						JSONUtil.setInJSONArr(respJSONArr, "STATUS", "success");
						if(viewObj.getPageId().longValue() == 0){//ie., no page id
							JSONUtil.setInJSONArr(respJSONArr, "VALUE", newviewObj.getCriteriaStringForSavedView((Long)criteriaDetails.get("fileID"),app.getApplicationId(),viewObj.getBaseForm()));
						}else{
							JSONUtil.setInJSONArr(respJSONArr, "VALUE", newviewObj.getBaseCriteiraString());
						}
					}
					else
					{
						if(fileID != null){
							view.deleteViewBaseCriteriaWorkflow(fileID);
						}
						JSONUtil.setInJSONArr(respJSONArr, "STATUS", "NoCriteria");
					}
				}
				else
				{
					view.deleteViewBaseCriteriaWorkflow(fileID);
					JSONUtil.setInJSONArr(respJSONArr, "STATUS", "NoCriteria");
				} 
			}catch (PopulateException pe) {
				JSONUtil.setInJSONArr(respJSONArr, "STATUS", "error");
				JSONUtil.setInJSONArr(respJSONArr, "VALUE", pe.getExceptionMessage());
			}catch (Exception e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
		}
		else
		{
			try {
				viewBean.setViewID(viewObj.getViewId());
		
				ApplicationBean appBean = new ApplicationBean();  
				appBean.setOwnerZUID(this.getSharedByZUID());
				appBean.setAppLinkName(app.getApplicationLinkName());
				viewBean.setAppBean(appBean);
				
				FormBean formBean = BeanCreationUtil.getFormBean(getSharedBy(), app.getApplicationLinkName(), viewObj.getBaseForm().getFormLinkName(),null, true);
				viewBean.setFormBean(formBean);
				
				CriteriaBuilderForm criteriaBuilderForm = new CriteriaBuilderForm();
				BeanUtils.populate(criteriaBuilderForm,request.getParameterMap());
				
				View view = new View(viewBean);
				if(isAddCriteria)
				{	
					String criteria = criteriaBuilderForm.getCriteriaString();
					if(criteria != null && !criteria.isEmpty())
					{
						HashMap<String, Object> criteriaDetails = DelugePopulationUtil.populateBooleanExpression(criteria,viewBean.getFormBean());
						if(criteriaId != null){
							view.deleteViewBaseCriteria();
						}
						view.addToViewBaseCriteria(criteriaDetails);
						view.commitToDB();
						ZCView newviewObj = MetaManagerBeanImpl.getInstance().getView(viewObj.getViewId());
						
						JSONUtil.setInJSONArr(respJSONArr, "STATUS", "success");
						JSONUtil.setInJSONArr(respJSONArr, "VALUE", newviewObj.getBaseCriteiraString());
					}
					else
					{
						if(criteriaId != null){
							view.deleteViewBaseCriteria();
						}
						JSONUtil.setInJSONArr(respJSONArr, "STATUS", "NoCriteria");
					}
				}
				else
				{
					view.deleteViewBaseCriteria();
					JSONUtil.setInJSONArr(respJSONArr, "STATUS", "NoCriteria");
				}
			}catch (PopulateException pe) {
				JSONUtil.setInJSONArr(respJSONArr, "STATUS", "error");
				JSONUtil.setInJSONArr(respJSONArr, "VALUE", pe.getExceptionMessage());
			}catch (Exception e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
		} 
		return respJSONArr;
	}
	
	/**
	 * Saves the base criteria of a related list's auto view from the given values instead of the
	 * request parameters, the way updateCriteria does for the builder's request.
	 */
	public JSONArray saveRelatedListCriteriaImpl(ZCApplication app, ZCView viewObj, ZCForm form, boolean isAddCriteria, Long criteriaId, String criteria, boolean isNewPopulation) {
		ViewBean viewBean = new ViewBean();
		JSONArray respJSONArr = new JSONArray();
		if(isNewPopulation)
		{
			try {
				viewBean.setViewID(viewObj.getViewId());
		
				ApplicationBean appBean = new ApplicationBean();  
				appBean.setOwnerZUID(this.getSharedByZUID());
				appBean.setAppLinkName(app.getApplicationLinkName());
				viewBean.setAppBean(appBean);
				
				FormBean formBean = null;
				if(viewObj.getPageId().longValue() == 0){//ie., no page id
					formBean = BeanCreationUtil.getFormBean(getSharedBy(), app.getApplicationLinkName(), form.getFormId(),true); 
				}else{
					formBean = BeanCreationUtil.getFormBean(getSharedBy(), app.getApplicationLinkName(), form.getFormLinkName(),null, true);	
				}
				viewBean.setFormBean(formBean);
				
				View view = new View(viewBean);
				View_To_BaseCriteria_Workflow baseCriWF = viewObj.getBaseCriteriaWorkflowEntity();
				Long fileID = null;
				if(baseCriWF != null){
					fileID = baseCriWF.getFileId();
				}
				
				if(isAddCriteria)
				{	
					if(criteria != null && !criteria.isEmpty())
					{
						HashMap<String, Object> criteriaDetails = DelugePopulationUtil.populateBooleanExpressionToFile(criteria,viewBean.getFormBean());
						if(fileID != null){
							view.deleteViewBaseCriteriaWorkflow(fileID);
						}
						
						view.addToViewBaseCriteriaWorkflow(criteriaDetails.get("fileID"), (Boolean)criteriaDetails.get("hasLiveVariable"));
						view.commitToDB();
						ZCView newviewObj = MetaManagerBeanImpl.getInstance().getView(viewObj.getViewId());
						
						JSONUtil.setInJSONArr(respJSONArr, "STATUS", "success");
						if(viewObj.getPageId().longValue() == 0){//ie., no page id
							JSONUtil.setInJSONArr(respJSONArr, "VALUE", newviewObj.getCriteriaStringForSavedView((Long)criteriaDetails.get("fileID"),app.getApplicationId(),viewObj.getBaseForm()));
						}else{
							JSONUtil.setInJSONArr(respJSONArr, "VALUE", newviewObj.getBaseCriteiraString());
						}
					}
					else
					{
						if(fileID != null){
							view.deleteViewBaseCriteriaWorkflow(fileID);
						}
						JSONUtil.setInJSONArr(respJSONArr, "STATUS", "NoCriteria");
					}
				}
				else
				{
					view.deleteViewBaseCriteriaWorkflow(fileID);
					JSONUtil.setInJSONArr(respJSONArr, "STATUS", "NoCriteria");
				} 
			}catch (PopulateException pe) {
				JSONUtil.setInJSONArr(respJSONArr, "STATUS", "error");
				JSONUtil.setInJSONArr(respJSONArr, "VALUE", pe.getExceptionMessage());
			}catch (Exception e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
		}
		else
		{
			try {
				viewBean.setViewID(viewObj.getViewId());
		
				ApplicationBean appBean = new ApplicationBean();  
				appBean.setOwnerZUID(this.getSharedByZUID());
				appBean.setAppLinkName(app.getApplicationLinkName());
				viewBean.setAppBean(appBean);
				
				FormBean formBean = BeanCreationUtil.getFormBean(getSharedBy(), app.getApplicationLinkName(), form.getFormLinkName(),null, true);
				viewBean.setFormBean(formBean);
				
				View view = new View(viewBean);
				if(isAddCriteria)
				{	
					if(criteria != null && !criteria.isEmpty())
					{
						HashMap<String, Object> criteriaDetails = DelugePopulationUtil.populateBooleanExpression(criteria,viewBean.getFormBean());
						if(criteriaId != null){
							view.deleteViewBaseCriteria();
						}
						view.addToViewBaseCriteria(criteriaDetails);
						view.commitToDB();
						ZCView newviewObj = MetaManagerBeanImpl.getInstance().getView(viewObj.getViewId());
						
						JSONUtil.setInJSONArr(respJSONArr, "STATUS", "success");
						JSONUtil.setInJSONArr(respJSONArr, "VALUE", newviewObj.getBaseCriteiraString());
					}
					else
					{
						if(criteriaId != null){
							view.deleteViewBaseCriteria();
						}
						JSONUtil.setInJSONArr(respJSONArr, "STATUS", "NoCriteria");
					}
				}
				else
				{
					view.deleteViewBaseCriteria();
					JSONUtil.setInJSONArr(respJSONArr, "STATUS", "NoCriteria");
				}
			}catch (PopulateException pe) {
				JSONUtil.setInJSONArr(respJSONArr, "STATUS", "error");
				JSONUtil.setInJSONArr(respJSONArr, "VALUE", pe.getExceptionMessage());
			}catch (Exception e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
		} 
		return respJSONArr;
	}
	
	public void addThirdpartyReport() throws Exception {
		PrintWriter out = response.getWriter();
		try{
			String viewLinkName = ZohoCreatorUtil.generateIntegrationReport( getAppLinkName(), getSharedBy(), formLinkName, viewBean.getViewDisplayName() );
			out.println(viewLinkName+"-ZCSUCCESSMSG");
		}catch (Exception e) { 
			logger.log(Level.SEVERE," :::: Error while creating integration report ::: ",e);
		}
	}
	
	public Object addFieldForAutoView(ViewBean viewBean,ZCApplication app, ZCView viewObj,ZCForm form){
		try{
			BeanUtils.populate(viewBean,request.getParameterMap());
		}catch (IllegalAccessException e1) {
			logger.log(Level.SEVERE,e1.getMessage(),e1);
		}catch (InvocationTargetException e1) {
            logger.log(Level.SEVERE,e1.getMessage(),e1);
		}
		PrintWriter out = null;
		try{
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
					
			Iterator keySet = viewBean.getColIdVsPropsMap().keySet().iterator();
			List KeyList=new ArrayList();
			CollectionUtils.addAll(KeyList, keySet);
			Collections.sort(KeyList);
			List list = new ArrayList();
			Object primaryViewCompId = null;
			boolean isSubFormFieldAdd = Boolean.parseBoolean(request.getParameter("isSubFormFieldAdd"));
			String subform_MappingFormCompId = request.getParameter("mappingFormCompID");
			if(isSubFormFieldAdd){
				PopulationUtil.removeAllSubformMergeFields(Long.parseLong(subform_MappingFormCompId), viewObj.getSubViewId());
			}
				
			String subFormCompLinkName = request.getParameter("subFormCompLinkName");
			if(subFormCompLinkName != null){
				ZCFormField subFormField = form.getFormField(subFormCompLinkName);
				form = subFormField.getRefForm();
			}
			
			Object thisSubviewId = viewObj.getSubViewId();
			viewBean.setViewID(viewObj.getViewId());
			viewBean.setSubViewID(thisSubviewId);
			
			initCommonParams(viewBean, form);
			
			View view = new View(viewBean);
			Row subViewCompRow = null;
			for(int i=0;i<KeyList.size();i++){
				
			Long viewComponentId = Long.parseLong((String) KeyList.get(i));
			if(viewComponentId <= 200L){
				ViewBean newViewBean = viewBean.getColIdVsProps(viewComponentId.toString());
				HashMap viewCompMap = newViewBean.getColPropsMap();
				
				String viewCompDispName = (String) viewCompMap.get("viewDispName");
				Integer viewCompSeqNo = Integer.parseInt((String) viewCompMap.get("seqNo"));
				
				String formCompLinkName = (String) viewCompMap.get("formCompLinkName");
				String mappingFormCompID = (String) viewCompMap.get("mappingFormCompId");
				String mappingCompLinkName = (String) viewCompMap.get("mappingCompLinkName");
				if(mappingCompLinkName != null){
					ZCFormField externalField = form.getFormField(mappingCompLinkName);
					form  = externalField.getRefForm();
				}
				Boolean isMergeField = Boolean.parseBoolean((String) viewCompMap.get("isMergeField")) ;
		
				String  groupComp[] = null;
				if(formCompLinkName != null && formCompLinkName.indexOf(".") != -1){
					groupComp = formCompLinkName.split("\\.");
					formCompLinkName=groupComp[0];
				}
				ZCFormField field = form.getFormField(formCompLinkName);
				if(field.isSubForm()){
					if(field.getFirstRelatedField().isCompositeField()){
						field = field.getRefForm().getFormField("ID");
					}else{
						field = field.getFirstRelatedField();
					}
				}
				
				if(field.isCompositeField() && groupComp != null){
					field = field.getForm().getFormField(groupComp[1]);
				}
							
				ViewComponentBean viewComponent= new ViewComponentBean();
				viewComponent.setComponentLinkName(field.getLabelName());
				viewComponent.setComponentDisplayName(viewCompDispName);
				viewComponent.setSeqNo(viewCompSeqNo+1);
				FormComponentBean frmComponentBean =new FormComponentBean(null, null);
				frmComponentBean.setFormComponentId(field.getFormComponentId());
				viewComponent.setFormComponentBean(frmComponentBean);
				
				mappingFormCompID = (isSubFormFieldAdd) ? subform_MappingFormCompId : mappingFormCompID; 
				if(mappingFormCompID != null && i==0){
					Long mapFormCompID = Long.parseLong(mappingFormCompID);
					
					SelectQuery subViewQuery = new SelectQueryImpl(new Table("Sub_View"));
					subViewQuery.addSelectColumn(new Column(null, "*"));
					subViewQuery.addJoin(new Join("Sub_View","SubView_Path",new String[]{"SUBVIEW_ID"},new String[]{"LOCAL_SUBVIEW_ID"},1));
					subViewQuery.setCriteria(new Criteria(new Column("Sub_View","VIEW_ID"),viewObj.getViewId(),0));
					subViewQuery.addSortColumn(new SortColumn(new Column("Sub_View", "VIEW_ORDER"), false));
					DataObject subviewDO = ZohoCreatorUtil.getPersistence().get(subViewQuery);
				
					//get the max viewOrder Value
					Row firstRow = subviewDO.getFirstRow("Sub_View");
					Integer lastViewOrder = (Integer)firstRow.get("VIEW_ORDER");
					
					Row subViewPathRow = subviewDO.getRow("SubView_Path", new Criteria(new Column("SubView_Path", "MAPPING_SELECT_COMPONENT"), mapFormCompID, 0));
					if(subViewPathRow  == null){
						field.getFormComponentId();
						
						SelectQuery formCompQuery = new SelectQueryImpl(new Table("Form_Component"));
						formCompQuery.addSelectColumn(new Column(null, "*"));
						formCompQuery.addJoin(new Join("Form_Component","Form_Select_Option",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1));
						formCompQuery.setCriteria(new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"),mappingFormCompID,0));
						DataObject formCompDO = ZohoCreatorUtil.getPersistence().get(formCompQuery);
						
						Row formSelOptionRow = formCompDO.getRow("Form_Select_Option");
						Long refFormCompID = null;
						if(formSelOptionRow != null)
						{
							refFormCompID = (Long)formSelOptionRow.get("REF_FORM_COMPONENT_ID");
							
							SelectQuery formCompQuery1 = new SelectQueryImpl(new Table("Form_Component"));
							formCompQuery1.addSelectColumn(new Column(null, "*"));
							formCompQuery1.setCriteria(new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),refFormCompID,0));
						
							DataObject formCompDO1 = ZohoCreatorUtil.getPersistence().get(formCompQuery1);
							Row formCompRow = formCompDO1.getRow("Form_Component");
							
							Row subViewRow = view.addToSubView((Long)formCompRow.get("FORM_ID"),lastViewOrder+1);
							thisSubviewId = subViewRow.get("SUBVIEW_ID");
							view.addToSubViewPath(thisSubviewId,mapFormCompID);
						}
					}else{
						thisSubviewId = subViewPathRow.get("REFERENCE_SUBVIEW_ID");
					}
				}
				
				if(field.isCompositeField()){
					int mergeOrder = 1;
					int index = 0;
					viewCompSeqNo = viewCompSeqNo + 1;
					Object groupPrimaryViewCompId = primaryViewCompId;
					for(Iterator<ZCFormField> fieldsItr = field.getGroupFieldsByPrimaryField().values().iterator();fieldsItr.hasNext();){
						ZCFormField groupField = fieldsItr.next();
						
						viewComponent = new ViewComponentBean();
						viewComponent.setComponentLinkName(groupField.getLabelName());
						String groupDisplayName = (index != 0) ? field.getDisplayName()+"."+groupField.getDisplayName() : field.getDisplayName();
						viewComponent.setComponentDisplayName(groupDisplayName);
						viewComponent.setSeqNo(viewCompSeqNo);
						FormComponentBean groupFormCompBean =new FormComponentBean(null, null);
						
						groupFormCompBean.setFormComponentId(groupField.getFormComponentId());
						viewComponent.setFormComponentBean(groupFormCompBean);
						
						Row groupSubviewCompRow = view.addToViewComponent(viewComponent,thisSubviewId);
						Object groupViewCompId =  groupSubviewCompRow.get("VIEW_COMPONENT_ID");
						
						if(index != 0){
							viewComponent.setPrimarayViewComponentId(groupPrimaryViewCompId);
							viewComponent.setMergeViewComponentId(groupViewCompId);
							viewComponent.setTrailingSpace(1);
							viewComponent.setSeparator("");
							viewComponent.setMergeCompDisplayOrder(mergeOrder);
							view.addViewComponentMerge(viewComponent);
							mergeOrder++;
						}else{
							if(viewComponentId.longValue() == 1L){
								primaryViewCompId = groupViewCompId;
							}
							groupPrimaryViewCompId = groupViewCompId;
						}
						viewCompSeqNo = viewCompSeqNo + 1;
						index++;
					}
				}else{
					subViewCompRow = view.addToViewComponent(viewComponent,thisSubviewId);
					Object viewCompId = subViewCompRow.get("VIEW_COMPONENT_ID");
					
					if(getParam("linkedToCompId") != null && i == 0){
						Long linkedToCompId = Long.parseLong(getParam("linkedToCompId"));
						if(form.getPageId().longValue() == 0){
							linkedToCompId = view.blankSubformLink(this.getSharedBy(), form, linkedToCompId,thisSubviewId);
						}
						if(linkedToCompId !=1){
							viewComponent.setViewComponentID(viewCompId);
							viewComponent.setSubViewComponentID(subViewCompRow.get("SUBVIEW_COMPONENT_ID"));
							viewComponent.setLinkedTo(linkedToCompId);
							view.addToLinkedViewComponents(viewComponent);
						}
					}
					
					if(viewComponentId.longValue() == 1L){
						primaryViewCompId = viewCompId;
					}
					if(isMergeField){
						String separator = (String) viewCompMap.get("separator");
						int mergeOrder = Integer.parseInt((String) viewCompMap.get("mergeOrder"));
						int trailingSpaceCount = 0;
						viewComponent.setPrimarayViewComponentId(primaryViewCompId);
						viewComponent.setMergeViewComponentId(viewCompId);
						
						// count the trailing spaces of the separator and store them apart
						StringCharacterIterator seperatorItr = new StringCharacterIterator(separator);
						for(char sep = seperatorItr.last(); sep != CharacterIterator.DONE; sep = seperatorItr.previous())
						{
							if(sep == ' '){
								trailingSpaceCount++;
							}else{
								break;
							}
						}
						separator = separator.substring(0,separator.length() - trailingSpaceCount);	
						viewComponent.setTrailingSpace(trailingSpaceCount);
							
						viewComponent.setSeparator(separator);
						viewComponent.setMergeCompDisplayOrder(mergeOrder);
						view.addViewComponentMerge(viewComponent);
					}
				}
			}
		}
			
			if(request.getParameter("filtersFormComponentId") != null){
				String filtersFormComponents = request.getParameter("filtersFormComponentId");
				String filtersFormComponentsArray[] = filtersFormComponents.split(",");
				view.deleteViewAutoCriteria();
				Integer seqNo = 1;
				for(String formCompId : filtersFormComponentsArray){				
					
					if(formCompId.length() > 0){
							view.addToViewAutoCriteria(Long.parseLong(formCompId), seqNo);
							seqNo++;
					}
				}
			}
			
			if(request.getParameter("changedColumnName") != null){
				String changedColumnNames = request.getParameter("changedColumnName");
				String changedColumnNamesArray[] = changedColumnNames.split("zc-sep-comma");
				for(String changeColumnArray : changedColumnNamesArray){				
					if(changeColumnArray.length() > 0){
						String[] columnNames = changeColumnArray.split("zc-sep");
						String columnName = columnNames[1];
						String viewComponentId = columnNames[0];
						ViewComponentBean viewComponent = new ViewComponentBean();
						viewComponent.setViewComponentID(viewComponentId);
						viewComponent.setComponentDisplayName(columnName);
						view.updateViewCompDisplayName(viewComponent);
					}
				}
			}
			view.commitToDB();
			if(request.getParameter("deletedViewComponentId") != null){
				String deleteViewComponents = request.getParameter("deletedViewComponentId");
				String deleteViewComponentsArray[] = deleteViewComponents.split(",");
				for(String viewComponetId : deleteViewComponentsArray){				
					if(viewComponetId.length() > 0){
						ViewComponentBean viewComponent = new ViewComponentBean();
						viewComponent.setViewComponentID(viewComponetId);
						view.deleteViewComponents(viewComponent);
					}
				}
			}
			
			view.saveAllComponents();
			view.doTranslation(app, this.getSharedBy());
		
			return primaryViewCompId != null ? ((UniqueValueHolder) primaryViewCompId).getValue() : "1";
		}catch(Exception e){
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
		return "-1";	
	}

	public void deleteRelatedList()
	{
		PrintWriter out = null;
		try
		{
			out = response.getWriter();
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView view = app.getView(viewBean.getViewLinkName());
			ZCForm form = view.getBaseForm();
			
			// relatedListId is required: if it is absent or not numeric, parsing throws and the
			// reply is "error". viewId is optional and stays null when the parameter is missing.
			Long relatedListId = Long.parseLong(getParam("relatedListId"));
			Long viewId = null;
			if(getParam("viewId")!=null){
			   viewId = Long.parseLong(getParam("viewId"));
			}
			initCommonParams(viewBean, form);        		
    		View viewObj = new View(viewBean);
    		viewObj.deleteRelatedList(relatedListId,viewId);
    		out.write("success");
    		
		}
		catch(Exception e)
		{
			out.write("error");
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
	}
	
	public void updateRelatedListSeqNo()
	{
		try
		{
			// The request parameters have to be copied into viewBean first, because the view
			// lookup below reads viewLinkName from it. Reflection failures are only logged, and
			// the method continues with whatever was populated.
			BeanUtils.populate(viewBean, request.getParameterMap());
		}
		catch (IllegalAccessException e) {
			logger.log(Level.SEVERE,e.getMessage(),e);
		}catch (InvocationTargetException e) {
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
		PrintWriter out = null;
		try
		{
			out = response.getWriter();
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView view = app.getView(viewBean.getViewLinkName());
			ZCForm form = view.getBaseForm();
			// The view id must be set before initCommonParams and new View(viewBean) so the
			// sequence update targets this view.
			viewBean.setViewID(view.getViewId());
			initCommonParams(viewBean, null);        		
    		View viewObj = new View(viewBean);
    		viewObj.updateRelatedListSeqNo();
    		out.write("success");
    		
		}
		catch(Exception e)
		{
			out.write("error");
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
	}

	public void saveRecordLayout()
	{
		PrintWriter out = null;
		try
		{
			out = response.getWriter();
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView view = app.getView(viewBean.getViewLinkName());
			ZCForm form = view.getBaseForm();
			
			viewBean.setViewID(view.getViewId());
			
			initCommonParams(viewBean, form);        		
    		View viewObj = new View(viewBean);
    		// The layoutType parameter is stored as view property 18, and saveApprovalProcess
    		// stores showApproval as property 19. The two keys must stay distinct.
    		viewObj.addOrUpdateViewProps(request.getParameter("layoutType"),18);
    		out.write("success");
    		
		}
		catch(Exception e)
		{
			out.write("error");
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
	}

	public void saveApprovalProcess()
	{
		PrintWriter out = null;
		try
		{
			out = response.getWriter();
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView view = app.getView(viewBean.getViewLinkName());
			ZCForm form = view.getBaseForm();
			
			viewBean.setViewID(view.getViewId());
			
			initCommonParams(viewBean, form);        		
    		View viewObj = new View(viewBean);
    		viewObj.addOrUpdateViewProps(request.getParameter("showApproval"),19);
    		out.write("success");
    		
		}
		catch(Exception e)
		{
			out.write("error");
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
	}
	
	public String editCustomRelatedList()
	{
		try
		{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView view = app.getView(viewBean.getViewLinkName());
			Long relatedListId = Long.parseLong(getParam("relatedListId"));
			Related_List relateList = view.getRelatedList(relatedListId);
			Custom_Related_List customRelatedList = view.getCustomRelatedList(relatedListId);
			String displayName = relateList.getDisplayName();
			// A null display name throws here and leads to "error". An empty one falls back to
			// "Related List".
			if(displayName.isEmpty())
			{
				displayName = "Related List";
			}
			// These four lists are parallel: index i in each describes the same form field. They
			// hold only the fields that are not skipped below.
			List<String> fcLabelNameList = new ArrayList<String>();
			List<String> colDataTypeList = new ArrayList<String>();
			List<Integer> fcTypeList = new ArrayList<Integer>();
			List<Long> fcIDList = new ArrayList<Long>();
			Long idFormCompId = null;
			
			Iterator<ZCFormField> formUserFields = view.getBaseForm().getFormFields();
			while(formUserFields.hasNext()) {
				ZCFormField formField = formUserFields.next();
				Integer componentType = formField.getComponentType().toValue();
				// Fields of component type 14 and subform fields are left out of every list.
				if(componentType == 14 || formField.isSubForm()){
					continue;
				}
				Integer compType = formField.getGenericCompTypeForCustAction().toValue();
				// This is the default data type. Component types 13 and 15 may overwrite it below.
				String datatype = DataModelConstants.getPopulationDataType(DataModelConstants.getGenericType(compType, formField.getDecimalLength())); 
				if(componentType == 13)
				{
					// For type 13 the data type comes from the column that the options point to in
					// another form's table. The joins follow Form_Multi_Select, then
					// Form_Select_Option, then Form_Component, then Form. When no row matches, the
					// default data type is kept.
					SelectQuery multiSelectQuery = new SelectQueryImpl(new Table("Form_Multi_Select"));
					multiSelectQuery.addSelectColumn(new Column(null, "*"));
					Criteria ctk = new Criteria( new Column("Form_Multi_Select","FORM_COMPONENT_ID"), formField.getFormComponentId(), 0);
					multiSelectQuery.addJoin(new Join("Form_Multi_Select","Form_Select_Option", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));
					multiSelectQuery.addJoin(new Join("Form_Select_Option","Form_Component", new String[]{"REF_FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));
					multiSelectQuery.addJoin(new Join("Form_Component","Form", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 2));
					multiSelectQuery.setCriteria(ctk);
					DataObject multiSelectColDobj = PopulationUtil.getPersistence().get(multiSelectQuery);
					if(!multiSelectColDobj.isEmpty()){
							Row refFormRow = multiSelectColDobj.getRow("Form");
							String tableName = (String)refFormRow.get("TABLE_NAME");
							Row refCompRow = multiSelectColDobj.getRow("Form_Component");
							String columnName = (String)refCompRow.get("COLUMN_NAME");
							String dtMulti = MetaDataUtil.getTableDefinitionByName(tableName).getColumnDefinitionByName(columnName).getDataType();
							datatype = AppScriptUtil.getListTypeFromElement(DataModelConstants.getDataType(dtMulti)).toUpperCase();
							// Number, decimal and datetime list types are renamed to BIGINTLIST,
							// DECIMALLIST and TIMESTAMPLIST. Any other list type keeps its
							// upper-cased name.
							if(datatype.equalsIgnoreCase(DataModelConstants.NUMBER_LIST_TYPE)){
								datatype = "BIGINTLIST";
							}
							else if(datatype.equalsIgnoreCase(DataModelConstants.DECIMAL_LIST_TYPE)){
								datatype = "DECIMALLIST";
							}
							else if(datatype.equalsIgnoreCase(DataModelConstants.DATETIME_LIST_TYPE)){
								datatype = "TIMESTAMPLIST";
							}
					}
				}
				if(componentType == 15)
				{
					String exprType = null;
					// The script-field entity takes precedence over the workflow entity. If
					// neither exists, the default data type stays.
					if(formField.getFormScripFieldEntity() != null){
						exprType = formField.getFormScripFieldEntity().getExpDatatype();
						datatype = DataModelConstants.getPopulationDataType(DataModelConstants.getDataType(exprType));	
					}
					else if(formField.getFormScriptWorkflowEntity() != null){
						exprType = formField.getFormScriptWorkflowEntity().getExpDatatype();
						datatype = DataModelConstants.getPopulationDataType(DataModelConstants.getDataType(exprType));		
					}
				}
				// If several fields use RECORD_LINK_ID, the last one wins. If none does,
				// idFormCompId stays null.
				if(formField.getColumnName() != null && (formField.getColumnName().equals("RECORD_LINK_ID"))){
					idFormCompId = formField.getFormComponentId();
				}

				fcLabelNameList.add(formField.getLabelName());
				fcTypeList.add(componentType);
				fcIDList.add(formField.getFormComponentId());
				colDataTypeList.add(datatype);
			}
			// There are two lookups. The older population path scans every function for the stored
			// workflow id. The newer one asks DelugeUtil using the custom workflow id and
			// getSharedBy, which must parse as a long.
			boolean isNewPopulation = BusinessUtil.isNewPopulation();
			HashMap relatedFunctionMap = new HashMap();
			if(!isNewPopulation)
			{
				Long workflowId = customRelatedList.getWorkflowId();
				List functionList = new ArrayList();
				try
				{
					ZCFunctions zcfunction = MetaManagerBeanImpl.getInstance().getFunctionByAppID(app.getApplicationId());
					List<Workflow_Path> paths = zcfunction.getWorkflowPathEntities();
					// The loops do not stop at the first match. If more than one template matches,
					// the last match's values overwrite the map.
					for(Workflow_Path path : paths)
					{
						List<Workflow_Templates> functions = zcfunction.getListFunctionsOnly(path);
						for(Workflow_Templates function :functions)
						{
							if(function.getWorkflowTemplateId().equals(workflowId))
							{
								ZCFunctions zcf = MetaManagerBeanImpl.getInstance().getFunction(function.getWorkflowTemplateId(), false);
								List variableList = new ArrayList();
								int seqid=0;
								List<Template_Data> argumentList = zcf.getArgumentsList();
								for(Template_Data templateData : argumentList)
								{
									HashMap<String, Object> variableMap = new HashMap<String, Object>();
									variableMap.put("name", templateData.getVariableName());
									variableMap.put("type", com.adventnet.appcreator.wel.util.CommonUtil.getVariableDatatypeInReverse(false, templateData.getVariableType()));
									// seqid follows argument order: the first argument gets 0, the
									// second 1, and so on.
									variableMap.put("seqid", seqid++);
									variableMap.put("dataType", templateData.getVariableType());
									variableList.add(variableMap);
									
								}
								relatedFunctionMap.put("functionId", function.getWorkflowTemplateId());
								relatedFunctionMap.put("functionName", function.getWorkflowName());
								relatedFunctionMap.put("functionReturnType", function.getReturnType());
								// The key "functionArugument" (and "ARUGUMENT_CONG" below) is
								// spelled exactly as the page reads it. Renaming it here alone
								// breaks the page.
								relatedFunctionMap.put("functionArugument", variableList);
								relatedFunctionMap.put("functionNameSpace", path.getPath());
								relatedFunctionMap.put("functionScript", zcf.generateDelugeScript());
							}
						}
					}
				}
				catch(Exception ex)
				{
					// A lookup failure is logged at INFO and does not abort the page.
					// RELATED_FUNCTION may then be empty or partly filled.
					logger.log(Level.INFO, ex.getMessage()+ex);
				}
			}
			else
			{
				Long CustomWorkflowId = customRelatedList.getCustomWfId();
				relatedFunctionMap= DelugeUtil.getRelatedListFunction(Long.parseLong(getSharedBy()), app.getApplicationId(), CustomWorkflowId);
			}
			addToValueStack("isNewPopulation", isNewPopulation);
			addToValueStack("RELATED_FUNCTION", relatedFunctionMap);
			addToValueStack("ARUGUMENT_CONG", view.getCustomRelatedListArguments(relatedListId));
			addToValueStack("idFormCompId", idFormCompId);
			addToValueStack("formLinkName", view.getBaseForm().getFormLinkName());
			addToValueStack("FCLabelNameList",fcLabelNameList);
			addToValueStack("ColDataTypeList",colDataTypeList);
			addToValueStack("FcTypeList",fcTypeList);
			addToValueStack("FcIDList",fcIDList);
    		addToValueStack("ZCAPP", app);
    		addToValueStack("appId", app.getApplicationId().toString());
			addToValueStack("sharedBy", getSharedBy());
			addToValueStack("ZCVIEW", view);
			addToValueStack("RELATED_DISPLAY_NAME", displayName);
			addToValueStack("RELATED_LIST_ID", relateList.getRelatedListId());
			return "success";
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
			return "error";
		}
	}
		public void getCustomWorkflowId() {
		PrintWriter out = null;
		try {
			out = response.getWriter();
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView view = app.getView(viewBean.getViewLinkName());
			ZCForm form = view.getBaseForm();
			viewBean.setViewID(view.getViewId());
			initCommonParams(viewBean, form);
			String nameSpace = request.getParameter("nameSpace");
			String fnName = request.getParameter("fnName");
			
			DelugeAppBean symTable = (DelugeAppBean)viewBean.getAppBean();
			symTable.setAppID(app.getApplicationId());
			
			// "default namespace" and the empty string both mean no namespace (null). A missing
			// nameSpace parameter throws here and leads to "error".
			nameSpace = nameSpace.equals("default namespace") || nameSpace.isEmpty() ? null : nameSpace;
			Hashtable<String, Object> functionDet = symTable.getFunction(fnName, nameSpace);
			String workflowId = null;
			// functionID is preferred, with workflowID as the fallback. If both are absent, the
			// string concatenation yields the text "null".
			if(functionDet.containsKey("functionID")) {
				workflowId = functionDet.get("functionID")+"";
			}else {
				workflowId = functionDet.get("workflowID")+"";
			}
			out.write(workflowId.toString());

		} catch (Exception e) {
			out.write("error");
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	private PrintWriter getPrintWriter() throws Exception {
		PrintWriter out = response.getWriter();
		return out;
	}
	
	/**
	 * The parent report is marked modified only when the related view has page id 0. The parent is
	 * resolved by viewLinkName, not by relatedView.
	 */
	public static void relatedBlockParentReportTrack(ZCApplication app,ZCView relatedView,String message,String viewLinkName) throws Exception{
		if(relatedView.getPageId() == 0) {
			ZCView zcView = app.getView(viewLinkName);
			 AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, zcView.getViewId(), message);
		}
	 }
	
	 /**
	  * This overload always updates the parent REPORT entry as well.
	  */
	 public static void trackBasedOnDeviceType(Long viewId,int deviceType) {
        trackBasedOnDeviceType(viewId, deviceType, true);
    }
    
    public static void trackBasedOnDeviceType(Long viewId,int deviceType,Boolean isUpdateParent) {
        // Only device types 2 and 3 get an extra device-specific timestamp. The parent REPORT
        // entry is updated whenever isUpdateParent is true.
        if(deviceType == 2 || deviceType == 3) {
        	int packageComponentType = PackageUtil.getReportTypeForDevice(deviceType).getIntValue();
            AppUpdateManager.getInstance().updateModifiedTime(Integer.valueOf(packageComponentType), viewId,true);
        }
        
        if(isUpdateParent){
        	AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, viewId,PackageConstants.PackageComponentStatus.ADDED.getStringValue());
        }
    }
	
    public String addOrUpdateTemplateField(){
    	try 
    	{
    		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
    		
    		View view =  null;
    		ZCView zcParentView = app.getView(viewBean.getViewLinkName());
			Long parentViewId = zcParentView.getViewId();
    		// viewBean points at a device-specific view that has no config for this device yet. A
    		// bean for the base view is built with the device's template type, and viewBean is
    		// passed along as the extra argument.
    		if(!parentViewId.equals(viewBean.getViewID()) && zcParentView.getViewDeviceConfig(getDeviceType()) == null){
    			// This will create discrete record for the corresponding device.
    			ViewBean  parentViewBean = new ViewBean();
    			parentViewBean.setViewID(parentViewId);
    			parentViewBean.setViewLinkName(viewBean.getViewLinkName());
    			parentViewBean.setTemplateType(LayoutConstants.getTemplateType(getDeviceType(), true));
    			parentViewBean.setIsViewBlockChange(false);
    			parentViewBean.setDeviceType1(getDeviceType());
    			view = getViewObject(app, getSharedBy(), parentViewBean, getDeviceType(), request, viewBean);
			}
			else{
				view = getViewObject(app, getSharedBy(), viewBean, getDeviceType(), request, null);
    		}
			
			// This is looked up by viewBean's id, which can differ from the base view id compared
			// above.
			ZCView zcView =  MetaManagerBeanImpl.getInstance().getView(viewBean.getViewID());
    		
			
			ReportBuilderUtil.addField(app, zcView, view, getSharedBy(), getDeviceType(), viewBean.getTemplateType(), viewBean, request);
			
			// When the ids differ, the base view's tracking is updated too, in addition to the
			// device view's tracking below.
			if(!parentViewId.equals(viewBean.getViewID())){
				ReportBuilderUtil.updateTrackingInfo(app, parentViewId, Integer.valueOf(3), Integer.valueOf(getDeviceType()), null);
			}
			// Logged at SEVERE under the [ML-INFO] tag. The three fields are the current time in
			// milliseconds, the space id and the application id.
			LOGGER.log(Level.SEVERE, "[ML-INFO]-|-{0}-|-{1}-|-{2}-|-ADD_DETAILED_VIEW_FIELD", new Object[] {String.valueOf(System.currentTimeMillis()), String.valueOf(AppCreatorUtil.getZohoSpaceId()), String.valueOf(app.getApplicationId())});
    		
			view.doTranslation(app,getSharedBy());
			
			// It'll update if and only if the AppUpdateManager not has updated it.
            if(AppUpdateManager.getInstance().getIsUpdateNeeded()){
                trackBasedOnDeviceType(zcView.getViewId(), getDeviceType());
            }
			
			ReportBuilderUtil.updateTrackingInfo(app, viewBean.getViewID(), Integer.valueOf(3), Integer.valueOf(getDeviceType()), null);
			relatedBlockParentReportTrack(app, zcView,PackageConstants.PackageComponentStatus.ADDED.getStringValue(),viewBean.getViewLinkName());
			// On success the result is "datablockinfo". Any exception is logged and null is
			// returned.
			return getDataBlockSuccess();
		} 
    	catch (Exception e) 
    	{
			logger.log(Level.SEVERE, e.getMessage(), e);
			return null;
		 }
	}
    
	/**
	 * This loads the edited data block and exposes it to the JSP. Template types 1, 3 and 5 use
	 * the quickview subfolder; for example, type 3 gives
	 * "/appbuilder/server/jsp/report/quickview/quickviewappearance.jsp".
	 */
	private String getDataBlockSuccess() throws DataAccessException, MissingMetaObjectException, Exception {

		ZCView zcView = MetaManagerBeanImpl.getInstance().getView(viewBean.getViewID());
		int templateType = viewBean.getTemplateType();
		ZCViewTemplate zcReportTemplate = zcView.getReportTemplate(getDeviceType(), templateType);
		DataBlock dataBlock = zcReportTemplate.getSpecificDataBlock(viewBean.getViewID(), viewBean.getDataBlockIdentifier());
		if (templateType == 1 || templateType == 3 || templateType == 5) {
			datablock = datablock + "quickview/quickviewappearance.jsp";
		} else {
			datablock = datablock + "quickviewappearance.jsp";
		}
		addToValueStack(getCommonMeta(zcView));
		addToValueStack("ZCFORM", zcView.getBaseForm());
		addToValueStack("DATABLOCK", dataBlock);
		addToValueStack("ISADMINACCESS", true);
		addToValueStack("ISDEFAULTLAYOUT", ViewConstants.DEFAULT_LAYOUTS.contains(dataBlock.getLayoutType()));
		addToValueStack("DEVICETYPE", getDeviceType());
		return "datablockinfo";
	}
	
	/**
	 * Replaces one field: the field at fieldIndex is deleted and committed, then
	 * addOrUpdateTemplateField adds from the same viewBean. The delete must be committed first.
	 * Exceptions before the add propagate to the caller, while the add itself returns null on
	 * failure.
	 */
	public String changeTemplateField() throws Exception{
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		View view = getViewObject(app, getSharedBy(), viewBean, getDeviceType(), request, null);
		ZCView zcView =  MetaManagerBeanImpl.getInstance().getView(viewBean.getViewID());
		ZCViewTemplate zcReportTemplate = zcView.getReportTemplate(getDeviceType(),viewBean.getTemplateType());
		DataBlock dataBlock = zcReportTemplate.getSpecificDataBlock(zcView.getViewId(), viewBean.getDataBlockIdentifier());
		int fieldIndex = viewBean.getFiedIndex();
		DataBlockField dataBlockField = dataBlock.getDataBlockField(fieldIndex);
		// A fixed-size list holding the single field to delete.
		List<DataBlockField> deletedDataBlockFields = Arrays.asList(dataBlockField);
		view = ReportBuilderUtil.deleteTemplateField( getSharedBy(), getDeviceType(), request, app, zcView, view, deletedDataBlockFields);
		view.commitToDB();
		return addOrUpdateTemplateField();
	}
	
	public String deleteTemplateField() {
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView zcView = MetaManagerBeanImpl.getInstance().getView(viewBean.getViewID());
			ReportBuilderUtil.deleteTemplateField( getSharedBy(), getDeviceType(), request, app, zcView, viewBean);
			
			// It'll update if and only if the AppUpdateManager not has updated it.
			if(AppUpdateManager.getInstance().getIsUpdateNeeded()){
				trackBasedOnDeviceType(viewBean.getViewID(), getDeviceType());
				relatedBlockParentReportTrack(app, zcView, PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(),viewBean.getViewLinkName());
			}
			// Tracking info is updated on every successful delete, whether or not the
			// update-needed branch above ran.
			ReportBuilderUtil.updateTrackingInfo(app, viewBean.getViewID(), Integer.valueOf(3), Integer.valueOf(getDeviceType()), null);
			return getDataBlockSuccess();
		} 
		catch (Exception e) 
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			return null;
		}
	}

	public String rearrangeTemplateField() {
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			View view = null;
			ZCView zcParentView = app.getView(viewBean.getViewLinkName());
			Long parentViewId = zcParentView.getViewId();
			// A parent bean is built only when the request's view id differs from the id found by
			// link name and the parent has no config for this device. The original bean is then
			// passed along as an extra argument.
			if(!parentViewId.equals(viewBean.getViewID()) && zcParentView.getViewDeviceConfig(getDeviceType()) == null){
				ViewBean parentViewBean = new ViewBean();
				parentViewBean.setViewID(parentViewId);
				parentViewBean.setViewLinkName(viewBean.getViewLinkName());
				parentViewBean.setTemplateType(LayoutConstants.getTemplateType(getDeviceType(), true));
				parentViewBean.setIsViewBlockChange(false);
				parentViewBean.setDeviceType1(getDeviceType());
				view = getViewObject(app, getSharedBy(), parentViewBean, getDeviceType(), request, viewBean);
			} else {
				view = getViewObject(app, getSharedBy(), viewBean, getDeviceType(), request, null);
			}
			ZCView zcView = MetaManagerBeanImpl.getInstance().getView(viewBean.getViewID());
			view.deleteTemplateField(ReportBuilderUtil.getFields(viewBean.getLayoutFields()),viewBean.getViewTemplateConfigId(), app, false);
			ViewBlockUtil.addOrUpdateField(app, zcView, view, viewBean);
			view.updateDeviceTrackingInfo(app, getDeviceType());
			view.commitToDB();
			// The parent view's tracking is updated only when the request targeted a view other
			// than the one found by link name.
			if(!parentViewId.equals(viewBean.getViewID())) {
				ReportBuilderUtil.updateTrackingInfo(app, parentViewId, Integer.valueOf(3), Integer.valueOf(getDeviceType()),null);
			}
			if(AppUpdateManager.getInstance().getIsUpdateNeeded()) {
				trackBasedOnDeviceType(viewBean.getViewID(),getDeviceType());
				relatedBlockParentReportTrack(app,zcView,PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), viewBean.getViewLinkName());
			}
			return getDataBlockSuccess();
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		// Any failure is logged and null is returned instead of a result name.
		return null;
	}

	/**
	 * Builds one Actions object per entry of the "actions" array in viewBean's actions JSON. A
	 * JSONException stops parsing and returns the actions built so far. Other exceptions propagate
	 * to the caller.
	 */
	private List<Actions> getActions() throws Exception {
		List<Actions> actions = new ArrayList<Actions>();
		try {
			JSONObject actionsJSON = new JSONObject(viewBean.getActions());
			JSONArray actionsArray = actionsJSON.getJSONArray("actions");
			for (int i = 0; i < actionsArray.length(); i++) {
				Actions action = new Actions();
				JSONObject actionJSON = actionsArray.getJSONObject(i);
				action.setType(actionJSON.getInt("type"));
				action.setIdentifier(String.valueOf(actionJSON.get("identifier")));
				action.setName(String.valueOf(actionJSON.get("name")));
				// context_type is read from the top-level object rather than from each entry, so
				// every action in the array gets the same context.
				action.setContextType(actionsJSON.getInt("context_type")); 
				
				if (actionJSON.has("workflowId")) {
					try {
						// An unparsable workflowId is only logged. The action is still added
						// without an id.
						action.setActionId(Long.parseLong(actionJSON.get("workflowId").toString()));
					} catch(NumberFormatException e) {
						logger.log(Level.SEVERE," Exception while formatting string to long :: "+e.getMessage(),e);
					}
					String criteria = null;
					// optString gives an empty string when criteriaType is absent. Any value other
					// than the two known ones therefore stores a null criteria string.
					String criType = actionJSON.optString("criteriaType");
					if(criType != null){
						if(criType.equals("selectedRecords")){
							CriteriaBuilderForm criteriaBuilderForm = new CriteriaBuilderForm();
							// The criteria is built from the whole request parameter map, so every
							// "selectedRecords" action in one call gets the same criteria.
							BeanUtils.populate(criteriaBuilderForm,request.getParameterMap());
							criteria = criteriaBuilderForm.getCriteriaString();
						} else if(criType.equals("allRecords")) {
							criteria = criType;
						}
						action.setCriteriaString(criteria);
					}
				}
								
				if (actionJSON.has("confirmMessage")) {
					ViewBlockUtil.getCustomActionConfirmMessage(actionJSON, action);
				}
				actions.add(action);
			}
		} catch (JSONException e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return actions;
	}

	public void addOrUpdateAction(ZCApplication app, ZCView zcView) {
		try {
			View view = getViewObject(app, getSharedBy(), viewBean, getDeviceType(), request, null);
			view.updateTemplateAction(getActions(), viewBean.getViewTemplateConfigId(),zcView);
			view.updateDeviceTrackingInfo(app, getDeviceType());
			view.commitToDB();
			ViewUtil.sortViewCompSeqNum(zcView.getViewId());
			if(AppUpdateManager.getInstance().getIsUpdateNeeded()) {
				trackBasedOnDeviceType(viewBean.getViewID(),getDeviceType());
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	public void isConfirmMessagePresent() {
		try {
			PrintWriter out = response.getWriter();
			// A missing or non-numeric workflowId ends the call with a logged exception and an
			// empty response.
			Long workFlowId = Long.parseLong(getParam("workflowId"));
			JSONObject responseJson = new JSONObject();
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView view = app.getView(viewBean.getViewLinkName());
			Actions action = view.getCustomActionForActionId(workFlowId);
			// The per-count flags are written only when at least one confirm message exists.
			// Otherwise only the false summary flag is sent.
			if (action.isSingleRecConfirmMsgPresent() || action.isBulkRecConfirmMsgPresent()) {
				responseJson.put("isConfirmMessagePresent", true);
				responseJson.put("singleRecordConfirmMessage", action.isSingleRecConfirmMsgPresent());
				responseJson.put("multipleRecordConfirmMessage", action.isBulkRecConfirmMsgPresent());
			} else {
				responseJson.put("isConfirmMessagePresent", false);
			}
			out.print(responseJson);
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	public void updateCustomActionConfirmMessage() {
		PrintWriter out = null;
		try {
			out = response.getWriter();
			ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView zcView = zcApp.getView(viewBean.getViewLinkName());
			JSONObject actionJSON = new JSONObject(viewBean.getActions());
			String executionType = actionJSON.getString("executionType");
			Actions action = new Actions();
			action.setType(ViewConstants.Actions.CUSTOM.getType());
			action.setBaseActionName(actionJSON.getString("name"));
			action.setActionId(actionJSON.getLong("workflowId"));
			viewBean.setViewID(zcView.getViewId());
			viewBean.setSubViewID(zcView.getSubViewId());
			initCommonParams(viewBean, zcView.getBaseForm());
			View view = new View(viewBean);
			ViewBlockUtil.getCustomActionConfirmMessage(actionJSON, action);
			// Passing -1 for both template and context type means no invoking template or context
			// is given.
			boolean sortViewComp = view.updateConfirmMessage(executionType, action, zcView,-1 , -1);
			if(sortViewComp) {
				ViewUtil.sortViewCompSeqNum(zcView.getViewId());
			}
			view.updateTrackingInfo();
			view.commitToDB();
			out.print("success");
			AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, zcView.getViewId(), PackageConstants.PackageComponentStatus.ADDED.getStringValue());
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	public void updateCustomAction() {
		PrintWriter out = null;
		try {
			out = response.getWriter();
			ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView zcView = zcApp.getView(viewBean.getViewLinkName());
			JSONObject responseJson = new JSONObject();
			JSONObject actionJSON = new JSONObject(viewBean.getActions());
			// getString throws when criteriaType or executionType is missing, so those keys are
			// required.
			String criType = actionJSON.getString("criteriaType");
			String criteriaString = null;
			String executionType = actionJSON.getString("executionType");
			// invokedTemplateType must be present. invokedContextType falls back to -1 when the
			// parameter is absent.
			Integer invokedTemplateType=Integer.parseInt(request.getParameter("invokedTemplateType"));
			Integer invokedContextType=-1;
			if(request.getParameter("invokedContextType")!=null){
				invokedContextType=Integer.parseInt(request.getParameter("invokedContextType"));
			}
			
			if(criType != null){
				if(criType.equals("selectedRecords")){
					CriteriaBuilderForm criteriaBuilderForm = new CriteriaBuilderForm();
					BeanUtils.populate(criteriaBuilderForm,request.getParameterMap());
					criteriaString = criteriaBuilderForm.getCriteriaString();
				} else if(criType.equals("allRecords")) {
					criteriaString = criType;
				}
			}
		
			Actions action = new Actions();
			action.setType(ViewConstants.Actions.CUSTOM.getType());
			action.setBaseActionName(actionJSON.getString("name"));
			action.setActionId(actionJSON.getLong("workflowId"));
			action.setCriteriaString(criteriaString);
			action.setContextType(ViewConstants.ActionContext.BOTTOMMENU.getContext());
			viewBean.setViewID(zcView.getViewId());
			viewBean.setSubViewID(zcView.getSubViewId());
			initCommonParams(viewBean, zcView.getBaseForm());
            View view = new View(viewBean);
			view.updateViewActionName(action, responseJson);
			// && binds tighter than ||, so "allRecords" alone qualifies, while "selectedRecords"
			// qualifies only with a non-empty criteria string.
			if(criType.equals("allRecords") || criType.equals("selectedRecords") && !criteriaString.isEmpty() ) {
				view.updateDummyC4CustomAction(action);
			}

			// Confirm-message text is read only for the "afterConfirmation" execution type.
			if (executionType.equals("afterConfirmation")) {
				ViewBlockUtil.getCustomActionConfirmMessage(actionJSON, action);
			}
		
			boolean sortViewComp = view.updateConfirmMessage(executionType, action, zcView,invokedTemplateType,invokedContextType);
			
			view.updateTrackingInfo();
			view.commitToDB();
			// Sequence numbers are re-sorted only when updateConfirmMessage reports a change, and
			// here only after the commit.
			if(sortViewComp){
				ViewUtil.sortViewCompSeqNum(zcView.getViewId());
			}
			out.print(responseJson);
			AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, zcView.getViewId(), PackageConstants.PackageComponentStatus.ADDED.getStringValue());
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			out.print("error");
		}
	}

	public String addTemplateAction() {
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView view = app.getView(viewBean.getViewLinkName());
			addOrUpdateAction(app, view);
			// The application and view are read again after the update rather than reusing the
			// objects fetched before it.
			app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			view = app.getView(viewBean.getViewLinkName());
			addToValueStack("ZCAPP", app);
			addToValueStack("ZCVIEW", view);
			addToValueStack("ZCFORM", view.getBaseForm());
			Map<String, Object> returnMap = ViewBlockUtil.getViewRelatedInfo(
					getSharedByZUID(), view, getDeviceType());
			addToValueStack(returnMap);
			return getSuccess();
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return null;
	}

	public void updateAction() {
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView view = app.getView(viewBean.getViewLinkName());
			addOrUpdateAction(app, view);
			PrintWriter out = response.getWriter();
			out.print("SUCCESS");
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	public void rearrangeTemplateAction(){
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			View view = getViewObject(app, getSharedBy(), viewBean, getDeviceType(), request, null);
			List<Actions> templateActions = getActions();
			// Deleting the listed actions and re-adding them in array order is what applies the
			// new sequence.
			view.deleteTemplateAction(templateActions, viewBean.getViewTemplateConfigId(), app, false);
			view.addTemplateAction(templateActions,viewBean.getViewTemplateConfigId());
			view.updateDeviceTrackingInfo(app, getDeviceType());
			view.commitToDB();
			if (AppUpdateManager.getInstance().getIsUpdateNeeded()) {
				trackBasedOnDeviceType(viewBean.getViewID(), getDeviceType());
				AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, viewBean.getViewID(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue());
			}
			PrintWriter out = response.getWriter();
			out.print("SUCCESS");
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	public void deleteTemplateAction() {
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			View view = getViewObject(app, getSharedBy(), viewBean, getDeviceType(), request,null);
			PrintWriter out = response.getWriter();
			// The deletion is committed before identifiers are reordered. A second commit stores
			// the reorder and the tracking info.
			view.deleteTemplateAction(getActions(), viewBean.getViewTemplateConfigId(), app, true);
			view.commitToDB();
			view.reorderTemplateActionIdentifiers(viewBean.getViewTemplateConfigId(), viewBean.getActionIdentifier());
			view.updateDeviceTrackingInfo(app, getDeviceType());
			view.commitToDB();
			JSONObject responseJson = new JSONObject();
			responseJson.put("result", "SUCCESS");
			
			// Only the first action is checked. An empty array throws here after the deletion is
			// already committed, and nothing is written to the response.
			Actions action = getActions().get(0);
			if(action.getActionId() != null) {
				// iscustomactionpresent is added only when a View_Actions row with this action id
				// and view id remains after the delete. Otherwise the key is absent.
				SelectQuery sql = new SelectQueryImpl(new Table("View_Actions"));
				sql.addSelectColumn(new Column(null, "*"));
				DataObject actionObj = ZohoCreatorUtil.getPersistence().get(sql);
				Criteria viewActionCri = new Criteria(new Column("View_Actions", "ACTION_ID"), action.getActionId(),0);
				viewActionCri = viewActionCri.and(new Criteria(new Column("View_Actions", "VIEW_ID"), viewBean.getViewID(),0));
				Row viewActionRow = actionObj.getRow("View_Actions",viewActionCri);
				if(viewActionRow != null){
					responseJson.put("iscustomactionpresent", true);
				}
			}
			
			if(AppUpdateManager.getInstance(app.getApplicationId()).getIsUpdateNeeded()) {
				trackBasedOnDeviceType(viewBean.getViewID(),getDeviceType());
			}
			out.print(responseJson);
		} catch(Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	public void isCustomActionPresent() {
		ReportBuilderUtil.isCustomActionPresent(request, response);
	}

	// Data block Related Functionalities ------

	public String createDataBlock() {
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			View view = getViewObject(app, getSharedBy(), viewBean, getDeviceType(), request, null);
			ZCView zcView = app.getView(viewBean.getViewID());
			// The layout type is mapped through its shape pattern before it is used to build the
			// block's field list.
			Integer patternBasedLayoutType = LayoutConstants.LayoutPatterns.getLayoutType(LayoutConstants.LayoutPatterns.getShapePatterns(viewBean.getLayoutType()));
			DataBlock newDataBlock = addDataBlock(app, zcView, view);
			// The field list of the new block replaces viewBean's layout fields, so
			// addOrUpdateField works only on this block.
			JSONArray detailViewFields=ViewBlockUtil.getLayoutFields(newDataBlock,patternBasedLayoutType,viewBean.getDeviceType(),zcView.getBaseForm()); 
			viewBean.setLayoutFields(detailViewFields.toString());
			ViewBlockUtil.addOrUpdateField(app, zcView, view, viewBean);
			view.updateDeviceTrackingInfo(app, getDeviceType());
			view.commitToDB();
			ViewUtil.sortViewCompSeqNum(zcView.getViewId());
			view.doTranslation(app, getSharedBy());
			if(AppUpdateManager.getInstance().getIsUpdateNeeded()) {
				trackBasedOnDeviceType(viewBean.getViewID(),getDeviceType());
			}
			return getDetailViewInfo();
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return "error";
	}

	/**
	 * Appends a new data block to the report template's layout content and records the template
	 * and config ids on viewBean. On any failure it logs and returns null.
	 */
	public DataBlock addDataBlock(ZCApplication app, ZCView zcView, View view) {
		try {
			ZCViewTemplate zcReportTemplate = zcView.getReportTemplate(viewBean.getDeviceType(), viewBean.getTemplateType());
			Layout_Templates layoutTemplateEntity = zcReportTemplate.getLayoutTemplateEntity();
			viewBean.setTemplateId(layoutTemplateEntity.getTemplateId());
			// The stored content is encoded as UTF-8 bytes and read back through the UTF-aware
			// reader.
			String layoutContent = AppScriptUtil.byteToStringUTFSupport(new ByteArrayInputStream(layoutTemplateEntity.getContent().getBytes("UTF-8")));
			viewBean.setViewTemplateConfigId(zcReportTemplate.getViewTemplateConfigEntity().getViewTemplateConfigId());
			ViewBlock detailViewBlock = zcReportTemplate.getViewBlock();
			// The identifier is the literal "datablock1" followed by the current block count plus
			// one, so with two existing blocks the new one is "datablock13".
			DataBlock newDataBlock = ViewBlockUtil.getDataBlock( "datablock1" + (detailViewBlock.getDataBlocks().size() + 1), viewBean.getTemplateType(), viewBean.getLayoutType(), viewBean.getBlockType(),
					"Title", true);
			// The template's layout type overwrites the request's value only after getDataBlock
			// has used the request's value.
			viewBean.setLayoutType(layoutTemplateEntity.getLayoutType());
			layoutContent = ViewBlockUtil.appendDataBlock(layoutContent, newDataBlock);
			view.updateLayoutTemplates(layoutContent);
			return newDataBlock;
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return null;
	}

	public void rearrangeDataBlock() {
		PrintWriter out = null;
		try {
			out = getPrintWriter();
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			View view = getViewObject(app, getSharedBy(), viewBean, getDeviceType(), request, null);
			ZCView zcView = MetaManagerBeanImpl.getInstance().getView(viewBean.getViewID());
			ZCViewTemplate zcReportTemplate = zcView.getReportTemplate(getDeviceType(), viewBean.getTemplateType());
			Layout_Templates layoutTemplateEntity = zcReportTemplate.getLayoutTemplateEntity();
			view.rearrangeDataBlock(layoutTemplateEntity.getTemplateId(), viewBean.getSeqDataBlockIdentifiers());
			view.commitToDB();
			out.print("success");
		} catch (Exception e) {
			out.print("error");
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	public void deleteDataBlock() {
		PrintWriter out = null;
		try {
			out = getPrintWriter();
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView zcView = app.getView(viewBean.getViewLinkName());
			// The view id is taken from the link name before the View object is built. The ZCView
			// is then fetched again after that.
			viewBean.setViewID(zcView.getViewId());
			View view = getViewObject(app, getSharedBy(), viewBean, getDeviceType(), request, null);
			zcView = app.getView(viewBean.getViewLinkName());
			ZCViewTemplate zcReportTemplate = zcView.getReportTemplate(getDeviceType(), viewBean.getTemplateType());
			Layout_Templates layoutTemplateEntity = zcReportTemplate.getLayoutTemplateEntity();
			view.deleteDataBlock(layoutTemplateEntity.getTemplateId(), (Long) viewBean.getViewTemplateConfigId(), viewBean.getDataBlockIdentifier());
			// Related lists are removed only for related data blocks. A null block type throws
			// here.
			if (viewBean.getBlockType().equals(ViewConstants.RELATEDDATABLOCK)) {
				view.deleteRelatedList(viewBean.getDataBlockIdentifier(), isPresentedRelatedBlockInfo(Integer.valueOf(getDeviceType()), zcView, true, request));
			}
			view.updateDeviceTrackingInfo(app, getDeviceType());
			view.commitToDB();
			if (AppUpdateManager.getInstance().getIsUpdateNeeded()) {
				trackBasedOnDeviceType(viewBean.getViewID(), getDeviceType());
				relatedBlockParentReportTrack(app, zcView,PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), viewBean.getViewLinkName());
			}
			out.print("success");
		} catch (Exception e) {
			out.print("error");
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	/**
	 * Renames a data block header, then commits and records tracking for the device type. Package
	 * tracking runs only when the update manager reports that an update is needed.
	 */
	public void renameDataBlockTitle() throws Exception
	{
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());

		View view = null;

		ZCView zcParentView = app.getView(viewBean.getViewLinkName());
		Long parentViewId = zcParentView.getViewId();
		// A related view whose parent has no config for this device is edited through the parent report
		if (!parentViewId.equals(viewBean.getViewID()) && zcParentView.getViewDeviceConfig(getDeviceType()) == null)
		{
			// The parent bean targets the parent report with isViewBlockChange false, and the
			// original viewBean is passed along as the last argument.
			ViewBean parentViewBean = new ViewBean();
			parentViewBean.setViewID(parentViewId);
			parentViewBean.setViewLinkName(viewBean.getViewLinkName());
			parentViewBean.setTemplateType(LayoutConstants.getTemplateType(getDeviceType(), true));
			parentViewBean.setIsViewBlockChange(false);
			parentViewBean.setDeviceType1(getDeviceType());
			view = getViewObject(app, getSharedBy(), parentViewBean, getDeviceType(), request, viewBean);
		}
		else
		{
			view = getViewObject(app, getSharedBy(), viewBean, getDeviceType(), request, null);
		}

		// The template is read from the view named by viewID, not from the parent, so the template
		// id belongs to the edited related view even when the View object was built from the
		// parent.
		ZCView zcView = MetaManagerBeanImpl.getInstance().getView(viewBean.getViewID());
		ZCViewTemplate zcReportTemplate = zcView.getReportTemplate(getDeviceType(), viewBean.getTemplateType());
		Layout_Templates layoutTemplateEntity = zcReportTemplate.getLayoutTemplateEntity();

		view.renameDataBlockHeaderTitle(layoutTemplateEntity.getTemplateId(), viewBean.getDataBlockIdentifier(),
				viewBean.getTitle());
		view.updateDeviceTrackingInfo(app, getDeviceType());
		// The rename and the device tracking info are committed together here.
		view.commitToDB();

		// When a related view was edited, the parent report's tracking info is updated as well.
		if (!parentViewId.equals(viewBean.getViewID()))
		{
			ReportBuilderUtil.updateTrackingInfo(app, parentViewId, Integer.valueOf(3), getDeviceType(), null);
		}

		if (AppUpdateManager.getInstance().getIsUpdateNeeded())
		{
			trackBasedOnDeviceType(viewBean.getViewID(), getDeviceType());
			relatedBlockParentReportTrack(app, zcView,
					PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), viewBean.getViewLinkName());
		}
	}

	/**
	 * Unlike the rename and header-status actions, this always edits through the view's own bean,
	 * with no fallback to the parent report.
	 */
	public void saveLayoutDisplayType() throws Exception
	{
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());

		View view = getViewObject(app, getSharedBy(), viewBean, getDeviceType(), request, null);

		ZCView zcView = MetaManagerBeanImpl.getInstance().getView(viewBean.getViewID());
		zcView = MetaManagerBeanImpl.getInstance().getView(viewBean.getViewID());
		ZCViewTemplate zcReportTemplate = zcView.getReportTemplate(getDeviceType(), viewBean.getTemplateType());
		Layout_Templates layoutTemplateEntity = zcReportTemplate.getLayoutTemplateEntity();

		view.saveLayoutDisplayType(layoutTemplateEntity.getTemplateId(), viewBean.getDataBlockIdentifier(),
				viewBean.getDisplayType());
		view.updateDeviceTrackingInfo(app, getDeviceType());
		view.commitToDB();
	}

	/**
	 * Same flow as renameDataBlockTitle, applied to the header status of the template's data
	 * block.
	 */
	public void changeDataBlockHeaderStatus() throws Exception
	{
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		View view = null;

		ZCView zcParentView = app.getView(viewBean.getViewLinkName());
		Long parentViewId = zcParentView.getViewId();
		// A related view whose parent has no config for this device is edited through the parent report
		if (!parentViewId.equals(viewBean.getViewID()) && zcParentView.getViewDeviceConfig(getDeviceType()) == null)
		{
			ViewBean parentViewBean = new ViewBean();
			parentViewBean.setViewID(parentViewId);
			parentViewBean.setViewLinkName(viewBean.getViewLinkName());
			parentViewBean.setTemplateType(LayoutConstants.getTemplateType(getDeviceType(), true));
			parentViewBean.setIsViewBlockChange(false);
			parentViewBean.setDeviceType1(getDeviceType());
			view = getViewObject(app, getSharedBy(), parentViewBean, getDeviceType(), request, viewBean);
		}
		else
		{
			view = getViewObject(app, getSharedBy(), viewBean, getDeviceType(), request, null);
		}

		ZCView zcView = MetaManagerBeanImpl.getInstance().getView(viewBean.getViewID());

		ZCViewTemplate zcReportTemplate = zcView.getReportTemplate(getDeviceType(), viewBean.getTemplateType());
		Layout_Templates layoutTemplateEntity = zcReportTemplate.getLayoutTemplateEntity();

		view.changeDataBlockHeaderStatus(layoutTemplateEntity.getTemplateId());
		view.updateDeviceTrackingInfo(app, getDeviceType());
		view.commitToDB();
		if (!parentViewId.equals(viewBean.getViewID()))
		{
			ReportBuilderUtil.updateTrackingInfo(app, parentViewId, Integer.valueOf(3), getDeviceType(), null);
		}
		if (AppUpdateManager.getInstance().getIsUpdateNeeded())
		{
			trackBasedOnDeviceType(viewBean.getViewID(), getDeviceType());
			relatedBlockParentReportTrack(app, zcView,
					PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), viewBean.getViewLinkName());
		}
	}

	/**
	 * Writes the report layout as XML, along with the report type, as JSON to the response. Errors
	 * are only logged and nothing is written.
	 */
	public void getApperanceDetails()
	{
		try
		{
			MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView zcView = MetaManagerBeanImpl.getInstance().getView(viewBean.getViewID());
			JSONObject apperanceJSON = new JSONObject();
			apperanceJSON.put("layout_content", ViewBlockUtil.getZmlForApi(getDeviceType(), zcView, "xml", true, null));
			apperanceJSON.put("componentType", "report");
			apperanceJSON.put("reportType", zcView.getType());
			PrintWriter out = response.getWriter();
			out.print(apperanceJSON);
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	/**
	 * Targets "datablock1" of the report named by viewLinkName before delegating.
	 */
	public String getQuickViewInfo() throws Exception
	{
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		ZCView view = app.getView(viewBean.getViewLinkName());
		viewBean.setDataBlockIdentifier("datablock1");
		viewBean.setViewID(view.getViewId());
		return getDataBlockSuccess();
	}

	public String getViewFieldPropeties() throws Exception
	{
		Map valueStack = ReportBuilderUtil.getViewFieldProperties(getDeviceType(), viewBean.getTemplateType(),
				viewBean.getFiedIndex(), viewBean.getDataBlockIdentifier(), viewBean.getViewID());
		addToValueStack(valueStack);
		return "success";
	}

	/**
	 * Puts the data block named by dataBlockIdentifier on the value stack.
	 */
	public String getDataBlockPropeties() throws Exception
	{
		ZCView zcView = MetaManagerBeanImpl.getInstance().getView(viewBean.getViewID());

		DataBlock baseDataBlock = null;
		if (zcView.getPageId() == 0)
		{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView view = app.getView(viewBean.getViewLinkName());
			ZCViewTemplate zcReportTemplate = view.getReportTemplate(getDeviceType(), viewBean.getTemplateType());
			baseDataBlock = zcReportTemplate.getSpecificDataBlock(zcView.getViewId(), viewBean.getDataBlockIdentifier());
			view.getReportTemplate(getDeviceType(), viewBean.getTemplateType());
		}
		ZCViewTemplate zcReportTemplate = zcView.getReportTemplate(getDeviceType(), viewBean.getTemplateType());
		DataBlock dataBlock = zcReportTemplate.getSpecificDataBlock(zcView.getViewId(),
				viewBean.getDataBlockIdentifier());

		// Same condition as above, so baseDataBlock is always set here. For these views the
		// table-layout flag, block type and base identifier come from the matching block of the
		// report named by viewLinkName.
		if (zcView.getPageId() == 0)
		{
			dataBlock.setIsShowTableLayout(baseDataBlock.isShowTableLayout());
			dataBlock.setBlockType(baseDataBlock.getBlockType());
			dataBlock.setBaseIdentifier(baseDataBlock.getBaseIdentifier());
		}

		addToValueStack("DATABLOCK", dataBlock);
		// Device type 1 is treated as web.
		addToValueStack("ISWEB", getDeviceType() == 1);
		return "success";
	}

	public String getDetailViewInfo() throws Exception
	{
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		ZCView view = app.getView(viewBean.getViewLinkName());

		ZCViewTemplate zcReportTemplate = view.getReportTemplate(getDeviceType(), viewBean.getTemplateType());
		ViewBlock viewBlock = zcReportTemplate.getViewBlock();
		addToValueStack(getCommonMeta(view));
		addToValueStack("ZCFORM", view.getBaseForm());
		addToValueStack("DETAILVIEWBLOCK", viewBlock);
		return "detailviewsuccess";
	}

	/**
	 * Lists relations of the report's base form not yet shown as related data blocks. Same-form
	 * relations go to fromThisForm, the others to toThisForm. Stateless forms, subform fields and
	 * inline subforms of other forms are left out. On any exception it logs and returns "error".
	 */
	public String getRelatedInfo()
	{
		try
		{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView view = app.getView(viewBean.getViewLinkName());

			ZCViewTemplate zcReportTemplate = view.getReportTemplate(getDeviceType(), viewBean.getTemplateType());
			ViewBlock viewBlock = zcReportTemplate.getViewBlock();

			List<DataBlock> dataBlocks = viewBlock.getDataBlocks();
			List<Long> relatedFormCompIds = new ArrayList<Long>();

			// Component ids of existing related data blocks, used below to drop relations already
			// placed in the layout.
			for (int i = 0; i < dataBlocks.size(); i++)
			{
				DataBlock dataBlock = (DataBlock) dataBlocks.get(i);
				if (dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK)
				{
					Long relatedFormComponentId = dataBlock.getRelatedFormComponentId();
					relatedFormCompIds.add(relatedFormComponentId);
				}
			}

			ZCForm form = view.getBaseForm();
			HashMap relatedInfo = new HashMap();
			List<HashMap> fromThisForm = new ArrayList<HashMap>();
			List<HashMap> toThisForm = new ArrayList<HashMap>();

			JSONArray lookupReferences = form.getRelatedListFields();
			int len = lookupReferences.length();
			for (int i = 0; i < len; i++)
			{
				JSONObject lookupReference = (JSONObject) lookupReferences.get(i);
				HashMap<String, Object> lookupReferenceNew = new HashMap<String, Object>();
				Long baseFormComponentId = lookupReference.getLong("baseFormComponentId");
				Long dependentFormComponentId = lookupReference.getLong("dependentFormComponentId");
				Long dependentFormId = lookupReference.getLong("dependentFormId");
				boolean isSameFormRelation = lookupReference.getBoolean("isSameFormRelation");
				ZCForm dependentForm = MetaManagerBeanImpl.getInstance().getForm(dependentFormId);
				ZCFormField dependentField = dependentForm.getFormField(dependentFormComponentId);

				if (!dependentForm.isStatelessForm() && (isSameFormRelation || !dependentForm.isInlineSubForm())
						&& !dependentField.isSubForm())
				{
					// Relations already shown as related data blocks are skipped
					if (relatedFormCompIds.contains(baseFormComponentId)
							|| relatedFormCompIds.contains(dependentFormComponentId))
					{
						continue;
					}

					lookupReferenceNew.put("baseFormComponentId", baseFormComponentId.toString());
					lookupReferenceNew.put("dependentFormComponentId", dependentFormComponentId.toString());
					lookupReferenceNew.put("dependentFormId", dependentFormId.toString());
					lookupReferenceNew.put("isSameFormRelation", Boolean.valueOf(isSameFormRelation));

					String displayName = dependentForm.getDisplayName();
					String fieldName = dependentField.getDisplayName();
					if (isSameFormRelation)
					{
						// For same-form relations the label uses the base field. The form name is
						// replaced only when the dependent form's page id is 0.
						ZCFormField basedFormField = MetaManagerBeanImpl.getInstance()
								.getFormField(baseFormComponentId);
						if (dependentForm.getPageId().longValue() == 0L)
						{
							displayName = basedFormField.getDisplayName();
						}
						fieldName = basedFormField.getDisplayName();
						// Integration and third-party base fields are dropped only after the names
						// are read, so they never reach either list.
						if ((basedFormField.isIntegrationField()) || (basedFormField.isIntegField())
								|| (basedFormField.isThirdpartyField()))
						{
							continue;
						}

					}
					// The label is field then form. For example, field "Customer" on form "Orders"
					// gives "Customer (Orders)".
					lookupReferenceNew.put("dependentFieldName", fieldName + " (" + displayName + ")");

					lookupReferenceNew.put("dependentFormName", displayName);
					if (isSameFormRelation)
					{
						fromThisForm.add(lookupReferenceNew);
					}
					else
					{
						toThisForm.add(lookupReferenceNew);
					}
				}
			}

			relatedInfo.put("fromThisForm", fromThisForm);
			relatedInfo.put("toThisForm", toThisForm);
			addToValueStack("RELATEDDETAILS", relatedInfo);
			return "success";
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return "error";
	}

	/**
	 * LinkedHashMap keeps the entries in insertion order.
	 */
	private Map<String, Object> getCommonMeta(ZCView zcView) throws Exception
	{
		Map<String, Object> returnMap = new LinkedHashMap();
		returnMap.put("ISWEB", getDeviceType() == 1);
		returnMap.put("ZCVIEW", zcView);
		returnMap.put("deviceType", getDeviceType());
		returnMap.put("viewType", zcView.getType());
		returnMap.put("isDetailView", LayoutConstants.isDetailView(viewBean.getTemplateType()));
		return returnMap;
	}

	public String showMapsViewProperties()
	{
		try
		{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			// Boolean.valueOf treats a missing parameter as false.
			boolean isZohoReport = Boolean.valueOf(getParam("isZohoReport")).booleanValue();
			ZCView viewObj = isCreatorOrReportViewObj(app, isZohoReport, viewBean.getViewLinkName());
			
			ZCForm form = viewObj.getBaseForm();
			addToValueStack("ZCAPP", app);
			addToValueStack("ZCVIEW", viewObj);
			addToValueStack("ZCFORM", form);

			String displayAddress = null;
			Maps_View_Conf mapViewConf = viewObj.getMapsViewConfEntity();
			displayAddress = ViewUtil.getDisplayAddressForMap(mapViewConf);
			addToValueStack("mapViewConf", mapViewConf);
			addToValueStack("displayAddress", displayAddress);

			return "showmapsviewproperties";
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return "error";
	}

	/**
	 * Saves map settings from request parameters into the view's Maps_View_Conf row and returns
	 * the properties page with the new display address.
	 */
	public String changeMapsProperties()
	{
		try
		{
			ZohoCreatorBean zohoCreatorBean = ((ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy()));
			ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
			ZCView viewObj = app.getView(viewBean.getViewLinkName());
			addToValueStack("ZCVIEW", viewObj);
			addToValueStack("ZCFORM", viewObj.getBaseForm());
			String displayAddress = "";

			SelectQuery selectQuery = new SelectQueryImpl(new Table("Maps_View_Conf"));
			selectQuery.addSelectColumn(new Column(null, "*"));

			Criteria criteria = new Criteria(new Column("Maps_View_Conf", "VIEW_ID"), viewObj.getViewId(), 0);
			selectQuery.setCriteria(criteria);

			DataObject dobj = ZohoCreatorUtil.getPersistence().get(selectQuery);
			Row mapViewConf = dobj.getRow("Maps_View_Conf");
			// A missing or non-numeric mappingField or locationType throws NumberFormatException.
			// It is caught below and the method returns "error" before anything is written.
			Long mappingField = Long.valueOf(Long.parseLong(getParam("mappingField")));
			Integer locationType = Integer.valueOf(Integer.parseInt(getParam("locationType")));
			String radius = getParam("radius");
			// Units default to 1 when the parameter is absent.
			Integer units = getParam("units") != null ? Integer.valueOf(Integer.parseInt(getParam("units")))
					: Integer.valueOf(1);
			Double latitude = null;
			Double longitude = null;
			logger.log(Level.SEVERE, "#changeMapsProperties initialise value");
			// Location type 2 carries explicit coordinates
			if (locationType.intValue() == 2)
			{
				latitude = Double.valueOf(Double.parseDouble(getParam("latitude")));
				longitude = Double.valueOf(Double.parseDouble(getParam("longitude")));
			}
			logger.log(Level.SEVERE, "#changeMapsProperties parse location");
			mapViewConf.set("MAPPING_COMPONENT_ID", mappingField);
			mapViewConf.set("LOCATION_TYPE", locationType);
			logger.log(Level.SEVERE, "#changeMapsProperties set mappingField locationType");
			// An absent radius keeps the stored value.
			if (radius != null)
			{
				mapViewConf.set("RADIUS", radius);
			}
			if (units != null)
			{
				mapViewConf.set("UNITS", units);
			}
			logger.log(Level.SEVERE, "#changeMapsProperties set radius units");
			// For other location types the stored latitude and longitude keep their values and
			// displayAddress stays empty.
			if (locationType.intValue() == 2)
			{
				mapViewConf.set("LATITUDE", latitude);
				mapViewConf.set("LONGITUDE", longitude);
				// The display address comes from a reverse lookup of the new coordinates. It stays
				// empty when the lookup returns nothing or has no display_name.
				JSONObject addressObj = AddressUtil.getAddressFromlatlong(latitude.toString(), longitude.toString());
				if ((addressObj != null) && (addressObj.has("display_name")))
				{
					displayAddress = String.valueOf(addressObj.get("display_name"));
				}
			}
			logger.log(Level.SEVERE, "#changeMapsProperties set latitude longitude display address {0}",
					new Object[] { displayAddress });
			// The changed row is marked in the data object before it is persisted. Tracking and
			// the package modified time are updated only after a successful save.
			dobj.updateRow(mapViewConf);
			ZohoCreatorUtil.getPersistence().update(dobj);

			ReportBuilderUtil.updateTrackingInfo(viewObj.getViewId());
			addToValueStack("displayAddress", displayAddress);
			AppUpdateManager.getInstance().updateModifiedTime(
					Integer.valueOf(PackageConstants.PackageComponentType.REPORT.getIntValue()), viewObj.getViewId(),
					true);

			return "showmapsviewproperties";
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return "error";
	}

	/**
	 * Adds a group or sort to the report and writes the new component id, -1, or "error" to the
	 * response.
	 */
	public void addSortOrGroup()
	{
		try
		{
			// Request parameters are copied into viewBean by property name. Reflection failures
			// are only logged, and the method goes on with whatever was copied.
			BeanUtils.populate(this.viewBean, this.request.getParameterMap());
		}
		catch (IllegalAccessException e1)
		{
			logger.log(Level.SEVERE, e1.getMessage(), e1);
		}
		catch (InvocationTargetException e1)
		{
			logger.log(Level.SEVERE, e1.getMessage(), e1);
		}
		java.io.PrintWriter out = null;
		try
		{
			out = this.response.getWriter();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			ZCView viewObj = app.getView(this.viewBean.getViewLinkName());
			this.viewBean.setViewID(viewObj.getViewId());
			initCommonParams(this.viewBean, null);
			Object thisSubviewId = viewObj.getSubViewId();
			// The view id is set again after initCommonParams, so the bean carries the looked-up
			// view's id whatever that call left.
			this.viewBean.setViewID(viewObj.getViewId());
			this.viewBean.setSubViewID(thisSubviewId);

			// parseBoolean gives false for a missing value or anything other than "true" in any
			// letter case.
			Boolean isGroup = Boolean.parseBoolean(this.request.getParameter("isGroup"));
			Object viewComponentId = ReportBuilderUtil.addGroupOrSort(this.viewBean, app, isGroup);
			ReportBuilderUtil.updateTrackingInfo(viewObj.getViewId());
			AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT,
					viewObj.getViewId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null,
					null);
			// -1 means nothing was added; otherwise the new component id is returned
			out.print(
					!viewComponentId.equals(Integer.valueOf(-1)) ? ((UniqueValueHolder) viewComponentId).getValue()
							: Integer.valueOf(-1));
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			out.print("error");
		}
	}

	// Returns a message naming the first unsupported report feature of the view, or null if none.
	public String getReportCompatabiltyMessage(ZCView view) throws Exception {
		String infoMsg = null;
		
		if (view.getType() == 9) {
			infoMsg = getText("zc.notsupported.reportfeature");
		} else if (view.getType()==16) {
			infoMsg = getText("zc.notsupported.kanbanview");
		} else if (view.getType()==20) {
			infoMsg = getText("zc.notsupported.mapview");
		} else if (view.getType()==15) {
			infoMsg = getText("zc.notsupported.timelineview");
		}
		else {
			Integer detailViewTemplateType = LayoutConstants.getTemplateType(1, true);
			ZCViewTemplate dvReportTemplate = view.getReportTemplate(1, detailViewTemplateType);
			if (dvReportTemplate != null) {
				ViewBlock detailViewBlock = dvReportTemplate.getViewBlock();
				// Any layout type other than 1 is reported.
				if(!detailViewBlock.getLayoutType().equals(1)) {
					infoMsg = getText("zc.notsupported.relblockdetailview");
				}
			}
			Iterator<Long> sortedViewCompIds = view.getSortingCompIds();
			// Grouping ids are copied into a list because they are walked more than once,
			// including once per sorted id below, and an iterator would be used up after the first
			// pass.
			List<Long> groupedViewCompIds = IteratorUtils.toList(view.getGroupingCompIds());
			boolean isFound = false;
			while(sortedViewCompIds.hasNext()) {
				Long sortedViewCompId = sortedViewCompIds.next();
				View_Sorting viewSortRow = view.getViewSortforViewComp(sortedViewCompId);
				if(viewSortRow.getCustomSortingConf() != null) {
					infoMsg = getText("zc.notsupported.reportfeature");
					break;
				}
			}
			if(infoMsg == null) {
				for(Long groupedViewCompId : groupedViewCompIds) {
					View_Grouping viewGroupRow = view.getViewGroupforViewComp(groupedViewCompId);
					if(viewGroupRow.getCustomSortingConf() != null) {
						infoMsg = getText("zc.notsupported.reportfeature");
						break;
					}
				}
			}
			// A component that is both sorted and grouped counts as unsupported.
			if(infoMsg == null) {
				// A fresh iterator is needed here because the first sort loop already consumed the
				// earlier one.
				sortedViewCompIds = view.getSortingCompIds();
				while(sortedViewCompIds.hasNext()) {
					Long sortViewComponentId = sortedViewCompIds.next();
					for(Long groupedViewCompId : groupedViewCompIds) {
						if(groupedViewCompId.equals(sortViewComponentId)) {
							infoMsg = getText("zc.notsupported.reportfeature");
							isFound = true;
							break;
						}
					}
					// The inner break only leaves the grouping loop, so this flag also stops the
					// outer loop.
					if(isFound) {
						break;
					}
				}
			}
		}
		return infoMsg;
	}
}
