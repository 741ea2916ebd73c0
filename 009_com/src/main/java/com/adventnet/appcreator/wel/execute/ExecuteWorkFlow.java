/*
 * Runs one workflow through the work engine that is looked up for the application. The start
 * method first moves known system entries out of the caller's argument map into a separate
 * system-variable table: admin and user identities, current app name and URI, IP address, auth
 * token, CRM user id, app domain and service. It then builds a WorkFlowMessage bound to the client
 * object and initialised for the workflow id. Each remaining argument is copied into the message
 * according to its Java type, and a type it does not list aborts the call with an exception. In
 * read-only mode the execution and the optional report rescheduling are skipped, and timings and
 * match counts are logged afterwards.
 */
package com.adventnet.appcreator.wel.execute;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.wel.util.DOUpdationHandler;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.adventnet.mfw.service.ServiceUtil;
import com.adventnet.workengine.WorkEngine;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.service.WorkEngineService;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.creator.executionlimit.FileSizeLimit;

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
    /**
     * Set by start from the service lookup and kept on the instance; it stays null when the
     * service lookup returns null.
     */
    WorkEngine we = null;
    WorkEngineService weSC = null;
    /**
     * Rebuilt on every start call and kept so that getMessage can return it after execution, match
     * counts included.
     */
    WorkFlowMessage message = null;
    String workflowName = null;
    Long formid = null;
    static boolean lastExecutionInC = true;

    public WorkFlowMessage getMessage() {
        return this.message;
    }

    /**
     * workflowTempHash is changed in place, because system keys are removed from it before the
     * remaining entries become template variables. The final timing log measures from startTime,
     * so it covers both setup and execution.
     */
    public void start(String applicationName, Long workflowID, Map workflowTempHash, ClientInterfaceImpl clientObject, boolean isMemCache, boolean needReportSync) throws Exception {
    	Long startTime = System.currentTimeMillis();
		WorkEngineService weSc = (WorkEngineService) ServiceUtil.lookup("WorkEngineService");
		out.log(Level.SEVERE,"Old Pouplation Workflow Execution Started ::::::");
		if(weSc != null)
		{
			Class weClass = weSc.getClass();
			Method[] methodArr = weClass.getDeclaredMethods();
			for(int i = 0; i < methodArr.length; i++)
			{
				Method method = methodArr[i];
			}
			
			we = weSc.getWorkEngine(applicationName);
			if(we == null )
			{
				out.log(Level.SEVERE,"Old Pouplation Workflow Execution WORK ENGINE IS NULLL");
			}
		}
		else
		{
			out.log(Level.SEVERE,"Old Pouplation Workflow Execution WORK ENGINE SERVICE IS NULLL");		
		}
		
		// Hashtable rejects null values, so a system key that is present with a null value throws
		// a NullPointerException here.
		Hashtable wfSystemVarHash = new Hashtable();
		
        // Each system key is copied into the system table and then removed from the argument map,
        // so it is not also set as a template variable in the loop below.
        if(workflowTempHash.containsKey(OperatorConstants.MICKEY_ADMIN))
        {
        	wfSystemVarHash.put("MICKEY_ADMIN",(String)workflowTempHash.get(OperatorConstants.MICKEY_ADMIN));
            workflowTempHash.remove(OperatorConstants.MICKEY_ADMIN);
	    }
        
        if(workflowTempHash.containsKey(OperatorConstants.MICKEY_ADMINMAILID))
        {
        	wfSystemVarHash.put("MICKEY_ADMINMAILID",(String)workflowTempHash.get(OperatorConstants.MICKEY_ADMINMAILID));
            workflowTempHash.remove(OperatorConstants.MICKEY_ADMINMAILID);
	    }

        if(workflowTempHash.containsKey(OperatorConstants.MICKEY_USER))
        {
        	wfSystemVarHash.put("MICKEY_USER",(String)workflowTempHash.get(OperatorConstants.MICKEY_USER));
            workflowTempHash.remove(OperatorConstants.MICKEY_USER);
	    }

        if(workflowTempHash.containsKey(OperatorConstants.MICKEY_USERMAILID))
        {
        	wfSystemVarHash.put("MICKEY_USERMAILID",(String)workflowTempHash.get(OperatorConstants.MICKEY_USERMAILID));
            workflowTempHash.remove(OperatorConstants.MICKEY_USERMAILID);
	    }

        /*
         * Current App Related Hash
         */
        
        if(workflowTempHash.containsKey("System.appName"))
        {
        	// The System.* keys are stored under CURRENT_* names in the system table.
        	wfSystemVarHash.put("CURRENT_APPNAME",(String)workflowTempHash.get("System.appName"));
            workflowTempHash.remove("System.appName");
	    }        

        if(workflowTempHash.containsKey("System.appUri"))
        {
        	wfSystemVarHash.put("CURRENT_APPURI",(String)workflowTempHash.get("System.appUri"));
            workflowTempHash.remove("System.appUri");
	    }

		if(workflowTempHash.containsKey("System.ipaddress"))
        {
        	wfSystemVarHash.put("CURRENT_IP_ADDRESS",(String)workflowTempHash.get("System.ipaddress"));            
            workflowTempHash.remove("System.ipaddress");
        }
		
		if(workflowTempHash.containsKey("key-authtoken"))
        {
        	// These four keys keep their names and are copied without a String cast, so a value of
        	// any type passes.
        	wfSystemVarHash.put("key-authtoken",workflowTempHash.get("key-authtoken"));            
            workflowTempHash.remove("key-authtoken");
        }
		
		if(workflowTempHash.containsKey("key-crmuserid"))
        {
        	wfSystemVarHash.put("key-crmuserid",workflowTempHash.get("key-crmuserid"));            
            workflowTempHash.remove("key-crmuserid");
        }
        
		if(workflowTempHash.containsKey("key-appdomain"))
        {
        	wfSystemVarHash.put("key-appdomain",workflowTempHash.get("key-appdomain"));            
            workflowTempHash.remove("key-appdomain");
        }
        
		if(workflowTempHash.containsKey("service"))
        {
        	wfSystemVarHash.put("service",workflowTempHash.get("service"));            
            workflowTempHash.remove("service");
        }
		
        clientObject.reinit();	
        
        if(we == null)
        {
        	out.log(Level.SEVERE,"Old Pouplation Workflow Execution WORK ENGINE IS NULLL");
        	
        }
        try
		{
	        // A fresh message is built on every call, and initWorkFlowMessage fills it for
	        // workflowID. Any failure is logged together with the engine and the message, then
	        // rethrown unchanged.
	        this.message = new WorkFlowMessage();
	        this.message.setClientInterfaceObject(clientObject);                
	        we.initWorkFlowMessage(workflowID, this.message);
		}
        catch(Exception exp)
        {
        	out.log(Level.SEVERE,"Old Pouplation Workflow Execution WORK ENGINE {0} --message-- {1}", new Object[]{we,this.message});
        	out.log(Level.SEVERE,"Old Pouplation Workflow Execution WORK ENGINE ", exp);
        	throw exp;
        }
        
        // System variables are set on the message only after initWorkFlowMessage has returned.
        this.message.setWfSystemVarHash(wfSystemVarHash);    
        Iterator argNameItr = workflowTempHash.keySet().iterator();
        while (argNameItr.hasNext()) {
            String argName = (String) argNameItr.next();
            Object value = workflowTempHash.get(argName);
            // Most types are set three times, as the workflow, logging and form-data variable. The
            // HashMap, DataObject and NewNViewTemplateData branches set only the workflow
            // variable.
            if (value instanceof Integer)
			{
            	this.message.setWorkFlowTemplateVariable(argName, new Integer(((Integer) value).intValue()));
            	this.message.setLoggingWFTemplateVariable(argName, ((Integer)value).intValue());
				this.message.setFormDataTemplateVariable(argName, ((Integer)value).intValue());
			}
            else if (value instanceof Double){
             	// Double, BigDecimal and Float values all pass through their plain decimal string.
             	// A Double 1.0E7 becomes BigDecimal 10000000, and a Float 0.1f becomes 0.1 from
             	// its string form rather than from its binary value.
             	value = new BigDecimal(value.toString()).toPlainString();
            	this.message
            	.setWorkFlowTemplateVariable(argName,new BigDecimal(value.toString()));
            	this.message.setLoggingWFTemplateVariable(argName,new BigDecimal(value.toString()));
				this.message.setFormDataTemplateVariable(argName,new BigDecimal(value.toString()));
			}
            else if (value instanceof BigDecimal){
            	value = new BigDecimal(value.toString()).toPlainString();
            	this.message
                        .setWorkFlowTemplateVariable(argName, new BigDecimal(value.toString()));
                    this.message.setLoggingWFTemplateVariable(argName, new BigDecimal(value.toString()));
    				this.message.setFormDataTemplateVariable(argName,new BigDecimal(value.toString()));
			}
            else if (value instanceof Float) {
               	value = new BigDecimal(value.toString()).toPlainString();
                this.message.setWorkFlowTemplateVariable(argName, new BigDecimal(value.toString()));
                this.message.setLoggingWFTemplateVariable(argName, new BigDecimal(value.toString()));
				this.message.setFormDataTemplateVariable(argName,new BigDecimal(value.toString()));
			}
			else if (value instanceof String) {
		            this.message.setWorkFlowTemplateVariable(argName,
		                ((String) value));
		            this.message.setLoggingWFTemplateVariable(argName,
		                ((String) value));
					this.message.setFormDataTemplateVariable(argName,
					((String) value));
			}
			else if (value instanceof Boolean) {
		            this.message.setWorkFlowTemplateVariable(argName,
		                ((Boolean) value).booleanValue());
		            this.message.setLoggingWFTemplateVariable(argName,
		                ((Boolean) value).booleanValue());
					this.message.setFormDataTemplateVariable(argName,
					((Boolean) value).booleanValue());
			}
			else if (value instanceof Long) {
		            // The workflow variable gets a boxed Long, while the logging and form-data
		            // variables get the primitive long.
		            this.message.setWorkFlowTemplateVariable(argName,
		                new Long(((Long) value).longValue()));
		            this.message.setLoggingWFTemplateVariable(argName,
		                ((Long) value).longValue());
					this.message.setFormDataTemplateVariable(argName,
					((Long) value).longValue());
			}
			else if (value instanceof Timestamp) {
		            this.message.setWorkFlowTemplateVariable(argName,
		                ((Timestamp) value));
		            this.message.setLoggingWFTemplateVariable(argName,
		                ((Timestamp) value));
					this.message.setFormDataTemplateVariable(argName,
					((Timestamp) value));
				}
				else if (value instanceof Date) {
					// Only java.sql.Date, as imported, matches here; a plain java.util.Date falls
					// through to the final else and throws.
					this.message.setWorkFlowTemplateVariable(argName,
							((Date) value));
					this.message.setLoggingWFTemplateVariable(argName,
							((Date) value));
					this.message.setFormDataTemplateVariable(argName,
							((Date) value));
				}
            else if (value instanceof List || value instanceof ArrayList) {
				// Any List implementation matches this branch.
				this.message.setWorkFlowTemplateVariable(argName,
		                ((List) value));
		            this.message.setLoggingWFTemplateVariable(argName,
		                ((List) value));
					this.message.setFormDataTemplateVariable(argName,
					((List) value));
			}
            else if (value instanceof String[]) {
            	if(value instanceof String[]){
        			// Arrays.asList wraps the String array as a fixed-size List view before it is
        			// set.
        			List<String> valueList = Arrays.asList((String[])value);
		            this.message.setWorkFlowTemplateVariable(argName,
			                valueList);
			        this.message.setLoggingWFTemplateVariable(argName,
			                valueList);
					this.message.setFormDataTemplateVariable(argName,
					valueList);
            	}
            }else if(value instanceof HashMap){
            	// Only HashMap and its subclasses match; other Map types such as Hashtable or
            	// TreeMap fall through to the final else and throw.
            	this.message.setWorkFlowTemplateVariable(argName,(HashMap)value);
            	}   
	         else if (value instanceof com.adventnet.persistence.DataObject) {
		            this.message.setWorkFlowTemplateVariable(argName,(com.adventnet.persistence.DataObject)value);
			}
            else if (value instanceof com.adventnet.workengine.message.NewNViewTemplateData) {                 this.message.setWorkFlowTemplateVariable(argName,(com.adventnet.workengine.message.NewNViewTemplateData)value);
            }
            else if (value instanceof com.adventnet.appcreator.forms.CompositeData) {
                 }
        	else {
					// Any type not listed above, and also a null value, ends here and stops start
					// before anything executes.
					throw new Exception("UnSupported Datatype given as WorkFlow Argument");
		   }
    }
        AppCreatorUtil.logTime(startTime,System.currentTimeMillis(),"ExecuteWorkFlow.initWorkFlow", "Time taken to init workflow");
        Long startTime1 = System.currentTimeMillis();
        // Clearing this thread-local before execution keeps a join detail stack left by an earlier
        // run on the same thread from being seen.
        WorkEngineUtil.joinDetailStackTLV.remove();
        
         out.log(Level.SEVERE,"  Is getIsReadOnlyMode::::::" + ConfigUtil.getIsReadOnlyMode() +  "::::::needReportSync:::" + needReportSync);
         
         // In read-only mode neither execution nor rescheduling happens, yet the match and timing
         // logs below still run.
         if(!ConfigUtil.getIsReadOnlyMode()) {
        	 out.log(Level.SEVERE,"Enters for Reshcdule 1:::::");

        	 this.message.getClientInterfaceObject().setFileSizeLimit(new FileSizeLimit());
        	 we.executeWorkFlow(this.message);
        	 
        	 if(needReportSync) {
         		DOUpdationHandler.reschedule();
        	 }
         }
         
         out.log(Level.SEVERE,"Exist Reschedule :::::");
        // The thresholds are checked from the highest down, so only one tier logs. For example,
        // 120 matches logs the 100 line, 60 logs the 50 line, 30 logs the 25 line, and 10 logs
        // only the count.
        if(message != null && message.getMatchesCountExecuted() != null && message.getMatchesCountExecuted().intValue() !=0){
    		out.log(Level.SEVERE,"Number of matches executed for workflow id :: "+ workflowID + ":: is :: "+ message.getMatchesCountExecuted() );
    		if(message.getMatchesCountExecuted().intValue() >= 100){
    			out.log(Level.SEVERE,"Number of matches count exceed -100-:: workflowID :: "+ workflowID);
    		}else if(message.getMatchesCountExecuted().intValue() >= 50){
    			out.log(Level.SEVERE,"Number of matches count exceed -50-:: workflowID :: "+ workflowID);
    		}else if(message.getMatchesCountExecuted().intValue() >= 25){
    			out.log(Level.SEVERE,"Number of matches count exceed -25-:: workflowID :: "+ workflowID);
    		}
    	}
     	// Measured from startTime1, so this covers execution and rescheduling but not setup; 60000
     	// ms is one minute.
     	long executionTime =System.currentTimeMillis()-startTime1;
     	if(executionTime >= 60000L) {
     		out.log(Level.SEVERE, "Workflow longer execition time log :: WFID = "+ workflowID);
     	}
		AppCreatorUtil.logTime(startTime1,System.currentTimeMillis(),"ExecuteWorkFlow.executeWorkFlow","Time taken to execute workflow");
	    AppCreatorUtil.logTime(startTime,System.currentTimeMillis(),"ExecuteWorkFlow.start","Total time taken to init and execute workflow");
 }

}
