package com.zoho.creator.edit.view.action;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.opensymphony.xwork2.ModelDriven;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.action.ApplicationEditBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.entitymodel.appcreator.Custom_Related_List;
import com.zoho.creator.entitymodel.appcreator.Related_List;
import com.zoho.creator.entitymodel.workengine.Template_Data;
import com.zoho.creator.entitymodel.workengine.Workflow_Path;
import com.zoho.creator.entitymodel.workengine.Workflow_Templates;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCFunctions;
import com.zoho.creator.metaobject.ZCReportTemplate;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.beanutils.BeanUtils;

/**
 * Struts action for the report builder, driven by viewBean. Void actions write the literal text
 * "success" or "error" as the response body. String actions return a result name, or null or
 * "error" on failure.
 */
public class ReportEdit extends ApplicationEditBean implements ModelDriven<ViewBean>{
	
	private static final Logger LOGGER = Logger.getLogger(ReportEdit.class.getName());
	/**
	 * Base JSP folder. getDataBlockSuccess appends a file name to this field, so each instance
	 * should append only once.
	 */
	public String datablock = "/appbuilder/server/jsp/report/";
	ViewBean viewBean = new ViewBean();

	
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
		ZCReportTemplate zcReportTemplate = zcView.getReportTemplate(getDeviceType(), templateType);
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
		ZCReportTemplate zcReportTemplate = zcView.getReportTemplate(getDeviceType(),viewBean.getTemplateType());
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
}
