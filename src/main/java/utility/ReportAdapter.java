package utility;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * List adapter for the ringtone screen. Each item is "name<>path" as built by SongAsyncManager;
 * a row shows the name and carries the path as its view's tag.
 */
public class ReportAdapter extends ArrayAdapter<String> {

	public ReportAdapter(Context context, String[] values) {
		super(context, android.R.layout.simple_list_item_1, values);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) super.getView(position, convertView, parent);
		String[] nameAndPath = getItem(position).split("<>");
		row.setText(nameAndPath[0]);
		// An item without a path gets no tag, and RingtoneActivity ignores its clicks.
		row.setTag(nameAndPath.length > 1 ? nameAndPath[1] : null);
		return row;
	}
}
