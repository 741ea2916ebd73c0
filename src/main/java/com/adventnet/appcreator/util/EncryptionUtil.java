/*
 * Creates and checks time-stamped signed tokens of the form "<millis>_<hex signature>".
 * generateEncryptedKey signs the current time in milliseconds with an RSA private key read from
 * the security properties. VerifyKey rejects a token whose time is more than nine minutes from
 * now, then checks the signature against a public key obtained from the authentication provider
 * for the configured service name. Both keys are loaded on first use and cached in static fields
 * shared by every instance.
 */
package com.adventnet.appcreator.util;

import com.adventnet.iam.security.Authenticator;
import com.adventnet.iam.security.SecurityFilterProperties;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.codec.binary.Hex;

public class EncryptionUtil 
{
 /**
  * Static, so once set they are reused by every instance.
  */
 public static PrivateKey privateKey = null;
 public static PublicKey publicKey = null;

 HttpServletRequest request = null;
 /**
  * 9 × 60 × 1000 = 540000 ms.
  */
 public static final Long EXPIRY_TIME = 9 * 60 * 1000L; // 9 minutes

 /**
  * The property holds the key as a hex string of PKCS#8 bytes.
  */
 private PrivateKey getPrivateKey() throws Exception
 {
  if(privateKey == null)
  {
   SecurityFilterProperties sfProperties = SecurityFilterProperties.getInstance("ROOT");
   String key = sfProperties.getSecurityProperties().get("internalrequest.privatekey") + "";
   Hex hexCodec = new Hex();
   byte[] privateKeyBytes = (byte[]) hexCodec.decode(key);
   privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(privateKeyBytes));
  }
  return privateKey;
 }
    
 /**
  * The authenticator returns the service key as a hex string of X.509 bytes.
  */
 private PublicKey getPublicKey() throws Exception
 {
  if(publicKey == null)
  {
   SecurityFilterProperties sfProperties = SecurityFilterProperties.getInstance("ROOT");
   Authenticator authProviderImpl = sfProperties.getAuthenticationProvider();
   String pubKeyStr = authProviderImpl.getServicePublicKey(sfProperties.getSecurityProperties().get("service.name") + "");
   Hex hexCodec = new Hex();
   byte[] pubKeyBytes = (byte[]) hexCodec.decode(pubKeyStr);
   X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(pubKeyBytes);
   publicKey = com.adventnet.iam.security.SecurityUtil.getKeyFactory().generatePublic(pubKeySpec);
  }
  return publicKey;
 }
 
 /**
  * Example: at time 1700 ms the token is "1700_" followed by the hex signature of the bytes of
  * "1700".
  */
 public String generateEncryptedKey() throws Exception
 {
  Signature rsa = Signature.getInstance("MD5withRSA");
  rsa.initSign(getPrivateKey());
  String currentTimeStr = String.valueOf(System.currentTimeMillis());
  byte[] reqBytes = currentTimeStr.getBytes();
  rsa.update(reqBytes);
  byte[] realSig = rsa.sign();
  String sStr = com.adventnet.iam.security.SecurityUtil.BASE16_ENCODE(realSig);
  return currentTimeStr+"_"+sStr;
 }
    
 /**
  * Splits on "_": the first part is the signed time and the second is the hex signature. The
  * window uses an absolute difference, so times too far in the future also fail. Example: a token
  * made at 1000000 ms and checked at 1600000 ms differs by 600000 > 540000 and returns false
  * before the signature is checked.
  */
 public Boolean VerifyKey(String key) throws Exception 
 {
  String[] fragment = key.split("_");
  Signature sig = Signature.getInstance("MD5withRSA");
  sig.initVerify(getPublicKey());
  sig.update(fragment[0].getBytes());
  byte[] sigToVerify = com.adventnet.iam.security.SecurityUtil.BASE16_DECODE(fragment[1]);
  long diffTime = Math.abs(System.currentTimeMillis() - Long.parseLong(fragment[0]));
  if(diffTime>EXPIRY_TIME)
  {
   return Boolean.FALSE;
  }
  return sig.verify(sigToVerify);
 }
}
