/*
 * Receives a sync patch as a JSON request body, stores it in a zip through CreatorFileAPI, and
 * schedules a SyncPublishTask whose inputs are the zip path and details of the request. The
 * framework injects the request and response through the two setters before createContext runs,
 * and createContext reports failures by setting status 500 and printing a message.
 */
package com.zoho.creator.service.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.opensymphony.xwork2.ActionContext;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.json.JSONObject;

public class ServiceSynchronization implements ServletRequestAware,ServletResponseAware{
    protected HttpServletRequest request;
    protected HttpServletResponse response;
    protected static Logger logger=Logger.getLogger(ServiceSynchronization.class.getName());

    public void setServletResponse(HttpServletResponse response){
        this.response=response;
    }

    public void setServletRequest(HttpServletRequest request){
        this.request=request;
    }

    public HttpServletResponse getServletResponse(){
        return this.response;
    }

    public HttpServletRequest getServletRequest(){
        return this.request;
    }

    /**
     * The named parameter is read from the current ActionContext, not from the injected request.
     */
    protected String getParam(String name){
        ActionContext ctx = ActionContext.getContext();
        return ctx.getParameters().get(name).getValue();
    }

    public void createContext() throws Exception{
        String appLinkName = getParam("appLinkName");
        String scopeName=getParam("scopeName");
        // The scope id and the writer are obtained before the try block, so failures there
        // propagate to the caller instead of producing a 500 message.
        Long scopeId=AuthUtil.getScopeId(scopeName);
        StringBuilder patchJson=new StringBuilder();
        String zipFilePath=null;
        ZipOutputStream zos=null;
        OutputStream zfoutputStream=null;
        PrintWriter out = response.getWriter();
        response.setContentType("text/html");
        response.setCharacterEncoding("UTF-8");
        try{
            InputStreamReader streamReader=new InputStreamReader(request.getInputStream());
            BufferedReader bufferedReader=new BufferedReader(streamReader);
            String resp=null;
            // Each body line is joined back with a newline, so the stored patch matches the body
            // except for line endings and a trailing newline.
            while((resp=bufferedReader.readLine())!=null)
            {
                patchJson.append(resp+ "\n");
            }
            bufferedReader.close();

            JSONObject syncJsonData = new JSONObject(patchJson.toString());
            // versionDescription must be present: JSONObject.get throws otherwise, and the outer
            // catch answers 500.
            String versionDescription = String.valueOf(syncJsonData.get("versionDescription"));
            // appLinkName becomes part of a file path, so a name containing either kind of slash
            // is rejected before any file is created.
            if (appLinkName != null && (appLinkName.indexOf('/') >= 0 || appLinkName.indexOf('\\') >= 0)) {
                throw new IllegalArgumentException("Invalid appLinkName");
            }
            try
            {
                // The name joins the app link name with the current millisecond count, so crm at
                // 1000 gives /crm_sync_patch_json_1000.zip.
                zipFilePath="/"+appLinkName+"_sync_patch_json_"+System.currentTimeMillis()+".zip";

                zfoutputStream=CreatorFileAPI.getInstance().addFile(zipFilePath);
                zos = new ZipOutputStream(zfoutputStream);
                zos.setMethod(ZipOutputStream.DEFLATED);

                ZipEntry ze = new ZipEntry("patchJson.txt");
                zos.putNextEntry(ze);
                // The patch is stored as a single entry, patchJson.txt, and getBytes encodes it in
                // the platform default charset.
                zos.write(patchJson.toString().getBytes());
            }catch(Exception ex){
                // A write failure is reported to the client here, but execution goes on past the
                // finally block into scheduling.
                response.setStatus(500);
                logger.log(Level.SEVERE,"[ZCP] Error while using resource ::"+ex.getMessage(),ex);
                out.print("ERROR OCCURED WHILE WRITING TO FILE");
            }finally{
                // The zip stream is flushed and its entry closed before the stream itself is
                // closed; the underlying file stream is then closed whether or not a zip stream
                // was opened.
                if(zos!=null){
                    zos.flush();
                    zos.closeEntry();
                    zos.close();
                }
                AppCreatorUtil.closeResource(zfoutputStream);
            }

            // Schedule the publish task with the uploaded patch and request details
            SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
            // The task is set to run one second after it is scheduled.
            long execTime = System.currentTimeMillis()+1000L;
            String[] varName = {"SCOPENAME","SHAREDBY","APPLINKNAME","ZIPFILEPATH","VERSIONDESCRIPTION","REMOTEADDRESS","WMSTRACKING"};
            String[] varType = {"STRING","LONG","STRING","STRING","STRING","STRING","STRING"};
            Object[] varValue = {scopeName, scopeId,appLinkName,zipFilePath,versionDescription,request.getRemoteAddr(),request.getParameter("wmsTracking")};
            // The three arrays line up by index, and null values are skipped, so a request without
            // wmsTracking schedules no WMSTRACKING input.
            for (int i = 0; i < varName.length; ++i) {
                if (varValue[i] != null) {
                    zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
                }
            }

            zcSystemSchedule.setTxnTimeOut(1800);
            zcSystemSchedule.create("SyncPublishTask", "com.zoho.creator.task.SyncPublishTask", execTime);
        }
        catch(Exception e){
            response.setStatus(500);
            logger.log(Level.SEVERE,"[ZCP][SYNC PROCESS] exception occurred.",e);
            // The reply includes the exception's message and its class.
            out.print("ERROR OCCURED. "+e.getMessage()+" in class "+e.getClass()+".");
        }
    }
}
