package com.zoho.creator.configuration.exception;

/**
 * Checked exception that names the external service which could not be reached, so callers can
 * report which one failed.
 */
public class ExternalComponentInAccessibleException extends Exception
{
    private final String externalServiceName;
    public ExternalComponentInAccessibleException(String externalServiceName, String message)
    {
        super(message);
        this.externalServiceName = externalServiceName;
    }

    public String getExternalServiceName()
    {
        return this.externalServiceName;
    }
}
