/*
 * Packages a payment upgrade or downgrade handler function as a patch and installs it into a
 * target application. getDisplayName builds a label from the Custom_Workflow and NameSpace tables,
 * and generate exports the script into content and sets weightage from its line count. preInstall
 * renames a deleted handler with a "#Deleted" suffix through updateLinkName. install then writes
 * only the function header with a stub return body and records the new id in AppDetails.
 * postInstall writes the full script over that id. The hooks share componentName, status, content,
 * the link-name fields and newComponentId.
 */
package com.zoho.creator.packages.patch;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.ConstrainedPopulation;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.entitymodel.appcreator.Service_Handler_Functions;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.util.AppDetails;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants;

import java.util.logging.Logger;

public class PaymentHandlerPatch extends Patch {

    private static Logger logger = Logger.getLogger(FunctionPatch.class.getName());
        
    /**
     * Instances are made only through getInstance, which fixes the component type to
     * PAYMENT_HANDLER.
     */
    private PaymentHandlerPatch(Long componentId) {
        super(PackageConstants.PackageComponentType.PAYMENT_HANDLER, componentId);
    }

    protected static PaymentHandlerPatch getInstance(Long componentId) {
        return new PaymentHandlerPatch(componentId);
    }

    @Override
    public String getDisplayName() throws Exception {
        // The label is computed once and cached in displayName, so later calls skip the query.
        if(displayName == null) {
            if (getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
                // For a deleted component the name comes from the PackageUtil helper for deleted
                // patches instead of the Custom_Workflow query.
                displayName = PackageUtil.getDisplayNameForDeletedPatches(mainContext.getZCApplication().getApplicationId(), componentId, getComponentType());
            }
            else {
                SelectQuery select = new SelectQueryImpl(new Table("Custom_Workflow"));
                select.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
                select.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_NAME"));
                select.addSelectColumn(new Column("Custom_Workflow", "NAMESPACE_ID"));
                select.addSelectColumn(new Column("NameSpace", "NAMESPACE_ID"));
                select.addSelectColumn(new Column("NameSpace", "NAMESPACE"));
                // The join on NAMESPACE_ID puts the namespace row in the same DataObject, so the
                // name can be qualified without a second query.
                Join join= new Join(new Table("Custom_Workflow"), new Table("NameSpace"), new String[] {"NAMESPACE_ID"}, new String[] {"NAMESPACE_ID"}, 1);
                select.addJoin(join);
                select.setCriteria(ZCCriteria.get(new Column("Custom_Workflow", "FUNCTION_ID"), componentId, 0));
                DataObject dobj =  ZohoCreatorUtil.getPersistence().get(select);
                if(dobj.containsTable("Custom_Workflow")) {	
                    String functionName = dobj.getRow("Custom_Workflow").getString("FUNCTION_NAME");
                    Long nameSpaceId = dobj.getRow("Custom_Workflow").getLong("NAMESPACE_ID");
                    // A namespaced function is shown with its namespace first; for example,
                    // function "onUpgrade" in namespace "billing" becomes "billing.onUpgrade".
                    if(nameSpaceId != null) {
                        functionName = dobj.getRow("NameSpace", ZCCriteria.get(new Column("NameSpace", "NAMESPACE_ID"), nameSpaceId, 0)).getString("NAMESPACE") + "." + functionName;
                    }
                    displayName = functionName;
                } else {
                    // Fallback label when no Custom_Workflow row matches componentId.
                    displayName = "payment handler";   
                }
            }
        }
        return displayName;
    }
        
    @Override
    public void generate() throws DataAccessException, Exception {
        // Renders the script stored in the function's file, with tab indentation, for the sharing
        // owner's application; the text is what install later reads.
        Long fileId = FilePopulationUtil.getFileIDForFunction(componentId);
        content = GenerateScript.getWorkflowString(Long.parseLong(mainContext.getSharedBy()), mainContext.getApplicationId(), fileId, "\t", false);
        // When no script is produced, content stays null and weightage is left unchanged.
        if(content != null) {
            weightage = PackageConstants.PackageWeightage.PAYMENT_HANDLER.weightage;
            // Weight is multiplied by incrementFactor once the line count passes threshold. The
            // alternation tries \r\n first, so each CRLF counts as one line break.
            // Trailing empty elements are dropped by split.
            if(content.split("\r\n|\r|\n").length > PackageConstants.PackageWeightage.PAYMENT_HANDLER.threshold) {
                weightage *= PackageConstants.PackageWeightage.PAYMENT_HANDLER.incrementFactor;
            }
        }
    }

    /**
     * No validation, reference collection or variable filling is done for this component type.
     */
    @Override
    public void validate() throws Exception {}    

