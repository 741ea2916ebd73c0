/*
 * Defines encryption and decryption of a key-and-IV pair used as the KEK.
 */
package com.zoho.creator.ear.kek.crypto;

import com.zoho.creator.ear.KeyIvHolder;

public interface EARKekCryptographer {

  KeyIvHolder<byte[]> encryptKEK(KeyIvHolder<byte[]> masterKey);

  KeyIvHolder<byte[]> decryptKEK(KeyIvHolder<byte[]> encryptedKey);

}
