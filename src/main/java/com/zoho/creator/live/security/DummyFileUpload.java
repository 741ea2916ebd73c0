/*
 * Upload handler that wraps a file item yet returns null as its rule.
 */
package com.zoho.creator.live.security;

import com.adventnet.iam.security.UploadFileRule;
import com.adventnet.iam.security.UploadedFileItem;

class DummyFileUpload extends LiveDynamicUpload {
	
	public DummyFileUpload(UploadedFileItem fileItem) {
		super(fileItem);
	}

	@Override
	public UploadFileRule getRule() {
		return null;
	}
	
}
