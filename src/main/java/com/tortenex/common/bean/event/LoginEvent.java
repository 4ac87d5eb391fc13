package com.tortenex.common.bean.event;

/**
 * Posted on the EventBus when a user has signed in.
 */
public class LoginEvent {
    private final boolean login;

    public LoginEvent(boolean login) {
        this.login = login;
    }

    public boolean isLogin() {
        return login;
    }
}
