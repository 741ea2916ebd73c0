package com.zoho.creator.zcapi.security;

import com.adventnet.iam.security.ParameterRule;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.zoho.creator.metaobject.ZCView;

import java.util.List;

/**
 * The rules of a report's data: those the live report gives (its fields, then the report parameters).
 */
public class ReportDynamicParam extends APIDynamicParam {
	private final ZCView view;

	public ReportDynamicParam(SecurityRequestWrapper request, ZCView view) {
		super(request);
		this.view = view;
	}

	@Override
	public List<ParameterRule> getRules() throws Exception {
		return new com.zoho.creator.live.security.ReportDynamicParam(request, view).getRules();
	}
}
