/*
 * Stand-in for the notification action of the compatibility library that no registry here
 * serves. The app adds none; MainActivity only iterates the builder's lists of them.
 */
package b.h.b;

public class h {
}
