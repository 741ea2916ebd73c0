package com.zoho.creator.dmo.backup;

import java.util.List;

/**
 * A one-method source of the account's verified email addresses. Failures surface as a checked
 * Exception.
 */
public interface AccountBackupData {
	
	public List<String> getVerifiedEmailAddresses() throws Exception;
	
}
