/*
 * Handles an integration request that edits an application's information, described in an XML
 * parameter. The parsed map may name an application id, a component id, or both. Each one is
 * checked against the persistence layer: it must exist, must not be excluded, and must have an
 * allowed APP_TYPE. Only when every check passes does ApiBean.editAppInfo do the edit, acting for
 * the "sharedBy" owner and the logged-in user. The reply is a success message, the error that the
 * map itself carries, or a local error code with its standard message.
 */
package com.adventnet.appcreator.api;

import com.adventnet.appcreator.api.bean.ApiBean;
import com.adventnet.appcreator.integration.util.ZohoIntegrationError;
import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class TPIEditInfo extends Action 
{	
	private static final Logger LOGGER = Logger.getLogger(TPIEditInfo.class.getName());
	public ActionForward execute(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)throws IOException,ServletException
	{
		String responseXMLString = "";
		int errorCode = -1;
		BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
		String loginUser  = baseContext.getLoginUserZuid();
		String appOwner = (String) request.getAttribute("sharedBy");
		String xmlString = request.getParameter("xmlString");
		// This stays null when the parser throws. The response branches below allow for that case.
		HashMap<String,String> detailMap = null;
		Long appId = null;
		Long compId = null;
		StringBuffer buffer = new StringBuffer("<Response error=\"no\">");
		try 
		{
			detailMap = ZohoIntegrationUtil.getAppEditDetails(xmlString);
			// Application ids are checked only when the parser reported no error. The criteria
			// need a matching id, a non-excludable application and an APP_TYPE in {4, 6}.
			if( (!(detailMap.containsKey("errorcode")))  && ( detailMap.containsKey("appid")) )
			{
				Long appid = Long.parseLong((detailMap.get("appid")).trim());
				Criteria appCR = new Criteria (new Column("WebApplication", "APPLICATION_ID"), appid, 0 );
				appCR = appCR.and(AppCreatorUtil.filterAllExcludableAppsCriteria());
				appCR = appCR.and(new Criteria(new Column("WebApplication","APP_TYPE"),new int []{4,6},9));
				DataObject appDO = AppCreatorUtil.getPersistence().get("WebApplication",appCR);
				// When no WebApplication row meets the criteria, the reply is error 1005, and the
				// component check and the edit are skipped.
				if(!appDO.containsTable("WebApplication")){
					errorCode = 1005;
				}
			}
			// This runs only when the application check passed or was not needed. A request that
			// names both ids must pass both checks.
			if( (errorCode == -1)  && (!detailMap.containsKey("errorcode"))  && ( detailMap.containsKey("compid")) )
			{
				DataObject dob = AppCreatorUtil.getAppDetailsForCompId(Long.parseLong((detailMap.get("compid")).trim()));
				Criteria appCR = AppCreatorUtil.filterAllExcludableAppsCriteria();
				appCR = appCR.and(new Criteria(new Column("WebApplication","APP_TYPE"),Integer.valueOf(4),1));
				// The component's data must contain a WebApplication row that is not excluded and
				// whose APP_TYPE is compared with 4. Otherwise the reply is error 1005.
				if(dob.isEmpty() || dob.getRow("WebApplication",appCR) == null){
					errorCode = 1005;
				}
			}			
			if( (errorCode == -1)  && (!(detailMap.containsKey("errorcode"))) )
			{
				ApiBean apiBean = ApiUtil.getApiBean();
				// The map is replaced by the bean's result. An "errorcode" key in the returned map
				// makes the second branch below report it.
				detailMap = apiBean.editAppInfo(detailMap, appOwner, loginUser);
			}
		}
		catch(Exception ex)
		{
			errorCode = 1007;
			LOGGER.log( Level.SEVERE, "Exception" , ex );
		}
		catch(Error e)
		{
			errorCode = 1007;
			LOGGER.log( Level.SEVERE, "Error" , e );
		}
		// When an exception left detailMap null, errorCode is already 1007. The && stops before
		// containsKey is called, so this test cannot throw.
		if( (errorCode == -1)  && (!(detailMap.containsKey("errorcode"))) )
		{
			responseXMLString = "<Response error=\"no\">";
			responseXMLString = responseXMLString + "<SuccessMessage>"+" Successfully modified "+"</SuccessMessage>";
			responseXMLString = responseXMLString + "</Response>";
		}
		else if(detailMap != null && detailMap.containsKey("errorcode")) 
		{
			responseXMLString = "<Response error=\"yes\">";
			responseXMLString = responseXMLString + "<Error><Code>"+(String)detailMap.get("errorcode")+"</Code>";
			responseXMLString = responseXMLString + "<Message>"+(String)detailMap.get("errordetails")+"</Message></Error>";
			responseXMLString = responseXMLString + "</Response>";
		}
		else
		{
			responseXMLString = "<Response error=\"yes\">";
			responseXMLString = responseXMLString + "<Error><Code>"+errorCode+"</Code>";
			responseXMLString = responseXMLString + "<Message>"+ZohoIntegrationError.getErrorMsg(errorCode)+"</Message></Error>";
			responseXMLString = responseXMLString + "</Response>";
		}
		PrintWriter out = response.getWriter();
		response.setHeader("Content-disposition","attachment;filename=\"response.xml\"");
		out.println(responseXMLString);
		return null;
	}
}