    @Override
    public void fillRefPatches() throws Exception {}
    
    @Override
    public void fillPatchVariables() throws Exception {}
    
    @Override
    public void preInstall() throws Exception {
        // Splits componentName at the last dot: "billing.upgrade" gives namespace "billing" and
        // name "upgrade", while a name without a dot keeps an empty namespace.
        String functionName = componentName;
        String nameSpace = "";
        if (functionName.indexOf(".") != -1) {
            nameSpace = functionName.substring(0, functionName.lastIndexOf("."));
            functionName = functionName.substring(functionName.lastIndexOf(".") + 1);
        }
        // Only deleted handlers are renamed here. updateLinkName runs before componentName is
        // reassigned, so it still finds the function by its original name.
        if(status.equals(PackageConstants.PackageComponentStatus.DELETED)) {
            oldLinkName = componentName;
            newLinkName = functionName + "#Deleted";
            updateLinkName();
            // Later steps see the suffixed name, e.g. "billing.upgrade#Deleted", or just
            // "upgrade#Deleted" with no namespace.
            componentName = nameSpace.isEmpty() ? newLinkName : nameSpace + "." + newLinkName;
        }
    }
        
    /*create component in target application, store its new Id in appDetails */
    @Override
    public void install() throws Exception {
        AppDetails appDetails = mainContext.getAppDetails();
        String functionName = componentName;
        String nameSpace = "";
        if (functionName.indexOf(".") != -1) {
            nameSpace = functionName.substring(0, functionName.lastIndexOf("."));
            functionName = functionName.substring(functionName.lastIndexOf(".") + 1);
        }
        // Only added or modified handlers are written; any other status makes install do nothing.
        if(status.equals(PackageConstants.PackageComponentStatus.ADDED) || status.equals(PackageConstants.PackageComponentStatus.MODIFIED)) {
            // The first ")" is taken as the end of the header's parameter list, and the text
            // before the first space as the return type. This assumes content starts with the
            // return type.
            int index = content.indexOf(")");
            String returnValue = "";
            String funcType = content.substring(0, content.indexOf(" ")).trim();
            // Picks a return literal matching the declared type so the stub body is well formed;
            // void and unknown types get an empty body.
            switch (funcType) 
            {
                case "string":
                    returnValue = "return \"dummy_text\";";
                break;
            
                case "int":
                    returnValue = "return 1;";
                break;
            
                case "float":
                    returnValue = "return 1.0;";
                break;
            
                case "bool":
                    returnValue = "return true;";
                break;
                
                case "date":
                    returnValue = "return zoho.currentdate;";
                break;
                
                case "list":
                    returnValue = "return List();";
                break;
                
                case "map":
                    returnValue = "return Map();";
                break;
                
                case "void":
                default:
                break;
            }
            // Keeps only the header and appends the stub; "int f(int x) {...}" becomes "int f(int
            // x){return 1;}". This local shadows the field, so this.content keeps the full script
            // for postInstall.
            String content = this.content.substring(0, index+1) + "{" + returnValue + "}";
            // Scheduled runs use the stored IP address; interactive runs use the remote address of
            // the HTTP request.
            CreatorRequest populateRequest = new CreatorRequest(mainContext.isSchedule() ? mainContext.getIpAddress() : mainContext.getRequest().getRemoteAddr(), mainContext.getLoginUserZuid());
            int handlerType = 0;
            // The handler type comes from the whole componentName; any name other than "upgrade"
            // or "downgrade" leaves it at 0.
            if(componentName.equals("upgrade")) {
                handlerType = ZCPScriptConstants.ServiceHandlerType.PAYMENT_UPGRADE.getIntValue();
            }
            else if(componentName.equals("downgrade")) {
                handlerType = ZCPScriptConstants.ServiceHandlerType.PAYMENT_DOWNGRADE.getIntValue();
            }
            WorkflowBean wfBean = new WorkflowBean();
            wfBean.setScript(content);
            wfBean.setHandlerFunction(true);
            wfBean.setWorkflowTypeAsInt(handlerType);
            wfBean.setAppLinkName(mainContext.getAppLinkName());
            wfBean.setLoginZUID(Long.valueOf(populateRequest.getLoginZUID()));
            wfBean.setOwnerZUID(Long.parseLong(mainContext.getSharedBy()));
            wfBean.setIpAddress(populateRequest.getIpAddress());
            if( getWorkflowModifiedTime() != null) {
                wfBean.setWorkflowModifiedTimeInPatch( getWorkflowModifiedTime());
            }
            // A modified handler updates the application's existing handler of the same type,
            // whose function id is used as both function and workflow id.
            if (status.equals(PackageConstants.PackageComponentStatus.MODIFIED)) {
                wfBean.setUpdate(true);
                ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(mainContext.getApplicationId());
                Service_Handler_Functions paymentHandler = zcservice.getZCServiceHandlers().getServiceHandlerFunction(handlerType);
                wfBean.setFunctionID(paymentHandler.getFunctionId());
                wfBean.setWorkflowID(paymentHandler.getFunctionId());
                newComponentId = ConstrainedPopulation.populateFunctionToFile(wfBean, populateRequest);
            }
            else {
                // An added handler is created as a new function rather than updating an existing
                // one.
                wfBean.setUpdate(false);
                wfBean.setWorkflowID(Long.valueOf(-1));
                newComponentId = ConstrainedPopulation.populateFunctionToFile(wfBean, populateRequest);
            }
            // Registered under "namespace#name"; with no namespace the key is "#upgrade".
            appDetails.addFunctionId(nameSpace+"#"+functionName, newComponentId);
        }
    }

