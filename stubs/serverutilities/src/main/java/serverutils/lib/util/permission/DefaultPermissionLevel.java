// Stands in for ServerUtilities' default permission levels: who holds a node nobody granted or
// denied.
package serverutils.lib.util.permission;

public enum DefaultPermissionLevel {
    /** Every player. */
    ALL,
    /** Operators only. */
    OP,
    /** No one. */
    NONE
}
