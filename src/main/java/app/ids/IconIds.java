/*
 * Exposes one icon resource id as a fixed integer constant.
 */
package app.ids;

public abstract class IconIds
{
    public static final int iconId=2131427372;
}