    /**
     * Renames the function row from oldLinkName to newLinkName and returns true. It returns false
     * and writes nothing unless the status is modified or deleted and both names are set and
     * differ.
     */
    public boolean updateLinkName() throws Exception {
        if(((status.equals(PackageConstants.PackageComponentStatus.MODIFIED) || status.equals(PackageConstants.PackageComponentStatus.DELETED)) && oldLinkName != null && newLinkName != null && !(oldLinkName.equals(newLinkName)))) {
            String functionName = componentName;
            String nameSpace = "";
            if (functionName.indexOf(".") != -1) {
                nameSpace = functionName.substring(0, functionName.lastIndexOf("."));
                functionName = functionName.substring(functionName.lastIndexOf(".") + 1);
            }
            // Finds the function by the current componentName split into name and namespace, so it
            // must run before componentName is changed to the new name.
            Custom_Workflow cusWorkflowRow = MetaManagerBeanImpl.getInstance().getApplication(mainContext.getApplicationId()).getFunctionRow(functionName, nameSpace);
            Long functionId = cusWorkflowRow.getFunctionId();
            UpdateQuery updateQuery = new UpdateQueryImpl("Custom_Workflow");
            updateQuery.setCriteria(ZCCriteria.get(new Column("Custom_Workflow", "FUNCTION_ID"), functionId, 0));
            updateQuery.setUpdateColumn("FUNCTION_NAME", newLinkName);
            updateQuery.setUpdateColumn("MODIFIED_DATETIME", Long.valueOf(System.currentTimeMillis()));
            // The modifier is resolved from the logged-in user's ZUID, and the modified time is
            // the current clock in milliseconds.
            updateQuery.setUpdateColumn("MODIFIED_BY",AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
            ZohoCreatorUtil.getPersistence().update(updateQuery);
            return true;
        }
        return false;
    }
    
    @Override
    public void postInstall() throws Exception {
        // Rewrites the function created or updated by install with the full script held in the
        // content field, replacing the stub body. The result of that write becomes the new
        // newComponentId.
        CreatorRequest populateRequest = new CreatorRequest(mainContext.isSchedule() ? mainContext.getIpAddress() : mainContext.getRequest().getRemoteAddr(), mainContext.getLoginUserZuid());
        WorkflowBean wfBean = new WorkflowBean();
        int handlerType = 0;
        // The handler type is derived the same way as in install, so both writes use the same type
        // for "upgrade" and "downgrade".
        if(componentName.equals("upgrade")) {
            handlerType = ZCPScriptConstants.ServiceHandlerType.PAYMENT_UPGRADE.getIntValue();
        }
        else if(componentName.equals("downgrade")) {
            handlerType = ZCPScriptConstants.ServiceHandlerType.PAYMENT_DOWNGRADE.getIntValue();
        }
        wfBean.setWorkflowID(newComponentId);	
        wfBean.setScript(content);	
        wfBean.setWorkflowTypeAsInt(handlerType);	
        // Unlike install, the app link name here is taken from AppDetails rather than directly
        // from the context.
        wfBean.setAppLinkName(mainContext.getAppDetails().getAppLinkName());	
        wfBean.setLoginZUID(Long.valueOf(populateRequest.getLoginZUID()));	
        wfBean.setOwnerZUID(Long.parseLong(mainContext.getSharedBy()));	
        wfBean.setIpAddress(populateRequest.getIpAddress());
        wfBean.setUpdate(true);
        wfBean.setFunctionID( newComponentId);
        newComponentId = ConstrainedPopulation.populateFunctionToFile(wfBean, populateRequest);
    }
}
