/*
 * Works out the start index and row limit for fetching a view's records, then applies them to a
 * RecordQuery. The rules read the view's type, the request's ViewAttribute and the export type
 * held in the thread's Variables. getInstance runs every rule once, in order, inside the
 * constructor. After that, setFrom and setLimit can replace the result. When the request asks for
 * previous records, from() and length() return the stored previous window instead of the computed
 * one.
 */
package com.zoho.creator.live.report.data;

import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.metaobject.ZCView;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Range {
	private int					startIndex;
	private int					prevfromIDX		= -1;
	private int					prevToIDX		= -1;
	private int					limit;
	private boolean				isFirstPage		= false;
	private boolean				isLastPage		= false;
	private ZCView				view;
	private ViewAttribute viewAttr;
	private static final int	DEFAULT_START_INDEX			= 1;
	private static final int	DEFAULT_LIMIT				= 50;
	private static Logger		logger			= Logger.getLogger(Range.class.getName());
	private static final int 	DEFAULT_MAPS_LIMIT			= 500;
	private static final int	PDF_HTML_EXPORT_LIMIT 		= 50000;
	private static final int	XLS_EXPORT_LIMIT 			= 65535;
	private static final int	PDF_PREVIEW_LIST_DATA_LIMIT = 200;
	private static final int	PDF_PREVIEW_SUMMARY_DATA_LIMIT = 1;
	private static final int	PRINT_BATCH_LIMIT 			= 500;

	private Range(ZCView view, ViewAttribute viewAttr) {
		this.view = view;
		this.viewAttr = viewAttr;
		constructRange();
	}

	private void constructRange() {
		startIndex = DEFAULT_START_INDEX;
		limit = DEFAULT_LIMIT;
		// A view type set on the request wins unless it is -1. Later checks on type 9, 16 and 20
		// read the view's own type instead.
		int viewType = viewAttr.getViewType()!=-1?viewAttr.getViewType():view.getType();
		if(viewType == 1 && !viewAttr.isExportPrintPreview() && !viewAttr.getIsPDFGeneration()){
			String exportType = ((Variables) AuthUtil.variables.get()).getExportType();
			// For html or print export only isLastPage is set, so the start index and limit stay
			// at 1 and 50 unless a later override applies.
			if (exportType != null && (exportType.equals("html") || exportType.equals("print"))) {
				isLastPage = true;
			} else {
				isFirstPage = false;
				
				// The previous-from index is kept even when previous records are not requested.
				if (viewAttr.getPreviousFromIDX() != -1) {
					prevfromIDX = viewAttr.getPreviousFromIDX();
				}
				if(viewAttr.isPreviousRecord()) {
					isFirstPage = true;
					startIndex = viewAttr.getPreviousFromIDX() != -1 ? viewAttr.getPreviousFromIDX() : DEFAULT_START_INDEX;
	
					limit = viewAttr.getPreviousToIDX() != -1 ? viewAttr.getPreviousToIDX() : DEFAULT_LIMIT;
					// A previous-from below -1 resets the window. For example, -30 gives
					// startIndex 1 and limit 200 - 30 = 170, and clears isFirstPage.
					if (startIndex < -1) {
						startIndex = DEFAULT_START_INDEX;
						limit = PDF_PREVIEW_LIST_DATA_LIMIT - Math.abs(viewAttr.getPreviousFromIDX());
						isFirstPage = false;
					}
					prevfromIDX = viewAttr.getPreviousFromIDX();
					prevToIDX = viewAttr.getPreviousToIDX();
					// Explicit from and to indexes on the request still replace whatever the
					// previous-window logic chose.
					startIndex = viewAttr.getFromIDX() != -1 ? viewAttr.getFromIDX() : startIndex;
					limit = viewAttr.getToIDX() != -1 ? viewAttr.getToIDX() : limit;
				}else{
					startIndex = viewAttr.getFromIDX() != -1 ? viewAttr.getFromIDX() : DEFAULT_START_INDEX;
					
	
					limit = viewAttr.getToIDX() != -1 ? viewAttr.getToIDX() : DEFAULT_LIMIT;
					try {
						// A third-party base form forces 200 rows. If the check throws, the
						// exception is logged and the limit computed above is kept.
						if(view.getBaseForm().isThirdpartyForm()) {
							limit = PDF_PREVIEW_LIST_DATA_LIMIT;
						}
					} catch(Exception e) {
						logger.log(Level.INFO,"[REPORT_THIRDPARTY] Exception while validating thirdparty report :: ",e);
					}
				}
	
			}

		} else {
			String exportType = ((Variables) AuthUtil.variables.get()).getExportType();
			// For html export this branch leaves the defaults of 1 and 50.
			if(exportType == null || !exportType.equals("html")) {
				startIndex = viewAttr.getFromIDX() != -1 ? viewAttr.getFromIDX() : DEFAULT_START_INDEX;
				boolean isCustomLayout = view.getType() == 9;
				limit = isCustomLayout ? DEFAULT_LIMIT : PDF_PREVIEW_LIST_DATA_LIMIT;
				if (viewAttr.getToIDX() != -1) {
					limit = viewAttr.getToIDX();
				}
			}
		}

		// The overrides below run in order and the last match wins. For example, an xls export
		// with print preview ends at 65535, because the xls check runs last.
		if(viewAttr.getExportFormatType().equalsIgnoreCase("html")) {	
			limit = PDF_HTML_EXPORT_LIMIT;
		}
		// For this type an explicit to index is used directly, otherwise the limit is 20.
		if(view.getType() == 16) {
			if(viewAttr.getToIDX() == -1) {
				limit = 20;
			}else {
				limit = viewAttr.getToIDX();
			}
		} else if(view.getType() == 20) {
			limit = DEFAULT_MAPS_LIMIT;
		} else if(viewType == 2 || viewType == 15){
			limit = 5000;
		}
		// With print preview, one record per page means a limit of 1; otherwise the limit is 200.
		if (viewAttr.isExportPrintPreview()) {
			limit = viewAttr.isoneRecPerPage()?PDF_PREVIEW_SUMMARY_DATA_LIMIT:PDF_PREVIEW_LIST_DATA_LIMIT;
		}
		if(viewAttr.applyRangeForPrint() || viewAttr.getIsPDFGeneration()){
			limit = PDF_HTML_EXPORT_LIMIT;
		}
		if (viewAttr.getExportFormatType().equalsIgnoreCase("xls")) {
			limit = XLS_EXPORT_LIMIT;
		}
	}

	public static Range getInstance(ZCView view, ViewAttribute viewAttr) {
		return new Range(view, viewAttr);
	}

	public int prevFrom() {
		return this.prevfromIDX;
	}

	public int prevTo() {
		return this.prevToIDX;
	}
	
	public int getStartIndex() {
		return this.startIndex;
	}
	public int getToIndex() {
		return this.limit;
	}
	
	public boolean isFirstPage() {
		return this.isFirstPage;
	}
	
	public boolean isLastPage() {
		return this.isLastPage;
	}

	/**
	 * When previous records are requested this returns prevfromIDX, so setFrom has no effect on it
	 * in that case.
	 */
	public int from() {
		if(viewAttr.isPreviousRecord()) {
			return prevFrom();
		}
		return this.startIndex;
	}

	/**
	 * When previous records are requested this returns the raw previous-to index, which may be -1,
	 * instead of the limit.
	 */
	public int length() {
		if(viewAttr.isPreviousRecord()) {
			return prevTo();
		}
		return limit;
	}
	
	/**
	 * The query receives from() and length(), so the previous-record switch also applies here.
	 */
	public void limit(RecordQuery query) {
		query.setRange(from(), length());
	}
	
	public void setFrom(int startIndex) {
		this.startIndex = startIndex;
	}
	
	public void setLimit(int limit) {
		this.limit = limit;
	}
}
