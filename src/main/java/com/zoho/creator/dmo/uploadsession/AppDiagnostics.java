/*
 * Collects diagnostics for an app backup upload session. It holds the app manifest's validation
 * result, lists of invalid chunks, missing chunks and exception messages, and a map from each
 * chunk to the duplicates found for it. The add methods append to the same live collections the
 * getters return, while the setters replace them outright.
 */
package com.zoho.creator.dmo.uploadsession;

import com.zoho.creator.dmo.uploadsession.UploadSessionConstants.FileValidationResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class AppDiagnostics implements UploadSessionDiagnostics {
    /**
     * Null until setAppManifestValidationStatus is called; its getter and setter use a different
     * name from this field.
     */
    private FileValidationResult appManifestFileValidationResult;
    private List<String> invalidChunks = new ArrayList<>();
    private Map<String, List<String>> duplicateChunksMap = new HashMap<>();
    private List<String> missingChunks = new ArrayList<>();

    private List<String> exceptionMessages = new ArrayList<>();

    public FileValidationResult getAppManifestValidationStatus() {
        return appManifestFileValidationResult;
    }

    public void setAppManifestValidationStatus(FileValidationResult appManifest) {
        this.appManifestFileValidationResult = appManifest;
    }

    public List<String> getInvalidChunks() {
        return invalidChunks;
    }

    public void addInvalidChunk(String invalidChunk) {
        this.invalidChunks.add(invalidChunk);
    }

    public void setInvalidChunks(List<String> invalidChunks) {
        this.invalidChunks = invalidChunks;
    }

    public Map<String, List<String>> getDuplicateChunksMap() {
        return duplicateChunksMap;
    }

    public void setDuplicateChunksMap(Map<String, List<String>> duplicateChunksMap) {
        this.duplicateChunksMap = duplicateChunksMap;
    }

    /**
     * Groups duplicates under the chunk they copy and creates the list on first use. For example,
     * adding (a, b) and then (a, c) leaves a mapped to [b, c]. Adding b twice keeps both entries,
     * because the list allows repeats.
     */
    public void addDuplicateChunk(String actualChunk, String duplicateChunk) {
        if (Objects.nonNull(this.duplicateChunksMap.get(actualChunk))) {
            this.duplicateChunksMap.get(actualChunk).add(duplicateChunk);
        } else {
            List<String> duplicateChunks = new ArrayList<>();
            duplicateChunks.add(duplicateChunk);
            this.duplicateChunksMap.put(actualChunk, duplicateChunks);
        }
    }

    public List<String> getMissingChunks() {
        return missingChunks;
    }

    /**
     * True whenever no chunk has been recorded as missing, which includes the state before any
     * check has added one.
     */
    public boolean isAllChunksPresent() {
        return this.missingChunks.isEmpty();
    }

    public void setMissingChunks(List<String> missingChunks) {
        this.missingChunks = missingChunks;
    }

    public void addMissingChunks(String missingChunk) {
        this.missingChunks.add(missingChunk);
    }

    public List<String> getExceptionMessages() {
        return exceptionMessages;
    }

    public void setExceptionMessages(List<String> exceptionMessages) {
        this.exceptionMessages = exceptionMessages;
    }

    public void addExceptionMessage(String exceptionMessage) {
        this.exceptionMessages.add(exceptionMessage);
    }
}
