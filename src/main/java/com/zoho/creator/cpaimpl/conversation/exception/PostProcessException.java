/*
 * Conversation exception for post failures. Its constructors append whatever identifies the post:
 * an id as "{PostID = ...}", a key's toString as "{PostKey = ...}", or a post after " : ".
 */
package com.zoho.creator.cpaimpl.conversation.exception;

import com.zoho.creator.cpaimpl.conversation.Post;
import com.zoho.creator.cpaimpl.conversation.postkey.PostKey;

public class PostProcessException extends ConversationException {

    private static final long serialVersionUID = 1L;

    public PostProcessException(String message) {
        super(message);
    }

    public PostProcessException(String message, Long postId) {
        super(message + " {PostID = " + postId + "}");
    }

    /**
     * With a RecordPostKey of form 3 and record 7, the message ends in "{PostKey =
     * RecordPostKey{formId=3, recordLinkId=7}}".
     */
    public PostProcessException(String message, PostKey postKey) {
        super(message + " {PostKey = " + postKey + "}");
    }

    public PostProcessException(String message, Post post) {
        super(message + " : " + post);
    }
}
