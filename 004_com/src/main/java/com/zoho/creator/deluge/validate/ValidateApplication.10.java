package com.zoho.creator.deluge.validate;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.zoho.commons.db.rdbms.enums.DBType;
import com.zoho.commons.util.PropertiesUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.exception.IntegrationDelugeException;
import com.zoho.creator.deluge.objects.FormTree;
import com.zoho.creator.deluge.objects.ViewTree;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.FormPopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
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
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.recordsummary.bean.RecordSummaryEditBean;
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
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.StringUtils;

/**
 * Validates forms and calendar views against the app's symbol table. The form checks cast symTable
 * to DelugeAppBean.
 */
public class ValidateApplication{
    private static final Logger LOGGER = Logger.getLogger(ValidateApplication.class.getName());

    SymbolTable symTable = null;
    
    /**
     * Checks a calendar view's start, end and display fields against the source form and its own
     * components, then its allowed view types and default date settings. The form is looked up in
     * symTable by the view's form link name.
     */
    private void validateCalendarView(ViewTree viewObj) throws Exception {
        ViewBean viewBean = (ViewBean)viewObj.getClientObject();
        String formLinkName = viewBean.getFormLinkName();
        DelugeFormBean formBean = (DelugeFormBean)symTable.getNView(formLinkName);
        // Keyed by component link name, so if two components share a link name, the later one
        // wins.
        HashMap<String, ViewComponentBean> viewcompbeanmap = new HashMap();
        List<ViewComponentBean> viewCompsList = viewBean.getViewCompsList();
        for (ViewComponentBean each : viewCompsList) {
            viewcompbeanmap.put(each.getComponentLinkName(), each);
        }
        if (viewBean.getStartDateField() != null && viewBean.getCalendayDispField() != null && viewBean.getStartDateField().equals(viewBean.getCalendayDispField()) && !viewcompbeanmap.containsKey(viewBean.getStartDateField()))
            throw new com.zoho.workengine.parser.exception.PopulateException("fieldConfiguredAsStartDateAndDisplayField", new String[] { viewBean.getStartDateField() }, viewObj.getOriginalTree().getLine()); 
        // Start date rules, in order: it is required, it must be a component of the view, and it
        // must exist on the form as a TIMESTAMP field.
        if (viewBean.getStartDateField() == null)
            throw new com.zoho.workengine.parser.exception.PopulateException("startDateFieldMandatory", viewObj.getOriginalTree().getLine()); 
        if (!viewcompbeanmap.containsKey(viewBean.getStartDateField()))
            throw new com.zoho.workengine.parser.exception.PopulateException("fieldConfiguredAsStartDate", new String[] { viewBean.getStartDateField() }, viewObj.getOriginalTree().getLine()); 
        if (formBean.hasFormComponent(viewBean.getStartDateField())) {
            if (formBean.getNViewCompDataType(viewBean.getStartDateField()) != "TIMESTAMP")
                throw new com.zoho.workengine.parser.exception.PopulateException("invalidStartField", viewObj.getLine()); 
        } else {
            throw new com.zoho.workengine.parser.exception.PopulateException("startFieldNotExist", new String[] { viewBean.getStartDateField(), formLinkName }, viewObj.getOriginalTree().getLine());
        } 
        // The end date is optional. If it is set, it must exist on the form and be a TIMESTAMP
        // field.
        if (viewBean.getEndDateField() != null && !formBean.hasFormComponent(viewBean.getEndDateField()))
            throw new com.zoho.workengine.parser.exception.PopulateException("endFieldNotExist", new String[] { viewBean.getEndDateField(), formLinkName }, viewObj.getOriginalTree().getLine()); 
        if (viewBean.getEndDateField() != null && 
            formBean.getNViewCompDataType(viewBean.getEndDateField()) != "TIMESTAMP")
            throw new com.zoho.workengine.parser.exception.PopulateException("invalidEndField", viewObj.getOriginalTree().getLine()); 
        if (viewBean.getCalendayDispField() != null && !formBean.hasFormComponent(viewBean.getCalendayDispField()))
            throw new com.zoho.workengine.parser.exception.PopulateException("displayFieldNotExist", new String[] { viewBean.getCalendayDispField(), formLinkName }, viewObj.getOriginalTree().getLine()); 
        // The display field is required and must also be a component of the view.
        if (viewBean.getCalendayDispField() == null)
            throw new com.zoho.workengine.parser.exception.PopulateException("displayFieldMandatory", viewObj.getOriginalTree().getLine()); 
        if (!viewcompbeanmap.containsKey(viewBean.getCalendayDispField()))
            throw new com.zoho.workengine.parser.exception.PopulateException("fieldConfiguredAsDisplayField", new String[] { viewBean.getCalendayDispField() }, viewObj.getOriginalTree().getLine()); 
        // Every allowed view type must resolve to a known calendar view type. The first unknown
        // type stops validation.
        if (viewBean.getAllowedViews() != null) {
            String[] allowedViewsArr = viewBean.getAllowedViewsList();
            for (int i = 0; i < allowedViewsArr.length; i++) {
                String calViewType = allowedViewsArr[i];
                if (LiveViewConstants.CalendarViewType.getCalendarViewType(calViewType) == null)
                    throw new com.zoho.workengine.parser.exception.PopulateException("invalidcalendartype", new String[] { calViewType }, viewObj.getOriginalTree().getLine());
            } 
        } 
        // Default year, month and day values are checked against the static options only when
        // their type is "1".
        if (viewBean.getDefaultYearType() != null && viewBean.getDefaultYearType().equals("1") && LiveViewConstants.CalendarStaticOptions.getCalendarStaticOptions(viewBean.getDefaultYearValue()) == null)
            throw new com.zoho.workengine.parser.exception.PopulateException("invaliddefcalendartype", new String[] { viewBean.getDefaultYearType() }, viewObj.getOriginalTree().getLine()); 
        if (viewBean.getDefaultMonthType() != null && viewBean.getDefaultMonthType().equals("1") && LiveViewConstants.CalendarStaticOptions.getCalendarStaticOptions(viewBean.getDefaultMonthValue()) == null)
            throw new com.zoho.workengine.parser.exception.PopulateException("invaliddefcalendartype", new String[] { viewBean.getDefaultMonthType() }, viewObj.getOriginalTree().getLine()); 
        if (viewBean.getDefaultDayType() != null && viewBean.getDefaultDayType().equals("1") && LiveViewConstants.CalendarStaticOptions.getCalendarStaticOptions(viewBean.getDefaultDayValue()) == null)
            throw new com.zoho.workengine.parser.exception.PopulateException("invaliddefcalendartype", new String[] { viewBean.getDefaultDayType() }, viewObj.getOriginalTree().getLine()); 
        // When set, the default date overrides the day, month and year values on the bean. If the
        // text does not match the app date format, the ParseException propagates.
        String defaultDatavalue = viewBean.getDefalutDateValue();
        if (defaultDatavalue != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(this.symTable.getDateFormat());
            Date dateObj = dateFormat.parse(defaultDatavalue);
            Calendar cal = Calendar.getInstance();
            cal.setTime(dateObj);
            viewBean.setDefaultDayValue(cal.get(5));
            // Calendar.MONTH is zero-based, so a parsed default of 14 March gives 2 here and
            // stores 3. Day and year need no shift.
            viewBean.setDefaultMonthValue(cal.get(2) + 1);
            viewBean.setDefaultYearValue(cal.get(1));
        } 
    }
    
