/*
 * Declares helpers for SQL types, primary keys, proxy checks, trusted domains and banners, with
 * one shared CoreUtilsImpl behind them.
 */
package com.zoho.creator.util;

import com.adventnet.ds.query.AlterTableQuery;

public interface CoreUtils {
	
	/**
	 * Interface fields are implicitly static and final, so every caller of getInstance gets this
	 * same object.
	 */
	public static CoreUtils INSTANCE = new CoreUtilsImpl();

	public static CoreUtils getInstance(){
		return INSTANCE;
	}
	
	public int getJavaSQLType(String datatype);
	public void modifyPrimaryKey(AlterTableQuery alterRelTable,String tableName,String[] colNames) throws Exception;
	public boolean isProxyEnabledFor(String url);
	public void addTrustedDomain(String clientZAID, String domainName) throws Exception;
	public void hideCredentialsBanner();
	public String getTransMailAccessToken()throws Exception;
	public boolean showOPNotificationBanner();
	public boolean needToCloseBanner(boolean isSuperAdmin,boolean isAdmin);
	public String getOpNotificationBannerContent();
}
