package com.adventnet.appcreator.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.StringReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.sql.Timestamp;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Currency;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections4.BidiMap;
import org.apache.commons.collections4.bidimap.DualHashBidiMap;
import org.json.JSONObject;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.debug.InstrumentationLogger;
import com.adventnet.appcreator.parser.urlex.URLExpressionParser;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.User;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.filehandler.FileHandler;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import javax.imageio.ImageIO;
import org.apache.commons.text.StringEscapeUtils;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;

/**
 * Common helpers of the builder and live modes: persistence and bean access, the signed-in user and
 * the space owner, messages, request values and look-ups of applications, pages, forms and their
 * components.
 */
public class AppCreatorUtil {

	private static final Logger LOGGER = Logger.getLogger(AppCreatorUtil.class.getName());

	/** Name of the program's message bundle (MessageResources*.properties on the class path). */
	private static final String MESSAGE_BUNDLE = "MessageResources";

	/** Instrumentation logging (see InstrumentationLogger) is switched on by the setting "instrumentation.log". */
	public static final boolean enableInstLog = Boolean.getBoolean("instrumentation.log");

	/** Set per request by the domain filter when instrumentation logging applies to the request. */
	public static final ThreadLocal<Boolean> isLogEnabled = ThreadLocal.withInitial(() -> Boolean.FALSE);

	private static final SecureRandom RANDOM = new SecureRandom();

	private static final Pattern XSS_PATTERN = Pattern.compile(
			"(?is)<\\s*/?\\s*(script|iframe|object|embed|applet|meta|link|base|form|style)\\b[^>]*>|\\bon[a-z]+\\s*=|javascript\\s*:|vbscript\\s*:|data\\s*:\\s*text/html|expression\\s*\\(");

	private static final String[] DELUGE_KEYWORDS = {"if", "else", "for", "each", "in", "return", "void", "true", "false", "null",
			"input", "insert", "into", "delete", "from", "where", "sendmail", "openurl", "alert", "info", "while", "break", "continue",
			"list", "map", "string", "int", "bigint", "decimal", "date", "boolean", "contains", "and", "or", "not", "count", "sum",
			"avg", "min", "max", "sort", "distinct", "range", "form", "field", "view", "application", "zoho", "thisapp", "today", "now"};

	private static final String[] RESERVED_APP_LINK_NAMES = {"login", "logout", "api", "home", "settings", "appbuilder", "register",
			"signup", "admin", "static", "public", "images", "js", "css", "report", "form", "page", "dashboard", "help"};

	// ---------------------------------------------------------------------------------------------
	// Persistence and beans
	// ---------------------------------------------------------------------------------------------

	/**
	 * Looks up a persistence bean by name for the given scope. When no bean is configured under the
	 * name, the plain "Persistence" bean serves (one database serves all bean kinds here).
	 */
	private static Persistence lookupPersistence(String beanName, String scope) {
		try {
			Object bean = scope == null ? BeanUtil.lookup(beanName) : BeanUtil.lookup(beanName, scope);
			return (Persistence) bean;
		} catch (IllegalArgumentException e) {
			try {
				return (Persistence) (scope == null ? BeanUtil.lookup("Persistence") : BeanUtil.lookup("Persistence", scope));
			} catch (Exception ex) {
				throw new IllegalStateException("Unable to look up persistence bean " + beanName, ex);
			}
		} catch (Exception e) {
			throw new IllegalStateException("Unable to look up persistence bean " + beanName, e);
		}
	}

	private static Object lookupBean(String beanName, String scope) {
		try {
			return scope == null ? BeanUtil.lookup(beanName) : BeanUtil.lookup(beanName, scope);
		} catch (Exception e) {
			throw new IllegalStateException("Unable to look up bean " + beanName, e);
		}
	}

	public static Persistence getPersistence() {
		return lookupPersistence("CreatorPersistence", null);
	}

	public static Persistence getPersistence(String scope) {
		return lookupPersistence("CreatorPersistence", scope);
	}

	public static Persistence getPersistence(Long scope) {
		return getPersistence(scope == null ? null : scope.toString());
	}

	public static Persistence getPersistenceLite() {
		return lookupPersistence("CreatorPersistenceLite", null);
	}

	public static Persistence getPersistenceLite(String scope) {
		return lookupPersistence("CreatorPersistenceLite", scope);
	}

	public static ReadOnlyPersistence getCachedPer() {
		return lookupPersistence("CreatorCachedPersistence", null);
	}

	public static ReadOnlyPersistence getCachedPer(String scope) {
		return lookupPersistence("CreatorCachedPersistence", scope);
	}

	public static Persistence getReadPersistence() {
		return lookupPersistence("CreatorReadPersistence", null);
	}

	public static Persistence getReadPersistence(String scope) {
		return lookupPersistence("CreatorReadPersistence", scope);
	}

	public static Persistence getNoTransactionPersistence() {
		return lookupPersistence("NoTransactionPersistence", null);
	}

	public static Persistence getNoTransactionPersistence(String scope) {
		return lookupPersistence("NoTransactionPersistence", scope);
	}

	public static Persistence getNewTransactionPersistence() {
		return lookupPersistence("NewTransactionPersistence", null);
	}

	public static Persistence getReadOnlySupportTransCachePersistence() {
		return lookupPersistence("ReadOnlySupportTransCachePersistence", null);
	}

	public static Persistence getReadOnlySupportTransCachePersistence(String scope) {
		return lookupPersistence("ReadOnlySupportTransCachePersistence", scope);
	}

	public static ZohoCreatorBean getZohoCreatorBean() {
		return (ZohoCreatorBean) lookupBean("ZohoCreatorBean", null);
	}

	public static ZohoCreatorBean getZohoCreatorBean(String scope) {
		return (ZohoCreatorBean) lookupBean("ZohoCreatorBean", scope);
	}

	public static ZohoCreatorBean getZohoCreatorBeanST(String scope) {
		return (ZohoCreatorBean) lookupBean("ZohoCreatorBeanST", scope);
	}

	public static ZohoCreatorBean getZohoCreatorBeanST(Long scope) {
		return getZohoCreatorBeanST(scope == null ? null : scope.toString());
	}

	// ---------------------------------------------------------------------------------------------
	// Space, owner and signed-in user
	// ---------------------------------------------------------------------------------------------

	/** Space of the database serving this thread (the account's Account_Info row; null before the sign-up made it). */
	public static Long getZohoSpaceId() {
		return MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId();
	}

	/** Super admin of the current space. */
	public static Long getOwnerZuid() {
		try {
			return ZCAccountUsers.getInstance().getSuperAdminZuid();
		} catch (Exception e) {
			throw new IllegalStateException("Unable to read the owner of the space", e);
		}
	}

	/** Super admin of the given space. */
	public static Long getOwnerZuid(Long spaceId) {
		try {
			return getZohoCreatorBeanST(spaceId).getOwnerZuid();
		} catch (Exception e) {
			throw new IllegalStateException("Unable to read the owner of space " + spaceId, e);
		}
	}

	public static String getOwnerDisplayName() {
		return getScreenNameFromZuid(getOwnerZuid());
	}

	public static boolean isOrgSpace() {
		User owner = getIAMUser(getOwnerZuid());
		return owner != null && owner.isOrgUser();
	}

	private static User getIAMUser(Long zuid) {
		if (zuid == null) {
			return null;
		}
		try {
			return IAMProxy.getInstance().getUserAPI().getUser(zuid.longValue());
		} catch (Exception e) {
			LOGGER.log(Level.FINE, "No user for zuid " + zuid, e);
			return null;
		}
	}

	private static User findIAMUser(String emailOrZuid) {
		if (emailOrZuid == null || emailOrZuid.trim().isEmpty()) {
			return null;
		}
		try {
			return IAMProxy.getInstance().getUserAPI().getUser(emailOrZuid.trim());
		} catch (Exception e) {
			LOGGER.log(Level.FINE, "No user for " + emailOrZuid, e);
			return null;
		}
	}

	/** Zuid of the signed-in user as a string, or null when nobody is signed in. */
	public static String getLoginUserZuid() {
		User user = IAMUtil.getCurrentUser();
		return user == null ? null : String.valueOf(user.getZUID());
	}

	public static String getLoginUserZuid(HttpServletRequest request) {
		String zuid = getLoginUserZuid();
		if (zuid == null && request != null && request.getAttribute("loginUserZuid") != null) {
			zuid = request.getAttribute("loginUserZuid").toString();
		}
		return zuid;
	}

	public static String getLoginUserEmail() {
		User user = IAMUtil.getCurrentUser();
		return user == null ? null : user.getPrimaryEmail();
	}

	/** Screen name of the signed-in user. */
	public static String getLoginUserName() {
		User user = IAMUtil.getCurrentUser();
		return user == null ? null : user.getLoginName();
	}

	public static String getLoginUserName(HttpServletRequest request) {
		String name = getLoginUserName();
		if (name == null && request != null && request.getAttribute("loginUser") != null) {
			name = request.getAttribute("loginUser").toString();
		}
		return name;
	}

	/** Space user id (MyUsers.USER_ID) of the user with the given zuid (a Long or its text; null: the signed-in user); null for none. */
	public static Long getCurrentUserId(Object zuidValue) throws DataAccessException {
		if (zuidValue == null) {
			zuidValue = getLoginUserZuid();
		}
		if (zuidValue == null || !zuidValue.toString().trim().matches("-?\\d+")) {
			return null;
		}
		Long zuid = Long.valueOf(zuidValue.toString().trim());
		DataObject dobj = getCachedPer().get("MyUsers", new Criteria(new Column("MyUsers", "ZUID"), zuid, QueryConstants.EQUAL));
		return dobj.isEmpty() ? null : (Long) dobj.getFirstValue("MyUsers", "USER_ID");
	}

	public static String getScreenNameFromZuid(Long zuid) {
		if (zuid == null) {
			return null;
		}
		User user = getIAMUser(zuid);
		if (user != null) {
			return user.getLoginName();
		}
		Row row = getMyUsersRow("ZUID", zuid);
		if (row != null) {
			return (String) row.get("USER_NAME");
		}
		// Neither a user nor a space user: a space's id (the owner of its applications) has the space's screen name.
		try {
			return SpaceUtil.getScreenNameFromZid(zuid);
		} catch (Exception e) {
			throw new IllegalStateException("Unable to read the screen name of " + zuid, e);
		}
	}

	/** A numeric name is taken as a zuid already; otherwise the space's users are searched by screen name. */
	public static Long getZuidFromScreenName(String screenName) {
		if (screenName == null || screenName.trim().isEmpty()) {
			return null;
		}
		String name = screenName.trim();
		if (name.matches("-?\\d+")) {
			return Long.valueOf(name);
		}
		Row row = getMyUsersRow("USER_NAME", name);
		if (row != null) {
			return (Long) row.get("ZUID");
		}
		User user = findIAMUser(name);
		return user == null ? null : user.getZUID();
	}

	private static Row getMyUsersRow(String column, Object value) {
		try {
			DataObject dobj = getCachedPer().get("MyUsers", new Criteria(new Column("MyUsers", column), value, QueryConstants.EQUAL));
			return dobj.isEmpty() ? null : dobj.getFirstRow("MyUsers");
		} catch (Exception e) {
			LOGGER.log(Level.FINE, "MyUsers look-up failed for " + column, e);
			return null;
		}
	}

	public static String getEmailFromZuid(Long zuid) {
		if (zuid == null) {
			return null;
		}
		User user = getIAMUser(zuid);
		if (user != null) {
			return user.getPrimaryEmail();
		}
		Row row = getMyUsersRow("ZUID", zuid);
		if (row != null) {
			return (String) row.get("EMAIL_ID");
		}
		// Neither a user nor a space user: a space's id (the owner of its applications) has its admin's e-mail.
		try {
			return SpaceUtil.getScreenNameFromZid(zuid) == null ? null : ZohoCreatorUtil.getOwnerEmail(String.valueOf(zuid));
		} catch (Exception e) {
			throw new IllegalStateException("Unable to read the e-mail of " + zuid, e);
		}
	}

	public static String getEmailFromZuid(String zuid) {
		return zuid == null || !zuid.trim().matches("-?\\d+") ? null : getEmailFromZuid(Long.valueOf(zuid.trim()));
	}

	/** The argument is a zuid or a screen name. */
	public static String getEmailFromUserName(String userName) {
		return getEmailFromZuid(getZuidFromScreenName(userName));
	}

	public static Long getZUIDfromEmailID(String emailId) {
		User user = findIAMUser(emailId);
		if (user != null) {
			return user.getZUID();
		}
		Row row = getMyUsersRow("EMAIL_ID", emailId);
		return row == null ? null : (Long) row.get("ZUID");
	}

	public static String getZuidFromEmail(String emailId) {
		Long zuid = getZUIDfromEmailID(emailId);
		return zuid == null ? null : zuid.toString();
	}

	/** The user's account details as properties (see User.getProperties), or null for an unknown user. */
	public static Properties getIamDetails(String emailId) {
		User user = findIAMUser(emailId);
		return user == null ? null : user.getProperties();
	}

	// ---------------------------------------------------------------------------------------------
	// Locale and messages
	// ---------------------------------------------------------------------------------------------

	public static Locale getLocale(HttpServletRequest request) {
		if (request != null && request.getLocale() != null) {
			return request.getLocale();
		}
		User user = IAMUtil.getCurrentUser();
		if (user != null && user.getUserLocale() != null) {
			return user.getUserLocale();
		}
		return Locale.ENGLISH;
	}

	public static String getMessage(Locale locale, String key) {
		return getMessage(locale, key, (String[]) null);
	}

	/**
	 * Text of the key in the program's message bundle for the locale, with {0}, {1} ... replaced by
	 * the arguments. A missing bundle or key gives the key back.
	 */
	public static String getMessage(Locale locale, String key, String[] args) {
		String text = key;
		try {
			ResourceBundle bundle = ResourceBundle.getBundle(MESSAGE_BUNDLE, locale == null ? Locale.ENGLISH : locale);
			text = bundle.getString(key);
		} catch (MissingResourceException e) {
			LOGGER.log(Level.FINE, "No message for key {0}", key);
		}
		return args == null ? text : replaceWildCards(text, args);
	}

	public static String getMessage(HttpServletRequest request, String key) {
		return getMessage(getLocale(request), key, (String[]) null);
	}

	public static String getMessage(HttpServletRequest request, String key, String[] args) {
		return getMessage(getLocale(request), key, args);
	}

	public static String getErrorMessage(Locale locale, String key) {
		return getMessage(locale, key, (String[]) null);
	}

	public static String getErrorMessage(Locale locale, String key, String[] args) {
		return getMessage(locale, key, args);
	}

	/** Replaces {0}, {1} ... in the text by the given values; a null value leaves its place holder. */
	public static String replaceWildCards(String text, String[] values) {
		if (text == null || values == null) {
			return text;
		}
		String result = text;
		for (int i = 0; i < values.length; i++) {
			if (values[i] != null) {
				result = result.replace("{" + i + "}", values[i]);
			}
		}
		return result;
	}

	// ---------------------------------------------------------------------------------------------
	// Request helpers
	// ---------------------------------------------------------------------------------------------

	public static String getIPAddress(HttpServletRequest request) {
		return ZohoCreatorUtil.getIPAddress(request);
	}

	public static String getScheme(HttpServletRequest request) {
		String forwarded = request.getHeader("X-Forwarded-Proto");
		return forwarded != null && !forwarded.isEmpty() ? forwarded.toLowerCase(Locale.ROOT) : request.getScheme();
	}

	/** Scheme of the request of this thread, "https" when there is none. */
	public static String getCurrScheme() {
		HttpServletRequest request = IAMUtil.getCurrentRequest();
		return request == null ? "https" : getScheme(request);
	}

	/** scheme://host[:port] of the request. */
	public static String getServerPrefix(HttpServletRequest request) {
		return getServerPrefix(request, true);
	}

	/** With withScheme false the prefix starts at "//" (protocol relative). */
	public static String getServerPrefix(HttpServletRequest request, boolean withScheme) {
		String scheme = getScheme(request);
		int port = request.getServerPort();
		boolean defaultPort = port <= 0 || ("http".equals(scheme) && port == 80) || ("https".equals(scheme) && port == 443);
		String host = request.getServerName() + (defaultPort ? "" : ":" + port);
		return (withScheme ? scheme + ":" : "") + "//" + host;
	}

	/** "https://" when secure is asked for or the request came in secure, otherwise the request's scheme. */
	public static String getUrlPrefix(boolean secure, HttpServletRequest request) {
		String scheme = secure ? "https" : (request == null ? "http" : getScheme(request));
		return scheme + "://";
	}

	/** Request parameters with their first value. */
	public static Hashtable getValueTable(HttpServletRequest request) {
		Hashtable table = new Hashtable();
		Enumeration<String> names = request.getParameterNames();
		while (names.hasMoreElements()) {
			String name = names.nextElement();
			String value = request.getParameter(name);
			if (value != null) {
				table.put(name, value);
			}
		}
		return table;
	}

	/** Request parameters with all their values (String[]). */
	public static Hashtable getValuesTable(HttpServletRequest request) {
		Hashtable table = new Hashtable();
		Enumeration<String> names = request.getParameterNames();
		while (names.hasMoreElements()) {
			String name = names.nextElement();
			String[] values = request.getParameterValues(name);
			if (values != null) {
				table.put(name, values);
			}
		}
		return table;
	}

	/** Request parameter, URL-decoded (UTF-8); null when absent. */
	public static String getDecodedString(HttpServletRequest request, String paramName) {
		String value = request.getParameter(paramName);
		if (value == null) {
			return null;
		}
		try {
			return URLDecoder.decode(value, "UTF-8");
		} catch (Exception e) {
			return value;
		}
	}

