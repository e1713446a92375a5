// Part of the stand-in for the app's web services (stubs/README.md): profile.asmx.
package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import backend.Server.Call;
import backend.Store.Row;

public class Profile {

	/** Smoke Screen: the requests shared with you by your Soma, Friends and Sharps. */
	public static List<Row> lst_ShowRequestFlareUpp(Call c) {
		return Soma.shared(c.p("userId"), "request", null, "Soma", "Friends", "Sharps");
	}

	/** Smoke Screen: the praises your Soma shared with it in the last 48 hours (today and yesterday). */
	public static List<Row> show_praise_last48Hours(Call c) {
		return Soma.shared(c.p("userId"), "praise", LocalDate.now().minusDays(1), "Soma");
	}

	public static List<Row> lstFriendsRequest(Call c) {
		return Soma.shared(c.p("userId"), "request", null, "Friends");
	}

	public static List<Row> lst_FriendsPraise(Call c) {
		return Soma.shared(c.p("userId"), "praise", null, "Friends");
	}

	/** The requests or praises that members of your city (users.city) did not keep private. */
	private static List<Row> neighbours(String userId, String kind) {
		String city = SigninUser.user(userId).s("city");
		List<Row> out = new ArrayList<>();
		for (Row f : Server.store.where("flareups", "kind", kind)) {
			if (!city.isEmpty() && !f.s("userid").equals(userId) && !f.s("share").equals("private")
					&& city.equals(SigninUser.user(f.s("userid")).s("city"))) {
				out.add(Flareupp.view(f));
			}
		}
		return out;
	}

	public static List<Row> lst_NeighboursRequest(Call c) {
		return neighbours(c.p("userId"), "request");
	}

	public static List<Row> lst_NeighboursPraise(Call c) {
		return neighbours(c.p("userId"), "praise");
	}

	public static List<Row> lst_SharperRequests(Call c) {
		return Soma.shared(c.p("userId"), "request", null, "Sharps");
	}

	public static List<Row> lst_SharperPraise(Call c) {
		return Soma.shared(c.p("userId"), "praise", null, "Sharps");
	}
}
