/*
 * Signs the current time in milliseconds with an RSA private key to form a short-lived token, and
 * checks such tokens against the service public key, refusing any whose timestamp is more than
 * nine minutes away from now. Both keys are hex-decoded on first use and cached in static fields
 * shared by every instance. The static helpers encrypt and decrypt data through EncryptAgent,
 * using as key the current ticket hashed with SHA-256 and Base64 encoded.
 */
package com.adventnet.appcreator.util;

import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.Authenticator;
import com.adventnet.iam.security.SecurityFilterProperties;
import com.zoho.creator.util.CoreUtils;
import com.zoho.ear.common.util.EARException;
import com.zoho.ear.encryptagent.EncryptAgent;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.codec.binary.Hex;

public class EncryptionUtil {

    /**
     * Both keys stay null until their getter first runs, then hold the decoded key for the life of
     * the class.
     */
    public static PrivateKey privateKey = null;
    public static PublicKey publicKey = null;

    HttpServletRequest request = null;
    /**
     * 9 * 60 * 1000 = 540000 milliseconds, the widest allowed gap between a token's timestamp and
     * the verifying clock.
     */
    public static final Long EXPIRY_TIME = 9 * 60 * 1000L;

    private PrivateKey getPrivateKey() throws Exception {
        if (privateKey == null) {
            SecurityFilterProperties sfProperties = SecurityFilterProperties.getInstance("ROOT");
            String key = sfProperties.getSecurityProperties().get("internalrequest.privatekey")+"";
            Hex hexCodec = new Hex();
            byte[] privateKeyBytes = (byte[]) hexCodec.decode(key); //NO I18N
            // The property holds a hex-encoded PKCS#8 RSA key; a value that is not valid hex or
            // not a valid key throws here.
            privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(privateKeyBytes)); //NO I18N
        }
        return privateKey;
    }

    private PublicKey getPublicKey() throws Exception {
        if (publicKey == null) {
            SecurityFilterProperties sfProperties = SecurityFilterProperties.getInstance("ROOT");
            Authenticator authProviderImpl = sfProperties.getAuthenticationProvider();
            String pubKeyStr = authProviderImpl.getServicePublicKey(CoreUtils.getInstance().getServiceName());
            Hex hexCodec = new Hex();
            byte[] pubKeyBytes = (byte[]) hexCodec.decode(pubKeyStr);
            X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(pubKeyBytes);
            publicKey = com.adventnet.iam.security.SecurityUtil.getKeyFactory().generatePublic(pubKeySpec);
        }
        return publicKey;
    }

    public String generateEncryptedKey() throws Exception {
        Signature rsa = Signature.getInstance("SHA256withRSA"); //NO I18N
        rsa.initSign(getPrivateKey());
        String currentTimeStr = String.valueOf(System.currentTimeMillis());
        // The signed bytes are the decimal digits of the timestamp in the platform default
        // charset, and VerifyKey must rebuild exactly these bytes.
        byte[] reqBytes = currentTimeStr.getBytes();
        rsa.update(reqBytes);
        byte[] realSig = rsa.sign();
        String sStr = com.adventnet.iam.security.SecurityUtil.BASE16_ENCODE(realSig);
        // Token form is "<millis>_<hex signature>", for example "1000_ab12…"; neither part
        // contains an underscore, so VerifyKey can split on it.
        return currentTimeStr +"_"+ sStr;
    }

    public Boolean VerifyKey(String key ) throws Exception {
        // A key without an underscore leaves fragment[1] absent and throws
        // ArrayIndexOutOfBoundsException.
        String[] fragment = key.split("_");
        Signature sig = Signature.getInstance("SHA256withRSA"); // NO I18N
        sig.initVerify(getPublicKey());
        sig.update(fragment[0].getBytes());
        byte[] sigToVerify = com.adventnet.iam.security.SecurityUtil.BASE16_DECODE(fragment[1]);
        // Math.abs rejects timestamps in the future as well as the past; a token 600000 ms old
        // gives 600000 > 540000 and returns false before the signature is checked.
        long diffTime = Math.abs(System.currentTimeMillis() - Long.parseLong(fragment[0]));
        if (diffTime > EXPIRY_TIME) {
            return false;
        }
        return sig.verify(sigToVerify);
    }

    public static String encryptDataUsingCurrentTicket(String data) throws EARException, Exception {
        // The key changes with the ticket, so data encrypted here can be decrypted only while the
        // same ticket is current.
        return EncryptAgent.getInstance().encrypt(sha256ToBase64(getTicketKey()), data);
    }

    public static String decryptDataUsingCurrentTicket(String encryptedData) throws EARException, Exception {
        return EncryptAgent.getInstance().decrypt(sha256ToBase64(getTicketKey()), encryptedData);
    }

    private static String getTicketKey() throws Exception {
        return IAMUtil.getCurrentTicket();
    }

    private static String sha256ToBase64(String input) throws Exception {
        // SHA-256 yields 32 bytes, which Base64 encodes to a 44-character key string.
        byte[] hashBytes = MessageDigest.getInstance("SHA-256")
                .digest(input.getBytes(StandardCharsets.UTF_8));

        return Base64.getEncoder().encodeToString(hashBytes);
    }
}
