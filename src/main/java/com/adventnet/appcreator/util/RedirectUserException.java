/*
 * An IOException carrying a redirect URL, a Principal and a type text, all set once in the
 * constructor and read back through getters.
 */
package com.adventnet.appcreator.util;

import java.io.IOException;
import java.security.Principal;

public class RedirectUserException extends IOException
{

    private String redirUrl=null;
    private Principal principal;
    private String type;
    public String getRedirectUrl()
    {
        return redirUrl;
    }
    
    /**
     * The superclass is built with no message, so getMessage returns null.
     */
    public RedirectUserException(String type,String url,Principal principal)
    {
        this.redirUrl=url;
        this.principal=principal;
        this.type=type;
    }
    
    public Principal getPrincipal()
    {
        return this.principal;
    }
    
    public String getType()
    {
        return this.type;
    }
}
