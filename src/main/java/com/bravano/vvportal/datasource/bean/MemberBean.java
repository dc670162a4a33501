package com.bravano.vvportal.datasource.bean;

/** The signed-in member. Signing in is a service outside this app: no member means a guest. */
public class MemberBean {
    public int id;
    public int type;

    /**
     * Holds the id and type as given; nothing here checks them.
     */
    public MemberBean(int id, int type) {
        this.id = id;
        this.type = type;
    }
}
