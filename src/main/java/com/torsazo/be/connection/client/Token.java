/*
 * Holds one app-key and client-id binding and where it stands in the bind handshake: INIT by
 * default, BIND_LOCAL or UNBIND_LOCAL while a request is pending, BIND_REMOTE or UNBIND_REMOTE
 * once the server acknowledged it. Identity is the appkey and clientId pair alone, so state and
 * credentials can change while the token sits in a HashSet.
 */
package com.torsazo.be.connection.client;

import java.util.Objects;

public class Token {

    enum TokenState {
        INIT,
        BIND_LOCAL,
        BIND_REMOTE,
        UNBIND_LOCAL,
        UNBIND_REMOTE;
    }

    Token() {

    }

    Token(String appkey, String clientId, String packageName, String appSecret, TokenState state) {
        this.appkey =appkey;
        this.clientId = clientId;
        this.packageName = packageName;
        this.appSecret = appSecret;
        this.state = state;
    }

    private String appkey;
    private String clientId;
    private TokenState state = TokenState.INIT;
    // 认证信息
    private String packageName;
    private String appSecret;

    void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    String getAppkey() {
        return appkey;
    }

    String getClientId() {
        return clientId;
    }

    void setClientId(String clientId) {
        this.clientId = clientId;
    }

    TokenState getState() {
        return state;
    }

    void setState(TokenState state) {
        this.state = state;
    }

    /**
     * Matches equals by using only appkey and clientId; both must be non-null for this sum.
     */
    @Override
    public int hashCode() {
        return appkey.hashCode() + clientId.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Token)) {
            return false;
        }
        Token token = (Token) obj;
        return Objects.equals(this.appkey, token.appkey) && Objects.equals(this.clientId, token.clientId);
    }

    @Override
    public String toString() {
        return appkey + "," + clientId + "," + state.name();
    }

    String getPackageName() {
        return packageName;
    }

    /**
     * Returns this so setters can be chained.
     */
    Token setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    String getAppSecret() {
        return appSecret;
    }

    Token setAppSecret(String appSecret) {
        this.appSecret = appSecret;
        return this;
    }
}
