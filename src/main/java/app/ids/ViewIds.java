/*
 * Re-exports the primary and secondary button ids from the generated R class.
 */
package app.ids;

public abstract class ViewIds
{
    public static final int primaryButtonId= app.R.id.primaryButton;
    public static final int secondaryButtonId= app.R.id.secondaryButton;
}
