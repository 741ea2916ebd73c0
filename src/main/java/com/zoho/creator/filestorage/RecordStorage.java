package com.zoho.creator.filestorage;

/**
 * <p> Files stored related to a particular record can be stored here. </p>
 * 
 *
 */
public interface RecordStorage extends FormFieldStorage {
	
}
