package com.zoho.creator.edit.view.action;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.opensymphony.xwork2.ModelDriven;
import com.zoho.creator.edit.action.ApplicationEditBean;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.SectionUtil;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.entitymodel.appcreator.Internal_Related_List;
import com.zoho.creator.entitymodel.appcreator.View_Device_Config;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCReportTemplate;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.recordsummary.object.RecordSummary;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;
import org.json.JSONArray;

/**
 * Action behind the report layout editor; as a ModelDriven action, request values arrive through
 * viewBean rather than through fields on this class.
 */
public class ReportEdit extends ApplicationEditBean implements ModelDriven<ViewBean>{
	
	ViewBean viewBean = new ViewBean();
	/**
	 * to check whether Related blocks are already presented or not
	 * @return list of view device config ids of the related views already presented
	 * @throws Exception
	 */
	public static List<Long> isPresentedRelatedBlockInfo(Integer deviceType, ZCView view, boolean isDeleteDataBlock, HttpServletRequest request) throws Exception
	{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		List<Long> presentedViewIds = new ArrayList<Long>();
		// When a data block is being deleted, the "viewID" request parameter is the only seed id,
		// so the request must be present and that parameter must parse as a long, or parseLong
		// throws.
		if(isDeleteDataBlock)
		{
			presentedViewIds.add(Long.parseLong(request.getParameter("viewID")));
		}
		else
		{
			View_Device_Config deviceBasedViewDeviceConfig = view.getViewDeviceConfig(deviceType);
			if(deviceBasedViewDeviceConfig != null)
			{
				int relatedTemplateType = LayoutConstants.getTemplateType(deviceType, true);
				ZCReportTemplate zcReportTemplate = view.getReportTemplate(deviceType, relatedTemplateType);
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
				ZCReportTemplate zcReportTemplate = view.getReportTemplate(relatedDeviceType, relatedTemplateType);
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
				ZCReportTemplate zcReportTemplate = zcView.getReportTemplate(viewBean.getDeviceType(),viewBean.getTemplateType());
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
				ZCReportTemplate zcReportTemplate = zcView.getReportTemplate(viewBean.getDeviceType(),viewBean.getTemplateType());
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
}
