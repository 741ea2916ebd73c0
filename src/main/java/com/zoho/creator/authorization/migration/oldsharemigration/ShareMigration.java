package com.zoho.creator.authorization.migration.oldsharemigration;

import java.io.OutputStream;
import java.util.Locale;

/**
 * Steps of moving an application from the old sharing model to profiles: generate the profile
 * plan, populate it, export permission reports, then complete or revoke the migration.
 */
public interface ShareMigration {

    void generateC5ProfilesVsUsers() throws Exception;

    void populateC5ProfilesVsUsers() throws Exception;

    String downloadFullPermissionPDF(OutputStream out, Long appId, String loginEmailId, Locale locale, boolean isPortalUsers) throws Exception;

    String generatePDFForPreCheck(OutputStream out, Long appId, String loginEmailId, Locale locale, boolean isPortalUsers) throws Exception;

    String downloadSinglePermissionPDF(Locale locale, boolean isGroups, Long userId, OutputStream out) throws Exception;

    void revokeShareMigration() throws Exception;

    void completeShareMigration() throws Exception;
}
