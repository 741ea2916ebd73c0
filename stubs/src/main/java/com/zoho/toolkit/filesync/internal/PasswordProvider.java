// Stand-in for the maker's file-sync toolkit: supplies the password for reaching the peer.
package com.zoho.toolkit.filesync.internal;

import com.zoho.toolkit.filesync.configurations.FileSyncConfig;

public interface PasswordProvider {

	char[] getPassword(FileSyncConfig fileSyncConfig);

	/** Trims surrounding blanks; null stays null. */
	default char[] sanitize(char[] password) {
		return password == null ? null : new String(password).trim().toCharArray();
	}
}
