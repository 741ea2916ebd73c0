package com.zoho.creator.deluge.validate;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.exception.IntegrationDelugeException;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.IntegrationComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.FormPopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dto.ModuleFieldInfo;
import com.zoho.creator.iengine.dto.ServiceModuleInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.exception.ValidationException;
import com.zoho.creator.iengine.module.manager.ModuleMetaManager;
import com.zoho.creator.iengine.util.IntegrationUtil;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;

public class ValidateApplication {

	private static final Logger LOGGER = Logger.getLogger(ValidateApplication.class.getName());
	
	SymbolTable symTable=null;
	
	/**
	 * Checks that the form's table row length stays within the row limit. An update form with a
	 * blank table name is not checked at all.
	 */
	private void validateFormRowLength(FormBean formBean) throws Exception {
		int tableRowLength;

		if(formBean.isUpdate())
		{
			if(StringUtils.isNotBlank(formBean.getTableName())) {
				tableRowLength = FormPopulationUtil.getTableRowLength(formBean.getTableName(), 4);

				Map<String,FormComponentBean> updatedFieldsWithColumns = new HashMap<String, FormComponentBean>();
				Set<FormComponentBean> addedFields = new HashSet<FormComponentBean>();
				// On update the form is taken to be a DelugeFormBean. Components not flagged as
				// updates are new fields and are checked only against the adjusted total.
				for (FormComponentBean formComponentBean : ((DelugeFormBean)formBean).getModifiedFormComps().values()) {
					if(!formComponentBean.getIsUpdate())
					{
						addedFields.add(formComponentBean);
					}
					else
					{
						// Only fields whose column can be resized and that already have a column
						// take part in the size adjustment.
						if(Fields.fieldsWithModifiableColumns.contains(formComponentBean.getComponentType()) && StringUtils.isNotBlank(formComponentBean.getColumnName())) {
							updatedFieldsWithColumns.put(formComponentBean.getColumnName(), formComponentBean);
						}
					}
				}
				if(!updatedFieldsWithColumns.isEmpty()) {
					Map<String, Integer> updatedFieldsColumnSizes = FormPopulationUtil.getColumnSizes(formBean.getTableName(), updatedFieldsWithColumns.keySet(), 4);
					Map<FormComponentBean, Integer> columnLengthIncreasedUpdateFields = new HashMap<FormComponentBean, Integer>();
					for (FormComponentBean formComponentBean : updatedFieldsWithColumns.values()) {
						int oldColumnSize = updatedFieldsColumnSizes.get(formComponentBean.getColumnName());
						int newColumnSize = FormPopulationUtil.getColumnSize(formComponentBean);
						if(oldColumnSize != newColumnSize)
						{
							// Every changed column first gives back its old size. A shrunk column
							// adds its new size at once, while a grown one is held back. For
							// example, with a row of 1000, a column going from 100 to 60 gives
							// 1000 - 100 + 60 = 960, and one going from 100 to 150 leaves 900
							// until its 150 is added below.
							tableRowLength = tableRowLength - oldColumnSize;
							if(newColumnSize > oldColumnSize)
							{
								columnLengthIncreasedUpdateFields.put(formComponentBean, newColumnSize);
							}
							else
							{
								tableRowLength = tableRowLength + newColumnSize;
							}
						}
					}
					// Grown columns are added only after every shrink has been credited, so a
					// shrink in one field can make room for growth in another. The limit is
					// checked after each addition, and the first field that crosses it is
					// reported.
					for (FormComponentBean formComponentBean : columnLengthIncreasedUpdateFields.keySet()) {
						tableRowLength = tableRowLength + columnLengthIncreasedUpdateFields.get(formComponentBean);
						if (FormPopulationUtil.isRowLimitExceeded(tableRowLength))
						{
							boolean isC6Account = SpaceUtil.isC6Account();
							LOGGER.log(Level.SEVERE, "ROW_LIMIT_VALIDATION_EXCEPTION  isC6Account:{0} , isFormUpdate:false, AppType:{1}, Context:{2} FormLinkName:{3} FormID:{4} appLinkName:{5}", new Object[]{isC6Account,FormPopulationUtil.getAppType(formBean.getAppBean().getAppID(), isC6Account),FormPopulationUtil.getActionContext(formBean.getAppBean(), isC6Account),formBean.getFormLinkName(),formBean.getFormID(),formBean.getAppBean().getAppLinkName()});
							throw new ApplicationException(("maxlengthrowlimit"),((DelugeFormComponentBean)formComponentBean).getFormCompTree().getLine());
						}
					}
				}
				if(!addedFields.isEmpty())
				{
					validateAddedFieldsFormRowLength(formBean, tableRowLength, addedFields);
				}
			}
		}
		else
		{
			// A new form has no table yet, so every component is counted from zero.
			tableRowLength = 0;
			validateAddedFieldsFormRowLength(formBean, tableRowLength, new HashSet<FormComponentBean>(formBean.getFormComponents().values()));
		}
	}
	
