// Stand-in for GTNHLib's config files (com.gtnewhorizon.gtnhlib.config), written from its callers.
package com.gtnewhorizon.gtnhlib.config;

public class ConfigException extends Exception {
    public ConfigException(String message, Throwable cause) {
        super(message, cause);
    }
}
