/*
 * Handles an integration request that names forms in an XML parameter and replies with an XML
 * description of the applications that hold those forms, plus the owner's application limit, user
 * limit and plan. The owner id comes from the "sharedBy" request attribute and may first be
 * replaced by a default workspace id. All output is gathered in a success buffer, and the code
 * ends in one of two ways. When errorCode stays -1, the buffer is sent. When it changes, either
 * from the parser or from an exception, a separate error envelope is built and sent instead.
 */
package com.adventnet.appcreator.api;

import com.adventnet.appcreator.integration.util.ZohoIntegrationError;
import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ShareUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class TPIGetAppDetails extends Action 
{
	private static Logger logger = Logger.getLogger(TPIGetAppDetails.class.getName());
	public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)throws IOException,ServletException
	{
		PrintWriter out = null;
		String responseXMLString = "";
		// The value -1 means no error. Any other value makes the response an error envelope and
		// discards the buffer.
		int errorCode = -1;
		// The buffer starts the success envelope. It is sent only when errorCode is still -1 at
		// the end.
		StringBuffer buffer = new StringBuffer("<Response error=\"no\">");
		try 
		{
			String ownerZUID = (String) request.getAttribute("sharedBy");
			String xmlString = request.getParameter("xmlString");
			logger.log(Level.SEVERE, "ownerZUID Before :: "+ownerZUID);
			//to find workspace user redirected
			if(ownerZUID != null) {
				// A missing value gives false, and so does any text other than "true" in any
				// letter case. For example, "TRUE" gives true and "yes" gives false.
				boolean isZuid = request.getParameter("iszuid") != null ? Boolean.parseBoolean(request.getParameter("iszuid")) : false;
				if(isZuid) {
					Long defaultWorkspace = SpaceUtil.getDefaultWorkspace(ownerZUID);
					logger.log(Level.SEVERE, "New flow :: defaultWorkspace : "+defaultWorkspace);
					// When no default workspace is found, the original owner id is kept.
					ownerZUID = defaultWorkspace != null ? defaultWorkspace.toString() : ownerZUID;
				}
				else {
					PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
					// Long.parseLong throws on a non-numeric owner id. The catch below turns that
					// into error 1007.
					ZCUsers pUser = pMmbi.getZCUsersBySpaceId(Long.parseLong(ownerZUID));
					// Only unknown users or non-organisation users are moved to their default
					// workspace. Organisation space ids stay as they are.
					if(pUser == null || !pUser.getIsOrg()) {
						Long defaultWorkspace = SpaceUtil.getDefaultWorkspace(ownerZUID);
						ownerZUID = defaultWorkspace != null ? defaultWorkspace.toString() : ownerZUID;
					}
				}
			}
			logger.log(Level.SEVERE, "ownerZUID After :: "+ownerZUID);
			HashMap<String,Object> detailMap = ZohoIntegrationUtil.getDetails(xmlString);
			// An error code reported by the parser wins, and the query below is skipped.
			if( detailMap.get("errorcode")!=null ){ errorCode = (Integer)detailMap.get("errorcode"); }
			if( errorCode == -1 && detailMap.get("formids")!=null )
			{
				List formIDList = (ArrayList)detailMap.get("formids");
				if(formIDList.size()>0)
				{
					// This first call passes a null application id and is used only to list the
					// matching WebApplication rows. Each row is then queried again with its own id
					// to get its developer and forms.
					DataObject appDetails = ZohoIntegrationUtil.getAppDetailForFormIDs(ownerZUID,null,formIDList);
					Iterator<Row> itr = appDetails.getRows("WebApplication");
					if(itr.hasNext())
					{
						buffer.append( "<AppDetails>" );
						while(itr.hasNext())
						{
							Row row = itr.next();
							Long appID = (Long)row.get("APPLICATION_ID");
							buffer.append( "<Application>" );
							buffer.append( "<ID>"+appID+"</ID>" );
							buffer.append( "<Name><![CDATA["+row.get("APPLICATION_NAME")+"]]></Name>" );
							buffer.append( "<LinkName>"+row.get("LINK_NAME")+"</LinkName>" );
							// The STATUS value is unboxed here, so a null value would throw and
							// end in error 1007.
							int status = (Integer)row.get("STATUS");
							// Excludable or disabled applications are reported as InActive. Every
							// other status is reported as Active.
							if(AppCreatorUtil.isExcludableApp(status) || (status == DataModelConstants.WebApplicationStatus.DISABLE.getIntValue())){
								buffer.append( "<Status>"+"InActive"+"</Status>" );
							}
							else{
								buffer.append( "<Status>"+"Active"+"</Status>" );
							}
							DataObject singleAppDetails = ZohoIntegrationUtil.getAppDetailForFormIDs(ownerZUID,appID,formIDList);
							// When the per-application query has no MyUsers row, the developer is
							// written as "me".
							Row devRow = singleAppDetails.getRow("MyUsers");
							if(devRow != null)
							{
								buffer.append( "<Developer>"+devRow.get("EMAIL_ID")+"</Developer>" );
							}
							else
							{
								buffer.append( "<Developer>me</Developer>" );
							}
							Iterator<Row> pcItr = singleAppDetails.getRows("Page_Component");
							buffer.append( "<Forms>" );
							while(pcItr.hasNext())
							{
								Row pcRow = pcItr.next();
								buffer.append( "<Form>" );
								buffer.append( "<ID>"+pcRow.get("PAGE_COMPONENT_ID")+"</ID>" );
								buffer.append( "<Name><![CDATA["+pcRow.get("DISPLAY_NAME")+"]]></Name>" );
								buffer.append( "<LinkName>"+pcRow.get("COMPONENT_NAME")+"</LinkName>" );
								buffer.append( "</Form>" );
							}
							buffer.append( "</Forms>" );
							buffer.append( "</Application>" );
						}
						buffer.append( "</AppDetails>" );
					}
					// The limit and plan elements are added even when no application matched. In
					// that case the AppDetails element is simply left out.
					HashMap appCntMap = ZohoIntegrationUtil.getApplicationCount(ownerZUID);
					buffer.append( "<ApplicationLimit>" );
					buffer.append( "<Total>"+appCntMap.get("maxNoofApps")+"</Total>" );
					buffer.append( "<Used>"+appCntMap.get("usedApps")+"</Used>" );
					buffer.append( "<Remaining>"+appCntMap.get("remainingApps")+"</Remaining>" );
					buffer.append( "</ApplicationLimit>" );
					HashMap returnMap = ShareUtil.getPlanDetails(ownerZUID);
					buffer.append( "<UserLimit>" );
					buffer.append( "<Total>"+returnMap.get("users")+"</Total>" );
					buffer.append( "<Remaining>"+returnMap.get("allowedusers")+"</Remaining>" );
					buffer.append( "</UserLimit>" );
					// The plan number comes from the ZCPlanMeta singleton and not from ownerZUID.
					int planno = ZCPlanMeta.getInstance().getCurrentPlanNo();
					buffer.append( "<Plan>"+PricingUtil.getPlanName(planno)+"</Plan>" );
					buffer.append("</Response>");
				}
				else
				{
					// An empty form id list is reported as error 1032.
					errorCode = 1032;
				}
			}
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE, "Exception", ex);
			// Any exception throws away the partly built buffer and is reported as the generic
			// error 1007.
			errorCode = 1007;
		}
		if(errorCode != -1) 
		{
			responseXMLString = "<Response error=\"yes\">";
			responseXMLString = responseXMLString + "<Error><Code>"+errorCode+"</Code>";
			responseXMLString = responseXMLString + "<Message>"+ZohoIntegrationError.getErrorMsg(errorCode)+"</Message></Error>";
			responseXMLString = responseXMLString + "</Response>";
		}
		else
		{
			responseXMLString = buffer.toString();
		}
		logger.log(Level.SEVERE, "TPIGetAppDetails responseXMLString:::::"+responseXMLString);
		// The content type is set before getWriter() is called, so the UTF-8 charset applies to
		// the writer.
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_XML_UTF8);
		out = response.getWriter();
		response.setHeader("Content-disposition","attachment;filename=\"response.xml\"");
		out.println(responseXMLString);
		return null;
	}
}
