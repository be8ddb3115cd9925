/*
 * Payload of getTimUser, held in plain public fields.
 */
package com.fenriza.ymkc.bean;

public class TimUserBean {

    public String avatarUrl;
    public long id;
    public String kcCode;
    public String loginName;
    public String nickname;
}
