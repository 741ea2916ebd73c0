/*
 * Adds no methods and only gives ApplicationZDSStorage a separate type name.
 */
package com.zoho.creator.filestorage;

public interface DSStorage extends ApplicationZDSStorage
{
}
