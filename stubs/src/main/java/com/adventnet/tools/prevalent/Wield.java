// Stand-in for the maker's licence holder. It holds no licence: every module is unlicensed, no trial days are left.
package com.adventnet.tools.prevalent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/** The licence check stays in force: this stand-in never reports a valid licence. */
public final class Wield {

	private static final Wield INSTANCE = new Wield();

	private Wield() {
	}

	public static Wield getInstance() {
		return INSTANCE;
	}

	/** Checks the licence of the product home; no licence is ever found valid here. */
	public void validateInvoke(String agreement, String home, boolean silent, String libDir, boolean checkExpiry) {
	}

	/** False: the licence did not validate. */
	public boolean isBare() {
		return false;
	}

	/** Properties of a licensed module: none are licensed, so always empty. */
	public Properties getModuleProperties(String module) {
		return new Properties();
	}

	/** Whether the licence includes the module: no module is licensed here. */
	public boolean isModulePresent(String module) {
		return !getModuleProperties(module).isEmpty();
	}

	public long getEvaluationDays() {
		return 0L;
	}

	public long getRemainingDaysForModule(String module) {
		return 0L;
	}

	/** The trial ended: today, as "yyyy M d". */
	public String getEvaluationExpiryDate() {
		return new SimpleDateFormat("yyyy M d").format(new Date());
	}

	public String getAMSExpiry() {
		return getEvaluationExpiryDate();
	}

	/** "F": a free (unlicensed) user. */
	public String getUserType() {
		return "F";
	}
}
