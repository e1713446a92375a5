package com.braranix.journal;

/** The Sharper journal: the lifts of your sharpers' requests and praises, for the selected date or year, on FuelJournal's template. */
public class SharperJournal extends FuelJournal {

	/**
	 * Only the section key is overridden here, so FuelJournal's own title is used.
	 */
	@Override
	String section() {
		return "Sharper";
	}
}