    public void validateFormActions(CommonTree actionTree, FormBean formObj, NView frmSymTable) throws Exception {
        int actInd = 0;
        while (actInd < actionTree.getChildCount()) {
        	CommonTree eachActionTree = (CommonTree)actionTree.getChild(actInd);
            if (eachActionTree != null) {
                int workflowTypeInt = -1;
                workflowTypeInt = 3;
                if (eachActionTree.getType() == 71 || eachActionTree.getType() == 72) {
                    CommonTree onLoadTree = (CommonTree)eachActionTree.getFirstChildWithType(65);
                    if (onLoadTree != null) {
                        workflowTypeInt = 3;
                        CommonTree firstChildWithType = (CommonTree)onLoadTree.getFirstChildWithType(4);
                    } 
                } 
                
            } 
            actInd++;
        } 
    }
    
    /**
     * Builds the message key for an integration ValidationException. symTable must be a
     * DelugeAppBean here.
     */
    private String getValidationError(ValidationException exception) {
        DelugeAppBean appBean = (DelugeAppBean)symTable;
        int errorContext = 0;
        if (appBean.isFromAppIDE()) {
            // Requests from the app IDE pass a different error context when choosing the message
            // key.
            errorContext = 5;
        }
        return exception.getI18nKey(errorContext, true);
    }
    
