// Stand-in for the maker's platform helpers: user-name / id look-ups (through the local account store),
// the demo-account list and the in-product message box (messages go to the log).
// Settings: system properties "platform.demo.accounts" (comma-separated login names) and
// "platform.space.account" (name of the account that holds the platform's own tracker apps).
package com.adventnet.zoho.platform.util;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.adventnet.iam.LocalIAMStore;
import com.adventnet.iam.User;

public class Util {

	private static final Logger LOGGER = Logger.getLogger(Util.class.getName());

	public static final String ZOHOSPACE_ACCOUNTNAME = System.getProperty("platform.space.account", "admin");

	private Util() {
	}

	/** True when the login name is one of the configured demo accounts. */
	public static boolean isDemoAccount(String loginName) {
		if (loginName == null) {
			return false;
		}
		String list = System.getProperty("platform.demo.accounts", "");
		return Arrays.stream(list.split(",")).map(String::trim).anyMatch(loginName::equalsIgnoreCase);
	}

	/** The user id of a login name, e-mail or id. */
	public static Long getZUID(String loginName) throws Exception {
		LocalIAMStore store = LocalIAMStore.getInstance();
		User user = store.findUser(loginName);
		if (user == null) {
			for (User u : store.getUsers()) {
				if (loginName != null && loginName.equalsIgnoreCase(u.getLoginName())) {
					user = u;
					break;
				}
			}
		}
		if (user == null) {
			throw new Exception("No such user: " + loginName);
		}
		return user.getZUID();
	}

	/** The login name of a user id. */
	public static String getScreenName(Long zuid) throws Exception {
		User user = zuid == null ? null : LocalIAMStore.getInstance().getUser(zuid);
		if (user == null) {
			throw new Exception("No such user: " + zuid);
		}
		return user.getLoginName();
	}

	/** Puts a message in the recipient's in-product message box (here: the log). */
	public static void addMessage(String ticket, String from, String to, String subject, String message) {
		LOGGER.log(Level.INFO, "Message to {0}: {1}\n{2}", new Object[] {to, subject, message});
	}
}
