/*
 * Drives the whole app under Robolectric: each test builds MainActivity, sends touches, Back
 * presses and dialog clicks, and advances the main looper's clock so the 16 ms frame loop runs.
 * Results are read from the OpenGL device's frame log, the digits that nums reads back, the last
 * tone played and the stored ranking.
 */
package zennelio.android.RollingPuzzleBoxDaVinci;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToneGenerator.getPlayedTones;

import android.app.AlertDialog;
import android.media.ToneGenerator;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import zennelio.android.RollingPuzzleBoxDaVinci.Engine.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	private MainActivity _mA;

	@Before
	public void setUp()
	{
		_mA = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private void idle(int inMs)
	{
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(inMs));
	}

	private void touch(int inAction, int inX, int inY)
	{
		_mA.dispatchTouchEvent(MotionEvent.obtain(0, 0, inAction, inX, inY, 0));
		// 20 ms lets at least one frame run after each event, so the screen sees it.
		idle(20);
	}

	private void tap(int inX, int inY)
	{
		touch(MotionEvent.ACTION_DOWN, inX, inY);
		touch(MotionEvent.ACTION_UP, inX, inY);
	}

	private void swipe(String inMoves)
	{
		for (char c : inMoves.toCharArray())
		{
			final int d = "RLDU".indexOf(c);
			touch(MotionEvent.ACTION_DOWN, 240, 400);
			// Each move is a 60 px drag from one point, over the 30 px swipe threshold, along R,
			// L, D or U.
			touch(MotionEvent.ACTION_UP, 240 + (d == 0 ? 60 : d == 1 ? -60 : 0), 400 + (d == 2 ? 60 : d == 3 ? -60 : 0));
			idle(300);
		}
	}

	private AlertDialog dialog()
	{
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void pick(int inItem)
	{
		shadowOf(dialog()).clickOnItem(inItem);
		idle(20);
	}

	private void answer(int inButton)
	{
		dialog().getButton(inButton).performClick();
		idle(20);
	}

	private void cancel()
	{
		dialog().cancel();
		idle(20);
	}

	private void back()
	{
		_mA.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(20);
	}

	private String frame()
	{
		return String.join("\n", _mA._mUI.GetD3D().GetFrame());
	}

	// the numbers drawn in digits, apart where digits do not stand side by side
	private String nums()
	{
		final StringBuilder s = new StringBuilder();
		int px = -99;
		for (String l : _mA._mUI.GetD3D().GetFrame())
		{
			final String[] p = l.split(" ");
			if (p[0].startsWith("CARD_NUM:"))
			{
				final int x = Integer.parseInt(p[1]);
				// A digit 20 px right of the previous one joins its number, and any other gap
				// starts a new number: digits at x 0, 20 and 100 read 12 3.
				s.append(x == px + 20 ? "" : " ").append(p[0].charAt(9));
				px = x;
			}
		}
		return s.toString().trim();
	}

	private int lastTone()
	{
		return getPlayedTones().get(getPlayedTones().size() - 1).type();
	}

	private boolean has(String inText)
	{
		return frame().contains(inText);
	}

	private void play(int inLevel)
	{
		pick(0);
		pick(inLevel);
		idle(5000);
	}

	// clears both cases of level 1 and waits for the end screen
	private void clear0(String inCase1)
	{
		swipe(inCase1);
		idle(2100);
		swipe("RD");
		idle(6500);
	}

	/**
	 * Cancelling the level list returns to the menu, Back on the ranked screen clears the screen,
	 * and cancelling the menu finishes the activity.
	 */
	@Test
	public void menuOpensLevelsAndRankedAndBackingOutFinishes()
	{
		assertArrayEquals(new CharSequence[] { "開始(Play)", "排行(Ranked)" }, shadowOf(dialog()).getItems());
		pick(0);
		assertArrayEquals(new CharSequence[] { "第1關(Level 1)" }, shadowOf(dialog()).getItems());
		cancel();
		pick(1);
		assertTrue(_mA._mProc instanceof RGameRanked);
		idle(1000);
		assertTrue(has("BN_06 "));
		back();
		idle(600);
		assertNull(_mA._mProc);
		cancel();
		assertTrue(_mA.isFinishing());
	}

	/**
	 * pick(0) flips the sound box in the dialog that a tap at 100, 730 brings up, so after one
	 * flip that tap plays nothing and after the second it beeps again.
	 */
	@Test
	public void optionTurnsSoundOffAndOn()
	{
		pick(1);
		idle(1000);
		tap(100, 730);
		pick(0);
		final int n = getPlayedTones().size();
		tap(100, 730);
		assertEquals(n, getPlayedTones().size());
		assertTrue(_mA._mProc instanceof RGameRanked);
		pick(0);
		tap(100, 730);
		assertEquals(ToneGenerator.TONE_PROP_BEEP, lastTone());
	}

	/**
	 * Loading images come first, the title after 1 s, and the box in color FFFFFFFF after 5 s.
	 */
	@Test
	public void levelLoadsInStepsThenTitleThenWaits()
	{
		pick(0);
		pick(0);
		assertTrue(has("LOADING_00 ") && has("LOADING_01 90 420"));
		idle(1000);
		assertTrue(has("LIGHT_TEXT_01 "));
		idle(4000);
		assertTrue(has("BOX 40 200 FFFFFFFF"));
	}

	/**
	 * A 25 px drag and a swipe into a wall both play the error tone and count nothing, so nums
	 * still reads level 1, case 1, 0 touches; one right swipe moves the drawn box 80 px.
	 */
	@Test
	public void swipeRollsOneCellElseError()
	{
		play(0);
		touch(MotionEvent.ACTION_DOWN, 240, 400);
		touch(MotionEvent.ACTION_UP, 265, 400);
		assertEquals(ToneGenerator.TONE_PROP_NACK, lastTone());
		swipe("U");
		assertEquals(ToneGenerator.TONE_PROP_NACK, lastTone());
		assertEquals("1 1 0", nums());
		swipe("R");
		assertEquals("1 1 1", nums());
		assertTrue(has("BOX 120 200"));
	}

	/**
	 * Two right swipes clear case 1; after the clear text the box is back at a start cell, down is
	 * blocked, and the touches carry over as 2.
	 */
	@Test
	public void caseClearShowsTextThenNextCase()
	{
		play(0);
		swipe("RR");
		assertTrue(has("LIGHT_TEXT_07 "));
		idle(2100);
		assertTrue(has("BOX 40 200 FFFFFFFF"));
		swipe("D");
		assertEquals(ToneGenerator.TONE_PROP_NACK, lastTone());
		assertEquals("1 2 2", nums());
	}

	/**
	 * Four touches against a par of four make score 100 under difficulty 0, with NEW and three
	 * stars, since splitting on STAR gives four parts.
	 */
	@Test
	public void levelClearShowsEndScreenAndStoresScore()
	{
		play(0);
		swipe("RR");
		idle(2100);
		swipe("RD");
		idle(5000);
		assertTrue(has("LIGHT_TEXT_05 "));
		idle(1500);
		assertTrue(has("NEW ") && frame().split("STAR ").length == 4);
		assertTrue(nums().endsWith("1 4"));
		assertEquals(100, new RRanked(_mA).GetData(0)[0]._mScore);
	}

	/**
	 * On the end screen, 300, 490 restarts and 300, 580 opens the level list. 100, 580 starts the
	 * next level, or shows a message on the last one, and 100, 490 goes to the menu.
	 */
	@Test
	public void endScreenButtons()
	{
		play(0);
		clear0("RR");
		tap(300, 490);
		idle(4500);
		assertEquals("1 1 0", nums());
		clear0("RR");
		tap(300, 580);
		assertEquals(2, shadowOf(dialog()).getItems().length);
		play(0);
		clear0("RR");
		tap(100, 580);
		idle(4500);
		assertEquals("2 1 0", nums());
		_mA.getSharedPreferences("RGameRun3D", 0).edit().putInt("Level", 3).commit();
		back();
		answer(AlertDialog.BUTTON_POSITIVE);
		play(3);
		swipe("DDRRDDLL");
		idle(2100);
		swipe("LDDDLLL");
		idle(2100);
		swipe("DDRRRURU");
		idle(6500);
		tap(100, 580);
		assertEquals("這是最後一關\r\nThis is the last hurdle", shadowOf(dialog()).getMessage());
		tap(100, 490);
		assertNull(_mA._mProc);
	}

	/**
	 * The button at 435, 45 opens an overlay. Its buttons at y 440, 640, 340, 240 and 540 close
	 * it, list levels, ask a question where No keeps playing, go to the menu on Yes, and restart
	 * the level on Yes.
	 */
	@Test
	public void pauseMenu()
	{
		play(0);
		swipe("R");
		tap(435, 45);
		assertTrue(has("FILL ") && has("BN_08 "));
		tap(240, 440);
		assertFalse(has("FILL "));
		tap(435, 45);
		tap(240, 640);
		assertEquals(1, shadowOf(dialog()).getItems().length);
		cancel();
		tap(240, 340);
		answer(AlertDialog.BUTTON_NEGATIVE);
		tap(240, 240);
		answer(AlertDialog.BUTTON_POSITIVE);
		pick(0);
		assertEquals(1, shadowOf(dialog()).getItems().length);
		pick(0);
		idle(5000);
		tap(435, 45);
		tap(240, 540);
		answer(AlertDialog.BUTTON_POSITIVE);
		idle(4500);
		assertEquals("1 1 0", nums());
		assertFalse(has("FILL "));
	}

	/**
	 * The button at 355, 45 with Yes restarts the case at 0 touches with the box at its start;
	 * Back asks first, where No keeps the game and Yes returns to the menu.
	 */
	@Test
	public void caseResetAndBackKey()
	{
		play(0);
		swipe("R");
		tap(355, 45);
		answer(AlertDialog.BUTTON_POSITIVE);
		idle(2500);
		assertEquals("1 1 0", nums());
		assertTrue(has("BOX 40 200 FFFFFFFF"));
		back();
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(_mA._mProc instanceof RGameRun);
		back();
		answer(AlertDialog.BUTTON_POSITIVE);
		assertNull(_mA._mProc);
		assertEquals(2, shadowOf(dialog()).getItems().length);
	}

	/**
	 * Clearing case 1 in 4 touches and then leaving saves the resume point, so replaying level 1
	 * starts at case 2 with 4 touches. Finishing in 6 scores 100 * 4 / 6 = 66 with two stars, and
	 * level 2 becomes listed.
	 */
	@Test
	public void resumeGoesOnAtNextCase()
	{
		play(0);
		swipe("RLRR");
		assertTrue(has("LIGHT_TEXT_03 "));
		idle(2100);
		back();
		answer(AlertDialog.BUTTON_POSITIVE);
		play(0);
		assertEquals("1 2 4", nums());
		assertEquals(1, ((RGameRun) _mA._mProc).GetLastCase());
		swipe("RD");
		idle(6500);
		assertEquals(66, new RRanked(_mA).GetData(0)[0]._mScore);
		assertEquals(3, frame().split("STAR ").length);
		back();
		answer(AlertDialog.BUTTON_POSITIVE);
		pick(0);
		assertEquals(2, shadowOf(dialog()).getItems().length);
	}

	/**
	 * Plays level 1 twice and level 2 once, then checks the ranked tables. Rows read the two-digit
	 * year first and the score last. The first table holds 100 then 66, the second one row, and
	 * the third none.
	 */
	@Test
	public void rankedShowsRecordsOfPlayPerDifficulty()
	{
		play(0);
		clear0("RR");
		tap(300, 490);
		idle(4500);
		clear0("RLRR");
		tap(100, 580);
		idle(4500);
		swipe("DDRRUU");
		idle(2100);
		swipe("LLDD");
		idle(6500);
		tap(100, 490);
		pick(1);
		idle(150);
		assertFalse(has("ITEM_BACK 0 80"));
		idle(1000);
		final String yy = String.format("%02d ", java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) % 100);
		assertTrue(nums().startsWith(yy) && nums().contains(" 100 " + yy) && nums().endsWith(" 66"));
		tap(180, 30);
		idle(1300);
		assertTrue(nums().startsWith(yy) && nums().endsWith(" 100") && nums().split(" ").length == 6);
		assertTrue(has("BN_00 0 0 FF808080") && has("BN_01 120 0 FFFFFFFF"));
		tap(420, 30);
		idle(1300);
		assertTrue(has("BN_06 ") && nums().isEmpty());
		tap(360, 730);
		idle(700);
		assertNull(_mA._mProc);
	}

	/**
	 * Into 10, 30, 20, 40 a 5 fails and a 25 pushes 10 out, leaving 40 down to 20. The ranked
	 * screen's fourth row is then tracked frame by frame so that its x never jumps between 0 and
	 * over 30.
	 */
	@Test
	public void rankedKeepsBestFour()
	{
		final RRanked r = new RRanked(_mA);
		for (int score : new int[] { 10, 30, 20, 40 })
			assertTrue(r.Add(2, score));
		assertFalse(r.Add(2, 5));
		assertTrue(r.Add(2, 25));
		assertEquals(20, r.GetData(2)[3]._mScore);
		assertEquals(40, r.GetData(2)[0]._mScore);
		// the fourth row slides to rest and back out without a jump
		pick(1);
		int px = -1;
		for (int t = 0; t < 200; t++)
		{
			if (t == 60 || t == 150)
				tap(300, 30);
			idle(16);
			final java.util.regex.Matcher m = java.util.regex.Pattern.compile("ITEM_BACK (\\d+) 560").matcher(frame());
			final int x = m.find() ? Integer.parseInt(m.group(1)) : -1;
			assertFalse(px >= 0 && x >= 0 && Math.min(px, x) == 0 && Math.max(px, x) > 30);
			px = x;
		}
	}
}
