/*
 * Maps directory error cases to the error code strings sent to clients; CANT_ADD_INACTIVE_USER is
 * the only entry.
 */
package com.zoho.creator.iengine.constants.directory;

public final class DirectoryErrorConstants {
	public static enum Error {
		CANT_ADD_INACTIVE_USER("cannot_add_inactive_user");
		String errorCode;

		public String getErrorCode() {
			return errorCode;
		}

		private Error(String errorCode) {
			this.errorCode = errorCode;
		}
	}
}
