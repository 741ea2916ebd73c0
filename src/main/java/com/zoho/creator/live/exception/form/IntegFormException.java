/*
 * Carries a form-level integration failure and turns it into what the integration error template
 * needs. It has two modes: the data-source constructors mark the form as third-party and keep the
 * data source, its connection and an IntegError, while the other constructors keep a
 * WorkflowConnectionInfo instead. Every constructor also flags the current servlet request with
 * isIntegException. The isThirdPartyForm flag then picks the branch in the error-key,
 * button-visibility and template methods, and each branch reads only the fields of its own mode.
 * getTemplateMap combines the role check, the button choice and the connection details into the
 * parameters for the action button.
 */
package com.zoho.creator.live.exception.form;

import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.references.ConnectionReferenceUtilImpl;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.ipaas.exception.IntegrationErrorKeyGenerator;
import com.zoho.creator.ipaas.exception.IntegrationExceptionHandler;
import com.zoho.creator.ipaas.exception.WorkflowConnectionInfo;
import com.zoho.creator.live.dao.DataMap;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.errorhandler.ErrorUtil;
import com.zoho.creator.live.exception.general.FormException;

import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.struts2.ServletActionContext;

public class IntegFormException extends FormException {

	/**
	 * Set only by the data-source constructors or setConnection; it is null in workflow mode, so
	 * the connection getters below need a third-party instance.
	 */
	protected ZCConnection connection;
	protected ZCDataSource datasource;
	/**
	 * Starts true and nothing in this class changes it.
	 */
	protected boolean isConnectionAuthException = true;
	protected boolean isThirdPartyForm = false;
	/**
	 * Set only by the workflow constructors; it is null for third-party forms.
	 */
	protected WorkflowConnectionInfo integExceptionInfo;
	protected IntegrationErrorKeyGenerator.IntegError integError;
	/**
	 * Access and event types come only from the two longer constructors and stay null otherwise;
	 * getTemplateMap then writes a null ACCESSTYPE.
	 */
	protected ConnectionReferenceUtilImpl.AccessType accessType;
	protected ConnectionReferenceUtilImpl.EventType formEventType;
	private static final String ISINTEGEXCEPTION = "isIntegException";
	private static final Logger LOGGER = Logger.getLogger(IntegFormException.class.getName());
	public IntegFormException(String appLinkName, String formLinkName,String sharedByUserName,String loginUserName,ZCDataSource datasource,String formName,IntegrationErrorKeyGenerator.IntegError integError) {
		super(appLinkName,formLinkName,sharedByUserName,loginUserName);
		this.formName = formName;
		// datasource must be non-null here, because its connection is read before any other field
		// is stored.
		this.connection=datasource.getConnection();
		this.datasource=datasource;
		this.isThirdPartyForm = true;
		this.integError = integError;
		// Requires ServletActionContext to hold a current request, so this exception can only be
		// built while a request is being served.
		ServletActionContext.getRequest().setAttribute(ISINTEGEXCEPTION, true);
	}

	/**
	 * Workflow mode keeps no data source or connection, and isThirdPartyForm stays false.
	 */
	public IntegFormException(String appLinkName, String formLinkName,String sharedByUserName,String loginUserName,String formName,WorkflowConnectionInfo excepInfo) {
		super(appLinkName,formLinkName,sharedByUserName,loginUserName);
		this.formName = formName;
		this.integExceptionInfo=excepInfo;
		ServletActionContext.getRequest().setAttribute(ISINTEGEXCEPTION, true);
	}
	
	public IntegFormException(String appLinkName, String formLinkName,String sharedByUserName,String loginUserName,ZCDataSource datasource,String formName,IntegrationErrorKeyGenerator.IntegError integError, ConnectionReferenceUtilImpl.AccessType formAccessType, ConnectionReferenceUtilImpl.EventType eventType) {
		super(appLinkName,formLinkName,sharedByUserName,loginUserName);
		this.formName = formName;
		this.connection=datasource.getConnection();
		this.datasource=datasource;
		this.isThirdPartyForm = true;
		this.integError = integError;
		this.accessType = formAccessType;
		this.formEventType = eventType;
		ServletActionContext.getRequest().setAttribute(ISINTEGEXCEPTION, true);
	}
	
	public boolean sendMail() {
		return false;
	}
	
