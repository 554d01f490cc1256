package app.layouts;

public abstract class LayoutIds
{
    /**
     * Taken from generated R, so the value follows resource changes on rebuild.
     */
    public static final int layoutId=app.R.layout.activity_main;
}
