/*
 * Reads and writes portal page metadata in the Portal_Page, Portal_Home_Page and Customer_Portals
 * tables, keyed by the ids carried on one content bean. Each method builds a query from the bean's
 * portal id, page id or link name and runs it through ZohoCreatorUtil.getPersistence(). Database
 * errors become a response code, false, TriState.UNDEFINED or null rather than a thrown exception.
 * Creating a page writes the page row, and a home-page row when requested, in one update, then
 * copies the stored page id and reference id back into the bean. Edits and deletions first run a
 * guard query and go ahead only when it answers NO, so a failed check also blocks the change.
 */
package com.zoho.creator.designstudio.modules.portal.dao;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.designstudio.constants.DSConstants;
import com.zoho.creator.designstudio.dao.DSEditorContentDAO;
import com.zoho.creator.designstudio.modules.portal.constants.PortalPageConstants;
import com.zoho.creator.designstudio.modules.portal.model.PortalPageContentBean;
import com.zoho.creator.designstudio.modules.portal.model.PortalPageResponseCode;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.ReferenceIdUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

public class PortalPageContentDAO extends DSEditorContentDAO{
	private static final Logger LOGGER = Logger.getLogger(PortalPageContentDAO.class.getName());
	/**
	 * Same bean handed to the superclass; every query reads its ids from here, and
	 * addPortalPageMeta writes the new page id and reference id back into it.
	 */
	private PortalPageContentBean contentBean;
	
	private PortalPageContentDAO() {
		
	}
	
	public PortalPageContentDAO(PortalPageContentBean portalPageContentBean) {
		super(portalPageContentBean);
		contentBean = portalPageContentBean;
	}

