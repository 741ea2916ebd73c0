/*
 * Generates per-language JavaScript i18n files from XML definitions. For each file in FILES_LIST,
 * getModules parses its module, variable, group, key and param elements into model objects. It
 * also rebuilds variableList with every distinct variable name in that XML. process then writes
 * one UTF-8 .js file per module and per Languages constant under writeDir plus the lowercased
 * module path. When runCompression is set, each file is passed to Closure compression. Because
 * variableList is reset per XML file, base modules declare only the variables of the file being
 * processed.
 */
package com.zoho.creator.i18n;

import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.compression.ClosureCompressionImpl;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;

import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class JsGenerator {

	private static final Logger LOGGER = Logger.getLogger(JsGenerator.class.getName());
	private String writeDir;
	private String readDir;
	/**
	 * Set only here; when true, each generated file goes through Closure compression right after
	 * it is written.
	 */
	private boolean runCompression = true;
	/**
	 * Distinct variable names of the XML file currently being processed, in first-seen order. It
	 * is filled by getModules and read by process for base modules.
	 */
	private ArrayList<String> variableList;

	public static final List<String> FILES_LIST = Arrays.asList("i18n-appbuilder-5.xml", "i18n-homepage-5.xml");
	public static final String NAME = "name";
	public static final String VALUE = "value";
	public static final String GROUP = "group";
	public static final String KEY = "key";
	public static final String VARIABLE = "variable";
	public static final String MODULE = "module";
	public static final String PATH = "basepath";
	public static final String I18N = "i18n";
	public static final String PARAM = "param";
	public static final String CONTEXT = "context";
	public static final String BASEMODULE = "basemodule";

	public static void main(String[] args) {
		// Expects the write directory, config directory and build label in that order; fewer than
		// three arguments throws ArrayIndexOutOfBoundsException.
		JsGenerator jsGenerator = new JsGenerator(args[0], args[1], args[2]);
		jsGenerator.process();
	}

	public JsGenerator(String writeDir, String confDir, String buildLabel) {
		// For example, writeDir "/out" and label "b1" give "/out/creator/b1".
		this.writeDir = (writeDir + "/creator/" + buildLabel);
		this.readDir = getXmlFilePath(confDir);
		LOGGER.log(Level.INFO, "Read File Path : " + this.readDir + " Write File Path " + this.writeDir);
	}

	public void process() {
		ClosureCompressionImpl closure = new ClosureCompressionImpl();
		for (String file : FILES_LIST) {
			List<Module> modules = getModules(file);
			for (Module module : modules) {
				String filepath = this.writeDir + "/" + module.getFilePath().toLowerCase();
				File dirPath = new File(filepath);
				// The result of mkdirs is ignored, so an existing directory is fine.
				Boolean.valueOf(dirPath.mkdirs());

				for (Languages lang : Languages.values()) {
					String language = lang.countryCode.isEmpty() ? lang.langCode
							: lang.langCode + "_" + lang.countryCode;
					// For CHINESE ("zh", "CN"), getProplocale returns "zh_CN", giving
					// filepath/zh_CN.js.
					String filename = getJSFilePath(filepath, module.getName(), lang.langCode, lang.countryCode);
					File tempFile = new File(filename);
					try {
						// If the file already exists, createNewFile returns false, and the
						// FileOutputStream below truncates it anyway.
						tempFile.createNewFile();
						try (BufferedWriter tempBuffWriter = new BufferedWriter(
								new OutputStreamWriter(new FileOutputStream(tempFile), StandardCharsets.UTF_8))) {

							// A base module first declares every variable found anywhere in the
							// current XML file, including those that belong to other modules.
							if (module.isBaseModule()) {
								for (int index = 0; index < this.variableList.size(); index++) {
									tempBuffWriter.append(JSTemplate.getVarables(this.variableList.get(index)));
								}
							}

							for (Variable variable : module.getVariables()) {
								tempBuffWriter.append(JSTemplate.getVarables(variable.getName()));
								String name = variable.getName();
								String groupName;
								String groupVar;
								if (variable.getGroups().isEmpty()) {
									for (Literals literals : variable.getLiterals()) {
										tempBuffWriter.append(
												JSTemplate.getLiterals(name, literals, lang.langCode, lang.countryCode));
									}
								} else {
									for (Group group : variable.getGroups()) {
										groupName = group.getName();
										tempBuffWriter.append(JSTemplate.getGroupDeclaration(groupName, name));
										// Builds a bracket accessor; for example, variable "msgs"
										// and group "err" give msgs["err"], and each literal of
										// the group is written against it.
										groupVar = name + "[\"" + groupName + "\"]";
										for (Literals literals : group.getLiterals()) {
											tempBuffWriter.append(JSTemplate.getLiterals(groupVar, literals,
													lang.langCode, lang.countryCode));
										}
									}
								}
							}
						} catch (Exception e) {
							LOGGER.log(Level.SEVERE,
									"Error while processing the file  : " + file + " Exception : " + e.getMessage(), e);
						}
						if (this.runCompression) {
							ArrayList<String> list = new ArrayList<>();
							list.add(filename);
							// The same path is passed as the compression input and output.
							closure.runCompression(list, filename, null);
						}
					} catch (Exception e) {
						LOGGER.log(Level.SEVERE,
								"Error while creating the file  : " + filename + " Exception : " + e.getMessage());
					}
				}
			}
			// Logged once per XML file, after all its modules and languages have been handled.
			LOGGER.log(Level.SEVERE, "Js Files Generated for xml :" + file);
		}
	}

	private List<Module> getModules(String file) {
		List<Module> modules = new ArrayList<>();
		// Reset per file, so base modules in one XML never declare variables from another.
		this.variableList = new ArrayList<>();
		try {
			String filepath = this.readDir + "/" + file;
			DocumentBuilder db = SecurityUtil.getDocumentBuilder();
			Document doc = db.parse(filepath);
			doc.getDocumentElement().normalize();
			NodeList moduleList = doc.getElementsByTagName(MODULE);
			NodeList contextList = doc.getElementsByTagName(I18N);
			// The first i18n element supplies basepath. If the XML has none, item(0) is null and
			// the resulting exception is caught below, so no modules are returned.
			Element contextElement = (Element) contextList.item(0);
			String basePath = contextElement.getAttribute(PATH);
			for (int temp = 0; temp < moduleList.getLength(); temp++) {
				Element eElement = (Element) moduleList.item(temp);
				String moduleName = eElement.getAttribute(NAME);
				// An absent attribute reads as "", which parseBoolean treats as false.
				String isBaseModule = eElement.getAttribute(BASEMODULE);
				// Joined with no separator; for example, basepath "js/i18n/" and module "forms"
				// give "js/i18n/forms".
				String path = basePath + moduleName;
				Module module = Module.getInstance(moduleName, path, Boolean.parseBoolean(isBaseModule));
				NodeList varList = eElement.getElementsByTagName(VARIABLE);
				for (int varCount = 0; varCount < varList.getLength(); varCount++) {
					Element varEle = (Element) varList.item(varCount);
					String varName = varEle.getAttribute(NAME);
					if (!this.variableList.contains(varName)) {
						this.variableList.add(varName);
					}
					Variable vari = Variable.getInstance(varName);
					NodeList groupList = varEle.getElementsByTagName(GROUP);
					// getElementsByTagName searches all descendants. When a variable has any
					// group, only keys inside groups are read, and keys placed directly under the
					// variable are ignored.
					if (groupList.getLength() > 0) {
						for (int groupCount = 0; groupCount < groupList.getLength(); groupCount++) {
							Element groupEle = (Element) groupList.item(groupCount);
							String groupName = groupEle.getAttribute(NAME);
							NodeList keyList = groupEle.getElementsByTagName(KEY);
							Group group = Group.getInstance(groupName);
							for (int count = 0; count < keyList.getLength(); count++) {
								Element keyVal = (Element) keyList.item(count);
								String key = keyVal.getAttribute(NAME);
								String value = keyVal.getAttribute(VALUE);
								Literals liter = Literals.getInstance(key, value);
								getParams(keyVal, liter);
								group.addLiterals(liter);
							}
							vari.addGroups(group);
						}
					} else {
						NodeList keyList = varEle.getElementsByTagName(KEY);
						for (int keyCount = 0; keyCount < keyList.getLength(); keyCount++) {
							Element keyVal = (Element) keyList.item(keyCount);
							String key = keyVal.getAttribute(NAME);
							String value = keyVal.getAttribute(VALUE);
							Literals liter = Literals.getInstance(key, value);
							getParams(keyVal, liter);
							vari.addLiterals(liter);
						}
					}
					module.addVarible(vari);
				}
				modules.add(module);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error while processing the file  : " + file + " Exception : " + e.getMessage(),
					e);
		}
		return modules;
	}

	private void getParams(Element literalEle, Literals liter) {
		// Adds the text content of each param descendant, in document order.
		NodeList paramList = literalEle.getElementsByTagName(PARAM);
		for (int paramCount = 0; paramCount < paramList.getLength(); paramCount++) {
			Element paramEle = (Element) paramList.item(paramCount);
			Parameter paramObj = Parameter.getInstance(paramEle.getTextContent());
			liter.addParams(paramObj);
		}
	}

	public static String getXmlFilePath(String configDir) {
		return configDir + "/appcreator/i18n";
	}

	public static String getJSFilePath(String contextBasePath, String moduleName, String language, String country) {
		String langCode = Languages.getProplocale(language, country);
		return contextBasePath + "/" + langCode + ".js";
	}

	/**
	 * The locales generated for every module, in declaration order; countryCode is "" when the
	 * file name carries no country.
	 */
	public static enum Languages {
		GERMAN("de", ""), ENGLISH("en", ""), SPANISH("es", ""), CHINESE("zh", "CN"), FRENCH("fr", ""),
		PORTUGESE("pt", "BR"), JAPANESE("ja", ""), ARABIC("ar", ""), HUNGARIAN("hu", ""), THAI("th", ""),
		INDONESIAN("in", ""), VIETNAMESE("vi", ""), DUTCH("nl", "");

		private String langCode;
		private String countryCode;

		private Languages(String langCode, String countryCode) {
			this.langCode = langCode;
			this.countryCode = countryCode;
		}

		/**
		 * Requires an exact pair; languages without a country match only an empty countyCode.
		 */
		public static boolean isSupportedLang(String langCode, String countyCode) {
			for (Languages l : values()) {
				if ((l.langCode.equals(langCode)) && (l.countryCode.equals(countyCode))) {
					return true;
				}
			}
			return false;
		}

		public static String getProplocale(String langCode, String countryCode) {
			// Maps "id" to "in" so that Indonesian resolves to the INDONESIAN constant.
			if (langCode.equals("id")) {
				langCode = "in";
			}
			// The first constant with the language wins. A country-less constant returns its
			// language regardless of country, so ("fr", "CA") gives "fr". ("pt", "BR") gives
			// "pt_BR", while ("pt", "PT") falls through to "en".
			for (Languages l : values()) {
				if (l.langCode.equals(langCode)) {
					if (StringUtils.isEmpty(l.countryCode)) {
						return l.langCode;
					}
					if ((!StringUtils.isEmpty(l.countryCode)) && (l.countryCode.equals(countryCode))) {
						return l.langCode + "_" + l.countryCode;
					}
				}
			}
			return ENGLISH.langCode;
		}
	}
}
