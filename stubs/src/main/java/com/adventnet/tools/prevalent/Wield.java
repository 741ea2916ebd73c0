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

	/** Properties of a licensed module, null for a module the licence does not hold: none are licensed, so always null. */
	public Properties getModuleProperties(String module) {
		return null;
	}

	/** Whether the licence includes the module: no module is licensed here. */
	public boolean isModulePresent(String module) {
		return getModuleProperties(module) != null;
	}

	/** -1: the evaluation expired, no days are left. */
	public long getEvaluationDays() {
		return -1L;
	}

	/** -1: the module expired, no days are left. */
	public long getRemainingDaysForModule(String module) {
		return -1L;
	}

	/** The trial ended: today, as "yyyy M d". */
	public String getEvaluationExpiryDate() {
		return new SimpleDateFormat("yyyy M d").format(new Date());
	}

	/** The maintenance contract ended: today, as "yyyy-MM-dd". */
	public String getAMSExpiry() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** "F": a free (unlicensed) user. */
	public String getUserType() {
		return "F";
	}
}
