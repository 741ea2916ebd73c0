// Stand-in for the maker's OAuth API: local refresh / access tokens kept in memory. Access-token lifetime: system
// property "iam.oauth.access.ttl.ms" (default 1 hour).
package com.adventnet.iam;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OAuthAPI {
	private static final class Grant {
		final String clientId;
		final long zid;
		final List<String> scopes;

		Grant(String clientId, long zid, List<String> scopes) {
			this.clientId = clientId;
			this.zid = zid;
			this.scopes = scopes;
		}
	}

	private final SecureRandom random = new SecureRandom();
	private final Map<String, Grant> refreshTokens = new ConcurrentHashMap<>();
	private final Map<String, OAuthToken> accessTokens = new ConcurrentHashMap<>();

	private String newToken(String prefix) {
		byte[] b = new byte[32];
		random.nextBytes(b);
		return prefix + Base64.getUrlEncoder().withoutPadding().encodeToString(b);
	}

	private static long id(Object zid) {
		return zid == null ? -1L : Long.parseLong(zid.toString().trim());
	}

	public String generateUserOAuthRefreshTokenbyTicket(String clientId, Object zuid, String[] scopes, String apiLinkName,
			String remoteAddr, String userAgent) throws IAMException {
		String token = newToken("1000.r.");
		refreshTokens.put(token, new Grant(clientId, id(zuid), scopes == null ? Collections.emptyList() : Arrays.asList(scopes)));
		return token;
	}

	/** A refresh token for a service org; the map holds "refresh_token". */
	public VOMap<String> generateOrgOAuthRefreshTokenByOAuthToken(String clientId, Object accountType, Object zidType, Object zsoid,
			String[] scopes, String ticket, String apiLinkName, String remoteAddr, String userAgent) throws IAMException {
		String token = generateUserOAuthRefreshTokenbyTicket(clientId, zsoid, scopes, apiLinkName, remoteAddr, userAgent);
		return new VOMap<String>().put("refresh_token", token);
	}

	public String generateInternalOAuthAccessToken(String clientId, Object zid, String refreshToken, String apiLinkName,
			String remoteAddr, String userAgent) throws IAMException {
		Grant g = refreshToken == null ? null : refreshTokens.get(refreshToken);
		if (g == null || !g.clientId.equals(clientId) || g.zid != id(zid)) {
			throw new IAMException(IAMException.IAMErrorCode.UNAUTHORIZED, "Invalid refresh token");
		}
		String token = newToken("1000.a.");
		accessTokens.put(token, new OAuthToken(token, g.zid, clientId, g.scopes,
				System.currentTimeMillis() + Long.getLong("iam.oauth.access.ttl.ms", 3_600_000L)));
		return token;
	}

	public OAuthToken validateOAuthToken(String accessToken) throws IAMException {
		OAuthToken t = accessToken == null ? null : accessTokens.get(accessToken);
		if (t == null || t.isExpired()) {
			if (t != null) {
				accessTokens.remove(accessToken);
			}
			throw new IAMException(IAMException.IAMErrorCode.UNAUTHORIZED, "Invalid OAuth token");
		}
		return t;
	}

	/** A refresh token for a service org (the org id is the token's subject). */
	public String generateOrgOAuthRefreshToken(String clientId, Long zsoid, OAuthToken.ZIDType zidType, int accountType, String[] scopes,
			String apiLinkName, String remoteAddr, String userAgent) throws IAMException {
		return generateUserOAuthRefreshTokenbyTicket(clientId, zsoid, scopes, apiLinkName, remoteAddr, userAgent);
	}
}
