/*
 * Reads and writes portal page metadata in Portal_Page, the home-page link in Portal_Home_Page,
 * and the base template number in Customer_Portals, taking IDs and names from the shared content
 * bean. Adding a page persists its row, plus a home-page row if asked, in one DataObject. It then
 * copies PAGE_ID and REFERENCE_ID back into the bean so later steps, such as blob storage keyed by
 * the page reference ID, can use them. Lookups find a page by link name in live mode, by page ID,
 * or as the portal's home page. Update and delete first run a TriState check and go ahead only on
 * NO. So system pages, and for deletion the home page, are left alone, and a failed check also
 * blocks the change.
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
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.ReferenceIdUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

public class PortalPageContentDAO extends DSEditorContentDAO {
	
	private static final Logger LOGGER = Logger.getLogger(PortalPageContentDAO.class.getName());
	/**
	 * Holds the input IDs and names and receives the generated page ID and reference ID after
	 * addPortalPageMeta.
	 */
	private PortalPageContentBean contentBean;
	
	@SuppressWarnings("unused")
	private PortalPageContentDAO() {}
	
	public PortalPageContentDAO(PortalPageContentBean portalPageContentBean) {
		
		super(portalPageContentBean);
		this.contentBean = portalPageContentBean;
	}
	
	/**
	 * A null or empty page name is stored as the "Custom Page" label. After update, PAGE_ID and
	 * REFERENCE_ID are read back from metaRow, so the bean holds the values the persisted row
	 * carries. Any exception returns false and leaves the bean's IDs unchanged.
	 */
	public boolean addPortalPageMeta() {
		
		try {
			
			DataObject dataObject = new WritableDataObject();
			Row metaRow = new Row("Portal_Page");
			metaRow.set("PORTAL_ID", contentBean.getPortalId());
			metaRow.set("TYPE", contentBean.getPortalPageType());
			if (contentBean.getPortalPageName() == null || contentBean.getPortalPageName().isEmpty()) {
				metaRow.set("DISPLAY_NAME", PortalPageConstants.CUSTOM_PAGE);
			} else {
				metaRow.set("DISPLAY_NAME", contentBean.getPortalPageName());
			}
			metaRow.set("LINK_NAME", contentBean.getPortalPageLinkUrl());
			metaRow.set("ZC_ACCOUNT_ID", contentBean.getZcAccountId());
			metaRow.set("REFERENCE_ID", ReferenceIdUtil.getPortalPageReferenceId(contentBean.getAppLinkName()));
			dataObject.addRow(metaRow);
			
			if (contentBean.isDefaultHomePage()) {
				// Links the home-page row to metaRow's PAGE_ID value before update. Both rows sit
				// in one DataObject, so a single update call writes them together.
				Row homePageRow = new Row("Portal_Home_Page");
				homePageRow.set("PORTAL_ID", contentBean.getPortalId());
				homePageRow.set("HOME_PAGE_ID", metaRow.get("PAGE_ID"));
				dataObject.addRow(homePageRow);
				
			}
			ZohoCreatorUtil.getPersistence().update(dataObject);
			
			contentBean.setPortalPageId((Long)metaRow.get("PAGE_ID"));
			contentBean.setPortalPageReferenceId((String)metaRow.get("REFERENCE_ID"));
			
			return true;
		} catch (Exception e) {
			
			LOGGER.log(Level.SEVERE, "Exception while fetching Portal Pages", e);
			return false;
		}
	}
	
	/**
	 * Sets BASE_TEMPLATE_NUMBER on the Customer_Portals row matching the bean's portal ID. The
	 * update result is not checked, so it returns true even if no row matched.
	 */
	public boolean persistPortalBaseTemplateData(int templateNumber) {
		try {

			UpdateQuery updateQuery = new UpdateQueryImpl("Customer_Portals");
			updateQuery.setUpdateColumn("BASE_TEMPLATE_NUMBER", templateNumber);
			updateQuery.setCriteria(
					ZCCriteria.get(Column.getColumn("Customer_Portals", "PORTAL_ID"), contentBean.getPortalId(), 0));

			ZohoCreatorUtil.getPersistence().update(updateQuery);

		} catch (Exception e) {

			LOGGER.log(Level.SEVERE, "Exception while updating portal base template info", e);
			return false;
		}
		return true;
	}
	
	public DataObject fetchPortalPagesMetaForAPortalId() {
		
		try {
			
			SelectQuery metaQuery = new SelectQueryImpl(new Table("Portal_Page"));			
			metaQuery.addSelectColumn(new Column(null, "*"));
			metaQuery.setCriteria(ZCCriteria.get(Column.getColumn("Portal_Page", "PORTAL_ID"),
					contentBean.getPortalId(), 0));
			// Joins on PORTAL_ID rather than PAGE_ID, so the portal's home-page row comes back
			// alongside every page of the portal, whichever page it points to.
			metaQuery.addJoin(
					new Join("Portal_Page", "Portal_Home_Page", new String[] { "PORTAL_ID" }, new String[] { "PORTAL_ID" }, Join.LEFT_JOIN));		
		
			return ZohoCreatorUtil.getPersistence().get(metaQuery);
		} catch (Exception e) {
			
			LOGGER.log(Level.SEVERE, "Exception while fetching Portal Pages", e);
		}
		
		return null;
	}
	
	/**
	 * Picks the lookup from the bean's mode. A live-mode request for a page other than the default
	 * home page is found by link name. Otherwise the page ID is used if set, and with no page ID
	 * the portal's home page is returned. For example, an editor call with a null page ID resolves
	 * to the home page.
	 */
	public DataObject getPortalPageObject() {
		
		if (contentBean.isLiveMode() && !contentBean.isDefaultHomePage()) {
			return getPortalPageObjectUsingLinkName();
		} else {
			return contentBean.getPortalPageId() != null ? getPortalPageObjectUsingPageId() : getDefaultPortalPageContentObject();			
		}
	}
	
	public DataObject getPortalPageObjectUsingPageId() {
		
		try {
				
			SelectQuery contentQuery = new SelectQueryImpl(new Table("Portal_Page"));			
			contentQuery.addSelectColumn(new Column(null, "*"));
			Criteria criteria = ZCCriteria.get(Column.getColumn("Portal_Page", "PAGE_ID"),
					this.contentBean.getPortalPageId(), 0);
			contentQuery.setCriteria(criteria);
			
			return ZohoCreatorUtil.getPersistence().get(contentQuery);
		
		} catch (Exception e) {
			
			LOGGER.log(Level.SEVERE, "Exception while fetching Portal Page Object using page id", e);
		}
		return null;
	}
	
	/**
	 * The inner join from PAGE_ID to HOME_PAGE_ID keeps only the page named as the portal's home
	 * page. A portal with no Portal_Home_Page row gives no Portal_Page rows.
	 */
	public DataObject getDefaultPortalPageContentObject() {
		
		try {
			
			SelectQuery homePageQuery = new SelectQueryImpl(new Table("Portal_Page"));
			homePageQuery.addSelectColumn(new Column(null, "*"));
			homePageQuery.setCriteria(ZCCriteria.get(Column.getColumn("Portal_Page", "PORTAL_ID"),
					contentBean.getPortalId(), 0));
			homePageQuery.addJoin(new Join("Portal_Page", "Portal_Home_Page", new String[] { "PAGE_ID" },
					new String[] { "HOME_PAGE_ID" }, Join.INNER_JOIN));

			return ZohoCreatorUtil.getPersistence().get(homePageQuery);
		} catch (Exception e) {

			LOGGER.log(Level.SEVERE, "Exception while fetching Default Portal Page Object", e);
		}
		return null;
	}
	
	/**
	 * Matches on both the bean's portal ID and link name, so the same link name in another portal
	 * is not picked up.
	 */
	public DataObject getPortalPageObjectUsingLinkName() {
		
		try {
			SelectQuery contentQuery = new SelectQueryImpl(new Table("Portal_Page"));			
			contentQuery.addSelectColumn(new Column(null, "*"));
			Criteria contentCriteria = ZCCriteria.get(Column.getColumn("Portal_Page", "PORTAL_ID"),
					this.contentBean.getPortalId(), 0);
			contentCriteria = contentCriteria
					.and(ZCCriteria.get(Column.getColumn("Portal_Page",
							"LINK_NAME"), this.contentBean.getPortalPageLinkUrl(), 0));
			contentQuery.setCriteria(contentCriteria);
			return ZohoCreatorUtil.getPersistence().get(contentQuery);

		} catch (Exception e) {

			LOGGER.log(Level.SEVERE, "Exception while fetching Portal Page Object using link name", e);
		}
		return null;
	}
	
	/**
	 * Only a confirmed NO goes ahead. YES (a system page) and UNDEFINED (the check threw) both
	 * return false without updating. The bean's name and link URL are written as they are.
	 */
	public boolean updatePortalPageMeta() throws DataAccessException {
		
		try {
			
			if (isSystemPage() != DSConstants.TriState.NO) {
				return false;
			}
			UpdateQuery updateQuery = new UpdateQueryImpl("Portal_Page");
			updateQuery.setUpdateColumn("DISPLAY_NAME", contentBean.getPortalPageName());
			updateQuery.setUpdateColumn("LINK_NAME", contentBean.getPortalPageLinkUrl());
			updateQuery.setCriteria(
					ZCCriteria.get(Column.getColumn("Portal_Page", "PAGE_ID"), contentBean.getPortalPageId(), 0));
			
			ZohoCreatorUtil.getPersistence().update(updateQuery);
		} catch (Exception e) {

			LOGGER.log(Level.SEVERE, "Exception while updating Portal Page meta", e);
			return false;			
		}
		
		return true;
	}
	
	/**
	 * Returns YES if the page ID has a row with TYPE equal to SYSTEM (1). It also returns NO when
	 * no row has that page ID at all. A query failure gives UNDEFINED.
	 */
	private DSConstants.TriState isSystemPage() {
		
		try {
			
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Portal_Page"));
			selectQuery.addSelectColumn(new Column(null, "*"));
			Criteria criteria = ZCCriteria.get(Column.getColumn("Portal_Page", "PAGE_ID"),
					contentBean.getPortalPageId(), 0);
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("Portal_Page", "TYPE"),
					PortalPageConstants.PageType.SYSTEM.getType(), 0));
			selectQuery.setCriteria(criteria);

			DataObject result = ZohoCreatorUtil.getPersistence().get(selectQuery);

			if (result != null && result.size("Portal_Page") > 0) {

				return DSConstants.TriState.YES;
			}
		} catch (Exception e) {

			LOGGER.log(Level.SEVERE, "Exception while checking page privilege", e);
			return DSConstants.TriState.UNDEFINED;
		}
		return DSConstants.TriState.NO;
	}
	
	/**
	 * Deletes only when validatePageDeletion returns NO. A protected page or a failed check
	 * returns false and leaves the row in place.
	 */
	public boolean deletePortalPage() {
		
		try {
			
			if (validatePageDeletion() != DSConstants.TriState.NO) {
				return false;
			}
			DeleteQuery deletePage = new DeleteQueryImpl("Portal_Page");
			deletePage.setCriteria(
					ZCCriteria.get(Column.getColumn("Portal_Page", "PAGE_ID"), contentBean.getPortalPageId(), 0));
			
			ZohoCreatorUtil.getPersistence().delete(deletePage);
			return true;
		} catch (Exception e) {
			
			LOGGER.log(Level.SEVERE, "Exception while deleting Portal Page Object", e);
			return false;
		}
	}
	
	private DSConstants.TriState validatePageDeletion() {
		
		try {

			// system pages and the portal's home page cannot be deleted
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Portal_Page"));
			selectQuery.addSelectColumn(new Column(null, "*"));
			// The left join keeps pages that are not home pages, with null Portal_Home_Page
			// columns. The OR branch on Portal_Home_Page.PORTAL_ID can therefore match only when
			// this page is the home page of the bean's portal.
			selectQuery.addJoin(
					new Join("Portal_Page", "Portal_Home_Page", new String[] { "PAGE_ID" }, new String[] { "HOME_PAGE_ID" }, Join.LEFT_JOIN));
			
			Criteria criteria = ZCCriteria.get(Column.getColumn("Portal_Page", "PAGE_ID"),
					contentBean.getPortalPageId(), 0);
			Criteria subCriteria = ZCCriteria.get(Column.getColumn("Portal_Page", "TYPE"),
					PortalPageConstants.PageType.SYSTEM.getType(), 0);
			subCriteria = subCriteria.or(ZCCriteria.get(Column.getColumn("Portal_Home_Page", "PORTAL_ID"), contentBean.getPortalId(), 0));
			// Resulting filter is PAGE_ID = id AND (TYPE = 1 OR home-page portal = portal ID). For
			// example, custom page 42 that is not the home page matches no row, so the check gives
			// NO and deletion proceeds.
			criteria = criteria.and(subCriteria);
			selectQuery.setCriteria(criteria);
			DataObject result = ZohoCreatorUtil.getPersistence().get(selectQuery);

			if (result != null && result.size("Portal_Page") > 0) {
				return DSConstants.TriState.YES;
			}
		} catch (Exception e) {

			LOGGER.log(Level.SEVERE, "Exception while validating for portal page deletion", e);
			return DSConstants.TriState.UNDEFINED;
		}
		return DSConstants.TriState.NO;
	}
	
	/**
	 * Matches any Portal_Home_Page row whose HOME_PAGE_ID equals the bean's page ID, whatever its
	 * portal. It gives YES or NO, and UNDEFINED if the query throws.
	 */
	public DSConstants.TriState isPortalHomePage() {

		try {

			SelectQuery contentQuery = new SelectQueryImpl(new Table("Portal_Home_Page"));
			contentQuery.addSelectColumn(new Column(null, "*"));
			Criteria criteria = ZCCriteria.get(Column.getColumn("Portal_Home_Page", "HOME_PAGE_ID"),
					this.contentBean.getPortalPageId(), 0);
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
