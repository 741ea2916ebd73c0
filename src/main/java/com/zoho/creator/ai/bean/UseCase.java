/*
 * Holds a titled use case with a description, a deletion flag and a relevance flag that starts
 * true, and converts lists of them to and from org.json arrays. Writing produces objects with only
 * title and description. Reading needs title, description and is_deleted. The relevance flag never
 * travels through JSON.
 */
package com.zoho.creator.ai.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UseCase {
    private static final String TITLE = "title"; // No I18N
    private static final String DESCRIPTION = "description"; // No I18N
    private static final String IS_DELETED = "is_deleted"; // No I18N
    private String title;
    private String description;
    private boolean isRelevantUseCase = true;
    private boolean isDeleted;

    public UseCase(String title, String decription) {
        this.title = title;
        this.description = decription;
        // Boolean.FALSE auto-unboxes to false, so a use case built with this constructor starts as
        // not deleted.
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
        return isDeleted;
    }
    public boolean isRelevantUseCase() {
        return isRelevantUseCase;
    }

    public void setRelevantUseCase(boolean isRelevantUseCase) {
        this.isRelevantUseCase = isRelevantUseCase;
    }
    
    @Override
    public String toString() {
        // %s renders a null title or description as the word null inside the quotes.
        return String.format("{\"title\":\"%s\", \"description\":\"%s\"}", title, description);
    }
    public static JSONArray convertUseCaseListToJSONArray(List<UseCase> useCases) {
        JSONArray useCaseArray = new JSONArray();
        for (UseCase useCase : useCases) {
            useCaseArray.put(convertUseCaseToJSONObject(useCase));
        }
        return useCaseArray;
    }
    public static JSONObject convertUseCaseToJSONObject(UseCase useCase) {
        JSONObject useCaseObj = new JSONObject();
        useCaseObj.put(TITLE, useCase.getTitle());
        useCaseObj.put(DESCRIPTION, useCase.getDescription());
        return useCaseObj;
    }
    public static List<UseCase> convertJSONArrayToUseCaseList(JSONArray oldUseCasesArray) {
        // Null or empty input returns null, not an empty list, so callers must null-check the
        // result; each element is cast to JSONObject, so any other element type throws
        // ClassCastException.
        if (oldUseCasesArray != null && oldUseCasesArray.length() > 0) {
            List<UseCase> oldUseCases = new ArrayList<>();
            oldUseCasesArray.forEach(usecaseItem -> {
                JSONObject useCaseObj = (JSONObject) usecaseItem;
                oldUseCases.add(convertJSONObjectToUseCase(useCaseObj));
            });
            return oldUseCases;
        }
        return null;
    }
    public static UseCase convertJSONObjectToUseCase(JSONObject useCaseObj) {
        UseCase useCase = null;
        if (useCaseObj != null) {
            // All three keys are required: getString and getBoolean throw JSONException when one
            // is missing, and getBoolean also accepts the strings "true" and "false".
            useCase = new UseCase(useCaseObj.getString(TITLE), useCaseObj.getString(DESCRIPTION), useCaseObj.getBoolean(IS_DELETED));
        }
        return useCase;
     }
}
