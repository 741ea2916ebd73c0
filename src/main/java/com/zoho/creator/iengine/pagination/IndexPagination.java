package com.zoho.creator.iengine.pagination;

import java.util.Objects;

import org.json.JSONObject;

/**
 * Index-range pagination. The cursor carries the type, limit, from index and to index, and the to
 * index may never run more than limit past the from index.
 */
public class IndexPagination extends PaginationModel {
    private Integer fromIndex = 1;
    private Integer toIndex;
    
    protected IndexPagination(int limit){
        this.limit = limit;
        paginationType = PaginationType.INDEX;
    }
    
    protected IndexPagination(String decryptedCursorValue) {
        // The separator is split as a regex, so the pipe is escaped. Fields are read by position,
        // in the same order getCursor writes them.
        String[] values = decryptedCursorValue.split("@\\|@");
        paginationType = PaginationType.fromValue(Integer.parseInt(values[0]));
        limit = Integer.parseInt(values[1]);
        fromIndex = Integer.parseInt(values[2]);
        toIndex = Integer.parseInt(values[3]);
    }
    
    /**
     * Sets the start index of the records to be fetched from
     * @param fromIndex
     * default value (1)
     */
    public void setFromIndex(int fromIndex) {
        this.fromIndex = fromIndex;
        if(limit != null) {
            // toIndex follows fromIndex only once a limit exists. For example, limit 50 and from
            // 101 give to 151, a gap equal to limit, which validation accepts.
            toIndex = this.fromIndex + this.limit;
        }
    }
    
    /**
     * Sets the end index of the records to be fetched to
     * @param toIndex
     * @throws IllegalArgumentException 
     */
    public void setToIndex(int toIndex) throws IllegalArgumentException {
        // This is checked against the current fromIndex, so set fromIndex before the matching
        // toIndex.
        validateLimit(toIndex);
        this.toIndex = toIndex;
    }

    @Override
    public String getCursor() throws Exception {
    	Objects.requireNonNull(paginationType, "Pagination Type is not provided");
    	Objects.requireNonNull(limit, "Limit is not provided");
    	Objects.requireNonNull(fromIndex, "From index value should not be null");
        // Validation runs before encryption, so no cursor is issued for a range wider than limit.
        validateLimit();
        // For example, limit 50, from 1 and to 51 are written as "<type>@|@50@|@1@|@51" before
        // encryption.
        return clientInfo.encrypt(paginationType.getTypeInt() +
                                        "@|@" + limit +
                                        "@|@" + fromIndex +
                                        "@|@" + toIndex);
    }

	@Override
	public JSONObject getPaginationMeta() throws Exception {
		JSONObject paginationMeta = super.getPaginationMeta();
		paginationMeta.put("from_index", fromIndex);
		paginationMeta.put("to_index", toIndex);
		return paginationMeta;
	}

	@Override
	public void prepareForNextPagination() {
		fromIndex = toIndex;
		toIndex = toIndex + limit;
	}

	/**
	 * Note : The TO index value should be prepared accordingly by considering the FROM index before setting it.
	 * <br>Ex : Modify FROM index value by using <b>setFromIndex</b> method
     *           then calculate TO index value accordingly and set it by using <b>setToIndex</b> method </br>
	 * @throws IllegalArgumentException
	 */
    private void validateLimit() throws IllegalArgumentException {
        validateLimit(toIndex);
    }

    private void validateLimit(Integer toIndex) throws IllegalArgumentException {
        // A gap equal to limit is allowed. Only a strictly larger gap throws.
        if((toIndex - fromIndex) > limit){
            throw new IllegalArgumentException("TO index and FROM index difference should be lesser or equal to LIMIT value. " +
                            "Make sure the FROM index value modified accordingly before updating the TO index value");
        }
    }
}
