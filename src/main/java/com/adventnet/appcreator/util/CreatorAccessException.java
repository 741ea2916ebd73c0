package com.adventnet.appcreator.util;

import com.zoho.creator.authorization.user.CreatorUser;

import java.io.IOException;

/**
 * <p>
 * The <code>CreatorAccessException</code> class signals the <code>IOException</code>
 * from Creator.
 */
public class CreatorAccessException extends IOException
{
    /**
     * These fields are set only by the constructor and have no setters.
     */
    private String redirUrl;
    private String type;
    private CreatorUser user;

    /**
     * This constructor initializes the redirect URL.
     *
     * @param type Type of redirection.
     * @param url Redirect URL that redirect user to target page.
	 * @param user user instance.
     */
    public CreatorAccessException(String type, String url, CreatorUser user)
    {
        // No message or cause is passed to IOException, so getMessage() returns null. Callers read
        // the type, the URL and the user instead.
        this.redirUrl = url;
		this.user = user;
        this.type = type;
    }

    /**
     * This method returns the redirection URL.
     *
     * @return redirect url for this exception.
     */
    public String getRedirectUrl()
    {
        return redirUrl;
    }

	public CreatorUser getUser()
	{
		return user;
	}

    public String getType()
    {
        return type;
    }
}
