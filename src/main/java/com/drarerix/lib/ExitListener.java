package com.drarerix.lib;

/**
 * Implemented by the game to hear the exit dialog's answer.
 */
public interface ExitListener {

    /** The dialog was closed; also called before exit() on a yes. */
    void no();

    /** The player chose to quit. */
    void exit();
}
