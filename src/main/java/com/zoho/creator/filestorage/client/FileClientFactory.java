/*
 * Maps a client type to a storage client and builds a new object on each call.
 */
package com.zoho.creator.filestorage.client;

import com.zoho.creator.filestorage.CreatorFileStorage;
import com.zoho.creator.filestorage.impl.client.StratusFileStorageClientImpl;

import java.lang.reflect.InvocationTargetException;

public class FileClientFactory {
    
    public static FileStorageClient constructFileClient(CreatorFileStorage.FileStorageClientType fileStorageClientType) {
        switch(fileStorageClientType) {
            case STRATUS:
                return new StratusFileStorageClientImpl();
            case ON_PREMISE:
                try {
                    // The on-premise class is loaded by name through reflection, so it needs no
                    // compile-time dependency. It must have an accessible no-argument constructor
                    // and implement OnPremiseFileClient, otherwise the cast fails.
                    return (OnPremiseFileClient)Class .forName("com.zoho.creator.filestorage.impl.client.OnPremiseFileStorageClientImpl") .getDeclaredConstructor().newInstance();
                }
                catch (ClassNotFoundException | InvocationTargetException | InstantiationException | IllegalAccessException | NoSuchMethodException e) {
                    // Any reflection failure is wrapped in a RuntimeException.
                    throw new RuntimeException(e);
                }
            default:
                // Reached for any other enum constant. A null type throws NullPointerException at
                // the switch instead.
                throw new IllegalArgumentException("No Implementation found for the FileStorageClientType: " + fileStorageClientType);
        }
    }
}
