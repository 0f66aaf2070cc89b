/*
 * Adds one User as its data on top of BaseModel; it is null until set.
 */
package com.sollato.py.modle;

public class UserModel extends BaseModel {
    private User data;

    public User getData() {
        return data;
    }

    public void setData(User data) {
        this.data = data;
    }
}
