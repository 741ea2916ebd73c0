/*
 * Contract for chunk metadata: set a chunk number, then build its metadata XML document.
 */
package com.zoho.creator.dmo.backup;

import org.w3c.dom.Document;

public interface ChunkInfo {
	public void setChunkNumber(Integer chunkNumber);

	public Document constructAppMetaXML();
}
