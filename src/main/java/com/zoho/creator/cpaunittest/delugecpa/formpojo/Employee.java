/*
 * A mutable holder for one employee's id, a single department lookup entity and three lists of
 * related entities (certifications, personal details, emergency contacts). Lists only grow through
 * the add methods, and the has methods report whether the id or lookup is non-null or a list is
 * non-empty.
 */
package com.zoho.creator.cpaunittest.delugecpa.formpojo;

import com.zoho.creator.delugecpa.interfaces.DelugeEntity;

import java.util.ArrayList;
import java.util.List;

public class Employee {

    private Long employeeId;
    private DelugeEntity deptSSLookup;
    /**
     * The final lists are created by the no-arg constructor, so they are never null. Getters
     * return these same list objects, so changes a caller makes to them show up here.
     */
    private final List<DelugeEntity> certificationsMSLookup;
    private final List<DelugeEntity> personalDetailsInlineSubform;
    private final List<DelugeEntity> emergencyContactSubform;

    public Employee() {
        this.certificationsMSLookup = new ArrayList<DelugeEntity>();
        this.personalDetailsInlineSubform = new ArrayList<DelugeEntity>();
        this.emergencyContactSubform = new ArrayList<DelugeEntity>();
    }

    public Employee(Long employeeId) {
        // Delegates to the no-arg constructor so all three lists exist before the id is stored.
        this();
        this.employeeId = employeeId;
    }

    public void setEmployeeId(Long employeeId) {
        this.employeeId = employeeId;
    }

    public void setDeptSSLookup(DelugeEntity deptSSLookup) {
        this.deptSSLookup = deptSSLookup;
    }

    public void addCertificationsMSLookup(DelugeEntity certificationsEntity) {
        this.certificationsMSLookup.add(certificationsEntity);
    }

    public void addEmergencyContactSubform(DelugeEntity emergencyContactEntity) {
        this.emergencyContactSubform.add(emergencyContactEntity);
    }

    public void addPersonalDetailsInlineSubform(DelugeEntity personalDetailsEntity) {
        this.personalDetailsInlineSubform.add(personalDetailsEntity);
    }

    public DelugeEntity getDeptSSLookup() {
        return deptSSLookup;
    }

    public List<DelugeEntity> getCertificationsMSLookup() {
        return certificationsMSLookup;
    }

    public List<DelugeEntity> getEmergencyContactSubform() {
        return emergencyContactSubform;
    }

    public List<DelugeEntity> getPersonalDetailsInlineSubform() {
        return personalDetailsInlineSubform;
    }

    public Long getEmployeeId() {
        return employeeId;
    }

    public boolean hasEmployeeId() {
        return this.employeeId != null;
    }

    public boolean hasDeptEntity() {
        return deptSSLookup != null;
    }

    public boolean hasCertificationsEntity() {
        // Emptiness alone is tested because the list can't be null; adding a null entity still
        // makes this true.
        return !this.certificationsMSLookup.isEmpty();
    }

    public boolean hasPersonalDetailsEntity() {
        return !this.personalDetailsInlineSubform.isEmpty();
    }

    public boolean hasEmergencyContactEntity() {
        return !this.emergencyContactSubform.isEmpty();
    }
}
