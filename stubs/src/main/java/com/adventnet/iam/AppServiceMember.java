// Stand-in for the maker's app-account member: member roles with their numeric codes.
package com.adventnet.iam;

public class AppServiceMember {
	public enum UserRole {
		ADMIN(1), MODERATOR(2), NORMAL(3);

		private final int role;

		UserRole(int role) {
			this.role = role;
		}

		public int getRoleInt() {
			return role;
		}

		public static UserRole fromRoleInt(int role) {
			for (UserRole r : values()) {
				if (r.role == role) {
					return r;
				}
			}
			return null;
		}
	}
}
