/*
 * An activity with no behaviour of its own.
 */
package com.it.braranix;

import android.app.Activity;

public class Flame extends Activity {

}
