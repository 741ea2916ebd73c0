/*
 * Base class and factory for the providers of upload file rules. getDynamicFile reads the
 * "dynamicType" custom attribute of the URL action rule. The FORMFILEUPLOAD code yields a
 * FormFileUpload bound to the zuid of the ZC-ScopeName parameter, and every other code yields a
 * DummyFileUpload.
 */
package com.zoho.creator.live.security;

import com.adventnet.iam.security.SecurityRequestWrapper;
import com.adventnet.iam.security.UploadFileRule;
import com.adventnet.iam.security.UploadedFileItem;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

import javax.servlet.http.HttpServletRequest;

public abstract class LiveDynamicUpload {

	protected UploadedFileItem fileItem;

	public LiveDynamicUpload(UploadedFileItem fileItem) {
		this.fileItem = fileItem;
	}

	public abstract UploadFileRule getRule();

	public static LiveDynamicUpload getDynamicFile(HttpServletRequest request, UploadedFileItem fileItem) {
		SecurityRequestWrapper secureRequest = SecurityRequestWrapper.getInstance(request);		
		String custAttr = secureRequest.getURLActionRule().getCustomAttribute("dynamicType");
		String scopeId = null;
		// Unlike LiveDynamicParam, the attribute is parsed without any check on ZC-ScopeName, so a
		// missing or non-numeric value throws a NumberFormatException.
		int dynamicType = Integer.parseInt(custAttr);
		switch (dynamicType) {
		case LiveDynamicParam.FORMFILEUPLOAD:
			// The scope zuid is converted to a string to become the upload's entityId.
			scopeId = String.valueOf(ZohoCreatorUtil.getZuidFromScreenName(request.getParameter("ZC-ScopeName")));
			return new FormFileUpload(fileItem, scopeId);
		}
		return new DummyFileUpload(fileItem);
	}
}
