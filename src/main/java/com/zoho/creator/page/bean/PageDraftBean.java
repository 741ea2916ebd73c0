/*
 * Declares one operation that applies a page draft data object and reports a boolean result, which
 * may throw.
 */
package com.zoho.creator.page.bean;

import com.zoho.creator.page.dao.PageDraftDAO;

public interface PageDraftBean {

	boolean update(PageDraftDAO pageDraftDAO) throws Exception;

}
