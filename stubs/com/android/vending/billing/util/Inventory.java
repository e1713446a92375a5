// Stand-in for Play billing's Inventory: only the type the inventory listener names (the app reads none of it).
package com.android.vending.billing.util;

public class Inventory {
}
