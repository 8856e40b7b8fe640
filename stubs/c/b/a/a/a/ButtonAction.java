/*
 * Stand-in for a dialog library (not served by any registry): the action run when the button of
 * an InfoDialog is pressed.
 */
package c.b.a.a.a;

public interface ButtonAction {
    void onButtonClick();
}
