/*
 * Declares per-user record and relation counts, with the implementation obtained from the
 * CPAObjectProvider singleton rather than constructed directly.
 */
package com.zoho.creator.cpa.interfaces;

import com.zoho.creator.cpa.provider.CPAObjectProvider;

public interface StatisticsManager {
	
	public static StatisticsManager getInstance() {
		return CPAObjectProvider.getInstance().getStatisticsManagerInstance();
	}

	public Long getRecordCount(Long adminUserId) throws Exception;
	
	public Long getRelationCount(Long userId, Long relatedModuleUserId) throws Exception;
}
