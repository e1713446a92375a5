/*
 * Builds the profile page: an animated flame sized by the profile's flame level, plus Friends and
 * Photos buttons that open those screens for the signed-in member. Each button first stores the
 * member's own id in its shared preferences file before starting the next screen. flamework is
 * static so any section's fragment can draw its flame the same way.
 */
package com.it.braranix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/** The profile page: your flame (Global.profile_flame) and the way to your own friends and photos. */
public class Home extends Fragment implements View.OnClickListener
{
	Button btnFriendsHome,btnPhotosHome;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// Inflated with no parent, so no container's layout parameters are applied to the root.
		ViewGroup root = (ViewGroup)inflater.inflate(R.layout.home, null);
		flamework(this, (ImageView)root.findViewById(R.id.imageHome), Global.profile_flame);

		btnFriendsHome = (Button)root.findViewById(R.id.btnFriendsHome);
		btnPhotosHome = (Button)root.findViewById(R.id.btnPhotosHome);
		btnFriendsHome.setOnClickListener(this);
		btnPhotosHome.setOnClickListener(this);
		return root;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btnFriendsHome:
			SharedPreferences sh = getActivity().getSharedPreferences("friends", Context.MODE_PRIVATE);
			// commit writes synchronously, so the id is stored before Friends starts.
			sh.edit().putString("friendid", Global.globalUserID).commit();
			startActivity(new Intent(getActivity(), Friends.class));
			break;
		case R.id.btnPhotosHome:
			SharedPreferences shp = getActivity().getSharedPreferences("photos", Context.MODE_PRIVATE);
			shp.edit().putString("photoid", Global.globalUserID).commit();
			// Marks the photos as the member's own, the case in which the Album button shows.
			Global.photos = true;
			startActivity(new Intent(getActivity(), Photos.class));
			break;
		}
	}

	/**
	 * The animated flame of a page, as each section draws its own: 50 to 90 px wide by its level "1".."5",
	 * 400 high (none for another level), frames image1..image66 (there is no image25: image20 stands in).
	 */
	static void flamework(Fragment fragment, ImageView imageView, String level)
	{
		final AnimationDrawable animation = new AnimationDrawable();
		for (int i = 1; i <= 66; i++)
		{
			// Frames are looked up by name at run time, so the drawables must exist under exactly
			// these names.
			int id = fragment.getResources().getIdentifier("image" + (i == 25 ? 20 : i), "drawable",
					fragment.getActivity().getPackageName());
			// 66 frames at 50 ms each make one loop of 3.3 seconds, repeated because the animation
			// is not one-shot.
			animation.addFrame(fragment.getResources().getDrawable(id), 50);
		}
		animation.setOneShot(false);

		// Only a single digit 1 to 5 counts: "3" gives 40 + 30 = 70 px wide, while "0", "6" or
		// "10" give level 0 and a 0 by 0 view, so no flame shows.
		int flame = level.matches("[1-5]") ? Integer.parseInt(level) : 0;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				flame == 0 ? 0 : 40 + 10 * flame, flame == 0 ? 0 : 400);
		params.alignWithParent = true;
		params.addRule(RelativeLayout.CENTER_IN_PARENT);

		imageView.setLayoutParams(params);
		imageView.setImageDrawable(animation);
		// Started through post so it runs once the view is attached; an AnimationDrawable started
		// before that may not animate.
		imageView.post(new Runnable() {
			@Override
			public void run() {
				animation.start();
			}
		});
	}
}
