/*
 * Writes key and IV bytes to their files. Before overwriting an existing file it copies the old
 * file into the utility conf directory. It then copies each new file into the Creator conf
 * directory, keeping the same file name.
 */
package com.zoho.creator.ear.kek.util;

import com.zoho.creator.configuration.OPConstants;
import com.zoho.creator.ear.KeyIvHolder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;

public class LocalKekUtil {

    private static final Logger LOGGER = Logger.getLogger(LocalKekUtil.class.getName());

    /**
     * Synchronized on the class so concurrent writes cannot interleave key and IV files; the key
     * is written first, so an IOException on the IV leaves the key file already replaced.
     */
    public static synchronized void write(KeyIvHolder<byte[]> keys, KeyIvHolder<Path> kekPath) throws IOException {
        write(keys.getKey(), kekPath.getKey().toFile());
        write(keys.getIv(), kekPath.getIv().toFile());
    }

    private static void write(byte[] content, File file) throws IOException{
        try{
            LOGGER.log(Level.INFO,"writing contents to {0}", file.getAbsolutePath());
            // The backup keeps the file's name, so each write overwrites the previous backup.
            if(file.exists()) FileUtils.copyFile(file, Paths.get(OPConstants.OP_UTILITY_CONF_PATH, file.getName()).toFile());
            FileUtils.writeByteArrayToFile(file, content);
            FileUtils.copyFile(file,Paths.get(OPConstants.CREATOR_CONF_PATH,file.getName()).toFile());

        }catch (IOException e){
            // Logs and rethrows, so the caller still sees the failure of whichever copy or write
            // step failed.
            LOGGER.log(Level.SEVERE, " :: Error while writing kek files ::", e);
            throw e;
        }
    }
}
