package com.zoho.creator.deluge.validate;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.exception.IntegrationDelugeException;
import com.zoho.creator.deluge.objects.FormTree;
import com.zoho.creator.deluge.objects.ViewTree;
import com.zoho.creator.deluge.services.connection.IntegrationUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dto.ServiceModuleInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.exception.ValidationException;
import com.zoho.creator.live.report.LiveViewConstants;
import com.zoho.creator.taskbuilder.TaskBuilderForm;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import org.antlr.runtime.tree.CommonTree;

/**
 * Validates parsed application definitions, such as calendar views and forms, against the
 * application symbol table in symTable. Failures are thrown as PopulateException or
 * ApplicationException carrying the source line.
 */
public class ValidateApplication {
	/**
	 * validateForm and getValidationError cast this to DelugeAppBean, so any other SymbolTable
	 * fails there with ClassCastException.
	 */
	SymbolTable symTable = null;
	private void validateCalendarView(ViewTree viewObj) throws Exception {
		ViewBean viewBean = (ViewBean)viewObj.getClientObject();
		String formLinkName = viewBean.getFormLinkName();
		DelugeFormBean formBean = (DelugeFormBean) symTable.getNView(formLinkName);
		// Keyed by component link name. Only key presence is checked later, so a duplicate link
		// name makes no difference.
		HashMap<String, ViewComponentBean> viewcompbeanmap = new HashMap<String, ViewComponentBean>();
		List<ViewComponentBean> viewCompsList = viewBean.getViewCompsList();
		for (ViewComponentBean each : viewCompsList) {
			viewcompbeanmap.put(each.getComponentLinkName(), each);
		}
		
		if (viewBean.getStartDateField() != null && viewBean.getCalendayDispField() != null) {
			// Checked before the individual checks, so a field used as both start date and display
			// field but absent from the view gets the combined error key.
			if(viewBean.getStartDateField().equals(viewBean.getCalendayDispField()) && !viewcompbeanmap.containsKey(viewBean.getStartDateField())) {
				throw new PopulateException("fieldConfiguredAsStartDateAndDisplayField",new String[]{viewBean.getStartDateField()}, viewObj.getOriginalTree().getLine());
			}
		}
		// A null start date skips the combined check above and is rejected here.
		if(viewBean.getStartDateField()==null){
			throw new PopulateException("startDateFieldMandatory", viewObj.getOriginalTree().getLine());
		}
		if (!viewcompbeanmap.containsKey(viewBean.getStartDateField())) {
			throw new PopulateException("fieldConfiguredAsStartDate",new String[]{viewBean.getStartDateField()}, viewObj.getOriginalTree().getLine());
		}
		if (!formBean.hasFormComponent(viewBean.getStartDateField())) {
			throw new PopulateException("startFieldNotExist",new String[]{viewBean.getStartDateField(),formLinkName}, viewObj.getOriginalTree().getLine());
		} else {
			if (formBean.getNViewCompDataType(viewBean.getStartDateField()) != "TIMESTAMP") {
				throw new PopulateException("invalidStartField", viewObj.getLine());
			}
		}
		// The end date field is optional. When set, it must exist in the form and be TIMESTAMP.
		if(viewBean.getEndDateField() != null && !formBean.hasFormComponent(viewBean.getEndDateField()))
		{
			throw new PopulateException("endFieldNotExist",new String[]{viewBean.getEndDateField(),formLinkName}, viewObj.getOriginalTree().getLine());
		}
		else if(viewBean.getEndDateField() !=null && formBean.getNViewCompDataType(viewBean.getEndDateField())!= "TIMESTAMP")
		{
			throw new PopulateException("invalidEndField", viewObj.getOriginalTree().getLine());	
		}
		// A null display field fails the first condition here and falls through to
		// displayFieldMandatory below.
		if (viewBean.getCalendayDispField() != null && !formBean.hasFormComponent(viewBean.getCalendayDispField())) {
			throw new PopulateException("displayFieldNotExist",new String[]{viewBean.getCalendayDispField(),formLinkName}, viewObj.getOriginalTree().getLine());
		}
		if(viewBean.getCalendayDispField()==null){
			throw new PopulateException("displayFieldMandatory", viewObj.getOriginalTree().getLine());
		}
		if (!viewcompbeanmap.containsKey(viewBean.getCalendayDispField())) {
			throw new PopulateException("fieldConfiguredAsDisplayField",new String[]{viewBean.getCalendayDispField()}, viewObj.getOriginalTree().getLine());
		}	
		if(viewBean.getAllowedViews()!=null)
		{
			// Every entry must be a known calendar view type. The first unknown entry throws.
			String[] allowedViewsArr = viewBean.getAllowedViewsList();
			for (int i = 0; i < allowedViewsArr.length; i++) {				
					String calViewType = allowedViewsArr[i];
					if(LiveViewConstants.CalendarViewType.getCalendarViewType(calViewType) == null){
						throw new PopulateException("invalidcalendartype",new String[]{calViewType}, viewObj.getOriginalTree().getLine());
				}
			}
		}	
		// A type of "1" means the default is a static option, so its value must resolve to one.
		if(viewBean.getDefaultYearType() !=null && viewBean.getDefaultYearType().equals("1") && LiveViewConstants.CalendarStaticOptions.getCalendarStaticOptions(viewBean.getDefaultYearValue()) == null)
		{
			throw new PopulateException("invaliddefcalendartype",new String[]{viewBean.getDefaultYearType()}, viewObj.getOriginalTree().getLine());
		}
		if(viewBean.getDefaultMonthType() !=null && viewBean.getDefaultMonthType().equals("1") && LiveViewConstants.CalendarStaticOptions.getCalendarStaticOptions(viewBean.getDefaultMonthValue()) == null)
		{
			throw new PopulateException("invaliddefcalendartype",new String[]{viewBean.getDefaultMonthType()}, viewObj.getOriginalTree().getLine());
		}
		if(viewBean.getDefaultDayType() !=null && viewBean.getDefaultDayType().equals("1") && LiveViewConstants.CalendarStaticOptions.getCalendarStaticOptions(viewBean.getDefaultDayValue()) == null)
		{
			throw new PopulateException("invaliddefcalendartype",new String[]{viewBean.getDefaultDayType()}, viewObj.getOriginalTree().getLine());
		}
		// Overrides any day, month and year defaults with the parsed date. Text that does not
		// match the app date format throws ParseException.
		String defaultDatavalue = viewBean.getDefalutDateValue();
		if (defaultDatavalue != null) {
			SimpleDateFormat dateFormat = new SimpleDateFormat(symTable.getDateFormat());
			Date dateObj = dateFormat.parse(defaultDatavalue);
			Calendar cal = Calendar.getInstance();
			cal.setTime(dateObj);
			viewBean.setDefaultDayValue(cal.get(Calendar.DAY_OF_MONTH));
			// Calendar.MONTH is zero-based. A March date gives 2, which is stored as 3.
			viewBean.setDefaultMonthValue(cal.get(Calendar.MONTH) + 1);
			viewBean.setDefaultYearValue(cal.get(Calendar.YEAR));
		}
	}
	
