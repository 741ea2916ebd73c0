/*
 * Holds the state of one backup upload session in a scope: its stage, type, validation status,
 * storage path prefix, expiry, adding user and diagnostics. The constructor sets the scope and
 * session ids and starts at stage OPEN with validation NOT_INITIATED; every other field stays null
 * until set. Setters return the session so that calls can be chained. The nested serializer turns
 * a session into JSON for Gson, rendering times as readable strings and the user id as an email
 * address.
 */
package com.zoho.creator.dmo.uploadsession;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.zoho.creator.dmo.uploadsession.UploadSessionConstants.Stage;
import com.zoho.creator.dmo.uploadsession.UploadSessionConstants.ValidationStatus;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UploadSession {
    private Long scopeId;
    private Long sessionId;
    private Stage stage;
    private UploadSessionConstants.Type type;
    private ValidationStatus validationStatus;
    private String filepathPrefix;
    private Long expiryTime;
    private Long addedUser;
    private UploadSessionDiagnostics sessionDiagnostics;

    /**
     * Type is left null here, and the serializer calls toString on type, stage and validation
     * status, so a session needs its type set before it is serialized.
     */
    public UploadSession(Long scopeId, Long sessionId) {
        this.scopeId = scopeId;
        this.sessionId = sessionId;
        this.stage = Stage.OPEN;
        this.validationStatus = ValidationStatus.NOT_INITIATED;
    }

    public Long getScopeId() {
        return scopeId;
    }

    public UploadSession setScopeId(Long scopeId) {
        this.scopeId = scopeId;
        return this;
    }

    public Long getSessionId() {
        return sessionId;
    }

    public UploadSession setSessionId(Long sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public Stage getStage() {
        return stage;
    }

    public UploadSession setStage(Stage stage) {
        this.stage = stage;
        return this;
    }

    public UploadSessionConstants.Type getType() {
        return type;
    }

    public UploadSession setType(UploadSessionConstants.Type uploadSessionType) {
        this.type = uploadSessionType;
        return this;
    }

    public ValidationStatus getValidationStatus() {
        return validationStatus;
    }

    public UploadSession setValidationStatus(ValidationStatus validationStatus) {
        this.validationStatus = validationStatus;
        return this;
    }

    public String getFilepathPrefix() {
        return filepathPrefix;
    }

    public UploadSession setFilepathPrefix(String filepathPrefix) {
        this.filepathPrefix = filepathPrefix;
        return this;
    }

    public Long getExpiryTime() {
        return expiryTime;
    }

    public UploadSession setExpiryTime(Long expiryTime) {
        this.expiryTime = expiryTime;
        return this;
    }

    public Long getAddedUser() {
        return addedUser;
    }

    public UploadSession setAddedUser(Long addedUser) {
        this.addedUser = addedUser;
        return this;
    }

    public UploadSessionDiagnostics getSessionDiagnostics() {
        return sessionDiagnostics;
    }

    public UploadSession setSessionDiagnostics(UploadSessionDiagnostics sessionDiagnostics) {
        this.sessionDiagnostics = sessionDiagnostics;
        return this;
    }

    /**
     * Used as a Gson JsonSerializer, it writes a hand-built flat object rather than reflecting
     * over the fields, and derives some properties instead of copying them.
     */
    public static class UploadSessionSerializer implements JsonSerializer<UploadSession> {
        @Override
        public JsonElement serialize(UploadSession session, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject jsonObject = new JsonObject();

            jsonObject.addProperty("scopeId", session.getScopeId());
            jsonObject.addProperty("sessionId", session.getSessionId());
            jsonObject.addProperty("stage", session.getStage().toString());
            jsonObject.addProperty("type", session.getType().toString());
            jsonObject.addProperty("validationStatus", session.getValidationStatus().toString());
            jsonObject.addProperty("filepathPrefix", session.getFilepathPrefix());
            jsonObject.addProperty("expiryTime", convertMillisToReadableTime(session.getExpiryTime()));

            // The added time is the session id read as epoch milliseconds; for example, an id of
            // 86_400_000 is formatted as the instant one day after the epoch.
            jsonObject.addProperty("addedTime", convertMillisToReadableTime(session.getSessionId()));
            jsonObject.addProperty("addedUser", convertUserIdToEmail(session.getAddedUser()));

            // Only the two known diagnostics classes are written; a null value or any other
            // implementation leaves the sessionDiagnostics property out.
            if (session.getSessionDiagnostics() instanceof AppDiagnostics) {
                jsonObject.add("sessionDiagnostics", context.serialize((AppDiagnostics) session.getSessionDiagnostics()));
            } else if (session.getSessionDiagnostics() instanceof AccountDiagnostics) {
                jsonObject.add("sessionDiagnostics", context.serialize((AccountDiagnostics) session.getSessionDiagnostics()));
            }

            return jsonObject;
        }

        /**
         * A null time passes through as null rather than failing. A fresh SimpleDateFormat is
         * built on each call because that class is not thread-safe. It formats in the JVM's
         * default time zone, so 0 millis renders as the epoch instant in that zone.
         */
        private String convertMillisToReadableTime(Long millis) {
            if (millis == null) {
                return null;
            }
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            return sdf.format(new Date(millis));
        }

        /**
         * Looks up the email for the numeric user id through AppCreatorUtil, for the addedUser
         * property.
         */
        private String convertUserIdToEmail(Long zuid) {
            return AppCreatorUtil.getEmailFromZuid(zuid);
        }
    }
}
