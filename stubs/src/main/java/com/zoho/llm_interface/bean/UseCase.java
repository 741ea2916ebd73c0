// Stand-in for the AI service client library's UseCase (use case of an app description).
package com.zoho.llm_interface.bean;

public class UseCase {

	private String title;
	private String description;
	private boolean useCaseRelevant;

	public UseCase(String title, String description) {
		this(title, description, true);
	}

	public UseCase(String title, String description, boolean useCaseRelevant) {
		this.title = title;
		this.description = description;
		this.useCaseRelevant = useCaseRelevant;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isUseCaseRelevant() {
		return useCaseRelevant;
	}

	public void setUseCaseRelevant(boolean useCaseRelevant) {
		this.useCaseRelevant = useCaseRelevant;
	}

}
