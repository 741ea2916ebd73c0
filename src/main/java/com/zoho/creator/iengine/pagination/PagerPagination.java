/*
 * Tracks page-number paging: a page starting at 1 and a limit, written with the type code into a
 * cursor via clientInfo.encrypt, parsed back from decrypted cursor text, added to pagination
 * metadata, and incremented per page.
 */
package com.zoho.creator.iengine.pagination;

import java.util.Objects;

import org.json.JSONObject;

public class PagerPagination extends PaginationModel {
    private Integer page = 1;

    protected PagerPagination(int limit){
        this.limit = limit;
        paginationType = PaginationType.PAGE;
    }
    
    protected PagerPagination(String decryptedCursorValue) {
        // Reads type code, limit and page in the order getCursor joins them; a missing field
        // throws ArrayIndexOutOfBoundsException and a non-number throws NumberFormatException.
        String[] values = decryptedCursorValue.split("@\\|@");
        paginationType = PaginationType.fromValue(Integer.parseInt(values[0]));
        limit = Integer.parseInt(values[1]);
        page = Integer.parseInt(values[2]);
    }
    
    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public String getCursor() throws Exception {
    	Objects.requireNonNull(paginationType, "Pagination Type is not provided");
    	Objects.requireNonNull(limit, "Limit is not provided");
        return clientInfo.encrypt(paginationType.getTypeInt() +
                                        "@|@" + limit +
                                        "@|@" + page);
    }

	@Override
	public JSONObject getPaginationMeta() throws Exception {
		JSONObject paginationMeta = super.getPaginationMeta();
		paginationMeta.put("page", page);
		return paginationMeta;
	}

	@Override
	public void prepareForNextPagination() {
		// Page 1 becomes 2; the limit stays unchanged.
		page++;
	}
}
