package com.zoho.creator.deluge.validate;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.persistence.DataAccessException;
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
import com.zoho.creator.edit.util.BeanCreationUtil;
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
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;

/**
 * Validates parsed forms and views against the application symbol table in symTable, enriching
 * beans as it goes (default sections, tasks, rules, approvals, workflow details) and reporting
 * problems as PopulateException or ApplicationException with the source line.
 */
public class ValidateApplication {
    private static final Logger LOGGER = Logger.getLogger(ValidateApplication.class.getName());

    /**
     * Several methods cast this to DelugeAppBean, so those paths need the symbol table to be that
     * type.
     */
    SymbolTable symTable;

    private void validateChartView(ViewTree viewObj) throws DataAccessException {
        viewObj.getClientObject();

    }

    private void validateMapView(ViewTree viewObj) throws Exception {
        ViewBean viewBean = viewObj.getClientObject();

        String formLinkName = viewBean.getFormLinkName();
        DelugeFormBean formBean = (DelugeFormBean) symTable.getNView(formLinkName);
        if (!formBean.hasFormComponent(viewBean.getMappingFieldLinkName()) && formBean.getFormComponentBean(viewBean.getMappingFieldLinkName()).getComponentType().intValue() != 34) {
            throw new PopulateException("startFieldNotExist", new String[] { viewBean.getStartDateField(), formLinkName }, viewObj.getOriginalTree().getLine());
        }
    }

    private void validateKanbanView(ViewTree viewObj) throws Exception {
        ViewBean viewBean = viewObj.getClientObject();
        String formLinkName = viewBean.getFormLinkName();
        DelugeFormBean formBean = (DelugeFormBean) symTable.getNView(formLinkName);

        // The kanban group field must exist in the view's form before any criteria is examined.
        if (!formBean.hasFormComponent(viewBean.getKanbanGroupFieldLinkName())) {
            throw new PopulateException("startFieldNotExist", new String[] { viewBean.getStartDateField(), formLinkName }, viewObj.getOriginalTree().getLine());
        } else {
            CommonTree kanbanCustomCriteriaTree = viewBean.getKanbanCustomCriteriaTree();
            if (kanbanCustomCriteriaTree != null) {
                DelugeFormBean refFormBean = null;
                DelugeFormComponentBean relDelFormCompBean = (DelugeFormComponentBean) formBean.getFormComponentBean(viewBean.getKanbanGroupFieldLinkName());

                String relFormLinkName = relDelFormCompBean.getRefNView().getFormLinkName();
                // Custom criteria requires the group field to be a RelatedFormComponentBean, and
                // this cast fails otherwise.
                String appLinkName = ((RelatedFormComponentBean) relDelFormCompBean).getReferenceApplication();
                // The related form may live in another application
                if (appLinkName != null && !symTable.getAppLinkName().equals(appLinkName)) {
                    SymbolTable refAppSymTable = BeanCreationUtil.getAppBean(String.valueOf(symTable.getOwnerZUID()), appLinkName);
                    refFormBean = (DelugeFormBean) refAppSymTable.getNView(relFormLinkName);
                } else {
                    // A group field that points back to its own form reuses formBean instead of
                    // looking it up again.
                    refFormBean = !relFormLinkName.equals(formLinkName) ? (DelugeFormBean) symTable.getNView(relFormLinkName) : formBean;
                }

                // The criteria is checked against the related form, not the kanban's own form, and
                // the resulting workflow table is stored under a fixed key.
                WorkFlowSymbolTable wfSymTable = validateCriteria(kanbanCustomCriteriaTree, refFormBean);
                viewBean.addToWorkflowDetails("KANBAN-|-CUSTOM-|-CRITERIA", wfSymTable);
                viewBean.setKanbanRelFormBean(refFormBean);
            }
        }
    }

