// Stand-in for the maker's request-security layer: URL rules read from security XML files (<url path=".." method=".." internal=".."/>).
package com.adventnet.iam.security;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SecurityFilterProperties {
	private static final Logger LOGGER = Logger.getLogger(SecurityFilterProperties.class.getName());
	public static final Map<String, SecurityFilterProperties> FILTER_INSTANCES = new ConcurrentHashMap<>();
	private static final String ROOT = "ROOT";

	private final List<ActionRule> rules = new CopyOnWriteArrayList<>();
	private final Properties securityProperties = new Properties();
	private final Authenticator authenticator = new Authenticator();

	public SecurityFilterProperties() {
		String prefix = "iam.security.";
		for (String key : System.getProperties().stringPropertyNames()) {
			if (key.startsWith(prefix)) {
				securityProperties.setProperty(key.substring(prefix.length()), System.getProperty(key));
			}
		}
		securityProperties.putIfAbsent("service.name", getServiceName());
	}

	/** Settings of the security layer: system properties "iam.security.<name>" (given without the prefix). */
	public Properties getSecurityProperties() {
		return securityProperties;
	}

	public Authenticator getAuthenticationProvider() {
		return authenticator;
	}

	public static SecurityFilterProperties getInstance(String name) {
		return FILTER_INSTANCES.computeIfAbsent(name, n -> new SecurityFilterProperties());
	}

	public static SecurityFilterProperties getInstance(HttpServletRequest request) {
		return getInstance(ROOT);
	}

	public static String getServiceName() {
		return System.getProperty("iam.service.name", "creator");
	}

	public List<ActionRule> getRules() {
		return rules;
	}

	public void addRule(ActionRule rule) {
		rules.add(rule);
	}

	static void load(String[] files) {
		SecurityFilterProperties root = getInstance(ROOT);
		for (String f : files) {
			try {
				RuleSetParser.initSecurityRules(root, new File(f));
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Cannot read security file " + f, e);
			}
		}
	}

	static void readRules(SecurityFilterProperties props, File file) throws Exception {
		Document doc = SecurityUtil.getDocumentBuilder().parse(file);
		NodeList urls = doc.getElementsByTagName("url");
		for (int i = 0; i < urls.getLength(); i++) {
			props.addRule(new ActionRule(props, (Element) urls.item(i)));
		}
	}

	static ActionRule findActionRule(HttpServletRequest request) {
		String uri = SecurityUtil.getNormalizedURI(request.getRequestURI().substring(request.getContextPath().length()));
		for (SecurityFilterProperties props : FILTER_INSTANCES.values()) {
			for (ActionRule rule : props.rules) {
				if (rule.matches(uri, request.getMethod())) {
					return rule;
				}
			}
		}
		return null;
	}
}