	public IntegFormException(String appLinkName, String formLinkName,String sharedByUserName,String loginUserName,String formName,WorkflowConnectionInfo excepInfo, ConnectionReferenceUtilImpl.AccessType formAccessType, ConnectionReferenceUtilImpl.EventType eventType) {
		super(appLinkName,formLinkName,sharedByUserName,loginUserName);
		this.formName = formName;
		this.integExceptionInfo = excepInfo;
		this.accessType = formAccessType;
		this.formEventType = eventType;
		ServletActionContext.getRequest().setAttribute(ISINTEGEXCEPTION, true);
	}
	
	/**
	 * For a third-party form this returns the connector name followed by the connection name. If
	 * reading the connector throws, it falls back to a one-element array holding only the
	 * connection name. Workflow mode gets an empty array.
	 */
	public String[] getErrorDescriptionArgs() {
		try {
			if(isThirdPartyForm) {
				return new String[]{connection.getConnector().getDisplayName(),connection.getDisplayName()};
			}
		} catch (Exception e) {
			LOGGER.log(Level.FINE, "Error occurred while fetching connector display name :: {0}", connection.getDisplayName());
			return new String[]{connection.getDisplayName()};
		}
		return new String[]{};
	}

	public WorkflowConnectionInfo getWorkflowConnectionInfo() {
		return integExceptionInfo;
	}
	
	public ConnectionReferenceUtilImpl.AccessType getAccessType() {
		return accessType;
	}
	
	public ConnectionReferenceUtilImpl.EventType getFormEventType() {
		return formEventType;
	}
	
	/**
	 * @return the isConnectionAuthException
	 */
	public boolean isConnectionAuthException() {
		return isConnectionAuthException;
	}

	public ZCConnection getConnection() {
		return connection;
	}

	public void setConnection(ZCConnection connection) {
		this.connection = connection;
	}

	public ZCDataSource getDatasource() {
		return datasource;
	}

	/**
	 * @param datasource the datasource to set
	 */
	public void setDatasource(ZCDataSource datasource) {
		this.datasource = datasource;
	}

	public Long getConnectionId(){
		return connection.getConnectionId();
	}

	public String getConnectionLinkName(){
		return connection.getConnectionLinkName();
	}

	/**
	 * Converts the connection type enum to its numeric value for the template.
	 */
	public int getConnectionType(){
		return connection.getType().getValue();
	}

	public boolean isUserBased(){
		return connection.isLiveUserAccess();
	}

	public boolean isThirdPartyForm() {
		return isThirdPartyForm;
	}
	/**
	 * @return key for third party error messages,
	 * key for user defined error messages
	 * */
	public String getErrorKeySuffix() {
		// Third-party keys come from the connection and IntegError, with null as the middle
		// argument; workflow keys come from the exception info alone.
		return 
				isThirdPartyForm() ? 
						IntegrationErrorKeyGenerator.ErrorKeyGenerator.getErrorKey(connection , null, integError)
						:IntegrationErrorKeyGenerator.ErrorKeyGenerator.getErrorKey(integExceptionInfo);

	}
	/**
	 * @return key for error description
	 */
	public String getErrorDescKeySuffix() {
		// Built the same way as getErrorKeySuffix, so both keys are equal for a given instance.
		return isThirdPartyForm() ? 
				IntegrationErrorKeyGenerator.ErrorKeyGenerator.getErrorKey(connection , null , integError) 
				:IntegrationErrorKeyGenerator.ErrorKeyGenerator.getErrorKey(integExceptionInfo);
	}


	public IntegrationErrorKeyGenerator.IntegError getIntegError() {
		return integError;
	}

	public ErrorUtil.ErrorTemplate getErrorTemplate() {
		return ErrorUtil.ErrorTemplate.TEMPLATE_INTEG_ERROR;
	}

	/**
	 * Delegates to the handler with the connection and IntegError, both of which are set only in
	 * third-party mode.
	 */
	public boolean isAuthorizeAllowed(){return IntegrationExceptionHandler.isAuthorizeAllowed(connection,integError);}

	public boolean showManageCxnButton() {
		if(isThirdPartyForm()){
			// Only the app-access-disabled, disabled and deprecated kinds get the
			// manage-connections button; every other IntegError returns false.
			switch (getIntegError()) {
			case APP_ACCESS_DISABLED:
			case DISABLED :
			case DEPRECATED :
			case DEPRECATED_NO_REPLACEMENT : return true;
			default : return false;
			}
		}
		else{
			// Workflow mode reads the type string from the error details. For example, type
			// unauthorized or deprecated gives false, and any other value gives true.
			String errorType = getWorkflowConnectionInfo().getErrorDetails().getString("type");
			return !("unauthorized".equals(errorType) || "deprecated".equals(errorType));
		}
	}