	public void validateFormActions(CommonTree actionTree,FormBean formObj,NView frmSymTable) throws Exception
	{
		int workflowTypeInt = -1;
		for (int actInd = 0; actInd < actionTree.getChildCount(); actInd++) {
			CommonTree eachActionTree = (CommonTree) actionTree.getChild(actInd);
			if(eachActionTree != null ){
				workflowTypeInt = 3;
				if(eachActionTree.getType() == 70 || eachActionTree.getType() == 71){
					CommonTree onLoadTree = (CommonTree)eachActionTree.getFirstChildWithType(64);
					if(onLoadTree != null){
						workflowTypeInt = 3;
						CommonTree firstChildWithType = (CommonTree)onLoadTree.getFirstChildWithType(4);
					}
				}
			}
		}
	}

	/** Resolves the i18n key of a validation error, using the app IDE context when called from the IDE. **/
	private String getValidationError(ValidationException exception) {		
		DelugeAppBean appBean = (DelugeAppBean)symTable;
		int errorContext=0;
		if(appBean.isFromAppIDE()) {
			errorContext=5;
		}	
		return exception.getI18nKey(errorContext, true);
	}

	//Validate the Form Definition
	public void validateForm(FormTree frmTree,boolean isAdd) throws Exception {
		FormBean frmSymbolTable = (FormBean)frmTree.getClientObject();

		if(frmSymbolTable.getIsThirdPartyForm()) {
			String datasourceLinkName = frmSymbolTable.getDataSourceLinkName();
			DelugeAppBean appBean = ((DelugeAppBean)symTable);
			HashMap<String,FormBean> forms = appBean.getFormsList();
			for(FormBean formBean:forms.values()) {
				// Only one integration form is allowed per data source. The form being validated
				// is skipped by matching its own link name.
				if(formBean.getIsThirdPartyForm() && formBean.getDataSourceLinkName().equals(datasourceLinkName)) {
					if(!formBean.getFormLinkName().equals(frmSymbolTable.getFormLinkName())) {
						//Multiple Integration form is not allowed
						throw new ApplicationException("integform.multipleform",datasourceLinkName, frmTree.getLine());
					}
				}
			}

			// With no data source map, the data source and connection are loaded by link name.
			// They are validated only when called from the app IDE, and a ValidationException is
			// rethrown with the form's line.
			if(appBean.getDatasources() == null) {
				ServiceModuleInfo moduleInfo = new ServiceModuleInfo();
				ZCDataSource datasource = ZCDataSource.getInstance(datasourceLinkName);
				ZCConnection connection = datasource.getConnection();
				if(appBean.isFromAppIDE()) {
					try {
						IntegrationUtil.validateConnectionAndDatasource(appBean.getAppID(), datasource, connection, false, true);
					}catch (ValidationException exception) {
						throw new ApplicationException(getValidationError(exception),exception.getPrimaryEntityName(), frmTree.getLine());
					}
				}
				FormBean formBean = ZohoCreatorUtil.getIntegrationFormBean(datasource,appBean);
				// A generated form that the user never added is reused. From here on,
				// frmSymbolTable refers to the reused bean, so every later check and the
				// registration apply to that bean.
				if(formBean != null && !formBean.getIsUserAdded()) {
					frmSymbolTable = reuseExistingHiddenIntegrationForm(appBean, formBean, frmSymbolTable, frmTree);
				}
				
				String connectionLinkName = connection.getConnectionLinkName();
				ConnectionInfo connectionInfo = new ConnectionInfo();
				connectionInfo.setLinkName(connectionLinkName);
				connectionInfo.setConnectionId(connection.getConnectionId());
				connectionInfo.setConnector(connection.getConnector());

				moduleInfo.setLinkName(datasource.getLinkName());
				moduleInfo.setConnectionLinkName(connectionLinkName);
				moduleInfo.setConnection(connection);
				moduleInfo.setConnectionInfo(connectionInfo);
			}else {
				// Only a connection that does not suit the integration-form context is reported.
				// Other integration errors are not raised here.
				ServiceModuleInfo moduleInfo = (ServiceModuleInfo) appBean.getDatasources().get(datasourceLinkName);
				if(moduleInfo.getConnectionLinkName() != null) {
					try {
						validateConnectionAvailabiltyAndContext(appBean, moduleInfo.getConnectionLinkName(), IntegrationContext.AppService.INTEGRATION_FORM);
					}catch (IntegrationDelugeException ex) {
						if(ex.getIntegrationError() == IntegrationDelugeException.IntegrationDelugeError.CONNECTION_MISMATCH_FOR_CONTEXT){
							ConnectionInfo connectionInfo = (ConnectionInfo) appBean.getConnections().get(moduleInfo.getConnectionLinkName());
							throw new ApplicationException("integform.unsupportedserviceconnection",new String[]{moduleInfo.getLinkName(),connectionInfo.getConnector().getDisplayName()},frmTree.getLine());
						}
					}
				}
			}

			// Marks the form as user-added, so a later pass fails the getIsUserAdded test above
			// and will not reuse it as a hidden form.
			frmSymbolTable.setIsUserAdded(true);
			frmSymbolTable.setSystemSectionComponent(false);
			validateIntegrationFormField(frmSymbolTable);
			((DelugeAppBean)symTable).addToDatasourceIntegrationFormMap(datasourceLinkName,frmSymbolTable.getFormLinkName());
		}

		String formStartTime = frmSymbolTable.getFormStartTime();
		String formEndTime = frmSymbolTable.getFormEndTime();
			// Order is checked only when both bounds are non-empty. Times are normalized, then
			// parsed with the app date format plus " HH:mm:ss" in the app time zone. Equal times
			// pass; only a start after the end fails.
			if(formStartTime != null && formEndTime != null && !"".equalsIgnoreCase(formStartTime) && !"".equalsIgnoreCase(formEndTime)){
				String dateFormat = frmSymbolTable.getAppBean().getDateFormat();
				formStartTime = DateTimeUtil.formatTimeToCommonFormat(formStartTime, 22, dateFormat);
				formEndTime = DateTimeUtil.formatTimeToCommonFormat(formEndTime, 22, dateFormat);
				dateFormat = dateFormat+" HH:mm:ss";
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
				simpleDateFormat.setTimeZone(TimeZone.getTimeZone(frmSymbolTable.getAppBean().getTimeZone()));
				if(simpleDateFormat.parse(formStartTime).after(simpleDateFormat.parse(formEndTime))){
					throw new PopulateException("invalidEndTimeSpecified",new String[]{formEndTime,formStartTime},frmTree.getLine());
				}
			}
			if(frmSymbolTable.isGeoFencingEnabled()) {
				// Non-numeric text throws NumberFormatException.
				float longitude = Float.parseFloat(frmSymbolTable.getLongitude());
				float latitude = Float.parseFloat(frmSymbolTable.getLatitude());
				// Commas are removed before parsing, so "1,500" becomes 1500.0. A radius of zero
				// passes.
				double radius = Double.parseDouble(frmSymbolTable.getRadius().replace(",", ""));
				char unit = frmSymbolTable.getUnit();
				if(longitude>180 || longitude<-180) {
					throw new ApplicationException("Geo Fencing longitude can only be between -180 and 180");
				}
				if(latitude>90 || latitude<-90) {
					throw new ApplicationException("Geo Fencing latitude can only be between -90 and 90");
				}
				if(radius<0) {
					throw new ApplicationException("Geo Fencing radius can only be greater than 0");
				}
				// The unit must be 'M' or 'K'.
				if(unit!='M'&&unit!='K') {
					throw new ApplicationException("Geo Fencing unit can only have M or K");
				}
			}
		// Every component is validated, and each must be a DelugeFormComponentBean or the cast
		// fails.
		Iterator<FormComponentBean> formCompObjList = frmSymbolTable.getFormComponents().values().iterator();

		while (formCompObjList.hasNext()) {

			DelugeFormComponentBean frmCompBean = (DelugeFormComponentBean) formCompObjList.next();
			validateField(frmTree,frmSymbolTable,frmCompBean);
		}

		//Form Action Validation
		if (symTable.getAppID() != null) {
			validateFormAction(frmTree);
		}
		// Tasks, rules and approvals are built in tree order and attached to the form bean.
		CommonTree automationTree = (CommonTree) frmTree.getFirstChildWithType(194);
		if(automationTree != null) {
			CommonTree tasksTree = (CommonTree) automationTree.getFirstChildWithType(188);
			if(tasksTree != null) {
				for(int i =0; i < tasksTree.getChildCount(); i++)
				{
					CommonTree taskTree = (CommonTree)tasksTree.getChild(i);
					TaskBuilderForm taskBuilder = (TaskBuilderForm) ValidateTree.getTaskBuilderForm(taskTree, frmSymbolTable, null);
					frmSymbolTable.addFormTask(taskBuilder);
					int taskType = taskBuilder.getTaskType();
					// On a new form, tasks of these types are deferred. They are pushed on the
					// tree's lazy stack, and the form is recorded as a lazy component.
					if(!frmSymbolTable.isUpdate() && (taskType == 15 || taskType == 13 || taskType == 8) ) {
						frmTree.addTaskLazyStack(taskBuilder.getLinkName());
						((DelugeAppBean)symTable).addLazyComponent(frmSymbolTable.getFormLinkName());
					}
				}
			}
			CommonTree rulesTree = (CommonTree) automationTree.getFirstChildWithType(187);
			if(rulesTree != null) {
				for(int i =0; i < rulesTree.getChildCount(); i++)
                {
                    CommonTree ruleTree = (CommonTree)rulesTree.getChild(i);
                    frmSymbolTable.addFormRule(ValidateTree.getRuleBuilderForm(ruleTree, frmSymbolTable));
                }
			}
			CommonTree approvalsTree = (CommonTree) automationTree.getFirstChildWithType(189);
            if(approvalsTree != null) {
				for(int i =0; i < approvalsTree.getChildCount(); i++)
				{
					CommonTree approvalTree = (CommonTree)approvalsTree.getChild(i);
					frmSymbolTable.addApproval(ValidateTree.getApprovalBuilderForm(approvalTree, frmSymbolTable));
				}
            }
		}
		// The form is reported to the symbol table when any lazy component was queued on its tree.
		if(frmTree.hasLazyComp()) {
			symTable.isLazyComp(frmSymbolTable.getFormLinkName());
		}
	}