	/**
	 * Adds each non-group field's column size to tableRowLength and throws "rowlimit" at the first
	 * field that would exceed it.
	 */
	private void validateAddedFieldsFormRowLength(FormBean formBean, int tableRowLength, Set<FormComponentBean> addedFields) {
		for (FormComponentBean formComponentBean : addedFields) {
			if(!formComponentBean.isGroupFormComponent())
			{
				int fieldColumnSize = FormPopulationUtil.getColumnSize(formComponentBean);
				// The limit is checked before this field's size is added to the running total.
				// Group components are skipped and add nothing to the row.
				if (FormPopulationUtil.isRowLimitExceeded(tableRowLength,fieldColumnSize))
				{
					boolean isC6Account = SpaceUtil.isC6Account();
					LOGGER.log(Level.SEVERE, "ROW_LIMIT_VALIDATION_EXCEPTION  isC6Account:{0} , isFormUpdate:{1}, AppType:{2}, Context:{3} FormLinkName:{4} appLinkName:{5}", new Object[]{isC6Account,formBean.isUpdate(),FormPopulationUtil.getAppType(formBean.getAppBean().getAppID(), isC6Account),FormPopulationUtil.getActionContext(formBean.getAppBean(), isC6Account),formBean.getFormLinkName(),formBean.getAppBean().getAppLinkName()});
					throw new ApplicationException(("rowlimit"),((DelugeFormComponentBean)formComponentBean).getFormCompTree().getLine());
				}
				tableRowLength=tableRowLength+fieldColumnSize;
			}
		}
	}
	
