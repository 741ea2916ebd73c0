// Stand-in for the maker's OAuth helper: OAuth client groups with their ids; removal of a registered OAuth client.
package com.zoho.accounts.internal.oauth2;

public class OAuth2Util {
	public enum OAuthAppGroup {
		OAUTH_INTERNAL(1), OAUTH_EXTERNAL(2);

		private final int id;

		OAuthAppGroup(int id) {
			this.id = id;
		}

		public int getOAuthAppGroupID() {
			return id;
		}
	}

	/** Removes the OAuth client registered with the local account store; false when it is unknown. */
	public static boolean deleteOAuthClient(String clientId) {
		return com.adventnet.iam.IAMProxy.getInstance().deleteOAuthClient(clientId);
	}
}
