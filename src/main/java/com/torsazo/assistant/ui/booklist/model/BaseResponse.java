/*
 * Holds the error fields shared by the book-list replies; the category, goods and series responses
 * extend it, and the series presenter treats an errCode of "00" as success.
 */
package com.torsazo.assistant.ui.booklist.model;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {
    @SerializedName("errCode")
    protected String errCode;
    @SerializedName("errMsg")
    protected String errMsg;
    @SerializedName("errDetail")
    protected String errDetail;

    public String getErrCode() {
        return errCode;
    }

    @Override
    public String toString() {
        return "BaseResponse{" +
                "errCode='" + errCode + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", errDetail='" + errDetail + '\'' +
                '}';
    }
}
