/*
 * Holds one user's data as plain fields: the user's own columns, then fields a query can join in.
 * Those joined fields are the default dept and its order, the dept admin entry's codes, other
 * depts, work groups and roles as text, and attachment and image ids. Every value except maxDeptNo
 * is a String, kept exactly as set, with no parsing, trimming or checks; unset fields stay null
 * and maxDeptNo stays 0. Only equals and hashCode do any work, and both read id alone.
 */
package com.evtetec.module;

/**
 * A user: the columns of TO_HORIZON_USER, and what the organisation queries join to them (the
 * default dept, the dept admin entry, the other depts, groups and roles as id and name lists).
 * Two users are equal when their ids are.
 */
public class User {

    /**
     * The one field that equality and hashing rest on. Changing it while the user sits in a
     * HashSet or is a HashMap key leaves the entry under its old hash, so set it before the user
     * is stored.
     */
    private String id;
    private String name;
    private String loginName;
    private String email;
    private String active;
    /**
     * Held as a String, and String order puts "10" before "9", so a caller that sorts users by it
     * numerically must parse it first.
     */
    private String orderNo;
    private String userStyle;
    /**
     * deleteTime and registerTime are text, not dates; nothing here parses or validates them.
     */
    private String deleteTime;
    private String registerTime;
    /**
     * Kept and returned exactly as set, with no hashing or masking in this class.
     */
    private String password;
    private String firstname;
    private String givenname;
    private String empNum;
    private String certificate;
    private String sex;
    private String birthDate;
    /**
     * A String rather than a boolean, so callers compare its text; null means it was never set.
     */
    private String hasImage;
    private String telephone;
    private String cellphone;
    private String certType;
    private String certNo;
    private String postcode;
    private String address;
    private String ip;
    private String comments;
    private String secId;
    private String engname;
    private String position;
    private String fax;
    private String dn;
    private String workDesc;
    private String f1;
    private String f2;
    private String f3;
    private String f4;
    private String f5;
    private String f6;
    private String f7;
    private String f8;
    private String f9;
    private String f10;
    private String telephoneHome;
    private String otherPosition;
    /**
     * From here on the fields come from joined queries rather than the user's own columns; they
     * stay null when the user is read without those joins.
     */
    private String deptId;
    private String deptName;
    private String secName;
    /**
     * A value separate from orderNo, and like it kept as text.
     */
    private String deptOrderNo;
    /**
     * Compare UserDept.isdefault, where "1" marks the user's own dept and "0" a further one.
     */
    private String isdefault;
    private String operType;
    private String orgType;
    /**
     * The further depts as one text value, with otherDeptName holding their names. Any splitting
     * is left to the caller. For example, OrgCommonTool.getOrgId splits at ';', '|' or ',' and
     * drops a capital-letter-and-underscore prefix, so "D_a;D_b;" gives a and b.
     */
    private String otherDept;
    private String otherDeptName;
    /**
     * OrgCommonTool builds role lists of this kind: getRoleIDString writes "R_id;" per role and
     * getRoleNameString writes "name;" per role. For roles 7 and 9 the first gives "R_7;R_9;".
     */
    private String roleIds;
    private String roleNames;
    /**
     * The joined work groups as id text and name text, handled like the other list fields.
     */
    private String workGroupId;
    private String workGroupName;
    /**
     * The only numeric field. It is a long that starts at 0, not null, so a user read without it
     * looks the same as one whose value really is 0.
     */
    private long maxDeptNo;
    /**
     * Ids of an attachment and an image as plain strings; nothing here loads or checks what they
     * point to.
     */
    private String attId;
    private String imgId;

    /**
     * True only when o is a User, this user's id is not null, and both ids are equal; every other
     * field is ignored. Because the test uses instanceof rather than a class check, an object of a
     * subclass can match. For example, two users with id "u1" and deptId "d1" and "d2" are equal,
     * while a user with a null id equals no User.
     */
    public boolean equals(Object o) {
        return o instanceof User && id != null && id.equals(((User) o).id);
    }

    /**
     * Kept in line with equals: users that are equal by id get the id's hash, and a null id hashes
     * to 0. Since equality needs a non-null id, every id-less user lands in hash 0, yet none
     * matches another, so a HashSet keeps each such User object as its own entry.
     */
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getUserStyle() {
        return userStyle;
    }

    public void setUserStyle(String userStyle) {
        this.userStyle = userStyle;
    }

