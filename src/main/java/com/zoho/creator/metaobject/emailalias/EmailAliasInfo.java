/*
 * Holds an immutable email alias setting: the form id, whether the alias is enabled, and who may
 * use it. The nested enums each map a constant to a stored integer code and back.
 */
package com.zoho.creator.metaobject.emailalias;

public class EmailAliasInfo
{

    private final Long formId;
    private final Status status;
    private final AuthorizedUsers authorizedUsers;

    public EmailAliasInfo(Long formId, Status status, AuthorizedUsers authorizedUsers)
    {
        this.formId = formId;
        this.status = status;
        this.authorizedUsers = authorizedUsers;
    }
    
    public Long getFormId()
    {
        return formId;
    }
    
    public AuthorizedUsers getAuthorizedUsers()
    {
        return authorizedUsers;
    }
    
    public Status getStatus()
    {
        return status;
    }
    
    public static enum Status
    {

        DISABLED(1), ENABLED(2);

        private final int intValue;

        Status(int intValue)
        {
            this.intValue = intValue;
        }

        /**
         * Scans values() for a matching code, so 2 gives ENABLED. Any code other than 1 or 2
         * throws IllegalArgumentException instead of returning null.
         */
        public static Status fromIntValue(int intValue)
        {
            for (Status action : values())
            {
                if (action.intValue == intValue)
                {
                    return action;
                }
            }
            throw new IllegalArgumentException("Invalid value: " + intValue);
        }

        public int getIntValue()
        {
            return intValue;
        }
    }

    public static enum AuthorizedUsers
    {
        APPLICATION_USERS(1), EVERYONE(2);

        private final int intValue;

        AuthorizedUsers(int intValue)
        {
            this.intValue = intValue;
        }

        /**
         * Same lookup as Status.fromIntValue: 1 gives APPLICATION_USERS, 2 gives EVERYONE, and
         * anything else throws IllegalArgumentException.
         */
        public static AuthorizedUsers fromIntValue(int intValue)
        {
            for (AuthorizedUsers action : values())
            {
                if (action.intValue == intValue)
                {
                    return action;
                }
            }
            throw new IllegalArgumentException("Invalid value: " + intValue);
        }
        
        public int getIntValue() {
            return intValue;
        }
    }
}