    private void validateCalendarView(ViewTree viewObj) throws Exception {
        ViewBean viewBean = viewObj.getClientObject();
        String formLinkName = viewBean.getFormLinkName();
        DelugeFormBean formBean = (DelugeFormBean) symTable.getNView(formLinkName);
        // Keyed by component link name. If a link name repeats, the last component wins.
        HashMap<String, ViewComponentBean> viewcompbeanmap = new HashMap<>();
        List<ViewComponentBean> viewCompsList = viewBean.getViewCompsList();
        for (ViewComponentBean each : viewCompsList) {
            viewcompbeanmap.put(each.getComponentLinkName(), each);
        }
        if (viewBean.getStartDateField() != null && viewBean.getCalendayDispField() != null) {
            // Gives a more specific error when one field serves as both start date and display
            // field but is not a view column. The check at the following start-date branch would
            // otherwise catch it with a generic message.
            if (viewBean.getStartDateField().equals(viewBean.getCalendayDispField()) && !viewcompbeanmap.containsKey(viewBean.getStartDateField())) {
                throw new PopulateException("fieldConfiguredAsStartDateAndDisplayField", new String[] { viewBean.getStartDateField() }, viewObj.getOriginalTree().getLine());
            }
        }
        // Start-date checks run in order: present, shown in the view, present in the form, then of
        // TIMESTAMP type.
        if (viewBean.getStartDateField() == null) {
            throw new PopulateException("startDateFieldMandatory", viewObj.getOriginalTree().getLine());
        } else if (!viewcompbeanmap.containsKey(viewBean.getStartDateField())) {
            throw new PopulateException("fieldConfiguredAsStartDate", new String[] { viewBean.getStartDateField() }, viewObj.getOriginalTree().getLine());
        } else if (!formBean.hasFormComponent(viewBean.getStartDateField())) {
            throw new PopulateException("startFieldNotExist", new String[] { viewBean.getStartDateField(), formLinkName }, viewObj.getOriginalTree().getLine());
        } else if (formBean.getNViewCompDataType(viewBean.getStartDateField()) != "TIMESTAMP") {
            throw new PopulateException("invalidStartField", viewObj.getLine());
        }
        if (viewBean.getEndDateField() != null && !formBean.hasFormComponent(viewBean.getEndDateField())) {
            throw new PopulateException("endFieldNotExist", new String[] { viewBean.getEndDateField(), formLinkName }, viewObj.getOriginalTree().getLine());
        } else if (viewBean.getEndDateField() != null && formBean.getNViewCompDataType(viewBean.getEndDateField()) != "TIMESTAMP") {
            throw new PopulateException("invalidEndField", viewObj.getOriginalTree().getLine());
        }
        if (viewBean.getCalendayDispField() != null && !formBean.hasFormComponent(viewBean.getCalendayDispField())) {
            throw new PopulateException("displayFieldNotExist", new String[] { viewBean.getCalendayDispField(), formLinkName }, viewObj.getOriginalTree().getLine());
        } else if (viewBean.getCalendayDispField() == null) {
            throw new PopulateException("displayFieldMandatory", viewObj.getOriginalTree().getLine());
        } else if (!viewcompbeanmap.containsKey(viewBean.getCalendayDispField())) {
            throw new PopulateException("fieldConfiguredAsDisplayField", new String[] { viewBean.getCalendayDispField() }, viewObj.getOriginalTree().getLine());
        }
        // Every allowed view name must resolve to a known calendar view type. An empty list
        // passes.
        if (viewBean.getAllowedViews() != null) {
            String[] allowedViewsArr = viewBean.getAllowedViewsList();
            String calViewType;
            for (int i = 0; i < allowedViewsArr.length; i++) {
                calViewType = allowedViewsArr[i];
                if (LiveViewConstants.CalendarViewType.getCalendarViewType(calViewType) == null) {
                    throw new PopulateException("invalidcalendartype", new String[] { calViewType }, viewObj.getOriginalTree().getLine());
                }
            }
        }
        // Only a type of "1" ties the default to a static option, so other types skip this lookup.
        if (viewBean.getDefaultYearType() != null && viewBean.getDefaultYearType().equals("1")) {
            if (LiveViewConstants.CalendarStaticOptions.getCalendarStaticOptions(viewBean.getDefaultYearValue()) == null) {
                throw new PopulateException("invaliddefcalendartype", new String[] { viewBean.getDefaultYearType() }, viewObj.getOriginalTree().getLine());
            }
        }
        if (viewBean.getDefaultMonthType() != null && viewBean.getDefaultMonthType().equals("1")) {
            if (LiveViewConstants.CalendarStaticOptions.getCalendarStaticOptions(viewBean.getDefaultMonthValue()) == null) {
                throw new PopulateException("invaliddefcalendartype", new String[] { viewBean.getDefaultMonthType() }, viewObj.getOriginalTree().getLine());
            }
        }
        if (viewBean.getDefaultDayType() != null && viewBean.getDefaultDayType().equals("1")) {
            if (LiveViewConstants.CalendarStaticOptions.getCalendarStaticOptions(viewBean.getDefaultDayValue()) == null) {
                throw new PopulateException("invaliddefcalendartype", new String[] { viewBean.getDefaultDayType() }, viewObj.getOriginalTree().getLine());
            }
        }
        // The parsed date overwrites the day, month and year values, after those values have
        // already been checked against the static options above.
        String defaultDatavalue = viewBean.getDefalutDateValue();
        if (defaultDatavalue != null) {
            // The value must match the app's date format, and a mismatch raises ParseException to
            // the caller.
            SimpleDateFormat dateFormat = new SimpleDateFormat(symTable.getDateFormat());
            Date dateObj = dateFormat.parse(defaultDatavalue);
            Calendar cal = Calendar.getInstance();
            cal.setTime(dateObj);
            viewBean.setDefaultDayValue(cal.get(Calendar.DAY_OF_MONTH));
            // Calendar.MONTH counts from 0, so March gives 2 and is stored as 3.
            viewBean.setDefaultMonthValue(cal.get(Calendar.MONTH) + 1);
            viewBean.setDefaultYearValue(cal.get(Calendar.YEAR));
        }
    }

