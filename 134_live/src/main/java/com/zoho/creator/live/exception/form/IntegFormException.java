/*
 * Represents a form failure caused by an integration connection, built either from a connection
 * plus an error kind (the third-party form case) or from workflow connection info. Each
 * constructor marks the current servlet request with an "isIntegException" attribute, so it must
 * run while a Struts request is active. Most accessors branch on whether the workflow info is
 * null. getTemplateMap combines canShowIntegActionBtn and isConnectionEnabled to choose the button
 * label, CSS class and connection details handed to the integration error template.
 */
package com.zoho.creator.live.exception.form;

import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.references.ConnectionReferenceUtilImpl;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.ipaas.exception.IntegrationErrorKeyGenerator;
import com.zoho.creator.ipaas.exception.IntegrationExceptionHandler;
import com.zoho.creator.ipaas.exception.WorkflowConnectionInfo;
import com.zoho.creator.live.dao.DataMap;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.errorhandler.ErrorUtil;
import com.zoho.creator.live.exception.general.FormException;

import java.util.Map;
import java.util.Objects;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.struts2.ServletActionContext;

public class IntegFormException extends FormException
{
	protected ZCConnection connection;
	/**
	 * Starts true, and no code in this class ever assigns it.
	 */
	protected boolean isConnectionAuthException = true;
	/**
	 * Set true only by the two constructors that take a ZCConnection, and it decides whether
	 * getErrorDescriptionArgs reads the connector name.
	 */
	protected boolean isThirdPartyForm = false;
	protected WorkflowConnectionInfo integExceptionInfo;
	protected IntegrationErrorKeyGenerator.IntegError integError;
	protected ConnectionReferenceUtilImpl.AccessType accessType;
	protected ConnectionReferenceUtilImpl.EventType formEventType;

	private static final String ISINTEGEXCEPTION = "isIntegException";

	private static final Logger LOGGER = Logger.getLogger(IntegFormException.class.getName());

	public IntegFormException(String appLinkName, String formLinkName, String sharedByUsername, String loginUser, ZCConnection connection, String formName, IntegrationErrorKeyGenerator.IntegError integError) 
	{
		super(appLinkName, formLinkName, sharedByUsername, loginUser);
		this.formName = formName;
		this.connection = connection;
		this.isThirdPartyForm = true;
		this.integError = integError;
		// The request attribute lets request-level code see that an integration exception
		// occurred; getRequest() must return a live request or construction fails.
		ServletActionContext.getRequest().setAttribute(ISINTEGEXCEPTION, true);
	}

	/**
	 * Leaves connection null and isThirdPartyForm false, so the connection-reading getters must
	 * not be called on instances built this way.
	 */
	public IntegFormException(String appLinkName, String formLinkName, String sharedByUsername, String loginUser, String formName, WorkflowConnectionInfo exceptionInfo) {
		super(appLinkName, formLinkName, sharedByUsername, loginUser);
		this.formName = formName;
		this.integExceptionInfo = exceptionInfo;
		ServletActionContext.getRequest().setAttribute(ISINTEGEXCEPTION, true);
	}

	public IntegFormException(String appLinkName, String formLinkName, String sharedByUsername, String loginUser, ZCConnection connection, String formName, IntegrationErrorKeyGenerator.IntegError exceptionType, ConnectionReferenceUtilImpl.AccessType formAccessType, ConnectionReferenceUtilImpl.EventType formEventType){
		super(appLinkName, formLinkName, sharedByUsername, loginUser);
		this.formName = formName;
		this.connection = connection;
		this.isThirdPartyForm = true;
		this.integError = exceptionType;
		this.accessType = formAccessType;
		this.formEventType = formEventType;
		ServletActionContext.getRequest().setAttribute(ISINTEGEXCEPTION, true);
	}

