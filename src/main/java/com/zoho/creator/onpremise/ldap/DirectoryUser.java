/*
 * Holds the email, login name and photo read from one LDAP entry. The login-name and photo setters
 * take raw attribute values and ignore anything that is not a String or byte array, so those
 * fields keep their defaults of an empty string and an empty array.
 */
package com.zoho.creator.onpremise.ldap;

import com.adventnet.iam.IAMUtil;

import java.util.Arrays;
import java.util.Objects;

public class DirectoryUser {
  private String email;
  private String iamLoginName = "";
  private byte[] profilePhoto = new byte[0];

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public String getIamLoginName() {
    return iamLoginName;
  }

  public void setIamLoginName(Object iamLoginName) {
    if(iamLoginName instanceof String) {
      this.iamLoginName = (String) iamLoginName;
    }
  }

  public byte[] getProfilePhoto() {
    // Hands out a copy, so callers cannot change the stored bytes through it.
    return Arrays.copyOf(profilePhoto, profilePhoto.length);
  }

  public void setProfilePhoto(Object profilePhoto) {
    if(profilePhoto instanceof byte[]) {
      this.profilePhoto = (byte[]) profilePhoto;
    }
  }

  public boolean isValidUser() {
    return IAMUtil.isValidEmailId(this.email);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    DirectoryUser that = (DirectoryUser) o;
    return Objects.equals(email, that.email) && Objects.equals(iamLoginName, that.iamLoginName) && Arrays.equals(profilePhoto, that.profilePhoto);
  }

  @Override
  public int hashCode() {
    // Hashes only the email; equal objects always share an email, so this stays consistent with
    // equals.
    return Objects.hash(email);
  }

  @Override
  public String toString() {
    // The login name is printed under the label distinguishName, and the photo as its full byte
    // list.
    return "DirectoryUser{" +
            "email='" + email + '\'' +
            ", distinguishName='" + iamLoginName + '\'' +
            ", profilePhoto=" + Arrays.toString(profilePhoto) +
            '}';
  }
}
