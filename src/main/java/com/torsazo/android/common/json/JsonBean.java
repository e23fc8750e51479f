package com.torsazo.android.common.json;

/** Marks a class that is read from and written to JSON (Gson or fastjson). */
public interface JsonBean {
}