	/**
	 * @return true if button should be rendered
	 */
	public boolean canShowIntegActionBtn(){
		// Super admins and admins or developers see the button when the handler says the
		// IntegError needs one, and always see it in workflow mode. Shared users see it only when
		// they may authorize the connection. Public users and any other role never see it.
		switch (IntegrationExceptionHandler.UserRole.getRole()) {
		case SUPER_ADMIN:
		case ADMINORDEVELOPER : return isThirdPartyForm() ? IntegrationExceptionHandler.isButtonNeeded(integError) : true;
		case SHARED_USER :return  isThirdPartyForm() ? IntegrationExceptionHandler.isAuthorizeAllowed(getConnection(),integError):IntegrationExceptionHandler.isAuthorizeAllowed(getWorkflowConnectionInfo());
		case PUBLIC_USER : return false;
		default: return false;
		}
	}


	public Map<String, Object> getTemplateMap() throws Exception {
		DataMap paramsMap = new DataMap();
		// When no button is allowed, the map is returned empty.
		if(canShowIntegActionBtn()){
			String integErrorBtnValue;
			String integErrorClass;
			// Label and class are chosen in priority order: data source configuration first, then
			// authorize for third-party errors without a manage button, then manage connections
			// for everything else, including every workflow case. For example, DISABLED shows the
			// manage button, so it falls to the last branch.
			if(isThirdPartyForm() && integError == IntegrationErrorKeyGenerator.IntegError.DATASOURCE_CONFIG_REQUIRED){
				// Labels come from the AppMessageResources bundle in the current request's locale;
				// a missing key makes getString throw, and getTemplateMap passes that on.
				ResourceBundle bundle = ResourceBundle.getBundle("AppMessageResources", CreatorIAMUtil.getCurrentRequest().getLocale());
				String errorKey = "zc.datasource.config.popup.button";
				integErrorBtnValue = bundle.getString(errorKey);
				integErrorClass = "configDatasource";
			}else if (isThirdPartyForm() && !showManageCxnButton()) {
				ResourceBundle bundle = ResourceBundle.getBundle("AppMessageResources", CreatorIAMUtil.getCurrentRequest().getLocale());
				String errorKey = "zc.live.connections.authorize.system.authorizebutton";
				integErrorBtnValue = bundle.getString(errorKey);
				integErrorClass = "authorizeAcc";
			} else {
				ResourceBundle bundle = ResourceBundle.getBundle("AppMessageResources", CreatorIAMUtil.getCurrentRequest().getLocale());
				String errorKey = "zc.live.connections.authorize.header";
				integErrorBtnValue = bundle.getString(errorKey);
				integErrorClass = "manageConnections";
			}
			paramsMap.put(RendererCons.integErrorBtnValue,integErrorBtnValue);
			// Workflow mode has no connection or data source, so these four entries hold the
			// string null rather than a real value.
			paramsMap.put(RendererCons.CONNECTIONLINKNAME,isThirdPartyForm() ? getConnectionLinkName() : "null");
			paramsMap.put(RendererCons.CONNECTIONID,isThirdPartyForm() ? getConnectionId() : "null");
			paramsMap.put(RendererCons.CONNECTIONTYPE,isThirdPartyForm() ? getConnectionType() : "null");
			paramsMap.put(RendererCons.DATASOURCE_LINK_NAME,isThirdPartyForm() ? datasource.getLinkName() : "null");
			paramsMap.put(RendererCons.INTEGERRORCLASS, integErrorClass);
			// The form id and the form access type come from the Variables object held by
			// AuthUtil.variables, which must be populated when this runs.
			paramsMap.put(RendererCons.COMPONENTID, ((Variables) AuthUtil.variables.get()).getApplication().getFormId());
			paramsMap.put(RendererCons.COMPONENTTYPE, 1);
			paramsMap.put(RendererCons.ACCESSTYPE, getAccessType() != null ? getAccessType().getValue() : null);
			paramsMap.put(RendererCons.FORMACCESSTYPE, ((Variables) AuthUtil.variables.get()).getAccessType().getIntVal());
			paramsMap.put(RendererCons.EVENTTYPE, 5);
		}
		return paramsMap;
	}

}
