package com.torsazo.tichome.ota;

/**
 * The speaker's answer to "/ota/get_version" and "/ota/download_ready": the running version and,
 * when an upgrade exists, the new version and its change log.
 */
public class VersionInfo {
    public String version_name;
    public UpdateInfo update_info;

    public static class UpdateInfo {
        public String version;
        public String changelog;
    }
}
