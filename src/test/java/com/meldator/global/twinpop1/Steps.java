package com.meldator.global.twinpop1;

import static org.junit.Assert.assertTrue;

import com.meldator.global.twinpop1.card.GameCard;
import com.meldator.global.twinpop1.inapp.Consts.PurchaseState;
import com.meldator.global.twinpop1.inapp.ResponseHandler;

import example.server.StandInServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

/** What a player does, in the game's coordinates, for the tests. */
final class Steps {
	private static int users;

	/** A new member id, unique in this run. */
	static String newId() {
		return "p" + System.nanoTime() % 100000000 + "x" + users++;
	}

	static String http(String url, String form) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		if (form != null) {
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(form.getBytes("UTF-8"));
			}
		}
		try (InputStream in = connection.getInputStream()) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			in.transferTo(body);
			return body.toString("UTF-8");
		}
	}

	/** Signs a member up on the member server, as its join page does. */
	static void join(String id, String password) throws Exception {
		StandInServer.start();
		http("https://members.example/homepage/member/join.php", "appid=twinpop1&id=" + URLEncoder.encode(id, "UTF-8")
				+ "&password=" + URLEncoder.encode(password, "UTF-8"));
	}

	static void startAsGuest() throws Exception {
		Play.start();
		Play.waitSeconds(2.2);
	}

	/** From the guest screen through the warning popup into a game, until the cards are face down. */
	static void playAsGuest() throws Exception {
		startAsGuest();
		Play.tap(339, 345);
		Play.tap(260, 550);
		Play.waitSeconds(2.6);
	}

	/** From the guest screen through the login form to the ranking screen with its data. */
	static void logIn(String id, String password) throws Exception {
		Play.tap(209, 439);
		Play.type("id", id);
		Play.type("pwd", password);
		Play.tap(344, 583);
		Play.waitSeconds(1.5);
	}

	static String newMemberOnRanking() throws Exception {
		String id = newId();
		join(id, "pw");
		startAsGuest();
		logIn(id, "pw");
		return id;
	}

	static List<GameCard> cards() {
		List<GameCard> cards = new ArrayList<GameCard>();
		collect(CCDirector.sharedDirector().getRunningScene(), cards);
		return cards;
	}

	private static void collect(CCNode node, List<GameCard> cards) {
		for (CCNode child : node.getChildren()) {
			if (child instanceof GameCard) {
				cards.add((GameCard) child);
			}
			collect(child, cards);
		}
	}

	static boolean iced(CCNode node) {
		for (CCNode child : node.getChildren()) {
			if (child.getVisible() && (child instanceof CCSprite
					&& "particle/ice_cover.png".equals(((CCSprite) child).getImagePath()) || iced(child))) {
				return true;
			}
		}
		return false;
	}

	static void tap(GameCard card) {
		Play.tap(card.getPositionRef().x, card.getPositionRef().y);
	}

	/** Two face-down cards in play, with the same animal (same) or not, other than the cards given. */
	static GameCard[] pair(boolean same, GameCard... not) {
		List<GameCard> cards = cards();
		cards.removeAll(java.util.Arrays.asList(not));
		for (GameCard a : cards) {
			for (GameCard b : cards) {
				if (a != b && !a.isCollect() && !b.isCollect() && !a.isTurning() && !b.isTurning()
						&& (a.getValue() == b.getValue()) == same && !iced(a) && !iced(b)) {
					return new GameCard[] { a, b };
				}
			}
		}
		throw new AssertionError("no such pair");
	}

	/** Turns two cards and waits until they are judged. */
	static GameCard[] turn(boolean same, GameCard... not) throws Exception {
		GameCard[] pair = pair(same, not);
		tap(pair[0]);
		tap(pair[1]);
		Play.waitSeconds(0.25);
		return pair;
	}

	/** Matches pairs until the board is clear, breaking any ice first. */
	static void clearBoard() throws Exception {
		while (cards().stream().anyMatch(card -> !card.isCollect())) {
			for (GameCard card : cards()) {
				if (!card.isCollect() && iced(card)) {
					tap(card);
				}
			}
			turn(true);
			Play.waitSeconds(0.2);
		}
	}

	/** Buys a pack in the gold shop that shows, the store answering paid as only a test can make it. */
	static void buyGold(int pack, String product) throws Exception {
		Play.tap(582, 805 - 85 * pack);
		ResponseHandler.purchaseResponse(PurchaseState.PURCHASED, product, 1, System.currentTimeMillis(), null);
		Play.waitSeconds(0.5);
	}

	/** The gold shown at the top of the ranking screen. */
	static String gold(String screen) {
		java.util.TreeMap<Integer, String> digits = new java.util.TreeMap<Integer, String>();
		Matcher m = Pattern.compile("image number/ranking/(\\d).png (\\d+),1205").matcher(screen);
		while (m.find()) {
			digits.put(Integer.parseInt(m.group(2)), m.group(1));
		}
		return String.join("", digits.values());
	}

	static void assertShows(String screen, String... lines) {
		for (String line : lines) {
			assertTrue("screen lacks " + line + ":\n" + screen, screen.contains(line));
		}
	}

	/** How often a line part shows on the screen. */
	static int count(String screen, String what) {
		return screen.split(Pattern.quote(what), -1).length - 1;
	}

	/** The width of the time bar on the screen. */
	static int bar(String screen) {
		Matcher m = Pattern.compile("image game/ui/bar.png 0,1240 (\\d+)x").matcher(screen);
		assertTrue(screen, m.find());
		return Integer.parseInt(m.group(1));
	}
}
