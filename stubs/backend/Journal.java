// Part of the stand-in for the app's web services (stubs/README.md): journal.asmx, the sections' journals.
package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import backend.Server.Call;
import backend.Store.Row;

public class Journal {

	/** A date as the journal screens send it: "M-D-YYYY" (by date) or "M/D/YYYY" (yearly). */
	static LocalDate date(String mdy) {
		String[] p = mdy.split("[-/]");
		return LocalDate.of(Integer.parseInt(p[2]), Integer.parseInt(p[0]), Integer.parseInt(p[1]));
	}

	/** The member's entries of a section from one date to another, under the keys that section's screen reads. */
	static List<Row> entries(String section, String userId, LocalDate from, LocalDate to) {
		List<Row> out = new ArrayList<>();
		for (Row entry : Server.store.where("journal", "section", section, "userid", userId)) {
			LocalDate day = LocalDate.parse(entry.s("date"));
			if (day.isBefore(from) || day.isAfter(to)) {
				continue;
			}
			String text = section.equals("FlareUp") ? "flareup_text" : section.equals("Minus") ? "thing"
					: section.equals("Plus") ? "Amount" : "text";
			Row r = Store.row(section.matches("FlareUp|Minus") ? "id" : "Id", entry.s("id"), "notes", entry.s("notes"),
					"Journal_Is", section.replaceAll("(?<=[a-z])(?=[A-Z])", " "), text, entry.s("text"));
			if (section.equals("FlareUp")) {
				r.put("date", entry.s("date"));
			}
			out.add(r);
		}
		return out;
	}

	static List<Row> byDate(String section, Call c) {
		LocalDate day = date(c.p("selectDateTime"));
		return entries(section, c.p("userID"), day, day);
	}

	/** The entries of the year of the given date, up to that date. */
	static List<Row> yearly(String section, Call c) {
		LocalDate day = date(c.p("CurrentDate"));
		return entries(section, c.p("userID"), day.withDayOfYear(1), day);
	}

	/** Stores the note on the entry of that id, if it is of that section. */
	static List<Row> note(String section, Call c) {
		Row entry = Server.store.first("journal", "id", c.p("id"), "section", section);
		if (entry == null) {
			return SigninUser.one("Message", "No such entry");
		}
		synchronized (Server.store) {
			entry.put("notes", c.p("noteText"));
		}
		return SigninUser.one("Message", "Note Updated Successfully");
	}

	public static List<Row> View_Fuel_GetByDate(Call c) {
		return byDate("Fuel", c);
	}

	public static List<Row> View_Fuel_Yearly(Call c) {
		return yearly("Fuel", c);
	}

	public static List<Row> Note_Update_Fuel(Call c) {
		return note("Fuel", c);
	}

	public static List<Row> View_FlareUp_GetByDate(Call c) {
		return byDate("FlareUp", c);
	}

	public static List<Row> View_FlareUp_Yearly(Call c) {
		return yearly("FlareUp", c);
	}

	public static List<Row> Note_Update_FlareUp(Call c) {
		return note("FlareUp", c);
	}

	public static List<Row> View_Minus_GetByDate(Call c) {
		return byDate("Minus", c);
	}

	public static List<Row> View_Minus_Yearly(Call c) {
		return yearly("Minus", c);
	}

	public static List<Row> Note_Update_Minus(Call c) {
		return note("Minus", c);
	}

	public static List<Row> View_Pace_GetByDate(Call c) {
		return byDate("Pace", c);
	}

	public static List<Row> View_Pace_Yearly(Call c) {
		return yearly("Pace", c);
	}

	public static List<Row> Note_Update_Pace(Call c) {
		return note("Pace", c);
	}

	public static List<Row> View_Plus_GetByDate(Call c) {
		return byDate("Plus", c);
	}

	public static List<Row> View_Plus_Yearly(Call c) {
		return yearly("Plus", c);
	}

	public static List<Row> Note_Update_Plus(Call c) {
		return note("Plus", c);
	}

	public static List<Row> View_Sharper_GetByDate(Call c) {
		return byDate("Sharper", c);
	}

	public static List<Row> View_Sharper_Yearly(Call c) {
		return yearly("Sharper", c);
	}

	public static List<Row> Note_Update_Sharper(Call c) {
		return note("Sharper", c);
	}

	public static List<Row> View_Rest_GetByDate(Call c) {
		return byDate("Rest", c);
	}

	public static List<Row> View_Rest_Yearly(Call c) {
		return yearly("Rest", c);
	}

	public static List<Row> Note_Update_Rest(Call c) {
		return note("Rest", c);
	}

	public static List<Row> View_Connect_GetByDate(Call c) {
		return byDate("Connect", c);
	}

	public static List<Row> View_Connect_Yearly(Call c) {
		return yearly("Connect", c);
	}

	public static List<Row> Note_Update_Connect(Call c) {
		return note("Connect", c);
	}

	public static List<Row> View_ActOfKindness_GetByDate(Call c) {
		return byDate("ActOfKindness", c);
	}

	public static List<Row> View_ActOfKindness_Yearly(Call c) {
		return yearly("ActOfKindness", c);
	}

	public static List<Row> Note_Update_ActOfKindness(Call c) {
		return note("ActOfKindness", c);
	}

	/** The member's journal password, "0" when none is set. */
	public static List<Row> CheckUserPswrdExistOrNot(Call c) {
		String password = SigninUser.user(c.p("userID")).s("journalpassword");
		return SigninUser.one("Password", password.isEmpty() ? "0" : password);
	}

	public static List<Row> setPassword(Call c) {
		Row user = Server.store.first("users", "id", c.p("userID"));
		if (user == null || c.p("pswrd").isEmpty()) {
			return SigninUser.one("Message", "Fill all fields");
		}
		synchronized (Server.store) {
			user.put("journalpassword", c.p("pswrd"));
		}
		return SigninUser.one("Message", "Password Set Successfully");
	}

	/** The journal password goes to the member's email (the stand-in sends no mail). */
	public static List<Row> journal_forgot_password(Call c) {
		if (SigninUser.user(c.p("userID")).s("journalpassword").isEmpty()) {
			return SigninUser.one("Message", "No journal password");
		}
		return SigninUser.one("Message", "Password sent successfully");
	}

	/** A note of the Journal page: an entry of the Journal section. */
	public static List<Row> Note_Add_Journal(Call c) {
		if (c.p("noteText").isEmpty() || SigninUser.user(c.p("userID")).isEmpty()) {
			return SigninUser.one("Message", "Fill all fields");
		}
		Server.store.journal("Journal", c.p("userID"), c.p("noteText"));
		return SigninUser.one("Message", "Note Added");
	}
}
