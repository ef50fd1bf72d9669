package lib.widget.list.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * Stands in for the class of the same name from an outside list-widget library that is not
 * available: an adapter that shows another ListAdapter's rows. Only what the app calls is here.
 */
public class WrapperAdapter extends BaseAdapter {
	private final ListAdapter wrapped;

	public WrapperAdapter(ListAdapter wrapped) {
		this.wrapped = wrapped;
	}

	@Override
	public int getCount() {
		return wrapped.getCount();
	}

	@Override
	public Object getItem(int position) {
		return wrapped.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return wrapped.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return wrapped.getView(position, convertView, parent);
	}
}
