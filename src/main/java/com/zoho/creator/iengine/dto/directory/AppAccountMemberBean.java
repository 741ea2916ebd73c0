/*
 * Describes an application account member as a user extended with departments, an administrator
 * flag, a role id and an active flag, built either through setters or through the nested Builder,
 * which fills only departments, role id and user id.
 */
package com.zoho.creator.iengine.dto.directory;

import java.util.ArrayList;
import java.util.List;

public class AppAccountMemberBean extends UserBean {
    /**
     * Starts as an empty list so addDepartment works at once; passing null to setDepartmentList
     * makes the add and count methods throw.
     */
    private List<DepartmentBean> departmentList = new ArrayList<>();
    private boolean isAdministrator = false;
    private Integer userRoleId;
    /**
     * Stays null until set, so isActive() can return null rather than false.
     */
    private Boolean isActive;

    public static Builder newBuilder() {
        return new Builder();
    }

    public AppAccountMemberBean() {
    }

    public List<DepartmentBean> getDepartmentList() {
        return this.departmentList;
    }

    public void setDepartmentList(List<DepartmentBean> departmentList) {
        this.departmentList = departmentList;
    }

    public void addDepartment(DepartmentBean department) {
        this.departmentList.add(department);
    }

    public DepartmentBean getDepartment(int index) {
        return this.departmentList.get(index);
    }

    public int getDepartmentCount() {
        return this.departmentList.size();
    }

    public boolean isAdministrator() {
        return this.isAdministrator;
    }

    /**
     * Takes a boxed value that is unboxed into the primitive field, so null throws
     * NullPointerException.
     */
    public void setIsAdministrator(Boolean isAdministrator) {
        this.isAdministrator = isAdministrator;
    }

    public Integer getUserRoleId() {
        return this.userRoleId;
    }

    public void setUserRoleId(Integer userRoleId) {
        this.userRoleId = userRoleId;
    }

    public boolean hasUserRoleId() {
        return this.userRoleId != null;
    }

    public Boolean isActive() {
        return this.isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public static class Builder {
        private final List<DepartmentBean> departmentList = new ArrayList<>();
        private Integer userRoleId;
        private String userId;

        private Builder() {
        }

        public Builder withDepartment(DepartmentBean departmentBean) {
            this.departmentList.add(departmentBean);
            return this;
        }

        public Builder withUserRoleId(Integer userRoleId) {
            this.userRoleId = userRoleId;
            return this;
        }

        public Builder withUserId(String userId) {
            this.userId = userId;
            return this;
        }

        /**
         * The builder's own list is handed over without copying, so two beans built from one
         * builder share it; the administrator and active fields keep their defaults.
         */
        public AppAccountMemberBean build() {
            AppAccountMemberBean appAccountMemberBean = new AppAccountMemberBean();
            appAccountMemberBean.departmentList = this.departmentList;
            appAccountMemberBean.userRoleId = this.userRoleId;
            appAccountMemberBean.setUserId(this.userId);
            return appAccountMemberBean;
        }
    }
}
