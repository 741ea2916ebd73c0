package com.adventnet.appcreator.util;

import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FormFieldReferences
{
	// Collects the reports in which a form field is used for grouping or sorting and adds
	// a reference map for each such use to the supplied list.
	public static void getGroupinSortingReferences(ZCFormField formField,List groupAndSortFieldViewList,String curElemName) throws Exception {
		Iterator formViewItr = formField.getForm().getViewIds();
		while(formViewItr.hasNext()) {
			ZCView formView = MetaManagerBeanImpl.getInstance().getView((Long) formViewItr.next());
			ZCViewField viewField = formView.getViewField(formField.getFormComponentId());
			// Reports of the form that don't contain this field add nothing.
			if(viewField != null) {
				// Not an else-if: a field that both groups and sorts in one report adds two maps,
				// one "group" and one "sort".
				if(viewField.isGroupField()) {
					Map valMap = new HashMap();
					valMap.put("referenceType","group");
					// With a null curElemName the key is left out of the map, not mapped to null.
					if(curElemName != null) {
						valMap.put("curElemName",IAMEncoder.encodeHTML(curElemName));
					}
					valMap.put("reportDisplayName",IAMEncoder.encodeHTML(formView.getDisplayName()));
					// Link names are stored as returned; only display names go through encodeHTML.
					valMap.put("reportLinkName",formView.getViewLinkName());
					valMap.put("appDisplayName",IAMEncoder.encodeHTML(formView.getApplication().getApplicationName()));
					valMap.put("appLinkName",formView.getApplication().getApplicationLinkName());
					groupAndSortFieldViewList.add(valMap);
				}
				if(viewField.isSortField()) {
					Map valMap = new HashMap();
					valMap.put("referenceType","sort");
					if(curElemName != null) {
						valMap.put("curElemName",IAMEncoder.encodeHTML(curElemName));
					}
					valMap.put("reportDisplayName",IAMEncoder.encodeHTML(formView.getDisplayName()));
					valMap.put("reportLinkName",formView.getViewLinkName());
					valMap.put("appDisplayName",IAMEncoder.encodeHTML(formView.getApplication().getApplicationName()));
					valMap.put("appLinkName",formView.getApplication().getApplicationLinkName());
					groupAndSortFieldViewList.add(valMap);
				}
			}
		}
	}
}
