/*
 * Builds a fixed catalog of tools, reading each tool's name and description strings from the given
 * context at construction time, so they are resolved in that context's current locale. Each entry
 * pairs an icon resource, a name, a description and a package name string. getItems hands out the
 * internal list itself, so a caller such as ToolAdapter shares it, and any change it makes alters
 * the catalog.
 */
package adconfig;

import android.content.Context;

import java.util.ArrayList;

import app.R;

public class ToolCatalog
{
    private ArrayList items = new ArrayList();

    /**
     * Requires a non-null context and adds exactly five entries in the fixed order written below.
     */
    public ToolCatalog(Context context)
    {
        items.clear();

        // icon resource, name string, description string, store package name
        items.add(new ToolItem(R.drawable.icon_ghostsandspirits,
                context.getString(R.string.name_ghostsandspirits),
                context.getString(R.string.description_ghostsandspirits),
                "com.example.ghostsandspirits"));

        items.add(new ToolItem(R.drawable.icon_ghostemf,
                context.getString(R.string.name_ghostemf),
                context.getString(R.string.description_ghostemf),
                "com.example.ghostemf"));

        items.add(new ToolItem(R.drawable.icon_militarybinoculars,
                context.getString(R.string.name_militarybinoculars),
                context.getString(R.string.description_militarybinoculars),
                "com.example.militarybinoculars"));

        items.add(new ToolItem(R.drawable.icon_lupa,
                context.getString(R.string.name_lupa),
                context.getString(R.string.description_lupa),
                "com.example.lupa"));

        items.add(new ToolItem(R.drawable.icon_microscope,
                context.getString(R.string.name_microscope),
                context.getString(R.string.description_microscope),
                "com.example.microscope"));
    }

    /**
     * Returns the same list object on every call rather than a copy.
     */
    public ArrayList getItems()
    {
        return items;
    }
}
