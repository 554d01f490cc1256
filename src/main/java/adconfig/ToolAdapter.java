/*
 * Binds a list of tool entries to list rows. Each new row is inflated from the layout id passed to
 * the constructor, and its icon, name and description views are looked up once and cached in a
 * holder stored as the view's tag. Recycled rows reuse that holder. Items are kept as a raw list
 * and cast to ToolItem in getView, so the list must hold only ToolItem objects.
 */
package adconfig;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.R;

public class ToolAdapter extends BaseAdapter
{
    /**
     * The caller's list object itself is kept, not a copy, so changes made to it through the
     * catalog show here.
     */
    private ArrayList items;
    private LayoutInflater inflater;
    private Context context;
    private int layoutResId;

    public ToolAdapter(Context context, int customLayoutResId, ArrayList customItems)
    {
        layoutResId = customLayoutResId;
        this.context = context;
        items = customItems;
        inflater = LayoutInflater.from(context);
    }

    public int getCount()
    {
        return items.size();
    }

    public Object getItem(int position)
    {
        return items.get(position);
    }

    public long getItemId(int position)
    {
        // The position doubles as the id, so ids shift whenever entries are inserted or removed.
        return position;
    }

    static class ViewHolder
    {
        ImageView icon;
        TextView name;
        TextView description;
    }

    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;

        if (convertView == null)
        {
            convertView = inflater.inflate(layoutResId, null);
            holder = new ViewHolder();

            holder.icon = convertView.findViewById (R.id.ToolIcon);
            holder.name = convertView.findViewById (R.id.ToolName);
            holder.description = convertView.findViewById(R.id.ToolDescription);

            convertView.setTag(holder);
        }
        else
        {
            // A recycled row already carries the holder set on its first inflation, so the
            // findViewById lookups are skipped.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.icon.setImageResource(((ToolItem)items.get(position)).getIconResId());
        holder.name.setText(((ToolItem)items.get(position)).getName());
        holder.description.setText(((ToolItem)items.get(position)).getDescription());

        return convertView;
    }
}
