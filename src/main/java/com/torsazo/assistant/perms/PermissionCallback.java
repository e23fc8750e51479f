package com.torsazo.assistant.perms;

/**
 * Permission request callback.
 */
public interface PermissionCallback {
}
