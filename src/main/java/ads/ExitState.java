package ads;

/**
 * Whether an exit dialog is showing.
 */
public class ExitState {
    /**
     * Static, so one flag is shared by all dialogs and starts false in each new process.
     */
    public static boolean shown;
}
