/*
 * Answers JSON queries about which application components use which connections. Each handler
 * reads its inputs from request attributes or getters and resolves an application id. It then asks
 * connection-reference metadata or a reference utility for the matching components and prints one
 * JSON value to the response writer. getConnectionReference groups results into buckets that carry
 * editor URLs, while getApplicationUserConnections keeps only components the caller can reach.
 * Most handlers set a JSON content type before writing, and the class keeps no per-request state
 * of its own beyond the inherited request and response.
 */
package com.zoho.creator.ipaas.action;

import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Application_Connection;
import com.zoho.creator.iengine.constants.AppComponent;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.ipaas.util.ComponentReferenceUtil;
import com.zoho.creator.ipaas.util.ConnectionOperationUtil;
import com.zoho.creator.ipaas.util.ConnectionReferenceUtil;
import com.zoho.creator.ipaas.util.ServiceUtil;
import com.zoho.creator.live.util.LiveAction;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.integration.connection.ConnectionReferenceMetaImpl;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConnectionReferenceAction extends ActionSupport {

  private static final Logger LOGGER = Logger.getLogger(ConnectionReferenceAction.class.getName());
    
  /**
   * Lists every component, across all applications linked to the connection, that references it.
   * Entries are split into forms-and-fields, pages and workflows-and-functions arrays, and each
   * carries an editor redirect_url built from the app link name.
   */
  public void getConnectionReference() throws Exception {
		
    Long connectionId = getConnectionId();
    PrintWriter out = response.getWriter();
    response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);

    JSONArray workflowsAndFuntions = new JSONArray();
    JSONArray formsAndFields = new JSONArray();
    JSONArray pages = new JSONArray();

    JSONObject resp = new JSONObject();
    
    // Only link rows for this connection are read; rows not flagged as referenced are skipped
    // below, so an app linked to the connection without using it contributes nothing.
    BeanPredicate predicate = Application_Connection.connenctionIdEqual(connectionId);
    Iterator<Application_Connection> appConnectionIterator = MetaManagerBeanImpl.getInstance().getAccount().getAppConnectionEntities(predicate);

    // The reference metadata is loaded once for the connection and then queried per application id
    // inside the loop.
    ConnectionReferenceMetaImpl ref = ConnectionReferenceMetaImpl.getInstance(connectionId);
    
    while(appConnectionIterator.hasNext()){
        
        Application_Connection appConnection = appConnectionIterator.next();
        if(appConnection.getIsReferenced()) {

            Long appId = appConnection.getApplicationId();
            ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(appId);

            String appLinkName = application.getApplicationLinkName();
            String appDisplayName = application.getApplicationDisplayName();

            Set<AppComponent> components = ref.getComponentLevelReferences(appId);
            Iterator<AppComponent> componentIterator = components.iterator();
            
            while (componentIterator.hasNext()) {

                JSONObject reference = new JSONObject();
                AppComponent component = componentIterator.next();
                AppComponent.ComponentType componentType = component.getType();

                // ServiceUtil builds the base entry for the component; the HTML-encoded app
                // display name and a redirect_url are then added to it.
                reference = ServiceUtil.getReference(component);
                reference.put("appDisplayName", IAMEncoder.encodeHTML(appDisplayName));

                // A component type with no case here is built but never added to any array, so it
                // is absent from the response.
                switch(componentType) {

                    case THIRD_PARTY_FORM:
                        reference.put("redirect_url","/" + appLinkName + "/formbuilder/" + component.getLinkName() + "/edit");
                        formsAndFields.put(reference);
                        break;

                    case INTEGRATION_FORMFIELD:
                        // A form-field reference redirects to its parent form's builder, using the
                        // parent's link name rather than the field's.
                        reference.put("redirect_url","/" + appLinkName + "/formbuilder/" + component.getParent().getLinkName() + "/edit");
                        formsAndFields.put(reference);
                        break;

                    case PAGE:
                        reference.put("redirect_url","/" + appLinkName + "/pagebuilder/" + component.getLinkName() + "/edit");
                        pages.put(reference);
                        break;

                    case FUNCTION:
                        // A function with a parent is addressed as parent.link. For example,
                        // parent util and function sendMail in app crm give
                        // /crm/customFunction/util.sendMail/edit; without a parent only the
                        // function's own link name is used.
                        String linkName = component.getParent() != null ? component.getParent().getLinkName() + "." + component.getLinkName() : component.getLinkName();
                        reference.put("redirect_url","/" + appLinkName + "/customFunction/" + linkName + "/edit");
                        workflowsAndFuntions.put(reference);
                        break;

                    case WORKFLOW:
                        reference.put("redirect_url","/" + appLinkName + "/workflowbuilder/" + component.getLinkName()+ "/edit");
                        workflowsAndFuntions.put(reference);
                        break;

                    case APPROVAL_WORKFLOW:
                        // Approval workflows put their parent's link name in the path, e.g.
                        // /crm/orders/approvalWorkFlow/approve/edit.
                        reference.put("redirect_url","/" + appLinkName + "/" + component.getParent().getLinkName() +"/approvalWorkFlow/" + component.getLinkName()+ "/edit");
                        workflowsAndFuntions.put(reference);
                        break;
                        
                    case BLUEPRINT:
                        // Blueprints are addressed by numeric component id, not by link name.
                        reference.put("redirect_url","/" + appLinkName + "/blueprint/" + component.getId() + "/edit");
                        workflowsAndFuntions.put(reference);
                        break;
                }
            }
        }
    }

    // hasReference is true when any of the three arrays got at least one entry, so a connection
    // with no referencing components yields false plus three empty arrays.
    resp.put("hasReference", (formsAndFields.length() > 0 || pages.length() > 0 || workflowsAndFuntions.length() > 0));
    resp.put("workflowsAndFuntions",workflowsAndFuntions);
    resp.put("formsAndFields",formsAndFields);
    resp.put("pages",pages);

    out.print(resp);
  }
  
  /**
   * Lists connections referenced in the current application. For each it keeps only the components
   * the caller can access, and it omits connections left with none.
   */
  public void getApplicationUserConnections() throws Exception{
    
    PrintWriter out = response.getWriter();
    response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
 
    JSONArray connectionList = new JSONArray();
    // The application comes from AuthUtil's current authorization variables, not from a request
    // parameter.
    Long applicationId = AuthUtil.variables.get().getApplication().getAppId();
    Iterator<Long> connectionIds = ConnectionReferenceUtil.getReferencedConnectionsInApplication(applicationId);
    // Ids of accessible components; this one list filters every connection's components.
    List<Long> pageIds = LiveAction.getAccessibleComponents();
    
    // When the util returns null the loop is skipped and the output is {"connection":[]}.
    if(connectionIds != null){
      while(connectionIds.hasNext()){

        JSONObject jsonObj = new JSONObject();
        Long connectionId = connectionIds.next();
        ZCConnection connectionDao = ZCConnection.getInstance(connectionId, applicationId);
      
        JSONArray componentArr = new JSONArray();
        ConnectionReferenceMetaImpl refs = ConnectionReferenceMetaImpl.getInstance(connectionId);
        Iterator<AppComponent> appSet = refs.getComponentLevelReferences(applicationId).iterator();

        while(appSet.hasNext()){
          AppComponent component = appSet.next();
          // A component passes if its own id or its parent's id is in the accessible list, so a
          // child is kept when only its parent is listed.
          if(pageIds.contains(component.getId()) || (component.getParent() != null && pageIds.contains(component.getParent().getId()))) {
      
            JSONObject componentType = new JSONObject();
            componentType.put("displayName", component.getDisplayName());
            componentType.put("linkName", component.getLinkName());
            componentType.put("type", component.getTypeName());
            componentArr.put(componentType);
          }
        }
        // Connection info is loaded before filtering, but it is written only when at least one
        // component survived.
        if(componentArr.length()>0){
          jsonObj.put("connectionInfo", connectionDao.getBasicJSON());    
          jsonObj.put("components",componentArr);
          connectionList.put(jsonObj);
        }
      }
    }
    out.print(new JSONObject().put("connection", connectionList));
  }
  
  public void getApplicationConnections() throws Exception{
    
    PrintWriter out = response.getWriter();
    response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);    
    Long applicationId = AuthUtil.variables.get().getApplication().getAppId();
    
    // The result of ConnectionOperationUtil is passed through unchanged, wrapped under the key
    // connection.
    out.print(new JSONObject().put("connection", ConnectionOperationUtil.getApplicationConnections(applicationId)));
  }
  
  /**
   * Returns the connections referenced by one component and chooses the lookup by the numeric
   * component-type parameter. A type with no case below leaves the array empty and returns
   * {"connection":[]}.
   */
  public void getConnectionsByComponent()throws Exception{
    
    PrintWriter out = response.getWriter();
    response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);

    String appLinkName = (String) request.getAttribute("appLinkName");
    // Integer.parseInt throws NumberFormatException when the type is missing or non-numeric, so
    // the handler fails before printing anything.
    int componentType = Integer.parseInt(getComponentType());
    String componentLinkName = getComponentLinkName();
    Long appId = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId();
    // Built from the component link name; the script and form-scoped workflow branches replace it
    // with an instance keyed differently.
    ComponentReferenceUtil referenceMeta = ComponentReferenceUtil.getInstance(appId, componentLinkName);
    JSONArray connectionArray = new JSONArray();
    
    switch(componentType){
      
      case 3:
        connectionArray = referenceMeta.getReferencesInPages();
        break;
      
      case 1:
        connectionArray = referenceMeta.getReferencesInIntegrationForm();
        // Falls back to plain form references when the integration-form lookup finds nothing.
        if(connectionArray.length()<1){
          connectionArray = referenceMeta.getReferencesInForm();
        }
        break;
      
      case 7:
        // This branch is keyed by script id instead of link name; a missing or non-numeric script
        // id throws NumberFormatException.
        referenceMeta = ComponentReferenceUtil.getInstance(appId, Long.valueOf(Long.parseLong(getScriptId())));
        connectionArray = referenceMeta.getReferencesInCustomFunctions();
        break;
      
      case 4:
        // A missing workflow type becomes 0, which takes the default branch and looks up WORKFLOW
        // references.
        int wfType = getWorkflowType() != null ? Integer.parseInt(getWorkflowType()) : 0;
        switch(wfType){
          // 2: approval workflow, 10: blueprint
          case 2:
          case 10:
            // These workflow kinds are scoped to a form, so the form id is resolved from the form
            // link name before the reference util is rebuilt.
            Long formId = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getForm(getFormLinkName()).getFormId();
            referenceMeta = ComponentReferenceUtil.getInstance(appId, componentLinkName,formId);
            AppComponent.ComponentType component = (wfType == 2) ? AppComponent.ComponentType.APPROVAL_WORKFLOW : AppComponent.ComponentType.BLUEPRINT;
            connectionArray = referenceMeta.getWorkflowReferences(component);
            break;
          default:
            connectionArray = referenceMeta.getWorkflowReferences(AppComponent.ComponentType.WORKFLOW);
            break;
        }
        break;

    }
    out.print(new JSONObject().put("connection",connectionArray));
  }

  /**
   * Returns the connections used in one action of a workflow, located by component link name and
   * then action link name.
   */
  public void getWfActionConnections()throws Exception{
    
    PrintWriter out = response.getWriter();
    response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
  
    String appLinkName = (String) request.getAttribute("appLinkName");
    Long appId = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId();

    ComponentReferenceUtil referenceMeta = ComponentReferenceUtil.getInstance(appId, getComponentLinkName());
    
    out.print(new JSONObject().put("connection", referenceMeta.getReferencesInWorkflowAction(getActionLinkName())));
  }

  public void getPageScriptConnections()throws Exception {
    
    PrintWriter out = response.getWriter();
    response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
    
    String appLinkName = (String) request.getAttribute("appLinkName");
    Long appId = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId();
    // Long.parseLong throws NumberFormatException on a missing or non-numeric script id, before
    // any lookup runs.
    Long scriptId = Long.parseLong(getScriptId());
    
    ComponentReferenceUtil referenceMeta = ComponentReferenceUtil.getInstance(appId, scriptId);

    out.print(new JSONObject().put("connection", referenceMeta.getReferencesInPageSnippets()));
  }

  /**
   * Lists, in the API format, every component of the named application that references the named
   * connection. The result is printed as a bare JSON array with no wrapping key.
   */
  public void getComponentReference() throws Exception {

    JSONArray componentList = new JSONArray();
    String connectionLinkName = getConnectionLinkName();
    ZCConnection connection = ZCConnection.getInstance(connectionLinkName);

    String appLinkName = (String) request.getAttribute("appLinkName");
    Long appId = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId();

    // The connection link name is resolved to its id because reference metadata is keyed by
    // connection id.
    Set<AppComponent> connectionReferences =  ConnectionReferenceMetaImpl.getInstance(connection.getConnectionId()).getComponentLevelReferences(appId);
    Iterator<AppComponent> appComponentItr = connectionReferences.iterator();

    while (appComponentItr.hasNext()) {
        AppComponent component = appComponentItr.next();
        componentList.put(ServiceUtil.getReferenceForApi(component));
    }

    response.getWriter().print(componentList);
  }

  public void getLiveReference() throws Exception {

    String connectionLinkName = getConnectionLinkName();
    String appLinkName = (String) request.getAttribute("appLinkName");
    // Delegates to ConnectionOperationUtil with the request locale and prints its result as
    // returned.
    response.getWriter().print(ConnectionOperationUtil.getLiveComponents(appLinkName, connectionLinkName,request.getLocale()));
  }
}
