package com.braranix.journal;

/** The Rest journal: your minutes of rest, for the selected date or year, on FuelJournal's template. */
public class RestJournal extends FuelJournal {

	/**
	 * Only the section key is overridden here, so FuelJournal's own title is used.
	 */
	@Override
	String section() {
		return "Rest";
	}
}
