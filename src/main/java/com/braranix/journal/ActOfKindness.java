package com.braranix.journal;

/** The Act of Kindness journal: the acts of kindness logged against your spiritual gifts, for the selected date or year, on FuelJournal's template. */
public class ActOfKindness extends FuelJournal {

	/**
	 * Unlike Connect, Rest and Sharper, this journal also overrides the title.
	 */
	@Override
	String section() {
		return "ActOfKindness";
	}

	@Override
	String title() {
		return "Act of Kindness Journal";
	}
}
