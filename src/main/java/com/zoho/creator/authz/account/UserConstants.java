/*
 * Defines placeholder users with fixed negative zuids and builds a set of their mail ids. The mail
 * ids are read from configuration when the enum is first loaded.
 */
package com.zoho.creator.authz.account;

import com.zoho.creator.config.util.PropertiesUtil;

import java.util.HashSet;
import java.util.Set;

public interface UserConstants {
	enum ReservedUser {

        PUBLIC_USER(-100L, "publicUserMailId", "Public"),
        DOMAIN_USER(-101L, "domainUserMailId", "domain"),
        APP_USER(-102L, "appMailId", "appuser"),
        APP_CUSTOMER(-103L, "appCustomerMailId", "appcustomer"),
        EDIT_SUPPORT(-104L, "editSupportAdminMailAddr", "editsupport");

        private final Long zuid;
        private final String emailId;
        private final String userName;
        

        /**
         * The email is looked up once by property key, when the enum is initialized. Later changes
         * to the property do not reach these constants.
         */
        ReservedUser(Long zuid, String propertyKey, String userName) {
            this.zuid = zuid;
            emailId = PropertiesUtil.ZCProperties.get(propertyKey);
            this.userName = userName;
        }

        public long getZuid() {
            return zuid;
        }

        public String getEmailId() {
            return emailId;
        }
        
        public String getUserName() {
			return userName;
		}

        /**
         * Linear scan over all five constants. Example: -103L returns APP_CUSTOMER. A null or
         * unlisted zuid matches nothing and throws IllegalArgumentException.
         */
        public static ReservedUser fromZuid(Long zuid) {
            for (ReservedUser reservedUser : ReservedUser.values()) {
                if (reservedUser.zuid.equals(zuid)) {
                    return reservedUser;
                }
            }
            throw new IllegalArgumentException("Invalid Reserved User : " + zuid);
        }

	}

	/**
	 * Filled by an instance initializer of an anonymous HashSet subclass. Equal mail ids collapse,
	 * so the set may hold fewer than five entries.
	 */
	public static final Set<String> RESERVED_USER_EMAILS = new HashSet<String>() {
		{
			add(ReservedUser.PUBLIC_USER.getEmailId());
			add(ReservedUser.DOMAIN_USER.getEmailId());
			add(ReservedUser.APP_USER.getEmailId());
			add(ReservedUser.APP_CUSTOMER.getEmailId());
			add(ReservedUser.EDIT_SUPPORT.getEmailId());
		}
	};
}
