/*
 * Adapter for an ExpandableListView in which group titles come from a list and each group's
 * children are looked up in a map by that title. Group rows use the platform's one-line expandable
 * layout and reuse recycled views. Child rows are inflated fresh on every call.
 */
package com.it.braranix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public class ExpandedListAdapter extends BaseExpandableListAdapter {
	private Context _Context;
	private List<String> _groupData;
	/**
	 * Keyed by group title; every title in _groupData must be a key, or getChild and
	 * getChildrenCount throw a NullPointerException.
	 */
	private HashMap<String, List<String>> _childData;
	TextView child;
	ImageView img;
	private ExpandableListView mExpandableListView;
	private int[] groupStatus;

	public ExpandedListAdapter(Context context, List<String> groudData,
			HashMap<String, List<String>> childData) {
		_Context = context;
		_groupData = groudData;
		_childData = childData;
		// Sized once from the group count given to the constructor.
		groupStatus = new int[_groupData.size()];
	}

	@Override
	public Object getChild(int groupPostion, int childPostion) {
		return this._childData.get(this._groupData.get(groupPostion)).get(
				childPostion);
	}

	@Override
	public long getChildId(int groupPostion, int childPostion) {
		return childPostion;
	}

	@Override
	public View getChildView(int groupPostion, int childPostion,
			boolean isLastChild, View convertedview, ViewGroup parent) {
		String childText = (String) getChild(groupPostion, childPostion);
		LayoutInflater layoutInflater = (LayoutInflater) this._Context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A new view is inflated on every call and the passed-in convertedview is ignored.
		convertedview = layoutInflater.inflate(R.layout.text_home_child, null);
		child = (TextView) convertedview.findViewById(R.id.child);
		child.setText(childText);
		return convertedview;
	}

	@Override
	public int getChildrenCount(int groupPostion) {
		return this._childData.get(this._groupData.get(groupPostion)).size();
	}

	@Override
	public Object getGroup(int groupPostion) {
		return this._groupData.get(groupPostion);
	}

	@Override
	public int getGroupCount() {
		return this._groupData.size();
	}

	@Override
	public long getGroupId(int groupPostion) {
		return groupPostion;
	}

	@Override
	public View getGroupView(int groupPostion, boolean isExpand,
			View convertedview, ViewGroup parent) {
		String group = (String) getGroup(groupPostion);
		if (convertedview == null) {
			LayoutInflater layoutInflater = (LayoutInflater) this._Context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The platform layout supplies the text1 view that is filled below.
			convertedview = layoutInflater.inflate(android.R.layout.simple_expandable_list_item_1, null);
		}
		((TextView) convertedview.findViewById(android.R.id.text1)).setText(group);
		return convertedview;
		
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
