/*
 * Loads the YAML manifests for prompts, tools, agents and tasks under a configuration directory
 * once, while the class initializes, and serves lookups from the resulting read-only maps through
 * a singleton. Each loader lists its folder, runs the matching validator on each file, parses the
 * file with SnakeYAML and turns it into beans keyed by version tag. It then stores them in an
 * EntityVersionMeta under the entity's sanitized id. Validation failures for prompt, tool and
 * agent files are collected in one shared error map, and any entry there makes class
 * initialization throw; task validation failures are only logged. Tool parameter schemas can point
 * at inline JSON or at schema files under the base directory, and nested $ref and objectSchema
 * references are expanded recursively.
 */
package com.zoho.creator.cortex.meta;

import com.adventnet.appcreator.util.ConfigUtil;
import com.zoho.cortex.agent.core.AgentBean;
import com.zoho.cortex.agent.core.ImageProcessingMode;
import com.zoho.cortex.agent.history.HistoryLoadMode;
import com.zoho.cortex.agent.invoker.InvocationType;
import com.zoho.cortex.agent.signals.ToolSignalsBean;
import com.zoho.cortex.agent.util.AgentStatus;
import com.zoho.cortex.meta.EntityVersionMeta;
import com.zoho.cortex.prompt.core.PromptBean;
import com.zoho.cortex.task.core.TaskBean;
import com.zoho.cortex.task.core.TaskParameterBean;
import com.zoho.cortex.tool.core.JavaToolBean;
import com.zoho.cortex.tool.core.ToolBean;
import com.zoho.cortex.tool.core.ToolParameterBean;
import com.zoho.cortex.tool.util.ToolScope;
import com.zoho.cortex.tool.util.ToolStatus;
import com.zoho.cortex.tool.util.ToolType;
import com.zoho.cortex.transformer.JavaConstantResolver;
import com.zoho.cortex.validator.AgentYMLValidator;
import com.zoho.cortex.validator.PromptYMLValidator;
import com.zoho.cortex.validator.TaskYMLValidator;
import com.zoho.cortex.validator.ToolYMLValidator;
import com.zoho.cortex.validator.YMLValidator;
import com.zoho.llm_interface.LLMType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

/**
 * Instances hold no state of their own. Every lookup reads the static maps, which are filled
 * exactly once by the static initializer below.
 */
public class MetaRegistry {
	private static final Logger LOGGER = Logger.getLogger(MetaRegistry.class.getName());
	/**
	 * Each of these four maps is keyed by an entity id that has passed sanitizeIdentifier. The
	 * value's version map goes from version tag to the bean built for that version. The fields are
	 * assigned only after every loader has run, and each is wrapped as unmodifiable.
	 */
	private static final Map<String, EntityVersionMeta> TOOLS_DATA;
	private static final Map<String, EntityVersionMeta> AGENTS_DATA;
	/**
	 * Besides its version map, each prompt entry also carries the vendor-to-version mapping read
	 * from the file, which getPromptBeanInternal uses to choose a version.
	 */
	private static final Map<String, EntityVersionMeta> PROMPT_META_MAP;
	private static final Map<String, EntityVersionMeta> TASKS_DATA;
	/**
	 * These suffixes are appended to BASE_META_PATH. Only the tool folder is scanned recursively;
	 * the agent, task and prompt folders are read one level deep.
	 */
	private static final String TOOL_PATH = "/entity/tool";
	private static final String AGENT_PATH = "/entity/agent";
	private static final String PROMPT_PATH = "/prompt";
	private static final String TASK_PATH = "/entity/task";

	/**
	 * Computed during class initialization. Relative output schema paths and objectSchema file
	 * references are also resolved against this directory, so it acts as the root that schema
	 * files must live under.
	 */
	private static final String BASE_META_PATH = ConfigUtil.getCreatorConfDir() + File.separator + "cortex/manifest";
	
	/**
	 * Maps a bare file name to its validator messages. This initializer must stay above the static
	 * block, because static initializers run in textual order and the loaders write here. Entries
	 * are keyed only by file name, so two tool files with the same name in different subfolders
	 * share one entry and the later one replaces the earlier.
	 */
	private static Map<String, List<String>> ymlErrorsMap = new HashMap<String, List<String>>();

	static {
		// The loaders fill these mutable temporaries first, so each final field can be assigned
		// once, as an unmodifiable view, after loading ends.
		Map<String, EntityVersionMeta> tempToolsData = new HashMap<String, EntityVersionMeta>();
		Map<String, EntityVersionMeta> tempAgentsData = new HashMap<String, EntityVersionMeta>();
		Map<String, EntityVersionMeta> tempPromptMetaMap = new HashMap<String, EntityVersionMeta>();
		Map<String, EntityVersionMeta> tempTasksData = new HashMap<String, EntityVersionMeta>();
		
		// No loader reads another loader's output, so their order does not change what ends up in
		// the maps.
		loadAllPromptMeta(BASE_META_PATH, tempPromptMetaMap);
		loadAllToolMeta(BASE_META_PATH, tempToolsData);
		loadAllAgentMeta(BASE_META_PATH, tempAgentsData);
		loadAllTaskMeta(BASE_META_PATH, tempTasksData);
		
		// Any collected error logs every offending file and then throws out of the static
		// initializer. The JVM reports that as ExceptionInInitializerError, and the class cannot
		// be used. The catch rethrows the same exception, so the failure still propagates and the
		// final fields below are never assigned.
		if(!ymlErrorsMap.isEmpty()) {
			try {
				Exception ex = new Exception("Cortex - initialization failed due to issues in the above mentioned YML files.");

				for(Map.Entry<String, List<String>> issue : ymlErrorsMap.entrySet()) {
					LOGGER.log(Level.SEVERE, "### YML File ###: {0} : {1}", new Object[]{ issue.getKey(), issue.getValue() });
		        }
				
				LOGGER.log(Level.SEVERE, "Cortex - initialization failed due to issues in the above mentioned YML files.",
						ex);
				throw new RuntimeException(ex);
			} catch (Exception e) {
				throw e;
			}
		}
		// Reached only when no prompt, tool or agent file failed validation. Parse failures that
		// were caught inside the loaders do not block this point.
		TOOLS_DATA = Collections.unmodifiableMap(tempToolsData);
		AGENTS_DATA = Collections.unmodifiableMap(tempAgentsData);
		PROMPT_META_MAP = Collections.unmodifiableMap(tempPromptMetaMap);
		TASKS_DATA = Collections.unmodifiableMap(tempTasksData);
	}

	/**
	 * Declared after the static block, so the singleton is created only once the maps are
	 * populated.
	 */
	private static final MetaRegistry INSTANCE = new MetaRegistry();

	private MetaRegistry() {
	}

	public static MetaRegistry getInstance() {
		return INSTANCE;
	}

	/**
	 * Returns the trimmed id when it has 1 to 200 characters drawn only from letters, digits,
	 * underscore, dot and hyphen, and null otherwise. For example, " my.tool-1 " gives
	 * "my.tool-1", while "my tool" gives null because of the inner space. Loaders skip a file
	 * whose id yields null and log it at INFO.
	 */
	private static String sanitizeIdentifier(String identifier) {
		if (identifier == null || identifier.trim().isEmpty()) {
			return null;
		}
		
		String trimmed = identifier.trim();
		
		if (trimmed.length() > 200) {
			return null;
		}
		
		if (!trimmed.matches("^[a-zA-Z0-9_.-]+$")) {
			return null;
		}
		
		// Returns a new String with the same characters as the trimmed value.
		return new String(trimmed);
	}

	/**
	 * Plain lookup by id, returning null for unknown ids. Keys were stored trimmed, so an id
	 * passed with surrounding spaces will not match.
	 */
	public EntityVersionMeta getAgentMeta(String id) {
		return AGENTS_DATA.get(id);
	}

