package com.torsazo.assistant.perms;

/**
 * Permission request callback.
 */
public interface PermissionCallback {
    /** The user turned down the rationale shown before the request. */
    void onRationaleDenied(int requestCode);
}
