package com.torsazo.tichome.ota;

/**
 * The speaker's "/ota/upgrade_status" message: the version it runs after the upgrade and whether
 * the upgrade succeeded.
 */
public class UpdateResultInfo {
    public String version_name;
    public boolean is_success;
}
