/*
 * Groups the DS contexts of several applications by app link name and keeps a flag for cyclic
 * dependencies among them. Enums name the component kinds of account settings, applications, forms
 * and reports, and each enum's name string equals its constant's name.
 */
package com.zoho.creator.deluge.dszip.bean;

import java.util.HashMap;
import java.util.Map;

public class ZDSContext {

	/**
	 * Keyed by link name, so adding a second context under the same name replaces the first.
	 */
	HashMap<String, AppDSContext> appDSContexts = new HashMap<String, AppDSContext>();
	/**
	 * Only stored here; it stays false until a caller sets it.
	 */
	boolean hasCyclicDependencies = false;
	
	public enum AccountSettingsComponent {

		UDS("UDS"),
		Images("Images"),
		AR("AR");
		
		public String accountSettingsComponentName;

		private AccountSettingsComponent(String accountSettingsComponentName) {
			this.accountSettingsComponentName = accountSettingsComponentName;
		}
		
		public String getAccountSettingsComponentName() {
			return accountSettingsComponentName;
		}
	}
	
	public enum ApplicationResourceComponent {

		Forms("Forms"),
		Reports("Reports"),
		Pages("Pages"),
		CloudFunctions("CloudFunctions"),
		Customization("Customization"),
		Widgets("Widgets"),
		Translations("Translations");
		
		public String applicationResourceComponentName;

		private ApplicationResourceComponent(String applicationResourceComponentName) {
			this.applicationResourceComponentName = applicationResourceComponentName;
		}
		
		public String getApplicationResourceComponentName() {
			return applicationResourceComponentName;
		}
	}
	
	public enum FormResourceComponent {

		PrintTemplate("PrintTemplate");
		
		public String formResourceComponentName;

		private FormResourceComponent(String formResourceComponentName) {
			this.formResourceComponentName = formResourceComponentName;
		}
		
		public String getFormResourceComponentName() {
			return formResourceComponentName;
		}
	}
	
	public enum ReportsResourceComponent {

		ZohoReports("ZohoReports"),
		Canvas("Canvas"),
		CustomLayouts("CustomLayouts");

		public String reportResourceComponentName;

		private ReportsResourceComponent(String reportResourceComponentName) {
			this.reportResourceComponentName = reportResourceComponentName;
		}

		public String getReportResourceComponentName() {
			return reportResourceComponentName;
		}
	}
	
	public void addAppDSContext(String appLinkName, AppDSContext appDSContext) {
		// The back-link is set before storing, so the added context can reach the whole group
		// through getZDSContext.
		appDSContext.setZDSContext(this);
		appDSContexts.put(appLinkName, appDSContext);
	}
	
	/**
	 * Returns the live map, so changes made by callers affect this group.
	 */
	public Map<String,AppDSContext> getAppDSContexts(){
		return appDSContexts;
	}
	
	public void setHasCyclicDependencies(boolean hasCyclicDependencies){
		this.hasCyclicDependencies = hasCyclicDependencies;
	}
	
	public boolean hasCyclicDependencies(){
		return this.hasCyclicDependencies;
	}
	
}