    public void validateFormActions(CommonTree actionTree, FormBean formObj, NView frmSymTable) throws Exception {
        int workflowTypeInt = -1;
        for (int actInd = 0; actInd < actionTree.getChildCount(); actInd++) {
            CommonTree eachActionTree = (CommonTree) actionTree.getChild(actInd);
            if (eachActionTree != null) {
                workflowTypeInt = 3;
                if ((eachActionTree.getType() == 72) || (eachActionTree.getType() == 73)) {
                    CommonTree onLoadTree = (CommonTree) eachActionTree.getFirstChildWithType(66);
                    if (onLoadTree != null) {
                        workflowTypeInt = 3;
                        CommonTree firstChildWithType = (CommonTree) onLoadTree.getFirstChildWithType(4);
                    }
                }
            }
        }
    }

    /**
     * Chooses the message key variant by whether validation came from the app IDE.
     */
    private String getValidationError(ValidationException exception) {
        int errorContext = 0;
        DelugeAppBean appBean = (DelugeAppBean) symTable;
        if (appBean.isFromAppIDE()) {
            errorContext = 5;
        }
        return exception.getI18nKey(errorContext, true);

    }

	// Validate the form, its fields, automation and record summaries
	public void validateForm(FormTree frmTree) throws Exception {
		FormBean frmSymbolTable = frmTree.getClientObject();
		// Validate the field configuration
		FormValidationManager.getInstance(frmSymbolTable).validate();
		if(frmSymbolTable.getIsThirdPartyForm()) {
			String datasourceLinkName = frmSymbolTable.getDataSourceLinkName();
			DelugeAppBean appBean = (DelugeAppBean)symTable;
			HashMap<String, FormBean> forms = appBean.getFormsList();
			ServiceModuleInfo moduleInfo;
			// With no declared datasources, module info is built from the datasource's own
			// connection. Otherwise the declared entry is used, and a missing entry would fail at
			// the next line.
			if(appBean.getDataSources() == null) {
				moduleInfo = new ServiceModuleInfo();
				ZCDataSource datasource = ZCDataSource.getInstance(datasourceLinkName);
				ZCConnection connection = datasource.getConnection(); 
				// Connection authorization is checked only for IDE builds, and the integration
				// error is rethrown as an ApplicationException at the form's line.
				if(appBean.isFromAppIDE()){
					try {
						IntegrationUtil.validateConnectionAndDatasource(appBean.getAppID(), datasource, connection, new ArrayList<ValidationException.ValidationErrorKey>(Arrays.asList(ValidationException.ValidationErrorKey.UNAUTHORIZED_CONNECTION)));
					} catch (ValidationException exception) {
						throw new ApplicationException(getValidationError(exception), exception.getArguments(null), frmTree.getLine());
					}
				}

				FormBean formBean = ZohoCreatorUtil.getIntegrationFormBean(datasource, appBean);
				if(formBean != null && !formBean.getIsUserAdded()) {
					// The hidden integration form replaces frmSymbolTable, so every later step,
					// including the duplicate check and the section logic, works on the reused
					// form.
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
			}else {
				moduleInfo = (ServiceModuleInfo) appBean.getDataSources().get(datasourceLinkName);
				if(moduleInfo.getConnectionLinkName() != null) {
					try {
						validateConnectionAvailabiltyAndContext(appBean, moduleInfo.getConnectionLinkName(), IntegrationContext.AppService.INTEGRATION_FORM);
					}catch(IntegrationDelugeException ex) {
						if(ex.getIntegrationError() == IntegrationDelugeException.IntegrationDelugeError.CONNECTION_MISMATCH_FOR_CONTEXT) {
							ConnectionInfo connectionInfo = (ConnectionInfo) appBean.getConnections().get(moduleInfo.getConnectionLinkName());
							throw new ApplicationException("integform.unsupportedserviceconnection", new String[]{moduleInfo.getLinkName(), connectionInfo.getConnector().getDisplayName()}, frmTree.getLine());
						}
					}
				}
			}
			// Only one integration form may use a given datasource. The current form is excluded
			// by link name, which is why this runs after the possible reuse above.
			for(FormBean formBean : forms.values()) {
				if(formBean.getIsThirdPartyForm() && formBean.getDataSourceLinkName().equals(datasourceLinkName) && !formBean.getFormLinkName().equals(frmSymbolTable.getFormLinkName())) {
					throw new ApplicationException("integform.multipleform", datasourceLinkName, frmTree.getLine());			
				}
			}
			// An integration form that passes validation is stored as user-added and not as a
			// system component.
			frmSymbolTable.setIsUserAdded(true);
			frmSymbolTable.setSystemComponent(Boolean.FALSE);
			// Uses the connection's connector when there is connection info, and otherwise the
			// public connector of the module's system service.
			ZCConnector connector = moduleInfo.getConnectionInfo() != null ? moduleInfo.getConnectionInfo().getConnector() : ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, moduleInfo.getSystemService().getServiceLinkName());
			frmSymbolTable.setConnectorLinkName(connector.getLinkName());
			frmSymbolTable.setModuleLinkName(moduleInfo.getApiLinkName());
			validateIntegrationFormField(frmSymbolTable);
			((DelugeAppBean) symTable).addToDatasourceIntegrationFormMap(datasourceLinkName,frmSymbolTable.getFormLinkName());
		}
		boolean isDefaultSectionAdded = false;
		// A default section is added only when creating a new app and form outside package
		// publish, and only if no field positions exist yet. The break means at most one section
		// is added, and only if at least one button-free field with a positive sequence qualifies.
		if(!frmSymbolTable.getAppBean().isUpdate() && !AppScriptUtil.isPackagePublish.get() && !frmSymbolTable.isUpdate() && !frmSymbolTable.isFieldPositionExists()) {
			for(FormComponentBean formCompBean : frmSymbolTable.getFormComponents().values()) {
				if(formCompBean.getSequenceNumber() > 0 && !(formCompBean instanceof ButtonComponentBean)) {
					// Skip fields of a third-party form with visibility type 3
					if (frmSymbolTable.getIsThirdPartyForm() && formCompBean.getvisibilityType() == 3) {
						continue;
					}
					SectionComponentBean deafultSectionCompBean = new SectionComponentBean(FieldEnums.FieldDefaultLabelName.SECTION.getDisplayName(), FieldEnums.FieldDefaultLabelName.SECTION.getLabelName());
					deafultSectionCompBean.setIsEnabled(false);
					deafultSectionCompBean.setComponentType(35);
					deafultSectionCompBean.setAdd(true);
					deafultSectionCompBean.setSequenceNumber(1);
					deafultSectionCompBean.setFieldRow((short) 1);
					deafultSectionCompBean.setLabelName(PopulationUtil.getCorrectedLabelName(deafultSectionCompBean, frmSymbolTable));
					frmSymbolTable.addFormComponentBean(deafultSectionCompBean);
					frmSymbolTable.setFieldPositionExists(true);
					isDefaultSectionAdded = true;
					LOGGER.log(Level.SEVERE, "Default Section addition in DS flow for AppLinkName-{0},FormLinkName-{1},SectionLinkName-{2}", new Object[]{frmSymbolTable.getAppBean().getAppLinkName(), frmSymbolTable.getFormLinkName(),deafultSectionCompBean.getLabelName()}); 	
					break;
				}
			}
		}
		// iterate and validate each field object
		Iterator<FormComponentBean> formCompObjList = frmSymbolTable.getFormComponents().values().iterator();
		int barcodeFieldsCount =0;
		while (formCompObjList.hasNext()) {
			DelugeFormComponentBean frmCompBean = (DelugeFormComponentBean) formCompObjList.next();
			// Post-increment compares before counting, so the first two type-42 fields see 0 and 1
			// and pass, and the third sees 2 and fails. The limit is skipped on app updates and
			// package publish.
			if(!frmSymbolTable.getAppBean().isUpdate() && !AppScriptUtil.isPackagePublish.get() && frmCompBean.getComponentType() == 42 && barcodeFieldsCount++ == 2) {
				throw new ApplicationException("Only two QR/Barcode fields are allowed per form.",frmCompBean.getFormCompTree().getLine());
			} 
			// Shift fields below the added default section
			if (isDefaultSectionAdded && frmCompBean.getSequenceNumber() > 0 && !(frmCompBean instanceof ButtonComponentBean)
					&& (!frmSymbolTable.getIsThirdPartyForm() || frmCompBean.getvisibilityType() != 3)) {
				if(frmCompBean.getComponentType() != 35) {
					frmCompBean.setSequenceNumber(frmCompBean.getSequenceNumber() + 1);
					frmCompBean.setFieldRow((short) 1);
				}
			}
			validateField(frmTree, frmSymbolTable, frmCompBean);
		}

		// Form actions are validated only when the application already has an ID.
		if (symTable.getAppID() != null) {
			validateFormAction(frmTree);
		}
		CommonTree automationTree = (CommonTree) frmTree.getFirstChildWithType(209);
		if (automationTree != null) {
			CommonTree tasksTree = (CommonTree) automationTree.getFirstChildWithType(203);
			if (tasksTree != null) {
				for (int i = 0; i < tasksTree.getChildCount(); i++) {
					CommonTree taskTree = (CommonTree) tasksTree.getChild(i);
					TaskBuilderForm taskBuilder = ValidateTree.getTaskBuilderForm(taskTree, frmSymbolTable, null);
					frmSymbolTable.addFormTask(taskBuilder);
                    int taskType = taskBuilder.getTaskType();
                    // Tasks of types 15, 13 and 8 are registered as lazy only on new forms, both
                    // in the form's holder and in the app.
                    if (!frmSymbolTable.isUpdate()) {
                        if ((taskType == 15) || (taskType == 13) || (taskType == 8)) {
                            // Register the task as a lazy component
                            frmSymbolTable.getLazyComponentsHolder(true).addTaskLazyStack(taskBuilder.getLinkName());
                            ((DelugeAppBean)symTable).addLazyComponent(frmSymbolTable.getFormLinkName());
                        }
                    }
				}
			}
			CommonTree rulesTree = (CommonTree) automationTree.getFirstChildWithType(202);
			if (rulesTree != null) {
				for (int i = 0; i < rulesTree.getChildCount(); i++) {
					CommonTree ruleTree = (CommonTree) rulesTree.getChild(i);
					frmSymbolTable.addFormRule(ValidateTree.getRuleBuilderForm(ruleTree, frmSymbolTable));
				}
			}
			CommonTree approvalsTree = (CommonTree) automationTree.getFirstChildWithType(204);
			if (approvalsTree != null) {
				for (int i = 0; i < approvalsTree.getChildCount(); i++) {
					CommonTree approvalTree = (CommonTree) approvalsTree.getChild(i);
					frmSymbolTable.addApproval(ValidateTree.getApprovalBuilderForm(approvalTree, frmSymbolTable));
				}
			}
		}
        // The app marks the form as lazy only if its holder actually contains lazy components.
        LazyComponentsHolder lazyComponentsHolder = frmSymbolTable.getLazyComponentsHolder(false);
        if (lazyComponentsHolder != null && lazyComponentsHolder.hasLazyComp()) {
            symTable.isLazyComp(frmSymbolTable.getFormLinkName());
        }

		// Each record summary takes its form names and its own map key as template link name
		// before validation.
		Map<String, RecordSummaryEditBean> recSummaryMap =((DelugeFormBean) frmSymbolTable).getTemplates();
		Iterator<String>  recSummaryList = recSummaryMap.keySet().iterator();
		while (recSummaryList.hasNext()) {
			String recSummaryLinkName = recSummaryList.next();
			RecordSummaryEditBean recSummaryBean = recSummaryMap.get(recSummaryLinkName);
			recSummaryBean.setFormLinkName(frmSymbolTable.getFormLinkName());
			recSummaryBean.setFormDisplayName(frmSymbolTable.getFormDisplayName());
			recSummaryBean.setTemplateLinkName(recSummaryLinkName);
            validateRecordSummary(recSummaryBean);
		}

	}

}
