/*
 * Declares no state or behaviour; the empty no-argument constructor is its only member.
 */
package core.exchange.app.listeners;

import android.view.View;

/**
 * Base of the click listeners that act on a screen; subclasses give onClick.
 */
public abstract class ClickListenerBase implements View.OnClickListener {

    public ClickListenerBase() {
    }
}
