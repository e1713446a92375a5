// Part of the stand-in for the app's web services (stubs/README.md): membership.asmx, the membership plans on offer.
package backend;

import java.util.List;

import backend.Server.Call;
import backend.Store.Row;

public class Membership {

	/**
	 * The plans on offer (years, price in dollars), stocked on first use unless a run or test seeded its own: the
	 * years New Life's and BuyMembershipForFriend's grids sell, in their order.
	 */
	static synchronized List<Row> plans() {
		if (Server.store.where("plans").isEmpty()) {
			String[] offers = { "1", "9.99", "3", "24.99", "5", "39.99", "10", "69.99", "33", "199.99", "120", "499.99" };
			for (int i = 0; i < offers.length; i += 2) {
				Server.store.add("plans", "years", offers[i], "price", offers[i + 1]);
			}
		}
		return Server.store.where("plans");
	}

	public static List<Row> NewLife_MemberShipsOffers_GetAll(Call c) {
		return Store.rows(plans(), "Plan_Price", "price", "Plan_Duration", "years");
	}
}
