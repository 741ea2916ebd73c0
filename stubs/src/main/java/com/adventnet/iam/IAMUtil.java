// Stand-in for the maker's sign-in helper: the current request / user / org of this thread (set by SecurityFilter) and input checks.
package com.adventnet.iam;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import com.adventnet.iam.security.SecurityUtil;

public class IAMUtil {
	public enum TokenType {
		TICKET, AUTHOKEN, OAUTHTOKEN
	}

	public static final Pattern EMAIL_ID_PATTERN = Pattern.compile("^[A-Za-z0-9._%+'-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
	private static final Pattern PORTAL_NAME = Pattern.compile("^[A-Za-z0-9][A-Za-z0-9_-]{1,49}$");
	private static final Pattern SCREEN_NAME = Pattern.compile("^[A-Za-z0-9._-]{1,100}$");
	private static final Pattern PHONE = Pattern.compile("^\\+?[0-9 ()-]{5,20}$");

	private static final ThreadLocal<User> CURRENT_USER = new ThreadLocal<>();
	private static final ThreadLocal<String> CURRENT_TICKET = new ThreadLocal<>();
	private static final ThreadLocal<TokenType> CURRENT_TOKEN_TYPE = new ThreadLocal<>();
	private static final ThreadLocal<Object> CURRENT_AUTH_HEADER = new ThreadLocal<>();

	public static HttpServletRequest getCurrentRequest() {
		return SecurityUtil.getCurrentRequest();
	}

	public static User getCurrentUser() {
		return CURRENT_USER.get();
	}

	public static void setCurrentUser(User user) {
		CURRENT_USER.set(user);
	}

	public static ServiceOrg getCurrentServiceOrg() {
		User u = getCurrentUser();
		return u == null ? null : IAMProxy.getInstance().getServiceOrgAPI().getServiceOrgOfUser(u);
	}

	public static String getCurrentTicket() {
		return CURRENT_TICKET.get();
	}

	public static void setCurrentTicket(String ticket) {
		CURRENT_TICKET.set(ticket);
	}

	public static String getTicket(HttpServletRequest request) {
		Object t = request.getSession(false) == null ? null : request.getSession(false).getId();
		return t == null ? null : t.toString();
	}

	public static TokenType getCurrentTokenType() {
		return CURRENT_TOKEN_TYPE.get();
	}

	public static void setCurrentTokenType(TokenType type) {
		CURRENT_TOKEN_TYPE.set(type);
	}

	public static void setCurrentAuthHeader(Object header) {
		CURRENT_AUTH_HEADER.set(header);
	}

	public static Object getCurrentAuthHeader() {
		return CURRENT_AUTH_HEADER.get();
	}

	/** The sign-in state of this thread (user, ticket, token type, auth header), to restore later. */
	public static com.zoho.accounts.Credential getCredential() {
		return new com.zoho.accounts.Credential(getCurrentUser(), getCurrentTicket(), getCurrentTokenType(), getCurrentAuthHeader());
	}

	public static void clearThreadLocalCache() {
		CURRENT_USER.remove();
		CURRENT_TICKET.remove();
		CURRENT_TOKEN_TYPE.remove();
		CURRENT_AUTH_HEADER.remove();
	}

	public static void cleanupThreadCredentials() {
		clearThreadLocalCache();
	}

	public static void clearTicketCache(HttpServletRequest request, String serviceName) {
		if (request != null && request.getSession(false) != null) {
			request.getSession(false).removeAttribute(com.adventnet.iam.security.SecurityFilter.SESSION_USER);
		}
	}

	public static String getUserAgent(HttpServletRequest request) {
		return request == null ? null : request.getHeader("User-Agent");
	}

	public static String getRemoteUserIPAddress(HttpServletRequest request) {
		return SecurityUtil.getRemoteUserIPAddr(request);
	}

	/** The caller's IP address signed with this server's signing key, for calls to other services. */
	public static String generateRemoteUserIPSignature(HttpServletRequest request) {
		String ip = getRemoteUserIPAddress(request);
		return ip == null ? null : ip + ":" + SecurityUtil.hmac(ip);
	}

	public static String getReauthURL(HttpServletRequest request, String serviceName) {
		String base = System.getProperty("iam.reauth.url", "/login");
		return base + "?serviceurl=" + com.adventnet.iam.xss.IAMEncoder.encodeURL(request.getRequestURL().toString());
	}

	public static boolean isValid(String value) {
		return value != null && !value.trim().isEmpty() && !"null".equalsIgnoreCase(value.trim());
	}

	public static boolean isValidEmailId(String email) {
		return email != null && EMAIL_ID_PATTERN.matcher(email.trim()).matches();
	}

	public static boolean isValidPortalName(String name) {
		return name != null && PORTAL_NAME.matcher(name).matches();
	}

	public static boolean isValidScreenName(String name) {
		return name != null && SCREEN_NAME.matcher(name).matches();
	}

	public static boolean isValidPhoneNumber(String number) {
		return number != null && PHONE.matcher(number).matches();
	}

	public static long getLong(String value) {
		try {
			return value == null ? -1L : Long.parseLong(value.trim());
		} catch (NumberFormatException e) {
			return -1L;
		}
	}

	public static boolean checkIfBase64Encoded(String value) {
		if (value == null) {
			return false;
		}
		try {
			// A PEM text is Base64 between its BEGIN and END lines.
			java.util.Base64.getDecoder().decode(value.replaceAll("-----(BEGIN|END) [A-Z ]+-----|\\s", ""));
			return true;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	public static String sha256(String value) {
		try {
			byte[] d = MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
			return org.apache.commons.codec.binary.Hex.encodeHexString(d);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static String BASE16_ENCODE(byte[] bytes) {
		return org.apache.commons.codec.binary.Hex.encodeHexString(bytes);
	}

	public static String MD5(String value) {
		return org.apache.commons.codec.digest.DigestUtils.md5Hex(value);
	}

	public static String sha512Hex(String value) {
		return org.apache.commons.codec.digest.DigestUtils.sha512Hex(value);
	}

	/** SHA-512 (hex) of the values joined in order. */
	public static String sha512Hex(String[] values) {
		return sha512Hex(String.join("", values));
	}

	/** A new MD5 digest (the algorithm of MD5(String)). */
	public static MessageDigest MD() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
