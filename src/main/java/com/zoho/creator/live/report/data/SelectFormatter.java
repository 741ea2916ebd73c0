/*
 * Base for formatters of choice-like report fields. formatValueByReport stores the report field,
 * its view and, for linked views, the child view in shared fields, then renders each value through
 * wrap, which subclasses override to build links from those fields.
 */
package com.zoho.creator.live.report.data;

import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;

import java.util.Collection;

class SelectFormatter<M> extends DefaultFormatter<M> {
	protected ZCView view;
	protected ZCView childView;
	protected ZCViewField viewField;
	protected boolean isLinkedView;

	protected SelectFormatter(M meta) throws Exception {
		super(meta);
	}

	protected Object formatValueByReport(ZCViewField field, Object value) throws Exception {
		// These fields must be set before wrap runs; childView is only refreshed when the field
		// links to a view (id not -1).
		isLinkedView = field.getLinkedViewCompId() != -1;
		viewField = field;
		view = field.getView();
		if (isLinkedView) {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			childView = mmb.getView(field.getLinkedViewCompId());
		}
		// Collections become an HTML list with one wrapped item per element, so [a, b] renders as
		// <ul><li>a</li><li>b</li></ul>.
		if (value instanceof Collection) {
			StringBuilder sb = new StringBuilder("<ul>");
			for (Object val : (Collection<Object>) value) {
				sb.append("<li>");
				sb.append(wrap(val));
				sb.append("</li>");
			}
			sb.append("</ul>");
			return sb.toString();
		} else {
			return wrap(value);
		}
	}

	protected Object wrap(Object val) throws Exception {
		return val;
	}
}
