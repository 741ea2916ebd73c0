package com.zoho.creator.deluge.validate;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.bean.workflow.FormWorkflowBean;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;

public class ValidateTree {
  private static Logger logger = Logger.getLogger(ValidateTree.class.getName());

  public static ViewComponentBean getCustomActionComponentByDispName(String dispName, ViewBean viewBean) throws Exception {
    List<ViewComponentBean> viewComps = viewBean.getViewCompsList();
    for (ViewComponentBean each : viewComps) {
      // Custom components must have a non-null custom action name. The first match wins, and null
      // is returned when nothing matches.
      if(each.isCustomComponent() && each.getCustomActName().equals(dispName)) {
        return each;
      }
    }
    return null;
  }
  
  public static ViewComponentBean getViewCompBeanByDispName(String linkName, ViewBean viewBean)
  {
    List<ViewComponentBean> viewComps = viewBean.getViewCompsList();
    for (ViewComponentBean viewCompBean : viewComps)
    {
      // Components with a null link name are skipped. The first match wins.
      if ((viewCompBean.getCompleteLinkName() != null) && (viewCompBean.getCompleteLinkName().equals(linkName))) {
        return viewCompBean;
      }
    }
    return null;
  }

  /**
   * Every caller casts this to DelugeAppBean, so it must be set to one before any method that uses
   * it runs.
   */
  SymbolTable symTable = null;

  public void checkForLazyCompInCriteria(CommonTree boolExprTree,ViewBean viewBean) throws Exception {
    checkForLazyCompInCriteria(boolExprTree, viewBean, viewBean, false,false, false);
  }