	/**
	 * The version must equal a tag from the file exactly, or be "latest" when the file set its
	 * latest flag. Returns null when either the tool or the version is unknown.
	 */
	public ToolBean getToolBean(String toolId, String version) {
		EntityVersionMeta entityVersionMeta = TOOLS_DATA.get(toolId);
		if (entityVersionMeta == null) {
			return null;
		}

		return (ToolBean) entityVersionMeta.getVersionMap().get(version);
	}

	/**
	 * Returns the chosen prompt version's template text as stored in the YAML, or null when the
	 * prompt id is unknown or no bean matches the resolved version.
	 */
	public String getInstruction(String promptID, Map<String, String> placeholderValues, LLMType llmType) {
		PromptBean promptBean = getPromptBeanInternal(promptID, llmType);
		if (promptBean == null) {
			return null;
		}
		return promptBean.getTemplate();
	}

	public EntityVersionMeta getToolMeta(String id) {
		return TOOLS_DATA.get(id);
	}

	/**
	 * Same two-step lookup as tools: find the id, then the exact version tag or "latest".
	 */
	public AgentBean getAgentBean(String agentId, String version) {
		EntityVersionMeta entityVersionMeta = AGENTS_DATA.get(agentId);
		if (entityVersionMeta == null) {
			return null;
		}
		return (AgentBean) entityVersionMeta.getVersionMap().get(version);
	}

	public EntityVersionMeta getTaskMeta(String id) {
		return TASKS_DATA.get(id);
	}

	/**
	 * Task files are always stored under the single tag "latest", so that is the only version that
	 * returns a bean.
	 */
	public TaskBean getTaskBean(String taskId, String version) {
		EntityVersionMeta entityVersionMeta = TASKS_DATA.get(taskId);
		if (entityVersionMeta == null) {
			return null;
		}
		return (TaskBean) entityVersionMeta.getVersionMap().get(version);
	}

	/**
	 * Chooses the prompt version through the file's vendor_version_mapping rather than taking the
	 * version from the caller.
	 */
	private PromptBean getPromptBeanInternal(String promptId, LLMType type) {
		EntityVersionMeta entityVersionMeta = PROMPT_META_MAP.get(promptId);
		if (entityVersionMeta == null) {
			return null;
		}

		Map<String, String> versionMap = entityVersionMeta.getModelVersionMap();
		// The LLM type's toString(), lowercased with the default locale, is the key tried first,
		// and "default" is the fallback. For example, with the mapping {default: "1.0", xyz:
		// "2.0"}, a type whose toString is "XYZ" selects "2.0", and a null type or any unmapped
		// type selects "1.0".
		String version = (type != null && versionMap.containsKey(type.toString().toLowerCase()))
				? versionMap.get(type.toString().toLowerCase())
				: versionMap.get("default");

		return (PromptBean) entityVersionMeta.getVersionMap().get(version);
	}

	/**
	 * A missing tool folder is not an error; the registry just ends up with no tools.
	 */
	private static void loadAllToolMeta(String baseDirPath, Map<String, EntityVersionMeta> targetMap) {
		File directory = new File(baseDirPath + TOOL_PATH);

		boolean exists = directory.exists();
		boolean isDirectory = directory.isDirectory();
		
		if (!exists || !isDirectory) {
			return;
		}

		loadToolMetaFromDirectory(directory, targetMap);
	}

	/**
	 * Walks every subfolder depth-first. Each tool file found at any depth is handled on its own.
	 */
	private static void loadToolMetaFromDirectory(File directory, Map<String, EntityVersionMeta> targetMap) {
		File[] files = directory.listFiles();

		if (files != null) {
			for (File file : files) {
				// Check if it's a directory
				if (file.isDirectory()) {
					// Recursively load from subdirectories
					loadToolMetaFromDirectory(file, targetMap);
				} else {
					// Check if it's a YAML file and doesn't contain "template" in its name
					String name = file.getName();
					// Accepts .yml and .yaml files whose name lacks "template". The check is
					// case-sensitive, so "my_template.yml" is skipped but "MyTemplate.yml" is
					// loaded.
					if ((name.endsWith(".yml") || name.endsWith(".yaml")) && !name.contains("template")) {
						
						YMLValidator toolYMLValidator = new ToolYMLValidator();
						// Validation runs on the file path before any parsing. A file with
						// messages is recorded for the startup failure and is never parsed.
						List<String> ymlErrors = toolYMLValidator.validate(file.toString());
						
						if (!ymlErrors.isEmpty()) {
							ymlErrorsMap.put(file.getName(), ymlErrors);
						}
						else {
							try {
								String yamlContent = readFileContent(file);
								Map<String, Object> dataMap = loadFromYaml(yamlContent);
								// mapToTool throws for any type other than java, for non-numeric
								// version tags when latest is set, and for bad casts. The catch
								// below logs such failures at SEVERE and skips the file without
								// adding it to ymlErrorsMap, so they do not stop startup.
								Map<String, Object> toolVersions = mapToTool(dataMap);

								if (!toolVersions.isEmpty()) {
									// Every bean in one file shares the top-level id, so reading
									// it from the first bean is enough. A file with an empty
									// versions map yields no beans and is skipped silently.
									String toolId = ((ToolBean) toolVersions.values().iterator().next()).getToolId();
									String sanitizedToolId = sanitizeIdentifier(toolId);
									if (sanitizedToolId == null) {
										LOGGER.log(Level.INFO, "Cortex - Meta Registry - Invalid tool ID in file: {0}",
												file.getName());
										continue;
									}

									EntityVersionMeta entityVersionMeta = new EntityVersionMeta();
									entityVersionMeta.setVersionMap(toolVersions);
									// A later file with the same id replaces an earlier one.
									// File.listFiles guarantees no order, so which of two such
									// files wins is not fixed.
									targetMap.put(sanitizedToolId, entityVersionMeta);
								}
							} catch (Exception e) {
								LOGGER.log(Level.SEVERE,
										"Cortex - Meta Registry - Failed to load tool meta from file: {0}, Error: {1}",
										new Object[] { file.getName(), e.getMessage() });
							}
						}
					}
				}
			}
		} else {
			// listFiles returns null when the folder cannot be read.
			LOGGER.log(Level.SEVERE, "Cortex - Meta Registry - Error listing tool meta files in directory: {0}",
					directory.getAbsolutePath());
		}

	}

	/**
	 * Unlike tools, agent files are read only from the top level of the agent folder.
	 */
	private static void loadAllAgentMeta(String baseDirPath, Map<String, EntityVersionMeta> targetMap) {
		File directory = new File(baseDirPath + AGENT_PATH);
		boolean exists = directory.exists();
		boolean isDirectory = directory.isDirectory();
		
		if (!exists || !isDirectory) {
			return;
		}

		File[] files = directory.listFiles();
		if (files != null) {
			for (File file : files) {
				String name = file.getName();
				if ((name.endsWith(".yml") || name.endsWith(".yaml")) && !name.contains("template")) {
					
					YMLValidator agentYMLValidator = new AgentYMLValidator();
					List<String> ymlErrors = agentYMLValidator.validate(file.toString());
					
					if (!ymlErrors.isEmpty()) {
						ymlErrorsMap.put(file.getName(), ymlErrors);
					}
					else {
						try {
							String yamlContent = readFileContent(file);
							Map<String, Object> dataMap = loadFromYaml(yamlContent);
							// Copies into a Map of Object values, so the AgentBean map fits the
							// version-map type that setVersionMap takes.
							Map<String, Object> agentVersions = new LinkedHashMap<String, Object>(mapToAgentMeta(dataMap));

							if (!agentVersions.isEmpty()) {
								// All versions share the top-level id, so the first bean's id
								// stands for the whole file.
								String agentId = ((AgentBean) agentVersions.values().iterator().next()).getId();
								String sanitizedAgentId = sanitizeIdentifier(agentId);
								if (sanitizedAgentId == null) {
									LOGGER.log(Level.INFO, "Cortex - Meta Registry - Invalid agent ID in file: {0}",
											file.getName());
									continue;
								}

								EntityVersionMeta entityVersionMeta = new EntityVersionMeta();
								entityVersionMeta.setVersionMap(agentVersions);
								targetMap.put(sanitizedAgentId, entityVersionMeta);
							}
						} catch (Exception e) {
							LOGGER.log(Level.SEVERE,
									"Cortex - Meta Registry - Failed to load agent meta from file: {0}, Error: {1}",
									new Object[] { file.getName(), e.getMessage() });
						}
					}
				}
			}
		} else {
			LOGGER.log(Level.SEVERE, "Cortex - Meta Registry - Error listing agent meta files in directory: {0}",
					directory.getAbsolutePath());
		}

	}

