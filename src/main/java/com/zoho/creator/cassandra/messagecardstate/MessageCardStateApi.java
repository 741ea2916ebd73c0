/*
 * Declares reading, writing and deleting of message card states; getInstance returns the
 * implementation's singleton.
 */
package com.zoho.creator.cassandra.messagecardstate;

public interface MessageCardStateApi {

	static final int TEMP_CARD_MAX_RETENTION_PERIOD_IN_DAYS = 180;

	static MessageCardStateApi getInstance() {
		return MessageCardStateApiImpl.getInstance();
	}

	void writeTemporarily(MessageCardState messageCardState, int retentionPeriodInDays) throws MessageCardStateException;

	void writePermanently(MessageCardState messageCardState) throws MessageCardStateException;

	/**
	 * Takes cardId as a long, although MessageCardState stores it as an int.
	 */
	MessageCardState read(long zuid, long cardId) throws MessageCardStateException;

	void delete(long scopeId) throws MessageCardStateException;

	void delete(long zuid, long cardId) throws MessageCardStateException;
}
