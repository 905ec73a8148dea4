/*
 * Declares six constants, NONE through ALL, with no fields or methods.
 */
package com.sk89q.worldedit.command.brigadier;

public enum LogMode {
   NONE,
   POSITION,
   REGION,
   ORIENTATION_REGION,
   PLACEMENT,
   ALL;
}
