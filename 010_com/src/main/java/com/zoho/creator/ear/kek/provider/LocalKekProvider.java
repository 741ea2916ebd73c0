/*
 * Keeps the key-encryption key and its IV as two files at fixed paths under the server home,
 * creating them once and reading them back. create generates a pair through the inherited newKEK
 * and passes it to store, which writes through LocalKekUtil. load reads both files whole into a
 * byte-array holder.
 */
package com.zoho.creator.ear.kek.provider;

import com.zoho.creator.configuration.OPConstants;
import com.zoho.creator.ear.KeyIvHolder;
import com.zoho.creator.ear.kek.util.LocalKekUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.IOUtils;

public class LocalKekProvider extends EARKekProvider {
    private final Logger logger = Logger.getLogger(LocalKekProvider.class.getName());
    protected final KeyIvHolder<Path> kekPath = new KeyIvHolder<>(Paths.get(OPConstants.getMasterKeyFilePath(OPConstants.SERVER_HOME)), Paths.get(OPConstants.getMasterIVFilePath(OPConstants.SERVER_HOME)));

    @Override
    public void create() throws IOException {
        store(newKEK());
    }

    @Override
    protected void store(KeyIvHolder<byte[]> keys) throws IOException{
        // Writes only when both files are absent; if either one exists, nothing is written and a
        // severe message is logged, so create never overwrites an existing key.
        if(!kekPath.getKey().toFile().exists() && !kekPath.getIv().toFile().exists()) LocalKekUtil.write(keys, kekPath);
        else logger.log(Level.SEVERE," :: MASTER_KEY ALREADY EXISTS :: ");
    }

    @Override
    protected KeyIvHolder<byte[]> load() throws IOException{
        KeyIvHolder<byte[]> keys;
        // Both streams close when the block ends; a missing key or IV file surfaces as
        // FileNotFoundException, which is an IOException.
        try(FileInputStream keyIS = new FileInputStream(kekPath.getKey().toFile());
            FileInputStream ivIS = new FileInputStream(kekPath.getIv().toFile())){
            keys  = new KeyIvHolder<>(IOUtils.toByteArray(keyIS), IOUtils.toByteArray(ivIS));
        }
        return keys;
    }
}
