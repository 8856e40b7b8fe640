/*
 * Implemented by the screen that opens FilterDialog, which calls exactly one of these per button
 * click, after dismissing.
 */
package core.exchange.app.callbacks;

/**
 * Answer of the filter dialog: a where text built from the fields, or the filter cleared.
 */
public interface FilterCallback {
    void onFilterCleared();

    void onFilterSelected(String where);
}
