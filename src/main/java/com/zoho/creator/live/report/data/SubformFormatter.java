/*
 * Renders a subform-style field as HTML text for a report cell. It finds the related record of the
 * current record whose first form field matches the given value. From that record it builds
 * escaped display text: the mapped field first, then each merge field after its separator. When
 * the field links to another view, the text is wrapped in an anchor to that view's record summary
 * page.
 */
package com.zoho.creator.live.report.data;

import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.metaobject.ZCViewField;

import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.lang.StringEscapeUtils;

class SubformFormatter<M> extends SelectFormatter<M> {
	protected SubformFormatter(M meta) throws Exception {
		super(meta);
	}

	protected Object wrap(Object val) throws Exception {
		// The related records come from the current record through the mapping select field's
		// component id.
		Iterator<Record> relRecs = getRecord().getRelatedRecords(
				viewField.getMappingSelectField().getFormComponentId());
		Record relRecord = null;
		while (relRecs.hasNext()) {
			Record rec = relRecs.next();
			// Values are compared by their string forms. The first matching record is used and the
			// search stops.
			if (rec.getValue(viewField.getForm().getFormField(0).getFormComponentId()).toString()
					.equals(val.toString())) {
				relRecord = rec;
				break;
			}
		}

		StringBuilder sb = new StringBuilder();
		// With no match the result is an empty string, and no link is built even for a linked
		// view.
		if (relRecord != null) {
			sb.append(StringEscapeUtils.escapeHtml(String.valueOf(relRecord.getDisplayValue(viewField.getFormField().getFormComponentId()))));
			Collection<ZCViewField> subViewCompsMergeFields = viewField.getSubViewCompsMergeFields();
			Iterator<ZCViewField> mergeFields = subViewCompsMergeFields.iterator();
			while(mergeFields.hasNext()) {
				ZCViewField mfield = mergeFields.next();
				Object value = relRecord.getDisplayValue(mfield.getFormField().getFormComponentId());
				// Collection values are escaped item by item and joined with ", ". For example,
				// [a, b&c] becomes "a, b&amp;c".
				if(value instanceof Collection) {
					StringBuilder subsb = new StringBuilder();
					boolean iFlag = true;
					for(Object v : (Collection<Object>)value) {
						if(!iFlag) {
							subsb.append(", ");
						}
						subsb.append(StringEscapeUtils.escapeHtml(String.valueOf(v)));
						iFlag = false;
					}
					value = subsb.toString();
				} else {
					value = StringEscapeUtils.escapeHtml(String.valueOf(value));
				}
				// The separator itself is not escaped. For example, "X", separator " - " and value
				// "Y" give "X - Y".
				sb.append(mfield.getMergeSeparator()).append(value);
			}
		}
		
		// The anchor carries the app, view, component and record ids as attributes. Its href comes
		// from getLink, and its body is the escaped text built above.
		if (isLinkedView && relRecord != null) {
			Object id = relRecord.getValue(viewField.getForm().getFormField(0).getFormComponentId());
			return "<a class='view-alink' " + 
					"elName=\"zc-linkViewDataEl\"" +
					"parentAppLinkName=\"" + view.getApplication().getApplicationLinkName()+"\""+
					"linkedViewAppLinkName=\"" + childView.getApplication().getApplicationLinkName()+"\""+
					"linkedViewLinkName=\"" + childView.getViewLinkName()+"\""+
					"linkedViewId=\"" + childView.getViewId() +"\""+ 
					"linkSubViewCompID=\"" + viewField.getViewComponentId()+"\""+ 
					"linkedRecordID=\"" + id+"\""+
					"isSubFormLink=\"false\"" +
					"href=\"" + getLink(id) + "\">" + sb.toString() + "</a>";
		} else {
			return sb.toString();
		}
	}
	
	/**
	 * Builds a path from the scope name, child app, "record-summary", child view and record id,
	 * followed by query parameters that repeat the record id and the link metadata.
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
