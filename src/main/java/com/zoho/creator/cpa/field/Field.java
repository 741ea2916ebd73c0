package com.zoho.creator.cpa.field;

/**
 * This interface denotes a field in the application. An application
 * contains several fields, each representing a different data of the
 * application.
 */
public interface Field
{

}
