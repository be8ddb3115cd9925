/*
 * Carries an action string, a token and an id, together with an integer code. Each is* predicate
 * compares the action exactly, case-sensitively, against one of the constant strings. A null or
 * empty action makes every action predicate return false.
 */
package com.welnelia.artwork.bean;

import android.text.TextUtils;

public class ArtworkMessage {
    private String token;
    private String action;
    private String id;

    public String getAction() {
        return action;
    }

    public String getToken() {
        return token;
    }

    public String getId() {
        return id;
    }

    /**
     * Short action keys; an action that matches none of them fails every predicate.
     */
    public static final String MSG_RESOURCE = "res";
    public static final String MSG_REFRESH = "ref";
    public static final String MSG_CONNECT = "reg";
    public static final String MSG_DIS_CONNECT = "cls";
    public static final String MSG_NEXT_SETP = "nextStep";
    public static final String MSG_LAST_SETP = "lastStep";
    public static final String MSG_DELETE_ACTION = "deleteAction";

    /**
     * Checked only by isCode600; it is not set by the constructor and has no setter here.
     */
    private int code;

    public boolean isCode600() {
        return code == 600;
    }


    /**
     * Arguments come in the order action, token, id, which differs from the order of the fields;
     * the values are stored without checks.
     */
    public ArtworkMessage(String action, String token,String id) {
        this.action = action;
        this.token = token;
        this.id = id;
    }

    public boolean isResource() {
        // This guard returns false before equals is called, so a null action never throws; every
        // predicate below repeats it.
        if (TextUtils.isEmpty(action)) {
            return false;
        }
        return action.equals(MSG_RESOURCE);
    }

    public boolean isRefresh() {
        if (TextUtils.isEmpty(action)) {
            return false;
        }
        return action.equals(MSG_REFRESH);
    }

    public boolean isRegist() {
        if (TextUtils.isEmpty(action)) {
            return false;
        }
        return action.equals(MSG_CONNECT);
    }

    public boolean isDisConnect() {
        if (TextUtils.isEmpty(action)) {
            return false;
        }
        return action.equals(MSG_DIS_CONNECT);
    }

    public boolean isDeleteAction() {
        if (TextUtils.isEmpty(action)) {
            return false;
        }
        return action.equals(MSG_DELETE_ACTION);
    }

    public boolean isLastSetp() {
        if (TextUtils.isEmpty(action)) {
            return false;
        }
        return action.equals(MSG_LAST_SETP);
    }

    public boolean isNextSetp() {
        if (TextUtils.isEmpty(action)) {
            return false;
        }
        return action.equals(MSG_NEXT_SETP);
    }
}