  public void checkForLazyCompInCriteria(CommonTree boolExprTree,ViewBean viewBean, ViewBean parentViewBean, Boolean skipValidation,Boolean isCustomFunction, Boolean isRelatedFieldFromFunctionTree) throws Exception {

    // Stops at once when the parent view is already flagged lazy on the bean and registered in the
    // symbol table, so the same view is not walked or registered twice.
    if(parentViewBean.hasLazyComp() && ((DelugeAppBean)symTable).isLazyComp(parentViewBean.getViewLinkName())){
      return;
    }

    // These node types wrap a single child. The walk descends into child 0 with all flags reset.
    if((boolExprTree.getType() == 8) || (boolExprTree.getType() == 342) || (boolExprTree.getType() == 703)){
      checkForLazyCompInCriteria((CommonTree)boolExprTree.getChild(0),viewBean, parentViewBean, false,false, false);
    }
    else if((boolExprTree.getChildCount() == 2) && !isRelatedFieldFromFunctionTree || boolExprTree.getType() == 702 || boolExprTree.getType() == 701){
      CommonTree leftChild = (CommonTree)boolExprTree.getChild(0);
      checkForLazyCompInCriteria(leftChild,viewBean, parentViewBean, false,false, false);

      CommonTree rightChild = (CommonTree)boolExprTree.getChild(1);
      // The right-hand call is treated as a custom function when the left side is a bare name with
      // no children, or a type 189 node with at most one child.
      if((rightChild.getType() == 28)  && (leftChild.getChildCount() == 0 || (leftChild.getChildCount() <= 1 && leftChild.getType() == 189))){
        isCustomFunction = true;
      }
      // The right side is visited with skipValidation true, so field lookups there are not
      // checked. Only call nodes and the other branches still apply.
      checkForLazyCompInCriteria(rightChild,viewBean, parentViewBean, true, isCustomFunction, false);  
    }  
    else if(boolExprTree.getType() == 47){
      if(AppScriptUtil.isADLMPublish.get())
      logger.log(Level.SEVERE, "ADLM checkForLazyCompInCriteria :: FETCHFIELDDATA :: viewLinkName: {0}", viewBean.getViewLinkName());
      CommonTree doExpr = (CommonTree)boolExprTree.getChild(0);
      String fetFormLinkName = doExpr.getChild(0).getText();
      // Unlike the other branches, this marks viewBean rather than parentViewBean. The isLazyComp
      // check keeps it from being registered twice.
      if(!((DelugeAppBean) symTable).hasForm(fetFormLinkName) && !symTable.isLazyComp(viewBean.getViewLinkName())) {
        viewBean.setHasLazyComp(true);
        ((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
        return;
      }
    }
    else if(boolExprTree.getType() == 138){
      // For type 138 the criteria sits three levels down, at child 2, then child 0, then child 0.
      // The other children are not inspected.
      checkForLazyCompInCriteria((CommonTree)boolExprTree.getChild(2).getChild(0).getChild(0),viewBean, parentViewBean, false, false, false);
    }
    else if(boolExprTree.getType() == 28){
      CommonTree funcTree = (CommonTree)boolExprTree.getChild(0);
      CommonTree argumentsTree = null;
      CommonTree variableTree = (CommonTree)funcTree.getChild(0);
      if(isCustomFunction) {
        String functionName = funcTree.getText();
        String nameSpace =  null;
        String refAppName = null;
        Boolean isSameApp = false;
        Boolean isLazy = false;
        // Child 0 is the app link name, where "thisapp" means the current app. Child 1, when
        // present, holds the namespace as its first child.
        if(variableTree.getChildCount() > 0){
          refAppName = variableTree.getChild(0).getText();
          if(refAppName.equals("thisapp")){
            isSameApp = true;
          }
          if(variableTree.getChildCount() > 1){
            nameSpace = variableTree.getChild(1).getChild(0).getText();
          }
        }
        // During a zip import, the function is lazy when it is not yet registered in this app's
        // table or in the referenced app's table.
        if(symTable.isZipDSImport()) {
          if((isSameApp && symTable.getFunction(functionName, nameSpace) == null) || (!isSameApp && ((DelugeAppBean)symTable).getSymbolTable(refAppName).getFunction(functionName, nameSpace) == null)) {
            isLazy = true;
          }  
        } else {
          // Outside a zip import, a function call in a view that is not being updated is treated as lazy
          if(!viewBean.isUpdate()) {
            isLazy = true;
          }
        }
        // Laziness is recorded on parentViewBean, so the whole top-level view is marked even when
        // the call sits in a nested criteria.
        if(isLazy) {
          parentViewBean.setHasLazyComp(true);
          ((DelugeAppBean)symTable).addLazyComponent(parentViewBean.getViewLinkName());
          return;
        }
      }
      else{
        argumentsTree = (CommonTree)funcTree.getChild(1);
        CommonTree leftChild = (CommonTree)variableTree.getChild(0);

        // A two-child variable node is a related-field reference. Passing
        // isRelatedFieldFromFunctionTree routes it to the related-field branch below.
        if(variableTree.getChildCount() == 2){
          checkForLazyCompInCriteria(variableTree,viewBean, parentViewBean, false, false, true);
        }
        else{
          checkForLazyCompInCriteria(leftChild,viewBean, parentViewBean, false,false, false);
        }
        
        CommonTree rightChild = (CommonTree)argumentsTree.getChild(0);
  
        // Same as leftChild having no children and the first argument being a type 28 call. Only
        // then is that argument checked as a custom function.
        if(!((leftChild.getChildCount() != 0) || (rightChild.getType() != 28))){
          checkForLazyCompInCriteria(rightChild,viewBean, parentViewBean, false, true,false);  
        }
      }
      
    }
    else if(!skipValidation && (isRelatedFieldFromFunctionTree  || boolExprTree.getType() == 189 || boolExprTree.getType() == 27)){
      String fieldLinkName = boolExprTree.getChild(0).getText();
      String refFieldLinkName = null;
      
      // The referenced field name comes from the first child of child 1 for function-tree
      // references, from child 1 itself for type 27, and from the first child of child 0 for type
      // 189.
      if(isRelatedFieldFromFunctionTree){
        refFieldLinkName = ((CommonTree)boolExprTree.getChild(1)).getChild(0).getText();
      }
      else if(boolExprTree.getType() == 27){
        refFieldLinkName = boolExprTree.getChild(1).getText();
      }
      else{
        refFieldLinkName = ((CommonTree)boolExprTree.getChild(0)).getChild(0).getText();
      }

      DelugeFormBean formBean = (DelugeFormBean) viewBean.getFormBean();
      DelugeFormComponentBean fcBean = (DelugeFormComponentBean) formBean.getFormComponentBean(fieldLinkName);
      // A field that cannot be found is not reported as an error here. It marks the parent view
      // lazy and the walk of this node stops.
      if(fcBean == null || fcBean.isLazyComponent()){
        parentViewBean.setHasLazyComp(true);
        ((DelugeAppBean)symTable).addLazyComponent(parentViewBean.getViewLinkName());
        return;
      }

      DelugeFormBean refNView = fcBean.getRefNView();
      // The reference form's component details must be loaded before its fields can be looked up.
      refNView.loadNViewCompDetails();
      DelugeFormComponentBean refFCBean = (DelugeFormComponentBean) refNView.getFormComponentBean(refFieldLinkName);
      if(refFCBean == null || refFCBean.isLazyComponent()){
        parentViewBean.setHasLazyComp(true);
        ((DelugeAppBean)symTable).addLazyComponent(parentViewBean.getViewLinkName());
        return;
      }
    }

    else if(!skipValidation && boolExprTree.getChildCount() <= 0){
      String fieldLinkName = boolExprTree.getText();
      DelugeFormBean formBean = (DelugeFormBean) viewBean.getFormBean();    
      DelugeFormComponentBean fcBean = (DelugeFormComponentBean) formBean.getFormComponentBean(fieldLinkName); 
      if(fcBean == null || fcBean.isLazyComponent()){
        parentViewBean.setHasLazyComp(true);
        ((DelugeAppBean)symTable).addLazyComponent(parentViewBean.getViewLinkName());
        return;
      }
    }
  }

  /**
   * True when the lookup points at its own form. If the referenced app is known, the app link
   * names must also match, and both null counts as a match. With no referenced app, matching form
   * names are enough.
   */
  private boolean isSelfLookupComponent(RelatedFormComponentBean formCompBean) {
    if (formCompBean.getFormBean().getFormLinkName().equals(formCompBean.getReferenceForm())) {

      if (formCompBean.getRefNView() != null && formCompBean.getRefNView().getAppBean() != null) {
        String curAppLinkName = formCompBean.getFormBean().getAppBean().getAppLinkName();
        String refAppLinkName = formCompBean.getRefNView().getAppBean().getAppLinkName();
        if ((curAppLinkName != null && curAppLinkName.equals(refAppLinkName)) || (curAppLinkName == null && refAppLinkName == null)) {
          return Boolean.TRUE;
        }
      }
      else {
        return Boolean.TRUE;
      }
    }
    return Boolean.FALSE;
  }
  
  /**
   * True only when the referenced app is known, has a non-null link name, and differs from the
   * current app. A null current app link name counts as different.
   */
  private boolean isOtherAppLookupReference(RelatedFormComponentBean formCompBean) {
    if (formCompBean.getRefNView() != null && formCompBean.getRefNView().getAppBean() != null) {
      String curAppLinkName = formCompBean.getFormBean().getAppBean().getAppLinkName();
      String refAppLinkName = formCompBean.getRefNView().getAppBean().getAppLinkName();
      if (refAppLinkName != null && (curAppLinkName == null || !curAppLinkName.equals(refAppLinkName))) {
        return Boolean.TRUE;
      }
    }
    else {
      return Boolean.FALSE;
    }
    return Boolean.FALSE;
  }
  
  public static void validateCustomTask(FormWorkflowBean formWfBean, CommonTree taskTree) throws Exception{
    DelugeFormBean formBean = formWfBean.getFormBean();
    CommonTree wfContextTree = (CommonTree)taskTree.getFirstChildWithType(585);
    CommonTree associateFieldTree = (CommonTree)taskTree.getFirstChildWithType(16);
    Boolean isButtonWorkflow = false;
    int subEventWfType = 1;
    
    // Runs first, so its field checks can throw before the ones below.
    constructCustomEvent(formWfBean,taskTree);
    
    // A context of "field" is kept as it is. Anything else gets an "on" prefix, for example
    // "click" becomes "onclick".
    String wfContextTypeStr = wfContextTree.getChild(0).getText().equalsIgnoreCase("field") ? wfContextTree.getChild(0).getText() : "on" + wfContextTree.getChild(0).getText();
    
    if(wfContextTypeStr.equalsIgnoreCase("onclick")) {
      formWfBean.setType(6);
      formWfBean.setSubEventType(subEventWfType);
      isButtonWorkflow = true;
    }
    else if (wfContextTree.getChildCount() > 1) {
      // The second context word is appended with no separator.
      wfContextTypeStr += wfContextTree.getChild(1).getText();
    }
    // The combined key must be present in subEventVsType, because a missing key fails when it is
    // unboxed.
    subEventWfType = (Integer) WorkflowUtil.subEventVsType.get(wfContextTypeStr);

    if (associateFieldTree != null) {
      String fieldLinkName = null;
      String subFormCompLinkname = null;
      // A type 27 child names a subform field. Child 0 is the subform and its first child is the
      // field inside that subform.
      if(associateFieldTree.getFirstChildWithType(27)!=null){
        associateFieldTree = (CommonTree)associateFieldTree.getFirstChildWithType(27);
        fieldLinkName = associateFieldTree.getChild(0).getText();
        subFormCompLinkname = associateFieldTree.getChild(0).getChild(0).getText();
      }
      else{
        fieldLinkName = associateFieldTree.getChild(0).getText();
      }
      
      // Button workflows skip the form-field check because the name refers to a button.
      if(!isButtonWorkflow && !formBean.hasFormComponent(fieldLinkName)&& !formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName)) {
        throw new ApplicationException("fieldNotExistInForm", new String[] { fieldLinkName.toString(), formBean.getFormLinkName() }, taskTree.getLine());
      }
      
      if(subFormCompLinkname != null){   
        DelugeFormComponentBean subformbean = (DelugeFormComponentBean)formBean.getFormComponentBean(fieldLinkName);
        
        if(!subformbean.isSubForm()) {
          throw new ApplicationException("fieldIsNotASubForm",new String[] { fieldLinkName, formBean.getFormLinkName()}, taskTree.getLine());
        }
        
        subformbean.getRefNView().loadNViewCompDetails();
        
        if(!subformbean.getRefNView().hasFormComponent(subFormCompLinkname)&& !subformbean.getRefNView().getCompositeSubComponentsMap().containsKey(subFormCompLinkname) ){  
          throw new ApplicationException("fieldNotExistInSubForm", new String[] {subFormCompLinkname, fieldLinkName}, taskTree.getLine());
        }
        
        formWfBean.setSubFormCompLinkName(subFormCompLinkname);
        // Any subform field overrides the sub-event type with 5.
        subEventWfType = 5;
      }
      
      // Type 6 stores the name as a button link name with quotes removed.
      if(formWfBean.getType() == 6){
        formWfBean.setBtnLinkName(removeQuotes(fieldLinkName.toString().trim()));
      }
      else{
        formWfBean.setFormCompLinkName(fieldLinkName);
      }
    } 
    formWfBean.setSubEventType(subEventWfType);
  }
  
  public static void constructCustomEvent(FormWorkflowBean formWfTaskBean, CommonTree taskTree) throws Exception {
    CommonTree wfContextTree = (CommonTree)taskTree.getFirstChildWithType(585);
    CommonTree associateFieldTree = (CommonTree)taskTree.getFirstChildWithType(16);
    FormBean formBean = formWfTaskBean.getFormBean();
    Integer customProcessWfType=1;
    
    if(formWfTaskBean.getType() == 5){
      customProcessWfType = DelugeUtil.CustomProcessWorkflowType.CUSTOM_ACTION_WORKFLOW.workflowType;
    }
    else if(formWfTaskBean.getType() == 6){
      customProcessWfType = DelugeUtil.CustomProcessWorkflowType.CUSTOM_WORKFLOW.workflowType;
    }
    else if(formWfTaskBean.getType() == 3 || formWfTaskBean.getType() == 4 ){
      customProcessWfType = 19;
    }
    else{
      // Here words are joined with spaces, for example "a" and "b" give "on a b", and quotes are
      // removed before the lookup.
      String wfContextTypeStr="on "+wfContextTree.getChild(0).getText();
      if(wfContextTree.getChildCount() > 1){
        wfContextTypeStr += " " + wfContextTree.getChild(1).getText();
      }
      customProcessWfType = DelugeUtil.CustomProcessWorkflowType.getWorkflowType(removeQuotes(wfContextTypeStr),formWfTaskBean.getExecutionContext());
    }
    if (associateFieldTree != null) {
      String fieldLinkName = null;
      String subFormCompLinkname = null;
      if(associateFieldTree.getFirstChildWithType(27)!=null){
        associateFieldTree = (CommonTree)associateFieldTree.getFirstChildWithType(27);
        fieldLinkName = associateFieldTree.getChild(0).getText();
        subFormCompLinkname = associateFieldTree.getChild(0).getChild(0).getText();
      }
      else{
        fieldLinkName = associateFieldTree.getChild(0).getText();
      }
      
      if(!formBean.hasFormComponent(fieldLinkName)&& !formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName)) {
        throw new ApplicationException("fieldNotExistInForm", new String[] { fieldLinkName.toString(), formBean.getFormLinkName() }, taskTree.getLine());
      }
      
      if(subFormCompLinkname != null){
        DelugeFormComponentBean subformbean = (DelugeFormComponentBean)formBean.getFormComponentBean(fieldLinkName);
       
        if(!subformbean.isSubForm()) {
          throw new ApplicationException("fieldIsNotASubForm",new String[] { fieldLinkName, formBean.getFormLinkName()}, taskTree.getLine());
        }
        subformbean.getRefNView().loadNViewCompDetails();

        if(!subformbean.getRefNView().hasFormComponent(subFormCompLinkname)&& !subformbean.getRefNView().getCompositeSubComponentsMap().containsKey(subFormCompLinkname)){  
          throw new ApplicationException("fieldNotExistInSubForm", new String[] {subFormCompLinkname, fieldLinkName}, taskTree.getLine());
        }
        
        // Subform-field events override the type by execution context: 1 gives 32, 2 gives 42, and
        // every other context gives 21.
        switch(formWfTaskBean.getExecutionContext()){
          case 1:
            customProcessWfType = 32;
            break;
            
          case 2:
            customProcessWfType = 42;
            break;
            
          case 4:
            customProcessWfType = 21;
            break;
           
          default:
            customProcessWfType = 21;

        }
      }
    }

    // The lookup may yield null, in which case the event type falls back to 1.
    if(customProcessWfType == null) {
      customProcessWfType = 1;
    }
    formWfTaskBean.setFormEventType(customProcessWfType);
  }
  
