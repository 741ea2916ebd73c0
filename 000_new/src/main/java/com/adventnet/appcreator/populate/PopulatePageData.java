package com.adventnet.appcreator.populate;

import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.form.FormEnums;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Populates a page's tables from its script. The grammars in the build do not read a page's
 * content: PageCreator.jj has only JunkHandler (end of input), FormCreator.jj only the field name
 * check (formComponentName) and ViewCreator.jj only the view link name check (viewLinkName), so
 * no production turns the forms, views and other components of a page script into objects to
 * write. The members that populate from a script therefore throw. The application of an existing
 * page, which the field-event populators use, is looked up.
 */
public class PopulatePageData {

	private final Long pageId;
	private Long appId;

	/**
	 * For an existing page whose rows the caller already holds (the field-event populators).
	 */
	public PopulatePageData(Long pageId, DataObject dataObject) {
		this.pageId = pageId;
	}

	/** Not available: no grammar reads the page content (see the class comment). */
	public PopulatePageData(HttpServletRequest request, long appId, String pageContent, Long pageId, boolean dspmode, String loginUser, boolean deleteComps, CreatorRequest populateRequest) {
		throw scriptUnsupported("populating a page");
	}

	/** Not available: no grammar reads the page content (see the class comment). */
	public PopulatePageData(HttpServletRequest request, long appId, String pageContent, Long pageId, boolean dspmode, String loginUser, String deleteFormAction, int seqNo, String compId, CreatorRequest populateRequest) {
		throw scriptUnsupported("populating a page");
	}

	/** The status of a script population; none exists, as the script constructors throw. */
	public int getStatus() {
		throw scriptUnsupported("population status");
	}

	/** The result of a script population; none exists, as the script constructors throw. */
	public Hashtable getReturnHash() {
		throw scriptUnsupported("population result");
	}

	/** Not available: no grammar reads the form definitions of the content (see the class comment). */
	public static Hashtable addNewContent(HttpServletRequest request, Long appId, String pageContent, String sharedBy, CreatorRequest populateRequest, int formCategory) {
		throw scriptUnsupported("adding new content");
	}

	/**
	 * Runs the population the parameters name: "type" "newcontent" adds the script in "content" to
	 * the application "appid" for "sharedby", as addNewContent does for normal forms.
	 */
	public static Object populatePage(HttpServletRequest request, Hashtable params, CreatorRequest populateRequest) {
		Object type = params.get("type");
		if ("newcontent".equals(type)) {
			return addNewContent(request, (Long) params.get("appid"), (String) params.get("content"), (String) params.get("sharedby"), populateRequest, FormEnums.FormCategory.NORMAL_FORM.getFormCategory());
		}
		throw new UnsupportedOperationException("Page population of type " + type + " is not available");
	}

	/**
	 * Not available: the callers hand the list to AppCreatorUtil.addToUserTableList and
	 * deleteFromUserTableList, which exist nowhere in the project, so what its entries hold is not
	 * shown.
	 */
	public static List getDetailsForOnUpdate(DataObject dataObject, Row formRow, Row formComponentRow) {
		throw new UnsupportedOperationException("The on-update details of a field are not available");
	}

	/** Not available: how a form's sub-form components map to their page components is not shown. */
	public HashMap getSubFormComponentsFormHash(Row formRow) {
		throw new UnsupportedOperationException("The sub-form components of a form are not available");
	}

	/**
	 * The application the page belongs to: WebApplication joined to the page through its layout
	 * (Tab_Layout). Looked up once.
	 */
	public Long getAppID() throws DataAccessException {
		if (appId == null && pageId != null) {
			SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));
			query.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
			query.addSelectColumn(new Column("WebApplication", "LAYOUT_ID"));
			query.addSelectColumn(new Column("Tab_Layout", "LAYOUT_ID"));
			query.addSelectColumn(new Column("Tab_Layout", "PAGE_ID"));
			query.addJoin(new Join("WebApplication", "Tab_Layout", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" }, 2));
			query.setCriteria(new Criteria(new Column("Tab_Layout", "PAGE_ID"), pageId, 0));
			Row appRow = AppCreatorUtil.getPersistence().get(query).getRow("WebApplication");
			if (appRow != null) {
				appId = (Long) appRow.get("APPLICATION_ID");
			}
		}
		return appId;
	}

	private static UnsupportedOperationException scriptUnsupported(String what) {
		return new UnsupportedOperationException("Page population (" + what + ") is not available: no grammar in the build reads page content "
				+ "(PageCreator.jj has only JunkHandler, FormCreator.jj only formComponentName, ViewCreator.jj only viewLinkName)");
	}
}