    /**
     * Validates one form. Integration forms first get their datasource, connection and service
     * details. Then come the time window, geofence, row length, each field, form actions,
     * automation (tasks, rules, approvals) and record summary templates.
     */
    public void validateForm(FormTree frmTree, boolean isAdd) throws Exception{
        FormBean frmSymbolTable = (FormBean)frmTree.getClientObject();
        if (frmSymbolTable.getIsThirdPartyForm()) {
            ConnectionInfo connectionInfo;
            ServiceModuleInfo moduleInfo;
            String datasourceLinkName = frmSymbolTable.getDataSourceLinkName();
            DelugeAppBean appBean = (DelugeAppBean)symTable;
            HashMap<String, FormBean> forms = appBean.getFormsList();
            if (appBean.getDatasources() == null) {
                String connectionLinkName;
                moduleInfo = new ServiceModuleInfo();
                ZCDataSource datasource = ZCDataSource.getInstance(datasourceLinkName);
                ZCConnection connection = datasource.getConnection();
                if (appBean.isFromAppIDE()) {
                    try {
                        IntegrationUtil.validateConnectionAndDatasource(appBean.getAppID(), datasource, connection, false, true);
                    }
                    catch (ValidationException exception) {
                        // The integration ValidationException is rethrown as an
                        // ApplicationException at the form's line. This connection check runs only
                        // for requests from the app IDE.
                        throw new ApplicationException(this.getValidationError(exception), exception.getArguments(null), frmTree.getLine());
                    }
                }
                FormBean formBean = ZohoCreatorUtil.getIntegrationFormBean(datasource, appBean);
                if (formBean != null && !formBean.getIsUserAdded()) {
                    // The form found for this datasource may replace frmSymbolTable. Every later
                    // step in this method then works on the returned bean.
                    frmSymbolTable = this.reuseExistingHiddenIntegrationForm(appBean, formBean, frmSymbolTable, frmTree);
                }
                connectionLinkName = connection.getConnectionLinkName();
                connectionInfo = new ConnectionInfo();
                connectionInfo.setLinkName(connectionLinkName);
                connectionInfo.setConnectionId(connection.getConnectionId());
                connectionInfo.setConnector(connection.getConnector());
                moduleInfo.setLinkName(datasource.getLinkName());
                moduleInfo.setConnectionLinkName(connectionLinkName);
                moduleInfo.setConnection(connection);
                moduleInfo.setConnectionInfo(connectionInfo);
            } else {
                // If the app already lists its datasources, the module info comes from that list
                // instead of being built from the live datasource and connection.
                moduleInfo = (ServiceModuleInfo)appBean.getDatasources().get(datasourceLinkName);
                if (moduleInfo.getConnectionLinkName() != null) {
                    try {
                        ValidateApplication.validateConnectionAvailabiltyAndContext(appBean, moduleInfo.getConnectionLinkName(), IntegrationContext.AppService.INTEGRATION_FORM);
                    }
                    catch (IntegrationDelugeException ex) {
                        // Only the connection-mismatch error is turned into an error for the user.
                        // Any other error from the check lets validation continue.
                        if (ex.getIntegrationError() == IntegrationDelugeException.IntegrationDelugeError.CONNECTION_MISMATCH_FOR_CONTEXT) {
                            connectionInfo = (ConnectionInfo)appBean.getConnections().get(moduleInfo.getConnectionLinkName());
                            throw new ApplicationException("integform.unsupportedserviceconnection", new String[]{moduleInfo.getLinkName(), connectionInfo.getConnector().getDisplayName()}, frmTree.getLine());
                        }
                    }
                }
            }
            // only one integration form may be bound to a given datasource
            for (FormBean formBean : forms.values()) {
                // A third-party form on the same datasource is skipped only when it is this form.
                // Any other such form is an error.
                if (!formBean.getIsThirdPartyForm() || !formBean.getDataSourceLinkName().equals(datasourceLinkName) || formBean.getFormLinkName().equals(frmSymbolTable.getFormLinkName())) continue;
                throw new ApplicationException("integform.multipleform", datasourceLinkName, frmTree.getLine());
            }
            frmSymbolTable.setIsUserAdded(true);
            frmSymbolTable.setSystemSectionComponent(false);
            // The service display name comes from the connection's connector when there is one.
            // Otherwise it comes from the public connector of the module's system service.
            frmSymbolTable.setServiceDisplayName(moduleInfo.getConnectionInfo() != null ? moduleInfo.getConnectionInfo().getConnector().getDisplayName() : ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, moduleInfo.getSystemService().getConnectorLinkName()).getDisplayName());
            frmSymbolTable.setModuleLinkName(moduleInfo.getApiLinkName());
            this.validateIntegrationFormField(frmSymbolTable);
            ((DelugeAppBean)this.symTable).addToDatasourceIntegrationFormMap(datasourceLinkName, frmSymbolTable.getFormLinkName());
        }
        String formStartTime = frmSymbolTable.getFormStartTime();
        String formEndTime = frmSymbolTable.getFormEndTime();
        if (formStartTime != null && formEndTime != null && !"".equalsIgnoreCase(formStartTime) && !"".equalsIgnoreCase(formEndTime)) {
            String dateFormat = frmSymbolTable.getAppBean().getDateFormat();
            formStartTime = DateTimeUtil.formatTimeToCommonFormat(formStartTime, 22, dateFormat);
            formEndTime = DateTimeUtil.formatTimeToCommonFormat(formEndTime, 22, dateFormat);
            // This pattern must match the text returned by formatTimeToCommonFormat above. Both
            // times are parsed in the app's time zone, not the server's. A start equal to the end
            // passes, because only after() rejects.
            dateFormat += " HH:mm:ss";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone(frmSymbolTable.getAppBean().getTimeZone()));
            if (simpleDateFormat.parse(formStartTime).after(simpleDateFormat.parse(formEndTime))) {
                throw new com.zoho.workengine.parser.exception.PopulateException("invalidEndTimeSpecified", new String[]{formEndTime, formStartTime}, frmTree.getLine());
            }
        }
        if (frmSymbolTable.isGeoFencingEnabled()) {
            // A non-numeric longitude or latitude throws NumberFormatException out of this method
            // rather than ApplicationException.
            float longitude = Float.parseFloat(frmSymbolTable.getLongitude());
            float latitude = Float.parseFloat(frmSymbolTable.getLatitude());
            // Thousands separators are stripped first, so "1,500" parses as 1500.0. A radius of 0
            // passes, because only negative values are rejected.
            double radius = Double.parseDouble(frmSymbolTable.getRadius().replace(",", ""));
            char unit = frmSymbolTable.getUnit();
            if (longitude > 180.0f || longitude < -180.0f) {
                throw new ApplicationException("Geo Fencing longitude can only be between -180 and 180");
            }
            if (latitude > 90.0f || latitude < -90.0f) {
                throw new ApplicationException("Geo Fencing latitude can only be between -90 and 90");
            }
            if (radius < 0.0) {
                throw new ApplicationException("Geo Fencing radius can only be greater than 0");
            }
            if (unit != 'M' && unit != 'K') {
                throw new ApplicationException("Geo Fencing unit can only have M or K");
            }
        }
        Iterator<FormComponentBean> formCompObjList = frmSymbolTable.getFormComponents().values().iterator();
        boolean isC6Publish = frmSymbolTable.getAppBean().isUpdate();
        // Row-length checks run only on MySQL, and only for forms that are not stateless when the
        // app is not an update.
        if (PropertiesUtil.DB_TYPE.equals(DBType.MYSQL) && !frmSymbolTable.isStatelessForm() && !isC6Publish) {
            this.validateFormRowLength(frmSymbolTable);
            // the staging table must also hold the fields added since the last publish
            if (((DelugeAppBean)this.symTable).isFromAppIDE() && EnvironmentUtil.isIdeApp(((DelugeAppBean)this.symTable).getAppLinkName())) {
                List<Long> yetToPublishFields;
                String stageTableName = PackageUtil.getTargetAppTableName(this.symTable.getAppID(), frmSymbolTable.getFormID(), false);
                if (StringUtils.isNotBlank(stageTableName)) {
                    int curFieldSize;
                    int stageTableSize = FormPopulationUtil.getTableRowLength(stageTableName, 4);
                    yetToPublishFields = PackageUtil.getAddedFieldsAfterLastPublish(this.symTable.getAppID(), frmSymbolTable.getFormID());
                    // If nothing is waiting to publish, the size is 0 and no column sizes are
                    // looked up.
                    int yetToPublishFieldsSize = yetToPublishFields.isEmpty() ? 0 : FormPopulationUtil.getColumnSize(frmSymbolTable.getTableName(), yetToPublishFields);
                    curFieldSize = 0;
                    HashMap<String, FormComponentBean> formCompBeanList = ((DelugeFormBean)frmSymbolTable).getModifiedFormComps();
                    for (String labelName : formCompBeanList.keySet()) {
                        FormComponentBean formCompBean = formCompBeanList.get(labelName);
                        if (formCompBean.isAdd()) {
                            curFieldSize += FormPopulationUtil.getColumnSize(formCompBean);
                        }
                    }
                    // The added fields must fit in the staging table's row length. Their size is
                    // new fields in this edit plus fields added since the last publish. The sizes
                    // are logged before the error so an overflow can be traced.
                    if (FormPopulationUtil.isRowLimitExceeded(stageTableSize, curFieldSize + yetToPublishFieldsSize)) {
                        LOGGER.log(Level.SEVERE, "MaxSize limit reached. TableSize-{0}, yetToPublishSize-{1}, curFieldsSize-{2}", new Object[]{stageTableSize, yetToPublishFieldsSize, curFieldSize});
                        throw new ApplicationException("devapprowlimit", frmTree.getLine());
                    }
                }
            }
        }
        // Fields are validated only after the row-length checks have passed.
        while (formCompObjList.hasNext()) {
            DelugeFormComponentBean frmCompBean = (DelugeFormComponentBean)formCompObjList.next();
            this.validateField(frmTree, frmSymbolTable, frmCompBean);
        }
        // Form actions are checked only when the app already has an ID.
        if(this.symTable.getAppID() != null) {
            this.validateFormAction(frmTree);
        }
        CommonTree automationTree = (CommonTree)frmTree.getFirstChildWithType(206);
        if (automationTree != null) {
            CommonTree rulesTree;
            CommonTree approvalsTree;
            CommonTree tasksTree = (CommonTree)automationTree.getFirstChildWithType(200);
            if (tasksTree != null) {
                for (int i = 0; i < tasksTree.getChildCount(); ++i) {
                    CommonTree taskTree = (CommonTree)tasksTree.getChild(i);
                    TaskBuilderForm taskBuilder = ValidateTree.getTaskBuilderForm(taskTree, frmSymbolTable, null);
                    frmSymbolTable.addFormTask(taskBuilder);
                    int taskType = taskBuilder.getTaskType();
                    // Tasks are always recorded on the form. On an update form they are not queued
                    // for lazy loading.
                    if (frmSymbolTable.isUpdate()) continue;
                    if (taskType == 15 || taskType == 13 || taskType == 8) {
                        frmTree.addTaskLazyStack(taskBuilder.getLinkName());
                        ((DelugeAppBean)this.symTable).addLazyComponent(frmSymbolTable.getFormLinkName());
                    }
                }
            }
            if ((rulesTree = (CommonTree)automationTree.getFirstChildWithType(199)) != null) {
                for (int i = 0; i < rulesTree.getChildCount(); ++i) {
                    CommonTree ruleTree = (CommonTree)rulesTree.getChild(i);
                    frmSymbolTable.addFormRule(ValidateTree.getRuleBuilderForm(ruleTree, frmSymbolTable));
                }
            }
            if ((approvalsTree = (CommonTree)automationTree.getFirstChildWithType(201)) != null) {
                for (int i = 0; i < approvalsTree.getChildCount(); ++i) {
                    CommonTree approvalTree = (CommonTree)approvalsTree.getChild(i);
                    frmSymbolTable.addApproval(ValidateTree.getApprovalBuilderForm(approvalTree, frmSymbolTable));
                }
            }
        }
        if (frmTree.hasLazyComp()) {
            this.symTable.isLazyComp(frmSymbolTable.getFormLinkName());
        }
        // Each template gets its form names, and the map key as its template link name, before it
        // is validated.
        Map<String, RecordSummaryEditBean> recSummaryMap = ((DelugeFormBean)frmSymbolTable).getTemplates();
        Iterator<String> recSummaryList = recSummaryMap.keySet().iterator();
        while(recSummaryList.hasNext()) {
            String recSummaryLinkName = recSummaryList.next();
            RecordSummaryEditBean recSummaryBean = recSummaryMap.get(recSummaryLinkName);
            recSummaryBean.setFormLinkName(frmSymbolTable.getFormLinkName());
            recSummaryBean.setFormDisplayName(frmSymbolTable.getFormDisplayName());
            recSummaryBean.setTemplateLinkName(recSummaryLinkName);
            this.validateRecordSummary(recSummaryBean);
        }
    }
    
}
