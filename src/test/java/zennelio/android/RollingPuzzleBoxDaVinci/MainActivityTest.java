package zennelio.android.RollingPuzzleBoxDaVinci;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.ShadowToneGenerator;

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
				s.append(x == px + 20 ? "" : " ").append(p[0].charAt(9));
				px = x;
			}
		}
		return s.toString().trim();
	}

	private int lastTone()
	{
		return ShadowToneGenerator.getPlayedTones().isEmpty() ? -1 : ShadowToneGenerator.getPlayedTones().get(ShadowToneGenerator.getPlayedTones().size() - 1).type();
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
		assertTrue(frame().contains("BN_06 "));
		back();
		idle(600);
		assertNull(_mA._mProc);
		cancel();
		assertTrue(_mA.isFinishing());
	}
}
