package com.zenbefen.android.factory.bean;

/** A stored first page of a list, keyed by its request URL (its own table). */
public class DBListBean extends DBDetailBean {
}
