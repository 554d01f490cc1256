/*
 * Holds one entry of an app list as four final values: an icon resource id, a name, a description
 * and a package name. The constructor sets them without checks, so nulls pass through, and the
 * getters only read them back.
 */
package adconfig;

/**
 * One app of the list: its icon, name, description and store package.
 */
public class ToolItem
{
    private final int iconResId;
    private final String name;
    private final String description;
    private final String packageName;

    public ToolItem(int iconResId, String name, String description, String packageName)
    {
        this.iconResId = iconResId;
        this.name = name;
        this.description = description;
        this.packageName = packageName;
    }

    public int getIconResId()
    {
        return iconResId;
    }

    public String getName()
    {
        return name;
    }

    public String getDescription()
    {
        return description;
    }

    public String getPackageName()
    {
        return packageName;
    }
}
