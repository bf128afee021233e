/*
 * Holds the member server's fixed endpoints, all built on HOME_URL, and a game URL that stays null
 * until the constructor runs; for example, gameRoot twinpop1 gives HOME_URL + apps/twinpop1/.
 */
package com.meldator.network;

public class MeldatorServerUrl {

	private static String GAME_URL;

	public static final String HOME_URL = "https://members.example/";

	static final String LOGIN_URL = HOME_URL + "homepage/member/request_login.php";
	static final String SIGN_URL = HOME_URL + "homepage/member/join.php";
	static final String GUEST_GENERATE_URL = HOME_URL + "homepage/member/request_join_guest.php";

	public MeldatorServerUrl(String gameRoot) {
		GAME_URL = HOME_URL + "apps/" + gameRoot + "/";
	}

	public static String getGameUrl() {
		return GAME_URL;
	}
}
