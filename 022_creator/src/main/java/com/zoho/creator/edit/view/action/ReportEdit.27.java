package com.zoho.creator.edit.view.action;
import com.opensymphony.xwork2.ModelDriven;
import com.zoho.creator.edit.action.ApplicationEditBean;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.entitymodel.appcreator.View_Grouping;
import com.zoho.creator.entitymodel.appcreator.View_Sorting;
import com.zoho.creator.metaobject.ZCReportTemplate;
import com.zoho.creator.metaobject.ZCView;
import java.util.Iterator;
import java.util.List;
import org.apache.commons.collections.IteratorUtils;

public class ReportEdit extends ApplicationEditBean implements ModelDriven<ViewBean> {

	// Returns a message naming the first unsupported report feature of the view, or null if none.
	public String getReportCompatabiltyMessage(ZCView view) throws Exception {
		String infoMsg = null;
		
		if (view.getType() == 9) {
			infoMsg = getText("zc.notsupported.reportfeature");
		} else if (view.getType()==16) {
			infoMsg = getText("zc.notsupported.kanbanview");
		} else if (view.getType()==20) {
			infoMsg = getText("zc.notsupported.mapview");
		} else if (view.getType()==15) {
			infoMsg = getText("zc.notsupported.timelineview");
		}
		else {
			Integer detailViewTemplateType = LayoutConstants.getTemplateType(1, true);
			ZCReportTemplate dvReportTemplate = view.getReportTemplate(1, detailViewTemplateType);
			if (dvReportTemplate != null) {
				ViewBlock detailViewBlock = dvReportTemplate.getViewBlock();
				// Any layout type other than 1 is reported.
				if(!detailViewBlock.getLayoutType().equals(1)) {
					infoMsg = getText("zc.notsupported.relblockdetailview");
				}
			}
			Iterator<Long> sortedViewCompIds = view.getSortingCompIds();
			// Grouping ids are copied into a list because they are walked more than once,
			// including once per sorted id below, and an iterator would be used up after the first
			// pass.
			List<Long> groupedViewCompIds = IteratorUtils.toList(view.getGroupingCompIds());
			boolean isFound = false;
			while(sortedViewCompIds.hasNext()) {
				Long sortedViewCompId = sortedViewCompIds.next();
				View_Sorting viewSortRow = view.getViewSortforViewComp(sortedViewCompId);
				if(viewSortRow.getCustomSortingConf() != null) {
					infoMsg = getText("zc.notsupported.reportfeature");
					break;
				}
			}
			if(infoMsg == null) {
				for(Long groupedViewCompId : groupedViewCompIds) {
					View_Grouping viewGroupRow = view.getViewGroupforViewComp(groupedViewCompId);
					if(viewGroupRow.getCustomSortingConf() != null) {
						infoMsg = getText("zc.notsupported.reportfeature");
						break;
					}
				}
			}
			// A component that is both sorted and grouped counts as unsupported.
			if(infoMsg == null) {
				// A fresh iterator is needed here because the first sort loop already consumed the
				// earlier one.
				sortedViewCompIds = view.getSortingCompIds();
				while(sortedViewCompIds.hasNext()) {
					Long sortViewComponentId = sortedViewCompIds.next();
					for(Long groupedViewCompId : groupedViewCompIds) {
						if(groupedViewCompId.equals(sortViewComponentId)) {
							infoMsg = getText("zc.notsupported.reportfeature");
							isFound = true;
							break;
						}
					}
					// The inner break only leaves the grouping loop, so this flag also stops the
					// outer loop.
					if(isFound) {
						break;
					}
				}
			}
		}
		return infoMsg;
	}
}