	/** Query string of the request with only the white-listed parameters ("a=1&b=2", values URL-encoded). */
	public static String getParamString(HttpServletRequest request, List<String> whiteList) {
		StringBuilder sb = new StringBuilder();
		Enumeration<String> names = request.getParameterNames();
		while (names.hasMoreElements()) {
			String name = names.nextElement();
			if (whiteList == null || !whiteList.contains(name)) {
				continue;
			}
			for (String value : request.getParameterValues(name)) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(IAMEncoder.encodeURL(name)).append('=').append(IAMEncoder.encodeURL(value));
			}
		}
		return sb.toString();
	}

	/** Removes every "param=value" pair of the parameter from the query string. */
	public static String excludeQueryParams(String param, String queryString) {
		if (queryString == null || param == null) {
			return queryString;
		}
		StringBuilder sb = new StringBuilder();
		for (String pair : queryString.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			String name = pair.contains("=") ? pair.substring(0, pair.indexOf('=')) : pair;
			if (name.equals(param)) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(pair);
		}
		return sb.toString();
	}

	public static boolean isMobile(HttpServletRequest request) {
		String agent = request == null ? null : request.getHeader("User-Agent");
		return agent != null && agent.matches("(?i).*(android|iphone|ipod|mobile|blackberry|windows phone|opera mini).*") && !isIpad(request);
	}

	public static boolean isIpad(HttpServletRequest request) {
		String agent = request == null ? null : request.getHeader("User-Agent");
		return agent != null && agent.toLowerCase(Locale.ROOT).contains("ipad");
	}

	/** Parses the device header "key1=value1;key2=value2" (also ',' separated) into a map. */
	public static HashMap<String, String> getDeviceInfo(String header) {
		HashMap<String, String> info = new HashMap<String, String>();
		if (header == null || header.trim().isEmpty()) {
			return info;
		}
		for (String part : header.split("[;,]")) {
			int idx = part.indexOf('=');
			if (idx < 0) {
				idx = part.indexOf(':');
			}
			if (idx > 0) {
				info.put(part.substring(0, idx).trim(), part.substring(idx + 1).trim());
			}
		}
		return info;
	}

	/** Values a workflow script may read about the request: login and owner names and mails, IP address, server. */
	public static Hashtable getWorkflowTempHash(HttpServletRequest request) {
		Hashtable hash = new Hashtable();
		putIfNotNull(hash, "zoho.loginuser", getLoginUserName(request));
		putIfNotNull(hash, "zoho.loginuserid", getLoginUserEmail());
		putIfNotNull(hash, "zoho.adminuser", getOwnerDisplayName());
		putIfNotNull(hash, "zoho.adminuserid", getEmailFromZuid(getOwnerZuid()));
		putIfNotNull(hash, "zoho.ipaddress", request == null ? null : getIPAddress(request));
		putIfNotNull(hash, "zoho.appuri", request == null ? null : request.getRequestURI());
		return hash;
	}

	private static void putIfNotNull(Map map, Object key, Object value) {
		if (value != null) {
			map.put(key, value);
		}
	}

	// ---------------------------------------------------------------------------------------------
	// Maps, arrays and streams
	// ---------------------------------------------------------------------------------------------

	/** Puts the value only when it is not null and not an empty string. */
	public static void checkAndSetInMap(Map map, String key, Object value) {
		if (value != null && !(value instanceof String && ((String) value).isEmpty())) {
			map.put(key, value);
		}
	}

	/** As checkAndSetInMap, with every "find" in the value replaced by "replace". */
	public static void checkAndSetInMapReplace(Map map, String key, String value, String find, String replace) {
		if (value != null && !value.isEmpty()) {
			map.put(key, value.replace(find, replace));
		}
	}

	public static long[] getPrimitiveLongArray(List<Long> list) {
		return ZohoCreatorUtil.getPrimitiveLongArray(list);
	}

	public static String[] getPrimitiveStringArray(Collection list) {
		if (list == null) {
			return null;
		}
		String[] result = new String[list.size()];
		int i = 0;
		for (Object o : list) {
			result[i++] = o == null ? null : o.toString();
		}
		return result;
	}

	/** Adds every element the iterator gives. */
	public static void addToList(List list, Iterator iterator) {
		if (iterator == null) {
			return;
		}
		while (iterator.hasNext()) {
			list.add(iterator.next());
		}
	}

	/** Closes every resource; returns true when closing one of them failed. */
	public static boolean closeResource(AutoCloseable... resources) {
		boolean issueInClosing = false;
		if (resources == null) {
			return false;
		}
		for (AutoCloseable resource : resources) {
			if (resource == null) {
				continue;
			}
			try {
				resource.close();
			} catch (Exception e) {
				issueInClosing = true;
				LOGGER.log(Level.WARNING, "Unable to close resource", e);
			}
		}
		return issueInClosing;
	}

	public static byte[] getByteArray(InputStream in) throws IOException {
		if (in == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(in, out);
		return out.toByteArray();
	}

	public static byte[] readStream(InputStream in) {
		try {
			return getByteArray(in);
		} catch (IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}

	/** Copies the whole stream; returns the number of bytes copied. */
	public static int copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int total = 0;
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
			total += n;
		}
		out.flush();
		return total;
	}

	/** Copies the bytes from position start to end (both inclusive); returns the number copied. */
	public static int copy(InputStream in, OutputStream out, long start, long end) throws IOException {
		long skipped = 0;
		while (skipped < start) {
			long s = in.skip(start - skipped);
			if (s <= 0) {
				break;
			}
			skipped += s;
		}
		long remaining = end - start + 1;
		byte[] buf = new byte[8192];
		int total = 0;
		while (remaining > 0) {
			int n = in.read(buf, 0, (int) Math.min(buf.length, remaining));
			if (n == -1) {
				break;
			}
			out.write(buf, 0, n);
			total += n;
			remaining -= n;
		}
		out.flush();
		return total;
	}

	// ---------------------------------------------------------------------------------------------
	// Files
	// ---------------------------------------------------------------------------------------------

	/**
	 * Stream of a stored file of the given space (the space zuid, or the space of this thread when
	 * null). The display name and the flag of the callers do not change where the file is read here.
	 */
	public static InputStream getFileAsStream(String scopeZuid, String scopeDisplayName, String filePath, boolean flag) throws Exception {
		CreatorFileAPI api = scopeZuid == null ? CreatorFileAPI.getInstance() : CreatorFileAPI.getInstance(scopeZuid);
		return api.getFile(filePath);
	}

	public static InputStream getFileAsStream(String scopeZuid, String scopeDisplayName, String filePath) throws Exception {
		return getFileAsStream(scopeZuid, scopeDisplayName, filePath, false);
	}

	public static byte[] getDocumentContent(String scopeZuid, String scopeDisplayName, String filePath, boolean flag) throws Exception {
		try (InputStream in = getFileAsStream(scopeZuid, scopeDisplayName, filePath, flag)) {
			return getByteArray(in);
		}
	}

	/** The space is given by its screen name. */
	public static byte[] getDocumentContent(String scopeDisplayName, String filePath) throws Exception {
		return getDocumentContent(scopeDisplayName, filePath, false);
	}

	public static byte[] getDocumentContent(String scopeDisplayName, String filePath, boolean flag) throws Exception {
		Long zuid = getZuidFromScreenName(scopeDisplayName);
		return getDocumentContent(zuid == null ? null : zuid.toString(), scopeDisplayName, filePath, flag);
	}

	public static String WriteStreamtoEncryptedZFS(String scope, InputStream inputStream, String filePath) throws Exception {
		return FileHandler.WriteStreamtoEncryptedZFS(inputStream, filePath);
	}

	/** The file description is a JSONObject (or its text). */
	public static String uploadFile(Object fileJson) throws Exception {
		JSONObject json = fileJson instanceof JSONObject ? (JSONObject) fileJson : new JSONObject(String.valueOf(fileJson));
		return FileHandler.uploadFileToZFS(json);
	}

	public static String getFilepath(JSONObject fileJson) {
		return FileHandler.getFilepath(fileJson);
	}

	public static Hashtable parseImgString(String value) throws Exception {
		return FileHandler.parseImgString(value);
	}

	public static boolean isZFSImage(String imgTag) throws Exception {
		return FileHandler.isZFSImage(imgTag);
	}

	/** Content type from the file name's extension; "application/octet-stream" when unknown. */
	public static String getMimeContenType(String fileName) {
		String type = fileName == null ? null : java.net.URLConnection.guessContentTypeFromName(fileName.toLowerCase(Locale.ROOT));
		if (type == null && fileName != null) {
			String lower = fileName.toLowerCase(Locale.ROOT);
			if (lower.endsWith(".svg")) {
				type = "image/svg+xml";
			} else if (lower.endsWith(".ico")) {
				type = "image/x-icon";
			} else if (lower.endsWith(".pdf")) {
				type = "application/pdf";
			} else if (lower.endsWith(".json")) {
				type = "application/json";
			} else if (lower.endsWith(".css")) {
				type = "text/css";
			} else if (lower.endsWith(".js")) {
				type = "application/javascript";
			} else if (lower.endsWith(".webp")) {
				type = "image/webp";
			}
		}
		return type == null ? "application/octet-stream" : type;
	}

	// ---------------------------------------------------------------------------------------------
	// Strings
	// ---------------------------------------------------------------------------------------------

	public static String findReplace(String str, String find, String replace) {
		if (str == null || find == null || find.isEmpty()) {
			return str;
		}
		return str.replace(find, replace == null ? "" : replace);
	}

	/** Link name form of a display name: spaces become '_' and characters other than letters, digits and '_' are dropped. */
	public static String replaceSpace(String toReplace) {
		if (toReplace == null) {
			return null;
		}
		return trimEdges(toReplace.trim().replaceAll("\\s+", "_").replaceAll("[^A-Za-z0-9_]", ""));
	}

	public static String removeSpace(String str) {
		return str == null ? null : str.replaceAll("\\s+", "");
	}

	/** Link name of an application name: as replaceSpace, lower case, '_' as '-' (the builder and the script look an application up with '-' for '_'). */
	public static String replaceAppName(String appName) {
		String link = replaceSpace(appName);
		return link == null ? null : link.toLowerCase(Locale.ROOT).replace('_', '-');
	}

	/** Removes leading and trailing '_' characters. */
	public static String trimEdges(String name) {
		if (name == null) {
			return null;
		}
		return name.replaceAll("^_+", "").replaceAll("_+$", "");
	}

	/** Removes leading digits (a link name may not start with one). */
	public static String trimNumbers(String name) {
		return name == null ? null : name.replaceAll("^[0-9]+", "");
	}

	/** Appends "_" to a link name that is a reserved path of the server. */
	public static String replaceReservedAppLinkName(String appLinkName) {
		if (appLinkName == null) {
			return null;
		}
		for (String reserved : RESERVED_APP_LINK_NAMES) {
			if (reserved.equalsIgnoreCase(appLinkName)) {
				return appLinkName + "_";
			}
		}
		return appLinkName;
	}

	/** A name that is a script keyword gets the kind ("field", "form" ...) prefixed: "field_if". */
	public static String replaceDelugeKeywords(String name, String kind) {
		if (name == null) {
			return null;
		}
		for (String keyword : DELUGE_KEYWORDS) {
			if (keyword.equalsIgnoreCase(name)) {
				return kind + "_" + name;
			}
		}
		return name;
	}

	/** Column name of a form component: the given name with the component id appended. */
	public static String getModifiedFormString(String name, Long formComponentId) {
		return replaceSpace(name) + "_" + formComponentId;
	}

	public static String encodeTags(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public static String replaceAmpersand(String content) {
		return HtmlParser.replaceAmpersand(content);
	}

	public static String replaceSpecialCharsForXml(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}

	public static boolean isURLContainsXSSVector(String url) {
		if (url == null) {
			return false;
		}
		String decoded = url;
		try {
			decoded = URLDecoder.decode(url, "UTF-8");
		} catch (Exception e) {
			// keep the raw value
		}
		return XSS_PATTERN.matcher(decoded).find() || XSS_PATTERN.matcher(url).find();
	}

	/** Removes script elements, event handler attributes and script URLs from the text. */
	public static String filterXss(String value) {
		if (value == null) {
			return null;
		}
		String result = value.replaceAll("(?is)<\\s*(script|iframe|object|embed|applet|style)\\b.*?<\\s*/\\s*\\1\\s*>", "");
		Matcher m = XSS_PATTERN.matcher(result);
		return m.replaceAll("");
	}

	public static String filterXssWithNewAntisamy(String value) {
		return filterXss(value);
	}

	/**
	 * Text without script (see filterXss); with allowHtml the remaining HTML is kept, otherwise the
	 * result is shown as plain text (its tags encoded).
	 */
	public static String detectAndFilterXSS(String value, boolean allowHtml) {
		String filtered = filterXss(value);
		return allowHtml || filtered == null ? filtered : encodeTags(filtered);
	}

	public static String detectAndFilterXSS(HttpServletRequest request, String value) {
		return filterXss(value);
	}

	/** The filter name selects a filter policy of the callers; "htmlfilter_excludes_image" also drops images. */
	public static String detectAndFilterXSS(HttpServletRequest request, String value, String filterName) {
		String result = filterXss(value);
		if (result != null && "htmlfilter_excludes_image".equals(filterName)) {
			result = result.replaceAll("(?is)<\\s*img\\b[^>]*>", "");
		}
		return result;
	}

	public static String detectAndFilterXSS(HttpServletRequest request, String value, String filterName, boolean flag, Object extra) {
		return detectAndFilterXSS(request, value, filterName);
	}

	public static String getTrace(Throwable t) {
		if (t == null) {
			return "";
		}
		StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

	public static String getPrintStackTrace(Throwable exception) {
		return ZohoCreatorUtil.getPrintStackTrace(exception);
	}

	/** Random key of the given length (letters and digits). */
	public static String getEncryptedString(int length) {
		String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
		}
		return sb.toString();
	}

	public static void logTime(Long startTime, Long endTime, String methodName, String message) {
		InstrumentationLogger.logTime(startTime, endTime, methodName, message);
	}

	// ---------------------------------------------------------------------------------------------
	// URL and image field values
	// ---------------------------------------------------------------------------------------------

	/**
	 * Parses a URL field value (the anchor tag that parseUrlField builds) into "zcurl", "zclnkname" and
	 * "zctitle" (present when the tag has them), "zctargnew" or "zctargsame" ("checked") and the parser's
	 * own entries under "splitHash". A value that is not such a tag leaves splitHash empty, or throws
	 * IllegalArgumentException when canThrowError.
	 */
	public static Hashtable parseUrlString(String value) {
		return parseUrlString(value, false);
	}

	public static Hashtable parseUrlString(String value, boolean canThrowError) {
		Hashtable splitHash = new Hashtable();
		try {
			if (value != null && !value.trim().isEmpty()) {
				splitHash = new URLExpressionParser(new StringReader(value.trim())).Input(false);
			}
		} catch (com.adventnet.appcreator.parser.urlex.ParseException | com.adventnet.appcreator.parser.urlex.TokenMgrError e) {
			if (canThrowError) {
				throw new IllegalArgumentException("Invalid URL value: " + value, e);
			}
		}
		if (!splitHash.isEmpty() && !splitHash.containsKey("zctarg-")) {
			splitHash.put("zctarg-", "same"); // an anchor without target opens in the same window (see parseUrlField)
		}
		Hashtable table = new Hashtable(splitHash);
		for (String key : new String[] { "zcurl", "zclnkname", "zctitle" }) {
			if (splitHash.get(key + "-") != null) {
				table.put(key, splitHash.get(key + "-"));
			}
		}
		table.put("new".equals(splitHash.get("zctarg-")) ? "zctargnew" : "zctargsame", "checked");
		table.put("splitHash", splitHash);
		return table;
	}

	/**
	 * Builds the URL field value from the entries that URLExpressionParser gives and the callers fill:
	 * "zcurl-", "zclnkname-", "zctitle-" and "zctarg-" ("new" or "same") followed by the field's label.
	 */
	public static String parseUrlField(Map valueTable, String labelName) throws Exception {
		String label = labelName == null ? "" : labelName;
		String url = stringValue(valueTable.get("zcurl-" + label));
		if (url == null || url.isEmpty()) {
			return "";
		}
		String linkName = stringValue(valueTable.get("zclnkname-" + label));
		String title = stringValue(valueTable.get("zctitle-" + label));
		StringBuilder sb = new StringBuilder("<a href= \"").append(IAMEncoder.encodeHTMLAttribute(url)).append("\"");
		if (title != null && !title.isEmpty()) {
			sb.append(" title = \"").append(IAMEncoder.encodeHTMLAttribute(title)).append("\"");
		}
		if (!"same".equals(stringValue(valueTable.get("zctarg-" + label)))) {
			sb.append(" target = \"_blank\"");
		}
		sb.append(">");
		sb.append(linkName == null || linkName.isEmpty() ? IAMEncoder.encodeHTML(url) : IAMEncoder.encodeHTML(linkName));
		sb.append("</a>");
		return sb.toString();
	}

	/**
	 * Builds the image field value from the entries that URLExpressionParser gives and the callers fill:
	 * "zcsource-", "zctitle-", "zcalttext-", "zcfieldlink-" and "zctarget-" followed by the field's label.
	 */
	public static String parseImageField(Map valueTable, String labelName) throws Exception {
		String label = labelName == null ? "" : labelName;
		String src = stringValue(valueTable.get("zcsource-" + label));
		if (src == null || src.isEmpty()) {
			return "";
		}
		String title = stringValue(valueTable.get("zctitle-" + label));
		String link = stringValue(valueTable.get("zcfieldlink-" + label));
		String alt = stringValue(valueTable.get("zcalttext-" + label));
		StringBuilder img = new StringBuilder("<img src = \"").append(IAMEncoder.encodeHTMLAttribute(src)).append("\"");
		if (title != null && !title.isEmpty()) {
			img.append(" title = \"").append(IAMEncoder.encodeHTMLAttribute(title)).append("\"");
		}
		if (alt != null && !alt.isEmpty()) {
			img.append(" alt = \"").append(IAMEncoder.encodeHTMLAttribute(alt)).append("\"");
		}
		img.append(" border = 0></img>");
		if (link != null && !link.isEmpty()) {
			String target = "same".equals(stringValue(valueTable.get("zctarget-" + label))) ? "" : " target = \"_blank\"";
			return "<a href= \"" + IAMEncoder.encodeHTMLAttribute(link) + "\"" + target + ">" + img + "</a>";
		}
		return img.toString();
	}

	private static String stringValue(Object o) {
		if (o == null) {
			return null;
		}
		if (o instanceof String[]) {
			String[] a = (String[]) o;
			return a.length == 0 ? null : a[0];
		}
		return o.toString();
	}

	// ---------------------------------------------------------------------------------------------
	// Currency and dates
	// ---------------------------------------------------------------------------------------------

	/** Formats the value in the locale's number format with the given number of decimals, prefixed by the currency symbol. */
	public static String currencyFormatByLocale(Locale locale, String value, int decimalLength, String currencyType) {
		if (value == null || value.trim().isEmpty()) {
			return value;
		}
		BigDecimal number;
		try {
			number = new BigDecimal(value.trim());
		} catch (NumberFormatException e) {
			return value;
		}
		NumberFormat format = NumberFormat.getNumberInstance(locale == null ? Locale.ENGLISH : locale);
		format.setMinimumFractionDigits(Math.max(decimalLength, 0));
		format.setMaximumFractionDigits(Math.max(decimalLength, 0));
		format.setRoundingMode(RoundingMode.HALF_UP);
		String formatted = format.format(number);
		String symbol = currencyType;
		try {
			if (currencyType != null) {
				symbol = Currency.getInstance(currencyType).getSymbol(locale == null ? Locale.ENGLISH : locale);
			}
		} catch (IllegalArgumentException e) {
			symbol = currencyType;
		}
		return symbol == null || symbol.isEmpty() ? formatted : symbol + " " + formatted;
	}

	/** The value rounded (half up) to the decimal length; values that are not numbers come back unchanged. */
	public static String getCurrValuesCorrectedToDecimal(Object value, int decimalLength) {
		if (value == null) {
			return null;
		}
		try {
			return new BigDecimal(value.toString().trim()).setScale(Math.max(decimalLength, 0), RoundingMode.HALF_UP).toPlainString();
		} catch (NumberFormatException e) {
			return value.toString();
		}
	}

	/** Display text of the currency type ("USD United States Dollars"); null for an unknown type. */
	public static String getCurrencyDisplay(int currency) {
		ZCDBFormField.CurrencyTypes type = ZCDBFormField.CurrencyTypes.fromIntValue(currency);
		return type == null ? null : type.getStringValue();
	}

	/** "dd-MMM-yyyy" display of the date in English. */
	public static String getFormattedDate(java.util.Date date) {
		return getFormattedDate(date, Locale.ENGLISH);
	}

	public static String getFormattedDate(java.util.Date date, Locale locale) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat("dd-MMM-yyyy", locale == null ? Locale.ENGLISH : locale).format(date);
	}

	/** Date format of the application (WebApplication.DATE_FORMAT). */
	public static String getDateFormat(Long appId) throws DataAccessException {
		Row row = getWebApplicationRow(appId);
		return row == null ? null : (String) row.get("DATE_FORMAT");
	}

	// ---------------------------------------------------------------------------------------------
	// DataObject helpers
	// ---------------------------------------------------------------------------------------------

	public static boolean containsRow(DataObject dataObject, String tableName, String columnName, Object value) throws DataAccessException {
		if (dataObject == null || !dataObject.containsTable(tableName)) {
			return false;
		}
		return dataObject.getRow(tableName, new Criteria(new Column(tableName, columnName), value, QueryConstants.EQUAL)) != null;
	}

	/** Removes the row (when present) and adds it again, so it is written as a new row. */
	public static void removeAndAddToGlobal(DataObject dataObject, Row row) throws DataAccessException {
		Row existing = dataObject.findRow(row);
		if (existing != null) {
			dataObject.deleteRow(existing);
		}
		dataObject.addRow(row);
	}

	/** Number of rows of the table matching the criteria (the column is counted, over the join when given). */
	public static Integer tableRowCount(String tableName, Criteria criteria, Column column, Join join) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table(tableName));
		query.addSelectColumn(column == null ? new Column(tableName, "*") : column);
		if (join != null) {
			query.addJoin(join);
		}
		query.setCriteria(criteria);
		DataObject dobj = getReadPersistence().get(query);
		String counted = column == null || column.getTableAlias() == null ? tableName : column.getTableAlias();
		return dobj.containsTable(counted) ? dobj.size(counted) : 0;
	}

	// ---------------------------------------------------------------------------------------------
	// Applications
	// ---------------------------------------------------------------------------------------------

	private static Criteria appIdCriteria(Long appId) {
		return new Criteria(new Column("WebApplication", "APPLICATION_ID"), appId, QueryConstants.EQUAL);
	}

	private static Criteria appLinkNameCriteria(String linkName) {
		return new Criteria(new Column("WebApplication", "LINK_NAME"), linkName, QueryConstants.EQUAL);
	}

	private static Row getWebApplicationRow(Long appId) throws DataAccessException {
		if (appId == null) {
			return null;
		}
		DataObject dobj = getCachedPer().get("WebApplication", appIdCriteria(appId));
		return dobj.isEmpty() ? null : dobj.getFirstRow("WebApplication");
	}

	/** The row of the table in the data object whose column holds the value, or null. */
	private static Row rowById(DataObject dobj, String table, String column, Object value) throws DataAccessException {
		return value == null ? null : dobj.getRow(table, new Criteria(new Column(table, column), value, QueryConstants.EQUAL));
	}

	/** Applications that are gone or being restored: left out everywhere. */
	private static final Integer[] BASIC_EXCLUDABLE_STATUSES = {DataModelConstants.WebApplicationStatus.DELETED.getIntValue(),
			DataModelConstants.WebApplicationStatus.APP_RESTORE_IN_PROGRESS.getIntValue()};

	/** As above, plus applications whose set-up has not finished: left out of user lists and counts. */
	private static final Integer[] ALL_EXCLUDABLE_STATUSES = {DataModelConstants.WebApplicationStatus.DELETED.getIntValue(),
			DataModelConstants.WebApplicationStatus.APP_RESTORE_IN_PROGRESS.getIntValue(),
			DataModelConstants.WebApplicationStatus.SETUP_REQUIRED.getIntValue(),
			DataModelConstants.WebApplicationStatus.ENVIRONMENT_SETUP_REQUIRED.getIntValue(),
			DataModelConstants.WebApplicationStatus.ENVIRONMENT_SETUP_IN_PROGRESS.getIntValue()};

	public static boolean isExcludableApp(int status) {
		for (Integer s : ALL_EXCLUDABLE_STATUSES) {
			if (s.intValue() == status) {
				return true;
			}
		}
		return false;
	}

	public static Criteria filterBasicExcludableAppsCriteria() {
		return new Criteria(new Column("WebApplication", "STATUS"), BASIC_EXCLUDABLE_STATUSES, QueryConstants.NOT_IN);
	}

	public static Criteria filterAllExcludableAppsCriteria() {
		return new Criteria(new Column("WebApplication", "STATUS"), ALL_EXCLUDABLE_STATUSES, QueryConstants.NOT_IN);
	}

	public static String getAppLinkName(Long appId) throws DataAccessException {
		Row row = getWebApplicationRow(appId);
		return row == null ? null : (String) row.get("LINK_NAME");
	}

	/** Link name of the application in the given space. */
	public static String getAppLinkName(Long appId, String scope) throws DataAccessException {
		DataObject dobj = getCachedPer(scope).get("WebApplication", appIdCriteria(appId));
		return dobj.isEmpty() ? null : (String) dobj.getFirstValue("WebApplication", "LINK_NAME");
	}

	public static String getAppName(Long appId) throws DataAccessException {
		Row row = getWebApplicationRow(appId);
		return row == null ? null : (String) row.get("APPLICATION_NAME");
	}

	/** Id of the application by link name (isLinkName true) or by display name. */
	public static Long getAppId(String name, Boolean isLinkName) throws DataAccessException {
		String column = isLinkName != null && isLinkName ? "LINK_NAME" : "APPLICATION_NAME";
		Criteria criteria = new Criteria(new Column("WebApplication", column), name, QueryConstants.EQUAL).and(filterBasicExcludableAppsCriteria());
		DataObject dobj = getCachedPer().get("WebApplication", criteria);
		return dobj.isEmpty() ? null : (Long) dobj.getFirstValue("WebApplication", "APPLICATION_ID");
	}

	/** Id of the application with the link name in the given space. */
	public static Long getAppId(String appLinkName, String scope) throws DataAccessException {
		DataObject dobj = getCachedPer(scope).get("WebApplication", appLinkNameCriteria(appLinkName).and(filterBasicExcludableAppsCriteria()));
		return dobj.isEmpty() ? null : (Long) dobj.getFirstValue("WebApplication", "APPLICATION_ID");
	}

	public static Long getAppId(String name, Boolean isLinkName, Integer appType) {
		try {
			String column = isLinkName != null && isLinkName ? "LINK_NAME" : "APPLICATION_NAME";
			Criteria criteria = new Criteria(new Column("WebApplication", column), name, QueryConstants.EQUAL).and(filterBasicExcludableAppsCriteria());
			if (appType != null) {
				criteria = criteria.and(new Criteria(new Column("WebApplication", "APP_TYPE"), appType, QueryConstants.EQUAL));
			}
			DataObject dobj = getCachedPer().get("WebApplication", criteria);
			return dobj.isEmpty() ? null : (Long) dobj.getFirstValue("WebApplication", "APPLICATION_ID");
		} catch (DataAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Ids of all applications of the space that are not excluded. */
	public static List<Long> getAppIds() throws DataAccessException {
		List<Long> ids = new ArrayList<Long>();
		DataObject dobj = getCachedPer().get("WebApplication", filterAllExcludableAppsCriteria());
		Iterator<Row> rows = dobj.getRows("WebApplication");
		while (rows.hasNext()) {
			ids.add((Long) rows.next().get("APPLICATION_ID"));
		}
		return ids;
	}

	/** Application id to link name of the applications with the given link names. */
	public static BidiMap<Long, String> getAppIds(Collection<String> appLinkNames) throws DataAccessException {
		BidiMap<Long, String> map = new DualHashBidiMap<Long, String>();
		if (appLinkNames == null || appLinkNames.isEmpty()) {
			return map;
		}
		Criteria criteria = new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkNames.toArray(), QueryConstants.IN).and(filterBasicExcludableAppsCriteria());
		DataObject dobj = getCachedPer().get("WebApplication", criteria);
		Iterator<Row> rows = dobj.getRows("WebApplication");
		while (rows.hasNext()) {
			Row row = rows.next();
			map.put((Long) row.get("APPLICATION_ID"), (String) row.get("LINK_NAME"));
		}
		return map;
	}

	/** Link names of all applications of the space (excluded ones too, since a link name stays taken). */
	public static List getLinkNames() {
		try {
			List names = new ArrayList();
			DataObject dobj = getCachedPer().get("WebApplication", (Criteria) null);
			Iterator<Row> rows = dobj.getRows("WebApplication");
			while (rows.hasNext()) {
				names.add(rows.next().get("LINK_NAME"));
			}
			return names;
		} catch (DataAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	public static boolean isAppAlreadyPresent(String appName) throws DataAccessException {
		return isAppAlreadyPresent(appName, null, false);
	}

	public static boolean isAppAlreadyPresent(String appName, String scope) throws DataAccessException {
		return isAppAlreadyPresent(appName, scope, false);
	}

	/** True when an application of the space (the given one or this thread's) has the display name (case ignored). */
	public static boolean isAppAlreadyPresent(String appName, String scope, boolean isSandbox) throws DataAccessException {
		if (appName == null) {
			return false;
		}
		ReadOnlyPersistence per = scope == null ? getCachedPer() : getCachedPer(scope);
		DataObject dobj = per.get("WebApplication", filterBasicExcludableAppsCriteria());
		Iterator<Row> rows = dobj.getRows("WebApplication");
		while (rows.hasNext()) {
			Object name = rows.next().get("APPLICATION_NAME");
			if (name != null && appName.trim().equalsIgnoreCase(name.toString().trim())) {
				return true;
			}
		}
		return false;
	}

	public static boolean isAppPresentForLinkName(String appLinkName, String scope) {
		try {
			ReadOnlyPersistence per = scope == null ? getCachedPer() : getCachedPer(scope);
			return !per.get("WebApplication", appLinkNameCriteria(appLinkName)).isEmpty();
		} catch (DataAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The name itself when free in the space, else the name with the smallest free number appended ("App 2", "App 3" ...). */
	public static String getDupAppName(String appLinkName, String appName, String scope) throws DataAccessException {
		if (!isAppAlreadyPresent(appName, scope)) {
			return appName;
		}
		int n = 2;
		while (isAppAlreadyPresent(appName + " " + n, scope)) {
			n++;
		}
		return appName + " " + n;
	}

	/** Number of applications of the space that are not excluded. */
	public static int getNoOfUnPublishedAppsCount(String scope) throws DataAccessException {
		DataObject dobj = getCachedPer(scope).get("WebApplication", filterAllExcludableAppsCriteria());
		return dobj.isEmpty() ? 0 : dobj.size("WebApplication");
	}

	/** Number of applications of the space of the given owner (the screen name or zuid of the owner). */
	public static int getNoOfUnPublishedAppsCount(String owner, Object unused) throws DataAccessException {
		return getNoOfUnPublishedAppsCount(owner);
	}

	/** Number of applications of the space (this thread's when null), excluded ones included. */
	public static int getTotalAppCount(String scope) throws DataAccessException {
		ReadOnlyPersistence per = scope == null ? getCachedPer() : getCachedPer(scope);
		DataObject dobj = per.get("WebApplication", filterBasicExcludableAppsCriteria());
		return dobj.isEmpty() ? 0 : dobj.size("WebApplication");
	}

	public static DataObject getApplicationDetails(Long appId) throws DataAccessException {
		return getCachedPer().get("WebApplication", appIdCriteria(appId));
	}

	public static DataObject getAppDetailsForAppId(Long appId) throws DataAccessException {
		return getCachedPer().get("WebApplication", appIdCriteria(appId));
	}

	/** By id when given, else by link name. */
	public static DataObject getAppDetailsForAppId(Long appId, String appLinkName) throws DataAccessException {
		return appId != null ? getAppDetailsForAppId(appId) : getCachedPer().get("WebApplication", appLinkNameCriteria(appLinkName));
	}

	/** WebApplication row of the link name with its pages and their components. */
	public static DataObject getAllAppDetails(String appLinkName) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));
		query.addSelectColumn(new Column("WebApplication", "*"));
		query.addSelectColumn(new Column("Page_Component", "*"));
		query.addJoin(new Join("WebApplication", "Page_Component", new String[] {"APPLICATION_ID"}, new String[] {"APPLICATION_ID"}, Join.LEFT_JOIN));
		query.setCriteria(appLinkNameCriteria(appLinkName));
		return getCachedPer().get(query);
	}

	public static Hashtable getWebAppDetails(String appLinkName) {
		try {
			Hashtable hash = new Hashtable();
			DataObject dobj = getCachedPer().get("WebApplication", appLinkNameCriteria(appLinkName));
			if (dobj.isEmpty()) {
				return hash;
			}
			Row row = dobj.getFirstRow("WebApplication");
			for (String column : row.getColumns()) {
				putIfNotNull(hash, column, row.get(column));
			}
			return hash;
		} catch (DataAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---------------------------------------------------------------------------------------------
	// Pages and components
	// ---------------------------------------------------------------------------------------------

	private static Row getPageComponentRow(Long pageCompId) throws DataAccessException {
		if (pageCompId == null) {
			return null;
		}
		DataObject dobj = getCachedPer().get("Page_Component", new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageCompId, QueryConstants.EQUAL));
		return dobj.isEmpty() ? null : dobj.getFirstRow("Page_Component");
	}

	public static Long getAppIdForPageCompId(Long pageCompId) throws DataAccessException {
		Row row = getPageComponentRow(pageCompId);
		return row == null ? null : (Long) row.get("APPLICATION_ID");
	}

	public static Long getAppIdForViewId(Long viewId) throws DataAccessException {
		return getAppIdForPageCompId(viewId);
	}

	public static String getAppLinkNameForPageCompId(Long pageCompId) throws DataAccessException {
		return getAppLinkName(getAppIdForPageCompId(pageCompId));
	}

	/** Link name (COMPONENT_NAME) of the component. */
	public static String getPageCompName(Long pageCompId) throws DataAccessException {
		Row row = getPageComponentRow(pageCompId);
		return row == null ? null : (String) row.get("COMPONENT_NAME");
	}

	public static String getPageCompDisplayName(Long pageCompId) throws DataAccessException {
		Row row = getPageComponentRow(pageCompId);
		return row == null ? null : (String) row.get("DISPLAY_NAME");
	}

	/** The application of the page: the one whose layout holds it (WebApplication.LAYOUT_ID = Tab_Layout.LAYOUT_ID). */
	public static Long getAppIdForPageId(Long pageId) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));
		query.addSelectColumn(new Column("WebApplication", "*"));
		query.addSelectColumn(new Column("Tab_Layout", "*"));
		query.addJoin(new Join("WebApplication", "Tab_Layout", new String[] {"LAYOUT_ID"}, new String[] {"LAYOUT_ID"}, Join.INNER_JOIN));
		query.setCriteria(new Criteria(new Column("Tab_Layout", "PAGE_ID"), pageId, QueryConstants.EQUAL));
		DataObject dobj = getCachedPer().get(query);
		return dobj.isEmpty() ? null : (Long) dobj.getFirstValue("WebApplication", "APPLICATION_ID");
	}

	/** Page ids of the application (hidden pages only when includeHidden). */
	public static List getPageIdsForApp(Long appId, boolean includeHidden) throws DataAccessException {
		List ids = new ArrayList();
		SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));
		query.addSelectColumn(new Column("Application_Page", "*"));
		query.addSelectColumn(new Column("Tab_Layout", "*"));
		query.addJoin(new Join("WebApplication", "Tab_Layout", new String[] {"LAYOUT_ID"}, new String[] {"LAYOUT_ID"}, Join.INNER_JOIN));
		query.addJoin(new Join("Tab_Layout", "Application_Page", new String[] {"PAGE_ID"}, new String[] {"PAGE_ID"}, Join.INNER_JOIN));
		query.addSortColumn(new SortColumn(new Column("Tab_Layout", "SEQUENCE_NUMBER"), true));
		query.setCriteria(appIdCriteria(appId));
		DataObject dobj = getCachedPer().get(query);
		Iterator<Row> rows = dobj.getRows("Tab_Layout");
		while (rows.hasNext()) {
			Row pageRow = rowById(dobj, "Application_Page", "PAGE_ID", rows.next().get("PAGE_ID"));
			if (pageRow != null && (includeHidden || !Boolean.TRUE.equals(pageRow.get("IS_HIDDEN")))) {
				ids.add(pageRow.get("PAGE_ID"));
			}
		}
		return ids;
	}

	/** Component ids of the page (a single page id or a list of them). */
	public static List getPageCompIdsForPageId(Object pageIds) throws DataAccessException {
		List ids = new ArrayList();
		Criteria criteria = pageIds instanceof Collection
				? new Criteria(new Column("Page_Component", "PAGE_ID"), ((Collection) pageIds).toArray(), QueryConstants.IN)
				: new Criteria(new Column("Page_Component", "PAGE_ID"), pageIds, QueryConstants.EQUAL);
		DataObject dobj = getCachedPer().get("Page_Component", criteria);
		Iterator<Row> rows = dobj.getRows("Page_Component");
		while (rows.hasNext()) {
			ids.add(rows.next().get("PAGE_COMPONENT_ID"));
		}
		return ids;
	}

	/** Page_Component rows of the application. */
	public static DataObject getPageComponentIDs(Long appId) throws DataAccessException {
		return getCachedPer().get("Page_Component", new Criteria(new Column("Page_Component", "APPLICATION_ID"), appId, QueryConstants.EQUAL));
	}

	/** The application's row and its Application_Page rows with their components. */
	public static DataObject getAllPageDetails(Long appId) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));
		query.addSelectColumn(new Column("WebApplication", "*"));
		query.addSelectColumn(new Column("Tab_Layout", "*"));
		query.addSelectColumn(new Column("Application_Page", "*"));
		query.addSelectColumn(new Column("Page_Component", "*"));
		query.addJoin(new Join("WebApplication", "Tab_Layout", new String[] {"LAYOUT_ID"}, new String[] {"LAYOUT_ID"}, Join.INNER_JOIN));
		query.addJoin(new Join("Tab_Layout", "Application_Page", new String[] {"PAGE_ID"}, new String[] {"PAGE_ID"}, Join.INNER_JOIN));
		query.addJoin(new Join("Application_Page", "Page_Component", new String[] {"PAGE_ID"}, new String[] {"PAGE_ID"}, Join.LEFT_JOIN));
		query.setCriteria(appIdCriteria(appId));
		return getCachedPer().get(query);
	}

	/** Highest SEQUENCE_NUMBER of the page's components, 0 for an empty page. */
	public static int getLastCompSeqNumber(Long pageId) throws DataAccessException {
		DataObject dobj = getCachedPer().get("Page_Component", new Criteria(new Column("Page_Component", "PAGE_ID"), pageId, QueryConstants.EQUAL));
		int max = 0;
		Iterator<Row> rows = dobj.getRows("Page_Component");
		while (rows.hasNext()) {
			Object seq = rows.next().get("SEQUENCE_NUMBER");
			if (seq instanceof Number && ((Number) seq).intValue() > max) {
				max = ((Number) seq).intValue();
			}
		}
		return max;
	}

	/** Private link of the component (Page_Component_Link.LINK), or null. */
	public static String getPageComponentLink(Long pageCompId) {
		try {
			DataObject dobj = getCachedPer().get("Page_Component_Link", new Criteria(new Column("Page_Component_Link", "PAGE_COMPONENT_ID"), pageCompId, QueryConstants.EQUAL));
			return dobj.isEmpty() ? null : (String) dobj.getFirstValue("Page_Component_Link", "LINK");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** WebApplication and Page_Component rows of the component, and the pages of the application's layout. */
	public static DataObject getAppDetailsForCompId(Long pageCompId) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table("Page_Component"));
		query.addSelectColumn(new Column("Page_Component", "*"));
		query.addSelectColumn(new Column("WebApplication", "*"));
		query.addJoin(new Join("Page_Component", "WebApplication", new String[] {"APPLICATION_ID"}, new String[] {"APPLICATION_ID"}, Join.INNER_JOIN));
		addLayoutPages(query);
		query.setCriteria(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageCompId, QueryConstants.EQUAL));
		return getCachedPer().get(query);
	}

	/** The application's layout pages (Tab_Layout, Application_Page) joined to its WebApplication row. */
	private static void addLayoutPages(SelectQuery query) {
		query.addSelectColumn(new Column("Tab_Layout", "*"));
		query.addSelectColumn(new Column("Application_Page", "*"));
		query.addJoin(new Join("WebApplication", "Tab_Layout", new String[] {"LAYOUT_ID"}, new String[] {"LAYOUT_ID"}, Join.LEFT_JOIN));
		query.addJoin(new Join("Tab_Layout", "Application_Page", new String[] {"PAGE_ID"}, new String[] {"PAGE_ID"}, Join.LEFT_JOIN));
	}

	public static DataObject getAppDetailsForFormId(Long formId) throws DataAccessException {
		return getAppDetailsForCompId(formId);
	}

	/** With fromCache false the rows are read through the plain persistence. */
	public static DataObject getAppDetailsForFormId(Long formId, boolean fromCache) throws DataAccessException {
		if (fromCache) {
			return getAppDetailsForCompId(formId);
		}
		SelectQuery query = new SelectQueryImpl(new Table("Page_Component"));
		query.addSelectColumn(new Column("Page_Component", "*"));
		query.addSelectColumn(new Column("WebApplication", "*"));
		query.addJoin(new Join("Page_Component", "WebApplication", new String[] {"APPLICATION_ID"}, new String[] {"APPLICATION_ID"}, Join.INNER_JOIN));
		query.setCriteria(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), formId, QueryConstants.EQUAL));
		return getPersistence().get(query);
	}

	/** WebApplication and Page_Component rows of the component with the link name in the application. */
	public static DataObject getAppDetailsForViewName(String appLinkName, String viewLinkName, boolean fromCache) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table("Page_Component"));
		query.addSelectColumn(new Column("Page_Component", "*"));
		query.addSelectColumn(new Column("WebApplication", "*"));
		query.addJoin(new Join("Page_Component", "WebApplication", new String[] {"APPLICATION_ID"}, new String[] {"APPLICATION_ID"}, Join.INNER_JOIN));
		query.setCriteria(appLinkNameCriteria(appLinkName).and(new Criteria(new Column("Page_Component", "COMPONENT_NAME"), viewLinkName, QueryConstants.EQUAL)));
		return fromCache ? getCachedPer().get(query) : getPersistence().get(query);
	}

	public static DataObject getAppDetailsForViewName(String appLinkName, String viewLinkName, boolean includeExcluded, boolean fromCache) throws DataAccessException {
		DataObject dobj = getAppDetailsForViewName(appLinkName, viewLinkName, fromCache);
		if (!includeExcluded && !dobj.isEmpty()) {
			Object status = dobj.getFirstValue("WebApplication", "STATUS");
			if (status instanceof Integer && isExcludableApp((Integer) status)) {
				return getPersistence().constructDataObject();
			}
		}
		if (!dobj.isEmpty()) {
			// Its caller (DownloadFile) reads the view's AppCreator_Views and Sub_View rows and the application's Application_Owner too.
			DataObject details = getPersistence().constructDataObject();
			details.merge(dobj);
			SelectQuery query = new SelectQueryImpl(new Table("AppCreator_Views"));
			query.addSelectColumn(new Column(null, "*"));
			query.addJoin(new Join("AppCreator_Views", "Sub_View", new String[] {"VIEW_ID"}, new String[] {"VIEW_ID"}, Join.LEFT_JOIN));
			query.setCriteria(new Criteria(new Column("AppCreator_Views", "VIEW_ID"), dobj.getFirstValue("Page_Component", "PAGE_COMPONENT_ID"), QueryConstants.EQUAL));
			details.merge(getCachedPer().get(query));
			details.merge(getCachedPer().get("Application_Owner", new Criteria(new Column("Application_Owner", "APPLICATION_ID"), dobj.getFirstValue("WebApplication", "APPLICATION_ID"), QueryConstants.EQUAL)));
			return details;
		}
		return dobj;
	}

	/** The forms of the application (all applications of the space when the link name is null). */
	public static DataObject getAllForms(String appLinkName, String scope) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table("Form"));
		query.addSelectColumn(new Column("Form", "*"));
		query.addSelectColumn(new Column("Page_Component", "*"));
		query.addSelectColumn(new Column("WebApplication", "*"));
		query.addJoin(new Join("Form", "Page_Component", new String[] {"FORM_ID"}, new String[] {"PAGE_COMPONENT_ID"}, Join.INNER_JOIN));
		query.addJoin(new Join("Page_Component", "WebApplication", new String[] {"APPLICATION_ID"}, new String[] {"APPLICATION_ID"}, Join.RIGHT_JOIN));
		Criteria criteria = filterBasicExcludableAppsCriteria();
		if (appLinkName != null) {
			criteria = criteria.and(appLinkNameCriteria(appLinkName));
		}
		query.setCriteria(criteria);
		return (scope == null ? getCachedPer() : getCachedPer(scope)).get(query);
	}

	/** Form ids of the application. */
	public static List getFormIdsForAppId(Long appId) throws DataAccessException {
		List ids = new ArrayList();
		SelectQuery query = new SelectQueryImpl(new Table("Form"));
		query.addSelectColumn(new Column("Form", "FORM_ID"));
		query.addJoin(new Join("Form", "Page_Component", new String[] {"FORM_ID"}, new String[] {"PAGE_COMPONENT_ID"}, Join.INNER_JOIN));
		query.setCriteria(new Criteria(new Column("Page_Component", "APPLICATION_ID"), appId, QueryConstants.EQUAL));
		DataObject dobj = getCachedPer().get(query);
		Iterator<Row> rows = dobj.getRows("Form");
		while (rows.hasNext()) {
			ids.add(rows.next().get("FORM_ID"));
		}
		return ids;
	}

	private static Row getFormRow(Long formId) throws DataAccessException {
		if (formId == null) {
			return null;
		}
		DataObject dobj = getCachedPer().get("Form", new Criteria(new Column("Form", "FORM_ID"), formId, QueryConstants.EQUAL));
		return dobj.isEmpty() ? null : dobj.getFirstRow("Form");
	}

	public static String getFormTableName(Long formId) throws DataAccessException {
		Row row = getFormRow(formId);
		return row == null ? null : (String) row.get("TABLE_NAME");
	}

	public static String getTableNameOfForm(Long formId) throws DataAccessException {
		return getFormTableName(formId);
	}

	/** FORM_LINK_ID of the form, read in the given space (this thread's when null). */
	public static Long getFormLinkId(Long formId, String scope) throws DataAccessException {
		DataObject dobj = (scope == null ? getCachedPer() : getCachedPer(scope)).get("Form", new Criteria(new Column("Form", "FORM_ID"), formId, QueryConstants.EQUAL));
		return dobj.isEmpty() ? null : (Long) dobj.getFirstValue("Form", "FORM_LINK_ID");
	}

	private static Row getFormComponentRow(Long formCompId) throws DataAccessException {
		if (formCompId == null) {
			return null;
		}
		DataObject dobj = getCachedPer().get("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompId, QueryConstants.EQUAL));
		return dobj.isEmpty() ? null : dobj.getFirstRow("Form_Component");
	}

	/** Form of the form component. */
	public static Long getFormId(Long formCompId) throws DataAccessException {
		Row row = getFormComponentRow(formCompId);
		return row == null ? null : (Long) row.get("FORM_ID");
	}

	public static String getLabelNameForFcid(Long formCompId) throws DataAccessException {
		Row row = getFormComponentRow(formCompId);
		return row == null ? null : (String) row.get("LABEL_NAME");
	}

	/** Form_Component row of the component with the rows of its type's table (Form_Select, Form_Check_Box ... given by the type). */
	public static DataObject getFormCompDetails(Long formCompId, int componentType) throws DataAccessException {
		DataObject dobj = getCachedPer().get("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompId, QueryConstants.EQUAL));
		dobj.merge(getCachedPer().get("Form_Select_Option", new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), formCompId, QueryConstants.EQUAL)));
		return dobj;
	}

	/** True when the look-up option links back to this form (Form_Select_Option.REF_FORM_COMPONENT_ID is a look-up pointing here). */
	public static boolean isBidirectionalLookUp(Long optionId) throws DataAccessException {
		DataObject dobj = getCachedPer().get("Form_Select_Option", new Criteria(new Column("Form_Select_Option", "OPTION_ID"), optionId, QueryConstants.EQUAL));
		if (dobj.isEmpty()) {
			return false;
		}
		Object refFcId = dobj.getFirstValue("Form_Select_Option", "REF_FORM_COMPONENT_ID");
		Object fcId = dobj.getFirstValue("Form_Select_Option", "FORM_COMPONENT_ID");
		if (refFcId == null || fcId == null) {
			return false;
		}
		DataObject back = getCachedPer().get("Form_Select_Option", new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), refFcId, QueryConstants.EQUAL));
		return !back.isEmpty() && back.getRow("Form_Select_Option", new Criteria(new Column("Form_Select_Option", "REF_FORM_COMPONENT_ID"), fcId, QueryConstants.EQUAL)) != null;
	}

	public static Long getAppIdForFunctionId(Long functionId) throws DataAccessException {
		DataObject dobj = getCachedPer().get("Application_Functions", new Criteria(new Column("Application_Functions", "FUNCTION_ID"), functionId, QueryConstants.EQUAL));
		return dobj.isEmpty() ? null : (Long) dobj.getFirstValue("Application_Functions", "APPLICATION_ID");
	}

	/** WebApplication rows of the application with its forms and reports (the components). */
	public static DataObject getFormAndViewDetailsDataObject(String appLinkName) throws DataAccessException {
		return getFormAndViewDetailsDataObject(appLinkName, true);
	}

	public static DataObject getFormAndViewDetailsDataObject(String appLinkName, boolean fromCache) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));
		query.addSelectColumn(new Column("WebApplication", "*"));
		query.addSelectColumn(new Column("Page_Component", "*"));
		query.addJoin(new Join("WebApplication", "Page_Component", new String[] {"APPLICATION_ID"}, new String[] {"APPLICATION_ID"}, Join.LEFT_JOIN));
		query.setCriteria(appLinkNameCriteria(appLinkName));
		return fromCache ? getCachedPer().get(query) : getPersistence().get(query);
	}

	public static DataObject getFormAndViewDetailsDataObject(String appLinkName, boolean fromCache, boolean withForms) throws DataAccessException {
		DataObject dobj = getFormAndViewDetailsDataObject(appLinkName, fromCache);
		if (withForms && !dobj.isEmpty()) {
			Long appId = (Long) dobj.getFirstValue("WebApplication", "APPLICATION_ID");
			List formIds = getFormIdsForAppId(appId);
			if (!formIds.isEmpty()) {
				dobj.merge(getCachedPer().get("Form", new Criteria(new Column("Form", "FORM_ID"), formIds.toArray(), QueryConstants.IN)));
			}
		}
		return dobj;
	}

	/** Criteria for a report filter on the column (the operator and field type codes of ViewUtil). */
	public static Criteria getCriteriaForOperator(String tableName, String columnName, String value, int operator, int type, Hashtable searchTextValues,
			Long formCompId, String dateFormat, String timeZone) throws DataAccessException, java.text.ParseException {
		return ViewUtil.getCriteriaForOperator(tableName, columnName, value, operator, type, searchTextValues, formCompId, dateFormat, timeZone);
	}



	/** Domain name of this installation (setting zc.domain.name, else the base domain). */
	public static final String ZCDOMAINNAME = DataModelConstants.setting("zc.domain.name", DataModelConstants.BASE_DOMAIN);

	/** XSS filter runs slower than this many milliseconds are logged with their input. */
	public static long xssFilterLogTime = DataModelConstants.settingInt("zc.xss.filter.logtime", 1000);

	/** Request logging for one account: when enableLog is on, requests of logSharedBy are logged. */
	public static boolean enableLog = DataModelConstants.settingFlag("zc.log.sharedby.enable", false);
	public static String logSharedBy = DataModelConstants.setting("zc.log.sharedby", "");
	public static boolean enableStackTraceLog = DataModelConstants.settingFlag("zc.log.stacktrace.enable", false);

	// ------------------------------------------------------------------ strings and formats

	/** HTML-encodes a value for display, as the other edit actions do; null stays null. */
	public static String encodeString(String text) {
		if (text == null) {
			return null;
		}
		return IAMEncoder.safeEncodeHTML(text);
	}

	/** Turns HTML entities of a stored display name back into their characters. */
	public static String replaceSpecialHtmlChars(String value) {
		if (value == null) {
			return null;
		}
		return StringEscapeUtils.unescapeHtml4(value);
	}

	/** Replaces double and single quotes by their HTML entities. */
	public static String replaceQuotes(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\"", "&quot;").replace("'", "&#39;");
	}

	/** Escapes the five XML special characters. */
	public static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length() + 16);
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/** Wraps a value in a CDATA section; an embedded "]]>" is split over two sections. */
	public static String generateNodeCdata(String value) {
		if (value == null) {
			value = "";
		}
		return "<![CDATA[" + value.replace("]]>", "]]]]><![CDATA[>") + "]]>";
	}

	/** Largest display name a view column keeps (setting zc.view.displayname.maxlength). */
	private static final int VIEW_DISPLAY_NAME_MAX = DataModelConstants.settingInt("zc.view.displayname.maxlength", 255);

	/** Trims a field's display name and cuts it to the length a view column holds. */
	public static String trimDisplayNameForView(String displayName) {
		if (displayName == null) {
			return null;
		}
		String name = displayName.trim();
		if (name.length() > VIEW_DISPLAY_NAME_MAX) {
			name = name.substring(0, VIEW_DISPLAY_NAME_MAX);
		}
		return name;
	}

	/** Name of a month, zero-based as java.util.Date gives it. */
	public static String getMonthString(int month) {
		return com.zoho.creator.edit.schedule.ScheduleUtil.getMonthString(month);
	}

	/** Converts a request parameter that arrived as ISO-8859-1 bytes to UTF-8. */
	public static String getUtfString(String value, HttpServletRequest request) {
		if (value == null) {
			return null;
		}
		String enc = request != null ? request.getCharacterEncoding() : null;
		if (enc != null && "UTF-8".equalsIgnoreCase(enc)) {
			return value;
		}
		return new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
	}

	/** True when the value is a JSON object text (a file value given as JSON). */
	public static boolean isFileJson(String value) {
		if (value == null) {
			return false;
		}
		String v = value.trim();
		if (!v.startsWith("{") || !v.endsWith("}")) {
			return false;
		}
		try {
			new JSONObject(v);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Next free name of the form "name_N" among the given names. */
	public static String getDupHtmlViewName(List nameList, String displayName) {
		String base = displayName == null ? "" : displayName;
		int i = 1;
		String candidate = base + "_" + i;
		while (nameList != null && nameList.contains(candidate)) {
			i++;
			candidate = base + "_" + i;
		}
		return candidate;
	}

	/** Kind of a next-url: a "#Form:"/"#View:"/"#Page:"/"#Script" link inside the app, or an outside url. */
	public static String getURLType(String url) {
		if (url == null) {
			return null;
		}
		String u = url.trim();
		if (u.startsWith("#")) {
			int idx = u.indexOf(':');
			String kind = idx > 0 ? u.substring(1, idx) : u.substring(1);
			return kind.toUpperCase(Locale.ENGLISH);
		}
		if (u.startsWith("/")) {
			return "RELATIVE";
		}
		return "URL";
	}

	/** Converts a value to the java type of a data-type name (BIGINT, INTEGER, DOUBLE, BOOLEAN, CHAR ...). */
	public static Object convertValue(Object value, String colType) {
		if (value == null || colType == null) {
			return value;
		}
		String s = value.toString().trim();
		String t = colType.toUpperCase(Locale.ENGLISH);
		try {
			switch (t) {
			case "BIGINT":
			case "LONG":
				return Long.valueOf(new BigDecimal(s).longValue());
			case "INTEGER":
			case "INT":
			case "TINYINT":
				return Integer.valueOf(new BigDecimal(s).intValue());
			case "DOUBLE":
			case "FLOAT":
				return Double.valueOf(s);
			case "DECIMAL":
				return new BigDecimal(s);
			case "BOOLEAN":
				return Boolean.valueOf("1".equals(s) || "true".equalsIgnoreCase(s));
			default:
				return s;
			}
		} catch (NumberFormatException e) {
			LOGGER.log(Level.INFO, "Value {0} cannot be read as {1}", new Object[] { s, colType });
			return s;
		}
	}

	/**
	 * Thread name for a request: "[space][user] uri".
	 */
	public static String getThreadName(Object spaceId, Object user, HttpServletRequest request) {
		StringBuilder sb = new StringBuilder();
		sb.append('[').append(spaceId).append(']');
		sb.append('[').append(user).append(']');
		if (request != null) {
			sb.append(' ').append(request.getRequestURI());
		}
		return sb.toString();
	}

	/**
	 * Page of a list as ActualData. pageCount -1: the list already is the page starting at
	 * startIndex (1-based). Otherwise the page of pageCount rows from startIndex, moved by the
	 * action "first", "prev", "next" or "last".
	 */
	public static ActualData getActualList(List list, int startIndex, String action, int pageCount) {
		List all = list == null ? new ArrayList() : list;
		int start = startIndex < 1 ? 1 : startIndex;
		if (pageCount <= 0) {
			return new ActualData(all, start, start + all.size() - 1, start + all.size() - 1);
		}
		int total = all.size();
		if ("first".equalsIgnoreCase(action)) {
			start = 1;
		} else if ("prev".equalsIgnoreCase(action)) {
			start = Math.max(start - pageCount, 1);
		} else if ("next".equalsIgnoreCase(action)) {
			start = start + pageCount;
		} else if ("last".equalsIgnoreCase(action)) {
			start = total == 0 ? 1 : ((total - 1) / pageCount) * pageCount + 1;
		}
		if (start > total) {
			start = total == 0 ? 1 : ((total - 1) / pageCount) * pageCount + 1;
		}
		int end = Math.min(start + pageCount - 1, total);
		List page = total == 0 ? new ArrayList() : new ArrayList(all.subList(start - 1, end));
		return new ActualData(page, start, end, total);
	}

	/** Application 1, form 2, view 3, report 5 (as the live filter reads them), or 0 when the url matches none of the lists. */
	public static int getAccessCompFromURL(List appURIList, List formURIList, List viewURIList, List reportURIList, String url) {
		if (url == null) {
			return 0;
		}
		if (matchesAny(reportURIList, url)) {
			return 5;
		}
		if (matchesAny(viewURIList, url)) {
			return 3;
		}
		if (matchesAny(formURIList, url)) {
			return 2;
		}
		if (matchesAny(appURIList, url)) {
			return 1;
		}
		return 0;
	}

	private static boolean matchesAny(List uriList, String url) {
		if (uriList == null) {
			return false;
		}
		for (Object o : uriList) {
			if (o != null && (url.equals(o.toString()) || url.startsWith(o.toString()) || url.matches(o.toString()))) {
				return true;
			}
		}
		return false;
	}

	/** XML answer of the script editor for a generate action. */
	public static String getScriptGenerationXml(String text, String url, String statusMessage, boolean isFailure) {
		StringBuilder sb = new StringBuilder("<editscript><text>");
		sb.append(scriptTextNodes(text)).append("</text>");
		sb.append("<status>").append(escapeXml(statusMessage == null ? "" : statusMessage)).append("</status>");
		if (url != null && !url.isEmpty()) {
			sb.append("<url>").append(escapeXml(url)).append("</url>");
		}
		sb.append("<isfailure>").append(isFailure).append("</isfailure></editscript>");
		return sb.toString();
	}

	/** XML answer of the script editor for a parse action, with the error line and any extra nodes. */
	public static String getScriptPopulationXml(String text, String statusMessage, boolean isFailure, int errLineNo, String url, String append) {
		StringBuilder sb = new StringBuilder("<editscript><text>");
		sb.append(scriptTextNodes(text)).append("</text>");
		sb.append("<status>").append(escapeXml(statusMessage == null ? "" : statusMessage)).append("</status>");
		sb.append("<errorline>").append(errLineNo).append("</errorline>");
		if (url != null) {
			sb.append("<url>").append(escapeXml(url)).append("</url>");
		}
		sb.append("<isfailure>").append(isFailure).append("</isfailure>");
		if (append != null) {
			sb.append(append);
		}
		sb.append("</editscript>");
		return sb.toString();
	}

	/** Script text split into nodes t0, t1 ... of at most 4000 characters each. */
	private static String scriptTextNodes(String text) {
		String rest = text == null ? "" : text;
		StringBuilder node = new StringBuilder();
		int i = 0;
		while (rest.length() > 4000) {
			node.append("<t").append(i).append('>').append(encodeString(rest.substring(0, 4000))).append("</t").append(i).append('>');
			rest = rest.substring(4000);
			i++;
		}
		node.append("<t").append(i).append('>').append(encodeString(rest)).append("</t").append(i).append('>');
		return node.toString();
	}

	/** True when one of the form's field label names is "subject" or "content" (mail data population). */
	public static boolean checkForSubjectContentPopulationInEmaildata(List labelNames) {
		if (labelNames == null) {
			return false;
		}
		for (Object o : labelNames) {
			if (o != null && ("subject".equalsIgnoreCase(o.toString()) || "content".equalsIgnoreCase(o.toString()))) {
				return true;
			}
		}
		return false;
	}

	/** True for requests from an iPhone or iPod user agent. */
	public static boolean isIphone(HttpServletRequest request) {
		String ua = request == null ? null : request.getHeader("User-Agent");
		return ua != null && (ua.contains("iPhone") || ua.contains("iPod"));
	}

	// ------------------------------------------------------------------ currency, icons, payment

	/** Script word of a payment type: "Donation" for PaymentFeatureUtil.DONATION_TYPE, else "Selling". */
	public static String pmtTypeDisplay(int paymentType) {
		return paymentType == PaymentFeatureUtil.DONATION_TYPE.intValue() ? "Donation" : "Selling";
	}

	/** Script word of a payment environment: "Live" for PaymentFeatureUtil.LIVE_ENVIRONMENT, else "Sandbox". */
	public static String pmtEnvDisplay(int environment) {
		return environment == PaymentFeatureUtil.LIVE_ENVIRONMENT ? "Live" : "Sandbox";
	}

	/** Icon class of a field type. */
	public static String getIconNameForField(int fieldType) {
		return DataModelConstants.fieldIcons.getIconName(fieldType);
	}

	/** Currency type codes the builder knows (payment settings accept only these). */
	public static List<Integer> getCurrencyList() {
		return new ArrayList<Integer>(com.zoho.creator.metaobject.ZCDBFormField.CurrencyTypes.getCurrencyMap().keySet());
	}

	/**
	 * Locale that writes amounts of a currency type: a locale of the JDK whose currency has the
	 * type's ISO code, English ones first; the default locale when none has it.
	 */
	public static Locale getCurrencyLocale(int currencyType) {
		String code = com.zoho.creator.metaobject.ZCDBFormField.CurrencyTypes.fromIntValue(currencyType).getScriptValue();
		Locale found = null;
		for (Locale loc : Locale.getAvailableLocales()) {
			if (loc.getCountry().isEmpty() || !loc.getVariant().isEmpty()) {
				continue;
			}
			try {
				Currency cur = Currency.getInstance(loc);
				if (cur != null && cur.getCurrencyCode().equals(code)) {
					if ("en".equals(loc.getLanguage())) {
						return loc;
					}
					if (found == null) {
						found = loc;
					}
				}
			} catch (IllegalArgumentException e) {
				// locale without an ISO country currency
			}
		}
		return found != null ? found : Locale.getDefault();
	}

	/** Amount written with the grouping and decimal marks of the locale, without a symbol. */
	public static String currencyFormatByLocaleWithoutSymbol(Locale locale, String value) {
		return currencyFormatByLocaleWithoutSymbol(locale, value, -1);
	}

	/** As above with a fixed number of decimals (negative: the locale currency's own decimals). */
	public static String currencyFormatByLocaleWithoutSymbol(Locale locale, String value, int decimalPlace) {
		if (value == null || value.trim().isEmpty()) {
			return value;
		}
		Locale loc = locale != null ? locale : Locale.getDefault();
		NumberFormat nf = NumberFormat.getNumberInstance(loc);
		int decimals = decimalPlace;
		if (decimals < 0) {
			try {
				decimals = Math.max(Currency.getInstance(loc).getDefaultFractionDigits(), 0);
			} catch (Exception e) {
				decimals = 2;
			}
		}
		nf.setGroupingUsed(true);
		nf.setMinimumFractionDigits(decimals);
		nf.setMaximumFractionDigits(decimals);
		// callers read the marks back as ',', '.', ' ' (no-break) or '\'': narrow space and right quote are written so
		return nf.format(new BigDecimal(value.trim())).replace('\u202F', '\u00A0').replace('\u2019', '\'');
	}

	/** Reads a number written in the locale's format (e.g. "1.234,5" in de) and gives it as a Double. */
	public static Object currencyFormatForLocale(Locale locale, String value) throws java.text.ParseException {
		NumberFormat nf = NumberFormat.getNumberInstance(locale != null ? locale : Locale.getDefault());
		return Double.valueOf(nf.parse(value.trim()).doubleValue());
	}

	/** Currency of an account: the currency of its owner's country. */
	public static Currency getCurrencyObj(Long scopeID) throws Exception {
		com.adventnet.iam.User user = com.adventnet.iam.IAMProxy.getInstance().getUserAPI().getUser(scopeID.longValue());
		if (user == null) {
			return null;
		}
		Locale loc = user.getUserLocale();
		if (loc == null || loc.getCountry().isEmpty()) {
			return null;
		}
		return Currency.getInstance(loc);
	}

	// ------------------------------------------------------------------ files (hand on to FileHandler)

	public static JSONObject duplicateTempFile(JSONObject stratusJSON) throws Exception {
		return com.zoho.creator.filehandler.FileHandler.duplicateTempFile(stratusJSON);
	}

	public static InputStream downloadFile(Object fileInput) throws Exception {
		return com.zoho.creator.filehandler.FileHandler.downloadFile(fileInput);
	}

	public static InputStream getFileFromStratus(Long zuid, String key) throws Exception {
		return com.zoho.creator.filehandler.FileHandler.getFileFromStratus(zuid, key);
	}

	/** Copies a stored file under a new time-stamped name and gives the new path. */
	public static String DuplicateFiles(String oldFilePath) throws Exception {
		return com.zoho.creator.zcfilehandler.FileHandler.DuplicateFiles(oldFilePath);
	}

	/**
	 * Copies a stored file to a new path of the owner; gives a map with "filePath" (the stored
	 * path) and "fileName" (its last part).
	 */
	public static HashMap DuplicateFiles(String oldFilePath, String newFilePath, String owner) throws Exception {
		com.zoho.creator.file.CreatorFileAPI api = com.zoho.creator.file.CreatorFileAPI.getInstance();
		if (!api.doesFileExist("/" + oldFilePath)) {
			throw new Exception("File does not exist in the specified file path");
		}
		String stored;
		try (InputStream in = api.getFile("/" + oldFilePath)) {
			stored = com.zoho.creator.filehandler.FileHandler.WriteStreamtoEncryptedZFS(in, newFilePath);
		}
		HashMap detail = new HashMap();
		detail.put("filePath", stored);
		detail.put("fileName", stored.substring(stored.lastIndexOf('/') + 1));
		LOGGER.log(Level.FINE, "Duplicated file of {0}", owner);
		return detail;
	}

	/** Stores a stream encrypted at the given path and gives the path. */
	public static String addEncryptedFile(String owner, InputStream inputStream, String filePath) throws Exception {
		return com.zoho.creator.filehandler.FileHandler.addEncryptedFile(inputStream, filePath);
	}

	/** Stores a stream at the given path (characters the store refuses become "_") and gives the path. */
	public static String WriteStreamtoZFS(String owner, InputStream inputStream, String filePath) throws Exception {
		String path = filePath.replaceAll(DataModelConstants.zfsExcludedParamList, "_");
		boolean success = com.zoho.creator.file.CreatorFileAPI.getInstance().addFile("/" + path, inputStream);
		if (!success) {
			throw new java.io.IOException("Failed to upload the file: " + path);
		}
		return path;
	}

	/** Stores a stream at the given path and gives the path. */
	public static String addfile(String owner, InputStream inputStream, String filePath) throws Exception {
		return WriteStreamtoZFS(owner, inputStream, filePath);
	}

	/** Stores a stream as a new document of the owner and gives its id. */
	public static Long addFile(String owner, InputStream inputStream, String fileName, String extension, String contentType) throws Exception {
		long authorZuid = AppCreatorUtil.getZuidFromScreenName(owner);
		return Long.valueOf(com.zoho.creator.file.CreatorFileAPI.getInstance().addFile(inputStream, fileName, "", contentType, extension, authorZuid, false));
	}

	/** Deletes a stored file of the owner. */
	public static boolean deleteFileInZFS(String owner, String filePath) throws Exception {
		String path = filePath.startsWith("/") ? filePath : "/" + filePath;
		return com.zoho.creator.file.CreatorFileAPI.getInstance().deleteFile(path);
	}

	/** Reads an image and drops its metadata (EXIF) by decoding it to pixels; null if it is no image. */
	public static BufferedImage removeExifData(InputStream is) throws Exception {
		return ImageIO.read(is);
	}

	/** Members of an account group. */
	public static List<com.adventnet.iam.GroupMember> getGroupMemberEmailsByZGID(Long zgid) {
		com.adventnet.iam.Group group = com.adventnet.iam.LocalIAMStore.getInstance().getGroup(zgid.longValue());
		if (group == null) {
			return new ArrayList<com.adventnet.iam.GroupMember>();
		}
		return new ArrayList<com.adventnet.iam.GroupMember>(group.getMembers());
	}

	// ------------------------------------------------------------------ persistence reads

	/** Application chain: WebApplication, Layout, Tab_Layout, Application_Page, Page_Component (inner joins). */
	private static SelectQuery appChainQuery() {
		SelectQuery sq = new SelectQueryImpl(new Table("WebApplication"));
		sq.addSelectColumn(new Column(null, "*"));
		sq.addJoin(new Join("WebApplication", "Layout", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" }, Join.INNER_JOIN));
		sq.addJoin(new Join("Layout", "Tab_Layout", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" }, Join.INNER_JOIN));
		sq.addJoin(new Join("Tab_Layout", "Application_Page", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" }, Join.INNER_JOIN));
		sq.addJoin(new Join("Application_Page", "Page_Component", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" }, Join.INNER_JOIN));
		return sq;
	}

	/** The chain above plus the Form of each form component. */
	private static SelectQuery appFormQuery() {
		SelectQuery sq = appChainQuery();
		sq.addJoin(new Join("Page_Component", "Form", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "FORM_ID" }, Join.INNER_JOIN));
		return sq;
	}

	private static DataObject read(SelectQuery sq, Criteria crit) throws DataAccessException {
		sq.setCriteria(crit);
		return AppCreatorUtil.getCachedPer().get(sq);
	}

	private static List<Long> longColumn(DataObject dobj, String table, String column) throws DataAccessException {
		List<Long> ids = new ArrayList<Long>();
		Iterator<Row> it = dobj.getRows(table);
		while (it.hasNext()) {
			Object v = it.next().get(column);
			if (v != null && !ids.contains(v)) {
				ids.add((Long) v);
			}
		}
		return ids;
	}

	/** Applications that lists leave out (hands on to the shared filter). */
	public static Criteria getExcludableAppsCriteria() throws Exception {
		return AppCreatorUtil.filterAllExcludableAppsCriteria();
	}

	/** Name of the application a signed mobile app was built from. */
	public static String getAppNameFromSignedAppId(Long signedAppId) throws Exception {
		SelectQuery sq = new SelectQueryImpl(new Table("Signed_Apps"));
		sq.addSelectColumn(new Column(null, "*"));
		sq.addJoin(new Join("Signed_Apps", "WebApplication", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, Join.INNER_JOIN));
		DataObject dobj = read(sq, new Criteria(new Column("Signed_Apps", "SIGNEDAPP_ID"), signedAppId, QueryConstants.EQUAL));
		Row app = dobj.getFirstRow("WebApplication");
		return app == null ? null : (String) app.get("APPLICATION_NAME");
	}

	/** Choice rows (Form_Select_Option) matching a criteria. */
	public static DataObject getRelTableObject(Criteria criteria) throws Exception {
		return AppCreatorUtil.getCachedPer().get("Form_Select_Option", criteria);
	}

	/** Primary email of a user name (MyUsers). */
	public static String getPrimaryEmailFromUserName(String userName) {
		try {
			List emails = getEmailsFromUserName(userName);
			return emails.isEmpty() ? null : (String) emails.get(0);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in getPrimaryEmailFromUserName", e);
			return null;
		}
	}

	/** Emails recorded for a user name (MyUsers). */
	public static List getEmailsFromUserName(String userName) {
		try {
			List emails = new ArrayList();
			DataObject dobj = AppCreatorUtil.getCachedPer().get("MyUsers", new Criteria(new Column("MyUsers", "USER_NAME"), userName, QueryConstants.EQUAL, false));
			Iterator<Row> it = dobj.getRows("MyUsers");
			while (it.hasNext()) {
				Object mail = it.next().get("EMAIL_ID");
				if (mail != null && !emails.contains(mail)) {
					emails.add(mail);
				}
			}
			return emails;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in getEmailsFromUserName", e);
			return new ArrayList();
		}
	}

	/** User name recorded for an email (MyUsers); the part before '@' when the email is not recorded. */
	public static String getUserNameFromEmail(String email) throws Exception {
		if (email == null) {
			return null;
		}
		DataObject dobj = AppCreatorUtil.getCachedPer().get("MyUsers", new Criteria(new Column("MyUsers", "EMAIL_ID"), email, QueryConstants.EQUAL, false));
		Row row = dobj.getFirstRow("MyUsers");
		if (row != null && row.get("USER_NAME") != null) {
			return (String) row.get("USER_NAME");
		}
		int idx = email.indexOf('@');
		return idx > 0 ? email.substring(0, idx) : email;
	}

	/** The email as MyUsers records it (matched by email or user name), or null when no user has it. */
	public static String getCorrectedUserNameFromMyUsers(String emailOrName) throws Exception {
		if (emailOrName == null) {
			return null;
		}
		Criteria crit = new Criteria(new Column("MyUsers", "EMAIL_ID"), emailOrName, QueryConstants.EQUAL, false)
				.or(new Criteria(new Column("MyUsers", "USER_NAME"), emailOrName, QueryConstants.EQUAL, false));
		Row row = AppCreatorUtil.getCachedPer().get("MyUsers", crit).getFirstRow("MyUsers");
		if (row == null) {
			return null;
		}
		String mail = (String) row.get("EMAIL_ID");
		return mail != null && mail.equalsIgnoreCase(emailOrName) ? emailOrName : mail;
	}

	/** Ids of all page components (forms, views, pages) of an application. */
	public static List getPageCompIdsForAppId(Long appId) {
		try {
			DataObject dobj = AppCreatorUtil.getCachedPer().get("Page_Component", new Criteria(new Column("Page_Component", "APPLICATION_ID"), appId, QueryConstants.EQUAL));
			return longColumn(dobj, "Page_Component", "PAGE_COMPONENT_ID");
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in getPageCompIdsForAppId", e);
			return new ArrayList();
		}
	}

	/** Ids of the components of the given pages, leaving out one page. */
	public static List getPageCompIdsForExcludedPageId(List pageIds, Long excludedPageId) {
		try {
			List ids = new ArrayList(pageIds == null ? new ArrayList() : pageIds);
			ids.remove(excludedPageId);
			if (ids.isEmpty()) {
				return new ArrayList();
			}
			Criteria crit = new Criteria(new Column("Page_Component", "PAGE_ID"), AppCreatorUtil.getPrimitiveLongArray(ids), QueryConstants.IN);
			return longColumn(AppCreatorUtil.getCachedPer().get("Page_Component", crit), "Page_Component", "PAGE_COMPONENT_ID");
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in getPageCompIdsForExcludedPageId", e);
			return new ArrayList();
		}
	}

	/** Highest saved-view sequence number of a user under a view (0 when none). */
	public static int getLastSavedViewSeqNo(Long userId, Long viewId) throws Exception {
		Criteria crit = new Criteria(new Column("Saved_Views", "USER_ID"), userId, QueryConstants.EQUAL)
				.and(new Criteria(new Column("Saved_Views", "PARENT_VIEW_ID"), viewId, QueryConstants.EQUAL));
		return maxInt(AppCreatorUtil.getCachedPer().get("Saved_Views", crit), "Saved_Views", "SEQUENCE_NUMBER");
	}

	/** Highest column sequence number of a view (0 when none). */
	public static int getLastViewCompSeqNumber(Long viewId) throws Exception {
		Criteria crit = new Criteria(new Column("View_Component", "VIEW_ID"), viewId, QueryConstants.EQUAL);
		return maxInt(AppCreatorUtil.getCachedPer().get("View_Component", crit), "View_Component", "SEQUENCE_NUMBER");
	}

	private static int maxInt(DataObject dobj, String table, String column) throws DataAccessException {
		int max = 0;
		Iterator<Row> it = dobj.getRows(table);
		while (it.hasNext()) {
			Object v = it.next().get(column);
			if (v instanceof Number && ((Number) v).intValue() > max) {
				max = ((Number) v).intValue();
			}
		}
		return max;
	}

	public static Long getLastViewLinkId() {
		try {
			return com.zoho.creator.edit.util.PopulationUtil.getLastViewLinkId();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in getLastViewLinkId", e);
			return null;
		}
	}

	public static Long getLastFormLinkId() {
		try {
			return com.zoho.creator.edit.util.PopulationUtil.getLastFormLinkId();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in getLastFormLinkId", e);
			return null;
		}
	}

	/** Form row of the form with the given link name on a page. */
	public static Row getFormRowForPageId(Long pageId, String formLinkName) throws Exception {
		SelectQuery sq = new SelectQueryImpl(new Table("Page_Component"));
		sq.addSelectColumn(new Column(null, "*"));
		sq.addJoin(new Join("Page_Component", "Form", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "FORM_ID" }, Join.INNER_JOIN));
		Criteria crit = new Criteria(new Column("Page_Component", "PAGE_ID"), pageId, QueryConstants.EQUAL)
				.and(new Criteria(new Column("Page_Component", "COMPONENT_NAME"), formLinkName, QueryConstants.EQUAL));
		return read(sq, crit).getFirstRow("Form");
	}

	/** Form row of the form with the given link name in an application. */
	public static Row getFormRow(Long appId, String formLinkName) throws Exception {
		SelectQuery sq = new SelectQueryImpl(new Table("Page_Component"));
		sq.addSelectColumn(new Column(null, "*"));
		sq.addJoin(new Join("Page_Component", "Form", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "FORM_ID" }, Join.INNER_JOIN));
		Criteria crit = new Criteria(new Column("Page_Component", "APPLICATION_ID"), appId, QueryConstants.EQUAL)
				.and(new Criteria(new Column("Page_Component", "COMPONENT_NAME"), formLinkName, QueryConstants.EQUAL));
		return read(sq, crit).getFirstRow("Form");
	}

	public static Long getFormIdForFormName(Long appId, String formName) {
		return AppScriptUtil.getFormIdForFormName(appId, formName);
	}

	/** Id of the form with a form link id. */
	public static Long getFormIdForLinkId(Long formLinkId) throws Exception {
		Row row = AppCreatorUtil.getCachedPer().get("Form", new Criteria(new Column("Form", "FORM_LINK_ID"), formLinkId, QueryConstants.EQUAL)).getFirstRow("Form");
		return row == null ? null : (Long) row.get("FORM_ID");
	}

	/** Link name of the form stored in a data table. */
	public static String getFormNameForTableName(String tableName) throws Exception {
		SelectQuery sq = new SelectQueryImpl(new Table("Form"));
		sq.addSelectColumn(new Column(null, "*"));
		sq.addJoin(new Join("Form", "Page_Component", new String[] { "FORM_ID" }, new String[] { "PAGE_COMPONENT_ID" }, Join.INNER_JOIN));
		Row row = read(sq, new Criteria(new Column("Form", "TABLE_NAME"), tableName, QueryConstants.EQUAL)).getFirstRow("Page_Component");
		return row == null ? null : (String) row.get("COMPONENT_NAME");
	}

	/** The Form_Component row of a field, as a data object. */
	public static DataObject getFormComponentObject(Long formComponentId) throws Exception {
		return AppCreatorUtil.getCachedPer().get("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formComponentId, QueryConstants.EQUAL));
	}

	/** Label or display names of a form's fields in field order; withDataOnly leaves out fields without a data column. */
	public static List<String> getCompNamesForForm(Long formId, boolean labelNames, boolean withDataOnly) {
		try {
			DataObject dobj = AppCreatorUtil.getCachedPer().get("Form_Component", new Criteria(new Column("Form_Component", "FORM_ID"), formId, QueryConstants.EQUAL));
			dobj.sortRows("Form_Component", new SortColumn(new Column("Form_Component", "SEQUENCE_NUMBER"), true));
			List<String> names = new ArrayList<String>();
			Iterator<Row> it = dobj.getRows("Form_Component");
			while (it.hasNext()) {
				Row r = it.next();
				if (withDataOnly && r.get("COLUMN_NAME") == null) {
					continue;
				}
				names.add((String) r.get(labelNames ? "LABEL_NAME" : "DISPLAY_NAME"));
			}
			return names;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in getCompNamesForForm", e);
			return new ArrayList<String>();
		}
	}

	/** The view a form creates for itself (Form_To_View with its AppCreator_Views row and the form's Sub_View in it). */
	public static DataObject getAutoViewDtls(Long formId) throws Exception {
		SelectQuery sq = new SelectQueryImpl(new Table("Form_To_View"));
		sq.addSelectColumn(new Column(null, "*"));
		sq.addJoin(new Join("Form_To_View", "AppCreator_Views", new String[] { "VIEW_ID" }, new String[] { "VIEW_ID" }, Join.LEFT_JOIN));
		sq.addJoin(new Join("Form_To_View", "Sub_View", new String[] { "VIEW_ID", "FORM_ID" }, new String[] { "VIEW_ID", "FORM_ID" }, Join.LEFT_JOIN));
		return read(sq, new Criteria(new Column("Form_To_View", "FORM_ID"), formId, QueryConstants.EQUAL));
	}

	/** Views of a form: maps with viewId, viewName (link name) and viewDispName. */
	public static List getViewsListForFormID(Long formId) throws Exception {
		SelectQuery sq = new SelectQueryImpl(new Table("Form_To_View"));
		sq.addSelectColumn(new Column(null, "*"));
		sq.addJoin(new Join("Form_To_View", "Page_Component", new String[] { "VIEW_ID" }, new String[] { "PAGE_COMPONENT_ID" }, Join.INNER_JOIN));
		DataObject dobj = read(sq, new Criteria(new Column("Form_To_View", "FORM_ID"), formId, QueryConstants.EQUAL));
		List list = new ArrayList();
		Iterator<Row> it = dobj.getRows("Page_Component");
		while (it.hasNext()) {
			Row r = it.next();
			HashMap hm = new HashMap();
			hm.put("viewId", r.get("PAGE_COMPONENT_ID"));
			hm.put("viewName", r.get("COMPONENT_NAME"));
			hm.put("viewDispName", r.get("DISPLAY_NAME"));
			list.add(hm);
		}
		return list;
	}

	/** Application details (application chain with the form) of a form link id; withComponents adds its fields. */
	public static DataObject getAppDetailsForFormLinkId(Long formLinkId, boolean withComponents) throws Exception {
		SelectQuery sq = appFormQuery();
		if (withComponents) {
			sq.addJoin(new Join("Form", "Form_Component", new String[] { "FORM_ID" }, new String[] { "FORM_ID" }, Join.LEFT_JOIN));
		}
		return read(sq, new Criteria(new Column("Form", "FORM_LINK_ID"), formLinkId, QueryConstants.EQUAL));
	}

	public static DataObject getAppDetailsForFormLinkId(Long formLinkId) throws Exception {
		return getAppDetailsForFormLinkId(formLinkId, false);
	}

	public static DataObject getDetailsForFormLinkId(Long formLinkId, boolean withComponents) throws Exception {
		return getAppDetailsForFormLinkId(formLinkId, withComponents);
	}

	/** Application with its owner rows for a link name; null when the owner has no such application. */
	public static DataObject getAppDetailsForAppLinkName(String appLinkName, String sharedBy) throws Exception {
		SelectQuery sq = new SelectQueryImpl(new Table("WebApplication"));
		sq.addSelectColumn(new Column(null, "*"));
		sq.addJoin(new Join("WebApplication", "Application_Owner", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, Join.INNER_JOIN));
		sq.addJoin(new Join("Application_Owner", "MyUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, Join.INNER_JOIN));
		Criteria crit = new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, QueryConstants.EQUAL);
		if (sharedBy != null) {
			crit = crit.and(new Criteria(new Column("MyUsers", "ZUID"), Long.valueOf(sharedBy), QueryConstants.EQUAL));
		}
		DataObject dobj = read(sq, crit);
		return dobj.containsTable("WebApplication") && dobj.size("WebApplication") > 0 ? dobj : null;
	}

	/** Application chain of a page. */
	public static DataObject getAppDetailsForPageId(Long pageId) {
		try {
			SelectQuery sq = new SelectQueryImpl(new Table("WebApplication"));
			sq.addSelectColumn(new Column(null, "*"));
			sq.addJoin(new Join("WebApplication", "Layout", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" }, Join.INNER_JOIN));
			sq.addJoin(new Join("Layout", "Tab_Layout", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" }, Join.INNER_JOIN));
			sq.addJoin(new Join("Tab_Layout", "Application_Page", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" }, Join.INNER_JOIN));
			return read(sq, new Criteria(new Column("Application_Page", "PAGE_ID"), pageId, QueryConstants.EQUAL));
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in getAppDetailsForPageId", e);
			return null;
		}
	}

	/** Application chain of a view; withView adds its AppCreator_Views row. */
	public static DataObject getAppDetailsForViewId(Long viewId, boolean withView) throws Exception {
		SelectQuery sq = appChainQuery();
		if (withView) {
			sq.addJoin(new Join("Page_Component", "AppCreator_Views", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "VIEW_ID" }, Join.LEFT_JOIN));
		}
		return read(sq, new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), viewId, QueryConstants.EQUAL));
	}

	/** Application chain with the form, for form and application link names. */
	public static DataObject getAppDetailsForformName(String formLinkName, String appLinkName) throws Exception {
		return getAppDetailsForformName(formLinkName, appLinkName, false, false);
	}

	/** As above; withComponents adds the form's fields, withViews the form's views (Form_To_View). */
	public static DataObject getAppDetailsForformName(String formLinkName, String appLinkName, boolean withComponents, boolean withViews) throws Exception {
		SelectQuery sq = appFormQuery();
		if (withComponents) {
			sq.addJoin(new Join("Form", "Form_Component", new String[] { "FORM_ID" }, new String[] { "FORM_ID" }, Join.LEFT_JOIN));
		}
		if (withViews) {
			sq.addJoin(new Join("Form", "Form_To_View", new String[] { "FORM_ID" }, new String[] { "FORM_ID" }, Join.LEFT_JOIN));
		}
		Criteria crit = new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, QueryConstants.EQUAL)
				.and(new Criteria(new Column("Page_Component", "COMPONENT_NAME"), formLinkName, QueryConstants.EQUAL));
		return read(sq, crit);
	}

	/** Application chain with forms and views of an application link name (second argument: owner zuid, may be null). */
	public static DataObject getFormViewDetails(String appLinkName, String owner) {
		try {
			SelectQuery sq = appChainQuery();
			sq.addJoin(new Join("Page_Component", "Form", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "FORM_ID" }, Join.LEFT_JOIN));
			sq.addJoin(new Join("Page_Component", "AppCreator_Views", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "VIEW_ID" }, Join.LEFT_JOIN));
			Criteria crit = new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, QueryConstants.EQUAL);
			if (owner != null) {
				DataObject own = getAppDetailsForAppLinkName(appLinkName, owner);
				if (own == null) {
					return AppCreatorUtil.getCachedPer().constructDataObject();
				}
			}
			return read(sq, crit);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in getFormViewDetails", e);
			return null;
		}
	}

	/** Forms and views (with their link ids) of an application. */
	public static DataObject getFormAndViewLinkIdsDataObject(Long appId) throws Exception {
		SelectQuery sq = new SelectQueryImpl(new Table("Page_Component"));
		sq.addSelectColumn(new Column(null, "*"));
		sq.addJoin(new Join("Page_Component", "Form", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "FORM_ID" }, Join.LEFT_JOIN));
		sq.addJoin(new Join("Page_Component", "AppCreator_Views", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "VIEW_ID" }, Join.LEFT_JOIN));
		return read(sq, new Criteria(new Column("Page_Component", "APPLICATION_ID"), appId, QueryConstants.EQUAL));
	}

	/** Pages of an application (Tab_Layout and Application_Page rows). */
	public static DataObject getAppPages(Long appId) {
		try {
			SelectQuery sq = new SelectQueryImpl(new Table("WebApplication"));
			sq.addSelectColumn(new Column(null, "*"));
			sq.addJoin(new Join("WebApplication", "Tab_Layout", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" }, Join.INNER_JOIN));
			sq.addJoin(new Join("Tab_Layout", "Application_Page", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" }, Join.INNER_JOIN));
			return read(sq, new Criteria(new Column("WebApplication", "APPLICATION_ID"), appId, QueryConstants.EQUAL));
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in getAppPages", e);
			return null;
		}
	}

	/** Page components of an application (of the given space). */
	public static DataObject getPageCompDetailsformAppID(Long appId, String spaceId) throws Exception {
		Criteria crit = new Criteria(new Column("Page_Component", "APPLICATION_ID"), appId, QueryConstants.EQUAL);
		LOGGER.log(Level.FINE, "Components of application {0} of space {1}", new Object[] { appId, spaceId });
		return AppCreatorUtil.getCachedPer().get("Page_Component", crit);
	}

	private static Row pageCompRow(Criteria crit) throws Exception {
		return AppCreatorUtil.getCachedPer().get("Page_Component", crit).getFirstRow("Page_Component");
	}

	/** Page of a form. */
	public static Long getPageIdForForm(Long formId) throws Exception {
		Row r = pageCompRow(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), formId, QueryConstants.EQUAL));
		return r == null ? null : (Long) r.get("PAGE_ID");
	}

	/** Page of a view. */
	public static Long getPageIdForView(Long viewId) {
		try {
			return getPageIdForForm(viewId);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in getPageIdForView", e);
			return null;
		}
	}

	/** Id of the component with a link name (first match). */
	public static Long getPageCompId(String componentLinkName) throws Exception {
		Row r = pageCompRow(new Criteria(new Column("Page_Component", "COMPONENT_NAME"), componentLinkName, QueryConstants.EQUAL));
		return r == null ? null : (Long) r.get("PAGE_COMPONENT_ID");
	}

	/** Id of the view with a link name in an application. */
	public static Long getViewIdForViewName(Long appId, String viewLinkName) throws Exception {
		Criteria crit = new Criteria(new Column("Page_Component", "APPLICATION_ID"), appId, QueryConstants.EQUAL)
				.and(new Criteria(new Column("Page_Component", "COMPONENT_NAME"), viewLinkName, QueryConstants.EQUAL));
		SelectQuery sq = new SelectQueryImpl(new Table("Page_Component"));
		sq.addSelectColumn(new Column(null, "*"));
		sq.addJoin(new Join("Page_Component", "AppCreator_Views", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "VIEW_ID" }, Join.INNER_JOIN));
		Row r = read(sq, crit).getFirstRow("AppCreator_Views");
		return r == null ? null : (Long) r.get("VIEW_ID");
	}

	/** Id of the page with a link name in an application. */
	public static Long getPageIdForPageName(Long appId, String pageLinkName) throws Exception {
		DataObject pages = getAppPages(appId);
		if (pages == null) {
			return null;
		}
		Row r = pages.getRow("Application_Page", new Criteria(new Column("Application_Page", "PAGE_LINK_NAME"), pageLinkName, QueryConstants.EQUAL));
		return r == null ? null : (Long) r.get("PAGE_ID");
	}

	/** Link name of a page. */
	public static String getPageLinkName(Long pageId) throws Exception {
		Row r = AppCreatorUtil.getCachedPer().get("Application_Page", new Criteria(new Column("Application_Page", "PAGE_ID"), pageId, QueryConstants.EQUAL)).getFirstRow("Application_Page");
		return r == null ? null : (String) r.get("PAGE_LINK_NAME");
	}

	/** Users a page is shared with (My_Shared_Pages). */
	public static List getSharedUserIdForPageId(Long pageId) {
		try {
			DataObject dobj = AppCreatorUtil.getCachedPer().get("My_Shared_Pages", new Criteria(new Column("My_Shared_Pages", "PAGE_ID"), pageId, QueryConstants.EQUAL));
			return longColumn(dobj, "My_Shared_Pages", "USER_ID");
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in getSharedUserIdForPageId", e);
			return new ArrayList();
		}
	}

	/** Emails of the users a page is shared with. */
	public static List getSharedMailIdsForPageId(Long pageId) {
		try {
			return emailsOfUsers(getSharedUserIdForPageId(pageId));
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in getSharedMailIdsForPageId", e);
			return new ArrayList();
		}
	}

	public static List getSharedMailIdsForPagesId(Long pageId) {
		try {
			return getSharedMailIdsForPageId(pageId);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in getSharedMailIdsForPagesId", e);
			return new ArrayList();
		}
	}

	/** Emails of the users a component is shared with (My_Shared_Components). */
	private static List sharedMailIdsForComponent(Long pageCompId) throws Exception {
		DataObject dobj = AppCreatorUtil.getCachedPer().get("My_Shared_Components", new Criteria(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"), pageCompId, QueryConstants.EQUAL));
		return emailsOfUsers(longColumn(dobj, "My_Shared_Components", "USER_ID"));
	}

	public static List getSharedMailIdsForFormId(Long formId) {
		try {
			return sharedMailIdsForComponent(formId);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in getSharedMailIdsForFormId", e);
			return new ArrayList();
		}
	}

	public static List getSharedMailIdsForViewId(Long viewId) {
		try {
			return sharedMailIdsForComponent(viewId);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in getSharedMailIdsForViewId", e);
			return new ArrayList();
		}
	}

	public static List getSharedMailIdsForReportId(Long reportId) {
		try {
			return sharedMailIdsForComponent(reportId);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in getSharedMailIdsForReportId", e);
			return new ArrayList();
		}
	}

	private static List emailsOfUsers(List userIds) throws Exception {
		List mails = new ArrayList();
		if (userIds == null || userIds.isEmpty()) {
			return mails;
		}
		DataObject dobj = AppCreatorUtil.getCachedPer().get("MyUsers", new Criteria(new Column("MyUsers", "USER_ID"), AppCreatorUtil.getPrimitiveLongArray(userIds), QueryConstants.IN));
		Iterator<Row> it = dobj.getRows("MyUsers");
		while (it.hasNext()) {
			Object mail = it.next().get("EMAIL_ID");
			if (mail != null && !mails.contains(mail)) {
				mails.add(mail);
			}
		}
		return mails;
	}

	/** Display names of applications by id. */
	public static Map<Long, String> getAppDisplayNames(Collection<Long> appIds) throws Exception {
		return appColumnById(appIds, "APPLICATION_NAME");
	}

	/** Link names of applications by id, in the order of the ids. */
	public static Map<Long, String> getAppLinkNames(Collection<Long> appIds) throws Exception {
		return appColumnById(appIds, "LINK_NAME");
	}

	private static Map<Long, String> appColumnById(Collection<Long> appIds, String column) throws Exception {
		Map<Long, String> result = new LinkedHashMap<Long, String>();
		if (appIds == null || appIds.isEmpty()) {
			return result;
		}
		DataObject dobj = AppCreatorUtil.getCachedPer().get("WebApplication", new Criteria(new Column("WebApplication", "APPLICATION_ID"), appIds.toArray(new Long[0]), QueryConstants.IN));
		for (Long id : appIds) {
			Row r = dobj.getRow("WebApplication", new Criteria(new Column("WebApplication", "APPLICATION_ID"), id, QueryConstants.EQUAL));
			if (r != null) {
				result.put(id, (String) r.get(column));
			}
		}
		return result;
	}

	// ------------------------------------------------------------------ persistence writes

	/** Renumbers the components of a page 1..n in their present order. */
	public static void setSequenceNumber(long pageId) {
		try {
			DataObject dobj = AppCreatorUtil.getPersistence().get("Page_Component", new Criteria(new Column("Page_Component", "PAGE_ID"), Long.valueOf(pageId), QueryConstants.EQUAL));
			dobj.sortRows("Page_Component", new SortColumn(new Column("Page_Component", "SEQUENCE_NUMBER"), true));
			Iterator<Row> it = dobj.getRows("Page_Component");
			int seq = 1;
			while (it.hasNext()) {
				Row r = it.next();
				r.set("SEQUENCE_NUMBER", Integer.valueOf(seq++));
				dobj.updateRow(r);
			}
			AppCreatorUtil.getPersistence().update(dobj);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in setSequenceNumber", e);
		}
	}

	/** Sets the link id of a form. */
	public static void setFormLinkId(Long formId, Long linkId) {
		try {
			UpdateQuery uq = new UpdateQueryImpl("Form");
			uq.setUpdateColumn("FORM_LINK_ID", linkId);
			uq.setCriteria(new Criteria(new Column("Form", "FORM_ID"), formId, QueryConstants.EQUAL));
			AppCreatorUtil.getPersistence().update(uq);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in setFormLinkId", e);
		}
	}

	/** Stamps the application's modification time with now. */
	public static void updateAppModTime(Long appId) throws Exception {
		UpdateQuery uq = new UpdateQueryImpl("WebApplication");
		uq.setUpdateColumn("MODIFICATION_DATE", new java.sql.Timestamp(System.currentTimeMillis()));
		uq.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), appId, QueryConstants.EQUAL));
		AppCreatorUtil.getPersistence().update(uq);
	}

	/** Writes application settings: each key is a WebApplication column (case-insensitive), e.g. "status". */
	public static void setAppSettings(Long appId, Map settings) throws Exception {
		if (settings == null || settings.isEmpty()) {
			return;
		}
		UpdateQuery uq = new UpdateQueryImpl("WebApplication");
		for (Object o : settings.entrySet()) {
			Map.Entry e = (Map.Entry) o;
			uq.setUpdateColumn(e.getKey().toString().toUpperCase(Locale.ENGLISH), e.getValue());
		}
		uq.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), appId, QueryConstants.EQUAL));
		AppCreatorUtil.getPersistence().update(uq);
	}

	// ------------------------------------------------------------------ hand-ons to other project classes

	public static String getPlistUrlForiOSDist(HttpServletRequest request, com.zoho.creator.metaobject.ZCApplication app, String sharedByDisp, Long signedAppId) {
		return com.zoho.creator.edit.util.MobileAppsUtil.getPlistUrlForiOSDist(request.getScheme(), request.getServerName(), request.getServerPort(), app, sharedByDisp, signedAppId);
	}

	public static String getApkUrl(HttpServletRequest request, com.zoho.creator.metaobject.ZCApplication app, String sharedByDisp, Long signedAppId) {
		return com.zoho.creator.edit.util.MobileAppsUtil.getApkUrl(request.getScheme(), request.getServerName(), request.getServerPort(), app, sharedByDisp, signedAppId);
	}

	public static JSONObject getScheduledBackupDetails(String appLinkName) throws Exception {
		return com.zoho.creator.dmo.manager.BackupRestoreManager.getScheduledBackupDetails(appLinkName);
	}

	public static List getScheduledBackedUpAppList() throws Exception {
		return com.zoho.creator.dmo.manager.BackupRestoreManager.getScheduledBackedUpAppList(null, null);
	}

	public static List getScheduledBackedUpAppList(String searchValue) throws Exception {
		return com.zoho.creator.dmo.manager.BackupRestoreManager.getScheduledBackedUpAppList(searchValue, null);
	}

	/** User name of the owner of an application resource. */
	public static String getAppOwner(com.zoho.creator.metaobject.ZCResource resource) throws Exception {
		return BusinessUtil.getAppOwner(resource.getApplicationId());
	}

	public static String getAppOwner(com.zoho.creator.metaobject.ZCAppResource resource) throws Exception {
		return BusinessUtil.getAppOwner(resource.getApplicationId());
	}

	// ------------------------------------------------------------------ account level tables, nviews and views

	/** Account_Level_Table row of a composite field type (33 name, 34 address ...), or null. */
	private static Row getAccountLevelTableRow(int componentType) throws DataAccessException {
		Criteria crit = new Criteria(new Column("Account_Level_Table", "TYPE"), Integer.valueOf(componentType), QueryConstants.EQUAL);
		return getCachedPer().get("Account_Level_Table", crit).getFirstRow("Account_Level_Table");
	}

	/** Name ("alt_" + group form id) of the space's account level table of a composite field type; null when it has none. */
	public static String getALTableName(int componentType) throws DataAccessException {
		Row row = getAccountLevelTableRow(componentType);
		return row == null ? null : (String) row.get("TABLE_NAME");
	}

	/** True when the space has an account level table for the composite field type. */
	public static boolean hasALTableName(int componentType) throws DataAccessException {
		Row row = getAccountLevelTableRow(componentType);
		return row != null && row.get("TABLE_NAME") != null;
	}

	/** NviewConfiguration row of a form (through Form_To_SuperDO), or null. */
	private static Row getNViewRowForForm(Long formId) throws DataAccessException {
		SelectQuery sq = new SelectQueryImpl(new Table("Form_To_SuperDO"));
		sq.addSelectColumn(new Column(null, "*"));
		sq.addJoin(new Join("Form_To_SuperDO", "NviewConfiguration", new String[] { "NVIEW_ID" }, new String[] { "VIEWID" }, Join.INNER_JOIN));
		return read(sq, new Criteria(new Column("Form_To_SuperDO", "FORM_ID"), formId, QueryConstants.EQUAL)).getFirstRow("NviewConfiguration");
	}

	/** Name of the nview built for a form (NviewConfiguration.VIEWNAME), or null. */
	public static String getNViewName(Long formId) throws DataAccessException {
		Row row = formId == null ? null : getNViewRowForForm(formId);
		return row == null ? null : (String) row.get("VIEWNAME");
	}

	/** Form of an nview (Form_To_SuperDO of the NviewConfiguration with the name), or null. */
	public static Long getFormIDForNView(String nViewName) throws DataAccessException {
		if (nViewName == null) {
			return null;
		}
		SelectQuery sq = new SelectQueryImpl(new Table("NviewConfiguration"));
		sq.addSelectColumn(new Column(null, "*"));
		sq.addJoin(new Join("NviewConfiguration", "Form_To_SuperDO", new String[] { "VIEWID" }, new String[] { "NVIEW_ID" }, Join.INNER_JOIN));
		Row row = read(sq, new Criteria(new Column("NviewConfiguration", "VIEWNAME"), nViewName, QueryConstants.EQUAL)).getFirstRow("Form_To_SuperDO");
		return row == null ? null : (Long) row.get("FORM_ID");
	}

	/**
	 * Link name of the form of an nview, as scripts refer to it. The form's details are put into the
	 * given table as well: "formid", "appid", "tablename", "formname" and "formdispname".
	 */
	public static String getFormNameForNView(String nViewName, Hashtable infoHash) throws DataAccessException {
		Long formId = getFormIDForNView(nViewName);
		if (formId == null) {
			return null;
		}
		SelectQuery sq = new SelectQueryImpl(new Table("Form"));
		sq.addSelectColumn(new Column(null, "*"));
		sq.addJoin(new Join("Form", "Page_Component", new String[] { "FORM_ID" }, new String[] { "PAGE_COMPONENT_ID" }, Join.INNER_JOIN));
		DataObject dobj = read(sq, new Criteria(new Column("Form", "FORM_ID"), formId, QueryConstants.EQUAL));
		Row comp = dobj.getFirstRow("Page_Component");
		if (comp == null) {
			return null;
		}
		if (infoHash != null) {
			putIfNotNull(infoHash, "formid", formId);
			putIfNotNull(infoHash, "appid", comp.get("APPLICATION_ID"));
			putIfNotNull(infoHash, "tablename", dobj.getFirstValue("Form", "TABLE_NAME"));
			putIfNotNull(infoHash, "formname", comp.get("COMPONENT_NAME"));
			putIfNotNull(infoHash, "formdispname", comp.get("DISPLAY_NAME"));
		}
		return (String) comp.get("COMPONENT_NAME");
	}

	/** Form a view (report) is built on (Form_To_View), or null. */
	public static Long getFormIDFromViewID(Long viewId) throws DataAccessException {
		if (viewId == null) {
			return null;
		}
		Row row = getCachedPer().get("Form_To_View", new Criteria(new Column("Form_To_View", "VIEW_ID"), viewId, QueryConstants.EQUAL)).getFirstRow("Form_To_View");
		return row == null ? null : (Long) row.get("FORM_ID");
	}

	/** Application chain of the view with a view link id, with its AppCreator_Views row. */
	public static DataObject getAppDetailsForViewLinkId(Long viewLinkId) throws DataAccessException {
		SelectQuery sq = appChainQuery();
		sq.addJoin(new Join("Page_Component", "AppCreator_Views", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "VIEW_ID" }, Join.INNER_JOIN));
		return read(sq, new Criteria(new Column("AppCreator_Views", "VIEW_LINK_ID"), viewLinkId, QueryConstants.EQUAL));
	}

	/** Link name of the application a signed mobile app was built from. */
	public static String getAppLinkNameFromSignedAppId(Long signedAppId) throws DataAccessException {
		SelectQuery sq = new SelectQueryImpl(new Table("Signed_Apps"));
		sq.addSelectColumn(new Column(null, "*"));
		sq.addJoin(new Join("Signed_Apps", "WebApplication", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, Join.INNER_JOIN));
		Row app = read(sq, new Criteria(new Column("Signed_Apps", "SIGNEDAPP_ID"), signedAppId, QueryConstants.EQUAL)).getFirstRow("WebApplication");
		return app == null ? null : (String) app.get("LINK_NAME");
	}

	/**
	 * Display type of a choice field: Form_Single_Select for single selects (type 12), Form_Multi_Select
	 * otherwise, the other table when the expected one has no row; -1 when neither has one.
	 */
	public static int getPickDispType(Long formCompId, int componentType) {
		try {
			String first = componentType == 12 ? "Form_Single_Select" : "Form_Multi_Select";
			String second = componentType == 12 ? "Form_Multi_Select" : "Form_Single_Select";
			for (String table : new String[] { first, second }) {
				Row row = getCachedPer().get(table, new Criteria(new Column(table, "FORM_COMPONENT_ID"), formCompId, QueryConstants.EQUAL)).getFirstRow(table);
				if (row != null && row.get("DISPLAY_TYPE") instanceof Number) {
					return ((Number) row.get("DISPLAY_TYPE")).intValue();
				}
			}
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, "Exception in getPickDispType", e);
		}
		return -1;
	}

	// ------------------------------------------------------------------ layouts

	/** Adds a new Layout row and returns its id. */
	public static Object createLayout() throws DataAccessException {
		Persistence per = getPersistence();
		DataObject dobj = per.constructDataObject();
		dobj.addRow(new Row("Layout"));
		dobj = per.add(dobj);
		return dobj.getFirstValue("Layout", "LAYOUT_ID");
	}

	/** Sets the layout type of an application (WebApplication.LAYOUT_TYPE). */
	public static void updateLayout(Long appId, int layoutType) throws DataAccessException {
		UpdateQuery uq = new UpdateQueryImpl("WebApplication");
		uq.setUpdateColumn("LAYOUT_TYPE", Integer.valueOf(layoutType));
		uq.setCriteria(appIdCriteria(appId));
		getPersistence().update(uq);
	}

	// ------------------------------------------------------------------ persistence

	public static Persistence getNewTransactionPersistenceLite() {
		return lookupPersistence("NewTransactionPersistenceLite", null);
	}

	// ------------------------------------------------------------------ app admins

	/**
	 * Limits a query over applications (WebApplication must be in it) to the applications the
	 * signed-in user administers, when the user is neither the super admin nor an administrator of
	 * the space but is an application admin (the rule of BackupRestoreManager). Other users' queries
	 * are returned unchanged.
	 */
	public static SelectQuery applyAppFilterIfAppAdmin(SelectQuery selectQuery) throws Exception {
		String zuid = getLoginUserZuid();
		if (zuid == null) {
			return selectQuery;
		}
		ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
		Long userId = accountUsers.getUserIdFromZuid(Long.valueOf(zuid));
		if (userId == null || accountUsers.isSuperAdmin(userId) || accountUsers.isAccountAdministrator(userId)) {
			return selectQuery;
		}
		if (!com.zoho.creator.authz.internal.processor.ApplicationAdminProcessorImpl.getInstance().isApplicationAdminForAnyApp(userId.longValue())) {
			return selectQuery;
		}
		boolean joined = false;
		for (Object o : selectQuery.getJoins()) {
			if ("Application_Admins".equals(((Join) o).getReferencedTableName())) {
				joined = true;
			}
		}
		if (!joined) {
			selectQuery.addJoin(new Join("WebApplication", "Application_Admins", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, Join.INNER_JOIN));
		}
		Criteria adminCrit = new Criteria(new Column("Application_Admins", "USER_ID"), userId, QueryConstants.EQUAL)
				.and(new Criteria(new Column("WebApplication", "STATUS"), Integer.valueOf(DataModelConstants.WebApplicationStatus.DELETED.getIntValue()), QueryConstants.NOT_EQUAL));
		selectQuery.setCriteria(selectQuery.getCriteria() == null ? adminCrit : selectQuery.getCriteria().and(adminCrit));
		return selectQuery;
	}

	// ------------------------------------------------------------------ mobile versions, public access and shared apps

	/** Latest mobile version of a platform: "versionId", "versionName", "versionDesc" (see ServiceMobileUtil). */
	public static HashMap getCreatorVersion(int platform) {
		return com.zoho.creator.service.util.ServiceMobileUtil.getPlatformVersion(platform);
	}

	public static String getCreatorVersionName(Long versionId) {
		return com.zoho.creator.service.util.ServiceMobileUtil.getPlatformVersionName(versionId);
	}

	/** Public access setting of the space's plan (1 when components may be made public); see FeatureStatusUtil. */
	public static int getEnablePublicStatus() {
		return com.zoho.creator.pricing.util.FeatureStatusUtil.getPublicAccessKey();
	}

	public static DataObject getSharedAppDetails(String appLinkName, String viewedByEmail, boolean addHiddenCrit, String owner, boolean isDomainUser) throws DataAccessException {
		return AppCreatorMobileUtil.getSharedAppDetails(appLinkName, viewedByEmail, addHiddenCrit, owner, isDomainUser);
	}

	/** As above for this thread's space owner, without hidden pages filtered and not as a domain user. */
	public static DataObject getSharedAppDetails(String appLinkName, String viewedByEmail) throws DataAccessException {
		Long owner = getOwnerZuid();
		return AppCreatorMobileUtil.getSharedAppDetails(appLinkName, viewedByEmail, false, owner == null ? null : owner.toString(), false);
	}

	// ------------------------------------------------------------------ limits, forms and messages

	/** Number of published components (Page_Component_Link rows) of the space; see ZohoCreatorBean.getWebComponentsCount. */
	public static long getUsedWebComponents() {
		Integer count = getZohoCreatorBean().getWebComponentsCount();
		return count == null ? 0L : count.longValue();
	}

	/**
	 * Null when the space may have another application, else the message telling the limit of the
	 * plan (the check of ShowCreateApp: the plan's APPS limit against the space's application count).
	 */
	public static String checkForNoOfApps(HttpServletRequest request, String wsOwnerZuid, String wsOwnerScreenName, String loginUserZuid) throws Exception {
		com.zoho.creator.pricing.wrapper.ZCPlanMeta planMeta = com.zoho.creator.pricing.wrapper.ZCPlanMeta.getInstance();
		long maxNoOfApps = planMeta.getMaxLimit(com.zoho.creator.pricing.Limit.APPS);
		int noOfApplications = getNoOfUnPublishedAppsCount(wsOwnerZuid, null);
		if (maxNoOfApps == -1 || noOfApplications < maxNoOfApps) {
			return null;
		}
		Locale locale = request == null ? Locale.getDefault() : request.getLocale();
		com.zoho.zcpi.pricing.meta.PlanConfig plan = com.zoho.creator.pricing.util.Config.getPlanDetails(planMeta.getCurrentPlanNo());
		if (plan != null) {
			return getMessage(locale, "zc.newpricing.createapplimit", new String[] { String.valueOf(maxNoOfApps), plan.getPlanName() });
		}
		if (wsOwnerZuid != null && wsOwnerZuid.equals(loginUserZuid)) {
			return getMessage(locale, "zc.pricing.createapplimit", new String[] { String.valueOf(maxNoOfApps) });
		}
		return getMessage(locale, "zc.pricing.workspace.createapplimit", new String[] { wsOwnerScreenName, String.valueOf(maxNoOfApps) });
	}

	/** The date formats offered to users: one map per format, the pattern mapped to itself (see DateTimeUtil). */
	public static List<Map> getDateFormatList(HttpServletRequest request) {
		List<Map> list = new ArrayList<Map>();
		List<String> seen = new ArrayList<String>();
		for (String format : DateTimeUtil.getDisplayDateFormatList()) {
			if (format != null && !format.isEmpty() && !seen.contains(format)) {
				seen.add(format);
				HashMap map = new HashMap();
				map.put(format, format);
				list.add(map);
			}
		}
		return list;
	}

	/** Success message of a form (Form.SUCCESS_MSG), or null. */
	public static String getSuccessMsg(Long formId) {
		try {
			Row row = getFormRow(formId);
			return row == null ? null : (String) row.get("SUCCESS_MSG");
		} catch (DataAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** True when the form has workflow scripts (Form_Workflows rows). */
	public static Boolean isScriptPresent(Long formId) {
		try {
			return Boolean.valueOf(!getCachedPer().get("Form_Workflows", new Criteria(new Column("Form_Workflows", "FORM_ID"), formId, QueryConstants.EQUAL)).isEmpty());
		} catch (DataAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** True when the form has formula workflows (Form_Workflows rows of the FORMULA event, DelugeUtil.FORMULA). */
	public static boolean isFormulaPresent(Long formId) {
		Criteria crit = new Criteria(new Column("Form_Workflows", "FORM_ID"), formId, QueryConstants.EQUAL)
				.and(new Criteria(new Column("Form_Workflows", "EVENT_TYPE"), Integer.valueOf(com.zoho.creator.deluge.util.DelugeUtil.FORMULA), QueryConstants.EQUAL));
		try {
			return !getCachedPer().get("Form_Workflows", crit).isEmpty();
		} catch (DataAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** True when the signed-in user's account is confirmed. */
	public static boolean isLoginUserConfirmed() {
		User user = IAMUtil.getCurrentUser();
		return user != null && user.isConfirmed();
	}

	private static final Pattern PG_DUPLICATE = Pattern.compile("Key \\(\"?([^)\"]+)\"?\\)=\\((.*)\\) already exists");
	private static final Pattern MYSQL_DUPLICATE = Pattern.compile("Duplicate entry '(.*)' for key '([^']*)'");

	/**
	 * Details of a unique key violation for the user: DUPLICATE_VALUE, COLUMN_NAME and, when the column
	 * belongs to a form field, FORM_COMPONENT_ID, LABEL_NAME and DISPLAY_NAME (otherwise both names are
	 * the column or key name). Reads the database's message (PostgreSQL or MySQL wording).
	 */
	public static HashMap getDuplicateErrorMap(Exception ex) {
		HashMap map = new HashMap();
		String message = ex == null ? null : String.valueOf(ex.getMessage());
		Throwable cause = ex == null ? null : ex.getCause();
		while (cause != null) {
			message = message + "\n" + cause.getMessage();
			cause = cause.getCause();
		}
		if (message == null) {
			return map;
		}
		String column = null;
		String value = null;
		Matcher m = PG_DUPLICATE.matcher(message);
		if (m.find()) {
			column = m.group(1).trim();
			value = m.group(2);
		} else {
			m = MYSQL_DUPLICATE.matcher(message);
			if (m.find()) {
				value = m.group(1);
				column = m.group(2);
				if (column.contains(".")) {
					column = column.substring(column.lastIndexOf('.') + 1);
				}
			}
		}
		putIfNotNull(map, "DUPLICATE_VALUE", value);
		putIfNotNull(map, "COLUMN_NAME", column);
		if (column != null) {
			try {
				Row fc = getCachedPer().get("Form_Component", new Criteria(new Column("Form_Component", "COLUMN_NAME"), column, QueryConstants.EQUAL, false)).getFirstRow("Form_Component");
				if (fc != null) {
					putIfNotNull(map, "FORM_COMPONENT_ID", fc.get("FORM_COMPONENT_ID"));
					putIfNotNull(map, "LABEL_NAME", fc.get("LABEL_NAME"));
					putIfNotNull(map, "DISPLAY_NAME", fc.get("DISPLAY_NAME"));
				}
			} catch (DataAccessException e) {
				LOGGER.log(Level.FINE, "No field for column " + column, e);
			}
			if (!map.containsKey("LABEL_NAME")) {
				map.put("LABEL_NAME", column);
				map.put("DISPLAY_NAME", column);
			}
		}
		return map;
	}

	/** Text of an exception report: subject, message, the application and owner given, and the stack trace. */
	public static String getExceptionMessage(String subject, String message, String mailId, String appLinkName, String appOwner, Throwable exception, HttpServletRequest request) {
		StringBuilder sb = new StringBuilder();
		sb.append("Subject : ").append(subject).append('\n');
		sb.append("Time : ").append(new Timestamp(System.currentTimeMillis())).append('\n');
		if (appLinkName != null && !appLinkName.isEmpty()) {
			sb.append("Application : ").append(appLinkName).append('\n');
		}
		if (appOwner != null && !appOwner.isEmpty()) {
			sb.append("Owner : ").append(appOwner).append('\n');
		}
		if (request != null) {
			sb.append("URL : ").append(request.getRequestURI()).append('\n');
			sb.append("Login user : ").append(getLoginUserZuid(request)).append('\n');
		}
		sb.append("Message : ").append(message).append('\n');
		if (exception != null) {
			sb.append('\n').append(getTrace(exception));
		}
		return sb.toString();
	}

	/** Mails the exception report (see getExceptionMessage) to the given address. */
	public static void sendExcepMail(String subject, String message, String mailId, String appLinkName, String appOwner, Throwable exception, HttpServletRequest request) {
		String body = getExceptionMessage(subject, message, mailId, appLinkName, appOwner, exception, request);
		if (mailId == null || mailId.isEmpty()) {
			LOGGER.log(Level.SEVERE, body);
			return;
		}
		SendMailUtil.sendUserNotificationMails(DataModelConstants.EXCP_MAIL_FROM_ADDR, mailId, subject, body, null, DataModelConstants.REPLYTO_ADDR, "TEXT", "Exception", request, appOwner, null, false);
	}

	// ------------------------------------------------------------------ abuse content

	/** The configured pattern of abusive words (setting "abuseKeyWord"), or null when none is set. */
	private static Pattern getAbusePattern() {
		String regex = com.zoho.creator.config.util.PropertiesUtil.ZCProperties.get("abuseKeyWord");
		if (regex == null || regex.trim().isEmpty()) {
			return null;
		}
		try {
			return Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
		} catch (RuntimeException e) {
			LOGGER.log(Level.SEVERE, "Invalid abuseKeyWord pattern", e);
			return null;
		}
	}

	/** True when the text contains a word of the configured abuse pattern (setting "abuseKeyWord"). */
	public static boolean isAbuseContent(String text) {
		if (text == null || text.isEmpty()) {
			return false;
		}
		Pattern pattern = getAbusePattern();
		return pattern != null && pattern.matcher(text).find();
	}

	/** Mails the abusive names found with the link to the component to the abuse address (setting "abuseCcEmailAddr"). */
	public static void notifyAbuseContent(List abusedWords, String permalink, String userName) {
		if (abusedWords == null || abusedWords.isEmpty()) {
			return;
		}
		String subject = "Abusive content published by " + userName;
		StringBuilder body = new StringBuilder();
		body.append("User : ").append(userName).append('\n');
		body.append("Link : ").append(permalink).append('\n');
		body.append("Content : ").append('\n');
		for (Object word : abusedWords) {
			body.append("  ").append(word).append('\n');
		}
		String to = com.zoho.creator.config.util.PropertiesUtil.ZCProperties.get("abuseCcEmailAddr");
		if (to == null || to.trim().isEmpty()) {
			LOGGER.log(Level.WARNING, body.toString());
			return;
		}
		SendMailUtil.sendUserNotificationMails(DataModelConstants.EXCP_MAIL_FROM_ADDR, to, subject, body.toString(), null, DataModelConstants.REPLYTO_ADDR, "TEXT", "Abuse", null, null, null, false);
	}

	/**
	 * Checks names made public for abusive words and reports those found (see notifyAbuseContent).
	 * Kind 1: a component got a private link (params "pagecompid", "privatelink"); kind 2: components
	 * shared with the public user, kind 3: components added or renamed, kind 4: fields added (the rows
	 * in params "dobj").
	 */
	public static void checkAbuseContent(int kind, Map params) throws Exception {
		if (getAbusePattern() == null || params == null) {
			return;
		}
		List abused = new ArrayList();
		Long appId = null;
		String permalinkTail = "";
		if (kind == 1) {
			Long pageCompId = (Long) params.get("pagecompid");
			Row comp = getPageComponentRow(pageCompId);
			if (comp == null) {
				return;
			}
			appId = (Long) comp.get("APPLICATION_ID");
			addIfAbusive(abused, comp.get("DISPLAY_NAME"));
			permalinkTail = "/form-perma/" + comp.get("COMPONENT_NAME") + "/" + stringValue(params.get("privatelink"));
		} else {
			DataObject dobj = (DataObject) params.get("dobj");
			if (dobj == null) {
				return;
			}
			Iterator<Row> it = dobj.getRows("Page_Component");
			while (it.hasNext()) {
				Row r = it.next();
				addIfAbusive(abused, r.get("DISPLAY_NAME"));
				if (appId == null) {
					appId = (Long) r.get("APPLICATION_ID");
				}
			}
			it = dobj.getRows("Form_Component");
			while (it.hasNext()) {
				Row r = it.next();
				addIfAbusive(abused, r.get("DISPLAY_NAME"));
				if (appId == null && r.get("FORM_ID") != null) {
					appId = getAppIdForPageCompId((Long) r.get("FORM_ID"));
				}
			}
			it = dobj.getRows("WebApplication");
			while (it.hasNext()) {
				Row r = it.next();
				addIfAbusive(abused, r.get("APPLICATION_NAME"));
				if (appId == null) {
					appId = (Long) r.get("APPLICATION_ID");
				}
			}
			if (kind == 2) {
				List compIds = new ArrayList();
				it = dobj.getRows("My_Shared_Components");
				while (it.hasNext()) {
					compIds.add(it.next().get("PAGE_COMPONENT_ID"));
				}
				if (!compIds.isEmpty()) {
					Iterator<Row> comps = getCachedPer().get("Page_Component", new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), compIds.toArray(), QueryConstants.IN)).getRows("Page_Component");
					while (comps.hasNext()) {
						Row r = comps.next();
						addIfAbusive(abused, r.get("DISPLAY_NAME"));
						if (appId == null) {
							appId = (Long) r.get("APPLICATION_ID");
						}
					}
				}
			}
		}
		if (abused.isEmpty()) {
			return;
		}
		String userName = getOwnerDisplayName();
		String appLinkName = appId == null ? null : getAppLinkName(appId);
		String permalink = DataModelConstants.CREATORURL + "/" + userName + (appLinkName == null ? "" : "/" + appLinkName + permalinkTail);
		notifyAbuseContent(abused, permalink, userName);
	}

	private static void addIfAbusive(List abused, Object name) {
		if (name != null && isAbuseContent(name.toString()) && !abused.contains(name)) {
			abused.add(name);
		}
	}

	// ------------------------------------------------------------------ public access, users and field meta

	/** True when the component is shared with the space's public user (see FormCacheUtil.isPublicForm). */
	public static boolean isPageComponentPublic(Long pageCompId) {
		try {
			Long appId = getAppIdForPageCompId(pageCompId);
			return appId != null && com.zoho.creator.cache.util.FormCacheUtil.isPublicForm(appId, pageCompId);
		} catch (Exception e) {
			throw new IllegalStateException("Unable to read the sharing of component " + pageCompId, e);
		}
	}

	/** True when the application is public (WebApplication.IS_PUBLIC). */
	public static boolean isAppPublic(Long appId) throws DataAccessException {
		Row row = getWebApplicationRow(appId);
		return row != null && Boolean.TRUE.equals(row.get("IS_PUBLIC"));
	}

	/** The application with its users (User_Applications, MyUsers); see ApiUtil.getApplicationUsers. */
	public static DataObject getApplicationUsers(Long appId) throws DataAccessException {
		return com.adventnet.appcreator.api.ApiUtil.getApplicationUsers(getAppLinkName(appId));
	}

	/**
	 * Where a field's data lives, for the script references to it: "nview" (the form's nview), "table"
	 * (the form's table), "column" (the field's column) and, for a choice field stored in a relation
	 * table instead of a column, "reltable".
	 */
	public static Hashtable getFormComponentMetaInformation(Long formId, Long formCompId) throws DataAccessException {
		Hashtable info = new Hashtable();
		putIfNotNull(info, "nview", getNViewName(formId));
		putIfNotNull(info, "table", getFormTableName(formId));
		Row fc = getFormComponentRow(formCompId);
		Object column = fc == null ? null : fc.get("COLUMN_NAME");
		putIfNotNull(info, "column", column);
		if (column == null) {
			Row option = getCachedPer().get("Form_Select_Option", new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), formCompId, QueryConstants.EQUAL)).getFirstRow("Form_Select_Option");
			if (option != null) {
				putIfNotNull(info, "reltable", option.get("TABLE_NAME"));
			}
		}
		return info;
	}

	/** The field of a form whose choices are kept in the relation table (Form_Select_Option.TABLE_NAME), or null. */
	public static Long getFormCompIDFromRelTable(String relTable, Long formId) throws DataAccessException {
		SelectQuery sq = new SelectQueryImpl(new Table("Form_Select_Option"));
		sq.addSelectColumn(new Column(null, "*"));
		sq.addJoin(new Join("Form_Select_Option", "Form_Component", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.INNER_JOIN));
		Criteria crit = new Criteria(new Column("Form_Select_Option", "TABLE_NAME"), relTable, QueryConstants.EQUAL)
				.and(new Criteria(new Column("Form_Component", "FORM_ID"), formId, QueryConstants.EQUAL));
		Row row = read(sq, crit).getFirstRow("Form_Select_Option");
		return row == null ? null : (Long) row.get("FORM_COMPONENT_ID");
	}

	// ------------------------------------------------------------------ private links

	/** Publishes the component under a private link (see PublishUtil.publishPageComponent) and returns the link key. */
	public static String setPageComponentLink(Long pageCompId) throws Exception {
		JSONObject details = com.zoho.creator.edit.util.PublishUtil.publishPageComponent(pageCompId, null);
		return details.getString("privateKey");
	}

	/** Removes the component's private link (see PublishUtil.unpublishPageComponent). */
	public static void removePageComponentLink(Long pageCompId) throws Exception {
		com.zoho.creator.edit.util.PublishUtil.unpublishPageComponent(pageCompId);
	}

	/** Private link key of the form with the form link id; "" when the form has none. */
	public static String getPageComponentLinkFormId(Long formLinkId) throws DataAccessException {
		SelectQuery sq = new SelectQueryImpl(new Table("Form"));
		sq.addSelectColumn(new Column(null, "*"));
		sq.addJoin(new Join("Form", "Page_Component_Link", new String[] { "FORM_ID" }, new String[] { "PAGE_COMPONENT_ID" }, Join.INNER_JOIN));
		Row row = read(sq, new Criteria(new Column("Form", "FORM_LINK_ID"), formLinkId, QueryConstants.EQUAL)).getFirstRow("Page_Component_Link");
		return row == null || row.get("LINK") == null ? "" : (String) row.get("LINK");
	}

	// ---------------------------------------------------------------------------------------------
	// Edit and add permissions
	// ---------------------------------------------------------------------------------------------

	/** Account roles of MyUsers.ROLE (see AccountUsersMetaBean). */
	private static final int ROLE_SUPERADMIN = 1;
	private static final int ROLE_ADMIN = 2;
	private static final int ROLE_DEVELOPER = 3;

	/**
	 * The MyUsers row of a user given by zuid (all digits) or by email address; read through the
	 * cached persistence when fromCache, else through the read persistence.
	 */
	private static Row getMyUsersRowForUser(String zuidOrEmail, boolean fromCache) throws DataAccessException {
		if (zuidOrEmail == null || zuidOrEmail.trim().isEmpty()) {
			return null;
		}
		String user = zuidOrEmail.trim();
		Criteria criteria = user.matches("\\d+")
				? new Criteria(new Column("MyUsers", "ZUID"), Long.valueOf(user), QueryConstants.EQUAL)
				: new Criteria(new Column("MyUsers", "EMAIL_ID"), user, QueryConstants.EQUAL);
		DataObject dobj = fromCache ? getCachedPer().get("MyUsers", criteria) : getReadPersistence().get("MyUsers", criteria);
		return dobj.isEmpty() ? null : dobj.getFirstRow("MyUsers");
	}

	private static int roleOf(Row myUsersRow) {
		Object role = myUsersRow.get("ROLE");
		if (role == null) {
			return -1;
		}
		try {
			return Integer.parseInt(role.toString().trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static boolean isActive(Row myUsersRow) {
		Object status = myUsersRow.get("STATUS");
		return status == null || "Active".equalsIgnoreCase(status.toString());
	}

	/** The User_Edit_Applications row that grants a user rights on one application, or null. */
	private static Row getUserEditAppRow(Long userId, Long appId, boolean fromCache) throws DataAccessException {
		if (userId == null || appId == null) {
			return null;
		}
		Criteria criteria = new Criteria(new Column("User_Edit_Applications", "USER_ID"), userId, QueryConstants.EQUAL)
				.and(new Criteria(new Column("User_Edit_Applications", "APPLICATION_ID"), appId, QueryConstants.EQUAL));
		DataObject dobj = fromCache ? getCachedPer().get("User_Edit_Applications", criteria) : getReadPersistence().get("User_Edit_Applications", criteria);
		return dobj.isEmpty() ? null : dobj.getFirstRow("User_Edit_Applications");
	}

	public static boolean isAllowedToEditApp(String loginUser, Long appId) throws DataAccessException {
		return isAllowedToEditApp(loginUser, appId, Boolean.TRUE);
	}

	/**
	 * True when the user may edit the application: an active super admin, admin or developer of the
	 * account may edit every application (appId null asks for that account-wide right); any other
	 * active user only an application granted to him in User_Edit_Applications with ALLOW_EDIT.
	 * loginUser is a zuid or an email address.
	 */
	public static boolean isAllowedToEditApp(String loginUser, Long appId, Boolean fromCache) throws DataAccessException {
		boolean cached = fromCache == null || fromCache.booleanValue();
		Row userRow = getMyUsersRowForUser(loginUser, cached);
		if (userRow == null || !isActive(userRow)) {
			return false;
		}
		int role = roleOf(userRow);
		if (role == ROLE_SUPERADMIN || role == ROLE_ADMIN || role == ROLE_DEVELOPER) {
			return true;
		}
		Row editRow = getUserEditAppRow((Long) userRow.get("USER_ID"), appId, cached);
		return editRow != null && Boolean.TRUE.equals(editRow.get("ALLOW_EDIT"));
	}

	/**
	 * True when the user holds edit-mode permission on the application (an Edit_Mode_User row); the
	 * support admin holds it while the application's Edit_Support_Application grant has not
	 * expired. loginUser is a zuid or an email address.
	 */
	public static boolean checkEditModePermission(String loginUser, Long appId, boolean fromCache) throws DataAccessException {
		if (appId == null) {
			return false;
		}
		Row userRow = getMyUsersRowForUser(loginUser, fromCache);
		if (userRow == null) {
			return false;
		}
		String email = (String) userRow.get("EMAIL_ID");
		// EditSupportUtil writes the support admin's grant (on enable; deletes it on revoke), no Edit_Mode_User row.
		if (email != null && email.equalsIgnoreCase(DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID)) {
			Criteria supportCrit = new Criteria(new Column("Edit_Support_Application", "APPLICATION_ID"), appId, QueryConstants.EQUAL);
			DataObject supportDO = getReadPersistence().get("Edit_Support_Application", supportCrit);
			if (supportDO.isEmpty()) {
				return false;
			}
			Object expiry = supportDO.getFirstRow("Edit_Support_Application").get("EXPIRY_DATETIME");
			return expiry == null || ((Number) expiry).longValue() > System.currentTimeMillis();
		}
		Criteria criteria = new Criteria(new Column("Edit_Mode_User", "USER_ID"), userRow.get("USER_ID"), QueryConstants.EQUAL)
				.and(new Criteria(new Column("Edit_Mode_User", "APPLICATION_ID"), appId, QueryConstants.EQUAL));
		DataObject dobj = fromCache ? getCachedPer().get("Edit_Mode_User", criteria) : getReadPersistence().get("Edit_Mode_User", criteria);
		return !dobj.isEmpty();
	}

	/** True when the given email belongs to an active developer of the account sharedBy. */
	public static boolean isAccountDeveloper(String emailId, String sharedBy) throws DataAccessException {
		if (emailId == null || sharedBy == null) {
			return false;
		}
		Criteria criteria = new Criteria(new Column("MyUsers", "EMAIL_ID"), emailId, QueryConstants.EQUAL)
				.and(new Criteria(new Column("MyUsers", "ROLE"), Integer.valueOf(ROLE_DEVELOPER), QueryConstants.EQUAL))
				.and(new Criteria(new Column("MyUsers", "STATUS"), "Active", QueryConstants.EQUAL));
		return !getCachedPer(sharedBy).get("MyUsers", criteria).isEmpty();
	}

	/** True when the form (or other component) is shared to the user (a User_Components row). */
	public static boolean isAllowedToAddData(Long userId, Long pageCompId) throws DataAccessException {
		if (userId == null || pageCompId == null) {
			return false;
		}
		Criteria criteria = new Criteria(new Column("User_Components", "USER_ID"), userId, QueryConstants.EQUAL)
				.and(new Criteria(new Column("User_Components", "PAGE_COMPONENT_ID"), pageCompId, QueryConstants.EQUAL));
		return !getCachedPer().get("User_Components", criteria).isEmpty();
	}

	/** True when the user may add data to every form of the application (User_Edit_Applications.ALLOW_ADD). */
	public static boolean isPermittedToAddData(Long userId, Long appId) throws DataAccessException {
		Row row = getUserEditAppRow(userId, appId, true);
		return row != null && Boolean.TRUE.equals(row.get("ALLOW_ADD"));
	}

	/** True when one of the components is public. */
	public static boolean checkIfAnyComponentIDisPublic(java.util.Set<Long> pageCompIds) {
		if (pageCompIds == null) {
			return false;
		}
		for (Long pageCompId : pageCompIds) {
			if (pageCompId != null && isPageComponentPublic(pageCompId)) {
				return true;
			}
		}
		return false;
	}

	/** Stores the company name of the space in its UserSettings row (added for the space admin when missing). */
	public static void addOrUpdateCompanyName(String spaceId, String companyName) throws Exception {
		Persistence per = getPersistence(spaceId);
		DataObject dobj = per.get("UserSettings", new Criteria(new Column("UserSettings", "USER_ID"), Long.valueOf(-1), QueryConstants.NOT_EQUAL));
		if (dobj.isEmpty()) {
			Long userId = com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(Long.valueOf(spaceId));
			Row row = new Row("UserSettings");
			row.set("USER_ID", userId);
			row.set("COMPANY_NAME", companyName);
			dobj.addRow(row);
			per.add(dobj);
		} else {
			Row row = dobj.getFirstRow("UserSettings");
			row.set("COMPANY_NAME", companyName);
			dobj.updateRow(row);
			per.update(dobj);
		}
	}

	// ---------------------------------------------------------------------------------------------
	// Application lists
	// ---------------------------------------------------------------------------------------------

	/** Scope (zuid) of an account given by zuid or by screen name. */
	private static String toScope(String owner) {
		if (owner == null || owner.matches("\\d+")) {
			return owner;
		}
		Long zuid = getZuidFromScreenName(owner);
		return zuid == null ? owner : zuid.toString();
	}

	private static SortColumn appSortColumn(Hashtable sortVals) {
		if (sortVals == null) {
			return new SortColumn("WebApplication", "CREATION_DATE", false);
		}
		String isAsc = (String) sortVals.get("isasc");
		boolean asc = isAsc == null || "undefined".equalsIgnoreCase(isAsc) || Boolean.parseBoolean(isAsc);
		String sortBy = (String) sortVals.get("sortby");
		return new SortColumn("WebApplication", "appName".equals(sortBy) ? "APPLICATION_NAME" : "CREATION_DATE", asc);
	}

	/**
	 * One application as the positional list the home pages read: id, name, description, created
	 * date, "", link name, owner, public, secured, created by, status, type.
	 */
	private static List appRowList(Row row, String owner, String createdBy, Locale locale) {
		List rowList = new ArrayList();
		rowList.add(row.get("APPLICATION_ID").toString());
		rowList.add(row.get("APPLICATION_NAME"));
		rowList.add(row.get("DESCRIPTION"));
		rowList.add(getFormattedDate((Timestamp) row.get("CREATION_DATE"), locale));
		rowList.add("");
		rowList.add(row.get("LINK_NAME"));
		rowList.add(owner);
		rowList.add(row.get("IS_PUBLIC"));
		rowList.add(row.get("IS_SECURED"));
		rowList.add(createdBy);
		rowList.add(row.get("STATUS"));
		rowList.add(row.get("APP_TYPE"));
		return rowList;
	}

	private static ActualData appList(SelectQuery query, String scope, int startIndex, int pgCount, String action, String owner, String createdBy, Locale locale) throws DataAccessException {
		if (startIndex != -1 && pgCount != -1) {
			query.setRange(new com.adventnet.ds.query.Range(startIndex, pgCount));
		}
		DataObject dobj = getCachedPer(scope).get(query);
		List list = new ArrayList();
		Iterator<Row> rows = dobj.getRows("WebApplication");
		while (rows.hasNext()) {
			list.add(appRowList(rows.next(), owner, createdBy, locale));
		}
		return getActualList(list, startIndex, action, -1);
	}

	public static ActualData getAppList(String owner, int startIndex, int pgCount, String action, String ownerEmail, Locale locale) throws DataAccessException {
		return getAppList(owner, startIndex, pgCount, action, ownerEmail, null, locale);
	}

	/** The applications of the account owner (zuid or screen name), sorted as sortVals asks (newest first by default). */
	public static ActualData getAppList(String owner, int startIndex, int pgCount, String action, String ownerEmail, Hashtable sortVals, Locale locale) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));
		query.addSelectColumn(new Column("WebApplication", "*"));
		query.addSortColumn(appSortColumn(sortVals));
		Criteria criteria = filterAllExcludableAppsCriteria().and(new Criteria(new Column("WebApplication", "APP_TYPE"),
				new Integer[] {Integer.valueOf(3), Integer.valueOf(4), Integer.valueOf(6)}, QueryConstants.NOT_IN));
		query.setCriteria(criteria);
		return appList(query, toScope(owner), startIndex, pgCount, action, owner, getMessage(locale, "zc.home.me"), locale);
	}

	/**
	 * As getAppList; for a customer (portal) user the applications the user belongs to in the
	 * account: those shared to him when isSharedApps, else those he administers.
	 */
	public static ActualData getAppList(String owner, int startIndex, int pgCount, String action, String ownerEmail, Hashtable sortVals, Locale locale,
			boolean isCustomerUser, String loginUser, boolean isSharedApps) {
		if (isCustomerUser && loginUser != null) {
			return OrgUtil.getAppList(owner, loginUser, startIndex, pgCount, action, ownerEmail, sortVals, locale, isSharedApps);
		}
		try {
			return getAppList(owner, startIndex, pgCount, action, ownerEmail, sortVals, locale);
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, "Unable to list the applications of " + owner, e);
			return getActualList(new ArrayList(), startIndex, action, -1);
		}
	}

	public static ActualData getUserAppList(String loginUser, String owner, int startIndex, int pgCount, String action) throws DataAccessException {
		return getUserAppList(loginUser, owner, startIndex, pgCount, action, null);
	}

	/**
	 * The applications of the account owner that the login user (zuid or email) may open: those
	 * shared to him (User_Applications); with no login user, the public applications.
	 */
	public static ActualData getUserAppList(String loginUser, String owner, int startIndex, int pgCount, String action, Hashtable sortVals) throws DataAccessException {
		String scope = toScope(owner);
		SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));
		query.addSelectColumn(new Column("WebApplication", "*"));
		query.addSortColumn(appSortColumn(sortVals));
		Criteria criteria = filterAllExcludableAppsCriteria();
		{
			if (loginUser == null) {
				criteria = criteria.and(new Criteria(new Column("WebApplication", "IS_PUBLIC"), Boolean.TRUE, QueryConstants.EQUAL));
			} else {
				query.addJoin(new Join("WebApplication", "User_Applications", new String[] {"APPLICATION_ID"}, new String[] {"APPLICATION_ID"}, Join.INNER_JOIN));
				query.addJoin(new Join("User_Applications", "MyUsers", new String[] {"USER_ID"}, new String[] {"USER_ID"}, Join.INNER_JOIN));
				criteria = criteria.and(loginUser.matches("\\d+")
						? new Criteria(new Column("MyUsers", "ZUID"), Long.valueOf(loginUser), QueryConstants.EQUAL)
						: new Criteria(new Column("MyUsers", "EMAIL_ID"), loginUser, QueryConstants.EQUAL));
			}
			query.setCriteria(criteria);
			String createdBy = getScreenNameFromZuid(scope != null && scope.matches("\\d+") ? Long.valueOf(scope) : null);
			return appList(query, scope, startIndex, pgCount, action, owner, createdBy == null ? owner : createdBy, Locale.getDefault());
		}
	}

	/** Ids of the applications of the current account (excluded applications left out). */
	public static List getUserApps() {
		try {
			SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));
			query.addSelectColumn(new Column("WebApplication", "*"));
			query.setCriteria(filterAllExcludableAppsCriteria());
			return longColumn(getPersistence().get(query), "WebApplication", "APPLICATION_ID");
		} catch (DataAccessException e) {
			throw new IllegalStateException("Unable to list the applications of the account", e);
		}
	}

	// ---------------------------------------------------------------------------------------------
	// Pages and builder state
	// ---------------------------------------------------------------------------------------------

	/**
	 * Adds a page to the application: an Application_Page row placed after the application's
	 * existing pages by a Tab_Layout row on the application's layout, with its own sub layout,
	 * and the page's sections (see addPageSections; webSectionOnly: the web's alone).
	 * Returns the new PAGE_ID.
	 */
	public static Object createPage(String pageName, String pageDesc, Long appId, boolean webSectionOnly) throws DataAccessException {
		Row appRow = getWebApplicationRow(appId);
		if (appRow == null) {
			throw new DataAccessException("No application " + appId);
		}
		Object pageId = addPage((Long) appRow.get("LAYOUT_ID"), pageName, pageDesc, false);
		addPageSections(appId, pageName, webSectionOnly);
		return pageId;
	}

	/**
	 * The sections a new page's components are placed in (named and linked as the page), on the
	 * web and, unless webSectionOnly, on phone and tablet; the application's device
	 * configurations are made first when missing.
	 */
	private static void addPageSections(Long appId, String pageName, boolean webSectionOnly) throws DataAccessException {
		DataObject deviceDO = ZohoCreatorUtil.addDeviceConfiguration(appId);
		for (int device = 1; device <= (webSectionOnly ? 1 : 3); device++) {
			ZohoCreatorUtil.createDefaultSection(appId, null, pageName, device, new HashMap(), false, deviceDO, replaceSpace(pageName == null ? "" : pageName).toLowerCase(Locale.ROOT));
		}
		getPersistence().update(deviceDO);
		// The application's meta object read while its device configurations were made holds no sections.
		com.adventnet.appcreator.persistence.CCDIUtil.invalidate("CreatorMetaData");
	}

	/** Adds a page after the existing pages of the application layout layoutId; returns its PAGE_ID. */
	private static Object addPage(Long layoutId, String pageName, String pageDesc, boolean hiddenPage) throws DataAccessException {
		Persistence per = getPersistence();
		DataObject tabs = per.get("Tab_Layout", new Criteria(new Column("Tab_Layout", "LAYOUT_ID"), layoutId, QueryConstants.EQUAL));
		int seq = 0;
		Iterator<Row> tabRows = tabs.getRows("Tab_Layout");
		while (tabRows.hasNext()) {
			Object s = tabRows.next().get("SEQUENCE_NUMBER");
			if (s instanceof Number && ((Number) s).intValue() > seq) {
				seq = ((Number) s).intValue();
			}
		}
		DataObject linkIds = per.get("Application_Page", (Criteria) null);
		long lastLinkId = 0;
		Iterator<Row> pageRows = linkIds.getRows("Application_Page");
		while (pageRows.hasNext()) {
			Object l = pageRows.next().get("PAGE_LINK_ID");
			if (l instanceof Number && ((Number) l).longValue() > lastLinkId) {
				lastLinkId = ((Number) l).longValue();
			}
		}
		String linkName = replaceSpace(pageName == null ? "" : pageName).toLowerCase(Locale.ROOT);
		DataObject dobj = per.constructDataObject();
		Timestamp now = new Timestamp(System.currentTimeMillis());
		Row pageRow = new Row("Application_Page");
		pageRow.set("PAGE_NAME", pageName);
		pageRow.set("DESCRIPTION", pageDesc);
		pageRow.set("CREATION_DATE", now);
		pageRow.set("MODIFICATION_DATE", now);
		pageRow.set("PAGE_LINK_ID", Long.valueOf(lastLinkId + 1));
		pageRow.set("PAGE_LINK_NAME", linkName);
		pageRow.set("IS_HIDDEN", Boolean.valueOf(hiddenPage));
		dobj.addRow(pageRow);
		Row subLayoutRow = new Row("Layout");
		dobj.addRow(subLayoutRow);
		Row tabRow = new Row("Tab_Layout");
		tabRow.set("LAYOUT_ID", layoutId);
		tabRow.set("PAGE_ID", pageRow.get("PAGE_ID"));
		tabRow.set("SEQUENCE_NUMBER", Integer.valueOf(seq + 1));
		tabRow.set("SUB_LAYOUT_ID", subLayoutRow.get("LAYOUT_ID"));
		dobj.addRow(tabRow);
		dobj = per.add(dobj);
		return dobj.getFirstValue("Application_Page", "PAGE_ID");
	}

	/**
	 * One map per page (Tab_Layout row) of appDetails with its name, description, link and
	 * visibility; with needCompDetails also its components (forms, views, pages, reports). The
	 * caller's lists collect the page and component link names and the component link ids.
	 * Names are tag-encoded when secLevel is 1.
	 */
	public static List getPageDetailsForApp(DataObject appDetails, boolean needCompDetails, List pageLinkNames, List compLinkNames, List compLinkIDs, int secLevel) throws DataAccessException {
		List pageDetails = new ArrayList();
		Iterator<Row> tabRows = appDetails.getRows("Tab_Layout");
		while (tabRows.hasNext()) {
			Row tabRow = tabRows.next();
			Row pageRow = rowById(appDetails, "Application_Page", "PAGE_ID", tabRow.get("PAGE_ID"));
			if (pageRow == null) {
				continue;
			}
			Long pageId = (Long) pageRow.get("PAGE_ID");
			String pageLinkName = (String) pageRow.get("PAGE_LINK_NAME");
			HashMap pageMap = new HashMap();
			pageMap.put("pageName", secLevel == 1 ? encodeTags((String) pageRow.get("PAGE_NAME")) : pageRow.get("PAGE_NAME"));
			pageMap.put("pageDesc", encodeTags((String) pageRow.get("DESCRIPTION")));
			pageMap.put("isHidden", pageRow.get("IS_HIDDEN"));
			pageMap.put("pageLinkID", pageRow.get("PAGE_LINK_ID"));
			pageMap.put("pageLinkName", pageLinkName);
			pageMap.put("pageID", pageId);
			pageLinkNames.add(pageLinkName);
			if (needCompDetails) {
				List comps = new ArrayList();
				List names = new ArrayList();
				List dispNames = new ArrayList();
				List types = new ArrayList();
				List linkIds = new ArrayList();
				List ids = new ArrayList();
				Iterator<Row> compRows = appDetails.getRows("Page_Component", new Criteria(new Column("Page_Component", "PAGE_ID"), pageId, QueryConstants.EQUAL));
				while (compRows.hasNext()) {
					Row compRow = compRows.next();
					Object compIdValue = compRow.get("PAGE_COMPONENT_ID");
					Row formRow = rowById(appDetails, "Form", "FORM_ID", compIdValue);
					Row viewRow = rowById(appDetails, "AppCreator_Views", "VIEW_ID", compIdValue);
					Row htmlRow = rowById(appDetails, "Html_Page", "HTML_PAGE_ID", compIdValue);
					Row reportRow = rowById(appDetails, "AppCreator_Reports", "ZC_REPORT_ID", compIdValue);
					Integer type;
					Long linkId = null;
					String typeName;
					if (formRow != null) {
						type = 2;
						typeName = "Form";
						linkId = (Long) formRow.get("FORM_LINK_ID");
					} else if (viewRow != null) {
						type = 3;
						typeName = "View";
						linkId = (Long) viewRow.get("VIEW_LINK_ID");
					} else if (htmlRow != null) {
						type = 4;
						typeName = "Page";
					} else if (reportRow != null) {
						type = 5;
						typeName = "Report";
					} else {
						continue;
					}
					Long compId = (Long) compRow.get("PAGE_COMPONENT_ID");
					String compName = (String) compRow.get("COMPONENT_NAME");
					String dispName = (String) compRow.get("DISPLAY_NAME");
					if (secLevel == 1) {
						dispName = encodeTags(dispName);
					}
					HashMap compMap = new HashMap();
					compMap.put("pageCompID", compId);
					compMap.put("pageCompName", compName);
					compMap.put("pageCompDispName", dispName);
					compMap.put("pageCompDesc", secLevel == 1 ? encodeTags((String) compRow.get("DESCRIPTION")) : compRow.get("DESCRIPTION"));
					compMap.put("pageCompType", type);
					compMap.put("compTypeName", typeName);
					compMap.put("pageCompLinkID", linkId);
					comps.add(compMap);
					ids.add(compId);
					names.add(compName);
					dispNames.add(dispName);
					types.add(type);
					linkIds.add(linkId);
					compLinkNames.add(compName);
					if (linkId != null) {
						compLinkIDs.add(linkId);
					}
				}
				pageMap.put("pageComps", comps);
				pageMap.put("pageCompTypes", types);
				pageMap.put("pageCompLinkIDs", linkIds);
				pageMap.put("pageCompIDs", ids);
				pageMap.put("pageCompLinkNames", names);
				pageMap.put("pageCompDispNames", dispNames);
				pageMap.put("totalPageComps", comps.size());
				if (comps.isEmpty()) {
					pageMap.put("isHidden", Boolean.TRUE);
				}
			}
			pageDetails.add(pageMap);
		}
		return pageDetails;
	}

	/** Device the builder shows per application and builder user (1 web, 2 phone, 3 tablet). */
	private static final Map<String, Integer> BUILDER_DEVICES = new java.util.concurrent.ConcurrentHashMap<>();

	private static String builderDeviceKey(Long appId) {
		return getLoginUserZuid() + ":" + appId;
	}

	/** Remembers the device the login user chose in the builder for the application. */
	public static void setDeviceType(Long appId, int deviceType) {
		if (appId != null && deviceType >= 1 && deviceType <= 3) {
			BUILDER_DEVICES.put(builderDeviceKey(appId), Integer.valueOf(deviceType));
		}
	}

	/**
	 * Device to show in the builder: the one asked for (1 web, 2 phone, 3 tablet), else the one the
	 * login user last chose for the application, else web.
	 */
	public static int getCurrentDevice(Long scopeId, com.zoho.creator.metaobject.ZCApplication app, int deviceType) {
		if (deviceType >= 1 && deviceType <= 3) {
			setDeviceType(app == null ? null : app.getApplicationId(), deviceType);
			return deviceType;
		}
		Integer chosen = app == null ? null : BUILDER_DEVICES.get(builderDeviceKey(app.getApplicationId()));
		return chosen == null ? 1 : chosen.intValue();
	}

	// ---------------------------------------------------------------------------------------------
	// Criteria
	// ---------------------------------------------------------------------------------------------

	/**
	 * Criteria matching the day given (in dateFormat, e.g. a report filter value) on the date or
	 * date-time field: its stored value lies between the start of that day and the end of it, the
	 * day taken in the application's time zone.
	 */
	public static Criteria getCriteriaForDateCrit(Long formCompId, String value, String timeZone, String dateFormat) throws DataAccessException {
		Row compRow = getFormComponentRow(formCompId);
		if (compRow == null) {
			throw new DataAccessException("No form field " + formCompId);
		}
		String tableName = getFormTableName((Long) compRow.get("FORM_ID"));
		String columnName = (String) compRow.get("COLUMN_NAME");
		java.util.TimeZone zone = java.util.TimeZone.getTimeZone(timeZone == null ? DataModelConstants.DEFAULTTIMEZONE : timeZone);
		SimpleDateFormat parser = new SimpleDateFormat(dateFormat == null ? "dd-MMM-yyyy" : dateFormat, Locale.ENGLISH);
		parser.setTimeZone(zone);
		parser.setLenient(false);
		java.util.Date day;
		try {
			day = parser.parse(value.trim());
		} catch (java.text.ParseException | NullPointerException e) {
			return new Criteria(new Column(tableName, columnName), value, QueryConstants.EQUAL);
		}
		java.util.Calendar cal = java.util.Calendar.getInstance(zone);
		cal.setTime(day);
		cal.set(java.util.Calendar.HOUR_OF_DAY, 0);
		cal.set(java.util.Calendar.MINUTE, 0);
		cal.set(java.util.Calendar.SECOND, 0);
		cal.set(java.util.Calendar.MILLISECOND, 0);
		Timestamp start = new Timestamp(cal.getTimeInMillis());
		cal.add(java.util.Calendar.DAY_OF_MONTH, 1);
		Timestamp end = new Timestamp(cal.getTimeInMillis() - 1);
		return new Criteria(new Column(tableName, columnName), new Object[] {start, end}, QueryConstants.BETWEEN);
	}

	/** HTML kept, script elements, event handlers and script URLs removed (see filterXss). */
	public static String throwXSSHtmlFilter(String value) {
		return filterXss(value);
	}

	/**
	 * The application of the link name in the account of the request (request attribute sharedBy)
	 * with its owner (Application_Owner, which the live filter and DownloadFile read) and its
	 * components and their forms, views and pages, for the live-mode filters, and the
	 * pages of its layout (Tab_Layout, Application_Page), from which the application's model
	 * (objects.WebApplication) gathers its components. The component kind asked for
	 * (accessCompType) is picked by the callers from these rows; for a report (3), the report the
	 * request names (viewLinkName) alone.
	 */
	public static DataObject getAppDetails(HttpServletRequest request, String appLinkName, int accessCompType) throws DataAccessException {
		Object sharedBy = request == null ? null : request.getAttribute("sharedBy");
		SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));
		query.addSelectColumn(new Column("WebApplication", "*"));
		query.addSelectColumn(new Column("Page_Component", "*"));
		query.addSelectColumn(new Column("Form", "*"));
		query.addSelectColumn(new Column("AppCreator_Views", "*"));
		query.addSelectColumn(new Column("Html_Page", "*"));
		query.addSelectColumn(new Column("Application_Owner", "*"));
		query.addJoin(new Join("WebApplication", "Application_Owner", new String[] {"APPLICATION_ID"}, new String[] {"APPLICATION_ID"}, Join.LEFT_JOIN));
		query.addJoin(new Join("WebApplication", "Page_Component", new String[] {"APPLICATION_ID"}, new String[] {"APPLICATION_ID"}, Join.LEFT_JOIN));
		query.addJoin(new Join("Page_Component", "Form", new String[] {"PAGE_COMPONENT_ID"}, new String[] {"FORM_ID"}, Join.LEFT_JOIN));
		query.addJoin(new Join("Page_Component", "AppCreator_Views", new String[] {"PAGE_COMPONENT_ID"}, new String[] {"VIEW_ID"}, Join.LEFT_JOIN));
		query.addJoin(new Join("Page_Component", "Html_Page", new String[] {"PAGE_COMPONENT_ID"}, new String[] {"HTML_PAGE_ID"}, Join.LEFT_JOIN));
		addLayoutPages(query);
		Criteria criteria = appLinkNameCriteria(appLinkName).and(filterBasicExcludableAppsCriteria());
		// A report's page (3) reads the report the request names as the application's component (its Page_Component and AppCreator_Views rows),
		// a form's page (2) the form (its Form row: the live filter's and ShowFormJson's; the version-1 mobile app names it formname).
		String viewLinkName = request == null ? null : accessCompType == 3 ? request.getParameter("viewLinkName")
				: accessCompType == 2 ? (request.getParameter("formLinkName") != null ? request.getParameter("formLinkName") : request.getParameter("formname")) : null;
		query.setCriteria(viewLinkName == null ? criteria : criteria.and(new Criteria(new Column("Page_Component", "COMPONENT_NAME"), viewLinkName, QueryConstants.EQUAL)));
		return sharedBy == null ? getCachedPer().get(query) : getCachedPer(sharedBy.toString()).get(query);
	}

	// ---------------------------------------------------------------------------------------------
	// Creating applications and pages
	// ---------------------------------------------------------------------------------------------

	/** Link name for a new application: the given one or one made from the name, free in the space. */
	private static String newAppLinkName(String appName, String appLinkName) {
		String link = appLinkName != null && !appLinkName.trim().isEmpty() ? appLinkName.trim() : replaceAppName(appName);
		link = replaceReservedAppLinkName(trimEdges(trimNumbers(link)));
		if (link == null || link.isEmpty()) {
			link = "application";
		}
		String candidate = link;
		int n = 1;
		while (isAppPresentForLinkName(candidate, null)) {
			candidate = link + "_" + n++;
		}
		return candidate;
	}

	/**
	 * Creates an application on the given layout (see createLayout): its WebApplication row with
	 * name, description, link name (appLinkName, else made from the name and made unique), access
	 * ("public" makes it public), date format, time zone and creator, and with createDefaultPage
	 * its first page named pageName. Returns "DataObject" (the added rows, WebApplication among
	 * them) and, when a page was made, "Default_Page_ID". CREATED_BY is the creator's space user
	 * (MyUsers.USER_ID) when he has one.
	 */
	public static Hashtable<String, Object> createApplication(Object layoutId, String appName, String description, String loginUserZuid, String access,
			boolean createDefaultPage, String dateFormat, String workSpaceOwner, String timeZone, String appLinkName, String pageName) throws DataAccessException {
		if (appName == null || appName.trim().isEmpty()) {
			throw new DataAccessException("An application needs a name");
		}
		Long layout = layoutId instanceof Number ? Long.valueOf(((Number) layoutId).longValue()) : Long.valueOf(String.valueOf(layoutId));
		Timestamp now = new Timestamp(System.currentTimeMillis());
		Persistence per = getPersistence();
		DataObject dobj = per.constructDataObject();
		Row appRow = new Row("WebApplication");
		appRow.set("APPLICATION_NAME", appName);
		appRow.set("DESCRIPTION", description == null ? "" : description);
		appRow.set("CREATION_DATE", now);
		appRow.set("MODIFICATION_DATE", now);
		appRow.set("LAYOUT_ID", layout);
		appRow.set("LINK_NAME", newAppLinkName(appName.trim(), appLinkName));
		appRow.set("IS_PUBLIC", Boolean.valueOf("public".equalsIgnoreCase(access)));
		appRow.set("IS_CACHED", Boolean.FALSE);
		appRow.set("IS_SECURED", Boolean.FALSE);
		// Security level 1, as ApplicationBean's (the live reports' formatter reads it unboxed).
		appRow.set("SECURITY_LEVEL", Integer.valueOf(1));
		appRow.set("ENABLE_SCRIPT", Boolean.TRUE);
		appRow.set("LAYOUT_TYPE", Integer.valueOf(DataModelConstants.APP_THEME_LAYOUT.TABABR.getValue()));
		appRow.set("DATE_FORMAT", dateFormat == null || dateFormat.isEmpty() ? "dd-MMM-yyyy" : dateFormat);
		appRow.set("TIME_ZONE", timeZone == null || timeZone.isEmpty() ? DataModelConstants.DEFAULTTIMEZONE : timeZone);
		appRow.set("STATUS", Integer.valueOf(DataModelConstants.WebApplicationStatus.ENABLE.getIntValue()));
		// Neither an evaluation (1) nor an expired (2) application; the import's application model reads it unboxed.
		appRow.set("EVALUATION_STATUS", Integer.valueOf(0));
		// A user's own application (type 1, as ApplicationBean's); the application lists leave out types 3, 4 and 6.
		appRow.set("APP_TYPE", Integer.valueOf(1));
		appRow.set("SERVICE", com.zoho.creator.edit.util.ServiceUtil.getCurrentServiceType());
		Long creatorUserId = getCurrentUserId(loginUserZuid);
		if (creatorUserId != null) {
			appRow.set("CREATED_BY", creatorUserId);
		}
		dobj.addRow(appRow);
		dobj = per.add(dobj);
		Hashtable<String, Object> result = new Hashtable<>();
		Long appId = (Long) dobj.getFirstValue("WebApplication", "APPLICATION_ID");
		if (createDefaultPage) {
			String name = pageName == null || pageName.trim().isEmpty() ? appName.trim() : pageName.trim();
			Object pageId = addPage(layout, name, "", false);
			addPageSections(appId, name, false);
			result.put("Default_Page_ID", pageId);
		}
		result.put("DataObject", dobj);
		LOGGER.log(Level.INFO, "Application {0} created by {1} in the space of {2}", new Object[] {appId, loginUserZuid, workSpaceOwner});
		return result;
	}

	/**
	 * Creates the application an import fills: on a new layout, with its first page named pageName,
	 * laid out as layoutType asks (when it differs from the default). Returns the application id.
	 */
	public static Long createImportApp(String appName, String appUser, int layoutType, String dateFormat, String workSpaceOwner, String access,
			String timeZone, String pageName) throws DataAccessException {
		Hashtable<String, Object> created = createApplication(createLayout(), appName, "", appUser, access, true, dateFormat, workSpaceOwner, timeZone, null, pageName);
		Row appRow = ((DataObject) created.get("DataObject")).getFirstRow("WebApplication");
		Long appId = (Long) appRow.get("APPLICATION_ID");
		Object current = appRow.get("LAYOUT_TYPE");
		if (layoutType > 0 && (!(current instanceof Number) || ((Number) current).intValue() != layoutType)) {
			updateLayout(appId, layoutType);
		}
		return appId;
	}

	/**
	 * Gives the application at least fCount pages (one per imported form): missing pages are added
	 * after the existing ones, named "Page 2", "Page 3" ... by their place.
	 */
	public static void createImportAppPages(Long appId, int fCount) throws DataAccessException {
		int pages = getPageIdsForApp(appId, true).size();
		for (int i = pages + 1; i <= fCount; i++) {
			createPage("Page " + i, "", appId, false);
		}
	}

	/**
	 * Deletes the page of the application: its place in the application's layout (Tab_Layout and
	 * its sub layout), its components and the Application_Page row. Returns the rows as they were
	 * before the delete; an empty data object when the page is not one of the application's.
	 */
	public static DataObject deletePage(Long appId, Long pageId) throws DataAccessException {
		Row appRow = getWebApplicationRow(appId);
		Persistence per = getPersistence();
		if (appRow == null || pageId == null) {
			return per.constructDataObject();
		}
		Criteria tabCrit = new Criteria(new Column("Tab_Layout", "LAYOUT_ID"), appRow.get("LAYOUT_ID"), QueryConstants.EQUAL)
				.and(new Criteria(new Column("Tab_Layout", "PAGE_ID"), pageId, QueryConstants.EQUAL));
		DataObject deleted = per.get("Tab_Layout", tabCrit);
		if (deleted.isEmpty()) {
			return deleted;
		}
		Object subLayoutId = deleted.getFirstValue("Tab_Layout", "SUB_LAYOUT_ID");
		Criteria pageCrit = new Criteria(new Column("Application_Page", "PAGE_ID"), pageId, QueryConstants.EQUAL);
		Criteria compCrit = new Criteria(new Column("Page_Component", "PAGE_ID"), pageId, QueryConstants.EQUAL);
		deleted.merge(per.get("Application_Page", pageCrit));
		deleted.merge(per.get("Page_Component", compCrit));
		per.delete(tabCrit);
		per.delete(compCrit);
		per.delete(pageCrit);
		if (subLayoutId != null) {
			per.delete(new Criteria(new Column("Layout", "LAYOUT_ID"), subLayoutId, QueryConstants.EQUAL));
		}
		updateAppModTimeQuietly(appId);
		return deleted;
	}

	private static void updateAppModTimeQuietly(Long appId) {
		try {
			updateAppModTime(appId);
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Unable to update the modification time of application " + appId, e);
		}
	}

	/**
	 * Request attributes of the builder pages for the application: its id, name, link name, date
	 * format, time zone, security level and layout type, its pages ("pageDetails", see
	 * getPageDetailsForApp, with "pageLinkNames") and whether the login user may edit it
	 * ("allowtoedit").
	 */
	public static void setEditPageAttributes(Long appId, HttpServletRequest request) {
		setEditPageAttributes(appId, request, false);
	}

	/**
	 * As setEditPageAttributes; with needCompDetails the pages carry their components too. A
	 * failed read is logged and leaves the attributes unset.
	 */
	public static void setEditPageAttributes(Long appId, HttpServletRequest request, boolean needCompDetails) {
		try {
			setEditPageAttributes(readEditPageDetails(appId, needCompDetails), request, needCompDetails);
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, "Unable to read the builder details of application " + appId, e);
		}
	}

	private static DataObject readEditPageDetails(Long appId, boolean needCompDetails) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));
		query.addSelectColumn(new Column("WebApplication", "*"));
		query.addSelectColumn(new Column("Tab_Layout", "*"));
		query.addSelectColumn(new Column("Application_Page", "*"));
		query.addJoin(new Join("WebApplication", "Tab_Layout", new String[] {"LAYOUT_ID"}, new String[] {"LAYOUT_ID"}, Join.LEFT_JOIN));
		query.addJoin(new Join("Tab_Layout", "Application_Page", new String[] {"PAGE_ID"}, new String[] {"PAGE_ID"}, Join.LEFT_JOIN));
		query.addSortColumn(new SortColumn(new Column("Tab_Layout", "SEQUENCE_NUMBER"), true));
		query.setCriteria(appIdCriteria(appId));
		DataObject dobj = getPersistence().get(query);
		if (needCompDetails && !dobj.isEmpty()) {
			List pageIds = longColumn(dobj, "Tab_Layout", "PAGE_ID");
			if (!pageIds.isEmpty()) {
				SelectQuery comps = new SelectQueryImpl(new Table("Page_Component"));
				comps.addSelectColumn(new Column("Page_Component", "*"));
				comps.addSelectColumn(new Column("Form", "*"));
				comps.addSelectColumn(new Column("AppCreator_Views", "*"));
				comps.addSelectColumn(new Column("Html_Page", "*"));
				comps.addSelectColumn(new Column("AppCreator_Reports", "*"));
				comps.addJoin(new Join("Page_Component", "Form", new String[] {"PAGE_COMPONENT_ID"}, new String[] {"FORM_ID"}, Join.LEFT_JOIN));
				comps.addJoin(new Join("Page_Component", "AppCreator_Views", new String[] {"PAGE_COMPONENT_ID"}, new String[] {"VIEW_ID"}, Join.LEFT_JOIN));
				comps.addJoin(new Join("Page_Component", "Html_Page", new String[] {"PAGE_COMPONENT_ID"}, new String[] {"HTML_PAGE_ID"}, Join.LEFT_JOIN));
				comps.addJoin(new Join("Page_Component", "AppCreator_Reports", new String[] {"PAGE_COMPONENT_ID"}, new String[] {"ZC_REPORT_ID"}, Join.LEFT_JOIN));
				comps.addSortColumn(new SortColumn(new Column("Page_Component", "SEQUENCE_NUMBER"), true));
				comps.setCriteria(new Criteria(new Column("Page_Component", "PAGE_ID"), pageIds.toArray(), QueryConstants.IN));
				dobj.merge(getPersistence().get(comps));
			}
		}
		return dobj;
	}

	/** As setEditPageAttributes, from the application's rows already read (WebApplication first of all). */
	public static void setEditPageAttributes(DataObject appDetails, HttpServletRequest request) throws DataAccessException {
		setEditPageAttributes(appDetails, request, false);
	}

	private static void setEditPageAttributes(DataObject appDetails, HttpServletRequest request, boolean needCompDetails) throws DataAccessException {
		Row appRow = appDetails == null ? null : appDetails.getFirstRow("WebApplication");
		if (appRow == null || request == null) {
			return;
		}
		Long appId = (Long) appRow.get("APPLICATION_ID");
		Object secLevel = appRow.get("SECURITY_LEVEL");
		request.setAttribute("appid", appId);
		request.setAttribute("appname", appRow.get("APPLICATION_NAME"));
		request.setAttribute("applinkname", appRow.get("LINK_NAME"));
		request.setAttribute("appLinkName", appRow.get("LINK_NAME"));
		request.setAttribute("appdesc", appRow.get("DESCRIPTION"));
		request.setAttribute("dateformat", appRow.get("DATE_FORMAT"));
		request.setAttribute("timezone", appRow.get("TIME_ZONE"));
		request.setAttribute("ispublic", appRow.get("IS_PUBLIC"));
		request.setAttribute("issecured", appRow.get("IS_SECURED"));
		request.setAttribute("seclevel", secLevel);
		request.setAttribute("ltype", appRow.get("LAYOUT_TYPE"));
		List pageLinkNames = new ArrayList();
		List compLinkNames = new ArrayList();
		List compLinkIds = new ArrayList();
		List pageDetails = getPageDetailsForApp(appDetails, needCompDetails, pageLinkNames, compLinkNames, compLinkIds,
				secLevel instanceof Number ? ((Number) secLevel).intValue() : 0);
		request.setAttribute("pageDetails", pageDetails);
		request.setAttribute("pageLinkNames", pageLinkNames);
		if (needCompDetails) {
			request.setAttribute("compLinkNames", compLinkNames);
			request.setAttribute("compLinkIDs", compLinkIds);
		}
		String loginUser = getLoginUserZuid(request);
		request.setAttribute("allowtoedit", Boolean.valueOf(loginUser != null && isAllowedToEditApp(loginUser, appId)));
	}

	// ---------------------------------------------------------------------------------------------
	// Forms and views of the builder
	// ---------------------------------------------------------------------------------------------

	/** Unique script name in the application for a new form or view ("form" / "view"). */
	private static String newComponentLinkName(Long appId, String displayName, String kind) throws DataAccessException {
		String name = replaceSpace(replaceDelugeKeywords(displayName, kind));
		name = trimEdges(trimNumbers(name));
		if (name == null || name.isEmpty()) {
			name = kind;
		}
		try {
			return AppScriptUtil.generateDelugeFmNameWithAppid(appId, name, kind);
		} catch (DataAccessException e) {
			throw e;
		} catch (Exception e) {
			throw new DataAccessException("Unable to name the new " + kind + " " + displayName + ": " + e.getMessage());
		}
	}

	private static Row newPageComponentRow(Long appId, Long pageId, String linkName, String displayName, int seqNo) {
		long now = System.currentTimeMillis();
		Long userId = null;
		try {
			userId = getCurrentUserId(getLoginUserZuid());
		} catch (DataAccessException e) {
			LOGGER.log(Level.FINE, "No space user for the login user", e);
		}
		Row row = new Row("Page_Component");
		row.set("PAGE_ID", pageId);
		row.set("APPLICATION_ID", appId);
		row.set("COMPONENT_NAME", linkName);
		row.set("DISPLAY_NAME", displayName);
		row.set("DESCRIPTION", "");
		row.set("SEQUENCE_NUMBER", Integer.valueOf(seqNo));
		row.set("CREATION_TIME", new Timestamp(now));
		row.set("CREATED_DATETIME", Long.valueOf(now));
		row.set("MODIFIED_DATETIME", Long.valueOf(now));
		row.set("CREATED_BY", userId);
		row.set("MODIFIED_BY", userId);
		row.set("IS_SYSTEM_COMPONENT", Boolean.FALSE);
		return row;
	}

	public static DataObject createFormAndView(Long appId, Long pageId, boolean autoView, String formName, String viewName) throws DataAccessException {
		return createFormAndView(appId, pageId, autoView, formName, 1, viewName);
	}

	/**
	 * Rows of a new empty form on the page, not yet stored: its Page_Component and Form rows
	 * (structure dataStorage, next form link id) and with autoView its report: Page_Component,
	 * AppCreator_Views (list report, all actions allowed), Form_To_View and Sub_View. The caller
	 * adds the fields (PersistenceUtil.createFormComponent), stores the rows and makes the tables.
	 */
	public static DataObject createFormAndView(Long appId, Long pageId, boolean autoView, String formName, int dataStorage, String viewName) throws DataAccessException {
		DataObject dobj = getPersistence().constructDataObject();
		int seqNo = getLastCompSeqNumber(pageId);
		Row formCompRow = newPageComponentRow(appId, pageId, newComponentLinkName(appId, formName, "form"), formName, seqNo + 1);
		dobj.addRow(formCompRow);
		Long lastFormLink = getLastFormLinkId();
		Row formRow = new Row("Form");
		formRow.set("FORM_ID", formCompRow.get("PAGE_COMPONENT_ID"));
		formRow.set("FORM_METHOD", "post");
		formRow.set("FORM_LINK_ID", Long.valueOf((lastFormLink == null ? 0L : lastFormLink.longValue()) + 1));
		formRow.set("SUCCESS_MSG", "");
		formRow.set("CAPTCHA_OPTION", Boolean.FALSE);
		formRow.set("FORM_TYPE", Integer.valueOf(1));
		formRow.set("STRUCTURE_TYPE", Integer.valueOf(dataStorage));
		formRow.set("STATUS", Integer.valueOf(1));
		formRow.set("ALLOW_BULK_SUBMIT", Boolean.FALSE);
		dobj.addRow(formRow);
		if (autoView) {
			String name = viewName == null || viewName.trim().isEmpty() ? formName : viewName;
			Row viewCompRow = newPageComponentRow(appId, pageId, newComponentLinkName(appId, name, "view"), name, seqNo + 2);
			dobj.addRow(viewCompRow);
			Long lastViewLink = getLastViewLinkId();
			Row viewRow = new Row("AppCreator_Views");
			viewRow.set("VIEW_ID", viewCompRow.get("PAGE_COMPONENT_ID"));
			viewRow.set("ALLOW_ADD", Boolean.TRUE);
			viewRow.set("ALLOW_EDIT", Boolean.TRUE);
			viewRow.set("ALLOW_DELETE", Boolean.TRUE);
			viewRow.set("ALLOW_BULKEDIT", Boolean.TRUE);
			viewRow.set("ALLOW_DUPLICATE", Boolean.TRUE);
			viewRow.set("VIEW_TYPE", Integer.valueOf(1));
			viewRow.set("PAGE_SIZE", Integer.valueOf(100));
			viewRow.set("VIEW_LINK_ID", Long.valueOf((lastViewLink == null ? 0L : lastViewLink.longValue()) + 1));
			dobj.addRow(viewRow);
			Row formToView = new Row("Form_To_View");
			formToView.set("VIEW_ID", viewRow.get("VIEW_ID"));
			formToView.set("FORM_ID", formRow.get("FORM_ID"));
			dobj.addRow(formToView);
			Row subView = new Row("Sub_View");
			subView.set("FORM_ID", formRow.get("FORM_ID"));
			subView.set("VIEW_ID", viewRow.get("VIEW_ID"));
			subView.set("VIEW_ORDER", Integer.valueOf(1));
			dobj.addRow(subView);
		}
		return dobj;
	}

	private static final List<String> SYSTEM_FIELD_LABELS = java.util.Arrays.asList(DataModelConstants.LABEL_RECORDLINKID,
			DataModelConstants.LABEL_ADDEDUSER, DataModelConstants.LABEL_ADDEDTIME, DataModelConstants.LABEL_MODIFIEDUSER,
			DataModelConstants.LABEL_MODIFIEDTIME);

	/**
	 * Adds the columns of a new report to viewDO: for each field of the form (formCompDO's
	 * Form_Component rows, in their order) a View_Component row and a SubView_Components row tying
	 * it to the sub view. With showHideColList given (field ids) only those fields become columns;
	 * isNoSysFlds leaves the system fields (ID, added/modified user and time) out. The group-by
	 * field grpField is always shown. Returns viewDO.
	 */
	public static DataObject setSubViewComps(DataObject viewDO, DataObject formCompDO, Object viewId, Object subViewId, HashMap calProMap,
			boolean isNoSysFlds, List showHideColList, int type, Long grpField) throws DataAccessException {
		List<Row> fields = new ArrayList<>();
		Iterator<Row> rows = formCompDO.getRows("Form_Component");
		while (rows.hasNext()) {
			fields.add(rows.next());
		}
		fields.sort((a, b) -> Integer.compare(intOf(a.get("SEQUENCE_NUMBER")), intOf(b.get("SEQUENCE_NUMBER"))));
		java.util.Set<String> wanted = new java.util.HashSet<>();
		if (showHideColList != null) {
			for (Object id : showHideColList) { // a form component's id, or a report column's properties (LiveViewHeader's showHideCompList)
				wanted.add(String.valueOf(id instanceof Map ? ((Map<?, ?>) id).get("FORM_COMPONENT_ID") : id));
			}
		}
		java.util.Set<Object> done = new java.util.HashSet<>();
		int seq = 0;
		for (Row field : fields) {
			Object fcId = field.get("FORM_COMPONENT_ID");
			if (!done.add(fcId)) {
				continue;
			}
			boolean isGroupField = grpField != null && grpField.toString().equals(String.valueOf(fcId));
			if (!isGroupField) {
				if (!wanted.isEmpty() && !wanted.contains(String.valueOf(fcId))) {
					continue;
				}
				if (isNoSysFlds && SYSTEM_FIELD_LABELS.contains(field.get("LABEL_NAME"))) {
					continue;
				}
			}
			Row viewComp = new Row("View_Component");
			viewComp.set("VIEW_ID", viewId);
			viewComp.set("SEQUENCE_NUMBER", Integer.valueOf(++seq));
			viewComp.set("DISPLAY_NAME", field.get("DISPLAY_NAME"));
			viewDO.addRow(viewComp);
			Row subViewComp = new Row("SubView_Components");
			subViewComp.set("SUBVIEW_ID", subViewId);
			subViewComp.set("FORM_COMPONENT_ID", fcId);
			subViewComp.set("VIEW_COMPONENT_ID", viewComp.get("VIEW_COMPONENT_ID"));
			viewDO.addRow(subViewComp);
		}
		return viewDO;
	}

	private static int intOf(Object value) {
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	// ---------------------------------------------------------------------------------------------
	// Reports of a form, shared applications, static files
	// ---------------------------------------------------------------------------------------------

	/**
	 * Reports over the form (Sub_View rows of the form) with their Page_Component and
	 * AppCreator_Views rows. With an email (a user other than the owner) only the reports shared
	 * with that user (My_Shared_Components) are kept.
	 */
	public static DataObject getViewDetails(Long formId, String email) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table("Sub_View"));
		query.addSelectColumn(new Column("Sub_View", "*"));
		query.addSelectColumn(new Column("Page_Component", "*"));
		query.addSelectColumn(new Column("AppCreator_Views", "*"));
		query.addJoin(new Join("Sub_View", "AppCreator_Views", new String[] {"VIEW_ID"}, new String[] {"VIEW_ID"}, Join.INNER_JOIN));
		query.addJoin(new Join("AppCreator_Views", "Page_Component", new String[] {"VIEW_ID"}, new String[] {"PAGE_COMPONENT_ID"}, Join.INNER_JOIN));
		query.addSortColumn(new SortColumn(new Column("Page_Component", "SEQUENCE_NUMBER"), true));
		Criteria criteria = new Criteria(new Column("Sub_View", "FORM_ID"), formId, QueryConstants.EQUAL);
		if (email != null) {
			query.addJoin(new Join("Page_Component", "My_Shared_Components", new String[] {"PAGE_COMPONENT_ID"}, new String[] {"PAGE_COMPONENT_ID"}, Join.INNER_JOIN));
			query.addJoin(new Join("My_Shared_Components", "MyUsers", new String[] {"USER_ID"}, new String[] {"USER_ID"}, Join.INNER_JOIN));
			criteria = criteria.and(new Criteria(new Column("MyUsers", "EMAIL_ID"), email, QueryConstants.EQUAL, false));
		}
		query.setCriteria(criteria);
		return getCachedPer().get(query);
	}

	/** As the full getInvitedAppList, for the signed-in user, all applications shared to him. */
	public static ActualData getInvitedAppList(int startIndex, int pageCount, String action, Locale locale) {
		String zuid = getLoginUserZuid();
		return getInvitedAppList(startIndex, pageCount, action, null, locale, null, 2, zuid == null ? null : Long.valueOf(zuid), null);
	}

	/**
	 * The applications of other accounts shared with the user (zuid) directly or through his
	 * groups; with groupId only those shared with that group. Each as the positional list of the
	 * home pages (id, name, "", created date, "", link name, owner, ...), sorted as sortVals asks
	 * (appName or created date) and paged. userCategory and zgdpUsersMap (domain users) do not
	 * change the list: sharing to a domain reaches the user through his groups.
	 */
	public static ActualData getInvitedAppList(int startIndex, int pageCount, String action, Hashtable sortVals, Locale locale, HashMap zgdpUsersMap,
			int userCategory, Long zuid, String groupId) {
		List rows = new ArrayList();
		if (zuid == null) {
			return getActualList(rows, startIndex, action, pageCount);
		}
		java.util.Set<Long> appIds = new java.util.LinkedHashSet<>();
		try {
			if (groupId != null && groupId.trim().matches("\\d+")) {
				appIds.addAll(com.adventnet.appcreator.sharing.SharedApplicationsApi.getInstance().getApplicationsForZohoUser(Long.parseLong(groupId.trim())));
			} else {
				appIds.addAll(SpaceUtil.getSharedAppIds(zuid.toString(), null));
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Unable to read the applications shared with " + zuid, e);
		}
		List<Object[]> sortable = new ArrayList<>();
		for (Long appId : appIds) {
			try {
				JSONObject details = new com.zoho.creator.applicationdetails.ApplicationDetailsApi(appId).getAppDetails();
				if (details == null || details.length() == 0) {
					continue;
				}
				Object created = details.opt(com.zoho.creator.applicationdetails.ApplicationDetailsApi.CREATION_DATE);
				long createdMillis = created instanceof Number ? ((Number) created).longValue()
						: created instanceof Timestamp ? ((Timestamp) created).getTime()
						: created != null && created.toString().matches("\\d+") ? Long.parseLong(created.toString()) : 0L;
				String appName = details.optString(com.zoho.creator.applicationdetails.ApplicationDetailsApi.APPLICATION_NAME, "");
				List row = new ArrayList();
				row.add(appId.toString());
				row.add(appName);
				row.add("");
				row.add(createdMillis > 0 ? getFormattedDate(new java.util.Date(createdMillis), locale) : "");
				row.add("");
				row.add(details.optString(com.zoho.creator.applicationdetails.ApplicationDetailsApi.LINK_NAME, ""));
				row.add(details.optString(com.zoho.creator.applicationdetails.ApplicationDetailsApi.OWNER_NAME, ""));
				row.add(Boolean.FALSE);
				row.add(Boolean.FALSE);
				row.add(details.optString(com.zoho.creator.applicationdetails.ApplicationDetailsApi.ZID, ""));
				sortable.add(new Object[] {appName, Long.valueOf(createdMillis), row});
			} catch (Exception e) {
				LOGGER.log(Level.WARNING, "Unable to read the details of shared application " + appId, e);
			}
		}
		boolean byName = sortVals != null && "appName".equals(sortVals.get("sortby"));
		Object isAsc = sortVals == null ? null : sortVals.get("isasc");
		boolean asc = sortVals == null ? false : isAsc == null || "undefined".equalsIgnoreCase(isAsc.toString()) || Boolean.parseBoolean(isAsc.toString());
		java.util.Comparator<Object[]> order = byName
				? java.util.Comparator.comparing(a -> ((String) a[0]).toLowerCase(Locale.ROOT))
				: java.util.Comparator.comparing(a -> (Long) a[1]);
		sortable.sort(asc ? order : order.reversed());
		for (Object[] entry : sortable) {
			rows.add(entry[2]);
		}
		return getActualList(rows, startIndex, action, pageCount);
	}

	/** Bundles of static files for pages that run without compression; see getLocalPaths. */
	private static volatile Properties staticResourceBundles;

	private static Properties staticResourceBundles() {
		Properties bundles = staticResourceBundles;
		if (bundles == null) {
			bundles = new Properties();
			String name = DataModelConstants.setting("zc.static.resources.file", "static-resources.properties");
			try (InputStream in = AppCreatorUtil.class.getClassLoader().getResourceAsStream(name)) {
				if (in != null) {
					bundles.load(in);
				}
			} catch (IOException e) {
				LOGGER.log(Level.WARNING, "Unable to read the static resource list " + name, e);
			}
			staticResourceBundles = bundles;
		}
		return bundles;
	}

	/**
	 * Paths of the uncompressed files that make up a page's script or style bundle, for pages served
	 * without compression: the comma-separated list under "pageName.fileType" in the static
	 * resource list (setting zc.static.resources.file, default static-resources.properties on the
	 * class path); a page with no entry is served its own file, /creator/fileType/pageName.fileType.
	 */
	public static List getLocalPaths(String pageNameKey, String fileTypeKey) {
		List paths = new ArrayList();
		if (pageNameKey == null || fileTypeKey == null) {
			return paths;
		}
		String listed = staticResourceBundles().getProperty(pageNameKey + "." + fileTypeKey);
		if (listed == null) {
			paths.add("/creator/" + fileTypeKey + "/" + pageNameKey + "." + fileTypeKey);
			return paths;
		}
		for (String path : listed.split(",")) {
			if (!path.trim().isEmpty()) {
				paths.add(path.trim());
			}
		}
		return paths;
	}

	// ---------------------------------------------------------------------------------------------
	// Choices of select fields and filters of imported forms
	// ---------------------------------------------------------------------------------------------

	/** Component types whose choices are kept in Form_Picklist_Value. */
	private static final java.util.Set<Integer> PICK_LIST_TYPES = new java.util.HashSet<>(java.util.Arrays.asList(95, 100, 101, 102, 103));

	/**
	 * Replaces the choices of the select field of dataObject (its Form_Component row) with
	 * pickValues: sequence number to choice text (a choice-to-number table is read the other way
	 * round; other keys take their order).
	 */
	public static void addPickValues(DataObject dataObject, Hashtable pickValues) throws DataAccessException {
		Row fcRow = dataObject == null ? null : dataObject.getFirstRow("Form_Component");
		if (fcRow == null || pickValues == null) {
			return;
		}
		Object fcId = fcRow.get("FORM_COMPONENT_ID");
		java.util.TreeMap<Integer, String> ordered = new java.util.TreeMap<>();
		List<String> unnumbered = new ArrayList<>();
		for (Object o : pickValues.entrySet()) {
			Map.Entry entry = (Map.Entry) o;
			Object key = entry.getKey();
			Object value = entry.getValue();
			if (key instanceof Number || (key != null && key.toString().matches("\\d+") && !(value instanceof Number))) {
				ordered.put(Integer.valueOf(key.toString()), String.valueOf(value));
			} else if (value instanceof Number || (value != null && value.toString().matches("\\d+"))) {
				ordered.put(Integer.valueOf(value.toString()), String.valueOf(key));
			} else {
				unnumbered.add(String.valueOf(key));
			}
		}
		Persistence per = getPersistence();
		per.delete(new Criteria(new Column("Form_Picklist_Value", "FORM_COMPONENT_ID"), fcId, QueryConstants.EQUAL));
		DataObject choices = per.constructDataObject();
		int seq = 0;
		List<String> all = new ArrayList<>(ordered.values());
		all.addAll(unnumbered);
		for (String choice : all) {
			Row row = new Row("Form_Picklist_Value");
			row.set("FORM_COMPONENT_ID", fcId);
			row.set("OPTION_VALUE", choice);
			row.set("SEQUENCE_NUMBER", Integer.valueOf(++seq));
			row.set("STATUS", Integer.valueOf(1));
			choices.addRow(row);
		}
		if (seq > 0) {
			per.add(choices);
		}
	}

	/**
	 * After an import made a form and its report: each select field of the form gets as choices
	 * the distinct values of its column in the imported data (iterDataMap: file column number to
	 * the column's values; fieldCaptionList: the file column of each field in field order), and
	 * becomes a filter (View_To_AutoCriteria) of the report.
	 */
	public static void addPickValsAndCreAutoFilters(DataObject dobj, HashMap iterDataMap, Long viewId, List<Integer> fieldCaptionList) throws DataAccessException {
		List<Row> fields = new ArrayList<>();
		Iterator<Row> rows = dobj.getRows("Form_Component");
		while (rows.hasNext()) {
			fields.add(rows.next());
		}
		fields.sort((a, b) -> Integer.compare(intOf(a.get("SEQUENCE_NUMBER")), intOf(b.get("SEQUENCE_NUMBER"))));
		Persistence per = getPersistence();
		DataObject toAdd = per.constructDataObject();
		int filterSeq = 0;
		for (int i = 0; i < fields.size(); i++) {
			Row field = fields.get(i);
			if (!PICK_LIST_TYPES.contains(Integer.valueOf(intOf(field.get("COMPONENT_TYPE"))))) {
				continue;
			}
			Object fcId = field.get("FORM_COMPONENT_ID");
			java.util.Set<String> present = new java.util.HashSet<>();
			Iterator<Row> existing = dobj.getRows("Form_Picklist_Value", new Criteria(new Column("Form_Picklist_Value", "FORM_COMPONENT_ID"), fcId, QueryConstants.EQUAL));
			int seq = 0;
			while (existing.hasNext()) {
				Row r = existing.next();
				present.add(String.valueOf(r.get("OPTION_VALUE")));
				seq = Math.max(seq, intOf(r.get("SEQUENCE_NUMBER")));
			}
			Integer column = fieldCaptionList != null && i < fieldCaptionList.size() ? fieldCaptionList.get(i) : Integer.valueOf(i + 1);
			Object values = iterDataMap == null ? null : iterDataMap.get(column);
			if (values instanceof Collection) {
				for (Object v : (Collection) values) {
					String choice = v == null ? "" : v.toString().trim();
					if (!choice.isEmpty() && present.add(choice)) {
						Row row = new Row("Form_Picklist_Value");
						row.set("FORM_COMPONENT_ID", fcId);
						row.set("OPTION_VALUE", choice);
						row.set("SEQUENCE_NUMBER", Integer.valueOf(++seq));
						row.set("STATUS", Integer.valueOf(1));
						toAdd.addRow(row);
					}
				}
			}
			if (viewId != null) {
				Row filter = new Row("View_To_AutoCriteria");
				filter.set("VIEW_ID", viewId);
				filter.set("FORM_COMPONENT_ID", fcId);
				filter.set("SEQUENCE_NUMBER", Integer.valueOf(++filterSeq));
				toAdd.addRow(filter);
			}
		}
		if (!toAdd.isEmpty()) {
			per.add(toAdd);
		}
	}

	/**
	 * Before a renamed form is stored: its display name (the Page_Component row of appDetails) may
	 * not be the name of another form or report of the application (DataAccessException), and its
	 * link name is made unique in the application by a number suffix. The changed row is noted
	 * under "update" in varModHash.
	 */
	public static void checkFormUnique(WritableDataObject appDetails, Hashtable<String, List<DataObject>> varModHash) throws DataAccessException {
		Row compRow = appDetails.getFirstRow("Page_Component");
		if (compRow == null) {
			return;
		}
		Object compId = compRow.get("PAGE_COMPONENT_ID");
		Long appId = (Long) compRow.get("APPLICATION_ID");
		if (appId == null) {
			appId = getAppIdForPageCompId((Long) compId);
		}
		DataObject others = getPersistence().get("Page_Component", new Criteria(new Column("Page_Component", "APPLICATION_ID"), appId, QueryConstants.EQUAL)
				.and(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), compId, QueryConstants.NOT_EQUAL)));
		String displayName = (String) compRow.get("DISPLAY_NAME");
		java.util.Set<String> linkNames = new java.util.HashSet<>();
		Iterator<Row> rows = others.getRows("Page_Component");
		while (rows.hasNext()) {
			Row other = rows.next();
			Object otherDisplay = other.get("DISPLAY_NAME");
			if (displayName != null && otherDisplay != null && displayName.trim().equalsIgnoreCase(otherDisplay.toString().trim())) {
				throw new DataAccessException("A component named " + displayName + " already exists in the application");
			}
			if (other.get("COMPONENT_NAME") != null) {
				linkNames.add(other.get("COMPONENT_NAME").toString().toLowerCase(Locale.ROOT));
			}
		}
		String linkName = (String) compRow.get("COMPONENT_NAME");
		if (linkName != null && linkNames.contains(linkName.toLowerCase(Locale.ROOT))) {
			int n = 1;
			while (linkNames.contains((linkName + "_" + n).toLowerCase(Locale.ROOT))) {
				n++;
			}
			compRow.set("COMPONENT_NAME", linkName + "_" + n);
			appDetails.updateRow(compRow);
			if (varModHash != null) {
				DataObject changed = getPersistence().constructDataObject();
				changed.addRow((Row) compRow.clone());
				varModHash.computeIfAbsent("update", k -> new ArrayList<>()).add(changed);
			}
		}
	}

	// ---------------------------------------------------------------------------------------------
	// Account settings, plan and names
	// ---------------------------------------------------------------------------------------------

	/** True when the server property (Creator_Properties, see ServerSettings) is set to true. */
	public static boolean hasUserProp(String propName) {
		return propName != null && ServerSettings.isPropertyEnable(propName);
	}

	/** Mails may be sent from any address: the server property IgnoreFromAddrValidation. */
	public static boolean isIgnoreFromAddrValidation() {
		return hasUserProp("IgnoreFromAddrValidation");
	}

	/**
	 * Currency fields of the account take their format from the currency (plan feature
	 * NEW_CURRENCY_FORMAT, 229) - the account this thread serves, the one of ownerZuid.
	 */
	public static boolean isNewCurrencyFormat(String ownerZuid) {
		return com.zoho.creator.pricing.util.FeatureUtil.isFeatureEnabled(229);
	}

	private static Integer currentPlanNo(String scopeId) {
		try {
			return com.zoho.creator.pricing.wrapper.ZCPlanMeta.getInstance().getCurrentPlanNo();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Unable to read the plan of space " + scopeId, e);
			return null;
		}
	}

	/** Chat support is part of paid plans: true when the account (of scopeId, served by this thread) is on one. */
	public static boolean isChatSupportEnable(String scopeId) {
		Integer planNo = currentPlanNo(scopeId);
		return planNo != null && com.zoho.creator.pricing.util.PricingUtil.isPaidPlan(planNo.intValue());
	}

	/** Pre-sales chat is offered during a trial: true when the account (of scopeId, served by this thread) is on a trial plan. */
	public static boolean isPreSalesChatSupportEnable(String scopeId) {
		Integer planNo = currentPlanNo(scopeId);
		return planNo != null && com.zoho.creator.pricing.util.PricingUtil.isTrialPlan(planNo.intValue());
	}

	/** Range of the application properties that list blocked components (ApplicationProperties.COMPONENT_BLOCKING_START_INDEX / _END_INDEX). */
	private static final int COMPONENT_BLOCKING_START_INDEX = 2990;
	private static final int COMPONENT_BLOCKING_END_INDEX = 3000;

	/**
	 * True when the component is blocked in its application: the application keeps the ids of its
	 * blocked components (comma separated) in its properties numbered
	 * ApplicationProperties.COMPONENT_BLOCKING_START_INDEX to COMPONENT_BLOCKING_END_INDEX.
	 */
	public static boolean checkComponentCorruptionStats(Long appId, Long componentId) {
		if (appId == null || componentId == null) {
			return false;
		}
		try {
			Criteria crit = new Criteria(new Column("Application_Properties", "APPLICATION_ID"), appId, QueryConstants.EQUAL)
					.and(new Criteria(new Column("Application_Properties", "PROPERTY"), new Object[] {Integer.valueOf(COMPONENT_BLOCKING_START_INDEX),
							Integer.valueOf(COMPONENT_BLOCKING_END_INDEX)}, QueryConstants.BETWEEN));
			DataObject dobj = getCachedPer().get("Application_Properties", crit);
			Iterator<Row> rows = dobj.getRows("Application_Properties");
			String id = componentId.toString();
			while (rows.hasNext()) {
				Object value = rows.next().get("VALUE");
				if (value != null) {
					for (String blocked : value.toString().split(",")) {
						if (id.equals(blocked.trim())) {
							return true;
						}
					}
				}
			}
			return false;
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, "Unable to read the blocked components of application " + appId, e);
			return false;
		}
	}

	/**
	 * Image of a default application icon: iconValue.png of the theme's folder under the icon
	 * directory (setting zc.appicons.dir, default webapps/creator/images/appicons below the server
	 * home), or of the icon directory itself when the theme has no such file.
	 */
	public static java.io.File getDefaultAppIconFile(String iconValue, String iconTheme, Long scopeId) {
		String dir = DataModelConstants.setting("zc.appicons.dir",
				System.getProperty("server.home", ".") + java.io.File.separator + "webapps/creator/images/appicons");
		String name = (iconValue == null ? "" : iconValue.replaceAll("[^A-Za-z0-9_.-]", "")) + ".png";
		if (iconTheme != null && !iconTheme.isEmpty()) {
			java.io.File themed = new java.io.File(new java.io.File(dir, iconTheme.replaceAll("[^A-Za-z0-9_-]", "")), name);
			if (themed.isFile()) {
				return themed;
			}
		}
		LOGGER.log(Level.FINE, "Default icon {0} of space {1} taken without theme {2}", new Object[] {iconValue, scopeId, iconTheme});
		return new java.io.File(dir, name);
	}

	/**
	 * Renames the user's space (its screen name; of the user himself when no space is given).
	 * False when the rename failed.
	 */
	public static boolean changeUserName(String zuid, String spaceId, String newName) {
		String owner = spaceId != null && spaceId.trim().matches("\\d+") ? spaceId.trim() : zuid;
		if (owner == null || newName == null || newName.trim().isEmpty()) {
			return false;
		}
		try {
			ZohoCreatorUtil.changeScreenName(owner, newName.trim());
			return true;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Unable to rename space " + owner + " of user " + zuid, e);
			return false;
		}
	}

	/** Renames the workspace (portal) spaceId of the user zuid; false when the rename failed. */
	public static boolean changeWorkspaceName(String zuid, String spaceId, String portalName) {
		if (spaceId == null || !spaceId.trim().matches("\\d+") || portalName == null || portalName.trim().isEmpty()) {
			return false;
		}
		try {
			com.zoho.creator.service.util.ServiceCreatorUtils.updateScreenName(Long.parseLong(spaceId.trim()), portalName.trim(), false);
			return true;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Unable to rename workspace " + spaceId + " of user " + zuid, e);
			return false;
		}
	}

	/**
	 * After an application was unshared from a user (zuid, or email for a user without account):
	 * removes it from the user's list of shared applications kept outside the account.
	 */
	public static void deleteEntryFromOtherDb(String userZuid, String adminZuid, String appName, String linkName) {
		try {
			Long appId = getAppId(linkName, adminZuid);
			if (appId == null || userZuid == null) {
				return;
			}
			com.adventnet.appcreator.sharing.SharedApplicationsApi api = com.adventnet.appcreator.sharing.SharedApplicationsApi.getInstance();
			if (userZuid.contains("@")) {
				api.removeApplicationForNonZohoUser(userZuid, appId.longValue());
			} else if (userZuid.trim().matches("\\d+")) {
				api.removeApplicationForZohoUser(Long.parseLong(userZuid.trim()), appId.longValue());
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Unable to remove application " + appName + " from the shared list of " + userZuid, e);
		}
	}

	/**
	 * A component moved from sourcePageId to pageId: the users it is shared with get the new page
	 * (My_Shared_Pages), and lose the old page when none of its remaining components is shared
	 * with them.
	 */
	public static void updateSharingInfo(Long pageCompId, Long sourcePageId, Long pageId, String appLinkName) {
		if (pageCompId == null || pageId == null || pageId.equals(sourcePageId)) {
			return;
		}
		try {
			Persistence per = getPersistence();
			List userIds = longColumn(per.get("My_Shared_Components", new Criteria(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"), pageCompId, QueryConstants.EQUAL)),
					"My_Shared_Components", "USER_ID");
			if (userIds.isEmpty()) {
				return;
			}
			DataObject newPageShares = per.get("My_Shared_Pages", new Criteria(new Column("My_Shared_Pages", "PAGE_ID"), pageId, QueryConstants.EQUAL));
			java.util.Set<Object> present = new java.util.HashSet<>(longColumn(newPageShares, "My_Shared_Pages", "USER_ID"));
			DataObject toAdd = per.constructDataObject();
			for (Object userId : userIds) {
				if (present.add(userId)) {
					Row row = new Row("My_Shared_Pages");
					row.set("USER_ID", userId);
					row.set("PAGE_ID", pageId);
					toAdd.addRow(row);
				}
			}
			if (!toAdd.isEmpty()) {
				per.add(toAdd);
			}
			if (sourcePageId != null) {
				List remaining = getPageCompIdsForPageId(sourcePageId);
				java.util.Set<Object> stillShared = new java.util.HashSet<>();
				if (!remaining.isEmpty()) {
					stillShared.addAll(longColumn(per.get("My_Shared_Components", new Criteria(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"),
							remaining.toArray(), QueryConstants.IN)), "My_Shared_Components", "USER_ID"));
				}
				for (Object userId : userIds) {
					if (!stillShared.contains(userId)) {
						per.delete(new Criteria(new Column("My_Shared_Pages", "PAGE_ID"), sourcePageId, QueryConstants.EQUAL)
								.and(new Criteria(new Column("My_Shared_Pages", "USER_ID"), userId, QueryConstants.EQUAL)));
					}
				}
			}
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, "Unable to move the sharing of component " + pageCompId + " of " + appLinkName, e);
		}
	}

	/**
	 * A value typed into the "other" choice of a select field that keeps such values: added as the
	 * field's last choice (Form_Picklist_Value with the given status) unless already a choice.
	 */
	public static void checkAndAddOthersVal(Long formCompId, String pickValue, int optStatus) throws DataAccessException {
		if (formCompId == null || pickValue == null || pickValue.isEmpty()) {
			return;
		}
		Persistence per = getPersistence();
		DataObject choices = per.get("Form_Picklist_Value", new Criteria(new Column("Form_Picklist_Value", "FORM_COMPONENT_ID"), formCompId, QueryConstants.EQUAL));
		int last = 0;
		Iterator<Row> rows = choices.getRows("Form_Picklist_Value");
		while (rows.hasNext()) {
			Row row = rows.next();
			if (pickValue.equals(row.get("OPTION_VALUE"))) {
				return;
			}
			last = Math.max(last, intOf(row.get("SEQUENCE_NUMBER")));
		}
		DataObject toAdd = per.constructDataObject();
		Row row = new Row("Form_Picklist_Value");
		row.set("FORM_COMPONENT_ID", formCompId);
		row.set("OPTION_VALUE", pickValue);
		row.set("SEQUENCE_NUMBER", Integer.valueOf(last + 1));
		row.set("STATUS", Integer.valueOf(optStatus));
		toAdd.addRow(row);
		per.add(toAdd);
	}

	/**
	 * Text of the mail inviting users to an application (args: the application name): the
	 * invitation message with the application's address, on the secure scheme for a secured one.
	 */
	public static String getInvitationMsg(HttpServletRequest request, String[] args, String loginUser, String linkName, Boolean isSecured) {
		String owner = request != null && request.getAttribute("sharedByDisp") != null ? request.getAttribute("sharedByDisp").toString()
				: getScreenNameFromZuid(loginUser != null && loginUser.matches("\\d+") ? Long.valueOf(loginUser) : null);
		String host = request == null ? ZCDOMAINNAME : getServerPrefix(request, false).substring(2);
		String url = getUrlPrefix(Boolean.TRUE.equals(isSecured), request) + host + "/" + (owner == null ? "" : owner + "/") + (linkName == null ? "" : linkName) + "/";
		String[] withUrl = new String[(args == null ? 0 : args.length) + 1];
		if (args != null) {
			System.arraycopy(args, 0, withUrl, 0, args.length);
		}
		withUrl[withUrl.length - 1] = url;
		return getMessage(getLocale(request), "zc.share.invitationmsg", withUrl);
	}

	// ---------------------------------------------------------------------------------------------
	// Adding records (run through the live update chain of the form)
	// ---------------------------------------------------------------------------------------------

	/** The value as text, "" for none. */
	private static String text(Object value) {
		String t = stringValue(value);
		return t == null ? "" : t;
	}

	/** Chain context for adding records to the form, built from the request or, without one, for the account owner. */
	private static com.zoho.creator.chain.liveupdate.context.LiveUpdateContext newAddContext(HttpServletRequest request, Long formId, String owner) throws Exception {
		com.zoho.creator.metaobject.instance.ZCForm form = (com.zoho.creator.metaobject.instance.ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
		com.zoho.creator.chain.context.BaseContext baseContext = request != null && request.getAttribute("sharedBy") != null
				? com.zoho.creator.chain.liveupdate.util.CommonUtil.getBaseContextFromRequest(request)
				: com.zoho.creator.chain.liveupdate.util.CommonUtil.getBaseContext(toScope(owner));
		if (baseContext == null) {
			throw new DataAccessException("No user context to add records to form " + formId);
		}
		Map params = request == null ? new HashMap() : request.getParameterMap();
		String privateLink = request == null ? null : request.getParameter("privatelink");
		com.zoho.creator.chain.liveupdate.context.LiveUpdateContext mainContext = new com.zoho.creator.chain.liveupdate.context.LiveUpdateContext(params, baseContext, form,
				com.zoho.creator.chain.liveupdate.context.FormRecordContext.Action.ADD, privateLink);
		mainContext.setRecordType(1);
		mainContext.setFormAccessType(1);
		mainContext.getConfiguration().setAddLookupOptions(true);
		mainContext.getConfiguration().setSkipOnSubmit(false);
		mainContext.getConfiguration().setSkipOnUpdate(true);
		mainContext.getConfiguration().setIsNewPopulation(BusinessUtil.isNewPopulation());
		return mainContext;
	}

	/** Runs the add chain of the form over the record contexts; a refused add is kept as the context's message. */
	private static void runAddChain(com.zoho.creator.chain.liveupdate.context.LiveUpdateContext mainContext,
			List<com.zoho.creator.chain.liveupdate.context.FormRecordContext> records) throws Exception {
		mainContext.setRecordContextIterator(records.iterator());
		com.zoho.creator.metaobject.instance.ZCForm form = mainContext.getForm();
		com.zoho.creator.chain.liveupdate.command.FormDataUpdate chain = form.isThirdpartyForm()
				? com.zoho.creator.chain.liveupdate.util.CommonUtil.getLiveIntegrationUpdateChain(form, com.zoho.creator.chain.liveupdate.context.FormRecordContext.Action.ADD, mainContext.getConfiguration())
				: com.zoho.creator.chain.liveupdate.util.CommonUtil.getLiveUpdateChain(form, com.zoho.creator.chain.liveupdate.context.FormRecordContext.Action.ADD, mainContext.getConfiguration());
		try {
			chain.execute(mainContext);
		} catch (com.zoho.creator.chain.liveupdate.LiveUpdateException e) {
			mainContext.setLiveUpdateContextExp(e.getErrorMsg());
		}
	}

	/** Error messages of one added record (as the live add reads them): the chain's refusal, else the validation errors. */
	private static List recordErrors(com.zoho.creator.chain.liveupdate.context.LiveUpdateContext mainContext,
			com.zoho.creator.chain.liveupdate.context.FormRecordContext record) {
		List errors = new ArrayList();
		com.zoho.creator.chain.liveupdate.context.RecordContextResult result = record.getRecordContextResult();
		if (result.getErrorMsg() != null && !result.getErrorMsg().isEmpty()) {
			errors.add(result.getErrorMsg());
		} else if (mainContext.getLiveUpdateContextExp() != null && !mainContext.getLiveUpdateContextExp().isEmpty()) {
			errors.add(mainContext.getLiveUpdateContextExp());
		}
		if (errors.isEmpty() && result.getFormDataValidateErrors() != null) {
			errors.addAll(result.getFormDataValidateErrors());
		}
		return errors;
	}

	public static Hashtable addRecord(HttpServletRequest request, Long formId, String owner, Hashtable valTable, Hashtable mulValTable, List wfInstanceList,
			String user, String adminMailId, String loginMailId, Locale locale, boolean isClientEncryValidation) throws Exception {
		return addRecord(null, request, formId, owner, valTable, mulValTable, wfInstanceList, user, adminMailId, loginMailId, locale, isClientEncryValidation);
	}

	/**
	 * Adds one record (valTable: field to value, mulValTable: field to values) to the form through
	 * its live update chain: validation, on-submit scripts and the insert. The on-commit actions are
	 * left to executeOnCommitScript. Returns "errors" (empty when added), "errorMessage",
	 * "statusMessage", "generatedJs", "captchaTxt", "tableName", "addedDobj" (the stored rows) and
	 * the chain's state for executeOnCommitScript. With toAddObject the stored rows are also merged
	 * into it for the caller.
	 */
	public static Hashtable addRecord(DataObject toAddObject, HttpServletRequest request, Long formId, String owner, Hashtable valTable, Hashtable mulValTable,
			List wfInstanceList, String user, String adminMailId, String loginMailId, Locale locale, boolean isClientEncryValidation) throws Exception {
		com.zoho.creator.chain.liveupdate.context.LiveUpdateContext mainContext = newAddContext(request, formId, owner);
		mainContext.getConfiguration().setSkipRowOnError(true);
		mainContext.getConfiguration().setSkipOnCommit(true);
		mainContext.getConfiguration().setBulkRecordUpdate(false);
		com.zoho.creator.chain.liveupdate.context.FormRecordContext record = new com.zoho.creator.chain.liveupdate.context.FormRecordContext(mainContext, null);
		record.setValueTable(valTable == null ? new Hashtable() : valTable);
		record.setMultiValueTable(mulValTable == null ? new Hashtable() : mulValTable);
		record.setErrorValueTable(new Hashtable());
		List<com.zoho.creator.chain.liveupdate.context.FormRecordContext> records = new ArrayList<>();
		records.add(record);
		runAddChain(mainContext, records);
		Hashtable status = new Hashtable();
		List errors = recordErrors(mainContext, record);
		com.zoho.creator.chain.liveupdate.context.RecordContextResult result = record.getRecordContextResult();
		String errorMessage = "";
		String statusMessage = "";
		String generatedJs = "";
		if (result.hasOnValidateResults()) {
			errorMessage = text(result.getOnValidateResults().getErrorMsg());
			statusMessage = text(result.getOnValidateResults().getStatusMsg());
			generatedJs = text(result.getOnValidateResults().getGeneratedJs());
		}
		status.put("errors", errors);
		status.put("errorMessage", errorMessage);
		status.put("statusMessage", statusMessage);
		status.put("generatedJs", generatedJs);
		status.put("captchaTxt", "");
		status.put("formID", formId);
		Object tableName = mainContext.getForm().getTableName();
		if (tableName != null) {
			status.put("tableName", tableName);
		}
		status.put("wfInstanceList", wfInstanceList == null ? new ArrayList() : wfInstanceList);
		if (errors.isEmpty()) {
			DataObject added = record.getRecordContextValObj().getResultantObject();
			if (added != null) {
				status.put("addedDobj", added);
				if (toAddObject != null) {
					toAddObject.merge(added);
				}
			}
			status.put("recordContext", record);
		}
		return status;
	}

	/**
	 * Runs the on-commit (on success) actions of a record added by addRecord and returns the
	 * status with "onSuccParamsMap": the record's values ("workflowTemplateVars", the new record's
	 * id under ID) and the sub form records to resynchronise ("subFormRecsMapForReports"), and the
	 * actions' generated script under "generatedJs". A status without an added record is returned
	 * as it is.
	 */
	public static Hashtable executeOnCommitScript(Hashtable statusHash) throws Exception {
		Object recordObj = statusHash == null ? null : statusHash.get("recordContext");
		if (!(recordObj instanceof com.zoho.creator.chain.liveupdate.context.FormRecordContext)) {
			if (statusHash != null && !statusHash.containsKey("onSuccParamsMap")) {
				HashMap onSucc = new HashMap();
				onSucc.put("workflowTemplateVars", new Hashtable());
				onSucc.put("subFormRecsMapForReports", new HashMap());
				statusHash.put("onSuccParamsMap", onSucc);
			}
			return statusHash;
		}
		com.zoho.creator.chain.liveupdate.context.FormRecordContext record = (com.zoho.creator.chain.liveupdate.context.FormRecordContext) recordObj;
		com.zoho.creator.chain.liveupdate.context.LiveUpdateContext mainContext = record.getMainContext();
		List wfInstanceList = statusHash.get("wfInstanceList") instanceof List ? (List) statusHash.get("wfInstanceList") : new ArrayList();
		com.adventnet.appcreator.wel.execute.ClientInterfaceImpl clientObject = new com.adventnet.appcreator.wel.execute.ClientInterfaceImpl(mainContext.getApplicationId(),
				mainContext.getFormId(), Long.valueOf(mainContext.getSharedBy()), null);
		clientObject.setUserLocale(mainContext.getLocale());
		clientObject.setUserTimeZone(mainContext.getTimeZone());
		clientObject.setActionScriptType(2);
		Hashtable workflowReturn = new Hashtable();
		AppScriptUtil.executeOnCommit(record.getFormDetailsDO(), record.getRecordPKId(), wfInstanceList, mainContext.getApplicationId(), mainContext.getSharedByDisp(), mainContext.getAdminUserMailId(), mainContext.getLoginUserName(), mainContext.getLoginUserMailId(), mainContext.getIpAddress(), false, new Hashtable(), record.getFormDetailsDO(), record.getWorkflowTemplateVars(), record.getGlobalDO(), record.getRecordContextValObj().getResultantObject(), clientObject, workflowReturn, mainContext.getSharedBy());
		if (workflowReturn.get("generatedJs") != null) {
			statusHash.put("generatedJs", workflowReturn.get("generatedJs"));
		}
		Hashtable templateVars = new Hashtable();
		for (Map.Entry<String, Object> entry : ((Map<String, Object>) record.getWorkflowTemplateVars()).entrySet()) {
			if (entry.getKey() != null && entry.getValue() != null) {
				templateVars.put(entry.getKey(), entry.getValue());
			}
		}
		Object recordLinkId = record.getRecordLinkId();
		if (recordLinkId != null) {
			templateVars.put(DataModelConstants.LABEL_RECORDLINKID, recordLinkId);
		}
		HashMap subFormRecs = new HashMap();
		for (Map.Entry<Long, DataObject> sub : record.getRecordContextValObj().getSubFormDOMap().entrySet()) {
			List subRows = new ArrayList();
			List subIds = new ArrayList();
			com.zoho.creator.metaobject.ZCDBFormField field = MetaManagerBeanImpl.getInstance().getFormField(sub.getKey());
			Long subFormId = field == null || field.getRefForm() == null ? null : field.getRefForm().getFormId();
			if (subFormId == null) {
				continue;
			}
			String subTable = getFormTableName(subFormId);
			Iterator<Row> rows = sub.getValue().getRows(subTable);
			while (rows.hasNext()) {
				Row row = rows.next();
				subRows.add(row);
				subIds.add(row.get("ID"));
			}
			List entry = new ArrayList();
			entry.add(subRows);
			entry.add(subIds);
			entry.add(subFormId);
			entry.add(mainContext.getApplicationId());
			subFormRecs.put(sub.getKey(), entry);
		}
		HashMap onSucc = new HashMap();
		onSucc.put("workflowTemplateVars", templateVars);
		onSucc.put("subFormRecsMapForReports", subFormRecs);
		statusHash.put("onSuccParamsMap", onSucc);
		return statusHash;
	}

	/**
	 * Messages for the user after an add: "successMsg" and "successMsgDuration" (those set by the
	 * form's actions, else the form's own), "nexturl" (where the actions send the user),
	 * "alertMsg" and "infoMsg", and for an add made from a lookup field's "add new" (request
	 * parameter refFormCompId, the lookup field): "refColValue" (the new record's id),
	 * "formattedVal" (its value shown by the lookup) and "othRefCompStr" (the other lookup fields of
	 * the form on the same form, comma separated). All are strings, empty when not set.
	 */
	public static Hashtable getUserMsgsAndRefCompDetails(List wfInstanceList, Hashtable statusHash, HttpServletRequest request, String loginUser) {
		Hashtable msgs = new Hashtable();
		String successMsg = "";
		String duration = "";
		String nextUrl = "";
		Object recordObj = statusHash == null ? null : statusHash.get("recordContext");
		com.zoho.creator.chain.liveupdate.context.FormRecordContext record = recordObj instanceof com.zoho.creator.chain.liveupdate.context.FormRecordContext
				? (com.zoho.creator.chain.liveupdate.context.FormRecordContext) recordObj : null;
		if (record != null && record.getRecordContextResult().hasOnCommitResults()) {
			com.zoho.creator.chain.liveupdate.context.RecordContextResult.OnCommitResults commit = record.getRecordContextResult().getOnCommitResults();
			successMsg = text(commit.getSuccessMsg());
			duration = text(commit.getSuccessMsgDuration());
		}
		if (record != null && record.getRecordContextResult().hasOnCommitFormRuleResults()) {
			org.json.JSONObject next = record.getRecordContextResult().getOnCommitFormRuleResults().getNexturl();
			if (next != null) {
				nextUrl = next.optString("url", next.toString());
			}
			if (successMsg.isEmpty()) {
				successMsg = text(record.getRecordContextResult().getOnCommitFormRuleResults().getSuccessMsg());
			}
		}
		String alertMsg = "";
		String infoMsg = "";
		if (record != null && record.getRecordContextResult().hasOnValidateResults()) {
			com.zoho.creator.chain.liveupdate.context.RecordContextResult.OnValidateResults validate = record.getRecordContextResult().getOnValidateResults();
			alertMsg = validate.getAlertMessage() == null || validate.getAlertMessage().length() == 0 ? "" : validate.getAlertMessage().join("<br>").replace("\"", "");
			infoMsg = validate.getInfoMessage() == null || validate.getInfoMessage().length() == 0 ? "" : validate.getInfoMessage().toString();
		}
		String refColValue = "";
		String formattedVal = "";
		String othRefCompStr = "";
		String refFormCompId = request == null ? null : request.getParameter("refFormCompId");
		if (record != null && refFormCompId != null && refFormCompId.matches("\\d+")) {
			try {
				Object recordLinkId = record.getRecordLinkId();
				refColValue = text(recordLinkId);
				com.zoho.creator.metaobject.ZCDBFormField lookup = MetaManagerBeanImpl.getInstance().getFormField(Long.valueOf(refFormCompId));
				if (lookup != null) {
					Object shown = lookup.getRefFormField() == null ? null : record.getFieldValue(lookup.getRefFormField().getLabelName());
					formattedVal = shown == null ? refColValue : shown.toString();
					List others = new ArrayList();
					Iterator<? extends com.zoho.creator.metaobject.ZCDBFormField> fields = lookup.getForm().getFormFields();
					while (fields.hasNext()) {
						com.zoho.creator.metaobject.ZCDBFormField other = fields.next();
						if (!other.getFormComponentId().equals(lookup.getFormComponentId()) && other.getRefForm() != null && lookup.getRefForm() != null
								&& other.getRefForm().getFormId().equals(lookup.getRefForm().getFormId())) {
							others.add(other.getFormComponentId().toString());
						}
					}
					othRefCompStr = String.join(",", others);
				}
			} catch (Exception e) {
				LOGGER.log(Level.WARNING, "Unable to read the lookup details of the added record", e);
			}
		}
		msgs.put("successMsg", successMsg);
		msgs.put("successMsgDuration", duration);
		msgs.put("nexturl", nextUrl);
		msgs.put("alertMsg", alertMsg);
		msgs.put("infoMsg", infoMsg);
		msgs.put("refColValue", refColValue);
		msgs.put("formattedVal", formattedVal);
		msgs.put("othRefCompStr", othRefCompStr);
		return msgs;
	}

	/**
	 * Adds the rows of dataList (each a list of values in the order of headerList, the field link
	 * names) to the form through its live update chain. addEachRow keeps adding after a failed row;
	 * isBulk stores the rows as one bulk. The on-commit actions run unless sendMail is false for a
	 * bulk. Returns "ErrorList" (one "Row n: message" per failed row, empty when all were added) and
	 * "AddedCount".
	 */
	public static Hashtable addBulkRecords(HttpServletRequest request, Long formId, String owner, List headerList, List dataList, String loginUser,
			Boolean isBulk, Boolean addEachRow, String emailId, String adminMailId, String dateFormat, String timeZone, String mailSub, String mailContent,
			boolean sendMail, String htmlContent, Map attachments) throws Exception {
		com.zoho.creator.chain.liveupdate.context.LiveUpdateContext mainContext = newAddContext(request, formId, owner);
		mainContext.getConfiguration().setSkipRowOnError(Boolean.TRUE.equals(addEachRow) || Boolean.TRUE.equals(isBulk));
		mainContext.getConfiguration().setBulkRecordUpdate(Boolean.TRUE.equals(isBulk));
		mainContext.getConfiguration().setSkipOnCommit(!sendMail && Boolean.TRUE.equals(isBulk));
		List<com.zoho.creator.chain.liveupdate.context.FormRecordContext> records = new ArrayList<>();
		if (dataList != null) {
			for (Object rowObj : dataList) {
				List values = rowObj instanceof List ? (List) rowObj : new ArrayList();
				Hashtable valTable = new Hashtable();
				Hashtable mulValTable = new Hashtable();
				for (int i = 0; headerList != null && i < headerList.size() && i < values.size(); i++) {
					Object label = headerList.get(i);
					Object value = values.get(i);
					if (label == null || value == null) {
						continue;
					}
					if (value instanceof Collection) {
						List<String> many = new ArrayList<>();
						for (Object v : (Collection) value) {
							many.add(String.valueOf(v));
						}
						mulValTable.put(label.toString(), many.toArray(new String[0]));
					} else if (value instanceof String[]) {
						mulValTable.put(label.toString(), value);
					} else {
						valTable.put(label.toString(), value.toString());
					}
				}
				if (dateFormat != null) {
					valTable.put("dateFormat", dateFormat);
				}
				if (timeZone != null) {
					valTable.put("timeZone", timeZone);
				}
				com.zoho.creator.chain.liveupdate.context.FormRecordContext record = new com.zoho.creator.chain.liveupdate.context.FormRecordContext(mainContext, null);
				record.setValueTable(valTable);
				record.setMultiValueTable(mulValTable);
				record.setErrorValueTable(new Hashtable());
				record.setRowNumber(Integer.valueOf(records.size() + 1));
				records.add(record);
			}
		}
		List errorList = new ArrayList();
		int added = 0;
		if (!records.isEmpty()) {
			runAddChain(mainContext, records);
			for (int i = 0; i < records.size(); i++) {
				List errors = recordErrors(mainContext, records.get(i));
				if (errors.isEmpty()) {
					added++;
				} else {
					for (Object error : errors) {
						errorList.add("Row " + (i + 1) + ": " + error);
					}
				}
			}
		}
		LOGGER.log(Level.INFO, "{0} of {1} rows added to form {2} by {3}", new Object[] {added, records.size(), formId, loginUser});
		Hashtable result = new Hashtable();
		result.put("ErrorList", errorList);
		result.put("AddedCount", Integer.valueOf(added));
		return result;
	}

	// ---------------------------------------------------------------------------------------------
	// Record values for scripts (workflow template variables)
	// ---------------------------------------------------------------------------------------------

	private static final String RECORD_LINK_COLUMN = "RECORD_LINK_ID";

	/**
	 * A submitted text value as the script sees it, by the generic type of its field (see
	 * DataModelConstants.getGenericType): long, decimal, date (in dateFormat, with or without
	 * time, read in timeZone), boolean, string; list types give a list of such values. A value
	 * that does not read as its type stays text.
	 */
	private static Object typedValue(Object raw, String genericType, String dateFormat, String timeZone) {
		if (raw == null) {
			return null;
		}
		if (genericType != null && genericType.startsWith("list_")) {
			String elementType = genericType.substring("list_".length());
			List list = new ArrayList();
			if (raw instanceof Object[]) {
				for (Object o : (Object[]) raw) {
					addIfNotNull(list, typedValue(o, elementType, dateFormat, timeZone));
				}
			} else if (raw instanceof Collection) {
				for (Object o : (Collection) raw) {
					addIfNotNull(list, typedValue(o, elementType, dateFormat, timeZone));
				}
			} else {
				addIfNotNull(list, typedValue(raw, elementType, dateFormat, timeZone));
			}
			return list;
		}
		if (raw instanceof Object[]) {
			Object[] values = (Object[]) raw;
			return values.length == 0 ? null : typedValue(values[0], genericType, dateFormat, timeZone);
		}
		if (!(raw instanceof String)) {
			return raw;
		}
		String text = ((String) raw).trim();
		if (text.isEmpty()) {
			return DataModelConstants.STRING_TYPE.equals(genericType) || genericType == null ? raw : null;
		}
		try {
			if (DataModelConstants.NUMBER_TYPE.equals(genericType)) {
				return Long.valueOf(text.replace(",", ""));
			}
			if (DataModelConstants.DECIMAL_TYPE.equals(genericType)) {
				return new BigDecimal(text.replace(",", ""));
			}
			if (DataModelConstants.BOOLEAN_TYPE.equals(genericType)) {
				return Boolean.valueOf("true".equalsIgnoreCase(text) || "on".equalsIgnoreCase(text) || "1".equals(text));
			}
			if (DataModelConstants.DATETIME_TYPE.equals(genericType)) {
				String format = dateFormat == null || dateFormat.isEmpty() ? "dd-MMM-yyyy" : dateFormat;
				java.util.TimeZone zone = java.util.TimeZone.getTimeZone(timeZone == null ? DataModelConstants.DEFAULTTIMEZONE : timeZone);
				for (String pattern : new String[] {format + " HH:mm:ss", format + " HH:mm", format}) {
					SimpleDateFormat parser = new SimpleDateFormat(pattern, Locale.ENGLISH);
					parser.setTimeZone(zone);
					parser.setLenient(false);
					java.text.ParsePosition pos = new java.text.ParsePosition(0);
					java.util.Date date = parser.parse(text, pos);
					if (date != null && pos.getIndex() == text.length()) {
						return pattern.equals(format) ? new java.sql.Date(date.getTime()) : new Timestamp(date.getTime());
					}
				}
				return raw;
			}
		} catch (NumberFormatException e) {
			return raw;
		}
		return raw;
	}

	private static void addIfNotNull(List list, Object value) {
		if (value != null) {
			list.add(value);
		}
	}

	/** Generic type of a form field row: its number field's decimals decide between long and decimal. */
	private static String genericTypeOf(DataObject formDetails, Row fcRow) throws DataAccessException {
		Integer type = (Integer) fcRow.get("COMPONENT_TYPE");
		int decimals = -1;
		Row numRow = formDetails.getRow("Form_Number_Field",
				new Criteria(new Column("Form_Number_Field", "FORM_COMPONENT_ID"), fcRow.get("FORM_COMPONENT_ID"), QueryConstants.EQUAL));
		if (numRow != null && numRow.get("DECIMAL_LENGTH") instanceof Number) {
			decimals = ((Number) numRow.get("DECIMAL_LENGTH")).intValue();
		}
		return DataModelConstants.getGenericType(type, decimals);
	}

	/**
	 * Values of a submitted record as the form's scripts see them: for each field of the form
	 * (formDetails' Form_Component rows) its submitted value (valueTable, or multiValueTable for
	 * fields with several values) typed by the field (lookup fields by the field they show,
	 * refFieldDetails), plus the admin and login details. Fields without a value are left out.
	 */
	public static Hashtable getWorkFlowTemplateVars(Long appId, DataObject formDetails, Hashtable valueTable, Hashtable multiValueTable,
			com.adventnet.appcreator.wel.util.FormFieldDetails refFieldDetails, String sharedByDisp, String adminMailId, String loginUser, String loginMailId,
			String ipAddress, DataObject formComponents, com.adventnet.appcreator.wel.execute.ClientInterfaceImpl clientObject) throws Exception {
		Hashtable vars = new Hashtable();
		Row appRow = getWebApplicationRow(appId);
		String dateFormat = appRow == null ? null : (String) appRow.get("DATE_FORMAT");
		String timeZone = appRow == null ? null : (String) appRow.get("TIME_ZONE");
		if (valueTable != null && valueTable.get("dateFormat") instanceof String) {
			dateFormat = (String) valueTable.get("dateFormat");
		}
		DataObject fields = formComponents != null && formComponents.containsTable("Form_Component") ? formComponents : formDetails;
		Map refTypes = refFieldDetails == null || refFieldDetails.getFieldDetails() == null ? new HashMap() : refFieldDetails.getFieldDetails();
		Iterator<Row> rows = fields.getRows("Form_Component");
		while (rows.hasNext()) {
			Row fcRow = rows.next();
			String label = (String) fcRow.get("LABEL_NAME");
			int type = intOf(fcRow.get("COMPONENT_TYPE"));
			if (label == null || type == 14 || type == 35) {
				continue;
			}
			Object multi = multiValueTable == null ? null : multiValueTable.get(label);
			Object single = valueTable == null ? null : valueTable.get(label);
			Object raw = single != null && !(multi instanceof Object[] && ((Object[]) multi).length > 1) ? single : multi;
			if (raw == null) {
				continue;
			}
			String genericType = refTypes.containsKey(label) ? String.valueOf(refTypes.get(label)) : genericTypeOf(fields, fcRow);
			if (raw instanceof String[] && ((String[]) raw).length > 1 && !genericType.startsWith("list_")) {
				genericType = "list_" + genericType;
			}
			Object value = typedValue(raw, genericType, dateFormat, timeZone);
			if (value != null) {
				vars.put(label, value);
			}
		}
		AppScriptUtil.setAdminAndLoginDetails(vars, sharedByDisp, adminMailId, loginUser, loginMailId, ipAddress);
		return vars;
	}

	/**
	 * As the shorter getWorkFlowTemplateVars, for the live update chain: the admin is given by
	 * zuid and display name, the login user by zuid, name and mail; the record's added and modified
	 * locations are put under Added_Location and Modified_Location when known.
	 */
	public static Hashtable getWorkFlowTemplateVars(Long appId, DataObject formDetails, Hashtable valueTable, Hashtable multiValueTable,
			com.adventnet.appcreator.wel.util.FormFieldDetails refFieldDetails, String sharedBy, String sharedByDisp, String adminMailId, String loginUserZuid,
			String loginUserName, String loginMailId, String ipAddress, DataObject formComponents, Timestamp modifiedTime, boolean isCreatorDB,
			com.adventnet.appcreator.wel.execute.ClientInterfaceImpl clientObject, boolean isApi, boolean isEmailData, boolean mapSubformAsLookup,
			com.adventnet.appcreator.forms.CompositeData addedLocation, com.adventnet.appcreator.forms.CompositeData modifiedLocation) throws Exception {
		Hashtable vars = getWorkFlowTemplateVars(appId, formDetails, valueTable, multiValueTable, refFieldDetails, sharedByDisp, adminMailId, loginUserName,
				loginMailId, ipAddress, formComponents, clientObject);
		if (addedLocation != null) {
			vars.put("Added_Location", addedLocation);
		}
		if (modifiedLocation != null) {
			vars.put("Modified_Location", modifiedLocation);
		}
		return vars;
	}

	/**
	 * Values of stored records for the form's scripts: for each record link id of the list the
	 * record's row in recordsDO (its RECORD_LINK_ID) is read with all fields of the form (see
	 * AppScriptUtil.getWorkflowTemplateVars), with the admin and login details of
	 * workflowTempHash and the id under ID. Returns record link id to its values.
	 */
	public static HashMap getWorkflowTemplateVars(Hashtable workflowTempHash, DataObject recordsDO, String baseTableName, Long formId, DataObject formDetails,
			List recordLinkIds, com.adventnet.appcreator.wel.execute.ClientInterfaceImpl clientObject) throws Exception {
		HashMap result = new HashMap();
		List<Long> formCompIds = new ArrayList<>();
		Iterator<Row> fcRows = formDetails.getRows("Form_Component");
		while (fcRows.hasNext()) {
			Row fcRow = fcRows.next();
			int type = intOf(fcRow.get("COMPONENT_TYPE"));
			if (type != 14 && type != 35 && type != 23 && fcRow.get("FORM_COMPONENT_ID") != null) {
				formCompIds.add((Long) fcRow.get("FORM_COMPONENT_ID"));
			}
		}
		com.zoho.creator.metaobject.instance.ZCForm form = (com.zoho.creator.metaobject.instance.ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
		String pkColumn = form.getPKColumnName();
		for (Object linkId : recordLinkIds == null ? new ArrayList() : recordLinkIds) {
			Row recordRow = recordsDO.getRow(baseTableName, new Criteria(new Column(baseTableName, RECORD_LINK_COLUMN), linkId, QueryConstants.EQUAL));
			if (recordRow == null) {
				continue;
			}
			Hashtable vars = AppScriptUtil.getWorkflowTemplateVars(formId, formCompIds, (Long) recordRow.get(pkColumn));
			if (workflowTempHash != null) {
				vars.putAll(workflowTempHash);
			}
			vars.put(DataModelConstants.LABEL_RECORDLINKID, linkId);
			result.put(linkId, vars);
		}
		return result;
	}

	/**
	 * Composite fields (name, address) of the form as the scripts see them: under the field's name
	 * a map of its parts, each part's submitted value (valueTable) or else its stored one
	 * (updatedRow).
	 */
	public static void getGroupWorkFlowTemplateVars(Hashtable valueTable, com.zoho.creator.metaobject.instance.ZCForm form, Hashtable workflowTemplateVars,
			Row updatedRow) throws Exception {
		Iterator fields = form.getFormFields();
		while (fields.hasNext()) {
			com.zoho.creator.metaobject.ZCDBFormField field = (com.zoho.creator.metaobject.ZCDBFormField) fields.next();
			if (!field.isCompositeField()) {
				continue;
			}
			HashMap parts = new HashMap();
			for (Object partObj : field.getGroupFields().values()) {
				com.zoho.creator.metaobject.ZCDBFormField part = (com.zoho.creator.metaobject.ZCDBFormField) partObj;
				Object value = valueTable == null ? null : valueTable.get(part.getLabelName());
				if (value == null && updatedRow != null && part.getColumnName() != null) {
					value = updatedRow.get(part.getColumnName());
				}
				if (value != null) {
					parts.put(part.getLabelName(), stringValue(value));
				}
			}
			if (!parts.isEmpty()) {
				workflowTemplateVars.put(field.getLabelName(), parts);
			}
		}
	}

	/**
	 * A chosen value of the lookup field labelName as the scripts see it, typed by the field the
	 * lookup shows (refFieldDetails) in the valueTable's dateFormat and timeZone. For a lookup with
	 * several values the value is added to those already in workflowTemplateVars, and the list is
	 * returned.
	 */
	public static Object getFieldValue(Hashtable valueTable, com.adventnet.appcreator.wel.util.FormFieldDetails refFieldDetails, Hashtable workflowTemplateVars,
			String labelName, String pickValue) {
		Object type = refFieldDetails == null || refFieldDetails.getFieldDetails() == null ? null : refFieldDetails.getFieldDetails().get(labelName);
		String genericType = type == null ? DataModelConstants.STRING_TYPE : type.toString();
		String dateFormat = valueTable == null ? null : (String) valueTable.get("dateFormat");
		String timeZone = valueTable == null ? null : (String) valueTable.get("timeZone");
		if (genericType.startsWith("list_")) {
			List values = new ArrayList();
			Object current = workflowTemplateVars == null ? null : workflowTemplateVars.get(labelName);
			if (current instanceof Collection) {
				values.addAll((Collection) current);
			}
			addIfNotNull(values, typedValue(pickValue, genericType.substring("list_".length()), dateFormat, timeZone));
			return values;
		}
		Object value = typedValue(pickValue, genericType, dateFormat, timeZone);
		return value == null ? pickValue : value;
	}

	/**
	 * Runs the on-edit validation script of the form (the action's workflow when an action is
	 * given, else the form's event 12 action) over the record's values and returns valueTable with
	 * the values the script changed. With the record's chain context the chain's own runner is
	 * used. A script that fails stops the edit (OnSubmitException, message errorMsg). Each run adds
	 * its print log, 0 and 12 to wfInstanceList.
	 */
	public static Hashtable executeOnEditSubmit(String loginUserZuid, String sharedBy, String adminMailId, String loginMailId, String ipAddress,
			Hashtable workflowTemplateVars, DataObject formDetails, List wfInstanceList, String errorMsg, Hashtable valueTable, Long appId, Long formId,
			Hashtable multiValueTable, Long recordPk, String loginUserName, String sharedByDisp,
			com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions wfAction, com.zoho.creator.chain.liveupdate.context.FormRecordContext recordContext) throws Exception {
		Hashtable values = valueTable == null ? new Hashtable() : valueTable;
		if (wfAction == null && recordContext != null) {
			com.zoho.creator.chain.liveupdate.util.DelugeScriptUtil.executeOnEditSubmit(recordContext, wfInstanceList);
			for (Map.Entry<String, Object> entry : recordContext.getFieldValues().entrySet()) {
				putScriptValue(values, multiValueTable, entry.getKey(), entry.getValue());
			}
			return values;
		}
		Long workflowId = wfAction != null ? wfAction.getWorkflowTemplateId() : null;
		if (workflowId == null) {
			Row action = formDetails == null ? null : formDetails.getRow("FormAction", new Criteria(new Column("FormAction", "EVENT"), Integer.valueOf(12), QueryConstants.EQUAL));
			if (action == null) {
				action = getCachedPer().get("FormAction", new Criteria(new Column("FormAction", "FORM_ID"), formId, QueryConstants.EQUAL)
						.and(new Criteria(new Column("FormAction", "EVENT"), Integer.valueOf(12), QueryConstants.EQUAL))).getFirstRow("FormAction");
			}
			workflowId = action == null ? null : (Long) action.get("WORKFLOW_ID");
		}
		if (workflowId == null) {
			return values;
		}
		Row template = getCachedPer().get("Workflow_Templates", new Criteria(new Column("Workflow_Templates", "WORKFLOW_TEMPLATE_ID"), workflowId, QueryConstants.EQUAL))
				.getFirstRow("Workflow_Templates");
		String workflowName = template == null ? null : (String) template.get("WORKFLOW_NAME");
		com.adventnet.appcreator.wel.execute.ClientInterfaceImpl clientObject = new com.adventnet.appcreator.wel.execute.ClientInterfaceImpl(appId, formId, Long.valueOf(sharedBy), null);
		clientObject.setUserTimeZone(AppScriptUtil.getUserTimeZoneFromIAM(sharedBy));
		clientObject.setActionScriptType(12);
		clientObject.setInvokedBy("creator");
		if (recordPk != null) {
			clientObject.setEditRecordDetails(true, recordPk);
		}
		Hashtable vars = new Hashtable();
		if (workflowTemplateVars != null) {
			vars.putAll(workflowTemplateVars);
		}
		AppScriptUtil.setAdminAndLoginDetails(vars, sharedByDisp, adminMailId, loginUserName, loginMailId, ipAddress);
		com.adventnet.appcreator.wel.execute.ExecuteWorkFlow exec = new com.adventnet.appcreator.wel.execute.ExecuteWorkFlow();
		try {
			exec.start("appcreatorgen", workflowId, vars, clientObject, true, true, new com.zoho.creator.connections.ConnectionInterfaceImpl(appId));
			if (workflowName != null && workflowTemplateVars != null) {
				for (Object key : workflowTemplateVars.keySet()) {
					Object changed = exec.getMessage().getTemplateData(workflowName, key.toString());
					if (changed != null) {
						putScriptValue(values, multiValueTable, key.toString(), changed);
					}
				}
			}
		} catch (Exception e) {
			if (e instanceof com.adventnet.appcreator.util.OnSubmitException) {
				throw e;
			}
			String failed = getMessage(getLocale((HttpServletRequest) null), "zc.formlive.failedtoupdate");
			throw new com.adventnet.appcreator.util.OnSubmitException(errorMsg == null || errorMsg.isEmpty() ? "<strong>" + failed + "</strong>" : errorMsg,
					"<strong>" + failed + "</strong>", e, exec.getMessage() == null ? "" : exec.getMessage().getGeneratedJS());
		} finally {
			if (wfInstanceList != null && exec.getMessage() != null) {
				wfInstanceList.add(exec.getMessage().getPrintLogMap());
				wfInstanceList.add(Long.valueOf(0L));
				wfInstanceList.add(Integer.valueOf(12));
			}
		}
		return values;
	}

	/** A value a script set, back into the submitted values: lists as several values, dates as stored, the rest as text. */
	private static void putScriptValue(Hashtable values, Hashtable multiValues, String label, Object value) {
		if (label == null || value == null) {
			return;
		}
		if (value instanceof Collection || value instanceof Object[]) {
			Collection items = value instanceof Collection ? (Collection) value : java.util.Arrays.asList((Object[]) value);
			String[] texts = new String[items.size()];
			int i = 0;
			for (Object item : items) {
				texts[i++] = String.valueOf(item);
			}
			if (multiValues != null) {
				multiValues.put(label, texts);
			} else {
				values.put(label, texts);
			}
		} else if (value instanceof java.util.Date) {
			values.put(label, value);
		} else {
			values.put(label, value.toString());
		}
	}

	// ---------------------------------------------------------------------------------------------
	// Form descriptions
	// ---------------------------------------------------------------------------------------------

	public static JSONObject getFormJson(DataObject formDetails, String sharedBy, String loginUser, String ipAddress) throws Exception {
		return getFormJson(formDetails, sharedBy, loginUser, ipAddress, null, false, true, true, false, null);
	}

	public static JSONObject getFormJson(DataObject formDetails, String sharedBy, String loginUser, String ipAddress, String metaDataType,
			boolean nativeClient, boolean withChoices, boolean withHidden, boolean combinedLookup) throws Exception {
		return getFormJson(formDetails, sharedBy, loginUser, ipAddress, metaDataType, nativeClient, withChoices, withHidden, combinedLookup, null);
	}

	/**
	 * The form of formDetails (its Form, Page_Component and Form_Component rows, as read for a
	 * form link id) as JSON: "formid" (text), "labelname", "DisplayName", "Description" and
	 * "Fields", one object per field in order: "FieldName", "DisplayName", "Type" (component type;
	 * with nativeClient also "TypeName"), "Reqd", "Unique", "Hidden", "SequenceNumber",
	 * "Tooltip" (with metaDataType "complete"), "Choices" (select fields, withChoices), for lookups
	 * "RefFormID" and with combinedLookup "RefFieldName", and "Initial" (the value of initialValues
	 * for the field). Hidden fields only withHidden; layout-only fields (plain text, section) are
	 * left out for native clients.
	 */
	public static JSONObject getFormJson(DataObject formDetails, String sharedBy, String loginUser, String ipAddress, String metaDataType,
			boolean nativeClient, boolean withChoices, boolean withHidden, boolean combinedLookup, HashMap initialValues) throws Exception {
		JSONObject json = new JSONObject();
		Row formRow = formDetails.getFirstRow("Form");
		if (formRow == null) {
			return json;
		}
		Object formId = formRow.get("FORM_ID");
		Row compRow = rowById(formDetails, "Page_Component", "PAGE_COMPONENT_ID", formId);
		json.put("formid", String.valueOf(formId));
		json.put("formLinkId", String.valueOf(formRow.get("FORM_LINK_ID")));
		if (compRow != null) {
			json.put("labelname", compRow.get("COMPONENT_NAME"));
			json.put("DisplayName", compRow.get("DISPLAY_NAME"));
			json.put("Description", compRow.get("DESCRIPTION") == null ? "" : compRow.get("DESCRIPTION"));
		}
		List<Row> fields = new ArrayList<>();
		Iterator<Row> rows = formDetails.getRows("Form_Component", new Criteria(new Column("Form_Component", "FORM_ID"), formId, QueryConstants.EQUAL));
		while (rows.hasNext()) {
			fields.add(rows.next());
		}
		fields.sort((a, b) -> Integer.compare(intOf(a.get("SEQUENCE_NUMBER")), intOf(b.get("SEQUENCE_NUMBER"))));
		org.json.JSONArray array = new org.json.JSONArray();
		boolean complete = "complete".equalsIgnoreCase(metaDataType);
		for (Row field : fields) {
			int type = intOf(field.get("COMPONENT_TYPE"));
			boolean hidden = Boolean.TRUE.equals(field.get("IS_HIDDEN"));
			if ((hidden && !withHidden) || (nativeClient && (type == 14 || type == 35))) {
				continue;
			}
			Object fcId = field.get("FORM_COMPONENT_ID");
			JSONObject item = new JSONObject();
			item.put("FieldName", field.get("LABEL_NAME"));
			item.put("DisplayName", field.get("DISPLAY_NAME"));
			item.put("Type", type);
			if (nativeClient) {
				item.put("TypeName", typeName(type));
			}
			item.put("Reqd", Boolean.TRUE.equals(field.get("IS_MANDATORY")));
			item.put("Unique", Boolean.TRUE.equals(field.get("IS_UNIQUE")));
			item.put("Hidden", hidden);
			item.put("SequenceNumber", intOf(field.get("SEQUENCE_NUMBER")));
			if (complete) {
				item.put("Tooltip", field.get("DESCRIPTION") == null ? "" : field.get("DESCRIPTION"));
			}
			if (withChoices) {
				List<Row> choices = new ArrayList<>();
				Iterator<Row> choiceRows = formDetails.getRows("Form_Picklist_Value", new Criteria(new Column("Form_Picklist_Value", "FORM_COMPONENT_ID"), fcId, QueryConstants.EQUAL));
				while (choiceRows.hasNext()) {
					choices.add(choiceRows.next());
				}
				if (choices.isEmpty() && PICK_LIST_TYPES.contains(Integer.valueOf(type))) {
					Iterator<Row> stored = getCachedPer().get("Form_Picklist_Value", new Criteria(new Column("Form_Picklist_Value", "FORM_COMPONENT_ID"), fcId, QueryConstants.EQUAL)).getRows("Form_Picklist_Value");
					while (stored.hasNext()) {
						choices.add(stored.next());
					}
				}
				if (!choices.isEmpty()) {
					choices.sort((a, b) -> Integer.compare(intOf(a.get("SEQUENCE_NUMBER")), intOf(b.get("SEQUENCE_NUMBER"))));
					org.json.JSONArray values = new org.json.JSONArray();
					for (Row choice : choices) {
						values.put(choice.get("OPTION_VALUE"));
					}
					item.put("Choices", values);
				}
			}
			Row option = rowById(formDetails, "Form_Select_Option", "FORM_COMPONENT_ID", fcId);
			if (option != null && option.get("REF_FORM_COMPONENT_ID") != null) {
				Row refField = getFormComponentRow((Long) option.get("REF_FORM_COMPONENT_ID"));
				if (refField != null) {
					item.put("RefFormID", String.valueOf(refField.get("FORM_ID")));
					if (combinedLookup) {
						item.put("RefFieldName", refField.get("LABEL_NAME"));
					}
				}
			}
			Object initial = initialValues == null ? null : initialValues.get(field.get("LABEL_NAME"));
			if (initial != null) {
				item.put("Initial", initial instanceof Collection ? new org.json.JSONArray((Collection) initial) : initial);
			}
			array.put(item);
		}
		json.put("Fields", array);
		LOGGER.log(Level.FINE, "Form {0} described for {1} of {2} from {3}", new Object[] {formId, loginUser, sharedBy, ipAddress});
		return json;
	}

	private static String typeName(int componentType) {
		try {
			return com.zoho.creator.metaobject.ZCDBFormField.ComponentType.fromValue(componentType).name().toLowerCase(Locale.ROOT);
		} catch (RuntimeException e) {
			return String.valueOf(componentType);
		}
	}

	/**
	 * The rich text field's editor tools into fieldPropMap: "richTextOptions" (the enabled tool
	 * numbers, Form_RichTextEditor_Options of the field in formCompDetails or else stored) and
	 * "richTextTools" (their editor buttons, as JSON text). Returns the map.
	 */
	public static HashMap getRichTextTools(HashMap fieldPropMap, DataObject formCompDetails, Row formCompRow) throws Exception {
		Object fcId = formCompRow.get("FORM_COMPONENT_ID");
		Criteria crit = new Criteria(new Column("Form_RichTextEditor_Options", "FORM_COMPONENT_ID"), fcId, QueryConstants.EQUAL);
		Iterator<Row> rows = formCompDetails == null ? null : formCompDetails.getRows("Form_RichTextEditor_Options", crit);
		if (rows == null || !rows.hasNext()) {
			rows = getCachedPer().get("Form_RichTextEditor_Options", crit).getRows("Form_RichTextEditor_Options");
		}
		List<Integer> options = new ArrayList<>();
		while (rows.hasNext()) {
			Row row = rows.next();
			if (!Boolean.FALSE.equals(row.get("IS_ENABLED")) && row.get("TOOL_VALUE") instanceof Number) {
				options.add(Integer.valueOf(((Number) row.get("TOOL_VALUE")).intValue()));
			}
		}
		java.util.Collections.sort(options);
		HashMap map = fieldPropMap == null ? new HashMap() : fieldPropMap;
		map.put("richTextOptions", options);
		map.put("richTextTools", com.zoho.creator.live.util.LiveUtil.RTTools.getTools(options).toString());
		return map;
	}

	// ---------------------------------------------------------------------------------------------
	// Live mode helpers
	// ---------------------------------------------------------------------------------------------

	/**
	 * Criteria of a report filter on a date (10) or date-time (22) field for the day given in
	 * dateFormat: the date itself, or every time of that day in the application's time zone. A
	 * value that is not a date of that format is compared as it is.
	 */
	public static com.zoho.creator.cpa.query.criteria.FieldCriteria getFieldCriteriaForDateCrit(Long formCompId, Integer compType, String value, String timeZone,
			String dateFormat) {
		com.zoho.creator.cpa.field.FormField field = com.zoho.creator.cpa.field.FormField.getInstance(formCompId);
		java.util.TimeZone zone = java.util.TimeZone.getTimeZone(timeZone == null ? DataModelConstants.DEFAULTTIMEZONE : timeZone);
		SimpleDateFormat parser = new SimpleDateFormat(dateFormat == null ? "dd-MMM-yyyy" : dateFormat, Locale.ENGLISH);
		parser.setTimeZone(zone);
		parser.setLenient(false);
		java.util.Date day;
		try {
			day = parser.parse(value == null ? "" : value.trim());
		} catch (java.text.ParseException e) {
			return new com.zoho.creator.cpa.query.criteria.FieldCriteria(field, value, com.zoho.creator.cpa.operator.BasicFieldOperator.EQUAL);
		}
		if (compType == null || compType.intValue() != 22) {
			return new com.zoho.creator.cpa.query.criteria.FieldCriteria(field, new java.sql.Date(day.getTime()), com.zoho.creator.cpa.operator.BasicFieldOperator.EQUAL);
		}
		java.util.Calendar cal = java.util.Calendar.getInstance(zone);
		cal.setTime(day);
		cal.set(java.util.Calendar.HOUR_OF_DAY, 0);
		cal.set(java.util.Calendar.MINUTE, 0);
		cal.set(java.util.Calendar.SECOND, 0);
		cal.set(java.util.Calendar.MILLISECOND, 0);
		Timestamp start = new Timestamp(cal.getTimeInMillis());
		cal.add(java.util.Calendar.DAY_OF_MONTH, 1);
		Timestamp end = new Timestamp(cal.getTimeInMillis() - 1);
		return new com.zoho.creator.cpa.query.criteria.FieldCriteria(field, new Object[] {start, end}, com.zoho.creator.cpa.operator.BasicFieldOperator.BETWEEN);
	}

	/**
	 * For a request from a phone or tablet (not on the mobile site): the device's details
	 * ("deviceInfo", see getDeviceInfo), "isIpad" and "isMobileDevice" as request attributes, and
	 * responses that vary by User-Agent.
	 */
	public static void doMobileOperations(HttpServletRequest request, javax.servlet.http.HttpServletResponse response) {
		String userAgent = request.getHeader("User-Agent");
		request.setAttribute("deviceInfo", getDeviceInfo(userAgent));
		request.setAttribute("isIpad", Boolean.valueOf(isIpad(request)));
		request.setAttribute("isMobileDevice", Boolean.TRUE);
		if (response != null) {
			response.addHeader("Vary", "User-Agent");
		}
	}

	/**
	 * A report named viewLinkName that is not one of appLinkName's but lies over the form of a
	 * blank sub form of it (a sub form field of one of its forms refers to the report's form): the
	 * rows of the application that holds the report (WebApplication and Page_Component). Empty
	 * otherwise.
	 */
	public static DataObject checkForBlankSubformView(String appLinkName, String viewLinkName) throws DataAccessException {
		DataObject empty = getPersistence().constructDataObject();
		Long appId = getAppId(appLinkName, (String) null);
		if (appId == null || viewLinkName == null) {
			return empty;
		}
		SelectQuery query = new SelectQueryImpl(new Table("Page_Component"));
		query.addSelectColumn(new Column("Page_Component", "*"));
		query.addSelectColumn(new Column("Sub_View", "*"));
		query.addSelectColumn(new Column("WebApplication", "*"));
		query.addJoin(new Join("Page_Component", "Sub_View", new String[] {"PAGE_COMPONENT_ID"}, new String[] {"VIEW_ID"}, Join.INNER_JOIN));
		query.addJoin(new Join("Page_Component", "WebApplication", new String[] {"APPLICATION_ID"}, new String[] {"APPLICATION_ID"}, Join.INNER_JOIN));
		query.setCriteria(new Criteria(new Column("Page_Component", "COMPONENT_NAME"), viewLinkName, QueryConstants.EQUAL)
				.and(new Criteria(new Column("Page_Component", "APPLICATION_ID"), appId, QueryConstants.NOT_EQUAL)));
		DataObject views = getCachedPer().get(query);
		Iterator<Row> subViews = views.getRows("Sub_View");
		List formIds = getFormIdsForAppId(appId);
		while (subViews.hasNext()) {
			Row subView = subViews.next();
			Object viewFormId = subView.get("FORM_ID");
			SelectQuery refs = new SelectQueryImpl(new Table("Form_Select_Option"));
			refs.addSelectColumn(new Column("Form_Select_Option", "*"));
			refs.addSelectColumn(new Column("Form_Component", "*"));
			refs.addJoin(new Join("Form_Select_Option", "Form_Component", new String[] {"FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, Join.INNER_JOIN));
			refs.addJoin(new Join(new Table("Form_Select_Option"), new Table("Form_Component", "RefComp"), new String[] {"REF_FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, Join.INNER_JOIN));
			refs.setCriteria(new Criteria(new Column("RefComp", "FORM_ID"), viewFormId, QueryConstants.EQUAL));
			List referring = longColumn(getCachedPer().get(refs), "Form_Component", "FORM_ID");
			for (Object formId : referring) {
				if (formIds.contains(formId)) {
					Row compRow = rowById(views, "Page_Component", "PAGE_COMPONENT_ID", subView.get("VIEW_ID"));
					DataObject result = getPersistence().constructDataObject();
					result.addRow((Row) compRow.clone());
					result.addRow((Row) rowById(views, "WebApplication", "APPLICATION_ID", compRow.get("APPLICATION_ID")).clone());
					return result;
				}
			}
		}
		return empty;
	}

	/**
	 * The new field as a column of the form's auto report: a View_Component (named displayName)
	 * and a SubView_Components row of the report's sub view, added to dobj (stored by the caller);
	 * first puts it before the report's other columns, else after them.
	 */
	public static void addViCompForAutoView(Long viewId, Long subViewId, Row formComponentRow, DataObject dobj, String displayName, boolean first) throws DataAccessException {
		DataObject columns = getPersistence().get("View_Component", new Criteria(new Column("View_Component", "VIEW_ID"), viewId, QueryConstants.EQUAL));
		int last = 0;
		Iterator<Row> rows = columns.getRows("View_Component");
		List<Row> existing = new ArrayList<>();
		while (rows.hasNext()) {
			Row row = rows.next();
			existing.add(row);
			last = Math.max(last, intOf(row.get("SEQUENCE_NUMBER")));
		}
		if (first) {
			for (Row row : existing) {
				row.set("SEQUENCE_NUMBER", Integer.valueOf(intOf(row.get("SEQUENCE_NUMBER")) + 1));
				columns.updateRow(row);
			}
			getPersistence().update(columns);
		}
		Row viewComp = new Row("View_Component");
		viewComp.set("VIEW_ID", viewId);
		viewComp.set("SEQUENCE_NUMBER", Integer.valueOf(first ? 1 : last + 1));
		viewComp.set("DISPLAY_NAME", displayName == null ? formComponentRow.get("DISPLAY_NAME") : displayName);
		dobj.addRow(viewComp);
		Row subViewComp = new Row("SubView_Components");
		subViewComp.set("SUBVIEW_ID", subViewId);
		subViewComp.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		subViewComp.set("VIEW_COMPONENT_ID", viewComp.get("VIEW_COMPONENT_ID"));
		dobj.addRow(subViewComp);
	}

	/**
	 * The constants of DataModelConstants (its public static final text and number fields) as the
	 * request attribute "DataModelConstants", name to value, for the live pages.
	 */
	public static void setDataModelConstants(HttpServletRequest request) {
		Map<String, Object> constants = DATA_MODEL_CONSTANTS;
		if (constants == null) {
			constants = new HashMap<>();
			for (java.lang.reflect.Field field : DataModelConstants.class.getFields()) {
				int mod = field.getModifiers();
				if (java.lang.reflect.Modifier.isStatic(mod) && java.lang.reflect.Modifier.isFinal(mod)
						&& (field.getType() == String.class || field.getType().isPrimitive() || Number.class.isAssignableFrom(field.getType()))) {
					try {
						constants.put(field.getName(), field.get(null));
					} catch (IllegalAccessException e) {
						LOGGER.log(Level.FINE, "Constant " + field.getName() + " not readable", e);
					}
				}
			}
			constants = java.util.Collections.unmodifiableMap(constants);
			DATA_MODEL_CONSTANTS = constants;
		}
		request.setAttribute("DataModelConstants", constants);
	}

	private static volatile Map<String, Object> DATA_MODEL_CONSTANTS;

	/**
	 * The distinct users (values of the users field's column) of the records of the field's form
	 * matching the criteria (the report's view criteria included by the caller).
	 */
	public static List getDistinctUsersFromRecords(com.zoho.creator.metaobject.instance.ZCFormField field, Object view, Criteria criteria) throws Exception {
		String table = field.getTableName();
		String column = field.getColumnName();
		SelectQuery query = new SelectQueryImpl(new Table(table));
		query.addSelectColumn(new Column(table, "*"));
		if (criteria != null) {
			query.setCriteria(criteria);
		}
		DataObject dobj = getPersistenceLite().get(query);
		java.util.LinkedHashSet<Object> ids = new java.util.LinkedHashSet<>();
		Iterator<Row> rows = dobj.getRows(table);
		while (rows.hasNext()) {
			Object value = rows.next().get(column);
			if (value != null) {
				ids.add(value);
			}
		}
		return new ArrayList(ids);
	}

	/** The user ids (MyUsers.USER_ID) ordered by the users' names (screen name, else email), ascending or not. */
	public static List getSortedUserIds(com.zoho.creator.metaobject.instance.ZCFormField field, List userIds, boolean ascending) throws DataAccessException {
		if (userIds == null || userIds.isEmpty()) {
			return new ArrayList();
		}
		DataObject users = getCachedPer().get("MyUsers", new Criteria(new Column("MyUsers", "USER_ID"), userIds.toArray(), QueryConstants.IN));
		Map<Object, String> names = new HashMap<>();
		Iterator<Row> rows = users.getRows("MyUsers");
		while (rows.hasNext()) {
			Row row = rows.next();
			Object name = row.get("USER_NAME") != null ? row.get("USER_NAME") : row.get("EMAIL_ID");
			names.put(String.valueOf(row.get("USER_ID")), name == null ? "" : name.toString().toLowerCase(Locale.ROOT));
		}
		List sorted = new ArrayList(userIds);
		java.util.Comparator<Object> byName = java.util.Comparator.comparing(id -> names.getOrDefault(String.valueOf(id), ""));
		sorted.sort(ascending ? byName : byName.reversed());
		return sorted;
	}

	/** Drops the user's own sort of the report (Sort_Columns); user is a zuid or an email. True when one was dropped. */
	public static boolean removeSortColumn(Long viewId, String user) throws DataAccessException {
		Row userRow = getMyUsersRowForUser(user, false);
		if (userRow == null || viewId == null) {
			return false;
		}
		return getPersistence().delete(new Criteria(new Column("Sort_Columns", "VIEW_ID"), viewId, QueryConstants.EQUAL)
				.and(new Criteria(new Column("Sort_Columns", "USER_ID"), userRow.get("USER_ID"), QueryConstants.EQUAL))) > 0;
	}

	/** Plain text fields named name (their link name when isLinkName, else their display name) with their text (Plain_Text). */
	public static DataObject getPlainTxtDtls(String name, boolean isLinkName) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table("Form_Component"));
		query.addSelectColumn(new Column("Form_Component", "*"));
		query.addSelectColumn(new Column("Plain_Text", "*"));
		query.addJoin(new Join("Form_Component", "Plain_Text", new String[] {"FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, Join.INNER_JOIN));
		query.setCriteria(new Criteria(new Column("Form_Component", isLinkName ? "LABEL_NAME" : "DISPLAY_NAME"), name, QueryConstants.EQUAL));
		return getCachedPer().get(query);
	}

	/** An application whose scripts may show HTML (security level 3, set by "allow html"). */
	public static boolean isallowHTML(String appLinkName) {
		try {
			DataObject dobj = getCachedPer().get("WebApplication", appLinkNameCriteria(appLinkName));
			Object level = dobj.isEmpty() ? null : dobj.getFirstValue("WebApplication", "SECURITY_LEVEL");
			return level instanceof Number && ((Number) level).intValue() == 3;
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, "Unable to read the security level of " + appLinkName, e);
			return false;
		}
	}

	/** Id of the module of the generated (form) tables: Module.MODULE_ID of the module named by zc.gen.module.name, default AppCreatorGen. */
	public static Long getAppcreatorGenId() throws DataAccessException {
		String name = DataModelConstants.setting("zc.gen.module.name", "AppCreatorGen");
		DataObject dobj = getCachedPer().get("Module", new Criteria(new Column("Module", "MODULENAME"), name, QueryConstants.EQUAL));
		return dobj.isEmpty() ? null : (Long) dobj.getFirstValue("Module", "MODULE_ID");
	}

	/** Tables holding the settings of one kind of field (keyed by FORM_COMPONENT_ID). */
	private static final String[] FIELD_TYPE_TABLES = {"Form_Address_Field", "Form_AR_Field", "Form_Auto_Number_Field", "Form_Barcode_Field", "Form_Check_Box",
			"Form_Currency", "Form_External_Field", "Form_File_Upload", "Form_FromTo_ExcludeList", "Form_FromTo_Field", "Form_Image_Field", "Form_Inline_Select_Field",
			"Form_Integ_Field", "Form_Integration_Field", "Form_Link_Field", "Form_Media_Field", "Form_Multi_Select", "Form_Number_Field", "Form_Password_Field",
			"Form_Percentage", "Form_Phone_Field", "Form_Phone_Number", "Form_Rich_Text_Field", "Form_RichTextEditor_Options", "Form_Script_Field",
			"Form_Script_Workflow", "Form_Section_Field", "Form_Select", "Form_Select_Criteria", "Form_Select_Criteria_Workflow", "Form_Select_Option",
			"Form_Select_Pass_Parameter", "Form_Select_Properties", "Form_Select_Workflow", "Form_Simple_Field", "Form_Single_Select", "Form_SubForm_Field",
			"Form_SubForm_Field_Sorting", "Form_System_Select", "Form_Text_Area", "Form_Time_Field", "Form_TimeField", "Form_Url_Field", "Form_User_Input"};

	/**
	 * After the field fcId changed from oldType to newType: removes the settings rows of the old
	 * kind. The rows of dataObject (the field as the builder saves it, with the settings of the new
	 * kind) are kept; rows of the other settings tables are deleted (in dataObject and stored), and
	 * the stored choices (Form_Picklist_Value) too unless the new kind is a select field.
	 */
	public static void delOldFctypeConfig(Long fcId, int oldType, DataObject dataObject, int newType) throws DataAccessException {
		if (fcId == null || oldType == newType) {
			return;
		}
		Persistence per = getPersistence();
		for (String table : FIELD_TYPE_TABLES) {
			Criteria crit = new Criteria(new Column(table, "FORM_COMPONENT_ID"), fcId, QueryConstants.EQUAL);
			if (dataObject != null && dataObject.getRow(table, crit) != null) {
				continue;
			}
			per.delete(crit);
		}
		boolean newIsSelect = PICK_LIST_TYPES.contains(Integer.valueOf(newType)) || newType == 12 || newType == 13 || newType == 29;
		if (!newIsSelect) {
			Criteria crit = new Criteria(new Column("Form_Picklist_Value", "FORM_COMPONENT_ID"), fcId, QueryConstants.EQUAL);
			if (dataObject != null && dataObject.getRow("Form_Picklist_Value", crit) != null) {
				dataObject.deleteRows("Form_Picklist_Value", crit);
			}
			per.delete(crit);
		}
		LOGGER.log(Level.FINE, "Settings of field {0} of type {1} removed for type {2}", new Object[] {fcId, oldType, newType});
	}

	/** The connections bean of the space. */
	public static com.adventnet.appcreator.bean.ConnectionBean getConnectionBean(String spaceId) {
		return (com.adventnet.appcreator.bean.ConnectionBean) lookupBean("ConnectionBean", spaceId);
	}

	/**
	 * Whether the user (email) may see the records of a report for a file download: always for the
	 * owner; otherwise when the report or the report it links to is shared with the user in the
	 * owner's space (My_Shared_Components).
	 */
	public static boolean checkSharedComponents(String loginUserEmail, boolean isOwner, Long linkedViewId, Long origViewId, String appOwnerZuid,
			String sharedByEmail, HttpServletRequest request) {
		if (isOwner || (loginUserEmail != null && loginUserEmail.equalsIgnoreCase(sharedByEmail))) {
			return true;
		}
		if (loginUserEmail == null) {
			return false;
		}
		List<Long> viewIds = new ArrayList<>();
		if (linkedViewId != null) {
			viewIds.add(linkedViewId);
		}
		if (origViewId != null) {
			viewIds.add(origViewId);
		}
		if (viewIds.isEmpty()) {
			return false;
		}
		try {
			SelectQuery query = new SelectQueryImpl(new Table("My_Shared_Components"));
			query.addSelectColumn(new Column("My_Shared_Components", "*"));
			query.addJoin(new Join("My_Shared_Components", "MyUsers", new String[] {"USER_ID"}, new String[] {"USER_ID"}, Join.INNER_JOIN));
			query.setCriteria(new Criteria(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"), viewIds.toArray(), QueryConstants.IN)
					.and(new Criteria(new Column("MyUsers", "EMAIL_ID"), loginUserEmail, QueryConstants.EQUAL, false)));
			return !(appOwnerZuid == null ? getCachedPer() : getCachedPer(appOwnerZuid)).get(query).isEmpty();
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, "Unable to read the shared components of " + loginUserEmail, e);
			return false;
		}
	}

	/**
	 * Gives a form without layout settings the ones a new form gets: the automatic layout
	 * (Form_Device_Config and Form_Layout_Mapping) for phone (2) and tablet (3), those missing.
	 */
	public static void addFormLayoutProperties(Long formId) throws DataAccessException {
		Persistence per = getPersistence();
		DataObject existing = per.get("Form_Device_Config", new Criteria(new Column("Form_Device_Config", "FORM_ID"), formId, QueryConstants.EQUAL));
		DataObject toAdd = per.constructDataObject();
		long now = System.currentTimeMillis();
		Long userId = getCurrentUserId(getLoginUserZuid());
		for (int deviceType : new int[] {2, 3}) {
			if (existing.getRow("Form_Device_Config", new Criteria(new Column("Form_Device_Config", "DEVICE_TYPE"), Integer.valueOf(deviceType), QueryConstants.EQUAL)) != null) {
				continue;
			}
			Row config = new Row("Form_Device_Config");
			config.set("FORM_ID", formId);
			config.set("DEVICE_TYPE", Integer.valueOf(deviceType));
			config.set("CREATED_DATETIME", Long.valueOf(now));
			config.set("MODIFIED_DATETIME", Long.valueOf(now));
			config.set("CREATED_BY", userId);
			config.set("MODIFIED_BY", userId);
			toAdd.addRow(config);
			Row layout = new Row("Form_Layout_Mapping");
			layout.set("FORM_DEVICE_CONFIG_ID", config.get("FORM_DEVICE_CONFIG_ID"));
			layout.set("LAYOUT_TYPE", Integer.valueOf(DataModelConstants.FORM_LAYOUT.AUTO.getValue()));
			toAdd.addRow(layout);
		}
		if (!toAdd.isEmpty()) {
			per.add(toAdd);
		}
	}

	/**
	 * Writes the report rows of pdfDataMap ("resultList": lists of cell values, the first row
	 * the column names; "rtfList": rich text values, printed after the table) to a PDF file in
	 * the temporary directory, titled with the report name, and returns the file's path. Values
	 * are printed as text: with allowHtml their HTML is reduced to its text; embedded images
	 * (allowEmbed) are not drawn. Time values arrive already formatted in the report's zone.
	 */
	public static String generatePdfReport(String viewLinkName, HashMap pdfDataMap, String locale, boolean allowEmbed, boolean allowHtml, String timeZone) throws Exception {
		List rows = pdfDataMap == null || !(pdfDataMap.get("resultList") instanceof List) ? new ArrayList() : (List) pdfDataMap.get("resultList");
		int columns = 1;
		for (Object row : rows) {
			if (row instanceof List) {
				columns = Math.max(columns, ((List) row).size());
			}
		}
		java.io.File file = java.io.File.createTempFile((viewLinkName == null ? "report" : viewLinkName.replaceAll("[^A-Za-z0-9_-]", "_")) + "-", ".pdf");
		com.lowagie.text.Document document = new com.lowagie.text.Document(columns > 5 ? com.lowagie.text.PageSize.A4.rotate() : com.lowagie.text.PageSize.A4, 24, 24, 24, 24);
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
			com.lowagie.text.pdf.PdfWriter.getInstance(document, out);
			document.open();
			com.lowagie.text.Font titleFont = com.lowagie.text.FontFactory.getFont(com.lowagie.text.FontFactory.HELVETICA_BOLD, 14);
			com.lowagie.text.Font headFont = com.lowagie.text.FontFactory.getFont(com.lowagie.text.FontFactory.HELVETICA_BOLD, 9);
			com.lowagie.text.Font cellFont = com.lowagie.text.FontFactory.getFont(com.lowagie.text.FontFactory.HELVETICA, 9);
			document.add(new com.lowagie.text.Paragraph(viewLinkName == null ? "" : viewLinkName, titleFont));
			document.add(new com.lowagie.text.Paragraph(" "));
			com.lowagie.text.pdf.PdfPTable table = new com.lowagie.text.pdf.PdfPTable(columns);
			table.setWidthPercentage(100);
			boolean header = true;
			for (Object rowObj : rows) {
				List row = rowObj instanceof List ? (List) rowObj : java.util.Collections.singletonList(rowObj);
				for (int i = 0; i < columns; i++) {
					Object value = i < row.size() ? row.get(i) : null;
					table.addCell(new com.lowagie.text.Phrase(pdfText(value, allowHtml), header ? headFont : cellFont));
				}
				if (header) {
					table.setHeaderRows(1);
					header = false;
				}
			}
			if (!rows.isEmpty()) {
				document.add(table);
			}
			Object rich = pdfDataMap == null ? null : pdfDataMap.get("rtfList");
			if (rich instanceof List) {
				for (Object value : (List) rich) {
					document.add(new com.lowagie.text.Paragraph(pdfText(value, true), cellFont));
				}
			}
		} finally {
			if (document.isOpen()) {
				document.close();
			}
		}
		LOGGER.log(Level.FINE, "PDF of {0} written for locale {1}, zone {2}", new Object[] {viewLinkName, locale, timeZone});
		return file.getAbsolutePath();
	}

	private static String pdfText(Object value, boolean html) {
		if (value == null) {
			return "";
		}
		String text = value instanceof List ? String.join(", ", (List<String>) ((List) value).stream().map(String::valueOf).collect(java.util.stream.Collectors.toList())) : value.toString();
		return html ? org.jsoup.Jsoup.parse(text).text() : text;
	}

	/** Lets the account (sharedBy) run Java functions: the server property (Creator_Properties) javaexecution.<sharedBy>. */
	public static void enableJavaExecution(String sharedBy) throws Exception {
		setServerProperty("javaexecution." + sharedBy, "true");
	}

	/** Stops the account (sharedBy) running Java functions: the server property (Creator_Properties) javaexecution.<sharedBy>. */
	public static void disableJavaExecution(String sharedBy) throws Exception {
		setServerProperty("javaexecution." + sharedBy, "false");
	}

	/** Sets a plain (not encoded) server property of the common service, a Creator_Properties row of the public database, through ServerSettings. */
	private static void setServerProperty(String key, String value) throws Exception {
		ServerSettings.setProperty(com.zoho.creator.metaobject.zcproperties.ZCProperties.Service.COMMON.getIntValue(), key, value, 0);
	}

	/**
	 * After a user invited by email got an account (zuid): in every workspace that invited the
	 * email (Invited_User_Workspaces of the public database) the user's MyUsers rows are tied to
	 * the zuid, and the invitations are removed.
	 */
	public static void newUpdateInvitedDetailsfromPublicDb(String email, String zuid) throws Exception {
		if (email == null || email.trim().isEmpty() || zuid == null || !zuid.trim().matches("\\d+")) {
			return;
		}
		com.zoho.creator.metaobject.PublicUserMetaManagerBean pmmb = com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl.getInstance();
		Iterator<Row> invitations = pmmb.getInvitedUserWorkspaces(email.trim());
		List<Object> spaceUserIds = new ArrayList<>();
		while (invitations.hasNext()) {
			spaceUserIds.add(invitations.next().get("SPACE_ID_CREATOR_USER_ID"));
		}
		Long userZuid = Long.valueOf(zuid.trim());
		for (Object spaceUserId : spaceUserIds) {
			com.zoho.creator.metaobject.publicmeta.ZIDDetails space = pmmb.getZIDDetailsByCreatorUserID((Long) spaceUserId);
			if (space == null || space.getZid() == null) {
				continue;
			}
			UpdateQuery update = new UpdateQueryImpl("MyUsers");
			update.setCriteria(new Criteria(new Column("MyUsers", "EMAIL_ID"), email.trim(), QueryConstants.EQUAL, false));
			update.setUpdateColumn("ZUID", userZuid);
			getPersistence(space.getZid().toString()).update(update);
			getPersistence("Public").delete(new Criteria(new Column("Invited_User_Workspaces", "EMAIL_ID"), email.trim(), QueryConstants.EQUAL)
					.and(new Criteria(new Column("Invited_User_Workspaces", "SPACE_ID_CREATOR_USER_ID"), spaceUserId, QueryConstants.EQUAL)));
		}
	}

	/**
	 * The application's details as shared with the user (loginId, an email) when the report
	 * viewLinkName is among the components shared with him; an empty data object otherwise.
	 */
	public static DataObject getSharedAppDetails(String viewLinkName, String appLinkName, String loginId) throws DataAccessException {
		DataObject details = getSharedAppDetails(appLinkName, loginId);
		if (viewLinkName == null || details == null) {
			return details;
		}
		return details.getRow("Page_Component", new Criteria(new Column("Page_Component", "COMPONENT_NAME"), viewLinkName, QueryConstants.EQUAL)) != null
				? details : getPersistence().constructDataObject();
	}

	/**
	 * Criteria for a filter with several values: those of each value (see the single value form)
	 * joined by OR; a decision box (type 9) is filtered on its first value only.
	 */
	public static Criteria getCriteriaForOperator(String tableName, String columnName, Object[] values, int operator, int type, Hashtable searchTextValues,
			Long formCompId, String dateFormat, String timeZone) throws DataAccessException, java.text.ParseException {
		Criteria result = null;
		if (values == null || values.length == 0) {
			return getCriteriaForOperator(tableName, columnName, (String) null, operator, type, searchTextValues, formCompId, dateFormat, timeZone);
		}
		for (Object value : type == 9 ? new Object[] {values[0]} : values) {
			Criteria one = getCriteriaForOperator(tableName, columnName, value == null ? null : value.toString(), operator, type, searchTextValues, formCompId, dateFormat, timeZone);
			result = result == null ? one : result.or(one);
		}
		return result;
	}

	/**
	 * Stores smaller copies of an uploaded image for the account (sharedBy): one per width of
	 * sizeList (the aspect kept, never enlarged), in the image's format (extension); the first
	 * is stored under thumbImg, the second under prevImg (see WriteStreamtoZFS).
	 */
	public static void resizeimage(BufferedImage image, String extension, String sharedBy, String thumbImg, String prevImg, ZohoCreatorBean zcBean,
			List<Integer> sizeList) throws Exception {
		if (image == null || sizeList == null) {
			return;
		}
		String format = extension == null ? "png" : extension.toLowerCase(Locale.ROOT);
		if ("jpg".equals(format)) {
			format = "jpeg";
		}
		String[] names = {thumbImg, prevImg};
		for (int i = 0; i < sizeList.size() && i < names.length; i++) {
			int width = Math.min(sizeList.get(i).intValue(), image.getWidth());
			int height = Math.max(1, (int) Math.round((double) image.getHeight() * width / image.getWidth()));
			int type = "jpeg".equals(format) || "bmp".equals(format) ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB;
			BufferedImage scaled = new BufferedImage(width, height, type);
			java.awt.Graphics2D g = scaled.createGraphics();
			try {
				g.setRenderingHint(java.awt.RenderingHints.KEY_INTERPOLATION, java.awt.RenderingHints.VALUE_INTERPOLATION_BILINEAR);
				if (type == BufferedImage.TYPE_INT_RGB) {
					g.setColor(java.awt.Color.WHITE);
					g.fillRect(0, 0, width, height);
				}
				g.drawImage(image, 0, 0, width, height, null);
			} finally {
				g.dispose();
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			if (!ImageIO.write(scaled, format, out)) {
				ImageIO.write(scaled, "png", out);
			}
			WriteStreamtoZFS(sharedBy, new ByteArrayInputStream(out.toByteArray()), names[i]);
		}
	}

	/**
	 * Whether an image fits the aspect ratio set on the image field (Form_Image_Field.DIMENSION,
	 * see DataModelConstants.dimensionMap, "width:height"): as the form's image check does, only an
	 * image wider than the ratio (both rounded to two decimals) fails. A field without a ratio
	 * takes any image.
	 */
	public static boolean validateImageAspect(BufferedImage image, com.zoho.creator.metaobject.instance.ZCFormField field) throws Exception {
		if (image == null || field == null) {
			return false;
		}
		Row imageRow = getCachedPer().get("Form_Image_Field",
				new Criteria(new Column("Form_Image_Field", "FORM_COMPONENT_ID"), field.getFormComponentId(), QueryConstants.EQUAL)).getFirstRow("Form_Image_Field");
		Object dimension = imageRow == null ? null : imageRow.get("DIMENSION");
		String ratio = dimension instanceof Number ? DataModelConstants.dimensionMap.get(Integer.valueOf(((Number) dimension).intValue())) : null;
		if (ratio == null || !ratio.contains(":") || image.getHeight() == 0) {
			return true;
		}
		String[] parts = ratio.split(":");
		double allowed = Math.round(Double.parseDouble(parts[0]) / Double.parseDouble(parts[1]) * 100.0) / 100.0;
		double actual = Math.round((double) image.getWidth() / image.getHeight() * 100.0) / 100.0;
		return actual <= allowed;
	}

	/**
	 * A page of the account's application backups (Backup_Details), sorted on the column named by
	 * sortBy (BACKUP_TIME, BACKUP_SIZE, EXPIRY_DATETIME, APP_DISPLAY_NAME, APPLICATION_ID; backup
	 * time otherwise), with searchValue those whose application name contains it.
	 */
	public static List<com.zoho.creator.dmo.util.BackupDetails> getBackedUpAppList(String sortBy, boolean ascending, com.adventnet.ds.query.Range range,
			String searchValue) throws Exception {
		com.zoho.creator.dmo.backup.BackupFetchParams params = new com.zoho.creator.dmo.backup.BackupFetchParams(1);
		params.setScopeId(getZohoSpaceId());
		String column = com.zoho.creator.dmo.util.BackupFilterCriteria.FilterColumn.BACKUP_TIME.name();
		for (com.zoho.creator.dmo.util.BackupFilterCriteria.FilterColumn c : com.zoho.creator.dmo.util.BackupFilterCriteria.FilterColumn.values()) {
			if (c.name().equalsIgnoreCase(sortBy)) {
				column = c.name();
			}
		}
		params.setSortColumn(new SortColumn("Backup_Details", column, ascending));
		params.setRange(range);
		if (searchValue != null && !searchValue.trim().isEmpty()) {
			params.includeFilterCriterion(com.zoho.creator.dmo.util.BackupFilterCriteria.FilterColumn.APP_DISPLAY_NAME,
					com.zoho.creator.dmo.util.BackupFilterCriteria.FilterOperator.CONTAINS, searchValue.trim());
		}
		return com.zoho.creator.dmo.manager.BackupRestoreManager.getBackupList(params);
	}

	/**
	 * A new workspace (data space zoid) for the user: the data space is reserved (in the cluster
	 * group given, the default one for null) unless it exists, and the user becomes its user
	 * (MyUsers: zuid, mail, name userName, active) - its super admin when superAdmin, else a
	 * developer; confirmed marks his invitation accepted. An existing MyUsers row of the user is
	 * updated the same way.
	 */
	public static void createWorkSpaceAndHandleUserDB(com.adventnet.collaboration.Collaboration c, String zoid, String clusterGroup,
			com.adventnet.appcreator.user.CreatorUser user, String userName, boolean superAdmin, boolean confirmed) throws Exception {
		if (!c.dataSpaceExists(zoid)) {
			if (clusterGroup == null) {
				c.reserveDataSpace(zoid);
			} else {
				c.reserveDataSpace(zoid, clusterGroup);
			}
		}
		Persistence per = getPersistence(zoid);
		DataObject dobj = per.get("MyUsers", new Criteria(new Column("MyUsers", "ZUID"), Long.valueOf(user.getZUID()), QueryConstants.EQUAL));
		Row row = dobj.getFirstRow("MyUsers");
		boolean isNew = row == null;
		if (isNew) {
			row = new Row("MyUsers");
			row.set("ZUID", Long.valueOf(user.getZUID()));
		}
		row.set("USER_NAME", userName);
		row.set("FIRST_NAME", user.getFirstName());
		row.set("LAST_NAME", user.getLastName());
		row.set("EMAIL_ID", user.getPrimaryEmail());
		row.set("STATUS", "Active");
		row.set("ROLE", Integer.valueOf((superAdmin ? ZCAccountUsers.UserRoles.SUPER_ADMIN : ZCAccountUsers.UserRoles.DEVELOPER).getIntValue()));
		row.set("CONFIRMATION_STATUS", confirmed ? "ACCEPTED" : "PENDING");
		if (isNew) {
			dobj.addRow(row);
		} else {
			dobj.updateRow(row);
		}
		per.update(dobj);
	}

	/**
	 * As getAppId(String, Boolean) for callers that cannot handle a failed read: null when the
	 * application is not found or cannot be read (logged).
	 */
	public static Long getAppId(String name, boolean isLinkName) {
		try {
			return getAppId(name, Boolean.valueOf(isLinkName));
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, "Unable to look up application " + name, e);
			return null;
		}
	}

	/**
	 * Entries of user tables that have an on-update script: each is {first, second, third, flag} as
	 * handed to addToUserTableList. Shared by all callers, so it is synchronized.
	 */
	private static final List<Object[]> USER_TABLE_LIST = java.util.Collections.synchronizedList(new ArrayList<Object[]>());

	/** Records an entry; an entry equal in its first, second and flag values is replaced. */
	public static void addToUserTableList(String first, String second, String third, Boolean flag) {
		synchronized (USER_TABLE_LIST) {
			deleteFromUserTableList(first, second, flag);
			USER_TABLE_LIST.add(new Object[] { first, second, third, flag });
		}
	}

	/** Removes the entries whose first, second and flag values equal the given ones. */
	public static void deleteFromUserTableList(String first, String second, Boolean flag) {
		synchronized (USER_TABLE_LIST) {
			USER_TABLE_LIST.removeIf(entry -> java.util.Objects.equals(entry[0], first) && java.util.Objects.equals(entry[1], second)
					&& java.util.Objects.equals(entry[3], flag));
		}
	}

	/**
	 * Flattens a boolean expression into simple criteria entries appended to list, each a List of
	 * [table name, column name, operator, constant, joining operator (21 all / 22 any)]. A leaf with
	 * no enclosing composition gets 21. A mix of joining operators, a negation or any other kind of
	 * expression cannot be shown as a simple list and throws IllegalStateException.
	 */
	public static void getCriteriaRecursively(Long booleanExpressionID, DataObject exprDO, List list, Integer joinOperator) throws DataAccessException
	{
		Row composed = getExpressionRow(exprDO, "Bool_Composed_Expr", "BOOLEAN_EXPRESSION_ID", booleanExpressionID);
		if(composed != null)
		{
			Integer operator = (Integer) composed.get("OPERATOR");
			if(joinOperator != null && !joinOperator.equals(operator))
			{
				throw new IllegalStateException("Mixed joining operators in expression " + booleanExpressionID);
			}
			getCriteriaRecursively((Long) composed.get("LEFT_EXPRESSION_ID"), exprDO, list, operator);
			getCriteriaRecursively((Long) composed.get("RIGHT_EXPRESSION_ID"), exprDO, list, operator);
			return;
		}
		// comparison table, its left expression column, variable table, variable key column
		String[][] kinds = {
			{"Bool_Str_Comp_Const", "LEFT_EXPRESSION_ID", "String_Variables", "STRING_EXPRESSION_ID"},
			{"Bool_Num_Comp_Const", "LEFT_EXPRESSION_ID", "Integral_Variables", "INTEGRAL_EXPRESSION_ID"},
			{"Bool_Num_Comp_Decimal", "LEFT_EXPRESSION_ID", "Decimal_Variables", "DECIMAL_EXPRESSION_ID"},
			{"Bool_Time_Comp_Const", "LEFT_TIME_EXPRESSION_ID", "Time_Variables", "TIME_EXPRESSION_ID"}};
		for(String[] kind : kinds)
		{
			Row comparison = getExpressionRow(exprDO, kind[0], "BOOLEAN_EXPRESSION_ID", booleanExpressionID);
			if(comparison == null)
			{
				continue;
			}
			Row variable = getExpressionRow(exprDO, kind[2], kind[3], comparison.get(kind[1]));
			if(variable == null)
			{
				throw new IllegalStateException("Left side of expression " + booleanExpressionID + " is not a field");
			}
			Row relvarTable = getExpressionRow(exprDO, "Relvars_To_Tables", "RELVAR_ID", variable.get("RELVAR_ID"));
			List entry = new ArrayList();
			entry.add(relvarTable == null ? null : relvarTable.get("TABLE_NAME"));
			entry.add(variable.get("ATTRIBUTE_NAME"));
			entry.add(comparison.get("OPERATOR"));
			entry.add(comparison.get("CONSTANT"));
			entry.add(joinOperator == null ? Integer.valueOf(21) : joinOperator);
			list.add(entry);
			return;
		}
		throw new IllegalStateException("Expression " + booleanExpressionID + " is not a simple comparison");
	}

	private static Row getExpressionRow(DataObject dataObject, String tableName, String columnName, Object value) throws DataAccessException
	{
		Row condition = new Row(tableName);
		condition.set(columnName, value);
		return dataObject.getRow(tableName, condition);
	}
}
