package com.torsazo.assistant.account.data;

/**
 * Parameters that describe the app to the account server: package, version code and name.
 */
public class CommonParam {
    private String pkg;
    private String vc;
    private String vn;

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public String getVc() {
        return vc;
    }

    public void setVc(String vc) {
        this.vc = vc;
    }

    public String getVn() {
        return vn;
    }

    public void setVn(String vn) {
        this.vn = vn;
    }
}
