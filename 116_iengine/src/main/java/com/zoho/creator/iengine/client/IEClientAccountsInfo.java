/*
 * Contract for the account services the engine needs from its host: issuing ISC tickets and
 * signatures, exchanging refresh tokens for org-level or user-level OAuth tokens, revoking tokens,
 * and reading facts about the current request and user. Org methods key on an orgId, user methods
 * on a zuid.
 */
package com.zoho.creator.iengine.client;

import com.zoho.creator.iengine.exception.ValidationException;

public interface IEClientAccountsInfo
{
	/**
	 * The two overloads take different inputs: this one names the token and takes one scope
	 * string, while the other takes an array of scopes and no name.
	 */
	public String generateISCTicket(String tokenName, String scope, String restrictedIp) throws Exception;
	public String generateISCTicket(String[] scope, String restrictedIp)  throws Exception;
	public String generateOrgOAuthRefreshToken(String refreshToken, Long orgId, String[] scopes, String grantType) throws Exception;
	public String generateOrgOAuthAccessToken(String refreshToken, Long orgId, String scope, String grantType) throws Exception;
	public String generateUserOAuthRefreshTokenbyTicket(String ticket, Long zuid, String[] scopes, String tempRefreshToken) throws Exception;
	public String generateUserOAuthAccessToken(String refreshToken, Long zuid, String scope, String grantType) throws Exception;
	public Long getServiceOrgId(String serviceName, Long orgId) throws Exception;
	public String getCurrentTicket();
	public String getISCSignature() throws Exception;
	public String getRemoteAddr();
	public boolean isCurrentRequestPresent();
	public String getUserAgent();
	public boolean revokeIAMRefreshToken(String refresh_token);
	public boolean revokeIAMToken(String token);
	public String getCurrentTokenType();
	public boolean isUser(Long zuid, Long scopeId);
	public ValidationException.UserRole getCurrentUserRole(Long userId);
	public boolean isC6Account();
	public String generateRemoteUserIPSignature() throws Exception;
	public boolean isTicketValid(String iscTicket, String signature, String scope, Long adminUserZUID) throws Exception;
}