	/**
	 * Replaces the existing hidden form with the form generated from the data source and renames it
	 * to the new form link name and display name.
	 */
	private FormBean reuseExistingHiddenIntegrationForm(DelugeAppBean appBean, FormBean existingHiddenFormBean,
			FormBean formBeanGeneratedFromDS, FormTree dsFormTree) throws Exception {
			// The hidden form is revalidated against the new tree under its old link name and then
			// fetched again. It is removed from the forms map under that old name before being
			// renamed. Reversing the remove and setFormLinkName calls would leave the stale key
			// behind.
			ValidateTree validateTreeObj = new ValidateTree(appBean, appBean.isUpdate(), ! appBean.isOldpopulation(), appBean.isAdvanceFormTemplate());
			validateTreeObj.validateForm(dsFormTree.getFormTree(), existingHiddenFormBean.getFormLinkName(), false, false, true);
			
			existingHiddenFormBean = appBean.getFormBean(existingHiddenFormBean.getFormLinkName());
			appBean.getFormsList().remove(existingHiddenFormBean.getFormLinkName());
			
			// Fields are matched by data source field link name. The form must still have its old
			// components at this point, so this runs before any renaming.
			setTriggerToUpdateIntegFormField(formBeanGeneratedFromDS, existingHiddenFormBean);
			
			existingHiddenFormBean.setPageName(formBeanGeneratedFromDS.getPageName());
			existingHiddenFormBean.setDataSourceLinkName(formBeanGeneratedFromDS.getDataSourceLinkName());
			existingHiddenFormBean.setFormDisplayName(formBeanGeneratedFromDS.getFormDisplayName());
			existingHiddenFormBean.setFormLinkName(formBeanGeneratedFromDS.getFormLinkName());
			
			appBean.addForm(existingHiddenFormBean);
			dsFormTree.setClientObject(existingHiddenFormBean);
			
		return existingHiddenFormBean;
	}
	
