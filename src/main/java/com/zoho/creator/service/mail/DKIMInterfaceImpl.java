// Stand-in for the mail relay's DKIM key service: keeps the keys in memory and checks DNS itself.
package com.zoho.creator.service.mail;

import com.zoho.creator.integration.internal.DKIMInterface;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

import org.json.JSONObject;

/**
 * DKIM records per sender domain. A new record gets a fresh 1024-bit RSA key; the public part is
 * the TXT value to publish at selector._domainkey.domain (RFC 6376). Publication is checked by a
 * DNS TXT lookup.
 */
public class DKIMInterfaceImpl implements DKIMInterface {

	public static final String DOMAIN_NAME = "domain_name";
	public static final String SELECTOR = "selector";
	public static final String HOST_NAME = "host_name";
	public static final String HOST_VALUE = "host_value";
	public static final String KEY_SIZE = "key_size";
	private static final int KEY_BITS = 1024;

	/**
	 * One shared instance. Both maps are concurrent, so calls from several threads can read and
	 * write them without external locking.
	 */
	private static final DKIMInterfaceImpl INSTANCE = new DKIMInterfaceImpl();

	/**
	 * Keyed by the normalised domain. A second addDKIMRecord for a domain replaces both its record
	 * and its key pair, so the old selector stops counting as published.
	 */
	private final Map<String, JSONObject> records = new ConcurrentHashMap<>();
	private final Map<String, KeyPair> keys = new ConcurrentHashMap<>();

	public static DKIMInterface getInstance() {
		return INSTANCE;
	}

	/**
	 * Trims and lower-cases with Locale.ROOT, so " Example.COM " and "example.com" share one
	 * entry. A null domain throws NullPointerException.
	 */
	private static String key(String domainName) {
		return domainName.trim().toLowerCase(Locale.ROOT);
	}

	@Override
	public JSONObject getDKIMRecord(String domainName) {
		JSONObject record = records.get(key(domainName));
		// The string round trip returns a copy, so callers cannot change the stored record. An
		// unknown domain gives an empty object.
		return record == null ? new JSONObject() : new JSONObject(record.toString());
	}

	@Override
	public JSONObject addDKIMRecord(String domainName) throws Exception {
		String domain = key(domainName);
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(KEY_BITS);
		KeyPair pair = generator.generateKeyPair();
		// The selector is "s" followed by the current time in milliseconds.
		String selector = "s" + System.currentTimeMillis();
		JSONObject record = new JSONObject();
		record.put(DOMAIN_NAME, domain);
		record.put(SELECTOR, selector);
		record.put(KEY_SIZE, String.valueOf(KEY_BITS));
		record.put(HOST_NAME, selector + "._domainkey." + domain);
		// p= carries the Base64 of the public key's X.509 encoding, which is the TXT value to be
		// found in DNS.
		record.put(HOST_VALUE, "v=DKIM1; k=rsa; p=" + Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()));
		keys.put(domain, pair);
		records.put(domain, record);
		return new JSONObject(record.toString());
	}

	@Override
	public boolean isDKIMRecordPublished(String domainName, String selector) throws Exception {
		JSONObject record = records.get(key(domainName));
		// Returns false before any DNS lookup when the selector is not the stored one, so only the
		// latest record can pass.
		if (record == null || selector == null || !selector.equals(record.optString(SELECTOR))) {
			return false;
		}
		String expected = normalise(record.getString(HOST_VALUE));
		Hashtable<String, String> env = new Hashtable<>();
		// Uses the JDK's JNDI DNS provider.
		env.put("java.naming.factory.initial", "com.sun.jndi.dns.DnsContextFactory");
		DirContext context = new InitialDirContext(env);
		try {
			Attributes attributes = context.getAttributes(record.getString(HOST_NAME), new String[] {"TXT"});
			Attribute txt = attributes.get("TXT");
			if (txt == null) {
				return false;
			}
			// It is enough for any one TXT string to match after normalising.
			for (int i = 0; i < txt.size(); i++) {
				if (expected.equals(normalise(String.valueOf(txt.get(i))))) {
					return true;
				}
			}
			return false;
		} finally {
			// Runs in finally, so the context is closed on every return and on every exception.
			context.close();
		}
	}

	/** Drops quotes and whitespace, since DNS may split a long TXT value into quoted parts. */
	private static String normalise(String value) {
		// For example, "\"v=DKIM1; k=rsa; \" \"p=AB\"" becomes "v=DKIM1;k=rsa;p=AB", and that
		// matches the stored value once it is normalised the same way.
		return value.replace("\"", "").replaceAll("\\s+", "");
	}
}
