/*
 * Answers JSON requests about integration connections: where one connection is referenced across
 * applications, and which connections a form, view, page, workflow or function uses. Each public
 * handler takes its inputs from request attributes, request parameters, getters from the action
 * base or the thread-local AuthUtil variables. It resolves application and component metadata
 * through MetaManagerBeanImpl, collects references from ConnectionReferenceMetaImpl,
 * ComponentReferenceUtil or CommonUtil, and prints one JSON object or array to the response
 * writer. getApplicationConnections passes control to getComponentConnections when a componentType
 * parameter is present, and that method builds its error payload with getResourceWFConnexs.
 */
package com.zoho.creator.ipaas.reference;

import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.references.ConnectionReferenceUtilImpl;
import com.zoho.creator.edit.references.interfaces.ConnectionReferenceUtilAPI;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Application_Connection;
import com.zoho.creator.iengine.constants.AppComponent;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.ipaas.action.ActionSupport;
import com.zoho.creator.ipaas.creatorutil.CommonUtil;
import com.zoho.creator.ipaas.creatorutil.SystemIntegrationUtil;
import com.zoho.creator.ipaas.exception.IntegrationErrorKeyGenerator;
import com.zoho.creator.ipaas.exception.IntegrationExceptionHandler;
import com.zoho.creator.ipaas.exception.WorkflowConnectionInfo;
import com.zoho.creator.ipaas.util.ConnectorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.integration.connection.ConnectionReferenceMetaImpl;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConnectionReferenceAction extends ActionSupport {

	private static final Logger LOGGER= Logger.getLogger(ConnectionReferenceAction.class.getName());

	public ConnectionReferenceAction() {
		super();
	}

	/**
	 * Lists every referencing component, across all applications linked to the connection named by
	 * getConnectionLinkName, sorted into three arrays. Each entry gets the HTML-encoded
	 * application display name and a redirect_url to the editor for that component.
	 */
	public void getConnectionReference() throws Exception {
		Long connectionId = ZCConnection.getInstance(getConnectionLinkName()).getConnectionId();
		PrintWriter out = response.getWriter();
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		JSONArray workflowsAndFuntions = new JSONArray();
		JSONArray formsAndFields = new JSONArray();
		JSONArray pages = new JSONArray();
		JSONObject resp = new JSONObject();
		BeanPredicate predicate = null;
		// When the connection has checkout-proxied payment connections, the application links are
		// matched on those ids instead of the connection's own id. Otherwise the match is on the
		// connection id alone. The same list is handed to the reference meta before any component
		// lookups.
		List<Long> paymentConnectionIds = SystemIntegrationUtil.getCheckoutProxiedConnectionIds(connectionId);
		if(paymentConnectionIds.size()>0) {
			predicate = Application_Connection.connenctionIdIn(paymentConnectionIds);
		}else {
			predicate = Application_Connection.connenctionIdEqual(connectionId);
		}
		Iterator<Application_Connection> appConnectionIterator =  MetaManagerBeanImpl.getInstance().getAccount().getAppConnectionEntities(predicate);
		ConnectionReferenceMetaImpl ref = ConnectionReferenceMetaImpl.getInstance(connectionId);
		ref.setPaymentConnectionIds(paymentConnectionIds);
		while(appConnectionIterator.hasNext() ) {
			Application_Connection appConnection = appConnectionIterator.next();
			// Application links not flagged as referenced add nothing, even though the connection
			// is linked to them.
			if (!appConnection.getIsReferenced() ) {
				continue;
			}
			Long appId = appConnection.getApplicationId();
			ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(appId);
			String appLinkName = application.getApplicationLinkName();
			String appDisplayName =  application.getApplicationDisplayName();
			Set<AppComponent> components = ref.getComponentLevelReferences(appId);
			Iterator<AppComponent> componentIterator = components.iterator();
			while(componentIterator.hasNext() ) {
				JSONObject reference = new JSONObject();
				AppComponent   component  = componentIterator.next();
				AppComponent.ComponentType componentType = component.getType();
				// The empty object created above is replaced by the JSON that ConnectorUtil builds
				// for the component.
				reference = ConnectorUtil.getReference(component);
				reference.put("appDisplayName", IAMEncoder.encodeHTML(appDisplayName));
				// Component types with no case here, such as FORM, are left out of every array.
				switch(componentType) {
					// A function under a parent gets a dotted link name: parent "utils" and
					// function "sync" give "/app/customFunction/utils.sync/edit".
					case FUNCTION: String linkName = component.getParent() != null ? component.getParent().getLinkName() + "." + component.getLinkName() : component.getLinkName();
								reference.put("redirect_url", "/" + appLinkName + "/customFunction/" + linkName + "/edit");
								workflowsAndFuntions.put(reference);
								break;
					case WORKFLOW: reference.put("redirect_url", "/" + appLinkName + "/workflowbuilder/" + component.getLinkName() + "/edit");
								workflowsAndFuntions.put(reference);
								break;
					// Approval workflows, like integration form fields below, call getParent()
					// with no null check, so these types need a parent component in the URL.
					case APPROVAL_WORKFLOW: reference.put("redirect_url", "/" + appLinkName + "/" + component.getParent().getLinkName() + "/approvalWorkFlow/" + component.getLinkName() + "/edit" );
								workflowsAndFuntions.put(reference);
								break;
					// Blueprints are addressed by numeric component id, not by link name.
					case BLUEPRINT: reference.put("redirect_url", "/" + appLinkName + "/blueprint/" + component.getId() + "/edit");
								workflowsAndFuntions.put(reference);
								break;		
					case THIRD_PARTY_FORM: reference.put("redirect_url", "/" + appLinkName + "/formbuilder/" + component.getLinkName() + "/edit");
                               formsAndFields.put(reference);
                               break;
					case INTEGRATION_FORMFIELD: reference.put("redirect_url", "/" + appLinkName + "/formbuilder/" + component.getParent().getLinkName() + "/edit");
							   formsAndFields.put(reference);
							   break;
					case PAGE:  reference.put("redirect_url", "/" + appLinkName + "/pagebuilder/" + component.getLinkName() + "/edit");
								pages.put(reference);
								break;
                    case BATCH_WORKFLOW:
                    	reference.put("redirect_url", "/" + appLinkName + "/batchprocess/" + component.getLinkName() + "/edit");
                    	workflowsAndFuntions.put(reference);
                    	break;
				}
			}
		}
		// hasReference is true as soon as any one of the three arrays has an entry.
		resp.put("hasReference", formsAndFields.length() > 0 || pages.length() > 0 || workflowsAndFuntions.length() > 0 );
		resp.put("workflowsAndFuntions", workflowsAndFuntions);
		resp.put("formsAndFields", formsAndFields);
		resp.put("pages", pages);
		out.print(resp);
	}

	/**
	 * Resolves the form from the appLinkName and formLinkName request attributes. It returns the
	 * form's connection references for create access at the onLoad event, wrapped under
	 * "connection".
	 */
	public void getFormLiveReferences() throws Exception {
		PrintWriter out = response.getWriter();
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		JSONObject connectionsJSON = new JSONObject();
		String appLinkName = (String) request.getAttribute("appLinkName");
		ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		String formLinkName = (String) request.getAttribute("formLinkName");
		Long formId = application.getForm(formLinkName).getFormId();
		connectionsJSON = ConnectionReferenceUtilAPI.getInstance(application.getApplicationId()).getReferencesForForm(formId, ConnectionReferenceUtilImpl.AccessType.create, ConnectionReferenceUtilImpl.EventType.onLoad);
		out.print(new JSONObject().put("connection", connectionsJSON));
	}
	
	/**
	 * The application comes from the thread-local auth variables. Application administrators,
	 * developers and account admins get every connection of the application. Any other user gets
	 * only the connections returned for their login user id.
	 */
	public void getApplicationConnections() throws Exception {
		PrintWriter out = response.getWriter();
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		Long applicationId = AuthUtil.variables.get().getApplication().getAppId();
		ZCAppResource resource = MetaManagerBeanImpl.getInstance().getApplication(applicationId).getResource();
		Long userId = AuthUtil.variables.get().getLogin().getLoginUserId();
		// The response writer and content type are already set here, and getComponentConnections
		// then prints the whole response itself.
		if(request.getParameter("componentType") != null) {
			getComponentConnections();	
		}
		else if(resource.isAdministrator(userId) || resource.isDeveloper(userId) || AuthUtil.variables.get().isAdmin()) {
			out.print(new JSONObject().put("connection", CommonUtil.getApplicationConnections(applicationId)));
		} else {
			out.print(new JSONObject().put("connection", CommonUtil.getApplicationUserConnections(userId)));
		}

	}
	
	/**
	 * Builds {errorDetails, invalidCxnArr} for one connection. is_enabled is true when there is no
	 * error or the error is UNAUTHORIZED. For UNAUTHORIZED the type is "unauthorized" and
	 * is_enabled is true; for DISABLED or APP_ACCESS_DISABLED the type is "disabled" and
	 * is_enabled is false. With a null error, errorDetails stays empty. When authorizing is not
	 * allowed, invalidCxnArr holds one empty object.
	 */
	public JSONObject getResourceWFConnexs(ZCConnection connection, IntegrationErrorKeyGenerator.IntegError integError) {
		JSONObject formWFCxns = new JSONObject();
		JSONObject errorDetails = new JSONObject();
		JSONObject connectionDetails = new JSONObject();
		JSONArray invalidCxnArr = new JSONArray();
		Boolean isConnectionEnabled = IntegrationErrorKeyGenerator.IntegError.UNAUTHORIZED.equals(integError) || null == integError;
		if(IntegrationExceptionHandler.isAuthorizeAllowed(connection)) {
			List<String> permissions = new ArrayList<>();
			permissions.add("permissions");
			connectionDetails = connection.getJSON(permissions);
			connectionDetails.put("is_enabled", isConnectionEnabled);
		} 
		
		if(integError != null) {
			errorDetails.put("msg", IntegrationErrorKeyGenerator.ErrorKeyGenerator.getErrorKey(connection, null, integError));
			errorDetails.put("type", !isConnectionEnabled ? "disabled" : "unauthorized");
		}
		invalidCxnArr.put(connectionDetails);
		formWFCxns.put("errorDetails", errorDetails);
		formWFCxns.put("invalidCxnArr", invalidCxnArr);
		return formWFCxns;
	}
	
	/**
	 * Needs the componentId and componentType request parameters, and formAccessType for forms; a
	 * missing or non-numeric value throws from the parse calls. A FORM component id is used as the
	 * form, with its access type taken from formAccessType. Any other type is read as a view id,
	 * its base form is used, and access is fixed to edit.
	 */
	private void getComponentConnections() throws Exception {
		Variables variables = AuthUtil.variables.get();
		Long componentId = Long.parseLong(variables.getRequest().getParameter("componentId"));
		int componentType = Integer.parseInt(variables.getRequest().getParameter("componentType"));
		ConnectionReferenceUtilImpl.AccessType accessType = (componentType == Variables.ComponentType.FORM.ordinal()) ? ConnectionReferenceUtilImpl.AccessType.getAccessType(Integer.parseInt(variables.getRequest().getParameter("formAccessType"))) : ConnectionReferenceUtilImpl.AccessType.edit;
		ZCForm form = (componentType == Variables.ComponentType.FORM.ordinal())
				? (ZCForm) MetaManagerBeanImpl.getInstance().getForm(componentId)
				: MetaManagerBeanImpl.getInstance().getView(componentId).getBaseForm();

		PrintWriter out = response.getWriter();
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		// A form backed by a data source reports only on that data source's connection. Any other
		// form reports its workflow connections for the chosen access type at onLoad.
		ZCDataSource datasource = ZCDataSource.getInstance(form.getServiceModuleId());
		if(null != datasource) {
			ZCConnection connection = datasource.getConnection();
			// The checks run in priority order and the first failure wins: disabled, then not
			// allowed for the form's application, then not connected. The error is null only when
			// all three pass.
			IntegrationErrorKeyGenerator.IntegError integError = !connection.isEnabled() ? IntegrationErrorKeyGenerator.IntegError.DISABLED 
				: (!CommonUtil.isConnectionAllowed(connection.getConnectionId(), form.getApplicationId()) ? IntegrationErrorKeyGenerator.IntegError.APP_ACCESS_DISABLED 
						: (!connection.isConnected() ? IntegrationErrorKeyGenerator.IntegError.UNAUTHORIZED : null));
			out.print(getResourceWFConnexs(connection, integError));
		}
		else {
			WorkflowConnectionInfo connectionsInfo = new ConnectionReferenceUtilImpl(form.getApplicationId()).getWorkflowConnectionInfoForForm(form.getFormId(), accessType, ConnectionReferenceUtilImpl.EventType.onLoad);
			out.print(connectionsInfo.getFormWFConnexs());
		}
		
	}
	
	/**
	 * Maps the numeric componentType from the getter to a lookup. 1 reads form references, 3 page
	 * references, 4 workflow references and 7 custom-function references by script id. Any other
	 * code prints an empty array under "connection".
	 */
	public void getConnectionsByComponent() throws Exception {
		PrintWriter out = response.getWriter();
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		String appLinkName = (String) request.getAttribute("appLinkName");
		int componentType = Integer.parseInt(getComponentType());
		String componentLinkName = getComponentLinkName();
		Long appId = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId();
		ComponentReferenceUtil referenceMeta = ComponentReferenceUtil.getInstance(appId,componentLinkName) ;
		JSONArray connectionArray = new JSONArray();
		switch(componentType) {
		case 1:
			connectionArray = referenceMeta.getReferencesInIntegrationForm();
			// Integration-form references come first, and plain form references are read only when
			// that array is empty.
			if(connectionArray.length()<1) {
				connectionArray = referenceMeta.getReferencesInForm();
			}
			break;
		case 3:
			connectionArray = referenceMeta.getReferencesInPages();
			break;
		case 4:
			// A missing workflow type becomes 0 and takes the default branch (plain WORKFLOW).
			// Types 2, 10 and 14 map to approval, blueprint and batch workflows. Those three need
			// getFormLinkName to build a form-scoped reference util, replacing the one created
			// above.
			int wfType = getWorkflowType() != null ? Integer.parseInt(getWorkflowType()) : 0;
			switch(wfType) {
			case 2:
			case 14:
			case 10:
				Long formId = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getForm(getFormLinkName()).getFormId();
				referenceMeta = ComponentReferenceUtil.getInstance(appId, componentLinkName, formId);
				AppComponent.ComponentType component = wfType == 2 ? AppComponent.ComponentType.APPROVAL_WORKFLOW : wfType == 10 ? AppComponent.ComponentType.BLUEPRINT : AppComponent.ComponentType.BATCH_WORKFLOW;
				connectionArray = referenceMeta.getWorkflowReferences(component);
				break;
			default:
				connectionArray = referenceMeta.getWorkflowReferences(AppComponent.ComponentType.WORKFLOW);
				break;
			}
			break;
		case 7:
			// Functions are keyed by the script id parameter, so the component link name is not
			// used in this branch.
			referenceMeta = ComponentReferenceUtil.getInstance(appId, Long.parseLong(getScriptId()));
			connectionArray = referenceMeta.getReferencesInCustomFunctions();
		default:
			break;
		}
		out.print(new JSONObject().put("connection", connectionArray));
	}

	/**
	 * Returns the connections used by the single action named by getActionLinkName inside the
	 * workflow given by getComponentLinkName.
	 */
	public void getWfActionConnections() throws Exception {
		PrintWriter out = response.getWriter();
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		String appLinkName = (String) request.getAttribute("appLinkName");
		Long appId = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId();
		ComponentReferenceUtil referenceMeta = ComponentReferenceUtil.getInstance(appId, getComponentLinkName());
		out.print(new JSONObject().put("connection", referenceMeta.getReferencesInWorkflowAction(getActionLinkName())));
	}
	
	/**
	 * Looks up page snippet references by script id; a non-numeric script id throws from the
	 * parse.
	 */
	public void getPageScriptConnections() throws Exception {
		PrintWriter out = response.getWriter();
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		String appLinkName = (String) request.getAttribute("appLinkName");
		Long appId = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId();
		Long scriptId = Long.parseLong(getScriptId());
		ComponentReferenceUtil referenceMeta = ComponentReferenceUtil.getInstance(appId, scriptId);
		out.print(new JSONObject().put("connection", referenceMeta.getReferencesInPageSnippets()));
	}
	
	/**
	 * Same lookup as the snippet handler, but it reads references in page functions for the script
	 * id.
	 */
	public void getPageFunctionConnections() throws Exception {
		PrintWriter out = response.getWriter();
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		String appLinkName = (String) request.getAttribute("appLinkName");
		Long appId = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId();
		Long scriptId = Long.parseLong(getScriptId());
		ComponentReferenceUtil referenceMeta = ComponentReferenceUtil.getInstance(appId, scriptId);
		out.print(new JSONObject().put("connection", referenceMeta.getReferencesInPageFunctions()));
	}

	/**
	 * Builds a web tree of one application's references to the named connection. All function
	 * references collapse into a single localized entry. Workflow-type components that have a
	 * parent are grouped under that parent's JSON in a "children" array. Parentless ones,
	 * third-party forms and pages are added flat.
	 */
	public void getComponentReference() throws Exception{
		JSONArray connectionRefs = new JSONArray();
		String connectionLinkName = getConnectionLinkName();
		ZCConnection connection = ZCConnection.getInstance(connectionLinkName);
		String appLinkName = (String)request.getAttribute("appLinkName");

		Long appId= MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId();
		Set<AppComponent> connectionReferences = ConnectionReferenceMetaImpl.getInstance
				(connection.getConnectionId()).getComponentLevelReferences(appId);

		boolean isFunctionPopulated=false;
		HashMap<Long,JSONObject> compDetails = new HashMap<>();
		HashMap<Long,JSONArray> referenceMap = new HashMap<>();
		Iterator<AppComponent> appComponentItr = connectionReferences.iterator();
		while (appComponentItr.hasNext()){
			AppComponent appComponent = appComponentItr.next();
			AppComponent.ComponentType compType = appComponent.getType();
			switch (compType){
				// Only the first function adds an entry, and its display_name, link_name and type
				// are all the same localized message.
				case FUNCTION: if(!isFunctionPopulated){
					String componentName = PopulationUtil.getMessage(ResourceBundle.getBundle("AppMessageResources"), "zc.connection.authorize.references.function",null);
					connectionRefs.put(new JSONObject().put("display_name",componentName).put("link_name",componentName).put("type",componentName));
					isFunctionPopulated = true;
				}
				break;
				case WORKFLOW: case APPROVAL_WORKFLOW: case BLUEPRINT: case INTEGRATION_FORMFIELD: case BATCH_WORKFLOW:
					AppComponent parentComp = appComponent.getParent();
					if(parentComp != null){
						// Both maps are keyed by parent id. The parent's JSON is stored in
						// compDetails only when its first child arrives, so every key in
						// referenceMap has a matching entry read later at the join.
						if(referenceMap.containsKey(parentComp.getId())){
							JSONArray referenceArr = referenceMap.get(parentComp.getId());
							referenceArr.put(ConnectorUtil.getReferenceForWeb(appComponent));
							referenceMap.put(parentComp.getId(),referenceArr);
						}
						else{
							compDetails.put(parentComp.getId(),ConnectorUtil.getReferenceForWeb(parentComp));
							referenceMap.put(parentComp.getId(),new JSONArray().put(ConnectorUtil.getReferenceForWeb(appComponent)));
						}
					}
					else {
						connectionRefs.put(ConnectorUtil.getReferenceForWeb(appComponent));
					}
					break;
				case THIRD_PARTY_FORM:
					// The component object from the reference set is changed in place to FORM, so
					// the web JSON reports it as a form.
					appComponent.setType(AppComponent.ComponentType.FORM);
					connectionRefs.put(ConnectorUtil.getReferenceForWeb(appComponent));
					break;
				case PAGE:
					connectionRefs.put(ConnectorUtil.getReferenceForWeb(appComponent));
					break;
			}
		}

		// Grouped parents are appended after all flat entries, in HashMap key order, so their
		// relative order is not fixed between calls.
		if(!referenceMap.isEmpty()){
			for(Long compId : referenceMap.keySet()){
				JSONObject compDet = compDetails.get(compId);
				compDet.put("children", referenceMap.get(compId));
				connectionRefs.put(compDet);
			}
		}
		response.getWriter().print(connectionRefs);
	}

	/**
	 * Delegates entirely to CommonUtil, passing the application link name, the connection link
	 * name, the request locale and the login user id, and prints whatever it returns.
	 */
	public void getLiveReference() throws Exception {
		String connectionLinkName = getConnectionLinkName();
		String appLinkName = (String)request.getAttribute("appLinkName");
		Long userId=AuthUtil.variables.get().getLogin().getLoginUserId();

		response.getWriter().print(CommonUtil.getLiveComponents(appLinkName, connectionLinkName, request.getLocale(),userId));
	}
}
