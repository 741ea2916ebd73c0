/*
 * Prepares and runs one workflow through the work engine of a named application. start looks the
 * engine up through the service registry, moves known system keys out of the caller's argument map
 * into a separate system-variable table, builds a WorkFlowMessage bound to the client object and
 * connection, and copies each remaining argument into it as a typed template variable. The
 * workflow then runs only when the server is not in read-only mode, optionally followed by a
 * report-sync reschedule, and the method ends by logging match counts and timings. The message
 * built by the last call stays on the instance for getMessage.
 */
package com.adventnet.appcreator.wel.execute;

import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.wel.util.DOUpdationHandler;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.adventnet.mfw.service.ServiceUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.workengine.WorkEngine;
import com.adventnet.workengine.executionlimit.FileSizeLimit;
import com.adventnet.workengine.message.NewNViewTemplateData;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.service.WorkEngineService;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.deluge.v2.core.engine.connection.ConnectionInterface;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ExecuteWorkFlow {

    private static Logger out = Logger.getLogger(ExecuteWorkFlow.class.getName());
    WorkEngine we = null;
    WorkEngineService weSC = null;
    /**
     * Replaced on every start call and read afterward through getMessage; it is null until start
     * reaches message creation.
     */
    WorkFlowMessage message = null;
    String workflowName = null;
    Long formid = null;
    static boolean lastExecutionInC = true;

    public WorkFlowMessage getMessage() {
        return this.message;
    }

    /**
     * Runs with a connection interface for the client's application.
     */
    public void start(String applicationName, Long workflowID, Map workflowTempHash, ClientInterfaceImpl clientObject,boolean isMemCache,boolean needReportSync)throws Exception
    {
        // The client object must be non-null, since its app id is read here to build the default
        // connection before the full overload runs.
        start(applicationName, workflowID, workflowTempHash, clientObject, isMemCache, needReportSync, new com.zoho.creator.connections.ConnectionInterfaceImpl(clientObject.getAppId()));
    }

    /* This method initializes the WorkFlow by setting the argument values and then executes it */
public void start(String applicationName, Long workflowID, Map workflowTempHash, ClientInterfaceImpl clientObject,boolean isMemCache,boolean needReportSync,ConnectionInterface connectionInterface)throws Exception
    {
         // Stopwatch for the whole call; it covers engine lookup and argument copying, while
         // startTime1 later measures only execution.
         Long startTime = System.currentTimeMillis();
        WorkEngineService weSc = (WorkEngineService) ServiceUtil.lookup("WorkEngineService");
        out.log(Level.SEVERE, "Old Pouplation Workflow Execution Started ::::::");
        // A missing service only logs, and the null check further down again only logs, so neither
        // stops the method at this point.
        if(weSc != null){
          Class serviceClass = weSc.getClass();
          Method[] methods = serviceClass.getDeclaredMethods();
          for(int i=0;i<methods.length; i++){
              Method method = methods[i];
          }
        // The engine field is set only when the service lookup succeeds; otherwise it keeps
        // whatever value it had, which is null on a fresh instance.
        we = weSc.getWorkEngine(applicationName);
        if(we == null){
            out.log(Level.SEVERE, "Old Pouplation Workflow Execution WORK ENGINE IS NULLL");
        }
        }else{
         out.log(Level.SEVERE, "Old Pouplation Workflow Execution WORK ENGINE SERVICE IS NULLL");
        }
        
        // Collects system values under the names the engine expects; each key found is removed
        // from the caller's map so the argument loop below does not see it again, which means the
        // caller's map is changed by this call.
        Hashtable wfSystemVarHash = new Hashtable();
        if(workflowTempHash.containsKey(OperatorConstants.MICKEY_ADMIN))
        {
            // The first seven values are cast to String, so a non-String value under one of these
            // keys throws ClassCastException; the four keys from "key-authtoken" on are copied as
            // they are.
            wfSystemVarHash.put("MICKEY_ADMIN", (String)workflowTempHash.get(OperatorConstants.MICKEY_ADMIN));
            workflowTempHash.remove(OperatorConstants.MICKEY_ADMIN);
        }
        if(workflowTempHash.containsKey(OperatorConstants.MICKEY_ADMINMAILID))
        {
            wfSystemVarHash.put("MICKEY_ADMINMAILID", (String)workflowTempHash.get(OperatorConstants.MICKEY_ADMINMAILID));
            workflowTempHash.remove(OperatorConstants.MICKEY_ADMINMAILID);
        }
        if(workflowTempHash.containsKey(OperatorConstants.MICKEY_USER))
        {
            wfSystemVarHash.put("MICKEY_USER", (String)workflowTempHash.get(OperatorConstants.MICKEY_USER));
            workflowTempHash.remove(OperatorConstants.MICKEY_USER);
        }
        if(workflowTempHash.containsKey(OperatorConstants.MICKEY_USERMAILID))
        {
            wfSystemVarHash.put("MICKEY_USERMAILID", (String)workflowTempHash.get(OperatorConstants.MICKEY_USERMAILID));
            workflowTempHash.remove(OperatorConstants.MICKEY_USERMAILID);
        }
        if(workflowTempHash.containsKey("System.appName"))
        {
            wfSystemVarHash.put("CURRENT_APPNAME", (String)workflowTempHash.get("System.appName"));
            workflowTempHash.remove("System.appName");
        }
        if(workflowTempHash.containsKey("System.appUri"))
        {
            wfSystemVarHash.put("CURRENT_APPURI", (String)workflowTempHash.get("System.appUri"));
            workflowTempHash.remove("System.appUri");
        }
        if(workflowTempHash.containsKey("System.ipaddress"))
        {
            wfSystemVarHash.put("CURRENT_IP_ADDRESS", (String)workflowTempHash.get("System.ipaddress"));
            workflowTempHash.remove("System.ipaddress");
        }
        if(workflowTempHash.containsKey("key-authtoken"))
        {
            wfSystemVarHash.put("key-authtoken", workflowTempHash.get("key-authtoken"));
            workflowTempHash.remove("key-authtoken");
        }
        if(workflowTempHash.containsKey("key-crmuserid"))
        {
            wfSystemVarHash.put("key-crmuserid", workflowTempHash.get("key-crmuserid"));
            workflowTempHash.remove("key-crmuserid");
        }
        if(workflowTempHash.containsKey("key-appdomain"))
        {
            wfSystemVarHash.put("key-appdomain", workflowTempHash.get("key-appdomain"));
            workflowTempHash.remove("key-appdomain");
        }
        if(workflowTempHash.containsKey("service"))
        {
            wfSystemVarHash.put("service", workflowTempHash.get("service"));
            workflowTempHash.remove("service");
        }
        
        clientObject.reinit();
        if(we == null){
            out.log(Level.SEVERE, "Old Pouplation Workflow Execution WORK ENGINE IS NULLL");
        }
        // Any failure while building or initializing the message is logged together with the
        // engine and message values and rethrown, so start stops before any argument is copied.
        try{
            this.message = new WorkFlowMessage();
            message.setClientInterfaceObject(clientObject);
            message.setConnectionInterface(connectionInterface);
            we.initWorkFlowMessage(workflowID, message);
            }
        catch(Exception exp){
           
                out.log(Level.SEVERE, "Old Pouplation Workflow Execution WORK ENGINE {0} --message-- {1}", new Object[]{we, message});
        
            out.log(Level.SEVERE, "Old Pouplation Workflow Execution WORK ENGINE ", exp);
            throw exp;
        }
        message.setWfSystemVarHash(wfSystemVarHash);
        // Each remaining argument is dispatched by runtime type; the first matching branch wins,
        // and an unmatched value throws, leaving earlier arguments already set on the message.
        Iterator argNameItr = workflowTempHash.keySet().iterator();
        while(argNameItr.hasNext()){
            String argName = (String)argNameItr.next();
            Object value = workflowTempHash.get(argName);
            // Integers go to the workflow as the boxed object but to the logging and form-data
            // tables as int; Long values below follow the same pattern.
            if(value instanceof Integer ){
                message.setWorkFlowTemplateVariable(argName, (Integer)value);
               message.setLoggingWFTemplateVariable(argName, ((Integer)value).intValue());
           message.setFormDataTemplateVariable(argName, ((Integer)value).intValue());
               }
            else if(value instanceof Double){
                // Going through toString keeps the decimal digits Java prints, so 0.1 stays 0.1
                // rather than its binary expansion; toPlainString then drops the exponent, e.g.
                // 1.0E10 becomes "10000000000" and each table gets a BigDecimal of that value.
                value  = new BigDecimal(value.toString()).toPlainString();
                message.setWorkFlowTemplateVariable(argName, new BigDecimal(value.toString()));
            message.setLoggingWFTemplateVariable(argName,  new BigDecimal(value.toString()));
                message.setFormDataTemplateVariable(argName,  new BigDecimal(value.toString()));
            }
            else if(value instanceof BigDecimal){
                // A BigDecimal argument takes the same round trip, which removes any exponent
                // form, e.g. 1E+3 is passed on as 1000.
                value  = new BigDecimal(value.toString()).toPlainString();
                message.setWorkFlowTemplateVariable(argName, new BigDecimal(value.toString()));
            message.setLoggingWFTemplateVariable(argName,  new BigDecimal(value.toString()));
                message.setFormDataTemplateVariable(argName,  new BigDecimal(value.toString()));
            }
            else if(value instanceof  Float){
                // Float takes the same path as Double; because the float's own string is used,
                // 1.1f becomes 1.1 rather than the longer value a widening to double would show.
                value  = new BigDecimal(value.toString()).toPlainString();
                message.setWorkFlowTemplateVariable(argName, new BigDecimal(value.toString()));
                message.setLoggingWFTemplateVariable(argName,  new BigDecimal(value.toString()));
                message.setFormDataTemplateVariable(argName,  new BigDecimal(value.toString()));
            }
            else if(value instanceof String ){
                message.setWorkFlowTemplateVariable(argName, (String)value);
                   message.setLoggingWFTemplateVariable(argName, (String)value);
                message.setFormDataTemplateVariable(argName, (String)value);
            }
            else if(value instanceof Boolean ){
                message.setWorkFlowTemplateVariable(argName, ((Boolean)value).booleanValue());
                message.setLoggingWFTemplateVariable(argName, ((Boolean)value).booleanValue());
                message.setFormDataTemplateVariable(argName, ((Boolean)value).booleanValue());
            }
            else if(value instanceof Long ){
                message.setWorkFlowTemplateVariable(argName, (Long)value);
                message.setLoggingWFTemplateVariable(argName, ((Long)value).longValue());
                message.setFormDataTemplateVariable(argName, ((Long)value).longValue());
            }
            else if(value instanceof Timestamp){
                message.setWorkFlowTemplateVariable(argName, (Timestamp)value);
                message.setLoggingWFTemplateVariable(argName, (Timestamp)value);
                message.setFormDataTemplateVariable(argName, (Timestamp)value);
            }
            else if(value instanceof Date){
                message.setWorkFlowTemplateVariable(argName, (Date)value);
                message.setLoggingWFTemplateVariable(argName, (Date)value);
                message.setFormDataTemplateVariable(argName, (Date)value);
            }
            else if(value instanceof List || value instanceof ArrayList){
                message.setWorkFlowTemplateVariable(argName, (List)value);
                message.setLoggingWFTemplateVariable(argName, (List)value);
                message.setFormDataTemplateVariable(argName, (List)value);
            }
            else if(value instanceof String[]){
                // String arrays become a fixed-size list view of the array, and that one view is
                // given to all three tables.
                List valueList = Arrays.asList((String[])value);
                message.setWorkFlowTemplateVariable(argName, valueList);
                message.setLoggingWFTemplateVariable(argName, valueList);
                message.setFormDataTemplateVariable(argName, valueList);
            }
            else if(value instanceof HashMap)
            {
                // Maps, DataObjects and NewNViewTemplateData values go only to the workflow
                // variables, not to the logging or form-data tables.
                message.setWorkFlowTemplateVariable(argName, ((HashMap)value));
            }
            else if(value instanceof DataObject){
                message.setWorkFlowTemplateVariable(argName, ((DataObject)value));
            }

            else if(value instanceof NewNViewTemplateData){
                message.setWorkFlowTemplateVariable(argName, ((NewNViewTemplateData)value));
            }
            else if(value instanceof CompositeData){
                // CompositeData arguments are accepted but not passed to the workflow
            }
            else{
                // Also reached for null values, since a null matches no instanceof test.
                throw new Exception("UnSupported Datatype given as WorkFlow Argument");
            }
        }
        
          AppCreatorUtil.logTime(startTime, System.currentTimeMillis(), "ExecuteWorkFlow.initWorkFlow","Time taken to init workflow");
          Long startTime1 = System.currentTimeMillis();
         // The join-detail stack held in WorkEngineUtil is cleared before execution, so this run
         // does not start with its earlier contents.
         WorkEngineUtil.joinDetailStackTLV.remove();
       
            out.log(Level.SEVERE, "  Is getIsReadOnlyMode::::::"+ConfigUtil.getIsReadOnlyMode()+"::::::needReportSync:::"+needReportSync);
        // In read-only mode the workflow is not executed and no reschedule happens, yet the
        // match-count and timing logs below still run.
        if(!ConfigUtil.getIsReadOnlyMode())
        {
            out.log(Level.SEVERE, "Enters for Reshcdule 1:::::");
            // A new FileSizeLimit is set on the client right before each execution, so every run
            // gets its own limit object.
            message.getClientInterfaceObject().setFileSizeLimit(new FileSizeLimit());
        we.executeWorkFlow(message);
        if(needReportSync)
           {
               // Rescheduling runs only after executeWorkFlow returns normally; an exception there
               // skips it and all logging below.
               DOUpdationHandler.reschedule();
           }
        }
         out.log(Level.SEVERE, "Exist Reschedule :::::");
           // Only a non-null, non-zero count is logged; the threshold chain logs at most one extra
           // line, for the highest bound reached, so 60 matches logs the count and then the 50
           // line.
           if(message!=null && message.getMatchesCountExecuted()!=null && message.getMatchesCountExecuted()!=0){
             out.log(Level.SEVERE, "Number of matches executed for workflow id :: "+workflowID+":: is :: "+message.getMatchesCountExecuted());
                  if(message.getMatchesCountExecuted()>=100){
                out.log(Level.SEVERE, "Number of matches count exceed -100-:: workflowID :: "+workflowID);
                  }else if(message.getMatchesCountExecuted()>=50){
                out.log(Level.SEVERE, "Number of matches count exceed -50-:: workflowID :: "+workflowID);
                  }else if(message.getMatchesCountExecuted()>=25){
                out.log(Level.SEVERE, "Number of matches count exceed -25-:: workflowID :: "+workflowID);
                  }
               } 
           long executionTime = System.currentTimeMillis() - startTime1;
            // Executions taking at least 60000 ms, one minute, get an extra log line with the
            // workflow id.
            if(executionTime >= 60000){
                out.log(Level.SEVERE, "Workflow longer execition time log :: WFID = "+workflowID);	
            }
         // This and the next line log execution time from startTime1 and the whole call from
         // startTime; initialization alone was logged before the engine call.
         AppCreatorUtil.logTime(startTime1, System.currentTimeMillis(), "ExecuteWorkFlow.executeWorkFlow","Time taken to execute workflow");
         AppCreatorUtil.logTime(startTime, System.currentTimeMillis(), "ExecuteWorkFlow.start","Total time taken to init and execute workflow");
        
    }

}
