/*
 * Declares one method returning a raw Iterator for the httpclient File.
 */
package com.zoho.creator.deluge;

import com.zoho.creator.deluge.httpclient.file.File;

import java.util.Iterator;

public interface WEFileIteratorInterface {
	public Iterator iterator(File a_File);
}
