/*
 * Lists fixed component names in four enums: account settings, application resources, form
 * resources and report resources. Each constant stores a name string equal to its own identifier.
 * That string can be read through a public field or a getter.
 */
package com.zoho.creator.deluge.dszip.bean;

public class ZDSContext 
{
	public static enum AccountSettingsComponent
	{
		UDS("UDS"),
		Images("Images"),
		AR("AR");
		public String accountSettingsComponentName;
		private AccountSettingsComponent(String name)
		{
			accountSettingsComponentName=name;
		}
		public String getAccountSettingsComponentName()
		{
			return accountSettingsComponentName;
		}
	}
	
	/**
	 * Enum order follows declaration, so values() yields Forms first and Translations last.
	 */
	public static enum ApplicationResourceComponent
	{
		Forms("Forms"),
		Reports("Reports"),
		Pages("Pages"),
		CloudFunctions("CloudFunctions"),
		Customization("Customization"),
		Widgets("Widgets"),
		Translations("Translations");
		public String applicationResourceComponentName;
		private ApplicationResourceComponent(String name)
		{
			applicationResourceComponentName=name;
		}
		public String getApplicationResourceComponentName()
		{
			return applicationResourceComponentName;
		}
	}
	
	/**
	 * Has a single constant, so values() returns an array of length one.
	 */
	public static enum FormResourceComponent
	{
		PrintTemplate("PrintTemplate");
		public String formResourceComponentName;
		private FormResourceComponent(String name)
		{
			formResourceComponentName=name;
		}
		public String getFormResourceComponentName()
		{
			return formResourceComponentName;
		}
	}
	
	public static enum ReportsResourceComponent
	{
		ZohoReports("ZohoReports"),Canvas("Canvas"),CustomLayouts("CustomLayouts");
		public String reportResourceComponentName;
		private ReportsResourceComponent(String name)
		{
			reportResourceComponentName=name;
		}
		public String getReportResourceComponentName()
		{
			return reportResourceComponentName;
		}
	}
}
