package com.zoho.creator.configuration.exception;

/**
 * Checked exception raised when configuration values fail validation. It carries only a message.
 */
public class ConfValidationException extends Exception
{
    public ConfValidationException(String e)
    {
        super(e);
    }
}