    public String getDeleteTime() {
        return deleteTime;
    }

    public void setDeleteTime(String deleteTime) {
        this.deleteTime = deleteTime;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getGivenname() {
        return givenname;
    }

    public void setGivenname(String givenname) {
        this.givenname = givenname;
    }

    public String getEmpNum() {
        return empNum;
    }

    public void setEmpNum(String empNum) {
        this.empNum = empNum;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getHasImage() {
        return hasImage;
    }

    public void setHasImage(String hasImage) {
        this.hasImage = hasImage;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getCertType() {
        return certType;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }

    public String getCertNo() {
        return certNo;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getSecId() {
        return secId;
    }

    public void setSecId(String secId) {
        this.secId = secId;
    }

    public String getEngname() {
        return engname;
    }

    public void setEngname(String engname) {
        this.engname = engname;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getDn() {
        return dn;
    }

    public void setDn(String dn) {
        this.dn = dn;
    }

    public String getWorkDesc() {
        return workDesc;
    }

    public void setWorkDesc(String workDesc) {
        this.workDesc = workDesc;
    }

    public String getF1() {
        return f1;
    }

    public void setF1(String f1) {
        this.f1 = f1;
    }

    public String getF2() {
        return f2;
    }

    public void setF2(String f2) {
        this.f2 = f2;
    }

    public String getF3() {
        return f3;
    }

    public void setF3(String f3) {
        this.f3 = f3;
    }

    public String getF4() {
        return f4;
    }

    public void setF4(String f4) {
        this.f4 = f4;
    }

    public String getF5() {
        return f5;
    }

    public void setF5(String f5) {
        this.f5 = f5;
    }

    public String getF6() {
        return f6;
    }

    public void setF6(String f6) {
        this.f6 = f6;
    }

    public String getF7() {
        return f7;
    }

    public void setF7(String f7) {
        this.f7 = f7;
    }

    public String getF8() {
        return f8;
    }

    public void setF8(String f8) {
        this.f8 = f8;
    }

    public String getF9() {
        return f9;
    }

    public void setF9(String f9) {
        this.f9 = f9;
    }

    public String getF10() {
        return f10;
    }

    public void setF10(String f10) {
        this.f10 = f10;
    }

    public String getTelephoneHome() {
        return telephoneHome;
    }

    public void setTelephoneHome(String telephoneHome) {
        this.telephoneHome = telephoneHome;
    }

    public String getOtherPosition() {
        return otherPosition;
    }

    public void setOtherPosition(String otherPosition) {
        this.otherPosition = otherPosition;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getSecName() {
        return secName;
    }

    public void setSecName(String secName) {
        this.secName = secName;
    }

    public String getDeptOrderNo() {
        return deptOrderNo;
    }

    public void setDeptOrderNo(String deptOrderNo) {
        this.deptOrderNo = deptOrderNo;
    }

    public String getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(String isdefault) {
        this.isdefault = isdefault;
    }

    public String getOperType() {
        return operType;
    }

    public void setOperType(String operType) {
        this.operType = operType;
    }

    public String getOrgType() {
        return orgType;
    }

    public void setOrgType(String orgType) {
        this.orgType = orgType;
    }

    public String getOtherDept() {
        return otherDept;
    }

    public void setOtherDept(String otherDept) {
        this.otherDept = otherDept;
    }

    public String getOtherDeptName() {
        return otherDeptName;
    }

    public void setOtherDeptName(String otherDeptName) {
        this.otherDeptName = otherDeptName;
    }

    public String getRoleIds() {
        return roleIds;
    }

    public void setRoleIds(String roleIds) {
        this.roleIds = roleIds;
    }

    public String getRoleNames() {
        return roleNames;
    }

    public void setRoleNames(String roleNames) {
        this.roleNames = roleNames;
    }

    public String getWorkGroupId() {
        return workGroupId;
    }

    public void setWorkGroupId(String workGroupId) {
        this.workGroupId = workGroupId;
    }

    public String getWorkGroupName() {
        return workGroupName;
    }

    public void setWorkGroupName(String workGroupName) {
        this.workGroupName = workGroupName;
    }

    public long getMaxDeptNo() {
        return maxDeptNo;
    }

    public void setMaxDeptNo(long maxDeptNo) {
        this.maxDeptNo = maxDeptNo;
    }

    public String getAttId() {
        return attId;
    }

    public void setAttId(String attId) {
        this.attId = attId;
    }

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }
}
