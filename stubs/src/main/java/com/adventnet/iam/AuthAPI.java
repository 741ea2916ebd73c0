// Stand-in for the maker's sign-in API: local captcha challenges and inter-service tickets signed with the server's
// signing key (see SecurityUtil.hmac). Ticket lifetime: system property "iam.isc.ticket.ttl.ms" (default 1 hour).
package com.adventnet.iam;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.adventnet.iam.security.SecurityUtil;

public class AuthAPI {
	private static final String CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
	private final SecureRandom random = new SecureRandom();
	private final Map<String, String> captchas = new ConcurrentHashMap<>();

	/** Creates a captcha challenge and returns its digest. */
	public String generateCAPTCHA() throws IAMException {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 6; i++) {
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		String digest = UUID.randomUUID().toString().replace("-", "");
		captchas.put(digest, sb.toString());
		return digest;
	}

	public String getCAPTCHAText(String digest) {
		return captchas.get(digest);
	}

	/** Checks the answer once; the challenge is used up either way. */
	public boolean verifyCAPTCHA(String digest, String captcha) throws IAMException {
		String expected = digest == null ? null : captchas.remove(digest);
		return expected != null && captcha != null && expected.equalsIgnoreCase(captcha.trim());
	}

	public String generateISCTicket(String ticket, String apiLinkName, String scope, String message, String remoteAddr)
			throws IAMException {
		return sign(apiLinkName + "|" + scope);
	}

	public String generateISCTicket(String ticket, String scopes, String message, String remoteAddr) throws IAMException {
		return sign("|" + scopes);
	}

	private static String sign(String subject) {
		String payload = subject + "|" + System.currentTimeMillis();
		return java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(payload.getBytes(java.nio.charset.StandardCharsets.UTF_8))
				+ "." + SecurityUtil.hmac(payload);
	}

	/** True when the ticket carries a valid signature, has not expired and covers the scope. */
	public boolean isValidISCTicket(String iscTicket, Object zuid, String scope, Object serviceId, boolean checkScope) throws IAMException {
		if (iscTicket == null) {
			return false;
		}
		int dot = iscTicket.lastIndexOf('.');
		if (dot <= 0) {
			return false;
		}
		String payload;
		try {
			payload = new String(java.util.Base64.getUrlDecoder().decode(iscTicket.substring(0, dot)), java.nio.charset.StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return false;
		}
		if (!SecurityUtil.hmac(payload).equals(iscTicket.substring(dot + 1))) {
			return false;
		}
		String[] parts = payload.split("\\|");
		long time = Long.parseLong(parts[parts.length - 1]);
		if (System.currentTimeMillis() - time > Long.getLong("iam.isc.ticket.ttl.ms", 3_600_000L)) {
			return false;
		}
		if (!checkScope || scope == null) {
			return true;
		}
		for (String s : parts[1].split(",")) {
			if (s.trim().equalsIgnoreCase(scope)) {
				return true;
			}
		}
		return false;
	}

	public String generateISCTicket(String ticket, String[] scopes, String message, String remoteAddr) throws IAMException {
		return generateISCTicket(ticket, String.join(",", scopes), message, remoteAddr);
	}
}