	/**
	 * Returns SUCCESS, DUPLICATE_ENTRY when the store reports the duplicate error code, and
	 * UNKNOWN_ERROR for any other failure.
	 */
	public PortalPageResponseCode addPortalPageMeta() {
		PortalPageResponseCode returnCode = PortalPageResponseCode.UNKNOWN_ERROR;
		try {
			DataObject dataObject = new WritableDataObject();
			Row metaRow = new Row("Portal_Page");
			metaRow.set("PORTAL_ID",contentBean.getPortalId());
			metaRow.set("TYPE",contentBean.getPortalPageType());
			// A null or empty page name falls back to "Custom Page", so DISPLAY_NAME is always
			// set.
			if(contentBean.getPortalPageName() !=null && !contentBean.getPortalPageName().isEmpty()){
				metaRow.set("DISPLAY_NAME",contentBean.getPortalPageName());
			}else{
				metaRow.set("DISPLAY_NAME","Custom Page");
			}

			metaRow.set("LINK_NAME",contentBean.getPortalPageLinkUrl());
			metaRow.set("ZC_ACCOUNT_ID",contentBean.getZcAccountId());
			metaRow.set("REFERENCE_ID", ReferenceIdUtil.getPortalPageReferenceId(contentBean.getAppLinkName()));
			dataObject.addRow(metaRow);

			// The home-page row takes its HOME_PAGE_ID from the page row before anything is
			// written, and both rows go into the same DataObject so one update stores them
			// together.
			if(contentBean.isDefaultHomePage()){
				Row homePageRow = new Row("Portal_Home_Page");
				homePageRow.set("PORTAL_ID",contentBean.getPortalId());
				homePageRow.set("HOME_PAGE_ID",metaRow.get("PAGE_ID"));
				dataObject.addRow(homePageRow);
			}
			
			ZohoCreatorUtil.getPersistence().update(dataObject);
			// PAGE_ID and REFERENCE_ID are read from the row only after the update, so callers see
			// the values that were actually stored.
			contentBean.setPortalPageId((Long) metaRow.get("PAGE_ID"));
			contentBean.setPortalPageReferenceId((String) metaRow.get("REFERENCE_ID"));
			returnCode = PortalPageResponseCode.SUCCESS;
			return returnCode;
		} catch (DataAccessException e) {
			// A DataAccessException with any other error code skips this branch and reaches the
			// final return, yielding UNKNOWN_ERROR.
			if(e.getErrorCode() == PortalPageResponseCode.DUPLICATE_ENTRY.getCode()){
				return PortalPageResponseCode.DUPLICATE_ENTRY;
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while adding portal page meta", e);
		}
		return returnCode;
	}
	
	/**
	 * Sets BASE_TEMPLATE_NUMBER on the Customer_Portals row of the bean's portal; true after the
	 * update runs, false if any exception is caught.
	 */
	public boolean persistPortalBaseTemplateData(int templateNumber) {
		try{
			UpdateQuery updateQuery = new UpdateQueryImpl("Customer_Portals");
			updateQuery.setUpdateColumn("BASE_TEMPLATE_NUMBER", templateNumber);
			updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Customer_Portals", "PORTAL_ID"), contentBean.getPortalId(), 0));
			ZohoCreatorUtil.getPersistence().update(updateQuery);
			return true;
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while updating portal base template info", e);
		}
		return false;
	}

	/**
	 * Returns every Portal_Page row of the bean's portal, joined to Portal_Home_Page on PORTAL_ID,
	 * or null on failure.
	 */
	public DataObject fetchPortalPagesMetaForAPortalId() {
		try {
			SelectQuery metaQuery = new SelectQueryImpl(new Table("Portal_Page"));
			metaQuery.addSelectColumn(new Column(null,"*"));
			metaQuery.setCriteria(ZCCriteria.get(Column.getColumn("Portal_Page", "PORTAL_ID"), contentBean.getPortalId(), 0));
			metaQuery.addJoin(new Join("Portal_Page","Portal_Home_Page",new String[]{"PORTAL_ID"},new String[]{"PORTAL_ID"},1));
			return ZohoCreatorUtil.getPersistence().get(metaQuery);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while fetching Portal Pages", e);
		}
		return null;
	}
	
	/**
	 * Picks the lookup: a live-mode request for a page other than the default home page is found
	 * by link name; otherwise a set page id wins, and with no page id the portal's home page is
	 * loaded.
	 */
	public DataObject getPortalPageObject() {
		if(contentBean.isLiveMode() && !contentBean.isDefaultHomePage()) {
			return getPortalPageObjectUsingLinkName();
		}

		return contentBean.getPortalPageId() != null ? getPortalPageObjectUsingPageId() : getDefaultPortalPageContentObject();
	}

	public DataObject getPortalPageObjectUsingPageId() {
		try {
			SelectQuery contentQuery = new SelectQueryImpl(new Table("Portal_Page"));
			contentQuery.addSelectColumn(new Column(null,"*"));
			Criteria criteria = ZCCriteria.get(Column.getColumn("Portal_Page", "PAGE_ID"), contentBean.getPortalPageId(), 0);
			contentQuery.setCriteria(criteria);
			return ZohoCreatorUtil.getPersistence().get(contentQuery);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while fetching Portal Page Object using page id", e);
		}
		return null;
	}
	
	/**
	 * The join matches Portal_Page.PAGE_ID to Portal_Home_Page.HOME_PAGE_ID, which ties the result
	 * to the page registered as the portal's home page.
	 */
	public DataObject getDefaultPortalPageContentObject() {
		try {
			SelectQuery homePageQuery=new SelectQueryImpl(new Table("Portal_Page"));
			homePageQuery.addSelectColumn(new Column(null,"*"));
			homePageQuery.setCriteria(ZCCriteria.get(Column.getColumn("Portal_Page", "PORTAL_ID"), contentBean.getPortalId(), 0));
			homePageQuery.addJoin(new Join("Portal_Page","Portal_Home_Page",new String[]{"PAGE_ID"},new String[]{"HOME_PAGE_ID"},2));
			return ZohoCreatorUtil.getPersistence().get(homePageQuery);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while fetching Default Portal Page Object", e);
		}
		return null;
	}

	public DataObject getPortalPageObjectUsingLinkName() {
		try {
			SelectQuery contentQuery = new SelectQueryImpl(new Table("Portal_Page"));
			contentQuery.addSelectColumn(new Column(null,"*"));
			Criteria contentCriteria = ZCCriteria.get(Column.getColumn("Portal_Page", "PORTAL_ID"), contentBean.getPortalId(), 0);
			// Link names are matched only within the bean's portal, so the same link name in
			// another portal does not match.
			contentCriteria =  contentCriteria.and(ZCCriteria.get(Column.getColumn("Portal_Page", "LINK_NAME"), contentBean.getPortalPageLinkUrl(), 0));
			contentQuery.setCriteria(contentCriteria);
			return ZohoCreatorUtil.getPersistence().get(contentQuery);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while fetching Portal Page Object using link name", e);
		}
		return null;
	}

	/**
	 * Returns SUCCESS, SYSTEM_PAGE_URL_EDIT_FORBIDDEN, DUPLICATE_ENTRY, or UNKNOWN_ERROR for other
	 * failures.
	 */
	public PortalPageResponseCode updatePortalPageMeta() {
		PortalPageResponseCode returnCode = PortalPageResponseCode.UNKNOWN_ERROR;
		try {
			
			DSConstants.TriState isSystemPage = isSystemPage();
			// Only a definite NO allows the edit. If the system-page lookup throws, it returns
			// UNDEFINED, and the edit is refused as forbidden, just as for a real system page.
			if(isSystemPage == DSConstants.TriState.NO) {
				UpdateQuery updateQuery = new UpdateQueryImpl("Portal_Page");
				updateQuery.setUpdateColumn("DISPLAY_NAME", contentBean.getPortalPageName());
				updateQuery.setUpdateColumn("LINK_NAME", contentBean.getPortalPageLinkUrl());
				// Both DISPLAY_NAME and LINK_NAME are overwritten with the bean's current values.
				updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Portal_Page", "PAGE_ID"), contentBean.getPortalPageId(), 0));
				ZohoCreatorUtil.getPersistence().update(updateQuery);
				returnCode = PortalPageResponseCode.SUCCESS;
				return returnCode;
			}
			else{
				return PortalPageResponseCode.SYSTEM_PAGE_URL_EDIT_FORBIDDEN;
			}
		} catch (DataAccessException e) {
			if(e.getErrorCode() == PortalPageResponseCode.DUPLICATE_ENTRY.getCode()){
				return PortalPageResponseCode.DUPLICATE_ENTRY;
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while updating Portal Page meta", e);
		}
		return returnCode;
	}
	
	/**
	 * YES when a row has this page id and the SYSTEM page type, UNDEFINED when the query throws,
	 * NO otherwise, including a null result or no match.
	 */
	private DSConstants.TriState isSystemPage() {
		try {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Portal_Page"));
			selectQuery.addSelectColumn(new Column(null,"*"));
			Criteria criteria = ZCCriteria.get(Column.getColumn("Portal_Page", "PAGE_ID"), contentBean.getPortalPageId(), 0);
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("Portal_Page", "TYPE"), PortalPageConstants.PageType.SYSTEM.getType(), 0));
			selectQuery.setCriteria(criteria);
			DataObject result = ZohoCreatorUtil.getPersistence().get(selectQuery);
			if (result != null && result.size("Portal_Page") > 0) {
				return DSConstants.TriState.YES;
			}
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while checking page privilege", e);
			return DSConstants.TriState.UNDEFINED;
		}
		return DSConstants.TriState.NO;
	}

