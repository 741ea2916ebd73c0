/*
 * Builds a diagnostic report for a live-mode error as an asynchronous task and writes it to the
 * log at SEVERE. scheduleErrorMail wraps an ErrorBean in a new instance and submits it to the
 * "AsyncTaskExecutor"; if submission throws, the task may run inline instead. execute sets the
 * sendMail flag and runs the private sendMail() only while the flag is true. sendMail() gathers
 * values through getParamsMap, renders errorMailTemplate.ftl with FreeMarker, and falls back to
 * printMap text when rendering fails.
 */
package com.zoho.creator.live.errorhandler;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.taskengine.inmemory.TaskExecutor;
import com.zoho.creator.asynctask.AsyncMethod;
import com.zoho.creator.asynctask.AsyncTask;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.chain.liveupdate.LiveUpdateException;
import com.zoho.creator.live.exception.general.CreatorLiveException;
import com.zoho.creator.live.util.LiveUtil;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.FileReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.json.JSONException;

class MailingModule extends AsyncMethod {

	
    private static Logger logger = Logger.getLogger(MailingModule.class.getName());
	private static String fromAddress = DataModelConstants.EXCP_MAIL_FROM_ADDR;
	private static String toAddress =  DataModelConstants.PRESALES_CC_EMAILS;
	/**
	 * Set only through setCcAddress and addCcddress.
	 */
	private String ccAddress = null;
	/**
	 * The constructor copies request, exception and isCustomException from the ErrorBean.
	 */
	private HttpServletRequest request = null;
	private Exception exception = null;
	
	private Boolean isCustomException = Boolean.FALSE;
	
	/**
	 * Starts true; execute may clear it before deciding whether to build the report.
	 */
	private Boolean sendMail = Boolean.TRUE;
	
	/**
	 * A single FreeMarker configuration shared by every instance and render.
	 */
	private static final Configuration DEFAULT_FREEMARKER_TEMPLATE_CONFIGURATION = new Configuration();