	/**
	 * Marks the fields of the existing integration form that are still present in the data source
	 * definition for update, matching them by data source field link name.
	 */
	private void setTriggerToUpdateIntegFormField(FormBean fromFormBean, FormBean toFormBean) throws Exception {
		// Maps each data source field link name to the label name of the matching component in
		// toFormBean. Components without a data source link name are left out.
		Map<String,String> dataSourceFieldNameVsFieldLinkName = new HashMap<String,String>();
		
		toFormBean.getFormComponents().entrySet().stream().filter(entrySet -> ((DelugeFormComponentBean)entrySet.getValue()).getDataSourceFieldLinkName() != null).forEach(entry->{
			DelugeFormComponentBean fcBean = (DelugeFormComponentBean)entry.getValue();
			dataSourceFieldNameVsFieldLinkName.put(fcBean.getDataSourceFieldLinkName(), fcBean.getLabelName());
		});
		
		// Only fields still in the data source definition and linked to a data source field are
		// carried over. Each match takes the new tree and is flagged for update.
		fromFormBean.getFormComponents().entrySet().stream().filter(entrySet -> ((DelugeFormComponentBean)entrySet.getValue()).isFieldAvailableInDefinition() && ((DelugeFormComponentBean)entrySet.getValue()).getDataSourceFieldLinkName() != null).forEach(entry->{
			DelugeFormComponentBean fcBean = (DelugeFormComponentBean)entry.getValue();
			String fieldLinkName = dataSourceFieldNameVsFieldLinkName.get(fcBean.getDataSourceFieldLinkName());
			DelugeFormComponentBean formComponentBean = (DelugeFormComponentBean)toFormBean.getFormComponentBean(fieldLinkName);
			formComponentBean.setFieldAvailableInDefinition(true);
			formComponentBean.setFormCompTree(fcBean.getFormCompTree());
			formComponentBean.setComponentType(-1);
			formComponentBean.setShowto(1);
			formComponentBean.setIsUpdate(true);
		});
		
	}
}
