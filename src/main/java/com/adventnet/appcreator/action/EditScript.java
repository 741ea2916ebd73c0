/*
 * Handles the script editor's requests and answers with an XML document instead of forwarding to a
 * view. The scriptaction parameter selects the work: "generate" renders the script of page pageid
 * in application appid through the script bean, and "parse" saves the posted script to a form or a
 * view through DelugePopulationUtil. The first try block catches parser, population, database and
 * other failures and turns them into a status message, a failure flag and an error line. The
 * second block encodes these into the XML response, and execute returns null so Struts does not
 * forward afterwards.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.forms.ScriptBuilderForm;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.ConstrainedPopulation;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.workengine.parser.exception.PopulateException;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.antlr.runtime.MismatchedTokenException;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.RecognitionException;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class EditScript extends DispatchAction {
	private static Logger logger = Logger.getLogger(EditScript.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		ScriptBuilderForm scriptBuilderForm = (ScriptBuilderForm) form;
		
		// An absent isOrg attribute counts as false, and a present one must be a Boolean.
		boolean isOrg = (request.getAttribute("isOrg") == null) ? false : ((Boolean) request.getAttribute("isOrg")).booleanValue();
		String appLinkName = null ;
		Long appID = null;
		String sharedBy = (String) request.getAttribute("sharedBy");
		// The request attribute takes precedence and the parameter is only a fallback. In the
		// parse path this value is read with Long.valueOf as the owner ZUID, so a non-numeric
		// value ends in the generic Exception handler.
		if (sharedBy == null) {
			sharedBy = request.getParameter("sharedBy");
		}
		String sharedByDisp = (String) request.getAttribute("sharedByDisp");
		String append = "";
		boolean allowForSharedView = false;
		String loginUser = AppCreatorUtil.getLoginUserZuid(request);

		if (request.isUserInRole("2")) {
			allowForSharedView = true;
		}
		
		request.setAttribute("type", "script");
		request.setAttribute("loginUser", loginUser);

		// These defaults let the catch blocks and the XML step concatenate without null checks; an
		// errLineNO of -1 means no line is known.
		String statusmessage = "";
		String errormessage = "";
		String strValidMessage = "";
		String text = "";
		String scriptaction = "";
		int errLineNO = -1;
		int errColNO = -1;
		boolean isFailure = false;
		Boolean dspmode = false;
		boolean isNewPopulation = BusinessUtil.isNewPopulation();
		String ipAddress = request.getRemoteAddr();
		// This reads back the loginUser attribute set above, so it holds the same value as
		// loginUser.
		String loginZuid = (String) request.getAttribute("loginUser");
		CreatorRequest populateRequest = new CreatorRequest(ipAddress, loginZuid);
		
		try {
			int t = 0;
			long[] timeArray = new long[10];
			// A missing or non-numeric pageid throws before scriptaction is read, so scriptaction
			// stays empty and the response body is empty.
			Long pageid = Long.valueOf(request.getParameter("pageid"));
			

			String appidVal = request.getParameter("appid");

			// Strip anything appended after a '?' to the app id
			int qindex = appidVal.indexOf('?');
			if (qindex != -1) {
				appidVal = appidVal.substring(0, qindex);
			}

			// For example, an appid of 4500?x=1 is cut down to 4500 before parsing.
			Long appid = Long.valueOf(appidVal);
			appID = appid;
			Boolean deploy = Boolean.valueOf(request.getParameter("deploy"));
			if (request.getParameter("scriptaction") != null) {
				scriptaction = request.getParameter("scriptaction");
			}
			// The comparison ignores case, so "Generate" and "PARSE" are also accepted.
			if (scriptaction.equalsIgnoreCase("generate")) {
				statusmessage = "Page generated\n";
				errormessage = "Error generating the page\n";
				text = AppScriptUtil.getScriptBean().generatePage(appid,pageid, dspmode);
			} else if (scriptaction.equalsIgnoreCase("parse")) {
				statusmessage = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.script.scriptmodified");
				errormessage = "Error modifying the page\n";
				String postedData = request.getParameter("content");
				String content = request.getParameter("content");
				String oldScript = request.getParameter("oldScript");
				// The posted script is echoed back in the response, so the editor keeps showing
				// what was submitted.
				text = postedData;
				
				String ownerZUID = sharedBy;
	            appLinkName = AppCreatorUtil.getAppLinkName(appID);
	            String compType = scriptBuilderForm.getCompType();
	            Long compID = null;
	            // The viewid parameter carries the component id for forms as well as views;
	            // without it compID stays null.
	            if (request.getParameter("viewid") != null) {
	                compID = Long.parseLong(request.getParameter("viewid"));
	            }
	            WorkflowBean wfBean = new WorkflowBean();
	            wfBean.setOwnerZUID(Long.valueOf(ownerZUID));
	            wfBean.setLoginZUID(Long.valueOf(loginZuid));
	            wfBean.setAppLinkName(appLinkName);
	            wfBean.setAppID(appID);
	            wfBean.setIpAddress(ipAddress);
	            wfBean.setOldScript(oldScript);
	            wfBean.setIsNewPopulation(isNewPopulation);
	            wfBean.setScript(content);
	            // The value "form" routes to updateForm, and any other compType is treated as a
	            // view; a null compType throws here.
	            if (compType.equals("form")) {
	                wfBean.setFormLinkName(scriptBuilderForm.getFormLinkName());
	                wfBean.setFormID(compID);
	                wfBean.setWithAction(Boolean.valueOf(request.getParameter("withAction")));
	                wfBean.setCalledFromDefinition(true);
	                DelugePopulationUtil.updateForm(wfBean);
	            } else 
	            {
	                wfBean.setUpdate(true);
	                wfBean.setViewLinkName(scriptBuilderForm.getViewLinkName());
	                wfBean.setViewID(compID);
	                wfBean.setCalledFromDefinition(true);
	                DelugePopulationUtil.updateView(wfBean);
	                // Only view updates record a modified time with the package manager, under the
	                // REPORT component type.
	                AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, compID, PackageConstants.PackageComponentStatus.MODIFIED.getStringValue());
	            }
			}
			
		} catch (NoViableAltException noe) {
			// This handler must stay ahead of the RecognitionException handler, because
			// NoViableAltException is its subclass and Java rejects the reverse order.
			logger.log(Level.SEVERE, "NoViableAltException  ", noe);
			// The error is rewrapped so its text comes from the generic parser message key, and
			// the token's line is passed along.
			PopulateException aexp = new PopulateException("parserGenericErrorMessage", noe.line);
			statusmessage = errormessage + aexp.getMessage();
			isFailure = true;
			errLineNO = noe.line;
		} catch (PopulateException pex) {
			logger.log(Level.SEVERE, "PopulateException  ", pex);
			statusmessage = errormessage + pex.getMessage();
			isFailure = true;
			errLineNO = ConstrainedPopulation.getLineColNO(pex);
		} catch (ApplicationException apex) {
            logger.log(Level.SEVERE, "Deluge ApplicationException  ", apex);
            statusmessage = errormessage + apex.getMessage();
            isFailure = true;
            errLineNO = ConstrainedPopulation.getLineColNO(apex);
        } catch (RecognitionException rex) {
			logger.log(Level.SEVERE, "RecognitionException  ", rex);
			if (rex instanceof MismatchedTokenException) {
				if(((MismatchedTokenException)rex).expecting == -1) {
					statusmessage = "Reached end of the action\nRemove the code after the line number "+(rex.line -1);
				}else
					statusmessage = errormessage + rex.getMessage();
			}else
				statusmessage = errormessage + rex.getMessage();
			isFailure = true;
			errLineNO = rex.line;
		}
		catch (DataAccessException dae) {
			logger.log(Level.SEVERE, "DataAccessException  ", dae);
			// Database and generic failures report only the action's error prefix, without
			// exception detail.
			statusmessage = errormessage;
			isFailure = true;
			errLineNO = ConstrainedPopulation.getLineColNO(dae);
		} 
		catch (Exception ex) {
			logger.log(Level.SEVERE, "Exception", ex);
			statusmessage = errormessage;
			isFailure = true;
			errLineNO = ConstrainedPopulation.getLineColNO(ex);
		}
		catch (Error e) {
			// Errors are also caught so that the client still receives an XML reply.
			logger.log(Level.SEVERE, "Error ", e);
			statusmessage = errormessage + e.getMessage();
			isFailure = true;
			errLineNO = ConstrainedPopulation.getLineColNO(e);
		}


		try {
			String xmlString = "";
			// CDATA delimiters in the script become ZCCD tags, so the script text carries no CDATA
			// delimiters into the XML built below; for example, "]]>" becomes "</ZCCD>".
			text = text.replaceAll("<!\\[CDATA\\[", "<ZCCD>");
			text = text.replaceAll("\\]\\]>", "</ZCCD>");

			if (scriptaction.equalsIgnoreCase("generate")) {
				xmlString = AppCreatorUtil.getScriptGenerationXml(text, "", statusmessage, isFailure);
			} else if (scriptaction.equalsIgnoreCase("parse")) {
				// The error line is passed on, and it is -1 when no failure located one.
				xmlString = AppCreatorUtil.getScriptPopulationXml(text, statusmessage + strValidMessage, isFailure, errLineNO, null, append);
			}

			// The content type and charset are set before getWriter, since the servlet API ignores
			// a charset set after the writer is obtained.
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_XML_UTF8);
			response.setCharacterEncoding("UTF-8");
			PrintWriter out = response.getWriter();
			out.print(xmlString);
		}
		catch (Exception e) {
			// Failures while writing are only logged, so the client may receive a partial or empty
			// body.
			logger.log(Level.SEVERE, "Exception", e);
		}
		catch (Error e) {
			logger.log(Level.SEVERE, "Error", e);
		}
		// Returning null tells Struts that the response is already complete.
		return null;
	}
}
