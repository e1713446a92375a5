package com.it.braranix;

/** The Fresh Wind shares you made, with whom and when, on Fuelfromother's template. */
public class Fuelyoushared extends Fuelfromother {
	{
		// Runs after Fuelfromother's constructor, so these values replace its own, but that
		// constructor cannot see them.
		layout = R.layout.fuel_youshared;
		listId = R.id.listFuelYouShared;
		title = "Fuel you shared";
		method = "Bind_fuelShared";
		by = " with ";
		byKey = "type";
		pictures = false;
	}
}
