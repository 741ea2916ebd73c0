/*
 * Static shortcuts that fetch the shared MessageCardStateApi instance on each call and forward to
 * it unchanged. Each declares the broader Exception, so callers must handle that rather than
 * MessageCardStateException. There is no shortcut for the scope-wide delete.
 */
package com.zoho.creator.cassandra.messagecardstate;

public class MessageCardStateUtil {

	public static void writeTemporarily(MessageCardState messageCardState, int retentionPeriodInDays) throws Exception {
		MessageCardStateApi.getInstance().writeTemporarily(messageCardState, retentionPeriodInDays);
	}
	
	public static void writePermanently(MessageCardState messageCardState) throws Exception {
		MessageCardStateApi.getInstance().writePermanently(messageCardState);
	}

	public static MessageCardState read(long zuid, long cardId) throws Exception {
		return MessageCardStateApi.getInstance().read(zuid, cardId);
	}

	public static void delete(long zuid, long cardId) throws Exception {
		MessageCardStateApi.getInstance().delete(zuid, cardId);
	}
}
