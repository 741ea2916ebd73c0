// Stand-in for the maker's OAuth helper: OAuth client groups with their ids.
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
}
