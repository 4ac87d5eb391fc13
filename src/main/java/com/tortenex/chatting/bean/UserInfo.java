/*
 * Holds one user of a room as private fields, each with a plain getter and setter and no checks.
 * ChatService reads user_id to name the target of its mic, ban, kick and apply requests, and reads
 * type to pick the mic action. The nested Level holds a grade and an icon for both the wealth
 * level and the charm level.
 */
package com.tortenex.chatting.bean;

/**
 * A user as a room shows them: profile, levels, role in the room (user_role: 0 member, 1 manager,
 * 2 owner), mic and word state, and the rooms they own and are in.
 */
public class UserInfo {
    /**
     * The id sent as the target user by ChatService's host actions; it is 0 until set.
     */
    private int user_id;
    private String nickname;
    private String face;
    private int age;
    private int gender;
    private String city;
    private String signature;
    private int good_number;
    private int good_number_state;
    /**
     * Both levels start as empty Level objects, so a new UserInfo returns non-null levels until a
     * setter stores null.
     */
    private Level wealth_level = new Level();
    private Level charm_level = new Level();
    private int user_role;
    private int auth;
    /**
     * ChatService.inviteToMic reads 0 here as off the mic and asks to put the user on; any other
     * value asks to take them off.
     */
    private int type;
    private int status;
    private int speak;
    private int love;
    private int fans_number;
    private int is_follow;
    /**
     * Held as int, while ChatService keeps room ids as strings made with String.valueOf, so
     * comparing the two needs a conversion.
     */
    private int user_room_id;
    private int user_local_room_id;
    /**
     * Kept as a String, unlike the other counts here, and null until set.
     */
    private String recharge_residue;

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

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getGood_number() {
        return good_number;
    }

    public void setGood_number(int good_number) {
        this.good_number = good_number;
    }

    public int getGood_number_state() {
        return good_number_state;
    }

    public void setGood_number_state(int good_number_state) {
        this.good_number_state = good_number_state;
    }

    public Level getWealth_level() {
        return wealth_level;
    }

    /**
     * Stores the given Level as it is, null included, in place of the default one.
     */
    public void setWealth_level(Level wealth_level) {
        this.wealth_level = wealth_level;
    }

    public Level getCharm_level() {
        return charm_level;
    }

    /**
     * Like setWealth_level, this replaces the default Level with whatever is passed, null
     * included.
     */
    public void setCharm_level(Level charm_level) {
        this.charm_level = charm_level;
    }

    public int getUser_role() {
        return user_role;
    }

    public void setUser_role(int user_role) {
        this.user_role = user_role;
    }

    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSpeak() {
        return speak;
    }

    public void setSpeak(int speak) {
        this.speak = speak;
    }

    public int getLove() {
        return love;
    }

    public void setLove(int love) {
        this.love = love;
    }

    public int getFans_number() {
        return fans_number;
    }

    public void setFans_number(int fans_number) {
        this.fans_number = fans_number;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public int getUser_room_id() {
        return user_room_id;
    }

    public void setUser_room_id(int user_room_id) {
        this.user_room_id = user_room_id;
    }

    public int getUser_local_room_id() {
        return user_local_room_id;
    }

    public void setUser_local_room_id(int user_local_room_id) {
        this.user_local_room_id = user_local_room_id;
    }

    public String getRecharge_residue() {
        return recharge_residue;
    }

    public void setRecharge_residue(String recharge_residue) {
        this.recharge_residue = recharge_residue;
    }

    /**
     * A wealth or charm level: its grade and icon.
     */
    public static class Level {
        /**
         * Defaults to 0, and icon to null, until set.
         */
        private int grade;
        private String icon;

        public int getGrade() {
            return grade;
        }

        public void setGrade(int grade) {
            this.grade = grade;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
