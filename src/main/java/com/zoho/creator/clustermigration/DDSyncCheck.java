/*
 * Factory method newInstance always returns a DDSyncCheckImpl behind this sync-check interface.
 */
package com.zoho.creator.clustermigration;

public interface DDSyncCheck {
	public static DDSyncCheck newInstance() {
		return new DDSyncCheckImpl();
	}
	
	public boolean isDDinSync(StringBuilder statusDisplayMsgBuidler) throws Exception;
}
