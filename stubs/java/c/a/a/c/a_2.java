/*
 * Stand-in for c.a.a.c.a_2, an exception type of outside code (shrunk names) that the loading
 * screen names in a throws clause; nothing here throws it. It is an Exception, as the screen's
 * catch takes it.
 */
package c.a.a.c;

public class a_2 extends Exception {
}
