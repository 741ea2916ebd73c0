/*
 * Renders lookup values stored as "id/text". SelectFormatter sets the report field, parent view
 * and linked child view, then calls wrap for each value. wrap returns the escaped text or, for a
 * linked view, an anchor to the child view's record summary.
 */
package com.zoho.creator.live.report.data;

import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;

import org.apache.commons.lang.StringEscapeUtils;

class LookupFormatter<M> extends SelectFormatter<M> {
	protected LookupFormatter(M meta) throws Exception {
		super(meta);
	}

	protected Object wrap(Object value) throws Exception {
		// An empty string passes through unchanged; any other value must contain a slash, since a
		// missing one makes substring throw.
		if("".equals(value)) {
			return value;
		}
		String returnValue = value.toString();
		// Everything before the first slash is the record id and everything after is the shown
		// text, so "42/Acme/West" gives id "42" and text "Acme/West".
		String id = returnValue.substring(0,returnValue.indexOf("/"));
		returnValue = StringEscapeUtils.escapeHtml(returnValue.substring(returnValue.indexOf("/") + 1));
		if(!isLinkedView) {
			return returnValue;
		} else {
			return "<a class='view-alink' " + 
					"elName=\"zc-linkViewDataEl\"" +
					"parentAppLinkName=\"" + view.getApplication().getApplicationLinkName()+"\""+
					"linkedViewAppLinkName=\"" + childView.getApplication().getApplicationLinkName()+"\""+
					"linkedViewLinkName=\"" + childView.getViewLinkName()+"\""+
					"linkedViewId=\"" + childView.getViewId() +"\""+ 
					"linkSubViewCompID=\"" + viewField.getViewComponentId()+"\""+ 
					"linkedRecordID=\"" + id+"\""+
					"isSubFormLink=\"false\"" +
					"href=\"" + getLink(id) + "\">" + returnValue + "</a>";
		}
	}

	/**
	 * Builds the record-summary path from the current scope, the child app and view link names and
	 * the id, then repeats them as query parameters.
	 */
	private String getLink(Object id) throws Exception {
		return "/" + ((Variables) AuthUtil.variables.get()).getScope().getScopeName() + "/" + childView.getApplication().getApplicationLinkName() + "/" + "record-summary" + "/" + 
				childView.getViewLinkName() + "/"+ id + "/" + "?" +
				"ZC_REC_ID=" + id + "&" + 
				"linkSubViewCompId=" + viewField.getViewComponentId() +"&" +
				"linkedViewAppLinkName=" + childView.getApplication().getApplicationLinkName() + "&" +
				"linkedViewLinkName=" + childView.getViewLinkName() + "&" +
				"isSubFormLink=false&linkedViewId=" + childView.getViewId();
	}
}
