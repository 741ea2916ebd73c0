/*
 * Base checked exception for conversation errors; comment and post exceptions extend it.
 */
package com.zoho.creator.cpaimpl.conversation.exception;

public class ConversationException extends Exception {

    private static final long serialVersionUID = 1L;

    public ConversationException(String message){
        super(message);
    }


}
