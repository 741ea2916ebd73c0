/*
 * Picks the report operation that renders a view and hands it to the view DAO, along with a
 * matching resource builder for the request. The one-argument constructor treats the view as its
 * own parent. The two-argument constructor stores a separate parent view and sets both flags, so
 * every later step also passes that parent along. generateDataObject calls getOperation, which
 * sets the form field as a side effect, resolves the effective type code and builds the operation.
 */
package com.zoho.creator.live.processor;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.live.dao.RendererDao;
import com.zoho.creator.live.dao.ViewDao;
import com.zoho.creator.live.report.operation.CalendarViewOperation;
import com.zoho.creator.live.report.operation.ChartViewOperation;
import com.zoho.creator.live.report.operation.CustomViewOperation;
import com.zoho.creator.live.report.operation.KanbanViewOperation;
import com.zoho.creator.live.report.operation.ListViewOperation;
import com.zoho.creator.live.report.operation.MapViewOperation;
import com.zoho.creator.live.report.operation.SheetViewOperation;
import com.zoho.creator.live.report.operation.SummaryViewOperation;
import com.zoho.creator.live.report.operation.ViewOperation;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.live.resource.ResourceBuilder;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;

public class ViewProcessor extends CreatorProcessor<ZCView> {

	private ViewAttribute viewAttr;
	
	private ZCView view;
	
	private ZCView parentView;
		
	private ZCForm form;

	/**
	 * Only the two-argument constructor sets these flags, and it always sets both together.
	 */
	private boolean isSaveView=false;
	
	private boolean isLinkedView=false;
	
	public ViewProcessor(ViewAttribute viewAttr) {
		super(viewAttr.getMeta());
		this.viewAttr=viewAttr;
		this.view=viewAttr.getMeta();
		// Using the view as its own parent lets getOperation read the base form from parentView
		// without checking for null.
		this.parentView=viewAttr.getMeta();
	}
	
	public ViewProcessor(ViewAttribute viewAttr, ZCView parentView) throws DataAccessException, MissingMetaObjectException {
		super(viewAttr.getMeta());
		this.viewAttr=viewAttr;
		this.view=viewAttr.getMeta();
		this.parentView=parentView;
		this.isSaveView=true;
		this.isLinkedView=true;
	}
	
	@Override
	protected RendererDao generateDataObject() throws Exception {
	  // The DAO gets the parent view only when one was passed to the constructor, matching the
	  // resource builder below.
	  if(isSaveView)
	  {
	    return ViewDao.getDao(getOperation(),parentView);
	  }
		return ViewDao.getDao(getOperation());
	}

	@Override
	public ResourceBuilder getResourceBuilder() throws Exception {
		
		if(isSaveView){
			return ResourceBuilder.getViewResource(viewAttr,parentView);
		}
		
		return ResourceBuilder.getViewResource(viewAttr);
	}

	private ViewOperation getOperation() throws Exception{
	  ViewOperation operation=null;
	  // The request's linked flag, not the isLinkedView field, decides whether the view's own base
	  // form replaces the parent's.
	  form=parentView.getBaseForm();
	  if(viewAttr.isLinkedView()){
	    form=view.getBaseForm();
	  }
		
		int viewType=view.getType();
		
		Variables vars = AuthUtil.variables.get();
		if(!vars.isPreviewAction()){
		  // In preview, the stored view type is kept; otherwise a request type other than -1
		  // replaces it.
		  viewType = viewAttr.getViewType() !=-1 ? viewAttr.getViewType() :viewType;
		}
		// sheet-type views of forms with load scripts, input scripts or lookup criteria are shown as list views
		if((form.hasOnLoad(14) || form.hasOnUserInputScript() || form.hasLookupCriteria()) && (viewType==6 || viewType==4))
		{
			viewType=1;
		}
		
		// These overrides run in order, and the last match wins. For example, request type 6 on a
		// form with lookup criteria becomes 1, then becomes 3 if one record per page is set,
		// giving a SummaryViewOperation.
		if(viewAttr.getZc_Summary() && viewAttr.getShowHTMLOnly()){
		  viewType=11;
		}
		
		if(viewAttr.isoneRecPerPage())
		{
		  viewType=3;
		}

		// This branch runs when no parent view was passed, so operations are built from the
		// request alone.
		if(!isSaveView && !isLinkedView)
		{
		  switch(viewType)
		  {
		    case 1:
		      operation=new ListViewOperation(viewAttr);break;
		    case 3:
		      operation=new SummaryViewOperation(viewAttr);break;
		    case 2:
		    case 15:
		      operation=new CalendarViewOperation(viewAttr);break;
		    case 9:
		      operation=new CustomViewOperation(viewAttr);break;
		    case 11:
		      operation=new SummaryViewOperation(viewAttr);break;
		    case 5:
		      operation=new ChartViewOperation(viewAttr);break;
		    case 16:
		      operation=new KanbanViewOperation(viewAttr);break;
		    case 6:
		      operation=new SheetViewOperation(viewAttr);break;
		    case 4:
		      operation=new SheetViewOperation(viewAttr);break;
		    case 20:
		      operation=new MapViewOperation(viewAttr);break;
		    default:
		      operation=new ListViewOperation(viewAttr);break;
		  }
		}
		else
		{
		  switch (viewType) {
		    case 1:
		      operation=new ListViewOperation(viewAttr,parentView);break;
		    case 3:
		      operation=new SummaryViewOperation(viewAttr,parentView);break;
		    case 2:
		    case 15:
		      operation=new CalendarViewOperation(viewAttr,parentView);break;
		    case 6:
		      operation=new SheetViewOperation(viewAttr,parentView);break;
		    case 4:
		      operation=new SheetViewOperation(viewAttr,parentView);break;
		    case 9:
		      // Type 9 gets no parent view, even on this branch.
		      operation=new CustomViewOperation(viewAttr);break;
		    case 11:
		      operation=new SummaryViewOperation(viewAttr,parentView);break;
		    case 16:
		      operation=new KanbanViewOperation(viewAttr,parentView);break;
		    case 20:
              operation=new MapViewOperation(viewAttr,parentView);break;  
			default:
			  operation=new ListViewOperation(viewAttr,parentView);break;
		  }
		}
		// Every path sets operation, because each switch ends in a list-view default.
		return operation;

	}
	

}
