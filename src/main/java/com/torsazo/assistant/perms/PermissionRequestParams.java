package com.torsazo.assistant.perms;

/**
 * Permission Request parameters.
 */
public class PermissionRequestParams {

    /** String array of permissions to ask **/
    public String[] permissions;
    /**
     * Management for rationale policy.
     **/
    public int rationalePolicy = 1;

    /** rationale dialog positive button string id, default to {@link android.R.string#ok}**/
    public int positiveBtnResId = android.R.string.ok;
    /** rationale dialog negative button string id, default to {@link android.R.string#cancel}**/
    public int negativeBtnResId = android.R.string.cancel;

    /**
     * Caller use specified code to identify the request that denoted by the code.
     * Default 0.
     */
    public int requestCode;
    /** Permission request callback. */
    public PermissionCallback callback;
}
