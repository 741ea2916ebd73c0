package com.zoho.creator.cache.io;

import java.io.IOException;

/**
 * This interface is used to define a fallback handler that will be executed when an error occurs in the stream.
 */
@FunctionalInterface
public interface NonHumongousBufferedStreamFallbackHandler {

    /**
     * This method is called when an error occurs in the stream.
     * @param e the IOException that occurred
     * @throws IOException if an I/O error occurs
     */
    void onFailure(IOException e) throws IOException;
}