	public IntegFormException(String appLinkName, String formLinkName, String sharedByUsername, String loginUser, String formName, WorkflowConnectionInfo exceptionInfo, ConnectionReferenceUtilImpl.AccessType accessType, ConnectionReferenceUtilImpl.EventType formEventType) {
		super(appLinkName, formLinkName, sharedByUsername, loginUser);
		this.formName = formName;
		this.integExceptionInfo = exceptionInfo;
		this.accessType = accessType;
		this.formEventType = formEventType;
		ServletActionContext.getRequest().setAttribute(ISINTEGEXCEPTION, true);
	}

	@Override
	public boolean sendMail() {
		return false;
	}

	@Override
	public String[] getErrorDescriptionArgs() {
		try {
			// A third-party form yields one argument, the connector's display name; any other form
			// yields an empty array.
			return (isThirdPartyForm) ? new String[]{connection.getConnector().getDisplayName()} : new String[]{};
		}catch(Exception e){
			// When the connector lookup throws, the connection's own display name is logged at
			// FINE and returned as the single argument.
			LOGGER.log(Level.FINE, "Error occurred while fetching connector display name :: {0}", connection.getDisplayName());
			return new String[]{connection.getDisplayName()};
		}

	}

	public WorkflowConnectionInfo getWorkflowConnectionInfo()
	{
		return integExceptionInfo;
	}

	public ConnectionReferenceUtilImpl.AccessType getAccessType() {
		return this.accessType;
	}

	public ConnectionReferenceUtilImpl.EventType getFormEventType()
	{
		return this.formEventType;
	}

	public boolean isConnectionAuthException()
	{
		return isConnectionAuthException;
	}

	public ZCConnection getConnection()
	{
		return connection;
	}

	public void setConnection(ZCConnection connection)
	{
		this.connection = connection;
	}

	public Long getConnectionId()
	{
		return connection.getConnectionId();
	}

	public String getConnectionLinkName() {
		return connection.getConnectionLinkName();
	}

	public int getConnectionType()
	{
		return connection.getType().getValue();
	}

	public boolean isUserBased()
	{
		return connection.isLiveUserAccess();
	}

	public boolean isThirdPartyForm() {
		return isThirdPartyForm;
	}

	/**
	 * Workflow info takes priority; otherwise the key comes from the connection and integError,
	 * with null passed as the middle argument. getErrorDescKeySuffix computes exactly the same
	 * value.
	 */
	public String getErrorKeySuffix()
	{
		if (integExceptionInfo != null) {
			return IntegrationErrorKeyGenerator.ErrorKeyGenerator.getErrorKey(integExceptionInfo);
		}

		return IntegrationErrorKeyGenerator.ErrorKeyGenerator.getErrorKey(connection, null, integError);
	}
	public String getErrorDescKeySuffix()
	{
		if (integExceptionInfo != null) {
			return IntegrationErrorKeyGenerator.ErrorKeyGenerator.getErrorKey(integExceptionInfo);
		}

		return IntegrationErrorKeyGenerator.ErrorKeyGenerator.getErrorKey(connection, null, integError);
	}

	public IntegrationErrorKeyGenerator.IntegError getIntegError(){
		return this.integError;
	}

	@Override
	public ErrorUtil.ErrorTemplate getErrorTemplate()
	{
		return ErrorUtil.ErrorTemplate.TEMPLATE_INTEG_ERROR;
	}

	public boolean isAuthorizeAllowed() {
		// Unlike canShowIntegActionBtn, this check also passes the stored error kind.
		return IntegrationExceptionHandler.isAuthorizeAllowed(this.connection, this.integError);
	}

	public boolean isConnectionEnabled()
	{
		final var isIntegFormCase =  Objects.isNull(integExceptionInfo);

		// In the connection case, "is_enabled" in the connection JSON must hold a Boolean, and the
		// result is true only if it is true and the error is not APP_ACCESS_DISABLED. In the
		// workflow case, the result is true only when the error details' "type" is "unauthorized".
		return isIntegFormCase ? ((Boolean) getConnection().getJSON().get("is_enabled") && !"APP_ACCESS_DISABLED".equals(getIntegError().name())): "unauthorized".equals(getWorkflowConnectionInfo().getErrorDetails().getString("type"));
	}

