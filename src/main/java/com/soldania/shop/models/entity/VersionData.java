/*
 * Report of the client's channel, device, platform and app version. Unlike its sibling result
 * classes it is not Serializable. All fields are strings except versionCode, and no method
 * combines or validates them. reportTimestamp is kept as text, so any time arithmetic needs
 * parsing by the caller.
 */
package com.soldania.shop.models.entity;

public class VersionData {

    private String channel;
    private String deviceBrand;
    private String deviceMode;
    private String manufacturer;
    private String plateform;
    /**
     * Kept as a String, so no time zone or format is imposed by this class.
     */
    private String reportTimestamp;
    private String systemVersion;
    /**
     * Primitive int, so an unset or missing value reads as 0 rather than null, and callers cannot
     * tell "absent" from zero.
     */
    private int versionCode;
    private String versionName;


    public String getChannel() {
        return channel;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public String getDeviceMode() {
        return deviceMode;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getPlateform() {
        return plateform;
    }

    public String getReportTimestamp() {
        return reportTimestamp;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public void setDeviceMode(String deviceMode) {
        this.deviceMode = deviceMode;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setPlateform(String plateform) {
        this.plateform = plateform;
    }

    public void setReportTimestamp(String reportTimestamp) {
        this.reportTimestamp = reportTimestamp;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

}
