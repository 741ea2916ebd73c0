package com.zoho.creator.deluge.validate;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.exception.IntegrationDelugeException;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.IntegrationComponentBean;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Module_Field;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.ModuleFieldInfo;
import com.zoho.creator.iengine.dto.ServiceModuleInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.exception.ValidationException;
import com.zoho.creator.iengine.util.IntegrationUtil;
import com.zoho.creator.ipaas.util.ActionUtil;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.antlr.runtime.tree.CommonTree;
import org.json.JSONArray;

public class ValidateApplication {

	SymbolTable symTable;

	/**
	 * Validates an integration component's data source, connector, integration form and display format fields.
	 */
	private void validateIntegrationComponent(IntegrationComponentBean integCompBean) throws Exception 
	{
		String datasourceLinkName = integCompBean.getDataSourceLinkName();
		FormBean integForm = null;
		List<String> separator = new ArrayList<String>();
		List<String> displayField = new ArrayList<String>();

		// Both this cast and the ApplicationBean cast further down require symTable to be a
		// DelugeAppBean, or a ClassCastException is thrown.
		DelugeAppBean appBean = (DelugeAppBean) symTable;
		Map<String, ServiceModuleInfo> datasources = appBean.getDataSources();
		
		String linkName, dispName;
		ZCConnection connection;
		ZCConnector connector;
		ZCDataSource datasource;
		// There are three paths. A null link name means the old definition, built from the
		// connector display name and module. An app-level datasource map resolves by API link
		// name. Otherwise the datasource is looked up globally.
		if(datasourceLinkName != null) 
		{
			if(datasources != null)  
			{
				// The key is checked before get so that an unknown datasource fails with the
				// component's line.
				if(!appBean.getDataSources().containsKey(datasourceLinkName))
				{
					throw new ApplicationException("integfield.invalidvalue", new String[] {datasourceLinkName, integCompBean.getLabelName()}, integCompBean.getFormCompTree().getLine());
				}
				ServiceModuleInfo datasource1 = datasources.get(datasourceLinkName);
				linkName = datasource1.getApiLinkName();
				String connectionLinkName = datasource1.getConnectionLinkName();
				if(connectionLinkName != null)
				{
					ConnectionInfo connection1 = null;
					// Only CONNECTION_MISMATCH_FOR_CONTEXT is reported from this check. Any other
					// IntegrationDelugeException is swallowed, and the connection is still read
					// from the app below.
					try {
						validateConnectionAvailabiltyAndContext(appBean, connectionLinkName, IntegrationContext.AppService.INTEGRATION_FIELD);
					} catch (IntegrationDelugeException ex) {
						connection1 = (ConnectionInfo) appBean.getConnections().get(connectionLinkName);
						 if(ex.getIntegrationError() == IntegrationDelugeException.IntegrationDelugeError.CONNECTION_MISMATCH_FOR_CONTEXT) 
                         {
							 throw new ApplicationException("integfield.unsupportedserviceconnection", new String[] {connectionLinkName, connection1.getConnector().getDisplayName()}, integCompBean.getFormCompTree().getLine());
                         }
					}
					connection1 = (ConnectionInfo) appBean.getConnections().get(connectionLinkName);
					connector = connection1.getConnector();
				}
				else
				{
					connector = com.zoho.creator.iengine.dao.connector.ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, datasource1.getSystemService().getConnectorLinkName());
				}
				dispName = connector.getDisplayName();
		    	String connLinkName = connector.getLinkName();
				// For example, connector display name "Books" and module "Invoices" give the form
				// display name "Books Invoices".
				String formDispName = dispName + " " + linkName;
				String formLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(appBean.getAppID(), formDispName, "form");
				// An integration form already bound to this datasource is reused rather than
				// generating a new one.
				if(appBean.hasDatasourceIntegrationForm(datasourceLinkName))
				{
					integForm = appBean.getFormBean(appBean.getDatasourceIntegrationFormLinkName(datasourceLinkName));
				}
				else 
				{
					integForm = ZohoCreatorUtil.getIntegrationFormBean(symTable.getOwnerZUID(), symTable, formDispName, formLinkName, datasource1.getFields());
				}
				integCompBean.setConnectorId(connector.getVersionId());
				integCompBean.setModuleLinkName(linkName);
				integCompBean.setDataSourceLinkName(datasourceLinkName);
				integCompBean.setApiLinkNameBasedHandling(true);
				integForm.setConnectorLinkName(connLinkName);
				integForm.setModuleLinkName(linkName);
			}
			else
			{
				datasource = ZCDataSource.getInstance(datasourceLinkName); 
				if(datasource == null)
				{
					throw new ApplicationException("integfield.invalidvalue", new String[] {datasourceLinkName, integCompBean.getLabelName()}, integCompBean.getFormCompTree().getLine());
				}
				linkName = datasource.getApiLinkName();
				connection = datasource.getConnection();
				if(appBean.isFromAppIDE()) {
					try {
						IntegrationUtil.validateConnectionAndDatasource(appBean.getAppID(), datasource, connection, new ArrayList<ValidationException.ValidationErrorKey>(Arrays.asList(ValidationException.ValidationErrorKey.UNAUTHORIZED_CONNECTION)));
					} 
					catch(ValidationException exception) {
						// The validation failure is rethrown as an ApplicationException at the
						// component's line.
						throw new ApplicationException(getValidationError(exception), exception.getArguments(null), integCompBean.getFormCompTree().getLine());
					}
				}
				connector = connection.getConnector();
				dispName = connector.getDisplayName();
				String connLinkName = connector.getLinkName();
				String formDispName = dispName + " " + linkName;
				String formLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(appBean.getAppID(), formDispName, "form");
				// A form already tied to this datasource is preferred, and a new one is built from
				// the datasource fields only when none exists.
				integForm = ZohoCreatorUtil.getIntegrationFormBean(datasource, (ApplicationBean) symTable);
				if(integForm == null) {
					integForm = ZohoCreatorUtil.getIntegrationFormBean(symTable.getOwnerZUID(), appBean, formDispName, formLinkName, datasource.getFieldsDto(null), false);
				}
				formDispName = integForm.getFormDisplayName();
				formLinkName = integForm.getFormLinkName();
				integCompBean.setConnectorId(connector.getVersionId());
				integCompBean.setDataSource(datasource); 
				integCompBean.setDataSourceLinkName(datasourceLinkName);
				integForm.setConnectorLinkName(connLinkName);
				integForm.setModuleLinkName(linkName);
			}
		}
		else 
		{
			linkName = integCompBean.getModuleLinkName();
			dispName= integCompBean.getConnectorDisplayName();
			String formDispName = dispName + " " + integCompBean.getModuleLinkName();
			String formLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(appBean.getAppID(), formDispName, "form");
			connector = com.zoho.creator.iengine.dao.connector.ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil.generateLinkName(dispName));
			integCompBean.setConnectorId(connector.getVersionId());
			// The generated link name is deterministic, so an existing form with that name is
			// reused. Otherwise the module fields are fetched from the connector.
			if(symTable.hasForm(formLinkName)) 
			{
				integForm = ((DelugeAppBean)symTable).getFormBean(formLinkName); 
			}
			else
			{
				JSONArray formComponents = ActionUtil.getFields(connector, linkName);
				integForm = ZohoCreatorUtil.getIntegrationFormBean(symTable.getOwnerZUID(), symTable, formDispName, formLinkName, formComponents);
			}
			integForm.setModuleLinkName(linkName);
			integCompBean.setOldDefinitionProcessing(true);
		}
		CommonTree displayFormat = integCompBean.getDisplayFormatTree();
		if(displayFormat != null)
		{
			// The children interleave separator literals with field identifiers. They keep their
			// order, so the separator and field arrays line up.
			Iterator<CommonTree> iter = displayFormat.getChildren().iterator();
			while(iter.hasNext())
			{
				CommonTree nextNode = iter.next();
				// token type 805: separator literal between display fields
				if(nextNode.getType() == 805)
				{
					separator.add(ValidateTree.removeQuotesAndEscapedSpecialCharacter(nextNode.getText()));
					continue;
				}
				String displayFieldIdentifier = nextNode.getText();
				// Without a datasource, the field must exist on the integration form and must not
				// be component type 35.
				if(datasourceLinkName == null)
				{
					if(integForm.hasFormComponent(displayFieldIdentifier))
					{
						// component type 35 cannot be used as a display field
						if(integForm.getFormComponentBean(displayFieldIdentifier).getComponentType().intValue() == 35)
						{
							throw new ApplicationException("No such field exists in "+dispName+" service , "+linkName+" module", nextNode.getLine());
						}
					}
					else
					{
						throw new ApplicationException("No such field exists in "+dispName+" service , "+linkName+" module", nextNode.getLine());
					}
				}
				else
				{
					datasource = integCompBean.getDataSource();
					// The lambda below needs an effectively final copy, because
					// displayFieldIdentifier is reassigned after the lookup.
					String displayFieldIdentifierCopy = displayFieldIdentifier;
					if(integCompBean.isApiLinkNameBasedHandling()) {
						ServiceModuleInfo moduleInfo = datasources.get(integCompBean.getDataSourceLinkName());
						// The display field is looked up by its link name and replaced by its API
						// link name. The token text is also rewritten, so later passes over the
						// tree see the API name. A name with no match throws
						// integfield.invaliddisplayfield at that node's line.
						ModuleFieldInfo fieldInfo = (ModuleFieldInfo) moduleInfo.getFields().stream().filter(field1 -> field1.getLinkName().equals(displayFieldIdentifierCopy)).findFirst().orElseThrow(()-> new ApplicationException("integfield.invaliddisplayfield", new String[] {displayFieldIdentifierCopy, datasourceLinkName}, nextNode.getLine()));
						displayFieldIdentifier = fieldInfo.getApiLinkName();
						nextNode.token.setText(fieldInfo.getApiLinkName());
					}
					else if(datasource.getField(Integration_Service_Module_Field.linkNameEqual(displayFieldIdentifier)) == null) 
					{
						throw new ApplicationException("integfield.invaliddisplayfield", new String[] {displayFieldIdentifier, datasourceLinkName}, nextNode.getLine());
					}
				}
				displayField.add(displayFieldIdentifier);			
			}
			// Both arrays are set only when a display format is given, even if it has no children.
			integCompBean.setSeperatorArray(new JSONArray(separator));
			integCompBean.setDisplayFieldArray(new JSONArray(displayField));
		}
		else
		{
			// When there is no display format, the component's own field name becomes the display
			// field.
			integCompBean.setDisplayField(integCompBean.getFieldName());
		}
	}
}
