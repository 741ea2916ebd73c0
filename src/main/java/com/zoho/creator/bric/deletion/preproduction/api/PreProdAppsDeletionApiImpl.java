/*
 * Exposes pre-production app deletion through one shared instance: callers get it from
 * getInstance, and each call hands the app ids to PreProdAppsDeletion, whose delete does the work
 * and may throw AppDeletionException.
 */
package com.zoho.creator.bric.deletion.preproduction.api;

import com.zoho.creator.bric.deletion.exception.AppDeletionException;
import com.zoho.creator.bric.deletion.preproduction.PreProdAppsDeletion;

import java.util.Set;

public class PreProdAppsDeletionApiImpl implements PreProdAppsDeletionApi {

    private static final PreProdAppsDeletionApiImpl INSTANCE = new PreProdAppsDeletionApiImpl();

    private PreProdAppsDeletionApiImpl() {
        // Private constructor to prevent instantiation
    }

    public static PreProdAppsDeletionApi getInstance() {
        return INSTANCE;
    }

    @Override
    public void deletePreProductionApps(Set<Long> appIds) throws AppDeletionException {
        PreProdAppsDeletion.getInstance(appIds).delete();
    }
}
