// Stand-in for the support library's GravityCompat (no registry serves it): the one constant MainActivity uses.
package android.support.v4.view;

import android.view.Gravity;

public class GravityCompat {
	public static final int START = Gravity.START;
}