  /**
   * Each child node is one connection. Its text is the link name and its children are the
   * attributes. Each result is registered on the app bean.
   */
  public void convertConnectionTreeIntoObject(CommonTree connectionsTree)throws Exception {
    Iterator<CommonTree> connections=connectionsTree.getChildren().iterator();
    DelugeAppBean appBean=(DelugeAppBean)symTable;
    while(connections.hasNext()){
      CommonTree connection=connections.next();
      Iterator<CommonTree> conAttributeIter=connection.getChildren().iterator();
      String connectionLinkName=connection.getText();
      
      // Link names longer than 50 characters are rejected.
      if(connectionLinkName != null && connectionLinkName.length() > 50) {
        throw new ApplicationException("connection.linknamemaxchar", connectionLinkName, connection.getLine());
      }
      
      ConnectionInfo connectionInfo=new ConnectionInfo();
      connectionInfo.setLinkName(connectionLinkName);
      
      // Only one connector attribute is allowed per connection. Repeating the same kind gives the
      // specific duplicate message, and mixing kinds gives duplicatereference.
      boolean isConnectorMarked = false;
      boolean isConnectorPropertyMarked = false; 
      boolean isCustomConnectorPropertyMarked = false;	
      
      // Connections are registered only after all their attributes are read, so a repeated link
      // name later in the same tree is also caught here.
      if(appBean.hasConnection(connectionLinkName)) {
    	  throw new ApplicationException("connection.redundantconnectionlinkname", connectionLinkName, connection.getLine());
      }
      
      while(conAttributeIter.hasNext()){
        CommonTree conAttribute=conAttributeIter.next();
        HashMap<String,Object> attributeEntity=AppSyntax.convertAttributeTree(conAttribute);
        // The attribute map must hold both LABEL and LABELCONTENT.
        String attributeLabelName=attributeEntity.get("LABEL").toString();
        String value=attributeEntity.get("LABELCONTENT").toString();
        AppSyntax.CONNECTION_PROPERTIES connectionProp=AppSyntax.CONNECTION_PROPERTIES.getProperty(attributeLabelName);
        
        if(connectionProp==null){
          throw new ApplicationException("connection.invalidproperty", new String[]{attributeLabelName , connectionLinkName}, conAttribute.getLine());
        }
        if(connectionProp==AppSyntax.CONNECTION_PROPERTIES.DISPLAY_NAME && value != null){
          // Length and characters are checked after quotes and escapes are removed, so quotes do
          // not count toward the 50.
          String actualDisplayName = removeQuotesAndEscapeChars(value);
          if(actualDisplayName.length() > 50) {
            throw new ApplicationException("connection.dispnamemaxchar", actualDisplayName, conAttribute.getLine());
          }
          // Allows letters, marks, digits, and the listed whitespace and punctuation only.
          if(!actualDisplayName.matches("^[\\p{L}\\p{M}\\p{N}\\-\\_\\r\\t\\f\\ \\*\\@\\/\\\\!\\:\\|\\~|&amp;\\.\\+]+$")){
            throw new ApplicationException("connection.displaynamevalidation", conAttribute.getLine());
          }
        }
        switch(connectionProp)
        {
          case SERVICE_VERSION:
          case CONNECTOR:
            {
              if(isConnectorPropertyMarked)
              {
                throw new ApplicationException("connection.connector.duplicateconnector", conAttribute.getLine());
              }
              if(isConnectorMarked)
              {
                throw new ApplicationException("connection.connector.duplicatereference", conAttribute.getLine());
              }
              isConnectorPropertyMarked = true;
              isConnectorMarked = true;
              ZCConnector connector;
              try
              {
                // Any lookup failure is logged and reported as an invalid version at the
                // connection's line.
                connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, value);
              }
              catch(Exception ex)
              {
                logger.log(Level.SEVERE, "Exception occurred while getting Service Version - Check for valid Service Version Name", ex);
                throw new ApplicationException("connection.invalidversion", value, connection.getLine());
              }
              // Hidden services are rejected.
              if(connector.isHiddenService()) {
                throw new ApplicationException("connection.usertype.notsupported", value, conAttribute.getLine());
              }
              else {
                logger.log(Level.FINEST, "Not a system service version");
              }
              connectionInfo.setConnector(connector);
              connectionInfo.setPublic(true);
              break;
            }
          case CUSTOM_CONNECTOR:
            if(isCustomConnectorPropertyMarked)
            {
              throw new ApplicationException("connection.connector.duplicatecustomconnector", conAttribute.getLine());
            }
            if(isConnectorMarked)
            {
              throw new ApplicationException("connection.connector.duplicatereference", conAttribute.getLine());
            }
            isCustomConnectorPropertyMarked = true;
            isConnectorMarked = true;
            connectionInfo.setConnectorLinkName(value);
            connectionInfo.setPublic(false);
            break;
          case PERMISSIONS:
            // Scopes sit under a type 222 node, then a type 11 node. Each has its quotes removed
            // and keeps its order.
            CommonTree labelContent = (CommonTree) conAttribute.getFirstChildWithType(222);
            CommonTree permissionsTree = (CommonTree) labelContent.getFirstChildWithType(11);
            List permissionsList = permissionsTree.getChildren();
            String[] permissions = new String[permissionsList.size()];
            int index = 0;
            for (Object permission : permissionsList) {
            	String permissionValue = removeQuotes(permission.toString());
            	permissions[index++] = permissionValue;
            }
            connectionInfo.setConnectedScopesArr(permissions);
          break;
          default:
            invokeBeanMethod(connectionInfo, connectionProp.getDataType(), connectionProp.getMethodName() , value);
          break;
        }
      }
      appBean.setConnection(connectionLinkName, connectionInfo);
    }
  }
}
