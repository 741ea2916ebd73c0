/*
 * Builds CSV-style text reports from result tables. formCsvResponse turns a table of error codes
 * and messages into rows, or into a placeholder row when the table is null. formCsvResponseSuccess
 * returns a form and operation header block, and as it goes it fills two fields with success and
 * failure rows. getAddMsg and getFailedMsg return those fields, so they only reflect the most
 * recent formCsvResponseSuccess call.
 */
package com.adventnet.appcreator.api;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public class APICsvResponse {

    private String addMsg = null;
    private String failedMsg = null;

    public  String formCsvResponse(Hashtable errList) {
        String outputMsg = "";
        if(errList != null) {
            outputMsg = "Error Code,message\n";
            Iterator errIt = errList.keySet().iterator();
            while (errIt.hasNext()) {
                // Keys must be Integer, or this cast throws ClassCastException; row order follows
                // the Hashtable's key iteration, not insertion order.
                int code = (Integer)errIt.next();
                outputMsg = outputMsg + "   "+code+"  ,"+errList.get(code)+"\n";
            }
        }
        else {
            outputMsg = "Error Code,message\n";
            outputMsg = outputMsg + "     -    ,    -      \n";
        }
        return outputMsg;
    }
    
    public String formCsvResponseSuccess(Hashtable successMsg){
        String outputMsg = "";
        String formName = null;
        String opName = "";
        String values = "";
        String status = "";
        int count=1;
        int successCount = 0;
        int failureCount=0;
        // Both report fields are reset on each call, so results from earlier calls are dropped.
        addMsg = "";
        failedMsg = "";
        if(successMsg != null) {
            Iterator msgIt = successMsg.keySet().iterator();
            while (msgIt.hasNext()) {
                formName = (String)msgIt.next();
                outputMsg = outputMsg + "Form Name, Operation\n";
                outputMsg = outputMsg + formName+",";
                // Each list holds flat groups of operation name, values and status, plus a message
                // element only when the status is Failure; the inner loop reads them in that
                // order.
                ArrayList opList=(ArrayList)successMsg.get(formName);
                Iterator opIt = opList.iterator();
                while(opIt.hasNext()){
                    opName = (String)opIt.next();
                    values = (String)opIt.next();
                    status = (String)opIt.next();
                    // count is never reset per form, so only the first group of the whole call
                    // appends its operation name; later forms get a header line and form name with
                    // no operation.
                    if(count==1)
                        outputMsg = outputMsg+opName+"\n";
                    count++;
                    if(opName.equalsIgnoreCase("Add")){
                        if(status.equalsIgnoreCase("Failure")){
                            // One failure header is shared by all forms and operations, so
                            // whichever failing operation comes first, Add or Delete/Update,
                            // decides whether the header says Values or Criteria.
                            if(failureCount==0)
                                failedMsg = failedMsg + "Status,Values,message\n";
                            failureCount++;
                            // The fourth element of a failing group is read here as its message.
                            failedMsg = failedMsg + status + ",[" + values + "]," + opIt.next() + "\n";
                        }
                        else{
                            if(successCount==0)
                                addMsg = addMsg + "Status,Values\n";
                            successCount++;
                            addMsg = addMsg + status + ",["+values+"]\n";
                        }
                    }
                    else if (opName.equalsIgnoreCase("Delete") || opName.equalsIgnoreCase("Update")){
                        if(status.equalsIgnoreCase("Failure")){
                            if(failureCount==0)
                                failedMsg = failedMsg + "Status,Criteria,message\n";
                            failureCount++;
                            failedMsg = failedMsg + status + ",["+values+"]," + opIt.next() + "\n";
                        }
                        else{
                            // The header is only considered while successCount is 0, so if the
                            // first success has empty values, later success rows get no header;
                            // empty-valued successes are counted but add no row.
                            if(successCount==0 && (!values.equals("")))
                                addMsg = addMsg + "Status,Criteria\n";
                            successCount++;
                            if(!values.equals(""))
                                addMsg = addMsg + status + ",["+values+"]\n";
                        }
                    }
                }
            }
        }
        return outputMsg;
    }
    
    public String getAddMsg(){
        return addMsg;
    }
    
    public String getFailedMsg(){
        return failedMsg;
    }
    
}
