package com.zoho.creator.cortex.agent.handoff;

import com.zoho.creator.filestorage.ConversationHandoffStorage;
import com.zoho.creator.filestorage.impl.ConversationHandoffStorageImpl;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Persists the handoff migration status to ConversationHandoffStorage
 * as a JSON object whose "status" is "Initiated", "Completed" or "Failed".
 */
public class HandoffStatusWriter {

    private final ConversationHandoffStorage storage;

    public HandoffStatusWriter() {
        this.storage = new ConversationHandoffStorageImpl();
    }

    public HandoffStatusWriter(ConversationHandoffStorage storage) {
        this.storage = storage;
    }

    /** Reads handoff status from storage. Returns null if file does not exist. */
    public JSONObject read(String filepath) throws Exception {
        if (!storage.hasFile(filepath)) return null;
        try (InputStream is = storage.getFile(filepath)) {
            return new JSONObject(new String(is.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /**
     * Writes handoff status, merging any new payload keys into the existing file.
     *
     * @param filepath full file path including file name
     * @param config   payload JSON — only provided keys are merged/overwritten
     */
    public void write(String filepath, JSONObject config) throws Exception {
        // The merge is shallow: top-level keys in the payload replace existing ones, and all other
        // keys stay. For example, {"status":"Initiated","a":1} written with {"status":"Completed"}
        // becomes {"status":"Completed","a":1}.
        JSONObject existing;
        if (storage.hasFile(filepath)) {
            try (InputStream is = storage.getFile(filepath)) {
                existing = new JSONObject(new String(is.readAllBytes(), StandardCharsets.UTF_8));
            }
            // Merge payload keys into existing — only provided keys are overwritten
            for (String key : config.keySet()) {
                existing.put(key, config.get(key));
            }
        } else {
            // Without an existing file, the payload is written as given.
            existing = config;
        }

        // The whole file is rewritten each time, never appended to.
        byte[] bytes = existing.toString().getBytes(StandardCharsets.UTF_8);
        try (OutputStream os = storage.storeFile(filepath)) {
            os.write(bytes);
        }
    }
}
