// Stand-in for the AI service client library's Parameters (arguments of one LLMDriver call).
package com.zoho.llm_interface.params;

import com.zoho.llm_interface.bean.App;
import com.zoho.llm_interface.bean.AppImage;
import com.zoho.llm_interface.bean.UseCase;
import com.zoho.llm_interface.bean.blueprint.BluePrint;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import org.json.JSONObject;

public class Parameters {

	private App app;
	private BluePrint bluePrint;
	private String customUseCaseDescription;
	private String description;
	private String fileContent;
	private String formName;
	private boolean generateSampleData;
	private List<AppImage> images = new ArrayList<>();
	private JSONObject integrationMeta;
	private String language;
	private int limit;
	private Set<String> names;
	private boolean newPrompt;
	private int noOfWorkflows;
	private List<UseCase> notPreferredUseCases = new ArrayList<>();
	private List<UseCase> preferredUseCases = new ArrayList<>();
	private List<UseCase> useCases = new ArrayList<>();

	public App getApp() {
		return app;
	}

	public void setApp(App app) {
		this.app = app;
	}

	public BluePrint getBluePrint() {
		return bluePrint;
	}

	public void setBluePrint(BluePrint bluePrint) {
		this.bluePrint = bluePrint;
	}

	public String getCustomUseCaseDescription() {
		return customUseCaseDescription;
	}

	public void setCustomUseCaseDescription(String customUseCaseDescription) {
		this.customUseCaseDescription = customUseCaseDescription;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFileContent() {
		return fileContent;
	}

	public void setFileContent(String fileContent) {
		this.fileContent = fileContent;
	}

	public String getFormName() {
		return formName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	public boolean isGenerateSampleData() {
		return generateSampleData;
	}

	public void setGenerateSampleData(boolean generateSampleData) {
		this.generateSampleData = generateSampleData;
	}

	public List<AppImage> getImages() {
		return images;
	}

	public void setImages(List<AppImage> images) {
		this.images = images;
	}

	public JSONObject getIntegrationMeta() {
		return integrationMeta;
	}

	public void setIntegrationMeta(JSONObject integrationMeta) {
		this.integrationMeta = integrationMeta;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public Set<String> getNames() {
		return names;
	}

	public void setNames(Set<String> names) {
		this.names = names;
	}

	public boolean isNewPrompt() {
		return newPrompt;
	}

	public void setNewPrompt(boolean newPrompt) {
		this.newPrompt = newPrompt;
	}

	public int getNoOfWorkflows() {
		return noOfWorkflows;
	}

	public void setNoOfWorkflows(int noOfWorkflows) {
		this.noOfWorkflows = noOfWorkflows;
	}

	public List<UseCase> getNotPreferredUseCases() {
		return notPreferredUseCases;
	}

	public void setNotPreferredUseCases(List<UseCase> notPreferredUseCases) {
		this.notPreferredUseCases = notPreferredUseCases;
	}

	public List<UseCase> getPreferredUseCases() {
		return preferredUseCases;
	}

	public void setPreferredUseCases(List<UseCase> preferredUseCases) {
		this.preferredUseCases = preferredUseCases;
	}

	public List<UseCase> getUseCases() {
		return useCases;
	}

	public void setUseCases(List<UseCase> useCases) {
		this.useCases = useCases;
	}

}
