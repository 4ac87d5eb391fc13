/*
 * Holds one ranking row, with snake_case fields that each have a plain getter and setter. The two
 * Level fields use the chat module's UserInfo.Level type. The amount is kept as text, so it is
 * shown as received.
 */
package com.tortenex.ntmu.bean;

import com.tortenex.chatting.bean.UserInfo.Level;

/**
 * One row of a ranking: the user, the amount as the server words it, and the user's two levels.
 */
public class RankBean {

    private int user_id;
    private String nickname;
    private String face;
    private int gender;
    private int age;
    /**
     * A String and not a number, so any sum or sort on it must parse it first.
     */
    private String earning_total;
    /**
     * Neither Level field has a default, so both stay null until set; callers must check for null
     * before reading a level.
     */
    private Level charm_level;
    private Level wealth_level;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getEarning_total() {
        return earning_total;
    }

    public void setEarning_total(String earning_total) {
        this.earning_total = earning_total;
    }

    public Level getCharm_level() {
        return charm_level;
    }

    public void setCharm_level(Level charm_level) {
        this.charm_level = charm_level;
    }

    public Level getWealth_level() {
        return wealth_level;
    }

    public void setWealth_level(Level wealth_level) {
        this.wealth_level = wealth_level;
    }
}
