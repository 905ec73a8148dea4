// Stand-in for Mojang's brigadier command library (com.mojang.brigadier), written from its callers.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
