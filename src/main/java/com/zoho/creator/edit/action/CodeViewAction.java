/*
 * Backs a code view editor for an application's variables. Loading writes the current variable
 * definitions as script text. Validating parses the submitted script and returns either failure
 * JSON or a rendered change summary. Saving parses the script, applies it to the variable store
 * and persists it. Validate and save share the private codeViewValidate and differ only in the
 * transformer they pass. Each public handler writes its whole reply to the response writer and
 * closes it.
 */
package com.zoho.creator.edit.action;

import com.adventnet.appcreator.util.ConfigUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.application.deluge.AppVarResponseTransformer;
import com.zoho.creator.edit.application.deluge.AppVariableUtil;
import com.zoho.creator.edit.application.deluge.ApplicationVariableStore;
import com.zoho.creator.edit.application.deluge.ChangeSummaryTransformer;
import com.zoho.creator.edit.application.deluge.VarStoreTransformer;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;
import com.zoho.deluge.util.ParserUtil;
import com.zoho.workengine.parser.exception.PopulateException;

import java.io.File;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.tree.CommonTree;
import org.json.JSONObject;

public class CodeViewAction extends ApplicationEditBean 
{
	/**
	 * Key and status names shared as public constants; ERROR is also the plain-text body that
	 * loadCodeView writes when loading fails.
	 */
	public static final String ID = "id";
	public static final String KEY = "key";
	public static final String OLD_VALUE = "oldValue";
	public static final String VALUE = "value";
	public static final String DATA_TYPE = "dataType";
	public static final String ERROR = "error";
	public static final String VARIABLES = "variables";
	public static final String CREATED = "created";
	public static final String UPDATED = "updated";
	public static final String MESSAGE = "message";
	public static final String LINE_NUMBER = "lineNumber";
	public static final String GROUP_NAME = "groupName";
	
	private static final Logger LOGGER = Logger.getLogger(CodeViewAction.class.getName());
	