	/**
	 * Produces exactly one SEVERE log line tagged ERROR_IN_NEWLIVE_MODE, holding either the
	 * rendered template or the printMap text.
	 */
	private void sendMail() {
		Writer content = null;
		String stringContent="";

		Map<String, Object> paramsMap = Collections.emptyMap();
		try{
			paramsMap = getParamsMap();
		}
		catch(Exception ex){
			logger.log(Level.SEVERE,ex.getMessage(),ex);
		}
		try {
			// The template file is read again on every call. A missing file or a processing error
			// is caught, and the plain-text fallback is used.
			Template content_template = new Template("template", new FileReader(LiveUtil.REBRAND_URL+"errorMailTemplate.ftl"), DEFAULT_FREEMARKER_TEMPLATE_CONFIGURATION);
			content = new StringWriter();	
			
			content_template.process(paramsMap, content);
		} catch (Exception e) {
			logger.log(Level.INFO,e.getMessage());
			stringContent = printMap(paramsMap);
			content = null;
		}
		logger.log(Level.SEVERE,CreatorExceptionTag.ERROR_IN_NEWLIVE_MODE.toString()+(content==null ? stringContent : content.toString()) );
	}
	/**
	 * The LinkedHashMap keeps insertion order, so the fallback text follows this order. Any
	 * exception stops filling and returns the entries added so far.
	 */
	private Map<String, Object> getParamsMap(){
		Map<String, Object> paramsMap = new LinkedHashMap<String, Object>();
		try{
			paramsMap.put("SERVER_NAME", LiveUtil.getServerPrefix(request));
			paramsMap.put("STATUS_CODE", (Integer) request.getAttribute("javax.servlet.error.status_code"));
			paramsMap.put("REQUEST_URI",(String) request.getAttribute("javax.servlet.error.request_uri"));
			paramsMap.put("EXCEPTION", exception);
			paramsMap.put("REQUEST", request);
			CreatorLiveException customException = null;
			// Only custom exceptions add EXCEPTION_MESSAGE and EXCEPTION_PROPS. A JSONException
			// drops just the props.
			if(isCustomException){
				customException = (CreatorLiveException) exception ;
				if(customException != null && customException.getMessage() != null){
					paramsMap.put("EXCEPTION_MESSAGE", customException.getMessage());
					try {
						paramsMap.put("EXCEPTION_PROPS", customException.getExceptionParams());
					} 
					catch (JSONException ex) {
						logger.info(ex.getMessage());
					}
				}
			}
			// The trace comes from the base exception of a custom exception when one exists,
			// otherwise from the exception itself.
			paramsMap.put("STACKTRACE",ExceptionUtils.getFullStackTrace((isCustomException && customException != null && customException.getBaseException() != null) 
																		? customException.getBaseException() : exception));
			Variables variables = null;
			Variables.Application application = null;
			Variables.Scope scope = null;
			Variables.Login login = null;
			// The request attribute takes priority, and the custom exception's variables are used
			// only when the attribute is absent.
			if(request.getAttribute("ZC-VARIABLES") != null) {
				variables = (Variables) request.getAttribute("ZC-VARIABLES");
			}
			try{
			if(variables == null && (isCustomException && ((CreatorLiveException)exception).getVariables() != null)){
				variables = ((CreatorLiveException)exception).getVariables();
			}
			}
			catch(Exception e){
				logger.info(e.getMessage());
			}

			if(variables != null){
				application = variables.getApplication();
				scope = variables.getScope();
				login = variables.getLogin();
			}

			if(application != null){
				String componentId  = null;
				String componentLinkName = null;
				// The entries are field labels, not values. APP leaves both null, so isNotEmpty is
				// false and no COMPONENT_ID or COMPONENT_LINKNAME entries are added.
				switch (application.getComponentType()) {
				case FORM:
					componentId = "Form Id";
					componentLinkName = "Form Linkname";
					break;
				case REPORT:
					componentId = "Report Id";
					componentLinkName = "Report Linkname";
					break;
				case PAGE:
					componentId = "Page Id";
					componentLinkName = "Page Linkname";
					break;
				case APP:
					break;
				default:
					componentId = "ComponentId";
					componentLinkName = "ComponentLinkName";
					break;
				}
				if(StringUtils.isNotEmpty(componentId)){
					paramsMap.put("COMPONENT_ID", componentId);
					paramsMap.put("COMPONENT_LINKNAME",componentLinkName);
				}
			}
			// Null values are still stored; printMap skips them.
			paramsMap.put("VARIABLES", variables);
			paramsMap.put("APPLICATION", application);
			paramsMap.put("SCOPE", scope);
			paramsMap.put("LOGIN", login);

		}
		catch(Exception e){
			logger.log(Level.FINE,e.getMessage(),e);
		}
		return paramsMap;
	}
	/**
	 * Walks the keys in map order and skips null values. Nested maps are handled by recursion, the
	 * known request and Variables types are formatted field by field, and anything else becomes
	 * "key : value" followed by a newline. For example, STATUS_CODE mapped to 500 gives
	 * "STATUS_CODE : 500\n". Keys are cast to String.
	 */
	private static String printMap(Map map){
		StringBuilder stb = new StringBuilder();
		for(Iterator i=map.keySet().iterator();i.hasNext();){
			String key = (String) i.next();
			Object value = map.get(key);
			if(value == null){
				continue;
			}
			if(value instanceof Map){
				stb.append(printMap((Map)value));
			}
			else if(value instanceof HttpServletRequest){
				HttpServletRequest tempRequest = (HttpServletRequest) value;
				// These two fields are appended without newlines.
				stb.append("Server Name : "+LiveUtil.getServerPrefix(tempRequest));
				stb.append("Request URI : "+(String) tempRequest.getAttribute("javax.servlet.error.request_uri"));	
			}
			else if(value instanceof CreatorUser){
				stb.append(((CreatorUser) value).jsonObject.toString());
			}
			else if(value instanceof Variables.Application){
				Variables.Application temp = (Variables.Application) value;
				stb.append("ApplinkName : "+temp.getAppLinkName() + "\n");
				stb.append("AppID : " +temp.getAppId()+"\n");
				stb.append("Component LinkName : " +temp.getComponentLinkName()+"\n");
				stb.append("Component ID : "+temp.getComponentId()+"\n");
				stb.append("Component Type : "+temp.getComponentType()+"\n");
				
			}
			else if(value instanceof Variables.Scope){
				Variables.Scope temp = (Variables.Scope) value;
				stb.append("Scope Name : " + temp.getScopeName()+"\n");
				stb.append("Scope Id : " +temp.getScopeId()+"\n");
			}
			else if(value instanceof Variables.Login){
				Variables.Login temp = (Variables.Login) value;
				stb.append("Login Zuid : " + temp.getLoginZuid()+"\n");
				stb.append("Login Name : " + temp.getLoginName()+"\n");
				stb.append("Login Email : " + temp.getLoginEmail()+"\n");
			}
			else if(value instanceof Variables){
				// Each flag is printed only when it is true, and each string only when it is not
				// null.
				Variables temp = (Variables) value;
				if(temp.getLiveAction() != null){					
					stb.append("Live Action : " + temp.getLiveAction()+"\n");
				}
				if(temp.getDomainName() != null){
					stb.append("Domain Name : " +temp.getDomainName()+"\n");
				}
				if(temp.isAdmin()){
					stb.append("Admin : "+ temp.isAdmin()+"\n");
				}
				if(temp.isPerma()){
					stb.append("Perma : "+temp.isPerma()+"\n");
				}
				if(temp.isEmbed()){
					stb.append("Embed : "+temp.isEmbed()+"\n");
				}
				if(temp.isPublicComponent()){
					stb.append("Public component : " + temp.isPublicComponent()+"\n");
				}
				if(temp.isPublicDomain()){
					stb.append("Public Domain : " +temp.isPublicDomain()+"\n");
				}
				if(temp.isCustomerPortal()){
					stb.append("Customer poratl : " + temp.isCustomerPortal()+"\n");
				}
				
			}
			else{
				stb.append(key  +  " : "+value.toString() + "\n");
			}
		}
		return stb.toString();
	}
	
