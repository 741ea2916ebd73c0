package com.zoho.creator.deluge.validate;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.exception.IntegrationDelugeException;
import com.zoho.creator.deluge.services.connection.IntegrationUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.IntegrationComponentBean;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dto.ServiceModuleInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.exception.ValidationException;
import com.zoho.creator.iengine.manager.ModuleMetaManager;
import com.zoho.creator.ipaas.util.ModuleUtil;
import com.zoho.creator.ipaas.util.ServiceUtil;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;

public class ValidateApplication 
{
	SymbolTable symTable = null;

	// Resolves the data source or service behind an integration component, finds or builds the
	// matching form, and checks the fields named in its display format.
	private void validateIntegrationComponent(IntegrationComponentBean integCompBean) throws Exception {
		
		String datasourceLinkName = integCompBean.getDataSourceLinkName();
		FormBean integForm = null;
		// The symbol table must be a DelugeAppBean here. Any other type fails this cast before
		// validation starts.
		DelugeAppBean appBean = (DelugeAppBean)this.symTable;
		Map<String, ServiceModuleInfo> datasources =  appBean.getDatasources();
		String moduleName;
		String serviceName;
		// A link name leads to a data source, declared in the app or looked up globally. Without
		// one, the component is resolved from its service display name and module link name.
		if (datasourceLinkName != null) {
			if(datasources != null){
				// When the app declares data sources, the link name must be one of them. The
				// global lookup below is used only when the app has no data source map.
				if (!appBean.getDatasources().containsKey(datasourceLinkName)) {
					throw new ApplicationException("integfield.invalidvalue", new String[] { datasourceLinkName,integCompBean.getLabelName()}, integCompBean.getFormCompTree().getLine());
				}
				ServiceModuleInfo datasource = datasources.get(datasourceLinkName);
				moduleName = datasource.getApiLinkName();
				String connectionLinkName = datasource.getConnectionLinkName();
				ZCIntegServiceVersion serviceVersion;
				if (connectionLinkName != null) {
					ConnectionInfo connection = null;
					try {
						// Only a connection whose context does not allow integration fields is
						// reported here, with the connector's display name. Other integration
						// errors do not stop validation; the connection is still read below.
						validateConnectionAvailabiltyAndContext(appBean,connectionLinkName,IntegrationContext.AppService.INTEGRATION_FIELD);
					} catch (IntegrationDelugeException ex) {
						connection = (ConnectionInfo) appBean.getConnections().get(connectionLinkName);
						if (ex.getIntegrationError() == IntegrationDelugeException.IntegrationDelugeError.CONNECTION_MISMATCH_FOR_CONTEXT) {
							throw new ApplicationException("integfield.unsupportedserviceconnection", new String[] { connectionLinkName, connection.getConnector().getDisplayName() }, integCompBean.getFormCompTree().getLine());
						}
					}
					connection = (ConnectionInfo) appBean.getConnections().get(connectionLinkName);
					serviceVersion  = connection.getConnector();
				} else {
					// A data source with no connection uses the public version of its system
					// service's connector.
					serviceVersion = ZCIntegServiceVersion.getInstance(ZCIntegService.ProvisionType.PUBLIC, datasource.getSystemService().getConnectorLinkName());
				}
				
				serviceName = serviceVersion.getDisplayName();
				// Form names join the service display name and module with one space, e.g. "Acme"
				// and "Leads" give "Acme Leads".
				String formDispName = serviceName + " " + moduleName;
				String formLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(appBean.getAppID(), formDispName, "form");
				// An integration form already registered for this data source is reused. Only
				// otherwise is a form built from the data source's fields.
				integForm = appBean.hasDatasourceIntegrationForm(datasourceLinkName)?appBean.getFormBean(appBean.getDatasourceIntegrationFormLinkName(datasourceLinkName)):ZohoCreatorUtil.getIntegrationFormBean(this.symTable.getOwnerZUID(), this.symTable, formDispName, formLinkName, datasource.getFields());
				integCompBean.setConnectorId(serviceVersion.getVersionId());
				integCompBean.setModuleLinkName(moduleName);
				integCompBean.setDataSourceLinkName(datasourceLinkName);
			} else{
				ZCDataSource datasource = ZCDataSource.getInstance(datasourceLinkName);
				if(datasource == null){
					throw new ApplicationException("integfield.invalidvalue", new String[] { datasourceLinkName,integCompBean.getLabelName()}, integCompBean.getFormCompTree().getLine());
				}
				moduleName = datasource.getApiLinkName();
				ZCConnection connection = datasource.getConnection();
				// Connection and data source checks run only when the request comes from the app
				// IDE. Their validation errors are rethrown with this component's line.
				if(appBean.isFromAppIDE()){
					try {
						IntegrationUtil.validateConnectionAndDatasource(appBean.getAppID(), datasource, connection, false, true);
					} catch (ValidationException exception) {
                        throw new ApplicationException(getValidationError(exception), exception.getPrimaryEntityName(),integCompBean.getFormCompTree().getLine() );
                    }
				}
				ZCIntegServiceVersion serviceVersion  = connection.getConnector();
				serviceName = serviceVersion.getDisplayName();
				String formDispName = serviceName + " " + moduleName;
				String formLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(appBean.getAppID(), formDispName, "form");
				// An existing form for this data source is preferred. A new one is built only when
				// none is found.
				integForm = ZohoCreatorUtil.getIntegrationFormBean(datasource, (ApplicationBean)symTable);
				if(integForm == null){
					integForm = ZohoCreatorUtil.getIntegrationFormBean(this.symTable.getOwnerZUID(), appBean, formDispName, formLinkName, datasource.getFields(),false);
				}
				formDispName = integForm.getFormDisplayName();
				formLinkName = integForm.getFormLinkName();
				integCompBean.setConnectorId(serviceVersion.getVersionId());
				integCompBean.setDataSource(datasource);
				integCompBean.setDataSourceLinkName(datasourceLinkName);
			}
		}
		else
		{
			moduleName = integCompBean.getModuleLinkName();
			serviceName = integCompBean.getServiceDisplayName();
			String formDispName = serviceName + " " + integCompBean.getModuleLinkName();
			String formLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(appBean.getAppID(), formDispName, "form");
			// The service is looked up as a public service whose link name is generated from its
			// display name.
			ZCIntegServiceVersion serviceVersion = ZCIntegServiceVersion.getInstance(ZCIntegService.ProvisionType.PUBLIC, ServiceUtil.generateLinkName(serviceName));
			integCompBean.setConnectorId(serviceVersion.getVersionId());

			if(((DelugeAppBean)this.symTable).hasForm(formLinkName)){
				integForm = ((DelugeAppBean)this.symTable).getFormBean(formLinkName);
			}
			else{
				// A new form takes the module's fields plus the module's identifier field.
				JSONArray formComponents = ModuleMetaManager.getInstance(serviceVersion.getVersionId(), moduleName).getFields();
				ZohoCreatorUtil.addTpPrimaryIdFieldToFrmComps(formComponents,ModuleUtil.getDatasourceIdentifierFieldApiLinkName(serviceName, moduleName));
				integForm = ZohoCreatorUtil.getIntegrationFormBean(this.symTable.getOwnerZUID(), this.symTable, formDispName, formLinkName, formComponents);
			}
					
		}
		
		
		List<String> separator = new ArrayList<String>();
		List<String> dispFields = new ArrayList<String>();
		
		CommonTree displayFormatTree = integCompBean.getDisplayFormatTree();
		if(displayFormatTree != null){
			Iterator<CommonTree> iter = displayFormatTree.getChildren().iterator();
			
			while(iter.hasNext()){
				CommonTree nextNode = iter.next();
				// quoted string tokens are separators, the other tokens name form fields
				if(nextNode.getType() == 700)
				{
					separator.add(ValidateTree.removeQuotesAndEscapeChars(nextNode.getText()));
				}
				else
				{
					String eachFormCompLinkName = nextNode.getText();
					// components of type 35 cannot be display fields
					if(!integForm.hasFormComponent(eachFormCompLinkName) || integForm.getFormComponentBean(eachFormCompLinkName).getComponentType().intValue() == 35) {
						if(datasourceLinkName != null){
							throw new ApplicationException("integfield.invaliddisplayfield", new String[] { eachFormCompLinkName,datasourceLinkName}, nextNode.getLine());
						}
						else
						{
							throw new ApplicationException("No such field exists in " + serviceName + " service , " + moduleName + " module", nextNode.getLine());
						}
					}
					else
					{
						dispFields.add(eachFormCompLinkName);
					}
				}
			}
			// Both lists keep display-format order and are joined with "ZC_SEP". For example,
			// fields a and b become "aZC_SEPb", and an empty list becomes "".
			integCompBean.setSeperator(StringUtils.join(separator, "ZC_SEP"));
			integCompBean.setDisplayFields(StringUtils.join(dispFields, "ZC_SEP"));
		}
		else
		{
			// With no display format, the component's own field name is the only display field and
			// the separator is not set.
			integCompBean.setDisplayFields(integCompBean.getFieldName());
		}
	}
	
}
