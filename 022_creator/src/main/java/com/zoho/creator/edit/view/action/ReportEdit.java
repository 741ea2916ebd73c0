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
			BeanUtils.populate(viewBean, request.getParameterMap());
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
		
			ZCReportTemplate qvReportTemplate = zcView.getReportTemplate(actualDeviceType, qvTemplateType);
			 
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
			
			ZCReportTemplate dvReportTemplate = zcView.getReportTemplate(actualDeviceType, dvTemplateType);
			 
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
	
	

}
