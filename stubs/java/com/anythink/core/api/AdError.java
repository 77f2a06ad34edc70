// Stand-in for the AnyThink ad SDK's error (not served here).
package com.anythink.core.api;

/**
 * Holds an error code, description and platform message.
 */
public class AdError {

    private final String code;
    private final String desc;
    private final String platformMsg;

    AdError(String code, String desc, String platformMsg) {
        this.code = code;
        this.desc = desc;
        this.platformMsg = platformMsg;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getFullErrorInfo() {
        return "code[" + code + "], desc[" + desc + "], platformMSG[" + platformMsg + "]";
    }
}
