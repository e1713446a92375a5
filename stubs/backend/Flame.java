// Part of the stand-in for the app's web services (stubs/README.md): flame.asmx, the flame levels computed
// from what the member has done in each section.
package backend;

import java.util.List;

import backend.Server.Call;
import backend.Store.Row;

public class Flame {

	/** Acts a flame needs to grow one level (a section; the profile flame needs PROFILE_STEP acts in all). */
	static final int STEP = 3, PROFILE_STEP = 10;

	/** "1".."5": one level to begin with, one more for every step of acts, five at most. */
	static String level(int acts, int step) {
		return String.valueOf(Math.min(5, 1 + acts / step));
	}

	static int count(String table, String... kv) {
		return Server.store.where(table, kv).size();
	}

	public static List<Row> profile_flame(Call c) {
		String id = c.p("userID");
		int journal = 0;
		for (Row entry : Server.store.where("journal", "userid", id)) {
			journal += entry.s("section").equals("Journal") || !entry.s("notes").isEmpty() ? 1 : 0;
		}
		int j = 0;
		int[] acts = new int[9];
		for (String section : new String[] { "Sharper", "Fuel", "Rest", "Minus", "Connect", "Pace", "FlareUp", "Plus",
				"ActOfKindness" }) {
			acts[j++] = count("journal", "userid", id, "section", section);
		}
		int seed = acts[8] + count("seeds", "userid", id) + count("tillings", "userid", id);
		int soma = count("events", "userid", id) + count("comers", "userid", id) + count("flareups", "userid", id, "share", "Soma");
		int wildfire = count("lifts", "userid", id);
		return SigninUser.one("Profile_Level", level(count("journal", "userid", id), PROFILE_STEP),
				"Sharper_Level", level(acts[0], STEP), "Fuel_Level", level(acts[1], STEP), "Seed_Level", level(seed, STEP),
				"Rest_Level", level(acts[2], STEP), "Minus_Level", level(acts[3], STEP), "Connect_Level", level(acts[4], STEP),
				"Soma_Level", level(soma, STEP), "Pace_Level", level(acts[5], STEP), "Flareup_Level", level(acts[6], STEP),
				"wildfire_Level", level(wildfire, STEP), "Journal_Level", level(journal, STEP), "Plus_Level", level(acts[7], STEP));
	}
}
