// Part of the stand-in for the app's web services (stubs/README.md): upgrade.asmx, accounts for invited friends
// and the memberships bought for them.
package backend;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.List;

import backend.Server.Call;
import backend.Store.Row;

public class Upgrade {

	private static final SecureRandom random = new SecureRandom();

	/**
	 * The account of a friend a member gives a membership: the trial of a new account (Register_New), and a confirm
	 * code that is also its password, so that the friend can sign in with it.
	 */
	public static List<Row> create_NewAccountForInvite(Call c) {
		if (c.p("firstName").isEmpty() || c.p("emailID").isEmpty()
				|| Server.store.first("users", "email", c.p("emailID")) != null) {
			return SigninUser.one("Message", "Email already exists");
		}
		String code = String.valueOf(100000 + random.nextInt(900000));
		Row user = Server.store.add("users", "email", c.p("emailID"), "password", code, "fname", c.p("firstName"),
				"lname", c.p("lastName"), "type", "Normal",
				"expires", LocalDate.now().plusDays(SigninUser.TRIAL_DAYS).toString(), "code", code);
		return SigninUser.one("Message", "Account Created Successfully", "userID", user.s("id"), "confirmCode", code);
	}

	/**
	 * A membership a member (giver) bought for the friend whose account create_NewAccountForInvite made (id, email
	 * and confirm code must match): extends it by the plan's years, from today or from its current end, whichever
	 * is later.
	 */
	static List<Row> upgrade(String giver, String memberId, String email, String code, String years) {
		Row member = Server.store.first("users", "id", memberId, "email", email);
		if (!plan(years) || member == null || code.isEmpty() || !code.equals(member.s("code"))
				|| SigninUser.user(giver).isEmpty()) {
			return SigninUser.one("Message", "Not Upgraded");
		}
		return extend(member, years);
	}

	/** Whether the years are those of a plan on offer. */
	static boolean plan(String years) {
		boolean plan = false;
		for (Row p : Membership.plans()) {
			plan |= p.s("years").equals(years);
		}
		return plan;
	}

	/** Extends the membership by the years, from today or from its current end, whichever is later. */
	static List<Row> extend(Row member, String years) {
		synchronized (Server.store) {
			LocalDate end = LocalDate.parse(member.s("expires"));
			LocalDate from = end.isAfter(LocalDate.now()) ? end : LocalDate.now();
			member.put("expires", from.plusYears(Long.parseLong(years)).toString());
		}
		return SigninUser.one("Message", "Membership Upgraded Successfully");
	}

	public static List<Row> upgrade_MembershipOfSendGift_New_Life(Call c) {
		return upgrade(c.p("userID"), c.p("inviteMemberID"), c.p("inviteEmail"), c.p("code"), c.p("year"));
	}

	public static List<Row> upgrade_MembershipInvite(Call c) {
		return upgrade(c.p("userID"), c.p("newMemberID"), c.p("inviteEmailID"), c.p("confirmCode"), c.p("year"));
	}

	/**
	 * The member's own membership, bought once it expired (UpgradeMembershipEdit calls it only after a paid
	 * purchase): extends it by the plan's years, from today or from its current end, whichever is later.
	 */
	public static List<Row> upgrade_Membership(Call c) {
		Row member = Server.store.first("users", "id", c.p("userID"), "email", c.p("emailID"));
		if (!plan(c.p("year")) || member == null) {
			return SigninUser.one("Message", "Not Upgraded");
		}
		return extend(member, c.p("year"));
	}
}
