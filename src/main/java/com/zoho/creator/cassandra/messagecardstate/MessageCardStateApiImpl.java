/*
 * Implements the message card state API as an eagerly created singleton in which every operation
 * throws MessageCardStateException with METHOD_NOT_IMPLEMENTED, so the exception's message is that
 * constant's name. Nothing is stored or read. Each call, including those made through the static
 * helpers in MessageCardStateUtil, ends with this checked exception.
 */
package com.zoho.creator.cassandra.messagecardstate;

public class MessageCardStateApiImpl implements MessageCardStateApi {

	/**
	 * Built at class load; no constructor is declared, so the class also has a public default one.
	 */
	private static final MessageCardStateApiImpl MESSAGE_CARD_STATE_API_IMPL = new MessageCardStateApiImpl();

	public static MessageCardStateApiImpl getInstance() {
		return MESSAGE_CARD_STATE_API_IMPL;
	}

	@Override
	public void writeTemporarily(MessageCardState messageCardState, int retentionPeriodInDays) throws MessageCardStateException {
		throw new MessageCardStateException(MessageCardStateException.ErrorCode.METHOD_NOT_IMPLEMENTED);
	}

	@Override
	public void writePermanently(MessageCardState messageCardState) throws MessageCardStateException {
		throw new MessageCardStateException(MessageCardStateException.ErrorCode.METHOD_NOT_IMPLEMENTED);
	}

	@Override
	public MessageCardState read(long zuid, long cardId) throws MessageCardStateException {
		throw new MessageCardStateException(MessageCardStateException.ErrorCode.METHOD_NOT_IMPLEMENTED);
	}

	@Override
	public void delete(long zuid, long cardId) throws MessageCardStateException {
		throw new MessageCardStateException(MessageCardStateException.ErrorCode.METHOD_NOT_IMPLEMENTED);
	}

	@Override
	public void delete(long scopeId) throws MessageCardStateException {
		throw new MessageCardStateException(MessageCardStateException.ErrorCode.METHOD_NOT_IMPLEMENTED);
	}
}
