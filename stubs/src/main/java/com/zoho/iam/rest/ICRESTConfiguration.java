// Stand-in for the maker's REST framework: the table of resources (URI path -> handler class), read from YAML or registered in code.
//
// YAML layout (file given to initRESTConfig):
//   uri_handler: fq.ClassExtendingICRESTUriHandler     (optional, authorises every request)
//   resources:
//     - path: portals/connection                       (resource names; identifiers sit between them in the URI)
//       handler: fq.ClassExtendingICRESTResourceHandler
//       name: connection                               (optional, key of the response body; default last path name)
//       virtual_identifier: ...                        (optional)
//       roles: {GET: "role1,role2", POST: "role1"}     (optional, read by the uri handler)
package com.zoho.iam.rest;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.yaml.snakeyaml.Yaml;

import com.zoho.iam.rest.authorization.AccessControlData;
import com.zoho.iam.rest.metadata.ICRESTMetaData;

public class ICRESTConfiguration {
	private static final Logger LOGGER = Logger.getLogger(ICRESTConfiguration.class.getName());
	private static final List<ICRESTMetaData> RESOURCES = new CopyOnWriteArrayList<>();
	private static volatile ICRESTUriHandler uriHandler;
	private static final java.util.Set<String> READ = java.util.concurrent.ConcurrentHashMap.newKeySet();
	private static volatile String serviceName;

	public static void initRESTConfig(String filePath) throws Exception {
		initRESTConfig(null, filePath);
	}

	@SuppressWarnings("unchecked")
	public static void initRESTConfig(String service, String filePath) throws Exception {
		serviceName = service;
		// The program (AppCreatorService) and the servlet may both name the same file: it is read once.
		if (!READ.add(new java.io.File(filePath).getCanonicalPath())) {
			return;
		}
		Map<String, Object> root;
		try (InputStream in = new FileInputStream(filePath)) {
			root = new Yaml().load(in);
		}
		if (root == null) {
			return;
		}
		Object handler = root.get("uri_handler");
		if (handler != null) {
			setUriHandler((ICRESTUriHandler) newInstance(handler.toString()));
		}
		Object resources = root.get("resources");
		if (resources instanceof List) {
			for (Object o : (List<Object>) resources) {
				Map<String, Object> r = (Map<String, Object>) o;
				ICRESTMetaData md = register(String.valueOf(r.get("path")), String.valueOf(r.get("handler")),
						r.get("name") == null ? null : r.get("name").toString(),
						r.get("virtual_identifier") == null ? null : r.get("virtual_identifier").toString());
				Object roles = r.get("roles");
				if (roles instanceof Map) {
					for (Map.Entry<String, Object> e : ((Map<String, Object>) roles).entrySet()) {
						md.setAccessControlData(ICRESTConstants.Method.valueOf(e.getKey().toUpperCase()), new AccessControlData(String.valueOf(e.getValue())));
					}
				}
			}
		}
		LOGGER.log(Level.INFO, "REST resources configured: {0}", RESOURCES.size());
	}

	/** Registers a handler class for a resource path such as "portals/connection"; unnamed, the resource is named as its handler (OrgsResource: "Orgs"), as the handlers compare it. */
	public static ICRESTMetaData register(String path, String handlerClass, String name, String virtualIdentifier) {
		List<String> names = new ArrayList<>();
		for (String s : Arrays.asList(path.split("/"))) {
			if (!s.isEmpty()) {
				names.add(s);
			}
		}
		ICRESTMetaData md = new ICRESTMetaData(name == null ? handlerClass.substring(handlerClass.lastIndexOf('.') + 1).replaceFirst("Resource$", "") : name, names, handlerClass, virtualIdentifier);
		RESOURCES.add(md);
		return md;
	}

	public static List<ICRESTMetaData> getResources() {
		return RESOURCES;
	}

	public static ICRESTUriHandler getUriHandler() {
		return uriHandler;
	}

	public static void setUriHandler(ICRESTUriHandler handler) {
		uriHandler = handler;
	}

	public static String getServiceName() {
		return serviceName;
	}

	static Object newInstance(String className) throws Exception {
		java.lang.reflect.Constructor<?> c = Class.forName(className, true, Thread.currentThread().getContextClassLoader()).getDeclaredConstructor();
		c.setAccessible(true);
		return c.newInstance();
	}
}
