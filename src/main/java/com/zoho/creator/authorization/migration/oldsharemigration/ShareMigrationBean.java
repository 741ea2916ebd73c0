/*
 * Declares old share migration steps: three act on a ShareMigrationImpl supplied by the caller,
 * and one writes an app's permission PDF to a servlet output stream.
 */
package com.zoho.creator.authorization.migration.oldsharemigration;

import java.util.Locale;

import javax.servlet.ServletOutputStream;

/** Old share-to-profile migration steps; implemented by ShareMigrationBeanImpl. */
public interface ShareMigrationBean {

	void populateIntermediateStageData(ShareMigrationImpl shareMigrationImpl) throws Exception;

	void revokeShareMigration(ShareMigrationImpl shareMigrationImpl) throws Exception;

	void completeShareMigration(ShareMigrationImpl shareMigrationImpl) throws Exception;

	/**
	 * Unlike ShareMigration's PDF methods, this one picks the app by its link name rather than an
	 * id.
	 */
	String downloadPermissionPdf(String appLinkName, boolean isPortalUsers, Locale locale, ServletOutputStream servletOutputStream) throws Exception;
}