	/**
	 * Resolves the datasource, connector and integration form for an integration field, then
	 * checks its display fields. There are three paths: an app-level datasource, a global
	 * ZCDataSource looked up by link name, or an old definition named by service and module.
	 */
	private void validateIntegrationComponent(IntegrationComponentBean integCompBean) throws Exception {
		String datasourceLinkName = integCompBean.getDataSourceLinkName();
		String moduleName;
		String serviceName;
		ZCConnector connector;
		FormBean integForm = null;
		// symTable must hold a DelugeAppBean before this is called.
		DelugeAppBean appBean = (DelugeAppBean) symTable;
		Map<String, ServiceModuleInfo> datasources = appBean.getDatasources();
		
		if(datasourceLinkName != null){
			
			if(datasources != null) {
				if (!appBean.getDatasources().containsKey(datasourceLinkName)) {
					throw new ApplicationException(("integfield.invalidvalue"),new String[]{datasourceLinkName, integCompBean.getLabelName()},integCompBean.getFormCompTree().getLine());	
				}
				ServiceModuleInfo datasource = datasources.get(datasourceLinkName);
				moduleName = datasource.getApiLinkName();
				String connectionLinkName = datasource.getConnectionLinkName();
				if (connectionLinkName != null) {
					ConnectionInfo connection = null;
					try {
						validateConnectionAvailabiltyAndContext(appBean, connectionLinkName, IntegrationContext.AppService.INTEGRATION_FIELD);
					} catch (IntegrationDelugeException ex) {
						connection = (ConnectionInfo) appBean.getConnections().get(connectionLinkName);
						if (ex.getIntegrationError() == IntegrationDelugeException.IntegrationDelugeError.CONNECTION_MISMATCH_FOR_CONTEXT) {
							throw new ApplicationException(("integfield.unsupportedserviceconnection"), new String[]{connectionLinkName, connection.getConnector().getDisplayName()},integCompBean.getFormCompTree().getLine());
						}
					}
					connection = (ConnectionInfo) appBean.getConnections().get(connectionLinkName);
					connector = connection.getConnector();
				} else {
					// With no connection, the public connector of the datasource's system service
					// is used.
					connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC,datasource.getSystemService().getConnectorLinkName());
				}
				serviceName = connector.getDisplayName();
				String formDispName = serviceName + " " + moduleName;
				String formLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(appBean.getAppID(),formDispName,"form");
				// An integration form the app already holds for this datasource is reused.
				// Otherwise a form is built from the datasource fields.
				integForm = appBean.hasDatasourceIntegrationForm(datasourceLinkName) ? appBean.getFormBean(appBean.getDatasourceIntegrationFormLinkName(datasourceLinkName))
						: ZohoCreatorUtil.getIntegrationFormBean(symTable.getOwnerZUID(), symTable, formDispName, formLinkName, datasource.getFields());

				integCompBean.setConnectorId(connector.getVersionId());
				integCompBean.setModuleLinkName(moduleName);
				integCompBean.setDataSourceLinkName(datasourceLinkName);
				integCompBean.setApiLinkNameBasedHandling(true);
				integForm.setServiceDisplayName(serviceName);
				integForm.setModuleLinkName(moduleName);
			} else {
				ZCDataSource datasource = ZCDataSource.getInstance(datasourceLinkName);
				if (datasource == null) {
					throw new ApplicationException(("integfield.invalidvalue"),new String[]{datasourceLinkName, integCompBean.getLabelName()},integCompBean.getFormCompTree().getLine());
				}
				moduleName = datasource.getApiLinkName();
				ZCConnection connection = datasource.getConnection();
				// The connection and datasource are checked only when the app comes from the app
				// IDE.
				if(appBean.isFromAppIDE()) {
					try {
						IntegrationUtil.validateConnectionAndDatasource(appBean.getAppID(), datasource, connection, false, true);
					} catch (ValidationException exception) {
						throw new ApplicationException(getValidationError(exception), exception.getArguments(null),integCompBean.getFormCompTree().getLine());
					}
				}
				connector = connection.getConnector();
				serviceName = connector.getDisplayName();
				String formDispName = serviceName + " " + moduleName;
				String formLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(appBean.getAppID(),formDispName,"form");
				
				// A form already linked to this datasource is preferred, and one is built only if
				// none exists.
				integForm =ZohoCreatorUtil.getIntegrationFormBean(datasource,(ApplicationBean)symTable);
				if(integForm == null){
					integForm = ZohoCreatorUtil.getIntegrationFormBean(symTable.getOwnerZUID(), appBean, formDispName, formLinkName, datasource.getFields(),false);
				}
				formDispName = integForm.getFormDisplayName();
				formLinkName = integForm.getFormLinkName();
				integCompBean.setConnectorId(connector.getVersionId());
				integCompBean.setDataSource(datasource);
				integCompBean.setDataSourceLinkName(datasourceLinkName);
				integForm.setServiceDisplayName(serviceName);
				integForm.setModuleLinkName(moduleName);
			} 
		}else{
			moduleName = integCompBean.getModuleLinkName();
			serviceName = integCompBean.getServiceDisplayName();
			String formDispName = serviceName + " " + integCompBean.getModuleLinkName();
			String formLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(appBean.getAppID(),formDispName,"form");
			connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC,com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil.generateLinkName(serviceName));
			integCompBean.setConnectorId(connector.getVersionId());
			// An existing form with the generated link name is reused for old definitions.
			if(((DelugeAppBean)symTable).hasForm(formLinkName)){
				integForm = ((DelugeAppBean)symTable).getFormBean(formLinkName);
			}else{
				// Code-based connectors take their fields from module metadata and need the
				// primary-id field added. Other connectors take their fields from the datasource
				// resource.
				if(connector.getDeploymentType().getValue() == ZCIntegServiceVersion.DeploymentType.CODE_BASED.getValue()){
					JSONArray formComponents = ModuleMetaManager.getInstance(connector.getVersionId(), moduleName).getFields();
					ZohoCreatorUtil.addTpPrimaryIdFieldToFrmComps(formComponents, ModuleUtil.getDatasourceIdentifierFieldApiLinkName(com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil.generateLinkName(serviceName), moduleName));
					integForm = ZohoCreatorUtil.getIntegrationFormBean(symTable.getOwnerZUID(), symTable, formDispName, formLinkName, formComponents);
				} else{
					JSONArray formComponents = ModuleUtil.getResourceFields(connector.getResourceForDatasource(moduleName, false));
					integForm = ZohoCreatorUtil.getIntegrationFormBean(symTable.getOwnerZUID(), symTable, formDispName, formLinkName, formComponents);
				}
			}
			integForm.setServiceDisplayName(serviceName);
			integForm.setModuleLinkName(moduleName);
			integCompBean.setOldDefinitionProcessing(true);
		}
		
		List<String> separator = new ArrayList<String>();
		List<String>dispFields = new ArrayList<String>();
		CommonTree displayFormatTree = integCompBean.getDisplayFormatTree();
		if(displayFormatTree != null){
			for (Iterator<CommonTree> iter = displayFormatTree.getChildren().iterator(); iter.hasNext();) {
				CommonTree nextNode = iter.next();
				// quoted separator text between display fields
				if(nextNode.getType() == 753){
					separator.add(ValidateTree.removeQuotesAndEscapedSpecialCharacter(nextNode.getText()));
					continue;
				}
				String displayFieldIdentifier = nextNode.getText();
				if(datasourceLinkName == null) {
					// A field of component type 35 is rejected the same way as a missing field.
					if (!integForm.hasFormComponent(displayFieldIdentifier) || (integForm.getFormComponentBean(displayFieldIdentifier).getComponentType() == 35)) {
						throw new ApplicationException(("No such field exists in "+serviceName+" service , "+moduleName+" module"),nextNode.getLine());
					}
				} else {
					ZCDataSource datasource = integCompBean.getDataSource();
					String displayFieldIdentifierCopy = displayFieldIdentifier;
					// Here the display field is named by its datasource link name and is mapped to
					// its API link name. The tree token is rewritten in place, so later passes
					// over this tree see the API link name.
					if(integCompBean.isApiLinkNameBasedHandling()) {
						ServiceModuleInfo serviceModuleInfo = datasources.get(integCompBean.getDataSourceLinkName());
						ModuleFieldInfo moduleFieldInfo = serviceModuleInfo.getFields().stream().filter(field -> field.getLinkName().equals(displayFieldIdentifierCopy)).findFirst().orElseThrow(() -> new ApplicationException(("integfield.invaliddisplayfield"), new String[]{displayFieldIdentifierCopy, datasourceLinkName},nextNode.getLine()));
						displayFieldIdentifier = moduleFieldInfo.getApiLinkName();
						nextNode.token.setText(moduleFieldInfo.getApiLinkName());
					} else {
						if (datasource.getFieldForLinkName(displayFieldIdentifier) == null) {
							throw new ApplicationException(("integfield.invaliddisplayfield"), new String[]{displayFieldIdentifier, datasourceLinkName},nextNode.getLine());
						}
					}
				}
				dispFields.add(displayFieldIdentifier);
			}
			// Separators and display fields are each joined with "ZC_SEP". Fields a and b with the
			// quoted separator " - " give "aZC_SEPb" and " - ". With no separators the separator
			// string is empty.
			integCompBean.setSeperator(StringUtils.join(separator, "ZC_SEP"));
			integCompBean.setDisplayFields(StringUtils.join(dispFields, "ZC_SEP"));
		}else{
			// With no display format, the field's own name is the only display field.
			integCompBean.setDisplayFields(integCompBean.getFieldName());
		}
	}
}
