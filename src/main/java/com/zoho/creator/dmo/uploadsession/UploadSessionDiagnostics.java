/*
 * Marker type shared by app-level and account-level session diagnostics.
 */
package com.zoho.creator.dmo.uploadsession;

public interface UploadSessionDiagnostics {
}
