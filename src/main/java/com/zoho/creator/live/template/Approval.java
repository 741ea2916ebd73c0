/*
 * Selects one of three approval templates from two flags.
 */
package com.zoho.creator.live.template;

class Approval extends CreatorTemplate{

	Boolean isSummary = false;
	Boolean isLoadMore = false;
	
	Approval(Boolean isSummary){
		this.isSummary = isSummary;
	}
	
	Approval(Boolean isSummary, Boolean isLoadMore){
		this.isSummary = isSummary;
		this.isLoadMore = isLoadMore;
	}
	
	@Override
	protected String getTemplatePath() {
		return "approval";
	}

	@Override
	protected String getTemplateFile() {
		// Summary wins over load-more: flags true and true give approvalsummary.ftl, and false and
		// true give approvalloadmore.ftl.
		return isSummary ? "approvalsummary.ftl" : isLoadMore ? "approvalloadmore.ftl" : "approval.ftl";
	}
	
}
