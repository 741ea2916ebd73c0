/*
 * Holds named conversation constants; ConversationValidator enforces the record-id cap of 1000 on
 * comment-count maps.
 */
package com.zoho.creator.cpaimpl.conversation.util;

public class ConversationConstants {

	public static final String CONVERSATION_BEAN = "ConversationBean";

	public static final int MAX_COMMENTS_IN_FULL_TREE_VIEW = 50;

	public static final int MAX_COMMENT_LEVEL_ALLOWED = 2;

	public static final int MAX_NO_OF_RECORD_IDS_FOR_COMMENT_COUNT = 1000;

}
