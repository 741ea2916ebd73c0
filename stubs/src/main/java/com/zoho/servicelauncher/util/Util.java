// Stand-in for the maker's on-premise setup utilities: settings files (properties, XML, YAML, JSON) on the local disk, HTTP look-ups, server stop.
package com.zoho.servicelauncher.util;

import com.zoho.conf.Configuration;
import org.apache.commons.io.FileUtils;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.URI;
import java.net.URL;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class Util {

	private static final Logger LOGGER = Logger.getLogger(Util.class.getName());

	/** Setting "server.home"; the working directory when unset. */
	public static final String SERVER_HOME = OPConstants.SERVER_HOME;

	/** Setting "product.name" with the spaces taken out. */
	public static final String TRIMMED_PRODUCT_NAME = Configuration.getString("product.name", "AppPlatform").replace(" ", "");

	private Util() {
	}

	// ---- plain files ----

	public static boolean isNotValid(String value) {
		return value == null || value.trim().isEmpty() || "null".equalsIgnoreCase(value.trim());
	}

	public static boolean isFileExisting(boolean isDirectory, String path) {
		File f = new File(path);
		return isDirectory ? f.isDirectory() : f.isFile();
	}

	public static boolean deleteFile(String path) {
		try {
			return Files.deleteIfExists(Paths.get(path));
		} catch (Exception e) {
			throw Util.unchecked(e);
		}
	}

	public static boolean deleteDir(File dir) {
		return FileUtils.deleteQuietly(dir);
	}

	public static void copyFile(String source, String destination) {
		try {
			Path d = Paths.get(destination);
			if (d.getParent() != null) {
				Files.createDirectories(d.getParent());
			}
			Files.copy(Paths.get(source), d, StandardCopyOption.REPLACE_EXISTING);
		} catch (Exception e) {
			throw Util.unchecked(e);
		}
	}

	public static void copyFileToDir(String source, String directory) {
		try {
			FileUtils.copyFileToDirectory(new File(source), new File(directory));
		} catch (Exception e) {
			throw Util.unchecked(e);
		}
	}

	/** True once the folder is copied; a failure throws. */
	public static boolean copyFolder(String source, String destination) {
		try {
			FileUtils.copyDirectory(new File(source), new File(destination));
			return true;
		} catch (Exception e) {
			throw Util.unchecked(e);
		}
	}

	public static void appendLinesToFile(String path, String lines) {
		try {
			String text = lines.endsWith(System.lineSeparator()) ? lines : lines + System.lineSeparator();
			Files.write(Paths.get(path), text.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		} catch (Exception e) {
			throw Util.unchecked(e);
		}
	}

	/** Replaces, line by line, what matches the regular expression. */
	public static void findAndReplaceInFile(String path, String regex, String replacement) {
		try {
			Pattern p = Pattern.compile(regex);
			Path file = Paths.get(path);
			List<String> out = new ArrayList<>();
			for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
				out.add(p.matcher(line).replaceAll(replacement));
			}
			Files.write(file, out, StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw Util.unchecked(e);
		}
	}

	public static String removeSuffixSeparatorsInFilePath(String path) {
		String p = path;
		while (p.length() > 1 && (p.endsWith("/") || p.endsWith("\\"))) {
			p = p.substring(0, p.length() - 1);
		}
		return p;
	}

	public static void addToZip(String folder, String fileName, String content, ZipOutputStream zip) {
		try {
			zip.putNextEntry(new ZipEntry(folder == null || folder.isEmpty() ? fileName : folder + "/" + fileName));
			zip.write(content.getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		} catch (Exception e) {
			throw Util.unchecked(e);
		}
	}

	// ---- key=value files ----

	public static Properties readPropertiesFile(String path) {
		try {
			Properties p = new Properties();
			File f = new File(path);
			if (f.isFile()) {
				try (Reader r = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
					p.load(r);
				}
			}
			return p;
		} catch (Exception e) {
			throw Util.unchecked(e);
		}
	}

	public static void writeIntoPropertyFile(String path, Properties props) {
		try {
			writeIntoPropertyFile(path, props, false);
		} catch (Exception e) {
			throw Util.unchecked(e);
		}
	}

	/** Writes the properties; with merge, the file's other keys are kept. */
	public static void writeIntoPropertyFile(String path, Properties props, boolean merge) {
		try {
			Properties all = merge ? readPropertiesFile(path) : new Properties();
			all.putAll(props);
			Path f = Paths.get(path);
			if (f.getParent() != null) {
				Files.createDirectories(f.getParent());
			}
			try (Writer w = Files.newBufferedWriter(f, StandardCharsets.UTF_8)) {
				all.store(w, null);
			}
		} catch (Exception e) {
			throw Util.unchecked(e);
		}
	}

	/** Sets key=value in a key=value text file, keeping its other lines; the line is added when missing. */
	public static void updateKeyValuePair(String path, String key, String value) {
		try {
			Path f = Paths.get(path);
			List<String> lines = Files.exists(f) ? Files.readAllLines(f, StandardCharsets.UTF_8) : new ArrayList<>();
			boolean found = false;
			for (int i = 0; i < lines.size(); i++) {
				String l = lines.get(i).trim();
				if (!l.startsWith("#") && (l.startsWith(key + "=") || l.startsWith(key + " =") || l.equals(key))) {
					lines.set(i, key + "=" + value);
					found = true;
				}
			}
			if (!found) {
				lines.add(key + "=" + value);
			}
			Files.write(f, lines, StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw Util.unchecked(e);
		}
	}

	public static void updateConf(String path, String key, String value) {
		try {
			updateKeyValuePair(path, key, value);
		} catch (Exception e) {
			throw Util.unchecked(e);
		}
	}

	/**
	 * Changes one key of a key=value settings file: removes it (remove), or sets it (add), or, with
	 * append, adds the value to the key's existing comma-separated values unless already present.
	 */
	public static void updateConf(String path, String key, String value, boolean append, boolean add, boolean remove) {
		if (remove) {
			removeKey(path, key);
			return;
		}
		if (!add && !append) {
			return;
		}
		String newValue = value;
		if (append) {
			String old = readPropertiesFile(path).getProperty(key);
			if (old != null && !old.isEmpty()) {
				List<String> parts = new ArrayList<>(java.util.Arrays.asList(old.split(",")));
				if (!parts.contains(value)) {
					parts.add(value);
				}
				newValue = String.join(",", parts);
			}
		}
		updateKeyValuePair(path, key, newValue);
	}

	public static void removeKey(String path, String key) {
		try {
			Path f = Paths.get(path);
			if (!Files.exists(f)) {
				return;
			}
			List<String> out = new ArrayList<>();
			for (String line : Files.readAllLines(f, StandardCharsets.UTF_8)) {
				String l = line.trim();
				if (!(l.startsWith(key + "=") || l.startsWith(key + " =") || l.equals(key))) {
					out.add(line);
				}
			}
			Files.write(f, out, StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw Util.unchecked(e);
		}
	}

	// ---- XML ----

	public static Document readXMLFile(String path) {
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			return f.newDocumentBuilder().parse(new File(path));
		} catch (Exception e) {
			throw Util.unchecked(e);
		}
	}

	public static void writeIntoXMLFile(Document doc, String path) {
		try {
			try {
				Transformer t = TransformerFactory.newInstance().newTransformer();
				t.setOutputProperty(OutputKeys.INDENT, "yes");
				try (OutputStream out = Files.newOutputStream(Paths.get(path))) {
					t.transform(new DOMSource(doc), new StreamResult(out));
				}
			} catch (TransformerException e) {
				throw new IOException(e);
			}
		} catch (Exception e) {
			throw Util.unchecked(e);
		}
	}

	public static NodeList getNodeList(String path, String tagName) {
		try {
			return readXMLFile(path).getElementsByTagName(tagName);
		} catch (Exception e) {
			throw Util.unchecked(e);
		}
	}

	public static List<Element> getChildElementList(Element parent) {
		List<Element> out = new ArrayList<>();
		if (parent == null) {
			return out;
		}
		NodeList nl = parent.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			if (nl.item(i).getNodeType() == Node.ELEMENT_NODE) {
				out.add((Element) nl.item(i));
			}
		}
		return out;
	}

	private static Element findElement(Document doc, String tag, String keyAttr, String keyValue) {
		NodeList nl = doc.getElementsByTagName(tag);
		for (int i = 0; i < nl.getLength(); i++) {
			Element e = (Element) nl.item(i);
			if (keyValue.equals(e.getAttribute(keyAttr))) {
				return e;
			}
		}
		return null;
	}

	/** Value of valueAttr on the first tag element whose keyAttr equals keyValue, or null. */
	public static String getAttrValueFromXML(String path, String tag, String keyAttr, String keyValue, String valueAttr) {
		try {
			Element e = findElement(readXMLFile(path), tag, keyAttr, keyValue);
			return e == null ? null : e.getAttribute(valueAttr);
		} catch (Exception e) {
			throw Util.unchecked(e);
		}
	}

	/** Sets valueAttr on the tag element whose keyAttr equals keyValue (the element is added under the root when missing). */
	public static void updatePropInXMLFile(String path, String tag, String keyAttr, String keyValue, String valueAttr, String newValue) {
		try {
			Document doc = readXMLFile(path);
			Element e = findElement(doc, tag, keyAttr, keyValue);
			if (e == null) {
				e = doc.createElement(tag);
				e.setAttribute(keyAttr, keyValue);
				doc.getDocumentElement().appendChild(e);
			}
			e.setAttribute(valueAttr, newValue);
			writeIntoXMLFile(doc, path);
		} catch (Exception e) {
			throw Util.unchecked(e);
		}
	}

	/**
	 * Under each parentTag element, the elementTag children whose keyAttr is one of the values are removed
	 * (attributes null) or given the attributes; with attributes and no such child, one is added.
	 */
	public static void updateXMLElement(String path, String parentTag, String elementTag, String keyAttr, List<String> values, Map<String, String> attributes) {
		try {
			Document doc = readXMLFile(path);
			NodeList parents = doc.getElementsByTagName(parentTag);
			List<Element> parentList = new ArrayList<>();
			for (int i = 0; i < parents.getLength(); i++) {
				parentList.add((Element) parents.item(i));
			}
			if (parentList.isEmpty()) {
				parentList.add(doc.getDocumentElement());
			}
			for (Element parent : parentList) {
				boolean matched = false;
				for (Element child : getChildElementList(parent)) {
					if (child.getTagName().equals(elementTag) && values.contains(child.getAttribute(keyAttr))) {
						matched = true;
						if (attributes == null) {
							parent.removeChild(child);
						} else {
							attributes.forEach(child::setAttribute);
						}
					}
				}
				if (!matched && attributes != null) {
					Element e = doc.createElement(elementTag);
					attributes.forEach(e::setAttribute);
					parent.appendChild(e);
				}
			}
			writeIntoXMLFile(doc, path);
		} catch (Exception e) {
			throw Util.unchecked(e);
		}
	}

	public static void updateXMLElement(String path, String parentTag, String elementTag, String keyAttr, String value, Map<String, String> attributes) {
		updateXMLElement(path, parentTag, elementTag, keyAttr, Collections.singletonList(value), attributes);
	}

	/** Sets the password attribute of the User element named userName in the file of setting "org.xml.file". */
	public static boolean changeUserPasswordInOrgXml(String userName, String password, String encrypted) {
		try {
			String path = Configuration.getString("org.xml.file", OPConstants.CONF_PATH + File.separator + "org.xml");
			if (!new File(path).isFile()) {
				return false;
			}
			Document doc = readXMLFile(path);
			Element e = findElement(doc, "User", "name", userName);
			if (e == null) {
				return false;
			}
			e.setAttribute("password", password);
			e.setAttribute("encrypted", encrypted);
			writeIntoXMLFile(doc, path);
			return true;
		} catch (Exception e) {
			throw Util.unchecked(e);
		}
	}

	/** Value of an attribute of the Connector element in the server's server.xml (setting "server.xml.file"). */
	public static String initializeAttributeValuesFromServerXML(String attribute) {
		String path = Configuration.getString("server.xml.file", OPConstants.CONF_PATH + File.separator + "server.xml");
		try {
			NodeList nl = getNodeList(path, "Connector");
			for (int i = 0; i < nl.getLength(); i++) {
				String v = ((Element) nl.item(i)).getAttribute(attribute);
				if (!v.isEmpty()) {
					return v;
				}
			}
		} catch (RuntimeException e) {
			LOGGER.log(Level.WARNING, "Cannot read " + path, e);
		}
		return null;
	}

	public static String initializeServerKeystoreName() {
		String file = initializeAttributeValuesFromServerXML("keystoreFile");
		return file == null ? null : new File(file).getName();
	}

	/** Alias of the first private-key entry of the key store, or null. */
	public static String initializeKeystorePrivateKeyEntryAlias(String keystorePath, char[] password) {
		try (InputStream in = Files.newInputStream(Paths.get(keystorePath))) {
			KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
			ks.load(in, password);
			for (Enumeration<String> e = ks.aliases(); e.hasMoreElements();) {
				String a = e.nextElement();
				if (ks.isKeyEntry(a)) {
					return a;
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Cannot read key store " + keystorePath, e);
		}
		return null;
	}

	// ---- YAML / JSON ----

	@SuppressWarnings("unchecked")
	public static Map<String, Object> readConfYamlFile(String path) {
		try {
			try (Reader r = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
				Object o = new Yaml().load(r);
				return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
			}
		} catch (Exception e) {
			throw Util.unchecked(e);
		}
	}

	public static void writeIntoConfYamlFile(Map<?, ?> map, String path) {
		try {
			DumperOptions opts = new DumperOptions();
			opts.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
			try (Writer w = Files.newBufferedWriter(Paths.get(path), StandardCharsets.UTF_8)) {
				new Yaml(opts).dump(map, w);
			}
		} catch (Exception e) {
			throw Util.unchecked(e);
		}
	}

	public static JSONObject readJsonFile(String path) {
		try {
			return new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw Util.unchecked(e);
		}
	}

	public static void writeIntoJsonFile(String path, JSONObject json) {
		try {
			Files.write(Paths.get(path), json.toString(2).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw Util.unchecked(e);
		}
	}

	// ---- network ----

	public static String getHostName(boolean canonical) {
		try {
			InetAddress a = InetAddress.getLocalHost();
			return canonical ? a.getCanonicalHostName() : a.getHostName();
		} catch (Exception e) {
			throw Util.unchecked(e);
		}
	}

	public static String getHostName(boolean canonical, boolean lowerCase) {
		try {
			String h = getHostName(canonical);
			return lowerCase ? h.toLowerCase() : h;
		} catch (Exception e) {
			throw Util.unchecked(e);
		}
	}

	public static String getHostFromURL(String url, boolean withPort) {
		try {
			URL u = new URL(url);
			return withPort && u.getPort() != -1 ? u.getHost() + ":" + u.getPort() : u.getHost();
		} catch (Exception e) {
			throw Util.unchecked(e);
		}
	}

	/** The explicit port of the address, or null. */
	public static String getPortFromURL(String url) {
		try {
			int p = new URL(url).getPort();
			return p == -1 ? null : String.valueOf(p);
		} catch (Exception e) {
			throw Util.unchecked(e);
		}
	}

	/** The address with its host replaced; the given port replaces the address's port when not null. */
	public static String replaceHostINURL(String url, String host, String port) {
		try {
			java.net.URI u = new java.net.URI(url);
			int p = port != null && !port.isEmpty() ? Integer.parseInt(port) : u.getPort();
			return new java.net.URI(u.getScheme(), u.getUserInfo(), host, p, u.getPath(), u.getQuery(), u.getFragment()).toString();
		} catch (Exception e) {
			throw Util.unchecked(e);
		}
	}

	public static String getCreatorUrl(boolean https, String host, boolean withPort, String port) {
		return (https ? "https://" : "http://") + host + (withPort && port != null ? ":" + port : "");
	}

	public static boolean isNotValidPort(String port) {
		try {
			int p = Integer.parseInt(port.trim());
			return p < 1 || p > 65535;
		} catch (RuntimeException e) {
			return true;
		}
	}

	public static boolean isNotValidPort(int port) {
		return port < 1 || port > 65535;
	}

	public static boolean isNotValidURL(String url) {
		try {
			URI u = new URI(url);
			return u.getScheme() == null || u.getHost() == null;
		} catch (Exception e) {
			return true;
		}
	}

	public static String getHTTPResponseAsString(String url) {
		try {
			return get(url, null);
		} catch (Exception e) {
			throw Util.unchecked(e);
		}
	}

	/** GETs the address and reads the JSON object it answers into a map of strings. */
	public static Map<String, String> getHTTPResponseAsMap(String url, Map<String, String> headers) {
		try {
			JSONObject json = new JSONObject(get(url, headers));
			Map<String, String> out = new HashMap<>();
			for (String k : json.keySet()) {
				out.put(k, String.valueOf(json.get(k)));
			}
			return out;
		} catch (Exception e) {
			throw Util.unchecked(e);
		}
	}

	private static String get(String url, Map<String, String> headers) throws IOException {
		HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofSeconds(30)).GET();
		if (headers != null) {
			headers.forEach(b::header);
		}
		try {
			HttpResponse<String> r = HttpClient.newHttpClient().send(b.build(), HttpResponse.BodyHandlers.ofString());
			if (r.statusCode() / 100 != 2) {
				throw new IOException("HTTP " + r.statusCode() + " from " + url);
			}
			return r.body();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new IOException(e);
		}
	}

	/** Region of a country code (two letters); the table is the setting "region.<code>", else "US". */
	public static String getRegionFromCountryCode(String countryCode) {
		if (countryCode == null) {
			return Configuration.getString("region.default", "US");
		}
		return Configuration.getString("region." + countryCode.trim().toUpperCase(), Configuration.getString("region.default", "US"));
	}

	// ---- misc ----

	/** The text with all but the first and last characters (as given) masked. */
	public static String getMaskedString(String text, int keepStart, int keepEnd) {
		if (text == null || text.length() <= keepStart + keepEnd) {
			return text;
		}
		StringBuilder sb = new StringBuilder(text.substring(0, keepStart));
		for (int i = keepStart; i < text.length() - keepEnd; i++) {
			sb.append('*');
		}
		return sb.append(text.substring(text.length() - keepEnd)).toString();
	}

	/** Compares dotted versions part by part as numbers. */
	public static int compareProductVersion(String a, String b) {
		String[] x = a.split("[._-]");
		String[] y = b.split("[._-]");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			long p = i < x.length ? parse(x[i]) : 0;
			long q = i < y.length ? parse(y[i]) : 0;
			if (p != q) {
				return Long.compare(p, q);
			}
		}
		return 0;
	}

	private static long parse(String s) {
		try {
			return Long.parseLong(s.replaceAll("\\D", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Sends this logger family's output to logs/<name>.log under the server home. */
	public static void initLog(String name) {
		try {
			File dir = new File(SERVER_HOME, "logs");
			dir.mkdirs();
			java.util.logging.FileHandler h = new java.util.logging.FileHandler(new File(dir, name + "%g.log").getPath(), 10 * 1024 * 1024, 5, true);
			h.setFormatter(new java.util.logging.SimpleFormatter());
			Logger.getLogger("").addHandler(h);
		} catch (Exception e) {
			throw Util.unchecked(e);
		}
	}

	/** Setting "server.warmstart" (a restart that keeps the set-up): true or false. */
	public static boolean isWarmStart() {
		return Configuration.getBoolean("server.warmstart", "false");
	}

	/** Whether the server's HTTP port (setting "http.port", default 8080) on this machine answers. */
	public static boolean isServiceRunning(boolean quiet) {
		int port = Configuration.getInteger("http.port", 8080);
		try (java.net.Socket s = new java.net.Socket("localhost", port)) {
			return true;
		} catch (IOException e) {
			if (!quiet) {
				LOGGER.info("Nothing listens on port " + port);
			}
			return false;
		}
	}

	/** Ends the program with the status. */
	public static void stopServer(int status) {
		LOGGER.info("Server stopping with status " + status);
		System.exit(status);
	}

	/**
	 * Starts the command of setting "server.restart.command" (split on spaces) and ends this program; without
	 * the setting the program only ends (status 3), for a supervisor to start it again.
	 */
	public static void restartServer() {
		try {
			String cmd = Configuration.getString("server.restart.command");
			if (cmd != null && !cmd.trim().isEmpty()) {
				new ProcessBuilder(cmd.trim().split("\\s+")).directory(new File(SERVER_HOME)).inheritIO().start();
			}
			stopServer(3);
		} catch (Exception e) {
			throw Util.unchecked(e);
		}
	}

	/** The exception as an unchecked one (I/O failures as UncheckedIOException). */
	public static RuntimeException unchecked(Exception e) {
		if (e instanceof RuntimeException) {
			return (RuntimeException) e;
		}
		if (e instanceof IOException) {
			return new java.io.UncheckedIOException((IOException) e);
		}
		return new IllegalStateException(e);
	}
}
