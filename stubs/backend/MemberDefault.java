// Part of the stand-in for the app's web services (stubs/README.md): member_default.asmx, what a member does on
// another member's profile: friends, messages, blocks, abuse reports, endorsements.
package backend;

import java.time.LocalDate;
import java.util.List;

import backend.Server.Call;
import backend.Store.Row;

public class MemberDefault {

	/** Whether the member has blocked the other: kind "user" (the member) or "request" (his friend requests). */
	static boolean blocked(String userId, String blockId, String kind) {
		return Server.store.first("blocks", "userid", userId, "blockid", blockId, "kind", kind) != null;
	}

	static boolean friends(String userId, String friendId) {
		return SigninUser.group(userId, "Friends").contains(friendId);
	}

	/** No accept step: a request sent makes the two friends, unless either blocks the other or the other blocks requests. */
	public static List<Row> Send_Friend_Request(Call c) {
		String me = c.p("userID"), other = c.p("friendID");
		if (SigninUser.user(me).isEmpty() || SigninUser.user(other).isEmpty() || me.equals(other)
				|| friends(me, other) || blocked(me, other, "user") || blocked(other, me, "user")
				|| blocked(other, me, "request")) {
			return SigninUser.one("Message", "Request not delivered");
		}
		Server.store.add("friends", "userid", me, "friendid", other);
		Server.store.add("friends", "userid", other, "friendid", me);
		return SigninUser.one("Message", "Friend Request Sent");
	}

	public static List<Row> Check_FriendsOrNot(Call c) {
		return SigninUser.one("Message", friends(c.p("userID"), c.p("friendID")) ? "Friends" : "Send Request");
	}

	public static List<Row> check_friends_OrNot(Call c) {
		return SigninUser.one("Message", friends(c.p("userID"), c.p("memberID")) ? "Friends" : "Not Friends");
	}

	public static List<Row> Send_Message(Call c) {
		String me = c.p("userID"), other = c.p("friendID");
		if (c.p("messageText").isEmpty() || SigninUser.user(other).isEmpty() || blocked(me, other, "user")
				|| blocked(other, me, "user")) {
			return SigninUser.one("Message", "Message not delivered");
		}
		Server.store.add("messages", "userid", me, "friendid", other, "text", c.p("messageText"),
				"date", LocalDate.now().toString());
		return SigninUser.one("Message", "Message Sent");
	}

	/** isBlock=false blocks, isBlock=true unblocks (as the profile's Block / Unblock buttons send it). */
	static List<Row> blockOrUnblock(Call c, String kind) {
		String me = c.p("userID"), other = c.p("blockUserID");
		if (SigninUser.user(me).isEmpty() || SigninUser.user(other).isEmpty() || !c.p("isBlock").matches("true|false")) {
			return SigninUser.one("Message", "No such member");
		}
		Server.store.remove("blocks", "userid", me, "blockid", other, "kind", kind);
		if (c.p("isBlock").equals("false")) {
			Server.store.add("blocks", "userid", me, "blockid", other, "kind", kind);
			return SigninUser.one("Message", "Blocked Successfully");
		}
		return SigninUser.one("Message", "Unblocked Successfully");
	}

	public static List<Row> Request_BlockOrUnblock(Call c) {
		return blockOrUnblock(c, "request");
	}

	public static List<Row> User_BlockOrUnblock(Call c) {
		return blockOrUnblock(c, "user");
	}

	public static List<Row> check_userRequestBlocked(Call c) {
		return SigninUser.one("UserRequestBlock", blocked(c.p("userID"), c.p("blockUserID"), "request") ? "True" : "False");
	}

	public static List<Row> check_userBlocked(Call c) {
		return SigninUser.one("UserBlock", blocked(c.p("userID"), c.p("blockUserID"), "user") ? "True" : "False");
	}

	/** Whether the member of the profile has blocked the one who looks at it. */
	public static List<Row> AmIBlocked(Call c) {
		return SigninUser.one("Message", blocked(c.p("memberID"), c.p("userID"), "user") ? "Blocked" : "UnBlocked");
	}

	public static List<Row> ReportUser(Call c) {
		if (SigninUser.user(c.p("ReportUserID")).isEmpty() || c.p("userID").equals(c.p("ReportUserID"))) {
			return SigninUser.one("Message", "No such member");
		}
		Server.store.add("reports", "userid", c.p("userID"), "reportid", c.p("ReportUserID"),
				"date", LocalDate.now().toString());
		return SigninUser.one("Message", "Member reported as abused");
	}

	public static List<Row> Endorement(Call c) {
		boolean done = Server.store.first("endorsements", "userid", c.p("userID"), "memberid", c.p("memberID")) != null;
		return SigninUser.one("Endorse", done ? "Endorsed" : "Not endorsed");
	}

	public static List<Row> AddEndorse(Call c) {
		if (Server.store.first("endorsements", "userid", c.p("userID"), "memberid", c.p("memberID")) == null) {
			Server.store.add("endorsements", "userid", c.p("userID"), "memberid", c.p("memberID"));
		}
		return SigninUser.one("Message", "Endorsed");
	}

	/** The member's acts of kindness of today (Seed's "Add Faith", journal section ActOfKindness). */
	public static List<Row> ActOfKindness_Member(Call c) {
		return Store.rows(Server.store.where("journal", "section", "ActOfKindness", "userid", c.p("memberID"),
				"date", LocalDate.now().toString()), "act_of_kindness", "text");
	}
}
