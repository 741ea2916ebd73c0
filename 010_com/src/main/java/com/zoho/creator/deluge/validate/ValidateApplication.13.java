package com.zoho.creator.deluge.validate;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.exception.IntegrationDelugeException;
import com.zoho.creator.deluge.objects.FormTree;
import com.zoho.creator.deluge.objects.ViewTree;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.SectionComponentBean;
import com.zoho.creator.edit.form.bean.holder.LazyComponentsHolder;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.form.edit.validation.FormValidationManager;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.ServiceModuleInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.exception.ValidationException;
import com.zoho.creator.iengine.util.IntegrationUtil;
import com.zoho.creator.live.report.LiveViewConstants;
import com.zoho.creator.recordsummary.bean.RecordSummaryEditBean;
import com.zoho.creator.taskbuilder.TaskBuilderForm;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;

/**
 * Validates parsed forms, views and record summaries against the application symbol table.
 * Failures are thrown as PopulateException or ApplicationException carrying the source line of the
 * offending tree.
 */
public class ValidateApplication
{
	private static final Logger LOGGER = Logger.getLogger(ValidateApplication.class.getName());
	/**
	 * This must be set before any validate method runs. Several paths cast it to DelugeAppBean, so
	 * for those paths it must be one.
	 */
	SymbolTable          symTable;
	
	private void validateMapView(ViewTree viewObj) throws Exception {
		ViewBean viewBean = (ViewBean)viewObj.getClientObject();
		String formLinkName = viewBean.getFormLinkName();
		DelugeFormBean formBean = (DelugeFormBean)symTable.getNView(formLinkName);
		if(!formBean.hasFormComponent(viewBean.getMappingFieldLinkName()) && (formBean.getFormComponentBean(viewBean.getMappingFieldLinkName()).getComponentType().intValue() != 34)){
			throw new PopulateException("startFieldNotExist", new String[] {viewBean.getStartDateField(), formLinkName},viewObj.getOriginalTree().getLine());
		}
	}
		
	/**
	 * The kanban group field must be a component of the view's form. getNView must return a
	 * DelugeFormBean for that form link name.
	 */
	private void validateKanbanView(ViewTree viewObj) throws Exception {
		ViewBean viewBean = (ViewBean)viewObj.getClientObject();
		String formLinkName = viewBean.getFormLinkName();
		DelugeFormBean formBean = (DelugeFormBean)symTable.getNView(formLinkName);
		if(!formBean.hasFormComponent(viewBean.getKanbanGroupFieldLinkName())){
			throw new PopulateException("startFieldNotExist", new String[] {viewBean.getStartDateField(), formLinkName},viewObj.getOriginalTree().getLine());
		}
	}
	
