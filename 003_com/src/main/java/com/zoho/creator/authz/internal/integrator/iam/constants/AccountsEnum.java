/*
 * Holds the numeric codes passed to the IAM service-org calls, for member roles (member 0, admin
 * 1, super admin 2) and for member status (inactive 0, active 1).
 */
package com.zoho.creator.authz.internal.integrator.iam.constants;

public class AccountsEnum {
	
	public enum IAMUserRole{
		MEMBER(0),
		ADMIN(1),
		SUPER_ADMIN(2);
		
		private int role;
		private String errorDescription;
		
		private IAMUserRole(int role) {
			this.role =role;
		}
		
		/**
		 * @return Returns the role as number.
		 */
		public int getRole() {
			return this.role;
		}
	}
	
	public enum IAMUserStatus{
		INACTIVE(0),
		ACTIVE(1);
		
		private int status;
		
		private IAMUserStatus(int status) {
			this.status=status;
		}
		
		public int getStatus() {
			return this.status;
		}
	}
}
