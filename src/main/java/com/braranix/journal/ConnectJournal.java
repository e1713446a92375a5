package com.braranix.journal;

/** The Connect journal: your minutes connected and the meetings you scheduled, for the selected date or year, on FuelJournal's template. */
public class ConnectJournal extends FuelJournal {

	/**
	 * Only the section key is overridden here, so FuelJournal's own title is used.
	 */
	@Override
	String section() {
		return "Connect";
	}
}
