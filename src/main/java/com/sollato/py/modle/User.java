/*
 * Holds a user's profile as six strings with getters and setters and no logic. Nothing is
 * validated, so the birthday and sex values carry whatever format they were given, and any field
 * may be null. UserModel wraps one instance as its data.
 */
package com.sollato.py.modle;

public class User {
    /**
     * The id is a string here, unlike the long ids in the shop and goods models.
     */
    private String id;
    private String headImg;
    private String nickName;
    private String tel;
    private String birthday;
    private String sex;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
