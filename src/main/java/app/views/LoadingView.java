/*
 * Implemented by screens that BaseFragment tests with instanceof before it sends.
 */
package app.views;

/**
 * A screen that shows a loading state while its request runs. BaseFragment calls showLoading when
 * it sends; the screen hides it when the reply is handled.
 */
public interface LoadingView {
    void showLoading();

    void hideLoading();
}
