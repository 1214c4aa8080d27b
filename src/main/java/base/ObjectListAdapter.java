package base;

import android.widget.BaseAdapter;

import java.util.List;

/** A list adapter over a List of items; subclasses make the rows. */
public abstract class ObjectListAdapter extends BaseAdapter {

    private final List list;

    public ObjectListAdapter(List list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
