/*
 * Imports an application from submitted script text and answers with an XML status document
 * instead of forwarding. execute reads the "scriptaction" parameter. "parse" runs the content
 * through Deluge population to create the application. When the importer is not the workspace
 * owner, or the request is for an org, it then records ownership, sets up org teams and roles, and
 * runs generation. Each failure type becomes a status message, and getLineColNO pulls a line
 * number out of parser errors. The reply echoes the script split by generateNode, with every text
 * value passed through encodeString.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.alias.CriteriaException;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.components.ComponentException;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.gensrc.GenerationException;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.parser.AppCreatorParserException;
import com.adventnet.appcreator.parser.view.ParseException;
import com.adventnet.appcreator.parser.view.TokenMgrError;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.wel.util.WELParserException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.exception.DSCompatibilityMismatchException;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.workengine.parser.exception.PopulateException;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONException;
import org.json.JSONObject;

public class QsEditScript extends DispatchAction
{
	/**
	 * Shared by execute and encodeString to log failures.
	 */
	private static Logger logger = Logger.getLogger(QsEditScript.class.getName());
	@SuppressWarnings("unused")
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException
	{
		// These locals carry results from the work block into the response block: errormessage is
		// the prefix for failure text, text is echoed back, and errLineNO stays -1 when no line is
		// known.
		String statusmessage = "";
		String  errormessage = "";
		String text = "";
		String scriptaction = "";
		int errLineNO = -1;
		boolean isFailure = false;
		List infoList = null;

		String loginName= AppCreatorUtil.getLoginUserZuid(request);
		String loginUserDisp= AppCreatorUtil.getLoginUserName(request);

		// If no owner is resolved, the login user stands in for both the owner id and its display
		// name, which later forms the success URL.
		String workSpaceOwner= AppCreatorUtil.getZohoSpaceId().toString();
		String workSpaceOwnerDisp= null;
		if(workSpaceOwner==null){
			workSpaceOwner = loginName;
			workSpaceOwnerDisp = loginUserDisp;
		}
		else {
			workSpaceOwnerDisp= AppCreatorUtil.getScreenNameFromZuid(new Long(workSpaceOwner));
		}
		// layoutType keeps -1 when the parameter is missing or not numeric, because parseInt
		// throws NumberFormatException on null and on bad text, and that is caught here.
		int layoutType=-1;
		// Only the DSCompatibilityMismatchException handler clears this flag and fills the message
		// written to the CompatibleMessage element.
		boolean isProfilesCompatible = true;
		String profilesCompatibleMessage=null;
		try
		{
			layoutType = Integer.parseInt(request.getParameter("layoutType"));
		}
		catch(NumberFormatException e)
		{

		}

		try
		{
			String ipAddress = request.getRemoteAddr();
			String loginZuid = (String)request.getAttribute("loginUser");
			CreatorRequest creatorRequest = new CreatorRequest(ipAddress , loginZuid);

			// With no scriptaction the value stays "", matching neither branch, so an empty body
			// is written.
			if(request.getParameter("scriptaction") != null)
			{
				scriptaction = request.getParameter("scriptaction");
			}
			if(scriptaction.equalsIgnoreCase("generate"))
			{
				// "generate" only sets fixed messages; text stays "", so generateNode yields
				// "<t0></t0>".
				statusmessage = "Page generated\n";
				errormessage = "Error generating the page\n";
			}
			else if(scriptaction.equalsIgnoreCase("parse"))
			{
				statusmessage = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.createapp.successmsg");
				errormessage = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.createapp.errormsg");
				String content = request.getParameter("content");
				text=content;
				// Boolean.parseBoolean gives false for null or for any value other than "true" in
				// any case.
				Boolean dsPermissionModelCheck = Boolean.parseBoolean((String) request.getParameter("permissionModelCheck"));
				WorkflowBean wfBean = new WorkflowBean();
				// loginZuid and workSpaceOwner must parse as longs; otherwise the
				// NumberFormatException lands in the generic Exception handler.
				wfBean.setLoginZUID(Long.valueOf(loginZuid));
				wfBean.setOwnerZUID(Long.valueOf(workSpaceOwner));
				wfBean.setScript(content);
				wfBean.setIpAddress(ipAddress);
				wfBean.setDsCompatiblityFlag(true);
				wfBean.setRequestType( PopulateData.ActionContext.IMPORT_DS);
	    		wfBean.setIsDSCompatiblityUserAccepted(dsPermissionModelCheck);
	    		ApplicationBean appBean =DelugePopulationUtil.populateApp(wfBean);

				// Positions are fixed: 0 is the app link name used in the URL, 1 the owner ZUID, 2
				// the app id (parsed back below several times), and 3 the login ZUID.
				infoList = new ArrayList();
				infoList.add(appBean.getAppLinkName());
				infoList.add(""+appBean.getOwnerZUID());
				infoList.add(""+appBean.getAppID());
				infoList.add(""+loginZuid);
				// An absent isOrg attribute counts as false.
				boolean isOrg = (request.getAttribute("isOrg")==null) ? false : ((Boolean)request.getAttribute("isOrg")).booleanValue();
				// An owner importing into a non-org workspace skips this whole block, including
				// the generation and beta-feature calls at its end.
				if(!loginZuid.equals(workSpaceOwner) || isOrg){

					// Outside an org the user id comes from a request attribute; in an org it is
					// looked up from the "loginUser" ZUID instead.
					Long loginUserId = (Long)request.getAttribute("loginUserID");
					if(isOrg)
					{
						ZohoCreatorBean zohoCreatorBean =(ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST");
						loginUserId = zohoCreatorBean.getUserIdFromZuid(Long.parseLong((String)request.getAttribute("loginUser")));
					}

					// An owner row linking the new app to loginUserId is inserted only when none
					// exists for this app id, so a second run adds no duplicate.
					Criteria cr = new Criteria(new Column("Application_Owner","APPLICATION_ID"),Long.parseLong(infoList.get(2).toString()),0);
					DataObject appDO = AppCreatorUtil.getPersistence().get("Application_Owner",cr);
					Row row = appDO.getRow("Application_Owner");
					if(row == null)
					{
						row = new Row("Application_Owner");
						row.set("APPLICATION_ID", Long.parseLong(infoList.get(2).toString()));
						row.set("USER_ID", loginUserId);
						appDO.addRow(row);
						AppCreatorUtil.getPersistence().update(appDO);
					}



				// In an org the app gets default teams and roles, and the importer is added as an
				// active "CEO" with "Administrator" access before the report step.
				if(isOrg){
					OrgUtil.populateDefaultTeamsAndRoles(Long.parseLong(infoList.get(2).toString()),loginUserId,null,workSpaceOwner);
					String roleName = "CEO";
					OrgUtil.addAppUser(loginUserId,Long.parseLong(infoList.get(2).toString()),"",roleName,"Administrator","Active",workSpaceOwner);
						OrgUtil.addUsersToReport(Long.valueOf(-102),Long.parseLong(infoList.get(2).toString()),workSpaceOwner);
				}
				ZohoCreatorUtil.generateCreator5ForApplication(Long.parseLong(infoList.get(2).toString()),Long.parseLong(workSpaceOwner));
				BusinessUtil.updateAppBetaFeature(Long.parseLong(infoList.get(2).toString()),Long.parseLong(workSpaceOwner));
				}
			}
		}
		catch(PopulateException e)
		{

			isFailure = true;
			// The exception text is appended to the localized error prefix;
			// getLineColNO(Exception) is chosen by the static type here.
			statusmessage = errormessage+e.getMessage();
			errLineNO = getLineColNO(e);
		}
		catch(ApplicationException apex)
		{

			isFailure = true;
			statusmessage = errormessage+apex.getMessage();
			errLineNO = getLineColNO(apex);
		}
		catch(DSCompatibilityMismatchException e)
		{
			// Fields are read in order, so a missing JSON key stops the later ones, and errLineNO
			// then keeps -1.
			logger.log(Level.SEVERE,"Exception",e);
			isFailure = true;
			isProfilesCompatible = false;
			JSONObject statusObj = e.getExceptionMessage();
			try {
				statusmessage = errormessage+statusObj.get("errormsg_desc");
				profilesCompatibleMessage = String.valueOf(statusObj.get("compatiblity_desc"));
				errLineNO = statusObj.getInt("lineno");
			} catch (JSONException e1) {
				logger.log(Level.SEVERE,"Exception",e1);
			}
		}
		catch(Exception e)
		{
				logger.log(Level.SEVERE,"Problem encountered while importing the application",e);
				isFailure = true;
				// No line number is set here, so the response reports -1 alongside the fixed
				// two-part localized message.
				statusmessage  = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.script.importerror1")+ "\n" +AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.script.importerror2");
		}
		catch(Error e)
		{
				logger.log(Level.SEVERE,"Problem encountered while importing the application",e);
				isFailure = true;
				statusmessage = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.script.importerror1") + "\n" + AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.script.importerror2");
				// Errors use the Error overload, which finds lines only for the token manager
				// errors it checks.
				errLineNO = getLineColNO(e);
		}
		// Any failure while building or writing the reply is swallowed, leaving whatever was
		// written, possibly nothing.
		try
		{
			String xmlString = "";
			if(scriptaction.equalsIgnoreCase("generate"))
			{
				String node =  generateNode(text);
				// The "generate" reply always carries the failure and compatibility fields, even
				// though this branch never fails.
				xmlString  = "<editscript><text>"+ node +"</text><status>"+encodeString(statusmessage)+ "</status><errorline>"+errLineNO +"</errorline><isfailure>"+isFailure+"</isfailure><CompatibleMessage>"+encodeString(profilesCompatibleMessage)+"</CompatibleMessage><Compatible>"+isProfilesCompatible+"</Compatible></editscript>";
			}
			else if(scriptaction.equalsIgnoreCase("parse"))
			{
				String node =  generateNode(text);
				if(isFailure)
				{
					// A failed parse uses the same element layout as "generate", so the client
					// reads both the same way.
					xmlString  = "<editscript><text>"+node+"</text><status>"+encodeString(statusmessage)+"</status><errorline>"+errLineNO+"</errorline><isfailure>"+isFailure+"</isfailure><CompatibleMessage>"+encodeString(profilesCompatibleMessage)+"</CompatibleMessage><Compatible>"+isProfilesCompatible+"</Compatible></editscript>";
				}
				else
				{
					// Success omits isfailure and the compatibility fields and adds url, for
					// example "/ownerName/appLink/", encoded like the rest.
					String url=null;
					if ( workSpaceOwner != null ) {
						url = "/"+workSpaceOwnerDisp+"/"+(String)infoList.get(0)+"/";
					}
					else {
						url = "/"+loginUserDisp+"/"+(String)infoList.get(0)+"/";
					}
					xmlString = "<editscript><text>"+node+"</text><status>"+encodeString(statusmessage)+"</status><errorline>"+errLineNO+"</errorline><url>"+encodeString(url)+"</url></editscript>";
				}
			}
			// The encoding is set before getWriter, since the servlet API ignores a character
			// encoding set after the writer is obtained.
			response.setContentType("application/xml");
			response.setCharacterEncoding("UTF-8");
			PrintWriter out = response.getWriter();
			out.print(xmlString);
		}
		catch(Exception e)
		{
		}
		catch(Error e)
		{
		}
		// Returning null tells Struts the response is already complete, so no forward follows.
		return null;
	}

	// Splits the text into encoded chunks of at most 4000 characters each
	private String generateNode(String text) {
		// Chunks are cut from the raw text before encoding, so an entity is never split but an
		// encoded chunk may exceed 4000 characters. For 9000 characters the result is <t0>
		// (0–3999), <t1> (4000–7999) and <t2> (the last 1000). Exactly 4000 characters gives a
		// single <t0>.
		int i = 0;
		String node = "";
		while(text.length() > 4000){
			String subtext = text.substring(0,4000);
			text = text.substring(4000);
			node = node + "<t"+i+">" +  encodeString(subtext) + "</t"+i+">";
			i++;
		}
		node = node + "<t"+i+">" +  encodeString(text) + "</t"+i+">";
		return node;
	}

	/**
	 * "&" is replaced first so the entities produced by later replacements are not escaped again;
	 * "a<b" becomes "a&lt;b".
	 */
	private String encodeTags(String text)
	{
		text=text.replaceAll("&","&amp;");
		text=text.replaceAll("<","&lt;");
		text=text.replaceAll(">","&gt;");
		text=text.replaceAll("\'","&apos;");
		text=text.replaceAll("\"","&quot;");
		return text;
	}

	/**
	 * Null passes through unchanged, and string concatenation then writes it as "null"; if the
	 * encoder throws, the failure is logged and the text comes back unencoded.
	 */
	private String encodeString(String text)
	{
		try
		{
			if(text != null){
				text = IAMEncoder.encodeHTML(text);
			}

		}catch(Exception e){
		logger.log(Level.SEVERE,"Exception",e);
		}

		return text;
	}
	/**
	 * The four parser packages each define their own TokenMgrError, so each is tested separately;
	 * the first match supplies the line, only the line is returned, and any other Error yields -1.
	 */
	public int getLineColNO(Error e)
	{
		int errLineNO = -1;
		int errColNO = -1;

		if (e instanceof TokenMgrError)
		{
			TokenMgrError te = (TokenMgrError)e;
			errLineNO = te.getLineNumber();
			errColNO = te.getColNO();
		}
		else if(e instanceof com.adventnet.appcreator.parser.form.TokenMgrError)
		{
			com.adventnet.appcreator.parser.form.TokenMgrError te = (com.adventnet.appcreator.parser.form.TokenMgrError)e;
			errLineNO = te.getLineNumber();
			errColNO = te.getColNO();
		}
		else if(e instanceof com.adventnet.appcreator.parser.expression.TokenMgrError)
		{
			com.adventnet.appcreator.parser.expression.TokenMgrError te = (com.adventnet.appcreator.parser.expression.TokenMgrError)e;
			errLineNO = te.getLineNumber();
			errColNO = te.getColNO();
		}
		else if(e instanceof com.adventnet.appcreator.parser.application.TokenMgrError)
		{
			com.adventnet.appcreator.parser.application.TokenMgrError te = (com.adventnet.appcreator.parser.application.TokenMgrError)e;
			errLineNO = te.getLineNumber();
			errColNO = te.getColNO();
		}
		return errLineNO;
	}
	/**
	 * Checks run in order and the first matching type wins. Parser exceptions and the appcreator
	 * generation, criteria, component, populate, WEL and parser exceptions supply a line number;
	 * any other type returns -1.
	 */
	public int getLineColNO(Exception e)
	{
		int errLineNO = -1;
		int errColNO = -1;

		if (e instanceof ParseException)
		{
			ParseException pre = (ParseException)e;
			errLineNO = pre.getLineNumber();
			errColNO = pre.getColNO();
		}
		else if(e instanceof com.adventnet.appcreator.parser.form.ParseException)
		{
			com.adventnet.appcreator.parser.form.ParseException pre = (com.adventnet.appcreator.parser.form.ParseException)e;
			errLineNO = pre.getLineNumber();
			errColNO = pre.getColNO();
		}
		else if(e instanceof com.adventnet.appcreator.parser.expression.ParseException)
		{
			com.adventnet.appcreator.parser.expression.ParseException pre = (com.adventnet.appcreator.parser.expression.ParseException)e;
			errLineNO = pre.getLineNumber();
			errColNO = pre.getColNO();
		}
		else if(e instanceof com.adventnet.appcreator.parser.application.ParseException)
		{
			com.adventnet.appcreator.parser.application.ParseException pre = (com.adventnet.appcreator.parser.application.ParseException)e;
			errLineNO = pre.getLineNumber();
			errColNO = pre.getColNO();
		}
		else if(e instanceof GenerationException)
		{
			errLineNO = ((GenerationException)e).getLineNumber();

		}
		else if(e instanceof CriteriaException)
		{
			errLineNO = ((CriteriaException)e).getLineNumber();
		}
		else if(e instanceof ComponentException)
		{
			errLineNO = ((ComponentException)e).getLineNumber();
		}
		else if(e instanceof com.adventnet.appcreator.populate.PopulateException)
		{
			errLineNO = ((com.adventnet.appcreator.populate.PopulateException)e).getLineNumber();
		}
		else if(e instanceof WELParserException)
		{
			errLineNO = ((WELParserException)e).getLineNumber();
		}
		else if(e instanceof AppCreatorParserException)
		{
			errLineNO = ((AppCreatorParserException)e).getLineNumber();
		}
		return errLineNO;
	}
}
