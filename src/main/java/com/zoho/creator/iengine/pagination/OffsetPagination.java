/*
 * Tracks offset-based paging: an offset starting at 0 and a limit, written with the type code into
 * a cursor via clientInfo.encrypt, parsed back from decrypted cursor text, added to pagination
 * metadata, and advanced per page.
 */
package com.zoho.creator.iengine.pagination;

import java.util.Objects;

import org.json.JSONObject;

public class OffsetPagination extends PaginationModel {
    private Integer offset = 0;

    protected OffsetPagination(int limit){
        this.limit = limit;
        paginationType = PaginationType.OFFSET;
    }
    
    protected OffsetPagination(String decryptedCursorValue) {
        // Expects type code, limit and offset joined by @|@, the order getCursor writes them; the
        // pipe is escaped because split takes a regex.
        String[] values = decryptedCursorValue.split("@\\|@");
        paginationType = PaginationType.fromValue(Integer.parseInt(values[0]));
        limit = Integer.parseInt(values[1]);
        offset = Integer.parseInt(values[2]);
    }
    
    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public String getCursor() throws Exception {
    	Objects.requireNonNull(paginationType, "Pagination Type is not provided");
    	Objects.requireNonNull(limit, "Limit is not provided");
        return clientInfo.encrypt(paginationType.getTypeInt() +
                                        "@|@" + limit +
                                        "@|@" + offset);
    }

	@Override
	public JSONObject getPaginationMeta() throws Exception {
		JSONObject paginationMeta = super.getPaginationMeta();
		paginationMeta.put("offset", offset);
		return paginationMeta;
	}

	@Override
	public void prepareForNextPagination() {
		// Steps one page forward, e.g. offset 0 with limit 20 becomes 20, then 40.
		offset = offset + limit;
	}
}
