package com.zoho.creator.cpaimpl.util;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.DC;
import com.zoho.creator.dmo.util.BackupRestoreUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MSOperatorUsageUtil {
	
	/**
	 * Maps each DC to the space ids allowed unlimited hasAll values. The sets are mutable so the
	 * enable and disable methods can change them at runtime.
	 */
	private static final Map<DC,Set<Long>> CX_WITH_HAS_ALL_OPR_USAGE = new HashMap<>();
	
	static {
		CX_WITH_HAS_ALL_OPR_USAGE.put(DC.EU, new HashSet<>(Collections.singleton(20071206992L)));
		
		CX_WITH_HAS_ALL_OPR_USAGE.put(DC.IN, new HashSet<>(Arrays.asList(60001962526L, 60014055025L, 60014978127L, 60016034998L)));
		
		CX_WITH_HAS_ALL_OPR_USAGE.put(DC.US, new HashSet<>(Arrays.asList(765955952L, 631000969L, 650017555L, 771662722L,
																		 788332655L, 752290337L, 712286550L, 752441775L)));
	}
	
	/**
	 * Method to find is MS (Has All unlimited values) operator can be used for this CX
	 * 
	 * @return true If the given space allowed to use hasAll operator
	 * @throws DataAccessException 
	 */
	public static boolean isHasAllUnlimitedValuesAllowed() throws DataAccessException {
		DC currentDC = BackupRestoreUtil.getCurrentDC();
		// A DC with no entry yields false.
		return CX_WITH_HAS_ALL_OPR_USAGE.get(currentDC) != null && CX_WITH_HAS_ALL_OPR_USAGE.get(currentDC).contains(CPAImplUtil.MMB.getZohoSpaceId());
	}

	/**
	 * Method to enable this feature in dev and local setups
	 */
	public static void enableHasAllUnlimitedValues() {
		// Only dev and local setups change anything, and elsewhere this is a no-op.
		if(DataModelConstants.ZC_SETUPNAME.equals("dev") || DataModelConstants.ZC_SETUPNAME.equals("local")) {
			DC currentDC = BackupRestoreUtil.getCurrentDC();
			if(currentDC.equals(DC.US)) {
				// On US the id joins the existing set. On other DCs the DEV entry is replaced by a
				// set holding only this id.
				CX_WITH_HAS_ALL_OPR_USAGE.get(DC.US).add(UserContextUtil.getSuperAdminZohoSpaceId());
			}
			else {
				CX_WITH_HAS_ALL_OPR_USAGE.put(DC.DEV, new HashSet<>(Collections.singleton(UserContextUtil.getSuperAdminZohoSpaceId())));
			}
		}
	}

	/**
	 * Method to disable this feature in dev and local setups
	 */
	public static void disableHasAllUnlimitedValues() {
		if(DataModelConstants.ZC_SETUPNAME.equals("dev") || DataModelConstants.ZC_SETUPNAME.equals("local")) {
			DC currentDC = BackupRestoreUtil.getCurrentDC();
			if(currentDC.equals(DC.US)) {
				CX_WITH_HAS_ALL_OPR_USAGE.get(DC.US).remove(UserContextUtil.getSuperAdminZohoSpaceId());
			}
			else {
				// Drops the whole DEV entry, including any other ids in it.
				CX_WITH_HAS_ALL_OPR_USAGE.remove(DC.DEV);
			}
		}
	}
}