	/**
	 * Task validation messages are only logged at INFO and the file is skipped. They never reach
	 * ymlErrorsMap, so they never fail initialization.
	 */
	private static void loadAllTaskMeta(String baseDirPath, Map<String, EntityVersionMeta> targetMap) {
		File directory = new File(baseDirPath + TASK_PATH);
		if (!directory.exists() || !directory.isDirectory()) {
			return;
		}
		File[] files = directory.listFiles();
		if (files != null) {
			for (File file : files) {
				String name = file.getName();
				if ((name.endsWith(".yml") || name.endsWith(".yaml")) && !name.contains("template")) {
					
					YMLValidator taskYMLValidator = new TaskYMLValidator();
					List<String> ymlErrors = taskYMLValidator.validate(file.toString());
					
					if (!ymlErrors.isEmpty()) {
						LOGGER.log(Level.INFO, "Cortex - Issues Found in Task YML File: {0}, Errors: {1}",
								new Object[] { file.getName(), ymlErrors });
					}
					else {
						
						try {
							String yamlContent = readFileContent(file);
							Map<String, Object> dataMap = loadFromYaml(yamlContent);
							Map<String, Object> taskVersions = new LinkedHashMap<String, Object>(
									mapToTaskMeta(dataMap));
							if (!taskVersions.isEmpty()) {
								// mapToTaskMeta always returns exactly one bean, so this is that
								// bean's id.
								String taskId = ((TaskBean) taskVersions.values().iterator().next()).getId();
								String sanitizedTaskId = sanitizeIdentifier(taskId);
								if (sanitizedTaskId == null) {
									LOGGER.log(Level.INFO, "Cortex - Meta Registry - Invalid task ID in file: {0}",
											file.getName());
									continue;
								}

								EntityVersionMeta entityVersionMeta = new EntityVersionMeta();
								entityVersionMeta.setVersionMap(taskVersions);
								targetMap.put(sanitizedTaskId, entityVersionMeta);
							}
						} catch (Exception e) {
							LOGGER.log(Level.SEVERE,
									"Cortex - Meta Registry - Failed to load task meta from file: {0}, Error: {1}",
									new Object[] { file.getName(), e.getMessage() });
						}
					}
				}
			}
		} else {
			LOGGER.log(Level.SEVERE, "Cortex - Meta Registry - Error listing task meta files in directory: {0}",
					directory.getAbsolutePath());
		}
	}

	/**
	 * Builds a single TaskBean stored under "latest", whatever versions the file lists. A relative
	 * output schema path is resolved against BASE_META_PATH and an absolute one is kept. For
	 * example, "schemas/out.json" becomes the absolute form of BASE_META_PATH/schemas/out.json.
	 * The file's existence is not checked here.
	 */
	@SuppressWarnings("unchecked")
	private static Map<String, TaskBean> mapToTaskMeta(Map<String, Object> dataMap) {
		Map<String, TaskBean> beans = new LinkedHashMap<>();

		String id = (String) dataMap.get("id");
		String name = (String) dataMap.get("name");
		String description = (String) dataMap.get("description");
		AgentStatus status = AgentStatus.fromString((String) dataMap.get("status"));
		String instructionPromptID = (String) dataMap.get("instruction");
		Map<String, Object> outputMeta = (Map<String, Object>) dataMap.get("output_meta");

		String outputType = null;
		String schemaRelPath = null;
		if (outputMeta != null) {
			outputType = (String) outputMeta.get("type");
			Object schemaPathObj = outputMeta.get("schema-file-path");
			// The schema path is taken through toString, so a non-string YAML value still gives a
			// path string.
			schemaRelPath = (schemaPathObj != null) ? schemaPathObj.toString() : null;
		}
		String outputSchemaAbs = null;
		if (schemaRelPath != null) {
			java.io.File schemaFile = new java.io.File(schemaRelPath);
			if (schemaFile.isAbsolute()) {
				outputSchemaAbs = schemaFile.getAbsolutePath();
			} else {
				outputSchemaAbs = new java.io.File(BASE_META_PATH, schemaRelPath).getAbsolutePath();
			}
		}

		TaskBean taskBean = new TaskBean();
		taskBean.setId(id);
		taskBean.setName(name);
		taskBean.setDescription(description);
		taskBean.setStatus(status);
		taskBean.setInstructionPromptID(instructionPromptID);

		if (outputType != null) {
			taskBean.setOutputType(outputType);
		}
		if (outputSchemaAbs != null) {
			taskBean.setOutputSchemaAbsPath(outputSchemaAbs);
		}

		beans.put("latest", taskBean);

		return beans;
	}

	/**
	 * Returns an empty list for a null or non-list input. Each element must be a mapping, or the
	 * cast throws. is_required counts only when it is a real boolean true, so the string "true"
	 * gives false.
	 */
	@SuppressWarnings("unchecked")
	private static List<TaskParameterBean> parseTaskParameters(Object paramObj) {
		List<TaskParameterBean> params = new ArrayList<>();
		if (!(paramObj instanceof List)) {
			return params;
		}
		for (Object obj : (List<Object>) paramObj) {
			Map<String, Object> map = (Map<String, Object>) obj;
			String paramName = (String) map.get("name");
			String linkName = (String) map.get("link_name");
			String desc = (String) map.get("description");
			String type = (String) map.get("type");
			boolean required = Boolean.TRUE.equals(map.get("is_required"));
			params.add(new TaskParameterBean(paramName, linkName, desc, type, required));
		}
		return params;
	}

	/**
	 * Prompt folder scan, one level deep. A prompt's id is read straight from the parsed file, and
	 * its vendor_version_mapping is stored beside the versions for later version selection.
	 */
	@SuppressWarnings("unchecked")
	private static void loadAllPromptMeta(String baseDirPath, Map<String, EntityVersionMeta> targetMap) {
		File directory = new File(baseDirPath + PROMPT_PATH);

		if (!directory.exists() || !directory.isDirectory()) {
			return;
		}

		File[] files = directory.listFiles();
		if (files != null) {
			for (File file : files) {
				String name = file.getName();
				if ((name.endsWith(".yml") || name.endsWith(".yaml")) && !name.contains("template")) {
					
					YMLValidator promptYMLValidator = new PromptYMLValidator();
					List<String> ymlErrors = promptYMLValidator.validate(file.toString());
					
					if (!ymlErrors.isEmpty()) {
						ymlErrorsMap.put(file.getName(), ymlErrors);
					}
					else {
						try {
							String yamlContent = readFileContent(file);
							Map<String, Object> dataMap = loadFromYaml(yamlContent);
							Map<String, Object> promptVersions = mapToPromptBean(dataMap);

							if (!promptVersions.isEmpty()) {
								// The id comes from the YAML root, because PromptBean exposes
								// nothing here to read it back.
								String promptId = (String) dataMap.get("id");
								String sanitizedPromptId = sanitizeIdentifier(promptId);
								if (sanitizedPromptId == null) {
									LOGGER.log(Level.INFO,
											"Cortex - Meta Registry - Invalid prompt ID in file: {0}",
											file.getName());
									continue;
								}

								EntityVersionMeta entityVersionMeta = new EntityVersionMeta();
								entityVersionMeta.setVersionMap(promptVersions);
								entityVersionMeta
										.setModelVersionMap((Map<String, String>) dataMap.get("vendor_version_mapping"));
								targetMap.put(sanitizedPromptId, entityVersionMeta);
							}
						} catch (Exception e) {
							LOGGER.log(Level.SEVERE,
									"Cortex - Meta Registry - Failed to load prompt meta from file: {0}, Error: {1}",
									new Object[] { file.getName(), e.getMessage() });
						}
					}
				}
			}
		}
	}

