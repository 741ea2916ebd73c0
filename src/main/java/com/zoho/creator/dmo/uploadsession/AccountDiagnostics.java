/*
 * Collects diagnostics for an account backup upload session. It keeps one validation result per
 * account-level chunk name and one nested AppDiagnostics per app link name. Both maps are keyed by
 * name, so putting a name again replaces its earlier entry.
 */
package com.zoho.creator.dmo.uploadsession;

import com.zoho.creator.dmo.uploadsession.UploadSessionConstants.FileValidationResult;

import java.util.HashMap;
import java.util.Map;

public class AccountDiagnostics implements UploadSessionDiagnostics{
	private Map<String,FileValidationResult> accountChunkVsValidationResult = new HashMap<>();

    /**
     * Final, unlike the chunk map, which its setter can replace outright; both getters return the
     * live maps, so changes through them show up here.
     */
    private final Map<String, AppDiagnostics> appLinkNameVsDiagnostics = new HashMap<>();

    public Map<String, FileValidationResult> getAccountChunkVsValidationResult() {
        return accountChunkVsValidationResult;
    }

    public void setAccountChunkVsValidationResult(Map<String, FileValidationResult> accountChunkVsValidationResult) {
        this.accountChunkVsValidationResult = accountChunkVsValidationResult;
    }

    public void putAccountChunkValidationResult(String chunkName, FileValidationResult fileValidationResult) {
        this.accountChunkVsValidationResult.put(chunkName, fileValidationResult);
    }

    public Map<String, AppDiagnostics> getAppLinkNameVsDiagnostics() {
        return appLinkNameVsDiagnostics;
    }

    public void putAppDiagnostics(String appLinkName, AppDiagnostics appDiagnostics) {
        appLinkNameVsDiagnostics.put(appLinkName, appDiagnostics);
    }
}