	private void validateCalendarView(ViewTree viewObj) throws Exception{
		ViewBean viewBean = (ViewBean)viewObj.getClientObject();
		String formLinkName = viewBean.getFormLinkName();
		DelugeFormBean formBean 		= (DelugeFormBean)symTable.getNView(formLinkName);
		// Keyed by component link name and used only for membership. With duplicate link names,
		// the last one wins.
		HashMap<String,ViewComponentBean> viewcompbeanmap = new HashMap<String,ViewComponentBean>();
		List<ViewComponentBean> viewCompsList = viewBean.getViewCompsList();
		for(ViewComponentBean each : viewCompsList) {
			viewcompbeanmap.put(each.getComponentLinkName(), each);
		}
		// This runs before the null and membership checks, so a field used as both start date and
		// display field, yet missing from the view's components, reports the combined message.
		if(viewBean.getStartDateField() != null && viewBean.getCalendayDispField() != null) {
			if(viewBean.getStartDateField().equals(viewBean.getCalendayDispField()) && (!viewcompbeanmap.containsKey(viewBean.getStartDateField())) ){
				throw new PopulateException("fieldConfiguredAsStartDateAndDisplayField", new String[] {viewBean.getStartDateField()},viewObj.getOriginalTree().getLine());
			}
		}
		if(viewBean.getStartDateField() == null){
			throw new PopulateException("startDateFieldMandatory",viewObj.getOriginalTree().getLine());
		}
		if(!viewcompbeanmap.containsKey(viewBean.getStartDateField())){
			throw new PopulateException("fieldConfiguredAsStartDate", new String[] {viewBean.getStartDateField()},viewObj.getOriginalTree().getLine());
		}
		if(!formBean.hasFormComponent(viewBean.getStartDateField())){
			throw new PopulateException("startFieldNotExist", new String[] {viewBean.getStartDateField(), formLinkName},viewObj.getOriginalTree().getLine());
		}else if(formBean.getNViewCompDataType(viewBean.getStartDateField()) !="TIMESTAMP"){
			throw new PopulateException("invalidStartField",viewObj.getLine());
		}
		if(viewBean.getEndDateField() != null  && !formBean.hasFormComponent(viewBean.getEndDateField())){
			throw new PopulateException("endFieldNotExist", new String[] {viewBean.getEndDateField(), formLinkName},viewObj.getOriginalTree().getLine());
		}else if((viewBean.getEndDateField() != null) && (formBean.getNViewCompDataType(viewBean.getEndDateField()) !="TIMESTAMP")){
			throw new PopulateException("invalidEndField",viewObj.getOriginalTree().getLine());
		}
		if(viewBean.getCalendayDispField() != null && !formBean.hasFormComponent(viewBean.getCalendayDispField())){
			throw new PopulateException("displayFieldNotExist", new String[] {viewBean.getCalendayDispField(), formLinkName},viewObj.getOriginalTree().getLine());
		}
		if(viewBean.getCalendayDispField() == null){
			throw new PopulateException("displayFieldMandatory",viewObj.getOriginalTree().getLine());
		}
		if(!viewcompbeanmap.containsKey(viewBean.getCalendayDispField())){
			throw new PopulateException("fieldConfiguredAsDisplayField", new String[] {viewBean.getCalendayDispField()},viewObj.getOriginalTree().getLine());
		}
		if(viewBean.getAllowedViews() != null){
			String[] allowedViewsArr = viewBean.getAllowedViewsList();
			for(int i=0;i<allowedViewsArr.length;i++){
				String calViewType = allowedViewsArr[i];
				// One unknown calendar view name rejects the whole view.
				if(LiveViewConstants.CalendarViewType.getCalendarViewType(calViewType)==null){
					throw new PopulateException("invalidcalendartype", new String[] {calViewType},viewObj.getOriginalTree().getLine());
				}
			}
		}  		
		// Default year, month and day values are checked only when their type is "1". Any other
		// type skips the check.
		if(viewBean.getDefaultYearType()!=null && viewBean.getDefaultYearType().equals("1")){
			if(LiveViewConstants.CalendarStaticOptions.getCalendarStaticOptions(viewBean.getDefaultYearValue()) == null){
				throw new PopulateException("invaliddefcalendartype", new String[] {viewBean.getDefaultYearType()},viewObj.getOriginalTree().getLine());
			}
		}
		if(viewBean.getDefaultMonthType()!=null && viewBean.getDefaultMonthType().equals("1")){
			if(LiveViewConstants.CalendarStaticOptions.getCalendarStaticOptions(viewBean.getDefaultMonthValue()) == null){
				throw new PopulateException("invaliddefcalendartype", new String[] {viewBean.getDefaultMonthType()},viewObj.getOriginalTree().getLine());
			}
		}
		if(viewBean.getDefaultDayType()!=null && viewBean.getDefaultDayType().equals("1")){
			if(LiveViewConstants.CalendarStaticOptions.getCalendarStaticOptions(viewBean.getDefaultDayValue()) == null){
				throw new PopulateException("invaliddefcalendartype", new String[] {viewBean.getDefaultDayType()},viewObj.getOriginalTree().getLine());
			}
		}
		// This runs after the static-option checks, so the day, month and year set here are never
		// checked against CalendarStaticOptions.
		String defaultDatavalue = viewBean.getDefalutDateValue();
		if(defaultDatavalue != null) {
			// A new formatter is built per call using the app's date format. SimpleDateFormat is
			// lenient by default, so an out-of-range day such as the 32nd rolls into the next
			// month instead of failing. A string that cannot be parsed throws ParseException out
			// of this method.
			SimpleDateFormat dateFormat = new SimpleDateFormat(symTable.getDateFormat());
			Date dateObj 	= dateFormat.parse(defaultDatavalue);

			Calendar cal = Calendar.getInstance();
			cal.setTime(dateObj);
			viewBean.setDefaultDayValue(cal.get(Calendar.DATE)); 
			// Calendar.MONTH is zero-based. A March date gives 2 and is stored as 3.
			viewBean.setDefaultMonthValue(cal.get(Calendar.MONTH)+1);
			viewBean.setDefaultYearValue(cal.get(Calendar.YEAR));
		}
	}
	
