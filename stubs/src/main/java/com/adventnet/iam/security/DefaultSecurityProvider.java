// Stand-in for the maker's request-security layer: hooks for dynamic rules; by default there are none.
package com.adventnet.iam.security;

import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class DefaultSecurityProvider {
	public String getPayloadEncryptionKeyId(HttpServletRequest request, String scope) {
		return null;
	}

	public List getDynamicParameterRules(HttpServletRequest request) {
		return Collections.emptyList();
	}

	public UploadFileRule getDynamicFileRule(HttpServletRequest request, ActionRule actionRule, UploadedFileItem fileItem) {
		return null;
	}

	public String getDynamicThrottlesKey(HttpServletRequest request, ActionRule rule, ThrottlesRule throttles, String throttlesName) {
		return null;
	}

	public List<ThrottleRule> getDynamicThrottleRuleList(HttpServletRequest request, ActionRule actionRule, ThrottlesRule throttlesRule,
			String throttlesName) {
		return Collections.emptyList();
	}

	public boolean enableXFrameTrustedCheck(HttpServletRequest request) {
		return true;
	}

	public List<ThrottlesRule> getDynamicThrottlesRuleList(HttpServletRequest request, ActionRule actionRule) {
		return Collections.emptyList();
	}
}
