package com.zoho.creator.edit.view.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.forms.ScriptBuilderForm;
import com.adventnet.appcreator.gensrc.GenerateView;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.opensymphony.xwork2.ModelDriven;
import com.zoho.creator.deluge.util.DelugeScriptUtil;
import com.zoho.creator.edit.action.ApplicationEditBean;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.entitymodel.appcreator.Calendar_View_Conf;
import com.zoho.creator.featureprop.KanbanProperty;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import org.apache.commons.collections.IteratorUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ReportEdit extends ApplicationEditBean implements ModelDriven<ViewBean> {

	ViewBean viewBean=new ViewBean();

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

}
