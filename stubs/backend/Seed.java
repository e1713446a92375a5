// Part of the stand-in for the app's web services (stubs/README.md): seed.asmx, seeds sown, ground tilled,
// spiritual gifts and the acts done with them, invitations.
package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import backend.Server.Call;
import backend.Store.Row;

public class Seed {

	/** How many spiritual gifts a member may hold at once (Seed's "Already have 4 spiritual gifts"). */
	static final int MAX_GIFTS = 4;

	/** Adds an entry (text) of the member to a table (seeds / tillings); false when something is missing. */
	private static boolean entry(String table, Call c) {
		if (c.p("text").isEmpty() || SigninUser.user(c.p("user_id")).isEmpty()) {
			return false;
		}
		Server.store.add(table, "userid", c.p("user_id"), "text", c.p("text"), "date", LocalDate.now().toString());
		return true;
	}

	public static List<Row> Ins_sowingseed(Call c) {
		return SigninUser.one("text", entry("seeds", c) ? "Inserted Successfully" : "Fill all fields");
	}

	public static List<Row> Get_sowingSeed(Call c) {
		List<Row> out = new ArrayList<>();
		for (Row seed : Server.store.where("seeds", "userid", c.p("user_id"))) {
			out.add(Store.row("sowingaseed", seed.s("text"), "date", seed.s("date")));
		}
		return out;
	}

	public static List<Row> Ins_TillingGround(Call c) {
		return SigninUser.one("text", entry("tillings", c) ? "Added Successfully" : "Fill all fields");
	}

	/** TillingGroundList shows the entry it reads under "touserId". */
	public static List<Row> Get_TillingGround(Call c) {
		List<Row> out = new ArrayList<>();
		for (Row tilling : Server.store.where("tillings", "userid", c.p("user_id"))) {
			out.add(Store.row("touserId", tilling.s("text"), "date", tilling.s("date")));
		}
		return out;
	}

	public static List<Row> Get_spiritualgift(Call c) {
		List<Row> out = new ArrayList<>();
		for (Row gift : Server.store.where("spiritualgifts", "userid", c.p("user_id"))) {
			out.add(Store.row("id", gift.s("id"), "gift", gift.s("gift")));
		}
		return out;
	}

	public static List<Row> Ins_spiritualgift(Call c) {
		if (c.p("text").isEmpty() || SigninUser.user(c.p("user_id")).isEmpty()) {
			return SigninUser.one("text", "Fill all fields");
		}
		if (Server.store.where("spiritualgifts", "userid", c.p("user_id")).size() >= MAX_GIFTS) {
			return SigninUser.one("text", "Already have " + MAX_GIFTS + " spiritual gifts");
		}
		Server.store.add("spiritualgifts", "userid", c.p("user_id"), "gift", c.p("text"));
		return SigninUser.one("text", "Inserted Successfully");
	}

	/** Removes one of the member's gifts; the acts done with it stay in the journal. */
	public static List<Row> Del_Gift(Call c) {
		boolean removed = Server.store.remove("spiritualgifts", "id", c.p("id"), "userid", c.p("user_id"));
		return SigninUser.one("text", removed ? "Deleted Successfully" : "No such gift");
	}

	/** Seed's "Add Faith": an act done with one of the member's gifts, in the ActOfKindness journal. */
	public static List<Row> Ins_Faith(Call c) {
		Row gift = Server.store.first("spiritualgifts", "id", c.p("id"), "userid", c.p("user_id"));
		if (gift == null || c.p("text").isEmpty()) {
			return SigninUser.one("text", "Fill all fields");
		}
		Row act = Server.store.journal("ActOfKindness", c.p("user_id"), c.p("text"));
		synchronized (Server.store) {
			act.put("gift", gift.s("gift"));
		}
		return SigninUser.one("text", "Added Successfully");
	}

	/** New Life's invitation to a friend (the stand-in sends no mail: it keeps the invitation). */
	public static List<Row> NewLife_SendInvite(Call c) {
		if (c.p("firstName").isEmpty() || c.p("lastName").isEmpty() || !c.p("emailID").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			return SigninUser.one("Message", "Wrong email");
		}
		Server.store.add("invites", "fname", c.p("firstName"), "lname", c.p("lastName"), "email", c.p("emailID"),
				"date", LocalDate.now().toString());
		return SigninUser.one("Message", "Invitation sent successfully");
	}

	/** GiftDoing: the acts the member logged against the spiritual gifts. */
	public static List<Row> Get_Faith(Call c) {
		List<Row> out = new ArrayList<>();
		for (Row act : Server.store.where("journal", "section", "ActOfKindness", "userid", c.p("user_id"))) {
			out.add(Store.row("gift", act.s("gift"), "text", act.s("text"), "date", act.s("date")));
		}
		return out;
	}
}