	public boolean canShowIntegActionBtn()
	{
		// The role comes from the current context rather than from this exception.
		final var userRole = IntegrationExceptionHandler.UserRole.getRole();
		if (userRole == IntegrationExceptionHandler.UserRole.PUBLIC_USER)
		{
			return false;
		}

		if (userRole == IntegrationExceptionHandler.UserRole.SUPER_ADMIN)
		{
			return true;
		}

		// Public users never see the button and super admins always do. For example, an admin or
		// developer is shown it whenever authorizing is allowed for the active source. Any other
		// role also needs isConnectionEnabled() to be true.
		return (userRole == IntegrationExceptionHandler.UserRole.ADMINORDEVELOPER || isConnectionEnabled()) &&
			(
				(Objects.isNull(integExceptionInfo) && IntegrationExceptionHandler.isAuthorizeAllowed(getConnection()))
			 	|| (!Objects.isNull(integExceptionInfo) && IntegrationExceptionHandler.isAuthorizeAllowed(getWorkflowConnectionInfo()))
			);
	}

	public Map<String, Object> getTemplateMap() throws Exception
	{
		final var paramsMap = new DataMap();
		final var isIntegFormCase = Objects.isNull(integExceptionInfo);
		// When the button is not allowed, nothing is added and an empty map is returned.
		if(canShowIntegActionBtn()){
		// For example, a connection case with an enabled connection gets the authorize-button text
		// from AppMessageResources in the request locale. The workflow case, or a disabled
		// connection, gets the header text instead.
		final var integErrorBtnValue = isIntegFormCase && isConnectionEnabled() ? ResourceBundle.getBundle("AppMessageResources", CreatorIAMUtil.getCurrentRequest().getLocale()).getString("zc.live.connections.authorize.system.authorizebutton") : ResourceBundle.getBundle("AppMessageResources", CreatorIAMUtil.getCurrentRequest().getLocale()).getString("zc.live.connections.authorize.header");
		// Follows the same condition as the label, so "authorizeAcc" always pairs with the
		// authorize text.
		final var integErrorClass = isIntegFormCase && isConnectionEnabled() ? "authorizeAcc" : "manageConnections";

		paramsMap.put(RendererCons.integErrorBtnValue, integErrorBtnValue);
		// Always the negation of the authorize condition, so the template shows either the
		// authorize action or the manage-connections action, never both.
		paramsMap.put(RendererCons.SHOWMANAGECXNSBTN, !isIntegFormCase || !isConnectionEnabled());
		// The workflow case stores the literal string "null" rather than a null value, and the two
		// entries below do the same.
		paramsMap.put(RendererCons.CONNECTIONLINKNAME, isIntegFormCase ? getConnectionLinkName() : "null");
		paramsMap.put(RendererCons.CONNECTIONID, isIntegFormCase ? getConnectionId() : "null");
		paramsMap.put(RendererCons.CONNECTIONTYPE, isIntegFormCase ? getConnectionType(): "null");
			paramsMap.put(RendererCons.INTEGERRORCLASS, integErrorClass);
			// The form id is read from the thread-local authorization variables, so this must run
			// on the request's thread.
			paramsMap.put(RendererCons.COMPONENTID, ((Variables) AuthUtil.variables.get()).getApplication().getFormId());
			paramsMap.put(RendererCons.COMPONENTTYPE, 1);
			// Only the constructors that take an access type set one; without it the entry is null.
			paramsMap.put(RendererCons.ACCESSTYPE, getAccessType() != null ? getAccessType().getValue() : null);
			// This is the accessType of the current authorization context, separate from the
			// ACCESSTYPE entry taken from this exception.
			paramsMap.put(RendererCons.FORMACCESSTYPE, ((Variables) AuthUtil.variables.get()).getAccessType().getIntVal());
			paramsMap.put(RendererCons.EVENTTYPE, 5);
		}
		return paramsMap;
	}
}
