/*
 * Builds the file storage client for a requested client type. STRATUS gets a Stratus client
 * constructed directly. ON_PREMISE loads a class whose name is read from configuration and
 * instantiates it by reflection, so the on-premise implementation can be swapped without changing
 * this code.
 */
package com.zoho.creator.filestorage.client;

import com.zoho.conf.Configuration;
import com.zoho.creator.filestorage.CreatorFileStorage;
import com.zoho.creator.filestorage.impl.client.StratusFileStorageClientImpl;

import java.lang.reflect.InvocationTargetException;

public class FileClientFactory {

    public static FileStorageClient constructFileClient(CreatorFileStorage.FileStorageClientType fileStorageClientType) {
        switch (fileStorageClientType) {
            case STRATUS:
                return new StratusFileStorageClientImpl();
            case ON_PREMISE:
                try {
                    // The class name comes from the key creator.op.stratus.client.impl, with a
                    // fallback default. The class needs a no-argument constructor and must
                    // implement OnPremiseFileClient, or the cast throws ClassCastException, which
                    // the catch below does not handle.
                    return (OnPremiseFileClient) Class.forName(Configuration.getString("creator.op.stratus.client.impl", "com.zoho.creator.filestorage.impl.client.OnPremiseFileStorageClientImpl")).getDeclaredConstructor().newInstance();
                } catch (ClassNotFoundException | InvocationTargetException | InstantiationException | IllegalAccessException | NoSuchMethodException e) {
                    // Every checked reflective failure is wrapped, so callers only ever see an
                    // unchecked RuntimeException carrying the cause.
                    throw new RuntimeException(e);
                }
            default:
                // Reached only by an enum constant not listed above; a null type throws
                // NullPointerException at the switch instead.
                throw new IllegalArgumentException("No Implementation found for the FileStorageClientType: " + fileStorageClientType);
        }
    }

}
