/*
 * Base for form components: sets the type to FORM and keeps an ordered list of field permissions,
 * which the inherited equals and hashCode ignore.
 */
package com.zoho.creator.dmo.util;

import java.util.ArrayList;
import java.util.List;

import com.zoho.creator.dmo.util.AppBackupRestoreEnums.PageComponentType;

public abstract class ProfileComponentForm<T> extends ProfileComponent<T> {
    protected List<ProfileField> profileFields;

    public ProfileComponentForm() {
        pageComponentType = PageComponentType.valueOf("FORM");
        profileFields = new ArrayList<>();
    }

    /**
     * Returns the live list, so fields added through it are kept.
     */
    public List<ProfileField> getProfileFields() {
        return profileFields;
    }

    public void addProfileField(ProfileField profileField) {
        profileFields.add(profileField);
    }
}
