package app.interfaces;

/**
 * The main menu screen.
 */
public interface MainScreen {
    /**
     * Sends the user to the login screen.
     */
    void openLoginScreen();
}
