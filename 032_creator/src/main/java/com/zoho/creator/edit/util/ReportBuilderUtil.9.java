package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.opensymphony.xwork2.ActionContext;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.criteriabuilder.form.CriteriaBuilderForm;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.action.ReportEdit;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class ReportBuilderUtil  {

	private static final Logger LOGGER = Logger.getLogger(ReportBuilderUtil.class.getName()); 
	
	public static Map<String,Object> deleteTemplateField(String sharedBy,int deviceType,HttpServletRequest request,ZCApplication app,ZCView zcView,ViewBean viewBean) throws Exception {
		Map<String,Object> valueStack = new HashMap<String,Object>();
		View view = null;
		ZCView zcParentView =  app.getView(viewBean.getViewLinkName());
		Long parentViewId = zcParentView.getViewId();
		// A bean for the parent view is built only when the bean's view ID differs from the view
		// found by link name and that view has no config for this device type. Otherwise the bean
		// is loaded as is.
		if(!parentViewId.equals(viewBean.getViewID()) && zcParentView.getViewDeviceConfig(deviceType) == null) {
			ViewBean parentViewBean = new ViewBean();
			parentViewBean.setViewID(parentViewId);
			parentViewBean.setViewLinkName(viewBean.getViewLinkName());
			parentViewBean.setTemplateType(LayoutConstants.getTemplateType(deviceType, true));
			parentViewBean.setIsViewBlockChange(false);
			parentViewBean.setDeviceType1(deviceType);
			view = ReportEdit.getViewObject(app, sharedBy, parentViewBean, deviceType, request, viewBean);
		} else {
			view = ReportEdit.getViewObject(app, ""+sharedBy, viewBean, deviceType, request, null);
		}
		List<DataBlockField> deletedDataBlockFields = getFields(viewBean.getLayoutFields());
		view = deleteTemplateField(sharedBy, deviceType, request, app, zcView, view, deletedDataBlockFields);
		view.reorderTemplateFieldIdentifiers(viewBean.getViewTemplateConfigId(), viewBean.getDataBlockIdentifier());
		view.commitToDB();
		ViewUtil.sortViewCompSeqNum(zcView.getViewId());
		if(!parentViewId.equals(viewBean.getViewID())) {
			updateTrackingInfo(app, parentViewId, Integer.valueOf(3), Integer.valueOf(deviceType), null);
		}
		// This only reads the first layout field, and it runs after the deletion has already been
		// committed. An empty layout field list makes get(0) throw at this point.
		DataBlockField deleteField = getFields(viewBean.getLayoutFields()).get(0);
		if(deleteField.getActionId() != null) {
			SelectQuery sql = new SelectQueryImpl(new Table("View_Actions"));
			sql.addSelectColumn(new Column(null,"*"));
			// The action row is picked from the loaded View_Actions rows by ACTION_ID and VIEW_ID.
			// The returned map holds "iscustomactionpresent" only when such a row exists, and is
			// empty otherwise.
			DataObject actionObj = ZohoCreatorUtil.getPersistence().get(sql);
			Criteria viewActionCri = new Criteria(new Column("View_Actions","ACTION_ID"),deleteField.getActionId(),0);
			viewActionCri = viewActionCri.and(new Criteria(new Column("View_Actions","VIEW_ID"),viewBean.getViewID(),0));
			Row viewActionRow = actionObj.getRow("View_Actions",viewActionCri);
			if(viewActionRow != null) {
				valueStack.put("iscustomactionpresent", true);
			}
		}
		return (valueStack);
	}
	
	/**
	 * The zcView argument is never read. It is replaced by a fresh lookup once the deletion has
	 * been committed.
	 */
	public static View deleteTemplateField(String sharedBy,int deviceType,HttpServletRequest request,ZCApplication app,ZCView zcView,View view,List<DataBlockField> deletedDataBlockFields) throws Exception {
		ViewBean viewBean = view.getViewBean();
		List<Long> deletedViewComponentIds = new ArrayList<Long>();
		// The component IDs are collected before deleteTemplateField runs, so they can still be
		// checked after the fields are gone.
		for(int fieldIndex=0;fieldIndex<deletedDataBlockFields.size();fieldIndex++) {
			DataBlockField dataBlockField = deletedDataBlockFields.get(fieldIndex);
			deletedViewComponentIds.add((Long)dataBlockField.getViewComponentId());
		}
		view.deleteTemplateField(deletedDataBlockFields, viewBean.getViewTemplateConfigId(), app, true, deletedViewComponentIds);
		view.commitToDB();
		// The view is reloaded only after the commit, so checkAndDeleteViewcomponent sees the
		// layout without the removed fields.
		view = ReportEdit.getViewObject(app, ""+sharedBy, viewBean, deviceType, request, null);
		zcView = MetaManagerBeanImpl.getInstance().getView(viewBean.getViewID());
		for(int viewCompIndex=0;viewCompIndex<deletedViewComponentIds.size();viewCompIndex++) {
			Long viewComponentId = deletedViewComponentIds.get(viewCompIndex);
			 view.checkAndDeleteViewcomponent(viewComponentId, zcView, true);
		}
		return(view);
	}
	
	public static void saveCompositeFieldProperty(ZCView viewObj, ZCViewField viewFieldObj, int property, String value, HttpServletResponse response, ViewBean viewBean, ZCApplication app, Long sharedBy) {
		saveCompositeFieldProperty(viewObj, viewFieldObj, property, value, response, viewBean, app, sharedBy, false);
	}
	
	public static void saveCompositeFieldProperty(ZCView viewObj, ZCViewField viewFieldObj,
			int property, String value, HttpServletResponse response, ViewBean viewBean, ZCApplication app, Long sharedBy,Boolean isCanvas) {
		
		PrintWriter out = null;
		try{
			JSONObject responseJson = new JSONObject();
			
			viewBean.setViewID(viewObj.getViewId());
			initCommonParams(viewBean, viewObj.getBaseForm(), sharedBy, app.getApplicationLinkName());
			View view = new View(viewBean);
			ViewComponentBean viewComponent = new ViewComponentBean();
			viewComponent.setViewComponentID(viewFieldObj.getViewComponentId());
			viewComponent.setSubViewComponentID(viewFieldObj.getSubViewComponentId());
			viewComponent.setProperty(property);
			
			// checking for mandatory sub field components before updating property
			if(viewFieldObj.isCompositeComponent() && property == 23) {
				boolean isZohoReportBaseView = ((viewObj.getReportTable() != null) ? true : false);
				
				ViewComponentBean primaryViewCompBean = checkCompSubFields(viewObj, viewFieldObj);
				// This reports success without changing anything when the view has a report table
				// or a subfield view component is missing. The unchanged component ID is returned.
				if(primaryViewCompBean != null || isZohoReportBaseView) {
					if(isZohoReportBaseView) { 
						LOGGER.log(Level.SEVERE, "COMPOSITE FIELD DISPLAY FORMAT CHANGE ON BASE REPORT OF PIVOT REPORTS");
					}
					if(primaryViewCompBean != null) {
						LOGGER.log(Level.SEVERE, "COMPOSITE FIELD - SUBFIELD VIEW COMPONENT MISSING");
					}
					
					responseJson.put("result", "success");
					responseJson.put("modifiedViewComponentId", ""+viewFieldObj.getViewComponentId());
					responseJson.put("isZohoReportBaseView", isZohoReportBaseView);
					out = response.getWriter();
					out.print(responseJson);
					return;
				}
			}
			
			view.deleteViewComponentProperties(viewFieldObj.getViewComponentId(), property);
			
			if(property == 10) {
				// Removing property 10 also removes properties 8 and 9 for the same component.
				view.deleteViewComponentProperties(viewFieldObj.getViewComponentId(), 8);
				view.deleteViewComponentProperties(viewFieldObj.getViewComponentId(), 9);
			}
			if(viewFieldObj.isCompositeComponent() && property == 23){
				ZCFormField parentGrpField = viewFieldObj.getFormField().getParentGroupField();
				if(value != null && StringUtils.isNotEmpty(value) && parentGrpField.getComponentType() == ZCDBFormField.ComponentType.ADDRESS){
					// The value must be an integer. A non-numeric value throws, which is logged in
					// the catch below.
					int val = Integer.parseInt(value);
					Map<String,ZCFormField> subfieldMap =  parentGrpField.getGroupFieldsByColNameInOrder();
					Iterator<String> subfieldMapItr = subfieldMap.keySet().iterator();
					List<Long> formCompIdList = new ArrayList<Long>();
					// The address text format takes every subfield in column order. Any other
					// format takes only the latitude and longitude subfields, and both of them
					// must exist in the map.
					if(val == ViewConstants.LocationDisplayFormat.SHOW_AS_ADDRESS_TEXT.getIntValue()){
						while(subfieldMapItr.hasNext()){
							ZCFormField zcFormField = subfieldMap.get(subfieldMapItr.next());
							formCompIdList.add(zcFormField.getFormComponentId());
						}
					}
					else{
						formCompIdList.add(subfieldMap.get("latitude").getFormComponentId());
						formCompIdList.add(subfieldMap.get("longitude").getFormComponentId());
					}
					Map<String, Object> params = new HashMap<>();
					params.put("primaryViewComponentId", viewFieldObj.getViewComponentId());
					params.put("displayName", viewFieldObj.getDisplayName());
					params.put("property", property);
					params.put("value", value);
					ViewComponentBean viewComponentBean = updateCompositeFields(app, viewBean, sharedBy, params, viewObj, formCompIdList);
					viewComponent.setViewComponentID(viewComponentBean.getViewComponentID());
					
					Object viewCompId = null;
					// The returned ID may still be a UniqueValueHolder, so it is unwrapped to
					// reach the Long value.
					if( viewComponentBean.getViewComponentID() instanceof UniqueValueHolder){
						viewCompId = (Long)((UniqueValueHolder)viewComponentBean.getViewComponentID()).getValue();
					}else{

						viewCompId =  (Long)viewComponentBean.getViewComponentID();
					}
					responseJson.put("modifiedViewComponentId", ""+viewCompId);
				}
			
			}
			else{
				// On canvas, setting property 8 replaces any property 10 with the value 3 before
				// property 8 is added.
				if(isCanvas && property == 8){
					view.deleteViewComponentProperties(viewFieldObj.getViewComponentId(), 10);
					view.addToViewComponentProperties(viewComponent, 10, 3);
				}
				view.addToViewComponentProperties(viewComponent, property, value);
				view.commitToDB();
				ViewUtil.sortViewCompSeqNum(viewObj.getViewId());
			}
			responseJson.put("result", "success");
			// Canvas saves never write to the response.
			if(!isCanvas){
				out = response.getWriter();
				out.print(responseJson);
			}
		}
		catch(Exception exp){
			LOGGER.log(Level.SEVERE,exp.getMessage(),exp);
			// The writer is obtained only when a response is printed, so a failure earlier in the
			// method leaves the response empty.
			if(out != null) {
				out.print("error");
			}
		}
	}
	
	public static void saveEncryptionProperty(ZCViewField zcViewField, ViewBean viewBean, JSONObject encryptionProperties, ZCApplication app, Long sharedBy) {
		try {
			initCommonParams(viewBean, zcViewField.getView().getBaseForm(), sharedBy, app.getApplicationName());
			View view = new View(viewBean);
			ViewComponentBean viewComponentBean = new ViewComponentBean();
			viewComponentBean.setViewComponentID(zcViewField.getViewComponentId());
			viewComponentBean.setSubViewComponentID(zcViewField.getSubViewComponentId());
			// 19: mask char count, 20: encryption display format, 21: show on click
			Map<Integer, Row> propertyRowMap = new HashMap<Integer, Row>()
			{{
				put(19, null); 
				put(20, null);
				put(21, null);
			}
			};
	        Criteria criteria = ZCCriteria.get(new Column("View_Component_Properties", "VIEW_COMPONENT_ID"), viewComponentBean.getViewComponentID(), 0);
	        criteria = criteria.and(ZCCriteria.get(new Column("View_Component_Properties", "PROPERTY"), new int[] {19, 20, 21}, 8));
	        DataObject viewCompPropDetails = ZohoCreatorUtil.getPersistence().get("View_Component_Properties", criteria);
			Iterator<Row> rowIterator = viewCompPropDetails.getRows("View_Component_Properties");
			while(rowIterator.hasNext()) {
				Row row = rowIterator.next();
				propertyRowMap.put((Integer) row.get("PROPERTY"), row);
			}
			// "encr_displayformat" must be present, or the JSON read throws and nothing is saved.
			int encrDisplayFormat = encryptionProperties.getInt("encr_displayformat");
			int value = encrDisplayFormat;
			Row encrFormatRow = propertyRowMap.get(20);
			view.addOrUpdateViewComponentProperty(viewComponentBean, 20, value, encrFormatRow, viewCompPropDetails);
			// The mask character count is stored only for the first-N and last-N formats, and
			// "mask_char_count" is required only then. For any other format, an existing count row
			// is deleted.
			if (encrDisplayFormat == ViewConstants.EncryptionFormat.SHOW_LASTNCHAR.getIntValue() || encrDisplayFormat == ViewConstants.EncryptionFormat.SHOW_FIRSTNCHAR.getIntValue()) {
				value = encryptionProperties.getInt("mask_char_count");
				Row charCountRow = propertyRowMap.get(19);
				view.addOrUpdateViewComponentProperty(viewComponentBean, 19, value, charCountRow,viewCompPropDetails);
			} else if (propertyRowMap.get(19) != null) {
				Row charCountRow = propertyRowMap.get(19);
				viewCompPropDetails.deleteRow(charCountRow);
			}
			
			// Property 21 is written only when the format is not SHOWALL. With SHOWALL, an
			// existing row for 21 is left untouched.
			if (encrDisplayFormat != ViewConstants.EncryptionFormat.SHOWALL.getIntValue()) {
				boolean isShowOnClickEnabled = encryptionProperties.getBoolean("show_on_click");
				value = isShowOnClickEnabled ? 1 : 0;
				Row showOnClickRow = propertyRowMap.get(21);
				view.addOrUpdateViewComponentProperty(viewComponentBean, 21, value, showOnClickRow, viewCompPropDetails);
			} 
				
			// All three property changes are collected in one DataObject and saved by this single
			// update.
			ZohoCreatorUtil.getPersistence().update(viewCompPropDetails);
		}
		catch (Exception e) {
			// Failures are logged at INFO and not passed on to the caller.
			LOGGER.log(Level.INFO, e.getMessage(), e);
		}
	}
	
	public static void addField(ZCApplication app,ZCView zcView,View view,String sharedBy,int deviceType,int templateType,ViewBean viewBean,HttpServletRequest request) throws Exception {
		ZCViewTemplate zcReportTemplate = zcView.getReportTemplate(deviceType, templateType);
		DataBlock dataBlock = zcReportTemplate.getSpecificDataBlock(zcView.getViewId(), viewBean.getDataBlockIdentifier()); 
		// The block's fields are taken before the add so that fields which drop out of the block
		// can be found afterwards.
		List<DataBlockField> previousLayoutFields = dataBlock.getFields();
		CriteriaBuilderForm criteriaBuilderForm = new CriteriaBuilderForm();
		// The criteria string is built from all request parameters and stored on the bean before
		// the field is added.
		BeanUtils.populate(criteriaBuilderForm, request.getParameterMap());
		String criteria = criteriaBuilderForm.getCriteriaString();
		viewBean.setCriteria(criteria);
		viewBean.setAddField(true);
		ViewBlockUtil.addOrUpdateField(app, zcView, view, viewBean);
		view.commitToDB();
		ViewUtil.sortViewCompSeqNum(zcView.getViewId());
		// This runs after the commit, so the comparison sees the updated layout.
		compareAndDeleteNotParticipatedViewFields(app,previousLayoutFields,sharedBy,viewBean,request,deviceType);
	}
	
	public static void compareAndDeleteNotParticipatedViewFields(ZCApplication app,List<DataBlockField> previousLayoutFields,String sharedBy,ViewBean viewBean,HttpServletRequest request,int deviceType) throws Exception {
		View view = ReportEdit.getViewObject(app, sharedBy, viewBean, deviceType, request,null);
		compareAndDeleteNotParticipatedViewFields(app, view, previousLayoutFields, sharedBy, viewBean, deviceType);
	}
	
	public static void compareAndDeleteNotParticipatedViewFields(ZCApplication app,View view,List<DataBlockField> previousLayoutFields,String sharedBy,ViewBean viewBean,int deviceType) throws Exception {
		// The view is fetched again by ID so the template reflects the state committed by the
		// caller.
		ZCView zcView = MetaManagerBeanImpl.getInstance().getView(viewBean.getViewID());
		ZCViewTemplate zcReportTemplate= zcView.getReportTemplate(deviceType, viewBean.getTemplateType());
		DataBlock dataBlock = zcReportTemplate.getSpecificDataBlock(viewBean.getViewID(), viewBean.getDataBlockIdentifier());
		List<DataBlockField> dataBlockFields = dataBlock.getFields();
		List<Long> deleteViewComponentIds = new ArrayList<Long>();
		for(int previousLayoutIndex=0;previousLayoutIndex<previousLayoutFields.size();previousLayoutIndex++) {
			DataBlockField previousDataBlockField = previousLayoutFields.get(previousLayoutIndex);
			// Fields without a ZCViewField are skipped on both sides. A previous field is kept if
			// any current field has the same view component ID.
			if(previousDataBlockField.getZCViewField() != null) {
				ZCViewField prevLayoutZCViewField = previousDataBlockField.getZCViewField();
				boolean isPresented = false;
				for(int dataBlockFieldIndex=0;dataBlockFieldIndex<dataBlockFields.size();dataBlockFieldIndex++) {
					DataBlockField dataBlockField = dataBlockFields.get(dataBlockFieldIndex);
					if(dataBlockField.getZCViewField() != null) {
						ZCViewField zcViewField = dataBlockField.getZCViewField();
						if(zcViewField.getViewComponentId().equals(prevLayoutZCViewField.getViewComponentId())) {
							isPresented = true;
							break;
						}
					}
				}
				if(!isPresented) {
					deleteViewComponentIds.add(prevLayoutZCViewField.getViewComponentId());
				}
			}
		}
		// Deletions wait until the scan is finished, so the field lists are not changed while they
		// are being compared.
		for(int viewCompIndex=0;viewCompIndex<deleteViewComponentIds.size();viewCompIndex++) {
			Long viewComponentId = deleteViewComponentIds.get(viewCompIndex);
			view.checkAndDeleteViewcomponent(viewComponentId, zcView, true);
		}
	}
	
	
	public static void addLinkedView(ViewBean viewBean,ZCViewField viewFieldObj,String sharedBy) throws Exception{
		ZCView viewObj = viewFieldObj.getView();
		View view = new View(viewBean);
		Long linkedViewId = viewBean.getViewLinkID();
		if(viewFieldObj.getMappingSelectField() !=null) {
			ZCForm refForm = viewFieldObj.getMappingSelectField().getRefForm();
			// For an inline-form reference, the linked view ID is replaced by the result of
			// blankSubformLink for the field's subview.
			if(FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(refForm))) {
				linkedViewId =  view.blankSubformLink(sharedBy, refForm ,linkedViewId, viewObj.getSubViewComponentEntity(viewFieldObj.getSubViewComponentId()).getSubviewId());
			}
		}
		ViewComponentBean viewComponent = new ViewComponentBean();
		viewComponent.setViewComponentID(viewFieldObj.getViewComponentId());
		viewComponent.setSubViewComponentID(viewFieldObj.getSubViewComponentId());
		viewComponent.setLinkedTo(linkedViewId);
		view.addOrUpdateLinkedViewDetails(viewComponent);
	}
	
	public static Boolean saveLinkedView(ViewBean viewBean,ZCApplication app,String sharedBy) {
		PrintWriter out = null;
		ActionContext ctx = ActionContext.getContext();
		try{
			ZCView viewObj = app.getView(viewBean.getViewLinkName());
			viewBean.setViewID(viewObj.getViewId());
			Long viewComponentId =null;
			Long linkedViewId = null;
			// Without a "viewCompId" parameter, the component ID and the link target come from the
			// bean. Otherwise both come from the request, and "linkedToCompId" must then parse as
			// a long.
			if(ctx.getParameters().get("viewCompId").getValue() == null) {
				ViewComponentBean viewCompBean = viewBean.getViewComponentBean();
				viewComponentId = (Long)viewCompBean.getViewComponentID();
				linkedViewId = viewCompBean.getLinkedTo();
			} else {
				viewComponentId = Long.parseLong(ctx.getParameters().get("viewCompId").getValue());
				linkedViewId = Long.parseLong(ctx.getParameters().get("linkedToCompId").getValue());
			}
			if(viewComponentId != null) {
				ZCViewField viewFieldObj = viewObj.getField(viewComponentId);
				// sharedBy must be numeric. A parse failure is caught below and the method returns
				// false.
				initCommonParams(viewBean, null, Long.parseLong(sharedBy), app.getApplicationLinkName());
				viewBean.setViewLinkID(linkedViewId);
				addLinkedView(viewBean, viewFieldObj, sharedBy);
				updateTrackingInfo(viewObj.getViewId());
				AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, viewObj.getViewId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue());
				// True is returned only after the link is saved and the tracking and modified
				// times are updated. A null component ID or any exception gives false.
				return true;
			}
		}
		catch(Exception exp) {
			LOGGER.log(Level.SEVERE,exp.getMessage(),exp);
		}
		return false;
	}
	
}