	/**
	 * Looks up the application by its link name and writes its variable definitions script. On any
	 * failure the literal "error" is written instead, so the client must tell that string apart
	 * from script text.
	 */
	public void loadCodeView() throws Exception
	{
		PrintWriter out = response.getWriter();
		try 
		{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			out.write(GenerateScript.getAppVariablesDefinition(app.getApplicationId(),true));
		} 
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "| APP_VARIABLE LOGGER | CODE VIEW LOAD | EXCEPTION OCCURRED | EXCEPTION : ", e);
			out.write(ERROR);
		}
		finally
		{
			// Closes the writer on both the success and failure paths.
			out.close();
		}
		
	}
	
	/**
	 * Reads the script from the request parameter "code_view_content". ChangeSummaryTransformer
	 * shapes the result as a summary of changes, and the store fetched for update is not persisted
	 * here.
	 */
	public void codeViewValidate() throws Exception
	{
		PrintWriter out = response.getWriter();
		try 
		{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			String codeViewScript = request.getParameter("code_view_content");
			
			ApplicationVariableStore variableStore = AppVariableUtil.getVariableStoreForUpdate(app.getApplicationId());
			JSONObject valJson = codeViewValidate(variableStore,codeViewScript,ChangeSummaryTransformer.getInstance(),app.getDateFormat());
			
			//Validation failed
			if(valJson.has("status") && valJson.getString("status").equals("failure"))
			{
				// Failure JSON goes out with a JSON content type and stops before the template
				// step.
				response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
				out.print(valJson);
				out.close();
				return;
			}
			// The success JSON is turned into a map and rendered through
			// appVariablesChangeSummary.ftl from the templates folder under the Creator config
			// directory.
			out.write(ContentGenerationUtil.processFreeMarkerTemplate(ConfigUtil.getCreatorConfDir()+File.separator+"templates", "appVariablesChangeSummary.ftl", valJson.toMap()));
		}
		catch (Exception ex) 
		{
			logger.log(Level.SEVERE, "Error in validating app variables for loading CodeView ChangeSummary", ex);
			// Errors raised outside codeViewValidate, such as in app lookup or template rendering,
			// get the same failure shape with lineNumber -1, so the client handles both alike.
			JSONObject errTaskJSON = new JSONObject();
			errTaskJSON.put("status", "failure");
			errTaskJSON.put("errorMessage", "There has been an error while updating the App Variables. Please try again.");
			errTaskJSON.put("lineNumber", -1);
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out.print(errTaskJSON);
			out.close();
			return;
		}
		finally 
		{
			out.close();
		}
	}
	
	/**
	 * Unlike validation, the transformer here is built over variableStore itself. Only after
	 * validation passes is that same store written by updateAppVariables.
	 */
	public void codeViewSave() throws Exception
	{
		PrintWriter out = response.getWriter();
		try 
		{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			Long appId = app.getApplicationId();
			String codeViewScript = request.getParameter("code_view_content");
			ApplicationVariableStore variableStore = AppVariableUtil.getVariableStoreForUpdate(appId);
			String dateFormat = app.getDateFormat();
			JSONObject valResponse = codeViewValidate(variableStore,codeViewScript,VarStoreTransformer.getInstance(variableStore,dateFormat),dateFormat);
			
			//Validation failed
			if(valResponse.has("status") && valResponse.getString("status").equals("failure"))
			{
				response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
				out.print(valResponse);
				out.close();
				return;
			}
			
			//Validation success
			AppVariableUtil.updateAppVariables(appId,variableStore);
			// Bumps the app's modified time only after the variables are stored, so a failed
			// update leaves the time untouched.
			AppUpdateManager.getInstance().updateWebAppModifiedTime(appId);
			out.print("success");
		} 
		catch (Exception sqe) 
		{
			logger.log(Level.SEVERE, "SQLException", sqe);
			// Any failure during lookup, update or timestamp gives the generic failure JSON with
			// lineNumber -1.
			JSONObject errTaskJSON = new JSONObject();
			errTaskJSON.put("status", "failure");
			errTaskJSON.put("errorMessage", "There has been an error while updating the App Variables. Please try again.");
			errTaskJSON.put("lineNumber", -1);
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out.print(errTaskJSON);
			out.close();
			return;
		}
		finally 
		{
			out.close();
		}
	}
	
	private static String formatDelugeErrorMessage(PopulateException pex)
	{
		if (pex.getLineNumber() >= 0 && !pex.getMessage().startsWith("Error at line number")) 
		{
			return "Error at line number: <span>" + pex.getLineNumber() + "</span>\n" + pex.getMessage();
		}
		return pex.getMessage();
	}
	
	/**
	 * Same formatting as the PopulateException overload, for ApplicationException.
	 */
	private static String formatDelugeErrorMessage(ApplicationException aex)
	{
		if (aex.getLineNumber() >= 0 && !aex.getMessage().startsWith("Error at line number")) 
		{
			return "Error at line number: <span>" + aex.getLineNumber() + "</span>\n" + aex.getMessage();
		}
		return aex.getMessage();
	}
	
	/**
	 * Parses the script into an ANTLR tree, then validates and transforms it against the store. On
	 * success it returns the transformer's JSON; otherwise each failure becomes {status,
	 * errorMessage, lineNumber}.
	 */
	private static JSONObject codeViewValidate(ApplicationVariableStore variableStore, String codeViewScript, AppVarResponseTransformer respTransformer,String dateFormat)
	{
		JSONObject errTaskJSON = new JSONObject();
		try 
		{
			CommonTree commonTree = ParserUtil.parseWorkflow(codeViewScript);
			return AppVariableUtil.validateAppVariablesAndTransform(variableStore, commonTree,  respTransformer,dateFormat);
		} 
		catch (com.zoho.workengine.parser.exception.PopulateException pex) 
		{
			logger.log(Level.SEVERE, "PopulateException", pex);
			errTaskJSON.put("status", "failure");
			errTaskJSON.put("errorMessage", formatDelugeErrorMessage(pex));
			errTaskJSON.put("lineNumber", pex.getLineNumber());
		}
		catch (ApplicationException aex) 
		{
			logger.log(Level.SEVERE, "ApplicationException", aex);
			errTaskJSON.put("status", "failure");
			errTaskJSON.put("errorMessage", formatDelugeErrorMessage(aex));
			errTaskJSON.put("lineNumber", aex.getLineNumber());
		}
		catch (NoViableAltException noe) 
		{
			logger.log(Level.SEVERE, "NoViableAltException", noe);
			// A syntax error the parser could not match is wrapped as a "genericError"
			// PopulateException at the parser's line, so it gets the same prefix formatting.
			com.zoho.workengine.parser.exception.PopulateException pex = new com.zoho.workengine.parser.exception.PopulateException("genericError", noe.line);
			errTaskJSON.put("status", "failure");
			errTaskJSON.put("errorMessage", formatDelugeErrorMessage(pex));
			errTaskJSON.put("lineNumber", pex.getLineNumber());
		}
		catch(RuntimeException re) 
		{
			// Unexpected runtime errors hide their details from the client and report lineNumber
			// -1.
			logger.log(Level.SEVERE, "RuntimeException", re);
			errTaskJSON.put("status", "failure");
			errTaskJSON.put("errorMessage", "Something went wrong");
			errTaskJSON.put("lineNumber", -1);
		}
		catch (Exception ex) 
		{
			logger.log(Level.SEVERE, "Exception", ex);
			errTaskJSON.put("status", "failure");
			errTaskJSON.put("errorMessage", "Something went wrong");
			errTaskJSON.put("lineNumber", -1);
		}
		// Reached only after one of the catch blocks has filled errTaskJSON.
		return errTaskJSON;
	}
}
