/*
 * Declares the account and identity calls the engine needs from its host: ticket and OAuth token
 * generation and revocation, request details, user role checks and service-org email management.
 * Only signatures are defined here, and the token generators declare throws Exception, so a failed
 * token exchange reaches callers as a checked exception.
 */
package com.zoho.creator.iengine.client;

import com.zoho.creator.iengine.exception.ValidationException;

import java.util.List;

public interface IEClientAccountsInfo {
	
	/**
	 * generateISCTicket is overloaded: one form takes a service-name array and a server name, the
	 * other a ticket, a signature and a qualified server name.
	 */
	public String generateISCTicket (String[] serviceNames,String accountsServerName) throws Exception;
	public String generateISCTicket(String ticket, String signature, String qualifiedAccountsServerName) throws Exception;
	public String generateOrgOAuthRefreshToken (String clientId, Long orgId, String[] scopes,String clientSecret)  throws Exception;
	public String generateOrgOAuthAccessToken(String clientId, Long orgId, String refreshToken,String clientSecret)  throws Exception;
	public String generateUserOAuthRefreshTokenbyTicket (String clientId, Long zuid, String[] scopes,String clientSecret)  throws Exception;
	public String generateUserOAuthAccessToken(String clientId, Long zuid, String refreshToken,String clientSecret)  throws Exception;
	public Long getServiceOrgId(String serviceName,Long orgId)  throws Exception;
	public String getCurrentTicket();
	public String getISCSignature() throws Exception;
	public String getRemoteAddr();
	public boolean isCurrentRequestPresent();
	public String getUserAgent();
	/**
	 * The revoke calls report the outcome as a boolean instead of throwing a checked exception.
	 */
	public boolean revokeIAMRefreshToken(String refreshToken);
	public boolean revokeIAMToken(String accessToken);
	public String getCurrentTokenType();
	public boolean isUser(Long userId,Long orgId);
	/**
	 * Returns the UserRole type nested in ValidationException, so role values come from that type.
	 */
	public ValidationException.UserRole getCurrentUserRole(Long orgId);
	public boolean isC6Account();
	public String generateRemoteUserIPSignature() throws Exception;
	public boolean isTicketValid(String ticketVal,String sourceOfLogin,String signature, Long zuid) throws Exception;
	public boolean isPortalUserFromZuid(Long zuid) throws Exception;
	public Long getPortalId() throws Exception;
	public boolean isSuperAdminOrAdministrator();
	public boolean isBookingsAdmin() throws Exception;
	public List<String> getServiceOrgEmails(Long zsoid) throws Exception;
	public boolean createServiceOrgEmailIfNotExist(Long zsoid, String emailId, String pwd) throws Exception;
	public boolean deleteServiceOrgEmail(Long zsoid, String emailId) throws Exception;
}
