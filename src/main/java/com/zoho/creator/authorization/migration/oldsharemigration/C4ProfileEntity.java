/*
 * Adds nothing to ProfilesEntity; it types profiles read from the existing per-user sharing.
 */
package com.zoho.creator.authorization.migration.oldsharemigration;

public class C4ProfileEntity extends ProfilesEntity {

}
