/*
 * Reports a failure in a report that reads from an integration connection, and decides which
 * buttons and message keys the error page uses. The first constructor takes a data source and an
 * integration error kind, marks the case as a connection authorization failure and flags the
 * current servlet request with isIntegException. The second takes a connection and a custom
 * description, leaving the data source and error kind null. Most accessors read through the stored
 * connection, so they need one to be set.
 */
package com.zoho.creator.live.exception.report;

import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.ipaas.exception.IntegrationErrorKeyGenerator;
import com.zoho.creator.ipaas.exception.IntegrationExceptionHandler;
import com.zoho.creator.live.errorhandler.ErrorUtil;
import com.zoho.creator.live.exception.general.ReportException;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.struts2.ServletActionContext;

public class IntegReportException extends ReportException {
    
    protected String customErrorDescription;
	protected ZCConnection connection;
    protected ZCDataSource datasource;
	protected boolean isConnectionAuthException = false;
    protected IntegrationErrorKeyGenerator.IntegError integError;
    private static final String ISINTEGEXCEPTION = "isIntegException";
	private static final  Logger LOGGER = Logger.getLogger(IntegReportException.class.getName());

	/**
	 * Reads the connection from datasource, so datasource must not be null; sharedByUsername is
	 * passed as null.
	 */
	public IntegReportException(String appLinkName, String reportLinkName, ZCDataSource datasource, String reportName, IntegrationErrorKeyGenerator.IntegError integError){
		super(appLinkName,reportLinkName,null);
		this.reportName = reportName;
        this.connection = datasource.getConnection();
        this.datasource = datasource;
		this.isConnectionAuthException = true;
		this.integError = integError;
		// Needs an active Struts request context to store the flag.
		ServletActionContext.getRequest().setAttribute(ISINTEGEXCEPTION,true);

	}

	public IntegReportException(String appLinkName, String reportLinkName, String sharedByUsername, String reportName, String customErrorDescription, ZCConnection connection) {
		super(appLinkName,reportLinkName,sharedByUsername);
		this.reportName = reportName;
		this.customErrorDescription = customErrorDescription;
		this.connection = connection;
	}
	
	@Override
	public String[] getErrorDescriptionArgs() {
		// Connector name first, then connection name. Any failure is logged at FINE and yields
		// null instead of arguments.
		try {
			return new String[]{this.connection.getConnector().getDisplayName(),this.connection.getDisplayName()};
		}catch (Exception e) {
			LOGGER.log(Level.FINE, "Error occurred while fetching connector display name :: {0}",this.connection.getDisplayName());
			return null;
		}
	}
    
	@Override
	public boolean sendMail(){
		return false;
	}

	@Override
	public ErrorUtil.ErrorTemplate getErrorTemplate() {
		// The null check comes first because showManageCxnButton switches on integError, and a
		// switch on a null enum throws NullPointerException. Only errors that offer a
		// manage-connection or configure-data-source button get the integration template.
		if(integError != null && (showManageCxnButton() || showConfigDatasourceButton())){
			return ErrorUtil.ErrorTemplate.TEMPLATE_INTEG_ERROR;
		}
		else {
			return super.getErrorTemplate();
		}
	}

	public String getCustomErrorDescription(){
		  return this.customErrorDescription;
	}

	public boolean isConnectionAuthException(){
		return this.isConnectionAuthException;
	}

	public ZCConnection getConnection(){
		return this.connection;
	}

	public void setConnection(ZCConnection cxn){
		this.connection = cxn;
	}

	public Long getConnectionId(){
		return this.connection.getConnectionId();
	}

	public String getConnectionLinkName(){
		return this.connection.getConnectionLinkName();
	}

	public String getDatasourceLinkName(){
		return this.datasource != null ? this.datasource.getLinkName() : null ;
	}

	/**
	 * Null for the custom-description constructor.
	 */
	public ZCDataSource getDatasource(){
		return this.datasource;
	}

	/**
	 * True when the error is a disabled connection.
	 */
	public boolean isDisabled(){
		return this.integError == IntegrationErrorKeyGenerator.IntegError.DISABLED;
	}

	public int getConnectionType(){
		return this.connection.getType().getValue();
	}
	
	public IntegrationErrorKeyGenerator.IntegError getIntegError() {
        return this.integError;
    }

	public boolean isUserBased(){
		return this.connection.isLiveUserAccess();
	}
	
	/**
	 * Connection auth exceptions key off their stored error kind; custom-description ones always
	 * use AUTHORIZATION_ERROR. getErrorDescKeySuffix below computes the same key.
	 */
	public String getErrorKeySuffix(){
		if(this.isConnectionAuthException){
			return IntegrationErrorKeyGenerator.ErrorKeyGenerator.getErrorKey(this.connection,null,this.integError);
		}
		else{
			return IntegrationErrorKeyGenerator.ErrorKeyGenerator.getErrorKey(this.connection,null,IntegrationErrorKeyGenerator.IntegError.AUTHORIZATION_ERROR);
		}
	}
	
	public String getErrorDescKeySuffix(){
		if(this.isConnectionAuthException){
			return IntegrationErrorKeyGenerator.ErrorKeyGenerator.getErrorKey(this.connection,null,this.integError);
		}
		else{
			return IntegrationErrorKeyGenerator.ErrorKeyGenerator.getErrorKey(this.connection,null,IntegrationErrorKeyGenerator.IntegError.AUTHORIZATION_ERROR);
		}
	}
    
    public boolean isAuthorizeAllowed(){
        return IntegrationExceptionHandler.isAuthorizeAllowed(this.connection,this.integError);
    }

	/**
	 * Returns the opposite of isConnectionAuthException, so it is true only for instances built by
	 * the custom-description constructor.
	 */
	public boolean isConnectionAuthError(){
		return !this.isConnectionAuthException;
	}

	public boolean showIntegActionBtn() {
    	// SUPER_ADMIN falls through to ADMINORDEVELOPER. Shared users see the button only when
    	// authorizing the connection is allowed, and public users or any other role never do.
    	switch (IntegrationExceptionHandler.UserRole.getRole()) {
    		case SUPER_ADMIN :
    		case ADMINORDEVELOPER :
    			return IntegrationExceptionHandler.isButtonNeeded(this.integError);
    		case SHARED_USER :
			    return IntegrationExceptionHandler.isAuthorizeAllowed(this.getConnection(),this.integError);
    		case PUBLIC_USER :
    			return false;
	    }
	    return false;
    }
	
	public boolean showManageCxnButton() {
		// Needs a non-null integError, since switching on null throws; getErrorTemplate checks
		// this before calling.
		switch (getIntegError()) {
			case APP_ACCESS_DISABLED:
			case DEPRECATED:
			case DEPRECATED_NO_REPLACEMENT:
			case DISABLED:
				return true;
			default:
				return false;
		}
	}

	public boolean showConfigDatasourceButton() {
		if(this.integError == IntegrationErrorKeyGenerator.IntegError.DATASOURCE_CONFIG_REQUIRED) {
			return true;
		}
		else{
			return false;
		}
	}
}
