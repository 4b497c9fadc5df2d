package app.ui;

/**
 * Called before BlendFilters builds a BlendModeColorFilter on API 29 and later. The framework
 * needs no set-up for it, so this does nothing.
 */
public final class BlendFilterSetup {

    private BlendFilterSetup() {
    }

    public static void prepare() {
    }
}
