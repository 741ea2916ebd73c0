// Stand-in for the maker's request-security helper: the current request, CSRF token, inter-service signatures, safe XML parsers.
// Signing key: system property "iam.signing.key" (a random key per start when unset).
package com.adventnet.iam.security;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Properties;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.validation.SchemaFactory;

import org.apache.commons.codec.binary.Hex;

import com.adventnet.iam.xss.XSSUtil;

public class SecurityUtil {
	public static final ThreadLocal<HttpServletRequest> CURRENT_REQUEST = new ThreadLocal<>();
	public static final String CSRF_PARAM_NAME = "zccpn";
	public static final String CSRF_COOKIE_NAME = "zccpn_cookie";
	public static final String ISC_SIGNATURE_PARAM = "iscsignature";

	private static final byte[] KEY;
	static {
		String k = System.getProperty("iam.signing.key");
		if (k != null) {
			KEY = k.getBytes(StandardCharsets.UTF_8);
		} else {
			KEY = new byte[32];
			new SecureRandom().nextBytes(KEY);
		}
	}

	public static HttpServletRequest getCurrentRequest() {
		return CURRENT_REQUEST.get();
	}

	public static String hmac(String data) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(KEY, "HmacSHA256"));
			return Hex.encodeHexString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String serviceName() {
		return System.getProperty("iam.service.name", "creator");
	}

	/** Signature for a call to another service: service name, time and a keyed hash of both. */
	public static String sign() {
		String payload = serviceName() + "-" + System.currentTimeMillis();
		return payload + "-" + hmac(payload);
	}

	public static String getDCSignature() {
		return sign();
	}

	/** Service name carried by a valid signature parameter of the request, or null. */
	public static String getServiceNameFromISCSignature(HttpServletRequest request) {
		String sig = request.getParameter(ISC_SIGNATURE_PARAM);
		if (sig == null) {
			sig = request.getHeader(ISC_SIGNATURE_PARAM);
		}
		if (sig == null) {
			return null;
		}
		int last = sig.lastIndexOf('-');
		int time = last > 0 ? sig.lastIndexOf('-', last - 1) : -1;
		if (time <= 0 || !hmac(sig.substring(0, last)).equals(sig.substring(last + 1))) {
			return null;
		}
		return sig.substring(0, time);
	}

	public static String getCSRFParamName(HttpServletRequest request) {
		return CSRF_PARAM_NAME;
	}

	/** CSRF token of the request's cookie (the filter sets one when absent). */
	public static String getCSRFCookie(HttpServletRequest request) {
		Object attr = request.getAttribute(CSRF_COOKIE_NAME);
		if (attr != null) {
			return attr.toString();
		}
		if (request.getCookies() != null) {
			for (Cookie c : request.getCookies()) {
				if (CSRF_COOKIE_NAME.equals(c.getName())) {
					return c.getValue();
				}
			}
		}
		return null;
	}

	public static String newCSRFToken() {
		byte[] b = new byte[24];
		new SecureRandom().nextBytes(b);
		return Hex.encodeHexString(b);
	}

	public static String getRemoteUserIPAddr(HttpServletRequest request) {
		return request == null ? null : request.getRemoteAddr();
	}

	public static String getDecodedQueryString(HttpServletRequest request) {
		String q = request.getQueryString();
		return q == null ? null : java.net.URLDecoder.decode(q, StandardCharsets.UTF_8);
	}

	/** Request URI with duplicate slashes and "." / ".." segments resolved. */
	public static String getNormalizedURI(String uri) {
		if (uri == null) {
			return null;
		}
		String n = java.net.URI.create(uri.replaceAll("/{2,}", "/").replace(" ", "%20")).normalize().getPath();
		return n == null ? uri : n;
	}

	public static DocumentBuilder getDocumentBuilder() {
		try {
			return createDocumentBuilder(true, false, null);
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException("XML parser cannot be configured", e);
		}
	}

	public static DocumentBuilder getDocumentBuilder(boolean namespaceAware, boolean validating, Properties features) throws ParserConfigurationException {
		return createDocumentBuilder(namespaceAware, validating, features);
	}

	/** XML parser with external entities and external DTDs switched off (a DOCTYPE is read, its DTD not fetched). */
	public static DocumentBuilder createDocumentBuilder(boolean namespaceAware, boolean validating, Properties features) throws ParserConfigurationException {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(namespaceAware);
		f.setValidating(validating);
		f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		f.setFeature("http://xml.org/sax/features/external-general-entities", false);
		f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		f.setXIncludeAware(false);
		f.setExpandEntityReferences(false);
		if (features != null) {
			for (String name : features.stringPropertyNames()) {
				f.setFeature(name, Boolean.parseBoolean(features.getProperty(name)));
			}
		}
		return f.newDocumentBuilder();
	}

	/** Checked errors of the parser setup come back unchecked, so the factory can be made in a field initializer. */
	public static SchemaFactory createXMLSchemaFactory(boolean namespaceAware, boolean validating) {
		SchemaFactory f = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
		try {
			f.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
			f.setProperty(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
		} catch (org.xml.sax.SAXException e) {
			throw new IllegalStateException(e);
		}
		return f;
	}

	public static SchemaFactory getXMLSchemaFactoryFromThreadLocal() {
		return createXMLSchemaFactory(true, false);
	}

	public static TransformerFactory getTransformerFactoryFromThreadLocal() {
		TransformerFactory f = TransformerFactory.newInstance();
		f.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
		f.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
		return f;
	}

	public static KeyFactory getKeyFactory() throws Exception {
		return KeyFactory.getInstance("RSA");
	}

	public static XSSUtil createXSSUtil(String name, String[] configFiles) {
		return new XSSUtil(name);
	}

	public static void initSecurityConfiguration(String[] files) {
		SecurityFilterProperties.load(files);
	}

	public static boolean isPayloadEncryptionHeaderExist(HttpServletRequest request) {
		return request.getHeader("X-ZS-PAYLOAD-ENCRYPTION") != null;
	}

	public static String BASE16_ENCODE(byte[] bytes) {
		return Hex.encodeHexString(bytes);
	}

	public static byte[] BASE16_DECODE(String value) {
		try {
			return Hex.decodeHex(value);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static String base64(byte[] bytes) {
		return Base64.getEncoder().encodeToString(bytes);
	}
}