	private MailingModule(ErrorBean bean){
		// Starting as INSTANTIATED means a failed submission falls into the inline-run branch of
		// scheduleErrorMail.
		setStatus(AsyncTask.Status.INSTANTIATED);
		isCustomException = bean.isCustomException();
		exception = bean.getException();
		request = bean.getErrorRequest();
	}
	
	private static MailingModule newInstance(ErrorBean bean){
		return new  MailingModule(bean);
	}
	public Exception getException() {
		return exception;
	}

	public String getToAddress() {
		return toAddress;
	}

	public String getCcAddress() {
		return ccAddress;
	}

	public void setCcAddress(String ccAddress) {
		this.ccAddress = ccAddress;
	}

	/**
	 * Sets the flag that execute checks before building the report; true lets it run.
	 */
	public void sendMail(Boolean ignoreMail) {
		this.sendMail = ignoreMail;
	}
	@Override
	public void execute() {
		// The steps run in order, and a later step can only clear the flag: the custom exception's
		// own choice first, then the short stack trace check, then the LiveUpdateException check.
		if(isCustomException){
			sendMail(((CreatorLiveException)exception).sendMail());
		}
		
		try {
			Exception exceptionToLog = isCustomException && exception != null && ((CreatorLiveException) exception).getBaseException() != null ? ((CreatorLiveException) exception).getBaseException() : exception;
			// A trace with fewer than two frames, for example 0 or 1, suppresses the report.
			if(exceptionToLog != null && (exceptionToLog.getStackTrace().length < 2)){
				sendMail(Boolean.FALSE);
			}
		}
		catch(Exception e){
			logger.log(Level.SEVERE,"Exception while sending live error mails :::: "+e.getMessage(),e);
			// If this check throws, no report is produced.
			return;
		}
		
		// A LiveUpdateException is always suppressed, overriding the custom exception's choice.
		if((exception instanceof LiveUpdateException)){
			sendMail(Boolean.FALSE);
		}
		if(sendMail){
			sendMail();
		}
	}
	public long getTimeout() {
		return 0;
	}
	
	static void scheduleErrorMail(ErrorBean bean) {
		
		scheduleErrorMail(MailingModule.newInstance(bean));
	}
	/**
	 * The task is submitted only if it has not been submitted yet, and it is marked SUCCESS only
	 * after submit returns. If anything throws, each status listed in the switch runs execute on
	 * the calling thread. A status not listed, such as SUCCESS, skips the inline run.
	 */
	private static void scheduleErrorMail(AsyncMethod task) {
		try{
			if(!task.isSubmitted()){
				TaskExecutor.getExecutor("AsyncTaskExecutor").submit(task);
				task.setStatus(AsyncTask.Status.SUCCESS);
			}
		}
		catch (Exception e) {
			// Submission failed: run the task inline
			switch(task.status){
			case FAILURE:
				task.execute();
				break;
			case INSTANTIATED:
				task.execute();
				break;
			case ROLLEDBACK:
				task.execute();
				break;
			case ROLLINGBACK:
				task.execute();
				break;
			case SUBMITTED:
				task.execute();
				break;
			}
		}
		

	}
	

	protected static void executeMailingRules(MailingModule mailingModule){
		mailingModule.getException();
	}
	
	/**
	 * Adds one address to the comma-separated cc list.
	 */
	private static void addCcddress(MailingModule mailingModule,String emailAddress){
		mailingModule.setCcAddress(appendEmailAddress(mailingModule.getCcAddress(), emailAddress));
	}
	private static String appendEmailAddress(String bccAddress,String bccAddress2){
		// Joins the two values with a comma when the first is non-empty. For example, "a" and "b"
		// give "a,b", while a null or "" first value returns "b" alone.
		return (bccAddress != null && !bccAddress.equals("")) ? (bccAddress+","+bccAddress2):bccAddress2;
	}
	
}
