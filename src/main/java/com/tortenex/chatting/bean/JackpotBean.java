/*
 * Holds one jackpot prize as plain private fields, each with an unchecked getter and setter: its
 * icon, its name and an integer price, all unset until assigned.
 */
package com.tortenex.chatting.bean;

/**
 * A prize of the jackpot list.
 */
public class JackpotBean {
    private String icon;
    private String name;
    private int price;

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

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
