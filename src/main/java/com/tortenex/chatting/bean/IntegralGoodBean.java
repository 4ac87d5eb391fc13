package com.tortenex.chatting.bean;

/**
 * A good of the egg game's exchange list: its id, icon, name and the points it costs.
 */
public class IntegralGoodBean {
    private String id;
    private String icon;
    private String name;
    private int need_integral;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNeed_integral() {
        return need_integral;
    }

    public void setNeed_integral(int need_integral) {
        this.need_integral = need_integral;
    }
}
