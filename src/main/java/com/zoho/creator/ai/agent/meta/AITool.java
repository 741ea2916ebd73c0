/*
 * Describes one agent tool and turns it into the function-call JSON given to an LLM, then into an
 * execution. The tool is either a custom tool backed by a stored script function or a system tool
 * defined in an XML config file. A static block parses that config once into systemToolsMeta,
 * keyed by system tool ID, and every system-tool path reads that shared object.
 * getFormattedToolsForLLM and executeTool both branch on type: custom tools build their schema
 * from their parameters and run through ExecutorUtils, while system tools resolve a "Class.method"
 * string from the config and call it by reflection through executeMethod. Names sent to the model
 * carry a prefix plus the tool ID so a reply can be mapped back, and default tools need no
 * instance, since their prefixed name names both the class and the method.
 */
package com.zoho.creator.ai.agent.meta;

import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.ai.agent.executor.ExecutorUtils;
import com.zoho.creator.ai.agent.util.SystemToolsUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AITool {

	private static final Logger LOGGER = Logger.getLogger(AITool.class.getName());
	/**
	 * File name only; generateSystemToolsMeta joins it to the config directory under
	 * appcreator/agent.
	 */
	private static final String CONFIG_FILE = "AIToolSystemMeta.xml";
	private Long aiToolId = 0l;
	private Long applicationId = 0l;
	private Long componentId = 0l;
	/**
	 * Key into systemToolsMeta; getFormattedSystemToolDesc adds component lines only when it is
	 * above 0, so the default 0 means no system tool.
	 */
	private Integer systemToolID = 0;
	private String referenceFunctionNameSpace = "";
	private Long referenceFunctionId = 0l;
	private String referenceFunctionName = "";
	private String name = "";
	private String linkname = "";
	private String description = "";
	/**
	 * Live list returned by getParameters and appended to by addAIParams; replacing it with null
	 * through setParameters makes addAIParams throw.
	 */
	private List<AIToolParameter> parameters = new ArrayList<AIToolParameter>();
	private Integer status = AITool.Status.ENABLE.value;
	/**
	 * Shared by every instance and keyed by the systemToolID attribute as a string, e.g. "3". It
	 * stays null if generateSystemToolsMeta throws, and may be empty or partial because that
	 * method logs its own read errors and returns what it built.
	 */
	public static JSONObject systemToolsMeta;
	/**
	 * Runs once at class load, so later edits to the config file are not picked up by this class
	 * afterwards.
	 */
	static
	{
		try {
			systemToolsMeta = generateSystemToolsMeta();
		} catch (Exception exeception) {
			LOGGER.log(Level.SEVERE, "AITool Systemtool parsing exception in reading JSON ::: "
					+ exeception.getMessage(), exeception);
		}

	}
	
	/**
	 * Numeric codes stored in status; a new tool starts as ENABLE (1).
	 */
	public static enum Status
	{
		ENABLE(1),
		DISABLE(2),
		DELETE(3);
		
		public int value;
		Status(int i)
		{
			value = i;
		}
	}
	/**
	 * Any value other than SYSTEM's 1 is treated as custom by every branch below, since each one
	 * tests only for SYSTEM; a null type throws on those tests.
	 */
	private Integer type = AITool.Type.CUSTOM.value;// 1. System Tool, 2. Custom Tool
	
	public static enum Type
	{
		SYSTEM(1),
		CUSTOM(2);//Custom Tools will use LLM Tool Name as AITOOL_CUSTOM_<Tool ID>
		
		public int value;
		Type(int i)
		{
			value = i;
		}
	}

	public static enum Action
	{
		ADD_RECORD(1),
		GET_RECORD(2),
		UPDATE_RECORD(3);

		public int value;
		Action(int i)
		{
			value = i;
		}

		/**
		 * Case-insensitive lookup by constant name, e.g. "get_record" gives 2; an unknown name
		 * makes valueOf throw IllegalArgumentException and a null name throws
		 * NullPointerException.
		 */
		public static int getValueForAction(String actionName)
		{
			return valueOf(actionName.toUpperCase()).value;
		}
	}

	// Maps Deluge data types to the data types exposed to the LLM
	enum AI_DataType
	{
		DECIMAL("DECIMAL", "NUMBER", true),
		BIGINT("BIGINT", "NUMBER", true),
		STRING("STRING", "STRING", true),
		TIME("TIME", "STRING", true),
		DATE("TIMESTAMP", "STRING", true),
		BOOLEAN("BOOLEAN", "BOOLEAN", true),
		MAP("MAP", "OBJECT", true),
		LIST("LIST", "ARRAY", true),
		STRING_LIST("STRINGLIST", "ARRAY", true),
		BIGINT_LIST("BIGINTLIST", "ARRAY", true),
		DECIMAL_LIST("DECIMALLIST", "ARRAY", true),
		TIME_LIST("TIMELIST", "ARRAY", true),
		DATE_LIST("TIMESTAMPLIST", "ARRAY", true),
		BOOL_LIST("BOOLLIST", "ARRAY", true),
		XML_LIST("XMLLIST", "ARRAY", false),
		COLLECTION("COLLECTION", "STRING", false),
		FILE("FILE", null, false),
		CONNECTION("CONNECTION", null, false);

		private final String delugeType;
		private final String aiType;
		/**
		 * False for types that cannot be passed to the model; FILE and CONNECTION also have no
		 * model-side type at all.
		 */
		private final boolean isSupportedInAI;

		AI_DataType(String delugeType, String aiType, boolean isSupportedInAI)
		{
			this.delugeType = delugeType;
			this.aiType = aiType;
			this.isSupportedInAI = isSupportedInAI;
		}

		/**
		 * Linear case-insensitive match on the source type name, not the constant name, so
		 * "timestamp" returns DATE, exposed as STRING; returns null when nothing matches,
		 * including for a null argument.
		 */
		public static AI_DataType getAIDataType(String delugeType)
		{
			for (AI_DataType type : values())
			{
				if (type.delugeType.equalsIgnoreCase(delugeType))
				{
					return type;
				}
			}
			return null;
		}
	}
	private static final String CUSTOM_TOOL_IDENITIFIER = "AITOOL_CUSTOM_";
	public static final String SYSTEM_TOOL_IDENITIFIER = "AITOOL_SYSTEM_";//AITOOL_SYSTEM for system tools
	public static final String DEFAULT_TOOL_IDENITIFIER = "AITOOL_DEFAULT_";//AITOOL_DEFAULT for default tools

	/**
	 * Builds the name the model sees, e.g. a custom tool with ID 57 becomes "AITOOL_CUSTOM_57";
	 * getReverseFormattedToolName undoes this.
	 */
	public String getFormattedLLMToolName()
	{
		if(getType().equals(AITool.Type.SYSTEM.value))
		{
			return SYSTEM_TOOL_IDENITIFIER + getAIToolId();
		}
		return CUSTOM_TOOL_IDENITIFIER + getAIToolId();
	}
	/**
	 * Strips the prefix to recover the ID text, e.g. "AITOOL_SYSTEM_12" gives "12". replace
	 * removes every occurrence, not just a leading one, a name with neither prefix comes back
	 * unchanged, and a null name throws.
	 */
	public static String getReverseFormattedToolName(String llmToolName)
	{
		if(llmToolName.contains(CUSTOM_TOOL_IDENITIFIER))
		{
			return llmToolName.replace(CUSTOM_TOOL_IDENITIFIER, "");
		}
		else
		{
			return llmToolName.replace(SYSTEM_TOOL_IDENITIFIER, "");
		}
		
	}
	
	public Long getAIToolId() {
		return aiToolId;
	}

	
	
	public void setAIToolId(Long aiToolId) {
		this.aiToolId = aiToolId;
	}


	public Integer getType() {
		return type;
	}

	
	
	public void setType(Integer type) {
		this.type = type;
	}

	public Long getReferenceFunctionId() {
		return referenceFunctionId;
	}



	public void setReferenceFunctionId(Long referenceFunctionId) {
		this.referenceFunctionId = referenceFunctionId;
	}



	public String getReferenceFunctionName() {
		return referenceFunctionName;
	}



	public void setReferenceFunctionName(String referenceFunctionName) {
		this.referenceFunctionName = referenceFunctionName;
	}



	public String getReferenceFunctionNameSpace() {
		return referenceFunctionNameSpace;
	}



	public void setReferenceFunctionNameSpace(String referenceFunctionNameSpace) {
		this.referenceFunctionNameSpace = referenceFunctionNameSpace;
	}



	public Long getApplicationId() {
		return applicationId;
	}



	public void setApplicationId(Long applicationId) {
		this.applicationId = applicationId;
	}



	public String getName() {
		return name;
	}



	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Same value as getName; there is no separate display-name field.
	 */
	public String getToolDisplayName() {
		return name;
	}


	
	public String getDescription() {
		return description;
	}



	public void setDescription(String description) {
		this.description = description;
	}



	public String getLinkname() {
		return linkname;
	}



	public void setLinkname(String linkname) {
		this.linkname = linkname;
	}



	public List<AIToolParameter> getParameters() {
		return parameters;
	}



	public void setParameters(List<AIToolParameter> parameters) {
		this.parameters = parameters;
	}

	public void addAIParams(AIToolParameter param) {
		parameters.add(param);
	}


	public Integer getStatus() {
		return status;
	}



	public void setStatus(Integer status) {
		this.status = status;
	}



	public Long getComponentId() {
		return componentId;
	}



	public void setComponentId(Long componentId) {
		this.componentId = componentId;
	}
	
	
	public Integer getSystemToolID() {
		return systemToolID;
	}
	public void setSystemToolID(Integer systemToolID) {
		this.systemToolID = systemToolID;
	}


	/**
	 * One named input of a custom tool; only the name and description reach the model through
	 * getFormattedParamForLLM.
	 */
	public static class AIToolParameter
	{
		private  Long paramId;
		private  String description = "";
		private  String paramName;
		private String paramDataType = "string";
		
		public Long getParamId() {
			return paramId;
		}
		public void setParamId(Long paramId) {
			this.paramId = paramId;
		}
		public String getDescription() {
			return description;
		}
		public void setDescription(String description) {
			this.description = description;
		}
		public String getParamName() {
			return paramName;
		}
		public void setParamName(String paramName) {
			this.paramName = paramName;
		}
		public String getParamDataType() {
			return paramDataType;
		}
		public void setParamDataType(String paramDataType) {
			this.paramDataType = paramDataType;
		}
		
		/**
		 * Declares the parameter to the model as a string with its description, so script
		 * arguments arrive as text.
		 */
		public JSONObject getFormattedParamForLLM()
		{
			JSONObject property = new JSONObject();
			property.put("type", "string");
			LOGGER.log(Level.SEVERE, "AGENT Message: AITool getFormattedParamForLLM : {0}", property);
			property.put("description", getDescription());
			return property;
		}
	}
	
	
	/**
	 * Builds a detached parameter; the caller must still add it with addAIParams for it to appear
	 * in the tool schema.
	 */
	public AIToolParameter createNewParam(Long paramID,String description,String paramName,String paramDataType)
	{
		AIToolParameter newParam = new AIToolParameter();
		newParam.setParamId(paramID);
		newParam.setDescription(description);
		newParam.setParamName(paramName);
		newParam.setParamDataType(paramDataType);
		return newParam;
	}
	/**
	 * Only system tools need the table schema; every other type value returns false.
	 */
	public boolean requiresTableSchemaDef() {
		if(getType().equals(AITool.Type.SYSTEM.value))
		{
			return true;
		}
		return false;
	}
	/**
	 * Entry point for the schema sent to the model; system tools take the config-driven path,
	 * custom tools the parameter list.
	 */
	public JSONObject getFormattedToolsForLLM()
	{
		if(getType().equals(AITool.Type.SYSTEM.value))
		{
			return getFormattedSystemToolMetaForLLM();
		}
		return getFormattedToolMetaForLLM();
	}
	
	/**
	 * Produces
	 * {"type":"function","function":{"name","description","parameters":{"type":"object","properties":{...}}}},
	 * with one property per parameter.
	 */
	private JSONObject getFormattedToolMetaForLLM()
	{
		JSONObject tool = new JSONObject();
		tool.put("type", "function");

		JSONObject function = new JSONObject();
		function.put("name", getFormattedLLMToolName());
		function.put("description", getDescription());

		JSONObject parameters = new JSONObject();
		parameters.put("type", "object");
		
		JSONObject properties = new JSONObject();
		// Properties are keyed by parameter name, so two parameters with the same name leave only
		// the later one; a null name throws on toString.
		for(AIToolParameter param:getParameters())
		{
			properties.put(param.getParamName().toString(),param.getFormattedParamForLLM());
		}
		parameters.put("properties", properties);
		function.put("parameters", parameters);

		tool.put("function", function);
		return tool;
	}

	/**
	 * Uses the config entry's toolDef, when present, to call a builder method by reflection;
	 * otherwise it falls back to getSystemToolsDefForLLM. Any failure, including a system tool ID
	 * absent from the config, is logged and yields an empty JSON object instead of an exception.
	 */
	private JSONObject getFormattedSystemToolMetaForLLM() {

		try {
			JSONObject meta = systemToolsMeta.getJSONObject(systemToolID.toString());
			// The first dot must sit at index 2 or later: "AB.build" qualifies, while "A.build" or
			// a toolDef without a dot falls through to the generic definition.
			if (meta.has("toolDef") && meta.getString("toolDef").indexOf(".") > 1) {
				// toolDef is in the format: {ClassName}.{MethodName}
				String methodName = meta.getString("toolDef");
				// Splitting at the last dot lets the class part keep inner dots, e.g.
				// "x.Util.make" gives class x.Util and method make, and the class is then prefixed
				// with the agent util package.
				String className = methodName.substring(0, methodName.lastIndexOf('.'));
				methodName = methodName.substring(methodName.lastIndexOf('.') + 1);
				className = "com.zoho.creator.ai.agent.util." + className;
				// The list reaches executeMethod as one varargs element, so the target must be a
				// public method taking a single ArrayList whose items are, in order, app ID,
				// component ID, LLM tool name and this tool.
				ArrayList<Object> args = new ArrayList<Object>();
				args.add(this.getApplicationId());
				args.add(this.getComponentId());
				args.add(this.getFormattedLLMToolName());
				args.add(this);
				JSONObject formattedToolMeta = (JSONObject)executeMethod(className, methodName, args);
				LOGGER.log(Level.SEVERE, "formattedToolMeta ::: {0}", formattedToolMeta);
				return (JSONObject)executeMethod(className, methodName, args);
			} else
			{
				return getSystemToolsDefForLLM();
			}
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error in getting SystemTool Meta for LLM ::: " + e.getMessage(), e);
		}
		return new JSONObject();
	}
	/**
	 * Reads every AITool element of the config into a JSON object keyed by its systemToolID
	 * attribute. An empty systemToolID fails Integer.parseInt, and a missing sys-name or
	 * sys-description element fails on item(0). Either error ends the loop, leaving only the tools
	 * read so far.
	 */
	private static JSONObject generateSystemToolsMeta() throws Exception {
		JSONObject systemToolMeta = new JSONObject();
		try {
			File inputFile = new File(ConfigUtil.getConfigDirPath() + File.separator + "appcreator" + File.separator
					+ "agent" + File.separator + CONFIG_FILE);

			// Get the DocumentBuilder from SecurityUtil
			DocumentBuilder builder = SecurityUtil.getDocumentBuilder();

			// Parse the input file using the DocumentBuilder with security features
			Document doc = builder.parse(inputFile);

			// This will be the output JSON object where systemToolId is key and meta data
			// as value.
			NodeList toolList = doc.getElementsByTagName("AITool");
			Element tool = null;
			String systemToolID;
			String executeDef;
			String toolDef;
			String type;
			boolean isFormBased;
			boolean isHidden;
			String name;
			String description;
			for (int toolIndex = 0; toolIndex < toolList.getLength(); toolIndex++) {
				tool = (Element) toolList.item(toolIndex);
				systemToolID = tool.getAttribute("systemToolID");
				executeDef = tool.getAttribute("executeDef");
				toolDef = tool.getAttribute("toolDef");
				type = tool.getAttribute("type");
				// parseBoolean treats anything but "true" in any case, including an absent
				// attribute read as an empty string, as false.
				isFormBased = Boolean.parseBoolean(tool.getAttribute("isFormBased"));
				isHidden = Boolean.parseBoolean(tool.getAttribute("isHidden"));
				name = tool.getElementsByTagName("sys-name").item(0).getTextContent();
				description = tool.getElementsByTagName("sys-description").item(0).getTextContent();

				JSONObject toolMeta = new JSONObject();
				toolMeta.put("executeDef", executeDef);
				toolMeta.put("sys-name", name);
				toolMeta.put("sys-description", description);
				// toolDef is stored only when non-empty, so has("toolDef") is the test the other
				// methods use for a custom builder.
				if(!toolDef.isEmpty()) {
					toolMeta.put("toolDef", toolDef);
				}
				toolMeta.put("isFormBased", isFormBased);
				toolMeta.put("isHidden", isHidden);
				toolMeta.put("type", type);
				toolMeta.put("systemToolID", Integer.parseInt(systemToolID));

				// A repeated systemToolID replaces the earlier entry.
				systemToolMeta.put(systemToolID, toolMeta);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error in generating SystemTool Meta ::: " + e.getMessage(), e);
		}
		LOGGER.log(Level.SEVERE, "System Tool Meta ::: {0} ", systemToolMeta.toString());
		return systemToolMeta;
	}

       	/**
		 * Get System Tool Meta by tool name.
		 * 
		 * @param toolDef Tool definition name
		 * @return System Tool Meta in JSON format. Null if the name is blank or no tool matches.
		 */
		public static JSONObject getSystemToolMetaByToolName(String toolDef) {
			if (StringUtils.isBlank(toolDef)) {
				LOGGER.log(Level.SEVERE, "Tool definition name is blank or null.");
				return null;
			}
			// The first entry whose toolDef equals the argument exactly, case included, wins;
			// org.json does not keep key order, so with duplicate toolDefs which one comes back is
			// not fixed.
			for (String key : systemToolsMeta.keySet()) {
				JSONObject toolMeta = systemToolsMeta.getJSONObject(key);
				if (toolMeta.has("toolDef") && toolMeta.getString("toolDef").equals(toolDef)) {
					return toolMeta;
				}
			}
			LOGGER.log(Level.SEVERE, "No system tool found with the name: {0}", toolDef);
			return null; // Return null if no matching tool is found
		}


	/**
	 * Generic system-tool schema: looks up the config entry, resolves the display name of the form
	 * or view that componentId points to, and lets SystemToolsUtil build the definition from the
	 * name and description. Unlike its caller, it throws when the ID is absent from the config.
	 */
	public JSONObject getSystemToolsDefForLLM() throws Exception {
		JSONObject thisSystemToolMeta = new JSONObject();
		String compDisplayName = "";
		String formattedToolName = "";

		formattedToolName = getFormattedLLMToolName();

		LOGGER.log(Level.SEVERE, "AGENT Message: appID {0} formID {1} toolName {2} systemToolID{3}",
				new Object[] { this.applicationId, this.componentId, formattedToolName, this.systemToolID });

		thisSystemToolMeta = systemToolsMeta.getJSONObject(this.systemToolID.toString());
		ArrayList<String> systemToolsParamList = new ArrayList<>();

		// Resolve the display name of the form or view the tool works on
		if (thisSystemToolMeta.has("isFormBased") && thisSystemToolMeta.getBoolean("isFormBased")) {
			ZCForm form = MetaManagerBeanImpl.getInstance().getApplication(this.applicationId)
					.getForm(this.componentId);
			compDisplayName = (form != null) ? form.getDisplayName() : "";
		} else {
			ZCView view = MetaManagerBeanImpl.getInstance().getApplication(this.applicationId)
					.getView(this.componentId);
			compDisplayName = (view != null) ? view.getDisplayName() : "";
		}

		// Generate Relevant Tool Definition
		Map<String, String> systemToolsParam = new HashMap<>();
		systemToolsParam.put("name", formattedToolName);
		systemToolsParam.put("description", getFormattedSystemToolDesc(compDisplayName));

		JSONObject generatedToolDef = SystemToolsUtil.getSystemToolDefinition(this.systemToolID, systemToolsParam);
		LOGGER.log(Level.SEVERE, "AGENT Message: toolDef {0}", generatedToolDef.toString());

		return generatedToolDef;
	}

	/**
	 * Starts with the tool's own description, if any, on its own line; for a positive systemToolID
	 * it then adds lines naming the component and its ID, e.g. component 9 adds "Component ID :9".
	 */
	private String getFormattedSystemToolDesc(String compName) {
		StringBuilder description = new StringBuilder();

		// Initial description
		if (this.getDescription() != null && !this.getDescription().isEmpty()) {
			description.append(this.getDescription()).append("\n");
		}

		if (this.getSystemToolID() != null && this.getSystemToolID() > 0) {
			JSONObject thisSystemToolMeta = systemToolsMeta.getJSONObject(this.getSystemToolID().toString());

			// add component name
			description.append("Component Name :" + compName + "\n");

			// add component link name
			description.append("Component Link Name :" + compName + "\n");

			// add component id
			description.append("Component ID :" + this.getComponentId() + "\n");

		}

		return description.toString();
	}
	/**
	 * Runs the tool the model asked for; baseContext is used only for custom tools.
	 */
	public Object executeTool(BaseContext baseContext, Map<String, Object> paramsMap) throws Exception {
		if(type.equals(AITool.Type.SYSTEM.value))
		{
			return executeSystemTool(paramsMap);
		}
		return executeCustomTool(baseContext,paramsMap);
	}
	/**
	 * Resolves the app, turns each argument into its toString text and runs the referenced
	 * function with them; a null argument value throws NullPointerException.
	 */
	private Object executeCustomTool(BaseContext baseContext, Map<String, Object> paramsMap) throws Exception {
		ZCApplication app =  MetaManagerBeanImpl.getInstance().getApplication(getApplicationId());
		Map<String,String> paramsMapString = new HashMap<String, String>();
		for (Map.Entry<String, Object> entry : paramsMap.entrySet()) {
			String key = entry.getKey();
			Object value = entry.getValue();
			paramsMapString.put(key, value.toString());
		}
		Object result = ExecutorUtils.executeScript(baseContext,app,getReferenceFunctionId(),paramsMapString);
		return result;
	}
	/**
	 * Reads executeDef for this tool's ID, which must exist or getJSONObject throws. It calls the
	 * method by reflection with the argument map wrapped in a list, so the target must be a public
	 * method taking one ArrayList whose only item is the map.
	 */
	private Object executeSystemTool(Map<String, Object> paramMap) throws Exception {

		Integer systemToolID = getSystemToolID();
		JSONObject systemMeta = systemToolsMeta.getJSONObject(systemToolID.toString());

		List<Object> args = new ArrayList<>();
		args.add(paramMap);

		LOGGER.log(Level.SEVERE, "AGENT Message: systemMeta {0} args {1}", new Object[] { systemMeta, args });

		// executeDef needs at least one dot; without one lastIndexOf returns -1 and the class-name
		// substring throws StringIndexOutOfBoundsException.
		String methodName = systemMeta.getString("executeDef");
		// Method Name should be in format of "{ClassName}.{MethodName}".
		// Absolute path name should be "com.zoho.creator.ai.agent.util.{ClassName}.{MethodName}"
		String className = methodName.substring(0, methodName.lastIndexOf('.'));
		methodName = methodName.substring(methodName.lastIndexOf('.') + 1);
		className = "com.zoho.creator.ai.agent.util." + className;

		LOGGER.log(Level.SEVERE, "AGENT Message: className {0} methodName {1}", new Object[] { className, methodName });

		Object result = executeMethod(className,methodName, args);
		return result;

	}

	/**
	 * Looks up a public method whose parameter types equal the arguments' runtime classes exactly,
	 * so a method declared with Map or List will not match a HashMap or ArrayList argument. A
	 * fresh instance is built through the no-argument constructor on every call, even when the
	 * method is static, and exceptions from the target arrive wrapped in
	 * InvocationTargetException.
	 */
	public static Object executeMethod(String className, String methodName, Object... args) throws Exception {
		// Load the class
		Class<?> clazz = Class.forName(className);

		// Extract parameter types
		Class<?>[] argTypes = new Class[args.length];
		for (int i = 0; i < args.length; i++) {
			// A null argument has no class and throws NullPointerException here.
			argTypes[i] = args[i].getClass();
		}

		// Get the method
		Method method = clazz.getMethod(methodName, argTypes);

		// Create an instance
		Object instance = clazz.getDeclaredConstructor().newInstance();

		// Invoke the method
		return method.invoke(instance, args);
	}

	/**
	 * Case-sensitive prefix test; null or blank names are never default tools.
	 */
	public static boolean isDefaultTool(String toolName) {
		return StringUtils.isNotBlank(toolName) && toolName.startsWith(DEFAULT_TOOL_IDENITIFIER);
	}

	/**
	 * Executes a default tool based on its name and parameters.
	 * 
	 * @param baseContext the context to use for execution
	 * @param toolName    the name of the default tool
	 * @param paramsMap   the parameters to pass to the tool for execution
	 * @return the result of the tool execution
	 * @throws Exception if execution fails or if the tool name is invalid
	 */
	public static Object executeDefaultTool(BaseContext baseContext, String toolName, Map<String, Object> paramsMap)
			throws Exception {
		// The stripped name is both the class and the method, e.g. "AITOOL_DEFAULT_Search" calls
		// Search on the util package's Search class. The context and the map go in as two separate
		// arguments, so the method must declare their exact runtime classes.
		if (isDefaultTool(toolName)) {
			String methodName = toolName.replace(DEFAULT_TOOL_IDENITIFIER, "");
			String className = "com.zoho.creator.ai.agent.util." + methodName;
			return executeMethod(className, methodName, baseContext, paramsMap);
		} else {
			throw new IllegalArgumentException("Invalid default tool name: " + toolName);
		}
	}

	/**
	 * Strips the prefix only when it leads the name, though replace also removes any later
	 * occurrence.
	 */
	public static String getFormattedDefaultToolName(String toolName) {
		if (StringUtils.isNotBlank(toolName) && toolName.startsWith(DEFAULT_TOOL_IDENITIFIER)) {
			return toolName.replace(DEFAULT_TOOL_IDENITIFIER, "");
		}
		return toolName; // Return as is if not a valid default tool name
	}

	/**
	 * Gives the same text as getFormattedDefaultToolName; default tools have no separate label.
	 */
	public static String getDefaultToolDisplayName(String toolName) {
		if (StringUtils.isNotBlank(toolName) && toolName.startsWith(DEFAULT_TOOL_IDENITIFIER)) {
			return toolName.replace(DEFAULT_TOOL_IDENITIFIER, "");
		}
		return toolName; // Return as is if not a default tool name
	}

}
