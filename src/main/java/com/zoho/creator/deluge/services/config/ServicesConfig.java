/*
 * Builds an in-memory catalogue of integration services from XML files in the directory given by
 * the factory's rebrand path, once, in the static initializer. loadConfig reads every
 * "integration_*" file into Service objects, indexed by numeric id, by lower-cased name and, for
 * internal services, by scope id, and also builds a JSON map of allowed values. loadServiceConfig
 * then reads service_details.xml into JSON metadata per service name. The static getters and
 * populate methods read these shared maps, and each loader replaces its maps outright when called
 * again. SmsOperator maps SMS operator display names to numeric codes.
 */
package com.zoho.creator.deluge.services.config;

import com.zoho.creator.deluge.WEClientServiceFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ServicesConfig 
{
	/**
	 * Read once at class load; it is used both as a directory for File and as a string prefix
	 * joined directly to file names, so it has to end with a path separator for those joined paths
	 * to resolve.
	 */
	private static final String REBRAND_URL = WEClientServiceFactory.getInstance().getRebrandUrl();
	
	/**
	 * Shared by every loadConfig call; loadServiceConfig creates its own XPath instead.
	 */
	private static XPath servicesConfigXPath = XPathFactory.newInstance().newXPath();
	
	/**
	 * Reassigned for each matching integration file, so after loading it only refers to the last
	 * file processed.
	 */
	private static InputSource integrationXmlInputSource;
	
	/**
	 * LinkedHashMap keeps the XML's category and service order, which getServiceNames returns as
	 * is.
	 */
	private static Map<String, JSONObject> serviceMetaMap;
	
	private static Map<Integer, Service> services;
	private static Map<String, Service> nameVsServiceObj;
	/**
	 * Lower-cased service name mapped to a JSON object of allowed-value lists; it is filled only
	 * for services that have an allowed-values element.
	 */
	private static JSONObject serviceVsModule;
	/**
	 * Only internal services that have a non-empty scopeid are indexed here.
	 */
	private static Map<Integer, Service> scopeidVsServiceObj;
	
	public static final Logger LOGGER = Logger.getLogger(ServicesConfig.class.getName());
	
	/**
	 * loadConfig runs first; if it throws, loadServiceConfig is skipped and serviceMetaMap stays
	 * null. Exceptions are logged and not rethrown, so the class still loads.
	 */
	static
	{
		try
		{
			loadConfig();
			loadServiceConfig();
		}
		catch (Exception ex)
		{
			LOGGER.log(Level.SEVERE,"Exception in ServicesConfig "+ex.getMessage(),ex);
		}
	}
	
	/**
	 * Parses categories, then services, then params from service_details.xml into one JSON object
	 * per service name, split into display params and request params.
	 */
	public static void loadServiceConfig() throws Exception
	{
		try{
			String xpathExpression = "/categories/category";
			XPath servicesXPath = XPathFactory.newInstance().newXPath();
			// The file name is appended directly to REBRAND_URL.
			InputSource serviceXmlInputSource = new InputSource(REBRAND_URL+"service_details.xml");
			LOGGER.log(Level.SEVERE," serviceXmlInputSource "+serviceXmlInputSource);
			NodeList nodeList = (NodeList) servicesXPath.evaluate(xpathExpression, serviceXmlInputSource, XPathConstants.NODESET);
			
			LOGGER.log(Level.SEVERE," nodeList "+nodeList);
			LOGGER.log(Level.SEVERE," nodeList.getLength() "+nodeList.getLength());
			serviceMetaMap = new LinkedHashMap<String, JSONObject>();
			
			for (int i = 0; i < nodeList.getLength(); i++)
			{
				Element catagoryNode = (Element) nodeList.item(i);
				String categoryName = catagoryNode.getAttribute("name");
				
				NodeList serviceNodeList = (NodeList) servicesXPath.evaluate("service", catagoryNode, XPathConstants.NODESET);
				
				LOGGER.log(Level.SEVERE," serviceNodeList "+serviceNodeList);
				LOGGER.log(Level.SEVERE," serviceNodeList.getLength() "+serviceNodeList.getLength());
				
				for (int j = 0; j < serviceNodeList.getLength(); j++)
				{
					Element serviceElement = (Element) serviceNodeList.item(j);
					String serviceName = serviceElement.getAttribute("name");
					String iconclassname = serviceElement.getAttribute("iconclass");
					String authentication = serviceElement.getAttribute("authentication");
					// getAttribute returns "" for a missing attribute, so these two checks give
					// the same result as a plain read; both store "" when the attribute is absent.
					String paymentcountries =  serviceElement.hasAttribute("countries") ? serviceElement.getAttribute("countries") : "";
					String paymentGateway =  serviceElement.hasAttribute("gatewayname") ? serviceElement.getAttribute("gatewayname") : "";
					
					NodeList paramNodes = (NodeList) servicesXPath.evaluate("param", serviceElement, XPathConstants.NODESET);
					JSONArray paramArr = new JSONArray();
					JSONArray reqParamArr = new JSONArray();
					
					for(int nodeInd = 0;nodeInd < paramNodes.getLength(); nodeInd++)
					{
						Element paramElement = (Element) paramNodes.item(nodeInd);
						
						String paramname = paramElement.getAttribute("name");
						String displayname = paramElement.getAttribute("displayname");
						String ismandatory = paramElement.getAttribute("ismandatory");
						String type = paramElement.getAttribute("type");
						String value = paramElement.getAttribute("value");
						String isrequestparam = paramElement.getAttribute("isrequestparam");
						
						// Every param is added to requestParams as a name/value pair, whatever its
						// isrequestparam flag.
						JSONObject reqParamDetails = new JSONObject();
						reqParamDetails.put("name",paramname);
						reqParamDetails.put("value",value);
						
						reqParamArr.put(reqParamDetails);
						
						// Only params whose isrequestparam is missing or "false" also become
						// display params; for example "true" leaves the param in requestParams
						// alone.
						if ("".equals(isrequestparam) || "false".equals(isrequestparam))
						{
							JSONObject paramObject = new JSONObject();
							
							paramObject.put("displayname", displayname);
							paramObject.put("paramname", paramname);
							paramObject.put("isrequired", ismandatory);
							paramObject.put("type", type);
							
							// Only the first picklist child is read, and each option becomes a
							// one-key object mapping its value to its displayname.
							if (type.equals("list"))
							{
								JSONArray picklistVals = new JSONArray();
								NodeList picklistNode = (NodeList) servicesXPath.evaluate("picklist",paramElement, XPathConstants.NODESET);
								
								NodeList picklistValues = (NodeList) servicesXPath.evaluate("option", (Element) picklistNode.item(0), XPathConstants.NODESET);
								for(int opt = 0; opt < picklistValues.getLength(); opt++)
								{
									Element option = (Element) picklistValues.item(opt);
									picklistVals.put(new JSONObject().put(option.getAttribute("value"), option.getAttribute("displayname")));
								}
								
								paramObject.put("picklist", picklistVals);
							}
							else if (type.equals("checkbox"))
							{
								JSONArray serviceArray = new JSONArray();
								// Each scopeservice becomes an object holding its display name, DC
								// restriction and a list of one-key mainscope-to-subscope objects.
								NodeList scopeServiceNodes = (NodeList) servicesXPath.evaluate("scopeservice",paramElement, XPathConstants.NODESET);
								for(int node = 0; node < scopeServiceNodes.getLength(); node++)
								{
									JSONObject serviceObj = new JSONObject();
									Element scopeServiceNode = (Element) scopeServiceNodes.item(node);
									NodeList scopeNameNode = (NodeList) servicesXPath.evaluate("scope", scopeServiceNode, XPathConstants.NODESET);
									JSONArray scopeArray = new JSONArray();
									
									for(int opt = 0; opt < scopeNameNode.getLength(); opt++)
									{
										Element scope = (Element) scopeNameNode.item(opt);
										JSONObject scopeObject = new JSONObject();
										scopeObject.put(scope.getAttribute("mainscope"), scope.getAttribute("subscope"));
										scopeArray.put(scopeObject);
									}
									
									serviceObj.put("dispName", scopeServiceNode.getAttribute("displayname"));
									serviceObj.put("scopesList", scopeArray);
									serviceObj.put("DCRestriction", scopeServiceNode.getAttribute("DCRestriction"));
									
									serviceArray.put(serviceObj);
								}
								paramObject.put("serviceScopeList", serviceArray);
							}
							
							paramArr.put(paramObject);
						}
					}
					
					// A missing authentication attribute reads as "", so services without one
					// default to "params".
					authentication = authentication != null && !"".equals(authentication) ? authentication : "params";
					
					JSONObject serviceObj = new JSONObject();
					serviceObj.put("displayParams", paramArr);
					serviceObj.put("requestParams", reqParamArr);
					serviceObj.put("logo", iconclassname);
					serviceObj.put("authentication", authentication);
					serviceObj.put("category", categoryName);
					serviceObj.put("countries", paymentcountries);
					serviceObj.put("gatewayName", paymentGateway);
					
					// A service name repeated across categories overwrites the earlier metadata
					// but keeps the position of its first insertion.
					serviceMetaMap.put(serviceName, serviceObj);
					LOGGER.log(Level.SEVERE," Adding to serviceMetaMap "+serviceName + " ::: "+serviceObj);
				}
			}
		}
		catch (XPathExpressionException xpee)
		{
			LOGGER.log(Level.SEVERE, "XPathExpressionException in ServiceConfig "+xpee.getMessage(), xpee);
		}
	}

	/**
	 * Clears every index map, then merges services from each file in the rebrand directory whose
	 * name starts with "integration_".
	 */
	public static void loadConfig() throws Exception 
	{
		services = new HashMap<Integer, Service>();
		serviceVsModule = new JSONObject();
		
		nameVsServiceObj = new HashMap<String, Service>();
		scopeidVsServiceObj = new HashMap<Integer, Service>();
		
		String xpathExpression = "/services/service";
		
		File dir = new File(REBRAND_URL);
		// listFiles returns null when the path is not a readable directory, which makes the loop
		// below throw a NullPointerException.
		File[] files = dir.listFiles();
		
		// listFiles gives no fixed order, so when a service id or name appears in two files,
		// whichever file is read last wins.
		for (File f : files)
		{
			if (f.isFile() && f.getName().startsWith("integration_"))
			{
				integrationXmlInputSource = new InputSource(REBRAND_URL+f.getName());
				
				try
				{
					
					NodeList nodeList = (NodeList) servicesConfigXPath.evaluate(xpathExpression, integrationXmlInputSource, XPathConstants.NODESET);
				
					LOGGER.log(Level.SEVERE," integrationXmlInputSource :::   "+integrationXmlInputSource);
				
					for (int i = 0; i < nodeList.getLength(); i++)
					{
						Element serviceNode = (Element) nodeList.item(i);
					
						// A missing or non-numeric id throws NumberFormatException; this catch
						// block does not handle it, so the rest of loading stops.
						Integer serviceId = Integer.valueOf(serviceNode.getAttribute("id"));
						String serviceName = serviceNode.getAttribute("name");
					
						LOGGER.log(Level.SEVERE," serviceName :::   "+serviceName);
					
						String serviceClass = serviceNode.getAttribute("class");
					
						// Boolean.valueOf is true only for "true", ignoring case, so an absent
						// attribute means false.
						boolean isInternal = Boolean.valueOf(serviceNode.getAttribute("internal"));
						boolean isLogEnabled = Boolean.valueOf(serviceNode.getAttribute("logenabled"));
						// Unlike the flags above, this one defaults to true when the attribute is
						// absent.
						boolean isInternalConnSupported = serviceNode.hasAttribute("default-connection") ? Boolean.parseBoolean(serviceNode.getAttribute("default-connection")) : true; 
						
						Service service = new Service(serviceId, serviceName, serviceClass, isInternal );
						service.setLogEnabled(isLogEnabled);
						service.setInternalConnSupported(isInternalConnSupported);
						
						NodeList authElements = (NodeList) servicesConfigXPath.evaluate("authentication", serviceNode, XPathConstants.NODESET);
						
						for (int j = 0; j < authElements.getLength(); j++)
						{
							Element authElement = (Element) authElements.item(j);
							
							Map<String, String> authMap = new HashMap<String,String>();
						
						    authMap.put("scopeid", authElement.getAttribute("scopeid"));
						    authMap.put("name", authElement.getAttribute("name"));
						    authMap.put("scope", authElement.getAttribute("scope"));
						    authMap.put("type", authElement.getAttribute("type"));
						    authMap.put("connectionname", authElement.getAttribute("connectionname"));
						    
						    if(authElement.hasAttribute("version"))
						    {
						    	authMap.put("version", authElement.getAttribute("version"));	
						    }
						    
						    
							// Each authentication element's attributes are handed to the service
							// as a map; absent attributes are stored as "".
							service.setValueToMap(authMap);
							LOGGER.log(Level.SEVERE," Adding to authMap service "+ serviceName + " ::: authMap  "+authMap);
						}
						
						NodeList allowedElements = (NodeList) servicesConfigXPath.evaluate("allowed-values", serviceNode, XPathConstants.NODESET);
					
						Map<String, List<String>> allowedValues = new HashMap<String, List<String>>();
					
						JSONObject allowedmodules = new JSONObject();
					
						// Each child element of allowed-values becomes a key, and the text of that
						// child's own elements becomes its value list.
						for (int j = 0; j < allowedElements.getLength(); j++)
						{
							Element allowedElement = (Element) allowedElements.item(j);
							NodeList allowedList = allowedElement.getChildNodes();
						
							for (int k = 0; k < allowedList.getLength(); k++)
							{
								Node nodeVal = allowedList.item(k);
								if (nodeVal.getNodeType() == Node.ELEMENT_NODE) 
								{
									Element keyElement = (Element) nodeVal;
									List<String> values = new ArrayList<String>();
								
									String keyName = keyElement.getNodeName();
								
									// Whitespace text also counts as a child node, so a key with
									// only whitespace inside is stored with an empty list.
									if (keyElement.hasChildNodes() ) 
									{
										JSONArray moduleArr = new JSONArray();
									
										NodeList valueList = keyElement.getChildNodes();
									
										for (int l = 0; l < valueList.getLength(); l++) 
										{
											Node node = valueList.item(l);
											if (node.getNodeType() == Node.ELEMENT_NODE) 
											{

												String value = node.getTextContent();
												// Stored lower-cased for the Service's allowed
												// values, while the JSON copy keeps the original
												// case.
												values.add(value.toLowerCase());
												moduleArr.put(value);
											}
										}
									
										allowedmodules.put(keyName,moduleArr);
										allowedValues.put(keyName, values);
									}
								}
							}
						
						
							// Put inside the loop, so with several allowed-values elements the
							// same accumulated JSON object is stored again each time.
							serviceVsModule.put(serviceName.toLowerCase(), allowedmodules);
							service.setAllowedValues(allowedValues);
						}
					
						services.put(serviceId, service);
						
						
						if (service.isInternal()) 
						{
							
							String serviceScopeID = service.getValueFromMap("scopeid");
							LOGGER.log(Level.SEVERE," ServiceConfig print service "+ serviceName +" serviceScopeID "+serviceScopeID);
							// A non-numeric scopeid still throws NumberFormatException in
							// parseInt.
							if(serviceScopeID!= null && !serviceScopeID.isEmpty())
							{
								scopeidVsServiceObj.put(Integer.parseInt(serviceScopeID),service);
							}
						}
					
						// Lower-cased here so that getService(String) can match names in any case.
						nameVsServiceObj.put(serviceName.toLowerCase(), service);
						
						NodeList functionElements = (NodeList) servicesConfigXPath.evaluate("function", serviceNode, XPathConstants.NODESET);
                        List<String> functionList = new ArrayList<String>();
						// Only each function's fullname attribute is kept, in document order.
						for (int k = 0; k < functionElements.getLength(); k++)
						{
							Element functionElement = (Element) functionElements.item(k);

							String fullName = functionElement.getAttribute("fullname");
							functionList.add(fullName);
						}
					
						service.setFunctionList(functionList );
					}
				}
				catch (XPathExpressionException xpee)
				{
					LOGGER.log(Level.SEVERE, xpee.getMessage(), xpee);
				}
			}
		}
	}

	/**
	 * Returns a live view of the id map, not a copy.
	 */
	public static Collection<Service> getServices() 
	{
		return services.values();
	}
	
	
    public static Service getService(Integer serviceId)
    {
         return services.get(serviceId);
    }
    
    /**
     * The lookup is case-insensitive because keys were lower-cased at load; a null name throws a
     * NullPointerException.
     */
    public static Service getService(String serviceName)
    {
         return nameVsServiceObj.get(serviceName.toLowerCase());
    }
    
    /**
     * Fills the caller's map with scope to scope id; when scopes repeat, the service visited last
     * wins, in HashMap iteration order.
     */
    public static void populateServiceScopeVsIdMap(Map<String,Integer> serviceIDMap)
    {
    	for (Service service : getServices()) 
		 {
    	 		 if(service.getValueFromMap("scope")!=null)
    	 		 {
    	 			 String scope = service.getValueFromMap("scope");
    	 			 String serviceScopeID = service.getValueFromMap("scopeid");
    	 			 
    	 			 if(!(serviceScopeID).isEmpty())
    	 			 {
    	 				int scopeid = Integer.parseInt(serviceScopeID);
	    				 
			   			serviceIDMap.put(scope, scopeid);	
    	 			 }
    	 		 }
		 }
    }

    /**
     * Fills the caller's map with scope id to the name from the authentication data; services with
     * a missing or empty scopeid are skipped.
     */
    public static void populateServiceScopeIdVsNameMap(Map<Integer,String> serviceIDVsserviceNameMap)
    {
    	for (Service service : getServices()) 
		 {
    		String serviceScopeID = service.getValueFromMap("scopeid");
    		
    		if(serviceScopeID != null && !serviceScopeID.isEmpty())
    		{
    			int scopeid = Integer.parseInt(serviceScopeID);
     			 
     			String name = service.getValueFromMap("name");
     			
     			serviceIDVsserviceNameMap.put(scopeid, name);	
    		}
    	} 
    }
    
    /**
     * Appends the scope ids of services whose authentication type is "1"; duplicates are added as
     * many times as they occur.
     */
    public static void populateScopeIdList(List<Integer> authTokenServices)
    {
    	for (Service service : getServices()) 
		 {
    			String type = service.getValueFromMap("type");
    			String serviceScopeID = service.getValueFromMap("scopeid");
    			
    	    	if(type!= null && "1".equals(type))
    	    	{
    	    		if(!(serviceScopeID).isEmpty())
   	 			 	{
    	    			int scopeid = Integer.parseInt(serviceScopeID);
   	    				authTokenServices.add(scopeid);
   	 			 	}
    	    	}
		 }
    }
	
	/**
	 * Returns the shared object itself, so changes a caller makes show up in later calls.
	 */
	public static JSONObject getServiceVsModule()
	{
		return serviceVsModule;
	}
	
	public static List<String> getServiceNames()
	{
		return new ArrayList<String>(serviceMetaMap.keySet());
	}
	
	/**
	 * Unlike getService(String), this lookup is exact and case-sensitive, and it returns null for
	 * an unknown name.
	 */
	public static JSONObject getServiceMetaObject(String serviceName)
	{
		return serviceMetaMap.get(serviceName);
	}
	
	/**
	 * Finds only internal services indexed by their numeric scopeid; any other id returns null.
	 */
	public static Service getServiceObject(Integer scopeID)
	{
		return scopeidVsServiceObj.get(scopeID);
	}
	
	public enum SmsOperator
	{
		
		/**
		 * ScreenMagic and SMS-Magic share code 500, so getIntValue cannot tell them apart.
		 */
		SCREEN_MAGIC(500,"ScreenMagic"), 
		SMS_MAGIC(500,"SMS-Magic"),
		CLICKATELL(501,"Clickatell"), 
		CLOCKWORKSMS(502,"ClockWorkSMS"),
		HOIIO(503,"Hoiio"), 
		TWILIO(504,"Twilio"), 
		ZOHO_SMS(505,"Zoho SMS"),
		NEXMO(626,"Nexmo");
		
		private final int opratorValue;
		private final String displayValue;
		private SmsOperator(int intValue, String displayValue) {
			this.opratorValue = intValue;
			this.displayValue = displayValue;
		}
		
		public Integer getIntValue() {
			return this.opratorValue;
		}
		

		public String getDisplayValue() {
			return this.displayValue;
		}
		
		/**
		 * Matches the display value exactly, including case, and returns the first constant that
		 * matches; an unknown value throws IllegalArgumentException.
		 */
		public static SmsOperator fromDisplayValue(String displayValue) {
			for (SmsOperator opType : values()) {
				if (opType.displayValue.equals(displayValue)) {
					return opType;
				}
			}
			throw new IllegalArgumentException("Invalid Operator type: " + displayValue);
		}
		
	}
}
