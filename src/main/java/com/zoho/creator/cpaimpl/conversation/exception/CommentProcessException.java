/*
 * Conversation exception for comment failures; the two-argument form appends the comment's
 * toString after " : ".
 */
package com.zoho.creator.cpaimpl.conversation.exception;

import com.zoho.creator.cpaimpl.conversation.Comment;

public class CommentProcessException extends ConversationException {

    private static final long serialVersionUID = 1L;

    public CommentProcessException(String message,Comment comment){
        super(message + " : " + comment);
    }

    public CommentProcessException(String message){
        super(message);
    }

}
