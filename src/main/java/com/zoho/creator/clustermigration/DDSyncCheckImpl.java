/*
 * The only shown implementation; isDDinSync always throws UnsupportedOperationException.
 */
package com.zoho.creator.clustermigration;

public class DDSyncCheckImpl implements DDSyncCheck {

	@Override
	public boolean isDDinSync(StringBuilder statusDisplayMsgBuidler) throws Exception {
		throw new UnsupportedOperationException();
	}

}
