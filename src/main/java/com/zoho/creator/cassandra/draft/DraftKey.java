/*
 * Holds the form id, user id and time value that together identify one draft, all final. Reading
 * and deleting a single draft match all three exactly.
 */
package com.zoho.creator.cassandra.draft;

public class DraftKey {

	private final Long formId;
	
	private final Long zuid;
	
	private final Long time;
	
	public DraftKey(Long formId, Long zuid, Long time) {
		super();
		this.formId = formId;
		this.zuid = zuid;
		this.time = time;
	}
	
	public Long getFormId() {
		return formId;
	}
	
	public Long getZuid() {
		return zuid;
	}
	
	public Long getTime() {
		return time;
	}
	
}
