/*
 * Signals a forced creatorapp redirect, with a message that tells public-domain URLs apart from
 * normal ones.
 */
package com.zoho.creator.live.exception.general;

public class RedirectToCreatorappException extends InterceptorException{
	public RedirectToCreatorappException(boolean isPublicDomainUrl) {
		setMessage(isPublicDomainUrl ? "public creatorapp force redirection" : "normal creatorapp force redirection");
	}
}
