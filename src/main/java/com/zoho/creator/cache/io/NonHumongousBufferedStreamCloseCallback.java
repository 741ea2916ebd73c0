package com.zoho.creator.cache.io;

import java.io.IOException;

/**
 * This interface is used to define a callback that will be executed when the stream is closed.
 */
@FunctionalInterface
public interface NonHumongousBufferedStreamCloseCallback {

    /**
     * This method is called when the stream is closed.
     * @throws IOException if an I/O error occurs
     */
    void onClose() throws IOException;
}
