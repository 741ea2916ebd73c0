/*
 * Reads service definitions from the service-initialization XML file in the config directory and
 * stores them through a PublicServiceProcessor. Each element matched by the given XPath goes one
 * of two ways. If its proxyservice attribute names the flow system-service connector, the service
 * is fetched from the ServiceIntegrator singleton and kept aside, then written in one batch after
 * the loop. Otherwise the element is built into a ServiceVersionInfo and written right away with a
 * series of upserts. The combined list is returned, and populateServices() runs the plain pass
 * before the proxied pass.
 */
package com.zoho.creator.ipaas.util;

import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dto.service.GroupScopeInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.iengine.dto.service.ServiceVersionInfo;
import com.zoho.creator.iengine.integrator.zohoflow.ServiceIntegrator;
import com.zoho.creator.ipaas.processor.service.PublicServiceProcessor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ServiceInitialization {
    private static Logger logger = Logger.getLogger(ServiceInitialization.class.getName());

    /**
     * Fetches every service the integrator singleton knows of; populateIntegratorServices uses it.
     */
    private static List<ServiceVersionInfo> getServicesFromIntegrator() {
        return ServiceIntegrator.getInstance().fetchAll();
    }

    /**
     * Handles only the top-level service elements; proxied entries live under a separate path and
     * are loaded by populateApprovedProxiedService.
     */
    public static List<ServiceVersionInfo> populateNonProxiedServices() throws Exception {
        return populateServices("/services/service");
    }
    
    /**
     * Returns the non-flow services first, in document order, followed by the flow-proxied ones.
     * Any NumberFormatException from a non-numeric category, context or authtype value propagates
     * out, and so do XPath errors. That stops the whole run partway, after earlier services have
     * already been upserted.
     */
    public static List<ServiceVersionInfo> populateServices(String xpathExpression) throws Exception{
        PublicServiceProcessor processor = new PublicServiceProcessor();
        XPath servicesXPath = XPathFactory.newInstance().newXPath();
        // On-premise setups read a separate XML file in the same config directory; every other
        // setup reads the default file.
        String filePath = ConfigUtil.getCreatorConfDir();
        if (ZohoCreatorUtil.IS_ONPREMISE) {
            filePath += "/service_initialization_op.xml";
        } else {
            filePath += "/service_initialization.xml";
        }
        InputSource serviceXmlInputSource = new InputSource(filePath);
        // The InputSource carries only the file path as its system id, so the file is read and
        // parsed during this evaluate call.
        NodeList serviceNodeList = (NodeList)servicesXPath.evaluate(xpathExpression, serviceXmlInputSource, XPathConstants.NODESET);
        List<ServiceVersionInfo> serviceList = new ArrayList<ServiceVersionInfo>();
        List<ServiceVersionInfo> flowProxiedServiceList = new ArrayList<ServiceVersionInfo>();
        for (int i = 0; i < serviceNodeList.getLength(); i++) {        	
            ServiceVersionInfo serviceVersionInfo = new ServiceVersionInfo();
            Element serviceElement = (Element)serviceNodeList.item(i);
            // getAttribute returns an empty string for a missing attribute, so an element without
            // proxyservice is treated as neither proxied nor flow-proxied.
            String proxyService = serviceElement.getAttribute("proxyservice");
            boolean isFlowProxied = false;

            if(StringUtils.isNotEmpty(proxyService)){
            	serviceVersionInfo.setProxied(true);
            	serviceVersionInfo.setProxyServiceLinkName(proxyService);
            	// Only a match with the flow connector's link name, ignoring case, sends the
            	// element down the integrator path. Any other non-empty proxyservice is still
            	// built from the XML and gets a proxy mapping written later.
            	if(proxyService.equalsIgnoreCase(Connections.SystemService.ZOHOFLOW.getConnectorLinkName())){
            		isFlowProxied = true;
            	}
            }
            
            if(isFlowProxied) {
                String category = serviceElement.getAttribute("category");
            	String contexts = serviceElement.getAttribute("context");
            	// This replaces the instance created above with the integrator's copy, looked up
            	// by apilinkname. From here on, only execution mode, status, categories and
            	// contexts are set on it from the XML.
            	serviceVersionInfo = ServiceIntegrator.getInstance().fetchService(serviceElement.getAttribute("apilinkname"));
            	// Only the exact value "true" selects APPSERVICE; an absent or different
            	// isdatasource gives TASKSERVICE.
            	serviceVersionInfo.setExecutionMode(serviceElement.getAttribute("isdatasource").equals("true") ? ZCIntegServiceVersion.ExecutionMode.APPSERVICE : ZCIntegServiceVersion.ExecutionMode.TASKSERVICE);
                serviceVersionInfo.setStatus(ZCIntegServiceVersion.Status.APPROVED);
                        
                if(StringUtils.isNotEmpty(category)){
                    // The category is a single numeric id, so the list always holds exactly one
                    // ServiceCategory.
                    serviceVersionInfo.setCategoryList(Arrays.asList(new ZCIntegService.ServiceCategory[]{ZCIntegService.ServiceCategory.fromId(Integer.parseInt(category))}));
                }
                
                 List<IntegrationContext.ContextVariant> serviceContextList = new ArrayList<IntegrationContext.ContextVariant>();
                if (StringUtils.isNotEmpty(contexts)) {
                    // Contexts are comma-separated integer ids, for example "1,3" gives two
                    // variants. Splitting does not trim, so a space after a comma makes parseInt
                    // throw.
                    List<String> contextList = Arrays.asList(contexts.split(","));
                    for (String context : contextList) {
                        serviceContextList.add(IntegrationContext.fromValue(Integer.parseInt(context)));
                    }
                }
                serviceVersionInfo.setContexts(serviceContextList);
                // These services skip the per-service upserts below and are stored only by the
                // batch populate call after the loop.
                flowProxiedServiceList.add(serviceVersionInfo);
            }else {
	            String serviceName = serviceElement.getAttribute("name");
	            String iconclassname = serviceElement.getAttribute("iconclass");
	            String isInternalService = serviceElement.getAttribute("isInternal");
	            // Only the exact string "true" marks the service internal; any other value,
	            // including an empty one, leaves it false.
	            boolean isInternal = (isInternalService != null && "true".equals(isInternalService)) ? true : false;
	            String isHidden = serviceElement.getAttribute("hidden");
	            String isDatasource = serviceElement.getAttribute("isdatasource");
	            String isScoped = serviceElement.getAttribute("scoped");
	            String category = serviceElement.getAttribute("category");
	            String contexts = serviceElement.getAttribute("context");
	            String apiName = serviceElement.hasAttribute("apiname") ? serviceElement.getAttribute("apiname") : "" ;
	            String paymentcountries = serviceElement.hasAttribute("countries") ? serviceElement.getAttribute("countries") : "";
	            String authentication = serviceElement.getAttribute("authtype");
	            String versionName = serviceElement.getAttribute("versionname");
	            String description = serviceElement.getAttribute("description");
	            // Null here means the attribute is absent. That lets the code below fall back to
	            // link names generated from the display name or the version name.
	            String linkName = serviceElement.hasAttribute("linkname") ? serviceElement.getAttribute("linkname") : null;
	            List<ServiceAuthParam> authParams = new ArrayList<ServiceAuthParam>();
	            List<ServiceScopeInfo> scopeList = new ArrayList<ServiceScopeInfo>();
	            List<GroupScopeInfo> groupScopes = new ArrayList<>();
	
	            serviceVersionInfo.setDisplayName(serviceName);
	            if(linkName != null) {
	                // The generated form replaces linkName itself, so the version link name set
	                // further down reuses this generated value.
	                linkName = ServiceUtil.generateLinkName(linkName);
	                serviceVersionInfo.setServiceLinkName(linkName);
	            } else {
	                serviceVersionInfo.setServiceLinkName(ServiceUtil.generateLinkName(serviceName));
	            }
	            
	            if (StringUtils.isNotEmpty(iconclassname)) {
		            String urlPrefix;
		            if ("local".equals(DataModelConstants.ZC_SETUPNAME)) {
		                urlPrefix = "https://img-local.example/";
		            } else if ("cn".equals(DataModelConstants.ZC_SETUPNAME)) {
		                urlPrefix = "https://img-cn.example/";
		            } else {
		                urlPrefix = "https://img.example/";
		            }
		            // Only PNG icon names outside on-premise setups get the setup-specific image
		            // host prefixed; anything else is stored as given. For example, "x.png" on the
		            // cn setup becomes the cn prefix plus "x.png".
		            iconclassname = ((iconclassname.indexOf("png")>=0) && (!ZohoCreatorUtil.IS_ONPREMISE)) ? (urlPrefix + iconclassname) : iconclassname;
		            serviceVersionInfo.setLogoUrl(iconclassname);
	            }
	            List<IntegrationContext.ContextVariant> serviceContextList = new ArrayList<IntegrationContext.ContextVariant>();
	            if (StringUtils.isNotEmpty(contexts)) {
	                List<String> contextList = Arrays.asList(contexts.split(","));
	                for (String context : contextList) {
	                    serviceContextList.add(IntegrationContext.fromValue(Integer.parseInt(context)));
	                }
	            }
	            serviceVersionInfo.setContexts(serviceContextList);
	            // A service with no contexts is stored as NOT_YET_APPROVED, and one with any
	            // context as APPROVED. The single service name compared here is always APPROVED.
	            serviceVersionInfo.setStatus((!"Nexmo".equals(serviceName) && serviceContextList.isEmpty()) ? ZCIntegServiceVersion.Status.NOT_YET_APPROVED : ZCIntegServiceVersion.Status.APPROVED);
	            serviceVersionInfo.setInternal(isInternal);
	            if (StringUtils.isNotEmpty(apiName)) {
	                serviceVersionInfo.setApiLinkName(apiName);
	            }
                if(StringUtils.isNotEmpty(isHidden) && isHidden.equals("true")){
                    serviceVersionInfo.setHidden(true);
                }else{
                    serviceVersionInfo.setHidden(false);
                }
                if(StringUtils.isNotEmpty(isScoped) && isScoped.equals("true")){
                    serviceVersionInfo.setScoped(true);
                }else{
                    serviceVersionInfo.setScoped(false);
                }
                if(StringUtils.isNotEmpty(isDatasource) && isDatasource.equals("true")){
                    serviceVersionInfo.setExecutionMode(ZCIntegServiceVersion.ExecutionMode.APPSERVICE);
                }else{
                    serviceVersionInfo.setExecutionMode(ZCIntegServiceVersion.ExecutionMode.TASKSERVICE);
                }
                if(StringUtils.isNotEmpty(authentication)){
                	Integer authType= Integer.parseInt(authentication);
                    serviceVersionInfo.setAuthentication(AuthType.fromValue(authType));
                }
                // Without a versionname, the version is named after the service. Either way, an
                // explicit linkname overrides the link name generated from that name.
                if (StringUtils.isNotEmpty(versionName)) {
                    serviceVersionInfo.setVersionName(versionName);
                    if (linkName != null) {
                        serviceVersionInfo.setLinkName(linkName);
                    } else {
                        serviceVersionInfo.setLinkName(ServiceUtil.generateLinkName(versionName));
                    }
                }else{
                    serviceVersionInfo.setVersionName(serviceName);
                    if (linkName != null) {
                        serviceVersionInfo.setLinkName(linkName);
                    } else {
                        serviceVersionInfo.setLinkName(ServiceUtil.generateLinkName(serviceName));
                    }
                }
                if (StringUtils.isNotEmpty(description)) {
                    serviceVersionInfo.setDescription(description);
                }
                // A countries list becomes a mandatory LIST auth parameter named "country",
                // display type 1, whose options map each code to itself. For example, "IN,US"
                // gives [{"IN":"IN"},{"US":"US"}]. It is added before any param elements, so it
                // comes first in the auth parameter list.
                if(StringUtils.isNotEmpty(paymentcountries)){
                    List<String> countries = Arrays.asList(paymentcountries.split(","));
                    JSONArray picklistVals = new JSONArray();
                    for(String country: countries){
                        picklistVals.put(new JSONObject().put(country, country));
                    }
		            authParams.add(new ServiceAuthParam("Country", "country", null, Integer.valueOf(1), true, ServiceAuthParam.ParamDataType.LIST, picklistVals));
	           }
	            
	            // These relative XPaths select direct child elements of the current service
	            // element only.
	            NodeList paramNodes = (NodeList)servicesXPath.evaluate("param", serviceElement, XPathConstants.NODESET);
	            NodeList scopeNodes = (NodeList)servicesXPath.evaluate("scope", serviceElement, XPathConstants.NODESET);
	            NodeList zohooauthScopeNodes = (NodeList)servicesXPath.evaluate("zohooauthscopes", serviceElement, XPathConstants.NODESET);
	            
	            // Only the first zohooauthscopes child is read; any further ones are ignored.
	            if (zohooauthScopeNodes != null && zohooauthScopeNodes.item(0) != null) {
	                Element paramElement = (Element)zohooauthScopeNodes.item(0);
	                NodeList scopeServiceNodes = (NodeList)servicesXPath.evaluate("scopeservice", paramElement, XPathConstants.NODESET);
	
	                for (int node = 0; node < scopeServiceNodes.getLength(); node++) {
	                    Element scopeServiceNode = (Element)scopeServiceNodes.item(node);
	                    String displayName = scopeServiceNode.getAttribute("displayname");
	                    String dcRestriction = scopeServiceNode.getAttribute("DCRestriction");
	                    String groupName = scopeServiceNode.getAttribute("groupname");
	                    List<ServiceScopeInfo> serviceScopes = new ArrayList<>();
	                    NodeList scopeNameNode = (NodeList)servicesXPath.evaluate("scope", scopeServiceNode, XPathConstants.NODESET);
	                    for (int opt = 0; opt < scopeNameNode.getLength(); opt++) {
	                        Element scope = (Element)scopeNameNode.item(opt);
	                        // scopes are left out on setups listed in DCRestriction
	                        boolean skipDC = false;
	                        // DCRestriction "none" disables the check. Otherwise it is a comma
	                        // list of setup names compared exactly with the current setup. The
	                        // result depends only on the scopeservice element, so all of its
	                        // scopes are skipped together, yet the group is still added below with
	                        // an empty list.
	                        if (!"none".equals(dcRestriction)) {
	                            String[] dcList = dcRestriction.split(",");
	                            for (String dc : dcList) {
	                                if (dc.equals(DataModelConstants.ZC_SETUPNAME)) {
	                                    skipDC = true;
	                                    break;
	                                }
	                            }
	                        }
	                        if (!skipDC) {
	                            String mainscope = scope.getAttribute("mainscope");
	                            String subscope = scope.getAttribute("subscope");
	                            if (StringUtils.isNotEmpty(subscope)) {
	                                String[] scopes = subscope.split(",");
	                                for (String s : scopes) {
	                                    // Each subscope yields one scope string, used as both name
	                                    // and value. For example, displayname "svc", mainscope
	                                    // "users" and subscope "READ,CREATE" give "svc.users.READ"
	                                    // and "svc.users.CREATE".
	                                    String scopeValue = displayName + "." + mainscope + "." + s;
	                                    serviceScopes.add(new ServiceScopeInfo(null, scopeValue, scopeValue));
	                                }
	                            }
	                        }
	                    }
	                    groupScopes.add(new GroupScopeInfo(groupName, serviceScopes));
	                }
	            }
	            
	            if(paramNodes != null){	            	
	                for (int nodeInd = 0; nodeInd < paramNodes.getLength(); nodeInd++) {
	                    Element paramElement = (Element)paramNodes.item(nodeInd);
	                    String paramname = paramElement.getAttribute("name");
	                    String displayname = paramElement.getAttribute("displayname");
	                    String ismandatory = paramElement.getAttribute("ismandatory");
	                    String type = paramElement.getAttribute("type");
	                    String value = paramElement.getAttribute("value");
	                    String isrequestparam = paramElement.getAttribute("isrequestparam");
	                    // A param counts as a display param (type 1) when isrequestparam is absent
	                    // or "false"; any other value makes it a request param (type 2).
	                    boolean isDisplayParam = "".equals(isrequestparam) || "false".equals(isrequestparam);
	                    boolean isMandatory = "true".equals(ismandatory);
	                    Integer paramType = isDisplayParam ? 1 : 2;
	                    JSONArray picklistVals = new JSONArray();
		            
		            // Picklist options are read only for display params of LIST type, and only
		            // from the first picklist child. Each option becomes a one-key object mapping
		            // its value to its display name.
		            if(isDisplayParam && type.equals(ServiceAuthParam.ParamDataType.LIST.getDisplayName())){
		                NodeList picklistNode = (NodeList)servicesXPath.evaluate("picklist", paramElement,XPathConstants.NODESET);
		                NodeList picklistValues = (NodeList)servicesXPath.evaluate("option",(Element)picklistNode.item(0),XPathConstants.NODESET);
		                for (int opt = 0; opt < picklistValues.getLength(); opt++) {
		                   Element option = (Element)picklistValues.item(opt);
		                   picklistVals.put(new JSONObject().put(option.getAttribute("value"), option.getAttribute("displayname")));
		                }
		            }
	            
		            // The declared type string is resolved with ParamDataType.fromValue, while the
		            // LIST check above compares against the display name.
		            authParams.add(new ServiceAuthParam(displayname, paramname, value, paramType, isMandatory, ServiceAuthParam.ParamDataType.fromValue(type), picklistVals));
	           }
	            serviceVersionInfo.setAuthParams(authParams);
	        }
	        
	        // Plain scope children are collected only when the service is marked scoped="true";
	        // otherwise an empty list is stored.
	        if(serviceVersionInfo.isScoped() && scopeNodes != null){
	        	 for(int scopeInd = 0; scopeInd < scopeNodes.getLength(); scopeInd++){
	        	     Element scopeElement = (Element)scopeNodes.item(scopeInd);
	        	     String scopeValue = scopeElement.getAttribute("name");
	        	     scopeList.add(new ServiceScopeInfo(null, scopeValue, scopeValue));
	        	 }
	        }
	        serviceVersionInfo.setScopes(scopeList);
	        serviceList.add(serviceVersionInfo);
	        // The order matters. The service row supplies SERVICE_ID and is passed in to create
	        // the version row. Every later write is keyed by that version row or its VERSION_ID.
	        Row serviceRow = processor.upsertService(serviceVersionInfo);
	        Row versionRow = processor.upsertServiceVersion(serviceRow,serviceVersionInfo);
	        Long serviceId = (Long)serviceRow.get("SERVICE_ID");
	        Long versionId = (Long)versionRow.get("VERSION_ID");
	        if(StringUtils.isNotEmpty(category)){
	            // The category string is parsed again here for the mapping row, giving the same
	            // one-element list as in the flow path.
	            processor.upsertServiceCategoryMapping(serviceId, versionId, Arrays.asList(new ZCIntegService.ServiceCategory[]{ZCIntegService.ServiceCategory.fromId(Integer.parseInt(category))}));
	        }
	        processor.upsertServiceMeta(versionRow, serviceVersionInfo);
	        processor.upsertServiceAuthParams(versionId, serviceVersionInfo);
	        if(serviceVersionInfo.isScoped()){
	        	// Scope rows are written only for scoped services, matching the collection step
	        	// above.
	        	processor.upsertServiceScope(versionId, serviceVersionInfo.getScopes());
	        }
	        if(serviceVersionInfo.isProxied()){
	        	// Proxied services reaching this point have a proxyservice other than the flow
	        	// connector, so a proxy mapping row is added for them.
	        	processor.upsertProxyMapping(versionRow, serviceVersionInfo.getProxyServiceLinkName());
	        }
	        // Group scopes are written only when at least one scopeservice element was found;
	        // groups whose scopes were all skipped are still included.
	        if(groupScopes != null && groupScopes.size() > 0){
	        	processor.upsertGroupScopes(versionId, groupScopes);
	        }
	        processor.upsertServiceContextMapping(versionRow, serviceVersionInfo);
            }
        }
        // All flow-proxied services collected in the loop are stored in a single call, after every
        // plain service has been written.
        processor.populate(flowProxiedServiceList);
        serviceList.addAll(flowProxiedServiceList);
        return serviceList;
    }
    
    /**
     * Runs both XPath passes over the same file in a fixed order, plain services first and then
     * proxied ones, and discards the returned lists.
     */
    public static void populateServices() throws Exception {
        populateNonProxiedServices();
        populateApprovedProxiedService();
    }

    /**
     * Stores every integrator service through a fresh processor and returns whatever populate
     * returns for them.
     */
    public static List<ServiceVersionInfo> populateIntegratorServices() throws Exception {
        PublicServiceProcessor processor = new PublicServiceProcessor();
        return processor.populate(getServicesFromIntegrator());
    }

    /**
     * Proxied entries go through the same parser, so whether each one takes the integrator path
     * still depends on its proxyservice attribute.
     */
    public static void populateApprovedProxiedService() throws Exception {
        populateServices("/services/proxiedservice");
    }
    
}
