package com.zoho.creator.cpaimpl.conversation.postkey;

/**
 * Marker interface for keys identifying the object a post belongs to.
 * **/
@SuppressWarnings("EmptyMethod")
public interface PostKey {

}
