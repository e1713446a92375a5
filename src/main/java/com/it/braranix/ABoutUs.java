package com.it.braranix;

/** The about page, before sign-in: TermPrivacy's screen for the page "about". */
public class ABoutUs extends TermPrivacy
{
	public ABoutUs()
	{
		// These fields are set in the constructor, so they are in place before onCreate runs.
		pageName = "about";
		title = "About Us";
	}
}
