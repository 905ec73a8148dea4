/*
 * Describes a command's flags as a string of switch letters plus an insertion-ordered map from
 * each value-flag letter to its argument label. value() returns a new Flags with a copied map, so
 * earlier instances stay unchanged.
 */
package com.sk89q.worldedit.command.brigadier;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Flags {
   private final String switches;
   private final Map<Character, String> valueFlags;

   private Flags(String switches, Map<Character, String> valueFlags) {
      this.switches = switches;
      this.valueFlags = valueFlags;
   }

   public static Flags of(String switches) {
      return new Flags(switches, new LinkedHashMap<>());
   }

   public Flags value(char flag, String label) {
      Map<Character, String> copy = new LinkedHashMap<>(this.valueFlags);
      copy.put(flag, label);
      return new Flags(this.switches, copy);
   }

   String switches() {
      return this.switches;
   }

   Map<Character, String> valueFlags() {
      return this.valueFlags;
   }
}
