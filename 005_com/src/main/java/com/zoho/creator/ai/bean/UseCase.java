/*
 * Carries a use case's title and description with two flags. The deleted flag is set only through
 * a constructor, while the relevant flag starts true and is the only one that can change
 * afterwards.
 */
package com.zoho.creator.ai.bean;

public class UseCase {

	private String title;
	private String description;
	private boolean isRelevantUseCase = true;
	private boolean isDeleted;

	public UseCase(String title, String decription) {
		this.title = title;
		this.description = decription;
		// Boolean.FALSE unboxes to false, the same as the field's default.
		this.isDeleted = Boolean.FALSE;
	}

	public UseCase(String title, String decription, boolean isDeleted) {
		this.title = title;
		this.description = decription;
		this.isDeleted = isDeleted;
	}

	public String getTitle() {
		return this.title;
	}

	public String getDescription() {
		return this.description;
	}

	public boolean isDeleted() {
		return this.isDeleted;
	}

	public boolean isRelevantUseCase() {
		return this.isRelevantUseCase;
	}

	public void setRelevantUseCase(boolean isRelevantUseCase) {
		this.isRelevantUseCase = isRelevantUseCase;
	}
}
