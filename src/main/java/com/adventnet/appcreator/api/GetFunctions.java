/*
 * Answers an XML request listing the functions stored in the application whose link name is fixed
 * as "myfunctions", grouped under a single namespace taken from the request. For each workflow
 * path in that namespace, it reads each function's name, link id, return type and description and
 * appends one function element per function. Those elements are buffered, wrapped in a Response
 * element with namespace and function counts, and written to the response writer as an attachment.
 * The method returns null, so the written body is the whole reply.
 */
package com.adventnet.appcreator.api;

import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.workengine.Workflow_Path;
import com.zoho.creator.entitymodel.workengine.Workflow_Templates;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCFunctions;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class GetFunctions extends Action{
    public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
        Logger log = Logger.getLogger(GetFunctions.class.getName());
        String sharedBy = (String)request.getAttribute("sharedBy");
        String appLinkName = "myfunctions";

        Long appID = null;
        response.setCharacterEncoding("UTF-8");
        PrintWriter pw = response.getWriter();
        response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_XML_UTF8);
        // Boolean.valueOf yields true only for "true" in any letter case, so any other value, like
        // an absent parameter, leaves the gallery branch off.
        Boolean isGallery = request.getParameter("isGallery") != null ? Boolean.valueOf(request.getParameter("isGallery")) : false;
        if(isGallery){
            sharedBy = BusinessUtil.getRebrandValForKey("zfgalleryzuid");
            // The attribute on the request is overwritten as well as the local variable, so
            // anything that later reads "sharedBy" from this request sees the rebrand value.
            request.setAttribute("sharedBy", sharedBy);
        }
        try{

            MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
            appID = ApiUtil.getAppId(appLinkName, true, null);
            ZCFunctions zcf = mmbi.getFunctionByAppID(appID);
            String namespace = request.getParameter("namespace");
            // A missing namespace becomes the empty string; it is then used both for the path
            // lookup and as the echoed path element.
            if( namespace == null )
                namespace = "";
            Iterator<Workflow_Path> paths;
            String workflowName;
            Long workflowLinkId;
            String returnType;
            String description ;
            StringBuffer functionbuffer = new StringBuffer ();
            int functionscount = 0;
            paths = zcf.getWorkflowPathEntities(namespace);
            while(paths.hasNext()){
                Workflow_Path path = paths.next();
                for(Workflow_Templates function : zcf.getFunctions(path)){
                    try{
                        // All four reads happen before anything is appended. If
                        // getWorkflowInfoEntity throws NoSuchElementException, the catch below
                        // skips that function without leaving a half-written element.
                        workflowName = function.getWorkflowName();
                        workflowLinkId = zcf.getWorkflowInfoEntity(function).getWorkflowLinkId();
                        returnType = function.getReturnType();
                        description = zcf.getDescription(function);
                        if( description != null )
                            description = description.replace("]]>", "]]]]><![CDATA[>");
                        functionbuffer.append( "<function>" );
                        functionbuffer.append( "<name>" ).append(workflowName).append("</name>" );
                        functionbuffer.append( "<workflowlinkid>" ).append(workflowLinkId).append("</workflowlinkid>" );
                        functionbuffer.append( "<returntype>" ).append(returnType).append("</returntype>" );
                        // The description sits in CDATA so markup characters in it need no
                        // escaping; any CDATA terminator in it is split across two sections.
                        functionbuffer.append( "<description><![CDATA[" ).append(description).append("]]></description>" );
                        functionbuffer.append( "</function>" );
                        // Counts only functions whose element was fully appended, so skipped
                        // functions do not show up in functioncount.
                        functionscount++;
                    }catch(NoSuchElementException nse){
                        log.log(Level.SEVERE,"Exception in GetFunctions for workflowInfo :::: "+ nse.getMessage());
                    }
                }
            }
            StringBuffer buffer = new StringBuffer("<Response error=\"no\">");
            int namespacecount = 1;
            // namespacecount is 1 only when at least one function was written. A namespace whose
            // paths exist but whose functions all failed still reports 0, though its path is
            // echoed.
            if(functionscount == 0){
                namespacecount = 0;
            }
            buffer.append( "<namespacecount>" ).append(namespacecount).append("</namespacecount>");
            buffer.append( "<namespace>" );
            // The namespace comes straight from the request, so it is XML-escaped before going
            // into the path element.
            buffer.append( "<path>").append( StringEscapeUtils.escapeXml(namespace) ).append( "</path>" );
            buffer.append( "<functioncount>" ).append( functionscount ).append( "</functioncount>" );
            buffer.append( "<functions>" ).append( functionbuffer ).append( "</functions>" );
            buffer.append( "</namespace>" );
            buffer.append( "</Response>" );
            // The attachment header and the body are only written after the whole listing is
            // built.
            response.setHeader("Content-disposition","attachment;filename=\"response.xml\"");
            pw.println(buffer);
            log.log(Level.SEVERE, " finalOutput ::: " + buffer.toString());
        }catch( Exception e ){
            e.printStackTrace();
            log.log(Level.SEVERE,"Exception in GetFunctions :::: "+ e.getMessage());
        }

        return null;
    }
}
