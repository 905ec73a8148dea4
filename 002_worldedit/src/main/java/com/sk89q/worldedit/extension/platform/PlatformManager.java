package com.sk89q.worldedit.extension.platform;

import com.google.common.base.Preconditions;

/**
 * Holds the platform WorldEdit runs in.
 */
public class PlatformManager {

    private Platform platform;

    public void register(Platform platform) {
        this.platform = Preconditions.checkNotNull(platform);
    }

    public Platform getPlatform() {
        Preconditions.checkState(platform != null, "no platform is registered");
        return platform;
    }

    /**
     * The actor that commands see for the given one. With a single platform, which serves the
     * permissions, the world and the messages alike, that is the actor itself.
     */
    public Actor createProxyActor(Actor base) {
        return base;
    }

}
