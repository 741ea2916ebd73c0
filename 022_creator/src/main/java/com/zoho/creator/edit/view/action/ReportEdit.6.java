package com.zoho.creator.edit.view.action;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.opensymphony.xwork2.ModelDriven;
import com.zoho.creator.edit.action.ApplicationEditBean;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.entitymodel.appcreator.Template_Config;
import com.zoho.creator.entitymodel.appcreator.View_Grouping;
import com.zoho.creator.entitymodel.appcreator.View_Sorting;
import com.zoho.creator.entitymodel.appcreator.View_To_BaseCriteria_Workflow;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCSharedComponent;
import com.zoho.creator.metaobject.ZCTemplate;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.tempuserdetails.TempUserDetailsUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

/**
 * Struts action for the report editor's dialogs. Each method loads the application and report,
 * pushes what its page needs onto the value stack, and returns that page's result name. Any
 * exception is logged and turned into "error", so a missing view, form or parameter never reaches
 * the caller as a throw.
 */
public class ReportEdit extends ApplicationEditBean implements ModelDriven<ViewBean> {

	/**
	 * As the ModelDriven model, this bean receives the request parameters, including the view link
	 * name that most methods look up.
	 */
	ViewBean viewBean = new ViewBean();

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
			ZCTemplate template = viewObj.getSelectedTemplate();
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
			ZCTemplate template = viewObj.getSelectedPrintTemplate();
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
}
