/*
 * A list adapter that inflates one row per position from the given layout and passes each row with
 * its position to a caller-supplied ReturnView, which fills it in.
 */
package com.RENLENEX.Utility;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

public class OneAdapter<T> extends ArrayAdapter<T> {
	ReturnView returnView;
	int resource;

	public OneAdapter(Context context, int textViewResourceId,
			List<T> objects, ReturnView returnView) {

		super(context, textViewResourceId, objects);
		resource = textViewResourceId;
		this.returnView = returnView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		getItem(position);

		// A new row is inflated on every call, whatever convertView holds; attachToRoot is false
		// because the list adds the row itself.
		convertView = LayoutInflater.from(getContext()).inflate(resource,
				parent, false);

		returnView.getAdapterView(convertView, position);

		return convertView;
	}

	public interface ReturnView {
		public void getAdapterView(View row, int position);
	}
}