	public void validateFormActions(CommonTree actionTree, FormBean formObj, NView frmSymTable) throws Exception
	{
		int workflowTypeInt = -1;
		for(int actInd=0;actInd<actionTree.getChildCount();actInd++) {
			CommonTree eachActionTree = (CommonTree)actionTree.getChild(actInd);
			if(eachActionTree != null) {
				workflowTypeInt = 3;
				// parser token types of the after-add and after-edit actions
				if(eachActionTree.getType() == 72 || eachActionTree.getType() == 73) {
					CommonTree onLoadTree = (CommonTree)eachActionTree.getFirstChildWithType(66);
					if(onLoadTree != null) {
						workflowTypeInt = 3;
						CommonTree firstChildWithType = (CommonTree)onLoadTree.getFirstChildWithType(4);
					}
				}
			}
		}
	}
	
	private String getValidationError(ValidationException exception) {
		DelugeAppBean appBean = (DelugeAppBean) symTable;
		int errorContext = 0;
		// Context 5 for App IDE requests, 0 otherwise. This relies on symTable being a
		// DelugeAppBean.
		if (appBean.isFromAppIDE()) {
			errorContext = 5;
		}
		return exception.getI18nKey(errorContext, true);
	}

	/**
	 * Order: form-level validation, third-party binding, default section, per-field validation,
	 * form actions, automation, lazy registration, record summaries.
	 */
	public void validateForm(FormTree frmTree) throws Exception
	{
		FormBean frmSymbolTable = (FormBean)frmTree.getClientObject();
		FormValidationManager.getInstance(frmSymbolTable).validate();
		if(frmSymbolTable.getIsThirdPartyForm()) {
			String datasourceLinkName = frmSymbolTable.getDataSourceLinkName();
			DelugeAppBean appBean = (DelugeAppBean)symTable;
			HashMap<String, FormBean> forms = appBean.getFormsList();
			ServiceModuleInfo moduleInfo;
			// Without registered datasources, the module info is built directly from the
			// datasource found by link name and its connection.
			if (appBean.getDataSources() == null) {
				moduleInfo = new ServiceModuleInfo();
				ZCDataSource datasource = ZCDataSource.getInstance(datasourceLinkName);
				ZCConnection connection = datasource.getConnection();
				if (appBean.isFromAppIDE()) {
					try {
						IntegrationUtil.validateConnectionAndDatasource(appBean.getAppID(), datasource, connection,
								new ArrayList<>(Arrays.asList(ValidationException.ValidationErrorKey.UNAUTHORIZED_CONNECTION)));
					} catch (ValidationException exception) {
						// Connection problems are checked only when the request comes from the App
						// IDE. They are re-thrown with the form's line.
						throw new ApplicationException(getValidationError(exception), exception.getArguments(null), frmTree.getLine());
					}
				}
				FormBean formBean = ZohoCreatorUtil.getIntegrationFormBean(datasource, appBean);
				// When a hidden integration form that the user did not add already exists for this
				// datasource, frmSymbolTable is replaced by it. Every later step, including the
				// duplicate-form check and the field loop, then works on the reused bean.
				if (formBean != null && !(formBean.getIsUserAdded())) {
					frmSymbolTable = reuseExistingHiddenIntegrationForm(appBean, formBean, frmSymbolTable, frmTree, datasource);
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
			} else {
				// With datasources registered on the app bean, the datasource link name must have
				// an entry here. Its connection is then checked for the integration-form context.
				moduleInfo = (ServiceModuleInfo) appBean.getDataSources().get(datasourceLinkName);
				if (moduleInfo.getConnectionLinkName() != null) {
					try {
						validateConnectionAvailabiltyAndContext(appBean, moduleInfo.getConnectionLinkName(), IntegrationContext.AppService.INTEGRATION_FORM);
					} catch (IntegrationDelugeException ex) {
						// Only a connection mismatch for this context is turned into an error.
						// Other error kinds from the check are ignored and validation continues.
						if (ex.getIntegrationError() == IntegrationDelugeException.IntegrationDelugeError.CONNECTION_MISMATCH_FOR_CONTEXT) {
							ConnectionInfo connectionInfo = (ConnectionInfo) appBean.getConnections().get(moduleInfo.getConnectionLinkName());
							throw new ApplicationException("integform.unsupportedserviceconnection", new String[] { moduleInfo.getLinkName(), connectionInfo.getConnector().getDisplayName() }, frmTree.getLine());
						}
					}
				}
			}
			// A datasource may back at most one third-party form. The form being validated, or the
			// reused form that replaced it, is excluded by link name.
			for (FormBean formBean : forms.values()) {
				if (formBean.getIsThirdPartyForm() && formBean.getDataSourceLinkName().equals(datasourceLinkName) && !formBean.getFormLinkName().equals(frmSymbolTable.getFormLinkName())) {
					throw new ApplicationException("integform.multipleform", datasourceLinkName, frmTree.getLine());
				}
			}
			frmSymbolTable.setIsUserAdded(true);
			frmSymbolTable.setSystemComponent(Boolean.FALSE);
			// The connector comes from the connection info when present. Otherwise it comes from
			// the public provision of the module's system service.
			ZCConnector connector = moduleInfo.getConnectionInfo() != null ? moduleInfo.getConnectionInfo().getConnector()
					: ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, moduleInfo.getSystemService().getServiceLinkName());
			frmSymbolTable.setConnectorLinkName(connector.getLinkName());
			frmSymbolTable.setModuleLinkName(moduleInfo.getApiLinkName());
			validateIntegrationFormField(frmSymbolTable);
			((DelugeAppBean) symTable).addToDatasourceIntegrationFormMap(datasourceLinkName, frmSymbolTable.getFormLinkName());
		}
		int barcodeFieldsCount = 0;
		boolean isDefaultSectionAdded = false;
		// forms without field positions get a default section ahead of their first visible field
		if(!frmSymbolTable.getAppBean().isUpdate() && !AppScriptUtil.isPackagePublish.get() && !(frmSymbolTable.isUpdate()) && (!frmSymbolTable.isFieldPositionExists())) {
			for(FormComponentBean formCompBean : frmSymbolTable.getFormComponents().values()) {
				if(formCompBean.getSequenceNumber() > 0) {
					if(formCompBean instanceof ButtonComponentBean || (frmSymbolTable.getIsThirdPartyForm() && formCompBean.getvisibilityType() == 3))	{
						continue;
					}
					SectionComponentBean deafultSectionCompBean = new SectionComponentBean(FieldEnums.FieldDefaultLabelName.SECTION.getDisplayName(),FieldEnums.FieldDefaultLabelName.SECTION.getLabelName());
					deafultSectionCompBean.setIsEnabled(false);
					deafultSectionCompBean.setComponentType(35);
					deafultSectionCompBean.setAdd(true);
					deafultSectionCompBean.setSequenceNumber(1);
					deafultSectionCompBean.setFieldRow((short)1);
					deafultSectionCompBean.setLabelName(PopulationUtil.getCorrectedLabelName(deafultSectionCompBean ,frmSymbolTable));
					// The break right after adding is required. Continuing to iterate values()
					// after changing the map can throw ConcurrentModificationException in standard
					// Java maps, and only one default section is wanted.
					frmSymbolTable.addFormComponentBean(deafultSectionCompBean);
					frmSymbolTable.setFieldPositionExists(true);
					isDefaultSectionAdded = true;
					LOGGER.log(Level.SEVERE, "Default Section addition in DS flow for AppLinkName-{0},FormLinkName-{1},SectionLinkName-{2}", new Object[]{frmSymbolTable.getAppBean().getAppLinkName(), frmSymbolTable.getFormLinkName(), deafultSectionCompBean.getLabelName()});
					break;
				}
			}
		}
		Iterator<FormComponentBean> formCompObjList = frmSymbolTable.getFormComponents().values().iterator();
		while(formCompObjList.hasNext())
		{
			DelugeFormComponentBean frmCompBean = (DelugeFormComponentBean)formCompObjList.next();
			// Type 42 components are counted only for new apps outside package publish. The third
			// one throws.
			if(!frmSymbolTable.getAppBean().isUpdate() && !AppScriptUtil.isPackagePublish.get() && frmCompBean.getComponentType() == 42){
				barcodeFieldsCount++;
				if(barcodeFieldsCount > 2) {
					throw new ApplicationException("Only two QR/Barcode fields are allowed per form.", frmCompBean.getFormCompTree().getLine());
				}
			}
			// Makes room for the default section by shifting every component the trigger loop
			// would have counted. For example, a field at sequence 1 moves to 2. Type 35 is the
			// type given to the new section, so the section stays at 1.
			if(isDefaultSectionAdded && frmCompBean.getSequenceNumber() > 0 && (!(frmCompBean instanceof ButtonComponentBean)) && (!frmSymbolTable.getIsThirdPartyForm() || frmCompBean.getvisibilityType() != 3) && frmCompBean.getComponentType() != 35) {
				frmCompBean.setSequenceNumber(frmCompBean.getSequenceNumber() + 1);
				frmCompBean.setFieldRow((short)1);
			}
			validateField(frmTree, frmSymbolTable, frmCompBean);
		}
		// Form actions are validated only once the app has an ID.
		if (symTable.getAppID() != null) {	
			validateFormAction(frmTree);
		}
		
		CommonTree automationTree = (CommonTree) frmTree.getFirstChildWithType(208);
		if(automationTree != null) {
			CommonTree tasksTree = (CommonTree) automationTree.getFirstChildWithType(202);
			if(tasksTree != null) {
				for(int i=0;i<tasksTree.getChildCount();i++) {
					CommonTree taskTree = (CommonTree) tasksTree.getChild(i);
					TaskBuilderForm taskBuilder = ValidateTree.getTaskBuilderForm(taskTree, frmSymbolTable, null);
					frmSymbolTable.addFormTask(taskBuilder);
					int taskType = taskBuilder.getTaskType();
					// Only new forms queue tasks of types 15, 13 and 8 as lazy. Tasks are handled
					// before the lazy check below, so these entries are seen there.
					if(!frmSymbolTable.isUpdate() && (taskType == 15 || taskType == 13 || taskType == 8)) {
						frmSymbolTable.getLazyComponentsHolder(true).addTaskLazyStack(taskBuilder.getLinkName());
						((DelugeAppBean)symTable).addLazyComponent(frmSymbolTable.getFormLinkName());
					}
				}
			}
			
			CommonTree rulesTree = (CommonTree) automationTree.getFirstChildWithType(201);
			if(rulesTree != null) {
				for(int i=0;i<rulesTree.getChildCount();i++) {
					CommonTree ruleTree = (CommonTree) rulesTree.getChild(i);
					frmSymbolTable.addFormRule(ValidateTree.getRuleBuilderForm(ruleTree, frmSymbolTable));
				}
			}
			
			CommonTree approvalsTree = (CommonTree) automationTree.getFirstChildWithType(203);
			if(approvalsTree != null) {
				for(int i=0;i<approvalsTree.getChildCount();i++) {
					CommonTree approvalTree = (CommonTree) approvalsTree.getChild(i);
					frmSymbolTable.addApproval(ValidateTree.getApprovalBuilderForm(approvalTree, frmSymbolTable));
				}
			}
		}
		
		// Passing false and checking for null means a form without lazy entries may have no holder
		// at all.
		LazyComponentsHolder lazyComponentsHolder = frmSymbolTable.getLazyComponentsHolder(false);
		if(lazyComponentsHolder != null && lazyComponentsHolder.hasLazyComp()) {
			symTable.isLazyComp(frmSymbolTable.getFormLinkName());
		}
		
		// Each summary gets the form link name, the display name and its own map key as template
		// link name before validation, so validateRecordSummary can rely on them.
		Map<String, RecordSummaryEditBean> recSummaryMap = ((DelugeFormBean)frmSymbolTable).getTemplates();
		Iterator<String> recSummaryList = recSummaryMap.keySet().iterator();
		while(recSummaryList.hasNext()) {
			String recSummaryLinkName = recSummaryList.next();
			RecordSummaryEditBean recSummaryBean = recSummaryMap.get(recSummaryLinkName);
			recSummaryBean.setFormLinkName(frmSymbolTable.getFormLinkName());
			recSummaryBean.setFormDisplayName(frmSymbolTable.getFormDisplayName());
			recSummaryBean.setTemplateLinkName(recSummaryLinkName);
			validateRecordSummary(recSummaryBean);
		}
	}
		
	
	/**
	 * Recursively adds the display names of non-button components with a positive sequence number.
	 * The Set drops repeated names. A subform adds its own name, and its children are visited only
	 * when the subform itself qualifies.
	 */
	public static void updateModifiedFieldList(DelugeFormComponentBean frmCompBean,Set<String> sensitiveLabelName) throws Exception
	{
		if(!frmCompBean.isButtonComponent() && frmCompBean.getSequenceNumber() > 0)
		{
			sensitiveLabelName.add(frmCompBean.getDisplayName());
			if(frmCompBean.isSubForm()){
				DelugeFormBean subFormBean = (DelugeFormBean)((RelatedFormComponentBean)frmCompBean).getReferenceFormBean();
				Iterator<FormComponentBean> modifiedSubformFormCompList = subFormBean.getFormComponents().values().iterator();
				while(modifiedSubformFormCompList.hasNext())
				{
					DelugeFormComponentBean formCompObj = (DelugeFormComponentBean)modifiedSubformFormCompList.next();
					updateModifiedFieldList(formCompObj, sensitiveLabelName); 
				}
			}
		}
	}
}
