// Stand-in for the support library's ActionBarDrawerToggle (no registry serves it): the action bar's home button opens and closes the drawer.
package android.support.v4.app;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
	private final Activity activity;
	private final DrawerLayout drawerLayout;
	private final int drawerImageRes;
	private final int openDrawerContentDescRes;
	private final int closeDrawerContentDescRes;

	public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, int drawerImageRes,
			int openDrawerContentDescRes, int closeDrawerContentDescRes) {
		this.activity = activity;
		this.drawerLayout = drawerLayout;
		this.drawerImageRes = drawerImageRes;
		this.openDrawerContentDescRes = openDrawerContentDescRes;
		this.closeDrawerContentDescRes = closeDrawerContentDescRes;
	}

	// shows the drawer icon as the home indicator, described for the drawer's state
	public void syncState() {
		ActionBar bar = activity.getActionBar();
		if (bar != null) {
			// The image is set as it is; the support library's toggle draws it as an indicator
			// that slides with the drawer.
			bar.setHomeAsUpIndicator(drawerImageRes);
			bar.setHomeActionContentDescription(drawerLayout.isDrawerOpen(GravityCompat.START)
					? closeDrawerContentDescRes : openDrawerContentDescRes);
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		syncState();
	}

	// the home/up item opens a closed drawer and closes an open one; the drawer tells its listener
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item != null && item.getItemId() == android.R.id.home) {
			if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
				drawerLayout.closeDrawer(GravityCompat.START);
			} else {
				drawerLayout.openDrawer(GravityCompat.START);
			}
			return true;
		}
		return false;
	}

	public void onDrawerOpened(View drawerView) {
		syncState();
	}

	public void onDrawerClosed(View drawerView) {
		syncState();
	}
}
