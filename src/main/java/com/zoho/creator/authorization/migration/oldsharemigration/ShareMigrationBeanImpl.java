/*
 * Thin bean layer over ShareMigrationImpl. Its three migration methods forward a
 * ShareMigrationImpl the caller has already built. downloadPermissionPdf builds its own
 * ShareMigrationImpl for an application looked up by link name.
 */
package com.zoho.creator.authorization.migration.oldsharemigration;

import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.io.OutputStream;
import java.util.Locale;

import javax.servlet.ServletOutputStream;

public class ShareMigrationBeanImpl implements ShareMigrationBean {
	public void populateIntermediateStageData(ShareMigrationImpl shareMigrationImpl) throws Exception {
		shareMigrationImpl.populateC5ProfilesVsUsers();
	}
	
	public void revokeShareMigration(ShareMigrationImpl shareMigrationImpl) throws Exception {
		shareMigrationImpl.revokeShareMigration();
	}
	
	public void completeShareMigration(ShareMigrationImpl shareMigrationImpl) throws Exception {
		shareMigrationImpl.completeShareMigration();
	}
	
	/**
	 * Resolves the application id from the link name and generates profile-vs-user data first. It
	 * then writes the PDF to the servlet stream and returns what generatePDFForPreCheck returns.
	 */
	public String downloadPermissionPdf(String appLinkName, boolean isPortalUsers, Locale locale, ServletOutputStream servletOutputStream) throws Exception {
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		Long applicationId = app.getApplicationId();
		ShareMigrationImpl shareMigrationImpl = new ShareMigrationImpl(applicationId);
		shareMigrationImpl.generateC5ProfilesVsUsers();
		// try-with-resources closes the servlet stream after writing, even when generation throws;
		// the catch only rethrows.
		try(OutputStream out = servletOutputStream){
			String generatedBy = ZCAccountUsers.getInstance().getSuperAdminEmail();
			String response = shareMigrationImpl.generatePDFForPreCheck(out, applicationId, generatedBy, locale, isPortalUsers);
			return response;
		}
		catch( Exception e){
			throw e;
		}
	}
	
}
