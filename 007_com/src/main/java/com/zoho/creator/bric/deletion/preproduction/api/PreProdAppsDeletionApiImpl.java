/*
 * Stateless singleton entry point that hands a set of pre-production app IDs to
 * PreProdAppsDeletion and runs its delete, letting any AppDeletionException propagate to the
 * caller.
 */
package com.zoho.creator.bric.deletion.preproduction.api;

import com.zoho.creator.bric.deletion.exception.AppDeletionException;
import com.zoho.creator.bric.deletion.preproduction.PreProdAppsDeletion;

import java.util.Set;

public class PreProdAppsDeletionApiImpl implements PreProdAppsDeletionApi {

	private static final PreProdAppsDeletionApiImpl INSTANCE = new PreProdAppsDeletionApiImpl();

	private PreProdAppsDeletionApiImpl() {
	}

	public static PreProdAppsDeletionApi getInstance() {
		return INSTANCE;
	}

	@Override
	public void deletePreProductionApps(Set<Long> appIds) throws AppDeletionException {
		PreProdAppsDeletion.getInstance(appIds).delete();
	}
}