	/**
	 * The try-with-resources closes the stream even when reading fails.
	 */
	private static String readFileContent(File file) throws IOException {
		try (InputStream inputStream = new FileInputStream(file)) {
			return inputStreamToString(inputStream);
		}
	}

	/**
	 * Rejoins lines with the platform line separator and drops the final one, which also turns
	 * CRLF endings into LF on Unix. For example, "a\nb\n" becomes "a\nb", and a file that is just
	 * one newline becomes "".
	 */
	private static String inputStreamToString(InputStream inputStream) throws IOException {
		StringBuilder result = new StringBuilder();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				result.append(line).append(System.lineSeparator());
			}
		}
		// Remove the last extra newline character
		if (result.length() > 0) {
			result.setLength(result.length() - System.lineSeparator().length());
		}
		return result.toString();
	}

	/**
	 * SafeConstructor builds only standard YAML types such as maps, lists, strings, numbers and
	 * booleans, never arbitrary classes. An empty document loads as null, so the mapper's first
	 * lookup throws NullPointerException, and the loader's catch then skips the file.
	 */
	private static Map<String, Object> loadFromYaml(String yamlContent) throws Exception {

		LoaderOptions loaderOptions = new LoaderOptions();
		Yaml yaml = new Yaml(new SafeConstructor(loaderOptions));
		return yaml.load(yamlContent);

	}

	/**
	 * The tool type is resolved once per file, and only java is accepted. Each entry under
	 * versions becomes a JavaToolBean built from that version's java_spec. Signals are read per
	 * version, while tool_scope is read from the root and applied to every version. When latest is
	 * true, one more key, "latest", points at the same bean as the highest version.
	 */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> mapToTool(Map<String, Object> dataMap) throws Exception {
		String typeStr = (String) dataMap.get("type");
		ToolType type = mapToolType(typeStr);
		// Unknown or missing statuses fall back to ENABLED, so a misspelt status does not fail the
		// file.
		ToolStatus status = mapToolStatus((String) dataMap.get("status"));
		String toolId = (String) dataMap.get("id");
		String name = (String) dataMap.get("display_name");
		String description = (String) dataMap.get("description");
		Boolean isLatestVersion = (Boolean) dataMap.get("latest");

		Map<String, Object> beans = new LinkedHashMap<>();
		Map<String, Object> versions = (Map<String, Object>) dataMap.get("versions");

		if (versions != null) {
			for (Map.Entry<String, Object> entry : versions.entrySet()) {
				// Version keys must be YAML strings, as in "1.0" in quotes. An unquoted 1.0 parses
				// as a number, and this String assignment then throws ClassCastException, which
				// the loader logs before skipping the file.
				String versionTag = entry.getKey();
				Map<String, Object> versionData = (Map<String, Object>) entry.getValue();

				JavaToolBean bean = null;

				// Handle JAVA_API type
				if (type == ToolType.JAVA_API) {
					// Without a java_spec the bean gets an empty class name and no parameters.
					Map<String, Object> javaSpec = (Map<String, Object>) versionData.get("java_spec");
					String className = javaSpec != null ? (String) javaSpec.get("class_name") : "";
					List<ToolParameterBean> javaParams = javaSpec != null
							? getParameters(javaSpec.get("parameters"))
							: new ArrayList<>();

					bean = new JavaToolBean(toolId, name, description, type, status, className, javaParams);
				}

				// Parse streaming signals if present (applies to all tool types)
				if (bean != null) {
					Map<String, Object> signalsConfig = (Map<String, Object>) versionData.get("signals");
					if (signalsConfig != null) {
						ToolSignalsBean toolSignals = parseToolSignals(signalsConfig);
						((ToolBean) bean).setSignals(toolSignals);
					}
				}

				// Parse tool_scope if present (applies to all tool types)
				if (bean != null && dataMap.containsKey("tool_scope")) {
					((ToolBean) bean).setToolScope(ToolScope.fromString((String) dataMap.get("tool_scope")));
				}

				// Beans keep the YAML order of the versions because the map is a LinkedHashMap.
				beans.put(versionTag, bean);
			}

			// latestVersion throws NumberFormatException for a tag like "v1" and
			// NoSuchElementException for an empty versions map. Either makes the whole file fail
			// to load.
			if (isLatestVersion != null && isLatestVersion) {
				String latestVersion = latestVersion(beans.keySet());
				ToolBean latestTool = (ToolBean) beans.get(latestVersion);
				beans.put("latest", latestTool);
			}
		}
		return beans;
	}

	/**
	 * Matches "java" case-insensitively. Null or any other value throws, which makes the caller's
	 * file fail.
	 */
	private static ToolType mapToolType(String typeStr) {
		if ("java".equalsIgnoreCase(typeStr)) {
			return ToolType.JAVA_API;
		}
		throw new IllegalArgumentException("Unknown tool type: " + typeStr);
	}

	/**
	 * Each constant is matched on both its name and its toString value, ignoring case. A null
	 * status matches nothing, because equalsIgnoreCase(null) is false.
	 */
	private static ToolStatus mapToolStatus(String statusStr) {
		// Match either the enum name or its display label, falling back to ENABLED
		for (ToolStatus ts : ToolStatus.values()) {
			if (ts.name().equalsIgnoreCase(statusStr) || ts.toString().equalsIgnoreCase(statusStr)) {
				return ts;
			}
		}
		return ToolStatus.ENABLED;
	}

	/**
	 * Converts a YAML list of parameter maps into ToolParameterBeans. The first constructor
	 * argument is always null. The "required" flag is passed as a Boolean, so when it is absent
	 * the bean gets null. Optional keys are applied only when present. Resolution errors from
	 * objectSchema propagate and make the whole tool file fail.
	 */
	@SuppressWarnings("unchecked")
	private static List<ToolParameterBean> getParameters(Object paramObj) throws Exception {
		if (paramObj == null) {
			return new ArrayList<ToolParameterBean>();
		}
		ToolParameterBean param;

		List<ToolParameterBean> params = new ArrayList<ToolParameterBean>();
		for (Object obj : (List<Object>) paramObj) {
			Map<String, Object> map = (Map<String, Object>) obj;
			param = new ToolParameterBean(null, (String) map.get("name"), (String) map.get("type"),
					(String) map.get("description"), (Boolean) map.get("required"), map.get("default"));
					
			if(map.containsKey("pattern")) {
				String patternValue = (String) map.get("pattern");
				// The pattern goes through JavaConstantResolver, so it may name a Java constant
				// instead of holding a literal regex.
				param.setPattern(JavaConstantResolver.resolveIfConstant(patternValue));
			}
			if(map.containsKey("enum")) {
				Object enumVal = map.get("enum");
				if (enumVal instanceof List) {
					// A literal list is used as is. A string counts only when it is a Java
					// constant reference; any other string leaves the enum unset without an error.
					param.setEnumValues((List<String>) enumVal);
				} else if (enumVal instanceof String && JavaConstantResolver.isJavaConstantRef((String) enumVal)) {
					param.setEnumValues(JavaConstantResolver.resolveToList((String) enumVal));
				}
			}
			if(map.containsKey("format")) {
				param.setFormat((String) map.get("format"));
			}
			if(map.containsKey("minimum")) {
				// Any YAML number is accepted and widened to double, so minimum: 1 and minimum:
				// 1.5 both work.
				param.setMinimum(((Number) map.get("minimum")).doubleValue());
			}
			if(map.containsKey("maximum")) {
				param.setMaximum(((Number) map.get("maximum")).doubleValue());
			}
			if(map.containsKey("multipleOf")) {
				param.setMultipleOf(((Number) map.get("multipleOf")).doubleValue());
			}
			if(map.containsKey("minItems")) {
				// The item counts must be YAML integers. A value like 2.5 fails the cast and the
				// file is skipped.
				param.setMinItems((Integer) map.get("minItems"));
			}
			if(map.containsKey("maxItems")) {
				param.setMaxItems((Integer) map.get("maxItems"));
			}
			if(map.containsKey("objectSchema")) {
				// A null result, meaning an empty reference or an unreadable or rejected file,
				// leaves the schema unset. Invalid inline JSON throws instead.
				JSONObject resolved = resolveObjectSchema((String) map.get("objectSchema"));
				if (resolved != null) {
					param.setObjectSchema(resolved.toString());
				}
			}
			if(map.containsKey("additionalProperties")) {
				param.setAdditionalProperties((Boolean) map.get("additionalProperties"));
			}
			if(map.containsKey("items")) {
				// The items definition is turned into a JSON schema object by processArrayItems.
				// It is stored as an Object, and null when the definition is neither a Map nor a
				// JSONObject.
				param.setItems(processArrayItems(map.get("items")));
			}	
			params.add(param);
		}
		return params;
	}

	/**
	 * File-level settings are read once: history, output schema, execution mode, image processing
	 * and streaming. They are then copied into every version's AgentBean. Each version adds its
	 * own tools, description and created_by. When latest is true, "latest" aliases the highest
	 * numeric version, just as for tools.
	 */
	@SuppressWarnings("unchecked")
	private static Map<String, AgentBean> mapToAgentMeta(Map<String, Object> dataMap) {
		Map<String, AgentBean> beans = new LinkedHashMap<String, AgentBean>();

		String id = (String) dataMap.get("id");
		String name = (String) dataMap.get("name");
		AgentStatus status = AgentStatus.fromString((String) dataMap.get("status"));
		String instructionPromptID = (String) dataMap.get("instruction");
		Boolean isLatest = (Boolean) dataMap.get("latest");

		// History stays off unless history.load is a real boolean true.
		Boolean loadHistory = false;
		String historyLoadMode = null;
		Boolean appendMessageMetadata = null;
		Map<String, Object> historyConfig = (Map<String, Object>) dataMap.get("history");
		if (historyConfig != null) {
			Boolean historyLoad = (Boolean) historyConfig.get("load");
			if (historyLoad != null) {
				loadHistory = historyLoad;
			}
			historyLoadMode = (String) historyConfig.get("load_mode");
			appendMessageMetadata = (Boolean) historyConfig.get("append_metadata");
		}

		Map<String, Object> outputMeta = (Map<String, Object>) dataMap.get("output_meta");
		String outputType = null;
		String schemaRelPath = null;
		if (outputMeta != null) {
			outputType = (String) outputMeta.get("type");
			Object schemaPathObj = outputMeta.get("schema-file-path");
			schemaRelPath = (schemaPathObj != null) ? schemaPathObj.toString() : null;
		}
		// Output schema paths resolve the same way as for tasks, against BASE_META_PATH when
		// relative.
		String outputSchemaAbs = null;
		if (schemaRelPath != null) {
			java.io.File schemaFile = new java.io.File(schemaRelPath);
			if (schemaFile.isAbsolute()) {
				outputSchemaAbs = schemaFile.getAbsolutePath();
			} else {
				outputSchemaAbs = new java.io.File(BASE_META_PATH, schemaRelPath).getAbsolutePath();
			}
		}

		String execMode = (String) dataMap.get("execution_mode");
		InvocationType invocationType = null;
		// Only "native", in any case, sets an invocation type. Any other value leaves it null, and
		// the bean keeps whatever default it has.
		if (execMode != null && "native".equalsIgnoreCase(execMode)) {
			invocationType = InvocationType.NATIVE;
		}

		// Parse image processing configuration
		String imageProcessingValue = (String) dataMap.get("image_processing");
		// Absent means the bean's own default image mode is left untouched.
		ImageProcessingMode imageProcessingMode = null;
		if (imageProcessingValue != null) {
			imageProcessingMode = ImageProcessingMode.fromString(imageProcessingValue);
		}

		// Parse streaming configuration - default to disabled
		boolean eventsEnabled = false;
		// Both flags start false. Only the exact word "enabled", ignoring case, turns one on, so
		// "true" or "on" leave streaming off.
		boolean signalsEnabled = false;
		Map<String, Object> streamingConfig = (Map<String, Object>) dataMap.get("streaming");
		if (streamingConfig != null) {
			String eventsStatus = (String) streamingConfig.get("events");
			if ("enabled".equalsIgnoreCase(eventsStatus)) {
				eventsEnabled = true;
			}
			String signalsStatus = (String) streamingConfig.get("signals");
			if ("enabled".equalsIgnoreCase(signalsStatus)) {
				signalsEnabled = true;
			}
		}

		Map<String, Object> versions = (Map<String, Object>) dataMap.get("versions");
		if (versions != null) {
			for (Map.Entry<String, Object> entry : versions.entrySet()) {
				String versionTag = entry.getKey();
				Map<String, Object> versionData = (Map<String, Object>) entry.getValue();

				AgentBean agentMeta = new AgentBean();
				agentMeta.setId(id);
				agentMeta.setName(name);
				agentMeta.setStatus(status);
				agentMeta.setVersion(versionTag);
				agentMeta.setInstructionPromptID(instructionPromptID);

				if (invocationType != null) {
					agentMeta.setInvocationType(invocationType);
				}
				if (imageProcessingMode != null) {
					agentMeta.setImageProcessingMode(imageProcessingMode);
				}

				if (outputType != null) {
					agentMeta.setOutputType(outputType);
				}
				if (outputSchemaAbs != null) {
					agentMeta.setOutputSchemaAbsPath(outputSchemaAbs);
				}

				// Set streaming configuration from YAML
				agentMeta.getStreamConfig().setEventsEnabled(eventsEnabled);
				// Both flags are set on every version, including false, so each version reflects
				// the file and not the bean's default.
				agentMeta.getStreamConfig().setSignalsEnabled(signalsEnabled);

				if (loadHistory) {
					agentMeta.enableChatHistory();
				}

				if (historyLoadMode != null) {
					agentMeta.setHistoryLoadMode(HistoryLoadMode.fromString(historyLoadMode));
				}

				// Metadata appending is switched on only for a real boolean true; false or absent
				// leaves the bean unchanged.
				if (appendMessageMetadata != null && appendMessageMetadata) {
					agentMeta.setAppendMessageMetadata(true);
				}

				// The tools list is cast without checking its elements. The registry does not
				// confirm that each id names a loaded tool.
				if (versionData.containsKey("tools")) {
					agentMeta.setAssociatedToolIds((List<String>) versionData.get("tools"));
				}

				if (versionData.containsKey("description")) {
					agentMeta.setDescription((String) versionData.get("description"));
				}

				if (versionData.containsKey("metadata")) {
					Map<String, Object> metadata = (Map<String, Object>) versionData.get("metadata");
					// A metadata key present with no map value makes this lookup throw
					// NullPointerException, and the loader skips the file.
					agentMeta.setCreatedBy((String) metadata.get("created_by"));
				}
				beans.put(versionTag, agentMeta);
			}

			if (isLatest != null && isLatest) {
				String latestVersion = latestVersion(beans.keySet());
				AgentBean latestAgent = beans.get(latestVersion);
				beans.put("latest", latestAgent);
			}
		}

		return beans;
	}

	/**
	 * Sets only the status messages that are present, so missing phases keep ToolSignalsBean's
	 * defaults. A missing status section returns an empty ToolSignalsBean, not null.
	 */
	@SuppressWarnings("unchecked")
	private static ToolSignalsBean parseToolSignals(Map<String, Object> signalsConfig) {
		if (signalsConfig == null) {
			return null;
		}

		ToolSignalsBean toolSignals = new ToolSignalsBean();

		// Parse status section
		Map<String, Object> statusConfig = (Map<String, Object>) signalsConfig.get("status");
		if (statusConfig != null) {
			String beforeMessage = (String) statusConfig.get("before");
			String duringMessage = (String) statusConfig.get("during");
			String afterSuccessMessage = (String) statusConfig.get("after_success");
			String afterFailureMessage = (String) statusConfig.get("after_failure");

			if (beforeMessage != null) {
				toolSignals.setBeforeStatus(beforeMessage);
			}

			if (duringMessage != null) {
				toolSignals.setDuringStatus(duringMessage);
			}

			if (afterSuccessMessage != null) {
				toolSignals.setAfterSuccessStatus(afterSuccessMessage);
			}

			if (afterFailureMessage != null) {
				toolSignals.setAfterFailureStatus(afterFailureMessage);
			}
		}

		return toolSignals;
	}

	/**
	 * Builds one PromptBean for each versions entry. There is no "latest" alias for prompts,
	 * because they are chosen through the vendor mapping instead. A file without versions gives an
	 * empty map, which its loader skips.
	 */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> mapToPromptBean(Map<String, Object> dataMap) {
		Map<String, Object> beans = new LinkedHashMap<>();

		String id = (String) dataMap.get("id");
		String name = (String) dataMap.get("name");
		String type = (String) dataMap.get("type");
		String status = (String) dataMap.get("status");

		Map<String, Object> versions = (Map<String, Object>) dataMap.get("versions");

		if (versions != null) {
			for (Map.Entry<String, Object> entry : versions.entrySet()) {
				String versionTag = entry.getKey();
				Map<String, Object> versionData = (Map<String, Object>) entry.getValue();

				PromptBean bean = new PromptBean();
				bean.setId(id);
				bean.setName(name);
				bean.setType(type);
				bean.setStatus(status);

				if (versionData.containsKey("template")) {
					bean.setTemplate((String) versionData.get("template"));
				}

				if (versionData.containsKey("variables")) {
					List<Map<String, Object>> variables = (List<Map<String, Object>>) versionData.get("variables");
					List<PromptBean.Placeholder> placeholders = new ArrayList<>();
					for (Map<String, Object> var : variables) {
						PromptBean.Placeholder placeholder = new PromptBean.Placeholder();
						placeholder.setName((String) var.get("name"));
						placeholder.setType((String) var.get("type"));
						// A placeholder is required only when the YAML value is a real boolean
						// true.
						placeholder.setRequired(Boolean.TRUE.equals(var.get("required")));
						placeholder.setDescription((String) var.get("description"));
						placeholders.add(placeholder);
					}
					bean.setPlaceholders(placeholders);
				}

				if (versionData.containsKey("metadata")) {
					Map<String, Object> metadata = (Map<String, Object>) versionData.get("metadata");
					bean.setCreated_by((String) metadata.get("created_by"));
					bean.setCreated_at((String) metadata.get("created_at"));
				}

				if (versionData.containsKey("changelog")) {
					bean.setChangelog((String) versionData.get("changelog"));
				}

				beans.put(versionTag, bean);
			}
		}

		return beans;
	}

	/**
	 * Picks the highest dot-separated numeric version, comparing part by part and treating missing
	 * parts as 0. For example, "1.10" beats "1.2" because 10 > 2, and "2" equals "2.0". An empty
	 * collection throws NoSuchElementException, and a non-numeric part such as "1.a" throws
	 * NumberFormatException.
	 */
	public static String latestVersion(Collection<String> versions) {
		return Collections.max(versions, (a, b) -> {
			String[] pa = a.split("\\.");
			String[] pb = b.split("\\.");
			int len = Math.max(pa.length, pb.length);
			for (int i = 0; i < len; i++) {
				int va = i < pa.length ? Integer.parseInt(pa[i]) : 0;
				int vb = i < pb.length ? Integer.parseInt(pb[i]) : 0;
				if (va != vb)
					return Integer.compare(va, vb);
			}
			return 0;
		});
	}

	/**
	 * Turns an items definition into a JSONObject schema. A Map, as parsed from YAML, gets type
	 * mapping, nested array items, object properties and the copied validation keys. A JSONObject
	 * is copied, and each element of an items array is processed recursively. Any other input
	 * returns null.
	 */
	@SuppressWarnings("unchecked")
	private static Object processArrayItems(Object items) {
        if (items == null) return null;
        
        if (items instanceof Map) {
            Map<String, Object> itemMap = (Map<String, Object>) items;
            JSONObject itemSchema = new JSONObject();
            
            // Process item schema
            String itemType = (String) itemMap.get("type");
            if (itemType != null) {
                // The type is mapped through mapToJsonType, so "long" becomes "integer" and
                // unknown types become "string".
                itemSchema.put("type", mapToJsonType(itemType));
            }
            
            if (itemMap.containsKey("description")) {
                itemSchema.put("description", itemMap.get("description"));
            }
            
            // Handle nested arrays
            if ("array".equals(itemType) && itemMap.containsKey("items")) {
                // Nested items are processed only when the raw type is exactly "array". "list"
                // maps to "array" in the schema but does not trigger this branch.
                itemSchema.put("items", processArrayItems(itemMap.get("items")));
            }
            
            // Handle object-type items
            if ("object".equals(itemType)) {
                // Handle objectSchema for array items
                if (itemMap.containsKey("objectSchema")) {
                    // Object handling likewise checks the raw type "object" only, so "json" items
                    // get the object type but no properties.
                    try {
                    	// Resolve referenced object schema (supports inline JSON or file path)
                        String refPath = (String) itemMap.get("objectSchema");
                        // Unlike a top-level objectSchema in getParameters, a failure here is only
                        // logged at INFO, and the item keeps the schema built so far.
                        JSONObject referencedSchema = resolveObjectSchema(refPath);
                        if (referencedSchema != null) {
                            // Copy over all properties from the referenced schema
                            if (referencedSchema.has("properties")) {
                                // Only properties, required and additionalProperties are copied
                                // from the referenced schema. Its type and description are not, so
                                // the item keeps its own.
                                itemSchema.put("properties", referencedSchema.get("properties"));
                            }
                            if (referencedSchema.has("required")) {
                                itemSchema.put("required", referencedSchema.get("required"));
                            }
                            if (referencedSchema.has("additionalProperties")) {
                                itemSchema.put("additionalProperties", referencedSchema.get("additionalProperties"));
                            }
                        }
                    } catch (Exception e) {
                        LOGGER.log(Level.INFO, "Cortex - Meta Registry - Failed to resolve object schema for array items: {0}, Error: {1}", 
                                 new Object[]{itemMap.get("objectSchema"), e.getMessage()});
                    }
                }
                // Handle inline object properties
                else if (itemMap.containsKey("properties")) {
                    // Inline properties are used only when there is no objectSchema, which takes
                    // precedence.
                    itemSchema.put("properties", itemMap.get("properties"));
                    if (itemMap.containsKey("required")) {
                        itemSchema.put("required", itemMap.get("required"));
                    }
                    if (itemMap.containsKey("additionalProperties")) {
                        itemSchema.put("additionalProperties", itemMap.get("additionalProperties"));
                    }
                }
            }
            
            // Process string validations
            if (itemMap.containsKey("pattern")) {
                // A string pattern may name a Java constant. Other types are copied without
                // change.
                Object patternObj = itemMap.get("pattern");
                if (patternObj instanceof String) {
                    itemSchema.put("pattern", JavaConstantResolver.resolveIfConstant((String) patternObj));
                } else {
                    itemSchema.put("pattern", patternObj);
                }
            }

            // Process enum values
            if (itemMap.containsKey("enum")) {
                // An enum that is a non-constant string, or a constant that resolves to null, adds
                // no enum key.
                Object enumVal = itemMap.get("enum");
                if (enumVal instanceof List) {
                    itemSchema.put("enum", new org.json.JSONArray((List<?>) enumVal));
                } else if (enumVal instanceof String && JavaConstantResolver.isJavaConstantRef((String) enumVal)) {
                    List<String> resolved = JavaConstantResolver.resolveToList((String) enumVal);
                    if (resolved != null) {
                        itemSchema.put("enum", new org.json.JSONArray(resolved));
                    }
                }
            }

            // Process format and numeric validations
            if (itemMap.containsKey("format")) {
                // These keys are copied without conversion, so YAML numbers stay numbers in the
                // schema.
                itemSchema.put("format", itemMap.get("format"));
            }
            
            if (itemMap.containsKey("minimum")) {
                itemSchema.put("minimum", itemMap.get("minimum"));
            }
            if (itemMap.containsKey("maximum")) {
                itemSchema.put("maximum", itemMap.get("maximum"));
            }
            if (itemMap.containsKey("multipleOf")) {
                itemSchema.put("multipleOf", itemMap.get("multipleOf"));
            }
            
            return itemSchema;
        }
        else if (items instanceof JSONObject) {
            // Builds a new object rather than changing the input.
            JSONObject itemObj = (JSONObject) items;
            JSONObject itemSchema = new JSONObject();
            
            // Copy all properties
            Iterator<String> keys = itemObj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = itemObj.get(key);
                
                // Recursively process nested array items
                if ("items".equals(key) && value instanceof JSONArray) {
                    // Only an items value that is a JSONArray is rebuilt here. A single JSONObject
                    // under items is copied as it is.
                    JSONArray itemArray = (JSONArray) value;
                    JSONArray processedItems = new JSONArray();
                    for (int i = 0; i < itemArray.length(); i++) {
                        processedItems.put(processArrayItems(itemArray.get(i)));
                    }
                    itemSchema.put("items", processedItems);
                } else {
                    itemSchema.put(key, value);
                }
            }
            return itemSchema;
        }
        
        return null;
    }
	
    
    /**
     * Resolves an object schema from a reference which can be either:
     * - An inline JSON schema string
     * - A file path to a schema file
     * The method also handles nested schema references ($ref).
     * 
     * @param schemaReference The reference to the object schema (inline JSON string or file path)
     * @return JSONObject containing the resolved schema, or null if not found/invalid
     * @throws Exception If there's an error resolving or parsing the schema
     */
    private static JSONObject resolveObjectSchema(String schemaReference) throws Exception {
        // A null or empty reference gives null. Text starting with "{" or "[" after trimming is
        // parsed as inline JSON, and anything else is treated as a file path under BASE_META_PATH.
        if (schemaReference == null || schemaReference.isEmpty()) {
            return null;
        }

        // If it starts with { or [, assume it's inline JSON
        if (schemaReference.trim().startsWith("{") || schemaReference.trim().startsWith("[")) {
            // Parsing always builds a JSONObject, so inline text starting with "[" fails here and
            // ends in the generic exception below.
            try {
                JSONObject inlineSchema = new JSONObject(schemaReference);
                return processNestedSchemaReferences(inlineSchema);
            } catch (Exception e) {
                LOGGER.log(Level.INFO, "Cortex - Meta Registry - Failed to parse inline JSON schema: {0}, Error: {1}", 
                         new Object[]{schemaReference, e.getMessage()});
                // The parser's own message is only in the log; callers see this generic message.
                throw new Exception("Invalid inline JSON schema format");
            }
        }

        // Otherwise, treat as file path
        return readSchemaFromFile(schemaReference);
    }

    /**
     * Reads a schema from a file and processes any nested references.
     * Processes properties that have objectSchema references within them.
     * 
     * @param filePath The path to the schema file
     * @return JSONObject containing the processed schema
     * @throws Exception If there's an error reading or processing the schema
     */
    private static JSONObject readSchemaFromFile(String filePath) throws Exception {
        // Null or empty file content gives null. That covers a missing, oversized or rejected file
        // as well as an empty one.
        String schemaContent = readObjectSchemaFile(filePath);
        if (schemaContent == null || schemaContent.isEmpty()) {
            return null;
        }

        // Parse the schema JSON
        JSONObject schema = new JSONObject(schemaContent);
        // Referenced files are expanded as well, so references can chain from file to file.
        return processNestedSchemaReferences(schema);
    }

    /**
     * Processes JSONObject to resolve any nested schema references.
     * Handles cases where:
     * 1. A property has a $ref field
     * 2. A property has an objectSchema field
     * 3. A property has nested properties that need references resolved
     * 
     * @param schema The schema to process
     * @return Processed schema with all references resolved
     * @throws Exception If there's an error resolving references
     */
    @SuppressWarnings("unchecked")
    private static JSONObject processNestedSchemaReferences(JSONObject schema) throws Exception {
        // Returns a new, rebuilt copy and leaves the input unchanged. References must not form a
        // cycle, since each one is resolved by recursion with no depth limit.
        if (schema == null) {
            return null;
        }

        JSONObject processedSchema = new JSONObject();
        Iterator<String> keys = schema.keys();

        while (keys.hasNext()) {
            String key = keys.next();
            Object value = schema.get(key);

            if (value instanceof JSONObject) {
                JSONObject nestedObject = (JSONObject) value;
                
                // Check for $ref
                if (nestedObject.has("$ref")) {
                    // A $ref replaces the whole nested object with the resolved schema, and any
                    // sibling keys are dropped. When it resolves to null, the object is kept as it
                    // was. getString throws if $ref is not a string.
                    String refPath = nestedObject.getString("$ref");
                    JSONObject referencedSchema = resolveObjectSchema(refPath);
                    if (referencedSchema != null) {
                        processedSchema.put(key, referencedSchema);
                    } else {
                        processedSchema.put(key, nestedObject);
                    }
                }
                // Check for objectSchema
                else if (nestedObject.has("objectSchema")) {
                    // An objectSchema is merged rather than replaced. The object's own keys are
                    // copied first, except objectSchema, and then the referenced keys override
                    // them. For example,
                    // {"type":"object","description":"d","objectSchema":"a.json"}, with a.json
                    // holding type and properties, gives type, properties and description "d".
                    String refPath = nestedObject.getString("objectSchema");
                    JSONObject referencedSchema = resolveObjectSchema(refPath);
                    if (referencedSchema != null) {
                        // Merge the referenced schema with any existing properties
                        JSONObject mergedObject = new JSONObject();
                        
                        // First copy all non-objectSchema properties
                        Iterator<String> nestedKeys = nestedObject.keys();
                        while (nestedKeys.hasNext()) {
                            String nestedKey = nestedKeys.next();
                            if (!"objectSchema".equals(nestedKey)) {
                                mergedObject.put(nestedKey, nestedObject.get(nestedKey));
                            }
                        }
                        
                        // Then add/override with properties from referenced schema
                        Iterator<String> refKeys = referencedSchema.keys();
                        while (refKeys.hasNext()) {
                            String refKey = refKeys.next();
                            mergedObject.put(refKey, referencedSchema.get(refKey));
                        }
                        
                        processedSchema.put(key, mergedObject);
                    } else {
                        processedSchema.put(key, nestedObject);
                    }
                }
                // Recursively process other nested objects
                else {
                    // Objects without a reference are searched recursively, so references at any
                    // depth are found.
                    processedSchema.put(key, processNestedSchemaReferences(nestedObject));
                }
            } 
            // Handle arrays
            else if (value instanceof JSONArray) {
                // Only JSONObject elements are processed. Nested arrays and primitives are copied
                // as they are.
                JSONArray array = (JSONArray) value;
                JSONArray processedArray = new JSONArray();
                for (int i = 0; i < array.length(); i++) {
                    Object arrayItem = array.get(i);
                    if (arrayItem instanceof JSONObject) {
                        processedArray.put(processNestedSchemaReferences((JSONObject) arrayItem));
                    } else {
                        processedArray.put(arrayItem);
                    }
                }
                processedSchema.put(key, processedArray);
            } else {
                // Copy primitive values directly
                processedSchema.put(key, value);
            }
        }

        return processedSchema;
    }

    /**
     * Returns the file text or null. Before opening, a path is rejected when it contains ".." or
     * "://", resolves outside the canonical base directory, is missing or not a regular file, is
     * over 10 MB, or differs from its component-by-component rebuild. Backslashes are first turned
     * into forward slashes.
     */
    private static String readObjectSchemaFile(String filePath) {
        if (filePath == null || filePath.trim().isEmpty()) {
            LOGGER.log(Level.INFO, "Cortex - Meta Registry - Invalid file path: null or empty");
            return null;
        }

        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader reader = null;

        try {
            // Normalize and sanitize the input path
            String cleanPath = filePath.trim().replace("\\", "/");
            
            // Check for path traversal patterns
            if (cleanPath.contains("..") || cleanPath.contains("://")) {
                 // The ".." check sees the raw text, so even a harmless name such as "a..b.json"
                 // is rejected.
                 LOGGER.log(Level.INFO, "Cortex - Meta Registry - Invalid path pattern detected: {0}", filePath);
                 return null;
            }

            // Create a File object from the base directory
            File baseDir = new File(BASE_META_PATH).getCanonicalFile();
            
            // Create a File object from the requested path
            File requestedFile = new File(baseDir, cleanPath).getCanonicalFile();

            // Verify that the requested file is within the base directory
            String baseDirPath = baseDir.getCanonicalPath();
            // java.io.File resolves an absolute child against the parent, so "/schemas/a.json" is
            // looked up under the base directory.
            String requestedFilePath = requestedFile.getCanonicalPath();
            
            // Comparing with the separator appended keeps a sibling folder from matching by
            // prefix. With a base of /conf/manifest, /conf/manifest2/a.json starts with
            // "/conf/manifest" but not with "/conf/manifest/", so it is rejected.
            if (!requestedFilePath.startsWith(baseDirPath + File.separator) && 
            		!requestedFilePath.equals(baseDirPath)) {
                LOGGER.log(Level.INFO, "Cortex - Meta Registry - Path traversal attempt detected: {0}", filePath);
                return null;
            }

            // Verify file exists and is a regular file
            if (!requestedFile.exists()) {
            	LOGGER.log(Level.INFO, "Cortex - Meta Registry - Schema file not found: {0}", 
                		requestedFile.getAbsolutePath());
                return null;
            }
            
            if (!requestedFile.isFile()) {
            	LOGGER.log(Level.INFO, "Cortex - Meta Registry - Path is not a file: {0}", filePath);
                return null;
            }
            
            // Check file size to prevent loading extremely large files
            long fileSize = requestedFile.length();
            // The limit is 10 * 1024 * 1024 = 10,485,760 bytes.
            if (fileSize > 10 * 1024 * 1024) { // 10MB limit
            	LOGGER.log(Level.INFO, "Cortex - Meta Registry - File too large: {0}", filePath);
                return null;
            }
            
            // Reconstruct the validated path from scratch
            String validatedPath = reconstructSafePath(baseDirPath, cleanPath);
            // The rebuild joins the canonical base with the raw components, while
            // requestedFilePath has symlinks resolved. A schema reached through a symlinked folder
            // or file therefore fails this comparison. For example, "schemas/./a.json" passes,
            // because "." is dropped on both sides.
            if (validatedPath == null || !validatedPath.equals(requestedFilePath)) {
                LOGGER.log(Level.SEVERE, "Cortex - Meta Registry - Path validation mismatch for file: {0}", filePath);
                return null;
            }

            // Open the file using the validated path
            fis = new FileInputStream(validatedPath);
            // Opening goes through the rebuilt path, which is known at this point to equal the
            // canonical one.
            isr = new InputStreamReader(fis, StandardCharsets.UTF_8);
            reader = new BufferedReader(isr);

            StringBuilder content = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined with '\n' and the result is trimmed, unlike
                // inputStreamToString, which uses the platform separator.
                content.append(line).append('\n');
            }
            
            // Return the content
            return content.toString().trim();

        } catch (IOException e) {
            LOGGER.log(Level.SEVERE, "Cortex - Meta Registry - Error resolving file path: {0}, Error: {1}", 
                new Object[]{filePath, e.getMessage()});
            return null;
        } finally {
            try {
                // Closed in reverse order of opening, and each close is guarded. A close failure
                // is only logged, so it never replaces the returned content.
                if (reader != null) reader.close();
                if (isr != null) isr.close();
                if (fis != null) fis.close();
            } catch (IOException e) {
                LOGGER.log(Level.INFO, "Cortex - Meta Registry - Error closing file resources: {0}", e.getMessage());
            }
        }
    }
    
    /**
     * Reconstructs a path from validated components to ensure it's safe.
     */
    private static String reconstructSafePath(String basePath, String relativePath) {
        // Splits on "/", skips empty, "." and ".." parts, and returns null for any other part
        // containing a separator, a backslash, a colon or "..". For example, "a/b:c.json" and
        // "a/.../b.json" both give null.
        try {
            // Split the path and rebuild it component by component
            String[] components = relativePath.split("/");
            StringBuilder safePath = new StringBuilder(basePath);
            
            for (String component : components) {
            	// Skip empty components and current directory references
                if (component == null || component.isEmpty() || 
                    ".".equals(component) || "..".equals(component)) {
                    // Skipped parts add nothing, so "a//b" and "a/./b" both rebuild to base/a/b.
                    continue;
                }
                
            	// Validate each component doesn't contain dangerous characters
            	if (component.contains(File.separator) || component.contains("\\") ||
                		component.contains(":") || component.contains("..")) {
                    return null;
            	}
            	
            	safePath.append(File.separator).append(component);
            }
            
            return safePath.toString();
        } catch (Exception e) {
        	LOGGER.log(Level.INFO, "Cortex - Meta Registry - Error reconstructing safe path: {0}", e.getMessage());
            return null;
        }
    }
    
	/**
	 * Maps Java type names to JSON schema types
	 */
	private static String mapToJsonType(String javaType) {
		// Null gives "string". Otherwise the type is trimmed and lowercased with Locale.ROOT, so
		// the result does not depend on the default locale. For example, " Long " gives "integer",
		// and an unknown name like "date" falls back to "string".
		if (javaType == null) return "string";
	    String t = javaType.trim().toLowerCase(Locale.ROOT);
	    switch (t) {
	        case "string":
	            return "string";
	        case "int":
	        case "integer":
	        case "long":
	            return "integer";
	        case "float":
	        case "double":
	        case "number":
	            return "number";
	        case "bool":
	        case "boolean":
	            return "boolean";
	        case "object":
	        case "json":
	            return "object";
	        case "array":
	        case "list":
	            return "array";
	        default:
	        	return "string";
	    }
	}
}