	public boolean deletePortalPage() {
		try {
			DSConstants.TriState isNonDeletablePage = validatePageDeletion();
			// Both YES and UNDEFINED stop the delete, so the method returns false both for a
			// protected page and for a failed check.
			if(isNonDeletablePage != DSConstants.TriState.NO) {
				return false;
			}
			
			DeleteQuery deletePage = new DeleteQueryImpl("Portal_Page");
			deletePage.setCriteria(ZCCriteria.get(Column.getColumn("Portal_Page", "PAGE_ID"), contentBean.getPortalPageId(), 0));
			ZohoCreatorUtil.getPersistence().delete(deletePage);
			
			return true;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while deleting Portal Page Object", e);
		}
		return false;
	}

	// YES when the page is a system page or the portal's home page
	private DSConstants.TriState validatePageDeletion() {
		try {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Portal_Page"));
			selectQuery.addSelectColumn(new Column(null,"*"));
			// Links each page to a Portal_Home_Page row whose HOME_PAGE_ID equals its PAGE_ID, so
			// the PORTAL_ID test below can only match a page registered as a home page.
			selectQuery.addJoin(new Join("Portal_Page","Portal_Home_Page",new String[]{"PAGE_ID"},new String[]{"HOME_PAGE_ID"},1));
			Criteria criteria = ZCCriteria.get(Column.getColumn("Portal_Page", "PAGE_ID"), contentBean.getPortalPageId(), 0);
			Criteria subCriteria = ZCCriteria.get(Column.getColumn("Portal_Page", "TYPE"), PortalPageConstants.PageType.SYSTEM.getType(), 0);
			subCriteria = subCriteria.or(ZCCriteria.get(Column.getColumn("Portal_Home_Page", "PORTAL_ID"), contentBean.getPortalId(), 0));
			// The combined criteria read as PAGE_ID = id AND (TYPE = SYSTEM OR home-page PORTAL_ID
			// = portal id). For example, a custom page that is the home page of the bean's portal
			// matches and yields YES.
			criteria = criteria.and(subCriteria);
			selectQuery.setCriteria(criteria);
			DataObject result = ZohoCreatorUtil.getPersistence().get(selectQuery);
			if (result != null && result.size("Portal_Page") > 0) {
				return DSConstants.TriState.YES;
			}
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while validating for portal page deletion", e);
			return DSConstants.TriState.UNDEFINED;
		}
		return DSConstants.TriState.NO;
	}

	/**
	 * Checks only HOME_PAGE_ID and never the portal id, giving YES if any portal uses this page as
	 * its home page, UNDEFINED on error, NO otherwise.
	 */
	public DSConstants.TriState isPortalHomePage() {
		try {
			SelectQuery contentQuery = new SelectQueryImpl(new Table("Portal_Home_Page"));
			contentQuery.addSelectColumn(new Column(null,"*"));
			Criteria criteria = ZCCriteria.get(Column.getColumn("Portal_Home_Page", "HOME_PAGE_ID"), contentBean.getPortalPageId(), 0);
			contentQuery.setCriteria(criteria);
			DataObject obj = ZohoCreatorUtil.getPersistence().get(contentQuery);
			if (obj != null && obj.size("Portal_Home_Page") > 0) {
				return DSConstants.TriState.YES;
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while getting Portal HOME Page Object", e);
			return DSConstants.TriState.UNDEFINED;
		}
		return DSConstants.TriState.NO;
	}
	
	
}
