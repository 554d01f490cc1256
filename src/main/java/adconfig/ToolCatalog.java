package adconfig;

import android.content.Context;

import java.util.ArrayList;

/**
 * Builds a fixed list of five tools; adapters show them in the order added here.
 */
public class ToolCatalog
{
    private ArrayList items = new ArrayList();

    /**
     * Resolves every name and description once, using this context's current resources.
     */
    public ToolCatalog(Context context)
    {
        items.clear();

        // icon resource, name string, description string, store package name
        items.add(new ToolItem(2131165320,
                context.getString(2131623982),
                context.getString(2131623968),
                "com.example.ghostsandspirits"));

        items.add(new ToolItem(2131165319,
                context.getString(2131623981),
                context.getString(2131623967),
                "com.example.ghostemf"));

        items.add(new ToolItem(2131165323,
                context.getString(2131623985),
                context.getString(2131623971),
                "com.example.militarybinoculars"));

        items.add(new ToolItem(2131165321,
                context.getString(2131623983),
                context.getString(2131623969),
                "com.example.lupa"));

        items.add(new ToolItem(2131165322,
                context.getString(2131623984),
                context.getString(2131623970),
                "com.example.microscope"));
    }

    /**
     * Returns the live list, not a copy, so caller changes alter this catalog.
     */
    public ArrayList getItems()
    {
        return items;
    }
}
