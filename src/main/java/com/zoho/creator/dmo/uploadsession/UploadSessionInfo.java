/*
 * Pairs an upload session with the chunk files found under its storage prefix. Chunks is a marker
 * type with two shapes. AppChunks holds one flat list of file paths. AccountChunks holds the
 * account info file's validation result, the root-level chunk paths and one AppChunks per included
 * app link name.
 */
package com.zoho.creator.dmo.uploadsession;

import com.zoho.creator.dmo.uploadsession.UploadSessionConstants.FileValidationResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadSessionInfo {
    private UploadSession uploadSession;
    private Chunks chunks;

    public UploadSession getUploadSession() {
        return uploadSession;
    }

    public void setUploadSession(UploadSession uploadSession) {
        this.uploadSession = uploadSession;
    }

    public Chunks getChunks() {
        return chunks;
    }

    public void setChunks(Chunks chunks) {
        this.chunks = chunks;
    }

    public interface Chunks {

    }

    public static class AccountChunks implements Chunks {
        /**
         * Null until set; once the account info file has been checked, UploadSessionUtil sets it
         * to ABSENT, INVALID or VALID.
         */
        private FileValidationResult accountInfoValidationResult;
        /**
         * When UploadSessionUtil fills this, it holds the paths under the account prefix with the
         * per-app folders filtered out.
         */
        private List<String> rootDirectoryChunks;

        /**
         * Keyed by app link name, so a repeated name replaces that app's earlier chunks.
         */
        private Map<String, AppChunks> appLinkNameVsChunks = new HashMap<>();

        /**
         * Starts with an empty mutable list, so addRootDirectoryChunk can append until a setter
         * swaps in another list.
         */
        public AccountChunks() {
            rootDirectoryChunks = new ArrayList<>();
        }

        public List<String> getRootDirectoryChunks() {
            return rootDirectoryChunks;
        }

        public void setRootDirectoryChunks(List<String> rootDirectoryChunks) {
            this.rootDirectoryChunks = rootDirectoryChunks;
        }

        public void addRootDirectoryChunk(String rootDirectoryChunk) {
            this.rootDirectoryChunks.add(rootDirectoryChunk);
        }

        public FileValidationResult getAccountInfoValidationResult() {
            return accountInfoValidationResult;
        }

        public void setAccountInfoValidationResult(FileValidationResult accountInfoValidationResult) {
            this.accountInfoValidationResult = accountInfoValidationResult;
        }

        public Map<String, AppChunks> getAppLinkNameVsChunks() {
            return appLinkNameVsChunks;
        }

        public void setAppLinkNameVsChunks(Map<String, AppChunks> appLinkNameVsChunks) {
            this.appLinkNameVsChunks = appLinkNameVsChunks;
        }

        public void putAppLinkNameVsChunks(String appLinkName, AppChunks chunks) {
            this.appLinkNameVsChunks.put(appLinkName, chunks);
        }
    }

    /**
     * Holds the file paths listed under one app's storage prefix.
     */
    public static class AppChunks implements Chunks {
        private List<String> appChunks;

        public AppChunks() {
            this.appChunks = new ArrayList<>();
        }

        public List<String> getAppChunks() {
            return appChunks;
        }

        public void setAppChunks(List<String> appChunks) {
            this.appChunks = appChunks;
        }
    }
}
