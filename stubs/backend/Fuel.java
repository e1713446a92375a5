// Part of the stand-in for the app's web services (stubs/README.md): fuel.asmx.
package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import backend.Server.Call;
import backend.Store.Row;

public class Fuel {

	public static List<Row> BindNotes(Call c) {
		List<Row> out = new ArrayList<>();
		for (Row note : Server.store.where("notes", "userid", c.p("userid"))) {
			out.add(Store.row("Text", note.s("text"), "date", note.s("date")));
		}
		return out;
	}

	public static List<Row> Insert_fuelNotes(Call c) {
		if (c.p("Note").isEmpty()) {
			return SigninUser.one("msg", "Note is empty");
		}
		Server.store.add("notes", "userid", c.p("userid"), "text", c.p("Note"), "date", LocalDate.now().toString());
		return SigninUser.one("msg", "Inserted Sucessfully");
	}
}
