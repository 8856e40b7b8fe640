/*
 * An empty package-private class with no fields or behaviour.
 */
package app.ui.adapters;

class Placeholder {
    Placeholder() {
    }
}
