/*
 * Stand-in for a dialog library (not served by any registry): the action run when the button of
 * a c.b.a.a.c_2 dialog is pressed.
 */
package c.b.a.a.a;

public interface a_2 {
    void a();
}
